package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cydenex.utility.MobileSettingsData;
import com.cydenex.utility.VideoSettingsData;

import java.util.Arrays;

/**
 * Picks a bandwidth from the caller's bitrate table: MobileSettings' table when the extras hold
 * MobileSettingsData, NormalSettings' when they hold VideoSettingsData. The index goes back as the
 * "BandwidthIndex" int extra when the back button is pressed, -1 if no row was tapped.
 */
public class SetBandwidth extends Activity {
	Bundle bundle;
	VideoSettingsData vsd;
	MobileSettingsData msd;
	int returned_bandwidth_index = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ControlProcess.getInstance().addActivity(this);
		SettingsPage.open(this, R.layout.set_bandwidth, R.string.bandwidth, new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent_return = new Intent();
				intent_return.putExtra("BandwidthIndex", returned_bandwidth_index);
				setResult(RESULT_OK, intent_return);
				finish();
			}
		});

		bundle = getIntent().getExtras();
		if (bundle != null) {
			String[] bitrate;
			int current;
			msd = (MobileSettingsData) bundle.getSerializable("MobileSettingsData");
			vsd = (VideoSettingsData) bundle.getSerializable("VideoSettingsData");
			if (msd != null) {
				bitrate = MobileSettings.bitrate;
				current = msd.bitrateIndex;
			} else if (vsd != null) {
				bitrate = NormalSettings.bitrate;
				current = vsd.bitrateIndex;
			} else {
				return;
			}
			SettingsPage.choices(this, Arrays.asList(bitrate), current, new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					returned_bandwidth_index = position;
				}
			});
		}
	}
}

package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cydenex.utility.VideoSettingsData;

import java.util.Arrays;

/**
 * Picks the place from the caller's table: outdoor, indoor at 60 or 50 Hz, indoor plus sunlight at
 * 60 or 50 Hz. Back returns {indoorMode, lightFrequency} as the "Place" int array. The caller reads
 * both entries before its length check, so the array starts as the camera's current pair and
 * always holds two entries.
 */
public class SetPlace extends Activity {
	Bundle bundle;
	VideoSettingsData vsd;
	int[] returned_place = new int[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ControlProcess.getInstance().addActivity(this);
		SettingsPage.open(this, R.layout.set_place, R.string.place, new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent_return = new Intent();
				intent_return.putExtra("Place", returned_place);
				setResult(RESULT_OK, intent_return);
				finish();
			}
		});

		bundle = getIntent().getExtras();
		if (bundle != null) {
			vsd = (VideoSettingsData) bundle.getSerializable("VideoSettingsData");
			if (vsd != null) {
				returned_place[0] = vsd.indoorMode;
				returned_place[1] = vsd.lightFrequency;
				// Same rows as the caller's place table: row 0 outdoor, then 60 Hz before 50 Hz.
				int current;
				if (vsd.indoorMode == 0) {
					current = 0;
				} else if (vsd.indoorMode == 1) {
					current = (vsd.lightFrequency == 0) ? 1 : 2;
				} else {
					current = (vsd.lightFrequency == 0) ? 3 : 4;
				}
				SettingsPage.choices(this, Arrays.asList(VideoSettingsVideo.place), current, new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (position == 0) {
							// Outdoor keeps the light frequency the camera has.
							returned_place[0] = 0;
						} else {
							returned_place[0] = (position <= 2) ? 1 : 2;
							returned_place[1] = (position % 2 == 1) ? 0 : 1;
						}
					}
				});
			}
		}
	}
}

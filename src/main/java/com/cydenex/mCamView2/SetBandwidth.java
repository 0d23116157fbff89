package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cydenex.utility.MobileSettingsData;
import com.cydenex.utility.VideoSettingsData;
import com.cydenex.utility.ZwaveShareData;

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
	ZwaveShareData shareData = ZwaveShareData.instance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ControlProcess.getInstance().addActivity(this);
		setContentView(R.layout.set_bandwidth);

		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
		shareData.setFont(root, mFont);
		if (!SplashScreen.disable_chash_handle) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}
		((TextView) findViewById(R.id.set_choice_title)).setText(R.string.bandwidth);

		Button back_bt = (Button) findViewById(R.id.cancel_videoSettings);
		back_bt.setSelected(true);
		back_bt.setOnClickListener(new View.OnClickListener() {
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
			ListView list = (ListView) findViewById(R.id.set_choice_list);
			list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, bitrate));
			list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			if (current >= 0 && current < bitrate.length) {
				list.setItemChecked(current, true);
			}
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					returned_bandwidth_index = position;
				}
			});
		}
	}
}

package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cydenex.utility.VideoSettingsData;

import java.util.Arrays;

/**
 * Picks a motion sensitivity from 1 (high) to 10 (low). The camera stores the level minus 128, so
 * the current row is motionSensitivity + 128. Back returns the level as the "MotionSensitivity" int
 * extra, 0 if no row was tapped.
 */
public class SetMotionSensitivity extends Activity {
	Bundle bundle;
	VideoSettingsData vsd;
	int returned_motionsensitivity = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ControlProcess.getInstance().addActivity(this);
		SettingsPage.open(this, R.layout.set_motionsensitivity, R.string.motion_sensitivity, new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent_return = new Intent();
				intent_return.putExtra("MotionSensitivity", returned_motionsensitivity);
				setResult(RESULT_OK, intent_return);
				finish();
			}
		});

		bundle = getIntent().getExtras();
		if (bundle != null) {
			vsd = (VideoSettingsData) bundle.getSerializable("VideoSettingsData");
			if (vsd != null) {
				// Row i shows level i + 1 with the caller's label where it has one.
				String[] labels = new String[10];
				for (int i = 0; i < 10; i++) {
					String label = VideoSettingsControl.motionSensitivity[i + 1];
					labels[i] = (label == null || label.equals("")) ? String.valueOf(i + 1) : label;
				}
				int current = vsd.motionSensitivity + 128;
				SettingsPage.choices(this, Arrays.asList(labels), current - 1, new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						returned_motionsensitivity = position + 1;
					}
				});
			}
		}
	}
}

package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cydenex.utility.MobileSettingsData;
import com.cydenex.utility.VideoSettingsData;

import java.util.ArrayList;

/**
 * Picks a stream resolution. The rows are 160 x 120, 320 x 240 and 640 x 480, the camera's current
 * resolution if it is none of these, and 1280 x 800 when CameraData says the camera supports it.
 * Back returns {width, height} as the "Resolution" int array, or an empty array if no row was
 * tapped.
 */
public class SetResolution extends Activity {
	static final int[][] resolutions = {{160, 120}, {320, 240}, {640, 480}};
	Bundle bundle;
	CameraData cd;
	VideoSettingsData vsd;
	MobileSettingsData msd;
	ArrayList<int[]> choices = new ArrayList<int[]>();
	int[] returned_resolution = new int[0];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ControlProcess.getInstance().addActivity(this);
		SettingsPage.open(this, R.layout.set_resolution, R.string.resolution, new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent_return = new Intent();
				intent_return.putExtra("Resolution", returned_resolution);
				setResult(RESULT_OK, intent_return);
				finish();
			}
		});

		bundle = getIntent().getExtras();
		if (bundle != null) {
			cd = (CameraData) bundle.getSerializable("CameraData");
			msd = (MobileSettingsData) bundle.getSerializable("MobileSettingsData");
			vsd = (VideoSettingsData) bundle.getSerializable("VideoSettingsData");
			int current_x = 0, current_y = 0;
			if (msd != null) {
				current_x = msd.resolutionX;
				current_y = msd.resolutionY;
			} else if (vsd != null) {
				current_x = vsd.resolutionX;
				current_y = vsd.resolutionY;
			}
			for (int[] r : resolutions) {
				choices.add(r);
			}
			if (cd != null && cd.support_1280_800 == 1) {
				choices.add(new int[] {1280, 800});
			}
			int checked = -1;
			for (int i = 0; i < choices.size(); i++) {
				if (choices.get(i)[0] == current_x && choices.get(i)[1] == current_y) {
					checked = i;
				}
			}
			if (checked < 0 && current_x > 0 && current_y > 0) {
				choices.add(new int[] {current_x, current_y});
				checked = choices.size() - 1;
			}
			ArrayList<String> labels = new ArrayList<String>();
			for (int[] r : choices) {
				String label = r[0] + " x " + r[1];
				// Same names as the caller shows.
				if (r[0] == 160) {
					label += " (Q2VGA)";
				} else if (r[0] == 320) {
					label += " (QVGA)";
				} else if (r[0] == 480) {
					label += " (HVGA)";
				}
				labels.add(label);
			}
			SettingsPage.choices(this, labels, checked, new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					returned_resolution = choices.get(position).clone();
				}
			});
		}
	}
}

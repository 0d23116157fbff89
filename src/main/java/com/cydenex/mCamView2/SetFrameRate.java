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
 * Picks a frame rate, shown as "N fps" like the caller's row. The camera's current rate is added
 * when it is not in the list. Back returns the rate as the "FrameRate" int extra, 0 if no row was
 * tapped.
 */
public class SetFrameRate extends Activity {
	static final int[] framerates = {1, 3, 5, 10, 15, 20, 25, 30};
	Bundle bundle;
	VideoSettingsData vsd;
	MobileSettingsData msd;
	ArrayList<Integer> choices = new ArrayList<Integer>();
	int returned_framerate = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ControlProcess.getInstance().addActivity(this);
		SettingsPage.open(this, R.layout.set_framerate, R.string.frame_rate, new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent_return = new Intent();
				intent_return.putExtra("FrameRate", returned_framerate);
				setResult(RESULT_OK, intent_return);
				finish();
			}
		});

		bundle = getIntent().getExtras();
		if (bundle != null) {
			msd = (MobileSettingsData) bundle.getSerializable("MobileSettingsData");
			vsd = (VideoSettingsData) bundle.getSerializable("VideoSettingsData");
			int current = 0;
			if (msd != null) {
				current = msd.frameRate;
			} else if (vsd != null) {
				current = vsd.frameRate;
			}
			for (int f : framerates) {
				choices.add(f);
			}
			if (current > 0 && !choices.contains(current)) {
				choices.add(current);
			}
			ArrayList<String> labels = new ArrayList<String>();
			for (int f : choices) {
				labels.add(f + " fps");
			}
			SettingsPage.choices(this, labels, choices.indexOf(current), new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					returned_framerate = choices.get(position);
				}
			});
		}
	}
}

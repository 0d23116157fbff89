package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cydenex.utility.VideoSettingsData;

import java.util.Arrays;

/**
 * Picks the video preference, in the order the camera's value uses: video motion, image quality,
 * better quality, best quality. Back returns the index as the "PreferenceIndex" int extra, -1 if
 * no row was tapped.
 */
public class SetPreference extends Activity {
	Bundle bundle;
	VideoSettingsData vsd;
	int returned_preference_index = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ControlProcess.getInstance().addActivity(this);
		SettingsPage.open(this, R.layout.set_preference, R.string.preference, new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent_return = new Intent();
				intent_return.putExtra("PreferenceIndex", returned_preference_index);
				setResult(RESULT_OK, intent_return);
				finish();
			}
		});

		bundle = getIntent().getExtras();
		if (bundle != null) {
			vsd = (VideoSettingsData) bundle.getSerializable("VideoSettingsData");
			if (vsd != null) {
				String[] labels = {getString(R.string.video_motion), getString(R.string.image_quality),
						getString(R.string.better_quality), getString(R.string.best_quality)};
				SettingsPage.choices(this, Arrays.asList(labels), vsd.preference, new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						returned_preference_index = position;
					}
				});
			}
		}
	}
}

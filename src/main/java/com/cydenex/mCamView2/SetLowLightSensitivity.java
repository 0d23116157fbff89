/*
 * Shows a single-choice list of low-light sensitivity labels with the camera's current index
 * checked. The tapped index goes back to the caller when the back button is pressed. The result is
 * RESULT_OK even when nothing was tapped.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cydenex.utility.VideoSettingsData;

import java.util.Arrays;

/**
 * Picks the low-light sensitivity from the caller's table (0 high, 1 normal, 2 very high). Back
 * returns the index as the "LowLightSensitivity" int extra, -1 if no row was tapped.
 */
public class SetLowLightSensitivity extends Activity {
	Bundle bundle;
	VideoSettingsData vsd;
	int returned_lowlightsensitivity_index = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ControlProcess.getInstance().addActivity(this);
		SettingsPage.open(this, R.layout.set_lowlightsensitivity, R.string.low_light_sensitivity, new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent_return = new Intent();
				intent_return.putExtra("LowLightSensitivity", returned_lowlightsensitivity_index);
				setResult(RESULT_OK, intent_return);
				finish();
			}
		});

		bundle = getIntent().getExtras();
		// Without extras or VideoSettingsData no list is filled, so back can only return the
		// unchanged initial value.
		if (bundle != null) {
			vsd = (VideoSettingsData) bundle.getSerializable("VideoSettingsData");
			if (vsd != null) {
				// vsd.lowLightSensitivity is used directly as the row index; SettingsPage.choices
				// checks no row when it falls outside the table.
				SettingsPage.choices(this, Arrays.asList(VideoSettingsVideo.lowLightSensitivity), vsd.lowLightSensitivity, new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						returned_lowlightsensitivity_index = position;
					}
				});
			}
		}
	}
}

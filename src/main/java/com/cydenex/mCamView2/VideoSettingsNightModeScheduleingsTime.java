/*
 * Fills four cyclic wheels with two-digit hours (00 to 23) and minutes (00 to 59), presets them
 * from the NightModeData extra when it is present, and on OK maps each position back through the
 * same twoDigits labels into the result string. A wheel's item index equals its hour or minute
 * value, which is why the stored values can be passed straight to setCurrentItem and why the OK
 * handler can index the label arrays.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cydenex.utility.NightModeData;
import com.cydenex.utility.ZwaveShareData;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Picks the start and end time of the night-mode schedule, starting from the times in the
 * NightModeData extra. OK returns them as "night_mode_time_show" in the caller's form
 * "HH : MM ~ HH : MM"; back returns RESULT_CANCELED.
 */
public class VideoSettingsNightModeScheduleingsTime extends Activity {
	Bundle bundle;
	NightModeData nmd;
	WheelView start_hour, start_min, end_hour, end_min;
	ZwaveShareData shareData = ZwaveShareData.instance();

	/**
	 * Zero-pads the values 0 to count - 1: count 24 gives "00" to "23", and index i always holds
	 * the label of value i.
	 */
	static String[] twoDigits(int count) {
		String[] s = new String[count];
		for (int i = 0; i < count; i++) {
			s[i] = (i < 10 ? "0" : "") + i;
		}
		return s;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ControlProcess.getInstance().addActivity(this);
		setContentView(R.layout.video_settings_night_mode_time);

		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
		shareData.setFont(root, mFont);
		if (!SplashScreen.disable_chash_handle) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}
		((TextView) findViewById(R.id.set_choice_title)).setText(R.string.night_mode_control);

		// Wheels get their adapters before the presets below are applied.
		start_hour = setWheel(R.id.night_start_hour, 24);
		start_min = setWheel(R.id.night_start_min, 60);
		end_hour = setWheel(R.id.night_end_hour, 24);
		end_min = setWheel(R.id.night_end_min, 60);

		bundle = getIntent().getExtras();
		if (bundle != null) {
			nmd = (NightModeData) bundle.getSerializable("NightModeData");
			if (nmd != null) {
				// Stored values are used as item indices, so they must be 0 to 23 for hours and 0
				// to 59 for minutes.
				start_hour.setCurrentItem(nmd.ir_start_hour_time);
				start_min.setCurrentItem(nmd.ir_start_min_time);
				end_hour.setCurrentItem(nmd.ir_end_hour_time);
				end_min.setCurrentItem(nmd.ir_end_min_time);
			}
		}

		Button back_bt = (Button) findViewById(R.id.cancel_videoSettings);
		back_bt.setSelected(true);
		back_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		Button ok_bt = (Button) findViewById(R.id.night_time_ok);
		ok_bt.setText(R.string.ok);
		ok_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Example: 7:05 to 22:30 gives "07 : 05 ~ 22 : 30", whose digits read 07052230.
				String[] hours = twoDigits(24), mins = twoDigits(60);
				// The caller keeps only the digits of this text and reads them as HHMMHHMM.
				String night_mode_time_show = hours[start_hour.getCurrentItem()] + " : " + mins[start_min.getCurrentItem()]
						+ " ~ " + hours[end_hour.getCurrentItem()] + " : " + mins[end_min.getCurrentItem()];
				Intent intent_return = new Intent();
				intent_return.putExtra("night_mode_time_show", night_mode_time_show);
				setResult(RESULT_OK, intent_return);
				finish();
			}
		});
	}

	WheelView setWheel(int id, int count) {
		WheelView wheel = (WheelView) findViewById(id);
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(this, twoDigits(count)));
		// Cyclic, so scrolling past 23 or 59 wraps back to 00.
		wheel.setCyclic(true);
		wheel.setVisibleItems(5);
		return wheel;
	}
}

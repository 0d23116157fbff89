/*
 * Builds three wheels of localized month, week and weekday names and, on OK, turns their
 * zero-based positions into result extras under the keys resultKeys() supplies. Overriding
 * titleId() and resultKeys() reuses the whole screen with another title and other keys. Only the
 * OK button produces data; back only cancels.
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

import com.cydenex.utility.OtherSettingsAdminDateTimeData;
import com.cydenex.utility.ZwaveShareData;

import java.text.DateFormatSymbols;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Picks the day daylight saving starts: month (1-12), week of the month (1-4, 5 = last) and
 * weekday (0 = Sunday). OK returns them as dstStartMon_v, dstStartWeek_v and dstStartWDay_v, the
 * keys CitiesActivity reads; back returns RESULT_CANCELED. EndTime2Activity is the same screen
 * with the end keys.
 */
public class StartTime2Activity extends Activity {
	Bundle bundle;
	CameraData cd;
	OtherSettingsAdminDateTimeData osadtd;
	WheelView mon_wheel, week_wheel, wday_wheel;
	ZwaveShareData shareData = ZwaveShareData.instance();

	/**
	 * Title string resource for the header; a subclass overrides it together with resultKeys().
	 */
	int titleId() {
		return R.string.admin_date_startime;
	}

	/** Keys of the month, week and weekday extras. */
	String[] resultKeys() {
		// Order matters: the OK handler writes the month under index 0, the week under 1 and the
		// weekday under 2.
		return new String[] {"dstStartMon_v", "dstStartWeek_v", "dstStartWDay_v"};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ControlProcess.getInstance().addActivity(this);
		setContentView(R.layout.admin_dst_time);

		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
		shareData.setFont(root, mFont);
		// Installs the crash handler as the process-wide default unless SplashScreen's flag turns
		// it off.
		if (!SplashScreen.disable_chash_handle) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}
		((TextView) findViewById(R.id.set_choice_title)).setText(titleId());

		// Extras may be absent, in which case cd and osadtd stay null.
		bundle = getIntent().getExtras();
		if (bundle != null) {
			cd = (CameraData) bundle.getSerializable("CameraData");
			osadtd = (OtherSettingsAdminDateTimeData) bundle.getSerializable("");
		}

		String[] months = {getString(R.string.schedule_schedule_jan), getString(R.string.schedule_schedule_feb),
				getString(R.string.schedule_schedule_mar), getString(R.string.schedule_schedule_apr),
				getString(R.string.schedule_schedule_may), getString(R.string.schedule_schedule_jun),
				getString(R.string.schedule_schedule_jul), getString(R.string.schedule_schedule_aug),
				getString(R.string.schedule_schedule_sep), getString(R.string.schedule_schedule_oct),
				getString(R.string.schedule_schedule_nov), getString(R.string.schedule_schedule_dec)};
		// Wheel item i is sent as week i + 1, so this array's order must follow the week numbers,
		// with the last-week entry fifth.
		String[] weeks = getResources().getStringArray(R.array.settings_dst_weeks);
		String[] wdays = new String[7];
		// DateFormatSymbols.getWeekdays() returns eight entries whose index 0 is empty and 1 to 7
		// hold Sunday to Saturday in the default locale. Copying from index 1 makes wheel item 0
		// Sunday, matching the 0-based weekday sent on OK.
		System.arraycopy(new DateFormatSymbols().getWeekdays(), 1, wdays, 0, 7);

		mon_wheel = setWheel(R.id.dst_month, months);
		week_wheel = setWheel(R.id.dst_week, weeks);
		wday_wheel = setWheel(R.id.dst_weekday, wdays);

		Button back_bt = (Button) findViewById(R.id.cancel_videoSettings);
		back_bt.setSelected(true);
		back_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		Button ok_bt = (Button) findViewById(R.id.dst_time_ok);
		ok_bt.setText(R.string.ok);
		ok_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String[] keys = resultKeys();
				Intent intent_return = new Intent();
				// Month and week are 1-based, so item 0 becomes 1: March at item 2 is sent as 3,
				// and the fifth week entry (item 4) as 5. The weekday is sent 0-based as it
				// stands.
				intent_return.putExtra(keys[0], mon_wheel.getCurrentItem() + 1);
				intent_return.putExtra(keys[1], week_wheel.getCurrentItem() + 1);
				intent_return.putExtra(keys[2], wday_wheel.getCurrentItem());
				setResult(RESULT_OK, intent_return);
				finish();
			}
		});
	}

	/**
	 * Binds the labels to the wheel through an ArrayWheelAdapter and shows five rows at a time;
	 * the returned wheel is later read with getCurrentItem().
	 */
	WheelView setWheel(int id, String[] items) {
		WheelView wheel = (WheelView) findViewById(id);
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(this, items));
		wheel.setVisibleItems(5);
		return wheel;
	}
}

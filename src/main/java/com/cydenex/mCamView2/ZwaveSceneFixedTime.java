/*
 * Shows a screen where the user picks a start and an end date and time on wheel pickers, and
 * returns the result to the calling activity as text. onCreate reads an optional "schedule_info"
 * string from the intent extras and keeps only its digits. It splits them into start and end
 * fields: 24-digit date-time blocks, or hour and minute pairs dated today. Without the string,
 * both fields are seeded from the current clock. The values are held in the start*_v and end*_v
 * ints and shown in ten TextViews. The start and end radio buttons choose which set the wheels
 * edit, and each wheel's scroll-finished listener writes its padded value into that set's
 * TextView. The every_day_cencel button and the back key both join the TextViews into one
 * yyyyMMddHHmm number. If the start is later than the end they show an error dialog; otherwise
 * they return "fixed_time_show" and schedule_method_value with RESULT_OK.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.ZwaveShareData;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * All picker state lives in fields so that the anonymous listeners created in onCreate can read
 * and write it after onCreate returns.
 */
public class ZwaveSceneFixedTime extends Activity {
	private static final String _TAG = "mCamView-OtherSettingsScheduleingsEveryWeek";
	Bundle bundle;
	CameraData cd;
	/**
	 * Singleton used here only to apply the loaded font to the whole layout tree.
	 */
	ZwaveShareData shareData = ZwaveShareData.instance();
	/**
	 * Values written by the wheel listeners: month, date and year are zero-based wheel indices,
	 * minute is the minute index times 5, hour is 1 to 12 from the hour wheel, and am/pm is 0 or
	 * 1.
	 */
	int fixed_time_mon_v, fixed_time_date_v, fixed_time_am_pm_v, fixed_time_min_v,fixed_time_year_v, fixed_time_hour_v;
	/**
	 * Start values: 1 is the year wheel index (0 for the current year, 1 otherwise), then month,
	 * day, 24-hour hour and minute. They are set once in onCreate and reused by the start radio
	 * listener to reposition the wheels.
	 */
	int start1_v, start2_v, start3_v, start4_v, start5_v;
	int end1_v, end2_v, end3_v, end4_v, end5_v;
	/**
	 * Positions the wheels are moved to. They are copied from the start set in onCreate and from
	 * either set when a radio button is clicked.
	 */
	int fixed_time_show, fixed_time_hour_show, fixed_time_am_pm_show, fixed_time_date_show, fixed_time_mon_show,fixed_time_year_show;
	int weekday_flag_state_value,curYear,curMon,curDate;
	/**
	 * Zero-padded text pieces parsed from schedule_info; the radio listeners write them back into
	 * the TextViews.
	 */
	String start_mon_time_v,start_date_time_v,start_hour_time_v,start_min_time_v,start_year_time_v;
	String end_mon_time_v,end_date_time_v,end_hour_time_v,end_min_time_v,end_year_time_v;
	/**
	 * Current-clock strings used when there is no schedule_info. They are not zero-padded, so each
	 * use adds the leading zero.
	 */
	String year_s, month_s,date_s, hours_s, minutes_s, end_minutes_s;
	/**
	 * info starts empty because the digit loop appends to it.
	 */
	String schedule_info, info = "";
	char schedChar, digitChar;
	int schedule_method_value;
	TextView start_year_time,start_mon_time, start_date_time, start_hour_time, start_min_time;
	TextView end_year_time,end_mon_time,end_date_time, end_hour_time, end_min_time;	
	RadioButton start,end;
	
	void showToast(CharSequence msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ControlProcess.getInstance().addActivity(this);
		NewHomeListPage.skip_check_network = true;
		bundle = getIntent().getExtras();
		cd = (CameraData) bundle.getSerializable("CameraData");
		setContentView(R.layout.zwave_scene_fixed_time);

		// Install the crash handler unless disabled
		if(!SplashScreen.disable_chash_handle)
			Thread.setDefaultUncaughtExceptionHandler( new CrashHandler(this));

		Typeface mFont = Typeface.createFromAsset(getAssets(),"fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
		shareData.setFont(root, mFont);

		// set title back text
		Button title_half = (Button) findViewById(R.id.title_bt);
		title_half.setTypeface(mFont, Typeface.BOLD);
		// A title shorter than 5 characters gets size 38 and a longer one gets 24; for example, a
		// 4-character label is shown at 38.
		int title_len = title_half.getText().length();
		if(5 > title_len) {
			title_half.setTextSize(38);
		} else {
			title_half.setTextSize(24);
		}
		// Date and Time
		final Calendar calendar = Calendar.getInstance();
        start_year_time = (TextView) findViewById(R.id.start_time_year_tx);
		start_mon_time = (TextView) findViewById(R.id.start_time_mon_tx);
		start_date_time = (TextView) findViewById(R.id.start_time_date_tx);
		start_hour_time = (TextView) findViewById(R.id.start_time_hour_tx);
		start_min_time = (TextView) findViewById(R.id.start_time_min_tx);
		end_year_time = (TextView) findViewById(R.id.end_time_year_tx);
		end_mon_time = (TextView) findViewById(R.id.end_time_mon_tx);
		end_date_time = (TextView) findViewById(R.id.end_time_date_tx);
		end_hour_time = (TextView) findViewById(R.id.end_time_hour_tx);
		end_min_time = (TextView) findViewById(R.id.end_time_min_tx);		
        start = ( RadioButton ) findViewById(R.id.schedule_start_time_rb);
        end = ( RadioButton ) findViewById(R.id.schedule_end_time_rb);
		
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12. curYear is also the first entry
        // of the two-item year wheel.
        curYear=calendar.get(calendar.YEAR);
		curMon=calendar.get(calendar.MONTH)+1;
		curDate=calendar.get(calendar.DATE);
        
		if (bundle != null) {
			// Whether schedule_info is present decides between parsing it and using clock
			// defaults.
			schedule_info = (String) bundle.getSerializable("schedule_info");

			schedule_method_value = bundle.getInt("schedule_method_value");
			Log.i("MaTT", "傳入值 schedule_method_value = " + schedule_method_value);

			if(schedule_info != null) {
				
				weekday_flag_state_value = bundle.getInt("weekday_flag_state_value");
								
				String scheduleText = schedule_info;
				
				// Keep only the digits of the schedule text
				for (int i = 0; i < scheduleText.length(); i++) {
					int ch = scheduleText.charAt(i);
					
					if (ch >= '0' && ch <= '9') {
						System.out.println(scheduleText.charAt(i));
						schedChar = scheduleText.charAt(i);
						
						info = info + String.valueOf(schedChar);					
					}
				}
				
				// More than 9 digits selects the full form. Positions 0-3 hold the year, 4-5 the
				// month, 6-7 the day, 8-9 the hour and 10-11 the minute, and the end repeats this
				// at 12-23, so this branch reads 24 digits.
				if (9 < info.length()) {
				
				start_year_time_v = info.substring(0, 4);
				start_mon_time_v = info.substring(4, 6);
				start_date_time_v = info.substring(6, 8);
				start_hour_time_v = info.substring(8, 10);
				start_min_time_v = info.substring(10, 12);
				start_year_time.setText(start_year_time_v);
				start_mon_time.setText(start_mon_time_v);
				start_date_time.setText(start_date_time_v);
				start_hour_time.setText(start_hour_time_v);
				start_min_time.setText(start_min_time_v);	
								
				end_year_time_v = info.substring(12, 16);
				end_mon_time_v = info.substring(16, 18);
				end_date_time_v = info.substring(18, 20);
				end_hour_time_v = info.substring(20, 22);
				end_min_time_v = info.substring(22, 24);
				end_year_time.setText(end_year_time_v);
				end_mon_time.setText(end_mon_time_v);
				end_date_time.setText(end_date_time_v);
				end_hour_time.setText(end_hour_time_v);
				end_min_time.setText(end_min_time_v);		
				
				} else {
					// Otherwise the digits are read as HHmmHHmm, dated today with a zero-padded
					// month and day. For example, "08300900" gives a start of 08:30 and an end of
					// 09:00.
					start_year_time_v = String.valueOf(curYear);					
					start_mon_time_v = String.format("%02d", curMon);
					start_date_time_v = String.format("%02d", curDate);				
					start_hour_time_v = info.substring(0, 2);
					start_min_time_v = info.substring(2, 4);
					start_year_time.setText(start_year_time_v);
					start_mon_time.setText(start_mon_time_v);
					start_date_time.setText(start_date_time_v);
					start_hour_time.setText(start_hour_time_v);
					start_min_time.setText(start_min_time_v);
	
					end_year_time_v = String.valueOf(curYear);
					end_mon_time_v = String.format("%02d", curMon);
					end_date_time_v = String.format("%02d", curDate);
					end_hour_time_v = info.substring(4, 6);
					end_min_time_v = info.substring(6, 8);
					end_year_time.setText(end_year_time_v);
					end_mon_time.setText(end_mon_time_v);
					end_date_time.setText(end_date_time_v);
					end_hour_time.setText(end_hour_time_v);
					end_min_time.setText(end_min_time_v);								
				} 
				
				// The year wheel only offers curYear and curYear+1, so the year maps to index 0
				// when it equals curYear and to 1 for any other year.
				int year_v = Integer.valueOf(start_year_time_v);
				if (curYear == year_v) {
					start1_v = 0;
				} else {
					start1_v = 1;
				}
				// Integer.valueOf accepts leading zeros, so "08" becomes 8. These ints later
				// position the wheels.
				start2_v = Integer.valueOf(start_mon_time_v);
				start3_v = Integer.valueOf(start_date_time_v);
				start4_v = Integer.valueOf(start_hour_time_v);
				start5_v = Integer.valueOf(start_min_time_v);

				// The end year uses the same index rule as the start year.
				end1_v  = (curYear == Integer.valueOf(end_year_time_v)) ? 0 : 1;
				end2_v  = Integer.valueOf(end_mon_time_v);
				end3_v  = Integer.valueOf(end_date_time_v);
				end4_v  = Integer.valueOf(end_hour_time_v);
				end5_v  = Integer.valueOf(end_min_time_v);				

			} else {
				// Date getters count years from 1900 and months from 0, hence the offsets. Minutes
				// are rounded down to a 5-minute step to match the minute wheel, and the end is
				// one step later. For example, 17 minutes gives a start of 15 and an end of 20; 55
				// gives 55 and 60, and the 60 is held at 55 below, so the end equals the start.
				year_s = String.valueOf(calendar.getTime().getYear() + 1900);
				month_s = String.valueOf(calendar.getTime().getMonth() + 1);
				date_s = String.valueOf(calendar.getTime().getDate());
				hours_s = String.valueOf(calendar.getTime().getHours());
				minutes_s = String.valueOf(calendar.getTime().getMinutes() - calendar.getTime().getMinutes() % 5);
				end_minutes_s = String.valueOf(calendar.getTime().getMinutes() - calendar.getTime().getMinutes() % 5 + 5);
				
				if(end_minutes_s.equals("60")) {
					end_minutes_s = "55";
				}
				if(minutes_s.equals("60")) {
					minutes_s = "00";
				}
				
				if(calendar.getTime().getYear()+1900 == curYear){
					start1_v = 0;
				} else {
					start1_v = 1;
				}
				start2_v = Integer.valueOf(month_s);
				start3_v = Integer.valueOf(date_s);
				start4_v = Integer.valueOf(hours_s);
				start5_v = Integer.valueOf(minutes_s);
				
				// The default end has the same date and hour as the start and differs only in the
				// minute, one 5-minute step later.
				end1_v  = start1_v;
				end2_v  = start2_v;
				end3_v  = start3_v;
				end4_v  = start4_v;						
				end5_v = Integer.valueOf(end_minutes_s);
				
				start_year_time.setText(year_s);
				end_year_time.setText(year_s);
				// month				
				if( start2_v <=9 ) {
					start_mon_time.setText("0" + month_s);
				} else {
					start_mon_time.setText(month_s);
				}
				// date
				if (start3_v <=9) {
					start_date_time.setText("0" + date_s);			
				} else {
					start_date_time.setText(date_s);						
				}	
				// hour
				if ( start4_v <=9){
					start_hour_time.setText("0" + hours_s);
				} else {
					start_hour_time.setText(hours_s);									
				}	
				// minute
				if ( start5_v <=9){
					start_min_time.setText("0" + minutes_s);
				} else {				
					start_min_time.setText(minutes_s);											
				}
				// end month				
				if( end2_v <=9 ) {
					end_mon_time.setText("0" + month_s);
				} else {
					end_mon_time.setText(month_s);
				}
				// end date
				if (end3_v <=9) {
					end_date_time.setText("0" + date_s);			
				} else {
					end_date_time.setText(date_s);						
				}	
				// end hour
				if ( end4_v <=9){
					end_hour_time.setText("0" + hours_s);
				} else {
					end_hour_time.setText(hours_s);									
				}	
				// end minute
				if ( end5_v <=9){
					end_min_time.setText("0" + end_minutes_s);
				} else {				
					end_min_time.setText(end_minutes_s);											
				}			
		
				/// no schedule
			}
			
			// Hours 12 to 23 select the PM index 1 and hours 0 to 11 select AM index 0; for
			// example, 14 gives 1.
			if (start4_v >= 12) {
				fixed_time_am_pm_show = 1;
			} else {
				fixed_time_am_pm_show = 0;
			}
			
			// The wheels first open on the start values.
			fixed_time_year_show = start1_v;
			fixed_time_mon_show = start2_v;
			fixed_time_date_show = start3_v;
			fixed_time_hour_show = start4_v;
			fixed_time_show = start5_v;

			// Button Cancel
			Button cancel_bt = (Button) findViewById(R.id.every_day_cencel);
			cancel_bt.setSelected(true);
			// Joins year, month, day, hour and minute text into one long. Every field is
			// fixed-width, so comparing the longs compares times; for example, a start ending
			// "0930" is less than an end ending "1000" on the same day.
			cancel_bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {		
					long start = Long.valueOf(start_year_time.getText().toString()+start_mon_time.getText().toString()+start_date_time.getText().toString()+start_hour_time.getText().toString()+start_min_time.getText().toString());
					long end = Long.valueOf(end_year_time.getText().toString()+end_mon_time.getText().toString()+end_date_time.getText().toString()+end_hour_time.getText().toString()+end_min_time.getText().toString());
					Log.i(_TAG, String.format("start = %d , end = %d ",start,end));
					// Equal start and end are accepted. Only a strictly later start shows the
					// error, and the screen stays open.
					if (start > end )
			        {
						MsgDialog md = new MsgDialog(ZwaveSceneFixedTime.this, R.string.schedule_schedule_time_error);
						md.Show();				
			        }
			        else
			        {
						Bundle fixed_time_bundle_return = new Bundle();						
						// Builds "yyyy/MM/dd HH:mm-yyyy/MM/dd HH:mm". The digit filter in onCreate
						// turns this shape back into exactly 24 digits, so a returned value can be
						// passed back in as schedule_info.
						String fixed_time_show = start_year_time.getText().toString() + "/" + start_mon_time.getText().toString() + "/" + start_date_time.getText().toString() + " " +
								start_hour_time.getText().toString() + ":" + start_min_time.getText().toString() + "-" + 
								end_year_time.getText().toString() + "/" + end_mon_time.getText().toString() + "/" + end_date_time.getText().toString() + " " +
								end_hour_time.getText().toString() + ":" + end_min_time.getText().toString();
						fixed_time_bundle_return.putString("fixed_time_show", fixed_time_show);							
						fixed_time_bundle_return.putString("fixed_time_show", fixed_time_show);	
						// Passes back the schedule_method_value received in the extras unchanged.
						fixed_time_bundle_return.putInt("schedule_method_value",schedule_method_value);
						Intent fixed_time_intent_return = new Intent();
						fixed_time_intent_return.putExtras(fixed_time_bundle_return);
						Log.i("MaTT", "裡面的 fixed schedule_info = " + fixed_time_show);
						// setResult must come before finish so the caller receives the intent.
						setResult(RESULT_OK, fixed_time_intent_return);							
						finish();
			        }	
				}
			});
			
			// Button OK
			Button ok_bt = (Button) findViewById(R.id.every_day_ok);
			// The OK button is hidden; saving goes through the button above and the back key.
			ok_bt.setVisibility(View.INVISIBLE);	
			
		// Date and Time
		final WheelView months = (WheelView) findViewById(R.id.scheduling_mon);
		final WheelView years = (WheelView) findViewById(R.id.scheduling_year);
		final WheelView days = (WheelView) findViewById(R.id.scheduling_date);

		// Set Month/Days/Years range and default values
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays(years, months, days);
			}
		};

		// months
		int curMonth = calendar.get(Calendar.MONTH);
		String months_array[] = new String[] {
				getResources().getString(R.string.schedule_schedule_jan),
				getResources().getString(R.string.schedule_schedule_feb),
				getResources().getString(R.string.schedule_schedule_mar),
				getResources().getString(R.string.schedule_schedule_apr),
				getResources().getString(R.string.schedule_schedule_may),
				getResources().getString(R.string.schedule_schedule_jun),
				getResources().getString(R.string.schedule_schedule_jul),
				getResources().getString(R.string.schedule_schedule_aug),
				getResources().getString(R.string.schedule_schedule_sep),
				getResources().getString(R.string.schedule_schedule_oct),
				getResources().getString(R.string.schedule_schedule_nov),
				getResources().getString(R.string.schedule_schedule_dec) };
		months.setViewAdapter(new DateArrayAdapter(this, months_array,
				curMonth));
		// The month wheel index is month minus 1; for example, month 5 is index 4.
		months.setCurrentItem(fixed_time_mon_show-1);
		// Cyclic, so scrolling past the twelfth item wraps to the first.
		months.setCyclic(true);
		months.addChangingListener(listener);	
		months.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// The index runs 0 to 11 and the label is index+1, padded while the index is below
				// 9 (months 1 to 9). Only the checked radio's field changes, and nothing changes
				// if neither is checked.
				fixed_time_mon_v = months.getCurrentItem();
				if (start.isChecked()) {
					
					if (9 > fixed_time_mon_v) {
						start_mon_time.setText("0" + String.valueOf(fixed_time_mon_v + 1));
					} else {
						start_mon_time.setText(String.valueOf(fixed_time_mon_v + 1));						
					}					
				} else if ( end.isChecked()) {

					if (9 > fixed_time_mon_v) {
						end_mon_time.setText("0" + String.valueOf(fixed_time_mon_v + 1));
					} else {
						end_mon_time.setText(String.valueOf(fixed_time_mon_v + 1));						
					}										
					
				}

			}
			
		});

		// years
		years.setViewAdapter(new DateNumericAdapter(this, curYear, curYear + 1,
				0));
		years.setCurrentItem(fixed_time_year_show);
		years.addChangingListener(listener);
		years.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Index 0 writes curYear and any other index writes curYear+1.
				fixed_time_year_v = years.getCurrentItem();

				if ( start.isChecked()) {					
					
					if( 0 == fixed_time_year_v ) {
						start_year_time.setText(String.valueOf(curYear));
					} else {
						start_year_time.setText(String.valueOf(curYear+1));
					}
					
				} else if ( end.isChecked()) {
					
					if( 0 == fixed_time_year_v ) {
						end_year_time.setText(String.valueOf(curYear));
					} else {
						end_year_time.setText(String.valueOf(curYear+1));
					}					
					
				}
			}
		});

		// days
		updateDays(years, months, days);
		days.setCurrentItem(fixed_time_date_show-1);
		days.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// A zero-based day index is shown as index+1, padded below 9; for example, index 4
				// shows "05".
				fixed_time_date_v = days.getCurrentItem();

				if ( start.isChecked()) {					
					
					if (9 > fixed_time_date_v  ) {
						start_date_time.setText("0" + String
								.valueOf( fixed_time_date_v + 1 ));
					} else {
						start_date_time.setText(String
								.valueOf( fixed_time_date_v + 1));						
					}
				} else if ( end.isChecked()) {

					if (9 > fixed_time_date_v  ) {
						end_date_time.setText("0" + String
								.valueOf( fixed_time_date_v + 1 ));
					} else {
						end_date_time.setText(String
								.valueOf( fixed_time_date_v +1));						
					}					
					
				}

			}
		});

		// Schedule minute
		final WheelView every_day_min = (WheelView) findViewById(R.id.every_day_min);
		every_day_min.setCyclic(true);

		// Twelve 5-minute entries. The read on the next line happens before setCurrentItem further
		// down, so it sees the initial index.
		every_day_min.setViewAdapter(new CountryAdapter(this));
		fixed_time_min_v = every_day_min.getCurrentItem();
		every_day_min.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Index times 5 gives minutes; for example, index 1 gives 5 and shows "05", and
				// index 3 shows "15".
				fixed_time_min_v = every_day_min.getCurrentItem()*5;
				if (start.isChecked() ) {
					
					if (9 >= fixed_time_min_v ) {
						start_min_time.setText("0" + String.valueOf(fixed_time_min_v));
					} else {
						start_min_time.setText(String.valueOf(fixed_time_min_v));						
					}					
				} else if (end.isChecked()) {

					if (9 >= fixed_time_min_v) {
						end_min_time.setText("0" + String.valueOf(fixed_time_min_v));
					} else {
						end_min_time.setText(String.valueOf(fixed_time_min_v));						
					}					
				}
				
			}
		});
		// Minutes divided by 5 give the index; for example, 35 gives index 7.
		every_day_min.setCurrentItem(fixed_time_show/5);

		// Schedule setup am or pm
		final WheelView every_day_ampm = (WheelView) findViewById(R.id.every_day_am_pm);
		// Index 0 is AM and index 1 is PM.
		ArrayWheelAdapter<String> every_day_ampm_Adapter = new ArrayWheelAdapter<String>(
				this, new String[] { getResources().getString(R.string.schedule_schedule_am), getResources().getString(R.string.schedule_schedule_pm) });
		every_day_ampm_Adapter.setItemResource(R.layout.zwave_scene_wheel_text_item);
		every_day_ampm_Adapter.setItemTextResource(R.id.text);
		every_day_ampm.setViewAdapter(every_day_ampm_Adapter);
		fixed_time_am_pm_v = every_day_ampm.getCurrentItem();
		every_day_ampm.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Uses the 1-12 hour last stored by the hour wheel. PM adds 12, and 12 PM becomes
				// 24, which is shown as 12; for example, 3 PM shows "15". AM pads hours up to 9,
				// and 12 AM shows "00".
				fixed_time_am_pm_v = every_day_ampm.getCurrentItem();

				if (1 == fixed_time_am_pm_v) {
					// Separate ifs rather than else-if, so each checked radio gets its own update.
					if (start.isChecked()) {
						start_hour_time.setText(String.valueOf(fixed_time_hour_v + 12));
						
						if (start_hour_time.getText().equals("24") ) {
							start_hour_time.setText(String.valueOf(12));
						}						
						
					} 
					if (end.isChecked()) {
						end_hour_time.setText(String.valueOf(fixed_time_hour_v + 12));

						if (end_hour_time.getText().equals("24")) {
							end_hour_time.setText(String.valueOf(12));
						}
						
					} 
						
				} else {
					if (start.isChecked()) {
						if (9 >= fixed_time_hour_v) {
							start_hour_time.setText("0" + String.valueOf(fixed_time_hour_v));
						} else {
							start_hour_time.setText(String.valueOf(fixed_time_hour_v));							
							if (fixed_time_hour_v ==12) {
								start_hour_time.setText("00");
							}
						}						
						
					} 
					if (end.isChecked()) {
						if (9 >= fixed_time_hour_v) {
							end_hour_time.setText("0" + String.valueOf(fixed_time_hour_v));
						} else {
							end_hour_time.setText(String.valueOf(fixed_time_hour_v));							
							if (fixed_time_hour_v ==12) {
								end_hour_time.setText("00");
							}
						}						
						
					} 
					
				}
				
			}

		});
		// Restores the AM/PM position chosen for the values being edited.
		every_day_ampm.setCurrentItem(fixed_time_am_pm_show);


		

		// Schedule hour
		final WheelView every_day_hour = (WheelView) findViewById(R.id.every_day_hour);
		every_day_hour.setCyclic(true);
		ArrayWheelAdapter<String> every_day_hour_Adapter = new ArrayWheelAdapter<String>( this,
				new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12" });
		every_day_hour_Adapter.setTextSize(18);
		every_day_hour_Adapter.setItemResource(R.layout.zwave_scene_wheel_text_item);
		every_day_hour_Adapter.setItemTextResource(R.id.text);
		every_day_hour.setViewAdapter(every_day_hour_Adapter);
		fixed_time_hour_v = every_day_hour.getCurrentItem()+1;
		every_day_hour.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Reads the AM/PM wheel directly so the conversion uses its current half of the
				// day.
				fixed_time_am_pm_v = every_day_ampm.getCurrentItem();
				// The index plus 1 gives the 1-12 label value.
				fixed_time_hour_v = every_day_hour.getCurrentItem()+1;

				// Same 12-hour to 24-hour conversion as the AM/PM listener; for example, hour 7
				// with PM shows "19", and hour 12 with AM shows "00".
				if (1 == fixed_time_am_pm_v) {
					if (start.isChecked()) {
						start_hour_time.setText(String.valueOf(fixed_time_hour_v + 12));						
						if (start_hour_time.getText().equals("24") ) {
							start_hour_time.setText(String.valueOf(12));
						}						
						
					} 
					if (end.isChecked()) {
						end_hour_time.setText(String.valueOf(fixed_time_hour_v + 12));

						if (end_hour_time.getText().equals("24")) {
							end_hour_time.setText(String.valueOf(12));
						}
					} 
						
				} else {
					if (start.isChecked()) {
						start_hour_time.setText(String.valueOf(fixed_time_hour_v ));
						if (9 >= fixed_time_hour_v) {
							start_hour_time.setText("0" + String.valueOf(fixed_time_hour_v));
						} else {
							start_hour_time.setText(String.valueOf(fixed_time_hour_v));							
							if (start_hour_time.getText().equals("12")) {
								start_hour_time.setText("00");
							}
						}						
						
					} 
					if (end.isChecked()) {
						end_hour_time.setText(String.valueOf(fixed_time_hour_v));
						if (9 >= fixed_time_hour_v) {
							end_hour_time.setText("0" + String.valueOf(fixed_time_hour_v));
						} else {
							end_hour_time.setText(String.valueOf(fixed_time_hour_v));							
							if (end_hour_time.getText().equals("12")) {
								end_hour_time.setText("00");
							}
						}						
						
					} 
					
				}

				
			}

		});
		// Places the hour wheel at fixed_time_hour_show minus one.
		every_day_hour.setCurrentItem(fixed_time_hour_show-1);
		// Repositions all six wheels from the start ints. It then rewrites the start TextViews
		// from the values loaded in onCreate, replacing any earlier edits to them.
		start.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (start4_v >= 12) {
					fixed_time_am_pm_show = 1;
				} else {
					fixed_time_am_pm_show = 0;
				}
					
				fixed_time_year_show = start1_v;
				fixed_time_mon_show = start2_v;
				fixed_time_date_show = start3_v;
				fixed_time_hour_show = start4_v;
				fixed_time_show = start5_v;

				years.setCurrentItem(fixed_time_year_show);
				months.setCurrentItem(fixed_time_mon_show-1);
				days.setCurrentItem(fixed_time_date_show-1);
				every_day_min.setCurrentItem(fixed_time_show/5);
				every_day_ampm.setCurrentItem(fixed_time_am_pm_show);
				every_day_hour.setCurrentItem(fixed_time_hour_show-1);
				
				if(schedule_info != null) {
					start_year_time.setText(start_year_time_v);
					start_mon_time.setText(start_mon_time_v);
					start_date_time.setText(start_date_time_v);
					start_hour_time.setText(start_hour_time_v);
					start_min_time.setText(start_min_time_v);					
				} else {
					start_year_time.setText(year_s);
					if (start2_v <=9) {
						start_mon_time.setText("0" + month_s);
					} else {
						start_mon_time.setText(month_s);						
					}
					if (start3_v <= 9) {
						start_date_time.setText("0" + date_s);
					} else {
						start_date_time.setText(date_s);						
					}
					if (start4_v <= 9) {
						start_hour_time.setText("0" + hours_s);			
					} else {
						start_hour_time.setText(hours_s);						
					}
					if (start5_v <= 9) {
						start_min_time.setText("0" + minutes_s);
					} else {
						start_min_time.setText(minutes_s);						
					}
				}

			}
		});
		// Mirror of the start listener for the end set, using end_minutes_s for the minute.
		end.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (end4_v >= 12) {
					fixed_time_am_pm_show = 1;
				} else {
					fixed_time_am_pm_show = 0;
				}
				fixed_time_year_show = end1_v;
				fixed_time_mon_show = end2_v;
				fixed_time_date_show = end3_v;
				fixed_time_hour_show = end4_v;
				fixed_time_show = end5_v;

				years.setCurrentItem(fixed_time_year_show);				
				months.setCurrentItem(fixed_time_mon_show-1);
				days.setCurrentItem(fixed_time_date_show-1);
				every_day_min.setCurrentItem(fixed_time_show/5);
				every_day_ampm.setCurrentItem(fixed_time_am_pm_show);
				every_day_hour.setCurrentItem(fixed_time_hour_show-1);
				
				if(schedule_info != null) {
					end_year_time.setText(end_year_time_v);
					end_mon_time.setText(end_mon_time_v);
					end_date_time.setText(end_date_time_v);
					end_hour_time.setText(end_hour_time_v);
					end_min_time.setText(end_min_time_v);					
				} else {
					end_year_time.setText(year_s);
					if (end2_v <=9) {
						end_mon_time.setText("0" + month_s);
					} else {
						end_mon_time.setText(month_s);						
					}
					if (end3_v <= 9) {
						end_date_time.setText("0" + date_s);
					} else {
						end_date_time.setText(date_s);						
					}
					if (end4_v <= 9) {
						end_hour_time.setText("0" + hours_s);			
					} else {
						end_hour_time.setText(hours_s);						
					}
					if (end5_v <= 9) {
						end_min_time.setText("0" + end_minutes_s);
					} else {
						end_min_time.setText(end_minutes_s);						
					}					
				}

			}
		});
		} else {
			// Without extras the screen closes without setting a result.
			Log.e(_TAG, "Error - bundle is NULL");
			finish();
		}

	} // End Create

	/**
	 * Updates day wheel. Sets max days according to selected month and year
	 */
	void updateDays(WheelView years, WheelView months, WheelView days) {
		// Works on the 1st of the selected month, in the current year plus the year index, so
		// getActualMaximum gives 28 to 31 and accounts for leap years. Setting day 1 first stops a
		// 31st from rolling the month over when the target month is shorter.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR)
				+ years.getCurrentItem());
		calendar.set(Calendar.MONTH, months.getCurrentItem());

		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Rebuilds the adapter with 1 to maxDays and highlights today's day index.
		days.setViewAdapter(new DateNumericAdapter(this, 1, maxDays, Calendar.getInstance()
				.get(Calendar.DAY_OF_MONTH) - 1));
		// Keeps the selected day but clamps it to the month's length; for example, day 31 moved to
		// a 30-day month becomes 30.
		int curDay = Math.min(maxDays, days.getCurrentItem() + 1);
		days.setCurrentItem(curDay - 1, true);
	}

	/**
	 * Adapter for numeric wheels. Highlights the current value.
	 */
	private class DateNumericAdapter extends NumericWheelAdapter {
		// Index of current item
		int currentItem;
		// Index of item to be highlighted
		int currentValue;

		/**
		 * Constructor
		 */
		public DateNumericAdapter(Context context, int minValue, int maxValue,
				int current) {
			// Stores the index to highlight and sets the text size and item layout for every row.
			super(context, minValue, maxValue);
			this.currentValue = current;
			setTextSize(16);
			setItemResource(R.layout.zwave_scene_wheel_text_item);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			// currentItem is the index recorded by getItem just before the row is built.
			// 0xFF0000F0 is an opaque ARGB color with only a blue component.
			if (currentItem == currentValue) {
				view.setTextColor(0xFF0000F0);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Records the index before delegating, so configureTextView can compare it with
			// currentValue while this row is built.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	/**
	 * Adapter for string based wheel. Highlights the current value.
	 */
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		// Index of current item
		int currentItem;
		// Index of item to be highlighted
		int currentValue;

		/**
		 * Constructor
		 */
		public DateArrayAdapter(Context context, String[] items, int current) {
			// Stores the index to highlight, as in DateNumericAdapter.
			super(context, items);
			this.currentValue = current;
			setTextSize(16);
			setItemResource(R.layout.zwave_scene_wheel_text_item);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			// Highlights the row whose index equals currentValue, using the same opaque blue as
			// the number wheels.
			if (currentItem == currentValue) {
				view.setTextColor(0xFF0000F0);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Records the index before delegating, as in DateNumericAdapter.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	
	// BACK BTN 
	@Override
	public void onBackPressed() {
		
		// Same check as the every_day_cencel button. When the start is later, the dialog shows and
		// super.onBackPressed is skipped, so the screen stays open.
		long start = Long.valueOf(start_year_time.getText().toString()+start_mon_time.getText().toString()+start_date_time.getText().toString()+start_hour_time.getText().toString()+start_min_time.getText().toString());
		long end = Long.valueOf(end_year_time.getText().toString()+end_mon_time.getText().toString()+end_date_time.getText().toString()+end_hour_time.getText().toString()+end_min_time.getText().toString());
		Log.i(_TAG, String.format("start = %d , end = %d ",start,end));
		if (start > end )
        {
			MsgDialog md = new MsgDialog(this, R.string.schedule_schedule_time_error);
			md.Show();				
        }
        else{
			Bundle fixed_time_bundle_return = new Bundle();						
			// Same "yyyy/MM/dd HH:mm-yyyy/MM/dd HH:mm" text as the button path.
			String fixed_time_show = start_year_time.getText().toString() + "/" + start_mon_time.getText().toString() + "/" + start_date_time.getText().toString() + " " +
					start_hour_time.getText().toString() + ":" + start_min_time.getText().toString() + "-" + 
					end_year_time.getText().toString() + "/" + end_mon_time.getText().toString() + "/" + end_date_time.getText().toString() + " " +
					end_hour_time.getText().toString() + ":" + end_min_time.getText().toString();																
			fixed_time_bundle_return.putString("fixed_time_show", fixed_time_show);	
			fixed_time_bundle_return.putString("fixed_time_show", fixed_time_show);	
			fixed_time_bundle_return.putInt("schedule_method_value",schedule_method_value);
			Intent fixed_time_intent_return = new Intent();
			fixed_time_intent_return.putExtras(fixed_time_bundle_return);
			Log.i("MaTT", "裡面的 fixed schedule_info = " + fixed_time_show);
			setResult(RESULT_OK, fixed_time_intent_return);
			// The result is set before the default back handling closes the activity.
			super.onBackPressed();       
        }
	}

		// Min adapter
	private class CountryAdapter extends AbstractWheelTextAdapter {

		// Minute labels in 5-minute steps
		private String countries[] = new String[] { "00", "05", "10", "15",
				"20", "25", "30", "35", "40", "45", "50", "55" };

		/**
		 * Constructor
		 */
		protected CountryAdapter(Context context) {
			// The layout passed to super is replaced by setItemResource, and the NO_RESOURCE text
			// id by R.id.text.
			super(context, R.layout.country_layout, NO_RESOURCE);
			setItemResource(R.layout.zwave_scene_wheel_text_item);
			setItemTextResource(R.id.text);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public int getItemsCount() {
			// Twelve labels, so the wheel covers minutes 0 to 55.
			return countries.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			// The label at each index equals index times 5, which matches the minute listener's
			// arithmetic.
			return countries[index];
		}
	}



}

/*
 * Edits a daily start and end time with three wheels (minutes in 5-minute steps, AM/PM, and hours
 * 1 to 12) and returns it as an "HH:MM-HH:MM" string. onCreate fills four TextViews with the start
 * and end hour and minute. These come either from the digits of an incoming schedule string or
 * from the current time, and then the wheels are placed on the start time. The two radio buttons
 * choose which time the wheels write into, and each wheel's scroll-finished listener rewrites the
 * matching hour or minute text. The button and the back key both read the texts back, refuse an
 * end before the start, and otherwise return the string with schedule_method_value and RESULT_OK.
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
import com.cydenex.utility.OtherSettingsAdminDateTimeData;
import com.cydenex.utility.ZwaveShareData;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * State lives in fields shared between onCreate and the anonymous listeners it installs, so the
 * listeners always see the latest texts and loaded values.
 */
public class ZwaveSceneEveryDay extends Activity {
	private static final String _TAG = "mCamView-Time2Activity";
	/**
	 * Hour and minute of the start as loaded in onCreate, e.g. 14 and 35 for 14:35; the start
	 * radio button uses them to put the wheels back.
	 */
	int start1_v , start2_v;
	/**
	 * Hour and minute of the end as loaded in onCreate, used the same way by the end radio button.
	 */
	int end1_v , end2_v;
	/**
	 * Collects every decimal digit of schedule_info; it starts empty so the loop in onCreate only
	 * appends to it.
	 */
	String info="";
	char digitChar,ss;
	
	
	TextView start_hour_time,end_hour_time,start_min_time,end_min_time;
	CameraData cd;
	Bundle bundle;
	RadioButton start,end;
	/**
	 * Two-digit texts cut from info (start_time1/2, end_time1/2), or the current hour and rounded
	 * minutes as strings (hours_s, minutes_s, end_minutes_s) when no schedule string arrived.
	 */
	String schedule_info,minutes_s,end_minutes_s,hours_s,start_time1,start_time2,end_time1,end_time2;
	/**
	 * schedule_method_value is read from the extras and put unchanged into the returned bundle.
	 */
	int schedule_method_value,weekday_flag_state_value;
	/**
	 * Wheel positions to show: AM/PM index (0 AM, 1 PM), a 24-hour hour, and a minute; the hour
	 * wheel is set to hour - 1 and the minute wheel to minute / 5.
	 */
	int every_day_am_pm_show,every_day_hour_show,every_day_min_show;
	/**
	 * Latest values read from the minute wheel (already multiplied by 5), the AM/PM wheel, and the
	 * hour wheel (index + 1, so 1 to 12).
	 */
	int every_day_min_v;
	int every_day_am_pm_v;
	int every_day_hour_v;
	
	
	void showToast(CharSequence msg) {
	      Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	   }
	
	/**
	 * The shared singleton is used here only to apply the font to the whole layout tree.
	 */
	ZwaveShareData shareData = ZwaveShareData.instance();
	OtherSettingsAdminDateTimeData osadtd;
	
	/**
	 * Steps run in order: texts are filled first, the wheels are then positioned from
	 * every_day_*_show derived from the start time, and the radio listeners close over the wheel
	 * locals declared above them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NewHomeListPage.skip_check_network = true;
		ControlProcess.getInstance().addActivity(this);
		
		bundle = this.getIntent().getExtras();
		cd = (CameraData) bundle.getSerializable("CameraData");
		setContentView(R.layout.zwave_scene_every_day);
		
		// Installs CrashHandler as the process-wide default for uncaught exceptions unless
		// SplashScreen.disable_chash_handle is true.
		if (SplashScreen.disable_chash_handle != true)
		{
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this)); 
		}
		
		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.relayout); 
		shareData.setFont(root, mFont);
	    
		Button title_half;
		title_half = (Button) findViewById(R.id.title_bt);
		title_half.setTypeface(mFont, Typeface.BOLD);
		// Short titles get a large font: fewer than 5 characters uses size 38, while 5 or more
		// uses 24.
		int title_len = title_half.getText().length();
		if(5 > title_len) {
		   title_half.setTextSize(38);
		} else {  
		   title_half.setTextSize(24);  
		}
		
		Calendar calendar = Calendar.getInstance(); 
		
		start_hour_time = (TextView)findViewById(R.id.start_time_hour_tx);
		end_hour_time = (TextView)findViewById(R.id.end_time_hour_tx);
		start_min_time = (TextView)findViewById(R.id.start_time_min_tx);
		end_min_time = (TextView)findViewById(R.id.end_time_min_tx);
		
		start = (RadioButton) findViewById(R.id.schedule_start_time_rb);
		end = (RadioButton) findViewById(R.id.schedule_end_time_rb);
		
	
		
		if (bundle != null) { 
		   
			schedule_info = (String)bundle.getSerializable("schedule_info");
			schedule_method_value = bundle.getInt("schedule_method_value");
			Log.i("MaTT", "傳入值 schedule_method_value = " + schedule_method_value);
			
			if(schedule_info != null)
			{
				weekday_flag_state_value = bundle.getInt("weekday_flag_state_value");
				// keep only the digits of the schedule string
				for(int i = 0;i< schedule_info.length();i++)
				{
					// Codes 48 to 57 are the characters '0' to '9', so separators are dropped,
					// e.g. "08:30-17:30" becomes "08301730".
					int c = schedule_info.charAt(i);
					if(c >= 48 && c <=57)
					{
						System.out.println( schedule_info.charAt(i));
						digitChar = schedule_info.charAt(i);
						info += String.valueOf(digitChar);
					}
				}
				// With ten or more digits the times are read from positions 8-12 and 20-24, so
				// info must then hold at least 24 digits; otherwise the first eight digits are
				// start HHMM followed by end HHMM.
				if( 9 < info.length())
				{
					start_time1 = info.substring(8, 10);
					start_time2 = info.substring(10, 12);
					end_time1 = info.substring(20, 22);
					end_time2 = info.substring(22, 24);
				}
				else
				{
					start_time1 = info.substring(0, 2);
					start_time2 = info.substring(2, 4);
					end_time1 = info.substring(4, 6);
					end_time2 = info.substring(6, 8);
				}
				// Numeric copies let the radio buttons reset the wheels later; the texts are shown
				// as cut, keeping their leading zeros.
				start1_v = Integer.valueOf(start_time1);
				start2_v = Integer.valueOf(start_time2);
				end1_v = Integer.valueOf(end_time1);
				end2_v = Integer.valueOf(end_time2);
				start_hour_time.setText(start_time1);
				start_min_time.setText(start_time2);
				end_hour_time.setText(end_time1);
				end_min_time.setText(end_time2);
			}
			else
			{
				// The hour comes in 24-hour form from the Date getters, and the end uses this same
				// hour.
				hours_s = String.valueOf(calendar.getTime().getHours());
				// Minutes are rounded down to a multiple of 5, and the end is five minutes later
				// in the same hour but no later than 55, e.g. 14:37 gives start 35 and end 40.
				minutes_s =  String.valueOf(calendar.getTime().getMinutes() - (calendar.getTime().getMinutes() % 5));
				end_minutes_s = String.valueOf((calendar.getTime().getMinutes() - (calendar.getTime().getMinutes() % 5)) + 5);
				// Clamping only happens for minutes 55 to 59: 14:57 gives start 55 and a raw end
				// of 60, stored as 55, so start and end are equal.
				if(end_minutes_s.equals("60"))
					{
						end_minutes_s = "55";
					}
				start1_v = Integer.valueOf(hours_s);
				start2_v = Integer.valueOf(minutes_s);
				end1_v = start1_v;
				end2_v = Integer.valueOf(end_minutes_s);
				// Values below 10 get a leading zero so every text is two digits, e.g. hour 9
				// becomes "09"; the close handlers parse them back with Integer.valueOf.
				if(start1_v <= 9)
				{
					start_hour_time.setText("0" + hours_s);
				}
				else
				{
					start_hour_time.setText(hours_s);
				}
				if(start2_v <= 9)
				{
					start_min_time.setText("0" + minutes_s);
				}
				else
				{
					start_min_time.setText(minutes_s);
				}
				if(end1_v <= 9)
				{
					end_hour_time.setText("0" + hours_s);
				}
				else
				{
					end_hour_time.setText(hours_s);
				}
				if(end2_v <= 9)
				{
					end_min_time.setText("0" + end_minutes_s);
				}
				else
				{
					end_min_time.setText(end_minutes_s);
				}
			}
				// Hours 12 to 23 select PM (index 1), e.g. 14 gives PM and 9 gives AM.
				if(start1_v >= 12)
				{
					every_day_am_pm_show = 1;
				}
				else
				{
					every_day_am_pm_show = 0;
				}
				every_day_hour_show = start1_v;
				every_day_min_show = start2_v;

				
				// This button runs the same check and result as onBackPressed, then finishes the
				// activity.
				Button cancel_bt = (Button) findViewById(R.id.every_day_cencel);  
			    cancel_bt.setSelected(true);  
			    cancel_bt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each time becomes an HHMM number, e.g. 09:30 gives 930 and 17:15 gives 1715,
					// so a plain integer comparison orders them.
					int start = Integer.valueOf((String) start_hour_time.getText())*100+ Integer.valueOf((String) start_min_time.getText());
					int end = Integer.valueOf((String) end_hour_time.getText())*100 + Integer.valueOf((String) end_min_time.getText());
					Log.i(_TAG, String.format("start = %d , end = %d ", start,end));
					// Equal times pass; only an end earlier than the start shows the error dialog
					// and keeps the screen open.
					if (start > end) {
						MsgDialog md = new MsgDialog(ZwaveSceneEveryDay.this, R.string.schedule_schedule_time_error);
						md.Show();
					} else {
		
						Bundle every_day_bundle_return = new Bundle();
						// Builds the result from the shown texts, e.g. "09:30-17:15".
						String every_day_time_show = start_hour_time.getText().toString()+":"+  start_min_time.getText().toString()+"-" +end_hour_time.getText().toString()+":" +end_min_time.getText().toString(); 
						every_day_bundle_return.putString("every_day_time_show",every_day_time_show);
						every_day_bundle_return.putInt("schedule_method_value",schedule_method_value);
							// 傳遞 bundle 給 intent
						Intent every_day_intent_return = new Intent();
						every_day_intent_return.putExtras(every_day_bundle_return);
						Log.i("MaTT", "裡面的 every_day_bundle_return = " + every_day_time_show);
						setResult(RESULT_OK, every_day_intent_return);
						ZwaveSceneEveryDay.this.finish();
					}
				}
                      });       
			    
			   
		    Button ok_bt = (Button) findViewById(R.id.every_day_ok);  
		    // With OK hidden, the screen closes through the button above or the back key.
		    ok_bt.setVisibility(Button.INVISIBLE);
		    
		    final WheelView every_day_min = (WheelView) findViewById(R.id.every_day_min);
			every_day_min.setCyclic(true);
			every_day_min.setViewAdapter(new CountryAdapter(this));
			
		    every_day_min_v = every_day_min.getCurrentItem();
		    
		    
		    every_day_min.addScrollingListener(new OnWheelScrollListener() {
				public void onScrollingStarted(WheelView wheel) {
				}
				public void onScrollingFinished(WheelView wheel) {
					// Wheel index times 5 gives the minute, e.g. index 7 gives 35. The value goes
					// to whichever of the start or end texts has its radio button checked, and to
					// neither if none is.
					every_day_min_v = every_day_min.getCurrentItem()*5;
					if(start.isChecked())
					{
						if(9 >= every_day_min_v)
						{
							start_min_time.setText("0" + String.valueOf(every_day_min_v));
						}
						else
						{
							start_min_time.setText(String.valueOf(every_day_min_v));
						}
					}
					else if(end.isChecked())
					{
						if(9 >= every_day_min_v)
						{
							end_min_time.setText("0" + String.valueOf(every_day_min_v));
						}
						else
						{
							end_min_time.setText(String.valueOf(every_day_min_v));
						}
					}
				}
			});
		    // A start minute of 35 selects index 7.
		    every_day_min.setCurrentItem(every_day_min_show/5);
		    
		    
		    
			final WheelView every_day_ampm = (WheelView) findViewById(R.id.every_day_am_pm);
			String arr2[] = { 
					getResources().getString(R.string.schedule_schedule_am),
					getResources().getString(R.string.schedule_schedule_pm)
				}; 
				
			ArrayWheelAdapter<String> every_day_ampm_Adapter = new ArrayWheelAdapter<String>(this, arr2);
			
			every_day_ampm_Adapter.setItemResource(R.layout.zwave_scene_wheel_text_item);
			every_day_ampm_Adapter.setItemTextResource(R.id.text);
			every_day_ampm.setViewAdapter(every_day_ampm_Adapter);
		    every_day_am_pm_v = every_day_ampm.getCurrentItem();
		    
		    every_day_ampm.addScrollingListener(new OnWheelScrollListener() {
				public void onScrollingStarted(WheelView wheel) {
				}
				public void onScrollingFinished(WheelView wheel) {
					every_day_am_pm_v = every_day_ampm.getCurrentItem();
					// The hour wheel is read through findViewById because its local variable is
					// declared further down; its index 0 to 11 maps to hours 1 to 12.
					every_day_hour_v = ((WheelView) findViewById(R.id.every_day_hour)).getCurrentItem() + 1;
					// PM adds 12 and writes 12 PM as 12, e.g. 3 gives 15 and 12 gives 24, then 12.
					// AM keeps the hour, pads it below 10, and writes 12 AM as 00.
					if(1 == every_day_am_pm_v)
					{
						if(start.isChecked())
						{
							start_hour_time.setText(String.valueOf(every_day_hour_v + 12));
							if (start_hour_time.getText().equals("24")) {
								start_hour_time.setText("12");
							}
						}
						if(end.isChecked())
						{
							end_hour_time.setText(String.valueOf(every_day_hour_v + 12));
							if (end_hour_time.getText().equals("24")) {
								end_hour_time.setText("12");
							}
						}
					}
					else
					{
						if(start.isChecked())
						{
							if(every_day_hour_v <= 9)
							{
								start_hour_time.setText("0" + String.valueOf(every_day_hour_v));
							}
							else
							{
								start_hour_time.setText(String.valueOf(every_day_hour_v));
								if (every_day_hour_v == 12) {
									start_hour_time.setText("00");
								}
							}	
						}
						if(end.isChecked())
						{
							if(every_day_hour_v <= 9)
							{
								end_hour_time.setText("0" + String.valueOf(every_day_hour_v));
							}
							else
							{
								end_hour_time.setText(String.valueOf(every_day_hour_v));
								if (every_day_hour_v == 12) {
									end_hour_time.setText("00");
								}
							}	
						}
					}
				}
			});
			
		    // Uses the PM flag computed from the start hour, after the listener is attached.
		    every_day_ampm.setCurrentItem(every_day_am_pm_show);
		    
		    final WheelView every_day_hour = (WheelView) findViewById(R.id.every_day_hour);
			every_day_hour.setCyclic(true);
			
			String arr3[] = { "1","2","3","4","5","6","7","8","9","10","11","12"}; 
			ArrayWheelAdapter<String> every_day_hour_Adapter = new ArrayWheelAdapter<String>(this, arr3);
			every_day_hour_Adapter.setTextSize(18);
			every_day_hour_Adapter.setItemResource(R.layout.zwave_scene_wheel_text_item);
			every_day_hour_Adapter.setItemTextResource(R.id.text);
			every_day_hour.setViewAdapter(every_day_hour_Adapter);
		    every_day_hour_v = every_day_hour.getCurrentItem() + 1;
		    
		    every_day_hour.addScrollingListener(new OnWheelScrollListener() {
				public void onScrollingStarted(WheelView wheel) {
				}
				public void onScrollingFinished(WheelView wheel) {
					// Same conversion as the AM/PM listener, e.g. PM with hour 11 writes 23, and
					// AM with hour 12 writes 00.
					every_day_am_pm_v = every_day_ampm.getCurrentItem();
					every_day_hour_v = every_day_hour.getCurrentItem() + 1;
					if(1 == every_day_am_pm_v)
					{
						if(start.isChecked())
						{
						    start_hour_time.setText(String.valueOf(every_day_hour_v + 12));
							if(start_hour_time.getText().equals("24"))
							{
								start_hour_time.setText("12");
							}
						}
						if(end.isChecked())
						{
							end_hour_time.setText(String.valueOf(every_day_hour_v + 12));
							if (end_hour_time.getText().equals("24")) {
								end_hour_time.setText("12");
							}
						}
					}
					else
					{
						if(start.isChecked())
						{
							if(every_day_hour_v <= 9)
							{
								start_hour_time.setText("0" + String.valueOf(every_day_hour_v));
							}
							else
							{
								start_hour_time.setText(String.valueOf(every_day_hour_v));
								if (start_hour_time.getText().equals("12")) {
									start_hour_time.setText("00");
								}
							}	
						}
						
						if(end.isChecked())
						{
							if(every_day_hour_v <= 9)
							{
								end_hour_time.setText("0" + String.valueOf(every_day_hour_v));
							}
							else
							{
								end_hour_time.setText(String.valueOf(every_day_hour_v));
								if (end_hour_time.getText().equals("12")) {
									end_hour_time.setText("00");
								}
							}	
						}
					}
				
				}
			});
		    // The hour wheel item is the hour minus one, e.g. hour 9 selects item 8, which shows
		    // "9".
		    every_day_hour.setCurrentItem(every_day_hour_show-1);
		    
			//focus start time
		    start.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) { 
					
					// Resets the wheels from the start time loaded in onCreate (start1_v,
					// start2_v), not from the start texts as currently edited.
					if(start1_v >= 12)
					{
						every_day_am_pm_show = 1;
					}
					else
					{
						every_day_am_pm_show = 0;
					}
					every_day_hour_show = start1_v;
					every_day_min_show = start2_v;
					
					every_day_min.setCurrentItem(every_day_min_show/5);
				    every_day_ampm.setCurrentItem(every_day_am_pm_show);
				    every_day_hour.setCurrentItem(every_day_hour_show-1);
				    
				    
				    // Also rewrites the start texts with the loaded values: from the schedule
				    // string when one was given, otherwise from the current-time strings.
				    if(schedule_info != null)
					{
				    	start_hour_time.setText(start_time1);
						start_min_time.setText(start_time2);
				    	
					}
					else
					{
						
						if(start1_v <= 9)
						{
							start_hour_time.setText("0" + hours_s);
						}
						else
						{
							start_hour_time.setText(hours_s);
						}
						if(start2_v <9 )
						{
							start_min_time.setText("0" + minutes_s);
						}
						else
						{
							start_min_time.setText(minutes_s);
						}
						
					}
				}
			});
			
		    
		    end.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) { 
					// Mirrors the start handler for the end time, using end1_v, end2_v and the end
					// texts.
					if(end1_v >= 12)
					{
						every_day_am_pm_show = 1;
					}
					else
					{
						every_day_am_pm_show = 0;
					}
					every_day_hour_show = end1_v;
					every_day_min_show = end2_v;
					
					every_day_min.setCurrentItem(every_day_min_show/5);
				    every_day_ampm.setCurrentItem(every_day_am_pm_show);
				    every_day_hour.setCurrentItem(every_day_hour_show-1);
					
				    if(schedule_info != null)
					{
				    	end_hour_time.setText(end_time1);
						end_min_time.setText(end_time2);
					}
					else
					{   
							
						if(end1_v <= 9)
						{
							end_hour_time.setText("0" + hours_s);
						}
						else
						{
							end_hour_time.setText(hours_s);
						}
						if(end2_v <9)
						{
							end_min_time.setText("0" +end_minutes_s);
						}
						else
						{
							end_min_time.setText(end_minutes_s);
						}
						
						
					}
				}
			});
		    
		}else {
			Log.e(_TAG, "Error - bundle is NULL");
			ZwaveSceneEveryDay.this.finish();
		}	
		
		
	}
	/**
	 * The back key follows the same rule as the button: it leaves only when start is not after
	 * end, and it sets the result before super finishes the activity.
	 */
	@Override
	public void onBackPressed() {
        int start = Integer.valueOf((String) start_hour_time.getText())*100+ Integer.valueOf((String) start_min_time.getText());
		int end = Integer.valueOf((String) end_hour_time.getText())*100 + Integer.valueOf((String) end_min_time.getText());
		Log.i(_TAG, String.format("start = %d , end = %d ", start,end));
		if (start > end) {
			MsgDialog md = new MsgDialog(ZwaveSceneEveryDay.this, R.string.schedule_schedule_time_error);
			md.Show();
		} else {

			Bundle every_day_bundle_return = new Bundle();
			String every_day_time_show = start_hour_time.getText().toString()+":"+  start_min_time.getText().toString()+"-" +end_hour_time.getText().toString()+":" +end_min_time.getText().toString(); 
			every_day_bundle_return.putString("every_day_time_show",every_day_time_show);
			every_day_bundle_return.putInt("schedule_method_value",schedule_method_value);
				// 傳遞 bundle 給 intent
			Intent every_day_intent_return = new Intent();
			every_day_intent_return.putExtras(every_day_bundle_return);
			Log.i("MaTT", "裡面的 every_day_bundle_return = " + every_day_time_show);
			setResult(RESULT_OK, every_day_intent_return);
			super.onBackPressed();
		}
    }
	
	
	/**
	 * Minute wheel adapter with twelve labels in 5-minute steps, so an item's index times 5 equals
	 * its label's value.
	 */
	private class CountryAdapter extends AbstractWheelTextAdapter {
		
		private String countries[] = new String[]{
		    "00", "05", "10", "15",
		    "20", "25", "30", "35",
		    "40", "45","50", "55"};

		/**
		 * Rows inflate zwave_scene_wheel_text_item and put the label in its R.id.text view,
		 * replacing the layout given to the super constructor.
		 */
		protected CountryAdapter(Context context) {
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
			return countries.length;
		}
		
		@Override
		protected CharSequence getItemText(int index) {
			return countries[index];
		}
	}
	
	
	

}

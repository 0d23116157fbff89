/*
 * Lets the user pick a weekly time window and a set of weekdays, then hands them back to the
 * calling activity as its result. onCreate reads the incoming extras and fills the start and end
 * hour and minute labels, either from the digits of an existing schedule string or from the
 * current clock. It also ticks the day boxes from a seven-bit mask. Three wheels (minute, AM/PM,
 * hour) rewrite whichever label pair the start or end radio button selects, and those radio
 * buttons put the wheels back to the values stored at creation. Confirming through the
 * every_day_cencel button or Back rebuilds the mask and refuses an empty mask or a start later
 * than the end; otherwise it returns "HH:MM-HH:MM" with the mask and the method value.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.ZwaveShareData;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * The live selection is held in the four label TextViews, and the returned result is read from
 * them. The parsed times are also kept as text (start_time1/2, end_time1/2) and as ints (start1_v
 * and the rest) so the radio button handlers can restore the values from creation.
 */
public class ZwaveSceneEveryWeek extends Activity{

	private static final String _TAG = "mCamView-OtherSettingsScheduleingsEveryWeek";

	/**
	 * Collects only the digit characters of schedule_info; it starts empty and the parsing loop in
	 * onCreate appends to it.
	 */
	String info = "";
	
	char digitChar;
	
	void showToast(CharSequence msg) 
	{
		Toast.makeText (this, msg, Toast.LENGTH_SHORT).show();
	}
	
	Bundle bundle;
	CameraData cameraData;
	RadioButton start;
	RadioButton end;
	TextView start_hour_time;
	TextView end_hour_time;
	TextView start_min_time;
	TextView end_min_time;
	
	/**
	 * Start hour and minute and end hour and minute, with hours in 24-hour form; set once in
	 * onCreate and read again by the radio button handlers.
	 */
	int start1_v,start2_v,end1_v,end2_v;
	int every_week_min_v;
	int every_week_am_pm_v;
	int every_week_hour_v;
	/**
	 * Weekday mask rebuilt on each confirm: 0x01 is the Sunday box up to 0x40 for Saturday, so
	 * Monday plus Friday gives 2 + 32 = 34.
	 */
	int weekday_flag_return_v;
	
	/**
	 * Unpadded strings taken from the clock; filled only when no schedule string was passed, and
	 * reused by the radio handlers in that case.
	 */
	String hours_s;
	String minutes_s;
	String end_minutes_s;
	String start_time1;
	String start_time2;
	String end_time1;
	String end_time2;
	String schedule_info;
	char unusedChar ;
	
	/**
	 * Wheel positions still to be applied: AM/PM index 0 or 1, hour in 24-hour form, and minute.
	 */
	int every_week_am_pm_show;
	int every_week_hour_show;
	int every_week_min_show;
	
	int curYear;
	
	/**
	 * Incoming mask, read only when a schedule string is present; otherwise it keeps its default
	 * of 0 and every day box is unchecked.
	 */
	int weekday_flag_state_value;
	/**
	 * Passed through unchanged from the incoming extras into the returned bundle.
	 */
	int schedule_method_value;
	
	ZwaveShareData 	shareData = ZwaveShareData.instance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		NewHomeListPage.skip_check_network= true;
		
		ControlProcess.getInstance().addActivity(this);
		
		bundle = 	this.getIntent().getExtras();
		cameraData=	(CameraData) bundle.getSerializable("CameraData");

		setContentView(R.layout.zwave_scene_every_week);
		
		
		// Installs CrashHandler as the default handler for uncaught exceptions unless
		// SplashScreen.disable_chash_handle is set.
		if (!SplashScreen.disable_chash_handle) 
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		
		// The font is loaded from assets and applied through shareData to every view under the
		// relayout root, then again in bold to the title.
		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup)findViewById(R.id.relayout);
		shareData.setFont(root,mFont);
		
		Button title_half = (Button)findViewById(R.id.title_bt);
		int title_len = title_half.getText().length();
		title_half.setTypeface(mFont, Typeface.BOLD);
		// Titles shorter than five characters get size 38 and longer ones 24, so a four-letter
		// title is drawn at 38.
		if(5 > title_len)
			title_half.setTextSize(38); 
		else
			title_half.setTextSize(24);
		
		Calendar calendar = Calendar.getInstance();
		
		start_hour_time = (TextView) findViewById(R.id.start_time_hour_tx);
		end_hour_time = (TextView) findViewById(R.id.end_time_hour_tx);
		start_min_time = (TextView) findViewById(R.id.start_time_min_tx);
		end_min_time = (TextView) findViewById(R.id.end_time_min_tx);
		start = (RadioButton) findViewById(R.id.schedule_start_time_rb);
		end = (RadioButton) findViewById(R.id.schedule_end_time_rb);
		
		sun = (CheckBox) findViewById(R.id.scheduling_7);
		// setSelected changes only the selected state, not the checked state; the checked state
		// comes from the mask further down.
		sun.setSelected(true);
		mon = (CheckBox) findViewById(R.id.scheduling_1);
		mon.setSelected(true);
		tue = (CheckBox) findViewById(R.id.scheduling_2);
		tue.setSelected(true);
		wen = (CheckBox) findViewById(R.id.scheduling_3);
		wen.setSelected(true);
		thu = (CheckBox) findViewById(R.id.scheduling_4);
		thu.setSelected(true);
		fri = (CheckBox) findViewById(R.id.scheduling_5);
		fri.setSelected(true);
		sat = (CheckBox) findViewById( R.id.scheduling_6);
		sat.setSelected(true);
		
		curYear = calendar.get(Calendar.YEAR);
		
		if(bundle!=null)
		{
			// When no schedule string is passed this is null, and the clock-based branch below
			// fills the labels instead.
			schedule_info = (String) bundle.getSerializable("schedule_info");
			schedule_method_value = (bundle.getInt("schedule_method_value"));
			
			Log.i("MaTT", "傳入值 schedule_method_value = " + schedule_method_value );
			
			if(schedule_info != null)
			{	
				weekday_flag_state_value = (bundle.getInt("weekday_flag_state_value"));
				
			       // Keeps characters '0' to '9' and drops separators, so "08:30-17:45" leaves
			       // info as "08301745".
			       for (int i = 0; i < schedule_info.length(); i++) 
			       {  
	    		     int tmp = (int) schedule_info.charAt(i); //字串轉整數
	    		     if (tmp>=48 && tmp<=57) //只取出數字資料(0-9), 0-9，對應的 ASCII為48-57
			         {              		         
			          System.out.println(schedule_info.charAt(i));   	 
			           digitChar = schedule_info.charAt(i);    	
			       	   info = info +String.valueOf(digitChar);	
			          }
			       }

				// The short form needs at least 8 digits and the long form at least 24, or
				// substring throws. With "08301745" the start is 08:30 and the end is 17:45.
				if(9<info.length()) 						// long form: times start at digit 8 and digit 20
				{
					start_time1 = info.substring(8, 10);
				    start_time2 = info.substring(10, 12);		
					end_time1 = info.substring(20, 22);
					end_time2 = info.substring(22, 24);
				}else
				{
					start_time1 = info.substring(0 ,2);
				    start_time2 = info.substring(2 ,4);						
					end_time1 = info.substring(4, 6);
					end_time2 = info.substring(6, 8);	
				}

				// Integer.valueOf turns "08" into 8, so the ints drive the wheel positions while
				// the labels keep their leading zeros.
				start1_v= Integer.valueOf(start_time1);
				start2_v= Integer.valueOf(start_time2);			
				end1_v = Integer.valueOf(end_time1);
				end2_v = Integer.valueOf(end_time2);
				
				start_hour_time.setText(start_time1);
				start_min_time.setText(start_time2);
				end_hour_time.setText(end_time1);
				end_min_time.setText(end_time2);
			}else
			{
				hours_s = String.valueOf(calendar.getTime().getHours());
				// The start minute is rounded down to a multiple of 5 and the end is 5 minutes
				// later, but no later than minute 55 of the same hour. For example, 14:47 gives
				// start 14:45 and end 14:50.
				minutes_s= String.valueOf(calendar.getTime().getMinutes()-calendar.getTime().getMinutes()%5);
				end_minutes_s = String.valueOf(calendar.getTime().getMinutes()-calendar.getTime().getMinutes()%5+5);
				if(end_minutes_s.equals("60"))
				{
					end_minutes_s = "55";
				}
				// The end hour is always the start hour. At 14:57 the start rounds to 55 and the
				// end first becomes 60 and then 55, so both are 14:55.
				start1_v= Integer.valueOf(hours_s);
				start2_v= Integer.valueOf(minutes_s);			
				end1_v = start1_v;
				end2_v = Integer.valueOf(end_minutes_s);
				
				// Single-digit values get a leading zero so each label is two characters, e.g. 7
				// gives "07"; the end hour label reuses hours_s because it equals the start hour.
				if(start1_v<=9)
					start_hour_time.setText("0"+hours_s);
				else
					start_hour_time.setText(hours_s);
				
				if(start2_v<=9)
					start_min_time.setText("0"+minutes_s);
				else
					start_min_time.setText(minutes_s);
				
				if(end1_v<=9)
					end_hour_time.setText("0"+hours_s);
				else
					end_hour_time.setText(hours_s);
				
				if(end2_v<=9)
					end_min_time.setText("0"+end_minutes_s);
				else
					end_min_time.setText(end_minutes_s);
			}
			// Hours 12 to 23 select index 1 (PM) and hours 0 to 11 select index 0 (AM). These show
			// values position the wheels below after their listeners are attached.
			if(start1_v>=12 )
				every_week_am_pm_show = 1;
			else
				every_week_am_pm_show = 0;		
			every_week_hour_show = start1_v;		
			every_week_min_show = start2_v;

			// Each bit sets one box. A mask of 62 (0x3E) checks the five boxes from mon to fri and
			// clears sun and sat.
			if((weekday_flag_state_value&0x01)>0 )
				sun.setChecked(true);
			else
				sun.setChecked(false);
			
			
			if((weekday_flag_state_value&0x02)>0 )
				mon.setChecked(true);
			else
				mon.setChecked(false);
			
			if((weekday_flag_state_value&0x04)>0 )
				tue.setChecked(true);
			else
				tue.setChecked(false);
			
			if((weekday_flag_state_value&0x08)>0 )
				wen.setChecked(true);
			else
				wen.setChecked(false);
			
			if((weekday_flag_state_value&0x10)>0 )
				thu.setChecked(true);
			else
				thu.setChecked(false);
			
			if((weekday_flag_state_value&0x20)>0 )
				fri.setChecked(true);
			else
				fri.setChecked(false);
			
			if((weekday_flag_state_value&0x40)>0 )
				sat.setChecked(true);
			else
				sat.setChecked(false);

			// Although its id reads as cancel, this button confirms: it runs the same mask and
			// time checks as onBackPressed and can close the activity with RESULT_OK.
			Button cancel_bt =(Button) findViewById(R.id.every_day_cencel);
			cancel_bt.setSelected(true);
			cancel_bt.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					weekday_flag_return_v = 0;
					if(sun.isChecked())
						weekday_flag_return_v = weekday_flag_return_v+1;
					if(mon.isChecked())
						weekday_flag_return_v = weekday_flag_return_v+2;
					if(tue.isChecked())
						weekday_flag_return_v = weekday_flag_return_v+4;
					if(wen.isChecked())
						weekday_flag_return_v = weekday_flag_return_v+8;
					if(thu.isChecked())
						weekday_flag_return_v = weekday_flag_return_v+16;
					if(fri.isChecked())
						weekday_flag_return_v = weekday_flag_return_v+32;
					if(sat.isChecked())
						weekday_flag_return_v = weekday_flag_return_v+64;

					// Only a mask with at least one day goes on to the time check; an empty mask
					// shows an error dialog instead.
					if(0!=weekday_flag_return_v)
					{
						// Each label pair becomes an HHMM number, so 08:30 gives 830 and 17:45
						// gives 1745. A start greater than the end shows the time error and keeps
						// the activity open; equal times are accepted. The labels must hold
						// numeric text for valueOf to succeed.
						int start = Integer.valueOf( (String) start_hour_time.getText())*100 + Integer.valueOf( (String) start_min_time.getText());
						int end = Integer.valueOf( (String) end_hour_time.getText())*100 + Integer.valueOf( (String) end_min_time.getText());
						Log.i(_TAG, String.format("start = %d , end = %d ",start,end));

						if( start > end) {
							MsgDialog	md =	new MsgDialog(ZwaveSceneEveryWeek.this, R.string.schedule_schedule_time_error );
							md.Show();
						} else {
							// The caller receives the text window, the weekday mask and the
							// unchanged schedule_method_value.
							Bundle every_week_bundle_return = new Bundle();
							String every_week_time_show = start_hour_time.getText().toString() + ":" + start_min_time.getText().toString() + "-" + end_hour_time.getText().toString() + ":" + end_min_time.getText().toString(); 
							every_week_bundle_return.putString("every_week_time_show", every_week_time_show );
							
							every_week_bundle_return.putInt("weekday_flag_return_v", weekday_flag_return_v);
							every_week_bundle_return.putInt("schedule_method_value", schedule_method_value);

							Intent every_week_intent_return = new Intent();
							every_week_intent_return.putExtras(every_week_bundle_return);
							Log.i("MaTT", "裡面的 every_week_bundle_return = " + every_week_time_show );
							ZwaveSceneEveryWeek.this.setResult(RESULT_OK,every_week_intent_return);
							ZwaveSceneEveryWeek.this.finish();
						}
					}
					else
					{
						// The dialog's click listener does nothing, so dismissing it leaves the
						// user on this screen to pick a day.
						MsgDialog week_info =new MsgDialog(ZwaveSceneEveryWeek.this, R.string.error, R.string.schedule_schedule_select_day_error_info, false, R.string.ok, new DialogInterface.OnClickListener(){
	    					public void onClick(DialogInterface dialog, int id)
	    					{
	    					}});
	    					week_info.Show();
					}
				}
			});
			
			// The button with id every_day_ok is kept hidden; confirming goes through the
			// every_day_cencel button or Back.
			Button ok_bt =(Button) findViewById(R.id.every_day_ok);		
			ok_bt.setVisibility(View.INVISIBLE);
				
			//Min 
			final WheelView every_day_min = (WheelView) findViewById(R.id.every_day_min);
			// The wheel is cyclic over the adapter's 12 labels. Item index times 5 gives the
			// minute, so item 9 is 45.
			every_day_min.setCyclic(true);
			every_day_min.setViewAdapter(new CountryAdapter(this));
			every_week_min_v = every_day_min.getCurrentItem();
			every_day_min.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}
				
			public void onScrollingFinished(WheelView wheel) {
				every_week_min_v = every_day_min.getCurrentItem()*5;
				// Only the label pair of the checked radio button is rewritten; if neither is
				// checked the labels stay as they are.
				if( start.isChecked())
				{
					if(9 >= every_week_min_v)
						start_min_time.setText("0"+String.valueOf(every_week_min_v));
					else
						start_min_time.setText(String.valueOf(every_week_min_v));
				}else if( end.isChecked())
				{
					if(9 >= every_week_min_v)
						end_min_time.setText("0"+String.valueOf(every_week_min_v));
					else
						end_min_time.setText(String.valueOf(every_week_min_v));
				}
			}
		});	
			// Integer division picks the wheel item, so a parsed minute of 47 shows item 9 ("45")
			// while the label keeps "47" until the wheel is scrolled.
			every_day_min.setCurrentItem(every_week_min_show/5);		
			//Min end

			//AM PM  
			final WheelView every_day_ampm = (WheelView) findViewById(R.id.every_day_am_pm);
			// Two entries: index 0 is the AM string and index 1 the PM string, and the hour
			// listeners compare against these indices.
			ArrayWheelAdapter<String> every_day_ampm_Adapter =  new ArrayWheelAdapter<String>(this, new String[] {getResources().getString(R.string.schedule_schedule_am), getResources().getString(R.string.schedule_schedule_pm)});
			every_day_ampm_Adapter.setItemResource(R.layout.zwave_scene_wheel_text_item);
			every_day_ampm_Adapter.setItemTextResource(R.id.text);
			every_day_ampm.setViewAdapter(every_day_ampm_Adapter);
			every_week_am_pm_v = every_day_ampm.getCurrentItem();
			every_day_ampm.addScrollingListener(new OnWheelScrollListener() {
				public void onScrollingStarted(WheelView wheel) {
				}
			
				public void onScrollingFinished(WheelView wheel) {
					every_week_am_pm_v=every_day_ampm.getCurrentItem();
					// The hour wheel is looked up by id here because its local variable is
					// declared further down.
					every_week_hour_v = ((WheelView) findViewById(R.id.every_day_hour)).getCurrentItem() + 1;
					// Index 1 is PM, which adds 12 to the hour: 5 becomes "17", and 12 would
					// become "24", so it is put back to "12" (noon). In AM, 12 becomes "00"
					// (midnight). The hour used here is the one the hour wheel shows.
					if(1 == every_week_am_pm_v)
					{
						if( start.isChecked())
						{
							start_hour_time.setText(String.valueOf(every_week_hour_v+12));
							if(start_hour_time.getText().equals("24"))
							{
								start_hour_time.setText("12");
							}
						}
						if( end.isChecked())
						{
							end_hour_time.setText(String.valueOf(every_week_hour_v+12));
							
							if(end_hour_time.getText().equals("24"))
							{
								end_hour_time.setText("12");
							}
						}
					}else
					{
						if( start.isChecked())
						{
							if(9 >= every_week_hour_v)
								start_hour_time.setText("0"+String.valueOf(every_week_hour_v));
							else
							{
								start_hour_time.setText(String.valueOf(every_week_hour_v));
								if(every_week_hour_v== 12)
								{
									start_hour_time.setText("00");
								}
								
							}
						}
						if( end.isChecked())
						{
							if(9 >= every_week_hour_v)
								end_hour_time.setText("0"+String.valueOf(every_week_hour_v));
							else
							{
								end_hour_time.setText(String.valueOf(every_week_hour_v));
								if(every_week_hour_v== 12)
								{
									end_hour_time.setText("00");
								}
							}
						}
					} 
				}
			});	
			every_day_ampm.setCurrentItem(every_week_am_pm_show);			
			//AM PM end

			//hour 
			final WheelView every_day_hour = (WheelView) findViewById(R.id.every_day_hour);
			every_day_hour.setCyclic(true);
			ArrayWheelAdapter<String> every_day_hour_Adapter =  new ArrayWheelAdapter<String>(this, new String[] {"1", "2", "3", "4", "5" , "6", "7", "8", "9", "10", "11", "12" });
			every_day_hour_Adapter.setTextSize(18);
			every_day_hour_Adapter.setItemResource(R.layout.zwave_scene_wheel_text_item);
			every_day_hour_Adapter.setItemTextResource(R.id.text);
			every_day_hour.setViewAdapter(every_day_hour_Adapter);
			every_week_hour_v =every_day_hour.getCurrentItem();
			every_week_hour_v += 1 ;
			every_day_hour.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}
			
			public void onScrollingFinished(WheelView wheel) {
				// Uses the same conversion as the AM/PM listener: index 4 in PM gives "17", index
				// 11 in PM gives 24 and becomes "12", and index 11 in AM becomes "00".
				every_week_am_pm_v=every_day_ampm.getCurrentItem();
				every_week_hour_v =every_day_hour.getCurrentItem();	
				every_week_hour_v += 1 ;
				if(1 == every_week_am_pm_v)
				{
					if( start.isChecked())
					{
						start_hour_time.setText(String.valueOf(every_week_hour_v+12));
						
						if(start_hour_time.getText().equals("24"))
						{
							start_hour_time.setText("12");
						}
					}
					if( end.isChecked())
					{
						end_hour_time.setText(String.valueOf(every_week_hour_v+12));
						
						if(end_hour_time.getText().equals("24"))
						{
							end_hour_time.setText("12");
						}
					}
				}else
				{
					if( start.isChecked())
					{
						if(9 >= every_week_hour_v)
							start_hour_time.setText("0"+String.valueOf(every_week_hour_v));
						else
						{
							start_hour_time.setText(String.valueOf(every_week_hour_v));
							// Here the AM 12 case is found by comparing the label text with "12"
							// rather than comparing the int.
							if(start_hour_time.getText().equals("12"))
							{
								start_hour_time.setText("00");
							}
						}
					}
					if( end.isChecked())
					{
						if(9 >= every_week_hour_v)
							end_hour_time.setText("0"+String.valueOf(every_week_hour_v));
						else
						{
							end_hour_time.setText(String.valueOf(every_week_hour_v));
							if(end_hour_time.getText().equals("12"))
							{
								end_hour_time.setText("00");
							}
						}
					}
				}
			 }
		
			});	
			// The wheel index is the 24-hour value minus one. For hours 1 to 12 this picks the
			// matching entry, e.g. 9 selects index 8, which shows "9".
			every_day_hour.setCurrentItem(every_week_hour_show-1);
			//hour end
			
			start.setOnClickListener(new View.OnClickListener() {
				// Moves the wheels back to the start values captured at creation. It then resets
				// the start labels to those values, dropping any wheel edits made to the start.
				public void onClick(View v) {

					if(start1_v>=12 )
						every_week_am_pm_show = 1;
					else
						every_week_am_pm_show = 0;		
					every_week_hour_show = start1_v;		
					every_week_min_show = start2_v;

					every_day_min.setCurrentItem(every_week_min_show/5);		
					every_day_ampm.setCurrentItem(every_week_am_pm_show);
					every_day_hour.setCurrentItem(every_week_hour_show-1);	

					// With a schedule string the parsed texts are restored; otherwise the clock
					// strings are padded again.
					if(schedule_info != null)
					{
						start_hour_time.setText(start_time1);
						start_min_time.setText(start_time2);
					}else
					{
						if(start1_v<=9)
							start_hour_time.setText("0"+hours_s);
						else
							start_hour_time.setText(hours_s);
						
						if(start2_v<9)
							start_min_time.setText("0"+minutes_s);
						else
							start_min_time.setText(minutes_s);
					}
				}
			});	
			end.setOnClickListener(new View.OnClickListener() {
				// Mirrors the start handler for the end time, using end1_v, end2_v and the end
				// texts.
				public void onClick(View v) {

					if(end1_v>=12 )
						every_week_am_pm_show = 1;
					else
						every_week_am_pm_show = 0;		
					every_week_hour_show = end1_v;		
					every_week_min_show = end2_v;

					every_day_min.setCurrentItem(every_week_min_show/5);
					every_day_ampm.setCurrentItem(every_week_am_pm_show);
					every_day_hour.setCurrentItem(every_week_hour_show-1);	
					
					if(schedule_info!= null)
					{
						end_hour_time.setText(end_time1);
						end_min_time.setText(end_time2);
					}else
					{
						if(end1_v<=9)
							end_hour_time.setText("0"+hours_s);
						else
							end_hour_time.setText(hours_s);
						
						if(end2_v<9)
							end_min_time.setText("0"+end_minutes_s);
						else
							end_min_time.setText(end_minutes_s);
					}
				}
			});		
		}else
		{
			// Without extras the activity closes without setting a result.
			Log.e(_TAG, "Error - bundle is NULL");
			finish();
		}
	}
	
	/**
	 * Back follows the same checks as the confirm button and never calls the superclass. It closes
	 * only through finish, so an empty mask or a start later than the end keeps the screen open
	 * behind the dialog.
	 */
	@Override 
	 public void onBackPressed() {
		// Adds each checked box's bit value; with sun and sat checked the mask is 1 + 64 = 65.
		weekday_flag_return_v = 0;
		if(sun.isChecked())
			weekday_flag_return_v = weekday_flag_return_v+1;
		if(mon.isChecked())
			weekday_flag_return_v = weekday_flag_return_v+2;
		if(tue.isChecked())
			weekday_flag_return_v = weekday_flag_return_v+4;
		if(wen.isChecked())
			weekday_flag_return_v = weekday_flag_return_v+8;
		if(thu.isChecked())
			weekday_flag_return_v = weekday_flag_return_v+16;
		if(fri.isChecked())
			weekday_flag_return_v = weekday_flag_return_v+32;
		if(sat.isChecked())
			weekday_flag_return_v = weekday_flag_return_v+64;
		if(0!=weekday_flag_return_v)
		{		

		
			// Same HHMM comparison as the confirm button: 12:00 gives 1200 and 00:30 gives 30, so
			// 12:00-00:30 is refused.
			int start = Integer.valueOf( (String) start_hour_time.getText())*100 + Integer.valueOf( (String) start_min_time.getText());
			int end = Integer.valueOf( (String) end_hour_time.getText())*100 + Integer.valueOf( (String) end_min_time.getText());
			Log.i(_TAG, String.format("start = %d , end = %d ",start,end));
			
			if( start > end) {
				
				MsgDialog	md =	new MsgDialog(ZwaveSceneEveryWeek.this, R.string.schedule_schedule_time_error );
				md.Show();
				
			} else {
				
				Bundle every_week_bundle_return = new Bundle();
				
				String every_week_time_show = start_hour_time.getText().toString()+ ":"+ start_min_time.getText().toString()+"-"+ end_hour_time.getText().toString()+ ":"+ end_min_time.getText().toString();
				
				every_week_bundle_return.putString("every_week_time_show",every_week_time_show);
				
				every_week_bundle_return.putInt("weekday_flag_return_v", weekday_flag_return_v);
				every_week_bundle_return.putInt("schedule_method_value", schedule_method_value);
				
				Intent every_week_intent_return = new Intent();
				every_week_intent_return.putExtras(every_week_bundle_return);
				Log.i("MaTT", "裡面的 every_week_bundle_return = " + every_week_time_show );
				ZwaveSceneEveryWeek.this.setResult(RESULT_OK,every_week_intent_return);
				ZwaveSceneEveryWeek.this.finish();
				
			}
			
		}
		else
		{
			MsgDialog week_info =new MsgDialog(ZwaveSceneEveryWeek.this, R.string.error, R.string.schedule_schedule_select_day_error_info, false, R.string.ok, new DialogInterface.OnClickListener(){
    					public void onClick(DialogInterface dialog, int id)
    					{
    					}});
    					week_info.Show();
		}
	}		 

	/**
	 * Assigned in onCreate and read by both confirm paths to build the mask.
	 */
	CheckBox sun ;
	CheckBox mon ;
	CheckBox tue ;
	CheckBox wen ;
	CheckBox thu ;
	CheckBox fri ;
	CheckBox sat ;

	/**
	 * Supplies the minute wheel with twelve fixed labels in five-minute steps, drawn with the
	 * shared wheel item layout.
	 */
	private class CountryAdapter extends AbstractWheelTextAdapter {
	        // Minute labels in 5-minute steps
	        private String countries[] =  {
	        		"00",
	        		"05",
	        		"10",
	        		"15",
	        		"20",
	        		"25",
	        		"30",
	        		"35",
	        		"40",
	        		"45",
	        		"50",
	        		"55"};

	        protected CountryAdapter(Context context) {
	            // The superclass is given country_layout with no text resource, and the
	            // constructor then switches to the wheel item layout and its text view.
	            super(context, R.layout.country_layout, NO_RESOURCE);
	               setItemResource(R.layout.zwave_scene_wheel_text_item);
	            setItemTextResource(R.id.text);
	        } 

	        @Override
	        public View getItem(int index, View cachedView, ViewGroup parent) {
	            // Adds nothing; the superclass builds or reuses the view and fills it from
	            // getItemText.
	            return super.getItem(index, cachedView, parent);
	        }

	        @Override
	        public int getItemsCount() {
	            // Twelve items, matching the listener's index times 5 so that the last item is
	            // minute 55.
	            return countries.length;
	        }
	        
	        @Override
	        protected CharSequence getItemText(int index) {
	            return countries[index];
	        }
	    }
}

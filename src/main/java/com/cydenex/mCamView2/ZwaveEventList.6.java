package com.cydenex.mCamView2;

import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.ToggleButton;
import com.cydenex.redux.client.BaseListActivity;
import com.cydenex.utility.DeviceUtil;
import com.cydenex.utility.ZwaveAllInfoData;

/**
 * List screen that draws Z-Wave device cells from zd or z_Data and listens to list scrolling. The
 * support_* and isControllable flags are only ever set to true here, so they record which kinds
 * appeared on any cell drawn so far.
 */
public class ZwaveEventList extends BaseListActivity implements AbsListView.OnScrollListener{
	CameraData cd;
	ZwaveAllInfoData zd;
	boolean is_zd = false;
	boolean support_alarm = false;
	boolean support_curtain = false;
	boolean support_switch = false;
	boolean support_multilevel_switch = false;
	boolean isControllable = false;
	/**
	 * Stays true until the first call that reaches a snapshot branch. After that, z_Data status is
	 * never copied into cmd_on_off_status_thread again.
	 */
	boolean first_setting = true;
	boolean is_z_Data = false;
	/**
	 * Starts at -1 and becomes 1 once a zd thermostat entry is drawn; nothing here resets it.
	 */
	int support_thermostat = -1;
	Boolean alarm_switch = false;
	int muti_switch_value;
	SeekBar switch_seek_bar;
	int cmd_on_off_status_thread;
	/**
	 * May stay null, and every use is guarded. The colour branches that touch it keep its checked
	 * state equal to colorPicker_power_on.
	 */
	ToggleButton select_switch_change = null;	
	public ZwaveAllInfoData z_Data;
	/**
	 * Compared with 3 to choose between the two wired door/window icon sets.
	 */
	public int single_cmdLen;
	
	boolean colorPicker_power_on = false;
	
	// Styles one Z-Wave device cell: background, text, padding and colour follow the device's status.
	public Button event_icon_select(int new_pos, Button event_resid)
	{
		// The Button passed in is changed in place and returned. Each branch sets only some of
		// background, text, padding, gravity and colour, and anything a branch leaves alone stays
		// as an earlier call set it. zd takes precedence when both is_zd and is_z_Data are true.
		// With neither set, the Button comes back with only clicking turned off. new_pos must be a
		// valid index into the chosen list, and cd must be set before a temperature or setpoint
		// cell is drawn.
		Button view = event_resid;
		
		// Clicking is turned off on every call, so the cell itself does not consume touches.
		view.setClickable(false);
		
		// cmd_on_off_status_thread is one field shared by every cell, and it is refreshed only
		// from entries whose cmd_class is 37 or 38. For any other entry it keeps the value from
		// the last position that matched. The zd curtain, controllable-alarm, switch and garage
		// branches, and the z_Data colour-switch branch, read it instead of the entry's own
		// status.
		if(is_zd)
		{
			if((37 == zd.cmd_Status_list.get(new_pos).cmd_class) || (38 == zd.cmd_Status_list.get(new_pos).cmd_class))
			{
				cmd_on_off_status_thread = zd.cmd_Status_list.get(new_pos).cmd_on_off_status;
			}
			// Clearing first_setting here means the z_Data snapshot below never runs once is_zd
			// has been true. In the z_Data-only case the snapshot runs on the first call only,
			// even when that entry's cmd_class matched neither value.
			first_setting = false;
		}
		
		if(true == first_setting)
		{
			if(is_z_Data)
			{
				if((37 == z_Data.cmd_Status_list.get(new_pos).cmd_class) || (38 == z_Data.cmd_Status_list.get(new_pos).cmd_class))
				{
					cmd_on_off_status_thread = z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status;
				}
				first_setting = false;
			}
		}
		if(is_zd)
		{
			// This local hides the alarm_switch field, so the switch test at 445 follows
			// zd.alarm_switch, not the field.
			boolean alarm_switch = zd.alarm_switch;
			if(1 == zd.cmd_Status_list.get(new_pos).support_smoke){
				if(1 == zd.cmd_Status_list.get(new_pos).cmd_on_off_status)
				{
					view.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_smoke_on_info));
				} else
				{
					view.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_smoke_off_info));
				}
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_motion){
				if(1 == zd.cmd_Status_list.get(new_pos).cmd_on_off_status)
				{
					view.setBackgroundResource(R.drawable.zwave_motion_trigger_info);
				} else
				{
					view.setBackgroundResource(R.drawable.zwave_motion_normal_info);
				}
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_window_door){
				if(1 == zd.cmd_Status_list.get(new_pos).cmd_on_off_status)
				{
					view.setBackgroundResource(R.drawable.zwave_window_open_info);
				} else
				{
					view.setBackgroundResource(R.drawable.zwave_window_close_info);
				}
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_luminance){
				// The match is case-sensitive: only the exact string "Lux" gets new_home_lux_t,
				// and "lux" gets new_home_lux.
				if(zd.cmd_Status_list.get(new_pos).scale_str.equals("Lux"))
					view.setBackgroundResource(R.drawable.new_home_lux_t);
				else
					view.setBackgroundResource(R.drawable.new_home_lux);
				
				view.setPadding(0, 0, 20, 0);
				
				SpannableString value_spannable_text = new SpannableString(zd.cmd_Status_list.get(new_pos).live_str);
				SpannableString scale_spannable_text = new SpannableString(zd.cmd_Status_list.get(new_pos).scale_str);
				
				value_spannable_text.setSpan(new RelativeSizeSpan(3f), 0, value_spannable_text.length(), 0);
				view.setPadding(0, 0, 20, 0);
				// A value of exactly three characters gets a second RelativeSizeSpan over the same
				// range, and the two factors multiply. "100" renders at 3 × 0.85 = 2.55 times with
				// 55 right padding, while "23" or "1234" stays at 3 times with 20 padding.
				if(3 == value_spannable_text.length())
				{
					view.setPadding(0, 0, 55, 0);
					value_spannable_text.setSpan(new RelativeSizeSpan(0.85f), 0, value_spannable_text.length(), 0);	
				}
				
				scale_spannable_text.setSpan(new RelativeSizeSpan(2.3f), 0, scale_spannable_text.length(), 0);
		    		
		    	view.setText(TextUtils.concat(value_spannable_text ,Html.fromHtml("<font face=\"arial\"><big>" + "" + "</big>")));
				view.setTextColor(getResources().getColor(R.color.white));
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_temperature){
				double temperature_value = (double)0.0;
				int temp_value = 0;
				
				if(null != zd.cmd_Status_list.get(new_pos).live_str)
				{
					// Only a null live_str is skipped here. Any text parseInt rejects, such as
					// "21.5", throws NumberFormatException out of this method. The setpoint
					// branches catch that exception and fall back to 0 instead.
					temperature_value = (double)Integer.parseInt(zd.cmd_Status_list.get(new_pos).live_str);
				}
				SpannableString value_spannable_text;
				SpannableString scale_spannable_text;
				if(1 == cd.temperature_scale_is_Celsius)
				{
					view.setBackgroundResource(R.drawable.new_home_c);
					
					// The match against "°F" ignores case. Any other scale, whether "°C" or
					// something unknown, is shown as received with no conversion.
					if(zd.cmd_Status_list.get(new_pos).scale_str.equalsIgnoreCase("°F"))
					{
						// The double result is truncated toward zero and then clamped at 0. 77°F
						// gives 45 × 5 / 9 = 25 and 50°F gives 10. 20°F gives -6.67, which
						// truncates to -6 and is shown as 0.
						temp_value = (int)((((temperature_value - 32.0)) * 5.0) / 9.0);
						
						if(temp_value < 0)
							temp_value = 0;
						
						value_spannable_text = new SpannableString(new Integer(temp_value).toString());
						scale_spannable_text = new SpannableString("°C");
					}
					else
					{					
						value_spannable_text = new SpannableString(zd.cmd_Status_list.get(new_pos).live_str);
						scale_spannable_text = new SpannableString(zd.cmd_Status_list.get(new_pos).scale_str);						
					}
				}
				else
				{
					view.setBackgroundResource(R.drawable.new_home_f);
					// The match against "°C" ignores case. An already-Fahrenheit or unknown scale
					// is shown unchanged.
					if(zd.cmd_Status_list.get(new_pos).scale_str.equalsIgnoreCase("°C"))
					{
						// For example, 25°C gives 45 + 32 = 77. -18°C gives -0.4, which truncates
						// to 0. -20°C gives -4 and is clamped to 0, so nothing below 0°F is shown.
						temp_value = (int)((temperature_value * 9.0) / 5.0 + 32.0);
						
						if(temp_value < 0)
							temp_value = 0;
						
						value_spannable_text = new SpannableString(new Integer(temp_value).toString());
						scale_spannable_text = new SpannableString("°F");
					}
					else
					{
						value_spannable_text = new SpannableString(zd.cmd_Status_list.get(new_pos).live_str);
						scale_spannable_text = new SpannableString(zd.cmd_Status_list.get(new_pos).scale_str);
					}						
				}
	
				
				view.setPadding(0, 0, 20, 0);
				value_spannable_text.setSpan(new RelativeSizeSpan(3f), 0, value_spannable_text.length(), 0);
				view.setPadding(0, 0, 20, 0);
				if(3 == value_spannable_text.length())
				{
					view.setPadding(0, 0, 55, 0);
					value_spannable_text.setSpan(new RelativeSizeSpan(0.85f), 0, value_spannable_text.length(), 0);	
				}				
				scale_spannable_text.setSpan(new RelativeSizeSpan(2.3f), 0, scale_spannable_text.length(), 0);				
				
				view.setText(TextUtils.concat(value_spannable_text ,Html.fromHtml("<font face=\"arial\"><big>" + "" + "</big>")));
				view.setTextColor(getResources().getColor(R.color.white));
				
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_thermostat){
				// This branch only records that a thermostat exists. The Button keeps whatever
				// background, text and padding it already had.
				support_thermostat = 1;				
			}
			
			else if(1 == zd.cmd_Status_list.get(new_pos).support_setpoint_thermostat){
				
				double temperature_value = 0.0;
				int temp_value = 0;
				Log.e("mCamView-ZwaveEventList", "set thermostat");
	
				try
				{
					// A live_str that parseInt rejects, null included, is read as 0. It then shows
					// as "0", or as 32 when a "°C" value is converted for the Fahrenheit display.
					temperature_value = (double)Integer.parseInt(zd.cmd_Status_list.get(new_pos).live_str);
				}
				catch (NumberFormatException e)
				{
					temperature_value = 0;
				}
				SpannableString value_spannable_text;
				SpannableString scale_spannable_text;
				if(1 == cd.temperature_scale_is_Celsius)
				{
					if(zd.cmd_Status_list.get(new_pos).scale_str.equalsIgnoreCase("°F"))
					{
						// The cast applies to the product before an integer division by 9. 75°F
						// gives (int)215 / 9 = 23, and 70°F gives 190 / 9 = 21. A negative result
						// is then clamped to 0.
						temp_value = (int)((temperature_value - 32.0) * 5.0) / 9;

						if(temp_value < 0)
							temp_value = 0;
						value_spannable_text = new SpannableString(new Integer(temp_value).toString());
						
						view.setPadding(0, 0, 20, 0);
						view.setGravity(Gravity.CENTER);	
						value_spannable_text.setSpan(new RelativeSizeSpan(1.6f), 0, value_spannable_text.length(), 0);
						view.setText(value_spannable_text);
				    	view.setTextColor(getResources().getColor(android.R.color.white));
					}
					else
					{
						value_spannable_text = new SpannableString((int)temperature_value + "");

						view.setPadding(0, 0, 20, 0);
						view.setGravity(Gravity.CENTER);	
						value_spannable_text.setSpan(new RelativeSizeSpan(1.6f), 0, value_spannable_text.length(), 0);
						view.setText(value_spannable_text);
				    	view.setTextColor(getResources().getColor(android.R.color.white));
					}
					view.setBackgroundResource(R.drawable.thermostat_c);
				}
				else
				{
					view.setBackgroundResource(R.drawable.thermostat_f);
					if(zd.cmd_Status_list.get(new_pos).scale_str.equalsIgnoreCase("°C"))
					{	
						temp_value = (int) ((temperature_value * 9.0) / 5.0 + 32.0);
	
						if(temp_value < 0)
								temp_value = 0;
					
						value_spannable_text = new SpannableString(new Integer(temp_value).toString());
						scale_spannable_text = new SpannableString("°F");		
						zd.cmd_Status_list.get(new_pos).live_str = new Integer(temp_value) + "";
					}
					else
					{
						value_spannable_text = new SpannableString(zd.cmd_Status_list.get(new_pos).live_str);
						scale_spannable_text = new SpannableString(zd.cmd_Status_list.get(new_pos).scale_str);
					}
					zd.cmd_Status_list.get(new_pos).scale_str = "°F";
				}
				view.setPadding(0, 0, 20, 0);
				value_spannable_text.setSpan(new RelativeSizeSpan(3f), 0, value_spannable_text.length(), 0);
				view.setPadding(0, 0, 20, 0);
				if(3 == value_spannable_text.length())
				{
					view.setPadding(0, 0, 55, 0);
					value_spannable_text.setSpan(new RelativeSizeSpan(0.85f), 0, value_spannable_text.length(), 0);	
				}			
				
				view.setText(TextUtils.concat(value_spannable_text ,Html.fromHtml("<font face=\"arial\"><big>" + "" + "</big>")));
				view.setTextColor(getResources().getColor(R.color.white));
				
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_scene_control){				
				view.setBackgroundResource(R.drawable.sceneremote);
				SpannableString value_spannable_text;

				value_spannable_text = new SpannableString(zd.cmd_Status_list.get(new_pos).live_str);
				view.setPadding(0, 25, 0, 0);
				view.setGravity(Gravity.CENTER);	
				value_spannable_text.setSpan(new RelativeSizeSpan(2f), 0, value_spannable_text.length(), 0);
				view.setText(value_spannable_text);
		    	view.setTextColor(getResources().getColor(android.R.color.white));
		    	
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_humidity){
				view.setBackgroundResource(R.drawable.new_home_humidity);
				
				SpannableString value_spannable_text = new SpannableString(zd.cmd_Status_list.get(new_pos).live_str);
				SpannableString scale_spannable_text = new SpannableString(zd.cmd_Status_list.get(new_pos).scale_str);
				
				value_spannable_text.setSpan(new RelativeSizeSpan(3f), 0, value_spannable_text.length(), 0);
				view.setPadding(0, 0, 20, 0);
				if(3 == value_spannable_text.length())
				{
					view.setPadding(0, 0, 55, 0);
					value_spannable_text.setSpan(new RelativeSizeSpan(0.85f), 0, value_spannable_text.length(), 0);	
				}
				
				scale_spannable_text.setSpan(new RelativeSizeSpan(2.3f), 0, scale_spannable_text.length(), 0);					
					
				view.setText(TextUtils.concat(value_spannable_text ,Html.fromHtml("<font face=\"arial\"><big>" + "" + "</big>")));
				view.setTextColor(getResources().getColor(R.color.white));
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_ch4){
				view.setBackgroundResource(R.drawable.mol);
				
				SpannableString value_spannable_text = new SpannableString(zd.cmd_Status_list.get(new_pos).live_str);
				SpannableString scale_spannable_text = new SpannableString(zd.cmd_Status_list.get(new_pos).scale_str);
				
				value_spannable_text.setSpan(new RelativeSizeSpan(3f), 0, value_spannable_text.length(), 0);
				view.setPadding(0, 0, 20, 0);
				if(3 == value_spannable_text.length())
				{
					view.setPadding(0, 0, 55, 0);
					value_spannable_text.setSpan(new RelativeSizeSpan(0.85f), 0, value_spannable_text.length(), 0);	
				}
				
				scale_spannable_text.setSpan(new RelativeSizeSpan(2.3f), 0, scale_spannable_text.length(), 0);					
					
				view.setText(TextUtils.concat(value_spannable_text ,Html.fromHtml("<font face=\"arial\"><big>" + "" + "</big>")));
				view.setTextColor(getResources().getColor(R.color.white));
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_battery){
				view.setTextColor(getResources().getColor(R.color.white));
				
				SpannableString value_spannable_text = new SpannableString(zd.cmd_Status_list.get(new_pos).live_str);
				SpannableString scale_spannable_text = new SpannableString(zd.cmd_Status_list.get(new_pos).scale_str);
				
				value_spannable_text.setSpan(new RelativeSizeSpan(3f), 0, value_spannable_text.length(), 0);
				view.setPadding(0, 0, 20, 0);
				if(3 == value_spannable_text.length())
				{
					view.setPadding(0, 0, 55, 0);
					value_spannable_text.setSpan(new RelativeSizeSpan(0.85f), 0, value_spannable_text.length(), 0);	
				}
				
				scale_spannable_text.setSpan(new RelativeSizeSpan(2.3f), 0, scale_spannable_text.length(), 0);					
					
				view.setText(TextUtils.concat(value_spannable_text ,Html.fromHtml("<font face=\"arial\"><big>" + "" + "</big>")));
				
				// The number is parsed after the text is set, so a non-integer live_str throws
				// with the text already changed. The ranges are exactly 100, 75–99, 50–74, 25–49
				// and 0–24. Any other value, negative or above 100, replaces the text with the
				// low-power string at 0.2 times size (1.9 times in the z_Data branch).
				int battery_percent = Integer.parseInt(zd.cmd_Status_list.get(new_pos).live_str);
				
				if(battery_percent == 100){
					
					view.setBackgroundResource(R.drawable.zwave_battery_100_info);
					
				}else if(battery_percent>=75 && battery_percent<100){
					
					view.setBackgroundResource(R.drawable.zwave_battery_80_info);
					
				}else if(battery_percent>=50 && battery_percent<75){

					view.setBackgroundResource(R.drawable.zwave_battery_40_info);	
					
				}else if(battery_percent>=25 && battery_percent<50){
					
					view.setTextColor(getResources().getColor(R.color.white));
					view.setBackgroundResource(R.drawable.zwave_battery_20_info);
				}else if(battery_percent>=0 && battery_percent<25){
					
					view.setTextColor(getResources().getColor(R.color.white));
					view.setBackgroundResource(R.drawable.zwave_battery_0_info);
					
				}else{
					
					view.setTextColor(getResources().getColor(R.color.white));
					view.setBackgroundResource(R.drawable.zwave_battery_0_info);

					SpannableString plug_long_text = new SpannableString(getResources().getString(R.string.zwave_power_low));
					
					plug_long_text.setSpan(new RelativeSizeSpan(0.2f), 0, plug_long_text.length(), 0);
					view.setText(TextUtils.concat(plug_long_text));
					
				}
				// This runs after every range branch, so the cell always ends on new_home_battery.
				// The ranges above decide only the text colour and, outside 0–100, the low-power
				// text.
				view.setBackgroundResource(R.drawable.new_home_battery);

			}else if((1 == zd.cmd_Status_list.get(new_pos).support_alarm) && (0 == zd.cmd_Status_list.get(new_pos).isControllble)){

				if(1 == zd.cmd_Status_list.get(new_pos).cmd_on_off_status){
					view.setBackgroundResource(R.drawable.zwave_info_icon_buzzer_open);
				}else{
					view.setBackgroundResource(R.drawable.buzzer_d);
				}
				
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_wall_controller){
				
				view.setBackgroundResource(R.drawable.zwave_wall_controller);
				
				String temp = zd.cmd_Status_list.get(new_pos).live_str;

				SpannableString value_spannable_text;

				value_spannable_text = new SpannableString("" + temp);
				view.setPadding(0, 0, 0, 0);
				view.setGravity(Gravity.CENTER);	
				value_spannable_text.setSpan(new RelativeSizeSpan(2.3f), 0, value_spannable_text.length(), 0);
				view.setText(value_spannable_text);
				view.setTextColor(getResources().getColor(R.color.deepskyblue));
				
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_co){
				view.setBackgroundResource(R.drawable.co_off);
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_co2){
				view.setBackgroundResource(R.drawable.zwave_info_scene_list);
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_heat){
				view.setBackgroundResource(R.drawable.zwave_info_scene_list);
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_water){
				if(1 == zd.cmd_Status_list.get(new_pos).cmd_on_off_status)
				{
					view.setBackgroundResource(R.drawable.zwave_flooded_info);
				} else
				{
					view.setBackgroundResource(R.drawable.housenoflooding);
				}
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_freeze){
				view.setBackgroundResource(R.drawable.zwave_info_scene_list);
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_tamper){
				if(1 == zd.cmd_Status_list.get(new_pos).cmd_on_off_status)
				{
					view.setBackgroundResource(R.drawable.tamper_on);
				} else
				{
					view.setBackgroundResource(R.drawable.tamper_off);
				}
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_aux){
				view.setBackgroundResource(R.drawable.zwave_info_scene_list);
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_tilt){
				view.setBackgroundResource(R.drawable.zwave_info_scene_list);
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_glass_break){
				view.setBackgroundResource(R.drawable.zwave_info_scene_list);
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_panic){
				view.setBackgroundResource(R.drawable.panic_off);
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_remote_control){
				view.setBackgroundResource(R.drawable.remote);
			}
			else if (1 == zd.cmd_Status_list.get(new_pos).support_curtain){
				support_curtain = true;
				// Both states push muti_switch_value into the seek bar, and only once the bar has
				// been created. Only the background depends on the snapshot.
				if(cmd_on_off_status_thread > 0)
				{
					view.setBackgroundResource(R.drawable.zwave_curtain_on_info);
					if(null != switch_seek_bar)
						switch_seek_bar.setProgress(muti_switch_value);									
				} else
				{
					view.setBackgroundResource(R.drawable.zwave_curtain_off_info);	
					if(null != switch_seek_bar)
						switch_seek_bar.setProgress(muti_switch_value);													
				}
				
			}else if((1 == zd.cmd_Status_list.get(new_pos).isControllble) && (1 == zd.cmd_Status_list.get(new_pos).support_alarm)){
				support_alarm = true;							
				isControllable = true;
				// The snapshot is compared with exactly 1, so any other value shows the closed
				// buzzer. The z_Data branch at 1013 uses the entry's own status and accepts any
				// positive value.
				if(1 == cmd_on_off_status_thread)
				{
					view.setBackgroundResource(R.drawable.zwave_info_icon_buzzer_open);
				} else
				{
					view.setBackgroundResource(R.drawable.buzzer_d);		
				}
			}else if((alarm_switch == true) && (1 == zd.cmd_Status_list.get(new_pos).support_switch ) ){
				// The else below binds to the if after the blank line. A zd device with
				// support_other_type 1 shows the wall icons, and any other shows the buzzer pair
				// keyed on the snapshot being exactly 1.
				if(1 == zd.support_other_type )
				{			
					if(cmd_on_off_status_thread > 0)
					{											
						view.setBackgroundResource(R.drawable.zwave_wall_on_scene_list);
					} else
					{						
						view.setBackgroundResource(R.drawable.zwave_wall_off_scene_list);
					}
				}else

				if(1 == cmd_on_off_status_thread)
				{
					
					view.setBackgroundResource(R.drawable.zwave_info_icon_buzzer_open);
				} else{
					
					view.setBackgroundResource(R.drawable.buzzer_d);		
				}
			}else if((1 == zd.cmd_Status_list.get(new_pos).support_switch) && (-1 == zd.cmd_Status_list.get(new_pos).support_garage) ){
				support_switch = true;
				if(1 == zd.cmd_Status_list.get(new_pos).support_multilevel_switch)
				{
					support_multilevel_switch = true;
				}
				
				int switch_color_power = -1;
				int cmd_Status_size = zd.cmd_Status_list.size();
				
				// The colour check covers every entry in the list, not only new_pos. One entry
				// with support_colorful above 0 gives every switch cell of this device the dimmer
				// look. The loop never stops early, which does not change the result.
				for(int color_len = 0; color_len < cmd_Status_size ; color_len++)
				{
					if(zd.cmd_Status_list.get(color_len).support_colorful > 0)
					{
						switch_color_power = 1;						
					}
				}
				
				// When no entry has colour, the next test reads the support_multilevel_switch
				// field rather than this entry. That field stays true once any earlier cell set
				// it, so a later plain switch cell also gets the dimmer look.
				if(switch_color_power > 0)
				{
					if(cmd_on_off_status_thread > 0)
					{					
						view.setBackgroundResource(R.drawable.zwave_dimmer_info_on);					
					}else
						view.setBackgroundResource(R.drawable.zwave_dimmer_info_off);

					SpannableString remote_long_text;	
					// 99 is printed as "100" and every other level is printed unchanged; for
					// example, 50 shows as "50%" and 0 as "0%".
					if(99 == cmd_on_off_status_thread)
						remote_long_text = new SpannableString(String.format("%d", 100));
					else
						remote_long_text = new SpannableString(String.format("%d", cmd_on_off_status_thread));
						
					SpannableString temperature_unit_text = new SpannableString("%");

					view.setPadding(0, 0, 5, 10);
					view.setGravity(Gravity.BOTTOM | Gravity.RIGHT);	
			    		
					remote_long_text.setSpan(new RelativeSizeSpan(1.0f), 0, remote_long_text.length(), 0);
					temperature_unit_text.setSpan(new RelativeSizeSpan(0.5f), 0, temperature_unit_text.length(), 0);
			    	
					view.setText(TextUtils.concat(remote_long_text , Html.fromHtml("<font face=\"arial\">" + temperature_unit_text)));
					view.setTextColor(getResources().getColor(R.color.dimmer_text));
				}
				else if(support_multilevel_switch)
				{
					
					if(cmd_on_off_status_thread > 0)
					{					
						view.setBackgroundResource(R.drawable.zwave_dimmer_info_on);					
					}else
						view.setBackgroundResource(R.drawable.zwave_dimmer_info_off);

					SpannableString remote_long_text;	
					if(99 == cmd_on_off_status_thread)
					{
						remote_long_text = new SpannableString(String.format("%d", 100));
					}
					else
					{
						remote_long_text = new SpannableString(String.format("%d", cmd_on_off_status_thread));
					}
					SpannableString temperature_unit_text = new SpannableString("%");

					view.setPadding(0, 0, 5, 10);
					view.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
			    		
					remote_long_text.setSpan(new RelativeSizeSpan(1.0f), 0, remote_long_text.length(), 0);
					temperature_unit_text.setSpan(new RelativeSizeSpan(0.5f), 0, temperature_unit_text.length(), 0);
			    	
					view.setText(TextUtils.concat(remote_long_text , Html.fromHtml("<font face=\"arial\">" + temperature_unit_text)));
					view.setTextColor(getResources().getColor(R.color.dimmer_text));
				}else if(1 == zd.support_other_type)
				{					
					if(cmd_on_off_status_thread > 0)
					{											
						view.setBackgroundResource(R.drawable.zwave_wall_on_scene_list);
					} else
					{						
						view.setBackgroundResource(R.drawable.zwave_wall_off_scene_list);
					}
				}else{				
					if(cmd_on_off_status_thread > 0)
					{											
						view.setBackgroundResource(R.drawable.zwave_info_icon_switch_power_plug_on);
					} else
					{						
						view.setBackgroundResource(R.drawable.zwave_info_icon_switch_power_plug_off);
					}
				}
	
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_garage){
			
				if(cmd_on_off_status_thread > 0)
				{															
					view.setBackgroundResource(R.drawable.garage_door_open);
				} else
				{						
					view.setBackgroundResource(R.drawable.garage_door_close);
				}								
					
	        }else if(1 == zd.cmd_Status_list.get(new_pos).support_colorful){
	        		        		        		
	        		// The colour cell follows the device-level colorful_power_on_off_status, not
	        		// this entry. When select_switch_change exists, it receives the same state, so
	        		// the toggle and the icon agree.
	        		if(zd.colorful_power_on_off_status > 0)
	        		{
	        			view.setBackgroundResource(R.drawable.zwave_colorful_info);	
	        			colorPicker_power_on = true;
	        		}
	        		else
	        		{
		        		view.setBackgroundResource(R.drawable.zwave_colorful_info_off);
		        		colorPicker_power_on = false;
	        		}	        		

	        		if(null != select_switch_change)
	        		{
	        			if(colorPicker_power_on)
	        				select_switch_change.setChecked(true);		     				
		        		else
		        			select_switch_change.setChecked(false);
	        		}
				  	
	        }else if(1 == zd.cmd_Status_list.get(new_pos).support_colorful_switch){
				// a colour switch cell is left unchanged here
	        } else if((1 == zd.cmd_Status_list.get(new_pos).support_switch) && (1 == zd.cmd_Status_list.get(new_pos).support_alarm)){

				if(1 == cmd_on_off_status_thread)
				{
					view.setBackgroundResource(R.drawable.zwave_info_icon_buzzer_open);
				} else
				{
					view.setBackgroundResource(R.drawable.buzzer_d);		
				}
				
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_power_meter){
					
				int long_length = zd.cmd_Status_list.get(new_pos).live_str.length();					
				view.setBackgroundResource(R.drawable.new_home_power);	
				Log.e("Robin", "meter:" +zd.cmd_Status_list.get(new_pos).scale_str);
				// kWh is tested first, so a scale holding both "kWh" and "Water" gets the kWh
				// icon. Any other scale keeps new_home_power.
				if(zd.cmd_Status_list.get(new_pos).scale_str.contains("kWh"))
				{
					view.setBackgroundResource(R.drawable.new_home_power_kwh);	
				}
				else if(zd.cmd_Status_list.get(new_pos).scale_str.contains("Water"))
				{
					view.setBackgroundResource(R.drawable.new_home_water_m3_live);	
				}

				SpannableString value_spannable_text;	
				SpannableString scale_spannable_text;

				
				value_spannable_text = new SpannableString(zd.cmd_Status_list.get(new_pos).live_str);
				scale_spannable_text = new SpannableString(zd.cmd_Status_list.get(new_pos).scale_str);

				// Values longer than three characters, such as "1234", drop to 2 times with 30
				// right padding. "120" gets 2.55 times with 55 padding, and "12" gets 3 times with
				// 20 padding.
				if(long_length > 3)
				{
					view.setPadding(0, 0, 30, 0);
					
					value_spannable_text.setSpan(new RelativeSizeSpan(2f), 0, value_spannable_text.length(), 0);
			    	
					scale_spannable_text.setSpan(new RelativeSizeSpan(1f), 0, scale_spannable_text.length(), 0);
				}
				
				else
				{
					value_spannable_text.setSpan(new RelativeSizeSpan(3f), 0, value_spannable_text.length(), 0);
					view.setPadding(0, 0, 20, 0);
					if(3 == value_spannable_text.length())
					{
						view.setPadding(0, 0, 55, 0);
						value_spannable_text.setSpan(new RelativeSizeSpan(0.85f), 0, value_spannable_text.length(), 0);	
					}
			    	
					scale_spannable_text.setSpan(new RelativeSizeSpan(2.3f), 0, scale_spannable_text.length(), 0);
				}
		    		
		    	view.setText(TextUtils.concat(value_spannable_text ,Html.fromHtml("<font face=\"arial\"><big>" + "" + "</big>")));
				view.setTextColor(getResources().getColor(R.color.white));					
			} else if(1 == zd.cmd_Status_list.get(new_pos).support_door_lock){
				if(1 == zd.cmd_Status_list.get(new_pos).cmd_on_off_status)
				{
					view.setBackgroundResource(R.drawable.zwave_door_close_scene_list);
				} else
				{
					view.setBackgroundResource(R.drawable.zwave_door_open_scene_list);
				}
			} else if(1 == zd.cmd_Status_list.get(new_pos).support_intrusion){
				if(1 == zd.cmd_Status_list.get(new_pos).cmd_on_off_status)
				{
					view.setBackgroundResource(R.drawable.zwave_motion_trigger_info);
				} else
				{
					view.setBackgroundResource(R.drawable.zwave_motion_normal_info);
				}
			}else if(1 == zd.cmd_Status_list.get(new_pos).suppor_wired_door_window_detector){				

				if(1 == zd.cmd_Status_list.get(new_pos).cmd_on_off_status)
				{
					view.setBackgroundResource(R.drawable.zwave_window_open_info);
				} else
				{
					view.setBackgroundResource(R.drawable.zwave_window_close_info);
				}
										
			}else{
				
				view.setBackgroundResource(R.drawable.zwave_info_scene_list);
				
				if(1 == zd.cmd_Status_list.get(new_pos).suppor_wired_door_window_detector)
				{
					if(1 == zd.cmd_Status_list.get(new_pos).cmd_on_off_status)
					{						
						SpannableString plug_long_text = new SpannableString(getResources().getString(R.string.on));
						plug_long_text.setSpan(new RelativeSizeSpan(2.5f), 0, plug_long_text.length(), 0);
					}else
					{
						SpannableString plug_long_text = new SpannableString(getResources().getString(R.string.off));
						plug_long_text.setSpan(new RelativeSizeSpan(2.5f), 0, plug_long_text.length(), 0);
					}
				}
			}
		}else if(is_z_Data){
			boolean data_alarm_switch = z_Data.alarm_switch;
			if(1 == z_Data.cmd_Status_list.get(new_pos).support_smoke){
				if(1 == z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status)
				{
					view.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_smoke_on_info));
				} else
				{
					view.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_smoke_off_info));
				}
				
			}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_motion){
				if(1 == z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status)
				{
					view.setBackgroundResource(R.drawable.zwave_motion_trigger_info);
				} else
				{
					view.setBackgroundResource(R.drawable.zwave_motion_normal_info);
				}
			}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_wall_controller){
	
				view.setBackgroundResource(R.drawable.zwave_wall_controller);
	
				int temp = z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status;
				// A negative status is displayed as 99. The zd branch shows live_str for this
				// device kind instead.
				if(temp < 0){
					temp = 99;
				}
	
				SpannableString value_spannable_text;
	
				value_spannable_text = new SpannableString("" + temp);
				view.setPadding(0, 0, 0, 0);
				view.setGravity(Gravity.CENTER);	
				value_spannable_text.setSpan(new RelativeSizeSpan(2.3f), 0, value_spannable_text.length(), 0);
				view.setText(value_spannable_text);
				view.setTextColor(getResources().getColor(R.color.deepskyblue));
				
			}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_window_door){
				if(1 == z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status)
				{
					view.setBackgroundResource(R.drawable.zwave_window_open_info);
				} else
				{
					view.setBackgroundResource(R.drawable.zwave_window_close_info);
				}
				
			}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_luminance){
				if(z_Data.cmd_Status_list.get(new_pos).scale_str.equals("Lux"))
					view.setBackgroundResource(R.drawable.new_home_lux_t);
				else
					view.setBackgroundResource(R.drawable.new_home_lux);
				
				SpannableString value_spannable_text = new SpannableString(z_Data.cmd_Status_list.get(new_pos).live_str);
				SpannableString scale_spannable_text = new SpannableString(z_Data.cmd_Status_list.get(new_pos).scale_str);
				
				value_spannable_text.setSpan(new RelativeSizeSpan(3f), 0, value_spannable_text.length(), 0);
				view.setPadding(0, 0, 20, 0);
				if(3 == value_spannable_text.length())
				{
					view.setPadding(0, 0, 55, 0);
					value_spannable_text.setSpan(new RelativeSizeSpan(0.85f), 0, value_spannable_text.length(), 0);	
				}
				
				scale_spannable_text.setSpan(new RelativeSizeSpan(2.3f), 0, scale_spannable_text.length(), 0);
		    		
		    	view.setText(TextUtils.concat(value_spannable_text ,Html.fromHtml("<font face=\"arial\"><big>" + "" + "</big>")));
				view.setTextColor(getResources().getColor(R.color.white));
			}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_temperature){
				double temperature_value = (double)0.0;
				int temp_value = 0;
	
				if(null != z_Data.cmd_Status_list.get(new_pos).live_str)
					temperature_value = (double)Integer.parseInt(z_Data.cmd_Status_list.get(new_pos).live_str);
				
				SpannableString value_spannable_text;
				SpannableString scale_spannable_text;
				if(1 == cd.temperature_scale_is_Celsius)
				{
					view.setBackgroundResource(R.drawable.new_home_c);
					if(z_Data.cmd_Status_list.get(new_pos).scale_str.equalsIgnoreCase("°F"))
					{
						temp_value = (int)((((temperature_value - 32.0)) * 5.0) / 9.0);
						
						if(temp_value < 0)
							temp_value = 0;
						
						value_spannable_text = new SpannableString(new Integer(temp_value).toString());
						scale_spannable_text = new SpannableString("°C");
					}else
					{
						value_spannable_text = new SpannableString(z_Data.cmd_Status_list.get(new_pos).live_str);
						scale_spannable_text = new SpannableString(z_Data.cmd_Status_list.get(new_pos).scale_str);
					}
				}
				else
				{
					view.setBackgroundResource(R.drawable.new_home_f);
					if(z_Data.cmd_Status_list.get(new_pos).scale_str.equalsIgnoreCase("°C"))
					{
						temp_value = (int)((temperature_value * 9.0) / 5.0 + 32.0);
						
						if(temp_value < 0)
							temp_value = 0;
					
						value_spannable_text = new SpannableString(new Integer(temp_value).toString());
						scale_spannable_text = new SpannableString("°F");		
					}
					else
					{
						value_spannable_text = new SpannableString(z_Data.cmd_Status_list.get(new_pos).live_str);
						scale_spannable_text = new SpannableString(z_Data.cmd_Status_list.get(new_pos).scale_str);
					}							
				}

				value_spannable_text.setSpan(new RelativeSizeSpan(3f), 0, value_spannable_text.length(), 0);
				
	
				view.setPadding(0, 0, 20, 0);
				if(3 == value_spannable_text.length())
				{
					view.setPadding(0, 0, 55, 0);
					value_spannable_text.setSpan(new RelativeSizeSpan(0.85f), 0, value_spannable_text.length(), 0);	
				}
				scale_spannable_text.setSpan(new RelativeSizeSpan(2.3f), 0, scale_spannable_text.length(), 0);	
				
				view.setText(TextUtils.concat(value_spannable_text ,Html.fromHtml("<font face=\"arial\"><big>" + "" + "</big>")));
				view.setTextColor(getResources().getColor(R.color.white));
				
			}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_scene_control){
				view.setBackgroundResource(R.drawable.sceneremote);
				
				SpannableString value_spannable_text;
	
				value_spannable_text = new SpannableString(z_Data.cmd_Status_list.get(new_pos).live_str);
				view.setPadding(0, 30, 0, 0);
				view.setGravity(Gravity.CENTER);	
				value_spannable_text.setSpan(new RelativeSizeSpan(2f), 0, value_spannable_text.length(), 0);
				view.setText(value_spannable_text);
				view.setTextColor(getResources().getColor(android.R.color.white));
	
			}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_humidity){
				view.setBackgroundResource(R.drawable.new_home_humidity);
				
				SpannableString value_spannable_text = new SpannableString(z_Data.cmd_Status_list.get(new_pos).live_str);
				SpannableString scale_spannable_text = new SpannableString(z_Data.cmd_Status_list.get(new_pos).scale_str);
				
				value_spannable_text.setSpan(new RelativeSizeSpan(3f), 0, value_spannable_text.length(), 0);
				view.setPadding(0, 0, 20, 0);
				if(3 == value_spannable_text.length())
				{
					view.setPadding(0, 0, 55, 0);
					value_spannable_text.setSpan(new RelativeSizeSpan(0.85f), 0, value_spannable_text.length(), 0);	
				}
				
				scale_spannable_text.setSpan(new RelativeSizeSpan(2.3f), 0, scale_spannable_text.length(), 0);
		    		
		    	view.setText(TextUtils.concat(value_spannable_text ,Html.fromHtml("<font face=\"arial\"><big>" + "" + "</big>")));
				view.setTextColor(getResources().getColor(R.color.white));
				
			}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_panic){   
                if(0 == z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status)
                    view.setBackgroundResource(R.drawable.panic_off);
                else
                {
                    view.setBackgroundResource(R.drawable.panic_on);
                }
                
			}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_remote_control){
				view.setBackgroundResource(R.drawable.remote);			
			
			}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_ch4){
			view.setBackgroundResource(R.drawable.mol);
			
			SpannableString value_spannable_text = new SpannableString(z_Data.cmd_Status_list.get(new_pos).live_str);
			SpannableString scale_spannable_text = new SpannableString(z_Data.cmd_Status_list.get(new_pos).scale_str);
			
			value_spannable_text.setSpan(new RelativeSizeSpan(2f), 0, value_spannable_text.length(), 0);
			
			// Any value that is not three characters long is drawn at 2 times with 10 top and 90
			// right padding. Exactly three characters become 2 × 0.85 = 1.7 times, with padding
			// replaced by 55 on the right only.
			view.setPadding(0, 10, 90, 0);
			if(3 == value_spannable_text.length())
			{
				view.setPadding(0, 0, 55, 0);
				value_spannable_text.setSpan(new RelativeSizeSpan(0.85f), 0, value_spannable_text.length(), 0);	
			}
			
			scale_spannable_text.setSpan(new RelativeSizeSpan(2.3f), 0, scale_spannable_text.length(), 0);					
				
			view.setText(TextUtils.concat(value_spannable_text ,Html.fromHtml("<font face=\"arial\"><big>" + "" + "</big>")));
			view.setTextColor(getResources().getColor(R.color.white));
			
		}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_battery){
			view.setTextColor(getResources().getColor(R.color.white));
			
			SpannableString value_spannable_text = new SpannableString(z_Data.cmd_Status_list.get(new_pos).live_str);
			SpannableString scale_spannable_text = new SpannableString(z_Data.cmd_Status_list.get(new_pos).scale_str);
			
			value_spannable_text.setSpan(new RelativeSizeSpan(3f), 0, value_spannable_text.length(), 0);
			view.setPadding(0, 0, 20, 0);
			if(3 == value_spannable_text.length())
			{
				view.setPadding(0, 0, 55, 0);
				value_spannable_text.setSpan(new RelativeSizeSpan(0.85f), 0, value_spannable_text.length(), 0);	
			}
			
			scale_spannable_text.setSpan(new RelativeSizeSpan(2.3f), 0, scale_spannable_text.length(), 0);					
				
			view.setText(TextUtils.concat(value_spannable_text ,Html.fromHtml("<font face=\"arial\"><big>" + "" + "</big>")));
			
			int battery_percent = Integer.parseInt(z_Data.cmd_Status_list.get(new_pos).live_str);
			

			if(battery_percent == 100){
				
				view.setBackgroundResource(R.drawable.zwave_battery_100_info);
				
			}else if(battery_percent>=75 && battery_percent<100){
				
				view.setBackgroundResource(R.drawable.zwave_battery_80_info);
				
			}else if(battery_percent>=50 && battery_percent<75){

				view.setBackgroundResource(R.drawable.zwave_battery_40_info);	
				
			}else if(battery_percent>=25 && battery_percent<50){
				
				view.setTextColor(getResources().getColor(R.color.white));
				view.setBackgroundResource(R.drawable.zwave_battery_20_info);
			}else if(battery_percent>=0 && battery_percent<25){
				
				view.setTextColor(getResources().getColor(R.color.white));
				view.setBackgroundResource(R.drawable.zwave_battery_0_info);
				
			}else{
				
				view.setTextColor(getResources().getColor(R.color.white));
				view.setBackgroundResource(R.drawable.zwave_battery_0_info);
							
				SpannableString plug_long_text = new SpannableString(getResources().getString(R.string.zwave_power_low));
				plug_long_text.setSpan(new RelativeSizeSpan(1.9f), 0, plug_long_text.length(), 0);
			    view.setText(TextUtils.concat(plug_long_text));
					
					
			}
			view.setBackgroundResource(R.drawable.new_home_battery);
		
		}else if((1 == z_Data.cmd_Status_list.get(new_pos).support_alarm) && (0 == z_Data.cmd_Status_list.get(new_pos).isControllble)){
			
			alarm_switch = true;
			if(1 == z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status){
				view.setBackgroundResource(R.drawable.zwave_info_icon_buzzer_open);
			}else{
				view.setBackgroundResource(R.drawable.buzzer_d);
			}
			
		}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_co){
			view.setBackgroundResource(R.drawable.co_off);
		}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_co2){
			if(1 == z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status){
				view.setBackgroundResource(R.drawable.co_on);
			}else{
				view.setBackgroundResource(R.drawable.co_off);
			}
		}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_heat){
			view.setBackgroundResource(R.drawable.zwave_info_scene_list);
		}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_water){
			
			if(1 == z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status)
			{
				view.setBackgroundResource(R.drawable.zwave_flooded_info);
			} else
			{
				view.setBackgroundResource(R.drawable.housenoflooding);
			}
			
		}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_freeze){
			view.setBackgroundResource(R.drawable.zwave_info_scene_list);
		}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_tamper){
			if(1 == z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status)
			{
				view.setBackgroundResource(R.drawable.tamper_on);
			} else
			{
				view.setBackgroundResource(R.drawable.tamper_off);
			}
		}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_aux){
			view.setBackgroundResource(R.drawable.zwave_info_scene_list);
			
		}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_tilt){
			view.setBackgroundResource(R.drawable.zwave_info_scene_list);
		
		} else if(1 == z_Data.cmd_Status_list.get(new_pos).support_multilevel_sensor){
			String multilevel_sensor_string = z_Data.cmd_Status_list.get(new_pos).live_str;
			String multilevel_sensor_sacle = z_Data.cmd_Status_list.get(new_pos).scale_str;
			
			SpannableString value_spannable_text = new SpannableString(multilevel_sensor_string);
			SpannableString scale_spannable_text = new SpannableString(multilevel_sensor_sacle);
			
			view.setPadding(5, 0, 20, 10);
			view.setGravity(Gravity.CENTER);	
	    		
			value_spannable_text.setSpan(new RelativeSizeSpan(2f), 0, value_spannable_text.length(), 0);
			scale_spannable_text.setSpan(new RelativeSizeSpan(.5f), 0, scale_spannable_text.length(), 0);
			
			view.setText(TextUtils.concat(value_spannable_text , Html.fromHtml("<font face=\"arial\">" + scale_spannable_text)));
			view.setTextColor(getResources().getColor(R.color.white));
			view.setBackgroundResource(R.drawable.device_icon_empty);
		}
		else if(1 == z_Data.cmd_Status_list.get(new_pos).support_glass_break){
			view.setBackgroundResource(R.drawable.zwave_info_scene_list);
		
		}else if (1 == z_Data.cmd_Status_list.get(new_pos).support_curtain){
			support_curtain = true;
			if(cmd_on_off_status_thread > 0)
			{
				view.setBackgroundResource(R.drawable.zwave_curtain_on_info);
				if(null != switch_seek_bar)
					switch_seek_bar.setProgress(muti_switch_value);									
			} else
			{
				view.setBackgroundResource(R.drawable.zwave_curtain_off_info);	
				if(null != switch_seek_bar)
					switch_seek_bar.setProgress(muti_switch_value);													
			}
			
		}else if((1 == z_Data.cmd_Status_list.get(new_pos).isControllble) && (1 == z_Data.cmd_Status_list.get(new_pos).support_alarm)){
			support_alarm = true;									
			isControllable = true;
			if(z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status > 0){
				view.setBackgroundResource(R.drawable.zwave_info_icon_buzzer_open);	
			}
			else {
				view.setBackgroundResource(R.drawable.buzzer_d);		
			}				
		}else if((data_alarm_switch == true) && (1 == z_Data.cmd_Status_list.get(new_pos).support_switch ) ){
			if(1 == z_Data.support_other_type )
			{				
				if(cmd_on_off_status_thread > 0)
				{											
					view.setBackgroundResource(R.drawable.zwave_wall_on_scene_list);
				}else
				{						
					view.setBackgroundResource(R.drawable.zwave_wall_off_scene_list);				}
			}
			else if(1 == cmd_on_off_status_thread)
			{
				
				view.setBackgroundResource(R.drawable.zwave_info_icon_buzzer_open);
			} else{
				
				view.setBackgroundResource(R.drawable.buzzer_d);		
			}
		}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_panic){
			view.setBackgroundResource(R.drawable.panic_off);
		}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_thermostat){
			// airStatus 0 shows the off icon; any other value, negative included, shows the on
			// icon.
			if(z_Data.airStatus == 0){
				view.setBackgroundResource(R.drawable.airconditioner_off);
			}else{
				view.setBackgroundResource(R.drawable.airconditioner);
			}					
		}
		
		else if((1 == z_Data.cmd_Status_list.get(new_pos).support_switch)){
				support_switch = true;
				if(1 == z_Data.cmd_Status_list.get(new_pos).support_multilevel_switch)
				{
					support_multilevel_switch = true;
				}				
				int switch_color_power = -1;
				int cmd_Status_size = z_Data.cmd_Status_list.size();
				
				for(int color_len = 0; color_len < cmd_Status_size ; color_len++)
				{
					if(z_Data.cmd_Status_list.get(color_len).support_colorful > 0)
					{
						switch_color_power = 1;						
					}
				}				
				if(switch_color_power > 0)
				{
					// The z_Data switch cells use each entry's own cmd_on_off_status, not the
					// shared snapshot that the zd branch reads.
					if(z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status > 0)
					{					
						view.setBackgroundResource(R.drawable.zwave_dimmer_info_on);					
					}else
						view.setBackgroundResource(R.drawable.zwave_dimmer_info_off);

					SpannableString remote_long_text;
					if(99 == z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status )
						remote_long_text = new SpannableString(String.format("%d", 100));
					else
						remote_long_text = new SpannableString(String.format("%d", z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status));
						
					SpannableString temperature_unit_text = new SpannableString("%");
					
					view.setPadding(0, 0, 5, 10);
					view.setGravity(Gravity.BOTTOM | Gravity.RIGHT);	
			    		
					remote_long_text.setSpan(new RelativeSizeSpan(1.0f), 0, remote_long_text.length(), 0);
					temperature_unit_text.setSpan(new RelativeSizeSpan(0.5f), 0, temperature_unit_text.length(), 0);
			    	
					view.setText(TextUtils.concat(remote_long_text , Html.fromHtml("<font face=\"arial\">" + temperature_unit_text)));
					view.setTextColor(getResources().getColor(R.color.dimmer_text));
				}
				else if(1 == z_Data.cmd_Status_list.get(new_pos).support_multilevel_switch)
				{
			
					if(z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status > 0)
					{					
						view.setBackgroundResource(R.drawable.zwave_dimmer_info_on);					
					}else
						view.setBackgroundResource(R.drawable.zwave_dimmer_info_off);

					SpannableString remote_long_text;	
					if(99 == z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status)
					{
						remote_long_text = new SpannableString(String.format("%d", 100));
					}
					else
					{
						remote_long_text = new SpannableString(String.format("%d", z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status));
					}
					SpannableString temperature_unit_text = new SpannableString("%");
					view.setPadding(0, 0, 5, 10);
					view.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
			    		
					remote_long_text.setSpan(new RelativeSizeSpan(1.0f), 0, remote_long_text.length(), 0);
					temperature_unit_text.setSpan(new RelativeSizeSpan(0.5f), 0, temperature_unit_text.length(), 0);
			    	
					view.setText(TextUtils.concat(remote_long_text , Html.fromHtml("<font face=\"arial\">" + temperature_unit_text)));
					view.setTextColor(getResources().getColor(R.color.dimmer_text));
				}else if(1 == z_Data.support_other_type && 1 != z_Data.cmd_Status_list.get(new_pos).support_multichannal_switch 
						|| z_Data.cmd_Status_list.get(new_pos).support_power_management == 1)
				{					
					if(z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status > 0)
					{											
						view.setBackgroundResource(R.drawable.zwave_wall_on_scene_list);
					} else
					{						
						view.setBackgroundResource(R.drawable.zwave_wall_off_scene_list);
					}
				}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_multichannal_switch){
					
					int switch_on = 0;
					// The scan uses whichever of the two channel arrays has the larger count, and
					// a tie goes to multi_status. Any channel that is on gives the on icon. With
					// both counts at 0, neither loop runs and the off icon is shown. Each array
					// must hold at least as many entries as its count.
					if(z_Data.isMulti >= z_Data.isMultiLevel){
						for(int index = 0 ;index < z_Data.isMulti;index++){
							if(z_Data.multi_status[index]){
								switch_on = 1;							
								break;
							}
						}
					}else{
						for(int index = 0 ;index < z_Data.isMultiLevel;index++){							
							if(z_Data.multi_level_status[index] > 0){
								switch_on = 1;
								
								break;
							}
						}
					}					
					
					if(1 == switch_on)
					{											
						view.setBackgroundResource(R.drawable.zwave_wall_on_scene_list);
					} else
					{						
						view.setBackgroundResource(R.drawable.zwave_wall_off_scene_list);
					}
				}else if(DeviceUtil.isGarageSwitch(z_Data.cmd_Status_list)){
					
					if(z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status> 0)
					{											
						view.setBackgroundResource(R.drawable.basicset_on);
					} else
					{						
						view.setBackgroundResource(R.drawable.basicset_off);
					}
				}else if(z_Data.cmd_Status_list.get(new_pos).support_wall_switch == 1){
					if(z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status > 0)
					{					
						view.setBackgroundResource(R.drawable.water_valve_on);					
					}else
						view.setBackgroundResource(R.drawable.water_valve_off);
				}					
				else
				{
					if(z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status > 0)
					{
						view.setBackgroundResource(R.drawable.zwave_info_icon_switch_power_plug_on);
					} else
					{
						view.setBackgroundResource(R.drawable.zwave_info_icon_switch_power_plug_off);		
					}							
			}
					
			
			}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_setpoint_thermostat){	
				double temperature_value;
				
				try
				{
					temperature_value = (double)Integer.parseInt(z_Data.cmd_Status_list.get(new_pos).live_str);
				}
				catch (NumberFormatException e)
				{
					temperature_value = 0;
				}
				
				SpannableString value_spannable_text;
				SpannableString scale_spannable_text;
				if(1 == cd.temperature_scale_is_Celsius)
				{
					if(z_Data.cmd_Status_list.get(new_pos).scale_str.equalsIgnoreCase("°F"))
					{
						// Same integer arithmetic as the zd setpoint branch: 70°F gives 190 / 9 =
						// 21, and anything under 32°F ends at 0.
						int temp_value = (int)((temperature_value - 32.0) * 5.0) / 9;

						if(temp_value < 0)
							temp_value = 0;
						
						value_spannable_text = new SpannableString(new Integer(temp_value).toString());
						
						view.setPadding(0, 0, 20, 0);
						view.setGravity(Gravity.CENTER);	
						value_spannable_text.setSpan(new RelativeSizeSpan(1.6f), 0, value_spannable_text.length(), 0);
						view.setText(value_spannable_text);
				    	view.setTextColor(getResources().getColor(android.R.color.white));
					}
					else
					{
						value_spannable_text = new SpannableString((int)temperature_value + "");

						view.setPadding(0, 0, 20, 0);
						view.setGravity(Gravity.CENTER);	
						value_spannable_text.setSpan(new RelativeSizeSpan(1.6f), 0, value_spannable_text.length(), 0);
						view.setText(value_spannable_text);
				    	view.setTextColor(getResources().getColor(android.R.color.white));
					}
					view.setBackgroundResource(R.drawable.thermostat_c);
				}
				else
				{
					if(z_Data.cmd_Status_list.get(new_pos).scale_str.equalsIgnoreCase("°C"))
					{	
						int temp_value = (int) ((temperature_value * 9.0) / 5.0 + 32.0);

						if(temp_value < 0)
								temp_value = 0;
					
						value_spannable_text = new SpannableString(new Integer(temp_value).toString());
					}
					else
					{
						value_spannable_text = new SpannableString(z_Data.cmd_Status_list.get(new_pos).live_str);
						scale_spannable_text = new SpannableString(z_Data.cmd_Status_list.get(new_pos).scale_str);
					}
					
					view.setPadding(0, 0, 20, 0);
					view.setGravity(Gravity.CENTER);	
					value_spannable_text.setSpan(new RelativeSizeSpan(1.6f), 0, value_spannable_text.length(), 0);
					view.setText(value_spannable_text);
			    	view.setTextColor(getResources().getColor(android.R.color.white));
			    	view.setBackgroundResource(R.drawable.thermostat_f);
				}				
				
			}
			
			else if(1 == z_Data.cmd_Status_list.get(new_pos).support_colorful){
	        		        		    
	    		
	    		if(z_Data.colorful_power_on_off_status > 0)
	        	{
	        		colorPicker_power_on = true;
	        		view.setBackgroundResource(R.drawable.zwave_colorful_info);	
	        	}
	        	else
	        	{
	        		colorPicker_power_on = false;
	        		view.setBackgroundResource(R.drawable.zwave_colorful_info_off);
	        	}
	        	
	        } else if(1 == z_Data.cmd_Status_list.get(new_pos).support_colorful_switch){	  	
	        	
			      // The colour switch here follows the shared snapshot, not the entry, and changes
			      // no background. It only syncs colorPicker_power_on and the toggle.
			      if(cmd_on_off_status_thread > 0)
			      {
			    	  colorPicker_power_on = true;
			      }else{
			    	  colorPicker_power_on = false;
			      }
			      
			      if(null != select_switch_change)
			      {
		        		if(colorPicker_power_on)		      
		        			select_switch_change.setChecked(true);		     				
			        	else
			        		select_switch_change.setChecked(false);
			      }
			      	
	        }else if ((1 == z_Data.cmd_Status_list.get(new_pos).support_switch) && (1 == z_Data.cmd_Status_list.get(new_pos).support_alarm)) {

	            if (1 == cmd_on_off_status_thread) {
	                view.setBackgroundResource(R.drawable.zwave_info_icon_buzzer_open);
	            } else {
	            	Log.e("Casey", "3523cmd_on_off_status_thread=" + cmd_on_off_status_thread);

	                view.setBackgroundResource(R.drawable.buzzer_d);
	            }
	        }else if(1 == z_Data.cmd_Status_list.get(new_pos).support_power_meter){
				int long_length = z_Data.cmd_Status_list.get(new_pos).live_str.length();					
				view.setBackgroundResource(R.drawable.new_home_power);
				
				if(z_Data.cmd_Status_list.get(new_pos).scale_str.contains("kWh"))
				{
					view.setBackgroundResource(R.drawable.new_home_power_kwh);	
				}
				else if(z_Data.cmd_Status_list.get(new_pos).parse_str.contains("Water"))
				{
					view.setBackgroundResource(R.drawable.new_home_water_m3);	
				}
				Log.e("Robin", "meter: " +z_Data.cmd_Status_list.get(new_pos).scale_str + "," +z_Data.cmd_Status_list.get(new_pos).parse_str);
		    	
		    	SpannableString value_spannable_text;	
				SpannableString scale_spannable_text;
				
				value_spannable_text = new SpannableString(z_Data.cmd_Status_list.get(new_pos).live_str);
				scale_spannable_text = new SpannableString(z_Data.cmd_Status_list.get(new_pos).scale_str);
				
				
				if(long_length > 3)
				{
					view.setPadding(0, 0, 30, 0);
					
					value_spannable_text.setSpan(new RelativeSizeSpan(2f), 0, value_spannable_text.length(), 0);
			    	
					scale_spannable_text.setSpan(new RelativeSizeSpan(1f), 0, scale_spannable_text.length(), 0);
				}
				
				else
				{
					value_spannable_text.setSpan(new RelativeSizeSpan(3f), 0, value_spannable_text.length(), 0);
					view.setPadding(0, 0, 20, 0);
					if(3 == value_spannable_text.length())
					{
						view.setPadding(0, 0, 55, 0);
						value_spannable_text.setSpan(new RelativeSizeSpan(0.85f), 0, value_spannable_text.length(), 0);	
					}
			    	
					scale_spannable_text.setSpan(new RelativeSizeSpan(2.3f), 0, scale_spannable_text.length(), 0);
				}
		    	view.setText(TextUtils.concat(value_spannable_text ,Html.fromHtml("<font face=\"arial\"><big>" + "" + "</big>")));
				view.setTextColor(getResources().getColor(R.color.white));				
				
		    }else if(1 == z_Data.cmd_Status_list.get(new_pos).support_door_lock){
				if(1 == z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status)
				{
					view.setBackgroundResource(R.drawable.zwave_door_close_scene_list);
				} else
				{
					view.setBackgroundResource(R.drawable.zwave_door_open_scene_list);
				}
			}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_garage){
				if(1 == z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status)
				{
					view.setBackgroundResource(R.drawable.garage_door_open);
				} else
				{
					view.setBackgroundResource(R.drawable.garage_door_close);
				}
			} else if(1 == z_Data.cmd_Status_list.get(new_pos).support_intrusion){
				if(1 == z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status)
				{
					view.setBackgroundResource(R.drawable.zwave_motion_trigger_info);
				} else
				{
					view.setBackgroundResource(R.drawable.zwave_motion_normal_info);
				}
			}else if(1 == z_Data.cmd_Status_list.get(new_pos).suppor_wired_door_window_detector){
							
				// A single_cmdLen below 3 selects the sensorc pair; 3 or more uses the window
				// icons.
				if(this.single_cmdLen <3){
					if(1 == z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status)
					{
						view.setBackgroundResource(R.drawable.sensorc_on);
					} else
					{
						view.setBackgroundResource(R.drawable.sensorc_off);
					}					
				
				}else{
					if(1 == z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status)
					{
						view.setBackgroundResource(R.drawable.zwave_window_open_info);
					} else
					{
						view.setBackgroundResource(R.drawable.zwave_window_close_info);
					}
				}
			}else{
				// Any entry that no earlier flag claimed gets the generic scene background.
				view.setBackgroundResource(R.drawable.zwave_info_scene_list);
				if(1 == z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status)
				{
					SpannableString plug_long_text = new SpannableString(getResources().getString(R.string.on));
					plug_long_text.setSpan(new RelativeSizeSpan(2.5f), 0, plug_long_text.length(), 0);
				}else
				{
					SpannableString plug_long_text = new SpannableString(getResources().getString(R.string.off));
					plug_long_text.setSpan(new RelativeSizeSpan(2.5f), 0, plug_long_text.length(), 0);
				}
			}
		}
		return view;
	}
}

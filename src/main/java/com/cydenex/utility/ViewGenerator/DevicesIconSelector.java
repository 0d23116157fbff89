/*
 * Sets the background drawable, label text, padding, gravity and text color of a Button that
 * represents a device or one of its command entries, then returns that same Button. deviceIcon
 * summarises a whole ZwaveAllInfoData: it scans every entry of cmd_Status_list into local flags
 * and picks one icon by a fixed precedence, with one path for switch-type devices and another for
 * sensor-type devices. selectCommandClassIcon styles a button for a single CmdStatus by the first
 * of its support flags that equals 1. Some of its branches also read other entries of the device
 * or the camera's temperature-scale setting, and one writes a converted temperature back into the
 * entry. The class keeps no state between calls; all input and output goes through the arguments.
 */
package com.cydenex.utility.ViewGenerator;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.AirControllPanel;
import com.cydenex.utility.ZwaveAllInfoData;

/**
 * Holds only static helpers that style the Button they are given. The helpers share nothing with
 * each other, so they can be called in any order.
 */
public class DevicesIconSelector {

	/**
	 * Styles listview for a whole device and returns it. Every entry of cmd_Status_list is read,
	 * so the list must be non-null, but it may be empty. Devices with support_switch_type above 0
	 * get an icon chosen from switch-like kinds plus a combined on/off state. All others go down
	 * the sensor path, where each sensor kind keeps its own status value.
	 */
	public static Button deviceIcon(Context mContext,ZwaveAllInfoData zwaveData, Button listview) {
		
		
		// Each flag starts at -1, meaning the kind was not seen. The switch path sets a flag to 1
		// when a matching entry is found. The sensor path instead stores that entry's
		// cmd_on_off_status, so a value of 0 there means the sensor is present but reports off.
		int support_switch = -1;
		int support_smoke = -1;
		int support_motion = -1;
		int support_window_door = -1;
		int support_colorful_switch = -1;
		int support_multilevel_switch = -1;
		int support_door_lock = -1;
		int support_water = -1;
		int support_temperature = -1;
		int support_buzzer = -1;
		int support_curtain = -1;
		int support_garage = -1;

		// Becomes 1 if any entry in the list has cmd_on_off_status above 0, whether or not that
		// entry matched a switch kind. It then picks the "on" variant of whichever icon wins.
		int power_on = -1;
		

		// With an empty list, the switch path falls through to the generic switch icon at the
		// final else. The sensor path then sets nothing, so the button keeps its previous look.
		int cmd_size = zwaveData.cmd_Status_list.size();
		


		// Only this device-level field decides between the switch path and the sensor path. The
		// per-entry flags are not consulted for that choice.
		if(zwaveData.support_switch_type > 0) {
			int cmd_position = -1;
			for(int a=0; a<cmd_size; a++) {
				// After the loop this holds the index of the last entry that matched a kind below,
				// or -1 if none matched.
				if( zwaveData.cmd_Status_list.get(a).support_switch > 0) {
					cmd_position = a;
					support_switch = 1;
					// The multilevel flag is only checked on entries that also support switch. A
					// multilevel entry without support_switch never raises the dimmer flag.
					if(zwaveData.cmd_Status_list.get(a).support_multilevel_switch > 0) {
						support_multilevel_switch = 1;
					}
				} else if(zwaveData.cmd_Status_list.get(a).support_colorful > 0) {
					cmd_position = a;
					support_colorful_switch = 1;
				} else if(zwaveData.cmd_Status_list.get(a).support_curtain > 0) {
					cmd_position = a;
					support_curtain = 1;
				} else if(zwaveData.cmd_Status_list.get(a).support_door_lock > 0) {
					cmd_position = a;
					support_door_lock = 1;
				} else if(zwaveData.cmd_Status_list.get(a).support_buzzer > 0) {
					cmd_position = a;
					support_buzzer = 1;
				} else if(zwaveData.cmd_Status_list.get(a).support_garage > 0) {
					cmd_position = a;
					support_garage = 1;
				}

				if( zwaveData.cmd_Status_list.get(a).cmd_on_off_status > 0) {
					power_on = 1;
				}
				
			}
			// Precedence runs colorful switch, dimmer, plain switch (unless garage is also
			// present), curtain, door lock, buzzer, garage, then the generic switch icon. For
			// example, entries {switch}, {colorful} with any status above 0 give
			// zwave_colorful_info.
			if (support_switch > 0 && support_colorful_switch > 0) {
				if (power_on > 0) {
					listview.setBackgroundResource(R.drawable.zwave_colorful_info);
				} else {
					listview.setBackgroundResource(R.drawable.zwave_colorful_info_off);
				}
			} else if (support_switch  > 0 && support_multilevel_switch > 0) {
				if (power_on > 0) {
					listview.setBackgroundResource(R.drawable.zwave_dimmer_info_on);
				} else {
					listview.setBackgroundResource(R.drawable.zwave_dimmer_info_off);
				}
			 	SpannableString s1;
				// The dimmer branch is only reached when a switch entry matched, so cmd_position
				// is at least 0 here and index 0 is always valid. Both branches then read the same
				// entry when the match is at index 0.
				if(cmd_position > 0 ) {
					 s1 = new SpannableString(String.format("%d", zwaveData.cmd_Status_list.get(cmd_position).cmd_on_off_status));
			 	} else {
			 		s1 = new SpannableString(String.format("%d", zwaveData.cmd_Status_list.get(0).cmd_on_off_status));
			 	}
				 // The level and a smaller percent sign are shown in the bottom-right corner. For
				 // example, a cmd_on_off_status of 45 on the matched entry gives the label "45%"
				 // in dimmer_text color.
				 SpannableString s2 = new SpannableString("%");
				 listview.setPadding(0, 0, 20, 10);
				 listview.setGravity(Gravity. BOTTOM | Gravity.RIGHT);

				 s1.setSpan(new RelativeSizeSpan(1.0f), 0, s1.length(), 0);
				 s2.setSpan(new RelativeSizeSpan(0.5f), 0, s2.length(), 0);
				 listview.setText(TextUtils.concat(s1, Html.fromHtml("<font face=\"arial\">" +s2)));                   		
				 listview.setTextColor(mContext.getResources().getColor(R.color.dimmer_text));
			} else if(support_switch  > 0 && -1 == support_garage) {
				// support_other_type of 1 swaps the power-plug pair for the wall-switch pair.
				// Either way, power_on picks between on and off.
				if(1 ==   zwaveData.support_other_type) {
					if (power_on > 0) {
						listview.setBackgroundResource(R.drawable.zwave_wall_on_scene_list);
					} else {
						listview.setBackgroundResource(R.drawable.zwave_wall_off_scene_list);
					}					
				} else {
					if (power_on > 0) {
						listview.setBackgroundResource(R.drawable.zwave_info_icon_switch_power_plug_on);
					} else {
						listview.setBackgroundResource(R.drawable.zwave_info_icon_switch_power_plug_off);
					}
				}	
			} else if(support_curtain > 0) {
				if (power_on > 0) {
					listview.setBackgroundResource(R.drawable.zwave_curtain_on_info);
				} else {
					listview.setBackgroundResource(R.drawable.zwave_curtain_off_info);
				}	

			}else if(support_door_lock > 0) {
				// For door locks, a positive combined status shows the closed-door icon and zero
				// shows the open-door icon.
				if (power_on > 0) {
					listview.setBackgroundResource(R.drawable.zwave_door_close_scene_list);
				} else {
					listview.setBackgroundResource(R.drawable.zwave_door_open_scene_list);
				}
			} else if(1 == support_buzzer) {
				if (power_on > 0) {
					listview.setBackgroundResource(R.drawable.zwave_info_icon_buzzer_open);
				} else {
					listview.setBackgroundResource(R.drawable.zwave_info_icon_buzzer_idle);
				}	
			} 	else if(1 == support_garage) {
				if (power_on > 0) {
					listview.setBackgroundResource(R.drawable.garage_door_open);
				} else {
					listview.setBackgroundResource(R.drawable.garage_door_close);
				}	

			} else{
				listview.setBackgroundResource(R.drawable.zwave_info_icon_switch);
			}

		} else {
			// Each entry matches only the first sensor flag it carries. When several entries share
			// a kind, the last one's status wins.
			for(int a=0; a<cmd_size; a++) {
				
				//sensor device 
				if( zwaveData.cmd_Status_list.get(a).support_smoke > 0) {
					support_smoke = zwaveData.cmd_Status_list.get(a).cmd_on_off_status;
				} else if(zwaveData.cmd_Status_list.get(a).support_window_door > 0) {
					support_window_door = zwaveData.cmd_Status_list.get(a).cmd_on_off_status;
				}  else if(zwaveData.cmd_Status_list.get(a).support_water > 0) {
					support_water = zwaveData.cmd_Status_list.get(a).cmd_on_off_status;
				}  else if(zwaveData.cmd_Status_list.get(a).support_motion > 0) {
					support_motion = zwaveData.cmd_Status_list.get(a).cmd_on_off_status;
				}  else if(zwaveData.cmd_Status_list.get(a).support_humidity > 0) {
					int humidity_status = zwaveData.cmd_Status_list.get(a).cmd_on_off_status;
				}  else if(zwaveData.cmd_Status_list.get(a).support_temperature > 0 || zwaveData.cmd_Status_list.get(a).support_thermostat > 0) {
				}
				
				else if(zwaveData.cmd_Status_list.get(a).support_setpoint_thermostat > 0) {
					
					// live_str is parsed as a whole number. Text such as "21.5" or "abc" makes
					// parseInt throw, which is caught, and the value stays 0.
					double temperature_value = 0;
					try{
						temperature_value = Integer.parseInt(zwaveData.cmd_Status_list.get(a).live_str);
					}catch(NumberFormatException err){  
						// not numeric, keep 0
					} 
					
					// Putting the constant first keeps a null scale_str from throwing. Fahrenheit
					// is converted to whole Celsius and cut off at 0. For example, 77 becomes
					// (77-32)*5/9 = 25, and 14 becomes -10, which is clamped to 0.
					if("°F".equalsIgnoreCase(zwaveData.cmd_Status_list.get(a).scale_str)) {
						int temp_value = (int) ((temperature_value - 32) * 5/9);
						if(temp_value < 0) {temp_value = 0;}
						
						// The value is drawn 1.6 times larger and centered in white. Any later
						// setpoint or scene entry replaces this text.
						SpannableString s1 = new SpannableString(new Integer(temp_value).toString());
						listview.setPadding(0, 0, 20, 0);
						listview.setGravity(Gravity.CENTER);
						s1.setSpan(new RelativeSizeSpan(1.6f), 0, s1.length(), 0);
						
						listview.setText(s1);
						listview.setTextColor(mContext.getResources().getColor(android.R.color.white));
					} else {
						SpannableString s1 = new SpannableString((new StringBuilder()).append((int)temperature_value).toString());
						listview.setPadding(0, 0, 20, 0);
						listview.setGravity(Gravity.CENTER);
						s1.setSpan(new RelativeSizeSpan(1.6f), 0, s1.length(), 0);
						
						listview.setText(s1);
						listview.setTextColor(mContext.getResources().getColor(android.R.color.white));						
					}
				} else if(zwaveData.cmd_Status_list.get(a).support_panic > 0 || zwaveData.cmd_Status_list.get(a).support_remote_control > 0) {
				} else if(zwaveData.cmd_Status_list.get(a).support_scene_control > 0) {					
					// A scene-control entry shows its live_str centered at double size. A later
					// entry in the loop can replace this text.
					SpannableString s1 = new SpannableString(zwaveData.cmd_Status_list.get(a).live_str);
					listview.setPadding(0, 25, 0, 0);
					listview.setGravity(Gravity.CENTER);
					s1.setSpan(new RelativeSizeSpan(2.0f), 0, s1.length(), 0);
					
					listview.setText(s1);
					listview.setTextColor(mContext.getResources().getColor(android.R.color.white));
				} 

				
			}
			
			//clear label text
			if(-1 < support_window_door || -1 < support_smoke || -1 < support_water || -1 < support_motion){
				// Sensor icons carry no label, so text set by the setpoint or scene branches above
				// is cleared whenever any of these four sensors is present.
				SpannableString s1 = new SpannableString(""); 
				SpannableString s2 = new SpannableString("");
				listview.setText(s1);
				listview.setText(s2);				
			}

			// Only one sensor icon is shown, in the order smoke, water, window/door, motion. The
			// extra -1 checks repeat what the else-if chain already guarantees.
			if(-1 < support_smoke){
				if(support_smoke > 0) {
					listview.setBackgroundResource(R.drawable.zwave_smoke_on_info);
				} else {
					listview.setBackgroundResource(R.drawable.zwave_smoke_off_info);
				}
			} else if(-1 < support_water && -1 == support_smoke) {
				// A water status above 0 shows the flooded icon; 0 shows the dry icon.
				if(support_water > 0) {
					listview.setBackgroundResource(R.drawable.zwave_flooded_info);
				} else {
					listview.setBackgroundResource(R.drawable.zwave_unflooded_info);
				}
			} else if(-1 < support_window_door && -1 == support_smoke && -1 == support_water) {
				// Only the statuses 0 and 1 change the background. Any other value leaves the
				// button as it was.
				if(support_window_door == 0) {
					listview.setBackgroundResource(R.drawable.zwave_window_close_info);
				}else if(support_window_door == 1) {
					listview.setBackgroundResource(R.drawable.zwave_window_open_info);
				}
			} else if(-1 < support_motion && -1 == support_window_door && -1 == support_smoke && -1 == support_water) {
				// Motion always gets the same normal icon, whatever its status.
				listview.setBackgroundResource(R.drawable.zwave_motion_normal_info);			
			}  else if(-1 < support_temperature) {
				
				listview.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
					}
				});
			}

			
		}
		

	
		return listview;
	} //end of deviceIcon


	/**
	 * Styles commandlistview for one entry, commandClass, and returns it. Branches are tested top
	 * to bottom, and the first flag equal to exactly 1 wins, so values such as 2 do not match.
	 * Most branches read only commandClass. The switch branch also scans the device's whole list,
	 * and the temperature branch reads camData and writes back into commandClass.
	 */
	public static Button selectCommandClassIcon(Context mContext,CameraData camData,ZwaveAllInfoData zwaveData,ZwaveAllInfoData.CmdStatus commandClass, Button commandlistview) {
			
		if(1 == commandClass.support_smoke){
			if(1 == commandClass.cmd_on_off_status){
				commandlistview.setBackgroundResource(R.drawable.zwave_smoke_on_info);
			} else {
				commandlistview.setBackgroundResource(R.drawable.zwave_smoke_off_info);
			}
		} else if(1 == commandClass.support_motion){
			if(1 == commandClass.cmd_on_off_status){
				commandlistview.setBackgroundResource(R.drawable.zwave_motion_trigger_info);
			} else {
				commandlistview.setBackgroundResource(R.drawable.zwave_motion_normal_info);
			}
		} else if(1 == commandClass.support_wall_controller){

			// The wall controller shows its raw cmd_on_off_status as a number, 2.3 times larger,
			// in deepskyblue.
			commandlistview.setBackgroundResource(R.drawable.zwave_wall_controller);
			int temp = commandClass.cmd_on_off_status;
			SpannableString s1 = new SpannableString(temp + "");


			commandlistview.setPadding(0, 0, 0, 0);
			commandlistview.setGravity(Gravity.CENTER);
			s1.setSpan(new RelativeSizeSpan(2.3f), 0, s1.length(), 0);

			commandlistview.setText(s1);
			commandlistview.setTextColor(mContext.getResources().getColor(R.color.deepskyblue));							

				
		} else if(1 == commandClass.support_window_door){
			if(1 == commandClass.cmd_on_off_status){
				commandlistview.setBackgroundResource(R.drawable.zwave_window_open_info);
			} else {
				commandlistview.setBackgroundResource(R.drawable.zwave_window_close_info);
			}
		} else if(1 == commandClass.support_luminance){
			// Luminance shows live_str at 3 times size. s2 holds the scale but never reaches the
			// label.
			commandlistview.setBackgroundResource(R.drawable.new_home_lux);
			SpannableString s1 = new SpannableString(commandClass.live_str);
			SpannableString s2 = new SpannableString(commandClass.scale_str);
		
			s1.setSpan(new RelativeSizeSpan(3.0f), 0, s1.length(), 0);
			commandlistview.setPadding(0, 0, 20, 0);
			// When the value has three characters, such as "100", the extra 0.85 span sits over
			// the 3.0 span. Relative sizes multiply, so the text is drawn about 2.55 times larger,
			// with wider right padding.
			if(3 == s1.length()) {
				commandlistview.setPadding(0, 0, 55, 0);
				s1.setSpan(new RelativeSizeSpan(0.85f), 0, s1.length(), 0);
			}
			s2.setSpan(new RelativeSizeSpan(2.3f), 0, s2.length(), 0);
	
			commandlistview.setText(TextUtils.concat(s1, Html.fromHtml("<font face=\"arial\"><big></big>")));
			commandlistview.setTextColor(mContext.getResources().getColor(R.color.white));						
		
		} else if(1 == commandClass.support_temperature){
			
			double temperature_value = 0;
			// A null live_str leaves the value at 0. Any other text must be a whole number, or
			// parseInt throws NumberFormatException, which this branch does not catch.
			if(null != commandClass.live_str){
				temperature_value = Integer.parseInt(commandClass.live_str);
			}

			
			SpannableString s1;
			SpannableString s2;
			// A value of 1 means temperatures are shown in Celsius; anything else means
			// Fahrenheit. The background is chosen to match that unit.
			if( 1 == camData.temperature_scale_is_Celsius) {
				commandlistview.setBackgroundResource(R.drawable.new_home_c);
				// scale_str must be non-null here. For example, a reading of 77 with scale "°F" is
				// shown as 25, the same formula and 0 floor as in deviceIcon.
				if(commandClass.scale_str.equalsIgnoreCase("°F")) {
					int temp_value = (int) ((temperature_value - 32) * 5/9);
					if(temp_value < 0) {temp_value = 0;}
					s1 = new SpannableString(new Integer(temp_value).toString());
					s2 = new SpannableString("°C");
					// The converted value and its unit are written back into the entry. On a later
					// call the scale already matches, so live_str is shown unchanged and is not
					// converted again.
					commandClass.live_str = ""+ temp_value;
				} else {
					s1 = new SpannableString(commandClass.live_str);
					s2 = new SpannableString(commandClass.scale_str);
				}		
				commandClass.scale_str = "°C";
			} else {
				commandlistview.setBackgroundResource(R.drawable.new_home_f);
				// Celsius is converted with 9*t/5+32. For example, 25 becomes 45+32 = 77.
				if(commandClass.scale_str.equalsIgnoreCase("°C")) {
					int temp_value = (int) (9 * temperature_value / 5 + 32);
					if(temp_value < 0) {temp_value = 0;}
					s1 = new SpannableString(new Integer(temp_value).toString());
					s2 = new SpannableString("°F");
					commandClass.live_str = ""+ temp_value;
				} else {
					s1 = new SpannableString(commandClass.live_str);
					s2 = new SpannableString(commandClass.scale_str);
				}		
				commandClass.scale_str = "°F";
			}
			

			
			s1.setSpan(new RelativeSizeSpan(3.0f), 0, s1.length(), 0);
			commandlistview.setPadding(0, 0, 20, 0);
			if(3 == s1.length()) {
				commandlistview.setPadding(0, 0, 55, 0);
				s1.setSpan(new RelativeSizeSpan(0.85f), 0, s1.length(), 0);
			}
			s2.setSpan(new RelativeSizeSpan(2.3f), 0, s2.length(), 0);
	
			commandlistview.setText(TextUtils.concat(s1, Html.fromHtml("<font face=\"arial\"><big></big>")));
			commandlistview.setTextColor(mContext.getResources().getColor(R.color.white));						
		
		} else if(1 == commandClass.support_scene_control){
		
			
			commandlistview.setBackgroundResource(R.drawable.sceneremote);
			SpannableString s1 = new SpannableString(commandClass.live_str);
			
			// Scene control shows live_str centered at double size, with 30 pixels of top padding.
			commandlistview.setPadding(0, 30, 0, 0);

			commandlistview.setGravity(Gravity.CENTER);
			s1.setSpan(new RelativeSizeSpan(2.0f), 0, s1.length(), 0);
			
			commandlistview.setText(s1);
			commandlistview.setTextColor(mContext.getResources().getColor(android.R.color.white));
		
		} else if(1 == commandClass.support_humidity){
			// Humidity uses the same 3.0 size, with the reduction for three-character values, as
			// luminance.
			commandlistview.setBackgroundResource(R.drawable.new_home_humidity);
			SpannableString s1 = new SpannableString(commandClass.live_str);
			SpannableString s2 = new SpannableString(commandClass.scale_str);
		
			s1.setSpan(new RelativeSizeSpan(3.0f), 0, s1.length(), 0);
			commandlistview.setPadding(0, 0, 20, 0);
			if(3 == s1.length()) {
				commandlistview.setPadding(0, 0, 55, 0);
				s1.setSpan(new RelativeSizeSpan(0.85f), 0, s1.length(), 0);
			}
			s2.setSpan(new RelativeSizeSpan(2.3f), 0, s2.length(), 0);
	
			commandlistview.setText(TextUtils.concat(s1, Html.fromHtml("<font face=\"arial\"><big></big>")));
			commandlistview.setTextColor(mContext.getResources().getColor(R.color.white));
			
		} else if(1 == commandClass.support_battery){
			SpannableString s1 = null;
			SpannableString s2 = null;

			commandlistview.setTextColor(mContext.getResources().getColor(R.color.white));							

			s1 = new SpannableString(commandClass.live_str);
			s2 = new SpannableString(commandClass.scale_str);
			
			s1.setSpan(new RelativeSizeSpan(3.0f), 0, s1.length(), 0);
			commandlistview.setPadding(0, 0, 20, 0);
			if(3 == s1.length()) {
				commandlistview.setPadding(0, 0, 55, 0);
				s1.setSpan(new RelativeSizeSpan(0.85f), 0, s1.length(), 0);
			}
			s2.setSpan(new RelativeSizeSpan(2.3f), 0, s2.length(), 0);
	
			commandlistview.setText(TextUtils.concat(s1, Html.fromHtml("<font face=\"arial\"><big></big>")));
			
			

			// live_str must be an integer string, or parseInt throws here. The ranges are: exactly
			// 100; 75-99; 50-74; 25-49; 0-24. Anything else, such as a negative number or a value
			// over 100, falls to the last else.
			int battery_percent = Integer.parseInt(commandClass.live_str);
			if(battery_percent == 100) {
				commandlistview.setBackgroundResource(R.drawable.zwave_battery_100_info);
			} else if(battery_percent >= 75 && battery_percent < 100) {
				commandlistview.setBackgroundResource(R.drawable.zwave_battery_80_info);
			} else if(battery_percent >= 50 && battery_percent < 75) {
				commandlistview.setBackgroundResource(R.drawable.zwave_battery_40_info);
			} else if(battery_percent >= 25 && battery_percent < 50) {
				commandlistview.setTextColor(mContext.getResources().getColor(R.color.white));
				commandlistview.setBackgroundResource(R.drawable.zwave_battery_20_info);
			} else if(battery_percent >= 0 && battery_percent < 25) {
				commandlistview.setTextColor(mContext.getResources().getColor(R.color.white));
				commandlistview.setBackgroundResource(R.drawable.zwave_battery_0_info);
			} else {
				commandlistview.setTextColor(mContext.getResources().getColor(R.color.white));
				commandlistview.setBackgroundResource(R.drawable.zwave_battery_0_info);					   					
				
				// For out-of-range values, the number text set above is replaced by the localized
				// low-power string at 2.5 times size.
				SpannableString s11 = new SpannableString( mContext.getResources().getString(R.string.zwave_power_low));
				s11.setSpan(new RelativeSizeSpan(2.5f), 0, s11.length(), 0);
				
				commandlistview.setText(TextUtils.concat(s11));
			}		
			commandlistview.setBackgroundResource(R.drawable.new_home_battery);
					
			
		} else if((1 == commandClass.support_alarm) && (commandClass.isControllble == 0)){
			
			
			if(1 == commandClass.cmd_on_off_status){
				commandlistview.setBackgroundResource(R.drawable.zwave_info_icon_buzzer_open);
			} else {
				commandlistview.setBackgroundResource(R.drawable.zwave_info_icon_buzzer_idle);
			}
		} else if(1 == commandClass.support_co){
			// These alarm kinds get a fixed icon and ignore cmd_on_off_status.
			commandlistview.setBackgroundResource(R.drawable.co_off);
			
		} else if(1 == commandClass.support_co2){
			commandlistview.setBackgroundResource(R.drawable.zwave_info_scene_list);
			
		} else if(1 == commandClass.support_heat){
			commandlistview.setBackgroundResource(R.drawable.zwave_info_scene_list);
			
		} else if(1 == commandClass.support_water){
			if(1 == commandClass.cmd_on_off_status){
				commandlistview.setBackgroundResource(R.drawable.zwave_flooded_info);
			} else {
				commandlistview.setBackgroundResource(R.drawable.zwave_unflooded_info);
			}
		} else if(1 == commandClass.support_freeze){
			commandlistview.setBackgroundResource(R.drawable.zwave_info_scene_list);
			
		} else if(1 == commandClass.support_tamper){
				if(1 == commandClass.cmd_on_off_status){
					commandlistview.setBackgroundResource(R.drawable.tamper_on);
				} else {
					commandlistview.setBackgroundResource(R.drawable.tamper_off);
				}
		} else if(1 == commandClass.support_aux){
			commandlistview.setBackgroundResource(R.drawable.zwave_info_scene_list);
			
		} else if(1 == commandClass.support_tilt){
			commandlistview.setBackgroundResource(R.drawable.zwave_info_scene_list);
			
		} else if(1 == commandClass.support_glass_break){
			commandlistview.setBackgroundResource(R.drawable.zwave_info_scene_list);
			
		} else if(1 == commandClass.support_curtain){
			// Any curtain status above 0 counts as on.
			int commandClassStatus = commandClass.cmd_on_off_status;				
				if (commandClassStatus > 0) {
					commandlistview.setBackgroundResource(R.drawable.zwave_curtain_on_info);
				} else {
					commandlistview.setBackgroundResource(R.drawable.zwave_curtain_off_info);
				}
				
		} else if((1 == commandClass.isControllble)&&(1 == commandClass.support_alarm)){
			int commandClassStatus = commandClass.cmd_on_off_status;
				
				
			if(1 == commandClassStatus){
				commandlistview.setBackgroundResource(R.drawable.zwave_info_icon_buzzer_open);
			} else {
				commandlistview.setBackgroundResource(R.drawable.zwave_info_icon_buzzer_idle);
			}
		} else if(zwaveData.alarm_switch && (1 == commandClass.support_switch)){
			int commandClassStatus = commandClass.cmd_on_off_status;
			if(1 == zwaveData.support_other_type){
				if(commandClassStatus > 0) {
					commandlistview.setBackgroundResource(R.drawable.zwave_wall_on_scene_list);
				} else {
					commandlistview.setBackgroundResource(R.drawable.zwave_wall_off_scene_list);
				}
			} else if(1 == commandClassStatus) {
				commandlistview.setBackgroundResource(R.drawable.zwave_alarm_sensor_on_info);
			} else {
				commandlistview.setBackgroundResource(R.drawable.zwave_alarm_sensor_off_info);
			}
		} else if(1 == commandClass.support_switch){

				int commandClassStatus = commandClass.cmd_on_off_status;				
				if(1 == commandClass.support_multilevel_switch){

				}
				
				
					
				int is_color = -1;
				int cmd_size = zwaveData.cmd_Status_list.size();
				// Every entry of the device is scanned, not just commandClass. A colorful entry
				// anywhere makes this switch show the dimmer icon with its level as a percentage.
				for(int c=0; c< cmd_size; c++) {
					if(zwaveData.cmd_Status_list.get(c).support_colorful > 0) {
						is_color = 1;
					} 
				}

				if(is_color > 0 ){
					if( commandClass.cmd_on_off_status  > 0) {
						commandlistview.setBackgroundResource(R.drawable.zwave_dimmer_info_on);
					} else {
						commandlistview.setBackgroundResource(R.drawable.zwave_dimmer_info_off);
					}
					// For example, a status of 60 is shown as "60%" in the bottom-right corner, in
					// dimmer_text color.
					SpannableString s1 = new SpannableString(String.format("%d", commandClassStatus));
						SpannableString s2 = new SpannableString("%");
						commandlistview.setPadding(0, 0, 20, 10);
						commandlistview.setGravity(Gravity. BOTTOM | Gravity.RIGHT);

						s1.setSpan(new RelativeSizeSpan(1.0f), 0, s1.length(), 0);
					s2.setSpan(new RelativeSizeSpan(0.5f), 0, s2.length(), 0);
						commandlistview.setText(TextUtils.concat(s1, Html.fromHtml("<font face=\"arial\">" +s2)));                   		
						commandlistview.setTextColor(mContext.getResources().getColor(R.color.dimmer_text));
				} else if(commandClass.support_multilevel_switch == 1) {
					if( commandClass.cmd_on_off_status  > 0) {
						commandlistview.setBackgroundResource(R.drawable.zwave_dimmer_info_on);
					} else {
						commandlistview.setBackgroundResource(R.drawable.zwave_dimmer_info_off);
					}
					SpannableString s1 = new SpannableString(String.format("%d", commandClassStatus));
						SpannableString s2 = new SpannableString("%");
						commandlistview.setPadding(0, 0, 20, 10);
						commandlistview.setGravity(Gravity. BOTTOM | Gravity.RIGHT);

						s1.setSpan(new RelativeSizeSpan(1.0f), 0, s1.length(), 0);
					s2.setSpan(new RelativeSizeSpan(0.5f), 0, s2.length(), 0);
						commandlistview.setText(TextUtils.concat(s1, Html.fromHtml("<font face=\"arial\">" +s2)));                   		
						commandlistview.setTextColor(mContext.getResources().getColor(R.color.dimmer_text));
				} else if(1 == zwaveData.support_other_type){
					if( commandClass.cmd_on_off_status > 0) {
						commandlistview.setBackgroundResource(R.drawable.zwave_wall_on_scene_list);
					} else {
						commandlistview.setBackgroundResource(R.drawable.zwave_wall_off_scene_list);
					}					
				} else if(commandClassStatus > 0) {
					commandlistview.setBackgroundResource(R.drawable.zwave_info_icon_switch_power_plug_on);
				} else {
					commandlistview.setBackgroundResource(R.drawable.zwave_info_icon_switch_power_plug_off);
				}
				
				
				
			
		} else if(1 == commandClass.support_thermostat){
			// Besides setting the icon, this attaches a click listener that builds and shows a new
			// AirControllPanel on every click, styled with CustomProgressDialog.
			commandlistview.setBackgroundResource(R.drawable.airconditioner);
			
			commandlistview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					
					
					AirControllPanel airControllPanelDialog = new AirControllPanel(mContext, R.style.CustomProgressDialog);
					airControllPanelDialog.show();
				}
			});
		} else if(1 == commandClass.support_setpoint_thermostat){
			
			double temperature_value = 0;
			try{
				// A non-numeric live_str is caught and leaves the value at 0.
				temperature_value = Integer.parseInt(commandClass.live_str);
			}catch(NumberFormatException err){  
				// not numeric, keep 0
			} 
			
			// scale_str must be non-null here. Both branches end with a whole Celsius number on
			// the thermostat_c background. Fahrenheit values go through the same conversion and 0
			// floor as above.
			if(commandClass.scale_str.equalsIgnoreCase("°F")) {
				int temp_value = (int) ((temperature_value - 32) * 5/9);
				if(temp_value < 0) {temp_value = 0;}
				
				SpannableString s1 = new SpannableString(new Integer(temp_value).toString());
				commandlistview.setPadding(0, 0, 20, 0);
				commandlistview.setGravity(Gravity.CENTER);
				s1.setSpan(new RelativeSizeSpan(1.6f), 0, s1.length(), 0);
				
				commandlistview.setText(s1);
				commandlistview.setTextColor(mContext.getResources().getColor(android.R.color.white));
				commandlistview.setBackgroundResource(R.drawable.thermostat_c);

			} else {
				// Non-Fahrenheit values are shown as they are, cut to a whole number.
				SpannableString s1 = new SpannableString((new StringBuilder()).append((int)temperature_value).toString());
				commandlistview.setPadding(0, 0, 20, 0);
				commandlistview.setGravity(Gravity.CENTER);
				s1.setSpan(new RelativeSizeSpan(1.6f), 0, s1.length(), 0);
				
				commandlistview.setText(s1);
				commandlistview.setTextColor(mContext.getResources().getColor(android.R.color.white));
				commandlistview.setBackgroundResource(R.drawable.thermostat_c);
			}

		}  else if(1 == commandClass.support_colorful){
			int commandClassStatus = commandClass.cmd_on_off_status;
					// A colorful entry picks its icon from its own status: any value above 0
					// counts as on.
					if( commandClassStatus > 0) {
						commandlistview.setBackgroundResource(R.drawable.zwave_colorful_info);
					} else {
						commandlistview.setBackgroundResource(R.drawable.zwave_colorful_info_off);
					}
					
		} else if(1 == commandClass.support_colorful_switch){
			
		} else if((1 == commandClass.support_switch) && (1 == commandClass.support_alarm)){
			int commandClassStatus = commandClass.cmd_on_off_status;
				
				
			if(1 == commandClassStatus){
				commandlistview.setBackgroundResource(R.drawable.zwave_info_icon_buzzer_open);
			} else {
				commandlistview.setBackgroundResource(R.drawable.zwave_info_icon_buzzer_idle);
			}
		} else if(1 == commandClass.support_power_meter){

			// live_str and scale_str must be non-null here. The background switches to the kWh
			// variant only when the unit is exactly "kWh", case included.
			int b = commandClass.live_str.length();
			commandlistview.setBackgroundResource(R.drawable.new_home_power);
			if("kWh".equals(commandClass.scale_str)) {
				commandlistview.setBackgroundResource(R.drawable.new_home_power_kwh);
			}
			
			SpannableString s1 = new SpannableString(commandClass.live_str);
			SpannableString s2 = new SpannableString(commandClass.scale_str);

			
			
			// Values longer than three characters, such as "1234", get a 2.0 size and 30 pixels of
			// right padding. Shorter values use the 3.0 size, reduced to about 2.55 when they are
			// exactly three characters.
			if(b > 3){
				commandlistview.setPadding(0, 0, 30, 0);
				s1.setSpan(new RelativeSizeSpan(2.0f), 0, s1.length(), 0);
				s2.setSpan(new RelativeSizeSpan(1.0f), 0, s2.length(), 0);				
			}else{
				
				s1.setSpan(new RelativeSizeSpan(3.0f), 0, s1.length(), 0);
				commandlistview.setPadding(0, 0, 20, 0);
				if(3 == s1.length()) {
					commandlistview.setPadding(0, 0, 55, 0);
					s1.setSpan(new RelativeSizeSpan(0.85f), 0, s1.length(), 0);
				}
				s2.setSpan(new RelativeSizeSpan(2.3f), 0, s2.length(), 0);
				
			}
			commandlistview.setText(TextUtils.concat(s1, Html.fromHtml("<font face=\"arial\"><big></big>")));
			commandlistview.setTextColor(mContext.getResources().getColor(R.color.white));	
		} else if(1 == commandClass.support_door_lock){
			// As in deviceIcon, a door-lock status of 1 shows the closed-door icon.
			if(1 == commandClass.cmd_on_off_status){
				commandlistview.setBackgroundResource(R.drawable.zwave_door_close_scene_list);
			} else {
				commandlistview.setBackgroundResource(R.drawable.zwave_door_open_scene_list);
			}
		} else if(1 == commandClass.support_intrusion){
			if(1 == commandClass.cmd_on_off_status){
				commandlistview.setBackgroundResource(R.drawable.zwave_motion_trigger_info);
			} else {
				commandlistview.setBackgroundResource(R.drawable.zwave_motion_normal_info);
			}
		} else if(1 == commandClass.suppor_wired_door_window_detector){
			// An entry with cmdLen below 3 uses the sensorc icon pair. Longer entries use the
			// window open/closed icons.
			if(commandClass.cmdLen < 3) {
				if(1 == commandClass.cmd_on_off_status){
					commandlistview.setBackgroundResource(R.drawable.sensorc_on);

				} else {
					commandlistview.setBackgroundResource(R.drawable.sensorc_off);
				}
			} else {
					if(1 == commandClass.cmd_on_off_status){
					commandlistview.setBackgroundResource(R.drawable.zwave_window_open_info);
				} else {
					commandlistview.setBackgroundResource(R.drawable.zwave_window_close_info);
				}
			}
		} else {
			// Any entry with no recognised flag gets the generic icon and a localized on or off
			// label at 2.5 times size.
			commandlistview.setBackgroundResource(R.drawable.zwave_info_scene_list);
			if(1 == commandClass.cmd_on_off_status){
				SpannableString s1 = new SpannableString( mContext.getResources().getString(R.string.on));			
				s1.setSpan(new RelativeSizeSpan(2.5f), 0, s1.length(), 0);
				commandlistview.setText(s1);
			} else {
				SpannableString s1 = new SpannableString( mContext.getResources().getString(R.string.off));
				s1.setSpan(new RelativeSizeSpan(2.5f), 0, s1.length(), 0);
				commandlistview.setText(s1);
			}
		}
											
	return 	commandlistview;
	} //end of selectCommandClassIcon
	
	public static Button commandClassIcon(Context mContext, ZwaveAllInfoData zwaveData, Button btnView)
	{
		return btnView;
	} //end of commandClassIcon		
	
} //end of class

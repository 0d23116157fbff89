package com.cydenex.mCamView2;

import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;

import com.cydenex.redux.client.BaseFragment;
import com.cydenex.utility.ZwaveParseData;
import java.util.HashMap;

public class ZwaveInfoList extends BaseFragment implements AbsListView.OnScrollListener {
	public ZwaveParseData zData_get;
	CameraData cd;
	boolean multi_status[];

	/**
	 * Keyed by node_id, this stores the on/off state last shown for a colorful switch. It is
	 * written only in infolist_icon_select.
	 */
	private HashMap<Integer, Boolean> color_on_off_status = new HashMap<Integer, Boolean>();

	/*
	 * Picks the icon, text and click handling for one Z-Wave device row.
	 */
	public Button infolist_icon_select(int pos, Button label_data, ImageView seekbar_check){
		int cmd_on_off_status = -1;
		// When the list is empty, both branches fall through to the unknown-device icon.
		int cmd_size = zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.size();
		int support_switch_c = 0;
		int support_multichannal_switch = -1;
		int pos_s = -1;
		int support_multilevel_switch = -1;
		int support_curtain = -1;
		int support_door_lock = -1;
		int support_setpoint_thermostat = -1;
		int power_on_off_status = -1;
		int support_smoke = -1;
		int support_buzzer = -1;
		int support_wall_controller = -1;
		int support_remote_control = -1;
		int support_scene_control = -1;
		int support_window_door = -1;
		int support_motion = -1;
		int support_wall_switch = -1;
		int support_colorful_switch = -1;
		int support_garage = -1;
		int support_intrusion = -1;
		int support_water = -1;
		int support_power_meter = -1;
		int support_power_management = -1;
		int support_ch4 = -1;
		int support_temperature = -1;
		int support_multilevel_sensor = -1;
		int support_thermostat = -1;
		int support_panic = -1;
		int colorful_power_on_off_status;
		int colorful_node_id = -1;

		// A positive support_switch_type selects the control-device branch, and everything else is
		// handled as a sensor.
		if(zData_get.ZwaveAllInfoDataArray.get(pos).support_switch_type > 0 ){
			for(int i = 0 ; i < cmd_size ; i++){
				// pos_s is reset for every command, so it points at the current command only if
				// that command is one of the controllable kinds.
				pos_s = -1;
				if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_switch > 0 ){
					// This counts switch commands. The count decides below whether the click
					// listener and status come from a single command.
					support_switch_c ++;
					pos_s = i;
					// The node id comes from the device, not the command. It is set only when a
					// switch command exists, which the colorful branch requires.
					colorful_node_id = zData_get.ZwaveAllInfoDataArray.get(pos).node_id;
					if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_multilevel_switch > 0 )
						support_multilevel_switch = 1;
					if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_multichannal_switch > 0 ){
						support_multichannal_switch = zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_multichannal_switch;
						multi_status = zData_get.ZwaveAllInfoDataArray.get(pos).multi_status;

						// Whichever of isMulti and isMultiLevel is larger picks the status array
						// that is scanned. One active channel marks the whole row as on.
						// multi_status must hold at least isMulti entries, and multi_level_status
						// at least isMultiLevel, or the index throws.
						if( zData_get.ZwaveAllInfoDataArray.get(pos).isMulti >= zData_get.ZwaveAllInfoDataArray.get(pos).isMultiLevel){									
							for(int j = 0; j < zData_get.ZwaveAllInfoDataArray.get(pos).isMulti; j++){								
								if(multi_status[j]){
									power_on_off_status = 1;
									break;
								}
							}
						}
						else{
							for(int j = 0; j < zData_get.ZwaveAllInfoDataArray.get(pos).isMultiLevel; j++){
								if(zData_get.ZwaveAllInfoDataArray.get(pos).multi_level_status[j] > 0){
									power_on_off_status = 1;
									break;
								}
							}						
						}
					}						
				}else if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_colorful > 0 ){
					pos_s = i;
					support_colorful_switch = 1;
				}else if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_curtain > 0 ){
					pos_s = i;
					support_curtain = 1;
				}else if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_door_lock > 0 ){
					pos_s = i;
					support_door_lock = 1;
				}else if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_buzzer > 0 ){
					pos_s = i;
					support_buzzer = 1;
				}else if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_garage > 0 ){
					pos_s = i;
					support_garage = 1;
				}else if( (zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_power_meter <= 0) && zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_smoke > 0 ){
					support_smoke = 1;
				}
				// These two flags are tested outside the else-if chain, so they can be set by any
				// command kind.
				if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_wall_switch > 0 )
					support_wall_switch = 1;
				if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_power_management > 0 )
					support_power_management = 1;

				// Tamper commands take no part in the on/off status or the click listener.
				if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_tamper != 1){

					if( support_switch_c > 1){
						if((pos_s > 0) )
							pos_s --;

					}else{
						// For a single switch, any status above 0 means on. Multichannel devices
						// already took their status from the channel arrays above.
						if(0 < zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).cmd_on_off_status && -1 == support_multichannal_switch)
							power_on_off_status = 1;
						// Each matching command replaces the previous listener, so the last one
						// wins. A garage command breaks out of the loop, so its listener stays and
						// later commands are ignored.
						if(-1 != pos_s && 1 != support_smoke){
							label_data.setOnClickListener(new SwitchButtonClickListener(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(pos_s), label_data, zData_get.ZwaveAllInfoDataArray.get(pos), seekbar_check, pos_s)); 
							if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_garage > 0 )
								break;
						}
					}
				}
			}

			// The icon precedence is colorful, dimmer, multichannel, wall switch, plug or wall
			// scene, curtain, door lock, buzzer, garage, smoke, and then unknown. Colorful and
			// dimmer also need at least one switch command.
			if((support_switch_c > 0) && (support_colorful_switch > 0)){
				colorful_power_on_off_status = zData_get.ZwaveAllInfoDataArray.get(pos).colorful_power_on_off_status;
				if(colorful_power_on_off_status > 0){
					color_on_off_status.put(colorful_node_id , true);
					label_data.setBackgroundResource(R.drawable.zwave_colorful_info);
				}else{
					color_on_off_status.put(colorful_node_id , false);
					label_data.setBackgroundResource(R.drawable.zwave_colorful_info_off);
				}

			}else if((support_switch_c > 0) && (support_multilevel_switch > 0)){
				if(power_on_off_status > 0)
					label_data.setBackgroundResource(R.drawable.zwave_dimmer_info_on);
				else
					label_data.setBackgroundResource(R.drawable.zwave_dimmer_info_off);
				String light_level;
				SpannableString text1;  
				// pos_s holds only the last loop pass's value. When that is -1 or 0, the dimmer
				// level is read from command 0.
				if(pos_s > 0){
					light_level = String.format("%d", zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(pos_s).cmd_on_off_status);
					text1 = new SpannableString(light_level);
					// A level of 99 is shown as 100, so a fully-on dimmer reads "100%".
					if(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(pos_s).cmd_on_off_status == 99){
						light_level = String.format("%d", 100);
						text1 = new SpannableString(light_level);
					}
				}else{
					light_level = String.format("%d", zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(0).cmd_on_off_status);
					text1 = new SpannableString(light_level);
					if(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(0).cmd_on_off_status == 99){
						light_level = String.format("%d", 100);
						text1 = new SpannableString(light_level);
					}
				}

				SpannableString text2 = new SpannableString("%");

				label_data.setPadding(0, 0, 5, 10);
				label_data.setGravity(Gravity.BOTTOM | Gravity.RIGHT);

		        text1.setSpan(new RelativeSizeSpan(1.0f), 0, text1.length(), 0);
		        text2.setSpan(new RelativeSizeSpan(0.5f), 0, text2.length(), 0);
		        
		        CharSequence text_total;

				String htmlString = "<font face=\"arial\">";
				htmlString = htmlString + text2;

				text_total = TextUtils.concat(text1, Html.fromHtml(htmlString));
				label_data.setText(text_total); 
				label_data.setTextColor(getResources().getColor(R.color.dimmer_text));

			}else if((support_multichannal_switch > 0) && (support_switch_c > 0)){
				if(power_on_off_status > 0)
					label_data.setBackgroundResource(R.drawable.zwave_wall_on_scene_list);
				else 
					label_data.setBackgroundResource(R.drawable.zwave_wall_off_scene_list);

			}else if( (support_switch_c > 0) && (support_wall_switch > 0) && (-1 == support_garage) && (support_multichannal_switch < 0)){
				// A wall switch without garage or multichannel support gets the water-valve icon.
				if(power_on_off_status > 0)
					label_data.setBackgroundResource(R.drawable.water_valve_on);
				else
					label_data.setBackgroundResource(R.drawable.water_valve_off);
				
			}else if( (support_switch_c > 0) && (-1 == support_garage) && (support_multichannal_switch < 0) ){
				// wall scene or power plug 
				if( (1 == zData_get.ZwaveAllInfoDataArray.get(pos).support_other_type) || (1 == support_power_management) ){
					if(power_on_off_status > 0)
						label_data.setBackgroundResource(R.drawable.zwave_wall_on_scene_list);
					else 
						label_data.setBackgroundResource(R.drawable.zwave_wall_off_scene_list);
				}else{
					if(power_on_off_status > 0)
						label_data.setBackgroundResource(R.drawable.zwave_info_icon_switch_power_plug_on);
					else
						label_data.setBackgroundResource(R.drawable.zwave_info_icon_switch_power_plug_off);
				} 
				// door_lock icon
				if(support_door_lock > 0){
					if(power_on_off_status > 0)
						label_data.setBackgroundResource(R.drawable.zwave_door_close_scene_list);
					else
						label_data.setBackgroundResource(R.drawable.zwave_door_open_scene_list);
				}

			}else if(support_curtain > 0){
				if(power_on_off_status > 0)
					label_data.setBackgroundResource(R.drawable.zwave_curtain_on_info);
				else
					label_data.setBackgroundResource(R.drawable.zwave_curtain_off_info);

			}else if(support_door_lock > 0){
				if(power_on_off_status > 0)
					label_data.setBackgroundResource(R.drawable.zwave_door_close_scene_list);
				else
					label_data.setBackgroundResource(R.drawable.zwave_door_open_scene_list);

			}else if( support_buzzer > 0 ){
				if(power_on_off_status > 0)
					label_data.setBackgroundResource(R.drawable.zwave_info_icon_buzzer_open);
				else
					label_data.setBackgroundResource(R.drawable.buzzer_d);

			}else if( support_garage == 1 ){
				if(power_on_off_status > 0)
					label_data.setBackgroundResource(R.drawable.garage_door_open);
				else
					label_data.setBackgroundResource(R.drawable.garage_door_close);

			}else if(-1 < support_smoke){
				if(power_on_off_status > 0)
					label_data.setBackgroundResource(R.drawable.zwave_smoke_on_info);
				else
					label_data.setBackgroundResource(R.drawable.zwave_smoke_off_info);

			}else{ 
				Log.e("Eric", "control device no define!!!");
				label_data.setBackgroundResource(R.drawable.zwave_unknow_device);
			}

		}
		else{//sensor type
			for(int i = 0 ; i < cmd_size ; i++){

				// In the sensor branch, each support_* variable holds the reported
				// cmd_on_off_status rather than a flag. -1 means the kind was not seen, so a
				// reported status of -1 looks the same as absence.
				if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_smoke > 0 ){
					support_smoke = zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).cmd_on_off_status;	
				}else if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_window_door > 0 ){
					support_window_door = zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).cmd_on_off_status;
				}else if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_water > 0 ){
					support_water = zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).cmd_on_off_status;
				}else if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_motion > 0 ){
					support_motion = zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).cmd_on_off_status;
				}else if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_intrusion > 0 ){
					support_intrusion = zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).cmd_on_off_status; 
				}else if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_humidity > 0 ){
					cmd_on_off_status  = zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).cmd_on_off_status; 
				}else if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_ch4 > 0 ){
					support_ch4 = zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).cmd_on_off_status;

				}else if(( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_power_meter > 0 ) && (support_multilevel_sensor != 1)){
					support_power_meter = zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_power_meter;
					if(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).parse_str.contains("Water"))
						label_data.setBackgroundResource(R.drawable.new_home_water_m3);
					else
						label_data.setBackgroundResource(R.drawable.new_home_power_kwh);
					SpannableString text1 = new SpannableString("" + zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).live_str);
					text1.setSpan(new RelativeSizeSpan(2.3f), 0, text1.length(), 0);
					label_data.setText(text1);
					label_data.setTextColor(getResources().getColor(R.color.white));
				}else if(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_multilevel_sensor > 0){
					support_multilevel_sensor = 1;
					String sensor_value = zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).live_str;
					String sensor_scale = " " +zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).scale_str;

			        SpannableString text1 = new SpannableString(sensor_value);  
			        SpannableString text2 = new SpannableString(sensor_scale);  

			        label_data.setPadding(0, 0, 20, 10);
			        label_data.setGravity(Gravity.CENTER);
			        text1.setSpan(new RelativeSizeSpan(2.0f), 0, text1.length(), 0);  
			        text2.setSpan(new RelativeSizeSpan(0.30f), 0, text2.length(), 0);  

			        CharSequence text_total;       

			        String htmlString = "<font face=\"arial\">";  
			        htmlString = htmlString + text2;  

			        text_total = TextUtils.concat(text1, Html.fromHtml(htmlString)); 
			        label_data.setText(text_total); 

			        label_data.setTextColor(getResources().getColor(R.color.white));
					label_data.setBackgroundResource(R.drawable.device_icon_empty);
					
					// stop scanning the remaining commands for this sensor type
					if(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).parameters[0] == 6)
						break;
				}else if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_temperature > 0 ){
					// Temperature is ignored only when a setpoint command appeared earlier in the
					// list. A setpoint that comes later still overwrites the label.
					if(support_setpoint_thermostat != 1){

					double cmd_on_off_status_temp;
					// live_str must parse as an int here. Nothing catches a NumberFormatException,
					// so it leaves this method, unlike the setpoint path below.
					cmd_on_off_status_temp = Integer.parseInt(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).live_str);
					support_temperature = zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).cmd_on_off_status;
					CharSequence text_total; 
	                if (1 == cd.temperature_scale_is_Celsius){ // setting Celsius 
						
						label_data.setBackgroundResource(R.drawable.new_home_c);

	                	SpannableString text1;  
	                	SpannableString text2; 
		                if(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).scale_str.equalsIgnoreCase("\u00B0F")){
		                	// The int cast truncates toward zero, and negative results are clamped
		                	// to 0. For example, 77°F gives (77-32)*5/9 = 25, and 14°F gives -10,
		                	// which is shown as 0.
		                	Integer temp_value = (int) ((cmd_on_off_status_temp - 32.0)*5/9);

		                	if(temp_value < 0)
		                		temp_value = 0;

			                text1 = new SpannableString(temp_value.toString());
			                text2 = new SpannableString("\u00B0C");
		                }else{
			                text1 = new SpannableString(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).live_str);
			                text2 = new SpannableString(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).scale_str);
		                }
	                    text1.setSpan(new RelativeSizeSpan(3.0f), 0, text1.length(), 0);
					    label_data.setPadding(0, 0, 20, 0);
	                    // The 0.85 span stacks on the 3.0 span already set, so a three-character
	                    // value such as "100" is drawn at about 2.55x with wider right padding.
	                    if(3 == text1.length()){
	                       label_data.setPadding(0, 0, 55, 0);
	                       text1.setSpan(new RelativeSizeSpan(0.85f), 0, text1.length(), 0);
	                    }

				        text2.setSpan(new RelativeSizeSpan(2.3f), 0, text2.length(), 0);

						String htmlString = "<font face=\"arial\"><big></big>";

					    text_total = TextUtils.concat(text1, Html.fromHtml(htmlString));

					    label_data.setTextColor(getResources().getColor(R.color.white));
					    label_data.setText(text_total);
					              		
	                }else{
	                	SpannableString text1;  
	                	SpannableString text2; 

						label_data.setBackgroundResource(R.drawable.new_home_f);

	                	if(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).scale_str.equalsIgnoreCase("\u00B0C")){
		                	// For example, 25°C gives 25*9/5+32 = 77. The cast truncates, and
		                	// negatives are clamped to 0.
		                	Integer temp_value = (int) ( cmd_on_off_status_temp * 9 / 5 + 32);
		                	if(temp_value < 0)
		                		temp_value = 0;

			                text1 = new SpannableString(temp_value.toString());
			                text2 = new SpannableString("\u00B0F");
		                }else{
			                text1 = new SpannableString(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).live_str);
			                text2 = new SpannableString(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).scale_str);
		                }

	                    text1.setSpan(new RelativeSizeSpan(3.0f), 0, text1.length(), 0);
					    label_data.setPadding(0, 0, 20, 0);
	                    if(3 == text1.length()){
	                       label_data.setPadding(0, 0, 55, 0);
	                       text1.setSpan(new RelativeSizeSpan(0.85f), 0, text1.length(), 0);
	                    }

				        text2.setSpan(new RelativeSizeSpan(2.3f), 0, text2.length(), 0);

						String htmlString = "<font face=\"arial\"><big></big>";

					    text_total = TextUtils.concat(text1, Html.fromHtml(htmlString));

					    label_data.setTextColor(getResources().getColor(R.color.white));
					    label_data.setText(text_total);
	                }

					}
				}else if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_thermostat > 0){
					support_thermostat = 1;
					pos_s = i;
					// A thermostat command always replaces any earlier listener.
					label_data.setOnClickListener(new SwitchButtonClickListener(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(pos_s), label_data, zData_get.ZwaveAllInfoDataArray.get(pos), seekbar_check, pos_s)); 
				}else if(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_setpoint_thermostat > 0){
					support_setpoint_thermostat = 1;
					double temp = 0d;
					
					// A live_str that is not a whole number leaves temp at 0. After conversion
					// that shows 32 in Fahrenheit, or is clamped to 0 in Celsius.
					try{
						temp = Integer.parseInt(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).live_str);
					}catch(NumberFormatException ex){
						
					}
					
	                // In Celsius mode no background is set here. The thermostat icon is chosen
	                // after the loop, and only when no thermostat command exists.
	                if (1 == cd.temperature_scale_is_Celsius){ // Celsius

		                if(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).scale_str.equalsIgnoreCase("\u00B0F")){
		                	Integer temp_value = (int) ((temp - 32.0)*5/9);

		                	if(temp_value < 0)
		                		temp_value = 0;

	                		SpannableString temp_data = new SpannableString(temp_value.toString());

						    label_data.setPadding(0, 0, 20, 0);
						    label_data.setGravity(Gravity.CENTER);
			            	temp_data.setSpan(new RelativeSizeSpan(1.6f), 0, temp_data.length(), 0);
							label_data.setText(temp_data);
						    label_data.setTextColor(getResources().getColor(android.R.color.white));
		                }else{

	                		SpannableString temp_data = new SpannableString(""+(int)temp);

						    label_data.setPadding(0, 0, 20, 0);
						    label_data.setGravity(Gravity.CENTER);
			            	temp_data.setSpan(new RelativeSizeSpan(1.6f), 0, temp_data.length(), 0);
							label_data.setText(temp_data);
						    label_data.setTextColor(getResources().getColor(android.R.color.white));
		                }
					              		
	                }else{ // Fahrenheit

						label_data.setBackgroundResource(R.drawable.new_home_f);

	                	if(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).scale_str.equalsIgnoreCase("\u00B0C")){
		                	Integer temp_value = (int) ( temp * 9 / 5 + 32);

		                	if(temp_value < 0)
		                		temp_value = 0;

	                		SpannableString temp_data = new SpannableString(temp_value.toString());
	                
						    label_data.setPadding(0, 0, 20, 0);
						    label_data.setGravity(Gravity.CENTER);
			            	temp_data.setSpan(new RelativeSizeSpan(1.6f), 0, temp_data.length(), 0);
			            	label_data.setText(temp_data);
			            	label_data.setTextColor(getResources().getColor(android.R.color.white));
					        
		                }else{
	                		SpannableString temp_data = new SpannableString(""+(int)temp);
	                
						    label_data.setPadding(0, 0, 20, 0);
						    label_data.setGravity(Gravity.CENTER);
						    
			            	temp_data.setSpan(new RelativeSizeSpan(1.6f), 0, temp_data.length(), 0);
			            	label_data.setText(temp_data);
			            	label_data.setTextColor(getResources().getColor(android.R.color.white));
		                }
	                }
						// The setpoint command becomes the click target after its value is drawn.
						pos_s = i;
						label_data.setOnClickListener(new SwitchButtonClickListener(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(pos_s), label_data, zData_get.ZwaveAllInfoDataArray.get(pos), seekbar_check, pos_s)); 
				}else if(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_remote_control > 0){
					support_remote_control = 1;
				}else if(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_panic > 0){
					support_panic = zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).cmd_on_off_status;
				}else if(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_scene_control > 0){
					support_scene_control = 1;
					SpannableString controller_data = new SpannableString(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).live_str); 

				    label_data.setPadding(0, 25, 0, 0);
				    label_data.setGravity(Gravity.CENTER);
				    
					controller_data.setSpan(new RelativeSizeSpan(2.0f), 0, controller_data.length(), 0);
					label_data.setText(controller_data);
				    label_data.setTextColor(getResources().getColor(android.R.color.white));   

				}else if( -1 < (zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_wall_controller)){
					support_wall_controller = zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).cmd_on_off_status;
					if( support_wall_controller < 0)
						support_wall_controller = 99;
				} 
			}
			// The second setText wins. The text is cleared so that binary sensors show only their
			// icon.
			if(-1 < support_window_door  || -1 < support_smoke  || -1 < support_water || -1 < support_motion ){
				SpannableString text_null1 = new SpannableString("");  
				SpannableString text_null2 = new SpannableString(""); 

				label_data.setText(text_null1); 
				label_data.setText(text_null2); 
			}							

			// The sensor icon precedence is smoke, water, window/door, motion/intrusion,
			// temperature-only, thermostat, setpoint, remote, scene, panic, wall controller, CH4,
			// and then unknown. The -1 checks repeat what the else chain already guarantees.
			if(-1 < support_smoke ){				
				if(support_smoke > 0)
					label_data.setBackgroundResource(R.drawable.zwave_smoke_on_info);//--> Smoke sensor(trigger)
				else 
					label_data.setBackgroundResource(R.drawable.zwave_smoke_off_info);//--> Smoke sensor(normal)
			}
			else if(-1 < support_water && (-1 == support_smoke)){
				if(support_water > 0)
					label_data.setBackgroundResource(R.drawable.zwave_flooded_info);//--> Water(trigger)	
				else 
					label_data.setBackgroundResource(R.drawable.housenoflooding);//--> Water(normal)

			}else if(-1 < support_window_door && (-1 == support_smoke) &&(-1 == support_water) ){
				// A window/door status other than 0 or 1 leaves the background unchanged.
				if(support_window_door == 0)
					label_data.setBackgroundResource(R.drawable.zwave_window_close_info);
				else if(support_window_door == 1)
					label_data.setBackgroundResource(R.drawable.zwave_window_open_info);

			}else if((-1 < support_motion  || -1 < support_intrusion  ) &&(-1 == support_window_door) &&  (-1 == support_smoke)  &&  (-1 == support_water) ){
				// Only a status of exactly 1 counts as triggered.
				if(1 == support_motion  ||  1 == support_intrusion)
					label_data.setBackgroundResource(R.drawable.zwave_motion_trigger_info);
				else{
					label_data.setBackgroundResource(R.drawable.zwave_motion_normal_info);
				}
			}else if(-1 < support_temperature && support_thermostat == -1 && support_setpoint_thermostat == -1){
				
				// The empty listener replaces any listener attached earlier, so tapping a
				// temperature-only sensor does nothing.
				label_data.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                	// nothing to do here
	                }
	            });

			}else if(-1 < support_thermostat ){
				SpannableString text_null1 = new SpannableString("");  
				SpannableString text_null2 = new SpannableString(""); 

				label_data.setText(text_null1); 
				label_data.setText(text_null2); 
				// An airStatus of 0 means off, and any other value shows the on icon.
				if(zData_get.ZwaveAllInfoDataArray.get(pos).airStatus == 0)//off
					label_data.setBackgroundResource(R.drawable.airconditioner_off);
				else{ //on
					label_data.setBackgroundResource(R.drawable.airconditioner);
				}
// thermostat
			}else if(-1 < support_setpoint_thermostat && (-1 == support_thermostat) ){

				if (1 == cd.temperature_scale_is_Celsius) // Celsius setting
					label_data.setBackgroundResource(R.drawable.thermostat_c);
				else
					label_data.setBackgroundResource(R.drawable.thermostat_f);
				
// remote
			}else if(-1 < support_remote_control){
				label_data.setBackgroundResource(R.drawable.remote);
			}else if(-1 <  support_scene_control){
				label_data.setBackgroundResource(R.drawable.sceneremote);

			}else if(-1 <  support_panic){
				if(support_panic == 0)
					label_data.setBackgroundResource(R.drawable.panic_off);
				else
					label_data.setBackgroundResource(R.drawable.panic_on);
			}else if(-1 < support_wall_controller){
				label_data.setBackgroundResource(R.drawable.zwave_wall_controller);// --> wall Controller

				SpannableString charging_data = new SpannableString("" + support_wall_controller); 

			    label_data.setPadding(0, 0, 0, 0);
			    label_data.setGravity(Gravity.CENTER);
			    
				charging_data.setSpan(new RelativeSizeSpan(2.3f), 0, charging_data.length(), 0);
				label_data.setText(charging_data);
				label_data.setTextColor(getResources().getColor(R.color.deepskyblue));
			}else if((-1 <  support_ch4)){
				label_data.setBackgroundResource(R.drawable.mol);
				SpannableString charging_data = new SpannableString("" + support_ch4); 

			    label_data.setPadding(0, 10, 90, 0);// ch4
				charging_data.setSpan(new RelativeSizeSpan(2.0f), 0, charging_data.length(), 0);
				label_data.setText(charging_data);
				label_data.setTextColor(getResources().getColor(R.color.white));
			}
			else if((-1 >=  support_power_meter)  && (-1 >=  support_multilevel_sensor) ){
				Log.e("Eric", "normal Sensor!!!");
				label_data.setBackgroundResource(R.drawable.zwave_unknow_device);
				
			}
		}
		
		// This is the same Button that was passed in, now carrying its background, text and
		// listener.
		return label_data;	
	}
}

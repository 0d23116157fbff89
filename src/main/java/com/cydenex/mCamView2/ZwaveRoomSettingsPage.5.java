package com.cydenex.mCamView2;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;

import com.cydenex.redux.client.BaseListActivity;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveParseData;
import java.util.HashMap;

/**
 * List page whose device tiles are Buttons. Each tile's icon, text and click action come from the
 * device's command status list.
 */
public class ZwaveRoomSettingsPage extends BaseListActivity  implements AbsListView.OnScrollListener {

	ZwaveParseData zData_get;	
	CameraData cd;
	ZwaveAllInfoData currentZwaveAllInfoData = null;
	int thermostat_scale;
    /**
     * After a multichannel switch is drawn, this holds the same array as the entry's multi_status,
     * not a copy.
     */
    boolean[]  multi_status;
	
	/**
	 * On/off state of colorful lights as last drawn, keyed by node id.
	 */
	private HashMap<Integer, Boolean> color_on_off_status = new HashMap<Integer, Boolean>();
    


    /**
     * Sets the icon, text and click listener of tv_detail_title for the entry at entry_id, and
     * returns the same button. Entries with support_switch_type > 0 are drawn as controllable
     * switches; all others are drawn as sensors. entry_id must be a valid index into
     * ZwaveAllInfoDataArray.
     */
    public Button infolist_icon_select(int entry_id, Button tv_detail_title, ImageView img_progressBar) {
    	
    	int support_smoke = -1;
    	int support_window_door = -1; 
    	int support_water = -1;
    	int support_motion = -1;
    	int support_temperature = -1;
    	int support_thermostat = -1;
    	int support_setpoint_thermostat = -1;
    	int support_panic = -1; 
    	int support_remote_control = -1; 
    	int support_scene_control = -1; 
    	int support_wall_controller = -1;
    	int support_ch4 = -1; 
    	int support_power_meter=-1;
    	int support_intrusion = -1; 
    	// This is a counter of switch entries, not a flag, so it starts at 0 and is tested with >
    	// 0 and > 1.
    	int support_switch = 0; 
    	int support_multilevel_sensor= -1;    	
    	int support_door_lock = -1;
    	int support_buzzer = -1;
    	int support_garage = -1;
    	int support_curtain = -1;
    	int support_multichannal_switch = -1;
    	int support_colorful_switch = -1;
    	int support_multilevel_switch = -1;
    	int support_wall_switch = -1;
    	int support_power_management = -1;
    	
    	int power_on = -1;
    	int colorful_node_id = -1;
    	// An empty command list binds no listener and sets no flag, so either branch falls through
    	// to the unknown-device icon.
    	int cmd_size = zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.size();
    	
    	if(zData_get.ZwaveAllInfoDataArray.get(entry_id).support_switch_type > 0)
    	{
	    	int if_switch_status_index = -1;
	    	for(int i=0; i<cmd_size; i++)
	    	{
	    		// The index is reset for each entry so that an index from an earlier entry is
	    		// never used to bind a listener for this one.
	    		if_switch_status_index = -1;
	    		
	    		if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_switch > 0 )
	    		{
	    			if_switch_status_index = i;
	    			support_switch++;
	    			colorful_node_id = zData_get.ZwaveAllInfoDataArray.get(entry_id).node_id;	
	    			if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_multilevel_switch > 0)
	    			{
	    				support_multilevel_switch = 1;
	    			}
	    			if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_multichannal_switch > 0) 
	    			{
	    				if_switch_status_index = i;
	    				support_multichannal_switch = 
	    						zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_multichannal_switch ;
	    				multi_status = zData_get.ZwaveAllInfoDataArray.get(entry_id).multi_status;
	    				
	    				// The larger of isMulti and isMultiLevel picks the array: multi_status is
	    				// read for isMulti channels and multi_level_status for isMultiLevel ones.
	    				// The chosen array must be at least that long. Any channel that is on, or
	    				// whose level is above 0, sets power_on.
	    				if(zData_get.ZwaveAllInfoDataArray.get(entry_id).isMulti >= zData_get.ZwaveAllInfoDataArray.get(entry_id).isMultiLevel)
	    				{
	    					for(int j=0; j<zData_get.ZwaveAllInfoDataArray.get(entry_id).isMulti; j++)
		    				{
		    					if(multi_status[j])
		    					{
		    						power_on = 1;
		    						break;
		    					}
		    				}
	    				}
	    				else
	    				{
	    					for(int k=0; k<zData_get.ZwaveAllInfoDataArray.get(entry_id).isMultiLevel; k++)
		    				{
		    					if(zData_get.ZwaveAllInfoDataArray.get(entry_id).multi_level_status[k] > 0)
		    					{
		    						power_on = 1;
		    						break;
		    					}
		    				}
	    				}
	    			}
	    		}
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_colorful > 0 )
	    		{
	    			if_switch_status_index = i;
	    			support_colorful_switch = 1;
	    		}
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_curtain > 0 )
	    		{
	    			if_switch_status_index =  i;
	    			support_curtain = 1;
	    		}
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_door_lock > 0 )
	    		{
	    			if_switch_status_index =  i;
	    			support_door_lock = 1;
	    		}
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_buzzer > 0 )
	    		{
	    			if_switch_status_index = i;
	    			support_buzzer = 1;
	    		}
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_garage > 0 )
	    		{
	    			if_switch_status_index =  i;
	    			support_garage = 1;
	    		}
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_power_meter > 0 )
	    		{
	    			// A power meter entry does not count as a smoke sensor
	    		}
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_smoke > 0)
	    		{
	    			support_smoke = 1;
	    		}
	    		
	    		if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_wall_switch > 0)
	    		{
	    			support_wall_switch = 1;
	    		}
	    		
	    		if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_power_management > 0)
	    		{
	    			support_power_management = 1;
	    		}
	    		
	    		// Tamper entries still set the flags above but never bind a listener.
	    		if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_tamper == 1)
	    		{
	    			continue;
	    		}
	    		// From the second switch entry on, no listener is bound, so the last listener
	    		// bound before it stays on the button. The decrement only matters if this is the
	    		// last entry, since the index is read after the loop.
	    		if(support_switch > 1)
	    		{
	    			if(if_switch_status_index > 0)
	    				if_switch_status_index--;
	    		}
	    		else
	    		{
	    		
	    		    // Multichannel devices take power_on from their channel arrays, so the single
	    		    // on/off status is ignored for them.
	    		    if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).cmd_on_off_status > 0 &&
	    		    		-1 == support_multichannal_switch)
		    		{
		    			if_switch_status_index = i;
		    			power_on = 1;
		    		}
	    		    
	    		    // Smoke entries never get a click listener. Each setOnClickListener replaces
	    		    // the previous one, so the last entry that reaches this point wins. A garage
	    		    // entry is the exception: it stops the scan to keep its own listener.
	    		    if(-1 != if_switch_status_index && 1 != support_smoke)
	    		    {
	    		    	tv_detail_title.setOnClickListener(new SwitchButtonClickListener(
			    				zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(if_switch_status_index),
			    				tv_detail_title,
			    				zData_get.ZwaveAllInfoDataArray.get(entry_id),
			    				img_progressBar,
			    				if_switch_status_index));
	    		    	
	    		    	if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_garage > 0)
	    		    	{
	    		    		break;
	    		    	}
	    		    }
	    		}
	    	}
	    	
	    	// The order of this chain sets priority: colorful, dimmer, multichannel, wall switch,
	    	// plain switch, curtain, lock, buzzer, garage, then smoke. The first match picks the
	    	// icon.
	    	if( support_switch > 0 && support_colorful_switch > 0)
	    	{
	    		if(zData_get.ZwaveAllInfoDataArray.get(entry_id).colorful_power_on_off_status > 0)
	    		{
	    			// colorful_node_id is always set here, because support_switch > 0 means a
	    			// switch entry recorded it.
	    			color_on_off_status.put(colorful_node_id, true);
	    			tv_detail_title.setBackgroundResource(R.drawable.zwave_colorful_info);
	    		}
	    		else
	    		{
	    			color_on_off_status.put(colorful_node_id, false);
	    			tv_detail_title.setBackgroundResource(R.drawable.zwave_colorful_info_off);
	    		}
	    	}
	    	else if( support_switch > 0 && support_multilevel_switch > 0)
	    	{
	    		
	    		if(power_on > 0)
	    			tv_detail_title.setBackgroundResource(R.drawable.zwave_dimmer_info_on);
	    		else
	    			tv_detail_title.setBackgroundResource(R.drawable.zwave_dimmer_info_off);
	    		
	    		SpannableString s1=null;
	    		
	    		// After the loop the index holds whatever the last iteration left. Both 0 and -1
	    		// fall back to entry 0.
	    		if(if_switch_status_index > 0)
	    		{
	    			int switch_value = zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(if_switch_status_index).cmd_on_off_status;   		
	    			s1 = new SpannableString(String.format("%d",switch_value));
	    			// Level 99 is displayed as 100, so a fully on dimmer reads "100%", while 50
	    			// reads "50%".
	    			if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(if_switch_status_index).cmd_on_off_status == 99)
	    			{
	    				switch_value = 100;   		
	    				s1 = new SpannableString(String.format("%d",switch_value));
	    			}
	    		}
	    		else
	    		{
	    			int switch_value = zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(0).cmd_on_off_status;   		
	    			s1 = new SpannableString(String.format("%d",switch_value));
	    			if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(0).cmd_on_off_status == 99)
	    			{
	    				switch_value = 100;   		
	    				s1 = new SpannableString(String.format("%d",switch_value));
	    			}
	    		}
	    		SpannableString s2= new SpannableString("%");    
	    		
	    		tv_detail_title.setPadding(0, 0, 5, 10);
	    		tv_detail_title.setGravity(android.view.Gravity.BOTTOM|android.view.Gravity.RIGHT);
	    		s1.setSpan(new RelativeSizeSpan(1.0f), 0,s1.length(), 0);
	    		s2.setSpan(new RelativeSizeSpan(0.5f), 0,s2.length(), 0);
	    		// The "%" sign is drawn at half the size of the level.
	    		tv_detail_title.setText(TextUtils.concat(s1, Html.fromHtml("<font face=\"arial\">"+ s2)));
	    		tv_detail_title.setTextColor(getResources().getColor(R.color.dimmer_text));
	    	}
	    	else if( support_multichannal_switch > 0 && support_switch > 0)
	    	{
	    		if(power_on > 0)
	    		{
	    			tv_detail_title.setBackgroundResource(R.drawable.zwave_wall_on_scene_list);
	    		}
	    		else
	    		{
        			tv_detail_title.setBackgroundResource(R.drawable.zwave_wall_off_scene_list);
	    		}
	    	}
	    	else if( support_switch > 0 && support_wall_switch > 0 && 
	    			-1 == support_garage &&
	    			support_multichannal_switch < 0)
	    	{
	    		if(power_on > 0)
	    		{
	    			tv_detail_title.setBackgroundResource(R.drawable.water_valve_on);
	    		}
	    		else
	    		{
        			tv_detail_title.setBackgroundResource(R.drawable.water_valve_off);
	    		}
	    	}
	    	else if( support_switch > 0 && -1 == support_garage && -1 == support_multichannal_switch && -1 == support_multilevel_switch)
	    	{
	    		// Entries marked with support_other_type or power management use the wall icon;
	    		// all others use the plug icon.
	    		if(1 == zData_get.ZwaveAllInfoDataArray.get(entry_id).support_other_type
	    				|| 1 == support_power_management)
	    		{
	    			if(power_on > 0)
		    		{
		    			tv_detail_title.setBackgroundResource(R.drawable.zwave_wall_on_scene_list);
		    		}
		    		else
		    		{
	        			tv_detail_title.setBackgroundResource(R.drawable.zwave_wall_off_scene_list);
		    		}
	    		}
	    		else
	    		{
		    		if(power_on > 0)
		    		{
		    			tv_detail_title.setBackgroundResource(R.drawable.zwave_info_icon_switch_power_plug_on);
		    		}
		    		else
		    		{
		    			tv_detail_title.setBackgroundResource(R.drawable.zwave_info_icon_switch_power_plug_off);
		    		}
	    		}
	    	}
	    	else if(support_curtain > 0)
	    	{
	    		if(power_on > 0)
	    		{
	    			tv_detail_title.setBackgroundResource(R.drawable.zwave_curtain_on_info);
	    		}
	    		else
	    		{
        			tv_detail_title.setBackgroundResource(R.drawable.zwave_curtain_off_info);
	    		}
	    	}
	    	else if(support_door_lock > 0)
	    	{
	    		if(power_on > 0)
	    		{
	    			tv_detail_title.setBackgroundResource(R.drawable.zwave_door_close_scene_list);
	    		}
	    		else
	    		{
        			tv_detail_title.setBackgroundResource(R.drawable.zwave_door_open_scene_list);
	    		}
	    	}
	    	else if(support_buzzer > 0)
	    	{
	    		if(power_on > 0)
 				{
	    			tv_detail_title.setBackgroundResource(R.drawable.zwave_info_icon_buzzer_open);
 				}
 				else
 				{
 					tv_detail_title.setBackgroundResource(R.drawable.buzzer_d);
 				}
	    	}
	    	else if(1 == support_garage){
	    		if(power_on > 0)
	    		{
	    			tv_detail_title.setBackgroundResource(R.drawable.garage_door_open);
	    		}
	    		else
	    		{
	    			tv_detail_title.setBackgroundResource(R.drawable.garage_door_close);
	    		}
	    	}
	    	else if(-1 < support_smoke)
			{ 
				if(power_on > 0)
				{
					tv_detail_title.setBackgroundResource(R.drawable.zwave_smoke_on_info);
				}
				else
				{
					tv_detail_title.setBackgroundResource(R.drawable.zwave_smoke_off_info);
				} 
			}
	    	else
	    	{
	    		// A switch-type entry that matched no known kind lands here.
	    		Log.e("Robin", "control device no define!!!");
	    		tv_detail_title.setBackgroundResource(R.drawable.zwave_unknow_device);
	    	}
    	}
    	else
    	{   
    	
	    	// In this branch each support_ variable holds the entry's status value, or -1 if no
	    	// such entry was seen. A later entry of the same kind overwrites an earlier one.
	    	for(int i=0; i<cmd_size; i++)
	    	{
	    		if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_smoke > 0)
	    		{
	    			support_smoke = zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).cmd_on_off_status;
	    			
	    		}
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_window_door > 0 )
	    		{
	    			support_window_door = zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).cmd_on_off_status;
	    		}
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_water > 0 )
	    		{
	    			support_water = zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).cmd_on_off_status;
	    		}
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_motion > 0 )
	    		{
	    			support_motion = zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).cmd_on_off_status;
	    		}
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_multilevel_sensor > 0)
	    		{
	    			support_multilevel_sensor = 1;
	    			String multilevel_sensor_value = zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).live_str;
	    			String unit = zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).scale_str;
	    			
	    			SpannableString s1= new SpannableString(multilevel_sensor_value);    		
	        		SpannableString s2= new SpannableString(unit);    
	        		
	        		tv_detail_title.setPadding(0, 0, 20, 10);
	        		tv_detail_title.setGravity(android.view.Gravity.CENTER);
	        		s1.setSpan(new RelativeSizeSpan(2.0f), 0,s1.length(), 0);
	        		s2.setSpan(new RelativeSizeSpan(0.5f), 0,s2.length(), 0);
	        		tv_detail_title.setText(TextUtils.concat(s1, Html.fromHtml("<font face=\"arial\">"+ s2)));
	        		tv_detail_title.setTextColor(getResources().getColor(R.color.white));
	        		tv_detail_title.setBackgroundResource(R.drawable.device_icon_empty);
	        		// A sensor of type 0x06 ends the scan
	        		if(0x06 == zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).parameters[0])
	        			break;
	    		}
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_power_meter > 0 
	    				&& support_multilevel_sensor != 1 )
	    		{
	    			support_power_meter = zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).cmd_on_off_status;
    				if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).parse_str.contains("Water"))
    					tv_detail_title.setBackgroundResource(R.drawable.new_home_water_m3);
    				else
    					tv_detail_title.setBackgroundResource(R.drawable.new_home_power_kwh);
    				SpannableString s1= new SpannableString(""+support_power_meter);    		
    				s1.setSpan(new RelativeSizeSpan(2.3f), 0,s1.length(), 0);
	        		tv_detail_title.setText(s1);
	        		tv_detail_title.setTextColor(getResources().getColor(R.color.white));
	    		}
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_ch4 > 0)
	    		{
	    			support_ch4 = zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).cmd_on_off_status;
	    		}	    		
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_intrusion > 0)
	    		{
	    			support_intrusion = zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).cmd_on_off_status;
	    		}
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_temperature > 0)
	    		{
	    			String temperature_unit = "";
    				int temp_value = 0;
    				SpannableString s1 = null;
    				SpannableString s2 = null;
    				// Order matters. A temperature entry is skipped only if a thermostat or
    				// setpoint entry came earlier in the list. One that comes later does not undo
    				// the text drawn here.
    				if(1 == support_setpoint_thermostat || 1 == support_thermostat )
    					continue;
    				// live_str must hold a plain integer here. Unlike the setpoint branch below,
    				// nothing catches the NumberFormatException, so a value like "21.5" leaves
    				// this method.
    				temp_value = Integer.parseInt(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).live_str);
    				support_temperature = zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).cmd_on_off_status;
					if(1== cd.temperature_scale_is_Celsius)
					{
	    				tv_detail_title.setBackgroundResource(R.drawable.new_home_c);
	    				temperature_unit = "°C";
	    				if( zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).scale_str.equalsIgnoreCase("°F") )
	    				{
	        				// Integer math truncates toward zero, and results below 0 are shown as
	        				// 0. For example, 212°F gives 180*5/9 = 100, 33°F gives 5/9 = 0, and
	        				// 14°F gives -90/9 = -10, which is clamped to 0.
	        				temp_value = (temp_value - 32)*5/9;
	        				if(temp_value < 0)
	        					temp_value=0;
	    					s1 = new SpannableString(new Integer(temp_value).toString());
	    		    		s2 = new SpannableString(temperature_unit);
	    				}
	    				else
	    				{
	    		    		s1 = new SpannableString(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).live_str);
	    		    		s2 = new SpannableString(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).scale_str);    		
	    				}
	    			}
	    			else
	    			{
	    				tv_detail_title.setBackgroundResource(R.drawable.new_home_f);
	    				temperature_unit = "°F";
	    				if( zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).scale_str.equalsIgnoreCase("°C") )
	    				{
	    					// Multiplying before dividing keeps more of the value. For example,
	    					// 21°C gives 189/5 = 37, plus 32 = 69; 37°C gives 333/5 = 66, plus 32
	    					// = 98.
	    					temp_value = (temp_value * 9/5)+32;
	    					if(temp_value < 0)
	    						temp_value=0;
	    					s1 = new SpannableString(new Integer(temp_value).toString());
	    		    		s2 = new SpannableString(temperature_unit);
	    				}
	    				else
	    				{
	    		    		s1 = new SpannableString(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).live_str);
	    		    		s2 = new SpannableString(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).scale_str);    		
	    				}
	    			}
					s1.setSpan(new RelativeSizeSpan(3f), 0,s1.length(), 0);	
					tv_detail_title.setPadding(0, 0, 20, 0);
					// The padding set just above is the default; three-character values replace
					// it.
					if(3 == s1.length())
					{
						tv_detail_title.setPadding(0, 0, 55, 0);
						// RelativeSizeSpans compound, so a three-digit value is drawn at 3 x 0.85
						// = 2.55 times the base size, with extra right padding to make it fit.
						s1.setSpan(new RelativeSizeSpan(0.85f), 0,s1.length(), 0);
					}
		    		s2.setSpan(new RelativeSizeSpan(2.3f), 0,s2.length(), 0);
		    		tv_detail_title.setText(TextUtils.concat(s1, Html.fromHtml("<font face=\"arial\"><big>"+ "</big>")));   		
	        		
					tv_detail_title.setTextColor(getResources().getColor(R.color.white));

	    		}	    		
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_thermostat > 0)
	    		{	    			
	    			support_thermostat = 1;
	    			// The thermostat entry is kept in a field; only a later setpoint entry in the
	    			// same call replaces it.
	    			currentZwaveAllInfoData = zData_get.ZwaveAllInfoDataArray.get(entry_id);
	    				    			
	    			tv_detail_title.setOnClickListener(new SwitchButtonClickListener(
    	    				zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i),
    	    				tv_detail_title,
    	    				zData_get.ZwaveAllInfoDataArray.get(entry_id),
    	    				img_progressBar,
    	    				i));
	    		}
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_setpoint_thermostat > 0)
	    		{
	    			int temp_value = 0;
	    			support_setpoint_thermostat = 1;
	    			SpannableString s1 = null;
		    		// An unparsable live_str leaves temp_value at 0, so the tile shows 0 instead
		    		// of failing.
		    		try
		    		{
		    			temp_value = Integer.parseInt(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).live_str);
		    		}
		    		catch(NumberFormatException nfe)
		    		{
		    		}
					// The Celsius branch sets no background here; the thermostat_c icon is applied
					// after the loop.
					if(1 == cd.temperature_scale_is_Celsius)
					{
	    				if( zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).scale_str.equalsIgnoreCase("°F") )
	    				{
	        				temp_value = (temp_value - 32)*5/9;
	        				if(temp_value < 0)
	        					temp_value=0;
	    		    		s1 = new SpannableString(new Integer(temp_value).toString());
	    					tv_detail_title.setPadding(0, 0, 20, 0);
	    		    		tv_detail_title.setGravity(android.view.Gravity.CENTER_HORIZONTAL|android.view.Gravity.CENTER);
							s1.setSpan(new RelativeSizeSpan(1.6f), 0,s1.length(), 0);
		    		    	tv_detail_title.setText(s1);
				    		
		        			tv_detail_title.setTextColor(getResources().getColor(android.R.color.white));						
	    				}
	    				else
	    				{
	    		    		s1 = new SpannableString(""+temp_value);
	    					tv_detail_title.setPadding(0, 0, 20, 0);
	    		    		tv_detail_title.setGravity(android.view.Gravity.CENTER_HORIZONTAL|android.view.Gravity.CENTER);
							s1.setSpan(new RelativeSizeSpan(1.6f), 0,s1.length(), 0);
		    		    	tv_detail_title.setText(s1);
				    		
		        			tv_detail_title.setTextColor(getResources().getColor(android.R.color.white));						
	    				}
	    			}
	    			else
	    			{
	    				tv_detail_title.setBackgroundResource(R.drawable.new_home_f);
	    				if( zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).scale_str.equalsIgnoreCase("°C") )
	    				{
	    					temp_value = (temp_value * 9/5)+32;
	    					if(temp_value < 0)
	    						temp_value=0;
	    		    		s1 = new SpannableString(new Integer(temp_value).toString());
	    					tv_detail_title.setPadding(0, 0, 20, 0);
	    		    		tv_detail_title.setGravity(android.view.Gravity.CENTER_HORIZONTAL|android.view.Gravity.CENTER);
							s1.setSpan(new RelativeSizeSpan(1.6f), 0,s1.length(), 0);
		    		    	tv_detail_title.setText(s1);
				    		
		        			tv_detail_title.setTextColor(getResources().getColor(android.R.color.white));						
	    				}
	    				else
	    				{
	    		    		s1 = new SpannableString(""+temp_value);
	    					tv_detail_title.setPadding(0, 0, 20, 0);
	    		    		tv_detail_title.setGravity(android.view.Gravity.CENTER_HORIZONTAL|android.view.Gravity.CENTER);
							s1.setSpan(new RelativeSizeSpan(1.6f), 0,s1.length(), 0);
		    		    	tv_detail_title.setText(s1);
				    		
		        			tv_detail_title.setTextColor(getResources().getColor(android.R.color.white));	
	    				}
	    			}
	    			// This is an exact, case-sensitive match, unlike the checks above. Only "°C"
	    			// yields scale 0; "°c", "°F" or anything else yields 1.
	    			if( zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).scale_str.equals("°C") )
    		    	{
    		    		thermostat_scale = 0;
    		    	}
    		    	else
    		    	{
    		    		thermostat_scale = 1;
    		    	}
		    		
	    			// Same as for a thermostat: this field records the last entry drawn with a
	    			// setpoint.
	    			currentZwaveAllInfoData = zData_get.ZwaveAllInfoDataArray.get(entry_id);
	    			
	    			tv_detail_title.setOnClickListener(new SwitchButtonClickListener(
    	    				zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i),
    	    				tv_detail_title,
    	    				zData_get.ZwaveAllInfoDataArray.get(entry_id),
    	    				img_progressBar,
    	    				i));
	    		}
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_panic > 0)
	    		{
	    			support_panic = zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).cmd_on_off_status;
	    		}
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_remote_control > 0)
	    		{
	    			support_remote_control = 1;
	    		}
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_scene_control > 0)
	    		{
	    			support_scene_control = 1;
	    			String scene_value = zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).live_str;
	    			
	    			SpannableString s1= new SpannableString(scene_value);    		
	        		tv_detail_title.setPadding(0, 25, 0, 0);
	        		tv_detail_title.setGravity(android.view.Gravity.CENTER);
	        		s1.setSpan(new RelativeSizeSpan(2.0f), 0,s1.length(), 0);
	        		tv_detail_title.setText(s1);
	        		tv_detail_title.setTextColor(getResources().getColor(android.R.color.white));
	    		}
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_wall_controller > 0)
	    		{
	    			support_wall_controller = zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).cmd_on_off_status;
	    			// A negative status is shown as 99.
	    			if(support_wall_controller <0)
	    				support_wall_controller=99;
	    		}
	    	}
	    	
	    	// Binary sensors show no text, so this clears any text set by an earlier entry in the
	    	// loop.
	    	if(  -1 < support_window_door || -1 < support_smoke || -1 < support_water || -1 < support_motion 
	    			)
	    	{
	    		SpannableString s1= new SpannableString("");
	    		SpannableString s2= new SpannableString("");
	    		tv_detail_title.setText(s1);
	    		tv_detail_title.setText(s2);
	    	}
			
	    	// Each later case repeats the -1 checks. This fixes the priority as smoke, water,
	    	// window/door, motion or intrusion, then temperature and the rest.
	    	if(-1 < support_smoke)
			{ 
				if(support_smoke > 0)
				{
					tv_detail_title.setBackgroundResource(R.drawable.zwave_smoke_on_info);
				}
				else
				{
					tv_detail_title.setBackgroundResource(R.drawable.zwave_smoke_off_info);
				} 
			}
			else if(-1 < support_water && -1 == support_smoke)
			{
				if(support_water > 0)
				{
					tv_detail_title.setBackgroundResource(R.drawable.zwave_flooded_info);
				}
				else
				{
					tv_detail_title.setBackgroundResource(R.drawable.housenoflooding);
				}
			}
			else if(-1 < support_window_door && -1 == support_smoke && -1 == support_water )
			{
				// Values other than 0 and 1 leave the current background unchanged.
				if(support_window_door == 0)
				{
					tv_detail_title.setBackgroundResource(R.drawable.zwave_window_close_info);
				}
				else if(support_window_door == 1)
				{
					tv_detail_title.setBackgroundResource(R.drawable.zwave_window_open_info);
				}
			}
			else if((-1 < support_motion || -1 < support_intrusion)
					&& -1 == support_window_door && -1 == support_smoke && -1 == support_water)
			{
				// Only a value of exactly 1 counts as triggered. Any other non-negative value
				// shows the normal icon.
				if(1 == support_motion || 1 == support_intrusion )
				{
					tv_detail_title.setBackgroundResource(R.drawable.zwave_motion_trigger_info);
				}
				else
				{
					tv_detail_title.setBackgroundResource(R.drawable.zwave_motion_normal_info);
				}
			}
			else if(-1 < support_temperature && -1 == support_thermostat && -1 == support_setpoint_thermostat)
			{
				// The empty listener replaces any listener set earlier on this button, so tapping
				// a plain temperature tile does nothing.
				tv_detail_title.setOnClickListener(new View.OnClickListener() {
		              @Override
		              public void onClick(View v) {                  
		               }
				});
			}
			else if(-1 < support_thermostat)
			{
    			if(zData_get.ZwaveAllInfoDataArray.get(entry_id).airStatus == 0)
    			{
    				tv_detail_title.setBackgroundResource(R.drawable.airconditioner_off);
    			}
    			else
    			{
    				tv_detail_title.setBackgroundResource(R.drawable.airconditioner);
    			}
			}
			else if(-1 < support_setpoint_thermostat)
			{
				if(1 == cd.temperature_scale_is_Celsius)
					tv_detail_title.setBackgroundResource(R.drawable.thermostat_c);
				else
					tv_detail_title.setBackgroundResource(R.drawable.thermostat_f);
			}
			else if(-1 < support_panic && -1 == support_scene_control)
			{
				if(support_panic == 0)
				{
					tv_detail_title.setBackgroundResource(R.drawable.panic_off);
				}
				else
				{
					tv_detail_title.setBackgroundResource(R.drawable.panic_on);
				} 
			}
			else if(-1 < support_remote_control)
			{
				tv_detail_title.setBackgroundResource(R.drawable.remote);
			}
			else if(-1 < support_scene_control)
			{
				tv_detail_title.setBackgroundResource(R.drawable.sceneremote);
			}
			else if(-1 < support_wall_controller)
			{
				tv_detail_title.setBackgroundResource(R.drawable.zwave_wall_controller);
				SpannableString s1= new SpannableString(""+support_wall_controller);
				tv_detail_title.setPadding(0, 0, 0, 0);
				tv_detail_title.setGravity(android.view.Gravity.CENTER);
        		s1.setSpan(new RelativeSizeSpan(2.3f), 0,s1.length(), 0);
        		tv_detail_title.setText(s1);
        		tv_detail_title.setTextColor(getResources().getColor(R.color.deepskyblue));
			}
			else if(-1 < support_ch4)
			{
				tv_detail_title.setBackgroundResource(R.drawable.mol);
				SpannableString s1= new SpannableString(""+support_ch4);
				tv_detail_title.setPadding(0, 10, 90, 0);
				s1.setSpan(new RelativeSizeSpan(2.0f), 0,s1.length(), 0);
				tv_detail_title.setText(s1);
        		tv_detail_title.setTextColor(getResources().getColor(R.color.white));
			}
			else if(-1 < support_power_meter || -1 < support_multilevel_sensor)
			{
				// Meter and sensor entries have already been drawn in the loop
			}
			else
			{
				tv_detail_title.setBackgroundResource(R.drawable.zwave_unknow_device);				
			}    
    	
    	}
    	return tv_detail_title;
    }


}

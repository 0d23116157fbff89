package com.cydenex.mCamView2;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;

import com.cydenex.redux.client.BaseActivity;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveSceneAllInfoData;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class ZwaveSceneIfThenWhen extends BaseActivity {

	// zwave cmd
    String[] Admin_data = new String[2];
    CameraData cd;
    ZwaveSceneAllInfoData scene_single_data;
    
    // IF - THEN - WHEN Scene
    int[] SCENE_REMOVE_DATA = {0x00,0xdf,0x00,0x04,0x00,0x00,0x00,0x0a};
    int[] SCENE_SET_NAME_DATA = {0x00,0xe0,0x00,0x08,0x00,0x00,0x00,0x04,0x45,0x46,0x47,0x48};
    int[] SCENE_GET_INFO_DATA = {0x00,0xe2,0x00,0x04,0x00,0x00,0x00,0x00};
    int[] SCENE_GET_ALL_INFO_DATA = {0x00,0xe3,0x00,0x04,0x00,0x00,0x00,0x00};
    int[] SCENE_TOTAL_SCENES = {0x00,0xe4,0x00,0x04,0x00,0x00,0x00,0x00};
    int[] req_set_type = {1,0,0,0,0};
    int[] req_get_type =  {0,0,0,0,0};
    int[] send_cmd_data;
    int send_zwave_type;
    
    long start_epoch;
	long end_epoch;
    String start_epoch_string;
	String end_epoch_string;
	int start_time_epoch;
	int end_time_epoch;
	
    int[] req_type;
    ZwaveSceneAllInfoData scene_single_data_new;
    int schedule_method_value=0;
    int every_week_flag_return=0;
    
    HorizontalScrollView scroll_if;
	HorizontalScrollView scroll_then;
	HorizontalScrollView scroll_when;
	Button update_btn;
	
	// send zwave cmd function
	public void send_zwave_cmd(int type_value) {
		
		// The admin credentials are copied into cd before every send, whichever command type is
		// used.
		cd.save_account = Admin_data[0];
		cd.save_password = Admin_data[1];
		
		switch(type_value) {
			// This case leaves send_cmd_data unchanged, so whatever buffer was built last is sent
			// again.
			case 20:
				req_type = req_set_type;
				break;

			case 21:
				// Delete IF THEN WHEN
				send_cmd_data = SCENE_REMOVE_DATA;
				send_cmd_data[7] = 0x0a;
				req_type = req_set_type;
				break;

			case 22:
				// set Scene Name
				send_cmd_data = SCENE_SET_NAME_DATA;
				req_type = req_set_type;
				break;
				
			case 23:
				// set Scene data
				send_cmd_data = new int[scene_single_data.event_cmd_Status_list.size()*40+27+scene_single_data.action_cmd_Status_list.size()*32]; 
				// The length field counts everything after the 4-byte command header. For example,
				// 99 - 4 = 95 = 0x5f, so high = 0x00 and low = 0x5f.
				int ID2_size = send_cmd_data.length-4;	
				Log.i("ZwaveSceneIfThenWhen", "Total Packet size = " + ID2_size);	
				byte high = (byte)(ID2_size >> 8);
				byte low = (byte)(ID2_size & 0xff); 
				send_cmd_data[0] = 0x00;
				send_cmd_data[1] = 0xe1;
				send_cmd_data[2] = high;
				send_cmd_data[3] = low;
				send_cmd_data[7] = scene_single_data.sceneID;
				send_cmd_data[8] = scene_single_data.event_cmd_Status_list.size();
				send_cmd_data[9] = scene_single_data.action_cmd_Status_list.size();
				send_cmd_data[10] = scene_single_data.disable;
				send_cmd_data[15] = scene_single_data.time_weekday_flag;
				// A schedule method of 0 is sent as 8. This also changes scene_single_data itself,
				// not only the packet.
				if(scene_single_data.schedule_method==0) {
					scene_single_data.schedule_method=8;
				}
				send_cmd_data[16] = scene_single_data.schedule_method;
				// house mode
				if(scene_single_data.schedule_method==16) {	
					send_cmd_data[17] = scene_single_data.houseMode;
				}
				// toByteArray returns the most significant byte first. Indices 3..0 are copied in
				// reverse, so the packet holds the times least significant byte first. For
				// example, 0x12345678 is sent as 78 56 34 12.
				byte [] start_bytes = toByteArray(start_time_epoch);
				byte [] end_bytes = toByteArray(end_time_epoch);
				send_cmd_data[19] = start_bytes[3];
				send_cmd_data[20] = start_bytes[2];
				send_cmd_data[21] = start_bytes[1];
				send_cmd_data[22] = start_bytes[0];
			
				send_cmd_data[23] = end_bytes[3];
				send_cmd_data[24] = end_bytes[2];
				send_cmd_data[25] = end_bytes[1];
				send_cmd_data[26] = end_bytes[0];
				// The first event record starts at index 27, and every field offset below is
				// counted from position.
				int position = 26;
				
				// Each event record is exactly 40 bytes. That is 16 fixed bytes plus 24 parameter
				// bytes, or one 40-byte step for a camera event. Parameters longer than 24 bytes
				// run into the next record or past the array end.
				for (int j=0; j<send_cmd_data[8]; j++) {
				int node = scene_single_data.event_cmd_Status_list.get(j).node_id;
				int room = scene_single_data.event_cmd_Status_list.get(j).room_id;
				int value_and_or = scene_single_data.event_cmd_Status_list.get(j).and_or;
				int value_camera = scene_single_data.event_cmd_Status_list.get(j).camera_value;
				int time = scene_single_data.event_cmd_Status_list.get(j).remain_sec;
				int value_compare = scene_single_data.event_cmd_Status_list.get(j).compare;
				int value_cmd_len = scene_single_data.event_cmd_Status_list.get(j).cmdLen;
				int value_class_id = scene_single_data.event_cmd_Status_list.get(j).cmd_class;
				int value_cmd_id = scene_single_data.event_cmd_Status_list.get(j).cmd;
				byte v[] = scene_single_data.event_cmd_Status_list.get(j).parameters;
					// A room condition clears node, so the room branch below is taken even when a
					// node id is also set.
					if (room>0) {
						node = 0x00;
						send_cmd_data[position+1] = 0x00;
					}else {
						send_cmd_data[position+1] = node;
					}
				send_cmd_data[position+3] = value_and_or;
				// Remaining seconds are sent as 16 bits, low byte first.
				high = (byte)(time >> 8);
				low = (byte)(time & 0xff); 
				send_cmd_data[position+5] = low;
				send_cmd_data[position+6] = high;
				send_cmd_data[position+7] = value_compare;
				// Camera
				if (node>0) {	
					// Node 0x01 is the camera. Its record carries only the camera value.
					if(0x01 == node) {	
						send_cmd_data[position+4] = value_camera;
						position=position+40;
					}else {
						// Zwave
						send_cmd_data[position+13] = value_cmd_len;
						send_cmd_data[position+14] = value_class_id;
						send_cmd_data[position+15] = value_cmd_id;	
						position=position+16;
						// parse Parameters
						for(int x=0;x<v.length;x++){
							send_cmd_data[position+x] = v[x];
						}
						position=position+24;
					}
					// Room
				}else {
					send_cmd_data[position+2] = room;
					send_cmd_data[position+13] = value_cmd_len;
					send_cmd_data[position+14] = value_class_id;
					send_cmd_data[position+15] = value_cmd_id;
					position=position+16;				
					// parse Parameters
					for(int x=0;x<v.length;x++){
						send_cmd_data[position+x] = v[x];
					}
						position=position+24;
				}
			}
			 	
				
				// Each action record is 32 bytes, 8 fixed plus 24 parameter bytes, and it has the
				// same 24-byte limit on parameters.
				for (int m=0; m<send_cmd_data[9]; m++) {
				int node = scene_single_data.action_cmd_Status_list.get(m).node_id;
				int room = scene_single_data.action_cmd_Status_list.get(m).room_id;
				
				int value_camera = scene_single_data.action_cmd_Status_list.get(m).camera_value;
				int time = scene_single_data.action_cmd_Status_list.get(m).remain_sec;
				
				
				int value_compare = scene_single_data.action_cmd_Status_list.get(m).compare;
				int value_cmd_len = scene_single_data.action_cmd_Status_list.get(m).cmdLen;
				int value_class_id = scene_single_data.action_cmd_Status_list.get(m).cmd_class;
				int value_cmd_id = scene_single_data.action_cmd_Status_list.get(m).cmd;
				byte v[] = scene_single_data.action_cmd_Status_list.get(m).parameters;
				send_cmd_data[position+1] = node;
				send_cmd_data[position+7] = value_compare;
				// The time goes into offset +4 only when bit 0 of function_bits[3] is set.
				if(Utility.byteToBit(cd.function_bits[3]).get(0)) {
					send_cmd_data[position+4] = time;
				}
				
				if (node>0) {	
					if(0x01 == node) {	
						send_cmd_data[position+3] = value_camera;
						if(value_camera==0x20) {
							send_cmd_data[position+5] = value_cmd_len;
						}
						position=position+32;
					}else {
						// Zwave
						send_cmd_data[position+5] = value_cmd_len;
						send_cmd_data[position+6] = value_class_id;
						// For Z-Wave and room actions, this overwrites the compare value written
						// to +7 above. Only a camera action keeps it there.
						send_cmd_data[position+7] = 0x01;
						if(value_class_id == 0x60) {
							send_cmd_data[position+7] = 0x0d;
						}else if(value_class_id == 0x71) {
							send_cmd_data[position+7] = 0x05;
						}
						position=position+8;
						// parse Parameters
						for(int x=0;x<v.length;x++){
							send_cmd_data[position+x] = v[x];
						}
						position=position+24;
					}
					// Room
				}else {
					send_cmd_data[position+2] = room;
					send_cmd_data[position+5] = value_cmd_len;
					send_cmd_data[position+6] = value_class_id;
					send_cmd_data[position+7] = 0x01;
					if(value_class_id == 0x60) {
						send_cmd_data[position+7] = 0x0d;
					}
					position=position+8;				
					// parse Parameters
					for(int x=0;x<v.length;x++){
						send_cmd_data[position+x] = v[x];
					}
					position=position+24;
				}
			}
			 	
			
			 for(int debug_i=0;debug_i<send_cmd_data.length;debug_i++) {
				 Log.e("Eric", String.format("send_cmd_data[%d] = %d", debug_i, send_cmd_data[debug_i]&0xff));
			 }
				
				req_type = req_set_type;
				break;
				
			case 24:
				// get scene info
				send_cmd_data = SCENE_GET_INFO_DATA;
				req_type = req_get_type;
				break;
				
			case 25:
				// get scene all info
				send_cmd_data = SCENE_GET_ALL_INFO_DATA;
				req_type = req_get_type;
				break;
				
			case 26:
				// total scenes
				send_cmd_data = SCENE_TOTAL_SCENES;
				req_type = req_get_type;
				break;
				
		}
		// The type is recorded before the task starts, so the task sees which command was built.
		send_zwave_type = type_value;
		new zwave_binery_on_off().execute(cd.camId);
	}
	
	public byte[] toByteArray(int value) { 
        byte[] ba = new byte[4]; 
        for (int i = 3; i > -1; i--) { 
            ba[i] = new Integer(value & 0xFF).byteValue(); 
            value = (value >> 8); 
        } 
        return ba; 
    } 
	
	public void date_convert_epoch_time(String time_string,int time_flag,int week_flag) {
		String start_time_epoch_string = null;
		Date starat_date = null;
		String end_time_epoch_string = null;
		Date end_date = null;
		String splitStr_time;
		switch (time_flag)
		{   
            // case 1 : every day    
            case 1:
            	splitStr_time = time_string;
            	
    			// time_string must hold "start-end" with both parts present, for example
    			// "08:30-17:45". A missing "-" leaves no second element.
    			String[] array_time = splitStr_time.split("-");
    			for (int i = 0; i < array_time.length; i++)
    			{
    				// Every-day and every-week schedules use a fixed date so that only the time of
    				// day is encoded. For example, "08:30" becomes "2008/02/01 08:30" UTC.
    				start_time_epoch_string = "2008/02/01 " + array_time[0];
    				end_time_epoch_string = "2008/02/01 " + array_time[1];
    			}
            	break;
            // case 2 : every week    
            case 2:
            	splitStr_time = time_string;
            	
    			String[] array_time2 = splitStr_time.split("-");
    			for (int i = 0; i < array_time2.length; i++)
    			{
    				start_time_epoch_string = "2008/02/01 " + array_time2[0];
    				end_time_epoch_string = "2008/02/01 " + array_time2[1];
    			}
            	break;
            // case 4 : fixed time    
            case 4:
            	splitStr_time = time_string;
            	
    			String[] array_time4 = splitStr_time.split("-");
    			for (int i = 0; i < array_time4.length; i++)
    			{
    				// For fixed time, each half must already be a full "yyyy/MM/dd kk:mm" string.
    				start_time_epoch_string = (array_time4[0]);
    				end_time_epoch_string = (array_time4[1]);
    			}
            	break;
		}	
		
		// convert time
		SimpleDateFormat dff = new SimpleDateFormat("yyyy/MM/dd kk:mm");
		// Times are read as UTC, so the result does not depend on the device time zone.
		dff.setTimeZone(TimeZone.getTimeZone("UTC"));

		try {
			starat_date = dff.parse(start_time_epoch_string);
			end_date = dff.parse(end_time_epoch_string);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// Epoch seconds, which must fit in an int for the Integer.valueOf calls below.
		start_epoch = starat_date.getTime()/1000;
		end_epoch = end_date.getTime()/1000;
		
		TimeUnit.MILLISECONDS.toMicros(start_epoch);
		TimeUnit.MILLISECONDS.toMicros(end_epoch);
		
		start_epoch_string = String.valueOf(start_epoch);
		end_epoch_string = String.valueOf(end_epoch);
		start_time_epoch = Integer.valueOf(start_epoch_string);
		end_time_epoch = Integer.valueOf(end_epoch_string);
		
		Log.i("ZwaveSceneIfThenWhen", "start time : " + start_epoch_string);
		Log.i("ZwaveSceneIfThenWhen", "ee time : " + end_epoch_string);
		
		scene_single_data_new.start_time = start_epoch;
		scene_single_data_new.end_time = end_epoch;
		scene_single_data_new.time_weekday_flag = week_flag;
		scene_single_data_new.schedule_method = time_flag;
		
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        	
	        case 11:
	            if (resultCode == RESULT_OK) {
	            	String time_return_value = "0-0";
	            	// schedule method
	            	int register_return = data.getIntExtra("schedule_method_value", 0);     	
	            	
	            	// A missing schedule method falls back to 4, fixed time.
	            	if(register_return != 0 ) {
	            		schedule_method_value=register_return;
	            	}else {
	            		schedule_method_value=4;
	            	}
	            	
	            	// every day
	            	if(1 == schedule_method_value) { 
	            		time_return_value = data.getStringExtra("every_day_time_show");
	            	// every week
	            	}else if(2 == schedule_method_value) {
	            		time_return_value = data.getStringExtra("every_week_time_show");
	            		// -1 is the default when no weekday flags are returned.
	            		every_week_flag_return = data.getIntExtra("weekday_flag_return_v", -1);
	            	// fixed time
	            	}else if(4 == schedule_method_value) {
	            		time_return_value = data.getStringExtra("fixed_time_show");
	            	}else if(8 == schedule_method_value) {
	            		scene_single_data_new.schedule_method = schedule_method_value;
	            	// house mode
	            	}else if(16 == schedule_method_value) {
	            		
	            		scene_single_data_new.schedule_method = schedule_method_value;
	            		scene_single_data_new.houseMode = data.getIntExtra("houseMode", 1);
	            		Log.e("Eric", "If Then When onActivityResult , houseMode = "+scene_single_data_new.houseMode);
	            		
	            	}

	            	// The three rows are emptied so that create_if_than_ui rebuilds into empty
	            	// containers.
	            	scroll_if.removeAllViews();
	        		scroll_then.removeAllViews();
	        		scroll_when.removeAllViews();
	        	
	            	// convert time to epoch 
	    			if(8 != schedule_method_value && 16 != schedule_method_value) {
	    				date_convert_epoch_time(time_return_value, schedule_method_value, every_week_flag_return);
	    			}
	    			
	    			update_btn.setVisibility(View.VISIBLE);
	            	create_if_than_ui();
	            }
	            break;	   
        	case 14:
	            if (resultCode == RESULT_OK) {

	            	scroll_if.removeAllViews();
	        		scroll_then.removeAllViews();
	        		scroll_when.removeAllViews();
	    			
	    			update_btn.setVisibility(View.VISIBLE);
	    			create_if_than_ui();
	            }
	            break;
        }
    }
	
}

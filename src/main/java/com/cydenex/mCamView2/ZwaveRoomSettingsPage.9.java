package com.cydenex.mCamView2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydenex.redux.client.BaseListActivity;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.io.Serializable;

/*
 * This file is an excerpt of a larger class. It covers building and sending Z-Wave
 * command payloads for room devices, persisting settings, mapping sensor types to
 * labels, and resending commands. Members used here but declared in other parts:
 *
 *   private void setFadeOutAnim(ImageView i)
 *   private void setFadeInAnim(ImageView i)
 *   protected Dialog onCreateDialog(int id)
 *   private class zwave_binery_on_off extends AsyncTask<String, Void, byte[]>
 */
public class ZwaveRoomSettingsPage extends BaseListActivity
						implements AbsListView.OnScrollListener{

	ZwaveShareData shareData = ZwaveShareData.instance();
	
	
	int muti_switch_value;
	CameraData cd;
	Long systime;
	
	int set_cmd_node_id;
	int GET_ALL_NODES_INFO_DATA [] = {0,0xcf,0,4,0,0,0,0}; 				//Get All node info
	boolean get_all_node_status = false;
	String[] Admin_data = new String[2];
	int set_node_data[];
	int req_set_type[] = {1,0,0,0,0};
	int req_get_type[] = {0,0,0,0,0};
	int req_type[];
	
	
	
	
	int  send_zwave_type;
	int  send_room_cmd_data[];
	
	boolean is_reSend_cmd = false;
	
	ZwaveAllInfoData zd;
	ZwaveAllInfoData currentZwaveAllInfoData = null;
	ImageView currentProgressBtn = null;
	
	int resend_cmd_times = 0;
	int resend_cmd_Max_times = 0;
	int resend_cmd_data_position = 0;
	ZwaveAllInfoData.CmdStatus resend_cmd_data = null;
	Handler resend_cmd_handler = null;
	
	int failed_original_data_value = 0;
	
	//save the node settings to shared preferences
    public void writeSettingsToFile(){
		
		// Mode 0 is MODE_PRIVATE; the file and the key share one name.
		SharedPreferences settings = getSharedPreferences("ZWAVE_PUSH_SETTING_INFO", 0);
		SharedPreferences.Editor editor = settings.edit();
		try {
			editor.putString("ZWAVE_PUSH_SETTING_INFO", ObjectSerializer.serialize((Serializable) shareData.nodeID_map));
			
		} catch (IOException e) {
			Log.i("Qoo",e.getMessage());
		
		}
		// Runs even when serialization failed, in which case no new value is written.
		editor.commit();
	}
    
    public void send_zwave_cmd(int cmd, int node_id, int node_class,int R,int G,int B){
    	// Templates are rebuilt on every call, so the index writes below never carry over to the
    	// next call; this local shadows the field of the same name.
    	int GET_ALL_NODES_INFO_DATA [] = {0,0xcf,0,4,0,0,0,0}; 				//Get All node info
    	int GET_NODE_INFO_DATA [] = {0,0xd3,0,4,0,0,0,1}; 					//get node info
		int BASIC_SET_ON_DATA [] = {0,0xca,0,5,6,3,0x26,1,99};				//basic set on
		int BASIC_SET_OFF_DATA [] = {0,0xca,0,5,6,3,0x26,1,0};				//basic set 0ff
		int BASIC_SET_COLOR_DATA [] = {0,0xca,0,0xf,0xe,0xd,0x33,0x5,0xa,2,0x33,3,0xf,4,0x33,0,0,1,0};
		int SET_COLOR_AND_ON_DATA [] = {0,0xca,0,0xf,0xe,0xd,0x33,0x5,0xa,2,0x33,3,0xf,4,0x33,0,0,1,0,0,0xca,0,0x5,0x3b,3,0x26,1,99};
		int SET_SPECIAL_SIREN_DATA [] = {0,0xca,0,0xa,6,8,0x71,0x5,0,0,0,0,1,2};
		
		
		
		switch(cmd){
		case 11: //open device
			req_type = req_set_type;
			
			set_node_data = BASIC_SET_ON_DATA;
			set_node_data[4] = node_id;
			set_node_data[6] = node_class;
			
			if(98 == node_class || 102 == node_class){
				setFadeInAnim(currentProgressBtn);
				// For classes 98 and 102 the value byte becomes 0xff instead of the template's 99,
				// and no prior status is recorded.
				set_node_data[8] = 0xff;
			}else if(37 == node_class){ //switch
				
				setFadeOutAnim(currentProgressBtn);
				
				set_node_data[8] = 0xff;
				// Keeps the status shown before the change, read at resend_cmd_data_position; a
				// null currentZwaveAllInfoData throws here.
				failed_original_data_value = currentZwaveAllInfoData.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status;
			}			
			else if(38 == node_class){
				
				setFadeOutAnim(currentProgressBtn);
				
				// The level comes from muti_switch_value, which must be set before this call.
				set_node_data[8] = muti_switch_value;
				failed_original_data_value = currentZwaveAllInfoData.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status;
				
			}
			
			break;
		case 12: 
			req_type = req_set_type;
			
			if(98 == node_class){
				setFadeOutAnim(currentProgressBtn);
			}
			else {
				setFadeInAnim(currentProgressBtn);
			}	
            set_node_data = BASIC_SET_OFF_DATA;
			set_node_data[4] = node_id;
			set_node_data[6] = node_class;
			failed_original_data_value = currentZwaveAllInfoData.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status;
			break;
		case 4:
			
			//////////// modify Color
			setFadeOutAnim(currentProgressBtn);
			
			set_node_data = BASIC_SET_COLOR_DATA;
			req_type = req_set_type;
			set_node_data[4] = node_id;
			set_node_data[6] = node_class;
			// Each colour value follows its index byte (2, 3, 4), so R, G and B land at 10, 12 and
			// 14.
			set_node_data[10] = R;
			set_node_data[12] = G;
			set_node_data[14] = B;
			break;
		case 5: //Get All nodes
			req_type = req_get_type;
			
			set_node_data = GET_ALL_NODES_INFO_DATA;
			
			
			break;
		case 6: //Get each node
			
			set_node_data = GET_NODE_INFO_DATA;
			set_node_data[7] = node_id;
			req_type = req_get_type;
			break;
		case 2:
					
			req_type = req_set_type;
			break;
		case 43:					
			////////////modify Color
            setFadeOutAnim(currentProgressBtn);
			
			set_node_data = SET_COLOR_AND_ON_DATA;
			req_type = req_set_type;
			
			set_node_data[4] = node_id;
			set_node_data[6] = node_class;
			set_node_data[10] = R;
			set_node_data[12] = G;
			set_node_data[14] = B;
			// The second frame starts at index 19 with the BASIC_SET_ON layout, so its node id
			// sits at 19+4 = 23 and its class at 19+6 = 25.
			set_node_data[23] = node_id;
			set_node_data[25] = 0x26;
			break;
		case 225:
			setFadeOutAnim(currentProgressBtn);
			
			set_node_data = SET_SPECIAL_SIREN_DATA;
			// req_type keeps its current array and only its first element is set, so it must
			// already reference an array.
			req_type[0] = 1;
			set_node_data[4] = node_id;
			// R picks the pair written to bytes 12 and 13; an R outside 0..6 leaves the template's
			// 1 and 2.
			switch(R){
			case 0:
				set_node_data[12] = 0;
				set_node_data[13] = 0;
				break;
			case 1:
				set_node_data[12] = 1;
				set_node_data[13] = 1;
				break;
			case 2:
				set_node_data[12] = 6;
				set_node_data[13] = 0x16;
				break;
			case 3:
				set_node_data[12] = 7;
				set_node_data[13] = 1;
				break;
			case 4:
				set_node_data[12] = 0xA;
				set_node_data[13] = 1;
				break;
			case 5:
				set_node_data[12] = 0xA;
				set_node_data[13] = 2;
				break;
			case 6:
				set_node_data[12] = 0xA;
				set_node_data[13] = 3;
				break;
			default:
				break;
			}
			break;
			
		default:
			break;
		};
		
		
		// Cases 2, 5 and default do not rebuild a payload, so whatever set_node_data last held is
		// stored and sent again under the new cmd.
		send_room_cmd_data = set_node_data;
		send_zwave_type = cmd;
		
		
		// With no stored account the payload is already saved above, so it stays available after
		// the login dialog.
		if(Admin_data[0] == null || Admin_data[0].equals("")){
		
		InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		is_reSend_cmd = true;
		
		
		systime = Long.valueOf(0);
		onCreateDialog(3).show();
		}else{
			//DO Cmd
			
			new zwave_binery_on_off().execute(new String[]{cd.camId});
			
		}
		
	}
    
    
    //multi switch commands for the node in set_cmd_node_id
    public void send_zwave_cmd(int cmd, int sw, int sw2){
    	// Unlike the other overload, credentials are copied without checking that they are
    	// present.
    	cd.save_account = Admin_data[0]; 
    	cd.save_password = Admin_data[1]; 
    	get_all_node_status = false;
    	
    	int BASIC_SET_MULTI_ON_DATA [] = {0,0xca,0,9,23,7,0x60,0xd,0,1,0x25,1,0xff};    //basic set
    	int BASIC_SET_MULTI_OFF_DATA [] = {0,0xca,0,9,23,7,0x60,0xd,0,0,0x25,1,0};      //basic set
    	int BASIC_SET_MULTI_ON_OFF_DATA [] = {0,0xca,0,9,23,7,0x60,0xd,0,1,0x25,1,0xff,0,0xca,0,9,23,7,0x60,0xd,0,0,0x25,1,0};
    	Log.i("ZwaveRoomSettingsPage","CMD = "+cmd);
		
		switch(cmd){
	   case 30:  //for multi sw
			setFadeOutAnim(currentProgressBtn);	
			set_node_data = BASIC_SET_MULTI_ON_DATA;
			req_type = req_set_type;
			set_node_data[4] = set_cmd_node_id;
			
			// Byte 9 holds the endpoint on the node taken from set_cmd_node_id.
			set_node_data[9] = sw;
			
			break;
			
	  case 31:  //for multi sw
			setFadeInAnim(currentProgressBtn);	
			set_node_data = BASIC_SET_MULTI_OFF_DATA;
			req_type = req_set_type;
			set_node_data[4] = set_cmd_node_id;
			
			set_node_data[9] = sw;
		break;
			
		case 32:
			setFadeOutAnim(currentProgressBtn);		
			set_node_data = BASIC_SET_MULTI_ON_OFF_DATA;
			req_type = req_set_type;
			set_node_data[4] = set_cmd_node_id;
			set_node_data[9] = sw;
			// The second frame starts at index 13, so its node id sits at 13+4 = 17 and its
			// endpoint at 13+9 = 22.
			set_node_data[17] = set_cmd_node_id;
			set_node_data[22] = sw2;
				
			break;
			
		default:
			break;
		};
		
		
		// The default case leaves set_node_data as it was, so the previous payload is sent again.
		send_room_cmd_data = set_node_data;
		send_zwave_type = cmd;
		
		new zwave_binery_on_off().execute(new String[]{cd.camId});
	}
	
	
    //shows the label for a device or sensor type
    public TextView show_sensor_string(int sensor_type, TextView tmp_txt){
    	
        // Cleared first so that an unknown type shows an empty label.
        tmp_txt.setText("");
    	switch(sensor_type){
    	case 0:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_curtain));
    		break;
    	case 1:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_switch));
    		break;
    	case 2:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_color_bulb));
    		break;
    	case 3:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_siren));
    		break;
    	case 4:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_color_bulb));
    		break;
    	case 5:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_door_lock));
    		break;
    	case 6:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_switch));
    		break;
    	case 7:
    		tmp_txt.setText(getResources().getString(R.string.dimmer_control));
    		break;
    	case 100:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_smoke));
    		break;
    	case 101:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_motion));
    		break;
    	case 102:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_door_window));
    		break;
    	case 103:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_luminance));
    		break;
    	case 104:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_temperature));
    		break;
    	case 105:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_humidity));
    		break;
    	case 106:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_co));
    		break;
    	case 107:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_co2));
    		break;
    	case 108:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_heat));
    		break;
    	case 109:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_water));
    		break;
    	case 110:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_freeze));
    		break;
    	case 111:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_tamper));
    		break;
    	case 112:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_aux));
    		break;
    	case 113:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_tilt));
    		break;
    	case 114:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_glass_break));
    		break;
    	case 115:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_battery));
    		break;
    	case 116:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_power_meter));
    		break;
    	case 117:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_intrusion));
    		break;
    	case 118:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_door_window));
    		break;
    	case 119:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_panic));
    		break;
    	case 120:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_thermostat));
    		break;
    	case 121:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_remote_control));
    		break;
    	case 122:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_remote_control));
    		break;
    	case 123:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_barrier));
    		break;
    	case 124:
    		tmp_txt.setText(getResources().getString(R.string.zwave_specific_wall_controller));
    		break;
    	case 125:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_air_condition));
    		break;
    	case 126:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_water));
    		break;
    	default:
    		break;
    	}
    	
    	return tmp_txt;
    }
	
    
    public boolean reSendCmd(boolean is_Success){
    	boolean needResendCmd=false; 
    	try{
    	// Resending stops once resend_cmd_times reaches resend_cmd_Max_times; a maximum of 0 never
    	// resends.
    	if(resend_cmd_data != null && resend_cmd_times != resend_cmd_Max_times){
    		
    		// Class 98 resends while the reported status still equals the stored one.
    		if(resend_cmd_data != null && 98 == resend_cmd_data.cmd_class && zd.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status == resend_cmd_data.cmd_on_off_status){
    			needResendCmd=true;
    		}else if(1 == resend_cmd_data.support_curtain){

    			// A curtain target of 99 or more is met by any reported status of 99 or more;
    			// lower targets need an exact match.
    			if(99 <= resend_cmd_data.cmd_on_off_status){
    				//every real state is not 99
    				if(99 > zd.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status){
    					needResendCmd=true;
    				}
    			}else if(zd.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status != resend_cmd_data.cmd_on_off_status){
    				needResendCmd=true;
    			}

    		}
    		// A retry is only scheduled on success, but the decision is returned either way.
    		if(needResendCmd && is_Success)
    		{
    			resend_cmd_times++;

    			// new Handler() binds to the calling thread's Looper, so this must run on a thread
    			// that has one.
    			resend_cmd_handler = new Handler();  
        	  	resend_cmd_handler.postDelayed(new Runnable()  
        	           {  
        	                  @Override
        	                  public void run()  
        	                  {  
        	                	  	Log.i("Qoo","Resend Cmd");
        	                	  	new zwave_binery_on_off().execute(new String[]{cd.camId});
        	                  }  
        	           }, 2000); 
    		}
    	}
    	}catch(NullPointerException e){
    		Log.i("Qoo",e.toString());
    	}
    	return needResendCmd;
    	
    }
}

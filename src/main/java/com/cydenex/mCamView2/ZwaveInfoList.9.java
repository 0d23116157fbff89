package com.cydenex.mCamView2;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydenex.redux.client.BaseFragment;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.ZwaveAllInfoData;
import java.util.ArrayList;

/**
 * Fragment holding Z-Wave node data for camera cd. It builds command frames, sends them, and
 * retries set commands whose reported status does not change.
 */
public class ZwaveInfoList extends BaseFragment  implements AbsListView.OnScrollListener {

	CameraData cd;
	ZwaveAllInfoData zd;
	CustomProgressDialog load_dialog;
	String[] Admin_data = new String[2];
	Long systime;
	int muti_switch_value;

	ArrayList<ZwaveAllInfoData.CmdStatus > cmd_Status_list;
	
	int[] GET_ALL_NODES_INFO_DATA = {0x00,  0xCF,  0x00,  0x04,  0x00,  0x00,  0x00,  0x00};
    int[] BASIC_SET_ON_DATA = {0x00,  0xCA,  0x00,  0x05,  0x06,  0x03,  0x26,  0x01,  0x63};
    int[] BASIC_SET_OFF_DATA = {0x00,  0xCA,  0x00,  0x05,  0x06,  0x03,  0x26,  0x01,  0x00};
    
    int[] set_node_data;
    int[] send_cmd_data;
    int send_zwave_type;
    /**
     * req_type[0] is 0 for information requests (cases 5 and 6) and 1 for set commands.
     */
    int[] req_set_type = {1, 0, 0, 0, 0};
    int[] req_type =     {0, 0, 0, 0, 0};
    boolean is_reSend_cmd = false;
    
    ZwaveAllInfoData currentZwaveAllInfoData = null;
    ImageView currentProgressBtn = null;
    
    int resend_cmd_times = 0;
    int resend_cmd_Max_times = 0;
    int resend_cmd_data_position = 0;
    ZwaveAllInfoData.CmdStatus resend_cmd_data = null;
    Handler resend_cmd_handler = null;
    int failed_original_data_value = 0;
    
    /**
     * Each support_* flag is -1 for no and 1 for yes. parseGenericType rewrites all of them for
     * each node.
     */
    int support_satellite_receiver = -1;
    int support_door_bell = -1;
    int support_display_device = -1;
    int support_door_lock = -1;
    int support_remote_control = -1;
    int support_meter = -1;
    int support_power_meter = -1;
    int support_meter_pulse = -1;
    
    int support_non_interoperable = -1;
    int support_repeater_slave = -1;
    int support_security_panel = -1;
    int support_energy_production = -1;
    int support_sensor = -1;
    int support_smoke_sensor = -1;
    int sensor_binary = -1;
    int routing_sensor_binary = -1;
    
    int support_central_controller = -1;  
    int support_scene_controller = -1; 
    int support_installer_tool = -1;
    int support_set_top_box = -1; 
    int support_sub_system_controller = -1; 
    int support_tv_device = -1; 
    int support_gateway_device = -1; 
    
    int support_power_switch_on_off = -1;
    int support_binary_scene_switch = -1; 
    int support_power_strip_device = -1; 
    int support_siren_device = -1; 
    int support_open_close = -1; 
    int support_color_tunable_binary = -1; 
    int support_motor_control = -1; 
    int support_light_dimmer = -1; 
    int support_multilevel_scene_switch = -1; 
    int support_fan_switch = -1;
    int support_color_tunable_multilevel = -1; 
    int support_remote_switch = -1; 
    int support_toggle_switch = -1; 
    
    int support_thermostat = -1; 
    int support_residential_HRV = -1; 
    int support_window_covering = -1; 
    int support_zip = -1; 
    int support_wall_controller = -1;
    
    int support_secure_extender = -1;  
    int support_general_appliance = -1; 
    int support_kitchen_applance = -1; 
    int support_laundry_applance = -1; 
    
    int support_notification_type = -1; 
    int support_switch_type = -1; 
    int support_sensor_type = -1; 
    
    boolean dialogShowing = false;

    /**
     * Builds the frame for cmd into set_node_data, records it in send_cmd_data and
     * send_zwave_type, then sends it through zwave_binery_on_off for cd.camId. R, G and B are used
     * only by 4 and 13, and R alone picks the siren pattern for 14. The local templates shadow the
     * fields of the same name, so the index writes below never touch the fields and never carry
     * over between calls.
     */
    public void send_zwave_cmd( int cmd, int node_id, int node_class, int R, int G, int B ){
    	// Fresh command templates on every call
    	int[] GET_ALL_NODES_INFO_DATA = {0x00,  0xCF,  0x00,  0x04,  0x00,  0x00,  0x00,  0x00};
    	int[] GET_NODE_INFO_DATA = {0x00,  0xD3,  0x00,  0x04,  0x00,  0x00,  0x00,  0x01};
    	int[] BASIC_SET_ON_DATA = {0x00,  0xCA,  0x00,  0x05,  0x06,  0x03,  0x26,  0x01,  0x63};
    	int[] BASIC_SET_OFF_DATA = {0x00,  0xCA,  0x00,  0x05,  0x06,  0x03,  0x26,  0x01,  0x00};
    	int[] BASIC_SET_COLOR_DATA = {0x00,  0xCA, 0x00,  0x0F,  0x0E,  0x0D,  0x33,  0x05,  0x0A,  0x02,  0x35,  0x03,  0x0F,  0x04,  0x35,  0x00,  0x00,  0x01,  0x00};
    	int[] SET_COLOR_AND_ON_DATA = {0x00,  0xCA, 0x00,  0x0F,  0x0E,  0x0D,  0x33,  0x05,  0x0A,  0x02,  0x35,  0x03,  0x0F,  0x04,  0x35,  0x00,  0x00,  0x01,  0x00,  0x00,  0xCA, 0x00,  0x05,  0x3B,  0x03,  0x26,  0x01,  0x63};
    	int[] SET_SPECIAL_SIREN_DATA = {0x00,  0xCA, 0x00,  0x0A,  0x06,  0x08,  0x71,  0x05,  0x00,  0x00,  0x00,  0x00,  0x01,  0x02};
    	switch(cmd){
    	case 2:
    		// After this assignment req_type and req_set_type are the same array, so every later
    		// write to req_type[0] also changes req_set_type. No frame is built here, so
    		// send_cmd_data keeps whatever set_node_data held from the previous call. Any cmd
    		// value not listed below behaves the same way.
    		req_type = req_set_type;
    		break;
    	case 5:
			set_node_data = GET_ALL_NODES_INFO_DATA;
			req_type[0] = 0;
			break;
    	case 6:
			set_node_data = GET_NODE_INFO_DATA;
			// Only index 7 changes, and it holds the node asked about.
			set_node_data[7] = node_id;
			req_type[0] = 0;
			break;
    	case 4:
			setFadeOutAnim( currentProgressBtn );
			set_node_data = BASIC_SET_COLOR_DATA;
			req_type[0] = 1;
			// Indices 4 and 6 take the node and class, and 10, 12 and 14 take R, G and B. The
			// fade-out starts before the frame is built.
			set_node_data[4] = node_id;
			set_node_data[6] = node_class;
    		set_node_data[10] = R;
    		set_node_data[12] = G;
    		set_node_data[14] = B;
			break;
    		
    	case 11:
    		dialogShowing = true;
			set_node_data = BASIC_SET_ON_DATA;
			req_type[0] = 1;
			set_node_data[4] = node_id;
			set_node_data[6] = node_class;
			
			// Byte 8 is the value sent. The template's 0x63 (99) stays for any class not matched
			// below. Classes 98, 102 and 37 send 255 instead, and class 38 sends
			// muti_switch_value.
			if( 98 == node_class || 102 == node_class){
				set_node_data[8] = 255;
	    		setFadeInAnim( currentProgressBtn );
			}else if( 37 == node_class){	
				set_node_data[8] = 255;
				setFadeOutAnim( currentProgressBtn );
				// For classes 37 and 38, and for every class in case 12, the current status is
				// read from currentZwaveAllInfoData at resend_cmd_data_position. Both must be set
				// before this call or it throws. Classes 98 and 102 skip the read and leave
				// failed_original_data_value unchanged.
				failed_original_data_value = currentZwaveAllInfoData.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status;
			}else if( 38 == node_class){
				set_node_data[8] = muti_switch_value;
				setFadeOutAnim( currentProgressBtn );
				failed_original_data_value = currentZwaveAllInfoData.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status;
				Log.i("ZwaveInfoList" , String.format("sibo 0x%x" , set_node_data[8] )); 				
			}
			break;
    	case 12:
    		// This mirrors case 11: classes 98 and 102 fade out on off, and every other class
    		// fades in.
    		if( 98 == node_class || 102 == node_class){
	    		setFadeOutAnim( currentProgressBtn );
    		}else{
	    		setFadeInAnim( currentProgressBtn );
    		}
    		dialogShowing = true;
			set_node_data = BASIC_SET_OFF_DATA;
			req_type[0] = 1;
			set_node_data[4] = node_id;
			set_node_data[6] = node_class;
			failed_original_data_value = currentZwaveAllInfoData.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status;
			break;
    	case 13:
			setFadeOutAnim( currentProgressBtn );
			set_node_data = SET_COLOR_AND_ON_DATA;
			req_type[0] = 1;
			set_node_data[4] = node_id;
			set_node_data[6] = node_class;
    		set_node_data[10] = R;
    		set_node_data[12] = G;
    		set_node_data[14] = B;
    		// This frame holds two commands back to back. Indices 23 and 25 are the node and class
    		// of the second one, whose class is fixed to 38 whatever node_class was passed. Its
    		// value byte at index 27 stays at the template's 0x63.
    		set_node_data[23] = node_id;
    		set_node_data[25] = 38;
			break;
    	case 14:
			setFadeOutAnim( currentProgressBtn );
			set_node_data = SET_SPECIAL_SIREN_DATA;
			req_type[0] = 1;
			set_node_data[4] = node_id;
			
			// Only bytes 12 and 13 change with R. An R outside 0..6 keeps the template's 0x01,
			// 0x02. This command never writes node_class into the frame.
			switch( R ){	
				case 0:{// off
					set_node_data[12] = 0;
					set_node_data[13] = 0;
					break;
				}
				case 1:{// on
					set_node_data[12] = 1;
					set_node_data[13] = 1;
					break;
				}
				case 2:{// StandardSiren
					set_node_data[12] = 6;
					set_node_data[13] = 22;
					break;
				}
				case 3:{// FireSiren
					set_node_data[12] = 7;
					set_node_data[13] = 1;
					break;
				}
				case 4:{// Time2
					set_node_data[12] = 10;
					set_node_data[13] = 1;
					break;
				}
				case 5:{// Time3
					set_node_data[12] = 10;
					set_node_data[13] = 2;
					break;
				}
				case 6:{// Time4
					set_node_data[12] = 10;
					set_node_data[13] = 3;
					break;
				}
			}

			break;
    	}
    	send_cmd_data = set_node_data;
    	send_zwave_type = cmd;
        
        // With no value in Admin_data[0], nothing is sent here. The frame stays in send_cmd_data
        // and send_zwave_type, is_reSend_cmd is set, systime is reset to 0, and dialog 4 is shown
        // instead. The soft keyboard is toggled with SHOW_FORCED before that dialog opens.
        if( Admin_data[0] == null ||  Admin_data[0].equals("") ){
        	InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        	imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        	
    		is_reSend_cmd = true;
    		systime = 0L;
    		onCreateDialog(4).show();
    		return;
        }
        
        // Shown only if not already up, since an earlier command may still have it open.
        if ( !load_dialog.isShowing() ){
        	load_dialog.show();
        }
        new zwave_binery_on_off().execute( cd.camId );
    }
    
    /**
     * Sets listInactive to the label for sensor_type and returns the same view. The text is
     * cleared first, so a code with no case ends up blank. Several codes share a label: 1 and 6, 2
     * and 4, 102 and 118, 109 and 126, 121 and 122.
     */
    public TextView show_sensor_string( int sensor_type , TextView listInactive){
    	listInactive.setText("");
    	switch( sensor_type ){
		case 0:{
			listInactive.setText(getResources().getString(R.string.zwave_device_curtain));
			break;
		}
		case 1:{
			listInactive.setText(getResources().getString(R.string.zwave_device_switch));
			break;
		}
		case 2:{
			listInactive.setText(getResources().getString(R.string.zwave_device_color_bulb));
			break;
		}
		case 3:{
			listInactive.setText(getResources().getString(R.string.zwave_device_siren));
			break;
		}
		case 4:{
			listInactive.setText(getResources().getString(R.string.zwave_device_color_bulb));
			break;
		}
		case 5:{
			listInactive.setText(getResources().getString(R.string.zwave_device_door_lock));
			break;
		}
		case 6:{
			listInactive.setText(getResources().getString(R.string.zwave_device_switch));
			break;
		}
		case 7:{
			listInactive.setText(getResources().getString(R.string.dimmer_control));
			break;
		}
		
		case 100:{// SMOKE
			listInactive.setText(getResources().getString(R.string.zwave_device_smoke));
			break;
		}
		case 101:{// MOTION
			listInactive.setText(getResources().getString(R.string.zwave_device_motion));
			break;
		}
		case 102:{// DOOR_WINDOW
			listInactive.setText(getResources().getString(R.string.zwave_device_door_window));
			break;
		}
		case 103:{// LUMINANCE
			listInactive.setText(getResources().getString(R.string.zwave_device_luminance));
			break;
		}
		case 104:{// TEMPERATURE
			listInactive.setText(getResources().getString(R.string.zwave_device_temperature));
			break;
		}
		case 105:{// HUMIDITY
			listInactive.setText(getResources().getString(R.string.zwave_device_humidity));
			break;
		}
		case 106:{// CO
			listInactive.setText(getResources().getString(R.string.zwave_device_co));
			break;
		}
		case 107:{// CO2
			listInactive.setText(getResources().getString(R.string.zwave_device_co2));
			break;
		}
		case 108:{// HEAT
			listInactive.setText(getResources().getString(R.string.zwave_device_heat));
			break;
		}
		case 109:{// WATER
			listInactive.setText(getResources().getString(R.string.zwave_device_water));
			break;
		}
		case 110:{// FREEZE
			listInactive.setText(getResources().getString(R.string.zwave_device_freeze));
			break;
		}
		case 111:{// TAMPER
			listInactive.setText(getResources().getString(R.string.zwave_device_tamper));
			break;
		}
		case 112:{// AUX
			listInactive.setText(getResources().getString(R.string.zwave_device_aux));
			break;
		}
		case 113:{// TILT
			listInactive.setText(getResources().getString(R.string.zwave_device_tilt));
			break;
		}
		case 114:{// GLASS_BREAK
			listInactive.setText(getResources().getString(R.string.zwave_device_glass_break));
			break;
		}
		case 115:{// BATTERY
			listInactive.setText(getResources().getString(R.string.zwave_device_battery));
			break;
		}
		case 116:{
			listInactive.setText(getResources().getString(R.string.zwave_device_power_meter));
			break;
		}
		case 117:{
			listInactive.setText(getResources().getString(R.string.zwave_device_intrusion));
			break;
		}
		case 118:{// DOOR_WINDOW2
			listInactive.setText(getResources().getString(R.string.zwave_device_door_window));
			break;
		}
		case 119:{// PANIC 
			listInactive.setText(getResources().getString(R.string.zwave_device_panic));
			break;
		}
		case 120:{// AC 
			listInactive.setText(getResources().getString(R.string.zwave_device_thermostat));
			break;
		}
		case 121:{
			listInactive.setText(getResources().getString(R.string.zwave_device_remote_control));
			break;
		}
		case 122:{// LockRemoteControl
			listInactive.setText(getResources().getString(R.string.zwave_device_remote_control));
			break;
		}
		case 123:{// BarrierRemoteControl
			listInactive.setText(getResources().getString(R.string.zwave_device_barrier));
			break;
		}
		case 124:{// WallControl
			listInactive.setText(getResources().getString(R.string.zwave_specific_wall_controller));
			break;
		}
		case 125:{
			listInactive.setText(getResources().getString(R.string.zwave_device_air_condition));
			break;
		}
		case 126:{// WaterMeter
			listInactive.setText(getResources().getString(R.string.zwave_device_water));
			break;
		}
		
		}
    	
    	return listInactive;
    }
    
    /**
     * Decides whether the command kept in resend_cmd_data must go out again, by comparing it with
     * the status now in zd at resend_cmd_data_position. The decision is returned either way, but a
     * send is only scheduled when sendCmd is true. Retries stop once resend_cmd_times equals
     * resend_cmd_Max_times. With both at their initial 0, none happens.
     */
    public boolean reSendCmd( boolean sendCmd ){
    	
		boolean isSendCmd = false;
		try{
			if (   (resend_cmd_data != null) && (resend_cmd_times != resend_cmd_Max_times)  ){
		        // Class 98 counts as failed while the reported status still equals the one stored
		        // in resend_cmd_data.
		        if( null != resend_cmd_data && ( 98 == resend_cmd_data.cmd_class )
		        		&& ( zd.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status == resend_cmd_data.cmd_on_off_status ) ){// Open
		        	isSendCmd = true;
		        }else if( 1 == resend_cmd_data.support_curtain ){
		        	// A curtain target of 99 or more means open, so any report below 99 is a
		        	// failure. For example, target 99 with a report of 50 resends. For a lower
		        	// target, only an exact match counts as done.
		        	if ( 99 <= resend_cmd_data.cmd_on_off_status ){// curtain Open
		        		if ( 99 > zd.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status ){
		        			isSendCmd = true;
		        		}
		        	}else{// curtain Close
			        	if( ( zd.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status != resend_cmd_data.cmd_on_off_status ) ) {
			        		isSendCmd = true;
			        	}
		        	}
		        }
	        
	        	if( isSendCmd && sendCmd ){
			        resend_cmd_times++;
					// new Handler() binds to the calling thread's Looper, so this must run on a
					// thread that has one. The retry then runs on that thread 2000 ms later.
					// resend_cmd_times rises when the retry is queued, not when it runs, and each
					// retry replaces the held Handler.
					resend_cmd_handler = new Handler();
					resend_cmd_handler.postDelayed(new Runnable () {
						public void run () {
							Log.i("Qoo" , "Resend Cmd" );
							new zwave_binery_on_off().execute( cd.camId );
						}
					}, 2000 );
		        }
			}
		}catch(NullPointerException e){
			Log.i( "Qoo" , e.toString());
		}
		return isSendCmd;
    }
    

    /**
     * Turns a node's generic and specific type into the support_* flags. Every flag is reset to -1
     * first so nothing carries over from the previous node, then the matching ones are set to 1.
     * An unknown gen_type leaves them all at -1.
     */
    void parseGenericType( int gen_type , int spe_type ){
    	support_satellite_receiver = -1;
    	support_door_bell = -1;
    	support_display_device = -1;
    	support_door_lock = -1;
    	support_remote_control = -1;
    	support_meter = -1;
    	support_power_meter = -1;
    	support_meter_pulse = -1;
    	support_non_interoperable = -1;
    	support_repeater_slave = -1;
    	support_security_panel = -1;
    	support_energy_production = -1;
    	support_sensor = -1;
    	support_smoke_sensor = -1;
    	sensor_binary = -1;
    	routing_sensor_binary = -1;
    	support_central_controller = -1;
    	support_scene_controller = -1;   
    	support_installer_tool = -1;
    	support_set_top_box = -1;    
    	support_sub_system_controller = -1;   
    	support_tv_device = -1;   
    	support_gateway_device = -1; 
    	support_power_switch_on_off = -1;
    	support_binary_scene_switch = -1;    
    	support_power_strip_device = -1;
    	support_siren_device = -1;    
    	support_open_close = -1;    
    	support_color_tunable_binary = -1;   
    	support_motor_control = -1;    
    	support_light_dimmer = -1;    
    	support_multilevel_scene_switch = -1;    
    	support_fan_switch = -1;   
    	support_color_tunable_multilevel = -1;    
    	support_remote_switch = -1;  
    	support_toggle_switch = -1;
    	support_thermostat = -1;   
    	support_residential_HRV = -1;    
    	support_window_covering = -1;   
    	support_zip = -1;    
    	support_wall_controller = -1; 
    	support_secure_extender = -1;   
    	support_general_appliance = -1;    
    	support_kitchen_applance = -1;    
    	support_laundry_applance = -1;    
    	support_notification_type = -1;
    	support_switch_type = -1;   
    	support_sensor_type = -1;
    	
    	
    	switch( gen_type ){
    	case 0x01:{// remote controller
    		switch( spe_type ){
    			case 0x01:
    			case 0x02:
    			case 0x03:    		
    			case 0x04:    		
    			case 0x06:{
    				support_remote_control = 1;
    				break;
    			}	
    			default:{
    				support_remote_control = 1;
    				break;
    			}	
    		}
    		break;
    	}
    	case 0x02:{// static controller
    		switch( spe_type ){
				case 0x01:{	// Central Controller
					support_central_controller = 1;
	                break;
	            }
				case 0x02:{	// Scene Controller
					support_scene_controller = 1;
	                break;
	            }
				case 0x03:{	// Installer Tool
					support_installer_tool = 1;
	                break;
	            }
				case 0x04:{	// Set Top Box
					support_set_top_box = 1;
	                break;
	            }
				case 0x05:{	// Sub System Controller
					support_sub_system_controller = 1;
	                break;
	            }
				case 0x06:{	// TV
					support_tv_device = 1;
	                break;
				}
				case 0x07:{	// Gateway
					support_gateway_device = 1;
	                break;
				}
				default:{	// Central Controller
					support_central_controller = 1;
	                break;
				}
    		}
    		break;
    	}
    	case 0x03:{// AV control point
    		switch( spe_type ){
				case 0x04:{	// Satellite Receiver
					support_satellite_receiver = 1;
					break;
				}
				case 0x11:{	// Satellite Receiver Assistant
					support_satellite_receiver = 1;
					break;
				}
				case 0x12:{	// Door bell
					support_door_bell = 1;
	                break;
				}
				default:{	// Satellite Receiver
					support_satellite_receiver = 1;
					break;
				}
    		}
    		break;
    	}
    	case 0x04:{// display
    		switch( spe_type ){
				case 0x01:{	// Display Device
					support_display_device = 1;
	                break;
	            }
				default:{	// Display Device
					support_display_device = 1;
					break;
				}
    		}
    		break;
    	}
    	case 0x05:{// Security Extender
    		support_secure_extender = 1;
    		break;
    	}
    	case 0x06:{// appliance
    		// An appliance with spe_type outside 1..3 sets no flag at all, unlike the other
    		// groups, whose default case still picks one.
    		switch( spe_type ){
    			case 0x01:{
    				support_general_appliance = 1;
    				break;
				}
    			case 0x02:{
    				support_kitchen_applance = 1;
    				break;
				}
    			case 0x03:{
    				support_laundry_applance = 1;
    				break;
				}
    		}
    		break;
    	}
    	case 0x07:{// NOTIFICATION SENSOR
    		support_notification_type = 1;
    		support_sensor_type = 1;
    		break;
    	}
    	case 0x08:{// THERMOSTAT
    		switch( spe_type ){
    			case 0x01:
    			case 0x02:
    			case 0x03:
    			case 0x04:
    			case 0x05:
    			case 0x06:{
    				support_thermostat = 1;
    				break;
    			}
    			default:{
    				support_thermostat = 1;
    				break;
				}
    		}
    		break;
    	}
    	case 0x09:{// WINDOW_COVERING
    		support_window_covering = 1;
    		break;
    	}
    	case 0x0f:{// REPEATER_SLAVE
    		switch( spe_type ){
    			case 0x01:{
    				support_repeater_slave = 1;
    				break;
				}
    			default:{
    				support_repeater_slave = 1;
    				break;
				}
    		}
    		break;
    	}
    	case 0x10:{// BINARY_SWITCH
    		// Each switch group sets support_switch_type as well as its own flag. A specific type
    		// with no case falls back to the flag in the default.
    		support_switch_type = 1;
    		switch( spe_type ){
				case 0x01:{// POWER_SWITCH_ON_OFF
					support_power_switch_on_off = 1;
					break;
				}
				case 0x02:{// COLOR_TUNABLE_BINARY
					support_color_tunable_binary = 1;
					break;
				}
				case 0x03:{// BINARY_SCENE_SWITCH
					support_binary_scene_switch = 1;
					break;
				}
				case 0x04:{// POWER_STRIP_DEVICE
					support_power_strip_device = 1;
					break;
				}
				case 0x05:{// SIREN_DEVICE
					support_siren_device = 1;
					break;
				}
				case 0x06:{// OPEN_CLOSE
					support_open_close = 1;
					break;
				}
				default:{// POWER_SWITCH_ON_OFF
					support_power_switch_on_off = 1;
					break;
				}
    		}
    		break;
    	}
    	
    	
    	case 0x11:{// Multilevel SWITCH
    		support_switch_type = 1;
    		switch( spe_type ){
				case 0x01:{// Light Dimmer
					support_light_dimmer = 1;
					break;
				}
				case 0x02:{// COLOR_TUNABLE_MULTILEVEL
					support_color_tunable_multilevel = 1;
					break;
				}
				case 0x03:{// MOTOR_CONTROL
					support_motor_control = 1;
					break;
				}
				case 0x05:{// MOTOR_CONTROL
					support_motor_control = 1;
					break;
				}
				case 0x06:{// MOTOR_CONTROL
					support_motor_control = 1;
					break;
				}
				case 0x07:{// MOTOR_CONTROL
					support_motor_control = 1;
					break;
				}
				case 0x04:{// MULTILEVEL_SCENE_SWITCH
					support_multilevel_scene_switch = 1;
					break;
				}
				case 0x08:{// FAN_SWITCH
					support_fan_switch = 1;
					break;
				}
				default:{// MOTOR_CONTROL
					support_motor_control = 1;
					break;
				}
    		}
    		break;
    	}
    	
    	
    	case 0x12:{// REMOTE_SWITCH
    		support_switch_type = 1;
    		switch( spe_type ){
				case 0x01:{// REMOTE_SWITCH_BINARY
					support_remote_switch = 1;
					break;
				}
				case 0x02:{// REMOTE_SWITCH_MULTILEVEL
					support_remote_switch = 1;
					break;
				}
				case 0x03:{// REMOTE_SWITCH_TOGGLE_BINARY
					support_remote_switch = 1;
					break;
				}
				case 0x04:{// REMOTE_SWITCH_TOGGLE_MULTILEVEL
					support_remote_switch = 1;
					break;
				}
				default:{// REMOTE_SWITCH_BINARY
					support_remote_switch = 1;
					break;
				}
    		}
    		break;
    	}
    	
    	case 0x13:{// TOGGLE_SWITCH
    		support_switch_type = 1;
    		switch( spe_type ){
				case 0x01:{// TOGGLE_SWITCH_BINARY
					support_toggle_switch = 1;
					break;
				}
				case 0x02:{// TOGGLE_SWITCH_MULTILEVEL
					support_toggle_switch = 1;
					break;
				}
				default:{// TOGGLE_SWITCH_BINARY
					support_toggle_switch = 1;
					break;
				}
    		}
    		break;
    	}
    	
    	case 0x15:{// ZIP_NODE 
    		support_zip = 1;
    		break;
    	}
    	case 0x16:{// RESIDENTIAL_HRV 
    		support_residential_HRV = 1;
    		break;
    	}
    	case 0x17:{// Security_Panel
    		support_security_panel = 1;
    		break;
    	}
    	case 0x18:{// Wall Controller
    		support_wall_controller = 1;
    		break;
    	}
    	
    	
    	case 0x20:{// BASIC_SENSOR
    		support_sensor_type = 1;
    		switch( spe_type ){
				case 0x01:{// ROUTING_SENSOR_BINARY
					routing_sensor_binary = 1;break;
				}
				case 0x20:{// SENSOR_BINARY
					sensor_binary = 1;break;
				}
				default:{// SENSOR_BINARY
					sensor_binary = 1;break;
				}
    		}
    		break;
    	}
    	
    	case 0x21:{// Multilevel Sensor
    		support_sensor_type = 1;
    		support_sensor = 1;
    		break;
    	}
    	
    	
    	case 0x30:{// Pulse Meter
    		support_meter_pulse = 1;
    		break;
    	}
    	
    	case 0x31:{// METER
    		switch( spe_type ){
    			case 0x01:
    			case 0x02:
    			case 0x03:{
    				support_meter = 1;
    				break;
    			}
    			default:{
    				support_meter = 1;
    				break;
    			}
    		}
    		break;
    	}
    	
    	case 0x40:{// Door Lock
    		switch( spe_type ){
				case 0x01:
				case 0x02:
				case 0x03:
				case 0x04:
				case 0x05:
				case 0x06:
				case 0x07:
				case 0x08:
				case 0x09:	
				case 0x0A:{// door lock
					support_door_lock = 1;
	                break;
	            }
				default:{// door lock
					support_door_lock = 1;
	                break;
				}	
    		}
    		break;
    	}    	
    	
    	case 0x50:{//ENERGY_PRODUCTION
    		support_energy_production = 1;
    		break;
    	}
    	
    	case 0xA1:{//  SENSOR_ALARM
    		support_sensor_type = 1;
    		switch( spe_type ){
				case 0x01:{
					support_sensor = 1;break;
				}
				case 0x02:{
					support_sensor = 1;break;
				}
				case 0x03:{
					support_sensor = 1;break;
				}
				case 0x04:{
					support_sensor = 1;break;
				}
				case 0x05:{
					support_sensor = 1;break;
				}
				case 0x06:{
					support_smoke_sensor = 1;break;
				}
				case 0x07:{
					support_smoke_sensor = 1;break;
				}
				case 0x08:{
					support_smoke_sensor = 1;break;
				}
				case 0x09:{
					support_smoke_sensor = 1;break;
				}
				case 0x0a:{
					support_smoke_sensor = 1;break;
				}
				case 0x0b:{
					support_sensor = 1;break;
				}
				default:{
					support_sensor = 1;break;
				}
    		}
    		break;
    	}
    	
    	case 0xff:{//  GENERIC_TYPE_NON_INTEROPERABLE
    		support_non_interoperable = 1;
    		break;
    	}
    	}
    	
    }
    
    
}

package com.cydenex.mCamView2;

import android.app.ListActivity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import com.cydenex.utility.ZwaveAllInfoData;

public class ZwaveUnassignedRoomInfoList extends ListActivity implements AbsListView.OnScrollListener{
	CameraData cd; 
    ListView list ;
	ZwaveAllInfoData zd;
	boolean button_parse_done ; 
	String[] Admin_data = new String[2];
	int[] GET_ALL_NODES_INFO_DATA = {0,207,0,4,0,0,0,0};
	int[] BASIC_SET_ON_DATA = {0,202,0,5,6,3,38,1,99};
	int[] BASIC_SET_OFF_DATA = {0,202,0,5,6,3,38,1,0};
	/**
	 * After condition 2, req_type aliases this array, so element 0 changes with later commands.
	 */
	int[] req_set_type ={1,0,0,0,0};
	
	int[] send_cmd_data;
	int send_zwave_type;
	int[] set_node_data;
	int[] req_type; 
	boolean do_parse = false;
	int muti_switch_value;
	Long systime;
	
	
	public void send_zwave_cmd(int condition, int NodeId, int NodeClass, int R, int G, int B) 
	{
		// These locals shadow the same-named fields, and each call builds new arrays. Writing node
		// IDs and values into set_node_data therefore never changes the field templates or a frame
		// already handed to a running task.
		int[] GET_ALL_NODES_INFO_DATA = {0,207,0,4,0,0,0,0};
		int[] GET_NODE_INFO_DATA = {0,211,0,4,0,0,0,1};
		int[] BASIC_SET_ON_DATA = {0,202,0,5,6,3,38,1,99};
		int[] BASIC_SET_OFF_DATA = {0,202,0,5,6,3,38,1,0};
		int[] BASIC_SET_COLOR_DATA = {0,202,0,15,14,13,51,5,10,2,53,3,15,4,53,0,0,1,1};
		int[] temp_data = null;
		switch(condition){
		 	case 2:
		 		req_type = req_set_type;
		 	    break;
		 	case 4:
		 		temp_data = BASIC_SET_COLOR_DATA;
				set_node_data = temp_data;
				
				// req_type is null until a call with condition 2 has set it, so conditions 4, 5,
				// 6, 11 and 12 throw before that. After condition 2, req_type is the same array as
				// req_set_type, so this write also changes req_set_type[0].
				req_type[0] = 1;
				
				// In the colour frame, byte 4 takes the node ID, byte 6 the class, and bytes 10,
				// 12 and 14 take R, G and B.
				set_node_data[4] = NodeId;
				set_node_data[6] = NodeClass;
				set_node_data[10] = R; 
				set_node_data[12] = G;
				set_node_data[14] = B;
				 		break;
			case 5:
				temp_data = GET_ALL_NODES_INFO_DATA;
				set_node_data = temp_data;
				req_type[0] = 0;
					break;
			case 6:
				temp_data = GET_NODE_INFO_DATA;
				set_node_data = temp_data;
				// Byte 7 of this frame takes the node ID.
				set_node_data[7] = NodeId;
				req_type[0] = 0;
				break;
			case 11:
				temp_data = BASIC_SET_ON_DATA;
				set_node_data = temp_data;
				req_type[0] = 1;
				set_node_data[4] = NodeId;
				set_node_data[6] = NodeClass;
				// For any class other than 98, 37 or 38, byte 8 keeps the template value 99 and
				// the cached status is left alone.
				if(98 == NodeClass )
				 set_node_data[8] = 0xff;
				else if(37 == NodeClass )
				{
					set_node_data[8] = 0xff;
					// For node classes 37 and 38 the cached status is updated before the device
					// answers. The previous status is kept in failed_original_data_value so it can
					// be put back. currentZwaveAllInfoData must be non-null and
					// resend_cmd_data_position must be a valid index.
					failed_original_data_value  =    currentZwaveAllInfoData.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status; 
					currentZwaveAllInfoData.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status = set_node_data[8];
				}
				else if(38 == NodeClass )
				{
					set_node_data[8] = muti_switch_value; 
					failed_original_data_value  =    currentZwaveAllInfoData.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status; 
					currentZwaveAllInfoData.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status = muti_switch_value;
					Log.i("UnassignedRoomList", String.format("sibo 0x%x", set_node_data[8]) );
				}
					break;
			case 12:
				temp_data = BASIC_SET_OFF_DATA;
				set_node_data = temp_data;
				req_type[0] = 1;
				set_node_data[4] = NodeId;
				set_node_data[6] = NodeClass;
				// Unlike the ON case, OFF records the old status and writes 0 to the cache for
				// every node class.
				failed_original_data_value  =    currentZwaveAllInfoData.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status; 
				currentZwaveAllInfoData.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status = 0;
					break;	
		}
		// For condition 2 or any unlisted condition, set_node_data is not reassigned. The previous
		// frame, or null, is sent again.
		send_cmd_data = set_node_data;
		send_zwave_type = condition;
		 
		 // The null test comes first so equals() is never called on null. A missing or empty
		 // Admin_data[0] shows dialog 4 instead of sending.
		 if (!(Admin_data[0] == null) && !(Admin_data[0].equals(""))){					
				new zwave_binery_on_off().execute(cd.camId);
			}
		 	else{				
			 	InputMethodManager lManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				lManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
						InputMethodManager.HIDE_IMPLICIT_ONLY);
			
				is_reSend_cmd = true;
				// A systime of 0 makes currentTimeMillis() - systime far larger than 20000. A
				// running Button_parse loop therefore treats the 20-second timeout as already
				// passed.
				systime = Long.valueOf(0);
				onCreateDialog(4).show();
			}
	}
	
	public TextView show_sensor_string(int condition, TextView tv) 
	{
		// Clearing first means an unlisted condition leaves the view empty. The same TextView is
		// returned for chaining.
		tv.setText("");
		switch(condition){
	 	case 0:
			tv.setText( this.getResources().getString(R.string.zwave_device_curtain));	
		   break;
	 	case 1:
			tv.setText( this.getResources().getString(R.string.zwave_device_switch));
	 		break;
		case 2:			
			tv.setText( this.getResources().getString(R.string.zwave_device_color_bulb));
			break;
		case 3:			
			tv.setText( this.getResources().getString(R.string.zwave_device_siren));
			break;
		// Conditions 2 and 4 both show the colour bulb label.
		case 4:			
			tv.setText( this.getResources().getString(R.string.zwave_device_color_bulb));
				break;
		case 5:
			tv.setText( this.getResources().getString(R.string.zwave_device_door_lock));

			break;
		case 100:			
			tv.setText( this.getResources().getString(R.string.zwave_device_smoke));
			break;
		case 101:			
			tv.setText( this.getResources().getString(R.string.zwave_device_motion));
			break;
		case 102:			
			tv.setText( this.getResources().getString(R.string.zwave_device_door_window));
			
			break;
		case 103:			
			tv.setText( this.getResources().getString(R.string.zwave_device_luminance));
			
			break;
		case 104:			
			tv.setText( this.getResources().getString(R.string.zwave_device_temperature));
			break;
		case 105:			
			tv.setText( this.getResources().getString(R.string.zwave_device_humidity));
			break;
		case 106:			
			tv.setText( this.getResources().getString(R.string.zwave_device_co));
			break;
		case 107:			
			tv.setText( this.getResources().getString(R.string.zwave_device_co2));
			break;
		case 108:			
			tv.setText( this.getResources().getString(R.string.zwave_device_heat));
			break;
		case 109:			
			tv.setText( this.getResources().getString(R.string.zwave_device_water));
			break;
		case 110:			
			tv.setText( this.getResources().getString(R.string.zwave_device_freeze));
			break;
		case 111:			
			tv.setText( this.getResources().getString(R.string.zwave_device_tamper));
			break;
		case 112:			
			tv.setText( this.getResources().getString(R.string.zwave_device_aux));
			break;
		case 113:			
			tv.setText( this.getResources().getString(R.string.zwave_device_tilt));
			break;
		case 114:			
			tv.setText( this.getResources().getString(R.string.zwave_device_glass_break));
			break;
		case 115:			
			tv.setText( this.getResources().getString(R.string.zwave_device_battery));
			break;
		case 116:			
			tv.setText( this.getResources().getString(R.string.zwave_device_power_meter));
			break;
		case 117:			
			tv.setText( this.getResources().getString(R.string.zwave_device_intrusion));
			break;
			}
		return tv;
	}
	
	int resend_cmd_times = 0;
	int resend_cmd_Max_times = 0;
	int  resend_cmd_data_position=0;
	ZwaveAllInfoData.CmdStatus  resend_cmd_data=null;
	Handler resend_cmd_handler = null;
	boolean is_reSend_cmd = false;
	ZwaveAllInfoData currentZwaveAllInfoData = null;
	boolean thread_done = false;
	void parseGenericType(int G, int S){
		// Every flag is reset to -1 first so flags from a previously parsed node do not carry
		// over. Only the flags matched below become 1.
		support_satellite_receiver = -1;
		support_door_bell = -1;
		support_display_device = -1;
		support_door_lock = -1;
		support_remote_control = -1;
		support_meter = -1;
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
		// An unlisted generic type, or 0x00, leaves every flag at -1. In many inner switches the
		// default does the same as the listed cases, so the specific type only matters where the
		// branches differ.
		switch(G){
			case 0x00://GENERIC_TYPE_NOT_USED		0x00		
				break;
			case 0x01:// GENERIC_TYPE_GENERIC_CONTROLLER	0x01
				switch(S){
					case 0x01:/*portable remote controller										0x01*/
					case 0x02:/*class portable scene controller							0x02*/
					case 0x03:/*class portable installer tool								0x03*/		
					case 0x04:/*class remote control av											0x04*/		
					case 0x06:/*class remote control multi-purpose							0x06*/		
					default:
						support_remote_control = 1;
						break;
				}
				break;
			case 0x02:// GENERIC_TYPE_STATIC_CONTROLLER	0x02
				switch(S){
					case 0x01:/*static controller												0x01 CL*/
						support_central_controller = 1;
						break;						
					case 0x02:/*class static scene controller									0x02*/
						support_scene_controller = 1;
						break;						
					case 0x03:/*class static installer tool										0x03*/
						support_installer_tool = 1;
						break;						
					case 0x04:/*class set top box												0x04*/
						support_set_top_box = 1;
						break;						
					case 0x05:/*class sub system controller										0x05*/
						support_sub_system_controller = 1;
						break;						
					case 0x06:/*class TV														0x06*/
						support_tv_device = 1;
						break;						
					case 0x07:/*class gateway													0x07*/
						support_gateway_device = 1;
						break;
					default:
						support_central_controller = 1;
						break;
				}	
				break;
			case 0x03:// GENERIC_TYPE_AV_CONTROL_POINT		0x03
				switch(S){
					case 0x04:/*set top box													0x04 CL*/
					case 0x11:/*subtuner class												0x11 CL*/
						support_satellite_receiver = 1;
						break;						
					case 0x12:/*class net work ap 											0x12 CL*/
						support_door_bell = 1;
						break;
					default:
						support_satellite_receiver = 1;
						break;		
				}
			
				break;
			case 0x04:// GENERIC_TYPE_DISPLAY 			0x04
				switch(S){											
					case 0x01:	/*class signage 												0x01 CL*/
						support_display_device = 1;
						break;
					default:
						support_display_device = 1;
						
						break;		
				}
				break;
			case 0x05:// GENERIC_TYPE_NETWORK_EXTENDER 			0x05
				support_secure_extender = 1;
				break;
			case 0x06:// GENERIC_TYPE_APPLIANCE 						0x06
				// A specific type other than 0x01 to 0x03 sets no flag for this generic type.
				switch(S){			
					case 0x01:/*class general appliance							0x01 CL*/
						support_general_appliance = 1;
						break;
					case 0x02:/*class kitchen appliance												0x02 CL*/
						support_kitchen_applance = 1;
						break;
					case 0x03:/*class laundry appliance									0x03 CL*/															
						support_laundry_applance = 1;
						break;
					default:
						
						break;		
				}
				break;
			case 0x07:// GENERIC_TYPE_SENSOR_NOTIFICATION	0x07
				// Every specific type sets both the notification and sensor flags here.
				switch(S){
					default:
						support_notification_type = 1;
						support_sensor_type = 1;
						break;		
				}
				break;
			case 0x08:// GENERIC_TYPE_THERMOSTAT		0x08
			{
				switch(S){	
					case 0x01:/*thermostat heating												0x01 CL*/
					case 0x02:/*thermostat gereral												0x02 CL*/
					case 0x03:/*class set back thermostat										0x03 CL*/
					case 0x04:/*HVAC															0x04 CL*/
					case 0x05:/*routing thermo general supplemental								0x05 CL*/
					case 0x06:/*room thermostat													0x06 CL*/
						support_thermostat = 1;
						break;
					default:
						support_thermostat = 1;
						break;		
				}
				break;
			}			
			case 0x09:// GENERIC_TYPE_WINDOW_COVERING		0x09
				support_window_covering = 1;
				break;
			case 0x0F:// GENERIC_TYPE_REPEATER_SLAVE		0x0f
				switch(S){
				
					case 0x01:/*class virtual secondary repeating single channel				0x01*/
						support_repeater_slave = 1;
						break;								
					default:
						support_repeater_slave = 1;
						break;		
				}
				break;
			case 0x10:// GENERIC_TYPE_SWITCH_BINARY		0x10
				support_switch_type = 1;
				switch(S){				
					case 0x01:/*power switch on /off class										0x01*/
						support_power_switch_on_off = 1;
						break;
					case 0x02:/*class color tunable binary										0x02*/
						support_color_tunable_binary = 1;
						break;
					case 0x03:/*class binary scene switch										0x03*/
						support_binary_scene_switch = 1;
						break;
					case 0x04:/*class power meter switch										0x04*/
						support_power_strip_device = 1;
						break;
					case 0x05:/*class siren switch								 				0x05*/
						support_siren_device = 1;
						break;
					case 0x06:/*class open close cord switch other							0x06*/
						support_open_close = 1;
						break;
					default:
						support_power_switch_on_off = 1;
						break;		
				}
				break;
			case 0x11:// GENERIC_TYPE_SWITCH_MULTILEVEL	0x11
				support_switch_type = 1;
				switch(S){				
					case 0x01:/*class lamp												0x01*/
						support_light_dimmer = 1;						
						break;
					case 0x02:/*class color tunable multi-level									0x02*/
						support_color_tunable_multilevel = 1;
						break;
					case 0x04:/*class multi-level scene switch									0x04*/
						support_multilevel_scene_switch = 1;
						break;
					case 0x08:/*class switch multi-level fan					 				0x08*/
						support_fan_switch = 1;
						break;
					case 0x03:/*Motor multiposition                 							0x03*/
					case 0x05:/*class switch multi-level venetian blind						0x05*/	
					case 0x06:/*class switch multi-level other								0x06*/
					case 0x07:/*class winder							 				0x07*/
						support_motor_control = 1;
						break;
					default:
						support_motor_control = 1;
						break;		
				}
				break;
			case 0x12:// GENERIC_TYPE_SWITCH_REMOTE		0x12
				support_switch_type = 1;
				switch(S){				
					case 0x01:	/*class remote multi position									0x01*/
					case 0x02:	/*class remote multi position									0x02*/
					case 0x03:/*class remote toggle binary										0x03*/
					case 0x04:/*class remote toggle multi-level									0x04*/
						support_remote_switch = 1;
						break;
					default:
						support_remote_switch = 1;
						break;		
				}
				break;
			case 0x13:// GENERIC_TYPE_SWITCH_TOGGLE		0x13
				support_switch_type = 1;
				switch(S){				
					case 0x01:/*class toggle binary												0x01*/
					case 0x02:/*class toggle multi-level										0x02*/
						support_toggle_switch = 1;
						break;
					default:
						support_toggle_switch = 1;
						break;	
				}
				break;
			case 0x15:// GENERIC_TYPE_ZIP_NODE		0x15
				support_zip = 1;
				break;
			case 0x16:// GENERIC_TYPE_HEADER_EXCAHNGE_HRV  0x16
				support_residential_HRV = 1;
				break;
			case 0x17:// GENERIC_TYPE_SECURITY_PANEL	0x17
				support_security_panel = 1;
				break;
			case 0x18:// GENERIC_TYPE_WALL_CONTROLLER	0x18
				support_wall_controller = 1;
				break;
			case 0x20:// GENERIC_TYPE_SENSOR_BINARY		0x20
				support_sensor_type = 1;
				switch(S){
					case 0x01:/*routing sensor binary											0x01*/
						routing_sensor_binary = 1;
						break;
					case 0x20:/*class specific device											0x20*/	
					default:
						sensor_binary = 1;
						break;
						
				}
				break;
			case 0x21:// GENERIC_TYPE_SENSOR_MULTILEVEL		0x21
				support_sensor_type = 1;
				support_sensor = 1;
				break;
			case 0x30:// GENERIC_TYPE_METER_PULSE		0x30
				support_meter_pulse = 1;
				break;
			case 0x31:// GENERIC_TYPE_METER		0x31
				switch(S){
					case 0x01:/*simple multi-point energy meter									0x01*/
					case 0x02:/*routing class straight energy meter multi-point					0x02*/
					case 0x03:/*class straight energy meter single-point						0x03*/
						support_meter = 1;
						
						break;
					default:
						support_meter = 1;
						break;		
				}
				break;
				
			case 0x40:// GENERIC_TYPE_ENTRY_CONTROL		0x40
				switch(S){		
					case 0x01:/*class door lock										0x01*/
					case 0x02:/*class advanced door lock											0x02*/
					case 0x03:/*class secure key bad reader										0x03*/
					case 0x04:/*class secure key reader											0x04*/
					case 0x05:/*class secure key reader keypad									0x05*/
					case 0x06:/*class secure key reader keypad door lock						0x06*/
					case 0x07:/*class secure key reader keypad door lock						0x07*/						
					case 0x08:/*class secure keyfob												0x08*/
					case 0x09:/*class non-secure keypad reader									0x09*/
					case 0x0A:/*class advanced keyfob											0x0a*/ 
						support_door_lock = 1;						
						break;
					default:
						support_door_lock = 1;
						break;		
				}
				break;
			case 0x50:// GENERIC_TYPE_SEMI_INTEROPERABLE		0x50
				switch(S){
					case 0x01:/*class special node												0x01*/
						support_energy_production = 1;						
						break;
					default:
						support_energy_production = 1;
						break;		
				}
				break;
			case 0xA1:// GENERIC_TYPE_SENSOR_ALARM	0xa1
				support_sensor_type = 1;
				// Specific types 0x06 to 0x0a set only support_smoke_sensor. All others, listed or
				// not, set support_sensor.
				switch(S){
					case 0x01:	/*routing class general purpose alarm							0x01*/
					case 0x02:/*routing class smoke alarm										0x02*/
					case 0x03:/*routing class CO alarm											0x03*/
					case 0x04:/*routing class CO2 alarm											0x04*/
					case 0x05:/*routing class heat alarm										0x05*/
					case 0x0b:/*class water alarm												0x0b*/
						support_sensor = 1;
						break;
					case 0x06:	/*routing class general purpose second alarm					0x06*/
					case 0x07:/*routing class smoke second alarm								0x07*/
					case 0x08:/*routing class CO second  alarm									0x08*/
					case 0x09:/*routing class CO2 second alarm									0x09*/
					case 0x0a:/*routing class heat second alarm									0x0a*/						
						support_smoke_sensor = 1;
						break;
					default:
						support_sensor = 1;
						break;		
				}
				break;
			case 0xFF:// GENERIC_TYPE_NON_INTEROPERABLE		0xFF
				support_non_interoperable = 1;
					break;
		}
		}
	public class Button_parse extends Thread {
		public void run() {

			// Each new run clears thread_done set by an earlier run, so the loop starts again.
			thread_done = false;
			while (!thread_done) {

				try {
					// sleep(0) does not pause, so this loop polls the flags continuously until
					// thread_done is set.
					sleep(0);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				// no response within 20 seconds
				if ((systime != null)
						&& ((System.currentTimeMillis() - systime) > (20 * 1000))) {
					try {
						handler_button.sendEmptyMessage(1);
						thread_done = true;
						systime = null;
						resend_cmd_data = null;
						resend_cmd_times = 0;
						resend_cmd_Max_times = 0;
						resend_cmd_data_position = 0;
					} catch (Exception e) {
					}
				}
				if (do_parse) {
					Log.i("UnassignedRoomList", "Parse success Thread to Handler");
					if (button_parse_done == true) {
						try {
							// Passing false only checks the state and never schedules a resend.
							// True means the node has not reached the target yet, so polling goes
							// on. False ends the loop with message 0.
							if (reSendCmd(false)) {
								do_parse = false;
							} else {
								resend_cmd_data = null;
								resend_cmd_times = 0;
								resend_cmd_Max_times = 0;
								resend_cmd_data_position = 0;
								handler_button.sendEmptyMessage(0);
								thread_done = true;
							}

						} catch (Exception e) {

						}

					}
				}

			}
		}
	}
	public boolean reSendCmd(boolean isInError){
		boolean isReSend = false;
		try {
			// The retry limit is checked with != rather than <. With both counters at 0 no resend
			// happens, and a count that has gone past the maximum never stops the retries.
			if((resend_cmd_data != null) && (resend_cmd_times != resend_cmd_Max_times)){
				// For command class 0x62 a resend is wanted only while the node's current status
				// still equals the status stored in resend_cmd_data.
				if((resend_cmd_data != null) && ( 0x62 == resend_cmd_data.cmd_class)
						&& (zd.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status == resend_cmd_data.cmd_on_off_status)){
					isReSend = true;
				}else{
					if(1 == resend_cmd_data.support_curtain){
						// For curtains, any target of 99 or above counts as reached once the
						// current status is 99 or more. For example, a target of 255 is satisfied
						// by a current 99. Below 99 an exact match is required. Any other class,
						// when it is not a curtain, never resends.
						if(99 <= resend_cmd_data.cmd_on_off_status){
							if(99 >zd.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status){
								isReSend = true;
							}
						}else if((zd.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status !=resend_cmd_data.cmd_on_off_status)){
							isReSend = true;
						}
					}
				}
				if(isReSend && isInError){
					resend_cmd_times++;
					  
					// send the command again after a delay
					resend_cmd_handler = new Handler();
					// Each retry runs a new AsyncTask 2000 ms later. That task reuses whatever
					// send_cmd_data holds at that moment.
					resend_cmd_handler.postDelayed( new Runnable(){
						public void run(){
							 Log.i("Qoo","Resend Cmd");
			    			 
							 new zwave_binery_on_off().execute(cd.camId);
								
						} 
					}, 2000);
				}
				
				
			}
		} catch (NullPointerException e) {
			 Log.i("Qoo",e.toString());
		}
		return isReSend;
	}
	/**
	 * Holds the status that the last ON or OFF command replaced in the cache.
	 */
	int failed_original_data_value = 0;

	
	
	/**
	 * Each flag is -1 when not supported and 1 when parseGenericType matched it.
	 */
	int  support_satellite_receiver = -1;
	int  support_door_bell = -1;
	int  support_display_device = -1;
	int  support_door_lock = -1;
	int  support_remote_control = -1;
	int  support_meter = -1;
	int  support_meter_pulse = -1;
	int  support_non_interoperable = -1;
	int  support_repeater_slave = -1;
	int  support_security_panel = -1;
	int  support_energy_production = -1;
	int  support_sensor = -1;
	int  support_smoke_sensor = -1;
	int sensor_binary = -1; 
	int  routing_sensor_binary = -1;
	int  support_central_controller = -1;
	int  support_scene_controller = -1;
	int  support_installer_tool = -1;
	int  support_set_top_box = -1;
	int  support_sub_system_controller = -1;
	int  support_tv_device = -1;
	int  support_gateway_device = -1;
	int support_power_switch_on_off = -1;
	int  support_binary_scene_switch = -1;
	int support_power_strip_device =-1; 
	int support_siren_device = -1;	
	int  support_open_close = -1;
	int  support_color_tunable_binary = -1;
	int  support_motor_control = -1;
	int support_light_dimmer = -1;
	int  support_multilevel_scene_switch = -1;
	int  support_fan_switch = -1;
	int  support_color_tunable_multilevel = -1;
	int  support_remote_switch = -1;
	int  support_toggle_switch = -1;
	int  support_thermostat = -1;
	int  support_residential_HRV = -1;
	int  support_window_covering = -1;
	int  support_zip = -1;
	int  support_wall_controller = -1;
	int  support_secure_extender = -1;
	int  support_general_appliance = -1;
	int  support_kitchen_applance = -1;
	int  support_laundry_applance = -1;
	
	int  support_notification_type = -1;
	int  support_switch_type = -1;
	
	int  support_sensor_type = -1;
}

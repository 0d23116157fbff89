package com.cydenex.mCamView2;

import android.os.Handler;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.ListView;
import com.cydenex.redux.client.BaseListActivity;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveShareData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Map;

/**
 * List screen for a Z-Wave node's command statuses. The ones switched on are turned into event
 * objects and stored per node, and that map is stored per camera in the shared data.
 */
public class ZwaveEventList extends BaseListActivity implements AbsListView.OnScrollListener
{
	int total_count = 3;
	
	boolean thread_done = false;
	
	public ZwaveParseData zData_get;	
	CameraData cd;
	public ZwaveAllInfoData z_Data;
	public Map<String, LinkedList<ZwaveEventObject>> cmdMap;
	public LinkedList<ZwaveEventObject> event_list;
	ArrayList<ZwaveAllInfoData.CmdStatus> cmd_Status_list;
	String[] sensor_input_str;
	String[] sensor_input_str_old;
	int[] toggle_button_status;
	int[] toggle_button_status_old;
	int[] toggle_button_switch_status;
	ListView list;
	ListAdapter listAdapter = new ListAdapter();
	
	int support_satellite_receiver=-1;
	int support_door_bell=-1;
	int support_display_device=-1;
	int support_door_lock=-1;
	int support_remote_control=-1;
	int support_meter=-1;
	int support_meter_pulse=-1;
	int support_non_interoperable=-1;
	int support_repeater_slave=-1;
	int support_security_panel=-1;
	int support_energy_production=-1;
	int support_sensor=-1;
	int support_smoke_sensor=-1;
	int sensor_binary=-1;
	int routing_sensor_binary=-1;
	int support_central_controller=-1;
	int support_scene_controller=-1;
	int support_installer_tool=-1;
	int support_set_top_box=-1;
	int support_sub_system_controller=-1;
	int support_tv_device=-1;
	int support_gateway_device=-1;
	int support_power_switch_on_off=-1;
	int support_binary_scene_switch=-1;
	int support_power_strip_device=-1;
	int support_siren_device=-1;
	int support_open_close=-1;
	int support_color_tunable_binary=-1;
	int support_motor_control=-1;
	int support_light_dimmer=-1;
	int support_multilevel_scene_switch=-1;
	int support_fan_switch=-1;
	int support_color_tunable_multilevel=-1;
	int support_remote_switch=-1;
	int support_toggle_switch=-1;
	int support_thermostat=-1;
	int support_residential_HRV=-1;
	int support_window_covering=-1;
	int support_zip=-1;
	int support_wall_controller=-1;
	int support_secure_extender=-1;
	int support_general_appliance=-1;
	int support_kitchen_applance=-1;
	int support_laundry_applance=-1;
	int support_notification_type=-1;
	int support_switch_type=-1;
	int support_sensor_type=-1;
	int support_setpoint_thermostat=-1;
	
	ZwaveShareData shareData = ZwaveShareData.instance();
	Handler resend_cmd_handler = null;
	
	
	/**
	 * Turns a node's generic and specific device type into the support_* flags. A flag is 1 when
	 * it applies and -1 otherwise. All flags are reset first so nothing is carried over from the
	 * previous node. An unlisted generic type leaves every flag at -1.
	 */
	void parseGenericType(int genericType, int specificType)
	{
		support_satellite_receiver=-1;
		support_door_bell=-1;
		support_display_device=-1;
		support_door_lock=-1;
		support_remote_control=-1;
		support_meter=-1;
		support_meter_pulse=-1;
		support_non_interoperable=-1;
		support_repeater_slave=-1;
		support_security_panel=-1;
		support_energy_production=-1;
		support_sensor=-1;
		support_smoke_sensor=-1;
		sensor_binary=-1;
		routing_sensor_binary=-1;
		support_central_controller=-1;
		support_scene_controller=-1;
		support_installer_tool=-1;
		support_set_top_box=-1;
		support_sub_system_controller=-1;
		support_tv_device=-1;
		support_gateway_device=-1;
		support_power_switch_on_off=-1;
		support_binary_scene_switch=-1;
		support_power_strip_device=-1;
		support_siren_device=-1;
		support_open_close=-1;
		support_color_tunable_binary=-1;
		support_motor_control=-1;
		support_light_dimmer=-1;
		support_multilevel_scene_switch=-1;
		support_fan_switch=-1;
		support_color_tunable_multilevel=-1;
		support_remote_switch=-1;
		support_toggle_switch=-1;
		support_thermostat=-1;
		support_residential_HRV=-1;
		support_window_covering=-1;
		support_zip=-1;
		support_wall_controller=-1;
		support_secure_extender=-1;
		support_general_appliance=-1;
		support_kitchen_applance=-1;
		support_laundry_applance=-1;
		support_notification_type=-1;
		support_switch_type=-1;
		support_sensor_type=-1;
		support_setpoint_thermostat=-1;
		
		switch(genericType) {
			case 0x01:	// Generic Controller
				// Every listed specific type falls through to the default, so any specific type
				// under this generic type gives the same flag. Several switches below follow the
				// same pattern.
				switch(specificType) {
					case 0x01:	// Portable Remote Controller
					case 0x02:	// Portable Scene Controller
					case 0x03:	// Portable Installer Tool
					case 0x04:	// Remote Control AV
					case 0x06:	// Remote Control Simple
					default:	support_remote_control = 1;
								break;
				}
				break;
			case 0x02:	// Static Controller
				switch(specificType) {
					case 0x01:	// Static Controller
								support_central_controller = 1;
								break;
					case 0x02:	// Static Scene Controller
								support_scene_controller = 1;
								break;
					case 0x03:	// Static Installer Tool
								support_installer_tool = 1;
								break;
					case 0x04:	// Set Top Box
								support_set_top_box = 1;
								break;
					case 0x05:	// Sub System Controller
								support_sub_system_controller = 1;
								break;
					case 0x06:	// TV
								support_tv_device = 1;
								break;
					case 0x07:	// Gateway
								support_gateway_device = 1;
								break;
					default:	support_central_controller = 1;
								break;
				}
				break;
			case 0x03:	// Av Contol Point
				switch(specificType) {
					case 0x04:
					case 0x11:
								support_satellite_receiver = 1;
								break;
					case 0x12:
								support_door_bell = 1;
								break;
					default:	support_satellite_receiver = 1;
								break;
				}
				break;
			case 0x04:	// Display
				switch(specificType) {
					case 0x01:
								support_display_device = 1;
								break;
					default:	support_display_device = 1;
								break;
				}
				break;
			case 0x05:	// Network Infrastruce Node
				support_secure_extender = 1;
				break;
			case 0x06:	// Appliance
				// This switch has no default. A specific type other than 1 to 3 leaves all flags
				// at -1.
				switch(specificType) {
					case 0x01:	// General Appliance
								support_general_appliance = 1;
								break;
					case 0x02:	// Kitchen Appliance
								support_kitchen_applance = 1;
								break;
					case 0x03:	// Laundry Appliance
								support_laundry_applance = 1;
								break;
				}
				break;
			case 0x07:	// Notification Sensor
				support_sensor_type = 1;
				support_notification_type = 1;
				break;
			case 0x08:	// Climate Control Schedule
				switch(specificType) {
					case 0x01:	// Setback Schedule Thermostat  // Thermostat Heating
					case 0x02:	// Setback Thermostat  // Thermostat Heating
					case 0x03:	// Thermostat General  // Thermostat General
					case 0x05:	// Thermostat Ventilation
					case 0x06:	// Thermostat Mode
								support_thermostat = 1;
								break;
					case 0x04:	// Setpoint Thermostat  // Thermostat Setpoint
								support_setpoint_thermostat = 1;
								break;
					case 0x07:	// Energy Save Thermostat
					default:	support_thermostat = 1;
								break;
				}
				break;
			case 0x09:	// Window Covering
				support_window_covering = 1;
				break;
			case 0x0f:	// Repeater Slave
				switch(specificType) {
					case 0x01:	// Repeater Slave
								support_repeater_slave = 1;
								break;
					default:	support_repeater_slave = 1;
								break;
				}
				break;
			case 0x10:	// Switch Type
				// Generic types 0x10 to 0x13 always set support_switch_type as well as their
				// specific flag.
				support_switch_type = 1;
				switch(specificType) {
					case 0x01:	// Power Switch On/Off // Binary Power Switch, Multiple Switch
								support_power_switch_on_off = 1;
								break;
					case 0x02:	// Color Tunable Binary
								support_color_tunable_binary = 1;
								break;
					case 0x03:	// Binary Scene Switch
								support_binary_scene_switch = 1;
								break;
					case 0x04:	// Power Strip
								support_power_strip_device = 1;
								break;
					case 0x05:	// Siren
								support_siren_device = 1;
								break;
					case 0x06:	// Open Close
								support_open_close = 1;
								break;
					default:	support_power_switch_on_off = 1;
								break;
				}
				break;
			case 0x11:	// Switch Type
				support_switch_type = 1;
				switch(specificType) {
					case 0x01:	// Multilevel Power Switch // Multilevel Dimmer Switch
								support_light_dimmer = 1;
								break;
					case 0x02:	// Color Tunable Multilevel
								support_color_tunable_multilevel = 1;
								break;
					case 0x04:	// Multilevel Scene Switch
								support_multilevel_scene_switch = 1;
								break;
					case 0x08:	// Fan Switch
								support_fan_switch = 1;
								break;
					case 0x03:	// Motor Control Class A
					case 0x05:	// Motor Control Class B
					case 0x06:	// Motor Control Clas C
					case 0x07:	// Motor Open
					default:	support_motor_control = 1;
								break;
				}
				break;
			case 0x12:	// Switch Type
				support_switch_type = 1;
				switch(specificType) {
					case 0x01:	// Basic Remote Switch // Remote Switch Switch
					case 0x02:	// Toggle Switch // Remote Toggle Swtich
					case 0x03:	// Basic Wall Controller // Basic Wall Controller
					case 0x04:	// Toggle Wall Controller
								support_remote_switch = 1;
								break;
					default:	support_remote_switch = 1;
								break;
				}
				break;
			case 0x13:	// Switch Type
				support_switch_type = 1;
				switch(specificType) {
					case 0x01:	// Toggle Switch // Toggle Switch
					case 0x02:	// Wall Controller
								support_toggle_switch = 1;
								break;
					default:	support_toggle_switch = 1;
								break;
				}
				break;
			case 0x15:	
				support_zip = 1;
				break;
			case 0x16:	// Residential HRV
				support_residential_HRV = 1;
				break;
			case 0x17:	// Security Panel
				support_security_panel = 1;
				break;
			case 0x18:	// Wall Controller
				support_wall_controller = 1;
				break;			
			case 0x20:	// Sensor Class
				support_sensor_type = 1;
				// Only specific type 0x01 counts as routing; every other value, 0x20 included,
				// sets sensor_binary.
				switch(specificType) {
					case 0x01:	// Routing Sensor Binary
								routing_sensor_binary = 1;
								break;
					case 0x20:	// Basic Routing Sensor Binary
					default:	
							sensor_binary = 1;
								break;
				}
				break;
			case 0x21:	// Sensor Class
				support_sensor_type = 1;
				support_sensor = 1;
				break;
			case 0x30:	// Meter Pulse
				support_meter_pulse = 1;
				break;
			case 0x31:	// Meter Class	
				switch(specificType) {
					case 0x01:
					case 0x02:
					case 0x03:
								support_meter = 1;
								break;
					default:	support_meter = 1;
								break;
				}
				break;
			case 0x40:	// Entry Control
				switch(specificType) {
					case 0x01:
					case 0x02:
					case 0x03:
					case 0x04:
					case 0x05:
					case 0x06:
					case 0x07:
					case 0x08:
					case 0x09:
					case 0x0a:
								support_door_lock = 1;
								break;
					default:	support_door_lock = 1;
								break;
				}
				break;
			case 0x50:
				support_energy_production = 1;
				break;
			case 0xa1:	// Alarm Class
				support_sensor_type = 1;
				switch(specificType) {
					case 0x01:
					case 0x02:
					case 0x03:
					case 0x04:
					case 0x05:
					case 0x0b:
								support_sensor = 1;
								break;
					case 0x06:	// Smoke Alarm
					case 0x07:	// CO Alarm
					case 0x08:	// CO2 Alarm
					case 0x09:	// Heat Alarm
					case 0x0a:	// Water alarm
								support_smoke_sensor = 1;
								break;
					default:	support_sensor = 1;
																break;
				}
				break;
			case 0xff:	// Non-interoperable
				support_non_interoperable = 1;
				break;
		}
		return;
	}

	@Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    	this.visibleItemCount = visibleItemCount;
        // Index of the last visible row, for example first 4 and 5 visible gives 8.
        lastItem = firstVisibleItem+visibleItemCount-1;

        // Once the adapter holds at least total_count rows, the footer is removed.
        if((listAdapter.count>=total_count))
            list.removeFooterView(view);
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    int lastItem;
    int visibleItemCount;
    int scrollState;
	
	
	/**
	 * Rebuilds event_list from scratch out of the rows that are switched on (status 1). It then
	 * replaces this node's entry in cmdMap, even when the list ends up empty.
	 */
	public void saveZwaveEventData()
	{
		event_list = new LinkedList<ZwaveEventObject>();

		for(int index=0 ; index<cmd_Status_list.size() ; index++)
		{
			// The loop stops at the shorter of cmd_Status_list and toggle_button_status. The other
			// per-row arrays are read at the same index, so they must be at least that long.
			if(index==toggle_button_status.length)
				break;

			if(1==toggle_button_status[index])
			{

				ZwaveEventObject zwave_event_obj = new ZwaveEventObject();
				zwave_event_obj.node_id = z_Data.node_id;
				zwave_event_obj.compare = 0;
				zwave_event_obj.cmdLen = cmd_Status_list.get(index).cmdLen;
				zwave_event_obj.cmd_class = cmd_Status_list.get(index).cmd_class;
				zwave_event_obj.cmd = cmd_Status_list.get(index).cmd;
				zwave_event_obj.parameters = cmd_Status_list.get(index).parameters;
				zwave_event_obj.parse_str = cmd_Status_list.get(index).parse_str;
				// Branches that assign array_copy leave the status entry's own parameter array
				// untouched. Classes 48 and 156 write into the shared array in place.
				byte[] array_copy = Arrays.copyOf(zwave_event_obj.parameters, zwave_event_obj.parameters.length);
				
				if (sensor_input_str[index] != null) {
					// Input format: value,compare,is_Celsius
					String[] sensor_input = sensor_input_str[index].split(",");
					// With fewer than two fields no class-specific rewrite happens, and the event
					// keeps the status's parameters. Integer.parseInt throws NumberFormatException
					// on a non-numeric field.
					if (sensor_input != null && 1 < sensor_input.length) {
						zwave_event_obj.input_value  = Integer.parseInt(sensor_input[0]);
						zwave_event_obj.compare      = Integer.parseInt(sensor_input[1]);
						zwave_event_obj.is_Celsius = Integer.parseInt(sensor_input[2]);

						
						switch (zwave_event_obj.cmd_class) {
							case 37:
							case 98:
								array_copy[0] = (byte)toggle_button_switch_status[index];
								zwave_event_obj.parameters    = array_copy;
								break;

							case 38: {
								// The level is capped at 99, for example 150 becomes 99.
								if (99 < (int)toggle_button_switch_status[index]) {
									toggle_button_switch_status[index] = 99;
								}
								// Curtain devices use 0xFF instead of 99 for fully open
								for (int i = 0; i < zData_get.ZwaveAllInfoDataArray.size(); i++) {
									if (zwave_event_obj.node_id == zData_get.ZwaveAllInfoDataArray.get(i).node_id) {
										for (int j = 0; j < zData_get.ZwaveAllInfoDataArray.get(i).cmd_Status_list.size(); j++) {
											if (1 == zData_get.ZwaveAllInfoDataArray.get(i).cmd_Status_list.get(j).support_curtain &&
													99 == (int)toggle_button_switch_status[index]) {
												toggle_button_switch_status[index] = 0xFF;
											}
										}
									}
								}
								
								array_copy[0] = (byte)toggle_button_switch_status[index];
								zwave_event_obj.parameters    = array_copy;
								break;
							}

							case 48:
								zwave_event_obj.parameters[0] = (byte)0xFF;
								break;
								
							case 49: {
								// Unit handling only applies to sensor type 1. When the device
								// reports °C and the camera shows Fahrenheit, the Fahrenheit input
								// is converted to Celsius.
								if(1 == array_copy[0]) {
									Log.i("Qoo", "Object set sensor_input_str = "+sensor_input_str[index]);
									if (cmd_Status_list.get(index).scale_str.equalsIgnoreCase("°C") &&  cd.temperature_scale_is_Celsius == 0) {
										double fahrenheit, celsius, temp;
										fahrenheit = zwave_event_obj.input_value;
										// Worked example: 75°F gives 23.88, truncated to 23. 23
										// converts back to 73°F, which is below 75, so one is
										// added and the result is (int)24.88 = 24.
										celsius    = (fahrenheit - 32) * 5 / 9;
										temp = (int) celsius;
										fahrenheit = (int)(temp * 1.8 + 32);
										if (fahrenheit > zwave_event_obj.input_value) {
											celsius = celsius - 1;
										} else if (fahrenheit < zwave_event_obj.input_value) {
											celsius = celsius + 1;
										}
										zwave_event_obj.input_value = (int) celsius;
										zwave_event_obj.is_Celsius = 1;
									} else if (cmd_Status_list.get(index).scale_str.equalsIgnoreCase("°F") &&
											1 == cd.temperature_scale_is_Celsius) {
										zwave_event_obj.is_Celsius = 0;
									}
									
									// The value is clamped at 0, and only for type 1.
									if (zwave_event_obj.input_value < 0) {
										zwave_event_obj.input_value = 0;
									}
								}
								zwave_event_obj.parameters = array_copy;
								
								// Bits 7-5: precision, bits 2-0: value size in bytes
								String sensor_bin_string = String.format("%8s",
										Integer.toBinaryString(array_copy[1] & 0xFF)).replace(' ', '0');
								int sensor_bin_1 = Integer.valueOf(sensor_bin_string.substring(0, 3), 2);
								int sensor_bin_3 = Integer.valueOf(sensor_bin_string.substring(5, 8), 2);
								// The value is scaled by 10^precision and written big-endian into
								// parameters[2..]. For example, byte 0x22 gives precision 1 and
								// size 2. Input 25 becomes 250, hex "fa" is padded to "00fa", and
								// the bytes written are 0x00 and 0xFA. The array must hold at
								// least 2+size bytes.
								int new_value    = zwave_event_obj.input_value * (int)Math.pow((double)10, (double)sensor_bin_1);
								String new_hex_value = Integer.toHexString(new_value);
								int hex_sub_len = sensor_bin_3 * 2 - new_hex_value.length();
								// Hex that is already size*2 digits or longer is not padded. Only
								// its leading size*2 digits are written.
								if (hex_sub_len > 0) {
				                    for (int j = 0; j < hex_sub_len; j++) {
				                    	new_hex_value = "0" + new_hex_value;
				                    }
								}
								
			                    for (int j = 0; j < sensor_bin_3; j++) {
			                    	array_copy[j + 2] = (byte) Integer.parseInt(new_hex_value.substring(j * 2, j * 2 + 2), 16);
			                    }

								// Only these sensor types get a comparison name. Any other type
								// leaves sensor_compare_string as it was.
								switch(array_copy[0]) {
									case (byte)0x01: // Temperature
										zwave_event_obj.sensor_compare_string = "Temperature";
										break;
									case (byte)0x03: // Luminance
										zwave_event_obj.sensor_compare_string = "Luminance";
										break;
									case (byte)0x05: // Humidity
										zwave_event_obj.sensor_compare_string = "Humidity";
										break;
									case (byte)0x26: // CH4
										zwave_event_obj.sensor_compare_string = "CH4";
										break;
									default:
										break;
								}
								break;
							}

							// Same precision and size encoding as class 49, but with no unit
							// conversion and no comparison name.
							case 50: {
								String sensor_bin_string = String.format("%8s",
										Integer.toBinaryString(array_copy[1] & 0xFF)).replace(' ', '0');
								int sensor_bin_1 = Integer.valueOf(sensor_bin_string.substring(0, 3), 2);
								int sensor_bin_3 = Integer.valueOf(sensor_bin_string.substring(5, 8), 2);
								int new_value    = zwave_event_obj.input_value * (int)Math.pow((double)10, (double)sensor_bin_1);
								String new_hex_value = Integer.toHexString(new_value);
								int hex_sub_len = sensor_bin_3 * 2 - new_hex_value.length();
								if (hex_sub_len > 0) {
				                    for (int j = 0; j < hex_sub_len; j++) {
				                    	new_hex_value = "0" + new_hex_value;
				                    }
								}
								
			                    for (int j = 0; j < sensor_bin_3; j++) {
			                    	array_copy[j + 2] = (byte) Integer.parseInt(new_hex_value.substring(j * 2, j * 2 + 2), 16);
			                    }
								zwave_event_obj.parameters = array_copy;
								break;
							}
				
							// The color level is sent as a class 38 Set with cmdLen 3 and capped
							// at 99. There is no curtain check here.
							case 0x33: // Color Control
								if (99 < (int)toggle_button_switch_status[index]) {
									toggle_button_switch_status[index] = 99;
								}
								
								array_copy[0] = (byte)toggle_button_switch_status[index];
								zwave_event_obj.cmdLen    = 3;
								zwave_event_obj.cmd_class = 38;
								zwave_event_obj.cmd       = 3; // Set Value
								zwave_event_obj.parameters    = array_copy;
								break;
						
							case 128: {
								// The battery threshold is the input value narrowed to one byte.
								array_copy[0] = (byte)zwave_event_obj.input_value;
								zwave_event_obj.parameters = array_copy;
								zwave_event_obj.sensor_compare_string = "Battery";
								break;
							}
							
							case 156:
								zwave_event_obj.parameters[2] = (byte)0xFF;
								break;

							default:
								break;
						} // End {switch (zwave_event_obj.cmd_class)
						
						
					}
				}

				else {
					// No input string was given, so classes 49, 50 and 128 keep their parameters
					// unchanged. The other classes are rewritten as in the branch above.
					switch (zwave_event_obj.cmd_class) {

						case 37:
						case 98:
							array_copy[0] = (byte)toggle_button_switch_status[index];
							zwave_event_obj.parameters    = array_copy;
							break;

						case 38:
							if (99 < (int)toggle_button_switch_status[index]) {
								toggle_button_switch_status[index] = 99;
							}
							for (int i = 0; i < zData_get.ZwaveAllInfoDataArray.size(); i++) {
								if (zwave_event_obj.node_id == zData_get.ZwaveAllInfoDataArray.get(i).node_id) {
									for (int j = 0; j < zData_get.ZwaveAllInfoDataArray.get(i).cmd_Status_list.size(); j++) {
										if (1 == zData_get.ZwaveAllInfoDataArray.get(i).cmd_Status_list.get(j).support_curtain &&
												99 == (int)toggle_button_switch_status[index]) {
											toggle_button_switch_status[index] = 0xFF;
										}
									}
								}
							}
							array_copy[0] = (byte)toggle_button_switch_status[index];
							zwave_event_obj.parameters    = array_copy;
							break;

						case 48:
							zwave_event_obj.parameters[0] = (byte)0xFF;
							break;

						case 0x33: 		// Color Control
							if (99 < (int)toggle_button_switch_status[index]) {
								toggle_button_switch_status[index] = 99;
							}
							
							array_copy[0] = (byte)toggle_button_switch_status[index];
							zwave_event_obj.cmdLen    = 3;
							zwave_event_obj.cmd_class = 38;
							zwave_event_obj.cmd       = 3; // Set Value
							zwave_event_obj.parameters    = array_copy;
							break;
						case 156:
							zwave_event_obj.parameters[2] = (byte)0xFF;
							break;
						default:
							break;
					}
				}
				

				event_list.add(zwave_event_obj);
			} // End {if(1==toggle_button_status[index])
			
			
			// Change detection runs for every row, checked or not. The strings are compared only
			// when both the old and new value are non-null, and case is ignored.
			if (toggle_button_status[index] != toggle_button_status_old[index]) {
				ZwaveInfoList.is_change_settings = true;
			}
			if (sensor_input_str[index] != null &&
				sensor_input_str_old[index] != null &&
				!sensor_input_str[index].equalsIgnoreCase(sensor_input_str_old[index])) {
				ZwaveInfoList.is_change_settings = true;
			}
				
		} // End {for(int index=0 ; index<cmd_Status_list.size() ; index++)
	

		String nodeId = z_Data.node_id + "";
		// The key is the node id as a decimal string, and the value replaces any earlier list for
		// this node.
		cmdMap.put(nodeId, event_list);
		String uid = cd.camId + "";
		// The per-node map is then stored under the camera id string.
		shareData.nodeID_map.put(uid, cmdMap);
	} // End {public void saveZwaveEventData()
	
    @Override
    protected void onDestroy()
    {
       super.onDestroy();
       Log.d("mCamView-ZwaveEventList", "onDestroy");
       
       // Tells background loops that check thread_done to stop.
       thread_done = true;
       Button_parse.interrupted();

			if (resend_cmd_handler != null) {
					// A null token removes every pending callback and message, so no queued resend
					// runs after the screen is destroyed.
					resend_cmd_handler.removeCallbacksAndMessages(null);
			}

	}
}

/*
 * Holds what is known about one Z-Wave node: its header fields, node-wide readings and colour
 * values, and a list of CmdStatus entries, one per kept command-class report. create_CmdStatus_obj
 * builds a CmdStatus, whose constructor decodes the report bytes by command class through
 * parse_Parameters and its helpers. Decoding sets support flags, display text and on/off state,
 * then derives sensor_type_value from the first flag that is set. The outer remove flag, which
 * decoding may set, decides whether the new entry is appended, and is reset afterwards. Decoding
 * reads and sometimes edits entries already in cmd_Status_list, so the order reports arrive in
 * changes the result; two dataUpdate methods and a Device-based constructor copy state between
 * snapshots.
 */
package com.cydenex.utility;

import android.util.Log;

import com.cydenex.mCamView2.R;
import com.cydenex.redux.model.Device;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ZwaveAllInfoData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Header fields of the node. The Device constructor and dataUpdate copy all of them except
     * reserved, which neither touches.
     */
    public int reserved;
    public int capability;
    public int security;
    public int inactive_hours;
    public int basic;
    public int generic;
    public int specific;
    public int node_id;
    public String node_name;
    public int num_cmds;


    /**
     * Node-wide flags where -1 means not set. Of these, decoding in this class writes only
     * support_other_type (in the 0x60 and 0x72 cases). The others arrive only through the copy
     * paths.
     */
    public int support_notification_type = -1;
    public int support_routing_sensor_binary = -1;
    public int support_switch_type = -1;
    public int support_sensor_type = -1;
    public int support_other_type = -1;


    /**
     * switch_support is set by the fallback plain-switch branch of a 0x25 report, and alarm_switch
     * by a general-purpose 0x30 sensor. curtain_support is read by create_CmdStatus_obj, which
     * clears it and switch_support, and skips the add, when both are true.
     */
    public boolean alarm_switch = false;
    public boolean curtain_support = false;
    public boolean switch_support = false;

    /**
     * Binary multichannel state. isMulti counts 0x25 endpoint reports recorded; multi_status[n-1]
     * holds on/off for endpoint n. Only endpoints 1 to 7 are ever written, so indices 0 to 6 of
     * the 128 are used.
     */
    public int isMulti = 0;
    public boolean[] multi_status = new boolean[128];
    /**
     * Level counterpart of isMulti and multi_status. multi_level_status[n-1] keeps the raw signed
     * level byte of endpoint n, for endpoints 1 to 7.
     */
    public int isMultiLevel = 0;
    public int[] multi_level_status = new int[128];
    /**
     * Keyed by channel number. The 0x00 case stores a decoded name under cmd, while the 0x60 case
     * stores the endpoint number itself as text, e.g. key 3 maps to "3".
     */
    public HashMap<Integer, String> multi_channel_name = new HashMap<Integer,String>();

    /**
     * Colour components stay -1 until a 0x33 report for that component arrives, then hold 0 to
     * 255.
     */
    public int is_Red = -1;
    public int is_Green = -1;
    public int is_Blue = -1;

    
    /**
     * Shared between the CmdStatus constructor, which sets it while decoding, and
     * create_CmdStatus_obj, which reads it to skip the add and then resets it. Because it lives on
     * the outer object, its value at the start of decoding is whatever the previous call left.
     */
    boolean remove = false;
    /**
     * Set by the first 0x33 report on this node, so only that report becomes a visible Color Bulb
     * entry. Later 0x33 reports only update is_Red, is_Green and is_Blue and are dropped. Nothing
     * shown resets it.
     */
    boolean color_increase = false;
    
    /**
     * Kept entries in arrival order. Several decode paths scan it, change earlier entries, or
     * remove one by index before the new entry is appended.
     */
    public ArrayList<CmdStatus> cmd_Status_list = new ArrayList<CmdStatus>();

    //colorful switch
    public int colorful_power_on_off_status = 0;

    //temperature sensor
    public String temperature_str = null;
    /**
     * sensor_type fills this pair, and the humidity, luminance and CH4 pairs below, from the
     * live_str and scale_str it gives the entry. Each pair therefore holds the latest such reading
     * for the whole node.
     */
    public String temperature_scale = null;

    //humidity sensor
    public String humidity_str = null;
    public String humidity_scale = null;

    //luminance sensor
    public String luminance_str = null;
    public String luminance_scale = null;

    //CH4 sensor
    public String ch4_str = null;
    public String ch4_scale = null;

    //wallcontroller
    public String wallcontroller_str = null;
    public String wallcontroller_scale = null;

    /**
     * One decoded report. As a non-static inner class it reads and writes the enclosing node's
     * fields (remove, cmd_Status_list, multi arrays, colour values, support_sensor). Serializing
     * an entry therefore also serializes its enclosing node.
     */
    public class CmdStatus implements Serializable{
    	
    	
		private static final long serialVersionUID = 1L;
		/**
		 * Report length as given to the constructor. The 0x30 and 0x71 cases pick their branch
		 * from it.
		 */
		public int cmdLen;
		/**
		 * Written only by the 0x30 case when cmdLen is below 3. It stays 0 otherwise, and the
		 * constructor compares it with 3 to choose between 128 and 118.
		 */
		public int cmdLen_sensor;
		public int cmd_class;
		public int cmd;
		/**
		 * Report payload as signed bytes, so a wire byte 0xFF reads as -1. That is why many tests
		 * compare with -1 instead of 255.
		 */
		public byte[] parameters;
		public int generic;
		public int specific;
		
		public String parse_str = "";
		public String live_str= "";
		public String scale_str = "";
		
		/**
		 * Feature flags use -1 for unset and 1 for detected. A few paths write 0 to suppress a
		 * feature another entry covers (smoke, switch). support_access_control may also become 2
		 * or 3 through a 0x72 pattern.
		 */
		public int support_temperature = -1;
		public int support_luminance = -1;
		public int support_curtain = -1;
		public int support_switch = -1;
		public int support_multichannal_switch = -1;
		public int support_multilevel_switch =-1;
		public int support_wall_controller=-1;
		
		public int support_smoke = -1;
		public int support_motion=-1;
		public int support_window_door=-1;
		public int support_alarm=-1;
		public int support_color_switch = -1;
		public int support_co = -1;
		public int support_co2 = -1;
		public int support_heat = -1;
		public int support_water = -1;
		public int support_freeze = -1;
		public int support_tamper = -1;
		public int support_aux = -1;
		public int support_tilt = -1;
		public int support_glass_break = -1;
		public int support_humidity = -1;
		public int support_ch4 = -1;
		public int support_colorful = -1;
		public int support_colorful_switch = -1;
		public int support_battery = -1;
		public int suppor_wired_door_window_detector = -1;
		public int support_access_control = -1;
		public int support_home_security = -1;
		public int support_power_management = -1;
		public int support_system = -1;
		public int support_emergency = -1;
		public int support_clock = -1;
		public int support_appiance = -1;
		public int support_home_health = -1;
		public int is_support_input = -1;	

		public int support_power_meter = -1;
		public int support_door_lock = -1;
		public int support_intrusion = -1;
		/**
		 * When 1, short 0x30 and four-byte 0x71 reports are decoded as routing binary sensors
		 * instead of being dropped.
		 */
		public int routing_sensor_binary = -1;
		/**
		 * Chosen once by the constructor's if-chain from the first flag equal to 1. It is -1 when
		 * no flag matched, which also marks the entry for removal.
		 */
		public int sensor_type_value = 0;
		/**
		 * Value size in bytes of the last meter report decoded, from the low three bits of the
		 * scale byte.
		 */
		public int power_meter_value_size = 0;
		public int support_wall_switch = -1; 
		public int support_buzzer = -1;
		public int support_meter = -1;
		public int support_thermostat = -1;
		public int support_setpoint_thermostat = -1;
		public int support_panic = -1;
		public int support_garage = -1;
		public int support_remote_control = -1;
		public int support_scene_control = -1;
		public int support_multilevel_sensor = -1;
		/**
		 * Set by each case: 1 for switch, level, colour, lock, barrier and thermostat classes; 0
		 * for sensor and report classes; -1 for electric meters, velocity-shadowed meters and
		 * unrecognised multichannel targets.
		 */
		public int isControllble;
		/**
		 * When 1, every 0x30 report is dropped without decoding.
		 */
		public int device_support_type;
		/**
		 * Label set only for temperature, luminance, humidity, CH4 and battery entries. The Device
		 * copy path also carries it.
		 */
		public String sensor_compare_string;
		/**
		 * Holds 0 or 1 for binary states and 0 to 100 for levels (0xFF becomes 100). For a 0x25
		 * multichannel report it holds the endpoint number instead, clamped from 8 to 7.
		 */
		public int cmd_on_off_status;
		/**
		 * Endpoint number of a 0x26 multichannel report, clamped from 8 to 7.
		 */
		public int cmd_multi_status;

		/**
		 * Leaves every field at its default and decodes nothing, so the outer remove flag and list
		 * are untouched.
		 */
		public CmdStatus(){
			
		}

		/**
		 * Fields are stored before parse_Parameters runs, because decoding reads this.parameters
		 * and cmd_class and writes the flags the chain below tests. Swapping the two steps would
		 * leave sensor_type_value at -1 and mark every entry for removal.
		 */
		public CmdStatus(int cmdLen, int cmd_class, int cmd, byte[] parameters, int generic, int specific, int device_support_type, int routing_sensor_binary){
			this.cmdLen = cmdLen;
			this.cmd_class = cmd_class;
			this.cmd = cmd;
			this.parameters = parameters;
			this.generic = generic;
			this.specific = specific;
			this.device_support_type = device_support_type;
			this.routing_sensor_binary = routing_sensor_binary;
			
			parse_Parameters(this.generic, this.specific, this.device_support_type, this.routing_sensor_binary);
			
			// First match wins. Example: a 0x25 report from generic 17, specific 0 sets buzzer,
			// alarm and multilevel switch; curtain, switch and colorful switch are unset, so the
			// alarm test hits first and the value is 3, not 7 or 8.
			if(1 == support_curtain){
				sensor_type_value = 0;//high
			}else if(1 == support_switch){
				sensor_type_value = 1;
			}else if(1 == support_colorful_switch){
				sensor_type_value = 2;
				// The node-wide power state is copied before remove is set. So a colour-switch
				// report updates colorful_power_on_off_status even though create_CmdStatus_obj
				// then discards the entry.
				colorful_power_on_off_status = cmd_on_off_status;
				remove = true;
			}else if(1 == support_alarm){
				sensor_type_value = 3;
			}else if(1 == support_colorful){
				sensor_type_value = 4;
			}else if(1 == support_door_lock){
				sensor_type_value = 5;
			}else if(1 == support_wall_switch){
				sensor_type_value = 6;
			}else if(1 == support_multilevel_switch){
				sensor_type_value = 7;
			}else if(1 == support_buzzer){
				sensor_type_value = 8;
			}else if(1 == support_smoke){
				sensor_type_value = 100;
			}else if(1 == support_motion){
				sensor_type_value = 101;
			}else if(1 == support_window_door){
				sensor_type_value = 102;
			}else if(1 == support_luminance){
				sensor_type_value = 103;
			}else if(1 == support_temperature){
				sensor_type_value = 104;
			}else if(1 == support_humidity){
				sensor_type_value = 105;
			}else if(1 == support_co){
				sensor_type_value = 106;
			}else if(1 == support_co2){
				sensor_type_value = 107;
			}else if(1 == support_heat){
				sensor_type_value = 108;
			}else if(1 == support_water){
				sensor_type_value = 109;
			}else if(1 == support_freeze){
				sensor_type_value = 110;
			}else if(1 == support_tamper){
				sensor_type_value = 111;
			}else if(1 == support_aux){
				sensor_type_value = 112;
			}else if(1 == support_tilt){
				sensor_type_value = 113;
			}else if(1 == support_glass_break){
				sensor_type_value = 114;
			}else if(1 == support_battery){
				sensor_type_value = 115;
			}else if(1 == support_power_meter){
				sensor_type_value = 116;
			}else if(1 == support_intrusion){
				sensor_type_value = 117;
			}else if(1 == suppor_wired_door_window_detector){
				// cmdLen_sensor is only set by the 0x30 case for reports shorter than 3 bytes; any
				// other entry reaching this test still holds 0.
				if(cmdLen_sensor < 3){
					sensor_type_value = 128;
				}else{
					sensor_type_value = 118;
				}
			}else if(1 == support_panic){
				sensor_type_value = 119;
			}else if(1 == support_setpoint_thermostat){
				sensor_type_value = 120;
			}else if(1 == support_remote_control){
				sensor_type_value = 121;
			}else if(1 == support_scene_control){
				sensor_type_value = 122;
			}else if(1 == support_garage){
				sensor_type_value = 123;
			}else if(1 == support_wall_controller){
				sensor_type_value = 124;
			}else if(1 == support_thermostat){
				sensor_type_value = 125;
			}else if(1 == support_ch4){
				sensor_type_value = 126;
			}else if(1 == support_multichannal_switch){
				sensor_type_value = 127;
			}else if(1 == support_multilevel_sensor){
				sensor_type_value = 128;
			}else{//low
				remove = true;
				sensor_type_value = -1;
			}
		}
		
		/**
		 * Rebuilds an entry field by field from a Device entry without decoding. The outer remove
		 * flag and list are not touched. parameters and the strings are taken by reference, not
		 * copied.
		 */
		public CmdStatus(Device.CmdStatus input){
			this.cmdLen = input.cmdLen;
			this.cmdLen_sensor = input.cmdLen_sensor;
			this.cmd_class =  input.cmd_class;
			this.cmd =  input.cmd;
			this.parameters = input.parameters;
			this.generic = input.generic;
			this.specific = input.specific;
			this.parse_str = input.parse_str;
			this.live_str = input.live_str;
			this.scale_str = input.scale_str;
			this.isControllble = input.isControllble;
			this.support_temperature = input.support_temperature;
			this.support_luminance = input.support_luminance;
			this.support_curtain = input.support_curtain;
			this.support_switch = input.support_switch;
			this.support_multichannal_switch = input.support_multichannal_switch;
			this.support_multilevel_switch =input.support_multilevel_switch;
			this.support_wall_controller= input.support_wall_controller;
			this.support_smoke = input.support_smoke;
			this.support_motion= input.support_motion;
			this.support_window_door = input.support_window_door;
			this.support_alarm= input.support_alarm;
			this.support_color_switch = input.support_color_switch;
			this.support_co = input.support_co;
			this.support_co2 = input.support_co2;
			this.support_heat = input.support_heat;
			this.support_water = input.support_water;
			this.support_freeze = input.support_freeze;
			this.support_tamper = input.support_tamper;
			this.support_aux = input.support_aux;
			this.support_tilt = input.support_tilt;
			this.support_glass_break = input.support_glass_break;
			this.support_humidity = input.support_humidity;
			this.support_ch4 = input.support_ch4;
			this.support_colorful =input.support_colorful;
			this.support_colorful_switch = input.support_colorful_switch;
			this.support_battery = input.support_battery;
			this.suppor_wired_door_window_detector = input.suppor_wired_door_window_detector;
			this.support_access_control = input.support_access_control;
			this.support_home_security = input.support_home_security;
			this.support_power_management = input.support_power_management;
			this.support_system = input.support_system;
			this.support_emergency = input.support_emergency;
			this.support_clock = input.support_clock;
			this.support_appiance = input.support_appiance;
			this.support_home_health = input.support_home_health;
			this.is_support_input = input.is_support_input;
			this.support_power_meter = input.support_power_meter;
			this.support_door_lock = input.support_door_lock;
			this.support_intrusion = input.support_intrusion;
			this.routing_sensor_binary = input.routing_sensor_binary;
			this.sensor_compare_string = input.sensor_compare_string;
			this.cmd_on_off_status = input.cmd_on_off_status;
			this.device_support_type = input.device_support_type;
			this.sensor_type_value = input.sensor_type_value;
			this.power_meter_value_size = input.power_meter_value_size;
			this.support_wall_switch = input.support_wall_switch;
			this.support_buzzer = input.support_buzzer;
			this.support_meter = input.support_meter;
			this.support_thermostat = input.support_thermostat; 
			this.support_setpoint_thermostat = input.support_setpoint_thermostat;
			this.support_panic = input.support_panic;
			this.support_garage = input.support_garage;
			this.support_remote_control = input.support_remote_control;
			this.support_scene_control = input.support_scene_control;
			this.cmd_multi_status = input.cmd_multi_status;
		}
		@Override
		protected Object clone() throws CloneNotSupportedException {
			return super.clone();
		}
		
		/**
		 * Overwrites this entry in place with another entry's values, so references to this object
		 * held elsewhere see the update. The parameters array becomes shared with the source.
		 */
		public void dataUpdate(CmdStatus dataWaitUpdate){
			this.cmdLen = dataWaitUpdate.cmdLen;
			this.cmdLen_sensor = dataWaitUpdate.cmdLen_sensor;
			this.cmd_class =  dataWaitUpdate.cmd_class;
			this.cmd =  dataWaitUpdate.cmd;
			this.parameters = dataWaitUpdate.parameters;
			this.generic = dataWaitUpdate.generic;
			this.specific = dataWaitUpdate.specific;
			this.parse_str = dataWaitUpdate.parse_str;
			this.live_str = dataWaitUpdate.live_str;
			this.scale_str = dataWaitUpdate.scale_str;
			this.isControllble = dataWaitUpdate.isControllble;
			this.support_temperature = dataWaitUpdate.support_temperature;
			this.support_luminance = dataWaitUpdate.support_luminance;
			this.support_curtain = dataWaitUpdate.support_curtain;
			this.support_switch = dataWaitUpdate.support_switch;
			this.support_multichannal_switch = dataWaitUpdate.support_multichannal_switch;
			this.support_multilevel_switch =dataWaitUpdate.support_multilevel_switch;
			this.support_wall_controller= dataWaitUpdate.support_wall_controller;
			this.support_smoke = dataWaitUpdate.support_smoke;
			this.support_motion= dataWaitUpdate.support_motion;
			this.support_window_door = dataWaitUpdate.support_window_door;
			this.support_alarm= dataWaitUpdate.support_alarm;
			this.support_color_switch = dataWaitUpdate.support_color_switch;
			this.support_co = dataWaitUpdate.support_co;
			this.support_co2 = dataWaitUpdate.support_co2;
			this.support_heat = dataWaitUpdate.support_heat;
			this.support_water = dataWaitUpdate.support_water;
			this.support_freeze = dataWaitUpdate.support_freeze;
			this.support_tamper = dataWaitUpdate.support_tamper;
			this.support_aux = dataWaitUpdate.support_aux;
			this.support_tilt = dataWaitUpdate.support_tilt;
			this.support_glass_break = dataWaitUpdate.support_glass_break;
			this.support_humidity = dataWaitUpdate.support_humidity;
			this.support_ch4 = dataWaitUpdate.support_ch4;
			this.support_colorful =dataWaitUpdate.support_colorful;
			this.support_colorful_switch = dataWaitUpdate.support_colorful_switch;
			this.support_battery = dataWaitUpdate.support_battery;
			this.suppor_wired_door_window_detector = dataWaitUpdate.suppor_wired_door_window_detector;
			this.support_access_control = dataWaitUpdate.support_access_control;
			this.support_home_security = dataWaitUpdate.support_home_security;
			this.support_power_management = dataWaitUpdate.support_power_management;
			this.support_system = dataWaitUpdate.support_system;
			this.support_emergency = dataWaitUpdate.support_emergency;
			this.support_clock = dataWaitUpdate.support_clock;
			this.support_appiance = dataWaitUpdate.support_appiance;
			this.support_home_health = dataWaitUpdate.support_home_health;
			this.is_support_input = dataWaitUpdate.is_support_input;
			this.support_power_meter = dataWaitUpdate.support_power_meter;
			this.support_door_lock = dataWaitUpdate.support_door_lock;
			this.support_intrusion = dataWaitUpdate.support_intrusion;
			this.routing_sensor_binary = dataWaitUpdate.routing_sensor_binary;
			this.sensor_compare_string = dataWaitUpdate.sensor_compare_string;
			this.cmd_on_off_status = dataWaitUpdate.cmd_on_off_status;
			this.device_support_type = dataWaitUpdate.device_support_type;
			this.sensor_type_value = dataWaitUpdate.sensor_type_value;
			this.power_meter_value_size = dataWaitUpdate.power_meter_value_size;
			this.support_wall_switch = dataWaitUpdate.support_wall_switch;
			this.support_buzzer = dataWaitUpdate.support_buzzer;
			this.support_meter = dataWaitUpdate.support_meter;
			this.support_thermostat = dataWaitUpdate.support_thermostat; 
			this.support_setpoint_thermostat = dataWaitUpdate.support_setpoint_thermostat;
			this.support_panic = dataWaitUpdate.support_panic;
			this.support_garage = dataWaitUpdate.support_garage;
			this.support_remote_control = dataWaitUpdate.support_remote_control;
			this.support_scene_control = dataWaitUpdate.support_scene_control;
			this.cmd_multi_status = dataWaitUpdate.cmd_multi_status;   
		}
		
		/**
		 * Returns true, meaning drop the entry, unless the node is generic 24, specific 1. The
		 * 0x20 case uses the result as remove; the 0x72 case calls it only for its flag side
		 * effects and ignores the result.
		 */
		public boolean manufacturer_specific(int generic_v, int specific_v){
			boolean isRemove = true;// true: this cmd class is not listed
			switch(generic_v){
			case 7:
					switch(specific_v){
						case 1:
							support_panic = 1;
							isRemove = true;
						break;
						default:
						break;
					}
			break;
			case 1://controller
					switch(specific_v){
						case 1:
							support_remote_control = 1;
							isRemove = true;
						break;
						default:
						break;
					}
			break;

			case 24://wall controller
					switch(specific_v){
						case 1:
							support_wall_controller = 1;
							isControllble = 0;
							// parameters[0] is signed, so a wire value 0x80 yields -128 here and
							// "-128" in live_str. The report needs at least one byte.
							cmd_on_off_status = parameters[0];
							Byte temp= parameters[0];
							live_str = temp.toString();
							isRemove = false;
						break;
					}
			break;
			}
			return isRemove;
		}
		
		/**
		 * Acts only for generic 8. Specific 4 marks a setpoint entry. Specific 6 decides between
		 * setpoint and thermostat from parameters[1] and whether any kept entry already has
		 * parameters[1] equal to 0x22, and may remove earlier 0x44 and 0x40 entries.
		 */
		public void sensor_multilevel_type(int generic_v, int specific_v){
			switch(generic_v){
			case 8://thermostat
					switch(specific_v){
						case 4:
							support_setpoint_thermostat = 1;
						break;
					case 6://air condition 66 34
						// Any other parameters[1] value goes to the else branch below, which marks
						// a thermostat unless a kept entry is already a setpoint.
						if(66 == parameters[1] || 42 == parameters[1] || 34 == parameters[1]){
							if(!isAirCondition()){
								support_setpoint_thermostat = 1;
							}else{
								if(34 == parameters[1]){
									support_setpoint_thermostat = 1;
									support_thermostat = -1;
								}else{
									support_thermostat = 1;
								}
							}
							// The scan does not break, so the indices found are of the last 0x44
							// and the last 0x40 entry in the list.
							int i = 0;
							int temp_cmd_class = -1;
							int temp_cmd_class1 = -1;
							for(CmdStatus cmdtemp: cmd_Status_list){
								if(cmdtemp.cmd_class == 0x44){
									temp_cmd_class = i;
								}
								if(cmdtemp.cmd_class == 0x40){
									temp_cmd_class1 = i;
								}
								i=i+1;
							}
							// removing the first index shifts the later one down
							if(temp_cmd_class != -1 && temp_cmd_class < temp_cmd_class1){
								temp_cmd_class1 = temp_cmd_class1 - 1;
							}
							// The 0x44 index is removed first; the adjustment above keeps the 0x40
							// index pointing at the same entry after the shift. Example: 0x44 at 1
							// and 0x40 at 3 gives removals at 1 and then 2.
							if(temp_cmd_class != -1){
								cmd_Status_list.remove(temp_cmd_class);
						
							}
							if(temp_cmd_class1 != -1){
								cmd_Status_list.remove(temp_cmd_class1);
						
							}
						}else{
							// If any kept entry already carries the setpoint flag, both flags end
							// at -1 and, lacking others, this entry is dropped by the
							// constructor's chain.
							support_thermostat = 1;
							support_temperature = -1;
							for(CmdStatus cmdtemp: cmd_Status_list){
								if(cmdtemp.support_setpoint_thermostat == 1){
									support_thermostat = -1;
									support_temperature = -1;
								}
							}
						}
					break;
				}
			break;
			}
		}
		
		/**
		 * Maps generic and specific values to switch, siren or curtain flags and appends a label
		 * to parse_str. Unmatched pairs set nothing.
		 */
		public void switch_multilevel_type(int generic_v, int specific_v){
				if(7 == generic_v){
					switch(specific_v){
						case 1:
							// For generic 7, specific 1 this reads parameters[5], so such a report
							// needs at least six bytes. The else-if for generic 7 below sets the
							// same two flags without that test.
							if(-114 != parameters[5]){
								support_buzzer = 1;
								support_alarm = 1;
							}
						break;
						default:
						break;
					}
				}
				
				// Only one of these generic branches runs; the generic 7 test above is a separate
				// if and runs independently of this chain.
				if(16 == generic_v){//SWITCH_BINARY
					switch(specific_v){
						case 0:
							support_switch = 1;
							parse_str = parse_str+"\n Switch";
						break;
						case 5:
							support_buzzer = 1;
							support_alarm = 1;
						break;
						case 6:
							support_wall_switch = 1;
						break;
						default:
						break;
					}
				}else if(17 == generic_v){//SWITCH_MULTILEVEL
					switch(specific_v){
						case 0:
							support_buzzer = 1;
							support_alarm = 1;
							support_multilevel_switch = 1;
							parse_str = parse_str+"\n Siren";
						break;
						case 1:
							support_switch = 1;
							support_multilevel_switch = 1;
							parse_str = parse_str+"\n Switch";
						break;
						case 2:
							support_colorful_switch = 1;
							parse_str = parse_str+"\n Switch";
						break;
						case 4:
							support_switch = 1;
							support_multilevel_switch = 1;
							parse_str = parse_str+"\n Dimmer";
						break;
						case 5:
						case 6:
						case 7:
							support_curtain = 1;
							parse_str = parse_str+"\n Curtain";
						break;
						default:
						break;
					}
				}else if(7 == generic_v){
					switch(specific_v){
						case 1:
							support_buzzer = 1;
							support_alarm = 1;
							parse_str = parse_str+"\n Siren";
						break;
						default:
						break;
					}				
				}else if(9 == generic_v){
					switch(specific_v){
						case 1:
							support_curtain = 1;
							parse_str = parse_str+"\n Curtain";
						break;
						default:
						break;
					}				
				}
		}
		
		
			/**
			 * Dispatches on cmd_class. Each case sets flags, display strings, on/off state and
			 * isControllble, may set the outer remove flag, and may edit earlier list entries. The
			 * locals up front serve the 0x32 meter case; any unlisted class is dropped by the
			 * default branch.
			 */
			public void parse_Parameters(int generic, int specific, int device_support_type, int routing_sensor_binary){
				
				String Value = "";
				int Meter_type = 0;
				int scale = 0;
				int precision = 0;
				double percision_convert = 0;
				int value_size = 0;// meter value size in bytes
				int shift = 0; 
				int i = 0;
				String covert_byte_to_bits;
				
				
				double Meter_Value = 0, Previous_Meter_value = 0;
		    	switch(cmd_class){
		    		// A channel-name report: the name is read from parameters, and cmd carries the
		    		// channel number used as the map key.
		    		case 0x00://multichannel name cmd class
						String channelName = null; 
						int pos = 0;
						// Finds the last non-zero byte among the first 25, so trailing zero
						// padding is cut. Example: 'L','i','v',0,0 gives pos 2 and the name "Liv".
						for (int i2 = 0; i2 < 25 && i2 < parameters.length; i2++) { 
							if (parameters[i2] != 0) {
								pos = i2;
							}
						} 
		    			
		    			try {
							// With an all-zero or empty payload pos stays 0. Arrays.copyOfRange
							// pads past the end with zero, so the name is a single NUL character.
							channelName = new String(Arrays.copyOfRange(parameters, 0, pos + 1), "UTF-8"); 
							Log.e("ZwaveNode", "device =>" + node_name + " ,channel num = " + cmd + " ,channel name = " + channelName);
		    			} catch (UnsupportedEncodingException e) {
		    				e.printStackTrace();
		    			}
		    			// UTF-8 support is required of every Java platform, so the catch is not
		    			// reached in practice. A null name would be stored if it were.
		    			multi_channel_name.put(cmd, channelName); 
		    		break;
					case 0x20://basic
						// The basic class is kept only for a wall controller (generic 24, specific
						// 1); every other node drops it.
						remove = manufacturer_specific(generic, specific);
			    	break;
		    		case 0x25: //SWITCH_BINARY
						// Flags from generic and specific are set first, because the tests below
						// read support_buzzer, support_alarm and support_curtain.
						switch_multilevel_type(generic, specific);
						// The scan stops at the first 0x71 or 0x60 entry in list order, so only
						// that one is consulted. A smoke alarm entry turns this switch into a
						// siren; a multichannel switch entry makes this plain switch redundant.
						if(16 == generic && 1 == specific){
							for(CmdStatus cmdtemp: cmd_Status_list){
								if(0x71 == cmdtemp.cmd_class){
									if(1  == cmdtemp.support_smoke){
										support_alarm = 1;
										support_switch = 0;
									}
									break;
								}
								
								if(0x60 == cmdtemp.cmd_class){
									if(1 == cmdtemp.support_multichannal_switch && 1 == cmdtemp.support_switch){
										remove = true;
									}
									break;
								}
							}
						}else if(17 == generic && 1 == specific){
							// Only the first 0x26 entry is consulted. If it already is a
							// multilevel switch, this entry drops its own multilevel flag; its
							// switch flag still gives sensor_type_value 1.
							for(CmdStatus cmdtemp: cmd_Status_list){
								if(0x26 == cmdtemp.cmd_class){ 
									if(1 == cmdtemp.support_multilevel_switch && 1 == cmdtemp.support_switch && 1 == support_multilevel_switch){
										support_multilevel_switch = -1;
									}
									break;
								}
							}
						}
				
						// support_sensor is a node-wide field, so the label written here replaces
						// any other entry's label. Any non-zero first byte counts as on.
						if(1 == support_buzzer){
							support_sensor = "Siren";
							if(parameters[0] == 0){
								parse_str = parse_str+"\n"+support_sensor;
								cmd_on_off_status = 0;
							}else{
								parse_str = parse_str+"\n"+support_sensor;
								cmd_on_off_status = 1;
							}
						}else if(1 == support_alarm){
							support_sensor = "Siren";
							if(parameters[0] == 0){
								parse_str = parse_str+"\n"+support_sensor;
								cmd_on_off_status = 0;
							}else{
								parse_str = parse_str+"\n"+support_sensor;
								cmd_on_off_status = 1;
							}
						}else if(1 == support_curtain){
							support_curtain = 1;
							remove = true;
						}else{
							support_switch = 1;
							switch_support = true;
							if(parameters[0] == 0){
								parse_str = parse_str+"\n "+"Switch";
								cmd_on_off_status = 0;
							}else if(-1 == parameters[0]){ // 0xFF
								parse_str = parse_str+"\n "+"Switch";
								cmd_on_off_status = 1;
							}else if(parameters[0] > 0 ){
								parse_str = parse_str+"\n "+"Switch";
								cmd_on_off_status = 1;
								
							}
						}
						// Set for every outcome of this case, including entries that will be
						// dropped.
						isControllble = 1;
					
			    	break;
		    		// Wire 0 gives 0 and 0xFF gives 100; other bytes are taken signed, so 0x32
		    		// gives 50 and 0x90 gives -112. The node-wide colour power state mirrors the
		    		// result.
		    		case 0x26: //SWITCH_MULTILEVEL
						switch_multilevel_type(generic, specific);
						if(parameters[0] == 0){
							parse_str = parse_str+"\n";
							cmd_on_off_status = 0;
							colorful_power_on_off_status = cmd_on_off_status;	
						}else{
							parse_str = parse_str+"\n";
							if(-1 == parameters[0]){//0xFF
								cmd_on_off_status = 100;
							}else{
								cmd_on_off_status = parameters[0];
							}
							colorful_power_on_off_status = cmd_on_off_status;	
						}
						// If any earlier entry is a water sensor, this entry loses its siren
						// flags, so the constructor's chain cannot classify it as alarm or buzzer.
						int i1 = 0;
						for(CmdStatus cmdtemp: cmd_Status_list){
							if(1 == cmdtemp.support_water){
								support_buzzer = -1;
								support_alarm = -1;
								break;
							}
							i1 = i1 + 1;
						}
						isControllble = 1;			
			    	break; 
		
		    		// Three paths: device_support_type 1 drops the report; reports longer than 3
		    		// bytes are typed by parameters[1]; shorter ones are routing or wired
		    		// detectors.
		    		case 0x30: //Sensor
						if(1 == device_support_type){
							remove = true; 
						}else{
							if(3 < cmdLen){
								switch(parameters[1]){//Sensor_type
					    			case 0x01: //General purpose
										alarm_switch = true;
										// A general-purpose sensor on a siren-type node (per
										// switch_multilevel_type) is dropped as a duplicate siren.
										switch_multilevel_type(generic, specific);
										if(1 == support_alarm){
											support_sensor = "Siren";
											remove = true;
										}else{
											support_sensor = "General purpose";
										}
					    			break;
					    			case 0x02:// Smoke
										support_smoke = 1;
										support_sensor = "Smoke";
										// Only the first 0x71 entry in the list is consulted. If
										// it already reports smoke, this entry is suppressed and
										// dropped so smoke is not shown twice.
										for(CmdStatus cmdtemp: cmd_Status_list){
											if(0x71 == cmdtemp.cmd_class){
												if(1 == cmdtemp.support_smoke){
													support_smoke = 0;
													remove = true;
												}
												break;
											}
										}
				
					    			break;
					    			case 0x03:	// CO
										support_co = 1;
										support_sensor = "CO";
					    			break;
					    			case 0x04:	// CO2
										support_co2 = 1;
										support_sensor = "CO2";
					    			break;
					    			case 0x05:	// Heat
										support_heat = 1;
										support_sensor = "Heat";
					    			break;
					    			case 0x06:	// Water
										support_water = 1;
										support_sensor = "Water";
					    			break;
					    			case 0x07:	// Freeze
										support_freeze = 1;
										support_sensor = "Freeze";
					    			break;
					    			case 0x08:	// Tamper
										support_tamper = 1;
										support_sensor = "Tamper";
					    			break;
					    			case 0x09: 	//Aux
										support_aux = 1;
										support_sensor = "Aux";
					    			break;
					    			case 0x0A:	// Door/Window
										support_window_door = 1;
										support_sensor = "Door/Window";
					    			break;
					    			case 0x0B:	// Tilt
										support_tilt = 1;
										support_sensor = "Tilt";
					    			break;
					    			case 0x0C:	// Motion
										support_motion = 1;
										support_sensor = "Motion";
					    			break;
					    			case 0x0D:	// Glass Break
										support_glass_break = 1;
										support_sensor = "Glass Break";
					    			break;
					    			default:
					    			break;
					    		}
								
								 
					    		// Only 0 and 0xFF change the status. For a type missing from the
					    		// switch above, the appended label is whatever support_sensor
					    		// already holds, and Java string concatenation prints "null" if it
					    		// is unset.
					    		if(parameters[0] == 0){
									parse_str = parse_str+"\n"+support_sensor;
									cmd_on_off_status = 0;
					    		}else if(-1 == parameters[0]){ // 0xFF
									parse_str = parse_str+"\n"+support_sensor;
									cmd_on_off_status = 1;	
					    		}
							}else{
								// Recorded so the constructor's chain can tell a short detector
								// report from a longer one.
								if(cmdLen < 3){
									cmdLen_sensor = cmdLen;
								}
								// Here cmdLen is at most 3. With routing_sensor_binary 1 a 2-byte
								// report is dropped and any other length becomes a common sensor
								// with idle/triggered state.
								if(1 == routing_sensor_binary){
									if(2 == cmdLen){ 
										remove = true;
									}
									else{
										if(parameters[0] == 0){
											parse_str = parse_str+"\n"+"Device idle";
											cmd_on_off_status = 0;
										}else if(-1 == parameters[0]){ // 0xFF
											parse_str = parse_str+"\n"+"Device triggered";
											cmd_on_off_status = 1;	
										}
										support_sensor = "Common Sensor";
										suppor_wired_door_window_detector = 1;
									}
								}else{
									// A 3-byte report from generic 161, specific 2 is kept as a
									// wired detector. Other 3-byte reports set no flag and are
									// dropped by the chain; all other lengths are dropped here.
									if(3 == cmdLen ){
										if(161 == generic && specific == 2 ){
											suppor_wired_door_window_detector = 1;
											// Replaces, not appends, parse_str with the decimal
											// text of an Android string resource id, to be
											// resolved elsewhere.
											parse_str = Integer.valueOf(com.cydenex.mCamView2.R.string.zwave_device_sensor).toString();
										}
									}else{
										remove = true; 
									}
								}
							}
							// Reached only by reports not dropped by device_support_type.
							isControllble = 0;
						}
			    	break;
		    		case 0x31: //Sensor
						// All decoding of the multilevel sensor class is in sensor_type, which
						// chooses the flag and may set remove for unknown types.
						sensor_type(parameters); 
						isControllble = 0;
				    	break;    
			    	case 0x32://meter
						is_support_input = 1;
						support_power_meter = 1; 
						// Byte 0 holds the scale's high bit (bit 7), two more bits (6-5, read into
						// Meter_reset) and the meter type (bits 4-0). Byte 1 holds precision (bits
						// 7-5), the scale's low bits (4-3) and the value size (2-0). byteAt reads
						// missing bytes as 0.
						covert_byte_to_bits = String.format("%8s", Integer.toBinaryString(byteAt(parameters, 0))).replace(' ', '0'); 
						String covert_byte_to_bits_1 = String.format("%8s", Integer.toBinaryString(byteAt(parameters, 1))).replace(' ', '0'); 
						String scale_t1 = covert_byte_to_bits.substring(0, 1); // bit 7
						String scale_t2 = covert_byte_to_bits_1.substring(3, 5); // bit 3-4
						scale_t1 = scale_t1 + scale_t2;
						// Example: bytes 0x21, 0x54 give "00100001" and "01010100": meter type 1,
						// precision 2, scale "0"+"10" = 2, size 4.
						scale = Integer.valueOf(scale_t1, 2); 
						int Meter_reset = Integer.valueOf(covert_byte_to_bits.substring(1, 3), 2);
						Meter_type = Integer.valueOf(covert_byte_to_bits.substring(3, 8), 2);
						
						precision = Integer.valueOf(covert_byte_to_bits_1.substring(0, 3), 2); // precision bit
						value_size = Integer.valueOf(covert_byte_to_bits_1.substring(5, 8), 2); // meter value size in bytes

						// The value is big-endian: with size 4 the shifts are 24, 16, 8, 0. A
						// first byte of 0x80 or more makes the int negative, but its 32-bit binary
						// string parses through Long.valueOf as unsigned.
						shift = (value_size - 1) * 8;
						Meter_Value = 0;
						Previous_Meter_value = 0;
						int Delta_time = 0;
						percision_convert = Math.pow(10, precision);
						power_meter_value_size = value_size;
						
						for (i = 2; i < value_size + 2; i++) {
							Value = String.format("%32s", Integer.toBinaryString(byteAt(parameters, i) << shift)).replace(' ', '0');//bits
							try{
								Meter_Value += Long.valueOf(Value, 2);
							} catch (NumberFormatException e) {
								Meter_Value =0;
							}

							shift = shift - 8;
						}
						// Example: value bytes 00 01 E2 40 (123456) with precision 1 give 12345.6,
						// rounded to 12346 for display.
						Meter_Value = Meter_Value / percision_convert;
						int Meter_Value_integer = (int) Math.round(Meter_Value);

						String delta = "";
						// The two bytes after the value are a delta time. A non-zero delta means a
						// previous value of the same size follows them; byteAt keeps a short
						// report from throwing here.
						delta = String.format("%16s", Integer.toBinaryString(byteAt(parameters, value_size + 2) << 8)).replace(' ', '0');
						Delta_time = Delta_time + Integer.valueOf(delta, 2);
						delta = String.format("%16s", Integer.toBinaryString(byteAt(parameters, value_size + 2+1))).replace(' ', '0');

						if(Delta_time + Integer.valueOf(delta, 2) != 0){ // previous meter value present
							shift = (value_size - 1) * 8;
							for (i = value_size + 2+2; i < value_size + 2+2 + value_size; i++) {
								Value = String.format("%32s", Integer.toBinaryString(byteAt(parameters, i) << shift)).replace(' ',
										'0');
								try{
									Previous_Meter_value += Long.valueOf(Value, 2);
								} catch (NumberFormatException e) {
									Previous_Meter_value =0;
								}
								shift = shift - 8;
							}
							Previous_Meter_value =  Previous_Meter_value -(Previous_Meter_value/ percision_convert);
						}
	
				    	// Uses the default locale, so grouping separators appear and count toward
				    	// the length test below.
				    	NumberFormat nf = NumberFormat.getInstance();
				    	nf.setMaximumFractionDigits(0);
						
						// Default display is the rounded integer. kWh instead formats the
						// unrounded value, which NumberFormat still rounds to whole units since
						// fraction digits are 0.
						live_str = String.valueOf(nf.format(Meter_Value_integer));
						switch (Meter_type) {
						case 1:
							switch (scale) {
							case 0:
								scale_str = "kWh";
								live_str = String.valueOf(nf.format(Meter_Value));
								break;
							case 1:
								scale_str = "kVAh";
								break;
							case 2:
								scale_str = "W";
								// Example: 12346 formats as "12,346" (length 6) in a
								// comma-grouping locale, becoming 12.346, then
								// Math.round(123.46)/10.0 = 12.3, shown as "12.3" kW.
								if (live_str.length() >= 4) {
									scale_str = "kW";
									Meter_Value = Meter_Value_integer / 1000.0;
									Meter_Value = Math.round(Meter_Value * 10) / 10.0;
									nf.setMaximumFractionDigits(1);
									live_str = String.valueOf(nf.format(Meter_Value));
								}
								break;
							case 3:
								scale_str = "Pulse";
								break;
							case 4:
								scale_str = "V";
								break;
							case 5:
								scale_str = "A";
								break;
							case 6:
								scale_str = "P.F";
								break;

							}
							parse_str = parse_str + "\n"+"Power meter";
							break;
						case 2:
							switch (scale) {
							case 0:
								scale_str = "C.M";
								break;
							case 1:
								scale_str = "C.F";
								break;
							case 3:
								scale_str = "Pulse";
								break;

							}
							parse_str = parse_str + "\n"+"Gas meter";
							break;
						case 3:
							switch (scale) {
							case 0:
								scale_str = "C.M";
								break;
							case 1:
								scale_str = "C.F";
								break;
							case 2:
								scale_str = "US gallons";
								break;
							case 3:
								scale_str = "Pulse";
								break;

							}
							parse_str = parse_str + "\n"+"Water meter";
							break;
						}
						// Electric meters are marked -1, gas and water meters 0.
						isControllble = 0;
						if(1 == Meter_type){//electric meter
							isControllble = -1;
						}
						// On a generic 33, specific 1 node, a meter is dropped if a kept 0x31
						// entry is a velocity sensor. parseSensorScale stores the resource id text
						// this equals test matches.
						if(33 == generic && 1 == specific){//multilevel sensor
							for(CmdStatus cmdtemp: cmd_Status_list){
								if(0x31 == cmdtemp.cmd_class && cmdtemp.parse_str.equals(Integer.toString(com.cydenex.mCamView2.R.string.velocity))){
									isControllble = -1;
									remove = true;
									break;
								}
							}
						}
						break;
			    	
			    	// Only the first colour report per node creates an entry; color_increase makes
			    	// all later ones update the colour and drop.
			    	case 0x33: //COLOR
			    		if(!color_increase){
			    			color_increase = true;
				    		support_colorful = 1;
				    		isControllble = 1;
							parse_str = parse_str + "\n"+"Color Bulb";
			    		}else{
			    			remove = true; 
			    		}
			    		switch(parameters[0]){
				    		case 0x02://red
			    						// Formatting a byte with %x yields its unsigned hex, so
			    						// the round trip gives 0 to 255. Example: 0xC8 (-56
			    						// signed) becomes "c8" and then 200.
			    						String R= String.format("0x%x", parameters[1]).replace("0x","");
			    						is_Red=Integer.parseInt(R , 16);
			    			break;
				    		case 0x03://green
			    						String G= String.format("0x%x", parameters[1]).replace("0x","");
			    						is_Green = Integer.parseInt(G , 16);
					    		break;
				    		case 0x04://blue
			    						String B= String.format("0x%x", parameters[1]).replace("0x","");
			    						is_Blue = Integer.parseInt(B , 16);
					    		break;
			    		}
			    		// No break, so the power state of the last 0x26 entry in the list wins.
			    		for(CmdStatus cmdtemp: cmd_Status_list){
			    			if(0x26 == cmdtemp.cmd_class){
			    				cmd_on_off_status = cmdtemp.cmd_on_off_status;	
			    			}
			    		}
			    	break;
			    	
			    	// sensor_multilevel_type may remove earlier 0x44 and 0x40 entries before this
			    	// one is appended; airStatus takes parameters[0] signed.
			    	case 0x40:
						sensor_multilevel_type(generic, specific);
						parseAirStatusData(parameters);
						isControllble = 1;
			    	break;
			    	
			    	// If an earlier entry is a scene controller, it is removed and this report
			    	// takes its place, with live_str from parameters[2]. Without such an entry no
			    	// flag is set and this report is dropped.
			    	case 0x5B: //CENTRAL_SCENE
						int i_command = 0;
						for(CmdStatus cmdtemp: cmd_Status_list){
							if(1 == cmdtemp.support_scene_control){
								// Removing inside a for-each is followed at once by break;
								// continuing would make the ArrayList iterator throw
								// ConcurrentModificationException.
								cmd_Status_list.remove(i_command);
								support_scene_control = 1;
								live_str = String.valueOf(parameters[2]);	
								break;
							}
							i_command = i_command+1;
						}
						// Runs only if the first loop took over a scene entry, since a fresh entry
						// starts at -1. It then drops the first wall-controller entry too.
						if(support_scene_control == 1){
							i_command = 0;
							for(CmdStatus cmdtemp: cmd_Status_list){
								if(1 == cmdtemp.support_wall_controller){
									cmd_Status_list.remove(i_command);
									break;
								}
								i_command = i_command+1;
							}
						}	
			    	break;
			    	
			    	// Same flow as 0x40, but the temperature is decoded into the node's thermostat
			    	// strings by parseThermostatData.
			    	case 0x43:
						sensor_multilevel_type(generic, specific);
						parseThermostatData(parameters);  
						isControllble = 1;
			    	break;
			    	
			    	// Same flow as 0x40, but parameters[0] goes to the node's fanPower.
			    	case 0x44:
						sensor_multilevel_type(generic, specific);
						parseFanData(parameters);
						isControllble = 1;
			    	break;
			    	
			    	// Multichannel encapsulation. parameters[0] is read as the endpoint,
			    	// parameters[2] as the inner class (0x25, 0x26 or 0x32), parameters[4] as the
			    	// inner value; reports need at least five bytes for the switch paths.
			    	case 0x60: //MULTICHANNEL
		    			int i_1 = 0;
						// At most one earlier entry is removed: the first plain 0x25 or 0x32
						// entry, or the first non-meter multichannel entry matching a test below,
						// whichever comes first.
						for(CmdStatus cmdtemp: cmd_Status_list){
							if(0x25 == cmdtemp.cmd_class || 0x32 == cmdtemp.cmd_class){
								cmd_Status_list.remove(i_1);
								break;
							}
							if(0x60 == cmdtemp.cmd_class && cmdtemp.parameters[2] != 0x32){
								// An earlier multichannel switch whose recorded endpoint is lower
								// than this report's is replaced. Every earlier non-meter
								// multichannel entry needs at least three parameter bytes.
								if(cmdtemp.support_switch == 1 && cmdtemp.cmd_on_off_status < parameters[0]){
									cmd_Status_list.remove(i_1);
									break;
								}
								// For a switch or level report, the first earlier non-meter
								// multichannel entry is always replaced.
								if(parameters[2] == 0x25 || parameters[2] == 0x26){
									cmd_Status_list.remove(i_1);
									break;
								}
							}
							i_1 = i_1+1;
						}
						
						
						// Without one of these generic and specific pairs,
						// support_multichannal_switch stays -1, nothing below decodes, and the
						// entry is dropped.
						if(16 == generic && (1 == specific || 0 == specific)){//binary switch
							support_switch = 1;
							support_other_type = 1;
							support_multichannal_switch = 1;
						}else if(49 == generic && 1 == specific){
							support_multichannal_switch = 1;
						}
					
						if(1 == support_multichannal_switch){
							support_sensor = "Multi channel";
							// Example: endpoint 3 with value 0xFF sets multi_status[2] true, maps
							// 3 to "3" and adds one to isMulti. Values other than 0 and 0xFF
							// record nothing.
							if(parameters[2] == 0x25){
								isControllble = 1;
								Byte temp= parameters[0];
								cmd_on_off_status = Integer.parseInt(temp.toString());
								if(cmd_on_off_status < 8 && cmd_on_off_status > 0){
									if(0x25 == parameters[2]){
										if(parameters[4] == 0){
											multi_status[cmd_on_off_status-1] = false;							
											multi_channel_name.put(cmd_on_off_status, temp.toString());	
											isMulti = isMulti + 1;
										}else if(-1 == parameters[4]){
											multi_status[cmd_on_off_status-1] = true;
											multi_channel_name.put(cmd_on_off_status, temp.toString());
											isMulti = isMulti + 1;
										}
									}
									
								}
								// Endpoint 8 is not recorded in the arrays, but the status is
								// clamped to 7.
								if(cmd_on_off_status == 8){
									cmd_on_off_status = 7;
								}
							}else if(parameters[2] == 0x26){
								isControllble = 1;
								Byte temp= parameters[0];
								cmd_multi_status = Integer.parseInt(temp.toString());
								if(cmd_multi_status < 8 && cmd_multi_status > 0){
									if(0x26 == parameters[2]){
										multi_level_status[cmd_multi_status-1] = parameters[4];	
										multi_channel_name.put(cmd_multi_status, temp.toString());	
										isMultiLevel = isMultiLevel + 1;
									}
									
								}	
								if(cmd_multi_status == 8){
									cmd_multi_status = 7;
								}
							}else if(parameters[2] == 0x32){
									support_switch = 0;
									support_other_type= 0;
									support_multichannal_switch = 0;
									is_support_input = 1;
									support_power_meter = 1; 
									isControllble = 0;
									parseMultiMeterData(parameters);
							}
						}
				
						
						// Any other inner class resets the flags to -1, which, lacking other
						// flags, drops the entry.
						if(parameters[2] != 0x32 && parameters[2] != 0x25 && parameters[2] != 0x26){
							isControllble = -1;
							support_switch = -1;
							support_other_type= -1;
							support_multichannal_switch = -1;
						}
			    	break;
					// Any non-zero first byte counts as 1.
					case 0x62://door lock 
						support_door_lock = 1;
						isControllble = 1;
						parse_str = parse_str+"\n"+"Door Lock";
						if(parameters[0] == 0){
							cmd_on_off_status = 0;
						}else{
							cmd_on_off_status = 1;
						}
					break;
					// Only a garage (generic 64, specific 7) gets a flag; other barrier reports
					// are dropped by the constructor's chain even though isControllble is set.
					case 0x66://Barrier operator
					    checkBarrierOperator(generic,specific);   
						if(parameters[0] == 0){
							cmd_on_off_status = 0;
						}else{
							cmd_on_off_status = 1;
						}
						isControllble = 1;			
					break;
			    	case 0x71: //SENSOR_ALARM
							// Reports longer than 4 bytes are full notifications decoded by
							// notification_sensor.
							if(4 < cmdLen){
								notification_sensor(parameters);
								isControllble = 0;
								// On a generic 33, specific 1 node, an existing 0x31 entry with
								// sensor type 0x11 takes over CO2, so this notification is
								// dropped.
								if((33 == generic && 1 == specific)){
									for(CmdStatus cmdtemp: cmd_Status_list){
										if(0x31 == cmdtemp.cmd_class && cmdtemp.parameters[0] == 0x11){
											support_co2 = -1;
											isControllble = -1;
											remove = true;
											break;
										}
									}
								}
							}else if( 4 == cmdLen && 1 == routing_sensor_binary){
								// Four-byte routing reports: case 0 drops a zero second byte and
								// then falls into case 1's test for 0x11; case 3 makes a tamper
								// entry unless the second byte is 0xFF.
								switch(parameters[0]){
									case 0:
										if(parameters[1] == 0){
											remove = true;
										}
										// falls through
									case 1:
										if(1 == parameters[1]){
									
										}
										if(0x11 == parameters[1]){
											remove = true;
										}
									break;
									case 3:
										if(-1 != parameters[1]){
											support_tamper = 1;
											support_sensor = "Tamper";
											if(1 == parameters[1]){
												cmd_on_off_status = 1;
											}else{
												cmd_on_off_status = 0;
											}
										}
									break;
									} 				
									isControllble = 0;
							}else if( 4 == cmdLen && 0 == routing_sensor_binary){
								// Four-byte reports without routing and all other lengths are
								// dropped.
								remove = true;
								
							}else{
								remove = true;
							}
							// Any entry flagged as heat by the decoding above is dropped.
							if(support_heat == 1){
								remove = true;		
							}				
			    	break;
			    	
			    	// The log reads parameters[0] to [5] before any test, so this class needs at
			    	// least six bytes. The tests match fixed six-byte patterns; most set node
			    	// flags or edit earlier entries rather than this entry.
			    	case 0x72://MANUFACTURER_SPECIFIC
			    		Log.i("ZwaveNode", "Node_name: " + node_name + " ==>parameters[0] =" + parameters[0] + ", parameters[1] =" + parameters[1] + ", parameters[2] =" + parameters[2]+ ", parameters[3] = " + parameters[3] +", parameters[4] = " + parameters[4] +", parameters[5]" + parameters[5]);
			    		if(1 == parameters[0] && 0x3C == parameters[1] && parameters[2]==0 && 0x01 == parameters[3] &&  parameters[4] == 0 && (0x03 == parameters[5] || 0x12 == parameters[5])){  
							// This pattern keeps the entry as a wall switch (sensor_type_value 6).
							support_wall_switch = 1;
			    		}else if( parameters[0] == 0 && -124 == parameters[1] && 0x03 == parameters[2] && 0x13 == parameters[3] && 0x0001 == parameters[4] && 0x0B == parameters[5]){
							// Marks every earlier 0x26 entry as a siren and makes it controllable,
							// then drops this report. ArrayList.set is not a structural change, so
							// the iteration goes on.
							int i_2 = 0;
							for(CmdStatus cmdtemp: cmd_Status_list){
								if(0x26 == cmdtemp.cmd_class ){
									cmdtemp.support_system = 1;
									cmdtemp.support_buzzer = 1;
									cmdtemp.support_alarm = 1;
									cmdtemp.support_access_control = 1;
									cmdtemp.parse_str = cmdtemp.parse_str+"\n Siren";
									cmdtemp.parameters = cmd_Status_list.get(i_2).parameters;
									cmdtemp.isControllble = 1;
									cmd_Status_list.set(i_2, cmdtemp);
								}
								i_2= i_2 +1;
							}
							remove = true;
			    		}else if(parameters[0] == 0 && -122 == parameters[1] && 0 == parameters[2] && 0x03 == parameters[3] && 0 == parameters[4] && 0x12 == parameters[5]){
							// Same as the previous branch but for 0x25 entries, which become
							// controllable switches.
							int i_2 = 0;
							for(CmdStatus cmdtemp: cmd_Status_list){
								if(0x25 == cmdtemp.cmd_class){
									cmdtemp.support_switch = 1;
									cmdtemp.support_power_management = 1;
									cmdtemp.parameters = cmd_Status_list.get(i_2).parameters;
									cmdtemp.isControllble = 1;
									cmd_Status_list.set(i_2, cmdtemp);
								}
								i_2= i_2 +1;
							}
							remove = true;
			    		}else if( parameters[0] == 0 && parameters[1] == -122 && parameters[2] == 0  && parameters[3] == 0x01 && parameters[4] == 0 && parameters[5] == 0x03 ){
							// Called for its flag side effect. For generic 7, specific 1 the panic
							// flag keeps this entry (119); its return value is ignored here.
							manufacturer_specific(generic, specific);
			    		}else if( parameters[0] == 0 && parameters[1] == -122 && parameters[2] == 0  && parameters[3] == 0x01 && parameters[4] == 0 && parameters[5] == 0x26 ){
							manufacturer_specific(generic, specific);
			    		}else if( parameters[0] == 1 && parameters[1] == 0x11 && parameters[2] == 0x50  && parameters[3] == 0x43  ){ // external ir controller
			    			// Sets a node flag only; this entry has no flag and is dropped by the
			    			// constructor's chain.
			    			support_irController = 1;
			    		}else if( parameters[0] == 1 && parameters[1] == 0x3C && parameters[2] == 0 && parameters[3] == 0x09 && parameters[4] == 0 && parameters[5] == 0x22){
							// Removes the first earlier 0x5B entry; this report, flagless, is also
							// dropped.
							int i_3 = 0;
							for(CmdStatus cmdtemp: cmd_Status_list){
								if(cmdtemp.cmd_class == 0x5B){
									cmd_Status_list.remove(i_3);
									break;
								}
								i_3 = i_3+1;
							}
			    		}else if( parameters[0] == 1 && parameters[1] == 0x3C && parameters[2] == 0 && parameters[3] == 0x04 && parameters[4] == 0 && parameters[5] == 0x0A){
							// Earlier siren entries are marked with access-control value 2 for the
							// binary class and 3 for the level class.
							int i_3 = 0;
							for(CmdStatus cmdtemp: cmd_Status_list){
								if(cmdtemp.cmd_class == 0x25){
									if(cmd_Status_list.get(i_3).support_buzzer == 1 && cmd_Status_list.get(i_3).support_alarm == 1){
										cmd_Status_list.get(i_3).support_access_control = 2;
									}
								}else if(cmdtemp.cmd_class == 0x26){
									if(cmd_Status_list.get(i_3).support_buzzer == 1 && cmd_Status_list.get(i_3).support_alarm == 1){
										cmd_Status_list.get(i_3).support_access_control = 3;  
									}
								}
								i_3 = i_3+1;
							}
							remove = true;
			    		}else if( parameters[0] == 1 && parameters[1] == 0x54&& parameters[2] == 0x01  && parameters[3] == 0x00  && parameters[4] == 0x01 && parameters[5] == 0x01){
							// Keeps this entry as a scene controller (122).
							support_scene_control = 1;
			    		}else if( parameters[0] == 1 && parameters[1] == 0x3C && parameters[2] == 0 && parameters[3] == 0x08 && parameters[4] == 0 && parameters[5] == 0x1D){
							isSceneControllerSupportCH8 = 1;
							remove = true;
			    		}else if( parameters[0] == 1 && parameters[1] == 0x52 && parameters[2] == 0 && parameters[3] == 0x03 && parameters[4] == 0 && parameters[5] == 0x02){
							// Sets the node's support_other_type if any 0x25 entry is a switch.
							int i_3 = 0;
							for(CmdStatus cmdtemp: cmd_Status_list){
								if(cmdtemp.cmd_class == 0x25){
									if(cmd_Status_list.get(i_3).support_switch == 1){
										support_other_type = 1;
									}
								}
								i_3 = i_3+1;
							}
							remove = true;
			    		}
			    		// Applies to every 0x72 outcome, overriding whatever manufacturer_specific
			    		// set.
			    		isControllble = 0;	
			    	break;
			    	
			    	case 0x80:
			    		support_battery = 1;
						is_support_input = 1;
						// Signed byte as text: 0x64 gives "100", 0xFF gives "-1". The battery flag
						// keeps the entry (115).
						live_str = String.valueOf(parameters[0]);	
						scale_str = "%";
						parse_str = parse_str+"\n"+"Battery";
						sensor_compare_string = "Battery";
					break;
			    	
			    	case 0x94: //SCENE_ACTIVATION
						support_scene_control = 1;
						// Needs at least six bytes; the scene id is shown signed.
						live_str = String.valueOf(parameters[5]);	
						isControllble = 0;	
			    	break;
			    	
			    	case 0x9C://ALARM_NOTIFICATION
						// parameters[1] selects the type and parameters[2] the state, non-zero
						// meaning 1. Type 0 and unlisted types set no flag, so the entry is
						// dropped; unlike other cases, no label is appended to parse_str.
						switch(parameters[1]){
			    			case 0x00:
								support_sensor = "Grneral Propose Alarm";
			    			break;
			    			case 0x01:// Smoke
								support_smoke = 1;
								support_sensor = "Smoke";
								if(parameters[2] == 0){
									cmd_on_off_status = 0;
			    				}else{
									cmd_on_off_status = 1;	
			    				}
			    			break;
			    			case 0x03:	// CO2
								support_co2 = 1;
								support_sensor = "CO2";
								if(parameters[2] == 0){
									cmd_on_off_status = 0;
			    				}else{
									cmd_on_off_status = 1;	
			    				}
			    			break;
			    			case 0x04:	// Heat
								support_heat = 1;
								support_sensor = "Heat";
								if(parameters[2] == 0){
									cmd_on_off_status = 0;
			    				}else{
									cmd_on_off_status = 1;	
			    				}
			    			break;
			    			case 0x05:	// Water
								support_water = 1;
								support_sensor = "Water";
								if(parameters[2] == 0){
									cmd_on_off_status = 0;
			    				}else{
									cmd_on_off_status = 1;	
			    				}
			    			break;
			    			}

						isControllble = 0;	
					break;
					// Every command class not listed above is dropped.
					default:
						remove = true;		
			    }
			}


		/**
		 * Only generic 64, specific 7 sets a flag; anything else leaves the entry flagless.
		 */
		private void checkBarrierOperator(int generic_v, int specific_v) {
			switch(generic_v){
			case 64:
					switch(specific_v){
						case 7:
						support_garage = 1;
						android.util.Log.e("ZwaveTrace","support garage");
						break;
						default:
						break;
					}
			break;
			}
		}

			
			
			/**
			 * type[4] picks the notification type, type[5] the event and type[3] the status.
			 * Reports need at least six bytes since the water, access-control and home-security
			 * types read type[5].
			 */
			public void notification_sensor(byte[] type) {
				Log.i("ZwaveTrace","type[4] = "+type[4]);
				switch(type[4]){
	    			case 0x01:// Smoke
	    				support_smoke = 1;
						support_sensor = "Smoke";
						// Signed test: a status byte of 0x80 or more counts as active.
						if(type[3] < 0){
							cmd_on_off_status = 1;
	    				}else{
							cmd_on_off_status = 0;	
	    				}
	    			break;
	    			case 0x02:	// CO
						support_co = 1;
						support_sensor = "CO";
	    			break;
	    			case 0x03:	// CO2
						support_co2 = 1;
						support_sensor = "CO2";
	    			break;
	    			case 0x04:	// Heat 
						support_heat = 1;
						support_sensor = "Heat";
	    			break;
	    			case 0x05:	// Water
						support_water = 1;
						support_sensor = "Water";
						// Events 1 and 2 set active, but a zero status byte forces it back to 0.
						if(1 == type[5] || 2 == type[5]){
							cmd_on_off_status = 1;
						}else{
							cmd_on_off_status = 0;
						}
						if(type[3] == 0){
							cmd_on_off_status = 0;
	    				}
	    			break;
	    			case 0x06:	// Access Control
						support_access_control = 1;
						if(0x16 == type[5] || 0x17 == type[5]){// Window/Door Handle state
						 	support_window_door = 1;
							if(0x16 == type[5]){
								cmd_on_off_status = 1;
							}else{
								cmd_on_off_status = 0;
							}
							support_sensor = "Door/Window";
						}else if(3 == type[5]){
							
						}
	    			break;
	    			case 0x07:	// Home security
						support_home_security = 1;
						// Event 3 flags tamper; events 7 and 8 motion; 1 and 2 intrusion. Other
						// events set only support_home_security, leaving the on/off status
						// unchanged.
						if(3 == type[5]){//tamper 
							support_tamper = 1;
							cmd_on_off_status = 1;
							support_sensor = "Tamper";
						}
						if(0x07 == type[5]){	//Motion
							support_motion = 1;
							cmd_on_off_status = 1;
							support_sensor = "Motion";
						}else if(0x08 == type[5]){	// Motion
							support_motion = 1;
							cmd_on_off_status = 1;
							support_sensor = "Motion";
						}else if(0x01 == type[5] || 0x02 == type[5]){// Intrusion 
							support_intrusion = 1;
							cmd_on_off_status = 1;
							support_sensor = "Intrusion";
						}
						// A zero status byte clears any active state set above.
						if(type[3] == 0){
							cmd_on_off_status = 0;
	    				}
	    			break;
	    			case 0x08:	// Power management
							// Power-management notifications are always dropped.
							remove = true;
							support_power_management = 1;
							support_sensor = "Power management";
	    			break;
	    			case 0x09:	// System
						support_system = 1;
						support_sensor = "System";
	    			break;
	    			case 0x0A:	// Emergency
							support_panic = 1;
							support_sensor = "Emergency";
							Log.i("ZwaveTrace","type[3] =" +type[3]);
							if(type[3] == 0){
								cmd_on_off_status = 0;
		    				}else{
								cmd_on_off_status = 1;
		    				}
	    			break;
	    			case 0x0B:	// Clock
						support_clock = 1;
						support_sensor = "Clock";
	    			break;
	    			case 0x0C:	// Appiance
						support_appiance = 1;
						support_sensor = "Appiance";
	    			break;
	    			case 0x0D:	// Home health
						support_home_health = 1;
						support_sensor = "Home health";
	    			break;
	    			}

						// support_sensor is node-wide, so an unlisted type appends the label left
						// by an earlier entry, or "null" if none was set.
						parse_str = parse_str + "\n"+support_sensor;

			}
			
			/**
			 * Decodes a thermostat temperature the same way sensor_type does. The locals shadow
			 * the node's temperature_str and temperature_scale, so only the _Thermostat pair and
			 * this entry's strings change.
			 */
			public void parseThermostatData(byte[] type) {
				String temperature_str = "";
				String temperature_scale;

				// Byte 1 packs precision (bits 7-5), scale (4-3) and size (2-0); bytes 2 and 3 are
				// the value, and at most these two are read.
				String covert_byte_to_bits_0 = String.format("%8s", Integer.toBinaryString(type[1] & 0xFF)).replace(' ', '0');
				int percision  = Integer.valueOf(covert_byte_to_bits_0.substring(0, 3), 2);
				int scale = Integer.valueOf(covert_byte_to_bits_0.substring(3, 5), 2);
				int size = Integer.valueOf(covert_byte_to_bits_0.substring(5, 8), 2);

				String sensor_value_long1 = String.format("%16s", Integer.toBinaryString((type[2] & 0xFF) << 8)).replace(' ', '0');

				String sensor_value_long2 = String.format("%16s", Integer.toBinaryString(type[3] & 0xFF)).replace(' ', '0');
				
			    long i = 0;
				long j = 0;
				try{
					// The short cast sign-extends the high byte. Example: 0xFF 0x38 gives -256 +
					// 56 = -200; with precision 1 that shows as -20.
					i = (short) Integer.parseInt(sensor_value_long1,2);
					j = Integer.valueOf(sensor_value_long2,2);
				} catch (NumberFormatException e) {
					i = 0;
				} 

				long sensor_value = 0;
				// A one-byte value is taken from type[2] signed, e.g. 0xFB gives -5.
				if(1 < size){
					sensor_value = i + j;
				}else{
					sensor_value = type[2];
				}
				is_support_input = 1;
				// The (int) cast truncates toward zero: 225 with precision 1 gives 22, and -25
				// gives -2.
				if(percision != 0){
					temperature_str = String.valueOf((int)(sensor_value/Math.pow(10, percision)));
				}else{
					temperature_str = String.valueOf( sensor_value );
				}
				if(scale == 0){
					parse_str = parse_str + "\nTemperature ";
					live_str = temperature_str;
					temperature_scale = "\u00b0C";
				}else{
					parse_str = parse_str + "\nTemperature ";
					live_str = temperature_str;
					temperature_scale = "\u00b0F";
				}
				scale_str = temperature_scale;
				// These node fields keep the last thermostat reading; dataUpdate and the Device
				// constructor copy them.
				temperature_str_Thermostat = temperature_str;
				temperature_scale_Thermostat = temperature_scale; 
			}
			
			/**
			 * Decodes precision, scale and size from type[1] and a value of up to two bytes like
			 * parseThermostatData, then branches on the sensor type in type[0]. Temperature,
			 * luminance, humidity and CH4 also update the node-wide pairs.
			 */
			public void sensor_type(byte[] type) {
				String covert_byte_to_bits_0 = String.format("%8s", Integer.toBinaryString(type[1] & 0xFF)).replace(' ', '0');
				int percision  = Integer.valueOf(covert_byte_to_bits_0.substring(0, 3), 2); // precision bits
				int scale = Integer.valueOf(covert_byte_to_bits_0.substring(3, 5), 2); // scale bits
				int size = Integer.valueOf(covert_byte_to_bits_0.substring(5, 8), 2); // value size in bytes

				String sensor_value_long1 = String.format("%16s", Integer.toBinaryString((type[2] & 0xFF) << 8)).replace(' ', '0');

				String sensor_value_long2 = String.format("%16s", Integer.toBinaryString(type[3] & 0xFF)).replace(' ', '0');
				
			    long i = 0;
				long j = 0;
				try{
					i = (short) Integer.parseInt(sensor_value_long1,2);
					j = Integer.valueOf(sensor_value_long2,2);
				} catch (NumberFormatException e) {
					i = 0;
				} 

				long sensor_value = 0;
				if(1 < size){
					sensor_value = i + j;
				}else{
					sensor_value = type[2];
				}
				// The switch uses the signed byte, so types 0x80 and above go to the default
				// branch.
				switch(type[0]){

					case 0x01: {
						support_temperature = 1;
						is_support_input = 1;
						int temperature_scale_value;
						if(percision != 0){
							temperature_scale_value = (int)(sensor_value/Math.pow(10, percision));
						}else{
							temperature_scale_value = (int) sensor_value;
						}
						if(scale == 0){
							parse_str = parse_str + "\nTemperature ";
							live_str = String.valueOf(temperature_scale_value);
							scale_str = "\u00b0C";
						}else{
							parse_str = parse_str + "\nTemperature ";
							live_str = String.valueOf(temperature_scale_value);
							scale_str = "\u00b0F";
						}
						sensor_compare_string = "Temperature";
						// Written after live_str and scale_str so the node pair mirrors this
						// entry.
						temperature_str = live_str;
						temperature_scale = scale_str;
						break;
					}
		
					case 0x03:
						support_luminance = 1;
						is_support_input = 1;	
						if(percision != 0){
							live_str = String.valueOf((int)(sensor_value/Math.pow(10, percision)));
						}else{
							live_str = String.valueOf( sensor_value );
						}
						if(scale == 0){
							parse_str = parse_str + "\nLuminance ";
							scale_str = "%";
						}else{
							parse_str = parse_str + "\nLuminance ";
							scale_str = "Lux";
						}
						sensor_compare_string = "Luminance";
						luminance_str = live_str;
						luminance_scale = scale_str;
		
						break;
		
					case 0x05:
						support_humidity = 1;
						is_support_input = 1;
						if(percision != 0){
							live_str = String.valueOf((int)(sensor_value/Math.pow(10, percision)));
						}else{
							live_str = String.valueOf( sensor_value );
						} 
						if(scale == 0){
							parse_str = parse_str + "\nHumidity ";
							scale_str = "%";
						}else{
							parse_str = parse_str + "\nHumidity ";
							scale_str = "g/m³";
						}
						sensor_compare_string = "Humidity";
						humidity_str = live_str;
						humidity_scale = scale_str;
						break;
		
					case 0x26:
						support_ch4 = 1;
						is_support_input = 1;
						if(percision != 0){
							live_str = String.valueOf((int)(sensor_value/Math.pow(10, percision)));
						}else{
							live_str = String.valueOf( sensor_value );
						}
						if(scale == 0){
							parse_str = parse_str + "\nCH4 ";
							scale_str = "%";
						}else{
							parse_str = parse_str + "\nCH4 ";
							scale_str = "Lux";
						}
						sensor_compare_string = "CH4";
						ch4_str = live_str;
						ch4_scale = scale_str;
						break;
		
					// Every other type is flagged as a multilevel sensor (128). parseSensorScale
					// sets remove for types it does not know, so those entries are still dropped.
					default:
				    	support_multilevel_sensor = 1;
				    	live_str = parseSensorValue(sensor_value, percision);
				    	parseSensorScale(type[0], scale, this);
				    	break;
				}
			   
			} 
			
	    /**
	     * Same decoding as the 0x32 case, shifted four bytes so header bytes sit at 4 and 5 and
	     * the value starts at 6. It formats with String.valueOf instead of NumberFormat, so no
	     * grouping or locale applies.
	     */
	    private void parseMultiMeterData(byte[] pkt) {  
			String Value = "";
			int Meter_reset = 0;
			int Meter_type = 0;
			int scale = 0;
			int precision = 0;
			double percision_convert = 0;
			int value_size = 0; 
			int shift = 0; 
			int i;
			
			double Meter_Value = 0, Previous_Meter_value = 0;
			// byteAt returns 0 for missing bytes, so a short encapsulated meter reads as zeros
			// instead of throwing.
			String covert_byte_to_bits = String.format("%8s", Integer.toBinaryString(byteAt(pkt, 4))).replace(' ', '0');
			String convert_byte_to_bits_1 = String.format("%8s", Integer.toBinaryString(byteAt(pkt, 5))).replace(' ', '0');
			String scale_t1 = covert_byte_to_bits.substring(0, 1); 
			String scale_t2 = convert_byte_to_bits_1.substring(3, 5); 
			scale_t1 = scale_t1 + scale_t2;
			scale = Integer.valueOf(scale_t1, 2); 
			Meter_reset = Integer.valueOf(covert_byte_to_bits.substring(1, 3), 2);
			Meter_type = Integer.valueOf(covert_byte_to_bits.substring(3, 8), 2);
			
			precision = Integer.valueOf(convert_byte_to_bits_1.substring(0, 3), 2); 
			value_size = Integer.valueOf(convert_byte_to_bits_1.substring(5, 8), 2); // meter value size in bytes 
	
			shift = (value_size - 1) * 8;
			Meter_Value = 0;
			Previous_Meter_value = 0;
			int Delta_time = 0;
			percision_convert = Math.pow(10, precision);
			power_meter_value_size = value_size;
			Log.i("Qoo", "meter precision = "+precision +", size = "+value_size);
			
			for (i = 6; i < value_size + 6; i++) {
				Value = String.format("%32s", Integer.toBinaryString(byteAt(pkt, i) << shift)).replace(' ', '0');//bits
				Meter_Value += Long.valueOf(Value, 2); 
				shift = shift - 8;
			}
			Meter_Value = Meter_Value / percision_convert;
			int Meter_Value_integer = (int) Math.round(Meter_Value);

			String delta = "";
			delta = String.format("%16s", Integer.toBinaryString(byteAt(pkt, value_size + 6) << 8)).replace(' ', '0');
			Delta_time = Delta_time + Integer.valueOf(delta, 2);
			delta = String.format("%16s", Integer.toBinaryString(byteAt(pkt, value_size + 6+1))).replace(' ', '0');

			if(Delta_time + Integer.valueOf(delta, 2) != 0){ // previous meter value present
				shift = (value_size - 1) * 8;
				for (i = value_size + 6+2; i < value_size + 6+2 + value_size; i++) {
					Value = String.format("%32s", Integer.toBinaryString(byteAt(pkt, i) << shift)).replace(' ',
							'0');
					Previous_Meter_value += Long.valueOf(Value, 2);
					shift = shift - 8;
				}
				Previous_Meter_value =  Previous_Meter_value -(Previous_Meter_value/ percision_convert);
			}
			// Example: 1234 W at precision 0 gives "1234" (length 4), becoming 1.234, then
			// Math.round(12.34)/10.0 = 1.2, shown as "1.2" kW. kWh shows the full double, e.g.
			// "12.34".
			live_str = String.valueOf(Meter_Value_integer);
			switch (Meter_type) {
			case 1:
				switch (scale) {
				case 0:
					scale_str = "kWh";
					live_str = String.valueOf(Meter_Value);
					break;
				case 1:
					scale_str = "kVAh";
					break;
				case 2:
					scale_str = "W";
					if (live_str.length() >= 4) {
						scale_str = "kW";
						Meter_Value = Meter_Value_integer / 1000.0;
						Meter_Value = Math.round(Meter_Value * 10) / 10.0;
						live_str = String.valueOf(Meter_Value);
					}
					break;
				case 3:
					scale_str = "Pulse";
					break;
				case 4:
					scale_str = "V";
					break;
				case 5:
					scale_str = "A";
					break;
				case 6:
					scale_str = "P.F";
					break;

				}
				parse_str = parse_str + "\n"+"Power meter";
				break;
			case 2:
				switch (scale) {
				case 0:
					scale_str = "C.M";
					break;
				case 1:
					scale_str = "C.F";
					break;
				case 3:
					scale_str = "Pulse";
					break;

				}
				parse_str = parse_str + "\n"+"Gas meter";
				break;
			case 3:
				switch (scale) {
				case 0:
					scale_str = "C.M";
					break;
				case 1:
					scale_str = "C.F";
					break;
				case 2:
					scale_str = "US gallons";
					break;
				case 3:
					scale_str = "Pulse";
					break;

				}
				parse_str = parse_str + "\n"+"Water meter";
				break;
			}
	        
	    }
	}
	
	/**
	 * True if any kept entry's parameters[1] equals 0x22. Every entry in the list therefore needs
	 * at least two parameter bytes when this runs.
	 */
	private boolean isAirCondition() {
		boolean is_Air_Condition = false;
		for (CmdStatus cmdtemp: cmd_Status_list){
			if(cmdtemp.parameters[1] == 0x22){
				is_Air_Condition = true;
				break;
			}
		}
		return is_Air_Condition;
	}

	/**
	 * Same integer truncation as sensor_type: 1234 with precision 2 gives "12".
	 */
	private String parseSensorValue(long sensor_value, int percision) {
		String value_result = "";
		
		if(percision != 0){
			value_result = String.valueOf((int)(sensor_value/Math.pow(10, percision)));
		}else{
			value_result = String.valueOf( sensor_value );
		}
		
		return value_result;
	}

	/**
	 * Sets the unit text and replaces parse_str with the decimal text of an Android string
	 * resource id. Many types also mark the entry as input. The 0x74 path in parse_Parameters
	 * compares against this text to detect a velocity sensor.
	 */
	private void parseSensorScale(byte type, int scale, CmdStatus obj) {
		switch(type)
		{	
			case 0x04://	Power
						obj.scale_str = (scale == 0)?"Watt":"Btu/h";
						obj.parse_str = Integer.valueOf(R.string.power).toString();
			break;
			case 0x06://	Velocity
						obj.scale_str = (scale == 0)?"m/s":"Mph";
						obj.parse_str = Integer.valueOf(R.string.velocity).toString();
						obj.is_support_input = 1;
			break;
			case 0x07://	Direction
						obj.scale_str = "degrees";
						obj.parse_str = Integer.valueOf(R.string.direction).toString();
						obj.is_support_input = 1;
			break;
			case 0x08://	Atmospheric pressure
						obj.scale_str = (scale == 0)?"kPa":"InChes";	
						obj.parse_str = Integer.valueOf(R.string.atmospheric_pressure).toString();
						obj.is_support_input = 1;
			break;
			case 0x09://	Barometric pressure
						obj.scale_str = (scale == 0)?"kPa":"InChes";			
						obj.parse_str = Integer.valueOf(R.string.barometric_pressure).toString();
						obj.is_support_input = 1;
			break;
			case 0x0A://	Solar radiation
						obj.scale_str = (scale == 0)?"W/m<sup>2</sup>":"";
						obj.parse_str = Integer.valueOf(R.string.soil_reactivity).toString();
						obj.is_support_input = 1;
			break;
			case 0x0B://	Dew point
						obj.scale_str = (scale == 0)?"\u00b0C":"\u00b0F";
						obj.parse_str = Integer.valueOf(R.string.dew_point).toString();
						obj.is_support_input = 1;
			break;
			case 0x0C://	Rain rate
						obj.scale_str = (scale == 0)?"mm/h":"in/h";
						obj.parse_str = Integer.valueOf(R.string.rain_rate).toString();
						obj.is_support_input = 1;
			break;
			case 0x0D://	Tide level
						obj.scale_str = (scale == 0)?"m":"Feet";
						obj.parse_str = Integer.valueOf(R.string.tide_level).toString();
						obj.is_support_input = 1;
			break;
			case 0x0E://	Weight
							obj.scale_str = (scale == 0)?"Kg":"Pounds";
							obj.parse_str = Integer.valueOf(R.string.weight).toString();
							obj.is_support_input = 1;
			break;
			case 0x0F://	Voltage
						obj.scale_str = (scale == 0)?"V":"mV";
						obj.parse_str = Integer.valueOf(R.string.voltage).toString();
			break;
			case 0x10://	Current
						obj.scale_str = (scale == 0)? "A":"mA";
						obj.parse_str = Integer.valueOf(R.string.current).toString();
			break;
			case 0x11://	CO2 level
						obj.scale_str = (scale == 0)? "ppm":"";
						obj.parse_str = Integer.valueOf(R.string.co2).toString();
						obj.is_support_input = 1;
			break;
			case 0x12://	Air flow
						obj.scale_str = (scale == 0)? "m<sup>3</sup>":"cfm";
						obj.parse_str = Integer.valueOf(R.string.air_flow).toString();
						obj.is_support_input = 1;
			break;
			case 0x13://	Tank capacity
						if(scale == 0){
							obj.scale_str = "l";
						}else if(scale  == 1){
							obj.scale_str = "m<sup>3</sup>";
						}else if(scale  == 2){
							obj.scale_str = "gallons";
						}
						obj.parse_str = Integer.valueOf(R.string.tank_capacity).toString();
						obj.is_support_input = 1;
			break;
			case 0x14://	Distance
						if(scale == 0){
							obj.scale_str = "m";
						}else if(scale  == 1){
							obj.scale_str = "cm";
						}else if(scale  == 2){
							obj.scale_str = "feet";
						}
						obj.parse_str = Integer.valueOf(R.string.distance).toString();
			break;
			case 0x15://	Angle position
						obj.scale_str = "degress";
						obj.parse_str = Integer.valueOf(R.string.angle_position).toString();
						obj.is_support_input = 1;
			break;
			case 0x16://	Rotation
						obj.scale_str = (scale == 0)?"rpm":"Hz";
						obj.parse_str = Integer.valueOf(R.string.rotation).toString();
						obj.is_support_input = 1;
			break;
			case 0x17://	Water temperature
						obj.scale_str = (scale == 0)?"\u00b0C":"\u00b0F";
						obj.parse_str = Integer.valueOf(R.string.water_temperature).toString();
						obj.is_support_input = 1;
			break;
			case 0x18://	Soil temperature
						obj.scale_str = (scale == 0)?"\u00b0C":"\u00b0F";
						obj.parse_str = Integer.valueOf(R.string.soil_temperature).toString();
						obj.is_support_input = 1;
			break;
			case 0x19://	Seismic intensity
						if(scale == 0){
							obj.scale_str = "";
						}else if(scale == 1){
							obj.scale_str = "";
						}else if(scale  == 2){
							obj.scale_str = "";
						}
						obj.parse_str = Integer.valueOf(R.string.seismic_intensity).toString();
						obj.is_support_input = 1;
			break;
			case 0x1A://	Seismic magnitude
						if(scale == 0){
							obj.scale_str = "M<sup>L</sup>";
						}else if(scale == 1){
							obj.scale_str = "M<sup>W</sup>";
						}else if(scale == 2){
							obj.scale_str = "M<sup>S</sup>";
						}else if(scale == 3){
							obj.scale_str = "M<sup>B</sup>";
						}
						obj.parse_str = Integer.valueOf(R.string.seismic_magnitude).toString();
			break;
			case 0x1B://	Ultraviolet
						obj.scale_str = "UV";
						obj.parse_str = Integer.valueOf(R.string.ultraviloet).toString();
						obj.is_support_input = 1;
			break;
			case 0x1C://	Electrical resistivity
						obj.scale_str = "\u03a9m";
						obj.parse_str =  Integer.valueOf(R.string.electrical_resistivity).toString();
						obj.is_support_input = 1;
			break;
			case 0x1D://	Electrical conductivity
						obj.scale_str = "sm-1";
						obj.parse_str =  Integer.valueOf(R.string.electrical_conductivity).toString();
						obj.is_support_input = 1;
			break;
			case 0x1E://	Loudness
							obj.scale_str = "dB";
							obj.parse_str = Integer.valueOf(R.string.loudness).toString();
							obj.is_support_input = 1;
			break;
			case 0x1F://	Moisture
							if(scale == 0){
							obj.scale_str = "";
						}else if(scale == 1){
							obj.scale_str = "m<sup>3</sup>/m<sup>3</sup>";
						}else if(scale == 2){
							obj.scale_str = "k\u03a9";
						}else if(scale == 3){
							obj.scale_str = "a<sub>w</sub>";
						}
						obj.parse_str = Integer.valueOf(R.string.moisture).toString();
			break;
			case 0x20://	Frequency
						obj.scale_str = (scale == 0)?"Hz":"kHz";
						obj.parse_str = Integer.valueOf(R.string.frequency).toString();
						obj.is_support_input = 1;
			break;
			case 0x21://	Time
						obj.scale_str = "sec.";
						obj.parse_str = Integer.valueOf(R.string.time).toString();	
						obj.is_support_input = 1;
			break;
			case 0x22://	Target temperature
						obj.scale_str = (scale == 0)?"\u00b0C":"\u00b0F";
						obj.parse_str = Integer.valueOf(R.string.target_temperature).toString();
						obj.is_support_input = 1;
			break;
			case 0x23://	Particulate matter 2.5
						obj.scale_str = (scale == 0)?	"mol/m<sup>3</sup>":"\u03bcg/m<sup>3</sup>";
						obj.parse_str = Integer.valueOf(R.string.particulate_matter_2_5).toString();
						obj.is_support_input = 1;
			break;
			case 0x24://	Formaldehyde (CH2O) level
						obj.scale_str = "mol/m<sup>3</sup>";
						obj.parse_str = Integer.valueOf(R.string.ch2o).toString();
						obj.is_support_input = 1;
			break;
			case 0x25://	Radon concentration
						obj.scale_str = (scale == 0)? "bq/m<sup>3</sup>":"pCi/L";
						obj.parse_str =  Integer.valueOf(R.string.radon_concentration).toString();
						obj.is_support_input = 1;
			break;
			case 0x27://	Volatile organic compound level
							obj.scale_str = (scale == 0)? "mol/m<sup>3</sup>":"Ppm";
							obj.parse_str = Integer.valueOf(R.string.volatile_organic_compound).toString();
							obj.is_support_input = 1;
			break;
			case 0x28://	Carbon monoxide (CO) level
							obj.scale_str = (scale == 0)? "mol/m<sup>3</sup>":"Ppm";
							obj.parse_str = Integer.valueOf(R.string.co).toString();
							obj.is_support_input = 1;
			break;
			case 0x29:	//Soil humidity
						obj.scale_str = "%";
						obj.parse_str = Integer.valueOf(R.string.soil_humidity).toString();
						obj.is_support_input = 1;
			break;
			case 0x2A:	//Soil reactivity
						obj.scale_str = "pH";
						obj.parse_str = Integer.valueOf(R.string.soil_reactivity).toString();
						obj.is_support_input = 1;
			break;
			case 0x2B:	//Soil salinity
						obj.scale_str = "mol/m<sup>3</sup>";
						obj.parse_str =  Integer.valueOf(R.string.soil_salinity).toString();
						obj.is_support_input = 1;
			break;
			case 0x2C:	//Heart rate
						obj.scale_str = "Bpm";
						obj.parse_str =  Integer.valueOf(R.string.heart_rate).toString();
						obj.is_support_input = 1;
			break;
			case 0x2D:	//Blood pressure
						obj.scale_str = "mmHg";
						obj.parse_str =  Integer.valueOf(R.string.blood_pressure).toString();
						obj.is_support_input = 1;
			break;

			case 0x2E:	//Muscle mass
						obj.scale_str = "Kg";
						obj.parse_str =  Integer.valueOf(R.string.muscle_mass).toString();
						obj.is_support_input = 1;
			break;
			case 0x2F:	//Fat mass
						obj.scale_str = "Kg";
						obj.parse_str =  Integer.valueOf(R.string.fat_mass).toString();
						obj.is_support_input = 1;
			break;
			case 0x30:	//Bone mass
						obj.scale_str = "Kg";
						obj.parse_str = Integer.valueOf(R.string.bone_mass).toString();
						obj.is_support_input = 1;
			break;
			case 0x31:	//Total body water (TBW)
						obj.scale_str = "Kg";
						obj.parse_str = Integer.valueOf(R.string.tbw).toString();
						obj.is_support_input = 1;
			break;
			case 0x32:	//Basal metabolic rate (BMR)
						obj.scale_str = "";
						obj.parse_str = Integer.valueOf(R.string.bmr).toString();
			break;
			case 0x33:	//Body mass index (BMI)
						obj.scale_str = "J";
						obj.parse_str =  Integer.valueOf(R.string.bmi).toString();
						obj.is_support_input = 1;
			break;
			case 0x37:	//Smoke density
						obj.scale_str = "%";
						obj.parse_str =  Integer.valueOf(R.string.smoke_density).toString();
			break;
			case 0x38:	//Water flow
						obj.scale_str = "1/h";
						obj.parse_str =  Integer.valueOf(R.string.water_flow).toString();
						obj.is_support_input = 1;
			break;
			case 0x39:	//Water pressure
						obj.scale_str = "kPa";
						obj.parse_str = Integer.valueOf(R.string.water_pressure).toString();
						obj.is_support_input = 1;
			break;
			case 0x3A:	//RF signal strength
						obj.scale_str = (scale == 0)?"%" : "dBm";
						obj.parse_str = Integer.valueOf(R.string.rf_signal_strength).toString();
						obj.is_support_input = 1;
			break;
			case 0x3B:	//Particulate matter 10
						obj.scale_str = (scale == 0)?"mol/m<sup>3</sup>" : "\u03bcg/m<sup>3</sup>";
						obj.parse_str = Integer.valueOf(R.string.particulate_matter_10).toString();
						obj.is_support_input = 1;
			break;
			case 0x3C:	//Respiratory rate
						obj.scale_str = "Bpm";
						obj.parse_str = Integer.valueOf(R.string.respiratory_rate).toString();
						obj.is_support_input = 1;
			break;
			// Types missing from the cases (for example 0x02, 0x34 to 0x36) are dropped here,
			// after sensor_type has already set the multilevel flag.
			default:
					obj.scale_str = "";
					obj.parse_str = "\n";
					remove = true;
			break;
		}
	}
	
	/**
	 * Copies node fields from another snapshot but only updates entries that already exist. New
	 * entries are not added and missing ones are not removed.
	 */
	public void dataUpdate(ZwaveAllInfoData updateDeviceData){

		this.capability = updateDeviceData.capability;
		this.security = updateDeviceData.security;
		this.inactive_hours = updateDeviceData.inactive_hours;
		this.basic = updateDeviceData.basic;
		this.generic = updateDeviceData.generic;
		this.specific = updateDeviceData.specific;
		this.node_id = updateDeviceData.node_id;
		this.node_name = updateDeviceData.node_name;
		this.num_cmds = updateDeviceData.num_cmds;
		
		this.support_notification_type =updateDeviceData.support_notification_type ;
    	this.support_routing_sensor_binary = updateDeviceData.support_routing_sensor_binary;
    	this.support_switch_type = updateDeviceData.support_switch_type;
    	this.support_sensor_type = updateDeviceData.support_sensor_type;
    	this.support_other_type = updateDeviceData.support_other_type;
    	
    	this.alarm_switch = updateDeviceData.alarm_switch;
		this.curtain_support = updateDeviceData.curtain_support;
		this.switch_support = updateDeviceData.switch_support;
		
		this.is_Red = updateDeviceData.is_Red;
		this.is_Green = updateDeviceData.is_Green;
		this.is_Blue = updateDeviceData.is_Blue;

		this.support_sensor = updateDeviceData.support_sensor;

		// Every local entry with a matching class is overwritten, so with two local 0x60 entries
		// and two incoming ones, both local entries end up as copies of the second incoming entry.
		for(CmdStatus updateCmd:updateDeviceData.cmd_Status_list){
    		for(CmdStatus cmdStatus:this.cmd_Status_list){
    			if(cmdStatus.cmd_class == updateCmd.cmd_class){
    				cmdStatus.dataUpdate(updateCmd);
    			}
    		}
    	}
		
		//colorful switch
		this.colorful_power_on_off_status = updateDeviceData.colorful_power_on_off_status;
		
		//temperature sensor
		this.temperature_str = updateDeviceData.temperature_str;
		this.temperature_scale = updateDeviceData.temperature_scale;
		
		//humidity sensor
		this.humidity_str = updateDeviceData.humidity_str;
		this.humidity_scale = updateDeviceData.humidity_scale;
		
		//luminance sensor
		this.luminance_str = updateDeviceData.luminance_str;
		this.luminance_scale = updateDeviceData.luminance_scale;
		
		//CH4 sensor
		this.ch4_str = updateDeviceData.ch4_str;
		this.ch4_scale = updateDeviceData.ch4_scale;
		
		//wallcontroller
		this.wallcontroller_str = updateDeviceData.wallcontroller_str;
		this.wallcontroller_scale = updateDeviceData.wallcontroller_scale;
		
		//multichannel 
		this.isMultiLevel = updateDeviceData.isMultiLevel;
		this.isMulti = updateDeviceData.isMulti;
		// The arrays are assigned, not copied, so both snapshots share them afterwards.
		this.multi_status = updateDeviceData.multi_status;
		this.multi_level_status = updateDeviceData.multi_level_status;
		
		//Thermostat
		this.temperature_str_Thermostat = updateDeviceData.temperature_str_Thermostat;
		this.temperature_scale_Thermostat = updateDeviceData.temperature_scale_Thermostat;
		
		this.fanPower = updateDeviceData.fanPower;
		this.airStatus = updateDeviceData.airStatus;
	}
	
	public ZwaveAllInfoData(){
		
	}
	
	/**
	 * Builds a node from a Device snapshot without decoding anything. Entries are rebuilt by the
	 * Device.CmdStatus constructor, and the multichannel arrays are shared with the source.
	 */
	public ZwaveAllInfoData(Device deviceWaitToCopy){
		this.capability = deviceWaitToCopy.capability;
		this.security = deviceWaitToCopy.security;
		this.inactive_hours = deviceWaitToCopy.inactiveHours;
		this.basic = deviceWaitToCopy.basic;
		this.generic = deviceWaitToCopy.generic;
		this.specific = deviceWaitToCopy.specific;
		this.node_id = deviceWaitToCopy.nodeId;
		this.node_name = deviceWaitToCopy.nodeName;
		this.num_cmds = deviceWaitToCopy.numCmds;
		
		this.support_notification_type =deviceWaitToCopy.support_notification_type ;
    	this.support_routing_sensor_binary = deviceWaitToCopy.support_routing_sensor_binary;
    	this.support_switch_type = deviceWaitToCopy.support_switch_type;
    	this.support_sensor_type = deviceWaitToCopy.support_sensor_type;
    	this.support_other_type = deviceWaitToCopy.support_other_type;
    	
    	this.alarm_switch = deviceWaitToCopy.alarm_switch;
		this.curtain_support = deviceWaitToCopy.curtain_support;
		this.switch_support = deviceWaitToCopy.switch_support;
		
		this.is_Red = deviceWaitToCopy.is_Red;
		this.is_Green = deviceWaitToCopy.is_Green;
		this.is_Blue = deviceWaitToCopy.is_Blue;
		
		this.support_sensor = deviceWaitToCopy.support_sensor;
		for(Device.CmdStatus cmdTemp: deviceWaitToCopy.cmd_Status_list){
			CmdStatus copyCmd = new CmdStatus(cmdTemp);
			this.cmd_Status_list.add(copyCmd);
		}
		
		this.colorful_power_on_off_status = deviceWaitToCopy.colorful_power_on_off_status;
		
		//temperature sensor
		this.temperature_str = deviceWaitToCopy.temperature_str;
		this.temperature_scale = deviceWaitToCopy.temperature_scale;
		
		//humidity sensor
		this.humidity_str = deviceWaitToCopy.humidity_str;
		this.humidity_scale = deviceWaitToCopy.humidity_scale;
		
		//luminance sensor
		this.luminance_str = deviceWaitToCopy.luminance_str;
		this.luminance_scale = deviceWaitToCopy.luminance_scale;
		
		//CH4 sensor
		this.ch4_str = deviceWaitToCopy.ch4_str;
		this.ch4_scale = deviceWaitToCopy.ch4_scale;
		
		//wallcontroller
		this.wallcontroller_str = deviceWaitToCopy.wallcontroller_str;
		this.wallcontroller_scale = deviceWaitToCopy.wallcontroller_scale;

		//multichannel
		this.isMultiLevel = deviceWaitToCopy.isMultiLevel;
		this.isMulti = deviceWaitToCopy.isMulti;
		this.multi_status = deviceWaitToCopy.multi_status;
		this.multi_level_status = deviceWaitToCopy.multi_level_status;
		
		//Thermostat
		this.temperature_str_Thermostat = deviceWaitToCopy.temperature_str_Thermostat;
		this.temperature_scale_Thermostat = deviceWaitToCopy.temperature_scale_Thermostat;
		
		this.fanPower = deviceWaitToCopy.fanPower;
		this.airStatus = deviceWaitToCopy.airStatus;
		
	}
	
	/**
	 * The constructor decodes the report and may edit existing entries or node fields; only then
	 * is the shared remove flag checked. Those side effects stay even when the new entry is
	 * discarded.
	 */
	public void create_CmdStatus_obj(int cmdLen, int cmd_class, int cmd, byte[] parameters, int generic, int specific,int device_support_type, int routing_sensor_binary){
		
		CmdStatus cmdStatus = new CmdStatus(cmdLen, cmd_class, cmd, parameters, generic, specific,device_support_type,routing_sensor_binary);
		// When both node flags are true, they are cleared and the entry is not added; this branch
		// does not reset remove either.
		if(true == curtain_support && true == switch_support){
			curtain_support = false;
			switch_support = false;
		}else if(remove == false){
			Log.i("ZwaveTrace","cmd add of "+cmd_class);
			cmd_Status_list.add(cmdStatus);
		}else{
			// Resets the flag so the next report starts with remove false.
			remove = false;
		}
			
	}


	//fan
	public int fanPower;

	/**
	 * fanPower and airStatus hold parameters[0] of the last 0x44 and 0x40 report as a signed
	 * value, e.g. 0xFF becomes -1.
	 */
	public int airStatus;
	
	//Thermostat_temperature
	public String temperature_str_Thermostat = null;
	public String temperature_scale_Thermostat = null;

	/**
	 * Node flags set by matching 0x72 patterns; the entries carrying those reports are themselves
	 * dropped.
	 */
	public int support_irController = -1;
	public int isSceneControllerSupportCH8 = -1;
		
	/**
	 * Shared by every entry on the node, so the label reflects whichever report was decoded last.
	 */
	public String support_sensor;
	
	/**
	 * Integer.valueOf widens the signed byte; the report needs at least one byte.
	 */
	public void parseAirStatusData(byte[] pkt) {
		airStatus = Integer.valueOf(pkt[0]);	
	}
	
	public void parseFanData(byte[] pkt) {
		fanPower = Integer.valueOf(pkt[0]);	
	}
	
    /**
     * Returns the byte as 0 to 255, or 0 for a null array or an index out of range, so the meter
     * decoders never throw on short reports.
     */
    private static int byteAt(byte[] data, int index) {
        return (data != null && index >= 0 && index < data.length) ? (data[index] & 0xFF) : 0;
    }

    private static final String BYTE2HEX_TABLE = "0123456789ABCDEF";
    
    /**
     * The shift sign-extends a negative byte, but masking with 0x0F keeps each nibble. Example:
     * 0xA5 (-91) gives -6 & 0x0F = 10 for "A" and 5 for "5", so "A5".
     */
    public static String toHex(byte b) {
        return "" + BYTE2HEX_TABLE.charAt((b >> 4) & 0x0F) + BYTE2HEX_TABLE.charAt(b & 0x0F);
    }
}

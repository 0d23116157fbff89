/*
 * Holds one scene's schedule values and its event and action commands, and turns each command's
 * class number and parameter bytes into support flags, label text, a display value and an on/off
 * status. Commands arrive either copied from a Scene model, with no parsing, or through
 * create_event_action_obj, whose CmdStatus constructor looks up node and room rows in the
 * ZwaveShareData maps, runs parse_Parameters and then picks a sensor_type_value. Because CmdStatus
 * is an inner class, its parsing also writes into the enclosing object: support_sensor, remove,
 * the colour values, the multichannel arrays and the latest reading strings.
 * create_event_action_obj clears remove before each construction so that the flag describes only
 * the command just parsed. parse_Parameters either reads a command as it is or, with isContrary,
 * rewrites the bytes of switch-like classes to the opposite state.
 */
package com.cydenex.utility;

import android.util.Log;

import com.cydenex.redux.model.Scene;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An empty object is filled one command at a time through create_event_action_obj. Class 48 and
 * class 114 parsing read event_cmd_Status_list, so the order in which events are added can change
 * how later commands are classified.
 */
public class ZwaveSceneAllInfoData implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public String sceneName;
	public int sceneID;
	/**
	 * create_event_action_obj adds list entries without updating these counts.
	 */
	public int num_event;
	public int num_action;
	public int num_cmds;
	public int disable;
	public int scene_status;
	public int time_weekday_flag;
	public int schedule_method;
	public long start_time;
	public long end_time;
	
	/* Multi channel switch and multilevel switch states */
	public int isMulti;
	/**
	 * isMulti and isMultiLevel count class 96 endpoint reports. Each binary report of 0 or 0xFF
	 * for endpoints 1 to 7 adds one to isMulti, and each level report for those endpoints adds one
	 * to isMultiLevel.
	 */
	public int isMultiLevel;
	/**
	 * Indexed by endpoint number minus one, and class 96 parsing writes only indexes 0 to 6 of the
	 * 128. The Scene constructor replaces both arrays with the Scene's own array objects.
	 */
	public boolean multi_status[] = new boolean[128];
	public int multi_level_status[] = new int[128];
	/**
	 * Label of the most recently parsed sensor, shared by every command of this object. Each parse
	 * overwrites it, and notification_sensor appends whatever it holds, so a notification type
	 * with no matching case repeats the previous command's label.
	 */
	public String support_sensor;
	/**
	 * The four support_*_type fields start at -1. In this class only support_other_type is
	 * written, by class 96 parsing, to 1, 0 or -1.
	 */
	public int support_notification_type = -1;
	public int support_switch_type = -1;
	public int support_sensor_type = -1;
	public int support_other_type = -1;
	/**
	 * Set true when a class 48 command reports sensor type 1; nothing here resets it.
	 */
	public boolean alarm_switch = false;
	/**
	 * switch_support is set when class 37 parsing treats the device as a plain switch. When it and
	 * curtain_support are both true, create_event_action_obj clears both and does not list the
	 * command.
	 */
	public boolean curtain_support = false;
	public boolean switch_support = false;
	/**
	 * Colour components stay -1 until a class 51 command reports one; parsed values lie between 0
	 * and 255.
	 */
	public int is_Red = -1, is_Green = -1, is_Blue = -1;
	
	public int houseMode;
	
	/**
	 * Flag for the command currently being built. CmdStatus declares no field of this name, so
	 * every remove it writes lands here. create_event_action_obj clears it before construction and
	 * reads it afterwards.
	 */
	boolean remove = false;
	/**
	 * Set by the first class 51 command this object parses. Every later class 51 command then sets
	 * remove, so later colour commands are flagged for dropping.
	 */
	boolean color_increase = false;
	
	/**
	 * Both lists hold CmdStatus objects bound to this object; create_event_action_obj picks the
	 * list from its event_or_action argument.
	 */
	public ArrayList<CmdStatus> event_cmd_Status_list = new ArrayList<CmdStatus>();
	public ArrayList<CmdStatus> action_cmd_Status_list = new ArrayList<CmdStatus>();
	
	/**
	 * Lookup tables from ZwaveShareData.instance(), keyed by the decimal text of an id. Node rows
	 * are read as [0] name, [1] device_support_type, [2] routing flag, [3] generic, [4] specific
	 * and [5] 1 for wall switch or 2 for colour. Room rows hold three node ids at [1] to [3].
	 */
	ZwaveShareData z_share_data = ZwaveShareData.instance();
	
	/**
	 * Written by read-mode class 38 parsing with the level taken from the byte (0xFF counts as
	 * 100), and by the CmdStatus constructor with the status of a colour switch.
	 */
	public int colorful_power_on_off_status = 0;
	
	/**
	 * These hold the latest reading sensor_type saw for any command of this object. Each new
	 * temperature, humidity, luminance or CH4 reading replaces the previous value and unit.
	 */
	public String temperature_str = null;
	public String temperature_scale = null;
	public String humidity_str = null;
	public String humidity_scale = null;
	public String luminance_str = null;
	public String luminance_scale = null;
	public String ch4_str = null;
	public String ch4_scale = null;
	/**
	 * Written by parseThermostatData, and copied from the Scene by the Scene constructor.
	 */
	public String temperature_str_Thermostat = null;
	public String temperature_scale_Thermostat = null;
	
	/**
	 * Raw signed first parameter byte of the latest class 64 command (airStatus) or class 68
	 * command (fanPower).
	 */
	public int airStatus;
	public int fanPower;
	
	/**
	 * Leaves both lists empty, the multichannel arrays at 128 false or zero entries, and the outer
	 * support fields and colour values at -1.
	 */
	public ZwaveSceneAllInfoData(){
		
	}
	/**
	 * Copies stored values from a Scene without parsing. Each Scene.CmdStatus is wrapped in a new
	 * CmdStatus bound to this object, which keeps the flags and strings the Scene already holds.
	 * temperature_str takes the Scene's air temperature, and the other reading strings stay null.
	 */
	public ZwaveSceneAllInfoData(Scene inputScene){
		this.sceneName=inputScene.sceneName;
		this.sceneID=inputScene.sceneId;
		this.num_event=inputScene.numEvent;
		this.num_action=inputScene.numAction;
		this.disable=inputScene.disable;
		this.scene_status=inputScene.sceneStatus;
		this.time_weekday_flag=inputScene.timeWeekdayFlag;
		this.schedule_method=inputScene.scheduleMethod;
		this.start_time=inputScene.startTime;
		this.end_time=inputScene.endTime;
		this.isMulti=inputScene.isMulti;
		this.isMultiLevel=inputScene.isMultiLevel;
		// Array assignment shares the Scene's array objects, so multichannel updates made through
		// this object also change the Scene's arrays.
		this.multi_status=inputScene.multi_status;
		this.multi_level_status=inputScene.multi_level_status;
		this.temperature_str_Thermostat=inputScene.temperature_str_Thermostat;
		this.temperature_scale_Thermostat=inputScene.temperature_scale_Thermostat;
		this.airStatus=inputScene.airStatus;
		this.fanPower=inputScene.fanPower;
		this.temperature_str=inputScene.temperature_str_air;
		// EventCmdStatusList
		for(Scene.CmdStatus cmdTemp:inputScene.eventCmdStatusList){
			CmdStatus copyCmd= new CmdStatus(cmdTemp);
			this.event_cmd_Status_list.add(copyCmd);
		}
		// actionCmdStatusList
		for(Scene.CmdStatus cmdTemp:inputScene.actionCmdStatusList){
			CmdStatus copyCmd= new CmdStatus(cmdTemp);
			this.action_cmd_Status_list.add(copyCmd);
		}
	}
	
	/**
	 * Builds one command entry from raw values and files it. The CmdStatus constructor does the
	 * lookup and parsing and may set remove, curtain_support or switch_support, which this method
	 * reads right afterwards.
	 */
	public void create_event_action_obj(int room_id, int node_id, int and_or, int camera_value, int remain_sec, 
			int compare, int trigger_sec, int cmdLen, int cmd_class, int cmd, byte[] parameters, int event_or_action){
		// Cleared first so that only flags raised while parsing this command decide whether it is
		// listed; a true left over from an earlier command would otherwise count against this one.
		remove = false;
		CmdStatus cmdStatus = new CmdStatus(room_id, node_id, and_or, camera_value, remain_sec, compare, cmdLen, cmd_class, cmd, parameters);
		// A command that leaves both curtain_support and switch_support true is not listed, and
		// both flags are cleared for the next command.
		if(curtain_support && switch_support){
			curtain_support = false;
			switch_support = false;
		}else if(!remove || camera_value > 0 || room_id > 0){
			// 0 = event, otherwise action
			if(event_or_action == 0){
				// Reached when remove stayed false, or when camera_value or room_id is positive.
				// For example, a room entry with room_id 3 is listed even if parsing set remove.
				event_cmd_Status_list.add(cmdStatus);
				// The list size is printed to standard output after each add.
				System.out.println("eventCmdStatusList size= " + event_cmd_Status_list.size());
			}else{
				action_cmd_Status_list.add(cmdStatus);
				System.out.println("actionCmdStatusList siez= " + action_cmd_Status_list.size());
			}
		}
	}
	
	/**
	 * A non-static inner class, so each instance needs an enclosing ZwaveSceneAllInfoData (see
	 * createCmdStatusObj), and its parsing writes straight into that object's fields. Support
	 * flags use -1 for unset and 1 for set.
	 */
	public class CmdStatus implements Serializable{
		
		private static final long serialVersionUID = 1L;
		/**
		 * Defaults to -1; the raw-values constructor and the Scene copy both overwrite it.
		 */
		public int room_id = -1;
		public String room_name;
		public int node_id;
		public String node_name;

		public int and_or;
		public int camera_value;
		public int remain_sec;
		public int compare;
		public int trigger_sec;
		/**
		 * cmdLen is the parameter count. cmdLen_sensor is copied from it only by contrary class 48
		 * parsing of a length under 3; otherwise it stays 0, which picks sensor_type_value 128
		 * over 118 for a wired detector.
		 */
		public int cmdLen;
		public int cmdLen_sensor;
		public int cmd_class;
		public int cmd;
		public byte[] parameters;
		public int generic;
		public int specific;
		
		/**
		 * Label text built by appending a newline and a name at each parsing step.
		 * parseSensorScale replaces it instead of appending.
		 */
		public String parse_str = "";
		/**
		 * live_str and scale_str hold the display value and unit. Contrary parsing also reads
		 * scale_str to decide whether an entered temperature must be converted.
		 */
		public String live_str = "";
		public String scale_str = "";
		
		/**
		 * 1 for commands the user can drive, 0 for report-only sensors, and -1 when a class 96
		 * command carries a class other than 37, 38 or 50.
		 */
		public int isControllble;
		
		public int support_temperature = -1;
		public int support_luminance = -1;
		public int support_curtain = -1;
		public int support_switch = -1;
		public int support_multichannal_switch = -1;
		public int support_multilevel_switch = -1;
		public int support_smoke = -1;
		public int support_motion = -1;
		public int support_window_door = -1;
		public int support_alarm = -1;
		public int support_wall_switch = -1;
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
		/**
		 * Set when node row [5] is 2, or by class 51 and class 143 parsing.
		 */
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
		 * Chosen at the end of the raw-values constructor: 0 to 8 for the kinds checked first, 100
		 * to 128 for the sensor kinds after them, and -1 when no flag matched.
		 */
		public int sensor_type_value = 0;
		/**
		 * Both come from node rows [1] and [2]. parse_Parameters takes them as arguments instead
		 * of reading these fields.
		 */
		public int device_support_type=0;
		public int routing_sensor_binary = 0;
		public String sensor_compare_string;
		/**
		 * Its meaning depends on the class: 0 or 1 for off and on, a level up to 100 for class 38,
		 * a tone code 1 to 6 for the siren notification case, or an endpoint number for class 96
		 * binary reports.
		 */
		public int cmd_on_off_status;
		/**
		 * Value entered by the user. Contrary parsing writes it into the parameter bytes for
		 * classes 49, 67 and 148 when isCountInputValue is set, and always for class 91.
		 */
		public int dialog_setting_input_value = -1;
		/**
		 * Holds 0 or 1 and is compared with scale_str, so an entered value is converted only when
		 * the device unit differs from this setting.
		 */
		public int temperature_scale_is_Celsius = 0;
		public int support_buzzer = -1;
		public int support_meter = -1;
		public int support_thermostat = -1;
		public int support_setpoint_thermostat = -1;
		public int support_panic = -1;
		public int support_garage = -1;
		public int support_remote_control = -1;
		public int support_scene_control = -1;
		public int support_wall_controller = -1;
		public int support_multilevel_sensor=-1;
		/**
		 * Endpoint number of the latest class 96 level report, with 8 stored as 7.
		 */
		public int cmd_multi_status;
		
		@Override
		protected Object clone() throws CloneNotSupportedException {
			return super.clone();
		}
		public CmdStatus(){
			
		}
		
		/**
		 * Builds an entry from raw values and classifies it. It finds the node row (through the
		 * room when room_id is positive), copies the node's class and flags, parses the command,
		 * then picks sensor_type_value. When no node row is found it sets the outer remove.
		 */
		public CmdStatus(int room_id, int node_id, int and_or, int camera_value, int remain_sec, int compare, 
				int cmdLen, int cmd_class, int cmd, byte[] parameters){
			this.room_id = room_id;
			this.node_id = node_id;
			this.and_or = and_or;
			this.camera_value = camera_value;
			this.remain_sec = remain_sec;
			this.compare = compare;
			this.trigger_sec = trigger_sec;
			this.cmdLen = cmdLen;
			this.cmd_class = cmd_class;
			this.cmd = cmd;
			this.parameters = parameters;
			
			// The maps are keyed by the decimal text of the id, so room_id 3 looks up "3".
			String[] room_info = z_share_data.room_info_map.get(""+room_id);
			String[] node_info = z_share_data.node_info_map.get(""+node_id);
			// A known room replaces the node row with the row of the room's chosen sensor node. By
			// then scene_room_selete has already parsed the room's nodes into this entry, so their
			// flags and labels stay in place.
			if(room_id > 0 && room_info!= null){
				// generic, specific, device_support_type and routing_sensor_binary are still at
				// their defaults here, because the node row has not been read yet.
				int scene_room_selete = scene_room_selete( room_info,  generic,  specific, device_support_type,  routing_sensor_binary);
				// When no temperature, humidity or luminance flag was set, the id is 0 and the
				// lookup is for "0".
				node_info = z_share_data.node_info_map.get(""+scene_room_selete);
			}
			if( node_info != null ){
				node_name = node_info[0];
				// Integer.valueOf throws NumberFormatException for non-numeric cells, and the row
				// needs at least six entries.
				generic = Integer.valueOf(node_info[3]).intValue();
				specific = Integer.valueOf(node_info[4]).intValue();
				device_support_type=Integer.valueOf(node_info[1]).intValue();      //0=support ; 1 = not support
				routing_sensor_binary= Integer.valueOf(node_info[2]).intValue(); //0=not routing; 1 = support routing
				
				// Column 5 marks wall switches (1) or colour devices (2) before parsing, so these
				// flags count in the choice below.
				if(1 == Integer.valueOf(node_info[5]).intValue()){
					support_wall_switch = 1;
				}else if(2 == Integer.valueOf(node_info[5]).intValue()){
					support_colorful = 1;
				}
				
				// Parses in read mode with no input value, using this entry's cmd_class and
				// parameters.
				parse_Parameters( generic,  specific,  device_support_type, 
						routing_sensor_binary, false, false);
				
				
				// pick the sensor type value from the supported features
				if(1 == support_curtain){
					// The flags are checked in a fixed order and the first set flag wins. For
					// example, a node that is both a switch and a door lock gets 1.
					sensor_type_value = 0;
				}else if(1 == support_switch){
					sensor_type_value = 1;
					// A switch that also has the colour flag from node row [5] gets 4 instead of
					// 1.
					if(1 == support_colorful)
						sensor_type_value = 4;
				}else if(1 == support_colorful_switch){
					sensor_type_value = 2;
					// A colour switch also hands its status to the outer object and is flagged for
					// dropping, so it is listed only when camera_value or room_id is positive.
					ZwaveSceneAllInfoData.this.colorful_power_on_off_status = cmd_on_off_status;
					ZwaveSceneAllInfoData.this.remove = true;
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
					// cmdLen_sensor is set only by contrary class 48 parsing, so on this path it
					// is 0 and a wired detector gets 128.
					if(cmdLen_sensor < 3)
						sensor_type_value = 128;
					else
						sensor_type_value = 118;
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
				}else{
					// None of the listed flags is 1.
					sensor_type_value = -1;
				}
			}else{
				// No node row was found, so the outer remove is raised; CmdStatus has no field of
				// that name.
				remove = true;
			}
		}
		
		/**
		 * Copies stored values without parsing or map lookups, and parameters is the same array
		 * object as in the source. Fields not assigned here, such as room_name, node_name,
		 * trigger_sec and dialog_setting_input_value, keep their declared defaults.
		 */
		public CmdStatus(Scene.CmdStatus inputCmd){
			this.room_id=inputCmd.room_id;
			this.node_id=inputCmd.node_id;
			this.and_or=inputCmd.and_or;
			this.camera_value=inputCmd.camera_value;
			this.remain_sec=inputCmd.remain_sec;
			this.compare=inputCmd.compare;
			this.cmdLen=inputCmd.cmdLen;
			this.cmdLen_sensor=inputCmd.cmdLen_sensor;
			this.cmd_class=inputCmd.cmd_class;
			this.cmd=inputCmd.cmd;
			this.parameters=inputCmd.parameters;
			this.generic=inputCmd.generic;
			this.specific=inputCmd.specific;
			this.parse_str=inputCmd.parse_str;
			this.live_str=inputCmd.live_str;
			this.scale_str=inputCmd.scale_str;
			this.isControllble=inputCmd.isControllble;
			this.support_temperature=inputCmd.support_temperature;
			this.support_luminance=inputCmd.support_luminance;
			this.support_curtain=inputCmd.support_curtain;
			this.support_switch=inputCmd.support_switch;
			this.support_multichannal_switch=inputCmd.support_multichannal_switch;
			this.support_multilevel_switch=inputCmd.support_multilevel_switch;
			this.support_wall_controller=inputCmd.support_wall_controller;
			this.support_smoke=inputCmd.support_smoke;
			this.support_motion=inputCmd.support_motion;
			this.support_window_door=inputCmd.support_window_door;
			this.support_alarm=inputCmd.support_alarm;
			this.support_co=inputCmd.support_co;
			this.support_co2=inputCmd.support_co2;
			this.support_heat=inputCmd.support_heat;
			this.support_water=inputCmd.support_water;
			this.support_freeze=inputCmd.support_freeze;
			this.support_tamper=inputCmd.support_tamper;
			this.support_aux=inputCmd.support_aux;
			this.support_tilt=inputCmd.support_tilt;
			this.support_glass_break=inputCmd.support_glass_break;
			this.support_humidity=inputCmd.support_humidity;
			this.support_ch4=inputCmd.support_ch4;
			this.support_colorful=inputCmd.support_colorful;
			this.support_colorful_switch=inputCmd.support_colorful_switch;
			this.support_battery=inputCmd.support_battery;
			this.suppor_wired_door_window_detector=inputCmd.suppor_wired_door_window_detector;
			this.support_access_control=inputCmd.support_access_control;
			this.support_home_security=inputCmd.support_home_security;
			this.support_power_management=inputCmd.support_power_management;
			this.support_system=inputCmd.support_system;
			this.support_emergency=inputCmd.support_emergency;
			this.support_clock=inputCmd.support_clock;
			this.support_appiance=inputCmd.support_appiance;
			this.support_home_health=inputCmd.support_home_health;
			this.is_support_input=inputCmd.is_support_input;
			this.support_power_meter=inputCmd.support_power_meter;
			this.support_door_lock=inputCmd.support_door_lock;
			this.support_intrusion=inputCmd.support_intrusion;
			this.routing_sensor_binary=inputCmd.routing_sensor_binary;
			this.sensor_compare_string=inputCmd.sensor_compare_string;
			this.cmd_on_off_status=inputCmd.cmd_on_off_status;
			this.device_support_type=inputCmd.device_support_type;
			this.sensor_type_value=inputCmd.sensor_type_value;
			this.support_wall_switch=inputCmd.support_wall_switch;
			this.support_buzzer=inputCmd.support_buzzer;
			this.support_meter=inputCmd.support_meter;
			this.support_thermostat=inputCmd.support_thermostat;
			this.support_setpoint_thermostat=inputCmd.support_setpoint_thermostat;
			this.support_panic=inputCmd.support_panic;
			this.support_garage=inputCmd.support_garage;
			this.support_remote_control=inputCmd.support_remote_control;
			this.support_scene_control=inputCmd.support_scene_control;
		}
		
		/**
		 * Sets support flags from the device's generic and specific class, read from the arguments
		 * generic_v and specific_v. Only the listed
		 * pairs set anything, and some also append a label to parse_str.
		 */
		public void switch_multilevel_type(int generic_v, int specific_v){
			if(7 == generic_v){
				switch(specific_v){
				case 1:
					this.support_buzzer = 1;
					this.support_alarm = 1;
					break;
				}
			}if(16 == generic_v){
				switch(specific_v){
				case 0:
					this.support_switch = 1;
					this.parse_str += "\n Switch";
					break;
				case 5:
					this.support_buzzer = 1;
					this.support_alarm = 1;
					break;
				case 6:
					this.support_wall_switch = 1;
					break;
				}
			}else if(17 == generic_v){
				switch(specific_v){
				case 0:
					this.support_buzzer = 1;
					this.support_alarm = 1;
					this.support_multilevel_switch = 1;
					this.parse_str += "\n Siren";
					break;
				case 1:
					this.support_switch = 1;
					this.support_multilevel_switch = 1;
					this.parse_str += "\n Switch";
					break;
				case 2:
					this.support_colorful_switch = 1;
					this.parse_str += "\n Switch";
					break;
				case 4:
					// For example, generic 17 with specific 4 sets the switch and multilevel flags
					// and appends " Dimmer".
					this.support_switch = 1;
					this.support_multilevel_switch = 1;
					this.parse_str += "\n Dimmer";
					break;
				case 5:
				case 6:
				case 7:
					this.support_curtain = 1;
					this.parse_str += "\n Curtain";
					break;
				}
			}else if(9 == generic){
				switch(specific_v){
				case 1:
					this.support_curtain = 1;
					this.support_curtain = 1;
					this.parse_str += "\n Curtain";
					break;
				}
			}
		}
		
		/**
		 * Classifies this entry's command from cmd_class and the parameters field, appending to
		 * parse_str and setting flags here and on the enclosing object. With isContrary,
		 * switch-like classes write the opposite state into parameters and record that new state
		 * in cmd_on_off_status, and isCountInputValue also encodes dialog_setting_input_value into
		 * the bytes. The array must be long enough for the indexes each class reads, or
		 * ArrayIndexOutOfBoundsException is thrown. Classes not listed change nothing.
		 */
		public void parse_Parameters(int generic, int specific, int device_support_type, 
				int routing_sensor_binary, boolean isContrary, boolean isCountInputValue){
			if(isContrary){    //invert the command value and parse the live string
				switch(cmd_class){
				case 32:
					// In contrary mode a class 32 command is always dropped.
					remove = true;
					break;
				case 37:
					// Sets buzzer, alarm, switch or curtain flags from generic and specific before
					// the branches below read them.
					switch_multilevel_type(generic, specific);
					// Buzzer and alarm take the same path: a zero level becomes 0xFF with status
					// 1, and any other level becomes 0 with status 0.
					if(1 == this.support_buzzer){
						ZwaveSceneAllInfoData.this.support_sensor = "Siren";
						if(parameters[0] == 0){
							parameters[0] = (byte) 0xFF;
							
							parse_str += "\n" + ZwaveSceneAllInfoData.this.support_sensor;
							cmd_on_off_status = 1;
						}else{
							parameters[0] = 0;
							parse_str += "\n" + ZwaveSceneAllInfoData.this.support_sensor;
							cmd_on_off_status = 0;
						}
					}else if(1 == this.support_alarm){
						ZwaveSceneAllInfoData.this.support_sensor = "Siren";
						if(parameters[0] == 0){
							parameters[0] = (byte) 0xFF;
							
							parse_str += "\n" + ZwaveSceneAllInfoData.this.support_sensor;
							cmd_on_off_status = 1;
						}else{
							parameters[0] = 0;
							parse_str += "\n" + ZwaveSceneAllInfoData.this.support_sensor;
							cmd_on_off_status = 0;
						}
					}else if(1 == this.support_curtain){						
						ZwaveSceneAllInfoData.this.remove = true;
					}else{
						// Plain switch: 0 becomes 0xFF, and 1 to 0x7F or 0xFF become 0. As signed
						// bytes, 0x80 to 0xFE are negative and not -1, so they stay as they are
						// and the status is unchanged.
						this.support_switch = 1;
						ZwaveSceneAllInfoData.this.switch_support = true;
						if(parameters[0] == 0){
							parameters[0] = (byte) 0xFF;
							
							parse_str += "\n Switch";
							cmd_on_off_status = 1;
						}else if (((byte) 0xFF) == parameters[0] || parameters[0] > 0){
							parameters[0] = 0;
							
							parse_str += "\n Switch";
							cmd_on_off_status = 0;
						}
					}
					isControllble = 1;
					break;
				case 38:
					// Only generic 17 with specific 0 is toggled, between 0 and 99. Other dimmers
					// keep their byte and only gain a newline in parse_str.
					if(generic == 17){
						if(specific == 0){
							if(parameters[0] == 0){
								parameters[0] = 99;
								cmd_on_off_status = 1;
							}else{
								parameters[0] = 0;
								cmd_on_off_status = 0;
							}
						}
					}
					parse_str += "\n";
					isControllble = 1;
					break;
				case 48:					
					// The sensor mapping is the same as in read mode, but the state byte is not
					// flipped. A device_support_type of 1 drops the command here, while read mode
					// leaves it alone.
					if(1 != device_support_type){
						if(3 < cmdLen){
							// parameters[1] is the sensor type. For type 1, a generic/specific
							// pair that sets the alarm flag marks the command as a siren and drops
							// it.
							switch (parameters[1]) {
							case 1:
								ZwaveSceneAllInfoData.this.alarm_switch = true;
								switch_multilevel_type(generic, specific);
								if(1 == support_alarm){
									ZwaveSceneAllInfoData.this.support_sensor = "Siren";
									ZwaveSceneAllInfoData.this.remove = true;
								}else{
									ZwaveSceneAllInfoData.this.support_sensor = "General purpose";
								}
								break;
							case 2:	
								this.support_smoke = 1;
								ZwaveSceneAllInfoData.this.support_sensor = "Smoke";
								break;
							case 3:
								this.support_co = 1;
								ZwaveSceneAllInfoData.this.support_sensor = "CO";
								break;
							case 4:				
								this.support_co2 = 1;
								ZwaveSceneAllInfoData.this.support_sensor = "CO2";
								break;
							case 5:
								this.support_heat = 1;
								ZwaveSceneAllInfoData.this.support_sensor = "Heat";
								break;
							case 6:
								this.support_water = 1;
								ZwaveSceneAllInfoData.this.support_sensor = "Water";
								break;
							case 7:	
								this.support_freeze = 1;
								ZwaveSceneAllInfoData.this.support_sensor = "Freeze";
								break;						
							case 8:
								this.support_tamper = 1;
								ZwaveSceneAllInfoData.this.support_sensor = "Tamper";
								break;
							case 9:	
								this.support_aux = 1;
								ZwaveSceneAllInfoData.this.support_sensor = "Aux";
								break;						
							case 10:
								this.support_window_door = 1;
								ZwaveSceneAllInfoData.this.support_sensor = "Door/Window";
								break;								
							case 11:
								this.support_tilt = 1;
								ZwaveSceneAllInfoData.this.support_sensor = "Tilt";
								break;
							case 12:	
								this.support_motion = 1;
								ZwaveSceneAllInfoData.this.support_sensor = "Motion";
								break;						
							case 13:	
								this.support_glass_break = 1;
								ZwaveSceneAllInfoData.this.support_sensor = "Glass Break";
								break;
							}
							
							// A parameters[0] of 0 gives status 0 and 0xFF gives status 1; any
							// other value leaves parse_str and the status as they were.
							if(parameters[0] == 0){
								parse_str += "\n" + ZwaveSceneAllInfoData.this.support_sensor;
								cmd_on_off_status = 0;
							}else if (((byte) 0xFF) == parameters[0]){
								parse_str += "\n" + ZwaveSceneAllInfoData.this.support_sensor;
								cmd_on_off_status = 1;
							}
						}else{
							// Short commands: a length under 3 is remembered in cmdLen_sensor for
							// the choice between 118 and 128.
							if(cmdLen < 3){
								cmdLen_sensor = cmdLen;
							}
							if(1 == routing_sensor_binary){
								// A routing node's two-byte command is dropped. Longer ones become
								// a Common Sensor wired detector with idle or triggered text.
								if(cmdLen == 2){
									ZwaveSceneAllInfoData.this.remove = true;
								}else{
									if(parameters[0] == 0){					
										parse_str += "\nDevice idle";
										cmd_on_off_status = 0;
									}else if (((byte) 0xFF) == parameters[0]){
										parse_str += "\nDevice triggered";
										cmd_on_off_status = 1;
									}
									ZwaveSceneAllInfoData.this.support_sensor = "Common Sensor";
									this.suppor_wired_door_window_detector = 1;
								}
							}else if(cmdLen == 3){
								// A non-routing three-byte command counts as a wired detector only
								// for the one generic/specific pair checked here. Other lengths
								// are dropped.
								if(generic== 0xA1 && specific == 0x02){							
									this.suppor_wired_door_window_detector = 1;							
									parse_str += "\nSensor";
								}
							}else{
								ZwaveSceneAllInfoData.this.remove = true;
							}
						}
						isControllble = 0;
					}else{						
						ZwaveSceneAllInfoData.this.remove = true;
					}	
					break;
				case 49:
					// When parameters[0] is 1 and the device unit differs, the entered value is
					// first converted between units. It is then written into the value bytes, and
					// sensor_type below parses the new bytes back into live_str.
					if(isCountInputValue){
						int input_value = dialog_setting_input_value;
						if(1 == parameters[0]){
							// Entered in Fahrenheit for a Celsius device: 77 gives (77-32)*5/9.0 =
							// 25, which checks back to 77, so it stays 25. 70 gives 21, which
							// checks back to 69.8, truncated to 69; that is below 70, so it
							// becomes 22. An empty scale_str matches neither unit, so nothing is
							// converted.
							if(scale_str.equalsIgnoreCase("°C") && temperature_scale_is_Celsius == 0 ){
								input_value = (int)((input_value - 32)*5/9.0);
								int compare_value = (int)(((double)input_value*1.8) + 32);
								if(compare_value > dialog_setting_input_value)
									input_value = input_value-1;
								else if(compare_value < dialog_setting_input_value)
									input_value = input_value+1;
							}else if(scale_str.equalsIgnoreCase("°F") && 1== temperature_scale_is_Celsius ){
								// Entered in Celsius for a Fahrenheit device: 25 gives 77, which
								// checks back to 25. 21 gives 69.8, truncated to 69, which checks
								// back to 20; that is below 21, so it becomes 70.
								input_value = (int)(((double)input_value*1.8) + 32);
								int compare_value = (int)((input_value - 32)*5/9.0);								
								if(compare_value > dialog_setting_input_value)
									input_value = input_value-1;
								else if(compare_value < dialog_setting_input_value)
									input_value = input_value+1;
							}
						}
						// In header byte parameters[1], bits 7-5 are the precision and bits 2-0
						// the byte count. For 0x22 the precision is 1 and the size 2, so 25
						// becomes 250, hex "fa", padded to "00fa" and written as 0x00 and 0xFA.
						String bits_str = String.format("%8s", Integer.toBinaryString(parameters[1]&0xFF)).replace(' ', '0');
						int percision = Integer.valueOf(bits_str.substring(0, 3), 2);
						int size = Integer.valueOf(bits_str.substring(5, 8), 2);
						int value = input_value*(int)(Math.pow(10, percision));
						String value_hex_str = Integer.toHexString(value);
						int sub_len = 2*size - value_hex_str.length();
						if(sub_len > 0){
							for(int j = 0; j  < sub_len; j++){
								value_hex_str = "0"+value_hex_str;
							}
						}
						// Writes size bytes starting at parameters[2]. The scaled value must fit
						// in size bytes, because only the first 2*size hex digits are used.
						for(int j = 0; j  < size; j++){
							parameters[j+2] = (byte) Integer.parseInt(value_hex_str.substring(j*2, j*2+2), 16);
						}	
					}
					// Parses the bytes back so that live_str, scale_str and the outer reading
					// strings follow the entered value.
					sensor_type(parameters);
					isControllble = 0;
					break;
					
				case 50:{
					support_power_meter = 1;
					// In a meter report, parameters[0] holds scale bit 2 in bit 7, the rate type
					// in bits 6-5 and the meter type in bits 4-0. parameters[1] holds the
					// precision in bits 7-5, scale bits 1-0 in bits 4-3 and the value size in bits
					// 2-0.
					String convert = String.format("%8s", Integer.toBinaryString(parameters[0]&0xFF)).replace(' ', '0');
					String convert2 = String.format("%8s", Integer.toBinaryString(parameters[1]&0xFF)).replace(' ', '0');
					String scale_t1 = convert.substring(0, 1);
					String scale_t2 = convert2.substring(3, 5);
					scale_t1 = scale_t1+scale_t2;
					// For example, 0xA1 and 0x49 give scale "1"+"01" = 5, meter type 1, precision
					// 2 and size 1, so the unit is A.
					int scale = Integer.valueOf(scale_t1, 2);
    				int rate_type = Integer.valueOf(convert.substring(1, 3), 2);
    				int Meter_type = Integer.valueOf(convert.substring(3, 8), 2);
    				int precision = Integer.valueOf(convert2.substring(0, 3), 2);
    				int value_size = Integer.valueOf(convert2.substring(5, 8), 2);
    				int Delta_time = 0;
    				double Meter_Value = 0, Previous_Meter_value = 0;
    				// The value bytes are big-endian from parameters[2]: the first is shifted by
    				// (size-1)*8 bits and each next one by 8 bits fewer. A shifted byte with bit
    				// 31 set is a negative int, so it is printed as 32 binary digits and parsed
    				// with Long to keep it positive.
    				int shift = (value_size-1)*8;
    				double precision_convert = Math.pow(10, precision);
    				Log.i("devA","meter precision = "+precision);
    				for(int i = 2; i < value_size +2; i++){
    					String Value = String.format("%32s", Integer.toBinaryString((parameters[i]&0xFF)<<shift)).replace(' ', '0');
    					Meter_Value += Long.valueOf(Value, 2);
    					shift = shift-8;
    				}    				
    				
    				// Divides by 10^precision and rounds. Bytes 00 01 86 A0 with precision 2 give
    				// 100000/100 = 1000.0 and the integer 1000.
    				Meter_Value = Meter_Value/precision_convert;
    				int Meter_Value_integer = (int)Math.round(Meter_Value);
    				// Two delta-time bytes follow the value, and when they are not both zero a
    				// previous value of the same size follows them, so the array must reach those
    				// indexes.
    				String delta = String.format("%16s", Integer.toBinaryString((parameters[value_size+2]&0xFF)<<8)).replace(' ', '0');
					Delta_time += Integer.valueOf(delta, 2);
					delta = String.format("%16s", Integer.toBinaryString(parameters[value_size+2+1]&0xFF)).replace(' ', '0');
					Delta_time += Integer.valueOf(delta, 2);
					if(Delta_time != 0){
						shift = (value_size-1)*8;
	    				for(int i = value_size+2+2 ; i < value_size +2 +2+value_size; i++){
	    					String Value = String.format("%32s", Integer.toBinaryString((parameters[i]&0xFF)<<shift)).replace(' ', '0');
	    					Previous_Meter_value += Long.valueOf(Value, 2);
	    					shift = shift-8;
	    				}
	    				double Previous_Meter_value_d = Previous_Meter_value/precision_convert;
					}        				
    				// The rounded integer is the default display; the cases below may replace it.
    				this.live_str = String.valueOf(Meter_Value_integer);
    				
    				switch (Meter_type) {
    				case 1:
    					switch (scale) {
    					case 0:
    						this.scale_str = "kWh";
    						// kWh shows the unrounded quotient, so 1234 with precision 1 shows
    						// "123.4".
    						this.live_str = String.valueOf(Meter_Value);
    						break;
    					case 1:
    						this.scale_str = "kVAh";
    						break;
    					case 2:
    						this.scale_str = "W";
    						// Watt readings of four or more digits switch to kW rounded to one
    						// decimal: 1000 becomes 1.0, and 15360 becomes 15.4.
    						if(this.live_str.length() >= 4){
    							this.scale_str = "kW";
        						Meter_Value = Meter_Value_integer/1000.0;
        						this.live_str = String.valueOf(Math.round(Meter_Value*10)/10.0);
    						}
    						break;
    					case 3:
    						this.scale_str = "Pulse";
    						break;
    					case 4:
    						this.scale_str = "V";
    						break;
    					case 5:
    						this.scale_str = "A";
    						break;
    					case 6:
    						this.scale_str = "P.F";
    						break;
    					}
    					// Meter types other than 1 to 3 leave scale_str and parse_str unchanged
    					// but keep the integer live_str.
    					this.parse_str += "\nPower meter";
    					break;
    				case 2:
    					switch (scale) {
    					case 0:
    						this.scale_str = "C.M";
    						break;
    					case 1:
    						this.scale_str = "C.F";
    						break;
    					case 3:
    						this.scale_str = "Pulse";
    						break;
    					}
    					this.parse_str += "\nGas meter";
    					break;
    				case 3:
    					switch (scale) {
    					case 0:
    						this.scale_str = "C.M";
    						break;
    					case 1:
    						this.scale_str = "C.F";
    						break;
    					case 2:
    						this.scale_str = "US gallons";
    						break;
    					case 3:
    						this.scale_str = "Pulse";
    						break;
    					}
    					this.parse_str += "\nWater meter";  
    					break;
    				}
					this.isControllble = 0;
					break;
				}
					
				case 51:
					// color_increase lives on the enclosing object, so only the first colour
					// command of that object gains the Color Bulb label and the controllable flag.
					// Later ones are flagged for dropping.
					if(!color_increase){
						color_increase = true;
						support_colorful = 1;
						isControllble = 1;
						parse_str += "\nColor Bulb";
					}else{
						ZwaveSceneAllInfoData.this.remove = true;
					}
					
					// parameters[0] selects the component (2, 3 or 4) and parameters[1] gives its
					// value. %x prints a negative byte as its unsigned hex form, so 0xC8 yields
					// 200. Other component ids are ignored.
					switch(parameters[0]){
					case 0x02:{
	                    String R = String.format("0x%x", parameters[1]).replace("0x",  "");
	                    is_Red = Integer.parseInt(R, 16);
						break;
					}
					case 0x03:{
	                    String G = String.format("0x%x", parameters[1]).replace("0x",  "");
	                    is_Green = Integer.parseInt(G, 16);
						break;
					}
					case 0x04:{
	                    String B = String.format("0x%x", parameters[1]).replace("0x",  "");
	                    is_Blue = Integer.parseInt(B, 16);
						break;
					}
					}
					break;
					
				case 67:
					if(isCountInputValue){
						int input_value = dialog_setting_input_value;
						if(1 == parameters[0]){
							if(scale_str.equalsIgnoreCase("°C") && temperature_scale_is_Celsius == 0 ){
								input_value = (int)((input_value - 32)*5/9.0);
								int compare_value = (int)(((double)input_value*1.8) + 32);								
								if(compare_value > dialog_setting_input_value)
									input_value = input_value-1;
								else if(compare_value < dialog_setting_input_value)
									input_value = input_value+1;
							}else if(scale_str.equalsIgnoreCase("°F") && 1== temperature_scale_is_Celsius ){
								input_value = (int)(((double)input_value*1.8) + 32);
								int compare_value = (int)((input_value - 32)*5/9.0);								
								if(compare_value > dialog_setting_input_value)
									input_value = input_value-1;
								else if(compare_value < dialog_setting_input_value)
									input_value = input_value+1;
							}
						}
						String bits_str = String.format("%8s", Integer.toBinaryString(parameters[1]&0xFF)).replace(' ', '0');
						int percision = Integer.valueOf(bits_str.substring(0, 3), 2);
						int size = Integer.valueOf(bits_str.substring(5, 8), 2);
						int value = input_value*(int)(Math.pow(10, percision));
						String value_hex_str = Integer.toHexString(value);
						int sub_len = 2*size - value_hex_str.length();
						if(sub_len > 0){
							for(int j = 0; j  < sub_len; j++){
								value_hex_str = "0"+value_hex_str;
							}
						}
						for(int j = 0; j  < size; j++){
							parameters[j+2] = (byte) Integer.parseInt(value_hex_str.substring(j*2, j*2+2), 16);
						}	
					}
					sensor_multilevel_type(generic, specific);
					parseThermostatData(parameters);
					isControllble = 0;
					break;
					
				case 91:
					support_scene_control = 1;
					support_wall_controller = -1;
					// The entered value is cast to a byte, which keeps its low 8 bits, and
					// live_str shows it as a signed byte, so 200 reads back as -56. The wall
					// controller flag is cleared.
					parameters[2] = (byte) dialog_setting_input_value;
					this.live_str = String.valueOf(parameters[2]);
					break;
					
				case 98:
					this.support_door_lock = 1;
					isControllble = 1;
					parse_str += "\nDoor Lock";
					// The door lock toggles between 0 and 1; any non-zero byte counts as locked
					// and becomes 0.
					if(parameters[0] == 0){
						parameters[0] = (byte) 0x01;

						this.cmd_on_off_status = 1;
						Log.i("devA","Door Lock is locked !");
					}else{
						parameters[0] = 0;
						
						this.cmd_on_off_status = 0;
						Log.i("devA","Door Lock is unlocked !");
					}
					break;
					
				case 102:
					// Barrier: 0 becomes 0xFF with status 1, and anything else becomes 0 with
					// status 0.
					checkBarrierOperator( generic,  specific);					
					if(parameters[0] == 0){
						parameters[0] = (byte) 0xFF;
						cmd_on_off_status = 1;
					}else{
						parameters[0] = 0;
						cmd_on_off_status = 0;
					}
					isControllble = 1;
					break;
					
				case 113:
					// Longer notification commands go to notification_sensor, which for some types
					// flips byte 3 or 5 in this same array.
					if(4 < cmdLen){
						this.notification_sensor(parameters, isContrary);
						isControllble = 0;
					}else{
						if(4 == cmdLen && 1 == routing_sensor_binary){		
							// parameters[0] of 0 has no break, so it continues into the case 1
							// checks: 0 followed by 0 or 17 is dropped.
							switch(parameters[0]){							
							case 0:
								if(parameters[1] == 0){									
									ZwaveSceneAllInfoData.this.remove = true;
								}
							case 1:
								if(1 == parameters[1]){									
									
								}
								if(17 == parameters[1]){									
									ZwaveSceneAllInfoData.this.remove = true;
								}
								break;
							case 3:
								// The tamper byte parameters[1] toggles: 1 becomes 0 with status
								// 0, and anything else becomes 1 with status 1.
								this.support_tamper = 1;
								ZwaveSceneAllInfoData.this.support_sensor = "Tamper";
								if(1 == parameters[1]){
									
									parameters[1] = 0;
									cmd_on_off_status = 0;
								}else{
									parameters[1] = 1;
									cmd_on_off_status = 1;
								}
								break;
							}
							isControllble = 0;
						}else if(4 == cmdLen && routing_sensor_binary == 0){							
							ZwaveSceneAllInfoData.this.remove = true;
						}else{
							ZwaveSceneAllInfoData.this.remove = true;
						}
					}		
					break;
					
				case 128:	
					// The battery level is the signed byte parameters[0] shown with a percent
					// unit; no byte is flipped.
					support_battery = 1;
					this.is_support_input = 1;
					this.live_str = String.valueOf(parameters[0]);	
					this.scale_str = "%";
					parse_str += "\nBattery";
					sensor_compare_string = "Battery";
					break;	
					
				case 148:
					support_scene_control = 1;
					
					// The entered value is written to parameters[5] only when isCountInputValue is
					// set, and compare is then reset to 0.
					if(isCountInputValue){
						parameters[5] = (byte) dialog_setting_input_value;
						this.live_str = String.valueOf(parameters[5]);
						this.compare = 0;
					}
					isControllble = 0;
					break;
					
				case 156:
					// parameters[1] picks the alarm kind. For kinds 1 to 5, parameters[2] toggles
					// between 0 and 1 and the new value becomes the status. Kind 0 only sets the
					// label.
					switch(parameters[1]){
					case 0:
						ZwaveSceneAllInfoData.this.support_sensor = "Grneral Propose Alarm";
						break;
					case 1:
						this.support_smoke = 1;
						ZwaveSceneAllInfoData.this.support_sensor = "Smoke";
						if(parameters[2] == 0){
							parameters[2] = 1;
							cmd_on_off_status = 1;
						}else{
							parameters[2] = 0;
							cmd_on_off_status = 0;
						}
						break;
					case 2:
						this.support_co = 1;
						ZwaveSceneAllInfoData.this.support_sensor = "CO";
						if(parameters[2] == 0){
							parameters[2] = 1;
							cmd_on_off_status = 1;
						}else{
							parameters[2] = 0;
							cmd_on_off_status = 0;
						}
						break;
					case 3:
						this.support_co2 = 1;
						ZwaveSceneAllInfoData.this.support_sensor = "CO2";
						if(parameters[2] == 0){
							parameters[2] = 1;
							cmd_on_off_status = 1;
						}else{
							parameters[2] = 0;
							cmd_on_off_status = 0;
						}
						break;
					case 4:
						this.support_heat = 1;
						ZwaveSceneAllInfoData.this.support_sensor = "Heat";
						if(parameters[2] == 0){
							parameters[2] = 1;
							cmd_on_off_status = 1;
						}else{
							parameters[2] = 0;
							cmd_on_off_status = 0;
						}
						break;
					case 5:
						this.support_water = 1;
						ZwaveSceneAllInfoData.this.support_sensor = "Water";
						if(parameters[2] == 0){
							parameters[2] = 1;
							cmd_on_off_status = 1;
						}else{
							parameters[2] = 0;
							cmd_on_off_status = 0;
						}
						break;
					}
					isControllble = 0;
					break;
				}		
			}else{    //parse the command value as it is
				switch(cmd_class){
					case 32:
						// manufacturer_specific decides removal: it returns true unless the
						// generic/specific pair is one of the two it accepts.
						remove = manufacturer_specific( generic,  specific);
						break;
					case 37:
						Log.i("devB ", "parameters[0] = " + (int) parameters[0]);
						switch_multilevel_type(generic, specific);
						// In switch_multilevel_type every pair that sets buzzer also sets alarm,
						// so checking alarm alone covers sirens here.
						if(1 == this.support_alarm){
							ZwaveSceneAllInfoData.this.support_sensor = "Siren";
							if(parameters[0] == 0){
								parse_str += "\n" + ZwaveSceneAllInfoData.this.support_sensor;
								cmd_on_off_status = 0;
							}else{
								parse_str += "\n" + ZwaveSceneAllInfoData.this.support_sensor;
								cmd_on_off_status = 1;
							}
						}else if(1 == this.support_curtain){
							ZwaveSceneAllInfoData.this.remove = true;
						}else{
							this.support_switch = 1;
							ZwaveSceneAllInfoData.this.switch_support = true;
							// Reads the state without changing bytes: 0 is off, and 0xFF or 1 to
							// 0x7F is on. 0x80 to 0xFE match neither and leave the status
							// unchanged.
							if(parameters[0] == 0){
								parse_str += "\n Switch";
								cmd_on_off_status = 0;
							}else if (((byte) 0xFF) == parameters[0] || parameters[0] > 0){
								parse_str += "\n Switch";
								cmd_on_off_status = 1;
							}
						}
						isControllble = 1;
						break;
					case 38:
						switch_multilevel_type(generic, specific);
						// Level byte: 0 is off, 0xFF is stored as 100, and other bytes keep their
						// signed value, so 0x32 gives 50. Non-zero levels are also copied to the
						// outer colorful_power_on_off_status.
						if(parameters[0] == 0){
							parse_str += "\n";
							cmd_on_off_status = 0;
						}else{
							parse_str += "\n";
							if(((byte) 0xFF) == parameters[0]){
								cmd_on_off_status = 100;
							}else{
								cmd_on_off_status = parameters[0];
							}
							ZwaveSceneAllInfoData.this.colorful_power_on_off_status = cmd_on_off_status;
						}
						isControllble = 1;
						break;
					case 48:
						// Unlike contrary mode, a device_support_type of 1 here neither parses nor
						// drops the command.
						if(1 != device_support_type){
							if(3 < cmdLen){
								switch (parameters[1]) {
								case 1:
									ZwaveSceneAllInfoData.this.alarm_switch = true;
									switch_multilevel_type(generic, specific);
									if(1 == support_alarm){
										ZwaveSceneAllInfoData.this.support_sensor = "Siren";
										ZwaveSceneAllInfoData.this.remove = true;
									}else{
										ZwaveSceneAllInfoData.this.support_sensor = "General purpose";
									}
									break;
								case 2:	
									this.support_smoke = 1;
									ZwaveSceneAllInfoData.this.support_sensor = "Smoke";
									// drop it when the first notification event already reports smoke
									for(CmdStatus cmdStatus : ZwaveSceneAllInfoData.this.event_cmd_Status_list){
										if(cmdStatus.cmd_class == 113){
											if(1 == cmdStatus.support_smoke){
												this.support_smoke = 0;
												ZwaveSceneAllInfoData.this.remove = true;
											}
											break;
										}
									}
									break;
								case 3:
									this.support_co = 1;
									ZwaveSceneAllInfoData.this.support_sensor = "CO";
									break;
								case 4:				
									this.support_co2 = 1;
									ZwaveSceneAllInfoData.this.support_sensor = "CO2";
									break;
								case 5:
									this.support_heat = 1;
									ZwaveSceneAllInfoData.this.support_sensor = "Heat";
									break;
								case 6:
									this.support_water = 1;
									ZwaveSceneAllInfoData.this.support_sensor = "Water";
									break;
								case 7:	
									this.support_freeze = 1;
									ZwaveSceneAllInfoData.this.support_sensor = "Freeze";
									break;						
								case 8:
									this.support_tamper = 1;
									ZwaveSceneAllInfoData.this.support_sensor = "Tamper";
									break;
								case 9:	
									this.support_aux = 1;
									ZwaveSceneAllInfoData.this.support_sensor = "Aux";
									break;						
								case 10:
									this.support_window_door = 1;
									ZwaveSceneAllInfoData.this.support_sensor = "Door/Window";
									break;								
								case 11:
									this.support_tilt = 1;
									ZwaveSceneAllInfoData.this.support_sensor = "Tilt";
									break;
								case 12:	
									this.support_motion = 1;
									ZwaveSceneAllInfoData.this.support_sensor = "Motion";
									break;						
								case 13:	
									this.support_glass_break = 1;
									ZwaveSceneAllInfoData.this.support_sensor = "Glass Break";
									break;
								}
								
								if(parameters[0] == 0){
									parse_str += "\n" + ZwaveSceneAllInfoData.this.support_sensor;
									cmd_on_off_status = 0;
								}else if (((byte) 0xFF) == parameters[0]){
									parse_str += "\n" + ZwaveSceneAllInfoData.this.support_sensor;
									cmd_on_off_status = 1;
								}
							}else if(parameters[0] == 0){
								// Commands of length 3 or less only get idle or triggered text
								// from parameters[0], without the routing and length checks of
								// contrary mode.
								parse_str += "\nDevice idle";
								cmd_on_off_status = 0;
							}else if (((byte) 0xFF) == parameters[0]){
								parse_str += "\nDevice triggered";
								cmd_on_off_status = 1;
							}
							isControllble = 0;
						}
						break;
					case 49:
						// Reads the multilevel sensor report as it is; no input value is written.
						sensor_type(parameters);
						isControllble = 0;
						break;
					case 50:{
						support_power_meter = 1;
						// Decodes the meter the same way as contrary mode; no parameter byte is
						// written.
						String convert = String.format("%8s", Integer.toBinaryString(parameters[0]&0xFF)).replace(' ', '0');
						String convert2 = String.format("%8s", Integer.toBinaryString(parameters[1]&0xFF)).replace(' ', '0');
						String scale_t1 = convert.substring(0, 1);
						String scale_t2 = convert2.substring(3, 5);
						scale_t1 = scale_t1+scale_t2;
						int scale = Integer.valueOf(scale_t1, 2);
						int rate_type = Integer.valueOf(convert.substring(1, 3), 2);
						int Meter_type = Integer.valueOf(convert.substring(3, 8), 2);
						int precision = Integer.valueOf(convert2.substring(0, 3), 2);
						int value_size = Integer.valueOf(convert2.substring(5, 8), 2);
						int Delta_time = 0;
						double Meter_Value = 0, Previous_Meter_value = 0;
						int shift = (value_size-1)*8;
						double precision_convert = Math.pow(10, precision);
						for(int i = 2; i < value_size +2; i++){
							String Value = String.format("%32s", Integer.toBinaryString((parameters[i]&0xFF)<<shift)).replace(' ', '0');
							Meter_Value += Long.valueOf(Value, 2);
							shift = shift-8;
						}
						
						Meter_Value = Meter_Value/precision_convert;
						int Meter_Value_integer = (int)Math.round(Meter_Value);
						String delta = String.format("%16s", Integer.toBinaryString((parameters[value_size+2]&0xFF)<<8)).replace(' ', '0');
						Delta_time += Integer.valueOf(delta, 2);
						delta = String.format("%16s", Integer.toBinaryString(parameters[value_size+2+1]&0xFF)).replace(' ', '0');
						Delta_time += Integer.valueOf(delta, 2);
						if(Delta_time != 0){
							shift = (value_size-1)*8;
							for(int i = value_size+2+2 ; i < value_size +2 +2+value_size; i++){
								String Value = String.format("%32s", Integer.toBinaryString((parameters[i]&0xFF)<<shift)).replace(' ', '0');
								Previous_Meter_value += Long.valueOf(Value, 2);
								shift = shift-8;
							}
							double Previous_Meter_value_d = Previous_Meter_value/precision_convert;
						}
						this.live_str = String.valueOf(Meter_Value_integer);
						
						switch (Meter_type) {
						case 1:
							switch (scale) {
							case 0:
								this.scale_str = "kWh";
								this.live_str = String.valueOf(Meter_Value);
								break;
							case 1:
								this.scale_str = "kVAh";
								break;
							case 2:
								this.scale_str = "W";
								if(this.live_str.length() >= 4){
									this.scale_str = "kW";
									Meter_Value = Meter_Value_integer/1000.0;
									this.live_str = String.valueOf(Math.round(Meter_Value*10)/10.0);
								}
								break;
							case 3:
								this.scale_str = "Pulse";
								break;
							case 4:
								this.scale_str = "V";
								break;
							case 5:
								this.scale_str = "A";
								break;
							case 6:
								this.scale_str = "P.F";
								break;
							}
							this.parse_str += "\nPower meter";
							break;
						case 2:
							switch (scale) {
							case 0:
								this.scale_str = "C.M";
								break;
							case 1:
								this.scale_str = "C.F";
								break;
							case 3:
								this.scale_str = "Pulse";
								break;
							}
							this.parse_str += "\nGas meter";
							break;
						case 3:
							switch (scale) {
							case 0:
								this.scale_str = "C.M";
								break;
							case 1:
								this.scale_str = "C.F";
								break;
							case 2:
								this.scale_str = "US gallons";
								break;
							case 3:
								this.scale_str = "Pulse";
								break;
							}
							this.parse_str += "\nWater meter";  
							break;
						}
						this.isControllble = 0;
						break;
					}
					case 51:
						if(!color_increase){
							color_increase = true;
							support_colorful = 1;
							isControllble = 1;
							parse_str += "\nColor Bulb";
						}else{
							ZwaveSceneAllInfoData.this.remove = true;
						}
						
						switch(parameters[0]){
						case 0x02:{
							String R = String.format("0x%x", parameters[1]).replace("0x",  "");
							is_Red = Integer.parseInt(R, 16);
							break;
						}
						case 0x03:{
							String G = String.format("0x%x", parameters[1]).replace("0x",  "");
							is_Green = Integer.parseInt(G, 16);
							break;
						}
						case 0x04:{
							String B = String.format("0x%x", parameters[1]).replace("0x",  "");
							is_Blue = Integer.parseInt(B, 16);
							break;
						}
						}
						break;
					case 64:
						sensor_multilevel_type(generic, specific);
						// Stores the raw first byte on the outer object after the thermostat flags
						// are set.
						ZwaveSceneAllInfoData.this.airStatus = parameters[0];
						isControllble = 1;
						break;
					case 67:
						// Thermostat setpoint: sets flags from generic and specific, then puts the
						// value into live_str and the outer thermostat strings.
						Log.i("devC", "COMMAND_CLASS_THERMOSTAT_SETPOINT_V3 = 0x"+parameters[0]+", genic ="+generic+", specific = "+ specific);
						sensor_multilevel_type(generic, specific);
						parseThermostatData(parameters);
						isControllble = 1;
						break;
					case 68:
						sensor_multilevel_type(generic, specific);
						ZwaveSceneAllInfoData.this.fanPower = parameters[0];
						isControllble = 1;
						break;
					case 91:
						support_scene_control = 1;
						this.live_str = String.valueOf(parameters[2]);
						break;
					case 96:
						// parameters[3] of 3 is handled before the generic checks. The command
						// becomes a controllable multichannel entry that is on when parameters[4]
						// is negative, as 0xFF is, and off for 0x00 to 0x7F.
						if(parameters[3] == 3){
							ZwaveSceneAllInfoData.this.support_other_type = 1;
							support_multichannal_switch = 1;
							isControllble = 1;
							ZwaveSceneAllInfoData.this.support_sensor = "Multi channel";
							
							if(parameters[4] < 0){
								cmd_on_off_status = 1;
							}else{
								cmd_on_off_status = 0;
							}
							break;
						}
						// Generic 16 with specific 0 or 1 is treated as a multichannel switch.
						// Other devices reach the block below only if an earlier parse of this
						// entry already set support_multichannal_switch.
						if(16 == generic && (1 == specific || specific == 0)){
							this.support_switch = 1;
							ZwaveSceneAllInfoData.this.support_other_type = 1;
							support_multichannal_switch = 1;
						}
		
						if(1 == support_multichannal_switch){				
							ZwaveSceneAllInfoData.this.support_sensor = "Multi channel";
							
							// parameters[2] names the carried class: 37 for a binary state, 38 for
							// a level, or 50 for meter data handled by parseMultiMeterData.
							// parameters[0] is the endpoint and parameters[4] the value.
							if(parameters[2] == 37){
	
								this.isControllble = 1;
								
								Byte temp = parameters[0];
								// The endpoint is parsed from the byte's signed text, so a byte
								// above 0x7F gives a negative number and skips the updates below.
								this.cmd_on_off_status = Integer.parseInt(temp.toString());
								
								// Endpoints 1 to 7 record on or off in multi_status[endpoint-1]
								// and add one to isMulti; a value other than 0 or 0xFF records
								// nothing. Endpoint 3 with 0xFF, for instance, sets
								// multi_status[2] to true.
								if(this.cmd_on_off_status < 8 && this.cmd_on_off_status > 0 && 37 == parameters[2]){
									if(parameters[4] == 0){
										ZwaveSceneAllInfoData.this.multi_status[this.cmd_on_off_status-1] = false;
										ZwaveSceneAllInfoData.this.isMulti = ZwaveSceneAllInfoData.this.isMulti + 1;
									}else if (((byte) 0xFF) == parameters[4]){
										ZwaveSceneAllInfoData.this.multi_status[this.cmd_on_off_status-1] = true;
										ZwaveSceneAllInfoData.this.isMulti = ZwaveSceneAllInfoData.this.isMulti + 1;
									}
								}
								// Endpoint 8 is stored as 7 in cmd_on_off_status after the array
								// step, which it skipped.
								if(this.cmd_on_off_status == 8){
									this.cmd_on_off_status = 7;
								}
							}else if(parameters[2] == 38){
	
								this.isControllble = 1;
								
								Byte temp = parameters[0];
								this.cmd_multi_status = Integer.parseInt(temp.toString());
	
							    // Endpoints 1 to 7 store the signed level in
							    // multi_level_status[endpoint-1] and add one to isMultiLevel.
							    if(this.cmd_multi_status < 8 && this.cmd_multi_status > 0 && 38 == parameters[2]){
							    	ZwaveSceneAllInfoData.this.multi_level_status[this.cmd_multi_status-1] = (int)parameters[4];
							    	ZwaveSceneAllInfoData.this.isMultiLevel = ZwaveSceneAllInfoData.this.isMultiLevel + 1;
							    }
							    if(this.cmd_multi_status == 8){
							    	this.cmd_multi_status = 7;
								}
							    
							}else if(parameters[2] == 50){
								
								// A carried meter report turns the entry into a report-only power
								// meter and clears the switch flags before the meter bytes are
								// parsed.
								this.support_switch = 0;
								ZwaveSceneAllInfoData.this.support_other_type = 0;
								this.support_multichannal_switch = 0;
								this.is_support_input = 1;
								this.support_power_meter = 1;
								this.isControllble = 0;
								parseMultiMeterData(parameters);
								
							}
						}
						
						// Any other carried class marks the entry as neither controllable nor a
						// multichannel switch, whether or not the checks above ran.
						if(parameters[2] != 37 && parameters[2] != 38 && parameters[2] != 50){
							this.isControllble = -1;
							this.support_switch = -1;
							ZwaveSceneAllInfoData.this.support_other_type = -1;
							this.support_multichannal_switch = -1;
						}
						break;
					case 98:
						// The door lock state is read as it is: 0 is unlocked, and any other byte
						// is locked.
						this.support_door_lock = 1;
						isControllble = 1;
						parse_str += "\nDoor Lock";
						if(parameters[0] == 0){
							this.cmd_on_off_status = 0;
							Log.i("devA","Door Lock is unlocked !");
						}else{
							this.cmd_on_off_status = 1;
							Log.i("devA","Door Lock is locked !");
						}
						break;
					case 102:
						// The barrier is read as it is: 0 gives status 0, and any other byte gives
						// 1.
						checkBarrierOperator( generic,  specific);
						if(parameters[0] == 0){
							cmd_on_off_status = 0;
						}else{
							cmd_on_off_status = 1;
						}
						isControllble = 1;
						break;
					case 113:
						if(4 < cmdLen){
							this.notification_sensor(parameters, isContrary);
							isControllble = 0;
							// A notification whose first four bytes are all zero stays
							// controllable; notification_sensor reads the same all-zero pattern as
							// a siren tone choice.
							if(parameters[0] == 0 && parameters[1] == 0 && parameters[2] == 0 && parameters[3] == 0){
								isControllble = 1;
							}
						}else{
							if(4 == cmdLen && 1 == routing_sensor_binary){
								// Case 0 falls through into case 1 here too. Tamper reads a
								// parameters[1] of 1 as status 1 without changing the byte.
								switch(parameters[0]){
								case 0:
									if(parameters[1] == 0){
										ZwaveSceneAllInfoData.this.remove = true;
									}
								case 1:
									if(1 == parameters[1]){
										
									}
									if(17 == parameters[1]){
										ZwaveSceneAllInfoData.this.remove = true;
									}
									break;
								case 3:
									this.support_tamper = 1;
									ZwaveSceneAllInfoData.this.support_sensor = "Tamper";
									if(1 == parameters[1]){
										cmd_on_off_status = 1;
									}else{
										cmd_on_off_status = 0;
									}
									break;
								}
								isControllble = 0;
							}else if(4 == cmdLen && routing_sensor_binary == 0){
								ZwaveSceneAllInfoData.this.remove = true;
							}else{
								ZwaveSceneAllInfoData.this.remove = true;
							}
						}
						break;
					case 114:
						// Compares the first six bytes with fixed patterns, so the array needs at
						// least six entries. The first pattern marks this command as a wall
						// switch.
						if(1 == parameters[0] && 60 == parameters[1] && parameters[2] == 0 && 1 == parameters[3]
								&& parameters[4] == 0 && (3 == parameters[5] || 18 == parameters[5])){
							support_wall_switch = 1;
						}else if(parameters[0] == 0 && -124 == parameters[1] && 3 == parameters[2]
								&& 19 == parameters[3] && 1 == parameters[4] && 11 == parameters[5]){
							// mark the multilevel switch events of this device as a siren
							int index = 0;
							// index follows the loop position. Each class 38 event gains the
							// siren, buzzer, alarm, system and access-control flags and the Siren
							// label, is made controllable and is stored back at its own slot. The
							// present command is then dropped.
							for(CmdStatus cmdStatus : ZwaveSceneAllInfoData.this.event_cmd_Status_list){
								if(cmdStatus.cmd_class == 38){
									cmdStatus.support_system = 1;
									cmdStatus.support_buzzer = 1;
									cmdStatus.support_alarm = 1;
									cmdStatus.support_access_control = 1;
									cmdStatus.parse_str += "\n Siren";
									cmdStatus.parameters = ZwaveSceneAllInfoData.this.event_cmd_Status_list.get(index).parameters;
									cmdStatus.isControllble = 1;
									ZwaveSceneAllInfoData.this.event_cmd_Status_list.set(index, cmdStatus);
								}
								index++;
							}
							ZwaveSceneAllInfoData.this.remove = true;
						}else if(parameters[0] == 0 && parameters[1] == -122 && parameters[2] == 0
								&& parameters[3] == 1 && parameters[4] == 0 && parameters[5] == 3){
							// These two patterns set flags through manufacturer_specific, using
							// generic and specific.
							manufacturer_specific(generic, specific);
						}else if(parameters[0] == 0 && parameters[1] == -122 && parameters[2] == 0
								&& parameters[3] == 1 && parameters[4] == 0 && parameters[5] == 38){
							manufacturer_specific(generic, specific);
						}
						// Class 114 commands are report-only, whichever pattern matched.
						isControllble = 0;
						break;
					case 128:
						support_battery = 1;
						this.is_support_input = 1;
						this.live_str = String.valueOf(parameters[0]);
						this.scale_str = "%";
						parse_str += "\nBattery";
						sensor_compare_string = "Battery";
						break;
					case 143:
						// When parameters[2] is 51, the entry becomes a colour switch whose status
						// is parameters[18], so such commands must carry at least 19 bytes.
						if(parameters[2] == 51){
							this.support_switch = 1;
							this.support_multilevel_switch = 1;
							this.support_colorful = 1;
							cmd_on_off_status = parameters[18];
						}
						isControllble = 1;
						break;
					case 148:
						support_scene_control = 1;
						this.live_str = String.valueOf(parameters[5]);
						break;
					case 156:
						// Handles the same alarm kinds as contrary mode, reading parameters[2] as
						// 0 for off and anything else for on without changing it.
						switch(parameters[1]){
						case 0:
							ZwaveSceneAllInfoData.this.support_sensor = "Grneral Propose Alarm";
							break;
						case 1:
							this.support_smoke = 1;
							ZwaveSceneAllInfoData.this.support_sensor = "Smoke";
							if(parameters[2] == 0){
								cmd_on_off_status = 0;
							}else{
								cmd_on_off_status = 1;
							}
							break;
						case 2:
							this.support_co = 1;
							ZwaveSceneAllInfoData.this.support_sensor = "CO";
							if(parameters[2] == 0){
								cmd_on_off_status = 0;
							}else{
								cmd_on_off_status = 1;
							}
							break;
						case 3:
							this.support_co2 = 1;
							ZwaveSceneAllInfoData.this.support_sensor = "CO2";
							if(parameters[2] == 0){
								cmd_on_off_status = 0;
							}else{
								cmd_on_off_status = 1;
							}
							break;
						case 4:
							this.support_heat = 1;
							ZwaveSceneAllInfoData.this.support_sensor = "Heat";
							if(parameters[2] == 0){
								cmd_on_off_status = 0;
							}else{
								cmd_on_off_status = 1;
							}
							break;
						case 5:
							this.support_water = 1;
							ZwaveSceneAllInfoData.this.support_sensor = "Water";
							if(parameters[2] == 0){
								cmd_on_off_status = 0;
							}else{
								cmd_on_off_status = 1;
							}
							break;
						}
						isControllble = 0;
						break;
				}	
			}
		}
		
		/**
		 * Only generic 64 with specific 7 sets the garage flag; other pairs leave it as it is.
		 */
		private void checkBarrierOperator(int generic_v, int specific_v){
			if(64 == generic_v){
				switch(specific_v){
				case 7:
					support_garage = 1;
					Log.e("devC", "support garage");
					break;
				}
			}
		}
		
		/**
		 * Reads a notification laid out as type[3] state, type[4] notification type and type[5]
		 * event, and sets flags and the shared support_sensor label. With isContrary it writes the
		 * opposite state into type[3] or type[5] for some types. The caller passes this entry's
		 * parameters, so the command itself changes. If no command has ever set support_sensor,
		 * the final concatenation appends the text null.
		 */
		public void notification_sensor(byte[] type, boolean isContrary){			
			if(isContrary){
				switch(type[4]){							
				case 1:
					this.support_smoke = 1;
					ZwaveSceneAllInfoData.this.support_sensor = "Smoke";
					// A state byte of -1 is 0xFF. Contrary mode reports the opposite, so 0xFF
					// gives status 0 and other values give 1, without writing the byte.
					if(-1 == type[3]){					
						cmd_on_off_status = 0;
					}else{
						cmd_on_off_status = 1;
					}
					break;
				case 2:
					this.support_co = 1;
					ZwaveSceneAllInfoData.this.support_sensor = "CO";
					break;
				case 3:				
					this.support_co2 = 1;
					ZwaveSceneAllInfoData.this.support_sensor = "CO2";
					break;
				case 4:
					this.support_heat = 1;
					ZwaveSceneAllInfoData.this.support_sensor = "Heat";
					break;
				case 5:
					this.support_water = 1;
					ZwaveSceneAllInfoData.this.support_sensor = "Water";
					if(-1 == type[3]){					
						cmd_on_off_status = 0;
					}else{
						cmd_on_off_status = 1;
					}
					break;
				case 6:
					this.support_access_control = 1;
					// Events 22 and 23 are swapped in the array: 22 becomes 23 with status 0, or
					// 23 becomes 22 with status 1. Event 3 and other events only set the
					// access-control flag.
					if(22 == type[5] || 23 == type[5]){
						this.support_window_door = 1;
						if(22 == type[5]){
							type[5] = 23;
							
							cmd_on_off_status = 0;
						}else{
							type[5] = 22;
							
							cmd_on_off_status = 1;
						}
						ZwaveSceneAllInfoData.this.support_sensor = "Door/Window";
					}else if (3 == type[5]){
						
					}
					break;
				case 7:
					this.support_home_security = 1;
					// The event cases set a status, but the toggle of type[3] afterwards
					// overwrites it: a state of 0 becomes -1 with status 1, and any other state
					// becomes 0 with status 0.
					if(3 == type[5]){
						this.support_tamper = 1;
						cmd_on_off_status = 1;
						ZwaveSceneAllInfoData.this.support_sensor = "Tamper";
					}else if(4 == type[5]){
						this.support_tamper = 1;
						cmd_on_off_status = 0;
						ZwaveSceneAllInfoData.this.support_sensor = "Tamper";
					}else if(7 == type[5]){
						this.support_motion = 1;
						cmd_on_off_status = 1;
						ZwaveSceneAllInfoData.this.support_sensor = "Motion";
					}else if(8 == type[5]){
						this.support_motion = 1;
						cmd_on_off_status = 1;
						ZwaveSceneAllInfoData.this.support_sensor = "Motion";
					}else if(1 == type[5] || 2 == type[5]){
						this.support_intrusion = 1;
						cmd_on_off_status = 1;
						ZwaveSceneAllInfoData.this.support_sensor = "Intrusion";
					}
					if(type[3] == 0){
						type[3] = -1;
						cmd_on_off_status = 1;
					}else{
						type[3] = 0;
						cmd_on_off_status = 0;
					}
					break;
				case 8:	
					this.support_power_management = 1;
					
					ZwaveSceneAllInfoData.this.support_sensor = "Power management";
					break;
					
				case 9:	
					this.support_system = 1;
					ZwaveSceneAllInfoData.this.support_sensor = "System";
					break;
					
				case 10:
					this.support_panic = 1;
					this.support_emergency = 1;
					ZwaveSceneAllInfoData.this.support_sensor = "Emergency";
					if(type[3] == 0){						
						cmd_on_off_status = 0;
					}else{
						cmd_on_off_status = 1;
					}
					break;
				case 11:
					this.support_clock = 1;
					ZwaveSceneAllInfoData.this.support_sensor = "Clock";
					break;
				case 12:	
					this.support_appiance = 1;
					ZwaveSceneAllInfoData.this.support_sensor = "Appiance";
					break;
				case 13:
					this.support_home_health = 1;
					
					ZwaveSceneAllInfoData.this.support_sensor = "Home health";
					break;
				}
			}else{				
				// All-zero first four bytes from this entry's generic 16, specific 5 device are
				// read as a siren tone choice. type[4] values 1, 6 and 7 give statuses 1, 2 and 3,
				// and type[4] 10 with type[5] 1, 2 or 3 gives 4, 5 or 6.
				if(0 == type[0] && 0 == type[1] && 0 == type[2] && 0 == type[3] && generic == 16 && specific ==5){
					this.support_access_control = 2;
					this.support_buzzer = 1;
					this.support_alarm = 1;
					isControllble = 1;
					switch(type[4]){
					case 0x01:
						cmd_on_off_status = 1;
						break;
						
					case 0x06:
						cmd_on_off_status = 2;
						break;
						
					case 0x07:
						cmd_on_off_status = 3;
						break;
						
					case 0x0A:
						switch(type[5]){
						case 0x01:
							cmd_on_off_status = 4;
							break;
						case 0x02:
							cmd_on_off_status = 5;
							break;
						case 0x03:
							cmd_on_off_status = 6;
							break;
						}
						break;
					}
				}else{
					// Read mode mirrors the contrary cases without writing bytes; smoke and water
					// report 0xFF as status 1.
					switch(type[4]){							
					case 1:
						this.support_smoke = 1;
						ZwaveSceneAllInfoData.this.support_sensor = "Smoke";
						if(-1 == type[3]){					
							cmd_on_off_status = 1;
						}else{
							cmd_on_off_status = 0;
						}
						break;
					case 2:
						this.support_co = 1;
						ZwaveSceneAllInfoData.this.support_sensor = "CO";
						break;
					case 3:				
						this.support_co2 = 1;
						ZwaveSceneAllInfoData.this.support_sensor = "CO2";
						break;
					case 4:
						this.support_heat = 1;
						ZwaveSceneAllInfoData.this.support_sensor = "Heat";
						break;
					case 5:
						this.support_water = 1;
						ZwaveSceneAllInfoData.this.support_sensor = "Water";
						if(-1 == type[3]){					
							cmd_on_off_status = 1;
						}else{
							cmd_on_off_status = 0;
						}
						break;
					case 6:
						this.support_access_control = 1;
						if(22 == type[5] || 23 == type[5]){
							this.support_window_door = 1;
							if(22 == type[5]){
								
								cmd_on_off_status = 1;
							}else{
								
								cmd_on_off_status = 0;
							}
							ZwaveSceneAllInfoData.this.support_sensor = "Door/Window";
						}else if (3 == type[5]){
							
						}
						break;
					case 7:
						this.support_home_security = 1;
						if(3 == type[5]){
							this.support_tamper = 1;
							cmd_on_off_status = 1;
							ZwaveSceneAllInfoData.this.support_sensor = "Tamper";
						}else if(4 == type[5]){
							this.support_tamper = 1;
							cmd_on_off_status = 0;
							ZwaveSceneAllInfoData.this.support_sensor = "Tamper";
						}else if(7 == type[5]){
							this.support_motion = 1;
							cmd_on_off_status = 1;
							ZwaveSceneAllInfoData.this.support_sensor = "Motion";
						}else if(8 == type[5]){
							this.support_motion = 1;
							cmd_on_off_status = 1;
							ZwaveSceneAllInfoData.this.support_sensor = "Motion";
						}else if(1 == type[5] || 2 == type[5]){
							this.support_intrusion = 1;
							cmd_on_off_status = 1;
							ZwaveSceneAllInfoData.this.support_sensor = "Intrusion";
						}
						// A zero state forces off after the event set its status; otherwise the
						// event's status stands.
						if(type[3] == 0){
							cmd_on_off_status = 0;
						}
						break;
						
					case 8:	
						this.support_power_management = 1;
						ZwaveSceneAllInfoData.this.support_sensor = "Power management";
						break;
						
					case 9:	
						this.support_system = 1;
						ZwaveSceneAllInfoData.this.support_sensor = "System";
						break;
						
					case 10:
						this.support_panic = 1;
						this.support_emergency = 1;

						ZwaveSceneAllInfoData.this.support_sensor = "Emergency";
						if(type[3] == 0){		
							cmd_on_off_status = 0;
						}else{
							cmd_on_off_status = 1;
						}
						break;
					case 11:
						this.support_clock = 1;
	
						ZwaveSceneAllInfoData.this.support_sensor = "Clock";
						break;
					case 12:	
						this.support_appiance = 1;
						ZwaveSceneAllInfoData.this.support_sensor = "Appiance";
						break;
					case 13:
						this.support_home_health = 1;
						
						ZwaveSceneAllInfoData.this.support_sensor = "Home health";
						break;
					}
				}
			}
			
			parse_str += "\n" + ZwaveSceneAllInfoData.this.support_sensor;
		}
		
		/**
		 * Returns whether the command should be dropped: true except for generic 1 with specific 1
		 * (remote control) and generic 24 with specific 1 (wall controller, whose status is
		 * parameters[0]). Generic 7 with specific 1 sets the panic flag but still returns true.
		 */
		public boolean manufacturer_specific(int generic_v, int specific_v){
			boolean isRemove = true;
			
			if(7 == generic_v){
				switch(specific_v){
				case 1:
					this.support_panic = 1;
					isRemove = true;
					break;
				}
			}else if(1 == generic_v){
				switch(specific_v){
				case 1:
					this.support_remote_control = 1;
					isRemove = false;
					break;
				}
			}else if(24 == generic_v){
				switch(specific_v){
				case 1:
					this.support_wall_controller = 1;
					cmd_on_off_status = parameters[0];
					isRemove = false;
					break;
				}
			}
			
			return isRemove;
		}
		
		/**
		 * Only generic 8 is handled. Specific 4 is a setpoint thermostat. Specific 6 is one only
		 * when parameters[1] equals one of three header values; otherwise it is a thermostat and
		 * the temperature flag is cleared. parameters needs at least two bytes.
		 */
		public void sensor_multilevel_type(int generic_v, int specific_v){
			if(8 == generic_v){
				switch(specific_v){
				case 4:
					support_setpoint_thermostat = 1;
					break;				
				case 6:
					if(parameters[1] == 66 || parameters[1] == 42 || parameters[1] == 34){
						this.support_setpoint_thermostat = 1;
					}else{
						this.support_thermostat = 1;
						this.support_temperature = -1;
					}
					break;
				}
			}
		}
		
		/**
		 * Decodes the value in type[2] and type[3] using the header in type[1], stores the
		 * truncated reading and its unit, and copies both to the outer thermostat strings.
		 */
		public void parseThermostatData(byte[] type){
			String covert_byte_to_bits = String.format("%8s", Integer.toBinaryString(type[1]&0xFF)).replace(' ', '0');
			int percision = Integer.valueOf(covert_byte_to_bits.substring(0, 3), 2); // bits 7-5: precision
			int scale = Integer.valueOf(covert_byte_to_bits.substring(3, 5), 2);     // bits 4-3: scale
			int size = Integer.valueOf(covert_byte_to_bits.substring(5, 8), 2);      // bits 2-0: size
			long sensor_value = 0;
			long a = 0;
			long b = 0;
			
			String temp_1 = String.format("%16s", Integer.toBinaryString((type[2]&0xFF)<<8)).replace(' ', '0');
			String temp_2 = String.format("%16s", Integer.toBinaryString(type[3]&0xFF)).replace(' ', '0');
			
			try{
				// The short cast keeps type[2] as the signed high byte, so 0xFF 0xF6 gives -256 +
				// 246 = -10.
				a = (short) Integer.parseInt(temp_1, 2);
				b = Integer.valueOf(temp_2, 2);
			}catch(java.lang.NumberFormatException e){
				a = 0;
			}
			
			// Sizes of 2 or more use both bytes, and size 1 uses the signed byte type[2] alone.
			// Only type[2] and type[3] are read.
			if(1 < size){
				sensor_value = a+b;
			}else{
				sensor_value = type[2];
			}
			
			is_support_input = 1;
			int temperature_scale_value;
			
			// With header 0x22 (precision 1, scale 0, size 2) and bytes 0x01 0x04, 260/10 gives 26
			// with "°C". The cast truncates toward zero, so -15 with precision 1 shows -1.
			if(percision != 0){
				temperature_scale_value = (int)(sensor_value/Math.pow(10, percision));
			}else{
				temperature_scale_value = (int)sensor_value;
			}
			if(scale == 0){
				parse_str += "\nTemperature ";
				live_str = String.valueOf(temperature_scale_value);
				scale_str = "°C";
			}else{
				parse_str += "\nTemperature ";
				live_str = String.valueOf(temperature_scale_value);
				scale_str = "°F";
			}
			
			ZwaveSceneAllInfoData.this.temperature_str_Thermostat = live_str;
			ZwaveSceneAllInfoData.this.temperature_scale_Thermostat = scale_str;
		}

		/**
		 * Parses a multilevel sensor report. type[0] is the sensor type, and type[1] is the same
		 * precision/scale/size header as in parseThermostatData, with the value taken from type[2]
		 * and type[3] the same way. Four types fill their own flags and the outer reading strings;
		 * the others go to parseSensorValue and parseSensorScale.
		 */
		public void sensor_type(byte[] type){
			String covert_byte_to_bits = String.format("%8s", Integer.toBinaryString(type[1]&0xFF)).replace(' ', '0');
			int percision = Integer.valueOf(covert_byte_to_bits.substring(0, 3), 2); // bits 7-5: precision
			int scale = Integer.valueOf(covert_byte_to_bits.substring(3, 5), 2);     // bits 4-3: scale
			int size = Integer.valueOf(covert_byte_to_bits.substring(5, 8), 2);      // bits 2-0: size
			long sensor_value = 0;
			long a = 0;
			long b = 0;
			String temp_1 = String.format("%16s", Integer.toBinaryString((type[2]&0xFF)<<8)).replace(' ', '0');
			String temp_2 = String.format("%16s", Integer.toBinaryString(type[3]&0xFF)).replace(' ', '0');
			
			try{
				a = (short) Integer.parseInt(temp_1, 2);
				b = Integer.valueOf(temp_2, 2);
			}catch(java.lang.NumberFormatException e){
				a = 0;
			}
			
			
			if(1 < size){
				sensor_value = a+b;
			}else{
				sensor_value = type[2];
			}

			int temperature_scale_value;
			
			switch(type[0]){
			case 1:
				// A setpoint thermostat is not given the temperature flag here, but its reading
				// still fills the outer temperature strings.
				if(-1 == support_setpoint_thermostat){
					support_temperature = 1;
				}
				is_support_input = 1;
				
				if(percision != 0){
					temperature_scale_value = (int)(sensor_value/Math.pow(10, percision));
				}else{
					temperature_scale_value = (int)sensor_value;
				}
				
				if(scale == 0){
					parse_str += "\nTemperature ";
					this.live_str = String.valueOf(temperature_scale_value);
					scale_str = "°C";
				}else{
					parse_str += "\nTemperature ";
					this.live_str = String.valueOf(temperature_scale_value);
					scale_str = "°F";
				}
				sensor_compare_string = "Temperature";
				ZwaveSceneAllInfoData.this.temperature_str = live_str;
				ZwaveSceneAllInfoData.this.temperature_scale = scale_str;
				break;
				
			case 3:
				support_luminance = 1;
				is_support_input = 1;
				
				if(percision != 0){
					this.live_str = String.valueOf((int)(sensor_value/Math.pow(10, percision)));
				}else{
					// Without precision, the long is printed as it is, so a raw 350 shows "350".
					this.live_str = String.valueOf(sensor_value);
				}
				Log.e("devD", "scale="+scale);
				if(scale == 0){
					parse_str += "\nLuminance ";
					scale_str = "%";
				}else{
					parse_str += "\nLuminance ";
					scale_str = "Lux";
				}
				sensor_compare_string = "Luminance";
				ZwaveSceneAllInfoData.this.luminance_str = live_str;
				ZwaveSceneAllInfoData.this.luminance_scale = scale_str;
				break;
				
			case 5:
				support_humidity = 1;
				is_support_input = 1;
				
				if(percision != 0){
					this.live_str = String.valueOf((int)(sensor_value/Math.pow(10, percision)));
				}else{
					this.live_str = String.valueOf(sensor_value);
				}
				
				if(scale == 0){
					parse_str += "\nHumidity ";
					scale_str = "%";
				}else{
					parse_str += "\nHumidity ";
					scale_str = "g/m³";
				}
				sensor_compare_string = "Humidity";
				ZwaveSceneAllInfoData.this.humidity_str = live_str;
				ZwaveSceneAllInfoData.this.humidity_scale = scale_str;
				break;
					
			case 38:
				support_ch4 = 1;
				is_support_input = 1;
				
				if(percision != 0){
					this.live_str = String.valueOf((int)(sensor_value/Math.pow(10, percision)));
				}else{
					this.live_str = String.valueOf(sensor_value);
				}
				
				if(scale == 0){
					parse_str += "\nCH4 ";
					scale_str = "%";
				}else{
					parse_str += "\nCH4 ";
					scale_str = "Lux";
				}
				sensor_compare_string = "CH4";
				ZwaveSceneAllInfoData.this.ch4_str = live_str;
				ZwaveSceneAllInfoData.this.ch4_scale = scale_str;
				break;
					
			default:
				// Other types are flagged as generic multilevel sensors with a truncated value;
				// for example, type 15 with scale 0 gets unit V and replaces parse_str with the
				// Voltage label.
				support_multilevel_sensor=1;
				this.live_str = parseSensorValue(sensor_value,percision);
				parseSensorScale(type[0], scale,this);
				break;
			}
		}

		/**
		 * Picks which sensor node of a room stands in for the room. It parses the nodes listed in
		 * room_info[1..3] into this entry, so their support flags pile up here. The first of
		 * temperature, humidity or luminance that ends up set selects the id from room_info[1],
		 * [2] or [3]. It returns 0 when none is set.
		 */
		public int scene_room_selete(String[] room_info, int generic, int specific, int device_support_type, 
				int routing_sensor_binary){
			int tempID = 0;
			int humiID = 0;
			int luxID = 0;
			int nodeID = 0;
			// Integer.valueOf throws NumberFormatException unless room_info[1] to [3] are numeric.
			tempID = Integer.valueOf(room_info[1]);
			humiID = Integer.valueOf(room_info[2]);
			luxID = Integer.valueOf(room_info[3]);
			
			// Each listed node is parsed with that node's classes and flags but against this
			// entry's own cmd_class and parameters. Labels and outer fields such as remove can
			// therefore change several times before a node is chosen.
			for(int n=1;n<4;n++){
				String[] node_info = z_share_data.node_info_map.get(""+room_info[n]);
				if( node_info != null){	
					parse_Parameters( Integer.valueOf(node_info[3]).intValue(), Integer.valueOf(node_info[4]).intValue(), 
							Integer.valueOf(node_info[1]).intValue(), Integer.valueOf(node_info[2]).intValue(), false, false);
				}
			}
			
			// Temperature outranks humidity, which outranks luminance, whichever node raised the
			// flag.
			if(1 == support_temperature){
				nodeID = tempID;
			}else if(1 == support_humidity){
				nodeID = humiID;
			}else if(1 == support_luminance){
				nodeID = luxID;
			}
			return nodeID;
		}
		
		/**
		 * Decodes the meter the same way as class 50 but four bytes further on: header bytes at
		 * pkt[4] and pkt[5], the value from pkt[6], and the delta time and any previous value
		 * right after it. The array must reach those indexes.
		 */
		private void parseMultiMeterData(byte[] pkt){
			
			String convert = String.format("%8s", Integer.toBinaryString(pkt[4]&0xFF)).replace(' ', '0');
			String convert2 = String.format("%8s", Integer.toBinaryString(pkt[5]&0xFF)).replace(' ', '0');
			String scale_t1 = convert.substring(0, 1);
			String scale_t2 = convert2.substring(3, 5);
			scale_t1 = scale_t1+scale_t2;
			
			int scale = Integer.valueOf(scale_t1, 2);
			int rate_type = Integer.valueOf(convert.substring(1, 3), 2);
			int Meter_type = Integer.valueOf(convert.substring(3, 8), 2);
			int precision = Integer.valueOf(convert2.substring(0, 3), 2);
			int value_size = Integer.valueOf(convert2.substring(5, 8), 2);
			int Delta_time = 0;
			double Meter_Value = 0, Previous_Meter_value = 0;
			int shift = (value_size-1)*8;
			double precision_convert = Math.pow(10, precision);
			Log.i("devA","meter precision = "+precision);
			// The value is big-endian: size 2 with pkt[6] 0x01 and pkt[7] 0x2C gives 300, which is
			// then divided by 10^precision.
			for(int i = 6; i < value_size +6; i++){
				String Value = String.format("%32s", Integer.toBinaryString((pkt[i]&0xFF)<<shift)).replace(' ', '0');
				Meter_Value += Long.valueOf(Value, 2);
				shift = shift-8;
			}    				
			
			Meter_Value = Meter_Value/precision_convert;
			int Meter_Value_integer = (int)Math.round(Meter_Value);
			String delta = String.format("%16s", Integer.toBinaryString((pkt[value_size+6]&0xFF)<<8)).replace(' ', '0');
			Delta_time += Integer.valueOf(delta, 2);
			delta = String.format("%16s", Integer.toBinaryString(pkt[value_size+6+1]&0xFF)).replace(' ', '0');
			Delta_time += Integer.valueOf(delta, 2);
			if(Delta_time != 0){
				shift = (value_size-1)*8;
				for(int i = value_size+6+2 ; i < value_size +6 +2+value_size; i++){
					String Value = String.format("%32s", Integer.toBinaryString((pkt[i]&0xFF)<<shift)).replace(' ', '0');
					Previous_Meter_value += Long.valueOf(Value, 2);
					shift = shift-8;
				}
				double Previous_Meter_value_d = Previous_Meter_value/precision_convert;
				
			}
				
			this.live_str = String.valueOf(Meter_Value_integer);
			
			switch (Meter_type) {
			case 1:
				switch (scale) {
				case 0:
					this.scale_str = "kWh";
					this.live_str = String.valueOf(Meter_Value);
					break;
				case 1:
					this.scale_str = "kVAh";
					break;
				case 2:
					this.scale_str = "W";
					if(this.live_str.length() >= 4){
						this.scale_str = "kW";
						Meter_Value = Meter_Value_integer/1000.0;
						this.live_str = String.valueOf(Math.round(Meter_Value*10)/10.0);
					}
					break;
				case 3:
					this.scale_str = "Pulse";
					break;
				case 4:
					this.scale_str = "V";
					break;
				case 5:
					this.scale_str = "A";
					break;
				case 6:
					this.scale_str = "P.F";
					break;
				}
				this.parse_str += "\nPower meter";
				break;
			case 2:
				switch (scale) {
				case 0:
					this.scale_str = "C.M";
					break;
				case 1:
					this.scale_str = "C.F";
					break;
				case 3:
					this.scale_str = "Pulse";
					break;
				}
				this.parse_str += "\nGas meter";
				break;
			case 3:
				switch (scale) {
				case 0:
					this.scale_str = "C.M";
					break;
				case 1:
					this.scale_str = "C.F";
					break;
				case 2:
					this.scale_str = "US gallons";
					break;
				case 3:
					this.scale_str = "Pulse";
					break;
			
				}
				this.parse_str += "\nWater meter";  
				break;
			}
		}
	}
	
	/**
	 * Sets the unit and label for sensor types outside the four that sensor_type handles itself,
	 * choosing the unit from the 2-bit scale. parse_str is replaced, not appended to. Types with
	 * no case get an empty unit and a bare newline.
	 */
	private void parseSensorScale(byte type,int scale,CmdStatus cmdStatus){
		switch (type){
			case 4:
				cmdStatus.scale_str= (scale == 0) ? "Watt" : "Btu/h";
				cmdStatus.parse_str = "\nPower";
				break;
			case 6:
				cmdStatus.scale_str= (scale == 0) ? "m/s" : "Mph";
				cmdStatus.parse_str = "\nVelocity";
				
				break;
			case 7:
				cmdStatus.scale_str="degrees";
				cmdStatus.parse_str = "\nDirection";
				break;
			case 8:
				cmdStatus.scale_str= (scale == 0) ? "kPa" : "InChes";
				cmdStatus.parse_str = "\nAtmospheric Pressure";
				
				break;
			case 9:
				cmdStatus.scale_str= (scale == 0) ? "kPa" : "InChes";
				cmdStatus.parse_str = "\nBarometric Pressure";
				
				break;
			case 10:
				cmdStatus.scale_str= (scale == 0) ? "W/m<sup>2</sup>" : "";
				cmdStatus.parse_str = "\nAtmospheric Pressure";
				break;
			case 11:
				cmdStatus.scale_str= (scale == 0) ? "W/m<sup>2</sup>" : "";
				cmdStatus.parse_str = "\nAtmospheric Pressure";
				break;
			case 12:
				cmdStatus.scale_str= (scale == 0) ? "mm/h" : "in/h";
				cmdStatus.parse_str = "\nRain rate";
				break;
			case 13:
				cmdStatus.scale_str= (scale == 0) ? "m" : "Feet";
				cmdStatus.parse_str = "\nTide Level";
				break;
			case 14:
				cmdStatus.scale_str= (scale == 0) ? "Kg" : "Pounds";
				cmdStatus.parse_str = "\nWeight";
				break;
			case 15:
				cmdStatus.scale_str= (scale == 0) ? "V" : "mV";
				cmdStatus.parse_str = "\nVoltage";
				break;
			case 16:
				cmdStatus.scale_str= (scale == 0) ? "A" : "mA";
				cmdStatus.parse_str = "\nCurrent";
				break;
			case 17:
				cmdStatus.scale_str= (scale == 0) ? "ppm" : "";
				cmdStatus.parse_str = "\nCO2";
				break;
			case 18:
				cmdStatus.scale_str= (scale == 0) ? "m<sup>3</sup>" : "cfm";
				cmdStatus.parse_str = "\nAir Flow";
				break;
			case 19:
				
				// Three scales are named; scale 3 leaves scale_str as it was.
				if(scale == 0){
					cmdStatus.scale_str= "l";
				}else if(scale == 1){
					cmdStatus.scale_str= "m<sup>3</sup>";
				}else if(scale == 2){
					cmdStatus.scale_str= "gallons";
				}
				cmdStatus.parse_str = "\nTank Capacity";
				break;
			case 20:				
				if(scale == 0){
					cmdStatus.scale_str= "m";
				}else if(scale == 1){
					cmdStatus.scale_str= "cm";
				}else if(scale == 2){
					cmdStatus.scale_str= "feet";
				}				
				cmdStatus.parse_str = "\nDistance";
				break;
			case 21:				
				cmdStatus.scale_str= "degress";
				cmdStatus.parse_str = "\nAngle Position";
				break;
			case 22:
				cmdStatus.scale_str= (scale == 0) ? "rpm" : "Hz";
				cmdStatus.parse_str = "\nRotation";
				break;
			case 23:
				cmdStatus.scale_str= (scale == 0) ? "°C" : "°F";
				cmdStatus.parse_str = "\nWater Temperature";
				break;
			case 24:
				cmdStatus.scale_str= (scale == 0) ? "°C" : "°F";
				cmdStatus.parse_str = "\nSoil Temperature";
				break;
			case 25:
				
				if(scale == 0){
					cmdStatus.scale_str= "";
				}else if(scale == 1){
					cmdStatus.scale_str= "";
				}else if(scale == 2){
					cmdStatus.scale_str= "";
				}
				cmdStatus.parse_str = "\nSeismic Intensity";
				break;
			case 26:
				
				if(scale == 0){
					cmdStatus.scale_str= "M<sup>L</sup>";
				}else if(scale == 1){
					cmdStatus.scale_str= "M<sup>W</sup>";
				}else if(scale == 2){
					cmdStatus.scale_str= "M<sup>S</sup>";
				}else if(scale == 3){
					cmdStatus.scale_str= "M<sup>B</sup>";
				}
				cmdStatus.parse_str = "\nSeismic Magitude";
				break;
			case 27:				
				cmdStatus.scale_str= "UV";
				cmdStatus.parse_str = "\nULtraviolet";
				break;
			case 28:				
				cmdStatus.scale_str= "Ωm";
				cmdStatus.parse_str = "\nElectrical Resistivity";
				break;
			case 29:				
				cmdStatus.scale_str= "sm-1";
				cmdStatus.parse_str = "\nElectrical Conductivity";
				break;
			case 30:
				
				cmdStatus.scale_str= "dB";
				cmdStatus.parse_str = "\nLoudness";				
				break;
			case 31:
				if(scale == 0){
					cmdStatus.scale_str= "";
				}else if(scale == 1){
					cmdStatus.scale_str= "m<sup>3</sup>/m<sup>3</sup>";
				}else if(scale == 2){
					cmdStatus.scale_str= "k\u03A9";
				}else if(scale == 3){
					cmdStatus.scale_str= "a<sub>w</sub>";
				}
				cmdStatus.parse_str = "\nMoisture";
				break;
			case 32:
				cmdStatus.scale_str= (scale == 0) ? "Hz" : "kHz";
				cmdStatus.parse_str = "\nFrequency";
				break;
			case 33:
				cmdStatus.scale_str= "sec.";
				cmdStatus.parse_str = "\nTime";
				break;
			case 34:
				cmdStatus.scale_str= (scale == 0) ? "°C" : "°F";
				cmdStatus.parse_str = "\nTarget Temperature";
				break;
			case 35:
				cmdStatus.scale_str= (scale == 0) ? "mol/m<sup>3</sup>" : "μg/m<sup>3</sup>";
				cmdStatus.parse_str = "\nParticulate Matter";
				break;
			case 36:
				cmdStatus.scale_str= "mol/m<sup>3</sup>";
				cmdStatus.parse_str = "\nCH2O";
				break;
			case 37:
				cmdStatus.scale_str= (scale == 0) ? "bq/m<sup>3</sup>" : "pCi/L";
				cmdStatus.parse_str = "\nRandon Concentration";
				break;
			case 39:
				cmdStatus.scale_str= (scale == 0) ? "mol/m<sup>3</sup>" : "Ppm";
				cmdStatus.parse_str = "\nVolatile";
				break;
			case 40:
				cmdStatus.scale_str= (scale == 0) ? "mol/m<sup>3</sup>" : "Ppm";
				cmdStatus.parse_str = "\nCO-Level";
				break;
			case 41:
				cmdStatus.scale_str= "%";
				cmdStatus.parse_str = "\nHumidity";
				break;
			case 42:
				cmdStatus.scale_str= "pH";
				cmdStatus.parse_str = "\nSoil Reactivity";
				break;
			case 43:
				cmdStatus.scale_str= "mol/m<sup>3</sup>";
				cmdStatus.parse_str = "\nSoil Salinity";
				break;
			case 44:
				cmdStatus.scale_str= "Bpm";
				cmdStatus.parse_str = "\nHeart Rate";
				break;
			case 45:
				cmdStatus.scale_str= "mmHg";
				cmdStatus.parse_str = "\nBlood Pressure";
				break;
			case 46:
				cmdStatus.scale_str= "Kg";
				cmdStatus.parse_str = "\nMuscle Mass";
				break;
			case 47:
				cmdStatus.scale_str= "Kg";
				cmdStatus.parse_str = "\nFat Mass";
				break;
			case 48:
				cmdStatus.scale_str= "Kg";
				cmdStatus.parse_str = "\nBone Mass";
				break;
			case 49:
				cmdStatus.scale_str= "Kg";
				cmdStatus.parse_str = "\nTotal Body Water";
				break;
			case 50:
				cmdStatus.scale_str= "";
				cmdStatus.parse_str = "\n";
				break;
			case 51:
				cmdStatus.scale_str= "J";
				cmdStatus.parse_str = "\nBody Mass Index";
				break;
			case 52:
				cmdStatus.scale_str= "m/s<sup>2</sup>";
				cmdStatus.parse_str = "\nX Axis";
				break;
			case 53:
				cmdStatus.scale_str= "m/s<sup>2</sup>";
				cmdStatus.parse_str = "\nY Axis";
				break;
			case 54:
				cmdStatus.scale_str= "m/s<sup>2</sup>";
				cmdStatus.parse_str = "\nZ Axis";
				break;
			case 55:
				cmdStatus.scale_str= "%";
				cmdStatus.parse_str = "\nSmoke Density";
				break;
			case 56:
				cmdStatus.scale_str= "1/h";
				cmdStatus.parse_str = "\nWater Flow";
				break;
			case 57:
				cmdStatus.scale_str= "kPa";
				cmdStatus.parse_str = "\nWater Pressure";
				break;
			case 58:
				cmdStatus.scale_str= (scale == 0) ? "%" : "dBm";
				cmdStatus.parse_str = "\nRF Signal Strength";
				break;
			case 59:
				cmdStatus.scale_str= (scale == 0) ? "mol/m<sup>3</sup>" : "μg/m<sup>3</sup>";
				cmdStatus.parse_str = "\nParticulate Matter";
				break;
			case 60:
				cmdStatus.scale_str= "Bpm";
				cmdStatus.parse_str = "\nRespiratory Rate";
				break;
			default:
				cmdStatus.scale_str= "";
				cmdStatus.parse_str = "\n";				
				break;
		}
	}
		
	/**
	 * Truncates toward zero after scaling: 1234 with precision 2 gives 12.34, shown as "12".
	 * Precision 0 prints the long unchanged.
	 */
	private String parseSensorValue(long sensorValue,int percision){
		String resultString="";
		if(percision != 0){
			resultString = String.valueOf((int)(sensorValue/Math.pow(10, percision)));
		}else{
			resultString = String.valueOf(sensorValue);
		}
		return resultString;
	}
	
	
	/**
	 * Because CmdStatus is an inner class, code outside it gets an empty entry bound to this
	 * object through this method.
	 */
	public CmdStatus createCmdStatusObj(){
		return new CmdStatus();
	}
}

/*
 * Decodes one scene packet into a Scene: a fixed header (name, id, counts, flags and two schedule
 * times) followed by numEvent 40-byte event records and numAction 32-byte action records. Each
 * record becomes a CmdStatus. Its constructor looks up the record's room and node in the
 * ZwaveShareData maps and runs parse_Parameters on the record's command class and parameter bytes,
 * which sets support flags and display strings; the constructor then reduces those flags to one
 * sensor_type_value code. parse_Parameters only reads the current state when isContrary is false;
 * when it is true, it writes the opposite state back into the parameter bytes. CmdStatus writes
 * into its enclosing Scene through the shared remove flag, the event list and several Scene
 * fields. For that reason createEventActionObj clears remove before each record and reads it
 * afterwards to decide whether the record is kept.
 */
package com.cydenex.redux.model;

import com.cydenex.utility.StringUtils;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Header fields are final and set once from the packet. The two CmdStatus lists, the multi-channel
 * arrays and the air, fan and thermostat fields are filled while records are parsed, and later
 * CmdStatus calls can still change them.
 */
public class Scene implements Serializable {
	String _TAG = "Scene ";

	/**
	 * Bytes 8 to 31 hold the name. Bytes 32 to 36 give the id, event count, action count, disable
	 * and status, each converted from one byte by Utility.toUnsigned.
	 */
	public final String sceneName;
	public final int sceneId;
	public final int numEvent;
	public final int numAction;
	public final int disable;
	public final int sceneStatus;

	/**
	 * Taken from packet bytes 40 and 41.
	 */
	public final int timeWeekdayFlag;
	public final int scheduleMethod;

	/**
	 * Copies of packet bytes 44–47 and 48–51 in reverse order, so the packet stores each time with
	 * its least significant byte first.
	 */
	public final byte[] startTimeByte;
	public final byte[] endTimeByte;
	/**
	 * The same four bytes read by fromByteArray as a signed int and widened to long, so a most
	 * significant byte of 0x80 or more gives a negative value.
	 */
	public final long startTime;
	public final long endTime;
	int andOr;
	int compare;
	int remainSec;
	byte[] parameters;
	int cameraValue;
	/**
	 * Shared drop flag. CmdStatus declares no field of this name, so every remove assignment in
	 * CmdStatus code, including those inside parse_Parameters, writes this one.
	 * createEventActionObj clears it before building a record and tests it afterwards.
	 */
	boolean remove = false;
	/**
	 * Checked by createEventActionObj: when both are true, the next record is dropped and both are
	 * cleared. CmdStatus declares its own fields with these names, so assignments inside CmdStatus
	 * do not reach these two.
	 */
	public boolean curtain_support = false;
	public boolean switch_support = false;
	public int airStatus;
	public int fanPower;
/**
 * The packet array exactly as passed in. Each record copies its parameter bytes out of it, so
 * rewriting a record's parameters leaves pkt unchanged.
 */
public byte[] pkt;
/**
 * Filled in packet order by createEventActionObj. CmdStatus code for command classes 0x5B and 0x60
 * can remove entries from the event list while later records are being parsed.
 */
public ArrayList<CmdStatus> eventCmdStatusList = new ArrayList<CmdStatus>();
public ArrayList<CmdStatus> actionCmdStatusList = new ArrayList<CmdStatus>();
/**
 * Written by CmdStatus for command class 0x60: 1 for a multi-channel switch, 0 for a meter
 * endpoint, and -1 when the inner command class is none of 0x25, 0x26 or 0x32.
 */
public int support_other_type = -1;
/**
 * isMulti counts the 0x60 reports whose on/off state was stored in multi_status. Endpoints 1 to 7
 * write slots 0 to 6, so endpoint 3 goes to multi_status[2].
 */
public int isMulti=0;
public boolean[] multi_status = new boolean[128];

/**
 * Counterpart of isMulti for multilevel reports: the level byte is stored at
 * multi_level_status[endpoint - 1] and isMultiLevel is incremented.
 */
public int isMultiLevel=0;
public int[] multi_level_status = new int[128];
/**
 * Last thermostat value text and unit written by parseThermostatData; both stay empty until a
 * record of class 0x43 is parsed.
 */
public String temperature_str_Thermostat="";
public String temperature_scale_Thermostat="";
/**
 * Copy of the last temperature read by sensor_type for sensor type 1; null until then.
 */
public String temperature_str_air;
/**
 * Stored as given; the constructor calls neither accessor.
 */
private final IControlAccessor deviceAccessor;
private final IControlAccessor roomAccessor;
	/**
	 * Parses the whole packet at once. An array covering 52 + 40·numEvent + 32·numAction bytes is
	 * read in full. A shorter one throws ArrayIndexOutOfBoundsException at the first missing
	 * single-byte read, except that a cut-short parameter block is padded with zeros by
	 * Arrays.copyOfRange.
	 */
	public Scene(final byte[] _b, IControlAccessor _roomAccessor, IControlAccessor _deviceAccessor) {
		roomAccessor = _roomAccessor;
		deviceAccessor = _deviceAccessor;
		pkt = _b;
		// Copies at most 24 name bytes (indexes 8 to 31) and stops at the first zero byte, so the
		// 25-byte buffer always keeps a trailing zero.
		byte[] nodeName = new byte[25];
		int nameIndex = 0;
		int for_name_p = 0;
		for_name_p += 8;
		while (for_name_p < 32 && _b[for_name_p] != 0) {
			nodeName[nameIndex++] = _b[for_name_p++];
		}
		sceneName = StringUtils.nameFormat(nodeName);

		sceneId = Utility.toUnsigned(_b[32]);
		numEvent = Utility.toUnsigned(_b[33]);
		numAction = Utility.toUnsigned(_b[34]);
		disable = Utility.toUnsigned(_b[35]);
		sceneStatus = Utility.toUnsigned(_b[36]);

		timeWeekdayFlag = Utility.toUnsigned(_b[40]);

		scheduleMethod = Utility.toUnsigned(_b[41]);

		// Example: bytes 44..47 = 0x10 0x0E 0x00 0x00 become startTimeByte {0x00, 0x00, 0x0E,
		// 0x10}, which fromByteArray reads as 0x0E10 = 3600.
		startTimeByte = new byte[4];
		endTimeByte = new byte[4];
		startTimeByte[3] = _b[44];
		startTimeByte[2] = _b[45];
		startTimeByte[1] = _b[46];
		startTimeByte[0] = _b[47];
		endTimeByte[3] = _b[48];
		endTimeByte[2] = _b[49];
		endTimeByte[1] = _b[50];
		endTimeByte[0] = _b[51];
		startTime = fromByteArray(startTimeByte);
		endTime = fromByteArray(endTimeByte);
		// Record fields are read at offset + 1 onward, so the first event's node id is byte 52.
		int offset = 51;
		int room_id = 0;
		int node_id = 0;
		int  and_or = 0;
		int camera_value = 0;
		int remain_sec = 0;
		int compare = 0;
		int trigger_sec = 0;
		int length = 0;
		int cmd_class = 0;
		int cmd = 0;
		byte[] parameters ;
		int event_or_action;
		// Event record layout relative to offset: +1 node, +2 room, +3 and_or, +4 camera value,
		// +5..6 remain_sec, +7 compare, +8..9 trigger_sec, +13 length, +14 command class, +15
		// command, +16..39 parameters.
		if(numEvent >0)
		{
		for(int i = 0 ; i < numEvent;i++)
		{
			node_id = Utility.toUnsigned(_b[offset + 1]);
			room_id = Utility.toUnsigned(_b[offset + 2]);
			and_or = Utility.toUnsigned(_b[offset + 3]);
			camera_value = Utility.toUnsigned(_b[offset + 4]);
			// Two bytes, least significant first: 0x2C 0x01 gives 0x012C = 300. trigger_sec uses
			// the same order.
			remain_sec = Utility.toUnsigned(_b[offset + 5]) | (Utility.toUnsigned(_b[offset + 6]) << 8);
			compare = Utility.toUnsigned(_b[offset + 7]);
			trigger_sec = Utility.toUnsigned(_b[offset + 8]) | (Utility.toUnsigned(_b[offset + 9]) << 8);
			length = Utility.toUnsigned(_b[offset + 13]);
			cmd_class = Utility.toUnsigned(_b[offset + 14]);
			cmd= Utility.toUnsigned(_b[offset + 15]);
			// Arrays.copyOfRange returns a new 24-byte array, so parse_Parameters can rewrite it
			// without touching pkt.
			parameters = Arrays.copyOfRange(_b, offset+16, offset+16+24);
			event_or_action = 0;
			// event_or_action 0 sends the record to eventCmdStatusList.
			createEventActionObj(room_id,node_id,and_or,camera_value,remain_sec,compare,trigger_sec,length,cmd_class,cmd,parameters,event_or_action);
			// Event stride is 40 bytes, so event i starts reading at byte 52 + 40·i.
			offset = offset + 40;
		}
		}
		// Actions follow the events directly; with two events the first action's node id is byte
		// 132.
		if(numAction >0)
		{
		for(int i = 0 ; i < numAction;i++)
		{
			// Action record layout relative to offset: +1 node, +2 room, +3 camera value, +5
			// length, +6 command class, +7 command, +8..31 parameters.
			node_id = Utility.toUnsigned(_b[offset + 1]);
			room_id = Utility.toUnsigned(_b[offset + 2]);
			camera_value = Utility.toUnsigned(_b[offset + 3]);
			length = Utility.toUnsigned(_b[offset + 5]);
			cmd_class = Utility.toUnsigned(_b[offset + 6]);
			cmd= Utility.toUnsigned(_b[offset + 7]);
			parameters = Arrays.copyOfRange(_b, offset+8, offset+8+24);
			event_or_action = 1;
			// Action records carry no and_or, compare, remain_sec or trigger_sec bytes. These
			// variables still hold the last event's values, or 0 when numEvent is 0.
			createEventActionObj(room_id,node_id,and_or,camera_value,compare,remain_sec,trigger_sec,length,cmd_class,cmd,parameters,event_or_action);
			// Action stride is 32 bytes.
			offset = offset + 32;
		}
		}
	}

	/**
	 * Big-endian int from four bytes. bytes[0] is not masked, so it carries the sign: {0x80, 0, 0,
	 * 0} gives -2147483648, while the lower three bytes are masked to 0–255.
	 */
	int fromByteArray(byte[] bytes) {
		return bytes[0] << 24 | (bytes[1] & 0xFF) << 16 |
				(bytes[2] & 0xFF) << 8 | (bytes[3] & 0xFF);
	}

	/**
	 * Builds one CmdStatus and files it under events (event_or_action 0) or actions (any other
	 * value), unless one of the drop rules below applies. The constructor does all the parsing and
	 * may set the Scene's remove flag as it goes.
	 */
	public void createEventActionObj(int room_id,int node_id,int  and_or,int camera_value,int remain_sec,int compare,int trigger_sec,int length,int cmd_class,int cmd,byte[] parameters,int event_or_action)
	{
		// Must come before the CmdStatus is built. Its constructor is the only place that sets
		// remove for this record, and a value left over from the previous record would otherwise
		// be tested below.
		remove = false;
		CmdStatus cmd_status = new CmdStatus(room_id,node_id,and_or,camera_value,remain_sec,compare,length,cmd_class,cmd,parameters);
		cmd_status.trigger_sec = trigger_sec;
		// When both Scene flags are set, this record is discarded whatever its content, and the
		// flags are cleared so the following record is judged normally.
		if(true == curtain_support && true == switch_support)
		{
			curtain_support = false;
			switch_support = false;
		}
		else if(remove && 0 >= camera_value && 0 >= room_id)
		{
			//nothing to do
		}
		else if(0 == event_or_action)
		{
			eventCmdStatusList.add(cmd_status);
		}
		else
		{
			actionCmdStatusList.add(cmd_status);
		}	
	}
	/**
	 * One decoded event or action. It is an inner class, so it reads and writes the enclosing
	 * Scene's remove flag, eventCmdStatusList, support_other_type, the multi-channel arrays and
	 * the air, fan and thermostat fields. Most support flags start at -1 and are set to 1 when the
	 * decoded device matches; support_wall_switch and a few others start at 0.
	 */
	public class CmdStatus implements Serializable {
		private static final long serialVersionUID = 1L;
		public int room_id;
		public int node_id;
		public int and_or;
		public int camera_value;
		public int cmd_class;
		public int cmd;
		/**
		 * State decoded or written by parse_Parameters. It is usually 0 or 1, but it can also hold
		 * a level (class 0x26), an endpoint number (class 0x60) or a signed byte copied from the
		 * parameters.
		 */
		public int cmd_on_off_status;
		public int cmd_multi_status;
		/**
		 * 1 for commands the code can toggle, 0 for sensor and meter readings, and -1 when a 0x60
		 * record has an inner class other than 0x25, 0x26 or 0x32.
		 */
		public int isControllble;
		public String room_name;
		public int remain_sec;
		public int compare;
		public int trigger_sec;
		public int cmdLen;
		public int cmdLen_sensor;
		public byte[] parameters;
		/**
		 * Accumulates labels, each starting with a newline. Every parse of the same record appends
		 * again, so a record parsed through the room path can collect several labels.
		 */
		public String parse_str = "";
		/**
		 * live_str holds the latest value as text and scale_str its unit. Meter, sensor and
		 * battery decoding write both of them.
		 */
		public String live_str = "";
		public String scale_str = "";
		public String support_sensor;
		public int support_temperature = -1;
		public int support_luminance = -1;
		public int support_curtain = -1;
		public int support_switch = -1;
		public int support_multilevel_switch = -1;
		public int support_smoke = -1;
		public int support_motion = -1;
		public int support_window_door = -1;
		public int support_alarm = -1;
		public int colorful_power_on_off_status = 0;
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
		public int support_power_management= -1;
		public int support_system = -1;
		public int support_emergency = -1;
		public int support_clock= -1;
		public int support_appiance= -1;
		public int support_home_health = -1;
		public int is_support_input = -1;
		public String node_name;
		/**
		 * Copied from node_info in the constructor; they stay 0 until then, including while
		 * scene_room_selete runs.
		 */
		public int generic = 0;
		public int specific = 0;
		public int device_support_type= 0;
		public int routing_sensor_binary = 0;
		public int support_power_meter= -1;
		public int support_door_lock= -1;
		public int support_intrusion= -1;
		/**
		 * Single code chosen by the constructor from the support flags: 0–8 for controllable
		 * devices, 100–126 for sensors and -1 when no flag is set.
		 */
		public int sensor_type_value= 0;
		/**
		 * Value that parse_Parameters writes into the parameter bytes for class 0x31 when both
		 * isContrary and isCountInputValue are true.
		 */
		public int dialog_setting_input_value = -1;
		/**
		 * With 0 and a sensor reporting °C, the input is converted from Fahrenheit; with 1 and a
		 * sensor reporting °F, it is converted from Celsius.
		 */
		public int temperature_scale_is_Celsius = 0;
		public int support_wall_switch= 0;
		public int support_buzzer= -1;
		public int support_meter= -1;
		public int support_thermostat= -1;
		public int support_setpoint_thermostat= -1;
		public int support_panic= -1;
		public int support_garage= -1;
		public int support_remote_control= -1;
		public int support_scene_control= -1;
		public int support_wall_controller= -1;
		public int support_multichannal_switch= -1;
		public boolean alarm_switch=false;
		/**
		 * Set by the first class 0x33 parse of this object; every later parse of the same object
		 * then marks the record for removal.
		 */
		boolean color_increase =false;
		/**
		 * Colour channel values 0–255 decoded from class 0x33 records; each stays -1 until its
		 * channel is seen.
		 */
		public int is_Red = -1;
		public int is_Green = -1;
		public int is_Blue = -1;
		/**
		 * These fields hide the Scene fields with the same names inside this class. The class 0x25
		 * handling sets this switch_support, not the Scene's.
		 */
		public boolean curtain_support = false;
		public boolean switch_support = false;
		/**
		 * Read when each CmdStatus is created. The constructor uses its room_info_map and
		 * node_info_map, keyed by the decimal id as a String.
		 */
		ZwaveShareData shareData = ZwaveShareData.instance();
        /**
         * Per-reading text and unit set by sensor_type for temperature, humidity, luminance and
         * CH4; each stays null until that sensor type is decoded.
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
         * Label naming the last decoded reading: Temperature, Luminance, Humidity, CH4 or Battery.
         */
        public String sensor_compare_string;

		/**
		 * Leaves every field at its default and does no map lookup or parsing.
		 */
		public CmdStatus()
		{
		}

		/**
		 * Stores the record, finds its node (directly or through the room), parses it with
		 * isContrary false and picks sensor_type_value. Any remove set on the way marks the record
		 * in the enclosing Scene.
		 */
		public CmdStatus(int room_id,int node_id,int  and_or,int camera_value,int remain_sec,int compare,int length,int cmd_class,int cmd,byte[] parameters)
		{
			this.room_id = room_id;
			this.node_id = node_id;
			this.and_or = and_or;
			this.camera_value = camera_value;
			this.remain_sec = remain_sec;
			this.compare = compare;
			this.trigger_sec = trigger_sec;
			this.cmdLen = length;
			this.cmd_class = cmd_class;
			this.cmd = cmd;
			this.parameters = parameters;
			// Keys are decimal strings, so room 3 is looked up as "3". A missing key gives null.
			String[] room_info = shareData.room_info_map.get(""+room_id);
			String[] node_info = shareData.node_info_map.get(""+node_id);			
			// For a record with a known room, the room's sensor nodes are parsed first. The
			// returned node id then replaces the direct node lookup.
			if(0<room_id&&null!=room_info)
			{
					int scene_room_selete = scene_room_selete(room_info,this.generic,this.specific,this.device_support_type,this.routing_sensor_binary);
					// scene_room_selete returns 0 when no temperature, humidity or luminance flag
					// was raised, and 0 is then looked up as "0". If that key is absent, node_info
					// is null and the record is marked for removal.
					node_info = shareData.node_info_map.get(""+scene_room_selete);
			}
			if(null!=node_info)
			{
				// node_info layout: [0] name, [1] device_support_type, [2] routing_sensor_binary,
				// [3] generic, [4] specific, [5] device kind. Integer.valueOf throws
				// NumberFormatException on a non-numeric entry.
				this.node_name = node_info[0];
				this.generic = Integer.valueOf(node_info[3]);
				this.specific = Integer.valueOf(node_info[4]);
				this.device_support_type = Integer.valueOf(node_info[1]);
				this.routing_sensor_binary = Integer.valueOf(node_info[2]);
					// Kind 1 marks a wall switch and kind 2 a colour device. Any other value sets
					// neither flag.
					if(1 == Integer.valueOf(node_info[5]))
					{
						support_wall_switch=1;
					}
					else if(2 == Integer.valueOf(node_info[5]))
					{
						support_colorful = 1;
					}					
					
				// Flags raised earlier by scene_room_selete's parses are still set on this object,
				// so they also take part in the choice below.
				parse_Parameters(this.generic,this.specific,this.device_support_type,this.routing_sensor_binary,false,false);
				// The first flag that matches wins. A node with both support_switch and
				// support_colorful gets 4, not 1.
				if(1 == support_curtain)
				{
					sensor_type_value = 0;
				}
				else if(1 == support_switch)
				{
					sensor_type_value = 1;
					if(1 == support_colorful )
					{
						sensor_type_value = 4;
					}
				}
				else if(1 == support_colorful_switch)
				{
					// A colour switch copies its decoded state into colorful_power_on_off_status
					// and marks the record for removal, so createEventActionObj drops it when
					// camera_value and room_id are both 0 or less.
					sensor_type_value = 2;
					colorful_power_on_off_status = this.cmd_on_off_status;
					remove = true;
				}
				else if(1 == support_alarm)
				{
					sensor_type_value = 3;
				}
				else if(1 == support_colorful)
				{
					sensor_type_value = 4;
				}
				else if(1 == support_door_lock)
				{
					sensor_type_value = 5;
				}
				else if(1 == support_wall_switch)
				{
					sensor_type_value = 6;
				}
				else if(1 == support_multilevel_switch)
				{
					sensor_type_value = 7;
				}
				else if(1 == support_buzzer)
				{
					sensor_type_value = 8;
				}
				else if(1 == support_smoke)
				{
					sensor_type_value = 100;
				}
				else if(1 == support_motion)
				{
					sensor_type_value = 101;
				}
				else if(1 == support_window_door)
				{
					sensor_type_value = 102;
				}
				else if(1 == support_luminance)
				{
					sensor_type_value = 103;
				}
				else if(1 == support_temperature)
				{
					sensor_type_value = 104;
				}
				else if(1 == support_humidity)
				{
					sensor_type_value = 105;
				}
				else if(1 == support_co)
				{
					sensor_type_value = 106;
				}
				else if(1 == support_co2)
				{
					sensor_type_value = 107;
				}
				else if(1 == support_heat)
				{
					sensor_type_value = 108;
				}	
				else if(1 == support_water)
				{
					sensor_type_value = 109;
				}
				else if(1 == support_freeze)
				{
					sensor_type_value = 110;
				}
				else if(1 == support_tamper)
				{
					sensor_type_value = 111;
				}					
				else if(1 == support_aux)
				{
					sensor_type_value = 112;
				}
				else if(1 == support_tilt)
				{
					sensor_type_value = 113;
				}	
				else if(1 == support_glass_break)
				{
					sensor_type_value = 114;
				}	
				else if(1 == support_battery)
				{
					sensor_type_value = 115;
				}
				else if(1 == support_power_meter)
				{
					sensor_type_value = 116;
				}
				else if(1 == support_intrusion)
				{
					sensor_type_value = 117;
				}
				else if(1 == suppor_wired_door_window_detector)
				{
					// A cmdLen_sensor below 3 gives 125, the code also used for a thermostat; 3 or
					// more gives 118.
					if(3 > cmdLen_sensor)
					{
						sensor_type_value = 125;
					}
					else
					{
						sensor_type_value = 118;
					}
				}					
				else if(1 == support_panic)
				{
					sensor_type_value = 119;
				}	
				else if(1 == support_setpoint_thermostat)
				{
					sensor_type_value = 120;
				}	
				else if(1 == support_remote_control)
				{
					sensor_type_value = 121;
				}	
				else if(1 == support_scene_control)
				{
					sensor_type_value = 122;
				}
				else if(1 == support_garage)
				{
					sensor_type_value = 123;
				}
				else if(1 == support_wall_controller)
				{
					sensor_type_value = 124;
				}
				else if(1 == support_thermostat)
				{
					sensor_type_value = 125;
				}	
				else if(1 == support_ch4)
				{
					sensor_type_value = 126;
				}
				else
				{
					// None of the listed flags is 1.
					sensor_type_value = -1;
				}
			}
			else
			{
				// Unknown node: the record is marked for removal, and createEventActionObj keeps
				// it only if it has a camera value or a room.
				remove = true;
			}
		}
		@Override
		protected Object clone() throws CloneNotSupportedException{
			return super.clone();
		}
		// The generic class is taken from generic_v
		public void switch_multilevel_type(int generic_v, int specific_v)
		{
			// Generic class 7 is checked on its own, outside the 16/17 chain; its specific 1
			// raises the buzzer and alarm flags.
			if( 7 == generic_v)
			{
				switch(specific_v)
				{
					case 1:
							support_buzzer = 1;
							support_alarm = 1;
						break;
					default:
							
						break;
				}				
			}			
			if( 16 == generic_v)
			{
				// These switches only raise flags and never clear them, so repeated calls on the
				// same object add to earlier results.
				switch(specific_v)
				{
					case 0:
						support_switch = 1;
						parse_str = parse_str + "\n Switch";
						break;
					case 5:
							support_buzzer = 1;
							support_alarm = 1;
						break;
					default:
							
						break;
				}		
			}
			else if( 17 == generic_v)
			{
				switch(specific_v)
				{
					case 1:
						support_switch = 1;
						support_multilevel_switch = 1;
						parse_str = parse_str + "\n Switch";
						break;
					case 2:
						support_colorful_switch = 1;
						parse_str = parse_str + "\n Switch";	
						break;
					case 4:
						support_switch = 1;
						support_multilevel_switch = 1;
						parse_str = parse_str + "\n Dimmer";
						break;
					case 0:
						    support_buzzer = 1;
						    support_alarm = 1;
						    parse_str = parse_str + "\n Siren";
						break;
					// Specifics 5, 6 and 7 share the curtain branch.
					case 5:
					case 6:
					case 7:
						support_curtain = 1;
						parse_str = parse_str + "\n Curtain";
						break;

					default:
							
						break;
				}				
			}			
		}	
	
		/**
		 * Dispatches on cmd_class and works on this record's parameters array. With isContrary
		 * true, it overwrites the state bytes with the opposite state and sets cmd_on_off_status
		 * to that new state. With isContrary false, it only reads the state. isCountInputValue
		 * matters only for class 0x31 in the contrary branch.
		 */
		public void parse_Parameters(int generic,int specific,int device_support_type,int routing_sensor_binary,boolean isContrary,boolean isCountInputValue)	
		{
			if(isContrary)
			{
				switch ( cmd_class )
				{
					// In contrary mode a class 0x20 record is always marked for removal.
					case 0x20:
							remove = true;
						break;				
					case 0x25:
						// The checks run in order: buzzer, alarm, curtain, then generic switch.
						// The first matching flag set by switch_multilevel_type decides the
						// branch.
						switch_multilevel_type(generic,specific);
							if(1 == support_buzzer)
							{
								support_sensor = "Siren";
								if(parameters[0] == 0x00)
								{
									parameters[0] = (byte) 0xFF;
									parse_str = parse_str + "\n"+support_sensor;
									cmd_on_off_status = 1;
								}
								else
								{
									parameters[0] = (byte) 0x00;
									parse_str = parse_str + "\n"+support_sensor;
									cmd_on_off_status = 0;
								}								
							}
							else if(1 == support_alarm)
							{
								support_sensor = "Siren";
								if(parameters[0] == 0x00)
								{
									parameters[0] = (byte) 0xFF;
									parse_str = parse_str + "\n"+support_sensor;
									cmd_on_off_status = 1;
								}
								else
								{
									parameters[0] = (byte) 0x00;
									parse_str = parse_str + "\n"+support_sensor;
									cmd_on_off_status = 0;
								}								
							}
							else if(1 == support_curtain)
							{
								remove = true;
							}
							else
							{
								support_switch = 1;
								switch_support = true;
								// 0x00 becomes 0xFF with status 1. 0xFF (which is -1 as a byte) or
								// 1–127 become 0x00 with status 0. Bytes 0x80–0xFE match neither
								// test and stay unchanged.
								if(parameters[0] == 0x00)
								{
									parameters[0] = (byte) 0xFF;
									parse_str = parse_str + "\n Switch";
									cmd_on_off_status = 1;
								}
								else if((byte)0xFF == parameters[0]||parameters[0] > 0x00 )
								{
									parameters[0] = (byte) 0x00;
									parse_str = parse_str + "\n Switch";
									cmd_on_off_status = 0;
								}
							}
								// Set after whichever branch ran, including the curtain branch
								// that marks removal.
								isControllble = 1;
						break;
					case 0x26:
						// Level toggle: 0x00 becomes 0x63 (99) and any other level becomes 0x00.
						// Both status fields receive the new byte value.
						switch_multilevel_type(generic,specific);
						parse_str = parse_str + "\n";
						if(parameters[0] == 0x00)
						{
							parameters[0] = (byte) 0x63;
							cmd_on_off_status = parameters[0];
							colorful_power_on_off_status = parameters[0];
						}
						else
						{	
							parameters[0] = (byte) 0x00;
							cmd_on_off_status = parameters[0];
							colorful_power_on_off_status = parameters[0];
						}
						isControllble = 1;
						break;
					case 0x30:
					// A device_support_type of 1 skips this whole case, leaving flags, parse_str
					// and isControllble untouched.
					if(1 != device_support_type)
					{
						if(0x03 < cmdLen)
						{
							// The labels 01 to 07 are octal literals equal to 1–7. parameters[1]
							// selects the sensor kind, and values outside 1–13 leave
							// support_sensor as it was.
							switch(parameters[1])
							{
								case 01:
									alarm_switch=true;
									switch_multilevel_type( generic, specific);
									if(1 == support_alarm)
									{
										support_sensor = "Siren";
										remove = true;
									}
									else
									{
										support_sensor = "General purpose";
									}
									break;
								case 02:
									support_smoke = 1;
									support_sensor = "Smoke";
									break;													
								case 03:
									support_co = 1;
									support_sensor = "CO";
									break;
								case 04:
									support_co2 = 1;
									support_sensor = "CO2";
									break;
								case 05:
									support_heat = 1;
									support_sensor = "Heat";
									break;										
								case 06:
									support_water = 1;
									support_sensor = "Water";
									break;                     					
								case 07:
									support_freeze = 1;
									support_sensor = "Freeze";
									break;
								case 8:
									support_tamper = 1;
									support_sensor = "Tamper";
									break;
								case 9:
									support_aux = 1;
									support_sensor = "Aux";
									break;											
								case 10:
									support_window_door = 1;
									support_sensor = "Door/Window";
									break;
								case 11:
									support_tilt = 1;
									support_sensor = "Tilt";
									break;												
							    case 12:
									support_motion = 1;
									support_sensor = "Motion";
									break;
								case 13:
									support_glass_break = 1;
									support_sensor = "Glass Break";
									break;
								default:
									break;
							}
							// Only 0x00 and 0xFF are toggled; any other byte leaves parameters[0]
							// and the status unchanged.
							if(parameters[0] == 0x00)
							{
								parameters[0] = (byte) 0xFF;
								parse_str = parse_str + "\n"+support_sensor;
								cmd_on_off_status = 1;
							}
							else if((byte)0xFF == parameters[0])
							{     									
								parameters[0] = (byte) 0x00;
								parse_str = parse_str + "\n"+support_sensor;
								cmd_on_off_status = 0;
							}
						}
						else
						{
							// With cmdLen 3 or less there is no sensor kind byte, so only the
							// generic triggered or idle label is used.
							if(parameters[0] == 0x00)
							{
								parameters[0] = (byte) 0xFF;
								parse_str = parse_str + "\nDevice triggered";
								cmd_on_off_status = 1;
							}
							else if((byte)0xFF == parameters[0])
							{     									
								parameters[0] = (byte) 0x00;
								parse_str = parse_str + "\nDevice idle";
								cmd_on_off_status = 0;
							}
						}
						isControllble = 0;
					}
						break;
					case 0x31:
					    // Writes dialog_setting_input_value into parameters[2..] using the
					    // precision and size packed in parameters[1], after converting the
					    // temperature unit when the input and sensor scales differ.
					    if(isCountInputValue)
						{
							int input_value = dialog_setting_input_value;
							if( 1 == parameters[0] )
							{
								// The scale check uses whatever scale_str this object already
								// holds from an earlier decode.
								if ( scale_str.equalsIgnoreCase("°C") && 0 == temperature_scale_is_Celsius )
								{
									input_value = (int) ( ( input_value - 32) * 5 / 9.0 );
									// The round trip corrects truncation. For input 70 °F: (70 −
									// 32)·5/9 = 21.1 becomes 21; 21·1.8 + 32 = 69.8 becomes 69,
									// which is below 70, so the result is raised to 22.
									int conpare_value = (int) ( input_value * 1.8 + 32.0 );
									if(conpare_value > dialog_setting_input_value)
									{
										input_value = input_value - 1;
									}
									else if(conpare_value < dialog_setting_input_value)
									{
										input_value = input_value + 1;
									}
								}
								else if ( scale_str.equalsIgnoreCase("°F") && 1 == temperature_scale_is_Celsius )
								{
									input_value = (int) ( input_value * 1.8 + 32.0 );
									int conpare_value = (int) ( ( input_value - 32) * 5 / 9.0 );
									if(conpare_value > dialog_setting_input_value)
									{
										input_value = input_value - 1;
									}
									else if(conpare_value < dialog_setting_input_value)
									{
										input_value = input_value + 1;
									}
								}
							}
							 // parameters[1] = 0x22 gives bits 00100010, so precision is 1 (top
							 // three bits) and size is 2 (low three bits). Input 22 then becomes
							 // 22·10 = 220 = "dc".
							 String bits_str = String.format( "%8s", Integer.toBinaryString( parameters[1] & 0xFF ) ).replace( ' ', '0' );
							 int percision = Integer.valueOf( bits_str.substring( 0, 3 ), 2 );
							 int size = Integer.valueOf( bits_str.substring( 5, 8 ), 2 );
							 int value = input_value * (int)Math.pow( 10, percision );
							 String value_hex_str = Integer.toHexString( value );
							 int i = size * 2;
							 // Left-pads with zeros to two hex digits per byte, so "dc" with size
							 // 2 becomes "00dc".
							 int sub_len = size * 2 - value_hex_str.length();
							 if ( sub_len > 0 )
							 {
								 for ( i = 0; i < sub_len; i++ )
								 {
									 value_hex_str = "0" + value_hex_str;
								 }
							 }
							 // Writes size bytes from parameters[2] onward, most significant
							 // first: "00dc" gives parameters[2] = 0x00 and parameters[3] = 0xDC.
							 // Size is at most 7, so the writes stay within the 24-byte array.
							 for ( i = 0;i < size; i++ )
							 {
								 parameters[i+2] = (byte) Integer.parseInt( value_hex_str.substring( i * 2, i * 2 + 2 ), 16 );
							 }
						}
						// Runs after the re-encoding, so live_str and scale_str reflect the value
						// just written.
						sensor_type( parameters );
						isControllble = 0;
						break;
						    
					case 0x33:
						// The constructor can parse one record several times (once per room sensor
						// node found, then once more). Every parse after the first therefore marks
						// the record for removal.
						if(false == color_increase)
						{
							color_increase = true;
							support_colorful = 1;
							isControllble = 1;
							parse_str = parse_str + "\nColor Bulb";
						}
						else
						{
							remove = true;
						}
						   // parameters[0] picks the channel: 2 red, 3 green, 4 blue. %x formats a
						   // negative Byte as its unsigned value, so 0xC8 gives "c8" and then 200.
						   switch(parameters[0])
						    {
						    case 2:
						    	String R = String.format("0x%x", parameters[1]).replace("0x", "");
						    	is_Red = Integer.parseInt(R,16);
						    	break;
						    case 3:
						    	String G = String.format("0x%x", parameters[1]).replace("0x", "");
						    	is_Green = Integer.parseInt(G,16);
						    	break;
						    case 4:
						    	String B = String.format("0x%x", parameters[1]).replace("0x", "");
						    	is_Blue= Integer.parseInt(B,16);
						    	break;				    	
						    }					
						break;
					case 0x43:
						sensor_multilevel_type(generic,specific);
					    parseThermostatData(parameters);
						isControllble = 1;
						break;
					// Meter report layout. In parameters[0], bit 7 is the high scale bit and bits
					// 4–0 are the meter type. In parameters[1], bits 7–5 are precision, bits 4–3
					// the low scale bits and bits 2–0 the value size. The value bytes follow from
					// index 2, then two delta-time bytes, then the previous value.
					case 0x32:
						support_power_meter = 1;
						String convert_value = String.format("%8s", Integer.toBinaryString(parameters[0] & 0xFF)).replace(' ', '0');
						String convert_scale_bits_value = String.format("%8s", Integer.toBinaryString(parameters[1] & 0xFF)).replace(' ', '0');
						 // Scale joins bit 7 of parameters[0] with bits 4–3 of parameters[1].
						 // Example: 0x21 and 0x12 give scale 0b010 = 2, meter type 1 and size 2.
						 String scale_t1 = convert_value.substring(0, 1);
						 String scale_t2 = convert_scale_bits_value.substring(3, 5);
						 scale_t1 = scale_t1+scale_t2;
						 int scale = Integer.valueOf(scale_t1,2);
						 int precision = Integer.valueOf(convert_value.substring(1, 3),2);
						 int Meter_type = Integer.valueOf(convert_value.substring(3,8),2);
						 // The precision used below is the one from parameters[1]; the value read
						 // from parameters[0] just above is replaced.
						 precision = Integer.valueOf(convert_scale_bits_value.substring(0,3),2);
						 int value_size = Integer.valueOf(convert_scale_bits_value.substring(5,8),2);
						 String value;
						  String delta;

							 int Delta_time = 0;
							 double Meter_Value = 0;
							 double Previous_Meter_value = 0;						 
							 int cycle=0;
							 // The shift starts at (size − 1)·8, so the first byte is the most
							 // significant. With size 2, bytes 0x05 0xDC add 0x0500 + 0xDC = 1500.
							 cycle = (value_size - 1)*8;						 
							 
							 double precision_convert = Math.pow(10, precision);
							for(int i=2; i<(value_size+2); i++)
							{
								// For size 4, a first byte of 0x80 or more shifted by 24 gives a
								// negative int, but its 32-digit binary string parsed by
								// Long.valueOf counts as unsigned.
								value = String.format("%32s", Integer.toBinaryString((parameters[i]&0xFF) << cycle)).replace(' ', '0');
								Meter_Value = Meter_Value+Long.valueOf(value,2);
								cycle = cycle - 8;
							}

							Meter_Value = Meter_Value/(precision_convert);

							int Meter_Value_integer =(int)Math.round(Meter_Value);
							// The two bytes after the value form a big-endian delta time. Only
							// when it is non-zero is the previous value after it summed.
							delta = String.format("%16s", Integer.toBinaryString((parameters[value_size+2]&0xFF) << 8)).replace(' ', '0');
							Delta_time = Delta_time + Integer.valueOf(delta,2);
							delta = String.format("%16s", Integer.toBinaryString(parameters[value_size+2+1]&0xFF)).replace(' ', '0');
							Delta_time = Delta_time + Integer.valueOf(delta,2);
							if(0!=Delta_time)
							{
								cycle = (value_size-1)*8;
								for(int i = (value_size+2+2); i< (value_size+2+2+value_size); i++)
								{
									value = String.format("%32s", Integer.toBinaryString((parameters[i]&0xFF) << cycle)).replace(' ', '0');
									Previous_Meter_value = Previous_Meter_value + Long.valueOf(value,2);
									cycle = cycle - 8;
								}
								double Average =  Previous_Meter_value/(precision_convert);
							}

						// The rounded value is the default text; the kWh and kW branches replace
						// it.
						live_str = String.valueOf(Meter_Value_integer);
						// Meter types 1 (electric), 2 and 3 set a unit and a label. Any other type
						// leaves scale_str and parse_str unchanged, and scale values without a
						// case leave scale_str as it was.
						switch(Meter_type)
						 {
						 case 0x01:
							 switch(scale)
							 {
							 case 0:
								 scale_str = "kWh";
								 live_str = String.valueOf(Meter_Value);
								 break;
							 case 1:
								 scale_str = "kVAh";
								 break;
							 case 2:
								scale_str = "W";
								 // 60 stays "60" W, while 12345 becomes 12.345, then rounds to
								 // "12.3" kW.
								 if (live_str.length() >= 4) {
									 scale_str = "kW";
									 Meter_Value = (Meter_Value_integer / 1000.0);
									 live_str = String.valueOf(Math.round(Meter_Value * 10) / 10.0);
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
							 parse_str = parse_str + "\nPower meter";
							 break;
						 case 0x02:
							 switch(scale)
							 {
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
							 parse_str = parse_str + "\nGas meter";
							 break;
						 case 0x03:
							 switch(scale)
							 {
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
							 parse_str = parse_str + "\nWater meter";
							 break;
						 }

						isControllble = 0;
						break;
					// 0x00 becomes 0x01 with status 1; any other byte becomes 0x00 with status 0.
					case 0x62:
						support_door_lock = 1;
						isControllble = 1;
						parse_str = parse_str + "\nDoor Lock";
						if(parameters[0] == 0x00)
						{
							parameters[0] = (byte) 0x01;
							cmd_on_off_status = 1;
						}
						else
						{
							parameters[0] = (byte) 0x00;	
							cmd_on_off_status = 0;
						}
						break;
					// cmdLen above 4 means a full notification report. Exactly 4 is handled only
					// for nodes with routing_sensor_binary 1; every other length marks the record
					// for removal.
					case 0x71:
						if(4 < cmdLen)
						{
							notification_sensor(parameters,isContrary);
							isControllble = 0;
						}
						else if(4 == cmdLen && 1 == routing_sensor_binary )
						{
							// Case 0 has no break, so after its own test it also runs the case
							// 0x01 tests. A parameters[1] of 0x00 or 0x11 marks removal.
							switch(parameters[0])
							{
								case 0:
									if(parameters[1] == 0)
									{
										remove = true;
									}
								case 0x01:
									if(1 == parameters[1])
									{
										
									}
									if(0x11 == parameters[1])
									{
										remove = true;
									}
									break;
								case 0x03:
									// The tamper state in parameters[1] is flipped: 1 becomes 0x00
									// with status 0, and any other value becomes 0x01 with status
									// 1.
									support_tamper = 1;
									support_sensor = "Tamper";									
									if(1 == parameters[1])
									{
										parameters[1] = (byte) 0x00;
										cmd_on_off_status = 0;
									}
									else
									{
										parameters[1] = (byte) 0x01;
										cmd_on_off_status = 1;
									}
									break;
							}
							isControllble = 0;
						}
						else if( 4 == cmdLen && 0 == routing_sensor_binary)
						{
							remove = true;
						}
						else
						{
							remove = true;
						}
						break;
					// Battery level as a signed byte, so 0x64 gives "100" with unit "%". It is the
					// same in both branches and writes no parameter bytes.
					case 0x80:
						support_battery= 1;
						is_support_input = 1;
						live_str = String.valueOf(parameters[0]);
						scale_str = "%";
						parse_str = parse_str + "\nBattery";
						sensor_compare_string = "Battery";
						break;					
					// parameters[1] selects the alarm kind. 0 only sets a label; kinds 1–5 flip
					// parameters[2] between 0x00 and 0x01. Other kinds leave the flags unchanged.
					case 0x9C:
						switch(parameters[1])
						{
							case 0:
								support_sensor = "Grneral Propose Alarm";																												
							break;
							case 1:
							support_smoke = 1;
							support_sensor = "Smoke";
							if(parameters[2] == (byte)0x00)
							{
								parameters[2] = (byte) 0x01;
								cmd_on_off_status = 1;
							}
							else
							{
								parameters[2] = (byte) 0x00;
								cmd_on_off_status = 0;
							}
							break;
							case 2:
								support_co = 1;
								support_sensor = "CO";
								if(parameters[2] == (byte)0x00)
								{
									parameters[2] = (byte) 0x01;
									cmd_on_off_status = 1;
								}
								else
								{
									parameters[2] = (byte) 0x00;
									cmd_on_off_status = 0;
								}
								break;
							case 3:
								support_co2 = 1;
								support_sensor = "CO2";
								if(parameters[2] == (byte)0x00)
								{
									parameters[2] = (byte) 0x01;
									cmd_on_off_status = 1;
								}
								else
								{
									parameters[2] = (byte) 0x00;
									cmd_on_off_status = 0;
								}
								break;
							case 4:
								support_heat = 1;
								support_sensor = "Heat";
								if(parameters[2] == (byte)0x00)
								{
									parameters[2] = (byte) 0x01;
									cmd_on_off_status = 1;
								}
								else
								{
									parameters[2] = (byte) 0x00;
									cmd_on_off_status = 0;
								}
								break;
							case 5:
								support_water = 1;
								support_sensor = "Water";
								if(parameters[2] == (byte)0x00)
								{
									parameters[2] = (byte) 0x01;
									cmd_on_off_status = 1;
								}
								else
								{
									parameters[2] = (byte) 0x00;
									cmd_on_off_status = 0;
								}
									break;
							}
							isControllble = 0;
						break;						
				}
			}
			else
			{
				// Read-only branch: the shared cases decode state without writing parameters, and
				// classes 0x40, 0x44, 0x5B, 0x60, 0x66, 0x72 and 0x94 are handled only here.
				switch ( cmd_class )
				{
				case 0x20:
						// remove takes manufacturer_specific's result, so this can also clear a
						// removal set by an earlier parse of the same record.
						remove = manufacturer_specific(generic,specific);
					break;				
				case 0x25:
					switch_multilevel_type(generic,specific);
						if(1 == support_alarm)
						{
							support_sensor = "Siren";
							if(parameters[0] == 0x00)
							{
								parse_str = parse_str + "\n"+support_sensor;
								cmd_on_off_status = 0;
							}
							else
							{
								parse_str = parse_str + "\n"+support_sensor;
								cmd_on_off_status = 1;
							}							
						}
						else if(1 == support_curtain)
						{
							remove = true;
						}
						else
						{
							support_switch = 1;
							switch_support = true;
							if(parameters[0] == 0x00)
							{
								parse_str = parse_str + "\n Switch";
								cmd_on_off_status = 0;
							}
							else if((byte)0xFF == parameters[0]||parameters[0] > 0x00 )
							{
								parse_str = parse_str + "\n Switch";
								cmd_on_off_status = 1;
							}
						}
							isControllble = 1;						
					break;
				case 0x26:
					switch_multilevel_type(generic,specific);
					// Level read: 0x00 gives 0 and 0xFF gives 100. Any other byte is taken as a
					// signed value, so 0x32 gives 50. colorful_power_on_off_status follows only in
					// the non-zero case.
					if(parameters[0] == 0x00)
					{
						parse_str = parse_str + "\n";
						cmd_on_off_status = 0;
					}
					else
					{	
						parse_str = parse_str + "\n";
						if((byte)0xFF == parameters[0])
						{
							cmd_on_off_status = 100;
						}
						else
						{
							cmd_on_off_status = parameters[0];
						}
						colorful_power_on_off_status = cmd_on_off_status;
					}
					isControllble = 1;
					break;	
				case 0x30:
				// Same sensor kind table as the contrary branch. Here 0x00 reads as idle or status
				// 0 and 0xFF as triggered or status 1.
				if(1 != device_support_type)
				{
					if(0x03 < cmdLen)
					{
						switch(parameters[1])
						{
							case 01:
								alarm_switch=true;
								switch_multilevel_type( generic, specific);
								if(1 == support_alarm)
								{
									support_sensor = "Siren";
									remove = true;
								}
								else
								{
									support_sensor = "General purpose";
								}
								break;
							case 02:
								support_smoke = 1;
								support_sensor = "Smoke";
								break;													
							case 03:
								support_co = 1;
								support_sensor = "CO";
								break;
							case 04:
								support_co2 = 1;
								support_sensor = "CO2";
								break;
							case 05:
								support_heat = 1;
								support_sensor = "Heat";
								break;										
							case 06:
								support_water = 1;
								support_sensor = "Water";
								break;                     					
							case 07:
								support_freeze = 1;
								support_sensor = "Freeze";
								break;
							case 8:
								support_tamper = 1;
								support_sensor = "Tamper";
								break;
							case 9:
								support_aux = 1;
								support_sensor = "Aux";
								break;											
							case 10:
								support_window_door = 1;
								support_sensor = "Door/Window";
								break;
							case 11:
								support_tilt = 1;
								support_sensor = "Tilt";
								break;												
						    case 12:
								support_motion = 1;
								support_sensor = "Motion";
								break;
							case 13:
								support_glass_break = 1;
								support_sensor = "Glass Break";
								break;
							default:
								break;
						}
						if(parameters[0] == 0x00)
						{
							parse_str = parse_str + "\n"+support_sensor;
							cmd_on_off_status = 0;
						}
						else if((byte)0xFF == parameters[0])
						{     									
							parse_str = parse_str + "\n"+support_sensor;
							cmd_on_off_status = 1;
						}
					}
					else
					{
						if(parameters[0] == 0x00)
						{
							parse_str = parse_str + "\nDevice idle";
							cmd_on_off_status = 0;
						}
						else if((byte)0xFF == parameters[0])
						{     									
							parse_str = parse_str + "\nDevice triggered";
							cmd_on_off_status = 1;
						}
					}
					isControllble = 0;
				}
					break;
				case 0x31:
					// Decodes the reading only; dialog input is never re-encoded in this branch.
					sensor_type( parameters );
					isControllble = 0;
					break;
				case 0x32:
					// Same meter decoding as in the contrary branch, with the same byte layout.
					support_power_meter = 1;
					String convert_value = String.format("%8s", Integer.toBinaryString(parameters[0] & 0xFF)).replace(' ', '0');
					String convert_scale_bits_value = String.format("%8s", Integer.toBinaryString(parameters[1] & 0xFF)).replace(' ', '0');
					 String scale_t1 = convert_value.substring(0, 1);
					 String scale_t2 = convert_scale_bits_value.substring(3, 5);
					 scale_t1 = scale_t1+scale_t2;
					 int scale = Integer.valueOf(scale_t1,2);
					 int precision = Integer.valueOf(convert_value.substring(1, 3),2);
					 int Meter_type = Integer.valueOf(convert_value.substring(3,8),2);
					 precision = Integer.valueOf(convert_scale_bits_value.substring(0,3),2);
					 int value_size = Integer.valueOf(convert_scale_bits_value.substring(5,8),2);
					 String value;
					  String delta;

						 int Delta_time = 0;
						 double Meter_Value = 0;
						 double Previous_Meter_value = 0;						 
						 int cycle=0;
						 cycle = (value_size - 1)*8;						 
						 
						 double precision_convert = Math.pow(10, precision);
						for(int i=2; i<(value_size+2); i++)
						{
							// A size of 0 reads nothing and gives 0.
							value = String.format("%32s", Integer.toBinaryString((parameters[i]&0xFF) << cycle)).replace(' ', '0');
							Meter_Value = Meter_Value+Long.valueOf(value,2);
							cycle = cycle - 8;
						}

						Meter_Value = Meter_Value/(precision_convert);

						int Meter_Value_integer =(int)Math.round(Meter_Value);
						delta = String.format("%16s", Integer.toBinaryString((parameters[value_size+2]&0xFF) << 8)).replace(' ', '0');
						Delta_time = Delta_time + Integer.valueOf(delta,2);
						delta = String.format("%16s", Integer.toBinaryString(parameters[value_size+2+1]&0xFF)).replace(' ', '0');
						Delta_time = Delta_time + Integer.valueOf(delta,2);
						if(0!=Delta_time)
						{
							cycle = (value_size-1)*8;
							for(int i = (value_size+2+2); i< (value_size+2+2+value_size); i++)
							{
								value = String.format("%32s", Integer.toBinaryString((parameters[i]&0xFF) << cycle)).replace(' ', '0');
								Previous_Meter_value = Previous_Meter_value + Long.valueOf(value,2);
								cycle = cycle - 8;
							}
							double Average =  Previous_Meter_value/(precision_convert);
						}

					live_str = String.valueOf(Meter_Value_integer);
					switch(Meter_type)
					 {
					 case 0x01:
						 switch(scale)
						 {
						 case 0:
							 scale_str = "kWh";
							 live_str = String.valueOf(Meter_Value);
							 break;
						 case 1:
							 scale_str = "kVAh";
							 break;
						 case 2:
							scale_str = "W";
							 // Readings with four or more digits switch to kW with one decimal,
							 // so 1500 W shows as "1.5" kW. kWh alone keeps the
							 // unrounded double, such as "12.34".
							 if (live_str.length() >= 4) {
								 scale_str = "kW";
								 Meter_Value = (Meter_Value_integer / 1000.0);
								 live_str = String.valueOf(Math.round(Meter_Value * 10) / 10.0);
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
						 parse_str = parse_str + "\nPower meter";
						 break;
					 case 0x02:
						 switch(scale)
						 {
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
						 parse_str = parse_str + "\nGas meter";
						 break;
					 case 0x03:
						 switch(scale)
						 {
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
						 parse_str = parse_str + "\nWater meter";
						 break;
					 }

					isControllble = 0;
					break;
				// Same first-parse rule and colour channel decoding as in the contrary branch.
				case 0x33:
					if(false == color_increase)
					{
						color_increase = true;
						support_colorful = 1;
						isControllble = 1;
						parse_str = parse_str + "\nColor Bulb";
					}
					else
					{
						remove = true;
					}
					   switch(parameters[0])
					    {
					    case 2:
					    	String R = String.format("0x%x", parameters[1]).replace("0x", "");
					    	is_Red = Integer.parseInt(R,16);
					    	break;
					    case 3:
					    	String G = String.format("0x%x", parameters[1]).replace("0x", "");
					    	is_Green = Integer.parseInt(G,16);
					    	break;
					    case 4:
					    	String B = String.format("0x%x", parameters[1]).replace("0x", "");
					    	is_Blue= Integer.parseInt(B,16);
					    	break;				    	
					    }					
					break;
				// A parameters[2] of 0x01 clears the scene control flag. Any other value marks
				// this record as scene control and removes the first earlier event that is a wall
				// controller.
				case 0x5B:
					if(parameters[2] == (byte)0x01)
					{
						support_scene_control = -1;
					}
					else
					{
					support_scene_control = 1;
					support_wall_controller = -1;
					int index = 0;
					// The list holds only earlier records, because this record is added after its
					// constructor returns. The removal is followed at once by break, so iteration
					// never continues over the changed list.
					for(CmdStatus cmdStatus:eventCmdStatusList)
					{
						if(cmdStatus.support_wall_controller == 1)
						{
							eventCmdStatusList.remove(index);
							break;
						}
						index++;
					}
					// Shown as a signed byte, so 0x05 gives "5".
					live_str = String.valueOf(parameters[2]);
					}
					break;	
				case 0x40:
					sensor_multilevel_type(generic,specific);
					// The signed byte is stored in the enclosing Scene, so the last 0x40 record
					// parsed sets airStatus for the whole scene. fanPower below works the same way
					// for 0x44.
					Scene.this.airStatus = (int) parameters[0];
					isControllble = 1;
					break;
				case 0x44:
					sensor_multilevel_type(generic,specific);
					Scene.this.fanPower = (int) parameters[0];
						isControllble = 1;
					break;
				case 0x43:
					sensor_multilevel_type(generic,specific);
					parseThermostatData(parameters);
					isControllble = 1;
					break;
				// Multi-channel report. parameters[0] is the endpoint, parameters[2] the inner
				// command class and parameters[4] its value; parameters[3] = 0x03 takes a separate
				// path.
				case 0x60:
					int index = 0;
					if(parameters[3] == 0x03)
					{
						support_other_type = 1;
						support_multichannal_switch = 1;
						isControllble = 1;
						support_sensor = "Multi channel";
						// parameters[4] is signed, so bytes 0x80–0xFF read as negative and give
						// status 1; 0x00–0x7F give 0.
						if(parameters[4]<0)
						{
							cmd_on_off_status = 1;

						}
						else
						{
							cmd_on_off_status = 0;
						}
					}
					else
					{
						// Prunes earlier events in one pass. Entries whose parameters[3] is 0x03
						// are skipped. The first class 0x25 entry is removed. The first class 0x60
						// entry whose inner class is not 0x32 ends the walk, being removed if it
						// is the first in the list, or if it is a switch whose status is below
						// this endpoint number.
						for(CmdStatus cmdStatus:eventCmdStatusList)
						{
							if(cmdStatus.parameters[3] == 0x03)
							{
								index++;
								continue;
							}
							else if(cmdStatus.cmd_class == 0x25)
							{
								eventCmdStatusList.remove(index);
								break;
							}
							else if(cmdStatus.cmd_class == 0x60 && cmdStatus.parameters[2] != 0x32)
							{
								if(index != 0)
								{
									if(cmdStatus.support_switch == 1 && cmdStatus.cmd_on_off_status < parameters[0])
									{
										eventCmdStatusList.remove(index);
									}
								}
								else
								{
									eventCmdStatusList.remove(index);
								}
								break;
							}
							index++;
						}
						// Generic 16 with specific 0 or 1 is treated as a multi-channel switch. A
						// flag raised by an earlier parse of this object also counts in the check
						// below.
						if(16 == generic&&(1 == specific||0==specific))
						{
							support_switch=1;
							support_other_type = 1;
							support_multichannal_switch=1;
						}
						if( 1 == support_multichannal_switch)
						{
							support_sensor = "Multi channel";
							if(parameters[2]==0x25)
							{
								isControllble = 1;
								// Byte.toString then parseInt gives the signed value of
								// parameters[0], so endpoint 3 gives 3.
								Byte s = new Byte(parameters[0]);
								cmd_on_off_status = Integer.parseInt(s.toString());
								// Endpoints 1–7 store their state in slot endpoint − 1: endpoint 3
								// with parameters[4] = 0xFF sets multi_status[2] to true and
								// increments isMulti. Values other than 0x00 and 0xFF store
								// nothing.
								if(cmd_on_off_status <8 && cmd_on_off_status > 0 && 0x25 == parameters[2])
								{
									if(parameters[4] == 0x00)
									{
										multi_status[cmd_on_off_status-1] = false;
										isMulti++;
									}
									else if((byte)0xFF == parameters[4])
									{
										multi_status[cmd_on_off_status-1] = true;
										isMulti++;
									}
								}
								// Endpoint 8 is not stored in multi_status; its status is reported
								// as 7.
								if(cmd_on_off_status == 8)
								{
									cmd_on_off_status = 7;
								}
							}
							else if(parameters[2]==0x26)
							{
								isControllble = 1;
								Byte s = new Byte(parameters[0]);
								cmd_multi_status = Integer.parseInt(s.toString());
								// Endpoints 1–7 store the signed level byte parameters[4] in
								// multi_level_status[endpoint − 1]. Endpoint 8 is reported as 7
								// without being stored.
								if(cmd_multi_status <8 && cmd_multi_status > 0 && 0x26 == parameters[2])
								{
										multi_level_status[cmd_multi_status-1] = parameters[4];
										isMultiLevel++;
								}
								if(cmd_multi_status == 8)
								{
									cmd_multi_status = 7;
								}
							}
							else if(parameters[2]==0x32)
							{
								// A meter endpoint clears the switch flags and decodes its reading
								// through parseMultiMeterData, whose layout starts at byte 4.
								support_switch=0;
								support_other_type = 0;
								support_multichannal_switch=0;
								is_support_input= 1;
								support_power_meter = 1;
								isControllble = 0;
								parseMultiMeterData(parameters);
							}

						}
						// Runs whether or not the multi-channel check above matched, so any other
						// inner class leaves all four fields at -1.
						if (parameters[2] != 0x25 && parameters[2] != 0x26 && parameters[2] != 0x32) {
							isControllble = -1;
							support_switch = -1;
							support_other_type = -1;
							support_multichannal_switch = -1;
						}
					}
					break;	
				// Read-only door lock: 0x00 gives status 0 and any other byte gives 1.
				case 0x62:
					support_door_lock = 1;
					isControllble = 1;
					parse_str = parse_str + "\nDoor Lock";
					if(parameters[0] == 0x00)
					{
						cmd_on_off_status = 0;
					}
					else

					{
						cmd_on_off_status = 1;
					}
					break;
				case 0x66:
					// Garage detection depends only on generic and specific; the status is 0 for
					// 0x00 and 1 for any other byte.
					checkBarrierOperator(generic, specific);
					if (parameters[0] == 0x00) {
						cmd_on_off_status = 0;
					} else {
						cmd_on_off_status = 1;
					}
					isControllble = 1;
					break;
				case 0x71:
					// Same length rules as the contrary branch. The case 0 fall-through also
					// applies here, but tamper is read without being flipped.
					if(4 < cmdLen)
					{
						notification_sensor(parameters,isContrary);
						isControllble = 0;
					}
					else if(4 == cmdLen && 1 == routing_sensor_binary )
					{
						switch(parameters[0])
						{
							case 0:
								if(parameters[1] == 0)
								{
									remove = true;
								}
							case 0x01:
								if(1 == parameters[1])
								{
									
								}
								if(0x11 == parameters[1])
								{
									remove = true;
								}
								break;
							case 0x03:
								support_tamper = 1;
								support_sensor = "Tamper";									
								if(1 == parameters[1])
								{
									cmd_on_off_status = 1;
								}
								else
								{
									cmd_on_off_status = 0;
								}
								break;
						}
						isControllble = 0;
					}
					else if( 4 == cmdLen && 0 == routing_sensor_binary)
					{
						remove = true;
					}
					else
					{
						remove = true;
				}
					break;

				case 0x72:
					// parameters[0..5] are compared with three fixed six-byte patterns. The first
					// sets the wall switch flag; the other two call manufacturer_specific and
					// discard its return value, so only the flags it sets take effect. No match
					// changes nothing except isControllble.
					if(parameters[0] == 0x01 && parameters[1] == (byte) 0x3C &&  parameters[2] == 0x00 &&parameters[3] == (byte) 0x01 && parameters[4] == 0x00  && (parameters[5] == (byte) 0x03 || parameters[5] == (byte) 0x12 ))
					{		
						support_wall_switch = 1;	
					}
					else if(parameters[0] == 0x00 && parameters[1] == (byte) 0x86 &&  parameters[2] == 0x00 &&parameters[3] == (byte) 0x01 && parameters[4] == 0x00  && (parameters[5] == (byte) 0x03 ))
					{
						manufacturer_specific(generic, specific);
					}
					else if(parameters[0] == 0x00 && parameters[1] == (byte) 0x86 &&  parameters[2] == 0x00 &&parameters[3] == (byte) 0x01 && parameters[4] == 0x00  && (parameters[5] == (byte) 0x26 ))
					{
						manufacturer_specific(generic, specific);
					}
					isControllble = 0;
					break;

				case 0x80:
					support_battery= 1;
					is_support_input = 1;
					live_str = String.valueOf(parameters[0]);
					scale_str = "%";
					parse_str = parse_str + "\nBattery";
					sensor_compare_string = "Battery";
					break;					
					
				case 0x94:
					// Reads the scene number from parameters[5] as a signed byte.
					support_scene_control = 1;
					live_str = String.valueOf(parameters[5]);
					break;
				case 0x9C:
						// Read-only alarm: kinds 1–5 give status 0 when parameters[2] is 0x00 and
						// 1 otherwise.
						switch(parameters[1])
						{
							case 0:
								support_sensor = "Grneral Propose Alarm";
							break;
							case 1:
							support_smoke = 1;
							support_sensor = "Smoke";
							if(parameters[2] == (byte)0x00)
							{
								cmd_on_off_status = 0;
							}
							else
							{
								cmd_on_off_status = 1;
							}
							break;
							case 2:
								support_co = 1;
								support_sensor = "CO";
								if(parameters[2] == (byte)0x00)
								{
									cmd_on_off_status = 0;
								}
								else
								{
									cmd_on_off_status = 1;
								}
								break;
							case 3:
								support_co2 = 1;
								support_sensor = "CO2";
								if(parameters[2] == (byte)0x00)
								{
									cmd_on_off_status = 0;
								}
								else
								{
									cmd_on_off_status = 1;
								}
								break;
							case 4:
								support_heat = 1;
								support_sensor = "Heat";
								if(parameters[2] == (byte)0x00)
								{
									cmd_on_off_status = 0;
								}
								else
								{
									cmd_on_off_status = 1;
								}
								break;
							case 5:
								support_water = 1;
								support_sensor = "Water";
								if(parameters[2] == (byte)0x00)
								{
									cmd_on_off_status = 0;
								}
								else
								{
									cmd_on_off_status = 1;
								}
								break;
						}						
						isControllble = 0;
					break;

				// Any other command class leaves every field unchanged.
				default:
					break;
				}
						
			}
		}

		/**
		 * Only generic 0x40 with specific 0x07 sets support_garage; any other pair does nothing.
		 */
		private void checkBarrierOperator(int _generic, int _specific) {
			if (0x40 == _generic) {
				switch (_specific) {
					case 0x07:
						support_garage = 1;
						break;
					default:
						break;
				}
			}
		}

		/**
		 * type is the record's parameter array: type[3] is a status byte, type[4] the notification
		 * type and type[5] the event. In contrary mode, the bytes that carry the state are
		 * overwritten with the opposite value.
		 */
		public void notification_sensor(byte[] type,boolean isContrary)	
			{
			if(isContrary){
				// Types 1–4 and 8–13 only set a flag and a label. Types 5, 6, 7 and 10 also decide
				// cmd_on_off_status, and types outside 1–13 set nothing.
				switch ( type[4] )
			    {
					case 1:
						support_smoke = 1;
						support_sensor = "Smoke";
							break;
					case 2:
						support_co = 1;
						support_sensor = "CO";
							break;													
				   case 3:
						support_co2 = 1;
						support_sensor = "CO2";
							break;
					case 4:
						support_heat = 1;
						support_sensor = "Heat";
							break;										
					case 5:
						support_water = 1;
						support_sensor = "Water";
						// Events 0x01 and 0x02 become 0x00 with status 0; any other event becomes
						// 0x01 with status 1.
						if(0x01 == type[5] || 0x02 == type[5])
						{
							type[5] = (byte) 0x00;
							cmd_on_off_status = 0;
						}
						else
						{
							type[5] = (byte) 0x01;							
							cmd_on_off_status = 1;
						}
							break;                     					
				   case 6:
					      support_access_control = 1;							
						  // Events 0x16 and 0x17 are swapped. 0x16 becomes 0x17 with status 0, and
						  // 0x17 becomes 0x16 with status 1. Other events only raise the access
						  // control flag.
						  if(0x16 == type[5] || 0x17 == type[5])
						  {									
							  support_window_door = 1;
							  if(0x16 == type[5])
							  {
								  type[5] = (byte) 0x17;
								  cmd_on_off_status = 0;
							  }
							  else
							  {
								  type[5] = (byte) 0x16;
								  cmd_on_off_status = 1;
							  }								  
							  support_sensor = "Door/Window";
						  }				
						  else if(0x03 == type[5])
						  {
							  
						  }
						  break;
					   case 7:
						   support_home_security = 1;
						   // The event chooses a flag and an interim status, but the type[3]
						   // toggle below always sets the final status: 0x00 becomes 0xFF with
						   // status 1, and any other value becomes 0x00 with status 0.
						   if(0x03 == type[5])
						   {
							   support_tamper = 1;						 
							   cmd_on_off_status = 1;
							   support_sensor = "Tamper";
						   }
						   else if(0x04 == type[5])
						   {
							   support_tamper = 1;						 
							   cmd_on_off_status = 0;
							   support_sensor = "Tamper";
						   }
						   else if(0x07 == type[5])
						   {
							   support_motion = 1;						 
							   cmd_on_off_status = 1;
							   support_sensor = "Motion";
						   }
						   else if(0x08 == type[5])
						   {
							   support_motion = 1;						 
							   cmd_on_off_status = 1;
							   support_sensor = "Motion";
						   }
						   else if(0x01 == type[5] || 0x02 == type[5])
						   {
							   support_intrusion = 1;						 
							   cmd_on_off_status = 1;
							   support_sensor = "Intrusion";
						   }
						   if(type[3] == 0x00)
						    {
								type[3] = (byte) 0xFF;
								cmd_on_off_status = 1;	    									
						    }
						    else
						    {    									
								type[3] = (byte) 0x00;
								cmd_on_off_status = 0;
						    }									
						   break;
						case 8:
								support_power_management= 1;
								support_sensor = "Power management";																												
								break;													
						case 9:
								support_system = 1;
								support_sensor = "System";
								break;
						case 10:
								// Emergency status comes from type[3] alone: 0x00 gives 0 and any
								// other byte gives 1, in both modes.
								support_panic = 1;
								support_emergency = 1;
								support_sensor = "Emergency";	
								if(type[3] == 0x00)
							    {
									cmd_on_off_status = 0;	    									
							    }
							    else
							    {   								
									cmd_on_off_status = 1;
							    }								
								break;
						 case 11:
								support_clock= 1;
								support_sensor = "Clock";
								break;													
						 case 12:
								support_appiance= 1;
								support_sensor = "Appiance";
								break;	
						 case 13:
								support_home_health = 1;
								support_sensor = "Home health";
								break;								 
			    }				
			}
			else
			{
				switch ( type[4] )
			    {
					case 1:
						support_smoke = 1;
						support_sensor = "Smoke";
							break;
					case 2:
						support_co = 1;
						support_sensor = "CO";
							break;													
				   case 3:
						support_co2 = 1;
						support_sensor = "CO2";
							break;
					case 4:
						support_heat = 1;
						support_sensor = "Heat";
							break;										
					case 5:
						support_water = 1;
						support_sensor = "Water";
						// Read-only water: events 0x01 and 0x02 give status 1, and any other event
						// gives 0.
						if(0x01 == type[5] || 0x02 == type[5])
						{
							cmd_on_off_status = 1;
						}
						else
						{				
							cmd_on_off_status = 0;
						}
							break;                     					
				   case 6:
					      support_access_control = 1;							
						  if(0x16 == type[5] || 0x17 == type[5])
						  {									
							  support_window_door = 1;
							  if(0x16 == type[5])
							  {
								  cmd_on_off_status = 1;
							  }
							  else
							  {
								  cmd_on_off_status = 0;
							  }								  
							  support_sensor = "Door/Window";
						  }				
						  else if(0x03 == type[5])
						  {
							  
						  }
						  break;
					   case 7:
						   support_home_security = 1;
						   
						   if(0x03 == type[5])
						   {
							   support_tamper = 1;						 
							   cmd_on_off_status = 1;
							   support_sensor = "Tamper";
						   }
						   else if(0x04 == type[5])
						   {
							   support_tamper = 1;						 
							   cmd_on_off_status = 0;
							   support_sensor = "Tamper";
						   }
						   else if(0x07 == type[5])
						   {
							   support_motion = 1;						 
							   cmd_on_off_status = 1;
							   support_sensor = "Motion";
						   }
						   else if(0x08 == type[5])
						   {
							   support_motion = 1;						 
							   cmd_on_off_status = 1;
							   support_sensor = "Motion";
						   }
						   else if(0x01 == type[5] || 0x02 == type[5])
						   {
							   support_intrusion = 1;						 
							   cmd_on_off_status = 1;
							   support_sensor = "Intrusion";
						   }
						   // type[3] = 0x00 forces status 0. Otherwise the event's status stands,
						   // and an event outside the list leaves the status as it was.
						   if(type[3] == 0x00)
						    {
								cmd_on_off_status = 0;	    									
						    }
							break;
						case 8:
								support_power_management= 1;
								support_sensor = "Power management";																												
								break;													
						case 9:
								support_system = 1;
								support_sensor = "System";
								break;
						case 10:
								support_panic = 1;
								support_emergency = 1;
								support_sensor = "Emergency";	
								if(type[3] == 0x00)
							    {
									cmd_on_off_status = 0;	    									
							    }
							    else
							    {   								
									cmd_on_off_status = 1;
							    }								
								break;
						 case 11:
								support_clock= 1;
								support_sensor = "Clock";
								break;													
						 case 12:
								support_appiance= 1;
								support_sensor = "Appiance";
								break;	
						 case 13:
								support_home_health = 1;
								support_sensor = "Home health";
								break;								 
			    }				
			}
			
			// Appended for every type; for a type outside 1–13, support_sensor keeps whatever
			// label it held before.
			parse_str = parse_str + "\n"+support_sensor;
		}
			
		/**
		 * Decides whether a class 0x20 record should be removed. Only generic 1 with specific 1
		 * and generic 24 with specific 1 return false; every other pair returns true.
		 */
		public boolean manufacturer_specific(int generic,int specific)
		{
			boolean isRemove = true;
			
			if( 7 == generic)
			{
				switch(specific)
				{
					case 1:
							support_panic = 1;
							isRemove = true;
						break;
					default:							
						break;
				}				
			}			
			else if( 1 == generic)
			{
				switch(specific)
				{
					case 1:
							support_remote_control = 1;
							isRemove = false;
						break;
					default:							
						break;
				}				
			}						
			else if( 24 == generic)
			{
				switch(specific)
				{
					case 1:
						support_wall_controller = 1;
						// The signed byte parameters[0] becomes the status.
						cmd_on_off_status = parameters[0];
						isRemove = false;
						break;
					default:							
					break;
				}				
			}			

			return isRemove;				
		}	
		
		/**
		 * Only generic 8 is handled: specific 4 is a setpoint thermostat, and specific 6 is
		 * decided by parameters[1]. Any other combination sets nothing.
		 */
		public void sensor_multilevel_type(int generic,int specific)
		{
			if( 8 == generic)
			{
				switch(specific)
				{
					case 4:
							support_setpoint_thermostat = 1;
						break;	
					case 6:
							// When parameters[1] is one of the three listed bytes, this is a
							// setpoint thermostat. Otherwise it is a thermostat, and
							// support_temperature is reset to -1.
							if((parameters[1] == 0x42)||(parameters[1] == 0x2A)||(parameters[1] == 0x22))
							{
								support_setpoint_thermostat = 1;
							}
							else
							{
								support_thermostat = 1;
								support_temperature = -1;
							}
						break;	
					default:
							
						break;
				}				
			}			
		}	
		/**
		 * Decodes a two-byte or one-byte reading described by type[1] into live_str and scale_str,
		 * and copies both into the enclosing Scene's thermostat fields.
		 */
		public void parseThermostatData(byte[] type)
		{
			String covert_byte_to_bits = String.format("%8s", Integer.toBinaryString(type[1] & 0xFF)).replace(' ', '0');
			
			 int percision = Integer.valueOf(covert_byte_to_bits.substring(0, 3), 2);
			 int scale = Integer.valueOf(covert_byte_to_bits.substring(3, 5), 2);
			 int size = Integer.valueOf(covert_byte_to_bits.substring(5, 8), 2);
			 // type[2] is shifted without masking. When it is 0x80 or more the shifted value is
			 // negative, and its 32-digit binary string is read back as a signed int, so the
			 // value keeps its sign. Example: type[1] = 0x22 gives precision 1, scale 0, size
			 // 2; bytes 0x00 0xF5 give 245, shown as 24 °C.
			 String temp_1 = String.format("%16s", Integer.toBinaryString(type[2] << 8)).replace(' ', '0');
			 String temp_2 = String.format("%16s", Integer.toBinaryString((type[3] & 0xFF))).replace(' ', '0');
			long tempHigh = 0;
			long tempLow = 0;
			try {
				// The (int) cast on the parsed long restores the sign. type[2] = 0xFF gives -256,
				// and adding type[3] = 0xF6 (246) gives -10.
				tempHigh = (int) Long.parseLong(temp_1,2);
				tempLow = Integer.valueOf(temp_2,2);
			} catch (NumberFormatException e) {
				tempHigh = 0;
			}
			long sensor_value;
			// Sizes 0 and 1 use type[2] alone as a signed byte, so 0xFB reads as -5; larger sizes
			// use only type[2] and type[3].
			if(1 < size)
			{
				sensor_value = tempHigh + tempLow;
			}
			else
			{
				sensor_value = type[2];
			}
			is_support_input= 1;
			int temperature_scale_value;
			// Division truncates toward zero: -10 with precision 1 gives -1.
			if(0 != percision) {
				temperature_scale_value = (int) (sensor_value / Math.pow(10,percision));
			}
			else
			{
				temperature_scale_value = (int) sensor_value;
			}
			// Scale 0 is shown as °C and any other scale as °F.
			if(0 == scale)
			{
				parse_str = parse_str + "\nTemperature ";
				live_str = String.valueOf(temperature_scale_value);
				scale_str = "°C";
			}
			else
			{
				parse_str = parse_str + "\nTemperature ";
				live_str = String.valueOf(temperature_scale_value);
				scale_str = "°F";
			}				
			// Stored on the enclosing Scene, so the last thermostat record parsed decides these
			// values.
			temperature_str_Thermostat = live_str;
			temperature_scale_Thermostat = scale_str;
		}
		
		/**
		 * Decodes a multilevel sensor reading: type[0] is the sensor type, type[1] packs
		 * precision, scale and size, and the value starts at type[2]. Sensor types 1, 3, 5 and 38
		 * are handled.
		 */
		public void sensor_type(byte[] type)	
		{
			String covert_byte_to_bits = String.format("%8s", Integer.toBinaryString(type[1] & 0xFF)).replace(' ', '0');
			
			 int percision = Integer.valueOf(covert_byte_to_bits.substring(0, 3), 2);
			 int scale = Integer.valueOf(covert_byte_to_bits.substring(3, 5), 2);
			 int size = Integer.valueOf(covert_byte_to_bits.substring(5, 8), 2);
			 // type[2] is shifted without masking. When it is 0x80 or more the 32-digit binary
			 // string is read back as a signed int, so the reading keeps its sign.
			 String temp_1 = String.format("%16s", Integer.toBinaryString(type[2] << 8)).replace(' ', '0');
			 String temp_2 = String.format("%16s", Integer.toBinaryString((type[3] & 0xFF))).replace(' ', '0');
			long tempHigh = 0;
			long tempLow = 0;
			try {
				tempHigh = (int) Long.parseLong(temp_1,2);
				tempLow = Integer.valueOf(temp_2,2);
			} catch (NumberFormatException e) {
				tempHigh = 0;
			}
			long sensor_value;
			// Same two-byte or one-byte value rule as parseThermostatData.
			if(1 < size)
			{
				sensor_value = tempHigh + tempLow;
			}
			else
			{
				sensor_value = type[2];
			}
					 
			switch(type[0])
			{
			// Example: type[1] = 0x2A gives precision 1, scale 1 and size 2. Bytes 0x02 0xD0 give
			// 720, which is shown as 72 °F.
			case 1:
				support_temperature = 1;
				is_support_input= 1;
				int temperature_scale_value;
				if(0 != percision) {
					temperature_scale_value = (int) (sensor_value / Math.pow(10,percision));
				}
				else
				{
					temperature_scale_value = (int) sensor_value;
				}
				if(0 == scale)
				{
					parse_str = parse_str + "\nTemperature ";
					live_str = String.valueOf(temperature_scale_value);
					scale_str = "°C";
				}
				else
				{
					parse_str = parse_str + "\nTemperature ";
					live_str = String.valueOf(temperature_scale_value);
					scale_str = "°F";
				}				
				sensor_compare_string = "Temperature";
				// Also copied to the enclosing Scene's temperature_str_air, so the last
				// temperature record parsed sets it.
				temperature_str = live_str;
				temperature_str_air = temperature_str;
				temperature_scale = scale_str;
				break;
			case 3:
				// For luminance, scale 0 is shown as "%" and any other scale as "Lux".
				support_luminance = 1;
				is_support_input= 1;
				if(0 != percision) {
					live_str = String.valueOf((int) (sensor_value / Math.pow(10,percision)));
				}
				else
				{
					live_str = String.valueOf(sensor_value);
				}
				if(0 == scale)
				{
					parse_str = parse_str + "\nLuminance ";
					scale_str = "%";
				}
				else
				{
					parse_str = parse_str + "\nLuminance ";
					scale_str = "Lux";
				}
				sensor_compare_string = "Luminance";
				luminance_str = live_str;
				luminance_scale = scale_str;
				break;                     					
			case 5:
				// Example: type[1] = 0x01 gives precision 0, scale 0 and size 1, so type[2] = 0x37
				// is shown as 55 %.
				support_humidity= 1;
				is_support_input= 1;
				if(0 != percision) {
					live_str = String.valueOf((int) (sensor_value / Math.pow(10,percision)));
				}
				else
				{
					live_str = String.valueOf(sensor_value);
				}
				if(0 == scale)
				{
					parse_str = parse_str + "\nHumidity ";
					scale_str = "%";
				}
				else
				{
					parse_str = parse_str + "\nHumidity ";
					scale_str = "g/m³";
				}
				sensor_compare_string = "Humidity";
				humidity_str = live_str;
				humidity_scale = scale_str;
				break;
			case 38:
				// For CH4, scale 0 is shown as "%" and any other scale as "Lux".
				support_ch4= 1;
				is_support_input= 1;
				if(0 != percision) {
					live_str = String.valueOf((int) (sensor_value / Math.pow(10,percision)));
				}
				else
				{
					live_str = String.valueOf(sensor_value);
				}
				if(0 == scale)
				{
					parse_str = parse_str + "\nCH4 ";
					scale_str = "%";
				}
				else
				{
					parse_str = parse_str + "\nCH4 ";
					scale_str = "Lux";
				}
                sensor_compare_string = "CH4";
                ch4_str = live_str;
                ch4_scale = scale_str;
				break;
			// Any other sensor type leaves all fields unchanged.
			default:
				break;
			}
		}
		
		
		/**
		 * room_info[1], [2] and [3] hold the temperature, humidity and luminance node ids, and
		 * room_info must have at least four entries. This command is parsed against the nodes
		 * named by room_info[1..3], with flags added to this object. Temperature beats humidity,
		 * which beats luminance; 0 is returned when none is found. The generic, specific and type
		 * arguments are not read.
		 */
		public int scene_room_selete(String[] room_info,int generic,int specific,int device_support_type,int routing_sensor_binary)
	    {
		int nodeID=0;
		// Integer.valueOf throws NumberFormatException if one of the three ids is not a number.
		int tempID = Integer.valueOf(room_info[1]);
		int humiID = Integer.valueOf(room_info[2]);
		int luxID = Integer.valueOf(room_info[3]);
			// Parses against each of the three nodes in turn. Flags add up across the loop, so a
			// room whose luminance node raises support_luminance still yields the temperature id
			// if any node raised support_temperature.
			for(int n = 1; 4 > n; n++)
			{	
				// Ids missing from node_info_map are skipped without effect.
				String[] node_info = shareData.node_info_map.get(""+room_info[n]);
				if(node_info!=null){
					parse_Parameters(Integer.valueOf(node_info[3]),Integer.valueOf(node_info[4]),Integer.valueOf(node_info[1]),Integer.valueOf(node_info[2]),false,false);
				}
			}
			if(1 == support_temperature)
			{
				nodeID = tempID;
			}
			else if(1 == support_humidity)
			{
				nodeID = humiID;
			}
			else if(1 == support_luminance)
			{
				nodeID = luxID;
			}
		return nodeID;
	}
		/**
		 * Same decoding as the class 0x32 meter case, shifted by four bytes: the header bytes are
		 * MTPacket[4] and [5], and the value starts at MTPacket[6].
		 */
		private void parseMultiMeterData(byte[] MTPacket) {
			// Example: MTPacket[4] = 0x21 (type 1) and MTPacket[5] = 0x42 give precision 2, scale
			// 0 and size 2. Bytes 0x04 0xD2 give 1234 / 100, which is shown as "12.34" kWh.
			String convert_value = String.format("%8s", Integer.toBinaryString(MTPacket[4] & 0xFF)).replace(' ', '0');
			String convert_scale_bits_value = String.format("%8s", Integer.toBinaryString(MTPacket[5] & 0xFF)).replace(' ', '0');
			String scale_t1 = convert_value.substring(0, 1);
			String scale_t2 = convert_scale_bits_value.substring(3, 5);
			scale_t1 = scale_t1 + scale_t2;
			int scale = Integer.valueOf(scale_t1, 2);
			int precision = Integer.valueOf(convert_value.substring(1, 3), 2);
			int Meter_type = Integer.valueOf(convert_value.substring(3, 8), 2);
			precision = Integer.valueOf(convert_scale_bits_value.substring(0, 3), 2);
			int value_size = Integer.valueOf(convert_scale_bits_value.substring(5, 8), 2);
			String value;
			String delta;

            int Delta_time = 0;
            double Meter_Value = 0;
            double Previous_Meter_value = 0;
            int cycle = 0;
            cycle = (value_size - 1) * 8;

            double precision_convert = Math.pow(10, precision);
            // With the 24-byte parameter array, even size 7 keeps every read below index 24: the
            // value ends at 12, the delta at 14 and the previous value at 21.
            for (int i = 6; i < (value_size + 6); i++) {
                value = String.format("%32s", Integer.toBinaryString((MTPacket[i] & 0xFF) << cycle)).replace(' ', '0');
                Meter_Value = Meter_Value + Long.valueOf(value, 2);
                cycle = cycle - 8;
            }

            Meter_Value = Meter_Value / (precision_convert);

            int Meter_Value_integer = (int) Math.round(Meter_Value);
            // Delta time is the two bytes right after the value, most significant first.
            delta = String.format("%16s", Integer.toBinaryString((MTPacket[value_size + 6] & 0xFF) << 8)).replace(' ', '0');
            Delta_time = Delta_time + Integer.valueOf(delta, 2);
            delta = String.format("%16s", Integer.toBinaryString(MTPacket[value_size + 6 + 1] & 0xFF)).replace(' ', '0');
            Delta_time = Delta_time + Integer.valueOf(delta, 2);
            if (0 != Delta_time) {
                cycle = (value_size - 1) * 8;
                for (int i = (value_size + 6 + 2); i < (value_size + 6 + 2 + value_size); i++) {
                    value = String.format("%32s", Integer.toBinaryString((MTPacket[i] & 0xFF) << cycle)).replace(' ', '0');
                    Previous_Meter_value = Previous_Meter_value + Long.valueOf(value, 2);
                    cycle = cycle - 8;
                }
                double Average = Previous_Meter_value / (precision_convert);
            }

			// The rounded value is the default text, replaced only for kWh and for W readings of
			// four or more digits.
			live_str = String.valueOf(Meter_Value_integer);
			switch(Meter_type)
			{
				case 0x01:
					switch(scale)
					{
						case 0:
							scale_str = "kWh";
							live_str = String.valueOf(Meter_Value);
							break;
						case 1:
							scale_str = "kVAh";
							break;
						case 2:
							scale_str = "W";
							// Four or more digits switch to kW with one decimal: 2400 becomes
							// "2.4" kW, while 950 stays "950" W.
							if (live_str.length() >= 4) {
								scale_str = "kW";
								Meter_Value = (Meter_Value_integer / 1000.0);
								live_str = String.valueOf(Math.round(Meter_Value * 10) / 10.0);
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
					parse_str = parse_str + "\nPower meter";
					break;
				case 0x02:
					switch(scale)
					{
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
					parse_str = parse_str + "\nGas meter";
					break;
				case 0x03:
					switch(scale)
					{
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
					parse_str = parse_str + "\nWater meter";
					break;
		}
	
	}
		
	}

}

/*
 * Decodes one binary report message into lists of device nodes, rooms and scenes, classifies each
 * device by its generic/specific class and its command classes, and hands the result to a
 * listener. A caller stores the bytes with setRxMsg and then runs the object, directly or on a
 * thread, through run. run calls Parse and, on success, passes the three lists to the
 * DeviceParseListener and copies the totals into the ZwaveShareData singleton. Parse walks the
 * message as tag-length-value items, and inside a 0xf9 item scans byte by byte for two-byte record
 * tags, filling the working objects zd, rd and scene_data. parseGenericType and parseCmdClass
 * write shared instance flags and counters that Parse reads right after each call, so their order
 * per node matters, and room parsing rebuilds the room and node lookup maps in the shared
 * singleton.
 */
package com.cydenex.utility;

import android.util.Log;

import com.cydenex.GSSc.NativeGSSc;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IllegalFormatCodePointException;

/**
 * Instances keep parse state between calls: cmd_count_switch, cmd_count_sensor and next_value_len
 * are never reset by Parse, so reusing one instance for several messages carries their values
 * over.
 */
public class ZwaveParseData implements Serializable ,Runnable{
	private static final long serialVersionUID = 1L;

	public byte adminAccount;
	public byte adminPw;
	public byte Ipcid;
	public byte channelNum;
	public int registrationStatus;
	public int reserved;
	public int roomCount;
	public String macAddr;
	public String currentNetworkType;
	public String currentIpAddr;
	public String cam_id;

	/**
	 * zwave_type holds the two-byte subtype of the latest 0xf9 item, and zwave_len holds the
	 * length field of the latest record read.
	 */
	int zwave_type;
	int zwave_len;
	/**
	 * Upper bound for the 0xcf and scene scans. It is set by a 0x66 item, or to the clamped
	 * message length when a 0xf9 item arrives while it is still 0; since nothing clears it, a
	 * later Parse on the same instance keeps the earlier bound.
	 */
	int next_value_len = 0;

	public int node_count = 0;
	public int totalNodeCount = 0;
	public int totalRoomCount = 0;
	public int totalSceneCount = 0;
	/**
	 * Running totals bumped only by parseCmdClass, split by command class into switch-like and
	 * sensor-like; they accumulate over every node and every message parsed by this instance.
	 */
	public int cmd_count_switch = 0;
	public int cmd_count_sensor = 0;

	/**
	 * Result of the last run(): 0 on success or a negative Parse code. setRxMsg puts it back to
	 * -1, which is also the code Parse returns for a bad magic id.
	 */
	public int failedReason = -1;

	/**
	 * Created fresh at the start of every Parse call, so each message yields new list objects;
	 * they stay null until the first Parse.
	 */
	public ArrayList<ZwaveAllInfoData> ZwaveAllInfoDataArray = null;
	public ArrayList<ZwaveRoomInfoData> ZwaveRoomAllInfoDataArray = null;
	public ArrayList<ZwaveSceneAllInfoData> ZwaveSceneAllInfoDataArray = null;

	/**
	 * Working objects for the record being decoded; each record branch replaces the matching one
	 * before filling its fields.
	 */
	ZwaveAllInfoData zd;
	ZwaveRoomInfoData rd;
	ZwaveSceneAllInfoData scene_data;
	/**
	 * Raw message stored by setRxMsg and parsed by run.
	 */
	byte[] rxMsg;

	/**
	 * Lets a node with several switch-color (0x33) entries bump cmd_count_switch only once; Parse
	 * resets it to false after each stored node.
	 */
	boolean color_increase = false;
	/**
	 * Set by parseCmdClass (false for unlisted classes) and forced false when an entry's length is
	 * 0; Parse stores a command entry only while it is true.
	 */
	boolean cmd_class_increase = true;

	/**
	 * Per-node classification flags, 1 when set and -1 otherwise; parseGenericType resets all of
	 * them before setting the ones matching the current generic and specific class.
	 */
	int support_satellite_receiver = -1;
	int support_door_bell = -1;
	int support_display_device = -1;
	int support_door_lock = -1;
	int support_remote_control = -1;
	int support_meter = -1;
	int support_meter_pulse = -1;
	int support_non_interoperable = -1;
	int support_repeater_slave = -1;
	int support_security_panel = -1;
	int support_energy_production = -1;
	int support_sensor = -1;
	int support_smoke_sensor = -1;
	int sensor_binary = -1;
	int support_routing_sensor_binary = -1;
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
	int support_setpoint_thermostat = -1;
	int support_garage = -1;
	int support_residential_HRV = -1;
	int support_window_covering = -1;
	int support_zip = -1;
	int support_wall_controller = -1;
	int support_secure_extender = -1;
	int support_general_appliance = -1;
	int support_kitchen_applance = -1;
	int support_laundry_applance = -1;
	int suppor_wired_door_window_detector = -1;
	/**
	 * These three plus support_routing_sensor_binary are the values Parse copies into each node
	 * after parseGenericType; support_other_type is instead decided by Parse from the command
	 * scan.
	 */
	int support_notification_type = -1;
	int support_switch_type = -1;
	int support_sensor_type = -1;
	int support_other_type = -1;

	/**
	 * Set to 1 by parseCmdClass when a manufacturer-specific (0x72) entry matches one of its
	 * listed byte patterns; Parse clears it before each node's command loop.
	 */
	int support_wall_switch = -1;

	public DeviceParseListener deviceParseListener;

	public int room_id;
	public String room_name;
	public int temp_node_id;
	public int humi_node_id;
	public int lux_node_id;
	public int num_nodes;
	public int[] room_node_id;
	public int houseMode = 0;
	public int room_count;
	public String parse_data_string;


	/**
	 * Shared singleton that receives the room and node lookup maps during Parse and the totals and
	 * house mode in run.
	 */
	ZwaveShareData shareData = ZwaveShareData.instance();

	/**
	 * Method GetInt.
	 * @param pkt byte[] 
	 * @param offset int
	 * @return int
	 */
	public int GetInt(byte pkt[], int offset) {
		// Big-endian read of four bytes from offset; the first byte is left signed because its
		// sign-extension bits are shifted out past bit 31. Example: 0x00 0x00 0x0E 0x10 gives
		// 3600.
		return ((pkt[offset]) << 24 | (pkt[offset + 1] & 0xff) << 16 | (pkt[offset + 2] & 0xff) << 8 | (pkt[offset + 3] & 0xff));
	}
	public int Get6Int(byte pkt[], int offset) {
		return ((pkt[offset]) << 40 | (pkt[offset + 1]) << 32 | (pkt[offset + 2]) << 24 | (pkt[offset + 3]) << 16 | (pkt[offset + 4]) << 8 | (pkt[offset + 5]));
	}

	/**
	 * Method Parse.
	 * @param pkt byte[]
	 * @return int
	 */

	/**
	 * parse zwave msg
	 * @param pkt
	 * @return
	 * 1, magic id incorrect is -1
	 * 2, message format is -2
	 * 3, GSS_MSG_TRANSPARENT_REP is -3
	 * 4, 0 is successful
	 */
	public int Parse(byte pkt[]){	
		int i;
		int len;
		int k;
		int zData_get_count = 0;
		int zRoomData_get_count = 0;
		
		// The lists are replaced before any validation, so after an early error return the caller
		// sees empty lists, and after a mid-parse failure only the records decoded so far.
		ZwaveAllInfoDataArray = new ArrayList<ZwaveAllInfoData>();
		ZwaveRoomAllInfoDataArray = new ArrayList<ZwaveRoomInfoData>();
		ZwaveSceneAllInfoDataArray = new ArrayList<ZwaveSceneAllInfoData>();
		
		// Seven bytes are the minimum because the header reads below reach pkt[6], the format
		// version.
		if (pkt == null || pkt.length < 7) {
			Log.e(_TAG, "message too short");
			return -2;
		}
		
		// Checks run in this order: magic bytes (-1), version (-2), then message type (-3), with
		// the declared length read between the last two.
		if (pkt[0] != (byte) 0xab || pkt[1] != (byte) 0xcd) {
			Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
			return -1;
		}
		
		if (1 != pkt[6]) {
			Log.e(_TAG, String.format("message format version %d incorrect", pkt[6]));
			return -2; 
		}
		
		//length
		len = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
		// The declared length is big-endian in pkt[2..3] and is clamped to the array; e.g.
		// pkt[2]=0x01 and pkt[3]=0x20 declare 288, which becomes 200 for a 200-byte array. Every
		// scan bounded by len stops there.
		if (len > pkt.length) {
			len = pkt.length;
		}

		// The type byte is compared unsigned, so the signed byte -2 from the array matches 0xfe.
		if (0xfe != Utility.toUnsigned(pkt[5])) {
			Log.e(_TAG, String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", pkt[5], 0xfe));
			return -3;
		}
		
		// Any index past the array end in any branch becomes the -2 return below; records already
		// added to the lists stay there.
		try {
		// Walks tag-length-value items: tag at i, one-byte length at i+1, value from i+2, so the
		// next tag sits at i + 2 + length. The walk starts on the version byte pkt[6], which
		// matches no case and is skipped by its length byte; e.g. pkt[7]=4 moves i from 6 to 12.
		for (i = 6; i < len; i += 2 + Utility.toUnsigned(pkt[i + 1])) {
			switch(pkt[i]) {
			// A 0xf9 item carries a two-byte big-endian subtype at i+2..i+3 that selects the
			// record layout below; k starts on that subtype and is still there for the 0xf1 case.
			case (byte) 0xf9:
				// Without a prior 0x66 item, the scan bound falls back to the clamped message
				// length.
				if (next_value_len == 0) {
					next_value_len = len;
				}
				k = i+2;
				zwave_type = (Utility.toUnsigned(pkt[k]) << 8) + Utility.toUnsigned(pkt[k+1]);
				Log.e(_TAG, "zwave_type = " + zwave_type);
				switch(zwave_type) {
				case 0xcd:
					
					// Scans one byte at a time up to len, reading each pair as a big-endian record
					// tag; after a record is consumed k is left on its last byte, so the loop's
					// k++ lands on the next tag. At k = i+2 the pair is the 0xcd subtype itself,
					// so the counts branch at the bottom fires first.
					for( ; k < len; k++ ){
						int tmp_type = (Utility.toUnsigned(pkt[k])<<8) + Utility.toUnsigned(pkt[k + 1]);
						if( tmp_type == 0xf0 ){ // single node
							// Node record layout from k: tag (2 bytes), length (2), four bytes at
							// k+4..k+7, capability, security, inactive hours, basic, generic,
							// specific, node id at k+14, a name of up to 20 bytes from k+15, and
							// the command count at k+35.
							zd = new ZwaveAllInfoData();

							zwave_len = (Utility.toUnsigned(pkt[k+2])<<8) + Utility.toUnsigned(pkt[k+3]);

							Utility.toUnsigned(pkt[k+8]);
							Utility.toUnsigned(pkt[k+9]);
							Utility.toUnsigned(pkt[k+10]);
							Utility.toUnsigned(pkt[k+11]);
							Utility.toUnsigned(pkt[k+12]);
							Utility.toUnsigned(pkt[k+13]);
							Utility.toUnsigned(pkt[k+14]);

							zd.node_id = Utility.toUnsigned(pkt[k+4]) + Utility.toUnsigned(pkt[k+5]) + Utility.toUnsigned(pkt[k+6]) + Utility.toUnsigned(pkt[k+7]);
							zd.capability = Utility.toUnsigned(pkt[k+8]);
							zd.security = Utility.toUnsigned(pkt[k+9]);
							// Stored one below the raw byte, so a raw 0 becomes -1 and a raw 25
							// becomes 24.
							zd.inactive_hours = Utility.toUnsigned(pkt[k+10])-1;
							zd.basic = Utility.toUnsigned(pkt[k+11]);
							zd.generic = Utility.toUnsigned(pkt[k+12]);
							zd.specific = Utility.toUnsigned(pkt[k+13]);
							// The node id kept is the single byte at k+14; it replaces the sum
							// assigned above.
							zd.node_id =Utility.toUnsigned(pkt[k+14]);
							String jpname = null;
							String tmp_name = null;
							// Name bytes are copied up to and including the first zero byte, 20 at
							// most, so the 25-byte buffer always ends in zeros. The string built
							// character by character alongside is replaced by the nameFormat
							// result below.
							byte[] tmp = new byte[25];
							for(int for_name_p=k+15; for_name_p < k+15+20; for_name_p++){
								if(k+15 == for_name_p){
									try {
										// %c given a negative byte throws
										// IllegalFormatCodePointException, which leaves the name
										// empty at this point.
										zd.node_name = String.format("%c", pkt[for_name_p]);
										tmp_name = String.format("%c",pkt[for_name_p]);
									} catch (IllegalFormatCodePointException e1) {
										zd.node_name = "";
									}
								} else {
									zd.node_name = zd.node_name + ((char) pkt[for_name_p]);
									tmp_name = tmp_name + ((char) pkt[for_name_p]);
								}
								tmp[for_name_p-(k+15)]=pkt[for_name_p];
								if(pkt[for_name_p] ==0){
									break;
								}
							}
							try {
								jpname = new String(tmp, "UTF-8");
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
							// The stored name comes from StringUtils.nameFormat over the raw
							// buffer; jpname, a UTF-8 decode of the same buffer, feeds only the
							// log line.
							zd.node_name = StringUtils.nameFormat(tmp);
							Log.e(_TAG, "jpname =" + jpname.trim());

							// The command count byte sits right after the 20-byte name field, at
							// k+35.
							zd.num_cmds = Utility.toUnsigned(pkt[k+15+20]);

							// Must run before the four copies below: it resets and sets the shared
							// flags for this node's class, and the copies are the only
							// classification the node keeps from it.
							parseGenericType(zd.generic, zd.specific);
							zd.support_notification_type = this.support_notification_type;
							zd.support_switch_type = this.support_switch_type;
							zd.support_sensor_type = this.support_sensor_type;
							zd.support_routing_sensor_binary = this.support_routing_sensor_binary;

							// k now points at the command-count byte, so the first command entry's
							// fields are read from k+1 on.
							k = k+35;

							Log.i(_TAG, "=====================================");
							Log.i(_TAG, "node id = " + zd.node_id);
							Log.i(_TAG, "node name = " + zd.node_name);
							Log.i(_TAG, "capability = " + zd.capability);
							Log.i(_TAG, "security = " + zd.security);
							Log.i(_TAG, "inactive_hours = " + zd.inactive_hours);
							Log.i(_TAG, "basic= " + zd.basic);
							Log.i(_TAG, "generic= " + zd.generic);
							Log.i(_TAG, "specific= " + zd.specific);
							Log.i(_TAG, "support_sensor_type= " + zd.support_sensor_type);
							Log.i(_TAG, "support_switch_type= " + zd.support_switch_type);

							int cmd_count = 0;
							// A node whose count byte is 0 skips this whole block, so it is
							// neither added to ZwaveAllInfoDataArray nor counted in node_count.
							if(zd.num_cmds > 0){
								Log.i(_TAG, "Cmd size = " + zd.num_cmds);
								// Cleared here so that only this node's command scan decides
								// support_other_type; a color-tunable multilevel flag set by
								// parseGenericType is wiped before the scan.
								support_wall_switch = -1;
								support_color_tunable_multilevel = -1;
								// Each command entry spans 28 bytes from k+1: length at k+1, class
								// at k+2, command at k+3 and 25 parameter bytes at k+4..k+28.
								// Example: with the count byte at 135, the first entry's length is
								// at 136, its parameters end at 163, and the second entry's length
								// is at 164.
								for(int m=0; m<zd.num_cmds; m++){
									int cmdLen = Utility.toUnsigned(pkt[k+1]);
									int cmdClass = Utility.toUnsigned(pkt[k+2]);
									int cmd = Utility.toUnsigned(pkt[k+3]);
									byte[] parameters = Arrays.copyOfRange(pkt, k+4, k+29);

									// Called before the checks below because it sets
									// cmd_class_increase for this entry and updates the
									// switch/sensor counters and the wall-switch and color flags.
									parseCmdClass(cmdClass, cmdLen, parameters, zd.support_notification_type);

									// A zero-length entry is not stored even when its class is a
									// listed one.
									if (cmdLen == 0) {
										cmd_class_increase = false;
									}

									if (cmd_class_increase) {
										Log.i(_TAG, "Command Class = " + cmdClass);
										Log.i(_TAG, "Command Len = " + cmdLen);
										Log.i(_TAG, "Command(1:set 3:get 5:report) = " + cmd);
										Log.i(_TAG, "parameters[0] = 0x" + toHex(parameters[0]) + ", parameters[1] = 0x" + toHex(parameters[1]) + ", parameters[2] = 0x" + toHex(parameters[2]) + ", parameters[3] = 0x" + toHex(parameters[3]) + ", parameters[4] = 0x" + toHex(parameters[4]) + ", parameters[5] = 0x" + toHex(parameters[5]));

										cmd_count++;
										// Each stored entry also receives the node's generic,
										// specific, notification and routing-binary values.
										zd.create_CmdStatus_obj(cmdLen, cmdClass, cmd, parameters, zd.generic, zd.specific, zd.support_notification_type, zd.support_routing_sensor_binary);
									}

									k = k+28;
								}

								{
									Log.e(_TAG, "correctCmdSize=" + zd.cmd_Status_list.size());
									// num_cmds becomes the size of zd.cmd_Status_list once the
									// scan ends, so entries that were not passed to
									// create_CmdStatus_obj drop out of the count.
									zd.num_cmds = zd.cmd_Status_list.size();

								}

								// Sets 1 when a manufacturer-specific entry matched a wall-switch
								// pattern, else 2 when a switch-color entry was seen; when both
								// apply, 1 wins.
								if (1 == support_wall_switch) {
									zd.support_other_type = 1;
								} else if (1 == support_color_tunable_multilevel) {
									zd.support_other_type = 2;
								}


								Log.i(_TAG, "=====================================");

								ZwaveAllInfoDataArray.add(zd);
								node_count++;
								// Reset so the next node can again count its first switch-color
								// entry.
								color_increase = false;

							}
						} else if( tmp_type == 0xda ){ // single room

							// Room record: after the 8-byte header, the name takes up to 23 bytes,
							// then room id at k+24, three camera bytes at k+25..k+27, temperature,
							// humidity and light node ids at k+28..k+30, a reserved byte at k+31,
							// a big-endian node count at k+34..k+35 and that many one-byte node
							// ids from k+36.
							rd = new ZwaveRoomInfoData();
							k += 8;

							byte[] tmp = new byte[24];

							for(int for_name_p=k; for_name_p < k+23; for_name_p++){
								if(k == for_name_p){
									try {
										rd.room_name = String.format("%c", pkt[for_name_p]);
									} catch (Exception e1) {
										rd.room_name = "";
									}
								} else {
									rd.room_name = rd.room_name + ((char) pkt[for_name_p]);
								}
								tmp[for_name_p-k]=pkt[for_name_p];

								if(pkt[for_name_p] ==0){
									break;
								}
							}
							// A null result from nameFormat is replaced by an empty string so the
							// case-insensitive comparison below can run.
							rd.room_name = StringUtils.nameFormat(tmp);
							if (rd.room_name == null)
								rd.room_name = "";
							rd.room_name.replace(" ", "");
							rd.room_id = Utility.toUnsigned(pkt[k+24]);

							if(Utility.toUnsigned(pkt[k+25]) == 0 &&
									Utility.toUnsigned(pkt[k+26]) == 0 &&
									Utility.toUnsigned(pkt[k+27]) == 0){
								// All three camera bytes zero give "000000000"; otherwise each
								// byte is raised by one and zero-padded to three digits, so bytes
								// 10, 0, 5 give "011001006".
								rd.cam_id = String.format("%03d", Utility.toUnsigned(pkt[k+25])) + String.format("%03d", Utility.toUnsigned(pkt[k+26])) + String.format("%03d", Utility.toUnsigned(pkt[k+27]));
							} else {
								rd.cam_id = String.format("%03d", Utility.toUnsigned(pkt[k+25]) + 1) + String.format("%03d", Utility.toUnsigned(pkt[k+26]) + 1) + String.format("%03d", Utility.toUnsigned(pkt[k+27]) + 1);
							}

							rd.temp_node_id = Utility.toUnsigned(pkt[k+28]);
							rd.humi_node_id = Utility.toUnsigned(pkt[k+29]);
							rd.lux_node_id = Utility.toUnsigned(pkt[k+30]);
							rd.reserved = Utility.toUnsigned(pkt[k+31]);
							// A node count of 0 gives an empty id array, which the linking loops
							// below simply skip.
							rd.num_nodes = (Utility.toUnsigned(pkt[k+34])<<8) + Utility.toUnsigned(pkt[k+35]);
							rd.room_node_id = new int[rd.num_nodes];
							for(int num=0;num<rd.num_nodes;num++){
								rd.room_node_id[num] = Utility.toUnsigned(pkt[k+36+num]);
							}

							ZwaveRoomAllInfoDataArray.add(rd);

							Log.i(_TAG, "==============Room================");
							Log.i(_TAG, "room_id = " + rd.room_id);
							Log.i(_TAG, "room_name = " + rd.room_name);
							Log.i(_TAG, "temp_node_id = " + rd.temp_node_id);
							Log.i(_TAG, "humi_node_id = " + rd.humi_node_id);
							Log.i(_TAG, "lux_node_id = " + rd.lux_node_id);
							Log.i(_TAG, "reserved = " + rd.reserved);
							Log.i(_TAG, "num_nodes = " + rd.num_nodes);
							Log.i(_TAG, "room_node_id= " + rd.room_node_id);

							// Leaves k on the last node-id byte; with 3 nodes the ids are at
							// k+36..k+38 and k grows by 38, so the loop's k++ moves to the next
							// tag.
							k += 35 + rd.num_nodes;

							// move the "unassigned" room to the end of the list
							for (int ii = 0; ii < ZwaveRoomAllInfoDataArray.size(); ii++) {
								if (ZwaveRoomAllInfoDataArray.get(ii).room_name != null && ZwaveRoomAllInfoDataArray.get(ii).room_name.equalsIgnoreCase("unassigned")) {
									ZwaveRoomAllInfoDataArray.get(ii).room_name = "unassigned";
									ZwaveRoomInfoData temp_rd = ZwaveRoomAllInfoDataArray.get(ii);
									ZwaveRoomAllInfoDataArray.remove(ii);
									ZwaveRoomAllInfoDataArray.add(temp_rd);
									break;
								}
							}

							// The maps are rebuilt after each room, so earlier rooms are put again
							// with the same data, and a node is linked only if it is already in
							// ZwaveAllInfoDataArray at this point; a node decoded after the last
							// room gets no node_info_map entry from this message.
							if (ZwaveRoomAllInfoDataArray.size() > 0 ) {

								zData_get_count = ZwaveAllInfoDataArray.size();
								zRoomData_get_count = ZwaveRoomAllInfoDataArray.size();
								for (int r = 0; r < zRoomData_get_count; r++) {
									String room_key = "" +ZwaveRoomAllInfoDataArray.get(r).room_id;
									// Room entries are keyed by the decimal room id and hold name,
									// temperature node, humidity node and light node as strings.
									String[] room_array = {ZwaveRoomAllInfoDataArray.get(r).room_name, "" + ZwaveRoomAllInfoDataArray.get(r).temp_node_id, "" + ZwaveRoomAllInfoDataArray.get(r).humi_node_id, "" + ZwaveRoomAllInfoDataArray.get(r).lux_node_id};
									shareData.room_info_map.put(room_key, room_array);
								}

								for (int z = 0; z < zData_get_count; z++) {
									int node_id = ZwaveAllInfoDataArray.get(z).node_id;

									for (int r = 0; r < zRoomData_get_count; r++) {
										int room_node_size = ZwaveRoomAllInfoDataArray.get(r).room_node_id.length;
										for (int n = 0; n < room_node_size; n++) {
											int room_node_id = ZwaveRoomAllInfoDataArray.get(r).room_node_id[n];
											if (room_node_id == node_id) {
												// Node entries are keyed by the decimal node id and
												// hold name, notification flag, routing-binary flag,
												// generic, specific and support_other_type; a node
												// listed in several rooms is put once per listing
												// with the same content.
												final int zwave_share_node_data_lengeth = 6;
												String[] node_array = new String[zwave_share_node_data_lengeth];
												node_array[0] = ZwaveAllInfoDataArray.get(z).node_name;
												node_array[1] = "" + ZwaveAllInfoDataArray.get(z).support_notification_type;
												node_array[2] = "" + ZwaveAllInfoDataArray.get(z).support_routing_sensor_binary;
												node_array[3] = "" + ZwaveAllInfoDataArray.get(z).generic;
												node_array[4] = "" + ZwaveAllInfoDataArray.get(z).specific;
												node_array[5] = "" + ZwaveAllInfoDataArray.get(z).support_other_type;
												String node_key = node_id + "";
												shareData.node_info_map.put(node_key, node_array);
											}
										}
									}
								}


							}
						} else if( tmp_type == 0xe3 ){ // scenes
							// Restarts at the subtype (i+2) and scans up to next_value_len rather
							// than len, taking every 0xe3 tag in that range; when it ends, k is at
							// or past next_value_len and the outer scan resumes from there.
							for( k=i+2 ; k < next_value_len ; k++){
								int tmp_scene_type = (Utility.toUnsigned(pkt[k])<<8) + Utility.toUnsigned(pkt[k + 1]);
								if( tmp_scene_type == 0xe3 ){
									// Scene layout from k: tag, length, a name of up to 24 bytes
									// from k+8, scene id at k+32, event and action counts at k+33
									// and k+34, disable and status at k+35 and k+36, weekday flags
									// at k+40, schedule method at k+41, house mode at k+42, and
									// two 4-byte times at k+44 and k+48.
									byte[] start_time = new byte[4];
									byte[] end_time = new byte[4];
									System.out.println("Parse Go!");
									scene_data = new ZwaveSceneAllInfoData();
									zwave_len = (Utility.toUnsigned(pkt[k+2])<<8) + Utility.toUnsigned(pkt[k+3]);

									byte[] tmp = new byte[25];
									for(int for_name_p=k+8; for_name_p < k+8+24; for_name_p++){
										if(k+8 == for_name_p){
											try {
												scene_data.sceneName = String.format("%c", pkt[for_name_p]);
											} catch (IllegalFormatCodePointException e1) {
												scene_data.sceneName = "";
											}
										} else {
											scene_data.sceneName = scene_data.sceneName + ((char) pkt[for_name_p]);
										}
										tmp[for_name_p-(k+8)]=pkt[for_name_p];

										if(pkt[for_name_p] ==0){
											break;
										}
									}
									scene_data.sceneName = StringUtils.nameFormat(tmp);

									scene_data.sceneID = Utility.toUnsigned(pkt[k + 32]);
									scene_data.num_event = Utility.toUnsigned(pkt[k + 33]);
									scene_data.num_action = Utility.toUnsigned(pkt[k + 34]);
									scene_data.disable = Utility.toUnsigned(pkt[k + 35]);
									scene_data.scene_status = Utility.toUnsigned(pkt[k + 36]);
									scene_data.time_weekday_flag = Utility.toUnsigned(pkt[k + 40]);
									scene_data.schedule_method = Utility.toUnsigned(pkt[k + 41]);
									// The house-mode byte is read only for schedule method 0x10;
									// for any other method the scene's houseMode is not assigned
									// here.
									if(scene_data.schedule_method == 0x10){
										scene_data.houseMode = Utility.toUnsigned(pkt[k + 42]);
									}

									// The four time bytes are reversed into the array and read
									// big-endian by fromByteArray, so the message holds them
									// little-endian: bytes 0x10 0x0E 0x00 0x00 give 0x00000E10,
									// which is 3600.
									start_time[3] = pkt[k + 44];
									start_time[2] = pkt[k + 45];
									start_time[1] = pkt[k + 46];
									start_time[0] = pkt[k + 47];
									end_time[3] = pkt[k + 48];
									end_time[2] = pkt[k + 49];
									end_time[1] = pkt[k + 50];
									end_time[0] = pkt[k + 51];

									scene_data.start_time = fromByteArray(start_time);
									scene_data.end_time = fromByteArray(end_time);

									Log.i(_TAG, "\n"+"sceneName = " + scene_data.sceneName+"\n"+
											"sceneID = " + scene_data.sceneID+"\n"+
											"num_event = " + scene_data.num_event+"\n"+
											"num_action = " + scene_data.num_action+"\n"+
											"disable = " + scene_data.disable+"\n"+
											"scene_status = " + scene_data.scene_status+"\n"+
											"time_weekday_flag = " + scene_data.time_weekday_flag+"\n"+
											"schedule_method = " + scene_data.schedule_method);

									// k now sits on the last end-time byte, so each event's fields
									// start at k+1.
									k+= 51;
									if(scene_data.num_event > 0 ){
										// Each event takes 40 bytes: node, room, status and value
										// at k+1..k+4, a little-endian 16-bit remaining time at
										// k+5..k+6 (0x2C 0x01 gives 300), on-time at k+7, command
										// length, class and command at k+13..k+15, and 24
										// parameter bytes at k+16..k+39; offTime_sec stays 0.
										for(int m = 0; m < scene_data.num_event ; m++){
											int room_id = 0;
											int node_id = 0;
											int dev_status = 0;
											int the_value = 0;
											int remain_sec = 0;
											int onTime_sec = 0;
											int offTime_sec = 0;

											node_id = Utility.toUnsigned(pkt[k + 1]);
											room_id = Utility.toUnsigned(pkt[k + 2]);
											dev_status = Utility.toUnsigned(pkt[k + 3]);
											the_value = Utility.toUnsigned(pkt[k + 4]);
											remain_sec = Utility.toUnsigned(pkt[k + 5]) | (Utility.toUnsigned(pkt[k + 6]) << 8);
											onTime_sec = Utility.toUnsigned(pkt[k + 7]);

											int cmdLen = Utility.toUnsigned(pkt[k+13]);
											int cmdClass = Utility.toUnsigned(pkt[k+14]);
											int cmd = Utility.toUnsigned(pkt[k+15]);
											byte[] parameters = Arrays.copyOfRange(pkt, k+16, k+40);

											// The last argument tells create_event_action_obj
											// whether this is an event (0) or an action (1).
											scene_data.create_event_action_obj(room_id, node_id, dev_status, the_value, remain_sec, onTime_sec, offTime_sec, cmdLen, cmdClass, cmd, parameters, 0);

											k +=  40;
										}
									}
									if(scene_data.num_action > 0 ){
										// Actions follow all events and take 32 bytes each: node,
										// room, value and a single-byte remaining time at
										// k+1..k+4, command length, class and command at k+5..k+7,
										// and 24 parameter bytes at k+8..k+31; dev_status stays 0.
										for(int m = 0; m < scene_data.num_action ; m++){
											int room_id = 0;
											int node_id = 0;
											int dev_status = 0;
											int the_value = 0;
											int remain_sec = 0;
											int onTime_sec = 0;
											int offTime_sec = 0;

											node_id = Utility.toUnsigned(pkt[k + 1]);
											room_id = Utility.toUnsigned(pkt[k + 2]);
											the_value = Utility.toUnsigned(pkt[k + 3]);
											remain_sec = Utility.toUnsigned(pkt[k + 4]);

											int cmdLen = Utility.toUnsigned(pkt[k+5]);
											int cmdClass = Utility.toUnsigned(pkt[k+6]);
											int cmd = Utility.toUnsigned(pkt[k+7]);
											byte[] parameters = Arrays.copyOfRange(pkt, k+8, k+32);

											scene_data.create_event_action_obj(room_id, node_id, dev_status, the_value, remain_sec, onTime_sec, offTime_sec, cmdLen, cmdClass, cmd, parameters, 1);

											Log.i("jdoe", "\n\n"+
													"rightnode_id = " + node_id+"\n\n"+
													"rightroom_id = " + room_id+"\n\n"+
											        "rightand_or = " + dev_status+"\n\n"+
													"rightcamera_value = " + the_value+"\n\n"+
													"rightremain_sec = " + remain_sec+"\n\n"+
													"rightcompare = " + onTime_sec+"\n\n"+
											        "rightcmdLen = " + cmdLen+"\n\n"+
													"rightcmd_class = " + cmdClass +"\n\n"+
											        "rightcmd = " + cmd);

											// Logs the first 14 of the 24 parameter bytes (length
											// minus 10) as signed values.
											for(int ii=0; ii< parameters.length-10; ii++){
												Log.i(_TAG, "parameters["+ii+"]:" + parameters[ii]);
											}

											Log.e(_TAG, "=========action=========");
											// Dumps the 32 raw bytes of this action as unsigned
											// values before k moves past them.
											for(int ii=k; ii<k+32;ii++){
												Log.i(_TAG, "pkt["+ii+"]:" + ((pkt[ii]) & 0xff));
											}
											Log.e(_TAG, "==============================");

											k +=  32;
										}
									}

									// Scenes with no events and no actions are still added.
									ZwaveSceneAllInfoDataArray.add(scene_data);
								}
							}
						} else if( tmp_type == 0xcd){ //SELECT DEV INFO NUMBER OF DEVICE AND ROOM
							// Each total and the house mode is a single unsigned byte, so values
							// run 0 to 255; run copies them into shareData only after a successful
							// parse with a listener set.
							this.totalNodeCount = Utility.toUnsigned(pkt[k + 7]);
							this.totalRoomCount = Utility.toUnsigned(pkt[k + 15]);
							this.totalSceneCount = Utility.toUnsigned(pkt[k + 23]);
							this.houseMode = Utility.toUnsigned(pkt[k + 31]);
							Log.e(_TAG, "totalNodeCount = " + totalNodeCount);
							Log.e(_TAG, "totalRoomCount = " + totalRoomCount);
							Log.e(_TAG, "totalSceneCount = " + totalSceneCount);
							Log.e(_TAG, "houseMode = " + houseMode);
						}
					}
					break;
				// Same kind of scan as the 0xcd case, but restarted at i+2 and bounded by
				// next_value_len, with 0xcf records decoded in the node layout. At k = i+2 the
				// pair is the 0xcf subtype itself, so the subtype header is read as a node record.
				case 0xcf:
					for( k=i+2 ; k < next_value_len ; k++){
						int tmp_type = (Utility.toUnsigned(pkt[k])<<8) + Utility.toUnsigned(pkt[k + 1]);
						// Decoded exactly like an 0xf0 node record: same offsets, same command
						// loop and same rule that nodes with a zero count are not stored.
						if( tmp_type == 0xcf ){
							zd = new ZwaveAllInfoData();

							zwave_len = (Utility.toUnsigned(pkt[k+2])<<8) + Utility.toUnsigned(pkt[k+3]);

							Utility.toUnsigned(pkt[k+8]);
							Utility.toUnsigned(pkt[k+9]);
							Utility.toUnsigned(pkt[k+10]);
							Utility.toUnsigned(pkt[k+11]);
							Utility.toUnsigned(pkt[k+12]);
							Utility.toUnsigned(pkt[k+13]);
							Utility.toUnsigned(pkt[k+14]);

							zd.node_id = Utility.toUnsigned(pkt[k+4]) + Utility.toUnsigned(pkt[k+5]) + Utility.toUnsigned(pkt[k+6]) + Utility.toUnsigned(pkt[k+7]);
							zd.capability = Utility.toUnsigned(pkt[k+8]);
							zd.security = Utility.toUnsigned(pkt[k+9]);
							zd.inactive_hours = Utility.toUnsigned(pkt[k+10])-1;
							zd.basic = Utility.toUnsigned(pkt[k+11]);
							zd.generic = Utility.toUnsigned(pkt[k+12]);
							zd.specific = Utility.toUnsigned(pkt[k+13]);
							zd.node_id =Utility.toUnsigned(pkt[k+14]);
							String jpname = null;
							String tmp_name = null;
							byte[] tmp = new byte[25];
							for(int for_name_p=k+15; for_name_p < k+15+20; for_name_p++){
								if(k+15 == for_name_p){
									try {
										zd.node_name = String.format("%c", pkt[for_name_p]);
										tmp_name = String.format("%c",pkt[for_name_p]);
									} catch (IllegalFormatCodePointException e1) {
										zd.node_name = "";
									}
								} else {
									zd.node_name = zd.node_name + ((char) pkt[for_name_p]);
									tmp_name = tmp_name + ((char) pkt[for_name_p]);
								}
								tmp[for_name_p-(k+15)]=pkt[for_name_p];
								if(pkt[for_name_p] ==0){
									break;
								}
							}
							try {
								jpname = new String(tmp, "UTF-8");
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
							zd.node_name = StringUtils.nameFormat(tmp);
							Log.e(_TAG, "jpname =" + jpname.trim());

							zd.num_cmds = Utility.toUnsigned(pkt[k+15+20]);

							parseGenericType(zd.generic, zd.specific);
							zd.support_notification_type = this.support_notification_type;
							zd.support_switch_type = this.support_switch_type;
							zd.support_sensor_type = this.support_sensor_type;
							zd.support_routing_sensor_binary = this.support_routing_sensor_binary;

							k = k+35;

							Log.i(_TAG, "=====================================");
							Log.i(_TAG, "node id = " + zd.node_id);
							Log.i(_TAG, "node name = " + zd.node_name);
							Log.i(_TAG, "capability = " + zd.capability);
							Log.i(_TAG, "security = " + zd.security);
							Log.i(_TAG, "inactive_hours = " + zd.inactive_hours);
							Log.i(_TAG, "basic= " + zd.basic);
							Log.i(_TAG, "generic= " + zd.generic);
							Log.i(_TAG, "specific= " + zd.specific);
							Log.i(_TAG, "support_sensor_type= " + zd.support_sensor_type);
							Log.i(_TAG, "support_switch_type= " + zd.support_switch_type);

							int cmd_count = 0;
							if(zd.num_cmds > 0){
								Log.i(_TAG, "Cmd size = " + zd.num_cmds);
								support_wall_switch = -1;
								support_color_tunable_multilevel = -1;
								for(int m=0; m<zd.num_cmds; m++){
									int cmdLen = Utility.toUnsigned(pkt[k+1]);
									int cmdClass = Utility.toUnsigned(pkt[k+2]);
									int cmd = Utility.toUnsigned(pkt[k+3]);
									byte[] parameters = Arrays.copyOfRange(pkt, k+4, k+29);

									parseCmdClass(cmdClass, cmdLen, parameters, zd.support_notification_type);

									if (cmdLen == 0) {
										cmd_class_increase = false;
									}

									if (cmd_class_increase) {
										Log.i(_TAG, "Command Class = " + cmdClass);
										Log.i(_TAG, "Command Len = " + cmdLen);
										Log.i(_TAG, "Command(1:set 3:get 5:report) = " + cmd);
										Log.i(_TAG, "par[0] = 0x" + toHex(parameters[0]) + ", par[1] = 0x" + toHex(parameters[1]) + ", par[2] = 0x" + toHex(parameters[2]) + ", par[3] = 0x" + toHex(parameters[3]) + ", par[4] = 0x" + toHex(parameters[4]) + ", par[5] = 0x" + toHex(parameters[5]));

										cmd_count++;
										zd.create_CmdStatus_obj(cmdLen, cmdClass, cmd, parameters, zd.generic, zd.specific, zd.support_notification_type, zd.support_routing_sensor_binary);
									}

									k = k+28;
								}

								{
									Log.e(_TAG, "correctCmdSize=" + zd.cmd_Status_list.size());
									zd.num_cmds = zd.cmd_Status_list.size();

								}

								if (1 == support_wall_switch) {
									zd.support_other_type = 1;
								} else if (1 == support_color_tunable_multilevel) {
									zd.support_other_type = 2;
								}


								Log.i(_TAG, "=====================================");

								ZwaveAllInfoDataArray.add(zd);
								node_count++;
								color_increase = false;

							}
						} else if( tmp_type == 0xf0 ){ // single node
							// Same node decoding as the 0xcf branch just above.
							zd = new ZwaveAllInfoData();

							zwave_len = (Utility.toUnsigned(pkt[k+2])<<8) + Utility.toUnsigned(pkt[k+3]);

							Utility.toUnsigned(pkt[k+8]);
							Utility.toUnsigned(pkt[k+9]);
							Utility.toUnsigned(pkt[k+10]);
							Utility.toUnsigned(pkt[k+11]);
							Utility.toUnsigned(pkt[k+12]);
							Utility.toUnsigned(pkt[k+13]);
							Utility.toUnsigned(pkt[k+14]);

							zd.node_id = Utility.toUnsigned(pkt[k+4]) + Utility.toUnsigned(pkt[k+5]) + Utility.toUnsigned(pkt[k+6]) + Utility.toUnsigned(pkt[k+7]);
							zd.capability = Utility.toUnsigned(pkt[k+8]);
							zd.security = Utility.toUnsigned(pkt[k+9]);
							zd.inactive_hours = Utility.toUnsigned(pkt[k+10])-1;
							zd.basic = Utility.toUnsigned(pkt[k+11]);
							zd.generic = Utility.toUnsigned(pkt[k+12]);
							zd.specific = Utility.toUnsigned(pkt[k+13]);
							zd.node_id =Utility.toUnsigned(pkt[k+14]);
							String jpname = null;
							String tmp_name = null;
							byte[] tmp = new byte[25];
							for(int for_name_p=k+15; for_name_p < k+15+20; for_name_p++){
								if(k+15 == for_name_p){
									try {
										zd.node_name = String.format("%c", pkt[for_name_p]);
										tmp_name = String.format("%c",pkt[for_name_p]);
									} catch (IllegalFormatCodePointException e1) {
										zd.node_name = "";
									}
								} else {
									zd.node_name = zd.node_name + ((char) pkt[for_name_p]);
									tmp_name = tmp_name + ((char) pkt[for_name_p]);
								}
								tmp[for_name_p-(k+15)]=pkt[for_name_p];
								if(pkt[for_name_p] ==0){
									break;
								}
							}
							try {
								jpname = new String(tmp, "UTF-8");
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
							zd.node_name = StringUtils.nameFormat(tmp);
							Log.e(_TAG, "jpname =" + jpname.trim());

							zd.num_cmds = Utility.toUnsigned(pkt[k+15+20]);

							parseGenericType(zd.generic, zd.specific);
							zd.support_notification_type = this.support_notification_type;
							zd.support_switch_type = this.support_switch_type;
							zd.support_sensor_type = this.support_sensor_type;
							zd.support_routing_sensor_binary = this.support_routing_sensor_binary;

							k = k+35;

							Log.i(_TAG, "=====================================");
							Log.i(_TAG, "node id = " + zd.node_id);
							Log.i(_TAG, "node name = " + zd.node_name);
							Log.i(_TAG, "capability = " + zd.capability);
							Log.i(_TAG, "security = " + zd.security);
							Log.i(_TAG, "inactive_hours = " + zd.inactive_hours);
							Log.i(_TAG, "basic= " + zd.basic);
							Log.i(_TAG, "generic= " + zd.generic);
							Log.i(_TAG, "specific= " + zd.specific);
							Log.i(_TAG, "support_sensor_type= " + zd.support_sensor_type);
							Log.i(_TAG, "support_switch_type= " + zd.support_switch_type);

							int cmd_count = 0;
							if(zd.num_cmds > 0){
								Log.i(_TAG, "Cmd size = " + zd.num_cmds);
								support_wall_switch = -1;
								support_color_tunable_multilevel = -1;
								for(int m=0; m<zd.num_cmds; m++){
									int cmdLen = Utility.toUnsigned(pkt[k+1]);
									int cmdClass = Utility.toUnsigned(pkt[k+2]);
									int cmd = Utility.toUnsigned(pkt[k+3]);
									byte[] parameters = Arrays.copyOfRange(pkt, k+4, k+29);

									parseCmdClass(cmdClass, cmdLen, parameters, zd.support_notification_type);

									if (cmdLen == 0) {
										cmd_class_increase = false;
									}

									if (cmd_class_increase) {
										Log.i(_TAG, "Command Class = " + cmdClass);
										Log.i(_TAG, "Command Len = " + cmdLen);
										Log.i(_TAG, "Command(1:set 3:get 5:report) = " + cmd);
										Log.i(_TAG, "parameters[0] = 0x" + toHex(parameters[0]) + ", parameters[1] = 0x" + toHex(parameters[1]) + ", parameters[2] = 0x" + toHex(parameters[2]) + ", parameters[3] = 0x" + toHex(parameters[3]) + ", parameters[4] = 0x" + toHex(parameters[4]) + ", parameters[5] = 0x" + toHex(parameters[5]));

										cmd_count++;
										zd.create_CmdStatus_obj(cmdLen, cmdClass, cmd, parameters, zd.generic, zd.specific, zd.support_notification_type, zd.support_routing_sensor_binary);
									}

									k = k+28;
								}

								{
									Log.e(_TAG, "correctCmdSize=" + zd.cmd_Status_list.size());
									zd.num_cmds = zd.cmd_Status_list.size();

								}

								if (1 == support_wall_switch) {
									zd.support_other_type = 1;
								} else if (1 == support_color_tunable_multilevel) {
									zd.support_other_type = 2;
								}


								Log.i(_TAG, "=====================================");

								ZwaveAllInfoDataArray.add(zd);
								node_count++;
								color_increase = false;

							}
						} else if( tmp_type == 0xda ){ // single room

							// Same room layout as in the 0xcd case, except that the name buffer
							// holds 25 bytes and passes through
							// NativeGSSc.native_decode_ourCodec_To_UTF8 before nameFormat.
							rd = new ZwaveRoomInfoData();
							k += 8;

							byte[] tmp = new byte[25];

							for(int for_name_p=k; for_name_p < k+23; for_name_p++){
								if(k == for_name_p){
									try {
										rd.room_name = String.format("%c", pkt[for_name_p]);
									} catch (Exception e1) {
										rd.room_name = "";
									}
								} else {
									rd.room_name = rd.room_name + ((char) pkt[for_name_p]);
								}
								tmp[for_name_p-k]=pkt[for_name_p];

								if(pkt[for_name_p] ==0){
									break;
								}
							}
							// The whole 25-byte buffer is handed to the native decoder, including
							// the zero padding after the name.
							rd.room_name = StringUtils.nameFormat(NativeGSSc.native_decode_ourCodec_To_UTF8(tmp, tmp.length));
							if (rd.room_name == null)
								rd.room_name = "";
							rd.room_name.replace(" ", "");
							rd.room_id = Utility.toUnsigned(pkt[k+24]);

							if(Utility.toUnsigned(pkt[k+25]) == 0 &&
									Utility.toUnsigned(pkt[k+26]) == 0 &&
									Utility.toUnsigned(pkt[k+27]) == 0){
								rd.cam_id = String.format("%03d", Utility.toUnsigned(pkt[k+25])) + String.format("%03d", Utility.toUnsigned(pkt[k+26])) + String.format("%03d", Utility.toUnsigned(pkt[k+27]));
							} else {
								rd.cam_id = String.format("%03d", Utility.toUnsigned(pkt[k+25]) + 1) + String.format("%03d", Utility.toUnsigned(pkt[k+26]) + 1) + String.format("%03d", Utility.toUnsigned(pkt[k+27]) + 1);
							}

							rd.temp_node_id = Utility.toUnsigned(pkt[k+28]);
							rd.humi_node_id = Utility.toUnsigned(pkt[k+29]);
							rd.lux_node_id = Utility.toUnsigned(pkt[k+30]);
							rd.reserved = Utility.toUnsigned(pkt[k+31]);
							rd.num_nodes = (Utility.toUnsigned(pkt[k+34])<<8) + Utility.toUnsigned(pkt[k+35]);
							rd.room_node_id = new int[rd.num_nodes];
							for(int num=0;num<rd.num_nodes;num++){
								rd.room_node_id[num] = Utility.toUnsigned(pkt[k+36+num]);
							}

							ZwaveRoomAllInfoDataArray.add(rd);

							Log.i(_TAG, "==============Room================");
							Log.i(_TAG, "room_id = " + rd.room_id);
							Log.i(_TAG, "room_name = " + rd.room_name);
							Log.i(_TAG, "temp_node_id = " + rd.temp_node_id);
							Log.i(_TAG, "humi_node_id = " + rd.humi_node_id);
							Log.i(_TAG, "lux_node_id = " + rd.lux_node_id);
							Log.i(_TAG, "reserved = " + rd.reserved);
							Log.i(_TAG, "num_nodes = " + rd.num_nodes);
							Log.i(_TAG, "room_node_id= " + rd.room_node_id);

							k += 35 + rd.num_nodes;

							// move the "unassigned" room to the end of the list
							for (int ii = 0; ii < ZwaveRoomAllInfoDataArray.size(); ii++) {
								if (ZwaveRoomAllInfoDataArray.get(ii).room_name != null && ZwaveRoomAllInfoDataArray.get(ii).room_name.equalsIgnoreCase("unassigned")) {
									ZwaveRoomAllInfoDataArray.get(ii).room_name = "unassigned";
									ZwaveRoomInfoData temp_rd = ZwaveRoomAllInfoDataArray.get(ii);
									ZwaveRoomAllInfoDataArray.remove(ii);
									ZwaveRoomAllInfoDataArray.add(temp_rd);
									break;
								}
							}

							if (ZwaveRoomAllInfoDataArray.size() > 0 ) {

								zData_get_count = ZwaveAllInfoDataArray.size();
								zRoomData_get_count = ZwaveRoomAllInfoDataArray.size();
								for (int r = 0; r < zRoomData_get_count; r++) {
									String room_key = "" +ZwaveRoomAllInfoDataArray.get(r).room_id;
									String[] room_array = {ZwaveRoomAllInfoDataArray.get(r).room_name, "" + ZwaveRoomAllInfoDataArray.get(r).temp_node_id, "" + ZwaveRoomAllInfoDataArray.get(r).humi_node_id, "" + ZwaveRoomAllInfoDataArray.get(r).lux_node_id};
									shareData.room_info_map.put(room_key, room_array);
								}

								for (int z = 0; z < zData_get_count; z++) {
									int node_id = ZwaveAllInfoDataArray.get(z).node_id;

									for (int r = 0; r < zRoomData_get_count; r++) {
										int room_node_size = ZwaveRoomAllInfoDataArray.get(r).room_node_id.length;
										for (int n = 0; n < room_node_size; n++) {
											int room_node_id = ZwaveRoomAllInfoDataArray.get(r).room_node_id[n];
											if (room_node_id == node_id) {
												final int zwave_share_node_data_lengeth = 6;
												String[] node_array = new String[zwave_share_node_data_lengeth];
												node_array[0] = ZwaveAllInfoDataArray.get(z).node_name;
												node_array[1] = "" + ZwaveAllInfoDataArray.get(z).support_notification_type;
												node_array[2] = "" + ZwaveAllInfoDataArray.get(z).support_routing_sensor_binary;
												node_array[3] = "" + ZwaveAllInfoDataArray.get(z).generic;
												node_array[4] = "" + ZwaveAllInfoDataArray.get(z).specific;
												node_array[5] = "" + ZwaveAllInfoDataArray.get(z).support_other_type;
												String node_key = node_id + "";
												shareData.node_info_map.put(node_key, node_array);
											}
										}
									}
								}


							}
						} else if( tmp_type == 0xe3 ){ // scenes
							for( k=i+2 ; k < next_value_len ; k++){
								int tmp_scene_type = (Utility.toUnsigned(pkt[k])<<8) + Utility.toUnsigned(pkt[k + 1]);
								if( tmp_scene_type == 0xe3 ){
									byte[] start_time = new byte[4];
									byte[] end_time = new byte[4];
									System.out.println("Parse Go!");
									scene_data = new ZwaveSceneAllInfoData();
									zwave_len = (Utility.toUnsigned(pkt[k+2])<<8) + Utility.toUnsigned(pkt[k+3]);

									byte[] tmp = new byte[25];
									for(int for_name_p=k+8; for_name_p < k+8+24; for_name_p++){
										if(k+8 == for_name_p){
											try {
												scene_data.sceneName = String.format("%c", pkt[for_name_p]);
											} catch (IllegalFormatCodePointException e1) {
												scene_data.sceneName = "";
											}
										} else {
											scene_data.sceneName = scene_data.sceneName + ((char) pkt[for_name_p]);
										}
										tmp[for_name_p-(k+8)]=pkt[for_name_p];

										if(pkt[for_name_p] ==0){
											break;
										}
									}
									scene_data.sceneName = StringUtils.nameFormat(tmp);

									scene_data.sceneID = Utility.toUnsigned(pkt[k + 32]);
									scene_data.num_event = Utility.toUnsigned(pkt[k + 33]);
									scene_data.num_action = Utility.toUnsigned(pkt[k + 34]);
									scene_data.disable = Utility.toUnsigned(pkt[k + 35]);
									scene_data.scene_status = Utility.toUnsigned(pkt[k + 36]);
									scene_data.time_weekday_flag = Utility.toUnsigned(pkt[k + 40]);
									scene_data.schedule_method = Utility.toUnsigned(pkt[k + 41]);
									if(scene_data.schedule_method == 0x10){
										scene_data.houseMode = Utility.toUnsigned(pkt[k + 42]);
									}

									start_time[3] = pkt[k + 44];
									start_time[2] = pkt[k + 45];
									start_time[1] = pkt[k + 46];
									start_time[0] = pkt[k + 47];
									end_time[3] = pkt[k + 48];
									end_time[2] = pkt[k + 49];
									end_time[1] = pkt[k + 50];
									end_time[0] = pkt[k + 51];

									scene_data.start_time = fromByteArray(start_time);
									scene_data.end_time = fromByteArray(end_time);

									Log.i(_TAG, "\n"+"sceneName = " + scene_data.sceneName+"\n"+
											"sceneID = " + scene_data.sceneID+"\n"+
											"num_event = " + scene_data.num_event+"\n"+
											"num_action = " + scene_data.num_action+"\n"+
											"disable = " + scene_data.disable+"\n"+
											"scene_status = " + scene_data.scene_status+"\n"+
											"time_weekday_flag = " + scene_data.time_weekday_flag+"\n"+
											"schedule_method = " + scene_data.schedule_method);

									k+= 51;
									if(scene_data.num_event > 0 ){
										for(int m = 0; m < scene_data.num_event ; m++){
											int room_id = 0;
											int node_id = 0;
											int dev_status = 0;
											int the_value = 0;
											int remain_sec = 0;
											int onTime_sec = 0;
											int offTime_sec = 0;

											node_id = Utility.toUnsigned(pkt[k + 1]);
											room_id = Utility.toUnsigned(pkt[k + 2]);
											dev_status = Utility.toUnsigned(pkt[k + 3]);
											the_value = Utility.toUnsigned(pkt[k + 4]);
											remain_sec = Utility.toUnsigned(pkt[k + 5]) | (Utility.toUnsigned(pkt[k + 6]) << 8);
											onTime_sec = Utility.toUnsigned(pkt[k + 7]);

											int cmdLen = Utility.toUnsigned(pkt[k+13]);
											int cmdClass = Utility.toUnsigned(pkt[k+14]);
											int cmd = Utility.toUnsigned(pkt[k+15]);
											byte[] parameters = Arrays.copyOfRange(pkt, k+16, k+40);

											scene_data.create_event_action_obj(room_id, node_id, dev_status, the_value, remain_sec, onTime_sec, offTime_sec, cmdLen, cmdClass, cmd, parameters, 0);

											k +=  40;
										}
									}
									if(scene_data.num_action > 0 ){
										for(int m = 0; m < scene_data.num_action ; m++){
											int room_id = 0;
											int node_id = 0;
											int dev_status = 0;
											int the_value = 0;
											int remain_sec = 0;
											int onTime_sec = 0;
											int offTime_sec = 0;

											node_id = Utility.toUnsigned(pkt[k + 1]);
											room_id = Utility.toUnsigned(pkt[k + 2]);
											the_value = Utility.toUnsigned(pkt[k + 3]);
											remain_sec = Utility.toUnsigned(pkt[k + 4]);

											int cmdLen = Utility.toUnsigned(pkt[k+5]);
											int cmdClass = Utility.toUnsigned(pkt[k+6]);
											int cmd = Utility.toUnsigned(pkt[k+7]);
											byte[] parameters = Arrays.copyOfRange(pkt, k+8, k+32);

											scene_data.create_event_action_obj(room_id, node_id, dev_status, the_value, remain_sec, onTime_sec, offTime_sec, cmdLen, cmdClass, cmd, parameters, 1);

											Log.i("jdoe", "\n\n"+
													"rightnode_id = " + node_id+"\n\n"+
													"rightroom_id = " + room_id+"\n\n"+
											        "rightand_or = " + dev_status+"\n\n"+
													"rightcamera_value = " + the_value+"\n\n"+
													"rightremain_sec = " + remain_sec+"\n\n"+
													"rightcompare = " + onTime_sec+"\n\n"+
											        "rightcmdLen = " + cmdLen+"\n\n"+
													"rightcmd_class = " + cmdClass +"\n\n"+
											        "rightcmd = " + cmd);

											for(int ii=0; ii< parameters.length-10; ii++){
												Log.i(_TAG, "parameters["+ii+"]:" + parameters[ii]);
											}

											Log.e(_TAG, "=========action=========");
											for(int ii=k; ii<k+32;ii++){
												Log.i(_TAG, "pkt["+ii+"]:" + ((pkt[ii]) & 0xff));
											}
											Log.e(_TAG, "==============================");

											k +=  32;
										}
									}

									ZwaveSceneAllInfoDataArray.add(scene_data);
								}
							}
						} else if( tmp_type == 0xcd){ //SELECT DEV INFO NUMBER OF DEVICE AND ROOM
							this.totalNodeCount = Utility.toUnsigned(pkt[k + 7]);
							this.totalRoomCount = Utility.toUnsigned(pkt[k + 15]);
							this.totalSceneCount = Utility.toUnsigned(pkt[k + 23]);
							this.houseMode = Utility.toUnsigned(pkt[k + 31]);
							Log.e(_TAG, "totalNodeCount = " + totalNodeCount);
							Log.e(_TAG, "totalRoomCount = " + totalRoomCount);
							Log.e(_TAG, "totalSceneCount = " + totalSceneCount);
							Log.e(_TAG, "houseMode = " + houseMode);
						}
					}
					break;
				// k still equals i+2 from the 0xf9 branch, so the subtype is at k..k+1 and the
				// house mode is the byte at k+7.
				case 0xf1:
					if (k < len) {
						int tmp_type = (Utility.toUnsigned(pkt[k])<<8) + Utility.toUnsigned(pkt[k + 1]);
						int tmp_len = (Utility.toUnsigned(pkt[k+2])<<8) + Utility.toUnsigned(pkt[k+3]);
						this.houseMode = Utility.toUnsigned(pkt[k + 7]);
					}
					break;
				default:
					break;
				}
				break;

			// Sets the scan bound from the big-endian value at i+2..i+3, clamped to the array; it
			// must come before the 0xf9 item it is meant to bound, since items are read in order.
			case (byte) 0x66:
				next_value_len = (Utility.toUnsigned(pkt[i+2])<<8) + Utility.toUnsigned(pkt[i+3]);
				if (next_value_len > pkt.length) {
					next_value_len = pkt.length;
				}
				Log.i(_TAG, "next_value_len" + next_value_len);
				break;
			}
		}
		} catch (ArrayIndexOutOfBoundsException e) {
			Log.e(_TAG, "message format incorrect, length " + pkt.length);
			return -2;
		}
		Log.d(_TAG, "Parse done!");
		return 0;		
	}	
	private byte[] decodeToUTF8(byte[] nodeName) {
		ArrayList<Byte> result = new ArrayList<Byte>();
		for (int i = 0; i < nodeName.length; i++) {
			if ((nodeName[i] & 0xf9) == 0xf9) {
				nodeName[i] = 0x0e;
			}
		}
		for (int i = 0; i < nodeName.length; i += 2) {
			if ((nodeName[i] & 0xE) == 0xE) {
				result.add(nodeName[i + 1]);
			}
		}
		byte[] resultBytes = new byte[result.size()];
		for (int i = 0; i < result.size(); i++) {
			resultBytes[i] = result.get(i);
		}
		return resultBytes;
	}

	/**
	 * Rebuilds the unsigned value as the sign bit's 128 plus the low seven bits: (byte)0xFF gives
	 * 128 + 127 = 255 and (byte)0x05 gives 5.
	 */
	int toUnsigned(byte data) {
		return (0x80 & data) + (0x7f & data);
	}

	/**
	 * Classifies one command entry: cmd_class_increase ends true for every listed class, including
	 * 0x00, and false for any other. Each listed class bumps cmd_count_switch or cmd_count_sensor
	 * or sets a flag; support_routing_sensor_binary is read, so parseGenericType must already have
	 * run for the node.
	 */
	void parseCmdClass(int cmdClass, int len, byte[] parameters, int notification) {
		cmd_class_increase = true;
		switch(cmdClass) {
		//notification
		case 0x71:
			cmd_count_sensor++;
			break;

			//sensor binary
		case 0x30:
			// Binary-sensor entries count only for nodes that are not notification sensors, and
			// then only when the entry is longer than 3 bytes or the node is a routing binary
			// sensor; a 2-byte entry on a basic binary sensor is not counted.
			if(1 != notification){
				if(3 < len){
					cmd_count_sensor++;
				}else if(1 == support_routing_sensor_binary){
					cmd_count_sensor++;
				}
			}
			break;

			//door lock
		case 0x62:
			cmd_count_switch++;
			break;

			//switch on off
		case 0x25:
			cmd_count_switch++;
			break;

			//switch multilevel
		case 0x26:
			cmd_count_switch++;
			break;

			//sensor multilevel
		case 0x31:
			cmd_count_sensor++;
			break;

			//sensor alarm
		case 0x9c:
			cmd_count_sensor ++;
			break;

			//meter
		case 0x32:
			cmd_count_sensor++;
			break;

			//switch color
		case 0x33:
			this.support_color_tunable_multilevel = 1;
			// Marks the color flag on every entry but counts a switch only for the node's first
			// color entry.
			if (!color_increase) {
				color_increase = true;
				cmd_count_switch++;
			}
			break;

			//thermostat_fan_mode
		case 0x44:
			cmd_count_sensor++;
			break;

			//thermostat_mode
		case 0x40:
			cmd_count_sensor++;
			break;

			//thermostat_setpoint
		case 0x43:
			cmd_count_sensor++;
			break;

			//central scene
		case 0x5b:
			cmd_count_sensor++;
			break;

			//basic
		case 0x20:
			cmd_count_sensor++;
			break;

			//battery
		case 0x80:
			cmd_count_sensor++;
			break;

			//multi channel
		case 0x60:
			cmd_count_switch++;
			break;

			//barrier operator
		case 0x66:
			cmd_count_switch++;
			break;

		case 0x94:
			cmd_count_sensor++;
			break;

			//manufacturer specific: known wall switch models are not counted as sensors
		case 0x72:
			// Compares the first six parameter bytes with two fixed patterns; a match marks the
			// node as a wall switch instead of counting a sensor. The values are signed Java
			// bytes, which is why raw bytes above 127 appear as negative numbers.
			if (1 == parameters[0] &&
			60 == parameters[1] &&
			0 == parameters[2] &&
			1 == parameters[3] &&
			0 == parameters[4] &&
			(6 == parameters[5] ||
			21 == parameters[5] ||
			15 == parameters[5] ||
			3 == parameters[5] ||
			18 == parameters[5] ||
			19 == parameters[5])) {
				support_wall_switch = 1;
			} else if (0 == parameters[0] &&
			-122 == parameters[1] &&
			1 == parameters[2] &&
			3 == parameters[3] &&
			0 == parameters[4] &&
			96 == parameters[5]) {
				support_wall_switch = 1;
			} else {
				cmd_count_sensor++;			
			}
			break;

		// Class 0x00 keeps cmd_class_increase true without counting anything, so such entries are
		// stored unless their length is 0.
		case 0x00:
			break;
		// Any unlisted class clears cmd_class_increase, so Parse drops the entry.
		default:
			cmd_class_increase = false;
			break;
		}
	}

	/**
	 * Resets every classification flag to -1, then sets the flags for one generic class and its
	 * specific subtype; an unknown generic value leaves them all at -1. Within a known generic
	 * class an unlisted specific value usually falls back to that class's main flag, but Appliance
	 * (0x06) sets nothing.
	 */
	void parseGenericType(int generic, int specific) {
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
		support_routing_sensor_binary = -1;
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
		support_setpoint_thermostat = -1;
		support_garage = -1;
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
		support_other_type = -1;

		// support_sensor_type, support_switch_type and support_notification_type are the coarse
		// categories Parse copies into each node; the finer flags stay on this instance only.
		switch(generic) {
		case 0x01:  // Remote Control
			support_sensor_type = 1;

			switch(specific) {
			case 0x01:  // Basic Remote Control
				support_remote_control = 1;
				break;

			case 0x02:  // Advanced Remote Control
				support_remote_control = 1;
				break;

			case 0x03:  // Advanced Remote Control Simple
				support_remote_control = 1;
				break;

			case 0x04:  // Simple Button Remote Control
				support_remote_control = 1;
				break;

			case 0x06:  // Advanced Zensor Net Remote Control
				support_remote_control = 1;
				break;

			default:
				support_remote_control = 1;
			}
			break;

		case 0x02:  // Static Controller
			switch(specific) {
			case 0x01:  // Static PC Controller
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

			case 0x05:	// Sub-System Controller
				support_sub_system_controller = 1;
				break;

			case 0x06:	// TV
				support_tv_device = 1;
				break;

			case 0x07:	// Gateway
				support_gateway_device = 1;
				break;

			default:
				support_central_controller = 1;
				break;
			}
			break;

		case 0x03:	// Av Control Point
			switch(specific) {
			case 0x04:	// Satellite Receiver
				support_satellite_receiver = 1;
				break;

			case 0x11:	// Satellite Receiver V2
				support_satellite_receiver = 1;
				break;

			case 0x12:	// Doorbell
				support_door_bell = 1;
				break;

			default:
				support_satellite_receiver = 1;
			}
			break;

		case 0x04:	// Display
			switch(specific) {
			case 0x01:	// Simple Display
				support_display_device = 1;
				break;

			default:
				support_display_device = 1;
			}
			break;

		case 0x05:
			support_secure_extender = 1;
			break;

		case 0x06:	// Appliance
			switch(specific) {
			case 0x01:
				support_general_appliance = 1;
				break;

			case 0x02:
				support_kitchen_applance = 1;
				break;

			case 0x03:
				support_laundry_applance = 1;
				break;

			default:
			}
			break;

		case 0x07:  // Notification Sensor
			support_sensor_type = 1;
			support_notification_type = 1;
			break;

		case 0x08:  // Thermostat
			switch(specific) {
			case 0x01:
			case 0x02:
			case 0x03:
			case 0x04:
			case 0x05:
			case 0x06:
				support_thermostat = 1;
				break;

			case 0x43:
				support_setpoint_thermostat = 1;
				support_thermostat = 1;
				break;

			default:
				support_thermostat = 1;
				break;
			}
			break;

		case 0x09:	// Window Covering
			support_switch_type = 1;
			support_window_covering = 1;
			break;

		case 0x0f:	// Repeater Slave
			switch(specific) {
			case 0x01:
				support_repeater_slave = 1;
				break;

			default:
				support_repeater_slave = 1;
			}
			break;

		case 0x10:	// Binary Switch
			support_switch_type = 1;

			switch(specific) {
			case 0x01:	// Power Switch On Off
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

			default:
				support_power_switch_on_off = 1;
			}
			break;

		case 0x11:	// Multilevel Switch
			support_switch_type = 1;

			switch(specific) {
			case 0x01:	// Light Dimmer
				support_light_dimmer = 1;
				break;

			case 0x02:	// Color Tunable Multilevel
				support_color_tunable_multilevel = 1;
				break;

			case 0x03:	// Motor Control Class B
			case 0x05:	// Motor Control Class A
			case 0x06:	// Motor Multiposition
			case 0x07:	// Motor Control Class C
				support_motor_control = 1;
				break;

			case 0x04:	// Multilevel Scene Switch
				support_multilevel_scene_switch = 1;
				break;

			case 0x08:	// Fan Switch
				support_fan_switch = 1;
				break;

			default:
				support_motor_control = 1;
			}
			break;

		case 0x12:	// Remote Switch
			support_switch_type = 1;

			switch(specific) {
			case 0x01:
			case 0x02:
			case 0x03:
			case 0x04:
				support_remote_switch = 1;
				break;

			default:
				support_remote_switch = 1;
			}
			break;

		case 0x13:	// Toggle Switch
			support_switch_type = 1;

			switch(specific) {
			case 0x01:	// Binary Toggle Switch
			case 0x02:	// Multilevel Toggle Switch
				support_toggle_switch = 1;
				break;

			default:
				support_toggle_switch = 1;
			}
			break;

		case 0x15:	// Z/IP Node
			support_zip = 1;
			break;

		case 0x16:	// Ventilation
			support_residential_HRV = 1;
			break;

		case 0x17:	// Security Panel
			support_security_panel = 1;
			break;

		case 0x18:	// Wall Controller
			support_wall_controller = 1;
			break;

		// A routing binary sensor sets support_routing_sensor_binary, which parseCmdClass later
		// uses to count short binary-sensor entries.
		case 0x20:  // Binary Sensor
			support_sensor_type = 1;

			switch(specific) {
			case 0x01:	// Routing Binary Sensor
				support_routing_sensor_binary = 1;
				break;

			case 0x20:	// Basic Binary Sensor
				sensor_binary = 1;
				break;

			default:
				sensor_binary = 1;
			}
			break;

		case 0x21:	// Multilevel Sensor
			support_sensor_type = 1;

			switch(specific) {
			default:
				support_sensor = 1;
			}
			break;

		case 0x30:	// Pulse Meter
			support_meter_pulse = 1;
			break;

		case 0x31:	// Meter
			support_sensor_type = 1;

			switch(specific) {
			case 0x01:	//
			case 0x02:	//
			case 0x03:	//
				support_meter = 1;
				break;

			default:
				support_meter = 1;
			}
			break;

		// Unlisted entry-control subtypes set only support_door_lock, without support_switch_type.
		case 0x40:  // Entry Control
			switch(specific) {
			case 0x01:	// Door Lock
			case 0x02:	// Advanced Door Lock V2
			case 0x03:	// Secure Keypad Door Lock
			case 0x04:	// Secure Keypad Door Lock V2
			case 0x05:	//
			case 0x06:	// Secure Lockbox
			case 0x08:	//
			case 0x09:	//
			case 0x0a:	//
				support_switch_type = 1;
				support_door_lock = 1;
				break;

			case 0x07:	// Secure Barrier Add On
				support_switch_type = 1;
				support_garage = 1;
				break;

			default:
				support_door_lock = 1;
			}
			break;

		case 0x50:  // Energy Production
			support_energy_production = 1;
			break;

		case 0xa1:  // Alarm Sensor
			support_sensor_type = 1;

			switch(specific) {
			case 0x01:
			case 0x02:
			case 0x03:
			case 0x04:
			case 0x05:
			case 0x0b:
				support_sensor = 1;
				break;

			case 0x06:	// smoke sensors
			case 0x07:
			case 0x08:
			case 0x09:
			case 0x0a:
				support_smoke_sensor = 1;
				break;

			default:
				support_sensor = 1;
			}
			break;

		// Only generic 0xff sets support_non_interoperable; generic values not listed above fall
		// to the default and set nothing.
		case 0xff: // Non Interoperable
			support_non_interoperable = 1;
			break;

		default:
			break;
		}
	}

	/**
	 * Returns two uppercase hex digits; shifting binds tighter than &, and the sign-extended shift
	 * is masked to the high nibble. Example: (byte)0xA7 is -89, -89 >> 4 is -6, and & 0xf gives
	 * 0xA, while -89 & 0xf gives 7, so the result is "A7".
	 */
	public static String toHex(byte b) {
		return "" + "0123456789ABCDEF".charAt(0xf & b >> 4) + "0123456789ABCDEF".charAt(b & 0xf);
	}

	private void exportByteArrayFile(byte[] array, String fileName)
			throws IOException {
		File s_decFile;

		try {
			s_decFile = new File(AppUtils.mContext.getExternalFilesDir(null), fileName);
			FileOutputStream stream = new FileOutputStream(s_decFile);
			stream.write(array);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Must be called before run(); it also resets failedReason so the field reflects only the
	 * coming parse.
	 */
	public void setRxMsg(byte[] rxMsg) {
		this.rxMsg = rxMsg;

		failedReason = -1;
	}

	/**
	 * Parses rxMsg and stores the result code. On success the listener gets the three lists first
	 * and only then are the totals and house mode copied into shareData, so the listener still
	 * sees the previous totals there; with no listener set, nothing is copied.
	 */
	@Override
	public void run() {
		failedReason = Parse(rxMsg);

		if(failedReason == 0 && ZwaveAllInfoDataArray != null) {
			if (deviceParseListener != null) {
				deviceParseListener.onParseFinish(ZwaveAllInfoDataArray, ZwaveRoomAllInfoDataArray, ZwaveSceneAllInfoDataArray);
				shareData.totalNodeCount = totalNodeCount;
				shareData.totalRoomCount = totalRoomCount;
				shareData.totalSceneCount = totalSceneCount;
				shareData.houseMode = houseMode;
			}
		}
	}

	/**
	 * Big-endian four-byte read, as in GetInt; Parse passes scene times here after reversing their
	 * byte order.
	 */
	int fromByteArray(byte[] bytes) {
		return ((bytes[0]) << 24) | ((bytes[1] & 0xff) << 16) | ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
	}

	/**
	 * Replaces any earlier listener; run notifies only the one set here.
	 */
	public void setDeviceParseListener(DeviceParseListener deviceParseListener) {
		this.deviceParseListener = deviceParseListener;
	}

	/**
	 * Called from run, on whatever thread runs it, and only after Parse returns 0.
	 */
	public static interface DeviceParseListener {
		void onParseFinish(ArrayList<ZwaveAllInfoData> allInfoList,
						   ArrayList<ZwaveRoomInfoData> roomInfoList,
						   ArrayList<ZwaveSceneAllInfoData> sceneInfoList);
	}

	/**
	 * Log tag used for every message in this class except the action dump logged under its own
	 * tag.
	 */
	static final String _TAG = "mCamView-ZwaveData";


}

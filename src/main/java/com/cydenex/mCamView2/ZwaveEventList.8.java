package com.cydenex.mCamView2;

import android.content.Context;
import android.util.Log;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import com.cydenex.redux.client.BaseListActivity;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveAllInfoData;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Builds Z-Wave frames as int arrays in set_node_data, hands them to zwave_binery_on_off with the
 * camera id, and parses single-node replies.
 */
public class ZwaveEventList extends BaseListActivity implements AbsListView.OnScrollListener{
	/**
	 * Replaced with a new object for every 0xD3 node reply.
	 */
	ZwaveAllInfoData zd;
	public ZwaveAllInfoData z_Data;
	CameraData cd;
	int send_zwave_type;
	boolean is_reSend_cmd = false;
	int resend_cmd_data_position = 0;
	int failed_original_data_value = 0;
	int muti_switch_value;
	ArrayList<ZwaveAllInfoData.CmdStatus> cmd_Status_list;
	boolean button_parse_done = false;
	boolean do_parse = false;
	boolean is_button_click = false;
	int support_notification_type = -1;
	int support_switch_type = -1;
	int support_sensor_type = -1;
	
	public int single_data_basic;
	public int single_data_generic;
	public int single_data_specific;
	public int single_data_node_id;
	public int single_data_node_name_have_data;
	public int single_data_num_cmds;
	public int single_data_node_index;
	public String single_data_node_name;
	public int single_data_capability;
	public int single_data_security;
	public int single_data_reserved;
	
	public int single_cmdLen;
	public int single_cmd_class;
	public int single_cmd;
	public int single_Parameters_single;
	public byte[] single_Parameters;
	Long systime;
	CustomProgressDialog custom_dialog;
	ImageView currentProgressBtn;
	
	String[] Admin_data = new String[2];
	int [] req_type = {0,0,0,0,0};
	int [] req_set_type = {1,0,0,0,0};
	int routing_sensor_binary = -1;
	int [] set_node_data;
	int [] set_node_data1;
	int [] set_node_data2;
	int [] set_node_data3;
	int [] send_cmd_data;
	int [] GET_ALL_NODES_INFO_DATA = {0x00,0xCF,0x00,0x04,0x00,0x00,0x00,0x00};
	int [] BASIC_SET_ON_DATA = {0,0xCA,0,5,6,3,0x26,1,99};
	
	
	int[] BASIC_SET_OFF_DATA = {0,0xCA,0,5,6,3,0x26,1,0};
	public void send_zwave_cmd(int cmd,int node_id,int class_id,int R,int G,int B){
		// Templates are rebuilt on every call, so patches stay in set_node_data and never carry
		// into the next call. In every frame, [3] counts the bytes after it and [5] the bytes
		// after [5]. In BASIC_SET_ON_DATA, 9 entries give 5 and 3. Adding a byte means raising
		// both.
		int [] GET_ALL_NODES_INFO_DATA = {0x00,0xCF,0x00,0x04,0x00,0x00,0x00,0x00};
		int [] GET_NODE_INFO_DATA = {0x00,0xD3,0x00,0x4,0,0x00,0,0x1};
		int [] BASIC_SET_ON_DATA = {0,0xCA,0,5,6,3,0x26,1,99};
		int [] NODE_REQ_D2_DATA = {0x00,0xD2,0x00,0x04,0x00,0x00,0x00,0x00};
		int [] BASIC_SET_OFF_DATA = {0,0xCA,0,5,6,3,0x26,1,0};
		int [] BASIC_SET_COLOR_DATA = {0,0xCA,0,15,14 ,13,0x33,0x05,0x0A,0x02,0x35,0x03,0x0F,0x04,0x35,0x00,0x00,0x01,0x01};
		int [] SET_SPECIAL_SIREN_DATA = {0,0xCA,0,10,6 ,8,0x71,0x05,0x00,0x00,0x00,0x00,0x01,0x02};
		switch(cmd){
		case 2:
			// From here req_type and req_set_type are the same array, so every later req_type[0]
			// write in any send method also changes req_set_type[0].
			req_type = req_set_type;
			break;
		case 11:
			Log.e("ZwaveDebug","Device set ON");
			set_node_data = BASIC_SET_ON_DATA;
			// Set commands put 1 in req_type[0] and get requests put 0.
			req_type[0] = 1;
			set_node_data[4] = node_id;//node_id
			set_node_data[6] = class_id;//class_id
			// For class ids not listed here, byte 8 keeps the template value 99 and no animation
			// runs.
			if(0x62 == class_id || 0x66 == class_id)
			{
				setFadeInAnim(currentProgressBtn);
				set_node_data[8] = 255;//set_value
			}
			else if(0x25 == class_id)
			{
				setFadeOutAnim(currentProgressBtn);
				set_node_data[8] = 255;//set_value
				// cmd_Status_list must hold an entry at resend_cmd_data_position, or get throws
				// before anything is sent. The same holds for 0x26 and for OFF.
				failed_original_data_value = cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status;
			}
			else if(0x26 == class_id)
			{
				setFadeOutAnim(currentProgressBtn);
				set_node_data[8] = muti_switch_value;//set_value
				failed_original_data_value = cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status;
				Log.i("mCamView-ZwaveEventList", String.format("multilevel 0x%x", set_node_data[8]));
			}
			break;
			
			
		case 4:
			setFadeOutAnim(currentProgressBtn);
			set_node_data = BASIC_SET_COLOR_DATA;
			req_type[0] = 1;
			set_node_data[4] = node_id;//node_id
			set_node_data[6] = class_id;//class_id
			set_node_data[10] = R;//set_value
			set_node_data[12] = G;//set_value
			set_node_data[14] = B;//set_value
			break;
		case 12:
			Log.e("ZwaveDebug","Device set OFF");
			if(class_id == 0x62)
				setFadeOutAnim(currentProgressBtn);
			else
				setFadeInAnim(currentProgressBtn);
			set_node_data = BASIC_SET_OFF_DATA;
			req_type[0] = 1;
			set_node_data[4] = node_id;//node_id
			set_node_data[6] = class_id;//class_id
			failed_original_data_value = cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status;
			break;
		case 5:
			set_node_data = GET_ALL_NODES_INFO_DATA;
			req_type[0] = 0;
			break;
		case 6:
			set_node_data = GET_NODE_INFO_DATA;
			set_node_data[7] = node_id;
			req_type[0] = 0;
			break;
		case 14:
			setFadeOutAnim(currentProgressBtn);
			set_node_data = SET_SPECIAL_SIREN_DATA;
			req_type[0] = 1;
			set_node_data[4] = node_id;//node_id
			// R values 0 to 6 choose bytes 12 and 13. Any other R leaves the template's 1 and 2.
			switch(R)
			{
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
					set_node_data[13] = 22;
					break;
				case 3:
					set_node_data[12] = 7;
					set_node_data[13] = 1;
					break;
				case 4:
					set_node_data[12] = 10;
					set_node_data[13] = 1;
					break;
				case 5:
					set_node_data[12] = 10;
					set_node_data[13] = 2;
					break;
				case 6:
					set_node_data[12] = 10;
					set_node_data[13] = 3;
					break;
				default:
					break;
			}
	 		
			break;
		default:
			break;
		}
		
		send_zwave_type = cmd;
		// With no Admin_data[0], the frame waits in set_node_data. is_reSend_cmd is set, the
		// keyboard is forced open and dialog 9 is shown instead of sending.
		if(Admin_data[0] == null || Admin_data[0].equals("")){
			InputMethodManager m = 
				(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				m.toggleSoftInput(InputMethodManager.SHOW_FORCED, 
					InputMethodManager.HIDE_IMPLICIT_ONLY);
			is_reSend_cmd = true;
			systime = (long) 0;
			try
			{
				// Any of these failures is only logged, so a stale dialog never stops dialog 9
				// from showing.
				if (custom_dialog != null && custom_dialog.isShowing()) 
				{
					custom_dialog.dismiss();
				} 
			}catch (NullPointerException e) 
			{
				Log.i("mCamView-ZwaveEventList", e.toString());
			}catch(IllegalArgumentException e) 
			{
				Log.i("mCamView-ZwaveEventList", e.toString());
			}catch(WindowManager.BadTokenException e) 
			{
				Log.i("mCamView-ZwaveEventList", e.toString());
			}
			showDialog(9);
		}
		else
		{
			// Needs cd set, since cd.camId is read here.
			new zwave_binery_on_off().execute(cd.camId);
		}
	}

	public void send_zwave_cmd(int cmd,int node_id,int class_id,int thermostat_scale,int value){
		int [] SET_THERMOSTAT_DATA = {0,0xCA,0,8,0xE2,6,0x43,1,1,0x2A,2,0xA8};
		setFadeOutAnim(currentProgressBtn);
		switch(cmd){
		case 995:
			set_node_data = SET_THERMOSTAT_DATA;
			req_type[0] = 1;
			set_node_data[4] = node_id;//node_id
			set_node_data[6] = class_id;//class_id
			String hexCmd1;
			String hexCmd2;
			// temperature is sent in tenths, split into high and low byte
			if(thermostat_scale == 0)
			{
				set_node_data[9] = 0x22;
				int temp_c = value;
				if(temp_c >= 26)
				{
					// Example: 26 °C gives 260 = 0x104, so the high byte is 0x1 and the low byte
					// 0x04. At 25 °C, 250 = 0xFA has only two hex digits, so the high byte is 0.
					// This assumes value*10 has two or three hex digits (value 2 to 409). Outside
					// that, substring throws or drops digits.
					hexCmd1 = Integer.toHexString(temp_c * 10).substring(0, 1);
					hexCmd2 = Integer.toHexString(temp_c * 10).substring(1, 3);
				}
				else
				{
					hexCmd1 = "0";
					hexCmd2 = Integer.toHexString(temp_c * 10).substring(0, 2);
				}
			}
			else
			{
				// value is taken as Celsius either way. Example: 20 gives 68 °F, 680 = 0x2A8,
				// bytes 0x02 and 0xA8, the same as the template defaults. temp_f must stay between
				// 26 and 409 for the three-digit split below.
				int temp_f = (int) Math.round(1.8 * value + 32.0);
				hexCmd1 = Integer.toHexString(temp_f * 10).substring(0, 1);
				hexCmd2 = Integer.toHexString(temp_f * 10).substring(1, 3);
			}
			int sendIntCmd1 = Integer.parseInt(hexCmd1, 16);
			int sendIntCmd2 = Integer.parseInt(hexCmd2, 16);
			set_node_data[10] = sendIntCmd1;
			set_node_data[11] = sendIntCmd2;
			break;
		default:
			break;
		}
		send_cmd_data = set_node_data;
		send_zwave_type = cmd;
		if(Admin_data[0] == null || Admin_data[0].equals("")){
			InputMethodManager m = 
				(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				m.toggleSoftInput(InputMethodManager.SHOW_FORCED, 
					InputMethodManager.HIDE_IMPLICIT_ONLY);
			is_reSend_cmd = true;
			systime = (long) 0;
			onCreateDialog(9).show();
		}
		else
		{
			new zwave_binery_on_off().execute(cd.camId);
		}
	}

	public void send_air_cmd(int cmd,int node_id,int setValue1,int setValue2){
		int [] SET_AIR_EDIT_DATA_1_SIZE = {0,0xCA,0,7,0x65,5,0x70,4,0x1B,1,1};
		int [] SET_AIR_EDIT_DATA_2_SIZE = {0,0xCA,0,8,0x65,6,0x70,4,0x1B,2,1,0x8B};
		int [] SET_AIR_LEARN_DATA = {0,0xCA,0,7,0x65,5,0x70,4,0x19,1,0};
		int [] REQ_CAM_GET_AIR_LEARN_STATUS = {0,0xCA,0,5,0x65,3,0x70,5,0x1A};
		int [] GET_NODE_ID_DATA = {0x00,0xD3,0x00,0x4,0,0x00,0,0x1};
		int [] SET_AV_LEARN_DATA = {0,0xCA,0,14,9999,12,0x60,13,0,1,0x70,7,0,0,2,1,1,0x27};
		switch(cmd){
		case 777:
			set_node_data = SET_AIR_EDIT_DATA_1_SIZE;
			req_type[0] = 1;
			set_node_data[4] = node_id;//node_id
			set_node_data[10] = setValue1;
			break;
		case 888:
			set_node_data = SET_AIR_EDIT_DATA_2_SIZE;
			req_type[0] = 1;
			set_node_data[4] = node_id;//node_id
			set_node_data[10] = setValue1;
			set_node_data[11] = setValue2;
			break;
		case 999:
			set_node_data = SET_AIR_EDIT_DATA_1_SIZE;
			req_type[0] = 1;
			set_node_data[4] = node_id;//node_id
			set_node_data[10] = 0;
			break;
		case 1000:
			set_node_data = SET_AIR_LEARN_DATA;
			req_type[0] = 1;
			set_node_data[4] = node_id;//node_id
			set_node_data[10] = setValue1;
			break;
		case 1001:
			set_node_data = REQ_CAM_GET_AIR_LEARN_STATUS;
			req_type[0] = 0;
			set_node_data[4] = node_id;//node_id
			break;
		// Both build the same frame. Only send_zwave_type tells them apart.
		case 1002:
		case 1003:
			set_node_data = GET_NODE_ID_DATA;
			req_type[0] = 0;
			set_node_data[7] = node_id;
			break;
		case 2000:
			set_node_data = SET_AV_LEARN_DATA;
			req_type[0] = 1;
			set_node_data[4] = node_id;//node_id
			set_node_data[9] = setValue1;
			// Byte 4 starts as 9999 and is always replaced by node_id above.
			if(setValue2 == 0)
				set_node_data[17] = 0x24;
			else
				set_node_data[17] = 0x27;
			break;
		default:
			break;
		}
		send_cmd_data = set_node_data;
		send_zwave_type = cmd;
		if(Admin_data[0] == null || Admin_data[0].equals("")){
			InputMethodManager m = 
				(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				m.toggleSoftInput(InputMethodManager.SHOW_FORCED, 
					InputMethodManager.HIDE_IMPLICIT_ONLY);
			is_reSend_cmd = true;
			systime = (long) 0;
			onCreateDialog(9).show();
		}
		else
		{
			new zwave_binery_on_off().execute(cd.camId);
		}
	}

	public void send_air_cmd(int cmd,int node_id,int setValue){
		int [] SET_AIR_STATUS_DATA = {0,0xCA,0,5,0x65,3,0x40,1,1};
		int [] SET_THERMOSTAT_DATA = {0,0xCA,0,7,0x65,5,0x43,1,1,1,0x15};
		int [] SET_FAN_POWER_DATA = {0,0xCA,0,5,0x65,3,0x44,1,2};
		switch(cmd){
		case 123:
			set_node_data = SET_AIR_STATUS_DATA;
			req_type[0] = 1;
			set_node_data[4] = node_id;//node_id
			set_node_data[8] = setValue;
			Log.e("AirDebug", " 123 setValue= " + setValue);
			send_zwave_type = cmd;
			if(Admin_data[0] == null || Admin_data[0].equals("")){
				InputMethodManager m = 
					(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					m.toggleSoftInput(InputMethodManager.SHOW_FORCED, 
						InputMethodManager.HIDE_IMPLICIT_ONLY);
				is_reSend_cmd = true;
				systime = (long) 0;
				onCreateDialog(9).show();
			}
			else
			{
				new zwave_binery_on_off().execute(cd.camId);
			}
			break;
		case 321:
			set_node_data = SET_AIR_STATUS_DATA;
			req_type[0] = 1;
			set_node_data[4] = node_id;//node_id
			set_node_data[8] = setValue;
			Log.e("AirDebug", " 321 setValue= " + setValue);
			send_zwave_type = cmd;
			if(Admin_data[0] == null || Admin_data[0].equals("")){
				InputMethodManager m = 
					(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					m.toggleSoftInput(InputMethodManager.SHOW_FORCED, 
						InputMethodManager.HIDE_IMPLICIT_ONLY);
				is_reSend_cmd = true;
				systime = (long) 0;
				onCreateDialog(9).show();
			}
			else
			{
				new zwave_binery_on_off().execute(cd.camId);
			}
			break;
		default:
			break;
		}
		
		// 111, 222 and 333 only stage a frame and send nothing. Only 999 sends, and 123 and 321
		// have already sent above. Note 222 fills set_node_data3 and 333 fills set_node_data2.
		switch(cmd){
		case 111:
			set_node_data1 = SET_THERMOSTAT_DATA;
			req_type[0] = 1;
			set_node_data1[4] = node_id;//node_id
			set_node_data1[10] = setValue;
			Log.e("AirDebug", " 111 setValue= " + setValue);
			break;
		case 222:
			set_node_data3 = SET_AIR_STATUS_DATA;
			req_type[0] = 1;
			set_node_data3[4] = node_id;//node_id
			set_node_data3[8] = setValue;
			Log.e("AirDebug", " 222 setValue= " + setValue);
			break;
		case 333:
			set_node_data2 = SET_FAN_POWER_DATA;
			req_type[0] = 1;
			set_node_data2[4] = node_id;//node_id
			set_node_data2[8] = setValue;
			Log.e("AirDebug", " 333 setValue= " + setValue);
			break;
		case 999:
			// send thermostat, fan power and air status commands in one packet
			int size = set_node_data1.length + set_node_data2.length + set_node_data3.length;
			set_node_data = new int[size];
			req_type[0] = 1;
			for (int i = 0; i < size; i++) {
				if (i < set_node_data1.length)
					set_node_data[i] = set_node_data1[i];
				else if (i < set_node_data1.length + set_node_data2.length)
					set_node_data[i] = set_node_data2[i - set_node_data1.length];
				else
					set_node_data[i] = set_node_data3[i - set_node_data1.length - set_node_data2.length];
			}
			send_zwave_type = cmd;
			if(Admin_data[0] == null || Admin_data[0].equals("")){
				InputMethodManager m = 
					(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					m.toggleSoftInput(InputMethodManager.SHOW_FORCED, 
						InputMethodManager.HIDE_IMPLICIT_ONLY);
				is_reSend_cmd = true;
				systime = (long) 0;
				onCreateDialog(9).show();
			}
			else
			{
				new zwave_binery_on_off().execute(cd.camId);
			}
			break;
		default:
			break;
		}
	}

	public void send_zwave_cmd(int cmd,int node_id,int class_id,int R,int G,int B,
			ArrayList<Integer> node_id_list,ArrayList<Integer> cmd_class_list,boolean isPowerOn){
		switch(cmd){
		case 23:
			req_type[0] = 1;
			set_node_data = new int[]{0,0xCA,0,15,14,13,0x33,0x05,0x0A,0x02,0x35,0x03,0x0F,0x04,0x35,0x00,0x00,0x01,0x00};
			set_node_data[4] = node_id_list.get(0).intValue();//node_id
			set_node_data[6] = cmd_class_list.get(0).intValue();//class_id
			set_node_data[10] = R;//set_value
			set_node_data[12] = G;//set_value
			set_node_data[14] = B;//set_value
			break;
		case 24:
			req_type[0] = 1;
			// Two frames back to back. The second starts at index 19, so its node id is at 19+4 =
			// 23 and its class at 19+6 = 25. node_id_list and cmd_class_list need at least two
			// entries.
			set_node_data = new int[]{0,0xCA,0,15,14,13,0x33,0x05,0x0A,0x02,0x35,0x03,0x0F,0x04,0x35,0x00,0x00,0x01,0x00,
					0,0xCA,0,5,0x3B,3,0x26,1,99};
			set_node_data[4] = node_id_list.get(0).intValue();//node_id
			set_node_data[6] = cmd_class_list.get(0).intValue();//class_id
			set_node_data[10] = R;//set_value
			set_node_data[12] = G;//set_value
			set_node_data[14] = B;//set_value
			set_node_data[23] = node_id_list.get(1).intValue();//second node_id
			set_node_data[25] = cmd_class_list.get(1).intValue();//second class_id
			break;
		default:
			break;
		}
		setFadeOutAnim(currentProgressBtn);
		send_zwave_type = cmd;
		if(Admin_data[0] == null || Admin_data[0].equals("")){
			InputMethodManager m = 
				(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				m.toggleSoftInput(InputMethodManager.SHOW_FORCED, 
					InputMethodManager.HIDE_IMPLICIT_ONLY);
			is_reSend_cmd = true;
			showDialog(9);
		}
		else
		{
			new zwave_binery_on_off().execute(cd.camId);
		}
	}

	/**
	 * Returns -1 for a short packet or a bad magic, -2 for a wrong version, -3 for a wrong type,
	 * and 0 otherwise. It still returns 0 when an entry is skipped as truncated.
	 */
	int Parse_zwave_single_data(byte[] pkt) {
		if (pkt == null || pkt.length < 7) {
			Log.e("mCamView-ZwaveEventList", "packet too short");
			return -1;
		}
		// check magic_id
		if (!((byte) 0xAB == pkt[0] && (byte) 0xCD == pkt[1])) {
			Log.e("mCamView-ZwaveEventList", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
			return -1;
		}
		// check msg format version
		int format_version = 1;
		if (format_version != pkt[6]) {
			Log.e("mCamView-ZwaveEventList", String.format("message format version %d incorrect", pkt[6]));
			return -2;
		}

		int msg_type = Utility.toUnsigned(pkt[5]);
		// check message type
		if (0xFE != msg_type) {
			Log.e("mCamView-ZwaveEventList", String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", pkt[5], 0xFE));

			return -3;
		}

		// pkt length
		int pkt_len = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
		pkt_len = Math.min(pkt_len, pkt.length);

		// parse value list: each entry is id, length, data
		for (int i = 6; i + 3 < pkt_len; i += Utility.toUnsigned(pkt[i + 1]) + 2) {
			switch (pkt[i]) {
			case (byte) 0xF9: {
				// The first two data bytes, big-endian. 0x00 0xD3 matches the 0xD3 code sent by
				// GET_NODE_INFO_DATA.
				int zwave_type = (Utility.toUnsigned(pkt[i + 2]) << 8) + Utility.toUnsigned(pkt[i + 3]);
				switch (zwave_type) {
				//single node zwave data
				case 0xD3: {
					int k = i + 3;
					// num_cmds is read at k + 34, so that byte must exist. The break skips this
					// node but parsing continues.
					if (k + 34 >= pkt.length) {
						Log.e("mCamView-ZwaveEventList", "single node data truncated");
						break;
					}
					// A reply marks do_parse and button_parse_done only when a click is pending,
					// and consumes that click.
					if (is_button_click) {
						do_parse = true;
						button_parse_done = true;
						is_button_click = false;
					}
					zd = new ZwaveAllInfoData();
					// index
					single_data_node_index = (Utility.toUnsigned(pkt[k + 6]));
					// capability
					single_data_capability = (Utility.toUnsigned(pkt[k + 7]));
					zd.capability = single_data_capability;
					// security
					single_data_security = (Utility.toUnsigned(pkt[k + 8]));
					zd.security = single_data_security;
					// reserved
					single_data_reserved = (Utility.toUnsigned(pkt[k + 9]));
					zd.reserved = single_data_reserved;
					// basic
					single_data_basic = (Utility.toUnsigned(pkt[k + 10]));
					zd.basic = single_data_basic;
					// generic
					single_data_generic = (Utility.toUnsigned(pkt[k + 11]));
					zd.generic = single_data_generic;
					// specific
					single_data_specific = (Utility.toUnsigned(pkt[k + 12]));
					zd.specific = single_data_specific;
					// node_id
					single_data_node_id = (Utility.toUnsigned(pkt[k + 13]));
					zd.node_id = single_data_node_id;
					// node_name_data
					single_data_node_name_have_data = (Utility.toUnsigned(pkt[k + 14]));
					// node_name
					byte[] byte_node_Single_name = Arrays.copyOfRange(pkt, k + 14, k + 34);
					single_data_node_name = new String(byte_node_Single_name);
					zd.node_name = single_data_node_name;
					// num_cmds
					single_data_num_cmds = (Utility.toUnsigned(pkt[k + 34]));
					zd.num_cmds = single_data_num_cmds;
					// The three support_* fields are copied only after parseGenericType has run on
					// this node's generic and specific bytes.
					parseGenericType(single_data_generic, single_data_specific);
					zd.support_notification_type = support_notification_type;
					zd.support_switch_type = support_switch_type;
					zd.support_sensor_type = support_sensor_type;
					if (single_data_num_cmds > 0) {
						zd.support_other_type = -1;
						for (int m = 0; m < single_data_num_cmds; m += 1) {
							// The break ends only the command loop, so records parsed so far are
							// kept.
							if (k + 38 >= pkt.length) {
								Log.e("mCamView-ZwaveEventList", "command data truncated");
								break;
							}
							// cmd len
							single_cmdLen = (Utility.toUnsigned(pkt[k + 35]));
							// cmd class
							single_cmd_class = (Utility.toUnsigned(pkt[k + 36]));
							
							// cmd
							single_cmd = (Utility.toUnsigned(pkt[k + 37]));
							// cmd Parameters size
							single_Parameters_single = (Utility.toUnsigned(pkt[k + 38]));
							// cmd Parameters
							single_Parameters = Arrays.copyOfRange(pkt, k + 38, k + 63);
						
							if(single_cmd_class == 0x72 && 01 == (int)single_Parameters[0]&&
									0x3C == (int)single_Parameters[1] && 0 == (int)single_Parameters[2]
								 &&1 == (int)single_Parameters[3] && 0 == (int)single_Parameters[4]
								 && (3 == (int)single_Parameters[5] || 18 == (int)single_Parameters[5]))
							{
								z_Data.support_other_type = 1;
							}
							zd.create_CmdStatus_obj(single_cmdLen, 
									single_cmd_class, 
									single_cmd, 
									single_Parameters, 
									zd.generic,
									zd.specific,
									zd.support_notification_type,
									routing_sensor_binary);
							// Each record is 28 bytes wide. The record for m = 2 reads its class
							// at the starting k + 36 + 56.
							k += (3 + 25);
						}
					}
					break;
				}
				default:
					break;
				}
				break;
			}
			// 0x66 entries are only logged. Their length byte still sets the step to the next
			// entry.
			case 0x66: {
				int next_value_len = (Utility.toUnsigned(pkt[i + 2]) << 8) + Utility.toUnsigned(pkt[i + 3]);
				Log.i("mCamView-ZwaveEventList", "next_value_len" + next_value_len);
				break;
			}
			default:
				break;
			}
		}
		Log.d("mCamView-ZwaveEventList", "Parse zwave single data done!");
		return 0;
	}
}

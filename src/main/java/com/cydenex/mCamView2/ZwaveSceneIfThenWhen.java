package com.cydenex.mCamView2;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.cydenex.redux.client.BaseActivity;
import com.cydenex.redux.client.IZwaveSceneIfThenWhenWithRedux;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.ZwaveSceneAllInfoData;
import com.cydenex.utility.ZwaveShareData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ZwaveSceneIfThenWhen extends BaseActivity
{
	private static final String _TAG = "ZwaveSceneIfThenWhen";


	private final static int Authentication_dialog = 0;

	private static final int REMOVE_SCENE_ITEM = 0;
	private static final int REMOVE_SCENE_CONDITION = 1;
	private static final int REMOVE_SCENE_ACTION = 2;

	CustomProgressDialog custom_dialog;
	HorizontalScrollView scroll_if, scroll_then, scroll_when;
	RelativeLayout if_relativeLayout, then_relativLayout, when_relativLayout;

	Button airbtn, multibtn;
	Button update_btn;
	LinearLayout if_linearLayout, then_linearLayout;
	RadioButton room_power_on, room_power_off;
	ArrayList<Button> logi_buttonList;
	CameraData cd;

	EditText input_edit_view;
	Spinner sensor_spinner;
	SeekBar switch_seek_bar;

	int zwave_sum_height;
	int zwave_sum, zwave_sum2;

	boolean isDialogForCurtain;

	int smart_show = 0;

	boolean[] vlaues;
	boolean[] checkVlaues;
	int selete_scene_id;
	Intent intent;
	Bundle bundle;
	int switchNum;
	int switchLevelNum;
	int SCENE_IF_THEN_ITEM_MAX_SIZE = 12;
	public ZwaveSceneAllInfoData.CmdStatus remove_cmdData = null;
	ZwaveSceneAllInfoData scene_single_data;
	String scene_data_key;

	// zwave protocol

	int[] SCENE_ADD_DATA =
			{
					0, // source end point, default value
					0xde,
					0, // destination node (not care)
					4, // payload size
					0x45, // sensor id
					0x45,
					0x45,
					0x45  // scren id

			};

	/**
	 * The payload size of 4 covers the four sensor and scene id entries that follow the header.
	 */
	int[] SCENE_REMOVE_DATA =
			{
					0, // source end point, default value
					0xdf,
					0, // destination node (not care)
					4, // payload size
					0, // sensor id
					0,
					0,
					10 // scren id
			};

	/**
	 * The payload size here is 8: four sensor and scene id entries plus the four entries after
	 * them.
	 */
	int[] SCENE_SET_NAME_DATA =
			{
					0, // source end point, default value
					0xe0,
					0, // destination node (not care)
					8, // payload size
					0, // sensor id
					0,
					0,
					4, // scren id
					0x45,
					0x46,
					0x47,
					0x48
			};

	int[] SCENE_SET_PARAMETERS_DATA =
			{
					0, // source end point, default value
					0xe1,
					0, // destination node (not care)
					0x80, // payload size
					0, // sensor id
					0,
					0,
					4, // scren id
					// scene data
					0x03, // cmd class
					0x04, // cmd
					0, // load level
					0, // ture level
					0,
					0,
					0,
					0,
					1,
					0,
					0,
					// time and date, need padding
					0x55,
					0x7b,
					0x0b,
					0x60,
					// time and date end
					0x55, // static devcie, (0x55 if else)
					0x9c,
					0x36,
					0x4f
			};

	/**
	 * The header layout is the same as in the other scene commands; only the second entry, the
	 * command byte, differs.
	 */
	int[] SCENE_GET_INFO_DATA =
			{
					0, // source end point, default value
					0xe2,
					0, // destination node (not care)
					4, // payload size
					0, // sensor id
					0,
					0,
					0 // scren id
			};

	int[] SCENE_GET_ALL_INFO_DATA =
			{
					0, // source end point, default value
					0xe3,
					0, // destination node (not care)
					4, // payload size
					0, // sensor id
					0,
					0,
					0 // scren id
			};

	int[] SCENE_TOTAL_SCENES =
			{
					0, // source end point, default value
					0xe4,
					0, // destination node (not care)
					4, // payload size
					0, // sensor id
					0,
					0,
					0 // scren id
			};

	int[] send_cmd_data;
	int[] req_set_type =
			{
					1, // enable
					0,
					0,
					0,
					0
			};

	int[] req_get_type =
			{
					0, // 0: scene, 1: group
					0,
					0,
					0,
					0
			};

	int[] channel_number =
			{
					0,
					0
			};
	int muti_switch_value;

	int schedule_method_value = 0;
	int every_week_flag_return = 0;
	Map<String, Button> if_btn_map = new HashMap<String, Button>();
	private AlertDialog roomThenDailog;
	Typeface font;
	int weekday_flag_state_value;

	int start_time_epoch, end_time_epoch;
	int selectTime;
	String end_epoch_string, start_epoch_string;
	long start_epoch, end_epoch;
	ZwaveSceneAllInfoData scene_single_data_new;
	ZwaveSceneAllInfoData.CmdStatus cmd_data_for_airc;
	int test_sum = 200;
	String time_info;
	ZwaveParseData zData_get;
	ZwaveRoomInfoData zRoomData_get;
	public boolean is_save_change_finish = false;
	ZwaveShareData shareData = ZwaveShareData.instance();
	String Admin_data[] = new String[2];
	int is_add_logic_btn = 0;

	int[] req_type;
	public IZwaveSceneIfThenWhenWithRedux iZwaveSceneIfThenWhenWithRedux;
	int send_cmd_status;
	ZwaveSceneAllInfoData.CmdStatus cmd_data_multichannel_switch;
	int send_zwave_type;
	int temp_value_C = -1;
	int temp_value_F = -1;
	int selectBtnNum = -1;
	int patrolPostion = -1;
	/**
	 * A Handler made without a Looper binds to the thread that constructs the activity, so every
	 * list edit below runs on that thread.
	 */
	private Handler msgHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			int multi_switch_all_ON_pos	=	-1,
					multi_switch_all_OFF_pos	=	-1;
			// remainSec defaults to 0 when the message carries no such key. Every action built
			// here copies it into remain_sec.
			int durationTime			=	msg.getData().getInt("remainSec",0);
			ZwaveSceneAllInfoData.CmdStatus scene_cmd_data	=	null;
			// add this action
			if(scene_cmd_data == null){
				// A fresh action is made for every message and filled from
				// cmd_data_multichannel_switch. That field, scene_single_data and
				// scene_single_data_new must all be set before any message arrives.
				scene_cmd_data		= scene_single_data.createCmdStatusObj();
			}
			scene_cmd_data.generic  = cmd_data_multichannel_switch.generic;
			scene_cmd_data.specific = cmd_data_multichannel_switch.specific;
			scene_cmd_data.node_id  = cmd_data_multichannel_switch.node_id;
			scene_cmd_data.cmdLen	= 7;
			scene_cmd_data.cmd_class= cmd_data_multichannel_switch.cmd_class;
			scene_cmd_data.cmd		= cmd_data_multichannel_switch.cmd;
			scene_cmd_data.node_name= cmd_data_multichannel_switch.node_name;
			scene_cmd_data.support_multichannal_switch = 1;
			scene_cmd_data.support_switch = 1;
			// Only the first five of these 25 bytes are written below; the rest stay zero.
			scene_cmd_data.parameters = new byte[25];
			scene_cmd_data.remain_sec = durationTime;


			// Both scans match on node_id and parameters[4] only, so an entry for any
			// parameters[1] value of this node counts. Neither loop breaks, so with several
			// matches the last index wins. Every entry already in the list must hold at least five
			// parameter bytes.
			for (int a = 0; a < scene_single_data_new.action_cmd_Status_list.size(); a++) {
				if (scene_single_data_new.action_cmd_Status_list.get(a).node_id == cmd_data_multichannel_switch.node_id
						&& (scene_single_data_new.action_cmd_Status_list.get(a).parameters[4] == 0)) {
					multi_switch_all_OFF_pos = a;
				}
			}

			for (int b = 0; b < scene_single_data_new.action_cmd_Status_list.size(); b++) {
				// Java bytes are signed, so the 0xFF stored as (byte)-1 by cases 1 to 4 reads back
				// as -1 here. The test also accepts 99, the on value written by cases 6 to 9.
				if (scene_single_data_new.action_cmd_Status_list.get(b).node_id == cmd_data_multichannel_switch.node_id
						&& (scene_single_data_new.action_cmd_Status_list.get(b).parameters[4] < 0
						|| scene_single_data_new.action_cmd_Status_list.get(b).parameters[4] == 99)) {
					multi_switch_all_ON_pos = b;
				}
			}

			// Cases 1 to 4 write 0x25 with on as (byte)-1, and cases 6 to 9 write 0x26 with on as
			// 99. Cases 1 and 6 replace the node's entries with an off and an on pair. Cases 2 and
			// 7 pick on or off from arg2, cases 3 and 8 force on, and cases 4 and 9 force off.
			switch(msg.what)
			{
				case 1:
					scene_cmd_data.cmd_on_off_status = 1;
					scene_cmd_data.parameters[0] = 0;
					// arg2 goes into this off entry and arg1 into the on entry built below, so
					// this message yields two actions for the node. The cast keeps the low 8 bits,
					// e.g. 258 becomes 2.
					scene_cmd_data.parameters[1] = (byte)msg.arg2;
					scene_cmd_data.parameters[2] = 0x25;
					scene_cmd_data.parameters[3] = 0x01;
					scene_cmd_data.parameters[4] = 0x00;
					// Earlier on and off entries for this node are dropped before the pair is
					// appended, and num_action is kept in step with each remove and add.
					if(multi_switch_all_ON_pos	>	-1)
					{
						scene_single_data_new.action_cmd_Status_list.remove(multi_switch_all_ON_pos);
						scene_single_data_new.num_action		--;
					}
					if(multi_switch_all_OFF_pos	>	-1)
					{
						scene_single_data_new.action_cmd_Status_list.remove(multi_switch_all_OFF_pos);
						scene_single_data_new.num_action		--;
					}
					scene_single_data_new.action_cmd_Status_list.add(scene_cmd_data);
					scene_single_data_new.num_action		++;

					// add this action
					ZwaveSceneAllInfoData.CmdStatus scene_cmd_data2	=	null;
					// This second action stores arg1 in the on state (0xFF), so after case 1 the
					// node has exactly one off entry and one on entry from this handler.
					if(scene_cmd_data2 == null){
						scene_cmd_data2		= scene_single_data.createCmdStatusObj();
					}
					scene_cmd_data2.generic  = cmd_data_multichannel_switch.generic;
					scene_cmd_data2.specific = cmd_data_multichannel_switch.specific;
					scene_cmd_data2.node_id  = cmd_data_multichannel_switch.node_id;
					scene_cmd_data2.cmdLen	= 7;
					scene_cmd_data2.cmd_class= cmd_data_multichannel_switch.cmd_class;
					scene_cmd_data2.cmd		= cmd_data_multichannel_switch.cmd;
					scene_cmd_data2.support_multichannal_switch = 1;
					scene_cmd_data2.support_switch = 1;
					scene_cmd_data2.cmd_on_off_status = 1;
					scene_cmd_data2.parameters = new byte[25];
					scene_cmd_data2.parameters[0] = 0;
					scene_cmd_data2.parameters[1] = (byte)msg.arg1;
					scene_cmd_data2.parameters[2] = 0x25;
					scene_cmd_data2.parameters[3] = 0x01;
					scene_cmd_data2.parameters[4] = (byte)-1;
					scene_cmd_data2.remain_sec = durationTime;
					scene_cmd_data2.node_name= cmd_data_multichannel_switch.node_name;
					scene_single_data_new.action_cmd_Status_list.add(scene_cmd_data2);
					scene_single_data_new.num_action		++;
					break;
				case 2:
					// arg2 chooses on (1) or off (0). When arg1 is -1 or arg2 is any other value,
					// the list is left unchanged, yet the button refresh below still runs with the
					// new action.
					if(msg.arg2 == 1 && msg.arg1 != -1){
						scene_cmd_data.cmd_on_off_status = 1;
						scene_cmd_data.parameters[0] = 0;
						scene_cmd_data.parameters[1] = (byte)msg.arg1;
						scene_cmd_data.parameters[2] = 0x25;
						scene_cmd_data.parameters[3] = 0x01;
						scene_cmd_data.parameters[4] = (byte)-1;
						// An existing on entry keeps its slot and is overwritten; otherwise the
						// action is appended. The off entry is removed afterwards, so the node
						// keeps only the on entry.
						if(multi_switch_all_ON_pos >= 0){
							scene_single_data_new.action_cmd_Status_list.set(multi_switch_all_ON_pos,scene_cmd_data);
						}
						else{
							scene_single_data_new.action_cmd_Status_list.add(scene_cmd_data);
						}
						if(multi_switch_all_OFF_pos > -1)
						{
							scene_single_data_new.action_cmd_Status_list.remove(multi_switch_all_OFF_pos);
						}
					}
					else if(msg.arg2 == 0 && msg.arg1 != -1)
					{
						scene_cmd_data.cmd_on_off_status = 0;
						scene_cmd_data.parameters[0] = 0;
						scene_cmd_data.parameters[1] = (byte)msg.arg1;
						scene_cmd_data.parameters[2] = 0x25;
						scene_cmd_data.parameters[3] = 0x01;
						scene_cmd_data.parameters[4] = 0x00;
						// An existing off entry keeps its slot, the on entry is then removed, and
						// the node is left with the off entry only.
						if(multi_switch_all_OFF_pos >= 0){
							scene_single_data_new.action_cmd_Status_list.set(multi_switch_all_OFF_pos,scene_cmd_data);
						}
						else{
							scene_single_data_new.action_cmd_Status_list.add(scene_cmd_data);
						}
						if(multi_switch_all_ON_pos > -1)
						{
							scene_single_data_new.action_cmd_Status_list.remove(multi_switch_all_ON_pos);
						}
					}
					break;
				case 3:
					scene_cmd_data.cmd_on_off_status = 1;
					scene_cmd_data.parameters[0] = 0;
					scene_cmd_data.parameters[1] = (byte)msg.arg1;
					scene_cmd_data.parameters[2] = 0x25;
					scene_cmd_data.parameters[3] = 0x01;
					scene_cmd_data.parameters[4] = (byte)-1;
					// This forces the on state the same way as case 2 with arg2 of 1, but without
					// the arg1 check.
					if(multi_switch_all_ON_pos	>= 	0){
						scene_single_data_new.action_cmd_Status_list.set(multi_switch_all_ON_pos,scene_cmd_data);
					}
					else{
						scene_single_data_new.action_cmd_Status_list.add(scene_cmd_data);
					}
					if(multi_switch_all_OFF_pos > -1)
					{
						scene_single_data_new.action_cmd_Status_list.remove(multi_switch_all_OFF_pos);
					}
					break;
				case 4:
					scene_cmd_data.cmd_on_off_status = 0;
					scene_cmd_data.parameters[0] = 0;
					scene_cmd_data.parameters[1] = (byte)msg.arg1;
					scene_cmd_data.parameters[2] = 0x25;
					scene_cmd_data.parameters[3] = 0x01;
					scene_cmd_data.parameters[4] = 0x00;
					// This forces the off state the same way as case 2 with arg2 of 0, but without
					// the arg1 check.
					if(multi_switch_all_OFF_pos	>= 	0){
						scene_single_data_new.action_cmd_Status_list.set(multi_switch_all_OFF_pos,scene_cmd_data);
					}
					else{
						scene_single_data_new.action_cmd_Status_list.add(scene_cmd_data);
					}
					if(multi_switch_all_ON_pos > -1)
					{
						scene_single_data_new.action_cmd_Status_list.remove(multi_switch_all_ON_pos);
					}
					break;
				case 6:
					scene_cmd_data.cmd_on_off_status = 1;
					scene_cmd_data.parameters[0] = 0;
					scene_cmd_data.parameters[1] = (byte)msg.arg2;
					scene_cmd_data.parameters[2] = 0x26;
					scene_cmd_data.parameters[3] = 0x01;
					scene_cmd_data.parameters[4] = 0x00;
					if(multi_switch_all_ON_pos	>	-1)
					{
						scene_single_data_new.action_cmd_Status_list.remove(multi_switch_all_ON_pos);
						scene_single_data_new.num_action		--;
					}
					if(multi_switch_all_OFF_pos	>	-1)
					{
						scene_single_data_new.action_cmd_Status_list.remove(multi_switch_all_OFF_pos);
						scene_single_data_new.num_action		--;
					}
					scene_single_data_new.action_cmd_Status_list.add(scene_cmd_data);
					scene_single_data_new.num_action		++;

					// add this action
					ZwaveSceneAllInfoData.CmdStatus scene_cmd_data3	=	null;
					// This second action stores arg1 with 99 as its on value, so after case 6 the
					// node has one off entry and one on entry.
					if(scene_cmd_data3 == null){
						scene_cmd_data3		= scene_single_data.createCmdStatusObj();
					}
					scene_cmd_data3.generic  = cmd_data_multichannel_switch.generic;
					scene_cmd_data3.specific = cmd_data_multichannel_switch.specific;
					scene_cmd_data3.node_id  = cmd_data_multichannel_switch.node_id;
					scene_cmd_data3.cmdLen	= 7;
					scene_cmd_data3.cmd_class= cmd_data_multichannel_switch.cmd_class;
					scene_cmd_data3.cmd		= cmd_data_multichannel_switch.cmd;
					scene_cmd_data3.support_multichannal_switch = 1;
					scene_cmd_data3.support_switch = 1;
					scene_cmd_data3.cmd_on_off_status = 1;
					scene_cmd_data3.node_name= cmd_data_multichannel_switch.node_name;
					scene_cmd_data3.parameters = new byte[25];
					scene_cmd_data3.parameters[0] = 0;
					scene_cmd_data3.parameters[1] = (byte)msg.arg1;
					scene_cmd_data3.parameters[2] = 0x26;
					scene_cmd_data3.parameters[3] = 0x01;
					scene_cmd_data3.parameters[4] = (byte)99;
					scene_cmd_data3.remain_sec = durationTime;
					scene_single_data_new.action_cmd_Status_list.add(scene_cmd_data3);
					scene_single_data_new.num_action		++;
					break;
				case 7:

					if(msg.arg2 == 1 && msg.arg1 != -1){
						scene_cmd_data.cmd_on_off_status = 1;
						scene_cmd_data.parameters[0] = 0;
						scene_cmd_data.parameters[1] = (byte)msg.arg1;
						scene_cmd_data.parameters[2] = 0x26;
						scene_cmd_data.parameters[3] = 0x01;
						scene_cmd_data.parameters[4] = (byte)99;

						if(multi_switch_all_ON_pos >= 0){
							scene_single_data_new.action_cmd_Status_list.set(multi_switch_all_ON_pos,scene_cmd_data);
						}
						else{
							scene_single_data_new.action_cmd_Status_list.add(scene_cmd_data);
						}

						if(multi_switch_all_OFF_pos > -1)
						{
							scene_single_data_new.action_cmd_Status_list.remove(multi_switch_all_OFF_pos);
						}

					}
					else if(msg.arg2 == 0 && msg.arg1 != -1)
					{
						scene_cmd_data.cmd_on_off_status = 0;
						scene_cmd_data.parameters[0] = 0;
						scene_cmd_data.parameters[1] = (byte)msg.arg1;
						scene_cmd_data.parameters[2] = 0x26;
						scene_cmd_data.parameters[3] = 0x01;
						scene_cmd_data.parameters[4] = 0x00;

						if(multi_switch_all_OFF_pos >= 0){
							scene_single_data_new.action_cmd_Status_list.set(multi_switch_all_OFF_pos,scene_cmd_data);
						}
						else{
							scene_single_data_new.action_cmd_Status_list.add(scene_cmd_data);
						}

						if(multi_switch_all_ON_pos > -1)
						{
							scene_single_data_new.action_cmd_Status_list.remove(multi_switch_all_ON_pos);
						}
					}
					break;
				case 8:
					scene_cmd_data.cmd_on_off_status = 1;
					scene_cmd_data.parameters[0] = 0;
					scene_cmd_data.parameters[1] = (byte)msg.arg1;
					scene_cmd_data.parameters[2] = 0x26;
					scene_cmd_data.parameters[3] = 0x01;
					scene_cmd_data.parameters[4] = (byte)99;

					if(multi_switch_all_ON_pos >= 0){
						scene_single_data_new.action_cmd_Status_list.set(multi_switch_all_ON_pos,scene_cmd_data);
					}
					else{
						scene_single_data_new.action_cmd_Status_list.add(scene_cmd_data);
					}

					if(multi_switch_all_OFF_pos > -1)
					{
						scene_single_data_new.action_cmd_Status_list.remove(multi_switch_all_OFF_pos);
					}
					break;
				case 9:
					scene_cmd_data.cmd_on_off_status = 0;
					scene_cmd_data.parameters[0] = 0;
					scene_cmd_data.parameters[1] = (byte)msg.arg1;
					scene_cmd_data.parameters[2] = 0x26;
					scene_cmd_data.parameters[3] = 0x01;
					scene_cmd_data.parameters[4] = 0x00;

					if(multi_switch_all_OFF_pos >= 0){
						scene_single_data_new.action_cmd_Status_list.set(multi_switch_all_OFF_pos,scene_cmd_data);
					}
					else{
						scene_single_data_new.action_cmd_Status_list.add(scene_cmd_data);
					}

					if(multi_switch_all_ON_pos > -1)
					{
						scene_single_data_new.action_cmd_Status_list.remove(multi_switch_all_ON_pos);
					}
					break;
				default:
					break;
			}
			// message 5 only carries a duration, no button update
			if(msg.what !=	5)
			{
				update_button_image_and_show_diaLog(scene_cmd_data,multibtn,false);
			}

		}
	};
}

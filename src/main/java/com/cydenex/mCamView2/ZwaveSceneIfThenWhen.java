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
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import com.cydenex.utility.Utility;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import com.cydenex.utility.ZwaveSceneAllInfoData.CmdStatus;
import android.app.Dialog;
import java.text.DateFormat;
import com.cydenex.utility.AirControllPanel;
import com.cydenex.utility.DeviceUtil;
import com.cydenex.utility.MultiChannelPanel;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.graphics.Color;
import android.text.InputFilter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import com.cydenex.utility.InputFilterMinMax;
import android.widget.ImageView;
import com.cydenex.utility.ZwaveAllInfoData;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.os.AsyncTask;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.MsgDialog;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.io.InterruptedIOException;
import com.cydenex.redux.client.ZwaveSceneIfSeleteDeviceRoomCameraWithRedux;
import com.cydenex.redux.client.ZwaveSceneThenSeleteDeviceRoomCameraWithRedux;
import com.cydenex.utility.ZwaveSceneParseData;

public class ZwaveSceneIfThenWhen extends BaseActivity
{
	private static final String _TAG = "ZwaveSceneIfThenWhen";


	/**
	 * Dialog id that GetOtherSettingsSupportinfoTask passes to showDialog when the supported-types
	 * reply fails with reason 26.
	 */
	private final static int Authentication_dialog = 0;

	/**
	 * Ids for showDialog. A long press on an IF entry asks for REMOVE_SCENE_CONDITION and one on a
	 * THEN entry asks for REMOVE_SCENE_ACTION; these are the two ids onCreateDialog builds a
	 * dialog for.
	 */
	private static final int REMOVE_SCENE_ITEM = 0;
	private static final int REMOVE_SCENE_CONDITION = 1;
	private static final int REMOVE_SCENE_ACTION = 2;

	/**
	 * Progress dialog shown before a save is sent. onPostExecute of zwave_binery_on_off dismisses
	 * it, except after a successful 21 or 22, where it stays up through the follow-up request 25.
	 */
	CustomProgressDialog custom_dialog;
	/**
	 * Each holds one row: IF, THEN and WHEN. A HorizontalScrollView takes a single direct child
	 * and create_if_than_ui adds a new layout to each, so every rebuild first calls removeAllViews
	 * on all three; adding a second child would throw IllegalStateException.
	 */
	HorizontalScrollView scroll_if, scroll_then, scroll_when;
	/**
	 * when_relativLayout is recreated on each create_if_than_ui run and places the WHEN buttons by
	 * left margin.
	 */
	RelativeLayout if_relativeLayout, then_relativLayout, when_relativLayout;

	/**
	 * The buttons last drawn for a thermostat entry and for a panel-driven multichannel entry;
	 * airHandler and msgHandler redraw these after their panel reports.
	 */
	Button airbtn, multibtn;
	/**
	 * Save button, which also serves as the unsaved-changes flag. Redrawing with isShowDialog
	 * false and most edits make it visible, a save hides it, and both back paths ask about saving
	 * only while it is visible.
	 */
	Button update_btn;
	/**
	 * Rebuilt by create_if_than_ui. Each child is a vertical LinearLayout holding one button and,
	 * for entries, the name TextView under it.
	 */
	LinearLayout if_linearLayout, then_linearLayout;
	/**
	 * Radio buttons of the room power dialog. They are kept as fields because its OK handler reads
	 * room_power_on after the builder has returned.
	 */
	RadioButton room_power_on, room_power_off;
	/**
	 * AND/OR buttons of the current IF row, left to right. Entry k sits between conditions k and
	 * k+1, so a row of n conditions has n-1 of them.
	 */
	ArrayList<Button> logi_buttonList;
	/**
	 * Taken from NewHomeMainPage.cd in onCreate. Its account fields are rewritten from Admin_data
	 * before each send and when leaving, and it goes back to the caller as the CameraData extra.
	 */
	CameraData cd;

	/**
	 * Widgets of the sensor dialog last built by switch_multilevel_AlertDialog. The fields are
	 * replaced on each build, and that dialog's listeners read input_edit_view when they run.
	 */
	EditText input_edit_view;
	Spinner sensor_spinner;
	/**
	 * Seek bar of the dialog last built by switch_seekbar_AlertDialog; its open and close buttons
	 * set the progress directly.
	 */
	SeekBar switch_seek_bar;

	/**
	 * Margin counters that create_if_than_ui resets to 50. zwave_sum grows along the WHEN row by
	 * each button's bitmap width plus 20.
	 */
	int zwave_sum_height;
	//zwave scene
	int zwave_sum, zwave_sum2;

	/**
	 * Read by the seek bar listeners to choose round-to-nearest-ten. It stays false unless set, in
	 * which case the label rounds down to tens.
	 */
	boolean isDialogForCurtain;

	/**
	 * Set to 1 when a condition supports a wall controller. create_if_than_ui recomputes it from
	 * the conditions, and while it is 1 the multichannel, air-conditioner, colour and seek bar
	 * dialogs switch to their synchronise variants.
	 */
	int smart_show = 0;

	// MultiCamnnelControl
	boolean[] vlaues;
	// MultiCamnnelControl
	boolean[] checkVlaues;
	int selete_scene_id;
	Intent intent;
	/**
	 * Reused for the result extras when leaving; onCreate first reads the incoming extras through
	 * it.
	 */
	Bundle bundle;
	// MultiCamnnelControl
	int switchNum;
	/**
	 * Set together with switchNum from the device's isMulti and isMultiLevel when the multichannel
	 * panel opens. The larger of the two sizes vlaues and checkVlaues and decides which panel
	 * setter is called.
	 */
	int switchLevelNum;
	/**
	 * Limit on conditions and actions. When a count equals 12 the trailing cross button is left
	 * out of its row, and from 12 actions on the THEN button is disabled.
	 */
	int SCENE_IF_THEN_ITEM_MAX_SIZE = 12;
	/**
	 * The entry a long press selected. The remove dialogs read it when OK is pressed, which
	 * matters because showDialog reuses a dialog built once per id.
	 */
	public ZwaveSceneAllInfoData.CmdStatus remove_cmdData = null;
	/**
	 * The scene as stored in the static map, shared with shareData.scene_single_data. Saving
	 * assigns the working copy's lists and counts to it, and send_zwave_cmd(23) serializes from
	 * it, not from the working copy.
	 */
	ZwaveSceneAllInfoData scene_single_data;
	/**
	 * Key of the scene in the static scene maps, read from the sData_key extra.
	 */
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

	// IF - THEN - WHEN Scene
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
	 * Fixed body sent as is by send_zwave_cmd(22). As in the other templates, byte 1 is the
	 * operation code and byte 3 the payload size according to the element comments.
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

	/**
	 * Template with the same operation code, 0xe1, as the packet send_zwave_cmd(23) builds. That
	 * path allocates its own array, sized from the scene, instead of using this one.
	 */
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
	 * Request bodies for 24, 25 and 26, sent with req_get_type; the three differ only in byte 1.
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

	/**
	 * Body of the next request, sent as field 0xF9. For 21, 22 and 24 to 26 it points at a
	 * template array itself, so the write to byte 7 for 21 lands in SCENE_REMOVE_DATA.
	 */
	int[] send_cmd_data;
	/**
	 * Request-type field sent as 0xF8 with the set requests 20 to 23.
	 */
	int[] req_set_type =
			{
					1, // enable
					0,
					0,
					0,
					0
			};

	/**
	 * Request-type field for the get requests 24 to 26.
	 */
	int[] req_get_type =
			{
					0, // 0: scene, 1: group
					0,
					0,
					0,
					0
			};

	/**
	 * Passed to ByteArrayList.add2 as field 1 with a count of 1.
	 */
	int[] channel_number =
			{
					0,
					0
			};
	/**
	 * Dimmer level shared between drawing and the seek bar dialog. The dimmer branch of
	 * update_button_image_and_show_diaLog sets it from cmd_on_off_status, storing 99 as 100, and
	 * switch_seekbar_AlertDialog reads and changes it.
	 */
	int muti_switch_value;

	/**
	 * Schedule method from the WHEN pickers: 1 every day, 2 every week, 4 fixed time, 8 always, 16
	 * house mode, as create_if_than_ui draws them. A result of 0 is taken as 4.
	 */
	int schedule_method_value = 0;
	/**
	 * Weekday flags returned by the every-week picker; -1 when that extra is absent.
	 */
	int every_week_flag_return = 0;
	Map<String, Button> if_btn_map = new HashMap<String, Button>();
	/**
	 * The room power dialog last built. roomHandler dismisses it once the colour picker it opened
	 * is showing.
	 */
	private AlertDialog roomThenDailog;
	Typeface font;
	/**
	 * Copied from the working copy just before the schedule editor opens, and handed to it as an
	 * extra.
	 */
	int weekday_flag_state_value;

	/**
	 * Schedule start and end in epoch seconds. Only date_convert_epoch_time sets them, and they
	 * are written little-endian into bytes 19 to 26 of the save packet.
	 */
	int start_time_epoch, end_time_epoch;
	// 0: seconds, 1: minutes, 2: hours
	// duration unit: 0 = seconds, 1 = minutes, 2 = hours
	int selectTime;
	/**
	 * String and long forms of the same times, written by date_convert_epoch_time on the way to
	 * the int fields.
	 */
	String end_epoch_string, start_epoch_string;
	long start_epoch, end_epoch;
	/**
	 * Working copy that every edit changes and create_if_than_ui draws. Nothing reaches
	 * scene_single_data until a save copies it back.
	 */
	ZwaveSceneAllInfoData scene_single_data_new;
	/**
	 * The thermostat entry last drawn. airHandler copies its node id, name and classes into the
	 * mode, fan and setpoint entries it creates.
	 */
	ZwaveSceneAllInfoData.CmdStatus cmd_data_for_airc;
	int test_sum = 200;
	/**
	 * The "start-end" text of the schedule shown, handed to the schedule editor as schedule_info.
	 */
	String time_info;
	//zwave data each device
	ZwaveParseData zData_get;
	//zwave data room information 
	ZwaveRoomInfoData zRoomData_get;
	/**
	 * True when a save was chosen on the way out. onPostExecute finishes the activity after a
	 * successful 23 only then, so a save from the update button keeps the screen open.
	 */
	public boolean is_save_change_finish = false;
	/**
	 * Singleton through which this screen and others share device, room and scene data.
	 */
	ZwaveShareData shareData = ZwaveShareData.instance();
	// zwave cmd
	String Admin_data[] = new String[2];
	/**
	 * The and_or value of the first condition, copied onto the later ones while the IF row is
	 * drawn so that all logic buttons agree.
	 */
	int is_add_logic_btn = 0;

	/**
	 * Request-type field of the next request; send_zwave_cmd sets it to req_set_type or
	 * req_get_type.
	 */
	int[] req_type;
	public IZwaveSceneIfThenWhenWithRedux iZwaveSceneIfThenWhenWithRedux;
	int send_cmd_status;
	/**
	 * The multichannel entry last drawn through the panel branch. msgHandler copies its node
	 * identity into every entry it builds.
	 */
	ZwaveSceneAllInfoData.CmdStatus cmd_data_multichannel_switch;
	/**
	 * Request type in flight; onPostExecute picks the error text and the follow-up request from
	 * it.
	 */
	int send_zwave_type;
	/**
	 * Last temperature pair converted by the scale toggle, -1 until the first toggle. Switching
	 * back reuses the stored value when the field was not edited, so rounding does not drift.
	 */
	int temp_value_C = -1;
	int temp_value_F = -1;
	/**
	 * Row of the button last tapped, 1 for IF and 2 for THEN. The dialogs' duration controls
	 * appear only for 2, and only when bit 0 of function_bits[3] is set.
	 */
	int selectBtnNum = -1;
	/**
	 * Patrol box checked in the patrol dialog, 0 to 4, or -1 after the checked box is cleared.
	 */
	int patrolPostion = -1;
	/**
	 * Applies what the multichannel panel reports; 2832 passes it to setHandler. Each message
	 * builds a new action entry for the panel's node and finds the node's existing off and on
	 * entries. Depending on msg.what it then adds, replaces or removes entries in
	 * scene_single_data_new. What 1 to 4 write 0x25 into parameters[2]; 6 to 9 write 0x26 and use
	 * 99 as their on value.
	 */
	private Handler msgHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			// Indexes of the node's existing off and on entries, -1 when absent.
			int multi_switch_all_ON_pos	=	-1,
					multi_switch_all_OFF_pos	=	-1;
			// Duration the panel put in the remainSec extra, 0 when missing. Every entry built
			// here takes it as remain_sec.
			int durationTime			=	msg.getData().getInt("remainSec",0);
			ZwaveSceneAllInfoData.CmdStatus scene_cmd_data	=	null;
			// add this action
			if(scene_cmd_data == null){
				// A new entry is made on every message. Node id, classes and name are copied from
				// cmd_data_multichannel_switch, and it gets a fresh 25-byte parameters array.
				scene_cmd_data		= scene_single_data.createCmdStatusObj();
			}
			scene_cmd_data.generic  = cmd_data_multichannel_switch.generic;
			scene_cmd_data.specific = cmd_data_multichannel_switch.specific;
			scene_cmd_data.node_id  = cmd_data_multichannel_switch.node_id;
			scene_cmd_data.cmdLen	= 7;
			scene_cmd_data.cmd_class= cmd_data_multichannel_switch.cmd_class;
			scene_cmd_data.cmd		= cmd_data_multichannel_switch.cmd;
			scene_cmd_data.node_name= cmd_data_multichannel_switch.node_name;
			// Setting support_multichannal_switch sends the entry down the multichannel branch of
			// update_button_image_and_show_diaLog, which is tested before the plain support_switch
			// branch.
			scene_cmd_data.support_multichannal_switch = 1;
			scene_cmd_data.support_switch = 1;
			scene_cmd_data.parameters = new byte[25];
			scene_cmd_data.remain_sec = durationTime;


			// The last action of this node whose parameters[4] is 0 counts as its off entry.
			// Example: actions [node 5 with p4 0, node 5 with p4 -1] give off index 0 and on index
			// 1.
			for (int a = 0; a < scene_single_data_new.action_cmd_Status_list.size(); a++) {
				if (scene_single_data_new.action_cmd_Status_list.get(a).node_id == cmd_data_multichannel_switch.node_id
						&& (scene_single_data_new.action_cmd_Status_list.get(a).parameters[4] == 0)) {
					multi_switch_all_OFF_pos = a;
				}
			}

			// A negative parameters[4] or a value of 99 marks an on entry. Negative includes -1
			// (0xff), and 99 is the on value of the 0x26 cases.
			for (int b = 0; b < scene_single_data_new.action_cmd_Status_list.size(); b++) {
				if (scene_single_data_new.action_cmd_Status_list.get(b).node_id == cmd_data_multichannel_switch.node_id
						&& (scene_single_data_new.action_cmd_Status_list.get(b).parameters[4] < 0
						|| scene_single_data_new.action_cmd_Status_list.get(b).parameters[4] == 99)) {
					multi_switch_all_ON_pos = b;
				}
			}

			// What 5 matches no case, so it changes nothing and also skips the redraw at the end.
			switch(msg.what)
			{
				// Replaces the node's pair. It removes any on and off entries, then appends an off
				// entry carrying arg2 in parameters[1] and an on entry carrying arg1, both with
				// 0x25 in parameters[2]. num_action follows each removal and addition.
				case 1:
					scene_cmd_data.cmd_on_off_status = 1;
					scene_cmd_data.parameters[0] = 0;
					scene_cmd_data.parameters[1] = (byte)msg.arg2;
					scene_cmd_data.parameters[2] = 0x25;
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
					// The off entry is appended first and the on entry next, so the pair ends up
					// at the end of the THEN row.
					scene_single_data_new.action_cmd_Status_list.add(scene_cmd_data);
					scene_single_data_new.num_action		++;

					// add this action
					ZwaveSceneAllInfoData.CmdStatus scene_cmd_data2	=	null;
					if(scene_cmd_data2 == null){
						// The second entry mirrors the first but takes arg1 as its channel value
						// and -1 in parameters[4].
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
					// (byte)-1 is 0xff, which the on scan above sees as a negative value.
					scene_cmd_data2.parameters[4] = (byte)-1;
					scene_cmd_data2.remain_sec = durationTime;
					scene_cmd_data2.node_name= cmd_data_multichannel_switch.node_name;
					scene_single_data_new.action_cmd_Status_list.add(scene_cmd_data2);
					scene_single_data_new.num_action		++;
					break;
				// arg2 picks on (1) or off (0), and arg1 is the channel value; an arg1 of -1
				// leaves the list as it is. num_action is not changed in this case.
				case 2:
					if(msg.arg2 == 1 && msg.arg1 != -1){
						scene_cmd_data.cmd_on_off_status = 1;
						scene_cmd_data.parameters[0] = 0;
						scene_cmd_data.parameters[1] = (byte)msg.arg1;
						scene_cmd_data.parameters[2] = 0x25;
						scene_cmd_data.parameters[3] = 0x01;
						scene_cmd_data.parameters[4] = (byte)-1;
						// An existing on entry is replaced in place, so it keeps its position in
						// the THEN row; otherwise the new entry is appended.
						if(multi_switch_all_ON_pos >= 0){
							scene_single_data_new.action_cmd_Status_list.set(multi_switch_all_ON_pos,scene_cmd_data);
						}
						else{
							scene_single_data_new.action_cmd_Status_list.add(scene_cmd_data);
						}
						// The off entry is dropped, so after an on message the node is left with a
						// single on entry.
						if(multi_switch_all_OFF_pos > -1)
						{
							scene_single_data_new.action_cmd_Status_list.remove(multi_switch_all_OFF_pos);
						}
					}
					else if(msg.arg2 == 0 && msg.arg1 != -1)
					{
						// Mirror branch: the new off entry replaces the old one or is appended,
						// and any on entry is removed.
						scene_cmd_data.cmd_on_off_status = 0;
						scene_cmd_data.parameters[0] = 0;
						scene_cmd_data.parameters[1] = (byte)msg.arg1;
						scene_cmd_data.parameters[2] = 0x25;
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
				// Same as the on branch of case 2, without the arg2 test.
				case 3:
					scene_cmd_data.cmd_on_off_status = 1;
					scene_cmd_data.parameters[0] = 0;
					scene_cmd_data.parameters[1] = (byte)msg.arg1;
					scene_cmd_data.parameters[2] = 0x25;
					scene_cmd_data.parameters[3] = 0x01;
					scene_cmd_data.parameters[4] = (byte)-1;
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
				// Same as the off branch of case 2, without the arg2 test.
				case 4:
					scene_cmd_data.cmd_on_off_status = 0;
					scene_cmd_data.parameters[0] = 0;
					scene_cmd_data.parameters[1] = (byte)msg.arg1;
					scene_cmd_data.parameters[2] = 0x25;
					scene_cmd_data.parameters[3] = 0x01;
					scene_cmd_data.parameters[4] = 0x00;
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
				// Same as case 1, but with 0x26 in parameters[2] and 99 instead of -1 as the on
				// value.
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
				// Same as case 2, with 0x26 and 99 as the on value.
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
				// Same as case 3, with 0x26 and 99 as the on value.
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
				// Same as case 4, with 0x26 in parameters[2].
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
				// Redraws the panel's button from the entry built above. Because isShowDialog is
				// false, this also makes update_btn visible.
				update_button_image_and_show_diaLog(scene_cmd_data,multibtn,false);
			}

		}
	};

// Sets up the screen's fields and handlers, handles the air-conditioner command messages, and
// wires the save and back buttons.

    // Receives the air-conditioner settings and rebuilds its mode, fan and setpoint actions
    private Handler airHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Missing extras read as 0. A newAirStatus of 0 leaves only the mode entry below.
            int newSetTemperature = msg.getData().getInt("newSetTemperature", 0);
            int newAirStatus = msg.getData().getInt("newAirStatus", 0);
            int newFanPower = msg.getData().getInt("newFanPower", 0);
            // scene_single_data now points at the scene object deserialized from the message. The
            // fan, mode and temperature are stored on that object, not on the working copy.
            scene_single_data = (ZwaveSceneAllInfoData) msg.getData().getSerializable("zSceneData");
            scene_single_data.fanPower = newFanPower;
            scene_single_data.airStatus = newAirStatus;
            scene_single_data.temperature_str_Thermostat = Integer.toString(newSetTemperature);
            // These stay 0 in this method. Every message therefore appends a mode entry, and fan
            // and setpoint entries when newAirStatus is not 0.
            int mode_cmd_found = 0;
            int fan_cmd_found = 0;
            int temp_cmd_found = 0;
            // Drops the existing mode (64), fan (68) and setpoint (67) entries of any node.
            // Example: with [mode, fan, setpoint], i 0 removes mode, then fan, now at index 0,
            // then setpoint, now at index 0, leaving [].
            for (int i = 0; i < scene_single_data_new.action_cmd_Status_list.size(); i++)
            {
                Log.e("scene_dev", "scene_single_data_new.action_cmd_Status_list.size =" + scene_single_data_new.action_cmd_Status_list.size());
                if (scene_single_data_new.action_cmd_Status_list.get(i).cmd_class == 64)
                {
                    scene_single_data_new.action_cmd_Status_list.remove(i);
                }
                // The bound checks are repeated after each removal because remove shifts later
                // entries left, and get(i) past the end would throw IndexOutOfBoundsException. Fan
                // and setpoint entries are removed only while more than one entry remains.
                if (i < scene_single_data_new.action_cmd_Status_list.size() && scene_single_data_new.action_cmd_Status_list.size() > 1)
                {
                    if (scene_single_data_new.action_cmd_Status_list.get(i).cmd_class == 68)
                    {
                        scene_single_data_new.action_cmd_Status_list.remove(i);
                    }
                    if (i < scene_single_data_new.action_cmd_Status_list.size() && scene_single_data_new.action_cmd_Status_list.get(i).cmd_class == 67)
                    {
                        scene_single_data_new.action_cmd_Status_list.remove(i);
                    }
                }
            }
            Log.e("scene_dev", "scene_single_data_new.action_cmd_Status_list.size = " + scene_single_data_new.action_cmd_Status_list.size());
            // Mode entry: class 64 and cmdLen 3, with the new mode in parameters[0]; the node
            // fields come from the thermostat entry drawn last.
            if (mode_cmd_found == 0)
            {
                // thermostat mode
                ZwaveSceneAllInfoData.CmdStatus scene_cmd_data1 = scene_single_data.createCmdStatusObj();
                scene_cmd_data1.generic = cmd_data_for_airc.generic;
                scene_cmd_data1.specific = cmd_data_for_airc.specific;
                scene_cmd_data1.node_id = cmd_data_for_airc.node_id;
                scene_cmd_data1.node_name = cmd_data_for_airc.node_name;
                scene_cmd_data1.cmdLen = 3;
                scene_cmd_data1.cmd_class = 64;
                scene_cmd_data1.cmd = cmd_data_for_airc.cmd;
                scene_cmd_data1.support_thermostat = 1;
                scene_cmd_data1.parameters = new byte[25];
                scene_cmd_data1.parameters[0] = (byte) newAirStatus;
                scene_single_data_new.action_cmd_Status_list.add(scene_cmd_data1);
                // Each added entry is drawn onto airbtn, which also marks the scene changed.
                update_button_image_and_show_diaLog(scene_cmd_data1, airbtn, false);
            }
            // With mode 0 no fan or setpoint entry is added. create_if_than_ui later folds a
            // node's three thermostat entries into one button.
            if (newAirStatus != 0)
            {
                if (fan_cmd_found == 0)
                {
                    // thermostat fan mode
                    ZwaveSceneAllInfoData.CmdStatus scene_cmd_data2 = scene_single_data.createCmdStatusObj();
                    scene_cmd_data2.generic = cmd_data_for_airc.generic;
                    scene_cmd_data2.specific = cmd_data_for_airc.specific;
                    scene_cmd_data2.node_id = cmd_data_for_airc.node_id;
                    scene_cmd_data2.node_name = cmd_data_for_airc.node_name;
                    scene_cmd_data2.cmdLen = 3;
                    scene_cmd_data2.cmd_class = 68;
                    scene_cmd_data2.cmd = cmd_data_for_airc.cmd;
                    scene_cmd_data2.support_thermostat = 1;
                    scene_cmd_data2.parameters = new byte[25];
                    scene_cmd_data2.parameters[0] = (byte) newFanPower;
                    scene_single_data_new.action_cmd_Status_list.add(scene_cmd_data2);
                    update_button_image_and_show_diaLog(scene_cmd_data2, airbtn, false);
                }
                // Setpoint entry: class 67 and cmdLen 5, with the temperature in parameters[2]
                // after the fixed bytes 2 and 1.
                if (temp_cmd_found == 0)
                {
                    // thermostat setpoint
                    ZwaveSceneAllInfoData.CmdStatus scene_cmd_data3 = scene_single_data.createCmdStatusObj();
                    scene_cmd_data3.generic = cmd_data_for_airc.generic;
                    scene_cmd_data3.specific = cmd_data_for_airc.specific;
                    scene_cmd_data3.node_id = cmd_data_for_airc.node_id;
                    scene_cmd_data3.node_name = cmd_data_for_airc.node_name;
                    scene_cmd_data3.cmdLen = 5;
                    scene_cmd_data3.cmd_class = 67;
                    scene_cmd_data3.cmd = cmd_data_for_airc.cmd;
                    scene_cmd_data3.support_thermostat = 1;
                    scene_cmd_data3.parameters = new byte[25];
                    scene_cmd_data3.parameters[0] = 2;
                    scene_cmd_data3.parameters[1] = 1;
                    scene_cmd_data3.parameters[2] = (byte) newSetTemperature;
                    scene_single_data_new.action_cmd_Status_list.add(scene_cmd_data3);
                    update_button_image_and_show_diaLog(scene_cmd_data3, airbtn, false);
                }
            }
            Log.e("scene_dev", "222 scene_single_data_new.action_cmd_Status_list.size = " + scene_single_data_new.action_cmd_Status_list.size());
        }
    };

    /**
     * setColorPickerDialog sends message 0 right after showing the colour picker, so the room
     * power dialog under it closes.
     */
    private Handler roomHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            roomThenDailog.dismiss();
        }
    };

    /**
     * Loads the scene and its working copy, builds the rows and wires the back and update buttons.
     * Order matters: create_if_than_ui needs the views and the working copy, and update_btn is
     * hidden only after the first build.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // Loaded before super.onCreate; used for the row titles and the scene name.
        font=Typeface.createFromAsset( getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf"   );
        super.onCreate(savedInstanceState);

        NewHomeListPage.skip_check_network = true;

        ControlProcess.getInstance()
				.addActivity(this);
        bundle=getIntent().getExtras();
        cd=NewHomeMainPage.cd;
        // The account and password are saved here, restored into cd before each request and sent
        // as fields 14 and 15 of every packet.
        Admin_data[0]=cd.save_account;
        Admin_data[1]=cd.save_password;
        // References to the shared device and room data. Both back paths put these same references
        // back into shareData.
        zData_get = shareData.deviceData;
        zRoomData_get = shareData.roomData;
        scene_data_key = bundle.getString("sData_key");
        // The scene comes from ZwaveScenePage.scene_now_map when it has the key, else from
        // NewSingleAddFragment.scene_now_map. If ZwaveScenePage.scene_now_map itself is null, get
        // throws NullPointerException and the catch uses the second map as well.
        try
        {
            if(ZwaveScenePage.scene_now_map.get(scene_data_key) == null)
            {
                shareData.scene_single_data = scene_single_data = NewSingleAddFragment.scene_now_map.get(scene_data_key);
            }
            else
            {
                shareData.scene_single_data = scene_single_data = ZwaveScenePage.scene_now_map.get(scene_data_key);
            }
        }
        catch (NullPointerException e)
        {
            shareData.scene_single_data = scene_single_data = NewSingleAddFragment.scene_now_map.get(scene_data_key);
        }
        // The layout must be set before any findViewById below; before that they would return
        // null.
        setContentView(R.layout.zwave_scene_if_than_when);
        update_btn =(Button)findViewById(R.id.zwave_update);
        update_btn.setSelected(true);

        // Installs CrashHandler as the default uncaught exception handler unless
        // SplashScreen.disable_chash_handle is set.
        if (!SplashScreen.disable_chash_handle) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        // Applies the same typeface to the whole view tree under relayout through
        // shareData.setFont.
        Typeface mFont   =   Typeface.createFromAsset( getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf"   );
        ViewGroup root = (ViewGroup)findViewById(R.id.relayout);
        shareData.setFont(root,mFont);


        CustomProgressDialog customProgressDialog = CustomProgressDialog.customProgressDialog;
        // Progress dialog shown while save requests run.
        custom_dialog = CustomProgressDialog.createDialog(ZwaveSceneIfThenWhen.this);


        scroll_if = (HorizontalScrollView)findViewById(R.id.sv);
        scroll_then = (HorizontalScrollView)findViewById(R.id.sv2);
        scroll_when = (HorizontalScrollView)findViewById(R.id.sv3);   scroll_if.setHorizontalScrollBarEnabled(false);
        scroll_then.setHorizontalScrollBarEnabled(false);
        scroll_when.setHorizontalScrollBarEnabled(false);

        // Working copy. The scalars are copied, and the two lists become new ArrayLists holding
        // the same CmdStatus objects. Adding or removing entries leaves scene_single_data
        // untouched, but editing an entry in a dialog changes an object both lists share.
        shareData.scene_single_data_new = scene_single_data_new = new ZwaveSceneAllInfoData();

        scene_single_data_new.sceneID = scene_single_data.sceneID;
        scene_single_data_new.sceneName = scene_single_data.sceneName;
        scene_single_data_new.num_event = scene_single_data.num_event;
        scene_single_data_new.num_action = scene_single_data.num_action;
        scene_single_data_new.num_cmds = scene_single_data.num_cmds;
        scene_single_data_new.event_cmd_Status_list = new ArrayList<ZwaveSceneAllInfoData.CmdStatus>(scene_single_data.event_cmd_Status_list);
        scene_single_data_new.action_cmd_Status_list = new ArrayList<ZwaveSceneAllInfoData.CmdStatus>(scene_single_data.action_cmd_Status_list);
        scene_single_data_new.schedule_method = scene_single_data.schedule_method;
        scene_single_data_new.start_time = scene_single_data.start_time;
        scene_single_data_new.end_time = scene_single_data.end_time;
        scene_single_data_new.time_weekday_flag = scene_single_data.time_weekday_flag;
        scene_single_data_new.houseMode = scene_single_data.houseMode;

        // Air-conditioner state; airStatus of the working copy decides the thermostat button
        // image.
        scene_single_data_new.fanPower = scene_single_data.fanPower;
        scene_single_data_new.airStatus = scene_single_data.airStatus;
        scene_single_data_new.temperature_str = scene_single_data.temperature_str;
        scene_single_data_new.temperature_str_Thermostat = scene_single_data.temperature_str_Thermostat;

        // smart_show starts as 1 when any condition supports a wall controller; create_if_than_ui
        // recomputes it right after.
        for(int kk=0;kk<scene_single_data.event_cmd_Status_list.size();kk++)
        {
            if(scene_single_data.event_cmd_Status_list.get(kk).support_wall_controller==1)
            {
                smart_show=1;
            }
        }
        // For each multichannel action (class 96) this counts later actions on the same node,
        // starting only while the counter is below 2. A count of exactly 1 adds one to num_action,
        // up to 12, and resets the counter. Example: [node 7 class 96, node 7 class 96] raises
        // num_action from 2 to 3.
        int aircon_as_new=0;
        for(int zz=0;zz<scene_single_data_new.action_cmd_Status_list.size();zz++)
        {
            if(scene_single_data_new.action_cmd_Status_list.get(zz).cmd_class==96)
            {
                if(aircon_as_new<2)
                {
                    for(int rr=zz+1;rr<scene_single_data_new.action_cmd_Status_list.size();rr++)
                    {
                        if(scene_single_data_new.action_cmd_Status_list.get(zz).node_id==scene_single_data_new.action_cmd_Status_list.get(rr).node_id)
                        {
                            aircon_as_new++;
                        }
                    }
                }
            }
            // The check runs after every entry, multichannel or not. Once the count has reached 2
            // it is never reset, so no later node adds to num_action.
            if(aircon_as_new==1)
            {
                if(scene_single_data_new.num_action<12)
                {
                    scene_single_data_new.num_action++;
                    aircon_as_new=0;
                }
            }
        }
        // First build of the rows. Drawing device entries makes update_btn visible, which is
        // undone further down.
        create_if_than_ui();

        TextView scene_name = (TextView) findViewById(R.id.scene_name);
        scene_name.setText(scene_single_data.sceneName);
        scene_name.setTypeface(font);

        // Back button, same flow as onBackPressed, except that the no and nothing-changed branches
        // call setResult(RESULT_OK) again. That replaces the Intent carrying CameraData with no
        // data.
        Button cancel_btn = (Button) findViewById(R.id.zwave_back);
        cancel_btn.setSelected(true);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
        	 //放原本cd
        	bundle = new Bundle();
        	// When an account was saved, save_admin 1 restores it into cd, and any other value
        	// blanks both fields before cd is returned.
        	if (Admin_data[0] != null)
        	{
       		 if (1==cd.save_admin)
       		 {
       			 cd .save_account=Admin_data[0];
       			cd .save_password =Admin_data[1];
       		 }
       		 else
       		 {
       			cd .save_account ="";
       			cd .save_password ="";
       		 }
        	}

            // Puts the references taken in onCreate back into shareData before leaving.
            shareData.roomData = zRoomData_get;
            shareData.deviceData = zData_get;
        	 // The result carries cd as CameraData; the no and nothing-changed branches below
        	 // replace it with a bare RESULT_OK.
        	 bundle.putSerializable("CameraData", cd);
        	 Intent zw_intent = new Intent();
        	 zw_intent.putExtras(bundle);
        	 setResult(RESULT_OK, zw_intent);


        	 // Only a visible update button, meaning unsaved edits, triggers the save question.
        	 if(update_btn.getVisibility() == View.VISIBLE)
        	 {
        		  new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this)
      					.setMessage(R.string.do_you_want_save)
      					.setPositiveButton(R.string.yes,
      							new DialogInterface.OnClickListener() {
      								public void onClick(DialogInterface dialog,
      										int whichButton)
      								{
                          // A scene must keep at least one action. An empty THEN row only shows
                          // set_scene_error and stays on the screen.
                          if(scene_single_data_new.action_cmd_Status_list.size()>0)
                          {
          								// Marks this as a save on the way out, so onPostExecute
          								// finishes the activity once request 23 succeeds.
          								is_save_change_finish=true;

          								try
          								{
          									// Failures to show the dialog, from a missing or
          									// detached window, are logged and ignored; the save
          									// goes ahead without the progress dialog.
          									if(custom_dialog!=null&&!custom_dialog.isShowing()){custom_dialog.show();}
          								}
          								catch( NullPointerException e )
          								{
          									Log.i("ZwaveSceneIfThenWhen" ,e.toString());
          								}
          								catch( IllegalArgumentException e )
          								{
          									Log.i("ZwaveSceneIfThenWhen" ,e.toString());
          								}
          								catch ( WindowManager.BadTokenException e )
          								{
          									Log.i("ZwaveSceneIfThenWhen" ,e.toString());
          								}

                          // Write-back comes before sending because send_zwave_cmd(23) reads
                          // scene_single_data. The lists are assigned, not copied, so from here on
                          // both scene objects share them.
                          scene_single_data.event_cmd_Status_list = scene_single_data_new.event_cmd_Status_list;
          									scene_single_data.action_cmd_Status_list = scene_single_data_new.action_cmd_Status_list;

          									scene_single_data.num_event = scene_single_data_new.num_event;
          									scene_single_data.num_action = scene_single_data_new.num_action;
          									scene_single_data.num_cmds = scene_single_data_new.num_cmds;
          									scene_single_data.schedule_method = scene_single_data_new.schedule_method;
          									scene_single_data.time_weekday_flag = scene_single_data_new.time_weekday_flag;
          									scene_single_data.houseMode = scene_single_data_new.houseMode;

          									// The activity stays open until the reply. A failed
          									// save shows an error dialog and keeps the screen.
          									send_zwave_cmd(23);
                          }
                          else
                          {
                              new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this)
                                .setMessage(R.string.set_scene_error)
                                .setCancelable(false)
                                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                  public void onClick(DialogInterface dialog, int id)
                                {


                                    dialog.cancel();
                                    }
                                })
                                .create().show();
                          }
      								}
					        })
				          .setNegativeButton(R.string.no,
						          new DialogInterface.OnClickListener() {
							          public void onClick(
									          DialogInterface dialog,
									          int whichButton) {

								        // Leaves without saving. scene_single_data keeps its own
								        // lists, though dialogs may already have changed entries
								        // that both objects share.
								        setResult(RESULT_OK);
								        finish();
							              }
      					})
      					.setCancelable(false)
      					.create().show();
        	 }
        	 else
        	 {
        		 // Nothing changed: finish with a bare RESULT_OK.
        		 setResult(RESULT_OK);
        		      finish();
        	 }

         }
         });

        // Hidden after the first build, because drawing device entries set it visible; later it
        // shows again only after an edit.
        update_btn.setVisibility(View.INVISIBLE);
        // Saves without leaving. is_save_change_finish stays false, so a successful reply keeps
        // the screen open.
        update_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

              try
              {
          	    if( custom_dialog != null && !custom_dialog.isShowing())
                   {
          	         custom_dialog.show();
                   }
              }
              catch( NullPointerException e )
              {
                Log.i("ZwaveSceneIfThenWhen" ,e.toString());
              }
              catch( IllegalArgumentException e )
              {
                Log.i("ZwaveSceneIfThenWhen" ,e.toString());
              }
              catch ( WindowManager.BadTokenException e )
              {
                Log.i("ZwaveSceneIfThenWhen" ,e.toString());
              }


              // Same empty-THEN rule as on the back path; the progress dialog shown above is
              // dismissed before the error appears.
              if(scene_single_data_new.action_cmd_Status_list.size()>0)
              {
                  scene_single_data.event_cmd_Status_list = scene_single_data_new.event_cmd_Status_list;
                  scene_single_data.action_cmd_Status_list = scene_single_data_new.action_cmd_Status_list;

                  scene_single_data.num_event = scene_single_data_new.num_event;
                  scene_single_data.num_action = scene_single_data_new.num_action;
                  scene_single_data.num_cmds = scene_single_data_new.num_cmds;
                  scene_single_data.schedule_method = scene_single_data_new.schedule_method;
                  scene_single_data.time_weekday_flag = scene_single_data_new.time_weekday_flag;
                  scene_single_data.houseMode = scene_single_data_new.houseMode;

                  // The button hides as soon as the request is sent, before the reply arrives.
                  send_zwave_cmd(23);
        		      update_btn.setVisibility(View.INVISIBLE);
              }
              else
              {
        		      try
        		      {
        			    if( custom_dialog != null && custom_dialog.isShowing())
        			    {
        				       custom_dialog.dismiss();
        			    }
        		      }
        		      catch( NullPointerException e )
        		      {
        		  	    Log.i("ZwaveSceneIfThenWhen" ,e.toString());
          		    }
        		      catch( IllegalArgumentException e )
        		      {
        			    Log.i("ZwaveSceneIfThenWhen" ,e.toString());
        		      }
        		      catch ( WindowManager.BadTokenException e )
        		      {
        			    Log.i("ZwaveSceneIfThenWhen" ,e.toString());
        		      }

        		      new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this)
                  .setMessage(R.string.set_scene_error)
                  .setCancelable(false)
                  .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int id)
                    {
                          dialog.cancel();
                    	}
                  })
                  .create().show();
        		      update_btn.setVisibility(View.INVISIBLE);
              }

            }

         });

    }
	
	// send zwave cmd function
	public void send_zwave_cmd(int type_value) {
		
		// Restores the saved account into cd before every request; a back path may have blanked it
		// earlier.
		cd.save_account = Admin_data[0];
		cd.save_password = Admin_data[1];
		
		// Selects the body and request type by type_value. A value without a case keeps whatever
		// send_cmd_data and req_type the previous request left, and 20 changes only req_type.
		switch(type_value) {
			case 20:
				req_type = req_set_type;
				break;

			case 21:
				// Delete IF THEN WHEN
				send_cmd_data = SCENE_REMOVE_DATA;
				// send_cmd_data is SCENE_REMOVE_DATA itself here, so this write changes the
				// template; 0x0a is also its initial value.
				send_cmd_data[7] = 0x0a;
				req_type = req_set_type;
				break;

			case 22:
				// set Scene Name
				send_cmd_data = SCENE_SET_NAME_DATA;
				req_type = req_set_type;
				break;
				
			// Save: packs the scene into one array of 27 header bytes, 40 bytes per condition and
			// 32 per action, all read from scene_single_data.
			case 23:
				// set Scene data
				send_cmd_data = new int[scene_single_data.event_cmd_Status_list.size()*40+27+scene_single_data.action_cmd_Status_list.size()*32]; 
				// The length written into bytes 2 and 3 excludes the first four bytes. Example: 2
				// conditions and 3 actions give 80+27+96 = 203 bytes and a length of 199.
				int ID2_size = send_cmd_data.length-4;	
				Log.i("ZwaveSceneIfThenWhen", "Total Packet size = " + ID2_size);	
				// The byte casts make values above 127 negative in the int array. 199 is stored as
				// -57, which has the same low 8 bits.
				byte high = (byte)(ID2_size >> 8);
				byte low = (byte)(ID2_size & 0xff); 
				send_cmd_data[0] = 0x00;
				send_cmd_data[1] = 0xe1;
				send_cmd_data[2] = high;
				send_cmd_data[3] = low;
				// Byte 7 is the scene id, 8 and 9 the condition and action counts, 10 the disable
				// flag and 15 the weekday flags. The two counts also bound the loops below.
				send_cmd_data[7] = scene_single_data.sceneID;
				send_cmd_data[8] = scene_single_data.event_cmd_Status_list.size();
				send_cmd_data[9] = scene_single_data.action_cmd_Status_list.size();
				send_cmd_data[10] = scene_single_data.disable;
				send_cmd_data[15] = scene_single_data.time_weekday_flag;
				// Method 0 is sent as 8, and the 8 is also written back into scene_single_data.
				if(scene_single_data.schedule_method==0) {
					scene_single_data.schedule_method=8;
				}
				send_cmd_data[16] = scene_single_data.schedule_method;
				// house mode
				if(scene_single_data.schedule_method==16) {	
					// The house mode byte is written only for method 16; for other methods byte 17
					// stays 0.
					send_cmd_data[17] = scene_single_data.houseMode;
				}
				// These hold whatever date_convert_epoch_time last computed. toByteArray is
				// big-endian, so taking indexes 3 down to 0 writes each epoch little-endian.
				// Example: 0x5A0B1C2D gives bytes 19 to 22 as 0x2D, 0x1C, 0x0B, 0x5A.
				byte [] start_bytes = toByteArray(start_time_epoch);
				byte [] end_bytes = toByteArray(end_time_epoch);
				send_cmd_data[19] = start_bytes[3];
				send_cmd_data[20] = start_bytes[2];
				send_cmd_data[21] = start_bytes[1];
				send_cmd_data[22] = start_bytes[0];
			
				send_cmd_data[23] = end_bytes[3];
				send_cmd_data[24] = end_bytes[2];
				send_cmd_data[25] = end_bytes[1];
				send_cmd_data[26] = end_bytes[0];
				// Each record begins one byte past position and its offsets are relative to
				// position; the first byte of each record is left 0.
				int position = 26;
				
				// Condition record of 40 bytes: +1 node, +2 room, +3 and_or, +4 camera value, +5
				// and +6 remain_sec low then high, +7 compare, +13 to +15 cmdLen, class and cmd,
				// and the parameters from +16.
				for (int j=0; j<send_cmd_data[8]; j++) {
				int node = scene_single_data.event_cmd_Status_list.get(j).node_id;
				int room = scene_single_data.event_cmd_Status_list.get(j).room_id;
				int value_and_or = scene_single_data.event_cmd_Status_list.get(j).and_or;
				int value_camera = scene_single_data.event_cmd_Status_list.get(j).camera_value;
				int time = scene_single_data.event_cmd_Status_list.get(j).remain_sec;
				int value_compare = scene_single_data.event_cmd_Status_list.get(j).compare;
				int value_cmd_len = scene_single_data.event_cmd_Status_list.get(j).cmdLen;
				int value_class_id = scene_single_data.event_cmd_Status_list.get(j).cmd_class;
				int value_cmd_id = scene_single_data.event_cmd_Status_list.get(j).cmd;
				byte v[] = scene_single_data.event_cmd_Status_list.get(j).parameters;
					// A room condition is sent with node 0, which also routes it into the room
					// branch below.
					if (room>0) {
						node = 0x00;
						send_cmd_data[position+1] = 0x00;
					}else {
						send_cmd_data[position+1] = node;
					}
				send_cmd_data[position+3] = value_and_or;
				// remain_sec goes out little-endian. Example: 300 gives low 44 at +5 and high 1 at
				// +6.
				high = (byte)(time >> 8);
				low = (byte)(time & 0xff); 
				send_cmd_data[position+5] = low;
				send_cmd_data[position+6] = high;
				send_cmd_data[position+7] = value_compare;
				// Camera
				if (node>0) {	
					// Node 1 marks a camera condition, which carries only its camera value at +4
					// besides the common bytes.
					if(0x01 == node) {	
						send_cmd_data[position+4] = value_camera;
						position=position+40;
					}else {
						// Zwave
						send_cmd_data[position+13] = value_cmd_len;
						// Example: a condition on node 5 at position 26 fills bytes 27, 29, 31 to
						// 33 and 39 to 41, puts its parameters from 42 on, and leaves position at
						// 66.
						send_cmd_data[position+14] = value_class_id;
						send_cmd_data[position+15] = value_cmd_id;	
						position=position+16;
						// parse Parameters
						for(int x=0;x<v.length;x++){
							send_cmd_data[position+x] = v[x];
						}
						position=position+24;
					}
					// Room
				}else {
					// A room condition carries the room id at +2 and the same command bytes and
					// parameters as a device condition.
					send_cmd_data[position+2] = room;
					send_cmd_data[position+13] = value_cmd_len;
					send_cmd_data[position+14] = value_class_id;
					send_cmd_data[position+15] = value_cmd_id;
					position=position+16;				
					// parse Parameters
					for(int x=0;x<v.length;x++){
						send_cmd_data[position+x] = v[x];
					}
						position=position+24;
				}
			}
			 	
				
				// Action record of 32 bytes: +1 node, +2 room, +3 camera value, +4 remain_sec as
				// one byte, +5 cmdLen, +6 class, +7 a command byte, and the parameters from +8.
				for (int m=0; m<send_cmd_data[9]; m++) {
				int node = scene_single_data.action_cmd_Status_list.get(m).node_id;
				int room = scene_single_data.action_cmd_Status_list.get(m).room_id;
				
				int value_camera = scene_single_data.action_cmd_Status_list.get(m).camera_value;
				int time = scene_single_data.action_cmd_Status_list.get(m).remain_sec;
				
				
				int value_compare = scene_single_data.action_cmd_Status_list.get(m).compare;
				int value_cmd_len = scene_single_data.action_cmd_Status_list.get(m).cmdLen;
				int value_class_id = scene_single_data.action_cmd_Status_list.get(m).cmd_class;
				int value_cmd_id = scene_single_data.action_cmd_Status_list.get(m).cmd;
				byte v[] = scene_single_data.action_cmd_Status_list.get(m).parameters;
				// The compare value at +7 survives only for camera actions; the device and room
				// branches overwrite +7 below.
				send_cmd_data[position+1] = node;
				send_cmd_data[position+7] = value_compare;
				// A single byte holds remain_sec, which matches the dialogs' encoding: seconds
				// below 128, minutes as 128 plus the number, hours as 192 plus it. It is written
				// only when bit 0 of function_bits[3] is set.
				if(Utility.byteToBit(cd.function_bits[3]).get(0)) {
					send_cmd_data[position+4] = time;
				}
				
				if (node>0) {	
					// Camera action: the camera value goes to +3. For value 0x20, cmdLen goes to
					// +5; camera_feature_AlertDialog sets cmdLen to the patrol position 0 to 4.
					if(0x01 == node) {	
						send_cmd_data[position+3] = value_camera;
						if(value_camera==0x20) {
							send_cmd_data[position+5] = value_cmd_len;
						}
						position=position+32;
					}else {
						// Zwave
						send_cmd_data[position+5] = value_cmd_len;
						send_cmd_data[position+6] = value_class_id;
						send_cmd_data[position+7] = 0x01;
						// +7 is 0x01 by default, 0x0d for class 0x60 and 0x05 for class 0x71; room
						// actions get only the 0x60 case.
						if(value_class_id == 0x60) {
							send_cmd_data[position+7] = 0x0d;
						}else if(value_class_id == 0x71) {
							send_cmd_data[position+7] = 0x05;
						}
						// Example: an action on node 5 at position 66 fills 67 and 70 to 73, puts
						// its parameters from 74 on, and leaves position at 98.
						position=position+8;
						// parse Parameters
						for(int x=0;x<v.length;x++){
							send_cmd_data[position+x] = v[x];
						}
						position=position+24;
					}
					// Room
				}else {
					send_cmd_data[position+2] = room;
					send_cmd_data[position+5] = value_cmd_len;
					send_cmd_data[position+6] = value_class_id;
					send_cmd_data[position+7] = 0x01;
					if(value_class_id == 0x60) {
						send_cmd_data[position+7] = 0x0d;
					}
					position=position+8;				
					// parse Parameters
					for(int x=0;x<v.length;x++){
						send_cmd_data[position+x] = v[x];
					}
					position=position+24;
				}
			}
			 	
			
			 // Logs every body byte as a value from 0 to 255.
			 for(int debug_i=0;debug_i<send_cmd_data.length;debug_i++) {
				 Log.e("Eric", String.format("send_cmd_data[%d] = %d", debug_i, send_cmd_data[debug_i]&0xff));
			 }
				
				req_type = req_set_type;
				break;
				
			// Get requests send their template with req_get_type. A successful 25 is parsed into
			// shareData.sceneData by onPostExecute.
			case 24:
				// get scene info
				send_cmd_data = SCENE_GET_INFO_DATA;
				req_type = req_get_type;
				break;
				
			case 25:
				// get scene all info
				send_cmd_data = SCENE_GET_ALL_INFO_DATA;
				req_type = req_get_type;
				break;
				
			case 26:
				// total scenes
				send_cmd_data = SCENE_TOTAL_SCENES;
				req_type = req_get_type;
				break;
				
		}
		// Stored before the task starts so onPostExecute knows which request the reply answers.
		send_zwave_type = type_value;
		// Runs on a background thread; the only argument is cd.camId, which becomes field 2.
		new zwave_binery_on_off().execute(cd.camId);
	}
	
	/**
	 * Big-endian: ba[0] is the most significant byte. Example: 258 gives {0, 0, 1, 2}.
	 */
	public byte[] toByteArray(int value) { 
        byte[] ba = new byte[4]; 
        for (int i = 3; i > -1; i--) { 
            ba[i] = new Integer(value & 0xFF).byteValue(); 
            value = (value >> 8); 
        } 
        return ba; 
    } 
	
	/**
	 * Turns a "start-end" string into epoch seconds in UTC and stores them, with the weekday flags
	 * and the method, in the working copy. For methods 1 and 2 the times are joined to a fixed
	 * date, so only the time of day varies, while method 4 strings carry their own date. Callers
	 * skip methods 8 and 16, for which the strings would stay null.
	 */
	public void date_convert_epoch_time(String time_string,int time_flag,int week_flag) {
		String start_time_epoch_string = null;
		Date starat_date = null;
		String end_time_epoch_string = null;
		Date end_date = null;
		switch (time_flag)
		{   
            // case 1 : every day    
            case 1:
    			// Example: "08:30-17:00" becomes the fixed date prefix followed by "08:30" and by
    			// "17:00". The loop assigns the same two values on every pass.
    			String[] array_time = time_string.split("-");
    			for (int i = 0; i < array_time.length; i++)
    			{
    				start_time_epoch_string = "2008/02/01 " + array_time[0];
    				end_time_epoch_string = "2008/02/01 " + array_time[1];
    			}
            	break;
            // case 2 : every week    
            case 2:
    			String[] array_time2 = time_string.split("-");
    			for (int i = 0; i < array_time2.length; i++)
    			{
    				start_time_epoch_string = "2008/02/01 " + array_time2[0];
    				end_time_epoch_string = "2008/02/01 " + array_time2[1];
    			}
            	break;
            // case 4 : fixed time    
            case 4:
    			// Fixed-time strings already include the date in yyyy/MM/dd form. The date uses
    			// slashes, so splitting on "-" leaves each side whole.
    			String[] array_time4 = time_string.split("-");
    			for (int i = 0; i < array_time4.length; i++)
    			{
    				start_time_epoch_string = (array_time4[0]);
    				end_time_epoch_string = (array_time4[1]);
    			}
            	break;
		}	
		
		// convert time
		SimpleDateFormat dff = new SimpleDateFormat("yyyy/MM/dd kk:mm");
		// UTC here matches the GMT zone show_schedule_info formats with, so parsing what it showed
		// returns the same epoch values.
		dff.setTimeZone(TimeZone.getTimeZone("UTC"));

		try {
			starat_date = dff.parse(start_time_epoch_string);
			end_date = dff.parse(end_time_epoch_string);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// Milliseconds to whole seconds.
		start_epoch = starat_date.getTime()/1000;
		end_epoch = end_date.getTime()/1000;
		
		TimeUnit.MILLISECONDS.toMicros(start_epoch);
		TimeUnit.MILLISECONDS.toMicros(end_epoch);
		
		start_epoch_string = String.valueOf(start_epoch);
		end_epoch_string = String.valueOf(end_epoch);
		// Epoch seconds must fit in an int, since the string form of the long is parsed with
		// Integer.valueOf.
		start_time_epoch = Integer.valueOf(start_epoch_string);
		end_time_epoch = Integer.valueOf(end_epoch_string);
		
		Log.i("ZwaveSceneIfThenWhen", "start time : " + start_epoch_string);
		Log.i("ZwaveSceneIfThenWhen", "ee time : " + end_epoch_string);
		
		// The working copy gets the new times, weekday flags and method; the int fields above feed
		// the save packet.
		scene_single_data_new.start_time = start_epoch;
		scene_single_data_new.end_time = end_epoch;
		scene_single_data_new.time_weekday_flag = week_flag;
		scene_single_data_new.schedule_method = time_flag;
		
	}
	
	/**
	 * Handles the WHEN picker (11) and the device pickers (14). Both rebuild the rows and mark the
	 * scene changed; a cancelled picker changes nothing.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        	
	        case 11:
	            if (resultCode == RESULT_OK) {
	            	String time_return_value = "0-0";
	            	// schedule method
	            	int register_return = data.getIntExtra("schedule_method_value", 0);     	
	            	
	            	// A method of 0 from the picker is taken as 4, fixed time.
	            	if(register_return != 0 ) {
	            		schedule_method_value=register_return;
	            	}else {
	            		schedule_method_value=4;
	            	}
	            	
	            	// every day
	            	if(1 == schedule_method_value) { 
	            		// Each method reads its display string from its own extra name.
	            		time_return_value = data.getStringExtra("every_day_time_show");
	            	// every week
	            	}else if(2 == schedule_method_value) {
	            		time_return_value = data.getStringExtra("every_week_time_show");
	            		// Weekday flags, -1 when the picker sent none.
	            		every_week_flag_return = data.getIntExtra("weekday_flag_return_v", -1);
	            	// fixed time
	            	}else if(4 == schedule_method_value) {
	            		time_return_value = data.getStringExtra("fixed_time_show");
	            	}else if(8 == schedule_method_value) {
	            		// Always and house mode carry no times, so only the method is stored, plus
	            		// the mode for house mode.
	            		scene_single_data_new.schedule_method = schedule_method_value;
	            	// house mode
	            	}else if(16 == schedule_method_value) {
	            		
	            		scene_single_data_new.schedule_method = schedule_method_value;
	            		// House mode defaults to 1 when the picker omits it.
	            		scene_single_data_new.houseMode = data.getIntExtra("houseMode", 1);
	            		Log.e("Eric", "If Then When onActivityResult , houseMode = "+scene_single_data_new.houseMode);
	            		
	            	}

	            	scroll_if.removeAllViews();
	        		scroll_then.removeAllViews();
	        		scroll_when.removeAllViews();
	        	
	            	// convert time to epoch 
	    			if(8 != schedule_method_value && 16 != schedule_method_value) {
	    				// Methods 1, 2 and 4 get their times converted, which also stores the
	    				// method in the working copy.
	    				date_convert_epoch_time(time_return_value, schedule_method_value, every_week_flag_return);
	    			}
	    			
	    			// Any WHEN change marks the scene unsaved and redraws the rows with the new
	    			// method.
	    			update_btn.setVisibility(View.VISIBLE);
	            	create_if_than_ui();
	            }
	            break;	   
        	// The device pickers' result Intent is not read here; the rows are redrawn from
        	// scene_single_data_new.
        	case 14:
	            if (resultCode == RESULT_OK) {

	            	scroll_if.removeAllViews();
	        		scroll_then.removeAllViews();
	        		scroll_when.removeAllViews();
	    			
	    			update_btn.setVisibility(View.VISIBLE);
	    			create_if_than_ui();
	            }
	            break;
        }
    }
	
	//set up if ,then , when ui
	public void create_if_than_ui() {
		
		// The screen size centres a lone IF or THEN button and picks text sizes for room
		// conditions.
		DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm); 

        int vWidth = dm.widthPixels;  
        int vHeight = dm.heightPixels;
        
        // The counters decide the lone-button layout, while the loops below run over the list
        // sizes.
        int if_count = scene_single_data_new.num_event;
        int then_count = scene_single_data_new.num_action;
        TextView when_textView=null;
        TextView node_name_TextView = null;
        
        String scene_time_string[] = new String[2];
		int scene_event_cmd_index = 0;
		int scene_action_cmd_index = 0;
		
		CmdStatus cmd_data = null;
		// These are the working copy's own lists, so dialogs opened from this build edit them
		// directly.
		ArrayList<CmdStatus> scene_event_cmd_list = scene_single_data_new.event_cmd_Status_list;
		ArrayList<CmdStatus> scene_action_cmd_list = scene_single_data_new.action_cmd_Status_list;
		
		//smart_show follows the wall controller support of the last event
		for(int k=0;k<scene_single_data_new.event_cmd_Status_list.size();k++){
			if(scene_event_cmd_list.get(k).support_wall_controller == 1){
				smart_show = 1;
			}
			else{
				smart_show = 0;
			}
		}
		
			// Margins restart at 50 on each build.
			zwave_sum = 50;
			zwave_sum2 = 50;
			zwave_sum_height = 50;
			LinearLayout.LayoutParams ifLinearLayoutParams =
	               		new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Fresh row layouts each time; the caller must already have emptied the scroll views.
			if_linearLayout=new LinearLayout(this);
			if_linearLayout.setGravity(Gravity.CENTER);
			then_linearLayout = new LinearLayout(this);
			then_linearLayout.setGravity(Gravity.CENTER);
			when_relativLayout = new RelativeLayout(this);
			
			FrameLayout.LayoutParams whenLayoutParams = new FrameLayout.LayoutParams
					(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			when_relativLayout = new RelativeLayout(this);
			// With a schedule the WHEN row is left-aligned and gets formatted start and end times.
			if(scene_single_data_new.schedule_method > 0){
				
				// Formatted start and end, "0" for always, or null for house mode.
				scene_time_string = show_schedule_info(scene_single_data_new.schedule_method, scene_single_data_new.start_time, scene_single_data_new.end_time);
				
				when_relativLayout.setGravity(Gravity.LEFT);
				whenLayoutParams.gravity = Gravity.LEFT;
			}else{
				when_relativLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				whenLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			}
			if_linearLayout.setLayoutParams(ifLinearLayoutParams);
			then_linearLayout.setLayoutParams(ifLinearLayoutParams);
			scroll_if.addView(if_linearLayout);
			scroll_then.addView(then_linearLayout);
			when_relativLayout.setLayoutParams(whenLayoutParams);
			scroll_when.addView(when_relativLayout);
			Button when_btn=null;
			//if use schedule, then show start time and end time
			if(scene_single_data_new.schedule_method > 0){
				// Two passes: pass 0 draws the WHEN title button, pass 1 the schedule icon with
				// its caption below it.
				for (int time_count = 0; time_count < 2 ; time_count++) {		
					when_btn = new Button(this);
					when_btn.setGravity(Gravity.CENTER);
					when_btn.setWidth(LayoutParams.WRAP_CONTENT);
					when_btn.setHeight(LayoutParams.WRAP_CONTENT);
					RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams
							(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					
					LinearLayout linear_matt = new LinearLayout(this);
					RelativeLayout.LayoutParams param_matt = new RelativeLayout.LayoutParams
							(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					
					linear_matt.setGravity(Gravity.CENTER_HORIZONTAL);
					linear_matt.setOrientation(LinearLayout.VERTICAL);
					TextView text_when = new TextView(this);
					text_when.setTextColor(getResources().getColor(R.color.white));
					if (time_count == 0) {
						when_btn.setBackgroundResource(R.drawable.new_home_scene_when);
						String txt_value = getResources().getString(R.string.scene_when);
						// Shorter labels get bigger text: under 3 characters size 52, under 5 size
						// 40, otherwise 24. Example: a 4-character label gets 40.
						if (3 > txt_value.length()) {
							when_btn.setTextSize(52);
						}else if (5 > txt_value.length()) {
							when_btn.setTextSize(40);
						}else{
							when_btn.setTextSize(24);
						}
						when_btn.setText(txt_value);
						when_btn.setTextColor(getResources().getColor(R.color.white));
						when_btn.setTypeface(font, Typeface.BOLD);
					} 
					else {
						//day schedule
						if (scene_single_data_new.schedule_method == 1) {
							// Icon and caption by method: 1 day, 2 week, 4 fixed, 8 always, and 16
							// house mode by houseMode 1, 2 or 4.
							when_btn.setBackgroundResource(R.drawable.zwave_scene_when_day_seleted);
							text_when.setText(getResources().getString(R.string.schedule_schedule_every_day));
						} 
						//week schedule
						else if (scene_single_data_new.schedule_method == 2) {
							when_btn.setBackgroundResource(R.drawable.zwave_scene_when_week_seleted);
							text_when.setText(getResources().getString(R.string.schedule_schedule_every_week));
						}
						//fixed time schedule
						else if (scene_single_data_new.schedule_method == 4) {
							when_btn.setBackgroundResource(R.drawable.zwave_scene_when_fixed_seleted);
							text_when.setText(getResources().getString(R.string.schedule_schedule_fixed_time));
						}
						//always schedule
						else if (scene_single_data_new.schedule_method == 8) {
							when_btn.setBackgroundResource(R.drawable.zwave_scene_when_always_seleted);
							text_when.setText(getResources().getString(R.string.scene_when_always));
						}
						//house mode schedule
						else if (scene_single_data_new.schedule_method == 16) {
							
							if(scene_single_data_new.houseMode == 1){
								when_btn.setBackgroundResource(R.drawable.when_modehome_s);
								text_when.setText(getResources().getString(R.string.show_house_mode_history_home));
							}
							else if(scene_single_data_new.houseMode == 2){
								when_btn.setBackgroundResource(R.drawable.when_modesleep_s);
								text_when.setText(getResources().getString(R.string.show_house_mode_history_sleep));
							}
							else if(scene_single_data_new.houseMode == 4){
								when_btn.setBackgroundResource(R.drawable.when_modeaway_s);
								text_when.setText(getResources().getString(R.string.show_house_mode_history_away));
							}
						}
					}
					
					param_matt.addRule(RelativeLayout.CENTER_HORIZONTAL);
					
					//set text
					text_when.setLayoutParams(params1);
					
					removeRule(param_matt, RelativeLayout.CENTER_HORIZONTAL);
					
					// Both buttons open the WHEN pickers; the position tells
					// WhenButtonClickListener which one was tapped.
					when_btn.setOnClickListener(new WhenButtonClickListener(when_btn, time_count));
					
					params1.addRule(RelativeLayout.CENTER_VERTICAL);

					//the "when" button goes straight into the layout, the schedule button goes with its caption
					if (1 != time_count) {
						// The title button is placed by its left margin; the icon goes into
						// linear_matt together with its caption.
						params1.leftMargin = params1.leftMargin + zwave_sum;
						when_btn.setLayoutParams(params1);
						
						Log.i("ZwaveSceneIfThenWhen", "zwave_sum = "+zwave_sum);
						
						when_relativLayout.addView(when_btn);
					} 
					else {
						// The icon keeps the centred params and gets its offset through
						// linear_matt's margin.
						when_btn.setLayoutParams(params1);
						
						
						param_matt.leftMargin = param_matt.leftMargin + zwave_sum;
						param_matt.addRule(RelativeLayout.CENTER_VERTICAL);
						linear_matt.setLayoutParams(param_matt);
						
						linear_matt.addView(when_btn);
						linear_matt.addView(text_when);
						when_relativLayout.addView(linear_matt);
					}
					// The next margin uses the background bitmap's width, so backgrounds here must
					// be bitmap drawables; any other drawable type would throw ClassCastException.
					int width = ((BitmapDrawable) when_btn.getBackground()).getBitmap().getWidth();
				
					// Example: a 180-pixel button at margin 50 moves the next item to 250.
					zwave_sum = zwave_sum + width +20;

				}
				
				// The time text sits to the right of the buttons, each line padded with spaces.
				when_textView = new TextView(this);
				when_textView.setGravity(Gravity.CENTER_HORIZONTAL);
				when_textView.setTextColor(getResources().getColor(R.color.white));
				// Method 8 yields "0" and house mode yields null, so only methods 1, 2 and 4 show
				// times. Converting the shown times back also refills start_time_epoch and
				// end_time_epoch, which the save packet reads.
				if (scene_time_string[0] != null && !scene_time_string[0].equals("0")) {
					when_textView.setText(getResources().getString(R.string.admin_date_startime)
							+ " : " + scene_time_string[0] + "    \n"
							+ getResources().getString(R.string.admin_date_endtime) + " : "
							+ scene_time_string[1] + "    ");
					time_info = scene_time_string[0] + "-" + scene_time_string[1];
					date_convert_epoch_time(time_info, scene_single_data_new.schedule_method, scene_single_data_new.time_weekday_flag);
				}
				// The time text follows the two buttons at the accumulated margin.
				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				
				params1.leftMargin = params1.leftMargin + zwave_sum;
				params1.addRule(RelativeLayout.CENTER_VERTICAL);
				when_textView.setLayoutParams(params1);
				
				Log.i("ZwaveSceneIfThenWhen", "zwave_sum = "+zwave_sum);
				
				when_relativLayout.addView(when_textView);
			} 
			//else show when
			else {
				
				// No schedule: a single WHEN button that opens the method chooser.
				when_btn = new Button(this);
				when_btn.setGravity(Gravity.CENTER);
				when_btn.setWidth(LayoutParams.WRAP_CONTENT);
				when_btn.setHeight(LayoutParams.WRAP_CONTENT);
				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				when_btn.setBackgroundResource(R.drawable.new_home_scene_when);
				String txt_value = getResources().getString(R.string.scene_when);
				if (3 > txt_value.length()) {
					when_btn.setTextSize(52);
				}else if (5 > txt_value.length()) {
					when_btn.setTextSize(40);
				}else{
					when_btn.setTextSize(24);
				}
				when_btn.setText(txt_value);
				when_btn.setTextColor(getResources().getColor(R.color.white));
				when_btn.setTypeface(font, Typeface.BOLD);
				
				params1.leftMargin = params1.leftMargin + zwave_sum;
				params1.addRule(RelativeLayout.CENTER_VERTICAL);
				when_btn.setLayoutParams(params1);
				
				Log.i("Qoo", "zwave_sum = "+zwave_sum);
				when_relativLayout.addView(when_btn);
				when_btn.setOnClickListener(new WhenButtonClickListener(when_btn, 0));
			}
			
			//get if event size
			int length = ((scene_event_cmd_list.size() * 2) + 1);
			
			LinearLayout test;
			LinearLayout.LayoutParams test_linear;
			Button if_btn;
			boolean isShowNameTextView;
			boolean isDiscardView;
			logi_buttonList = new ArrayList<Button>();
			// IF row of 2n+1 buttons for n conditions: the IF button, one button per condition,
			// AND/OR buttons between conditions, and a trailing cross. Example: 3 conditions give
			// IF, C, L, C, L, C, cross; with none only the IF button is drawn.
			for (int i = 0; i < length; i++) {
				if_btn = new Button(this);
				if_btn.setGravity(Gravity.CENTER);
				if_btn.setWidth(LayoutParams.WRAP_CONTENT);
				if_btn.setHeight(LayoutParams.WRAP_CONTENT);
				if_btn.setId(i);
				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				
				RelativeLayout.LayoutParams params_textView = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				
				isDiscardView = false;
				
				isShowNameTextView = false;
				
				test = new LinearLayout(this);
				test_linear = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				
				// The first column starts at 50 pixels and later ones follow 20 apart.
				if (i == 0) {
					test_linear.leftMargin=50;
				}else{
					test_linear.leftMargin=20;
				}
				//if there is only "if" button then this part will show
				if (if_count == 0) {
					// With no conditions the lone IF button is centred. Example: a 1080-pixel
					// screen and a 200-pixel bitmap give a left margin of 440.
					if_btn.setBackgroundResource(R.drawable.new_home_scene_if);
					String txt_value = getResources().getString(R.string.scene_if);
					if (3 > txt_value.length()) {
						if_btn.setTextSize(52);
					}else if (5 > txt_value.length()) {
						if_btn.setTextSize(40);
					}else{
						if_btn.setTextSize(24);
					}
					if_btn.setText(txt_value);
					if_btn.setTextColor(getResources().getColor(R.color.white));
					if_btn.setTypeface(font, Typeface.BOLD);

					
					// Centring needs the bitmap's width, so the IF background must be a bitmap
					// drawable.
					int width = ((BitmapDrawable) if_btn.getBackground()).getBitmap().getWidth();
					test_linear.leftMargin = (vWidth/2) - (width/2);
				
				}
				test.setOrientation(LinearLayout.VERTICAL);
				test.setGravity(Gravity.CENTER);
				test.setLayoutParams(test_linear);
		
				//set if button layout 
				if (i % 2 == 0) {
					//first item
					if (i == 0) {
						// The IF button opens the condition picker, with index -1 and type 1.
						if_btn.setOnClickListener(new DeviceButtonClickListener(if_btn, -1, 1, null,0));
						
						if_btn.setBackgroundResource(R.drawable.new_home_scene_if);
						String txt_value = getResources().getString(R.string.scene_if);
						if (3 > txt_value.length()) {
							if_btn.setTextSize(52);
						}else if (5 > txt_value.length()) {
							if_btn.setTextSize(40);
						}else{
							if_btn.setTextSize(24);
						}
						if_btn.setText(txt_value);
						if_btn.setTextColor(getResources().getColor(R.color.white));
						if_btn.setTypeface(font, Typeface.BOLD);
						
						//event 6
						if (6 == scene_single_data_new.num_event) {
							// The IF button is disabled when there are exactly 6 conditions.
							if_btn.setEnabled(false);
						}
					} 
					//last item
					else if (length == (i+1)) {
						
						// The cross also opens the picker; when there are exactly 12 conditions it
						// is left out.
						if_btn.setOnClickListener(new DeviceButtonClickListener(if_btn, -1, 1, null,0));
						if_btn.setBackgroundResource(R.drawable.zwave_scene_cross);
						
						if(SCENE_IF_THEN_ITEM_MAX_SIZE == scene_single_data_new.num_event){
							isDiscardView=true;
						}
					} 
					//choose "and or" layout
					else {
						if(2 == i){
							is_add_logic_btn = cmd_data.and_or;
						}else{
							cmd_data.and_or = is_add_logic_btn;
						}
						
						if_btn.setOnClickListener(new LogicButtonClickListener(if_btn, cmd_data));
						logi_buttonList.add(if_btn);
						if (is_add_logic_btn == 0) {
							if_btn.setBackgroundResource(R.drawable.zwave_scene_or);
						} else {
							if_btn.setBackgroundResource(R.drawable.zwave_scene_and);
						}
					}
					
				} 
				//add if layout
				else {
					isShowNameTextView = true;
					node_name_TextView = new TextView(this);
					node_name_TextView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
					node_name_TextView.setTextColor(getResources().getColor(R.color.white));
					cmd_data = scene_event_cmd_list.get(scene_event_cmd_index);
					
					//room trigger item
					int btn_type = 0;
					if(cmd_data.room_id>0 &&cmd_data.node_id==0){
						btn_type = 0;  //0 -> room			1 -> camera			2->z-wave
						
						String value_str = cmd_data.live_str;
						
						if(1 == cmd_data.support_temperature){
							double temperature_value = 0;
							if(value_str!=null){
								temperature_value = Integer.parseInt(value_str);
							}
							if(1 == cd.temperature_scale_is_Celsius){
								if_btn.setBackgroundResource(R.drawable.zwave_scene_room_temp_c_s);
								if(cmd_data.scale_str.equalsIgnoreCase("°F")){
									int temp_value = (int)((temperature_value-32)*5/9);
									if(temp_value<0){
										temp_value = 0;
									}
									value_str= temp_value+"";
								}
							}
							else{
								if_btn.setBackgroundResource(R.drawable.zwave_scene_room_temp_f_s);
								if(cmd_data.scale_str.equalsIgnoreCase("°C")){
									int temp_value = (int)((1.8*temperature_value)+32);
									if(temp_value<0){
										temp_value = 0;
									}
									value_str= temp_value+"";
								}
							}
							if_btn.setTextColor(getResources().getColor(R.color.white));
						}
						else if(1 == cmd_data.support_luminance){
							if_btn.setBackgroundResource(R.drawable.zwave_scene_room_lux_s);
							if_btn.setTextColor(getResources().getColor(R.color.white));
						}
						else if(1 == cmd_data.support_humidity){
							if_btn.setBackgroundResource(R.drawable.zwave_scene_room_hum_s);
							if_btn.setTextColor(getResources().getColor(R.color.white));
						}
						else{
							if_btn.setBackgroundResource(R.drawable.zwave_room_trigger_scene_list_s);
						}
						
						String logic_str="";
						if(-1 == cmd_data.compare||255 == cmd_data.compare){
							logic_str = getString(R.string.big_than);
						}
						else if(1 == cmd_data.compare){
							logic_str = getString(R.string.small_than);
						}
						
						if_btn.setText(logic_str+value_str);

						int str_len = (logic_str+value_str).length();
						if(1920 <=vHeight || 1080 <=vWidth){
							if(3 >= str_len){
								if_btn.setTextSize(29);
							}else{
								if_btn.setTextSize(21);
							}
						}else{
							if(3 >= str_len){
								if_btn.setTextSize(26);
							}else{
								if_btn.setTextSize(23);
							}
						}
						
						if_btn.setPadding(40, 15, 0, 0);
						if_btn.setGravity(Gravity.TOP | Gravity.LEFT);
						
						String [] get_room_name = shareData.room_info_map.get(""+cmd_data.room_id);
						if(get_room_name!=null){
							node_name_TextView.setText(get_room_name[0]);
						}
						
					}
					//camera trigger item
					else if (cmd_data.camera_value>0) {	//cmd_data.camera_value : type of the event. 1 -> motion, 4 -> sound
						btn_type = 1;  //0 -> room			1 -> camera			2->z-wave
						int trigger_value = cmd_data.camera_value;
						if (1 == trigger_value) {
							if_btn.setBackgroundResource(R.drawable.motion_scene_bt);
							node_name_TextView.setText(getResources().getString(R.string.motion));
						}else if (4 == trigger_value) {
							if_btn.setBackgroundResource(R.drawable.sound_scene_bt);
							node_name_TextView.setText(getResources().getString(R.string.sound_sensor));
						}else if (8 == trigger_value) {
							if_btn.setBackgroundResource(R.drawable.pir_scene_bt);
							node_name_TextView.setText(getResources().getString(R.string.pir));
						}else if (16 == trigger_value) {
							if_btn.setBackgroundResource(R.drawable.temp_scene_bt);
							node_name_TextView.setText(getResources().getString(R.string.temperature));
						}
					}
					//zwave trigger item
					else {
						btn_type = 2;  //0 -> room			1 -> camera			2->z-wave
						update_button_image_and_show_diaLog(cmd_data, if_btn,false);
						//multi channel command class
						if(cmd_data.cmd_class==96){
							//show the channel's own name when the camera supports it
							if(Utility.byteToBit(cd.function_bits[3]).get(0)){
								for(int node=0;node<zData_get.ZwaveAllInfoDataArray.size();node++){
									if(zData_get.ZwaveAllInfoDataArray.get(node).node_id==cmd_data.node_id){
										if(zData_get.ZwaveAllInfoDataArray.get(node).multi_channel_name.get((int)cmd_data.parameters[0]) != null &&
												!zData_get.ZwaveAllInfoDataArray.get(node).multi_channel_name.get((int)cmd_data.parameters[0]).equals("") &&
												!zData_get.ZwaveAllInfoDataArray.get(node).multi_channel_name.get((int)cmd_data.parameters[0]).equals(String.valueOf(cmd_data.parameters[0]))){
											node_name_TextView.setText(cmd_data.node_name + "#" + (int)cmd_data.parameters[0] + "("+zData_get.ZwaveAllInfoDataArray.get(node).multi_channel_name.get((int)(cmd_data.parameters[0]))+")");
											break;
										}
										else{
											node_name_TextView.setText(cmd_data.node_name + "#" + (int)cmd_data.parameters[0]);
											break;
										}
									}
								}
							}else{
								node_name_TextView.setText(cmd_data.node_name + "#" + (int)cmd_data.parameters[0]);
							}
						}
						else{
							node_name_TextView.setText(cmd_data.node_name);
						}
					}
					
					//set button layout 
					if_btn.setOnClickListener(new DeviceButtonClickListener(if_btn, scene_event_cmd_index, 1, cmd_data,btn_type));
					if_btn.setOnLongClickListener(new DeviceButtonClickListener(if_btn, scene_event_cmd_index, 1, cmd_data,btn_type));
					
					scene_event_cmd_index++;
					
				}
				
				if(!isDiscardView){
					if_btn.setLayoutParams(params2);
					test.addView(if_btn);
					if(isShowNameTextView){
						node_name_TextView.setLayoutParams(params_textView);
						test.addView(node_name_TextView);
					}
					if_linearLayout.addView(test);
				}
			}
		zwave_sum = 50;
		zwave_sum2 = 50;
		
		//then part
			length = (scene_action_cmd_list.size() + 2);
			Log.i("ZwaveSceneIfThenWhen", "then size = "+scene_single_data_new.num_action);
			
			for (int i = 0; i < length; i++){
				Button then_btn = new Button(this);
				then_btn.setGravity(Gravity.CENTER);
				then_btn.setWidth(LayoutParams.WRAP_CONTENT);
				then_btn.setHeight(LayoutParams.WRAP_CONTENT);
				then_btn.setId(i);
				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				
				RelativeLayout.LayoutParams params_textView = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				
				test = new LinearLayout(this);
				test_linear = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				
				isDiscardView = false;
				
				isShowNameTextView = false;
				
				if (i == 0) {
					test_linear.leftMargin=50;
				}else{
					test_linear.leftMargin=20;
				}
				
				// if "then" count is 0, only show "then" button
				if (then_count == 0) {
					then_btn.setBackgroundResource(R.drawable.new_home_scene_then);
					String txt_value = getResources().getString(R.string.scene_then);
					if (3 > txt_value.length()) {
						then_btn.setTextSize(52);
					}else if (5 > txt_value.length()) {
						then_btn.setTextSize(40);
					}else{
						then_btn.setTextSize(24);
					}
					then_btn.setText(txt_value);
					then_btn.setTextColor(getResources().getColor(R.color.white));
					then_btn.setTypeface(font, Typeface.BOLD);
					
					int width = ((BitmapDrawable) then_btn.getBackground()).getBitmap().getWidth();
					test_linear.leftMargin = (vWidth/2) - (width/2);
				}
				test.setOrientation(LinearLayout.VERTICAL);
				test.setGravity(Gravity.CENTER);
				test.setLayoutParams(test_linear);
			
				if (i == 0) {
					//the first button is "then"
					then_btn.setOnClickListener(new DeviceButtonClickListener(then_btn, -1, 2, null,0));
					then_btn.setBackgroundResource(R.drawable.new_home_scene_then);
					String txt_value = getResources().getString(R.string.scene_then);
					if (3 > txt_value.length()) {
						then_btn.setTextSize(52);
					}else if (5 > txt_value.length()) {
						then_btn.setTextSize(40);
					}else{
						then_btn.setTextSize(24);
					}
					then_btn.setText(txt_value);
					then_btn.setTextColor(getResources().getColor(R.color.white));
					then_btn.setTypeface(font, Typeface.BOLD);

					//of "then" size, when action is 12, then disable "then" button.
					if (12 <= scene_single_data_new.num_action) {
						then_btn.setEnabled(false);
					}
				} else if (length == (i+1)) {//the last button is cross
					then_btn.setOnClickListener(new DeviceButtonClickListener(then_btn, -1, 2, null,0));
					then_btn.setBackgroundResource(R.drawable.zwave_scene_cross);


					if(scene_single_data_new.num_action == 0 || SCENE_IF_THEN_ITEM_MAX_SIZE <= scene_single_data_new.num_action){
						isDiscardView=true;
					}
				}
				// add then layout
				else {
					isShowNameTextView = true;
					node_name_TextView = new TextView(this);
					node_name_TextView.setGravity(Gravity.BOTTOM);
					node_name_TextView.setTextColor(getResources().getColor(R.color.white));
					CmdStatus cmd_data1 = scene_action_cmd_list.get(i - 1);
					
					if(cmd_data1.support_thermostat == 1){
						boolean remove = false;
						int isFirst = 0;
						for (int multi = 0; multi < scene_single_data_new.action_cmd_Status_list.size(); multi++) {
							if(cmd_data1.node_id==scene_single_data_new.action_cmd_Status_list.get(multi).node_id){
								if(68 == cmd_data1.cmd_class || 67 == cmd_data1.cmd_class){
									remove = true;
								}
								isFirst++;
							}
						}
						if(remove && 3 == isFirst){
							continue;
						}
					}
					
					if (cmd_data1.support_multichannal_switch == 1 && (scene_single_data_new.action_cmd_Status_list.size()>1)) {
						boolean remove = false;
						int isFirst = 0;
						for (int multi = 0; multi < scene_single_data_new.action_cmd_Status_list.size(); multi++) {
							if(cmd_data1.node_id==scene_single_data_new.action_cmd_Status_list.get(multi).node_id){
								if(cmd_data1.parameters[4]!=0){
									remove = true;
								}
								isFirst++;
							}
						}
						if(remove && isFirst>1){
							continue;
						}
					}

					//room trigger item
					int btn_type = 0;
					if(cmd_data1.room_id>0 &&cmd_data1.node_id==0){
						btn_type = 0;  //0 -> room			1 -> camera			2->z-wave
						
						String [] get_room_name = shareData.room_info_map.get(""+cmd_data1.room_id);
						if(get_room_name!=null){
							node_name_TextView.setText(get_room_name[0]);
						}
						
						if(0 == cmd_data1.parameters[0]){
							then_btn.setBackgroundResource(R.drawable.zwave_scene_room_close_s);
						}
						else{
							then_btn.setBackgroundResource(R.drawable.zwave_scene_room_open_s);
						}
					}
					//camera action item
					else if(cmd_data1.camera_value>0){
						btn_type = 1;  //0 -> room			1 -> camera			2->z-wave
						int trigger_value = cmd_data1.camera_value;
						if (1 == trigger_value) {
							then_btn.setBackgroundResource(R.drawable.zwave_camera_sd_enable_scene_list);
							node_name_TextView.setText(getResources().getString(R.string.schedule_sdCard));
						}else if (2 == trigger_value) {
							then_btn.setBackgroundResource(R.drawable.zwave_camera_nas_enable_scene_list);
							node_name_TextView.setText(getResources().getString(R.string.schedule_nas_cloud));
						}else if (4 == trigger_value) {
							then_btn.setBackgroundResource(R.drawable.zwave_camera_email_enable_scene_list);
							node_name_TextView.setText(getResources().getString(R.string.email));
						}else if (8 == trigger_value) {
							then_btn.setBackgroundResource(R.drawable.zwave_camera_alarm_enable_scene_list);
							node_name_TextView.setText(getResources().getString(R.string.speaker));
						}else if (16 == trigger_value) {
							then_btn.setBackgroundResource(R.drawable.zwave_camera_push_enable_scene_list);
							node_name_TextView.setText(getResources().getString(R.string.zwave_push));
						}else if (32 == trigger_value) {
							
							SpannableString s1 = new SpannableString(String.format("%d",cmd_data1.cmdLen+1));
							SpannableString s2 = new SpannableString("");
							then_btn.setPadding(0, 0, 5, 10);
							then_btn.setTextColor(getResources().getColor(R.color.white));
							then_btn.setGravity(Gravity.RIGHT|Gravity.BOTTOM);
							s1.setSpan(new RelativeSizeSpan(1f), 0, s1.length(), 0);
					        s2.setSpan(new RelativeSizeSpan(0.5f), 0, s2.length(), 0); 
					        then_btn.setText(TextUtils.concat(s1+" ", Html.fromHtml("<font face=\"arial\">" + s2)));
							
							then_btn.setBackgroundResource(R.drawable.zwave_camera_patrol_enable_scene_list);
							node_name_TextView.setText(getResources().getString(R.string.patrol));
						}
					}
					else{
						btn_type = 2;  //0 -> room			1 -> camera			2->z-wave
						update_button_image_and_show_diaLog(cmd_data1, then_btn,false);
						node_name_TextView.setText(cmd_data1.node_name);
					}
					
					then_btn.setOnClickListener(new DeviceButtonClickListener(then_btn, scene_action_cmd_index, 2, cmd_data1,btn_type));
					then_btn.setOnLongClickListener(new DeviceButtonClickListener(then_btn, scene_action_cmd_index, 2, cmd_data1,btn_type));
					
					scene_action_cmd_index++;
				}
				if(!isDiscardView){
					then_btn.setLayoutParams(params2);
					test.addView(then_btn);
					if(isShowNameTextView){
						node_name_TextView.setLayoutParams(params_textView);
						test.addView(node_name_TextView);
					}
					then_linearLayout.addView(test);
				}
			}
	}

	public String[] show_schedule_info(int schedule_method, long start_time, long end_time) {
		String[] schedule_info = new String[2];
		switch (schedule_method) {
			case 0x01:
			{
				DateFormat sdf = new SimpleDateFormat("HH:mm");
				sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
				String start = sdf.format(new Date(start_time * 1000));
				String end = sdf.format(new Date(end_time * 1000));
				schedule_info[0] = start;
				schedule_info[1] = end;
				break;
			}
			case 0x02:
			{
				DateFormat sdf = new SimpleDateFormat("HH:mm");
				sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
				String start = sdf.format(new Date(start_time * 1000));
				String end = sdf.format(new Date(end_time * 1000));
				schedule_info[0] = start;
				schedule_info[1] = end;
				break;
			}
			case 0x04:
			{
				DateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
				String start = sdf.format(new Date(start_time * 1000));
				String end = sdf.format(new Date(end_time * 1000));
				schedule_info[0] = start;
				schedule_info[1] = end;
				break;
			}
			case 0x08:
				schedule_info[0] = "0";
				schedule_info[1] = "0";
				break;
			default:
				break;
		}
		return schedule_info;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog alert = null;
		switch (id) {
			case REMOVE_SCENE_CONDITION:
				alert = new AlertDialogiOSLike(this)
				.setTitle(getResources().getString(R.string.remove))
				.setMessage(getResources().getString(R.string.remove_condition))
				.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					update_btn.setVisibility(View.VISIBLE);
					scroll_if.removeAllViews();
					scroll_then.removeAllViews();
					scroll_when.removeAllViews();

					boolean search = true;

					int remove_index = 0;
					ArrayList<CmdStatus> cmd_data_list;

					cmd_data_list = scene_single_data_new.event_cmd_Status_list;
					for (int i = 0, size = cmd_data_list.size(); i < size; i++) {
						if (remove_cmdData == cmd_data_list.get(i)) {
							remove_index = i;
							search = false;
							break;
						}
					}

					if (!search) {
						cmd_data_list.remove(remove_index);
						scene_single_data_new.num_event--;
					}

					int a = 0;
					for (int i = 0; i < scene_single_data_new.event_cmd_Status_list.size(); i++) {
						CmdStatus cmd_data = cmd_data_list.get(i);
						if (cmd_data.support_wall_controller == 1) {
							a = 1;
						}
					}
					if (a == 0) {
						smart_show = 0;
					}

					if (search) {
						cmd_data_list = scene_single_data_new.action_cmd_Status_list;
						for (int i = 0, size = cmd_data_list.size(); i < size; i++) {
							if (remove_cmdData == cmd_data_list.get(i)) {
								remove_index = i;
								search = false;
								break;
							}
						}

						if (!search) {
							cmd_data_list.remove(remove_index);
							scene_single_data_new.num_action--;
						}
					}
					create_if_than_ui();
				}
			})
			.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					;
				}
			})
			.create();
			alert.show();
			break;

			case REMOVE_SCENE_ACTION:
				alert = new AlertDialogiOSLike(this)
					.setTitle(getResources().getString(R.string.remove))
					.setMessage(getResources().getString(R.string.remove_action))
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						update_btn.setVisibility(View.VISIBLE);
						scroll_if.removeAllViews();
						scroll_then.removeAllViews();
						scroll_when.removeAllViews();

						boolean search = true;

						int remove_index = 0;
						ArrayList<CmdStatus> cmd_data_list;

						cmd_data_list = scene_single_data_new.event_cmd_Status_list;
						for (int i = 0, size = cmd_data_list.size(); i < size; i++) {
							if (remove_cmdData == cmd_data_list.get(i)) {
								remove_index = i;
								search = false;
								break;
							}
						}

						if (!search) {
							cmd_data_list.remove(remove_index);
							scene_single_data_new.num_event--;
						}

						if (search) {
							cmd_data_list = scene_single_data_new.action_cmd_Status_list;
							for (int i = 0, size = cmd_data_list.size(); i < size; i++) {
								if (remove_cmdData.node_id == cmd_data_list.get(i).node_id && 
									remove_cmdData.cmd_class == cmd_data_list.get(i).cmd_class) {
									remove_index = i;
									search = false;
									break;
								}
							}

							if (!search) {
								cmd_data_list.remove(remove_index);
								scene_single_data_new.num_action--;
								if (remove_cmdData.cmd_class == 0x60) {
									for (int i = 0; i < cmd_data_list.size(); i++) {
										if (remove_cmdData.node_id == cmd_data_list.get(i).node_id) {
											cmd_data_list.remove(i);
											i--;
											scene_single_data_new.num_action--;
										}
									}
								}

								// remove related Thermostat Series COMMAND_CLASS_THERMOSTAT_FAN_MODE/COMMAND_CLASS_THERMOSTAT_SETPOINT function information
								removeThermostatSeriesCmds(remove_cmdData, cmd_data_list);
							}
						}
						create_if_than_ui();
					}
				})
				.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					;
				}
			})
			.create();
			alert.show();
			break;
		}
		return alert;
	}

	private void removeThermostatSeriesCmds(CmdStatus removeCmdData, ArrayList<CmdStatus> cmdList) {
		if (removeCmdData.cmd_class == 0x40) {
			int index = 0;
			int fanModeIndex = 0;
			int setpointIndex = 0;

			for (CmdStatus temp : cmdList) {
				if (temp.cmd_class == 0x44) {
					fanModeIndex = index;
				} else if (temp.cmd_class == 0x43) {
					setpointIndex = index;
				}
				index++;
			}

			if (fanModeIndex != 0 || setpointIndex != 0) {
				cmdList.remove(setpointIndex);
				cmdList.remove(fanModeIndex);

				scene_single_data_new.num_action -= 2;
			}
		}
	}

	

	public AlertDialog update_button_image_and_show_diaLog(ZwaveSceneAllInfoData.CmdStatus cmd_data, Button btn, boolean isShowDialog) {
		if (!isShowDialog)
			update_btn.setVisibility(View.VISIBLE);
		boolean alarm_switch = false;
		AlertDialog alert_dialog = null;

		if (1 == cmd_data.support_smoke) {
			if (isShowDialog)
				alert_dialog = switch_binary_AlertDialog(cmd_data, btn);
			else {
				if (1 == cmd_data.cmd_on_off_status) {
					btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_smoke_on_info_s));
				} else {
					btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_smoke_off_info_s));
				}
			}
		} else if (1 == cmd_data.support_motion ) {
			if (isShowDialog)
				alert_dialog = switch_binary_AlertDialog(cmd_data, btn);
			else {
				if (1 == cmd_data.cmd_on_off_status) {
					btn.setBackgroundResource(R.drawable.zwave_motion_trigger_info_s);
				} else {
					btn.setBackgroundResource(R.drawable.zwave_motion_normal_info_s);
				}
			}

		} else if (1 == cmd_data.support_window_door) {
			if (isShowDialog)
				alert_dialog = switch_binary_AlertDialog(cmd_data, btn);
			else {
				if (1 == cmd_data.cmd_on_off_status) {
					btn.setBackgroundResource(R.drawable.zwave_window_open_info_s);
				} else {
					btn.setBackgroundResource(R.drawable.zwave_window_close_info_s);
				}
			}
		}
		else if (1 == cmd_data.support_garage) {
			if (isShowDialog)
				alert_dialog = switch_binary_AlertDialog(cmd_data, btn);
			else {
				if (1 == cmd_data.cmd_on_off_status) {
					btn.setBackgroundResource(R.drawable.garage_door_open_s);
				} else {
					btn.setBackgroundResource(R.drawable.garage_door_close_s);
				}
			}
		} else if (1 == cmd_data.support_luminance) {
			alert_dialog = switch_multilevel_AlertDialog(cmd_data, btn);
			if (0 >= cmd_data.room_id) {
				String logic_str = "";
				if (-1 == cmd_data.compare || 255 == cmd_data.compare) {
					logic_str = getString(R.string.big_than);
				} else if (1 == cmd_data.compare) {
					logic_str = getString(R.string.small_than);
				}
				SpannableString s1 = new SpannableString(logic_str + cmd_data.live_str);
				SpannableString s2 = new SpannableString(cmd_data.scale_str);
				s1.setSpan(new RelativeSizeSpan(3f), 0, s1.length(), 0);

				if (cmd_data.scale_str.equalsIgnoreCase("%"))
					btn.setBackgroundResource(R.drawable.new_home_lux_s);
				else
					btn.setBackgroundResource(R.drawable.new_home_lux_t_s);
				btn.setPadding(0, 0, 20, 0);
				if (3 == s1.length()) {
					btn.setPadding(0, 0, 55, 0);
					s1.setSpan(new RelativeSizeSpan(0.85f), 0, s1.length(), 0);
				} else if (4 <= s1.length()) {
					btn.setPadding(0, 0, 55, 0);
					s1.setSpan(new RelativeSizeSpan(0.45f), 0, s1.length(), 0);
				}

				s2.setSpan(new RelativeSizeSpan(2.3f), 0, s2.length(), 0);

				btn.setText(TextUtils.concat(s1, Html.fromHtml("<font face=\"arial\"><big></big>")));

				btn.setTextColor(getResources().getColor(R.color.white));
			}
		} else if (1 == cmd_data.support_setpoint_thermostat) {
			alert_dialog = THERMOSTAT_TEMPERATURE_DIALOG(cmd_data, btn);
			if (0 >= cmd_data.room_id) {
				double temperture_c;
				SpannableString s1;

				try {
					temperture_c = (Integer.parseInt(cmd_data.live_str));
				} catch (NumberFormatException e) {
					temperture_c = 0.00;
				}

				if (1 == cd.temperature_scale_is_Celsius) {
					btn.setBackgroundResource(R.drawable.thermostat_c_s);
					if (cmd_data.scale_str.equalsIgnoreCase("\u00B0F"))
						s1 = new SpannableString(
								new Integer((int) ((temperture_c - 32) * 5 / 9)).toString());
					else
						s1 = new SpannableString(cmd_data.live_str);
				} else {
					btn.setBackgroundResource(R.drawable.thermostat_f_s);
					if (cmd_data.scale_str.equalsIgnoreCase("\u00B0C"))
						s1 = new SpannableString(
								new Integer((int) ((temperture_c * 9 / 5) + 32)).toString());
					else
						s1 = new SpannableString(cmd_data.live_str);
				}

				btn.setPadding(0, 0, 20, 0);

				btn.setGravity(Gravity.CENTER);
				s1.setSpan(new RelativeSizeSpan(1.6f), 0, s1.length(), 0);

				btn.setText(s1);
				btn.setTextColor(getResources().getColor(android.R.color.white));
			}
		} else if (1 == cmd_data.support_wall_controller) {
			
			btn.setBackgroundResource(R.drawable.smart_color_button_n_s);

			SpannableString s1 = new SpannableString("" + cmd_data.cmd_on_off_status);

			btn.setPadding(0, 0, 0, 0);

			btn.setGravity(Gravity.CENTER);
			s1.setSpan(new RelativeSizeSpan(2.3f), 0, s1.length(), 0);
			btn.setText(s1);
			btn.setTextColor(getResources().getColor(R.color.deepskyblue));

		} else if (1 == cmd_data.support_remote_control) {
			btn.setBackgroundResource(R.drawable.remote_s);
		} else if (1 == cmd_data.support_panic) {
			btn.setBackgroundResource(R.drawable.panic_on_s);
		} else if (1 == cmd_data.support_scene_control) {
			alert_dialog = switch_multilevel_AlertDialog(cmd_data, btn);
			if (0 >= cmd_data.room_id) {
				btn.setBackgroundResource(R.drawable.sceneremote_s);

				SpannableString s1 = new SpannableString(cmd_data.live_str);

				btn.setPadding(0, 30, 0, 0);

				btn.setGravity(Gravity.CENTER);
				s1.setSpan(new RelativeSizeSpan(2f), 0, s1.length(), 0);

				btn.setText(TextUtils.concat(s1, Html.fromHtml("<font face=\"arial\"><big></big>")));
				btn.setTextColor(getResources().getColor(android.R.color.white));
			}
		} else if (1 == cmd_data.support_ch4) {
			alert_dialog = switch_multilevel_AlertDialog(cmd_data, btn);
			if (0 >= cmd_data.room_id) {
				String logic_str = "";
				if (-1 == cmd_data.compare || 255 == cmd_data.compare) {
					logic_str = getString(R.string.big_than);
				} else if (1 == cmd_data.compare) {
					logic_str = getString(R.string.small_than);
				}
				btn.setBackgroundResource(R.drawable.mol_s);

				SpannableString s1 = new SpannableString(logic_str + cmd_data.live_str);
				SpannableString s2 = new SpannableString(cmd_data.scale_str);

				s1.setSpan(new RelativeSizeSpan(2f), 0, s1.length(), 0);

				btn.setPadding(0, 10, 90, 0);
				if (3 == s1.length()) {
					btn.setPadding(0, 0, 55, 0);
					s1.setSpan(new RelativeSizeSpan(0.85f), 0, s1.length(), 0);
				}

				s2.setSpan(new RelativeSizeSpan(2.3f), 0, s2.length(), 0);

				btn.setText(TextUtils.concat(s1, Html.fromHtml("<font face=\"arial\"><big></big>")));

				btn.setTextColor(getResources().getColor(R.color.white));
			}

		} else if (1 == cmd_data.support_temperature) {
			alert_dialog = switch_multilevel_AlertDialog(cmd_data, btn);
			if (0 >= cmd_data.room_id) {
				double temperture_c;
				SpannableString s1;
				SpannableString s2;
				if (null == cmd_data.live_str)
					temperture_c = 0.00;
				else
					temperture_c = (Integer.parseInt(cmd_data.live_str));

				String logic_str = "";
				if (-1 == cmd_data.compare || 255 == cmd_data.compare) {
					logic_str = getString(R.string.big_than);
				} else if (1 == cmd_data.compare) {
					logic_str = getString(R.string.small_than);
				}

				if (1 == cd.temperature_scale_is_Celsius) {
					btn.setBackgroundResource(R.drawable.new_home_c_s);
					if (cmd_data.scale_str.equalsIgnoreCase("\u00B0F")) {
						s1 = new SpannableString(
								logic_str + new Integer((int) ((temperture_c - 32) * 5 / 9))
										.toString());
						s2 = new SpannableString("\u00B0C");
					} else {
						s1 = new SpannableString(logic_str + cmd_data.live_str);
						s2 = new SpannableString(cmd_data.scale_str);
					}
				} else {
					btn.setBackgroundResource(R.drawable.new_home_f_s);
					if (cmd_data.scale_str.equalsIgnoreCase("\u00B0C")) {
						s1 = new SpannableString(logic_str + new Integer((int) ((temperture_c * 9
								/ 5) + 32)).toString());
						s2 = new SpannableString("\u00B0F");
					} else {
						s1 = new SpannableString(logic_str + cmd_data.live_str);
						s2 = new SpannableString(cmd_data.scale_str);
					}
				}
				s1.setSpan(new RelativeSizeSpan(3f), 0, s1.length(), 0);
				btn.setPadding(0, 0, 20, 0);
				if (3 == s1.length()) {
					btn.setPadding(0, 0, 55, 0);
					s1.setSpan(new RelativeSizeSpan(0.85f), 0, s1.length(), 0);
				} else if (4 == s1.length()) {
					btn.setPadding(0, 0, 55, 0);
					s1.setSpan(new RelativeSizeSpan(0.65f), 0, s1.length(), 0);
				}

				s2.setSpan(new RelativeSizeSpan(2.3f), 0, s2.length(), 0);

				btn.setText(TextUtils.concat(s1, Html.fromHtml("<font face=\"arial\"><big></big>")));

				btn.setTextColor(getResources().getColor(R.color.white));
			}
		} else if (1 == cmd_data.support_multilevel_sensor) {
			alert_dialog = switch_multilevel_AlertDialog(cmd_data, btn);
			if (0 >= cmd_data.room_id) {
				String logic_str = "";
				if (-1 == cmd_data.compare || 255 == cmd_data.compare) {
					logic_str = getString(R.string.big_than);
				} else if (1 == cmd_data.compare) {
					logic_str = getString(R.string.small_than);
				}
				String sensorValue = cmd_data.live_str;
				String sensorScale = " " + cmd_data.scale_str;
				SpannableString s1 = new SpannableString(sensorValue);
				SpannableString s2 = new SpannableString(sensorScale);

				btn.setPadding(0, 0, 20, 10);

				btn.setGravity(Gravity.CENTER);
				s1.setSpan(new RelativeSizeSpan(2f), 0, s1.length(), 0);
				s2.setSpan(new RelativeSizeSpan(0.3f), 0, s2.length(), 0);

				btn.setText(TextUtils.concat(logic_str + s1, Html.fromHtml("<font face=\"arial\">" + s2)));

				btn.setTextColor(getResources().getColor(R.color.white));
				btn.setBackgroundResource(R.drawable.round_s);
			}
		} else if (1 == cmd_data.support_humidity) {
			alert_dialog = switch_multilevel_AlertDialog(cmd_data, btn);
			if (0 >= cmd_data.room_id) {
				String logic_str = "";
				if (-1 == cmd_data.compare || 255 == cmd_data.compare) {
					logic_str = getString(R.string.big_than);
				} else if (1 == cmd_data.compare) {
					logic_str = getString(R.string.small_than);
				}

				btn.setBackgroundResource(R.drawable.new_home_humidity_s);
				SpannableString s1 = new SpannableString(logic_str + cmd_data.live_str);
				SpannableString s2 = new SpannableString(cmd_data.scale_str);

				s1.setSpan(new RelativeSizeSpan(3f), 0, s1.length(), 0);
				btn.setPadding(0, 0, 20, 0);
				if (3 == s1.length()) {
					btn.setPadding(0, 0, 55, 0);
					s1.setSpan(new RelativeSizeSpan(0.85f), 0, s1.length(), 0);
				} else if (4 == s1.length()) {
					btn.setPadding(0, 0, 55, 0);
					s1.setSpan(new RelativeSizeSpan(0.65f), 0, s1.length(), 0);
				}
				s2.setSpan(new RelativeSizeSpan(2.3f), 0, s2.length(), 0);

				btn.setText(TextUtils.concat(s1, Html.fromHtml("<font face=\"arial\"><big></big>")));
				btn.setTextColor(getResources().getColor(R.color.white));
			}
		} else if (1 == cmd_data.support_battery) {
			alert_dialog = switch_multilevel_AlertDialog(cmd_data, btn);

			btn.setTextColor(getResources().getColor(R.color.white));
			SpannableString s1 = new SpannableString(cmd_data.live_str);
			SpannableString s2 = new SpannableString(cmd_data.scale_str);
			s1.setSpan(new RelativeSizeSpan(3f), 0, s1.length(), 0);
			btn.setPadding(0, 0, 20, 0);
			if (3 == s1.length()) {
				btn.setPadding(0, 0, 55, 0);
				s1.setSpan(new RelativeSizeSpan(0.85f), 0, s1.length(), 0);
			}
			s2.setSpan(new RelativeSizeSpan(2.3f), 0, s2.length(), 0);

			btn.setText(TextUtils.concat(s1, Html.fromHtml("<font face=\"arial\"><big></big>")));

			int battery_percent = Integer.parseInt(cmd_data.live_str);
			if (100 == battery_percent) {
				btn.setBackgroundResource(R.drawable.zwave_battery_100_info);
			} else if (75 <= battery_percent && 100 > battery_percent) {
				btn.setBackgroundResource(R.drawable.zwave_battery_80_info);
			} else if (50 <= battery_percent && 75 > battery_percent) {
				btn.setBackgroundResource(R.drawable.zwave_battery_40_info);
			} else if (25 <= battery_percent && 50 > battery_percent) {
				btn.setTextColor(getResources().getColor(R.color.white));
				btn.setBackgroundResource(R.drawable.zwave_battery_20_info);
			} else if (0 <= battery_percent && 25 > battery_percent) {
				btn.setTextColor(getResources().getColor(R.color.white));
				btn.setBackgroundResource(R.drawable.zwave_battery_0_info);
			} else {
				btn.setTextColor(getResources().getColor(R.color.white));
				btn.setBackgroundResource(R.drawable.zwave_battery_0_info);
				s1 = new SpannableString(getResources().getString(R.string.zwave_power_low));
				s1.setSpan(new RelativeSizeSpan(2.5f), 0, s1.length(), 0);
				btn.setText(TextUtils.concat(s1));
			}

			btn.setBackgroundResource(R.drawable.new_home_battery_s);
		} else if (1 == cmd_data.support_alarm && 1 == cmd_data.isControllble) {
			int isSpecial = 0;
			for (int a=0;a<zData_get.ZwaveAllInfoDataArray.size();a++){

				if (cmd_data.node_id==zData_get.ZwaveAllInfoDataArray.get(a).node_id){
					for (int b=0;b<zData_get.ZwaveAllInfoDataArray.get(a).cmd_Status_list.size();b++){
						if (zData_get.ZwaveAllInfoDataArray.get(a).cmd_Status_list.get(b).support_access_control==2){
							isSpecial=2;
						}else if(zData_get.ZwaveAllInfoDataArray.get(a).cmd_Status_list.get(b).support_access_control==3){
							isSpecial=3;
						}
					}
				}
			}
			if (isShowDialog && isSpecial==2)
				alert_dialog = for_philioSiren6_AlertDialog(cmd_data, btn);
			else if (isShowDialog && isSpecial==3)
				alert_dialog = for_philioSiren_AlertDialog(cmd_data, btn);
			else if (isShowDialog && isSpecial==0)
				alert_dialog = switch_binary_AlertDialog(cmd_data, btn);
			else {
				if (cmd_data.cmd_on_off_status > 0) {
					btn.setBackgroundResource(R.drawable.zwave_alarm_sensor_on_info_s);
				} else {
					btn.setBackgroundResource(R.drawable.buzzer_d_s);
				}
			}
		} else if (1 == cmd_data.support_co) {
			btn.setBackgroundResource(R.drawable.co_off);
		} else if (1 == cmd_data.support_co2) {
			btn.setBackgroundResource(R.drawable.scene_co_off);
		} else if (1 == cmd_data.support_heat) {
			btn.setBackgroundResource(R.drawable.zwave_info_scene_list);
		} else if (1 == cmd_data.support_water) {
			if (isShowDialog)
				alert_dialog = switch_binary_AlertDialog(cmd_data, btn);
			else {
				if (1 == cmd_data.cmd_on_off_status) {
					btn.setBackgroundResource(R.drawable.zwave_flooded_info_s);
				} else {
					btn.setBackgroundResource(R.drawable.housenoflooding_s);
				}
			}
		} else if (1 == cmd_data.support_freeze) {
			btn.setBackgroundResource(R.drawable.zwave_info_scene_list);
		} else if (1 == cmd_data.support_tamper) {
			if (isShowDialog)
				alert_dialog = switch_binary_AlertDialog(cmd_data, btn);
			else {
				if (1 == cmd_data.cmd_on_off_status) {
					btn.setBackgroundResource(R.drawable.tamper_on_s);
				} else {
					btn.setBackgroundResource(R.drawable.tamper_off_s);
				}
			}
		} else if (1 == cmd_data.support_aux) {
			btn.setBackgroundResource(R.drawable.zwave_info_scene_list);
		} else if (1 == cmd_data.support_tilt) {
			btn.setBackgroundResource(R.drawable.zwave_info_scene_list);
		} else if (1 == cmd_data.support_glass_break) {
			btn.setBackgroundResource(R.drawable.zwave_info_scene_list);
		} else if (1 == cmd_data.support_curtain) {
			alert_dialog = switch_seekbar_AlertDialog(cmd_data, btn);
			Log.e("CurtainLog", "cmd_data.cmd_on_off_status="+cmd_data.cmd_on_off_status);
			if (cmd_data.cmd_on_off_status > 0) {
				btn.setBackgroundResource(R.drawable.zwave_curtain_on_info_s);
			} else {
				btn.setBackgroundResource(R.drawable.zwave_curtain_off_info_s);
			}
		} else if (1 == cmd_data.isControllble && 1 == cmd_data.support_alarm && 1 == cmd_data.support_buzzer && 1 == cmd_data.support_multilevel_switch) {
			int isSceneControl=0;
			for (int a=0;a<zData_get.ZwaveAllInfoDataArray.size();a++){

				if (cmd_data.node_id==zData_get.ZwaveAllInfoDataArray.get(a).node_id){
					for (int b=0;b<zData_get.ZwaveAllInfoDataArray.get(a).cmd_Status_list.size();b++){
						if (zData_get.ZwaveAllInfoDataArray.get(a).cmd_Status_list.get(b).support_access_control==3){
							isSceneControl=a;
						}
					}
				}
			}
			if (isShowDialog && isSceneControl>0)
				alert_dialog = for_philioSiren_AlertDialog(cmd_data, btn);
			else if (isShowDialog && isSceneControl==0)
				alert_dialog = switch_binary_AlertDialog(cmd_data, btn);
			else {
				if (cmd_data.cmd_on_off_status > 0) {
					btn.setBackgroundResource(R.drawable.zwave_alarm_sensor_on_info_s);
				} else {
					btn.setBackgroundResource(R.drawable.buzzer_d_s);
				}
			}
		} else if (1 == cmd_data.isControllble && 1 == cmd_data.support_alarm) {
			if (cmd_data.cmd_on_off_status > 0) {
				btn.setBackgroundResource(R.drawable.zwave_alarm_sensor_on_info_s);
			} else {
				btn.setBackgroundResource(R.drawable.buzzer_d_s);
			}
		} else if (alarm_switch && 1 == cmd_data.support_switch) {
			if (isShowDialog)
				alert_dialog = switch_binary_AlertDialog(cmd_data, btn);
			else {
				if (cmd_data.cmd_on_off_status > 0) {
					btn.setBackgroundResource(R.drawable.zwave_alarm_sensor_on_info_s);
				} else {
					btn.setBackgroundResource(R.drawable.buzzer_d_s);
				}
			}
		} else if (cmd_data.support_multichannal_switch > 0) {
			if (0x03 == cmd_data.parameters[3]) {
				if ((cmd_data.parameters[4] & 0xff) == 0xff) {
					btn.setBackgroundResource(R.drawable.zwave_wall_on_scene_list_s);
				} else {
					btn.setBackgroundResource(R.drawable.zwave_wall_off_scene_list_s);
				}
				if (isShowDialog)
					alert_dialog = switch_binary_AlertDialog(cmd_data, btn);
			} else {
				cmd_data_multichannel_switch = cmd_data;
				multibtn = btn;
				
				btn.setOnClickListener(new View.OnClickListener() {  

					@Override  
					public void onClick(View v) {  
						int multiCheck=0,multiTrue=0;
						for (int MultiAdd=0 ; MultiAdd <scene_single_data_new.action_cmd_Status_list.size();MultiAdd++){
							if (scene_single_data_new.action_cmd_Status_list.get(MultiAdd).node_id == 
									cmd_data.node_id){
								if (scene_single_data_new.action_cmd_Status_list.get(MultiAdd).parameters[4] == 0){
									if((scene_single_data_new.action_cmd_Status_list.get(MultiAdd).parameters[1]&0xff)>0x80){
										multiCheck=( (scene_single_data_new.action_cmd_Status_list.get(MultiAdd).parameters[1]+multiCheck)&(0x7F));
									}else{
										multiCheck=( (scene_single_data_new.action_cmd_Status_list.get(MultiAdd).parameters[1]+multiCheck)&(0xFF));
									}
									Log.e("MultiChannelLog","Multi off:"+multiCheck);
								}else{
									if((scene_single_data_new.action_cmd_Status_list.get(MultiAdd).parameters[1]&0xff)>0x80){
										multiCheck=( (scene_single_data_new.action_cmd_Status_list.get(MultiAdd).parameters[1]+multiCheck)&(0x7F));
									}else{
										multiCheck=( (scene_single_data_new.action_cmd_Status_list.get(MultiAdd).parameters[1]+multiCheck)&(0xFF));
									}
									multiTrue=(scene_single_data_new.action_cmd_Status_list.get(MultiAdd).parameters[1]&0xff);
									Log.e("MultiChannelLog","Multi on:"+multiCheck+",multiTrue:"+multiTrue);
								}
							}
						}

						switchNum=0;
						switchLevelNum=0;
						HashMap<Integer,String> channelName=new HashMap<Integer,String>();
						for (int i=0;i<zData_get.ZwaveAllInfoDataArray.size();i++){
							if (cmd_data.node_id==zData_get.ZwaveAllInfoDataArray.get(i).node_id){
								switchNum=zData_get.ZwaveAllInfoDataArray.get(i).isMulti;
								switchLevelNum=zData_get.ZwaveAllInfoDataArray.get(i).isMultiLevel;
								channelName=zData_get.ZwaveAllInfoDataArray.get(i).multi_channel_name;
								break;
							}
						}
						vlaues=null;
						checkVlaues = null;
						if (switchNum>=switchLevelNum){
							vlaues=new boolean[switchNum];
							checkVlaues = new boolean[switchNum];
						}else{
							vlaues=new boolean[switchLevelNum];
							checkVlaues = new boolean[switchLevelNum];
						}
						int ab;
						int a=multiCheck;
						if (switchNum>=switchLevelNum){
							for(ab=0;ab<switchNum;ab++){
								if ((a>>ab>0) && (((a>>ab)%2)==1)){
									checkVlaues[ab]=true;
								}else{
									checkVlaues[ab]=false;
								}
								Log.e("MultiChannelLog","a >> "+ab+" ="+(a>>ab));
							}
						}else{
							for(ab=0;ab<switchLevelNum;ab++){
								if (a>>ab>0){
									checkVlaues[ab]=true;
								}else{
									checkVlaues[ab]=false;
								}
							}
						}
						a=multiTrue;
						if(a>128){
							if (switchNum>=switchLevelNum){
								for(ab=0;ab<switchNum;ab++){

									if((a%2)==0){
										vlaues[ab]=false;							
									}else if((a%2)==1){
										vlaues[ab]=true;
									}
									a=a/2;
								}
							}else{
								for(ab=0;ab<switchLevelNum;ab++){
									if((a%2)==0){
										vlaues[ab]=false;		
									}else if((a%2)==1){
										vlaues[ab]=true;
									}
									a=a/2;
								}
							}
						}else if (((cmd_data.parameters[1]&0xff)<0x09)&&
								  ((cmd_data.parameters[4] & 0xff) == 0xff||(cmd_data.parameters[4] & 0xff) == 99) &&
								   (cmd_data.parameters[1]&0xff)!=0x00){
							vlaues[cmd_data.parameters[1]-1]=true;
						}
						MultiChannelPanel multiControlDialog = new MultiChannelPanel(ZwaveSceneIfThenWhen.this, R.style.CustomProgressDialog);
						if(smart_show==1){
							multiControlDialog.setonoff(vlaues, 0, true,checkVlaues);
						}else if (switchNum>=switchLevelNum)
							multiControlDialog.setonoff(vlaues, switchNum, true,checkVlaues,channelName,cmd_data.remain_sec);
						else
							multiControlDialog.setSceneOnOff(vlaues, switchLevelNum, true,true,checkVlaues,channelName,cmd_data.remain_sec);
						multiControlDialog.setCancelable(false);
						multiControlDialog.setHandler(msgHandler);
						multiControlDialog.show();
					}  
				});
				int power_on=0;
				for (int MultiAdd=0 ; MultiAdd <scene_single_data_new.action_cmd_Status_list.size();MultiAdd++){
					if (scene_single_data_new.action_cmd_Status_list.get(MultiAdd).node_id == 
							cmd_data.node_id){
						power_on+=1;
					}
				}
				if(power_on<=1 && cmd_data.cmd_on_off_status<=0 && cmd_data.cmd_multi_status<=0 && (cmd_data.parameters[4] & 0xff) != 0xff && (cmd_data.parameters[4] & 0xff) != 99){
					btn.setBackgroundResource(R.drawable.zwave_wall_off_scene_list_s);
				}else{
					btn.setBackgroundResource(R.drawable.zwave_wall_on_scene_list_s);
				}
			}

		} else if (1 == cmd_data.support_switch) {
			if (1 == cmd_data.support_multilevel_switch) {
				if (cmd_data.cmd_on_off_status > 0) {
					btn.setBackgroundResource(R.drawable.zwave_dimmer_info_on_s);
				} else {
					btn.setBackgroundResource(R.drawable.zwave_dimmer_info_off_s);
				}
				if (99 == cmd_data.cmd_on_off_status) {// a level of 99 is shown as 100
					cmd_data.cmd_on_off_status = 100;
					muti_switch_value=100;
				}else{
					muti_switch_value=cmd_data.cmd_on_off_status;
				}

				if (selectBtnNum == 2){
					if (smart_show==1){
						alert_dialog = switchColorAlertDialog(cmd_data, btn,smart_show);
					}else{
						alert_dialog = switchColorAlertDialog(cmd_data, btn,-1);
					}
				}
				else
					alert_dialog = switch_seekbar_AlertDialog(cmd_data, btn);

				SpannableString s1 = new SpannableString(String.format("%d",cmd_data.cmd_on_off_status));
				SpannableString s2 = new SpannableString("%");
				btn.setPadding(0, 0, 5, 10);

				btn.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
				s1.setSpan(new RelativeSizeSpan(1f), 0, s1.length(), 0);
				s2.setSpan(new RelativeSizeSpan(0.5f), 0, s2.length(), 0);

				btn.setText(TextUtils.concat(s1, Html.fromHtml("<font face=\"arial\">" + s2)));
				btn.setTextColor(getResources().getColor(R.color.dimmer_text));

			} else {
				if (isShowDialog) {
					alert_dialog = switch_binary_AlertDialog(cmd_data, btn);
					return alert_dialog;
				}
				if (1 == cmd_data.support_wall_switch) {
					
					int isSceneControl=0;
					for (int a=0;a<zData_get.ZwaveAllInfoDataArray.size();a++){
						
						if (cmd_data.node_id==zData_get.ZwaveAllInfoDataArray.get(a).node_id){
							for (int b=0;b<zData_get.ZwaveAllInfoDataArray.get(a).cmd_Status_list.size();b++){
								if (zData_get.ZwaveAllInfoDataArray.get(a).support_other_type==1){
									isSceneControl=a;
								}
							}
						}
					}
					if (isSceneControl>0){
						if (cmd_data.cmd_on_off_status > 0) {
							btn.setBackgroundResource(R.drawable.zwave_wall_on_scene_list_s);
						} else {
							btn.setBackgroundResource(R.drawable.zwave_wall_off_scene_list_s);
						}
					}else{
						if (cmd_data.cmd_on_off_status > 0) {
							btn.setBackgroundResource(R.drawable.water_valve_on_s);
						} else {
							btn.setBackgroundResource(R.drawable.water_valve_off_s);
						}
					}
				} else if (isGarageSwitch(cmd_data)) {
					if (cmd_data.cmd_on_off_status > 0) {
						btn.setBackgroundResource(R.drawable.basicset_on_s);
					} else {
						btn.setBackgroundResource(R.drawable.basicset_off_s);
					}						
				}
				else {
					int POWER_ID=0;
					for (int a=0;a<zData_get.ZwaveAllInfoDataArray.size();a++){
						
						if (cmd_data.node_id==zData_get.ZwaveAllInfoDataArray.get(a).node_id){
							for (int b=0;b<zData_get.ZwaveAllInfoDataArray.get(a).cmd_Status_list.size();b++){
								if (zData_get.ZwaveAllInfoDataArray.get(a).cmd_Status_list.get(b).support_power_management==1){
									POWER_ID=a;

								}
							}
						}
					}
					if (POWER_ID>0){
						if (cmd_data.cmd_on_off_status > 0) {
							btn.setBackgroundResource(R.drawable.zwave_wall_on_scene_list_s);
						} else {
							btn.setBackgroundResource(R.drawable.zwave_wall_off_scene_list_s);
						}
					}else{
						if (cmd_data.cmd_on_off_status > 0) {
							btn.setBackgroundResource(R.drawable.zwave_power_on_scene_list_s);
						} else {
							btn.setBackgroundResource(R.drawable.zwave_power_off_scene_list_s);
						}
					}

				}
			}
			// a node with a colorful command shows the colorful image instead
			int show_color_image =-1;
			for (int i=0;i<zData_get.ZwaveAllInfoDataArray.size();i++){
				
				if (cmd_data.node_id==zData_get.ZwaveAllInfoDataArray.get(i).node_id){
					for (int j=0;j<zData_get.ZwaveAllInfoDataArray.get(i).cmd_Status_list.size();j++){
						if (1 == zData_get.ZwaveAllInfoDataArray.get(i).cmd_Status_list.get(j).support_colorful)
						{
							show_color_image = 1;
						}	
					}

				break;
				}
			}
			if (show_color_image > 0) {
				if (cmd_data.cmd_on_off_status > 0) {
					btn.setBackgroundResource(R.drawable.zwave_colorful_info_s);
					
				} else {
					btn.setBackgroundResource(R.drawable.zwave_colorful_info_off_s);
				}
			}
		} else if (1 == cmd_data.support_colorful) {
			if (isShowDialog)
				alert_dialog = switch_binary_AlertDialog(cmd_data, btn);
			else {
				if (cmd_data.cmd_on_off_status > 0) {
					btn.setBackgroundResource(R.drawable.zwave_colorful_info_s);
				} else {
					btn.setBackgroundResource(R.drawable.zwave_colorful_info_off_s);
				}
			}

		} else if (1 == cmd_data.support_colorful_switch) {
			// a colorful switch keeps its button as it is
		} else if (1 == cmd_data.support_switch && 0 == cmd_data.support_alarm) {
			if (isShowDialog)
				alert_dialog = switch_binary_AlertDialog(cmd_data, btn);
			else {
				if (cmd_data.cmd_on_off_status > 0) {
					btn.setBackgroundResource(R.drawable.zwave_alarm_sensor_on_info_s);
				} else {
					btn.setBackgroundResource(R.drawable.buzzer_d_s);
				}
			}
		} else if (1 == cmd_data.support_power_meter ) {
			alert_dialog = switch_multilevel_AlertDialog(cmd_data, btn);
			int b = cmd_data.live_str.length();

			if (cmd_data.parse_str.contains("Water")) {
				btn.setBackgroundResource(R.drawable.new_home_water_m3);
			} else if (cmd_data.scale_str.contains(getResources().getString(R.string.zwave_device_kwh))) {
				btn.setBackgroundResource(R.drawable.new_home_power_kwh_s);
			} else {
				btn.setBackgroundResource(R.drawable.new_home_power_s);
			}
			SpannableString s1 = new SpannableString(cmd_data.live_str);
			SpannableString s2 = new SpannableString(cmd_data.scale_str);
			if(b>3){
				btn.setPadding(0, 0, 30, 0);
				s1.setSpan(new RelativeSizeSpan(2f), 0, s1.length(), 0);
				s2.setSpan(new RelativeSizeSpan(1f), 0, s2.length(), 0);
			}
			else{
				s1.setSpan(new RelativeSizeSpan(3f), 0, s1.length(), 0);
				btn.setPadding(0, 0, 20, 0);
				if (3 == s1.length()) {
					btn.setPadding(0, 0, 55, 0);
					s1.setSpan(new RelativeSizeSpan(0.85f), 0, s1.length(), 0);
				}
				s2.setSpan(new RelativeSizeSpan(2.3f), 0, s2.length(), 0);
			}
			btn.setText(TextUtils.concat(s1, Html.fromHtml("<font face=\"arial\"><big></big>")));
			btn.setTextColor(getResources().getColor(R.color.white));
		}else if (1 == cmd_data.support_wall_switch ) {
			
			int POWER_ID=0;
			for (int a=0;a<zData_get.ZwaveAllInfoDataArray.size();a++){
				
				if (cmd_data.node_id==zData_get.ZwaveAllInfoDataArray.get(a).node_id){
					for (int b=0;b<zData_get.ZwaveAllInfoDataArray.get(a).cmd_Status_list.size();b++){
						if (zData_get.ZwaveAllInfoDataArray.get(a).support_other_type==1){
							POWER_ID=a;
						}
					}
				}
			}
			if (POWER_ID>0){
				if (cmd_data.cmd_on_off_status > 0) {
					btn.setBackgroundResource(R.drawable.zwave_wall_on_scene_list_s);
				} else {
					btn.setBackgroundResource(R.drawable.zwave_wall_off_scene_list_s);
				}
			}else{
				if (cmd_data.cmd_on_off_status > 0) {
					btn.setBackgroundResource(R.drawable.water_valve_on_s);
				} else {
					btn.setBackgroundResource(R.drawable.water_valve_off_s);
				}
			}
		} else if (1 == cmd_data.support_thermostat) {
			cmd_data_for_airc = cmd_data;
			airbtn = btn;
			btn.setOnClickListener(new View.OnClickListener() {  

				@Override  
				public void onClick(View v) {  

					AirControllPanel airControllPanelDialog= new AirControllPanel (ZwaveSceneIfThenWhen.this,R.style.CustomProgressDialog);
					if (smart_show==1){
						airControllPanelDialog.setSceneDatatoSmartButton(scene_single_data_new, smart_show);
					}else{
						int AirAdd;
						for ( AirAdd=0 ; AirAdd <scene_single_data_new.action_cmd_Status_list.size();AirAdd++){
							if (scene_single_data_new.action_cmd_Status_list.get(AirAdd).node_id == 
									cmd_data.node_id){
								if (scene_single_data_new.action_cmd_Status_list.get(AirAdd).support_thermostat == 1 ){
									break;
								}
							}
						}
						airControllPanelDialog.setSceneData(scene_single_data_new);
					}
					airControllPanelDialog.setHandler(airHandler);
					airControllPanelDialog.show();
				}  
			});  
			if (scene_single_data_new.airStatus==0){
				btn.setBackgroundResource(R.drawable.airconditioner_s_off);
			}else{
				btn.setBackgroundResource(R.drawable.airconditioner_s);
			}
		} else if (1 == cmd_data.support_door_lock) {
			if (isShowDialog)
				alert_dialog = switch_binary_AlertDialog(cmd_data, btn);
			else {
				if (1 == cmd_data.cmd_on_off_status) {
					btn.setBackgroundResource(R.drawable.zwave_door_close_scene_list_s);
				} else {
					btn.setBackgroundResource(R.drawable.zwave_door_open_scene_list_s);
				}
			}
		} else if (1 == cmd_data.support_intrusion) {
			if (isShowDialog)
				alert_dialog = switch_binary_AlertDialog(cmd_data, btn);
			else {
				if (1 == cmd_data.cmd_on_off_status) {
					btn.setBackgroundResource(R.drawable.zwave_motion_trigger_info_s);
				} else {
					btn.setBackgroundResource(R.drawable.zwave_motion_normal_info_s);
				}
			}

		} else if (1 == cmd_data.routing_sensor_binary) {
			if (isShowDialog)
				alert_dialog = switch_binary_AlertDialog(cmd_data, btn);
			else {
				if (1 == cmd_data.cmd_on_off_status) {
					btn.setBackgroundResource(R.drawable.zwave_window_open_info_s);
				} else {
					btn.setBackgroundResource(R.drawable.zwave_window_close_info_s);
				}
			}
		} else {
			int isSpecial1=0;
			for (int c=0;c<zData_get.ZwaveAllInfoDataArray.size();c++){
				if (cmd_data.node_id==zData_get.ZwaveAllInfoDataArray.get(c).node_id){
					for (int b=0;b<zData_get.ZwaveAllInfoDataArray.get(c).cmd_Status_list.size();b++){
						if (zData_get.ZwaveAllInfoDataArray.get(c).cmd_Status_list.get(b).suppor_wired_door_window_detector==1 &&
						    zData_get.ZwaveAllInfoDataArray.get(c).cmd_Status_list.get(b).support_water != 1){
							isSpecial1=c;
						}
					}
				}
			}
			if (isSpecial1 > 0){
				if (isShowDialog)
					alert_dialog = switch_binary_AlertDialog(cmd_data, btn);
				else {
					if (1 == cmd_data.cmd_on_off_status) {
						btn.setBackgroundResource(R.drawable.sensorc_on_s);
					} else {
						btn.setBackgroundResource(R.drawable.sensorc_off_s);
					}
				}
			}
		}

		return alert_dialog;
	}
	private boolean isGarageSwitch(ZwaveSceneAllInfoData.CmdStatus cmd_data) {
        boolean result = false;
        for (int i=0;i<zData_get.ZwaveAllInfoDataArray.size();i++){
            if (cmd_data.node_id==zData_get.ZwaveAllInfoDataArray.get(i).node_id) {
                for (int j = 0; j < zData_get.ZwaveAllInfoDataArray.get(i).cmd_Status_list.size(); j++) {
                    if (DeviceUtil.isGarageSwitch(zData_get.ZwaveAllInfoDataArray.get(i).cmd_Status_list))
                        result = true;
                }
            }
        }
        return result;
    }

	
	public AlertDialog switch_binary_AlertDialog(final ZwaveSceneAllInfoData.CmdStatus cmd_data,final Button btn)
	{
		View switch_textEntryView = LayoutInflater.from(this).inflate(R.layout.zwave_switch_condition_push, null);
		final RadioButton switch_on = (RadioButton) switch_textEntryView.findViewById(R.id.switch_on_radio);
		final RadioButton switch_off = (RadioButton) switch_textEntryView.findViewById(R.id.switch_off_radio);
		RelativeLayout duration_layoutLayout = (RelativeLayout) switch_textEntryView.findViewById(R.id.duration_layout);
		final CheckBox check_duration = (CheckBox) switch_textEntryView.findViewById(R.id.duration_checkbox);
		final EditText trigger_duration_edit_text = (EditText) switch_textEntryView.findViewById(R.id.trigger_duration_edit_text);
		final TextView duration_select_time = (TextView) switch_textEntryView.findViewById(R.id.duration_textview_time);
		
		if(cmd_data.cmd_on_off_status==0)
		{
			switch_on.setChecked(false);
			switch_off.setChecked(true);
		}
		else
		{
			switch_on.setChecked(true);
			switch_off.setChecked(false);
		}
		
		if(1!=cmd_data.support_window_door && 1!=cmd_data.support_curtain)
		{
			if(1==cmd_data.support_door_lock)
			{
				// door locks invert the on/off meaning
				switch_on.setText(getString(R.string.unlock));
				switch_off.setText(getString(R.string.lock));
				if(cmd_data.cmd_on_off_status==0)
				{
					switch_on.setChecked(true);
					switch_off.setChecked(false);
				}
				else
				{
					switch_on.setChecked(false);
					switch_off.setChecked(true);
				}
			}
		}
		else
		{
			switch_on.setText(getString(R.string.schedule_open_circuit));
			switch_off.setText(getString(R.string.schedule_close_circuit));
		}
		
		RelativeLayout trigger_after_layoutLayout = (RelativeLayout) switch_textEntryView.findViewById(R.id.trigger_after_layout);
		trigger_after_layoutLayout.setVisibility(View.VISIBLE);
		final EditText trigger_after_edit_text = (EditText) switch_textEntryView.findViewById(R.id.trigger_after_edit_text);
		trigger_after_edit_text.setText(""+cmd_data.remain_sec);
		
		if(Utility.byteToBit(cd.function_bits[3]).get(0) && selectBtnNum==2)
		{
			trigger_after_layoutLayout.setVisibility(View.GONE);
			if(cmd_data.remain_sec>0)
			{
				check_duration.setChecked(true);
				trigger_duration_edit_text.setEnabled(true);
				// duration encoding: 0..127 seconds, 128..191 minutes, 192..255 hours
				if(cmd_data.remain_sec>>7==0)
				{
					selectTime=0;
					duration_select_time.setText(R.string.admin_date_usecs);
					trigger_duration_edit_text.setText(""+cmd_data.remain_sec);
				}
				else if(cmd_data.remain_sec>>6==2)
				{
					selectTime=1;
					duration_select_time.setText(R.string.admin_date_umins);
					trigger_duration_edit_text.setText(""+(cmd_data.remain_sec-128));
				}
				else if(cmd_data.remain_sec>>6==3)
				{
					selectTime=2;
					duration_select_time.setText(R.string.admin_date_uhours);
					trigger_duration_edit_text.setText(""+(cmd_data.remain_sec-192));
				}
			}
			duration_layoutLayout.setVisibility(View.VISIBLE);
			
			duration_select_time.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(check_duration.isChecked())
					{
						switch(ZwaveSceneIfThenWhen.this.selectTime)
						{
						case 0:
							ZwaveSceneIfThenWhen.this.selectTime=1;
							duration_select_time.setText(R.string.admin_date_umins);
							break;
						case 1:
							ZwaveSceneIfThenWhen.this.selectTime=2;
							duration_select_time.setText(R.string.admin_date_uhours);
							break;
						case 2:
							ZwaveSceneIfThenWhen.this.selectTime=0;
							duration_select_time.setText(R.string.admin_date_usecs);
							break;
						default:
							break;
						}
						trigger_duration_edit_text.setText("");
					}
				}
			});
			
			check_duration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked)
					{
						trigger_duration_edit_text.setEnabled(true);
					}
					else
					{
						trigger_duration_edit_text.setEnabled(false);
					}
				}
			});
		}
		else
		{
			duration_layoutLayout.setVisibility(View.GONE);
		}
		
		return new AlertDialogiOSLike(this).setView(switch_textEntryView)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					String input_string=trigger_after_edit_text.getText().toString();
					String duration_time=trigger_duration_edit_text.getText().toString();
					
					if(Utility.byteToBit(ZwaveSceneIfThenWhen.this.cd.function_bits[3]).get(0)
							&& ZwaveSceneIfThenWhen.this.selectBtnNum==2)
					{
						if(check_duration.isChecked())
						{
							if(duration_time!=null && !duration_time.equals(""))
							{
								int temp_duration_time=Integer.valueOf(duration_time);
								if(temp_duration_time!=0 && temp_duration_time>0)
								{
									switch(ZwaveSceneIfThenWhen.this.selectTime)
									{
									case 0:
									{
										if(temp_duration_time>120)
										{
											new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this)
												.setTitle(R.string.duration_sec_set_range)
												.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int whichButton) {
													}
												}).show();
											break;
										}
										cmd_data.remain_sec=temp_duration_time;
										boolean isOnBtnChecked=false;
										int state_value;
										if(1==cmd_data.support_door_lock)
										{
											if(switch_off.isChecked())
											{
												isOnBtnChecked=true;
											}
											if(isOnBtnChecked)
											{
												state_value=255;
											}
											else
											{
												state_value=0;
											}
										}
										else
										{
											if(switch_on.isChecked())
											{
												isOnBtnChecked=true;
											}
											if(isOnBtnChecked)
											{
												state_value=255;
											}
											else
											{
												state_value=0;
											}
										}
										switch(cmd_data.cmd_class)
										{
										case 38:
											if(isOnBtnChecked)
											{
												state_value=99;
											}
											cmd_data.parameters[0]=(byte)state_value;
										case 37:
										case 98:
											cmd_data.parameters[0]=(byte)state_value;
											break;
										case 48:
											cmd_data.parameters[0]=(byte)state_value;
											break;
										case 51:
											if(isOnBtnChecked)
											{
												state_value=99;
											}
											cmd_data.parameters[0]=(byte)state_value;
											cmd_data.cmdLen=3;
											cmd_data.cmd_class=38;
											cmd_data.cmd=3;
											break;
										case 96:
											if(switch_on.isChecked())
											{
												isOnBtnChecked=true;
											}
											if(isOnBtnChecked)
											{
												cmd_data.parameters[0]=cmd_data.parameters[0];
												cmd_data.parameters[1]=0;
												cmd_data.parameters[2]=37;
												cmd_data.parameters[3]=3;
												cmd_data.parameters[4]=-1;
												break;
											}
											cmd_data.parameters[0]=cmd_data.parameters[0];
											cmd_data.parameters[1]=0;
											cmd_data.parameters[2]=37;
											cmd_data.parameters[3]=3;
											cmd_data.parameters[4]=0;
											break;
										case 102:
											if(switch_on.isChecked())
											{
												isOnBtnChecked=true;
											}
											if(isOnBtnChecked)
											{
												cmd_data.parameters[0]=-1;
												break;
											}
											cmd_data.parameters[0]=0;
											break;
										case 113:
											switch(cmd_data.parameters[4])
											{
											case 1:
											case 5:
												if(isOnBtnChecked)
												{
													cmd_data.parameters[3]=-1;
													break;
												}
												cmd_data.parameters[3]=0;
												break;
											case 6:
												if(isOnBtnChecked)
												{
													cmd_data.parameters[5]=22;
													break;
												}
												cmd_data.parameters[5]=23;
												break;
											case 7:
												if(isOnBtnChecked)
												{
													cmd_data.parameters[3]=-1;
													break;
												}
												cmd_data.parameters[3]=0;
												break;
											default:
												break;
											}
											break;
										case 156:
											cmd_data.parameters[2]=(byte)state_value;
											break;
										default:
											break;
										}
										if(cmd_data.cmd_class==96)
										{
											ZwaveSceneIfThenWhen.this.update_button_image_and_show_diaLog(cmd_data, btn, false);
											break;
										}
										cmd_data.parse_str="";
										cmd_data.parse_Parameters(cmd_data.generic, cmd_data.specific, cmd_data.device_support_type, cmd_data.routing_sensor_binary, false, false);
										ZwaveSceneIfThenWhen.this.update_button_image_and_show_diaLog(cmd_data, btn, false);
										break;
									}
									case 1:
									{
										if(temp_duration_time>60)
										{
											new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this)
												.setTitle(R.string.duration_min_set_range)
												.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int whichButton) {
													}
												}).show();
											break;
										}
										cmd_data.remain_sec=temp_duration_time+128;
										boolean isOnBtnChecked=false;
										int state_value;
										if(1==cmd_data.support_door_lock)
										{
											if(switch_off.isChecked())
											{
												isOnBtnChecked=true;
											}
											if(isOnBtnChecked)
											{
												state_value=255;
											}
											else
											{
												state_value=0;
											}
										}
										else
										{
											if(switch_on.isChecked())
											{
												isOnBtnChecked=true;
											}
											if(isOnBtnChecked)
											{
												state_value=255;
											}
											else
											{
												state_value=0;
											}
										}
										switch(cmd_data.cmd_class)
										{
										case 38:
											if(isOnBtnChecked)
											{
												state_value=99;
											}
											cmd_data.parameters[0]=(byte)state_value;
										case 37:
										case 98:
											cmd_data.parameters[0]=(byte)state_value;
											break;
										case 48:
											cmd_data.parameters[0]=(byte)state_value;
											break;
										case 51:
											if(isOnBtnChecked)
											{
												state_value=99;
											}
											cmd_data.parameters[0]=(byte)state_value;
											cmd_data.cmdLen=3;
											cmd_data.cmd_class=38;
											cmd_data.cmd=3;
											break;
										case 96:
											if(switch_on.isChecked())
											{
												isOnBtnChecked=true;
											}
											if(isOnBtnChecked)
											{
												cmd_data.parameters[0]=cmd_data.parameters[0];
												cmd_data.parameters[1]=0;
												cmd_data.parameters[2]=37;
												cmd_data.parameters[3]=3;
												cmd_data.parameters[4]=-1;
												break;
											}
											cmd_data.parameters[0]=cmd_data.parameters[0];
											cmd_data.parameters[1]=0;
											cmd_data.parameters[2]=37;
											cmd_data.parameters[3]=3;
											cmd_data.parameters[4]=0;
											break;
										case 102:
											if(switch_on.isChecked())
											{
												isOnBtnChecked=true;
											}
											if(isOnBtnChecked)
											{
												cmd_data.parameters[0]=-1;
												break;
											}
											cmd_data.parameters[0]=0;
											break;
										case 113:
											switch(cmd_data.parameters[4])
											{
											case 1:
											case 5:
												if(isOnBtnChecked)
												{
													cmd_data.parameters[3]=-1;
													break;
												}
												cmd_data.parameters[3]=0;
												break;
											case 6:
												if(isOnBtnChecked)
												{
													cmd_data.parameters[5]=22;
													break;
												}
												cmd_data.parameters[5]=23;
												break;
											case 7:
												if(isOnBtnChecked)
												{
													cmd_data.parameters[3]=-1;
													break;
												}
												cmd_data.parameters[3]=0;
												break;
											default:
												break;
											}
											break;
										case 156:
											cmd_data.parameters[2]=(byte)state_value;
											break;
										default:
											break;
										}
										if(cmd_data.cmd_class==96)
										{
											ZwaveSceneIfThenWhen.this.update_button_image_and_show_diaLog(cmd_data, btn, false);
											break;
										}
										cmd_data.parse_str="";
										cmd_data.parse_Parameters(cmd_data.generic, cmd_data.specific, cmd_data.device_support_type, cmd_data.routing_sensor_binary, false, false);
										ZwaveSceneIfThenWhen.this.update_button_image_and_show_diaLog(cmd_data, btn, false);
										break;
									}
									case 2:
									{
										if(temp_duration_time>60)
										{
											new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this)
												.setTitle(R.string.duration_hour_set_range)
												.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int whichButton) {
													}
												}).show();
											break;
										}
										cmd_data.remain_sec=temp_duration_time+192;
										boolean isOnBtnChecked=false;
										int state_value;
										if(1==cmd_data.support_door_lock)
										{
											if(switch_off.isChecked())
											{
												isOnBtnChecked=true;
											}
											if(isOnBtnChecked)
											{
												state_value=255;
											}
											else
											{
												state_value=0;
											}
										}
										else
										{
											if(switch_on.isChecked())
											{
												isOnBtnChecked=true;
											}
											if(isOnBtnChecked)
											{
												state_value=255;
											}
											else
											{
												state_value=0;
											}
										}
										switch(cmd_data.cmd_class)
										{
										case 38:
											if(isOnBtnChecked)
											{
												state_value=99;
											}
											cmd_data.parameters[0]=(byte)state_value;
										case 37:
										case 98:
											cmd_data.parameters[0]=(byte)state_value;
											break;
										case 48:
											cmd_data.parameters[0]=(byte)state_value;
											break;
										case 51:
											if(isOnBtnChecked)
											{
												state_value=99;
											}
											cmd_data.parameters[0]=(byte)state_value;
											cmd_data.cmdLen=3;
											cmd_data.cmd_class=38;
											cmd_data.cmd=3;
											break;
										case 96:
											if(switch_on.isChecked())
											{
												isOnBtnChecked=true;
											}
											if(isOnBtnChecked)
											{
												cmd_data.parameters[0]=cmd_data.parameters[0];
												cmd_data.parameters[1]=0;
												cmd_data.parameters[2]=37;
												cmd_data.parameters[3]=3;
												cmd_data.parameters[4]=-1;
												break;
											}
											cmd_data.parameters[0]=cmd_data.parameters[0];
											cmd_data.parameters[1]=0;
											cmd_data.parameters[2]=37;
											cmd_data.parameters[3]=3;
											cmd_data.parameters[4]=0;
											break;
										case 102:
											if(switch_on.isChecked())
											{
												isOnBtnChecked=true;
											}
											if(isOnBtnChecked)
											{
												cmd_data.parameters[0]=-1;
												break;
											}
											cmd_data.parameters[0]=0;
											break;
										case 113:
											switch(cmd_data.parameters[4])
											{
											case 1:
											case 5:
												if(isOnBtnChecked)
												{
													cmd_data.parameters[3]=-1;
													break;
												}
												cmd_data.parameters[3]=0;
												break;
											case 6:
												if(isOnBtnChecked)
												{
													cmd_data.parameters[5]=22;
													break;
												}
												cmd_data.parameters[5]=23;
												break;
											case 7:
												if(isOnBtnChecked)
												{
													cmd_data.parameters[3]=-1;
													break;
												}
												cmd_data.parameters[3]=0;
												break;
											default:
												break;
											}
											break;
										case 156:
											cmd_data.parameters[2]=(byte)state_value;
											break;
										default:
											break;
										}
										if(cmd_data.cmd_class==96)
										{
											ZwaveSceneIfThenWhen.this.update_button_image_and_show_diaLog(cmd_data, btn, false);
											break;
										}
										cmd_data.parse_str="";
										cmd_data.parse_Parameters(cmd_data.generic, cmd_data.specific, cmd_data.device_support_type, cmd_data.routing_sensor_binary, false, false);
										ZwaveSceneIfThenWhen.this.update_button_image_and_show_diaLog(cmd_data, btn, false);
										break;
									}
									default:
										break;
									}
								}
							}
							else
							{
								new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this)
									.setTitle(R.string.duration_cannot_be_empty)
									.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int whichButton) {
										}
									}).show();
							}
						}
						else
						{
							cmd_data.remain_sec=0;
							boolean isOnBtnChecked=false;
							int state_value;
							if(1==cmd_data.support_door_lock)
							{
								if(switch_off.isChecked())
								{
									isOnBtnChecked=true;
								}
								if(isOnBtnChecked)
								{
									state_value=255;
								}
								else
								{
									state_value=0;
								}
							}
							else
							{
								if(switch_on.isChecked())
								{
									isOnBtnChecked=true;
								}
								if(isOnBtnChecked)
								{
									state_value=255;
								}
								else
								{
									state_value=0;
								}
							}
							switch(cmd_data.cmd_class)
							{
							case 38:
								if(isOnBtnChecked)
								{
									state_value=99;
								}
								cmd_data.parameters[0]=(byte)state_value;
							case 37:
							case 98:
								cmd_data.parameters[0]=(byte)state_value;
								break;
							case 48:
								cmd_data.parameters[0]=(byte)state_value;
								break;
							case 51:
								if(isOnBtnChecked)
								{
									state_value=99;
								}
								cmd_data.parameters[0]=(byte)state_value;
								cmd_data.cmdLen=3;
								cmd_data.cmd_class=38;
								cmd_data.cmd=3;
								break;
							case 96:
								if(switch_on.isChecked())
								{
									isOnBtnChecked=true;
								}
								if(isOnBtnChecked)
								{
									cmd_data.parameters[0]=cmd_data.parameters[0];
									cmd_data.parameters[1]=0;
									cmd_data.parameters[2]=37;
									cmd_data.parameters[3]=3;
									cmd_data.parameters[4]=-1;
									break;
								}
								cmd_data.parameters[0]=cmd_data.parameters[0];
								cmd_data.parameters[1]=0;
								cmd_data.parameters[2]=37;
								cmd_data.parameters[3]=3;
								cmd_data.parameters[4]=0;
								break;
							case 102:
								if(switch_on.isChecked())
								{
									isOnBtnChecked=true;
								}
								if(isOnBtnChecked)
								{
									cmd_data.parameters[0]=-1;
									break;
								}
								cmd_data.parameters[0]=0;
								break;
							case 113:
								switch(cmd_data.parameters[4])
								{
								case 1:
								case 5:
									if(isOnBtnChecked)
									{
										cmd_data.parameters[3]=-1;
										break;
									}
									cmd_data.parameters[3]=0;
									break;
								case 6:
									if(isOnBtnChecked)
									{
										cmd_data.parameters[5]=22;
										break;
									}
									cmd_data.parameters[5]=23;
									break;
								case 7:
									if(isOnBtnChecked)
									{
										cmd_data.parameters[3]=-1;
										break;
									}
									cmd_data.parameters[3]=0;
									break;
								default:
									break;
								}
								break;
							case 156:
								cmd_data.parameters[2]=(byte)state_value;
								break;
							default:
								break;
							}
							if(cmd_data.cmd_class==96)
							{
								ZwaveSceneIfThenWhen.this.update_button_image_and_show_diaLog(cmd_data, btn, false);
							}
							else
							{
								cmd_data.parse_str="";
								cmd_data.parse_Parameters(cmd_data.generic, cmd_data.specific, cmd_data.device_support_type, cmd_data.routing_sensor_binary, false, false);
								ZwaveSceneIfThenWhen.this.update_button_image_and_show_diaLog(cmd_data, btn, false);
							}
						}
					}
					else if(input_string!=null && !input_string.equalsIgnoreCase(""))
					{
						if(3600<Integer.parseInt(input_string))
						{
							new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this)
								.setTitle(R.string.trigger_after_value_over_than_limit_value)
								.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int whichButton) {
									}
								}).show();
						}
						else
						{
							cmd_data.remain_sec=Integer.parseInt(trigger_after_edit_text.getText().toString());
							boolean isOnBtnChecked=false;
							int state_value;
							if(1==cmd_data.support_door_lock)
							{
								if(switch_off.isChecked())
								{
									isOnBtnChecked=true;
								}
								if(isOnBtnChecked)
								{
									state_value=255;
								}
								else
								{
									state_value=0;
								}
							}
							else
							{
								if(switch_on.isChecked())
								{
									isOnBtnChecked=true;
								}
								if(isOnBtnChecked)
								{
									state_value=255;
								}
								else
								{
									state_value=0;
								}
							}
							switch(cmd_data.cmd_class)
							{
							case 38:
								if(isOnBtnChecked)
								{
									state_value=99;
								}
								cmd_data.parameters[0]=(byte)state_value;
							case 37:
							case 98:
								cmd_data.parameters[0]=(byte)state_value;
								break;
							case 48:
								cmd_data.parameters[0]=(byte)state_value;
								break;
							case 51:
								if(isOnBtnChecked)
								{
									state_value=99;
								}
								cmd_data.parameters[0]=(byte)state_value;
								cmd_data.cmdLen=3;
								cmd_data.cmd_class=38;
								cmd_data.cmd=3;
								break;
							case 96:
								if(switch_on.isChecked())
								{
									isOnBtnChecked=true;
								}
								if(isOnBtnChecked)
								{
									cmd_data.parameters[0]=cmd_data.parameters[0];
									cmd_data.parameters[1]=0;
									cmd_data.parameters[2]=37;
									cmd_data.parameters[3]=3;
									cmd_data.parameters[4]=-1;
									break;
								}
								cmd_data.parameters[0]=cmd_data.parameters[0];
								cmd_data.parameters[1]=0;
								cmd_data.parameters[2]=37;
								cmd_data.parameters[3]=3;
								cmd_data.parameters[4]=0;
								break;
							case 102:
								if(switch_on.isChecked())
								{
									isOnBtnChecked=true;
								}
								if(isOnBtnChecked)
								{
									cmd_data.parameters[0]=-1;
									break;
								}
								cmd_data.parameters[0]=0;
								break;
							case 113:
								switch(cmd_data.parameters[4])
								{
								case 1:
								case 5:
									if(isOnBtnChecked)
									{
										cmd_data.parameters[3]=-1;
										break;
									}
									cmd_data.parameters[3]=0;
									break;
								case 6:
									if(isOnBtnChecked)
									{
										cmd_data.parameters[5]=22;
										break;
									}
									cmd_data.parameters[5]=23;
									break;
								case 7:
									if(isOnBtnChecked)
									{
										cmd_data.parameters[3]=-1;
										break;
									}
									cmd_data.parameters[3]=0;
									break;
								default:
									break;
								}
								break;
							case 156:
								cmd_data.parameters[2]=(byte)state_value;
								break;
							default:
								break;
							}
							if(cmd_data.cmd_class==96)
							{
								ZwaveSceneIfThenWhen.this.update_button_image_and_show_diaLog(cmd_data, btn, false);
							}
							else
							{
								cmd_data.parse_str="";
								cmd_data.parse_Parameters(cmd_data.generic, cmd_data.specific, cmd_data.device_support_type, cmd_data.routing_sensor_binary, false, false);
								ZwaveSceneIfThenWhen.this.update_button_image_and_show_diaLog(cmd_data, btn, false);
							}
						}
					}
					else
					{
						new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this)
							.setTitle(R.string.trigger_after_value_can_not_be_empty)
							.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
								}
							}).show();
					}
				}
			})
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			})
			.setCancelable(false)
			.create();
	}

	
	public AlertDialog for_philioSiren_AlertDialog(final ZwaveSceneAllInfoData.CmdStatus cmd_data, final Button btn) {
		View philio_siren_dialog = LayoutInflater.from(this).inflate(R.layout.zwave_thermostat_dialog, null);
		final EditText philio_siren_value = (EditText) philio_siren_dialog.findViewById(R.id.temperature_edit);    //philio siren case number value
		TextView title_txt_view  = (TextView) philio_siren_dialog.findViewById(R.id.title_txt);
		TextView message_txt_view  = (TextView) philio_siren_dialog.findViewById(R.id.message_txt);
		RelativeLayout duration_layoutLayout = (RelativeLayout) philio_siren_dialog
				.findViewById(R.id.duration_layout);
		final CheckBox check_duration = (CheckBox) philio_siren_dialog
				.findViewById(R.id.duration_checkbox);
		final EditText trigger_duration_edit_text = (EditText) philio_siren_dialog
				.findViewById(R.id.trigger_duration_edit_text);
		final TextView duration_select_time = (TextView) philio_siren_dialog
				.findViewById(R.id.duration_textview_time);
		
		title_txt_view.setText(getString(R.string.siren_control));
		message_txt_view.setText(getString(R.string.choose_alarm_sound));
		philio_siren_value.setHint("0~6");
		philio_siren_value.setText("");
		philio_siren_value.setText(String.valueOf(cmd_data.cmd_on_off_status) );
		
		if (Utility.byteToBit(cd.function_bits[3]).get(0) && selectBtnNum == 2) {
			if (cmd_data.remain_sec > 0) {
				check_duration.setChecked(true);
				trigger_duration_edit_text.setEnabled(true);

				// remain_sec encoding: below 128 seconds, 128 + minutes, 192 + hours
				if ((cmd_data.remain_sec >> 7) == 0) {
					selectTime = 0;
					duration_select_time.setText(R.string.admin_date_usecs);
					trigger_duration_edit_text.setText(cmd_data.remain_sec
							+ "");

				} else if ((cmd_data.remain_sec >> 6) == 2) {
					selectTime = 1;
					duration_select_time.setText(R.string.admin_date_umins);
					trigger_duration_edit_text.setText((cmd_data.remain_sec
							- 128)
							+ "");

				} else if ((cmd_data.remain_sec >> 6) == 3) {
					selectTime = 2;
					duration_select_time
							.setText(R.string.admin_date_uhours);
					trigger_duration_edit_text.setText((cmd_data.remain_sec
							- 192)
							+ "");
				}

			}

			duration_layoutLayout.setVisibility(View.VISIBLE);

			duration_select_time
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							if (check_duration.isChecked()) {

								switch (selectTime) {
								case 0:
									selectTime = 1;
									duration_select_time
											.setText(R.string.admin_date_umins);
									break;
								case 1:
									selectTime = 2;
									duration_select_time
											.setText(R.string.admin_date_uhours);
									break;
								case 2:
									selectTime = 0;
									duration_select_time
											.setText(R.string.admin_date_usecs);
									break;
								}
								trigger_duration_edit_text.setText("");
							}
						}
					});

			check_duration
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(
								CompoundButton buttonView, boolean isChecked) {
							if (isChecked) {
								trigger_duration_edit_text
										.setEnabled(true);
							} else {
								trigger_duration_edit_text
										.setEnabled(false);
							}
						}

					});

		} else {
			duration_layoutLayout.setVisibility(View.GONE);
		}

		return new AlertDialogiOSLike(this)
				.setView(philio_siren_dialog)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {

								String duration_time = trigger_duration_edit_text
										.getText().toString();
								int value;
								try {
									value = Integer.valueOf(philio_siren_value.getText().toString());
								} catch (NumberFormatException e) {
									// not a number: handled as out of range
									value = -1;
								}
								
								if ( value >=0  &&  value <= 6) {

									cmd_data.dialog_setting_input_value= Integer.parseInt( philio_siren_value
												.getText().toString() );
										
											cmd_data.parse_str = "";
											cmd_data.parameters[0] = (byte) value;
										
										cmd_data.parse_Parameters(
												cmd_data.generic,
												cmd_data.specific,
												cmd_data.device_support_type,
												cmd_data.routing_sensor_binary,
												false,
												false);

									if (Utility.byteToBit(
											cd.function_bits[3]).get(0)) {
										if (check_duration.isChecked()) {
											if (duration_time == null
													|| duration_time
															.equals("")) {
												new AlertDialogiOSLike(
														ZwaveSceneIfThenWhen.this)
														.setTitle(
																R.string.duration_cannot_be_empty)
														.setPositiveButton(
																R.string.ok,
																new DialogInterface.OnClickListener() {

																	@Override
																	public void onClick(
																			DialogInterface dialog,
																			int whichButton) {

																	}
																}).show();
												return;
											} else {
												int temp_duration_time = Integer
														.valueOf(duration_time);

												if (temp_duration_time == 0
														|| temp_duration_time < 0) {

												} else {
													switch (selectTime) {
													case 0:
														if (temp_duration_time > 120) {
															new AlertDialogiOSLike(
																	ZwaveSceneIfThenWhen.this)
																	.setTitle(
																			R.string.duration_sec_set_range)
																	.setPositiveButton(
																			R.string.ok,
																			new DialogInterface.OnClickListener() {

																				@Override
																				public void onClick(
																						DialogInterface dialog,
																						int whichButton) {

																				}
																			})
																	.show();
															return;
														}
														cmd_data.remain_sec = temp_duration_time;
														break;

													case 1:
														if (temp_duration_time > 60) {
															new AlertDialogiOSLike(
																	ZwaveSceneIfThenWhen.this)
																	.setTitle(
																			R.string.duration_min_set_range)
																	.setPositiveButton(
																			R.string.ok,
																			new DialogInterface.OnClickListener() {

																				@Override
																				public void onClick(
																						DialogInterface dialog,
																						int whichButton) {

																				}
																			})
																	.show();
															return;
														}

														cmd_data.remain_sec = temp_duration_time
																+ 128;
														break;
													case 2:
														if (temp_duration_time > 60) {

															new AlertDialogiOSLike(
																	ZwaveSceneIfThenWhen.this)
																	.setTitle(
																			R.string.duration_hour_set_range)
																	.setPositiveButton(
																			R.string.ok,
																			new DialogInterface.OnClickListener() {

																				@Override
																				public void onClick(
																						DialogInterface dialog,
																						int whichButton) {

																				}
																			})
																	.show();

															return;
														}
														cmd_data.remain_sec = temp_duration_time
																+ 192;
														break;
													}

												}
											}
										}
										else {
											cmd_data.remain_sec  =0;
										}
									}

									update_button_image_and_show_diaLog(cmd_data, btn, false);
									
									scroll_if.removeAllViews();
									scroll_then.removeAllViews();
									scroll_when.removeAllViews();				
									create_if_than_ui();


								} else {
									new AlertDialogiOSLike(
											ZwaveSceneIfThenWhen.this)
											.setTitle(R.string.siren_valueRange)
											.setPositiveButton(
													R.string.ok,
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
														
														}
													}).show();

								}

							}
						})

				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								scroll_if.removeAllViews();
								scroll_then.removeAllViews();
								scroll_when.removeAllViews();				
								create_if_than_ui();
							}
						}).setCancelable(false).create();

	}
	
	public AlertDialog for_philioSiren6_AlertDialog(final ZwaveSceneAllInfoData.CmdStatus cmd_data,
			final Button btn) {
		View philio_siren_dialog = LayoutInflater.from(this).inflate(
				R.layout.zwave_thermostat_dialog, null);
		final EditText philio_siren_value = (EditText) philio_siren_dialog
				.findViewById(R.id.temperature_edit); // philio siren case
														// number value
		TextView title_txt_view = (TextView) philio_siren_dialog
				.findViewById(R.id.title_txt);
		TextView message_txt_view = (TextView) philio_siren_dialog
				.findViewById(R.id.message_txt);
		RelativeLayout duration_layoutLayout = (RelativeLayout) philio_siren_dialog
				.findViewById(R.id.duration_layout);
		final CheckBox check_duration = (CheckBox) philio_siren_dialog
				.findViewById(R.id.duration_checkbox);
		final EditText trigger_duration_edit_text = (EditText) philio_siren_dialog
				.findViewById(R.id.trigger_duration_edit_text);
		final TextView duration_select_time = (TextView) philio_siren_dialog
				.findViewById(R.id.duration_textview_time);

		title_txt_view.setText(getString(R.string.siren_control));
		message_txt_view.setText(getString(R.string.choose_alarm_sound));
		philio_siren_value.setHint("0~6");
		philio_siren_value.setText("");
		philio_siren_value.setText(String.valueOf(cmd_data.cmd_on_off_status));

		if (Utility.byteToBit(cd.function_bits[3]).get(0) && selectBtnNum == 2) {
			if (cmd_data.remain_sec > 0) {
				check_duration.setChecked(true);
				trigger_duration_edit_text.setEnabled(true);

				// remain_sec encoding: below 128 seconds, 128 + minutes, 192 + hours
				if ((cmd_data.remain_sec >> 7) == 0) {
					selectTime = 0;
					duration_select_time.setText(R.string.admin_date_usecs);
					trigger_duration_edit_text.setText(cmd_data.remain_sec
							+ "");

				} else if ((cmd_data.remain_sec >> 6) == 2) {
					selectTime = 1;
					duration_select_time.setText(R.string.admin_date_umins);
					trigger_duration_edit_text
							.setText((cmd_data.remain_sec - 128)
									+ "");

				} else if ((cmd_data.remain_sec >> 6) == 3) {
					selectTime = 2;
					duration_select_time
							.setText(R.string.admin_date_uhours);
					trigger_duration_edit_text
							.setText((cmd_data.remain_sec - 192)
									+ "");
				}

			}

			duration_layoutLayout.setVisibility(View.VISIBLE);

			duration_select_time
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							if (check_duration.isChecked()) {

								switch (selectTime) {
								case 0:
									selectTime = 1;
									duration_select_time
											.setText(R.string.admin_date_umins);
									break;
								case 1:
									selectTime = 2;
									duration_select_time
											.setText(R.string.admin_date_uhours);
									break;
								case 2:
									selectTime = 0;
									duration_select_time
											.setText(R.string.admin_date_usecs);
									break;
								}
								trigger_duration_edit_text.setText("");
							}
						}
					});

			check_duration
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(
								CompoundButton buttonView, boolean isChecked) {
							if (isChecked) {
								trigger_duration_edit_text.setEnabled(true);
							} else {
								trigger_duration_edit_text
										.setEnabled(false);
							}
						}

					});

		} else {
			duration_layoutLayout.setVisibility(View.GONE);
		}

		return new AlertDialogiOSLike(this)
				.setView(philio_siren_dialog)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {

								String duration_time = trigger_duration_edit_text
										.getText().toString();
								int value;
								try {
									value = Integer.valueOf(philio_siren_value
											.getText().toString());
								} catch (NumberFormatException e) {
									// not a number: handled as out of range
									value = -1;
								}

								if (value >= 0 && value <= 6) {

									int[] SET_SPECIAL_SIREN_DATA = { 0, 0, 0,0, 1, 2};

									cmd_data.dialog_setting_input_value = Integer.parseInt(philio_siren_value
											.getText().toString());
									
									if(cmd_data.dialog_setting_input_value>=1  && cmd_data.dialog_setting_input_value<=6  ){
									
									// 特殊处理
									cmd_data.parse_str = "";
									cmd_data.cmd_class = 113;
									cmd_data.cmd = 5;
									cmd_data.cmdLen = 8;
									cmd_data.cmd_on_off_status= 255;
									
									
									for (int j = 0; j < SET_SPECIAL_SIREN_DATA.length; j++) {
										cmd_data.parameters[j] = (byte) SET_SPECIAL_SIREN_DATA[j];
									}
									}

									cmd_data.parse_str = "";
									cmd_data.cmd_on_off_status=value;
									switch (value) {
									case 0:
										cmd_data.cmd_class = 37;
										cmd_data.cmd=3;
										cmd_data.cmdLen=3;
										cmd_data.parameters = new byte[25];
										
										cmd_data.parameters[0]=(byte) 0x00;
										cmd_data.cmd_on_off_status=0;
										
										break;
									case 1:

										cmd_data.parameters[4] = 1;
										cmd_data.parameters[5] = 1;
										break;
									case 2:
										cmd_data.parameters[4] = 6;
										cmd_data.parameters[5] = 22;
										break;
									case 3:
										cmd_data.parameters[4] = 7;
										cmd_data.parameters[5] = 1;
										break;
									case 4:
										cmd_data.parameters[4] = 10;
										cmd_data.parameters[5] = 1;
										break;

									case 5:
										cmd_data.parameters[4] = 10;
										cmd_data.parameters[5] = 2;
										break;
									case 6:
										cmd_data.parameters[4] = 10;
										cmd_data.parameters[5] = 3;
										break;
									}

									if (Utility.byteToBit(
											cd.function_bits[3]).get(0)) {
										if (check_duration.isChecked()) {
											if (duration_time == null
													|| duration_time
															.equals("")) {
												new AlertDialogiOSLike(
														ZwaveSceneIfThenWhen.this)
														.setTitle(
																R.string.duration_cannot_be_empty)
														.setPositiveButton(
																R.string.ok,
																new DialogInterface.OnClickListener() {

																	@Override
																	public void onClick(
																			DialogInterface dialog,
																			int whichButton) {

																	}
																}).show();
												return;
											} else {
												int temp_duration_time = Integer
														.valueOf(duration_time);

												if (temp_duration_time == 0
														|| temp_duration_time < 0) {

												} else {
													switch (selectTime) {
													case 0:
														if (temp_duration_time > 120) {
															new AlertDialogiOSLike(
																	ZwaveSceneIfThenWhen.this)
																	.setTitle(
																			R.string.duration_sec_set_range)
																	.setPositiveButton(
																			R.string.ok,
																			new DialogInterface.OnClickListener() {

																				@Override
																				public void onClick(
																						DialogInterface dialog,
																						int whichButton) {

																				}
																			})
																	.show();
															return;
														}

														cmd_data.remain_sec = temp_duration_time;
														break;

													case 1:
														if (temp_duration_time > 60) {
															new AlertDialogiOSLike(
																	ZwaveSceneIfThenWhen.this)
																	.setTitle(
																			R.string.duration_min_set_range)
																	.setPositiveButton(
																			R.string.ok,
																			new DialogInterface.OnClickListener() {

																				@Override
																				public void onClick(
																						DialogInterface dialog,
																						int whichButton) {

																				}
																			})
																	.show();
															return;
														}

														cmd_data.remain_sec = temp_duration_time
																+ 128;
														break;
													case 2:
														if (temp_duration_time > 60) {

															new AlertDialogiOSLike(
																	ZwaveSceneIfThenWhen.this)
																	.setTitle(
																			R.string.duration_hour_set_range)
																	.setPositiveButton(
																			R.string.ok,
																			new DialogInterface.OnClickListener() {

																				@Override
																				public void onClick(
																						DialogInterface dialog,
																						int whichButton) {

																				}
																			})
																	.show();

															return;
														}
														cmd_data.remain_sec = temp_duration_time
																+ 192;
														break;
													}

												}
											}
										}
										else {
											cmd_data.remain_sec  =0;
										}
									}

									update_button_image_and_show_diaLog(cmd_data, btn, false);
									
									scroll_if.removeAllViews();
									scroll_then.removeAllViews();
									scroll_when.removeAllViews();				
									create_if_than_ui();


								} else {
									new AlertDialogiOSLike(
											ZwaveSceneIfThenWhen.this)
											.setTitle(
													R.string.philio_siren_valueRange)
											.setPositiveButton(
													R.string.ok,
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {

														}
													}).show();

								}

							}
						})

				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								scroll_if.removeAllViews();
								scroll_then.removeAllViews();
								scroll_when.removeAllViews();				
								create_if_than_ui();
							}
						}).setCancelable(false).create();

	}
	
	public AlertDialog switchColorAlertDialog(final ZwaveSceneAllInfoData.CmdStatus cmd_data_originl,
			final Button btn,int smartshow) {
		final com.cydenex.utility.Dialog.ColorPickerDialog colorDialog= new com.cydenex.utility.Dialog.ColorPickerDialog(this, zData_get, zRoomData_get, cmd_data_originl, 
				new com.cydenex.utility.Dialog.ColorPickerDialog.SceneCallBack() {
					
					@Override
					public void onPositiveBtnClick(int color, int progress, int durationTime) {
						cmd_data_originl.parameters[10] = (byte) Color.red(color);    //red
				        cmd_data_originl.parameters[12] = (byte) Color.green(color);
				        cmd_data_originl.parameters[14] = (byte) Color.blue(color);
				        cmd_data_originl.parameters[18] = (byte) progress;
				        cmd_data_originl.remain_sec=durationTime;
				        
				        int i = progress;
				        if(progress == 100){
				        	i = 99;
				        }
				        
				        cmd_data_originl.cmd_on_off_status=i;
				        
				        update_button_image_and_show_diaLog(cmd_data_originl, btn, true);
				        
				        scroll_if.removeAllViews();
						scroll_then.removeAllViews();
						scroll_when.removeAllViews();				
						create_if_than_ui();
					}
				});
		
		if(smartshow == 1){
			colorDialog.showSmartButton();
		}
		if (Utility.byteToBit(cd.function_bits[3]).get(0)) {
			colorDialog.showDurationLayout();
		}
		
		return colorDialog.createColorPickerDialog();
	}

	
	public AlertDialog switch_seekbar_AlertDialog( final ZwaveSceneAllInfoData.CmdStatus cmd_data, final Button btn) {
		
		LayoutInflater factory = LayoutInflater.from(this);
		final View switch_muti_level_textEntryView = factory.inflate(R.layout.zwave_switch_muti_level_dialog, null);
		
		switch_seek_bar = (SeekBar) switch_muti_level_textEntryView.findViewById(R.id.switch_muti_level_seekbar);
		
		final TextView muti_switch_txt   = (TextView)switch_muti_level_textEntryView.findViewById(R.id.muti_switch_value_txt);
		final TextView title_txt  = (TextView)switch_muti_level_textEntryView.findViewById(R.id.title_txt);
		final RelativeLayout duration_layoutLayout = (RelativeLayout) switch_muti_level_textEntryView.findViewById(R.id.duration_layout);
		final CheckBox check_duration = (CheckBox)switch_muti_level_textEntryView.findViewById(R.id.duration_checkbox);
		final EditText trigger_duration_edit_text = (EditText)switch_muti_level_textEntryView.findViewById(R.id.trigger_duration_edit_text);
		final TextView duration_select_time = (TextView)switch_muti_level_textEntryView.findViewById(R.id.duration_textview_time);
		final RelativeLayout trigger_after_layoutLayout = (RelativeLayout) switch_muti_level_textEntryView.findViewById(R.id.trigger_after_layout);
		
		
		final EditText trigger_after_edit_text = (EditText)switch_muti_level_textEntryView.findViewById(R.id.trigger_after_edit_text);
		trigger_after_edit_text.setText(""+cmd_data.remain_sec);

		if (Utility.byteToBit(cd.function_bits[3]).get(0) && (selectBtnNum == 2)) {
			
				// remain_sec encodes the unit: below 128 seconds, 128-191 minutes, 192-255 hours
				if (cmd_data.remain_sec > 0) {
					check_duration.setChecked(true);
					trigger_duration_edit_text.setEnabled(true);
					if (cmd_data.remain_sec >> 7 == 0) {
						selectTime = 0;
						duration_select_time.setText(R.string.admin_date_usecs);
						trigger_duration_edit_text.setText(""+cmd_data.remain_sec);
					} else if (cmd_data.remain_sec >> 6 == 2) {
						selectTime = 1;
						duration_select_time.setText(R.string.admin_date_umins);
						trigger_duration_edit_text.setText(""+(cmd_data.remain_sec - 128));
					} else if (cmd_data.remain_sec >> 6 == 3) {
						selectTime = 2;
						duration_select_time.setText(R.string.admin_date_uhours);
						trigger_duration_edit_text.setText(""+(cmd_data.remain_sec - 192));
					}
					
					
				} 
				
				duration_layoutLayout.setVisibility(View.VISIBLE);
				duration_select_time.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (check_duration.isChecked()) {
							switch (selectTime) {
							  case 0:
									selectTime = 1;
									duration_select_time.setText(R.string.admin_date_umins);
									break;
							  case 1:
									selectTime = 2;
									duration_select_time.setText(R.string.admin_date_uhours);
									break;
							  case 2:
									selectTime = 0;
									duration_select_time.setText(R.string.admin_date_usecs);
									break;
							}
							trigger_duration_edit_text.setText("");
						}
						
					}
				});
				
				check_duration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				    @Override
				    public void onCheckedChanged(CompoundButton buttonView,
				            boolean isChecked) {
				        if (isChecked) {
				        	trigger_duration_edit_text.setEnabled(true);
				            
				        } else {
				        	trigger_duration_edit_text.setEnabled(false);
				        }
				    }

				});
				
			} else {
				
				duration_layoutLayout.setVisibility(View.GONE);
				trigger_after_layoutLayout.setVisibility(View.VISIBLE);
				
			}
		
		
		
		if ( 1 == cmd_data.support_curtain) {
			title_txt.setText(getString(R.string.zwave_device_curtain));
		} else if (1 == cmd_data.support_colorful_switch) {
			title_txt.setText(getString(R.string.dimmer_control));
		} else if (1 == cmd_data.support_multilevel_switch) {
			title_txt.setText(getString(R.string.dimmer_control));
		}
		
		
		title_txt.setText(title_txt.getText().toString()+" "+getResources().getString((R.string.vsettings_control)));
		
		
		
		final Button open_bt =  (Button)switch_muti_level_textEntryView.findViewById(R.id.open_button);
		open_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch_seek_bar.setProgress(100);
				muti_switch_value=99;
			}
		});
		
		
		final Button close_bt =  (Button)switch_muti_level_textEntryView.findViewById(R.id.close_button);
		close_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch_seek_bar.setProgress(0);
				muti_switch_value=0;
			}
		});
		
		if ( 1 == cmd_data.support_curtain) {
			open_bt.setText(R.string.schedule_close_circuit);
			close_bt.setText(R.string.schedule_open_circuit);
		} else {
			open_bt.setText(R.string.on);
			close_bt.setText(R.string.off);
		}
		
		
		
		if ( 1 == cmd_data.support_curtain) {
			switch_seek_bar.setProgress(Math.abs(muti_switch_value-100));
			muti_switch_value =  Math.abs(muti_switch_value -100);
			if (muti_switch_value==99) {
				muti_switch_txt.setText("100 %");
				switch_seek_bar.setProgress(100);
			} else {
				muti_switch_txt.setText(muti_switch_value+" %");
			}
			
		} else {
			if (muti_switch_value==99) {
				switch_seek_bar.setProgress(100);
				muti_switch_txt.setText("100 %");
			} else {
				switch_seek_bar.setProgress(muti_switch_value);
				muti_switch_txt.setText(muti_switch_value+" %");
			}
		}
		
		
		switch_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
				if (isDialogForCurtain) {
					muti_switch_value = seekBar.getProgress()/10*10;
					 
				}
				
				muti_switch_value = seekBar.getProgress()/10*10;
				seekBar.setProgress(seekBar.getProgress()/10*10);
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
				if (isDialogForCurtain) {
					muti_switch_txt.setText(adjustSeekbarScaleForCurtains(progress)+" %");
					switch_seek_bar.setProgress(adjustSeekbarScaleForCurtains(progress));
				} else {
					muti_switch_txt.setText(seekBar.getProgress()/10*10+" %");

				}					
				
				
			}

			// Rounds the value to the nearest multiple of ten
			public int adjustSeekbarScaleForCurtains(int inputOffset) {
				return inputOffset == 0? 0:((int)(inputOffset/10.0f + 0.5)*10);
			}			
		});
		
		if (smart_show==1) {
			switch_seek_bar.setVisibility(View.GONE);
			open_bt.setVisibility(View.GONE);
			close_bt.setVisibility(View.GONE);
			muti_switch_txt.setText(R.string.synchronize);
			muti_switch_txt.setTextSize(24);
		}
		return new AlertDialogiOSLike(this)
		 
			.setView(switch_muti_level_textEntryView)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					if ( 1 == cmd_data.support_curtain) {
						//for curtains the swapping the progress for the values needs to be handled 
						if (muti_switch_value==99) {
							muti_switch_value = 100;
						}
						muti_switch_value= Math.abs(muti_switch_value-100);
					}
					
					if (100 == muti_switch_value) {
						muti_switch_value = 255;
					}
					cmd_data.dialog_setting_input_value = muti_switch_value;
					cmd_data.parse_str = "";
					cmd_data.parameters[0] = (byte)muti_switch_value;
					cmd_data.parse_Parameters( cmd_data.generic,  cmd_data.specific, cmd_data.device_support_type, cmd_data.routing_sensor_binary, false, false);
					String tempString = trigger_after_edit_text.getText().toString();
					String duration_time = trigger_duration_edit_text.getText().toString();
					
					if (Utility.byteToBit(cd.function_bits[3]).get(0) && (selectBtnNum == 2)) {
						if (check_duration.isChecked()) {
							if ((duration_time == null) || (duration_time.equals(""))) {
								new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this).setTitle(R.string.duration_cannot_be_empty).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										
									} }).show();									
							} else {
								int temp_duration_time = Integer. valueOf(duration_time);
								if (!((temp_duration_time == 0)|| (temp_duration_time <= 0))) {
									switch (selectTime) {
									case 0:
										if (temp_duration_time > 120) {
											new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this).setTitle(R.string.duration_sec_set_range).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int whichButton) {
												} }).show();
										} else {
											cmd_data.remain_sec = temp_duration_time;
											update_button_image_and_show_diaLog(cmd_data, btn, true);
											
											scroll_if.removeAllViews();
											scroll_then.removeAllViews();
											scroll_when.removeAllViews();
											create_if_than_ui();
										}

										break;
									case 1:
										if (temp_duration_time > 60) {
											new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this).setTitle(R.string.duration_min_set_range).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int whichButton) {
												} }).show();
										} else {
											cmd_data.remain_sec = temp_duration_time+128;
											update_button_image_and_show_diaLog(cmd_data, btn, true);
											
											scroll_if.removeAllViews();
											scroll_then.removeAllViews();
											scroll_when.removeAllViews();
											create_if_than_ui();
										}
										break;										
									case 2:
										if (temp_duration_time > 60) {
											new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this).setTitle(R.string.duration_hour_set_range).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int whichButton) {
												} }).show();
										} else {
											cmd_data.remain_sec = temp_duration_time+192;
											update_button_image_and_show_diaLog(cmd_data, btn, true);
											
											scroll_if.removeAllViews();
											scroll_then.removeAllViews();
											scroll_when.removeAllViews();
											create_if_than_ui();
										}
										break;																			
									}
								}								
							}

						} else {
							cmd_data.remain_sec = 0;
							update_button_image_and_show_diaLog(cmd_data, btn, true);
							
							scroll_if.removeAllViews();
							scroll_then.removeAllViews();
							scroll_when.removeAllViews();
							create_if_than_ui();
						}
					} else {
						if ((tempString==null) || tempString.equalsIgnoreCase("")) {
							new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this).setTitle(R.string.trigger_after_value_can_not_be_empty).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
								} }).show();
							return;
						} else {
							if (3600 < Integer.parseInt(tempString)) {
								new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this).setTitle(R.string.trigger_after_value_over_than_limit_value).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
									} }).show();
								return;
							} 
						}
						cmd_data.remain_sec = Integer.parseInt(trigger_after_edit_text.getText().toString());
						update_button_image_and_show_diaLog(cmd_data, btn, true);
						
						scroll_if.removeAllViews();
						scroll_then.removeAllViews();
						scroll_when.removeAllViews();
						create_if_than_ui();
					}

				}
			})
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					scroll_if.removeAllViews();
					scroll_then.removeAllViews();
					scroll_when.removeAllViews();
					create_if_than_ui();
				}
			})
			.setCancelable(false)
			.create();
	}

    public AlertDialog switch_multilevel_AlertDialog(final ZwaveSceneAllInfoData.CmdStatus cmd_data, final Button btn) {
        LayoutInflater push_factory = LayoutInflater.from(this);
        final View push_EntryView = push_factory.inflate(R.layout.zwave_push_temperature_dialog, null);

        input_edit_view = (EditText) push_EntryView.findViewById(R.id.temp_edit);

        // Max Input Length -> 3
        input_edit_view.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(3)
        });

        sensor_spinner = (Spinner) push_EntryView.findViewById(R.id.zwave_spinner);
        ArrayAdapter<CharSequence> z_adapter = ArrayAdapter.createFromResource(this,
                R.array.zwave_scene_big_small_than, android.R.layout.simple_spinner_item);
        z_adapter.setDropDownViewResource(R.layout.spinner_layout);
        sensor_spinner.setAdapter(z_adapter);

        ((RelativeLayout) push_EntryView.findViewById(R.id.trigger_after_layout)).setVisibility(View.VISIBLE);
        final EditText trigger_after_edit_text = (EditText) push_EntryView.findViewById(R.id.trigger_after_edit_text);
        trigger_after_edit_text.setText(""+cmd_data.remain_sec);

        final TextView scale_btn = (TextView) push_EntryView.findViewById(R.id.temperature_scale_tb);
        final TextView remote_control = (TextView) push_EntryView.findViewById(R.id.for_scene_remote_control);
        if (1 == cmd_data.support_temperature) {
            scale_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String str = input_edit_view.getText().toString();
                    if (str.length() > 0) {

                        double temperature_value = Double.parseDouble(str);
                        if (1 == cd.temperature_scale_is_Celsius) {

                            cd.temperature_scale_is_Celsius = 0;
                            scale_btn.setBackgroundResource(R.drawable.dialogue_f);
                            if(temp_value_C != temperature_value){
                                temp_value_C = (int)temperature_value;
                                temp_value_F = (int) ( ( 1.8*temperature_value)+32 );
                            }

                            if(temp_value_F < 0) temp_value_F = 0;
                            if(temp_value_F > 255) temp_value_F = 255;

                            input_edit_view.setFilters(new InputFilter[]{
                                    new InputFilterMinMax("0", "255")
                            });

                            input_edit_view.setText("" + temp_value_F);

                        } else {
                            cd.temperature_scale_is_Celsius = 1;
                            scale_btn.setBackgroundResource(R.drawable.dialogue_c);
                            if(temp_value_F != temperature_value){
                                temp_value_F = (int) (temperature_value);
                                temp_value_C = (int) ((temperature_value - 32) * 5 / 9);
                            }

                            if(temp_value_C < 0) temp_value_C = 0;
                            if(temp_value_C > 124) temp_value_C = 124;

                            input_edit_view.setFilters(new InputFilter[]{
                                    new InputFilterMinMax("0", "124")
                            });

                            input_edit_view.setText("" + temp_value_C);
                        }

                    } else {
                        if (1 == cd.temperature_scale_is_Celsius) {
                            cd.temperature_scale_is_Celsius = 0;
                            scale_btn.setBackgroundResource(R.drawable.dialogue_f);
                        } else {
                            cd.temperature_scale_is_Celsius = 1;
                            scale_btn.setBackgroundResource(R.drawable.dialogue_c);
                        }
                    }
                }
            });

        } else if (1 == cmd_data.support_multilevel_sensor) {
            input_edit_view.setFilters(new InputFilter[]{
                    new InputFilterMinMax("0", "1000")
            });

            scale_btn.setText("");
        } else if (1 == cmd_data.support_luminance) {
            if (cmd_data.scale_str.equalsIgnoreCase("%")) {
                input_edit_view.setFilters(new InputFilter[]{
                        new InputFilterMinMax("0", "100")
                });
                scale_btn.setText("%");
            } else {
                input_edit_view.setFilters(new InputFilter[]{
                        new InputFilterMinMax("0", "100")
                });
                scale_btn.setText("LUX");
            }
        } else if (1 == cmd_data.support_scene_control) {
            input_edit_view.setFilters(new InputFilter[]{
                    new InputFilterMinMax("0", "255")
            });
            input_edit_view.setHint("0~255");
            for (int i = 0; i < zData_get.ZwaveAllInfoDataArray.size(); i++) {
                if (zData_get.ZwaveAllInfoDataArray.get(i).node_id == cmd_data.node_id) {
                    if (1 == zData_get.ZwaveAllInfoDataArray.get(i).isSceneControllerSupportCH8) {
                        input_edit_view.setFilters(new InputFilter[]{
                                new InputFilterMinMax("1", "8")
                        });

                        input_edit_view.setHint("1~8");
                    }
                    break;
                }
            }
            scale_btn.setText("");
            sensor_spinner.setVisibility(View.GONE);
            remote_control.setVisibility(View.GONE);

        } else {
            input_edit_view.setFilters(new InputFilter[]{
                    new InputFilterMinMax("0", "100")
            });
            scale_btn.setText("%");
        }

        if (255 == cmd_data.compare || -1 == cmd_data.compare) {
            sensor_spinner.setSelection(0);
        } else {
            sensor_spinner.setSelection(1);
        }

        if (1 == cmd_data.support_temperature) {
            double temperature_value = 0;
            if(cmd_data.live_str != null){
                temperature_value = Integer.parseInt(cmd_data.live_str);
            }

            if (1 == cd.temperature_scale_is_Celsius) {
                scale_btn.setBackgroundResource(R.drawable.dialogue_c);
                if(cmd_data.scale_str.equalsIgnoreCase("°F")){
                    int temp_value = (int) ( ( (temperature_value-32)*5/9 ) );
                    if(temp_value < 0) temp_value = 0;
                    input_edit_view.setText(""+temp_value);
                } else {
                    input_edit_view.setText(cmd_data.live_str);
                }
            } else {
                scale_btn.setBackgroundResource(R.drawable.dialogue_f);
                if(cmd_data.scale_str.equalsIgnoreCase("°C")){
                    int temp_value = (int) ( ((1.8*temperature_value)+32) );
                    if(temp_value < 0) temp_value = 0;
                    input_edit_view.setText(""+temp_value);
                } else {
                    input_edit_view.setText(cmd_data.live_str);
                }
            }
        } else {
            input_edit_view.setText(cmd_data.live_str);
        }

        sensor_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    cmd_data.compare = -1;
                } else {
                    cmd_data.compare = 1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return new AlertDialogiOSLike(this)
                .setTitle(R.string.set_trigger_push_notification)
                .setView(push_EntryView)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog,
                            int whichButton) {
                        String trigger_after_str = trigger_after_edit_text.getText().toString();
                        String input_string = input_edit_view.getText().toString();

                        if ((input_string != null)
                                && (!input_string.equalsIgnoreCase(""))) {
                            if ((trigger_after_str != null) && (!trigger_after_str.equalsIgnoreCase(""))) {
                                if (3600 < Integer.parseInt(trigger_after_str)) {
                                    new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this)
                                            .setTitle(R.string.trigger_after_value_over_than_limit_value)
                                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {}
                                            })
                                            .show();
                                } else {
                                    cmd_data.remain_sec = Integer.parseInt(trigger_after_edit_text.getText().toString());
                                    cmd_data.dialog_setting_input_value = Integer.parseInt(input_edit_view.getText().toString());
                                    cmd_data.temperature_scale_is_Celsius = cd.temperature_scale_is_Celsius;
                                    cmd_data.parse_str = "";
                                    cmd_data.parse_Parameters(cmd_data.generic, cmd_data.specific, cmd_data.device_support_type, cmd_data.routing_sensor_binary, true, true);
                                    update_button_image_and_show_diaLog(cmd_data, btn, true);
                                    if ((cmd_data.room_id > 0) && ((1 == cmd_data.support_temperature) || (1 == cmd_data.support_luminance) || (1 == cmd_data.support_humidity))) {
                                        btn.setText(cmd_data.live_str);
                                    }

                                    scroll_if.removeAllViews();
                                    scroll_then.removeAllViews();
                                    scroll_when.removeAllViews();
                                    create_if_than_ui();
                                }
                            } else {
                                new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this)
                                        .setTitle(R.string.trigger_after_value_can_not_be_empty)
                                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                            }
                                        })
                                        .show();
                            }
                        } else {
                            new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this)
                                    .setTitle(R.string.sensor_value_can_not_be_empty)
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                        }
                                    })
                                    .show();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog,
                            int whichButton) {
                        scroll_if.removeAllViews();
                        scroll_then.removeAllViews();
                        scroll_when.removeAllViews();
                        create_if_than_ui();
                    }
                })
                .setCancelable(false)
                .create();
    }

    public AlertDialog THERMOSTAT_TEMPERATURE_DIALOG(final ZwaveSceneAllInfoData.CmdStatus cmd_data, final Button btn) {
        LayoutInflater factory = LayoutInflater.from(this);
        final View thermostatDialog = factory.inflate(R.layout.zwave_thermostat_dialog, null);

        final EditText tempValue = (EditText) thermostatDialog.findViewById(R.id.temperature_edit);
        // Max Input Length -> 3
        tempValue.setFilters(new InputFilter[]
                {
                        new InputFilter.LengthFilter(3)
                });

        return new AlertDialogiOSLike(this)
                .setView(thermostatDialog)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        int value;
                        try {
                            value = Integer.valueOf(tempValue.getText().toString());
                        } catch (NumberFormatException e) {
                            // not a number: handled as out of range
                            value = -1;
                        }
                        if(value >= 19 && value <= 28) {
                            update_btn.setVisibility(View.VISIBLE);
                            cmd_data.dialog_setting_input_value = Integer.parseInt(tempValue.getText().toString());
                            cmd_data.temperature_scale_is_Celsius = cd.temperature_scale_is_Celsius;
                            cmd_data.parse_str = "";
                            cmd_data.parse_Parameters(cmd_data.generic, cmd_data.specific, cmd_data.device_support_type, cmd_data.routing_sensor_binary, true, true);

                            update_button_image_and_show_diaLog(cmd_data, btn, true);

                            if ((cmd_data.room_id > 0) && ((1 == cmd_data.support_setpoint_thermostat))) {
                                btn.setText(cmd_data.live_str);
                            }

                            scroll_if.removeAllViews();
                            scroll_then.removeAllViews();
                            scroll_when.removeAllViews();
                            create_if_than_ui();
                        } else {
                            new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this)
                                    .setTitle(R.string.thermostat_valueRange)
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                        }
                                    })
                                    .show();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        scroll_if.removeAllViews();
                        scroll_then.removeAllViews();
                        scroll_when.removeAllViews();
                        create_if_than_ui();
                    }
                })
                .setCancelable(false)
                .create();
    }



    /*
	 * Builds the dialog that sets a room's power state for a scene action
	 */
	public AlertDialog room_power_control_setting_AlertDialog(final ZwaveSceneAllInfoData.CmdStatus cmd_data, final Button btn) {
        Log.i("ClementDebug", "room_power_control_setting_AlertDialog: create ");
        final View switch_textEntryView = LayoutInflater.from(this).inflate(R.layout.zwave_scene_room_control_setting_dialog, null);
        room_power_on = (RadioButton)switch_textEntryView.findViewById(R.id.power_on_radio_btn);
        room_power_off =(RadioButton)switch_textEntryView.findViewById(R.id.power_off_radio_btn);

        setColorPickerDialog(switch_textEntryView, cmd_data, btn);


        final RelativeLayout duration_layoutLayout = (RelativeLayout) switch_textEntryView.findViewById(R.id.duration_layout);
        final CheckBox check_duration = (CheckBox) switch_textEntryView.findViewById(R.id.duration_checkbox);
        final EditText trigger_duration_edit_text = (EditText) switch_textEntryView.findViewById(R.id.trigger_duration_edit_text);
        final TextView duration_select_time = (TextView) switch_textEntryView.findViewById(R.id.duration_textview_time);
        if(Utility.byteToBit(cd.function_bits[3]).get(0) && selectBtnNum == 2){
            Log.e("Eric","remain_sec = " + cmd_data.remain_sec);
            // remain_sec encoding: below 128 seconds, from 128 minutes, from 192 hours
            if (cmd_data.remain_sec > 0 ){
                check_duration.setChecked(true);
                trigger_duration_edit_text.setEnabled(true);
                if (cmd_data.remain_sec >> 7 == 0 ){
                    selectTime = 0;
                    duration_select_time.setText(R.string.admin_date_usecs);
                    trigger_duration_edit_text.setText(""+cmd_data.remain_sec);
                } else if (cmd_data.remain_sec >> 6 == 0x02 ){
                    selectTime = 1;
                    duration_select_time.setText(R.string.admin_date_umins);
                    trigger_duration_edit_text.setText(""+(cmd_data.remain_sec - 128));
                } else if (cmd_data.remain_sec >> 6 == 0x03){
                    selectTime = 2;
                    duration_select_time.setText(R.string.admin_date_uhours);
                    trigger_duration_edit_text.setText(""+(cmd_data.remain_sec - 192));
                }
            }
            duration_layoutLayout.setVisibility(View.VISIBLE);
            duration_select_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (check_duration.isChecked()) {
                        switch (selectTime) {
                            case 0:selectTime = 1; duration_select_time.setText(R.string.admin_date_umins); break;
                            case 1:selectTime = 2; duration_select_time.setText(R.string.admin_date_uhours); break;
                            case 2:selectTime = 0; duration_select_time.setText(R.string.admin_date_usecs); break;
                            default: break;
                        }
                        trigger_duration_edit_text.setText("");
                    }
                }
            });

            check_duration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        trigger_duration_edit_text.setEnabled(true);
                    } else {
                        trigger_duration_edit_text.setEnabled(false);
                    }
                }
            });
        } else {
            duration_layoutLayout.setVisibility(View.GONE);
        }

        if (cmd_data.parameters[0] == 0){
            room_power_off.setChecked(true);
        } else {
            room_power_on.setChecked(true);
        }

        roomThenDailog = new AlertDialogiOSLike(this)
                .setView(switch_textEntryView)
                .setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int whichButton) {
                        update_btn.setVisibility(View.VISIBLE);
                        int state_value;
                        boolean isOnBtnChecked = room_power_on.isChecked();
                        if (isOnBtnChecked) {
                            state_value = 255;
                            btn.setBackgroundResource(R.drawable.zwave_scene_room_open_s);
                        } else {
                            state_value = 0;
                            btn.setBackgroundResource(R.drawable.zwave_scene_room_close_s);
                        }

                        String duration_time = trigger_duration_edit_text.getText().toString();
                        if (Utility.byteToBit(cd.function_bits[3]).get(0)){
                            if (check_duration.isChecked()){
                                if (duration_time == null || duration_time.equals("")){
                                    new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this).setTitle(R.string.duration_cannot_be_empty).setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,int whichButton) {
                                        }
                                    }).show();
                                } else {
                                    int temp_duration_time = Integer.valueOf(duration_time);
                                    if (temp_duration_time != 0 && temp_duration_time > 0  ){
                                        switch (selectTime){
                                            case 0:
                                                if (temp_duration_time > 120 ){
                                                    new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this).setTitle(R.string.duration_sec_set_range).setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog,int whichButton) {
                                                        }
                                                    }).show();
                                                } else {
                                                    cmd_data.remain_sec = temp_duration_time;
                                                    cmd_data.cmdLen = 3;
                                                    cmd_data.cmd_class = 37;
                                                    cmd_data.cmd = 1;
                                                    cmd_data.parameters = new byte[25];
                                                    cmd_data.parameters[0] = (byte) state_value;
                                                }
                                                break;
                                            case 1:
                                                if (temp_duration_time > 60 ){
                                                    new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this).setTitle(R.string.duration_min_set_range).setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog,int whichButton) {
                                                        }
                                                    }).show();
                                                } else {
                                                    cmd_data.remain_sec =  temp_duration_time + 128;
                                                    cmd_data.cmdLen = 3;
                                                    cmd_data.cmd_class = 37;
                                                    cmd_data.cmd = 1;
                                                    cmd_data.parameters = new byte[25];
                                                    cmd_data.parameters[0] = (byte) state_value;
                                                }
                                                break;
                                            case 2:
                                                if (temp_duration_time > 60 ){
                                                    new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this).setTitle(R.string.duration_hour_set_range).setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog,int whichButton) {
                                                        }
                                                    }).show();
                                                } else {
                                                    cmd_data.remain_sec =  temp_duration_time + 192;
                                                    cmd_data.cmdLen = 3;
                                                    cmd_data.cmd_class = 37;
                                                    cmd_data.cmd = 1;
                                                    cmd_data.parameters = new byte[25];
                                                    cmd_data.parameters[0] = (byte) state_value;
                                                }
                                                break;
                                            default: break;
                                        }
                                    }
                                }
                            } else {
                                cmd_data.cmdLen = 3;
                                cmd_data.cmd_class = 37;
                                cmd_data.cmd = 1;
                                cmd_data.parameters = new byte[25];
                                cmd_data.parameters[0] = (byte) state_value;
                            }
                        } else {
                            cmd_data.cmdLen = 3;
                            cmd_data.cmd_class = 37;
                            cmd_data.cmd = 1;
                            cmd_data.parameters = new byte[25];
                            cmd_data.parameters[0] = (byte) state_value;
                        }
                    }
                }).setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int whichButton) {
                    }
                }).setCancelable(false).create();

        return roomThenDailog;
	}

    private void setColorPickerDialog(View dialogVide, final ZwaveSceneAllInfoData.CmdStatus cmd_data, final Button btn) {
        if (cmd_data.room_id != -1){
            RelativeLayout colorPickerLayout = (RelativeLayout) dialogVide.findViewById(R.id.colorPicker_layout);
            ImageView colorPicker = (ImageView) dialogVide.findViewById(R.id.colorPicker);
            if (DeviceUtil.hasColorBlubForSceneRoom(cmd_data.room_id, zRoomData_get, zData_get)) {
                colorPickerLayout.setVisibility(View.VISIBLE);
            }
            colorPicker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.cydenex.utility.Dialog.ColorPickerDialog colorDialog = new com.cydenex.utility.Dialog.ColorPickerDialog(ZwaveSceneIfThenWhen.this, zData_get, zRoomData_get, cmd_data, new com.cydenex.utility.Dialog.ColorPickerDialog.SceneCallBack() {
                        @Override
                        public void onPositiveBtnClick(int color, int progress, int durationTime) {
                            int[] BASIC_SET_COLOR_DATA = {0x0d, 0x33, 0x05, 0x05, 0x00, 0x00, 0x01, 0x00, 0x02, 0x63, 0x03, 0x63, 0x04, 0x63};

                            cmd_data.cmd_class = 143;
                            cmd_data.cmd = 1;
                            cmd_data.cmdLen = 21;
                            cmd_data.parameters = new byte[25];

                            cmd_data.parameters[0] = 0x02;
                            for (int i = 0; i < BASIC_SET_COLOR_DATA.length; i++) {
                                cmd_data.parameters[i + 1] = (byte) BASIC_SET_COLOR_DATA[i];
                            }
                            cmd_data.parameters[10] = (byte) Color.red(color);
                            cmd_data.parameters[12] = (byte) Color.green(color);
                            cmd_data.parameters[14] = (byte) Color.blue(color);
                            cmd_data.parameters[15] = 0x03;
                            cmd_data.parameters[16] = 0x26; //Cmd_Class_SWITCH_MULTILEVEL
                            cmd_data.parameters[17] = 0x01;
                            if (progress == 100){
                                progress = 99;
                            }
                            cmd_data.parameters[18] = (byte) progress;
                            cmd_data.remain_sec = durationTime;

                            if (progress == 0){
                                btn.setBackgroundResource(R.drawable.zwave_scene_room_close_s);
                            } else {
                                btn.setBackgroundResource(R.drawable.zwave_scene_room_open_s);
                            }
                        }
                    });
                    if (Utility.byteToBit(cd.function_bits[3]).get(0)) {
                        colorDialog.showDurationLayout();
                    }
                    colorDialog.createColorPickerDialog();
                    colorDialog.show();
                    roomHandler.sendEmptyMessage(0);
                }
            });
        }
    }
    private boolean hasColorPicker(int roomId) {
        boolean result = false;
        for (ZwaveAllInfoData zwaveAllInfoData : zData_get.ZwaveAllInfoDataArray) {
            for (ZwaveAllInfoData.CmdStatus cmdStatus : zwaveAllInfoData.cmd_Status_list) {
                if (cmdStatus.support_colorful == 1) {
                    result = true;
                }
            }
        }
        return result;
    }
	
	@Override
	protected void onStop() {
		boolean isScreenOn;

		PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);

		if (Build.VERSION.SDK_INT >= 20) {
			// API 20
			isScreenOn = pm.isInteractive();
			if (!isScreenOn) {
				this.finish();
			}
		} else {
			isScreenOn = pm.isScreenOn();
			if (!isScreenOn) {
				this.finish();
			}
		}

		super.onStop();
	}
	
	@Override
	public void onBackPressed() {
		bundle = new Bundle();
		if (Admin_data[0] != null) {
			if (1 == cd.save_admin) {
				cd.save_account = Admin_data[0];
				cd.save_password = Admin_data[1];
			}
			else {
				cd.save_account = "";
				cd.save_password = "";
			}
		}
		shareData.roomData = zRoomData_get;  
    	shareData.deviceData = zData_get;  
    	
		bundle.putSerializable("CameraData", cd);
		Intent zw_intent = new Intent();
		zw_intent.putExtras(bundle);							
		setResult(RESULT_OK, zw_intent);		
		
		if (update_btn != null && update_btn.getVisibility() == View.VISIBLE) {//此頁有更新
				
				AlertDialog dialog = new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this)   
					.setMessage(R.string.do_you_want_save)
					.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							is_save_change_finish = true;
							try {
								if (custom_dialog != null) {
									custom_dialog.setMessage(getString(R.string.settings_updated));    
									if (!custom_dialog.isShowing()) {
										custom_dialog.show();
									}
								}
							}
							catch (NullPointerException e) {
								Log.i("ZwaveSceneIfThenWhen", e.toString());
							}
							catch (IllegalArgumentException e) {
								Log.i("ZwaveSceneIfThenWhen", e.toString());
							}
							catch (WindowManager.BadTokenException e) {
								Log.i("ZwaveSceneIfThenWhen", e.toString());
							}
							
							scene_single_data.event_cmd_Status_list =  scene_single_data_new.event_cmd_Status_list;
							scene_single_data.action_cmd_Status_list =  scene_single_data_new.action_cmd_Status_list;
							scene_single_data.num_event = scene_single_data_new.num_event;
							scene_single_data.num_action = scene_single_data_new.num_action;
							scene_single_data.num_cmds = scene_single_data_new.num_cmds;
							scene_single_data.schedule_method = scene_single_data_new.schedule_method;
							scene_single_data.time_weekday_flag = scene_single_data_new.time_weekday_flag;	
							scene_single_data.houseMode = scene_single_data_new.houseMode;
							
							send_zwave_cmd(23);
						}
				}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							finish();
						}
				}).setCancelable(false).create();
				dialog.show();
		}
		else{	
			finish();
			super.onBackPressed();
		}
		Log.i("ZwaveSceneIfThenWhen","onBackPressed");
		
	}

	public AlertDialog camera_feature_AlertDialog(final ZwaveSceneAllInfoData.CmdStatus cmd_data, int btn_type) {
		AlertDialog dialog = null;
		
		if (1 == btn_type) {
			LayoutInflater switch_factory = LayoutInflater.from(this);

			final View switch_textEntryView = switch_factory.inflate(R.layout.zwave_scene_camera_feature_dialog, null);
			final EditText trigger_after_edit_text = (EditText) switch_textEntryView.findViewById(R.id.trigger_after_edit_text);

			trigger_after_edit_text.setText("" + cmd_data.remain_sec);

			TextView change_settings_click = (TextView) switch_textEntryView.findViewById(R.id.change_parameter_text);
			change_settings_click.setText(this.getString(R.string.change_settings));

			change_settings_click.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					switch (cmd_data.camera_value){
						case 1:
						case 4:
						case 16:
							startActivity(getIntent().setClass(ZwaveSceneIfThenWhen.this, NewHomeSensor.class));
							break;
					}
				}
				});


			if (8 == cmd_data.camera_value){
				change_settings_click.setVisibility(View.INVISIBLE);
			}

			dialog = new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this)
				.setTitle(getResources().getString(R.string.zwave_room_for_name)+" "+getResources().getString(R.string.zwave_device_sensor))
				.setMessage(getResources().getString(R.string.set_trigger_push_notification))
				.setView(switch_textEntryView)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						String input_string = trigger_after_edit_text.getText().toString();
						if (input_string == null || input_string.equalsIgnoreCase("")){
							new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this)
								.setTitle(R.string.trigger_after_value_can_not_be_empty)
								.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int whichButton) {
									}
								}
							).show();
						}
						else{
							int input_int = Integer.parseInt(input_string);
							int hour = 3600;
							if (hour < input_int){
								new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this)
									.setTitle(R.string.trigger_after_value_over_than_limit_value)
									.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int whichButton) {
										}
									}
									).show();
							}
							else{//值正確
								cmd_data.remain_sec = Integer.parseInt(trigger_after_edit_text.getText().toString());
							}
						}
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).setCancelable(false).create();
			
		}
		else if (32 == cmd_data.camera_value){
			LayoutInflater factory = LayoutInflater.from(this);
			View patrol_select_positionView = factory.inflate(R.layout.patrol_select_position_view, null);

			final CheckBox potrol_postion1 = (CheckBox) patrol_select_positionView.findViewById(R.id.potrol_postion1);
			final CheckBox potrol_postion2 = (CheckBox) patrol_select_positionView.findViewById(R.id.potrol_postion2);
			final CheckBox potrol_postion3 = (CheckBox) patrol_select_positionView.findViewById(R.id.potrol_postion3);
			final CheckBox potrol_postion4 = (CheckBox) patrol_select_positionView.findViewById(R.id.potrol_postion4);
			final CheckBox potrol_postion5 = (CheckBox) patrol_select_positionView.findViewById(R.id.potrol_postion5);

			switch(cmd_data.cmdLen){
				case 0:
					potrol_postion1.setChecked(true);
					break;
				case 1:
					potrol_postion2.setChecked(true);
					break;
				case 2:
					potrol_postion3.setChecked(true);
					break;
				case 3:
					potrol_postion4.setChecked(true);
					break;
				case 4:
					potrol_postion5.setChecked(true);
					break;
			}

			potrol_postion1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,  boolean isChecked)
				{
					if (isChecked){
						potrol_postion2.setChecked(false);
						potrol_postion3.setChecked(false);
						potrol_postion4.setChecked(false);
						potrol_postion5.setChecked(false);

						patrolPostion = 0;
					}
					else{
						patrolPostion = -1;
					}
				}
			});

			potrol_postion2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,  boolean isChecked)
				{
					if (isChecked){
						potrol_postion1.setChecked(false);
						potrol_postion3.setChecked(false);
						potrol_postion4.setChecked(false);
						potrol_postion5.setChecked(false);

						patrolPostion = 1;
					}
					else{
						patrolPostion = -1;
					}
				}
			});

			potrol_postion3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,  boolean isChecked)
				{
					if (isChecked){
						potrol_postion1.setChecked(false);
						potrol_postion2.setChecked(false);
						potrol_postion4.setChecked(false);
						potrol_postion5.setChecked(false);

						patrolPostion = 2;
					}
					else{
						patrolPostion = -1;
					}
				}
			});

			potrol_postion4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,  boolean isChecked)
				{
					if (isChecked){
						potrol_postion1.setChecked(false);
						potrol_postion2.setChecked(false);
						potrol_postion3.setChecked(false);
						potrol_postion5.setChecked(false);

						patrolPostion = 3;
					}
					else{
						patrolPostion = -1;
					}
				}
			});

			potrol_postion5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,  boolean isChecked)
				{
					if (isChecked){
						potrol_postion1.setChecked(false);
						potrol_postion2.setChecked(false);
						potrol_postion3.setChecked(false);
						potrol_postion4.setChecked(false);

						patrolPostion = 4;
					}
					else{
						patrolPostion = -1;
					}
				}
			});

			dialog = new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this)
				.setTitle(getResources().getString(R.string.patrol_select_position))
				.setView(patrol_select_positionView)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						if (patrolPostion >= 0){
							cmd_data.cmdLen = patrolPostion;
							scroll_if.removeAllViews();
							scroll_then.removeAllViews();
							scroll_when.removeAllViews();

							create_if_than_ui();
						}
					}
				}).setNegativeButton(R.string.patrol_change_settings, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent _intent = new Intent();
					  	Bundle _bundle = new Bundle();
						_bundle.putSerializable("CameraData", cd);
						_bundle.putInt("OpenPatrolPanel", 1);
						_intent.putExtras(_bundle);
						_intent.setClass(ZwaveSceneIfThenWhen.this, LiveVideoActivityZ.class);
						startActivityForResult(_intent, 2);
					}
				}).create();
		}
		else{
			dialog = new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this)
				.setMessage(getResources().getString(R.string.change_settings)+"?")
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("CameraData", cd);
						intent.putExtras(bundle);
						switch (cmd_data.camera_value){
							case 1://存本地事件觸發

								intent.setClass(ZwaveSceneIfThenWhen.this, OtherSettingsscheduleSD.class);
								startActivity(intent);

								break;
								
							case 2://存雲端事件觸發。
								intent.setClass(ZwaveSceneIfThenWhen.this, OtherSettingsscheduleNasCloud.class);
								startActivity(intent);
								break;

							case 4://當有電子郵件觸發。	
								intent.setClass(ZwaveSceneIfThenWhen.this, OtherSettingsscheduleEmailAlarm.class);
								startActivity(intent);
								break;

							case 8: //有外接警報觸發
									intent.setClass(ZwaveSceneIfThenWhen.this, OtherSettingsscheduleSpeakerAlarm.class);
								startActivity(intent);
								break;

							default:
								break;
						}
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).setCancelable(false).create();
	
		}
		return dialog;
	}

	private void removeRule(RelativeLayout.LayoutParams params, int rule){
		if (Build.VERSION.SDK_INT >= 17) {
			///使用4.2版本以後才使用的方法,否則系統閃退
			params.removeRule(rule);
		}
		else{//舊版本
			//不能使用removeRule,系統會崩潰
			params.addRule(rule, 0);
		}
	}

	private class LogicButtonClickListener implements View.OnClickListener {
		Button btn;//not use just for constructor
		ZwaveSceneAllInfoData.CmdStatus cmd_data;
		public LogicButtonClickListener(Button btn, ZwaveSceneAllInfoData.CmdStatus cmd_data) {
			this.btn=btn;
			this.cmd_data = cmd_data;
		}
		
		public void onClick(View v) {
			int s_count = scene_single_data_new.event_cmd_Status_list.size();
			// toggle the and/or flag of every condition and update the logic buttons
			if(cmd_data.and_or == 0){
				for(int s_posion=0; s_posion<s_count; s_posion++){
					ZwaveSceneAllInfoData.CmdStatus temp_cmd_data = scene_single_data_new.event_cmd_Status_list.get(s_posion);
					temp_cmd_data.and_or =1;
					scene_single_data_new.event_cmd_Status_list.set(s_posion, temp_cmd_data);
					if(s_posion<s_count-1){
					logi_buttonList.get(s_posion).setBackgroundResource(R.drawable.zwave_scene_and);
					}
				}
			} else{
				for(int s_posion=0; s_posion<s_count; s_posion++){
					ZwaveSceneAllInfoData.CmdStatus temp_cmd_data = scene_single_data_new.event_cmd_Status_list.get(s_posion);
					temp_cmd_data.and_or =0;
					scene_single_data_new.event_cmd_Status_list.set(s_posion, temp_cmd_data);
					if(s_posion<s_count-1){
					logi_buttonList.get(s_posion).setBackgroundResource(R.drawable.zwave_scene_or);
					}
				}
			}
		}
	}

	private class WhenButtonClickListener implements View.OnClickListener {
		Button btn;
		int position;

		public WhenButtonClickListener(Button btn, int position) {
			this.btn = btn;
			this.position = position;
		}

		public void onClick(View v) {
			if (scene_single_data.schedule_method > 0) {// schedule
				if (position > 0) {
					Intent zwave_intent = new Intent();
					Bundle zwave_bundle = new Bundle();
					weekday_flag_state_value = scene_single_data_new.time_weekday_flag;
					schedule_method_value = scene_single_data_new.schedule_method;
					zwave_bundle.putSerializable("CameraData", cd);
					zwave_bundle.putSerializable("schedule_info", time_info);
					zwave_bundle.putInt("weekday_flag_state_value",
							weekday_flag_state_value);
					zwave_bundle.putInt("schedule_method_value",
							schedule_method_value);
					zwave_intent.putExtras(zwave_bundle);
					switch (schedule_method_value) {
					case 1:// Every day
						zwave_intent.setClass(ZwaveSceneIfThenWhen.this,
								ZwaveSceneEveryDay.class);
						break;
					case 2:// Every week
						zwave_intent.setClass(ZwaveSceneIfThenWhen.this,
								ZwaveSceneEveryWeek.class);
						break;
					case 4:// Fixed time
						zwave_intent.setClass(ZwaveSceneIfThenWhen.this,
								ZwaveSceneFixedTime.class);
						break;
					case 8:// specific time
						zwave_intent.setClass(ZwaveSceneIfThenWhen.this,
								ZwaveSceneWhenSeletetime.class);
						break;
					case 16:// specific time
						zwave_intent.setClass(ZwaveSceneIfThenWhen.this,
								ZwaveSceneWhenSeletetime.class);
						break;

					}
					startActivityForResult(zwave_intent, 11);
				} else {
					Intent zwave_intent = new Intent();
					Bundle zwave_bundle = new Bundle();
					zwave_bundle.putSerializable("CameraData", cd);
					zwave_intent.putExtras(zwave_bundle);
					zwave_intent.setClass(ZwaveSceneIfThenWhen.this,
							ZwaveSceneWhenSeletetime.class);
					startActivityForResult(zwave_intent, 11);
				}
			} else {
				Intent zwave_intent = new Intent();
				Bundle zwave_bundle = new Bundle();
				zwave_bundle.putSerializable("CameraData", cd);
				zwave_intent.putExtras(zwave_bundle);
				zwave_intent.setClass(ZwaveSceneIfThenWhen.this,
						ZwaveSceneWhenSeletetime.class);
				startActivityForResult(zwave_intent, 11);
			}
		}
	}

	/**
	 * A button of the IF row (type 1) or the THEN row (type 2). The row's own buttons (index -1)
	 * open the picker that adds a condition or an action; an entry's button edits the entry by its
	 * kind (btn_type 0 room, 1 camera, 2 Z-Wave device), and a long press offers to remove it.
	 */
	private class DeviceButtonClickListener implements View.OnClickListener, View.OnLongClickListener {
		Button btn;
		int index;
		int type;
		ZwaveSceneAllInfoData.CmdStatus cmd_data;
		int btn_type;

		public DeviceButtonClickListener(Button btn, int index, int type, ZwaveSceneAllInfoData.CmdStatus cmd_data, int btn_type) {
			this.btn = btn;
			this.index = index;
			this.type = type;
			this.cmd_data = cmd_data;
			this.btn_type = btn_type;
		}

		public void onClick(View v) {
			if (index < 0) {
				Intent zwave_intent = new Intent();
				Bundle zwave_bundle = new Bundle();
				zwave_bundle.putSerializable("CameraData", cd);
				zwave_intent.putExtras(zwave_bundle);
				zwave_intent.setClass(ZwaveSceneIfThenWhen.this, 1 == type
						? ZwaveSceneIfSeleteDeviceRoomCameraWithRedux.class
						: ZwaveSceneThenSeleteDeviceRoomCameraWithRedux.class);
				startActivityForResult(zwave_intent, 14);
				return;
			}
			selectBtnNum = type;
			AlertDialog dialog;
			if (0 == btn_type && 2 == type) {
				dialog = room_power_control_setting_AlertDialog(cmd_data, btn);
			} else if (1 == btn_type) {
				dialog = camera_feature_AlertDialog(cmd_data, type);
			} else {
				dialog = update_button_image_and_show_diaLog(cmd_data, btn, true);
			}
			if (dialog != null) {
				dialog.show();
			} else if (cmd_data == cmd_data_for_airc || cmd_data == cmd_data_multichannel_switch) {
				// The air conditioner and multichannel entries open their panel from the listener
				// that drawing them set on the button.
				btn.performClick();
			}
		}

		public boolean onLongClick(View v) {
			remove_cmdData = cmd_data;
			showDialog(1 == type ? REMOVE_SCENE_CONDITION : REMOVE_SCENE_ACTION);
			return true;
		}
	}

	/**
	 * Sends the scene command that send_zwave_cmd built to the hub (0xFD) and handles the reply by
	 * send_zwave_type.
	 */
	private class zwave_binery_on_off extends AsyncTask<String, Void, byte[]> {

		@Override
		protected byte[] doInBackground(String... camid_array) {
			DatagramSocket sock = null;
			String camid = camid_array[0];
			try {
				sock = new DatagramSocket();
				sock.setSoTimeout(43000);
				ByteArrayList.list = new ArrayList<Byte>();
				ByteArrayList.list.add((byte) 0xAB);
				ByteArrayList.list.add((byte) 0xCD);
				ByteArrayList.list.add((byte) 0);
				ByteArrayList.list.add((byte) 0);
				ByteArrayList.list.add((byte) 2);
				ByteArrayList.add2(0xFD);
				ByteArrayList.add2(1, channel_number, 1);
				ByteArrayList.add2(2, camid);
				ByteArrayList.add2(14, Admin_data[0]);
				ByteArrayList.add2(15, Admin_data[1]);
				ByteArrayList.add2(0xF8, req_type, req_type.length);
				ByteArrayList.add2(0xF9, send_cmd_data, send_cmd_data.length);
				ByteArrayList.list.add((byte) 0xFE);
				int pkt_len = ByteArrayList.list.size();
				int len = pkt_len - 4;
				ByteArrayList.list.set(2, (byte) (len >> 8));
				ByteArrayList.list.set(3, (byte) (len & 0xff));
				byte[] msg = ByteArrayList.getByteArray();

				sock.send(new DatagramPacket(msg, pkt_len, InetAddress.getByName("127.0.0.1"), 6037));
				byte[] rxMsg = new byte[1024 * 1024];
				sock.setReceiveBufferSize(rxMsg.length);
				sock.receive(new DatagramPacket(rxMsg, rxMsg.length));
				return rxMsg;
			} catch (InterruptedIOException e) {
				Log.i("ZwaveSceneIfThenWhen", "sock.receive timeout!!!");
			} catch (UnknownHostException uhe) {
				Log.e("ZwaveSceneIfThenWhen", "UnknownHostException, uhe = " + uhe.toString());
			} catch (SocketException e) {
				Log.e("ZwaveSceneIfThenWhen", "SocketException = " + e.toString());
			} catch (IOException ie) {
				Log.e("ZwaveSceneIfThenWhen", "IOException, ie = " + ie.toString());
			} finally {
				if (sock != null)
					sock.close();
			}
			return null;
		}

		@Override
		protected void onPostExecute(byte[] rxMsg) {
			int result = (rxMsg == null) ? -1 : zwave_parseReply(rxMsg);
			if (result == 0 && (21 == send_zwave_type || 22 == send_zwave_type)) {
				send_zwave_cmd(25);
				return;
			}
			try {
				if (custom_dialog != null && custom_dialog.isShowing())
					custom_dialog.dismiss();
			} catch (IllegalArgumentException e) {
				Log.i("ZwaveSceneIfThenWhen", e.toString());
			} catch (WindowManager.BadTokenException e) {
				Log.i("ZwaveSceneIfThenWhen", e.toString());
			}
			if (result != 0) {
				int errId = (20 <= send_zwave_type && send_zwave_type <= 23)
						? R.string.settings_updated_failed : R.string.get_settings_failed;
				if (26 == result)
					errId = R.string.usernameerror;
				if (!isFinishing())
					new MsgDialog(ZwaveSceneIfThenWhen.this, R.string.error, errId).Show();
				return;
			}
			switch (send_zwave_type) {
				case 23:
					// Saved on the way out: leave with the result the back press has set.
					if (is_save_change_finish)
						finish();
					break;
				case 25:
					ZwaveSceneParseData sData = new ZwaveSceneParseData();
					sData.Parse(rxMsg);
					shareData.sceneData = sData;
					break;
				default:
					break;
			}
		}

		/**
		 * 0 on success, else the failure reason of the reply; -1 for a foreign packet, -2 for a
		 * wrong version and -3 for a wrong type. A non-zero next-value length (0x66) means success.
		 */
		int zwave_parseReply(byte[] pkt) {
			byte responseCode = 1;
			byte failedReason = 1;
			int value_len = 0;
			if (pkt[0] != (byte) 0xAB || pkt[1] != (byte) 0xCD)
				return -1;
			if (1 != pkt[6])
				return -2;
			if (254 != Utility.toUnsigned(pkt[5]))
				return -3;
			int length = Math.min((Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]), pkt.length);
			for (int i = 6; i < length && i + 3 < pkt.length; i += Utility.toUnsigned(pkt[i + 1]) + 2) {
				if (pkt[i] == (byte) 0x09) {
					responseCode = pkt[i + 2];
				} else if (pkt[i] == (byte) 0x0A) {
					failedReason = pkt[i + 2];
				} else if (pkt[i] == (byte) 0x66) {
					value_len = (Utility.toUnsigned(pkt[i + 2]) << 8) + Utility.toUnsigned(pkt[i + 3]);
					break;
				}
			}
			if (0 != value_len || 0 == responseCode)
				return 0;
			return failedReason;
		}
	}

	private class GetOtherSettingsSupportinfoTask extends
			AsyncTask<String, Void, byte[]> {
		boolean cancelled = false;

		@Override
		protected void onPreExecute() {
			try {
				if (custom_dialog != null && !custom_dialog.isShowing())
					custom_dialog.show();
			} catch (NullPointerException e) {
				Log.i("ZwaveSceneIfThenWhen", e.toString());
			} catch (IllegalArgumentException e) {
				Log.i("ZwaveSceneIfThenWhen", e.toString());
			} catch (WindowManager.BadTokenException e) {
				Log.i("ZwaveSceneIfThenWhen", e.toString());
			}
		}

		@Override
		protected byte[] doInBackground(String... camids) {
			final String CAMID = camids[0];

			DatagramSocket sock = null;
			byte rxMsg[] = null;
			try {

				try {
					sock = new DatagramSocket();
					sock.setSoTimeout(10*1000);

					ByteArrayList.list = new ArrayList<Byte>();
					ByteArrayList.list.add((byte) 0xAB);// 171
					ByteArrayList.list.add((byte) 0xCD);// 205
					ByteArrayList.list.add((byte) 0x00);// payload len
					ByteArrayList.list.add((byte) 0x00);
					ByteArrayList.list.add((byte) 1);// version
					ByteArrayList.list.add((byte) 0x58);// Message type
					ByteArrayList.list.add((byte) 1);
					ByteArrayList.list.add((byte) 1);
					ByteArrayList.list.add((byte) 1);

					ByteArrayList.add(2, CAMID);

					ByteArrayList.add(14,Admin_data[0]);
					ByteArrayList.add(15,Admin_data[1]);

					ByteArrayList.list.add((byte) 0xFE);

					int tx_length = ByteArrayList.list.size();
					ByteArrayList.list.set(3, (byte) (tx_length - 4));// exclude
																		// the
																		// first
																		// 4
																		// bytes

					byte[] txMsg = ByteArrayList.getByteArray();
					try {
						InetAddress addr = InetAddress.getByName("127.0.0.1");
						int get_port = 6037;
						DatagramPacket pkt = new DatagramPacket(txMsg,
								tx_length, addr, get_port);
						try {
							sock.send(pkt);
							byte[] buf = new byte[1514];
							DatagramPacket rxPkt = new DatagramPacket(buf,
									buf.length);
							sock.receive(rxPkt);
							rxMsg = rxPkt.getData();
						} catch (java.io.InterruptedIOException ie) {
							Log.i("ZwaveSceneIfThenWhen",
									"sock.receive timeout!!!");
							if (sock != null)
								sock.close();
							return null;
						} catch (IOException e) {
							Log.e("ZwaveSceneIfThenWhen",
									"IOException, ie = " + e.toString());
							if (sock != null)
								sock.close();
							return null;
						}
					} catch (UnknownHostException e) {
						Log.e("ZwaveSceneIfThenWhen",
								"UnknownHostException, uhe = " + e.toString());

						if (sock != null)
							sock.close();
						return null;
					}

				} catch (SocketException e) {
					Log.e("ZwaveSceneIfThenWhen",
							"SocketException = " + e.toString());
					return null;
				}
			} finally {
				if (sock != null)
					sock.close();
			}

			return rxMsg;
		}

		@Override
		protected void onPostExecute(byte[] rxMsg) {
			if (cancelled)
				return;

			int failedReason;

			if (rxMsg == null) {
				try {
					if (custom_dialog != null && custom_dialog.isShowing())
						custom_dialog.dismiss();
				} catch (NullPointerException e) {
					Log.i("ZwaveSceneIfThenWhen", e.toString());
				} catch (IllegalArgumentException e) {
					Log.i("ZwaveSceneIfThenWhen", e.toString());
				} catch (WindowManager.BadTokenException e) {
					Log.i("ZwaveSceneIfThenWhen", e.toString());
				}
				MsgDialog md = new com.cydenex.utility.MsgDialog(
						ZwaveSceneIfThenWhen.this, R.string.error,
						R.string.get_settings_failed, false, R.string.ok,
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});
				md.Show();
				return;
			}

			failedReason = parseReply(rxMsg);
			if (failedReason != 0) {
				int errId;
				switch (failedReason) {
				case 26:
					errId = R.string.usernameerror;
					break;
				case 4:
					errId = R.string.settings_updated_failed;
					break;

				case 5:
					errId = R.string.get_settings_failed;
					break;
				default:
					errId = R.string.getsettings_get_Other_settings_failed;
				}
				Log.e("ZwaveSceneIfThenWhen", "Faield reason = "
						+ failedReason + ". errId = " + errId);
				// Only reason 26 keeps the activity open, calling showDialog(Authentication_dialog).
				// Every other failure, including the negative parse results, finishes the activity
				// when OK is pressed.
				if (failedReason == 26) {
					MsgDialog md = new com.cydenex.utility.MsgDialog(
							ZwaveSceneIfThenWhen.this, R.string.error, errId,
							false, R.string.ok,
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									showDialog(Authentication_dialog);
								}
							});
					md.Show();
				} else {
					MsgDialog md = new com.cydenex.utility.MsgDialog(
							ZwaveSceneIfThenWhen.this, R.string.error, errId,
							false, R.string.ok,
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									finish();
								}
							});
					md.Show();
				}
			} else {
				cd.save_account = Admin_data[0];
				cd.save_password = Admin_data[1];
				send_zwave_cmd(25);
			}
		}

		int parseReply(byte[] rxMsg) {
			byte responseCode = 1;
			byte modelID = 0;
			byte failReason = 1;
			int i;

			if (rxMsg[0] != (byte) 0xAB || rxMsg[1] != (byte) 0xCD) {
				Log.e("ZwaveSceneIfThenWhen",
						String.format(
								"magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",
								rxMsg[0], rxMsg[1]));
				return -1;
			}

			if (1 != rxMsg[4]) {
				Log.e("ZwaveSceneIfThenWhen",
						String.format("message format version %d incorrect",
								rxMsg[4]));
				return -2;
			}

			int rep_op = Utility.toUnsigned(rxMsg[5]);
			if (89 != rep_op) {
				Log.e("ZwaveSceneIfThenWhen",
						String.format(
								"message type %d isn't GSS_MSG_GET_ALL_SUPPORTED_TYPES_REP(%d)",
								rxMsg[5], 89));
				return -3;
			}

			int payloadLen = (Utility.toUnsigned(rxMsg[2]) << 8)
					+ Utility.toUnsigned(rxMsg[3]);
			for (i = 6; i < payloadLen; i = i + 2 + Utility.toUnsigned(rxMsg[i + 1])) {
				switch (rxMsg[i]) {
				case 40:
					modelID = rxMsg[i + 2];
					break;
				case 10:
					failReason = rxMsg[i + 2];
					break;
				case 9:
					responseCode = rxMsg[i + 2];
					break;
				default:
					break;
				}
			}
			Log.d("ZwaveSceneIfThenWhen", "Parse done!");

			if (responseCode == 0) {
				Log.i("ZwaveSceneIfThenWhen", String.format(
						"Play success! modelID = %d", modelID));
				return 0;
			} else {
				Log.e("ZwaveSceneIfThenWhen", String.format(
						"admin responseCode = %d, failedReason = %d",
						responseCode, failReason));
				return failReason;
			}
		}
	}
}

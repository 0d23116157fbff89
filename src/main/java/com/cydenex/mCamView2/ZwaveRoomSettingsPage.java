/*
 * Shows one Z-Wave room for editing: its name, the camera and the temperature, humidity and
 * luminance nodes tied to it, and a list of its devices whose icons can be tapped to switch, dim
 * or set them. Each request is an int array placed in send_room_cmd_data, with a request flag in
 * req_type and its kind in send_zwave_type. zwave_binery_on_off sends it as one datagram to a
 * local service, and its onPostExecute switches on send_zwave_type to parse the reply and chain
 * the next request, such as 5 then 51 then create_UI, or a room change then 19 then create_UI. A
 * tap goes through SwitchButtonClickListener, which stores the device, icon, progress view and
 * entry index in shared fields, sends a command or opens a dialog, and starts a Button_parse
 * thread that polls do_parse, button_parse_done and thread_done and posts to handler_button to
 * redraw the icon or, after 20 seconds, to give up. While is_wait_progress_btn is set, the list
 * consumes touches and the click listener returns at once.
 */
package com.cydenex.mCamView2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cydenex.redux.client.BaseListActivity;
import com.cydenex.redux.client.IZwaveRoomSettingsPageWithRedux;
import com.cydenex.utility.ClearableEditText;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.ZWaveDevicesUpdateListener;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.ZwaveShareData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Pattern;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;
import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import com.cydenex.utility.StringUtils;
import java.util.regex.Matcher;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.os.Build;
import android.os.PowerManager;
import com.cydenex.utility.CameraTask.CamreaConnecttionTask;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import org.apache.http.util.EncodingUtils;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.WindowManager.BadTokenException;
import android.widget.EditText;
import android.content.SharedPreferences;
import java.io.Serializable;
import com.cydenex.utility.Utility;
import java.util.Arrays;
import com.cydenex.utility.AirControllPanel;
import com.cydenex.utility.MultiChannelPanel;
import android.os.AsyncTask;
import com.cydenex.utility.ByteArrayList;
import java.io.InterruptedIOException;
import java.net.SocketException;
import android.widget.BaseAdapter;
import com.cydenex.redux.client.ZwaveEventListWithRedux;

public class ZwaveRoomSettingsPage extends BaseListActivity implements AbsListView.OnScrollListener {
	private static final String _TAG = "ZwaveRoomSettingsPage";
	/**
	 * Set to 1 in onCreate and back to 0 when the screen publishes its data and leaves through the
	 * back paths or after a saved rename. It is static, so other classes can read it while this
	 * screen is open.
	 */
	public static int zwave_room_start=0;
	/**
	 * Dialog ids for showDialog and onCreateDialog. Time_Out is also the message code that the
	 * setAnim end listener sends to animatorHandler, so changing its value changes both uses.
	 */
	private static final int Time_Out=1;
	private static final int SETTING_FAILED_DIALOG=2;
	private static final int Authentication_dialog=3;
	private static final int ADD_ROOM_NAME=0;
	private static final int MODIFY_NODE_NAME_DIALOG=4;
	private static final int ADD_FAILED_DIALOG=5;
	private static final int REMOVE_FAILED_DIALOG=6;
	private static final int GETTING_FAILED_DIALOG=7;
	private static final int FORCE_TO_REMOVE_DEVICE_DIALOG = 9;
	private static final int ADD_NODE_TO_ROOM_DIALOG = 10;
	private static final int MOVE_NODE_TO_OTHER_ROOM_DIALOG=11;
	private static final int CHOOSE_MOVE_NODE_TO_OTHER_ROOM_DIALOG=12;
	private static final int REMOVE_NODE_DIALOG = 13;
	private static final int EDIT_ROOM_DIALOG = 14;
	private static final int SWITCH_MUTILEVEL_DIALOG=15;
	private static final int THERMOSTAT_TEMPERATURE_DIALOG=16;
	private static final int COLOR_ON_OFF_DIALOG = 17;
	private static final int OPERATION_FAILED = 18;
	private static final String UTF8 = "UTF-8";
	/**
	 * Limit on the encoded name length from StringUtils.encodeNamebyGSSc. A name of 24 or more
	 * encoded bytes is refused with MODIFY_NODE_NAME_DIALOG in both the rename path and the
	 * add-room path.
	 */
	private static final int ROOM_NAME_MAX_LENGTH = 24;
	/**
	 * Room name as last loaded, shown in the title and in every list row; create_UI refreshes it
	 * from the room data.
	 */
	String old_room_name;
	/**
	 * Text taken from the name box for a rename or a new room. Its encoded length also sizes the
	 * rename body and sets the offset where send_zwave_cmd case 21 appends the parameter block.
	 */
	String get_room_name;
	int get_room_name_len;
	int count_list=0;
	/**
	 * Id of the room on screen, taken from the room at now_position; it is written into the
	 * rename, parameter, add and remove bodies.
	 */
	int now_room_id=0;
	/**
	 * Account and password, copied into cd before each room request and sent as tags 14 and 15. An
	 * empty account makes several send paths open the authentication dialog instead of sending.
	 */
	String[] Admin_data = new String[2];
	/**
	 * Sent as tag 1 of every request built by zwave_binery_on_off.
	 */
	int[] channel_number = new int[]{0,0};
	/**
	 * onScroll removes the footer once the adapter holds at least this many rows.
	 */
	int total_count=3;
	int sw;
	int selete_position=-1;
	/**
	 * Written into slot 7 of ROOM_REMOVE_DATA by request 14.
	 */
	int selete_room_id;
	/**
	 * Number of rooms. The entry at room_count - 1 is handled separately: its name box, edit
	 * button and camera spinner are disabled, and the add dialog offers the devices listed in it.
	 */
	int room_count;
	int selete_count=0;
	int now_position=0;
	int lastItem;
	// Handles Scroll View
	int visibleItemCount;
	// State of List View
	int scrollState;
	/**
	 * Index of this room in the room list, read from the "position" extra. now_position holds the
	 * same value, and both index ZwaveRoomAllInfoDataArray.
	 */
	int position;
	/**
	 * Row the user tapped last before opening the device screen.
	 */
	int gotoSettingPosition;
	/**
	 * True while the TextWatcher is restoring the old text itself, so the change that the restore
	 * causes is skipped once.
	 */
	boolean resetText;

	/**
	 * Footer view taken from local_playback_more; hidden after create_UI and removed by onScroll.
	 */
	LinearLayout footerProgressBarLayout;
	TextView footerButton;
	
	/**
	 * Devices of this room in the order of the room's node ids. create_UI rebuilds it and also
	 * assigns it to zData_get, so a row position indexes both lists alike.
	 */
	ArrayList<ZwaveAllInfoData> data_array;
	//setting
	View view;
	Bundle bundle;
	//title
	TextView room_name_for_title;
	Typeface font;
	
	InputMethodManager imm;             //隐藏软键盘
	ClearableEditText room_name;
	Button set_room_btn;
	
	/**
	 * room_node_id_count first holds the room's node-id count. create_UI then resets it to the
	 * number of devices actually matched, and that value sizes the checkbox arrays of the remove
	 * and move dialogs.
	 */
	int first_node_count;
	int zwave_count;
	int zwave_sensor_count;
	int room_node_id_count;
	int device_all_count;
	boolean get_all_node_status=false;
	boolean is_setting = false;
	boolean switch_alarm = false;
	
	// Z-Wave command packets sent to the gateway
	int[] ADD_NODE_DATA = new int[]{0x00, 0xc8, 0x00, 0x04, 0x00, 0x00, 0x00, 0x01};
	/**
	 * Request templates share one layout: slots 0-1 hold a command code, slots 2-3 the number of
	 * ints that follow, then the body (4 ints here). They are instance arrays written in place by
	 * send_zwave_cmd, so a node or room id put into a slot stays there until the next write.
	 */
	int[] REMOVE_NODE_DATA = new int[]{0x00, 0xc9, 0x00, 0x04, 0x00, 0x00, 0x00, 0x01};
	int[] GET_TOTAL_NODES_DATA = new int[]{0x00, 0xcd, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
	int[] GET_NODES_INFO_DATA = new int[]{0x00, 0xce, 0x00, 0x04, 0x00, 0x00, 0x00, 0x01};
	//Get All node info
	int[] GET_ALL_NODES_INFO_DATA = new int[]{0x00, 0xcf, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
	int[] GET_SECOND_NODE_ALL_INFO = new int[]{0x00, 0xf0, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
	/**
	 * Two 8-int requests laid back to back in one body.
	 */
	int[] GET_ALL_NODES_INFO_DATA_new = new int[]{0x00, 0xcf, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00, 	0x00,0xcd, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
	int[] REMOVE_ALL_NODES_DATA = new int[]{0x00, 0xd0, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
	int[] GET_BATTERY_STATUS_DATA = new int[]{0x00, 0xca, 0x00, 0x04, 0x11, 0x02, 0x80, 0x02};
	int[] GET_SUPPORTED_BINARY_SENSORS_DATA = new int[]{0x00, 0xca, 0x00, 0x04, 0x06, 0x02, 0x30, 0x01};
	int[] GET_METER_DATA = new int[]{0x00, 0xca, 0x00, 0x04, 0x13, 0x02, 0x32, 0x01};
	int[] REMOVE_NODE_BY_NODE_ID = new int[]{0x00, 0xd2, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
	int[] ROOM_ADD_DATA = new int[]{0x00, 0xd4, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
	int[] ROOM_REMOVE_DATA = new int[]{0x00, 0xd5, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
	/**
	 * Nine ints, with the room id in slot 7 and the node id in slot 8; request 15 repeats this
	 * record once per selected node.
	 */
	int[] ROOM_ROOM_ADD_A_NODE_DATA = new int[]{0x00, 0xd6, 0x00, 0x05, 0x00, 0x00, 0x00, 0x01, 0x32};
	int[] ROOM_REMOVE_A_NODE_DATA = new int[]{0x00, 0xd7, 0x00, 0x05, 0x00, 0x00, 0x00, 0x01, 0x67};
	int[] ROOM_SET_NAME_DATA = new int[]{0x00, 0xd8, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
	int[] ROOM_GET_INFO_DATA = new int[]{0x00, 0xd9, 0x00, 0x04, 0x00, 0x00, 0x00, 0x01};
	int[] ROOM_GET_ALL_INFO_DATA = new int[]{0x00, 0xda, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
	int[] ROOM_TOTAL_ROOMS_DATA = new int[]{0x00, 0xdb, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
	/**
	 * Slot 7 takes the room id, slots 8-10 the three camera-id parts, and slots 11-13 the
	 * temperature, humidity and luminance node ids, as filled by request 21.
	 */
	int[] ROOM_SET_PARAMETERS = new int[]{0x00, 0xdc, 0x00, 0x0e, 0x00, 0x00, 0x00, 0x01, 5, 0x86, 3, 50, 50, 54, 0, 0, 0, 0};
	/**
	 * Body sent as tag 249. It usually points at a template or at a freshly built array. Request
	 * types 2, 13 and 17 send whatever it already holds, after their own edits.
	 */
	int[] send_room_cmd_data;
	/**
	 * set_node_data holds device commands from the six- and three-argument send_zwave_cmd.
	 * set_node_data1 to 3 hold the thermostat, fan and air-status parts that send_air_cmd 999
	 * joins.
	 */
	int[] set_node_data;
	int[] set_node_data1;
	int[] set_node_data2;
	int[] set_node_data3;
	/**
	 * Node targeted by forced removal, multi-channel commands, siren sends and the multi-level
	 * record rewrite in msgHandler.
	 */
	int set_cmd_node_id;
	int set_cmd_class;
	int send_cmd_status;
	int reset_set_cmd_node_id;
	
	/**
	 * Kind of the request in flight. onPostExecute switches on it to parse the reply, and the
	 * failure paths pick a dialog from it.
	 */
	int send_zwave_type;

	/**
	 * Fields of the last single-node reply, read by Parse_zwave_single_data; most are also copied
	 * into zd.
	 */
	int single_data_node_id;
	int single_data_generic;
	int single_data_specific;
	int single_data_node_name_have_data;
	String single_data_node_name;
	int single_data_basic;
	int single_data_security;
	int single_data_capability;
	int single_data_reserved;
	int single_data_num_cmds;
	int single_data_node_index;
	String single_support_device_name;
	int single_id = 0;
	
	/**
	 * Sent as tag 248; the first int is 1 for requests that change state and 0 for reads.
	 */
	int[] req_set_type = new int[]{0x01, 0x00, 0x00, 0x00, 0x00};
	int[] req_get_type = new int[]{0x00, 0x00, 0x00, 0x00, 0x00};

	/**
	 * Device record built by Parse_zwave_single_data from a single-node reply. handler_button and
	 * reSendCmd compare its entries with the tapped device's entries at the same index.
	 */
	ZwaveAllInfoData zd;
	/**
	 * Room data. After a request-19 reply it holds the whole parsed room list, with its first
	 * entry moved to the end.
	 */
	ZwaveRoomInfoData temp_rd;
	CameraData cd;
	
	/**
	 * Device list parsed from replies. create_UI replaces its array with this room's devices,
	 * while old_zData_get keeps the full list; after a request-5 reply the two are separate
	 * objects.
	 */
	ZwaveParseData zData_get;
	ZwaveRoomInfoData zRoomData_get;
	
	/**
	 * Spinner indexes: now_* follow the user's picks, and old_* are the selections that create_UI
	 * restores.
	 */
	int now_camera_position;
	int now_temp_position;
	int now_humi_position;
	int now_lumi_position;
	int old_camera_position;
	int old_temp_position;
	int old_humi_position;
	int old_lumi_position;
	/**
	 * False until a spinner's first onItemSelected call, which setSelection causes; only later
	 * calls reveal the save button. They are cleared before each rebuild so that the rebuild does
	 * not count as a user change.
	 */
	boolean is_first_cam;
	boolean is_first_temp;
	boolean is_first_hum;
	boolean is_first_lum;
	/**
	 * Per-entry support flags read by create_UI; each is 1 when an entry carries that sensor.
	 */
	int show_temperature_spinner = -1;
	int show_luminance_spinner = -1;
	int show_humidity_spinner = -1;
	/**
	 * Node ids of the room's temperature, humidity and luminance sources, sent in the parameter
	 * block. Each keeps its last value if the stored id is not among the candidates.
	 */
	int set_temp_node_value;
	int set_humi_node_value;
	int set_lumi_node_value;
	//spinner
	ArrayAdapter cam_name_adapter;
	// create a custom list adapter for a listView installed zwave device
	ListAdapter listAdapter = new ListAdapter();
	/**
	 * handler runs the delayed follow-up requests scheduled in onPostExecute, and the failure
	 * dialogs drop its pending callbacks. updateHandler receives device updates.
	 */
	Handler handler, updateHandler;
	// create a custom Progress dialog
	CustomProgressDialog custom_dialog;
	/**
	 * Loading dialog closed by animatorHandler.
	 */
	CustomProgressDialog load_dialog;
	/**
	 * Start time of the wait for a device answer. Button_parse35s reads this field, while
	 * Button_parse times itself with a local copy.
	 */
	Long systime;
	String tmp_str;
	// Dialog
	MsgDialog md;
	/**
	 * Parallel lists: index i of a position list is the spinner label, and index i of the matching
	 * value list is that node's id.
	 */
	List<String>temperature_position_list,luminance_position_list,humidity_position_list;
	List<Integer>temperature_value_list,luminance_value_list,humidity_value_list;
	//for spinner
	Spinner temp_spinner,lumi_spinner,humi_spinner;
	ArrayAdapter temp_adapter,lumi_adapter,humi_adapter;
	/**
	 * Set together with do_parse when a single-node reply has been parsed, which tells the poll
	 * thread that the answer arrived.
	 */
	boolean button_parse_done;
	/**
	 * Parallel lists of camera ids and camera names for cam_name_spinner, filled by
	 * get_camID_position.
	 */
	List<String>camID,camID_list;
	TextView temp_txt,lumi_txt,humi_txt;
	
	/**
	 * Process-wide store of room, device and camera data, shared with other screens.
	 */
	ZwaveShareData shareData = ZwaveShareData.instance();
	Spinner cam_name_spinner;
	int checked_position;
	
	/**
	 * Set when the user chooses to save on leaving. The request-19 reply then finishes the
	 * activity once the rooms reload, and a refused name clears the flag.
	 */
	boolean is_save_change_finish = false;
	int camera_array_count;
	
	ListView list;
	TextView edit_dialog_text;

	// node selection in the add, remove and move dialogs
	CheckBox[] add_node;
	CheckBox[] remove_node;
	CheckBox[] move_node;
	RadioButton[] choose_move_node;
	/**
	 * Lists parallel to the checkbox arrays: checkbox c belongs to entry c of the id and name
	 * lists.
	 */
	List<Integer> add_node_id_list;
	List<String> add_node_name_list;
	List<Integer> remove_node_id_list;
	List<String> remove_node_name_list;
	List<Integer> move_room_id_list;
	List<String> move_room_name_list;
	/**
	 * Node ids picked in the add, remove or move dialog; requests 15 and 16 read them.
	 */
	List<Integer> set_add_remove_move_node_id_list;
	List<Integer> set_move_room_id_list;
	/**
	 * Room picked in the choose dialog; request 15 moves the picked nodes there.
	 */
	int choose_move_room_id;
	LinearLayout scroll_add_view;
	LinearLayout scroll_remove_view;
	LinearLayout scroll_move_view;
	LinearLayout scroll_choose_room_move_view;

	// pattern used to validate node names
	String reg = "^([a-z]|[A-Z]|[0-9]|[\u2e80-\u9fff]){3,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
	/**
	 * Used by the TextWatcher in send_room_name, and only when two or more characters arrive at
	 * once.
	 */
	Pattern pattern_for_nodeName = Pattern.compile(reg);
	/**
	 * Selection end recorded just before a text change, so the inserted part can be cut out for
	 * matching.
	 */
	int cursorPos = 0;

	public IZwaveRoomSettingsPageWithRedux iZwaveRoomSettingsPageWithRedux;
	/**
	 * Started by startUpdateHandler and closed by onStop or stopConnection.
	 */
	ZWaveDevicesUpdateListener devicesUpdateListener;
	
	/**
	 * Retry state for curtain commands: resend_cmd_times counts retries, and resend_cmd_Max_times
	 * is set on each tap. resend_cmd_data_position is the tapped entry's index in cmd_Status_list,
	 * also used for rollback and redraw.
	 */
	int resend_cmd_times = 0;
	int resend_cmd_Max_times = 0;
	int resend_cmd_data_position = 0;
	/**
	 * Posts the delayed resend; onStop removes its callbacks when the screen turns off.
	 */
	Handler resend_cmd_handler = null;
	ObjectAnimator fadeInOutDevice, scaleXDevice, scaleYDevice;
	int[] req_type;
	/**
	 * Tapped entry kept for retries. The click listener sets it only for curtain entries and
	 * clears it otherwise, so reSendCmd does nothing for other kinds.
	 */
	ZwaveAllInfoData.CmdStatus resend_cmd_data = null;
	/**
	 * Entry that the open level, colour, set-point or siren dialog acts on.
	 */
	ZwaveAllInfoData.CmdStatus cmd_data_for_muti_switch;
	ZwaveAllInfoData.CmdStatus reset_cmd_data_for_muti_switch;
	Timer UI_T = new Timer();
	/**
	 * Progress view of the row whose dialog is open. It is set to null when the level dialog ends
	 * without sending, which keeps the later Button_parse start from running.
	 */
	ImageView muti_switch_porgressBtnButton = null;
	/**
	 * Level from 0 to 99 sent by dimmers and curtains, where 99 stands for a full seek bar of 100.
	 * The siren paths reuse it for a sound number from 1 to 6.
	 */
	int muti_switch_value = 0;
	boolean muti_switch_power_on = false;
	boolean[] multi_status;
	/**
	 * Seek bar of the last level dialog built; handler_button resets it to muti_switch_value after
	 * a redraw.
	 */
	SeekBar switch_seek_bar;
	/**
	 * True when the level dialog serves a curtain, which inverts the bar and rounds it to tens.
	 */
	boolean isDialogForCurtain;

	/**
	 * thermostatSetpointValue is the accepted entry, 19 to 28. thermostat_scale is 0 when the
	 * entry's unit is "°C" and 1 otherwise.
	 */
	int thermostatSetpointValue;
	int thermostat_scale;
	/**
	 * Values picked in the air-control panel, copied into the device after request 999 succeeds.
	 */
	int currentNewAirStatus;
	int currentNewFanPower;
	int currentNewSetTemperature;

	/**
	 * Mode of THERMOSTAT_TEMPERATURE_DIALOG: 0 for a set point, 1 or 2 for the two siren variants.
	 */
	int isSiren = 0;

	private Dialog moveDeviceDialog;
	/**
	 * On state per node id for colour lights, recorded while drawing rows and updated by the
	 * colour dialog.
	 */
	private HashMap<Integer, Boolean> color_on_off_status = new HashMap<Integer, Boolean>();
	ToggleButton select_switch_change = null;
	ColorPicker colorPicker;
	boolean colorPicker_power_on = false;
	
	
	/**
	 * Receives Time_Out when setAnim ends. It closes the loading dialog, frees the list, stops the
	 * poll loop and redraws the rows.
	 */
	private Handler animatorHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case Time_Out:
				if (load_dialog.isShowing()) {
					load_dialog.dismiss();
				}
				scaleXDevice.removeAllListeners();	
				is_wait_progress_btn = false;	
				thread_done = true;
				listAdapter.notifyDataSetChanged();
				break;
			}
		}
	};
	
	/**
	 * Full device list. The back paths publish it to shareData, and the add dialog reads nodes
	 * from it.
	 */
	ZwaveParseData old_zData_get = null;
	/**
	 * Push event lists per node id, taken from shareData.nodeID_map under the camera id;
	 * SetZwavePushSettingstatusTask encodes them.
	 */
	public Map<String, LinkedList<ZwaveEventObject> > cmd_map ;
	public LinkedList<ZwaveEventObject> push_event_list;
	/**
	 * Per-room alarm state, loaded under the camera id plus "room", and the node ids left out of
	 * push events.
	 */
	Map<String, Integer[]> powerAlarmState_map = null;
	Map<String, String> disable_nodeID_map = null;
	/**
	 * Push status byte from the push reply, also copied into cd.
	 */
	int push_resend_status;
	public byte[] single_Parameters;
	public int single_cmd;
	public int single_cmd_class;
	char num_event=0;
	
	public int single_Parameters_single;
	public int single_cmdLen;
	/**
	 * Set when a command waited for login. After login succeeds, the stored body is sent again
	 * instead of reloading the device list.
	 */
	boolean is_reSend_cmd = false;
	/**
	 * True while a device answer is awaited. The list's touch listener returns it, so touches are
	 * consumed, and the click listener ignores taps.
	 */
	boolean is_wait_progress_btn = false;
	/**
	 * Index of the tapped entry, read by handler_button.
	 */
	int currentCmdDataPositon = 0;
	
	/**
	 * Device, icon button and progress view of the last tap, shared by the send, reply and redraw
	 * paths.
	 */
	ZwaveAllInfoData currentZwaveAllInfoData = null;
	ZwaveAllInfoData currentMultiAllInfoData= null;
	ImageView currentProgressBtn = null;
	Button currentListView = null;
	
	/**
	 * Runs the alpha and Y-scale animators of the progress pulse; its end listener posts Time_Out.
	 */
	AnimatorSet setAnim = new AnimatorSet();
	/**
	 * When true, the poll loops of Button_parse and Button_parse35s end.
	 */
	boolean thread_done = false;
	/**
	 * State of the tapped entry before a switch command, written back if the send gets no reply.
	 */
	int failed_original_data_value = 0;
	/**
	 * Set by Parse_zwave_single_data when a node record was read; the poll loop reacts to it.
	 */
	boolean do_parse = false;

	/**
     * Capability flags use 1 for set and -1 for not set; parseGenericType resets them all on each
     * call.
     */
	// supported device type flags, -1 when not supported
	int support_satellite_receiver = -1;
	int support_door_bell = -1;
	int support_display_device = -1;
	int support_door_lock = -1;
	//All Remote type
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
	int support_panic = -1;
	int support_multichannal_switch = -1;
	int support_power_meter = -1;
	
	/**
	 * True from a tap until the reply is handled; while it or is_wait_progress_btn is set, the
	 * pulse keeps running.
	 */
	boolean is_click_button = false;

	
	void showToast(CharSequence message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}	

	// Updates the tapped control's look once a status change has been parsed.
    private Handler handler_button = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		
    		// Case 0 comes from Button_parse after a single-node read-back needed no retry, and
    		// redraws door locks and curtains from zd. Case 1 comes on a timeout, a failed send,
    		// an acknowledged command, or a read-back with no retry due, and redraws from the
    		// stored entry.
    		switch(msg.what) {
    		case 0:
    			{	    			    				
	    			// Takes the fresh entry from zd at the tapped index, which assumes the
	    			// read-back lists entries in the same order as the stored device.
	    			ZwaveAllInfoData.CmdStatus cmdStatus = zd.cmd_Status_list.get(currentCmdDataPositon);
	    			if (1 == cmdStatus.support_door_lock) {
	    				if (cmdStatus.cmd_on_off_status == 0) {
	    					currentListView.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_door_open_scene_list));
	    				} else {
	    					currentListView.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_door_close_scene_list));
	    				}
	    				
	    				// Copying the state and parameters keeps the row's later redraws on the
	    				// read-back values.
	    				currentZwaveAllInfoData.cmd_Status_list.get(currentCmdDataPositon).cmd_on_off_status = cmdStatus.cmd_on_off_status;
	    				currentZwaveAllInfoData.cmd_Status_list.get(currentCmdDataPositon).parameters = cmdStatus.parameters;
	    				if(switch_seek_bar != null)
	    					switch_seek_bar.setProgress(muti_switch_value);
	    				
	    			} else if (1 == cmdStatus.support_curtain) {
	    				// A read-back for another node leaves the row unchanged and only ends the
	    				// wait.
	    				if (currentZwaveAllInfoData.node_id != zd.node_id) {
	    					is_wait_progress_btn = false;
							thread_done = false;
							do_parse = false;
							button_parse_done = false;
							
	    					break;
	    				}	    				
	    				if (cmdStatus.cmd_on_off_status == 0) {
	    					currentListView.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_curtain_off_info));
	    				} else {
	    					currentListView.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_curtain_on_info));
	    				}	    				

	    				currentZwaveAllInfoData.cmd_Status_list.get(currentCmdDataPositon).cmd_on_off_status = cmdStatus.cmd_on_off_status;
	    				currentZwaveAllInfoData.cmd_Status_list.get(currentCmdDataPositon).parameters = cmdStatus.parameters;
	    				if(switch_seek_bar != null)
	    					switch_seek_bar.setProgress(muti_switch_value);
	    			}
	    						    			
	    			// Clearing these flags ends the wait, so list touches and taps are accepted
	    			// again.
	    			is_wait_progress_btn = false;
					thread_done = false;
					do_parse = false;
					button_parse_done = false;
    			}
    			break;

    		case 1:
    			{
    				// Stored entry of the tapped device. On success onPostExecute has already
    				// written the sent state into it; on failure the earlier state was restored.
    				ZwaveAllInfoData.CmdStatus oldCmdData = currentZwaveAllInfoData.cmd_Status_list.get(currentCmdDataPositon);
    					
    					if (1 == oldCmdData.support_colorful)
						{	
							if (currentZwaveAllInfoData.colorful_power_on_off_status > 0) {
				    			currentListView.setBackgroundResource(R.drawable.zwave_colorful_info);
				    		} else {
				    			currentListView.setBackgroundResource(R.drawable.zwave_colorful_info_off);
				    		}
							
							if (select_switch_change != null) {
								
								if (colorPicker_power_on == true) {
									select_switch_change.setChecked(true);
								} else {
									select_switch_change.setChecked(false);
								}
							}
							
						} 
    					
    					
    					if ( 1 == oldCmdData.support_door_lock) {
		    				if (oldCmdData.cmd_on_off_status == 0) {
		    					currentListView.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_door_open_scene_list));
		    				} else {
		    					currentListView.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_door_close_scene_list));
		    				}	    				
		    			} else if (1 == oldCmdData.support_switch || 1 == oldCmdData.support_multilevel_switch || 1 == oldCmdData.support_multichannal_switch) {
		    				
			    			// Wall-switch icon for devices of another type that are not
			    			// multi-channel, and for entries with power management.
			    			if ((currentZwaveAllInfoData.support_other_type > 0 && -1 == oldCmdData.support_multichannal_switch ) || (oldCmdData.support_power_management  > 0)) {	    				
			    				if (oldCmdData.cmd_on_off_status  > 0) {
			    	    			
			    	    			currentListView.setBackgroundResource(R.drawable.zwave_wall_on_scene_list);			    	    			
			    	    		} else {
			    	    			currentListView.setBackgroundResource(R.drawable.zwave_wall_off_scene_list);
			    	    		}			    					    				    				
			    			} else if (oldCmdData.support_buzzer > 0) {
			    				Log.e("Robin", "old buzzer!!!");
			    			} else if (oldCmdData.support_multilevel_switch > 0) {
			    				    				
			    				if (oldCmdData.cmd_on_off_status > 0) {	    					
			    					currentListView.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_dimmer_info_on));	    					
			    				} else {
			    					currentListView.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_dimmer_info_off));
			    				}				    					
			    				
			    				SpannableString s1;
			    				// Level 99 is the top level and is shown as 100 percent.
			    				if (oldCmdData.cmd_on_off_status == 99) {
			    					 s1 = new SpannableString(String.format("%d", 100));
			    				} else {
			    					 s1 = new SpannableString(String.format("%d", oldCmdData.cmd_on_off_status));
			    				}				    				
			    				
					    		SpannableString s2 = new SpannableString("%");
					    		
					    		// The text sits bottom right with the percent sign at half size,
					    		// matching infolist_icon_select.
					    		currentListView.setPadding(0, 0, 5, 10);
					    		currentListView.setGravity(Gravity.BOTTOM|Gravity.RIGHT);				    			

					    		s1.setSpan(new RelativeSizeSpan(1f), 0, s1.length(), 0);
								s2.setSpan(new RelativeSizeSpan(0.5f), 0, s2.length(), 0);
								currentListView.setText(TextUtils.concat(s1, Html.fromHtml("<font face=\"arial\">" + s2)));				    					
								currentListView.setTextColor(getResources().getColor(R.color.dimmer_text));
								
			    			} else if (oldCmdData.support_multichannal_switch > 0) {
			    				// Uses the device that msgHandler saved when the panel sent, and
			    				// lights the icon when any channel is on. When isMulti is at least
			    				// isMultiLevel, the on/off flags count, else the levels do; for
			    				// example isMulti 2 with flags false, true lights the icon.
			    				currentZwaveAllInfoData = currentMultiAllInfoData;
			    				boolean poweron = false;
			    				
			    				if (currentZwaveAllInfoData.isMulti >= currentZwaveAllInfoData.isMultiLevel){
			    					for (int i = 0; i < currentZwaveAllInfoData.isMulti; i++) {
		    							if (currentZwaveAllInfoData.multi_status[i]) {
		    								poweron = true;
		    								break;	
		    							}
		    						}			    										
			    				} else {
			    					for (int i = 0; i < currentZwaveAllInfoData.isMultiLevel; i++) {
		    							if (currentZwaveAllInfoData.multi_level_status[i] > 0) {
		    								poweron = true;
		    								break;	
		    							}
		    						}
			    				}
			    				
			    				if (poweron) {
		    						currentListView.setBackgroundResource(R.drawable.zwave_wall_on_scene_list);
		    					} else {
		    						currentListView.setBackgroundResource(R.drawable.zwave_wall_off_scene_list);
		    					}				    				
							} else if (oldCmdData.support_wall_switch > 0) {
			    												
				    			// A value of 0 draws the valve closed, anything else draws it
				    			// open.
				    			if (oldCmdData.cmd_on_off_status == 0) {
				    				currentListView.setBackgroundDrawable(getResources().getDrawable(R.drawable.water_valve_off));				    								    								    			
				    			} else {
				    				currentListView.setBackgroundDrawable(getResources().getDrawable(R.drawable.water_valve_on));	
				    			} 
			    			}
		    				
		    				// Brings an open level bar in line with the last sent value.
		    				if (switch_seek_bar != null)
		    				{		    					
		    					switch_seek_bar.setProgress(muti_switch_value);			    														
		    				}				        						
		    			}    			
					
					// Unlike case 0, this case also clears is_click_button, which lets the pulse's
					// repeat listener cancel the animation.
					is_wait_progress_btn = false;
					is_click_button = false;	
					thread_done = false;
					do_parse = false;
					button_parse_done = false;
    			}
    			break;
    		}
    		
    	}
    };
    
    // Sends the switch command picked by msg.what and starts watching for the device's answer.
    private Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
									
			// The poll thread is created here but started only at the end, and only for sends.
			is_wait_progress_btn = true;			
			Button_parse parseThread = new Button_parse();
			is_click_button = true;
			
			// Saves the device so handler_button case 1 can redraw the multi-channel row even
			// after another tap changes currentZwaveAllInfoData.
			currentMultiAllInfoData = currentZwaveAllInfoData;
			switch (msg.what) {
			// Codes 0 and 5 close the panel without sending, so the progress view is hidden and
			// the wait ends.
			case 0:
			case 5:
			{
				currentProgressBtn.setVisibility(View.GONE);	
				is_wait_progress_btn = false;
				thread_done = false;
				do_parse = false;
				button_parse_done = false;
			}
				break;
				
			case 1:
				// Command 0x20, which is case 32 of the three-argument send_zwave_cmd, sends an on
				// record with arg1 and an off record with arg2 as the channel values.
				send_zwave_cmd(0x20, msg.arg1, msg.arg2); 
				break;
				
			case 2:
			{
				// arg2 of 1 turns on, and 0 turns off, the channels in arg1 through cases 30 and
				// 31. An arg1 of -1 means there is nothing to send, so the wait ends.
				if (msg.arg2 == 1 && msg.arg1 != -1) 
					send_zwave_cmd(0x1e, msg.arg1, 0);					
				else if (msg.arg2 == 0 && msg.arg1 != -1) 
					send_zwave_cmd(0x1f, msg.arg1, 0);
				else {
					currentProgressBtn.setVisibility(View.GONE);	
					is_wait_progress_btn = false;
					thread_done = false;
					do_parse = false;
					button_parse_done = false;
				}				
			}
				break;
				
			case 3:
				send_zwave_cmd(0x1e, msg.arg1, 0);  
				break;
				
			case 4:
				send_zwave_cmd(0x1f, msg.arg1, 0);  
				break;	
				
			// Code 6 sends levels. The bundle's "multiLevel" array holds arg1 records of 13 ints,
			// and the node id goes into slot 4 of each, for example slots 4 and 17 when arg1 is 2.
			// Type 0x21 is 33, which onPostExecute treats as a device command without changing
			// stored state.
			case 6:
				{
					int dif;	
					Bundle sendData = msg.getData();	
					
					send_room_cmd_data = sendData.getIntArray("multiLevel");
					// each entry is 13 ints long; slot 4 holds the node id
					for(dif = 0 ; dif < msg.arg1 ; dif++)
					{							
						send_room_cmd_data[4 + (dif * 13)] = set_cmd_node_id;
					}
					req_type = req_set_type;
					send_zwave_type = 0x21; 
					new zwave_binery_on_off().execute(cd.camId); 				
				}			
				break;
			}
			
			// Shows progress and starts the poll thread for every code that sent something, that
			// is all but 0 and 5.
			if (muti_switch_porgressBtnButton != null && msg.what != 5 && msg.what != 0)
			{					
				muti_switch_porgressBtnButton.setVisibility(View.VISIBLE);	
				systime = System.currentTimeMillis();
				is_wait_progress_btn = true;
				is_click_button = true;
				parseThread.start();					
			}
		}
	};
		
	/**
	 * Receives the air-control panel's choice, animates the tapped progress view and sends the
	 * choice. It records the new values for onPostExecute and starts the 20-second poll.
	 */
	private Handler airHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
					
			int newSetTemperature = msg.getData().getInt("newSetTemperature", 0);
			int newAirStatus = msg.getData().getInt("newAirStatus", 0);
			int newFanPower = msg.getData().getInt("newFanPower", 0);
			ZwaveAllInfoData zwaveData = (ZwaveAllInfoData) msg.getData().getSerializable("zwaveData");
					
			// A non-zero status plays the growing pulse, a zero status the shrinking one.
			if (newAirStatus != 0) { 				
				setFadeOutAnim(currentProgressBtn);
			} else {
				setFadeInAnim(currentProgressBtn);
			}
			
			// The first three calls only fill set_node_data1, set_node_data3 and set_node_data2.
			// The fourth, 0x3e7 which is 999, joins them and sends, so it must come last.
			send_air_cmd(0x6f, zwaveData.node_id, newSetTemperature);
			send_air_cmd(0xde, zwaveData.node_id, newAirStatus);
			send_air_cmd(0x14d, zwaveData.node_id, newFanPower);
			send_air_cmd(0x3e7, zwaveData.node_id, 0);
			
			currentNewSetTemperature = newSetTemperature;		
			currentNewAirStatus = newAirStatus;		
			currentNewFanPower = newFanPower;	
			
			// The poll thread is what lets a missing answer end the wait after 20 seconds.
			systime = System.currentTimeMillis();
			is_wait_progress_btn = true;
			is_click_button = true;
			Button_parse parseThread = new Button_parse();
			parseThread.start();
		}
	};
	
	/**
	 * Loads room and device data from ZwaveShareData, wires up the controls and starts a full
	 * device read. The reply chain of requests 5 and 51 then draws the list through create_UI.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		font = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		setTheme(android.R.style.Theme_Light_NoTitleBar);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zwave_room_settings_view);
		Typeface mFont   = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf"); 
		ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
		shareData.setFont(root, mFont);
		custom_dialog = CustomProgressDialog.createDialog(this);
		load_dialog = CustomProgressDialog.createLoadingDialog(this);
		load_dialog.setCancelable(false);
		ControlProcess.getInstance().addActivity(this);
		// Installs the app's crash handler unless SplashScreen turns it off.
		if (!SplashScreen.disable_chash_handle)
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		zwave_room_start = 1;
		// The intent must carry the "position" extra; without extras the lines below fail.
		bundle = getIntent().getExtras();
		cd = NewHomeMainPage.cd;
		temp_rd = shareData.roomData;
		room_count = temp_rd.ZwaveRoomAllInfoDataArray.size();
		zRoomData_get = temp_rd;
		zData_get = shareData.deviceData;
		old_zData_get = zData_get;
		position = bundle.getInt("position");
		now_position = position;
		// Room id of the shown room, used by the room requests.
		now_room_id = temp_rd.ZwaveRoomAllInfoDataArray.get(now_position).room_id;
		Admin_data[0] = cd.save_account;
		Admin_data[1] = cd.save_password;
		camera_array_count = shareData.camDataArrayList.size();
		get_camID_position();
		// Without a saved account, the login dialog opens. Its OK runs
		// GetOtherSettingsSupportinfoTask, which loads the devices again on success.
		if (Admin_data[0] == null || Admin_data[0].equals("")) {
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
					InputMethodManager.HIDE_IMPLICIT_ONLY);
			showDialog(Authentication_dialog);
		}
		// Footer view with a progress bar, added below the list.
		view = LayoutInflater.from(this).inflate(R.layout.local_playback_more, null);
		setBackButton();		
		setEditButton();
		InputMethodManager mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		room_name_for_title = (TextView) findViewById(R.id.room_name);
		room_name_for_title.setTypeface(font);
		temp_txt = (TextView) findViewById(R.id.temp_txt);
		humi_txt = (TextView) findViewById(R.id.humi_txt);
		lumi_txt = (TextView) findViewById(R.id.lumi_txt);
		temp_txt.setTypeface(font);
		humi_txt.setTypeface(font);
		lumi_txt.setTypeface(font);
		// Title and name box start from the stored room name.
		old_room_name = temp_rd.ZwaveRoomAllInfoDataArray.get(position).room_name;
    	room_name_for_title.setText(old_room_name);
		room_name = (ClearableEditText) findViewById(R.id.room_name_et);
		room_name.setText(temp_rd.ZwaveRoomAllInfoDataArray.get(position).room_name);
    	// The last room's name box is disabled, as are its edit button and camera spinner.
    	if (room_count - 1 == position) {
    	    	room_name.setEnabled(false);
    	}
    	mgr.hideSoftInputFromWindow(room_name.getWindowToken(), 0);
        // Touching the name box reveals the save button; the touch still reaches the box because
        // the listener returns false.
        room_name.editText.setOnTouchListener(new View.OnTouchListener() {      
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				    set_room_btn.setVisibility(View.VISIBLE);
					return false;
			}
        });
        
        cam_name_spinner = (Spinner) findViewById(R.id.cam_name_spinner);
        temp_spinner = (Spinner) findViewById(R.id.temp_spinner);
        humi_spinner = (Spinner) findViewById(R.id.humi_spinner);
        lumi_spinner = (Spinner) findViewById(R.id.lumi_spinner);
        set_room_btn = (Button)findViewById(R.id.zwave_ok_settings);
        set_room_btn.setTypeface(font);
        set_room_btn.setVisibility(View.INVISIBLE);
        set_room_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				send_room_name();
			}
		});
		footerProgressBarLayout = (LinearLayout) view
				.findViewById(R.id.linearlayout);
		footerProgressBarLayout.setVisibility(View.INVISIBLE);
		list = getListView();
		list.addFooterView(view);
		list.setAdapter(listAdapter);
	      // Returning is_wait_progress_btn consumes every touch on the list while a command waits.
	      list.setOnTouchListener(new View.OnTouchListener() {
	            @Override
	            public boolean onTouch(View view, MotionEvent motionEvent) {
	                return is_wait_progress_btn;
	            }
	        }); 
		list.setOnScrollListener(this);
		// Cleared here and set by requests 15 and 16; onDestroy then resends the push settings.
		ZwaveInfoList.is_change_settings = false;
		if (room_count - 1 == position) {     
			cam_name_spinner.setEnabled(false);
	    } 
	   // Request 5 reads all nodes. Its reply sends 51, and that reply builds the list.
	   send_zwave_cmd(5, 0, 0, 0, 0, 0, 0, 0, 0 , 0);
		setAnim.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				Log.e("Eric", "onStart");
				
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				Log.e("Eric", "onEnd");
				// The set repeats forever, so it ends only when the X-scale repeat listener
				// cancels it. Cancelling an AnimatorSet also reports its end, which posts Time_Out
				// and stops the X-scale animator too.
				animatorHandler.sendEmptyMessage(Time_Out);
				
				if ( scaleXDevice.isRunning()) {
					scaleXDevice.cancel();
				}
			}
			

			@Override
			public void onAnimationCancel(Animator animation) {
				Log.e("Eric", "onCancel");
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				Log.e("Eric", "onRepeat");
			}
		});
          
	}

	/**
	 * Hides the edit button for the last room; otherwise the button opens EDIT_ROOM_DIALOG.
	 */
	private void setEditButton() {
        Button edit_btn = (Button) findViewById(R.id.room_edit_bt);
    	if (room_count - 1 == position)
        {
        	edit_btn.setVisibility(View.INVISIBLE);
        	edit_btn.setClickable(false);
        }
    	else
    	{            
			edit_btn.setSelected(true);
			edit_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialog(EDIT_ROOM_DIALOG);
				}
			});
    	}
	}

	/**
	 * Back button: publishes the room data and the full device list and sets RESULT_OK with the
	 * camera data. It asks whether to save when the visible save button shows pending edits.
	 */
	private void setBackButton() {
		Button cancel_btn = (Button)findViewById(R.id.zwave_back);
		cancel_btn.setSelected(true);
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bundle = new Bundle();				
				shareData.roomData = zRoomData_get;
				bundle.putSerializable("CameraData", cd);
				Intent zw_intent = new Intent();
				zw_intent.putExtras(bundle);
				setResult(RESULT_OK, zw_intent);
				zwave_room_start = 0;
				Log.e("ZwaveRoomSettingsPage", " cancal btn, old_zData_get.ZwaveAllInfoDataArray.size() = " + old_zData_get.ZwaveAllInfoDataArray.size());
				shareData.deviceData = old_zData_get;
				if (set_room_btn.getVisibility() == View.VISIBLE) {
					new AlertDialogiOSLike(ZwaveRoomSettingsPage.this)
	                    .setMessage(R.string.do_you_want_save)
	                    .setPositiveButton(R.string.yes,
	                            new DialogInterface.OnClickListener() {
	                                public void onClick(DialogInterface dialog,
	                                        int whichButton) {
	                                	// Tells the request-19 reply to finish the screen after
	                                	// the save round trip.
	                                	is_save_change_finish = true;
	                                    send_room_name();
	                                }
	                            })
	                    .setNegativeButton(R.string.no,
	                            new DialogInterface.OnClickListener() {
	                                public void onClick(DialogInterface dialog,
	                                        int whichButton) {
	                                	finish();
	                                }
	                            }).setCancelable(false).create().show();
				} else {
					finish();
				}
			}
		});
	}
	
	/**
	 * Saves the name box and the spinner choices. It refuses a name another room already uses, a
	 * blank name, and encoded lengths of 1 or of 24 and more. It then builds a rename body with
	 * room for an 18-int parameter block and lets send_room_parameters append that block and send
	 * both in one request.
	 */
	public void send_room_name() {
		// Reverts pasted text: when two or more characters arrive at once, the text from the old
		// cursor to the end must match pattern_for_nodeName, or the old text is restored.
		TextWatcher watcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!resetText) {
				    int str_len = s.toString().length();
				    // For example, old text "Room" with the cursor at 4 and new text "Room 12"
				    // give a length difference of 3, so " 12" is matched.
				    if ((str_len - tmp_str.length()) >= 2) {
					    String input = s.toString().substring(cursorPos,str_len);
					    Matcher matcher = pattern_for_nodeName.matcher(input);
					    boolean isMatch = matcher.matches();
					    if (!isMatch) {
						  resetText =true;
						  room_name.setText(tmp_str);
						  room_name.invalidate();
					    }
					}
				} else {
					resetText = false;
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// The text and cursor are recorded before each change, except during a restore.
				if (!resetText) {
				   cursorPos = room_name.getSelectionEnd();
                   tmp_str = s.toString();
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		// The watcher guards later edits; the name read next is what the box holds now.
		room_name.addTextChangedListener(watcher);
		get_room_name = room_name.getText().toString();
		get_room_name.replace(" ", "");
		// Length in encoded bytes, not in characters.
		get_room_name_len = StringUtils.encodeNamebyGSSc(get_room_name).length;
		Log.i("ZwaveRoomSettingsPage", "get_room_name = " + get_room_name + " len = " + get_room_name_len);
		boolean isResetRoomName = false;
		// The name is compared, ignoring case, with every other room; this room is skipped.
		for (int i = 0 ; i < zRoomData_get.ZwaveRoomAllInfoDataArray.size(); i++) {
			if (position != i) {
				if (get_room_name.equalsIgnoreCase(zRoomData_get.ZwaveRoomAllInfoDataArray.get(i).room_name)) {
					isResetRoomName = true;
					break;
				}
			}
		}
		if (isResetRoomName) {
			new AlertDialogiOSLike(ZwaveRoomSettingsPage.this)
			.setTitle(R.string.room_name_can_not_be_the_same)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					is_save_change_finish = false;
				}
			}).show();
		} else {
			// A refused name also clears is_save_change_finish, so leaving is not completed.
			if (1 == get_room_name_len || get_room_name.equalsIgnoreCase("") || get_room_name.trim().equalsIgnoreCase("")) {
				new AlertDialogiOSLike(ZwaveRoomSettingsPage.this)
				.setTitle(R.string.setting_sensor_value_not_null_for_zwave_name)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						is_save_change_finish = false;
					}
				}).show();
				return;
			} else if (ROOM_NAME_MAX_LENGTH <= get_room_name_len) {
				is_save_change_finish = false;
				showDialog(MODIFY_NODE_NAME_DIALOG);			
			} else {
				// Layout: slots 0-7 hold the rename header, slots from 8 the encoded name, and the
				// last 18 slots the parameter block. A 3-byte name gives 29 ints, with 7 in slot
				// 3, the name in slots 8-10 and the block in slots 11-28.
				send_room_cmd_data = new int[get_room_name_len+8+18];
				send_room_cmd_data[0] = 0;
				send_room_cmd_data[1] = 216;
				send_room_cmd_data[2] = 0;
				send_room_cmd_data[3] = get_room_name_len + 4;
				send_room_cmd_data[4] = 0;
				send_room_cmd_data[5] = 0;
				send_room_cmd_data[6] = 0;
				send_room_cmd_data[7] = now_room_id;
				int string_temp_value = 0;
				byte[] string_temp = StringUtils.encodeNamebyGSSc(get_room_name);
				for (int cmd_position = 8; cmd_position < (get_room_name_len+8) ;cmd_position++, string_temp_value++ ) {
					 send_room_cmd_data[cmd_position] = string_temp[string_temp_value];
				}
				// The save button hides and the first-selection flags clear, so the rebuild after
				// the save does not reveal the button again.
				set_room_btn.setVisibility(View.INVISIBLE);
				is_first_hum = false;
				is_first_lum = false;
				is_first_temp = false;
				is_first_cam = false;
				send_room_parameters();
			}
		}
	}
	
	/**
	 * Splits the room's camera id into three 3-digit groups, subtracts 1 from each and sends
	 * request 21, which appends the parameter block to the rename body. For "002010100" the parts
	 * are 1, 9 and 99. The id must have nine digits, and a selection of nine zeros uses cd's camId
	 * instead.
	 */
	public void send_room_parameters() {
		String camid_string;
		if (camID.get(now_camera_position).equals("000000000")) {
			camid_string = cd.camId;
		} else {
		  camid_string = camID.get(now_camera_position);
		}
		int camId_0 = Integer.valueOf(camid_string.substring(0,3)).intValue() - 1;
		int camId_1 = Integer.valueOf(camid_string.substring(3,6)).intValue() - 1;
		int camId_2 = Integer.valueOf(camid_string.substring(6,9)).intValue() - 1;
		// The final 1 selects the appended form of request 21 rather than the ROOM_SET_PARAMETERS
		// template.
		send_zwave_cmd(21, 0, now_room_id, camId_0, camId_1,camId_2, set_temp_node_value, set_humi_node_value, set_lumi_node_value, 1);
	}

	
	/**
	 * Rebuilds the room view from a full device list. It keeps the devices whose ids the room
	 * lists, gathers temperature, humidity and luminance candidates for the spinners, restores the
	 * stored choices and sets the list's row count.
	 */
	public void create_UI(ZwaveParseData data_get){

		imm.hideSoftInputFromWindow(room_name.getWindowToken(), 0);
		// Room node count before matching; it is reset below to the number of devices found.
		room_node_id_count = temp_rd.ZwaveRoomAllInfoDataArray.get(now_position).room_node_id.length;
		zwave_count = data_get.ZwaveAllInfoDataArray.size();

		old_room_name = temp_rd.ZwaveRoomAllInfoDataArray.get(now_position).room_name;
		room_name_for_title.setText(old_room_name);
		// The camera lists are rebuilt first because the camera lookup below reads them.
		get_camID_position();
		
		temperature_position_list   = new ArrayList<String>();
		humidity_position_list      = new ArrayList<String>();
		luminance_position_list     = new ArrayList<String>();
		temperature_value_list  = new ArrayList<Integer>();
		humidity_value_list     = new ArrayList<Integer>();
		luminance_value_list    = new ArrayList<Integer>();
		
		// The spinners start disabled and are enabled when a candidate appears.
		show_temperature_spinner = 0;
		show_luminance_spinner = 0;
		show_humidity_spinner = 0;
		temp_spinner.setEnabled(false);
		humi_spinner.setEnabled(false);
		lumi_spinner.setEnabled(false);
		temp_txt.setTextColor(getResources().getColor(R.color.white));
		humi_txt.setTextColor(getResources().getColor(R.color.white));
		lumi_txt.setTextColor(getResources().getColor(R.color.white));
		
		data_array             = new ArrayList<ZwaveAllInfoData>();
		remove_node_name_list = new ArrayList<String>();
		remove_node_id_list    = new ArrayList<Integer>();
		
		// For each node id of the room the whole device list is scanned, so rows follow the room's
		// order. A device listed twice in the room is added twice.
		for(int c = 0; c < room_node_id_count; c++){
			for(int a = 0; a < zwave_count; a++){
				Log.i("ZwaveRoomSettingsPage","position = " + a + "node id  = " + data_get.ZwaveAllInfoDataArray.get(a).node_id 
					 + " room node id = "   + temp_rd.ZwaveRoomAllInfoDataArray.get(now_position).room_node_id[c]);
				
				if(data_get.ZwaveAllInfoDataArray.get(a).node_id == temp_rd.ZwaveRoomAllInfoDataArray.get(now_position).room_node_id[c]){
					data_array.add(data_get.ZwaveAllInfoDataArray.get(a));
					remove_node_name_list.add(data_get.ZwaveAllInfoDataArray.get(a).node_name); 
					remove_node_id_list.add(data_get.ZwaveAllInfoDataArray.get(a).node_id);
					zwave_sensor_count = data_get.ZwaveAllInfoDataArray.get(a).cmd_Status_list.size();
					// Each entry of a matched device is checked. One entry feeds at most one list,
					// checked as temperature, then luminance, then humidity, and a device with
					// several matching entries appears once per entry.
					for(int sensor = 0 ; sensor < zwave_sensor_count ; sensor++){
						show_temperature_spinner = data_get.ZwaveAllInfoDataArray.get(a).cmd_Status_list.get(sensor).support_temperature;
						show_luminance_spinner = data_get.ZwaveAllInfoDataArray.get(a).cmd_Status_list.get(sensor).support_luminance;
						show_humidity_spinner = data_get.ZwaveAllInfoDataArray.get(a).cmd_Status_list.get(sensor).support_humidity; 
		
						String node_name = data_get.ZwaveAllInfoDataArray.get(a).node_name;
						// A device without a name is listed with an empty label.
						if(node_name == null){
							node_name = "";
						}

						if(1 == show_temperature_spinner){
							temperature_position_list.add(node_name);
							temperature_value_list.add(data_get.ZwaveAllInfoDataArray.get(a).node_id);
							temp_spinner.setEnabled(true);
						}else if(1 == show_luminance_spinner){
							luminance_position_list.add(node_name);
							luminance_value_list.add(data_get.ZwaveAllInfoDataArray.get(a).node_id);
							lumi_spinner.setEnabled(true);
						}else if(1 == show_humidity_spinner){
							humidity_position_list.add(node_name);
							humidity_value_list.add(data_get.ZwaveAllInfoDataArray.get(a).node_id);
							humi_spinner.setEnabled(true);
						}
					}
				}
			}
		}
		
		// A single camera, or a single candidate below, leaves nothing to choose, so that spinner
		// stays disabled.
		if(1 == camID_list.size()){
			cam_name_spinner.setEnabled(false);
		}
		
		if(1 == temperature_position_list.size()){
			temp_spinner.setEnabled(false);
			old_temp_position = 0;
		}
		if(1 == luminance_position_list.size()){
			lumi_spinner.setEnabled(false);
			old_lumi_position = 0;
		}
		if(1 == humidity_position_list.size()){
			humi_spinner.setEnabled(false);
			old_humi_position = 0;
		}
		
		// Sets the count to the matched devices so the dialogs' checkbox arrays fit
		// remove_node_name_list.
		room_node_id_count = remove_node_id_list.size();
		// The subset replaces zData_get's array, so adapter positions index data_array and
		// zData_get alike.
		zData_get.ZwaveAllInfoDataArray = data_array;

		if(zData_get.ZwaveAllInfoDataArray != null){
			listAdapter.count = zData_get.ZwaveAllInfoDataArray.size();
		}else{
			listAdapter.count = 0;
		}

		// The progress dialog may already be gone or its window may be invalid; those errors are
		// logged and skipped.
		try{
			if((custom_dialog != null)&&(custom_dialog.isShowing())){
				custom_dialog.dismiss();
			}
		}catch(NullPointerException e){
			Log.i("ZwaveRoomSettingsPage", e.toString());
		}catch(java.lang.IllegalArgumentException e){
			Log.i("ZwaveRoomSettingsPage", e.toString());
		}catch(WindowManager.BadTokenException e){
			Log.i("ZwaveRoomSettingsPage", e.toString());
		}
		
		// A stored camera id of nine zeros selects cd's camId, and any other id selects the
		// matching camera. If none matches, old_camera_position keeps the value from
		// get_camID_position.
		if(temp_rd.ZwaveRoomAllInfoDataArray.get(now_position).cam_id.equals("000000000")){
			for(int n_position = 0; n_position < camID_list.size() ; n_position++){
				if(cd.camId.equals(camID.get(n_position))){
					old_camera_position = n_position;
					break;
				}
			}
		}else{
			for(int n_position = 0; n_position < camID_list.size() ; n_position++){
				if(temp_rd.ZwaveRoomAllInfoDataArray.get(now_position).cam_id.equals(camID.get(n_position))){
					old_camera_position = n_position;
					break;
				}
			}
		}
		
		// The last matching index wins. If the stored node id is not among the candidates, the
		// previous position and node value stay.
		for(int t_position = 0; t_position < temperature_value_list.size() ; t_position++){
			if(temp_rd.ZwaveRoomAllInfoDataArray.get(now_position).temp_node_id == temperature_value_list.get(t_position)){
				old_temp_position = t_position;
				set_temp_node_value = temp_rd.ZwaveRoomAllInfoDataArray.get(now_position).temp_node_id;
			}
		}

		for(int h_position = 0; h_position < humidity_value_list.size() ; h_position++){
			if(temp_rd.ZwaveRoomAllInfoDataArray.get(now_position).humi_node_id == humidity_value_list.get(h_position)){
				old_humi_position = h_position;
				set_humi_node_value = temp_rd.ZwaveRoomAllInfoDataArray.get(now_position).humi_node_id;
			}
		}

		for(int l_position = 0; l_position < luminance_value_list.size() ; l_position++){
			if(temp_rd.ZwaveRoomAllInfoDataArray.get(now_position).lux_node_id == luminance_value_list.get(l_position)){
				old_lumi_position = l_position;
				set_lumi_node_value = temp_rd.ZwaveRoomAllInfoDataArray.get(now_position).lux_node_id;
			}
		}

		// The adapters wrap the lists built above, so spinner indexes equal list indexes.
		cam_name_adapter = new ArrayAdapter(ZwaveRoomSettingsPage.this, android.R.layout.simple_spinner_item, camID_list);
		temp_adapter = new ArrayAdapter(ZwaveRoomSettingsPage.this, android.R.layout.simple_spinner_item, temperature_position_list);
		humi_adapter = new ArrayAdapter(ZwaveRoomSettingsPage.this, android.R.layout.simple_spinner_item, humidity_position_list);
		lumi_adapter = new ArrayAdapter(ZwaveRoomSettingsPage.this, android.R.layout.simple_spinner_item, luminance_position_list);

		cam_name_adapter.setDropDownViewResource(R.layout.spinner_layout);
		temp_adapter.setDropDownViewResource(R.layout.spinner_layout);
		humi_adapter.setDropDownViewResource(R.layout.spinner_layout);
		lumi_adapter.setDropDownViewResource(R.layout.spinner_layout);
		
		cam_name_spinner.setAdapter(cam_name_adapter);
		temp_spinner.setAdapter(temp_adapter);
		humi_spinner.setAdapter(humi_adapter);
		lumi_spinner.setAdapter(lumi_adapter);
		
		// The first callback after setSelection only sets is_first_cam; later ones reveal the save
		// button.
		cam_name_spinner.setSelection(old_camera_position);
		cam_name_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(is_first_cam){
					set_room_btn.setVisibility(ImageView.VISIBLE);
				}
				is_first_cam = true;
				now_camera_position = position;
			}
			
			@Override
			public void onNothingSelected(AdapterView parent) {
			}
		});

		temp_spinner.setSelection(old_temp_position);
		temp_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(is_first_temp){
					set_room_btn.setVisibility(ImageView.VISIBLE);
				}
				is_first_temp = true;
				now_temp_position = position;
				// The picked index maps to a node id through the parallel value list.
				set_temp_node_value = temperature_value_list.get(position);
			}
			
			@Override
			public void onNothingSelected(AdapterView parent) {

			}
		});

		humi_spinner.setSelection(old_humi_position);
		humi_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(is_first_hum){
					set_room_btn.setVisibility(ImageView.VISIBLE);
				}
				is_first_hum = true;
				now_humi_position = position;
				set_humi_node_value = humidity_value_list.get(position);
			}
			
			@Override
			public void onNothingSelected(AdapterView parent) {
			}
		});

		lumi_spinner.setSelection(old_lumi_position);
		lumi_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(is_first_lum){
					set_room_btn.setVisibility(ImageView.VISIBLE);
				}
				is_first_lum = true;
				now_lumi_position = position;
				set_lumi_node_value = luminance_value_list.get(position);
			}
			
			@Override
			public void onNothingSelected(AdapterView parent) {
			}
		});
		
		// Kept as the row count at the last rebuild.
		first_node_count = listAdapter.count;
		footerProgressBarLayout.setVisibility(View.GONE);
		listAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Builds the camera choices from the home's cameras, with cd appended last, and picks the
	 * room's stored camera. A stored id of nine zeros, or one not found, selects cd's own index.
	 * For [A, B] plus cd, a stored "B" gives 1 and an unknown id gives cd's index, 2.
	 */
	public void get_camID_position(){
		ArrayList<CameraData> home_cam_list = shareData.getCameraListForHome(cd.camId);
		home_cam_list.add(cd);

		camera_array_count = home_cam_list.size();
		camID_list = new ArrayList<String>();
		camID = new ArrayList<String>();
		String cam_name = temp_rd.ZwaveRoomAllInfoDataArray.get(now_position).cam_id;
		int setCameraIndex = -1;
		int controller_index = 0;
		for(int a = 0; a < camera_array_count ; a++){

			if(cd.camId.equals(home_cam_list.get(a).camId)){
				controller_index = a;
			}
			if(cam_name.equalsIgnoreCase(home_cam_list.get(a).camId)){
				setCameraIndex = a;
			}
			camID_list.add(home_cam_list.get(a).name);
			camID.add(home_cam_list.get(a).camId);
		}		
		if(cam_name.equals("000000000") || (-1 == setCameraIndex)){
			old_camera_position =  controller_index;
		} else {
			old_camera_position = setCameraIndex;
		}
	}
	/**
	 * Growing pulse on a progress view: alpha from 0 to 0.5 and scale from 0.5 to 1.4, 900 ms,
	 * repeating. It stops when a repeat of the X-scale animator finds both is_wait_progress_btn
	 * and is_click_button false and cancels setAnim.
	 */
	private void setFadeOutAnim(ImageView i) {
		i.setVisibility(View.VISIBLE);
		fadeInOutDevice = ObjectAnimator.ofFloat(i,"alpha", 0.0f,0.5f);		
		fadeInOutDevice.setInterpolator(new LinearInterpolator());
		fadeInOutDevice.setRepeatCount(ObjectAnimator.INFINITE);
		fadeInOutDevice.setRepeatMode(ObjectAnimator.RESTART);
		
		scaleYDevice = ObjectAnimator.ofFloat(i, "scaleY", 0.5f,1.4f);
		scaleYDevice.setInterpolator(new LinearInterpolator());
		scaleYDevice.setRepeatCount(ObjectAnimator.INFINITE);
		scaleYDevice.setRepeatMode(ObjectAnimator.RESTART);
		
		scaleXDevice = ObjectAnimator.ofFloat(i, "scaleX", 0.5f, 1.4f);
		scaleXDevice.setInterpolator(new LinearInterpolator());
		scaleXDevice.setDuration(900);
		scaleXDevice.setRepeatCount(ObjectAnimator.INFINITE);
		scaleXDevice.setRepeatMode(ObjectAnimator.RESTART);
		
		setAnim.setDuration(900);			
		setAnim.play(fadeInOutDevice).with(scaleYDevice);

		if(scaleXDevice != null) {
			scaleXDevice.removeAllListeners();
		}
		
		setAnim.start();
		scaleXDevice.start();

		// When the X-scale animator ends, the current progress view is hidden and the listener
		// removed.
		scaleXDevice.addListener(new Animator.AnimatorListener(){

			@Override
			public void onAnimationCancel(Animator animation) {
				Log.e("AnimTrace", "scaleXDevice - onCancel");				
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				Log.e("AnimTrace", "scaleXDevice - onEnd");
				currentProgressBtn.setVisibility(View.GONE);
				scaleXDevice.removeAllListeners();
				
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				Log.v("AnimTrace", "scaleXDevice - onRepeat");

				Log.v("AnimTrace", "setAnim = " + setAnim.isRunning());
				Log.v("AnimTrace", "is_wait_progress_btn = " + is_wait_progress_btn);
				// Checked once per 900 ms cycle, so the pulse stops within one cycle after the
				// wait ends.
				if(!is_wait_progress_btn && !is_click_button){
					Log.v("AnimTrace", "into is_wait_progress_btn - onRepeat");					
					setAnim.cancel();
				}
			}

			@Override
			public void onAnimationStart(Animator animation) {
				Log.e("AnimTrace", "scaleXDevice - onStart");				
			}
		});
	}

	/**
	 * Shrinking pulse, the mirror of setFadeOutAnim: alpha from 0.8 to 0 and scale from 1.4 to
	 * 0.5, stopped the same way.
	 */
	private void setFadeInAnim(ImageView i) {
		i.setVisibility(View.VISIBLE);
		fadeInOutDevice = ObjectAnimator.ofFloat(i,"alpha", 0.8f,0.0f);		
		fadeInOutDevice.setInterpolator(new LinearInterpolator());
		fadeInOutDevice.setRepeatCount(ObjectAnimator.INFINITE);
		fadeInOutDevice.setRepeatMode(ObjectAnimator.RESTART);
		
		scaleYDevice = ObjectAnimator.ofFloat(i, "scaleY", 1.4f,0.5f);
		scaleYDevice.setInterpolator(new LinearInterpolator());
		scaleYDevice.setRepeatCount(ObjectAnimator.INFINITE);
		scaleYDevice.setRepeatMode(ObjectAnimator.RESTART);
		
		scaleXDevice = ObjectAnimator.ofFloat(i, "scaleX", 1.4f,0.5f);
		scaleXDevice.setInterpolator(new LinearInterpolator());
		scaleXDevice.setDuration(900);
		scaleXDevice.setRepeatCount(ObjectAnimator.INFINITE);
		scaleXDevice.setRepeatMode(ObjectAnimator.RESTART);
		
		setAnim.setDuration(900);			
		setAnim.play(fadeInOutDevice).with(scaleYDevice);

		if(scaleXDevice != null) {
			scaleXDevice.removeAllListeners();
		}
		
		setAnim.start();
		scaleXDevice.start();

		scaleXDevice.addListener(new Animator.AnimatorListener(){

			@Override
			public void onAnimationCancel(Animator animation) {
				Log.e("AnimTrace", "scaleXDevice - onCancel");				
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				Log.e("AnimTrace", "scaleXDevice - onEnd");
				currentProgressBtn.setVisibility(View.GONE);
				scaleXDevice.removeAllListeners();
				
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				Log.e("AnimTrace", "scaleXDevice - onRepeat");

				Log.e("AnimTrace", "setAnim = " + setAnim.isRunning());
				Log.e("AnimTrace", "is_wait_progress_btn = " + is_wait_progress_btn);
				
				if(!is_wait_progress_btn && !is_click_button){
					Log.e("AnimTrace", "into is_wait_progress_btn - onRepeat");					
					setAnim.cancel();
				}
				
			}

			@Override
			public void onAnimationStart(Animator animation) {
				Log.e("AnimTrace", "scaleXDevice - onStart");				
			}

		});

	}

    


    /**
     * Draws a row's icon, text and click action from its command entries. For switch-type devices
     * it picks one controllable entry, binds a SwitchButtonClickListener to it and chooses an
     * on/off icon. For other devices it records each sensor's state in local flags, draws values
     * in place and then picks one icon in a fixed order. Local flags use -1 for absent, and
     * support_switch counts switch entries from 0.
     */
    public Button infolist_icon_select(int entry_id, Button tv_detail_title, ImageView img_progressBar) {
    	
    	int support_smoke = -1;
    	int support_window_door = -1; 
    	int support_water = -1;
    	int support_motion = -1;
    	int support_temperature = -1;
    	int support_thermostat = -1;
    	int support_setpoint_thermostat = -1;
    	int support_panic = -1; 
    	int support_remote_control = -1; 
    	int support_scene_control = -1; 
    	int support_wall_controller = -1;
    	int support_ch4 = -1; 
    	int support_power_meter=-1;
    	int support_intrusion = -1; 
    	int support_switch = 0; 
    	int support_multilevel_sensor= -1;    	
    	int support_door_lock = -1;
    	int support_buzzer = -1;
    	int support_garage = -1;
    	int support_curtain = -1;
    	int support_multichannal_switch = -1;
    	int support_colorful_switch = -1;
    	int support_multilevel_switch = -1;
    	int support_wall_switch = -1;
    	int support_power_management = -1;
    	
    	// power_on becomes 1 when any state shown should light the icon; colorful_node_id is the
    	// key into color_on_off_status.
    	int power_on = -1;
    	int colorful_node_id = -1;
    	int cmd_size = zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.size();
    	
    	// Switch-type devices take this branch; all others take the sensor branch below.
    	if(zData_get.ZwaveAllInfoDataArray.get(entry_id).support_switch_type > 0)
    	{
	    	int if_switch_status_index = -1;
	    	for(int i=0; i<cmd_size; i++)
	    	{
	    		// Reset for each entry, so an entry of no known kind binds nothing.
	    		if_switch_status_index = -1;
	    		
	    		if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_switch > 0 )
	    		{
	    			if_switch_status_index = i;
	    			support_switch++;
	    			colorful_node_id = zData_get.ZwaveAllInfoDataArray.get(entry_id).node_id;	
	    			// The multi-level and multi-channel flags come only from switch entries.
	    			if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_multilevel_switch > 0)
	    			{
	    				support_multilevel_switch = 1;
	    			}
	    			if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_multichannal_switch > 0) 
	    			{
	    				if_switch_status_index = i;
	    				support_multichannal_switch = 
	    						zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_multichannal_switch ;
	    				multi_status = zData_get.ZwaveAllInfoDataArray.get(entry_id).multi_status;
	    				
	    				// For multi-channel switches the icon lights when any channel is on. The
	    				// on/off flags count when isMulti is at least isMultiLevel, else the
	    				// levels do.
	    				if(zData_get.ZwaveAllInfoDataArray.get(entry_id).isMulti >= zData_get.ZwaveAllInfoDataArray.get(entry_id).isMultiLevel)
	    				{
	    					for(int j=0; j<zData_get.ZwaveAllInfoDataArray.get(entry_id).isMulti; j++)
		    				{
		    					if(multi_status[j])
		    					{
		    						power_on = 1;
		    						break;
		    					}
		    				}
	    				}
	    				else
	    				{
	    					for(int k=0; k<zData_get.ZwaveAllInfoDataArray.get(entry_id).isMultiLevel; k++)
		    				{
		    					if(zData_get.ZwaveAllInfoDataArray.get(entry_id).multi_level_status[k] > 0)
		    					{
		    						power_on = 1;
		    						break;
		    					}
		    				}
	    				}
	    			}
	    		}
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_colorful > 0 )
	    		{
	    			if_switch_status_index = i;
	    			support_colorful_switch = 1;
	    		}
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_curtain > 0 )
	    		{
	    			if_switch_status_index =  i;
	    			support_curtain = 1;
	    		}
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_door_lock > 0 )
	    		{
	    			if_switch_status_index =  i;
	    			support_door_lock = 1;
	    		}
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_buzzer > 0 )
	    		{
	    			if_switch_status_index = i;
	    			support_buzzer = 1;
	    		}
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_garage > 0 )
	    		{
	    			if_switch_status_index =  i;
	    			support_garage = 1;
	    		}
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_power_meter > 0 )
	    		{
	    			// A power meter entry does not count as a smoke sensor
	    		}
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_smoke > 0)
	    		{
	    			support_smoke = 1;
	    		}
	    		
	    		if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_wall_switch > 0)
	    		{
	    			support_wall_switch = 1;
	    		}
	    		
	    		if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_power_management > 0)
	    		{
	    			support_power_management = 1;
	    		}
	    		
	    		// Tamper entries skip the binding step.
	    		if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_tamper == 1)
	    		{
	    			continue;
	    		}
	    		// From the second switch entry on, nothing is bound; the index is only stepped
	    		// back by one.
	    		if(support_switch > 1)
	    		{
	    			if(if_switch_status_index > 0)
	    				if_switch_status_index--;
	    		}
	    		else
	    		{
	    		
	    		    // A non-zero state lights the icon, except on multi-channel devices, which use
	    		    // the channel flags.
	    		    if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).cmd_on_off_status > 0 &&
	    		    		-1 == support_multichannal_switch)
		    		{
		    			if_switch_status_index = i;
		    			power_on = 1;
		    		}
	    		    
	    		    // Binds the entry unless a smoke entry was seen. Later entries replace earlier
	    		    // listeners, and a garage entry stops the scan so that it keeps its own
	    		    // listener.
	    		    if(-1 != if_switch_status_index && 1 != support_smoke)
	    		    {
	    		    	tv_detail_title.setOnClickListener(new SwitchButtonClickListener(
			    				zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(if_switch_status_index),
			    				tv_detail_title,
			    				zData_get.ZwaveAllInfoDataArray.get(entry_id),
			    				img_progressBar,
			    				if_switch_status_index));
	    		    	
	    		    	if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_garage > 0)
	    		    	{
	    		    		break;
	    		    	}
	    		    }
	    		}
	    	}
	    	
	    	// Icon choice, first match wins: colour light, dimmer, multi-channel switch, valve,
	    	// plain switch, curtain, lock, buzzer, garage, smoke, then the unknown icon.
	    	if( support_switch > 0 && support_colorful_switch > 0)
	    	{
	    		if(zData_get.ZwaveAllInfoDataArray.get(entry_id).colorful_power_on_off_status > 0)
	    		{
	    			color_on_off_status.put(colorful_node_id, true);
	    			tv_detail_title.setBackgroundResource(R.drawable.zwave_colorful_info);
	    		}
	    		else
	    		{
	    			color_on_off_status.put(colorful_node_id, false);
	    			tv_detail_title.setBackgroundResource(R.drawable.zwave_colorful_info_off);
	    		}
	    	}
	    	else if( support_switch > 0 && support_multilevel_switch > 0)
	    	{
	    		
	    		if(power_on > 0)
	    			tv_detail_title.setBackgroundResource(R.drawable.zwave_dimmer_info_on);
	    		else
	    			tv_detail_title.setBackgroundResource(R.drawable.zwave_dimmer_info_off);
	    		
	    		SpannableString s1=null;
	    		
	    		// The percentage shows the bound entry's level, or entry 0's when the index is not
	    		// above 0; 99 is shown as 100.
	    		if(if_switch_status_index > 0)
	    		{
	    			int switch_value = zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(if_switch_status_index).cmd_on_off_status;   		
	    			s1 = new SpannableString(String.format("%d",switch_value));
	    			if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(if_switch_status_index).cmd_on_off_status == 99)
	    			{
	    				switch_value = 100;   		
	    				s1 = new SpannableString(String.format("%d",switch_value));
	    			}
	    		}
	    		else
	    		{
	    			int switch_value = zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(0).cmd_on_off_status;   		
	    			s1 = new SpannableString(String.format("%d",switch_value));
	    			if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(0).cmd_on_off_status == 99)
	    			{
	    				switch_value = 100;   		
	    				s1 = new SpannableString(String.format("%d",switch_value));
	    			}
	    		}
	    		SpannableString s2= new SpannableString("%");    
	    		
	    		tv_detail_title.setPadding(0, 0, 5, 10);
	    		tv_detail_title.setGravity(android.view.Gravity.BOTTOM|android.view.Gravity.RIGHT);
	    		s1.setSpan(new RelativeSizeSpan(1.0f), 0,s1.length(), 0);
	    		s2.setSpan(new RelativeSizeSpan(0.5f), 0,s2.length(), 0);
	    		tv_detail_title.setText(TextUtils.concat(s1, Html.fromHtml("<font face=\"arial\">"+ s2)));
	    		tv_detail_title.setTextColor(getResources().getColor(R.color.dimmer_text));
	    	}
	    	else if( support_multichannal_switch > 0 && support_switch > 0)
	    	{
	    		if(power_on > 0)
	    		{
	    			tv_detail_title.setBackgroundResource(R.drawable.zwave_wall_on_scene_list);
	    		}
	    		else
	    		{
        			tv_detail_title.setBackgroundResource(R.drawable.zwave_wall_off_scene_list);
	    		}
	    	}
	    	else if( support_switch > 0 && support_wall_switch > 0 && 
	    			-1 == support_garage &&
	    			support_multichannal_switch < 0)
	    	{
	    		if(power_on > 0)
	    		{
	    			tv_detail_title.setBackgroundResource(R.drawable.water_valve_on);
	    		}
	    		else
	    		{
        			tv_detail_title.setBackgroundResource(R.drawable.water_valve_off);
	    		}
	    	}
	    	else if( support_switch > 0 && -1 == support_garage && -1 == support_multichannal_switch && -1 == support_multilevel_switch)
	    	{
	    		// A plain switch gets the wall icon when the device is of another type or has
	    		// power management, and the plug icon otherwise.
	    		if(1 == zData_get.ZwaveAllInfoDataArray.get(entry_id).support_other_type
	    				|| 1 == support_power_management)
	    		{
	    			if(power_on > 0)
		    		{
		    			tv_detail_title.setBackgroundResource(R.drawable.zwave_wall_on_scene_list);
		    		}
		    		else
		    		{
	        			tv_detail_title.setBackgroundResource(R.drawable.zwave_wall_off_scene_list);
		    		}
	    		}
	    		else
	    		{
		    		if(power_on > 0)
		    		{
		    			tv_detail_title.setBackgroundResource(R.drawable.zwave_info_icon_switch_power_plug_on);
		    		}
		    		else
		    		{
		    			tv_detail_title.setBackgroundResource(R.drawable.zwave_info_icon_switch_power_plug_off);
		    		}
	    		}
	    	}
	    	else if(support_curtain > 0)
	    	{
	    		if(power_on > 0)
	    		{
	    			tv_detail_title.setBackgroundResource(R.drawable.zwave_curtain_on_info);
	    		}
	    		else
	    		{
        			tv_detail_title.setBackgroundResource(R.drawable.zwave_curtain_off_info);
	    		}
	    	}
	    	else if(support_door_lock > 0)
	    	{
	    		if(power_on > 0)
	    		{
	    			tv_detail_title.setBackgroundResource(R.drawable.zwave_door_close_scene_list);
	    		}
	    		else
	    		{
        			tv_detail_title.setBackgroundResource(R.drawable.zwave_door_open_scene_list);
	    		}
	    	}
	    	else if(support_buzzer > 0)
	    	{
	    		if(power_on > 0)
 				{
	    			tv_detail_title.setBackgroundResource(R.drawable.zwave_info_icon_buzzer_open);
 				}
 				else
 				{
 					tv_detail_title.setBackgroundResource(R.drawable.buzzer_d);
 				}
	    	}
	    	else if(1 == support_garage){
	    		if(power_on > 0)
	    		{
	    			tv_detail_title.setBackgroundResource(R.drawable.garage_door_open);
	    		}
	    		else
	    		{
	    			tv_detail_title.setBackgroundResource(R.drawable.garage_door_close);
	    		}
	    	}
	    	else if(-1 < support_smoke)
			{ 
				if(power_on > 0)
				{
					tv_detail_title.setBackgroundResource(R.drawable.zwave_smoke_on_info);
				}
				else
				{
					tv_detail_title.setBackgroundResource(R.drawable.zwave_smoke_off_info);
				} 
			}
	    	else
	    	{
	    		Log.e("Robin", "control device no define!!!");
	    		tv_detail_title.setBackgroundResource(R.drawable.zwave_unknow_device);
	    	}
    	}
    	else
    	{   
    	
	    	// Sensor devices: each entry writes its state into the flag for its kind. Multi-level
	    	// sensors, meters and scene controllers draw their text here, and thermostat kinds
	    	// bind a listener.
	    	for(int i=0; i<cmd_size; i++)
	    	{
	    		if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_smoke > 0)
	    		{
	    			support_smoke = zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).cmd_on_off_status;
	    			
	    		}
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_window_door > 0 )
	    		{
	    			support_window_door = zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).cmd_on_off_status;
	    		}
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_water > 0 )
	    		{
	    			support_water = zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).cmd_on_off_status;
	    		}
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_motion > 0 )
	    		{
	    			support_motion = zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).cmd_on_off_status;
	    		}
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_multilevel_sensor > 0)
	    		{
	    			// Shows the live value with its unit at half size, on an empty background.
	    			support_multilevel_sensor = 1;
	    			String multilevel_sensor_value = zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).live_str;
	    			String unit = zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).scale_str;
	    			
	    			SpannableString s1= new SpannableString(multilevel_sensor_value);    		
	        		SpannableString s2= new SpannableString(unit);    
	        		
	        		tv_detail_title.setPadding(0, 0, 20, 10);
	        		tv_detail_title.setGravity(android.view.Gravity.CENTER);
	        		s1.setSpan(new RelativeSizeSpan(2.0f), 0,s1.length(), 0);
	        		s2.setSpan(new RelativeSizeSpan(0.5f), 0,s2.length(), 0);
	        		tv_detail_title.setText(TextUtils.concat(s1, Html.fromHtml("<font face=\"arial\">"+ s2)));
	        		tv_detail_title.setTextColor(getResources().getColor(R.color.white));
	        		tv_detail_title.setBackgroundResource(R.drawable.device_icon_empty);
	        		// A sensor of type 0x06 ends the scan
	        		if(0x06 == zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).parameters[0])
	        			break;
	    		}
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_power_meter > 0 
	    				&& support_multilevel_sensor != 1 )
	    		{
	    			support_power_meter = zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).cmd_on_off_status;
    				if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).parse_str.contains("Water"))
    					tv_detail_title.setBackgroundResource(R.drawable.new_home_water_m3);
    				else
    					tv_detail_title.setBackgroundResource(R.drawable.new_home_power_kwh);
    				SpannableString s1= new SpannableString(""+support_power_meter);    		
    				s1.setSpan(new RelativeSizeSpan(2.3f), 0,s1.length(), 0);
	        		tv_detail_title.setText(s1);
	        		tv_detail_title.setTextColor(getResources().getColor(R.color.white));
	    		}
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_ch4 > 0)
	    		{
	    			support_ch4 = zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).cmd_on_off_status;
	    		}	    		
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_intrusion > 0)
	    		{
	    			support_intrusion = zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).cmd_on_off_status;
	    		}
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_temperature > 0)
	    		{
	    			String temperature_unit = "";
    				int temp_value = 0;
    				SpannableString s1 = null;
    				SpannableString s2 = null;
    				// A temperature entry is skipped once an earlier entry was a thermostat or a
    				// set point, so the result depends on entry order.
    				if(1 == support_setpoint_thermostat || 1 == support_thermostat )
    					continue;
    				temp_value = Integer.parseInt(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).live_str);
    				support_temperature = zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).cmd_on_off_status;
					if(1== cd.temperature_scale_is_Celsius)
					{
	    				tv_detail_title.setBackgroundResource(R.drawable.new_home_c);
	    				temperature_unit = "°C";
	    				if( zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).scale_str.equalsIgnoreCase("°F") )
	    				{
	        				// Converts with integer arithmetic and clamps values below 0; for
	        				// example 77 °F gives (77 - 32) * 5 / 9 = 25.
	        				temp_value = (temp_value - 32)*5/9;
	        				if(temp_value < 0)
	        					temp_value=0;
	    					s1 = new SpannableString(new Integer(temp_value).toString());
	    		    		s2 = new SpannableString(temperature_unit);
	    				}
	    				else
	    				{
	    		    		s1 = new SpannableString(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).live_str);
	    		    		s2 = new SpannableString(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).scale_str);    		
	    				}
	    			}
	    			else
	    			{
	    				tv_detail_title.setBackgroundResource(R.drawable.new_home_f);
	    				temperature_unit = "°F";
	    				if( zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).scale_str.equalsIgnoreCase("°C") )
	    				{
	    					// For example 25 °C gives 25 * 9 / 5 + 32 = 77.
	    					temp_value = (temp_value * 9/5)+32;
	    					if(temp_value < 0)
	    						temp_value=0;
	    					s1 = new SpannableString(new Integer(temp_value).toString());
	    		    		s2 = new SpannableString(temperature_unit);
	    				}
	    				else
	    				{
	    		    		s1 = new SpannableString(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).live_str);
	    		    		s2 = new SpannableString(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).scale_str);    		
	    				}
	    			}
					s1.setSpan(new RelativeSizeSpan(3f), 0,s1.length(), 0);	
					tv_detail_title.setPadding(0, 0, 20, 0);
					// A three-character value is scaled down and padded more so it fits the icon.
					if(3 == s1.length())
					{
						tv_detail_title.setPadding(0, 0, 55, 0);
						s1.setSpan(new RelativeSizeSpan(0.85f), 0,s1.length(), 0);
					}
		    		s2.setSpan(new RelativeSizeSpan(2.3f), 0,s2.length(), 0);
		    		tv_detail_title.setText(TextUtils.concat(s1, Html.fromHtml("<font face=\"arial\"><big>"+ "</big>")));   		
	        		
					tv_detail_title.setTextColor(getResources().getColor(R.color.white));

	    		}	    		
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_thermostat > 0)
	    		{	    			
	    			// Thermostat entries open the air-control panel when tapped.
	    			support_thermostat = 1;
	    			currentZwaveAllInfoData = zData_get.ZwaveAllInfoDataArray.get(entry_id);
	    				    			
	    			tv_detail_title.setOnClickListener(new SwitchButtonClickListener(
    	    				zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i),
    	    				tv_detail_title,
    	    				zData_get.ZwaveAllInfoDataArray.get(entry_id),
    	    				img_progressBar,
    	    				i));
	    		}
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_setpoint_thermostat > 0)
	    		{
	    			// A live value that is not an integer leaves the set point at 0.
	    			int temp_value = 0;
	    			support_setpoint_thermostat = 1;
	    			SpannableString s1 = null;
		    		try
		    		{
		    			temp_value = Integer.parseInt(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).live_str);
		    		}
		    		catch(NumberFormatException nfe)
		    		{
		    		}
					if(1 == cd.temperature_scale_is_Celsius)
					{
	    				if( zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).scale_str.equalsIgnoreCase("°F") )
	    				{
	        				temp_value = (temp_value - 32)*5/9;
	        				if(temp_value < 0)
	        					temp_value=0;
	    		    		s1 = new SpannableString(new Integer(temp_value).toString());
	    					tv_detail_title.setPadding(0, 0, 20, 0);
	    		    		tv_detail_title.setGravity(android.view.Gravity.CENTER_HORIZONTAL|android.view.Gravity.CENTER);
							s1.setSpan(new RelativeSizeSpan(1.6f), 0,s1.length(), 0);
		    		    	tv_detail_title.setText(s1);
				    		
		        			tv_detail_title.setTextColor(getResources().getColor(android.R.color.white));						
	    				}
	    				else
	    				{
	    		    		s1 = new SpannableString(""+temp_value);
	    					tv_detail_title.setPadding(0, 0, 20, 0);
	    		    		tv_detail_title.setGravity(android.view.Gravity.CENTER_HORIZONTAL|android.view.Gravity.CENTER);
							s1.setSpan(new RelativeSizeSpan(1.6f), 0,s1.length(), 0);
		    		    	tv_detail_title.setText(s1);
				    		
		        			tv_detail_title.setTextColor(getResources().getColor(android.R.color.white));						
	    				}
	    			}
	    			else
	    			{
	    				tv_detail_title.setBackgroundResource(R.drawable.new_home_f);
	    				if( zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).scale_str.equalsIgnoreCase("°C") )
	    				{
	    					temp_value = (temp_value * 9/5)+32;
	    					if(temp_value < 0)
	    						temp_value=0;
	    		    		s1 = new SpannableString(new Integer(temp_value).toString());
	    					tv_detail_title.setPadding(0, 0, 20, 0);
	    		    		tv_detail_title.setGravity(android.view.Gravity.CENTER_HORIZONTAL|android.view.Gravity.CENTER);
							s1.setSpan(new RelativeSizeSpan(1.6f), 0,s1.length(), 0);
		    		    	tv_detail_title.setText(s1);
				    		
		        			tv_detail_title.setTextColor(getResources().getColor(android.R.color.white));						
	    				}
	    				else
	    				{
	    		    		s1 = new SpannableString(""+temp_value);
	    					tv_detail_title.setPadding(0, 0, 20, 0);
	    		    		tv_detail_title.setGravity(android.view.Gravity.CENTER_HORIZONTAL|android.view.Gravity.CENTER);
							s1.setSpan(new RelativeSizeSpan(1.6f), 0,s1.length(), 0);
		    		    	tv_detail_title.setText(s1);
				    		
		        			tv_detail_title.setTextColor(getResources().getColor(android.R.color.white));	
	    				}
	    			}
	    			// Records the entry's unit for the set-point dialog: 0 for exactly "°C", 1
	    			// otherwise.
	    			if( zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).scale_str.equals("°C") )
    		    	{
    		    		thermostat_scale = 0;
    		    	}
    		    	else
    		    	{
    		    		thermostat_scale = 1;
    		    	}
		    		
	    			currentZwaveAllInfoData = zData_get.ZwaveAllInfoDataArray.get(entry_id);
	    			
	    			tv_detail_title.setOnClickListener(new SwitchButtonClickListener(
    	    				zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i),
    	    				tv_detail_title,
    	    				zData_get.ZwaveAllInfoDataArray.get(entry_id),
    	    				img_progressBar,
    	    				i));
	    		}
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_panic > 0)
	    		{
	    			support_panic = zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).cmd_on_off_status;
	    		}
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_remote_control > 0)
	    		{
	    			support_remote_control = 1;
	    		}
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_scene_control > 0)
	    		{
	    			support_scene_control = 1;
	    			String scene_value = zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).live_str;
	    			
	    			SpannableString s1= new SpannableString(scene_value);    		
	        		tv_detail_title.setPadding(0, 25, 0, 0);
	        		tv_detail_title.setGravity(android.view.Gravity.CENTER);
	        		s1.setSpan(new RelativeSizeSpan(2.0f), 0,s1.length(), 0);
	        		tv_detail_title.setText(s1);
	        		tv_detail_title.setTextColor(getResources().getColor(android.R.color.white));
	    		}
	    		else if(zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).support_wall_controller > 0)
	    		{
	    			// A negative level is shown as 99.
	    			support_wall_controller = zData_get.ZwaveAllInfoDataArray.get(entry_id).cmd_Status_list.get(i).cmd_on_off_status;
	    			if(support_wall_controller <0)
	    				support_wall_controller=99;
	    		}
	    	}
	    	
	    	// Binary sensors show no text, only their icon.
	    	if(  -1 < support_window_door || -1 < support_smoke || -1 < support_water || -1 < support_motion 
	    			)
	    	{
	    		SpannableString s1= new SpannableString("");
	    		SpannableString s2= new SpannableString("");
	    		tv_detail_title.setText(s1);
	    		tv_detail_title.setText(s2);
	    	}
			
	    	// Icon choice, first match wins: smoke, water, window or door, motion or intrusion,
	    	// plain temperature, thermostat, set point, panic, remote, scene control, wall
	    	// controller, gas, then meters and multi-level sensors (already drawn in the loop),
	    	// and finally the unknown icon.
	    	if(-1 < support_smoke)
			{ 
				if(support_smoke > 0)
				{
					tv_detail_title.setBackgroundResource(R.drawable.zwave_smoke_on_info);
				}
				else
				{
					tv_detail_title.setBackgroundResource(R.drawable.zwave_smoke_off_info);
				} 
			}
			else if(-1 < support_water && -1 == support_smoke)
			{
				if(support_water > 0)
				{
					tv_detail_title.setBackgroundResource(R.drawable.zwave_flooded_info);
				}
				else
				{
					tv_detail_title.setBackgroundResource(R.drawable.housenoflooding);
				}
			}
			else if(-1 < support_window_door && -1 == support_smoke && -1 == support_water )
			{
				// A window state other than 0 or 1 leaves the background unchanged.
				if(support_window_door == 0)
				{
					tv_detail_title.setBackgroundResource(R.drawable.zwave_window_close_info);
				}
				else if(support_window_door == 1)
				{
					tv_detail_title.setBackgroundResource(R.drawable.zwave_window_open_info);
				}
			}
			else if((-1 < support_motion || -1 < support_intrusion)
					&& -1 == support_window_door && -1 == support_smoke && -1 == support_water)
			{
				if(1 == support_motion || 1 == support_intrusion )
				{
					tv_detail_title.setBackgroundResource(R.drawable.zwave_motion_trigger_info);
				}
				else
				{
					tv_detail_title.setBackgroundResource(R.drawable.zwave_motion_normal_info);
				}
			}
			else if(-1 < support_temperature && -1 == support_thermostat && -1 == support_setpoint_thermostat)
			{
				// A plain temperature row gets a click action that does nothing.
				tv_detail_title.setOnClickListener(new View.OnClickListener() {
		              @Override
		              public void onClick(View v) {                  
		               }
				});
			}
			else if(-1 < support_thermostat)
			{
    			// An air status of 0 draws the unit as off.
    			if(zData_get.ZwaveAllInfoDataArray.get(entry_id).airStatus == 0)
    			{
    				tv_detail_title.setBackgroundResource(R.drawable.airconditioner_off);
    			}
    			else
    			{
    				tv_detail_title.setBackgroundResource(R.drawable.airconditioner);
    			}
			}
			else if(-1 < support_setpoint_thermostat)
			{
				if(1 == cd.temperature_scale_is_Celsius)
					tv_detail_title.setBackgroundResource(R.drawable.thermostat_c);
				else
					tv_detail_title.setBackgroundResource(R.drawable.thermostat_f);
			}
			else if(-1 < support_panic && -1 == support_scene_control)
			{
				if(support_panic == 0)
				{
					tv_detail_title.setBackgroundResource(R.drawable.panic_off);
				}
				else
				{
					tv_detail_title.setBackgroundResource(R.drawable.panic_on);
				} 
			}
			else if(-1 < support_remote_control)
			{
				tv_detail_title.setBackgroundResource(R.drawable.remote);
			}
			else if(-1 < support_scene_control)
			{
				tv_detail_title.setBackgroundResource(R.drawable.sceneremote);
			}
			else if(-1 < support_wall_controller)
			{
				// Shows the level recorded in the loop inside the wall-controller icon.
				tv_detail_title.setBackgroundResource(R.drawable.zwave_wall_controller);
				SpannableString s1= new SpannableString(""+support_wall_controller);
				tv_detail_title.setPadding(0, 0, 0, 0);
				tv_detail_title.setGravity(android.view.Gravity.CENTER);
        		s1.setSpan(new RelativeSizeSpan(2.3f), 0,s1.length(), 0);
        		tv_detail_title.setText(s1);
        		tv_detail_title.setTextColor(getResources().getColor(R.color.deepskyblue));
			}
			else if(-1 < support_ch4)
			{
				tv_detail_title.setBackgroundResource(R.drawable.mol);
				SpannableString s1= new SpannableString(""+support_ch4);
				tv_detail_title.setPadding(0, 10, 90, 0);
				s1.setSpan(new RelativeSizeSpan(2.0f), 0,s1.length(), 0);
				tv_detail_title.setText(s1);
        		tv_detail_title.setTextColor(getResources().getColor(R.color.white));
			}
			else if(-1 < support_power_meter || -1 < support_multilevel_sensor)
			{
				// Meter and sensor entries have already been drawn in the loop
			}
			else
			{
				tv_detail_title.setBackgroundResource(R.drawable.zwave_unknow_device);				
			}    
    	
    	}
    	return tv_detail_title;
    }
	
	/**
	 * Chooses the row's activity text from inactive_hours: under 2 reads "normal", 2 to 23 "idle N
	 * hr", 24 or more "inactive N hr", and 254 has its own message. For example 5 gives idle 5 hr
	 * and 30 gives inactive 30 hr.
	 */
	public TextView infolist_inactive_select (int j, TextView listInactive)
    {
		int inactive_value = zData_get.ZwaveAllInfoDataArray.get(j).inactive_hours;

		listInactive.setText(getResources().getString(R.string.zwave_inactive) +" "+ String.valueOf(inactive_value) + " " + getResources().getString(R.string.zwave_inactive_hr));
		
		listInactive.setVisibility(View.VISIBLE);
		listInactive.setTextColor(getResources().getColor(R.color.white));
		
		if(2 > inactive_value )	{
			listInactive.setTextColor(getResources().getColor(R.color.white));
			listInactive.setText(getResources().getString(R.string.normal));
		}
		else if (24 <= inactive_value  && 254 != inactive_value ){
			listInactive.setTextColor(getResources().getColor(R.color.white));
		}
		else if(254 == inactive_value)	{
			listInactive.setText(getResources().getString(R.string.zwave_inactive_254hr));
			listInactive.setTextColor(getResources().getColor(R.color.white));
		}
		else{
			listInactive.setText(getResources().getString(R.string.zwave_idle)+" "+ String.valueOf(inactive_value) + " " + getResources().getString(R.string.zwave_inactive_hr));
		}
		
	    return listInactive;
    }
	/**
	 * The remove button shows once a device has been inactive for 24 hours or more, 254 included.
	 */
	public Button infolist_inactive_remove (int j, Button listRemoveBt)
    {
	
		int inactive_value = zData_get.ZwaveAllInfoDataArray.get(j).inactive_hours;
		
		if (24 <= inactive_value ){
			listRemoveBt.setVisibility(View.VISIBLE);
		}
	else{
		listRemoveBt.setVisibility(View.GONE);
	}
		
	    return listRemoveBt;
    }

	/**
	 * Runs on return from the device screen opened with R.string.rename_node. The first-selection
	 * flags are cleared so the rebuild's setSelection calls do not reveal the save button.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		is_first_cam = false;
		is_first_temp = false;
		is_first_hum = false;
		is_first_lum = false;

		switch (requestCode) {
		case R.string.rename_node:
			if (resultCode == RESULT_OK) {
				cd = (CameraData) data.getExtras().getSerializable(
						"CameraData");
				// Takes the full device list that the device screen left in shareData, restarts
				// device updates and rebuilds the room view from that list.
				old_zData_get = shareData.deviceData;
				if(is_wait_progress_btn) {
					is_wait_progress_btn = false ;
				}
				startUpdateHandler();
				
				create_UI(old_zData_get);
				
				listAdapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Update the global values and remove the footer once all items are loaded
		this.visibleItemCount = visibleItemCount;
		// Index of the last visible row.
		this.lastItem = firstVisibleItem + visibleItemCount - 1;
		if (listAdapter.count >= total_count)
			this.list.removeFooterView(ZwaveRoomSettingsPage.this.view);

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;

	}

	/**
	 * Shows the failure dialog for a request that got no reply, chosen by request type. Reads 5
	 * and 18-20 show the reading failure, 12 and 14 the removal failure, 13 the add failure, and
	 * 15-17 and 21 the setting failure; other types show nothing. The wait flags are cleared
	 * first.
	 */
	public void selete_show_dialog_type(int selete_cmd){
		is_click_button		= false;
		is_wait_progress_btn = false;
		thread_done 		= false;
		do_parse			= false;
		button_parse_done 	= false;
		
		switch (selete_cmd) {
		case 5:
			if (!isFinishing())
			showDialog(GETTING_FAILED_DIALOG);
			break;
		case 12:
		case 14:
			if (!isFinishing())
			showDialog(REMOVE_FAILED_DIALOG);
			break;
		case 13:
			if (!isFinishing())
			showDialog(ADD_FAILED_DIALOG);
			break;
		case 15:
		case 16:
		case 17:
		case 21:
			if (!isFinishing())
			showDialog(SETTING_FAILED_DIALOG);
			break;
		case 18:
		case 19:
		case 20:
			if (!isFinishing())
			showDialog(GETTING_FAILED_DIALOG);
			break;
		default:

			break;

		}
	}
	/**
	 * Hides the tapped row's progress, if a row was tapped; the flags are cleared even when the
	 * activity is finishing.
	 */
	public void selete_show_dialog_type(int selete_cmd, int fail_code){
		if (currentProgressBtn != null) {
			currentProgressBtn.setVisibility(View.GONE);
		}

		is_click_button		= false;
		is_wait_progress_btn = false;
		thread_done 		= false;
		do_parse			= false;
		button_parse_done 	= false;
		
		if(isFinishing()) {
			return ;
		}
		
		// Picks the dialog from the device's failure code: 2 shows the operation failure, 3 the
		// timeout dialog, 7 a queued message, and 0, 23 or any other code the reading failure.
		// onCreateDialog builds a new dialog on each call.
		switch (fail_code) {

		case 0:
		case 23:
			onCreateDialog(GETTING_FAILED_DIALOG).show(); // show fail dialog
			break;

		case 2:
			onCreateDialog(OPERATION_FAILED).show(); // show fail dialog
			break;

		case 3:
			onCreateDialog(Time_Out).show(); // show connection fail dialog
			break;
		case 7:
			{
			MsgDialog md = new MsgDialog(view.getContext(), R.string.null_string,
					R.string.thermostat_queueduntil,false, R.string.ok,		
	                new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {						
						}
			        });
	          md.Show();	
			break;
			}
		default:
			onCreateDialog(GETTING_FAILED_DIALOG).show(); // show fail dialog
			break;
		}
		
	}
		
	/**
	 * Starts the camera connection task half a second later; onResume calls this on every resume.
	 */
	private void connectStart() {
		Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {  
            	new CamreaConnecttionTask().execute( cd );
            	
            }
        }, 500);
	}
	
	/**
	 * Closes device updates and sends a fixed 25-byte stop datagram to the local service without
	 * waiting for a reply. Bytes 11-19 carry the first nine ASCII characters of the camera id, so
	 * the id needs at least nine.
	 */
	private void stopConnection() {
		Log.e("ZwaveRoomSettingsPage", "stopConnection");
		
		if (devicesUpdateListener != null) {			
			devicesUpdateListener.closeListening();
			devicesUpdateListener = null;
			
			Log.e("ZwaveRoomSettingsPage", "devicesUpdateListener close");
		}
		
		// stop connection
		
		int pkt_len = 25;
		byte [] camid_array = null;
		camid_array = EncodingUtils.getAsciiBytes(cd.camId);
		byte[] m = new byte[pkt_len];
		// Bytes 2-3 hold 0x15, which is 21, the packet length less the 4 leading bytes; the other
		// builders use the same rule.
		m[0] = (byte)0xAB; m[1] = (byte)0xCD; m[2] = 0x00; m[3] = (byte)0x15; m[4] = 0x01;
		m[5] = 0x09; m[6] = 0x01; m[7] = 0x01;
		m[8] = 0x00; m[9] = 0x02;
		m[10] = 0x0A; m[11] = camid_array[0]; m[12] = camid_array[1]; m[13] = camid_array[2];
		m[14] = camid_array[3]; m[15] = camid_array[4]; m[16] = camid_array[5]; m[17] = camid_array[6];
		m[18] = camid_array[7]; m[19] = camid_array[8];
		m[20] = 0x00; m[21] = 0x03; m[22] = 0x01; m[23] = 0x00; m[24] = (byte)0xFE;

		try {
			InetAddress local = InetAddress.getByName( "127.0.0.1" );
			int sServerPort = 6037;
			DatagramPacket p = new DatagramPacket(m,pkt_len,local,sServerPort);
			try {
				DatagramSocket sock_6037 = new DatagramSocket();	
				if ( sock_6037 != null ) {
					sock_6037.send( p );
					sock_6037.close();
				}
				Log.i("ZwaveRoomSettingsPage", "Stop request sent!");
			} catch (IOException ie ) {
				Log.e("ZwaveRoomSettingsPage", "IOException, ie = " + ie.toString());
			}
		} catch ( UnknownHostException uhe ) {
			Log.e("ZwaveRoomSettingsPage", "UnknownHostException, uhe = " + uhe.toString());
		}
	}
	
	/**
	 * Closes the device update listener, if there is one.
	 */
	private void stopDeviceUpdate() {
		if (devicesUpdateListener != null) {			
			devicesUpdateListener.closeListening();
			devicesUpdateListener = null;
			
			Log.e("ZwaveRoomSettingsPage", "devicesUpdateListener close");
		}
	}
	
	@Override
	protected void onResume() {
		connectStart();
	    
		super.onResume();
		Log.d("ZwaveRoomSettingsPage","onResume");
	};
	@Override
	protected void onStop() {
	    // Device updates stop whenever the screen is hidden.
	    stopDeviceUpdate();
	    PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
	    
	    // When the screen has turned off, the poll loop ends through thread_done, pending resends
	    // are dropped and the screen closes. interrupted() is static and acts on the calling
	    // thread.
	    if (Build.VERSION.SDK_INT >= 20) {
	        if (!pm.isInteractive()) {
	        	thread_done = true;
	        	Button_parse.interrupted();
	        	if(resend_cmd_handler != null) {
	        		resend_cmd_handler.removeCallbacksAndMessages(null);
	        	}
	    		finish();
	        }
	    } else {
	        if (!pm.isScreenOn()) {
	        	thread_done = true;
	        	Button_parse.interrupted();
	        	if(resend_cmd_handler != null) {
	        		resend_cmd_handler.removeCallbacksAndMessages(null);
	        	}
	    		finish();
	        }
	    }
	    
		super.onStop();
	};
	@Override
	protected void onDestroy() {
		// Requests 15 and 16 set is_change_settings, so after member changes the push settings are
		// sent again and saved before the screen goes away.
		if (ZwaveInfoList.is_change_settings){
        	new SetZwavePushSettingstatusTask().execute(cd.camId);
        	writeSettingsToFile();
    	}
		UI_T.cancel();
	       super.onDestroy();
	       Log.d("ZwaveRoomSettingsPage","onDestroy");
	}


	/**
	 * Same steps as the back button: publish the room data and the full device list, set the
	 * result, and ask whether to save pending edits.
	 */
	@Override
	public void onBackPressed() {
		//Save
		bundle = new Bundle();
		shareData.roomData=zRoomData_get;

 		// Put Data Into Bundle
 		bundle.putSerializable("CameraData", cd);

 		Intent zw_intent = new Intent();
 		// Set Results
 		zw_intent.putExtras(bundle);
 		setResult(RESULT_OK, zw_intent);

		zwave_room_start = 0;
	    Log.e("ZwaveRoomSettingsPage", " BackPressed, old_zData_get.ZwaveAllInfoDataArray.size() = " + old_zData_get.ZwaveAllInfoDataArray.size());
	    shareData.deviceData=old_zData_get;

	    // The save button is visible only after an edit that has not been sent yet.
	    if (set_room_btn != null && set_room_btn.getVisibility() == View.VISIBLE )
	    {
			 new AlertDialogiOSLike(ZwaveRoomSettingsPage.this)
	         .setMessage(R.string.do_you_want_save)
	         .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
	             public void onClick(DialogInterface dialog, int whichButton) {
	            	 is_save_change_finish = true;
		        	 send_room_name();
	             }
	         })
	         .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
	             public void onClick(DialogInterface dialog, int whichButton) {
	            	 finish();
	             }
	         })
	           .setCancelable(false)
			     .create()	        
			     .show();
	    }
	    else
	    {
     	super.onBackPressed();
     	finish();
	     }
	    Log.i("ZwaveRoomSettingsPage", "onBackPressed");
	}

	// Refreshes the list on device updates unless a row animation is running
	private void startUpdateHandler(){
		updateHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Code 5566 redraws the list, but the redraw is skipped while a progress pulse
                    // runs.
                    case 5566:
                    	if(setAnim.isRunning()==false){
                    		listAdapter.notifyDataSetChanged();	
                    	}
                    	break;
                    default:
                    	break;
                }
            }
        };
        
        // The listener gets the full device list and starts half a second later, unless it was
        // stopped in the meantime.
        devicesUpdateListener = new ZWaveDevicesUpdateListener(updateHandler,old_zData_get);

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
            	if(devicesUpdateListener!=null) devicesUpdateListener.start();
            }
        }, 500);
	}

/**
 * Room and network requests: picks the body for cmd, sets req_type and sends, with send_zwave_type
 * = cmd routing the reply. Several cases write ids into shared template arrays, and cases 13, 17
 * and the appended form of 21 edit a body the caller built.
 */
public void send_zwave_cmd(int cmd,int node_id, int room_id,int camID_0,int camID_1,int camID_2,int temp_id,int humi_id,int lumi_id,int muti_cmd){
	// The credentials in cd follow any change made through the login dialog.
	cd.save_account = Admin_data[0];
	cd.save_password = Admin_data[1];

	get_all_node_status = false;
	switch(cmd){
		case 0://ADD
				send_room_cmd_data = ADD_NODE_DATA;
				req_type = req_set_type;
				break;
		case 1://REMOVE_NODE_DATA
				send_room_cmd_data = REMOVE_NODE_DATA;
				req_type = req_set_type;
				get_all_node_status = true;
				break;
		// Case 2 keeps the previous body.
		case 2:
				req_type = req_set_type;
				get_all_node_status = true;
				break;
		case 3://GET_TOTAL_NODES_DATA
				send_room_cmd_data = GET_TOTAL_NODES_DATA;
				req_type = req_get_type;
				break;
		case 4://GET_NODES_INFO_DATA
				send_room_cmd_data = GET_NODES_INFO_DATA;
				req_type = req_get_type;
				break;
		case 5://GET_ALL_NODES_INFO_DATA
				send_room_cmd_data = GET_ALL_NODES_INFO_DATA;
				req_type = req_get_type;
				get_all_node_status = true;
				break;
		case 6://REMOVE_ALL_NODES_DATA
				send_room_cmd_data = REMOVE_ALL_NODES_DATA;
				req_type = req_set_type;
				get_all_node_status = true;
				break;
		case 7://GET_BATTERY_STATUS_DATA
				send_room_cmd_data = GET_BATTERY_STATUS_DATA;
				req_type = req_get_type;
				// Cases 7 to 9 write set_cmd_class into slot 6 of their template; case 9 also puts
				// set_cmd_node_id into slot 4.
				send_room_cmd_data[6] = set_cmd_class;
				break;
		case 8://GET_SUPPORTED_BINARY_SENSORS_DATA
				send_room_cmd_data = GET_SUPPORTED_BINARY_SENSORS_DATA;
				req_type = req_get_type;
				send_room_cmd_data[6] = set_cmd_class;
				break;
		case 9: //GET_METER_DATA
				send_room_cmd_data = GET_METER_DATA;
				req_type = req_get_type;
				send_room_cmd_data[6] = set_cmd_class;
				send_room_cmd_data[4] = set_cmd_node_id;
				send_room_cmd_data[6] = set_cmd_class;
				break;
		case 12://REMOVE_NODE_BY_NODE_ID
				send_room_cmd_data = REMOVE_NODE_BY_NODE_ID;
				send_room_cmd_data[7] = set_cmd_node_id;
				req_type = req_set_type;
				get_all_node_status = true;
				break;
		// Sends the body already built by the add-room dialog after writing room_id into its slot
		// 7.
		case 13:
				try {
					if(custom_dialog!=null && custom_dialog.isShowing()==false) custom_dialog.show();
				} catch( NullPointerException e) {
					Log.i("ZwaveRoomSettingsPage", e.toString() );
				} catch( IllegalArgumentException e) {
					Log.i("ZwaveRoomSettingsPage", e.toString() );
				} catch (WindowManager.BadTokenException e) {
					Log.i("ZwaveRoomSettingsPage", e.toString() );
				}
				send_room_cmd_data[7] = room_id;
				req_type = req_set_type;
				get_all_node_status = true;
				break;
		case 14://ROOM_REMOVE_DATA
				try {
					if(custom_dialog!=null && custom_dialog.isShowing()==false) custom_dialog.show();
				} catch( NullPointerException e) {
					Log.i("ZwaveRoomSettingsPage", e.toString() );
				} catch( IllegalArgumentException e) {
					Log.i("ZwaveRoomSettingsPage", e.toString() );
				} catch (WindowManager.BadTokenException e) {
					Log.i("ZwaveRoomSettingsPage", e.toString() );
				}
				send_room_cmd_data = ROOM_REMOVE_DATA;
				send_room_cmd_data[7] = selete_room_id;
				req_type = req_set_type;
				get_all_node_status = true;
				break;
		case 15://ROOM_ROOM_ADD_A_NODE
				// For several nodes, one 9-int record per node, with code 214, count 5, the room
				// in slot 7 and the node in slot 8; other slots stay 0. For two nodes the array
				// has 18 ints, and the second record fills slots 9-17.
				if(1<muti_cmd){
					int send_room_cmd_data_length = ROOM_ROOM_ADD_A_NODE_DATA.length*muti_cmd;
					send_room_cmd_data = new int[send_room_cmd_data_length];
					for(int m_p=0;m_p<muti_cmd;m_p++){
						send_room_cmd_data[m_p*9+1] = 214;
						send_room_cmd_data[m_p*9+3] = 5;
						send_room_cmd_data[m_p*9+7] = room_id;
						send_room_cmd_data[m_p*9+8] = set_add_remove_move_node_id_list.get(m_p);
					}
				}
				else{
					send_room_cmd_data = ROOM_ROOM_ADD_A_NODE_DATA;
					send_room_cmd_data[7] = room_id;
					send_room_cmd_data[8] = set_add_remove_move_node_id_list.get(0);
				}

				req_type = req_set_type;
				get_all_node_status = true;
				break;
		case 16://ROOM_REMOVE_A_NODE
				// Same as request 15, with code 215 and the remove template.
				if(1<muti_cmd){
					int send_room_cmd_data_length = ROOM_REMOVE_A_NODE_DATA.length*muti_cmd;
					send_room_cmd_data = new int[send_room_cmd_data_length];
					for(int m_p=0;m_p<muti_cmd;m_p++){
						send_room_cmd_data[m_p*9+1] = 215;
						send_room_cmd_data[m_p*9+3] = 5;
						send_room_cmd_data[m_p*9+7] = room_id;
						send_room_cmd_data[m_p*9+8] = set_add_remove_move_node_id_list.get(m_p);
					}
				}
				else{
					send_room_cmd_data = ROOM_REMOVE_A_NODE_DATA;
					send_room_cmd_data[7] = room_id;
					send_room_cmd_data[8] = set_add_remove_move_node_id_list.get(0);

					Log.i("ZwaveRoomSettingsPage","set_add_remove_move_node_id_list.get(0) = "+set_add_remove_move_node_id_list.get(0));
				}
				req_type = req_set_type;
				get_all_node_status = true;
				break;
		case 17:
				try {
					if(custom_dialog!=null && custom_dialog.isShowing()==false) custom_dialog.show();
				} catch( NullPointerException e) {
					Log.i("ZwaveRoomSettingsPage", e.toString() );
				} catch( IllegalArgumentException e) {
					Log.i("ZwaveRoomSettingsPage", e.toString() );
				} catch (WindowManager.BadTokenException e) {
					Log.i("ZwaveRoomSettingsPage", e.toString() );
				}
				send_room_cmd_data[7] = room_id;
				req_type = req_set_type;
				get_all_node_status = true;
				break;
		case 18://GET_INFO
				send_room_cmd_data = ROOM_GET_INFO_DATA;
				send_room_cmd_data[7] = room_id;
				req_type = req_get_type;
				get_all_node_status = true;
				break;
		case 19://GET_ALL_INFO
				send_room_cmd_data = ROOM_GET_ALL_INFO_DATA;
				req_type = req_get_type;
				break;
		case 20://GET_TOTAL_ROOMS
				send_room_cmd_data = ROOM_TOTAL_ROOMS_DATA;
				req_type = req_get_type;
				break;
		case 21://SET_PARAMETERS
				try {
					if(custom_dialog!=null && custom_dialog.isShowing()==false) custom_dialog.show();
				} catch( NullPointerException e) {
					Log.i("ZwaveRoomSettingsPage", e.toString() );
				} catch( IllegalArgumentException e) {
					Log.i("ZwaveRoomSettingsPage", e.toString() );
				} catch (WindowManager.BadTokenException e) {
					Log.i("ZwaveRoomSettingsPage", e.toString() );
				}
				// Appended form: an 18-int block after the rename body, at offset
				// get_room_name_len + 8, with code 220 and count 14 like ROOM_SET_PARAMETERS. For
				// a 3-byte name it fills slots 11 to 28 of the 29-int array from send_room_name,
				// with the room id in slot 18.
				if(1==muti_cmd) {
					send_room_cmd_data[get_room_name_len + 8 + 0] = 0;
					send_room_cmd_data[get_room_name_len + 8 + 1] = 220;
					send_room_cmd_data[get_room_name_len + 8 + 2] = 0;
					send_room_cmd_data[get_room_name_len + 8 + 3] = 14;
					send_room_cmd_data[get_room_name_len + 8 + 4] = 0;
					send_room_cmd_data[get_room_name_len + 8 + 5] = 0;
					send_room_cmd_data[get_room_name_len + 8 + 6] = 0;
					send_room_cmd_data[get_room_name_len + 8 + 7] = room_id;
					send_room_cmd_data[get_room_name_len + 8 + 8] = camID_0;
					send_room_cmd_data[get_room_name_len + 8 + 9] = camID_1;
					send_room_cmd_data[get_room_name_len + 8 + 10] = camID_2;
					send_room_cmd_data[get_room_name_len + 8 + 11] = temp_id;
					send_room_cmd_data[get_room_name_len + 8 + 12] = humi_id;
					send_room_cmd_data[get_room_name_len + 8 + 13] = lumi_id;
					send_room_cmd_data[get_room_name_len + 8 + 14] = 0;
					send_room_cmd_data[get_room_name_len + 8 + 15] = 0;
					send_room_cmd_data[get_room_name_len + 8 + 16] = 0;
					send_room_cmd_data[get_room_name_len + 8 + 17] = 0;
				}
				else{
					// Stand-alone form, which edits the ROOM_SET_PARAMETERS template.
					send_room_cmd_data = ROOM_SET_PARAMETERS;
					send_room_cmd_data[7] = room_id;
					send_room_cmd_data[8] = camID_0;
					send_room_cmd_data[9] = camID_1;
					send_room_cmd_data[10] = camID_2;
					send_room_cmd_data[11] = temp_id;
					send_room_cmd_data[12] = humi_id;
					send_room_cmd_data[13] = lumi_id;
				}
				req_type = req_set_type;
				break;
		case 51: //GET_SECOND_NODE_ALL_INFO
				send_room_cmd_data = GET_SECOND_NODE_ALL_INFO;
				req_type = req_get_type;
				get_all_node_status = true;
				break;
		default:
				break;
	}
	send_zwave_type = cmd;
	new zwave_binery_on_off().execute(cd.camId);
}

	
	/**
	 * Builds the dialog for an id. showDialog caches one dialog per id, while calling this method
	 * directly, as much of the code does, makes a new dialog each time.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// An encoded name of 1 byte is refused like a blank one.
		final int IS_BAD = 1;
		switch (id) {
			case ADD_ROOM_NAME: {
				/*
				 * dialog asking for the name of a new room
				 */
				LayoutInflater factory = LayoutInflater.from(this);
				final View textEntryView = factory.inflate(R.layout.zwave_change_node_name, null);
				// room_name is rebound to this dialog's field, so once this dialog is built it no
				// longer refers to the screen's name box.
				room_name = (ClearableEditText) textEntryView.findViewById(R.id.node_name);
			    room_name.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				TextView device_type_name = (TextView) textEntryView.findViewById(R.id.support_type_name_txt);
				device_type_name.setText(getResources().getString(R.string.zwave_please_name_the_room));
				device_type_name.setTextSize(24);
				AlertDialog dialog1 = new AlertDialogiOSLike(this).setTitle(getResources().getString(R.string.add_room_name))
						.setView(textEntryView).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							
			
							public void onClick(final DialogInterface dialog, final int whichButton) {
								get_room_name = room_name.getText().toString();
								get_room_name_len = StringUtils.encodeNamebyGSSc(get_room_name).length;
								if ((IS_BAD == get_room_name_len) || (get_room_name.equalsIgnoreCase("")) || (get_room_name.trim().equalsIgnoreCase(""))) {
									new AlertDialogiOSLike(ZwaveRoomSettingsPage.this).setTitle(R.string.setting_sensor_value_not_null_for_zwave_name)
											.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
												

												public void onClick(final DialogInterface dialog, final int whichButton) {
													// showDialog(ADD_ROOM_NAME) reopens the cached naming dialog, so
													// the text the user typed is still in room_name.
													showDialog(ADD_ROOM_NAME);
												}
											}).show();
								} else {
									if (ROOM_NAME_MAX_LENGTH <= get_room_name_len) {
										showDialog(MODIFY_NODE_NAME_DIALOG);
									} else {
										// The new-room body: code 212 in slot 1, the name length
										// in slot 3, then the name from slot 4. Request 13 sets
										// slot 7 and sends it.
										int room_name_totoal_len = get_room_name_len + 4;// first 4 entries hold the command header
										send_room_cmd_data = new int[room_name_totoal_len];
										send_room_cmd_data[0] = 0;
										send_room_cmd_data[1] = 212;
										send_room_cmd_data[2] = 0;
										send_room_cmd_data[3] = get_room_name_len + 0;
										send_room_cmd_data[4] = 0;
										send_room_cmd_data[5] = 0;
										send_room_cmd_data[6] = 0;
										send_room_cmd_data[7] = 0;
			
										byte[] string_temp = StringUtils.encodeNamebyGSSc(get_room_name);
										int string_temp_value = 0;
										for (int i = 4; i < room_name_totoal_len; i++) {
											send_room_cmd_data[i] = string_temp[string_temp_value];
											string_temp_value++;
										}
										send_zwave_cmd(13, 0, 0, 0, 0, 0, 0, 0, 0, 0);
									}
								}
			
							}
						}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
							public void onClick(final DialogInterface dialog, final int whichButton) {
			
								InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								mgr.hideSoftInputFromWindow(room_name.getWindowToken(), 0);
			
							}
						}).create();				
				return dialog1;
			}
			case Time_Out: {
				AlertDialog dialog1 = new AlertDialogiOSLike(this).setTitle(R.string.sd_wait_timeout).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					

					public void onClick(final DialogInterface dialog, final int whichButton) {
						// The failure dialogs drop pending follow-ups on handler and hide the
						// footer.
						if (handler != null) {
							handler.removeCallbacksAndMessages(null);
						}
						footerProgressBarLayout.setVisibility(View.GONE);
					}
				}).create();
				return dialog1;
			}
	
			case SETTING_FAILED_DIALOG: {
				AlertDialog dialog1 = new AlertDialogiOSLike(this).setTitle(R.string.set_zwave_failed).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					

					public void onClick(final DialogInterface dialog, final int whichButton) {
						if (handler != null) {
							handler.removeCallbacksAndMessages(null);
						}
						footerProgressBarLayout.setVisibility(View.GONE);
					}
				}).create();
				return dialog1;
			}
			// Login: OK stores the entries and checks them with GetOtherSettingsSupportinfoTask.
			// An empty account reopens this dialog through an error message, and cancel closes the
			// screen.
			case Authentication_dialog: {
				LayoutInflater auth_factory = LayoutInflater.from(this);
				final View auth_EntryView = auth_factory.inflate(R.layout.authentication_dialog, null);
	
				final EditText admin_account = (EditText) auth_EntryView.findViewById(R.id.username_edit);
				final EditText admin_pw = (EditText) auth_EntryView.findViewById(R.id.password_edit);
	
				AlertDialog dialog1 = new AlertDialogiOSLike(this).setTitle(R.string.authentication).setView(auth_EntryView).setCancelable(false)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			
							public void onClick(final DialogInterface dialog, final int whichButton) {
								Admin_data[0] = admin_account.getText().toString();
								Admin_data[1] = admin_pw.getText().toString();
	
								if (cd != null) {
									if (Admin_data[0] == null || Admin_data[0].equals("")) {
										MsgDialog md = new MsgDialog(ZwaveRoomSettingsPage.this, R.string.error, R.string.authnotnull, false, R.string.ok,
												new DialogInterface.OnClickListener() {
			
													public void onClick(final DialogInterface dialog, final int id) {
														showDialog(Authentication_dialog);
													}
												});
										md.Show();
									} else {
										new GetOtherSettingsSupportinfoTask().execute(cd.camId);
									}
								} else {
									Log.e("ZwaveRoomSettingsPage", "Error - CameraData is NULL");
								}
			
								InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								mgr.hideSoftInputFromWindow(admin_account.getWindowToken(), 0);
							}
						}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
							public void onClick(final DialogInterface dialog, final int whichButton) {
								InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								mgr.hideSoftInputFromWindow(admin_account.getWindowToken(), 0);
								finish();
							}
						}).create();
				return dialog1;
			}
			case MODIFY_NODE_NAME_DIALOG: {
				AlertDialog dialog1 = new AlertDialogiOSLike(this).setTitle(R.string.room_name_exceeds_max_length)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

							public void onClick(final DialogInterface dialog, final int whichButton) {
							}
						}).create();
				return dialog1;
			}
			case ADD_FAILED_DIALOG: {
				AlertDialog dialog1 = new AlertDialogiOSLike(this).setTitle(R.string.zwave_add_failed).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					

					public void onClick(final DialogInterface dialog, final int whichButton) {
						if (handler != null) {
							handler.removeCallbacksAndMessages(null);
						}
						footerProgressBarLayout.setVisibility(View.GONE);
					}
				}).create();
				return dialog1;
			}
			case REMOVE_FAILED_DIALOG: {
				AlertDialog dialog1 = new AlertDialogiOSLike(this).setTitle(R.string.zwave_remove_failed).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					

					public void onClick(final DialogInterface dialog, final int whichButton) {
						if (handler != null) {
							handler.removeCallbacksAndMessages(null);
						}
						footerProgressBarLayout.setVisibility(View.GONE);
					}
				}).create();
				return dialog1;
			}
			case GETTING_FAILED_DIALOG: {
				AlertDialog dialog1 = new AlertDialogiOSLike(this).setTitle(R.string.get_zwave_info_failed).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					

					public void onClick(final DialogInterface dialog, final int whichButton) {
						if (handler != null) {
							handler.removeCallbacksAndMessages(null);
						}
						footerProgressBarLayout.setVisibility(View.GONE);
					}
				}).create();
				return dialog1;
			}
			// Confirms removal of the node whose remove button was tapped, by request 12 with
			// set_cmd_node_id.
			case FORCE_TO_REMOVE_DEVICE_DIALOG: {
				AlertDialog dialog1 = new AlertDialogiOSLike(this).setTitle(R.string.zwave_force_to_remove_this_zwave_device)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							

							public void onClick(final DialogInterface dialog, final int whichButton) {
								try {
									if (custom_dialog != null && !custom_dialog.isShowing()) {
										custom_dialog.show();
									}
								} catch (NullPointerException e) {
									Log.i("ZwaveRoomSettingsPage", e.toString());
								} catch (IllegalArgumentException e) {
									Log.i("ZwaveRoomSettingsPage", e.toString());
								} catch (BadTokenException e) {
									Log.i("ZwaveRoomSettingsPage", e.toString());
								}
								send_zwave_cmd(12, set_cmd_node_id, 0, 0, 0, 0, 0, 0, 0, 0);

							}
						}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							

							public void onClick(final DialogInterface dialog, final int whichButton) {
							}
						}).create();
				return dialog1;
			}
			// Offers the devices listed in the last room as checkboxes; OK sends request 15 with
			// this room's id and the checked nodes.
			case ADD_NODE_TO_ROOM_DIALOG: {
				LayoutInflater add_factory = LayoutInflater.from(this);
				final View add_textEntryView = add_factory.inflate(R.layout.zwave_room_edit_settings_page, null);
	
				scroll_add_view = (LinearLayout) add_textEntryView.findViewById(R.id.scroll_layout);
				device_all_count = temp_rd.ZwaveRoomAllInfoDataArray.get(room_count - 1).room_node_id.length;
				ZwaveParseData devicesArray = shareData.deviceData;
				int zwave_count = devicesArray.ZwaveAllInfoDataArray.size();
				// The array is sized by the room's node count, but only matched devices get a
				// checkbox.
				add_node = new CheckBox[device_all_count];
				add_node_name_list = new ArrayList<String>();
				add_node_id_list = new ArrayList<Integer>();
				for (int c = 0; c < device_all_count; c++) {
					for (int a = 0; a < zwave_count; a++) {
						Log.i("ZwaveRoomSettingsPage", "position = " + a + "node id  = " + devicesArray.ZwaveAllInfoDataArray.get(a).node_id + " room node id = "
								+ temp_rd.ZwaveRoomAllInfoDataArray.get(room_count - 1).room_node_id[c]);
						if (devicesArray.ZwaveAllInfoDataArray.get(a).node_id == temp_rd.ZwaveRoomAllInfoDataArray.get(room_count - 1).room_node_id[c]) {
							add_node_name_list.add(devicesArray.ZwaveAllInfoDataArray.get(a).node_name);
							add_node_id_list.add(devicesArray.ZwaveAllInfoDataArray.get(a).node_id);
						}
					}
				}
				for (int c = 0; c < add_node_name_list.size(); c++) {
					add_node[c] = new CheckBox(this);
					add_node[c].setText(add_node_name_list.get(c));
					add_node[c].setTextColor(Color.BLACK);
					scroll_add_view.addView(add_node[c]);
				}
				if (add_node_id_list.size() == 0) {
					edit_dialog_text = new TextView(this);
					edit_dialog_text.setText(getResources().getString(R.string.zwave_room_all_zwave_device_are_assigned));
					edit_dialog_text.setTextColor(getResources().getColor(R.color.white));
					scroll_add_view.addView(edit_dialog_text);
				}
				AlertDialog dialog1 = new AlertDialogiOSLike(this)
						.setTitle(getResources().getString(R.string.setting_the_room_for_add_node))
						.setView(add_textEntryView)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			
							
			
							public void onClick(final DialogInterface dialog, final int whichButton) {
			
								int selete_count = 0;
								set_add_remove_move_node_id_list = new ArrayList<Integer>();
			
								for (int position = 0; position < add_node_name_list.size(); position++) {
			
									if (add_node[position].isChecked()) {
										selete_count += 1;
										try {
											if (custom_dialog != null && !custom_dialog.isShowing()) {
												custom_dialog.show();
											}
										} catch (NullPointerException e) {
											Log.i("ZwaveRoomSettingsPage", e.toString());
										} catch (IllegalArgumentException e) {
											Log.i("ZwaveRoomSettingsPage", e.toString());
										} catch (BadTokenException e) {
											Log.i("ZwaveRoomSettingsPage", e.toString());
										}
										int single_id = add_node_id_list.get(position);
										set_add_remove_move_node_id_list.add(single_id);
			
										Log.i("ZwaveRoomSettingsPage", String.format("selete position = %d, node id = %d", position, zRoomData_get.ZwaveRoomAllInfoDataArray.get(
												room_count - 1).room_node_id[position]));
									}
			
								}
			
								// Nothing is sent when no box is checked.
								if (selete_count > 0) {
			
									send_zwave_cmd(15, 0, now_room_id, 0, 0, 0, 0, 0, 0, selete_count);
								}
							}
						}).create();
			
				return dialog1;
			}
			// Two steps: pick the room's devices here, then pick a target room in
			// CHOOSE_MOVE_NODE_TO_OTHER_ROOM_DIALOG, whose radio buttons send request 15 for the
			// picked devices.
			case MOVE_NODE_TO_OTHER_ROOM_DIALOG: {
				LayoutInflater move_factory = LayoutInflater.from(this);
				final View move_textEntryView = move_factory.inflate(R.layout.zwave_room_edit_settings_page, null);
	
				scroll_move_view = (LinearLayout) move_textEntryView.findViewById(R.id.scroll_layout);
				device_all_count = zRoomData_get.ZwaveRoomAllInfoDataArray.get(room_count - 1).num_nodes;
				move_node = new CheckBox[room_node_id_count];
				for (int c = 0; c < room_node_id_count; c++) {
					move_node[c] = new CheckBox(this);
					move_node[c].setText(remove_node_name_list.get(c));
					move_node[c].setTextColor(Color.BLACK);
					scroll_move_view.addView(move_node[c]);
				}
				if (remove_node_name_list.size() == 0) {
					edit_dialog_text = new TextView(this);
					edit_dialog_text.setText(getResources().getString(R.string.zwave_room_no_zwave_device_in_the_room));
					edit_dialog_text.setTextColor(Color.BLACK);
					scroll_move_view.addView(edit_dialog_text);
				}
				AlertDialog dialog1 = new AlertDialogiOSLike(this)
						.setTitle(getResources().getString(R.string.setting_the_room_for_move_node))
						.setView(move_textEntryView)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							

							public void onClick(final DialogInterface dialog, final int whichButton) {
								// selete_count is the field here, not a local, because the choose
								// dialog's handler reads it.
								selete_count = 0;
								single_id = 0;
								set_add_remove_move_node_id_list = new ArrayList<Integer>();
			
								// Rebuilds the radio list of an earlier choose view, if one
								// exists.
								if (scroll_choose_room_move_view != null) {
									scroll_choose_room_move_view.removeAllViews();
									choose_move_node = new RadioButton[room_count];
									move_room_name_list = new ArrayList<String>();
									move_room_id_list = new ArrayList<Integer>();
			
									if (remove_node_name_list.size() == 0) {
										edit_dialog_text = new TextView(ZwaveRoomSettingsPage.this);
										edit_dialog_text.setText(getResources().getString(R.string.zwave_room_no_zwave_device_in_the_room));
										edit_dialog_text.setTextColor(getResources().getColor(R.color.white));
										scroll_choose_room_move_view.addView(edit_dialog_text);
									} else {
										for (int c = 0; c < room_count; c++) {
											move_room_name_list.add(zRoomData_get.ZwaveRoomAllInfoDataArray.get(c).room_name);
											move_room_id_list.add(zRoomData_get.ZwaveRoomAllInfoDataArray.get(c).room_id);
											choose_move_node[c] = new RadioButton(ZwaveRoomSettingsPage.this);
											choose_move_node[c].setText(move_room_name_list.get(c));
											choose_move_node[c].setTextColor(getResources().getColor(R.color.white));
											scroll_choose_room_move_view.addView(choose_move_node[c]);
											choose_move_node[c].setOnClickListener(new View.OnClickListener() {
			
												@Override
												public void onClick(final View v) {
													if (remove_node_name_list.size() > 0) {
			
														for (int position = 0; position < room_count; position++) {
			
															if (choose_move_node[position].isChecked()) {
																choose_move_room_id = move_room_id_list.get(position);
																try {
																	if (custom_dialog != null && !custom_dialog.isShowing()) {
																		custom_dialog.show();
																	}
																} catch (NullPointerException e) {
																	Log.i("ZwaveRoomSettingsPage", e.toString());
																} catch (IllegalArgumentException e) {
																	Log.i("ZwaveRoomSettingsPage", e.toString());
																} catch (BadTokenException e) {
																	Log.i("ZwaveRoomSettingsPage", e.toString());
																}
																Log.i("ZwaveRoomSettingsPage", "choose_move_room_id = " + choose_move_room_id);
															}
			
														}
														dismissDialog(CHOOSE_MOVE_NODE_TO_OTHER_ROOM_DIALOG);
														if (scroll_move_view != null) {
															scroll_move_view.removeAllViews();
															move_node = new CheckBox[room_node_id_count];
															for (int c = 0; c < room_node_id_count; c++) {
																move_node[c] = new CheckBox(ZwaveRoomSettingsPage.this);
																move_node[c].setText(remove_node_name_list.get(c));
																move_node[c].setTextColor(getResources().getColor(R.color.white));
																scroll_move_view.addView(move_node[c]);
															}
															if (remove_node_name_list.size() == 0) {
																edit_dialog_text = new TextView(ZwaveRoomSettingsPage.this);
																edit_dialog_text.setText(getResources().getString(R.string.zwave_room_no_zwave_device_in_the_room));
																edit_dialog_text.setTextColor(getResources().getColor(R.color.white));
																scroll_move_view.addView(edit_dialog_text);
															}
														}
														if (selete_count > 0) {
															send_zwave_cmd(15, 0, choose_move_room_id, 0, 0, 0, 0, 0, 0, selete_count);
														}
														dismissDialog(MOVE_NODE_TO_OTHER_ROOM_DIALOG);
													}
												}
											});
										}
									}
								}
			
								// Collects the checked devices of this room.
								for (int position = 0; position < room_node_id_count; position++) {
			
									if (move_node[position].isChecked()) {
										selete_count += 1;
										single_id = remove_node_id_list.get(position);
										set_add_remove_move_node_id_list.add(single_id);
			
									}
			
								}
			
								// A new choose dialog is built each time and kept so its radio
								// handler can dismiss it.
								if (selete_count > 0) {
									moveDeviceDialog = onCreateDialog(CHOOSE_MOVE_NODE_TO_OTHER_ROOM_DIALOG);
									moveDeviceDialog.show();
								}
							}
			
						}).create();
			
				return dialog1;
			}
	
			// Lists every room as a radio button. A click takes the last checked room, shows
			// progress, refreshes the move view and sends request 15 with that room's id.
			case CHOOSE_MOVE_NODE_TO_OTHER_ROOM_DIALOG: {
				LayoutInflater choose_move_factory = LayoutInflater.from(this);
				final View choose_move_textEntryView = choose_move_factory.inflate(R.layout.zwave_room_edit_settings_page, null);
	
				scroll_choose_room_move_view = (LinearLayout) choose_move_textEntryView.findViewById(R.id.scroll_layout);
				choose_move_node = new RadioButton[room_count];
				move_room_name_list = new ArrayList<String>();
				move_room_id_list = new ArrayList<Integer>();
	
				if (remove_node_name_list.size() == 0) {
					edit_dialog_text = new TextView(this);
					edit_dialog_text.setText(getResources().getString(R.string.zwave_room_no_zwave_device_in_the_room));
					edit_dialog_text.setTextColor(Color.BLACK);
					scroll_choose_room_move_view.addView(edit_dialog_text);
				} else {
					for (int c = 0; c < room_count; c++) {
						move_room_name_list.add(zRoomData_get.ZwaveRoomAllInfoDataArray.get(c).room_name);
						move_room_id_list.add(zRoomData_get.ZwaveRoomAllInfoDataArray.get(c).room_id);
						choose_move_node[c] = new RadioButton(this);
						choose_move_node[c].setText(move_room_name_list.get(c));
						choose_move_node[c].setTextColor(Color.BLACK);
						scroll_choose_room_move_view.addView(choose_move_node[c]);
						choose_move_node[c].setOnClickListener(new View.OnClickListener() {
	
							@Override
							public void onClick(final View v) {
								if (remove_node_name_list.size() > 0) {
	
									for (int position = 0; position < room_count; position++) {
	
										if (choose_move_node[position].isChecked()) {
											choose_move_room_id = move_room_id_list.get(position);
											try {
												if (custom_dialog != null && !custom_dialog.isShowing()) {
													custom_dialog.show();
												}
											} catch (NullPointerException e) {
												Log.i("ZwaveRoomSettingsPage", e.toString());
											} catch (IllegalArgumentException e) {
												Log.i("ZwaveRoomSettingsPage", e.toString());
											} catch (BadTokenException e) {
												Log.i("ZwaveRoomSettingsPage", e.toString());
											}
											Log.i("ZwaveRoomSettingsPage", "choose_move_room_id = " + choose_move_room_id);
										}
									}
									if (scroll_move_view != null) {
										scroll_move_view.removeAllViews();
										move_node = new CheckBox[room_node_id_count];
										for (int c = 0; c < room_node_id_count; c++) {
											move_node[c] = new CheckBox(ZwaveRoomSettingsPage.this);
											move_node[c].setText(remove_node_name_list.get(c));
											move_node[c].setTextColor(getResources().getColor(R.color.white));
											scroll_move_view.addView(move_node[c]);
										}
										if (remove_node_name_list.size() == 0) {
											edit_dialog_text = new TextView(ZwaveRoomSettingsPage.this);
											edit_dialog_text.setText(getResources().getString(R.string.zwave_room_no_zwave_device_in_the_room));
											edit_dialog_text.setTextColor(getResources().getColor(R.color.white));
											scroll_move_view.addView(edit_dialog_text);
										}
									}
									if (selete_count > 0) {
										send_zwave_cmd(15, 0, choose_move_room_id, 0, 0, 0, 0, 0, 0, selete_count);
									}
									// Dismisses the dialog kept in moveDeviceDialog.
									moveDeviceDialog.dismiss();
								}
							}
						});
					}
				}
	
				AlertDialog dialog1 = new AlertDialogiOSLike(this).setTitle(getResources().getString(R.string.zwave_room_choose_room)).setView(choose_move_textEntryView)
						.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
	
							public void onClick(final DialogInterface dialog, final int whichButton) {
							}
						}).create();
	
				return dialog1;
			}
			// Lists the room's devices; OK sends request 16 with this room's id and the checked
			// nodes.
			case REMOVE_NODE_DIALOG: {
				LayoutInflater remove_factory = LayoutInflater.from(this);
				final View remove_textEntryView = remove_factory.inflate(R.layout.zwave_room_edit_settings_page, null);
	
				scroll_remove_view = (LinearLayout) remove_textEntryView.findViewById(R.id.scroll_layout);
				remove_node = new CheckBox[room_node_id_count];
				for (int c = 0; c < room_node_id_count; c++) {
					remove_node[c] = new CheckBox(this);
					remove_node[c].setText(remove_node_name_list.get(c));
					remove_node[c].setTextColor(Color.BLACK);
					scroll_remove_view.addView(remove_node[c]);
				}
				if (remove_node_name_list.size() == 0) {
					edit_dialog_text = new TextView(this);
					edit_dialog_text.setText(getResources().getString(R.string.zwave_room_no_zwave_device_in_the_room));
					edit_dialog_text.setTextColor(Color.BLACK);
					scroll_remove_view.addView(edit_dialog_text);
				}
				AlertDialog dialog1 = new AlertDialogiOSLike(this)
						.setTitle(getResources().getString(R.string.setting_the_room_for_remove_node))
						.setView(remove_textEntryView)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			
							public void onClick(final DialogInterface dialog, final int whichButton) {
								int selete_count = 0;
								set_add_remove_move_node_id_list = new ArrayList<Integer>();
									
								for (int position = 0; position < room_node_id_count; position++) {
			
									if (remove_node[position].isChecked()) {
										selete_count += 1;
										try {
											if (custom_dialog != null && !custom_dialog.isShowing()) {
												custom_dialog.show();
											}
										} catch (NullPointerException e) {
											Log.i("ZwaveRoomSettingsPage", e.toString());
										} catch (IllegalArgumentException e) {
											Log.i("ZwaveRoomSettingsPage", e.toString());
										} catch (BadTokenException e) {
											Log.i("ZwaveRoomSettingsPage", e.toString());
										}
										int single_id = remove_node_id_list.get(position);
										set_add_remove_move_node_id_list.add(single_id);
			
									}
			
								}
			
								if (selete_count > 0) {
			
									send_zwave_cmd(16, 0, now_room_id, 0, 0, 0, 0, 0, 0, selete_count);
								}
			
							}
						}).create();
			
				return dialog1;
			}
	
			// Offers add, remove and move. Each button closes this dialog, refreshes the older
			// list view if there is one, and shows a newly built dialog.
			case EDIT_ROOM_DIALOG: {
				LayoutInflater edit_factory = LayoutInflater.from(this);
				final View edit_textEntryView = edit_factory.inflate(R.layout.zwave_room_edit, null);
	
				final Button add_node_to_room = (Button) edit_textEntryView.findViewById(R.id.room_add_bt);
				final Button remove_node_to_room = (Button) edit_textEntryView.findViewById(R.id.room_remove_bt);
				final Button move_node_to_room = (Button) edit_textEntryView.findViewById(R.id.room_move_bt);
	
				add_node_to_room.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(final View v) {
						Log.i("ZwaveRoomSettingsPage", "add node to room start!");
	
						dismissDialog(EDIT_ROOM_DIALOG);
	
						if (scroll_add_view != null) {
							scroll_add_view.removeAllViews();
							device_all_count = temp_rd.ZwaveRoomAllInfoDataArray.get(room_count - 1).room_node_id.length;
							int zwave_count = old_zData_get.ZwaveAllInfoDataArray.size();
							add_node = new CheckBox[device_all_count];
							add_node_name_list = new ArrayList<String>();
							add_node_id_list = new ArrayList<Integer>();
							for (int c = 0; c < device_all_count; c++) {
								for (int a = 0; a < zwave_count; a++) {
									if (old_zData_get.ZwaveAllInfoDataArray.get(a).node_id == temp_rd.ZwaveRoomAllInfoDataArray.get(room_count - 1).room_node_id[c]) {
										add_node_name_list.add(old_zData_get.ZwaveAllInfoDataArray.get(a).node_name);
										add_node_id_list.add(old_zData_get.ZwaveAllInfoDataArray.get(a).node_id);
									}
								}
							}
							for (int c = 0; c < add_node_name_list.size(); c++) {
								add_node[c] = new CheckBox(ZwaveRoomSettingsPage.this);
								add_node[c].setText(add_node_name_list.get(c));
								add_node[c].setTextColor(getResources().getColor(R.color.white));
								scroll_add_view.addView(add_node[c]);
							}
							if (add_node_id_list.size() == 0) {
								edit_dialog_text = new TextView(ZwaveRoomSettingsPage.this);
								edit_dialog_text.setText(getResources().getString(R.string.zwave_room_all_zwave_device_are_assigned));
								edit_dialog_text.setTextColor(getResources().getColor(R.color.white));
								scroll_add_view.addView(edit_dialog_text);
							}
						}
	
						Dialog dialog = onCreateDialog(ADD_NODE_TO_ROOM_DIALOG);
						dialog.show();
					}
				});
	
				remove_node_to_room.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(final View v) {
						Log.i("ZwaveRoomSettingsPage", "remove node to room start!");
	
						dismissDialog(EDIT_ROOM_DIALOG);
	
						if (scroll_remove_view != null) {
							scroll_remove_view.removeAllViews();
							remove_node = new CheckBox[room_node_id_count];
							for (int c = 0; c < room_node_id_count; c++) {
								remove_node[c] = new CheckBox(ZwaveRoomSettingsPage.this);
								remove_node[c].setText(remove_node_name_list.get(c));
								remove_node[c].setTextColor(getResources().getColor(R.color.white));
								scroll_remove_view.addView(remove_node[c]);
							}
							if (remove_node_name_list.size() == 0) {
								edit_dialog_text = new TextView(ZwaveRoomSettingsPage.this);
								edit_dialog_text.setText(getResources().getString(R.string.zwave_room_no_zwave_device_in_the_room));
								edit_dialog_text.setTextColor(getResources().getColor(R.color.white));
								scroll_remove_view.addView(edit_dialog_text);
							}
						}
	
						Dialog dialog = onCreateDialog(REMOVE_NODE_DIALOG);
						dialog.show();
					}
				});
	
				move_node_to_room.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(final View v) {
						Log.i("ZwaveRoomSettingsPage", "move node to room start!");
	
						dismissDialog(EDIT_ROOM_DIALOG);
	
						if (scroll_move_view != null) {
							scroll_move_view.removeAllViews();
							device_all_count = zRoomData_get.ZwaveRoomAllInfoDataArray.get(room_count - 1).num_nodes;
							move_node = new CheckBox[room_node_id_count];
							for (int c = 0; c < room_node_id_count; c++) {
								move_node[c] = new CheckBox(ZwaveRoomSettingsPage.this);
								move_node[c].setText(remove_node_name_list.get(c));
								move_node[c].setTextColor(getResources().getColor(R.color.white));
								scroll_move_view.addView(move_node[c]);
							}
							if (remove_node_name_list.size() == 0) {
								edit_dialog_text = new TextView(ZwaveRoomSettingsPage.this);
								edit_dialog_text.setText(getResources().getString(R.string.zwave_room_no_zwave_device_in_the_room));
								edit_dialog_text.setTextColor(getResources().getColor(R.color.white));
								scroll_move_view.addView(edit_dialog_text);
							}
						}
	
						Dialog dialog = onCreateDialog(MOVE_NODE_TO_OTHER_ROOM_DIALOG);
						dialog.show();
					}
				});
	
				AlertDialog dialog1 = new AlertDialogiOSLike(this).setTitle(getResources().getString(R.string.zwave_edit_room_name)).setView(edit_textEntryView)
						.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
							

							public void onClick(final DialogInterface dialog, final int whichButton) {
							}
						}).create();
	
				return dialog1;
			}
			// Level dialog for dimmers, colour lights and curtains. The bar shows percent; for
			// curtains it is inverted and snaps to tens. OK sends on or off only when the level
			// changed, then starts the poll thread.
			case SWITCH_MUTILEVEL_DIALOG: {
				LayoutInflater switch_muti_level_factory = LayoutInflater.from(this);
				final View switch_muti_level_textEntryView = switch_muti_level_factory.inflate(R.layout.zwave_switch_muti_level_dialog, null);
	
				switch_seek_bar = (SeekBar) switch_muti_level_textEntryView.findViewById(R.id.switch_muti_level_seekbar);
				final TextView muti_switch_txt = (TextView) switch_muti_level_textEntryView.findViewById(R.id.muti_switch_value_txt);
				TextView title_txt = (TextView) switch_muti_level_textEntryView.findViewById(R.id.title_txt);
				// The title starts from the sensor label and becomes the dimmer label for
				// multi-level switches.
				show_sensor_string(cmd_data_for_muti_switch.sensor_type_value, title_txt);
				if (cmd_data_for_muti_switch.support_multilevel_switch == 1) {
					title_txt.setText(getResources().getString(R.string.dimmer_control));
				}
				title_txt.setText(title_txt.getText().toString() + " " + getResources().getString(R.string.vsettings_control));
				title_txt.setVisibility(View.VISIBLE);
	
				Button open_bt = (Button) switch_muti_level_textEntryView.findViewById(R.id.open_button);
				open_bt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						// Full on is sent as level 99.
						switch_seek_bar.setProgress(100);
						muti_switch_value = 99;
					}
				});
	
				Button close_bt = (Button) switch_muti_level_textEntryView.findViewById(R.id.close_button);
				close_bt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						switch_seek_bar.setProgress(0);
						muti_switch_value = 0;
					}
				});
	
				// The button labels follow the device's entries; a curtain entry, checked last,
				// wins.
				for (int i1 = 0; i1 < currentZwaveAllInfoData.cmd_Status_list.size(); i1++) {
					if ((1 == currentZwaveAllInfoData.cmd_Status_list.get(i1).support_colorful) || (1 == currentZwaveAllInfoData.cmd_Status_list.get(i1).support_multilevel_switch)) {
						open_bt.setText(R.string.on);
						close_bt.setText(R.string.off);
						isDialogForCurtain = false;
					}
					if (1 == currentZwaveAllInfoData.cmd_Status_list.get(i1).support_curtain) {
						open_bt.setText(R.string.schedule_close_circuit);
						close_bt.setText(R.string.schedule_open_circuit);
						isDialogForCurtain = true;
					}
				}
				// For example, a curtain at 37 rounds to 40 and the bar shows 60.
				if (isDialogForCurtain) {
					muti_switch_value = adjustSeekbarScaleForCurtains(muti_switch_value);
					switch_seek_bar.setProgress((100 - muti_switch_value));
					muti_switch_txt.setText((100 - muti_switch_value) + " %");
				} else {
					if (muti_switch_value == 99) {
						switch_seek_bar.setProgress(100);
						muti_switch_txt.setText("100 %");
					} else {
						switch_seek_bar.setProgress(muti_switch_value);
						muti_switch_txt.setText(muti_switch_value + " %");
					}
				}
				switch_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
						// Curtain drags snap to the nearest ten; other bars only show the value
						// floored to tens.
						if (isDialogForCurtain) {
							muti_switch_txt.setText(adjustSeekbarScaleForCurtains(progress) + " %");
							switch_seek_bar.setProgress(adjustSeekbarScaleForCurtains(progress));
						} else {
							muti_switch_txt.setText(((seekBar.getProgress() / 10) * 10) + " %");
						}
					}
	
					@Override
					public void onStartTrackingTouch(final SeekBar seekBar) {
					}
	
					@Override
					public void onStopTrackingTouch(final SeekBar seekBar) {
						if (isDialogForCurtain) {
							muti_switch_value = adjustSeekbarScaleForCurtains(muti_switch_value);
							seekBar.setProgress((seekBar.getProgress() / 10) * 10);
						} else {
							muti_switch_value = (seekBar.getProgress() / 10) * 10;
							seekBar.setProgress((seekBar.getProgress() / 10) * 10);
						}
					}
				});
	
				AlertDialog dialog1 = new AlertDialogiOSLike(this).setView(switch_muti_level_textEntryView).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int whichButton) {
						// A bar of 100 maps to 99. For curtains the value is then inverted: a bar
						// of 60 sends 39, a full bar sends 0 and an empty bar sends 99.
						int seek_bar_value = switch_seek_bar.getProgress();
						muti_switch_value = seek_bar_value;
						if (100 == seek_bar_value) {
							muti_switch_value = 99;
						}
						if (isDialogForCurtain) {
							muti_switch_value = 99 - muti_switch_value;
							// An unchanged state sends nothing; a stored 100 with a target of 99
							// also counts as unchanged.
							if ((cmd_data_for_muti_switch.cmd_on_off_status != muti_switch_value) && !((cmd_data_for_muti_switch.cmd_on_off_status == 100) && (muti_switch_value == 99))) {
								if (muti_switch_value > 0) {
									send_zwave_cmd(11, currentZwaveAllInfoData.node_id, cmd_data_for_muti_switch.cmd_class, 0, 0, 0);
								} else {
									send_zwave_cmd(12, currentZwaveAllInfoData.node_id, cmd_data_for_muti_switch.cmd_class, 0, 0, 0);
								}
							} else {
								is_click_button = false;
								muti_switch_porgressBtnButton.setVisibility(View.GONE);
								muti_switch_porgressBtnButton = null;
							}
						} else {
							if (cmd_data_for_muti_switch.cmd_on_off_status == muti_switch_value) {
								is_click_button = false;
								muti_switch_porgressBtnButton.setVisibility(View.GONE);
								muti_switch_porgressBtnButton = null;
							} else {
								if (muti_switch_value > 0) {
									send_zwave_cmd(11, currentZwaveAllInfoData.node_id, cmd_data_for_muti_switch.cmd_class, 0, 0, 0);
								} else {
									send_zwave_cmd(12, currentZwaveAllInfoData.node_id, cmd_data_for_muti_switch.cmd_class, 0, 0, 0);
								}
							}
						}
						// The progress view is null when nothing was sent, so the poll thread
						// starts only after a send.
						if (muti_switch_porgressBtnButton != null) {
							muti_switch_porgressBtnButton.setVisibility(View.VISIBLE);
							systime = System.currentTimeMillis();
							is_wait_progress_btn = true;
							Button_parse a = new Button_parse();
							a.start();
						}
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int whichButton) {
						is_click_button = false;
						is_wait_progress_btn = false;
					}
				}).setCancelable(false).create();
	
				return dialog1;
			}
	
			// Shared by set points and sirens: when isSiren is 1 or 2 it asks for a sound from 1
			// to 6, otherwise for a two-digit set point from 19 to 28.
			case THERMOSTAT_TEMPERATURE_DIALOG: {
				LayoutInflater thermostatFactory = LayoutInflater.from(this);
				final View thermostatDialog = thermostatFactory.inflate(R.layout.zwave_thermostat_dialog, null);
	
				final EditText tempValue = (EditText) thermostatDialog.findViewById(R.id.temperature_edit);
	
				final TextView title_txt_view = (TextView) thermostatDialog.findViewById(R.id.title_txt);
				final TextView message_txt_view = (TextView) thermostatDialog.findViewById(R.id.message_txt);
	
				if (cmd_data_for_muti_switch != null) {
					if (cmd_data_for_muti_switch.support_alarm == 1 && cmd_data_for_muti_switch.support_buzzer == 1 && cmd_data_for_muti_switch.support_multilevel_switch == 1) {
						title_txt_view.setText(R.string.siren_control);
						message_txt_view.setText(R.string.choose_alarm_sound);
						tempValue.setHint("1~6");
						tempValue.setText("");
						isSiren = 1;
					} else if (cmd_data_for_muti_switch.support_access_control == 2 && cmd_data_for_muti_switch.support_alarm == 1 && cmd_data_for_muti_switch.support_buzzer == 1) {
						title_txt_view.setText(R.string.siren_control);
						message_txt_view.setText(R.string.choose_alarm_sound);
						tempValue.setHint("1~6");
						tempValue.setText("");
						isSiren = 2;
					} else {
						isSiren = 0;
					}
				}
	
				AlertDialog dialog1 = new AlertDialogiOSLike(this).setView(thermostatDialog).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int whichButton) {
						if (isSiren == 1) {
							int value = 0;
							if (tempValue.getText().length() > 0) {
								value = Integer.valueOf(tempValue.getText().toString());
							}
							// A value out of range shows an error and sends nothing.
							if ((value >= 1) && (value <= 6)) {
								muti_switch_value = value;
								is_wait_progress_btn = true;
								// Command 11 carries muti_switch_value in slot 8 only for class 38
								// entries.
								send_zwave_cmd(11, set_cmd_node_id, cmd_data_for_muti_switch.cmd_class, 0, 0, 0);
								imm.hideSoftInputFromWindow(tempValue.getWindowToken(), 0);
								if (currentProgressBtn != null) {
									currentProgressBtn.setVisibility(View.VISIBLE);
									systime = System.currentTimeMillis();
									Button_parse a = new Button_parse();
									a.start();
								}
							} else {
								MsgDialog md = new MsgDialog(ZwaveRoomSettingsPage.this, R.string.error, R.string.siren_valueRange, false, R.string.ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(final DialogInterface dialog, final int id) {
										is_click_button = false;
										imm.hideSoftInputFromWindow(tempValue.getWindowToken(), 0);
									}
								});
								md.Show();
							}
						} else if (isSiren == 2) {
							int value = 0;
							if (tempValue.getText().length() > 0) {
								value = Integer.valueOf(tempValue.getText().toString());
							}
							if ((value >= 1) && (value <= 6)) {
								muti_switch_value = value;
								is_wait_progress_btn = true;
								// Variant 2 uses command 225, which picks its payload bytes from
								// the sound number.
								send_zwave_cmd(225, currentZwaveAllInfoData.node_id, cmd_data_for_muti_switch.cmd_class, value, 0, 0);
								imm.hideSoftInputFromWindow(tempValue.getWindowToken(), 0);
								if (currentProgressBtn != null) {
									currentProgressBtn.setVisibility(View.VISIBLE);
									systime = System.currentTimeMillis();
									Button_parse a = new Button_parse();
									a.start();
								}
							} else {
								new MsgDialog(ZwaveRoomSettingsPage.this, R.string.error, R.string.philio_siren_valueRange, false, R.string.ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(final DialogInterface dialog, final int id) {
										is_click_button = false;
										imm.hideSoftInputFromWindow(tempValue.getWindowToken(), 0);
									}
								}).Show();
							}
						} else {
							Log.e("jordan", "" + thermostat_scale);
							// Exactly two digits are required, then the range is checked: "7"
							// fails the pattern, and "30" passes it but fails the range.
							Pattern pattern_for_camName = Pattern.compile("[0-9]{2}");
							if (!pattern_for_camName.matcher(tempValue.getText().toString()).matches()) {
								new MsgDialog(ZwaveRoomSettingsPage.this, R.string.error, R.string.thermostat_valueRange, false, R.string.ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(final DialogInterface dialog, final int id) {
										imm.hideSoftInputFromWindow(tempValue.getWindowToken(), 0);
									}
								}).Show();
							} else {
								thermostatSetpointValue = Integer.valueOf(tempValue.getText().toString());
								if ((thermostatSetpointValue >= 19) && (thermostatSetpointValue <= 28)) {
									is_wait_progress_btn = true;
									// Class 0x43 with the scale; send_zwave_cmd 995 converts and
									// encodes the value.
									send_zwave_cmd(995, currentZwaveAllInfoData.node_id, 0x43, thermostat_scale, thermostatSetpointValue);
									imm.hideSoftInputFromWindow(tempValue.getWindowToken(), 0);
									if (currentProgressBtn != null) {
										currentProgressBtn.setVisibility(View.VISIBLE);
										systime = System.currentTimeMillis();
										Button_parse a = new Button_parse();
										a.start();
									}
								} else {
									new MsgDialog(ZwaveRoomSettingsPage.this, R.string.error, R.string.thermostat_valueRange, false, R.string.ok, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(final DialogInterface dialog, final int id) {
											is_click_button = false;
											imm.hideSoftInputFromWindow(tempValue.getWindowToken(), 0);
										}
									}).Show();
								}
							}
						}
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int whichButton) {
						// Cancel ends the whole wait.
						currentProgressBtn.setVisibility(View.GONE);
						is_wait_progress_btn = false;
						thread_done = false;
						do_parse = false;
						button_parse_done = false;
						is_click_button = false;
						imm.hideSoftInputFromWindow(tempValue.getWindowToken(), 0);
					}
				}).setCancelable(false).create();
	
				return dialog1;
			}
			// Colour dialog: a picker seeded from the stored RGB and an on/off toggle. OK sends a
			// colour, an off command, or colour plus on, depending on the toggle and the stored
			// state; progress shows only when the on/off state changes.
			case COLOR_ON_OFF_DIALOG: {
				/* set color */
				LayoutInflater color_factory = LayoutInflater.from(view.getContext());
				final View colorView = color_factory.inflate(R.layout.act_picker_live, null);
				colorPicker = (ColorPicker) colorView.findViewById(R.id.colorPicker);
				float[] hsv = new float[3];
				// The picker starts from the stored RGB converted to HSV.
				Color.RGBToHSV(currentZwaveAllInfoData.is_Red, currentZwaveAllInfoData.is_Green, currentZwaveAllInfoData.is_Blue, hsv);
				Log.i("HSV_H", "Hue=" + hsv[0]);
				Log.i("HSV_H", "Saturation=" + hsv[1]);
				Log.i("HSV_H", "Value=" + hsv[2]);
				if (hsv[2] == 0) {
					hsv[2] = 1;	/* keep the picker from starting at zero brightness */
				}
				int color_value = Color.HSVToColor(hsv);
				colorPicker.setColor(color_value);
	
				select_switch_change = (ToggleButton) colorView.findViewById(R.id.color_select_switch_change_bt);
				// The on/off state is captured before the dialog shows. After OK it is compared
				// with the new state to decide whether to show progress. A light whose row recorded
				// no state (it has no switch entry) takes the device's own colour on/off.
				if (!color_on_off_status.containsKey(Integer.valueOf(currentZwaveAllInfoData.node_id)))
					color_on_off_status.put(Integer.valueOf(currentZwaveAllInfoData.node_id), currentZwaveAllInfoData.colorful_power_on_off_status > 0);
				final boolean oldStatus = color_on_off_status.get(Integer.valueOf(currentZwaveAllInfoData.node_id));
				if (color_on_off_status.get(Integer.valueOf(currentZwaveAllInfoData.node_id)) != null) {
					if (color_on_off_status.get(Integer.valueOf(currentZwaveAllInfoData.node_id))) {
						select_switch_change.setChecked(true);
					} else {
						select_switch_change.setChecked(false);
					}
				}
	
				AlertDialog dialog1 = new AlertDialogiOSLike(view.getContext()).setView(colorView).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int whichButton) {
						// On to on sends the colour by command 4; on to off sends 12 on class
						// 0x26; off to on sends 43, colour plus on. Off to off sends nothing.
						if (select_switch_change.isChecked() && color_on_off_status.get(Integer.valueOf(currentZwaveAllInfoData.node_id))) {
							int color = colorPicker.getColor();
							currentZwaveAllInfoData.is_Red = Color.red(color);
							currentZwaveAllInfoData.is_Green = Color.green(color);
							currentZwaveAllInfoData.is_Blue = Color.blue(color);
							String s = "R: " + Color.red(color) + " G: " + Color.green(color) + " B: " + Color.blue(color);
							ArrayList<Integer> nodeId_list = new ArrayList<Integer>();
							ArrayList<Integer> cmd_class_list = new ArrayList<Integer>();
							nodeId_list.add(new Integer(currentZwaveAllInfoData.node_id));
							cmd_class_list.add(new Integer(cmd_data_for_muti_switch.cmd_class));
							nodeId_list.add(new Integer(currentZwaveAllInfoData.node_id));
							cmd_class_list.add(new Integer(0x26));
							is_wait_progress_btn = true;
							send_zwave_cmd(4, currentZwaveAllInfoData.node_id, cmd_data_for_muti_switch.cmd_class, Color.red(color), Color.green(color), Color
									.blue(color));
						} else if (!select_switch_change.isChecked() && color_on_off_status.get(Integer.valueOf(currentZwaveAllInfoData.node_id))) {
							currentZwaveAllInfoData.is_Red = currentZwaveAllInfoData.is_Green = currentZwaveAllInfoData.is_Blue = 0;
							is_wait_progress_btn = true;
							send_zwave_cmd(12, currentZwaveAllInfoData.node_id, 0x26, 0, 0, 0);
							cmd_data_for_muti_switch.cmd_on_off_status = 0;
							color_on_off_status.put(Integer.valueOf(currentZwaveAllInfoData.node_id), false);
						} else if (select_switch_change.isChecked() && !color_on_off_status.get(Integer.valueOf(currentZwaveAllInfoData.node_id))) {
							int color = colorPicker.getColor();
							ArrayList<Integer> nodeId_list = new ArrayList<Integer>();
							ArrayList<Integer> cmd_class_list = new ArrayList<Integer>();
							nodeId_list.add(new Integer(currentZwaveAllInfoData.node_id));
							cmd_class_list.add(new Integer(cmd_data_for_muti_switch.cmd_class));
							nodeId_list.add(new Integer(currentZwaveAllInfoData.node_id));
							cmd_class_list.add(new Integer(0x26));
							is_wait_progress_btn = true;
							send_zwave_cmd(43, currentZwaveAllInfoData.node_id, cmd_data_for_muti_switch.cmd_class, Color.red(color), Color.green(color), Color
									.blue(color));
							color_on_off_status.put(Integer.valueOf(currentZwaveAllInfoData.node_id), true);
						}
						// Progress and the poll thread start only when the on/off state changed.
						if (muti_switch_porgressBtnButton != null && oldStatus != color_on_off_status.get(Integer.valueOf(currentZwaveAllInfoData.node_id))) {
							muti_switch_porgressBtnButton.setVisibility(View.VISIBLE);
							systime = System.currentTimeMillis();
							Button_parse a = new Button_parse();
							a.start();
						}
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int whichButton) {
						// Cancel ends the wait without sending.
						is_wait_progress_btn = false;
					}
				}).create();
				return dialog1;
			}
			// Clears the wait flags when dismissed.
			case OPERATION_FAILED: {
				AlertDialog dialog1 = new AlertDialogiOSLike(view.getContext()).setTitle(R.string.zwave_operation_failed).setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog, final int whichButton) {
								is_wait_progress_btn = false;
								thread_done = false;
								do_parse = false;
								button_parse_done = false;
							}
						}).create();
				return dialog1;
			}
	
			default:
				return null;
		}	
	}

/*
 * Building and sending Z-Wave command payloads for room devices, persisting settings, mapping
 * sensor types to labels, and resending commands.
 */
	
	//save the node settings to shared preferences
    public void writeSettingsToFile(){
		
		// Stores shareData.nodeID_map, serialized, as one string. An IOException is logged and the
		// commit still runs.
		SharedPreferences settings = getSharedPreferences("ZWAVE_PUSH_SETTING_INFO", 0);
		SharedPreferences.Editor editor = settings.edit();
		try {
			editor.putString("ZWAVE_PUSH_SETTING_INFO", ObjectSerializer.serialize((Serializable) shareData.nodeID_map));
			
		} catch (IOException e) {
			Log.i("Qoo",e.getMessage());
		
		}
		editor.commit();
	}
    
    /**
     * Device commands: takes a fresh local template, writes node, class and value into it, starts
     * the matching pulse, then sends it. When no account is saved, it asks for login first.
     */
    public void send_zwave_cmd(int cmd, int node_id, int node_class,int R,int G,int B){
    	int GET_ALL_NODES_INFO_DATA [] = {0,0xcf,0,4,0,0,0,0}; 				//Get All node info
    	int GET_NODE_INFO_DATA [] = {0,0xd3,0,4,0,0,0,1}; 					//get node info
		int BASIC_SET_ON_DATA [] = {0,0xca,0,5,6,3,0x26,1,99};				//basic set on
		int BASIC_SET_OFF_DATA [] = {0,0xca,0,5,6,3,0x26,1,0};				//basic set 0ff
		// Colour body: R, G and B go into slots 10, 12 and 14.
		int BASIC_SET_COLOR_DATA [] = {0,0xca,0,0xf,0xe,0xd,0x33,0x5,0xa,2,0x33,3,0xf,4,0x33,0,0,1,0};
		// The colour body followed by a second 9-int record that switches the node on.
		int SET_COLOR_AND_ON_DATA [] = {0,0xca,0,0xf,0xe,0xd,0x33,0x5,0xa,2,0x33,3,0xf,4,0x33,0,0,1,0,0,0xca,0,0x5,0x3b,3,0x26,1,99};
		int SET_SPECIAL_SIREN_DATA [] = {0,0xca,0,0xa,6,8,0x71,0x5,0,0,0,0,1,2};
		
		
		
		switch(cmd){
		// Slot 4 takes the node and slot 6 the class; slot 8 stays 99 unless the class sets it.
		// Classes 98, 102 and 37 send 0xff, and class 38 sends muti_switch_value. For classes 37
		// and 38 the previous state is saved for rollback.
		case 11: //open device
			req_type = req_set_type;
			
			set_node_data = BASIC_SET_ON_DATA;
			set_node_data[4] = node_id;
			set_node_data[6] = node_class;
			
			if(98 == node_class || 102 == node_class){
				setFadeInAnim(currentProgressBtn);
				set_node_data[8] = 0xff;
			}else if(37 == node_class){ //switch
				
				setFadeOutAnim(currentProgressBtn);
				
				set_node_data[8] = 0xff;
				failed_original_data_value = currentZwaveAllInfoData.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status;
			}			
			else if(38 == node_class){
				
				setFadeOutAnim(currentProgressBtn);
				
				set_node_data[8] = muti_switch_value;
				failed_original_data_value = currentZwaveAllInfoData.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status;
				
			}
			
			break;
		case 12: 
			// Off sends 0 in slot 8 for any class and saves the previous state for rollback.
			req_type = req_set_type;
			
			if(98 == node_class){
				setFadeOutAnim(currentProgressBtn);
			}
			else {
				setFadeInAnim(currentProgressBtn);
			}	
            set_node_data = BASIC_SET_OFF_DATA;
			set_node_data[4] = node_id;
			set_node_data[6] = node_class;
			failed_original_data_value = currentZwaveAllInfoData.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status;
			break;
		case 4:
			
			//////////// modify Color
			setFadeOutAnim(currentProgressBtn);
			
			set_node_data = BASIC_SET_COLOR_DATA;
			req_type = req_set_type;
			set_node_data[4] = node_id;
			set_node_data[6] = node_class;
			set_node_data[10] = R;
			set_node_data[12] = G;
			set_node_data[14] = B;
			break;
		case 5: //Get All nodes
			req_type = req_get_type;
			
			set_node_data = GET_ALL_NODES_INFO_DATA;
			
			
			break;
		case 6: //Get each node
			
			set_node_data = GET_NODE_INFO_DATA;
			set_node_data[7] = node_id;
			req_type = req_get_type;
			break;
		case 2:
					
			req_type = req_set_type;
			break;
		case 43:					
			////////////modify Color
            setFadeOutAnim(currentProgressBtn);
			
			set_node_data = SET_COLOR_AND_ON_DATA;
			req_type = req_set_type;
			
			set_node_data[4] = node_id;
			set_node_data[6] = node_class;
			set_node_data[10] = R;
			set_node_data[12] = G;
			set_node_data[14] = B;
			// Second record: the node in slot 23 and class 0x26 in slot 25.
			set_node_data[23] = node_id;
			set_node_data[25] = 0x26;
			break;
		case 225:
			setFadeOutAnim(currentProgressBtn);
			
			set_node_data = SET_SPECIAL_SIREN_DATA;
			req_type = req_set_type;
			set_node_data[4] = node_id;
			// Sounds 1 to 6 pick the pair of bytes in slots 12-13, 0 sets both to 0, and other
			// values keep the template's bytes.
			switch(R){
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
				set_node_data[13] = 0x16;
				break;
			case 3:
				set_node_data[12] = 7;
				set_node_data[13] = 1;
				break;
			case 4:
				set_node_data[12] = 0xA;
				set_node_data[13] = 1;
				break;
			case 5:
				set_node_data[12] = 0xA;
				set_node_data[13] = 2;
				break;
			case 6:
				set_node_data[12] = 0xA;
				set_node_data[13] = 3;
				break;
			default:
				break;
			}
			break;
			
		default:
			break;
		};
		
		
		send_room_cmd_data = set_node_data;
		send_zwave_type = cmd;
		
		
		// With no saved account, the login dialog opens, and is_reSend_cmd makes a successful
		// login send this body.
		if(Admin_data[0] == null || Admin_data[0].equals("")){
		
		InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		is_reSend_cmd = true;
		
		
		systime = Long.valueOf(0);
		// systime is zeroed, so a running Button_parse35s sees its wait as long past.
		onCreateDialog(Authentication_dialog).show();
		}else{
			//DO Cmd
			
			new zwave_binery_on_off().execute(new String[]{cd.camId});
			
		}
		
	}
    
    
    //multi switch commands for the node in set_cmd_node_id
    public void send_zwave_cmd(int cmd, int sw, int sw2){
    	cd.save_account = Admin_data[0]; 
    	cd.save_password = Admin_data[1]; 
    	get_all_node_status = false;
    	
    	// Multi-channel records: slot 4 takes the node and slot 9 the channel value. Case 32 sends
    	// an on record and an off record, the second with the node in slot 17 and the value in
    	// slot 22.
    	int BASIC_SET_MULTI_ON_DATA [] = {0,0xca,0,9,23,7,0x60,0xd,0,1,0x25,1,0xff};    //basic set
    	int BASIC_SET_MULTI_OFF_DATA [] = {0,0xca,0,9,23,7,0x60,0xd,0,0,0x25,1,0};      //basic set
    	int BASIC_SET_MULTI_ON_OFF_DATA [] = {0,0xca,0,9,23,7,0x60,0xd,0,1,0x25,1,0xff,0,0xca,0,9,23,7,0x60,0xd,0,0,0x25,1,0};
    	Log.i("ZwaveRoomSettingsPage","CMD = "+cmd);
		
		switch(cmd){
	   case 30:  //for multi sw
			setFadeOutAnim(currentProgressBtn);	
			set_node_data = BASIC_SET_MULTI_ON_DATA;
			req_type = req_set_type;
			set_node_data[4] = set_cmd_node_id;
			
			set_node_data[9] = sw;
			
			break;
			
	  case 31:  //for multi sw
			setFadeInAnim(currentProgressBtn);	
			set_node_data = BASIC_SET_MULTI_OFF_DATA;
			req_type = req_set_type;
			set_node_data[4] = set_cmd_node_id;
			
			set_node_data[9] = sw;
		break;
			
		case 32:
			setFadeOutAnim(currentProgressBtn);		
			set_node_data = BASIC_SET_MULTI_ON_OFF_DATA;
			req_type = req_set_type;
			set_node_data[4] = set_cmd_node_id;
			set_node_data[9] = sw;
			set_node_data[17] = set_cmd_node_id;
			set_node_data[22] = sw2;
				
			break;
			
		default:
			break;
		};
		
		
		send_room_cmd_data = set_node_data;
		send_zwave_type = cmd;
		
		new zwave_binery_on_off().execute(new String[]{cd.camId});
	}
	
	
    //shows the label for a device or sensor type
    public TextView show_sensor_string(int sensor_type, TextView tmp_txt){
    	
        // Cleared first, so an unknown type leaves the text empty.
        tmp_txt.setText("");
    	switch(sensor_type){
    	case 0:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_curtain));
    		break;
    	case 1:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_switch));
    		break;
    	case 2:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_color_bulb));
    		break;
    	case 3:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_siren));
    		break;
    	case 4:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_color_bulb));
    		break;
    	case 5:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_door_lock));
    		break;
    	case 6:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_switch));
    		break;
    	case 7:
    		tmp_txt.setText(getResources().getString(R.string.dimmer_control));
    		break;
    	case 100:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_smoke));
    		break;
    	case 101:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_motion));
    		break;
    	case 102:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_door_window));
    		break;
    	case 103:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_luminance));
    		break;
    	case 104:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_temperature));
    		break;
    	case 105:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_humidity));
    		break;
    	case 106:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_co));
    		break;
    	case 107:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_co2));
    		break;
    	case 108:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_heat));
    		break;
    	case 109:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_water));
    		break;
    	case 110:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_freeze));
    		break;
    	case 111:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_tamper));
    		break;
    	case 112:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_aux));
    		break;
    	case 113:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_tilt));
    		break;
    	case 114:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_glass_break));
    		break;
    	case 115:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_battery));
    		break;
    	case 116:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_power_meter));
    		break;
    	case 117:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_intrusion));
    		break;
    	case 118:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_door_window));
    		break;
    	case 119:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_panic));
    		break;
    	case 120:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_thermostat));
    		break;
    	case 121:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_remote_control));
    		break;
    	case 122:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_remote_control));
    		break;
    	case 123:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_barrier));
    		break;
    	case 124:
    		tmp_txt.setText(getResources().getString(R.string.zwave_specific_wall_controller));
    		break;
    	case 125:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_air_condition));
    		break;
    	case 126:
    		tmp_txt.setText(getResources().getString(R.string.zwave_device_water));
    		break;
    	default:
    		break;
    	}
    	
    	return tmp_txt;
    }
	
    
    /**
     * Decides whether a curtain's read-back differs from the requested state. With is_Success true
     * it also counts the retry and sends again 2 seconds later; with false it only tests. For
     * example, a target of 99 with a read-back of 40 needs a retry, and a target of 30 read back
     * as 30 does not.
     */
    public boolean reSendCmd(boolean is_Success){
    	boolean needResendCmd=false; 
    	try{
    	if(resend_cmd_data != null && resend_cmd_times != resend_cmd_Max_times){
    		
    		// For class 98, a read-back equal to the stored value counts as needing a retry.
    		if(resend_cmd_data != null && 98 == resend_cmd_data.cmd_class && zd.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status == resend_cmd_data.cmd_on_off_status){
    			needResendCmd=true;
    		}else if(1 == resend_cmd_data.support_curtain){

    			if(99 <= resend_cmd_data.cmd_on_off_status){
    				//every real state is not 99
    				if(99 > zd.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status){
    					needResendCmd=true;
    				}
    			}else if(zd.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status != resend_cmd_data.cmd_on_off_status){
    				needResendCmd=true;
    			}

    		}
    		if(needResendCmd && is_Success)
    		{
    			resend_cmd_times++;

    			// The delayed task sends whatever send_room_cmd_data and send_zwave_type hold at
    			// that moment; after a request-6 reply that is the single-node read.
    			resend_cmd_handler = new Handler();  
        	  	resend_cmd_handler.postDelayed(new Runnable()  
        	           {  
        	                  @Override
        	                  public void run()  
        	                  {  
        	                	  	Log.i("Qoo","Resend Cmd");
        	                	  	new zwave_binery_on_off().execute(new String[]{cd.camId});
        	                  }  
        	           }, 2000); 
    		}
    	}
    	}catch(NullPointerException e){
    		Log.i("Qoo",e.toString());
    	}
    	return needResendCmd;
    	
    }


    /**
     * Turns a node's generic and specific type into support flags. All flags are reset to -1, then
     * the generic value picks a family and the specific value refines it, often with a default.
     * For example, generic 0x10 with specific 0x05 sets support_switch_type and
     * support_siren_device.
     */
    void parseGenericType(int generic, int specific) {
        support_satellite_receiver = -1;
        support_door_bell = -1;
        support_display_device = -1;
        support_door_lock = -1;
        support_remote_control = -1; //All Remote type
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


        switch (generic) {
            case 0x01:
                switch (specific) {
                    case 0x01:
                    case 0x02:
                    case 0x03:
                    case 0x04:
                    case 0x06:
                    default:
                        support_remote_control = 1;
                        break;
                }
                break;
            case 0x02:
                switch (specific) {
                    case 0x01:
                        support_central_controller = 1;
                        break;
                    case 0x02:
                        support_scene_controller = 1;
                        break;
                    case 0x03:
                        support_installer_tool = 1;
                        break;
                    case 0x04:
                        support_set_top_box = 1;
                        break;
                    case 0x05:
                        support_sub_system_controller = 1;
                        break;
                    case 0x06:
                        support_tv_device = 1;
                        break;
                    case 0x07:
                        support_gateway_device = 1;
                        break;
                    default:
                        support_central_controller = 1;
                        break;
                }
                break;
            case 0x03:
                switch (specific) {
                    case 0x04:
                    case 0x11:
                        support_satellite_receiver = 1;
                        break;
                    case 0x12:
                        support_door_bell = 1;
                        break;
                    default:
                        support_satellite_receiver = 1;
                        break;
                }
                break;
            case 0x04:
                switch (specific) {
                    case 0x01:
                        support_display_device = 1;
                        break;
                    default:
                        support_display_device = 1;
                        break;
                }
                break;
            case 0x05:
                support_secure_extender = 1;
                break;
            // Generic 0x06 with an unlisted specific value sets nothing.
            case 0x06:
                switch (specific) {
                    case 0x01:
                        support_general_appliance = 1;
                        break;
                    case 0x02:
                        support_kitchen_applance = 1;
                        break;
                    case 0x03:
                        support_laundry_applance = 1;
                        break;
                }
                break;
            // Generic 0x07 sets both the sensor flag and the notification flag.
            case 0x07:
                support_sensor_type = 1;
                support_notification_type = 1;
                break;
            case 0x08:
                switch (specific) {
                    case 0x01:
                    case 0x02:
                    case 0x03:
                    case 0x04:
                    case 0x05:
                    case 0x06:
                    default:
                        support_thermostat = 1;
                        break;
                }
                break;
            case 0x09:
                support_window_covering = 1;
                break;
            case 0x0F:
                switch (specific) {
                    case 0x01:
                    default:
                        support_repeater_slave = 1;
                        break;
                }
                break;
            // Generic types 0x10 to 0x13 also set support_switch_type.
            case 0x10:
                support_switch_type = 1;
                switch (specific) {
                    case 0x01:
                        support_power_switch_on_off = 1;
                        break;
                    case 0x02:
                        support_color_tunable_binary = 1;
                        break;
                    case 0x03:
                        support_binary_scene_switch = 1;
                        break;
                    case 0x04:
                        support_power_strip_device = 1;
                        break;
                    case 0x05:
                        support_siren_device = 1;
                        break;
                    case 0x06:
                        support_open_close = 1;
                        break;
                    default:
                        support_power_switch_on_off = 1;
                        break;
                }
                break;
            case 0x11:
                support_switch_type = 1;
                switch (specific) {
                    case 0x01:
                        support_light_dimmer = 1;
                        break;
                    case 0x02:
                        support_color_tunable_multilevel = 1;
                        break;
                    case 0x04:
                        support_multilevel_scene_switch = 1;
                        break;
                    case 0x08:
                        support_fan_switch = 1;
                        break;
                    case 0x03:
                    case 0x05:
                    case 0x06:
                    case 0x07:
                    default:
                        support_motor_control = 1;
                        break;
                }
                break;
            case 0x12:
                support_switch_type = 1;
                switch (specific) {
                    case 0x01:
                    case 0x02:
                    case 0x03:
                    case 0x04:
                    default:
                        support_remote_switch = 1;
                        break;
                }
                break;
            case 0x13:
                support_switch_type = 1;
                switch (specific) {
                    case 0x01:
                    case 0x02:
                    default:
                        support_toggle_switch = 1;
                        break;
                }
                break;
            case 0x15:
                support_zip = 1;
                break;
            case 0x16:
                support_residential_HRV = 1;
                break;
            case 0x17:
                support_security_panel = 1;
                break;
            case 0x18:
                support_wall_controller = 1;
                break;
            case 0x20:
                support_sensor_type = 1;
                switch (specific) {
                    case 0x01:
                        routing_sensor_binary = 1;
                        break;
                    case 0x20:
                    default:
                        sensor_binary = 1;
                        break;
                }
                break;
            case 0x21:
                support_sensor_type = 1;
                support_sensor = 1;
                break;

            case 0x30:
                support_meter_pulse = 1;
                break;

            case 0x31:
                switch (specific) {
                    case 0x01:
                    case 0x02:
                    case 0x03:
                    default:
                        support_meter = 1;
                        break;
                }
                break;
            case 0x40:
                switch (specific) {
                    case 0x01:
                    case 0x02:
                    case 0x03:
                    case 0x04:
                    case 0x05:
                    case 0x06:
                    case 0x07:
                    case 0x08:
                    case 0x09:
                    case 0x0A:
                    default:
                        support_door_lock = 1;
                        break;
                }
                break;
            case 0x50:
                support_energy_production = 1;
                break;
            // Specific values 0x06 to 0x0A set the smoke flag; every other value sets the plain
            // sensor flag.
            case 0xA1:
                support_sensor_type = 1;
                switch (specific) {
                    case 0x01:
                    case 0x02:
                    case 0x03:
                    case 0x04:
                    case 0x05:
                    case 0x0B:
                    default:
                        support_sensor = 1;
                        break;
                    case 0x06:
                    case 0x07:
                    case 0x08:
                    case 0x09:
                    case 0x0A:
                        support_smoke_sensor = 1;
                        break;
                }

                break;
            case 0xFF:
                support_non_interoperable = 1;
                break;
            default:
                break;
        }
    }

    /**
     * Reads one node record from a single-node reply. After checking the magic, the version in
     * byte 6 and type 0xfe in byte 5, it walks tag, length, value fields from byte 6. A field with
     * tag 0xF9 and type 0xD3 fills a new zd and sets do_parse and button_parse_done for the poll
     * thread. Returns 0 whether or not a record was found, and a negative value for a bad header.
     */
    int Parse_zwave_single_data(byte[] Data) {
        int ret_val = 0;
        if (Data.length < 7) {
            Log.e("ZwaveRoomSettingsPage", String.format("packet too short, length = %d", Data.length));
            return -1;
        }
        if (Data[0] == (byte) 0xAB && Data[1] == (byte) 0xCD) {
        } else {
            Log.e("ZwaveRoomSettingsPage", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", Data[0], Data[1]));
            return -1;
        }

        if (1 != Data[6]) {
            Log.e("ZwaveRoomSettingsPage", String.format("message format version %d incorrect", Data[6]));
            return -2;
        }
        int msg_type = Utility.toUnsigned(Data[5]);
        if (0xfe == msg_type) {

        } else {
            Log.e("ZwaveRoomSettingsPage", String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", Data[5], 0xfe));
            return -3;
        }

        int length = (Utility.toUnsigned(Data[2]) << 8) + Utility.toUnsigned(Data[3]);
        int next_value_len = 0;
        int tmpInt = 0;
        int m;
        int k;

        // Each step skips the tag, the length byte and that many value bytes; a length byte of 10
        // at offset 6 moves the walk to 18.
        for (m = 6; m < length && m + 1 < Data.length; m += Utility.toUnsigned(Data[m + 1]) + 2) {
            switch (Data[m]) {
                case 0x66:
                    if (m + 3 >= Data.length) {
                        break;
                    }
                    next_value_len = (Utility.toUnsigned(Data[m + 2]) << 8) + Utility.toUnsigned(Data[m + 3]);
                    Log.i("ZwaveRoomSettingsPage", "next_value_len" + next_value_len);
                    break;
                case (byte) 0xF9:

                    tmpInt = m + 2;
                    if (tmpInt + 1 >= Data.length) {
                        break;
                    }
                    // Two-byte big-endian type right after the tag and the length.
                    int zwave_type = (Utility.toUnsigned(Data[tmpInt]) << 8) + Utility.toUnsigned(Data[tmpInt + 1]);
                    switch (zwave_type) {
                        case 0xD3:
                            tmpInt++;
                            // Offsets below count from the type's second byte; the fixed part ends
                            // at +34.
                            if (tmpInt + 34 >= Data.length) {
                                Log.e("ZwaveRoomSettingsPage", String.format("zwave single data truncated, length = %d", Data.length));
                                break;
                            }
                            do_parse = true;
                            button_parse_done = true;
                            zd = new ZwaveAllInfoData();
                            single_data_node_index = Utility.toUnsigned(Data[tmpInt + 6]);
                            single_data_capability = Utility.toUnsigned(Data[tmpInt + 7]);
                            zd.capability = single_data_capability;
                            single_data_security = Utility.toUnsigned(Data[tmpInt + 8]);
                            zd.security = single_data_security;
                            single_data_reserved = Utility.toUnsigned(Data[tmpInt + 9]);
                            zd.reserved = single_data_reserved;
                            single_data_basic = Utility.toUnsigned(Data[tmpInt + 10]);
                            zd.basic = single_data_basic;
                            single_data_generic = Utility.toUnsigned(Data[tmpInt + 11]);
                            zd.generic = single_data_generic;
                            single_data_specific = Utility.toUnsigned(Data[tmpInt + 12]);
                            zd.specific = single_data_specific;
                            single_data_node_id = Utility.toUnsigned(Data[tmpInt + 13]);
                            zd.node_id = single_data_node_id;
                            single_data_node_name_have_data = Utility.toUnsigned(Data[tmpInt + 14]);
                            // The 20 name bytes start at +14, the same byte that was read as the
                            // name flag, and are decoded with the default charset.
                            single_data_node_name = new String(Arrays.copyOfRange(Data, tmpInt + 14, tmpInt + 34));
                            zd.node_name = single_data_node_name;
                            single_data_num_cmds = Utility.toUnsigned(Data[tmpInt + 34]);
                            zd.num_cmds = single_data_num_cmds;
                            parseGenericType(single_data_generic, single_data_specific);
                            // Only these three flags are copied into the record; the rest stay in
                            // this activity's fields.
                            zd.support_notification_type = support_notification_type;
                            zd.support_switch_type = support_switch_type;
                            zd.support_sensor_type = support_sensor_type;

                            if (single_data_num_cmds > 0) {
                                // Each command is a 28-byte block: length at +35, class at +36,
                                // command at +37, and 25 parameter bytes from +38.
                                for (k = 0; k < single_data_num_cmds && tmpInt + 38 < Data.length; k++) {
                                    single_cmdLen = Utility.toUnsigned(Data[tmpInt + 35]);
                                    single_cmd_class = Utility.toUnsigned(Data[tmpInt + 36]);
                                    single_cmd = Utility.toUnsigned(Data[tmpInt + 37]);
                                    single_Parameters_single = Utility.toUnsigned(Data[tmpInt + 38]);
                                    single_Parameters = Arrays.copyOfRange(Data, tmpInt + 38, tmpInt + 63);
                                    zd.create_CmdStatus_obj(single_cmdLen, single_cmd_class, single_cmd, single_Parameters, zd.generic, zd.specific, zd.support_notification_type, routing_sensor_binary);
                                    tmpInt = tmpInt + 28;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        Log.d("ZwaveRoomSettingsPage", "Parse zwave single data done!");
        return ret_val;
    }

    /**
     * Rounds to the nearest ten, halves up: 37 gives 40, 45 gives 50, 4 gives 0, and 0 stays 0.
     */
    public int adjustSeekbarScaleForCurtains(int progress) {
        int setProgress = 0;
        if (progress != 0)
            setProgress = (int) ((progress / 10.0f) + 0.5) * 10;
        return setProgress;
    }

    /**
     * Air-control commands in two steps: 111, 222 and 333 fill the thermostat, air-status and fan
     * parts, and 999 joins them and sends. The room_id parameter carries the node id, and 999
     * needs all three parts filled first.
     */
    public void send_air_cmd(int action, int room_id, int value) {
        int[] SET_THERMOSTAT_DATA = {0x00, 0xCA, 0x00, 0x07, 0x65, 0x05, 0x43, 0x01, 0x01, 0x01, 0x15};
        int[] SET_AIR_STATUS_DATA = {0x00, 0xCA, 0x00, 0x05, 0x65, 0x03, 0x40, 0x01, 0x01};
        int[] SET_FAN_POWER_DATA = {0x00, 0xCA, 0x00, 0x05, 0x65, 0x03, 0x44, 0x01, 0x02};

        switch (action) {
            case 111:
                set_node_data1 = SET_THERMOSTAT_DATA;
                req_type = req_set_type;
                set_node_data1[4] = room_id;
                // The set point goes into slot 10; status and fan go into slot 8 of their parts.
                set_node_data1[10] = value;
                Log.e("devuser", " 111 setValue= " + value);
                break;
            case 222:
                set_node_data3 = SET_AIR_STATUS_DATA;
                req_type = req_set_type;
                set_node_data3[4] = room_id;
                set_node_data3[8] = value;
                Log.e("devuser", " 222 setValue= " + value);
                break;
            case 333:
                set_node_data2 = SET_FAN_POWER_DATA;
                req_type = req_set_type;
                set_node_data2[4] = room_id;
                set_node_data2[8] = value;
                Log.e("devuser", " 333 setValue= " + value);
                break;

            // The joined order is thermostat, fan, then air status: 11 + 9 + 9 = 29 ints.
            case 999:
                // concatenate the thermostat, fan and air status commands into one packet
                int set_node_data_size = set_node_data1.length + set_node_data2.length
                        + set_node_data3.length;
                set_node_data = new int[set_node_data_size];
                req_type = req_set_type;
                for (int i = 0; i < set_node_data_size; i++) {
                    if (i < set_node_data1.length)
                        set_node_data[i] = set_node_data1[i];
                    else if (i >= set_node_data1.length && i < (set_node_data1.length + set_node_data2.length)) {
                        set_node_data[i] = set_node_data2[i - set_node_data1.length];
                    } else {
                        set_node_data[i] = set_node_data3[i - set_node_data1.length - set_node_data2.length];
                    }
                }

                send_room_cmd_data = set_node_data;
                send_zwave_type = action;
                if (Admin_data[0] == null || Admin_data[0].equals("")) {
                    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    is_reSend_cmd = true;
                    systime = (long) 0;
                    onCreateDialog(Authentication_dialog).show();
                } else {
                    new zwave_binery_on_off().execute(cd.camId);
                }

                break;

        }

    }

    /**
     * Sends a thermostat set point. The value is taken as Celsius and sent times ten as a 16-bit
     * big-endian number in slots 10-11. Slot 9 becomes 0x22 for Celsius, while Fahrenheit converts
     * first and keeps 0x2A. For example 25 °C sends 0 and 0xFA, 26 °C sends 1 and 4, and on the
     * Fahrenheit scale 25 becomes 77 and sends 3 and 2.
     */
    public void send_zwave_cmd(int action, int room_id, int node_class, int tem_c_f, int value) {
        int[] SET_THERMOSTAT_DATA = {0x00, 0xCA, 0x00, 0x08, 0xE2, 0x06, 0x43, 0x01, 0x01, 0x2A, 0x02, 0xA8};

        switch (action) {
            case 995:
                set_node_data = SET_THERMOSTAT_DATA;
                req_type = req_set_type;
                set_node_data[4] = room_id;
                set_node_data[6] = node_class;
                String send_value_1;
                String send_value_2;
                if (tem_c_f == 0) {
                    set_node_data[9] = 0x22;
                    int value_temp = value;
                    // From 26 up, ten times the value needs three hex digits, so the first digit
                    // becomes the high byte.
                    if (value_temp >= 26) {
                        send_value_1 = Integer.toHexString(value_temp * 10).substring(0, 1);
                        send_value_2 = Integer.toHexString(value_temp * 10).substring(1, 3);
                    } else {
                        send_value_1 = "0";
                        send_value_2 = Integer.toHexString(value_temp * 10).substring(0, 2);
                    }
                } else {
                    // For 19 to 28, the Fahrenheit value times ten always has three hex digits.
                    int value_temp = (int) Math.round((value * 9 / 5.0 + 32));
                    send_value_1 = Integer.toHexString(value_temp * 10).substring(0, 1);
                    send_value_2 = Integer.toHexString(value_temp * 10).substring(1, 3);
                }
                int send_value1 = Integer.parseInt(send_value_1, 16);
                int send_value2 = Integer.parseInt(send_value_2, 16);
                set_node_data[10] = send_value1;
                set_node_data[11] = send_value2;
                break;
            default:
                break;
        }
        send_room_cmd_data = set_node_data;
        send_zwave_type = action;
        if (Admin_data[0] == null || Admin_data[0].equals("")) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            is_reSend_cmd = true;
            systime = (long) 0;
            onCreateDialog(Authentication_dialog).show();
        } else {
            // The pulse starts only when the command is actually sent.
            setFadeOutAnim(currentProgressBtn);
            new zwave_binery_on_off().execute(cd.camId);
        }
    }


	/**
	 * Waits for the answer to a tapped command, spinning until thread_done. After 20 seconds it
	 * posts case 1 to handler_button and clears the retry state. When a node record has been
	 * parsed it asks reSendCmd: if a retry is due it keeps waiting, otherwise it posts case 0.
	 */
	public class Button_parse extends Thread {
		public void run() {
			// A local start time, so changes to the systime field do not move this timeout.
			Long systime = System.currentTimeMillis();
			thread_done = false;
			while (!thread_done) {
				try {
					// sleep(0) adds no delay between checks.
					sleep(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (systime != null
						&& 20000L < System.currentTimeMillis()
								- systime) {
					try {
						handler_button.sendEmptyMessage(1);
						thread_done = true;
						systime = null;
						resend_cmd_data = null;
						resend_cmd_times = resend_cmd_Max_times = resend_cmd_data_position = 0;
					} catch (Exception e) {
					}
				}
				if (do_parse) {
					Log.i("ZwaveRoomSettingsPage",
							"Parse success Thread to Handler");
					if (button_parse_done) {
						try {
							// A due retry clears do_parse, so the loop waits for the next
							// read-back.
							if (reSendCmd(false)){
								do_parse = false;
								continue;
							}
							resend_cmd_data = null;
							resend_cmd_times = resend_cmd_Max_times = resend_cmd_data_position = 0;
							handler_button.sendEmptyMessage(0);
							thread_done = true;
						} catch (Exception e) {
						}
					}
				}
			}
		}
	};
	
	/**
	 * Waits up to 35 s for a Z-Wave response before reporting a timeout.
	 */

	public class Button_parse35s extends Thread {
		/**
		 * Like Button_parse but with 35 seconds, timed from the systime field and without the
		 * retry check; a null systime disables the timeout.
		 */
		public void run() {
			thread_done = false;
			while (!thread_done) {
				try {
					sleep(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (systime != null
						&& 35000L < System.currentTimeMillis()
								- systime) {
					try {
						handler_button.sendEmptyMessage(1);
						thread_done = true;
						systime = null;
						resend_cmd_data = null;
						resend_cmd_times = resend_cmd_Max_times = resend_cmd_data_position = 0;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (do_parse) {
					Log.i("ZwaveRoomSettingsPage",
							"Parse success Thread to Handler");
					if (button_parse_done) {
						try {
							resend_cmd_data = null;
							resend_cmd_times = resend_cmd_Max_times = resend_cmd_data_position = 0;
							handler_button.sendEmptyMessage(0);
							thread_done = true;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	};

	/**
	 * Click action bound to one command entry of a row. A tap stores the device, icon, progress
	 * view and entry index in the shared fields. It then sends a toggle or opens a level, colour,
	 * set-point or siren dialog, or a thermostat or multi-channel panel, and starts the poll where
	 * a command was sent.
	 */
	public class SwitchButtonClickListener implements View.OnClickListener {

		ZwaveAllInfoData.CmdStatus cmd_data;
		Button btn;
		ZwaveAllInfoData z_Data;
		ImageView progress_btn;
		int cmd_data_position;

		public SwitchButtonClickListener(ZwaveAllInfoData.CmdStatus cmd_data,
				Button btn, ZwaveAllInfoData z_Data, ImageView progress_btn,
				int cmd_data_position) {
			this.cmd_data = cmd_data;
			this.btn = btn;
			this.z_Data = z_Data;
			this.progress_btn = progress_btn;
			this.cmd_data_position = cmd_data_position;
		}

		public SwitchButtonClickListener() {
		}

		@Override
		public void onClick(View v) {
			
			//disable Click to avoid double commands 
			if (is_wait_progress_btn) return;

			is_click_button = true;

			currentZwaveAllInfoData = z_Data;
			currentProgressBtn = progress_btn;
			currentListView = btn;

			// This index drives rollback, retries and redraws.
			currentCmdDataPositon = resend_cmd_data_position = cmd_data_position;

			if (1 == cmd_data.support_curtain) {
				resend_cmd_data = cmd_data;
			} else {
				resend_cmd_data = null;
			}

			// Thermostat entries open the air panel, whose result arrives in airHandler.
			if (1 == cmd_data.support_thermostat) {
				
				progress_btn.setVisibility(View.GONE);
				
				set_cmd_node_id = currentZwaveAllInfoData.node_id;

				AirControllPanel airControllPanelDialog = new AirControllPanel(
						ZwaveRoomSettingsPage.this, R.style.CustomProgressDialog);
				airControllPanelDialog.setData(z_Data);
				airControllPanelDialog.setHandler(airHandler);
				airControllPanelDialog.show();
			}

			if (1 == cmd_data.support_colorful) {
				
				muti_switch_porgressBtnButton = progress_btn;
				cmd_data_for_muti_switch = cmd_data;

				if (select_switch_change != null) {
					if (colorPicker_power_on) {
						select_switch_change.setChecked(true);
					} else {
						select_switch_change.setChecked(false);
					}
				}

				onCreateDialog(COLOR_ON_OFF_DIALOG).show();
			}

			if (38 == cmd_data.cmd_class || 96 == cmd_data.cmd_class
					|| 1 == cmd_data.support_colorful
					|| 1 == cmd_data.support_thermostat
					|| 1 == cmd_data.support_setpoint_thermostat) {
				//skip Progress timer action 
			}else {
				// Other kinds show progress now and mark the wait.
				progress_btn.setVisibility(View.VISIBLE);
				systime = System.currentTimeMillis();
				is_wait_progress_btn = true;
			}

			if (1 == cmd_data.support_setpoint_thermostat) {
				
				muti_switch_porgressBtnButton = progress_btn;
				cmd_data_for_muti_switch = cmd_data;

				if (cmd_data.scale_str.equals("\u00b0" + "C")) {
					thermostat_scale = 0;
				} else {
					thermostat_scale = 1;
				}

				onCreateDialog(THERMOSTAT_TEMPERATURE_DIALOG).show();
			}
			
			// Curtains, and dimmers that are not multi-channel, open the level dialog seeded with
			// the current level.
			if (1 == cmd_data.support_curtain
					|| (1 == cmd_data.support_switch
							&& 1 == cmd_data.support_multilevel_switch 
							&& -1 == cmd_data.support_multichannal_switch)) {
				muti_switch_porgressBtnButton = progress_btn;
				cmd_data_for_muti_switch = cmd_data;
				muti_switch_value = cmd_data_for_muti_switch.cmd_on_off_status;

				if (switch_seek_bar != null) {
					if (muti_switch_value == 99) {
						switch_seek_bar.setProgress(100);
					} else {
						switch_seek_bar.setProgress(muti_switch_value);
					}
				}
				onCreateDialog(SWITCH_MUTILEVEL_DIALOG).show();
			} else if (1 == cmd_data.support_garage) {
				if (cmd_data.cmd_on_off_status > 0) {
					send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class, 0,
							0, 0);
				} else {
					send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class, 0,
							0, 0);
				}
				Button_parse p = new Button_parse();
				p.start();
			} else if (1 == cmd_data.support_alarm
					&& 1 == cmd_data.support_buzzer
					&& 1 == cmd_data.support_multilevel_switch
					&& 1 == cmd_data.support_access_control
					&& 1 == cmd_data.isControllble) {

				// This siren kind toggles directly and turns on at level 99.
				if (cmd_data.cmd_on_off_status > 0) {
					send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class, 0,
							0, 0);
					Button_parse p = new Button_parse();
					p.start();
				} else {
					muti_switch_value = 99;
					send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class, 0,
							0, 0);
					Button_parse p = new Button_parse();
					p.start();
				}
			} else if (1 == cmd_data.support_alarm
					&& 1 == cmd_data.support_buzzer
					&& 2 == cmd_data.support_access_control
					&& 1 == cmd_data.isControllble) {
				// For this siren kind, an on state sends off, and an off state opens the sound
				// dialog in mode 2.
				if (cmd_data.cmd_on_off_status > 0) {
					send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class, 0,
							0, 0);
					Button_parse p = new Button_parse();
					p.start();
				} else {
					muti_switch_porgressBtnButton = progress_btn;
					set_cmd_node_id = currentZwaveAllInfoData.node_id;
					muti_switch_porgressBtnButton.setVisibility(View.GONE);

					cmd_data_for_muti_switch = cmd_data;
					onCreateDialog(THERMOSTAT_TEMPERATURE_DIALOG).show();
				}
			} else if (1 == cmd_data.support_alarm
					&& 1 == cmd_data.support_buzzer
					&& 1 == cmd_data.support_multilevel_switch
					&& 1 == cmd_data.isControllble) {
				// For this siren kind, an on state sends off, and an off state opens the sound
				// dialog in mode 1.
				if (cmd_data.cmd_on_off_status > 0) {
					send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class, 0,
							0, 0);
					Button_parse p = new Button_parse();
					p.start();
				} else {
					muti_switch_porgressBtnButton = progress_btn;
					set_cmd_node_id = currentZwaveAllInfoData.node_id;
					muti_switch_porgressBtnButton.setVisibility(View.GONE);

					cmd_data_for_muti_switch = cmd_data;
					onCreateDialog(THERMOSTAT_TEMPERATURE_DIALOG).show();
				}
			} else if (1 == cmd_data.support_alarm
					&& 1 != cmd_data.support_multilevel_switch
					&& 1 == cmd_data.isControllble) {
				// Alarm entries without levels toggle directly.
				if (cmd_data.cmd_on_off_status > 0) {
					send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class, 0,
							0, 0);
				} else {
					send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class, 0,
							0, 0);
				}
				Button_parse p = new Button_parse();
				p.start();
			} else if (1 == cmd_data.support_switch && z_Data.alarm_switch) {
				// CONTROL switches
				if (cmd_data.cmd_on_off_status > 0) {
					send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class, 0,
							0, 0);
				} else {
					send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class, 0,
							0, 0);
				}
				Button_parse p = new Button_parse();
				p.start();
			} else if (1 == cmd_data.support_switch
					&& 1 != cmd_data.support_multichannal_switch) {
				// CONTROL switches
				if (cmd_data.cmd_on_off_status > 0) {
					send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class, 0,
							0, 0);
				} else {
					send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class, 0,
							0, 0);
				}
				Button_parse p = new Button_parse();
				p.start();
			} else if (1 == cmd_data.support_door_lock
					&& 1 == cmd_data.isControllble) {

				// A locked state is sent command 12 and an unlocked one command 11.
				if (cmd_data.cmd_on_off_status > 0) {
					Log.i("Qoo", "Set Door unLock");
					send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class, 0,
							0, 0);
				} else {
					Log.i("Qoo", "Set Door Lock");
					send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class, 0,
							0, 0);
				}
				Button_parse p = new Button_parse();
				p.start();
			}

			// Multi-channel switches open a panel that reports back to msgHandler; it shows on/off
			// flags when isMulti is at least isMultiLevel and levels otherwise.
			if (cmd_data.support_multichannal_switch > 0 && cmd_data.support_switch > 0) {
				
				muti_switch_porgressBtnButton = progress_btn;
				cmd_data_for_muti_switch = cmd_data;

				set_cmd_node_id = currentZwaveAllInfoData.node_id;
				
				is_click_button = false;

				muti_switch_porgressBtnButton.setVisibility(View.GONE);
				
				MultiChannelPanel  mutiControlDialog = new MultiChannelPanel(
						view.getContext(), R.style.CustomProgressDialog);
				mutiControlDialog.setCancelable(false);
				if (currentZwaveAllInfoData.isMulti >= currentZwaveAllInfoData.isMultiLevel)
				{
					mutiControlDialog.setonoff(currentZwaveAllInfoData.multi_status,
							currentZwaveAllInfoData.isMulti, false, currentZwaveAllInfoData.multi_channel_name);
				}
				else
				{
					mutiControlDialog.setLevel(currentZwaveAllInfoData.multi_level_status,
							currentZwaveAllInfoData.isMultiLevel, false,currentZwaveAllInfoData.multi_channel_name);
				}

				mutiControlDialog.setHandler(msgHandler);
				mutiControlDialog.show();
			}

			// Curtains may be retried ten times, other kinds five.
			if (1 == cmd_data.support_curtain) {
				resend_cmd_Max_times = 10;
			} else {
				resend_cmd_Max_times = 5;
			}
		}

	}

	// Sends the push settings of this camera and its enabled Z-Wave events to the local
	// service on 127.0.0.1:6037 and returns the raw reply, or null on failure.
	private class SetZwavePushSettingstatusTask extends AsyncTask<String, Void, byte[]> {
		/**
		 * Push registration values, read from NewHomeListPage when the task is created.
		 */
		String push_register = NewHomeListPage.registrationId;
		String deviced_ID = NewHomeListPage.deviceId;
		String igetui_app_key = NewHomeListPage.app_key;
		String igetui_master_secret = NewHomeListPage.master_secret;
		String igetui_client_id = NewHomeListPage.client_id;
		
		@Override
		protected byte[] doInBackground(String... args) {
			// With the extra push option on and no client id, cd's registerId is used.
			if (NewHomeListPage.support_igetui && igetui_client_id==null){
				igetui_client_id =  cd.registerId;
			}
			
			String camid = args[0];
			DatagramSocket sock = null;

			byte[] msg = null;
			if(NewHomeListPage.Debug_only){
				Log.i("ZwaveRoomSettingsPage", "push_register =====" +push_register);
				Log.i("ZwaveRoomSettingsPage", "push_deviced =====" +deviced_ID);
			}
			
			try { 
				sock = new DatagramSocket();
				sock.setSoTimeout(35000);
				
				// Packet: magic AB CD, two length bytes patched at the end, then TLV fields and a
				// closing 0xFE.
				ByteArrayList.list = new ArrayList<Byte>();

				ByteArrayList.list.add((byte)0xAB);
				ByteArrayList.list.add((byte)0xCD);
				ByteArrayList.list.add((byte)0x00);
				ByteArrayList.list.add((byte)0x00);
				ByteArrayList.list.add((byte)0x02);
				ByteArrayList.add2(164);
				ByteArrayList.add2(2, camid);
				ByteArrayList.add2(14,Admin_data[0]);
				ByteArrayList.add2(15,Admin_data[1]);
				
				if (NewHomeListPage.support_igetui){
					ByteArrayList.add2(211, igetui_app_key);
					ByteArrayList.add2(212, igetui_client_id);
					ByteArrayList.add2(213, igetui_master_secret);
				}
				ByteArrayList.add2(165, push_register);
				ByteArrayList.add2(210, deviced_ID);
				ByteArrayList.add2(166, cd.push_event);
				ByteArrayList.add2(176,cd.name);
				String key_for_room;
				String key;
				
				// Rooms whose stored alarm state has 0 at index 1 have their nodes left out of the
				// events.
				disable_nodeID_map = new HashMap<String,String>(); 

				key = cd.camId+"room";
				powerAlarmState_map = shareData.nodeID_map.get(key);// power alarm state of each room
				if (powerAlarmState_map==null){
					powerAlarmState_map = new HashMap<String,Integer[]>();  
					shareData.nodeID_map.put(key, powerAlarmState_map);
				}
				
				// nodes of rooms whose alarm is off get no push events
				for (int i = 0; i < zRoomData_get.ZwaveRoomAllInfoDataArray.size(); i++){
					ZwaveRoomInfoData tempZ_room_data = zRoomData_get.ZwaveRoomAllInfoDataArray.get(i);
					key_for_room = tempZ_room_data.room_id+"";
					// A room with no entry here counts as alarm on. Index 1 equal to 0 marks the
					// room's alarm as off.
					Integer[] powerAlarm_info = powerAlarmState_map.get(key_for_room);
					if(powerAlarm_info!=null && powerAlarm_info[1]==0){
						for ( int j = 0; j < tempZ_room_data.num_nodes; j++){
							disable_nodeID_map.put(tempZ_room_data.room_node_id[j]+"", "disable");
						}
					}
				}
				key = cd.camId+"";
				// Event lists are keyed by the node id as a string.
				cmd_map = shareData.nodeID_map.get(key);
				num_event=0;
				if(cmd_map!=null){
					ArrayList<Character[]> event_list = new ArrayList<Character[]>();
					ArrayList<ZwaveAllInfoData> list = zData_get.ZwaveAllInfoDataArray;
					int len = 0;
					for(int i = 0; i<zData_get.ZwaveAllInfoDataArray.size(); i++ ){ //node 
						key = zData_get.ZwaveAllInfoDataArray.get(i).node_id+"";
						
						if(disable_nodeID_map.get(key) == null){
							push_event_list = cmd_map.get(key);
							if(push_event_list!=null){
								if (push_event_list.size() > 0){
									len = push_event_list.size();
									
									for(int j = 0; j < len; j++){ //cmd class
										num_event++;
										// Notification devices encode events of classes 0x71 and
										// 0x30 with getEventArray(1); everything else uses
										// getEventArray(0).
										if (1 == zData_get.ZwaveAllInfoDataArray.get(i).support_notification_type){
											switch(push_event_list.get(j).cmd_class){
											case 0x71:
											case 0x30:
												event_list.add(push_event_list.get(j).getEventArray(1));
												break;
											default:
												event_list.add(push_event_list.get(j).getEventArray(0));
												break;
											}
										}else{
											event_list.add(push_event_list.get(j).getEventArray(0));
										}
									}
								}	
							}
						}
					}
					if (num_event>0){
						ByteArrayList.add2(215, event_list);
					}
				}
				
				// The event count is always sent, 0 when nothing was added.
				ByteArrayList.add2(214, num_event, 1);
				ByteArrayList.add2(217, '\0', 1);
				ByteArrayList.list.add((byte)0xFE);
				int len = ByteArrayList.list.size();
				// Length after the 4 leading bytes, big-endian: 300 bytes give 296, so 0x01 and
				// 0x28.
				int data_len = len-4; 
				byte data_len_1 = (byte)(data_len>>8);
				byte data_len_2 = (byte)(data_len&0xFF);
				ByteArrayList.list.set(2, data_len_1);
				ByteArrayList.list.set(3, data_len_2);
				msg = ByteArrayList.getByteArray();

				 if(NewHomeListPage.Debug_only){
					 Log.i("ZwaveRoomSettingsPage", "info camid  ="+camid);
					 Log.i("ZwaveRoomSettingsPage", "info push_register  ="+push_register);
					 Log.i("ZwaveRoomSettingsPage", "info deviced_ID Len ="+deviced_ID);			
					 Log.i("ZwaveRoomSettingsPage", "info push_trigger  ="+ cd.push_event);

				}

			
				try {
					InetAddress local = InetAddress.getByName("127.0.0.1");
					int msg_length = len;				
					int serverPort = 6037;
					DatagramPacket p = new DatagramPacket(msg, msg_length,local,serverPort);
					try {
						sock.send(p);

						byte[] packet_buffer = new byte[1514];
						DatagramPacket packet = new DatagramPacket(packet_buffer, 1514);	  
						// Waits up to 35 seconds for a reply and returns it raw.
						sock.receive(packet);

						sock.close();
						sock = null;
						
						return packet_buffer;
					} catch (InterruptedIOException iioe) { 
						// no reply before the timeout
					} catch(IOException ie) {
						Log.e("ZwaveRoomSettingsPage", "IOException, ie = " + ie.toString());
					}
				} catch(UnknownHostException uhe) {
					Log.e("ZwaveRoomSettingsPage", "UnknownHostException, uhe = " + uhe.toString());
				}
			} catch(SocketException se){
				Log.e("ZwaveRoomSettingsPage", "SocketException = " + se.toString());
			}
			finally{
				if(sock != null){
					sock.close();
				}
			}
			return null;
		}

		/**
		 * Checks the magic, the version in byte 4 and type 136 in byte 5, then walks the fields
		 * for response code 9, failure reason 10, model 40 and the push status tag. Returns 0 when
		 * the response code is 0, otherwise the failure reason, which starts at 1.
		 */
		int parseReply(byte[] response) {
			byte responseCode = 1;
			byte failedReason = 1;
			byte modelID = 0;
			if (response[0] != (byte)0xAB || response[1] != (byte)0xCD) { // format error: magic id is incorrect
				Log.e("ZwaveRoomSettingsPage", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", response[0], response[1]));
				return -1;
			}

			if (1 != response[4]) { // Error: the format version is not the version expected. 
				Log.e("ZwaveRoomSettingsPage", String.format("message format version %d incorrect", response[4]));
				return -2;
			}

			if (Utility.toUnsigned(response[5]) != 136) { // message type is incorrect 
				Log.e("ZwaveRoomSettingsPage", String.format("message type %d isn't GSS_MSG_REGISTER_TOKEN_WITH_CAMID(%d)", response[5], 136));
				return -3;
			}

			int parseIdx = 6;
			int messageLength =(Utility.toUnsigned(response[2]) << 8) + Utility.toUnsigned(response[3]);

			while (parseIdx < messageLength) {
				if (response[parseIdx] == 9) {
					responseCode = response[parseIdx + 2];
				} 
				else if (response[parseIdx] == 10) {
					failedReason = response[parseIdx + 2];
				}
				else if (response[parseIdx] == 40) {
					modelID = response[parseIdx + 2];
				}
				else if (response[parseIdx] == -30) {
					byte pns_setting_is_ok = response[parseIdx+2];
					push_resend_status=pns_setting_is_ok;
					cd.push_resend_status = push_resend_status;
					if(NewHomeListPage.Debug_only)
						Log.i("ZwaveRoomSettingsPage", "push is OK ?" + pns_setting_is_ok);
				}
				else if (response[parseIdx] == 1){
				}
				else {
					Log.e("ZwaveRoomSettingsPage", String.format("unknown variable 0x%x", response[parseIdx]));
				}
				// Skips the tag, the length byte and the value.
				int len = Utility.toUnsigned(response[parseIdx + 1]);
				parseIdx += len + 2;
			}

			Log.d("ZwaveRoomSettingsPage", "Parse done!");

			if (responseCode == 0) {
				Log.i("ZwaveRoomSettingsPage", String.format("Play success! modelID = %d", modelID));
				return 0;
			}
			else {
				Log.e("ZwaveRoomSettingsPage", String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
				return failedReason;
			}
		}
	}

	// Camera server connection

	private class GetOtherSettingsSupportinfoTask extends AsyncTask<String, Void, byte[]>
	{
		/**
		 * Checks the entered login with the local service, with a 10-second timeout. On success it
		 * saves the credentials and either resends a waiting command or reads all nodes. Failures
		 * show a message, and a username error reopens the login.
		 */
		boolean cancelled = false;
		
        @Override
        protected void onPreExecute()
        {
			try{
				if(custom_dialog != null && ! custom_dialog.isShowing()){
					custom_dialog.show();
				}
			} catch (NullPointerException e) {
				Log.i("ZwaveRoomSettingsPage", e.toString());
			} catch (IllegalArgumentException e) {
				Log.i("ZwaveRoomSettingsPage", e.toString());
			} catch (WindowManager.BadTokenException e) {
				Log.i("ZwaveRoomSettingsPage", e.toString());
			}
        }
        
        @Override
        protected byte[] doInBackground(String... userName)
        {
        	DatagramSocket sock = null;
        	String camid = userName[0];
       
        	try {
	         	sock = new DatagramSocket();
	         	sock.setSoTimeout(10000);  

	         	// Only byte 3 receives the length, so the packet has to stay under 260 bytes.
	         	ByteArrayList.list = new ArrayList<Byte>();
	         	ByteArrayList.list.add(new Byte((byte) 0xab));
	         	ByteArrayList.list.add(new Byte((byte) 0xcd));
	         	ByteArrayList.list.add(new Byte((byte) 0x00));
	         	ByteArrayList.list.add(new Byte((byte) 0x00));
	         	ByteArrayList.list.add(new Byte((byte) 0x01));
	         	ByteArrayList.list.add(new Byte((byte) 0x58));
	         	ByteArrayList.list.add(new Byte((byte) 0x01));
	         	ByteArrayList.list.add(new Byte((byte) 0x01));
	         	ByteArrayList.list.add(new Byte((byte) 0x01));
	        
		    	ByteArrayList.add(2, camid);
		    	
		    	ByteArrayList.add(14,  Admin_data[0]);    
		    	ByteArrayList.add(15,  Admin_data[1]);
		    	        
	         	ByteArrayList.list.add(new Byte((byte) 0xfe));	       
	         	int pkt_len = ByteArrayList.list.size();
	         	ByteArrayList.list.set(3, (byte) (pkt_len - 4));
	         	byte buf[] = ByteArrayList.getByteArray();
	         	
	        	InetAddress addr = InetAddress.getByName("127.0.0.1");
	            int server_port = 6037;
	            DatagramPacket sp = new DatagramPacket( buf, pkt_len, addr, server_port );
	            
	            try {
	                sock.send( sp );
	                // for get reply
	                byte tempbyte[] = new byte[1514];
	                DatagramPacket rp = new DatagramPacket( tempbyte, tempbyte.length );
	                sock.receive( rp );
	                sock.close();
	                return tempbyte;
            	} catch ( InterruptedIOException iioe ) {  
            		Log.i("ZwaveRoomSettingsPage","sock.receive timeout!!!");
           		} catch ( IOException ie ) {
	                Log.e("ZwaveRoomSettingsPage","IOException, ie = " + ie.toString() );             
	            }

           } catch ( UnknownHostException uhe ) {
                Log.e("ZwaveRoomSettingsPage","UnknownHostException, uhe = " + uhe.toString() );
            } catch ( SocketException se ) {
                Log.e("ZwaveRoomSettingsPage","SocketException = " + se.toString() );
            } finally {
            	if ( sock != null )
            		sock.close();
            }
	        return null;
       }
        
        @Override
        protected void onPostExecute(byte[] rcv)
        {
        	int errId;

        	if (!cancelled) {
	        	if(rcv == null){
	        		MsgDialog md = new MsgDialog(ZwaveRoomSettingsPage.this, 
	        				R.string.error,
							R.string.get_settings_failed, false, 
							R.string.ok, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									finish();
						}
					});
	        		md.Show();
	        	}
	        	else{
	        		// Failure codes 4, 5 and 26 have their own messages and others a general one;
	        		// only 26 leads back to the login instead of closing.
	        		int failedReason = parseReply(rcv);
	        		if (0 == failedReason) {
	            		cd.save_account = Admin_data[0];
	            		cd.save_password = Admin_data[1];
	            		if (is_reSend_cmd) {
	            			is_reSend_cmd = false;
	            			new zwave_binery_on_off().execute(cd.camId);
	            		} else {
	            			send_zwave_cmd(5, 0,0,0,0,0,0,0,0,0);
	            		}
	            	} else {
	            		switch (failedReason) {
	            		default:
							errId = R.string.getsettings_get_Other_settings_failed;
							break;
						case 4:
							errId = R.string.settings_updated_failed;
							break;
						case 5:
							errId = R.string.get_settings_failed;
							break;
						case 26:
							errId = R.string.usernameerror;
							break;
						}
	            		Log.e("ZwaveRoomSettingsPage", "Faield reason = " + failedReason + ". errId = " + errId);
	            		
						if(failedReason == 26){
			        		MsgDialog md = new MsgDialog(ZwaveRoomSettingsPage.this, 
			        				R.string.error,
									errId, false, 
									R.string.ok, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											showDialog(Authentication_dialog);
									}
								});
			        		md.Show();
						}
						else{
			        		MsgDialog md = new MsgDialog(ZwaveRoomSettingsPage.this, 
			        				R.string.error,
									errId, false, 
									R.string.ok, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											finish();
									}
								});
			        		md.Show();
						}
	            	}
	        	}
        	}
        }
        
       /**
        * Expects message type 89, then reads model 40, response 9 and failure reason 10 from the
        * fields, stopping at the message length or the array end.
        */
       int parseReply(byte[] tempbyte) {
    	   	int model_type_reply = 0;

    	    int failedReason = 1;   	
    	    
    	   	if(tempbyte[0] != (byte)0xab || tempbyte[1] != (byte)0xcd) 
    	   	{
    	   		Log.e("ZwaveRoomSettingsPage",String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", tempbyte[0], tempbyte[1]));
    	   		return -1;
    	   	}
    	   		
    	   	if(1 != tempbyte[4]) {
    	   		Log.e("ZwaveRoomSettingsPage",String.format("message format version %d incorrect", tempbyte[4]));
    	   		return -2;
    	   	}
    	   	
    	   	if (89 != Utility.toUnsigned(tempbyte[5])) {
    	   		Log.e("ZwaveRoomSettingsPage",String.format("message type %d isn't GSS_MSG_GET_ALL_SUPPORTED_TYPES_REP(%d)", 
    	   				tempbyte[5], 89));
    	   		return -3;
    	   	}
    	    
    	    // response code 0 means success
    	    int responseCode = 1;	  

    	    int tag = 0;
	
    	    // get message length 

    	    int messageLen = Utility.toUnsigned(tempbyte[2]) * 256 + Utility.toUnsigned(tempbyte[3]);

			for(int temp = 6; temp < messageLen && temp + 2 < tempbyte.length;) {

				tag  = Utility.toUnsigned(tempbyte[temp]);
				
				switch(tag) {
				case 40:	// model id
					model_type_reply = tempbyte[temp + 2];	
					break;
				case 9:		// response code
					responseCode = tempbyte[temp + 2];	
					break;
				case 10:	// failure reason
					failedReason = tempbyte[temp + 2];	
					break;

				default:
					break;
				}
				// skip tag, length byte and payload
				temp = temp + Utility.toUnsigned(tempbyte[temp + 1]) + 2 ;
			}
			Log.d("ZwaveRoomSettingsPage", "Parse done!");  		

			if (responseCode == 0) {
				Log.i("ZwaveRoomSettingsPage", String.format("Play success! modelID = %d", model_type_reply));
				return 0;
			} else {
				Log.e("ZwaveRoomSettingsPage", String.format("admin responseCode = %d, failedReason = %d", responseCode, failedReason));
			}
    		
			return failedReason;
		}

	}
	
	/**
	 * Sends one connect datagram with the camera id and password and reads no reply; afterwards it
	 * starts device updates.
	 */
	private class SetupConnectWithCamera extends AsyncTask<String, Void, byte[]>
	{
		@Override
		protected void onPreExecute() {
			Log.e("ZwaveRoomSettingsPage", "Start connect");
		}
		
        @Override
        protected byte[] doInBackground(String... userName)
        {
        	DatagramSocket sock = null;
        	String camid = userName[0];

        	try {
	         	sock = new DatagramSocket();
	         	sock.setSoTimeout(60000);

	    		byte byte_camid[] = EncodingUtils.getAsciiBytes(camid);
	    		byte byte_password[] = EncodingUtils.getAsciiBytes(cd.password);
	    		int temp_password_len = cd.password.length();

    		    // Length is 28 plus the password. For a 6-character password that is 34 bytes,
    		    // with 30 in byte 3, 7 in byte 22, and the zero ending the password at byte 29.
    		    int pkt_len = 28+temp_password_len;  // this for length

	         	byte msg[] = new byte[pkt_len];

	    		msg[0] =   (byte) 0xab;
	    		msg[1] =   (byte) 0xcd;
	    		msg[2] =   (byte) 0x00;
	    		msg[3] =  (byte) (pkt_len-4); 	    		
	    		msg[4] =  (byte) 0x01;      	    		
	    		msg[5] =  (byte) 0x4e;
	    		msg[6] =  (byte) 0x01;
	    		msg[7] =  (byte) 0x01;
	    		msg[8] =  (byte) 0x00; 
	    		msg[9] =  (byte) 0x02;    		     		

	    		msg[10] =   (byte) 0x0a;   			
	    		msg[11] =   byte_camid[0];
	    		msg[12] =   byte_camid[1];
	    		msg[13] =   byte_camid[2];
	    		msg[14] =   byte_camid[3];
	    		msg[15] =   byte_camid[4];
	    		msg[16] =   byte_camid[5];
	    		msg[17] =   byte_camid[6];
	    		msg[18] =   byte_camid[7];
	    		msg[19] =   byte_camid[8];

	    		msg[20] =   (byte) 0x00;
	    		msg[21] =   (byte)   0x03;
	    		msg[22] =  (byte)  (1 + temp_password_len);

	        	for(int i=0;i<temp_password_len;i++) {
	    			msg[23 + i] = byte_password[i];
	    		}
	        	msg[23+temp_password_len] = 0x00;

		    	msg[24+temp_password_len] =  	    	(byte) 0x6a;
		    	msg[25+temp_password_len] =  	    	(byte) 0x01;
		    	msg[26+temp_password_len] =  	      	(byte) 0x09; 
		    	msg[27+temp_password_len] =  	    	(byte) 0xfe;		      	    		
	         	
	        	InetAddress addr = InetAddress.getByName("127.0.0.1");
	            int server_port = 6037;
	            DatagramPacket sp = new DatagramPacket( msg, pkt_len, addr, server_port );
	            
	            try {
	                sock.send( sp );
	                sock.close();
	                return null;
            	} catch ( InterruptedIOException iioe ) {
            		Log.i("ZwaveRoomSettingsPage","read sock.receive timeout!!!");
           		} catch ( IOException ie ) {
	                Log.e("ZwaveRoomSettingsPage","IOException, ie = " + ie.toString() );             
	            }

           } catch ( UnknownHostException uhe ) {
                Log.e("ZwaveRoomSettingsPage","UnknownHostException, uhe = " + uhe.toString() );
            } catch ( SocketException se ) {
                Log.e("ZwaveRoomSettingsPage","SocketException = " + se.toString() );
            } finally {
            	if ( sock != null )
            		sock.close();
            }
	        return null;
       }
        @Override
        protected void onPostExecute(byte[] rcv)
        {
        	startUpdateHandler();
        }
	}
	/**
	 * Sends the request held in req_type and send_room_cmd_data to the local service and returns
	 * the raw reply, or null on a timeout or error. onPostExecute then handles the reply according
	 * to send_zwave_type.
	 */
	private class zwave_binery_on_off extends AsyncTask<String, Void, byte[]>
	{
        @Override
        protected byte[] doInBackground(String... userName)
        {
        	DatagramSocket sock = null;
        	String camid = userName[0];
        	
        	try {
        		is_setting = true;
	         	sock = new DatagramSocket();
	         	// Reply timeout of 43 seconds.
	         	sock.setSoTimeout(43000);  // time out
	         	
	         	//ByteArray Maker
	    		ByteArrayList.list = new ArrayList<Byte>();
	    		ByteArrayList.list.add(new Byte((byte) 0xab));
	    		ByteArrayList.list.add(new Byte((byte) 0xcd));
	    		ByteArrayList.list.add(new Byte((byte) 0x00));
	    		ByteArrayList.list.add(new Byte((byte) 0x00));
	    		ByteArrayList.list.add(new Byte((byte)2));
		    	
	    		// Type 0xfd, then channel_number, the camera id, the credentials, the request flag
	    		// as tag 248 and the body as tag 249.
	    		ByteArrayList.add2 ( 0xfd );
		    	ByteArrayList.add2 ( 1, channel_number,1 );
	    		ByteArrayList.add2 ( 2,camid );
		    	ByteArrayList.add2 ( 14,Admin_data[0] );
		    	ByteArrayList.add2 ( 15,Admin_data[1] );
		    	ByteArrayList.add2 ( 248,req_type ,req_type.length );
		    	ByteArrayList.add2 ( 249,send_room_cmd_data ,send_room_cmd_data.length);
		        
	         	ByteArrayList.list.add(new Byte((byte) 0xfe));
	         	
	         	int pkt_len = ByteArrayList.list.size();
	        	
	        	// packet length 
	        	int data_len = pkt_len-4;
	        	byte len_msb = (byte)(data_len >>8);
		    	byte len_lsb = (byte)(data_len & 0xff);
	    		
		    	ByteArrayList.list.set(2, len_msb);	
		    	ByteArrayList.list.set(3, len_lsb);	
	        	 
	         	byte buf[] = ByteArrayList.getByteArray();
	        	InetAddress addr = InetAddress.getByName("127.0.0.1");
	        	int server_port = 6037;
	            DatagramPacket sp = new DatagramPacket( buf, pkt_len, addr, server_port );
	            
	            try {
	                sock.send( sp );
	                // for get reply
	                byte tempbyte[] = new byte[1048576];
		    	
	                // Reply buffer and socket receive buffer of 1 MB each.
	                DatagramPacket rp = new DatagramPacket( tempbyte, tempbyte.length );
	     	       	sock.setReceiveBufferSize(1048576);

	     	       	Log.i("Qoo", "B1");
	                sock.receive( rp );

	                Log.i("Qoo", "B2");

	    		sock.close();
	    		return tempbyte;
            	} catch ( InterruptedIOException iioe ) {  
	            	Log.i("ZwaveRoomSettingsPage","b sock.receive timeout!!!");
           		} catch ( IOException ie ) {
	                Log.e("ZwaveRoomSettingsPage","IOException, ie = " + ie.toString() );
	            }

           } catch ( UnknownHostException uhe ) {
                Log.e("ZwaveRoomSettingsPage","UnknownHostException, uhe = " + uhe.toString() );
            } catch ( SocketException se ) {
                Log.e("ZwaveRoomSettingsPage","SocketException = " + se.toString() );
            } finally {
            	if ( sock != null )
            		sock.close();
            }
	        return null;
       }
	

		/**
		 * Handles the reply on the UI thread. A null reply stands for a timeout or error;
		 * otherwise parseReply decides success, and send_zwave_type picks the handling.
		 */
		protected void onPostExecute(byte[] rxMsg) {
			if (rxMsg == null) {
				// With no reply, the progress dialog closes and, if it was showing, the failure
				// for this type is shown.
				try {
					if (custom_dialog != null)
					 if(custom_dialog.isShowing())
					 {
						 custom_dialog.dismiss();
						 selete_show_dialog_type(send_zwave_type);
					 }
				
				} catch (NullPointerException e) {
					Log.i("ZwaveRoomSettingsPage", e.toString());
				} catch (IllegalArgumentException e) {
					Log.i("ZwaveRoomSettingsPage", e.toString());
				} catch (WindowManager.BadTokenException e) {
					Log.i("ZwaveRoomSettingsPage", e.toString());
				}
				
				// Type 6 only reads node status, so it has nothing to roll back. Any other type
				// restores the tapped entry's earlier value, drops the pending resend and
				// re-enables the buttons; before any row was tapped there is no entry to restore.
				if(6 != send_zwave_type)
				{
					if(currentZwaveAllInfoData != null){
						currentZwaveAllInfoData.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status = failed_original_data_value;
						resend_cmd_data = null;
						handler_button.sendEmptyMessage(1);
					}
					thread_done = true;
					selete_show_dialog_type(send_zwave_type);
				}
			} else {
				int failedReason = parseReply(rxMsg);
				if (failedReason == 0) // success
				{
					if (handler != null)
						handler.removeCallbacksAndMessages(null);
					// Device commands: store the sent state where the type has one, then read a
					// curtain back, redraw at once after a tap, or reload all nodes otherwise.
					switch (send_zwave_type) {
					case 4:
					case 11:
					case 12:
					case 30:
					case 31:
					case 32:
					case 33:
					case 43:
					case 225:
					case 995:
					case 999:
						// A set point is stored as live text, and the air panel's values go into
						// the device.
						if(995 == send_zwave_type)
						{
							currentZwaveAllInfoData.cmd_Status_list.get(resend_cmd_data_position).live_str = String.valueOf(thermostatSetpointValue);
						}
						else if(999 == send_zwave_type)
						{
							currentZwaveAllInfoData.airStatus = currentNewAirStatus;
							currentZwaveAllInfoData.fanPower = currentNewFanPower;
							currentZwaveAllInfoData.temperature_str_Thermostat = String.valueOf(currentNewSetTemperature);
						}
						
						
						// Slot 8 of the sent body becomes the state: 99, 0xff, a level or 0. An
						// off also zeros every multi-level entry of the device.
						if (11 == send_zwave_type ||
							12 == send_zwave_type) 
						{
							if(12 == send_zwave_type)
							{
								for(int i=0;i<currentZwaveAllInfoData.cmd_Status_list.size();i++)
								{
									if(1 == currentZwaveAllInfoData.cmd_Status_list.get(i).support_multilevel_switch)
									{
										currentZwaveAllInfoData.cmd_Status_list.get(i).cmd_on_off_status = 0;
									}
								}
							}
							currentZwaveAllInfoData.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status = set_node_data[8];
						}
						else if(43 == send_zwave_type)
						{
							 // Colour plus on sets 99 on the entry and on all multi-level entries.
							 currentZwaveAllInfoData.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status = 99;
							 for(int i=0;i<currentZwaveAllInfoData.cmd_Status_list.size();i++)
							 {
								 if(1 == currentZwaveAllInfoData.cmd_Status_list.get(i).support_multilevel_switch)
								 {
									 currentZwaveAllInfoData.cmd_Status_list.get(i).cmd_on_off_status = 99;
								 }
							 }
						}
						else if(225 ==send_zwave_type)
						{
							currentZwaveAllInfoData.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status = 1;
						}
						else
						{
							int zwave_switch_on_off_data= 0;
							// Channel values above 128 lose 128; bit n then sets channel n, up to
							// isMulti channels. For example, with three or more channels, 133
							// gives 5, binary 101, so channels 0 and 2 turn on.
							if(30 == send_zwave_type)
							{
								if(set_node_data[9]>128)
								{
									zwave_switch_on_off_data = set_node_data[9] - 128;
								}
								else
								{
									zwave_switch_on_off_data =set_node_data[9];
								}
								if(zwave_switch_on_off_data>0)
								{
									for(int ab=0; ab<currentZwaveAllInfoData.isMulti; ab++)
									{	
										if(zwave_switch_on_off_data%2 == 1)
										{
											currentZwaveAllInfoData.multi_status[ab] = true;
										}
										
										zwave_switch_on_off_data = zwave_switch_on_off_data/2;
									}	
								}
								
								
								
							}
							else if(31 == send_zwave_type)
							{
								if(set_node_data[9]>128)
								{
									zwave_switch_on_off_data = set_node_data[9] - 128;
								}
								else
								{
									zwave_switch_on_off_data =set_node_data[9];
								}
								if(zwave_switch_on_off_data>0)
								{
									for(int ab=0; ab<currentZwaveAllInfoData.isMulti; ab++)
									{	
										if(zwave_switch_on_off_data%2 == 1)
										{
											currentZwaveAllInfoData.multi_status[ab] = false;
										}
										
										zwave_switch_on_off_data = zwave_switch_on_off_data/2;
									}	
								}
							}
							else if(32 == send_zwave_type)
							{
								// For case 32, 128 is subtracted from both the on value in slot 9
								// and the off value in slot 22.
								zwave_switch_on_off_data =set_node_data[9]-128;
								if(zwave_switch_on_off_data>0)
								{
									for(int ab=0; ab<currentZwaveAllInfoData.isMulti; ab++)
									{	
										if(zwave_switch_on_off_data%2 == 1)
										{
											currentZwaveAllInfoData.multi_status[ab] = true;
										}
										
										zwave_switch_on_off_data = zwave_switch_on_off_data/2;
									}	
								}
								zwave_switch_on_off_data =set_node_data[22]-128;
								if(zwave_switch_on_off_data>0)
								{
									for(int ab=0; ab<currentZwaveAllInfoData.isMulti; ab++)
									{	
										if(zwave_switch_on_off_data%2 == 1)
										{
											currentZwaveAllInfoData.multi_status[ab] = false;
										}
										
										zwave_switch_on_off_data = zwave_switch_on_off_data/2;
									}	
								}
							}
							
							
						}
						// After a tap, a curtain is read back by request 6, and other kinds redraw
						// at once and end the wait. Without a tap, all nodes are read again.
						if (is_click_button ) {
							Log.i("Qoo", "resend_cmd_data = " + resend_cmd_data);
 
							if(null != resend_cmd_data)
							{
								send_zwave_cmd(6,
										currentZwaveAllInfoData.node_id, 0, 0, 0, 0);
							}
							else
							{
								handler_button.sendEmptyMessage(1);
								thread_done = true;
							}
							is_click_button = false;

						} else
							send_zwave_cmd(5, 0, 0, 0,
									0, 0, 0, 0, 0, 0);
						break;
					// The reply is parsed twice into separate objects, so create_UI's trimming of
					// zData_get leaves old_zData_get whole; request 51 then reads the rest.
					case 5:
						zData_get = new ZwaveParseData();
						zData_get.Parse(rxMsg);
						old_zData_get = new ZwaveParseData();
						old_zData_get.Parse(rxMsg);
						shareData.deviceData = old_zData_get;
						send_zwave_cmd(51, 0, 0, 0,
								0, 0, 0, 0, 0, 0);
						break;
					case 6:
						// A parsed record flags the poll thread; if no retry is due and a tap
						// still waits, the row redraws at once.
						Parse_zwave_single_data(rxMsg);
						try {
							if (custom_dialog != null)
								if (custom_dialog.isShowing()) {
									custom_dialog.dismiss();
								}
						} catch (NullPointerException e) {
							Log.i("ZwaveRoomSettingsPage", e.toString());
						} catch (IllegalArgumentException e) {
							Log.i("ZwaveRoomSettingsPage", e.toString());
						} catch (WindowManager.BadTokenException e) {
							Log.i("ZwaveRoomSettingsPage", e.toString());
						}
						if(!reSendCmd(false) && is_wait_progress_btn)
						{
							handler_button.sendEmptyMessage(1);
						}
						break;
					// A room was added, removed or changed: keep the progress dialog showing and
					// reload the rooms after half a second.
					case 13: 
					case 14:
					case 17:
						try {
							if (custom_dialog != null)
							 if(!custom_dialog.isShowing())
							 {
								 custom_dialog.show();
							 }
						
						} catch (NullPointerException e) {
							Log.i("ZwaveRoomSettingsPage", e.toString());
						} catch (IllegalArgumentException e) {
							Log.i("ZwaveRoomSettingsPage", e.toString());
						} catch (WindowManager.BadTokenException e) {
							Log.i("ZwaveRoomSettingsPage", e.toString());
						}
						handler = new Handler();
						handler.postDelayed(new Runnable() {
							public void run() {

								send_zwave_cmd(
										19, 0,
										0, 0, 0, 0, 0, 0, 0, 0);
							}
						}, 500);
						
						break;
					// Members changed: reload this room 100 ms later and mark the push settings
					// for resending on exit.
					case 15:
					case 16:
						handler = new Handler();
						handler.postDelayed(new Runnable() {
							public void run() {

								send_zwave_cmd(
										19, 0,
										now_room_id, 0, 0, 0, 0, 0, 0, 0);
							}
						}, 100);
						ZwaveInfoList.is_change_settings = true;
						break;
					// Room info was read or parameters were saved: reload all rooms 100 ms later.
					case 18:
					case 21:
						handler = new Handler();
						handler.postDelayed(new Runnable() {
							public void run() {

								send_zwave_cmd(
										19, 0,
										0, 0, 0, 0, 0, 0, 0, 0);
							}
						}, 100);
						break;
					// Room list reply: the first room named "unassigned", ignoring case, gets the
					// localized name. The first parsed room moves to the end, into the room_count
					// - 1 slot that the rest of the screen handles separately, and the view is
					// rebuilt from the full device list.
					case 19:
						zRoomData_get = new ZwaveRoomInfoData();
						zRoomData_get.Parse(rxMsg);
						
						int zRoomCount = zRoomData_get.ZwaveRoomAllInfoDataArray.size();
						for (int a = 0; a < zRoomCount; a++) {
							if(null != zRoomData_get.ZwaveRoomAllInfoDataArray.get(a).room_name)
							{
								if(zRoomData_get.ZwaveRoomAllInfoDataArray.get(a).room_name.equalsIgnoreCase("unassigned"))
								{
									zRoomData_get.ZwaveRoomAllInfoDataArray.get(a).room_name = getResources().getString(R.string.unassigned);
									break;
								}
							}
						}
						
						room_count = zRoomData_get.ZwaveRoomAllInfoDataArray
								.size();

						// temp_rd serves as scratch for the moved entry, then holds the whole room
						// list.
						temp_rd = zRoomData_get.ZwaveRoomAllInfoDataArray.get(0);
						zRoomData_get.ZwaveRoomAllInfoDataArray.remove(0);
						zRoomData_get.ZwaveRoomAllInfoDataArray.add(temp_rd);
						temp_rd = zRoomData_get;

						is_first_cam = false;

						is_first_temp = false;

						is_first_lum = false;

						is_first_hum = false;

						create_UI(old_zData_get);

						shareData.roomData = zRoomData_get;
						shareData.updateNumberForDeviceRoomScene(2, room_count);
						try {
							if (custom_dialog != null)
							 if(custom_dialog.isShowing())
							 {
								 custom_dialog.dismiss();
							 }
						
						} catch (NullPointerException e) {
							Log.i("ZwaveRoomSettingsPage", e.toString());
						} catch (IllegalArgumentException e) {
							Log.i("ZwaveRoomSettingsPage", e.toString());
						} catch (WindowManager.BadTokenException e) {
							Log.i("ZwaveRoomSettingsPage", e.toString());
						}
						
						// A save chosen on leaving completes here: publish the data, set the
						// result and close.
						if (is_save_change_finish) {
							bundle = new Bundle();

							shareData.roomData = zRoomData_get;

							bundle.putSerializable("CameraData", cd);

							Intent zw_intent = new Intent();
							zw_intent.putExtras(bundle);
							setResult(RESULT_OK, zw_intent);

							ZwaveRoomSettingsPage.zwave_room_start = 0;

							shareData.deviceData = old_zData_get;
							finish();
						}

						break;
					// Second node batch: appended to both lists, which are separate objects after
					// request 5; then updates start and the list is built.
					case 51:
						ZwaveParseData zDataSecond = new ZwaveParseData();
						zDataSecond.Parse(rxMsg);
						
						if (zDataSecond.ZwaveAllInfoDataArray.size() > 0) {

							zData_get.ZwaveAllInfoDataArray
									.addAll(zDataSecond.ZwaveAllInfoDataArray);
							
							zData_get.node_count = zData_get.ZwaveAllInfoDataArray
									.size();
							
							old_zData_get.ZwaveAllInfoDataArray
									.addAll(zDataSecond.ZwaveAllInfoDataArray);

							old_zData_get.node_count = old_zData_get.ZwaveAllInfoDataArray
									.size();
						}
						startUpdateHandler();

						shareData
								.updateNumberForDeviceRoomScene(1,
										zData_get.ZwaveAllInfoDataArray
												.size());

						create_UI(old_zData_get);

						break;
						
					default:
						break;
					}
				} else {

					// A failure reply closes the progress dialog, shows the dialog for the reason
					// and ends the wait; an IllegalStateException from the dialog is ignored.
					try {
						if (custom_dialog != null)
							if (custom_dialog.isShowing()) {
								custom_dialog.dismiss();
							}
					} catch (NullPointerException e) {
						Log.i("ZwaveRoomSettingsPage", e.toString());
					} catch (IllegalArgumentException e) {
						Log.i("ZwaveRoomSettingsPage", e.toString());
					} catch (WindowManager.BadTokenException e) {
						Log.i("ZwaveRoomSettingsPage", e.toString());
					}
					
					
					try
					{
						selete_show_dialog_type(send_zwave_type, failedReason);
						if (currentProgressBtn != null) {
							currentProgressBtn.setVisibility(View.GONE);
						}
						is_wait_progress_btn = false;
						thread_done = false;
						do_parse = false;
						button_parse_done = false;
					}
					catch(IllegalStateException e)
					{
						
					}
				}
				// After any reply to request 6, a due curtain retry is scheduled.
				if(6 == send_zwave_type)
				{
					reSendCmd(true);
				}
				
			}
		}
        // Parses a transparent reply packet; returns 0 on success, a negative value for a
        // malformed packet, or the failure reason reported by the device.
        int parseReply(byte[] pkt) {
            byte responseCode = 1;
            byte failedReason = 1;
            // The do-while(false) lets each check break straight out to the return.
            do {
                {
                	if(pkt == null || pkt.length < 7)
                	{
                		Log.e("ZwaveRoomSettingsPage", "packet too short");
                        failedReason = -1;
                		break;
                	}
                	if((pkt[0]!= (byte)0xAB) || (pkt[1]!= (byte)0xCD))
	                {
	                	Log.e("ZwaveRoomSettingsPage", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",
	                			pkt[0], pkt[1]));
                        failedReason = -1;
	                	break;
	                }
	                if(1!=pkt[6])
	                {
	                	Log.e("ZwaveRoomSettingsPage", String.format("message format version %d incorrect", pkt[6]));
                        failedReason = -2;
	                	break;
	                }
	                // 254 is 0xfe, the transparent reply type.
	                int guideMsgTransparentReplayValue = 254;
	                if(guideMsgTransparentReplayValue!=Utility.toUnsigned(pkt[5]))
	                {
                        Log.e("ZwaveRoomSettingsPage", String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)",
	                			pkt[5], guideMsgTransparentReplayValue));
                        failedReason = -3;
	                	break;
	                }
	                byte modelID = 0;
	                int body_len=0, next_value_len = 0;
	                body_len = Utility.toUnsigned(pkt[2]);
	                body_len = (body_len<< 8) + Utility.toUnsigned(pkt[3]);
	                // Walks tag, length, value fields, stopping at the body length or the array
	                // end: tag 9 gives the response code, 10 the failure reason, and 102 a value
	                // length.
	                parseLoop:
	                for(int i = 6; i < body_len && i + 1 < pkt.length;)
	                {
                        final int fcType_msgRep = 9;
                        final int fcType_errRep = 10;
                        int TLV_Count = 0;
	                	switch(pkt[i])
	                	{
	                		case fcType_errRep:
	                			if(i + 2 >= pkt.length) break parseLoop;
	                			failedReason = pkt[i+2];
	                			TLV_Count = Utility.toUnsigned(pkt[i+1]);
	                			break;
	                		case fcType_msgRep:
	                			if(i + 2 >= pkt.length) break parseLoop;
	                			responseCode = pkt[i+2];
	                			TLV_Count = Utility.toUnsigned(pkt[i+1]);
	                			break;
                            case 102:
	                			if(i + 3 >= pkt.length) break parseLoop;
	                			next_value_len = Utility.toUnsigned(pkt[i+2]);
	                			next_value_len = (next_value_len << 8) + Utility.toUnsigned(pkt[i+3]);
	                			Log.i("ZwaveRoomSettingsPage","next_value_len" +next_value_len );
	                			TLV_Count = Utility.toUnsigned(pkt[i+1]);
	                			break;
                            default:
                                TLV_Count = Utility.toUnsigned(pkt[i+1]);
                                break;
	                	}
	                	i+= 2+TLV_Count;
	                }
	                // A non-zero length in tag 102 counts as success whatever tag 9 said; for
	                // example, a reply with code 1 and value length 40 returns 0.
	                if(next_value_len!=0){ responseCode = 0;  failedReason = 0; }
	                Log.d("ZwaveRoomSettingsPage", "Parse done!");
	                if(0==responseCode)
	                {
	                    Log.i("ZwaveRoomSettingsPage", String.format("Play success! modelID = %d", modelID));
	                    failedReason = 0;
	                }
	                else
	                {
                        Log.e("ZwaveRoomSettingsPage", String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
	                }
                } break;
            } while (false);
            return failedReason;
        }
       }

	/**
	 * Row source for the device list. create_UI sets count, and position indexes data_array and
	 * zData_get, which create_UI makes the same list.
	 */
	class ListAdapter extends BaseAdapter {
		int count = 0;	
		
		@Override
        public int getCount() {
	        return count;
        }

		@Override
        public Object getItem(int position) {
			        return position;
        }

		@Override
        public long getItemId(int position) {
			        return position;
        }

		@Override
        public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			
				// A new row is inflated and given its font on every call; convertView is not
				// reused.
				view = LayoutInflater.from(ZwaveRoomSettingsPage.this).inflate(R.layout.zwave_info_item_ui, null);
				Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
				ViewGroup rl = (ViewGroup) view.findViewById(R.id.relayout); 
				shareData.setFont(rl, mFont);
			
			Button listview = (Button) view.findViewById(R.id.zwave_info_icon);
			Button listRemoveBt = (Button) view.findViewById(R.id.zwave_remove_device_bt);
			TextView listInactive = (TextView) view.findViewById(R.id.zwave_inactive);
			TextView listname = (TextView)view.findViewById(R.id.zwave_name);
			TextView room_name = (TextView)view.findViewById(R.id.zwave_room_name);
			// Every row shows the room's last loaded name.
			room_name.setText(getResources().getString(R.string.room) + " : " + old_room_name );
			
			final ImageView progress_btn = (ImageView) view.findViewById(R.id.zwave_button_progress);			
			listInactive= infolist_inactive_select(position, listInactive);	
			listRemoveBt= infolist_inactive_remove(position, listRemoveBt);	
			listname.setText(data_array.get(position).node_name);
			listview= infolist_icon_select(position, listview,progress_btn);
		
	 		// Tapping a row opens the device screen with request code R.string.rename_node, which
	 		// onActivityResult handles; a pending wait is cleared first.
	 		view.setOnClickListener(new View.OnClickListener() {			
	     	@Override
	     	public void onClick(View v) {
	     			gotoSettingPosition = position;
	     			if(is_wait_progress_btn == true ){ 
	     				is_wait_progress_btn = false;
	     			}
	         		    	        	
	     	        	Intent zwave_intent = new Intent();
	     	        	zwave_intent.setClass(ZwaveRoomSettingsPage.this, ZwaveEventListWithRedux.class);	     	        	
	     	        	ZwaveAllInfoData temp = zData_get.ZwaveAllInfoDataArray.get(position);
	     	        	Bundle zwave_bundle = new Bundle();
		     	        zwave_bundle.putInt("position", position);
		     	        zwave_bundle.putInt("nodeID",temp.node_id);
		     	        zwave_bundle.putSerializable("CameraData", cd);		     		
		     				     	           	           	           
		         		zwave_intent.putExtras(zwave_bundle);	         	
		         		ZwaveRoomSettingsPage.this.startActivityForResult(zwave_intent, R.string.rename_node);	     	         
	         	  }
	          });
			 listRemoveBt.setOnClickListener(new View.OnClickListener() {			
			   	@Override
			    public void onClick(View v) {
		       	        // The remove button records the node and asks whether to force its
		       	        // removal.
		       	        set_cmd_node_id = zData_get.ZwaveAllInfoDataArray.get(position).node_id; 
		       	        showDialog(FORCE_TO_REMOVE_DEVICE_DIALOG);
		         }
		      });     				        			
		     return view;
		 }
	 }
}

/*
 * Shows the Z-Wave devices of one camera as a list and controls them by sending UDP command
 * packets to a local service on port 6037, reading one reply for each. A tap on a row icon goes
 * through SwitchButtonClickListener, which records the node, icon button, progress image and
 * command index in shared fields, then either opens a control dialog or calls one of the
 * send_zwave_cmd overloads. Those overloads put the frame in send_cmd_data and the command number
 * in send_zwave_type, and zwave_binery_on_off sends the frame and dispatches on send_zwave_type
 * when the reply comes back. A Button_parse thread polls the flags the reply parser raises and
 * posts to handler_button, which redraws the row icon and lets the pulsing progress animation
 * stop. The device list loads as command 5, then command 51 for a second batch, then command 19
 * for rooms when none are loaded; handleSettingData copies node and room details into the shared
 * ZwaveShareData maps and saves shareData.nodeID_map to SharedPreferences.
 */
package com.cydenex.mCamView2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cydenex.redux.client.BaseFragment;
import com.cydenex.redux.client.IZwaveInfoListWithRedux;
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
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;
import android.animation.Animator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView.OnScrollListener;
import com.cydenex.utility.CameraTask.CamreaConnecttionTask;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import org.apache.http.util.EncodingUtils;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;
import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.view.animation.LinearInterpolator;
import java.io.Serializable;
import com.cydenex.utility.AirControllPanel;
import com.cydenex.utility.MultiChannelPanel;
import android.os.AsyncTask;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.Utility;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.util.Arrays;
import android.widget.BaseAdapter;
import com.cydenex.redux.client.ZwaveEventListWithRedux;

/**
 * Also acts as the list's scroll listener: onScroll drops the footer row once the adapter count
 * reaches total_count, and onScrollStateChanged ties list clicking to is_wait_progress_btn.
 */
public class ZwaveInfoList extends BaseFragment implements AbsListView.OnScrollListener {

	private static final String _TAG = "ZwaveInfoList";

	/**
	 * Static, so the nested task classes and dialog builders reach it as ZwaveInfoList.view for
	 * their Context. Each onCreateView replaces it, so all instances share the most recently
	 * inflated layout.
	 */
	public static View view = null;

	private static final String UTF8 = "UTF-8";

	public static int[] zwave_exist = { 1, 0, 0 };

	/**
	 * Localised room label, read in onCreateView before handleSettingData runs; handleSettingData
	 * puts it in front of each room name as "<label> : <room name>".
	 */
	private String ROOM_STRING;

	Typeface font;

	/**
	 * Ids for the switch in onCreateDialog. Time_Out is also the message code animatorHandler
	 * handles, and the setAnim end listener sends that same value 1.
	 */
	private static final int Change_NODE_NAME = 0;
	private static final int SET_PUSH_NODE_DIALOG = 2;
	private static final int SETTING_FAILED_DIALOG = 3;
	private static final int Authentication_dialog = 4;
	private static final int MODIFY_NODE_NAME_DIALOG = 5;
	private static final int ADD_FAILED_DIALOG = 6;
	private static final int REMOVE_FAILED_DIALOG = 7;
	private static final int GETTING_FAILED_DIALOG = 8;
	private static final int FORCE_TO_REMOVE_DEVICE_DIALOG = 9;
	private static final int ADD_NODE_MAX_ERROR = 10;
	private static final int NODE_NOT_EXIST_ERROR = 11;
	private static final int CONFILICTED_PROCESSING = 12;
	private static final int OPERATION_FAILED = 13;
	private static final int SWITCH_MUTILEVEL_DIALOG = 14;
	private static final int THERMOSTAT_TEMPERATURE_DIALOG = 15;
	private static final int COLOR_ON_OFF_DIALOG = 16;
	private static final int ZWAVE_DEVICE_BUZY_DIALOG = 17;
	private static final int Time_Out = 1;
	/**
	 * Static, and set back to false by every onCreateView.
	 */
	static boolean is_change_settings = false;

	/**
	 * Copy of this camera's event map from shareData.nodeID_map, whose key is camId as text, or an
	 * empty map when none exists. The HashMap copy constructor copies only the top level, so the
	 * LinkedLists inside are still the shared ones.
	 */
	public static Map<String, LinkedList<ZwaveEventObject>> cmd_map_original;

	Bundle bundle;
	public Map<String, LinkedList<ZwaveEventObject>> cmd_map;
	/*
	 * Z-Wave push events
	 */
	public LinkedList<ZwaveEventObject> push_event_list;
	/*
	 * for muti-switch
	 */
	public byte[] single_Parameters;
	/**
	 * Scratch values for the command record being read by the node-info branch of
	 * Parse_zwave_single_data; after a parse they hold the node's last record.
	 */
	public int single_cmd;
	public int single_cmdLen;
	public int single_cmd_class;
	public int single_Parameters_single;
	/**
	 * Level chosen in the level and siren dialogs. For command class 38, case 11 of the
	 * six-argument send_zwave_cmd writes it as byte 8 of the frame, and the reply stores that byte
	 * as the command's status; handler_button puts it back on switch_seek_bar.
	 */
	int muti_switch_value;
	ArrayList<ZwaveAllInfoData.CmdStatus> cmd_Status_list;
	/**
	 * Set by infolist_icon_select to the row node's own channel array while it checks whether any
	 * channel is on; it is the node's array, not a copy.
	 */
	boolean[] multi_status;
	/**
	 * Footer threshold: onScroll removes the footer row once listAdapter.count is 3 or more.
	 */
	int total_count = 3;
	int g_count = 0;
	int c_count = 0;
	int count_list;
	int first_node_count;
	int now_position = 0;
	/**
	 * Adapter position of the row that last opened the event list; set by the row click in
	 * ListAdapter.getView.
	 */
	int gotoSettingPosition;

	int selete_position;
	/*
	 * thermostat control
	 */
	int currentNewSetTemperature;
	/**
	 * Air-conditioner values of the last AirControllPanel request; a successful reply to command
	 * 999 copies them into the node's airStatus, fanPower and temperature_str_Thermostat.
	 */
	int currentNewFanPower;
	int currentNewAirStatus;
	/**
	 * Holds Celsius by the time it is sent: the dialog converts Fahrenheit input first, and the
	 * reply to command 995 writes this value into the command's live_str.
	 */
	int thermostatSetpointValue; // the temperature value input by user dialog
	/**
	 * 0 when the tapped setpoint command's scale_str is exactly "°C", otherwise 1. It is passed to
	 * the five-argument send_zwave_cmd, where 0 sends Celsius and any other value converts to
	 * Fahrenheit.
	 */
	int thermostat_scale;
	ZwaveAllInfoData.CmdStatus cmd_data_for_colorful;

	/**
     * device list data
     */
	ListAdapter listAdapter = new ListAdapter();

	int push_resend_status;
	/* for node control */
	int set_cmd_node_id;
	/**
	 * Command class that send_zwave_cmd(int) writes into byte 6 of the battery, binary sensor,
	 * meter and basic templates in cases 7 to 11.
	 */
	int set_cmd_class;
	/**
	 * True when the open level dialog belongs to a curtain. It flips the seek bar, so the bar at
	 * 100 sends device level 0 and the bar at 0 sends 99.
	 */
	boolean isDialogForCurtain;

	String get_node_name;
	/**
	 * UTF-8 byte count of the typed name plus its trailing zero, which the rename dialog checks
	 * against 22.
	 */
	int get_node_name_len;

	/*
	 * add node data
	 */
	String[] Admin_data = new String[2];

	/**
	 * Updated by the scroll callbacks; lastItem is the adapter position of the last visible row.
	 */
	int scrollState;
	int lastItem;
	int visibleItemCount;
	TextView footerButton;
	View footer_view;

	/**
	 * Footer progress row, hidden at creation; the failure dialogs set it to GONE when their OK is
	 * pressed.
	 */
	LinearLayout footerProgressBarLayout;
	String single_data_node_name;
	int single_data_node_index;
	int single_data_node_id;
	char num_event = 0;
	/**
	 * Decides what THERMOSTAT_TEMPERATURE_DIALOG's OK does: 1 and 2 are the two siren kinds the
	 * dialog recognises, 0 a thermostat setpoint. It keeps its previous value when the command
	 * matches none of them.
	 */
	int isSiren = 0;
	/*
	 * temp.data for counting nodes, get and set data
	 */
	int[] channel_number = { 0, 0 };
	/**
	 * Command templates for send_zwave_cmd(int). The chosen array itself becomes send_cmd_data, so
	 * a case that writes a node id or class into it changes the field for every later use of that
	 * template.
	 */
	int[] ADD_NODE_DATA = { 0, 200, 0, 4, 0, 0, 0, 1 };
	/**
	 * Two 8-int frames in one array: the same values as GET_ALL_NODES_INFO_DATA followed by
	 * GET_TOTAL_NODES_DATA, sent together as command 5.
	 */
	int[] GET_ALL_NODES_INFO_DATA_new = { 0, 207, 0, 4, 0, 0, 0, 0,
			0, 205, 0, 4, 0, 0, 0, 0 };
	int[] LEARN_MODE_DATA = { 0, 238, 0, 4, 0, 0, 0, 1 };
	int[] REMOVE_NODE_DATA = { 0, 201, 0, 4, 0, 0, 0, 1 };
	int[] GET_TOTAL_NODES_DATA = { 0, 205, 0, 4, 0, 0, 0, 0 };
	int[] GET_NODES_INFO_DATA = { 0, 206, 0, 4, 0, 0, 0, 1 };
	int[] GET_ALL_NODES_INFO_DATA = { 0, 207, 0, 4, 0, 0, 0, 0 };
	/**
	 * Sent as command 51 after the reply to command 5; its reply holds the second batch of nodes.
	 */
	int[] GET_SECOND_NODE_ALL_INFO = { 0, 240, 0, 4, 0, 0, 0, 0 };
	int[] REMOVE_ALL_NODES_DATA = { 0, 208, 0, 4, 0, 0, 0, 0 };
	/**
	 * Cases 7 and 8 overwrite byte 6 of these with set_cmd_class; cases 9 to 11 also put
	 * set_cmd_node_id into byte 4.
	 */
	int[] GET_BATTERY_STATUS_DATA = { 0, 202, 0, 4, 0x11, 0x02, 0x80, 0x02 };
	int[] GET_SUPPORTED_BINARY_SENSORS_DATA = { 0, 202, 0, 4, 0x06, 0x02, 0x30, 0x01 };
	int[] GET_METER_DATA = { 0, 202, 0, 4, 0x13, 0x02, 0x32, 0x01 };
	int[] BASIC_GET_DATA = { 0, 202, 0, 4, 0x13, 0x02, 0x20, 0x02 };
	int[] BASIC_SET_ON_DATA = { 0, 202, 0, 5, 0x06, 0x03, 0x26, 0x01, 0x63 };
	int[] BASIC_SET_OFF_DATA = { 0, 202, 0, 5, 0x06, 0x03, 0x26, 0x01, 0x00 };
	/**
	 * Request-kind arrays sent as record 248. Builders point req_type at one of them, so req_type
	 * shares the array rather than copying it; the only difference is the first value, 1 for set
	 * and 0 for get.
	 */
	int[] req_set_type = { 0x01, 0, 0, 0, 0 };
	int[] req_get_type = { 0x00, 0, 0, 0, 0 };
	int[] req_type = { 0x00, 0, 0, 0, 0 };
	/**
	 * Views of the last rename dialog; the 0xC8 branch of Parse_zwave_single_data updates them
	 * when they exist.
	 */
	TextView device_type_name = null;
	EditText node_name = null;


	/**
	 * Both fields are volatile. button_parse_done is raised together with do_parse when a
	 * node-info reply is parsed, and the Button_parse threads poll them. scene_debug starts false;
	 * when true, the add and remove buttons send scene commands 20 or 25 at once and skip their
	 * confirmation dialogs.
	 */
	volatile boolean button_parse_done, scene_debug = false;
	/**
	 * Shared timer handler for the include, exclude and learn timeouts, the rename delay and the
	 * refresh after a reply. Each starter removes its pending callbacks first, and onPostExecute
	 * removes them when any reply or failure arrives, which is what cancels a running timeout.
	 */
	Handler handler;
	/**
	 * Message dialog for include, exclude, rename and force-remove; the add and remove timeouts
	 * only act while it is still showing.
	 */
	CustomProgressDialog custom_dialog;
	/**
	 * Non-cancellable spinner shown by the command senders; handler_button, animatorHandler and
	 * onPostExecute dismiss it.
	 */
	CustomProgressDialog load_dialog;
	public IZwaveInfoListWithRedux iZwaveInfoListWithRedux;
	/**
     * key=room id, value=power and alarm button states
     */
	Map<String, Integer[]> powerAlarmState_map = null;
	Map<String, String> disable_nodeID_map = null;
	boolean isShowAlarmBtn = false;
	/**
	 * Sizes of the String arrays that handleSettingData stores per node in shareData.node_info_map
	 * and per room in room_info_map.
	 */
	int zwave_share_node_data_lengeth = 6;
	int zwave_share_room_data_lengeth = 4;
	/**
	 * Fail code of the last error; the setting, add, remove and loading failure dialogs add the
	 * conflict text when it is 5.
	 */
	int fail_number = 0;
	ZwaveShareData shareData = ZwaveShareData.instance();
	/**
	 * Set when a command was built but held back for missing credentials. After the credential
	 * check passes, GetOtherSettingsSupportinfoTask sends the held frame instead of reloading the
	 * list.
	 */
	boolean is_reSend_cmd = false;
	/**
	 * True while a control command waits for its result. New row taps are ignored, refreshes from
	 * the update listener are skipped, and the scaleX repeat callback keeps the pulse running
	 * while this or is_click_button is true.
	 */
	boolean is_wait_progress_btn = false;
	/**
	 * Row state of the last tapped control, set by SwitchButtonClickListener: command index, node,
	 * progress image, icon button and its drawable. handler_button and onPostExecute read and
	 * update these.
	 */
	int currentCmdDataPositon = 0;
	ZwaveAllInfoData currentZwaveAllInfoData = null;
	ImageView currentProgressBtn = null;
	Button currentListView = null;
	AnimationDrawable currentAnimationDrawable = null;
	/**
     * One set is shared by both animation methods. Each call replaces it with a fresh set that
     * keeps the same listeners.
     */
	AnimatorSet setAnim = new AnimatorSet();
	/**
	 * Command that the open level, siren, thermostat or color dialog acts on; its cmd_class and
	 * current status decide what the dialog sends.
	 */
	ZwaveAllInfoData.CmdStatus cmd_data_for_muti_switch = null;
	/**
	 * Retry bookkeeping for reSendCmd. resend_cmd_data is set only for curtain commands, the
	 * maximum is 10 for curtains and 5 otherwise, and resend_cmd_data_position also picks which
	 * command's status a reply updates or restores.
	 */
	int resend_cmd_times = 0;
	int resend_cmd_Max_times = 0;
	int resend_cmd_data_position = 0;
	ZwaveAllInfoData.CmdStatus resend_cmd_data = null;
	/**
	 * A new handler is made for each scheduled retry.
	 */
	Handler resend_cmd_handler = null;
	/**
	 * Progress image of the row whose dialog is open. When it is null after OK, no Button_parse
	 * watcher starts; the level dialog sets it to null when the chosen level equals the current
	 * one.
	 */
	ImageView muti_switch_porgressBtnButton = null;
	Button colorPicker_porgressBtnButton = null;
	AnimationDrawable colorPicker_AnimationDrawable = null;
	ToggleButton select_switch_change = null;
	/**
	 * Read when setting the color dialog's toggle and in handler_button's redraw of a color light.
	 */
	boolean colorPicker_power_on = false;
	boolean muti_switch_power_on = false;
	RelativeLayout title_layout;
	LinearLayout device_half_screen_layout;
	ColorPicker colorPicker;
	SeekBar switch_seek_bar;
	TextView textView1;
	/**
	 * Node id to color-light on state. infolist_icon_select fills it for color rows, and the color
	 * dialog compares it before and after OK to decide whether to start the watcher.
	 */
	private HashMap<Integer, Boolean> color_on_off_status = new HashMap<Integer, Boolean>();
	/**
	 * Ends the Button_parse loops; each thread clears it at start, and timeouts, results and
	 * animatorHandler set it.
	 */
	volatile boolean thread_done = false;
	ZWaveDevicesUpdateListener devicesUpdateListener;
	/**
	 * Node parsed from the last node-info (0xD3) reply. handler_button case 0 copies its status
	 * into the stored node, and reSendCmd compares it with resend_cmd_data.
	 */
	ZwaveAllInfoData zd;
	/**
	 * Status of the command before a control was sent; restored into the stored node when the
	 * command gets no reply, so the row falls back to its old icon.
	 */
	int failed_original_data_value = 0;
	/**
	 * is_setting is set by the command task as soon as it starts and is read by the include and
	 * exclude timeouts; get_all_node_status is set by some send_zwave_cmd(int) cases.
	 */
	boolean is_setting, get_all_node_status = false;
	boolean switch_alarm = false;
	/**
	 * Start time of the wait for a result. Button_parse sets it and gives up 20 s later; null
	 * stops the timeout check, and the credential path sets it to 0.
	 */
	volatile Long systime;
	/**
	 * Cancelled in onDestroy.
	 */
	Timer UI_T = new Timer();
	/**
	 * Raised by the node-info parser. Button_parse reads it with button_parse_done and clears it
	 * to wait for a later reply when a retry is due.
	 */
	volatile boolean do_parse = false;
	boolean get_all_info_twice = false;
	/**
	 * Device list the rows show; adapter positions index into its ZwaveAllInfoDataArray. It starts
	 * as shareData.deviceData and is replaced by the replies to commands 5 and 51.
	 */
	public ZwaveParseData zData_get;
	/**
	 * Holds the first room while handleSettingData moves it to the end of the list.
	 */
	ZwaveRoomInfoData temp_rd;
	/**
	 * Room list; when it is null after the second node batch, onPostExecute requests it with
	 * command 19.
	 */
	ZwaveRoomInfoData zRoomData_get;
	MsgDialog md;

	/**
	 * Type flags written by parseGenericType: each call first resets all of them to -1, then sets
	 * to 1 those that match the generic and specific type. Only support_notification_type,
	 * support_switch_type and support_sensor_type are copied into the parsed node.
	 */
	int support_satellite_receiver = -1;
	int support_door_bell = -1;
	int support_display_device = -1;
	int support_door_lock = -1;
	int support_remote_control = -1;
	int support_meter = -1;
	int support_power_meter = -1;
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
	/**
	 * is_click_button marks a command started from a row or dialog, so onPostExecute hands its
	 * result to handler_button; otherwise it reloads the whole list 2 s later.
	 * is_have_clicked_button turns on with the first such result and enables handler_button.
	 * dialogShowing blocks the row click that opens the event list while set.
	 */
	boolean is_click_button = false;
	boolean is_have_clicked_button = false;
	boolean dialogShowing = false;

	/**
	 * Fields of the node read by Parse_zwave_single_data; case 0 of onPostExecute uses
	 * single_data_node_name_have_data and the name, and the rename frame uses single_data_node_id.
	 */
	int single_data_node_name_have_data;
	int single_data_generic;
	int single_data_specific;
	int single_data_basic;
	int single_data_reserved;
	int single_data_security;
	int single_data_capability;
	int single_data_num_cmds;
	/**
	 * Device type text set by parseSingleGenericType and shown in the rename dialog; it keeps its
	 * previous value for types that have no entry there.
	 */
	String single_support_device_name;
	/**
	 * Frame the command task sends as record 249. Every builder sets it and the task reads it when
	 * it runs, so it must still hold the intended frame when execute is called.
	 */
	int[] send_cmd_data;
	/**
	 * Frame built by the five- and six-argument send_zwave_cmd. onPostExecute reads byte 8 after
	 * commands 11 and 12 and stores it as the command's new status.
	 */
	int set_node_data[];
	/**
	 * Thermostat, fan and mode frames prepared by send_air_cmd 111, 333 and 222; command 999 joins
	 * them in the order 1, 2, 3.
	 */
	int set_node_data1[];
	int set_node_data2[];
	int set_node_data3[];

	/**
	 * Room and scene templates used by send_zwave_cmd(int) cases 19 to 26; case 12 puts the node
	 * id in byte 7 of REMOVE_NODE_BY_NODE_ID.
	 */
	int[] ROOM_GET_ALL_INFO_DATA = { 0, 0xda, 0, 4, 0, 0, 0, 0 };
	int[] REMOVE_NODE_BY_NODE_ID = { 0, 0xd2, 0, 4, 0, 0, 0, 0 };
	int[] SCENE_ADD_DATA = { 0x00, 0xde, 0x00, 0x04, 0x45, 0x45, 0x45, 0x45 };
	int[] SCENE_REMOVE_DATA = { 0x00, 0xdf, 0x00, 0x04, 0x00, 0x00, 0x00, 0x03 };
	int[] SCENE_SET_NAME_DATA = { 0x00, 0xe0, 0x00, 0x08, 0x00, 0x00, 0x00,
			0x04, 0x45, 0x46, 0x47, 0x48 };
	/**
	 * Case 23 rewrites bytes 2 and 3 with the array length minus 4 before sending.
	 */
	int[] SCENE_SET_PARAMETERS_DATA = { 0, 225, 0, 128, 0, 0, 0, 2, 6, 6, 0, 0, 1, 0, 0, 85, 111, 235, 0, 85, 112, 154,
			68, 114, 3, 1, 1, 0, 0, 0, 5, 0, 0, 0, 0, 3, 37, 3, 255, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 114, 3, 1, 1, 0, 0, 0, 5, 0, 0, 0, 0, 3, 37, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 114, 3, 1, 1, 0, 0, 0, 5, 0, 0, 0, 0, 3, 37, 3, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 114, 3, 1, 1, 0, 0, 0, 5, 0, 0, 0, 0, 3, 37, 3, 255, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 114, 3, 1, 1, 0, 0, 0, 5, 0, 0, 0, 0,
			3, 37, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 114, 3, 1, 1, 0, 0, 0,
			5, 0, 0, 0, 0, 3, 37, 3, 255, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 77, 1,
			1, 0, 3, 38, 3, 99, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 77, 1, 1, 0, 3,
			38, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 77, 1, 1, 0, 3, 38, 3, 32,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 77, 1, 1, 0, 3, 38, 3, 48, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 77, 1, 1, 0, 3, 38, 3, 64, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 77, 1, 1, 0, 3, 38, 3, 80, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	int[] SCENE_GET_INFO_DATA = { 0, 226, 0, 4, 0, 0, 0, 0 };
	int[] SCENE_GET_ALL_INFO_DATA = { 0, 227, 0, 4, 0, 0, 0, 0 };
	int[] SCENE_TOTAL_SCENES = { 0, 228, 0, 4, 0, 0, 0, 0 };
	/*
	 * adding room.
	 */
	List<Integer> room_alarm_list;
	// just for UI data
	List<String> room_name_list;
	/**
	 * Power and alarm states of the room last looked up; index 1, the alarm state, is what goes
	 * into room_alarm_list.
	 */
	Integer[] room_key_array;
	int send_cmd_status;
	int send_zwave_type;
	CameraData cd;


	/**
     * zwave device list
     */
	ListView list;
	Handler updateHandler;
	private boolean isVisibleToUser;
	private boolean isForceRemoveMode = false;
	ObjectAnimator fadeInOutDevice;
	ObjectAnimator scaleXDevice, scaleYDevice;
	int position1 = 0;


	// On timeout: closes the loading dialog, stops waiting for the progress button and refreshes the list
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
				systime = null;
				listAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

// Handlers that update list buttons after Z-Wave and air-conditioner commands,
// and the shared state those handlers use.

	void showToast(CharSequence msg) {
		Toast.makeText(view.getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	private Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			is_wait_progress_btn = true;
			Button_parse buttonParseThread = new Button_parse();

			is_click_button = true;
			if ((muti_switch_porgressBtnButton != null)
					&& (msg.what == 6 && msg.what != 0)) {
				setFadeOutAnim(currentProgressBtn);
				muti_switch_porgressBtnButton.setVisibility(View.VISIBLE);
				systime = System.currentTimeMillis();
				is_wait_progress_btn = true;
				is_click_button = true;
				buttonParseThread.start();
			}

			switch (msg.what) {
			case 0:
			case 5:
				is_wait_progress_btn = false;
				thread_done = false;
				do_parse = false;
				button_parse_done = false;
				break;
			case 1:
				send_zwave_cmd(32, msg.arg1, msg.arg2);
				break;
			case 2:
				if (msg.arg2 == 1 && msg.arg1 != -1) // on
					send_zwave_cmd(30, msg.arg1, 0);
				else if (msg.arg2 == 0 && msg.arg1 != -1) // off
					send_zwave_cmd(31, msg.arg1, 0);
				else {
					is_wait_progress_btn = false;
					thread_done = false;
					do_parse = false;
					button_parse_done = false;
				}
				break;
			case 3:
				send_zwave_cmd(30, msg.arg1, 0);
				break;
			case 4:
				send_zwave_cmd(31, msg.arg1, 0);
				break;
			case 6:
				Bundle sendData = msg.getData();
				send_cmd_data = sendData.getIntArray("multiLevel");
				for (int dif = 0; dif < msg.arg1; dif++) {
					send_cmd_data[(dif * 13) + 4] = set_cmd_node_id;
				}
				req_type = req_set_type;
				send_zwave_type = 33;
				new zwave_binery_on_off().execute(cd.camId);
				break;
			default:
				break;
			}
		}
	};
	private Handler airHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			int newSetTemperature;
			int newAirStatus;
			int newFanPower;

			ZwaveAllInfoData zwaveData;

			Bundle data = msg.getData();
			newSetTemperature = data.getInt("newSetTemperature", 0);
			newAirStatus = data.getInt("newAirStatus", 0);
			newFanPower = data.getInt("newFanPower", 0);
			zwaveData = (ZwaveAllInfoData) data.getSerializable("zwaveData");

			if (newAirStatus != 0)
				setFadeOutAnim(currentProgressBtn);
			else
				setFadeInAnim(currentProgressBtn);

			send_air_cmd(111, zwaveData.node_id, newSetTemperature);
			send_air_cmd(222, zwaveData.node_id, newAirStatus);
			send_air_cmd(333, zwaveData.node_id, newFanPower);
			send_air_cmd(999, zwaveData.node_id, 0);

			currentNewSetTemperature = newSetTemperature;
			currentNewAirStatus = newAirStatus;
			currentNewFanPower = newFanPower;

			if (muti_switch_porgressBtnButton != null) {
				muti_switch_porgressBtnButton.setVisibility(View.VISIBLE);
				systime = System.currentTimeMillis();
				is_wait_progress_btn = true;

				is_click_button = true;
				Button_parse buttonParseThread = new Button_parse();
				buttonParseThread.start();

			}

		}
	};

	private Handler handler_button = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (!isAdded() || !is_have_clicked_button)
				return;

			switch (msg.what) {

			case 0:
				ZwaveAllInfoData.CmdStatus cmdStatus = zd.cmd_Status_list
						.get(currentCmdDataPositon);
				if (cmdStatus.support_door_lock == 1) {
					if (cmdStatus.cmd_on_off_status == 0)
						currentListView
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.zwave_door_open_scene_list));
					else
						currentListView
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.zwave_door_close_scene_list));

					currentZwaveAllInfoData.cmd_Status_list.get(
							currentCmdDataPositon).cmd_on_off_status =
							cmdStatus.cmd_on_off_status;
					currentZwaveAllInfoData.cmd_Status_list.get(
							currentCmdDataPositon).parameters =
							cmdStatus.parameters;
					if (switch_seek_bar != null) {
						switch_seek_bar.setProgress(muti_switch_value);
					}
				} else if (cmdStatus.support_curtain == 1) {
					if (currentZwaveAllInfoData.node_id != zd.node_id) {
						is_wait_progress_btn = false;
						thread_done = false;
						do_parse = false;
						button_parse_done = false;
						return;
					}
					if (cmdStatus.cmd_on_off_status == 0)
						currentListView
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.zwave_curtain_off_info));
					else
						currentListView
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.zwave_curtain_on_info));

					currentZwaveAllInfoData.cmd_Status_list.get(
							currentCmdDataPositon).cmd_on_off_status =
							cmdStatus.cmd_on_off_status;
					currentZwaveAllInfoData.cmd_Status_list.get(
							currentCmdDataPositon).parameters =
							cmdStatus.parameters;
					if (switch_seek_bar != null) {
						switch_seek_bar.setProgress(muti_switch_value);
					}
				}
				Log.e("clement", "case 0 anim stop");
				is_wait_progress_btn = false;
				thread_done = false;
				do_parse = false;
				button_parse_done = false;

				break;
			case 1:

				ZwaveAllInfoData.CmdStatus oldCmdData = currentZwaveAllInfoData.cmd_Status_list
						.get(currentCmdDataPositon);
				if (oldCmdData.support_door_lock == 1) {
					if (oldCmdData.cmd_on_off_status == 0)
						currentListView
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.zwave_door_open_scene_list));
					else
						currentListView
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.zwave_door_close_scene_list));

					Log.e("clement", "case 1 cmd_on_off_status = "
							+ oldCmdData.cmd_on_off_status);

				} else if (oldCmdData.support_colorful == 1) {

					currentListView
							.setBackgroundResource(R.drawable.zwave_colorful_info);
					if (currentZwaveAllInfoData.colorful_power_on_off_status > 0)
						currentListView
								.setBackgroundResource(R.drawable.zwave_colorful_info);
					else
						currentListView
								.setBackgroundResource(R.drawable.zwave_colorful_info_off);

					if (select_switch_change != null) {
						if (colorPicker_power_on)
							select_switch_change.setChecked(true);
						else
							select_switch_change.setChecked(false);
					}
				} else if (oldCmdData.support_switch == 1
						|| oldCmdData.support_multilevel_switch == 1
						|| oldCmdData.support_multichannal_switch == 1) {// for old
																			// power
																			// UI

					if ((currentZwaveAllInfoData.support_other_type == 1 && (-1) == oldCmdData.support_multichannal_switch)
							|| (oldCmdData.support_power_management > 0)) {// Multi
																			// power
																			// plug
						if (oldCmdData.cmd_on_off_status == 0)
							currentListView
									.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.zwave_wall_off_scene_list));
						else
							currentListView
									.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.zwave_wall_on_scene_list));
					} else if (oldCmdData.support_buzzer > 0) {
						Log.e("Eric","old buzzer!!!");
						
					}//END For Buzzer
					else if (oldCmdData.support_multilevel_switch > 0) {// Dimmer
																		// switch
						if (oldCmdData.cmd_on_off_status > 0) {
							currentListView
									.setBackgroundResource(R.drawable.zwave_dimmer_info_on);
						} else {
							currentListView
									.setBackgroundResource(R.drawable.zwave_dimmer_info_off);
						}
						SpannableString s = null;
						if (oldCmdData.cmd_on_off_status == 99) {
							s = new SpannableString(String.format("%d",
									oldCmdData.cmd_on_off_status + 1));
						} else
							s = new SpannableString(String.format("%d",
									oldCmdData.cmd_on_off_status));
						SpannableString s1 = new SpannableString("%");
						currentListView.setPadding(0, 0, 5, 10);
						currentListView.setGravity(Gravity.RIGHT
								| Gravity.BOTTOM);
						s.setSpan(new RelativeSizeSpan(1f), 0, s.length(), 0);
						s1.setSpan(new RelativeSizeSpan(0.5f), 0, s1.length(), 0);
						currentListView.setText(TextUtils.concat(s, Html
								.fromHtml("<font face=\"arial\">" + s1)));
						currentListView.setTextColor(getResources().getColor(
								R.color.dimmer_text));
					} // END For Dimmer switch
					else if (oldCmdData.support_multichannal_switch > 0) {// Multi
																			// switch
						int poweron = 0;
						if (currentZwaveAllInfoData.isMulti >= currentZwaveAllInfoData.isMultiLevel) {// Multi
																										// Switch
							for (int i = 0; i < currentZwaveAllInfoData.isMulti; i++) {
								if (currentZwaveAllInfoData.multi_status[i]) {
									poweron = 1;
									break;
								}
							}
						} else {// Multi level Switch
							for (int i = 0; i < currentZwaveAllInfoData.isMultiLevel; i++) {

								if (currentZwaveAllInfoData.multi_level_status[i] > 0) {
									poweron = 1;
									break;
								}
							}
						}
						if (1 == poweron)
							currentListView
									.setBackgroundResource(R.drawable.zwave_wall_on_scene_list);
						else
							currentListView
									.setBackgroundResource(R.drawable.zwave_wall_off_scene_list);
					} else if (oldCmdData.support_wall_switch > 0) {// Wall
																	// switch
						if (oldCmdData.cmd_on_off_status == 0)
							currentListView
									.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.water_valve_off));
						else
							currentListView
									.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.water_valve_on));
					} else {// Other Power plug
						if (oldCmdData.cmd_on_off_status == 0)
							currentListView
									.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.zwave_info_icon_switch_power_plug_off));
						else
							currentListView
									.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.zwave_info_icon_switch_power_plug_on));
					}

					if (switch_seek_bar != null) {
						switch_seek_bar.setProgress(muti_switch_value);
					}
				}
				Log.e("clement", "case 1 anim stop");
				is_wait_progress_btn = false;
				is_click_button = false;
				thread_done = false;
				do_parse = false;
				button_parse_done = false;
				break;
			default:
				break;
			}

			if (load_dialog.isShowing()) {
				load_dialog.dismiss();
			}
		}
	};


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle svaeInstanceState) {


        ControlProcess.getInstance().addActivity(getActivity());
        view = inflater.inflate(R.layout.zwave_info_view, container, false);
        Typeface mFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
        ViewGroup root = (ViewGroup) view.findViewById(R.id.relayout);
        shareData.setFont(root, mFont);
        custom_dialog = CustomProgressDialog.createDialog(view.getContext(),"");

        font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
        textView1 = (TextView) view.findViewById(R.id.textView1);
        textView1.setTypeface(font);
        cd = NewHomeMainPage.cd;

        Admin_data[0] = cd.save_account;
        Admin_data[1] = cd.save_password;

        is_change_settings = false;

        {
            // ================== check cmd_map ===================
            String key = new StringBuilder().append(cd.camId).toString();
            if (shareData.nodeID_map != null && shareData.nodeID_map.get(key) != null) {
                cmd_map_original = new HashMap<String, LinkedList<ZwaveEventObject>>(shareData.nodeID_map.get(key));
            } else {
                cmd_map_original = new HashMap<String, LinkedList<ZwaveEventObject>>();
            }
            // ================== check cmd_map ===================

            title_layout = (RelativeLayout) view.findViewById(R.id.title_layout);
            device_half_screen_layout = (LinearLayout) view.findViewById(R.id.device_half_screen_layout);

            if(NewHomeMainPage.show_device_title == false) {
                title_layout.setVisibility(View.GONE);
                device_half_screen_layout.setVisibility(View.VISIBLE);
            }

            View playback_View = inflater.inflate(R.layout.local_playback_more, null);

            setAddDeviceButton();
            setRemoveDeviceButton();
            setBackToCameraListButton();
            setRemoveAllDeviceButton();
            setAddDeviceButtonforedHalfScreen();
            setRemoveDeviceButtonforHalfScreen();


            {
                String room_key = new StringBuilder().append(cd.camId).append("room").toString();
                powerAlarmState_map = shareData.nodeID_map.get(room_key);
                if (powerAlarmState_map == null) {
                    powerAlarmState_map = new HashMap<String, Integer[]>();
                    shareData.nodeID_map.put(room_key, powerAlarmState_map);
                }
            }
            footerProgressBarLayout = (LinearLayout) playback_View.findViewById(R.id.linearlayout);
            footerProgressBarLayout.setVisibility(View.INVISIBLE);
            list = (ListView) view.findViewById(android.R.id.list);
            list.addFooterView(playback_View);
            footer_view = playback_View;
            list.setOnScrollListener(this);

            ROOM_STRING = getResources().getString(R.string.room);

            zRoomData_get = shareData.roomData;
            zData_get = shareData.deviceData;
            handleSettingData();

            isVisibleToUser = true;

            load_dialog = CustomProgressDialog.createLoadingDialog(view.getContext());
            load_dialog.setCancelable(false);

            setAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    Log.e("Eric","onStart");
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    Log.e("Eric","onEnd");
                    animatorHandler.sendEmptyMessage(1);
                    if(scaleXDevice.isRunning())scaleXDevice.cancel();
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    Log.e("Eric","onCancel");
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    Log.e("Eric","onRepeat");
                }
            });
        }
        return view;
    }

    private void setRemoveAllDeviceButton() {
        Button remove_all_btn = (Button) view.findViewById(R.id.remove_all_bt);
        if (!scene_debug) {
            remove_all_btn.setVisibility(View.GONE);
        }
        remove_all_btn.setSelected(true);
        remove_all_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder ab = new AlertDialog.Builder(view.getContext());
                ab.setMessage("Start LEARN MODE????");
                ab.setCancelable(true);
                ab.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if (handler != null) handler.removeCallbacksAndMessages(null);


                        try {
                            if (custom_dialog != null) {
                                custom_dialog.setMessage(getString(R.string.please_press_the_include_button_on_the_device));
                                if (!custom_dialog.isShowing()) {
                                    custom_dialog.show();
                                }
                            }
                        } catch (NullPointerException e) {
                            Log.i("ZwaveInfoList", e.toString());
                        } catch (IllegalArgumentException e) {
                            Log.i("ZwaveInfoList", e.toString());
                        } catch (WindowManager.BadTokenException e) {
                            Log.i("ZwaveInfoList", e.toString());
                        }

                        send_zwave_cmd(55); // start learn mode
                        handler = new Handler();
                        // if setup is still running after the timeout, show the timeout dialog
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (is_setting) {
                                    try {
                                        if (custom_dialog != null && custom_dialog.isShowing()) {
                                            custom_dialog.dismiss();
                                            if (getActivity() != null && !getActivity().isFinishing()) {
                                                onCreateDialog(Time_Out).show();
                                            }
                                        }
                                    } catch (NullPointerException e) {
                                        Log.i("ZwaveInfoList", e.toString());
                                    } catch (IllegalArgumentException e) {
                                        Log.i("ZwaveInfoList", e.toString());
                                    } catch (WindowManager.BadTokenException e) {
                                        Log.i("ZwaveInfoList", e.toString());
                                    }
                                }
                            }
                        }, 43000);
                    }
                });

                ab.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                AlertDialog alert = ab.create();
                alert.setTitle("");
                if (!scene_debug) {
                    alert.show();
                }
            }

        });
    }

    private void setBackToCameraListButton() {

        Button cancel_btn = (Button) view.findViewById(R.id.zwave_back);
        cancel_btn.setSelected(true);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //go back to manage back to camera list here

                bundle = new Bundle();

                if (Admin_data[0] != null) {
                    if (1 == cd.save_admin) {
                        cd.save_account = Admin_data[0];
                        cd.save_password = Admin_data[1];
                    } else {
                        cd.save_account = "";
                        cd.save_password = "";
                    }
                }
                bundle.putSerializable("CameraData", cd);
                Intent zw_intent = new Intent();
                zw_intent.putExtras(bundle);
                getActivity().setResult(Activity.RESULT_OK, zw_intent);
                getActivity().onBackPressed();
            }
        });

    }

    private void setRemoveDeviceButton() {
        Button remove_node_btn = (Button) view.findViewById(R.id.zwave_remove);
        remove_node_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scene_debug) {
                    send_zwave_cmd(25);
                }

                AlertDialogiOSLike ab = new AlertDialogiOSLike(view.getContext());
                ab.setMessage(R.string.start_to_remove_the_device);
                ab.setCancelable(true);
                ab.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if (handler != null) handler.removeCallbacksAndMessages(null);
                        try {
                            if (custom_dialog != null) {
                                custom_dialog.setMessage(getString(R.string.please_press_the_exclude_button_on_the_device));
                                if (!custom_dialog.isShowing()) {
                                    custom_dialog.show();
                                }
                            }
                        } catch (NullPointerException e) {
                            Log.i("ZwaveInfoList", e.toString());
                        } catch (IllegalArgumentException e) {
                            Log.i("ZwaveInfoList", e.toString());
                        } catch (WindowManager.BadTokenException e) {
                            Log.i("ZwaveInfoList", e.toString());
                        }

                        send_zwave_cmd(1); // start removeDevice mode
                        handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (is_setting) {
                                    try {
                                        if (custom_dialog != null && custom_dialog.isShowing()) {
                                            custom_dialog.dismiss();
                                            if (!getActivity().isFinishing()) {
                                                onCreateDialog(Time_Out).show();
                                            }
                                        }
                                    } catch (NullPointerException e) {
                                        Log.i("ZwaveInfoList", e.toString());
                                    } catch (IllegalArgumentException e) {
                                        Log.i("ZwaveInfoList", e.toString());
                                    } catch (WindowManager.BadTokenException e) {
                                        Log.i("ZwaveInfoList", e.toString());
                                    }
                                }
                            }
                        }, 43000);
                    }
                });

                ab.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                AlertDialog alert = ab.create();
                alert.setTitle("");
                if (!scene_debug) {
                    alert.show();
                }

            }

        });
    }

    private void setRemoveDeviceButtonforHalfScreen() {
        Button remove_node_btn = (Button) view.findViewById(R.id.remove_device_half_screen);
        remove_node_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scene_debug) {
                    send_zwave_cmd(25);
                }

                AlertDialogiOSLike ab = new AlertDialogiOSLike(view.getContext());
                ab.setMessage(R.string.start_to_remove_the_device);
                ab.setCancelable(true);
                ab.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if (handler != null) handler.removeCallbacksAndMessages(null);
                        try {
                            if (custom_dialog != null) {
                                custom_dialog.setMessage(getString(R.string.please_press_the_exclude_button_on_the_device));
                                if (!custom_dialog.isShowing()) {
                                    custom_dialog.show();
                                }
                            }
                        } catch (NullPointerException e) {
                            Log.i("ZwaveInfoList", e.toString());
                        } catch (IllegalArgumentException e) {
                            Log.i("ZwaveInfoList", e.toString());
                        } catch (WindowManager.BadTokenException e) {
                            Log.i("ZwaveInfoList", e.toString());
                        }

                        send_zwave_cmd(1); // start removeDevice mode
                        handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (is_setting) {
                                    try {
                                        if (custom_dialog != null && custom_dialog.isShowing()) {
                                            custom_dialog.dismiss();
                                            if (!getActivity().isFinishing()) {
                                                onCreateDialog(Time_Out).show();
                                            }
                                        }
                                    } catch (NullPointerException e) {
                                        Log.i("ZwaveInfoList", e.toString());
                                    } catch (IllegalArgumentException e) {
                                        Log.i("ZwaveInfoList", e.toString());
                                    } catch (WindowManager.BadTokenException e) {
                                        Log.i("ZwaveInfoList", e.toString());
                                    }
                                }
                            }
                        }, 43000);
                    }
                });

                ab.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                AlertDialog alert = ab.create();
                alert.setTitle("");
                if (!scene_debug) {
                    alert.show();
                }
            }
        });
    }


    private void setAddDeviceButton() {
        Button add_node_btn = (Button) view.findViewById(R.id.zwave_add);
        add_node_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scene_debug) {
                    send_zwave_cmd(20);
                }
                AlertDialogiOSLike ab = new AlertDialogiOSLike(view.getContext());
                ab.setMessage(R.string.start_to_include_the_device);
                ab.setCancelable(true);
                ab.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (handler != null) handler.removeCallbacksAndMessages(null);
                        try {
                            if (custom_dialog != null) {
                                custom_dialog.setMessage(getString(R.string.please_press_the_include_button_on_the_device));
                                if (!custom_dialog.isShowing()) {
                                    custom_dialog.show();
                                }
                            }
                        } catch (NullPointerException e) {
                            Log.i("ZwaveInfoList", e.toString());
                        } catch (IllegalArgumentException e) {
                            Log.i("ZwaveInfoList", e.toString());
                        } catch (WindowManager.BadTokenException e) {
                            Log.i("ZwaveInfoList", e.toString());
                        }

                        send_zwave_cmd(0); // start addDevice mode
                        handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (is_setting) {
                                    try {
                                        if (custom_dialog != null && custom_dialog.isShowing()) {
                                            custom_dialog.dismiss();
                                            if (getActivity() != null && !getActivity().isFinishing()) {
                                                onCreateDialog(Time_Out).show();
                                            }
                                        }
                                    } catch (NullPointerException e) {
                                        Log.i("ZwaveInfoList", e.toString());
                                    } catch (IllegalArgumentException e) {
                                        Log.i("ZwaveInfoList", e.toString());
                                    } catch (WindowManager.BadTokenException e) {
                                        Log.i("ZwaveInfoList", e.toString());
                                    }
                                }
                            }
                        }, 75000);
                    }
                });

                ab.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                AlertDialog alert = ab.create();
                alert.setTitle("");
                if (!scene_debug) {
                    alert.show();
                }
            }
        });
    }

    private void setAddDeviceButtonforedHalfScreen() {
        final Button add_node_btn = (Button) view
                .findViewById(R.id.add_device_half_screen);
        add_node_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (scene_debug) {
                    send_zwave_cmd(20);
                }


                AlertDialogiOSLike ab = new AlertDialogiOSLike(view.getContext());
                ab.setMessage(R.string.start_to_include_the_device);
                ab.setCancelable(true);
                ab.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if (handler != null)
                            handler.removeCallbacksAndMessages(null);
                        try {
                            if (custom_dialog != null) {
                                custom_dialog.setMessage(getString(R.string.please_press_the_include_button_on_the_device));
                                if (!custom_dialog.isShowing()) {
                                    custom_dialog.show();
                                }
                            }
                        } catch (NullPointerException e) {
                            Log.i("ZwaveInfoList", e.toString());
                        } catch (IllegalArgumentException e) {
                            Log.i("ZwaveInfoList", e.toString());
                            //can't show dialog cause of actitity or session is done
                        } catch (WindowManager.BadTokenException e) {
                            Log.i("ZwaveInfoList", e.toString());
                            //can't show dialog cause of actitity or session is done
                        }


                        if (custom_dialog.getMessage().isEmpty())
                            custom_dialog.setMessage(getString(R.string.please_press_the_include_button_on_the_device));

                        send_zwave_cmd(0);

                        // check timeout of include mode
                        handler = new Handler();
                        int sec_per_step = 75000;

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (is_setting == true) {
                                    try {
                                        if (custom_dialog != null && custom_dialog.isShowing()) {
                                            custom_dialog.dismiss();
                                            if (getActivity() != null && !getActivity().isFinishing()) {
                                                onCreateDialog(Time_Out).show();
                                            }

                                        }
                                    } catch (NullPointerException e) {
                                        Log.i("ZwaveInfoList", e.toString());
                                    } catch (IllegalArgumentException e) {
                                        Log.i("ZwaveInfoList", e.toString());
                                        //can't show dialog cause of actitity or session is done
                                    } catch (WindowManager.BadTokenException e) {
                                        Log.i("ZwaveInfoList", e.toString());
                                        //can't show dialog cause of actitity or session is done
                                    }
                                }
                            }
                        }, sec_per_step);

                    }
                });
                ab.setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                            }
                        });
                AlertDialog alert = ab.create();
                alert.setTitle("");
                if (!scene_debug)
                    alert.show();
            }
        });


    }

    public void send_zwave_cmd(final int cmd, int sw, int sw2) {
        cd.save_account = Admin_data[0];
        cd.save_password = Admin_data[1];
        dialogShowing = true;
        int BASIC_SET_MULTI_ON_DATA[] =
                {0, 202, 0, 9, 23, /*node id*/ 7, 96, 13, 0, 1, 37, 1, 255};
        int BASIC_SET_MULTI_OFF_DATA[] =
                {0, 202, 0, 9, 23, /*node id*/ 7, 96, 13, 0, 0, 37, 1, 0};
        int[] BASIC_SET_MULTI_ON_OFF_DATA =
                {0, 202, 0, 9, 23, /*node id*/ 7, 96, 13, 0, 1, 37, 1, 255, 0, 202, 0, 9, 23, /*node id*/ 7, 96, 13, 0, 0, 37, 1, 0};
        Log.i("ZwaveInfoList", "CMD = " + cmd);
        switch (cmd) {
            case 30:
                setFadeOutAnim(currentProgressBtn);
                send_cmd_data = BASIC_SET_MULTI_ON_DATA;
                req_type = req_set_type;


                send_cmd_data[4] = set_cmd_node_id;
                send_cmd_data[9] = sw;
                break;
            case 31:
                setFadeInAnim(currentProgressBtn);
                send_cmd_data = BASIC_SET_MULTI_OFF_DATA;
                req_type = req_set_type;


                send_cmd_data[4] = set_cmd_node_id;
                send_cmd_data[9] = sw;
                break;
            case 32:
                setFadeOutAnim(currentProgressBtn);
                send_cmd_data = BASIC_SET_MULTI_ON_OFF_DATA;
                req_type = req_set_type;

                send_cmd_data[4] = set_cmd_node_id;
                send_cmd_data[9] = sw;
                send_cmd_data[17] = set_cmd_node_id;
                send_cmd_data[22] = sw2;
                break;
        }
        send_zwave_type = cmd;

        load_dialog.show();

        new zwave_binery_on_off().execute(cd.camId);
    }

    public void send_zwave_cmd(int cmd) {
        cd.save_account = Admin_data[0];
        cd.save_password = Admin_data[1];
        get_all_node_status = false;

        switch (cmd) {

            case 55:
                send_cmd_data = LEARN_MODE_DATA;
                Log.i("ZwaveInfoList", "Learn data = " + LEARN_MODE_DATA[1]);
                req_type = req_set_type;
                break;
            case 0:
                send_cmd_data = ADD_NODE_DATA;
                req_type = req_set_type;
                break;
            case 1:
                send_cmd_data = REMOVE_NODE_DATA;
                req_type = req_set_type;
                get_all_node_status = true;
                break;
            case 2:
                req_type = req_set_type;
                get_all_node_status = true;
                break;
            case 3:
                send_cmd_data = GET_TOTAL_NODES_DATA;
                req_type = req_get_type;
                break;
            case 4:
                send_cmd_data = GET_NODES_INFO_DATA;
                req_type = req_get_type;
                break;
            case 5:
                send_cmd_data = GET_ALL_NODES_INFO_DATA_new;
                req_type = req_get_type;
                get_all_node_status = true;
                break;
            case 6:
                send_cmd_data = REMOVE_ALL_NODES_DATA;
                req_type = req_set_type;
                get_all_node_status = true;
                break;
            case 7:
                send_cmd_data = GET_BATTERY_STATUS_DATA;
                req_type = req_get_type;
                send_cmd_data[6] = set_cmd_class;
                break;
            case 8:
                send_cmd_data = GET_SUPPORTED_BINARY_SENSORS_DATA;
                req_type = req_get_type;
                send_cmd_data[6] = set_cmd_class;
                break;
            case 9:
                send_cmd_data = GET_METER_DATA;
                req_type = req_get_type;
                send_cmd_data[6] = set_cmd_class;

                send_cmd_data[4] = set_cmd_node_id;
                send_cmd_data[6] = set_cmd_class;
                break;
            case 10:
                send_cmd_data = BASIC_GET_DATA;
                req_type = req_get_type;

                send_cmd_data[4] = set_cmd_node_id;
                send_cmd_data[6] = set_cmd_class;
                break;
            case 11:
                send_cmd_data = BASIC_SET_ON_DATA;
                req_type = req_set_type;
                send_cmd_data[4] = set_cmd_node_id;
                send_cmd_data[6] = set_cmd_class;
                break;

            case 12:
                send_cmd_data = REMOVE_NODE_BY_NODE_ID;
                send_cmd_data[7] = set_cmd_node_id;
                req_type = req_set_type;
                get_all_node_status = true;
                break;
            case 19:
                send_cmd_data = ROOM_GET_ALL_INFO_DATA;
                req_type = req_get_type;
                break;
            case 20:
                send_cmd_data = SCENE_ADD_DATA;
                req_type = req_set_type;
                break;
            case 21:
                send_cmd_data = SCENE_REMOVE_DATA;
                req_type = req_set_type;
                break;
            case 22:
                send_cmd_data = SCENE_SET_NAME_DATA;
                req_type = req_set_type;
                break;
            case 23:
                send_cmd_data = SCENE_SET_PARAMETERS_DATA;

                // payload length (total minus the four header bytes), stored big-endian in bytes 2 and 3
                int length = send_cmd_data.length - 4;
                byte higher_bit = (byte) (length >> 8);
                byte lower_bit = (byte) (length & (byte) 255);
                send_cmd_data[2] = higher_bit;
                send_cmd_data[3] = lower_bit;
                req_type = req_set_type;
                break;
            case 24:
                send_cmd_data = SCENE_GET_INFO_DATA;
                req_type = req_get_type;
                break;
            case 25:
                send_cmd_data = SCENE_GET_ALL_INFO_DATA;
                req_type = req_get_type;
                break;
            case 26:
                send_cmd_data = SCENE_TOTAL_SCENES;
                req_type = req_get_type;
                break;
            case 51:
                send_cmd_data = GET_SECOND_NODE_ALL_INFO;
                req_type = req_get_type;
                get_all_node_status = true;
                break;
        }
        send_zwave_type = cmd;

        load_dialog.show();

        new zwave_binery_on_off().execute(cd.camId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {

            case R.string.add_a_device:
                getActivity();
                if (resultCode == Activity.RESULT_OK) {
                    zData_get = shareData.deviceData;
                    shareData.device_txt.setText(zData_get.ZwaveAllInfoDataArray.size() + "");
                    listAdapter.count = zData_get.ZwaveAllInfoDataArray.size();
                    listAdapter.notifyDataSetChanged();
                }
                break;
            case R.string.rename_node:
                getActivity();
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    cd = (CameraData) bundle.getSerializable("CameraData");
                    int needReflash = bundle.getInt("fromEvent", 0);
                    if (needReflash == 1) {
                        zData_get = shareData.deviceData;
                    } else {
                        shareData.deviceData = zData_get;
                    }
                    listAdapter.count = zData_get.ZwaveAllInfoDataArray.size();
                    shareData.device_txt.setText(zData_get.ZwaveAllInfoDataArray.size() + "");
                    listAdapter.notifyDataSetChanged();
                } else if (resultCode == ZwaveEventList.RESULT_CODE_REMOVE) {
                    Bundle bundle = data.getExtras();
                    int removeNodeId = bundle.getInt("RemoveNodeID");
                    int index = 0;
                    for (ZwaveAllInfoData zwaveAllInfoData : zData_get.ZwaveAllInfoDataArray) {
                        if (zwaveAllInfoData.node_id == removeNodeId) {
                            zData_get.ZwaveAllInfoDataArray.remove(index);
                            break;
                        }
                        index++;
                    }
                    int deviceSize = zData_get.ZwaveAllInfoDataArray.size();
                    NewHomeMainPage.device_txt.setText(deviceSize + "");
                    listAdapter.count = deviceSize;
                    listAdapter.notifyDataSetChanged();
                }
                break;
            case 10:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    cd = (CameraData) bundle.getSerializable("CameraData");
                    zData_get = shareData.deviceData;
                    zRoomData_get = shareData.roomData;
                    room_name_list = new ArrayList<String>();
                    room_alarm_list = new ArrayList<Integer>();

                    int zData_get_count = zData_get.ZwaveAllInfoDataArray.size();
                    int zRoomData_get_count = zRoomData_get.ZwaveRoomAllInfoDataArray.size();

                    int room_node_size, room_id, room_node_id;
                    room_key_array = new Integer[2];
                    // collect the room name and alarm state for every node that belongs to a room
                    for (int z = 0; z < zData_get_count; z++) {
                        int node_id = zData_get.ZwaveAllInfoDataArray.get(z).node_id;
                        for (int r = 0; r < zRoomData_get_count; r++) {
                            room_node_size = zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).room_node_id.length;
                            for (int n = 0; n < room_node_size; n++) {
                                room_id = zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).room_id;
                                room_node_id = zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).room_node_id[n];
                                if (room_node_id == node_id) {
                                    String room_name = "( " + getResources().getString(R.string.room) + " : " + zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).room_name + " )";
                                    room_name_list.add(room_name);
                                    room_key_array = powerAlarmState_map.get(room_id + "");
                                    if (room_key_array != null)
                                        room_alarm_list.add(room_key_array[1]);
                                    else
                                        room_alarm_list.add(1);
                                }
                            }
                        }
                    }
                    isShowAlarmBtn = true;
                    listAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

	/*
	 * Picks the icon, text and click handling for one Z-Wave device row.
	 */
	public Button infolist_icon_select(int pos, Button label_data, ImageView seekbar_check){
		int cmd_on_off_status = -1;
		int cmd_size = zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.size();
		int support_switch_c = 0;
		int support_multichannal_switch = -1;
		int pos_s = -1;
		int support_multilevel_switch = -1;
		int support_curtain = -1;
		int support_door_lock = -1;
		int support_setpoint_thermostat = -1;
		int power_on_off_status = -1;
		int support_smoke = -1;
		int support_buzzer = -1;
		int support_wall_controller = -1;
		int support_remote_control = -1;
		int support_scene_control = -1;
		int support_window_door = -1;
		int support_motion = -1;
		int support_wall_switch = -1;
		int support_colorful_switch = -1;
		int support_garage = -1;
		int support_intrusion = -1;
		int support_water = -1;
		int support_power_meter = -1;
		int support_power_management = -1;
		int support_ch4 = -1;
		int support_temperature = -1;
		int support_multilevel_sensor = -1;
		int support_thermostat = -1;
		int support_panic = -1;
		int colorful_power_on_off_status;
		int colorful_node_id = -1;

		if(zData_get.ZwaveAllInfoDataArray.get(pos).support_switch_type > 0 ){
			for(int i = 0 ; i < cmd_size ; i++){
				pos_s = -1;
				if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_switch > 0 ){
					support_switch_c ++;
					pos_s = i;
					colorful_node_id = zData_get.ZwaveAllInfoDataArray.get(pos).node_id;
					if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_multilevel_switch > 0 )
						support_multilevel_switch = 1;
					if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_multichannal_switch > 0 ){
						support_multichannal_switch = zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_multichannal_switch;
						multi_status = zData_get.ZwaveAllInfoDataArray.get(pos).multi_status;

						if( zData_get.ZwaveAllInfoDataArray.get(pos).isMulti >= zData_get.ZwaveAllInfoDataArray.get(pos).isMultiLevel){									
							for(int j = 0; j < zData_get.ZwaveAllInfoDataArray.get(pos).isMulti; j++){								
								if(multi_status[j]){
									power_on_off_status = 1;
									break;
								}
							}
						}
						else{
							for(int j = 0; j < zData_get.ZwaveAllInfoDataArray.get(pos).isMultiLevel; j++){
								if(zData_get.ZwaveAllInfoDataArray.get(pos).multi_level_status[j] > 0){
									power_on_off_status = 1;
									break;
								}
							}						
						}
					}						
				}else if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_colorful > 0 ){
					pos_s = i;
					support_colorful_switch = 1;
				}else if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_curtain > 0 ){
					pos_s = i;
					support_curtain = 1;
				}else if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_door_lock > 0 ){
					pos_s = i;
					support_door_lock = 1;
				}else if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_buzzer > 0 ){
					pos_s = i;
					support_buzzer = 1;
				}else if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_garage > 0 ){
					pos_s = i;
					support_garage = 1;
				}else if( (zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_power_meter <= 0) && zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_smoke > 0 ){
					support_smoke = 1;
				}
				if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_wall_switch > 0 )
					support_wall_switch = 1;
				if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_power_management > 0 )
					support_power_management = 1;

				if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_tamper != 1){

					if( support_switch_c > 1){
						if((pos_s > 0) )
							pos_s --;

					}else{
						if(0 < zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).cmd_on_off_status && -1 == support_multichannal_switch)
							power_on_off_status = 1;
						if(-1 != pos_s && 1 != support_smoke){
							label_data.setOnClickListener(new SwitchButtonClickListener(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(pos_s), label_data, zData_get.ZwaveAllInfoDataArray.get(pos), seekbar_check, pos_s)); 
							if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_garage > 0 )
								break;
						}
					}
				}
			}

			if((support_switch_c > 0) && (support_colorful_switch > 0)){
				colorful_power_on_off_status = zData_get.ZwaveAllInfoDataArray.get(pos).colorful_power_on_off_status;
				if(colorful_power_on_off_status > 0){
					color_on_off_status.put(colorful_node_id , true);
					label_data.setBackgroundResource(R.drawable.zwave_colorful_info);
				}else{
					color_on_off_status.put(colorful_node_id , false);
					label_data.setBackgroundResource(R.drawable.zwave_colorful_info_off);
				}

			}else if((support_switch_c > 0) && (support_multilevel_switch > 0)){
				if(power_on_off_status > 0)
					label_data.setBackgroundResource(R.drawable.zwave_dimmer_info_on);
				else
					label_data.setBackgroundResource(R.drawable.zwave_dimmer_info_off);
				String light_level;
				SpannableString text1;  
				if(pos_s > 0){
					light_level = String.format("%d", zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(pos_s).cmd_on_off_status);
					text1 = new SpannableString(light_level);
					if(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(pos_s).cmd_on_off_status == 99){
						light_level = String.format("%d", 100);
						text1 = new SpannableString(light_level);
					}
				}else{
					light_level = String.format("%d", zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(0).cmd_on_off_status);
					text1 = new SpannableString(light_level);
					if(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(0).cmd_on_off_status == 99){
						light_level = String.format("%d", 100);
						text1 = new SpannableString(light_level);
					}
				}

				SpannableString text2 = new SpannableString("%");

				label_data.setPadding(0, 0, 5, 10);
				label_data.setGravity(Gravity.BOTTOM | Gravity.RIGHT);

		        text1.setSpan(new RelativeSizeSpan(1.0f), 0, text1.length(), 0);
		        text2.setSpan(new RelativeSizeSpan(0.5f), 0, text2.length(), 0);
		        
		        CharSequence text_total;

				String htmlString = "<font face=\"arial\">";
				htmlString = htmlString + text2;

				text_total = TextUtils.concat(text1, Html.fromHtml(htmlString));
				label_data.setText(text_total); 
				label_data.setTextColor(getResources().getColor(R.color.dimmer_text));

			}else if((support_multichannal_switch > 0) && (support_switch_c > 0)){
				if(power_on_off_status > 0)
					label_data.setBackgroundResource(R.drawable.zwave_wall_on_scene_list);
				else 
					label_data.setBackgroundResource(R.drawable.zwave_wall_off_scene_list);

			}else if( (support_switch_c > 0) && (support_wall_switch > 0) && (-1 == support_garage) && (support_multichannal_switch < 0)){
				if(power_on_off_status > 0)
					label_data.setBackgroundResource(R.drawable.water_valve_on);
				else
					label_data.setBackgroundResource(R.drawable.water_valve_off);
				
			}else if( (support_switch_c > 0) && (-1 == support_garage) && (support_multichannal_switch < 0) ){
				// wall scene or power plug 
				if( (1 == zData_get.ZwaveAllInfoDataArray.get(pos).support_other_type) || (1 == support_power_management) ){
					if(power_on_off_status > 0)
						label_data.setBackgroundResource(R.drawable.zwave_wall_on_scene_list);
					else 
						label_data.setBackgroundResource(R.drawable.zwave_wall_off_scene_list);
				}else{
					if(power_on_off_status > 0)
						label_data.setBackgroundResource(R.drawable.zwave_info_icon_switch_power_plug_on);
					else
						label_data.setBackgroundResource(R.drawable.zwave_info_icon_switch_power_plug_off);
				} 
				// door_lock icon
				if(support_door_lock > 0){
					if(power_on_off_status > 0)
						label_data.setBackgroundResource(R.drawable.zwave_door_close_scene_list);
					else
						label_data.setBackgroundResource(R.drawable.zwave_door_open_scene_list);
				}

			}else if(support_curtain > 0){
				if(power_on_off_status > 0)
					label_data.setBackgroundResource(R.drawable.zwave_curtain_on_info);
				else
					label_data.setBackgroundResource(R.drawable.zwave_curtain_off_info);

			}else if(support_door_lock > 0){
				if(power_on_off_status > 0)
					label_data.setBackgroundResource(R.drawable.zwave_door_close_scene_list);
				else
					label_data.setBackgroundResource(R.drawable.zwave_door_open_scene_list);

			}else if( support_buzzer > 0 ){
				if(power_on_off_status > 0)
					label_data.setBackgroundResource(R.drawable.zwave_info_icon_buzzer_open);
				else
					label_data.setBackgroundResource(R.drawable.buzzer_d);

			}else if( support_garage == 1 ){
				if(power_on_off_status > 0)
					label_data.setBackgroundResource(R.drawable.garage_door_open);
				else
					label_data.setBackgroundResource(R.drawable.garage_door_close);

			}else if(-1 < support_smoke){
				if(power_on_off_status > 0)
					label_data.setBackgroundResource(R.drawable.zwave_smoke_on_info);
				else
					label_data.setBackgroundResource(R.drawable.zwave_smoke_off_info);

			}else{ 
				Log.e("Eric", "control device no define!!!");
				label_data.setBackgroundResource(R.drawable.zwave_unknow_device);
			}

		}
		else{//sensor type
			for(int i = 0 ; i < cmd_size ; i++){

				if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_smoke > 0 ){
					support_smoke = zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).cmd_on_off_status;	
				}else if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_window_door > 0 ){
					support_window_door = zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).cmd_on_off_status;
				}else if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_water > 0 ){
					support_water = zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).cmd_on_off_status;
				}else if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_motion > 0 ){
					support_motion = zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).cmd_on_off_status;
				}else if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_intrusion > 0 ){
					support_intrusion = zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).cmd_on_off_status; 
				}else if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_humidity > 0 ){
					cmd_on_off_status  = zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).cmd_on_off_status; 
				}else if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_ch4 > 0 ){
					support_ch4 = zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).cmd_on_off_status;

				}else if(( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_power_meter > 0 ) && (support_multilevel_sensor != 1)){
					support_power_meter = zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_power_meter;
					if(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).parse_str.contains("Water"))
						label_data.setBackgroundResource(R.drawable.new_home_water_m3);
					else
						label_data.setBackgroundResource(R.drawable.new_home_power_kwh);
					SpannableString text1 = new SpannableString("" + zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).live_str);
					text1.setSpan(new RelativeSizeSpan(2.3f), 0, text1.length(), 0);
					label_data.setText(text1);
					label_data.setTextColor(getResources().getColor(R.color.white));
				}else if(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_multilevel_sensor > 0){
					support_multilevel_sensor = 1;
					String sensor_value = zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).live_str;
					String sensor_scale = " " +zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).scale_str;

			        SpannableString text1 = new SpannableString(sensor_value);  
			        SpannableString text2 = new SpannableString(sensor_scale);  

			        label_data.setPadding(0, 0, 20, 10);
			        label_data.setGravity(Gravity.CENTER);
			        text1.setSpan(new RelativeSizeSpan(2.0f), 0, text1.length(), 0);  
			        text2.setSpan(new RelativeSizeSpan(0.30f), 0, text2.length(), 0);  

			        CharSequence text_total;       

			        String htmlString = "<font face=\"arial\">";  
			        htmlString = htmlString + text2;  

			        text_total = TextUtils.concat(text1, Html.fromHtml(htmlString)); 
			        label_data.setText(text_total); 

			        label_data.setTextColor(getResources().getColor(R.color.white));
					label_data.setBackgroundResource(R.drawable.device_icon_empty);
					
					// stop scanning the remaining commands for this sensor type
					if(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).parameters[0] == 6)
						break;
				}else if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_temperature > 0 ){
					if(support_setpoint_thermostat != 1){

					double cmd_on_off_status_temp;
					cmd_on_off_status_temp = Integer.parseInt(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).live_str);
					support_temperature = zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).cmd_on_off_status;
					CharSequence text_total; 
	                if (1 == cd.temperature_scale_is_Celsius){ // setting Celsius 
						
						label_data.setBackgroundResource(R.drawable.new_home_c);

	                	SpannableString text1;  
	                	SpannableString text2; 
		                if(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).scale_str.equalsIgnoreCase("\u00B0F")){
		                	Integer temp_value = (int) ((cmd_on_off_status_temp - 32.0)*5/9);

		                	if(temp_value < 0)
		                		temp_value = 0;

			                text1 = new SpannableString(temp_value.toString());
			                text2 = new SpannableString("\u00B0C");
		                }else{
			                text1 = new SpannableString(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).live_str);
			                text2 = new SpannableString(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).scale_str);
		                }
	                    text1.setSpan(new RelativeSizeSpan(3.0f), 0, text1.length(), 0);
					    label_data.setPadding(0, 0, 20, 0);
	                    if(3 == text1.length()){
	                       label_data.setPadding(0, 0, 55, 0);
	                       text1.setSpan(new RelativeSizeSpan(0.85f), 0, text1.length(), 0);
	                    }

				        text2.setSpan(new RelativeSizeSpan(2.3f), 0, text2.length(), 0);

						String htmlString = "<font face=\"arial\"><big></big>";

					    text_total = TextUtils.concat(text1, Html.fromHtml(htmlString));

					    label_data.setTextColor(getResources().getColor(R.color.white));
					    label_data.setText(text_total);
					              		
	                }else{
	                	SpannableString text1;  
	                	SpannableString text2; 

						label_data.setBackgroundResource(R.drawable.new_home_f);

	                	if(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).scale_str.equalsIgnoreCase("\u00B0C")){
		                	Integer temp_value = (int) ( cmd_on_off_status_temp * 9 / 5 + 32);
		                	if(temp_value < 0)
		                		temp_value = 0;

			                text1 = new SpannableString(temp_value.toString());
			                text2 = new SpannableString("\u00B0F");
		                }else{
			                text1 = new SpannableString(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).live_str);
			                text2 = new SpannableString(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).scale_str);
		                }

	                    text1.setSpan(new RelativeSizeSpan(3.0f), 0, text1.length(), 0);
					    label_data.setPadding(0, 0, 20, 0);
	                    if(3 == text1.length()){
	                       label_data.setPadding(0, 0, 55, 0);
	                       text1.setSpan(new RelativeSizeSpan(0.85f), 0, text1.length(), 0);
	                    }

				        text2.setSpan(new RelativeSizeSpan(2.3f), 0, text2.length(), 0);

						String htmlString = "<font face=\"arial\"><big></big>";

					    text_total = TextUtils.concat(text1, Html.fromHtml(htmlString));

					    label_data.setTextColor(getResources().getColor(R.color.white));
					    label_data.setText(text_total);
	                }

					}
				}else if( zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_thermostat > 0){
					support_thermostat = 1;
					pos_s = i;
					label_data.setOnClickListener(new SwitchButtonClickListener(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(pos_s), label_data, zData_get.ZwaveAllInfoDataArray.get(pos), seekbar_check, pos_s)); 
				}else if(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_setpoint_thermostat > 0){
					support_setpoint_thermostat = 1;
					double temp = 0d;
					
					try{
						temp = Integer.parseInt(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).live_str);
					}catch(NumberFormatException ex){
						
					}
					
	                if (1 == cd.temperature_scale_is_Celsius){ // Celsius

		                if(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).scale_str.equalsIgnoreCase("\u00B0F")){
		                	Integer temp_value = (int) ((temp - 32.0)*5/9);

		                	if(temp_value < 0)
		                		temp_value = 0;

	                		SpannableString temp_data = new SpannableString(temp_value.toString());

						    label_data.setPadding(0, 0, 20, 0);
						    label_data.setGravity(Gravity.CENTER);
			            	temp_data.setSpan(new RelativeSizeSpan(1.6f), 0, temp_data.length(), 0);
							label_data.setText(temp_data);
						    label_data.setTextColor(getResources().getColor(android.R.color.white));
		                }else{

	                		SpannableString temp_data = new SpannableString(""+(int)temp);

						    label_data.setPadding(0, 0, 20, 0);
						    label_data.setGravity(Gravity.CENTER);
			            	temp_data.setSpan(new RelativeSizeSpan(1.6f), 0, temp_data.length(), 0);
							label_data.setText(temp_data);
						    label_data.setTextColor(getResources().getColor(android.R.color.white));
		                }
					              		
	                }else{ // Fahrenheit

						label_data.setBackgroundResource(R.drawable.new_home_f);

	                	if(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).scale_str.equalsIgnoreCase("\u00B0C")){
		                	Integer temp_value = (int) ( temp * 9 / 5 + 32);

		                	if(temp_value < 0)
		                		temp_value = 0;

	                		SpannableString temp_data = new SpannableString(temp_value.toString());
	                
						    label_data.setPadding(0, 0, 20, 0);
						    label_data.setGravity(Gravity.CENTER);
			            	temp_data.setSpan(new RelativeSizeSpan(1.6f), 0, temp_data.length(), 0);
			            	label_data.setText(temp_data);
			            	label_data.setTextColor(getResources().getColor(android.R.color.white));
					        
		                }else{
	                		SpannableString temp_data = new SpannableString(""+(int)temp);
	                
						    label_data.setPadding(0, 0, 20, 0);
						    label_data.setGravity(Gravity.CENTER);
						    
			            	temp_data.setSpan(new RelativeSizeSpan(1.6f), 0, temp_data.length(), 0);
			            	label_data.setText(temp_data);
			            	label_data.setTextColor(getResources().getColor(android.R.color.white));
		                }
	                }
						pos_s = i;
						label_data.setOnClickListener(new SwitchButtonClickListener(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(pos_s), label_data, zData_get.ZwaveAllInfoDataArray.get(pos), seekbar_check, pos_s)); 
				}else if(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_remote_control > 0){
					support_remote_control = 1;
				}else if(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_panic > 0){
					support_panic = zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).cmd_on_off_status;
				}else if(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_scene_control > 0){
					support_scene_control = 1;
					SpannableString controller_data = new SpannableString(zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).live_str); 

				    label_data.setPadding(0, 25, 0, 0);
				    label_data.setGravity(Gravity.CENTER);
				    
					controller_data.setSpan(new RelativeSizeSpan(2.0f), 0, controller_data.length(), 0);
					label_data.setText(controller_data);
				    label_data.setTextColor(getResources().getColor(android.R.color.white));   

				}else if( -1 < (zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).support_wall_controller)){
					support_wall_controller = zData_get.ZwaveAllInfoDataArray.get(pos).cmd_Status_list.get(i).cmd_on_off_status;
					if( support_wall_controller < 0)
						support_wall_controller = 99;
				} 
			}
			if(-1 < support_window_door  || -1 < support_smoke  || -1 < support_water || -1 < support_motion ){
				SpannableString text_null1 = new SpannableString("");  
				SpannableString text_null2 = new SpannableString(""); 

				label_data.setText(text_null1); 
				label_data.setText(text_null2); 
			}							

			if(-1 < support_smoke ){				
				if(support_smoke > 0)
					label_data.setBackgroundResource(R.drawable.zwave_smoke_on_info);//--> Smoke sensor(trigger)
				else 
					label_data.setBackgroundResource(R.drawable.zwave_smoke_off_info);//--> Smoke sensor(normal)
			}
			else if(-1 < support_water && (-1 == support_smoke)){
				if(support_water > 0)
					label_data.setBackgroundResource(R.drawable.zwave_flooded_info);//--> Water(trigger)	
				else 
					label_data.setBackgroundResource(R.drawable.housenoflooding);//--> Water(normal)

			}else if(-1 < support_window_door && (-1 == support_smoke) &&(-1 == support_water) ){
				if(support_window_door == 0)
					label_data.setBackgroundResource(R.drawable.zwave_window_close_info);
				else if(support_window_door == 1)
					label_data.setBackgroundResource(R.drawable.zwave_window_open_info);

			}else if((-1 < support_motion  || -1 < support_intrusion  ) &&(-1 == support_window_door) &&  (-1 == support_smoke)  &&  (-1 == support_water) ){
				if(1 == support_motion  ||  1 == support_intrusion)
					label_data.setBackgroundResource(R.drawable.zwave_motion_trigger_info);
				else{
					label_data.setBackgroundResource(R.drawable.zwave_motion_normal_info);
				}
			}else if(-1 < support_temperature && support_thermostat == -1 && support_setpoint_thermostat == -1){
				
				label_data.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                	// nothing to do here
	                }
	            });

			}else if(-1 < support_thermostat ){
				SpannableString text_null1 = new SpannableString("");  
				SpannableString text_null2 = new SpannableString(""); 

				label_data.setText(text_null1); 
				label_data.setText(text_null2); 
				if(zData_get.ZwaveAllInfoDataArray.get(pos).airStatus == 0)//off
					label_data.setBackgroundResource(R.drawable.airconditioner_off);
				else{ //on
					label_data.setBackgroundResource(R.drawable.airconditioner);
				}
// thermostat
			}else if(-1 < support_setpoint_thermostat && (-1 == support_thermostat) ){

				if (1 == cd.temperature_scale_is_Celsius) // Celsius setting
					label_data.setBackgroundResource(R.drawable.thermostat_c);
				else
					label_data.setBackgroundResource(R.drawable.thermostat_f);
				
// remote
			}else if(-1 < support_remote_control){
				label_data.setBackgroundResource(R.drawable.remote);
			}else if(-1 <  support_scene_control){
				label_data.setBackgroundResource(R.drawable.sceneremote);

			}else if(-1 <  support_panic){
				if(support_panic == 0)
					label_data.setBackgroundResource(R.drawable.panic_off);
				else
					label_data.setBackgroundResource(R.drawable.panic_on);
			}else if(-1 < support_wall_controller){
				label_data.setBackgroundResource(R.drawable.zwave_wall_controller);// --> wall Controller

				SpannableString charging_data = new SpannableString("" + support_wall_controller); 

			    label_data.setPadding(0, 0, 0, 0);
			    label_data.setGravity(Gravity.CENTER);
			    
				charging_data.setSpan(new RelativeSizeSpan(2.3f), 0, charging_data.length(), 0);
				label_data.setText(charging_data);
				label_data.setTextColor(getResources().getColor(R.color.deepskyblue));
			}else if((-1 <  support_ch4)){
				label_data.setBackgroundResource(R.drawable.mol);
				SpannableString charging_data = new SpannableString("" + support_ch4); 

			    label_data.setPadding(0, 10, 90, 0);// ch4
				charging_data.setSpan(new RelativeSizeSpan(2.0f), 0, charging_data.length(), 0);
				label_data.setText(charging_data);
				label_data.setTextColor(getResources().getColor(R.color.white));
			}
			else if((-1 >=  support_power_meter)  && (-1 >=  support_multilevel_sensor) ){
				Log.e("Eric", "normal Sensor!!!");
				label_data.setBackgroundResource(R.drawable.zwave_unknow_device);
				
			}
		}
		
		return label_data;	
	}
	
	private static final String TAG = "ZwaveInfoList";

	public TextView infolist_inactive_select(int position,TextView listInactive){

		int inactive_value = zData_get.ZwaveAllInfoDataArray.get(position).inactive_hours;

		listInactive.setText(getResources().getString(R.string.zwave_inactive) 
				+ " " + String.valueOf(inactive_value) + " " + getResources().getString(R.string.zwave_inactive_hr));
		listInactive.setVisibility(View.VISIBLE);
		listInactive.setTextColor(getResources().getColor(R.color.white));

		if(2 > inactive_value){
			listInactive.setTextColor(getResources().getColor(R.color.white));
			listInactive.setText(getResources().getString(R.string.normal));
		}else if((24 <= inactive_value) && (254 != inactive_value)){
			listInactive.setTextColor(getResources().getColor(R.color.white));
		}else{
			if(254 == inactive_value)
				listInactive.setText(getResources().getString(R.string.zwave_inactive_254hr));
			else
				listInactive.setText(getResources().getString(R.string.zwave_idle) + " " +
						String.valueOf(inactive_value) + " " + getResources().getString(R.string.zwave_inactive_hr));
			listInactive.setTextColor(getResources().getColor(R.color.white));
		}

		return listInactive;
	}

	public Button infolist_inactive_remove(int position,Button listRemoveBt){

		int inactive_value = zData_get.ZwaveAllInfoDataArray.get(position).inactive_hours;
		if(24 <= inactive_value){
			listRemoveBt.setVisibility(View.VISIBLE);
		}else{
			listRemoveBt.setVisibility(View.GONE);
		}
		return listRemoveBt;
	}

	public TextView infolist_list_name(int position, TextView listname){
		listname.setText(zData_get.ZwaveAllInfoDataArray.get(position).node_name);

		return listname;
	}
	public TextView infolist_room_name(int position, TextView room_name){
		try{
			room_name.setText(room_name_list.get(position));
		}catch(IndexOutOfBoundsException index_e){
			room_name.setText(R.string.unassigned);
		}

		return room_name;
	}

	public Button switch_alarm_button(int position, Button alarm_button){
		if(room_alarm_list.size()>0){
			if(room_alarm_list.get(position)>0){
				alarm_button.setBackgroundResource(R.drawable.zwave_room_alarm_button_on);
			}else{
				alarm_button.setBackgroundResource(R.drawable.zwave_room_alarm_button_off);
			}
		}else{
			alarm_button.setBackgroundResource(R.drawable.zwave_room_alarm_button_on);
		}
		return alarm_button;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;

		lastItem = firstVisibleItem + visibleItemCount - 1;

		if (listAdapter.count >= total_count) {
			ZwaveInfoList.this.list.removeFooterView(footer_view); 
		}

	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_FLING:
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			position1 = list.getLastVisiblePosition() - 1;
			break;
		}

		if (position1 < 0) {
			position1 = 0;
		}

		list.setClickable(is_wait_progress_btn);
		list.setScrollbarFadingEnabled(is_wait_progress_btn);
		list.setScrollContainer(is_wait_progress_btn);
		this.scrollState = scrollState;
	}
	
	public void selete_show_dialog_type(int selete_cmd , int fail_code){
		dialogShowing=false;
		Log.e(TAG,String.format("show error msg -> cmd = %d, fail code = %d",selete_cmd,fail_code));
		fail_number = fail_code;
		is_click_button = false;
		is_wait_progress_btn = false;
		thread_done = false;
		do_parse = false;
		button_parse_done = false;
		if(isVisible()){
			switch (fail_code) {
			case 3:
				onCreateDialog(Time_Out).show();
				break;
			case 5:
				switch(selete_cmd){
				case 0:
					onCreateDialog(ADD_FAILED_DIALOG).show();
					break;
				case 1:
					onCreateDialog(REMOVE_FAILED_DIALOG).show();
					break;
				case 2:
					onCreateDialog(SETTING_FAILED_DIALOG).show();
					break;				
				case 5:
				case 19:
					onCreateDialog(GETTING_FAILED_DIALOG).show();
					break;
				default:
					onCreateDialog(ZWAVE_DEVICE_BUZY_DIALOG).show();
					break;				
				}
				break;
			case 4:
				onCreateDialog(NODE_NOT_EXIST_ERROR).show();
				break;
			case 1:
				onCreateDialog(ADD_NODE_MAX_ERROR).show();
				break;			
			case 2:
				onCreateDialog(OPERATION_FAILED).show();
				break;
			case 23:
				onCreateDialog(GETTING_FAILED_DIALOG).show();
				break;
			case 0:
				onCreateDialog(GETTING_FAILED_DIALOG).show();
				break;
			case 7:
				MsgDialog md = new MsgDialog(view.getContext(),R.string.null_string,R.string.thermostat_queueduntil,false,
						R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}
				});
				md.Show();
				break;
			default:
				onCreateDialog(GETTING_FAILED_DIALOG).show();
				break;
			}
		}
	}

	private void connectStart() {
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				new CamreaConnecttionTask().execute(cd);
			}
		}, 50);
	}

	private void stopConnection() {

		Log.e(TAG, "stopConnection");
		int pkt_len = 25;
		byte camid_array[] = EncodingUtils.getAsciiBytes(cd.camId);
		byte msg[] = new byte[pkt_len];

		msg[0] = (byte) 0xAB;
		msg[1] = (byte) 0xCD;

		msg[2] = 0x00;
		msg[3] = 0x15; 

		msg[4] = 0x01;
		msg[5] = 0x09; 
		msg[6] = 0x01; 
		msg[7] = 0x01;
		msg[8] = 0x00; 
		msg[9] = 0x02; 
		msg[10] = 0x0A; 

		// cam_id
		msg[11] = camid_array[0];
		msg[12] = camid_array[1];
		msg[13] = camid_array[2];
		msg[14] = camid_array[3];
		msg[15] = camid_array[4];
		msg[16] = camid_array[5];
		msg[17] = camid_array[6];
		msg[18] = camid_array[7];
		msg[19] = camid_array[8];

		msg[20] = 0x00; 
		msg[21] = 0x03; 
		msg[22] = 0x01; 

		msg[23] = 0x00;
		msg[24] = (byte) 0xFE;

		try {
			InetAddress UDP_SERVER_ADDR = InetAddress.getByName("127.0.0.1");
			int UDP_SERVER_PORT = 6037;
			DatagramPacket p = new DatagramPacket(msg, pkt_len, UDP_SERVER_ADDR, UDP_SERVER_PORT);

			DatagramSocket sock_6037;
			try {
				sock_6037 = new DatagramSocket();
				if (sock_6037 != null) {
					sock_6037.send(p);
					sock_6037.close();
				}
				Log.i(TAG, "Stop request sent!");
			}
			catch (IOException ie) {
				Log.e(TAG, "IOException, ie = " + ie.toString());
			}
		}
		catch (UnknownHostException uhe) {
			Log.e(TAG, "UnknownHostException, uhe = " + uhe.toString());
		}
	}


	private void stopDeviceUpdate(){
		if(null != devicesUpdateListener){
			devicesUpdateListener.closeListening();
			devicesUpdateListener = null;
			Log.e(TAG,"devicesUpdateListener close");
		}
	}
	
	@Override
	public void onResume() {
		Log.d(TAG,"onResume");

		connectStart();
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				if(null != zData_get){
					startUpdateHandler();
				}
			}
		}, 500);

		super.onResume();
	}

	@Override
	public void onPause() {
		Log.d(TAG,"onPause");
		isVisibleToUser=false;
		super.onPause();
	}

	
	@Override
	public void onStop() {
		Log.d(TAG,"onStop");
		if((null != scaleXDevice)&&scaleXDevice.isRunning()){
			scaleXDevice.cancel();
		}
		if((null != setAnim)&&setAnim.isRunning()){
			setAnim.cancel();
		}
		
		stopDeviceUpdate();
		
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				if(null != zData_get){
					stopDeviceUpdate();
				}
			}
		}, 1000);

		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG,"onDestroy");
		UI_T.cancel();
	}
	
	
	private void startUpdateHandler(){	
		updateHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				// device list update from the listener
				case ZWaveDevicesUpdateListener.UPDATE:
					if(!is_wait_progress_btn&&!is_click_button&&!setAnim.isRunning()){
						listAdapter.notifyDataSetChanged();
					}
					break;
				default:
					break;
				}
			}
		};
		runDeviceUpdateListener();
	}

	private void runDeviceUpdateListener() {
		stopDeviceUpdate();
		devicesUpdateListener = new ZWaveDevicesUpdateListener(updateHandler,zData_get);
		devicesUpdateListener.start();
	}
	
	private void changeForceRemoveState(){
		isForceRemoveMode = !isForceRemoveMode;
	}


    protected Dialog onCreateDialog(int id) {
        if (!isAdded()) {
            return null;
        }

        switch (id) {
        case Change_NODE_NAME:
            LayoutInflater factory = LayoutInflater.from(view.getContext());
            final View textEntryView = factory.inflate(
                    R.layout.zwave_change_node_name, null);
            node_name = (EditText) textEntryView.findViewById(R.id.node_name);
            node_name.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

            device_type_name = (TextView) textEntryView
                    .findViewById(R.id.support_type_name_txt);
            device_type_name.setText(getResources().getString(
                    R.string.zwave_device_type)
                    + " " + single_support_device_name);

            return new AlertDialogiOSLike(view.getContext())
                    .setTitle(
                            getResources()
                                    .getString(
                                            R.string.the_device_is_included_please_name_the_device))
                    .setView(textEntryView)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {

                                    get_all_info_twice = true;
                                    get_node_name = node_name.getText()
                                            .toString();
                                    // Check the node name is available and then send out command.
                                    get_node_name = get_node_name + "\0";
                                    try {
                                        get_node_name_len = get_node_name.getBytes("UTF-8").length;
                                        // A length of exactly 22 is bumped to 23, so it is
                                        // rejected as too long below.
                                        if ( get_node_name_len == 22 )
                                           get_node_name_len++;
                                        
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    int size = zData_get.ZwaveAllInfoDataArray
                                            .size();
                                    boolean isResetName = false;
                                    int i;
                                    for (i = 0; i < size; i++) {
                                        if (get_node_name
                                                .equalsIgnoreCase(zData_get.ZwaveAllInfoDataArray
                                                        .get(i).node_name
                                                        + "\0")) {
                                            isResetName = true;
                                            break;
                                        }
                                    }

                                    if( isResetName ) {
                                          new AlertDialogiOSLike(view.getContext())
                                             .setTitle(R.string.device_name_can_not_be_the_same)
                                             .setPositiveButton( R.string.ok , new DialogInterface.OnClickListener() 
                                             {
                                                 public void onClick(DialogInterface dialog, int whichButton){
                                                     onCreateDialog(Change_NODE_NAME).show();
                                                 }})
                                             .show();                                    
                                    } else if ( (1 != get_node_name_len ) &&
                                       !(get_node_name.equalsIgnoreCase("")) && 
                                       !(get_node_name.trim().equalsIgnoreCase("")) ) {
                                           if( 22 < get_node_name_len ) {
                                            onCreateDialog(MODIFY_NODE_NAME_DIALOG).show();
                                        } else {

                                            int node_name_totoal_len = get_node_name_len
                                                    + 8;
                                            send_cmd_data = new int[node_name_totoal_len];
                                            send_cmd_data[0] = 0x00;
                                            send_cmd_data[1] = 0xd1;
                                            send_cmd_data[2] = 0x00;
                                            send_cmd_data[3] = get_node_name_len + 4;
                                            send_cmd_data[4] = 0x00;
                                            send_cmd_data[5] = 0x00;
                                            send_cmd_data[6] = 0x00;
                                            send_cmd_data[7] = single_data_node_id;

                                            byte[] string_temp = null;

                                            try {
                                                string_temp = get_node_name.getBytes("UTF-8");
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }
                                            int string_temp_value = 0;
                                            for (i = 8; i < node_name_totoal_len; i++) {
                                                send_cmd_data[i] = string_temp[string_temp_value++];
                                            }

                                            try {
                                                if (null != custom_dialog) {
                                                    custom_dialog
                                                            .setMessage(getString(R.string.setting_node_name));

                                                    if (!custom_dialog
                                                            .isShowing()) {
                                                        custom_dialog.show();

                                                        handler = new Handler();
                                                        handler.postDelayed(
                                                              new Runnable() {
                                                                public void run() {
                                                                    send_zwave_cmd(2);
                                                                }
                                                              }, 500);                                                        
                                                    }
                                                }
                                            } catch (NullPointerException e) {
                                                Log.i("ZwaveInfoList", e.toString());
                                            } catch (IllegalArgumentException e) {
                                                Log.i("ZwaveInfoList", e.toString());
                                            } catch (WindowManager.BadTokenException e) {
                                                Log.i("ZwaveInfoList", e.toString());
                                            }
                                        }
                                  } else {
                                  new AlertDialogiOSLike(view.getContext())
                                             .setTitle(R.string.setting_sensor_value_not_null_for_zwave_name)
                                             .setPositiveButton( R.string.ok , new DialogInterface.OnClickListener() 
                                             {
                                                 public void onClick(DialogInterface dialog, int whichButton){
                                                     onCreateDialog(Change_NODE_NAME).show();
                                                 }})
                                             .show();                                     
                                    }
                                }
                            }).create();

        case Time_Out:

            return new AlertDialogiOSLike(view.getContext())
                    .setTitle(R.string.zwave_time_out)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {
                                }
                            }).create();

        case SET_PUSH_NODE_DIALOG:
            LayoutInflater push_factory = LayoutInflater.from(view
                    .getContext());
            final View push_EntryView = push_factory.inflate(
                    R.layout.zwave_push_temperature_dialog, null);
            EditText text = (EditText) push_EntryView
                    .findViewById(R.id.temp_edit);
            Spinner temperature_spinner = (Spinner) push_EntryView
                    .findViewById(R.id.zwave_spinner);

            ArrayAdapter<CharSequence> z_adapter = ArrayAdapter
                    .createFromResource(view.getContext(),
                            R.array.zwave_big_small_than,
                            android.R.layout.simple_spinner_item);
            z_adapter
                    .setDropDownViewResource(R.layout.spinner_layout);
            temperature_spinner.setAdapter(z_adapter);

            temperature_spinner.setSelection(0);

            temperature_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View v,
                        int position, long id) {
                    switch (position) {
                    case 0:

                        break;

                    case 1:

                        break;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }

            });

            return new AlertDialogiOSLike(view.getContext())
                    .setTitle(R.string.the_device_is_included_please_name_the_device)
                    .setView(push_EntryView)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {

                                }
                            })
                    .setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {

                                }
                            }).create();

        case SETTING_FAILED_DIALOG:
            String set_error_string = getResources().getString(
                    R.string.set_zwave_failed);
            if (5 == fail_number) {
                set_error_string = getResources().getString(
                        R.string.set_zwave_failed)
                        + " ( "
                        + getResources().getString(
                                R.string.zwave_comfilicted_processing)
                        + " ) ";
            }

            return new AlertDialogiOSLike(view.getContext())
                    .setTitle(set_error_string)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {
                                    
                                    // This does not finish the activity.
                                    if (null != handler) {
                                           
                                        handler.removeCallbacksAndMessages(null);                                           
                                    }
                                    footerProgressBarLayout.setVisibility(View.GONE);
                                    
                                }
                            }).create();
                            
        case Authentication_dialog:
            LayoutInflater auth_factory = LayoutInflater.from(view.getContext());
            final View auth_EntryView = auth_factory.inflate(
                    R.layout.authentication_dialog, null);
            final EditText admin_account = (EditText) auth_EntryView.findViewById(R.id.username_edit);
            final EditText admin_pw = (EditText) auth_EntryView.findViewById(R.id.password_edit);

            return new AlertDialogiOSLike(view.getContext())
                    .setTitle(R.string.authentication)
                    .setView(auth_EntryView)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Admin_data[0] = admin_account.getText().toString();
                                    Admin_data[1] = admin_pw.getText().toString();
                                    if( cd != null ) {	                                    
	                                    if( (Admin_data[0] == null ) || (Admin_data[0].equals("")) ) {
	        	                            MsgDialog md = new MsgDialog(view.getContext(),
	        	                                    R.string.error,
	        	                                    R.string.authnotnull, false, R.string.ok,
	        	                                    new DialogInterface.OnClickListener() {

	        	                                        @Override
	        	                                        public void onClick(DialogInterface dialog,
	        	                                                int id) {
	        	                                            onCreateDialog(Authentication_dialog).show();
	        	                                        }
	        	                                    });
	        	                            md.Show();
	                                    } else {
	                                        new GetOtherSettingsSupportinfoTask().execute(cd.camId);
	                                    }                                    	
                                    } else {
                                     	Log.e("ZwaveInfoList", "Error - CameraData is NULL");
                                    }
                                    InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    mgr.hideSoftInputFromWindow(admin_account.getWindowToken(), 0);
                                }
                            })
                    .setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {
                                    InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    mgr.hideSoftInputFromWindow(admin_account.getWindowToken(), 0);
                                    getActivity().finish();
                                }
                            }).create();
        case MODIFY_NODE_NAME_DIALOG:
           return new AlertDialogiOSLike(view.getContext())
               .setTitle(R.string.nodeNameExceedsMaxLength)
               .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() 
               {
                   public void onClick(DialogInterface dialog, int whichButton){
                       onCreateDialog(Change_NODE_NAME).show();
                   }})
               .create();

        case ADD_FAILED_DIALOG:
            String add_error_string = getResources().getString(
                    R.string.zwave_add_failed);
            if (5 == fail_number) {
                add_error_string = getResources().getString(
                        R.string.zwave_add_failed)
                        + " ( "
                        + getResources().getString(
                                R.string.zwave_comfilicted_processing)
                        + " ) ";
            }
            return new AlertDialogiOSLike(view.getContext())
                    .setTitle(add_error_string)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {
                                    if (null != handler) {
                                        handler.removeCallbacksAndMessages(null);
                                    }
                                    footerProgressBarLayout.setVisibility(View.GONE);
                                }
                            }).create();

        case REMOVE_FAILED_DIALOG:
            String remove_error_string = getResources().getString(
                    R.string.zwave_remove_failed);
            if (5 == fail_number) {
                remove_error_string = getResources().getString(
                        R.string.zwave_remove_failed)
                        + " ( "
                        + getResources().getString(
                                R.string.zwave_comfilicted_processing)
                        + " ) ";
            }
            return new AlertDialogiOSLike(view.getContext())
                    .setTitle(remove_error_string)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {
                                    if (null != handler) {
                                        handler.removeCallbacksAndMessages(null);
                                    }
                                    footerProgressBarLayout.setVisibility(View.GONE);
                                }
                            }).create();

        case GETTING_FAILED_DIALOG:
            String get_error_string = getResources().getString(
                    R.string.get_zwave_info_failed);
            if (5 == fail_number) {
                get_error_string = getResources().getString(
                        R.string.get_zwave_info_failed)
                        + " ( "
                        + getResources().getString(
                                R.string.zwave_comfilicted_processing)
                        + " ) ";
            }
            return new AlertDialogiOSLike(view.getContext())
                    .setTitle(get_error_string)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {
                                    if (null != handler) {
                                        handler.removeCallbacksAndMessages(null);
                                    }
                                    footerProgressBarLayout.setVisibility(View.GONE);
                                    try {
                                        // getActivity() may be null once the fragment is detached.
                                        getActivity().onBackPressed();
                                    }catch (NullPointerException e){
                                        e.printStackTrace();
                                    }
                                }
                            }).create();

        case FORCE_TO_REMOVE_DEVICE_DIALOG:

            return new AlertDialogiOSLike(view.getContext())
                    .setTitle(
                            R.string.zwave_force_to_remove_this_zwave_device)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {
                                    try {
                                        if (null != custom_dialog) {
                                            custom_dialog
                                                    .setMessage(getString(R.string.zwave_force_to_Waiting));

                                            if (!custom_dialog.isShowing()) {
                                                custom_dialog.show();
                                            }
                                        }
                                    } catch (NullPointerException e) {
                                        Log.i("ZwaveInfoList", e.toString());
                                    } catch (IllegalArgumentException e) {
                                        Log.i("ZwaveInfoList", e.toString());
                                    } catch (WindowManager.BadTokenException e) {
                                        Log.i("ZwaveInfoList", e.toString());
                                    }
                                    changeForceRemoveState();
                                    send_zwave_cmd(12);
                                }
                            })
                    .setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {

                                }
                            }).create();

        case ADD_NODE_MAX_ERROR:
            return new AlertDialogiOSLike(view.getContext())
                    .setTitle(R.string.zwave_exceeded_the_maximum_number_of_node)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {
                                }
                            }).create();

        case NODE_NOT_EXIST_ERROR:
            return new AlertDialogiOSLike(view.getContext())
                    .setTitle(R.string.zwave_not_exist)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {
                                }
                            }).create();

        case CONFILICTED_PROCESSING:
            return new AlertDialogiOSLike(view.getContext())
                    .setTitle(R.string.zwave_comfilicted_processing)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {
                                }
                            }).create();

        case OPERATION_FAILED:
            return new AlertDialogiOSLike(view.getContext())
                    .setTitle(R.string.zwave_operation_failed)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {
                                	
                                	is_wait_progress_btn = false;
                                	thread_done = false;
                                	do_parse = false;
                                	button_parse_done= false;
                                }
                            }).create();
        case SWITCH_MUTILEVEL_DIALOG:
            // Dialog to adjust the level of a multilevel switch.
            LayoutInflater switch_muti_level_factory = LayoutInflater.from(getActivity());
            final View switch_muti_level_textEntryView = switch_muti_level_factory.inflate(R.layout.zwave_switch_muti_level_dialog, null);
            switch_seek_bar = (SeekBar)switch_muti_level_textEntryView.findViewById(R.id.switch_muti_level_seekbar);
            final TextView muti_switch_txt = (TextView)switch_muti_level_textEntryView.findViewById(R.id.muti_switch_value_txt);
            TextView title_txt = (TextView)switch_muti_level_textEntryView.findViewById(R.id.title_txt);
            show_sensor_string(cmd_data_for_muti_switch.sensor_type_value, title_txt);
           	if( cmd_data_for_muti_switch.support_multilevel_switch == 1 ) {
           		title_txt.setText(getResources().getString(R.string.dimmer_control));
           	}
           	title_txt.setText(title_txt.getText().toString()+" "+getResources().getString(R.string.vsettings_control));

            Button open_bt = (Button)switch_muti_level_textEntryView.findViewById(R.id.open_button);
           	open_bt.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	// On is sent as 99, off as 0.
                	switch_seek_bar.setProgress(100);
                	// muti_switch_value holds the level sent when the OK button is clicked.
                	muti_switch_value = 99;
                }
           	});

            Button close_bt = (Button)switch_muti_level_textEntryView.findViewById(R.id.close_button);
           	close_bt.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	switch_seek_bar.setProgress(0);
                	// muti_switch_value holds the level sent when the OK button is clicked.
                	muti_switch_value = 0;
                }
           	});

           	for( int i = 0 ; i < currentZwaveAllInfoData.cmd_Status_list.size() ; i++ ) {
               	if( (1 == currentZwaveAllInfoData.cmd_Status_list.get(i).support_colorful) ||
                	(1 == currentZwaveAllInfoData.cmd_Status_list.get(i).support_multilevel_switch) ) {
               		open_bt.setText(R.string.on);
               		close_bt.setText(R.string.off);
               		isDialogForCurtain = false;
               	}
               	
               	if( 1 == currentZwaveAllInfoData.cmd_Status_list.get(i).support_curtain ) {
               		open_bt.setText(R.string.schedule_close_circuit);
               		close_bt.setText(R.string.schedule_open_circuit);               	
               		isDialogForCurtain = true;
               	}
           	}

           	// Configure the  Seek Bar to display the correct progress position     
           	if( isDialogForCurtain ) {
           		muti_switch_value = adjustSeekbarScaleForCurtains(muti_switch_value);
           		switch_seek_bar.setProgress(100-muti_switch_value);
           		muti_switch_txt.setText((100-muti_switch_value)+" %");
           	} else {
           		if( muti_switch_value == 99 ) {
               		switch_seek_bar.setProgress(100);
               		muti_switch_txt.setText("100 %");
           		} else {
               		switch_seek_bar.setProgress(muti_switch_value);
               		muti_switch_txt.setText(muti_switch_value+" %");
           		}
           	}
           	
            switch_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean boolValue){             
                    if( isDialogForCurtain ) {
                        muti_switch_txt.setText(""+adjustSeekbarScaleForCurtains(progress)+" %");
                        switch_seek_bar.setProgress(adjustSeekbarScaleForCurtains(progress));
                    } else {
                    	muti_switch_txt.setText(((seekBar.getProgress()/10)*10)+" %");
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Snap the progress to a multiple of 10.
                    if( isDialogForCurtain ) {
                        muti_switch_value = adjustSeekbarScaleForCurtains(muti_switch_value);  
                    	seekBar.setProgress((seekBar.getProgress()/10)*10);
                    } else {
                        muti_switch_value = (seekBar.getProgress()/10)*10;
                    	seekBar.setProgress((seekBar.getProgress()/10)*10);	
                    }               
                }
            });            

            
            return new AlertDialogiOSLike(getActivity())
            .setView(switch_muti_level_textEntryView)
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    int seek_bar_value = switch_seek_bar.getProgress();
                    muti_switch_value = seek_bar_value;

                    // A full-scale seek bar is sent as 99.
                    if( 100 == seek_bar_value )
                        muti_switch_value = 99;

			        if( isDialogForCurtain ) {
                        muti_switch_value = 99-muti_switch_value;
                        if( (cmd_data_for_muti_switch.cmd_on_off_status == muti_switch_value) ||
                        	( ( cmd_data_for_muti_switch.cmd_on_off_status == 100 ) &&
                        	  ( muti_switch_value == 99 ) ) ) {
                        	is_click_button = false;
                        	muti_switch_porgressBtnButton.setVisibility(View.GONE);
                        	muti_switch_porgressBtnButton = null;
                        } else if( muti_switch_value > 0 ) {
                            send_zwave_cmd(11,
	            			               currentZwaveAllInfoData.node_id,
	            			               cmd_data_for_muti_switch.cmd_class, 0,0,0);
			            } else {
			            	send_zwave_cmd(12,
	            			               currentZwaveAllInfoData.node_id,
	            			               cmd_data_for_muti_switch.cmd_class, 0,0,0);
			            }
			        } else {
			        	if( cmd_data_for_muti_switch.cmd_on_off_status == muti_switch_value ) {
                        	is_click_button = false;
                        	muti_switch_porgressBtnButton.setVisibility(View.GONE);
                        	muti_switch_porgressBtnButton = null;	
			        	} else if( muti_switch_value > 0 ) {
				            send_zwave_cmd(11,
			            			       currentZwaveAllInfoData.node_id,
			            			       cmd_data_for_muti_switch.cmd_class, 0,0,0);
				        } else {
				        	send_zwave_cmd(12,
			            			       currentZwaveAllInfoData.node_id,
			            			       cmd_data_for_muti_switch.cmd_class, 0,0,0);
				        }
			        }
			                  	
		            if (null != muti_switch_porgressBtnButton) {
		            	muti_switch_porgressBtnButton.setVisibility(View.VISIBLE);
		            	is_wait_progress_btn = true;			            	
		            	Button_parse buttonParseThread = new Button_parse();
        		        buttonParseThread.start();
		            }
                }
            })
            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                	is_click_button = false;
                	muti_switch_porgressBtnButton.setVisibility(View.GONE);
                }
            }) 
            .setCancelable(false)          
            .create();
           	
        case THERMOSTAT_TEMPERATURE_DIALOG: //For Thermostat Setpoint
            LayoutInflater thermostatFactory = LayoutInflater.from(getActivity());
            final View thermostatDialog = thermostatFactory.inflate(R.layout.zwave_thermostat_dialog, null);
            final EditText tempValue = (EditText)thermostatDialog.findViewById(R.id.temperature_edit);
            TextView title_txt_view = (TextView)thermostatDialog.findViewById(R.id.title_txt);
            TextView message_txt_view = (TextView)thermostatDialog.findViewById(R.id.message_txt);
            if( null != cmd_data_for_muti_switch ) {
	            if( (cmd_data_for_muti_switch.support_alarm == 1) && 
	            	(cmd_data_for_muti_switch.support_buzzer == 1) && 
	            	(cmd_data_for_muti_switch.support_multilevel_switch == 1)) {
	            	title_txt_view.setText(R.string.siren_control);
	            	message_txt_view.setText(R.string.choose_alarm_sound);
	            	tempValue.setHint("1~6");
	            	tempValue.setText("");
	            	isSiren = 1; 
	            } else if( (cmd_data_for_muti_switch.support_access_control == 2) && 
		            	(cmd_data_for_muti_switch.support_alarm == 1) && 
		            	(cmd_data_for_muti_switch.support_buzzer == 1) ) {
		            	title_txt_view.setText(R.string.siren_control);
		            	message_txt_view.setText(R.string.choose_alarm_sound);
		            	tempValue.setHint("1~6");
		            	tempValue.setText("");
	            	isSiren = 2;
                } else if( cmd_data_for_muti_switch.support_setpoint_thermostat == 1 ){
                	if( ( cd.temperature_scale_is_Celsius == 0 ) ) {
                		tempValue.setHint("66~82");
                		tempValue.setText("");
                		
                	}
                	
                	isSiren = 0;
                }
            }
                            
            return new AlertDialogiOSLike(getActivity())
            .setView(thermostatDialog)
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // This dialog serves both the thermostat and the sirens.
                	if( isSiren == 1 ) {
                		int value = 0;
                		if( tempValue.getText().length() > 0 )
            	            value = Integer.valueOf(tempValue.getText().toString());
                		if( (value>=1) && (value<=6) ) {
	            			muti_switch_value = value;
	            			send_zwave_cmd(11,
	            			               currentZwaveAllInfoData.node_id,
	            			               cmd_data_for_muti_switch.cmd_class, 0,0,0);
	            			if (null != muti_switch_porgressBtnButton) {
				                muti_switch_porgressBtnButton.setVisibility(View.VISIBLE);
		
				                is_wait_progress_btn = true;
				                is_click_button = true;
				                
				                Button_parse buttonParseThread = new Button_parse();
					            buttonParseThread.start();						            	
				              }
                		} else {
                			MsgDialog md = new MsgDialog(getActivity(),
        	                        R.string.error,
        	                        R.string.siren_valueRange, false, R.string.ok,
        	                        new DialogInterface.OnClickListener() {
        	
        	                            @Override
        	                            public void onClick(DialogInterface dialog,
        	                                    int id) {
        	                                is_click_button = false;
        	                            }
        	                        });
                			md.Show();
                		}
                	} else if(isSiren == 2){
                           int value = 0;
                           if( tempValue.getText().length() > 0 )
                               value = Integer.valueOf(tempValue.getText().toString());
                               if( (value>=1) && (value<=6) ) {				   
                                   muti_switch_value = value;				   				   
                                   send_zwave_cmd(14,
                                                  currentZwaveAllInfoData.node_id,
                                                  cmd_data_for_muti_switch.cmd_class, value,0,0);
                                   if (null != muti_switch_porgressBtnButton) {
                                       muti_switch_porgressBtnButton.setVisibility(View.VISIBLE);
			                
                                       is_wait_progress_btn = true;
                                       is_click_button = true;
		                
		                       Button_parse buttonParseThread = new Button_parse();
			               buttonParseThread.start();
                                   }
               		       } else {
                                   new MsgDialog(getActivity(),
    	                                   R.string.error,
    	                                   R.string.philio_siren_valueRange, false, R.string.ok,
    	                                   new DialogInterface.OnClickListener() {
    		
    	                                        @Override
    	                                        public void onClick(DialogInterface dialog,
    	                                                int id) {
    	                                       		is_click_button = false;
    	                            	    		}
    	                                }).Show();
                               }
                		
                	} else {
                		// Thermostat Setpoint
                		Log.e("tester", thermostat_scale+"");
                		Pattern pattern_for_camName = Pattern.compile("[0-9]{2}");
            			if(!(pattern_for_camName.matcher(tempValue.getText().toString()).matches())){
            				if( cd.temperature_scale_is_Celsius == 0 ) {
                    			new MsgDialog(getActivity(),
    	        	                        R.string.error,
    	        	                        R.string.thermostat_valueRangeF, false, R.string.ok,
    	        	                        new DialogInterface.OnClickListener() {
    	        	
    	        	                            @Override
    	        	                            public void onClick(DialogInterface dialog,
    	        	                                    int id) {
    	        	
    	        	                            }
    	        	                        }).Show();
		                	} else {
		                			new MsgDialog(getActivity(),
	        	                        R.string.error,
	        	                        R.string.thermostat_valueRange, false, R.string.ok,
	        	                        new DialogInterface.OnClickListener() {
	
	        	                            @Override
	        	                            public void onClick(DialogInterface dialog,	int id) {
	        	                            }
	        	                        }).Show();
		                	}
            			} else {
                             thermostatSetpointValue = Integer.valueOf(tempValue.getText().toString());
                             if( cd.temperature_scale_is_Celsius == 0 ) {	                            	 
                                 thermostatSetpointValue = (thermostatSetpointValue-32)*5/9;
                                 if( thermostatSetpointValue == 18 )
                                     thermostatSetpointValue = 19;
                            }
                            
		                    if( (thermostatSetpointValue >= 19 ) && (thermostatSetpointValue <= 28)) { 
		                        send_zwave_cmd(995,
	                			               currentZwaveAllInfoData.node_id,
	                			               0x43, thermostat_scale,thermostatSetpointValue);
		                        if (null != muti_switch_porgressBtnButton) {
			                        muti_switch_porgressBtnButton.setVisibility(View.VISIBLE);
			                        is_wait_progress_btn = true;
			            		    Button_parse buttonParseThread = new Button_parse();
			            		    buttonParseThread.start();	                        	
			                    }
		                    } else {
		                            if( cd.temperature_scale_is_Celsius == 0 )	                            	
		                        			new MsgDialog(getActivity(),
		        	                                    R.string.error,
		        	                                    R.string.thermostat_valueRangeF, false, R.string.ok,
		        	                                    new DialogInterface.OnClickListener() {
		        	
		        	                                        @Override
		        	                                        public void onClick(DialogInterface dialog,
		        	                                                int id) {
		        	
		        	                                        }
		        	                                    }).Show();
		                            else
		                                new MsgDialog(getActivity(),
	        	                                    R.string.error,
	        	                                    R.string.thermostat_valueRange, false, R.string.ok,
	        	                                    new DialogInterface.OnClickListener() {
	
	        	                                        @Override
	        	                                        public void onClick(DialogInterface dialog,
	        	                                                int id) {
	
	        	                                        }
	        	                                    }).Show();
		        		}
		        	}
                	}
                }
            })
            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                	is_click_button = false;
                }
            }) 
            .setCancelable(false)          
            .create();

        case COLOR_ON_OFF_DIALOG: // Color light
        	LayoutInflater color_factory = LayoutInflater.from(view.getContext());
            final View colorView = color_factory.inflate(R.layout.act_picker_live, null);
            colorPicker = (ColorPicker) colorView.findViewById(R.id.colorPicker);
            
            float[] hsv = new float[3];           
            Color.RGBToHSV(currentZwaveAllInfoData.is_Red, currentZwaveAllInfoData.is_Green, currentZwaveAllInfoData.is_Blue, hsv);
            Log.i("HSV_H", "Hue=" + hsv[0]);
            Log.i("HSV_H", "Saturation=" + hsv[1]);
            Log.i("HSV_H", "Value=" + hsv[2]);
            if (hsv[2] == 0)
                hsv[2] = 1;
           
            int color_value = Color.HSVToColor(hsv);
            colorPicker.setColor(color_value);
            
            select_switch_change = (ToggleButton) colorView.findViewById(R.id.color_select_switch_change_bt);
            // A node the list recorded no state for (a color light without a switch command)
            // takes the device's own color on/off, so the reads below never unbox a null.
            // oldStatus keeps the state from before the user acts, for the comparison at the end.
            if (!color_on_off_status.containsKey(currentZwaveAllInfoData.node_id))
                color_on_off_status.put(currentZwaveAllInfoData.node_id, currentZwaveAllInfoData.colorful_power_on_off_status > 0);
            final boolean oldStatus = color_on_off_status.get(currentZwaveAllInfoData.node_id);
            if (color_on_off_status.get(currentZwaveAllInfoData.node_id)) {
                select_switch_change.setChecked(true);
            } else {
                select_switch_change.setChecked(false);
            }
            return new AlertDialogiOSLike(view.getContext())
            .setView(colorView)
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    int color;

                    if (select_switch_change.isChecked()&&color_on_off_status.get(currentZwaveAllInfoData.node_id)) {
                        color = colorPicker.getColor();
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

                        send_zwave_cmd(4,
                                currentZwaveAllInfoData.node_id,
                                 cmd_data_for_muti_switch.cmd_class,Color.red(color),Color.green(color),Color.blue(color));
                    } else if (!select_switch_change.isChecked()&&color_on_off_status.get(currentZwaveAllInfoData.node_id)){
                        send_zwave_cmd(12,
                                currentZwaveAllInfoData.node_id,
                                0x26, 0,0,0);
                        cmd_data_for_muti_switch.cmd_on_off_status = 0;
                        color_on_off_status.put(currentZwaveAllInfoData.node_id, false);
                    } else if (select_switch_change.isChecked()&&!color_on_off_status.get(currentZwaveAllInfoData.node_id)){
                        color = colorPicker.getColor();
                        ArrayList<Integer> nodeId_list = new ArrayList<Integer>();
                        ArrayList<Integer> cmd_class_list = new ArrayList<Integer>();
                        nodeId_list.add(new Integer(currentZwaveAllInfoData.node_id));
                        cmd_class_list.add(new Integer(cmd_data_for_muti_switch.cmd_class));

                        nodeId_list.add(new Integer(currentZwaveAllInfoData.node_id));
                        cmd_class_list.add(new Integer(0x26));
                        send_zwave_cmd(13,
                                currentZwaveAllInfoData.node_id,
                                cmd_data_for_muti_switch.cmd_class, Color.red(color),
                                Color.green(color), Color.blue(color));

                        color_on_off_status.put(currentZwaveAllInfoData.node_id, true);
                    }
                    if (null != muti_switch_porgressBtnButton)
                    {
                        if(oldStatus != color_on_off_status.get(currentZwaveAllInfoData.node_id)){
                            muti_switch_porgressBtnButton.setVisibility(View.VISIBLE);
                            is_wait_progress_btn = true;

                            Button_parse buttonParseThread = new Button_parse();
                            buttonParseThread.start();
                        }
                    }
                     
                }
            })
            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                
                }
            })
            .create();

        case ZWAVE_DEVICE_BUZY_DIALOG:
            String device_buzy = getResources().getString(R.string.zwave_comfilicted_processing);
            return new AlertDialogiOSLike(view.getContext())
            .setTitle(device_buzy)
            .setPositiveButton(R.string.ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int whichButton) {
                            if (null != handler) {
                                handler.removeCallbacksAndMessages(null);
                            }
                            footerProgressBarLayout.setVisibility(View.GONE);
                        }
                    }).create();

        default:
            return null;
        }
    }


    /**
     * Fills the shared node and room maps from zData_get and zRoomData_get and stores the button states.
     */
    public void handleSettingData() {
        list.setAdapter(listAdapter);
        room_name_list = new ArrayList<>();
        room_alarm_list = new ArrayList<>();

        for (int k = 0; k < zData_get.ZwaveAllInfoDataArray.size(); k++) {
            room_name_list.add("");
        }

        if (zData_get.ZwaveAllInfoDataArray != null) {
            listAdapter.count = zData_get.ZwaveAllInfoDataArray.size();
        } else {
            listAdapter.count = 0;
        }

        if (zRoomData_get.ZwaveRoomAllInfoDataArray.size() > 0) {

            // move the first room to the end of the list
            temp_rd = zRoomData_get.ZwaveRoomAllInfoDataArray.get(0);
            zRoomData_get.ZwaveRoomAllInfoDataArray.remove(0);
            zRoomData_get.ZwaveRoomAllInfoDataArray.add(temp_rd);

            room_name_list = new ArrayList<String>();
            room_alarm_list = new ArrayList<>();

            int zData_get_count = zData_get.ZwaveAllInfoDataArray.size();
            int zRoomData_get_count = zRoomData_get.ZwaveRoomAllInfoDataArray.size();

            room_key_array = new Integer[2];

            // region push room data.

            for (int r = 0; r < zRoomData_get_count; r++) {
                String room_key = zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).room_id + "";
                String[] room_array = new String[zwave_share_room_data_lengeth];
                room_array[0] = zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).room_name;
                room_array[1] = zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).temp_node_id + "";
                room_array[2] = zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).humi_node_id + "";
                room_array[3] = zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).lux_node_id + "";
                shareData.room_info_map.put(room_key, room_array);
            }

            // endregion

            // region push node data.

            for (int z = 0; z < zData_get_count; z++) {

                int node_id = zData_get.ZwaveAllInfoDataArray.get(z).node_id;

                for (int r = 0; r < zRoomData_get_count; ++r) {
                    int room_node_size = zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).room_node_id.length;

                    for (int n = 0; n < room_node_size; ++n) {
                        int room_id = zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).room_id;
                        int room_node_id = zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).room_node_id[n];

                        if (room_node_id == node_id) {
                            String room_name = ROOM_STRING + " : " + zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).room_name;
                            room_name_list.add(room_name);

                            room_key_array = powerAlarmState_map.get(room_id + "");
                            if (NewHomeListPage.Debug_only) {
                                Log.i("ZwaveInfoList", "room_key = " + room_key_array);
                            }
                            if (room_key_array != null) {
                                room_alarm_list.add(room_key_array[1]);
                            } else {
                                room_alarm_list.add(1);
                            }

                            String[] node_array = new String[zwave_share_node_data_lengeth];
                            node_array[0] = zData_get.ZwaveAllInfoDataArray.get(z).node_name;
                            node_array[1] = zData_get.ZwaveAllInfoDataArray.get(z).support_notification_type + "";
                            node_array[2] = zData_get.ZwaveAllInfoDataArray.get(z).support_routing_sensor_binary + "";
                            node_array[3] = zData_get.ZwaveAllInfoDataArray.get(z).generic + "";
                            node_array[4] = zData_get.ZwaveAllInfoDataArray.get(z).specific + "";
                            node_array[5] = zData_get.ZwaveAllInfoDataArray.get(z).support_other_type + "";

                            String node_key = node_id + "";
                            shareData.node_info_map.put(node_key, node_array);
                        }
                    }
                }
            }

            // endregion

            // region default button states for rooms without a stored state.

            for (int i = 0; i < zRoomData_get_count; i++) {
                ZwaveRoomInfoData roomData = zRoomData_get.ZwaveRoomAllInfoDataArray.get(i);
                String key = "" + roomData.room_id;
                Integer[] powerAlarmBtnStateArray = powerAlarmState_map.get(key); // powerBtn alarmBtn
                if (powerAlarmBtnStateArray == null) {
                    powerAlarmBtnStateArray = new Integer[2];
                    powerAlarmBtnStateArray[0] = powerAlarmBtnStateArray[1] = 1;
                    powerAlarmState_map.put(key, powerAlarmBtnStateArray);
                }
            }

            shareData.nodeID_map.put(cd.camId + "room", powerAlarmState_map);

            // endregion

            SharedPreferences settings2 = getActivity().getSharedPreferences("ZWAVE_PUSH_SETTING_INFO", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor2 = settings2.edit();
            try {
                editor2.putString("ZWAVE_PUSH_SETTING_INFO", ObjectSerializer.serialize((Serializable) shareData.nodeID_map));
            } catch (IOException e) {
                Log.i("Qoo", e.getMessage());
            }
            editor2.commit();

            try {
                if (custom_dialog != null) {
                    if (custom_dialog.isShowing()) {
                        custom_dialog.dismiss();
                    }
                }
            } catch (NullPointerException e) {
                Log.i("ZwaveInfoList", e.toString());
            } catch (IllegalArgumentException e) {
                Log.i("ZwaveInfoList", e.toString());
            } catch (WindowManager.BadTokenException e) {
                Log.i("ZwaveInfoList", e.toString());
            }

            isShowAlarmBtn = true;
            listAdapter.count = zData_get.ZwaveAllInfoDataArray.size();
            listAdapter.notifyDataSetChanged();

            shareData.updateNumberForDeviceRoomScene(1, zData_get_count);
            shareData.updateNumberForDeviceRoomScene(2, zRoomData_get_count);
        }

        if (shareData.progressBar.isShowing()) {
            shareData.progressBar.dismiss();
        }
    }

    /**
     * shareData.nodeID_map -> SharedPreferences -> File
     */
    public void writeSettingsToFile() {
        SharedPreferences settings2 = getActivity().getSharedPreferences("ZWAVE_PUSH_SETTING_INFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = settings2.edit();
        try {
            editor2.putString("ZWAVE_PUSH_SETTING_INFO", ObjectSerializer.serialize((Serializable) shareData.nodeID_map));
        } catch (IOException e) {
            Log.i("Qoo", e.getMessage());
        }
        editor2.commit();
    }

    // region Send command to zwave

    private void resetSetAnim() {
        AnimatorSet oldSet = setAnim;
        setAnim = new AnimatorSet();
        if (oldSet.getListeners() != null) {
            for (Animator.AnimatorListener listener : oldSet.getListeners()) {
                setAnim.addListener(listener);
            }
        }
        oldSet.removeAllListeners();
        oldSet.cancel();
    }

    /**
     * Pulsing progress animation on the given button.
     *
     * @param view the progress button to animate
     */
    private void setFadeOutAnim(final ImageView view) {

        view.setVisibility(View.VISIBLE);

        resetSetAnim();

        fadeInOutDevice = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 0.5f);
        fadeInOutDevice.setInterpolator(new LinearInterpolator());
        fadeInOutDevice.setRepeatCount(ValueAnimator.INFINITE);
        fadeInOutDevice.setRepeatMode(ValueAnimator.RESTART);

        scaleYDevice = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1.4f);
        scaleYDevice.setInterpolator(new LinearInterpolator());
        scaleYDevice.setRepeatCount(ValueAnimator.INFINITE);
        scaleYDevice.setRepeatMode(ValueAnimator.RESTART);

        scaleXDevice = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1.4f);
        scaleXDevice.setInterpolator(new LinearInterpolator());
        scaleXDevice.setDuration(900);
        scaleXDevice.setRepeatCount(ValueAnimator.INFINITE);
        scaleXDevice.setRepeatMode(ValueAnimator.RESTART);

        setAnim.setDuration(900);
        setAnim.play(fadeInOutDevice).with(scaleYDevice);

        if (scaleXDevice != null) {
            scaleXDevice.removeAllListeners();
        }

        setAnim.start();
        scaleXDevice.start();

        scaleXDevice.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

                Log.e("Dana", "scaleXDevice - onStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                Log.e("Dana", "scaleXDevice - onEnd");
                currentProgressBtn.setVisibility(View.GONE);
                scaleXDevice.removeAllListeners();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

                Log.e("Dana", "scaleXDevice - onCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                Log.v("Dana", "scaleXDevice - onRepeat");
                Log.v("Dana", "setAnim = " + setAnim.isRunning());
                Log.v("Dana", "is_wait_progress_btn = " + is_wait_progress_btn);
                if (!is_wait_progress_btn && !is_click_button) {
                    if (setAnim.isRunning()) {
                        Log.v("Dana", "into is_wait_progress_btn - onRepeat");
                        setAnim.cancel();
                    }
                }
            }
        });
    }

    private void setFadeInAnim(final ImageView view) {

        view.setVisibility(View.VISIBLE);

        resetSetAnim();

        fadeInOutDevice = ObjectAnimator.ofFloat(view, "alpha", 0.8f, 0.0f);
        fadeInOutDevice.setInterpolator(new LinearInterpolator());
        fadeInOutDevice.setRepeatCount(ValueAnimator.INFINITE);
        fadeInOutDevice.setRepeatMode(ValueAnimator.RESTART);

        scaleYDevice = ObjectAnimator.ofFloat(view, "scaleY", 1.4f, 0.5f);
        scaleYDevice.setInterpolator(new LinearInterpolator());
        scaleYDevice.setRepeatCount(ValueAnimator.INFINITE);
        scaleYDevice.setRepeatMode(ValueAnimator.RESTART);

        scaleXDevice = ObjectAnimator.ofFloat(view, "scaleX", 1.4f, 0.5f);
        scaleXDevice.setInterpolator(new LinearInterpolator());
        scaleXDevice.setDuration(900);
        scaleXDevice.setRepeatCount(ValueAnimator.INFINITE);
        scaleXDevice.setRepeatMode(ValueAnimator.RESTART);

        setAnim.setDuration(900);
        setAnim.play(fadeInOutDevice).with(scaleYDevice);

        if (scaleXDevice != null) {
            scaleXDevice.removeAllListeners();
        }

        setAnim.start();
        scaleXDevice.start();

        scaleXDevice.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

                Log.e("Dana", "scaleXDevice - onStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                Log.e("Dana", "scaleXDevice - onEnd");
                currentProgressBtn.setVisibility(View.GONE);
                scaleXDevice.removeAllListeners();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

                Log.e("Dana", "scaleXDevice - onCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                Log.e("Dana", "scaleXDevice - onRepeat");
                Log.e("Dana", "setAnim = " + setAnim.isRunning());
                Log.e("Dana", "is_wait_progress_btn = " + is_wait_progress_btn);
                if (!is_wait_progress_btn && !is_click_button) {
                    if (setAnim.isRunning()) {
                        Log.e("Dana", "into is_wait_progress_btn - onRepeat");
                        setAnim.cancel();
                    }
                }
            }
        });
    }

    /**
     * Builds the command and sends it. Without a stored admin password the password dialog is shown
     * and is_reSend_cmd is set, so the command is sent later.
     *
     * @param zType          command type (995 sets the thermostat)
     * @param node_id        target node id
     * @param node_class     command class id
     * @param temp_scale_int 0 for Celsius, otherwise Fahrenheit
     * @param temp_value     temperature in Celsius
     */
    public void send_zwave_cmd(int zType, int node_id, int node_class, int temp_scale_int, int temp_value) {

        final int SET_THERMOSTAT_CMD = 995;
        int[] THERMOSTAT_DATA = {0x00, 0xCA, 0x00, 0x08, 0xE2, 0x06, 0x43, 0x01, 0x01, 0x2A, 0x02, 0xA8};
        int temp_c = temp_value;
        String hex_str1;
        String hex_str2;
        int int_high_byte;
        int int_low_byte;

        hex_str1 = null;
        hex_str2 = null;

        setFadeOutAnim(currentProgressBtn);

        switch (zType) {

            case SET_THERMOSTAT_CMD: {

                set_node_data = THERMOSTAT_DATA;
                req_type = req_set_type;
                set_node_data[4] = node_id;
                set_node_data[6] = node_class;

                if (temp_scale_int == 0) {
                    set_node_data[9] = 0x22;
                    if (temp_c >= 26) {
                        hex_str1 = Integer.toHexString(temp_c * 10).substring(0, 1);
                        hex_str2 = Integer.toHexString(temp_c * 10).substring(1, 3);
                    } else {
                        hex_str1 = "0";
                        hex_str2 = Integer.toHexString(temp_c * 10).substring(0, 2);
                    }
                } else {
                    temp_c = (int) Math.round((1.8 * temp_value) + 32);
                    hex_str1 = Integer.toHexString(temp_c * 10).substring(0, 1);
                    hex_str2 = Integer.toHexString(temp_c * 10).substring(1, 3);
                }

                int_high_byte = Integer.parseInt(hex_str1, 16);
                int_low_byte = Integer.parseInt(hex_str2, 16);

                set_node_data[10] = int_high_byte;
                set_node_data[11] = int_low_byte;

                break;
            }

            default: {
                break;
            }
        }

        send_cmd_data = set_node_data;
        send_zwave_type = zType;

        if (Admin_data[0] == null || Admin_data[0].equals("")) {

            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            is_reSend_cmd = true;
            systime = (long) 0;
            onCreateDialog(Authentication_dialog).show();
        } else {

            if (!load_dialog.isShowing()) {
                load_dialog.show();
            }
            new zwave_binery_on_off().execute(cd.camId);
        }
    }

    // endregion


    public void send_zwave_cmd( int cmd, int node_id, int node_class, int R, int G, int B ){
    	// Fresh command templates on every call
    	int[] GET_ALL_NODES_INFO_DATA = {0x00,  0xCF,  0x00,  0x04,  0x00,  0x00,  0x00,  0x00};
    	int[] GET_NODE_INFO_DATA = {0x00,  0xD3,  0x00,  0x04,  0x00,  0x00,  0x00,  0x01};
    	int[] BASIC_SET_ON_DATA = {0x00,  0xCA,  0x00,  0x05,  0x06,  0x03,  0x26,  0x01,  0x63};
    	int[] BASIC_SET_OFF_DATA = {0x00,  0xCA,  0x00,  0x05,  0x06,  0x03,  0x26,  0x01,  0x00};
    	int[] BASIC_SET_COLOR_DATA = {0x00,  0xCA, 0x00,  0x0F,  0x0E,  0x0D,  0x33,  0x05,  0x0A,  0x02,  0x35,  0x03,  0x0F,  0x04,  0x35,  0x00,  0x00,  0x01,  0x00};
    	int[] SET_COLOR_AND_ON_DATA = {0x00,  0xCA, 0x00,  0x0F,  0x0E,  0x0D,  0x33,  0x05,  0x0A,  0x02,  0x35,  0x03,  0x0F,  0x04,  0x35,  0x00,  0x00,  0x01,  0x00,  0x00,  0xCA, 0x00,  0x05,  0x3B,  0x03,  0x26,  0x01,  0x63};
    	int[] SET_SPECIAL_SIREN_DATA = {0x00,  0xCA, 0x00,  0x0A,  0x06,  0x08,  0x71,  0x05,  0x00,  0x00,  0x00,  0x00,  0x01,  0x02};
    	switch(cmd){
    	case 2:
    		// No frame is built here, so send_cmd_data keeps whatever set_node_data held from
    		// the previous call. Any cmd value not listed below behaves the same way.
    		req_type = req_set_type;
    		break;
    	case 5:
			set_node_data = GET_ALL_NODES_INFO_DATA;
			req_type = req_get_type;
			break;
    	case 6:
			set_node_data = GET_NODE_INFO_DATA;
			set_node_data[7] = node_id;
			req_type = req_get_type;
			break;
    	case 4:
			setFadeOutAnim( currentProgressBtn );
			set_node_data = BASIC_SET_COLOR_DATA;
			req_type = req_set_type;
			set_node_data[4] = node_id;
			set_node_data[6] = node_class;
    		set_node_data[10] = R;
    		set_node_data[12] = G;
    		set_node_data[14] = B;
			break;
    		
    	case 11:
    		dialogShowing = true;
			set_node_data = BASIC_SET_ON_DATA;
			req_type = req_set_type;
			set_node_data[4] = node_id;
			set_node_data[6] = node_class;
			
			if( 98 == node_class || 102 == node_class){
				set_node_data[8] = 255;
	    		setFadeInAnim( currentProgressBtn );
			}else if( 37 == node_class){	
				set_node_data[8] = 255;
				setFadeOutAnim( currentProgressBtn );
				failed_original_data_value = currentZwaveAllInfoData.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status;
			}else if( 38 == node_class){
				set_node_data[8] = muti_switch_value;
				setFadeOutAnim( currentProgressBtn );
				failed_original_data_value = currentZwaveAllInfoData.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status;
				Log.i("ZwaveInfoList" , String.format("sibo 0x%x" , set_node_data[8] )); 				
			}
			break;
    	case 12:
    		if( 98 == node_class || 102 == node_class){
	    		setFadeOutAnim( currentProgressBtn );
    		}else{
	    		setFadeInAnim( currentProgressBtn );
    		}
    		dialogShowing = true;
			set_node_data = BASIC_SET_OFF_DATA;
			req_type = req_set_type;
			set_node_data[4] = node_id;
			set_node_data[6] = node_class;
			failed_original_data_value = currentZwaveAllInfoData.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status;
			break;
    	case 13:
			setFadeOutAnim( currentProgressBtn );
			set_node_data = SET_COLOR_AND_ON_DATA;
			req_type = req_set_type;
			set_node_data[4] = node_id;
			set_node_data[6] = node_class;
    		set_node_data[10] = R;
    		set_node_data[12] = G;
    		set_node_data[14] = B;
    		set_node_data[23] = node_id;
    		set_node_data[25] = 38;
			break;
    	case 14:
			setFadeOutAnim( currentProgressBtn );
			set_node_data = SET_SPECIAL_SIREN_DATA;
			req_type = req_set_type;
			set_node_data[4] = node_id;
			
			switch( R ){	
				case 0:{// off
					set_node_data[12] = 0;
					set_node_data[13] = 0;
					break;
				}
				case 1:{// on
					set_node_data[12] = 1;
					set_node_data[13] = 1;
					break;
				}
				case 2:{// StandardSiren
					set_node_data[12] = 6;
					set_node_data[13] = 22;
					break;
				}
				case 3:{// FireSiren
					set_node_data[12] = 7;
					set_node_data[13] = 1;
					break;
				}
				case 4:{// Time2
					set_node_data[12] = 10;
					set_node_data[13] = 1;
					break;
				}
				case 5:{// Time3
					set_node_data[12] = 10;
					set_node_data[13] = 2;
					break;
				}
				case 6:{// Time4
					set_node_data[12] = 10;
					set_node_data[13] = 3;
					break;
				}
			}

			break;
    	}
    	send_cmd_data = set_node_data;
    	send_zwave_type = cmd;
        
        if( Admin_data[0] == null ||  Admin_data[0].equals("") ){
        	InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        	imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        	
    		is_reSend_cmd = true;
    		systime = 0L;
    		onCreateDialog(Authentication_dialog).show();
    		return;
        }
        
        if ( !load_dialog.isShowing() ){
        	load_dialog.show();
        }
        new zwave_binery_on_off().execute( cd.camId );
    }
    
    public TextView show_sensor_string( int sensor_type , TextView listInactive){
    	listInactive.setText("");
    	switch( sensor_type ){
		case 0:{
			listInactive.setText(getResources().getString(R.string.zwave_device_curtain));
			break;
		}
		case 1:{
			listInactive.setText(getResources().getString(R.string.zwave_device_switch));
			break;
		}
		case 2:{
			listInactive.setText(getResources().getString(R.string.zwave_device_color_bulb));
			break;
		}
		case 3:{
			listInactive.setText(getResources().getString(R.string.zwave_device_siren));
			break;
		}
		case 4:{
			listInactive.setText(getResources().getString(R.string.zwave_device_color_bulb));
			break;
		}
		case 5:{
			listInactive.setText(getResources().getString(R.string.zwave_device_door_lock));
			break;
		}
		case 6:{
			listInactive.setText(getResources().getString(R.string.zwave_device_switch));
			break;
		}
		case 7:{
			listInactive.setText(getResources().getString(R.string.dimmer_control));
			break;
		}
		
		case 100:{// SMOKE
			listInactive.setText(getResources().getString(R.string.zwave_device_smoke));
			break;
		}
		case 101:{// MOTION
			listInactive.setText(getResources().getString(R.string.zwave_device_motion));
			break;
		}
		case 102:{// DOOR_WINDOW
			listInactive.setText(getResources().getString(R.string.zwave_device_door_window));
			break;
		}
		case 103:{// LUMINANCE
			listInactive.setText(getResources().getString(R.string.zwave_device_luminance));
			break;
		}
		case 104:{// TEMPERATURE
			listInactive.setText(getResources().getString(R.string.zwave_device_temperature));
			break;
		}
		case 105:{// HUMIDITY
			listInactive.setText(getResources().getString(R.string.zwave_device_humidity));
			break;
		}
		case 106:{// CO
			listInactive.setText(getResources().getString(R.string.zwave_device_co));
			break;
		}
		case 107:{// CO2
			listInactive.setText(getResources().getString(R.string.zwave_device_co2));
			break;
		}
		case 108:{// HEAT
			listInactive.setText(getResources().getString(R.string.zwave_device_heat));
			break;
		}
		case 109:{// WATER
			listInactive.setText(getResources().getString(R.string.zwave_device_water));
			break;
		}
		case 110:{// FREEZE
			listInactive.setText(getResources().getString(R.string.zwave_device_freeze));
			break;
		}
		case 111:{// TAMPER
			listInactive.setText(getResources().getString(R.string.zwave_device_tamper));
			break;
		}
		case 112:{// AUX
			listInactive.setText(getResources().getString(R.string.zwave_device_aux));
			break;
		}
		case 113:{// TILT
			listInactive.setText(getResources().getString(R.string.zwave_device_tilt));
			break;
		}
		case 114:{// GLASS_BREAK
			listInactive.setText(getResources().getString(R.string.zwave_device_glass_break));
			break;
		}
		case 115:{// BATTERY
			listInactive.setText(getResources().getString(R.string.zwave_device_battery));
			break;
		}
		case 116:{
			listInactive.setText(getResources().getString(R.string.zwave_device_power_meter));
			break;
		}
		case 117:{
			listInactive.setText(getResources().getString(R.string.zwave_device_intrusion));
			break;
		}
		case 118:{// DOOR_WINDOW2
			listInactive.setText(getResources().getString(R.string.zwave_device_door_window));
			break;
		}
		case 119:{// PANIC 
			listInactive.setText(getResources().getString(R.string.zwave_device_panic));
			break;
		}
		case 120:{// AC 
			listInactive.setText(getResources().getString(R.string.zwave_device_thermostat));
			break;
		}
		case 121:{
			listInactive.setText(getResources().getString(R.string.zwave_device_remote_control));
			break;
		}
		case 122:{// LockRemoteControl
			listInactive.setText(getResources().getString(R.string.zwave_device_remote_control));
			break;
		}
		case 123:{// BarrierRemoteControl
			listInactive.setText(getResources().getString(R.string.zwave_device_barrier));
			break;
		}
		case 124:{// WallControl
			listInactive.setText(getResources().getString(R.string.zwave_specific_wall_controller));
			break;
		}
		case 125:{
			listInactive.setText(getResources().getString(R.string.zwave_device_air_condition));
			break;
		}
		case 126:{// WaterMeter
			listInactive.setText(getResources().getString(R.string.zwave_device_water));
			break;
		}
		
		}
    	
    	return listInactive;
    }
    
    public boolean reSendCmd( boolean sendCmd ){
    	
		boolean isSendCmd = false;
		try{
			if (   (resend_cmd_data != null) && (resend_cmd_times != resend_cmd_Max_times)  ){
		        if( null != resend_cmd_data && ( 98 == resend_cmd_data.cmd_class )
		        		&& ( zd.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status == resend_cmd_data.cmd_on_off_status ) ){// Open
		        	isSendCmd = true;
		        }else if( 1 == resend_cmd_data.support_curtain ){
		        	if ( 99 <= resend_cmd_data.cmd_on_off_status ){// curtain Open
		        		if ( 99 > zd.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status ){
		        			isSendCmd = true;
		        		}
		        	}else{// curtain Close
			        	if( ( zd.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status != resend_cmd_data.cmd_on_off_status ) ) {
			        		isSendCmd = true;
			        	}
		        	}
		        }
	        
	        	if( isSendCmd && sendCmd ){
			        resend_cmd_times++;
					resend_cmd_handler = new Handler();
					resend_cmd_handler.postDelayed(new Runnable () {
						public void run () {
							Log.i("Qoo" , "Resend Cmd" );
							new zwave_binery_on_off().execute( cd.camId );
						}
					}, 2000 );
		        }
			}
		}catch(NullPointerException e){
			Log.i( "Qoo" , e.toString());
		}
		return isSendCmd;
    }
    

    void parseGenericType( int gen_type , int spe_type ){
    	support_satellite_receiver = -1;
    	support_door_bell = -1;
    	support_display_device = -1;
    	support_door_lock = -1;
    	support_remote_control = -1;
    	support_meter = -1;
    	support_power_meter = -1;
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
    	
    	
    	switch( gen_type ){
    	case 0x01:{// remote controller
    		switch( spe_type ){
    			case 0x01:
    			case 0x02:
    			case 0x03:    		
    			case 0x04:    		
    			case 0x06:{
    				support_remote_control = 1;
    				break;
    			}	
    			default:{
    				support_remote_control = 1;
    				break;
    			}	
    		}
    		break;
    	}
    	case 0x02:{// static controller
    		switch( spe_type ){
				case 0x01:{	// Central Controller
					support_central_controller = 1;
	                break;
	            }
				case 0x02:{	// Scene Controller
					support_scene_controller = 1;
	                break;
	            }
				case 0x03:{	// Installer Tool
					support_installer_tool = 1;
	                break;
	            }
				case 0x04:{	// Set Top Box
					support_set_top_box = 1;
	                break;
	            }
				case 0x05:{	// Sub System Controller
					support_sub_system_controller = 1;
	                break;
	            }
				case 0x06:{	// TV
					support_tv_device = 1;
	                break;
				}
				case 0x07:{	// Gateway
					support_gateway_device = 1;
	                break;
				}
				default:{	// Central Controller
					support_central_controller = 1;
	                break;
				}
    		}
    		break;
    	}
    	case 0x03:{// AV control point
    		switch( spe_type ){
				case 0x04:{	// Satellite Receiver
					support_satellite_receiver = 1;
					break;
				}
				case 0x11:{	// Satellite Receiver Assistant
					support_satellite_receiver = 1;
					break;
				}
				case 0x12:{	// Door bell
					support_door_bell = 1;
	                break;
				}
				default:{	// Satellite Receiver
					support_satellite_receiver = 1;
					break;
				}
    		}
    		break;
    	}
    	case 0x04:{// display
    		switch( spe_type ){
				case 0x01:{	// Display Device
					support_display_device = 1;
	                break;
	            }
				default:{	// Display Device
					support_display_device = 1;
					break;
				}
    		}
    		break;
    	}
    	case 0x05:{// Security Extender
    		support_secure_extender = 1;
    		break;
    	}
    	case 0x06:{// appliance
    		switch( spe_type ){
    			case 0x01:{
    				support_general_appliance = 1;
    				break;
				}
    			case 0x02:{
    				support_kitchen_applance = 1;
    				break;
				}
    			case 0x03:{
    				support_laundry_applance = 1;
    				break;
				}
    		}
    		break;
    	}
    	case 0x07:{// NOTIFICATION SENSOR
    		support_notification_type = 1;
    		support_sensor_type = 1;
    		break;
    	}
    	case 0x08:{// THERMOSTAT
    		switch( spe_type ){
    			case 0x01:
    			case 0x02:
    			case 0x03:
    			case 0x04:
    			case 0x05:
    			case 0x06:{
    				support_thermostat = 1;
    				break;
    			}
    			default:{
    				support_thermostat = 1;
    				break;
				}
    		}
    		break;
    	}
    	case 0x09:{// WINDOW_COVERING
    		support_window_covering = 1;
    		break;
    	}
    	case 0x0f:{// REPEATER_SLAVE
    		switch( spe_type ){
    			case 0x01:{
    				support_repeater_slave = 1;
    				break;
				}
    			default:{
    				support_repeater_slave = 1;
    				break;
				}
    		}
    		break;
    	}
    	case 0x10:{// BINARY_SWITCH
    		support_switch_type = 1;
    		switch( spe_type ){
				case 0x01:{// POWER_SWITCH_ON_OFF
					support_power_switch_on_off = 1;
					break;
				}
				case 0x02:{// COLOR_TUNABLE_BINARY
					support_color_tunable_binary = 1;
					break;
				}
				case 0x03:{// BINARY_SCENE_SWITCH
					support_binary_scene_switch = 1;
					break;
				}
				case 0x04:{// POWER_STRIP_DEVICE
					support_power_strip_device = 1;
					break;
				}
				case 0x05:{// SIREN_DEVICE
					support_siren_device = 1;
					break;
				}
				case 0x06:{// OPEN_CLOSE
					support_open_close = 1;
					break;
				}
				default:{// POWER_SWITCH_ON_OFF
					support_power_switch_on_off = 1;
					break;
				}
    		}
    		break;
    	}
    	
    	
    	case 0x11:{// Multilevel SWITCH
    		support_switch_type = 1;
    		switch( spe_type ){
				case 0x01:{// Light Dimmer
					support_light_dimmer = 1;
					break;
				}
				case 0x02:{// COLOR_TUNABLE_MULTILEVEL
					support_color_tunable_multilevel = 1;
					break;
				}
				case 0x03:{// MOTOR_CONTROL
					support_motor_control = 1;
					break;
				}
				case 0x05:{// MOTOR_CONTROL
					support_motor_control = 1;
					break;
				}
				case 0x06:{// MOTOR_CONTROL
					support_motor_control = 1;
					break;
				}
				case 0x07:{// MOTOR_CONTROL
					support_motor_control = 1;
					break;
				}
				case 0x04:{// MULTILEVEL_SCENE_SWITCH
					support_multilevel_scene_switch = 1;
					break;
				}
				case 0x08:{// FAN_SWITCH
					support_fan_switch = 1;
					break;
				}
				default:{// MOTOR_CONTROL
					support_motor_control = 1;
					break;
				}
    		}
    		break;
    	}
    	
    	
    	case 0x12:{// REMOTE_SWITCH
    		support_switch_type = 1;
    		switch( spe_type ){
				case 0x01:{// REMOTE_SWITCH_BINARY
					support_remote_switch = 1;
					break;
				}
				case 0x02:{// REMOTE_SWITCH_MULTILEVEL
					support_remote_switch = 1;
					break;
				}
				case 0x03:{// REMOTE_SWITCH_TOGGLE_BINARY
					support_remote_switch = 1;
					break;
				}
				case 0x04:{// REMOTE_SWITCH_TOGGLE_MULTILEVEL
					support_remote_switch = 1;
					break;
				}
				default:{// REMOTE_SWITCH_BINARY
					support_remote_switch = 1;
					break;
				}
    		}
    		break;
    	}
    	
    	case 0x13:{// TOGGLE_SWITCH
    		support_switch_type = 1;
    		switch( spe_type ){
				case 0x01:{// TOGGLE_SWITCH_BINARY
					support_toggle_switch = 1;
					break;
				}
				case 0x02:{// TOGGLE_SWITCH_MULTILEVEL
					support_toggle_switch = 1;
					break;
				}
				default:{// TOGGLE_SWITCH_BINARY
					support_toggle_switch = 1;
					break;
				}
    		}
    		break;
    	}
    	
    	case 0x15:{// ZIP_NODE 
    		support_zip = 1;
    		break;
    	}
    	case 0x16:{// RESIDENTIAL_HRV 
    		support_residential_HRV = 1;
    		break;
    	}
    	case 0x17:{// Security_Panel
    		support_security_panel = 1;
    		break;
    	}
    	case 0x18:{// Wall Controller
    		support_wall_controller = 1;
    		break;
    	}
    	
    	
    	case 0x20:{// BASIC_SENSOR
    		support_sensor_type = 1;
    		switch( spe_type ){
				case 0x01:{// ROUTING_SENSOR_BINARY
					routing_sensor_binary = 1;break;
				}
				case 0x20:{// SENSOR_BINARY
					sensor_binary = 1;break;
				}
				default:{// SENSOR_BINARY
					sensor_binary = 1;break;
				}
    		}
    		break;
    	}
    	
    	case 0x21:{// Multilevel Sensor
    		support_sensor_type = 1;
    		support_sensor = 1;
    		break;
    	}
    	
    	
    	case 0x30:{// Pulse Meter
    		support_meter_pulse = 1;
    		break;
    	}
    	
    	case 0x31:{// METER
    		switch( spe_type ){
    			case 0x01:
    			case 0x02:
    			case 0x03:{
    				support_meter = 1;
    				break;
    			}
    			default:{
    				support_meter = 1;
    				break;
    			}
    		}
    		break;
    	}
    	
    	case 0x40:{// Door Lock
    		switch( spe_type ){
				case 0x01:
				case 0x02:
				case 0x03:
				case 0x04:
				case 0x05:
				case 0x06:
				case 0x07:
				case 0x08:
				case 0x09:	
				case 0x0A:{// door lock
					support_door_lock = 1;
	                break;
	            }
				default:{// door lock
					support_door_lock = 1;
	                break;
				}	
    		}
    		break;
    	}    	
    	
    	case 0x50:{//ENERGY_PRODUCTION
    		support_energy_production = 1;
    		break;
    	}
    	
    	case 0xA1:{//  SENSOR_ALARM
    		support_sensor_type = 1;
    		switch( spe_type ){
				case 0x01:{
					support_sensor = 1;break;
				}
				case 0x02:{
					support_sensor = 1;break;
				}
				case 0x03:{
					support_sensor = 1;break;
				}
				case 0x04:{
					support_sensor = 1;break;
				}
				case 0x05:{
					support_sensor = 1;break;
				}
				case 0x06:{
					support_smoke_sensor = 1;break;
				}
				case 0x07:{
					support_smoke_sensor = 1;break;
				}
				case 0x08:{
					support_smoke_sensor = 1;break;
				}
				case 0x09:{
					support_smoke_sensor = 1;break;
				}
				case 0x0a:{
					support_smoke_sensor = 1;break;
				}
				case 0x0b:{
					support_sensor = 1;break;
				}
				default:{
					support_sensor = 1;break;
				}
    		}
    		break;
    	}
    	
    	case 0xff:{//  GENERIC_TYPE_NON_INTEROPERABLE
    		support_non_interoperable = 1;
    		break;
    	}
    	}
    	
    }
	
	// rounds a curtain level to the nearest multiple of 10
	public int adjustSeekbarScaleForCurtains(int progress) {
		if(progress==0) return 0;
		return (10*(int)((float)progress/10f+0.5));
	}
	
	public void notifyAdapterOnDataChange(){

		listAdapter.count = zData_get.ZwaveAllInfoDataArray.size();
		listAdapter.notifyDataSetChanged();

	}


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Log.i("ZwaveDebug", "setUserVisibleHint: isVisibleToUser = " + isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
	}

	public void send_air_cmd(int taget,int node_id,int setvale){
		int [] SET_THERMOSTAT_DATA={0,0xCA,0,0x07,0x65,0x05,0x43,0x01,0x01,0x01,0x15};
		int [] SET_AIR_STATUS_DATA={0,0xCA,0,0x05,0x65,0x03,0x40,0x01,0x01};
		int [] SET_FAN_POWER_DATA={0,0xCA,0,0x05,0x65,0x03,0x44,0x01,0x02};
		
		switch(taget){
		case 111:
			set_node_data1 = SET_THERMOSTAT_DATA;
			req_type = req_set_type;
			set_node_data1[4] = node_id;
			set_node_data1[10] = setvale;
			Log.e("zwave_air"," 111 setValue= "+setvale);
			break;
		case 222:
			set_node_data3 = SET_AIR_STATUS_DATA;
			req_type = req_set_type;
			set_node_data3[4] = node_id;
			set_node_data3[8] = setvale;
			Log.e("zwave_air"," 222 setValue= "+setvale);
			break;
		case 333:
			set_node_data2 = SET_FAN_POWER_DATA;
			req_type = req_set_type;
			set_node_data2[4] = node_id;
			set_node_data2[8] = setvale;
			Log.e("zwave_air"," 333 setValue= "+setvale);
			break;
			
		case 999:
			// joins the three prepared commands into one and sends it
			int size = set_node_data1.length + set_node_data2.length + set_node_data3.length;
			send_cmd_data = new int[size];
			req_type = req_set_type;
			for(int i=0;i<size;i++){
				
				if(i<set_node_data1.length){
					send_cmd_data[i] = set_node_data1[i];
				}else if(i<set_node_data1.length+set_node_data2.length){
					send_cmd_data[i] = set_node_data2[i-set_node_data1.length];
				}else{
					send_cmd_data[i] = set_node_data3[i- (set_node_data1.length+set_node_data2.length)];
				}
			}
			send_zwave_type = taget;

			if(Admin_data[0] == null || Admin_data[0].equals("")){
				
				InputMethodManager imm =(InputMethodManager)
						getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
				
				is_reSend_cmd = true;
				systime = (long) 0;
				onCreateDialog(Authentication_dialog).show();
			}else{
				if(!load_dialog.isShowing())
					load_dialog.show();
				new zwave_binery_on_off().execute(cd.camId);
			}

			break;	
			
		}
	}

	public class Button_parse35s extends Thread{
		@Override
		public void run() {				
			thread_done = false;
			
			while(!thread_done)
			{
				
				try {
					sleep(0);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				
				if(systime !=null){
					// gives up after 35 seconds
					if(systime !=null && (35*1000L < (System.currentTimeMillis() - systime))){
						try{
							handler_button.sendEmptyMessage(1);
							thread_done = true;
							systime = null;
							resend_cmd_data = null;
							resend_cmd_times = resend_cmd_Max_times =resend_cmd_data_position = 0;
					
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
				if(do_parse==true){
					Log.i("ZwaveInfoList","Parse success Thread to Handler");
					if(button_parse_done)
					{
						try{
							resend_cmd_data = null;
							resend_cmd_times = resend_cmd_Max_times =resend_cmd_data_position = 0;
							handler_button.sendEmptyMessage(0);
							thread_done = true;
							
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
			}

		}

	}
	
	public class Button_parse extends Thread{
		@Override
		public void run() {				
			thread_done = false;
			systime = System.currentTimeMillis();
			while(!thread_done)
			{
				
				try {
					sleep(0);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				
				try
				{
					// gives up after 20 seconds
					if(systime !=null && (20*1000L < (System.currentTimeMillis() - systime))){
						handler_button.sendEmptyMessage(1);
						thread_done = true;
						systime = null;
						resend_cmd_data = null;
						resend_cmd_times = resend_cmd_Max_times =resend_cmd_data_position = 0;				
					}
				}
				catch(Exception e){
					e.printStackTrace();
				}
				
				if(do_parse==true){
					Log.i("ZwaveInfoList","Parse success Thread to Handler");
					if(button_parse_done)
					{
						try{
							if(reSendCmd(false) == true)
							{
								do_parse = false;
							}
							else{
								resend_cmd_data = null;
								resend_cmd_times = resend_cmd_Max_times =resend_cmd_data_position = 0;
								handler_button.sendEmptyMessage(0);
								thread_done = true;
							}
							
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
			}

		}

	}
	
	public class SwitchButtonClickListener implements View.OnClickListener{
		ZwaveAllInfoData.CmdStatus cmd_data;
		Button btn;
		ZwaveAllInfoData z_Data;
		ImageView progress_btn;
		int cmd_data_position;
		
		
		public SwitchButtonClickListener()
		{
			
		}
		
		public SwitchButtonClickListener( ZwaveAllInfoData.CmdStatus cmd, Button btn1,ZwaveAllInfoData z_data, ImageView progress_btn1,int position)
		{
			cmd_data = cmd;
			btn = btn1;
			z_Data = z_data;
			progress_btn = progress_btn1;
			cmd_data_position = position;
		}

		@Override
		public void onClick(View v) {

			if (is_wait_progress_btn) {
				Log.e("zwave_click","click is_wait_progress_btn = "+is_wait_progress_btn);
			}else{
				is_click_button = true;

				currentZwaveAllInfoData = z_Data;
				currentProgressBtn = progress_btn;
				currentListView = btn;

				currentCmdDataPositon = resend_cmd_data_position = cmd_data_position;

				if( 1 == cmd_data.support_curtain){
					resend_cmd_data = cmd_data;
				}else{
					resend_cmd_data = null;
				}

				if(1 == cmd_data.support_garage){
					if(cmd_data.cmd_on_off_status > 0)
					{
						send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class,0, 0, 0);
					}
					else{

						send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class,0, 0, 0);
					}
				}
				if(1 == cmd_data.support_thermostat){
					muti_switch_porgressBtnButton = progress_btn;

					AirControllPanel multiControlDialog = new AirControllPanel(getActivity(), R.style.CustomProgressDialog);
					multiControlDialog.setData(z_Data);

					multiControlDialog.setHandler(airHandler);
					multiControlDialog.show();
				}else if(1 == cmd_data.support_setpoint_thermostat){
					muti_switch_porgressBtnButton = progress_btn;
					cmd_data_for_muti_switch = cmd_data;

					if(cmd_data.scale_str.equals("°C")){
						thermostat_scale = 0;
					}else{
						thermostat_scale = 1;
					}

					onCreateDialog(THERMOSTAT_TEMPERATURE_DIALOG).show();

				}else if(1 == cmd_data.support_buzzer && 1 == cmd_data.support_alarm && 1 == cmd_data.support_multilevel_switch && 1 == cmd_data.support_access_control){


					cmd_data_for_muti_switch = cmd_data;

					if(cmd_data.cmd_on_off_status > 0)
					{
						is_click_button = true;

						send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class,0, 0, 0);

						Button_parse a = new Button_parse();
						a.start();


					}else{
						muti_switch_porgressBtnButton = progress_btn;
						muti_switch_value = 99;
						is_click_button = true;

						send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class,0, 0, 0);

						Button_parse a = new Button_parse();
						a.start();


					}
				}else {

					if(1 == cmd_data.support_buzzer && 1 == cmd_data.support_alarm && 1 == cmd_data.support_multilevel_switch){
						cmd_data_for_muti_switch = cmd_data;

						if(cmd_data.cmd_on_off_status > 0)
						{
							is_click_button = true;
							send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class,0, 0, 0);

							Button_parse a = new Button_parse();
							a.start();
						}
						else{
							muti_switch_porgressBtnButton = progress_btn;
							onCreateDialog(THERMOSTAT_TEMPERATURE_DIALOG).show();
							return;
						}
					}

					if(1 == cmd_data.support_buzzer && 1 == cmd_data.support_alarm && 2 == cmd_data.support_access_control){

						cmd_data_for_muti_switch = cmd_data;

						if(cmd_data.cmd_on_off_status > 0)
						{
							is_click_button = true;
							send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class,0, 0, 0);

							Button_parse a = new Button_parse();
							a.start();
						}
						else{
							muti_switch_porgressBtnButton = progress_btn;
							onCreateDialog(THERMOSTAT_TEMPERATURE_DIALOG).show();
							return;
						}
					}

					if(1 == cmd_data.support_colorful)
					{

						muti_switch_porgressBtnButton = progress_btn;
						cmd_data_for_muti_switch = cmd_data;

						if(select_switch_change !=null){
							if(colorPicker_power_on == true){
								select_switch_change.setChecked(true);
							}
							else{
								select_switch_change.setChecked(false);
							}
						}

						onCreateDialog(COLOR_ON_OFF_DIALOG).show();
					}
					if( 1 == cmd_data.support_curtain || (1 == cmd_data.support_switch && 1 == cmd_data.support_multilevel_switch)){
						muti_switch_porgressBtnButton = progress_btn;
						cmd_data_for_muti_switch = cmd_data;

						muti_switch_value = cmd_data_for_muti_switch.cmd_on_off_status;
						if(switch_seek_bar !=null) switch_seek_bar.setProgress(muti_switch_value);

						onCreateDialog(SWITCH_MUTILEVEL_DIALOG).show();
					}else if(1 == cmd_data.support_alarm && 1 == cmd_data.isControllble && 1 != cmd_data.support_multilevel_switch && 2 != cmd_data.support_access_control){
						if(cmd_data.cmd_on_off_status > 0)
						{
							send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class,0, 0, 0);

						}
						else{

							send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class,0, 0, 0);
						}

						Button_parse a = new Button_parse();
						a.start();
					}
					else if((1 == cmd_data.support_switch && z_Data.alarm_switch) )
					{


						if(cmd_data.cmd_on_off_status > 0)
						{
							send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class,0, 0, 0);

						}
						else{

							send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class,0, 0, 0);
						}

						Button_parse a = new Button_parse();
						a.start();

					}
					else if((1 == cmd_data.support_switch && 1 != cmd_data.support_multichannal_switch) )
					{
						if(cmd_data.cmd_on_off_status > 0)
						{
							send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class,0, 0, 0);

						}
						else{

							send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class,0, 0, 0);
						}

						Button_parse a = new Button_parse();
						a.start();

					}else if( 1 == cmd_data.support_door_lock && 1 == cmd_data.isControllble)
					{
						if(cmd_data.cmd_on_off_status > 0)
						{
							Log.i("zwave_lock","Set Door unLock");
							send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class,0, 0, 0);
						}
						else{
							Log.i("zwave_lock","Set Door Lock");
							send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class,0, 0, 0);
						}
						Button_parse a = new Button_parse();
						a.start();

					}

					// no wait indicator for these command classes and for color devices
					if(38 == cmd_data.cmd_class
							|| 96 == cmd_data.cmd_class
							|| 1 == cmd_data.support_colorful)
					{


					}else{
						progress_btn.setVisibility(android.view.View.VISIBLE);
						is_wait_progress_btn = true;
					}



					if( 1 == cmd_data.support_curtain){
						resend_cmd_Max_times = 10;
					}else{
						resend_cmd_Max_times = 5;
					}

					if(cmd_data.support_multichannal_switch > 0 && cmd_data.support_switch > 0){
						muti_switch_porgressBtnButton = progress_btn;
						cmd_data_for_muti_switch = cmd_data;
						set_cmd_node_id = currentZwaveAllInfoData.node_id;
						// opens the multi-channel dialog
						is_click_button = false;
						muti_switch_porgressBtnButton.setVisibility(android.view.View.GONE);
						Log.e("zwave_click", "isMulti:" + z_Data.isMulti);
						MultiChannelPanel multiControlDialog = new MultiChannelPanel(getActivity(), R.style.CustomProgressDialog);
						multiControlDialog.setCancelable(false);   //disabled on back
						if(currentZwaveAllInfoData.isMulti >= currentZwaveAllInfoData.isMultiLevel)
						{
							multiControlDialog.setonoff(currentZwaveAllInfoData.multi_status,
									currentZwaveAllInfoData.isMulti, false,currentZwaveAllInfoData.multi_channel_name);
						}
						else{
							multiControlDialog.setLevel(currentZwaveAllInfoData.multi_level_status,
									currentZwaveAllInfoData.isMultiLevel, false,currentZwaveAllInfoData.multi_channel_name);
						}

						multiControlDialog.setHandler(msgHandler);
						multiControlDialog.show();
					}
				}
			}
		}
	
	}
	

	
	private class GetOtherSettingsSupportinfoTask extends AsyncTask<String, Void, byte[]> {
		boolean cancelled = false;
		@Override
		protected void onPreExecute() { 
			try{
				if (custom_dialog != null){
					custom_dialog.setMessage(ZwaveInfoList.this.getString(R.string.get_settings));
					if (custom_dialog != null && !custom_dialog.isShowing()){
						custom_dialog.show();
					}
				}
			}catch(WindowManager.BadTokenException e){
				Log.i("ZwaveInfoList",e.toString());
			} catch(NullPointerException e){
				Log.i("ZwaveInfoList",e.toString());
			} catch(IllegalArgumentException e){
				Log.i("ZwaveInfoList",e.toString());
			} 

		}
		@Override
		protected byte[] doInBackground(String... params) {				

			String camid = params[0];
			DatagramSocket sock = null;
			DatagramPacket p;
			DatagramPacket rxPkt;
			byte buf[] = null;
			
			try {
				sock = new DatagramSocket();
				sock.setSoTimeout(10000); // 10 sec
				
				ByteArrayList.list = new ArrayList<Byte>();
				ByteArrayList.list.add(Byte.valueOf((byte)0xab));
				ByteArrayList.list.add(Byte.valueOf((byte)0xcd));
				
				ByteArrayList.list.add(Byte.valueOf((byte)0x00));	//Payload length high byte
				ByteArrayList.list.add(Byte.valueOf((byte)0x00));	//Payload length low byte
							
				ByteArrayList.list.add(Byte.valueOf((byte)1));	//msg version
				ByteArrayList.list.add(Byte.valueOf((byte)0x58));	//msg type
				ByteArrayList.list.add(Byte.valueOf((byte)1));
				ByteArrayList.list.add(Byte.valueOf((byte)1));
				ByteArrayList.list.add(Byte.valueOf((byte)1));
				
				ByteArrayList.add(2, camid);
				
				ByteArrayList.add(14, Admin_data[0]);
				ByteArrayList.add(15, Admin_data[1]);
				
				//end
				ByteArrayList.list.add(Byte.valueOf((byte)0xfe));
				
				//Update Payload length  
				int v = ByteArrayList.list.size();
				ByteArrayList.list.set(3, (byte)(v-4));
				
				byte send_buf[] = ByteArrayList.getByteArray();
				
				int port = 6037;
				
				try {
					InetAddress serverAddress = InetAddress.getByName("127.0.0.1");
					p = new DatagramPacket(send_buf, v,
						serverAddress, port);
					
					try {
						sock.send(p);
						
						buf = new byte[1514];
						rxPkt = new DatagramPacket(buf, buf.length);
						sock.receive(rxPkt);
						sock.close();
						sock = null;
						return buf;
					} catch (InterruptedIOException e) {
						Log.i("ZwaveInfoList","sock.receive timeout!!!");
					} catch (IOException e) {
						Log.e("ZwaveInfoList","IOException, ie = " + e.toString());
					}
				} catch (UnknownHostException e) {
					Log.e("ZwaveInfoList","UnknownHostException, uhe = " + e.toString());
				}
			
			
			}catch(SocketException e) {
				Log.e("ZwaveInfoList","SocketException = " + e.toString());
			} finally {
				if (sock != null) {
					sock.close();
					sock = null;
				}
			}
			
			
			return null;
		}

		@Override
	   	protected void onPostExecute(byte[] resultDate){
			if (!cancelled){
				if (resultDate != null){
					int r = parseReply(resultDate);
					
					int errId;
					
					if (r== 0){
						cd.save_account = Admin_data[0];
						cd.save_password = Admin_data[1];
						if (is_reSend_cmd) {
							is_reSend_cmd = false;
							if (!load_dialog.isShowing())
								load_dialog.show();
							new zwave_binery_on_off().execute(cd.camId);
						} else {
							ZwaveInfoList.this.send_zwave_cmd(5);
						}
						
					}else{
						switch(r){
						case 5:
							errId = R.string.get_zwave_info_failed;
							break;
						case 4:
							errId = R.string.settings_updated_failed;
							break;
						case 26:
							errId = R.string.usernameerror;
							break;
						default:
							errId = R.string.getsettings_get_Other_settings_failed;
						}
					
						Log.e("ZwaveInfoList","Faield reason = "+ r +". errId = "+errId);
					
					      		if (r == 26){
					      		MsgDialog md = new MsgDialog(ZwaveInfoList.view.getContext(),R.string.error, errId, false,R.string.ok, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) { 
										onCreateDialog(Authentication_dialog).show();
									} 
					      		});	
								
									md.Show();
								
					      		}	
					      		else{
					      			MsgDialog md = new MsgDialog(ZwaveInfoList.view.getContext(),R.string.error, errId, false,R.string.ok, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) { 
											ZwaveInfoList.this.getActivity().finish();
										} 
						      		});	
										
									md.Show();
	  							}
						
					
					}
					
				}else{
					try {
						if (custom_dialog != null && custom_dialog.isShowing()){ 
							custom_dialog.dismiss();
						}
					}catch(WindowManager.BadTokenException e){
						Log.i("ZwaveInfoList",e.toString());
					} catch(NullPointerException e){
						Log.i("ZwaveInfoList",e.toString());
					} catch(IllegalArgumentException e){
						Log.i("ZwaveInfoList",e.toString());
					}
				} 
			}
		}

		int parseReply(byte[] recvBuf) {
			
			int r=0;
	        
			if ((recvBuf[0] != (byte)(0xab)) || (recvBuf[1] != (byte)(0xcd))) {			
				Log.e("ZwaveInfoList", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", recvBuf[0], recvBuf[1]));
				return -1;
			}
			
			int msgVer = recvBuf[4];
			if(msgVer != 1){
				Log.e("ZwaveInfoList", String.format("message format version %d incorrect", msgVer));
				return -2;
				
			}
			
			byte msgType = recvBuf[5];
			if(Utility.toUnsigned(msgType)  != 89){
				Log.e("ZwaveInfoList", String.format("message type %d isn't GSS_MSG_GET_ALL_SUPPORTED_TYPES_REP(%d)", msgType, 89));
				return -3;
			}
			
			byte responseCode = 1;
			byte responseFailedReason = 1;
			int modelID=0;
			int len = Utility.toUnsigned(recvBuf[2])<<8;
			len = len + Utility.toUnsigned(recvBuf[3]);
			
			for(int i=6; i < len;){ // leave out first header
				
				switch(recvBuf[i]){
				case 9:
					responseCode = recvBuf[i+2];
					break;
				case 10:
					responseFailedReason = recvBuf[i+2];					
					break;
				case 40:
					modelID = recvBuf[i+2];
					break;
				}
								
				i = i + Utility.toUnsigned(recvBuf[i+1]) + 2; // TLV header: 1 byte type + 1 bytes length + N bytes (length)
				
			}
			
			
			Log.d("ZwaveInfoList", "Parse done!");

        	if (responseCode == 0){
        		Log.i("ZwaveInfoList", String.format("Play success! modelID = %d", modelID));
        		r = 0;        		
        	}else{
        		Log.e("ZwaveInfoList", String.format("zwave responseCode = %d, failedReason = %d", responseCode, responseFailedReason));
        		r = responseFailedReason;        		
        	}
        	
			
			return r;
		}
	}
	
	
	private class SetupConnectWithCamera extends AsyncTask<String, Void, byte[]> {
		
		
		@Override
		protected void onPreExecute() { 
			
				Log.e("ZwaveInfoList", "Start connect");					
			
		}
		@Override
		protected byte[] doInBackground(String... params) {	
			
			
			String camid = params[0];
			DatagramSocket sock = null;
			DatagramPacket p;
			
			try {
				sock = new DatagramSocket();
				sock.setSoTimeout(60000); // 60 sec
				
				byte[] camid_array = EncodingUtils.getAsciiBytes(camid);
				byte[] passwd_array = EncodingUtils.getAsciiBytes(cd.password);
				int passwd_Len = cd.password.length();
				
				int send_buf_len = 28 + passwd_Len;
				byte send_buf[] = new byte[send_buf_len];
				
				send_buf[0] = (byte)0xab;
				send_buf[1] = (byte)0xcd;
				
				send_buf[2] = 0;	//Payload length high byte
				send_buf[3] = (byte)(send_buf_len-4);	//Payload length low byte
							
				send_buf[4] = 1;	//msg version
				send_buf[5] = 'N';	//type
				send_buf[6] = 1;
				send_buf[7] = 1;
				send_buf[8] = 0;
				
				send_buf[9] = 2;	//TLV type: CAMID
				send_buf[10] = 10;
				
				//CAMID
				send_buf[11] = camid_array[0];
				send_buf[12] = camid_array[1];
				send_buf[13] = camid_array[2];
				send_buf[14] = camid_array[3];
				send_buf[15] = camid_array[4];
				send_buf[16] = camid_array[5];
				send_buf[17] = camid_array[6];
				send_buf[18] = camid_array[7];
				send_buf[19] = camid_array[8];
				send_buf[20] = 0;
				
				send_buf[21] = 3;
				//Password
				send_buf[22] = (byte)(passwd_Len+1);
				for(int i=0; i< passwd_Len;i++){
					send_buf[23+i] = passwd_array[i];
				}
				send_buf[23+passwd_Len]=0;
					

				send_buf[24+passwd_Len] = 106;
				send_buf[25+passwd_Len] = 1;
				send_buf[26+passwd_Len] = 9;
					
					
				send_buf[27+passwd_Len] = (byte)0xfe;
				
				
				int port = 6037;
				
				try {
					InetAddress serverAddress = InetAddress.getByName("127.0.0.1");
					p = new DatagramPacket(send_buf, send_buf.length,
						serverAddress, port);
					
					try {
						sock.send(p);
						
						return null;
					} catch (InterruptedIOException e) {
						Log.i("ZwaveInfoList","read sock.receive timeout!!!");
					} catch (IOException e) {
						Log.e("ZwaveInfoList","IOException, ie = " + e.toString());
					}
				} catch (UnknownHostException e) {
					Log.e("ZwaveInfoList","UnknownHostException, uhe = " + e.toString());
				}
			
			
			}catch(SocketException e) {
				Log.e("ZwaveInfoList","SocketException = " + e.toString());
			} finally {
				if (sock != null) {
					sock.close();
					sock = null;
				}
			}
			
			
			return null;
		}

		@Override
	   	protected void onPostExecute(byte[] res){
			if (res != null){
				Log.e("ZwaveInfoList", "Connect Success.");					
			}
		} 
		
	}
	
	
	public class zwave_binery_on_off extends AsyncTask<String, Void, byte[]> {
		
		@Override
		protected byte[] doInBackground(String... params) {				

			String camid = params[0];
			DatagramSocket sock = null;
			DatagramPacket p;
			DatagramPacket rxPkt;
			byte buf[] = null;
			
			try {
				is_setting = true;
				sock = new DatagramSocket();
				sock.setSoTimeout(30000); // 30 sec
				
				ByteArrayList.list = new ArrayList<Byte>();
				ByteArrayList.list.add(Byte.valueOf((byte)0xab));
				ByteArrayList.list.add(Byte.valueOf((byte)0xcd));
				
				ByteArrayList.list.add(Byte.valueOf((byte)0x00));//Payload length high byte
				ByteArrayList.list.add(Byte.valueOf((byte)0x00));//Payload length low byte
							
				ByteArrayList.list.add(Byte.valueOf((byte)2));//msg version
				
				ByteArrayList.add2(253);
					
				ByteArrayList.add2(1, channel_number , 1);
				
				ByteArrayList.add2(2, camid);
				ByteArrayList.add2(14, Admin_data[0]);
				ByteArrayList.add2(15, Admin_data[1]);
				
					ByteArrayList.add2( 248, req_type, req_type.length);
				
				ByteArrayList.add2( 249, send_cmd_data, send_cmd_data.length);
				//end
				ByteArrayList.list.add(Byte.valueOf((byte)0xfe));
				
				//Update Payload length  
				int v = ByteArrayList.list.size();
				int a = v-4;
				byte a1 = (byte) (a >> 8);
				byte a2 = (byte) (a & 0x0FF);
				ByteArrayList.list.set(2, a1);
				ByteArrayList.list.set(3, a2);
				
				byte send_buf[] = ByteArrayList.getByteArray();
				
				int port = 6037;
				
				try {
					InetAddress serverAddress = InetAddress.getByName("127.0.0.1");
					p = new DatagramPacket(send_buf, v,
						serverAddress, port);
					
					try {
						sock.send(p);
						
						
						buf = new byte[1024*1024];
						rxPkt = new DatagramPacket(buf,  buf.length );
						sock.setReceiveBufferSize( buf.length  );
						sock.receive(rxPkt);
						sock.close();
						sock = null;
						return buf;
						
					} catch (InterruptedIOException e) {
						
						Log.i("ZwaveInfoList","b sock.receive timeout!!!");
					} catch (IOException e) {
						Log.e("ZwaveInfoList","IOException, ie = " + e.toString());
					}
				} catch (UnknownHostException e) {
					Log.e("ZwaveInfoList","UnknownHostException, uhe = " + e.toString());
				}
			
			
			}catch(SocketException e) {
				Log.e("ZwaveInfoList","SocketException = " + e.toString());
			} finally {
				if (sock != null) {
					sock.close();
					sock = null;
				}
			}
			
			
			return null;
		}

		@Override
		protected void onPostExecute(byte[] rxMsg) {
			if (ZwaveInfoList.this.isAdded()) {

				if (handler != null) {
					handler.removeCallbacksAndMessages(null);
				}
				if (rxMsg == null) {

					try {
						if (custom_dialog != null && custom_dialog.isShowing()) {
							custom_dialog.dismiss();
							try {
								if (send_zwave_type == 0 || send_zwave_type == 1) {
									selete_show_dialog_type(send_zwave_type, 3);
								} else {
									selete_show_dialog_type(send_zwave_type, 0);
								}
							} catch (IllegalStateException e) {
								Log.i("Qoo", "IllegalStateException");
							}
						}

						if (ZwaveInfoList.this.isVisibleToUser) {
							if (send_zwave_type == 5 || send_zwave_type == 51) {
								zData_get = shareData.deviceData;
							}

							// on failure, restore the value shown before the command
							if ((6 != send_zwave_type) && (5 != send_zwave_type) && (51 != send_zwave_type)) {
								currentZwaveAllInfoData.cmd_Status_list
										.get(resend_cmd_data_position).cmd_on_off_status = failed_original_data_value;
								resend_cmd_data = null;
								handler_button.sendEmptyMessage(1);
								thread_done = true;
								selete_show_dialog_type(send_zwave_type, 0);
							}
						}
					} catch (NullPointerException e) {
						Log.i("ZwaveInfoList", e.toString());
					} catch (IllegalArgumentException e) {
						Log.i("ZwaveInfoList", e.toString());
					} catch (WindowManager.BadTokenException e) {
						Log.i("ZwaveInfoList", e.toString());
					}
				} else {
					// parse reply byte
					int failedReason = parseReply(rxMsg);
					if (failedReason == 0) {
						try {
							if (custom_dialog != null && custom_dialog.isShowing()) {
								custom_dialog.dismiss();
								dialogShowing = false;
							}
						} catch (NullPointerException e) {
							Log.i("ZwaveInfoList", e.toString());
						} catch (IllegalArgumentException e) {
							Log.i("ZwaveInfoList", e.toString());
						} catch (WindowManager.BadTokenException e) {
							Log.i("ZwaveInfoList", e.toString());
						}
						switch (send_zwave_type) {

							case 0:
								if (handler != null) {
									handler.removeCallbacksAndMessages(null);
								}
								try {
									if (custom_dialog != null && custom_dialog.isShowing()) {
										custom_dialog.dismiss();
									}
								} catch (NullPointerException e) {
									Log.i("ZwaveInfoList", e.toString());
								} catch (IllegalArgumentException e) {
									Log.i("ZwaveInfoList", e.toString());
								} catch (WindowManager.BadTokenException e) {
									Log.i("ZwaveInfoList", e.toString());
								}

                                boolean isAdd = true;
								Parse_zwave_single_data(rxMsg);

								if (NewHomeListPage.Debug_only) {
									Log.i("Qoo", "single_data_node_name" + single_data_node_name);
								}

								if (single_data_node_name_have_data != 0) {
                                    isAdd = false;
                                    String title = getResources().getString(
											R.string.setting_node_name_alarm) + " "
                                            + single_data_node_name;

                                    new AlertDialogiOSLike(view.getContext())
                                            .setTitle(title).setPositiveButton(
                                            R.string.ok,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int whichButton) {

                                                }
                                            }).show();
                                }

								if (!getActivity().isFinishing() && isAdd) {
									onCreateDialog(Change_NODE_NAME).show();
								}
								break;

							case 1:
							case 2:
                                if (handler != null) {
                                    handler.removeCallbacksAndMessages(null);
                                }
                                try {
                                    if (custom_dialog != null
                                            && custom_dialog.isShowing()) {
                                        custom_dialog.dismiss();
                                    }
                                } catch (NullPointerException e) {
                                    Log.i("ZwaveInfoList", e.toString());
                                } catch (IllegalArgumentException e) {
                                    Log.i("ZwaveInfoList", e.toString());
                                } catch (WindowManager.BadTokenException e) {
                                    Log.i("ZwaveInfoList", e.toString());
                                }
                                send_zwave_cmd(5);
								break;

							case 4:
							case 11://on/off
							case 12://Remove
							case 13:
							case 14:
							case 30://Multi on
							case 31://Multi off
							case 32://Multi on off
							case 33:
							case 995: // Thermostat Setpoint
							case 999:
								if (send_zwave_type == 11) {
									currentZwaveAllInfoData.cmd_Status_list
											.get(resend_cmd_data_position).cmd_on_off_status = set_node_data[8];
								} else if (send_zwave_type == 12) {

                                    if (isForceRemoveMode) {
                                        changeForceRemoveState();
                                        if (load_dialog.isShowing()) {
                                            load_dialog.dismiss();
                                        }
                                    } else {
                                        currentZwaveAllInfoData.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status = set_node_data[8];
                                    }

                                } else if (send_zwave_type == 13) {
									currentZwaveAllInfoData.cmd_Status_list
											.get(resend_cmd_data_position).cmd_on_off_status = 99;
								} else if (send_zwave_type == 14) {
									currentZwaveAllInfoData.cmd_Status_list
											.get(resend_cmd_data_position).cmd_on_off_status = 1;
								} else if (send_zwave_type == 30) {
									int set_Multi_ch = 0;
									if (send_cmd_data[9] > 128) {
										set_Multi_ch = send_cmd_data[9] - 128;
									} else {
										set_Multi_ch = send_cmd_data[9];
									}

									if (set_Multi_ch > 0) {
										for (int ab = 0; ab < currentZwaveAllInfoData.isMulti; ab++) {
											if (set_Multi_ch % 2 == 1) {
												currentZwaveAllInfoData.multi_status[ab] = true;
											}
											set_Multi_ch = set_Multi_ch / 2;
										}
									}
								} else if (send_zwave_type == 31) {
									int set_Multi_ch = 0;
									if (send_cmd_data[9] > 128) {
										set_Multi_ch = send_cmd_data[9] - 128;
									} else {
										set_Multi_ch = send_cmd_data[9];
									}

									if (set_Multi_ch > 0) {

										for (int ab = 0; ab < currentZwaveAllInfoData.isMulti; ab++) {
											if (set_Multi_ch % 2 == 1) {
												currentZwaveAllInfoData.multi_status[ab] = false;
											}
											set_Multi_ch = set_Multi_ch / 2;
										}
									}
								} else if (send_zwave_type == 32) {
									int set_Multi_ch = 0;
									set_Multi_ch = send_cmd_data[9] - 128;

									if (set_Multi_ch > 0) {

										for (int ab = 0; ab < currentZwaveAllInfoData.isMulti; ab++) {
											if (set_Multi_ch % 2 == 1) {
												currentZwaveAllInfoData.multi_status[ab] = true;
											}
											set_Multi_ch = set_Multi_ch / 2;
										}
									}

									set_Multi_ch = send_cmd_data[22] - 128;

									if (set_Multi_ch > 0) {

										for (int ab = 0; ab < currentZwaveAllInfoData.isMulti; ab++) {
											if (set_Multi_ch % 2 == 1) {
												currentZwaveAllInfoData.multi_status[ab] = false;
											}
											set_Multi_ch = set_Multi_ch / 2;
										}
									}
								}

								if (send_zwave_type == 995) { // Thermostat Settings
									currentZwaveAllInfoData.cmd_Status_list.get(resend_cmd_data_position).live_str = String.valueOf(thermostatSetpointValue);
								}else if(send_zwave_type == 999) { // set air
                                    currentZwaveAllInfoData.airStatus = currentNewAirStatus;
                                    currentZwaveAllInfoData.fanPower = currentNewFanPower;
                                    currentZwaveAllInfoData.temperature_str_Thermostat = String.valueOf(currentNewSetTemperature);
                                }

								if (is_click_button) {
									is_have_clicked_button = true;
									Log.i("Qoo", "resend_cmd_data = " + resend_cmd_data);
									if (resend_cmd_data != null) {
										Log.i("Qoo", "resend send cmd 6");
										send_zwave_cmd(6, currentZwaveAllInfoData.node_id, 0, 0, 0, 0);
									} else {
										handler_button.sendEmptyMessage(1);
										thread_done = true;
									}
								} else {
									try {
										if (custom_dialog != null) {
											custom_dialog
													.setMessage(getString(R.string.zwave_force_to_Waiting));
											if (false == custom_dialog.isShowing()) {
												custom_dialog.show();
											}
										}
									} catch (NullPointerException e) {
										Log.i("ZwaveInfoList", e.toString());
									} catch (IllegalArgumentException e) {
										Log.i("ZwaveInfoList", e.toString());
									} catch (WindowManager.BadTokenException e) {
										Log.i("ZwaveInfoList", e.toString());
									}
									handler = new Handler();
									final Runnable r = new Runnable() {
										public void run() {
											send_zwave_cmd(5);
										}
									};
									handler.postDelayed(r, 2000);
								}
								dialogShowing = false;
								break;
							case 5:

								zData_get = new ZwaveParseData();
								zData_get.Parse(rxMsg);
								Log.e("william", "case 5 ="
										+ zData_get.ZwaveAllInfoDataArray.size());
								footerProgressBarLayout.setVisibility(View.GONE);
								send_zwave_cmd(51);

								break;
							case 6:

								Parse_zwave_single_data(rxMsg);

								try {
									if (custom_dialog != null
											&& custom_dialog.isShowing()) {
										custom_dialog.dismiss();
									}
								} catch (NullPointerException e) {
									Log.i("ZwaveInfoList", e.toString());
								} catch (IllegalArgumentException e) {
									Log.i("ZwaveInfoList", e.toString());
								} catch (WindowManager.BadTokenException e) {
									Log.i("ZwaveInfoList", e.toString());
								}

								if (reSendCmd(false) == false && is_wait_progress_btn) {
									Log.i("Qoo", "cmd 6 wait progress");
									handler_button.sendEmptyMessage(1);
								}

								break;

							case 19://get room

								zRoomData_get = new ZwaveRoomInfoData();
								zRoomData_get.Parse(rxMsg);
								int zRoomCount = zRoomData_get.ZwaveRoomAllInfoDataArray
										.size();

								for (int a = 0; a < zRoomCount; a++) {
									if (zRoomData_get.ZwaveRoomAllInfoDataArray.get(a).room_name != null &&
											zRoomData_get.ZwaveRoomAllInfoDataArray.get(a).room_name.equalsIgnoreCase("unassigned")) {
										zRoomData_get.ZwaveRoomAllInfoDataArray.get(a).room_name = getResources().getString(R.string.unassigned);
										break;
									}
								}

								listAdapter.count = zData_get.ZwaveAllInfoDataArray.size();
								shareData.roomData = zRoomData_get;
								listAdapter.notifyDataSetChanged();
								shareData.device_txt.setText(""
										+ zData_get.ZwaveAllInfoDataArray.size());

								break;
							case 51:

								ZwaveParseData zDataSecond = new ZwaveParseData();

								zDataSecond.Parse(rxMsg);

								if (zDataSecond.ZwaveAllInfoDataArray.size() > 0) {
									zData_get.ZwaveAllInfoDataArray.addAll(zDataSecond.ZwaveAllInfoDataArray);
								}

								Log.e("william", "case 51 ="
										+ zData_get.ZwaveAllInfoDataArray.size());

								zData_get.node_count = zData_get.ZwaveAllInfoDataArray.size();

								if (zRoomData_get == null) {
									send_zwave_cmd(19);
								} else {
									listAdapter.count = zData_get.ZwaveAllInfoDataArray.size();
									listAdapter.notifyDataSetChanged();
									shareData.device_txt.setText(""
											+ zData_get.ZwaveAllInfoDataArray.size());
								}

								break;
							default:
								break;

						}
						if (load_dialog.isShowing())
							load_dialog.dismiss();
					} else {

						try {
							if (custom_dialog != null
									&& custom_dialog.isShowing()) {
								custom_dialog.dismiss();
							}
						} catch (NullPointerException e) {
							Log.i("ZwaveInfoList", e.toString());
						} catch (IllegalArgumentException e) {
							Log.i("ZwaveInfoList", e.toString());
						} catch (WindowManager.BadTokenException e) {
							Log.i("ZwaveInfoList", e.toString());
						}
						try {
							selete_show_dialog_type(send_zwave_type, failedReason);
							is_wait_progress_btn = false;
							thread_done = false;
							do_parse = false;
							button_parse_done = false;
						}catch (IllegalStateException e){

						}
					}
					if ((6 == send_zwave_type)) {
						reSendCmd(true);
					}
				}

			}

		}
		int Parse_zwave_single_data(byte[] pkt){
			if(pkt == null || pkt.length < 7) {
				Log.e("ZwaveInfoList", "packet too short");
				return -1;
			}
			if((pkt[0]== (byte) 0xAB) && (pkt[1] == (byte) 0xCD)) {
				
				if(1 != pkt[6]) 
				{
					Log.e("ZwaveInfoList", String.format("message format version %d incorrect",pkt[6]));
					return -2;
				}
				int def_cmd = Utility.toUnsigned(pkt[5]);
				// 254 is GSS_MSG_TRANSPARENT_REP
				if(254 != def_cmd) {
					Log.e("ZwaveInfoList", String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)",	
						            pkt[5], 254));						
					return -3;
				}
				int Total_data_len = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
				int byte_len = 0; 
				// each field: tag byte, length byte, then the value
				for (int idx = 6; idx < Total_data_len && idx + 1 < pkt.length; idx += Utility.toUnsigned(pkt[idx + 1]) + 2) {
					switch (pkt[idx]) {
					case (byte) 0xF9: {
						if(idx + 3 >= pkt.length) {
							Log.e("ZwaveInfoList", "field exceeds packet length");
							return -4;
						}
						int field_type = (Utility.toUnsigned(pkt[idx + 2]) << 8) + Utility.toUnsigned(pkt[idx + 3]); 
						int base = idx + 3;
						switch (field_type) {
						case 0xC8: {
							if(base + 42 >= pkt.length) {
								Log.e("ZwaveInfoList", "field exceeds packet length");
								return -4;
							}
							if(NewHomeListPage.Debug_only){
								for(int ii = 0; ii < byte_len && ii < pkt.length; ii++){
									Log.i("Qoo", String.format("ii[%d] = 0x%x", ii, pkt[ii]));
								}
							}
							single_data_node_index = (Utility.toUnsigned(pkt[base + 14]));
							single_data_capability = (Utility.toUnsigned(pkt[base + 15]));
							single_data_security = (Utility.toUnsigned(pkt[base + 16]));
							single_data_reserved = (Utility.toUnsigned(pkt[base + 17]));
							single_data_basic = (Utility.toUnsigned(pkt[base + 18]));
							single_data_generic = (Utility.toUnsigned(pkt[base + 19]));
							single_data_specific = (Utility.toUnsigned(pkt[base + 20]));
							single_data_node_id = (Utility.toUnsigned(pkt[base + 21]));
							single_data_node_name_have_data = (Utility.toUnsigned(pkt[base + 22]));
											
							single_data_node_name = new String(Arrays.copyOfRange(pkt, base + 22, base + 42));
							single_data_num_cmds = (Utility.toUnsigned(pkt[base + 42]));
							parseSingleGenericType(single_data_generic, single_data_specific);
							
							if(device_type_name != null)
							{
								device_type_name.setText(getResources().getString(R.string.zwave_device_type) + " " + single_support_device_name);
								node_name.setText("");
							}
						}
							break;
						case 0xD3: {
							if(base + 34 >= pkt.length) {
								Log.e("ZwaveInfoList", "field exceeds packet length");
								return -4;
							}
							do_parse = true;
							button_parse_done = true;
							zd = new ZwaveAllInfoData();
							
							single_data_node_index = (Utility.toUnsigned(pkt[base + 6]));
							zd.capability = single_data_capability = (Utility.toUnsigned(pkt[base + 7]));
							zd.security = single_data_security = (Utility.toUnsigned(pkt[base + 8]));
							zd.reserved = single_data_reserved = (Utility.toUnsigned(pkt[base + 9]));
							zd.basic = single_data_basic = (Utility.toUnsigned(pkt[base + 10]));
							zd.generic = single_data_generic = (Utility.toUnsigned(pkt[base + 11]));
							zd.specific = single_data_specific = (Utility.toUnsigned(pkt[base + 12]));
							zd.node_id = single_data_node_id = (Utility.toUnsigned(pkt[base + 13]));
							
							//read node_name_have_data and node_name
							single_data_node_name_have_data = (Utility.toUnsigned(pkt[base + 14]));
							zd.node_name = single_data_node_name = new String(Arrays.copyOfRange(pkt, base + 14, base + 34));
							
							zd.num_cmds = single_data_num_cmds = (Utility.toUnsigned(pkt[base + 34]));									
							parseGenericType(single_data_generic, single_data_specific);
							zd.support_notification_type = support_notification_type;
							zd.support_switch_type = support_switch_type;
							zd.support_sensor_type = support_sensor_type;
							
							if(single_data_num_cmds > 0)
							{
								for (int k = 0; k < single_data_num_cmds; k++) {
									if(base + 38 >= pkt.length) {
										Log.e("ZwaveInfoList", "command record exceeds packet length");
										return -4;
									}
									
									single_cmdLen = (Utility.toUnsigned(pkt[base + 35]));
									single_cmd_class = (Utility.toUnsigned(pkt[base + 36]));
									single_cmd = (Utility.toUnsigned(pkt[base + 37]));
									single_Parameters_single = (Utility.toUnsigned(pkt[base + 38]));
									
									single_Parameters = Arrays.copyOfRange(pkt,base + 38, base + 63);											
									
									zd.create_CmdStatus_obj(single_cmdLen,single_cmd_class, single_cmd, single_Parameters, 
											zd.generic, zd.specific, zd.support_notification_type, routing_sensor_binary);
									
									// each command record is 28 bytes long
									base += 28;
								}
							}
						}
							break;
						default:
							break;
						}
					}
						break;
					case (byte) 0x66:
						if(idx + 3 >= pkt.length) {
							Log.e("ZwaveInfoList", "field exceeds packet length");
							return -4;
						}
						byte_len = (Utility.toUnsigned(pkt[idx + 2]) << 8) + Utility.toUnsigned(pkt[idx + 3]); 
						break;
					default:
						break;						
					}
				}
				Log.i("ZwaveInfoList", "Parse zwave single data done!");
			}
			else 
			{
				Log.e("ZwaveInfoList",String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
				return -1;
			}
			
			return 0;
		}
	

		void parseSingleGenericType(int generic, int specific)
		{
			switch(generic){
			case 0x01:
				switch(specific){
				case 1:
				case 2:
				case 3:
				case 4:
				case 6:
					single_support_device_name = getResources().getString(R.string.zwave_specific_remote_control);
					break;
				default:
					single_support_device_name = getResources().getString(R.string.zwave_specific_remote_control);
					break;
				}
				break;
			case 0x02:
				switch(specific){
				case 1:
					single_support_device_name = getResources().getString(R.string.zwave_specific_central_controller);
					break;
				case 2:
					single_support_device_name = getResources().getString(R.string.zwave_specific_scene_controller);
					break;
				case 3:
					single_support_device_name = getResources().getString(R.string.zwave_specific_installer_tool);
					break;
				case 4:
					single_support_device_name = getResources().getString(R.string.zwave_specific_set_top_box_device);
					break;
				case 5:
					single_support_device_name = getResources().getString(R.string.zwave_specific_sub_system_controller_device);
					break;
				case 6:
					single_support_device_name = getResources().getString(R.string.zwave_specific_tv_device);
					break;
				case 7:
					single_support_device_name = getResources().getString(R.string.zwave_specific_gatewary_device);
					break;
				default:
					single_support_device_name = getResources().getString(R.string.zwave_specific_central_controller);
					break;
				}
				break;
			case 0x03:
				switch(specific){
					case 4:
					case 17:
						single_support_device_name = getResources().getString(R.string.zwave_specific_satellite_receiver);
						break;
					case 18:
						single_support_device_name = getResources().getString(R.string.zwave_specific_door_bell);
						break;
				    default:
						single_support_device_name = getResources().getString(R.string.zwave_specific_satellite_receiver);
						break;
				}
				break;
			case 0x04:
				switch(specific){
				case 1:
					single_support_device_name = getResources().getString(R.string.zwave_specific_display_device);
					break;
				default:
					single_support_device_name = getResources().getString(R.string.zwave_specific_display_device);
					break;
				}
				break;
			case 0x05:
				single_support_device_name = getResources().getString(R.string.zwave_specific_secure_extender);
				break;
			case 0x06:
				switch(specific){
				case 1:
					single_support_device_name = getResources().getString(R.string.zwave_specific_general_appliance);
					break;
				case 2:
					single_support_device_name = getResources().getString(R.string.zwave_specific_kitchen_appliance);
					break;
				case 3:
					single_support_device_name = getResources().getString(R.string.zwave_specific_laundry_appliance);
					break;
				}
				break;
			case 0x07:
				single_support_device_name = getResources().getString(R.string.zwave_specific_notification_sensor);
				break;			
			case 0x08:
				switch(specific){
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
					single_support_device_name = getResources().getString(R.string.zwave_specific_thermostat);
					break;
				default:
					single_support_device_name = getResources().getString(R.string.zwave_specific_thermostat);
					break;
				}
				break;
			case 0x09:
				single_support_device_name = getResources().getString(R.string.zwave_specific_window_covering);
				break;
			case 0x0f:
				switch(specific){
				case 1:
					single_support_device_name = getResources().getString(R.string.zwave_specific_repeater_slave);
					break;
				case 2:
					single_support_device_name = getResources().getString(R.string.zwave_specific_repeater_slave);
					break;
				default:
					single_support_device_name = getResources().getString(R.string.zwave_specific_repeater_slave);
					break;
				}
				break;
			case 0x10:
				switch(specific){
				case 1:
					single_support_device_name = getResources().getString(R.string.zwave_specific_on_off_power_switch);
					break;
				case 2:
					single_support_device_name = getResources().getString(R.string.zwave_specific_color_tunable_binary);
					break;
				case 3:
					single_support_device_name = getResources().getString(R.string.zwave_specific_binary_scene_switch);
					break;
				case 4:
					single_support_device_name = getResources().getString(R.string.zwave_specific_power_strip_device);
					break;
				case 5:
					single_support_device_name = getResources().getString(R.string.zwave_specific_siren_device);
					break;
				case 6:
					single_support_device_name = getResources().getString(R.string.zwave_specific_open_close_device);
					break;
				default:
					single_support_device_name = getResources().getString(R.string.zwave_specific_on_off_power_switch);
					break;
				}	
				break;
			case 0x11:
				switch(specific){
				case 1:
					single_support_device_name = getResources().getString(R.string.zwave_specific_light_dimmer);
					break;
				case 2:
					single_support_device_name = getResources().getString(R.string.zwave_specific_color_tunable_multilevel);
					break;
				case 5:
				case 6:
				case 7:
					single_support_device_name = getResources().getString(R.string.zwave_specific_motor_control);
					break;
				case 4:
					single_support_device_name = getResources().getString(R.string.zwave_specific_multilevel_scene_switch);
					break;
				case 8:
					single_support_device_name = getResources().getString(R.string.zwave_specific_fan_switch);
					break;
				case 3:
				default:
					single_support_device_name = getResources().getString(R.string.zwave_specific_motor_control);
					break;
				}
				break;
			case 0x12:
				switch(specific){
				case 1:
					single_support_device_name = getResources().getString(R.string.zwave_specific_remote_switch);
					break;
				case 2:
				case 3:
				case 4:
					single_support_device_name = getResources().getString(R.string.zwave_specific_remote_switch);
					break;
				default:
					single_support_device_name = getResources().getString(R.string.zwave_specific_remote_switch);
					break;
				}	
				break;
			case 0x13:
				switch(specific){
				case 1:
					single_support_device_name = getResources().getString(R.string.zwave_specific_toggle_switch);
					break;
				case 2:
					single_support_device_name = getResources().getString(R.string.zwave_specific_toggle_switch);
					break;
				default:
					single_support_device_name = getResources().getString(R.string.zwave_specific_toggle_switch);
					break;
				}	
				break;
			case 0x15:
				single_support_device_name = getResources().getString(R.string.zwave_specific_zip);
				break;
			case 0x16:
				single_support_device_name = getResources().getString(R.string.zwave_specific_residential_HRV);
				break;
			case 0x17:
				single_support_device_name = getResources().getString(R.string.zwave_specific_security_panel);
				break;
			case 0x18:
				single_support_device_name = getResources().getString(R.string.zwave_specific_wall_controller);
				break;	
			case 0x20:
				switch(specific){
				case 1:
					single_support_device_name = getResources().getString(R.string.zwave_specific_routing_sensor_binary);
					break;
				case 32:
					single_support_device_name = getResources().getString(R.string.zwave_specific_sensor_binary);
					break;
				default:
					single_support_device_name = getResources().getString(R.string.zwave_specific_sensor_binary);
					break;
				}
				break;	
			case 0x21:
				single_support_device_name = getResources().getString(R.string.zwave_specific_sensor_multilevel);
				break;
			case 0x30:
				single_support_device_name = getResources().getString(R.string.zwave_specific_meter_pulse);
				break;
			case 0x31:
				switch(specific){
				case 1:
				case 2:
				case 3:
					single_support_device_name = getResources().getString(R.string.zwave_specific_meter);
					break;
				default:
					single_support_device_name = getResources().getString(R.string.zwave_specific_meter);
					break;
				}	
				break;
			case 0x40:
				switch(specific){
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
					single_support_device_name = getResources().getString(R.string.zwave_specific_door_lock);
					break;
				default:
					single_support_device_name = getResources().getString(R.string.zwave_specific_door_lock);
					break;
				}	
				break;
			case 0x50:
				single_support_device_name = getResources().getString(R.string.zwave_specific_energy_production);
				break;
			case 0xa1:
				switch(specific){
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 11:
					single_support_device_name = getResources().getString(R.string.zwave_specific_sensor_alarm_device);
					break;
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
					single_support_device_name = getResources().getString(R.string.zwave_specific_smoke_sensor);
					break;
				default:
					single_support_device_name = getResources().getString(R.string.zwave_specific_sensor_alarm_device);
					break;
				}
				break;
			
			case 0xff:
				single_support_device_name = getResources().getString(R.string.zwave_specific_non_interoperable);
				break;
			
			}
		}
		int parseReply(byte[] pkt){
	 		byte failedReason;
			
			if(pkt == null || pkt.length < 7){
				Log.e("ZwaveInfoList", "packet too short");
				return -1;
			}
			
			// packet must start with the magic bytes 0xAB 0xCD
			if((pkt[0] == (byte)0xAB) && (pkt[1] == (byte)0xCD)){
				if(1 != pkt[6]){
					Log.e("ZwaveInfoList", String.format("message format version %d incorrect", pkt[6]));
					failedReason = -2;
				}
				else{
					int rep_op = Utility.toUnsigned(pkt[5]);
					if(254 != rep_op){
						Log.e("ZwaveInfoList", String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", pkt[5], 254));
						failedReason = -3;
					}
					else{
						failedReason = 1;
						byte responseCode = 1;
						byte modelID = 0;
						int next_value_len = 0;
						int dataLen = (Utility.toUnsigned(pkt[2]) << 8)  + Utility.toUnsigned(pkt[3]);
						int end = Math.min(dataLen, pkt.length);
						
						if(NewHomeListPage.Debug_only){
							for(int i = 0; i < end; i++){
								Log.i("ZwaveInfoList", String.format("data [%d] = 0x%x", i, pkt[i]));
							}
						}
						
						// walk the id / length / value records
						for (int offset = 6; offset + 1 < end; offset += Utility.toUnsigned(pkt[offset + 1]) + 2) {
							switch (pkt[offset]) {
							case 9:
								if (offset + 2 < pkt.length) {
									responseCode = pkt[offset + 2];
								}
								break;
							case 10:
								if (offset + 2 < pkt.length) {
									failedReason = pkt[offset + 2];
								}
								break;
							case 102:
								if (offset + 3 < pkt.length) {
									next_value_len = (Utility.toUnsigned(pkt[offset + 2]) << 8)  + Utility.toUnsigned(pkt[offset + 3]);
								}
								break;
							default:
								break;
							}
						}
					
						if(next_value_len!=0){
							failedReason = 0;
							responseCode = 0;
						}
			    		Log.d("ZwaveInfoList", "Parse done!");
			    		
			    		if (responseCode == 0) {
			    			Log.i("ZwaveInfoList", String.format("Play success! modelID = %d", modelID));
			    			failedReason = 0;
			    		}
			    		else {
			    			Log.e("ZwaveInfoList", String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
			    		}
					}
				}
			}
			else{
				Log.e("ZwaveInfoList", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
				failedReason = -1;
			}
    		
		    return failedReason;
		}
	}


	
	
	class ListAdapter extends BaseAdapter  {
		int count=0;

		public int getCount() {
			return count;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
		
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater infater = LayoutInflater.from(view.getContext());
			View v = infater.inflate(R.layout.zwave_info_item_ui, null);
			Typeface mFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
			ViewGroup root = (ViewGroup) v.findViewById(R.id.relayout);
			shareData.setFont(root, mFont);
			
			
			Button listview = (Button) v.findViewById(R.id.zwave_info_icon);
			
			Button listRemoveBt = (Button) v.findViewById(R.id.zwave_remove_device_bt);
			TextView listInactive = (TextView)v.findViewById(R.id.zwave_inactive);
			TextView listname = (TextView) v.findViewById(R.id.zwave_name);
			listInactive.setTypeface(font);
			listname.setTypeface(font);
			
			TextView room_name = (TextView) v.findViewById(R.id.zwave_room_name);
			room_name.setTypeface(font);
			infolist_inactive_select(position, listInactive);
			listRemoveBt = infolist_inactive_remove(position, listRemoveBt);
			infolist_list_name(position, listname);
			
			ImageView progress_btn = (ImageView) v.findViewById(R.id.zwave_button_progress);
			infolist_icon_select(position, listview, progress_btn);
			if(isShowAlarmBtn){
				infolist_room_name(position, room_name);
			}
			
			v.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
					if(!dialogShowing){
						
						gotoSettingPosition = position;
						ZwaveAllInfoData temp = zData_get.ZwaveAllInfoDataArray.get(position);
						Intent zwave_intent = new Intent();
						zwave_intent.setClass(v.getContext(), ZwaveEventListWithRedux.class);
						Bundle zwave_bundle = new Bundle();
						zwave_bundle.putInt("nodeID", temp.node_id);
						zwave_bundle.putInt("position", position);
						zwave_bundle.putSerializable("CameraData",cd);
						zwave_intent.putExtras(zwave_bundle);
						startActivityForResult(zwave_intent, R.string.rename_node);
					}
				}
			});
			
			listRemoveBt.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
						set_cmd_node_id = zData_get.ZwaveAllInfoDataArray.get(position).node_id;
						ZwaveInfoList.this.onCreateDialog(FORCE_TO_REMOVE_DEVICE_DIALOG).show();
				}
			});
			
			
			return v;
		}

		

	}

}

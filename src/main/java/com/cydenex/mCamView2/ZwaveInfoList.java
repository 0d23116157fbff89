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

/**
 * Fragment showing Z-Wave node information in a list. As the list's scroll listener, it keeps the
 * scroll state and visible range in scrollState, lastItem and visibleItemCount.
 */
public class ZwaveInfoList extends BaseFragment implements AbsListView.OnScrollListener {

	private static final String _TAG = "ZwaveInfoList";

	/**
	 * Static, so a single view is shared by every instance of this fragment and outlives any one
	 * of them.
	 */
	public static View view = null;

	private static final String UTF8 = "UTF-8";

	/**
	 * Static and mutable, so a change made through one instance is seen by all of them.
	 */
	public static int[] zwave_exist = { 1, 0, 0 };

	private String ROOM_STRING;

	Typeface font;

	/**
	 * Dialog identifiers; each value must stay unique for the ids to be told apart. The value 1 is
	 * not used among them.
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
	/**
	 * Message code handled by animatorHandler below; it shares the value 1 with no dialog
	 * identifier.
	 */
	private static final int Time_Out = 1;
	/**
	 * Static, so this flag is shared by every instance rather than kept per fragment.
	 */
	static boolean is_change_settings = false;

	/**
	 * Static, unlike the per-instance cmd_map below, so every instance reads and writes the same
	 * map.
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
	public int single_cmd;
	public int single_cmdLen;
	public int single_cmd_class;
	public int single_Parameters_single;
	int muti_switch_value;
	ArrayList<ZwaveAllInfoData.CmdStatus> cmd_Status_list;
	boolean[] multi_status;
	int total_count = 3;
	int g_count = 0;
	int c_count = 0;
	int count_list;
	int first_node_count;
	int now_position = 0;
	int gotoSettingPosition;

	int selete_position;
	/*
	 * thermostat control
	 */
	int currentNewSetTemperature;
	int currentNewFanPower;
	int currentNewAirStatus;
	int thermostatSetpointValue; // the temperature value input by user dialog
	int thermostat_scale;
	ZwaveAllInfoData.CmdStatus cmd_data_for_colorful;

	ListAdapter listAdapter = new ListAdapter();

	int push_resend_status;
	/* for node control */
	int set_cmd_node_id;
	int set_cmd_class;
	boolean isDialogForCurtain;

	String get_node_name;
	int get_node_name_len;

	/*
	 * add node data
	 */
	String[] Admin_data = new String[2];

	int scrollState;
	int lastItem;
	int visibleItemCount;
	TextView footerButton;

	LinearLayout footerProgressBarLayout;
	String single_data_node_name;
	int single_data_node_index;
	int single_data_node_id;
	/**
	 * A char is unsigned 16-bit, so counting past 65535 wraps back to 0.
	 */
	char num_event = 0;
	int isSiren = 0;
	/*
	 * temp.data for counting nodes, get and set data
	 */
	int[] channel_number = { 0, 0 };
	int[] ADD_NODE_DATA = { 0, 200, 0, 4, 0, 0, 0, 1 };
	/**
	 * Two 8-value frames back to back: the first matches GET_ALL_NODES_INFO_DATA and the second
	 * matches GET_TOTAL_NODES_DATA.
	 */
	int[] GET_ALL_NODES_INFO_DATA_new = { 0, 207, 0, 4, 0, 0, 0, 0,
			0, 205, 0, 4, 0, 0, 0, 0 };
	int[] LEARN_MODE_DATA = { 0, 238, 0, 4, 0, 0, 0, 1 };
	int[] REMOVE_NODE_DATA = { 0, 201, 0, 4, 0, 0, 0, 1 };
	int[] GET_TOTAL_NODES_DATA = { 0, 205, 0, 4, 0, 0, 0, 0 };
	int[] GET_NODES_INFO_DATA = { 0, 206, 0, 4, 0, 0, 0, 1 };
	int[] GET_ALL_NODES_INFO_DATA = { 0, 207, 0, 4, 0, 0, 0, 0 };
	int[] GET_SECOND_NODE_ALL_INFO = { 0, 240, 0, 4, 0, 0, 0, 0 };
	int[] REMOVE_ALL_NODES_DATA = { 0, 208, 0, 4, 0, 0, 0, 0 };
	int[] GET_BATTERY_STATUS_DATA = { 0, 202, 0, 4, 0x11, 0x02, 0x80, 0x02 };
	int[] GET_SUPPORTED_BINARY_SENSORS_DATA = { 0, 202, 0, 4, 0x06, 0x02, 0x30, 0x01 };
	int[] GET_METER_DATA = { 0, 202, 0, 4, 0x13, 0x02, 0x32, 0x01 };
	int[] BASIC_GET_DATA = { 0, 202, 0, 4, 0x13, 0x02, 0x20, 0x02 };
	/**
	 * Identical to BASIC_SET_OFF_DATA except for the last value.
	 */
	int[] BASIC_SET_ON_DATA = { 0, 202, 0, 5, 0x06, 0x03, 0x26, 0x01, 0x63 };
	int[] BASIC_SET_OFF_DATA = { 0, 202, 0, 5, 0x06, 0x03, 0x26, 0x01, 0x00 };
	int[] req_set_type = { 0x01, 0, 0, 0, 0 };
	int[] req_get_type = { 0x00, 0, 0, 0, 0 };
	int[] req_type = { 0x00, 0, 0, 0, 0 };
	TextView device_type_name = null;
	EditText node_name = null;


	/**
	 * Only scene_debug has an initializer; button_parse_done takes the field default, which is
	 * also false.
	 */
	boolean button_parse_done, scene_debug = false;
	Handler handler;
	CustomProgressDialog custom_dialog;
	CustomProgressDialog load_dialog;
	public IZwaveInfoListWithRedux iZwaveInfoListWithRedux;
	Map<String, Integer[]> powerAlarmState_map = null;
	Map<String, String> disable_nodeID_map = null;
	boolean isShowAlarmBtn = false;
	int zwave_share_node_data_lengeth = 6;
	int zwave_share_room_data_lengeth = 4;
	int fail_number = 0;
	/**
	 * Obtained through ZwaveShareData.instance(), so this fragment works on the same object as any
	 * other caller of instance().
	 */
	ZwaveShareData shareData = ZwaveShareData.instance();
	boolean is_reSend_cmd = false;
	boolean is_wait_progress_btn = false;
	int currentCmdDataPositon = 0;
	ZwaveAllInfoData currentZwaveAllInfoData = null;
	ImageView currentProgressBtn = null;
	Button currentListView = null;
	AnimationDrawable currentAnimationDrawable = null;
	AnimatorSet setAnim = new AnimatorSet();
	ZwaveAllInfoData.CmdStatus cmd_data_for_muti_switch = null;
	int resend_cmd_times = 0;
	int resend_cmd_Max_times = 0;
	int resend_cmd_data_position = 0;
	ZwaveAllInfoData.CmdStatus resend_cmd_data = null;
	Handler resend_cmd_handler = null;
	ImageView muti_switch_porgressBtnButton = null;
	Button colorPicker_porgressBtnButton = null;
	AnimationDrawable colorPicker_AnimationDrawable = null;
	ToggleButton select_switch_change = null;
	boolean colorPicker_power_on = false;
	boolean muti_switch_power_on = false;
	RelativeLayout title_layout;
	LinearLayout device_half_screen_layout;
	ColorPicker colorPicker;
	SeekBar switch_seek_bar;
	TextView textView1;
	/**
	 * Keys are boxed Integers; get() on an absent key returns null, and unboxing that into a
	 * boolean throws a NullPointerException.
	 */
	private HashMap<Integer, Boolean> color_on_off_status = new HashMap<Integer, Boolean>();
	boolean thread_done = false;
	ZWaveDevicesUpdateListener devicesUpdateListener;
	ZwaveAllInfoData zd;
	int failed_original_data_value = 0;
	/**
	 * The initializer applies only to get_all_node_status; is_setting takes the field default,
	 * which is also false.
	 */
	boolean is_setting, get_all_node_status = false;
	boolean switch_alarm = false;
	Long systime;
	/**
	 * A java.util.Timer starts its own background thread when constructed, and that thread keeps
	 * running until cancel() is called.
	 */
	Timer UI_T = new Timer();
	boolean do_parse = false;
	boolean get_all_info_twice = false;
	public ZwaveParseData zData_get;
	ZwaveRoomInfoData temp_rd;
	ZwaveRoomInfoData zRoomData_get;
	MsgDialog md;

	/**
	 * Each of these starts at -1 rather than the int default of 0, so it can be told apart from a
	 * stored 0.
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
	boolean is_click_button = false;
	boolean is_have_clicked_button = false;
	boolean dialogShowing = false;

	int single_data_node_name_have_data;
	int single_data_generic;
	int single_data_specific;
	int single_data_basic;
	int single_data_reserved;
	int single_data_security;
	int single_data_capability;
	int single_data_num_cmds;
	String single_support_device_name;
	int[] send_cmd_data;
	int set_node_data[];
	int set_node_data1[];
	int set_node_data2[];
	int set_node_data3[];

	int[] ROOM_GET_ALL_INFO_DATA = { 0, 0xda, 0, 4, 0, 0, 0, 0 };
	int[] REMOVE_NODE_BY_NODE_ID = { 0, 0xd2, 0, 4, 0, 0, 0, 0 };
	int[] SCENE_ADD_DATA = { 0x00, 0xde, 0x00, 0x04, 0x45, 0x45, 0x45, 0x45 };
	int[] SCENE_REMOVE_DATA = { 0x00, 0xdf, 0x00, 0x04, 0x00, 0x00, 0x00, 0x03 };
	int[] SCENE_SET_NAME_DATA = { 0x00, 0xe0, 0x00, 0x08, 0x00, 0x00, 0x00,
			0x04, 0x45, 0x46, 0x47, 0x48 };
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
	List<String> room_name_list;
	Integer[] room_key_array;
	int send_cmd_status;
	int send_zwave_type;
	CameraData cd;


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
			// Only Time_Out is acted on; any other message code is passed through with no effect.
			switch (msg.what) {
			case Time_Out:
				// Requires load_dialog and scaleXDevice to be set before a Time_Out message
				// arrives; if either is still null, this handler throws a NullPointerException on
				// the UI thread.
				if (load_dialog.isShowing()) {
					load_dialog.dismiss();
				}
				// Drops every listener on scaleXDevice, so none added before the timeout runs
				// again for that animator.
				scaleXDevice.removeAllListeners();
				is_wait_progress_btn = false;
				thread_done = true;
				// Clears the stored start time; systime is a boxed Long, so null means no time is
				// held.
				systime = null;
				// Redraws the rows after the flags above are reset, so the list shows the state
				// after the timeout.
				listAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

}

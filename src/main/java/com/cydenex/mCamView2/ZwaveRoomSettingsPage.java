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

/**
 * Room settings screen for Z-Wave devices. Implementing AbsListView.OnScrollListener lets the page
 * receive scroll callbacks from its own list.
 */
public class ZwaveRoomSettingsPage extends BaseListActivity implements AbsListView.OnScrollListener {
	private static final String _TAG = "ZwaveRoomSettingsPage";
	/**
	 * Static, so every instance of this page shares one value.
	 */
	public static int zwave_room_start=0;
	/**
	 * Time_Out is also the message code that animatorHandler handles. Dialog ids and this code are
	 * compared as plain ints, so each dialog id must stay distinct from the others.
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
	private static final int ROOM_NAME_MAX_LENGTH = 24;
	String old_room_name;
	String get_room_name;
	int get_room_name_len;
	int count_list=0;
	int now_room_id=0;
	String[] Admin_data = new String[2];
	int[] channel_number = new int[]{0,0};
	int total_count=3;
	int sw;
	/**
	 * Starts at -1, which is outside any list index.
	 */
	int selete_position=-1;
	int selete_room_id;
	int room_count;
	int selete_count=0;
	int now_position=0;
	int lastItem;
	int visibleItemCount;
	int scrollState;
	int position;
	int gotoSettingPosition;
	boolean resetText;

	LinearLayout footerProgressBarLayout;
	TextView footerButton;
	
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
	int[] REMOVE_NODE_DATA = new int[]{0x00, 0xc9, 0x00, 0x04, 0x00, 0x00, 0x00, 0x01};
	int[] GET_TOTAL_NODES_DATA = new int[]{0x00, 0xcd, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
	int[] GET_NODES_INFO_DATA = new int[]{0x00, 0xce, 0x00, 0x04, 0x00, 0x00, 0x00, 0x01};
	int[] GET_ALL_NODES_INFO_DATA = new int[]{0x00, 0xcf, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
	int[] GET_SECOND_NODE_ALL_INFO = new int[]{0x00, 0xf0, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
	int[] GET_ALL_NODES_INFO_DATA_new = new int[]{0x00, 0xcf, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00, 	0x00,0xcd, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
	int[] REMOVE_ALL_NODES_DATA = new int[]{0x00, 0xd0, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
	int[] GET_BATTERY_STATUS_DATA = new int[]{0x00, 0xca, 0x00, 0x04, 0x11, 0x02, 0x80, 0x02};
	int[] GET_SUPPORTED_BINARY_SENSORS_DATA = new int[]{0x00, 0xca, 0x00, 0x04, 0x06, 0x02, 0x30, 0x01};
	int[] GET_METER_DATA = new int[]{0x00, 0xca, 0x00, 0x04, 0x13, 0x02, 0x32, 0x01};
	int[] REMOVE_NODE_BY_NODE_ID = new int[]{0x00, 0xd2, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
	int[] ROOM_ADD_DATA = new int[]{0x00, 0xd4, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
	int[] ROOM_REMOVE_DATA = new int[]{0x00, 0xd5, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
	/**
	 * These two packets carry nine values where the others carry eight.
	 */
	int[] ROOM_ROOM_ADD_A_NODE_DATA = new int[]{0x00, 0xd6, 0x00, 0x05, 0x00, 0x00, 0x00, 0x01, 0x32};
	int[] ROOM_REMOVE_A_NODE_DATA = new int[]{0x00, 0xd7, 0x00, 0x05, 0x00, 0x00, 0x00, 0x01, 0x67};
	int[] ROOM_SET_NAME_DATA = new int[]{0x00, 0xd8, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
	int[] ROOM_GET_INFO_DATA = new int[]{0x00, 0xd9, 0x00, 0x04, 0x00, 0x00, 0x00, 0x01};
	int[] ROOM_GET_ALL_INFO_DATA = new int[]{0x00, 0xda, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
	int[] ROOM_TOTAL_ROOMS_DATA = new int[]{0x00, 0xdb, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
	int[] ROOM_SET_PARAMETERS = new int[]{0x00, 0xdc, 0x00, 0x0e, 0x00, 0x00, 0x00, 0x01, 5, 0x86, 3, 50, 50, 54, 0, 0, 0, 0};
	int[] send_room_cmd_data;
	int[] set_node_data;
	int[] set_node_data1;
	int[] set_node_data2;
	int[] set_node_data3;
	int set_cmd_node_id;
	int set_cmd_class;
	int send_cmd_status;
	int reset_set_cmd_node_id;
	
	int send_zwave_type;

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
	 * The set and get request templates differ only in their first value.
	 */
	int[] req_set_type = new int[]{0x01, 0x00, 0x00, 0x00, 0x00};
	int[] req_get_type = new int[]{0x00, 0x00, 0x00, 0x00, 0x00};

	ZwaveAllInfoData zd;
	ZwaveRoomInfoData temp_rd;
	CameraData cd;
	
	ZwaveParseData zData_get;
	ZwaveRoomInfoData zRoomData_get;
	
	int now_camera_position;
	int now_temp_position;
	int now_humi_position;
	int now_lumi_position;
	int old_camera_position;
	int old_temp_position;
	int old_humi_position;
	int old_lumi_position;
	boolean is_first_cam;
	boolean is_first_temp;
	boolean is_first_hum;
	boolean is_first_lum;
	/**
	 * These spinner markers start at -1, outside any spinner position.
	 */
	int show_temperature_spinner = -1;
	int show_luminance_spinner = -1;
	int show_humidity_spinner = -1;
	int set_temp_node_value;
	int set_humi_node_value;
	int set_lumi_node_value;
	//spinner
	ArrayAdapter cam_name_adapter;
	// create a custom list adapter for a listView installed zwave device
	ListAdapter listAdapter = new ListAdapter();
	Handler handler, updateHandler;
	// create a custom Progress dialog
	CustomProgressDialog custom_dialog;
	CustomProgressDialog load_dialog;
	Long systime;
	String tmp_str;
	// Dialog
	MsgDialog md;
	List<String>temperature_position_list,luminance_position_list,humidity_position_list;
	List<Integer>temperature_value_list,luminance_value_list,humidity_value_list;
	//for spinner
	Spinner temp_spinner,lumi_spinner,humi_spinner;
	ArrayAdapter temp_adapter,lumi_adapter,humi_adapter;
	boolean button_parse_done;
	List<String>camID,camID_list;
	TextView temp_txt,lumi_txt,humi_txt;
	
	ZwaveShareData shareData = ZwaveShareData.instance();
	Spinner cam_name_spinner;
	int checked_position;
	
	boolean is_save_change_finish = false;
	int camera_array_count;
	
	ListView list;
	TextView edit_dialog_text;

	// node selection in the add, remove and move dialogs
	CheckBox[] add_node;
	CheckBox[] remove_node;
	CheckBox[] move_node;
	RadioButton[] choose_move_node;
	List<Integer> add_node_id_list;
	List<String> add_node_name_list;
	List<Integer> remove_node_id_list;
	List<String> remove_node_name_list;
	List<Integer> move_room_id_list;
	List<String> move_room_name_list;
	List<Integer> set_add_remove_move_node_id_list;
	List<Integer> set_move_room_id_list;
	int choose_move_room_id;
	LinearLayout scroll_add_view;
	LinearLayout scroll_remove_view;
	LinearLayout scroll_move_view;
	LinearLayout scroll_choose_room_move_view;

	// pattern used to validate node names
	String reg = "^([a-z]|[A-Z]|[0-9]|[\u2e80-\u9fff]){3,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
	/**
	 * Compiled once when the page is constructed, so later changes to reg have no effect on this
	 * pattern.
	 */
	Pattern pattern_for_nodeName = Pattern.compile(reg);
	int cursorPos = 0;

	public IZwaveRoomSettingsPageWithRedux iZwaveRoomSettingsPageWithRedux;
	ZWaveDevicesUpdateListener devicesUpdateListener;
	
	int resend_cmd_times = 0;
	int resend_cmd_Max_times = 0;
	int resend_cmd_data_position = 0;
	Handler resend_cmd_handler = null;
	ObjectAnimator fadeInOutDevice, scaleXDevice, scaleYDevice;
	int[] req_type;
	ZwaveAllInfoData.CmdStatus resend_cmd_data = null;
	ZwaveAllInfoData.CmdStatus cmd_data_for_muti_switch;
	ZwaveAllInfoData.CmdStatus reset_cmd_data_for_muti_switch;
	/**
	 * A java.util.Timer starts its worker thread as soon as it is constructed, and that thread
	 * runs until cancel() is called.
	 */
	Timer UI_T = new Timer();
	ImageView muti_switch_porgressBtnButton = null;
	int muti_switch_value = 0;
	boolean muti_switch_power_on = false;
	boolean[] multi_status;
	SeekBar switch_seek_bar;
	boolean isDialogForCurtain;

	int thermostatSetpointValue;
	int thermostat_scale;
	int currentNewAirStatus;
	int currentNewFanPower;
	int currentNewSetTemperature;

	int isSiren = 0;

	private Dialog moveDeviceDialog;
	private HashMap<Integer, Boolean> color_on_off_status = new HashMap<Integer, Boolean>();
	ToggleButton select_switch_change = null;
	ColorPicker colorPicker;
	boolean colorPicker_power_on = false;
	
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the page.
	 */
	private Handler animatorHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// Order matters here. The dialog goes first, then the animation listeners are removed
			// and both flags are reset. The list is refreshed last, so the rows redraw with the
			// flags already cleared.
			case Time_Out:
				// Checked first because the timeout can fire after the dialog has already been
				// dismissed.
				if (load_dialog.isShowing()) {
					load_dialog.dismiss();
				}
				// Removing the listeners stops this scale animation from running any completion
				// code after the timeout has already reset the state.
				scaleXDevice.removeAllListeners();	
				is_wait_progress_btn = false;	
				thread_done = true;
				listAdapter.notifyDataSetChanged();
				break;
			}
		}
	};
	
	ZwaveParseData old_zData_get = null;
	/**
	 * Keyed by String, each entry holds an ordered queue of events.
	 */
	public Map<String, LinkedList<ZwaveEventObject> > cmd_map ;
	public LinkedList<ZwaveEventObject> push_event_list;
	Map<String, Integer[]> powerAlarmState_map = null;
	Map<String, String> disable_nodeID_map = null;
	int push_resend_status;
	public byte[] single_Parameters;
	public int single_cmd;
	public int single_cmd_class;
	/**
	 * As a char this counter is unsigned 16-bit: incrementing 65535 wraps it to 0.
	 */
	char num_event=0;
	
	public int single_Parameters_single;
	public int single_cmdLen;
	boolean is_reSend_cmd = false;
	boolean is_wait_progress_btn = false;
	int currentCmdDataPositon = 0;
	
	ZwaveAllInfoData currentZwaveAllInfoData = null;
	ZwaveAllInfoData currentMultiAllInfoData= null;
	ImageView currentProgressBtn = null;
	Button currentListView = null;
	
	AnimatorSet setAnim = new AnimatorSet();
	boolean thread_done = false;
	int failed_original_data_value = 0;
	boolean do_parse = false;

	// supported device type flags, -1 when not supported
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
	
	boolean is_click_button = false;
}

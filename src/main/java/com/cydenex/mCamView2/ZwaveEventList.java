package com.cydenex.mCamView2;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.cydenex.redux.client.BaseListActivity;
import com.cydenex.redux.client.IZwaveEventListWithRedux;
import com.cydenex.utility.AirLearnPanel;
import com.cydenex.utility.ClearableEditText;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MultiChannelPanel;
import com.cydenex.utility.ZWaveDevicesUpdateListener;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.ZwaveShareData;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.view.WindowManager;
import android.animation.Animator;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import com.cydenex.utility.AircEditCode;
import com.cydenex.utility.AvLearnPanel;
import com.cydenex.utility.StringUtils;
import com.cydenex.utility.Utility;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import com.cydenex.utility.CameraTask.CamreaConnecttionTask;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import org.apache.http.util.EncodingUtils;
import android.text.InputFilter;
import android.widget.CompoundButton;
import com.cydenex.utility.InputFilterMinMax;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import com.cydenex.utility.DeviceUtil;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import java.util.Arrays;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.ZwaveAllInfoData.CmdStatus;
import android.content.SharedPreferences;
import java.io.Serializable;
import android.os.AsyncTask;
import com.google.android.gcm.GCMBaseIntentService;
import com.cydenex.utility.ByteArrayList;
import java.io.InterruptedIOException;
import java.net.SocketException;
import com.cydenex.utility.ZwaveSceneAllInfoData;
import com.cydenex.utility.AirControllPanel;
import android.widget.BaseAdapter;

public class ZwaveEventList extends BaseListActivity implements AbsListView.OnScrollListener {
	
	private static final String UTF8 = "UTF-8";
	private static final String _TAG = "mCamView-ZwaveEventList";
	
	/**
	 * The value -2 is distinct from Activity.RESULT_OK (-1) and RESULT_CANCELED (0), so a caller
	 * can tell a removal apart from both.
	 */
	public final static int RESULT_CODE_REMOVE = -2;
	private final static int Change_NODE_NAME = 0;
	
	private final static int ZWAVE_DEVICE_BUZY_DIALOG = 17;
	
	ListView list;	
	ListAdapter listAdapter = new ListAdapter();	
	
	CustomProgressDialog custom_dialog,load_dialog;
	View view;
	TextView zwave_event_title;
	Typeface font;	
	ZWaveDevicesUpdateListener devicesUpdateListener;
	public IZwaveEventListWithRedux iZwaveEventListWithRedux;
		
	int total_count = 3;
	// 存放0:控制器 1.當前 2.最後 3.全部
	int []req_type = {0,0,0,0,0}; 
	// 存放0:控制器 1.當前 2.最後
	/**
     * req_type is pointed at this array or req_get_type, never copied. The two differ only at
     * index 0: 1 for set commands, 0 for get commands.
     */
	int []req_set_type = {1,0,0,0,0};
	int []req_get_type = {0,0,0,0,0}; 
	/**
   * Only the first element is sent, because the channel TLV is built with a count of 1.
   */
	int []channel_number = {0,0};
	//=== Command ======================================
	int []ADD_NODE_DATA = {0,200,0,4,0,0,0,1};
	/**
     * In every template, index 3 equals the number of values after it: 4 here, 5 in the BASIC_SET
     * pair.
     */
	int []REMOVE_NODE_DATA = {0,201,0,4,0,0,0,1};
	int []GET_TOTAL_NODES_DATA = {0,205,0,4,0,0,0,0};
	int []GET_NODES_INFO_DATA = {0,206,0,4,0,0,0,1};	 
	int []GET_ALL_NODES_INFO_DATA = {0,207,0,4,0,0,0,0};
	int []REMOVE_ALL_NODES_DATA = {0,208,0,4,0,0,0,0};
	/**
     * In the 202 templates, index 5 equals the number of values after it: 2 here, 3 in the
     * BASIC_SET pair, 7 in the multi-channel frames.
     */
	/**
	 * The (byte) casts leave these values unchanged because all are below 128. A value of 128 or
	 * more would become negative after the cast and then be widened into the int array.
	 */
	int []GET_BATTERY_STATUS_DATA = {0,202,0,4,0x11,0x02,0x80,(byte) 2};
	int []GET_SUPPORTED_BINARY_SENSORS_DATA = {0,202,0,4,0x06,0x02,0x30,(byte) 1};
	int []GET_METER_DATA = {0,202,0,4,0x13,0x02,0x32,(byte) 1};
	int []BASIC_GET_DATA = {0,202,0,4,0x13,0x02,0x20,(byte) 2};
	int []BASIC_SET_ON_DATA = {0,202,0,5,0x06,0x03,0x26,(byte) 1,(byte) 99};
	int []BASIC_SET_OFF_DATA = {0,202,0,5,0x06,0x03,0x26,(byte) 1,(byte) 0};
	//0xD2
	int []REMOVE_NODE_BY_NODE_ID = {0,210,0,4,0,0,0,0};
	//0xF0
	int []GET_SECOND_NODE_ALL_INFO= {0,240,0,4,0,0,0,0};
	/**
     * Two 8-value frames back to back, each with 4 at index 3.
     */
	//0xcf, 0xCD
	/**
	 * This equals GET_ALL_NODES_INFO_DATA followed by GET_TOTAL_NODES_DATA: two 8-value frames
	 * sent as one array.
	 */
	int []GET_ALL_NODES_INFO_DATA_new = {0,207,0,4,0,0,0,0,0,205,0,4,0,0,0,0};
	/**
	 * Two 9-value frames back to back. They have the same layout as BASIC_SET_ON_DATA and differ
	 * from each other only in the fifth value of each frame. MUTI_SET_OFF_DATA mirrors this with 0
	 * as the last value of each frame.
	 */
	int []MUTI_SET_ON_DATA = {0,202,0,5,0x36,0x03,0x26,(byte) 1,(byte) 99,0,202,0,5,0x38,0x03,0x26,(byte) 1,(byte) 99};
	int []MUTI_SET_OFF_DATA = {0,202,0,5,0x36,0x03,0x26,(byte) 1,(byte) 0,0,202,0,5,0x38,0x03,0x26,(byte) 1,(byte) 0}; 
	private static final int Time_Out = 1;
	private static final int NODE_NOT_EXIST_ERROR = 10;
	private static final int ADD_NODE_MAX_ERROR = 9;
	private static final int GETTING_FAILED_DIALOG = 8;
	private static final int SWITCH_MUTILEVEL_DIALOG = 7;
	private static final int MODIFY_NODE_NAME_DIALOG = 5;
	private static final int COLOR_ON_OFF_DIALOG = 4;
	private static final int SET_PUSH_NODE_DIALOG = 2;
	private static final int SETTING_FAILED_DIALOG = 3;
	private static final int PUSH_SELETE_CONDITION_DIALOG = 6;
	private static final int CONFILICTED_PROCESSING = 11;
	private static final int OPERATION_FAILED = 12;
	private static final int THERMOSTAT_TEMPERATURE_DIALOG = 13;
	private static final int FORCE_TO_REMOVE_DEVICE_DIALOG = 14;
	private final static int Authentication_dialog = 9;
	public ZwaveParseData zData_get;
	ZwaveRoomInfoData zRoomData_get;
	public int single_data_basic;
	public int single_data_generic;
	public int single_data_specific ;
	public int single_data_reserved;
	public int single_data_node_name_have_data;
	public String single_data_node_name;
	public int single_data_node_id;
	public int single_data_num_cmds;
	public int single_data_node_index;
	public int single_data_capability;
	public int single_data_security;
	public int single_cmd;	
	public int single_cmd_class;
	public int single_Parameters_single;
	/**
	 * Compared with 3 to choose between the two wired door/window icon sets.
	 */
	public int single_cmdLen;	
	public byte single_Parameters[];
	public Handler updateHandler;
	
	public ZwaveAllInfoData z_Data;
	private static final int NODE_NAME_MAX_LENGTH = 20;
	public LinkedList<ZwaveEventObject> push_event_list;
	public int parse_position;
	public LinkedList<ZwaveEventObject> event_list;
	public int inputNodeId;
	ArrayList<ZwaveAllInfoData> node_list;
	
	String key;
	String[] sensor_input_str_old,sensor_input_str;
	/**
	 * Per-row state, indexed the same way as cmd_Status_list. The _old arrays keep the loaded
	 * values.
	 */
	int[] toggle_button_status_old,toggle_button_status;
	/**
	 * resetText, tmp_str and cursorPos are the TextWatcher's state for undoing a rejected paste.
	 */
	boolean resetText;
	String tmp_str;
	boolean is_button_click;
	int muti_switch_value;
	int data_switch_status;
	//toggle_button_status[]
	int switch_position;
	AirLearnPanel airLearnPanelDialog;
	int airLearnParameters0;
	int airLearnParameters1;
	int airLearnParameters2;
	/** 紀錄當前要等回復才清空有顯示progressbtn的位置 */
	public int progress_bt_position;
	
	String[] Admin_data = new String[2];
	/**
	 * Per-row arrays indexed by the same j as cmd_Status_list. toggle_button_status is 1 for on
	 * and 0 for off.
	 */
	int[] toggle_button_switch_status;
	Long systime;	
	Handler handler ;	 
	Bundle bundle;
	int []send_cmd_data;
	// ***************[Variable area]***************
	CameraData cd;	
	/**
	 * Replaced with a new object for every 0xD3 node reply.
	 */
	ZwaveAllInfoData zd;	
	int	set_cmd_class; 
	// 3.全部
	int send_zwave_type;
	ArrayList<ZwaveAllInfoData.CmdStatus> cmd_Status_list;
	Spinner sensor_spinner;
	Button update_btn;
	Pattern pattern;
	Pattern pattern2;
	Matcher matcher;
	Matcher matcher2;
	ImageView currentProgressBtn;
	int cmd_on_off_status_thread;
	SeekBar switch_seek_bar;
	int thermostat_scale;
	
	int lastItem;
	int visibleItemCount; 		
	String parse_string = "";
	boolean parse_success = false;
	boolean button_parse_done = false;
	int fail_number;
	int parse_count;	
	// button parse enable when enter the page
	boolean do_parse = false;
	// judge support camera type
	boolean support_alarm = false;
	boolean support_curtain = false;
	boolean support_switch = false;
	boolean support_multilevel_switch = false;
	boolean isControllable = false;
	boolean first_click = true;
	/**
	 * Stays true until the first call that reaches a snapshot branch. After that, z_Data status is
	 * never copied into cmd_on_off_status_thread again.
	 */
	boolean first_setting = true;
	boolean Update_parse_done = false;
		
	//===========================================
	boolean is_z_Data = false;
	/**
     * Chooses the source read by event_click_select. zd wins when both flags are set.
     */
	boolean is_zd = false;
	boolean isDialogForCurtain;
	Boolean get_all_node_status = false;
	Boolean is_setting = false;
	RadioButton switch_on,switch_off;
	// for change node name type
	TextView device_type_name;
	ClearableEditText device_name_text;
	EditText input_edit_view;
	/**
	 * This holds 13 slots, so any index written to progress_bt_position has to fit within them.
	 */
	/**
	 * The row button and progress arrays hold 13 entries, while toggleButton holds 12. Any
	 * position written into them must stay below that size.
	 */
	ImageView[] progressButton_array = new ImageView[13];
	Button[] listview_array = new Button[13];
	ObjectAnimator scaleXDevice ,scaleYDevice, fadeInOutDevice;
	TextView removeDeviceMode,aircLearnMode,aircEditCode;
	LinearLayout removeDeviceLayout, renameMultiLayout, aircLayout;
	Message msg = null;
	boolean thread_done = false;
	int cursorPos;
	int compare;	
	
	int scrollState;
	/**
     * Read on each repeat of the scaleX pulse. While it is false, the next repeat cancels setAnim.
     */
	// make progress be visible only when power on
	boolean is_wait_progress_btn = false;
	ZwaveAllInfoData.CmdStatus cmd_data_for_muti_switch = null;
	ZwaveAllInfoData.CmdStatus cmd_data_for_colorful;
	// add support color picker page
	ColorPicker colorPicker;
	Button colorPicker_porgressBtnButton=null;
	// for colorful store power status
	boolean colorPicker_power_on=false;
	
	public Map<String, LinkedList<ZwaveEventObject>> cmd_map;
	public Map<String, LinkedList<ZwaveEventObject>> cmdMap;
	
	// ************[MuliSwitch隱藏功能變數]*************
	Button muti_switch_porgressBtnButton=null;
	
	/**
	 * Alternatives are tried as written. ^ binds only to the first alternative and $ only to the
	 * last. Each bracketed group is a character class, so [.com]{4} matches any four characters
	 * drawn from '.', 'c', 'o' and 'm' in any order. The first alternative accepts three or more
	 * ASCII letters or digits, or characters in U+2E80–U+9FFF.
	 */
	String reg = "^([a-z]|[A-Z]|[0-9]|[\u2e80-\u9fff]){3,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
	// invalid characters can not be input
	Pattern pattern_for_nodeName = Pattern.compile (reg);	
	EditText node_name = null;
		
	boolean rename = false;
	/**
	 * Holds 12 toggles, so any sensor_position or switch_position used to index it must stay below
	 * 12.
	 */
	ToggleButton[] toggleButton = new ToggleButton[12];
	/**
	 * May stay null, and every use is guarded. The colour branches that touch it keep its checked
	 * state equal to colorPicker_power_on.
	 */
	ToggleButton select_switch_change = null;
	
	/**
	 * -1 is the unset state, so any test against 0 or 1 fails until a value has been assigned.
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
	int routing_sensor_binary = -1;
	int support_central_controller = -1;
	int support_scene_controller = -1;
	int support_installer_tool = -1;
	int support_set_top_box = -1;
	int support_sub_system_controller = -1;
	int support_tv_device = -1;
	int support_gateway_device = -1;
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
	/**
	 * Starts at -1 and becomes 1 once a zd thermostat entry is drawn; nothing here resets it.
	 */
	int support_thermostat = -1;
	int support_residential_HRV = -1;
	int support_window_covering = -1;
	int support_general_appliance = -1;
	int support_kitchen_applance = -1;
	int support_laundry_applance = -1;
	int support_ch4 = -1;
	int support_notification_type = -1;
	int support_switch_type = -1;
	int support_sensor_type = -1;
	int support_zip = -1;
	int support_power_switch_on_off = -1;
	int support_secure_extender = -1;
	int support_setpoint_thermostat = -1;
	int support_wall_controller = -1;
	int support_multichannal_switch = -1;
	int support_garage = -1;
	Boolean alarm_switch = false;
	
	//toggle_button_status[]
	int sensor_position;
	
	/**
	 * The int is copied once when the activity is constructed. Later changes to
	 * LiveVideoActivity.settings_channel_number are not seen here.
	 */
	int settings_channel_number = LiveVideoActivity.settings_channel_number;
	
	boolean is_reSend_cmd = false;
	
	int[] set_node_data ;
	int[] set_node_data1 ;
	int[] set_node_data2 ;
	int[] set_node_data3 ;
	int set_cmd_node_id;
	int sensor_compare;
	ZwaveShareData shareData = ZwaveShareData.instance();  //get ZwaveShareData instance
	int push_resend_status;
	int send_cmd_status;
	int resend_cmd_times = 0;
	int resend_cmd_Max_times = 0 ;
	int resend_cmd_data_position = 0;
	ZwaveAllInfoData.CmdStatus resend_cmd_data = null;
	
	Handler resend_cmd_handler = null;
	int failed_original_data_value = 0 ;
	Map<String, Integer[]> powerAlarmState_map =  null;
	Map<String, String> disable_nodeID_map = null;
	
	LinearLayout footerProgressBarLayout;
	char num_event = 0;
	boolean isShowUpdateBtn =false;
	boolean isWaitReName = false;
	boolean is_save_change_finish = false;
	boolean is_remove_device = false;
	// ************[能源插座頻道選取變數]*************
	MultiChannelPanel multiControlDialog = null;
	int resendAirCmd = 2;
	int isSiren = 0;
	ZwaveAllInfoData currentZwaveAllInfoData = null;
	// animation
	AnimatorSet setAnim = new AnimatorSet();	
	
	
	/**
	 * Created while the activity is constructed, so messages run on that thread's Looper, where
	 * view calls are allowed.
	 */
	private Handler animatorHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case Time_Out:

				// load_dialog must already exist when Time_Out arrives. Dismissing only while it
				// is showing avoids acting on a closed dialog.
				if(load_dialog.isShowing()) load_dialog.dismiss();
				// Detaches the scale animator's listeners so its callbacks no longer act once the
				// timeout has been handled.
				scaleXDevice.removeAllListeners();
				is_wait_progress_btn = false;
				// A timeout leaves thread_done true, while cases 0 and 1 of handler_button leave
				// it false.
				thread_done = true;
				// Null means no send time is pending.
				systime = null;
				
				// Redraws the rows so buttons that were waiting show their idle state again.
				listAdapter.notifyDataSetChanged();						
				break;
			}
		};
	};
	
	
	/**
	 * Also a field initialiser, so it runs on the same thread as animatorHandler.
	 */
	private Handler handler_button = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 0:
				
				// Both parameters and listview_array are indexed by progress_bt_position, so it
				// must be valid in zd.cmd_Status_list and below 13. Every branch below reads
				// parameters[0], so the array must not be empty.
				byte []parameters = zd.cmd_Status_list.get(progress_bt_position).parameters;						
				// Defaults to 1. A zero in parameters[0] forces it to 0. The multilevel and
				// curtain branches copy cmd_on_off_status from the list entry instead.
				cmd_on_off_status_thread = 1;						
				// These checks are separate ifs, not else-ifs. A device matching several flags
				// gets its background set by each matching block, and the last one wins. For
				// example, support_switch with support_multilevel_switch also enters the
				// support_switch block below, which draws the plug icon again.
				if(support_switch && support_multilevel_switch){//support_multilevel_switch
					if(parameters[0] == 0){	
						cmd_on_off_status_thread =0;
						listview_array[progress_bt_position].setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_info_icon_switch_power_plug_on));
						if(switch_seek_bar != null){
							switch_seek_bar.setProgress(muti_switch_value);//NOTE: the switch_seek_bar on here is the global variable to update bar. 
						}
					}else{
						listview_array[progress_bt_position].setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_info_icon_switch_power_plug_off));							
						// Unlike the plain switch branch, the on state here keeps the stored
						// status value rather than a flat 1.
						cmd_on_off_status_thread = zd.cmd_Status_list.get(progress_bt_position).cmd_on_off_status;
						if(switch_seek_bar != null) {
							switch_seek_bar.setProgress(muti_switch_value);
						}
					}
				}
				if(support_curtain){
					if(parameters[0] == 0){	
						cmd_on_off_status_thread =0;					
						listview_array[progress_bt_position].setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_curtain_off_info));
						if(switch_seek_bar != null){
							switch_seek_bar.setProgress(muti_switch_value);
						}
					}else{
						listview_array[progress_bt_position].setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_curtain_on_info));						
						cmd_on_off_status_thread = zd.cmd_Status_list.get(progress_bt_position).cmd_on_off_status;
						if(switch_seek_bar != null) {
							switch_seek_bar.setProgress(muti_switch_value);
						}	
					}
				}
				if(support_alarm && isControllable){	
					if(parameters[0] == 0){	
						cmd_on_off_status_thread =0;
						listview_array[progress_bt_position].setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_info_icon_buzzer_open));
					}else{
						Log.e("jdoe","4121parameters[0]=" +parameters[0] );
						listview_array[progress_bt_position].setBackgroundDrawable(getResources().getDrawable(R.drawable.buzzer_d));
					}									
				}
				if(support_switch && alarm_switch){
					if(parameters[0] == 0){	
						cmd_on_off_status_thread = 0;
						listview_array[progress_bt_position].setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_info_icon_buzzer_open));
					}else{										
						listview_array[progress_bt_position].setBackgroundDrawable(getResources().getDrawable(R.drawable.buzzer_d));
					}									
				}
				if(support_switch){	
					// A value of 1 selects the wall-switch icons. Any other value, including the
					// -1 style defaults, falls through to the plug icons.
					if(1 == zd.support_other_type ){
						if(parameters[0] == 0){	
							cmd_on_off_status_thread =0;
							listview_array[progress_bt_position].setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_wall_on_scene_list));
						}else{
							listview_array[progress_bt_position].setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_wall_off_scene_list));
						}									
					}else{
						if(parameters[0] == 0){	
							cmd_on_off_status_thread =0;
							listview_array[progress_bt_position].setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_info_icon_switch_power_plug_on));
						}else{
							listview_array[progress_bt_position].setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_info_icon_switch_power_plug_off));
						}									
					}
				}	
				
				// command class 98 (0x62): door lock
				if(zd.cmd_Status_list.get(progress_bt_position).cmd_class == 98){	
					Log.e("rroe","case 1 cmd_on_off_status = " + parameters[0]);
					if(parameters[0] == 0){	
						cmd_on_off_status_thread =0;
						listview_array[progress_bt_position].setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_door_open_scene_list));
					}else{
						listview_array[progress_bt_position].setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_door_close_scene_list));
					}									
				}
				
				// Shown as on if either the device-wide colour power status or this entry's status
				// is positive. colorPicker_power_on mirrors whichever icon is drawn.
				if(1 == zd.cmd_Status_list.get(progress_bt_position).support_colorful){
					if( zd.colorful_power_on_off_status>0 || 
							zd.cmd_Status_list.get(progress_bt_position).cmd_on_off_status>0 ){//colorPicker_power_on_off
						listview_array[progress_bt_position].setBackgroundResource(R.drawable.zwave_colorful_info);
						colorPicker_power_on = true;
					}else{
						listview_array[progress_bt_position].setBackgroundResource(R.drawable.zwave_colorful_info_off);
						colorPicker_power_on = false;
					}
				}			
				
				// Clears the wait and parse flags so the next button press is accepted. Case 1
				// clears the same flags without touching any icon.
				is_wait_progress_btn = false;
				thread_done = false;
				do_parse =false;
				button_parse_done = false;	
				
				break;
				
			case 1:
				is_wait_progress_btn = false;
				thread_done = false;
				do_parse =false;
				button_parse_done = false;
				break;
			}
		};
	};

			
	boolean Update_finsh = false;
	int get_node_name_len;
	String get_node_name;

/**
 * Each Handler is built with no Looper, so it binds to the thread that constructs this activity,
 * and every callback runs on that thread.
 */

	// ************[Handler中Callback的事件]**********************
	// *******************************************************
	// ***** 收到Update資訊的消息
	// ***** 1.sendData => 執行send_zwave_cmd(32,args1);
	// ***** 3.allSwitchOFF => 執行send_zwave_cmd(30,args1);
	// ***** 4.allSwitchON => 執行send_zwave_cmd(31,args1);
	//
	// ************[能源插座Learn事件]**********************
	// ***** 收到Learn資訊的消息
	// ***** 1.learnCmd => 執行send_air_cmd(999);
	// ***** 2.powerCmd => 執行send_air_cmd(1000);
	// *******************************************************
	private Handler msgHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Every message first marks the activity as waiting. Cases 0 and 5, and the fallback
			// branch of case 2, clear it again.
			super.handleMessage(msg); // 每次進來先把progreebtn屬性改為無限制
			is_wait_progress_btn = true;
			Button_parse b = new Button_parse();

			switch (msg.what)
			{
			case 1:
				send_zwave_cmd(32, msg.arg1, msg.arg2);
				break;

			
			case 3:
				
				send_zwave_cmd(30, msg.arg1, 0);
				break;

			case 4:
				
				send_zwave_cmd(31, msg.arg1, 0);
				break;

			case 0:
			case 5:
				
				// 8 is View.GONE. progress_bt_position must stay within 0..12 to index the 13-slot
				// array.
				progressButton_array[progress_bt_position].setVisibility(8);
				is_wait_progress_btn = false;
				thread_done = false;
				do_parse = false;
				button_parse_done = false;
				break;
			case 2:
				// An arg1 of -1 means there is no target. arg2 == 1 sends 30 and arg2 == 0 sends
				// 31; anything else just ends the wait.
				if (msg.arg2 == 1 && msg.arg1 != -1)
					send_zwave_cmd(30, msg.arg1, 0);
				else if (msg.arg2 == 0 && msg.arg1 != -1)
					send_zwave_cmd(31, msg.arg1, 0);
				else
				{
					progressButton_array[progress_bt_position].setVisibility(8);
					is_wait_progress_btn = false;
					thread_done = false;
					do_parse = false;
					button_parse_done = false;
					
				}
				break;
			case 6:
				Bundle multiColorBundle = msg.getData();
				set_node_data = multiColorBundle.getIntArray("multiLevel");
				for (int i = 0; i < msg.arg1; i++)
				{
					// Each node record is 13 ints with the node id at offset 4, and arg1 is the
					// record count; for example, record 2 lands at index 4 + 2*13 = 30. The bundle
					// array must hold at least 13*(arg1-1)+5 ints.
					set_node_data[4 + (i * 13)] = set_cmd_node_id;
				}
				// This assigns the array reference rather than copying it, so req_type and
				// req_set_type now share one array, and later writes through either name show up
				// in both.
				req_type = req_set_type;
				send_zwave_type = 33;
				new zwave_binery_on_off().execute(cd.camId);
				break;
			case 7:
				Bundle multiRenameName = msg.getData();
				set_node_data = multiRenameName.getIntArray("renameMultiName");
				req_type = req_set_type;
				send_zwave_type = 34;
				// A failure to show the dialog is only logged, and the command below is still
				// sent.
				try{
				if (custom_dialog != null && custom_dialog.isShowing()==false)
					custom_dialog.show();
				}
				catch (NullPointerException e)
				{
					Log.i("mCamView-ZwaveEventList", e.toString());
				}
				catch (IllegalArgumentException e)
				{
					Log.i("mCamView-ZwaveEventList", e.toString());
				}
				catch(WindowManager.BadTokenException e)
				{
					Log.i("mCamView-ZwaveEventList", e.toString());
				}
				new zwave_binery_on_off().execute(cd.camId);
				break;
			}

			multiControlDialog = null;
			// Messages 0 and 5 end the wait, so the spinner and Button_parse are restarted only
			// for the other messages.
			if (muti_switch_porgressBtnButton != null && msg.what != 5&&msg.what != 0)
			{
				muti_switch_porgressBtnButton.setVisibility(View.VISIBLE);
				systime = System.currentTimeMillis();
				is_wait_progress_btn = true;
				b.start();
			}

		}
	};
	private Handler airEditHandler = new Handler()
	{
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			// A missing size reads as 0; any size other than 1 or 2 sends nothing but still shows
			// the dialog.
			int size = msg.getData().getInt("size", 0);
			if (size == 1) {
				int sendIntCmd1 = msg.getData().getInt("sendIntCmd1", 0);
				Log.e("devlog ", "EvenList sendIntCmd1 = " + sendIntCmd1);
				send_air_cmd(777, z_Data.node_id, sendIntCmd1, 0);
			}
			else if( size == 2) {
				int sendIntCmd1 = msg.getData().getInt("sendIntCmd1", 0);
				int sendIntCmd2 = msg.getData().getInt("sendIntCmd2", 0);
				Log.e("devlog ", "EvenList sendIntCmd1 = " + sendIntCmd1);
				Log.e("devlog ", "EvenList sendIntCmd2 = " + sendIntCmd2);
				send_air_cmd(888, z_Data.node_id, sendIntCmd1, sendIntCmd2);
			}
			try{
				if (custom_dialog != null&&custom_dialog.isShowing()==false)
					custom_dialog.show();
			}
			catch (NullPointerException e)
			{
				Log.i("mCamView-ZwaveEventList", e.toString());
			}
			catch (IllegalArgumentException e)
			{
				Log.i("mCamView-ZwaveEventList", e.toString());
			}
			catch(WindowManager.BadTokenException e)
			{
				Log.i("mCamView-ZwaveEventList", e.toString());
			}
		}
	};
	private Handler airLearnHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
            case 1:
			    send_air_cmd(999, z_Data.node_id, 0, 0);
				Log.e("devlog", "cmd 999 > Learn 0 模式開啟!!!");
				try{
					if (custom_dialog != null&&custom_dialog.isShowing()==false)
						custom_dialog.show();
				}
				catch (NullPointerException e)
				{
					Log.i("mCamView-ZwaveEventList", e.toString());
				}
				catch (IllegalArgumentException e)
				{
					Log.i("mCamView-ZwaveEventList", e.toString());
				}
				catch(WindowManager.BadTokenException e)
				{
					Log.i("mCamView-ZwaveEventList", e.toString());
				}
            	break;
			case 2:
				int sendIntCmd1 = msg.getData().getInt("sendIntCmd1", 0);
				send_air_cmd(1000, z_Data.node_id, sendIntCmd1, 0);
				Log.e("devlog", "sendIntCmd1 = " + sendIntCmd1);
			}
		}
	};
	private Handler airHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			int newSetTemperature = msg.getData().getInt("newSetTemperature", 0);
			int newAirStatus = msg.getData().getInt("newAirStatus", 0);
			int newFanPower = msg.getData().getInt("newFanPower", 0);
			// The bundle must carry zwaveData, because its node_id is read for every send below.
			ZwaveAllInfoData zwaveData = (ZwaveAllInfoData) msg.getData().getSerializable("zwaveData");
			if((newAirStatus != 0)) {
				setFadeOutAnim(currentProgressBtn);
			}
			else {
				setFadeInAnim(currentProgressBtn);
			}
			// The four commands go out in this order, with 999 last.
			send_air_cmd(111, zwaveData.node_id, newSetTemperature);
			send_air_cmd(222, zwaveData.node_id, newAirStatus);
			send_air_cmd(333, zwaveData.node_id, newFanPower);
			send_air_cmd(999, zwaveData.node_id, 0);

			if (muti_switch_porgressBtnButton != null)
			{
				muti_switch_porgressBtnButton.setVisibility(View.VISIBLE);
				systime = System.currentTimeMillis();
				is_wait_progress_btn = true;
				Button_parse b = new Button_parse();
				b.start();
			}
		}
	};
	private Handler avLearnHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			// A missing key is passed on as -1 without being checked.
			int sendChannel = msg.getData().getInt("sendChannel", -1);
			int sendStatus = msg.getData().getInt("sendStatus", -1);
			
			send_air_cmd(2000, z_Data.node_id, sendChannel, sendStatus);
		}
	};

	// Refreshes the list and closes the progress dialog
	private Handler msgParseHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Only what == 0 is handled, and every other message is ignored here.
			switch (msg.what)
			{

			case 0:
				listAdapter.notifyDataSetChanged();
				try{
					if (custom_dialog != null&&custom_dialog.isShowing())
						custom_dialog.dismiss();
				}
				catch (NullPointerException e)
				{
					Log.i("mCamView-ZwaveEventList", e.toString());
				}
				catch (IllegalArgumentException e)
				{
					Log.i("mCamView-ZwaveEventList", e.toString());
				}
				catch(WindowManager.BadTokenException e)
				{
					Log.i("mCamView-ZwaveEventList", e.toString());
				}
				break;

			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zwave_event_list);
		ControlProcess.getInstance().addActivity(this);	
		// The crash handler is installed for the whole process unless
		// SplashScreen.disable_chash_handle is set.
		if( !SplashScreen.disable_chash_handle )
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this)); 

		Typeface mFont = Typeface.createFromAsset( this.getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup)findViewById(R.id.relayout);
		shareData.setFont(root,mFont);

		custom_dialog = CustomProgressDialog.createDialog(this);
		load_dialog = CustomProgressDialog.createLoadingDialog(this);
		// The loading dialog cannot be dismissed by the user.
		load_dialog.setCancelable(false);
		bundle = this.getIntent().getExtras();
		// Camera data comes from the static NewHomeMainPage.cd and is read here without a null
		// check.
		cd = NewHomeMainPage.cd;
		Admin_data[0] = cd.save_account;
		Admin_data[1] = cd.save_password;
		parse_position = bundle.getInt("position");
		inputNodeId = bundle.getInt("nodeID");
		zData_get = shareData.deviceData;
		getZdata();
		removeDeviceLayout = (LinearLayout)findViewById(R.id.remove_device_layout);
		removeDeviceMode = (TextView)findViewById(R.id.device_remove_mode);
		aircLayout = (LinearLayout)findViewById(R.id.airc_layout);
		aircEditCode= (TextView)findViewById(R.id.airc_edit_code);
		aircLearnMode = (TextView)findViewById(R.id.airc_learn_mode);
		
		aircEditCode.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				AircEditCode airEditPanelDialog = new AircEditCode(ZwaveEventList.this, R.style.CustomProgressDialog);
				airEditPanelDialog.setHandler(airEditHandler);
				airEditPanelDialog.show();
			}});
		
		aircLearnMode.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// IR controllers open the AV learn panel with isMulti as its count. Other devices
				// open the air learn panel.
				if(1==z_Data.support_irController){
					AvLearnPanel  avLearnPanelDialog = new AvLearnPanel(ZwaveEventList.this, R.style.CustomProgressDialog);
					avLearnPanelDialog.setHandler(avLearnHandler);
					avLearnPanelDialog.setCount(z_Data.isMulti);
					avLearnPanelDialog.show();
				}else{
					airLearnPanelDialog = new AirLearnPanel(ZwaveEventList.this, R.style.CustomProgressDialog);
					airLearnPanelDialog.setHandler(airLearnHandler);
					airLearnPanelDialog.show();
				}
			}});
		
		font = Typeface.createFromAsset( this.getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");

		LayoutInflater inflater = LayoutInflater.from(this);
		view = inflater.inflate(R.layout.local_playback_more, null);
		footerProgressBarLayout = (LinearLayout)view.findViewById(R.id.linearlayout);
		footerProgressBarLayout.setVisibility(View.GONE);

		node_list = zData_get.ZwaveAllInfoDataArray;
		int node_count = node_list.size();
		Log.i("mCamView-ZwaveEventList","nodeCount = "+node_count +" parse_position = "+parse_position);
		// position is only a hint; nodeID decides. If the node at position has another id, the
		// list is searched for nodeID instead.
		if(parse_position < node_count){
			if(node_list.get(parse_position).node_id != inputNodeId){
				for(int i=0;i<node_list.size();i++){
					if(node_list.get(i).node_id == inputNodeId){
						parse_position = i;
						z_Data = node_list.get(parse_position);
						break;
					}
				}
			}else{
				z_Data = node_list.get(parse_position);
			}
			if(1==z_Data.support_irController){
				aircLayout.setVisibility(View.VISIBLE);
				aircEditCode.setVisibility(View.GONE);
			}
			cmd_Status_list = z_Data.cmd_Status_list;
			// These arrays have one slot per command row, so a row index addresses cmd_Status_list
			// and every array alike.
			listAdapter.count = cmd_Status_list.size();
			toggle_button_status = new int[listAdapter.count];
			toggle_button_status_old= new int[listAdapter.count];
			toggle_button_switch_status = new int[listAdapter.count];
			sensor_input_str = new String[listAdapter.count];
			sensor_input_str_old = new String[listAdapter.count];

			// cmdMap is per camera, keyed by camId, and holds the event lists keyed by node id as
			// a string. A newly created map is not put back into nodeID_map here.
			String key = "" + cd.camId ;
			cmdMap = shareData.nodeID_map.get(key);
			if(cmdMap == null){
				cmdMap =  new HashMap<String, LinkedList<ZwaveEventObject>>();
			}
			key = "" + z_Data.node_id;
			event_list = cmdMap.get(key);
			if(event_list==null){
				event_list = new LinkedList<ZwaveEventObject>();
			}else{
				if(event_list.size()>0){
					int cmd_status_len = z_Data.cmd_Status_list.size();
					int event_len = event_list.size();
					// Match each saved event to a row by parse_str, or by sensor_compare_string
					// when both sides have one. Because && binds tighter than ||, the second test
					// needs both strings non-null and equal.
					for(int i_Status=0;i_Status<cmd_status_len;i_Status++){
						for(int i_event=0;i_event<event_len;i_event++){
							if((event_list.get(i_event).parse_str.equalsIgnoreCase(z_Data.cmd_Status_list.get(i_Status).parse_str))
									||((event_list.get(i_event).sensor_compare_string!=null) && (z_Data.cmd_Status_list.get(i_Status).sensor_compare_string!=null))
									&& (event_list.get(i_event).sensor_compare_string.equalsIgnoreCase(z_Data.cmd_Status_list.get(i_Status).sensor_compare_string))){
								Log.i("Qoo","parse_str = "+event_list.get(i_event).parse_str);
								Log.i("Qoo","sensor_compare_string = "+event_list.get(i_event).sensor_compare_string);
								Log.i("Qoo","input_value = "+event_list.get(i_event).input_value);
								Log.i("Qoo","switch_value = "+event_list.get(i_event).parameters[0]);
								toggle_button_status[i_Status] = 1;
								// The _old copies keep the loaded state beside the editable one.
								toggle_button_status_old[i_Status] = 1;
								// Three fields joined by commas, in the order input_value,
								// compare, is_Celsius.
								sensor_input_str[i_Status] = event_list.get(i_event).input_value+","+event_list.get(i_event).compare+","+event_list.get(i_event).is_Celsius;
								sensor_input_str_old[i_Status] = event_list.get(i_event).input_value+","+event_list.get(i_event).compare+","+event_list.get(i_event).is_Celsius;
								toggle_button_switch_status[i_Status] = event_list.get(i_event).parameters[0];
							}
						}
					}
					// Saved events now live only in the per-row arrays above. The list is replaced
					// with an empty one and rebuilt from the rows on save.
					event_list = new LinkedList<ZwaveEventObject>();
				}
			}
			zwave_event_title = (TextView)findViewById(R.id.zwave_event_title);
			zwave_event_title.setText(z_Data.node_name);
			zwave_event_title.setTypeface(font);
			Button cancel_btn=(Button)findViewById(R.id.zwave_event_back);
			cancel_btn.setSelected(true);
			cancel_btn.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					final Bundle bundle_return = new Bundle();
					final Intent intent_return = new Intent();
					Log.i("mCamView-ZwaveEventList","temperature = "+cd.temperature_scale_is_Celsius);
					bundle_return.putSerializable("CameraData", cd);
					bundle_return.putInt("fromEvent", 1);
					intent_return.putExtras(bundle_return);
					// The caller gets the camera data and fromEvent = 1
					// whether or not the user saves.
					ZwaveEventList.this.setResult(RESULT_OK, intent_return);
					// The save prompt appears only while update_btn is visible. Touching the name
					// field makes it visible.
					if(update_btn.getVisibility()==View.VISIBLE){
						new AlertDialogiOSLike(ZwaveEventList.this)
								.setMessage(R.string.do_you_want_save)
								.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								try{
									if(custom_dialog!=null) {
										if (!custom_dialog.isShowing())
										custom_dialog.show();
									}
								}catch( NullPointerException e){
									Log.i("mCamView-ZwaveEventList",  e.toString());
								}catch( IllegalArgumentException e){
									Log.i("mCamView-ZwaveEventList",  e.toString());
								}catch( WindowManager.BadTokenException e){
									Log.i("mCamView-ZwaveEventList",  e.toString());
								}
								isWaitReName = false;
								is_save_change_finish = true;								
								saveZwaveEventData();
								new SetZwavePushSettingstatusTask().execute(new String[]{cd.camId});
								writeSettingsToFile();
								get_node_name = device_name_text.getText().toString();
								// A rename happens only when the text differs from the stored name
								// exactly. The duplicate check below ignores case.
								if(!get_node_name.equals(zData_get.ZwaveAllInfoDataArray.get(parse_position).node_name)){
									isWaitReName =true;
									get_node_name_len = StringUtils.encodeNamebyGSSc(get_node_name).length; 
									if(NewHomeListPage.Debug_only)
										Log.i("mCamView-ZwaveEventList","len = "+get_node_name_len + "get_node_name ="+get_node_name);								
									int size = zData_get.ZwaveAllInfoDataArray.size();
									boolean isResetName = false;
									// Compares against every other node and skips this node's own
									// index.
									for(int i = 0; i< size; i++){
										if(parse_position != i )	{
											if(get_node_name.equalsIgnoreCase(zData_get.ZwaveAllInfoDataArray.get(i).node_name)){
												isResetName = true;
												break;
											}										
										}
									}
									if(isResetName){
										isWaitReName =false;
										is_save_change_finish = false;
										try{
											if(custom_dialog!=null) {
												if (custom_dialog.isShowing())
													custom_dialog.dismiss();
											}
										}catch( NullPointerException e){
											Log.i("mCamView-ZwaveEventList",  e.toString());
										}catch( IllegalArgumentException e){
											Log.i("mCamView-ZwaveEventList",  e.toString());
										}catch( WindowManager.BadTokenException e){
											Log.i("mCamView-ZwaveEventList",  e.toString());
										}
										new AlertDialogiOSLike(ZwaveEventList.this)
												.setTitle(R.string.device_name_can_not_be_the_same)
												.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

													@Override
													public void onClick(DialogInterface dialog, int whichButton) {

													}
												}).show();
										return;
									}else if((1==get_node_name_len)||(get_node_name.equalsIgnoreCase(""))||(get_node_name.trim().equalsIgnoreCase(""))){
										isWaitReName =false;
										is_save_change_finish = false;
										try{
											if(custom_dialog!=null) {
												if (custom_dialog.isShowing())
													custom_dialog.dismiss();
											}
										}catch( NullPointerException e){
											Log.i("mCamView-ZwaveEventList",  e.toString());
										}catch( IllegalArgumentException e){
											Log.i("mCamView-ZwaveEventList",  e.toString());
										}catch( WindowManager.BadTokenException e){
											Log.i("mCamView-ZwaveEventList",  e.toString());
										}
										new AlertDialogiOSLike(ZwaveEventList.this)
												.setTitle(R.string.setting_sensor_value_not_null_for_zwave_name)
												.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

													@Override
													public void onClick(DialogInterface dialog, int whichButton) {

													}
												}).show();
										return;
									}else if(NODE_NAME_MAX_LENGTH<get_node_name_len){
										isWaitReName =false;
										is_save_change_finish = false;
										try{
											if(custom_dialog!=null) {
												if (custom_dialog.isShowing())
													custom_dialog.dismiss();
											}
										}catch( NullPointerException e){
											Log.i("mCamView-ZwaveEventList",  e.toString());
										}catch( IllegalArgumentException e){
											Log.i("mCamView-ZwaveEventList",  e.toString());
										}catch( WindowManager.BadTokenException e){
											Log.i("mCamView-ZwaveEventList",  e.toString());
										}
										showDialog(MODIFY_NODE_NAME_DIALOG);
										return;
									}								
									// The frame is 8 header ints followed by the name bytes, and
									// index 3 holds 4 plus the name length. A 6-byte name gives a
									// 14-int array with set_node_data[3] = 10 and the name at
									// indexes 8 to 13.
									int node_name_totoal_len = 8 + get_node_name_len;								
									set_node_data = new int[node_name_totoal_len];
									set_node_data[0] = 0;
									set_node_data[1] = 209;
									set_node_data[2] = 0;
									set_node_data[3] = 4+get_node_name_len;
									set_node_data[4] = 0;
									set_node_data[5] = 0;
									set_node_data[6] = 0;
									set_node_data[7] = z_Data.node_id;
									byte[] string_temp = null;
									try {
										string_temp = get_node_name.getBytes("UTF-8");
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
									int string_temp_value = 0;
									for(int i=8;i<node_name_totoal_len;i++){
										// Java widens each byte with its sign, so byte values
										// above 127 are stored as negative ints.
										set_node_data[i] = string_temp[string_temp_value];
										string_temp_value++;
									}
									
									try{
										if(custom_dialog!=null) {
											if (!custom_dialog.isShowing())
											custom_dialog.show();
										}
									}catch( NullPointerException e){
										Log.i("mCamView-ZwaveEventList",  e.toString());
									}catch( IllegalArgumentException e){
										Log.i("mCamView-ZwaveEventList",  e.toString());
									}catch( WindowManager.BadTokenException e){
										Log.i("mCamView-ZwaveEventList",  e.toString());
									}
									// rename is set before the delayed send, so the flag is in
									// place when the command runs one second later on this
									// thread's looper.
									rename = true;
									new Handler().postDelayed(new Runnable() {
							            public void run() {
							            	send_zwave_cmd(2,0,0,0,0,0);
							             }
							        }, 1000);
								}
							}
						}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								// No discards the edits and closes without saving.
								finish();
							}
						}).setCancelable(false).create().show();
					}else{
						finish();
					}
				}
			});

			update_btn=(Button)findViewById(R.id.zwave_rename_button);
			update_btn.setTypeface(font);
			update_btn.setVisibility(View.INVISIBLE);
			update_btn.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{			
					get_node_name = device_name_text.getText().toString();
					// The length is recomputed only when the name changed. Otherwise
					// get_node_name_len keeps its previous value, which is 0 at first.
					if(!get_node_name.equals(zData_get.ZwaveAllInfoDataArray.get(parse_position).node_name)){											
						get_node_name_len = StringUtils.encodeNamebyGSSc(get_node_name).length; 
						Log.e("Casey","get_node_name_len="+get_node_name_len);
					}
					if(get_node_name_len == NODE_NAME_MAX_LENGTH){
						// a name of exactly 20 bytes is counted as 21, so the check below rejects it
						get_node_name_len = get_node_name_len + 1;
					}
					if(NODE_NAME_MAX_LENGTH<get_node_name_len){
							showDialog(MODIFY_NODE_NAME_DIALOG);
					}else{	
						try{
							if(custom_dialog!=null) {
								if (!custom_dialog.isShowing())
								custom_dialog.show();
							}
						}catch( NullPointerException e){
							Log.i("mCamView-ZwaveEventList",  e.toString());
						}catch( IllegalArgumentException e){
							Log.i("mCamView-ZwaveEventList",  e.toString());	
						}catch( WindowManager.BadTokenException e){
							Log.i("mCamView-ZwaveEventList",  e.toString());
						}
						isWaitReName =false;
						is_save_change_finish = true;				
						final Bundle bundle_return = new Bundle();
						final Intent intent_return = new Intent();
						Log.i("mCamView-ZwaveEventList","temperature = "+cd.temperature_scale_is_Celsius);
						bundle_return.putSerializable("CameraData", cd);
						bundle_return.putInt("fromEvent", 1);
						intent_return.putExtras(bundle_return);
						ZwaveEventList.this.setResult(RESULT_OK, intent_return);
						thread_done = true;
						Button_parse.interrupted();
						saveZwaveEventData();
						new SetZwavePushSettingstatusTask().execute(new String[]{cd.camId});	
						writeSettingsToFile();
						// Event settings are already saved above, so a rejected name stops only
						// the rename.
						if(!get_node_name.equals(zData_get.ZwaveAllInfoDataArray.get(parse_position).node_name)){												
							get_node_name_len = StringUtils.encodeNamebyGSSc(get_node_name).length; 
							if(NewHomeListPage.Debug_only)
								Log.i("mCamView-ZwaveEventList","len = "+get_node_name_len + "get_node_name ="+get_node_name);								

							int size = zData_get.ZwaveAllInfoDataArray.size();
							boolean isResetName = false;
							for(int i = 0; i< size; i++){
								if(parse_position != i )	{
									if(get_node_name.equalsIgnoreCase(zData_get.ZwaveAllInfoDataArray.get(i).node_name)){
										isResetName = true;
										break;
									}										
								}
							}	
							if(isResetName){
								new AlertDialogiOSLike(ZwaveEventList.this)
										.setTitle(R.string.device_name_can_not_be_the_same)
										.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int whichButton) {

											}
										}).show();
								return;
							}else if((1==get_node_name_len)||(get_node_name.equalsIgnoreCase(""))||(get_node_name.trim().equalsIgnoreCase(""))){
								new AlertDialogiOSLike(ZwaveEventList.this)
										.setTitle(R.string.setting_sensor_value_not_null_for_zwave_name)
										.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int whichButton) {

											}
										}).show();
								return;
							}else if(NODE_NAME_MAX_LENGTH<get_node_name_len){
								showDialog(MODIFY_NODE_NAME_DIALOG);
							}else{
								// Only a valid, changed name reaches this point, and only here
								// does isWaitReName become true.
								isWaitReName =true;																								
								int node_name_totoal_len = 8 + get_node_name_len;								
								set_node_data = new int[node_name_totoal_len];
								set_node_data[0] = 0;
								set_node_data[1] = 209;
								set_node_data[2] = 0;
								set_node_data[3] = 4+get_node_name_len;
								set_node_data[4] = 0;
								set_node_data[5] = 0;
								set_node_data[6] = 0;
								set_node_data[7] = z_Data.node_id;
								byte[] string_temp = StringUtils.encodeNamebyGSSc(get_node_name);
								int string_temp_value = 0;
								// Copies exactly get_node_name_len bytes, the length of this same
								// encoding, starting at index 8.
								for(int i=8;i<node_name_totoal_len;i++){
									set_node_data[i] = string_temp[string_temp_value];
									string_temp_value++;
								}
								try{
									if(custom_dialog!=null) {
										if (!custom_dialog.isShowing())
										custom_dialog.show();
									}
								}catch( NullPointerException e){
									Log.i("mCamView-ZwaveEventList",  e.toString());
								}catch( IllegalArgumentException e){
									Log.i("mCamView-ZwaveEventList",  e.toString());
								}catch( WindowManager.BadTokenException e){
									Log.i("mCamView-ZwaveEventList",  e.toString());
								}
								rename = true;
								new Handler().postDelayed(new Runnable() {
						            public void run() {
						            	send_zwave_cmd(2,0,0,0,0,0);
						             }
						        }, 1000);
							}
						}
						update_btn.setVisibility(View.INVISIBLE);
					}
				}});
			list = getListView();
			// The footer is added before setAdapter, which older Android versions require for
			// addFooterView.
			list.addFooterView(view);
			list.setAdapter(listAdapter);
			list.setOnScrollListener(this);
		}else{
			// When position is out of range, dialog 8 is shown, the list is never set up and
			// onCreate stops here.
			showDialog(GETTING_FAILED_DIALOG);
			return;
		}
		zRoomData_get = shareData.roomData;
		// Room data sits in the same nodeID_map under the camera id plus "room". Camera "123" uses
		// "123" for events and "123room" here.
		String room_key = cd.camId+"room";
		powerAlarmState_map = shareData.nodeID_map.get(room_key);
		
		// A missing room map is registered and written out at once, so later reads find it.
		if(powerAlarmState_map==null){
			powerAlarmState_map = new HashMap<String, Integer[]>();			
			shareData.nodeID_map.put(room_key, powerAlarmState_map);
			writeSettingsToFile();
		}
		renameMultiLayout = (LinearLayout)findViewById(R.id.rename_multi_layout);
		// Bit 0 of function_bits[3] gates channel renaming. It is also offered only when some row
		// supports a multichannel switch.
		if(Utility.byteToBit(cd.function_bits[3]).get(0)){		
			boolean isMultiChannel = false;			
			for(int i = 0; i <  z_Data.cmd_Status_list.size();i++){
				if(z_Data.cmd_Status_list.get(i).support_multichannal_switch > 0 ){
					isMultiChannel = true;
					break;
				}
			}
			if(isMultiChannel){
				renameMultiLayout.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						multiControlDialog = new MultiChannelPanel(view.getContext(), R.style.CustomProgressDialog);
						multiControlDialog.setCancelable(false);
						currentProgressBtn = null;
						// The panel gets the larger of isMulti and isMultiLevel as its channel
						// count.
						if(z_Data.isMulti >= z_Data.isMultiLevel){
							multiControlDialog.setChannelName(z_Data.isMulti, z_Data.node_id , z_Data.multi_channel_name);
						}else{
							multiControlDialog.setChannelName(z_Data.isMultiLevel, z_Data.node_id , z_Data.multi_channel_name);
						}
						multiControlDialog.setHandler(msgHandler);
						multiControlDialog.show();							
					}
				});	
			}			
			else{
				renameMultiLayout.setVisibility(View.GONE);	
			}	
			
		}else{
			renameMultiLayout.setVisibility(View.GONE);	
		}

		device_name_text = (ClearableEditText)findViewById(R.id.device_name_et);
		device_name_text.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);				
		device_name_text.setText(z_Data.node_name);		
		device_name_text.editText.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				update_btn.setVisibility(View.VISIBLE);
				return false;
			}});
		// beforeTextChanged records the text and cursor. onTextChanged undoes an insert of two or
		// more characters that fails pattern_for_nodeName.
		TextWatcher watcher = new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {				
				if (!resetText){
					int str_len = s.toString().length();
					// pasted text of two or more characters is checked against the name pattern
					if ( ( str_len - tmp_str.length() ) >= 2 ){
						// The checked text runs from the old cursor to the end, so text after the
						// insertion point is included. Pasting "xy" into "ab|cd" gives "abxycd",
						// cursorPos 2 and input "xycd".
						String input = s.toString().substring(cursorPos, str_len);
						Matcher matcher = pattern_for_nodeName.matcher(input);
						if(!matcher.matches()){
							// Set before setText so the callbacks that setText triggers skip the
							// capture in beforeTextChanged, and onTextChanged only clears the
							// flag.
							resetText = true ;
							device_name_text.setText(tmp_str);
							device_name_text.invalidate();
						}
					}
				} else{
					resetText = false ;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// While a reset is running, tmp_str and cursorPos keep the last accepted text and
				// cursor.
				if (!resetText) {
					cursorPos = device_name_text.getSelectionEnd();
					tmp_str = s.toString();
				}				
			}

			@Override
			public void afterTextChanged(Editable s) {}
		};
		device_name_text.addTextChangedListener(watcher);
		// When the set finishes, message 1 goes to animatorHandler, and scaleXDevice is cancelled
		// if it is still running.
		setAnim.addListener(new Animator.AnimatorListener(){

			@Override
			public void onAnimationCancel(Animator arg0) {
				Log.e("Robin", "onCancel");
				
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				Log.e("Robin", "onEnd");
				animatorHandler.sendEmptyMessage(1);
				if(scaleXDevice.isRunning()){
					scaleXDevice.cancel();
				}
				
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
				Log.e("Robin", "onRepeat");				
			}

			@Override
			public void onAnimationStart(Animator arg0) {
				Log.e("Robin", "onStart");
				Log.e("Robin","setAnim onStart-is_wait_progress_btn = "+is_wait_progress_btn);
				
			}
			
		});		
	}
	
	private void getZdata() {
		try {
			// A failure to show the dialog is only logged; the fetch below still runs.
			if((custom_dialog != null) && (!custom_dialog.isShowing())) {
				custom_dialog.show();	
			}
		} catch(NullPointerException e) {
			Log.i("mCamView-ZwaveEventList", e.toString());
		} catch(IllegalArgumentException e) {
			Log.i("mCamView-ZwaveEventList", e.toString());
		} catch(WindowManager.BadTokenException e) {
			Log.i("mCamView-ZwaveEventList", e.toString());
		}
		
		ReGetZdataInfoTask reGetZdataTask = new ReGetZdataInfoTask();
		reGetZdataTask.execute(cd.camId);
	}
	
	private void connectStart() {
		// Each onResume schedules a new connection task after this delay and replaces the handler
		// field.
		final int nStartDelay = 1000;  // msec
		
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {				
				CamreaConnecttionTask camreaStartTask = new CamreaConnecttionTask();
				camreaStartTask.execute(cd);

			}
		}, nStartDelay);
	}

	private void stopConnection() {
		final int nStopMsgLen = 25;
		byte [] camid_array;
		byte [] ZwaveStrReq = new byte [nStopMsgLen];
		
		Log.e("mCamView-ZwaveEventList", "stopConnection");
		if(devicesUpdateListener != null){
			devicesUpdateListener.closeListening();
			devicesUpdateListener = null;
			Log.e("mCamView-ZwaveEventList", "devicesUpdateListener close");
		}
		// send a stop message to the local service on port 6037
		camid_array= EncodingUtils.getAsciiBytes(cd.camId);
		
		ZwaveStrReq[0] = (byte)0xAB;
		ZwaveStrReq[1] = (byte)0xCD;
		ZwaveStrReq[2] = (byte)0x00;
		// 0x15 is 21, the byte count after this four-byte header; the whole packet is 25 bytes.
		ZwaveStrReq[3] = (byte)0x15;  //length:21=0x15
		ZwaveStrReq[4] = 0x01;
		ZwaveStrReq[5] = 0x09;
		ZwaveStrReq[6] = 0x01;
		ZwaveStrReq[7] = 0x01;
		ZwaveStrReq[8] = 0x00;
		ZwaveStrReq[9] = 0x02;
		ZwaveStrReq[10] = 0x0A;   //camera id is ten bytes 
		// Copies the first nine bytes of camId and pads with a zero at index 20 to fill the
		// ten-byte field; camId must have at least nine ASCII characters or this throws
		// ArrayIndexOutOfBoundsException.
		ZwaveStrReq[11] = camid_array[0];
		ZwaveStrReq[12] = camid_array[1];
		ZwaveStrReq[13] = camid_array[2];
		ZwaveStrReq[14] = camid_array[3];
		ZwaveStrReq[15] = camid_array[4];
		ZwaveStrReq[16] = camid_array[5];
		ZwaveStrReq[17] = camid_array[6];
		ZwaveStrReq[18] = camid_array[7];
		ZwaveStrReq[19] = camid_array[8];
		ZwaveStrReq[20] = 0x00;
		//stop command
		ZwaveStrReq[21] = 0x03;  
		ZwaveStrReq[22] = 0x01;
		ZwaveStrReq[23] = 0x00;
		ZwaveStrReq[24] = (byte)0xFE;
		
		try {
			InetAddress local = InetAddress.getByName("127.0.0.1");
			int serverPort = 6037;
			
			DatagramPacket p = new DatagramPacket(ZwaveStrReq, nStopMsgLen, local, serverPort);
		
			try {
				DatagramSocket sock_6037 = new DatagramSocket();
				if(sock_6037 != null) {
					sock_6037.send(p);
					sock_6037.close();
				}
				Log.i("mCamView-ZwaveEventList", "Stop request sent!");
			} catch (IOException ie) {
				Log.e("mCamView-ZwaveEventList", "IOException, ie = " + ie.toString());
			}
			
		} catch (UnknownHostException uhe) {
			Log.e("mCamView-ZwaveEventList", "UnknownHostException, uhe = " + uhe.toString());
		}
	}
	
	public void startUpdateHandler () {
		updateHandler = new Handler() {
			@Override
			public void handleMessage(Message msg){
				switch(msg.what){
					case ZWaveDevicesUpdateListener.UPDATE:
						// A refresh that arrives while setAnim runs is dropped, not deferred;
						// the list catches up on the next message or notifyOnDataChange().
						if(setAnim.isRunning() == false) {
							listAdapter.notifyDataSetChanged();
						}
						break ;
					default : break ;
				}
			}
		};

		// The listener starts 500 ms later and is handed updateHandler, so updateHandler must be
		// assigned first.
		Handler handler = new Handler ();
		handler.postDelayed(new Runnable(){
			public void run(){
				runDeviceUpdateListener();
			}
		},500);
	}
	
	private void runDeviceUpdateListener() {	
		devicesUpdateListener = new ZWaveDevicesUpdateListener(updateHandler, zData_get) ;
		devicesUpdateListener.start() ;		
	}
	
	private void stopDeviceUpdate() {
		// Nulling the field makes repeated calls a no-op.
		if(devicesUpdateListener != null){
			devicesUpdateListener.closeListening();
				devicesUpdateListener = null;
			Log.e("mCamView-ZwaveEventList", "devicesUpdateListener close");
		}	
	}

	
	public void notifyOnDataChange(){
		listAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onResume() {
		NewHomeListPage.skip_check_network = true;
		connectStart();
		super.onResume();
		Log.d("mCamView-ZwaveEventList","onResume");
	}
		
	@Override
	protected void onStop() {
		stopDeviceUpdate();
		
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		
		// isInteractive() exists from API 20; older releases use isScreenOn().
		if (Build.VERSION.SDK_INT >= 20) {
			if ( pm.isInteractive() == false) {
				// The screen-off path stops the resend work and finishes the activity; a normal
				// onStop only stops the listener.
				thread_done = true;
				Thread.interrupted();
				if(resend_cmd_handler != null) {
					resend_cmd_handler.removeCallbacksAndMessages(null);
				}	
				finish();
			}
		} else {
			if (pm.isScreenOn() == false) {
				thread_done = true;
				Thread.interrupted();
				if(resend_cmd_handler != null) {
					resend_cmd_handler.removeCallbacksAndMessages(null);
				}	
				finish();
			}
		}
        super.onStop();
	}

// Builds the per-row toggle button behaviour for Z-Wave entries, including sensor input dialogs,
// temperature unit conversion and switch handling.

	/**
	 * Returns the same button with a listener chosen from the row's capabilities. Hidden buttons
	 * still get a listener. j indexes cmd_Status_list and the per-row arrays; toggleButton holds
	 * 12 entries, so j must be 0..11.
	 */
	public ToggleButton event_toggle_select (final int j, final ToggleButton xfButton){
	
		// zd takes precedence when both flags are set. With neither set, the button is returned
		// with no listener.
		if(is_zd == true){
				if(		1 == zd.cmd_Status_list.get(j).support_thermostat || 
						1 == zd.cmd_Status_list.get(j).support_setpoint_thermostat || 
						1 == zd.cmd_Status_list.get(j).support_remote_control ||
						1 == zd.cmd_Status_list.get(j).support_garage ||
						1 == zd.cmd_Status_list.get(j).support_colorful ||
						1 == zd.cmd_Status_list.get(j).support_wall_controller ||
						1 == zd.cmd_Status_list.get(j).support_multichannal_switch ||
						1 == zd.cmd_Status_list.get(j).support_power_meter ||
						1 == zd.cmd_Status_list.get(j).support_scene_control||
						zd.cmd_Status_list.get(j).parse_str.contains("Axis")
						)
				{
						xfButton.setVisibility(View.GONE);
				}

				if (1 == zd.cmd_Status_list.get(j).is_support_input ){

					xfButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						toggleButton[j] = (ToggleButton)buttonView;
						if(isChecked){
							// The dialog opens only on the change from status 0. A button already
							// at 1 skips it, so re-checking it from code does not reopen the
							// dialog.
							if(toggle_button_status[j] == 0){
								sensor_position = j;  //confirm the position

								// input_edit_view and sensor_spinner are used right after show(),
								// so they must be non-null by this point.
								onCreateDialog(SET_PUSH_NODE_DIALOG).show();

								if (sensor_input_str[sensor_position] == null) {

									sensor_spinner.setSelection(0);

									if(1 == zd.cmd_Status_list.get(j).support_luminance){
										// Luminance rows accept 0–100; all other inputs accept
										// 0–999.
										input_edit_view.setFilters(new InputFilter[] { new InputFilterMinMax("0", "100") });
									}else{
										input_edit_view.setFilters(new InputFilter[] { new InputFilterMinMax("0", "999") });
									}


									if(1 == zd.cmd_Status_list.get(j).support_temperature ){
										double temperature_value = 0;
										if(zd.cmd_Status_list.get(j).live_str != null){
											// Integer.parseInt throws NumberFormatException for a
											// live_str such as "21.5", unlike the
											// Double.parseDouble used for saved values.
											temperature_value = Integer.parseInt(zd.cmd_Status_list.get(j).live_str);
										}
										Log.e("dev", "temperature_value="+temperature_value);
										if(1 == cd.temperature_scale_is_Celsius){ //C
											if(zd.cmd_Status_list.get(j).scale_str.equalsIgnoreCase("°F")){
												// Example: 212°F gives (212-32)*5/9 = 100. 14°F
												// gives -10, which is clamped to 0 to fit the input
												// filter.
												int temp_value = (int)((temperature_value-32)*5/9);
												if(temp_value < 0) temp_value = 0;
												input_edit_view.setText(""+temp_value);
											}else{
												input_edit_view.setText(zd.cmd_Status_list.get(j).live_str);
											}
										}else{ //F
											if(zd.cmd_Status_list.get(j).scale_str.equalsIgnoreCase("°C")){
												int temp_value = (int)((9*temperature_value)/5 + 32);
												if(temp_value < 0) temp_value = 0;
												input_edit_view.setText(""+temp_value);
											}else{
												input_edit_view.setText(zd.cmd_Status_list.get(j).live_str);
											}
										}
									}
									else {
										input_edit_view.setText(zd.cmd_Status_list.get(j).live_str);
										if(isShowUpdateBtn){
											update_btn.setVisibility(View.VISIBLE);
										}
									}
									Log.e("dev", "temp = "+input_edit_view.getText().toString());
									
								} else {

									if(1 == zd.cmd_Status_list.get(j).support_luminance){
										input_edit_view.setFilters(new InputFilter[] { new InputFilterMinMax("0", "100") });
									}else{
										input_edit_view.setFilters(new InputFilter[] { new InputFilterMinMax("0", "999") });
									}

									// sensor_input_str entries hold "value,compare,scaleFlag". The
									// flag is 1 for Celsius and 0 for Fahrenheit, as the
									// conversions below write it back.
									String[] str = sensor_input_str[sensor_position].split(",");
									if (str != null && 1 < str.length) {
										if(1 == zd.cmd_Status_list.get(j).support_temperature ){
											double temperature_value = Double.parseDouble(str[0]);
											int is_Celsius = Integer.parseInt(str[2]);

											// The saved value is converted only when its flag
											// differs from cd.temperature_scale_is_Celsius. The
											// entry is rewritten with the new flag so it is not
											// converted again next time. Example: "25,1,1" shown
											// in Fahrenheit becomes 25*9/5+32 = 77, stored as
											// "77,1,0".
											if(is_Celsius != cd.temperature_scale_is_Celsius){
												int input_value = 0;
												if(1 == is_Celsius){ //C to F
													input_value = (int)(temperature_value*9/5+32);
													sensor_input_str[sensor_position] = input_value+","+str[1]+","+"0";
													Log.i("dev", "Dialog C to F sensor_input_str = " + sensor_input_str[sensor_position]);
												}else{// F to C
													// The int cast truncates toward zero: 50°F gives
													// (50-32)*5/9 = 10, and 33°F gives 0.
													input_value = (int)((temperature_value-32)*5/9);
													sensor_input_str[sensor_position] = input_value+","+str[1]+","+"1";
													Log.i("dev", "Dialog F to C sensor_input_str = " + sensor_input_str[sensor_position]);
												}
												// Only the shown text is clamped to the filter's
												// minimum of 0. The rewritten sensor_input_str keeps
												// any negative result.
												if(input_value < 0) input_value = 0;
												input_edit_view.setText(""+input_value);
											}else{
												input_edit_view.setText(str[0]);
											}
										}
										else{
											input_edit_view.setText(str[0]);
											Log.e("dev", "input_edit_view ="+input_edit_view.getText().toString());
										}
										// The second field is the spinner position of the
										// comparison choice.
										sensor_compare = Integer.parseInt(str[1]);
										sensor_spinner.setSelection(sensor_compare);
										if(NewHomeListPage.Debug_only)
											Log.i("Qoo", "read str = " +str[0]+","+str[1]);
									}
								}
							}
							toggle_button_status[j] = 1;
							// toggleButton[j] was set at the top of this listener, so the
							// background change targets the button that fired.
							toggleButton[j].setBackground(getResources().getDrawable(R.drawable.new_home_btn_pushalarmon));
						}else{
							toggle_button_status[j] = 0;
							toggleButton[j].setBackground(getResources().getDrawable(R.drawable.new_home_btn_pushlarmoff));
						}
						if(isShowUpdateBtn){
							update_btn.setVisibility(View.VISIBLE);								
						}
						}
					});
					
				}
				else if (1 != zd.cmd_Status_list.get(j).isControllble ){
					xfButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							// 255 marks on and 0 marks off; the zd switch dialog preselects "on"
							// only for 255.
							toggle_button_switch_status[j] = 255;
							toggle_button_status[j] = 1;
						}else{
							toggle_button_switch_status[j] = 0;
							toggle_button_status[j] = 0;
						}
						if(isShowUpdateBtn){
							update_btn.setVisibility(View.VISIBLE);								
						}
						}
					});
				}else {
					xfButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							if(toggle_button_status[j] == 0){
								switch_position = j;
								toggleButton[j] = (ToggleButton)buttonView;
								onCreateDialog(PUSH_SELETE_CONDITION_DIALOG).show();

								if(switch_on != null && switch_off != null){
									if(255 == toggle_button_switch_status[switch_position] ){
										switch_on.setSelected(true);
										switch_off.setSelected(false);
									}else{
										switch_on.setSelected(false);
										switch_off.setSelected(true);
									}
								}
							}
							toggle_button_status[j] = 1;
						}else{
							toggle_button_status[j] = 0;
							if(isShowUpdateBtn){
								update_btn.setVisibility(View.VISIBLE);								
							}
						}
						}
					});
				}
		}else if (is_z_Data == true){
					if(		1 == z_Data.cmd_Status_list.get(j).support_thermostat || 
							1 == z_Data.cmd_Status_list.get(j).support_setpoint_thermostat || 
							1 == z_Data.cmd_Status_list.get(j).support_remote_control ||
							1 == z_Data.cmd_Status_list.get(j).support_garage ||
							1 == z_Data.cmd_Status_list.get(j).support_colorful ||
							1 == z_Data.cmd_Status_list.get(j).support_wall_controller ||
							1 == z_Data.cmd_Status_list.get(j).support_multichannal_switch ||
							1 == z_Data.cmd_Status_list.get(j).support_power_meter ||
							1 == z_Data.cmd_Status_list.get(j).support_scene_control  ||
							z_Data.cmd_Status_list.get(j).parse_str.contains("Axis")
							)
					{
							xfButton.setVisibility(View.GONE);
					}
					if (1 == z_Data.cmd_Status_list.get(j).is_support_input ){

						xfButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							toggleButton[j] = (ToggleButton)buttonView;

							if(isChecked){
								if(toggle_button_status[j] == 0){
									sensor_position = j;  //confirm the position

									onCreateDialog(SET_PUSH_NODE_DIALOG).show();
									if(1 == z_Data.cmd_Status_list.get(j).support_battery){
										// In this path battery rows, not luminance rows, get the
										// 0–100 range.
										input_edit_view.setFilters(new InputFilter[] { new InputFilterMinMax("0", "100") });
									}else{
										input_edit_view.setFilters(new InputFilter[] { new InputFilterMinMax("0", "999") });
									}



									if (sensor_input_str[sensor_position] == null) {
										sensor_spinner.setSelection(0);
										if(z_Data.cmd_Status_list.get(j).support_temperature == 1){
											ZwaveAllInfoData.CmdStatus tempCmd = z_Data.cmd_Status_list.get(j);
											String transOutput = temperatureTrans(tempCmd.live_str, tempCmd.scale_str);
											input_edit_view.setText(transOutput);
										}
										else{
											input_edit_view.setText(z_Data.cmd_Status_list.get(j).live_str);
										}

									} else {
										String[] str = sensor_input_str[sensor_position].split(",");
										if (1 < str.length) {
											if(z_Data.cmd_Status_list.get(j).support_temperature == 1){
												ZwaveAllInfoData.CmdStatus tempCmd = z_Data.cmd_Status_list.get(j);
												String transOutput = beforeTemperatureTrans(str[0], tempCmd.scale_str);
												input_edit_view.setText(transOutput);

											}
											else{
												input_edit_view.setText(str[0]);
											}
											sensor_compare = Integer.parseInt(str[1]);
											sensor_spinner.setSelection(sensor_compare);
											Log.i("dev", "read str1 = " +str[0]+","+str[1]);
										}
									}
								}
							}
							else {
								// Unchecking a row that is already on re-checks it and reopens the
								// editor, so the sensor is not turned off from here.
								// setChecked(true) re-enters this listener with isChecked true,
								// and the status check there stops a second dialog.
								if(1 == toggle_button_status[j]) {
									sensor_position = j;  //confirm the position
									buttonView.setChecked(true);

									onCreateDialog(SET_PUSH_NODE_DIALOG).show();
									if(1 == z_Data.cmd_Status_list.get(j).support_battery){
										input_edit_view.setFilters(new InputFilter[] { new InputFilterMinMax("0", "100") });
									}else{
										input_edit_view.setFilters(new InputFilter[] { new InputFilterMinMax("0", "999") });
									}
									if (sensor_input_str[sensor_position] == null) {
										sensor_spinner.setSelection(0);
										if(z_Data.cmd_Status_list.get(j).support_temperature == 1){
											ZwaveAllInfoData.CmdStatus tempCmd = z_Data.cmd_Status_list.get(j);
											String transOutput = temperatureTrans(tempCmd.live_str, tempCmd.scale_str);
											input_edit_view.setText(transOutput);
										}else{

											input_edit_view.setText(z_Data.cmd_Status_list.get(j).live_str);
										}

									} else {
										String[] str = sensor_input_str[sensor_position].split(",");
										if (1 < str.length) {
											if(z_Data.cmd_Status_list.get(j).support_temperature == 1){
												ZwaveAllInfoData.CmdStatus tempCmd = z_Data.cmd_Status_list.get(j);
												String transOutput = beforeTemperatureTrans(str[0], tempCmd.scale_str);
												input_edit_view.setText(transOutput);
											}else{

												input_edit_view.setText(str[0]);
											}
											sensor_compare = Integer.parseInt(str[1]);
											sensor_spinner.setSelection(sensor_compare);

											Log.i("dev", "read str1 = " +str[0]+","+str[1]);
										}
									}
								}
								if(isShowUpdateBtn){
									update_btn.setVisibility(View.VISIBLE);								
								}
							}
							}
						});
					}
					else if (1 != z_Data.cmd_Status_list.get(j).isControllble ){
						xfButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if(isChecked){
								toggle_button_switch_status[j] = 255;
								toggle_button_status[j] = 1;

							}else{
								toggle_button_switch_status[j] = 0;
								toggle_button_status[j] = 0;
								// Once any non-controllable row here is turned off, the update
								// button is shown for every later change, not just this one.
								isShowUpdateBtn = true;
							}

							if(isShowUpdateBtn){
								update_btn.setVisibility(View.VISIBLE);								
							}
							}
						});
					}else {
						xfButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
								if(isChecked){
									if(toggle_button_status[j] == 0){
										switch_position = j;
										toggleButton[j] = (ToggleButton)buttonView;
										onCreateDialog(PUSH_SELETE_CONDITION_DIALOG).show();

										if(switch_on != null && switch_off != null){
											// In this path -1 and 99 preselect "on" and every
											// other value preselects "off". In the zd path only
											// 255 preselects "on".
											if(-1 != toggle_button_switch_status[switch_position] && 99 != toggle_button_switch_status[switch_position] ){
												switch_on.setSelected(false);
												switch_off.setSelected(true);
											}else{
												switch_on.setSelected(true);
												switch_off.setSelected(false);
											}
										}
									}
								}else{
									// Unchecking an active switch row re-checks it and reopens the
									// switch dialog instead of turning it off.
									if(1 == toggle_button_status[j]) {
										switch_position = j;
										buttonView.setChecked(true);
										toggleButton[j] = (ToggleButton)buttonView;
										onCreateDialog(PUSH_SELETE_CONDITION_DIALOG).show();


										if(switch_on != null && switch_off != null){
											if(-1 != toggle_button_switch_status[switch_position] && 99 != toggle_button_switch_status[switch_position] ){
												switch_on.setSelected(false);
												switch_off.setSelected(true);
											}else{
												switch_on.setSelected(true);
												switch_off.setSelected(false);
											}
										}

									}
									if(isShowUpdateBtn){
										update_btn.setVisibility(View.VISIBLE);								
									}
								}

							}
						});
					}
			}

		xfButton.isSelected();

		return xfButton;

	}
	/**
	 * Row of the switch dialog most recently opened.
	 */
	
	/**
	 * Row of the sensor input dialog most recently opened; set before the dialog shows.
	 */
	

/**
 * List screen that draws Z-Wave device cells from zd or z_Data and listens to list scrolling. The
 * support_* and isControllable flags are only ever set to true here, so they record which kinds
 * appeared on any cell drawn so far.
 */
	
	// Styles one Z-Wave device cell: background, text, padding and colour follow the device's status.
	public Button event_icon_select(int new_pos, Button event_resid)
	{
		// The Button passed in is changed in place and returned. Each branch sets only some of
		// background, text, padding, gravity and colour, and anything a branch leaves alone stays
		// as an earlier call set it. zd takes precedence when both is_zd and is_z_Data are true.
		// With neither set, the Button comes back with only clicking turned off. new_pos must be a
		// valid index into the chosen list, and cd must be set before a temperature or setpoint
		// cell is drawn.
		Button view = event_resid;
		
		// Clicking is turned off on every call, so the cell itself does not consume touches.
		view.setClickable(false);
		
		// cmd_on_off_status_thread is one field shared by every cell, and it is refreshed only
		// from entries whose cmd_class is 37 or 38. For any other entry it keeps the value from
		// the last position that matched. The zd curtain, controllable-alarm, switch and garage
		// branches, and the z_Data colour-switch branch, read it instead of the entry's own
		// status.
		if(is_zd)
		{
			if((37 == zd.cmd_Status_list.get(new_pos).cmd_class) || (38 == zd.cmd_Status_list.get(new_pos).cmd_class))
			{
				cmd_on_off_status_thread = zd.cmd_Status_list.get(new_pos).cmd_on_off_status;
			}
			// Clearing first_setting here means the z_Data snapshot below never runs once is_zd
			// has been true. In the z_Data-only case the snapshot runs on the first call only,
			// even when that entry's cmd_class matched neither value.
			first_setting = false;
		}
		
		if(true == first_setting)
		{
			if(is_z_Data)
			{
				if((37 == z_Data.cmd_Status_list.get(new_pos).cmd_class) || (38 == z_Data.cmd_Status_list.get(new_pos).cmd_class))
				{
					cmd_on_off_status_thread = z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status;
				}
				first_setting = false;
			}
		}
		if(is_zd)
		{
			// This local hides the alarm_switch field, so the switch test at 445 follows
			// zd.alarm_switch, not the field.
			boolean alarm_switch = zd.alarm_switch;
			if(1 == zd.cmd_Status_list.get(new_pos).support_smoke){
				if(1 == zd.cmd_Status_list.get(new_pos).cmd_on_off_status)
				{
					view.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_smoke_on_info));
				} else
				{
					view.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_smoke_off_info));
				}
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_motion){
				if(1 == zd.cmd_Status_list.get(new_pos).cmd_on_off_status)
				{
					view.setBackgroundResource(R.drawable.zwave_motion_trigger_info);
				} else
				{
					view.setBackgroundResource(R.drawable.zwave_motion_normal_info);
				}
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_window_door){
				if(1 == zd.cmd_Status_list.get(new_pos).cmd_on_off_status)
				{
					view.setBackgroundResource(R.drawable.zwave_window_open_info);
				} else
				{
					view.setBackgroundResource(R.drawable.zwave_window_close_info);
				}
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_luminance){
				// The match is case-sensitive: only the exact string "Lux" gets new_home_lux_t,
				// and "lux" gets new_home_lux.
				if(zd.cmd_Status_list.get(new_pos).scale_str.equals("Lux"))
					view.setBackgroundResource(R.drawable.new_home_lux_t);
				else
					view.setBackgroundResource(R.drawable.new_home_lux);
				
				view.setPadding(0, 0, 20, 0);
				
				SpannableString value_spannable_text = new SpannableString(zd.cmd_Status_list.get(new_pos).live_str);
				SpannableString scale_spannable_text = new SpannableString(zd.cmd_Status_list.get(new_pos).scale_str);
				
				value_spannable_text.setSpan(new RelativeSizeSpan(3f), 0, value_spannable_text.length(), 0);
				view.setPadding(0, 0, 20, 0);
				// A value of exactly three characters gets a second RelativeSizeSpan over the same
				// range, and the two factors multiply. "100" renders at 3 × 0.85 = 2.55 times with
				// 55 right padding, while "23" or "1234" stays at 3 times with 20 padding.
				if(3 == value_spannable_text.length())
				{
					view.setPadding(0, 0, 55, 0);
					value_spannable_text.setSpan(new RelativeSizeSpan(0.85f), 0, value_spannable_text.length(), 0);	
				}
				
				scale_spannable_text.setSpan(new RelativeSizeSpan(2.3f), 0, scale_spannable_text.length(), 0);
		    		
		    	view.setText(TextUtils.concat(value_spannable_text ,Html.fromHtml("<font face=\"arial\"><big>" + "" + "</big>")));
				view.setTextColor(getResources().getColor(R.color.white));
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_temperature){
				double temperature_value = 0.0;
				int temp_value = 0;
				
				if(null != zd.cmd_Status_list.get(new_pos).live_str)
				{
					// Only a null live_str is skipped here. Any text parseInt rejects, such as
					// "21.5", throws NumberFormatException out of this method. The setpoint
					// branches catch that exception and fall back to 0 instead.
					temperature_value = (double)Integer.parseInt(zd.cmd_Status_list.get(new_pos).live_str);
				}
				SpannableString value_spannable_text;
				SpannableString scale_spannable_text;
				if(1 == cd.temperature_scale_is_Celsius)
				{
					view.setBackgroundResource(R.drawable.new_home_c);
					
					// The match against "°F" ignores case. Any other scale, whether "°C" or
					// something unknown, is shown as received with no conversion.
					if(zd.cmd_Status_list.get(new_pos).scale_str.equalsIgnoreCase("°F"))
					{
						// The double result is truncated toward zero and then clamped at 0. 77°F
						// gives 45 × 5 / 9 = 25 and 50°F gives 10. 20°F gives -6.67, which
						// truncates to -6 and is shown as 0.
						temp_value = (int)((((temperature_value - 32.0)) * 5.0) / 9.0);
						
						if(temp_value < 0)
							temp_value = 0;
						
						value_spannable_text = new SpannableString(new Integer(temp_value).toString());
						scale_spannable_text = new SpannableString("°C");
					}
					else
					{					
						value_spannable_text = new SpannableString(zd.cmd_Status_list.get(new_pos).live_str);
						scale_spannable_text = new SpannableString(zd.cmd_Status_list.get(new_pos).scale_str);						
					}
				}
				else
				{
					view.setBackgroundResource(R.drawable.new_home_f);
					// The match against "°C" ignores case. An already-Fahrenheit or unknown scale
					// is shown unchanged.
					if(zd.cmd_Status_list.get(new_pos).scale_str.equalsIgnoreCase("°C"))
					{
						// For example, 25°C gives 45 + 32 = 77. -18°C gives -0.4, which truncates
						// to 0. -20°C gives -4 and is clamped to 0, so nothing below 0°F is shown.
						temp_value = (int)((temperature_value * 9.0) / 5.0 + 32.0);
						
						if(temp_value < 0)
							temp_value = 0;
						
						value_spannable_text = new SpannableString(new Integer(temp_value).toString());
						scale_spannable_text = new SpannableString("°F");
					}
					else
					{
						value_spannable_text = new SpannableString(zd.cmd_Status_list.get(new_pos).live_str);
						scale_spannable_text = new SpannableString(zd.cmd_Status_list.get(new_pos).scale_str);
					}						
				}
	
				
				view.setPadding(0, 0, 20, 0);
				value_spannable_text.setSpan(new RelativeSizeSpan(3f), 0, value_spannable_text.length(), 0);
				view.setPadding(0, 0, 20, 0);
				if(3 == value_spannable_text.length())
				{
					view.setPadding(0, 0, 55, 0);
					value_spannable_text.setSpan(new RelativeSizeSpan(0.85f), 0, value_spannable_text.length(), 0);	
				}				
				scale_spannable_text.setSpan(new RelativeSizeSpan(2.3f), 0, scale_spannable_text.length(), 0);				
				
				view.setText(TextUtils.concat(value_spannable_text ,Html.fromHtml("<font face=\"arial\"><big>" + "" + "</big>")));
				view.setTextColor(getResources().getColor(R.color.white));
				
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_thermostat){
				// This branch only records that a thermostat exists. The Button keeps whatever
				// background, text and padding it already had.
				support_thermostat = 1;				
			}
			
			else if(1 == zd.cmd_Status_list.get(new_pos).support_setpoint_thermostat){
				
				double temperature_value = 0.0;
				int temp_value = 0;
				Log.e("mCamView-ZwaveEventList", "set thermostat");
	
				try
				{
					// A live_str that parseInt rejects, null included, is read as 0. It then shows
					// as "0", or as 32 when a "°C" value is converted for the Fahrenheit display.
					temperature_value = (double)Integer.parseInt(zd.cmd_Status_list.get(new_pos).live_str);
				}
				catch (NumberFormatException e)
				{
					temperature_value = 0;
				}
				SpannableString value_spannable_text;
				SpannableString scale_spannable_text;
				if(1 == cd.temperature_scale_is_Celsius)
				{
					if(zd.cmd_Status_list.get(new_pos).scale_str.equalsIgnoreCase("°F"))
					{
						// The cast applies to the product before an integer division by 9. 75°F
						// gives (int)215 / 9 = 23, and 70°F gives 190 / 9 = 21. A negative result
						// is then clamped to 0.
						temp_value = (int)((temperature_value - 32.0) * 5.0) / 9;

						if(temp_value < 0)
							temp_value = 0;
						value_spannable_text = new SpannableString(new Integer(temp_value).toString());
						
						view.setPadding(0, 0, 20, 0);
						view.setGravity(Gravity.CENTER);	
						value_spannable_text.setSpan(new RelativeSizeSpan(1.6f), 0, value_spannable_text.length(), 0);
						view.setText(value_spannable_text);
				    	view.setTextColor(getResources().getColor(android.R.color.white));
					}
					else
					{
						value_spannable_text = new SpannableString((int)temperature_value + "");

						view.setPadding(0, 0, 20, 0);
						view.setGravity(Gravity.CENTER);	
						value_spannable_text.setSpan(new RelativeSizeSpan(1.6f), 0, value_spannable_text.length(), 0);
						view.setText(value_spannable_text);
				    	view.setTextColor(getResources().getColor(android.R.color.white));
					}
					view.setBackgroundResource(R.drawable.thermostat_c);
				}
				else
				{
					view.setBackgroundResource(R.drawable.thermostat_f);
					if(zd.cmd_Status_list.get(new_pos).scale_str.equalsIgnoreCase("°C"))
					{	
						temp_value = (int) ((temperature_value * 9.0) / 5.0 + 32.0);
	
						if(temp_value < 0)
								temp_value = 0;
					
						value_spannable_text = new SpannableString(new Integer(temp_value).toString());
						scale_spannable_text = new SpannableString("°F");		
						zd.cmd_Status_list.get(new_pos).live_str = new Integer(temp_value) + "";
					}
					else
					{
						value_spannable_text = new SpannableString(zd.cmd_Status_list.get(new_pos).live_str);
						scale_spannable_text = new SpannableString(zd.cmd_Status_list.get(new_pos).scale_str);
					}
					zd.cmd_Status_list.get(new_pos).scale_str = "°F";
				}
				view.setPadding(0, 0, 20, 0);
				value_spannable_text.setSpan(new RelativeSizeSpan(3f), 0, value_spannable_text.length(), 0);
				view.setPadding(0, 0, 20, 0);
				if(3 == value_spannable_text.length())
				{
					view.setPadding(0, 0, 55, 0);
					value_spannable_text.setSpan(new RelativeSizeSpan(0.85f), 0, value_spannable_text.length(), 0);	
				}			
				
				view.setText(TextUtils.concat(value_spannable_text ,Html.fromHtml("<font face=\"arial\"><big>" + "" + "</big>")));
				view.setTextColor(getResources().getColor(R.color.white));
				
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_scene_control){				
				view.setBackgroundResource(R.drawable.sceneremote);
				SpannableString value_spannable_text;

				value_spannable_text = new SpannableString(zd.cmd_Status_list.get(new_pos).live_str);
				view.setPadding(0, 25, 0, 0);
				view.setGravity(Gravity.CENTER);	
				value_spannable_text.setSpan(new RelativeSizeSpan(2f), 0, value_spannable_text.length(), 0);
				view.setText(value_spannable_text);
		    	view.setTextColor(getResources().getColor(android.R.color.white));
		    	
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_humidity){
				view.setBackgroundResource(R.drawable.new_home_humidity);
				
				SpannableString value_spannable_text = new SpannableString(zd.cmd_Status_list.get(new_pos).live_str);
				SpannableString scale_spannable_text = new SpannableString(zd.cmd_Status_list.get(new_pos).scale_str);
				
				value_spannable_text.setSpan(new RelativeSizeSpan(3f), 0, value_spannable_text.length(), 0);
				view.setPadding(0, 0, 20, 0);
				if(3 == value_spannable_text.length())
				{
					view.setPadding(0, 0, 55, 0);
					value_spannable_text.setSpan(new RelativeSizeSpan(0.85f), 0, value_spannable_text.length(), 0);	
				}
				
				scale_spannable_text.setSpan(new RelativeSizeSpan(2.3f), 0, scale_spannable_text.length(), 0);					
					
				view.setText(TextUtils.concat(value_spannable_text ,Html.fromHtml("<font face=\"arial\"><big>" + "" + "</big>")));
				view.setTextColor(getResources().getColor(R.color.white));
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_ch4){
				view.setBackgroundResource(R.drawable.mol);
				
				SpannableString value_spannable_text = new SpannableString(zd.cmd_Status_list.get(new_pos).live_str);
				SpannableString scale_spannable_text = new SpannableString(zd.cmd_Status_list.get(new_pos).scale_str);
				
				value_spannable_text.setSpan(new RelativeSizeSpan(3f), 0, value_spannable_text.length(), 0);
				view.setPadding(0, 0, 20, 0);
				if(3 == value_spannable_text.length())
				{
					view.setPadding(0, 0, 55, 0);
					value_spannable_text.setSpan(new RelativeSizeSpan(0.85f), 0, value_spannable_text.length(), 0);	
				}
				
				scale_spannable_text.setSpan(new RelativeSizeSpan(2.3f), 0, scale_spannable_text.length(), 0);					
					
				view.setText(TextUtils.concat(value_spannable_text ,Html.fromHtml("<font face=\"arial\"><big>" + "" + "</big>")));
				view.setTextColor(getResources().getColor(R.color.white));
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_battery){
				view.setTextColor(getResources().getColor(R.color.white));
				
				SpannableString value_spannable_text = new SpannableString(zd.cmd_Status_list.get(new_pos).live_str);
				SpannableString scale_spannable_text = new SpannableString(zd.cmd_Status_list.get(new_pos).scale_str);
				
				value_spannable_text.setSpan(new RelativeSizeSpan(3f), 0, value_spannable_text.length(), 0);
				view.setPadding(0, 0, 20, 0);
				if(3 == value_spannable_text.length())
				{
					view.setPadding(0, 0, 55, 0);
					value_spannable_text.setSpan(new RelativeSizeSpan(0.85f), 0, value_spannable_text.length(), 0);	
				}
				
				scale_spannable_text.setSpan(new RelativeSizeSpan(2.3f), 0, scale_spannable_text.length(), 0);					
					
				view.setText(TextUtils.concat(value_spannable_text ,Html.fromHtml("<font face=\"arial\"><big>" + "" + "</big>")));
				
				// The number is parsed after the text is set, so a non-integer live_str throws
				// with the text already changed. The ranges are exactly 100, 75–99, 50–74, 25–49
				// and 0–24. Any other value, negative or above 100, replaces the text with the
				// low-power string at 0.2 times size (1.9 times in the z_Data branch).
				int battery_percent = Integer.parseInt(zd.cmd_Status_list.get(new_pos).live_str);
				
				if(battery_percent == 100){
					
					view.setBackgroundResource(R.drawable.zwave_battery_100_info);
					
				}else if(battery_percent>=75 && battery_percent<100){
					
					view.setBackgroundResource(R.drawable.zwave_battery_80_info);
					
				}else if(battery_percent>=50 && battery_percent<75){

					view.setBackgroundResource(R.drawable.zwave_battery_40_info);	
					
				}else if(battery_percent>=25 && battery_percent<50){
					
					view.setTextColor(getResources().getColor(R.color.white));
					view.setBackgroundResource(R.drawable.zwave_battery_20_info);
				}else if(battery_percent>=0 && battery_percent<25){
					
					view.setTextColor(getResources().getColor(R.color.white));
					view.setBackgroundResource(R.drawable.zwave_battery_0_info);
					
				}else{
					
					view.setTextColor(getResources().getColor(R.color.white));
					view.setBackgroundResource(R.drawable.zwave_battery_0_info);

					SpannableString plug_long_text = new SpannableString(getResources().getString(R.string.zwave_power_low));
					
					plug_long_text.setSpan(new RelativeSizeSpan(0.2f), 0, plug_long_text.length(), 0);
					view.setText(TextUtils.concat(plug_long_text));
					
				}
				// This runs after every range branch, so the cell always ends on new_home_battery.
				// The ranges above decide only the text colour and, outside 0–100, the low-power
				// text.
				view.setBackgroundResource(R.drawable.new_home_battery);

			}else if((1 == zd.cmd_Status_list.get(new_pos).support_alarm) && (0 == zd.cmd_Status_list.get(new_pos).isControllble)){

				if(1 == zd.cmd_Status_list.get(new_pos).cmd_on_off_status){
					view.setBackgroundResource(R.drawable.zwave_info_icon_buzzer_open);
				}else{
					view.setBackgroundResource(R.drawable.buzzer_d);
				}
				
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_wall_controller){
				
				view.setBackgroundResource(R.drawable.zwave_wall_controller);
				
				String temp = zd.cmd_Status_list.get(new_pos).live_str;

				SpannableString value_spannable_text;

				value_spannable_text = new SpannableString("" + temp);
				view.setPadding(0, 0, 0, 0);
				view.setGravity(Gravity.CENTER);	
				value_spannable_text.setSpan(new RelativeSizeSpan(2.3f), 0, value_spannable_text.length(), 0);
				view.setText(value_spannable_text);
				view.setTextColor(getResources().getColor(R.color.deepskyblue));
				
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_co){
				view.setBackgroundResource(R.drawable.co_off);
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_co2){
				view.setBackgroundResource(R.drawable.zwave_info_scene_list);
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_heat){
				view.setBackgroundResource(R.drawable.zwave_info_scene_list);
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_water){
				if(1 == zd.cmd_Status_list.get(new_pos).cmd_on_off_status)
				{
					view.setBackgroundResource(R.drawable.zwave_flooded_info);
				} else
				{
					view.setBackgroundResource(R.drawable.housenoflooding);
				}
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_freeze){
				view.setBackgroundResource(R.drawable.zwave_info_scene_list);
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_tamper){
				if(1 == zd.cmd_Status_list.get(new_pos).cmd_on_off_status)
				{
					view.setBackgroundResource(R.drawable.tamper_on);
				} else
				{
					view.setBackgroundResource(R.drawable.tamper_off);
				}
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_aux){
				view.setBackgroundResource(R.drawable.zwave_info_scene_list);
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_tilt){
				view.setBackgroundResource(R.drawable.zwave_info_scene_list);
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_glass_break){
				view.setBackgroundResource(R.drawable.zwave_info_scene_list);
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_panic){
				view.setBackgroundResource(R.drawable.panic_off);
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_remote_control){
				view.setBackgroundResource(R.drawable.remote);
			}
			else if (1 == zd.cmd_Status_list.get(new_pos).support_curtain){
				support_curtain = true;
				// Both states push muti_switch_value into the seek bar, and only once the bar has
				// been created. Only the background depends on the snapshot.
				if(cmd_on_off_status_thread > 0)
				{
					view.setBackgroundResource(R.drawable.zwave_curtain_on_info);
					if(null != switch_seek_bar)
						switch_seek_bar.setProgress(muti_switch_value);									
				} else
				{
					view.setBackgroundResource(R.drawable.zwave_curtain_off_info);	
					if(null != switch_seek_bar)
						switch_seek_bar.setProgress(muti_switch_value);													
				}
				
			}else if((1 == zd.cmd_Status_list.get(new_pos).isControllble) && (1 == zd.cmd_Status_list.get(new_pos).support_alarm)){
				support_alarm = true;							
				isControllable = true;
				// The snapshot is compared with exactly 1, so any other value shows the closed
				// buzzer. The z_Data branch at 1013 uses the entry's own status and accepts any
				// positive value.
				if(1 == cmd_on_off_status_thread)
				{
					view.setBackgroundResource(R.drawable.zwave_info_icon_buzzer_open);
				} else
				{
					view.setBackgroundResource(R.drawable.buzzer_d);		
				}
			}else if((alarm_switch == true) && (1 == zd.cmd_Status_list.get(new_pos).support_switch ) ){
				// The else below binds to the if after the blank line. A zd device with
				// support_other_type 1 shows the wall icons, and any other shows the buzzer pair
				// keyed on the snapshot being exactly 1.
				if(1 == zd.support_other_type )
				{			
					if(cmd_on_off_status_thread > 0)
					{											
						view.setBackgroundResource(R.drawable.zwave_wall_on_scene_list);
					} else
					{						
						view.setBackgroundResource(R.drawable.zwave_wall_off_scene_list);
					}
				}else

				if(1 == cmd_on_off_status_thread)
				{
					
					view.setBackgroundResource(R.drawable.zwave_info_icon_buzzer_open);
				} else{
					
					view.setBackgroundResource(R.drawable.buzzer_d);		
				}
			}else if((1 == zd.cmd_Status_list.get(new_pos).support_switch) && (-1 == zd.cmd_Status_list.get(new_pos).support_garage) ){
				support_switch = true;
				if(1 == zd.cmd_Status_list.get(new_pos).support_multilevel_switch)
				{
					support_multilevel_switch = true;
				}
				
				int switch_color_power = -1;
				int cmd_Status_size = zd.cmd_Status_list.size();
				
				// The colour check covers every entry in the list, not only new_pos. One entry
				// with support_colorful above 0 gives every switch cell of this device the dimmer
				// look. The loop never stops early, which does not change the result.
				for(int color_len = 0; color_len < cmd_Status_size ; color_len++)
				{
					if(zd.cmd_Status_list.get(color_len).support_colorful > 0)
					{
						switch_color_power = 1;						
					}
				}
				
				// When no entry has colour, the next test reads the support_multilevel_switch
				// field rather than this entry. That field stays true once any earlier cell set
				// it, so a later plain switch cell also gets the dimmer look.
				if(switch_color_power > 0)
				{
					if(cmd_on_off_status_thread > 0)
					{					
						view.setBackgroundResource(R.drawable.zwave_dimmer_info_on);					
					}else
						view.setBackgroundResource(R.drawable.zwave_dimmer_info_off);

					SpannableString remote_long_text;	
					// 99 is printed as "100" and every other level is printed unchanged; for
					// example, 50 shows as "50%" and 0 as "0%".
					if(99 == cmd_on_off_status_thread)
						remote_long_text = new SpannableString(String.format("%d", 100));
					else
						remote_long_text = new SpannableString(String.format("%d", cmd_on_off_status_thread));
						
					SpannableString temperature_unit_text = new SpannableString("%");

					view.setPadding(0, 0, 5, 10);
					view.setGravity(Gravity.BOTTOM | Gravity.RIGHT);	
			    		
					remote_long_text.setSpan(new RelativeSizeSpan(1.0f), 0, remote_long_text.length(), 0);
					temperature_unit_text.setSpan(new RelativeSizeSpan(0.5f), 0, temperature_unit_text.length(), 0);
			    	
					view.setText(TextUtils.concat(remote_long_text , Html.fromHtml("<font face=\"arial\">" + temperature_unit_text)));
					view.setTextColor(getResources().getColor(R.color.dimmer_text));
				}
				else if(support_multilevel_switch)
				{
					
					if(cmd_on_off_status_thread > 0)
					{					
						view.setBackgroundResource(R.drawable.zwave_dimmer_info_on);					
					}else
						view.setBackgroundResource(R.drawable.zwave_dimmer_info_off);

					SpannableString remote_long_text;	
					if(99 == cmd_on_off_status_thread)
					{
						remote_long_text = new SpannableString(String.format("%d", 100));
					}
					else
					{
						remote_long_text = new SpannableString(String.format("%d", cmd_on_off_status_thread));
					}
					SpannableString temperature_unit_text = new SpannableString("%");

					view.setPadding(0, 0, 5, 10);
					view.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
			    		
					remote_long_text.setSpan(new RelativeSizeSpan(1.0f), 0, remote_long_text.length(), 0);
					temperature_unit_text.setSpan(new RelativeSizeSpan(0.5f), 0, temperature_unit_text.length(), 0);
			    	
					view.setText(TextUtils.concat(remote_long_text , Html.fromHtml("<font face=\"arial\">" + temperature_unit_text)));
					view.setTextColor(getResources().getColor(R.color.dimmer_text));
				}else if(1 == zd.support_other_type)
				{					
					if(cmd_on_off_status_thread > 0)
					{											
						view.setBackgroundResource(R.drawable.zwave_wall_on_scene_list);
					} else
					{						
						view.setBackgroundResource(R.drawable.zwave_wall_off_scene_list);
					}
				}else{				
					if(cmd_on_off_status_thread > 0)
					{											
						view.setBackgroundResource(R.drawable.zwave_info_icon_switch_power_plug_on);
					} else
					{						
						view.setBackgroundResource(R.drawable.zwave_info_icon_switch_power_plug_off);
					}
				}
	
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_garage){
			
				if(cmd_on_off_status_thread > 0)
				{															
					view.setBackgroundResource(R.drawable.garage_door_open);
				} else
				{						
					view.setBackgroundResource(R.drawable.garage_door_close);
				}								
					
	        }else if(1 == zd.cmd_Status_list.get(new_pos).support_colorful){
	        		        		        		
	        		// The colour cell follows the device-level colorful_power_on_off_status, not
	        		// this entry. When select_switch_change exists, it receives the same state, so
	        		// the toggle and the icon agree.
	        		if(zd.colorful_power_on_off_status > 0)
	        		{
	        			view.setBackgroundResource(R.drawable.zwave_colorful_info);	
	        			colorPicker_power_on = true;
	        		}
	        		else
	        		{
		        		view.setBackgroundResource(R.drawable.zwave_colorful_info_off);
		        		colorPicker_power_on = false;
	        		}	        		

	        		if(null != select_switch_change)
	        		{
	        			if(colorPicker_power_on)
	        				select_switch_change.setChecked(true);		     				
		        		else
		        			select_switch_change.setChecked(false);
	        		}
				  	
	        }else if(1 == zd.cmd_Status_list.get(new_pos).support_colorful_switch){
				// a colour switch cell is left unchanged here
	        } else if((1 == zd.cmd_Status_list.get(new_pos).support_switch) && (1 == zd.cmd_Status_list.get(new_pos).support_alarm)){

				if(1 == cmd_on_off_status_thread)
				{
					view.setBackgroundResource(R.drawable.zwave_info_icon_buzzer_open);
				} else
				{
					view.setBackgroundResource(R.drawable.buzzer_d);		
				}
				
			}else if(1 == zd.cmd_Status_list.get(new_pos).support_power_meter){
					
				int long_length = zd.cmd_Status_list.get(new_pos).live_str.length();					
				view.setBackgroundResource(R.drawable.new_home_power);	
				Log.e("Robin", "meter:" +zd.cmd_Status_list.get(new_pos).scale_str);
				// kWh is tested first, so a scale holding both "kWh" and "Water" gets the kWh
				// icon. Any other scale keeps new_home_power.
				if(zd.cmd_Status_list.get(new_pos).scale_str.contains("kWh"))
				{
					view.setBackgroundResource(R.drawable.new_home_power_kwh);	
				}
				else if(zd.cmd_Status_list.get(new_pos).scale_str.contains("Water"))
				{
					view.setBackgroundResource(R.drawable.new_home_water_m3_live);	
				}

				SpannableString value_spannable_text;	
				SpannableString scale_spannable_text;

				
				value_spannable_text = new SpannableString(zd.cmd_Status_list.get(new_pos).live_str);
				scale_spannable_text = new SpannableString(zd.cmd_Status_list.get(new_pos).scale_str);

				// Values longer than three characters, such as "1234", drop to 2 times with 30
				// right padding. "120" gets 2.55 times with 55 padding, and "12" gets 3 times with
				// 20 padding.
				if(long_length > 3)
				{
					view.setPadding(0, 0, 30, 0);
					
					value_spannable_text.setSpan(new RelativeSizeSpan(2f), 0, value_spannable_text.length(), 0);
			    	
					scale_spannable_text.setSpan(new RelativeSizeSpan(1f), 0, scale_spannable_text.length(), 0);
				}
				
				else
				{
					value_spannable_text.setSpan(new RelativeSizeSpan(3f), 0, value_spannable_text.length(), 0);
					view.setPadding(0, 0, 20, 0);
					if(3 == value_spannable_text.length())
					{
						view.setPadding(0, 0, 55, 0);
						value_spannable_text.setSpan(new RelativeSizeSpan(0.85f), 0, value_spannable_text.length(), 0);	
					}
			    	
					scale_spannable_text.setSpan(new RelativeSizeSpan(2.3f), 0, scale_spannable_text.length(), 0);
				}
		    		
		    	view.setText(TextUtils.concat(value_spannable_text ,Html.fromHtml("<font face=\"arial\"><big>" + "" + "</big>")));
				view.setTextColor(getResources().getColor(R.color.white));					
			} else if(1 == zd.cmd_Status_list.get(new_pos).support_door_lock){
				if(1 == zd.cmd_Status_list.get(new_pos).cmd_on_off_status)
				{
					view.setBackgroundResource(R.drawable.zwave_door_close_scene_list);
				} else
				{
					view.setBackgroundResource(R.drawable.zwave_door_open_scene_list);
				}
			} else if(1 == zd.cmd_Status_list.get(new_pos).support_intrusion){
				if(1 == zd.cmd_Status_list.get(new_pos).cmd_on_off_status)
				{
					view.setBackgroundResource(R.drawable.zwave_motion_trigger_info);
				} else
				{
					view.setBackgroundResource(R.drawable.zwave_motion_normal_info);
				}
			}else if(1 == zd.cmd_Status_list.get(new_pos).suppor_wired_door_window_detector){				

				if(1 == zd.cmd_Status_list.get(new_pos).cmd_on_off_status)
				{
					view.setBackgroundResource(R.drawable.zwave_window_open_info);
				} else
				{
					view.setBackgroundResource(R.drawable.zwave_window_close_info);
				}
										
			}else{
				
				view.setBackgroundResource(R.drawable.zwave_info_scene_list);
				
				if(1 == zd.cmd_Status_list.get(new_pos).suppor_wired_door_window_detector)
				{
					if(1 == zd.cmd_Status_list.get(new_pos).cmd_on_off_status)
					{						
						SpannableString plug_long_text = new SpannableString(getResources().getString(R.string.on));
						plug_long_text.setSpan(new RelativeSizeSpan(2.5f), 0, plug_long_text.length(), 0);
					}else
					{
						SpannableString plug_long_text = new SpannableString(getResources().getString(R.string.off));
						plug_long_text.setSpan(new RelativeSizeSpan(2.5f), 0, plug_long_text.length(), 0);
					}
				}
			}
		}else if(is_z_Data){
			boolean data_alarm_switch = z_Data.alarm_switch;
			if(1 == z_Data.cmd_Status_list.get(new_pos).support_smoke){
				if(1 == z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status)
				{
					view.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_smoke_on_info));
				} else
				{
					view.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_smoke_off_info));
				}
				
			}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_motion){
				if(1 == z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status)
				{
					view.setBackgroundResource(R.drawable.zwave_motion_trigger_info);
				} else
				{
					view.setBackgroundResource(R.drawable.zwave_motion_normal_info);
				}
			}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_wall_controller){
	
				view.setBackgroundResource(R.drawable.zwave_wall_controller);
	
				int temp = z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status;
				// A negative status is displayed as 99. The zd branch shows live_str for this
				// device kind instead.
				if(temp < 0){
					temp = 99;
				}
	
				SpannableString value_spannable_text;
	
				value_spannable_text = new SpannableString("" + temp);
				view.setPadding(0, 0, 0, 0);
				view.setGravity(Gravity.CENTER);	
				value_spannable_text.setSpan(new RelativeSizeSpan(2.3f), 0, value_spannable_text.length(), 0);
				view.setText(value_spannable_text);
				view.setTextColor(getResources().getColor(R.color.deepskyblue));
				
			}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_window_door){
				if(1 == z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status)
				{
					view.setBackgroundResource(R.drawable.zwave_window_open_info);
				} else
				{
					view.setBackgroundResource(R.drawable.zwave_window_close_info);
				}
				
			}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_luminance){
				if(z_Data.cmd_Status_list.get(new_pos).scale_str.equals("Lux"))
					view.setBackgroundResource(R.drawable.new_home_lux_t);
				else
					view.setBackgroundResource(R.drawable.new_home_lux);
				
				SpannableString value_spannable_text = new SpannableString(z_Data.cmd_Status_list.get(new_pos).live_str);
				SpannableString scale_spannable_text = new SpannableString(z_Data.cmd_Status_list.get(new_pos).scale_str);
				
				value_spannable_text.setSpan(new RelativeSizeSpan(3f), 0, value_spannable_text.length(), 0);
				view.setPadding(0, 0, 20, 0);
				if(3 == value_spannable_text.length())
				{
					view.setPadding(0, 0, 55, 0);
					value_spannable_text.setSpan(new RelativeSizeSpan(0.85f), 0, value_spannable_text.length(), 0);	
				}
				
				scale_spannable_text.setSpan(new RelativeSizeSpan(2.3f), 0, scale_spannable_text.length(), 0);
		    		
		    	view.setText(TextUtils.concat(value_spannable_text ,Html.fromHtml("<font face=\"arial\"><big>" + "" + "</big>")));
				view.setTextColor(getResources().getColor(R.color.white));
			}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_temperature){
				double temperature_value = 0.0;
				int temp_value = 0;
	
				if(null != z_Data.cmd_Status_list.get(new_pos).live_str)
					temperature_value = (double)Integer.parseInt(z_Data.cmd_Status_list.get(new_pos).live_str);
				
				SpannableString value_spannable_text;
				SpannableString scale_spannable_text;
				if(1 == cd.temperature_scale_is_Celsius)
				{
					view.setBackgroundResource(R.drawable.new_home_c);
					if(z_Data.cmd_Status_list.get(new_pos).scale_str.equalsIgnoreCase("°F"))
					{
						temp_value = (int)((((temperature_value - 32.0)) * 5.0) / 9.0);
						
						if(temp_value < 0)
							temp_value = 0;
						
						value_spannable_text = new SpannableString(new Integer(temp_value).toString());
						scale_spannable_text = new SpannableString("°C");
					}else
					{
						value_spannable_text = new SpannableString(z_Data.cmd_Status_list.get(new_pos).live_str);
						scale_spannable_text = new SpannableString(z_Data.cmd_Status_list.get(new_pos).scale_str);
					}
				}
				else
				{
					view.setBackgroundResource(R.drawable.new_home_f);
					if(z_Data.cmd_Status_list.get(new_pos).scale_str.equalsIgnoreCase("°C"))
					{
						temp_value = (int)((temperature_value * 9.0) / 5.0 + 32.0);
						
						if(temp_value < 0)
							temp_value = 0;
					
						value_spannable_text = new SpannableString(new Integer(temp_value).toString());
						scale_spannable_text = new SpannableString("°F");		
					}
					else
					{
						value_spannable_text = new SpannableString(z_Data.cmd_Status_list.get(new_pos).live_str);
						scale_spannable_text = new SpannableString(z_Data.cmd_Status_list.get(new_pos).scale_str);
					}							
				}

				value_spannable_text.setSpan(new RelativeSizeSpan(3f), 0, value_spannable_text.length(), 0);
				
	
				view.setPadding(0, 0, 20, 0);
				if(3 == value_spannable_text.length())
				{
					view.setPadding(0, 0, 55, 0);
					value_spannable_text.setSpan(new RelativeSizeSpan(0.85f), 0, value_spannable_text.length(), 0);	
				}
				scale_spannable_text.setSpan(new RelativeSizeSpan(2.3f), 0, scale_spannable_text.length(), 0);	
				
				view.setText(TextUtils.concat(value_spannable_text ,Html.fromHtml("<font face=\"arial\"><big>" + "" + "</big>")));
				view.setTextColor(getResources().getColor(R.color.white));
				
			}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_scene_control){
				view.setBackgroundResource(R.drawable.sceneremote);
				
				SpannableString value_spannable_text;
	
				value_spannable_text = new SpannableString(z_Data.cmd_Status_list.get(new_pos).live_str);
				view.setPadding(0, 30, 0, 0);
				view.setGravity(Gravity.CENTER);	
				value_spannable_text.setSpan(new RelativeSizeSpan(2f), 0, value_spannable_text.length(), 0);
				view.setText(value_spannable_text);
				view.setTextColor(getResources().getColor(android.R.color.white));
	
			}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_humidity){
				view.setBackgroundResource(R.drawable.new_home_humidity);
				
				SpannableString value_spannable_text = new SpannableString(z_Data.cmd_Status_list.get(new_pos).live_str);
				SpannableString scale_spannable_text = new SpannableString(z_Data.cmd_Status_list.get(new_pos).scale_str);
				
				value_spannable_text.setSpan(new RelativeSizeSpan(3f), 0, value_spannable_text.length(), 0);
				view.setPadding(0, 0, 20, 0);
				if(3 == value_spannable_text.length())
				{
					view.setPadding(0, 0, 55, 0);
					value_spannable_text.setSpan(new RelativeSizeSpan(0.85f), 0, value_spannable_text.length(), 0);	
				}
				
				scale_spannable_text.setSpan(new RelativeSizeSpan(2.3f), 0, scale_spannable_text.length(), 0);
		    		
		    	view.setText(TextUtils.concat(value_spannable_text ,Html.fromHtml("<font face=\"arial\"><big>" + "" + "</big>")));
				view.setTextColor(getResources().getColor(R.color.white));
				
			}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_panic){   
                if(0 == z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status)
                    view.setBackgroundResource(R.drawable.panic_off);
                else
                {
                    view.setBackgroundResource(R.drawable.panic_on);
                }
                
			}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_remote_control){
				view.setBackgroundResource(R.drawable.remote);			
			
			}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_ch4){
			view.setBackgroundResource(R.drawable.mol);
			
			SpannableString value_spannable_text = new SpannableString(z_Data.cmd_Status_list.get(new_pos).live_str);
			SpannableString scale_spannable_text = new SpannableString(z_Data.cmd_Status_list.get(new_pos).scale_str);
			
			value_spannable_text.setSpan(new RelativeSizeSpan(2f), 0, value_spannable_text.length(), 0);
			
			// Any value that is not three characters long is drawn at 2 times with 10 top and 90
			// right padding. Exactly three characters become 2 × 0.85 = 1.7 times, with padding
			// replaced by 55 on the right only.
			view.setPadding(0, 10, 90, 0);
			if(3 == value_spannable_text.length())
			{
				view.setPadding(0, 0, 55, 0);
				value_spannable_text.setSpan(new RelativeSizeSpan(0.85f), 0, value_spannable_text.length(), 0);	
			}
			
			scale_spannable_text.setSpan(new RelativeSizeSpan(2.3f), 0, scale_spannable_text.length(), 0);					
				
			view.setText(TextUtils.concat(value_spannable_text ,Html.fromHtml("<font face=\"arial\"><big>" + "" + "</big>")));
			view.setTextColor(getResources().getColor(R.color.white));
			
		}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_battery){
			view.setTextColor(getResources().getColor(R.color.white));
			
			SpannableString value_spannable_text = new SpannableString(z_Data.cmd_Status_list.get(new_pos).live_str);
			SpannableString scale_spannable_text = new SpannableString(z_Data.cmd_Status_list.get(new_pos).scale_str);
			
			value_spannable_text.setSpan(new RelativeSizeSpan(3f), 0, value_spannable_text.length(), 0);
			view.setPadding(0, 0, 20, 0);
			if(3 == value_spannable_text.length())
			{
				view.setPadding(0, 0, 55, 0);
				value_spannable_text.setSpan(new RelativeSizeSpan(0.85f), 0, value_spannable_text.length(), 0);	
			}
			
			scale_spannable_text.setSpan(new RelativeSizeSpan(2.3f), 0, scale_spannable_text.length(), 0);					
				
			view.setText(TextUtils.concat(value_spannable_text ,Html.fromHtml("<font face=\"arial\"><big>" + "" + "</big>")));
			
			int battery_percent = Integer.parseInt(z_Data.cmd_Status_list.get(new_pos).live_str);
			

			if(battery_percent == 100){
				
				view.setBackgroundResource(R.drawable.zwave_battery_100_info);
				
			}else if(battery_percent>=75 && battery_percent<100){
				
				view.setBackgroundResource(R.drawable.zwave_battery_80_info);
				
			}else if(battery_percent>=50 && battery_percent<75){

				view.setBackgroundResource(R.drawable.zwave_battery_40_info);	
				
			}else if(battery_percent>=25 && battery_percent<50){
				
				view.setTextColor(getResources().getColor(R.color.white));
				view.setBackgroundResource(R.drawable.zwave_battery_20_info);
			}else if(battery_percent>=0 && battery_percent<25){
				
				view.setTextColor(getResources().getColor(R.color.white));
				view.setBackgroundResource(R.drawable.zwave_battery_0_info);
				
			}else{
				
				view.setTextColor(getResources().getColor(R.color.white));
				view.setBackgroundResource(R.drawable.zwave_battery_0_info);
							
				SpannableString plug_long_text = new SpannableString(getResources().getString(R.string.zwave_power_low));
				plug_long_text.setSpan(new RelativeSizeSpan(1.9f), 0, plug_long_text.length(), 0);
			    view.setText(TextUtils.concat(plug_long_text));
					
					
			}
			view.setBackgroundResource(R.drawable.new_home_battery);
		
		}else if((1 == z_Data.cmd_Status_list.get(new_pos).support_alarm) && (0 == z_Data.cmd_Status_list.get(new_pos).isControllble)){
			
			alarm_switch = true;
			if(1 == z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status){
				view.setBackgroundResource(R.drawable.zwave_info_icon_buzzer_open);
			}else{
				view.setBackgroundResource(R.drawable.buzzer_d);
			}
			
		}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_co){
			view.setBackgroundResource(R.drawable.co_off);
		}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_co2){
			if(1 == z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status){
				view.setBackgroundResource(R.drawable.co_on);
			}else{
				view.setBackgroundResource(R.drawable.co_off);
			}
		}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_heat){
			view.setBackgroundResource(R.drawable.zwave_info_scene_list);
		}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_water){
			
			if(1 == z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status)
			{
				view.setBackgroundResource(R.drawable.zwave_flooded_info);
			} else
			{
				view.setBackgroundResource(R.drawable.housenoflooding);
			}
			
		}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_freeze){
			view.setBackgroundResource(R.drawable.zwave_info_scene_list);
		}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_tamper){
			if(1 == z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status)
			{
				view.setBackgroundResource(R.drawable.tamper_on);
			} else
			{
				view.setBackgroundResource(R.drawable.tamper_off);
			}
		}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_aux){
			view.setBackgroundResource(R.drawable.zwave_info_scene_list);
			
		}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_tilt){
			view.setBackgroundResource(R.drawable.zwave_info_scene_list);
		
		} else if(1 == z_Data.cmd_Status_list.get(new_pos).support_multilevel_sensor){
			String multilevel_sensor_string = z_Data.cmd_Status_list.get(new_pos).live_str;
			String multilevel_sensor_sacle = z_Data.cmd_Status_list.get(new_pos).scale_str;
			
			SpannableString value_spannable_text = new SpannableString(multilevel_sensor_string);
			SpannableString scale_spannable_text = new SpannableString(multilevel_sensor_sacle);
			
			view.setPadding(5, 0, 20, 10);
			view.setGravity(Gravity.CENTER);	
	    		
			value_spannable_text.setSpan(new RelativeSizeSpan(2f), 0, value_spannable_text.length(), 0);
			scale_spannable_text.setSpan(new RelativeSizeSpan(.5f), 0, scale_spannable_text.length(), 0);
			
			view.setText(TextUtils.concat(value_spannable_text , Html.fromHtml("<font face=\"arial\">" + scale_spannable_text)));
			view.setTextColor(getResources().getColor(R.color.white));
			view.setBackgroundResource(R.drawable.device_icon_empty);
		}
		else if(1 == z_Data.cmd_Status_list.get(new_pos).support_glass_break){
			view.setBackgroundResource(R.drawable.zwave_info_scene_list);
		
		}else if (1 == z_Data.cmd_Status_list.get(new_pos).support_curtain){
			support_curtain = true;
			if(cmd_on_off_status_thread > 0)
			{
				view.setBackgroundResource(R.drawable.zwave_curtain_on_info);
				if(null != switch_seek_bar)
					switch_seek_bar.setProgress(muti_switch_value);									
			} else
			{
				view.setBackgroundResource(R.drawable.zwave_curtain_off_info);	
				if(null != switch_seek_bar)
					switch_seek_bar.setProgress(muti_switch_value);													
			}
			
		}else if((1 == z_Data.cmd_Status_list.get(new_pos).isControllble) && (1 == z_Data.cmd_Status_list.get(new_pos).support_alarm)){
			support_alarm = true;									
			isControllable = true;
			if(z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status > 0){
				view.setBackgroundResource(R.drawable.zwave_info_icon_buzzer_open);	
			}
			else {
				view.setBackgroundResource(R.drawable.buzzer_d);		
			}				
		}else if((data_alarm_switch == true) && (1 == z_Data.cmd_Status_list.get(new_pos).support_switch ) ){
			if(1 == z_Data.support_other_type )
			{				
				if(cmd_on_off_status_thread > 0)
				{											
					view.setBackgroundResource(R.drawable.zwave_wall_on_scene_list);
				}else
				{						
					view.setBackgroundResource(R.drawable.zwave_wall_off_scene_list);				}
			}
			else if(1 == cmd_on_off_status_thread)
			{
				
				view.setBackgroundResource(R.drawable.zwave_info_icon_buzzer_open);
			} else{
				
				view.setBackgroundResource(R.drawable.buzzer_d);		
			}
		}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_panic){
			view.setBackgroundResource(R.drawable.panic_off);
		}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_thermostat){
			// airStatus 0 shows the off icon; any other value, negative included, shows the on
			// icon.
			if(z_Data.airStatus == 0){
				view.setBackgroundResource(R.drawable.airconditioner_off);
			}else{
				view.setBackgroundResource(R.drawable.airconditioner);
			}					
		}
		
		else if((1 == z_Data.cmd_Status_list.get(new_pos).support_switch)){
				support_switch = true;
				if(1 == z_Data.cmd_Status_list.get(new_pos).support_multilevel_switch)
				{
					support_multilevel_switch = true;
				}				
				int switch_color_power = -1;
				int cmd_Status_size = z_Data.cmd_Status_list.size();
				
				for(int color_len = 0; color_len < cmd_Status_size ; color_len++)
				{
					if(z_Data.cmd_Status_list.get(color_len).support_colorful > 0)
					{
						switch_color_power = 1;						
					}
				}				
				if(switch_color_power > 0)
				{
					// The z_Data switch cells use each entry's own cmd_on_off_status, not the
					// shared snapshot that the zd branch reads.
					if(z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status > 0)
					{					
						view.setBackgroundResource(R.drawable.zwave_dimmer_info_on);					
					}else
						view.setBackgroundResource(R.drawable.zwave_dimmer_info_off);

					SpannableString remote_long_text;
					if(99 == z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status )
						remote_long_text = new SpannableString(String.format("%d", 100));
					else
						remote_long_text = new SpannableString(String.format("%d", z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status));
						
					SpannableString temperature_unit_text = new SpannableString("%");
					
					view.setPadding(0, 0, 5, 10);
					view.setGravity(Gravity.BOTTOM | Gravity.RIGHT);	
			    		
					remote_long_text.setSpan(new RelativeSizeSpan(1.0f), 0, remote_long_text.length(), 0);
					temperature_unit_text.setSpan(new RelativeSizeSpan(0.5f), 0, temperature_unit_text.length(), 0);
			    	
					view.setText(TextUtils.concat(remote_long_text , Html.fromHtml("<font face=\"arial\">" + temperature_unit_text)));
					view.setTextColor(getResources().getColor(R.color.dimmer_text));
				}
				else if(1 == z_Data.cmd_Status_list.get(new_pos).support_multilevel_switch)
				{
			
					if(z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status > 0)
					{					
						view.setBackgroundResource(R.drawable.zwave_dimmer_info_on);					
					}else
						view.setBackgroundResource(R.drawable.zwave_dimmer_info_off);

					SpannableString remote_long_text;	
					if(99 == z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status)
					{
						remote_long_text = new SpannableString(String.format("%d", 100));
					}
					else
					{
						remote_long_text = new SpannableString(String.format("%d", z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status));
					}
					SpannableString temperature_unit_text = new SpannableString("%");
					view.setPadding(0, 0, 5, 10);
					view.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
			    		
					remote_long_text.setSpan(new RelativeSizeSpan(1.0f), 0, remote_long_text.length(), 0);
					temperature_unit_text.setSpan(new RelativeSizeSpan(0.5f), 0, temperature_unit_text.length(), 0);
			    	
					view.setText(TextUtils.concat(remote_long_text , Html.fromHtml("<font face=\"arial\">" + temperature_unit_text)));
					view.setTextColor(getResources().getColor(R.color.dimmer_text));
				}else if(1 == z_Data.support_other_type && 1 != z_Data.cmd_Status_list.get(new_pos).support_multichannal_switch 
						|| z_Data.cmd_Status_list.get(new_pos).support_power_management == 1)
				{					
					if(z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status > 0)
					{											
						view.setBackgroundResource(R.drawable.zwave_wall_on_scene_list);
					} else
					{						
						view.setBackgroundResource(R.drawable.zwave_wall_off_scene_list);
					}
				}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_multichannal_switch){
					
					int switch_on = 0;
					// The scan uses whichever of the two channel arrays has the larger count, and
					// a tie goes to multi_status. Any channel that is on gives the on icon. With
					// both counts at 0, neither loop runs and the off icon is shown. Each array
					// must hold at least as many entries as its count.
					if(z_Data.isMulti >= z_Data.isMultiLevel){
						for(int index = 0 ;index < z_Data.isMulti;index++){
							if(z_Data.multi_status[index]){
								switch_on = 1;							
								break;
							}
						}
					}else{
						for(int index = 0 ;index < z_Data.isMultiLevel;index++){							
							if(z_Data.multi_level_status[index] > 0){
								switch_on = 1;
								
								break;
							}
						}
					}					
					
					if(1 == switch_on)
					{											
						view.setBackgroundResource(R.drawable.zwave_wall_on_scene_list);
					} else
					{						
						view.setBackgroundResource(R.drawable.zwave_wall_off_scene_list);
					}
				}else if(DeviceUtil.isGarageSwitch(z_Data.cmd_Status_list)){
					
					if(z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status> 0)
					{											
						view.setBackgroundResource(R.drawable.basicset_on);
					} else
					{						
						view.setBackgroundResource(R.drawable.basicset_off);
					}
				}else if(z_Data.cmd_Status_list.get(new_pos).support_wall_switch == 1){
					if(z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status > 0)
					{					
						view.setBackgroundResource(R.drawable.water_valve_on);					
					}else
						view.setBackgroundResource(R.drawable.water_valve_off);
				}					
				else
				{
					if(z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status > 0)
					{
						view.setBackgroundResource(R.drawable.zwave_info_icon_switch_power_plug_on);
					} else
					{
						view.setBackgroundResource(R.drawable.zwave_info_icon_switch_power_plug_off);		
					}							
			}
					
			
			}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_setpoint_thermostat){	
				double temperature_value;
				
				try
				{
					temperature_value = (double)Integer.parseInt(z_Data.cmd_Status_list.get(new_pos).live_str);
				}
				catch (NumberFormatException e)
				{
					temperature_value = 0;
				}
				
				SpannableString value_spannable_text;
				SpannableString scale_spannable_text;
				if(1 == cd.temperature_scale_is_Celsius)
				{
					if(z_Data.cmd_Status_list.get(new_pos).scale_str.equalsIgnoreCase("°F"))
					{
						// Same integer arithmetic as the zd setpoint branch: 70°F gives 190 / 9 =
						// 21, and anything under 32°F ends at 0.
						int temp_value = (int)((temperature_value - 32.0) * 5.0) / 9;

						if(temp_value < 0)
							temp_value = 0;
						
						value_spannable_text = new SpannableString(new Integer(temp_value).toString());
						
						view.setPadding(0, 0, 20, 0);
						view.setGravity(Gravity.CENTER);	
						value_spannable_text.setSpan(new RelativeSizeSpan(1.6f), 0, value_spannable_text.length(), 0);
						view.setText(value_spannable_text);
				    	view.setTextColor(getResources().getColor(android.R.color.white));
					}
					else
					{
						value_spannable_text = new SpannableString((int)temperature_value + "");

						view.setPadding(0, 0, 20, 0);
						view.setGravity(Gravity.CENTER);	
						value_spannable_text.setSpan(new RelativeSizeSpan(1.6f), 0, value_spannable_text.length(), 0);
						view.setText(value_spannable_text);
				    	view.setTextColor(getResources().getColor(android.R.color.white));
					}
					view.setBackgroundResource(R.drawable.thermostat_c);
				}
				else
				{
					if(z_Data.cmd_Status_list.get(new_pos).scale_str.equalsIgnoreCase("°C"))
					{	
						int temp_value = (int) ((temperature_value * 9.0) / 5.0 + 32.0);

						if(temp_value < 0)
								temp_value = 0;
					
						value_spannable_text = new SpannableString(new Integer(temp_value).toString());
					}
					else
					{
						value_spannable_text = new SpannableString(z_Data.cmd_Status_list.get(new_pos).live_str);
						scale_spannable_text = new SpannableString(z_Data.cmd_Status_list.get(new_pos).scale_str);
					}
					
					view.setPadding(0, 0, 20, 0);
					view.setGravity(Gravity.CENTER);	
					value_spannable_text.setSpan(new RelativeSizeSpan(1.6f), 0, value_spannable_text.length(), 0);
					view.setText(value_spannable_text);
			    	view.setTextColor(getResources().getColor(android.R.color.white));
			    	view.setBackgroundResource(R.drawable.thermostat_f);
				}				
				
			}
			
			else if(1 == z_Data.cmd_Status_list.get(new_pos).support_colorful){
	        		        		    
	    		
	    		if(z_Data.colorful_power_on_off_status > 0)
	        	{
	        		colorPicker_power_on = true;
	        		view.setBackgroundResource(R.drawable.zwave_colorful_info);	
	        	}
	        	else
	        	{
	        		colorPicker_power_on = false;
	        		view.setBackgroundResource(R.drawable.zwave_colorful_info_off);
	        	}
	        	
	        } else if(1 == z_Data.cmd_Status_list.get(new_pos).support_colorful_switch){	  	
	        	
			      // The colour switch here follows the shared snapshot, not the entry, and changes
			      // no background. It only syncs colorPicker_power_on and the toggle.
			      if(cmd_on_off_status_thread > 0)
			      {
			    	  colorPicker_power_on = true;
			      }else{
			    	  colorPicker_power_on = false;
			      }
			      
			      if(null != select_switch_change)
			      {
		        		if(colorPicker_power_on)		      
		        			select_switch_change.setChecked(true);		     				
			        	else
			        		select_switch_change.setChecked(false);
			      }
			      	
	        }else if ((1 == z_Data.cmd_Status_list.get(new_pos).support_switch) && (1 == z_Data.cmd_Status_list.get(new_pos).support_alarm)) {

	            if (1 == cmd_on_off_status_thread) {
	                view.setBackgroundResource(R.drawable.zwave_info_icon_buzzer_open);
	            } else {
	            	Log.e("Casey", "3523cmd_on_off_status_thread=" + cmd_on_off_status_thread);

	                view.setBackgroundResource(R.drawable.buzzer_d);
	            }
	        }else if(1 == z_Data.cmd_Status_list.get(new_pos).support_power_meter){
				int long_length = z_Data.cmd_Status_list.get(new_pos).live_str.length();					
				view.setBackgroundResource(R.drawable.new_home_power);
				
				if(z_Data.cmd_Status_list.get(new_pos).scale_str.contains("kWh"))
				{
					view.setBackgroundResource(R.drawable.new_home_power_kwh);	
				}
				else if(z_Data.cmd_Status_list.get(new_pos).parse_str.contains("Water"))
				{
					view.setBackgroundResource(R.drawable.new_home_water_m3);	
				}
				Log.e("Robin", "meter: " +z_Data.cmd_Status_list.get(new_pos).scale_str + "," +z_Data.cmd_Status_list.get(new_pos).parse_str);
		    	
		    	SpannableString value_spannable_text;	
				SpannableString scale_spannable_text;
				
				value_spannable_text = new SpannableString(z_Data.cmd_Status_list.get(new_pos).live_str);
				scale_spannable_text = new SpannableString(z_Data.cmd_Status_list.get(new_pos).scale_str);
				
				
				if(long_length > 3)
				{
					view.setPadding(0, 0, 30, 0);
					
					value_spannable_text.setSpan(new RelativeSizeSpan(2f), 0, value_spannable_text.length(), 0);
			    	
					scale_spannable_text.setSpan(new RelativeSizeSpan(1f), 0, scale_spannable_text.length(), 0);
				}
				
				else
				{
					value_spannable_text.setSpan(new RelativeSizeSpan(3f), 0, value_spannable_text.length(), 0);
					view.setPadding(0, 0, 20, 0);
					if(3 == value_spannable_text.length())
					{
						view.setPadding(0, 0, 55, 0);
						value_spannable_text.setSpan(new RelativeSizeSpan(0.85f), 0, value_spannable_text.length(), 0);	
					}
			    	
					scale_spannable_text.setSpan(new RelativeSizeSpan(2.3f), 0, scale_spannable_text.length(), 0);
				}
		    	view.setText(TextUtils.concat(value_spannable_text ,Html.fromHtml("<font face=\"arial\"><big>" + "" + "</big>")));
				view.setTextColor(getResources().getColor(R.color.white));				
				
		    }else if(1 == z_Data.cmd_Status_list.get(new_pos).support_door_lock){
				if(1 == z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status)
				{
					view.setBackgroundResource(R.drawable.zwave_door_close_scene_list);
				} else
				{
					view.setBackgroundResource(R.drawable.zwave_door_open_scene_list);
				}
			}else if(1 == z_Data.cmd_Status_list.get(new_pos).support_garage){
				if(1 == z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status)
				{
					view.setBackgroundResource(R.drawable.garage_door_open);
				} else
				{
					view.setBackgroundResource(R.drawable.garage_door_close);
				}
			} else if(1 == z_Data.cmd_Status_list.get(new_pos).support_intrusion){
				if(1 == z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status)
				{
					view.setBackgroundResource(R.drawable.zwave_motion_trigger_info);
				} else
				{
					view.setBackgroundResource(R.drawable.zwave_motion_normal_info);
				}
			}else if(1 == z_Data.cmd_Status_list.get(new_pos).suppor_wired_door_window_detector){
							
				// A single_cmdLen below 3 selects the sensorc pair; 3 or more uses the window
				// icons.
				if(this.single_cmdLen <3){
					if(1 == z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status)
					{
						view.setBackgroundResource(R.drawable.sensorc_on);
					} else
					{
						view.setBackgroundResource(R.drawable.sensorc_off);
					}					
				
				}else{
					if(1 == z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status)
					{
						view.setBackgroundResource(R.drawable.zwave_window_open_info);
					} else
					{
						view.setBackgroundResource(R.drawable.zwave_window_close_info);
					}
				}
			}else{
				// Any entry that no earlier flag claimed gets the generic scene background.
				view.setBackgroundResource(R.drawable.zwave_info_scene_list);
				if(1 == z_Data.cmd_Status_list.get(new_pos).cmd_on_off_status)
				{
					SpannableString plug_long_text = new SpannableString(getResources().getString(R.string.on));
					plug_long_text.setSpan(new RelativeSizeSpan(2.5f), 0, plug_long_text.length(), 0);
					view.setText(plug_long_text);
				}else
				{
					SpannableString plug_long_text = new SpannableString(getResources().getString(R.string.off));
					plug_long_text.setSpan(new RelativeSizeSpan(2.5f), 0, plug_long_text.length(), 0);
					view.setText(plug_long_text);
				}
			}
		}
		return view;
	}

    //=== Sets the name of the sensor type on the given text view ============
    public TextView show_sensor_string(ZwaveAllInfoData.CmdStatus zwaveInfoData, TextView listInactive)
    {
        // Writes the label for sensor_type into listInactive and returns that same view.
        int sensor_type = zwaveInfoData.sensor_type_value;

        // Cleared first, so a sensor_type with no branch below leaves the view empty.
        listInactive.setText("");

        if(sensor_type == 0x00) //Zwave_Motor_control
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_curtain));
        }
        else if(sensor_type == 0x01) //Zwave_Switch_control
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_switch));
        }
        else if(sensor_type == 0x02) //Zwave_Dimmer_control
        {
            // 0x02 and 0x04 share the colour bulb label, just as 0x01 and 0x06 share the switch
            // label.
            listInactive.setText(getResources().getString(R.string.zwave_device_color_bulb));
        }
        else if(sensor_type == 0x03) //Zwave_Siren_control
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_siren));
        }
        else if(sensor_type == 0x04) //Zwave_Color_control
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_color_bulb));
        }
        else if(sensor_type == 0x05) //Zwave_Entry_control
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_door_lock));
        }
        else if(sensor_type == 0x06) //Zwave_Multilevel_control
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_switch));
        }
        else if(sensor_type == 0x07) //Zwave_Dimmer_control
        {
            listInactive.setText(getResources().getString(R.string.dimmer_control));
        }
        // Binary Sensor
        else if(sensor_type == 0x64) //ZWAVE_SMOKE_DETECTOR
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_smoke));
        }
        else if(sensor_type == 0x65) //ZWAVE_MOTION_DETCTOR
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_motion));
        }
        else if(sensor_type == 0x66) //ZWAVE_DOOR_WINDOWS_DETECTOR
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_door_window));
        }
        else if(sensor_type == 0x67) //ZWAVE_BRIGHTNESS_DETECTOR
        {
            listInactive.setText(getResources().getString(R.string.brightness));
        }
        else if(sensor_type == 0x68) //ZWAVE_TEMPERATURE_DETECTOR
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_temperature));
        }
        else if(sensor_type == 0x69) //ZWAVE_HUMIDITY_DETECTOR
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_humidity));
        }
        else if(sensor_type == 0x6A) //ZWAVE_CO_DETECTOR
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_co));
        }
        else if(sensor_type == 0x6B) //ZWAVE_CO2_DETECTOR
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_co2));
        }
        else if(sensor_type == 0x6C) //ZWAVE_HEAT_DETECTOR
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_heat));
        }
        else if(sensor_type == 0x6D) //ZWAVE_WATER_DETECTOR
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_water));
        }
        else if(sensor_type == 0x6E) //ZWAVE_FREEZE_DETECTOR
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_freeze));
        }
        else if(sensor_type == 0x6F) //ZWAVE_TAMPER_ALARM_DETECTOR
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_tamper));
        }
        else if(sensor_type == 0x70) //ZWAVE_AUX_DETECTOR
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_aux));
        }
        else if(sensor_type == 0x71) //ZWAVE_TILT_DETECTOR
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_tilt));
        }
        else if(sensor_type == 0x72) //ZWAVE_GLASS_BREAK_DETECTOR
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_glass_break));
        }
        else if(sensor_type == 0x73) //ZWAVE_BATTERY_DETECTOR
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_battery));
        }
        else if(sensor_type == 0x74) //ZWAVE_POWER_METER
        {
            if(zwaveInfoData.parse_str.contains("Power"))
            {
                // For cmd_class 0x60 the label gets "#" and the endpoint from parameters[0], e.g.
                // "Power#2". The channel name is added on a second line only when bit 0 of
                // cd.function_bits[3] is set and a name exists for that endpoint.
                if(zwaveInfoData.cmd_class == 0x60)
                {
                    if(Utility.byteToBit(cd.function_bits[3]).get(0))
                    {
                        if(z_Data.multi_channel_name.get((int)zwaveInfoData.parameters[0]) != null)
                            listInactive.setText(getResources().getString(R.string.zwave_device_power) + "#" + (int) zwaveInfoData.parameters[0] + "\n(" + z_Data.multi_channel_name.get((int) zwaveInfoData.parameters[0]) + ")");
                        else
                            listInactive.setText(getResources().getString(R.string.zwave_device_power) + "#" + (int) zwaveInfoData.parameters[0]);
                    }
                    else
                        listInactive.setText(getResources().getString(R.string.zwave_device_power) + "#" + (int) zwaveInfoData.parameters[0]);

                }
                else
                    listInactive.setText(getResources().getString(R.string.zwave_device_power));
                // Runs after the power label is set, so a kWh scale replaces it with the energy
                // label in the same format.
                if(zwaveInfoData.scale_str.contains("kWh"))
                {
                    if(zwaveInfoData.cmd_class == 0x60)
                    {
                        if(Utility.byteToBit(cd.function_bits[3]).get(0))
                        {
                            if(z_Data.multi_channel_name.get((int) zwaveInfoData.parameters[0]) != null)
                                listInactive.setText(getResources().getString(R.string.zwave_device_energy) + "#" + (int) zwaveInfoData.parameters[0] + "\n(" + z_Data.multi_channel_name.get((int) zwaveInfoData.parameters[0]) + ")");
                            else
                                listInactive.setText(getResources().getString(R.string.zwave_device_energy) + "#" + (int) zwaveInfoData.parameters[0]);
                        }
                        else
                            listInactive.setText(getResources().getString(R.string.zwave_device_energy) + "#" + (int) zwaveInfoData.parameters[0]);

                    }
                    else
                        listInactive.setText(getResources().getString(R.string.zwave_device_energy));
                }
            }
            else if(zwaveInfoData.parse_str.contains("Water"))
            {
                listInactive.setText(getResources().getString(R.string.zwave_device_water_meter));
            }
            else
            {
                listInactive.setText(getResources().getString(R.string.zwave_device_power_meter));
            }
        }
        else if(sensor_type == 0x75) //ZWAVE_INTRUSION_DETECTOR
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_intrusion));
        }
        else if(sensor_type == 0x76) //ZWAVE_DOOR_WINDOWS_DETECTOR_1
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_door_window));
        }
        else if(sensor_type == 0x77) //ZWAVE_PANIC_BUTTON
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_panic));
        }
        else if(sensor_type == 0x78) //ZWAVE_THERMOSTAT
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_thermostat));
        }
        else if(sensor_type == 0x79) //ZWAVE_REMOTE_CONTROL
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_remote_control));
        }
        else if(sensor_type == 0x7A) //ZWAVE_REMOTE_CONTROL_ENTRY_CONTROL
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_remote_control));
        }
        else if(sensor_type == 0x7B) //ZWAVE_BARRIER_OPRERATOR
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_barrier));
        }
        else if(sensor_type == 0x7C) //ZWAVE_SPECIFIC_REMOTE_CONTROLLER
        {
            listInactive.setText(getResources().getString(R.string.zwave_specific_wall_controller));
        }
        else if(sensor_type == 0x7D) //ZWAVE_NETATIO_AIR_CONDITION
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_air_condition));
        }
        else if(sensor_type == 0x7E) //ZWAVE_SENSOR_MULTI_CH4 (CH4)
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_ch4));
        }

        else if(sensor_type == 0x7F) //ZWAVE_CH_MULTI_CHANNEL(Multi-channel device)
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_multichannel));
        }
        else if(sensor_type == 0x80) //ZWAVE_OTHER_SENSOR
        {
            String tempString;
            // Here parse_str is shown as text, except for generic 0xA1 with specific 0x02, where
            // it holds a resource id.
            if(zwaveInfoData.suppor_wired_door_window_detector == 1)
            {
                tempString = zwaveInfoData.parse_str;
                if(zwaveInfoData.generic == 0xA1 && zwaveInfoData.specific == 0x02)
                {
                    // Integer.valueOf throws NumberFormatException if parse_str is not a decimal
                    // number, and getString throws if the id names no resource.
                    tempString = getResources().getString(Integer.valueOf(zwaveInfoData.parse_str));
                }
            }
            else
            {
                // parse_str holds a string resource id here
                tempString = getResources().getString(Integer.valueOf(zwaveInfoData.parse_str));
            }
            listInactive.setText(tempString);
        }
        return listInactive;
    }

    //=== This function can use to set button "OnClick"  ========================================
    public Button event_click_select(final int j, Button listview, final ImageView progressButton_a)
    {
        final ImageView pro_bt = progressButton_a;
        final Button listview_a = listview;

        // zd is checked before z_Data. With neither flag set the button is returned untouched. j
        // must be a valid index into the chosen cmd_Status_list.
        if(is_zd)
        {
            if(1 == zd.cmd_Status_list.get(j).isControllble)
            {
                listview_a.setOnClickListener(new SwitchButtonClickListener(zd.cmd_Status_list.get(j), listview_a, zd, pro_bt, j));
            }
            else
            {
                if(1 == zd.cmd_Status_list.get(j).support_temperature)
                {
                    listview_a.setOnClickListener(new SwitchButtonClickListener(zd.cmd_Status_list.get(j), listview_a, zd, pro_bt, j));
                }
                else if(1 == zd.cmd_Status_list.get(j).support_setpoint_thermostat)
                {
                    // An empty listener leaves the button clickable but doing nothing, unlike the
                    // setClickable(false) fallback.
                    listview_a.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {

                        }
                    });
                }
                else
                    listview_a.setClickable(false);
            }
        }
        else if(is_z_Data)
        {
            if(1 == z_Data.cmd_Status_list.get(j).isControllble)
            {
                if(1 == z_Data.cmd_Status_list.get(j).support_thermostat)
                {
                    listview.setOnClickListener(new SwitchButtonClickListener(z_Data.cmd_Status_list.get(j), listview_a, z_Data, pro_bt, j));
                }
                else
                {
                    listview_a.setOnClickListener(new SwitchButtonClickListener(z_Data.cmd_Status_list.get(j), listview_a, z_Data, pro_bt, j));
                }
            }
            else if(1 == z_Data.cmd_Status_list.get(j).support_temperature)
            {
                listview.setOnClickListener(new SwitchButtonClickListener(z_Data.cmd_Status_list.get(j), listview_a, z_Data, pro_bt, j));
            }
            else if(1 == z_Data.cmd_Status_list.get(j).support_setpoint_thermostat)
            {
                listview.setOnClickListener(new SwitchButtonClickListener(z_Data.cmd_Status_list.get(j), listview_a, z_Data, pro_bt, j));
            }
            else
            {
                listview_a.setClickable(false);
            }
        }
        // Same button as listview_a.
        return listview;
    }

    //=== Pulse animations for the progress button ==============================================
    private void setFadeOutAnim(ImageView i)
    {
        // Pulses the image outward: scale grows from 0.5 to 1.4 while alpha rises from 0 to 0.5,
        // restarting every 900 ms.
        i.setVisibility(View.VISIBLE);
        fadeInOutDevice = ObjectAnimator.ofFloat(i, "alpha", 0f, (float) 0.5);
        fadeInOutDevice.setInterpolator(new LinearInterpolator());
        fadeInOutDevice.setRepeatCount(ValueAnimator.INFINITE);
        fadeInOutDevice.setRepeatMode(ValueAnimator.RESTART);

        scaleYDevice = ObjectAnimator.ofFloat(i, "scaleY", (float) 0.5, 1.4f);
        scaleYDevice.setInterpolator(new LinearInterpolator());
        scaleYDevice.setRepeatCount(ValueAnimator.INFINITE);
        scaleYDevice.setRepeatMode(ValueAnimator.RESTART);

        scaleXDevice = ObjectAnimator.ofFloat(i, "scaleX", (float) 0.5, 1.4f);
        scaleXDevice.setInterpolator(new LinearInterpolator());
        scaleXDevice.setDuration(900);
        scaleXDevice.setRepeatCount(ValueAnimator.INFINITE);
        scaleXDevice.setRepeatMode(ValueAnimator.RESTART);

        // setAnim is one set shared by both pulse methods. Its 900 ms applies to the alpha and
        // scaleY animators, matching scaleX's own 900 ms so all three stay in step.
        setAnim.setDuration(900);
        setAnim.play(fadeInOutDevice).with(scaleYDevice);

        if(scaleXDevice != null)
        {
            scaleXDevice.removeAllListeners();
        }
        setAnim.start();
        // scaleX runs outside the set and carries the listener that stops the set.
        scaleXDevice.start();
        scaleXDevice.addListener(new ObjectAnimator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                Log.v("Kai", "scaleXDevice - onStart");
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                Log.v("Kai", "scaleXDevice - onEnd");
                // Hides currentProgressBtn rather than the animated view i. The two are the same
                // when called from send_zwave_cmd.
                currentProgressBtn.setVisibility(View.GONE);
                scaleXDevice.removeAllListeners();
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
                Log.v("Kai", "scaleXDevice - onCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
                Log.v("Kai", "scaleXDevice - onRepeat");
                Log.v("Kai", "setAnim = " + setAnim.isRunning());
                Log.v("Kai", "is_wait_progress_btn = " + is_wait_progress_btn);
                // Checked once per 900 ms cycle. After is_wait_progress_btn is cleared, the alpha
                // and scaleY pulse stops at the next scaleX repeat, while scaleX itself keeps
                // repeating.
                if(!is_wait_progress_btn)
                {
                    Log.v("Kai", "into is_wait_progress_btn - onRepeat");
                    setAnim.cancel();
                }
            }
        });
    }

    /**
     * Mirror of setFadeOutAnim: scale shrinks from 1.4 to 0.5 while alpha falls from 0.8 to 0,
     * with the same stop rule.
     */
    private void setFadeInAnim(ImageView i)
    {
        i.setVisibility(View.VISIBLE);
        fadeInOutDevice = ObjectAnimator.ofFloat(i, "alpha", 0.8f, (float) 0);
        fadeInOutDevice.setInterpolator(new LinearInterpolator());
        fadeInOutDevice.setRepeatCount(ValueAnimator.INFINITE);
        fadeInOutDevice.setRepeatMode(ValueAnimator.RESTART);

        scaleYDevice = ObjectAnimator.ofFloat(i, "scaleY", 1.4f, (float) 0.5);
        scaleYDevice.setInterpolator(new LinearInterpolator());
        scaleYDevice.setRepeatCount(ValueAnimator.INFINITE);
        scaleYDevice.setRepeatMode(ValueAnimator.RESTART);

        scaleXDevice = ObjectAnimator.ofFloat(i, "scaleX", 1.4f, (float) 0.5);
        scaleXDevice.setInterpolator(new LinearInterpolator());
        scaleXDevice.setDuration(900);
        scaleXDevice.setRepeatCount(ValueAnimator.INFINITE);
        scaleXDevice.setRepeatMode(ValueAnimator.RESTART);

        setAnim.setDuration(900);
        setAnim.play(fadeInOutDevice).with(scaleYDevice);

        if(scaleXDevice != null)
        {
            scaleXDevice.removeAllListeners();
        }
        setAnim.start();
        scaleXDevice.start();
        scaleXDevice.addListener(new ObjectAnimator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                Log.e("Kai", "scaleXDevice - onStart");
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                Log.e("Kai", "scaleXDevice - onEnd");
                currentProgressBtn.setVisibility(View.GONE);
                scaleXDevice.removeAllListeners();
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
                Log.e("Kai", "scaleXDevice - onCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
                Log.e("Kai", "scaleXDevice - onRepeat");
                Log.e("Kai", "setAnim = " + setAnim.isRunning());
                Log.e("Kai", "is_wait_progress_btn = " + is_wait_progress_btn);
                if(!is_wait_progress_btn)
                {
                    Log.e("Kai", "into is_wait_progress_btn - onRepeat");
                    setAnim.cancel();
                }
            }
        });
    }

    //=== This function can use to send command  ================================================
    public void send_zwave_cmd(int cmd)
    {
        // Reset on every call. Only cases 1, 2, 5 and 6 set it back to true.
        get_all_node_status = false;
        // Each case points send_cmd_data at one of the field templates rather than at a copy, so
        // any index patched below stays changed in that field for later sends of the same command.
        // A cmd not listed here leaves send_cmd_data and req_type as they were and still starts
        // the task.
        switch(cmd)
        {
            //============================================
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
                //============================================
                send_cmd_data = GET_TOTAL_NODES_DATA;
                req_type = req_get_type;
                break;
            case 4:
                send_cmd_data = GET_NODES_INFO_DATA;
                req_type = req_get_type;
                break;
            case 5:
                //============================================
                send_cmd_data = GET_ALL_NODES_INFO_DATA_new;
                req_type = req_get_type;
                get_all_node_status = true;
                break;
            case 6:
                //============================================
                send_cmd_data = REMOVE_ALL_NODES_DATA;
                req_type = req_set_type;
                get_all_node_status = true;
                break;
            //============================================
            case 7:
                send_cmd_data = GET_BATTERY_STATUS_DATA;
                req_type = req_get_type;
                send_cmd_data[6] = this.set_cmd_class;
                break;
            case 8:
                send_cmd_data = GET_SUPPORTED_BINARY_SENSORS_DATA;
                req_type = req_get_type;
                send_cmd_data[6] = this.set_cmd_class;
                break;
            case 9:
                send_cmd_data = GET_METER_DATA;
                req_type = req_get_type;
                send_cmd_data[6] = this.set_cmd_class;
                send_cmd_data[4] = this.set_cmd_node_id;
                send_cmd_data[6] = this.set_cmd_class;
                break;
            case 10:
                send_cmd_data = BASIC_GET_DATA;
                req_type = req_get_type;
                send_cmd_data[4] = this.set_cmd_node_id;
                send_cmd_data[6] = this.set_cmd_class;
                break;
            case 11:
                send_cmd_data = BASIC_SET_ON_DATA;
                req_type = req_set_type;
                send_cmd_data[4] = this.set_cmd_node_id;  //Z-wave node ID
                send_cmd_data[6] = this.set_cmd_class;
                // Only classes 98, 37 and 38 rewrite index 8. For any other class it keeps the
                // template's 99, or whatever an earlier send left there.
                if(98 == this.set_cmd_class)
                {
                    send_cmd_data[8] = 0xFF;
                }
                else if(37 == this.set_cmd_class)
                {
                    send_cmd_data[8] = 0xFF;
                }
                else if(38 == this.set_cmd_class)
                {
                    send_cmd_data[8] = 0x63;
                }
                break;
            case 12:
                send_cmd_data = BASIC_SET_OFF_DATA;
                req_type = req_set_type;
                send_cmd_data[4] = this.set_cmd_node_id;
                send_cmd_data[6] = this.set_cmd_class;
                break;
            case 0xA8:
                send_cmd_data = REMOVE_NODE_BY_NODE_ID;
                // This command takes the node id at index 7, not at index 4 as the 202 commands
                // do.
                send_cmd_data[7] = this.set_cmd_node_id;
                req_type = req_set_type;
                break;
        }
        send_zwave_type = cmd;
        new zwave_binery_on_off().execute(cd.camId);
    }

    //=== This function can use to send command  ================================================
    public void send_zwave_cmd(int cmd, int sw, int sw2)
    {
        // Admin_data is copied into cd before the send. Both entries stay null until something
        // fills them.
        cd.save_account = Admin_data[0];
        cd.save_password = Admin_data[1];

        get_all_node_status = false;

        // These templates are built fresh on every call, unlike the field templates used by
        // send_zwave_cmd(int), so patching them leaves nothing behind for the next call.
        int[] GET_NODE_INFO_DATA = {0, 211, 0, 4, 0, 0, 0, 1};
        int[] BASIC_SET_MULTI_ON_DATA = {0, 202, 0, 9, 23, 7, 96, 13, 0, 1, 37, 1, 255};
        int[] BASIC_SET_MULTI_OFF_DATA = {0, 202, 0, 9, 23, 7, 96, 13, 0, 0, 37, 1, 0};
        int[] BASIC_SET_MULTI_ON_OFF_DATA = {0, 202, 0, 9, 23, 7, 96, 13, 0, 1, 37, 1, 255,
                0, 202, 0, 9, 23, 7, 96, 13, 0, 0, 37, 1, 0};


        Log.i("mCamView-ZwaveEventList", "CMD = " + cmd);
        // Cases 30, 31 and 32 start the pulse on currentProgressBtn, which must be non-null by
        // then. Case 35 runs no animation. Any other cmd leaves set_node_data as it was and still
        // starts the task.
        switch(cmd)
        {
            case 30:
                setFadeOutAnim(currentProgressBtn);
                this.set_node_data = BASIC_SET_MULTI_ON_DATA;
                req_type = req_set_type;
                // The first frame takes set_cmd_node_id at 4 and sw as the endpoint at 9. The on
                // template ends in 255, the off template in 0.
                this.set_node_data[4] = this.set_cmd_node_id;  //Z-wave node ID
                this.set_node_data[9] = sw;  //endpoint
                break;
            case 31:
                setFadeInAnim(currentProgressBtn);
                this.set_node_data = BASIC_SET_MULTI_OFF_DATA;
                req_type = req_set_type;
                this.set_node_data[4] = this.set_cmd_node_id;
                this.set_node_data[9] = sw;
                break;
            case 32:
                setFadeOutAnim(currentProgressBtn);
                // Two frames back to back, each 13 values long. The second starts at index 13, so
                // its node id sits at 13 + 4 = 17 and its endpoint at 13 + 9 = 22.
                this.set_node_data = BASIC_SET_MULTI_ON_OFF_DATA;
                req_type = req_set_type;
                this.set_node_data[4] = this.set_cmd_node_id;
                this.set_node_data[9] = sw;  //endpoint
                this.set_node_data[17] = this.set_cmd_node_id;  //Z-wave node ID
                this.set_node_data[22] = sw2;
                break;
            case 35:
                this.set_node_data = GET_NODE_INFO_DATA;
                req_type = req_get_type;
                // The node id here comes from z_Data.node_id, not from set_cmd_node_id.
                this.set_node_data[7] = z_Data.node_id;     //Z-wave node ID
                break;
        }
        // The command type and data fields are all set before the task is started.
        send_zwave_type = cmd;
        new zwave_binery_on_off().execute(cd.camId);
    }

/**
 * Builds Z-Wave frames as int arrays in set_node_data, hands them to zwave_binery_on_off with the
 * camera id, and parses single-node replies.
 */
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
			req_type = req_set_type;
			break;
		case 11:
			Log.e("ZwaveDebug","Device set ON");
			set_node_data = BASIC_SET_ON_DATA;
			// Set commands send req_set_type and get requests req_get_type.
			req_type = req_set_type;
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
			req_type = req_set_type;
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
			req_type = req_set_type;
			set_node_data[4] = node_id;//node_id
			set_node_data[6] = class_id;//class_id
			failed_original_data_value = cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status;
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
		case 14:
			setFadeOutAnim(currentProgressBtn);
			set_node_data = SET_SPECIAL_SIREN_DATA;
			req_type = req_set_type;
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
			showDialog(Authentication_dialog);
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
			req_type = req_set_type;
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
			onCreateDialog(Authentication_dialog).show();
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
			req_type = req_set_type;
			set_node_data[4] = node_id;//node_id
			set_node_data[10] = setValue1;
			break;
		case 888:
			set_node_data = SET_AIR_EDIT_DATA_2_SIZE;
			req_type = req_set_type;
			set_node_data[4] = node_id;//node_id
			set_node_data[10] = setValue1;
			set_node_data[11] = setValue2;
			break;
		case 999:
			set_node_data = SET_AIR_EDIT_DATA_1_SIZE;
			req_type = req_set_type;
			set_node_data[4] = node_id;//node_id
			set_node_data[10] = 0;
			break;
		case 1000:
			set_node_data = SET_AIR_LEARN_DATA;
			req_type = req_set_type;
			set_node_data[4] = node_id;//node_id
			set_node_data[10] = setValue1;
			break;
		case 1001:
			set_node_data = REQ_CAM_GET_AIR_LEARN_STATUS;
			req_type = req_get_type;
			set_node_data[4] = node_id;//node_id
			break;
		// Both build the same frame. Only send_zwave_type tells them apart.
		case 1002:
		case 1003:
			set_node_data = GET_NODE_ID_DATA;
			req_type = req_get_type;
			set_node_data[7] = node_id;
			break;
		case 2000:
			set_node_data = SET_AV_LEARN_DATA;
			req_type = req_set_type;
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
			onCreateDialog(Authentication_dialog).show();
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
			req_type = req_set_type;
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
				onCreateDialog(Authentication_dialog).show();
			}
			else
			{
				new zwave_binery_on_off().execute(cd.camId);
			}
			break;
		case 321:
			set_node_data = SET_AIR_STATUS_DATA;
			req_type = req_set_type;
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
				onCreateDialog(Authentication_dialog).show();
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
			req_type = req_set_type;
			set_node_data1[4] = node_id;//node_id
			set_node_data1[10] = setValue;
			Log.e("AirDebug", " 111 setValue= " + setValue);
			break;
		case 222:
			set_node_data3 = SET_AIR_STATUS_DATA;
			req_type = req_set_type;
			set_node_data3[4] = node_id;//node_id
			set_node_data3[8] = setValue;
			Log.e("AirDebug", " 222 setValue= " + setValue);
			break;
		case 333:
			set_node_data2 = SET_FAN_POWER_DATA;
			req_type = req_set_type;
			set_node_data2[4] = node_id;//node_id
			set_node_data2[8] = setValue;
			Log.e("AirDebug", " 333 setValue= " + setValue);
			break;
		case 999:
			// send thermostat, fan power and air status commands in one packet
			int size = set_node_data1.length + set_node_data2.length + set_node_data3.length;
			set_node_data = new int[size];
			req_type = req_set_type;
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
				onCreateDialog(Authentication_dialog).show();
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
			req_type = req_set_type;
			set_node_data = new int[]{0,0xCA,0,15,14,13,0x33,0x05,0x0A,0x02,0x35,0x03,0x0F,0x04,0x35,0x00,0x00,0x01,0x00};
			set_node_data[4] = node_id_list.get(0).intValue();//node_id
			set_node_data[6] = cmd_class_list.get(0).intValue();//class_id
			set_node_data[10] = R;//set_value
			set_node_data[12] = G;//set_value
			set_node_data[14] = B;//set_value
			break;
		case 24:
			req_type = req_set_type;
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
			showDialog(Authentication_dialog);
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

/**
 * List screen for a Z-Wave node's command statuses. The ones switched on are turned into event
 * objects and stored per node, and that map is stored per camera in the shared data.
 */
	
	
	/**
	 * Turns a node's generic and specific device type into the support_* flags. A flag is 1 when
	 * it applies and -1 otherwise. All flags are reset first so nothing is carried over from the
	 * previous node. An unlisted generic type leaves every flag at -1.
	 */
	void parseGenericType(int genericType, int specificType)
	{
		support_satellite_receiver=-1;
		support_door_bell=-1;
		support_display_device=-1;
		support_door_lock=-1;
		support_remote_control=-1;
		support_meter=-1;
		support_meter_pulse=-1;
		support_non_interoperable=-1;
		support_repeater_slave=-1;
		support_security_panel=-1;
		support_energy_production=-1;
		support_sensor=-1;
		support_smoke_sensor=-1;
		sensor_binary=-1;
		routing_sensor_binary=-1;
		support_central_controller=-1;
		support_scene_controller=-1;
		support_installer_tool=-1;
		support_set_top_box=-1;
		support_sub_system_controller=-1;
		support_tv_device=-1;
		support_gateway_device=-1;
		support_power_switch_on_off=-1;
		support_binary_scene_switch=-1;
		support_power_strip_device=-1;
		support_siren_device=-1;
		support_open_close=-1;
		support_color_tunable_binary=-1;
		support_motor_control=-1;
		support_light_dimmer=-1;
		support_multilevel_scene_switch=-1;
		support_fan_switch=-1;
		support_color_tunable_multilevel=-1;
		support_remote_switch=-1;
		support_toggle_switch=-1;
		support_thermostat=-1;
		support_residential_HRV=-1;
		support_window_covering=-1;
		support_zip=-1;
		support_wall_controller=-1;
		support_secure_extender=-1;
		support_general_appliance=-1;
		support_kitchen_applance=-1;
		support_laundry_applance=-1;
		support_notification_type=-1;
		support_switch_type=-1;
		support_sensor_type=-1;
		support_setpoint_thermostat=-1;
		
		switch(genericType) {
			case 0x01:	// Generic Controller
				// Every listed specific type falls through to the default, so any specific type
				// under this generic type gives the same flag. Several switches below follow the
				// same pattern.
				switch(specificType) {
					case 0x01:	// Portable Remote Controller
					case 0x02:	// Portable Scene Controller
					case 0x03:	// Portable Installer Tool
					case 0x04:	// Remote Control AV
					case 0x06:	// Remote Control Simple
					default:	support_remote_control = 1;
								break;
				}
				break;
			case 0x02:	// Static Controller
				switch(specificType) {
					case 0x01:	// Static Controller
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
					case 0x05:	// Sub System Controller
								support_sub_system_controller = 1;
								break;
					case 0x06:	// TV
								support_tv_device = 1;
								break;
					case 0x07:	// Gateway
								support_gateway_device = 1;
								break;
					default:	support_central_controller = 1;
								break;
				}
				break;
			case 0x03:	// Av Contol Point
				switch(specificType) {
					case 0x04:
					case 0x11:
								support_satellite_receiver = 1;
								break;
					case 0x12:
								support_door_bell = 1;
								break;
					default:	support_satellite_receiver = 1;
								break;
				}
				break;
			case 0x04:	// Display
				switch(specificType) {
					case 0x01:
								support_display_device = 1;
								break;
					default:	support_display_device = 1;
								break;
				}
				break;
			case 0x05:	// Network Infrastruce Node
				support_secure_extender = 1;
				break;
			case 0x06:	// Appliance
				// This switch has no default. A specific type other than 1 to 3 leaves all flags
				// at -1.
				switch(specificType) {
					case 0x01:	// General Appliance
								support_general_appliance = 1;
								break;
					case 0x02:	// Kitchen Appliance
								support_kitchen_applance = 1;
								break;
					case 0x03:	// Laundry Appliance
								support_laundry_applance = 1;
								break;
				}
				break;
			case 0x07:	// Notification Sensor
				support_sensor_type = 1;
				support_notification_type = 1;
				break;
			case 0x08:	// Climate Control Schedule
				switch(specificType) {
					case 0x01:	// Setback Schedule Thermostat  // Thermostat Heating
					case 0x02:	// Setback Thermostat  // Thermostat Heating
					case 0x03:	// Thermostat General  // Thermostat General
					case 0x05:	// Thermostat Ventilation
					case 0x06:	// Thermostat Mode
								support_thermostat = 1;
								break;
					case 0x04:	// Setpoint Thermostat  // Thermostat Setpoint
								support_setpoint_thermostat = 1;
								break;
					case 0x07:	// Energy Save Thermostat
					default:	support_thermostat = 1;
								break;
				}
				break;
			case 0x09:	// Window Covering
				support_window_covering = 1;
				break;
			case 0x0f:	// Repeater Slave
				switch(specificType) {
					case 0x01:	// Repeater Slave
								support_repeater_slave = 1;
								break;
					default:	support_repeater_slave = 1;
								break;
				}
				break;
			case 0x10:	// Switch Type
				// Generic types 0x10 to 0x13 always set support_switch_type as well as their
				// specific flag.
				support_switch_type = 1;
				switch(specificType) {
					case 0x01:	// Power Switch On/Off // Binary Power Switch, Multiple Switch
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
					default:	support_power_switch_on_off = 1;
								break;
				}
				break;
			case 0x11:	// Switch Type
				support_switch_type = 1;
				switch(specificType) {
					case 0x01:	// Multilevel Power Switch // Multilevel Dimmer Switch
								support_light_dimmer = 1;
								break;
					case 0x02:	// Color Tunable Multilevel
								support_color_tunable_multilevel = 1;
								break;
					case 0x04:	// Multilevel Scene Switch
								support_multilevel_scene_switch = 1;
								break;
					case 0x08:	// Fan Switch
								support_fan_switch = 1;
								break;
					case 0x03:	// Motor Control Class A
					case 0x05:	// Motor Control Class B
					case 0x06:	// Motor Control Clas C
					case 0x07:	// Motor Open
					default:	support_motor_control = 1;
								break;
				}
				break;
			case 0x12:	// Switch Type
				support_switch_type = 1;
				switch(specificType) {
					case 0x01:	// Basic Remote Switch // Remote Switch Switch
					case 0x02:	// Toggle Switch // Remote Toggle Swtich
					case 0x03:	// Basic Wall Controller // Basic Wall Controller
					case 0x04:	// Toggle Wall Controller
								support_remote_switch = 1;
								break;
					default:	support_remote_switch = 1;
								break;
				}
				break;
			case 0x13:	// Switch Type
				support_switch_type = 1;
				switch(specificType) {
					case 0x01:	// Toggle Switch // Toggle Switch
					case 0x02:	// Wall Controller
								support_toggle_switch = 1;
								break;
					default:	support_toggle_switch = 1;
								break;
				}
				break;
			case 0x15:	
				support_zip = 1;
				break;
			case 0x16:	// Residential HRV
				support_residential_HRV = 1;
				break;
			case 0x17:	// Security Panel
				support_security_panel = 1;
				break;
			case 0x18:	// Wall Controller
				support_wall_controller = 1;
				break;			
			case 0x20:	// Sensor Class
				support_sensor_type = 1;
				// Only specific type 0x01 counts as routing; every other value, 0x20 included,
				// sets sensor_binary.
				switch(specificType) {
					case 0x01:	// Routing Sensor Binary
								routing_sensor_binary = 1;
								break;
					case 0x20:	// Basic Routing Sensor Binary
					default:	
							sensor_binary = 1;
								break;
				}
				break;
			case 0x21:	// Sensor Class
				support_sensor_type = 1;
				support_sensor = 1;
				break;
			case 0x30:	// Meter Pulse
				support_meter_pulse = 1;
				break;
			case 0x31:	// Meter Class	
				switch(specificType) {
					case 0x01:
					case 0x02:
					case 0x03:
								support_meter = 1;
								break;
					default:	support_meter = 1;
								break;
				}
				break;
			case 0x40:	// Entry Control
				switch(specificType) {
					case 0x01:
					case 0x02:
					case 0x03:
					case 0x04:
					case 0x05:
					case 0x06:
					case 0x07:
					case 0x08:
					case 0x09:
					case 0x0a:
								support_door_lock = 1;
								break;
					default:	support_door_lock = 1;
								break;
				}
				break;
			case 0x50:
				support_energy_production = 1;
				break;
			case 0xa1:	// Alarm Class
				support_sensor_type = 1;
				switch(specificType) {
					case 0x01:
					case 0x02:
					case 0x03:
					case 0x04:
					case 0x05:
					case 0x0b:
								support_sensor = 1;
								break;
					case 0x06:	// Smoke Alarm
					case 0x07:	// CO Alarm
					case 0x08:	// CO2 Alarm
					case 0x09:	// Heat Alarm
					case 0x0a:	// Water alarm
								support_smoke_sensor = 1;
								break;
					default:	support_sensor = 1;
																break;
				}
				break;
			case 0xff:	// Non-interoperable
				support_non_interoperable = 1;
				break;
		}
		return;
	}

	@Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    	this.visibleItemCount = visibleItemCount;
        // Index of the last visible row, for example first 4 and 5 visible gives 8.
        lastItem = firstVisibleItem+visibleItemCount-1;

        // Once the adapter holds at least total_count rows, the footer is removed.
        if((listAdapter.count>=total_count))
            list.removeFooterView(ZwaveEventList.this.view);
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }
	
	
	/**
	 * Rebuilds event_list from scratch out of the rows that are switched on (status 1). It then
	 * replaces this node's entry in cmdMap, even when the list ends up empty.
	 */
	public void saveZwaveEventData()
	{
		event_list = new LinkedList<ZwaveEventObject>();

		for(int index=0 ; index<cmd_Status_list.size() ; index++)
		{
			// The loop stops at the shorter of cmd_Status_list and toggle_button_status. The other
			// per-row arrays are read at the same index, so they must be at least that long.
			if(index==toggle_button_status.length)
				break;

			if(1==toggle_button_status[index])
			{

				ZwaveEventObject zwave_event_obj = new ZwaveEventObject();
				zwave_event_obj.node_id = z_Data.node_id;
				zwave_event_obj.compare = 0;
				zwave_event_obj.cmdLen = cmd_Status_list.get(index).cmdLen;
				zwave_event_obj.cmd_class = cmd_Status_list.get(index).cmd_class;
				zwave_event_obj.cmd = cmd_Status_list.get(index).cmd;
				zwave_event_obj.parameters = cmd_Status_list.get(index).parameters;
				zwave_event_obj.parse_str = cmd_Status_list.get(index).parse_str;
				// Branches that assign array_copy leave the status entry's own parameter array
				// untouched. Classes 48 and 156 write into the shared array in place.
				byte[] array_copy = Arrays.copyOf(zwave_event_obj.parameters, zwave_event_obj.parameters.length);
				
				if (sensor_input_str[index] != null) {
					// Input format: value,compare,is_Celsius
					String[] sensor_input = sensor_input_str[index].split(",");
					// With fewer than two fields no class-specific rewrite happens, and the event
					// keeps the status's parameters. Integer.parseInt throws NumberFormatException
					// on a non-numeric field.
					if (sensor_input != null && 1 < sensor_input.length) {
						zwave_event_obj.input_value  = Integer.parseInt(sensor_input[0]);
						zwave_event_obj.compare      = Integer.parseInt(sensor_input[1]);
						zwave_event_obj.is_Celsius = Integer.parseInt(sensor_input[2]);

						
						switch (zwave_event_obj.cmd_class) {
							case 37:
							case 98:
								array_copy[0] = (byte)toggle_button_switch_status[index];
								zwave_event_obj.parameters    = array_copy;
								break;

							case 38: {
								// The level is capped at 99, for example 150 becomes 99.
								if (99 < toggle_button_switch_status[index]) {
									toggle_button_switch_status[index] = 99;
								}
								// Curtain devices use 0xFF instead of 99 for fully open
								for (int i = 0; i < zData_get.ZwaveAllInfoDataArray.size(); i++) {
									if (zwave_event_obj.node_id == zData_get.ZwaveAllInfoDataArray.get(i).node_id) {
										for (int j = 0; j < zData_get.ZwaveAllInfoDataArray.get(i).cmd_Status_list.size(); j++) {
											if (1 == zData_get.ZwaveAllInfoDataArray.get(i).cmd_Status_list.get(j).support_curtain &&
													99 == toggle_button_switch_status[index]) {
												toggle_button_switch_status[index] = 0xFF;
											}
										}
									}
								}
								
								array_copy[0] = (byte)toggle_button_switch_status[index];
								zwave_event_obj.parameters    = array_copy;
								break;
							}

							case 48:
								zwave_event_obj.parameters[0] = (byte)0xFF;
								break;
								
							case 49: {
								// Unit handling only applies to sensor type 1. When the device
								// reports °C and the camera shows Fahrenheit, the Fahrenheit input
								// is converted to Celsius.
								if(1 == array_copy[0]) {
									Log.i("Qoo", "Object set sensor_input_str = "+sensor_input_str[index]);
									if (cmd_Status_list.get(index).scale_str.equalsIgnoreCase("°C") &&  cd.temperature_scale_is_Celsius == 0) {
										double fahrenheit, celsius, temp;
										fahrenheit = zwave_event_obj.input_value;
										// Worked example: 75°F gives 23.88, truncated to 23. 23
										// converts back to 73°F, which is below 75, so one is
										// added and the result is (int)24.88 = 24.
										celsius    = (fahrenheit - 32) * 5 / 9;
										temp = (int) celsius;
										fahrenheit = (int)(temp * 1.8 + 32);
										if (fahrenheit > zwave_event_obj.input_value) {
											celsius = celsius - 1;
										} else if (fahrenheit < zwave_event_obj.input_value) {
											celsius = celsius + 1;
										}
										zwave_event_obj.input_value = (int) celsius;
										zwave_event_obj.is_Celsius = 1;
									} else if (cmd_Status_list.get(index).scale_str.equalsIgnoreCase("°F") &&
											1 == cd.temperature_scale_is_Celsius) {
										zwave_event_obj.is_Celsius = 0;
									}
									
									// The value is clamped at 0, and only for type 1.
									if (zwave_event_obj.input_value < 0) {
										zwave_event_obj.input_value = 0;
									}
								}
								zwave_event_obj.parameters = array_copy;
								
								// Bits 7-5: precision, bits 2-0: value size in bytes
								String sensor_bin_string = String.format("%8s",
										Integer.toBinaryString(array_copy[1] & 0xFF)).replace(' ', '0');
								int sensor_bin_1 = Integer.valueOf(sensor_bin_string.substring(0, 3), 2);
								int sensor_bin_3 = Integer.valueOf(sensor_bin_string.substring(5, 8), 2);
								// The value is scaled by 10^precision and written big-endian into
								// parameters[2..]. For example, byte 0x22 gives precision 1 and
								// size 2. Input 25 becomes 250, hex "fa" is padded to "00fa", and
								// the bytes written are 0x00 and 0xFA. The array must hold at
								// least 2+size bytes.
								int new_value    = zwave_event_obj.input_value * (int)Math.pow((double)10, (double)sensor_bin_1);
								String new_hex_value = Integer.toHexString(new_value);
								int hex_sub_len = sensor_bin_3 * 2 - new_hex_value.length();
								// Hex that is already size*2 digits or longer is not padded. Only
								// its leading size*2 digits are written.
								if (hex_sub_len > 0) {
				                    for (int j = 0; j < hex_sub_len; j++) {
				                    	new_hex_value = "0" + new_hex_value;
				                    }
								}
								
			                    for (int j = 0; j < sensor_bin_3; j++) {
			                    	array_copy[j + 2] = (byte) Integer.parseInt(new_hex_value.substring(j * 2, j * 2 + 2), 16);
			                    }

								// Only these sensor types get a comparison name. Any other type
								// leaves sensor_compare_string as it was.
								switch(array_copy[0]) {
									case (byte)0x01: // Temperature
										zwave_event_obj.sensor_compare_string = "Temperature";
										break;
									case (byte)0x03: // Luminance
										zwave_event_obj.sensor_compare_string = "Luminance";
										break;
									case (byte)0x05: // Humidity
										zwave_event_obj.sensor_compare_string = "Humidity";
										break;
									case (byte)0x26: // CH4
										zwave_event_obj.sensor_compare_string = "CH4";
										break;
									default:
										break;
								}
								break;
							}

							// Same precision and size encoding as class 49, but with no unit
							// conversion and no comparison name.
							case 50: {
								String sensor_bin_string = String.format("%8s",
										Integer.toBinaryString(array_copy[1] & 0xFF)).replace(' ', '0');
								int sensor_bin_1 = Integer.valueOf(sensor_bin_string.substring(0, 3), 2);
								int sensor_bin_3 = Integer.valueOf(sensor_bin_string.substring(5, 8), 2);
								int new_value    = zwave_event_obj.input_value * (int)Math.pow((double)10, (double)sensor_bin_1);
								String new_hex_value = Integer.toHexString(new_value);
								int hex_sub_len = sensor_bin_3 * 2 - new_hex_value.length();
								if (hex_sub_len > 0) {
				                    for (int j = 0; j < hex_sub_len; j++) {
				                    	new_hex_value = "0" + new_hex_value;
				                    }
								}
								
			                    for (int j = 0; j < sensor_bin_3; j++) {
			                    	array_copy[j + 2] = (byte) Integer.parseInt(new_hex_value.substring(j * 2, j * 2 + 2), 16);
			                    }
								zwave_event_obj.parameters = array_copy;
								break;
							}
				
							// The color level is sent as a class 38 Set with cmdLen 3 and capped
							// at 99. There is no curtain check here.
							case 0x33: // Color Control
								if (99 < toggle_button_switch_status[index]) {
									toggle_button_switch_status[index] = 99;
								}
								
								array_copy[0] = (byte)toggle_button_switch_status[index];
								zwave_event_obj.cmdLen    = 3;
								zwave_event_obj.cmd_class = 38;
								zwave_event_obj.cmd       = 3; // Set Value
								zwave_event_obj.parameters    = array_copy;
								break;
						
							case 128: {
								// The battery threshold is the input value narrowed to one byte.
								array_copy[0] = (byte)zwave_event_obj.input_value;
								zwave_event_obj.parameters = array_copy;
								zwave_event_obj.sensor_compare_string = "Battery";
								break;
							}
							
							case 156:
								zwave_event_obj.parameters[2] = (byte)0xFF;
								break;

							default:
								break;
						} // End {switch (zwave_event_obj.cmd_class)
						
						
					}
				}

				else {
					// No input string was given, so classes 49, 50 and 128 keep their parameters
					// unchanged. The other classes are rewritten as in the branch above.
					switch (zwave_event_obj.cmd_class) {

						case 37:
						case 98:
							array_copy[0] = (byte)toggle_button_switch_status[index];
							zwave_event_obj.parameters    = array_copy;
							break;

						case 38:
							if (99 < toggle_button_switch_status[index]) {
								toggle_button_switch_status[index] = 99;
							}
							for (int i = 0; i < zData_get.ZwaveAllInfoDataArray.size(); i++) {
								if (zwave_event_obj.node_id == zData_get.ZwaveAllInfoDataArray.get(i).node_id) {
									for (int j = 0; j < zData_get.ZwaveAllInfoDataArray.get(i).cmd_Status_list.size(); j++) {
										if (1 == zData_get.ZwaveAllInfoDataArray.get(i).cmd_Status_list.get(j).support_curtain &&
												99 == toggle_button_switch_status[index]) {
											toggle_button_switch_status[index] = 0xFF;
										}
									}
								}
							}
							array_copy[0] = (byte)toggle_button_switch_status[index];
							zwave_event_obj.parameters    = array_copy;
							break;

						case 48:
							zwave_event_obj.parameters[0] = (byte)0xFF;
							break;

						case 0x33: 		// Color Control
							if (99 < toggle_button_switch_status[index]) {
								toggle_button_switch_status[index] = 99;
							}
							
							array_copy[0] = (byte)toggle_button_switch_status[index];
							zwave_event_obj.cmdLen    = 3;
							zwave_event_obj.cmd_class = 38;
							zwave_event_obj.cmd       = 3; // Set Value
							zwave_event_obj.parameters    = array_copy;
							break;
						case 156:
							zwave_event_obj.parameters[2] = (byte)0xFF;
							break;
						default:
							break;
					}
				}
				

				event_list.add(zwave_event_obj);
			} // End {if(1==toggle_button_status[index])
			
			
			// Change detection runs for every row, checked or not. The strings are compared only
			// when both the old and new value are non-null, and case is ignored.
			if (toggle_button_status[index] != toggle_button_status_old[index]) {
				ZwaveInfoList.is_change_settings = true;
			}
			if (sensor_input_str[index] != null &&
				sensor_input_str_old[index] != null &&
				!sensor_input_str[index].equalsIgnoreCase(sensor_input_str_old[index])) {
				ZwaveInfoList.is_change_settings = true;
			}
				
		} // End {for(int index=0 ; index<cmd_Status_list.size() ; index++)
	

		String nodeId = z_Data.node_id + "";
		// The key is the node id as a decimal string, and the value replaces any earlier list for
		// this node.
		cmdMap.put(nodeId, event_list);
		String uid = cd.camId + "";
		// The per-node map is then stored under the camera id string.
		shareData.nodeID_map.put(uid, cmdMap);
	} // End {public void saveZwaveEventData()
	
    @Override
    protected void onDestroy()
    {
       super.onDestroy();
       Log.d("mCamView-ZwaveEventList", "onDestroy");
       
       // Tells background loops that check thread_done to stop.
       thread_done = true;
       Button_parse.interrupted();

			if (resend_cmd_handler != null) {
					// A null token removes every pending callback and message, so no queued resend
					// runs after the screen is destroyed.
					resend_cmd_handler.removeCallbacksAndMessages(null);
			}

	}
	
	@Override
	public void onBackPressed() {
		
		// The result is set before any prompt, so every exit path returns CameraData with
		// fromEvent = 1.
		Bundle bundle_return = new Bundle();
		Intent intent_return = new Intent();

		Log.i("mCamView-ZwaveEventList", "temperature = " + cd.temperature_scale_is_Celsius);
		bundle_return.putSerializable("CameraData", cd);
		bundle_return.putInt("fromEvent", 1);
		intent_return.putExtras(bundle_return);
		setResult(RESULT_OK, intent_return);
		// thread_done is set whether the user saves, discards or just leaves.
		thread_done = true;
		Button_parse.interrupted();
		
		// The save prompt appears only while update_btn is visible. Otherwise the default back
		// handling runs.
		if((update_btn != null) && (update_btn.getVisibility() == View.VISIBLE)) {
			// The prompt cannot be cancelled, so one of the two buttons must be chosen.
			new AlertDialogiOSLike(this).setMessage(R.string.do_you_want_save)
			.setPositiveButton(R.string.yes,  new DialogInterface.OnClickListener(){ 
		    	public void onClick(DialogInterface dialog, int whichButton){ 
		    		
		    		// Exceptions from showing the dialog on a window that is gone are logged and
		    		// do not stop the save.
		    		try {
						if((custom_dialog != null) && (!custom_dialog.isShowing()))
							custom_dialog.show();
					} catch (NullPointerException e1) {
						Log.i("mCamView-ZwaveEventList", e1.toString());
					} catch (IllegalArgumentException e2) {
						Log.i("mCamView-ZwaveEventList", e2.toString());
					} catch (WindowManager.BadTokenException e3) {
						Log.i("mCamView-ZwaveEventList", e3.toString());
					}
		    		isWaitReName = false;
		    		is_save_change_finish = true;
		    		
		    		// Event data, push settings and the settings file are saved before the name is
		    		// checked. A rejected name still leaves those saved.
		    		saveZwaveEventData();
		    		
		    		SetZwavePushSettingstatusTask device_command_task = new SetZwavePushSettingstatusTask();
					device_command_task.execute(cd.camId);
		    		writeSettingsToFile();
		    		
		    		// rename the device if its name was changed
		    		get_node_name = device_name_text.getText().toString();
					if(!get_node_name.equals(zData_get.ZwaveAllInfoDataArray.get(parse_position).node_name) ) {
						isWaitReName = true;
						get_node_name_len = StringUtils.encodeNamebyGSSc(get_node_name).length;
    					if(NewHomeListPage.Debug_only)
    						Log.i("mCamView-ZwaveEventList", "len = " + get_node_name_len + "get_node_name =" + get_node_name);
    					// check whether another device already has this name
    					int size = zData_get.ZwaveAllInfoDataArray.size();
    					int i;
    					boolean isResetName = false;
    					// The duplicate check ignores case and skips the device's own entry at
    					// parse_position.
    					for (i = 0; i < size; i++) {
    						if (parse_position != i) {
    							if((get_node_name.equalsIgnoreCase(zData_get.ZwaveAllInfoDataArray.get(i).node_name)) ) {
    								isResetName = true;
    								break;
    							}
    						}
    						
    					}
    					// On any rejected name, both flags are cleared and the progress dialog is
    					// dismissed before the alert. The activity then stays open for another
    					// edit.
    					if(isResetName) {
    						isWaitReName = false;
    						is_save_change_finish = false;
    						try {
    	    					if((custom_dialog != null) && (custom_dialog.isShowing()))
    	    					custom_dialog.dismiss();
    	    				} catch (NullPointerException e1) {
    	    					Log.i("mCamView-ZwaveEventList", e1.toString());
    	    				} catch (IllegalArgumentException e2) {
    	    					Log.i("mCamView-ZwaveEventList", e2.toString());
    	    				} catch (WindowManager.BadTokenException e3) {
    	    					Log.i("mCamView-ZwaveEventList", e3.toString());
    	    				}
    						
    						new AlertDialogiOSLike(ZwaveEventList.this).setTitle(R.string.device_name_can_not_be_the_same)
                            
                            	.setPositiveButton(R.string.ok,  new DialogInterface.OnClickListener(){
                            	public void onClick(DialogInterface dialog, int whichButton){
                            	}})
                            .show();
    						
    						return;
    					}
    					// Rejects names whose encoded length is 1, names that are empty, and names
    					// that are only whitespace.
    					if(1 == get_node_name_len || get_node_name.equalsIgnoreCase("") || get_node_name.trim().equalsIgnoreCase("")) {
    						isWaitReName = false;
    						is_save_change_finish = false;
    						try {
    							if((custom_dialog != null) && (custom_dialog.isShowing()))
    								custom_dialog.dismiss();
    						} catch (NullPointerException e1) {
    							Log.i("mCamView-ZwaveEventList", e1.toString());
    						} catch (IllegalArgumentException e2) {
    							Log.i("mCamView-ZwaveEventList", e2.toString());
    						} catch (WindowManager.BadTokenException e3) {
    							Log.i("mCamView-ZwaveEventList", e3.toString());
    						}
    						
							new AlertDialogiOSLike(ZwaveEventList.this).setTitle(R.string.setting_sensor_value_not_null_for_zwave_name)
                            
                            	.setPositiveButton(R.string.ok,  new DialogInterface.OnClickListener(){
                            	public void onClick(DialogInterface dialog, int whichButton){
                            	}})
                            .show();
    						return;
    					}
    					// Encoded names longer than 20 are rejected through dialog 5.
    					if(NODE_NAME_MAX_LENGTH < get_node_name_len) {
    						isWaitReName = false;
    						is_save_change_finish = false;
    						try {
    							if((custom_dialog != null) && (custom_dialog.isShowing()))
    								custom_dialog.dismiss();
    						} catch (NullPointerException e1) {
    							Log.i("mCamView-ZwaveEventList", e1.toString());
    						} catch (IllegalArgumentException e2) {
    							Log.i("mCamView-ZwaveEventList", e2.toString());
    						} catch (WindowManager.BadTokenException e3) {
    							Log.i("mCamView-ZwaveEventList", e3.toString());
    						}
    						showDialog(MODIFY_NODE_NAME_DIALOG);
    						return;
    					}
    					isWaitReName = true;
    					// rename packet: 8-byte header followed by the name bytes
    					int node_name_totoal_len = 8 + get_node_name_len;
    					// Rename packet layout: bytes 0–7 are the header, with the node id in byte
    					// 7, followed by the name bytes. Byte 3 holds 4 + name length, which
    					// counts bytes 4 through the end. For example, a 5-byte name gives 13
    					// bytes in total and byte 3 = 9.
    					set_node_data = new int[node_name_totoal_len];
    					set_node_data[0] = 0;
    					set_node_data[1] = 0xd1;
    					set_node_data[2] = 0;
    					set_node_data[3] = 4 + get_node_name_len;
    					set_node_data[4] = 0;
    					set_node_data[5] = 0;
    					set_node_data[6] = 0;
    					set_node_data[7] = z_Data.node_id;
    					byte[] string_temp = null;
						try {
							string_temp = get_node_name.getBytes("UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
    					
    					int string_temp_value = 0;
    					// Copies exactly get_node_name_len bytes of the UTF-8 encoding. Java bytes
    					// are signed, so values of 0x80 and above are stored as negative ints.
    					for(i = 8; i < node_name_totoal_len; i++)
    	    			{
    	    				set_node_data[i] = (int) string_temp[string_temp_value++];
    	    			}
    					try {
							if((custom_dialog != null) && (!custom_dialog.isShowing())) {
								custom_dialog.show();
							}
						} catch (NullPointerException e1) {
							Log.i("mCamView-ZwaveEventList", e1.toString());
						} catch (IllegalArgumentException e2) {
							Log.i("mCamView-ZwaveEventList", e2.toString());
						} catch (WindowManager.BadTokenException e3) {
							Log.i("mCamView-ZwaveEventList", e3.toString());
						}
    					// The rename flag is set before the command is posted. The command is then
    					// sent 1000 ms later on the main thread.
    					rename = true;
  		    		    new android.os.Handler().postDelayed(
			    		new Runnable()		{
			    		public void run()	{
	    					send_zwave_cmd(2, 0, 0, 0, 0, 0);
			    		}}, 1000);
		    		}
		    	} 
		    })
		    
		    .setNegativeButton(R.string.no,  new DialogInterface.OnClickListener(){ 
		    	public void onClick(DialogInterface dialog, int whichButton){ 
		    		// Leaves without saving. The result set above still reaches the caller.
		    		finish();
		    		Log.i("mCamView-ZwaveEventList", "onBackPressed");
		        }}).setCancelable(false)
			    .create().show();
		}else {
			super.onBackPressed();
			Log.i("mCamView-ZwaveEventList", "onBackPressed");
		}
	}

/**
 * Screen for one Z-Wave node, identified by z_Data.node_id. Its per-command state sits in
 * cmd_Status_list, and index-aligned arrays (toggleButton, toggle_button_status, sensor_input_str)
 * hold the push-trigger settings by list position.
 */
	
	/**
	 * Builds the dialog for each id passed to showDialog: 0 rename, 1 timeout, 2 sensor trigger, 3
	 * set failure, 4 colour picker, 5 name too long, 6 switch trigger, 7 level or curtain control,
	 * 8 info failure, 9 authentication, 10 node missing, 11 busy, 12 operation failed, 13 siren or
	 * thermostat, 14 force remove, 17 busy. Any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case Change_NODE_NAME:
			LayoutInflater factory = LayoutInflater.from(this);
			final View textEntryView = factory.inflate(
					R.layout.zwave_change_node_name, null);

			node_name = (EditText) textEntryView.findViewById(R.id.node_name);
			node_name.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

			device_type_name = (TextView) textEntryView
					.findViewById(R.id.support_type_name_txt);
			device_type_name.setVisibility(View.GONE);

			TextWatcher watcher = new TextWatcher() {
				public void afterTextChanged(Editable s1) {

				}

				public void beforeTextChanged(CharSequence text, int start,
						int count, int after) {

					// resetText is true only while the watcher is restoring the previous text, so
					// that change is neither recorded nor checked.
					if (!resetText) {
						cursorPos = node_name.getSelectionEnd();
						tmp_str = text.toString();
					}
				}

				public void onTextChanged(CharSequence text, int start,
						int before, int count) {

					if (!resetText) {
						int str_len = text.toString().length();

						// Only insertions that grow the text by two or more characters at once are
						// checked, as a paste does. Single typed characters skip the pattern
						// check. The inserted part is taken from the cursor position saved before
						// the change to the end of the text.
						if (str_len - tmp_str.length() >= 2) {
							String input = text.toString().substring(cursorPos,
									str_len);
							Matcher matcher = pattern_for_nodeName
									.matcher(input);

							if (!matcher.matches()) {
								// Set before setText, because setText fires this watcher again.
								// The next onTextChanged sees the flag and clears it instead of
								// re-checking.
								resetText = true;
								text = tmp_str;
								node_name.setText(text);
								node_name.invalidate();
							}
						}
					} else {
						resetText = false;
					}
				}
			};
			node_name.addTextChangedListener(watcher);

			dialog = new AlertDialogiOSLike(this)
					.setTitle(getResources().getString(R.string.rename_the_zwave_device))
					.setView(textEntryView)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									get_node_name = node_name.getText()
											.toString();
									int len = StringUtils
											.encodeNamebyGSSc(get_node_name).length;
									get_node_name_len = len;
									if (NewHomeListPage.Debug_only) {
										Log.i("mCamView-ZwaveEventList", "len = " + len
												+ "get_node_name ="
												+ get_node_name);
									}

									int size = zData_get.ZwaveAllInfoDataArray
											.size();
									int i;
									boolean isResetName = false;

									// The duplicate check ignores case and covers every node, this
									// one included. Entering the current name unchanged is
									// therefore rejected too.
									for (i = 0; i < size; i++) {
										if (get_node_name
												.equalsIgnoreCase(zData_get.ZwaveAllInfoDataArray
														.get(i).node_name)) {
											isResetName = true;
											break;
										}
									}

									if (isResetName) {
										new AlertDialogiOSLike(ZwaveEventList.this)
												.setTitle(
														R.string.device_name_can_not_be_the_same)
												.setPositiveButton(
														R.string.ok,
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int whichButton) {

																// Reopens the rename dialog so the user can retry.
																showDialog(Change_NODE_NAME);
															}
														}).show();

									} else if (1 == len
											|| get_node_name
													.equalsIgnoreCase("")
											|| get_node_name.trim()
													.equalsIgnoreCase("")) {
										new AlertDialogiOSLike(ZwaveEventList.this)
												.setTitle(
														R.string.setting_sensor_value_not_null_for_zwave_name)
												.setPositiveButton(
														R.string.ok,
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int whichButton) {

																showDialog(Change_NODE_NAME);
															}
														}).show();
									} else {
										// The limit is counted on the encodeNamebyGSSc length, not
										// on the number of characters. Anything over 20 goes to
										// dialog 5.
										if (NODE_NAME_MAX_LENGTH < len) {
											showDialog(MODIFY_NODE_NAME_DIALOG);
										} else {
											// Eight header slots followed by one slot per name
											// byte. For example, a name of 5 bytes gives 13
											// entries, with slot 3 holding 9 (len + 4) and slot 7
											// holding the node id.
											int set_node_data_size = len + 8;

											set_node_data = new int[set_node_data_size];

											set_node_data[0] = 0;
											set_node_data[1] = 209;
											set_node_data[2] = 0;
											set_node_data[3] = len + 4;
											set_node_data[4] = 0;
											set_node_data[5] = 0;
											set_node_data[6] = 0;
											set_node_data[7] = z_Data.node_id;

											int string_temp_value = 0;
                    	               byte[] string_temp = null;
                    	               
                    	               try {
                    	            	   string_temp = get_node_name.getBytes("UTF-8");
                    	               } catch (UnsupportedEncodingException e) {
                    	            	   e.printStackTrace();
                    	               }
                    	               
                    	               // Copies the name's UTF-8 bytes into slots 8 onward, one
                    	               // byte per int. Java bytes are signed, so any byte of 0x80
                    	               // or above is stored as a negative value.
                    	               for(i=8; i<set_node_data_size; i++)
                    	               {
                    	            	   set_node_data[i] = string_temp[string_temp_value];
                    	            	   string_temp_value++;
                    	               }
									
											// Showing the progress dialog can throw if the window
											// is no longer valid. Those errors are only logged,
											// and the rename command below is still sent.
											try {
												if (custom_dialog != null
														&& !custom_dialog
																.isShowing()) {
													custom_dialog.show();
												}
											} catch (NullPointerException e) {
												Log.i("mCamView-ZwaveEventList", e.toString());
											} catch (IllegalArgumentException e) {
												Log.i("mCamView-ZwaveEventList", e.toString());
											} catch (WindowManager.BadTokenException e) {
												Log.i("mCamView-ZwaveEventList", e.toString());
											}

											// set_node_data is filled before this call.
											send_zwave_cmd(2, 0, 0, 0, 0, 0);
										}
									}
								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).create();
			break;

		case Time_Out:
			dialog = new AlertDialogiOSLike(this)
					.setTitle(R.string.zwave_time_out)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			break;

		case SET_PUSH_NODE_DIALOG:

			LayoutInflater push_factory = LayoutInflater.from(this);
			final View push_EntryView = push_factory.inflate(
					R.layout.zwave_push_temperature_dialog, null);
			input_edit_view = (EditText) push_EntryView
					.findViewById(R.id.temp_edit);
			input_edit_view
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							3) });

			sensor_spinner = (Spinner) push_EntryView
					.findViewById(R.id.zwave_spinner);
			ArrayAdapter<CharSequence> z_adapter = ArrayAdapter
					.createFromResource(this, R.array.zwave_big_small_than,
							android.R.layout.simple_spinner_item);
			z_adapter.setDropDownViewResource(R.layout.spinner_layout);
			sensor_spinner.setAdapter(z_adapter);
			sensor_spinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						public void onItemSelected(AdapterView<?> a, View v,
								int position, long id) {

							// Spinner position 0 stores -1 and any other position stores 1. This
							// value becomes the middle field of the trigger string.
							if (position == 0) {
								sensor_compare = -1;
							} else {
								sensor_compare = 1;
							}
						}

						public void onNothingSelected(AdapterView<?> parent) {

						}
					});

			final CmdStatus cmdData = cmd_Status_list
					.get(sensor_position);

			// Luminance, humidity and battery values are limited to 0–100. Every other sensor
			// allows 0–999.
			if (1 == cmdData.support_luminance
					|| 1 == cmdData.support_humidity
					|| 1 == cmdData.support_battery) {
				input_edit_view
						.setFilters(new InputFilter[] { new InputFilterMinMax(
								"0", "100") });
			} else {
				input_edit_view
						.setFilters(new InputFilter[] { new InputFilterMinMax(
								"0", "999") });
			}

			dialog = new AlertDialogiOSLike(this)
					.setTitle(R.string.set_trigger_push_notification)
					.setView(push_EntryView)
					.setNeutralButton(R.string.admin_date_disable,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									// Disable clears the stored trigger and unchecks this sensor's
									// toggle.
									sensor_input_str[sensor_position] = null;
									toggle_button_status[sensor_position] = 0;
									toggleButton[sensor_position]
											.setChecked(false);
								}
							})
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									String input_string = input_edit_view
											.getText().toString();
									if (input_string == null
											|| input_string
													.equalsIgnoreCase("")) {
										new AlertDialogiOSLike(ZwaveEventList.this)
												.setTitle(
														R.string.sensor_value_can_not_be_empty)
												.setPositiveButton(
														R.string.ok,
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int whichButton) {

																showDialog(SET_PUSH_NODE_DIALOG);
															}
														}).show();
									} else {

										if (1 == cmdData.support_power_meter
												&& 1 == cmdData.power_meter_value_size) {
											int num_value = Integer
													.parseInt(input_string);
											// For a power meter whose value size is 1, input above
											// 256 is refused and the dialog reopens.
											if (256 < num_value) {
												new AlertDialogiOSLike(ZwaveEventList.this)
														.setTitle(
																R.string.exceeded_the_maximum_256)
														.setPositiveButton(
																R.string.ok,
																new DialogInterface.OnClickListener() {
																	public void onClick(
																			DialogInterface dialog,
																			int whichButton) {

																		showDialog(SET_PUSH_NODE_DIALOG);
																	}
																}).show();
											} else {
												// A value the meter can take is stored like the other
												// non-temperature triggers.
												sensor_input_str[sensor_position] = input_string + ","
														+ sensor_compare + ","
														+ cd.temperature_scale_is_Celsius;
												if (isShowUpdateBtn) {
													update_btn.setVisibility(View.VISIBLE);
												}
											}

										} else {

											if (1 == cmdData.support_temperature) {
												if (cmdData.scale_str
														.equals("°C")
														&& cd.temperature_scale_is_Celsius == 1) {
													int tempF = Integer
															.valueOf(input_edit_view
																	.getText()
																	.toString());
													// Integer Celsius-to-Fahrenheit conversion, so the
													// stored value is always in Fahrenheit with a
													// trailing ",0". For example, 25 gives 225 / 5 + 32
													// = 77, and 37 gives 66 + 32 = 98, truncated.
													tempF = (tempF * 9) / 5 + 32;
													sensor_input_str[sensor_position] = String
															.valueOf(tempF)
															+ ","
															+ sensor_compare
															+ ",0";
												} else {
													if (cd.temperature_scale_is_Celsius == 1) {
														int tempF = Integer
																.valueOf(input_edit_view
																		.getText()
																		.toString());
														tempF = (tempF * 9) / 5 + 32;
														sensor_input_str[sensor_position] = String
																.valueOf(tempF)
																+ ","
																+ sensor_compare
																+ ",0";
													} else {
														sensor_input_str[sensor_position] = input_edit_view
																.getText()
																.toString()
																+ ","
																+ sensor_compare
																+ ",0";
													}

												}
											} else {

												// Non-temperature triggers are stored as
												// "value,compare,scaleFlag", with the camera's
												// Celsius flag as the third field.
												sensor_input_str[sensor_position] = input_edit_view
														.getText().toString()
														+ ","
														+ sensor_compare
														+ ","
														+ cd.temperature_scale_is_Celsius;
											}

											// The update button appears only after a trigger
											// string has been stored, and only if isShowUpdateBtn
											// is set.
											if (isShowUpdateBtn) {
												update_btn.setVisibility(View.VISIBLE);
											}
										}
									}

									toggle_button_status[sensor_position] = 1;
								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									// Cancel unchecks the toggle only when no trigger was
									// confirmed earlier. An already enabled trigger stays on.
									if (toggle_button_status[sensor_position] != 1) {
										toggle_button_status[sensor_position] = 0;
										toggleButton[sensor_position]
												.setChecked(false);
									} else {
										toggle_button_status[sensor_position] = 1;
									}
								}
							}).setCancelable(false).create();

			break;

		case SETTING_FAILED_DIALOG:
			String set_error_string = getResources().getString(R.string.set_zwave_failed);
			// The fifth failure adds the busy notice to the message.
			if (5 == fail_number) {
				set_error_string = getResources().getString(R.string.set_zwave_failed) + " ( "
						+ getResources().getString(R.string.zwave_comfilicted_processing) + " ) ";
			}
			dialog = new AlertDialogiOSLike(this)
					.setTitle(set_error_string)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									// Pending handler work is dropped before the footer spinner is
									// hidden, so nothing queued can show it again.
									if (handler != null) {
										handler.removeCallbacksAndMessages(null);
									}
									
									footerProgressBarLayout
											.setVisibility(View.GONE);

								}
							}).create();

			break;

		case COLOR_ON_OFF_DIALOG:
			LayoutInflater color_factory = LayoutInflater.from(this);
			final View colorView = color_factory.inflate(
					R.layout.act_picker_live, null);
			colorPicker = (ColorPicker) colorView
					.findViewById(R.id.colorPicker);
			float[] hsv = new float[3];
			// Starts the picker from the node's stored RGB.
			Color.RGBToHSV(z_Data.is_Red, z_Data.is_Green, z_Data.is_Blue, hsv);
			// The power state is captured when this dialog is built. The progress button further
			// down starts only if OK changes the power state relative to this value.
			boolean oldStatus = colorPicker_power_on;

			if (NewHomeListPage.Debug_only) {
				Log.i("HSV_H", "Hue=" + hsv[0]);
				Log.i("HSV_H", "Saturation=" + hsv[1]);
				Log.i("HSV_H", "Value=" + hsv[2]);
			}

			// A colour with brightness 0 would show the picker as black. Brightness is raised to
			// full, so a stored RGB of 0,0,0 (hue 0, saturation 0) is shown as white.
			if (hsv[2] == 0) {
				hsv[2] = 1;
			}

			final int color_value = Color.HSVToColor(hsv);
			colorPicker.setColor(color_value);
			select_switch_change = (ToggleButton) colorView
					.findViewById(R.id.color_select_switch_change_bt);

			if (colorPicker_power_on) {
				select_switch_change.setChecked(true);
			} else {
				select_switch_change.setChecked(false);
			}

			dialog = new AlertDialogiOSLike(this)
					.setView(colorView)
					.setPositiveButton(
							R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									// The toggle's position and the current power state pick one
									// of three commands: 23 changes colour while on, 12 turns off,
									// 24 turns on with the chosen colour. If the toggle is off and
									// the power is already off, nothing is sent.
									if (select_switch_change.isChecked()
											&& colorPicker_power_on) {
										final int color = colorPicker
												.getColor();
										// now RGB value, set value to table
										z_Data.is_Red = Color.red(color);
										z_Data.is_Green = Color
												.green(color);
										z_Data.is_Blue = Color
												.blue(color);
										String colorText = "R: " + Color.red(color)
												+ " G: " + Color.green(color)
												+ " B: " + Color.blue(color);

										// Both lists are index-paired. Each node id entry matches
										// the command class at the same position: first the
										// colourful class, then class 38.
										ArrayList<Integer> nodeId_list = new ArrayList<Integer>();
										ArrayList<Integer> cmd_class_list = new ArrayList<Integer>();

										nodeId_list.add(new Integer(
												z_Data.node_id));
										cmd_class_list
												.add(new Integer(
														cmd_data_for_colorful.cmd_class));
										nodeId_list.add(new Integer(
												z_Data.node_id));
										cmd_class_list.add(new Integer(38));

										is_wait_progress_btn = true;
										send_zwave_cmd(
												23,
												0,
												0,
												Color.red(color),
												Color.green(color),
												Color.blue(color),
												nodeId_list, cmd_class_list,
												true);
									} else if (!select_switch_change
											.isChecked()
											&& colorPicker_power_on) {

										is_wait_progress_btn = true;
										send_zwave_cmd(12, z_Data.node_id,
												38, 0, 0, 0);
										// The stored status and the power flag are updated as soon
										// as the off command is sent, without waiting for a reply.
										cmd_data_for_colorful.cmd_on_off_status = 0;
										colorPicker_power_on = false;
									} else if (select_switch_change
											.isChecked()
											&& !colorPicker_power_on) {
										final int color = colorPicker
												.getColor();

										ArrayList<Integer> nodeId_list = new ArrayList<Integer>();
										ArrayList<Integer> cmd_class_list = new ArrayList<Integer>();

										nodeId_list.add(new Integer(
												z_Data.node_id));
										cmd_class_list
												.add(new Integer(
														cmd_data_for_colorful.cmd_class));
										nodeId_list.add(new Integer(
												z_Data.node_id));
										cmd_class_list.add(new Integer(38));

										is_wait_progress_btn = true;
										send_zwave_cmd(
												24,
												0,
												0,
												Color.red(color),
												Color.green(color),
												Color.blue(color),
												nodeId_list, cmd_class_list,
												true);
										colorPicker_power_on = true;
									}

									// start progress button
									if ((colorPicker_porgressBtnButton != null)
											&& (oldStatus != colorPicker_power_on)) {
										colorPicker_porgressBtnButton
												.setVisibility(View.VISIBLE);
										systime = System
												.currentTimeMillis();
										Button_parse buttonParse = new Button_parse();
										buttonParse.start();
									}

								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).create();
			break;

		case MODIFY_NODE_NAME_DIALOG:
			dialog = new AlertDialogiOSLike(this)
					.setTitle(R.string.nodeNameExceedsMaxLength)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).create();
			break;

		case PUSH_SELETE_CONDITION_DIALOG:
			LayoutInflater switch_factory = LayoutInflater.from(this);
			final View switch_textEntryView = switch_factory.inflate(
					R.layout.zwave_switch_condition_push, null);
			switch_on = (RadioButton) switch_textEntryView
					.findViewById(R.id.switch_on_radio);
			switch_off = (RadioButton) switch_textEntryView
					.findViewById(R.id.switch_off_radio);

			final CmdStatus cmdData_1 = cmd_Status_list
					.get(switch_position);

			if (1 == cmdData_1.support_door_lock) {
				switch_on.setText(R.string.lock);
				switch_off.setText(R.string.unlock);
			}

			// Statuses 255, 99 and -1 preselect "on". Every other status preselects "off".
			if (255 == toggle_button_switch_status[switch_position]
					|| 99 == toggle_button_switch_status[switch_position]
					|| -1 == toggle_button_switch_status[switch_position]) {
				switch_on.setChecked(true);
				switch_off.setChecked(false);
			} else {
				switch_on.setChecked(false);
				switch_off.setChecked(true);
			}

			dialog = new AlertDialogiOSLike(this)
					.setTitle(R.string.zwave_push)
					.setView(switch_textEntryView)
					.setNeutralButton(R.string.admin_date_disable,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									// Disable clears both the chosen switch state and the
									// trigger's enabled flag.
									toggle_button_switch_status[switch_position] = 0;
									toggle_button_status[switch_position] = 0;
									toggleButton[switch_position]
											.setChecked(false);
								}
							})
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									if (switch_on.isChecked()) {
										// The switch trigger is stored as 255 for on or 0 for off.
										toggle_button_switch_status[switch_position] = 255;
									} else {
										toggle_button_switch_status[switch_position] = 0;
									}

									toggle_button_status[switch_position] = 1;

									if (isShowUpdateBtn) {
										update_btn.setVisibility(View.VISIBLE);
									}
								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									if (toggle_button_status[switch_position] != 1) {
										toggle_button_status[switch_position] = 0;
										toggleButton[switch_position]
												.setChecked(false);
									} else {
										toggle_button_status[switch_position] = 1;
									}
								}
							}).setCancelable(false).create();
			break;

		case SWITCH_MUTILEVEL_DIALOG:
			LayoutInflater switch_muti_level_factory = LayoutInflater
					.from(this);
			final View switch_muti_level_textEntryView = switch_muti_level_factory
					.inflate(R.layout.zwave_switch_muti_level_dialog, null);
			switch_seek_bar = (SeekBar) switch_muti_level_textEntryView
					.findViewById(R.id.switch_muti_level_seekbar);
			final TextView muti_switch_txt = (TextView) switch_muti_level_textEntryView
					.findViewById(R.id.muti_switch_value_txt);

			TextView title_txt = (TextView) switch_muti_level_textEntryView
					.findViewById(R.id.title_txt);
			show_sensor_string(cmd_data_for_muti_switch, title_txt);
			title_txt.setText(title_txt.getText().toString().concat(" ").concat(
					getResources().getString(R.string.vsettings_control)));

			Button open_bt = (Button) switch_muti_level_textEntryView
					.findViewById(R.id.open_button);
			open_bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// A full bar is shown as 100, but the value kept is 99.
					switch_seek_bar.setProgress(100);
					muti_switch_value = 99;
				}
			});

			Button close_bt = (Button) switch_muti_level_textEntryView
					.findViewById(R.id.close_button);
			close_bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					switch_seek_bar.setProgress(0);
					muti_switch_value = 0;
				}
			});

			// change curtain bt name
			for (int bt_size = 0; bt_size < cmd_Status_list
					.size(); bt_size++) {
				if (1 == cmd_Status_list
						.get(bt_size).support_colorful
						|| 1 == cmd_Status_list
								.get(bt_size).support_multilevel_switch) {
					open_bt.setText(R.string.on);
					close_bt.setText(R.string.off);
					isDialogForCurtain = false;
				}

				if (1 == cmd_Status_list
						.get(bt_size).support_curtain) {
					open_bt.setText(R.string.schedule_close_circuit);
					close_bt.setText(R.string.schedule_open_circuit);
					isDialogForCurtain = true;
				}
			}

			// Curtains are shown inverted: a stored value of 30 puts the bar at 70.
			if (isDialogForCurtain) {
				muti_switch_value = adjustSeekbarScaleForCurtains(muti_switch_value);
				switch_seek_bar
						.setProgress(100 - muti_switch_value);
				muti_switch_txt.setText((100 - muti_switch_value) + " %");
			} else {
				// 99 is the highest level, so it is shown as a full bar at 100%.
				if (muti_switch_value == 99) {
					switch_seek_bar.setProgress(100);
					muti_switch_txt.setText("100" + " %");
				} else {
					switch_seek_bar.setProgress(muti_switch_value);
					muti_switch_txt.setText((muti_switch_value) + " %");
				}
			}

			switch_seek_bar
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						public void onStopTrackingTouch(SeekBar seekBar) {

							if (isDialogForCurtain) {
								muti_switch_value = adjustSeekbarScaleForCurtains(muti_switch_value);
								seekBar.setProgress(seekBar
										.getProgress() / 10 * 10);
							} else {
								// Snaps to the nearest lower multiple of 10, so 57 becomes 50.
								muti_switch_value = (seekBar
										.getProgress() / 10) * 10;
								seekBar.setProgress(seekBar
										.getProgress() / 10 * 10);
							}
						}

						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {

							if (isDialogForCurtain) {
								muti_switch_txt.setText(adjustSeekbarScaleForCurtains(progress)
										+ " %");
								switch_seek_bar.setProgress(adjustSeekbarScaleForCurtains(progress));
							} else {
								muti_switch_txt
										.setText((((seekBar
												.getProgress() / 10) * 10))
												+ " %");
							}
						}
					});

			dialog = new AlertDialogiOSLike(this)
					.setView(switch_muti_level_textEntryView)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									// A full bar (100) is sent as 99. For curtains the value is
									// then inverted as 99 - value, so a bar at 70 gives 29 and a
									// bar at 0 gives 99.
									int seek_bar_value = switch_seek_bar.getProgress();
									muti_switch_value = seek_bar_value;

									if (100 == seek_bar_value) {
										muti_switch_value = 99;
									}

									if (isDialogForCurtain) {
										muti_switch_value = (99 - muti_switch_value);

										// If the target equals the current status, nothing is
										// sent. A current status of 100 also counts as equal to a
										// target of 99.
										if (cmd_data_for_muti_switch.cmd_on_off_status == muti_switch_value 
												|| (cmd_data_for_muti_switch.cmd_on_off_status == 100
												&& muti_switch_value == 99)) {
											currentProgressBtn
													.setVisibility(View.GONE);
										} else {
											is_wait_progress_btn = true;

											// Any level above 0 is sent as command 11. Level 0 is
											// sent as command 12.
											if (muti_switch_value > 0) {
												send_zwave_cmd(11,
														z_Data.node_id, cmd_data_for_muti_switch.cmd_class, 0, 0, 0);
											} else {
												send_zwave_cmd(12,
														z_Data.node_id, cmd_data_for_muti_switch.cmd_class, 0, 0, 0);
											}
										}
									} else {
										if (cmd_data_for_muti_switch.cmd_on_off_status == muti_switch_value) {
											currentProgressBtn
													.setVisibility(View.GONE);
										} else {
											is_wait_progress_btn = true;
											if (muti_switch_value > 0) {
												send_zwave_cmd(11,
														z_Data.node_id, cmd_data_for_muti_switch.cmd_class, 0, 0, 0);
												colorPicker_power_on = true;
											} else {
												send_zwave_cmd(12,
														z_Data.node_id, cmd_data_for_muti_switch.cmd_class, 0, 0, 0);
												colorPicker_power_on = false;
											}
										}
									}

									if (currentProgressBtn != null) {
										currentProgressBtn
												.setVisibility(View.VISIBLE);
										systime = System
												.currentTimeMillis();
										Button_parse buttonParse = new Button_parse();
										buttonParse.start();
									}
								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {

									// Cancel resets all the progress and parse flags so that no
									// waiting state is left behind.
									is_wait_progress_btn = false;
									thread_done = false;
									do_parse = false;
									button_parse_done = false;
								}
							}).setCancelable(false).create();

			break;

		case GETTING_FAILED_DIALOG:
			dialog = new AlertDialogiOSLike(this)
					.setTitle(R.string.get_zwave_info_failed)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									if (handler != null) {
										handler.removeCallbacksAndMessages(null);
									}
									
									footerProgressBarLayout
											.setVisibility(View.GONE);
									finish();
								}
							}).create();
			break;

		case Authentication_dialog:
			LayoutInflater auth_factory = LayoutInflater.from(this);
			final View auth_EntryView = auth_factory.inflate(
					R.layout.authentication_dialog, null);

			final EditText auth_admin_account = (EditText) auth_EntryView
					.findViewById(R.id.username_edit);
			final EditText auth_admin_pw = (EditText) auth_EntryView
					.findViewById(R.id.password_edit);

			dialog = new AlertDialogiOSLike(this)
					.setTitle(R.string.authentication)
					.setView(auth_EntryView)
					.setCancelable(false)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									Admin_data[0] = auth_admin_account
											.getText().toString();
									Admin_data[1] = auth_admin_pw.getText()
											.toString();

									if (cd != null) {
										// An empty account shows an error and then reopens this
										// dialog.
										if (Admin_data[0] == null
												|| Admin_data[0].equals("")) {
											MsgDialog md;
											md = new MsgDialog(
													ZwaveEventList.this,
													R.string.error,
													R.string.authnotnull,
													false,
													R.string.ok,
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int id) {

															showDialog(Authentication_dialog);
														}
													});
											md.Show();
										} else {
											// Credentials are stored and the command is resent
											// only when a resend is pending. Otherwise OK only
											// records Admin_data and hides the keyboard.
											if (is_reSend_cmd) {
												currentProgressBtn
														.setVisibility(View.VISIBLE);
												systime = System
														.currentTimeMillis();
												is_wait_progress_btn = true;

												Button_parse buttonParse = new Button_parse();
												buttonParse.start();

												cd.save_account = Admin_data[0];
												cd.save_password = Admin_data[1];
												// The task runs with the camera id after the account
												// and password have been saved on cd.
												new zwave_binery_on_off()
														.execute(new String[] { cd.camId });
												is_reSend_cmd = true;
											}
										}
									} else {
										Log.e("mCamView-ZwaveEventList", "Error - CameraData is NULL");
										is_reSend_cmd = false;
									}

									// Hides the keyboard that the username and password fields
									// opened, on both OK and Cancel.
									InputMethodManager mgr = (InputMethodManager) ZwaveEventList.this
											.getSystemService(Context.INPUT_METHOD_SERVICE);
									mgr.hideSoftInputFromWindow(
											auth_admin_account.getWindowToken(),
											0);
								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									InputMethodManager mgr = (InputMethodManager) ZwaveEventList.this
											.getSystemService(Context.INPUT_METHOD_SERVICE);
									mgr.hideSoftInputFromWindow(
											auth_admin_account.getWindowToken(),
											0);

									is_reSend_cmd = false;
								}
							}).create();

			break;

		case NODE_NOT_EXIST_ERROR:
			dialog = new AlertDialogiOSLike(this)
					.setTitle(R.string.zwave_not_exist)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			break;

		case CONFILICTED_PROCESSING:
			dialog = new AlertDialogiOSLike(this)
			.setTitle(R.string.zwave_comfilicted_processing)
			.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							
						}
					}).create();
			break;

		case OPERATION_FAILED:
			dialog = new AlertDialogiOSLike(this)
			.setTitle(R.string.zwave_operation_failed)
			.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							
						}
					}).create();
			break;

		case THERMOSTAT_TEMPERATURE_DIALOG:
			LayoutInflater thermostatFactory = LayoutInflater.from(this);
			final View thermostatDialog = thermostatFactory.inflate(
					R.layout.zwave_thermostat_dialog, null);
			final EditText tempValue = (EditText) thermostatDialog
					.findViewById(R.id.temperature_edit);
			final TextView title_txt_view = (TextView) thermostatDialog
					.findViewById(R.id.title_txt);
			final TextView message_txt_view = (TextView) thermostatDialog
					.findViewById(R.id.message_txt);
			
			if (cmd_data_for_muti_switch != null) {
				// Siren type 1 is a node that supports alarm, buzzer and multilevel switch
				// together.
				if (cmd_data_for_muti_switch.support_alarm == 1 && 
						cmd_data_for_muti_switch.support_buzzer == 1 && 
								cmd_data_for_muti_switch.support_multilevel_switch == 1) {
					
					title_txt_view.setText(R.string.siren_control);
					message_txt_view.setText(R.string.choose_alarm_sound);
					tempValue.setHint("1~6");
					tempValue.setText("");
					isSiren = 1; //Siren Type = 1
				} else if (cmd_data_for_muti_switch.support_access_control == 2 
						&& cmd_data_for_muti_switch.support_alarm == 1 
						&& cmd_data_for_muti_switch.support_buzzer == 1) {
					title_txt_view.setText(R.string.siren_control);
					message_txt_view.setText(R.string.choose_alarm_sound);
					tempValue.setHint("1~6");
					tempValue.setText("");
					isSiren = 2; //Philio Siren Type = 2
				} else if (cmd_data_for_muti_switch.support_setpoint_thermostat == 1) {
					isSiren = 0;
					
					// The Fahrenheit hint is set only when the camera's Celsius flag is 0.
					if (cd.temperature_scale_is_Celsius == 0) {
						tempValue.setHint("66~82");
						tempValue.setText("");
					}
				}
			}

			dialog = new AlertDialogiOSLike(this)
					.setView(thermostatDialog)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									int value = 0;
									
									if (isSiren == 1) {
										// Empty input leaves value at 0, which then fails the 1–6
										// range check.
										if(tempValue.getText().length() > 0) { 
			                                value = Integer.valueOf(tempValue.getText().toString());
			                       		}
										
										if (value < 1 || value > 6) {
											MsgDialog md = new MsgDialog(ZwaveEventList.this, R.string.error,
													R.string.siren_valueRange, false, R.string.ok,
													new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int id) {
															// Dismissing the range error clears the waiting flag
															// so the progress button is not held.
															is_wait_progress_btn = false;
														}
													});
											md.Show();
										} else {
											muti_switch_value = value;
											
											if (currentProgressBtn != null) {
												currentProgressBtn.setVisibility(View.VISIBLE);
												systime = System
								                        .currentTimeMillis();
												is_wait_progress_btn = true;
												
												Button_parse buttonParse = new Button_parse();
												buttonParse.start();
											}
											
											// Type 1 sends command 11 and relies on
											// muti_switch_value having been set just above. Type 2
											// sends command 14 with the value passed directly.
											send_zwave_cmd(11, z_Data.node_id, cmd_data_for_muti_switch.cmd_class, 
													0, 0, 0);
										}
									} else if (isSiren == 2) {
										
										if(tempValue.getText().length() > 0) { 
			                                value = Integer.valueOf(tempValue.getText().toString());
			                       		}
										
										if (value < 1 || value > 6) {
											MsgDialog md = new MsgDialog(ZwaveEventList.this, R.string.error,
													R.string.philio_siren_valueRange, false, R.string.ok,
													new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int id) {
															is_wait_progress_btn = false;
														}
													});
											md.Show();
										} else {
											muti_switch_value = value;
											
											if (currentProgressBtn != null) {
												currentProgressBtn.setVisibility(View.VISIBLE);
												systime = System
								                        .currentTimeMillis();
												is_wait_progress_btn = true;
												
												Button_parse buttonParse = new Button_parse();
												buttonParse.start();
											}
											
											send_zwave_cmd(14, z_Data.node_id, cmd_data_for_muti_switch.cmd_class, 
													value,0, 0);
										}
									} else {
										
										Log.e("devuser", "" + thermostat_scale);
										
										// The thermostat accepts exactly two digits. Anything else
										// shows the range error for the current scale.
										Pattern pattern_for_camName = Pattern
												.compile("[0-9]{2}");
										if (!pattern_for_camName.matcher(
												tempValue.getText().toString()).matches()) {
											
											if (cd.temperature_scale_is_Celsius == 0) {
												MsgDialog md = new MsgDialog(ZwaveEventList.this, R.string.error,
														R.string.thermostat_valueRangeF, false, R.string.ok,
														new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dialog, int id) {
	
															}
														});
												md.Show();
											} else {
												MsgDialog md = new MsgDialog(ZwaveEventList.this, R.string.error,
														R.string.thermostat_valueRange, false, R.string.ok,
														new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dialog, int id) {
	
															}
														});
												md.Show();
											}
										} else {
											
						                   	value = Integer.valueOf(tempValue.getText().toString());
						                   	
						                	if (cd.temperature_scale_is_Celsius == 0) {
						                		// Integer Fahrenheit-to-Celsius conversion
						                		// truncates. With the bump to 19 below, Fahrenheit
						                		// inputs of 65 to 84 are accepted: 65 gives 18,
						                		// bumped to 19, and 84 gives 260 / 9 = 28. An input
						                		// of 64 gives 17 and 85 gives 29, and both are
						                		// rejected.
						                		value = ((value - 32) * 5) / 9;
						                		
						                		// the lowest Fahrenheit input rounds down to 18, accept it as 19
				                	   			if (value == 18) {
				                	   				value = 19;
				                	   			}
				                       		}
						                	
					                	   	// The setpoint sent is always in Celsius and must fall
					                	   	// within 19–28.
					                	   	if (19 <= value && 28 >= value) {
					                	   		is_wait_progress_btn = true;
					                	   		Button_parse buttonParse = new Button_parse();
						                   		
						                   		if (currentProgressBtn != null) {
						                    		currentProgressBtn.setVisibility(View.VISIBLE);
						                    	    systime = System.currentTimeMillis();
						                    	    is_wait_progress_btn = true;
						                    	    buttonParse.start();
						                    	}
						                    	
						                    	// Sent with the thermostat scale and the Celsius
						                    	// setpoint.
						                    	send_zwave_cmd(995, z_Data.node_id,67, thermostat_scale, value);
											} else {
												if (cd.temperature_scale_is_Celsius == 0) {
													MsgDialog md = new MsgDialog(ZwaveEventList.this, R.string.error,
															R.string.thermostat_valueRangeF, false, R.string.ok,
															new DialogInterface.OnClickListener() {
																public void onClick(DialogInterface dialog, int id) {
		
																}
															});
													md.Show();
												} else {
													MsgDialog md = new MsgDialog(ZwaveEventList.this, R.string.error,
															R.string.thermostat_valueRange, false, R.string.ok,
															new DialogInterface.OnClickListener() {
																public void onClick(DialogInterface dialog, int id) {
		
																}
															});
													md.Show();
												}
											}
									   	}
									}
								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Cancel hides the progress button at progress_bt_position.
									// That position must be a valid index into the 13-entry array.
									progressButton_array[progress_bt_position]
											.setVisibility(View.GONE);
									is_wait_progress_btn = false;
									thread_done = false;
									do_parse = false;
									button_parse_done = false;
								}

							}).setCancelable(false).create();
			break;
			
		case FORCE_TO_REMOVE_DEVICE_DIALOG:
			dialog = new AlertDialogiOSLike(this)
			.setTitle(R.string.zwave_force_to_remove_this_zwave_device)
			.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							try {
								if (custom_dialog != null) {
									custom_dialog.setMessage(getString(R.string.zwave_force_to_Waiting));
									if (!custom_dialog.isShowing()) {
										custom_dialog.show();
									}
								}
							} catch (NullPointerException e) {
								Log.i("mCamView-ZwaveEventList", e.toString());
							} catch (IllegalArgumentException e) {
								Log.i("mCamView-ZwaveEventList", e.toString());
							} catch (WindowManager.BadTokenException e) {
								Log.i("mCamView-ZwaveEventList", e.toString());
							}
							
							// The removal command is sent first. is_remove_device is set only
							// after it has been sent.
							send_zwave_cmd(168);
							is_remove_device = true;
							
						}
					})
			.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							
						}
					}).create();
			break;

		case ZWAVE_DEVICE_BUZY_DIALOG:
			String device_buzy = getResources().getString(R.string.zwave_comfilicted_processing);

			// Unlike the other cases, this dialog is built from view's context, so view must be
			// set before id 17 is shown.
			dialog = new AlertDialogiOSLike(view.getContext())
					.setTitle(device_buzy)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									if (handler != null) {
										handler.removeCallbacksAndMessages(null);
									}
									
									footerProgressBarLayout
											.setVisibility(View.GONE);
								}
							}).create();
			break;

		}
		return dialog;
	}

/**
 * List activity that parses single-data replies into its fields and reports failed Z-Wave requests
 * through dialogs.
 */

	/**
	 * Closes the progress dialog, then, unless the activity is finishing, shows a message chosen
	 * by fail_code, and for code 5 also by selete_cmd. Unlisted codes show nothing but still
	 * notify handler_button and set thread_done.
	 */
	public void selete_show_dialog_type(int selete_cmd, int fail_code){
		
		is_wait_progress_btn = false;
		is_button_click = false;
		
		// Dismissing can throw once the dialog's window is gone. Those cases are only logged, so
		// the error message still shows.
		try {
			if (null != load_dialog && load_dialog.isShowing())
				load_dialog.dismiss();
		} catch (NullPointerException e) {
			Log.i("mCamView-ZwaveEventList", e.toString());
		}catch (IllegalArgumentException e) {
			Log.i("mCamView-ZwaveEventList", e.toString());
		} catch (WindowManager.BadTokenException e) {
			Log.i("mCamView-ZwaveEventList", e.toString());
		}
		
		// Showing a dialog on a finishing activity can throw BadTokenException, so everything
		// here, including the handler message, is skipped then.
		if (!this.isFinishing()) {
			if(999 == send_zwave_type && null != airLearnPanelDialog)
			{
				airLearnPanelDialog.dismiss();
			}
			
			Log.i("mCamView-ZwaveEventList", String.format(
					"show error msg -> cmd = %d, fail code = %d", selete_cmd,
					fail_code));

			Log.i("Qoo", "show error msg -> cmd = " + selete_cmd
					+ " , fail code = " + fail_code);

			fail_number = fail_code;

			switch (fail_code) {

			case 1002:
				MsgDialog md3 = new MsgDialog(view.getContext(),
						R.string.null_string, R.string.learn_fail);
				md3.Show();

				break;
			case 26:// wrong admin
				MsgDialog md = new MsgDialog(this, R.string.error,
						R.string.usernameerror, false, R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								Admin_data[0] = cd.save_account = null;
								systime = (long) 0; // for reget systime
							}
						});
				md.Show();
				break;

			case 2:
				showDialog(OPERATION_FAILED);
				
				if (AvLearnPanel.alertDialog != null
						&& AvLearnPanel.alertDialog.isShowing()) {
					AvLearnPanel.alertDialog.dismiss();
				}
				
				break;
			case 3:
				showDialog(Time_Out);
				break;
			case 4:
				showDialog(NODE_NOT_EXIST_ERROR);
				break;
			case 5:
				switch (selete_cmd) {
				case 2:
					onCreateDialog(SETTING_FAILED_DIALOG).show();
					break;

				case 5:
				case 19:
					onCreateDialog(GETTING_FAILED_DIALOG).show();
					break;
					
				case 14:
					onCreateDialog(FORCE_TO_REMOVE_DEVICE_DIALOG).show();
					break;

				default:
					onCreateDialog(ZWAVE_DEVICE_BUZY_DIALOG).show();
					
					break;
				}

				break;
			case 7:// queued until
				MsgDialog md2 = new MsgDialog(view.getContext(),
						R.string.null_string, R.string.thermostat_queueduntil,
						false, R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

							}
						});
				md2.Show();
				break;
			}

			handler_button.sendEmptyMessage(1);
			thread_done = true;
		}
	}

	/**
	 * Resends only while resend_cmd_times differs from resend_cmd_Max_times, so with both at 0
	 * nothing is resent. The return value says whether the device still differs from the target,
	 * even when send_cmd is false and nothing is posted.
	 */
	public boolean reSendCmd(boolean send_cmd) {

		boolean sendZWaveOnOffCmd = false;

		if (resend_cmd_data != null
				&& resend_cmd_times != resend_cmd_Max_times) {
			try {
				Log.i("Qoo",
						"origin data = " + resend_cmd_data + ", status = "
								+ resend_cmd_data.cmd_on_off_status);

				Log.i("Qoo",
						"new data = "
								+ String.valueOf(zd.cmd_Status_list
										.get(resend_cmd_data_position))
								+ ", status = "
								+ zd.cmd_Status_list.get(
										resend_cmd_data_position).cmd_on_off_status);

				// Only curtain entries are compared; any other entry never triggers a resend.
				if (1 == resend_cmd_data.support_curtain) {
					// A target of 99 or more counts as reached once the device reports 99 or more;
					// lower targets must match exactly.
					if (99 <= resend_cmd_data.cmd_on_off_status) {
						if (99 > zd.cmd_Status_list
								.get(resend_cmd_data_position).cmd_on_off_status) {
							sendZWaveOnOffCmd = true;
						}
					} else {
						if (zd.cmd_Status_list
								.get(resend_cmd_data_position).cmd_on_off_status != resend_cmd_data.cmd_on_off_status) {
							sendZWaveOnOffCmd = true;
						}
					}
				} 

				if (sendZWaveOnOffCmd && send_cmd) {

					resend_cmd_times++;

					// new Handler() binds to the calling thread's Looper, so this must run on a
					// thread that has one. The retry fires after 2000 ms.
					resend_cmd_handler = new Handler();
					resend_cmd_handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							Log.i("Qoo", "Resend Cmd");
							new zwave_binery_on_off().execute(cd.camId);

						}
					}, 2000);
				}
			} catch (NullPointerException e) {
				// The failure is only logged, and the value of sendZWaveOnOffCmd reached so far is
				// returned.
				Log.i("Qoo", e.toString());
			}
		}

		return sendZWaveOnOffCmd;
	}
	
	
	/**
	 * Stores nodeID_map serialized under a key with the same name as the preference file. If
	 * serialization fails, nothing is put, but commit still runs and leaves the stored value
	 * unchanged.
	 */
	public void writeSettingsToFile()
	{
		SharedPreferences settings = getSharedPreferences(
				"ZWAVE_PUSH_SETTING_INFO", 0);

		SharedPreferences.Editor editor = settings.edit();

		try {
			editor.putString("ZWAVE_PUSH_SETTING_INFO",
					ObjectSerializer.serialize((Serializable) shareData.nodeID_map));
		} catch (IOException e) {
			Log.i("Qoo", e.getMessage());
		}

		editor.commit();

	}

	/**
	 * Returns -1 for a packet under 7 bytes or wrong magic, -2 for a format version other than 1,
	 * -3 for a reply type other than 254, otherwise 0. Results land in fields, so after several
	 * entries only the last entry's values remain.
	 */
	int Parse_airc_get_single_data(byte pkt[]) {
		int returnInt = 0;

		if (pkt.length < 7) {
			returnInt = -1;
			return returnInt;
		}

		if ((pkt[0] != (byte) 0xab) || (pkt[1] != (byte) 0xcd)) {
			Log.e("mCamView-ZwaveEventList", String.format(
					"magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0],
					pkt[1]));
			returnInt = -1;
			return returnInt;
		}
		if (1 != (int) pkt[6]) {
			Log.e("mCamView-ZwaveEventList",
					String.format("message format version %d incorrect",
							(int) pkt[6]));
			returnInt = -2;
			return returnInt;
		}

		int rep_op = Utility.toUnsigned(pkt[5]);
		if (254 != rep_op) {
			Log.e("mCamView-ZwaveEventList", String.format(
					"message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)",
					pkt[5], 254));
			returnInt = -3;
			return returnInt;
		}

		// dataLeng is big-endian from bytes 2 and 3, e.g. 0x01, 0x2C gives 300, and the loop
		// compares it with the absolute index i.
		int dataLeng = Utility.toUnsigned(pkt[2]) << 8;
		dataLeng += Utility.toUnsigned(pkt[3]);

		int next_value_len = 0;
		int zwave_type;

		// each record: type byte, length byte, then its value
		for (int i = 6; i < dataLeng && i + 3 < pkt.length; i = i + Utility.toUnsigned(pkt[i + 1]) + 2) {
			switch (pkt[i]) {

			// -7 is the signed value of the byte 0xF9, because pkt[i] is a Java byte.
			case -7:

				// The record's type is big-endian in its first two value bytes; 0x00, 0xD3 gives
				// 211.
				zwave_type = (Utility.toUnsigned(pkt[i + 2]) << 8)
						+ Utility.toUnsigned(pkt[i + 3]);
				// A type 211 record whose command table does not fit is skipped, so the fixed
				// offsets below stay inside the packet.
				if (211 == zwave_type && !hasCommandEntries(pkt, i + 3))
					break;
				Log.e("ZwaveTrace", "zwave_type = " + zwave_type);

				switch (zwave_type)
				{
					case 211:
						// value_index points at the last type byte. From it, +34 holds the command
						// count, and each entry has its length at +35, class at +36, command at
						// +37 and 25 parameter bytes from +38.
						int value_index = i + 3;
		
						single_data_num_cmds = Utility.toUnsigned(pkt[value_index + 34]);
		
						parseGenericType(single_data_generic,
								single_data_specific); 
		
						if (0 < single_data_num_cmds) {

							for (int j = 0; j < single_data_num_cmds; j++) {

								single_cmdLen = Utility.toUnsigned(pkt[value_index + 35]);
								single_cmd_class = Utility.toUnsigned(pkt[value_index + 36]);
								single_cmd = Utility.toUnsigned(pkt[value_index + 37]);
								// This is the same byte as single_Parameters[0].
								single_Parameters_single = Utility.toUnsigned(pkt[value_index + 38]);
								
								byte[] single_Parameters = Arrays.copyOfRange(pkt, value_index + 38, value_index + 38 + 25);
								
								Log.e("ZwaveTrace",
										"single_cmdLen = " + single_cmdLen
												+ " single_cmd_class = " + single_cmd_class
												+ " single_cmd = " + single_cmd);
								
								if (112 == single_cmd_class)
								{
									Log.e("ZwaveTrace",
											"parameters[0] = 0x" + ZwaveParseData.toHex(single_Parameters[0])
													+ ", parameters[1] = 0x" + ZwaveParseData.toHex(single_Parameters[1])
													+ ", parameters[2] = 0x" + ZwaveParseData.toHex(single_Parameters[2])
													+ ", parameters[3] = 0x" + ZwaveParseData.toHex(single_Parameters[3])
													+ ", parameters[4] = 0x" + ZwaveParseData.toHex(single_Parameters[4])
													+ ", parameters[5] = 0x" + ZwaveParseData.toHex(single_Parameters[5]));
									
									// These keep signed byte values, so 0xF0 is stored as -16. If
									// several class 112 entries appear, the last one wins.
									airLearnParameters0 = single_Parameters[0]; 
									airLearnParameters1 = single_Parameters[1];
									airLearnParameters2 = single_Parameters[2];
								}
								
								// each command entry takes 28 bytes
								value_index = value_index + 25 + 3;
								
							}
						}
		
						break;
	
				}
				
				break;
				
			case 102:

				next_value_len = Utility.toUnsigned(pkt[i + 2]) << 8;
				next_value_len += Utility.toUnsigned(pkt[i + 3]);
				
				Log.i("mCamView-ZwaveEventList", "next_value_len" + next_value_len);
				
				break;

			}
		}

		Log.d("mCamView-ZwaveEventList", "Parse zwave single data done!");

		return returnInt;
	}
	
	int Parse_av_get_single_data(byte pkt[]) {
		// -1 is returned both for a rejected header and when no entry has 112 as its third
		// parameter byte, so callers cannot tell the two apart. Otherwise the last matching entry
		// decides between 1 and 0.
		int returnInt = -1;

		if (pkt.length < 7) {
			returnInt = -1;
			return returnInt;
		}

		if ((pkt[0] != (byte) 0xab) || (pkt[1] != (byte) 0xcd)) {
			Log.e("mCamView-ZwaveEventList", String.format(
					"magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0],
					pkt[1]));
			returnInt = -1;
			return returnInt;
		}
		if (1 != (int) pkt[6]) {
			Log.e("mCamView-ZwaveEventList",
					String.format("message format version %d incorrect",
							(int) pkt[6]));
			returnInt = -2;
			return returnInt;
		}

		int rep_op = Utility.toUnsigned(pkt[5]);
		if (254 != rep_op) {
			Log.e("mCamView-ZwaveEventList", String.format(
					"message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)",
					pkt[5], 254));
			returnInt = -3;
			return returnInt;
		}

		int dataLeng = Utility.toUnsigned(pkt[2]) << 8;
		dataLeng += Utility.toUnsigned(pkt[3]);

		int next_value_len = 0;
		int zwave_type;

		// Records start at index 6, whose byte was checked to be 1, so the first record always has
		// type 1 and is skipped by its length byte at index 7. Each step advances by the length
		// byte plus 2, so a zero length still moves forward. The i + 3 test keeps the type, length
		// and two value bytes readable.
		for (int i = 6; i < dataLeng && i + 3 < pkt.length; i = i + Utility.toUnsigned(pkt[i + 1]) + 2) {
			switch (pkt[i]) {

			case -7:

				zwave_type = (Utility.toUnsigned(pkt[i + 2]) << 8)
						+ Utility.toUnsigned(pkt[i + 3]);
				if (211 == zwave_type && !hasCommandEntries(pkt, i + 3))
					break;
				Log.e("ZwaveTrace", "zwave_type = " + zwave_type);

				switch (zwave_type)
				{
					case 211:
						int value_index = i + 3;
		
						single_data_num_cmds = Utility.toUnsigned(pkt[value_index + 34]);
		
						parseGenericType(single_data_generic,
								single_data_specific); 
		
						if (0 < single_data_num_cmds) {

							for (int j = 0; j < single_data_num_cmds; j++) {

								single_cmdLen = Utility.toUnsigned(pkt[value_index + 35]);
								single_cmd_class = Utility.toUnsigned(pkt[value_index + 36]);
								single_cmd = Utility.toUnsigned(pkt[value_index + 37]);
								single_Parameters_single = Utility.toUnsigned(pkt[value_index + 38]);
								
								byte[] single_Parameters = Arrays.copyOfRange(pkt, value_index + 38, value_index + 38 + 25);
								
								Log.e("ZwaveTrace",
										"single_cmdLen = " + single_cmdLen
												+ " single_cmd_class = " + single_cmd_class
												+ " single_cmd = " + single_cmd);
								Log.e("ZwaveTrace",
										"par[0] = 0x" + ZwaveParseData.toHex(single_Parameters[0])
												+ ", par[1] = 0x" + ZwaveParseData.toHex(single_Parameters[1])
												+ ", par[2] = 0x" + ZwaveParseData.toHex(single_Parameters[2])
												+ ", par[3] = 0x" + ZwaveParseData.toHex(single_Parameters[3])
												+ ", par[4] = 0x" + ZwaveParseData.toHex(single_Parameters[4])
												+ ", par[5] = 0x" + ZwaveParseData.toHex(single_Parameters[5])
												+ ", par[6] = 0x" + ZwaveParseData.toHex(single_Parameters[6])
												+ ", par[7] = 0x" + ZwaveParseData.toHex(single_Parameters[7])
												+ ", par[8] = 0x" + ZwaveParseData.toHex(single_Parameters[8])
												+ ", par[9] = 0x" + ZwaveParseData.toHex(single_Parameters[9])
												+ ", par[10] = 0x" + ZwaveParseData.toHex(single_Parameters[10])
												+ ", par[11] = 0x" + ZwaveParseData.toHex(single_Parameters[11]));
								
								// 112, 37 and 2 all fit in a signed byte, so the raw bytes compare
								// correctly without toUnsigned.
								if(112==single_Parameters[2]){
									
									if(37==single_Parameters[10]&&2==single_Parameters[6]){
										returnInt =  1; // ON
									}
									else{
										returnInt =  0; // OFF
									}
								}
								
								// each command entry takes 28 bytes
								value_index = value_index + 25 + 3;
								
							}
						}
		
						break;
	
				}
				
				break;
				
			case 102:

				next_value_len = Utility.toUnsigned(pkt[i + 2]) << 8;
				next_value_len += Utility.toUnsigned(pkt[i + 3]);
				
				Log.i("mCamView-ZwaveEventList", "next_value_len" + next_value_len);
				
				break;

			}
		}

		Log.d("mCamView-ZwaveEventList", "Parse zwave single data done!");

		return returnInt;
	}

	/**
	 * Same header checks and return codes as Parse_airc_get_single_data; class 0 entries fill
	 * z_Data.multi_channel_name.
	 */
	int Parse_multi_get_single_data(byte pkt[]) {
		int returnInt = 0;

		if (pkt.length < 7) {
			returnInt = -1;
			return returnInt;
		}

		if ((pkt[0] != (byte) 0xab) || (pkt[1] != (byte) 0xcd)) {
			Log.e("mCamView-ZwaveEventList", String.format(
					"magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0],
					pkt[1]));
			returnInt = -1;
			return returnInt;
		}
		if (1 != (int) pkt[6]) {
			Log.e("mCamView-ZwaveEventList",
					String.format("message format version %d incorrect",
							(int) pkt[6]));
			returnInt = -2;
			return returnInt;
		}

		int rep_op = Utility.toUnsigned(pkt[5]);
		if (254 != rep_op) {
			Log.e("mCamView-ZwaveEventList", String.format(
					"message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)",
					pkt[5], 254));
			returnInt = -3;
			return returnInt;
		}

		int dataLeng = Utility.toUnsigned(pkt[2]) << 8;
		dataLeng += Utility.toUnsigned(pkt[3]);

		int next_value_len = 0;
		int zwave_type;

		for (int i = 6; i < dataLeng && i + 3 < pkt.length; i = i + Utility.toUnsigned(pkt[i + 1]) + 2) {

			switch (pkt[i]) {
				case -7:

					zwave_type = (Utility.toUnsigned(pkt[i + 2]) << 8) + Utility.toUnsigned(pkt[i + 3]);
					if (211 == zwave_type && !hasCommandEntries(pkt, i + 3))
						break;

					switch (zwave_type)
					{
						case 211:
												
							int value_index = i + 3;
							single_data_num_cmds = Utility.toUnsigned(pkt[value_index + 34]);
			
							parseGenericType(single_data_generic,single_data_specific); 			
			
							if (0 < single_data_num_cmds) {

								for (int j = 0; j < single_data_num_cmds; j++) {
			
									single_cmdLen = Utility.toUnsigned(pkt[value_index + 35]);
									single_cmd_class = Utility.toUnsigned(pkt[value_index + 36]);
									single_cmd = Utility.toUnsigned(pkt[value_index + 37]);
									single_Parameters_single = Utility.toUnsigned(pkt[value_index + 38]);
									
									byte[] single_Parameters = Arrays.copyOfRange(pkt, value_index + 38, value_index + 38 + 25);
									
									Log.e("ZwaveChannel", "single_cmdLen = " + single_cmdLen + " single_cmd_class = " 
											+ single_cmd_class	+ " single_cmd = " + single_cmd);
									
									// command class 0 carries the channel name
									if(0==single_cmd_class){
										
										Log.e("ZwaveChannel", "parameters[0] = 0x"
												+ ZwaveParseData.toHex(single_Parameters[0])
												+ ", parameters[1] = 0x"
												+ ZwaveParseData.toHex(single_Parameters[1])
												+ ", parameters[2] = 0x"
												+ ZwaveParseData.toHex(single_Parameters[2])
												+ ", parameters[3] = 0x"
												+ ZwaveParseData.toHex(single_Parameters[3])
												+ ", parameters[4] = 0x"
												+ ZwaveParseData.toHex(single_Parameters[4])
												+ ", parameters[5] = 0x"
												+ ZwaveParseData.toHex(single_Parameters[5]));
									
										// end_of_string_pos ends at the last nonzero byte, so
										// trailing zeros are trimmed while zeros inside the name
										// are kept. An all-zero block still yields one character.
										int end_of_string_pos = 0;
										
										for(int i1 = 0; i1 < 25; ++i1) {
											
											if(0 != single_Parameters[i1])
												end_of_string_pos = i1;
												
										}
										
										String getData = null;
										
										try {
											
											getData = new String(Arrays.copyOfRange(single_Parameters,0, end_of_string_pos + 1),"UTF-8");
											Log.e("ZwaveChannel", "device =>"+node_name+"channel name = " + getData);
										
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										}
										
										// Names are keyed by the entry's command byte; a repeated
										// key replaces the earlier name.
										z_Data.multi_channel_name.put(single_cmd,
												getData);
										
									}			
									
									// each command entry takes 28 bytes
									value_index = value_index + 25 + 3;

								}
							}
			
							break;

					}

					break;

				case 102:

					next_value_len = Utility.toUnsigned(pkt[i + 2]) << 8;
					next_value_len += Utility.toUnsigned(pkt[i + 3]);
					Log.i("mCamView-ZwaveEventList", "next_value_len" + next_value_len);
					break;

			}
		}

		Log.d("mCamView-ZwaveEventList", "Parse zwave single data done!");

		return returnInt;
	}

	
	// checks that the command count and every 28-byte command entry lie inside pkt
	private static boolean hasCommandEntries(byte[] pkt, int value_index) {
		if (value_index + 34 >= pkt.length)
			return false;
		int num_cmds = Utility.toUnsigned(pkt[value_index + 34]);
		// The last entry's parameters start at value_index + 38 + (num_cmds - 1) * 28. With
		// value_index 9 and 2 commands, the packet needs at least 76 bytes. A parameter block cut
		// short by the packet end is zero-padded by Arrays.copyOfRange rather than rejected. With
		// 0 commands, only the count byte must fit.
		return 0 == num_cmds || value_index + 38 + (num_cmds - 1) * 28 < pkt.length;
	}

	/**
	 * Converts only when the reading's unit differs from the display scale. Arithmetic is integer,
	 * so results truncate toward zero, and negatives are clamped to 0: 100 °F gives 37, 20 °C
	 * gives 68, -40 °C gives 0. temp must be a plain integer string or parseInt throws; a null
	 * temp gives "".
	 */
	private String temperatureTrans(String temp, String zwave_sensor_unit) {
		Log.e("ZwaveTemp", "2temp =" + temp + ", scale =" + zwave_sensor_unit
				+ ", cd.temperature_scale_is_Celsius ="
				+ cd.temperature_scale_is_Celsius);
		
		String temp_value = "";
		if (temp == null) {
			
			return temp_value;
			
		}
		
		int temp_t = Integer.parseInt(temp);
		
		if (1 == cd.temperature_scale_is_Celsius) {
			
			if (zwave_sensor_unit.equalsIgnoreCase("°F")) {
				
				temp_t = (temp_t - 32) * 5 / 9;

				if (temp_t < 0) {
					
					temp_t = 0;
					
				}
			}

		} else {

			if (zwave_sensor_unit.equalsIgnoreCase("°C")) {
				
				temp_t = temp_t * 9 / 5 + 32;

				if (temp_t < 0) {
					
					temp_t = 0;
					
				}
			}

		}
		
		temp_value = temp_t + "";
		
		return temp_value;
	}
	
	
	/**
	 * When the display is Celsius, both branches apply the Fahrenheit-to-Celsius formula whatever
	 * zwave_sensor_unit says: "212" gives "100", and "20" gives "0" after clamping. Otherwise the
	 * value comes back unchanged.
	 */
	private String beforeTemperatureTrans(String temp, String zwave_sensor_unit) {
		Log.e("ZwaveTemp", "1temp =" + temp + ", scale =" + zwave_sensor_unit
				+ ", cd.temperature_scale_is_Celsius ="
				+ cd.temperature_scale_is_Celsius);
		
		String temp_value = "";
		if (temp == null) {
			
			return temp_value;
			
		}
		
		int temp_t = Integer.parseInt(temp);
		
		if (1 == cd.temperature_scale_is_Celsius) {
			if (zwave_sensor_unit.equalsIgnoreCase("°C")) {
				
				temp_t = (temp_t - 32) * 5 / 9;

				if (temp_t < 0) {
					
					temp_t = 0;
					
				}

			} else {
				
				temp_t = (temp_t - 32) * 5 / 9;
				
				if (temp_t < 0) {
					
					temp_t = 0;
					
				}
				
			}
		}
		
		temp_value = temp_t + "";
		
		return temp_value;

	}
	
	/**
	 * Rounds to the nearest multiple of 10, halves up: 34 gives 30, 35 gives 40, 99 gives 100.
	 */
	public int adjustSeekbarScaleForCurtains(int curtains_result) {	
		int result_progress;
		
		if (0 == curtains_result) {
			
			result_progress = 0;
			
		} else {
			
			result_progress = (int) ((float) curtains_result / 10 + 0.5) * 10;
			
		}
		
		return result_progress; 
	}

	/**
	 * The channel number is read once from LiveVideoActivity when the activity object is created.
	 */
	public ZwaveEventList()
	{
		settings_channel_number = LiveVideoActivity.settings_channel_number;
		shareData = ZwaveShareData.instance();
		powerAlarmState_map = null;
		disable_nodeID_map = null;
		num_event = 0;
		isWaitReName = false;
		is_save_change_finish = false;
	}
    
	private class GetOtherSettingsSupportinfoTask  extends AsyncTask<String, Void, byte[]> 
	{
		@Override
		protected byte[] doInBackground(String... arg) {
			DatagramSocket sock = null;
			String camid = arg[0];
	        	        
			try {
				sock = new DatagramSocket();
	            // If no reply comes within 10 s, receive throws SocketTimeoutException, which the
	            // InterruptedIOException handler catches. The task then returns null.
	            sock.setSoTimeout(10000);
	            
				// This starts a fresh shared buffer so that no bytes from an earlier request go
				// out with this one.
				ByteArrayList.list = new ArrayList<Byte>();
				ByteArrayList.list.add((byte)0xAB);
				ByteArrayList.list.add((byte)0xCD);
				int len_index = ByteArrayList.list.size();
				ByteArrayList.list.add((byte)0); //length MSB
				ByteArrayList.list.add((byte)0); //length LSB
				ByteArrayList.list.add((byte)0x01); //version
				int message_type = 88;
				ByteArrayList.list.add((byte)message_type); 
				//Major version
				ByteArrayList.list.add((byte)0x01);
				//Minor version
				ByteArrayList.list.add((byte)0x01);
				ByteArrayList.list.add((byte)settings_channel_number);
				//Camera ID
				ByteArrayList.add(0x02, camid);
				//Admin user name and password
				ByteArrayList.add(0x0e, Admin_data[0]);
				ByteArrayList.add(0x0f, Admin_data[1]);
                      
	            //end flag
				ByteArrayList.list.add((byte)0xFE);
				  
				int packet_len = ByteArrayList.list.size();
			    // The length field counts the bytes after the magic and length fields. For
			    // example, a 60-byte packet stores 56 in the LSB.
			    ByteArrayList.list.set(len_index + 1, (byte)(packet_len - 4));
				byte[] sendMsg = ByteArrayList.getByteArray();
				
				// A reply longer than 1514 bytes is cut to the buffer size. The parser trusts the
				// length field inside the message, not the received size.
				int respLen = 1514;
				byte[] respMsg = new byte[respLen];
				DatagramPacket pkt = null;
				try {

					// Requests go to a local service on the loopback address, port 6037.
					InetAddress host = InetAddress.getByName("127.0.0.1");
					int port = 6037;
					pkt = new DatagramPacket(sendMsg, packet_len, host, port); 
					
					try {
						sock.send(pkt);

						pkt = new DatagramPacket(respMsg, respLen);
						sock.receive(pkt);

						return respMsg;
					} catch (InterruptedIOException iioe) {
						Log.i("mCamView-ZwaveEventList", "sock.receive timeout!!!");
					} catch (IOException ie) {
						Log.e("mCamView-ZwaveEventList", "IOException, ie = " + ie.toString());
					}
				} catch (UnknownHostException uhe) {
					Log.e("mCamView-ZwaveEventList", "UnknownHostException, uhe = " + uhe.toString());
				}

			} catch (SocketException e) {
				Log.e("mCamView-ZwaveEventList", "SocketException = " + e.toString());
			} finally {
				if (sock != null)
					sock.close();
			}
			return null;
		}

		@Override
		protected void onPostExecute(byte[] respMsg) 
		{
			// A null result means the socket failed or timed out. No dialog is shown and the
			// activity stays open.
			if (respMsg != null) 
			{
				int failed_reason = parseReply(respMsg);
				// Only a clean parse goes on to the binary on/off task. Negative header errors
				// fall to the default message.
				if (0 == failed_reason)
					new zwave_binery_on_off().execute(cd.camId);
				else 
				{
					int errId = R.string.getsettings_get_Other_settings_failed;
					switch (failed_reason)
					{
						case 5://Get other settings failed
							errId = R.string.get_settings_failed;
							break;
						case 4://Settings failed
							errId = R.string.settings_updated_failed;
							break;
						case 26: //PASSWORD ERROR
							errId = R.string.usernameerror;
							break;
						default:
							errId = R.string.getsettings_get_Other_settings_failed;
							break;
					}
					// Alert error message
					Log.e("mCamView-ZwaveEventList","Faield reason = " + failed_reason + ". errId = " + errId);
					// A wrong password reopens dialog 9 so the user can retry. Every other failure
					// closes the activity.
					if(failed_reason == 26)//WRONG PASSWORD
					{
						MsgDialog md = new MsgDialog(ZwaveEventList.this, R.string.error, errId, false,
								R.string.ok, new DialogInterface.OnClickListener() {
				    			@Override
				    			public void onClick(DialogInterface dialog, int id) {
				    				showDialog(Authentication_dialog);
				    			}
				    		});
						md.Show();
					}
					else
					{
						MsgDialog md = new MsgDialog(ZwaveEventList.this, R.string.error, errId, false,
								R.string.ok, new DialogInterface.OnClickListener() {
				    			@Override
				    			public void onClick(DialogInterface dialog, int id) {
				    				finish();
				    			}
				    		});
						md.Show();
					}
				}
			}
		}
		
		/**
		 * This returns 0 on success, -1, -2 or -3 for a bad header, and otherwise the tag-10
		 * failed reason. The result is 1 when that tag is absent.
		 */
		int parseReply(byte[] msg) 
		{
			int ret_status; //0: OK; -1: magic ID incorrect; -2: version incorrect; -3: type incorrect
			int failed_reason = 1; //returned when the reply is not OK
			
			if (msg[0] != (byte)0xAB || msg[1] != (byte)0xCD) 
			{
				Log.e("mCamView-ZwaveEventList", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", msg[0], msg[1]));
				ret_status = -1;
				return ret_status;
			}
			if (1 != msg[4]) 
			{
				Log.e("mCamView-ZwaveEventList", String.format("message format version %d incorrect", msg[4]));
				ret_status = -2;
				return ret_status;
			}
			int msg_type;
			msg_type = Utility.toUnsigned(msg[5]);
			if (89 != msg_type) 
			{
				Log.e("mCamView-ZwaveEventList", String.format("message type %d isn't GSS_MSG_GET_ALL_SUPPORTED_TYPES_REP(%d)", msg[5], 89));
				ret_status = -3;
				return ret_status;
			}
			
			byte responseCode = 1;
			byte modelID = 0;

			// The reply length is big-endian. Each byte is made unsigned first, so 0x01 0x28 gives
			// 296 rather than a negative value.
			int len = Utility.toUnsigned(msg[2]) << 8;
			len = len + Utility.toUnsigned(msg[3]);
			int index = 6;
			// The reply body is a run of tag, length, value entries that starts right after the
			// 6-byte header. Only the first value byte is read for each tag.
			while (index < len) 
			{
				switch (msg[index])
				{
					case 9:
						responseCode = msg[index + 2];
						break;
					case 10:
						failed_reason = msg[index + 2];
						break;
					case 40:
						modelID = msg[index + 2];
						break;
				}
				// This skips the tag byte, the length byte and the value. For example, an entry at
				// index 6 with length 1 puts the next tag at 9.
				index += Utility.toUnsigned(msg[index + 1]) + 2;
			}
			Log.d("mCamView-ZwaveEventList", "Parse done!");
			if (responseCode == 0)
			{
				Log.i("mCamView-ZwaveEventList", String.format("Play success! modelID = %d", modelID));
				ret_status = 0;
				return ret_status;
			} 
			else
			{
				Log.e("mCamView-ZwaveEventList", String.format("admin responseCode = %d, failedReason = %d", responseCode, failed_reason));
			}
			
			return failed_reason;
		}

	}

	private class SetZwavePushSettingstatusTask extends AsyncTask<String, Void, byte[]> 
	{
	      String push_register = NewHomeListPage.registrationId;
	      String deviced_ID = NewHomeListPage.deviceId;
		String igetui_app_key = NewHomeListPage.app_key;
		String igetui_master_secret = NewHomeListPage.master_secret;
		String igetui_client_id = NewHomeListPage.client_id;
	
		@Override
		protected byte[] doInBackground(String... arg) 
		{
			DatagramSocket sock = null;
			// When igetui is enabled but no client id has been set, the camera's registerId is
			// sent in its place.
			if(NewHomeListPage.support_igetui && igetui_client_id == null)
            {
                igetui_client_id = cd.registerId;
            }          
			String camid = arg[0];
            
			if (NewHomeListPage.Debug_only) 
			{
				Log.i("mCamView-ZwaveEventList", "push_register =====" + push_register);
				Log.i("mCamView-ZwaveEventList", "push_deviced =====" + deviced_ID);
			}

			try 
			{
				sock = new DatagramSocket();
	            // The push registration request waits up to 35 s for its reply.
	            sock.setSoTimeout(35000);
	            
				ByteArrayList.list = new ArrayList<Byte>();
				ByteArrayList.list.add((byte)0xAB);
				ByteArrayList.list.add((byte)0xCD);
				int len_index = ByteArrayList.list.size();
				ByteArrayList.list.add((byte)0); //length MSB
				ByteArrayList.list.add((byte)0); //length LSB
				ByteArrayList.list.add((byte)0x02); //version
				int message_type = 164;
				ByteArrayList.add2(message_type); 
                // camera id
				ByteArrayList.add2(0x02, camid);
				//Admin user name and password
				ByteArrayList.add2(0x0e, Admin_data[0]);
				ByteArrayList.add2(0x0f, Admin_data[1]);
                
				// Register with IGETUI_APP_KEY, IGETUI_CLIENT_ID and IGETUI_MASTER_SECRET
				if(NewHomeListPage.support_igetui)
                {
					ByteArrayList.add2(0xd3, igetui_app_key);
					ByteArrayList.add2(0xd4, igetui_client_id);
					ByteArrayList.add2(0xd5, igetui_master_secret);
                }

				//push_register
				if(push_register.equalsIgnoreCase(""))
					push_register = GCMBaseIntentService.now_regID;
				ByteArrayList.add2(0xa5, push_register);
				
				// Device ID
               	ByteArrayList.add2(0xd2, deviced_ID);
				
				//Push Trigger
				ByteArrayList.add2(0xa6, cd.push_event);
								
				//camera name
				ByteArrayList.add2(0xb0, cd.name);

				{
				    // This map is rebuilt for every request. Each node in a room whose
				    // powerAlarm_info[1] is 0 is marked so that its events are left out.
				    // A room with no entry in powerAlarmState_map keeps its alarm on, as the room pages'
				    // default {1,1} does.
				    disable_nodeID_map = new HashMap<String, String>();
	                //Get Room List
	                for(int room_i=0; room_i<zRoomData_get.ZwaveRoomAllInfoDataArray.size(); room_i++)
	                {
	                    ZwaveRoomInfoData zRoomData_single = zRoomData_get.ZwaveRoomAllInfoDataArray.get(room_i);
	                    // Fetch the powerAlarm setting of each room
	                    String key_room = "" + zRoomData_single.room_id;
	                    Integer[] powerAlarm_info = powerAlarmState_map.get(key_room);
	                    //Add the node which it's room is deactive to disable_nodeID_map
	                    if(powerAlarm_info != null && powerAlarm_info[1] == 0x0)
	                    {
	                        for(int k=0; k < zRoomData_single.num_nodes; k++)
	                        {
	                            disable_nodeID_map.put("" + zRoomData_single.room_node_id[k],"disable");
	                        }
	                    }
	                }						
					String key = "" + cd.camId;
					cmd_map = shareData.nodeID_map.get(key);
					// The count is reset before it counts the events of all enabled nodes for this
					// camera. It stays 0 when the camera has no entry in nodeID_map.
					num_event = 0;
					if (null != cmd_map)
					{
						int j = zData_get.ZwaveAllInfoDataArray.size();
						int i, k, l;
						String node_id;
						// This local list is distinct from the event_list field, which stays
						// untouched.
						ArrayList<Character[]>  event_list = new ArrayList<Character[]>();
						
						for (i = 0; i < j; i++)
						{
							node_id = "" + zData_get.ZwaveAllInfoDataArray.get(i).node_id;
							
							// skip nodes whose room is deactivated
		    				if(disable_nodeID_map.get(node_id) != null)
		    				{
		    					continue;
		    				}
		    				
							// The push_event_list field ends up holding the list of the last node
							// visited.
							push_event_list = cmd_map.get(node_id);
							if ((push_event_list == null) || (push_event_list.size() <= 0))
								continue;
							k = push_event_list.size();
							for (l = 0; l < k; l++)
							{
								num_event++;
								// Nodes with support_notification_type 1 use event array form 1
								// for command classes 0x30 and 0x71. All other events use form 0.
								if (1 == zData_get.ZwaveAllInfoDataArray.get(i).support_notification_type)
								{
									switch(push_event_list.get(l).cmd_class)
									{
										case 0x30:
										case 0x71:
											event_list.add(push_event_list.get(l).getEventArray(1));
											break;
										default:
											event_list.add(push_event_list.get(l).getEventArray(0));
											break;
									}
								}
								else
								{
									event_list.add(push_event_list.get(l).getEventArray(0));
								}
							}
						}
						
						// Tag 0xd7 is sent only when there is at least one event. The 0xd6 count
						// below is always sent, even when it is 0.
						if(num_event > 0) 
							ByteArrayList.add2(0xd7, event_list);
					}
					ByteArrayList.add2(0xd6, num_event, 1);
	                ByteArrayList.add2(0xd9, (char)0, 1);
					
					//end flag
					ByteArrayList.list.add((byte)0xFE);
					int packet_len = ByteArrayList.list.size();
					// The length field counts every byte after the two magic bytes and the two
					// length bytes. For example, a 300-byte packet gives 296 = 0x0128, so the MSB
					// is 0x01 and the LSB is 0x28.
					int pkt_len = packet_len - 4;
					byte packet_len_MSB = (byte) (pkt_len >> 8);
					byte packet_len_LSB = (byte) (pkt_len & 0xff);
					ByteArrayList.list.set(len_index, packet_len_MSB);
					ByteArrayList.list.set(len_index + 1, packet_len_LSB);
					byte[] sendMsg = ByteArrayList.getByteArray();
				
    				if (NewHomeListPage.Debug_only)
    				{
    					Log.i("mCamView-ZwaveEventList","info camid  =" + camid);
    					Log.i("mCamView-ZwaveEventList","info push_register  =" + push_register);
    					Log.i("mCamView-ZwaveEventList","info deviced_ID Len =" + deviced_ID);
    					Log.i("mCamView-ZwaveEventList","info push_trigger  =" + cd.push_event);
    				}
				
					int respLen = 1514;
					byte[] respMsg = new byte[respLen];
					DatagramPacket pkt = null;
					try
					{
						InetAddress host = InetAddress.getByName("127.0.0.1");
						int port = 6037;
						pkt = new DatagramPacket(sendMsg, packet_len, host, port); 
						try 
						{
							sock.send(pkt);
							pkt = new DatagramPacket(respMsg, respLen);
							sock.receive(pkt);
	
							return respMsg;
						}
						catch (InterruptedIOException iioe)
						{
							// no reply in time
						}
						catch (IOException ie) 
						{
							Log.e("mCamView-ZwaveEventList", "IOException, ie = " + ie.toString());
						}
					}
					catch (UnknownHostException uhe)
					{
						Log.e("mCamView-ZwaveEventList", "UnknownHostException, uhe = " + uhe.toString());
					}

				}
			}
			catch (SocketException e)
			{
				Log.e("mCamView-ZwaveEventList", "SocketException = " + e.toString());
			}
			finally 
			{
				if (sock != null)
					sock.close();
			}
			return null;
		}
   
		@Override
		protected void onPostExecute(byte[] rcv_data) 
		{
			try 
			{
				// The dialog stays up while a rename is pending. The catches cover the activity
				// being gone by the time the reply arrives.
				if (custom_dialog != null && (!isWaitReName) && custom_dialog.isShowing()) 
					custom_dialog.dismiss();
				
				// The activity finishes only after a save was requested and no rename is pending.
				// This happens whether or not a reply came back.
				if (is_save_change_finish && (!isWaitReName)) 
				{
					finish();
				} 
				if (rcv_data != null) 
				{
					// the reply is not inspected here
				}
			} 
			catch (NullPointerException e) 
			{ 
				Log.i("mCamView-ZwaveEventList",e.toString());
			}
			catch (IllegalArgumentException e) 
			{ 
				Log.i("mCamView-ZwaveEventList",e.toString());
			}
			catch (WindowManager.BadTokenException e)
			{
				Log.i("mCamView-ZwaveEventList",e.toString());
			}
		}

		
		int parseReply(byte[] msg) 
		{
			int failed_reason = 1;
			
			if (msg[0] != (byte)0xAB || msg[1] != (byte)0xCD) 
			{
				Log.e("mCamView-ZwaveEventList", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", msg[0], msg[1]));
				failed_reason = -1;
				return failed_reason;
			}
			if (1 != msg[4]) 
			{
				Log.e("mCamView-ZwaveEventList", String.format("message format version %d incorrect", msg[4]));
				failed_reason = -2;
				return failed_reason;
			}
			int msg_type;
			// toUnsigned is required here because 136 is above 127. A signed msg[5] could never
			// equal it.
			msg_type = Utility.toUnsigned(msg[5]);
			if (136 != msg_type) 
			{
				Log.e("mCamView-ZwaveEventList", String.format("message type %d isn't GSS_MSG_REGISTER_TOKEN_WITH_CAMID(%d)", msg[5], 136));
				failed_reason = -3;
				return failed_reason;
			}
			
			byte responseCode = 1;
			byte modelID = 0;

			int len = (Utility.toUnsigned(msg[2]) << 8) + Utility.toUnsigned(msg[3]);
			int index = 6;
			while (index < len)
			{
				switch (msg[index])
				{
					case 0x09: // response code
						responseCode = msg[index + 2];
						break;
					case 0x0a: // failed reason
						failed_reason = msg[index + 2];
						break;
					case 0x28: // model id
						modelID = msg[index + 2];
						break;
					// The case label needs the byte cast because msg[index] is a signed byte. Tag
					// 0xe2 arrives as -30, so an int case of 226 would never match.
					case (byte)0xe2:
						// The tag 0xe2 value is also copied into the camera data, so it outlives
						// this task.
						byte pns_setting_is_ok = msg[index + 2];
						push_resend_status = pns_setting_is_ok;
						cd.push_resend_status = push_resend_status;
						if(NewHomeListPage.Debug_only) Log.i("mCamView-ZwaveEventList","push is OK ?" + pns_setting_is_ok);
						break;
					case 0x01:
						break;
					default:
						Log.e("mCamView-ZwaveEventList", String.format("unknown variable 0x%x", msg[index]));
						break;
				}
				index += Utility.toUnsigned(msg[index + 1]) + 2;
			}
			Log.d("mCamView-ZwaveEventList", "Parse done!");
			if (responseCode == 0) 
			{
				Log.i("mCamView-ZwaveEventList", String.format("Play success! modelID = %d", modelID));
				failed_reason = 0;
				return failed_reason;
			} 
			else 
			{
				Log.e("mCamView-ZwaveEventList", String.format("responseCode = %d, failedReason = %d", responseCode, failed_reason));
			}
			return failed_reason;
		}
	}
  /**
   * Each command is eight values with the opcode at index 1. GET_ALL_NODES_INFO_DATA_new carries
   * two such commands back to back.
   */
  

  private class ReGetZdataInfoTask extends AsyncTask<String, Void, byte[]> {
    @Override
    protected byte[] doInBackground(String... params) {

      DatagramSocket sock = null;
      final String camid = params[0];
      byte[] rxMsg = null;

      try {
        is_setting = true;
        sock = new DatagramSocket();
        // After 43 seconds, receive throws a timeout, which is an InterruptedIOException. rxMsg
        // then stays null, and onPostExecute shows the failure dialog.
        sock.setSoTimeout(1000 * 43);

        // Requests are built in the shared static ByteArrayList.list, so it is replaced with an
        // empty list before each request.
        ByteArrayList.list = new ArrayList<Byte>();

        // message header
        ByteArrayList.list.add((byte) 0xAB); // magic id
        ByteArrayList.list.add((byte) 0xCD);
        ByteArrayList.list.add((byte) 0);
        ByteArrayList.list.add((byte) 0);
        ByteArrayList.list.add((byte) 2); // ver

        // transparent request
        ByteArrayList.add2(253);

        // device info TLVs
        ByteArrayList.add2(1, channel_number, 1);
        ByteArrayList.add2(2, camid);
        ByteArrayList.add2(14, Admin_data[0]);
        ByteArrayList.add2(15, Admin_data[1]);

        // command TLVs
        ByteArrayList.add2(248, req_type, req_type.length);
        // The first pass sends the combined 0xCF/0xCD request. The second pass, chained from
        // onParseFinish after get_all_node_status turns true, sends 0xF0 instead.
        if(get_all_node_status == false){
          ByteArrayList.add2(249,GET_ALL_NODES_INFO_DATA_new, GET_ALL_NODES_INFO_DATA_new.length);
        }
        else{
          ByteArrayList.add2(249,GET_SECOND_NODE_ALL_INFO, GET_SECOND_NODE_ALL_INFO.length);
        }

        // end marker
        ByteArrayList.list.add((byte) 0xFE);

        byte data[];
        int pkt_len;
        pkt_len = ByteArrayList.list.size();
        // The length field excludes the four bytes of magic id and length. A 60-byte request gives
        // len 56, so high is 0 and low is 56.
        int len = pkt_len - 4;

        // The two zero placeholders at indexes 2 and 3 are overwritten only after the end marker
        // is appended, so the count covers the whole body.
        byte high = (byte) (len >> 8);
        byte low = (byte) (len & 0xff);
        ByteArrayList.list.set(2, high);
        ByteArrayList.list.set(3, low);

        data = ByteArrayList.getByteArray();

        try {
          InetAddress addr = InetAddress.getByName("127.0.0.1");
          int port = 6037;
          DatagramPacket pkt = new DatagramPacket(data, pkt_len, addr, port);

          try {
            sock.send(pkt);

            // receive
            byte[] buf = new byte[1024 * 1024 * 1]; //1M
            DatagramPacket pkt_rx = new DatagramPacket(buf, buf.length);
            sock.setReceiveBufferSize(1024 * 1024 * 1);
            sock.receive(pkt_rx);
            sock.close();

            // The whole 1 MB buffer is handed on, not trimmed to the received length. parseReply
            // bounds itself by the length in the reply header instead.
            rxMsg = buf;
          } catch (InterruptedIOException iioe) {
            Log.i("mCamView-ZwaveEventList", "b sock.receive timeout!!!");
          } catch (IOException ie) {
            Log.e("mCamView-ZwaveEventList", "IOException, ie = " + ie.toString());
          }
        } catch (UnknownHostException uhe) {
          Log.e("mCamView-ZwaveEventList", "UnknownHostException, uhe = " + uhe.toString());
        }
      } catch (SocketException se) {
        Log.e("mCamView-ZwaveEventList", "SocketException = " + se.toString());
      } finally {
        if (sock != null) {
          sock.close();
        }
      }
      return rxMsg;
    }

    @Override
    protected void onPostExecute(byte[] byteArray) {
      // A null byteArray means no reply arrived or the socket failed. Any exception there leaves
      // rxMsg null.
      if (byteArray == null) { // Zwave device fetch failed
        try {
          if (custom_dialog != null && custom_dialog.isShowing()) {
            custom_dialog.dismiss();
          }
        }
        catch (NullPointerException e) {
          Log.i("mCamView-ZwaveEventList", e.toString());
        }
        catch (IllegalArgumentException e) {
          Log.i("mCamView-ZwaveEventList", e.toString());
        }
        catch (WindowManager.BadTokenException e) {
          Log.i("mCamView-ZwaveEventList", e.toString());
        }
        selete_show_dialog_type(5, 5);
      }
      else if (parseReply(byteArray) == 0) {
        if(get_all_node_status == false) {
          zData_get = new ZwaveParseData();
          zData_get.setDeviceParseListener(new ZwaveParseData.DeviceParseListener() {
            @Override
            public void onParseFinish(final ArrayList<ZwaveAllInfoData> deviceAllInfoDataArray,final ArrayList<ZwaveRoomInfoData> roomAllInfoDataArray,
                    final ArrayList<ZwaveSceneAllInfoData> sceneAllInfoDataArray) {
              // The second request is chained only when the first parse reports no failure.
              // Otherwise nothing further is sent.
              if (zData_get.failedReason == 0) {
                get_all_node_status = true;
                zData_get.ZwaveAllInfoDataArray = deviceAllInfoDataArray;
                shareData.deviceData = zData_get;
                new ReGetZdataInfoTask().execute(cd.camId);
              }
            }
          });
          zData_get.setRxMsg(byteArray);
          new Thread(zData_get).start();

        }
        else{
          ZwaveParseData zDataSecond = new ZwaveParseData();
          zDataSecond.setDeviceParseListener(new ZwaveParseData.DeviceParseListener() {
            @Override
            public void onParseFinish(final ArrayList<ZwaveAllInfoData> deviceAllInfoDataArray,final ArrayList<ZwaveRoomInfoData> roomAllInfoDataArray,
                                      final ArrayList<ZwaveSceneAllInfoData> sceneAllInfoDataArray) {
              if (deviceAllInfoDataArray.size() > 0) {
                zData_get.ZwaveAllInfoDataArray.addAll(deviceAllInfoDataArray);
              }
              zData_get.node_count = zData_get.ZwaveAllInfoDataArray.size();
              shareData.deviceData = zData_get;
              // Resetting the flag makes the next refresh start again with the first request.
              get_all_node_status = false;
              node_list = zData_get.ZwaveAllInfoDataArray;
              // cmd_Status_list is still null when onCreate found no node at the position.
              if(cmd_Status_list != null)
                listAdapter.count = cmd_Status_list.size();

              int node_count = node_list.size();
              // If no node matches inputNodeId, z_Data and cmd_Status_list keep their earlier
              // values.
              for(int i = 0; i < node_count; i++){
                if(inputNodeId == node_list.get(i).node_id){
                  z_Data = node_list.get(i);
                  cmd_Status_list = node_list.get(i).cmd_Status_list;
                  break;
                }
              }
              msgParseHandler.sendEmptyMessage(0);
            }
          });
          zDataSecond.setRxMsg(byteArray);
          new Thread(zDataSecond).start();
        }
      }
      else{  // reply parse failed
        try {
          if (custom_dialog != null && custom_dialog.isShowing()) {
            custom_dialog.dismiss();
          }
        }
        catch (NullPointerException e){
          Log.i("mCamView-ZwaveEventList", e.toString());
        }
        catch (IllegalArgumentException e){
          Log.i("mCamView-ZwaveEventList", e.toString());
        }
        catch (WindowManager.BadTokenException e){
          Log.i("mCamView-ZwaveEventList", e.toString());
        }
        selete_show_dialog_type(5, 5);
      }
    }

    int parseReply(byte[] rxMsg)
    {
      // Returns 0 on success, -1 for a bad magic id, -2 for a bad version and -3 for a wrong
      // message type. Otherwise it returns the failedReason value from the reply.
      int result = 1;

      /* message header */
      if (((byte)0xAB == rxMsg[0]) && ((byte)0xCD == rxMsg[1])) {

        if (1 != rxMsg[6]) {
          Log.e("mCamView-ZwaveEventList", String.format("message format version %d incorrect", rxMsg[6]));
          result = -2;
        }
        else if (254 != Utility.toUnsigned(rxMsg[5])) {
          Log.e("mCamView-ZwaveEventList", String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", rxMsg[5], 254));
          result = -3;
        }
        else {
          /* tlv */
          int tlv_type, tlv_len;
          int i, pktLen;
          // If the reply carries neither TLV 9 nor TLV 102, both defaults of 1 stay, and the reply
          // counts as failed with reason 1.
          int responseCode = 1, failedReason = 1;
          byte modelID = 0;

          int next_value_len = 0;

          // The two length bytes are read as unsigned big-endian. Bytes 0x01 and 0x2C give 300.
          pktLen = (Utility.toUnsigned(rxMsg[2]) << 8) + Utility.toUnsigned(rxMsg[3]);

          if (NewHomeListPage.Debug_only) {
            int idx;
            for (idx = 0; idx < pktLen; idx++) {
              Log.i("mCamView-ZwaveEventList", String.format("data [%d] = 0x%x", idx, rxMsg[idx]));
            }
          }


          // TLVs start at index 6. Each TLV is a type byte, a length byte and then the value, so a
          // type 9 TLV of length 1 moves i on by 3.
          for (i = 0 + 6; i < pktLen; ) {
            tlv_type = Utility.toUnsigned(rxMsg[i]);
            switch(tlv_type) {
              case 9:
                responseCode = rxMsg[i + 2];
                break;
              case 102:
                // TLV 102 holds a two-byte big-endian value. Bytes 0x00 and 0x10 give 16.
                next_value_len = (Utility.toUnsigned(rxMsg[i + 2])<<8) + (Utility.toUnsigned(rxMsg[i + 3]));
                break;
              case 10:
                failedReason = rxMsg[i + 2];
                break;
            }
            tlv_len = Utility.toUnsigned(rxMsg[i + 1]);
            i += tlv_len + 2;
          }

          // A non-zero TLV 102 value marks the reply as successful, whatever TLVs 9 and 10 said.
          if(next_value_len != 0){
            responseCode = 0;
            failedReason = 0;
          }
          Log.d("mCamView-ZwaveEventList", "Parse done!");
          if (0 == responseCode) {
            result = 0;
            Log.i("mCamView-ZwaveEventList", String.format("Play success! modelID = %d", modelID));
          }
          else {
            result = failedReason;
            Log.e("mCamView-ZwaveEventList", String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
          }
        }
      }
      else {
        Log.e("mCamView-ZwaveEventList", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", rxMsg[0], rxMsg[1]));
        result = -1;
      }

      return result;
    }
  }

  // Handles the reply of a Z-Wave or air-learn command: updates the dialogs,
	// the node list and the command status list.
  private class zwave_binery_on_off extends AsyncTask<String, Void, byte[]> {

    @Override
    protected void onPreExecute(){
      try {
        // The dialog is shown only if it is not already up. Exceptions from a window that is gone
        // are logged and ignored.
        if (load_dialog != null && !load_dialog.isShowing()) {
          load_dialog.show();
        }
      }
      catch (NullPointerException e){
        Log.i("mCamView-ZwaveEventList", e.toString());
      }
      catch (IllegalArgumentException e){
        Log.i("mCamView-ZwaveEventList", e.toString());
      }
      catch (WindowManager.BadTokenException e){
        Log.i("mCamView-ZwaveEventList", e.toString());
      }
    }

    @Override
    protected byte[] doInBackground(String... params) {

      DatagramSocket sock = null;
      final String camid = params[0];
      byte data[];
      byte[] rxMsg = null;
      ByteArrayList.list = new ArrayList<Byte>();
      try {
        sock = new DatagramSocket();
        // This reply wait is 30 seconds, shorter than the 43 seconds used for the node info fetch.
        sock.setSoTimeout(1000 * 30);

        // message header
        ByteArrayList.list.add((byte) 0xAB); // magic id
        ByteArrayList.list.add((byte) 0xCD);
        ByteArrayList.list.add((byte) 0);
        ByteArrayList.list.add((byte) 0);
        ByteArrayList.list.add((byte) 2); // ver

        // transparent request
        ByteArrayList.add2(253);

        // device info TLVs
        ByteArrayList.add2(1, channel_number, 1);
        ByteArrayList.add2(2, camid);
        ByteArrayList.add2(14, Admin_data[0]);
        ByteArrayList.add2(15, Admin_data[1]);

        // command TLVs
        ByteArrayList.add2(248, req_type, req_type.length);
        // This compares array references, not contents. The remove command is sent only when
        // send_cmd_data was assigned this exact array; any other case sends set_node_data.
        if(REMOVE_NODE_BY_NODE_ID == send_cmd_data) {
          ByteArrayList.add2(249, send_cmd_data, send_cmd_data.length);
        }
        else{
          ByteArrayList.add2(249, set_node_data, set_node_data.length);
        }

        // end marker
        ByteArrayList.list.add((byte) 0xFE);

        int pkt_len = ByteArrayList.list.size();
        int len = pkt_len - 4;

        byte high = (byte) (len >> 8);
        byte low = (byte) (len & 0xff);
        ByteArrayList.list.set(2, high);
        ByteArrayList.list.set(3, low);

        data = ByteArrayList.getByteArray();

        Log.i("mCamView-ZwaveEventList", "info camid  =" + camid);

        try {
          InetAddress addr = InetAddress.getByName("127.0.0.1");
          int port = 6037;
          DatagramPacket pkt = new DatagramPacket(data, pkt_len, addr, port);

          try {
            sock.send(pkt);

            // receive
            byte[] buf = new byte[1024 * 1024 * 1]; //1M
            DatagramPacket pkt_rx = new DatagramPacket(buf, buf.length);
            sock.setReceiveBufferSize(1024 * 1024 * 1);
            sock.receive(pkt_rx);
            sock.close();
            rxMsg = buf;
          }
          catch (InterruptedIOException iioe) {
            Log.i("mCamView-ZwaveEventList", "b sock.receive timeout!!!");
          }
          catch (IOException ie) {
            Log.e("mCamView-ZwaveEventList", "IOException, ie = " + ie.toString());
          }
        }
        catch (UnknownHostException uhe) {
          Log.e("mCamView-ZwaveEventList", "UnknownHostException, uhe = " + uhe.toString());
        }
      }
      catch (SocketException se){
        Log.e("mCamView-ZwaveEventList", "SocketException = " + se.toString());
      } finally{
        if (sock != null) {
          sock.close();
        }
      }

      return rxMsg;
    }
    	/**
    	 * Runs on the UI thread once the reply arrives. The save-finish and remove flags are
    	 * checked before rxMsg, so those two branches close the screen whatever the reply holds,
    	 * even null.
    	 */
    	@Override
    	protected void onPostExecute(byte[] rxMsg) {	
    		
    		if ( is_save_change_finish )
    		{
    			// Dismissing a dialog whose window is already gone can throw, so each dismiss is
    			// wrapped and the exception only logged, letting the rest of the handler still
    			// run.
    			try {
    				if (custom_dialog != null) {
    	        		if (custom_dialog.isShowing()) {
    	        			
    	        			custom_dialog.dismiss();
    	    	        	
    	        		}
    	        	}
    			} catch (NullPointerException e) {
    				Log.i("mCamView-ZwaveEventList", e.toString());
    	        } catch (IllegalArgumentException e) {
	    	        	  Log.i("mCamView-ZwaveEventList", e.toString());
    	        } catch (WindowManager.BadTokenException e) {
	    	        	  Log.i("mCamView-ZwaveEventList", e.toString());
    	        }
		          
    			try {
    				if (load_dialog != null) {
    	        		if (load_dialog.isShowing()) {
    	        			
    	        			load_dialog.dismiss();
    	    	        	
    	        		}
    	        	}
    			} catch (NullPointerException e) {
    				Log.i("mCamView-ZwaveEventList", e.toString());
    	        } catch (IllegalArgumentException e) {
    	    	      Log.i("mCamView-ZwaveEventList", e.toString());
    	        } catch (WindowManager.BadTokenException e) {
    	    	      Log.i("mCamView-ZwaveEventList", e.toString());
    	        }
    			  
    			// The new name goes into both the list entry at parse_position and z_Data, so the
    			// list and this screen stay in step before finish().
    			node_list.get(parse_position).node_name = get_node_name;
    			z_Data.node_name = get_node_name;
    			
    			zwave_event_title.setText(get_node_name);
    			
    			finish();
    		}
    		else if ( is_remove_device )
    		{
    			// The caller gets result code -2 with the removed node's id under "RemoveNodeID".
    			Bundle bundle_return = new Bundle();
  	    	    Intent intent_return = new Intent();
  	    	    
  	    	   
  	    	    bundle_return.putInt("RemoveNodeID", z_Data.node_id);
    			
  	    	    intent_return.putExtras(bundle_return);
  	        	// 設定回傳值及結束此Activity
  	    	    setResult(RESULT_CODE_REMOVE, intent_return);
  	    	    
    			finish();
    			
    		}
    		else
    		{
    			// A null reply takes the failure path: dialogs close, a pending resend is rolled
    			// back, and selete_show_dialog_type gets error code 0.
    			if ( rxMsg == null )
    			{
    				try {
    		        	if (load_dialog != null) {
    		        		if (load_dialog.isShowing()) {
    		        			
    		        			load_dialog.dismiss();
    		    	        	
    		        		}
    		        	}
    				} catch (NullPointerException e) {
	        	    	      Log.i("mCamView-ZwaveEventList", e.toString());
	        	      } catch (IllegalArgumentException e) {
	        	    	  Log.i("mCamView-ZwaveEventList", e.toString());
	        	      } catch (WindowManager.BadTokenException e) {
	        	    	  Log.i("mCamView-ZwaveEventList", e.toString());
	        	      }
    		        
	  	      		  try {
	   		        	if (custom_dialog != null) {
	   		        		if (custom_dialog.isShowing()) {
	   		        			
	   		        			custom_dialog.dismiss();
	   		        			      
	     		        			// After a failed type-6 status read, the list is reloaded from
	     		        			// z_Data. It is redrawn here only when reSendCmd(false)
	     		        			// returns false.
	     		        			if (send_zwave_type == 6)
	     		        			{
	     		        				cmd_Status_list = z_Data.cmd_Status_list;
	     		        				listAdapter.count=cmd_Status_list.size();
	     		        				
	     		        				if(!reSendCmd(false))
	     		        					listAdapter.notifyDataSetChanged();
	     		        				
	     		        			}
	     		        			
	   		        	    	
	   		        		}
	   		        	}
	   		          
	 	    			// The static AV-learn dialog and its timeout are closed on a null reply
	 	    			// too, so the learn panel does not wait for a reply that will not come.
	 	    			if (AvLearnPanel.alertDialog != null) {
	 		        		if (AvLearnPanel.alertDialog.isShowing()) {
	 		        			
	 		        			AvLearnPanel.alertDialog.dismiss();
	 		    	        	
	 		        		}
	 		        	}
	 	    			if(AvLearnPanel.avTimeOut != null)
		        			AvLearnPanel.avTimeOut.cancel();
	    				} catch (NullPointerException e) {
	         	    	      Log.i("mCamView-ZwaveEventList", e.toString());
	         	      } catch (IllegalArgumentException e) {
		         	    	  Log.i("mCamView-ZwaveEventList", e.toString());
		         	  } catch (WindowManager.BadTokenException e) {
		         	    	  Log.i("mCamView-ZwaveEventList", e.toString());
		         	  } 
	 		        
		        		// a resent Set command failed: restore the original status
		        		if ( 6 != send_zwave_type &&  resend_cmd_data != null )
		        		{
		        			cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status = 
		        					failed_original_data_value;
		
		        			resend_cmd_data = null;	
		        			
		        			handler_button.sendEmptyMessage( 1 );
		        			thread_done = true;
		        				
		        			listAdapter.count=cmd_Status_list.size();
		        			
		        			listAdapter.notifyDataSetChanged();
		        		}
		        		
		        		// The 0 here is the error code, the same argument that carries
		        		// parseReply's result further down.
		        		selete_show_dialog_type(send_zwave_type, 0);
    				
    			}
    			else
    			{
	    			int is_error_occur = 0;
	
	        		// parseReply returns 0 for success. Any other value is an error code that is
	        		// passed on to selete_show_dialog_type.
	        		is_error_occur = parseReply( rxMsg );	
					
					if ( is_error_occur == 0)
					{
						is_setting = false;
						
						
						if ( 6 == send_zwave_type )
						{
							Parse_zwave_single_data( rxMsg );
							
							// keep the previous data when no node was parsed
							if ( zd != null )
							{
								z_Data = zd;
							}
							
							try {
					        	if (custom_dialog != null) {
					        		if (custom_dialog.isShowing()) {
					        			
					        			custom_dialog.dismiss();
					    	        	
					        		}
					        	}
			    			} catch (NullPointerException e) {
			  	      	    	      Log.i("mCamView-ZwaveEventList", e.toString());
			  	      	      } catch (IllegalArgumentException e) {
			  	      	    	  Log.i("mCamView-ZwaveEventList", e.toString());
			  	      	  } catch (WindowManager.BadTokenException e) {
			  	      	    	  Log.i("mCamView-ZwaveEventList", e.toString());
			  	      	  }
							
							if ( z_Data != null )
							{

								cmd_Status_list = z_Data.cmd_Status_list;
								
								if ( cmd_Status_list != null )
									listAdapter.count=cmd_Status_list.size();
								
							}
							
							// When reSendCmd(false) returns true, the button handler is not
							// signalled for this reply.
							if(reSendCmd(false))
							{							
							}
							else if(is_wait_progress_btn)
								handler_button.sendEmptyMessage( 1 );
						
						}						
						else if ( rename)
						{
							try {
					        	if (custom_dialog != null) {
					        		if (custom_dialog.isShowing()) {
					        			
					        			custom_dialog.dismiss();
					    	        	
					        		}
					        	}
			    			} catch (NullPointerException e) {
			  	      	    	      Log.i("mCamView-ZwaveEventList", e.toString());
			  	      	      } catch (IllegalArgumentException e) {
			  	      	    	  Log.i("mCamView-ZwaveEventList", e.toString());
			  	      	  } catch (WindowManager.BadTokenException e) {
			  	      	    	  Log.i("mCamView-ZwaveEventList", e.toString());
			  	      	  }
			  	      
							node_list.get(parse_position).node_name = get_node_name;
							z_Data.node_name = get_node_name;
							
							zwave_event_title.setText(get_node_name);
							
							rename = false;
						}
						else if ( resend_cmd_data != null) // 如果有 重送 Set command
						{
							// After a Set command succeeds while a resend is pending, a type-6
							// read of the node follows, so the list shows the device's reported
							// state.
							send_zwave_cmd( 6, z_Data.node_id, 
									0, 0, 0, 0 ); 
						}
						else if ( send_zwave_type == 11 || 
								send_zwave_type == 12)
						{
							// 即時 UI 做 remote 開關顯示
							cmd_Status_list.get(
									resend_cmd_data_position).cmd_on_off_status = 
									set_node_data[8];
							
							// This runs after the entry above is set, so under type 12 every
							// multilevel entry ends at 0, the one just set included if it is
							// multilevel.
							if ( send_zwave_type == 12 )
							{
								for ( int ab=0; ab<cmd_Status_list.size(); ab++ )
								{
									if ( 1 == cmd_Status_list.get(ab).support_multilevel_switch )
										cmd_Status_list.get(ab).cmd_on_off_status = 0;
								}
								
							}
							
							
							handler_button.sendEmptyMessage( 1 );
							thread_done = true;
								
							listAdapter.count=cmd_Status_list.size();
							
							
						}
						else if ( send_zwave_type == 13 )
						{
							cmd_Status_list.get(
									resend_cmd_data_position).cmd_on_off_status = 99;
							
							
							handler_button.sendEmptyMessage( 1 );
							thread_done = true;
								
							listAdapter.count=cmd_Status_list.size();
							
						}
						else if ( send_zwave_type == 14 )
						{
							cmd_Status_list.get(
									resend_cmd_data_position).cmd_on_off_status = 1;
							
							
							handler_button.sendEmptyMessage( 1 );
							thread_done = true;
								
							listAdapter.count=cmd_Status_list.size();
							
						}
						else if ( send_zwave_type == 30 )
						{
							// set_node_data[9] is a bitmask of endpoints, lowest bit first. A
							// value above 128 loses 128. For example, 133 becomes 5 (binary 101),
							// which sets endpoints 0 and 2 true when isMulti is at least 3. Bits
							// at or past isMulti are ignored.
							int mask_data = set_node_data[9];
							if ( mask_data > 128 )
								mask_data = set_node_data[9] - 128;
							
							if ( mask_data > 0 )
							{
								for( int ab=0; ab<currentZwaveAllInfoData.isMulti; ab++ ){
									if (mask_data % 2 == 1)
										currentZwaveAllInfoData.multi_status[ab] = true;
									
									mask_data = mask_data / 2;
								}
							}
							
							
							handler_button.sendEmptyMessage( 1 );
							thread_done = true;
								
							listAdapter.count=cmd_Status_list.size();
							
							
						}
						else if ( send_zwave_type == 31 )
						{
							// Same mask decoding as type 30, but the marked endpoints are set
							// false.
							int mask_data = set_node_data[9];
							if ( mask_data > 128 )
								mask_data = set_node_data[9] - 128;
								
							
							if ( mask_data > 0 )
							{
								for( int ab=0; ab<currentZwaveAllInfoData.isMulti; ab++ ){
									if (mask_data % 2 == 1)
										currentZwaveAllInfoData.multi_status[ab] = false;
									
									mask_data = mask_data / 2;
								}
							}
							
							
							handler_button.sendEmptyMessage( 1 );
							thread_done = true;
								
							listAdapter.count=cmd_Status_list.size();
							
							
						}
						else if ( send_zwave_type == 32 )
						{
							
							// Type 32 always takes 128 from both masks. A result of 0 or less
							// skips its loop.
							int mask_data = set_node_data[9] - 128;
							
							if ( mask_data > 0 )
							{
								for( int ab=0; ab<currentZwaveAllInfoData.isMulti; ab++ ){
									if (mask_data % 2 == 1)
										currentZwaveAllInfoData.multi_status[ab] = true;
									
									mask_data = mask_data / 2;
								}
							}
							// The off mask from set_node_data[22] is applied after the on mask, so
							// an endpoint marked in both ends false.
							mask_data = set_node_data[22] - 128;
							
							if ( mask_data > 0 )
							{
								for( int ab=0; ab<currentZwaveAllInfoData.isMulti; ab++ ){
									if (mask_data % 2 == 1)
										currentZwaveAllInfoData.multi_status[ab] = false;
									
									mask_data = mask_data / 2;
								}
							}
							
							
							handler_button.sendEmptyMessage( 1 );
							thread_done = true;
								
							listAdapter.count=cmd_Status_list.size();
							
							
						}
						else if ( send_zwave_type == 34 )
						{
							// A type-34 reply only triggers the follow-up type-35 command. Dialogs
							// stay open until the type-35 reply is parsed.
							send_zwave_cmd( 35, 0, 0 );
							
							
						}
						else if ( send_zwave_type == 35 )
						{
							
							try {
					        	if (load_dialog != null) {
					        		if (load_dialog.isShowing()) {
									        			
					        			load_dialog.dismiss();
									    	        	
					        		}
					        	}
			    			} catch (NullPointerException e) {
			  	      	    	      Log.i("mCamView-ZwaveEventList", e.toString());
			  	      	      } catch (IllegalArgumentException e) {
			  	      	    	  Log.i("mCamView-ZwaveEventList", e.toString());
			  	      	  } catch (WindowManager.BadTokenException e) {
			  	      	    	  Log.i("mCamView-ZwaveEventList", e.toString());
			  	      	  }
								  
			  	      	try {
				        	if (custom_dialog != null) {
				        		if (custom_dialog.isShowing()) {
				        			
				        			custom_dialog.dismiss();
				    	        	
				        		}
				        	}
		    			} catch (NullPointerException e) {
		  	      	    	      Log.i("mCamView-ZwaveEventList", e.toString());
		  	      	      } catch (IllegalArgumentException e) {
		  	      	    	  Log.i("mCamView-ZwaveEventList", e.toString());
		  	      	  } catch (WindowManager.BadTokenException e) {
		  	      	    	  Log.i("mCamView-ZwaveEventList", e.toString());
		  	      	  }
									
							Parse_multi_get_single_data( rxMsg );
							
							
							handler_button.sendEmptyMessage( 1 );
							thread_done = true;
								
							listAdapter.count=cmd_Status_list.size();
							
							
						}
						else if ((999 == send_zwave_type))
						{
							try {
					        	if (custom_dialog != null) {
					        		if (custom_dialog.isShowing()) {
					        			
					        			custom_dialog.dismiss();
					    	        	
					        		}
					        	}
			    			} catch (NullPointerException e) {
			  	      	    	      Log.i("mCamView-ZwaveEventList", e.toString());
			  	      	      } catch (IllegalArgumentException e) {
			  	      	    	  Log.i("mCamView-ZwaveEventList", e.toString());
			  	      	  } catch (WindowManager.BadTokenException e) {
			  	      	    	  Log.i("mCamView-ZwaveEventList", e.toString());
			  	      	  }
							
							handler_button.sendEmptyMessage( 1 );
							thread_done = true;
								
							listAdapter.count=cmd_Status_list.size();
							
						}
						
						
						//restart
						else if ( 777 == send_zwave_type || 888 == send_zwave_type ){
							// Steps run in order: a 777 or 888 reply sends 123 with 0, and the 123
							// reply sends 321 with 2.
							send_air_cmd(123, z_Data.node_id, 0);
							Log.e("devuser", "send 123 close");
						}else if ( 123 == send_zwave_type ){
							send_air_cmd(321, z_Data.node_id, 2);

							Log.e("devuser", "send 321 open");
							try {
					        	if (custom_dialog != null) {
					        		if (custom_dialog.isShowing()) {
					        			
					        			custom_dialog.dismiss();
					    	        	
					        		}
					        	}
			    			} catch (NullPointerException e) {
			  	      	    	      Log.i("mCamView-ZwaveEventList", e.toString());
			  	      	      } catch (IllegalArgumentException e) {
			  	      	    	  Log.i("mCamView-ZwaveEventList", e.toString());
			  	      	  } catch (WindowManager.BadTokenException e) {
			  	      	    	  Log.i("mCamView-ZwaveEventList", e.toString());
			  	      	  }
						}
						
						//Air learn
						else if ( 1000 == send_zwave_type){
							// The type-1001 request is sent 3000 ms after the type-1000 reply, not
							// at once. The Handler is created here, so the Runnable runs on the UI
							// thread.
							new Handler().postDelayed(new Runnable() {
						             @Override
						             public void run() {
										send_air_cmd(1001, z_Data.node_id, 0, 0);
						            }
							}, 3000);
							Log.e("devuser", "IR 送出成功 準備GET");
						}else if( 1001 == send_zwave_type){
							Log.e("devuser", "IR DATA 回收");
							send_air_cmd(1002, z_Data.node_id, 0, 0);
						}
						else if( 1002 == send_zwave_type){
							Log.e("devuser", "資料回收 準備解析");
							Parse_airc_get_single_data( rxMsg );
							// Air learn is resent only when the parsed values are 26 and 1 and
							// resends remain. resendAirCmd starts at 2, so there are at most two
							// resends. After that the else branch closes the panel and resets the
							// counter.
							if((airLearnParameters0 == 26 && airLearnParameters1 == 1) && (resendAirCmd != 0)){
								switch(airLearnParameters2){
									// Status 0 or 2 restarts learning with a new type-1000 command
									// and uses up one resend.
									case 0:
									case 2:
										send_air_cmd(1000, z_Data.node_id, 0, 0);
										resendAirCmd--;
										break;
									case 4:
										AirLearnPanel.alertDialog.dismiss();
										selete_show_dialog_type(1002, 1002);
										resendAirCmd = 2;
										break;
									// Any other status does nothing, so the air-learn panel stays
									// open.
									default: 
										break;
								}
							}else{
								AirLearnPanel.alertDialog.dismiss();
								selete_show_dialog_type(1002, 1002);
								resendAirCmd = 2;
							}
						}
						else if( 2000 == send_zwave_type){
							send_air_cmd(1003, z_Data.node_id, 0, 0);
						}
						else if( 1003 == send_zwave_type){
							int test_status = 0;
							// test_status 1 means success and 0 means failure. Any other value
							// polls again with type 1003, which repeats while the AV-learn dialog
							// is showing.
							test_status = Parse_av_get_single_data( rxMsg );
							if(AvLearnPanel.alertDialog != null){
								if(AvLearnPanel.alertDialog.isShowing()){
									if(test_status == 1){
										MsgDialog md;
										AvLearnPanel.alertDialog.dismiss();
										AvLearnPanel.avTimeOut.cancel();
										md = new MsgDialog(ZwaveEventList.this, R.string.null_string, R.string.learn_success);
										md.Show();
										Log.e("devuser", "成功");
									}else if(test_status == 0){
										MsgDialog md;
										AvLearnPanel.alertDialog.dismiss();
										AvLearnPanel.avTimeOut.cancel();
										md = new MsgDialog(ZwaveEventList.this, R.string.null_string, R.string.learn_fail);
										md.Show();
										Log.e("devuser", "失敗");
									}else{
										send_air_cmd(1003, z_Data.node_id, 0, 0);
										Log.e("devuser", "重送");
									}
								}
							}
						}
						//Air learn
						
						
						else
						{
							// Reply types with no branch of their own just signal the button
							// handler and set the list count.
							handler_button.sendEmptyMessage( 1 );
							thread_done = true;
								
							listAdapter.count=cmd_Status_list.size();
							
						}
							
					}
					else 
					{
						try {
				        	if (custom_dialog != null) {
				        		if (custom_dialog.isShowing()) {
				        			
				        			custom_dialog.dismiss();
				        			
				        			if (send_zwave_type == 6)
			        				{
				        				cmd_Status_list = z_Data.cmd_Status_list;
			        				
				        				listAdapter.count=cmd_Status_list.size();
								
				        				listAdapter.notifyDataSetChanged();
				        			}
				        			
				    	        	
				        		}
				        	}
		    			} catch (NullPointerException e) {
		  	      	    	      Log.i("mCamView-ZwaveEventList", e.toString());
		  	      	      } catch (IllegalArgumentException e) {
		  	      	    	  Log.i("mCamView-ZwaveEventList", e.toString());
		  	      	  } catch (WindowManager.BadTokenException e) {
		  	      	    	  Log.i("mCamView-ZwaveEventList", e.toString());
		  	      	  }
						Log.i("Qoo", "resend_cmd_data = " + resend_cmd_data + ", send_zwave_type = " + send_zwave_type);
						// a resent Set command failed: restore the original status
		        		if ( 6 != send_zwave_type &&  resend_cmd_data != null )
		        		{
		        			cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status = 
		        					failed_original_data_value;
		
		        			resend_cmd_data = null;	
		        			
		        			handler_button.sendEmptyMessage( 1 );
		        			thread_done = true;
		        				
		        			listAdapter.count=cmd_Status_list.size();
		        			
		        			listAdapter.notifyDataSetChanged();
		        		}
						
						selete_show_dialog_type( send_zwave_type, is_error_occur);
						
					}
										

        		}
			
					// load_dialog is dismissed after every reply on this path, whether null, error
					// or success.
					try {
			        	if (load_dialog != null) {
			        		if (load_dialog.isShowing()) {
			        			
			        			load_dialog.dismiss();
			    	        	
			        		}
			        	}
					} catch (NullPointerException e) {
	        	    	      Log.i("mCamView-ZwaveEventList", e.toString());
	        	      } catch (IllegalArgumentException e) {
	        	    	  Log.i("mCamView-ZwaveEventList", e.toString());
	        	      } catch (WindowManager.BadTokenException e) {
	        	    	  Log.i("mCamView-ZwaveEventList", e.toString());
	        	      }
					
					// Every type-6 reply ends with reSendCmd(true), after any reSendCmd(false)
					// call made above.
					if ( 6 == send_zwave_type )
					{
						
						reSendCmd(true);
						
					}
					
	        }
    	}

		// Returns 0 on success, a negative value for a malformed packet, otherwise the device's failure reason
		int parseReply(byte[] pkt) {
			byte failedReason;
			// The header reads pkt[0] to pkt[6], so fewer than 7 bytes is rejected. A null packet
			// and a short packet both return -1.
			if (pkt == null || pkt.length < 7) {
				Log.e("mCamView-ZwaveEventList", String.format("packet length %d too short", pkt == null ? 0 : pkt.length));
				return -1;
			}
			// Bytes compare as signed values: -85 is 0xAB and -51 is 0xCD.
			if (pkt[0] == -85 && pkt[1] == -51) {
				if (1 != pkt[6]) {
					Log.e("mCamView-ZwaveEventList", String.format("message format version %d incorrect", pkt[6]));
					failedReason = -2;
				} else {
					// Made unsigned because a signed byte can never equal 254; as a signed value
					// it is -2.
					int rep_op = Utility.toUnsigned(pkt[5]);
					if (254 != rep_op) {
						Log.e("mCamView-ZwaveEventList", String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", pkt[5], 254));
						failedReason = -3;
					} else {
						// Starts as a failure so that a reply with no reason entry and a nonzero
						// response code still reports failure.
						failedReason = 1;
						byte responseCode = 1;
						byte modelID = 0;
						// Big-endian length from pkt[2] and pkt[3], e.g. 0x01, 0x02 gives 258.
						int dataLen = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
						// type-length-value entries
						for (int i = 6; i < dataLen && i + 2 < pkt.length; i += Utility.toUnsigned(pkt[i + 1]) + 2) {
							// Type 9 carries the response code and type 10 the failure reason.
							// Only the first value byte of each is read.
							switch (pkt[i]) {
								case 9:
									responseCode = pkt[i + 2];
									break;
								case 10:
									failedReason = pkt[i + 2];
									break;
								default:
									break;
							}
						}
						Log.i("mCamView-ZwaveEventList", "dataLen" + dataLen);
						Log.d("mCamView-ZwaveEventList", "Parse done!");
						// A response code of 0 means success whatever reason was sent. With no
						// type 9 entry the code stays 1 and the reply counts as failed.
						if (responseCode == 0) {
							Log.i("mCamView-ZwaveEventList", String.format("Play success! modelID = %d", modelID));
							failedReason = 0;
						} else {
							Log.e("mCamView-ZwaveEventList", String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
						}
					}
				}
			} else {
				Log.e("mCamView-ZwaveEventList", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
				failedReason = -1;
			}
			// The byte is widened with its sign, so device reasons above 127 come back negative,
			// in the same range as the -1 to -3 format errors.
			return failedReason;
		}

		/**
		 * The unchecked cast lets a checked exception leave without being declared. It never
		 * returns; the return type only allows "throw rethrow$(x)".
		 */
		private <T extends Throwable> RuntimeException rethrow$(Throwable x) throws T {
			throw (T) x;
		}

  }

/**
 * List screen for Z-Wave nodes. Tapping a row either changes the display or sends a command, and a
 * watcher thread then waits for the reply or a timeout.
 */

	/**
	 * One listener per row, holding that row's command data, button, progress icon and position.
	 */
	public class SwitchButtonClickListener implements View.OnClickListener {
		ZwaveAllInfoData.CmdStatus cmd_data;
		ImageView progress_btn;
		ZwaveAllInfoData z_Data;
		int position;
		Button btn;

		public SwitchButtonClickListener() {
			
		}
		public SwitchButtonClickListener(ZwaveAllInfoData.CmdStatus d, Button b, ZwaveAllInfoData z, ImageView i, int pos) {
			cmd_data = d;
			btn = b;
			z_Data = z;
			progress_btn = i;
			position = pos;
		}

		@Override
		public void onClick(View v) {
			if (NewHomeListPage.Debug_only) {
				Log.i("mCamView-ZwaveEventList", String.format("node id = %d, cmd class = %d", z_Data.node_id, cmd_data.cmd_class));
			}
			// Marks this row as current so later updates go to its progress icon.
			progress_bt_position = position;
			currentProgressBtn = progress_btn;
			currentZwaveAllInfoData = z_Data;
			
			// Temperature rows only switch the shown unit and send no command. This runs even
			// while another command is waiting.
			if (1 == cmd_data.support_temperature) {
				double temperature_value = 0.0;

				if (null != cmd_data.live_str) {
					// live_str must be integer text; a decimal reading makes parseInt throw.
					temperature_value = Integer.parseInt(cmd_data.live_str);
				}

				if (null != sensor_input_str[position]) {
					String s_str[] = sensor_input_str[position].split(",");
					if (s_str != null) {
						if (1 < s_str.length) {
							Integer.parseInt(s_str[0]);
							Integer.parseInt(s_str[1]);
							Integer.parseInt(s_str[2]);
						}
					}
				}

				SpannableString openingText;
				SpannableString openingText2;
				// The shared scale flag flips on every tap, and the button background shows the
				// new scale.
				if (1 == cd.temperature_scale_is_Celsius) {
					// s == 1 is Celsius
					cd.temperature_scale_is_Celsius = 0;
					btn.setBackgroundResource(R.drawable.new_home_f);
					if (cmd_data.scale_str.equalsIgnoreCase("°C")) {
						// 25 °C gives 77 °F; 21 °C gives 69.8, truncated to 69. Negative results
						// show as 0.
						int temp_vlaue = (int) ((temperature_value * 9 / 5) + 32);
						if (temp_vlaue < 0) {
							temp_vlaue = 0;
						}
						openingText = new SpannableString((new Integer(temp_vlaue)).toString());
						openingText2 = new SpannableString("°F");
					} else {
						// A reading not in the other unit is shown as it is, with its own unit.
						openingText = new SpannableString(cmd_data.live_str);

						openingText2 = new SpannableString(cmd_data.scale_str);
					}

				} else {
					// s == 0 is F
					cd.temperature_scale_is_Celsius = 1;
					btn.setBackgroundResource(R.drawable.new_home_c);
					if (cmd_data.scale_str.equalsIgnoreCase("°F")) {
						// 70 °F gives 21.1, truncated to 21. Anything below 32 °F shows as 0.
						int temp_value = (int) ((temperature_value - 32) * 5 / 9);
						if (temp_value < 0) {
							temp_value = 0;
						}
						openingText = new SpannableString((new Integer(temp_value)).toString());
						openingText2 = new SpannableString("°C");
					} else {
						openingText = new SpannableString(cmd_data.live_str);
						openingText2 = new SpannableString(cmd_data.scale_str);
					}

				}

				openingText.setSpan(new RelativeSizeSpan(3f), 0, openingText.length(), 0);
				btn.setPadding(0, 0, 20, 0);
				// Three-character values get a second 0.85 span on top of the 3x one (3 x 0.85 =
				// 2.55) and more right padding.
				if (3 == openingText.length()) {
					btn.setPadding(0, 0, 55, 0);
					openingText.setSpan(new RelativeSizeSpan(0.85f), 0, openingText.length(), 0);
				}

				openingText2.setSpan(new RelativeSizeSpan(2.3f), 0, openingText2.length(), 0);
				btn.setText(TextUtils.concat(openingText, Html.fromHtml("<font face=\"arial\"><big></big>")));
			}

			else if (false == is_wait_progress_btn) {
				resend_cmd_data_position = position;
				if (1 == cmd_data.support_curtain) {
					resend_cmd_data = cmd_data;
					Log.i("Qoo", "set resend_cmd_data = " + resend_cmd_data);
					Log.i("Qoo", " state = " + resend_cmd_data.cmd_on_off_status);
					
				} else {
					resend_cmd_data = null;
				}

				// Status is captured only on the first tap this screen sees.
				if (true == first_click) {
					cmd_on_off_status_thread = cmd_data.cmd_on_off_status;
					first_click = false;
				}
				is_button_click = true;
				if (1 == cmd_data.support_setpoint_thermostat) {
					progress_btn.setVisibility(View.GONE);

					// thermostat_scale is 0 for °C and 1 for any other unit.
					if (cmd_data.scale_str.equals("°C")) {
						thermostat_scale = 0;
					} else {
						thermostat_scale = 1;
					}
					Log.e("william", "thermostat_scale = " + thermostat_scale);
					onCreateDialog(THERMOSTAT_TEMPERATURE_DIALOG).show();
				} else if (1 == cmd_data.support_thermostat) {
					AirControllPanel airControllPanelDialog = new AirControllPanel(ZwaveEventList.this, R.style.CustomProgressDialog);
					airControllPanelDialog.setData(z_Data);
					airControllPanelDialog.setHandler(airHandler);
					airControllPanelDialog.show();
				} else {
					if (1 == cmd_data.support_colorful) {
						cmd_data_for_colorful = cmd_data;
						if (null != select_switch_change) {
							if (true == colorPicker_power_on) {
								select_switch_change.setChecked(true);
							} else {
								select_switch_change.setChecked(false);
							}
						}
						
						onCreateDialog(COLOR_ON_OFF_DIALOG).show();
					}

					// The spinner and systime start only for classes other than 38 and 96 and for
					// non-colour rows. The watchers time out only while systime is non-null.
					if (38 != cmd_data.cmd_class && 96 != cmd_data.cmd_class && 1 != cmd_data.support_colorful) {
						progress_btn.setVisibility(View.VISIBLE);
						systime = System.currentTimeMillis();
						is_wait_progress_btn = true;
					}

					// Curtains and multilevel switches open slider dialog 7, preset to the current
					// status.
					if (1 == cmd_data.support_curtain || (1 == cmd_data.support_switch && 1 == cmd_data.support_multilevel_switch)) {
						cmd_data_for_muti_switch = cmd_data;
						muti_switch_value = cmd_data_for_muti_switch.cmd_on_off_status;
						if (switch_seek_bar != null) {
							switch_seek_bar.setProgress(muti_switch_value);
						}
						onCreateDialog(SWITCH_MUTILEVEL_DIALOG).show();
					}

					else if (1 == cmd_data.support_alarm && 1 == cmd_data.support_buzzer && 1 == cmd_data.support_multilevel_switch && 1 == cmd_data.support_access_control && 1 == cmd_data.isControllble) {
						// A nonzero status sends command 12 and zero sends command 11, the same
						// for each branch below.
						if (cmd_data.cmd_on_off_status > 0) {
							send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
							new Button_parse().start();
						} else {
							// The level is set to 99 before command 11 is sent.
							muti_switch_value = 99;
							send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
							new Button_parse().start();
						}
					} else if (1 == cmd_data.support_alarm && 1 == cmd_data.support_buzzer && 2 == cmd_data.support_access_control && 1 == cmd_data.isControllble) {
						if (cmd_data.cmd_on_off_status > 0) {
							send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
							new Button_parse().start();
						} else {
							currentProgressBtn.setVisibility(View.GONE);
							cmd_data_for_muti_switch = cmd_data;
							onCreateDialog(THERMOSTAT_TEMPERATURE_DIALOG).show();
						}

					} else if (1 == cmd_data.support_alarm && 1 == cmd_data.support_buzzer && 1 == cmd_data.support_multilevel_switch && 1 == cmd_data.isControllble) {
						if (cmd_data.cmd_on_off_status > 0) {
							send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
							new Button_parse().start();
						} else {
							cmd_data_for_muti_switch = cmd_data;
							onCreateDialog(THERMOSTAT_TEMPERATURE_DIALOG).show();
						}
					} else if (1 == cmd_data.support_alarm && 1 == cmd_data.isControllble) {
						if (cmd_data.cmd_on_off_status > 0) {
							send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
						} else {
							send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
						}
						new Button_parse().start();
					} else if (1 == cmd_data.support_switch && true == alarm_switch) {
						if (1 == cmd_data.cmd_on_off_status) {
							send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
						} else {
							send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
						}
						new Button_parse().start();
					} else if (1 == cmd_data.support_switch && 1 == cmd_data.support_multichannal_switch) {
						set_cmd_node_id = z_Data.node_id;
						cmd_data_for_muti_switch = cmd_data;
						progress_btn.setVisibility(View.GONE);
						
						multiControlDialog = new MultiChannelPanel(view.getContext(), R.style.CustomProgressDialog);
						multiControlDialog.setCancelable(false);
						
						// The dialog follows whichever count is larger; a tie shows on/off.
						if (z_Data.isMulti >= z_Data.isMultiLevel) {
							multiControlDialog.setonoff(z_Data.multi_status, z_Data.isMulti, false, z_Data.multi_channel_name);
						} else {
							multiControlDialog.setLevel(z_Data.multi_level_status, z_Data.isMultiLevel, false, z_Data.multi_channel_name);
						}
						multiControlDialog.setHandler(msgHandler);
						multiControlDialog.show();
					} else if (1 == cmd_data.support_garage && 1 == cmd_data.isControllble) {
						if (cmd_data.cmd_on_off_status > 0) {
							send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
						} else {
							send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
						}
						new Button_parse().start();
					} else if (1 == cmd_data.support_switch && 1 != cmd_data.support_multichannal_switch) {
						if (cmd_data.cmd_on_off_status > 0) {
							send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
						} else {
							send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
						}
						new Button_parse().start();
					} else if (1 == cmd_data.support_door_lock  && 1 == cmd_data.isControllble) {
						if (1 == cmd_data.cmd_on_off_status) {
							Log.i("Qoo","Set Door unLock");
							send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
						} else {
							Log.i("Qoo","Set Door Lock");
							send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
						}
						// Door locks wait up to 35 s instead of 20 s.
						new Button_parse35s().start();
					}

					// Curtains allow up to 10 attempts and all other rows 5, set after the command
					// goes out.
					if (1 == cmd_data.support_curtain) {
						resend_cmd_Max_times = 10;
					} else {
						resend_cmd_Max_times = 5;
					}
				}
			}
		}
	}

	/**
	 * Busy-polls with sleep(0) until 35 s pass since systime or a parsed reply needs no more
	 * resends. thread_done is shared with Button_parse.
	 */
	public class Button_parse35s extends Thread {
		@Override
		public void run() {
			thread_done = false;
			while (!thread_done) {
				try {
					sleep(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The timeout posts message 1 and clears the resend state. Nulling systime keeps
				// it from firing again.
				if (null != systime && 35000 < (System.currentTimeMillis() - systime)) {
					try {
						handler_button.sendEmptyMessage(1);
						thread_done = true;
						systime = null;
						resend_cmd_data = null;
						resend_cmd_Max_times = resend_cmd_times = resend_cmd_data_position = 0;
					} catch (Exception localException) {
					}
				}
				if (true == do_parse) {
					Log.i("mCamView-ZwaveEventList", "Parse success Thread to Handler");
					if (true == button_parse_done) {
						try {
							// true means another attempt went out, so the thread waits for the
							// next reply. false ends the wait with message 0.
							if (true == reSendCmd(false)) {
								do_parse = false;
							} else {
								resend_cmd_data = null;
								resend_cmd_Max_times = resend_cmd_times = resend_cmd_data_position = 0;
								handler_button.sendEmptyMessage(0);
								thread_done = true;
							}
						} catch (Exception localException1) {
						}
					}
				}
			}
		}
	}

	/**
	 * Same loop as Button_parse35s with a 20 s timeout.
	 */
	public class Button_parse extends Thread {
		@Override
		public void run() {
			thread_done = false;
			while (!thread_done) {
				try {
					sleep(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (null != systime && 20000 < (System.currentTimeMillis() - systime)) {
					try {
						handler_button.sendEmptyMessage(1);
						thread_done = true;
						systime = null;
						resend_cmd_data = null;
						resend_cmd_Max_times = resend_cmd_times = resend_cmd_data_position = 0;
					} catch (Exception localException) {}
				}

				if (do_parse == true) {
					Log.i("mCamView-ZwaveEventList", "Parse success Thread to Handler");
					if (button_parse_done == true) {

						try {
							if (true == reSendCmd(false)) {
								do_parse = false;
							} else {
								resend_cmd_data = null;
								resend_cmd_Max_times = resend_cmd_times = resend_cmd_data_position = 0;
								handler_button.sendEmptyMessage(0);
								thread_done = true;
							}
						} catch (Exception localException1) {}
					}
				}
			}
		}
	}
	
    class ListAdapter extends BaseAdapter {
    	
    	/**
    	 * The list stays empty until count is set.
    	 */
    	int count = 0;
    	
    	public int getCount() {
    		return count;
    	}

    	public Object getItem(int position) {
    		return position;
    	}

    	public long getItemId(int position) {
    		return position;
    	}

    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
	        android.widget.ToggleButton zwave_event_setting;
	        ToggleButton xfButton;
	        TextView listname;
	    	
	    	// With no zd the row reads z_Data; otherwise zd is used and its command list is copied
	    	// into the shared entry at parse_position.
	    	if(zd == null){
	    		is_z_Data = true;
	    		cmd_Status_list = z_Data.cmd_Status_list;
	    		parse_count = z_Data.num_cmds;
	    		
	    	}
	    	else{
	    		is_zd = true;
	    		cmd_Status_list = zd.cmd_Status_list;
	    		parse_count = zd.num_cmds;
	    		zData_get.ZwaveAllInfoDataArray.get(parse_position).cmd_Status_list = zd.cmd_Status_list;
	    	}
	    	
            // convertView is not reused; every call inflates a new row.
            View convertView1 = LayoutInflater.from(ZwaveEventList.this).inflate(R.layout.zwave_event_item, null);
            xfButton = (ToggleButton)convertView1.findViewById(R.id.zwave_togglebutton);
            zwave_event_setting = xfButton;
            listname = (TextView)convertView1.findViewById(R.id.zwave_event_name);
            listname.setSelected(true);
            listname.setTypeface(font);
            
            isShowUpdateBtn = false;
            // is_zd is tested first, so once it has been set it wins over is_z_Data.
            if(is_zd){
                // The wall-switch value 6 is set before the check below, so a wall switch never
                // becomes 7; both rewrites change the shared data on each row build.
                if(1 == zd.cmd_Status_list.get(position).support_wall_switch ){
           			zd.cmd_Status_list.get(position).sensor_type_value = 6;
                }
               
                if(1 == zd.cmd_Status_list.get(position).sensor_type_value && 38 == zd.cmd_Status_list.get(position).cmd_class){
           			zd.cmd_Status_list.get(position).sensor_type_value = 7;
                }
                
                // The view arrays hold 13 entries, so position must stay below 13.
                progressButton_array[position] = (ImageView)convertView1.findViewById(R.id.zwave_button_progress);
                listview_array[position] = (Button)convertView1.findViewById(R.id.zwave_event_image);
               
                listview_array[position] = event_icon_select(position ,  listview_array[position]);
                listview_array[position] = event_click_select(position ,  listview_array[position], progressButton_array[position]);
                
                show_sensor_string(zd.cmd_Status_list.get(position) , listname);
        	   
                zwave_event_setting = event_toggle_select(position ,  zwave_event_setting);
            }
            else if(is_z_Data){
            	if(1 == z_Data.cmd_Status_list.get(position).support_wall_switch ){
           			z_Data.cmd_Status_list.get(position).sensor_type_value = 6;
                }
            	
            	if(1 == z_Data.cmd_Status_list.get(position).sensor_type_value && 38 == z_Data.cmd_Status_list.get(position).cmd_class){
        			z_Data.cmd_Status_list.get(position).sensor_type_value = 7;
                }
            	
            	// The thermostat panel only appears in the z_Data branch.
            	if(1 == z_Data.cmd_Status_list.get(position).support_thermostat){
            		aircLayout.setVisibility(View.VISIBLE);
            		
            		// Thermostat command classes are hidden by collapsing their row
            		if(z_Data.cmd_Status_list.get(position).cmd_class == 67 || z_Data.cmd_Status_list.get(position).cmd_class == 68){
            			 convertView1.setVisibility(View.GONE);
            			 convertView1.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            		}
                }
            	
                progressButton_array[position] = (ImageView)convertView1.findViewById(R.id.zwave_button_progress);
                listview_array[position] = (Button)convertView1.findViewById(R.id.zwave_event_image);
               
                listview_array[position] = event_icon_select(position , listview_array[position]);
                listview_array[position] = event_click_select(position ,  listview_array[position], progressButton_array[position]);
                show_sensor_string(z_Data.cmd_Status_list.get(position) , listname);
        	   
                zwave_event_setting = event_toggle_select(position ,  zwave_event_setting);
        	   
            }
    	   
            if(NewHomeListPage.Debug_only)
            	Log.i("Qoo", "toggle_button_status lenth = "+toggle_button_status.length);
            	
            // A position equal to the array length shows unchecked instead of reading past the
            // end.
            if(toggle_button_status.length != position && 1 == toggle_button_status[position]){
            	zwave_event_setting.setChecked(true);
            }else{
            	zwave_event_setting.setChecked(false);
            }
           
           convertView = convertView1;  
    	   
           isShowUpdateBtn = true;
           // The footer progress bar is hidden once any row has been built.
           footerProgressBarLayout.setVisibility(View.GONE);
           
           return convertView;
    	}    
    	
    }
    
    /**
     * Sends one Z-Wave header request for the camera id given as the first parameter.
     */
    private class SetupConnectWithCamera extends AsyncTask<String, Void, byte[]> 
    {

		@Override
		protected void onPreExecute() {
			Log.e("mCamView-ZwaveEventList","Start connect");
		}
		@Override
		protected byte[] doInBackground(String... params) {
	    	final int PKT_PARTITION = 0xAB;
	    	final int PKT_VERSION = 0xCD;
	    	final int PKT_HEADER_LEN = 13;
	    	final int PKT_CLIENT_ID_LEN = 9;
	    	final int ZWAVE_PORT = 6037;
	    	final int TIMEOUT_PORT = 60000;
			final int PKT_CMD_U_ZWAVE_GET_HEADER_3 = 0x6a;
	    	
	    	final String camid = params[0];
		
			DatagramSocket sock = null;
			try {
			   sock = new DatagramSocket();
			   // The timeout only applies to receives; this task only sends.
			   sock.setSoTimeout(TIMEOUT_PORT);
			   byte[] camid_array = EncodingUtils.getAsciiBytes(camid);
			   byte[] passwd_array = EncodingUtils.getAsciiBytes(cd.password);
			   int passwd_len = cd.password.length();
			   // Length is the header, 9-byte client id, password and 6 trailing bytes; an
			   // 8-character password gives 9 + 13 + 8 + 6 = 36 bytes, and the last write, at
			   // passwd_len + 27, lands on index 35.
			   int pkt_len = PKT_CLIENT_ID_LEN + PKT_HEADER_LEN + passwd_len + 6;
			   byte[] msg = new byte[pkt_len];
			   
			   // Request packet: header, client id, password and command bytes
			   msg[0] = (byte)PKT_PARTITION;
			   msg[1] = (byte)PKT_VERSION;
			   msg[2] = 0; // high byte of length of packet
			   // The length excludes the first 4 bytes (36 - 4 = 32 in the example); only the low
			   // byte is written, so it holds only while pkt_len - 4 stays at or below 255.
			   msg[3] = (byte)(pkt_len - 4);
			  
			   msg[4] = 1;
			   msg[5] = 78;
			   msg[6] = 1;
			   msg[7] = 1;
			   msg[8] = 0;
			   msg[9] = 2;
			   msg[10] = 10;
			   // Client id: 9 bytes
			   msg[11] = camid_array[0];
			   msg[12] = camid_array[1];
			   msg[13] = camid_array[2];
			   msg[14] = camid_array[3];
			   msg[15] = camid_array[4];
			   msg[16] = camid_array[5];
			   msg[17] = camid_array[6];
			   msg[18] = camid_array[7];
			   msg[19] = camid_array[8];
			   
			   msg[20] = 0;
			   msg[21] = 3;
			   // Counts the password plus the zero terminator written after it.
			   msg[22] = (byte)(passwd_len+1);
			   for (int i = 0; i < passwd_len; i++) {
				  msg[i+23] = passwd_array[i];
			   }
			   msg[passwd_len+23] = 0;
			   
			   msg[passwd_len+24] = PKT_CMD_U_ZWAVE_GET_HEADER_3;

			   msg[passwd_len+25] = 1;
			   msg[passwd_len+26] = 9;
			   msg[passwd_len+27] = (byte)0xfe;
			
			   try {
				  
				  // The request goes to the local loopback address on ZWAVE_PORT, not straight to
				  // the camera.
				  InetAddress local_host_address = InetAddress.getByName("127.0.0.1");
				  int port = ZWAVE_PORT;
				  DatagramPacket p = new DatagramPacket(msg, pkt_len, local_host_address, port);
				  sock.send(p);
				  
			   } catch (UnknownHostException uhe) {
				  Log.e("mCamView-ZwaveEventList", "UnknownHostException, uhe = "+uhe.toString());
			   } catch (InterruptedIOException iioe)  {
				  Log.i("mCamView-ZwaveEventList", "read sock.receive timeout!!!");
			   } catch (IOException ie) {
				  Log.e("mCamView-ZwaveEventList", "IOException, ie = "+ie.toString());
			   }
			} catch (SocketException se) {
			   Log.e("mCamView-ZwaveEventList", "SocketException = "+se.toString());
			} finally {
			   if ( sock != null ) {
				  sock.close();
			   }
			}

			// Always null, so onPostExecute starts the update handler whether or not the send
			// worked.
			return null;
		}
	
		@Override
		protected void onPostExecute(final byte[] received) {
			startUpdateHandler();
		}

	}
	
}

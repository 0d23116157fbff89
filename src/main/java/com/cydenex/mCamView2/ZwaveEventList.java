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
	int []req_type = {0,0,0,0,0}; 
	int []req_set_type = {1,0,0,0,0};
	int []req_get_type = {0,0,0,0,0}; 
	int []channel_number = {0,0};
	int []ADD_NODE_DATA = {0,200,0,4,0,0,0,1};
	int []REMOVE_NODE_DATA = {0,201,0,4,0,0,0,1};
	int []GET_TOTAL_NODES_DATA = {0,205,0,4,0,0,0,0};
	int []GET_NODES_INFO_DATA = {0,206,0,4,0,0,0,1};	 
	int []GET_ALL_NODES_INFO_DATA = {0,207,0,4,0,0,0,0};
	int []REMOVE_ALL_NODES_DATA = {0,208,0,4,0,0,0,0};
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
	int []REMOVE_NODE_BY_NODE_ID = {0,210,0,4,0,0,0,0};
	int []GET_SECOND_NODE_ALL_INFO= {0,240,0,4,0,0,0,0};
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
	int[] toggle_button_status_old,toggle_button_status;
	boolean resetText;
	String tmp_str;
	boolean is_button_click;
	int muti_switch_value;
	int data_switch_status;
	int switch_position;
	AirLearnPanel airLearnPanelDialog;
	int airLearnParameters0;
	int airLearnParameters1;
	int airLearnParameters2;
	public int progress_bt_position;
	
	String[] Admin_data = new String[2];
	int[] toggle_button_switch_status;
	Long systime;	
	Handler handler ;	 
	Bundle bundle;
	int []send_cmd_data;
	CameraData cd;	
	ZwaveAllInfoData zd;	
	int	set_cmd_class; 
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
	boolean do_parse = false;
	boolean support_alarm = false;
	boolean support_curtain = false;
	boolean support_switch = false;
	boolean support_multilevel_switch = false;
	boolean isControllable = false;
	boolean first_click = true;
	boolean first_setting = true;
	boolean Update_parse_done = false;
		
	boolean is_z_Data = false;
	boolean is_zd = false;
	boolean isDialogForCurtain;
	Boolean get_all_node_status = false;
	Boolean is_setting = false;
	RadioButton switch_on,switch_off;
	TextView device_type_name;
	ClearableEditText device_name_text;
	EditText input_edit_view;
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
	boolean is_wait_progress_btn = false;
	ZwaveAllInfoData.CmdStatus cmd_data_for_muti_switch = null;
	ZwaveAllInfoData.CmdStatus cmd_data_for_colorful;
	ColorPicker colorPicker;
	Button colorPicker_porgressBtnButton=null;
	boolean colorPicker_power_on=false;
	
	public Map<String, LinkedList<ZwaveEventObject>> cmd_map;
	public Map<String, LinkedList<ZwaveEventObject>> cmdMap;
	
	Button muti_switch_porgressBtnButton=null;
	
	/**
	 * Alternatives are tried as written. ^ binds only to the first alternative and $ only to the
	 * last. Each bracketed group is a character class, so [.com]{4} matches any four characters
	 * drawn from '.', 'c', 'o' and 'm' in any order. The first alternative accepts three or more
	 * ASCII letters or digits, or characters in U+2E80–U+9FFF.
	 */
	String reg = "^([a-z]|[A-Z]|[0-9]|[\u2e80-\u9fff]){3,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
	Pattern pattern_for_nodeName = Pattern.compile (reg);	
	EditText node_name = null;
		
	boolean rename = false;
	ToggleButton[] toggleButton = new ToggleButton[12];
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
	MultiChannelPanel multiControlDialog = null;
	int resendAirCmd = 2;
	int isSiren = 0;
	ZwaveAllInfoData currentZwaveAllInfoData = null;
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
	
}

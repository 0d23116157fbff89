package com.cydenex.mCamView2;

import android.app.ListActivity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.ZwaveShareData;
import java.util.LinkedList;
import java.util.Map;
import java.util.Timer;

public class ZwaveUnassignedRoomInfoList extends ListActivity implements AbsListView.OnScrollListener {
	private static final String _TAG = "UnassignedRoomList";
    private static final String UTF8 = "UTF-8";
	String title_value;
	ListView list;
	Bundle bundle;
	/**
	 * Static, so it is shared by every instance and outlives a recreated activity, unlike cmd_map.
	 */
	public static Map<String,LinkedList<ZwaveEventObject>> cmd_map_original = null;
	public Map<String,LinkedList<ZwaveEventObject>> cmd_map = null;
	public LinkedList<ZwaveEventObject> push_event_list = null;
	CameraData cd;
	View view;
	
	ListAdapter listAdapter = new ListAdapter();
	/**
	 * Static as well; the value stays across instances of this activity.
	 */
	static boolean is_change_settings = false;
	
	TextView footerButton;
	int visibleItemCount;
	int scrollState;
	int lastItem;
	LinearLayout footerProgressBarLayout;

	String[] Admin_data = new String[2];
	int[] channel_number = { 0, 0 };
	
	//Add Node
	int[] ADD_NODE_DATA = { 0x00 , 200 , 0x00 , 0x04 , 0x00 , 0x00 , 0x00 , 0x01 };
	
	//Remove Node
	int[] REMOVE_NODE_DATA = { 0x00 , 201 , 0x00 , 0x04 , 0x00 , 0x00 , 0x00 , 0x01 };
	
	int[] GET_TOTAL_NODES_DATA = { 0x00 , 205 , 0x00 , 0x04 , 0x00 , 0x00 , 0x00 , 0x00 };
	
	int[] GET_NODES_INFO_DATA = { 0x00 , 206 , 0x00 , 0x04 , 0x00 , 0x00 , 0x00 , 0x01 };
	
	int[] GET_ALL_NODES_INFO_DATA = { 0x00 , 207 , 0x00 , 0x04 , 0x00 , 0x00 , 0x00 , 0x00 };
		
	int[] REMOVE_ALL_NODES_DATA = { 0x00 , 208 , 0x00 , 0x04 , 0x00 , 0x00 , 0x00 , 0x00 };

	int[] GET_BATTERY_STATUS_DATA = { 0x00 , 202 , 0x00 , 0x04 , 0x11 , 0x02 , 0x80, 0x02 };
	
	int[] GET_SUPPORTED_BINARY_SENSORS_DATA = { 0x00 , 202 , 0x00 , 0x04 , 0x06 , 0x02 , 0x30, 0x01 };
	
	int[] GET_METER_DATA = { 0x00 , 202 , 0x00 , 0x04 , 0x13 , 0x02 , 0x32, 0x01 };
		
	//BASIC_GET
	int[] BASIC_GET_DATA = { 0x00 , 202 , 0x00 , 0x04 , 0x13 , 0x02 , 0x20, 0x02 };
	
	//BASIC_SET_ON
	int[] BASIC_SET_ON_DATA = { 0x00 , 202 , 0x00 , 0x05 , 0x06 , 0x03 , 38 , 0x01 , 0x63 };
	
	//BASIC_SET_OFF
	int[] BASIC_SET_OFF_DATA = { 0x00 , 202 , 0x00 , 0x05 , 0x06 , 0x03 , 38 , 0x01 , 0x00 };
	    
	//Remove node by node ID
	int[] REMOVE_NODE_BY_NODE_ID = { 0x00 , 210 , 0x00 , 0x04 , 0x00 , 0x00 , 0x00, 0x00 };
 
	int[] req_set_type = {1 , 0 , 0 , 0 , 0};
	
	int[] req_get_type = {0 , 0 , 0 , 0 , 0};
	
	int[] req_type;
	
	char num_event = 0x00;
	
	ZwaveParseData zData_get;
	ZwaveRoomInfoData zRoomData_get;
	ZwaveRoomInfoData zRoomInfoData;
	int set_cmd_class;
	Long systime;
	int set_cmd_node_id;
	
	String get_node_name;
	int get_node_name_len;
	int count_list;
	
	int first_node_count;
	int selete_position;
	
	int total_count = 3;
	int g_count = 0;
	int c_count = 0;
	int now_position = 0;
	
	ZwaveAllInfoData zd;
	
	TextView device_type_name = null;
	EditText node_name = null;
	ZwaveShareData shareData = ZwaveShareData.instance();
	
	boolean is_reSend_cmd = false;
	boolean is_wait_progress_btn = false;
	int currentCmdDataPositon = 0;
	
	ZwaveAllInfoData currentZwaveAllInfoData = null;
	Button currentProgressBtn = null;
	Button currentListView = null;
	AnimationDrawable currentAnimationDrawable = null;
	int resend_cmd_times = 0;
	int resend_cmd_Max_times = 0;
	int resend_cmd_data_position = 0;
	
	int set_node_data[];
	int send_cmd_data[];
	int send_cmd_status;
	ZwaveAllInfoData.CmdStatus resend_cmd_data = null;
	int send_zwave_type;
	
	Handler resend_cmd_handler = null;
	Button muti_switch_porgressBtnButton = null;
	AnimationDrawable muti_switch_AnimationDrawable = null;
	ZwaveAllInfoData.CmdStatus cmd_data_for_muti_switch;
	boolean muti_switch_power_on = false;
	boolean thread_done = false;
	boolean button_parse_done;

	SeekBar switch_seek_bar;
		
	int muti_switch_value;	
	
	int failed_original_data_value = 0;
	boolean do_parse = false;
	int push_resend_status;
	/**
	 * java.util.Timer starts its own thread when constructed, so every instance of this activity
	 * owns one from creation on.
	 */
	Timer UI_T = new Timer();
	
	boolean get_all_node_status = false;
	boolean is_setting = false;
	boolean switch_alarm = false;
	boolean get_all_info_twice = false;
	
  	public byte[] single_Parameters;
  	public int single_Parameters_single;
  	public int single_cmdLen;			
  	public int single_cmd;
  	public int single_cmd_class;
  	
  	int single_data_node_id;
  	int single_data_basic;
  	int single_data_generic;
  	int single_data_specific;
  	int single_data_capability;
  	int single_data_security;
  	
  	int single_data_node_name_have_data;
  	int single_data_reserved;
  	int single_data_num_cmds;
  	
  	String single_support_device_name;
  	String single_data_node_name;
  	
  	int single_data_node_index;
	/**
	 * Time_Out and Change_NODE_NAME also serve as message codes for handler_button, so changing
	 * either changes which case a sent message reaches.
	 */
	private static final int Time_Out = 1;
	private static final int SET_PUSH_NODE_DIALOG = 2;
	private static final int SETTING_FAILED_DIALOG = 3;
	private static final int Authentication_dialog = 4;
	private static final int MODIFY_NODE_NAME_DIALOG = 5;
	private static final int ADD_FAILED_DIALOG = 6;
	private static final int REMOVE_FAILED_DIALOG = 7;
	private static final int GETTING_FAILED_DIALOG = 8;
	private static final int FORCE_TO_REMOVE_DEVICE_DIALOG = 9;
	private static final int SWITCH_MUTILEVEL_DIALOG = 10;
	private static final int Change_NODE_NAME = 0;
	
	MsgDialog md;
	
	Handler handler;
	
	void showToast(CharSequence msg) {
		// A Toast must be shown from a thread with a looper, normally the main thread.
		Toast.makeText(ZwaveUnassignedRoomInfoList.this, msg, Toast.LENGTH_SHORT).show();
	}
	
	CustomProgressDialog custom_dialog;
	
	/**
	 * Each starts at -1 until assigned, so a test of 1 == field fails for it.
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
	int support_panic = -1;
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
	
	// Refreshes the current row's background, seek bar and progress button once a command is answered (0) or has timed out (1)
	private Handler handler_button = new Handler() {
		// The handler is created while the activity is being constructed on the main thread, so
		// these cases run there and may touch views directly.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Change_NODE_NAME:
				// Needs zd, currentZwaveAllInfoData and currentListView set and
				// currentCmdDataPositon valid in both lists, or this throws.
				ZwaveAllInfoData.CmdStatus cmdStatus = zd.cmd_Status_list.get(currentCmdDataPositon);
				// Door lock is checked before curtain, so a status flagged as both is drawn as a
				// door lock; any other type leaves the row unchanged but still clears the waiting
				// flags below.
				if (1 == cmdStatus.support_door_lock) {
					if(cmdStatus.cmd_on_off_status == 0){
						currentListView.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_door_open_scene_list));
					}else {
						currentListView.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_door_close_scene_list));
					}
					// Copies the answered state into the row's own list so a later timeout redraws
					// from it.
					currentZwaveAllInfoData.cmd_Status_list.get(currentCmdDataPositon).cmd_on_off_status = cmdStatus.cmd_on_off_status;
					currentZwaveAllInfoData.cmd_Status_list.get(currentCmdDataPositon).parameters = cmdStatus.parameters;
					if(switch_seek_bar != null){
						switch_seek_bar.setProgress(muti_switch_value);
					}
				} else if (1 == cmdStatus.support_curtain) {
					if(cmdStatus.cmd_on_off_status == 0){
						currentListView.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_curtain_off_info));
					}else {
						currentListView.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_curtain_on_info));
					}
					currentZwaveAllInfoData.cmd_Status_list.get(currentCmdDataPositon).cmd_on_off_status = cmdStatus.cmd_on_off_status;
					currentZwaveAllInfoData.cmd_Status_list.get(currentCmdDataPositon).parameters = cmdStatus.parameters;
					if(switch_seek_bar != null){
						switch_seek_bar.setProgress(muti_switch_value);
					}
				}
				// The progress button is hidden only when an animation was set, so
				// currentProgressBtn must be non-null whenever currentAnimationDrawable is.
				if (currentAnimationDrawable != null) {
					currentAnimationDrawable.stop();
					currentProgressBtn.setVisibility(View.GONE);
				}
				// Both cases clear the same four flags so another command can be sent; keep them
				// matching.
				is_wait_progress_btn = false;
				thread_done = false;
				do_parse = false;
				button_parse_done = false;
				break;
				
			case Time_Out:
				// Reads from the row's own data, not from zd, so after a timeout the row is
				// redrawn from the state last stored for it rather than from any reply.
				ZwaveAllInfoData.CmdStatus oldCmdData = currentZwaveAllInfoData.cmd_Status_list.get(currentCmdDataPositon);
				
				if (1 == oldCmdData.support_colorful) {
					// Colorful rows count any value above 0 as on, while the switch rows below
					// count only 0 as off; a negative status would show colorful off but plug on.
					if (oldCmdData.cmd_on_off_status > 0) {
						currentListView.setBackgroundResource(R.drawable.zwave_colorful_info);
			        } else {
			        	currentListView.setBackgroundResource(R.drawable.zwave_colorful_info_off);
			        }
				} else if (1 == oldCmdData.support_switch || 1 == oldCmdData.support_multilevel_switch) {
					if(oldCmdData.cmd_on_off_status == 0){
						currentListView.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_info_icon_switch_power_plug_off));
					}else {
						currentListView.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_info_icon_switch_power_plug_on));
					}
					if (switch_seek_bar != null) {
						switch_seek_bar.setProgress(muti_switch_value);
					}
				}
				if (currentAnimationDrawable != null) {
					currentAnimationDrawable.stop();
					currentProgressBtn.setVisibility(View.GONE);
				}
				is_wait_progress_btn = false;
				thread_done = false;
				do_parse = false;
				button_parse_done = false;
				
				break;
			default:
				break;
			}
		};
	};
	boolean is_click_button = false;
}

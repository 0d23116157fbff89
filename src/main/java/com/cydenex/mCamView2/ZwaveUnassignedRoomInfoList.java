/*
 * Shows the Z-Wave nodes of one room as a list and lets the user switch, dim, rename, add or
 * remove them through UDP requests to a service on the local host. onCreate checks the account
 * with GetOtherSettingsSupportinfoTask, and its success calls send_zwave_cmd(5). Every command is
 * sent by zwave_binery_on_off, whose onPostExecute dispatches on send_zwave_type and fills
 * zData_get for ListAdapter. A row button click runs SwitchButtonClickListener, which sends on or
 * off and starts a Button_parse thread. That thread and handler_button share flags to end the wait
 * on a fresh status, a resend limit or 20 seconds.
 */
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
import android.widget.ImageView;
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
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import android.app.Dialog;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.text.InputType;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import java.io.UnsupportedEncodingException;
import android.os.AsyncTask;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.Utility;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import android.widget.BaseAdapter;
import com.cydenex.redux.client.ZwaveEventListWithRedux;

/**
 * List screen whose rows come from ListAdapter. It listens to scrolling only to drop the footer
 * view once enough rows are loaded.
 */
public class ZwaveUnassignedRoomInfoList extends ListActivity implements AbsListView.OnScrollListener {
	private static final String _TAG = "UnassignedRoomList";
    private static final String UTF8 = "UTF-8";
	String title_value;
	ListView list;
	Bundle bundle;
	/**
	 * Static copy of this camera's entry in shareData.nodeID_map, taken in onCreate. It is a new
	 * HashMap that holds the same LinkedList objects. onBackPressed puts it back under the camera
	 * id key.
	 */
	public static Map<String,LinkedList<ZwaveEventObject>> cmd_map_original = null;
	/**
	 * Set by SetZwavePushSettingstatusTask to this camera's entry of shareData.nodeID_map, which
	 * is keyed by node id string.
	 */
	public Map<String,LinkedList<ZwaveEventObject>> cmd_map = null;
	/**
	 * Event list of the node that the push task is packing at the moment.
	 */
	public LinkedList<ZwaveEventObject> push_event_list = null;
	CameraData cd;
	/** Layout **/
	View view;
	
	/**
	 * count starts at 0, so the list stays empty until a get-all-nodes reply sets it.
	 */
	ListAdapter listAdapter = new ListAdapter();
	/**
	 * Static flag, reset to false in onCreate. When true, the title bar back button sends the push
	 * settings and saves nodeID_map to shared preferences before leaving.
	 */
	static boolean is_change_settings = false;
	
	TextView footerButton;
	/**
	 * onScroll stores these values; lastItem is the index of the last visible row.
	 */
	int visibleItemCount;
	int scrollState;
	int lastItem;
	LinearLayout footerProgressBarLayout;

	/**
	 * Account at index 0 and password at index 1. They are copied from CameraData in onCreate or
	 * typed into the authentication dialog, and every request built here carries them as two
	 * fields.
	 */
	String[] Admin_data = new String[2];
	/**
	 * Only element 0 is sent, as a one-element field under tag 0x01 in zwave_binery_on_off.
	 */
	int[] channel_number = { 0, 0 };
	
	/**
	 * These command arrays are fields that send_zwave_cmd patches in place. A patched element
	 * (index 4, 6 or 7) keeps its last value until the next send that writes it.
	 */
	//Add Node
	int[] ADD_NODE_DATA = { 0x00 , 200 , 0x00 , 0x04 , 0x00 , 0x00 , 0x00 , 0x01 };
	
	//Remove Node
	int[] REMOVE_NODE_DATA = { 0x00 , 201 , 0x00 , 0x04 , 0x00 , 0x00 , 0x00 , 0x01 };
	
	/**
	 * In every command array, index 1 is the command id and index 3 counts the elements after
	 * index 3. The 8-element arrays hold 4 there and the 9-element BASIC_SET arrays hold 5.
	 */
	int[] GET_TOTAL_NODES_DATA = { 0x00 , 205 , 0x00 , 0x04 , 0x00 , 0x00 , 0x00 , 0x00 };
	
	int[] GET_NODES_INFO_DATA = { 0x00 , 206 , 0x00 , 0x04 , 0x00 , 0x00 , 0x00 , 0x01 };
	
	int[] GET_ALL_NODES_INFO_DATA = { 0x00 , 207 , 0x00 , 0x04 , 0x00 , 0x00 , 0x00 , 0x00 };
		
	int[] REMOVE_ALL_NODES_DATA = { 0x00 , 208 , 0x00 , 0x04 , 0x00 , 0x00 , 0x00 , 0x00 };

	/**
	 * For the arrays with command id 202, index 4 is where send_zwave_cmd writes the node id and
	 * index 6 is where it writes the command class. Codes 7 and 8 overwrite only index 6.
	 */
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
 
	/**
	 * Sent under tag 0xF8 with each command. Element 0 is 1 for commands that change something and
	 * 0 for queries, as both send_zwave_cmd overloads choose.
	 */
	int[] req_set_type = {1 , 0 , 0 , 0 , 0};
	
	int[] req_get_type = {0 , 0 , 0 , 0 , 0};
	
	/**
	 * Points at req_set_type or req_get_type. Whatever the last send_zwave_cmd call chose is what
	 * the next packet carries, including a delayed resend from reSendCmd.
	 */
	int[] req_type;
	
	/**
	 * Count of push events packed by SetZwavePushSettingstatusTask, sent under tag 0xD6.
	 */
	char num_event = 0x00;
	
	/** Data Parser and Sharing **/
	ZwaveParseData zData_get;
	ZwaveRoomInfoData zRoomData_get;
	/**
	 * Room list from the intent. Only its last entry is used: for the title in onCreate and to
	 * filter nodes in the get-all reply.
	 */
	ZwaveRoomInfoData zRoomInfoData;
	int set_cmd_class;
	/**
	 * Start time in milliseconds of the pending row command. Button_parse ends the wait 20 s after
	 * it, and a null value turns that timeout off.
	 */
	Long systime;
	int set_cmd_node_id;
	
	String get_node_name;
	int get_node_name_len;
	int count_list;
	
	int first_node_count;
	int selete_position;
	
	/**
	 * Footer threshold: onScroll removes the footer view once the adapter holds 3 or more rows.
	 */
	int total_count = 3;
	int g_count = 0;
	int c_count = 0;
	int now_position = 0;
	
	/**
	 * Node record built from the latest node-info reply (command 211). reSendCmd and
	 * handler_button read its command status list by position against currentZwaveAllInfoData.
	 */
	ZwaveAllInfoData zd;
	
	/**
	 * Set when the rename dialog is first built, and null until then. The add-node parse writes
	 * the device type into device_type_name and clears node_name when they exist.
	 */
	TextView device_type_name = null;
	EditText node_name = null;
	ZwaveShareData shareData = ZwaveShareData.instance();
	
	/**
	 * Set when the six-argument send_zwave_cmd finds no stored account. After a successful login,
	 * GetOtherSettingsSupportinfoTask sends the prepared packet again instead of loading all
	 * nodes.
	 */
	boolean is_reSend_cmd = false;
	/**
	 * True while a row waits for its command. SwitchButtonClickListener ignores clicks until
	 * handler_button clears it.
	 */
	boolean is_wait_progress_btn = false;
	/**
	 * Index into the clicked node's cmd_Status_list that handler_button redraws. For colorful
	 * devices it moves to the node's class 38 entry.
	 */
	int currentCmdDataPositon = 0;
	
	/**
	 * Node, row button, spinner and animation of the last clicked row; handler_button redraws and
	 * stops these.
	 */
	ZwaveAllInfoData currentZwaveAllInfoData = null;
	ImageView currentProgressBtn = null;
	Button currentListView = null;
	AnimationDrawable currentAnimationDrawable = null;
	/**
	 * resend_cmd_times counts the resends scheduled by reSendCmd(true) and stops them at
	 * resend_cmd_Max_times, which a click sets to 10 for curtains and door locks and to 5
	 * otherwise. resend_cmd_data_position indexes both the live list and the freshly read list.
	 */
	int resend_cmd_times = 0;
	int resend_cmd_Max_times = 0;
	int resend_cmd_data_position = 0;
	
	/**
	 * set_node_data is the array chosen by the six-argument send_zwave_cmd. send_cmd_data is
	 * whatever array zwave_binery_on_off sends under tag 0xF9.
	 */
	int set_node_data[];
	/**
	 * Also filled directly by the rename dialog with a command 209 array that send_zwave_cmd(2)
	 * then sends unchanged.
	 */
	int send_cmd_data[];
	int send_cmd_status;
	/**
	 * Status record of the clicked command, kept only for curtains, class 98 and door locks. Its
	 * cmd_on_off_status holds the wanted value that reSendCmd compares with zd.
	 */
	ZwaveAllInfoData.CmdStatus resend_cmd_data = null;
	/**
	 * Code of the last send; onPostExecute chooses its reply handling and failure dialog by it.
	 * The two overloads reuse numbers with other meanings: 6 is remove-all in one and node-info in
	 * the other, and both get the same reply handling.
	 */
	int send_zwave_type;
	
	Handler resend_cmd_handler = null;
	/**
	 * Spinner, animation and status record of the row that opened the level dialog; the dialog's
	 * OK button uses them.
	 */
	ImageView muti_switch_porgressBtnButton = null;
	AnimationDrawable muti_switch_AnimationDrawable = null;
	ZwaveAllInfoData.CmdStatus cmd_data_for_muti_switch;
	boolean muti_switch_power_on = false;
	/**
	 * thread_done ends the Button_parse loop. button_parse_done and do_parse are set by the
	 * node-info parse to tell that loop that a fresh zd is ready.
	 */
	boolean thread_done = false;
	boolean button_parse_done;

	/**
	 * Seek bar of the level dialog built last. handler_button moves it back to muti_switch_value
	 * when the wait ends.
	 */
	SeekBar switch_seek_bar;
		
	/**
	 * Level to send, from 0 to 99; the seek bar's 100 is sent as 99.
	 */
	int muti_switch_value;	
	
	/**
	 * Status held before the six-argument send overwrote it; a null reply writes it back into the
	 * live record.
	 */
	int failed_original_data_value = 0;
	boolean do_parse = false;
	int push_resend_status;
	Timer UI_T = new Timer();
	
	boolean get_all_node_status = false;
	boolean is_setting = false;
	boolean switch_alarm = false;
	boolean get_all_info_twice = false;
	
  	/**
  	 * Scratch values of the command entry that Parse_zwave_single_data is reading; each entry is
  	 * passed on to zd.create_CmdStatus_obj.
  	 */
  	public byte[] single_Parameters;
  	public int single_Parameters_single;
  	public int single_cmdLen;			
  	public int single_cmd;
  	public int single_cmd_class;
  	
  	/**
  	 * Node fields of the latest add-node or node-info reply. single_data_node_id is the node that
  	 * the rename command targets.
  	 */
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
  	
  	/*************************************************************/
  	int single_data_node_index;
	/**
	 * Dialog ids for showDialog. Change_NODE_NAME (0) and Time_Out (1) also serve as
	 * handler_button message codes for a finished wait and a timed-out wait.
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
		Toast.makeText(ZwaveUnassignedRoomInfoList.this, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Shared progress dialog. Its show and dismiss calls are wrapped so that NullPointerException,
	 * IllegalArgumentException and BadTokenException are only logged.
	 */
	CustomProgressDialog custom_dialog;
	
	/**
	 * Device-type flags filled by parseGenericType, where -1 means no and 1 means yes. Only
	 * support_notification_type, support_switch_type and support_sensor_type are copied into zd.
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
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Change_NODE_NAME:
				// Message 0: the fresh status in zd at the current position picks the picture.
				// Only door locks and curtains are redrawn, and their status and parameters are
				// copied into the live record so the row keeps them.
				ZwaveAllInfoData.CmdStatus cmdStatus = zd.cmd_Status_list.get(currentCmdDataPositon);
				if (1 == cmdStatus.support_door_lock) {
					// A door lock with status 0 shows the open picture and any other value shows
					// the closed one; a curtain with 0 shows off.
					if(cmdStatus.cmd_on_off_status == 0){
						currentListView.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_door_open_scene_list));
					}else {
						currentListView.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_door_close_scene_list));
					}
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
				// Both messages stop the spinner and clear the wait flags, so the next row click
				// goes through.
				if (currentAnimationDrawable != null) {
					currentAnimationDrawable.stop();
					currentProgressBtn.setVisibility(View.GONE);
				}
				is_wait_progress_btn = false;
				thread_done = false;
				do_parse = false;
				button_parse_done = false;
				break;
				
			case Time_Out:
				// Message 1: no fresh reply arrived, so the picture is drawn from the live record.
				// It still holds either the value written before sending or the value restored
				// after a failed send.
				ZwaveAllInfoData.CmdStatus oldCmdData = currentZwaveAllInfoData.cmd_Status_list.get(currentCmdDataPositon);
				
				if (1 == oldCmdData.support_colorful) {
					// For colorful devices any status above 0 shows the on picture.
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


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate and setContentView so that the inflated views use
		// it.
		setTheme(android.R.style.Theme_Light_NoTitleBar);
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.zwave_info_view);
		
		Typeface mFont= Typeface.createFromAsset (getAssets (), "fonts/HELVETICANEUELTPRO-TH.ttf" );
		 ViewGroup root=(ViewGroup)findViewById(R.id.relayout);
		 shareData.setFont(root, mFont);
		
		custom_dialog=CustomProgressDialog.customProgressDialog.createDialog(this);
		ControlProcess.getInstance().addActivity(ZwaveUnassignedRoomInfoList.this);
		// A crash handler is installed unless SplashScreen.disable_chash_handle is set.
		if(!SplashScreen.disable_chash_handle)
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		
		// The intent must carry CameraData and zRoomData_get; both are used below without a null
		// check.
		bundle=this.getIntent().getExtras();
		cd = (CameraData) bundle.getSerializable("CameraData");
		zRoomInfoData = (ZwaveRoomInfoData) bundle.getSerializable("zRoomData_get");
		
		Admin_data[0]=cd.save_account;
		Admin_data[1]=cd.save_password;
		// With a saved account, the login check runs at once and loads all nodes on success.
		// Otherwise the keyboard is forced up and the authentication dialog asks for one.
		if(Admin_data[0]!=null && !Admin_data[0].equals("")){
			new GetOtherSettingsSupportinfoTask().execute(cd.camId);
		}else{
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
			showDialog(Authentication_dialog);
		}
		
		is_change_settings=false;
		// The key is the camera id as a string, the same key that onBackPressed and the push task
		// use.
		String key=""+cd.camId;
		if(shareData.nodeID_map.get(key)==null){
			cmd_map_original=new HashMap<String, LinkedList<ZwaveEventObject>>();
		}else{
		cmd_map_original=new HashMap<String, LinkedList<ZwaveEventObject>>(shareData.nodeID_map.get(key));
		}
		
		// Footer row with a progress bar, added to the list below and hidden until it is needed.
		view=LayoutInflater.from(this).inflate(R.layout.local_playback_more, null); 
		TextView title=(TextView) findViewById(R.id.textView1);
		
		// The title is the name of the last room entry, so an empty room list makes get(-1) throw
		// here.
		int zRoom_count=zRoomInfoData.ZwaveRoomAllInfoDataArray.size();
		title_value=zRoomInfoData.ZwaveRoomAllInfoDataArray.get(zRoom_count-1).room_name;
		title.setText(title_value);
		
		// The add and remove buttons are hidden, but they keep their handlers.
		Button add_node_btn=(Button) this.findViewById(R.id.zwave_add);
		add_node_btn.setVisibility(View.INVISIBLE);
		add_node_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				AlertDialogiOSLike ab = new AlertDialogiOSLike(ZwaveUnassignedRoomInfoList.this);
				ab.setMessage(R.string.start_to_include_the_device);
				ab.setCancelable(true);
				ab.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Any pending timeout from an earlier request is dropped before a new one
						// is posted.
						if(handler!=null)
							handler.removeCallbacksAndMessages(null);
						try{
							if(custom_dialog!=null){
								custom_dialog.setMessage(getString(R.string.please_press_the_include_button_on_the_device));
								if(!custom_dialog.isShowing())
									custom_dialog.show();
							}
						}catch(NullPointerException e){
							Log.i("UnassignedRoomList",e.toString());
						}catch(IllegalArgumentException e){
							Log.i("UnassignedRoomList",e.toString());
						}catch(WindowManager.BadTokenException e){
							Log.i("UnassignedRoomList",e.toString());
						}
						// Code 0 sends ADD_NODE_DATA. A good reply is parsed for the new node and
						// opens the naming dialog unless the node already has a name.
						send_zwave_cmd(0);//add nodeID
						// After 43 s, the same as the socket timeout, the progress dialog gives
						// way to the timeout dialog if is_setting is true and the progress dialog
						// is still up.
						handler=new Handler();
						handler.postDelayed(new Runnable(){//show the timeout message
			    	          public void run() {
			    	        	  if(is_setting==true){
			    	        		  try{
											if(custom_dialog!=null && custom_dialog.isShowing()){
												custom_dialog.dismiss();
												if(!isFinishing())
													showDialog(Time_Out);	
											}
										}catch(NullPointerException e){
											Log.i("UnassignedRoomList",e.toString());
										}catch(IllegalArgumentException e){
											Log.i("UnassignedRoomList",e.toString());
										}catch(WindowManager.BadTokenException e){
											Log.i("UnassignedRoomList",e.toString());
										}
			    	        	  }		    	        	  
			    	          }
							},1000*43);
					}
				});
				ab.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
				AlertDialog alert = ab.create();
				alert.setTitle("");
				alert.show();
			}
		});
		
		Button remove_node_btn=(Button) this.findViewById(R.id.zwave_remove);
		remove_node_btn.setVisibility(View.INVISIBLE);
		remove_node_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				AlertDialogiOSLike ab = new AlertDialogiOSLike(ZwaveUnassignedRoomInfoList.this);
				ab.setMessage(R.string.start_to_remove_the_device);
				ab.setCancelable(true);
				ab.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						
						
						if(handler!=null)
							handler.removeCallbacksAndMessages(null);
						
						try{
							if(custom_dialog!=null){
								custom_dialog.setMessage(getString(R.string.please_press_the_exclude_button_on_the_device));
								if(!custom_dialog.isShowing())
									custom_dialog.show();
							}
						}catch(NullPointerException e){
							Log.i("UnassignedRoomList",e.toString());
						}catch(IllegalArgumentException e){
							Log.i("UnassignedRoomList",e.toString());
						}catch(WindowManager.BadTokenException e){
							Log.i("UnassignedRoomList",e.toString());
						}
						// Code 1 sends REMOVE_NODE_DATA. On a good reply, onPostExecute schedules
						// a reload of all nodes 5 s later, and the reload runs only if the
						// progress dialog is showing at that moment.
						send_zwave_cmd(1);//remove nodeID
						handler=new Handler();
						handler.postDelayed(new Runnable(){//show the timeout message
			    	          public void run() {
			    	        	  if(is_setting==true){
			    	        		try{
											if(custom_dialog!=null && custom_dialog.isShowing()){
												custom_dialog.dismiss();
												if(!isFinishing())
													showDialog(Time_Out);	
											}
										}catch(NullPointerException e){
											Log.i("UnassignedRoomList",e.toString());
										}catch(IllegalArgumentException e){
											Log.i("UnassignedRoomList",e.toString());
										}catch(WindowManager.BadTokenException e){
											Log.i("UnassignedRoomList",e.toString());
										}	
			    	        	  }		    	        	  
			    	          }
							},1000*43);
					}
				});
				ab.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
				AlertDialog alert = ab.create();
				alert.setTitle("");
				alert.show();
			}
		});

		Button cancel_btn = (Button) this.findViewById(R.id.zwave_back);
		cancel_btn.setSelected(true);
		cancel_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				bundle= new Bundle();
				// The returned CameraData keeps the credentials only when save_admin is 1;
				// otherwise they are cleared.
				if(Admin_data[0]!=null){
					if(1 == cd.save_admin){
						cd.save_account=Admin_data[0];
						cd.save_password=Admin_data[1];
					}else{
						cd.save_account=""; 
						cd.save_password="";
					}
				}
				
				// Only when settings changed does the screen send the push registration and event
				// list, and store nodeID_map serialized under ZWAVE_PUSH_SETTING_INFO.
				if(is_change_settings){		
					new SetZwavePushSettingstatusTask().execute(cd.camId);
					SharedPreferences save_content = getSharedPreferences("ZWAVE_PUSH_SETTING_INFO", 0);
					SharedPreferences.Editor editor = save_content.edit();
					try {
						editor.putString("ZWAVE_PUSH_SETTING_INFO", ObjectSerializer.serialize((Serializable) shareData.nodeID_map));
						Log.i("Qoo", "map size = "+ shareData.nodeID_map.size());
					} catch (IOException e) {
						Log.i("Qoo", e.getMessage());
					}
					editor.commit();
				}
				
				bundle.putSerializable("CameraData", cd);
		    	Intent zw_intent=new Intent();
		    	zw_intent.putExtras(bundle);
				setResult(RESULT_OK, zw_intent);
				finish();
			}
		});

		// Hidden button; code 6 sends REMOVE_ALL_NODES_DATA.
		Button remove_all_btn = (Button) this.findViewById(R.id.remove_all_bt);
		remove_all_btn.setVisibility(View.GONE);
		remove_all_btn.setSelected(true);
		remove_all_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				send_zwave_cmd(6);
				Toast.makeText(ZwaveUnassignedRoomInfoList.this, "Bye! All Node!", Toast.LENGTH_SHORT).show();
			}
		});
		
		footerProgressBarLayout = (LinearLayout) view.findViewById(R.id.linearlayout);
		footerProgressBarLayout.setVisibility(View.INVISIBLE);

		list = getListView();
		// The footer is added before setAdapter, as ListView needs on older platform versions.
		list.addFooterView(view);
		list.setAdapter(listAdapter);
		list.setOnScrollListener(this);
		listAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Chooses the field array for code cmd, patches node or class values into it, records the code
	 * and starts zwave_binery_on_off, which packs send_cmd_data and req_type. A code with no case
	 * keeps the previous array and req_type and still sends.
	 */
	public void send_zwave_cmd(int cmd){
		// Admin_data is copied into cd first, so the packet and CameraData hold the same
		// credentials.
		cd.save_account=Admin_data[0];
		cd.save_password=Admin_data[1];
		get_all_node_status=false;
		switch(cmd){
			case 0://add node
				send_cmd_data=ADD_NODE_DATA;
				req_type=req_set_type;
			break;
			case 1://remove node
				send_cmd_data=REMOVE_NODE_DATA;
				req_type=req_set_type;
				get_all_node_status=true;
			break;
			// Code 2 leaves send_cmd_data alone because the rename dialog has already filled it
			// with the command 209 name array.
			case 2:
				req_type=req_set_type;
				get_all_node_status=true;
			break;
			case 3://get total nodes
				send_cmd_data=GET_TOTAL_NODES_DATA;
				req_type=req_get_type;				
			break;
			case 4://get one node information
				send_cmd_data=GET_NODES_INFO_DATA;
				req_type=req_get_type;
			break;
			case 5://get all nodes information
				send_cmd_data=GET_ALL_NODES_INFO_DATA;
				req_type=req_get_type;
				get_all_node_status=true;
			break;
			case 6://remove all nodes
				send_cmd_data=REMOVE_ALL_NODES_DATA;
				req_type=req_set_type;
				get_all_node_status=true;
			break;
			// Codes 7 to 11 write set_cmd_class, and some also write set_cmd_node_id; both must be
			// set before the call.
			case 7:
				send_cmd_data=GET_BATTERY_STATUS_DATA;
				req_type=req_get_type;
				send_cmd_data[6]=set_cmd_class;
			break;
			case 8://GET_SUPPORTED_BINARY_SENSORS_DATA
				send_cmd_data=GET_SUPPORTED_BINARY_SENSORS_DATA;
				req_type=req_get_type;
				send_cmd_data[6]=set_cmd_class;
			break;
			// Code 9 writes index 6 twice with the same value; index 4 gets the node id.
			case 9:
				send_cmd_data=GET_METER_DATA;
				req_type=req_get_type;
				send_cmd_data[6]=set_cmd_class;
				send_cmd_data[4]=set_cmd_node_id;
				send_cmd_data[6]=set_cmd_class;
			break;
			case 10:
				send_cmd_data=BASIC_GET_DATA;
				req_type=req_get_type;
				send_cmd_data[4]=set_cmd_node_id;
				send_cmd_data[6]=set_cmd_class;
			break;
			case 11:
				send_cmd_data=BASIC_SET_ON_DATA;
				req_type=req_set_type;
				send_cmd_data[4]=set_cmd_node_id;
				send_cmd_data[6]=set_cmd_class;
			break;
			// Code 12 puts the node id into index 7 of REMOVE_NODE_BY_NODE_ID, where it stays
			// until the next code 12.
			case 12:
				send_cmd_data=REMOVE_NODE_BY_NODE_ID;
				send_cmd_data[7]=set_cmd_node_id;
				req_type=req_set_type;
				get_all_node_status=true;
			break;
		}
		
		// This code travels with the task, so onPostExecute can tell what the reply answers.
		send_zwave_type = cmd;
		new zwave_binery_on_off().execute(cd.camId);		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{	
		switch (requestCode) 
		{
			// R.string.rename_node is the request code that a row click uses to start the event
			// list screen. Its result returns an updated CameraData, and the list is redrawn.
			case R.string.rename_node:
			if(resultCode==RESULT_OK)
			{
				cd = (CameraData)data.getExtras().getSerializable("CameraData");
				Log.i("UnassignedRoomList","22 temperature = "+cd.temperature_scale_is_Celsius);
				listAdapter.notifyDataSetChanged();
			}
			break;
			default:
			break;
		}
	}
	
	/**
	 * Draws row position's picture from zData_get and wires the row button. Switch-type nodes take
	 * precedence switch plus colorful, then switch plus multilevel, switch, curtain, door lock,
	 * else a generic switch picture. Other nodes show smoke, flood, thermostat, panic or a plain
	 * sensor picture.
	 */
	public Button infolist_icon_select(int position, Button interval_btn , final ImageView progress_btn){
		int support_switch = -1;
		int support_multilevel_switch = -1;
		int support_colorful_switch = -1;
		int support_curtain = -1;
		int support_door_lock = -1;
		int power_on = -1;
		int support_smoke = -1;
		int support_thermostat = -1;
		int support_panic = -1;
		int support_humidity = -1;
		final int cmd_size = zData_get.ZwaveAllInfoDataArray.get(position).cmd_Status_list.size();
		if(0 < zData_get.ZwaveAllInfoDataArray.get(position).support_switch_type){
			// index of the switch-type command handled in the latest iteration, -1 if none
			int cmd_position = -1;
			// index of the last multilevel switch command, 0 if none
			int switch_position = 0;
			// Each switch, colorful, curtain or door lock command replaces the button's listener
			// in turn, so the last such command in the list owns the button.
			for(int a = 0 ; a < cmd_size ; a++ ){
				cmd_position = -1;
				if(0 < zData_get.ZwaveAllInfoDataArray.get(position).cmd_Status_list.get(a).support_switch){
					cmd_position = a;
					support_switch = 1;
					if(0 < zData_get.ZwaveAllInfoDataArray.get(position).cmd_Status_list.get(a).support_multilevel_switch){
						support_multilevel_switch = 1;
						switch_position = a;
					}
				}else if(0 < zData_get.ZwaveAllInfoDataArray.get(position).cmd_Status_list.get(a).support_colorful){
					cmd_position = a;
					support_colorful_switch = 1;
				}else if(0 < zData_get.ZwaveAllInfoDataArray.get(position).cmd_Status_list.get(a).support_curtain){
					cmd_position = a;
					support_curtain = 1;
				}else if(0 < zData_get.ZwaveAllInfoDataArray.get(position).cmd_Status_list.get(a).support_door_lock){
					cmd_position = a;
					support_door_lock = 1;
				}
				// power_on is set when any command of the node, of whatever kind, has a status
				// above 0.
				if(0 < zData_get.ZwaveAllInfoDataArray.get(position).cmd_Status_list.get(a).cmd_on_off_status){
					power_on = 1;
				}
				// A command matching none of the four kinds leaves cmd_position at -1 and does not
				// change the listener.
				if(-1 != cmd_position){
					interval_btn.setOnClickListener(new SwitchButtonClickListener(zData_get.ZwaveAllInfoDataArray.get(position).cmd_Status_list.get(cmd_position),interval_btn,zData_get.ZwaveAllInfoDataArray.get(position),progress_btn,cmd_position));
				}
			}
			// Colorful wins only together with a switch command; a node with only colorful
			// commands falls through to the generic picture.
			if(0 < support_switch && 0 < support_colorful_switch){
				if(0 < power_on){
					interval_btn.setBackgroundResource(R.drawable.zwave_colorful_info);
				}else{
					interval_btn.setBackgroundResource(R.drawable.zwave_colorful_info_off);
				}
			}else if(0 < support_switch && 0 < support_multilevel_switch){
				if(0 < power_on){
					interval_btn.setBackgroundResource(R.drawable.zwave_dimmer_info_on);
				}else{
					interval_btn.setBackgroundResource(R.drawable.zwave_dimmer_info_off);
				}
				SpannableString s1;
				// The level is read from the last multilevel switch command; a switch_position
				// of 0 reads command 0. Command 0 always exists because support_switch was set by
				// at least one command.
				if(0 < switch_position){
					s1 = new SpannableString(String.format("%d",zData_get.ZwaveAllInfoDataArray.get(position).cmd_Status_list.get(switch_position).cmd_on_off_status));
				}else{
					s1 = new SpannableString(String.format("%d",zData_get.ZwaveAllInfoDataArray.get(position).cmd_Status_list.get(0).cmd_on_off_status));
				}
					
				// A level of 45 shows as "45" at full size followed by "%" at half size, placed at
				// the bottom right.
				SpannableString s2 = new SpannableString("%");
				interval_btn.setPadding(0, 0, 20, 10);
				interval_btn.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
				s1.setSpan(new RelativeSizeSpan(1f), 0, s1.length(), 0);
				s2.setSpan(new RelativeSizeSpan(.5f), 0, s2.length(), 0);
				interval_btn.setText(TextUtils.concat(s1,Html.fromHtml("<font face=\"arial\">"+s2)));
				interval_btn.setTextColor(getResources().getColor(R.color.dimmer_text));
			}else if(0 < support_switch){
				// support_other_type 1 picks the wall switch pictures instead of the power plug
				// ones.
				if(1 == zData_get.ZwaveAllInfoDataArray.get(position).support_other_type){
					if(0 < power_on){
						interval_btn.setBackgroundResource(R.drawable.zwave_wall_on_scene_list);
					}else{
						interval_btn.setBackgroundResource(R.drawable.zwave_wall_off_scene_list);
					}
				}else{
					if(0 < power_on){
						interval_btn.setBackgroundResource(R.drawable.zwave_info_icon_switch_power_plug_on);
					}else{
						interval_btn.setBackgroundResource(R.drawable.zwave_info_icon_switch_power_plug_off);
					}
				}
			}else if(0 < support_curtain){
				if(0 < power_on){
					interval_btn.setBackgroundResource(R.drawable.zwave_curtain_on_info);
				}else{
					interval_btn.setBackgroundResource(R.drawable.zwave_curtain_off_info);
				}
			}else if(0 < support_door_lock){
				if(0 < power_on){
					interval_btn.setBackgroundResource(R.drawable.zwave_door_close_scene_list);
				}else{
					interval_btn.setBackgroundResource(R.drawable.zwave_door_open_scene_list);
				}
			}else{
				interval_btn.setBackgroundResource(R.drawable.zwave_info_icon_switch);
			}
		}else{
			// Smoke and humidity take the status of the last matching command, so -1 means none
			// was found. A smoke status of 0 shows smoke off and 1 shows smoke on.
			for(int a = 0 ; a < cmd_size ; a++ ){
				if(0 < zData_get.ZwaveAllInfoDataArray.get(position).cmd_Status_list.get(a).support_smoke){
					support_smoke = zData_get.ZwaveAllInfoDataArray.get(position).cmd_Status_list.get(a).cmd_on_off_status;
				}else if(0 < zData_get.ZwaveAllInfoDataArray.get(position).cmd_Status_list.get(a).support_humidity){
					support_humidity = zData_get.ZwaveAllInfoDataArray.get(position).cmd_Status_list.get(a).cmd_on_off_status;
				}else if(0 < zData_get.ZwaveAllInfoDataArray.get(position).cmd_Status_list.get(a).support_thermostat){
					support_thermostat = 1;
				}else if(0 < zData_get.ZwaveAllInfoDataArray.get(position).cmd_Status_list.get(a).support_panic){
					support_panic = 1;
				}
			}
			// The first found kind wins in the order smoke, humidity, thermostat, panic.
			if(-1 < support_smoke){
				if(0 < support_smoke){
					interval_btn.setBackgroundResource(R.drawable.zwave_smoke_on_info);
				}else{
					interval_btn.setBackgroundResource(R.drawable.zwave_smoke_off_info);
				}
			}else if(-1 < support_humidity){
				if(0 < support_humidity){
					interval_btn.setBackgroundResource(R.drawable.zwave_flooded_info);
				}else{
					interval_btn.setBackgroundResource(R.drawable.zwave_unflooded_info);
				}
			}else if(-1 < support_thermostat){
				interval_btn.setBackgroundResource(R.drawable.airconditioner);
				// A thermostat tap only opens a dialog with the air_dialog layout.
				interval_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						final Dialog dialog = new Dialog(ZwaveUnassignedRoomInfoList.this, R.style.CustomProgressDialog);
						dialog.setContentView(R.layout.air_dialog);
						dialog.show();
					}
				});
			}else if(-1 < support_panic){
				interval_btn.setBackgroundResource(R.drawable.panic_off);
			}else{
				interval_btn.setBackgroundResource(R.drawable.zwave_info_icon_sensor);
			}
		}
		return interval_btn;
	}

	/**
	 * Writes the inactive text of the row. For example, 0 or 1 hours show the normal text in
	 * black, 5 hours show the inactive text with 5 in white, and 30 hours show the same in red.
	 */
	public TextView infolist_inactive_select(int position , TextView interval_inactive ){
		int inactive_value = zData_get.ZwaveAllInfoDataArray.get(position).inactive_hours;
		interval_inactive.setText(getResources().getString(R.string.zwave_inactive)+" "+String.valueOf(inactive_value)+" "+getResources().getString(R.string.zwave_inactive_hr));				
		interval_inactive.setVisibility(View.VISIBLE);
		interval_inactive.setTextColor(getResources().getColor(R.color.white));
		// Below 2 hours the node counts as normal and the hour text is replaced.
		if( 2 > inactive_value )
		{
			interval_inactive.setTextColor(getResources().getColor(R.color.black));
			interval_inactive.setText(getResources().getString(R.string.normal));			
		}
		//Inactive 24 hr and over , set text red
		else if( 24 <= inactive_value )
		{
			interval_inactive.setTextColor(getResources().getColor(R.color.red));
		}
		
		return interval_inactive;

	}
	
	/**
	 * The remove button appears only at 24 inactive hours or more, the same threshold as the red
	 * text.
	 */
	public Button infolist_inactive_remove(int position , Button interval_remove){
		int inactive_value = zData_get.ZwaveAllInfoDataArray.get(position).inactive_hours;
		if( 24 <= inactive_value ){
			interval_remove.setVisibility(View.VISIBLE);
		}else{
			interval_remove.setVisibility(View.GONE);
		}
		return interval_remove;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// With first row 2 and 4 rows visible, lastItem is 5.
		lastItem = firstVisibleItem + visibleItemCount - 1;
		System.out.println(listAdapter.count);
		// Once the adapter count reaches total_count (3), the footer is removed on every scroll
		// callback.
		if(listAdapter.count >= total_count) {
			list.removeFooterView(ZwaveUnassignedRoomInfoList.this.view);
		}		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}
	
	/**
	 * Maps a failed send code to its dialog: 0 add, 1 remove, 2 setting, 5 getting. Other codes
	 * show nothing, and nothing is shown while the activity is finishing.
	 */
	public void selete_show_dialog_type( final int selete_cmd ){
		switch ( selete_cmd ) {
		case 0:
			if(!this.isFinishing()){
				showDialog(ADD_FAILED_DIALOG);
			}
			break;
		case 1:
			if(!this.isFinishing()){
				showDialog(REMOVE_FAILED_DIALOG);
			}
			break;
		case 2:
			if(!this.isFinishing()){
				showDialog(SETTING_FAILED_DIALOG);
			}
			break;
		case 5:
			if(!this.isFinishing()){
				showDialog(GETTING_FAILED_DIALOG);
			}
			break;
		default:
			break;
		}
	}

		@Override
		protected void onResume() {
		      super.onResume();
		      Log.d("UnassignedRoomList", "onResume");
		}
		@Override
		protected void onDestroy() {
		    super.onDestroy();
		    Log.d("UnassignedRoomList", "onDestroy");
		}
		@Override
		public void onBackPressed(){
			bundle = new Bundle();
			if(Admin_data[0] != null){
				if( 1 == cd.save_admin){
					cd.save_account = Admin_data[0]; 
					cd.save_password = Admin_data[1];
				}else{
					cd.save_account = ""; 
					cd.save_password = "";
				}
			}
			// Replacing the map undoes node keys added or removed since onCreate; the lists inside
			// are the same objects as before.
			if(null != cmd_map_original){
				String key = ""+cd.camId;
				shareData.nodeID_map.put(key,cmd_map_original);
			}
			bundle.putSerializable("CameraData", cd);
			Intent zw_intent = new Intent();
			zw_intent.putExtras(bundle);
			// The result must be set before super.onBackPressed finishes the
			// activity.
			setResult(RESULT_OK, zw_intent);
			super.onBackPressed();
			Log.i("UnassignedRoomList", "onBackPressed");
		}

	
	/**
	 * showDialog calls this once per id and then reuses the dialog. Calls of
	 * onCreateDialog(id).show() get a new dialog each time, which the level dialog needs to read
	 * the row just clicked.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch (id)
		{
		case Change_NODE_NAME:
			LayoutInflater factory = LayoutInflater.from(this);
			final View textEntryView = factory.inflate(R.layout.zwave_change_node_name, null);
			
			// These views are kept in fields so the add-node parse can write the device type and
			// clear the name while the dialog exists.
			node_name = (EditText)textEntryView.findViewById(R.id.node_name);
			node_name.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			device_type_name = (TextView)textEntryView.findViewById(R.id.support_type_name_txt);
			device_type_name.setText(getResources().getString(R.string.zwave_device_type) + " ");
			
			return new AlertDialogiOSLike(this).setTitle(getResources().getString(R.string.the_device_is_included_please_name_the_device)).setView(textEntryView).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int whichButton)
				{					
					// get_all_info_twice is set here but not read by the code above or below.
					get_all_info_twice = true;
					get_node_name = node_name.getText().toString();
					// The name gets a trailing NUL and is measured in UTF-8 bytes, so a length of
					// 1 means only the NUL was typed.
					get_node_name = get_node_name + "\0";
					try
					{
						get_node_name_len = get_node_name.getBytes("UTF-8").length;
					}
					catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}

					// For example, "Lamp" gives 5 bytes and is accepted. 20 bytes or more, NUL
					// included, open MODIFY_NODE_NAME_DIALOG, whose OK reopens this dialog.
					if (1 != get_node_name_len && !get_node_name.equalsIgnoreCase("") && !get_node_name.trim().equalsIgnoreCase(""))
					{
						// name valid
						if (20 <= get_node_name_len)
						{
							showDialog(MODIFY_NODE_NAME_DIALOG);
						}
						else
						{
							// send AP message command
							int node_name_totoal_len = get_node_name_len + 8;
							// For "Lamp" the array has 13 elements. The header is 0, 209, 0, 9 (5
							// + 4), 0, 0, 0 and the node id, followed by the 5 name bytes; index 3
							// again counts the elements after it.
							send_cmd_data = new int[node_name_totoal_len];

							// message header
							send_cmd_data[0] = 0;
							send_cmd_data[1] = 209;
							send_cmd_data[2] = 0;
							send_cmd_data[3] = get_node_name_len + 4;
							send_cmd_data[4] = 0;
							send_cmd_data[5] = 0;
							send_cmd_data[6] = 0;
							// single_data_node_id comes from the add-node reply that opened this
							// dialog.
							send_cmd_data[7] = single_data_node_id;
							
							byte[] string_temp = null;
							
							try
							{
								string_temp = get_node_name.getBytes("UTF-8");
							}
							catch (UnsupportedEncodingException e)
							{
								e.printStackTrace();
							}
							
							// node name bytes follow the 8-byte header
							for (int i = 8, j = 0; i < node_name_totoal_len; i++, j++)
							{
								send_cmd_data[i] = string_temp[j];
							}
					
							// show progress dialog
							try
							{
								if (null != custom_dialog)
								{
									custom_dialog.setMessage(getString(R.string.setting_node_name));
									if (!custom_dialog.isShowing())
									{
										custom_dialog.show();
									}						
								}						
							}
							catch (NullPointerException e)
							{
								Log.i("UnassignedRoomList", e.toString());
							}
							catch (IllegalArgumentException e)
							{
								Log.i("UnassignedRoomList", e.toString());
							}
							catch (WindowManager.BadTokenException e)
							{
								Log.i("UnassignedRoomList", e.toString());
							}
							
							// After 500 ms, code 2 sends this array with req_set_type. A good
							// reply schedules the same conditional 5 s reload as code 1.
							handler = new Handler();
							handler.postDelayed(new Runnable()
							{
								public void run()
								{
									send_zwave_cmd(2);
								}
							}, 500);
						}
					}
					else
					{
						// An empty or blank name shows an alert whose OK reopens the naming
						// dialog.
						new AlertDialogiOSLike(ZwaveUnassignedRoomInfoList.this).setTitle(R.string.setting_sensor_value_not_null_for_zwave_name).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int whichButton)
							{
								showDialog(Change_NODE_NAME);
							}
						}).show();
					}
				}
			}).create();

		case Time_Out:
			return new AlertDialogiOSLike(this).setTitle(R.string.sd_wait_timeout).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			{
	            public void onClick(DialogInterface dialog, int whichButton)
	            {
	    			//kill handler
	    			if (null != handler)
	    			{
	    				// Closing a failure or timeout dialog drops any delayed work still pending
	    				// on handler and hides the footer spinner.
	    				handler.removeCallbacksAndMessages(null);
	    			}					
	            	                
	    			footerProgressBarLayout.setVisibility(View.GONE);
		        }
	        }).create();          
			
		case SET_PUSH_NODE_DIALOG:		
			LayoutInflater push_factory = LayoutInflater.from(this);
			final View push_EntryView = push_factory.inflate(R.layout.zwave_push_temperature_dialog, null);
						
			final EditText text = (EditText)push_EntryView.findViewById(R.id.temp_edit);
			final Spinner temperature_spinner = (Spinner)push_EntryView.findViewById(R.id.zwave_spinner);
			
			ArrayAdapter<CharSequence> z_adapter = ArrayAdapter.createFromResource(this, R.array.zwave_big_small_than, android.R.layout.simple_spinner_item);
			z_adapter.setDropDownViewResource(R.layout.spinner_layout);
			temperature_spinner.setAdapter(z_adapter);
			temperature_spinner.setSelection(0);
			temperature_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
					switch (position)
					{
					case 0:					
						break;
						
					case 1:						
						break;
						
					case 2:						
						break;
					}
				}
				
				public void onNothingSelected(AdapterView<?> parent)
				{					
				}
			});
			
			return new AlertDialogiOSLike(this).setTitle(R.string.the_device_is_included_please_name_the_device).setView(push_EntryView).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int whichButton)
				{
				}
			}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int whichButton)
				{
				}
			}).create();
				
		case SETTING_FAILED_DIALOG:
			return new AlertDialogiOSLike(this).setTitle(R.string.set_zwave_failed).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			{
	            public void onClick(DialogInterface dialog, int whichButton)
	            {
	    			//kill handler
	    			if (null != handler)
	    			{
	    				handler.removeCallbacksAndMessages(null);
	    			}					
	    			
	    			footerProgressBarLayout.setVisibility(View.GONE);
		        }
	        }).create();
			
		case Authentication_dialog:		    		
			LayoutInflater auth_factory = LayoutInflater.from(this);
			final View auth_EntryView = auth_factory.inflate(R.layout.authentication_dialog, null);
			final EditText admin_account = (EditText)auth_EntryView.findViewById(R.id.username_edit);
			final EditText admin_pw = (EditText)auth_EntryView.findViewById(R.id.password_edit);
						          
	        // The dialog cannot be cancelled. OK stores the typed credentials and reruns the login
	        // check when the account is not empty. Otherwise it shows an error whose OK reopens
	        // this dialog. Cancel finishes the activity.
	        return new AlertDialogiOSLike(this).setTitle(R.string.authentication).setView(auth_EntryView).setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
	        {
                public void onClick(DialogInterface dialog, int whichButton)
                {        
                	Admin_data[0] = admin_account.getText().toString();	                
                   	Admin_data[1] = admin_pw.getText().toString();	                   	
                                       	
					if (null != cd)
                	{                  							    	                              		        			    		                    
	                   	// The login check's success path either sends a held command
	                   	// (is_reSend_cmd) or loads all nodes.
	                   	if ((null != Admin_data[0]) && (!Admin_data[0].equals("")))
	                   	{
							new GetOtherSettingsSupportinfoTask().execute(new String[] { cd.camId });							
						}
	                   	else
	                   	{	                   		
	                   		MsgDialog md = new MsgDialog(ZwaveUnassignedRoomInfoList.this, R.string.error, R.string.authnotnull, false, R.string.ok, new DialogInterface.OnClickListener()
	                   		{
	                   	 		public void onClick(DialogInterface dialog, int id){
	                   	 			showDialog(Authentication_dialog);
	                   	 		}
	                   	 	});
	                   	 	md.Show();
	                   	}                   	
                	}
                	else
                	{
            			Log.e("UnassignedRoomList", "Error - CameraData is NULL");
                	}
                                     	                    	
                	// The keyboard opened for this dialog is hidden on both buttons.
                	InputMethodManager mgr = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                	mgr.hideSoftInputFromWindow(admin_account.getWindowToken(), 0);                                                                             	   
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
            {
            	public void onClick(DialogInterface dialog, int whichButton)
            	{            	
                	InputMethodManager mgr = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                	mgr.hideSoftInputFromWindow(admin_account.getWindowToken(), 0);
                	finish();
            	}
            }).create();
	        
		case MODIFY_NODE_NAME_DIALOG:
			return new AlertDialogiOSLike(this).setTitle(R.string.nodeNameExceedsMaxLength).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			{
	            public void onClick(DialogInterface dialog, int whichButton)
	            {
	            	showDialog(Change_NODE_NAME);
		        }
	        }).create();
			
		case ADD_FAILED_DIALOG:
			return new AlertDialogiOSLike(this).setTitle(R.string.zwave_add_failed).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			{
	            public void onClick(DialogInterface dialog, int whichButton)
	            {	            		            	
	    			//kill handler
	    			if (null != handler)
	    			{
	    				handler.removeCallbacksAndMessages(null);
	    			}			            	
	            	            	
	    			footerProgressBarLayout.setVisibility(View.GONE);	            	
		        }
	        }).create();
			
		case REMOVE_FAILED_DIALOG:
			return new AlertDialogiOSLike(this).setTitle(R.string.zwave_remove_failed).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			{
	            public void onClick(DialogInterface dialog, int whichButton)
	            {
	    			//kill handler
	    			if (null != handler)
	    			{
	    				handler.removeCallbacksAndMessages(null);
	    			}					
	            	                
	    			footerProgressBarLayout.setVisibility(View.GONE);
		        }
	        }).create();
			
		case GETTING_FAILED_DIALOG:
			return new AlertDialogiOSLike(this).setTitle(R.string.get_zwave_info_failed).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			{
	            public void onClick(DialogInterface dialog, int whichButton)
	            {
	    			//kill handler
	    			if (null != handler)
	    			{
	    				handler.removeCallbacksAndMessages(null);
	    			}					            	                            
	                
	    			footerProgressBarLayout.setVisibility(View.GONE);
		        }
	        }).create();
			
		case FORCE_TO_REMOVE_DEVICE_DIALOG:
			return new AlertDialogiOSLike(this).setTitle(R.string.zwave_force_to_remove_this_zwave_device).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			{
	            public void onClick(DialogInterface dialog, int whichButton)
	            {	            		            		            		           		            
					// show progress dialog
					try
					{
						if (null != custom_dialog)
						{
							custom_dialog.setMessage(getString(R.string.zwave_force_to_Waiting));
							if (!custom_dialog.isShowing())
							{
								custom_dialog.show();
							}						
						}						
					}
					catch (NullPointerException e)
					{
						Log.i("UnassignedRoomList", e.toString());
					}
					catch (IllegalArgumentException e)
					{
						Log.i("UnassignedRoomList", e.toString());
					}
					catch (WindowManager.BadTokenException e)
					{
						Log.i("UnassignedRoomList", e.toString());
					}
	            	
	            	// Code 12 uses set_cmd_node_id, which the row's remove button stored.
	            	send_zwave_cmd(12);	                    			            	                               
		        }
	        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
            {
            	public void onClick(DialogInterface dialog, int whichButton)
            	{
            		
            	}
            }).create();	
			
		case SWITCH_MUTILEVEL_DIALOG:
			LayoutInflater switch_muti_level_factory = LayoutInflater.from(this);
			final View switch_muti_level_textEntryView = switch_muti_level_factory.inflate(R.layout.zwave_switch_muti_level_dialog, null);			
					
			// Kept in a field so handler_button can move the bar when the wait ends.
			switch_seek_bar = (SeekBar)switch_muti_level_textEntryView.findViewById(R.id.switch_muti_level_seekbar);
			final TextView muti_switch_txt = (TextView)switch_muti_level_textEntryView.findViewById(R.id.muti_switch_value_txt);
			
			TextView title_txt = (TextView)switch_muti_level_textEntryView.findViewById(R.id.title_txt);
			
			// cmd_data_for_muti_switch and currentZwaveAllInfoData must be set before
			// showDialog(SWITCH_MUTILEVEL_DIALOG). They are used here without a null check.
			show_sensor_string(cmd_data_for_muti_switch.sensor_type_value, title_txt);
			
			// The title is the device kind from show_sensor_string plus the control label; the
			// same text is also shown as a toast.
			title_txt.setText(title_txt.getText().toString() + " " + getResources().getString(R.string.vsettings_control));
			Toast.makeText(this, (title_txt.getText().toString() + " " + getResources().getString(R.string.vsettings_control)), Toast.LENGTH_SHORT).show();
			
			title_txt.setVisibility(View.VISIBLE);
			
			Button open_bt = (Button)switch_muti_level_textEntryView.findViewById(R.id.open_button);
			open_bt.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Open sets the bar to its full 100 but stores 99; close stores 0.
					switch_seek_bar.setProgress(100);
					
					muti_switch_value = 99;
				}
			});
		
			
			Button close_bt = (Button)switch_muti_level_textEntryView.findViewById(R.id.close_button);
			close_bt.setOnClickListener(new View.OnClickListener()
			{		
				@Override
				public void onClick(View v)
				{
					switch_seek_bar.setProgress(0);
					
					muti_switch_value = 0;
				}
			});
			
			
			// When the node has any colorful command, the buttons read on and off.
			for (int i = 0; i < currentZwaveAllInfoData.cmd_Status_list.size(); i++)
			{	
				if (1 == currentZwaveAllInfoData.cmd_Status_list.get(i).support_colorful)
				{
					open_bt.setText(R.string.on);
					close_bt.setText(R.string.off);
				}
				
			}
			
			switch_seek_bar.setProgress(muti_switch_value);
			muti_switch_txt.setText(muti_switch_value + " %");
			
			// The text follows the bar, but muti_switch_value changes only through open, close or
			// OK.
			switch_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
			{
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
				{
					muti_switch_txt.setText(progress + " %");
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar)
				{					
				}
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar)
				{					
				}
			});
			
			return new AlertDialogiOSLike(this).setView(switch_muti_level_textEntryView).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int whichButton)
				{
					// A bar at 100 is sent as 99. A level above 0 sends code 11 with the level,
					// and 0 sends code 12. The wanted level is then written into the status
					// record, so reSendCmd compares the read value with it.
					int seek_bar_value = switch_seek_bar.getProgress();
					muti_switch_value = seek_bar_value;
					
					if (100 == seek_bar_value)
					{
						//seek bar max value, but we set to 99
						muti_switch_value = 99;
					}
					
					if (muti_switch_value > 0)
					{
						send_zwave_cmd(11, currentZwaveAllInfoData.node_id, 
								cmd_data_for_muti_switch.cmd_class, 0, 0, 0);
					}
					else
					{
						send_zwave_cmd(12, currentZwaveAllInfoData.node_id, 
								cmd_data_for_muti_switch.cmd_class, 0, 0, 0);
					}
					
					//dialog close and update mote data
					cmd_data_for_muti_switch.cmd_on_off_status = muti_switch_value;
					
					//make switch list view to waiting
					if (null != muti_switch_porgressBtnButton)
					{
						// The spinner and a new Button_parse thread start only if the animation is
						// not already running.
						if (null != muti_switch_AnimationDrawable)
						{
							if (!muti_switch_AnimationDrawable.isRunning())
							{
								muti_switch_AnimationDrawable.start();
								
								muti_switch_porgressBtnButton.setVisibility(View.VISIBLE);
								
								systime = System.currentTimeMillis();
								is_wait_progress_btn = true;
								
								Button_parse parse_thread = new Button_parse();
								parse_thread.start();
							}
						}
					}
				}
			}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
            {
            	public void onClick(DialogInterface dialog, int whichButton)
            	{
            		
            	}
            }).setCancelable(false).create();
		
			default:
				return null;
		}
	}
	
	
	/**
	 * Builds commands from arrays local to this call, so no patched value carries over. Conditions
	 * 11 and 12 save the live status at resend_cmd_data_position and overwrite it, so a row must
	 * have been clicked first. Without an account, the packet is held and the authentication
	 * dialog opens; a successful login sends it.
	 */
	public void send_zwave_cmd(int condition, int NodeId, int NodeClass, int R, int G, int B) 
	{
		// These local arrays follow the field layout: command id at index 1 and the count of later
		// elements at index 3.
		int[] GET_ALL_NODES_INFO_DATA = {0,207,0,4,0,0,0,0};
		int[] GET_NODE_INFO_DATA = {0,211,0,4,0,0,0,1};
		int[] BASIC_SET_ON_DATA = {0,202,0,5,6,3,38,1,99};
		int[] BASIC_SET_OFF_DATA = {0,202,0,5,6,3,38,1,0};
		int[] BASIC_SET_COLOR_DATA = {0,202,0,15,14,13,51,5,10,2,53,3,15,4,53,0,0,1,1};
		int[] temp_data = null;
		switch(condition){
		 	// Condition 2 only sets req_type, so set_node_data stays what the previous call left.
		 	case 2:
		 		req_type = req_set_type;
		 	    break;
		 	// Color command: node id at index 4, class at 6, and the red, green and blue values at
		 	// 10, 12 and 14.
		 	case 4:
		 		temp_data = BASIC_SET_COLOR_DATA;
				set_node_data = temp_data;
				
				req_type = req_set_type;
				
				set_node_data[4] = NodeId;
				set_node_data[6] = NodeClass;
				set_node_data[10] = R; 
				set_node_data[12] = G;
				set_node_data[14] = B;
				 		break;
			case 5:
				temp_data = GET_ALL_NODES_INFO_DATA;
				set_node_data = temp_data;
				req_type = req_get_type;
					break;
			// Condition 6 asks for one node's info (command 211) with the node id at index 7; its
			// reply fills zd.
			case 6:
				temp_data = GET_NODE_INFO_DATA;
				set_node_data = temp_data;
				set_node_data[7] = NodeId;
				req_type = req_get_type;
				break;
			case 11:
				temp_data = BASIC_SET_ON_DATA;
				set_node_data = temp_data;
				req_type = req_set_type;
				set_node_data[4] = NodeId;
				set_node_data[6] = NodeClass;
				// Classes 98 and 37 send 0xFF and class 38 sends the dimmer level; any other class
				// keeps 99. Only 37 and 38 save and overwrite the live status here.
				if(98 == NodeClass )
				 set_node_data[8] = 0xff;
				else if(37 == NodeClass )
				{
					set_node_data[8] = 0xff;
					failed_original_data_value  =    currentZwaveAllInfoData.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status; 
					currentZwaveAllInfoData.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status = set_node_data[8];
				}
				else if(38 == NodeClass )
				{
					set_node_data[8] = muti_switch_value; 
					failed_original_data_value  =    currentZwaveAllInfoData.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status; 
					currentZwaveAllInfoData.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status = muti_switch_value;
					Log.i("UnassignedRoomList", String.format("sibo 0x%x", set_node_data[8]) );
				}
					break;
			// Off sends 0 at index 8, and the live status becomes 0 whatever the class.
			case 12:
				temp_data = BASIC_SET_OFF_DATA;
				set_node_data = temp_data;
				req_type = req_set_type;
				set_node_data[4] = NodeId;
				set_node_data[6] = NodeClass;
				failed_original_data_value  =    currentZwaveAllInfoData.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status; 
				currentZwaveAllInfoData.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status = 0;
					break;	
		}
		// The send always uses set_node_data, which is still the previous array for a condition
		// without a case.
		send_cmd_data = set_node_data;
		send_zwave_type = condition;
		 
		 // The packet is sent only when an account is stored.
		 if (!(Admin_data[0] == null) && !(Admin_data[0].equals(""))){					
				new zwave_binery_on_off().execute(cd.camId);
			}
		 	else{				
			 	InputMethodManager lManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				lManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
						InputMethodManager.HIDE_IMPLICIT_ONLY);
			
				is_reSend_cmd = true;
				// A systime of 0 makes a running Button_parse time out on its next pass, because
				// now minus 0 is far above 20 000 ms.
				systime = Long.valueOf(0);
				onCreateDialog(Authentication_dialog).show();
			}
	}
	
	/**
	 * Clears tv and sets the device name for a sensor_type_value code: 0 to 5 for controllable
	 * devices and 100 to 117 for sensors. Any other code leaves it empty, and codes 2 and 4 share
	 * the color bulb text.
	 */
	public TextView show_sensor_string(int condition, TextView tv) 
	{
		tv.setText("");
		switch(condition){
	 	case 0:
			tv.setText( this.getResources().getString(R.string.zwave_device_curtain));	
		   break;
	 	case 1:
			tv.setText( this.getResources().getString(R.string.zwave_device_switch));
	 		break;
		case 2:			
			tv.setText( this.getResources().getString(R.string.zwave_device_color_bulb));
			break;
		case 3:			
			tv.setText( this.getResources().getString(R.string.zwave_device_siren));
			break;
		case 4:			
			tv.setText( this.getResources().getString(R.string.zwave_device_color_bulb));
				break;
		case 5:
			tv.setText( this.getResources().getString(R.string.zwave_device_door_lock));

			break;
		case 100:			
			tv.setText( this.getResources().getString(R.string.zwave_device_smoke));
			break;
		case 101:			
			tv.setText( this.getResources().getString(R.string.zwave_device_motion));
			break;
		case 102:			
			tv.setText( this.getResources().getString(R.string.zwave_device_door_window));
			
			break;
		case 103:			
			tv.setText( this.getResources().getString(R.string.zwave_device_luminance));
			
			break;
		case 104:			
			tv.setText( this.getResources().getString(R.string.zwave_device_temperature));
			break;
		case 105:			
			tv.setText( this.getResources().getString(R.string.zwave_device_humidity));
			break;
		case 106:			
			tv.setText( this.getResources().getString(R.string.zwave_device_co));
			break;
		case 107:			
			tv.setText( this.getResources().getString(R.string.zwave_device_co2));
			break;
		case 108:			
			tv.setText( this.getResources().getString(R.string.zwave_device_heat));
			break;
		case 109:			
			tv.setText( this.getResources().getString(R.string.zwave_device_water));
			break;
		case 110:			
			tv.setText( this.getResources().getString(R.string.zwave_device_freeze));
			break;
		case 111:			
			tv.setText( this.getResources().getString(R.string.zwave_device_tamper));
			break;
		case 112:			
			tv.setText( this.getResources().getString(R.string.zwave_device_aux));
			break;
		case 113:			
			tv.setText( this.getResources().getString(R.string.zwave_device_tilt));
			break;
		case 114:			
			tv.setText( this.getResources().getString(R.string.zwave_device_glass_break));
			break;
		case 115:			
			tv.setText( this.getResources().getString(R.string.zwave_device_battery));
			break;
		case 116:			
			tv.setText( this.getResources().getString(R.string.zwave_device_power_meter));
			break;
		case 117:			
			tv.setText( this.getResources().getString(R.string.zwave_device_intrusion));
			break;
			}
		return tv;
	}
	/**
	 * Resets the device-type flags to -1, then sets those that match generic class G and specific
	 * class S. For example, G 0x11 with S 0x05 sets support_switch_type and support_motor_control,
	 * and G 0x20 with S 0x01 sets support_sensor_type and routing_sensor_binary.
	 */
	void parseGenericType(int G, int S){
		support_satellite_receiver = -1;
		support_door_bell = -1;
		support_display_device = -1;
		support_door_lock = -1;
		support_remote_control = -1;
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
		// Only 0x10 to 0x13 mark a switch type; 0x07, 0x20, 0x21 and 0xA1 mark a sensor type, and
		// only 0x07 marks a notification type.
		switch(G){
			case 0x00://GENERIC_TYPE_NOT_USED		0x00		
				break;
			case 0x01:// GENERIC_TYPE_GENERIC_CONTROLLER	0x01
				switch(S){
					case 0x01:/*portable remote controller										0x01*/
					case 0x02:/*class portable scene controller							0x02*/
					case 0x03:/*class portable installer tool								0x03*/		
					case 0x04:/*class remote control av											0x04*/		
					case 0x06:/*class remote control multi-purpose							0x06*/		
					default:
						support_remote_control = 1;
						break;
				}
				break;
			case 0x02:// GENERIC_TYPE_STATIC_CONTROLLER	0x02
				switch(S){
					case 0x01:/*static controller												0x01 CL*/
						support_central_controller = 1;
						break;						
					case 0x02:/*class static scene controller									0x02*/
						support_scene_controller = 1;
						break;						
					case 0x03:/*class static installer tool										0x03*/
						support_installer_tool = 1;
						break;						
					case 0x04:/*class set top box												0x04*/
						support_set_top_box = 1;
						break;						
					case 0x05:/*class sub system controller										0x05*/
						support_sub_system_controller = 1;
						break;						
					case 0x06:/*class TV														0x06*/
						support_tv_device = 1;
						break;						
					case 0x07:/*class gateway													0x07*/
						support_gateway_device = 1;
						break;
					default:
						support_central_controller = 1;
						break;
				}	
				break;
			case 0x03:// GENERIC_TYPE_AV_CONTROL_POINT		0x03
				switch(S){
					case 0x04:/*set top box													0x04 CL*/
					case 0x11:/*subtuner class												0x11 CL*/
						support_satellite_receiver = 1;
						break;						
					case 0x12:/*class net work ap 											0x12 CL*/
						support_door_bell = 1;
						break;
					default:
						support_satellite_receiver = 1;
						break;		
				}
			
				break;
			case 0x04:// GENERIC_TYPE_DISPLAY 			0x04
				switch(S){											
					case 0x01:	/*class signage 												0x01 CL*/
						support_display_device = 1;
						break;
					default:
						support_display_device = 1;
						
						break;		
				}
				break;
			case 0x05:// GENERIC_TYPE_NETWORK_EXTENDER 			0x05
				support_secure_extender = 1;
				break;
			// An appliance with a specific value other than 1 to 3 sets no flag.
			case 0x06:// GENERIC_TYPE_APPLIANCE 						0x06
				switch(S){			
					case 0x01:/*class general appliance							0x01 CL*/
						support_general_appliance = 1;
						break;
					case 0x02:/*class kitchen appliance												0x02 CL*/
						support_kitchen_applance = 1;
						break;
					case 0x03:/*class laundry appliance									0x03 CL*/															
						support_laundry_applance = 1;
						break;
					default:
						
						break;		
				}
				break;
			case 0x07:// GENERIC_TYPE_SENSOR_NOTIFICATION	0x07
				switch(S){
					default:
						support_notification_type = 1;
						support_sensor_type = 1;
						break;		
				}
				break;
			case 0x08:// GENERIC_TYPE_THERMOSTAT		0x08
			{
				switch(S){	
					case 0x01:/*thermostat heating												0x01 CL*/
					case 0x02:/*thermostat gereral												0x02 CL*/
					case 0x03:/*class set back thermostat										0x03 CL*/
					case 0x04:/*HVAC															0x04 CL*/
					case 0x05:/*routing thermo general supplemental								0x05 CL*/
					case 0x06:/*room thermostat													0x06 CL*/
						support_thermostat = 1;
						break;
					default:
						support_thermostat = 1;
						break;		
				}
				break;
			}			
			case 0x09:// GENERIC_TYPE_WINDOW_COVERING		0x09
				support_window_covering = 1;
				break;
			case 0x0F:// GENERIC_TYPE_REPEATER_SLAVE		0x0f
				switch(S){
				
					case 0x01:/*class virtual secondary repeating single channel				0x01*/
						support_repeater_slave = 1;
						break;								
					default:
						support_repeater_slave = 1;
						break;		
				}
				break;
			// Every specific value not listed falls back to the power switch flag.
			case 0x10:// GENERIC_TYPE_SWITCH_BINARY		0x10
				support_switch_type = 1;
				switch(S){				
					case 0x01:/*power switch on /off class										0x01*/
						support_power_switch_on_off = 1;
						break;
					case 0x02:/*class color tunable binary										0x02*/
						support_color_tunable_binary = 1;
						break;
					case 0x03:/*class binary scene switch										0x03*/
						support_binary_scene_switch = 1;
						break;
					case 0x04:/*class power meter switch										0x04*/
						support_power_strip_device = 1;
						break;
					case 0x05:/*class siren switch								 				0x05*/
						support_siren_device = 1;
						break;
					case 0x06:/*class open close cord switch other							0x06*/
						support_open_close = 1;
						break;
					default:
						support_power_switch_on_off = 1;
						break;		
				}
				break;
			case 0x11:// GENERIC_TYPE_SWITCH_MULTILEVEL	0x11
				support_switch_type = 1;
				switch(S){				
					case 0x01:/*class lamp												0x01*/
						support_light_dimmer = 1;						
						break;
					case 0x02:/*class color tunable multi-level									0x02*/
						support_color_tunable_multilevel = 1;
						break;
					case 0x04:/*class multi-level scene switch									0x04*/
						support_multilevel_scene_switch = 1;
						break;
					case 0x08:/*class switch multi-level fan					 				0x08*/
						support_fan_switch = 1;
						break;
					case 0x03:/*Motor multiposition                 							0x03*/
					case 0x05:/*class switch multi-level venetian blind						0x05*/	
					case 0x06:/*class switch multi-level other								0x06*/
					case 0x07:/*class winder							 				0x07*/
						support_motor_control = 1;
						break;
					default:
						support_motor_control = 1;
						break;		
				}
				break;
			case 0x12:// GENERIC_TYPE_SWITCH_REMOTE		0x12
				support_switch_type = 1;
				switch(S){				
					case 0x01:	/*class remote multi position									0x01*/
					case 0x02:	/*class remote multi position									0x02*/
					case 0x03:/*class remote toggle binary										0x03*/
					case 0x04:/*class remote toggle multi-level									0x04*/
						support_remote_switch = 1;
						break;
					default:
						support_remote_switch = 1;
						break;		
				}
				break;
			case 0x13:// GENERIC_TYPE_SWITCH_TOGGLE		0x13
				support_switch_type = 1;
				switch(S){				
					case 0x01:/*class toggle binary												0x01*/
					case 0x02:/*class toggle multi-level										0x02*/
						support_toggle_switch = 1;
						break;
					default:
						support_toggle_switch = 1;
						break;	
				}
				break;
			case 0x15:// GENERIC_TYPE_ZIP_NODE		0x15
				support_zip = 1;
				break;
			case 0x16:// GENERIC_TYPE_HEADER_EXCAHNGE_HRV  0x16
				support_residential_HRV = 1;
				break;
			case 0x17:// GENERIC_TYPE_SECURITY_PANEL	0x17
				support_security_panel = 1;
				break;
			case 0x18:// GENERIC_TYPE_WALL_CONTROLLER	0x18
				support_wall_controller = 1;
				break;
			case 0x20:// GENERIC_TYPE_SENSOR_BINARY		0x20
				support_sensor_type = 1;
				switch(S){
					case 0x01:/*routing sensor binary											0x01*/
						routing_sensor_binary = 1;
						break;
					case 0x20:/*class specific device											0x20*/	
					default:
						sensor_binary = 1;
						break;
						
				}
				break;
			case 0x21:// GENERIC_TYPE_SENSOR_MULTILEVEL		0x21
				support_sensor_type = 1;
				support_sensor = 1;
				break;
			case 0x30:// GENERIC_TYPE_METER_PULSE		0x30
				support_meter_pulse = 1;
				break;
			case 0x31:// GENERIC_TYPE_METER		0x31
				switch(S){
					case 0x01:/*simple multi-point energy meter									0x01*/
					case 0x02:/*routing class straight energy meter multi-point					0x02*/
					case 0x03:/*class straight energy meter single-point						0x03*/
						support_meter = 1;
						
						break;
					default:
						support_meter = 1;
						break;		
				}
				break;
				
			case 0x40:// GENERIC_TYPE_ENTRY_CONTROL		0x40
				switch(S){		
					case 0x01:/*class door lock										0x01*/
					case 0x02:/*class advanced door lock											0x02*/
					case 0x03:/*class secure key bad reader										0x03*/
					case 0x04:/*class secure key reader											0x04*/
					case 0x05:/*class secure key reader keypad									0x05*/
					case 0x06:/*class secure key reader keypad door lock						0x06*/
					case 0x07:/*class secure key reader keypad door lock						0x07*/						
					case 0x08:/*class secure keyfob												0x08*/
					case 0x09:/*class non-secure keypad reader									0x09*/
					case 0x0A:/*class advanced keyfob											0x0a*/ 
						support_door_lock = 1;						
						break;
					default:
						support_door_lock = 1;
						break;		
				}
				break;
			case 0x50:// GENERIC_TYPE_SEMI_INTEROPERABLE		0x50
				switch(S){
					case 0x01:/*class special node												0x01*/
						support_energy_production = 1;						
						break;
					default:
						support_energy_production = 1;
						break;		
				}
				break;
			// Specifics 6 to 10 set the smoke sensor flag; every other value sets the general
			// sensor flag.
			case 0xA1:// GENERIC_TYPE_SENSOR_ALARM	0xa1
				support_sensor_type = 1;
				switch(S){
					case 0x01:	/*routing class general purpose alarm							0x01*/
					case 0x02:/*routing class smoke alarm										0x02*/
					case 0x03:/*routing class CO alarm											0x03*/
					case 0x04:/*routing class CO2 alarm											0x04*/
					case 0x05:/*routing class heat alarm										0x05*/
					case 0x0b:/*class water alarm												0x0b*/
						support_sensor = 1;
						break;
					case 0x06:	/*routing class general purpose second alarm					0x06*/
					case 0x07:/*routing class smoke second alarm								0x07*/
					case 0x08:/*routing class CO second  alarm									0x08*/
					case 0x09:/*routing class CO2 second alarm									0x09*/
					case 0x0a:/*routing class heat second alarm									0x0a*/						
						support_smoke_sensor = 1;
						break;
					default:
						support_sensor = 1;
						break;		
				}
				break;
			case 0xFF:// GENERIC_TYPE_NON_INTEROPERABLE		0xFF
				support_non_interoperable = 1;
					break;
		}
		}
	/**
	 * Waits for the answer to a row command. It ends with message 1 once 20 s have passed since
	 * systime. After the node-info parse sets its flags, reSendCmd(false) decides: true clears
	 * do_parse to wait for the next reply, and false sends message 0 and ends.
	 */
	public class Button_parse extends Thread {
		public void run() {

			thread_done = false;
			// The loop polls with sleep(0) and no other pause until thread_done is set by this
			// thread, a null reply or a reply without a resend record.
			while (!thread_done) {

				try {
					sleep(0);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				// no response within 20 seconds
				if ((systime != null)
						&& ((System.currentTimeMillis() - systime) > (20 * 1000))) {
					// The timeout clears the resend state, so later replies no longer keep the
					// wait going.
					try {
						handler_button.sendEmptyMessage(1);
						thread_done = true;
						systime = null;
						resend_cmd_data = null;
						resend_cmd_times = 0;
						resend_cmd_Max_times = 0;
						resend_cmd_data_position = 0;
					} catch (Exception e) {
					}
				}
				// do_parse and button_parse_done are set by Parse_zwave_single_data on the UI
				// thread when a command 211 reply arrives.
				if (do_parse) {
					Log.i("UnassignedRoomList", "Parse success Thread to Handler");
					if (button_parse_done == true) {
						try {
							// The result is the same one that onPostExecute gets from
							// reSendCmd(true) right after the reply.
							if (reSendCmd(false)) {
								do_parse = false;
							} else {
								resend_cmd_data = null;
								resend_cmd_times = 0;
								resend_cmd_Max_times = 0;
								resend_cmd_data_position = 0;
								handler_button.sendEmptyMessage(0);
								thread_done = true;
							}

						} catch (Exception e) {

						}

					}
				}

			}
		}
	}
	/**
	 * Decides from resend_cmd_data and the freshly read zd whether the wait goes on. With
	 * isInError true, it also schedules another send. It returns false at once when no record is
	 * kept or resend_cmd_times has reached resend_cmd_Max_times.
	 */
	public boolean reSendCmd(boolean isInError){
		boolean isReSend = false;
		try {
			// With Max 5 and times 5 the test fails, so no more resends happen.
			if((resend_cmd_data != null) && (resend_cmd_times != resend_cmd_Max_times)){
				// For class 0x62 (98), the result is true when the read status equals the stored
				// one.
				if((resend_cmd_data != null) && ( 0x62 == resend_cmd_data.cmd_class)
						&& (zd.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status == resend_cmd_data.cmd_on_off_status)){
					isReSend = true;
				}else{
					// A curtain asked for 99 keeps waiting while the read level is below 99, for
					// example 60. A curtain asked for 40 waits until the read level is exactly 40.
					if(1 == resend_cmd_data.support_curtain){
						if(99 <= resend_cmd_data.cmd_on_off_status){
							if(99 >zd.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status){
								isReSend = true;
							}
						}else if((zd.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status !=resend_cmd_data.cmd_on_off_status)){
							isReSend = true;
						}
					}
				}
				// Only the onPostExecute call after a code 6 reply passes true, so each such reply
				// adds at most one resend.
				if(isReSend && isInError){
					resend_cmd_times++;
					  
					// send the command again after a delay
					resend_cmd_handler = new Handler();
					// After 2 s, the new task rebuilds the packet from send_cmd_data, req_type and
					// send_zwave_type as they stand then. After a code 6 reply, that is the
					// node-info query.
					resend_cmd_handler.postDelayed( new Runnable(){
						public void run(){
							 Log.i("Qoo","Resend Cmd");
			    			 
							 new zwave_binery_on_off().execute(cd.camId);
								
						} 
					}, 2000);
				}
				
				
			}
		} catch (NullPointerException e) {
			 // A missing zd, or a position outside its list, lands here and returns false, which
			 // ends the wait.
			 Log.i("Qoo",e.toString());
		}
		return isReSend;
	}

	/**
	 * Bound to a row button by infolist_icon_select for one command. It holds the status record,
	 * its index in the node's list, the node and the row's views.
	 */
	public class SwitchButtonClickListener implements View.OnClickListener {
		ZwaveAllInfoData.CmdStatus cmd_data;
		Button btn;
		ZwaveAllInfoData z_Data;
		ImageView progress_btn;
		int cmd_data_position;

		public SwitchButtonClickListener() {
		}

		public SwitchButtonClickListener(ZwaveAllInfoData.CmdStatus cmd_data,
				Button btn, ZwaveAllInfoData z_Data, ImageView progress_btn,
				int cmd_data_position) {
			this.cmd_data = cmd_data;
			this.btn = btn;
			this.z_Data = z_Data;
			this.progress_btn = progress_btn;
			this.cmd_data_position = cmd_data_position;
		}

		@Override
		public void onClick(View v) {
			
			// Clicks are ignored while another row command is still waiting.
			if(!is_wait_progress_btn)
			{
				is_click_button = true;
				
				currentZwaveAllInfoData = z_Data;
				currentProgressBtn = progress_btn;
				currentListView = btn;
				// Both the redraw index and the resend index start at this command's position.
				currentCmdDataPositon = resend_cmd_data_position = cmd_data_position;

				// Only these kinds keep a resend record; without one, a good set reply ends the
				// wait at once through message 1.
				if (cmd_data.support_curtain == 1 || cmd_data.cmd_class == 98
						|| cmd_data.support_door_lock == 1) {
					resend_cmd_data = cmd_data;
				} else
					resend_cmd_data = null;
	
				// Class 38 and colorful commands start no spinner here; the level dialog's OK
				// starts it.
				if (cmd_data.cmd_class == 38
						|| cmd_data.support_colorful == 1) {
					/* No Progress button */
				} else {
					currentAnimationDrawable = (AnimationDrawable) progress_btn
							.getBackground();
					if (currentAnimationDrawable.isRunning() == false) {
						
						currentAnimationDrawable.start();
						progress_btn.setVisibility(Button.VISIBLE);
						
						systime = System.currentTimeMillis();
						is_wait_progress_btn = true;
						
					}
				}
	
				// Curtains, dimmers and colorful devices open the level dialog instead of
				// toggling.
				if (cmd_data.support_curtain == 1
						|| (cmd_data.support_switch == 1 && cmd_data.support_multilevel_switch == 1)
						|| cmd_data.support_colorful == 1) {
					muti_switch_porgressBtnButton = progress_btn;
					AnimationDrawable animation = (AnimationDrawable) progress_btn
							.getBackground();
					muti_switch_AnimationDrawable = animation;
					currentAnimationDrawable = animation;
	
					cmd_data_for_muti_switch = cmd_data;
					muti_switch_value = cmd_data_for_muti_switch.cmd_on_off_status;
	
					// A colorful device is driven through its multilevel switch entry
					if (cmd_data.support_colorful == 1) {
						// For a colorful device, the node's last class 38 command becomes the
						// target, the positions move to it, and it is marked colorful.
						for (int i = 0; i < currentZwaveAllInfoData.cmd_Status_list
								.size(); i++) {
							ZwaveAllInfoData.CmdStatus n_cmd_data = currentZwaveAllInfoData.cmd_Status_list
									.get(i);
							if (n_cmd_data.cmd_class == 38) {
								currentCmdDataPositon = resend_cmd_data_position = i;
								cmd_data_for_muti_switch = n_cmd_data;
								muti_switch_value = cmd_data_for_muti_switch.cmd_on_off_status;
								cmd_data_for_muti_switch.support_colorful = 1;
							}
						}
	
					}
					if (switch_seek_bar != null)
						switch_seek_bar.setProgress(muti_switch_value);
					// A new dialog is built for each click so it reads the current target and
					// level.
					onCreateDialog(SWITCH_MUTILEVEL_DIALOG).show();
				} else if (cmd_data.support_alarm == 1
						&& cmd_data.isControllble == 1) {
					// Each toggling branch sends code 12 when the status is above 0 and 11
					// otherwise, then starts a wait thread.
					if (cmd_data.cmd_on_off_status > 0)
						send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class,
								0, 0, 0);
					else
						send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class,
								0, 0, 0);
					Button_parse parser = new Button_parse();
					parser.start();
				} else if (cmd_data.support_switch == 1 && z_Data.alarm_switch) {
					if (cmd_data.cmd_on_off_status > 0)
						send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class,
								0, 0, 0);
					else
						send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class,
								0, 0, 0);
	
					Button_parse parser = new Button_parse();
					parser.start();
				} else if (cmd_data.support_switch == 1) {
					if (cmd_data.cmd_on_off_status > 0)
						send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class,
								0, 0, 0);
					else
						send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class,
								0, 0, 0);
	
					Button_parse parser = new Button_parse();
					parser.start();
	
				} else if (cmd_data.support_door_lock == 1
						&& cmd_data.isControllble == 1) {
					if (cmd_data.cmd_on_off_status > 0) {
						Log.i("Qoo", "Set Door unLock");
						send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class,
								0, 0, 0);
					} else {
						Log.i("Qoo", "Set Door Lock");
						send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class,
								0, 0, 0);
					}
					Button_parse parser = new Button_parse();
					parser.start();
				}
				// The resend limit is set after the send; it is read only when the reply is
				// handled.
				if (cmd_data.support_curtain == 1
						|| cmd_data.support_door_lock == 1)
					resend_cmd_Max_times = 10;
				else
					resend_cmd_Max_times = 5;
			}
		}

	}

	/**
	 * Checks the stored account with the local service before any Z-Wave command is sent. Its
	 * result decides whether the screen loads nodes, sends a held command, asks for credentials
	 * again or closes.
	 */
	private class GetOtherSettingsSupportinfoTask extends
			AsyncTask<String, Void, byte[]> {
		boolean cancelled = false;

		@Override
		protected void onPreExecute() {
			try {
				if (custom_dialog != null) {
					custom_dialog.setMessage(getString(R.string.get_settings));
					if (!custom_dialog.isShowing())
						custom_dialog.show();
				}
			} catch (final NullPointerException e) {
				Log.i("UnassignedRoomList", e.toString());
			} catch (final IllegalArgumentException e) {
				Log.i("UnassignedRoomList", e.toString());
			} catch (final WindowManager.BadTokenException e) {
				Log.i("UnassignedRoomList", e.toString());
			}
		}

		/**
		 * Returns the whole 1514-byte buffer on a reply, or null on timeout or socket error.
		 */
		protected byte[] doInBackground(String... param) {
			DatagramSocket sock = null;
			String camid = param[0];
			try {
				sock = new DatagramSocket();
				/* Set timeout value at 10000ms. */
				sock.setSoTimeout(10000);
				// Bytes 0 and 1 hold the magic, 2 and 3 the length, 4 the format 1 and 5 the
				// message type 0x58. Three fixed bytes follow, then fields with tags 2, 14 and 15
				// and a closing 0xFE.
				ByteArrayList.list = new ArrayList<Byte>();
				ByteArrayList.list.add((byte) 0xAB);
				ByteArrayList.list.add((byte) 0xCD);
				ByteArrayList.list.add((byte) 0x00);
				ByteArrayList.list.add((byte) 0x00);
				ByteArrayList.list.add((byte) 0x01);
				ByteArrayList.list.add((byte) 0x58);
				ByteArrayList.list.add((byte) 0x01);
				ByteArrayList.list.add((byte) 0x01);
				ByteArrayList.list.add((byte) 0x01);
				// Tag 2 carries the camera id, and tags 14 and 15 the account and password.
				ByteArrayList.add(2, camid);
				ByteArrayList.add(14, Admin_data[0]);
				ByteArrayList.add(15, Admin_data[1]);
				ByteArrayList.list.add((byte) 0xFE);
				int packetSize = ByteArrayList.list.size();
				// Only byte 3 is written, so the length field holds the low 8 bits of the size
				// minus 4 and byte 2 stays 0. For example, 60 bytes give 56.
				ByteArrayList.list.set(3, (byte) (packetSize - 4));
				byte[] msg = ByteArrayList.getByteArray();
				try {
					InetAddress ia = InetAddress.getByName("127.0.0.1");
					int port = 6037;
					DatagramPacket p = new DatagramPacket(msg, packetSize, ia,
							port);
					sock.send(p);

					// The parser reads the length from the reply header rather than from the
					// datagram length.
					byte[] receiveBuf = new byte[1514];
					DatagramPacket pr = new DatagramPacket(receiveBuf,
							receiveBuf.length);
					sock.receive(pr);
					sock.close();
					sock = null;
					return receiveBuf;
				} catch (InterruptedIOException iioe) {
					// A receive timeout of 10 s ends here and the method returns null.
					Log.i("UnassignedRoomList", "sock.receive timeout!!!");
				} catch (UnknownHostException uhe) {
					Log.e("UnassignedRoomList",
							"UnknownHostException, uhe = " + uhe.toString());
				} catch (IOException ie) {
					Log.e("UnassignedRoomList",
							"IOException, ie = " + ie.toString());
				}
			} catch (SocketException e) {
				Log.e("UnassignedRoomList",
						"SocketException = " + e.toString());
			} finally {
				if (sock != null)
					sock.close();
			}
			return null;
		}

		protected void onPostExecute(byte[] result) {
			if (!cancelled) {
				// A null result closes the progress dialog and shows an error whose OK finishes
				// the activity.
				if (result == null) {
					try {
						if (custom_dialog != null) {
							if (custom_dialog.isShowing())
								custom_dialog.dismiss();
						}
					} catch (final NullPointerException e) {
						Log.i("UnassignedRoomList", e.toString());
					} catch (final IllegalArgumentException e) {
						Log.i("UnassignedRoomList", e.toString());
					} catch (final WindowManager.BadTokenException e) {
						Log.i("UnassignedRoomList", e.toString());
					}

					MsgDialog md = new MsgDialog(ZwaveUnassignedRoomInfoList.this,
							R.string.error,
							R.string.get_settings_failed,
							false, R.string.ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(final DialogInterface dialog, final int id){
                                    finish();
								}
							});
					md.Show();
				} else {
					// parseReply returns 0 when the account is accepted.
					int failedReason = parseReply(result);
					if (failedReason == 0) {
						cd.save_account = Admin_data[0];
						cd.save_password = Admin_data[1];
						// A held command from the six-argument send_zwave_cmd is sent as it was
						// packed; otherwise all nodes are loaded.
						if (is_reSend_cmd) {
							is_reSend_cmd = false;
							new zwave_binery_on_off().execute(cd.camId);
						} else {
							send_zwave_cmd(5);
						}
					} else {
						int errId;
						// Failure reasons 4, 5 and 26 get their own text; any other value,
						// including the negative header errors, gets the generic one.
						switch (failedReason) {
						case 4:
							errId = R.string.settings_updated_failed;
							break;
						case 5:
							errId = R.string.get_settings_failed;
							break;
						case 26:
							errId = R.string.usernameerror;
							break;
						default:
							errId = R.string.getsettings_get_Other_settings_failed;
							break;
						}
						Log.e("UnassignedRoomList", "Faield reason = "
								+ failedReason + ". errId = " + errId);
						MsgDialog md;
						// Reason 26 shows the error and then reopens the authentication dialog;
						// every other failure finishes the activity.
						if (failedReason == 26) {
							md = new MsgDialog(ZwaveUnassignedRoomInfoList.this,
									R.string.error,
									errId, false,
									R.string.ok, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(final DialogInterface dialog, final int id){
											showDialog(Authentication_dialog);
										}
									});
							md.Show();
						}
						else {
							md = new MsgDialog(ZwaveUnassignedRoomInfoList.this,
									R.string.error,
									errId, false,
									R.string.ok, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(final DialogInterface dialog, final int id){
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
		 * Checks the magic, format 1 at byte 4 and type 89 at byte 5. It then walks type, length
		 * and value fields from byte 6: tag 9 gives the response code, 10 the failure reason and
		 * 40 the model id. It returns 0 or the failure reason, and -1 to -3 for header errors.
		 */
		int parseReply(byte[] msg) {
			byte failedReason = 1;
			byte responseCode = 1;
			byte modelID = 0;
			if (msg[0] == (byte) 0xab && msg[1] == (byte) 0xcd) {
				if (1 != msg[4]) {
					Log.e("UnassignedRoomList", String.format(
							"message format version %d incorrect", msg[4]));
					return -2;
				}
				if (89 != Utility.toUnsigned(msg[5])) {
					Log.e("UnassignedRoomList",
							String.format(
									"message type %d isn't GSS_MSG_GET_ALL_SUPPORTED_TYPES_REP(%d)",
									msg[5], 89));
					return -3;
				}
				// The length is big-endian and capped at the buffer size.
				int len = (Utility.toUnsigned(msg[2]) << 8)
						+ Utility.toUnsigned(msg[3]);
				if (len > msg.length)
					len = msg.length;
				// The step is the length byte plus 2. For example, the bytes 09 01 00 at i = 6 set
				// responseCode to 0 and move i to 9. The check i + 2 < msg.length keeps the value
				// read inside the buffer.
				for (int i = 6; i < len && i + 2 < msg.length; i += (Utility.toUnsigned(msg[i + 1]) + 2)) {
					switch (msg[i]) {
					case 9: /* admin response */
						responseCode = msg[i + 2];
						break;
					case 10:
						failedReason = msg[i + 2];
						break;
					case 40:
						modelID = msg[i + 2];
						break;
					}
				}
				Log.d("UnassignedRoomList", "Parse done!");
				// A nonzero response without a tag 10 returns 1.
				if (responseCode == 0) {
					Log.i("UnassignedRoomList", String.format(
							"Play success! modelID = %d", modelID));
					return 0;
				}
				Log.e("UnassignedRoomList", String.format(
						"admin responseCode = %d, failedReason = %d",
						responseCode, failedReason));
				return failedReason;
			}
			Log.e("UnassignedRoomList", String.format(
					"magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", msg[0],
					msg[1]));
			return -1;
		}
	}
	
	// Handles the reply of a Z-Wave command and drives the dialog and resend flow that follows it.
	private class zwave_binery_on_off extends AsyncTask<String, Void, byte[]> {
		
		/**
		 * Packs and sends the current command and waits up to 43 s for the reply. It returns the
		 * whole receive buffer, or null on timeout or error.
		 */
		@Override
		protected byte[] doInBackground(String... params) {
			byte [] ZB_receiveData = null;
			DatagramSocket sock = null;
			String camid = params[0];
			DatagramPacket ZB_packet = null;
			
			DatagramPacket recvPacket;
			
			try {
				// is_setting is what the 43 s timeout runnables in the add and remove handlers
				// test.
				is_setting = true;
				sock = new DatagramSocket();
				// 43 s, the same as the delay of the timeout dialog posted by the add and remove
				// buttons.
				sock.setSoTimeout(43000);
				
				
				// The builder list is static and shared, so each build starts from a new list.
				// Bytes 0 to 4 are the magic, two length bytes and format 2.
				ByteArrayList.list = new ArrayList<Byte>();		
				ByteArrayList.list.add((byte) 0xAB);
				ByteArrayList.list.add((byte) 0xCD);
				ByteArrayList.list.add((byte) 0x00);
				ByteArrayList.list.add((byte) 0x00);
				ByteArrayList.list.add((byte) 0x02);
				
				// The fields follow in fixed order: 0xFD, channel 0x01, camera id 0x02, account
				// 0x0E, password 0x0F, request type 0xF8 and the command array 0xF9, closed by
				// 0xFE.
				ByteArrayList.add2(0xFD);
				ByteArrayList.add2(0x01, channel_number,1);
				ByteArrayList.add2(0x02, camid);
				ByteArrayList.add2(0x0E,Admin_data[0]);
				ByteArrayList.add2(0x0F,Admin_data[1]);
				ByteArrayList.add2(0xF8,req_type,req_type.length);
				ByteArrayList.add2(0xF9,send_cmd_data,send_cmd_data.length);
				
				ByteArrayList.list.add((byte) 0xFE);
				
				int pkt_len = ByteArrayList.list.size();
				
				// The length is the size minus 4, big-endian; for example, 300 bytes give 296,
				// stored as 0x01 and 0x28.
				byte len1 =  (byte) ((pkt_len-4) >>8);
				byte len2 =  (byte) ((pkt_len-4) & 0xFF);
				ByteArrayList.list.set(2, len1);
				ByteArrayList.list.set(3, len2);
				
				byte[] test_array = ByteArrayList.getByteArray();

				
					Log.i("UnassignedRoomList", "info camid  ="+camid);
					
					InetAddress serverAddr = InetAddress.getByName("127.0.0.1");
					ZB_packet = new DatagramPacket(test_array, pkt_len, serverAddr, 6037);
				
				
				try {
					sock.send(ZB_packet);
					// A 1 MiB buffer. The parsers read the reply's own length field, so the unused
					// tail does not matter.
					ZB_receiveData = new byte[1024* 1024];
					recvPacket = new DatagramPacket(ZB_receiveData, ZB_receiveData.length);
					
					sock.setReceiveBufferSize(1024 * 1024); 
					sock.receive(recvPacket);
					

					sock.close();
					sock = null;
				}  catch (InterruptedIOException e) {
					// A timeout leaves the result null; the finally block closes the socket.
					Log.i("UnassignedRoomList", "b sock.receive timeout!!!");
					
					ZB_receiveData = null;
					
				} catch (IOException e) {
					// Other I/O errors close the socket and return null at once.
					Log.e("UnassignedRoomList", "IOException, ie = " + e.toString());
					if (sock != null) {
						sock.close();
						sock = null;
					}	
					return null;
					
				}
				
			} catch (UnknownHostException e) {
				Log.e("UnassignedRoomList", "UnknownHostException, uhe = " + e.toString());
				if (sock != null) {
					sock.close();
					sock = null;
				}
				return null;
			} 
			catch (SocketException e) {
				Log.e("UnassignedRoomList","SocketException = " + e.toString());
				if (sock != null) {
					sock.close();
					sock = null;
				}
				return null;
			} 
			finally {
				if (sock != null) {
					sock.close();
					sock = null;
				}
			}

			return ZB_receiveData;
		}
        /**
         * Runs on the UI thread. It dispatches by send_zwave_type on a good reply and restores
         * state and shows a failure dialog on a null reply or a failed one.
         */
        @Override
        protected void onPostExecute(byte[] rxMsg) {
            // The failure dialog appears only if the progress dialog was still up.
            if(rxMsg == null){
                try{
                    if(custom_dialog!=null){
                        if(custom_dialog.isShowing()){
                            custom_dialog.dismiss();
                            selete_show_dialog_type(send_zwave_type);
                        }
                    }
                }
                catch(NullPointerException e){
                    Log.i("UnassignedRoomList",e.toString());
                }catch(IllegalArgumentException e){
                    Log.i("UnassignedRoomList",e.toString());
                }catch(WindowManager.BadTokenException e){
                    Log.i("UnassignedRoomList",e.toString());
                }
                // For code 6 the live record is left as is. For other codes, when a row was
                // clicked, the saved status is restored, the row is redrawn through message 1 and
                // the wait thread stops.
                if(6==send_zwave_type){
                }else{
                    // currentZwaveAllInfoData stays null until a row button is clicked, so
                    // failures before that only stop the thread.
                    if(currentZwaveAllInfoData != null){
                    // Restore the value the command failed to change
                    currentZwaveAllInfoData.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status = failed_original_data_value;
                    resend_cmd_data = null;
                    handler_button.sendEmptyMessage(1);
                    }
                    thread_done = true;
                    selete_show_dialog_type(send_zwave_type);
                }
            }else{
                // This call goes to this task's own parseReply, which accepts type 254 replies.
                if(parseReply(rxMsg)==0){
                    try{
                        if( custom_dialog!=null ){
                            if(custom_dialog.isShowing()){
                                custom_dialog.dismiss();
                            }
                        }
                    }
                    catch(NullPointerException e){
                        Log.i("UnassignedRoomList",e.toString());
                    }catch(IllegalArgumentException e){
                        Log.i("UnassignedRoomList",e.toString());
                    }catch(WindowManager.BadTokenException e){
                        Log.i("UnassignedRoomList",e.toString());
                    }
                    // A good reply cancels the 43 s timeout posted by the add or remove button.
                    if(handler!=null){
                        handler.removeCallbacksAndMessages(null);
                    }
                    // 0 is add, 1 remove, 2 rename, 5 load all, 6 node info or remove all, and 11
                    // or 12 set or remove by id.
                    switch(send_zwave_type){
                        case 0:
                            try{
                               if( custom_dialog!=null ){
                                   if(custom_dialog.isShowing()){
                                       custom_dialog.dismiss();
                                   }
                               }
                            }
                            catch(NullPointerException e){
                                Log.i("UnassignedRoomList",e.toString());
                            }catch(IllegalArgumentException e){
                                Log.i("UnassignedRoomList",e.toString());
                            }catch(WindowManager.BadTokenException e){
                                Log.i("UnassignedRoomList",e.toString());
                            }
                            // The add reply carries command 200, which fills single_data_node_id,
                            // the have-name flag and the device type text.
                            boolean isAdd = true;
                            Parse_zwave_single_data(rxMsg);
                            Log.i("Qoo", "single_data_node_name" + single_data_node_name);
                            // A nonzero first name byte means the node already has a name. It is
                            // shown in an alert and the naming dialog is skipped.
                            if(single_data_node_name_have_data !=0){
                                isAdd = false;
                                String title = getResources().getString(R.string.setting_node_name_alarm) + " " + single_data_node_name;
                                new AlertDialogiOSLike(ZwaveUnassignedRoomInfoList.this).setTitle(title).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                }).show();
                            }
                            if(!ZwaveUnassignedRoomInfoList.this.isFinishing()){
                               if(isAdd)
                                   showDialog(Change_NODE_NAME);
                            }
                            break;
                        case 1:
                        case 2:
                            // The progress dialog was dismissed above, so this reload runs only if
                            // something shows it again within the 5 s.
                            handler = new Handler();
                            handler.postDelayed(new Runnable(){
                                public void run() {
                                    try{
                                        if(custom_dialog!=null){
                                            if(custom_dialog.isShowing()){
                                                custom_dialog.dismiss();
                                                send_zwave_cmd(5);
                                            }
                                        }
                                    }
                                    catch(NullPointerException e){
                                        Log.i("UnassignedRoomList",e.toString());
                                    }catch(IllegalArgumentException e){
                                        Log.i("UnassignedRoomList",e.toString());
                                    }catch(WindowManager.BadTokenException e){
                                        Log.i("UnassignedRoomList",e.toString());
                                    }
                                }
                            }, 5000  );
                            break;
                        case 5:
                            // ZwaveParseData fills ZwaveAllInfoDataArray with every node the
                            // service knows.
                            zData_get = new ZwaveParseData();
                            zData_get.Parse(rxMsg);
                            // The index of the last room entry, or 0 when the list is empty;
                            // get(0) still throws on an empty list.
                            int zoom_postion = zRoomInfoData.ZwaveRoomAllInfoDataArray.size();
                            if(zoom_postion > 0){
                                zoom_postion = zoom_postion - 1;
                            }
                            // room_node_id holds the node ids that belong to this room.
                            int room_node_id_count = zRoomInfoData.ZwaveRoomAllInfoDataArray.get(zoom_postion).room_node_id.length;

                            int zwave_count = zData_get.ZwaveAllInfoDataArray.size();
                            ArrayList<ZwaveAllInfoData> data_array = new ArrayList<ZwaveAllInfoData>();
                            // Keep only the nodes that belong to the last room entry
                            for(int c = 0; c < room_node_id_count; c++){
                                // Rows come out in the room's node id order. A node listed twice
                                // in the room appears twice, and an id missing from the reply is
                                // skipped.
                                for(int a =0; a < zwave_count;a++){
                                    Log.i("UnassignedRoomList",  "position = " + a + "node id  = " + zData_get.ZwaveAllInfoDataArray.get(a).node_id + " room node id = " + zRoomInfoData.ZwaveRoomAllInfoDataArray.get(zoom_postion).room_node_id[c]);
                                    if(zData_get.ZwaveAllInfoDataArray.get(a).node_id == zRoomInfoData.ZwaveRoomAllInfoDataArray.get(zoom_postion).room_node_id[c]){
                                        data_array.add(zData_get.ZwaveAllInfoDataArray.get(a));
                                    }
                                }
                            }

                            // The filtered list replaces the parsed one, so rows, the push task
                            // and the event list screen see only this room's nodes.
                            zData_get.ZwaveAllInfoDataArray = data_array;

                            // Setting count and calling notifyDataSetChanged is what makes the
                            // rows appear.
                            if(zData_get.ZwaveAllInfoDataArray!=null)
                                listAdapter.count = zData_get.ZwaveAllInfoDataArray.size();
                            else
                                listAdapter.count = 0;
                            try{
                                if(custom_dialog!=null){
                                    if(custom_dialog.isShowing()){
                                        custom_dialog.dismiss();
                                    }
                                }
                            }
                            catch(NullPointerException e){
                                Log.i("UnassignedRoomList",e.toString());
                            }catch(IllegalArgumentException e){
                                Log.i("UnassignedRoomList",e.toString());
                            }catch(WindowManager.BadTokenException e){
                                Log.i("UnassignedRoomList",e.toString());
                            }
                            // first_node_count is set here but not read by the code above or
                            // below.
                            first_node_count = listAdapter.count;
                            footerProgressBarLayout.setVisibility(View.GONE);
                            listAdapter.notifyDataSetChanged();
                            break;
                        case 6:
                            // For a node-info reply, command 211 fills zd and sets the parse flags
                            // that the Button_parse thread is polling.
                            Parse_zwave_single_data(rxMsg);
                            try{
                                if(custom_dialog!=null){
                                    if(custom_dialog.isShowing()){
                                        custom_dialog.dismiss();
                                    }
                                }
                            }
                            catch(NullPointerException e){
                                Log.i("UnassignedRoomList",e.toString());
                            }catch(IllegalArgumentException e){
                                Log.i("UnassignedRoomList",e.toString());
                            }catch(WindowManager.BadTokenException e){
                                Log.i("UnassignedRoomList",e.toString());
                            }
                            // When no resend is pending and a row is waiting, message 1 redraws it
                            // from the live record.
                            if(!reSendCmd(false)){
                                if(is_wait_progress_btn){
                                    handler_button.sendEmptyMessage(1);
                                }
                            }
                            break;
                        case 11:
                        case 12:
                            // is_click_button tells a row toggle from a remove-by-id, which share
                            // codes 11 and 12.
                            if(is_click_button){
                                Log.i("Qoo","resend_cmd_data = " + resend_cmd_data);
                                // With a resend record, the node is read back with code 6 to check
                                // the new status. Without one, the wait ends through message 1 at
                                // once.
                                if(resend_cmd_data!=null){
                                    send_zwave_cmd(6,currentZwaveAllInfoData.node_id,0,0,0,0);
                                }else{
                                    handler_button.sendEmptyMessage(1);
                                    thread_done = true;
                                }
                                is_click_button = false;
                            }else{
                                // Remove-by-id reloads all nodes 5 s later, so the removed node
                                // leaves the list.
                                handler = new Handler();
                                handler.postDelayed(new Runnable(){
                                    public void run() {
                                        send_zwave_cmd(5);
                                    }
                                }, 5000  );
                            }
                            break;
                    }
                }else{
                    // A reply that parses as failed shows the failure dialog only if the progress
                    // dialog was up.
                    try{
                        if(custom_dialog!=null){
                            if(custom_dialog.isShowing()){
                                custom_dialog.dismiss();
                                selete_show_dialog_type(send_zwave_type);
                            }
                        }
                    }
                    catch(NullPointerException e){
                        Log.i("UnassignedRoomList",e.toString());
                    }catch(IllegalArgumentException e){
                        Log.i("UnassignedRoomList",e.toString());
                    }catch(WindowManager.BadTokenException e){
                        Log.i("UnassignedRoomList",e.toString());
                    }
                }
                // After any non-null code 6 reply, a resend is scheduled while the status still
                // differs and the limit is not reached.
                if(6==send_zwave_type)
                    reSendCmd(true);
            }
        }
	    	
	    	
	 /**
	  * Walks the type, length and value fields of a reply from byte 6 and reads node data from the
	  * 0xF9 field, whose first two value bytes repeat the command id. Id 200 fills the single_data
	  * fields and the device name; 211 builds zd with its command list. It returns 0, or -1 to -4
	  * for bad magic, version, type or a short packet.
	  */
	 int Parse_zwave_single_data(byte[] zwavePkt)
	 {
		 int offset, next_value_len, i;
		 int tmpInt, type, tmpInt1;
		 int dataLen;
		 int k, m;
		    
		 // Seven bytes are the least that covers the header checks below.
		 if (zwavePkt == null || zwavePkt.length < 7) {
			 Log.e("UnassignedRoomList", "packet too short");
			 return -4;
		 }
		    
		 if (zwavePkt[0] != (byte)0xAB || zwavePkt[1] != (byte)0xCD) {
			 Log.e("UnassignedRoomList", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", zwavePkt[0], zwavePkt[1]));
			 return -1;
		 }
	    
		 /* version */
		 if (1 != zwavePkt[6]) {
			 Log.e("UnassignedRoomList", String.format("message format version %d incorrect", zwavePkt[6]));
			 return -2;
		 }
	    
		 // Byte 6 must be 1 and byte 5, read unsigned, must be 254.
		 type = Utility.toUnsigned(zwavePkt[5]);
		 if (254 != type) {
			 Log.e("UnassignedRoomList", String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", zwavePkt[5], 254));
			 return -3;
		  }
	    
		  // The stated length is capped at the array size so the walk stays inside the packet.
		  dataLen = (Utility.toUnsigned(zwavePkt[2]) << 8) + Utility.toUnsigned(zwavePkt[3]); // length
		  if (dataLen > zwavePkt.length) {
			  dataLen = zwavePkt.length;
		  }
		  next_value_len = 0;
		  // Each step skips the tag and length bytes plus the value; a packet that ends before a
		  // length byte returns -4.
		  for (offset = 6; offset < dataLen; offset += Utility.toUnsigned(zwavePkt[offset + 1]) + 2) {
			if (offset + 1 >= zwavePkt.length) {
				Log.e("UnassignedRoomList", "packet truncated");
				return -4;
			}
			switch (zwavePkt[offset]) {
		        // -7 is 0xF9 read as a signed byte, the tag under which the request carried the
		        // command array.
		        case -7:
		            if (offset + 3 >= zwavePkt.length) {
		            	Log.e("UnassignedRoomList", "packet truncated");
		            	return -4;
		            }
		            // The id is big-endian; the bytes 0x00 0xD3 give 211, matching index 0 and 1
		            // of the node-info command.
		            tmpInt = Utility.toUnsigned(zwavePkt[offset + 2]);
		            tmpInt = (tmpInt << 8) + Utility.toUnsigned(zwavePkt[offset + 3]);
		            switch(tmpInt) {
		            	// 200 matches index 1 of ADD_NODE_DATA.
		            	case 200:
		            		tmpInt1 = offset + 2;
		                  
		            		// Logs the first next_value_len bytes of the packet, taken from an
		            		// earlier tag 102.
		            		for (i = 0; i < next_value_len && i < zwavePkt.length; i++)
		            			Log.i("Qoo", String.format("ii[%d] = 0x%x", i, zwavePkt[i]));
		                  
		                  
		            		// k is the index of the id's low byte. The node fields sit at fixed
		            		// distances from it, for example the node id at k + 21 and the command
		            		// count at k + 42.
		            		k = tmpInt1 + 1;
		            		// All fields up to k + 42 must lie inside the packet, or -4 is
		            		// returned.
		            		if (42 + k >= zwavePkt.length) {
		            			Log.e("UnassignedRoomList", "packet truncated");
		            			return -4;
		            		}
		            		single_data_node_index = Utility.toUnsigned(zwavePkt[14 + k]);	
		            		single_data_capability = Utility.toUnsigned(zwavePkt[15 + k]); 			
		            		single_data_security = Utility.toUnsigned(zwavePkt[16 + k]);		
		            		single_data_reserved = Utility.toUnsigned(zwavePkt[17 + k]);		
		            		single_data_basic = Utility.toUnsigned(zwavePkt[18 + k]);		
		            		single_data_generic = Utility.toUnsigned(zwavePkt[19 + k]);			
		            		single_data_specific = Utility.toUnsigned(zwavePkt[20 + k]);		
		            		single_data_node_id = Utility.toUnsigned(zwavePkt[21 + k]);		
		            		single_data_node_name_have_data = Utility.toUnsigned(zwavePkt[22 + k]);
		            		// The name is the 20 bytes from k + 22, decoded with the platform
		            		// charset, NUL padding included. Its first byte doubles as the
		            		// have-name flag.
		            		single_data_node_name = new String(Arrays.copyOfRange(zwavePkt, 22 + k, 42 + k));
		            		single_data_num_cmds = Utility.toUnsigned(zwavePkt[42 + k]);
		            		parseSingleGenericType(single_data_generic, single_data_specific);
		            		// The dialog views exist only after the naming dialog was built once.
		            		if (device_type_name != null) {
		            			device_type_name.setText(getResources().getString(R.string.zwave_device_type) + ' ' + single_support_device_name);
		            			node_name.setText("");
		            		}
		            		break;

		            	// Node-info layout: the same fields as 200, but starting 8 bytes earlier,
		            	// at k + 6.
		            	case 211:
		            		tmpInt1 = offset + 2;
		            		k = tmpInt1 + 1;
		            		if (34 + k >= zwavePkt.length) {
		            			Log.e("UnassignedRoomList", "packet truncated");
		            			return -4;
		            		}
		            		// The flags are set before the command list is read, so a list cut
		            		// short still leaves them set with a partial zd.
		            		do_parse = true;
		            		button_parse_done = true;
		            		zd = new ZwaveAllInfoData();
		            		single_data_node_index = Utility.toUnsigned(zwavePkt[6 + k]);
		            		zd.capability = single_data_capability = Utility.toUnsigned(zwavePkt[7 + k]);
		            		zd.security = single_data_security = Utility.toUnsigned(zwavePkt[8 + k]);
		            		zd.reserved = single_data_reserved = Utility.toUnsigned(zwavePkt[9 + k]);
		            		zd.basic = single_data_basic = Utility.toUnsigned(zwavePkt[10 + k]);
		            		zd.generic = single_data_generic = Utility.toUnsigned(zwavePkt[11 + k]);
		            		zd.specific = single_data_specific = Utility.toUnsigned(zwavePkt[12 + k]);
		            		zd.node_id = single_data_node_id = Utility.toUnsigned(zwavePkt[13 + k]);
		            		single_data_node_name_have_data = Utility.toUnsigned(zwavePkt[14 + k]);
		            		// The name occupies k + 14 to k + 33, and its first byte is the
		            		// have-name flag.
		            		zd.node_name = single_data_node_name = new String(Arrays.copyOfRange(zwavePkt, 14 + k, 34 + k));
		            		zd.num_cmds = single_data_num_cmds = Utility.toUnsigned(zwavePkt[34 + k]);
		            		// parseGenericType turns the generic and specific class into the type
		            		// flags copied into zd just below.
		            		parseGenericType(single_data_generic, single_data_specific);
		            		zd.support_notification_type = support_notification_type;
		            		zd.support_switch_type = support_switch_type;
		            		zd.support_sensor_type = support_sensor_type;
		            		// Each command entry is 28 bytes starting at k + 35: the length, the
		            		// class, the command, then 25 parameter bytes. The first parameter
		            		// byte is also kept in single_Parameters_single.
		            		if (single_data_num_cmds > 0) {
		            			// each command status entry is 28 bytes long
		            			for (m = 0; m < single_data_num_cmds; m++) {
		            				if (38 + k >= zwavePkt.length) {
		            					Log.e("UnassignedRoomList", "packet truncated");
		            					return -4;
		            				}
		            				// The check above guarantees these four bytes only; the
		            				// parameter copy may run past them.
		            				single_cmdLen = Utility.toUnsigned(zwavePkt[35 + k]);
		            				single_cmd_class = Utility.toUnsigned(zwavePkt[36 + k]);
		            				single_cmd = Utility.toUnsigned(zwavePkt[37 + k]);
		            				single_Parameters_single = Utility.toUnsigned(zwavePkt[38 + k]);
		            				// Arrays.copyOfRange pads with zeros where the range runs past
		            				// the end of the packet.
		            				single_Parameters = Arrays.copyOfRange(zwavePkt, 38 + k, 63 + k);
		            				zd.create_CmdStatus_obj(single_cmdLen, single_cmd_class, single_cmd, single_Parameters,
		            						zd.generic, zd.specific, zd.support_notification_type, routing_sensor_binary);
		            				// Moving k by 28 shifts every offset to the next entry; the
		            				// second entry's class is read at the original k + 64.
		            				k += 28;
		            			}
		            		}
		            		break;
			              
		            	default:
		            		break;
		            }
		            break;
		            
		         // Tag 102 carries a big-endian length that only the log loop in case 200 uses
		         // here.
		         case 102:
		            if (offset + 3 >= zwavePkt.length) {
		            	Log.e("UnassignedRoomList", "packet truncated");
		            	return -4;
		            }
		            next_value_len = (Utility.toUnsigned(zwavePkt[offset + 2]) << 8) + Utility.toUnsigned(zwavePkt[offset + 3]);
		            Log.i("UnassignedRoomList", "next_value_len" + next_value_len);
		            break;
		        default:
		        	break;
			}
		  }
	    
		  Log.d("UnassignedRoomList", "Parse zwave single data done!");	  
		  return 0;
		}
	
	/** On/Off Class ***/
    	/***** maps a Z-Wave generic/specific device type to a display name *****/
		void parseSingleGenericType(int generic, int specific) {
		    // Sets single_support_device_name for a generic and specific class pair, grouped like
		    // parseGenericType. A generic value without a case, or an appliance specific other
		    // than 1 to 3, leaves the previous name in place.
		    switch (generic) {
		        case 0xFF:
		        	single_support_device_name = getResources().getString(R.string.zwave_specific_non_interoperable);
		            break;

		        case 0x31:
		            switch (specific) {
		                case 0x01:
		                case 0x02:
		                case 0x03:
		                    single_support_device_name = getResources().getString(R.string.zwave_specific_meter);
		                    break;
		                default:
		                	single_support_device_name = getResources().getString(R.string.zwave_specific_meter);
		                    break;
		            }
		            break;

		        case 0x30:
		        	single_support_device_name = getResources().getString(R.string.zwave_specific_meter_pulse);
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
		                	single_support_device_name = getResources().getString(R.string.zwave_specific_door_lock);
		                    break;
		                default:
		                	single_support_device_name = getResources().getString(R.string.zwave_specific_door_lock);
		                    break;
		            }
		            break;

		        case 0x0F:
		            switch (specific) {
		                case 0x01:
		                	single_support_device_name = getResources().getString(R.string.zwave_specific_repeater_slave);
		                    break;
		                default:
		                	single_support_device_name = getResources().getString(R.string.zwave_specific_repeater_slave);
		                    break;
		            }
		            break;

		        case 0x10:
		            switch (specific) {
		            	case 0x01:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_on_off_power_switch);
		                    break;
		            	case 0x02:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_color_tunable_binary);
		                    break;
		            	case 0x03:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_binary_scene_switch);
		                    break;
		            	case 0x04:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_power_strip_device);
		                    break;
		            	case 0x05:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_siren_device);
		                    break;
		            	case 0x06:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_open_close_device);
		                    break;
		            	default:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_on_off_power_switch);
		                    break;
		            }
		            break;
		            
		        case 0x11:
		            switch (specific) {
		            	case 0x01:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_light_dimmer);
		                    break;
		            	case 0x02:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_color_tunable_multilevel);
		                    break;
		            	case 0x03:
		            	case 0x05:
		            	case 0x06:
		            	case 0x07:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_motor_control);
		                    break;
		            	case 0x04:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_multilevel_scene_switch);
		                    break;
		            	case 0x08:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_fan_switch);
		                    break;
		            	default:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_motor_control);
		            }
		            break;
		            
		        case 0x04:
		            switch (specific) {
		            	case 0x01:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_display_device);
		                    break;
		                default:
		                	single_support_device_name = getResources().getString(R.string.zwave_specific_display_device);
		            }
		            break;

		        case 0x12:
		            switch (specific) {
		            	case 0x01:
		            	case 0x02:
		            	case 0x03:
		            	case 0x04:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_remote_switch);
		                    break;
		                default:
		                	single_support_device_name = getResources().getString(R.string.zwave_specific_remote_switch);
		            }
		            break;

		        case 0x13:
		            switch (specific) {
		            	case 0x01:
		            	case 0x02:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_toggle_switch);
		                    break;
		                default:
		                	single_support_device_name = getResources().getString(R.string.zwave_specific_toggle_switch);
		            }
		            break;

		        case 0x01:
		            switch (specific) {
		            	case 0x01:
		            	case 0x02:
		            	case 0x03:
		            	case 0x04:
		            	case 0x06:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_remote_control);
		                    break;
		                default:
		                	single_support_device_name = getResources().getString(R.string.zwave_specific_remote_control);
		            }
		            break;
		            
		        case 0x02:
		            switch (specific) {
		            	case 0x01:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_central_controller);
		                    break;
		            	case 0x02:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_scene_controller);
		                    break;
		            	case 0x03:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_installer_tool);
		                    break;
		            	case 0x04:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_set_top_box_device);
		                    break;
		            	case 0x05:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_sub_system_controller_device);
		                    break;
		            	case 0x06:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_tv_device);
		                    break;
		            	case 0x07:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_gatewary_device);
		                    break;
		                default:
		                	single_support_device_name = getResources().getString(R.string.zwave_specific_central_controller);
		            }
		            break;

		        case 0x09:
		        	single_support_device_name = getResources().getString(R.string.zwave_specific_window_covering);
		            break;

		        case 0x05:
		        	single_support_device_name = getResources().getString(R.string.zwave_specific_secure_extender);
		            break;

		        case 0x20:
		            switch (specific) {
		            	case 0x01:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_routing_sensor_binary);
		                    break;
		                case 0x20:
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

		        case 0xA1:
		            switch (specific) {
		            	case 0x01:
		            	case 0x02:
		            	case 0x03:
		            	case 0x04:
		            	case 0x05:
		            	case 0x0B:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_sensor_alarm_device);
		            		break;
		                case 0x06:
		                case 0x07:
		                case 0x08:
		                case 0x09:
		                case 0x0A:
		                    single_support_device_name = getResources().getString(R.string.zwave_specific_smoke_sensor);
		                    break;
		                default:
		                	single_support_device_name = getResources().getString(R.string.zwave_specific_sensor_alarm_device);
		            }
		            break;

		        case 0x08:
			       switch (specific) {
		            	case 0x01:
		            	case 0x02:
		            	case 0x03:
		            	case 0x04:
		            	case 0x05:
		            	case 0x06:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_thermostat);
		                    break;
		                default:
		                	single_support_device_name = getResources().getString(R.string.zwave_specific_thermostat);
		            }
		            break;

		        case 0x18:
	            	single_support_device_name = getResources().getString(R.string.zwave_specific_wall_controller);
		            break;

		        case 0x17:
	            	single_support_device_name = getResources().getString(R.string.zwave_specific_security_panel);
		            break;

		        case 0x03:
		            switch (specific) {
		            	case 0x04:
		            	case 0x11:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_satellite_receiver);
		                    break;
		                case 0x12:
		                	single_support_device_name = getResources().getString(R.string.zwave_specific_door_bell);
		                    break;
		                default:
		                	single_support_device_name = getResources().getString(R.string.zwave_specific_satellite_receiver);
		            }
		            break;

		        case 0x16:
	            	single_support_device_name = getResources().getString(R.string.zwave_specific_residential_HRV);
		            break;

		        case 0x15:
	            	single_support_device_name = getResources().getString(R.string.zwave_specific_zip);
		            break;

		        // Appliance specifics 1 to 3 get their own names; other specifics set nothing.
		        case 0x06:
			        switch (specific) {
		            	case 0x01:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_general_appliance);
		                    break;
		            	case 0x02:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_kitchen_appliance);
		                    break;
		            	case 0x03:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_laundry_appliance);
		                    break;
		                default:
		                	break;
		            }
		            break;

		        case 0x07:
	            	single_support_device_name = getResources().getString(R.string.zwave_specific_notification_sensor);
		            break;

		        case 0x50:
	            	single_support_device_name = getResources().getString(R.string.zwave_specific_energy_production);
		            break;

		        default:
		        	break;
		        	
		    }
		}
		
		/**
		 * Success test for zwave_binery_on_off replies. It returns 0 when tag 9 holds 0 or a tag
		 * 102 gave a nonzero next length, otherwise the tag 10 value (1 if that tag is missing).
		 * It returns -1 to -3 for a short packet, bad magic, a byte 6 other than 1 or a type other
		 * than 254.
		 */
		int parseReply(byte[] pkt) {
		    int ret = 0;

		    do {
		    	/***** check packet is long enough to hold the header *****/
		        if (pkt == null || pkt.length < 7) {
		            Log.e("UnassignedRoomList", "packet too short");
		            ret = -1;
		            break;
		        }

		    	/***** check packet header is correct *****/
		        if (pkt[0] != (byte) 0xAB || pkt[1] != (byte) 0xCD) {
		            Log.e("UnassignedRoomList", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
		            ret = -1;
		            break;
		        }

		        /***** check packet middle header version is correct *****/
		        if (1 != pkt[6]) {
		            Log.e("UnassignedRoomList", String.format("message format version %d incorrect", pkt[6]));
		            ret = -2;
		            break;
		        }

		        /***** check packet middle header operation value is respone's opration value *****/
		        int rep_op = Utility.toUnsigned(pkt[5]);
		        if (254 != rep_op) {
		            Log.e("UnassignedRoomList", String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)",
		                    pkt[5],
		                    254));
		            ret = -3;
		            break;
		        }

		        /***** parse packet data *****/
		        byte responseCode = 1;
		        byte failedReason = 1;

		        // The stated length is capped at the array size.
		        int realDataLen = Math.min((Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]), pkt.length);
		        ret = 1; // return 1 if not success value
		        int i = 6;


		        // Every byte up to that length is logged.
		        for (int j = 0; j < realDataLen; j++) {
		            Log.i("UnassignedRoomList", String.format("data [%d] = 0x%x", j, pkt[j]));
		        }

		        int next_value_len = 0;
		        
		        // attributes are laid out as type, length, value
		        while (i + 1 < realDataLen) {
		            // The bytes 09 01 00 at i = 6 set responseCode to 0 and move i to 9; each
		            // value read is checked against the array size.
		            switch (Utility.toUnsigned(pkt[i])) {
		                case 9:
		                    if (i + 2 < pkt.length) {
		                        responseCode = pkt[i + 2];
		                    }
		                    break;

		                case 10:
		                    if (i + 2 < pkt.length) {
		                        failedReason = pkt[i + 2];
		                    }
		                    break;

		                case 102:
		                	if (i + 3 < pkt.length) {
		                		next_value_len = (Utility.toUnsigned(pkt[i + 2]) << 8) + Utility.toUnsigned(pkt[i + 3]);
		                		Log.i("UnassignedRoomList", "next_value_len" + next_value_len);
		                	}
		                	break;
		            }

		            // The step is the length byte plus 2, so the loop always moves forward.
		            i = i + Utility.toUnsigned(pkt[i + 1]) + 2;
		        }

		        /** if next larger than 0 mean can get response next **/
		        if(next_value_len != 0){
		        	// A nonzero next length counts as success even when the response code says
		        	// otherwise.
		        	responseCode = 0;
		        	failedReason = 0;
		        }		        	
		        
		        Log.d("UnassignedRoomList", "Parse done!");

		        byte modelID = 0;
		        if (0 == responseCode) {
		            Log.i("UnassignedRoomList", String.format("Play success! modelID = %d", modelID));
		            ret = 0;
		        } else {
		            Log.e("UnassignedRoomList", String.format("responseCode = %d, failedReason = %d",
		                                       responseCode,
		                                       failedReason));
		            ret = (int)failedReason;
		        }
		    } while(false);

		    return ret;
		}

		

	}	
	
	/**
	 * Sends the push registration and the push events of this camera's nodes to the local service.
	 * It is started by the title bar back button when is_change_settings is set.
	 */
	private class SetZwavePushSettingstatusTask extends AsyncTask<String, Void, byte[]> {
		
		/**
		 * These values are read from NewHomeListPage's static fields when the task is created.
		 */
		String push_register = NewHomeListPage.registrationId;
		String deviced_ID = NewHomeListPage.deviceId;
		String igetui_app_key = NewHomeListPage.app_key; 
		String igetui_master_secret = NewHomeListPage.master_secret ;  
		String igetui_client_id = NewHomeListPage.client_id ; 
		
		@Override
		protected byte[] doInBackground(String... params) {
			
			byte [] ZB_receiveData;
			DatagramSocket sock = null;
			String camid = params[0];
			
			// In the alternate push mode, a missing client id falls back to cd.registerId.
			if( (NewHomeListPage.support_igetui == true ) && ( igetui_client_id == null) ){
				igetui_client_id = cd.registerId;
			}
			
			if(NewHomeListPage.Debug_only)
			{
				Log.i("UnassignedRoomList", "push_register ====="+push_register);
				Log.i("UnassignedRoomList", "push_deviced ====="+deviced_ID);
			}
			
			
			try {
				
				sock = new DatagramSocket();
				// Waits up to 35 s for the reply.
				sock.setSoTimeout(35000);
				
				ByteArrayList.list = new ArrayList<Byte>();		
				ByteArrayList.list.add((byte) 0xAB);
				ByteArrayList.list.add((byte) 0xCD);
				ByteArrayList.list.add((byte) 0x00);
				ByteArrayList.list.add((byte) 0x00);
				ByteArrayList.list.add((byte) 0x02);
				
				ByteArrayList.add2(0xA4);
				ByteArrayList.add2(0x02, camid);
				ByteArrayList.add2(0x0E,Admin_data[0]);
				ByteArrayList.add2(0x0F,Admin_data[1]);
				
				// Either the registration id goes under 0xA5, or the three alternate push fields
				// go under 0xD3 to 0xD5.
				if( NewHomeListPage.support_igetui == false){
					
	    			ByteArrayList.add2(0xA5, push_register);
	    			
	    		}else{
	    			
	    			ByteArrayList.add2(0xD3, igetui_app_key);
	    			ByteArrayList.add2(0xD4, igetui_client_id);
	    			ByteArrayList.add2(0xD5, igetui_master_secret );
	    			
	    		}
				ByteArrayList.add2(0xD2,deviced_ID);
				ByteArrayList.add2(0xA6, cd.push_event);
				ByteArrayList.add2(0xB0,cd.name);
				
				// The event map of this camera, keyed by node id string.
				String str_nodeid = cd.camId + "";
				cmd_map = shareData.nodeID_map.get(str_nodeid);
				num_event = 0;
				
				if(cmd_map != null){
					
					ArrayList<Character[]> event_list = new  ArrayList<Character[]>();
					
					// Only nodes in zData_get are packed, in list order, and each event adds 1 to
					// num_event. For example, two nodes with 2 and 3 events give num_event 5 and
					// five arrays under 0xD7.
					for( int i=0 ; zData_get != null && i<zData_get.ZwaveAllInfoDataArray.size(); i++){
						
						str_nodeid = zData_get.ZwaveAllInfoDataArray.get(i).node_id + "";
						
						push_event_list = cmd_map.get(str_nodeid);
							
						if((push_event_list != null) && (push_event_list.size() >0) ){
							
							int event_list_len = push_event_list.size();
							
							for(int j=0; j<event_list_len; j++){
								
								num_event++;
								
								// Events of class 0x30 on nodes with a notification type use
								// getEventArray(1); all others use getEventArray(0).
								if(1 == zData_get.ZwaveAllInfoDataArray.get(i).support_notification_type){
									switch(push_event_list.get(j).cmd_class){
										
										
										case 0x30:	
											event_list.add(push_event_list.get(j).getEventArray(1));
											break;
										default :
											event_list.add(push_event_list.get(j).getEventArray(0));
											break;
									}
								}else{
									event_list.add(push_event_list.get(j).getEventArray(0));
								}										
												
							}	
							
						}
						
						
					}
					
					// The event list goes out only when at least one event was packed.
					if(num_event > 0){
						
						ByteArrayList.add2(0xD7, event_list);
							
					}
					
					
				}
				
				// The count is always sent, and is 0 when the camera has no map or the nodes have
				// no events.
				ByteArrayList.add2(0xD6, num_event, 1);
				
				ByteArrayList.list.add((byte) 0xFE);
				
				int pkt_len = ByteArrayList.list.size();
				
				byte len1 =  (byte) ((pkt_len-4) >>8);
				byte len2 =  (byte) ((pkt_len-4) & 0xFF);
				ByteArrayList.list.set(2, len1);
				ByteArrayList.list.set(3, len2);
				
				byte[] test_array = ByteArrayList.getByteArray();
				InetAddress serverAddr;
				DatagramPacket ZB_packet = null;
				
				Log.i("UnassignedRoomList", "info camid  ="+camid);
				Log.i("UnassignedRoomList", "info push_register  ="+push_register);
				Log.i("UnassignedRoomList", "info deviced_ID Len ="+deviced_ID);
				Log.i("UnassignedRoomList", "info push_trigger  ="+cd.push_event);
				
			
				try {
					serverAddr = InetAddress.getByName("127.0.0.1");
					ZB_packet = new DatagramPacket(test_array, pkt_len,
							serverAddr, 6037);
					
					try {
						sock.send(ZB_packet);
						// The reply buffer holds 1514 bytes; doInBackground returns it whole.
						ZB_receiveData = new byte[1500 + 14];
						DatagramPacket recvPacket = new DatagramPacket(ZB_receiveData, ZB_receiveData.length);
						
						sock.receive(recvPacket);
						
					} catch (InterruptedIOException e) {
						// receive timed out
						ZB_receiveData = null;
					} catch (IOException e) {
						Log.e("UnassignedRoomList", "IOException, ie = " + e.toString());
						ZB_receiveData = null;
					}
					
				} catch (UnknownHostException e) {
					Log.e("UnassignedRoomList", "UnknownHostException, uhe = " + e.toString());
					ZB_receiveData = null;
				}
				
			} 
			catch (SocketException e) {
				Log.e("UnassignedRoomList","SocketException = " + e.toString());
				if (sock != null) {
					sock.close();
					sock = null;
				}
				return null;
			} 
			finally {
				if (sock != null) {
					
					sock.close();
					sock = null;
				}
			}
			return ZB_receiveData;
		}

		/**
		 * Checks the magic, format 1 at byte 4 and type 0x88 at byte 5, then walks the fields. Tag
		 * 9 gives the response code, 10 the failure reason as status, 0x28 the model id and 0xE2
		 * the push resend status. It returns 0 when the response code is 0.
		 */
		int parseReply(byte[] rawdata){
			int status = 0;
			if ((rawdata[0] == (byte) 0xAB) && (rawdata[1] == (byte) 0xCD) ){//check magic id.
				if (1 != (int) rawdata[4]) {//check format version. pkt[4]
					status = -2;
					Log.e("UnassignedRoomList", String.format("message format version %d incorrect", rawdata[4]));
				} else {
					//get message type.
					int op = Utility.toUnsigned(rawdata[5]);
					if (0x88 != op) {
						status = -3;
						Log.e("UnassignedRoomList", String.format("message type %d isn't GSS_MSG_REGISTER_TOKEN_WITH_CAMID(%d)", rawdata[5], 0x88));
					} else {
						//parse.
						status = 1;
						byte responseCode = 1;
						byte modelId = 0;						
						// The walk stops at the stated length; each step is the length byte plus
						// 2.
						int msgLength = ((rawdata[2] & 0xFF) << 8) + (rawdata[3] & 0xFF);
						int pos = 6;
			
						while (pos < msgLength) {
							switch (rawdata[pos]) {
								case (byte) 0x01:
									break;
								case (byte) 0x09:
									responseCode = rawdata[pos + 2];
									break;
								case (byte) 0x0a:
									// the failed reason becomes the returned status
									status = rawdata[pos+ 2];
									break;
								case (byte) 0x28:
									modelId = rawdata[pos + 2];
									break;
								// The push resend status is stored both on the activity and on cd.
								case (byte) 0xe2:
									byte pns_setting_is_ok = rawdata[pos + 2];
									ZwaveUnassignedRoomInfoList.this.push_resend_status = pns_setting_is_ok;
									cd.push_resend_status = push_resend_status;

									Log.i("UnassignedRoomList", "push is OK ?"+pns_setting_is_ok);
									break;
								default:
									Log.e("UnassignedRoomList", String.format("unknown variable 0x%x", rawdata[pos]));
									break;
							}
							pos += 2 + Utility.toUnsigned(rawdata[pos + 1]);
						}
						Log.d("UnassignedRoomList", "Parse done!");
						// Without a 0 response the status is the tag 10 value, or 1 when that tag
						// is missing.
						if (responseCode == 0) {
							status = 0;
							Log.i("UnassignedRoomList", String.format("Play success! modelID = %d", modelId));
						} else {
							Log.e("UnassignedRoomList", String.format("responseCode = %d, failedReason = %d", responseCode, status));
						}
					}
				}
			} else {
				status = -1;
				Log.e("UnassignedRoomList", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", rawdata[0], rawdata[1]));
			}
			return status;
		}

		
	}


	/*************************************************************/
    /*** single info                                           ***/
    

	
	class ListAdapter extends BaseAdapter {
		/**
		 * Row count, set from the filtered get-all reply; every index below it must exist in
		 * zData_get.ZwaveAllInfoDataArray.
		 */
		int count = 0;

		public int getCount() {
			return count;
		}

		/**
		 * The item and its id are just the position; rows read their data from zData_get.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A new row is inflated on every call and convertView is not reused, so each row also
			// loads its font again.
			View view = LayoutInflater.from(ZwaveUnassignedRoomInfoList.this).inflate(
					R.layout.zwave_info_item_ui, null);
			
			Typeface mFont= Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
			ViewGroup root= (ViewGroup)view.findViewById(R.id.relayout);
			shareData.setFont(root, mFont);
			
			Button listview = (Button) view.findViewById(R.id.zwave_info_icon);
			Button listRemoveBt = (Button) view.findViewById(R.id.zwave_remove_device_bt);
			TextView listInactive = (TextView) view.findViewById(R.id.zwave_inactive);
			TextView listname = (TextView) view.findViewById(R.id.zwave_name);			
			TextView room_name = (TextView) view.findViewById(R.id.zwave_room_name);			
			// Every row shows the room title as its room name.
			room_name.setText(title_value);

			ImageView progress_btn = (ImageView) view
					.findViewById(R.id.zwave_button_progress);

			// Every position fills in name, inactive state and icon, and gets both click
			// handlers.
			switch (position) {
			// Cases 0 to 12 do the same as default, each with a fixed index.
			case 0:
				infolist_inactive_select(0, listInactive);
				listRemoveBt = infolist_inactive_remove(0, listRemoveBt);					
				listname.setText(zData_get.ZwaveAllInfoDataArray.get(0).node_name);
				infolist_icon_select(0, listview, progress_btn);
				break;
			case 1:
				infolist_inactive_select(1, listInactive);
				listRemoveBt = infolist_inactive_remove(1, listRemoveBt);
				listname.setText(zData_get.ZwaveAllInfoDataArray.get(1).node_name);
				infolist_icon_select(1, listview, progress_btn);
				break;
			case 2:
				infolist_inactive_select(2, listInactive);
				listRemoveBt = infolist_inactive_remove(2, listRemoveBt);
				listname.setText(zData_get.ZwaveAllInfoDataArray.get(2).node_name);
				infolist_icon_select(2, listview, progress_btn);
				break;
			case 3:
				infolist_inactive_select(3, listInactive);
				listRemoveBt = infolist_inactive_remove(3, listRemoveBt);					
				listname.setText(zData_get.ZwaveAllInfoDataArray.get(3).node_name);
				infolist_icon_select(3, listview, progress_btn);
				break;
			case 4:
				infolist_inactive_select(4, listInactive);
				listRemoveBt = infolist_inactive_remove(4, listRemoveBt);					
				listname.setText(zData_get.ZwaveAllInfoDataArray.get(4).node_name);
				infolist_icon_select(4, listview, progress_btn);
				break;
			case 5:
				infolist_inactive_select(5, listInactive);
				listRemoveBt = infolist_inactive_remove(5, listRemoveBt);					
				listname.setText(zData_get.ZwaveAllInfoDataArray.get(5).node_name);
				infolist_icon_select(5, listview, progress_btn);
				break;
			case 6:
				infolist_inactive_select(6, listInactive);
				listRemoveBt = infolist_inactive_remove(6, listRemoveBt);					
				listname.setText(zData_get.ZwaveAllInfoDataArray.get(6).node_name);
				infolist_icon_select(6, listview, progress_btn);
				break;
			case 7:
				infolist_inactive_select(7, listInactive);
				listRemoveBt = infolist_inactive_remove(7, listRemoveBt);					
				listname.setText(zData_get.ZwaveAllInfoDataArray.get(7).node_name);
				infolist_icon_select(7, listview, progress_btn);
				break;
			case 8:
				infolist_inactive_select(8, listInactive);
				listRemoveBt = infolist_inactive_remove(8, listRemoveBt);					
				listname.setText(zData_get.ZwaveAllInfoDataArray.get(8).node_name);
				infolist_icon_select(8, listview, progress_btn);
				break;
			case 9:
				infolist_inactive_select(9, listInactive);
				listRemoveBt = infolist_inactive_remove(9, listRemoveBt);					
				listname.setText(zData_get.ZwaveAllInfoDataArray.get(9).node_name);
				infolist_icon_select(9, listview, progress_btn);
				break;
			case 10:
				infolist_inactive_select(10, listInactive);
				listRemoveBt = infolist_inactive_remove(10, listRemoveBt);					
				listname.setText(zData_get.ZwaveAllInfoDataArray.get(10).node_name);
				infolist_icon_select(10, listview, progress_btn);
				break;
			case 11:
				infolist_inactive_select(11, listInactive);
				listRemoveBt = infolist_inactive_remove(11, listRemoveBt);					
				listname.setText(zData_get.ZwaveAllInfoDataArray.get(11).node_name);
				infolist_icon_select(11, listview, progress_btn);
				break;
			case 12:
				infolist_inactive_select(12, listInactive);
				listRemoveBt = infolist_inactive_remove(12, listRemoveBt);					
				listname.setText(zData_get.ZwaveAllInfoDataArray.get(12).node_name);
				infolist_icon_select(12, listview, progress_btn);
				break;
			// Every index is read from zData_get, so count must not exceed its size.
			default:
				infolist_inactive_select(position, listInactive);
				listRemoveBt = infolist_inactive_remove(position, listRemoveBt);
				listname.setText(zData_get.ZwaveAllInfoDataArray.get(position).node_name);
				infolist_icon_select(position, listview, progress_btn);
				break;
			}
			
			// Opens the event list for the node, passing position, node id and CameraData, with
			// the request code that onActivityResult handles.
			view.setOnClickListener(new View.OnClickListener() {				
				public void onClick(View v) {
					Intent zwave_intent = new Intent();
					zwave_intent.setClass(ZwaveUnassignedRoomInfoList.this,
							ZwaveEventListWithRedux.class);		
					
					ZwaveAllInfoData temp = zData_get.ZwaveAllInfoDataArray.get(position);
					Bundle zwave_bundle = new Bundle();
					zwave_bundle.putInt("position", position);
					zwave_bundle.putInt("nodeID", temp.node_id);
					zwave_bundle.putSerializable("CameraData", cd);					
					zwave_intent.putExtras(zwave_bundle);
					// The whole filtered node list is shared through shareData.deviceData so the
					// next screen can read it.
					shareData.deviceData = zData_get;
					startActivityForResult(zwave_intent,R.string.rename_node);		
				}
			});
			listRemoveBt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The node id is stored before the confirmation dialog, whose OK sends code 12
					// with it.
					set_cmd_node_id = zData_get.ZwaveAllInfoDataArray.get(position).node_id;
					// dialog 9: remove-device confirmation
					showDialog(FORCE_TO_REMOVE_DEVICE_DIALOG);
				}
			});
			
			
			return view;
		}
	}
}

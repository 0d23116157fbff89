package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.cydenex.redux.client.BaseFragment;
import com.cydenex.redux.client.IZwaveScenePageWithRedux;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.ZwaveSceneAllInfoData;
import com.cydenex.utility.ZwaveSceneParseData;
import com.cydenex.utility.ZwaveShareData;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Pattern;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.ContextMenu;
import android.view.MenuItem;
import com.cydenex.utility.DeviceUtil;
import com.cydenex.utility.ZwaveAllInfoData;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import com.cydenex.utility.StringUtils;
import java.io.IOException;
import java.io.Serializable;
import java.util.regex.Matcher;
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
import com.google.android.gcm.GCMBaseIntentService;
import com.cydenex.redux.client.ZwaveSceneIfThenWhenWithRedux;
import android.widget.BaseAdapter;
import java.util.Arrays;
import android.graphics.Color;
import com.cydenex.utility.ZwaveSceneAllInfoData.CmdStatus;

public class ZwaveScenePage extends BaseFragment implements AbsListView.OnScrollListener {
	View view;
  
  	private final static String _TAG = "mCamView-ZwaveSenePage";
	/**
     * Static, so the last assigned view is shared by every instance. All dialogs here take their
     * context from it.
     */
	public static View main_view;
	private boolean isVisibleToUser;
	ListView list;
	
	private String ROOM_STRING;
	
	CameraData cd;
	boolean scene_debug = true;
	ImageView scene_title;
	Bitmap bitmap;
	Typeface font;
	
	ZwaveRoomInfoData zRoomData_get;
	public ZwaveParseData zData_get;
	public ZwaveSceneParseData sData_get;
	int count_list;
	
	Timer UI_T = new Timer();
	
	boolean get_all_node_status = false;
	boolean is_setting = false;
	
	public Map<String, LinkedList<ZwaveEventObject>> cmd_map;
	static public Map<String, ZwaveSceneAllInfoData> scene_old_map;
	static public Map<String, ZwaveSceneAllInfoData> scene_now_map;
	static public Map<String, LinkedList<ZwaveEventObject>> cmd_map_original;
	public LinkedList<ZwaveEventObject> push_event_list;
	
	
	int g_count=0, c_count=0;
	
	static boolean is_change_settings = false;
	
	/**
     * -1 means no row selected. Menu actions use this value as the index into the scene list.
     */
	int selete_position = -1;
	int now_position=0;
	
	Map<String, String> scene_alarm_map;
	/**
     * Keyed by camera id followed by scene id, and holds the path of the photo picked for that
     * scene.
     */
	Map<String, String> scene_gallery_path;
	
	Map<String, TextView> trigger_text_map;
	Map<String, ImageView> trigger_image_map;
	
	ListAdapter listAdapter = new ListAdapter();
	
	LinearLayout footerProgressBarLayout;
	TextView footerButton;
	
	ZwaveSceneAllInfoData scene_data_for_multichannel;
	
	LinearLayout scene_half_screen_layout;
	RelativeLayout title_layout;
	
	int lastItem;
	int scrollState;
	int visibleItemCount;
		
	String fixed_time_return;
	String every_day_time_return;
	String every_week_time_return;
	int every_week_flag_return = 0;
	int schedule_method_value = 0;
	
	String start_epoch_string;
	String end_epoch_string;
	String picturePath;
	
	long start_epoch, end_epoch;
	int start_time_epoch;
	int end_time_epoch;
	
	Handler handler;
	
	public IZwaveScenePageWithRedux iZwaveScenePageWithRedux;
	
	Bundle bundle;
	MsgDialog md;
	boolean isThreadKeepWorking;
	// thread
	boolean isWaitedForThread;
	boolean resetText;
	int first_node_count;
	String get_node_name;
	int get_node_name_len;
	String tmp_str;
	// Phone Screen Height
	int vHeight;
	// Phone Screen Width
	int vWidth;
	
	List<Integer> room_alarm_list;
	Integer[] room_key_array;
	List<String> room_name_list;
	ZwaveRoomInfoData temp_rd;
	
	/**
     * send_cmd_data is replaced on every confirmed name. It holds the reserved leading entries
     * followed by the encoded name.
     */
	int selete_scene_id;
	int push_resend_status;
	int send_cmd_status;
	int set_cmd_class;
	int set_cmd_node_id;
	
	int single_data_basic;
	int single_data_capability;
	int single_data_generic;
	/**
	 * These fields are overwritten each time a 0xc8 node record is parsed. They keep their old
	 * values when a reply has no such record.
	 */
	int single_data_node_id;
	int single_data_node_index;
	String single_data_node_name;
	int single_data_node_name_have_data;
	int single_data_num_cmds;
	int single_data_reserved;
	int single_data_security;
	int single_data_specific;
	String single_support_device_name;
	
	int delete_count = 2;
	boolean switch_alarm = false;
	/**
     * get_all_info_twice is set on every OK in the name dialog, including ones that fail
     * validation.
     */
	boolean get_all_info_twice = false;
	int total_count = 3;
	// for input userName and passWord
	String[] Admin_data = new String[2];
	int[] channel_number = {0, 0};
	/**
     * These flags are set by scene_icon_select and read elsewhere. Only support_multilevel_switch
     * is cleared at the start of each call; once set, the others stay true.
     */
	boolean colorPicker_power_on = false;
	boolean support_switch = false;
	boolean support_multilevel_switch = false;
	boolean support_alarm = false;
	boolean support_curtain = false;
	boolean isControllable = false;
	boolean alarm_switch = false;
	boolean use_new_ui = true;
	char num_event = '\0';
	TextView device_type_name = null;
	EditText node_name = null;
	boolean isShowAlarmBtn = false;
	int disable_status = 0;
	// pattern checked against node names
	String reg = "^([a-z]|[A-Z]|[0-9]|[\u2e80-\u9fff]){3,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
	/**
     * The watcher uses this to validate multi-character insertions into the name field.
     */
	Pattern pattern_for_nodeName = Pattern.compile(reg);
	int cursorPos = 0;
	Map<String, Bitmap> image_bitmap_map = new HashMap<String, Bitmap>();
	boolean isPeriodUpdate = false;
	ZwaveShareData shareData = ZwaveShareData.instance();
	/**
	  * These must match the number of slots filled in node_array and room_array.
	  */
	int zwave_share_node_data_lengeth = 6;
	int zwave_share_room_data_lengeth = 4;
	boolean remove_status = false;
	AnimationDrawable load_AnimationDrawable = null;
	boolean is_wait_progress_btn = false;
	
	/**
	 * This uses the static main_view, so it works only after onCreateView has run.
	 */
	void showToast(CharSequence text) {
        Context context = ZwaveScenePage.main_view.getContext();
        int duration = Toast.LENGTH_SHORT;
 
        Toast toast = Toast.makeText(context, text, duration);
        toast.show();
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container ,Bundle svaeInstanceState) {
		ControlProcess.getInstance().addActivity(getActivity());
		main_view = inflater.inflate(R.layout.zwave_scene_view, container, false);
		
		Typeface mFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
        ViewGroup root = (ViewGroup)main_view.findViewById(R.id.relayout);
        
        shareData.setFont(root, mFont);
         
		custom_dialog = CustomProgressDialog.createDialog(main_view.getContext());
		
		font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager mWindow = getActivity().getWindowManager();
		mWindow.getDefaultDisplay().getMetrics(dm);
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;

		cd = NewHomeMainPage.cd;
		// These are kept so that later sends and the back button can restore the account and
		// password into cd.
		Admin_data[0] = cd.save_account;
		Admin_data[1] = cd.save_password;
		
		zData_get = shareData.deviceData;
		zRoomData_get = shareData.roomData;
		sData_get = shareData.sceneData;
		
		is_change_settings = false;
		
		// The keys are per camera: camId followed by a suffix. A missing map is created empty and
		// saved at once, so later code can rely on it being non-null.
		String scene_map_key = cd.camId + "scene";
        scene_alarm_map = shareData.nodeID_map.get(scene_map_key);
        
        if(scene_alarm_map == null) {
        	scene_alarm_map = new HashMap<String, String>();
        	shareData.nodeID_map.put(scene_map_key, scene_alarm_map);
        	writeSettingsToFile();
        }
        
        String scene_gallery_key = cd.camId + "scene_gallery_path";
        scene_gallery_path = shareData.nodeID_map.get(scene_gallery_key);
        
        if(scene_gallery_path == null){
        	scene_gallery_path = new HashMap<String, String>();
        	shareData.nodeID_map.put(scene_gallery_key, scene_gallery_path);
        	writeSettingsToFile();
        }

        title_layout = (RelativeLayout)main_view.findViewById(R.id.scene_title_layout);
        scene_half_screen_layout = (LinearLayout)main_view.findViewById(R.id.scene_half_screen_layout);
        
        // Without the title bar, the half-screen layout carries the add and remove buttons
        // instead.
        if( ! (NewHomeMainPage.show_scene_title) )
        {
        	title_layout.setVisibility(View.GONE);
        	scene_half_screen_layout.setVisibility(View.VISIBLE);
        }
      	TextView scene_title_text_view = (TextView)main_view.findViewById(R.id.scene_title_text);
    	scene_title_text_view.setTypeface(font);
    	scene_title = (ImageView)main_view.findViewById(R.id.scene_title);
    	
    	LayoutInflater inflater_playback_listview = LayoutInflater.from(main_view.getContext());
    	View playback_view = inflater_playback_listview.inflate(R.layout.local_playback_more, null);
    	
	    setAddSceneButton();
	    setRemoveSceneButton();
		setBackButton();
		
		setAddSceneButtonforedHalfScreen();
		setRemoveSceneButtonforedHalfScreen();
		
		isPeriodUpdate = false;
		
		// This layout comes from a view inflated with no parent and starts hidden.
		footerProgressBarLayout = (LinearLayout)playback_view.findViewById(R.id.linearlayout);
		footerProgressBarLayout.setVisibility(View.INVISIBLE);
		
		setListView();
    	
		ROOM_STRING = getResources().getString(R.string.zwave_room);
		
		handleSettingData();
		
		// This is set last so that the flag is true only once the view is fully built. onPause
		// clears it.
		isVisibleToUser = true;
		return main_view;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		isVisibleToUser = false;
	}
	
	private void setListView()
	{
		list = (ListView) main_view.findViewById(android.R.id.list);
	    list.setOnScrollListener(this);
	    list.setAdapter(listAdapter);
	    
	    // A recycled row drops its icon bitmap, so the row does not hold on to the old bitmap or
	    // show it when reused.
	    list.setRecyclerListener(new AbsListView.RecyclerListener(){
	           @Override
	           public void onMovedToScrapHeap(View view) {
	              ((ImageView)view.findViewById(R.id.zwave_scene_info_icon)).setImageBitmap(null);
	           }           
	        }); 
	}
	
	private void setBackButton() 
	{
		Button cancel_btn=(Button)main_view.findViewById(R.id.scene_back_button); 
		cancel_btn.setSelected(true);
		cancel_btn.setOnClickListener(new View.OnClickListener () {
			@Override
			public void onClick(View v) {
				// This stops the worker loop before leaving the page.
				isThreadKeepWorking = false;
				bundle = new Bundle();
				// The stored credentials are kept only when cd.save_admin is 1. Otherwise they are
				// blanked. This is skipped if nothing was captured at creation.
				if(Admin_data[0] != null){
					if(1 == cd.save_admin){
						cd.save_account = Admin_data[0];
						cd.save_password = Admin_data[1];
						
					}
					else{
						cd.save_account = "";
						cd.save_password = "";
					}
				}
				bundle = new Bundle();
				
				if(Admin_data[0] != null){
					if(1 == cd.save_admin){
						cd.save_account = Admin_data[0];
						cd.save_password = Admin_data[1];
						
					}
					else{
						cd.save_account = "";
						cd.save_password = "";
					}
				}
				// cd goes back to the calling activity as the result before the page is closed.
				bundle.putSerializable("CameraData", cd);
				
				Intent zw_intent = new Intent();
				zw_intent.putExtras(bundle);
				getActivity().setResult(Activity.RESULT_OK, zw_intent);
				getActivity().onBackPressed();
			}
		});
	}
	
	
	private void setRemoveSceneButton() 
	{
		Button remove_scene_btn=(Button)main_view.findViewById(R.id.scene_remove_button);
		
		remove_scene_btn.setOnClickListener(new View.OnClickListener () {

			@Override
			public void onClick(View v) {

				// This toggles remove mode. The adapter is notified so that every visible row
				// redraws for the new mode.
				if( ! remove_status ) {
					remove_status = true;
				} else {
					remove_status = false;
				}
				
				listAdapter.notifyDataSetChanged();
			}
		});
	}
	
	private void setRemoveSceneButtonforedHalfScreen()
	{
		Button remove_scene_btn = (Button)main_view.findViewById(R.id.remove_scene_half_screen);
		
		remove_scene_btn.setOnClickListener(new View.OnClickListener () {

			@Override
			public void onClick(View v) {

				if( ! remove_status ) {
					remove_status = true;

				} else {
					remove_status = false;
				}
				
				listAdapter.notifyDataSetChanged();
			}
		});
	}
	
	boolean change_name = false;
	private void setAddSceneButton() 
	{
		Button add_scene_btn=(Button)main_view.findViewById(R.id.scene_add_button);
		
		add_scene_btn.setOnClickListener(new View.OnClickListener () {

			@Override
			public void onClick(View v) {

				// Clearing this marks the naming dialog as creating a new scene rather than
				// renaming one.
				change_name = false;
				
				// at most 30 scenes can be added
				if( (listAdapter != null) && ( 30 == listAdapter.count ) )
				{
					onCreateDialog(ADD_SCENE_MAX_ERROR).show();
				} else {
				
				// The naming dialog's text view exists only after the dialog has been created
				// once. On first use, this text is not set.
				if( device_type_name != null ) 
				{
					device_type_name.setText(getResources().getString(R.string.scene_create) + "\n    " + getResources().getString(R.string.please_name_the_scene));
				}

				
				onCreateDialog(Change_SCENE_NAME).show();
				}
			}
		});
	}
	
	private void setAddSceneButtonforedHalfScreen()
	{
		Button add_scene_btn = (Button)main_view.findViewById(R.id.add_scene_half_screen);
		
		add_scene_btn.setOnClickListener(new View.OnClickListener () {

			@Override
			public void onClick(View v) {

				change_name = false;
				
				// at most 30 scenes can be added
				if( (listAdapter != null) && ( 30 == listAdapter.count ) )
				{
					onCreateDialog(ADD_SCENE_MAX_ERROR).show();
				} else {
				
				if( device_type_name != null ) 
				{
					device_type_name.setText(getResources().getString(R.string.scene_create) + "\n    " + getResources().getString(R.string.please_name_the_scene));
				}

				
				onCreateDialog(Change_SCENE_NAME).show();
				}
			}			
		});
	}
	
	/**
	 * These are dialog IDs passed to onCreateDialog.
	 */
	private static final int Change_SCENE_NAME=0;
	private static final int Time_Out = 1;
	private static final int SET_PUSH_NODE_DIALOG=2;
	private static final int SETTING_FAILED_DIALOG = 3;
	private static final int Authentication_dialog = 4;
	private static final int MODIFY_NODE_NAME_DIALOG = 5;
	private static final int ADD_FAILED_DIALOG = 6;
	private static final int REMOVE_FAILED_DIALOG = 7;
	private static final int GETTING_FAILED_DIALOG = 8;
	private static final int FORCE_TO_REMOVE_DEVICE_DIALOG = 9;
	private static final int ADD_SCENE_MAX_ERROR = 10;
	
	int send_zwave_type;
	int[] send_cmd_data;
	int[] req_type;
	private static final int SCENE_NAME_MAX_LENGTH = 24;
	CustomProgressDialog custom_dialog;

	public void send_zwave_cmd(int cmd, int scene_ID) {
		
		// The credentials captured in onCreateView are put back on every send, whatever was stored
		// in cd in between.
		cd.save_account = Admin_data[0];
		cd.save_password = Admin_data[1];
		// Cleared on every call, so it is true only while command 5 is the latest one sent.
		get_all_node_status = false;
		switch (cmd) {
		case 5: {
			send_cmd_data = GET_ALL_NODES_INFO_DATA;
			req_type = req_get_type;
			get_all_node_status = true;
		}
			break;
		case 19: {
			send_cmd_data = ROOM_GET_ALL_INFO_DATA;
			req_type = req_get_type;
		}
			break;
		case 20: {
			// add scene: send_cmd_data already holds the name packet
			int packet_size = (send_cmd_data.length-4);
			Log.i("SceneLog", "name size = " + packet_size);
			
			// The byte cast sign-extends when the value is stored back into the int array. A low
			// byte of 200 is stored as -56.
			byte packetSize_high = (byte)(packet_size>>8);
			byte packetSize_low = (byte)(packet_size & 0xff);
			
			send_cmd_data[1] = 0xDE;
			send_cmd_data[2] = packetSize_high; 
			send_cmd_data[3] = packetSize_low; 
			
			req_type = req_set_type;
		}
			break;
		case 21: {
			// show() can throw once the activity's window is gone. Those exceptions are logged so
			// that the remove request is still sent.
			try {
				if( (custom_dialog != null) && ! custom_dialog.isShowing() ) {
					custom_dialog.show();
				}
			} catch (NullPointerException e) {
				Log.i(_TAG, e.toString());
			} catch (IllegalArgumentException e) {
				Log.i(_TAG, e.toString());
			} catch (WindowManager.BadTokenException e) {
				Log.i(_TAG, e.toString());
			}
			
			// This writes into the shared template array itself. The scene ID stays in it until
			// the next remove overwrites index 7.
			send_cmd_data = SCENE_REMOVE_DATA;
			send_cmd_data[7] = scene_ID;
			
			req_type = req_set_type;
		}
			break;
		case 22: {
			// rename scene: send_cmd_data already holds the name packet
			int packet_size = (send_cmd_data.length-4);
			Log.i("SceneLog", "rename size = " + packet_size);
			
			byte packetSize_high = (byte)(packet_size>>8);
			byte packetSize_low = (byte)(packet_size & 0xff);
			
			send_cmd_data[1] = 0xE0;
			send_cmd_data[2] = packetSize_high; 
			send_cmd_data[3] = packetSize_low;
			
			send_cmd_data[7] = scene_ID;
			
			req_type = req_set_type;
		}
			break;
		case 23: {
			send_cmd_data = SCENE_SET_PARAMETERS_DATA;
			// The size here is the length minus 2, not minus 4. The 15-element template gives 13,
			// so [2] = 0x00 and [3] = 0x0D, replacing the template's 0x80.
			int packet_size = (SCENE_SET_PARAMETERS_DATA.length-2);
			Log.i("SceneLog", "Packet size = " + packet_size);
			// High 8 bit
			byte packetSize_high = (byte)(packet_size>>8);
			// Low 8 bit
			byte packetSize_low = (byte)(packet_size & 0xff);
			
			send_cmd_data[2] = packetSize_high;
			send_cmd_data[3] = packetSize_low;
			
			req_type = req_set_type;
		}
			break;
		case 24: {
			send_cmd_data = SCENE_GET_INFO_DATA;

			req_type = req_get_type;
		}
			break;
		case 25: {
			send_cmd_data = SCENE_GET_ALL_INFO_DATA;
			req_type = req_get_type;
		}
			break;
		case 26: {
			send_cmd_data = SCENE_TOTAL_SCENES;
			req_type = req_get_type;
		}
			break;
		case 27: {
			send_cmd_data = SCENE_DO_ACTION;
			send_cmd_data[7] = scene_ID;
			req_type = req_set_type;
		}
			break;
		case 28: {
			send_cmd_data = SCENE_GET_STATUS;
			req_type = req_get_type;
		}
			break;
		case 29: {
			// Index 7 takes the scene ID and index 11 takes disable_status. Both stay in the
			// template array after the call.
			send_cmd_data = SCENE_DISABLE;
			send_cmd_data[7] = scene_ID;
			send_cmd_data[11] = disable_status;
			req_type = req_set_type;
		}
			break;
		case 99 : {
			
			// This sends the same packet as case 25. Only send_zwave_type tells the two apart.
			send_cmd_data = SCENE_GET_ALL_INFO_DATA;
			
			req_type = req_get_type;
		}
			break;
		// Unknown commands leave send_cmd_data and req_type as the previous call set them, and the
		// task still runs with them.
		default:
			break;
		}

		// This is set before the task starts, so it matches the packet just prepared.
		send_zwave_type = cmd;

		new zwave_binery_on_off().execute(cd.camId);
	}
	
	private static final String UTF8 = "UTF-8";
	
	/**
	 * In these templates, element [1] differs per request. Elements [2] and [3] hold the count of
	 * elements after the first four, high byte first. For example, the 8-element
	 * GET_ALL_NODES_INFO_DATA carries 0x00, 0x04.
	 */
	int[] GET_ALL_NODES_INFO_DATA = { 0x00, 0xCF, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
	int[] ROOM_GET_ALL_INFO_DATA = { 0x00, 0xDA, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
	int[] SCENE_ADD_DATA = { 0x00, 0xDE, 0x00, 0x04, 0x45, 0x45, 0x45, 0x45};
	int[] SCENE_REMOVE_DATA = { 0x00, 0xDF, 0x00, 0x04, 0x00, 0x00, 0x00, 0x0A};
	int[] SCENE_SET_NAME_DATA = { 0x00, 0xE0, 0x00, 0x08, 0x00, 0x00, 0x00, 0x04, 0x45, 0x46, 0x47, 0x48};
	int[] SCENE_SET_PARAMETERS_DATA = { 0x00, 0xE1, 0x00, 0x80, 0x00, 0x00, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
	int[] SCENE_GET_INFO_DATA = { 0x00, 0xE2, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
	int[] SCENE_GET_ALL_INFO_DATA = { 0x00, 0xE3, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
	int[] SCENE_TOTAL_SCENES = { 0x00, 0xE4, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
	int[] SCENE_DO_ACTION = { 0x00, 0xE5, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
	int[] SCENE_GET_STATUS = { 0x00, 0xE6, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
	int[] SCENE_DISABLE = { 0x00, 0xE7, 0x00, 0x08, 0x00, 0x00, 0x00, 0x04, 0x00, 0x00, 0x00, 0x04};

	/**
	 * Set requests start with 1 and get requests start with 0. send_zwave_cmd chooses one of these
	 * two arrays per command.
	 */
	int[] req_set_type = { 1, 0, 0, 0, 0};
	int[] req_get_type = { 0, 0, 0, 0, 0};

/**
 * Fragment that draws one Z-Wave scene event as a row: an icon on an ImageView and an optional
 * value on a TextView. It also listens for list scrolling.
 */
/**
 * Sets the row's background and fills list_value for one event. The capability checks run in order
 * and the first match wins, so moving a branch changes which icon a device with several flags
 * gets. Most branches also store the chosen drawable id with setTag so it can be read back via
 * getTag. Some branches set a background with no tag, and some set nothing, so the view keeps
 * whatever it held before. Returns the same ImageView it was given.
 */
public ImageView scene_icon_select( ZwaveSceneAllInfoData.CmdStatus first_event,ImageView listview,TextView list_value ){
    support_multilevel_switch = false;
        listview.setClickable(false);
    int cmd_on_off_status_thread = first_event.cmd_on_off_status;
    // Snapshot taken before the alarm branch below can set alarm_switch. The alarm-plus-switch
    // branch therefore sees the value left by the previous call, not by this event.
    boolean alarm_sw=alarm_switch;
    alarm_switch = false;
    if (1 == first_event.support_smoke ) {
        if (1 == first_event.cmd_on_off_status ) {
            listview.setBackgroundResource(R.drawable.zwave_scene_list_smoke_on);
            listview.setTag(R.drawable.zwave_scene_list_smoke_on);

        }
        else {
            listview.setBackgroundResource(R.drawable.zwave_scene_list_smoke_off);
            listview.setTag(R.drawable.zwave_scene_list_smoke_off);
        }

    }
    else if(  1 == first_event.support_motion ) {
        if (1 == first_event.cmd_on_off_status) {
            listview.setBackgroundResource(R.drawable.zwave_scene_list_trigger);
            listview.setTag(R.drawable.zwave_scene_list_trigger);
        }
        else {
            listview.setBackgroundResource(R.drawable.zwave_scene_list_motion_normal);
            listview.setTag(R.drawable.zwave_scene_list_motion_normal);
        }
    }
    else if( 1  == first_event.support_window_door ) {
        if (1 == first_event.cmd_on_off_status) {
            listview.setBackgroundResource(R.drawable.zwave_scene_list_window_open);
            listview.setTag(R.drawable.zwave_scene_list_window_open);
        }
        else {
            listview.setBackgroundResource(R.drawable.zwave_scene_list_window_close);
            listview.setTag(R.drawable.zwave_scene_list_window_close);
        }
    }
    else if( 1 == first_event.support_ch4 ) {


        String logic_str = "";
        // -1 and 255 are the same byte 0xFF read as signed and as unsigned, and both select
        // big_than. A compare value other than -1, 255 or 1 leaves no prefix.
        if( ( -1 == first_event.compare) || ( 255 == first_event.compare ) ) {
            logic_str = getString(R.string.big_than);

        }
        else if( 1 == first_event.compare ) {
            logic_str = getString(R.string.small_than);

        }
        listview.setBackgroundResource(R.drawable.mol_scene);

        String s1 =   first_event.live_str;
        list_value.setPadding(0, 0, 60, 0);
        // A three-character value gets slightly less right padding (55 instead of 60).
        if (3 == s1.length()) {
            list_value.setPadding(0, 0, 55, 0);
        }
        list_value.setText(logic_str + s1);
        list_value.setTextColor(getResources().getColor(R.color.white));

    }
    else if( 1 == first_event.support_luminance ) {



        String s1 =   first_event.live_str;
        String logic_str = "";
        if( ( -1 == first_event.compare) || ( 255 == first_event.compare ) ) {
            logic_str = getString(R.string.big_than);

        }
        else if( 1 == first_event.compare ) {
            logic_str = getString(R.string.small_than);

        }

        // Only a scale of exactly "%" (any case) picks the lux icon. Every other scale picks
        // luxts.
        if(  first_event.scale_str.equalsIgnoreCase( "%" ) ) {
            listview.setBackgroundResource(R.drawable.zwave_scene_list_lux);
            listview.setTag(R.drawable.zwave_scene_list_lux);

        }
        else {
            listview.setBackgroundResource(R.drawable.luxts);
            listview.setTag(R.drawable.luxts);
        }
        list_value.setText(logic_str + s1);
        list_value.setTextColor(getResources().getColor(R.color.white));

    }
    else if( ( 1 == first_event.support_temperature ) && ( -1 == first_event.support_setpoint_thermostat ) )    {



        double temperature_value = 0;
        if (null != first_event.live_str) {
            // A null live_str leaves 0. A value with decimals such as "21.5" is read as is.
            temperature_value = Double.parseDouble(first_event.live_str);
        }

        String s1;
        // The conversion happens only when the event's scale differs from the camera's scale. The
        // matches need the degree sign: a scale of plain "F" or "C" is shown unconverted.
        if ( 1 == cd.temperature_scale_is_Celsius ) {

            listview.setBackgroundResource(R.drawable.zwave_scene_list_temperature_c);
            listview.setTag(R.drawable.zwave_scene_list_temperature_c);

            if (first_event.scale_str.equalsIgnoreCase("°F")) {
                // The cast truncates toward zero. For example, 77°F becomes 5*(77-32)/9 = 25, and
                // 70°F becomes 21.1, shown as "21".
                s1 =
                        (new Integer((int) (5d * (temperature_value - 32d) / 9d))
                                .toString());
            } else {
                s1 = first_event.live_str;
            }
        } else {

            listview.setBackgroundResource(R.drawable.zwave_scene_list_temperature_f);
            listview.setTag(R.drawable.zwave_scene_list_temperature_f);

            if (first_event.scale_str.equalsIgnoreCase("°C")) {
                // Truncated, not rounded. For example, 25°C becomes 9*25/5+32 = 77, and 21°C
                // becomes 69.8, shown as "69".
                s1 =
                        (new Integer(
                                (int) (9d * temperature_value / 5d + 32d)).toString());
            } else {
                s1 = first_event.live_str;
            }
        }

        String logic_str = "";
        if( ( -1 == first_event.compare) || ( 255 == first_event.compare ) ) {
            logic_str = getString(R.string.big_than);

        }
        else if( 1 == first_event.compare ) {
            logic_str = getString(R.string.small_than);

        }
        list_value.setText(logic_str+s1);
        list_value.setPadding(0, 0, 40, 0);
        list_value.setGravity(Gravity.CENTER);
        list_value.setTextColor(getResources().getColor(R.color.white));

    }
    else if( 1 == first_event.support_multilevel_sensor ) {



        String logic_str = "";
        if( ( -1 == first_event.compare) || ( 255 == first_event.compare ) ) {
            logic_str = getString(R.string.big_than);

        }
        else if( 1 == first_event.compare ) {
            logic_str = getString(R.string.small_than);

        }

        String sensorValue = first_event.live_str;
        // The leading space separates the scale from the value when both share a line.
        String sensorScale = " " +first_event.scale_str;

        Log.e("eddie", "sensorValue="+sensorValue);
        Log.e("eddie", "sensorScale="+sensorScale);

        listview.setBackgroundResource(R.drawable.transparent);
        listview.setTag(R.drawable.transparent);

        // The value and its prefix go on the first line and the scale on the second.
        // TextUtils.concat keeps the spans from Html.fromHtml.
        list_value.setText(TextUtils.concat(logic_str + sensorValue + "\n", Html.fromHtml("<font face=\"arial\">" + sensorScale)));
        list_value.setPadding(0, 0, 40, 0);
        list_value.setGravity(Gravity.CENTER);
        list_value.setTextColor(getResources().getColor(R.color.white));

    }
    else if( ( 1 == first_event.support_setpoint_thermostat )&&( 1 == first_event.support_temperature ) ) {



        double temperature_value = 0;
        try {

            // A non-integer live_str is swallowed and leaves 0. When a conversion applies, it
            // shows the converted zero: "-17" for °F read as Celsius (5*(0-32)/9 = -17.8), or "32"
            // for °C read as Fahrenheit.
            temperature_value = (double) Integer.parseInt(first_event.live_str);


        } catch (NumberFormatException e) {
        }

        String s1;
        if ( 1 == cd.temperature_scale_is_Celsius ) {

            listview.setBackgroundResource(R.drawable.thermostat_c_scene);
            listview.setTag(R.drawable.thermostat_c_scene);

            if (first_event.scale_str.equalsIgnoreCase("°F")) {
                s1 =
                        (new Integer((int) (5d * (temperature_value - 32d) / 9d))
                                .toString());
            } else {
                s1 = first_event.live_str;
            }

        } else {

            listview.setBackgroundResource(R.drawable.thermostat_f_scene);
            listview.setTag(R.drawable.thermostat_f_scene);

            if (first_event.scale_str.equalsIgnoreCase("°C")) {
                s1 =
                        (new Integer(
                                (int) (9d * temperature_value / 5d + 32d)).toString());
            } else {
                s1 = first_event.live_str;
            }
        }

        list_value.setPadding(0, 0, 35, 0);
        list_value.setGravity(Gravity.CENTER);
        // This branch shows no big_than or small_than prefix, unlike the plain temperature branch.
        list_value.setText(s1);
        list_value.setTextColor(getResources().getColor(android.R.color.white));
    }

    else if( 1 == first_event.support_scene_control ) {
        listview.setBackgroundResource(R.drawable.sceneremote_scene);

        String s1 =   first_event.live_str;
        list_value.setPadding(100, 15, 0, 0);
        list_value.setText(s1);
        list_value.setTextColor(getResources().getColor(android.R.color.white));
    }
  else if( 1 == first_event.support_humidity ) {
        listview.setBackgroundResource(R.drawable.zwave_scene_list_humidity);
        listview.setTag(R.drawable.zwave_scene_list_humidity);

        String s1 =   first_event.live_str;
        String logic_str = "";
        if( ( -1 == first_event.compare) || ( 255 == first_event.compare ) ) {
            logic_str = getString(R.string.big_than);

        }
        else if( 1 == first_event.compare ) {
            logic_str = getString(R.string.small_than);

        }
        list_value.setText(logic_str+s1);
        list_value.setTextColor(getResources().getColor(R.color.white));

    }
    else if( 1 == first_event.support_ch4 ) {

        listview.setBackgroundResource(R.drawable.zwave_battery_100_info);

        String s1 = "" + first_event.compare;

        listview.setPadding(0, 10, 90, 0);
        if (3 == s1.length()) {
            listview.setPadding(0, 0, 55, 0);
        }
        list_value.setText(TextUtils.concat(s1, Html.fromHtml("<font face=\"arial\"><big>" + "")));


        list_value.setTextColor(getResources().getColor(R.color.white));

    }
    else if( 1 == first_event.support_battery ) {
        list_value.setTextColor(getResources().getColor(R.color.white));

        String s1 =   first_event.live_str;
        String logic_str = "";
        if( ( -1 == first_event.compare) || ( 255 == first_event.compare ) ) {
            logic_str = getString(R.string.big_than);

        }
        else if( 1 == first_event.compare ) {
            logic_str = getString(R.string.small_than);

        }
        list_value.setText(logic_str+s1);


        // parseInt throws on a non-integer live_str. This branch has no catch.
        int battery_percent = Integer.parseInt( first_event.live_str );
        // Bands: 100; 75–99; 50–74; 25–49; 0–24. Negative values and values above 100 take the
        // last else.
        if (battery_percent == 100) {
            listview.setBackgroundResource(R.drawable.zwave_battery_100_info);

            listview.setTag(R.drawable.zwave_battery_100_info);
        } else if ((battery_percent >= 75) && (battery_percent < 100)) {
            listview.setBackgroundResource(R.drawable.zwave_battery_80_info);
            listview.setTag(R.drawable.zwave_battery_80_info);

        } else if ((battery_percent >= 50) && (battery_percent < 75)) {
            listview.setBackgroundResource(R.drawable.zwave_battery_40_info);
            listview.setTag(R.drawable.zwave_battery_40_info);

        } else if ((battery_percent >= 25) && (battery_percent < 50)) {
            listview.setBackgroundResource(R.drawable.zwave_battery_20_info);
            listview.setTag(R.drawable.zwave_battery_20_info);

        } else if ((battery_percent >= 0) && (battery_percent < 25)) {
            listview.setBackgroundResource(R.drawable.zwave_battery_0_info);
            listview.setTag(R.drawable.zwave_battery_0_info);

        } else {
            listview.setBackgroundResource(R.drawable.zwave_battery_0_info);
            listview.setTag(R.drawable.zwave_battery_0_info);

            String low_but_percent_str = getResources().getString(R.string.zwave_power_low);

        }




    }

    else if( (1 == first_event.support_alarm) &&( 0 == first_event.isControllble) ) {
        // This is reset at the start of the next call, so only that call treats a plain switch
        // as an alarm.
        alarm_switch = true;
        if ( 1 == first_event.cmd_on_off_status ) {
            listview.setBackgroundResource(R.drawable.zwave_scene_list_sensor_alarm_on);

            listview.setTag(R.drawable.zwave_scene_list_sensor_alarm_on);
        } else {
            listview.setBackgroundResource(R.drawable.scene_buzzer_d);

            listview.setTag(R.drawable.scene_buzzer_d);

        }


    }
    else if ( 1 == first_event.support_co ) {
        listview.setBackgroundResource(R.drawable.co_off);

    }
    else if ((1 == first_event.support_co2) || (1 == first_event.support_heat))
    {


    }
    else if ( 1 == first_event.support_water ) {
        if ( 1 == first_event.cmd_on_off_status ) {
            listview.setBackgroundResource(R.drawable.zwave_scene_list_flooded);

            listview.setTag(R.drawable.zwave_scene_list_flooded);
        }
        else {
            listview.setBackgroundResource(R.drawable.zwave_scene_list_unflooded);
            listview.setTag(R.drawable.zwave_scene_list_unflooded);
        }

    }
    else if( 1 == first_event.support_freeze ) {

    }
    else if( 1 == first_event.support_tamper) {

       if (1 == first_event.cmd_on_off_status) {

           listview.setBackgroundResource(R.drawable.tamper_on_scene);

           listview.setTag(R.drawable.tamper_on_scene);

        } else {

           listview.setBackgroundResource(R.drawable.tamper_off_scene);

           listview.setTag(R.drawable.tamper_off_scene);
       }
    }
    else if( 1 == first_event.support_multichannal_switch ) {
        // This reads parameters[3] and, below, parameters[4], so parameters needs at least five
        // entries. A value of 3 at index 3 uses the on/off status. Otherwise a negative
        // parameters[4] means on.
        if (first_event.parameters[3] == 3) {
            if (1 == first_event.cmd_on_off_status) {
                listview.setBackgroundResource(R.drawable.zwave_scene_list_wall_on);

                listview.setTag(R.drawable.zwave_scene_list_wall_on);
            }
            else {
                listview.setBackgroundResource(R.drawable.zwave_scene_list_wall_off);

                listview.setTag(R.drawable.zwave_scene_list_wall_off);
            }
        }
        else {
            // The loop stops at the first entry whose node_id matches this event and whose
            // parameters[4] is negative, which shows "on". Otherwise the last pass leaves "off".
            if (scene_data_for_multichannel.action_cmd_Status_list.size() > 1 )  {
                for (int channel_i = 0; channel_i < scene_data_for_multichannel.action_cmd_Status_list.size(); channel_i++) {
                    if ( ( first_event.node_id == scene_data_for_multichannel.action_cmd_Status_list.get(channel_i).node_id ) &&
                            ( scene_data_for_multichannel.action_cmd_Status_list.get(channel_i).parameters[4] < 0 ) ) {

                        listview.setBackgroundResource(R.drawable.zwave_scene_list_wall_on);

                        listview.setTag(R.drawable.zwave_scene_list_wall_on);
                        break;

                    } else {

                        listview.setBackgroundResource(R.drawable.zwave_scene_list_wall_off);

                        listview.setTag(R.drawable.zwave_scene_list_wall_off);
                    }
                }
            }
            else {
                if (first_event.parameters[4] < 0 ) {

                    listview.setBackgroundResource(R.drawable.zwave_scene_list_wall_on);

                    listview.setTag(R.drawable.zwave_scene_list_wall_on);

                } else {


                    listview.setBackgroundResource(R.drawable.zwave_scene_list_wall_off);

                    listview.setTag(R.drawable.zwave_scene_list_wall_off);

                }
            }

        }

    }
    else if(  ( 1 == first_event.support_aux ) || ( 1 == first_event.support_tilt )|| ( 1 == first_event.support_glass_break ) ) {
    }
    else if( 1 == first_event.support_curtain ) {
        support_curtain = true;
        // Any positive status counts as open, not just 1.
        if (cmd_on_off_status_thread > 0) {
            listview.setBackgroundResource(R.drawable.zwave_scene_list_curtain_open);

            listview.setTag(R.drawable.zwave_scene_list_curtain_open);
        }
        else {
            listview.setBackgroundResource(R.drawable.zwave_scene_list_curtain_close);

            listview.setTag(R.drawable.zwave_scene_list_curtain_close);
        }

    }
    else if( (1 == first_event.isControllble)&&(1 == first_event.support_alarm ) && (1 == first_event.support_buzzer)&& (1 == first_event.support_multilevel_switch) ) {
        support_alarm = true;
        isControllable = true;
        if (cmd_on_off_status_thread > 0) {
            listview.setBackgroundResource(R.drawable.zwave_scene_list_sensor_alarm_on);

            listview.setTag(R.drawable.zwave_scene_list_sensor_alarm_on);
        } else {
            listview.setBackgroundResource(R.drawable.scene_buzzer_d);

            listview.setTag(R.drawable.scene_buzzer_d);

        }
    }
    else if( ( 1 == first_event.isControllble )&&(1 == first_event.support_alarm  ) ) {
        support_alarm = true;
        isControllable = true;
        if (cmd_on_off_status_thread > 0) {
            listview.setBackgroundResource(R.drawable.zwave_scene_list_sensor_alarm_on);

            listview.setTag(R.drawable.zwave_scene_list_sensor_alarm_on);
        } else {
            listview.setBackgroundResource(R.drawable.scene_buzzer_d);

            listview.setTag(R.drawable.scene_buzzer_d);

        }
    }
    else if( ( true == alarm_sw )&&(1 == first_event.support_switch  ) ) {
        if ( 1 == cmd_on_off_status_thread ) {
            listview.setBackgroundResource(R.drawable.zwave_scene_list_sensor_alarm_on);

            listview.setTag(R.drawable.zwave_scene_list_sensor_alarm_on);
        } else {
            listview.setBackgroundResource(R.drawable.scene_buzzer_d);

            listview.setTag(R.drawable.scene_buzzer_d);

        }
    }
    else if( 1 == first_event.support_garage ) {
        if ( 1 == cmd_on_off_status_thread ) {
            listview.setBackgroundResource(R.drawable.garage_door_open_scene);
        } else {
            listview.setBackgroundResource(R.drawable.garage_door_close_scene);

        }
    }
    else if( 1 == first_event.support_switch ) {


        support_switch = true;

        if( 1 == first_event.support_multilevel_switch ) {

            support_multilevel_switch = true;
        }

        int show_color_image = -1;
        // Sensor type 4 is drawn with the colour-light icons.
        if( 4 == first_event.sensor_type_value ) {

            show_color_image = 1;
        }

        if( 1 == first_event.support_wall_switch ) {

            // Holds the index of the last matching device. Index 0 also means "none", so a match
            // at position 0 of ZwaveAllInfoDataArray is treated as no match. A device whose
            // cmd_Status_list is empty never counts, because the inner loop does not run.
            int isSpecial = 0;
            for (int z = 0; z < zData_get.ZwaveAllInfoDataArray.size(); z++) {
                if ( first_event.node_id == zData_get.ZwaveAllInfoDataArray.get(z).node_id) {
                    for (int ii = 0; ii < zData_get.ZwaveAllInfoDataArray.get(z).cmd_Status_list.size(); ii++) {
                        if( 1 == zData_get.ZwaveAllInfoDataArray.get(z).support_other_type ) {

                            isSpecial = z;
                        }
                    }
                }
            }
            // A device flagged support_other_type gets the wall-switch icons. Any other wall
            // switch gets the water-valve icons.
            if (isSpecial > 0){
                if ( cmd_on_off_status_thread > 0  ) {
                    listview.setBackgroundResource(R.drawable.zwave_scene_list_wall_on);

                    listview.setTag(R.drawable.zwave_scene_list_wall_on);
                }
                else {
                    listview.setBackgroundResource(R.drawable.zwave_scene_list_wall_off);

                    listview.setTag(R.drawable.zwave_scene_list_wall_off);
                }
            }
            else {
                if ( cmd_on_off_status_thread > 0  ) {
                    listview.setBackgroundResource(R.drawable.water_valve_on_scene);

                    listview.setTag(R.drawable.water_valve_on_scene);
                }
                else {
                    listview.setBackgroundResource(R.drawable.water_valve_off_scene);

                    listview.setTag(R.drawable.water_valve_off_scene);
                }
            }

        }
        else if(  1 == show_color_image ) {
            if ( cmd_on_off_status_thread > 0 ) {
                listview.setBackgroundResource(R.drawable.zwave_scene_list_colorful);

                listview.setTag( R.drawable.zwave_scene_list_colorful );
            }
            else {
                listview.setBackgroundResource(R.drawable.zwave_scene_list_colorful_off);

                listview.setTag( R.drawable.zwave_scene_list_colorful_off );
            }
        }
        else if( 0 < first_event.support_multilevel_switch ) {
            // Any level of 1 or more counts as on.
            if ( 1 <= first_event.cmd_on_off_status  ) {
                listview.setBackgroundResource(R.drawable.zwave_scene_list_dimmer_on);

                listview.setTag(R.drawable.zwave_scene_list_dimmer_on);
            }
            else {
                listview.setBackgroundResource(R.drawable.zwave_scene_list_dimmer_off);

                listview.setTag(R.drawable.zwave_scene_list_dimmer_off);
            }

        }
        else if( isGarageSwitch( first_event ) ) {
            if ( cmd_on_off_status_thread > 0  ) {
                listview.setBackgroundResource(R.drawable.basicset_on_scene);

                listview.setTag(R.drawable.basicset_on_scene);
            }
            else {
                listview.setBackgroundResource(R.drawable.basicset_off_scene);

                listview.setTag(R.drawable.basicset_off_scene);
            }
        }
        else if( isSwitchOnSmoke( first_event ) ) {
            if (1 == cmd_on_off_status_thread) {
                listview.setBackgroundResource(R.drawable.zwave_scene_list_sensor_alarm_on);

                listview.setTag(R.drawable.zwave_scene_list_sensor_alarm_on);
            } else {
                listview.setBackgroundResource(R.drawable.scene_buzzer_d);

                listview.setTag(R.drawable.scene_buzzer_d);

            }

        }


        else {
            // Same index rule as above: a matching device at index 0 counts as no match. A device
            // with any command flagged support_power_management gets the wall-switch icons. All
            // others get the power-plug icons.
            int isSpecial = 0;
            for( int x = 0 ; x < zData_get.ZwaveAllInfoDataArray.size() ; x++ ) {

                if ( first_event.node_id == zData_get.ZwaveAllInfoDataArray.get(x).node_id) {
                    for (int ii = 0; ii < zData_get.ZwaveAllInfoDataArray.get(x).cmd_Status_list.size(); ii++) {
                        if( 1 == zData_get.ZwaveAllInfoDataArray.get(x).cmd_Status_list.get(ii).support_power_management ) {
                            isSpecial = x;
                        }
                    }
                }
            }
            if (isSpecial > 0 ) {
                if ( cmd_on_off_status_thread > 0  ) {
                    listview.setBackgroundResource(R.drawable.zwave_scene_list_wall_on);

                    listview.setTag(R.drawable.zwave_scene_list_wall_on);
                }
                else {
                    listview.setBackgroundResource(R.drawable.zwave_scene_list_wall_off);

                    listview.setTag(R.drawable.zwave_scene_list_wall_off);
                }
            }
            else {
                if ( cmd_on_off_status_thread > 0  ) {
                    listview.setBackgroundResource(R.drawable.zwave_scene_list_power_plug_on);

                    listview.setTag(R.drawable.zwave_scene_list_power_plug_on);
                }
                else {
                    listview.setBackgroundResource(R.drawable.zwave_scene_list_power_plug_off);

                    listview.setTag(R.drawable.zwave_scene_list_power_plug_off);
                }
            }

        }

    }
    else if( 1 == first_event.support_colorful ) {
        if (cmd_on_off_status_thread > 0) {
            listview.setBackgroundResource(R.drawable.zwave_scene_list_colorful);

            listview.setTag(R.drawable.zwave_scene_list_colorful);
        }
        else {
            listview.setBackgroundResource(R.drawable.zwave_scene_list_colorful_off);

            listview.setTag(R.drawable.zwave_scene_list_colorful_off);
        }

    }
    else if( 1 == first_event.support_panic ) {
        listview.setBackgroundResource(R.drawable.panic_on_scene);

        listview.setTag(R.drawable.panic_on_scene);

    }
    else if( 1 == first_event.support_remote_control ) {
        listview.setBackgroundResource(R.drawable.remote_scene);

        listview.setTag(R.drawable.remote_scene);

    }
    else if( 1 == first_event.support_wall_controller ) {
        listview.setBackgroundResource(R.drawable.smart_button);
        listview.setTag(R.drawable.smart_button);
        // The raw status number is shown as the value, drawn in deepskyblue.
        SpannableString s2=new SpannableString(""+first_event.cmd_on_off_status);


        list_value.setPadding(0, 0, 40, 10);
        list_value.setGravity(Gravity.CENTER);
        list_value.setText(s2);

        list_value.setTextColor(getResources().getColor(R.color.deepskyblue));

    }
    else if( 1 == first_event.support_setpoint_thermostat ) {
        list_value.setTextColor(getResources().getColor(R.color.white));

        double temperature_value = 0;
        list_value.setPadding(0, 0, 40, 0);
        list_value.setGravity(Gravity.CENTER);
        try {

                temperature_value = (double) Integer.parseInt(first_event.live_str);

        } catch (NumberFormatException e) {
        }

        String s1;
        if ( 1 == cd.temperature_scale_is_Celsius ) {

            listview.setBackgroundResource(R.drawable.thermostat_c_scene);
            listview.setTag(R.drawable.thermostat_c_scene);

            if (first_event.scale_str.equalsIgnoreCase("°F")) {
                s1 =
                        (new Integer((int) (5d * (temperature_value - 32d) / 9d))
                                .toString());
            } else {
                s1 = first_event.live_str;
            }
        }

        else {

            listview.setBackgroundResource(R.drawable.thermostat_f_scene);
            listview.setTag(R.drawable.thermostat_f_scene);

            if (first_event.scale_str.equalsIgnoreCase("°C")) {
                s1 =
                        (new Integer(
                                (int) (9d * temperature_value / 5d + 32d)).toString());
            } else {
                s1 = first_event.live_str;
            }
        }
        list_value.setGravity(Gravity.CENTER);
        list_value.setText(s1);
        list_value.setTextColor(getResources().getColor(android.R.color.white));

    }
    else if( 1 == first_event.support_thermostat ) {

        listview.setBackgroundResource(R.drawable.airconditioner_scene);
    }
    else if( 1 == first_event.support_colorful_switch ) {
        if (cmd_on_off_status_thread > 0) {
            colorPicker_power_on = true;
        }
         else {
             colorPicker_power_on = false;
        }
    }
    else if( (1 == first_event.support_switch ) &&(1 == first_event.support_alarm ) ) {
        if (cmd_on_off_status_thread > 0) {

            listview.setBackgroundResource(R.drawable.zwave_scene_list_sensor_alarm_on);

            listview.setTag(R.drawable.zwave_scene_list_sensor_alarm_on);
        } else {
            listview.setBackgroundResource(R.drawable.scene_buzzer_d);

            listview.setTag(R.drawable.scene_buzzer_d);

        }
    }
    else if( 1 == first_event.support_power_meter ) {


        int l = first_event.live_str.length(); // 字串長度
        String s1;


        // The match uses the resource text for the current locale. parse_str must contain that
        // exact text for the water-meter icon to be chosen.
        if (first_event.parse_str.contains(getResources().getString(R.string.zwave_device_water_meter))) {


            listview.setBackgroundResource(R.drawable.new_home_water_m3);
            listview.setTag(R.drawable.new_home_water_m3);

        } else if (first_event.scale_str.contains("kWh")) {

            listview.setBackgroundResource(R.drawable.zwave_scene_list_power_kwh);
            listview.setTag(R.drawable.zwave_scene_list_power_kwh);
        } else {

            listview.setBackgroundResource(R.drawable.zwave_scene_list_power_w);
            listview.setTag(R.drawable.zwave_scene_list_power_w);
        }


        s1 =   first_event.live_str;


        String logic_str = "";
        if( ( -1 == first_event.compare) || ( 255 == first_event.compare ) ) {
            logic_str = getString(R.string.big_than);

        }
        else if( 1 == first_event.compare ) {
            logic_str = getString(R.string.small_than);

        }
        list_value.setText(logic_str+s1);
        list_value.setTextColor(getResources().getColor(R.color.white));

    }
    else if( 1 == first_event.support_door_lock ) {
        // Status 1 shows the closed-door icon. Any other status shows the open-door icon.
        if( 1 == first_event.cmd_on_off_status ) {
            listview.setBackgroundResource(R.drawable.zwave_scene_list_door_close);

            listview.setTag(R.drawable.zwave_scene_list_door_close);

        }
        else
        {
listview.setBackgroundResource(R.drawable.zwave_scene_list_door_open);

            listview.setTag(R.drawable.zwave_scene_list_door_open);

        }
    }
    else if ( 1 == first_event.support_intrusion ) {
        if ( 1 == first_event.cmd_on_off_status ) {
            listview.setBackgroundResource(R.drawable.zwave_scene_list_trigger);
            listview.setTag(R.drawable.zwave_scene_list_trigger);

        }
        else {
            listview.setBackgroundResource(R.drawable.zwave_scene_list_motion_normal);
            listview.setTag(R.drawable.zwave_scene_list_motion_normal);

        }
    }
    else {
        // Fallback. Only a wired door/window detector that is not also a water sensor gets an
        // icon. Its index is chosen by the same rule, so index 0 counts as no match. Everything
        // else leaves the view as it was.
        int isSpecial = 0;
        for( int i = 0 ; i < zData_get.ZwaveAllInfoDataArray.size() ; i++ ) {

            if ( first_event.node_id == zData_get.ZwaveAllInfoDataArray.get(i).node_id) {
                for (int zz = 0; zz < zData_get.ZwaveAllInfoDataArray.get(i).cmd_Status_list.size(); zz++) {
                    if( (1 == zData_get.ZwaveAllInfoDataArray.get(i).cmd_Status_list.get(zz).suppor_wired_door_window_detector )&&(1 != zData_get.ZwaveAllInfoDataArray.get(i).cmd_Status_list.get(zz).support_water ) ) {
                        isSpecial = i;

                    }
                }
            }
        }
        if ( isSpecial > 0 ) {
            if ( 1 == first_event.cmd_on_off_status ) {
                listview.setBackgroundResource(R.drawable.sensorc_on_scene);

                listview.setTag(R.drawable.sensorc_on_scene);
            } else {
                listview.setBackgroundResource(R.drawable.sensorc_off_scene_for_page);

                listview.setTag(R.drawable.sensorc_off_scene_for_page);
            }

        }
    }


    // smaller screens get larger text for short values
    if( ( 1920 > vHeight ) && ( 1080 > vWidth ) ) {
        if (3 >= list_value.length()) {
            list_value.setTextSize(18);
        } else {
            list_value.setTextSize(15);
        }
    }
    else {
        if (3 >= list_value.length()) {

            list_value.setTextSize(21);

        } else {
            list_value.setTextSize(13);
        }
    }
    return listview;

}

    // marks a scene command on a smoke sensor node as an alarm instead of a switch
    private boolean isSwitchOnSmoke(ZwaveSceneAllInfoData.CmdStatus sceneCmd) {
        boolean result = false;
        ZwaveAllInfoData temp = new ZwaveAllInfoData();

        for (ZwaveAllInfoData zwaveAllInfoData : zData_get.ZwaveAllInfoDataArray) {
            if (zwaveAllInfoData.node_id == sceneCmd.node_id) {
                temp = zwaveAllInfoData;
                result = true;
                break;
            }
        }

        if (result) {
            for (ZwaveAllInfoData.CmdStatus cmdStatus : temp.cmd_Status_list) {
                if (cmdStatus.support_smoke == 1) {
                    sceneCmd.support_switch = -1;
                    sceneCmd.support_alarm = 1;
                    return result;
                }
                result = false;
            }
            return result;
        }
        return result;
    }

    /**
     * True when some node with the same node_id as first_event has a command list that DeviceUtil
     * reports as a garage switch. A node with an empty command list gives false.
     */
    private boolean isGarageSwitch(ZwaveSceneAllInfoData.CmdStatus first_event) {
        boolean result = false;

        for (int i = 0; i < zData_get.ZwaveAllInfoDataArray.size(); i++) {
            if (first_event.node_id == zData_get.ZwaveAllInfoDataArray.get(i).node_id) {
                for (int j = 0; j < zData_get.ZwaveAllInfoDataArray.get(i).cmd_Status_list.size(); j++) {
                    if (DeviceUtil.isGarageSwitch(zData_get.ZwaveAllInfoDataArray.get(i).cmd_Status_list)) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.clear();

        menu.setHeaderTitle(getResources().getString(R.string.schedule_sd_card_edit));
        // These item ids are the cases handled in onContextItemSelected.
        menu.add(0, 13, 0, R.string.rename_scene);
        menu.add(0, 18, 0, R.string.dynamic_icon);
        menu.add(0, 15, 0, R.string.fixed_icon);
        menu.add(0, 14, 0, R.string.conmenu_delete);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        switch (item.getItemId()) {

            case 18:

                // Removing the custom photo path makes the row fall back to the built-in scene
                // drawables.
                int delete_sceneID = sData_get.ZwaveSceneAllInfoData.get(selete_position).sceneID;
                scene_gallery_path.remove("" + cd.camId + delete_sceneID);
                listAdapter.notifyDataSetChanged();

                break;
            case 15:

                // Do we have the READ_EXTERNAL_STORAGE permission?
                if (ContextCompat.checkSelfPermission(main_view.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    // Put up a permission rationale if required - an explanation of why we need
                    // the permission
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        // Nothing - the popup from requestPermissions below shows the reason.

                    }

                    ActivityCompat.requestPermissions(
                            getActivity(),
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            1);
                    // The picker is not opened in this pass. Once permission is granted, the menu
                    // item has to be chosen again.
                    break;
                }
                // Periodic updates stop and the worker waits while the picker is open.
                isPeriodUpdate = false;
                isWaitedForThread = true;
                // The scene id is saved now because the picker result arrives later, when
                // selete_position may have changed.
                selete_scene_id = sData_get.ZwaveSceneAllInfoData.get(selete_position).sceneID;
                Intent i = new Intent(
                        Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                // Request code 15 is matched in onActivityResult.
                startActivityForResult(i, 15);
                break;
            case 14:

                isPeriodUpdate = false;
                isWaitedForThread = true;
                AlertDialogiOSLike ab = new AlertDialogiOSLike(main_view.getContext());
                ab.setMessage(R.string.remove_the_scene);
                ab.setCancelable(true);

                ab.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        try {
                            int delete_sceneID = sData_get.ZwaveSceneAllInfoData.get(selete_position).sceneID;
                            Log.i("mCamView-ZwaveSenePage", "remove scene id " + delete_sceneID);
                            // Command 21 removes the scene. selete_show_dialog_type maps it to
                            // REMOVE_FAILED_DIALOG, the same dialog shown when the index lookup fails.
                            send_zwave_cmd(21, delete_sceneID);
                        } catch (ArrayIndexOutOfBoundsException e) {


                            onCreateDialog(REMOVE_FAILED_DIALOG).show();
                        }
                    }
                });
                ab.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });

                AlertDialog alert = ab.create();
                alert.setTitle("");

                alert.show();
                break;
            case 13:

                // Marks the name dialog as a rename of selete_scene_id rather than a new name.
                change_name = true;
                if (device_type_name != null) {
                    device_type_name.setText(getResources().getString(R.string.rename_scene));
                }
                selete_scene_id = sData_get.ZwaveSceneAllInfoData.get(selete_position).sceneID;
                onCreateDialog(Change_SCENE_NAME).show();

                break;

            default:
                break;

        }

        return super.onContextItemSelected(item);
    }

    /**
     * Big-endian: the most significant byte goes first. For example, 258 gives {0, 0, 1, 2}. The
     * shift is arithmetic, so -1 gives four 0xFF bytes.
     */
    public byte[] toByteArray(int number) {
        byte[] ba = new byte[4];

        for (int i = 3; i > -1; i--) {
            ba[i] = new Integer(number & 0xFF).byteValue();
            number = (number >> 8);
        }
        return ba;
    }

    public void date_convert_epoch_time() {
        String start_time_epoch_string = null, end_time_epoch_string = null;
        Date starat_date = null, end_date = null;

        switch (schedule_method_value) {
            case 1:

                // Daily and weekly ranges come as two times of day joined by "-", for example
                // "08:30-17:00". Each half is put after the same anchor day, so only the time of
                // day counts. With that input, the start is 30600 seconds after the anchor day's
                // UTC midnight.
                String[] array = every_day_time_return.split("-");

                for (int i = 0; i < array.length; i++) {
                    start_time_epoch_string = "2008/02/01 " + array[0];
                    end_time_epoch_string = "2008/02/01 " + array[1];
                }
                break;
            case 2:
                String[] week_array = every_week_time_return.split("-");

                for (int i = 0; i < week_array.length; i++) {
                    start_time_epoch_string = "2008/02/01 " + week_array[0];
                    end_time_epoch_string = "2008/02/01 " + week_array[1];
                }
                break;

            case 4:
                // A fixed range holds two full "yyyy/MM/dd kk:mm" values joined by "-". The date
                // itself uses slashes, so splitting on "-" leaves each value whole.
                String[] fixed_array = fixed_time_return.split("-");

                for (int i = 0; i < fixed_array.length; i++) {
                    start_time_epoch_string = fixed_array[0];
                    end_time_epoch_string = fixed_array[1];
                }

                break;
        }

        // kk is the 1-24 hour. Default lenient parsing turns "24:00" into midnight of the
        // following day.
        SimpleDateFormat hour_formater = new SimpleDateFormat("yyyy/MM/dd kk:mm");
        // Parsing in UTC makes the epoch values the same whatever time zone the device uses.
        hour_formater.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            starat_date = hour_formater.parse(start_time_epoch_string);
            end_date = hour_formater.parse(end_time_epoch_string);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        start_epoch = starat_date.getTime() / 1000;
        end_epoch = end_date.getTime() / 1000;

        TimeUnit.MILLISECONDS.toMicros(start_epoch);
        TimeUnit.MILLISECONDS.toMicros(end_epoch);

        start_epoch_string = String.valueOf(start_epoch);
        end_epoch_string = String.valueOf(end_epoch);

        // Epoch seconds fit in an int, while a millisecond value would not, so the division by
        // 1000 above must stay before this conversion.
        start_time_epoch = Integer.valueOf(start_epoch_string);
        end_time_epoch = Integer.valueOf(end_epoch_string);

        Log.i("mCamView-ZwaveSenePage", "ss time == " + start_epoch_string);
        Log.i("mCamView-ZwaveSenePage", "ee time == " + end_epoch_string);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 11:

                try {
                    // Showing the dialog can fail if the window is already gone. Those errors are
                    // logged so that command 25 is still sent.
                    if (custom_dialog != null && !custom_dialog.isShowing())
                        custom_dialog.show();

                } catch (NullPointerException e) {
                    Log.i("mCamView-ZwaveSenePage", e.toString());
                } catch (IllegalArgumentException e) {
                    Log.i("mCamView-ZwaveSenePage", e.toString());
                } catch (WindowManager.BadTokenException e) {
                    Log.i("mCamView-ZwaveSenePage", e.toString());
                }
                // Sent whatever the result code of request 11 is.
                send_zwave_cmd(25, 0);

                break;


            case 15:
                if (resultCode == Activity.RESULT_OK && data != null) {


                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    picturePath = cursor.getString(columnIndex);
                    cursor.close();

                    // This key must be built the same way as in infolist_list_image and in the
                    // dynamic-icon menu case, or the photo will not be found. Dropping the cached
                    // bitmap makes the new file decode on the next bind.
                    String key = cd.camId + selete_scene_id;
                    scene_gallery_path.put(key, picturePath);
                    image_bitmap_map.remove(key);
                    listAdapter.notifyDataSetChanged();

                }
                // Cleared whether or not a photo was picked, so cancelling the picker also resumes
                // the waiting thread.
                isWaitedForThread = false;
                break;
            default:
                break;
        }
    }

    public ImageView infolist_list_image (int j, ImageView image, ImageView left_image, ImageView right_image, int useEmptyImage){

        boolean local_photo_convertGreyImg = false;
        int disable_status =sData_get.ZwaveSceneAllInfoData.get(j).disable;

        String key = cd.camId + "" + sData_get.ZwaveSceneAllInfoData.get(j).sceneID;
        String picturePath = scene_gallery_path.get(key);

        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inDither = false;
            o.inPurgeable = true;
            o.inScaled=false;

            if (picturePath != null) {

                left_image.setVisibility(View.INVISIBLE);
                right_image.setVisibility(View.INVISIBLE);

                File f = new File(picturePath);

                // the bitmap is null only at the first time
                bitmap = image_bitmap_map.get(key);
                // A cached entry is shown as stored, including a null one for a missing file. So a
                // change of disable status does not recolour a photo until its cache entry is
                // removed.
                if (!f.exists() || bitmap != null) {
                    image.setImageBitmap(bitmap);
                    return image;
                }

                local_photo_convertGreyImg = true;

                bitmap = BitmapFactory.decodeFile(picturePath, o);

                // Every picked photo is forced to 500x500, whatever its aspect ratio.
                bitmap = Bitmap.createScaledBitmap(bitmap,500,500,true);

                bitmap = shareData.getRoundedCornerBitmap(bitmap);
                image.setImageBitmap(bitmap);
            } else if (1 == useEmptyImage) {

                if (disable_status > 0) {
                    image.setImageResource(R.drawable.scene_disable_empty);
                    // The side images keep their drawable resource id in the view tag, and a
                    // greyed copy is decoded from it.
                    if (left_image.getTag() != null) {
                        int leftId = (int) left_image.getTag();
                        bitmap = BitmapFactory.decodeResource(getResources(), leftId, o);
                        bitmap = shareData.convertGreyImg(bitmap);
                        left_image.setEnabled(false);
                        left_image.setImageBitmap(bitmap);
                    }
                    if (right_image.getTag() != null) {
                        int rightId = (int) right_image.getTag();
                        bitmap = BitmapFactory.decodeResource(getResources(), rightId, o);
                        bitmap = shareData.convertGreyImg(bitmap);
                        right_image.setEnabled(false);
                        right_image.setImageBitmap(bitmap);
                    }
                }
                else image.setImageResource(R.drawable.scene_cook_empty);
            }

            else if (disable_status > 0){
                image.setImageResource(R.drawable.scene_disable);
            }
            else image.setImageResource(R.drawable.scene_cook);


            if (disable_status > 0 && local_photo_convertGreyImg){
                bitmap = shareData.convertGreyImg(bitmap);
                image.setEnabled(false);
                image.setImageBitmap(bitmap);

            }
        } catch (OutOfMemoryError e) {
        }

        // The cache stores the bitmap after any grey conversion, under the same camera-plus-scene
        // key as scene_gallery_path.
        image_bitmap_map.put(key, bitmap);
        return image;
    }

    private int getDrawableId(ImageView iv) {
        return (Integer) iv.getTag();
    }

    /**
     * Returns the largest power of two that still leaves both halved dimensions above the request.
     * For example, 4000x3000 with 500x500 requested gives 4, so a 1000x750 bitmap is decoded.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }


    public static Bitmap decodeSampledBitmapFromResource(String strPath,int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the image size, so the full bitmap is decoded just once,
        // already subsampled.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(strPath, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(strPath, options);
    }

    public void infolist_trigger_status (int j, ImageView listview, TextView list_trigger_status){

        if (sData_get.ZwaveSceneAllInfoData.get(j).scene_status>0){
            list_trigger_status.setText(R.string.scene_triggered);
            list_trigger_status.setBackgroundResource(R.drawable.new_home_scene_triggered);
        }
        else {
            list_trigger_status.setText(R.string.scene_running);
            list_trigger_status.setBackgroundResource(R.drawable.new_home_scene_running);
        }

    }

    public TextView infolist_inactive_select (int j, TextView listInactive){

        int inactive_value = zData_get.ZwaveAllInfoDataArray.get(j).inactive_hours;

        listInactive.setText(getResources().getString(R.string.zwave_inactive)+" "+String.valueOf(inactive_value)+" "+getResources().getString(R.string.zwave_inactive_hr));
        listInactive.setVisibility(View.VISIBLE);

        // Shown in black for 2 to 23 hours and in red above 25 hours. Any other value, including
        // 24 and 25, hides the label.
        if (1 < inactive_value && 24 > inactive_value) {
            listInactive.setTextColor(getResources().getColor(R.color.black));
        }
        else if (25< inactive_value){
            listInactive.setTextColor(getResources().getColor(R.color.red));
        }
        else listInactive.setVisibility(View.GONE);

        return listInactive;
    }

    public Button infolist_inactive_remove(int j, Button listRemoveBt){

        int inactive_value = zData_get.ZwaveAllInfoDataArray.get(j).inactive_hours;

        // The remove button appears under the same "above 25 hours" rule as the red label.
        if (25< inactive_value){
            listRemoveBt.setVisibility(View.VISIBLE);
        }
        else listRemoveBt.setVisibility(View.GONE);

        return listRemoveBt;
    }

    public TextView infolist_list_name (int j, TextView listname){

        listname.setText(sData_get.ZwaveSceneAllInfoData.get(j).sceneName);

        return listname;
    }

    public TextView infolist_room_name (int j, TextView room_name){

        room_name.setText(room_name_list.get(j));

        return room_name;
    }

    public Button switch_alarm_button (int j, Button alarm_button){

        // With no alarm list at all, every room shows as armed. Otherwise index j must exist in
        // room_alarm_list.
        if (room_alarm_list.size()>0) {
            if (room_alarm_list.get(j) > 0)
                alarm_button.setBackgroundResource(R.drawable.zwave_room_alarm_button_on);
            else alarm_button.setBackgroundResource(R.drawable.zwave_room_alarm_button_off);
        }
        else{
            alarm_button.setBackgroundResource(R.drawable.zwave_room_alarm_button_on);
        }
        return alarm_button;
    }

    // scroll listening
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        this.visibleItemCount = visibleItemCount;
        lastItem = firstVisibleItem + visibleItemCount - 1;

        // The footer is dropped once the adapter holds at least total_count rows.
        if (listAdapter.count >= total_count)
            list.removeFooterView(view);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;

    }

    // for show dialog
    public void selete_show_dialog_type(int selete_cmd) {
        // Maps a command code to the dialog that reports its result. Codes not listed show no
        // dialog.
        switch (selete_cmd) {
            case 5:
            case 19:
            case 24:
            case 25:
            case 26:
                onCreateDialog(GETTING_FAILED_DIALOG).show();
                break;
            case 20:
                onCreateDialog(ADD_FAILED_DIALOG).show();
                break;
            case 21:
                onCreateDialog(REMOVE_FAILED_DIALOG).show();
                break;
            case 22:
            case 23:
                onCreateDialog(SETTING_FAILED_DIALOG).show();
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        isVisibleToUser = getUserVisibleHint();
        Log.d("mCamView-ZwaveSenePage", "onResume");
    }

    @Override
    public void onDestroy() {
        // Queued messages are dropped before the fragment is destroyed, so none of them runs
        // against a dead view.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        Log.d("mCamView-ZwaveSenePage", "onDestroy");
    }

    public void onBackPressed() {
        // Stops the worker loop before leaving the page.
        isThreadKeepWorking = false;
        bundle = new Bundle();
        // Credentials are kept only when save_admin is 1 and are cleared otherwise. Nothing
        // changes when no admin account was read.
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
        // Restores the command map under this camera's id in the shared data, so the other pages
        // see it.
        if (cmd_map_original != null) {
            String key = "" + cd.camId;
            shareData.nodeID_map.put(key, cmd_map_original);
        }
        getActivity().onBackPressed();
        Log.i("mCamView-ZwaveSenePage", "onBackPressed");
    }

    public void notifyAdapterOnDataChange() {
        listAdapter.notifyDataSetChanged();
    }
    ;

    


    /**
     * Builds the dialog for an id from 0 to 10 using main_view's context, so main_view must be set
     * before any call. Several dialogs reopen others (0, 4) by calling this method again.
     */
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog;
        AlertDialog builder;

        switch (id) {
            case Change_SCENE_NAME: {
                LayoutInflater factory = LayoutInflater.from(main_view
                    .getContext());
                final View textEntryView = factory.inflate(
                    R.layout.zwave_change_node_name, null);
                node_name = (EditText) textEntryView
                    .findViewById(R.id.node_name);

                node_name.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                device_type_name = (TextView) textEntryView
                    .findViewById(R.id.support_type_name_txt);
                device_type_name.setTextSize(18);

                // change_name selects the mode. When false the dialog creates a scene, and when
                // true it renames the selected one.
                if (!change_name) {
                    // isAdded guards getResources, which throws when the fragment is not attached.
                    // If the check fails, the title stays as inflated from the layout.
                    if (this.isAdded()) {
                        device_type_name
                            .setText(main_view
                                .getContext()
                                .getResources()
                                .getString(
                                    R.string.scene_create)
                                + "\n    "
                                + getResources()
                                    .getString(
                                        R.string.please_name_the_scene));
                    }
                }
                else {
                    if (this.isAdded()) {
                        device_type_name.setText(getResources().getString(
                            R.string.rename_scene));
                    }
                }

                // Paste guard. beforeTextChanged saves the text and cursor, and onTextChanged
                // checks only edits that grow the text by two or more characters at once. Single
                // typed characters are never checked against the pattern.
                TextWatcher watcher = new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                        int before, int count)
                    {
                        if (!resetText) {
                            int str_len = s.toString().length();
                            // Example: tmp_str "ab" (length 2) becomes "abxyz" (length 5). The
                            // growth is 3, so the substring from the saved cursor (2) to the end,
                            // "xyz", must match the pattern. That substring runs to the end of the
                            // text, so any characters after the cursor are checked too.
                            if (str_len - tmp_str.length() >= 2) {
                                String input = s.toString().substring(cursorPos,
                                    str_len);

                                Matcher matcher = pattern_for_nodeName
                                    .matcher(input);
                                if (!matcher.matches()) {
                                    // setText below fires the watcher again. With resetText set,
                                    // beforeTextChanged keeps the saved state and the next
                                    // onTextChanged only clears the flag. Without it, the restore
                                    // would be treated as a new edit.
                                    resetText = true;
                                    node_name.setText(tmp_str);
                                    node_name.invalidate();
                                }
                            }
                        }
                        else {
                            resetText = false;
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                        int count, int after)
                    {
                        if (!resetText) {
                            // getting current location
                            cursorPos = node_name.getSelectionEnd();
                            tmp_str = s.toString();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s)
                    {

                    }
                };
                node_name.addTextChangedListener(watcher);

                // Not cancelable, so back or outside touches do not dismiss it. Only OK or Cancel
                // close it.
                builder = new AlertDialogiOSLike(main_view.getContext())
                    .setView(textEntryView)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                int whichButton)
                            {
                                get_all_info_twice = true;
                                get_node_name = node_name.getText().toString();
                                boolean isResetName = false;
                                int size = sData_get.ZwaveSceneAllInfoData
                                    .size();
                                int i;

                                // Lengths are counted in encoded bytes, not characters, so the 24
                                // limit and the array sizes below all depend on this encoding.
                                get_node_name_len = StringUtils
                                    .encodeNamebyGSSc(get_node_name).length;
                                // The duplicate check ignores case and covers every existing
                                // scene. When renaming, that includes the scene's own current
                                // name.
                                for (i = 0; i < size; i++) {
                                    if (get_node_name
                                        .equalsIgnoreCase(sData_get.ZwaveSceneAllInfoData
                                            .get(i).sceneName)) {
                                        isResetName = true;
                                        break;
                                    }
                                }

                                // Each error path below reopens dialog 0 by building a new one.
                                // The typed text is lost, but change_name is unchanged, so the
                                // title and mode stay the same.
                                if (isResetName) {
                                    new AlertDialogiOSLike(
                                        main_view.getContext())
                                        .setTitle(
                                                R.string.scene_name_can_not_be_the_same)
                                        .setPositiveButton(
                                                R.string.ok,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(
                                                        DialogInterface dialog,
                                                        int whichButton)
                                                    {
                                                        onCreateDialog(Change_SCENE_NAME)
                                                            .show();
                                                    }
                                                })
                                        .show();
                                }
                                else if (1 == get_node_name_len
                                    || get_node_name.equalsIgnoreCase("")
                                    || get_node_name.trim()
                                        .equalsIgnoreCase("")) {

                                    new AlertDialogiOSLike(
                                        main_view.getContext())
                                        .setTitle(
                                                R.string.scene_name_can_not_empty)
                                        .setPositiveButton(
                                                R.string.ok,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(
                                                        DialogInterface dialog,
                                                        int whichButton)
                                                    {
                                                        onCreateDialog(Change_SCENE_NAME)
                                                            .show();
                                                    }
                                                })
                                        .show();
                                }
                                else {
                                    // More than 24 encoded bytes goes through dialog 5, whose OK
                                    // reopens dialog 0.
                                    if (SCENE_NAME_MAX_LENGTH < get_node_name_len) {
                                        onCreateDialog(MODIFY_NODE_NAME_DIALOG).show();
                                    }
                                    else {
                                        // Create reserves 4 leading entries and rename reserves 8.
                                        // The name bytes follow, and the leading entries are left
                                        // at zero here. Example: a 5-byte name gives length 9 with
                                        // the name at indices 4..8 for create, or length 13 with
                                        // the name at 8..12 for rename.
                                        int node_name_totoal_len;
                                        if (!change_name) {
                                            node_name_totoal_len = get_node_name_len + 4;
                                            send_cmd_data = new int[node_name_totoal_len];
                                        }
                                        else {
                                            node_name_totoal_len = get_node_name_len + 8;
                                            send_cmd_data = new int[node_name_totoal_len];
                                        }

                                        byte[] string_temp = StringUtils
                                            .encodeNamebyGSSc(get_node_name);

                                        int string_temp_value = 0;
                                        if (!change_name) {
                                            for (i = 4; i < node_name_totoal_len; i++) {
                                                // Each byte is widened to int with sign extension,
                                                // so byte values of 0x80 and above are stored as
                                                // negative ints.
                                                send_cmd_data[i] = string_temp[string_temp_value];
                                                string_temp_value++;
                                            }
                                        }
                                        else {
                                            for (i = 8; i < node_name_totoal_len; i++) {
                                                send_cmd_data[i] = string_temp[string_temp_value];
                                                string_temp_value++;
                                            }
                                        }

                                        // The progress dialog is shown only if it is not already
                                        // visible. Showing a window after the fragment has
                                        // detached can throw, so those exceptions are logged and
                                        // the delayed command is still scheduled.
                                        try {
                                            if (custom_dialog != null) {
                                                if (!custom_dialog.isShowing()) {
                                                    custom_dialog.show();
                                                }
                                            }
                                            // In case the user interface
                                            // is finished, there will
                                            // be an exception if being
                                            // executed after onDetach.
                                        } catch (NullPointerException e) {
                                            Log.i("mCamView-ZwaveSenePage",
                                                e.toString());
                                        } catch (IllegalArgumentException e) {
                                            Log.i("mCamView-ZwaveSenePage",
                                                e.toString());
                                        } catch (WindowManager.BadTokenException e) {
                                            Log.i("mCamView-ZwaveSenePage",
                                                e.toString());
                                        }

                                        // Each confirm replaces the handler field. The error
                                        // dialogs call removeCallbacksAndMessages only on the
                                        // current handler, so callbacks posted on an earlier
                                        // handler are no longer cancelled by them.
                                        handler = new Handler();
                                        // The command is sent 500 ms later on the thread that ran
                                        // this click. An error dialog's OK pressed before then
                                        // removes this runnable, and the command is not sent.
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run()
                                            {
                                                isPeriodUpdate = false;
                                                isWaitedForThread = true;
                                                // Create sends command 20 with id 0. Rename sends
                                                // command 22 with selete_scene_id, which must be set
                                                // before the rename dialog is opened.
                                                if (!change_name) {
                                                    send_zwave_cmd(20, 0);
                                                }
                                                else {
                                                    send_zwave_cmd(22,
                                                        selete_scene_id);
                                                }
                                                // change_name is cleared only here. Cancelling a
                                                // rename leaves it true, so the next dialog 0 still
                                                // opens in rename mode.
                                                change_name = false;
                                            }
                                        }, 500);

                                    }
                                }
                            }
                        })
                    .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                int whichButton)
                            {
                                // Do nothing.
                            }
                        }).create();
                return builder;

            }

            case Time_Out:
                builder = new AlertDialogiOSLike(
                    main_view.getContext())
                    .setTitle(R.string.sd_wait_timeout)
                    .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                int whichButton)
                            {
                                // Passing null removes every pending callback and message on the
                                // handler, including a scheduled scene command.
                                if (handler != null)
                                    handler.removeCallbacksAndMessages(null);
                                footerProgressBarLayout
                                    .setVisibility(View.GONE);
                            }
                        }).create();
                return builder;

            case SET_PUSH_NODE_DIALOG:
                LayoutInflater factory2 = LayoutInflater.from(main_view
                    .getContext());
                final View push_EntryView = factory2.inflate(
                    R.layout.zwave_push_temperature_dialog, null);
                EditText text = (EditText) push_EntryView
                    .findViewById(R.id.temp_edit);
                Spinner temperature_spinner = (Spinner) push_EntryView
                    .findViewById(R.id.zwave_spinner);

                ArrayAdapter<CharSequence> z_adapter = ArrayAdapter
                    .createFromResource(main_view.getContext(),
                        R.array.zwave_big_small_than,
                        android.R.layout.simple_spinner_item);

                z_adapter
                    .setDropDownViewResource(R.layout.spinner_layout);
                temperature_spinner.setAdapter(z_adapter);
                temperature_spinner.setSelection(0);

                temperature_spinner
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent,
                            View view, int position, long id)
                        {
                            switch (position) {

                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent)
                        {
                        }
                    });


                builder = new AlertDialogiOSLike(
                    main_view.getContext())
                    .setTitle(
                            R.string.the_device_is_included_please_name_the_device)
                    .setView(push_EntryView)
                    .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                int whichButton)
                            {
                            }
                        })
                    .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                int whichButton)
                            {
                                // Do nothing.
                            }
                        }).create();
                return builder;

            case SETTING_FAILED_DIALOG:
                builder = new AlertDialogiOSLike(
                    main_view.getContext())
                    .setTitle(R.string.set_zwave_failed)
                    .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                int whichButton)
                            {

                                if (handler != null)
                                    handler.removeCallbacksAndMessages(null);
                                // To control mpgress icon
                                footerProgressBarLayout
                                    .setVisibility(View.GONE);
                            }
                        }).create();
                return builder;

            case Authentication_dialog:
                LayoutInflater auth_factory = LayoutInflater.from(main_view
                    .getContext());
                final View auth_EntryView = auth_factory.inflate(
                    R.layout.authentication_dialog, null);
                final EditText admin_account = (EditText) auth_EntryView
                    .findViewById(R.id.username_edit);
                final EditText admin_pw = (EditText) auth_EntryView
                    .findViewById(R.id.password_edit);

                // Not cancelable, so only OK or Cancel can dismiss it. Both hide the soft
                // keyboard.
                builder = new AlertDialogiOSLike(
                    main_view.getContext())
                    .setTitle(R.string.authentication)
                    .setView(auth_EntryView)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                int whichButton)
                            {
                                Admin_data[0] = admin_account.getText()
                                    .toString();
                                Admin_data[1] = admin_pw.getText().toString();

                                if (cd != null) {
                                    // getText().toString() does not return null, so in effect this
                                    // checks for an empty user name. The password may be empty.
                                    if (Admin_data[0] != null
                                        && !Admin_data[0].equals("")) {
                                        // Get device information
                                        new GetOtherSettingsSupportinfoTask()
                                            .execute(cd.camId);
                                    }
                                    else {
                                        // An empty user name shows an error whose OK reopens the
                                        // authentication dialog, so the user stays in this loop
                                        // until a name is entered or Cancel is pressed.
                                        MsgDialog md = new MsgDialog(main_view
                                            .getContext(), R.string.error,
                                            R.string.authnotnull, false,
                                            R.string.ok,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                    DialogInterface dialog,
                                                    int id)
                                                {
                                                    onCreateDialog(Authentication_dialog)
                                                        .show();
                                                }
                                            });
                                        md.Show();
                                    }
                                }
                                else {
                                    Log
                                        .e("mCamView-ZwaveSenePage",
                                            "Error - CameraData is NULL");
                                }

                                InputMethodManager mgr = (InputMethodManager) getActivity()
                                    .getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                                mgr.hideSoftInputFromWindow(
                                    admin_account.getWindowToken(), 0);
                            }
                        })
                    .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                int whichButton)
                            {
                                // Close keyboard
                                InputMethodManager mgr = (InputMethodManager) getActivity()
                                    .getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                                mgr.hideSoftInputFromWindow(
                                    admin_account.getWindowToken(), 0);

                                // Cancelling authentication closes the whole activity, not just
                                // the dialog. This assumes the fragment is still attached.
                                getActivity().finish();
                            }
                        }).create();
                return builder;

            case MODIFY_NODE_NAME_DIALOG:
                builder = new AlertDialogiOSLike(
                    main_view.getContext())
                    .setTitle(R.string.scene_name_exceeds_max_length)
                    .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                int whichButton)
                            {
                                onCreateDialog(Change_SCENE_NAME).show();
                            }
                        }).create();
                return builder;

            case ADD_FAILED_DIALOG:
                builder = new AlertDialogiOSLike(
                    main_view.getContext())
                    .setTitle(R.string.zwave_add_failed)
                    .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                int whichButton)
                            {
                                if (handler != null)
                                    handler.removeCallbacksAndMessages(null);
                                // To control mpgress icon
                                footerProgressBarLayout
                                    .setVisibility(View.GONE);
                            }
                        }).create();
                return builder;

            case REMOVE_FAILED_DIALOG:
                builder = new AlertDialogiOSLike(
                    main_view.getContext())
                    .setTitle(R.string.zwave_remove_failed)
                    .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                int whichButton)
                            {
                                if (handler != null)
                                    handler.removeCallbacksAndMessages(null);
                                // To control mpgress icon
                                footerProgressBarLayout
                                    .setVisibility(View.GONE);
                            }
                        }).create();
                return builder;

            case GETTING_FAILED_DIALOG:
                builder = new AlertDialogiOSLike(
                    main_view.getContext())
                    .setTitle(R.string.get_zwave_info_failed)
                    .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                int whichButton)
                            {
                                if (handler != null)
                                    handler.removeCallbacksAndMessages(null);
                                // To control mpgress icon
                                footerProgressBarLayout
                                    .setVisibility(View.GONE);
                                // Besides hiding progress, a failed info fetch leaves the page,
                                // but only while the fragment still has an activity.
                                if (getActivity() != null)
                                    getActivity().onBackPressed();
                            }
                        }).create();
                return builder;

            case FORCE_TO_REMOVE_DEVICE_DIALOG:
                dialog = new AlertDialogiOSLike(
                    main_view.getContext())
                    .setTitle(R.string.zwave_force_to_remove_this_zwave_device)
                    .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                int whichButton)
                            {
                                // Command 12 is sent only when a progress dialog exists and is not
                                // already showing. A tap while it shows, or with custom_dialog
                                // null, sends nothing.
                                try {
                                    if (custom_dialog != null) {
                                        if (!custom_dialog.isShowing()) {
                                            custom_dialog.show();
                                            send_zwave_cmd(12, 0);
                                        }
                                    }
                                    // In case the user interface
                                    // is finished, there will
                                    // be an exception if being
                                    // executed after onDetach.
                                } catch (NullPointerException e) {
                                    Log.i("mCamView-ZwaveSenePage",
                                        e.toString());
                                } catch (IllegalArgumentException e) {
                                    Log.i("mCamView-ZwaveSenePage",
                                        e.toString());
                                } catch (WindowManager.BadTokenException e) {
                                    Log.i("mCamView-ZwaveSenePage",
                                        e.toString());
                                }
                            }
                        })
                    .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                int whichButton)
                            {
                                // Do nothing.
                            }
                        }).create();
                return dialog;

            case ADD_SCENE_MAX_ERROR:
                builder = new AlertDialogiOSLike(
                    main_view.getContext())
                    .setTitle(R.string.exceeded_the_maximum_number_of_scene)
                    .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                int whichButton)
                            {
                                // Do nothing.
                            }
                        }).create();
                return builder;

            // Unknown ids return null. Callers that chain .show() must pass a handled id.
            default:
                dialog = null;
        }
        return dialog;
    }


    // write data to xml
    public void writeSettingsToFile()
    {
        String mDrawerAdapterPref = "ZWAVE_PUSH_SETTING_INFO";
        SharedPreferences.Editor editor = getActivity()
            .getSharedPreferences(mDrawerAdapterPref,
                Context.MODE_PRIVATE).edit();
        try {
            // The cast throws ClassCastException if nodeID_map is not Serializable. On IOException
            // nothing is put, so commit leaves the stored value unchanged.
            editor.putString(mDrawerAdapterPref,
                ObjectSerializer.serialize((Serializable) shareData.nodeID_map));
        } catch (IOException e) {
            Log.i("Qoo", e.getMessage());
        }

        editor.commit();
    }


    public void createUpdateSceneDataThread()
    {

    }


    /**
     * Rows are looked up by their decimal index as a string key. Rows missing either view are
     * skipped, so the maps may hold fewer entries than the scene list.
     */
    public void updateTriggerTextAndImage()
    {
        int length = sData_get.ZwaveSceneAllInfoData.size();
        // The loop is bounded by the scene list size, not by the maps. Extra map entries are
        // ignored.
        for (int i = 0; i < length; i++) {
            String key = "" + i;
            ImageView trigger_ImageView = trigger_image_map.get(key);
            TextView trigger_TextView = trigger_text_map.get(key);
            if (null != trigger_ImageView && null != trigger_TextView) {
                infolist_trigger_status(i, trigger_ImageView, trigger_TextView);
            }
        }
    }

/**
 * Loads Z-Wave nodes, rooms and scenes into shared maps and lists the scenes. Before that, it
 * checks the admin login against the local service on port 6037.
 */
	
	public void handleSettingData()
	{
		// Room rotation and the node and room maps are rebuilt only on a full load. Periodic
		// updates refresh scenes only.
		if(zRoomData_get.ZwaveRoomAllInfoDataArray.size() > 0 && !isPeriodUpdate) // skipped on periodic updates
		{
			// move the first room to the end of the list
			temp_rd = zRoomData_get.ZwaveRoomAllInfoDataArray.get(0);
			zRoomData_get.ZwaveRoomAllInfoDataArray.remove(0);
			zRoomData_get.ZwaveRoomAllInfoDataArray.add(temp_rd);
			
			room_name_list = new ArrayList<String>();
			room_alarm_list = new ArrayList<Integer>();
			
			int zData_get_count = zData_get.ZwaveAllInfoDataArray.size();
			int zRoomData_get_count = zRoomData_get.ZwaveRoomAllInfoDataArray.size();
			room_key_array = new Integer[2];
			
			for( int r = 0 ; r<zRoomData_get_count ;r++)  // r mean room
			{
					String room_key = "" + zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).room_id; //room_id
			        // Slots: 0 name, 1 temperature node, 2 humidity node, 3 lux node, all as
			        // strings.
			        String []room_array = new String[zwave_share_room_data_lengeth];  //saving to map array.    
 
					room_array[0] = zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).room_name;  //0
					
					room_array[1] = "" + zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).temp_node_id; //1
					room_array[2] = "" + zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).humi_node_id; //2
					room_array[3] = "" + zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).lux_node_id; //3
					shareData.room_info_map.put(room_key, room_array);
			
			}
			
			//handle node data 
			
			for( int z = 0 ; z<zData_get_count ;z++)  
			{
				int node_id = zData_get.ZwaveAllInfoDataArray.get(z).node_id;
				// room name
				for( int r = 0 ; r<zRoomData_get_count ;r++)  // r mean room
				{
					int room_node_size = zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).room_node_id.length;
					
					for( int n = 0 ; n<room_node_size ; n++)  // for all room node id which in such room .
					{
						int room_id = zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).room_id;
						int room_node_id = zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).room_node_id[n];

						// A node listed in two rooms adds two entries to room_name_list, and a
						// node in no room adds none and is not put in node_info_map.
						if(room_node_id == node_id)
						{
							String room_name = "( " + ROOM_STRING  + " : " +  zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).room_name + " )";
							room_name_list.add(room_name);

							if(NewHomeListPage.Debug_only)
								Log.i("mCamView-ZwaveSenePage","room_key = "+ room_key_array);
							
							// alarm 
							if(room_key_array != null)
								room_alarm_list.add(room_key_array[1]);
							else
								room_alarm_list.add(1); // default

							
							// Slots: 0 name, 1 notification type, 2 routing binary sensor, 3
							// generic, 4 specific, 5 other type.
							String []node_array = new String[zwave_share_node_data_lengeth]; 
							//save to share data  
							
							node_array[0]= zData_get.ZwaveAllInfoDataArray.get(z).node_name;  //0
							node_array[1]= "" + zData_get.ZwaveAllInfoDataArray.get(z).support_notification_type;//1
							node_array[2]= "" + zData_get.ZwaveAllInfoDataArray.get(z).support_routing_sensor_binary;//2
							node_array[3]= "" + zData_get.ZwaveAllInfoDataArray.get(z).generic;//3
							node_array[4]= "" + zData_get.ZwaveAllInfoDataArray.get(z).specific;//4
							node_array[5]= "" + zData_get.ZwaveAllInfoDataArray.get(z).support_other_type;//5 
							
							String node_key = "" +  node_id;
							shareData.node_info_map.put(node_key, node_array);
						}		
					}
				}				
			} //for 
			
			// Category 1 gets the node count, 2 the room count, and 3 the scene count below.
			shareData.updateNumberForDeviceRoomScene(1, zData_get_count);
			shareData.updateNumberForDeviceRoomScene(2, zRoomData_get_count);
			
		}		
		
		//save now scene data 
		Map<String, ZwaveSceneAllInfoData> tmp_map = new HashMap<String, ZwaveSceneAllInfoData>();

		
		//====handle scene data. 
		
		Map<String, String> tmp_alarm_map = new HashMap<String, String>();
		
		int scene_count = sData_get.ZwaveSceneAllInfoData.size();
		for(int count=0 ; count < scene_count ; count++)
		{
			ZwaveSceneAllInfoData sceneData = sData_get.ZwaveSceneAllInfoData.get(count);
			// Key is camId, sceneID and sceneName joined with no separator.
			String key = cd.camId + sceneData.sceneID + sceneData.sceneName;
			tmp_map.put(key, sceneData);
			
			//handle backup alarm info
			String alarm_key = "" + sceneData.sceneID;
			String alarm_value = scene_alarm_map.get(alarm_key);
			
			// Keeps alarm entries only for scenes still present, so entries of deleted scenes are
			// dropped.
			if(alarm_value != null)
				tmp_alarm_map.put(alarm_key, alarm_value);
		}
		
        //resave clean data 
        scene_alarm_map = tmp_alarm_map;
        shareData.nodeID_map.put(cd.camId + "scene", scene_alarm_map);
        
        // A NullPointerException while saving is swallowed so the scene maps and list still get
        // refreshed.
        try {
			writeSettingsToFile();
		} catch(NullPointerException e) {
	    	e.printStackTrace();			

		}
        
		// Both maps start as separate copies of the same scenes, so edits to one do not show in
		// the other.
		scene_now_map = new HashMap<String, ZwaveSceneAllInfoData>(tmp_map);
		scene_old_map = new HashMap<String, ZwaveSceneAllInfoData>(tmp_map);

		listAdapter.count = sData_get.ZwaveSceneAllInfoData.size();
		footerProgressBarLayout.setVisibility(View.GONE);

		// A periodic pass updates the existing row views in place. A full load drops the cached
		// views and redraws the list.
		if(isPeriodUpdate)
		{
			isPeriodUpdate = false;
			updateTriggerTextAndImage();
		}else
		{
			trigger_image_map = new HashMap<String, ImageView>();
			trigger_text_map = new HashMap<String, TextView>();
			listAdapter.notifyDataSetChanged();			
		}
		shareData.updateNumberForDeviceRoomScene(3, scene_count);

		if(shareData.progressBar.isShowing()) shareData.progressBar.dismiss();	;
	}

    
	private class GetOtherSettingsSupportinfoTask extends AsyncTask<String, Void, byte[]>
	{
		boolean cancelled = false;

		@Override
		protected void onPreExecute()
		{
			try
			{
				// Showing the dialog can fail once the window is gone, and those errors are only
				// logged so the request still runs.
				if(custom_dialog != null) if(!custom_dialog.isShowing()) custom_dialog.show();
			} catch (NullPointerException e) {
				Log.i("mCamView-ZwaveSenePage", e.toString());
			} catch (IllegalArgumentException e) {
				Log.i("mCamView-ZwaveSenePage", e.toString());
			} catch (WindowManager.BadTokenException e)
            {
            	Log.i("mCamView-ZwaveSenePage", e.toString());
            }
		}

		@Override
		protected byte[] doInBackground(String... params)
		{
			String camid = params[0];
			DatagramSocket sock = null;

			try {
				sock = new DatagramSocket();
				// After 10 seconds with no reply, receive throws, null is returned, and
				// onPostExecute shows the failure dialog.
				sock.setSoTimeout(10000);
            	
            	// The request is built in a shared static list, so the field order below is the
            	// wire order.
            	ByteArrayList.list = new ArrayList<Byte>();
            	// magic id
            	ByteArrayList.list.add((byte) 0xab);
            	ByteArrayList.list.add((byte) 0xcd);
            	//packet length
            	ByteArrayList.list.add((byte) 0x00);
            	ByteArrayList.list.add((byte) 0x00); //will be set later
            	//message format version
            	ByteArrayList.list.add((byte) 0x01);
            	//message type
            	ByteArrayList.list.add((byte) 0x58); //GSS_MSG_GET_ALL_SUPPORTED_TYPES_REQ
            	//transaction ID
            	ByteArrayList.list.add((byte) 0x01);
            	//destination ID
            	ByteArrayList.list.add((byte) 0x01);
            	//source ID
            	ByteArrayList.list.add((byte) 0x01);
            	//camera id
            	ByteArrayList.add(2, camid);
            	// username and password
            	ByteArrayList.add(14, Admin_data[0]);
                ByteArrayList.add(15, Admin_data[1]);               	
            	//eof id
            	ByteArrayList.list.add((byte) 0xfe);
            	int pkt_len = ByteArrayList.list.size();
            	// Only the low length byte is set and the high byte stays 0, so the length, which
            	// excludes the 2 magic and 2 length bytes, must fit in one byte. For example, a
            	// 40-byte packet stores 36.
            	ByteArrayList.list.set(3, (byte) (pkt_len - 4));
            	byte[] msg = ByteArrayList.getByteArray();
            	try {
            		InetAddress addr = InetAddress.getByName("127.0.0.1");
            		int serverport = 6037;
            		DatagramPacket p = new DatagramPacket(msg, pkt_len, addr, serverport);

            		try {
            			sock.send(p);
            			// The whole 1514-byte buffer is returned, and parseReply relies on the
            			// length field inside it rather than the received size.
            			byte[] rxMsg = new byte[1514];
            			DatagramPacket rxPkt = new DatagramPacket(rxMsg, 1514);
            			sock.receive(rxPkt);
            			sock.close();
            			sock = null;
            			return rxMsg;
            		} catch (InterruptedIOException iioe) {
            			//socket timeout, no reply.
            			Log.i("mCamView-ZwaveSenePage", "sock.receive timeout!!!");
            		} catch (IOException ie) {
            			Log.e("mCamView-ZwaveSenePage", "IOException, ie = " + ie.toString());
            		}
            	} catch (UnknownHostException uhe) {
            		Log.e("mCamView-ZwaveSenePage", "UnknownHostException, uhe = " + uhe.toString());
            	}
            }catch (SocketException se) {
            	Log.e("mCamView-ZwaveSenePage", "SocketException = " + se.toString());
            } finally {
            	if(sock != null) sock.close();
            }
			return null;
		}

		@Override
		protected void onPostExecute(byte[] rxMsg)
		{			
			// Once cancelled, a late reply is ignored and no dialog is shown.
			if(cancelled) return;

			if(rxMsg == null) {
				try {
					if(null != custom_dialog && custom_dialog.isShowing())
						custom_dialog.dismiss();
				} catch (NullPointerException ne) {
					Log.i("mCamView-ZwaveSenePage", ne.toString());
				} catch (IllegalArgumentException e) {
					Log.i("mCamView-ZwaveSenePage", e.toString());
				} catch (WindowManager.BadTokenException e)
	            {
	            	Log.i("mCamView-ZwaveSenePage", e.toString());
	            }
				MsgDialog md = new MsgDialog(main_view.getContext(), R.string.error, R.string.get_settings_failed, false, R.string.ok,new DialogInterface.OnClickListener() {
                    @Override
    				public void onClick(DialogInterface dialog, int id) {
                        getActivity().finish();
        			}
                });
				md.Show();		
			}else {
				int	failedReason = parseReply(rxMsg);				

				if(failedReason == 0) {

					// Credentials are kept on the camera data only after the device accepted them.
					cd.save_account = Admin_data[0];
					cd.save_password = Admin_data[1];
					
					send_zwave_cmd(5,0);		
				} else {
					int errId;
					switch(failedReason) {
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
						break;
					}
					Log.e("mCamView-ZwaveSenePage", "Faield reason = " + failedReason + ". errId = " + errId);
					// A user name error (26) reopens Authentication_dialog to let the user retry. Every
					// other failure closes the activity.
					if(failedReason == 26) {
						MsgDialog md = new MsgDialog(main_view.getContext(), R.string.error, errId, false, R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								onCreateDialog(Authentication_dialog).show();
							}
						});						
						md.Show();
					}
					else{


						MsgDialog md = new MsgDialog(main_view.getContext(), R.string.error, errId, false, R.string.ok, new DialogInterface.OnClickListener()   {
	                        @Override
	        				public void onClick(DialogInterface dialog, int id) {
	                            getActivity().finish();
	            			}
	                    });					

						md.Show();
					}
				}
			}
		}

		/**
		 * Returns 0 on success, -1 for a bad magic id, -2 for a format version other than 1, -3
		 * for a reply type other than 0x59, or else the device's failed reason.
		 */
		int parseReply(byte[] pkt) 
		{
			int failedReason;
			if(pkt[0] == (byte) 0xab && pkt[1] == (byte) 0xcd)
			{
				if(1 != pkt[4])
				{
					Log.e("mCamView-ZwaveSenePage",
							String.format("message format version %d incorrect", pkt[4]));
					failedReason = -2;
				}else {
					int rep_op = Utility.toUnsigned(pkt[5]);
					if(0x59/*GSS_MSG_GET_ALL_SUPPORTED_TYPES_REP*/ != rep_op)
					{
						Log.e("mCamView-ZwaveSenePage",
								String.format("message type %d isn't GSS_MSG_GET_ALL_SUPPORTED_TYPES_REP(%d)",
										pkt[5], 0x59));
						failedReason = -3;
					} else {
						failedReason = 1; //just not successful.
						byte responseCode = 1;  //just not successful.
						byte modelID = 0;
						int count = 6;
						// Reply body is a run of type-length-value items starting after the 6-byte
						// header (magic 2, length 2, version 1, type 1). The length is big-endian
						// in bytes 2 and 3, and only the first value byte of each item is read.
						int pkt_len = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);

						while(count < pkt_len)
						{
							switch(pkt[count])
							{									
							case 0x0A: /*failed reason*/
								failedReason = pkt[count + 2];
								break;
							case 0x09:
								responseCode = pkt[count + 2];
								break;

							case 0x28: /*model id */
								modelID = pkt[count + 2]; 
								break;

							default:
								break;
							}//switch

							// Skip the type byte, the length byte and the value. For example, an
							// item at offset 6 with length 1 moves count to 9.
							count += Utility.toUnsigned(pkt[count + 1]) + 2;
						}//while
						Log.d("mCamView-ZwaveSenePage", "Parse done!");
						// A response code of 0 overrides any reason read from a 0x0A item.
						// Otherwise the result is 1 unless a 0x0A item supplied one.
						if(0 == responseCode) //success
						{
							Log.i("mCamView-ZwaveSenePage", String.format("Play success! modelID = %d", modelID));
							failedReason = 0; //success
						} else {
							Log.e("mCamView-ZwaveSenePage", String.format("admin responseCode = %d, failedReason = %d",
									responseCode, failedReason));
						}
					}
				}
			} else {
				Log.e("mCamView-ZwaveSenePage", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",
						pkt[0], pkt[1]));
				failedReason = -1; //magic ID incorrect.
			}
			return failedReason;
		}
	}

    /**
	 * Inner, non-static task, so its parsers write straight into the enclosing fragment's fields.
	 * Both parsers check the same header: magic 0xAB 0xCD at bytes 0-1, big-endian length at bytes
	 * 2-3, type 254 at byte 5, version 1 at byte 6.
	 */
    private class zwave_binery_on_off extends AsyncTask<String, Void, byte[]> {

        // Taken when the task is created, so a queued task sends its own request.
        private final int[] task_req_type = req_type;
        private final int[] task_cmd_data = send_cmd_data.clone();

        @Override
        protected byte[] doInBackground(String... camid_array) {
            DatagramSocket sock = null;

            String camid = camid_array[0];
            try {

                is_setting = true;
                sock = new DatagramSocket();
                sock.setSoTimeout(43000);
            } catch (SocketException e1) {
                Log.e("mCamView-ZwaveSenePage",
                        "SocketException = " + e1.toString());
                if (sock != null) {
                    sock.close();
                }
                return null;
            }
            try {
                ByteArrayList.list = new ArrayList<Byte>();
                // header: two magic bytes, two length bytes filled in below, version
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
                ByteArrayList.add2(0xF8, task_req_type,
                        task_req_type.length);
                ByteArrayList.add2(0xF9, task_cmd_data,
                        task_cmd_data.length);
                ByteArrayList.list.add((byte) 0xFE);
                int pkt_len = ByteArrayList.list.size();
                // the length field counts every byte after the four header bytes
                int len = pkt_len - 4;
                ByteArrayList.list.set(2, (byte) (len >> 8));
                ByteArrayList.list.set(3, (byte) (len & 0xff));
                byte[] msg = ByteArrayList.getByteArray();

                try {
                    InetAddress server = InetAddress.getByName("127.0.0.1");
                    DatagramPacket p = new DatagramPacket(msg, pkt_len, server,
                            6037);
                    try {
                        sock.send(p);
                        int buf_len = 1024 * 1024;
                        byte[] rxMsg = new byte[buf_len];
                        DatagramPacket rx_packet = new DatagramPacket(rxMsg,
                                rxMsg.length);
                        sock.setReceiveBufferSize(buf_len);
                        sock.receive(rx_packet);
                        sock.close();
                        sock = null;
                        return rxMsg;
                    } catch (InterruptedIOException e) {
                        Log.i("mCamView-ZwaveSenePage",
                                "b sock.receive timeout!!!");
                        return null;
                    } catch (IOException ie) {

                        Log.e("mCamView-ZwaveSenePage",
                                "IOException, ie = " + ie.toString());

                        return null;
                    }
                } catch (UnknownHostException uhe) {
                    Log.e("mCamView-ZwaveSenePage",
                            "UnknownHostException, uhe = " + uhe.toString());
                    return null;
                }
            } finally {
                if (sock != null) {
                    sock.close();
                }
            }
        }

        @Override
        protected void onPostExecute(byte[] rxMsg) {

            if (rxMsg == null) {

                try {
                    if (custom_dialog != null && custom_dialog.isShowing()) {
                        custom_dialog.dismiss();
                        selete_show_dialog_type(send_zwave_type);
                    }
                } catch (NullPointerException e) {
                    Log.i("mCamView-ZwaveSenePage", e.toString());
                } catch (IllegalArgumentException e) {
                    Log.i("mCamView-ZwaveSenePage", e.toString());
                } catch (WindowManager.BadTokenException e) {
                    Log.i("mCamView-ZwaveSenePage", e.toString());
                }

            } else {

                int result = zwave_parseReply(rxMsg);

                if (result == 0) {
                    switch (send_zwave_type) {
                        case 5:
                            zData_get = new ZwaveParseData();
                            zData_get.Parse(rxMsg);
                            shareData.deviceData = zData_get;
                            send_zwave_cmd(19, 0);
                            break;
                        case 21:
                        case 22:
                            send_zwave_cmd(25, 0);
                            break;
                        case 23:
                        case 24:
                        case 26:
                        case 27:
                        case 28:
                        case 29:
                            try {
                                if (custom_dialog != null
                                        && custom_dialog.isShowing()) {
                                    custom_dialog.dismiss();
                                }
                            } catch (NullPointerException e) {
                                Log.i("mCamView-ZwaveSenePage", e.toString());
                            } catch (IllegalArgumentException e) {
                                Log.i("mCamView-ZwaveSenePage", e.toString());
                            } catch (WindowManager.BadTokenException e) {
                                Log.i("mCamView-ZwaveSenePage", e.toString());
                            }
                            break;
                        case 25:

                            if (isWaitedForThread) {
                                isWaitedForThread = false;
                            }
                            sData_get = new ZwaveSceneParseData();
                            sData_get.Parse(rxMsg);
                            shareData.sceneData = sData_get;
                            handleSettingData();
                            try {
                                if (custom_dialog != null
                                        && custom_dialog.isShowing()) {
                                    custom_dialog.dismiss();
                                }
                            } catch (NullPointerException e) {
                                Log.i("mCamView-ZwaveSenePage", e.toString());
                            } catch (IllegalArgumentException e) {
                                Log.i("mCamView-ZwaveSenePage", e.toString());
                            } catch (WindowManager.BadTokenException e) {
                                Log.i("mCamView-ZwaveSenePage", e.toString());
                            }
                            if (handler != null) {
                                handler.removeCallbacksAndMessages(null);
                            }
                            if (shareData.sceneData.scene_count == 0 && getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                            break;
                        case 99:
                            if (isWaitedForThread) {
                                isWaitedForThread = false;
                            }
                            sData_get = new ZwaveSceneParseData();
                            sData_get.Parse(rxMsg);
                            shareData.sceneData = sData_get;
                            handleSettingData();
                            try {
                                if (custom_dialog != null
                                        && custom_dialog.isShowing()) {
                                    custom_dialog.dismiss();
                                }
                            } catch (NullPointerException e) {
                                Log.i("mCamView-ZwaveSenePage", e.toString());
                            } catch (IllegalArgumentException e) {
                                Log.i("mCamView-ZwaveSenePage", e.toString());
                            } catch (WindowManager.BadTokenException e) {
                                Log.i("mCamView-ZwaveSenePage", e.toString());
                            }
                            if (handler != null) {
                                handler.removeCallbacksAndMessages(null);
                            }
                            if(shareData.sceneData.scene_count == 0 && getActivity() != null)
                                getActivity().onBackPressed();
                            // open the editor for the last scene in the list
                            int sceneCnt = sData_get.ZwaveSceneAllInfoData.size() - 1;
                            Log.e("casey",""+sceneCnt);
                            String key = cd.camId + sData_get.ZwaveSceneAllInfoData.get(sceneCnt).sceneID + sData_get.ZwaveSceneAllInfoData.get(sceneCnt).sceneName;
                            Intent zwave_intent = new Intent();
                            Bundle zwave_bundle = new Bundle();
                            zwave_bundle.putInt("position", sceneCnt);
                            zwave_bundle.putString("sData_key", key);
                            zwave_bundle.putSerializable("CameraData", cd);
                            zwave_intent.putExtras(zwave_bundle);
                            zwave_intent.setClass(main_view.getContext(), ZwaveSceneIfThenWhenWithRedux.class);
                            startActivityForResult(zwave_intent, 11);

                            break;
                        case 19:
                            zRoomData_get = new ZwaveRoomInfoData();
                            zRoomData_get.Parse(rxMsg);
                            int zRoomCount = zRoomData_get.ZwaveRoomAllInfoDataArray
                                    .size();
                            for (int i = 0; i < zRoomCount; i++) {
                                if (zRoomData_get.ZwaveRoomAllInfoDataArray
                                        .get(i).room_name != null) {
                                    if (zRoomData_get.ZwaveRoomAllInfoDataArray
                                            .get(i).room_name
                                            .equalsIgnoreCase("unassigned")) {
                                        zRoomData_get.ZwaveRoomAllInfoDataArray
                                                .get(i).room_name = getResources()
                                                .getString(R.string.unassigned);
                                        break;
                                    }
                                }
                            }
                            shareData.roomData = zRoomData_get;
                            send_zwave_cmd(25, 0);
                            break;
                        case 20:
                            send_zwave_cmd(
                                    99, 0);

                            break;
                        default:
                            break;
                    }
                } else {
                    try {
                        if (custom_dialog != null && custom_dialog.isShowing()) {
                            custom_dialog.dismiss();
                        }
                    } catch (NullPointerException e) {
                        Log.i("mCamView-ZwaveSenePage", e.toString());
                    } catch (IllegalArgumentException e) {
                        Log.i("mCamView-ZwaveSenePage", e.toString());
                    } catch (WindowManager.BadTokenException e) {
                        Log.i("mCamView-ZwaveSenePage", e.toString());
                    }
                    Log.i("RobinDebug","onPostExecute: scene getUserVisibleHint() = "+getUserVisibleHint());
                    if (isVisibleToUser) {
                        try {
                            Log.i("RobinDebug","selete_show_dialog_type: "+send_zwave_type);
                            selete_show_dialog_type(send_zwave_type);
                        } catch (IllegalStateException e) {
                            Log.i("Qoo","IllegalStateException");
                        }
                    }
                }
            }
        }
	
		/**
		 * Returns 0 on success and the failure-reason byte on a failed reply. Returns -1 for a
		 * short packet or bad magic, -2 for a bad version and -3 for a wrong type.
		 */
		int zwave_parseReply(byte[] pkt) {
			// Both start at 1, so a reply with no 0x09 tag and no non-zero 0x66 length counts as a
			// failure.
			byte responseCode = 1;
			byte failedReason = 1;
			byte modelID = 0;
			int length = 0;
			int value_len = 0;
			boolean parse_done = false;
			// Bytes 0 to 6 are read below, so anything shorter is rejected before any index is
			// touched.
			if (pkt.length < 7) {
				Log.e("mCamView-ZwaveSenePage", String.format("packet too short, length = %d", pkt.length));
				return -1;
			}
			if (pkt[0] == (byte) 0xAB && pkt[1] == (byte) 0xCD) { // magic id
				if (1 == pkt[6]) { // message version
					int typeID = Utility.toUnsigned(pkt[5]);
					if (254 == typeID) {
						length = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
						// Clamped so a declared length larger than the received data cannot drive
						// the walk. For example, a header of 0x01 0x00 (256) on a 40-byte packet
						// stops the walk at 40.
						length = Math.min(length, pkt.length);
						if (NewHomeListPage.Debug_only) {
							for (int i = 0; i < length; i++) {
								Log.i("mCamView-ZwaveSenePage", String.format("data [%d] = 0x%x", i, pkt[i]));
							}
						}
						
						// Process code section, Parse every TAG in turn, only deal with 0x09, 0x0A, and 0x66 now
						for (int i = 6; i < length && i + 1 < pkt.length; ) {
							// Each tag is laid out as tag byte, one-byte length, then the value.
							// The i + 2 and i + 3 guards keep the value reads inside the array.
							switch (pkt[i]) {
								case (byte) 0x09:
									if (i + 2 < pkt.length)
										responseCode = pkt[i + 2];
									break;
								case (byte) 0x0A:
									if (i + 2 < pkt.length)
										failedReason = pkt[i + 2];
									break;
								case (byte) 0x66:
									if (i + 3 < pkt.length)
										value_len = ((Utility.toUnsigned(pkt[i + 2]) << 8)
											+ Utility.toUnsigned(pkt[i + 3]));
									// The walk stops after the first 0x66 tag, whether or not its
									// two length bytes were present.
									parse_done = true;
									break;
								default:
									break;
							}
							// Skips the tag, the length byte and the value. A tag at offset 10
							// with length 3 moves the cursor to 15.
							i += Utility.toUnsigned(pkt[i+1]) + 2;
							if (parse_done)
								break;
						}
						
						// A non-zero 0x66 value length counts as success even when an earlier 0x09
						// tag carried a failure code.
						if (0 != value_len) {
							responseCode = 0;
							failedReason = 0;
						}
						
						Log.d("mCamView-ZwaveSenePage", "Parse done!");
						
						if (0 == responseCode) {
							Log.i("mCamView-ZwaveSenePage", String.format("Play success! modelID = %d", modelID));
							return 0;
						} else {
							Log.e("mCamView-ZwaveSenePage", String.format("responseCode = %d, failedReason = %d",
									responseCode, failedReason));
							return failedReason;
						}
						
					} else {
						Log.e("mCamView-ZwaveSenePage", String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)",
								pkt[5], 254));
						return -3;
					}
				} else {
					Log.e("mCamView-ZwaveSenePage", String.format("message format version %d incorrect", pkt[6]));
					return -2;
				}
			} else {
				Log.e("mCamView-ZwaveSenePage", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
				return -1;
			}
		}
		
		/**
		 * Sets single_support_device_name from the generic and specific class bytes. An unlisted
		 * generic value, or generic 0x06 with a specific value other than 1 to 3, leaves the
		 * previous name unchanged.
		 */
		void parseSingleGenericType(int generic, int specific) {
			
			switch (generic) {
			case 0x01:
				switch (specific) {
				case 0x01:
				case 0x02:
				case 0x03:
				case 0x04:
				case 0x06:
					single_support_device_name =getResources().getString(R.string.zwave_specific_remote_control);
					break;
				default:
					single_support_device_name =getResources().getString(R.string.zwave_specific_remote_control);
					break;
				}
				break;
			case 0x02:
				switch (specific) {
				case 0x01:
					single_support_device_name =getResources().getString(R.string.zwave_specific_central_controller);
					break;
				case 0x02:
					single_support_device_name =getResources().getString(R.string.zwave_specific_scene_controller);
					break;
				case 0x03:
					single_support_device_name =getResources().getString(R.string.zwave_specific_installer_tool);
					break;
				case 0x04:
					single_support_device_name =getResources().getString(R.string.zwave_specific_set_top_box_device);
					break;
				case 0x05:
					single_support_device_name =getResources().getString(R.string.zwave_specific_sub_system_controller_device);
					break;
				case 0x06:
					single_support_device_name =getResources().getString(R.string.zwave_specific_tv_device);
					break;
				case 0x07:
					single_support_device_name =getResources().getString(R.string.zwave_specific_gatewary_device);
					break;
				default:
					single_support_device_name =getResources().getString(R.string.zwave_specific_central_controller);
					break;
				}
				break;
			case 0x03:
				switch (specific) {
				case 0x04:
				case 0x11:
					single_support_device_name =getResources().getString(R.string.zwave_specific_satellite_receiver);
					break;
				case 0x12:
					single_support_device_name =getResources().getString(R.string.zwave_specific_door_bell);
					break;
				default:
					single_support_device_name =getResources().getString(R.string.zwave_specific_satellite_receiver);
					break;
				}
				break;
			case 0x04:
				switch (specific) {
				case 0x01:
					single_support_device_name =getResources().getString(R.string.zwave_specific_display_device);
					break;
				default:
					single_support_device_name =getResources().getString(R.string.zwave_specific_display_device);
					break;
				}
				break;
			case 0x05:
				single_support_device_name =getResources().getString(R.string.zwave_specific_secure_extender);
				break;
			case 0x06:
				switch (specific) {
				case 0x01:
					single_support_device_name =getResources().getString(R.string.zwave_specific_general_appliance);
					break;
				case 0x02:
					single_support_device_name =getResources().getString(R.string.zwave_specific_kitchen_appliance);
					break;
				case 0x03:
					single_support_device_name =getResources().getString(R.string.zwave_specific_laundry_appliance);
					break;
				}
				
				break;
			case 0x07:
				single_support_device_name =getResources().getString(R.string.zwave_specific_notification_sensor);
				break;
			case 0x08:
				switch (specific) {
				case 0x01:
				case 0x02:
				case 0x03:
				case 0x04:
				case 0x05:
				case 0x06:
					single_support_device_name =getResources().getString(R.string.zwave_specific_thermostat);
					break;
				default:
					single_support_device_name =getResources().getString(R.string.zwave_specific_thermostat);
					break;
				}
				break;
			case 0x09:
				single_support_device_name =getResources().getString(R.string.zwave_specific_window_covering);
				break;
			case 0x0f:
				switch (specific) {
				case 0x01:
					single_support_device_name =getResources().getString(R.string.zwave_specific_repeater_slave);
					break;
				default:
					single_support_device_name =getResources().getString(R.string.zwave_specific_repeater_slave);
					break;
				}
				break;
			case 0x10:
				switch (specific) {
				case 0x01:
					single_support_device_name =getResources().getString(R.string.zwave_specific_on_off_power_switch);
					break;
				case 0x02:
					single_support_device_name =getResources().getString(R.string.zwave_specific_color_tunable_binary);
					break;
				case 0x03:
					single_support_device_name =getResources().getString(R.string.zwave_specific_binary_scene_switch);
					break;
				case 0x04:
					single_support_device_name =getResources().getString(R.string.zwave_specific_power_strip_device);
					break;
				case 0x05:
					single_support_device_name =getResources().getString(R.string.zwave_specific_siren_device);
					break;
				case 0x06:
					single_support_device_name =getResources().getString(R.string.zwave_specific_open_close_device);
					break;
				default:
					single_support_device_name =getResources().getString(R.string.zwave_specific_on_off_power_switch);
					break;
				}
				
				break;
			case 0x11:
				switch (specific) {
				case 0x01:
					single_support_device_name =getResources().getString(R.string.zwave_specific_light_dimmer);
					break;
				case 0x02:
					single_support_device_name =getResources().getString(R.string.zwave_specific_color_tunable_multilevel);
					break;
				case 0x03:
				case 0x05:
				case 0x06:
				case 0x07:
					single_support_device_name =getResources().getString(R.string.zwave_specific_motor_control);
					break;
				case 0x04:
					single_support_device_name =getResources().getString(R.string.zwave_specific_multilevel_scene_switch);
					break;
				case 0x08:
					single_support_device_name =getResources().getString(R.string.zwave_specific_fan_switch);
					break;
				default:
					single_support_device_name =getResources().getString(R.string.zwave_specific_motor_control);
					break;
				}
				
				break;
			case 0x12:
				switch (specific) {
				case 0x01:
				case 0x02:
				case 0x03:
				case 0x04:
					single_support_device_name =getResources().getString(R.string.zwave_specific_remote_switch);
					break;
				default:
					single_support_device_name =getResources().getString(R.string.zwave_specific_remote_switch);
					break;
				}
				break;
			case 0x13:
				switch (specific) {
				case 0x01:
				case 0x02:
					single_support_device_name =getResources().getString(R.string.zwave_specific_toggle_switch);
					break;
				default:
					single_support_device_name =getResources().getString(R.string.zwave_specific_toggle_switch);
					break;
				}
				break;
			case 0x15:
				single_support_device_name =getResources().getString(R.string.zwave_specific_zip);
				break;
			case 0x16:
				single_support_device_name =getResources().getString(R.string.zwave_specific_residential_HRV);
				break;
			case 0x17:
				single_support_device_name =getResources().getString(R.string.zwave_specific_security_panel);
				break;
			case 0x18:
				single_support_device_name =getResources().getString(R.string.zwave_specific_wall_controller);
				break;
			case 0x20:
				switch (specific) {
				case 0x01:
					single_support_device_name =getResources().getString(R.string.zwave_specific_routing_sensor_binary);
					break;
				case 0x20:
					single_support_device_name =getResources().getString(R.string.zwave_specific_sensor_binary);
					break;
				default:
					single_support_device_name =getResources().getString(R.string.zwave_specific_sensor_binary);
					break;
				}
				
				break;
			case 0x21:
				single_support_device_name =getResources().getString(R.string.zwave_specific_sensor_multilevel);
				break;
			case 0x30:
				single_support_device_name =getResources().getString(R.string.zwave_specific_meter_pulse);
				break;
			case 0x31:
				switch (specific) {
				case 0x01:
				case 0x02:
				case 0x03:
					single_support_device_name =getResources().getString(R.string.zwave_specific_meter);
					break;
				default:
					single_support_device_name =getResources().getString(R.string.zwave_specific_meter);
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
				case 0x0a:
					single_support_device_name =getResources().getString(R.string.zwave_specific_door_lock);
					break;
				default:
					single_support_device_name =getResources().getString(R.string.zwave_specific_door_lock);
					break;
				}
				break;
			case 0x50:
				single_support_device_name =getResources().getString(R.string.zwave_specific_energy_production);
				break;
			case 0xa1:
				switch (specific) {
				case 0x01:
				case 0x02:
				case 0x03:
				case 0x04:
				case 0x05:
				case 0x0b:
					single_support_device_name =getResources().getString(R.string.zwave_specific_sensor_alarm_device);
					break;
				case 0x06:
				case 0x07:
				case 0x08:
				case 0x09:
				case 0x0a:
					single_support_device_name =getResources().getString(R.string.zwave_specific_smoke_sensor);
					break;
				default:
					single_support_device_name =getResources().getString(R.string.zwave_specific_sensor_alarm_device);
					break;
				}
				
				break;
			case 0xff:
				single_support_device_name =getResources().getString(R.string.zwave_specific_non_interoperable);
				break;
			default:
				break;
			}
		
		}
		
		/**
		 * Walks every tag and does not stop early. Returns 0 on a valid header even when no node
		 * record was found. Error codes match zwave_parseReply.
		 */
		int Parse_zwave_single_data(byte[] pkt) {
			int length = 0;
			int value_len = 0;
			if (pkt.length < 7) {
				Log.e("mCamView-ZwaveSenePage", String.format("packet too short, length = %d", pkt.length));
				return -1;
			}
			if (pkt[0] == (byte) 0xAB && pkt[1] == (byte) 0xCD) { // magic id
				if (1 == pkt[6]) { // message version
					int typeID = Utility.toUnsigned(pkt[5]);
					if (254 == typeID) {
						length = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
						length = Math.min(length, pkt.length);
						// Process code section, Parse every TAG in turn, only deal with 0xF9 and 0x66 now
						for (int i = 6; i < length && i + 1 < pkt.length; ) {
							switch (pkt[i]) {
							case (byte)0xf9:
									int tmpInt = i+2;
									// Needs both bytes of the two-byte record type. Otherwise the
									// break leaves only this case, and the walk moves on to the
									// next tag.
									if (tmpInt + 1 >= pkt.length)
										break;
									int zwave_type = (Utility.toUnsigned(pkt[tmpInt]) << 8)
											+ Utility.toUnsigned(pkt[tmpInt+1]);
									switch(zwave_type) {
									case 0xc8:
										// After this step, field offsets are counted from i + 3.
										// With the tag at i = 20, tmpInt is 23, the node index is
										// at 37 and the command count is at 65, so the packet must
										// hold at least 66 bytes.
										tmpInt += 1;
										// Byte tmpInt + 42 is the last one read. A short record is
										// skipped whole, so no field is half-updated.
										if (tmpInt + 42 >= pkt.length)
											break;
										if (NewHomeListPage.Debug_only) {
											// value_len is still 0 here unless a 0x66 tag came
											// earlier in the walk.
											for (int ii = 0; ii < value_len && ii < pkt.length; ii++) {
												Log.i("Qoo", String.format("ii[%d] = 0x%x",ii, pkt[ii]));
											}
										}
										single_data_node_index = Utility.toUnsigned(pkt[tmpInt+14]);
										single_data_capability = Utility.toUnsigned(pkt[tmpInt+15]);
										single_data_security = Utility.toUnsigned(pkt[tmpInt+16]);
										single_data_reserved = Utility.toUnsigned(pkt[tmpInt+17]);
										single_data_basic = Utility.toUnsigned(pkt[tmpInt+18]);
										single_data_generic = Utility.toUnsigned(pkt[tmpInt+19]);
										single_data_specific = Utility.toUnsigned(pkt[tmpInt+20]);
										single_data_node_id= Utility.toUnsigned(pkt[tmpInt+21]);
										single_data_node_name_have_data= Utility.toUnsigned(pkt[tmpInt+22]);
										// Takes the 20 bytes from tmpInt + 22 up to tmpInt + 41
										// and decodes them with the platform default charset. Zero
										// padding stays in the resulting string.
										single_data_node_name = new String(Arrays.copyOfRange(pkt, tmpInt+22, tmpInt+42));
										single_data_num_cmds = Utility.toUnsigned(pkt[tmpInt+42]);
										
										// Must run after single_data_generic and
										// single_data_specific are set, because it reads them as
										// arguments.
										parseSingleGenericType(single_data_generic,single_data_specific);
										
										
										// The views are written only when device_type_name exists.
										// node_name is assumed to exist whenever device_type_name
										// does.
										if (device_type_name != null) {
											device_type_name.setText(getResources().getString(R.string.zwave_device_type)+" "+single_support_device_name);
											node_name.setText("");
										}
										break;
									}
								break;
							case (byte) 0x66:
								if (i + 3 < pkt.length)
									value_len = ((Utility.toUnsigned(pkt[i + 2]) << 8)
										+ Utility.toUnsigned(pkt[i + 3]));
								break;
							default:
								break;
							}
							i += Utility.toUnsigned(pkt[i+1]) + 2;
						}

						Log.d("mCamView-ZwaveSenePage", "Parse zwave single data done!");
						return 0;
					} else {
						Log.e("mCamView-ZwaveSenePage", String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)",
								pkt[5], 254));
						return -3;
					}
				} else {
					Log.e("mCamView-ZwaveSenePage", String.format("message format version %d incorrect", pkt[6]));
					return -2;
				}
			} else {
				Log.e("mCamView-ZwaveSenePage", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
				return -1;
			}
		}
    }

    private class SetZwaveScenePushSettingstatusTask extends
            AsyncTask<String, Void, byte[]> {

        String push_register = NewHomeListPage.registrationId;
        String deviced_ID = NewHomeListPage.deviceId;
        String igetui_app_key = NewHomeListPage.app_key;
        String igetui_master_secret = NewHomeListPage.master_secret;
        String igetui_client_id = NewHomeListPage.client_id;

        @Override
        protected byte[] doInBackground(String... camid_array) {
            DatagramSocket sock = null;
            if (NewHomeListPage.support_igetui && (igetui_client_id == null)) {

                igetui_client_id = cd.registerId;
            }

            String camid = camid_array[0];

            if (NewHomeListPage.Debug_only) {
                Log.i("mCamView-ZwaveSenePage", "push_register =====" + push_register);
                Log.i("mCamView-ZwaveSenePage", "push_deviced =====" + deviced_ID);
            }
            try {
                sock = new DatagramSocket();
                sock.setSoTimeout(35000);
            } catch (SocketException e1) {
                Log.e("mCamView-ZwaveSenePage",
                        "SocketException = " + e1.toString());
                if (sock != null) {
                    sock.close();
                }
                return null;
            }
            try {
                ByteArrayList.list = new ArrayList<Byte>();

                // header: two magic bytes, two length bytes filled in below, version
                ByteArrayList.list.add((byte) 0xAB);
                ByteArrayList.list.add((byte) 0xCD);
                ByteArrayList.list.add((byte) 0);
                ByteArrayList.list.add((byte) 0);

                ByteArrayList.list.add((byte) 2);
                ByteArrayList.add2(0xA4);
                ByteArrayList.add2(2, camid);
                ByteArrayList.add2(14, Admin_data[0]);
                ByteArrayList.add2(15, Admin_data[1]);
                if (NewHomeListPage.support_igetui) {
                    ByteArrayList.add2(0xD3, igetui_app_key);
                    ByteArrayList.add2(0xD4, igetui_client_id);
                    ByteArrayList.add2(0xD5, igetui_master_secret);
                } else {
                    if (push_register.equalsIgnoreCase("")) {
                        push_register = GCMBaseIntentService.now_regID;
                    }
                    ByteArrayList.add2(0xA5, push_register);

                }

                ByteArrayList.add2(0xD2, deviced_ID);

                ByteArrayList.add2(0xB0, cd.name);
                ByteArrayList.add2(0xD6, '\0', 1);
                ByteArrayList.add2(0xD9, '\u0001', 1);
                char scene_number = (char) scene_alarm_map.size();
                Log.i("Qoo", "size = " + (int) scene_number);
                if (scene_number > 0) {
                    int count = 6;
                    int[] scene_info = new int[sData_get.ZwaveSceneAllInfoData.size() + 6];
                    // marker 0x99999999, alarm scene count, total scene count, then the scene ids
                    byte[] tmp_temp = toByteArray(0x99999999);
                    scene_info[0] = tmp_temp[0];
                    scene_info[1] = tmp_temp[1];
                    scene_info[2] = tmp_temp[2];
                    scene_info[3] = tmp_temp[3];
                    scene_info[4] = scene_number;

                    scene_info[5] = sData_get.ZwaveSceneAllInfoData.size();

                    // scenes tied to alarms first
                    for (Map.Entry<String, String> entry : scene_alarm_map.entrySet()) {
                        scene_info[count] = Integer.parseInt(scene_alarm_map.get(entry.getKey()));
                        count++;
                    }
                    // then every other scene
                    boolean is_add;
                    for (ZwaveSceneAllInfoData sceneData : sData_get.ZwaveSceneAllInfoData) {
                        is_add = true;
                        for (Map.Entry<String, String> Alarm_scene : scene_alarm_map.entrySet()) {
                            if (sceneData.sceneID == Integer.parseInt(scene_alarm_map.get(Alarm_scene.getKey()))) {
                                is_add = false;
                                break;
                            }
                        }
                        if (is_add) {
                            scene_info[count] = sceneData.sceneID;
                            count++;
                        }
                    }
                    ByteArrayList.add2(0xD8, scene_info, scene_info.length);

                    cd.push_event |= 0x80;
                } else {
                    cd.push_event &= 0x7F;
                }
                ByteArrayList.add2(0xA6, cd.push_event);
                ByteArrayList.list.add((byte) 0xFE);

                int pkt_len = ByteArrayList.list.size();
                // the length field counts every byte after the four header bytes
                int len = (pkt_len - 4);
                ByteArrayList.list.set(2, (byte) (len >> 8));
                ByteArrayList.list.set(3, (byte) (len & 0xff));
                byte[] msg = ByteArrayList.getByteArray();
                if (NewHomeListPage.Debug_only) {
                    Log.i("mCamView-ZwaveSenePage", "info camid  =" + camid);
                    Log.i("mCamView-ZwaveSenePage", "info push_register  =" + push_register);
                    Log.i("mCamView-ZwaveSenePage", "info deviced_ID Len =" + deviced_ID);
                    Log.i("mCamView-ZwaveSenePage", "info push_trigger  =" + cd.push_event);
                }

                try {
                    InetAddress server = InetAddress.getByName("127.0.0.1");
                    DatagramPacket p = new DatagramPacket(msg, pkt_len, server, 6037);
                    try {
                        sock.send(p);

                        byte[] rxMsg = new byte[1514];
                        DatagramPacket rx_packet = new DatagramPacket(rxMsg, 1514);
                        sock.receive(rx_packet);
                        sock.close();
                        sock = null;
                        return rxMsg;
                    } catch (InterruptedIOException e) {
                        return null;
                    } catch (IOException ie) {

                        Log.e("mCamView-ZwaveSenePage", "IOException, ie = " + ie.toString());

                        return null;
                    }
                } catch (UnknownHostException uhe) {
                    Log.e("mCamView-ZwaveSenePage", "UnknownHostException, uhe = " + uhe.toString());
                    return null;
                }
            } finally {
                if (sock != null) {
                    sock.close();
                }
            }
        }

    }

/**
 * Fragment for the Z-Wave scene page. The single_data_* fields and single_support_device_name hold
 * the last node record parsed by zwave_binery_on_off.
 */

// Fragment listing the Z-Wave scenes. Its list adapter builds each row's icons, labels,
// trigger and alarm buttons, and click handlers.

	/**
	 * The row count starts at 0, so the list stays empty until count is set.
	 */
	class ListAdapter extends BaseAdapter {

        // number of rows
        int count = 0;

        public int getCount() {
            return count;
        }

        /**
         * Each row's item and id is just its position, returned as a boxed Integer.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        
	/**
	 * Builds every scene row from sData_get.ZwaveSceneAllInfoData, using the first event for the
	 * left icon and the first action for the right icon.
	 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
		    // A new row is inflated on each call and convertView is ignored, so no state from a
		    // previous row carries over. Listeners capture this call's position.
		    View view = View.inflate(main_view.getContext(), R.layout.zwave_scene_item_ui, null);
		    Typeface mFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		    ViewGroup root = (ViewGroup)view.findViewById(R.id.relayout);
		    shareData.setFont(root, mFont);
		    
		    final ZwaveSceneAllInfoData scene_data = sData_get.ZwaveSceneAllInfoData.get(position);
		    // This is overwritten on every getView call, so it holds the scene of the last row
		    // built, which need not be the row the user touches.
		    scene_data_for_multichannel = scene_data;
		    
		    ImageView secen_info_icon = (ImageView)view.findViewById(R.id.zwave_scene_info_icon);
		    
		    ArrayList<CmdStatus> num_event = scene_data.event_cmd_Status_list;
		    ArrayList<CmdStatus> num_action = scene_data.action_cmd_Status_list;

		    ImageView scene_info_icon_left  = (ImageView) view.findViewById(R.id.zwave_scene_info_icon_left);
		    ImageView scene_info_icon_right = (ImageView) view.findViewById(R.id.zwave_scene_info_icon_right);
		    TextView scene_info_icon_left_txt = (TextView) view.findViewById(R.id.zwave_scene_info_icon_left_txt);
		    TextView scene_info_icon_right_txt = (TextView) view.findViewById(R.id.zwave_scene_info_icon_right_txt);
		    
		    if(use_new_ui){
		    	scene_info_icon_left.setVisibility(View.VISIBLE);
		    	scene_info_icon_right.setVisibility(View.VISIBLE);

			    if(num_event.size() > 0)
			    {
			    	secen_info_icon.setBackgroundResource(R.drawable.zwave_scene_admin_cube);
			    	
	                CmdStatus first_event = num_event.get(0);
	                // A room id with node id 0 marks a room-level entry. Any other entry falls
	                // through to the camera_value check and then scene_icon_select.
	                if(first_event.room_id > 0 && first_event.node_id == 0)
	                {
	                    String value_str = first_event.live_str;
	                    if(1 == first_event.support_temperature)
	                    {
	                    	double temperature_value = 0;
    	                    try {
    	                    	// If live_str does not parse as an integer (for example "21.5"),
    	                    	// temperature_value stays 0. That 0 only reaches the screen when a
    	                    	// scale conversion below replaces value_str.
    	                    	temperature_value = Integer.parseInt(value_str);
    	                    }
    	                    catch (NumberFormatException e) {
    	                    }
    	                    
    	                    if(1 == cd.temperature_scale_is_Celsius)
    	                    {
    	                    	scene_info_icon_left.setBackgroundResource(R.drawable.zwave_scene_list_room_temp_c);
    	                    	scene_info_icon_left.setTag(R.drawable.zwave_scene_list_room_temp_c);
    	                    	// Only a scale string of degree sign plus F, in either case, is
    	                    	// converted. Any other scale leaves live_str shown as is.
    	                    	if(first_event.scale_str.equalsIgnoreCase("\u00b0F")) //f to c
    	                    	{
    	                    		// The int cast truncates toward zero. For example, 77°F gives
    	                    		// (77-32)*5/9 = 25, 33°F gives 0.55 and shows 0, and 20°F
    	                    		// gives -6.67 and shows -6.
    	                    		int c_temperature = (int)((temperature_value-32) * 5 / (double)9);
    	                    		value_str = "" + c_temperature;
    	                    	}
    	                    }
    	                    else
    	                    {
    	                    	scene_info_icon_left.setBackgroundResource(R.drawable.zwave_scene_list_room_f);
    	                    	scene_info_icon_left.setTag(R.drawable.zwave_scene_list_room_f);
    	                    	if(first_event.scale_str.equalsIgnoreCase("\u00b0C")) //c to f
    	                    	{
    	                    		// The int cast truncates rather than rounds. For example, 25°C
    	                    		// gives 77 and 21°C gives 69.8, which shows as 69.
    	                    		int f_temperature = (int)((temperature_value * 1.8) + 32);
    	                    		value_str = "" + f_temperature;
    	                    	}
    	                    }
    	                    
    	                    scene_info_icon_left_txt.setTextColor(getResources().getColor(R.color.white));
    	                    scene_info_icon_left_txt.setText(value_str);
	                    }
	                    else if(1 == first_event.support_wall_controller)
	                    {
	                    	scene_info_icon_left.setBackgroundResource(R.drawable.zwave_wall_controller);
	                    	scene_info_icon_left.setTag(R.drawable.zwave_wall_controller);
	            	        scene_info_icon_left_txt.setText("" + first_event.cmd_on_off_status);
	                    }
	                    else if(1 == first_event.support_setpoint_thermostat)
	                    {
	                    	double temperature_value = 0;
    	                    try {
    	                    	temperature_value = Integer.parseInt(first_event.live_str);
    	                    }
    	                    catch (NumberFormatException e) {
    	                    }
    	                    
    	                    if(1 == cd.temperature_scale_is_Celsius)
    	                    {
    	                    	scene_info_icon_left.setBackgroundResource(R.drawable.thermostat_c_scene);
    	                    	scene_info_icon_left.setTag(R.drawable.thermostat_c_scene);
    	                    	if(first_event.scale_str.equalsIgnoreCase("\u00b0F")) //f to c
    	                    	{
    	                    		int c_temperature = (int)((temperature_value-32) * 5 / (double)9);
    	                    		value_str = "" + c_temperature;
    	                    	}
    	                    }
    	                    else
    	                    {
    	                    	scene_info_icon_left.setBackgroundResource(R.drawable.thermostat_f_scene);
    	                    	scene_info_icon_left.setTag(R.drawable.thermostat_f_scene);
    	                    	if(first_event.scale_str.equalsIgnoreCase("\u00b0C")) //c to f
    	                    	{
    	                    		int f_temperature = (int)((temperature_value * 1.8) + 32);
    	                    		value_str = "" +f_temperature;
    	                    	}
    	                    }
    	                    
    	                    scene_info_icon_left_txt.setTextColor(getResources().getColor(R.color.white));
    	                    scene_info_icon_left_txt.setText(value_str);
	                    }
	                    else if(1 == first_event.support_luminance)
	                    {
	                    	scene_info_icon_left.setBackgroundResource(R.drawable.zwave_scene_list_room_lux);
	                    	scene_info_icon_left.setTag(R.drawable.zwave_scene_list_room_lux);
	                    	scene_info_icon_left_txt.setTextColor(getResources().getColor(R.color.white));
	                    } 
	                    else if(1 == first_event.support_humidity)
	                    {
	                    	scene_info_icon_left.setBackgroundResource(R.drawable.zwave_scene_list_room_hum);
	                    	scene_info_icon_left.setTag(R.drawable.zwave_scene_list_room_hum);
	                    	scene_info_icon_left_txt.setTextColor(getResources().getColor(R.color.white));
	                    }
	            	   
	            	    else if(1 == first_event.support_scene_control)
		                    {
		                    	scene_info_icon_left.setBackgroundResource(R.drawable.sceneremote_scene);
		                    	int temperature_value = Integer.parseInt(value_str);
		                    	scene_info_icon_left.setPadding(50, 15, 0, 0);
		                    	scene_info_icon_left_txt.setText("" + temperature_value);
		                    	scene_info_icon_left_txt.setTextColor(getResources().getColor(android.R.color.white));
		                    }
	                    String logic_str = "";
	                    // Both -1 and 255 mean greater-than, so the check matches whether compare
	                    // holds a signed or unsigned byte. A value of 1 means less-than, and any
	                    // other value shows no symbol.
	                    if(-1 == first_event.compare || 255 == first_event.compare)
	                    {
	                    	logic_str = getString(R.string.big_than);
	                    }
	                    else if(1 == first_event.compare)
	                    {
	                    	logic_str = getString(R.string.small_than);
	                    }
	                    
	                    // This replaces any text the branches above set. The label is always the
	                    // comparison symbol followed by value_str.
	                    scene_info_icon_left_txt.setText(logic_str + value_str);
	                    
	                    // The length counts the symbol too. For example, ">" plus "25" is 3
	                    // characters and gets the larger size, while ">" plus "100" is 4 and gets
	                    // the smaller one.
	                    int str_len = (logic_str + value_str).length();
	                    // Screens at least 1920 tall or 1080 wide use sizes 29 and 21. Smaller
	                    // screens use 26 and 23.
	                    if(1920 <= vHeight || 1080 <= vWidth)
	                    {
	                    	if(3 >= str_len)
	    	                {
	    	                	scene_info_icon_left_txt.setTextSize(29);
	    	                }
	    	                else
	    	                {
	    	                	scene_info_icon_left_txt.setTextSize(21);
	    	                }
	                    }
	                    else
	                    {
	                    	if(3 >= str_len)
	    	                {
	    	                	scene_info_icon_left_txt.setTextSize(26);
	    	                }
	    	                else
	    	                {
	    	                	scene_info_icon_left_txt.setTextSize(23);
	    	                }
	                    }
	          	        
	                    scene_info_icon_left_txt.setPadding(0,0,0,15);
	                    // The gravity constants are separate bits, so adding them works the same
	                    // as combining them with a bitwise OR.
	                    scene_info_icon_left_txt.setGravity(Gravity.LEFT + Gravity.TOP);
	                }
	                else if(first_event.camera_value > 0)
	                {
	                	// Only the exact values 1, 4, 8 and 16 set an icon. A combined value such
	                	// as 5 leaves the left icon with its layout background.
	                	int trigger_value = first_event.camera_value;
	                    if(1 == trigger_value)
	                    {
	                    	scene_info_icon_left.setBackgroundResource(R.drawable.zwave_scene_list_trigger);
	                    	scene_info_icon_left.setTag(R.drawable.zwave_scene_list_trigger);
	                    }
	                    else if(4 == trigger_value)
	                    {
	                    	scene_info_icon_left.setBackgroundResource(R.drawable.zwave_scene_list_sound);
	                    	scene_info_icon_left.setTag(R.drawable.zwave_scene_list_sound);
	                    }
	                    else if(8 == trigger_value)
	                    {
	                    	scene_info_icon_left.setBackgroundResource(R.drawable.zwave_scene_list_camera_pir);
	                    	scene_info_icon_left.setTag(R.drawable.zwave_scene_list_camera_pir);
	                    }
	                    else if(16 == trigger_value)
	                    {
	                    	scene_info_icon_left.setBackgroundResource(R.drawable.zwave_scene_list_temp);
	                    	scene_info_icon_left.setTag(R.drawable.zwave_scene_list_temp);
	                    }
	                }
	                else
	                {
	                	scene_icon_select(first_event, scene_info_icon_left, scene_info_icon_left_txt);
	                }
	            }
			    
			    // This runs after the event block and sets the cube icon and visibility again. The
			    // event side and action side are filled independently.
			    if(num_action.size() > 0)
			    {
			    	secen_info_icon.setBackgroundResource(R.drawable.zwave_scene_admin_cube);
			    	
			    	scene_info_icon_left.setVisibility(View.VISIBLE);
			    	scene_info_icon_right.setVisibility(View.VISIBLE);
	                CmdStatus first_action = num_action.get(0);
	                if(first_action.room_id > 0 && first_action.node_id == 0)
	                {
	                    // A first parameter of 0 shows the closed icon. Any other value shows the
	                    // open icon.
	                    if(first_action.parameters[0] == 0)
	                    {
		                    scene_info_icon_right.setBackgroundResource(R.drawable.zwave_scene_list_room_close);
		                    scene_info_icon_right.setTag(R.drawable.zwave_scene_list_room_close);
	                    }
	                    else
	                    {
	                    	scene_info_icon_right.setBackgroundResource(R.drawable.zwave_scene_list_room_open);
	                    	scene_info_icon_right.setTag(R.drawable.zwave_scene_list_room_open);
	                    }
	             	} 
	                else if(first_action.camera_value > 0)
	                {
	                	// As with events, only the single values 1, 2, 4, 8, 16 and 32 set an
	                	// icon. Any other positive value leaves the right icon untouched.
	                	int trigger_value = first_action.camera_value;
	                    if(1 == trigger_value)
	                    {
	                    	scene_info_icon_right.setBackgroundResource(R.drawable.zwave_scene_list_camera_sd);
	                    	scene_info_icon_right.setTag(R.drawable.zwave_scene_list_camera_sd);
	                    }
	                    else if(2 == trigger_value)
	                    {
	                    	scene_info_icon_right.setBackgroundResource(R.drawable.zwave_scene_list_camera_nas);
	                    	scene_info_icon_right.setTag(R.drawable.zwave_scene_list_camera_nas);
	                    }
	                    else if(4 == trigger_value)
	                    {
	                    	scene_info_icon_right.setBackgroundResource(R.drawable.zwave_scene_list_email);
	                    	scene_info_icon_right.setTag(R.drawable.zwave_scene_list_email);
	                    }
	                    else if(8 == trigger_value)
	                    {
	                    	scene_info_icon_right.setBackgroundResource(R.drawable.zwave_scene_list_camera_alarm);
	                    	scene_info_icon_right.setTag(R.drawable.zwave_scene_list_camera_alarm);
	                    }
	                    else if(16 == trigger_value)
	                    {
	                    	scene_info_icon_right.setBackgroundResource(R.drawable.zwave_scene_list_camera_push);
	                    	scene_info_icon_right.setTag(R.drawable.zwave_scene_list_camera_push);
	                    }
	                    else if(32 == trigger_value)
	                    {
	                    	scene_info_icon_right.setBackgroundResource(R.drawable.zwave_scene_list_camera_partol);
	                    	scene_info_icon_right.setTag(R.drawable.zwave_scene_list_camera_partol);
	                    }
	                
	                }
	                else 
	                {
	                	scene_icon_select(first_action, scene_info_icon_right, scene_info_icon_right_txt);
	                }
			    }
		    }
		    
		    if(num_event.size() > 0 || num_action.size() > 0)
		    {
		    	infolist_list_image(position, secen_info_icon, scene_info_icon_left, scene_info_icon_right, 1);
		    }
		    else
		    {
		    	infolist_list_image(position, secen_info_icon, scene_info_icon_left, scene_info_icon_right, 0);
		    }
		    
		    TextView scene_name = (TextView) view.findViewById(R.id.zwave_scene_name);
		    scene_name.setTypeface(font);
		    infolist_list_name(position, scene_name);
		    
		    ImageView scene_triggered_image_view = (ImageView) view.findViewById(R.id.scene_triggered_image_view);

		    final Button scene_triggered_btn_view = (Button) view.findViewById(R.id.scene_triggered_btn);
		    scene_triggered_btn_view.setTypeface(font);
		    
		    infolist_trigger_status(position, scene_triggered_image_view, scene_triggered_btn_view);
		    // Keys are the position as a string. Each rebuild of a row replaces the entry, so the
		    // maps point at the most recently inflated views for that position.
		    trigger_image_map.put(""+position, scene_triggered_image_view);
		    trigger_text_map.put(""+position, scene_triggered_btn_view);
		    
		    final Button scene_action_btn = (Button) view.findViewById(R.id.scene_action_button);
		    scene_action_btn.setTypeface(font);
		    final Button alarm_status_btn = (Button) view.findViewById(R.id.scene_alarm_button);
		    
		    // In remove mode the alarm button is hidden and the edit button becomes a delete
		    // button.
		    if(remove_status)
		    {
		    	alarm_status_btn.setVisibility(View.INVISIBLE);
		    }
		    else
		    {
		    	alarm_status_btn.setVisibility(View.VISIBLE);
		    }
		    
		    final Button edit_btn = (Button) view.findViewById(R.id.zwave_scene_edit_button);
		    edit_btn.setTextColor(getResources().getColor(R.color.white));
		    if(remove_status)
		    {
		    	edit_btn.setBackgroundResource(R.drawable.new_home_delete_cube);
		    	edit_btn.setText(R.string.d_delete);
		    }
		    else
		    {
		    	edit_btn.setBackgroundResource(R.drawable.new_home_scene_edit);
		    	edit_btn.setText("");
		    }
		    
		    // Registering here is what lets showContextMenu below open a menu for this button.
		    registerForContextMenu( edit_btn );
	    	
		    if(null != scene_alarm_map)
		    {
		    	// Only the presence of the scene id string is checked, never the stored value. If
		    	// the map is null, the button keeps its layout background.
		    	if(null != scene_alarm_map.get(""+scene_data.sceneID))
			    {
			    	alarm_status_btn.setBackgroundResource(R.drawable.new_home_scene_alarm_on);
		    	}
		    	else
		    	{
		    		alarm_status_btn.setBackgroundResource(R.drawable.new_home_scene_alarm_off);
		    	}
		    }
		    
		    // A disabled scene shows "disabled" on the trigger button and hides and disables the
		    // action and alarm buttons. The else branch turns them all back on.
		    if(1 == scene_data.disable)
		    {
		    	scene_name.setTextColor(Color.GRAY);
		    	scene_triggered_btn_view.setBackgroundResource(R.drawable.new_home_scene_off);
		    	scene_triggered_btn_view.setText(getString(R.string.disabled));
		    	scene_triggered_btn_view.setGravity(Gravity.CENTER);
		    	scene_action_btn.setVisibility(View.INVISIBLE);
		    	scene_action_btn.setText(" ");
		    	scene_action_btn.setTextColor(Color.WHITE);
		    	scene_action_btn.setEnabled(false);
		    	alarm_status_btn.setBackgroundResource(R.drawable.new_home_scene_alarm_off);
		    	alarm_status_btn.setEnabled(false);
		    	alarm_status_btn.setVisibility(View.INVISIBLE);
		    }
		    else
		    {
		    	secen_info_icon.setEnabled(true);
		    	scene_name.setTextColor(Color.WHITE);
		    	scene_triggered_btn_view.setVisibility(View.VISIBLE);
		    	scene_action_btn.setVisibility(View.VISIBLE);
		    	scene_action_btn.setText(getResources().getString(R.string.scene_action)); 
		    	scene_action_btn.setEnabled(true);
		    	alarm_status_btn.setEnabled(true);
		    	scene_triggered_btn_view.setGravity(Gravity.CENTER_VERTICAL + Gravity.LEFT);
		    }
		    
		    // The status is read once, when the row is built. The trigger click below picks its
		    // loading animation from this value, not from whatever the list holds at click time.
		    final int scene_status =  sData_get.ZwaveSceneAllInfoData.get(position).scene_status;

		    view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                	// The detail screen is started with request code 11. The result handling for
                	// that code must match it.
                	isThreadKeepWorking = false;
                	// The key joins camId, sceneID and sceneName with no separator. For example,
                	// "A1", 12 and "Night" give "A112Night".
                	String key = cd.camId + "" + sData_get.ZwaveSceneAllInfoData.get(position).sceneID + sData_get.ZwaveSceneAllInfoData.get(position).sceneName;
                    Intent zwave_intent = new Intent();
                    Bundle zwave_bundle = new Bundle();
                    zwave_bundle.putInt("position", position);
                    zwave_bundle.putString("sData_key", key);
                    zwave_bundle.putSerializable("CameraData", cd);
                    zwave_intent.putExtras(zwave_bundle);
                    zwave_intent.setClass(main_view.getContext(), ZwaveSceneIfThenWhenWithRedux.class);
            	    startActivityForResult(zwave_intent, 11);
                }
            });
		    
		    scene_action_btn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // This one flag is shared by every row's action, trigger and alarm buttons, so
                    // a pending press on any row ignores taps on all of them until its delayed
                    // runnable clears the flag after 2000 ms or 1000 ms.
                    if(!is_wait_progress_btn)
                    {
                    	is_wait_progress_btn = true;
                    	scene_action_btn.setBackgroundResource(R.drawable.new_home_scene_action_on_loading_anim);
    		    		// This cast requires the drawable just set to be an animation list.
    		    		// load_AnimationDrawable is one shared field, and the delayed runnable
    		    		// stops whatever it holds at that time.
    		    		load_AnimationDrawable = (AnimationDrawable) scene_action_btn.getBackground();
                		load_AnimationDrawable.start();
                    	selete_scene_id = sData_get.ZwaveSceneAllInfoData.get(position).sceneID;
                    	send_zwave_cmd(27, selete_scene_id);
                    	
                    	handler=new Handler();
                        handler.postDelayed(new Runnable()
                        {
                            public void run()
                            {
                                /* fire this when the handler's timer goes off -
                                * update ui, listviews, etc */
                            	is_wait_progress_btn = false;
                            	load_AnimationDrawable.stop();
                            	scene_action_btn.setBackgroundResource(R.drawable.new_home_scene_action_on);
                            }
                        }, 2000);
                    }
                }
            });
		    
		    scene_triggered_btn_view.setOnClickListener(new View.OnClickListener(){
	            @Override
	            public void onClick(View v)
	            {
	            	if(false == is_wait_progress_btn)
	        	    {
	        	    	is_wait_progress_btn = true;
	        	    	isWaitedForThread = true;
						// Drops this scene's cached bitmap, keyed by camId plus sceneID, whenever
						// the scene is toggled.
						image_bitmap_map.remove(cd.camId + scene_data.sceneID);
	        	    	// The disable field is flipped locally before command 29 is sent, so the
	        	    	// redraw after 1000 ms already shows the new state. Both branches send the
	        	    	// same command and differ only in disable and disable_status.
	        	    	if(1 == scene_data.disable)
		            	{
		            		scene_data.disable = 0;
		            		disable_status = 0;
		            		send_zwave_cmd(29, scene_data.sceneID);
		            		scene_triggered_btn_view.setBackgroundResource(R.drawable.new_home_scene_off_loading_anim);
		            		load_AnimationDrawable = (AnimationDrawable) scene_triggered_btn_view.getBackground();
		            		load_AnimationDrawable.start();
		            	}
		            	else
		            	{
		            		scene_data.disable = 1;
		            		disable_status = 1;
		            		send_zwave_cmd(29, scene_data.sceneID);
		            		
		            		if(1 == scene_status) // triggered
		            		{
		            			scene_triggered_btn_view.setBackgroundResource(R.drawable.new_home_scene_triggered_loading_anim);
		            		}
		            		else
		            		{
		            			scene_triggered_btn_view.setBackgroundResource(R.drawable.new_home_scene_running_loading_anim);
		            		}
		            		
		            		load_AnimationDrawable = (AnimationDrawable) scene_triggered_btn_view.getBackground();
		            		load_AnimationDrawable.start();
		            	}
		            	handler=new Handler();
		                handler.postDelayed(new Runnable()
		                {
		                    public void run()
		                    {
		                    	is_wait_progress_btn = false;
		                        /* fire this when the handler's timer goes off -
		                        * update ui, listviews, etc */
		                    	load_AnimationDrawable.stop();
		                    	// Rebuilds every row, so the trigger button picks up the new
		                    	// disable value and replaces the loading animation.
		                    	listAdapter.notifyDataSetChanged();
		                    }
		                }, 1000);
	            	}
	            }
		    });
		    final String key = ""+scene_data.sceneID;
		    alarm_status_btn.setOnClickListener(new View.OnClickListener(){
	            @Override
	            public void onClick(View v)
	            {
	            	// This is set before the busy check, so a tap that is ignored still marks
	            	// settings as changed.
	            	is_change_settings = true;
	            	
	            	if(false == is_wait_progress_btn)
		    	    {
		            	// An entry keyed by the scene id means the alarm is on. The map is toggled
		            	// locally first, then the task is started, and after 2000 ms the icon is
		            	// redrawn from the map and the settings are written to file.
		            	if(null != scene_alarm_map.get(key))
		            	{
		            		scene_alarm_map.remove(key);
		            		alarm_status_btn.setBackgroundResource(R.drawable.new_home_scene_alarm_on_loading_anim);
		            		load_AnimationDrawable = (AnimationDrawable) alarm_status_btn.getBackground();
		            		load_AnimationDrawable.start();
		            	}
		            	else
		            	{
		            		scene_alarm_map.put(key, key);
		            		alarm_status_btn.setBackgroundResource(R.drawable.new_home_scene_alarm_off_loading_anim);
		            		load_AnimationDrawable = (AnimationDrawable) alarm_status_btn.getBackground();
		            		load_AnimationDrawable.start();
		            	}
		            	
		            	is_wait_progress_btn = true;
		       	 		new SetZwaveScenePushSettingstatusTask().execute(new String[]{cd.camId});
		            	handler=new Handler();
		                handler.postDelayed(new Runnable()
		                {
		                    public void run()
		                    {
		                    	is_wait_progress_btn = false;
		                    	if(null != scene_alarm_map.get(key))
				            	{
		                    		alarm_status_btn.setBackgroundResource(R.drawable.new_home_scene_alarm_on);
				            	}
				            	else
				            	{
				            		alarm_status_btn.setBackgroundResource(R.drawable.new_home_scene_alarm_off);
				            	}
		                    	load_AnimationDrawable.stop();
		                    	writeSettingsToFile();
		                    }
		                }, 2000);
		    	    }
	            }
		    });
		    
		    edit_btn.setOnLongClickListener(new View.OnLongClickListener() 
		    {
		    	@Override
	            public boolean onLongClick(View arg0) 
				{
					// A long press does exactly what a tap does.
					edit_btn.performClick();
					return true;
				}
	
		    });
		    		    
		    edit_btn.setOnClickListener(new View.OnClickListener(){
	            @Override
	            public void onClick(View v)
	            {
	            	// The dialog's OK handler reads this field when pressed, not the captured
	            	// position, so it deletes the scene at the most recently tapped edit button's
	            	// position.
	            	selete_position = position;
	            	if(remove_status)
	            	{
	            		// Edit mode is left before the dialog opens, so the row returns to its
	            		// normal look whether OK or Cancel is chosen.
	            		remove_status = false;
	            		isPeriodUpdate = false;
	            		isWaitedForThread = true;
	            		
	            		AlertDialogiOSLike ab = new AlertDialogiOSLike(main_view.getContext());
		            	ab.setMessage(R.string.remove_the_scene);
						ab.setCancelable(true);
			    		// OK Button
						ab.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			            {
							public void onClick(DialogInterface dialog, int id)
			                {
				            	try
				            	{
				            		int delete_sceneID = sData_get.ZwaveSceneAllInfoData.get(selete_position).sceneID;
				            		Log.i("mCamView-ZwaveSenePage", "remove scene id " + delete_sceneID);
							        send_zwave_cmd(21, delete_sceneID);
				            	}
					        	catch(ArrayIndexOutOfBoundsException AIOOBE)
					        	{
					        		onCreateDialog(REMOVE_FAILED_DIALOG).show();
					        	}
			                }
			            });
		            	
						ab.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
			    		{
			                public void onClick(DialogInterface dialog, int whichButton)
			                {
			                }
			            });
						
						AlertDialog alert = ab.create();
						alert.setTitle("");
						alert.show();
	            	}
	            	else
	            	{
	            		edit_btn.showContextMenu();
	            	}
	            	// This redraws right after the dialog or menu is shown, so every row already
	            	// reflects the cleared remove_status.
	            	listAdapter.notifyDataSetChanged();
	            }
		    });
		    
		    return view;
		}
    }
}

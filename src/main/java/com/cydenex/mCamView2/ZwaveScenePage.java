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

public class ZwaveScenePage extends BaseFragment implements AbsListView.OnScrollListener {
	View view;
  
  	private final static String _TAG = "mCamView-ZwaveSenePage";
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
	
	int selete_position = -1;
	int now_position=0;
	
	Map<String, String> scene_alarm_map;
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
	boolean isWaitedForThread;
	boolean resetText;
	int first_node_count;
	String get_node_name;
	int get_node_name_len;
	String tmp_str;
	int vHeight;
	int vWidth;
	
	List<Integer> room_alarm_list;
	Integer[] room_key_array;
	List<String> room_name_list;
	ZwaveRoomInfoData temp_rd;
	
	int selete_scene_id;
	int push_resend_status;
	int send_cmd_status;
	int set_cmd_class;
	int set_cmd_node_id;
	
	int single_data_basic;
	int single_data_capability;
	int single_data_generic;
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
	boolean get_all_info_twice = false;
	int total_count = 3;
	String[] Admin_data = new String[2];
	int[] channel_number = {0, 0};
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
	Pattern pattern_for_nodeName = Pattern.compile(reg);
	int cursorPos = 0;
	Map<String, Bitmap> image_bitmap_map = new HashMap<String, Bitmap>();
	boolean isPeriodUpdate = false;
	ZwaveShareData shareData = ZwaveShareData.instance();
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
		send_zwave_type = (int) cmd;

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

}

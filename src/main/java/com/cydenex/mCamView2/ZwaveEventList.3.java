package com.cydenex.mCamView2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.cydenex.redux.client.BaseListActivity;
import com.cydenex.utility.AirLearnPanel;
import com.cydenex.utility.AircEditCode;
import com.cydenex.utility.AvLearnPanel;
import com.cydenex.utility.ClearableEditText;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MultiChannelPanel;
import com.cydenex.utility.StringUtils;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.ZwaveShareData;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZwaveEventList extends BaseListActivity implements AbsListView.OnScrollListener{
	ListView list;
	ListAdapter listAdapter= new ListAdapter();
	/**
	 * resetText, tmp_str and cursorPos are the TextWatcher's state for undoing a rejected paste.
	 */
	boolean resetText;
	String tmp_str;
	int cursorPos=0;
	public Map<String, LinkedList<ZwaveEventObject>> cmdMap;
	public LinkedList<ZwaveEventObject> event_list;
	Button update_btn;
	String[] Admin_data = new String[2];
	ArrayList<ZwaveAllInfoData> node_list;
	ArrayList<ZwaveAllInfoData.CmdStatus> cmd_Status_list;
	TextView zwave_event_title;
	CustomProgressDialog custom_dialog;
	CustomProgressDialog load_dialog;
	/**
	 * Per-row state, indexed the same way as cmd_Status_list. The _old arrays keep the loaded
	 * values.
	 */
	int[] toggle_button_status;
	int[] toggle_button_status_old;
	int[] toggle_button_switch_status;
	String[] sensor_input_str; 
	String[] sensor_input_str_old; 
	TextView removeDeviceMode;
	LinearLayout removeDeviceLayout;
	TextView aircEditCode;
	LinearLayout aircLayout;
	TextView aircLearnMode;
	AirLearnPanel  airLearnPanelDialog;

	String get_node_name;
	int get_node_name_len;
	boolean thread_done = false;
	int support_multichannal_switch = -1;
	public ZwaveParseData zData_get;
	ZwaveRoomInfoData zRoomData_get;
	CameraData cd;
	int[] set_node_data;
	public int parse_position;
	public int inputNodeId;
	public ZwaveAllInfoData z_Data;
	LinearLayout footerProgressBarLayout;
	View view;
	Bundle bundle;
	int compare = 0;
	boolean is_wait_progress_btn = false;
	String key;
	EditText node_name = null;
	Typeface font;
	boolean rename = false;
	Pattern pattern_for_nodeName = Pattern.compile(reg);
	Matcher matcher;	
	ClearableEditText device_name_text;	
	ZwaveShareData shareData = ZwaveShareData.instance();
	Map<String, Integer[]> powerAlarmState_map = null;
	boolean isWaitReName = false;
	boolean is_save_change_finish = false;
	MultiChannelPanel multiControlDialog = null;
	LinearLayout renameMultiLayout;
	ImageView currentProgressBtn;
	ObjectAnimator scaleXDevice;
	AnimatorSet setAnim = new AnimatorSet();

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
					// -1 is Activity.RESULT_OK. The caller gets the camera data and fromEvent = 1
					// whether or not the user saves.
					ZwaveEventList.this.setResult(-1, intent_return);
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
									}else if(20<get_node_name_len){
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
										showDialog(5);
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
					if(get_node_name_len == 20){
						// a name of exactly 20 bytes is counted as 21, so the check below rejects it
						get_node_name_len = get_node_name_len + 1;
					}
					if(20<get_node_name_len){
							showDialog(5);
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
						ZwaveEventList.this.setResult(-1, intent_return);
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
							}else if(20<get_node_name_len){
								showDialog(5);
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
			// When position is out of range, dialog 8 is shown and the list is never set up.
			showDialog(8);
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

}

package com.cydenex.mCamView2;

import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Lists the Z-Wave nodes of the unassigned room for one camera. The title is taken from the last
 * entry of the room data passed in the intent.
 */
public class ZwaveUnassignedRoomInfoList extends ListActivity implements AbsListView.OnScrollListener {
	View view;
	Bundle bundle;
	CameraData cd;
	ZwaveRoomInfoData zRoomInfoData;
	ListView list;
	LinearLayout footerProgressBarLayout;
	static boolean is_change_settings=false;
	/**
	 * Static, so it outlives this activity instance. It holds a new HashMap built from the
	 * camera's entry in nodeID_map, so keys are copied but the LinkedList values are shared with
	 * nodeID_map.
	 */
	public static Map<String, LinkedList<ZwaveEventObject>> cmd_map_original;

	boolean get_all_node_status=false;
	boolean is_setting=false;
	int send_zwave_type;
	String title_value;
	Handler handler;
	ListAdapter listAdapter=new ListAdapter();
	
	CustomProgressDialog custom_dialog;
	String[] Admin_data = new String[2];
	
	/**
	 * These command arrays are fields that send_zwave_cmd patches in place. A patched element
	 * (index 4, 6 or 7) keeps its last value until the next send that writes it.
	 */
	int[] ADD_NODE_DATA={0, 200, 0, 4, 0, 0, 0, 0x01};
	int[] REMOVE_NODE_DATA={0, 201, 0, 4, 0, 0, 0, 0x01};
	int[] GET_TOTAL_NODES_DATA={0, 205, 0, 4, 0, 0, 0, 0x00};
	int[] GET_NODES_INFO_DATA={0, 206, 0, 4,0,0, 0, 0x01};
	int[] GET_ALL_NODES_INFO_DATA={0, 207, 0, 4,0,0, 0, 0x00};
	int[] REMOVE_ALL_NODES_DATA={0, 208, 0, 4,0,0, 0, 0x00};
	int[] GET_BATTERY_STATUS_DATA={0, 202, 0, 0x04,0x11,0x02, 0x80, 0x02};
	int[] GET_SUPPORTED_BINARY_SENSORS_DATA={0, 202, 0, 0x04,0x06,0x02, 0x30, 0x01};
	int[] GET_METER_DATA={0, 202, 0, 0x04,0x13,0x02, 0x32, 0x01};
	int[] BASIC_GET_DATA={0, 202, 0, 0x04,0x13,0x02, 0x20, 0x02};
	int[] BASIC_SET_ON_DATA={0, 202, 0, 0x05,0x06,0x03, 0x26, 0x01, 0x63};
	
	int[] REMOVE_NODE_BY_NODE_ID={0, 210, 0, 4, 0, 0, 0, 0x00};
	
	int[] send_cmd_data;
	int set_cmd_node_id, set_cmd_class;
	
	/**
	 * req_type points at one of these two arrays rather than a copy. The first element is 1 for a
	 * set request and 0 for a get request.
	 */
	int[] req_set_type={1,0,0,0,0};
	int[] req_get_type={0,0,0,0,0};
	
	int[] req_type;
	ZwaveShareData shareData=ZwaveShareData.instance();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate and setContentView, or the layout is built
		// with the default theme.
		setTheme(android.R.style.Theme_Light_NoTitleBar);
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.zwave_info_view);
		
		Typeface mFont= Typeface.createFromAsset (getAssets (), "fonts/HELVETICANEUELTPRO-TH.ttf" );
		 ViewGroup root=(ViewGroup)findViewById(R.id.relayout);
		 shareData.setFont(root, mFont);
		
		custom_dialog=CustomProgressDialog.customProgressDialog.createDialog(this);
		ControlProcess.getInstance().addActivity(ZwaveUnassignedRoomInfoList.this);
		if(!SplashScreen.disable_chash_handle)
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		
		bundle=this.getIntent().getExtras();
		cd = (CameraData) bundle.getSerializable("CameraData");
		zRoomInfoData = (ZwaveRoomInfoData) bundle.getSerializable("zRoomData_get");
		
		Admin_data[0]=cd.save_account;
		Admin_data[1]=cd.save_password;
		// With no saved admin account, the soft keyboard is forced open and dialog 4 is shown
		// instead of the support query.
		if(Admin_data[0]!=null && !Admin_data[0].equals("")){
			new GetOtherSettingsSupportinfoTask().execute(cd.camId);
		}else{
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
			showDialog(4);
		}
		
		// Reset here because the static flag would otherwise carry over from an earlier instance.
		is_change_settings=false;
		String key=""+cd.camId;
		// The map key is the camera id as a string. A camera with no entry starts with an empty
		// map.
		if(shareData.nodeID_map.get(key)==null){
			cmd_map_original=new HashMap<String, LinkedList<ZwaveEventObject>>();
		}else{
		cmd_map_original=new HashMap<String, LinkedList<ZwaveEventObject>>(shareData.nodeID_map.get(key));
		}
		
		view=LayoutInflater.from(this).inflate(R.layout.local_playback_more, null); 
		TextView title=(TextView) findViewById(R.id.textView1);
		
		// Needs at least one room entry. An empty list throws at get(-1).
		int zRoom_count=zRoomInfoData.ZwaveRoomAllInfoDataArray.size();
		title_value=zRoomInfoData.ZwaveRoomAllInfoDataArray.get(zRoom_count-1).room_name;
		title.setText(title_value);
		
		Button add_node_btn=(Button) this.findViewById(R.id.zwave_add);
		// Hidden, but the listener is still attached, so showing the button is enough to enable
		// it.
		add_node_btn.setVisibility(View.INVISIBLE);
		add_node_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				AlertDialogiOSLike ab = new AlertDialogiOSLike(ZwaveUnassignedRoomInfoList.this);
				ab.setMessage(R.string.start_to_include_the_device);
				ab.setCancelable(true);
				ab.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Drop any pending 43 s timeout from an earlier add or remove, so it
						// cannot dismiss this new progress dialog.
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
						send_zwave_cmd(0);//add nodeID
						handler=new Handler();
						// The timeout fires after 1000*43 = 43000 ms. It acts only if is_setting
						// is still true, meaning the request was never cleared.
						handler.postDelayed(new Runnable(){//show the timeout message
			    	          public void run() {
			    	        	  if(is_setting==true){
			    	        		  try{
											if(custom_dialog!=null && custom_dialog.isShowing()){
												custom_dialog.dismiss();
												if(!isFinishing())
													showDialog(1);	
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
		// Same timeout flow as the add button, but it sends command 1.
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
						send_zwave_cmd(1);//remove nodeID
						handler=new Handler();
						handler.postDelayed(new Runnable(){//show the timeout message
			    	          public void run() {
			    	        	  if(is_setting==true){
			    	        		try{
											if(custom_dialog!=null && custom_dialog.isShowing()){
												custom_dialog.dismiss();
												if(!isFinishing())
													showDialog(1);	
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
				// Credentials are restored on exit only when save_admin is 1. Otherwise they are
				// blanked before CameraData is returned to the caller.
				if(Admin_data[0]!=null){
					if(1 == cd.save_admin){
						cd.save_account=Admin_data[0];
						cd.save_password=Admin_data[1];
					}else{
						cd.save_account=""; 
						cd.save_password="";
					}
				}
				
				// Only when something changed: push the settings to the camera and store the whole
				// nodeID_map, serialized, in preferences.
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
					// commit() writes synchronously, so the data is saved before finish().
					editor.commit();
				}
				
				bundle.putSerializable("CameraData", cd);
		    	Intent zw_intent=new Intent();
		    	zw_intent.putExtras(bundle);
				setResult(RESULT_OK, zw_intent);
				finish();
			}
		});

		Button remove_all_btn = (Button) this.findViewById(R.id.remove_all_bt);
		remove_all_btn.setVisibility(View.GONE);
		remove_all_btn.setSelected(true);
		remove_all_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				send_zwave_cmd(6);
				Toast.makeText(ZwaveUnassignedRoomInfoList.this, "Bye! All Node!", Toast.LENGTH_SHORT).show();
			}
		});
		
		// The footer's progress bar stays invisible until scrolling reveals it.
		footerProgressBarLayout = (LinearLayout) view.findViewById(R.id.linearlayout);
		footerProgressBarLayout.setVisibility(View.INVISIBLE);

		list = getListView();
		list.addFooterView(view);
		list.setAdapter(listAdapter);
		list.setOnScrollListener(this);
		listAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Every send first reloads the admin credentials into cd, because the back button may have
	 * blanked them. get_all_node_status starts false and is set only for the add-or-remove style
	 * commands.
	 */
	public void send_zwave_cmd(int cmd){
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
			case 7:
				send_cmd_data=GET_BATTERY_STATUS_DATA;
				req_type=req_get_type;
				// Cases 7 and 8 patch only the class byte. Index 4 keeps whatever value the array
				// already holds.
				send_cmd_data[6]=set_cmd_class;
			break;
			case 8://GET_SUPPORTED_BINARY_SENSORS_DATA
				send_cmd_data=GET_SUPPORTED_BINARY_SENSORS_DATA;
				req_type=req_get_type;
				send_cmd_data[6]=set_cmd_class;
			break;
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
			case 12:
				send_cmd_data=REMOVE_NODE_BY_NODE_ID;
				// The node id goes in the last element here, not in index 4 as in cases 9 to 11.
				send_cmd_data[7]=set_cmd_node_id;
				req_type=req_set_type;
				get_all_node_status=true;
			break;
		}
		
		// Stored so the async task can tell which command it is sending. It is set after the
		// switch, so unknown codes still reach the task with the previous send_cmd_data.
		send_zwave_type = cmd;
		new zwave_binery_on_off().execute(cd.camId);		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{	
		switch (requestCode) 
		{
			// A string resource id is used as the request code. It must match the code the rename
			// screen was started with.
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
}

package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveEventMaskData;
import com.cydenex.utility.ZwaveLogEventData;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.ZwaveSceneAllInfoData;
import com.cydenex.utility.ZwaveSceneParseData;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * Implements OnScrollListener only to record the scroll state and the last visible row; segment
 * paging is done by the touch listener set in onCreate.
 */
public class ZwaveLogEvent extends Activity implements AbsListView.OnScrollListener{
	private static final String _TAG = "mCamView-ZwaveLogEvent";

	/**
	 * Dialog ids for onCreateDialog; Time_Out and GETTING_FAILED_DIALOG go through showDialog,
	 * while Authentication_dialog is built and shown directly on every call.
	 */
	private static final int 
	Authentication_dialog=0,
	Time_Out = 1,
	GETTING_FAILED_DIALOG = 8;
	Bundle bundle;
	CameraData cd;
	/**
	 * Scroll bookkeeping written by onScroll and onScrollStateChanged; total_count mirrors the
	 * adapter count set after each mask reply.
	 */
	int scrollState,visibleItemCount,
	lastItem,
	total_count,
	count_list;
	ListView list;
	View view;
	Intent intent;
	Typeface font;
	
	/**
	 * Process-wide singleton holding the device, room and scene data, the room and node maps and
	 * the CameraData chosen in the camera list.
	 */
	ZwaveShareData shareData = ZwaveShareData.instance();
	/**
	 * Results of the latest command 59 reply, extended by a command 51 reply; the parse listeners
	 * publish them into shareData.
	 */
	ZwaveParseData zData_get;
	ZwaveSceneParseData zSceneData_get;
	ZwaveRoomInfoData zRoomData_get;
	/**
	 * Five zero values sent as element 248 of every request in this class.
	 */
	int[] req_get_type = {0, 0,
							 0, 0,
							 0};
	/**
	 * Socket of the log and mask tasks; each task puts a new socket here and closes it in its
	 * finally block.
	 */
	DatagramSocket sock_6037 = null;
	CustomProgressDialog custom_dialog;
	/**
	 * Its count field, not dataArrayList, decides how many rows the list shows.
	 */
	ListAdapter listAdapter = new ListAdapter();
	ViewHolder eventHolder = null;
	/**
	 * Entries of the segment last received; cleared and refilled on each successful log reply and
	 * read from the end by the adapter.
	 */
	ArrayList<ZwaveLogEventData.ZwaveLogEventObject> dataArrayList = new ArrayList<ZwaveLogEventData.ZwaveLogEventObject>();
	/**
	 * Built from the mask byte of a successful mask reply; stays null until such a reply arrives.
	 */
	ZwaveEventMaskData eventMaskFilter;
	/**
	 * References taken from shareData when the activity is constructed; the command 59 and 51
	 * listeners put new objects into shareData, so message 3 of mHandler reloads these before the
	 * log is requested.
	 */
	ZwaveParseData zData = shareData.deviceData; 
	ZwaveRoomInfoData zRoomData = shareData.roomData;
	ZwaveSceneParseData zSceneData = shareData.sceneData;
	
	/**
	 * Highest segment index the bottom overscroll may reach, recomputed from the log's total size
	 * on each non-empty reply.
	 */
	int maxSegmentIndex = 0;
	/**
	 * Segment number that SendGetLogEventRequest writes into its request; overscroll moves it
	 * within 0..maxSegmentIndex.
	 */
	int setSegmentIndex = 0;
	/**
	 * Segment passed to getZwaveLogEvent once the device data is loaded; a log reply decrements it
	 * and requests again while it is above zero.
	 */
	int currentSegmentIndex = 0;
	/**
	 * Account and password sent in elements 14 and 15; filled from CameraData or from the
	 * authentication dialog.
	 */
	String[] Admin_data = new String[2];
	/**
	 * When true, a successful log reply writes Admin_data into CameraData and the database; it is
	 * cleared only after updateCamera2DB returns true.
	 */
	boolean needUpdateDataBase = true;
	/**
	 * Set once the user confirms the authentication dialog, which lets a camera with save_admin 0
	 * proceed without being asked again.
	 */
	boolean credentialsEntered = false;
	/**
	 * Number of fields stored per node in shareData.node_info_map by message 2 of mHandler.
	 */
	int zwave_share_node_data_lengeth = 6;
	
	/**
	 * Shows the progress dialog before any request so it covers the whole startup chain; a later
	 * reply or the Cancel button hides it. currentSegmentIndex is copied from setSegmentIndex,
	 * both zero here, so the first log request asks for segment 0 and no chained request follows.
	 */
	@Override
	public void onCreate(Bundle saveInstanceState)
	{
		super.onCreate(saveInstanceState);
		NewHomeListPage.skip_check_network=true;
		ControlProcess.getInstance().addActivity(this);
		setContentView(R.layout.log_event_list_view);
		if(!SplashScreen.disable_chash_handle)
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		
		/**********************Font****************************/
		Typeface Font = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup)findViewById(R.id.relayout);
		shareData.setFont(root, Font);
		/**********************/
		/**********************Progress bar****************************/
		custom_dialog = CustomProgressDialog.createDialog(ZwaveLogEvent.this, true);
		// Not cancelable, so Back does not dismiss it while requests are pending; the catches
		// below cover a window that is not ready or is already gone.
		custom_dialog.setCancelable(false);
		try
		{
			if (!custom_dialog.isShowing()) {
				custom_dialog.show();
			}
		}
		catch(WindowManager.BadTokenException e){
			Log.i(_TAG, e.toString());
		}
		catch(IllegalArgumentException e){
			Log.i(_TAG, e.toString());
		}
		catch(NullPointerException e){
			Log.i(_TAG, e.toString());
		}
		// CameraData of the camera picked in the camera list; its camId, credentials and
		// save_admin flag feed every request below.
		cd = shareData.cd_for_camList_item;
		currentSegmentIndex = setSegmentIndex;
		// Starts the chain: command 59, optional command 51, map rebuild in mHandler, then
		// getZwaveLogEvent.
		send_zwave_cmd(59);//get all device, room and scene data

		list=(ListView)findViewById(android.R.id.list);
		list.setAdapter(listAdapter);
		list.setOnScrollListener(this);
		// overscroll at the top or bottom of the list loads the previous or next log segment
		list.setOnTouchListener(new View.OnTouchListener() {

			// isOnTop and isOnBottom record that a pull beyond the threshold happened during the
			// current gesture; ACTION_UP acts on them and clears them.
			boolean isOnTop,isOnBottom;
			private float downY;
			// A pull must move more than 100 pixels past the edge; for example a finger going from
			// y=200 to y=320 at the top gives yDiff 120 and arms isOnTop.
			private static final float OVERSCROLL_THRESHOLD_IN_PIXELS = 100;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int firstVisibleItem = list.getFirstVisiblePosition();
		        int totalItemCount = list.getCount();
		        int visibleItemCount = list.getChildCount();
		 
		        // At the top only when the first row is item 0 and its top edge sits exactly at
		        // the list's top; the bottom test likewise needs the last row's bottom to equal
		        // the list height.
		        boolean onTop = (firstVisibleItem == 0 && list.getChildAt(0) != null && list.getChildAt(0).getTop() == 0);
		        boolean onBottom = (firstVisibleItem + visibleItemCount == totalItemCount && list.getChildAt(visibleItemCount - 1) != null && list.getChildAt(visibleItemCount - 1).getBottom() == list.getHeight());
		        
		        // Touches away from both edges are ignored, so downY keeps its value from the last
		        // edge touch.
		        if (onTop || onBottom) {
		            switch (event.getAction()) {
		                case MotionEvent.ACTION_DOWN:
		                    downY = event.getY();
		                    break;
		                case MotionEvent.ACTION_UP:
		                	// Releasing after a downward pull at the top loads the previous
		                	// segment; at segment 0 the index stays 0 and segment 0 is fetched
		                	// again.
		                	if(isOnTop){
		                		isOnTop =false;
								try
								{
									if (!custom_dialog.isShowing()) {
										custom_dialog.show();
									}
								}
								catch(WindowManager.BadTokenException e){
									Log.i(_TAG, e.toString());
								}
								catch(IllegalArgumentException e){
									Log.i(_TAG, e.toString());
								}
								catch(NullPointerException e){
									Log.i(_TAG, e.toString());
								}
								if(setSegmentIndex>0)
									setSegmentIndex--;
								getZwaveLogEvent(setSegmentIndex);
								Log.i(_TAG,"Top overscroll get SegmentIndex"+setSegmentIndex);
		                	}
		                	// Releasing after an upward pull at the bottom loads the next segment,
		                	// capped at maxSegmentIndex; at the cap the same segment is fetched
		                	// again.
		                	if(isOnBottom){
		                		isOnBottom = false;
		                		try
								{
									if (!custom_dialog.isShowing()) {
										custom_dialog.show();
									}
								}
								catch(WindowManager.BadTokenException e){
									Log.i(_TAG, e.toString());
								}
								catch(IllegalArgumentException e){
									Log.i(_TAG, e.toString());
								}
								catch(NullPointerException e){
									Log.i(_TAG, e.toString());
								}
								if(maxSegmentIndex>setSegmentIndex)
									setSegmentIndex++;
								// Empties the visible list at once; the count returns to the new
								// dataArrayList size when the following mask reply arrives.
								listAdapter.count=0;
								listAdapter.notifyDataSetChanged();
								getZwaveLogEvent(setSegmentIndex);
								Log.i(_TAG,"Bottom overscroll get SegmentIndex"+setSegmentIndex);
		                	}
		                	// Resets the reference point so the next drag is measured from this
		                	// release.
		                	downY = event.getY();
		                	break;
		                case MotionEvent.ACTION_MOVE:
		                	float currentY = event.getY();
		                    float yDiff = currentY - downY;
		                    // Moving down gives a positive yDiff at the top; at the bottom the
		                    // pull goes upward, so the sign is flipped there.
		                    if (onTop && yDiff > OVERSCROLL_THRESHOLD_IN_PIXELS) {
		                        isOnTop =  true;
		                    }
		                    if (onBottom && -yDiff > OVERSCROLL_THRESHOLD_IN_PIXELS) {
		                    	isOnBottom = true;
		                    }
		                    break;
		                default:
		            		break;
		            }
		        }
				// Returning false leaves the event to the ListView, so normal scrolling keeps
				// working.
				return false;
			}
		});
		/**********************add back button on the left upper corner****************************/
		Button back_btn = (Button)findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new Button.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				ZwaveLogEvent.this.finish();
			}
		});
		/**********************add mask button on the right upper corner****************************/
		Button mask_btn = (Button)findViewById(R.id.menu_btn);
		// Opens ZwaveLogMask with request code 23; onActivityResult reloads the current segment
		// when it returns, whatever the result code.
		mask_btn.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				Intent logMaskIntent = new Intent();
				Bundle  logMaskBundle = new Bundle();
				logMaskBundle.putSerializable("CameraData", cd);
				logMaskIntent.putExtras(logMaskBundle);
	        	logMaskIntent.setClass(ZwaveLogEvent.this, ZwaveLogMask.class);
				startActivityForResult(logMaskIntent, 23);
			}
		});
		
	}
	
	/**
	 * Requests one log segment with the camera's saved credentials. With no saved account, or when
	 * save_admin is 0 and no credentials were typed yet, it shows the authentication dialog
	 * instead. That dialog's OK button restarts the full data fetch.
	 */
	public void getZwaveLogEvent(int segmentNUmber) {
		// Reread from CameraData on each call; the dialog's OK button writes typed values into cd
		// before restarting, so they arrive here too.
		Admin_data[0] = cd.save_account;
		Admin_data[1] = cd.save_password;
		if(NewHomeListPage.Debug_only)
			Log.i(_TAG,"save admin account === "+Admin_data[0]);
		// Example: save_admin 0 with a stored account and no typed credentials still shows the
		// dialog; once credentialsEntered is true the request is sent.
		if(Admin_data[0]==null || Admin_data[0].equals("") || (cd.save_admin == 0 && !credentialsEntered)) {
			InputMethodManager iMgr = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
			iMgr.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 1);
			// onCreateDialog builds and shows the dialog itself; the returned Dialog is not kept
			// here.
			onCreateDialog(Authentication_dialog);
		} else {
			// Credentials from the saved record need not be written back, but typed ones are.
			if(!credentialsEntered)
				needUpdateDataBase=false;
			// The segment sent is the one in setSegmentIndex, read by SendGetLogEventRequest when
			// it builds the request on its worker thread.
			new SendGetLogEventRequest().execute(cd.camId);
			Log.i(_TAG,"Admin_data[0] not null ");
		}
	}
	
	/**
	 * Called directly for the authentication dialog and by showDialog for the other two ids;
	 * Authentication_dialog is shown at once with show(), the others are only created and returned
	 * for the framework to show.
	 */
	@Override
	public Dialog onCreateDialog(int id){
		Dialog dialog = null;
		LayoutInflater factory ;
		switch(id)
		{
			case Authentication_dialog://Authentication dialog
				factory = LayoutInflater.from(ZwaveLogEvent.this);
				final View textEntryView = factory.inflate(R.layout.authentication_dialog, null);
				final EditText admin_account = (EditText) textEntryView.findViewById(R.id.username_edit);
				final EditText admin_pw = (EditText) textEntryView.findViewById(R.id.password_edit);
				dialog = new AlertDialogiOSLike(this)
				.setTitle(R.string.authentication)
				.setView(textEntryView)
				.setCancelable(false)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						
						Admin_data[0] = admin_account.getText().toString();
						Admin_data[1] = admin_pw.getText().toString();
						credentialsEntered = true;
						// Typed credentials are stored only for a camera that keeps its login.
						needUpdateDataBase = (1 == cd.save_admin);
						// With NewHomeListPage.super_open set, the typed values are accepted even
						// if empty; otherwise an empty account leads to an error message whose OK
						// reopens this dialog.
						if(NewHomeListPage.super_open)
						{
							cd.save_account = Admin_data[0];
							cd.save_password = Admin_data[1];
							// Restarts from command 59, so the device, room and scene data is
							// reloaded with the new credentials before the log is requested.
							send_zwave_cmd(59);//get all device, room and scene data
						}
						else
						{
							if(cd!=null)
							{
								if(Admin_data[0] == null || Admin_data[0].equals(""))
								{
									MsgDialog md = new MsgDialog(ZwaveLogEvent.this, R.string.error, R.string.authnotnull, false, R.string.ok, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {
											ZwaveLogEvent.this.onCreateDialog(Authentication_dialog);
										}
									});
									md.Show();
								}
								else
								{
									cd.save_account = Admin_data[0];
									cd.save_password = Admin_data[1];
									send_zwave_cmd(59);//get all device, room and scene data
								}
							}
							else
								Log.e(_TAG, "Error - CameraData is NULL");
							
						}
						InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						mgr.hideSoftInputFromWindow(admin_account.getWindowToken(),0);
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Cancelling hides the keyboard and the progress dialog and ends the
						// screen, since no log can be fetched without credentials.
						InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						mgr.hideSoftInputFromWindow(admin_account.getWindowToken(),0);
						
						//kill progress dialog
						if (custom_dialog != null)
						{
							try
							{
								if (custom_dialog.isShowing()) {
									custom_dialog.dismiss();
								}
							}
							catch(IllegalArgumentException e){
								Log.i(_TAG, e.toString());
							}
							catch(NullPointerException e){
								Log.i(_TAG, e.toString());
							}
							catch(WindowManager.BadTokenException e){
								Log.i(_TAG, e.toString());
							}
						}
						
						ZwaveLogEvent.this.finish();
					}
				})
				.show();
				break;
			
			// Shown through showDialog by selete_show_dialog_type after a failed or missing reply
			// to a device data command; OK closes the activity.
			case Time_Out:
				dialog = new AlertDialogiOSLike(this)
						.setTitle(R.string.zwave_time_out)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								ZwaveLogEvent.this.finish();
							}
						})
						.create();
				break;
			// The title depends on camColor: 0 picks the camera-offline text, any other value the
			// generic failure text.
			case GETTING_FAILED_DIALOG:
				String title_str ;
				if (cd.camColor == 0)
	    			title_str = getResources().getString(R.string.lvideo_camera_offline);
	    		else
	    			title_str = getResources().getString(R.string.get_zwave_info_failed);
				Log.e("kaiCatchLog", "cd.camColor" + (int) cd.camColor);
				dialog = new AlertDialogiOSLike(this)
			     .setTitle(title_str)
			     .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
	
			    	 @Override
			    	 public void onClick(DialogInterface dialog, int whichButton) {
			    		 ZwaveLogEvent.this.finish();
			    	 }
			     })
			     .create();
			break;
		}
		return dialog;
		
	}
	/**
	 * Example: firstVisibleItem 3 with 5 visible rows gives lastItem 7.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		
		lastItem = firstVisibleItem + visibleItemCount -1;
		// Once the adapter shows every loaded entry, the footer held in view is detached from the
		// list.
		if (listAdapter.count >= total_count)
			list.removeFooterView(view);//remove footer view
		
	}
	
	/**
	 * Returns true when the entry's category is switched off in eventMaskFilter, which must
	 * already be set. Camera entries are grouped by event code: 1-3 system, 5-7 recording, 10-16
	 * camera events, and 4, 8, 9 and any other code playback. A non-camera entry passes only if
	 * every kind it is flagged as has its flag on; for example isDevice with deviceLog off returns
	 * true, and an entry with none of the device, room and scene flags returns false.
	 */
	private boolean isFilter(ZwaveLogEventData.ZwaveLogEventObject zLogEventObj){
		boolean isFilter = true;
		if(zLogEventObj.isCamera){
			Log.e(".","zLogEventObj.event="+zLogEventObj.event);
			switch(zLogEventObj.event){
				case 1:
				case 2:
				case 3:
					isFilter = eventMaskFilter.systemLog?false:true;
					break;
				case 4:
				case 8:
				case 9:
					isFilter = eventMaskFilter.playbackLog?false:true;
					break;
				case 5:
				case 6:
				case 7:
					isFilter = eventMaskFilter.recordingLog?false:true;
					break;
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
					isFilter = eventMaskFilter.cameraEventLog?false:true;
					break;
				default:
					isFilter = eventMaskFilter.playbackLog?false:true;
					break;
			}
		
		} else if((!zLogEventObj.isDevice || eventMaskFilter.deviceLog)
				&& (!zLogEventObj.isRoom || eventMaskFilter.roomLog)
				&& (!zLogEventObj.isScene || eventMaskFilter.sceneLog)){
			isFilter=false;
		}
		return isFilter;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	 this.scrollState = scrollState;
	}		
	/**
	 * Maps a list position to dataArrayList from the end: with 10 entries, position 0 shows index
	 * 9 and position 9 shows index 0. Sets the icon, main text, time and action text on the
	 * holder; the scene branch returns early and collapses the row when no scenes are loaded.
	 */
	public void parseIconAndInfo(ViewHolder holder, int position, View convertView)
	{
		
		int index = dataArrayList.size() - position - 1;
		ZwaveLogEventData.ZwaveLogEventObject zLogEventObj = dataArrayList.get(index);
		// checkEventNumber may replace this camera icon for event codes that have their own icon.
		if(zLogEventObj.isCamera)
		{
			/** event icon **/
			holder.event_image_view.setImageDrawable(getResources().getDrawable(R.drawable.playback_event_camera));
			/** event text **/
			String eventString = checkEventNumber(zLogEventObj.event, holder.event_image_view, zLogEventObj, null);
			// For event 4 the id is placed in front of the text, and checkEventNumber picks the
			// plural string when the id is above 1.
			if(4 == zLogEventObj.event){//online users
				eventString = zLogEventObj.id+" "+eventString;
			}
			holder.event_status_txt.setText(eventString);
		}
		else if(zLogEventObj.isDevice)
		{
			/** event icon **/
			holder.event_image_view.setImageDrawable(getResources().getDrawable(R.drawable.zwave_info_scene_list));
			/** event text **/
			String sensorString = null;
			
			// The event text is written first and then replaced by the node's name when a node
			// with the same id exists, so the event text stays only for ids with no matching node.
			String actionString = checkEventNumber(zLogEventObj.event, holder.event_image_view, zLogEventObj, sensorString);
			holder.event_status_txt.setText(actionString);
			ArrayList<ZwaveAllInfoData> nodeList = zData.ZwaveAllInfoDataArray;
			int size = nodeList.size();
			for(int j=0;j<size;j++){
				ZwaveAllInfoData zData = nodeList.get(j);
				if(zLogEventObj.id == zData.node_id)
				{
					holder.event_status_txt.setText(zData.node_name);//force replace sensor name and event name
					// Action 10 switches to iconSelect, which picks the icon from the node's
					// command status list instead of the event code.
					if(10 == zLogEventObj.action){//force icon change with the color of bulb
						iconSelect(zData,holder.event_image_view);
					}
					break;
				}
			}
		}
		else if	(zLogEventObj.isRoom)
		{
			/** find the room name **/
			ArrayList<ZwaveRoomInfoData> roomList = zRoomData.ZwaveRoomAllInfoDataArray;
			int size = roomList.size();
			for(int i=0;i<size;i++){
				
				if(zLogEventObj.id == roomList.get(i).room_id)
				{
					holder.event_status_txt.setText(roomList.get(i).room_name);
					break;
				}
			}
			holder.event_image_view.setImageDrawable(getResources().getDrawable(R.drawable.playback_event_room));
		} else if (zLogEventObj.isScene){
			/** find the scene name **/
			ArrayList<ZwaveSceneAllInfoData> sceneList = zSceneData.ZwaveSceneAllInfoData;
			int size = sceneList.size();
			// With no scenes loaded the row is shrunk to 1 pixel and hidden, and the time fields
			// are left as they were; getView applies the same rule through isHidden.
			if(size == 0){
				convertView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, 1));
				convertView.setVisibility(View.GONE);
				return;
			}
			for(int i=0;i<size;i++){
				if(zLogEventObj.id == sceneList.get(i).sceneID)
				{
					holder.event_status_txt.setText(sceneList.get(i).sceneName);
					break;
				}
			}
			/** event icon **/
			holder.event_image_view.setImageDrawable(getResources().getDrawable(R.drawable.playback_event_if));
		}
		
		/** event time **/
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		formatter.setTimeZone(TimeZone.getDefault());
		formatter.format(new Date());
		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		// The log time is in seconds; multiplying by 1000L as a long avoids int overflow, and the
		// text is formatted in GMT. The next line drops the year: time 97445 formats as 1970/01/02
		// 03:04:05 and becomes 01/02 03:04:05.
		String now_time = formatter.format(new Date(zLogEventObj.time*1000L));
		now_time = now_time.substring(5, 10)+now_time.substring(10,now_time.length());
		holder.event_time_txt.setText(now_time);	
		// The fourth text is the action name from checkActionNumber.
		holder.event_trigger_txt.setText(checkActionNumber(zLogEventObj));
		
	}
	
	/**
	 * Returns the label for an event code and, for most codes, sets a matching icon on
	 * iconImageView as a side effect. Codes 1-3, 10-14 and 16 keep the icon the caller set, and a
	 * code without a case returns an empty string with the icon unchanged.
	 */
	public String checkEventNumber(int event, ImageView iconImageView, ZwaveLogEventData.ZwaveLogEventObject zLogEventObject, String actionString)
	{
		String eventString = "";
		switch(event)
		{
			case 1:
				eventString = getString(R.string.system_start);
				break;
			case 2:
				eventString = getString(R.string.normal_reboot);
				break;
			case 3:
				eventString = getString(R.string.abnormal_reboot);
				break;
			case 7:
				iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.new_home_playback_icon_dropbox));
				eventString = getString(R.string.dropbox_record);
				break;
			case 5:
				iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.new_home_sd_icon_dropbox));
				eventString = getString(R.string.info_sdCard_record);
				break;
			case 6:
				iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.new_home_nas_icon_dropbox));
				eventString = getString(R.string.info_nas_record);
				break;
			case 8:
				iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.new_home_sd_icon_dropbox));
				eventString = getString(R.string.conmenu_get_sd_card_playback);
				break;
			case 9:
				iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.new_home_nas_icon_dropbox));
				eventString = getString(R.string.nas_playback);
				break;
			case 12:
				eventString = (getString(R.string.pir_sensor));
				break;
			case 10:
				eventString = (getString(R.string.schedule_schedule_speaker_alarm));
				break;
			case 14:
				eventString = (getString(R.string.sound_detector));
				break;
			case 15:
				iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.zwave_scene_list_email));

				eventString = (getString(R.string.schedule_sendemail));
				break;
			case 11:
				eventString = (getString(R.string.temperature_sensor));
				break;
			case 13:
				eventString = (getString(R.string.motion_detector));
				break;
			case 16:
				eventString = getString(R.string.firmware_upgrade);
				break;
			// Uses the entry id as a count: above 1 selects the plural text.
			case 4:
				iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.playback_event_online_user));
	
				if (1 < zLogEventObject.id)
					eventString = (getString(R.string.viewers_online));
				else
					eventString = (getString(R.string.viewer_online));	
	
				break;
			case 50:
				iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.playback_event_formatsd));
				
				eventString = getString(R.string.sd_card_format);
				break;
			case 17:
				eventString = getString(R.string.zwave_device_color_bulb);
				iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.zwave_scene_list_colorful));
				break;
			// The switch icon depends on the node's command flags, found by matching the entry id
			// to node_id; action 6 counts as on and any other action as off. With no matching node
			// the icon set earlier stays.
			case 19:
				eventString = getString(R.string.zwave_device_switch);
				//find powerSwitch status
				ArrayList<ZwaveAllInfoData> nodeList = zData.ZwaveAllInfoDataArray;
				int size = nodeList.size();
				for(int j=0;j<size;j++){
					ZwaveAllInfoData zData = nodeList.get(j);
					if(zLogEventObject.id == zData.node_id)
					{
						boolean isOn;
						if(6==zLogEventObject.action)
							isOn=true;
						else
							isOn=false;
						iconSelectForSwitch(zData,iconImageView,isOn);
						break;
					}
				}
				break;
			// Scans the first node with this id and stops at its first command entry that supports
			// colorful, curtain or buzzer, tested in that order within each entry; no match leaves
			// the plain dimmer icons.
			case 20:
				eventString = getString(R.string.dimmer_control);
				//find dimmer type
				int count = 0 ;
				int node_size = zData.ZwaveAllInfoDataArray.size();
				boolean isColorful = false,isCurtain=false,isBuzzer=false;
				for(int j=0;j<node_size;j++){
					
					if(zLogEventObject.id == zData.ZwaveAllInfoDataArray.get(j).node_id)
					{
						count = zData.ZwaveAllInfoDataArray.get(j).cmd_Status_list.size();
						for(int i=0;i<count;i++){
							if(1 == zData.ZwaveAllInfoDataArray.get(j).cmd_Status_list.get(i).support_colorful){
								isColorful = true;
								break;
							}
							if(1 == zData.ZwaveAllInfoDataArray.get(j).cmd_Status_list.get(i).support_curtain){//curtain push dimmer
								isCurtain = true;
								break;
							}
							if(1 == zData.ZwaveAllInfoDataArray.get(j).cmd_Status_list.get(i).support_buzzer){//buzzer push dimmer
								isBuzzer = true;
								break;
							}
						}
						break;
					}
				}
				// Action 6 picks the on or open variant, any other action the off or closed one.
				if(6 == zLogEventObject.action){
					if(isColorful)
						iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.zwave_scene_list_colorful));
					else if(isCurtain)
						iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.zwave_scene_list_curtain_open));
					else if(isBuzzer)
						iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.zwave_scene_list_sensor_alarm_on));
					else
						iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.zwave_scene_list_dimmer_on));
				} else{
					if(isColorful)
						iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.zwave_scene_list_colorful_off));
					else if(isCurtain)
						iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.zwave_scene_list_curtain_close));
					else if(isBuzzer)
						iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.scene_buzzer_d));
					else
						iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.zwave_scene_list_dimmer_off));
				}
				break;
			case 21:
				eventString = getString(R.string.zwave_device_general_purpose);
				iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.sensorc_on));
				break;
			case 22:
				eventString = getString(R.string.zwave_device_smoke);
				iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.zwave_scene_list_smoke_on));
				break;
			case 23:
				eventString = getString(R.string.zwave_device_co);
				iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.scene_co_on));
				break;
			case 24:
				eventString = getString(R.string.zwave_device_co2);
				iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.playback_event_camera));
				break;
			case 25:
				eventString = getString(R.string.zwave_device_heat);
				iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.playback_event_camera));
				break;
			case 26:
				eventString = getString(R.string.zwave_device_water);
				
				if(6==zLogEventObject.action)
					iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.zwave_scene_list_flooded));
				else
					iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.housenoflooding_scene));			
				break;
			case 27:
				eventString = getString(R.string.zwave_device_freeze);
				iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.playback_event_camera));
				break;
			case 28:
			{
				eventString = getString(R.string.zwave_device_tamper);
				iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.tamper_on_scene));
				
				String s = eventString+" "+checkActionNumber(zLogEventObject);
				break;
			}
			case 29:
				eventString = getString(R.string.zwave_device_aux);
				iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.playback_event_camera));
				break;
			case 30:
			{
				eventString = getString(R.string.zwave_device_door_window);
				if(6 == zLogEventObject.action)
					iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.zwave_scene_list_window_open));
				else
					iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.zwave_scene_list_window_close));
					
				String s = eventString+" "+checkActionNumber(zLogEventObject);
				break;
			}
			case 31:
				eventString = getString(R.string.zwave_device_tilt);
				iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.playback_event_camera));
				break;
			case 32:
			{
				eventString = getString(R.string.zwave_device_motion);
				iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.zwave_scene_list_trigger));
				
				String s = eventString+" "+checkActionNumber(zLogEventObject);
				break;
			}
			case 33:
				eventString = getString(R.string.zwave_device_glass_break);
				iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.playback_event_camera));
				break;
			case 34:
			{
				eventString = getString(R.string.zwave_device_intrusion);
				iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.zwave_scene_list_trigger));
				
				String s = eventString+" "+checkActionNumber(zLogEventObject);
				break;
			}
			case 35:
			{
				eventString = getString(R.string.zwave_device_temperature);
				iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.zwave_scene_list_trigger));
				
				String s = eventString+" "+checkActionNumber(zLogEventObject);
				break;
			}
			case 36:
			{
				eventString = getString(R.string.zwave_device_luminance);
				iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.zwave_scene_list_trigger));
				
				String s = eventString+" "+checkActionNumber(zLogEventObject);
				break;
			}
			case 37:
			{
				eventString = getString(R.string.zwave_device_power);
				iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.zwave_scene_list_trigger));
				
				String s = eventString+" "+checkActionNumber(zLogEventObject);
				break;
			}
			case 38:
			{
				eventString = getString(R.string.zwave_device_humidity);
				iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.zwave_scene_list_trigger));
				
				String s = eventString+" "+checkActionNumber(zLogEventObject);
				break;
			}
			case 39:
				eventString = "";
				iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.playback_event_camera));
				break;
			case 40:
				eventString = getString(R.string.zwave_device_gas_meter);
				iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.playback_event_camera));
				break;
			case 41:
				eventString = getString(R.string.zwave_device_water_meter);
				if(6 == zLogEventObject.action)
					iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.zwave_scene_list_flooded));
				else
					iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.housenoflooding_scene));
				break;
			case 42:
				eventString = getString(R.string.zwave_device_thermostat);
				iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.airconditioner_scene));
				break;
			case 43:
				eventString = getString(R.string.zwave_device_thermostat);
				iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.airconditioner_scene));
				break;
			case 44:
				eventString = getString(R.string.zwave_device_thermostat);
				iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.thermostat_c_scene));
				break;
			case 18:
				eventString = getString(R.string.zwave_device_door_lock);
				if(6 == zLogEventObject.action)
					iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.zwave_scene_list_door_close));
				else
					iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.zwave_scene_list_door_open));
				break;
			case 45:
				eventString = getString(R.string.zwave_device_barrier);
				if(6 == zLogEventObject.action)
					iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.garage_door_open_scene));
				else
					iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.garage_door_close_scene));
				break;
			case 46:
				eventString = getString(R.string.zwave_specific_remote_control);
				iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.remote_scene));
				break;
			case 47:
				eventString = getString(R.string.zwave_device_panic);
				iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.panic_on_scene));
				break;
			// Actions 1, 2 and 4 pick the home, sleep and away icons; other actions keep the icon
			// set before.
			case 49://house mode history
				eventString = getString(R.string.show_house_mode_history);
				if(zLogEventObject.action == 1)
					iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.modehome));
				else if(zLogEventObject.action == 2)
					iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.modesleep));
				else if(zLogEventObject.action == 4)
					iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.modeaway));
				break;
			
		}
		
		return eventString;
	}
	
	/**
	 * Event 49 has its own action set for house modes, where only 1, 2 and 4 give text; for every
	 * other event the action code maps to a shared list, and codes without a case return an empty
	 * string.
	 */
	public String checkActionNumber(ZwaveLogEventData.ZwaveLogEventObject zEventObject)
	{
		String action = "";
		int actioNumber=zEventObject.action; 
		
		if(zEventObject.event == 49){//house mode history
			if(actioNumber == 1)
				action = getString(R.string.show_house_mode_history_home);
			else if(actioNumber == 2)
				action = getString(R.string.show_house_mode_history_sleep);
			else if(actioNumber == 4)
				action = getString(R.string.show_house_mode_history_away);
		} else{		
			switch(actioNumber)
			{
				case 1:
					action = getString(R.string.armed);
					break;
				case 2:
					action = getString(R.string.disarmed);
					break;
				case 3:
					action = getString(R.string.scene_triggered);
					break;
				case 4:
					action = getString(R.string.started);
					break;
				case 5:
					action = getString(R.string.stopped);
					break;
				// For actions 6 and 7 the node's capability picks the wording: a door-lock node
				// gives lock or unlock, a curtain node open or close, anything else on or off; the
				// lock test wins when both apply.
				case 6:
					if(isDoorLock(zEventObject))
						action = getString(R.string.lock);
					else if(isCurtainByID(zEventObject))
						action = getString(R.string.open);
					else
						action = getString(R.string.on);
					break;
				case 7:
					if(isDoorLock(zEventObject))
						action = getString(R.string.unlock);
					else if(isCurtainByID(zEventObject))
						action = getString(R.string.close);
					else
						action = getString(R.string.off);
					break;
				case 8:
					action = getString(R.string.failed);
					break;
				case 9:
					action = getString(R.string.excuted);
					break;
				case 10:
					action = getString(R.string.push_alarmed);
					break;
				case 11:
					action = getString(R.string.user_on);
					break;
				case 12:
					action = getString(R.string.user_off);
					break;
				case 13:
					action = getString(R.string.user_remove);
					break;
				case 14:
					action = getString(R.string.system_remove);
					break;
			}
		
		}
		return action;
		
	}
	
	/**
	 * Its row count is the field count, set from outside: zero during a bottom-overscroll reload
	 * and dataArrayList.size() after each mask reply, so getView is asked only for positions below
	 * that size.
	 */
	class ListAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;
		int count = 0;
		@Override
		public int getCount() {			
			return count;
		}

		/**
		 * Item and id are just the position; rows read their data from dataArrayList directly.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New rows are inflated, get the custom font and keep their child views in a
			// ViewHolder tag; recycled rows reuse that holder.
			if (convertView == null)
			{
				eventHolder = new ViewHolder();
				mInflater = LayoutInflater.from(ZwaveLogEvent.this);
				
				convertView = mInflater.inflate(R.layout.log_event_list_item, null);
				/**********************Font****************************/
				Typeface Font1 = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
				ViewGroup root1 = (ViewGroup)convertView.findViewById(R.id.relayout);
				shareData.setFont(root1, Font1);
				/**********************/
				
				eventHolder.event_image_view = (ImageView) convertView.findViewById(R.id.event_image_view);
				eventHolder.event_time_txt = (TextView) convertView.findViewById(R.id.event_time_txt);
				eventHolder.event_status_txt = (TextView) convertView.findViewById(R.id.event_status_txt);
				eventHolder.event_trigger_txt = (TextView) convertView.findViewById(R.id.event_trigger_txt);
				eventHolder.event_year_time_txt = (TextView) convertView.findViewById(R.id.event_year_time_txt);
				eventHolder.time_bar = convertView.findViewById(R.id.time_bar);
				convertView.setTag(eventHolder);
			}
			else
				eventHolder = (ViewHolder) convertView.getTag();
			/** parse the event icon, event status and event time **/
			parseIconAndInfo(eventHolder, position, convertView);
			
			eventHolder.event_trigger_txt.setTextColor(getResources().getColor(R.color.event_log_text));
			// Rows take clicks but do nothing with them.
			convertView.setOnClickListener(new Button.OnClickListener(){

				@Override
				public void onClick(View v) {
				}			
			});
			// A recycled view may still carry the collapsed 1-pixel layout of a hidden row, so
			// visible rows get WRAP_CONTENT height and VISIBLE back explicitly.
			if(isHidden(position)){
				convertView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, 1));
				convertView.setVisibility(View.GONE);
			}else{
				convertView.setVisibility(View.VISIBLE);
				convertView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT));
			}
			return convertView;
		}
		/**
		 * Hidden only for a pure scene entry, with no camera, device or room flag, while the scene
		 * list is empty, the same case that parseIconAndInfo collapses.
		 */
		private boolean isHidden(int position){
			boolean hide = false;

			int index = dataArrayList.size() - position - 1;
			ZwaveLogEventData.ZwaveLogEventObject zLogEventObj = dataArrayList.get(index);
			hide = !zLogEventObj.isCamera && !zLogEventObj.isDevice && !zLogEventObj.isRoom && zLogEventObj.isScene && zSceneData.ZwaveSceneAllInfoData.size() == 0;
			return hide;
		}

	}
	/**
	 * Caches a row's child views so getView avoids findViewById on recycled rows.
	 */
	public static class ViewHolder
	{
		public ImageView event_image_view;
		public TextView event_time_txt, event_status_txt, event_trigger_txt, event_year_time_txt;
		public View time_bar;
	}
	/**
	 * Sends one event log request for setSegmentIndex with Admin_data and returns the raw receive
	 * buffer, or null on a socket error or a timeout; onPostExecute runs on the UI thread and
	 * updates the list data.
	 */
	private class SendGetLogEventRequest extends AsyncTask <String, Void, byte[]>
	{
		@Override
		protected byte[] doInBackground(String... args) {
			String camid = args[0];
			
			try {
				// receive waits at most 43000 ms; a timeout arrives as InterruptedIOException,
				// since SocketTimeoutException extends it, and the task returns null.
				sock_6037 = new DatagramSocket();
				sock_6037.setSoTimeout(43000);
				
				// Builds the packet in the static list of ByteArrayList, which each request
				// replaces with a new list: magic id 0xAB 0xCD, two length bytes patched later,
				// then the elements.
				ByteArrayList.list = new ArrayList<Byte>();
				ByteArrayList.list.add((byte) 0xAB);
				ByteArrayList.list.add((byte) 0xCD);
				ByteArrayList.list.add((byte) 0x00);//Message length: 0 at first
				ByteArrayList.list.add((byte) 0x00);//Message length: 0 at first
				ByteArrayList.list.add((byte) 0x02);
				ByteArrayList.add2(253);
								
				// A count of 1 means only the first value of channel_number is sent.
				ByteArrayList.add2(1, channel_number, 1);
				ByteArrayList.add2(2, camid);
				// Elements 14 and 15 carry the account and password from Admin_data.
				ByteArrayList.add2(14, Admin_data[0]);
				ByteArrayList.add2(15, Admin_data[1]);
				
				ByteArrayList.add2(248, req_get_type, req_get_type.length);
				
				// The last value is the segment number, read from setSegmentIndex at the moment
				// the task runs.
				int[] data_array = {0x00, 0x6A, 0x00, 0x04, 0x00, 0x00, 0x00, setSegmentIndex};//event log request for the segment
				ByteArrayList.add2(249, data_array, data_array.length);// last parameter is valid bytes count
				
				ByteArrayList.list.add((byte) 0xFE);//request end element
				
				// The length counts everything after the 4-byte header and is written big-endian
				// into bytes 2 and 3; for a 300-byte packet tmp is 296, giving 0x01 and 0x28.
				int pkt_len =  ByteArrayList.list.size();
				int tmp = pkt_len - 4; //header: 4 bytes(magic id + message length)
				byte byte_high = (byte) (tmp >> 8);
				byte byte_low = (byte) (tmp & 0x000000FF);
				//write the message length
				ByteArrayList.list.set(2, byte_high);
				ByteArrayList.list.set(3, byte_low);
				
				byte[] msg = ByteArrayList.getByteArray();
				
				
				try {
					// The service is reached on the loopback address, port 6037.
					InetAddress host_ia = InetAddress.getByName("127.0.0.1");
					int serverPort = 6037;
					
					DatagramPacket p = new DatagramPacket(msg, pkt_len, host_ia,serverPort);
					
					try {
						sock_6037.send(p);
						
					    // The whole 1048576-byte buffer is returned, not just the received bytes,
					    // so the parsers rely on the length field inside the message.
					    byte[] buf = new byte[1048576];
                        DatagramPacket rxPacket = new DatagramPacket(buf, buf.length);

                        sock_6037.setReceiveBufferSize(1048576);
                        sock_6037.receive(rxPacket);
                        
                        return buf;
					} catch(InterruptedIOException iioe){
						Log.i(_TAG,"b sock.receive timeout!!!");
					} catch (IOException ie) {
						Log.e(_TAG, "IOException, ie = " + ie.toString());
					} 
					
				} catch (UnknownHostException uhe) {
					Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
				}
				
			} catch (SocketException se) {
				Log.e(_TAG, "SocketException = " + se.toString());
			}	
			finally
			{
				// The finally block also runs after return buf, closing the socket once the reply
				// has been read.
				if(sock_6037 != null)
					sock_6037.close();
			}

			return null;

		}
		/**
		 * A null reply only hides the progress dialog; a parsed failure shows an error, and
		 * success saves credentials if needed, starts the mask request and replaces dataArrayList.
		 */
		@Override
		protected void onPostExecute(byte[] rxMsg) {
			//kill progress dialog
			if (rxMsg == null)
			{
				if(custom_dialog!= null)
				{
					try
					{
						if (custom_dialog.isShowing())
							custom_dialog.dismiss();
					}
					catch(IllegalArgumentException e){
						Log.i(_TAG, e.toString());
					}
					catch(NullPointerException e){
						Log.i(_TAG, e.toString());
					}
					catch(WindowManager.BadTokenException e){
						Log.i(_TAG, e.toString());
					}
				}
				Log.e("robin", "rxmsg=null");
			}
			else
			{
				Log.e("robin", "rxmsg");
				int failedReason = parseReply(rxMsg);
				if(failedReason==0){
					// Credentials are stored only after the service accepted them; a failed
					// database write leaves the flag set so the next success tries again.
					if(needUpdateDataBase){
						cd.save_account = Admin_data[0];
						cd.save_password = Admin_data[1];
					
						boolean ret = shareData.updateCamera2DB(cd.camId, cd);
						if(ret)
							needUpdateDataBase=false;
					}
					// Although started first, the mask task's onPostExecute cannot run before this
					// method returns on the same UI thread, so it sees the new dataArrayList; its
					// reply sets the adapter count and hides the progress dialog.
					new SendGetLogMaskRequest().execute(cd.camId);
					// ZwaveLogEventData parses the same reply buffer into entries and the log's
					// total size.
					ZwaveLogEventData zLogData = new ZwaveLogEventData(rxMsg);
					ArrayList<ZwaveLogEventData.ZwaveLogEventObject> tempArrayList = zLogData.logEventObjectArrayList;
					int length = tempArrayList.size();
					Log.e("robin", "length = " + length);
					Log.e(_TAG, "length = " + length);
					// Each reply replaces the previous segment instead of appending to it.
					if (dataArrayList != null && dataArrayList.size() > 0)
						dataArrayList.clear();
					if (length > 0)
					{
						for (int i = 0; i < length; ++ i)
						{
							dataArrayList.add(tempArrayList.get(i));
						}
						// The index is the total size divided by 1000: a total of 2500 gives 2,
						// and 8000 to 8999 give 8, which is lowered to 7.
						maxSegmentIndex = zLogData.logEventTotalSize/1000;
						if(8==maxSegmentIndex)
							maxSegmentIndex=7;
						
						// While currentSegmentIndex is above zero it is decremented and another
						// request is made, returning before anything else; the chain ends when it
						// reaches zero.
						if(currentSegmentIndex!=0){
							/* check has next page 	*/
							currentSegmentIndex--;
							getZwaveLogEvent(currentSegmentIndex);
							return;
						}
					
					}else{
						// An empty segment hides the progress dialog and shows an error whose OK
						// closes the screen.
						if(custom_dialog!= null)
						{
							try
							{
								if (custom_dialog.isShowing())
									custom_dialog.dismiss();
							}
							catch(IllegalArgumentException e){
								Log.i(_TAG, e.toString());
							}
							catch(NullPointerException e){
								Log.i(_TAG, e.toString());
							}
							catch(WindowManager.BadTokenException e){
								Log.i(_TAG, e.toString());
							}
						}
						
						DialogInterface.OnClickListener finishActivity = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								ZwaveLogEvent.this.finish();
							}
						};
						MsgDialog md = new MsgDialog(ZwaveLogEvent.this, R.string.error, R.string.get_settings_failed, false, R.string.ok, finishActivity);
						md.Show();
					}
				}else{
					Log.e("robin","el"+failedReason);
					if(custom_dialog!= null)
					{
						try
						{
							if (custom_dialog.isShowing())
								custom_dialog.dismiss();
						}
						catch(IllegalArgumentException e){
							Log.i(_TAG, e.toString());
						}
						catch(NullPointerException e){
							Log.i(_TAG, e.toString());
						}
						catch(WindowManager.BadTokenException e){
							Log.i(_TAG, e.toString());
						}
					}
					// 26 maps to the account error and reopens the authentication dialog; 4 and 5
					// have their own texts, and any other code, including the negative ones from
					// parseReply, uses a generic text and closes the screen on OK.
					int errId = 0;
					switch (failedReason)
					{	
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
					Log.e(_TAG, "Faield reason = " + failedReason + ". errId = " + errId);
					//wrong account: go back to the authentication dialog
					if(failedReason == 26){
						DialogInterface.OnClickListener gotoCheckAdmin = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								ZwaveLogEvent.this.onCreateDialog(Authentication_dialog);
							}
						};
						MsgDialog md = new MsgDialog(ZwaveLogEvent.this, R.string.error, errId, false, R.string.ok, gotoCheckAdmin);
						md.Show();
					}else{
						DialogInterface.OnClickListener finishActivity = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								ZwaveLogEvent.this.finish();
							}
						};
						MsgDialog md = new MsgDialog(ZwaveLogEvent.this, R.string.error, errId, false, R.string.ok, finishActivity);
						md.Show();
					}
				}
			}
			Log.i(_TAG, "list size = " + total_count);
			Log.e("robin", "total_count = " + total_count);
		}	
		/**
		 * Validates the reply header and walks its type-length-value elements. Returns -1 for a
		 * wrong magic id, -2 when byte 6 is not 1, -3 when byte 5 is not 254, 0 on success and
		 * otherwise the value of element 10, or 1 when that element is absent.
		 */
		int parseReply(byte[] pkt)
		{

			if (pkt[0] == (byte) 0xAB && pkt[1] == (byte) 0xCD)
			{
				if (1 != pkt[6])
				{
					Log.e(_TAG, String.format("message format version %d incorrect", pkt[6]));
					return -2;
				}
				else
				{
					int rep_op = Utility.toUnsigned(pkt[5]);
					if (254 != rep_op)
					{
						Log.e(_TAG, String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", pkt[5], 254));
						return -3;
					}
					else
					{
						byte responseCode = 1;
						byte modelID = 0;
						int next_value_len = 0;
						int failedReason = 1;
						// data_len is the big-endian message length from bytes 2 and 3.
						int data_len = (Utility.toUnsigned(pkt[2]) << 8) + (Utility.toUnsigned(pkt[3]));
						for(int i=0; i < 200; i++)
						{
							Log.i(_TAG, String.format("data [%d] = 0x%x", i, pkt[i]));
						}
						
						// Each element is tag, length, value: tag at i, length at i+1, value from
						// i+2. Example: bytes 9, 1, 0 set responseCode to 0 and move i forward by
						// 3.
						for (int i = 6; i < data_len; )
						{
							switch(pkt[i])
							{
							case 9: responseCode = pkt[i + 2]; break;
							case 10: failedReason = pkt[i + 2]; break;
							// Element 102 holds a two-byte big-endian length; any non-zero value
							// counts as success below, overriding elements 9 and 10.
							case 102: next_value_len = (Utility.toUnsigned(pkt[i + 2])<<8) + Utility.toUnsigned(pkt[i + 3]); break;
							default: break;
							}
							i += 2 + Utility.toUnsigned(pkt[i + 1]);
						}
						
						if (next_value_len != 0)
						{
							responseCode = 0;
							failedReason = 0;
						}

						
						Log.d(_TAG, "Parse done!");
						if (responseCode == 0)
						{
							
							Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
							return 0;
						}
						else
						{
							Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
							return failedReason;
						}
					}
				}
			}
			else
			{
				Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",pkt[0], pkt[1]));
				return -1;
			}

			
		}

	}	
	/**
	 * Same transport as the log request, asking for the event mask; on a successful reply it
	 * builds eventMaskFilter, and on any non-null reply it hides the progress dialog and shows the
	 * current entries.
	 */
	private class SendGetLogMaskRequest extends AsyncTask <String, Void, byte[]>
	{
		@Override
		protected byte[] doInBackground(String... args) {
			String camid = args[0];
			
			try {
				sock_6037 = new DatagramSocket();
				sock_6037.setSoTimeout(43000);
				
				ByteArrayList.list = new ArrayList<Byte>();
				ByteArrayList.list.add((byte) 0xAB);
				ByteArrayList.list.add((byte) 0xCD);
				ByteArrayList.list.add((byte) 0x00);//Message length: 0 at first
				ByteArrayList.list.add((byte) 0x00);//Message length: 0 at first
				ByteArrayList.list.add((byte) 0x02);
				ByteArrayList.add2(253);
								
				ByteArrayList.add2(1, channel_number, 1);
				ByteArrayList.add2(2, camid);
				// Uses the credentials stored in CameraData, which getZwaveLogEvent also copies
				// into Admin_data.
				ByteArrayList.add2(14, cd.save_account);
				ByteArrayList.add2(15, cd.save_password);
				
				ByteArrayList.add2(248, req_get_type, req_get_type.length);
				int[] data_array = {0x00, 0x6C, 0x00,  0x00};//event mask request
				ByteArrayList.add2(249, data_array, data_array.length);// last parameter is valid bytes count
				
				ByteArrayList.list.add((byte) 0xFE);//request end element
				
				int pkt_len =  ByteArrayList.list.size();
				int tmp = pkt_len - 4; //header: 4 bytes(magic id + message length)
				byte byte_high = (byte) (tmp >> 8);
				byte byte_low = (byte) (tmp & 0x000000FF);
				//write the message length
				ByteArrayList.list.set(2, byte_high);
				ByteArrayList.list.set(3, byte_low);
				
				byte[] msg = ByteArrayList.getByteArray();
				
				
				try {
					InetAddress host_ia = InetAddress.getByName("127.0.0.1");
					int serverPort = 6037;
					
					DatagramPacket p = new DatagramPacket(msg, pkt_len, host_ia,serverPort);
					
					try {
						sock_6037.send(p);
						
					    byte[] buf = new byte[1048576];
                        DatagramPacket rxPacket = new DatagramPacket(buf, buf.length);

                        sock_6037.setReceiveBufferSize(1048576);
                        sock_6037.receive(rxPacket);
                        
                        return buf;
					} catch(InterruptedIOException iioe){
						Log.i(_TAG,"b sock.receive timeout!!!");
					} catch (IOException ie) {
						Log.e(_TAG, "IOException, ie = " + ie.toString());
					} 
					
				} catch (UnknownHostException uhe) {
					Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
				}
				
			} catch (SocketException se) {
				Log.e(_TAG, "SocketException = " + se.toString());
			}	
			finally
			{
				if(sock_6037 != null)
					sock_6037.close();
			}

			return null;

		}
		@Override
		protected void onPostExecute(byte[] rxMsg) {
			// With a null reply nothing here runs, so the progress dialog and the list stay as
			// they were.
			if (rxMsg != null)
			{			
				int failedReason = parseReply(rxMsg);
				if(failedReason==0){
					int value_index=-1;
					// Finds the first byte equal to 108 from offset 6 on and reads the mask value
					// 6 bytes after it; with none found, eventMaskFilter keeps its previous value.
					for(int i=6;i<rxMsg.length;i++){
						if(108 == Utility.toUnsigned(rxMsg[i])){//event mask command
							value_index=i+6;
							break;
						}
					}
					if(-1!=value_index){
						int maskValue = Utility.toUnsigned(rxMsg[value_index]);
						Log.i(_TAG,"Mask value = "+maskValue);
						eventMaskFilter = new ZwaveEventMaskData(maskValue);
					}
					//kill progress dialog
					if(custom_dialog!= null)
					{
						try
						{
							if (custom_dialog.isShowing())
								custom_dialog.dismiss();
						}
						catch(IllegalArgumentException e){
							Log.i(_TAG, e.toString());
						}
						catch(NullPointerException e){
							Log.i(_TAG, e.toString());
						}
						catch(WindowManager.BadTokenException e){
							Log.i(_TAG, e.toString());
						}
					}
				}else{
					//kill progress dialog
					if(custom_dialog!= null)
					{
						try
						{
							if (custom_dialog.isShowing())
								custom_dialog.dismiss();
						}
						catch(IllegalArgumentException e){
							Log.i(_TAG, e.toString());
						}
						catch(NullPointerException e){
							Log.i(_TAG, e.toString());
						}
						catch(WindowManager.BadTokenException e){
							Log.i(_TAG, e.toString());
						}
					}
				}
				// Runs after success and failure alike, so the list shows the entries of the last
				// log reply even when the mask could not be read.
				listAdapter.count=total_count=dataArrayList.size();
				listAdapter.notifyDataSetChanged();
			}
			
		}	
		/**
		 * Same checks and return codes as the log task's parseReply.
		 */
		int parseReply(byte[] pkt)
		{

			if (pkt[0] == (byte) 0xAB && pkt[1] == (byte) 0xCD)
			{
				if (1 != pkt[6])
				{
					Log.e(_TAG, String.format("message format version %d incorrect", pkt[6]));
					return -2;
				}
				else
				{
					int rep_op = Utility.toUnsigned(pkt[5]);
					if (254 != rep_op)
					{
						Log.e(_TAG, String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", pkt[5], 254));
						return -3;
					}
					else
					{
						byte responseCode = 1;
						byte modelID = 0;
						int next_value_len = 0;
						int failedReason = 1;
						int data_len = (Utility.toUnsigned(pkt[2]) << 8) + (Utility.toUnsigned(pkt[3]));
						{
							for(int i=0; i < 200; i++)
							{
								Log.i(_TAG, String.format("data [%d] = 0x%x", i, pkt[i]));
							}
						}
						
						for (int i = 6; i < data_len; )
						{
							switch(pkt[i])
							{
							case 9: responseCode = pkt[i + 2]; break;
							case 10: failedReason = pkt[i + 2]; break;
							case 102: next_value_len = (Utility.toUnsigned(pkt[i + 2])<<8) + Utility.toUnsigned(pkt[i + 3]); break;
							default: break;
							}
							i += 2 + Utility.toUnsigned(pkt[i + 1]);
						}
						
						if (next_value_len != 0)
						{
							responseCode = 0;
							failedReason = 0;
						}

						
						Log.d(_TAG, "Parse done!");
						if (responseCode == 0)
						{
							
							Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
							return 0;
						}
						else
						{
							Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
							return failedReason;
						}
					}
				}
			}
			else
			{
				Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",pkt[0], pkt[1]));
				return -1;
			}

			
		}

	}
	/**
	 * Goes through every command entry and sets an icon for each one with a supported flag, so the
	 * last matching entry decides the final icon. Within one entry the order is multichannel, wall
	 * switch, plain switch with its garage variant, colorful, curtain, door lock, buzzer; entries
	 * with none of these flags leave the icon unchanged.
	 */
	public void iconSelectForSwitch(ZwaveAllInfoData zwaveAllInfoData, ImageView iconImageView , boolean isOn){
		int count2 = zwaveAllInfoData.cmd_Status_list.size();
		for(int a=0;a<count2;a++){
			ZwaveAllInfoData.CmdStatus cmdStatusData = zwaveAllInfoData.cmd_Status_list.get(a); 
			if(cmdStatusData.support_multichannal_switch > 0){
				if(isOn)
					iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.zwave_scene_list_wall_on));
				else
					iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.zwave_scene_list_wall_off));					
			}else if(cmdStatusData.support_wall_switch > 0){
				if(isOn)
					iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.water_valve_on_scene));
				else
					iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.water_valve_off_scene));					
			}else if(cmdStatusData.support_switch > 0){
				if(isGarage(zwaveAllInfoData)){
					if(isOn)
						iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.basicset_on_scene));
					else
						iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.basicset_off_scene));						
				}
				else{
					if(isOn)
						iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.zwave_scene_list_power_plug_on));
					else
						iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.zwave_scene_list_power_plug_off));					
				}
			}else if(cmdStatusData.support_colorful > 0){
				if(isOn)
					iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.zwave_scene_list_colorful));
				else
					iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.zwave_scene_list_colorful_off));					
			}else if(cmdStatusData.support_curtain > 0){
				if(isOn)
					iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.zwave_scene_list_curtain_open));
				else
					iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.zwave_scene_list_curtain_close));
			}else if(cmdStatusData.support_door_lock > 0){
				if(isOn)
					iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.zwave_scene_list_door_open));
				else
					iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.zwave_scene_list_door_close));
			}else if(cmdStatusData.support_buzzer > 0){
				if(isOn)
					iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.zwave_scene_list_sensor_alarm_on));
				else
					iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.scene_buzzer_d));
			}
		}
		
	}
	/**
	 * True when any command entry of the node has support_garage equal to 1.
	 */
	private boolean isGarage(ZwaveAllInfoData zwaveAllInfoData){
		boolean isGarage = false;
		for(ZwaveAllInfoData.CmdStatus cmdStatus:zwaveAllInfoData.cmd_Status_list){
			if(cmdStatus.support_garage == 1){
				isGarage = true;
				break;
			}
		}
		return isGarage;
	}
	/**
	 * Picks a node icon from its command entries: nodes with support_switch_type above 0 take the
	 * switch path, the rest the sensor path. The switch path records which kinds occur and whether
	 * any entry reports on, then chooses by priority: switch with colorful, switch with
	 * multilevel, plain switch (wall when support_other_type is 1, else plug), curtain, door lock,
	 * buzzer, and a generic switch icon.
	 */
	public void iconSelect(ZwaveAllInfoData zwaveAllInfoData, ImageView iconImageView){
		int support_curtain = -1; 
		int support_switch = -1, support_multilevel_switch = -1;
		int support_smoke = -1;
		int support_colorful_switch = -1;
		int support_door_lock = -1; 
		int power_on=-1;
		int support_humidity = -1;
		int count2 = zwaveAllInfoData.cmd_Status_list.size();
		int support_buzzer=-1;

		if (zwaveAllInfoData.support_switch_type > 0)//switch 
		{
			for(int a=0;a<count2;a++){
				// cmd_pos marks that this entry matched one of the switch kinds below.
				int cmd_pos = -1;
				ZwaveAllInfoData.CmdStatus cmdStatusData = zwaveAllInfoData.cmd_Status_list.get(a); 			
				if(cmdStatusData.support_switch > 0){
					support_switch = 1;
					cmd_pos = a;
					if(cmdStatusData.support_multilevel_switch > 0)
						support_multilevel_switch = 1;//it's dimmer
				}else if(cmdStatusData.support_colorful > 0){
					support_colorful_switch = 1; 
					cmd_pos = a;
				}else if(cmdStatusData.support_curtain > 0){
					support_curtain = 1; 
					cmd_pos = a;
				}else if(cmdStatusData.support_door_lock > 0){
					support_door_lock = 1; 
					cmd_pos = a;
				}else if(cmdStatusData.support_buzzer > 0){
					support_buzzer=1; 
					cmd_pos = a;
				}
				// Any entry with a positive on/off status sets power_on.
				if(cmdStatusData.cmd_on_off_status > 0)
					power_on=1;
				// Once a colorful entry has been seen, each later matched entry resets power_on
				// from the first entry with command class 38: 0 unless that entry reports on.
				// Example: an off class-38 entry gives power_on 0 even if another entry was on.
				if(-1!=cmd_pos && support_colorful_switch>0){
					int count3 = zwaveAllInfoData.cmd_Status_list.size();
					for(int c=0;c<count3;c++){
						ZwaveAllInfoData.CmdStatus cmdData = zwaveAllInfoData.cmd_Status_list.get(c);
						if(38 == cmdData.cmd_class){//multilevel switch command class
							power_on=0;
							if(cmdData.cmd_on_off_status > 0){
								power_on=cmdData.cmd_on_off_status;
							}
							break;
						}
					}
				}
			}

			if(support_switch > 0 && support_colorful_switch > 0){
				if(power_on > 0)
				iconImageView.setImageDrawable(getResources()
						.getDrawable(R.drawable.zwave_colorful_info));
				else
					iconImageView.setImageDrawable(getResources()
							.getDrawable(R.drawable.zwave_colorful_info_off));
			}
			else if(support_switch > 0 && support_multilevel_switch > 0){
				if(power_on > 0)
					iconImageView.setImageDrawable(getResources()
							.getDrawable(R.drawable.zwave_dimmer_info_on));
				else
					iconImageView.setImageDrawable(getResources()
							.getDrawable(R.drawable.zwave_dimmer_info_off));
			}
			else if(support_switch > 0){
				if(1==zwaveAllInfoData.support_other_type)
				{
					if(power_on > 0)
					iconImageView.setImageDrawable(getResources()
							.getDrawable(R.drawable.zwave_wall_on_scene_list));
					else
						iconImageView.setImageDrawable(getResources()
								.getDrawable(R.drawable.zwave_wall_off_scene_list));
				}else{
					if(power_on > 0)
					iconImageView.setImageDrawable(getResources()
							.getDrawable(R.drawable.zwave_info_icon_switch_power_plug_on));
					else
						iconImageView.setImageDrawable(getResources()
								.getDrawable(R.drawable.zwave_info_icon_switch_power_plug_off));
				}
			}
			else if(support_curtain > 0 ){
				if(power_on > 0)
					iconImageView.setImageDrawable(getResources()
							.getDrawable(R.drawable.zwave_curtain_on_info));
				else
					iconImageView.setImageDrawable(getResources()
							.getDrawable(R.drawable.zwave_curtain_off_info));
			}
			else if(support_door_lock > 0 ){
				if(power_on > 0)
					iconImageView.setImageDrawable(getResources()
							.getDrawable(R.drawable.zwave_door_close_scene_list));
				else
					iconImageView.setImageDrawable(getResources()
							.getDrawable(R.drawable.zwave_door_open_scene_list));
			}
			else if(1==support_buzzer){
				if(power_on > 0)
					iconImageView.setImageDrawable(getResources()
							.getDrawable(R.drawable.zwave_info_icon_buzzer_open));
				else
					iconImageView.setImageDrawable(getResources()
							.getDrawable(R.drawable.zwave_info_icon_buzzer_idle));
			}
			else
				iconImageView.setImageDrawable(getResources()
						.getDrawable(R.drawable.zwave_info_icon_switch));
		}
		else//Sensor
		{
			// Sensor path: the last smoke entry and the last humidity entry store their on/off
			// status, with -1 meaning none found; smoke takes priority, and a status above 0 picks
			// the active icon.
			for(int a=0;a<count2;a++){
				ZwaveAllInfoData.CmdStatus cmdStatusData = zwaveAllInfoData.cmd_Status_list.get(a); 
				if(cmdStatusData.support_smoke > 0){
					support_smoke = cmdStatusData.cmd_on_off_status;
				}else if(cmdStatusData.support_humidity > 0){
					support_humidity = cmdStatusData.cmd_on_off_status;
				}
			}
			if(-1 < support_smoke){
				if(support_smoke > 0)
					iconImageView.setImageDrawable(getResources()
							.getDrawable(R.drawable.zwave_smoke_on_info));
				else
					iconImageView.setImageDrawable(getResources()
							.getDrawable(R.drawable.zwave_smoke_off_info));
			}else if(-1 < support_humidity){
				if(support_humidity > 0)
					iconImageView.setImageDrawable(getResources()
							.getDrawable(R.drawable.zwave_flooded_info));
				else
					iconImageView.setImageDrawable(getResources()
							.getDrawable(R.drawable.zwave_unflooded_info));
			}else
				iconImageView.setImageDrawable(getResources()
						.getDrawable(R.drawable.zwave_info_icon_sensor));
		}
			
			
	}
	/**
	 * Checks only the first node whose node_id equals the entry id; false when no such node
	 * exists.
	 */
	private boolean isDoorLock(ZwaveLogEventData.ZwaveLogEventObject zEventObject){
		int node_size = zData.ZwaveAllInfoDataArray.size();
		boolean isDoorLock = false;
		
		for(int j=0;j<node_size;j++){
			
			if(zEventObject.id == zData.ZwaveAllInfoDataArray.get(j).node_id)
			{
				for(ZwaveAllInfoData.CmdStatus cmdStatus:zData.ZwaveAllInfoDataArray.get(j).cmd_Status_list){
					if(cmdStatus.support_door_lock == 1){
						isDoorLock = true;
						break;
					}						
				}
				break;
			}
		}
		return isDoorLock;
	}
	/**
	 * False when no node has this id.
	 */
	private boolean isCurtainByID(ZwaveLogEventData.ZwaveLogEventObject zEventObject){
		boolean isCurtain = false;
		ArrayList<ZwaveAllInfoData.CmdStatus> curtainData = getDeviceDataByID(zEventObject.id);
		if(curtainData!=null){
			for(ZwaveAllInfoData.CmdStatus cmdStatus:curtainData){
				if(cmdStatus.support_curtain == 1){
					isCurtain=true;
					break;
				}
			}
		}
		return isCurtain;
	}
	/**
	 * Returns the command list of the last node with this id, since the loop does not stop at the
	 * first match, or null when none matches.
	 */
	private ArrayList<ZwaveAllInfoData.CmdStatus> getDeviceDataByID(int id){
		ArrayList<ZwaveAllInfoData.CmdStatus> curtainData = null;
		for(ZwaveAllInfoData zwaveAllInfoData:zData.ZwaveAllInfoDataArray){
			if(id==zwaveAllInfoData.node_id)
			{
				curtainData=zwaveAllInfoData.cmd_Status_list;
			}
		}
		return curtainData;
	}
	@Override
	public void onDestroy()
	{
		view = null;
		super.onDestroy();		
	}
	/**
	 * Request code 23 is the mask screen; returning from it shows the progress dialog and reloads
	 * the segment in setSegmentIndex, so the new mask is fetched and applied.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{	
		switch(requestCode)
		{
			case 23:
				if (!custom_dialog.isShowing()) {
					custom_dialog.show();
				}
				getZwaveLogEvent(setSegmentIndex);
				break;
			default:
				break;
		}			
		super.onActivityResult(requestCode, resultCode, data);	
	}
	/************************************************************/
	private Handler mHandler = new Handler()
	{
		// The handler is created with the activity on the main thread, so whatever thread the
		// parse listeners run on, posting here runs the follow-up on the main thread. Message 1
		// fetches the second part of the node data, 2 rebuilds the maps, 3 reloads the shared data
		// and requests the log.
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case 1:
					send_zwave_cmd(51);//get the second part of the node data
					break;
				case 2://rebuild the room and node maps
					// The first room named unassigned, in any letter case, gets the localized
					// name.
					for(int a=0;a<zRoomData_get.ZwaveRoomAllInfoDataArray.size();a++){
						if( null!=zRoomData_get.ZwaveRoomAllInfoDataArray.get(a).room_name 
								&& zRoomData_get.ZwaveRoomAllInfoDataArray.get(a).room_name.equalsIgnoreCase("unassigned") ){
							zRoomData_get.ZwaveRoomAllInfoDataArray.get(a).room_name = getResources().getString(R.string.unassigned);
							break;
						}
					}
					if(zRoomData_get.ZwaveRoomAllInfoDataArray.size()>0)
					{
						// Moves the first room to the end of the list before the maps are built.
						ZwaveRoomInfoData temp_rd = zRoomData_get.ZwaveRoomAllInfoDataArray.get(0);
						zRoomData_get.ZwaveRoomAllInfoDataArray.remove(0);
						zRoomData_get.ZwaveRoomAllInfoDataArray.add(temp_rd);
						int zData_get_count = zData_get.ZwaveAllInfoDataArray.size();
						int zRoomData_get_count = zRoomData_get.ZwaveRoomAllInfoDataArray.size();
						//rebuild room map data
						for(int r=0;r<zRoomData_get_count;r++){
							// Room map: the key is the room id as text, the value holds the name
							// and the temperature, humidity and lux node ids as text.
							String room_key;
							room_key = ""+zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).room_id;
							String room_array[] = new String[4];
							room_array[0] = zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).room_name;
							room_array[1] = ""+zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).temp_node_id;
							room_array[2] = ""+zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).humi_node_id;
							room_array[3] = ""+zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).lux_node_id;
							shareData.room_info_map.put(room_key, room_array);
						}
						
						//rebuild node map data
						for(int z=0;z<zData_get_count;z++){
							int node_id = zData_get.ZwaveAllInfoDataArray.get(z).node_id;
							for(int r=0;r<zRoomData_get_count;r++){
								int room_node_size = zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).room_node_id.length;
								for(int n=0;n<room_node_size;n++){
									int room_node_id = zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).room_node_id[n];
									if(room_node_id == node_id){
										String node_key ;
										String node_array[] = new String[zwave_share_node_data_lengeth];
										node_array[0] = zData_get.ZwaveAllInfoDataArray.get(z).node_name;
										node_array[1] = ""+zData_get.ZwaveAllInfoDataArray.get(z).support_notification_type;
										node_array[2] = ""+zData_get.ZwaveAllInfoDataArray.get(z).support_routing_sensor_binary;
										node_array[3] = ""+zData_get.ZwaveAllInfoDataArray.get(z).generic;
										node_array[4] = ""+zData_get.ZwaveAllInfoDataArray.get(z).specific;
										node_array[5] = ""+zData_get.ZwaveAllInfoDataArray.get(z).support_other_type;
										node_key = ""+node_id;
										shareData.node_info_map.put(node_key, node_array);
									}
								}
							}
						}
					}
					// With an empty room list the maps are left alone, but message 3 still follows
					// 100 ms later.
					mHandler.sendEmptyMessageDelayed(3, 100L);
					
					break;
				case 3://reload the shared data, then request the log
					// Picks up the objects the parse listeners put into shareData, which the row
					// rendering reads.
					zData = shareData.deviceData; 
					zRoomData = shareData.roomData;
					zSceneData = shareData.sceneData;
					getZwaveLogEvent(currentSegmentIndex);
					
					break;
			}
		}
	};	
	
	/**
	 * Does nothing for fail code 0 or while the activity is finishing. Code 26 reopens the
	 * authentication dialog; otherwise the command picks the dialog: 5, 19 or 25 give
	 * GETTING_FAILED_DIALOG, 26 the authentication dialog, anything else Time_Out. This class
	 * sends only 51 and 59, so failures other than 26, including a missing reply passed as -1, end
	 * in Time_Out.
	 */
	public void selete_show_dialog_type(int selete_cmd,int fail_code){
		if(fail_code!=0)
		{		
			Log.i(_TAG, String.format("show error msg -> cmd = %d, fail code = %d", selete_cmd, fail_code));
			if (!isFinishing()) {
				if(fail_code==26) 
					onCreateDialog(Authentication_dialog); 
				else
					switch(selete_cmd)
					{
						case 5:
						case 19:
						case 25:
							showDialog(GETTING_FAILED_DIALOG);
							break;
						case 26:
							onCreateDialog(Authentication_dialog); 
							break;
						default:
							showDialog(Time_Out);
							break;
					}
			}
		}
	}

	
	
	/**
	 * Stores the payload, the request type and the command code in fields, then starts
	 * zwave_binery_on_off, which reads them when it runs and dispatches its reply by
	 * send_zwave_type. Saved credentials replace Admin_data only when save_admin is 1; otherwise
	 * the values already there are sent. Codes other than 51 and 59 leave the payload fields as
	 * they were.
	 */
	public void send_zwave_cmd(int CMD_TYPE){

		if(cd.save_admin==1)
		{
			Admin_data[0] = cd.save_account;
			Admin_data[1] = cd.save_password;
		}
		switch(CMD_TYPE)
		{
			case 51:
				send_cmd_data = GET_SECOND_NODE_ALL_INFO;
				req_type = req_get_type;
				break;
			case 59:
				send_cmd_data = GET_ALL_NODES_DEVICE_ROOOM_SCENE;
				req_type = req_get_type;
				break;
				
			default:
				break;
		}
		send_zwave_type = CMD_TYPE;
		new zwave_binery_on_off().execute(cd.camId);
	}

	/**
	 * Payload for command 51: one element laid out as sub command, main command, two-byte length 4
	 * and four data bytes.
	 */
	int[] GET_SECOND_NODE_ALL_INFO = new int[]{0x00, //sub cmd id, 0x00
			 0xF0, //main cmd id
			 0x00, 0x04, //para value len
			 0x00, 0x00, 0x00, 0x00};
	
	int[] req_type;
	int[] send_cmd_data;
	int send_zwave_type;
	/**
	 * Payload for command 59: four elements of the same 8-byte layout in one request, whose reply
	 * is parsed into devices, rooms and scenes.
	 */
	int[] GET_ALL_NODES_DEVICE_ROOOM_SCENE = new int[]{0x00, //sub cmd id, 0x00
				 0xCF, //main cmd id, 0xCF
				 0x00, 0x04, //para value len
				 0x00, 0x00, 0x00, 0x00,
				 
				 0x00, // cmd
				 0xCD, // main cmd
				 0x00, 0x04,  // len
				 0x00, 0x00, 0x00, 0x00, // data

				 0x00, // cmd
				 0xDA, // main cmd
				 0x00, 0x04,  // len
				 0x00, 0x00, 0x00, 0x00, // data
				 
				 0x00, // cmd
				 0xE3, // main cmd
				 0x00, 0x04,  // len
				 0x00, 0x00, 0x00, 0x00, // data
				};
	/**
	 * Only the first value is sent, since element 1 is added with a count of 1.
	 */
	int channel_number[] = {0, 0};
	/**
	 * Sends the payload chosen by send_zwave_cmd and, on success, parses the reply on a separate
	 * thread through ZwaveParseData; failures and missing replies go to selete_show_dialog_type.
	 */
	private class zwave_binery_on_off extends AsyncTask <String, Void, byte[]>
	{
		@Override
		protected void onPreExecute() 
		{			
			super.onPreExecute();	
		}		
		@Override
		protected byte[] doInBackground(String... args) {
			
			// Lowers this worker thread's priority so the transfer yields to the UI thread.
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			
			DatagramSocket sock = null;
			String camid = args[0];
			try 
			{
				// create a socket
				sock = new DatagramSocket();
				sock.setSoTimeout(43000);
				// merge to a byte array
				ByteArrayList.list = new ArrayList<Byte>();
				ByteArrayList.list.add((byte) 0xAB);
				ByteArrayList.list.add((byte) 0xCD);
				ByteArrayList.list.add((byte) 0x00);//Message length: 0 at first
				ByteArrayList.list.add((byte) 0x00);//Message length: 0 at first
				ByteArrayList.list.add((byte) 0x02);
				ByteArrayList.add2(253);
								
				ByteArrayList.add2(1, channel_number, 1);
				ByteArrayList.add2(2, camid);
				ByteArrayList.add2(14, Admin_data[0]);
				ByteArrayList.add2(15, Admin_data[1]);
				
				ByteArrayList.add2(248, req_type, req_type.length);
				ByteArrayList.add2(249, send_cmd_data, send_cmd_data.length);// last parameter is valid bytes count
				
				ByteArrayList.list.add((byte) 0xFE);//request end element
				
				int pkt_len =  ByteArrayList.list.size();
				int tmp = pkt_len - 4; //header: 4 bytes(magic id + message length)
				byte byte_high = (byte) (tmp >> 8);
				byte byte_low = (byte) (tmp & 0x000000FF);
				//write the message length
				ByteArrayList.list.set(2, byte_high);
				ByteArrayList.list.set(3, byte_low);
				
				byte[] msg = ByteArrayList.getByteArray();
				
				
				try {
					InetAddress host_ia = InetAddress.getByName("127.0.0.1");
					int serverPort = 6037;
					
					DatagramPacket p = new DatagramPacket(msg, pkt_len, host_ia,serverPort);
					
					try {
						sock.send(p);
						
					    byte[] buf = new byte[1048576];
                        DatagramPacket rxPacket = new DatagramPacket(buf, buf.length);

                        sock.setReceiveBufferSize(1048576);
                        sock.receive(rxPacket);
                        
                        // Closed and cleared before returning so the finally block skips a second
                        // close.
                        sock.close();
                        sock = null;
                        
                        return buf;
					} catch(InterruptedIOException iioe){
						Log.i(_TAG,"b sock.receive timeout!!!");
					} catch (IOException ie) {
						Log.e(_TAG, "IOException, ie = " + ie.toString());
					} 
					
				} catch (UnknownHostException uhe) {
					Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
				}
				
			} catch (SocketException se) {
				Log.e(_TAG, "SocketException = " + se.toString());
			} 
			finally
			{
				if(sock != null)
				{
					sock.close();
					sock = null;
				}
			}
			return null;
		}	
		
		@Override
		protected void onPostExecute(byte[] rxMsg) {
			if (rxMsg != null)
			{
				int failedReason = parseReply(rxMsg);
				if(failedReason==0){
					
					switch(send_zwave_type)
					{
						// Command 51 reply: its devices are appended to zData_get from the earlier
						// command 59 reply, and the map rebuild follows even when this part is
						// empty.
						case 51:
							
							ZwaveParseData.DeviceParseListener zwaveDeviceDataParseListener = new ZwaveParseData.DeviceParseListener()
							{
								@Override
								public void onParseFinish(
										ArrayList<ZwaveAllInfoData> deviceAllInfoDataArray,
										ArrayList<ZwaveRoomInfoData> roomAllInfoDataArray,
										ArrayList<ZwaveSceneAllInfoData> sceneAllInfoDataArray) {
									if(deviceAllInfoDataArray.size()>0)
									{
										zData_get.ZwaveAllInfoDataArray.addAll(deviceAllInfoDataArray);
										zData_get.node_count = zData_get.ZwaveAllInfoDataArray.size();
										shareData.deviceData = zData_get; 
									}
									mHandler.sendEmptyMessage(2);
								
								}
							};
							ZwaveParseData zDataSecond = new ZwaveParseData();
							zDataSecond.setRxMsg(rxMsg);
							zDataSecond.setDeviceParseListener(zwaveDeviceDataParseListener);
							
							new Thread(zDataSecond).start();
							break;
						case 59:
							ZwaveParseData.DeviceParseListener zwaveAllDataParseListener = new ZwaveParseData.DeviceParseListener(){
								
								@Override
								public void onParseFinish(
										ArrayList<ZwaveAllInfoData> deviceAllInfoDataArray,
										ArrayList<ZwaveRoomInfoData> roomAllInfoDataArray,
										ArrayList<ZwaveSceneAllInfoData> sceneAllInfoDataArray) {
									// Only a parse without failure publishes the new data;
									// otherwise no message is posted and nothing further happens
									// in this class.
									if(zData_get.failedReason==0){
										zData_get.ZwaveAllInfoDataArray = deviceAllInfoDataArray; 
										zData_get.node_count = zData_get.ZwaveAllInfoDataArray.size();
										shareData.deviceData = zData_get; 

										zRoomData_get = new ZwaveRoomInfoData(); 
										zRoomData_get.ZwaveRoomAllInfoDataArray = roomAllInfoDataArray;
										zRoomData_get.room_count = zRoomData_get.ZwaveRoomAllInfoDataArray.size();
										shareData.roomData = zRoomData_get; 

										zSceneData_get = new ZwaveSceneParseData();
										zSceneData_get.ZwaveSceneAllInfoData = sceneAllInfoDataArray;
										zSceneData_get.sceneCount = zSceneData_get.ZwaveSceneAllInfoData.size();
										shareData.sceneData = zSceneData_get;
										//more than 30 nodes: fetch the second part
										if(zData_get.totalNodeCount>30)
											mHandler.sendEmptyMessage(1);
										else
											mHandler.sendEmptyMessage(2);
									}
								}
							};
							// zData_get is assigned before the thread starts, so the listener
							// above sees this instance.
							zData_get = new ZwaveParseData();
							zData_get.setRxMsg(rxMsg);
							zData_get.setDeviceParseListener(zwaveAllDataParseListener);
							new Thread(zData_get).start();
							break;
					}
				}else{
					selete_show_dialog_type(send_zwave_type, failedReason);
				}
			}
			else
				selete_show_dialog_type(send_zwave_type, -1);
						
		}
		
		/**
		 * Same checks and return codes as the other parseReply methods, but the byte dump covers
		 * data_len bytes and is logged only when NewHomeListPage.Debug_only is set.
		 */
		int parseReply(byte[] pkt)
		{

			if (pkt[0] == (byte) 0xAB && pkt[1] == (byte) 0xCD)
			{
				if (1 != pkt[6])
				{
					Log.e(_TAG, String.format("message format version %d incorrect", pkt[6]));
					return -2;
				}
				else
				{
					int rep_op = Utility.toUnsigned(pkt[5]);
					if (254 != rep_op)
					{
						Log.e(_TAG, String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", pkt[5], 254));
						return -3;
					}
					else
					{
						byte responseCode = 1;
						byte modelID = 0;
						int next_value_len = 0;
						int failedReason = 1;
						int data_len = (Utility.toUnsigned(pkt[2]) << 8) + (Utility.toUnsigned(pkt[3]));
						if(NewHomeListPage.Debug_only){
							for(int i=0; i < data_len; i++)
							{
								Log.i(_TAG, String.format("data [%d] = 0x%x", i, pkt[i]));
							}
						}
						for (int i = 6; i < data_len; )
						{
							switch(pkt[i])
							{
							case 9: responseCode = pkt[i + 2]; break;
							case 10: failedReason = pkt[i + 2]; break;
							case 102: next_value_len = (Utility.toUnsigned(pkt[i + 2])<<8) + Utility.toUnsigned(pkt[i + 3]); break;
							default: break;
							}
							i += 2 + Utility.toUnsigned(pkt[i + 1]);
						}
						
						if (next_value_len != 0)
						{
							responseCode = 0;
							failedReason = 0;
						}

						
						Log.d(_TAG, "Parse done!");
						if (responseCode == 0)
						{
							
							Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
							return 0;
						}
						else
						{
							Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
							return failedReason;
						}
					}
				}
			}
			else
			{
				Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",pkt[0], pkt[1]));
				return -1;
			}

			
		}

	}

}

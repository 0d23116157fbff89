package com.cydenex.mCamView2;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cydenex.redux.client.BaseFragment;
import com.cydenex.utility.CameraTask.CamreaConnecttionTask;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.ZWaveDevicesUpdateListener;
import com.cydenex.utility.ZwaveParseData;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class ZwaveInfoList extends BaseFragment implements
		OnScrollListener{
	
	private static final String TAG = "ZwaveInfoList";

	public static View view;
	public ZwaveParseData zData_get;

	ListView list;

	List<Integer> room_alarm_list;
	List<String> room_name_list;

	CameraData cd ;
	Handler handler;
	Handler updateHandler;
	MsgDialog md;

	private boolean isVisibleToUser;
	
	int fail_number = 0;

	AnimatorSet setAnim = new AnimatorSet();
	
	boolean do_parse = false;
	boolean button_parse_done ;

	public TextView infolist_inactive_select(int position,TextView listInactive){

		int inactive_value = zData_get.ZwaveAllInfoDataArray.get(position).inactive_hours;

		listInactive.setText(getResources().getString(R.string.zwave_inactive) 
				+ " " + String.valueOf(inactive_value) + " " + getResources().getString(R.string.zwave_inactive_hr));
		listInactive.setVisibility(View.VISIBLE);
		listInactive.setTextColor(getResources().getColor(R.color.white));

		// Below 2 hours shows the normal text. From 2 to 23 it shows the idle text, e.g. 5 gives
		// idle, 5 and the hour unit. From 24 up it keeps the inactive text set above. 254 gets its
		// own fixed string instead.
		if(2 > inactive_value){
			listInactive.setTextColor(getResources().getColor(R.color.white));
			listInactive.setText(getResources().getString(R.string.normal));
		}else if((24 <= inactive_value) && (254 != inactive_value)){
			listInactive.setTextColor(getResources().getColor(R.color.white));
		}else{
			if(254 == inactive_value)
				listInactive.setText(getResources().getString(R.string.zwave_inactive_254hr));
			else
				listInactive.setText(getResources().getString(R.string.zwave_idle) + " " +
						String.valueOf(inactive_value) + " " + getResources().getString(R.string.zwave_inactive_hr));
			listInactive.setTextColor(getResources().getColor(R.color.white));
		}

		return listInactive;
	}

	public Button infolist_inactive_remove(int position,Button listRemoveBt){

		int inactive_value = zData_get.ZwaveAllInfoDataArray.get(position).inactive_hours;
		// The remove button appears from 24 hours up, 254 included, matching where the list stops
		// showing normal or idle.
		if(24 <= inactive_value){
			listRemoveBt.setVisibility(View.VISIBLE);
		}else{
			listRemoveBt.setVisibility(View.GONE);
		}
		return listRemoveBt;
	}

	public TextView infolist_list_name(int position, TextView listname){
		listname.setText(zData_get.ZwaveAllInfoDataArray.get(position).node_name);

		return listname;
	}
	public TextView infolist_room_name(int position, TextView room_name){
		// A position past the end of room_name_list falls back to the unassigned label instead of
		// failing.
		try{
			room_name.setText(room_name_list.get(position));
		}catch(IndexOutOfBoundsException index_e){
			room_name.setText(R.string.unassigned);
		}

		return room_name;
	}

	public Button switch_alarm_button(int position, Button alarm_button){
		// An empty alarm list shows every row as on. A non-empty list must reach the given
		// position.
		if(room_alarm_list.size()>0){
			if(room_alarm_list.get(position)>0){
				alarm_button.setBackgroundResource(R.drawable.zwave_room_alarm_button_on);
			}else{
				alarm_button.setBackgroundResource(R.drawable.zwave_room_alarm_button_off);
			}
		}else{
			alarm_button.setBackgroundResource(R.drawable.zwave_room_alarm_button_on);
		}
		return alarm_button;
	}


	int total_count = 3;
	int position1 = 0;
	int visibleItemCount;
	ListAdapter listAdapter = new ListAdapter();
	int lastItem;
	int scrollState;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;

		// Index of the last visible row, e.g. first 3 with 4 visible gives 6.
		lastItem = firstVisibleItem + visibleItemCount - 1;

		// The footer is removed once the adapter holds at least total_count rows.
		if (listAdapter.count >= total_count) {
			ZwaveInfoList.this.list.removeFooterView(view); 
		}

	}

	boolean is_wait_progress_btn = false;
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_FLING:
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			// Changes only on touch scrolls. It is clamped below because an empty list can give a
			// negative value.
			position1 = list.getLastVisiblePosition() - 1;
			break;
		}

		if (position1 < 0) {
			position1 = 0;
		}

		// The list is clickable and scrollable only while a button progress wait is active.
		list.setClickable(is_wait_progress_btn);
		list.setScrollbarFadingEnabled(is_wait_progress_btn);
		list.setScrollContainer(is_wait_progress_btn);
		this.scrollState = scrollState;
	}
	
	public void selete_show_dialog_type(int selete_cmd , int fail_code){
		// Clears every in-progress flag before any dialog, so later clicks and list refreshes
		// resume even when no dialog is shown.
		dialogShowing=false;
		Log.e(TAG,String.format("show error msg -> cmd = %d, fail code = %d",selete_cmd,fail_code));
		fail_number = fail_code;
		is_click_button = false;
		is_wait_progress_btn = false;
		thread_done = false;
		do_parse = false;
		button_parse_done = false;
		if(isVisible()){
			switch (fail_code) {
			case 3:
				onCreateDialog(1).show();
				break;
			case 5:
				// With fail code 5 the dialog depends on the command. Commands 5 and 19 share the
				// default error dialog.
				switch(selete_cmd){
				case 0:
					onCreateDialog(6).show();
					break;
				case 1:
					onCreateDialog(7).show();
					break;
				case 2:
					onCreateDialog(3).show();
					break;				
				case 5:
				case 19:
					onCreateDialog(8).show();
					break;
				default:
					onCreateDialog(17).show();
					break;				
				}
				break;
			case 4:
				onCreateDialog(11).show();
				break;
			case 1:
				onCreateDialog(10).show();
				break;			
			case 2:
				onCreateDialog(13).show();
				break;
			case 23:
				onCreateDialog(8).show();
				break;
			case 0:
				onCreateDialog(8).show();
				break;
			case 7:
				MsgDialog md = new MsgDialog(view.getContext(),R.string.null_string,R.string.thermostat_queueduntil,false,
						R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}
				});
				md.Show();
				break;
			default:
				onCreateDialog(8).show();
				break;
			}
		}
	}

	ZWaveDevicesUpdateListener devicesUpdateListener;

	private void connectStart() {
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				new CamreaConnecttionTask().execute(cd);
			}
		}, 50);
	}

	private void stopConnection() {

		Log.e(TAG, "stopConnection");
		// Builds a fixed 25-byte stop packet and sends it by UDP to port 6037 on the loopback
		// address. cd.camId must give at least 9 ASCII bytes, or the copy into bytes 11 to 19
		// throws ArrayIndexOutOfBoundsException.
		int pkt_len = 25;
		byte camid_array[] = EncodingUtils.getAsciiBytes(cd.camId);
		byte msg[] = new byte[pkt_len];

		msg[0] = (byte) 0xAB;
		msg[1] = (byte) 0xCD;

		msg[2] = 0x00;
		msg[3] = 0x15; 

		msg[4] = 0x01;
		msg[5] = 0x09; 
		msg[6] = 0x01; 
		msg[7] = 0x01;
		msg[8] = 0x00; 
		msg[9] = 0x02; 
		msg[10] = 0x0A; 

		// cam_id
		msg[11] = camid_array[0];
		msg[12] = camid_array[1];
		msg[13] = camid_array[2];
		msg[14] = camid_array[3];
		msg[15] = camid_array[4];
		msg[16] = camid_array[5];
		msg[17] = camid_array[6];
		msg[18] = camid_array[7];
		msg[19] = camid_array[8];

		msg[20] = 0x00; 
		msg[21] = 0x03; 
		msg[22] = 0x01; 

		msg[23] = 0x00;
		msg[24] = (byte) 0xFE;

		try {
			InetAddress UDP_SERVER_ADDR = InetAddress.getByName("127.0.0.1");
			int UDP_SERVER_PORT = 6037;
			DatagramPacket p = new DatagramPacket(msg, pkt_len, UDP_SERVER_ADDR, UDP_SERVER_PORT);

			DatagramSocket sock_6037;
			try {
				sock_6037 = new DatagramSocket();
				if (sock_6037 != null) {
					sock_6037.send(p);
				}
				Log.i(TAG, "Stop request sent!");
			}
			catch (IOException ie) {
				Log.e(TAG, "IOException, ie = " + ie.toString());
			}
		}
		catch (UnknownHostException uhe) {
			Log.e(TAG, "UnknownHostException, uhe = " + uhe.toString());
		}
	}


	private void stopDeviceUpdate(){
		if(null != devicesUpdateListener){
			devicesUpdateListener.closeListening();
			devicesUpdateListener = null;
			Log.e(TAG,"devicesUpdateListener close");
		}
	}
	
	@Override
	public void onResume() {
		Log.d(TAG,"onResume");

		// The connection task starts 50 ms later. The update listener starts after 500 ms and only
		// once zData_get exists.
		connectStart();
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				if(null != zData_get){
					startUpdateHandler();
				}
			}
		}, 500);

		super.onResume();
	}

	@Override
	public void onPause() {
		Log.d(TAG,"onPause");
		isVisibleToUser=false;
		super.onPause();
	}

	
	@Override
	public void onStop() {
		Log.d(TAG,"onStop");
		if((null != scaleXDevice)&&scaleXDevice.isRunning()){
			scaleXDevice.cancel();
		}
		if((null != setAnim)&&setAnim.isRunning()){
			setAnim.cancel();
		}
		
		// Stops the listener now and again after 1 s. This also closes a listener that the delayed
		// start from onResume creates after this call.
		stopDeviceUpdate();
		
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				if(null != zData_get){
					stopDeviceUpdate();
				}
			}
		}, 1000);

		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG,"onDestroy");
	}
	
	
	private void startUpdateHandler(){	
		updateHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				// device list update from the listener
				case 5566:
					// Refreshes are dropped while a button wait, a click or the animation is
					// active, so rows do not change under them.
					if(!is_wait_progress_btn&&!is_click_button&&!setAnim.isRunning()){
						listAdapter.notifyDataSetChanged();
					}
					break;
				default:
					break;
				}
			}
		};
		runDeviceUpdateListener();
	}

	private void runDeviceUpdateListener() {
		devicesUpdateListener = new ZWaveDevicesUpdateListener(updateHandler,zData_get);
		devicesUpdateListener.start();
	}
	
	ObjectAnimator scaleXDevice;
	boolean thread_done = false;
	boolean is_click_button =false;

	boolean dialogShowing = false;

	private boolean isForceRemoveMode = false;
	
	private void changeForceRemoveState(){
		// Each call flips the mode, so two calls in a row restore the previous state.
		isForceRemoveMode = !isForceRemoveMode;
	}
}

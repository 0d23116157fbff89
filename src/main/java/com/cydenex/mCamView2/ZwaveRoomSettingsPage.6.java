package com.cydenex.mCamView2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydenex.redux.client.BaseListActivity;
import com.cydenex.utility.CameraTask.CamreaConnecttionTask;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.ZWaveDevicesUpdateListener;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.http.util.EncodingUtils;

public class ZwaveRoomSettingsPage extends BaseListActivity implements
		AbsListView.OnScrollListener {
	public static int zwave_room_start = 0;

	CameraData cd;
	ZwaveParseData zData_get, old_zData_get;
	ZwaveRoomInfoData zRoomData_get;

	ListView list;
	View view;
	MsgDialog md;
	int total_count = 3;
	ListAdapter listAdapter = new ListAdapter();
	ZwaveShareData shareData = ZwaveShareData.instance();
	Button set_room_btn;
	Bundle bundle;

	boolean button_parse_done;
	boolean is_save_change_finish = false;
	boolean is_wait_progress_btn = false;
	ImageView currentProgressBtn = null;
	Handler resend_cmd_handler = null;
	boolean thread_done = false;
	boolean do_parse = false;
	boolean is_click_button = false;
	
	public TextView infolist_inactive_select (int j, TextView listInactive)
    {
		int inactive_value = zData_get.ZwaveAllInfoDataArray.get(j).inactive_hours;

		listInactive.setText(getResources().getString(R.string.zwave_inactive) +" "+ String.valueOf(inactive_value) + " " + getResources().getString(R.string.zwave_inactive_hr));
		
		listInactive.setVisibility(View.VISIBLE);
		listInactive.setTextColor(getResources().getColor(R.color.white));
		
		// Hour ranges: below 2 shows the normal text, 2 to 23 shows the idle text with the hours
		// (5 gives idle 5 hr), 24 and up keeps the inactive text, and 254 gets its own string.
		if(2 > inactive_value )	{
			listInactive.setTextColor(getResources().getColor(R.color.white));
			listInactive.setText(getResources().getString(R.string.normal));
		}
		else if (24 <= inactive_value  && 254 != inactive_value ){
			listInactive.setTextColor(getResources().getColor(R.color.white));
		}
		else if(254 == inactive_value)	{
			listInactive.setText(getResources().getString(R.string.zwave_inactive_254hr));
			listInactive.setTextColor(getResources().getColor(R.color.white));
		}
		else{
			listInactive.setText(getResources().getString(R.string.zwave_idle)+" "+ String.valueOf(inactive_value) + " " + getResources().getString(R.string.zwave_inactive_hr));
		}
		
	    return listInactive;
    }
	public Button infolist_inactive_remove (int j, Button listRemoveBt)
    {
	
		int inactive_value = zData_get.ZwaveAllInfoDataArray.get(j).inactive_hours;
		
		// The remove button appears from 24 hours up, including 254, matching the inactive
		// branches above.
		if (24 <= inactive_value ){
			listRemoveBt.setVisibility(View.VISIBLE);
		}
	else{
		listRemoveBt.setVisibility(View.GONE);
	}
		
	    return listRemoveBt;
    }

	boolean is_first_cam = false, is_first_temp = false, is_first_hum = false, is_first_lum = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// These flags are cleared on every result, whatever the request code.
		is_first_cam = false;
		is_first_temp = false;
		is_first_hum = false;
		is_first_lum = false;

		switch (requestCode) {
		case R.string.rename_node:
			if (resultCode == RESULT_OK) {
				cd = (CameraData) data.getExtras().getSerializable(
						"CameraData");
				// The list is rebuilt from the shared device data, not from the returned intent.
				old_zData_get = shareData.deviceData;
				if(is_wait_progress_btn) {
					is_wait_progress_btn = false ;
				}
				startUpdateHandler();
				
				create_UI(old_zData_get);
				
				listAdapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}

	}

	// Handles Scroll View
	int visibleItemCount;
	int lastItem;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Update the global values and remove the footer once all items are loaded
		this.visibleItemCount = visibleItemCount;
		// Index of the last row on screen, e.g. first row 10 with 5 visible gives 14.
		this.lastItem = firstVisibleItem + visibleItemCount - 1;
		// The footer is dropped once the adapter holds total_count rows (3 by default).
		if (listAdapter.count >= total_count)
			this.list.removeFooterView(view);

	}

	// State of List View
	int scrollState;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;

	}

	/**
	 * Clears the command state flags, then maps the command code to a dialog id; codes not listed
	 * show no dialog.
	 */
	public void selete_show_dialog_type(int selete_cmd){
		is_click_button		= false;
		is_wait_progress_btn = false;
		thread_done 		= false;
		do_parse			= false;
		button_parse_done 	= false;
		
		switch (selete_cmd) {
		case 5:
			if (!isFinishing())
			showDialog(7);
			break;
		case 12:
		case 14:
			if (!isFinishing())
			showDialog(6);
			break;
		case 13:
			if (!isFinishing())
			showDialog(5);
			break;
		case 15:
		case 16:
		case 17:
		case 21:
			if (!isFinishing())
			showDialog(2);
			break;
		case 18:
		case 19:
		case 20:
			if (!isFinishing())
			showDialog(7);
			break;
		default:

			break;

		}
	}
	/**
	 * currentProgressBtn must be set before this is called; the flags are cleared even when the
	 * activity is finishing.
	 */
	public void selete_show_dialog_type(int selete_cmd, int fail_code){
		currentProgressBtn.setVisibility(View.GONE);

		is_click_button		= false;
		is_wait_progress_btn = false;
		thread_done 		= false;
		do_parse			= false;
		button_parse_done 	= false;
		
		if(isFinishing()) {
			return ;
		}
		
		switch (fail_code) {

		case 0:
		case 23:
			onCreateDialog(7).show(); // show fail dialog
			break;

		case 2:
			onCreateDialog(18).show(); // show fail dialog
			break;

		case 3:
			onCreateDialog(1).show(); // show connection fail dialog
			break;
		case 7:
			{
			MsgDialog md = new MsgDialog(view.getContext(), R.string.null_string,
					R.string.thermostat_queueduntil,false, R.string.ok,		
	                new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {						
						}
			        });
	          md.Show();	
			break;
			}
		default:
			onCreateDialog(7).show(); // show fail dialog
			break;
		}
		
	}
	ZWaveDevicesUpdateListener devicesUpdateListener;
		
	private void connectStart() {
		Handler handler = new Handler();
        // Starts the connection task 500 ms after resume rather than at once.
        handler.postDelayed(new Runnable() {
            public void run() {  
            	new CamreaConnecttionTask().execute( cd );
            	
            }
        }, 500);
	}
	
	/**
	 * Unlike stopDeviceUpdate, this also sends the stop packet after closing the listener.
	 */
	private void stopConnection() {
		Log.e("ZwaveRoomSettingsPage", "stopConnection");
		
		if (devicesUpdateListener != null) {			
			devicesUpdateListener.closeListening();
			devicesUpdateListener = null;
			
			Log.e("ZwaveRoomSettingsPage", "devicesUpdateListener close");
		}
		
		// stop connection
		
		int pkt_len = 25;
		byte [] camid_array = null;
		// camId must have at least nine ASCII characters, since bytes 0 to 8 are copied into the
		// packet; a shorter id throws ArrayIndexOutOfBoundsException, and characters past the
		// ninth are not sent.
		camid_array = EncodingUtils.getAsciiBytes(cd.camId);
		byte[] m = new byte[pkt_len];
		m[0] = (byte)0xAB; m[1] = (byte)0xCD; m[2] = 0x00; m[3] = (byte)0x15; m[4] = 0x01;
		m[5] = 0x09; m[6] = 0x01; m[7] = 0x01;
		m[8] = 0x00; m[9] = 0x02;
		m[10] = 0x0A; m[11] = camid_array[0]; m[12] = camid_array[1]; m[13] = camid_array[2];
		m[14] = camid_array[3]; m[15] = camid_array[4]; m[16] = camid_array[5]; m[17] = camid_array[6];
		m[18] = camid_array[7]; m[19] = camid_array[8];
		m[20] = 0x00; m[21] = 0x03; m[22] = 0x01; m[23] = 0x00; m[24] = (byte)0xFE;

		try {
			InetAddress local = InetAddress.getByName( "127.0.0.1" );
			int sServerPort = 6037;
			// The whole 25-byte array goes to port 6037 on the loopback address.
			DatagramPacket p = new DatagramPacket(m,pkt_len,local,sServerPort);
			try {
				DatagramSocket sock_6037 = new DatagramSocket();	
				if ( sock_6037 != null ) {
					sock_6037.send( p );
				}
				Log.i("ZwaveRoomSettingsPage", "Stop request sent!");
			} catch (IOException ie ) {
				Log.e("ZwaveRoomSettingsPage", "IOException, ie = " + ie.toString());
			}
		} catch ( UnknownHostException uhe ) {
			Log.e("ZwaveRoomSettingsPage", "UnknownHostException, uhe = " + uhe.toString());
		}
	}
	
	private void stopDeviceUpdate() {
		if (devicesUpdateListener != null) {			
			devicesUpdateListener.closeListening();
			devicesUpdateListener = null;
			
			Log.e("ZwaveRoomSettingsPage", "devicesUpdateListener close");
		}
	}
	
	@Override
	protected void onResume() {
		connectStart();
	    
		super.onResume();
		Log.d("ZwaveRoomSettingsPage","onResume");
	};
	@Override
	protected void onStop() {
	    stopDeviceUpdate();
	    PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
	    
	    // isInteractive exists from API 20; older versions use isScreenOn.
	    if (Build.VERSION.SDK_INT >= 20) {
	        // Only a stop caused by the screen going off halts retries and finishes the page;
	        // other stops keep it alive.
	        if (!pm.isInteractive()) {
	        	thread_done = true;
	        	Button_parse.interrupted();
	        	if(resend_cmd_handler != null) {
	        		resend_cmd_handler.removeCallbacksAndMessages(null);
	        	}
	    		finish();
	        }
	    } else {
	        if (!pm.isScreenOn()) {
	        	thread_done = true;
	        	Button_parse.interrupted();
	        	if(resend_cmd_handler != null) {
	        		resend_cmd_handler.removeCallbacksAndMessages(null);
	        	}
	    		finish();
	        }
	    }
	    
		super.onStop();
	};
	@Override
	protected void onDestroy() {
		// Settings are pushed and written only when some page marked them changed.
		if (ZwaveInfoList.is_change_settings){
        	new SetZwavePushSettingstatusTask().execute(cd.camId);
        	writeSettingsToFile();
    	}
	       super.onDestroy();
	       Log.d("ZwaveRoomSettingsPage","onDestroy");
	}


	@Override
	public void onBackPressed() {
		//Save
		bundle = new Bundle();
		// Shared data and the result are set before any prompt, so both the save and discard paths
		// return them.
		shareData.roomData=zRoomData_get;

 		// Put Data Into Bundle
 		bundle.putSerializable("CameraData", cd);

 		Intent zw_intent = new Intent();
 		// Set Results
 		zw_intent.putExtras(bundle);
 		setResult(RESULT_OK, zw_intent);

		zwave_room_start = 0;
	    // old_zData_get must be non-null here.
	    Log.e("ZwaveRoomSettingsPage", " BackPressed, old_zData_get.ZwaveAllInfoDataArray.size() = " + old_zData_get.ZwaveAllInfoDataArray.size());
	    shareData.deviceData=old_zData_get;

	    // A visible set-room button means unsaved changes; yes sends the room name, no closes
	    // without saving.
	    if (set_room_btn != null && set_room_btn.getVisibility() == View.VISIBLE )
	    {
			 new AlertDialogiOSLike(ZwaveRoomSettingsPage.this)
	         .setMessage(R.string.do_you_want_save)
	         .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
	             public void onClick(DialogInterface dialog, int whichButton) {
	            	 is_save_change_finish = true;
		        	 send_room_name();
	             }
	         })
	         .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
	             public void onClick(DialogInterface dialog, int whichButton) {
	            	 finish();
	             }
	         })
	           .setCancelable(false)
			     .create()	        
			     .show();
	    }
	    else
	    {
     	super.onBackPressed();
     	finish();
	     }
	    Log.i("ZwaveRoomSettingsPage", "onBackPressed");
	}

}

package com.cydenex.mCamView2;

import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.AbsListView;
import com.cydenex.redux.client.BaseListActivity;
import com.cydenex.utility.CameraTask.CamreaConnecttionTask;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.ZWaveDevicesUpdateListener;
import com.cydenex.utility.ZwaveParseData;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.http.util.EncodingUtils;

public class ZwaveEventList extends BaseListActivity implements
		AbsListView.OnScrollListener {
	public ZwaveParseData zData_get;
	public Handler updateHandler;
	ZWaveDevicesUpdateListener devicesUpdateListener;
	
	Handler handler;
	ListAdapter listAdapter = new ListAdapter();
	CameraData cd;
	CustomProgressDialog custom_dialog;
	Message msg = null;
	boolean thread_done = false;
	Handler resend_cmd_handler = null;
	AnimatorSet setAnim = new AnimatorSet();
	
	private void getZdata() {
		try {
			// A failure to show the dialog is only logged; the fetch below still runs.
			if((custom_dialog != null) && (!custom_dialog.isShowing())) {
				custom_dialog.show();	
			}
		} catch(NullPointerException e) {
			Log.i("mCamView-ZwaveEventList", e.toString());
		} catch(IllegalArgumentException e) {
			Log.i("mCamView-ZwaveEventList", e.toString());
		} catch(WindowManager.BadTokenException e) {
			Log.i("mCamView-ZwaveEventList", e.toString());
		}
		
		ReGetZdataInfoTask reGetZdataTask = new ReGetZdataInfoTask();
		reGetZdataTask.execute(cd.camId);
	}
	
	private void connectStart() {
		// Each onResume schedules a new connection task after this delay and replaces the handler
		// field.
		final int nStartDelay = 1000;  // msec
		
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {				
				CamreaConnecttionTask camreaStartTask = new CamreaConnecttionTask();
				camreaStartTask.execute(cd);

			}
		}, nStartDelay);
	}

	private void stopConnection() {
		final int nStopMsgLen = 25;
		byte [] camid_array;
		byte [] ZwaveStrReq = new byte [nStopMsgLen];
		
		Log.e("mCamView-ZwaveEventList", "stopConnection");
		if(devicesUpdateListener != null){
			devicesUpdateListener.closeListening();
			devicesUpdateListener = null;
			Log.e("mCamView-ZwaveEventList", "devicesUpdateListener close");
		}
		// send a stop message to the local service on port 6037
		camid_array= EncodingUtils.getAsciiBytes(cd.camId);
		
		ZwaveStrReq[0] = (byte)0xAB;
		ZwaveStrReq[1] = (byte)0xCD;
		ZwaveStrReq[2] = (byte)0x00;
		// 0x15 is 21, the byte count after this four-byte header; the whole packet is 25 bytes.
		ZwaveStrReq[3] = (byte)0x15;  //length:21=0x15
		ZwaveStrReq[4] = 0x01;
		ZwaveStrReq[5] = 0x09;
		ZwaveStrReq[6] = 0x01;
		ZwaveStrReq[7] = 0x01;
		ZwaveStrReq[8] = 0x00;
		ZwaveStrReq[9] = 0x02;
		ZwaveStrReq[10] = 0x0A;   //camera id is ten bytes 
		// Copies the first nine bytes of camId and pads with a zero at index 20 to fill the
		// ten-byte field; camId must have at least nine ASCII characters or this throws
		// ArrayIndexOutOfBoundsException.
		ZwaveStrReq[11] = camid_array[0];
		ZwaveStrReq[12] = camid_array[1];
		ZwaveStrReq[13] = camid_array[2];
		ZwaveStrReq[14] = camid_array[3];
		ZwaveStrReq[15] = camid_array[4];
		ZwaveStrReq[16] = camid_array[5];
		ZwaveStrReq[17] = camid_array[6];
		ZwaveStrReq[18] = camid_array[7];
		ZwaveStrReq[19] = camid_array[8];
		ZwaveStrReq[20] = 0x00;
		//stop command
		ZwaveStrReq[21] = 0x03;  
		ZwaveStrReq[22] = 0x01;
		ZwaveStrReq[23] = 0x00;
		ZwaveStrReq[24] = (byte)0xFE;
		
		try {
			InetAddress local = InetAddress.getByName("127.0.0.1");
			int serverPort = 6037;
			
			DatagramPacket p = new DatagramPacket(ZwaveStrReq, nStopMsgLen, local, serverPort);
		
			try {
				DatagramSocket sock_6037 = new DatagramSocket();
				if(sock_6037 != null) {
					sock_6037.send(p);
				}
				Log.i("mCamView-ZwaveEventList", "Stop request sent!");
			} catch (IOException ie) {
				Log.e("mCamView-ZwaveEventList", "IOException, ie = " + ie.toString());
			}
			
		} catch (UnknownHostException uhe) {
			Log.e("mCamView-ZwaveEventList", "UnknownHostException, uhe = " + uhe.toString());
		}
	}
	
	public void startUpdateHandler () {
		updateHandler = new Handler() {
			@Override
			public void handleMessage(Message msg){
				switch(msg.what){
					case 5566:
						// A 5566 refresh that arrives while setAnim runs is dropped, not deferred;
						// the list catches up on the next message or notifyOnDataChange().
						if(setAnim.isRunning() == false) {
							listAdapter.notifyDataSetChanged();
						}
						break ;
					default : break ;
				}
			}
		};

		// The listener starts 500 ms later and is handed updateHandler, so updateHandler must be
		// assigned first.
		Handler handler = new Handler ();
		handler.postDelayed(new Runnable(){
			public void run(){
				runDeviceUpdateListener();
			}
		},500);
	}
	
	private void runDeviceUpdateListener() {	
		devicesUpdateListener = new ZWaveDevicesUpdateListener(updateHandler, zData_get) ;
		devicesUpdateListener.start() ;		
	}
	
	private void stopDeviceUpdate() {
		// Nulling the field makes repeated calls a no-op.
		if(devicesUpdateListener != null){
			devicesUpdateListener.closeListening();
				devicesUpdateListener = null;
			Log.e("mCamView-ZwaveEventList", "devicesUpdateListener close");
		}	
	}

	
	public void notifyOnDataChange(){
		listAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onResume() {
		NewHomeListPage.skip_check_network = true;
		connectStart();
		super.onResume();
		Log.d("mCamView-ZwaveEventList","onResume");
	}
		
	@Override
	protected void onStop() {
		stopDeviceUpdate();
		
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		
		// isInteractive() exists from API 20; older releases use isScreenOn().
		if (Build.VERSION.SDK_INT >= 20) {
			if ( pm.isInteractive() == false) {
				// The screen-off path stops the resend work and finishes the activity; a normal
				// onStop only stops the listener.
				thread_done = true;
				Thread.interrupted();
				if(resend_cmd_handler != null) {
					resend_cmd_handler.removeCallbacksAndMessages(null);
				}	
				finish();
			}
		} else {
			if (pm.isScreenOn() == false) {
				thread_done = true;
				Thread.interrupted();
				if(resend_cmd_handler != null) {
					resend_cmd_handler.removeCallbacksAndMessages(null);
				}	
				finish();
			}
		}
        super.onStop();
	}

}

package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerix.CalendarAdapter;
import com.syrerix.MFCalendarView;
import com.syrerix.onMFCalendarViewListener;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.OtherSettingsScheduleSdCardData;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.utility.playbackData;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.util.EncodingUtils;

public class CalendarSdPlayback extends Fragment implements NetworkStateReceiver.NetworkStateReceiverListener{
	
	int[] roid;
	int sd_size;
	int ymd_sd_size;
	MFCalendarView cv;			//Calendar	
	GestureDetector mGestureDetector;
	int minSwipeDistance = 10;
	ExpandableListAdapter mAdapter;	
	/**
	 * Shared singleton that supplies the font setter, the selected camera and the
	 * isRefreshCalendar flag read in onResume.
	 */
	ZwaveShareData shareData=ZwaveShareData.instance();
	
	OtherSettingsScheduleSdCardData ossscd;
	OtherSettingsScheduleSdCardData ossscd_set=new OtherSettingsScheduleSdCardData();;	
	
	Context mContext;
	Activity sd_self;
	RelativeLayout faceLayout;
	Button edit_bt;
	private NetworkStateReceiver networkStateReceiver;
	
	boolean change_network_show_disconnect=false;
	boolean network_is_connected=false;
	
	/**
	 * Holds the 30 s watchdog posted in onCreateView; removing its callbacks is how every success
	 * or error path cancels the timeout.
	 */
	Handler dismissDialogHandler;;
	public CustomProgressDialog dialog= null;
	CameraData cd = null;
	String _TAG = "CalendarSdPlayback";
	/**
	 * Set by isSdCardInfo to the reply's reason byte plus 10, so a reply reason of 1 becomes 11,
	 * which the handler maps to the password error. It stays 0 when a socket bind failure posts
	 * code 10.
	 */
	int failedReason = 0;
	String[] Admin_data = new String[2];
	
	/**
	 * Once true, the fragment is leaving. popBackStackCalendar then pops only once, and a later
	 * bind failure is no longer reported.
	 */
	boolean isBackPressForException=false;
	
	int network_connection=0;
	int ii=0;
	/**
	 * Setting this ends the port 6038 listener loop after its current receive returns.
	 */
	boolean end_60038 = false;
	Handler mHandler = null;
	int file_end = -1;
	int ymd_size = 0;
	int g_size=0;
	/**
	 * A value of -1 means no list is being saved. save_sd_files runs its body only while this is
	 * negative and sets it back to -1 when done.
	 */
	int sd_card_total_size=-1;
	int s_size = 0;	
	int expandFlag = -1;
	int old_group_flag = -1;
	Message msg = null;	
	boolean sd_list_parse_success = false;
	boolean edit_status = false;
	boolean edit_tag = false;
	String[][] sd_card_play_back_data;
	String replaced_final;
	ImageView ivForward,ivBackward;
	Calendar day;
			
	/**
	 * Shared by the listener thread, which receives on it, the handler and watchdog, which close
	 * and null it, and stop_op, which sends from it.
	 */
	DatagramSocket socket_6038 = null;	
	long change_network_delay_time=8000;
	/**
	 * Retry budget for receive timeouts, starting at 1. The first 40 s timeout posts 153, which
	 * decrements it to 0. The next timeout posts the last received message type instead. Any
	 * result-success, failed-reason or list-end outcome zeroes it, and GetSdCardInfoTask shows the
	 * dialog only while it is positive.
	 */
	int resend_count = 1;	
	boolean parse_done = false;
	/**
	 * When true, networkAvailable and networkUnavailable may run their post-parse dialog timers.
	 * The timers flip it to avoid repeating that branch.
	 */
	boolean show_check_network_dialog=true;
	/**
	 * Recreated empty by each GetSdCardInfoTask run. save_sd_files appends one "yyyy/MM/dd" entry
	 * per day here and the matching list of full date-time strings to children.
	 */
	private List<String> groups = null;
	private List<List<String>> children = null;
	/**
	 * Selects the source text in titleText and setDialogContentString and the value byte sent in
	 * the list request. It is set to 0 in onCreateView.
	 */
	int playback_status;
	int dialogTitle;
	TextView sd_card_ui;
	long delete_file_name;
	boolean time_out_show=false;
	
    /**
     * Opens SdCardPlayBack with the chosen day in the "playbackDate" extra. The calendar listener
     * installed by isSdCardInfo calls this only for days found in the adapter's date list.
     */
    public void goPlaybackList(String date) {

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("playbackDate", date);
        intent.putExtras(bundle);
        intent.setClass(this.getActivity(), SdCardPlayBack.class);
        startActivity(intent);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
			View main = inflater.inflate(R.layout.calendar,
				container, false);	
			// The font is applied to every view under relayout through shareData.setFont.
			Typeface mFont = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
			ViewGroup root = (ViewGroup)main.findViewById(R.id.relayout);	  
			shareData.setFont(root, mFont);		
			cd=shareData.cd_for_camList_item;
			// The dialog stays up until the list is processed (handler code -1), an error code
			// arrives, or the watchdog fires.
			dialog=CustomProgressDialog.createDialog(getActivity());
			playback_status=0;   
				
			dialog.show();	
			
			dismissDialogHandler=new Handler();
			// Watchdog: if the dialog is still up after 30 s and no list was parsed, it stops the
			// listener, drops queued handler messages, and shows a failure titled by
			// playback_status. Pressing OK pops the fragment.
			dismissDialogHandler.postDelayed(new Runnable() {
				public void run() {
					if(dialog.isShowing()&&!sd_list_parse_success)
					{									
						dialog.dismiss();

						end_60038 = true;
						if(socket_6038 !=null)
						{
							socket_6038.close();
						}
						if(mHandler!=null)
						{
							mHandler.removeCallbacksAndMessages(null);
						}
						if (networkStateReceiver!=null) {
							
							getActivity().unregisterReceiver(networkStateReceiver);
						}					
						MsgDialog md= new MsgDialog(getActivity(),titleText(playback_status),R.string.null_string, false, R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {							
								getFragmentManager().popBackStack();	
								
							}
						});
						md.Show();
					}
				}
			},30000);
					
			// Runs on the main thread. The listener thread, the network poller, isSdCardInfo and
			// save_sd_files all post codes here, so all UI work happens in this switch.
			mHandler = new Handler(){
				@Override
				public void handleMessage(Message msg){
					switch (msg.what){
						// List ready: the calendar is updated at once, but the UI refresh, dialog
						// dismissal and watchdog cancel wait 600 ms. onResume also posts this code
						// when a refresh is requested.
						case -1:
							cv.updatePlaybackFile();
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									cv.refreshUI();
									if(dialog.isShowing())
									dialog.dismiss();
									if(dismissDialogHandler!=null)
									{
										dismissDialogHandler.removeCallbacksAndMessages(null);
									}
								}
							}, 600);									
	
							break;
						// Posted by the network poller on connection. The request task starts 1.5
						// s later.
						case 2:					
							new Handler().postDelayed(new Runnable() 
							{		           
								public void run() {	
									
									 new GetSdCardInfoTask().execute(new String[]{cd.camId});
								}
							}, 1500);
							break;		
						// After a delete reply the edit flags are cleared and the file list is
						// requested again, so the calendar reflects the removal.
						case 157: // GSS_MSG_SDCARD_DELETE_REP
							if(dialog.isShowing())
							dialog.dismiss();																
							
							edit_status=false;
							edit_tag=false;							
							new GetSdCardInfoTask().execute(new String[]{cd.camId});
							Log.i(_TAG,"GSS_MSG_SDCARD_DELETE_REP end ");								
							
							break;
						case 104: // GSS_VAR_RECORDED_FILE_LIST_END
							// Closing and clearing socket_6038 ends the listener loop.
							resend_count=0;
							// Marks the list as parsed, so the watchdog and the error dialog
							// condition treat the run as successful.
							sd_list_parse_success=true;
							Log.i(_TAG,"GSS_VAR_RECORDED_FILE_LIST_END end ");
							if(socket_6038 !=null)
							{
								socket_6038.close();
								socket_6038=null;
							}
							break;
						// Failure path shared by a 242 reply, a failed-reason record or a bind
						// failure (10), and code 9. It tears down the listener, both handlers'
						// pending work and the receiver before choosing the message.
						case 242:
						case 9:
						case 10:	
																				
							if (dialog.isShowing()) dialog.dismiss();
							end_60038 = true;
							if(socket_6038 !=null)
							{
								socket_6038.close();
								socket_6038 = null;
							}
							if(dismissDialogHandler!=null)
							{
								dismissDialogHandler.removeCallbacksAndMessages(null);
							}
							
							if(mHandler!= null) mHandler.removeCallbacksAndMessages(null);
							
							if (networkStateReceiver!=null) {						
								getActivity().unregisterReceiver(networkStateReceiver);
							}
																						
							int errId = 0;
							// Maps failedReason to text. For example, a reply reason of 20 or 21
							// becomes 30 or 31 and shows no recorded files. A reason of 19 becomes
							// 29, which shows removed unless playback_status is 1. A value of 0
							// from a bind failure falls to unavailable.
							switch(failedReason)
							{
								case 11:
									errId = R.string.lvideo_password_error;
								break;
								case 30:								
									errId=R.string.no_recorded_files;
								break;
								case 31:
									errId=R.string.no_recorded_files;
								break;
								case 29:
									if(playback_status!=1)
									{
										errId = R.string.playback_removed;
									}
									else
									{
										errId = R.string.playback_unavailable;
									}
								break;
								default:
									errId = R.string.playback_unavailable;
								break;
							}
							
							//if sd_list_parse_success is true, the playback SD will be executed.
							//otherwise, or if failedReason is not 0, it needs to popup the dialog.
							try
							{
								// The dialog appears when nothing was parsed and the fragment is
								// on screen, or whenever a failure reason was recorded.
								if ( ( sd_list_parse_success==false && isVisible() ) || failedReason != 0 )
								{
									MsgDialog md= new MsgDialog(getActivity(),R.string.null_string,setDialogContentString(playback_status)+
										getResources().getString(errId), false, R.string.ok, 
										new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											popBackStackCalendar();
										}
									});
									md.Show();
								}
							}
							catch(WindowManager.BadTokenException e)
							{
								Log.i(_TAG,e.toString());							
							}
							catch(java.lang.NullPointerException ne)
							{
								Log.i(_TAG,ne.toString());							
							}
							catch (java.lang.IllegalArgumentException iae)
							{
								Log.i(_TAG,iae.toString());							
							}
							break;						
						// Consumes one unit of the retry budget so the next timeout reports
						// instead of retrying.
						case 153:
							resend_count--;
							break;
						default:
							break;
					}//switch End
					super.handleMessage(msg);
				}
			};
	
			// Listener thread: binds a reusable UDP socket on port 6038 with a 40 s receive
			// timeout and a 1 MiB buffer. It then dispatches each datagram by its message-type
			// byte.
			new Thread(){
				@Override
				public void run(){
					try{
						int msg_type = 0;
						Log.i(_TAG, "Thread listen on 6038 start!");						
						byte buf[] = new byte[1024*1024];
						DatagramPacket packet = new DatagramPacket(buf, buf.length);
						Log.i(_TAG,"buf len"+buf.length);
						
						if (socket_6038 == null){
							try {
								socket_6038 = new DatagramSocket(null);
								socket_6038.setReuseAddress(true);
								socket_6038.setBroadcast(false);
								socket_6038.bind(new InetSocketAddress(6038));
								socket_6038.setSoTimeout(40000);
								socket_6038.setReceiveBufferSize(1024*1024);
							} catch (SocketException e) {
							
								// A bind failure leaves socket_6038 null, so the loop below never
								// runs. The failure is reported as code 10 unless the fragment is
								// leaving.
								if (socket_6038 != null) socket_6038.close();
								socket_6038 = null;
								if(!isBackPressForException)
								{
									Log.i(_TAG, "SocketException = "+e.toString());
									msg = mHandler.obtainMessage();
									msg.what = 10;
									msg.sendToTarget();
								}
							}
						}
											
						// When the handler closes the socket, receive throws a SocketException
						// rather than a timeout, and the outer catch ends the thread.
						while(!end_60038&&socket_6038!=null){
							Log.e(_TAG,"Always Listen");
							try{	
								socket_6038.receive(packet);
								// The packet buffer is reused for every datagram, so the parser
								// sees the latest datagram. It limits itself to the header's
								// length field.
								msg_type = Utility.toUnsigned(buf[5]);
								Log.e(_TAG, String.format("thread msg_type = 0x%x", msg_type));
								switch (msg_type){									
									// Types 54 and 81 are parsed without marking success. Type 79
									// marks the list as parsed before parsing, which stops the
									// watchdog from reporting failure.
									case 54:																
									case 81:																				
										isSdCardInfo(buf,msg_type);						
										break;
									case 79:																																			
										time_out_show=false;
										sd_list_parse_success=true;
										isSdCardInfo(buf,msg_type);																		
										break;										
									case 242:									
										time_out_show=false;
										msg = mHandler.obtainMessage();
										msg.what = 242;
										msg.sendToTarget();
										break;
									default:
										Log.e(_TAG, "default(msg_type):"+msg_type);
										break;
								}
							}catch (InterruptedIOException iioe){				
								// With budget left, the timeout only posts 153. Otherwise the last
								// received type is reposted, which reaches an error path only for
								// the codes the handler handles (242, 9, 10).
								if (resend_count >0){										
									Log.i(_TAG,"resend message count = "+resend_count);
									msg = mHandler.obtainMessage();
									msg.what = 153;
									msg.sendToTarget();
								}
								else{									
									msg = mHandler.obtainMessage();
									msg.what = msg_type;
									msg.sendToTarget();
								}
								Log.i(_TAG, "sock.receive timeout!!!");
							}
						}
					}catch(Exception e){
						Log.e(_TAG, "Exception Error: "+e);	
					}
				} 
			}.start();
			
		
		//And find widget in the custom layout and set it 
				
		CalendarAdapter.playbackDataArray.clear();
		day = Calendar.getInstance();
		cv = (MFCalendarView)main.findViewById(R.id.calenderview);
		cv.setBackvisibility(false);
		cv.backBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();
			}
		});		
		dialog.setCanceledOnTouchOutside(false);
		
		// Polls the native connection state every 120 ms until it is nonzero. Only a value of 1
		// posts code 2, so any other nonzero value ends polling without sending a request.
		new Thread(new Runnable() 
		{		           
			public void run() {		
				while(0==network_connection)
				{
					try {
						Thread.sleep(120);				
						network_connection = NativeGSSc.native_get_network_connection();
						Log.i(_TAG,"network_connecntion = "+network_connection);
						
						if(1==network_connection)
						{
							msg = mHandler.obtainMessage();
							msg.what = 2;
							msg.sendToTarget();												
										
						}
	
					} catch (InterruptedException e) {
						Log.i(_TAG,e.toString());
					}
					catch (java.lang.NullPointerException ne)
					{
						Log.i(_TAG,ne.toString());
					}
				}				
			}
		}).start();		
		
		// After 1 s, two buttons owned by NewCameraMainPage are hidden while the calendar is
		// shown.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				NewCameraMainPage.tip_button.setVisibility(View.GONE);//Remove Tip Btn
				NewCameraMainPage.add_schedule_button.setVisibility(View.GONE);
			}
		}, 1000);		
		
		return main;						
	}
	
	/**
	 * One recording's start time in seconds since the epoch, as decoded from a file-list record.
	 */
	public class sd_card_list 
	{
		public long sdCardList;
	}
	
	/**
	 * One recording row: its seconds value, the "yyyy/MM/dd" day, the full "yyyy/MM/dd HH:mm:ss"
	 * string, the zero-based day-group index and the zero-based position within that day.
	 */
	public class sd_card_time {
		public long sdCardTime;
		public String sd_card_get;
		public String sd_card_ymd;
		public int g_position;
		public int c_size;
		
		public String toString() {
			return "\nsdCardTime = " + this.sdCardTime + "\n sd_card_get = " + this.sd_card_get + "\nsd_card_ymd = " + this.sd_card_ymd +
					"\ng_position = " + this.g_position + "\nc_size = " + this.c_size + "\n";
		}
	}

	/**
	 * Guards against popping the back stack twice when several error dialogs or callbacks end the
	 * screen.
	 */
	private void popBackStackCalendar()
	{
		if(!isBackPressForException)
		{
			isBackPressForException=true;
			getFragmentManager().popBackStack();				
		}			
	}
	
	/**
	 * Maps playback_status 0, 1 and 2 to the SD, NAS and time-lapse failure titles. Any other
	 * value gets the generic failure title.
	 */
	private int  titleText(int playback_status)
	{
		int showName;
		
		if(playback_status==0)
		{
			showName=R.string.sd_access_failed;
		}
		else if(playback_status==1)
		{			
			showName=R.string.nas_access_failed;
		}
		else if(playback_status==2)
		{			
			showName=R.string.time_access_failed;
		}
		else
		{
			showName=R.string.failed;
		}
		
		return showName;
	}
	
	/**
	 * Prefix for error dialog text, chosen by playback_status. The handler appends the failure
	 * reason string to it.
	 */
	private String setDialogContentString(int playback_status)
	{
		String showName;
					
			if(playback_status==0)
			{			
				showName=new String(getString(R.string.calendar_sdcard));							
			}
			else if(playback_status==1)
			{			
				showName=new String(getString(R.string.calendar_nas));							
			}
			else if(playback_status==2)
			{			
				showName=new String(getString(R.string.calendar_time_lapse));							
			}
			else
			{
				showName=new String(getString(R.string.calendar_access));										
			}
			
		
		return showName;
	}
	
	/**
	 * Returns the same strings as setDialogContentString for each playback_status.
	 */
	private String setSolidDialogContentString(int playback_status)
	{
		String showName;
					
			if(playback_status==0)
			{			
				showName=new String(getString(R.string.calendar_sdcard));							
			}
			else if(playback_status==1)
			{			
				showName=new String(getString(R.string.calendar_nas));							
			}
			else if(playback_status==2)
			{			
				showName=new String(getString(R.string.calendar_time_lapse));							
			}
			else
			{
				showName=new String(getString(R.string.calendar_access));										
			}
			
		
		return showName;
	}
	
	/**
	 * Refreshes only when no progress dialog is showing and another screen set isRefreshCalendar.
	 * Clearing the flag limits this to one refresh per request.
	 */
	@Override
	public void onResume() {
		
		if(dialog!=null)
		if (!dialog.isShowing()) {
			if(shareData.isRefreshCalendar) {
				Log.e("asaCatchLog", "Calendar Refresh ! ");
				msg = mHandler.obtainMessage();
				msg.what = -1;
				msg.sendToTarget();
				shareData.isRefreshCalendar = false;
			}
		}

		
		super.onResume();
	}
	
	/**
	 * After the list is parsed and while the check dialog is up, the watchdog is cancelled and the
	 * dialog closes after 5 s. Otherwise, if no reconnect wait is pending, the dialog is shown for
	 * 8 s, or 12 s on an "internet" connection, to cover the reconnection.
	 */
	@Override
	public void networkAvailable() {
		change_network_show_disconnect = false;
		network_is_connected=true;
		
		if(sd_list_parse_success&&dialog.isShowing() && show_check_network_dialog)
		{
			if(dismissDialogHandler!=null)
			{
				dismissDialogHandler.removeCallbacksAndMessages(null);
			}
			new CountDownTimer(5000, 1000)
			{
			
			  public void onTick(long millisUntilFinished) 
			  {
			
			  }
			
			  public void onFinish() 
			  {
				  if(dialog.isShowing())
				  {
					  dialog.dismiss();
					  show_check_network_dialog=false;
				  }		  
			  }
			}.start();	
			System.runFinalization();
			Runtime.getRuntime().gc();
			System.gc();
			
		}
		else if(change_network_show_disconnect==false)
		{
			if(dialog.isShowing()==false)
			{
				dialog.show();
				if(dismissDialogHandler!=null)
				{
					dismissDialogHandler.removeCallbacksAndMessages(null);
				}
						
			// Set inside this branch so further available callbacks do not restart the wait until
			// networkUnavailable or a new available event clears it.
			change_network_show_disconnect=true;			
			
			// Connections named "internet" wait 12 s instead of 8 s, chosen again on every call.
			if(NetworkStateReceiver.connetced_name.equalsIgnoreCase("internet"))
			{
				change_network_delay_time=12000;
			}
			else
			{
				change_network_delay_time=8000;
			}
			
			new CountDownTimer(change_network_delay_time, 1000)
			{
	        public void onTick(long millisUntilFinished) 
	        {
	        	
	        }
	
	        public void onFinish() 
	        {
	        	if(dialog.isShowing())
	        	{
	        		  dialog.dismiss();
	        		  show_check_network_dialog=true;
	        	}
	        }
		}.start();
		
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
			}
		}
	}
	
	/**
	 * Once the list is parsed, the watchdog is cancelled. After 10 s the flags are reset and the
	 * dialog is closed if the network is still down.
	 */
	@Override
	public void networkUnavailable() {
		network_is_connected=false;
			
		if(sd_list_parse_success &&show_check_network_dialog)
		{		
			if(dismissDialogHandler!=null)
			{
				dismissDialogHandler.removeCallbacksAndMessages(null);
			}
			new CountDownTimer(10000, 1000)
			{

			  public void onTick(long millisUntilFinished) 
			  {
				
			  }

			  public void onFinish() 
			  {
				  
				change_network_show_disconnect=false;
				show_check_network_dialog=true;
				
				if(!network_is_connected)
				{
					if(dialog.isShowing())
					{
						dialog.dismiss();
					}
				}
				  
			  }
	}.start();
	
	System.runFinalization();
	Runtime.getRuntime().gc();
	System.gc();

		}
		else if(change_network_show_disconnect==false)
		{
			if(dialog.isShowing()==false)
			{
			System.runFinalization();
			Runtime.getRuntime().gc();
			System.gc();

			}	
			
		}
		
		Log.d(_TAG,"network is disconnected");
	}
	
	/**
	 * Builds a packet with the same header as the list request: 0xAB 0xCD, a length byte equal to
	 * the packet size minus 4, version 1 and the type byte. Nine camera-id bytes follow, so camId
	 * must have at least nine ASCII characters. After that come a type-3 record holding the
	 * password plus a zero terminator, then 0xFE. For password "abcd" the packet is 29 bytes with
	 * length byte 25.
	 */
	private void stop_op()
	{
		Log.i(_TAG, "stop_op");
		byte[] camid_array = EncodingUtils.getAsciiBytes(cd.camId);
		byte[] passwd_array = EncodingUtils.getAsciiBytes(cd.password);
		int passwd_len = cd.password.length();

		int pkt_len = 25 + passwd_len;
		byte[] msg = new byte[pkt_len];
		msg[0] = (byte)0xab;
		msg[1] = (byte)0xcd;
		msg[2] = 0x0;
		msg[3] = (byte)(pkt_len - 4);
		msg[4] = 0x1;	// protocol_vstr
		msg[5] = 0x38;
		msg[6] = 0x1;	//origin_id
		msg[7] = 0x1; 	//origin_uni_idx
		msg[8] = 0x0;
		msg[9] = 0x2; 	//dest_uni_idx
		msg[10] = 0xA; 	//media_id
		msg[11] = camid_array[0];
		msg[12] = camid_array[1];
		msg[13] = camid_array[2];
		msg[14] = camid_array[3];
		msg[15] = camid_array[4];
		msg[16] = camid_array[5];
		msg[17] = camid_array[6];
		msg[18] = camid_array[7];
		msg[19] = camid_array[8];
		msg[20] = 0x0;
		msg[21] = 0x3;
		msg[22] = (byte)(passwd_len + 1);
		for(int i = 0; i < passwd_len; i++)
			msg[23+i] = passwd_array[i];
		
		msg[23+passwd_len] = 0x0;
		msg[23+passwd_len+1] = (byte) 0xFE;
		
		DatagramPacket p;
		try{
		InetAddress local = InetAddress.getByName("127.0.0.1");
		int serverPort = 6037;
		p = new DatagramPacket(msg, pkt_len, local, serverPort);
		// It is sent from the listener's socket, so nothing is sent once that socket is closed and
		// nulled.
		if (socket_6038 != null)
			socket_6038.send(p);
		} catch (java.io.IOException ie){
			Log.e(_TAG, "IOException, uhe = "+ie.toString());
		}
		
	}
	
	/**
	 * Walks type-length-value records from offset 6: a type byte, a length byte, then the value.
	 * Each record advances by its length plus 2, so a record at offset 6 with length 1 moves the
	 * walk to offset 9. dataLen comes from big-endian bytes 2 and 3, capped at the buffer size.
	 */
	int isSdCardInfo(byte[] pkt, int msg_type)
	{
		int dataLen = (Utility.toUnsigned(pkt[2])<<8)+Utility.toUnsigned(pkt[3]);
		int fileListLen = 0;
		int tmpInt1, tmpInt;
		int i, k;
		long fn;
		Log.i(_TAG,"dataLen"+dataLen);
		if (dataLen > pkt.length)
			dataLen = pkt.length;
		file_end=0;
		i=6;

	
		while(i + 2 < dataLen)
		{
			switch (pkt[i]){
			case 9: // result code
				int failed = pkt[i+2];
				Log.e("william",failed+"");
				// A nonzero result on a type-79 reply with budget left posts 153. A zero result
				// spends the whole budget, so later timeouts are reported rather than retried.
				if (failed != 0){					
					msg = mHandler.obtainMessage();		
					if(79==msg_type&&resend_count!=0)
					{
						msg.what = 153;
						Log.e("william", " 3-0 ");
					}									
					
					msg.sendToTarget();					
				}
				else{
					resend_count=0;					
				}
				break;				
			case 10: // failed reason
				Log.e("william", " 3-2 ");		
				// The stored reason is offset by 10 to fit the handler's mapping, for example 1
				// becomes 11.
				failedReason = pkt[i+2] + 10; 
				msg = mHandler.obtainMessage();
				msg.what = 10;
				msg.sendToTarget();
				resend_count=0;
				break;	
			case 102: // recorded file list length
				if (i + 3 >= dataLen)
					break;
				// Big-endian byte count of the following timestamp list. For example, 0x00 0x08 is
				// 8 bytes, or two timestamps.
				fileListLen = (Utility.toUnsigned(pkt[i+2])<<8)+Utility.toUnsigned(pkt[i+3]);
				Log.i(_TAG,"fileListLen "+fileListLen);				
				break;				
			case 103: // recorded file list
				tmpInt1 = i+2;
				tmpInt = tmpInt1;
				// Reads 4-byte groups until fileListLen bytes are consumed or the datagram ends.
				// Bytes 0x10 0x27 0x00 0x00 give 0x2710 = 10000. Zero timestamps are dropped.
				while(i + 2 + fileListLen > tmpInt1 && tmpInt + 3 < dataLen){
					fn = 0;
					// 4-byte little-endian timestamp
					for (k = tmpInt+3; k >= tmpInt; k--)
						fn = (fn << 8) + Utility.toUnsigned(pkt[k]);
					tmpInt1 = tmpInt + 4;
					tmpInt = tmpInt1;
					if (fn != 0) {
						sd_card_list sd_list = new sd_card_list();					
						sd_list.sdCardList = fn;				
						SDCARDLIST.add(sd_list);				
					}
				}
				// The list can be longer than a one-byte length allows, so the walk jumps past it
				// directly and continue skips the generic advance.
				i = i+2+fileListLen;
				continue;
			case 104: // recorded file list end
				// Sorting ascending is required by save_sd_files, which groups consecutive entries
				// by day.
				Collections.sort(SDCARDLIST, new Comparator<sd_card_list>() {
					@Override
					public int compare(sd_card_list lhs, sd_card_list rhs) {
						return lhs.sdCardList < rhs.sdCardList ? -1 : (lhs.sdCardList > rhs.sdCardList) ? 1 : 0 ;
					}
				});
							
				// Only a value byte of 1 builds the calendar data. The icon cleanup, the refresh
				// message and the date listener run either way.
				file_end = pkt[i+2];
				if(1==file_end)
				save_sd_files();
				
				new Thread(){
					@Override
					public void run(){
						checkIconFileDelete(cd);
					}
				}.start();
				
				msg = mHandler.obtainMessage();
				msg.what = -1;
				msg.sendToTarget();	
				
				// Tapping a day opens playback only if that date string is in the adapter's list.
				cv.setOnCalendarViewListener(new onMFCalendarViewListener() 
				{
	
	                public void onDisplayedMonthChanged(int month, int year, String monthString) {                	
	                	                	
	                }
	
	                @Override
	                public void onDateChanged(String dateStr) {
	                	if(cv.calendaradapter.dbStringList.contains(dateStr)) goPlaybackList(dateStr);
	                }
	            });     			
				break;
			default:
				Log.e(_TAG, String.format("unknown variable 0x%x", pkt[i]));
				break;
			}
			i += Utility.toUnsigned(pkt[i+1])+2;
		}
        return 0;
	}
	
	/**
	 * These lists grow across replies. sd_time_array is also read by checkIconFileDelete on
	 * another thread.
	 */
	List<sd_card_time> sd_time_array = new LinkedList<sd_card_time>();	
	List<sd_card_list> SDCARDLIST = new LinkedList<sd_card_list>();
	
	String sd_date_str ;
	String sd_date_ymd;
	String check_time;
	DateFormat datePattern;
	
	/**
	 * Converts each sorted timestamp as GMT. For example, 86400 becomes "1970/01/02 00:00:00",
	 * giving date "1970-01-02", file_name " 00:00:00" with its leading space, play name
	 * "19700102/000000.crf" and icon path cd.path + "/19700102000000.jpg". Consecutive entries on
	 * one day form a group. It ends by posting code 104.
	 */
	public void save_sd_files() 
	{
		List<String> littleContents=null;
		if(sd_card_total_size<0)
		{

			sd_card_total_size =SDCARDLIST.size();		
			
			Log.i(_TAG,"sd_card_total_size = "+sd_card_total_size);		
			for(int i=0; i< sd_card_total_size; i++)
			{			
				sd_card_time s = new sd_card_time();	
						
				datePattern = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				datePattern.setTimeZone(TimeZone.getTimeZone("GMT"));
				sd_date_str = datePattern.format(new Date(SDCARDLIST.get(i).sdCardList*1000));						
				s.sd_card_get = sd_date_str.substring(0,10);			
				sd_date_ymd = sd_date_str;										
				
				String[] str = s.sd_card_get.split("/");
                playbackData pb_data = new playbackData();
                pb_data.date = str[0] + "-" + str[1] + "-" + str[2] ;
                pb_data.file_name = sd_date_str.substring(10,sd_date_str.length());
                pb_data.file_name_for_play = str[0] + str[1] + str[2] + "/";
                pb_data.file_name_for_play += sd_date_str.substring(10,sd_date_str.length()).replace(":", "").trim()+".crf";
                pb_data.save_sd_icon_path= cd.path;
                pb_data.save_sd_icon_path+="/"+str[0] + str[1] + str[2] +
                		sd_date_str.substring(10,sd_date_str.length()).replace(":", "").trim()+".jpg";
				pb_data.file_date_time = SDCARDLIST.get(i).sdCardList;
				try
				{
					pb_data.year = Integer.parseInt(str[0]);
					pb_data.month = Integer.parseInt(str[1]);
					pb_data.day = Integer.parseInt(str[2]);
				}catch(Exception e){e.printStackTrace();}		
				CalendarAdapter.playbackDataArray.add(pb_data);
				s.sdCardTime =  SDCARDLIST.get(i).sdCardList;

					
						
												
				// Only the first processed entry opens the first group. A later change of day
				// closes the previous child list into children and starts a new one.
				if(ymd_size == 0)
				{
					//set group data!!!
					littleContents = new ArrayList<String>();
					s.sd_card_ymd = sd_date_ymd;					
					ymd_size = ymd_size + 1;
					g_size=0;
					s_size=0;					
					check_time = s.sd_card_get;													
					groups.add(check_time);				
					//set children for group	
					littleContents.add(sd_date_ymd);					
				}
				else if(!s.sd_card_get.equals(check_time))					
				{
					s.g_position = g_size;
					Log.i(_TAG,"g_size"+g_size);
					g_size=g_size+1;
					s.c_size = s_size+1;					
					s_size=0;
					check_time = s.sd_card_get;
					s.sd_card_ymd = sd_date_ymd;
					ymd_size = ymd_size + 1;
					groups.add(check_time);
					children.add(littleContents);//add previous children content					
					//reset  littleContents					
					littleContents = new ArrayList<String>();					

					littleContents.add(sd_date_ymd);
				}
				else
				{
					check_time = s.sd_card_get;	
					s.sd_card_ymd = sd_date_ymd;				
					ymd_size = ymd_size + 1;		
					s_size=s_size+1;
					littleContents.add(sd_date_ymd);								
				}
				// These final assignments decide the stored values: g_position is the zero-based
				// day index, and c_size is the zero-based index within that day, 0 for a day's
				// first entry.
				s.c_size = s_size;
				s.g_position = g_size;														
				sd_time_array.add(s);						
			}//for loop end
			
			// The last day's children are added after the loop because only a day change adds them
			// inside it.
			children.add(littleContents);			
			sd_card_total_size = -1;
	        msg = mHandler.obtainMessage();
			msg.what = 104;
			msg.sendToTarget();			
				
		}// if end	
    }


	/**
	 * Deletes cached .jpg icons in cd.path that match no current recording, keeping camIcon.jpg. A
	 * recording "1970/01/02 00:00:00" becomes "19700102000000.jpg" by removing '/', ':' and
	 * spaces, matching the icon path built in save_sd_files. The comparison ignores case.
	 */
	public void checkIconFileDelete(CameraData cd)
	{
		ArrayList<String> local_file_list = new ArrayList<String>();
		File folder = new File(cd.path);
		File[] files = folder.listFiles();

		if(files!=null) {
			for(int i=0;i<files.length;i++)
			{
				String file_name = files[i].getName();
				if(file_name.endsWith(".jpg"))
				{
					local_file_list.add(file_name);
				}
			}//for end
		}//if end
		
		for(int i=0;i<local_file_list.size();i++ ) 
		{

			boolean isDelete = true;			
			String file_name = "";
			String local_file_name = local_file_list.get(i);
			
			for(int j=0;j<sd_time_array.size();j++ ) {
				
				file_name = sd_time_array.get(j).sd_card_ymd.replace("/", "").replace(":","");
				file_name = file_name.replace(" ","") +".jpg";
				
				if(local_file_name.equalsIgnoreCase(file_name))
				{
					isDelete = false;
					break;
				}
			}

			if (isDelete)
			{
				File delfile = new File (cd.path+"/"+local_file_name);
				if ((delfile.exists()) && (!(local_file_name.equals("camIcon.jpg"))) ) {
					if ( delfile.delete() ) 
						Log.i(_TAG,"delete local file_name = "+local_file_name);
					else 
						Log.i(_TAG,"delete local file fail !!");
				}
			}

		}			
	
	}
	

	/**
	 * Checks the 0xAB 0xCD magic, version 1 and message type 133, returning -1, -2 or -3 when one
	 * fails (or -1 if shorter than 6 bytes). It then reads records for response code (9), failed
	 * reason (10) and model id (40). The result is 0 when the response code is 0, otherwise the
	 * failed reason. Both default to 1, so a reply with no such records returns 1.
	 */
	int parseReply(byte pkt[])
	{
		int ret = -1;

		if (pkt.length < 6) {
			Log.e(_TAG, "packet too short");
			return ret;
		}

		if( (pkt[0] != (byte)0xAB) || (pkt[1] != (byte)0xCD) ){
			Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
			ret = -1;
			return ret;
		} else if (1 != pkt[4]){
			Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
			ret = -2;
			return ret;
		} else if (133 != Utility.toUnsigned(pkt[5])){
			Log.e(_TAG, String.format("message type %d isn't GSS_MSG_REBOOT_DEVICE_REP(%d)", pkt[5], 133));
			ret = -3;
			return ret;
		}
		byte responseCode = 1;
		byte failedReason = 1;
		byte modelID = 0;
		int dataLen = (Utility.toUnsigned(pkt[2]) << 8)+Utility.toUnsigned(pkt[3]);
		if (dataLen > pkt.length)
			dataLen = pkt.length;
		int i = 6;
		while (i + 2 < dataLen)
	        {
	
			switch(pkt[i]){
			case 10: // failed reason
				failedReason = pkt[i+2];
			break;
			case 9: // response code
				responseCode = pkt[i+2];
			break;
			case 40: // model id
				modelID = pkt[i+2];
			break;
			default:
			break;
		}
			i += (Utility.toUnsigned(pkt[i+1]) + 2);
	    }
		Log.d(_TAG, "Parse done!");
	
		if(responseCode == 0){
			Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
			ret = 0;
			return ret;
		}else{			
			Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
			ret = failedReason;
			return ret;
		}
	}

	/**
	 * Only sends the list request. Replies are read by the port 6038 listener, and this task
	 * returns null without reading anything.
	 */
	private class GetSdCardInfoTask extends AsyncTask <String, Void, byte[]>
	{			
		boolean cancelled = false;
		@Override
		protected void onPreExecute()
		{
			try {
				
				// Consuming every key, back included, keeps the dialog from being dismissed by
				// keys while the request is in flight.
				dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
		    		@Override
		    		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		    			return true;
		    		}
		    	});
				
				if(resend_count>0)dialog.show();
			
			} catch (IllegalStateException e) {
				Log.i(_TAG,e.toString());
			}				
			 catch (android.view.WindowManager.BadTokenException e) {
					Log.i(_TAG,e.toString());
				}
			 catch (java.lang.NullPointerException ne)
				{
					Log.i(_TAG,ne.toString());
				}

		}

		@Override
		protected byte[] doInBackground(String... args) {
			edit_status=false;
			// Fresh group lists for this request, filled later by save_sd_files.
			groups = new ArrayList<String>();
			children = new ArrayList<List<String>>();
			DatagramSocket sock = null;
			String camid = args[0];
			
			try{
				sock = new DatagramSocket();
				sock.setSoTimeout(30000);
			}catch (java.net.SocketException se){
				Log.e(_TAG, "SocketException = "+se.toString());
				if (sock != null) sock.close();
				return null;
			}
			
			DatagramPacket p;			
			try{				
				byte[] camid_array = EncodingUtils.getAsciiBytes(camid);
				byte[] passwd_array = EncodingUtils.getAsciiBytes(cd.password);
				int passwd_len = cd.password.length();
		
				// Same header as stop_op with type 0x4E, plus a record of type 0x6A and length 1
				// carrying playback_status, then 0xFE. Password "abcd" gives 32 bytes with length
				// byte 28. A playback_status outside 0..2 leaves the value byte at 0, since new
				// arrays are zero-filled.
				int pkt_len = 28+passwd_len;
				byte[] msg = new byte[pkt_len];
				msg[0] = (byte)0xab;
				msg[1] = (byte)0xcd;
				msg[2] = 0x0;
				msg[3] = (byte)(pkt_len - 4);
				msg[4] = 0x1;	// protocol_vstr
				msg[5] = 0x4E;
				msg[6] = 0x1;	//origin_id
				msg[7] = 0x1; 	//origin_uni_idx
				msg[8] = 0x0;
				msg[9] = 0x2; 	//dest_uni_idx
				msg[10] = 0xA; 	//media_id
				msg[11] = camid_array[0];
				msg[12] = camid_array[1];
				msg[13] = camid_array[2];
				msg[14] = camid_array[3];
				msg[15] = camid_array[4];
				msg[16] = camid_array[5];
				msg[17] = camid_array[6];
				msg[18] = camid_array[7];
				msg[19] = camid_array[8];
				msg[20] = 0x0;
				msg[21] = 0x3;
				msg[22] = (byte)(passwd_len + 1);
				for(int i = 0; i < passwd_len; i++)
					msg[23+i] = passwd_array[i];
				
				msg[23+passwd_len] = 0x0;
				
				msg[23+passwd_len+1] = 0x6A;
				msg[23+passwd_len+2] = 0x1;
				
				if(playback_status==0)
				{
					msg[23+passwd_len+3] = 0x0;
				}	
				else if(playback_status==1)
				{				
					msg[23+passwd_len+3] = 0x1;
				}
				else if(playback_status==2)
				{				
					msg[23+passwd_len+3] = 0x2;
				}		
				
				msg[23+passwd_len+4] = (byte) 0xFE;						
				
				InetAddress local = InetAddress.getByName("127.0.0.1");
				int serverPort = 6037;
				p = new DatagramPacket(msg, pkt_len, local, serverPort);					
				sock.send(p);
				sock.close();				
			}catch (InterruptedIOException iioe){ 
				Log.i(_TAG, "read sock.receive timeout!!!");
			}catch (java.net.UnknownHostException uhe){
				Log.e(_TAG, "UnknownHostException, uhe = "+uhe.toString());
			}catch (IOException ie){ 
				Log.e(_TAG, "IOException, ie = "+ie.toString());
			}finally{
				sock.close(); 
			}
			return null;
		}
	
		
	
		@Override
		protected void onPostExecute(byte[] rxMsg)
		{									
		
		}		
	}
	
}

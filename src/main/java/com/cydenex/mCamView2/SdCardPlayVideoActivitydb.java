package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.SVPlayer.SVideoPlayer2;
import com.cydenex.SVPlayer.VideoCenter;
import com.cydenex.utility.AudioFrame;
import com.cydenex.utility.AudioPlayer;
import com.cydenex.utility.CommandClass.FileExportUtil;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MediaScannerNotifier;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.Utility;
import com.cydenex.utility.WrapMotionEvent;
import com.cydenex.utility.ZwaveShareData;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.http.util.EncodingUtils;

/**
 * The activity is its own listener for network changes from NetworkStateReceiver and for taps and
 * gestures reported by the SVideoPlayer2 instance created in setSdCardPlayer.
 */
public class SdCardPlayVideoActivitydb extends Activity implements NetworkStateReceiver.NetworkStateReceiverListener, SVideoPlayer2.SimpleOnGestureListener
{
	
	static final String _TAG = "SdCardPlayVideoActivity";
	
	static CustomProgressDialog progressBar1;
	
	/**
	 * Static counter shared by all instances. onCreate pre-increments it and stores the result in
	 * current_sessionID, so the first instance in a process gets 1, the next 2, and so on.
	 */
	static int sessionID = 0;	
	
	Bundle bundle;
	Intent intent;
	int check_push;
	String path;
	File DB_file;
	Handler handler;
	/**
	 * Static, so it outlives any one activity. onCreate clears it, which means frames left by an
	 * earlier instance never reach this session.
	 */
	public static Queue<AudioFrame> tempQueue = new LinkedList<AudioFrame>();
	AudioPlayer audioPlayThread;
	/**
	 * Public static copies of the file identifier, camera id and password of the current session.
	 * SetupConnectionTask sets them just before it sends the playback request.
	 */
	public static String now_play_file_name,now_camID,now_pw;	
	boolean change_network_show_disconnect = false;
	/**
	 * Bound to local port 6038 in onCreate. Every request to the service is sent from it, so the
	 * replies come back to it and the receive thread reads them here. stopConnection and the Live
	 * View switch close it and set it to null.
	 */
	DatagramSocket socket_6038 = null;
	ConnectivityManager CM;
	NetworkInfo info;	
	boolean printCbStatus = true;
	/**
	 * Written by the stopConnection task on a background thread and read by the receive loop on
	 * another thread. volatile makes the loop see the change on its next check.
	 */
	volatile boolean end_60038 = false;	
	int rendered_pics = 0;
	int current_width = 0, current_height = 0;	
	int current_sessionID = 0;
	int fps = 0, prev_rendered_pics = 0;
	int modelID  = -1;
	int titleBarHeight = 0;
	int play_time_ms = 0;	
	
	int resultCode = -1;	
	int src_width = 0, src_height = 0;

	int optical_pic = 0;
	int roop = 0;
	
	/**
	 * The last byte of this value goes into the record packet built by support_recording.
	 * stopRecording resets it from 1 to 0.
	 */
	int record_status = 0;
	/**
	 * Taken from the intent. Values 0, 1 and 2 are copied into the last variable of the playback
	 * request. Any other value leaves that byte at 0. The value 2 also keeps startAudioPlay from
	 * opening the audio socket.
	 */
	int playback_status;
			
	CustomProgressDialog dialog;
	MsgDialog disconnect_md;
	Handler mHandler;
	int ondraw_count = 0;
	/**
	 * Horizontal limits of the drawn video, used by onTouchEvent to ignore drags that start
	 * outside the picture.
	 */
	float rendered_width = 0, rendered_height = 0, x_shift = 0, y_shift = 0;

	/**
	 * Smallest horizontal and vertical movement, in pixels, that counts as a pan step. A move
	 * below both limits is dropped.
	 */
	float swipe_x_min_distance = 0, swipe_y_min_distance = 0;

	/**
	 * Set true by Send_playback_Data_to_Gssc, by onDrawStart and on resume from pause. Set false
	 * by Send_playback_stop and the network handlers. It decides whether orientation stays locked
	 * to portrait, which end-of-file dialog appears, and whether a network change tears the
	 * session down.
	 */
	boolean start_rendering = false;
	boolean update_ptz_info = false;
	boolean resolution_updated = false;
	
	/**
	 * Ends the audio receive loop in startAudioPlay. Every exit path sets it. The loop only sees
	 * it after its blocking receive returns, which is why the teardown also closes socket_6666.
	 */
	boolean end_6666 = false;
	/**
	 * Static reference to the newest instance. It is used for isFinishing checks, runOnUiThread
	 * and as the owner of the progress dialog.
	 */
	public static Activity SdCardPlayVideoActivitydb_2;
	private ArrayList<byte[]> outputTempArray = new ArrayList<byte[]>();

	boolean landscape = false;	
	boolean external_storage_available = false;
	/**
	 * Turns true as soon as a second finger goes down far enough to start a pinch. While it is
	 * true, a one-finger drag pans the picture. ACTION_UP clears it once the zoom index is back at
	 * 0.
	 */
	boolean video_digital_scaled = false;
	
	String snapshotPath;
	/**
	 * Pair used by the pinch code. After zooming in, the first zoom-out step lowers the index but
	 * sends no native_gl_scale. The scale is only sent from the next step on.
	 */
	boolean previous_zoom_state_in = true;
	boolean skip_zoom_out_once = false;

	boolean problem = false;
	boolean start_replay_and_666_start = false;
	boolean audioPlaybackStarted = false;
	boolean quick_close = false;
	/**
	 * The audio track created by create_audio. It is paused and resumed by the play/pause button
	 * and released in onBackPressed.
	 */
	AudioTrack audioPlayback = null;
	int first = 0;

	//when zoom in, out, this is the level
	final static int zoomMaxLevels = 8;
	/**
	 * Index into zoomValue. The pinch code keeps it between 0 and zoomMaxLevels, and zoomMaxLevels
	 * (8) is the last index of the nine-entry table, so the largest scale is 6.0.
	 */
	int current_zoom_index = 0;
	final static float zoomValue[] = { 1.0f, 1.5f, 2.0f, 2.5f, 3.0f, 3.5f, 4.0f, 5.5f, 6.0f };
	static int  minBufferSize=0;
	byte[] audioBuf; 
	static AudioTrack  audioPlayer = null;
	static int audio_recvdBytes = 0;
	int recvdBytes;
	int overallBytes;
	/**
	 * One presentation time in ms per received audio packet, in arrival order.
	 * onPeriodicNotification takes them off the front one by one as the track plays.
	 */
	Queue<Long>  aduio_ptsms_Q;
	byte[] ptsms_byte;
	long read_audio_ptsms;
	/**
	 * Holds a 1600-byte copy of each audio packet for the AudioPlayer thread. startAudioPlay
	 * creates it freshly on every start.
	 */
	LinkedBlockingQueue<byte []> audioQue;
	BlockingQueue<byte[]> audioBlockingQue;
	Queue<byte []> audioNotBlokingQue;
	
	/**
	 * Time of the last ACTION_DOWN. ACTION_UP uses it to tell a short tap from a press.
	 */
	private long pressStartTime;
	ImageView iv;
	ImageView iv2;
	TextView video_fps = null;

    /**
     * Non-null only when the intent carries "push_status". It makes the Live View button visible
     * and lets a click on it switch to live video.
     */
    String push_open = null;
    
	Button LiveView;
	
	int audio_supported_state = -1;
	
	SVideoPlayer2 playbackPlayer;
	ViewPagerListen mViewPager ;
	
	BroadcastReceiver liveReceiver = null;
	CameraData cd;
	CamIDOnlineStatusData osd;
	
	private NetworkStateReceiver networkStateReceiver;
	
	String push_play_status;
	private TextureView  textureView; 
	 RelativeLayout buttonlayout;
	 LinearLayout portaitbutton;
	 RelativeLayout landspacebutton;	 
	 Button disconnect,landsapce_disconnect;
	
	String SDdbPath;
	/**
	 * File names under external storage for the temporary database and its journal. Each exit path
	 * deletes both. path holds the full path that is handed to the native side.
	 */
	String sd_db_path = "sd_temp.db";
	String sd_db_journal_path = "sd_temp.db-journal";	
	
	ZwaveShareData shareData = ZwaveShareData.instance();

	DatagramSocket socket_6666 = null;
	
	boolean can_onConfigurationChanged = false;	
	
	boolean catch_playback_rep = false;
	
	/**
	 * How long, in ms, networkAvailable waits with the progress dialog up before it shows the
	 * disconnect dialog. It starts at 15000 and becomes 20000 when the connected network name is
	 * "internet".
	 */
	long change_network_delay_time = 15000;
	/**
	 * The file identifier from the "get_time_to_play" extra. It is sent as a variable in the
	 * playback and stop packets, and its digits are formatted into the on-screen title.
	 */
	String sd_time_epoch;
	
	private ScreenObserver mScreenObserver;
	
	/**
	 * onPause clears it and a one-second timer sets it back, so it is false for about one second
	 * after each pause.
	 */
	boolean show_check_network_dialog = true;
	boolean fileIsFinish= false;
	/**
	 * Set when a MsgDialog is shown and cleared in that dialog's OK handler. While it is true, the
	 * other paths skip showing a second dialog.
	 */
	boolean dialogShowing = false;
	/**
	 * Set in onCreate once the progress dialog first appears. Message 0x54 shows the file-access
	 * dialog only after this is set.
	 */
	boolean no_show_filefinish = false;
	/**
	 * The seek bar works in seconds counted from the first frame. firstStartPtsms is the base,
	 * nowBarNumber is the position and totalBarNumber is the length that has been inserted so far.
	 */
	int firstStartPtsms;
	SeekBar ProgressSeekBar ; 
	ImageView play_pause;
	boolean play_pause_status;
	int nowBarNumber , totalBarNumber ;
	int is_pause = 0 ;
	TextView date_txt = null;
	TextView now_time_txt = null;
	TextView start_time_txt = null;
	TextView end_time_txt = null;
	
	/**
	 * Touch state: 0 is idle, 1 means one finger is down, 2 means a pinch is running.
	 */
	int mode = 0;
	/**
	 * Finger spacing at the last zoom step. A new step happens only when the spacing has moved
	 * more than 30 px away from it.
	 */
	float oldDist = 1f;
	
	/**
	 * Position at ACTION_DOWN. Unlike e1_x and e1_y, it is never moved by panning, so ACTION_UP
	 * can compare the two to spot a drag.
	 */
	float down_e1_x = 0;
	float down_e1_y = 0;

	
	float e1_x = 0, e1_y = 0;
	float e2_x = 0, e2_y = 0;

	float x_delta = 0, y_delta = 0;
	float x_delta_abs = 0, y_delta_abs = 0;

	int direction = 0;
	int OpticalZoom = 0;
	int speed = 0;

	float oneThirdOf_renderedWidth = 0, oneThirdOf_renderedHeight = 0;
		
	private static final int MAX_CLICK_DISTANCE = 15;
	
	int  f_size = 0;
	
	/**
	 * Back closes the session without putting CameraData in the result. Other exit paths return
	 * it. The service is told to stop before the local resources are freed.
	 */
	@Override
	public void onBackPressed()
	{
    	Log.e("SdCardPlayVideoActivity","onBackPressed()");
		// Set first so the audio thread stops looping once its receive is broken by the socket
		// close below.
		end_6666 = true;
		NativeGSSc.native_set_local_finish_status(1);
		NativeGSSc.native_playback_command(2,2,0);
		// Send_playback_stop clears start_rendering. stopConnection runs on a background task: it
		// sends the stop packet and closes socket_6038, so it may still be running when this
		// method returns.
		Send_playback_stop();		
		stopConnection();
		
		File DB_file;
		
    	// Removes the temporary database and its journal. Every exit path deletes this same pair.
    	DB_file = new File(Environment.getExternalStorageDirectory(), sd_db_path);
    	DB_file.delete();
    	DB_file = new File(Environment.getExternalStorageDirectory(), sd_db_journal_path);
    	DB_file.delete();
    	
    	System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
		
    	try
    	{
    		// The null check makes a repeat call skip the release. flush drops queued samples
    		// before stop and release.
    		if(audioPlayback!=null) 
    		{
    			audioPlayback.flush();
    			audioPlayback.stop();
    			audioPlayback.release();
    			audioPlayback = null;     			
    		}
    		
    		// Closing the socket makes a receive that is blocked in the audio thread throw. That
    		// thread then catches the exception and leaves its loop.
    		if(socket_6666!=null)
    		{
    			if(!socket_6666.isClosed())
    				socket_6666.close();
    					
    			if(socket_6666.isConnected())
    				socket_6666.disconnect();
    		}
    	}
    	catch(IllegalStateException e1)
    	{
    		e1.printStackTrace();
    	}
    	catch(Exception e1)
    	{
    		e1.printStackTrace();
    	}
    	
    	socket_6666 = null;

    	// The result intent is empty here, while the button and dialog exit paths put CameraData
    	// into it.
    	intent = new Intent();
    	setResult(RESULT_OK, intent);
    	super.onBackPressed();
    	Log.i(_TAG,"onBackPressed");
	} 
   
	/**
	 * Reads CameraData, playback_status, push_status and the file identifier from the intent. It
	 * then builds the UI, binds socket_6038, creates the handler and the receive thread, creates
	 * the player, and one second later sends the playback request. The extras must be present, and
	 * so must the CameraData and the file identifier, or the calls on them throw.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Registered before anything else, so a screen-off event from this point on triggers the
		// disconnect button.
		initScreenObserver();	
		Log.i(_TAG,"onCreate");
		
		// statusBarHeight from CameraList
		titleBarHeight = CameraList.statusBarHeight;
		Log.e("kimCatchLog", " CameraList.statusBarHeight = "+CameraList.statusBarHeight);
		
		// Pre-increment: the first session in a process gets ID 1.
		current_sessionID = ++sessionID;
		super.onCreate(savedInstanceState);
		ControlProcess.getInstance().addActivity(this);
		SdCardPlayVideoActivitydb_2 = this;
		
		Display display = getWindowManager().getDefaultDisplay(); 
		current_width = display.getWidth();
		// A right shift by 2 is a quarter of the screen height, for example 1920 becomes 480.
		current_height = display.getHeight() >> 2;			
		
	    setContentView(R.layout.sd_video);	
	    mViewPager = (ViewPagerListen) findViewById(R.id.viewpager);
	    
		Typeface mFont=Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root=(ViewGroup) findViewById(R.id.relayout);
		shareData.setFont(root, mFont);
				
		// Installs CrashHandler as the default handler for uncaught exceptions, unless
		// SplashScreen turns this off.
		if(!SplashScreen.disable_chash_handle)
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(SdCardPlayVideoActivitydb.this));
		
		landspacebutton = (RelativeLayout)findViewById(R.id.landbuttonlayout);
		portaitbutton = (LinearLayout)findViewById(R.id.snapshotRecordingLayout);		
	
		Bundle extras = getIntent().getExtras();

		if(tempQueue.size()>0){
			tempQueue.clear();
		} 
		
		gestureDetector = new GestureDetector(new MyGestureDetector());		
		
		cd = (CameraData)extras.getSerializable("CameraData");
	
		playback_status = extras.getInt("playback_status");
	
		// new DatagramSocket(null) creates an unbound socket, so setReuseAddress can take effect
		// before bind. A receive waits up to 60 s, and the buffer asks for 1 MiB. If the
		// constructor throws, socket_6038 stays null and the receive thread leaves at its null
		// check.
		if(socket_6038==null)
		{
			try {
				socket_6038 = new DatagramSocket(null);
				socket_6038.setReuseAddress(true);
				socket_6038.setBroadcast(false);
				socket_6038.bind(new InetSocketAddress(6038));
				socket_6038.setSoTimeout(60000);
				socket_6038.setReceiveBufferSize(1024*1024);
			} catch (SocketException e) {
				e.printStackTrace();
			}
		}
		push_open = (String)this.getIntent().getExtras().getSerializable("push_status");
		
		Log.i(_TAG,"====== model id ="+cd.model_id);		
		Log.i(_TAG,"====== function_version ="+cd.function_version);
		Log.i(_TAG,"====== support_speaker ="+cd.support_speaker);
		
		sd_time_epoch = extras.getString("get_time_to_play");
		Log.i(_TAG,"get_time_to_play"+sd_time_epoch);
		
		// When the activity starts in landscape, it asks for portrait until video is drawing and
		// hides the button bars and the pager.
		if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation)  // LAND
		{
			if(!start_rendering)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			
			landspacebutton = (RelativeLayout)findViewById(R.id.landbuttonlayout);
			portaitbutton = (LinearLayout)findViewById(R.id.snapshotRecordingLayout);
			
			buttonlayout = (RelativeLayout)findViewById(R.id.buttonlayout);
			
			portaitbutton.setVisibility(View.INVISIBLE);
			landspacebutton.setVisibility(View.INVISIBLE);
			buttonlayout.setVisibility(View.GONE);
			mViewPager.setVisibility(View.GONE);
		}
		else
		{
			portaitbutton.setVisibility(View.VISIBLE);
			landspacebutton.setVisibility(View.INVISIBLE);			 
		}
		
		TextView camname = (TextView)findViewById(R.id.camname);
		TextView landspace_camname = (TextView)findViewById(R.id.landspace_camname);		
		
		// keep only the digits of the file time and format them as yyyy/MM/dd HH:mm:ss
		String new_file_epoch = "";
		// Each character from '0' (48) to '9' (57) is kept in order. A string containing 14 digits
		// d1…d14 becomes "d1d2d3d4/d5d6/d7d8 d9d10:d11d12:d13d14".
		for(int i = 0; i < sd_time_epoch.length(); i++) {
			int ch = sd_time_epoch.charAt(i);
			if (ch >= 48 && ch <= 57)
			{
				System.out.println(sd_time_epoch.charAt(i));
				new_file_epoch= new_file_epoch+String.valueOf( sd_time_epoch.charAt(i));
			}
		}
		
		// With fewer than 14 digits, the last substring throws. For example, 12 digits fail at
		// substring(12,14), and the camera name is shown instead.
		try {
			new_file_epoch =new_file_epoch.substring(0, 4)+"/"+new_file_epoch.substring(4, 6)+"/"+new_file_epoch.substring(6, 8)+" "+new_file_epoch.substring(8, 10)+":"+new_file_epoch.substring(10, 12)+":"+new_file_epoch.substring(12,14);
		} catch (IndexOutOfBoundsException e) {
			new_file_epoch = cd.name;
		}		

		landspace_camname.setText(new_file_epoch);
		camname.setText(new_file_epoch);
		camname.setSelected(true);

		 // Snapshots need external storage. The snapshot folder is DCIM/<app_name>/<camera name>/
		 // and is created up front. mkdirs does nothing if it already exists.
		 external_storage_available = Utility.isExternalStorageAvailable();
		 
		 if(external_storage_available)
			{
				snapshotPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + NewHomeListPage.app_name+ "/" + cd.name + "/";
				File f = new File(snapshotPath);
				f.mkdirs();
			}
			
					
		setDisconnectButton();		
		setLandDisconnectButton();		
		setLiveViewButton();			
		setSnapshotButton();
		setSnapshotButton2();
		
		// The full path of the temporary database. It goes to dropbox_temp_path below and to the
		// native playback start in Send_playback_Data_to_Gssc.
		path = Environment.getExternalStorageDirectory().getPath()+"/"+sd_db_path; 
		DB_file = new File(Environment.getExternalStorageDirectory(), sd_db_path);
			    	  
    	Log.i(_TAG," recording path ="+path+" DB_file = "+DB_file);
	    
	    // Created on the UI thread, so dialogs can be built here. It takes message codes from the
	    // 6038 receive thread and from the player's onTimeout. Each code matches a reply type,
	    // plus 0x0a for a failed parse.
	    mHandler = new Handler()
	    {
	        @Override
	        public void handleMessage(Message msg) 
	        {
	            switch (msg.what) 
	       		{        		 		
    			// 0x51 means the playback request succeeded. If nothing is drawing yet, after 800
    			// ms it hands the database path to the native side and issues the native playback
    			// command.
    			case 0x51:
    			{
    				 if(!start_rendering)
       				 {
    					 handler = new Handler();
    					 handler.postDelayed(new Runnable()
    					 {
    						public void run() 
    						{
    							Send_playback_Data_to_Gssc();
    							NativeGSSc.native_playback_command(2,1,0);	 
    						}
					 }, 800);    					    					 
	        		 }	        		 

    			}
    			break; 	
				// 0x0a comes from a reply that parses to 3. The disconnect_md null check shows the
				// offline dialog at most once per activity. Its OK handler stops the native and
				// remote sides, deletes the temporary files and finishes after a 500 ms delay.
				case 0x0a:
					if (!SdCardPlayVideoActivitydb_2.isFinishing() && disconnect_md == null) 
					{
						disconnect_md=new MsgDialog(SdCardPlayVideoActivitydb.this, -1, R.string.lvideo_camera_offline, false, R.string.ok, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface arg0, int arg1)
							{
        						dialogShowing = false;
        						NativeGSSc.native_set_close_op_to_GSSc(1);
								NativeGSSc.native_set_local_finish_status(1);
								NativeGSSc.native_playback_command(2,2,0);
      								
      							Send_playback_stop();
      							// stop_op and stopConnection both start background tasks that send
      							// through socket_6038, so the order in which they run is not
      							// fixed.
      							stop_op();

      							Log.e("SdCardPlayVideoActivity","into case Enumerations.GSS_VAR_FAILED_REASON://0xa");
      							stopConnection();

								end_6666 = true;						 
								bundle = new Bundle();
								intent = new Intent();
								bundle.putSerializable("CameraData", cd); 
								intent.putExtras(bundle);
						    	setResult(RESULT_OK, intent);
						    	
						    	File DB_file;
						    	
						    	DB_file = new File(Environment.getExternalStorageDirectory(), sd_db_path);
						    	DB_file.delete();
						    	DB_file = new File(Environment.getExternalStorageDirectory(), sd_db_journal_path);
						    	DB_file.delete();
						    	
						    	System.runFinalization();
  								Runtime.getRuntime().gc();
  								System.gc();
								// Used only as a 500 ms delay. The tick interval of 1000 is longer
								// than the total time, so onTick does nothing useful and onFinish
								// runs finish.
								new CountDownTimer(500, 1000) 
								{
									public void onTick(long millisUntilFinished) 
									{
									}
									public void onFinish() 
									{
										finish();
									}
								}.start();
        					}
        		           });
						if (dialogShowing == false) 
						{
							disconnect_md.Show();
							dialogShowing = true;
						}
					}
					break;							
    			// 0x54 is acted on only before any frame is drawn and after the progress dialog
    			// has appeared. It closes the audio socket and shows the file-access failure
    			// dialog.
    			case 0x54:					
    				if(!start_rendering)
    				{    					
    					if(no_show_filefinish)
    					{
    						start_rendering = false;  		    						    						
    						
    						if(socket_6666!=null) 			             
 		    		    	{
    		    		    	if(!socket_6666.isClosed())
 		    		    		socket_6666.close();
	     		    					
 		    		    		if(socket_6666.isConnected())
 		    		    			socket_6666.disconnect();
 		    		    	}
    						
				    		MsgDialog md = new MsgDialog(SdCardPlayVideoActivitydb.this, 
	            			       -1, 
	            			       R.string.file_access_fail, 
	            			       false, 
	            			       R.string.ok, 
	            			       new DialogInterface.OnClickListener() 
	            			       {
	            			           public void onClick(DialogInterface dialog, int id) {
	            			        	   
	            			        	   // The disconnect button only calls finish, which
	            			        	   // returns at once. The teardown below still runs before
	            			        	   // the activity goes away.
	            			        	   disconnect.performClick();

	            			        	   dialogShowing = false;
	            			        	   
	            			        	   NativeGSSc.native_set_close_op_to_GSSc(1);
	            			        	   NativeGSSc.native_set_local_finish_status(1);

	            			        	   NativeGSSc.native_playback_command(2,2,0);
	            			        	   Send_playback_stop();
										
	            			        	   stop_op(); 
	            			        	   
	            			        	   Log.e("SdCardPlayVideoActivity","into case Enumerations.GSS_VAR_FAILED_REASON://0xa");
	            			        	   stopConnection();

  										   end_6666 = true;						 
  										   
  										   bundle = new Bundle();
  										   intent = new Intent();
  										   bundle.putSerializable("CameraData", cd); 
  										   intent.putExtras(bundle);
  										   setResult(RESULT_OK, intent);
										   
										   File DB_file;
									    	
									    	DB_file = new File(Environment.getExternalStorageDirectory(), sd_db_path);
									    	DB_file.delete();
									    	DB_file = new File(Environment.getExternalStorageDirectory(), sd_db_journal_path);
									    	DB_file.delete();  										   
  										   
										   System.runFinalization();
								  	       Runtime.getRuntime().gc();
								  	       System.gc();
			            			           
										   new CountDownTimer(500, 1000) 
										   {
											   public void onTick(long millisUntilFinished) 
											   {
											   }
									
											   public void onFinish() 
											   {
												   finish();											
											   }
										   }.start();
	            			       }
				    		});
				    		if (dialogShowing == false)
				    		{
				    			md.Show();
				    			dialogShowing = true;
				    		}   					      	    						     
    					}  
    				}
    			break;
    			
    			// 0xf2 arrives from the service or from the player's onTimeout. It matches the
    			// 0x0a case but uses the disconnect text and finishes at once, with no 500 ms
    			// delay.
    			case 0xf2:
    				if (!SdCardPlayVideoActivitydb_2.isFinishing() && disconnect_md == null) 
					{
						disconnect_md=new MsgDialog(SdCardPlayVideoActivitydb.this, -1, R.string.disconnect, false, R.string.ok, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface arg0, int arg1)
							{
        						dialogShowing = false;
        						NativeGSSc.native_set_close_op_to_GSSc(1);
								NativeGSSc.native_set_local_finish_status(1);
								NativeGSSc.native_playback_command(2,2,0);	
      							Send_playback_stop();
											
      							Log.e("SdCardPlayVideoActivity","into case Enumerations.GSS_MSG_CLOSE_CHANNEL_IND: //0xf2");
      							stopConnection();

								end_6666 = true;						 
								bundle = new Bundle();
								intent = new Intent();
								bundle.putSerializable("CameraData", cd); 
								intent.putExtras(bundle);
        			        	setResult(RESULT_OK, intent);
								
								File DB_file;
						    	
						    	DB_file = new File(Environment.getExternalStorageDirectory(), sd_db_path);
						    	DB_file.delete();
						    	DB_file = new File(Environment.getExternalStorageDirectory(), sd_db_journal_path);
						    	DB_file.delete();  										   
								
								System.runFinalization();
						        Runtime.getRuntime().gc();
						        System.gc();			            			           
								finish(); 
        			           }
						});
						
						if (dialogShowing == false) 
						{
							disconnect_md.Show();
				        			dialogShowing = true;
						}
					}
					
    				break;
	       		default:
	           		break;
	       		}
	           super.handleMessage(msg);
	        }
	    };
	    
	    // Gives the native side the temporary database path, passed twice.
	    NativeGSSc.dropbox_temp_path(path,path);
   
		Log.i("AlexDebug","onCreate: path = "+path);
		// Reads replies on socket_6038 until end_60038 is set. Byte 5 of each datagram is its
		// message type, the same position where the requests put their own type.
		Thread trd_6038 = new Thread() 
	    { 
	    	public void run()
			{
	    		try {
	        		// With this timeout, an idle receive throws after 60 s. The catch below logs
	        		// it and the loop starts another receive.
	        		socket_6038.setSoTimeout(60000);
	        	} catch (SocketException e1) {
	        		e1.printStackTrace();
	        	}
	    		
	    		Log.i(_TAG,"Thread listen on 6038 start!");
				
				// Room for 1514 bytes, and one DatagramPacket is reused for every receive.
				byte [] buf = new byte [1514];

				DatagramPacket packet = new DatagramPacket(buf, buf.length);
				Message msg;
				int msg_type;
				while (true && !end_60038)
				{
					if(packet == null )
					{
						break;
					}
					try {
						if(!end_60038)
						{
							// A local copy, because stopConnection can set the field to null on
							// another thread between the check and the receive. Closing the socket
							// makes the blocked receive throw, and the loop then sees end_60038.
							DatagramSocket sock_6038 = socket_6038;
							if (sock_6038 == null)
								break;
							sock_6038.receive(packet);
							msg_type = Utility.toUnsigned(buf[5]);
							Log.d(_TAG,String.format("6038 thread msg_type = 0x%x", msg_type));

							switch (msg_type)
	            			{
			        			case 0x51:
			        				
			        				// catch_playback_rep lets only the first 0x51 reply be
			        				// handled. native_set_h264(1) is called before the reply is
			        				// parsed.
			        				if (!catch_playback_rep) 
			        				{
			        					NativeGSSc.native_set_h264(1);
			        					// A result of 0 marks success and posts 0x51. A result of
			        					// 3 posts 0x0a. Any other result, such as the default 1
			        					// when the reply carries no code variable, is ignored and
			        					// a later 0x51 can be tried again.
			        					int parse_status=parsePlaybackdata(buf,msg_type);
				        				
				        				if (parse_status == 0)
        								{	
        									catch_playback_rep = true; 
           	                    
           	                    			msg = mHandler.obtainMessage();
           	                    			msg.what = 0x51;
           	                    			msg.sendToTarget();
        								}
        								else if (parse_status == 3) // failed 
        								{
        									Log.e("GSSc", "parse_status == 3 ");
        									msg = mHandler.obtainMessage();
           	                    			msg.what = 0x0a;
           	                    			msg.sendToTarget();           								
        								}
			        				}
			        				
			        				break;
			        			case 0x54:	
			        				
			        				msg = mHandler.obtainMessage();
                       	            msg.what = 0x54;
                       	            msg.sendToTarget();
                       	            
		            				break;
		            				
			        			case 0xf2:
						        	Log.e("SdCardPlayVideoActivity","接收到GSSc 0xf2 斷線指令");

						        	msg = mHandler.obtainMessage();
					                msg.what = 0xf2;	
					                msg.sendToTarget();

								break;
	            			}	
						}
					}catch (IOException e) 
					{
						e.printStackTrace();
						Log.e("SdCardPlayVideoActivity","socket closed");

					}				
				}
			}
	    };
	    
	    // The player and its listeners exist before the receive thread starts and before the
	    // progress dialog appears.
	    setSdCardPlayer();	   
		trd_6038.start();
		
		// The progress dialog stays up until the first frame. Back while it is showing dismisses
		// it and runs the onBackPressed teardown, and returning true stops further handling of the
		// key.
		if (SdCardPlayVideoActivitydb_2 != null && !SdCardPlayVideoActivitydb_2.isFinishing()) 
		{
			dialog = CustomProgressDialog.createDialog(SdCardPlayVideoActivitydb_2);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (android.view.KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
						Log.d("xxxx","recvd keycode_back, ignore it!");
						dialog.dismiss();
						onBackPressed();
						
						
						return true;
					}
					return false;
				}
			});
			
			if (!dialog.isShowing()) 
			{
				dialog.show();
				// After 1 s, native callbacks are started and the playback request goes out.
				// socket_6038 is already bound by then, so a reply is queued even if the thread
				// has not reached receive yet.
				new Handler().postDelayed(new Runnable()
				{   					
				    public void run()  
			   		{
			   			NativeGSSc.native_start_callback();
			   			
			   			new SetupConnectionTask().execute(cd);
				   	}
			   	}, 1000);  				

				no_show_filefinish = true;
			}
		}

		setSdCardPlayBackControler();
	}
	
	/**
	 * Creates the SVideoPlayer2 on the TextureView with its playback buffer turned on, and
	 * registers it with VideoCenter and as the gesture source. Its state callbacks drive the
	 * progress dialog, the orientation lock, the timeout disconnect and the end-of-file dialogs.
	 */
	private void setSdCardPlayer()
	{
		Log.i(_TAG,"setSdCardPlayer()");

	    textureView = (TextureView) findViewById(R.id.sdcardPlayerVideoView);
	    playbackPlayer = new SVideoPlayer2(this, textureView, false);	  	    
	    playbackPlayer.enablePlaybackBuffer();
	    playbackPlayer.setSimpleOnGestureListener(this);
	    VideoCenter.getInstance().register(playbackPlayer);
	    
	    playbackPlayer.setOnStateChangeListener(new SVideoPlayer2.OnStateChangeListener() 
	    {		
			@Override
			public void onWaitData()
			{
				if(dialog!= null && !dialog.isShowing())
	            	dialog.show();						
			}
			
			@Override
			public void onTimeout()
			{
				// A timeout takes the same path as a close-channel reply from the service, message
				// 0xf2.
				if(dialog!= null && dialog.isShowing())
					dialog.dismiss();
				Message msg = mHandler.obtainMessage();
                msg.what = 0xf2;
                msg.sendToTarget();
			}
			
			@Override
			public void onDrawStart()
			{
				// Once the first frame is drawn, the portrait lock set in onCreate or
				// onConfigurationChanged is lifted, so rotation is free again.
				start_rendering = true;
				if(dialog!= null && dialog.isShowing())
					dialog.dismiss();									
           setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}

			// If nothing was ever drawn, the file could not be opened. If frames were drawn,
			// playback reached the end. dialogShowing is set right after the dialog work is
			// posted, so a second call before it runs does not queue another dialog.
			@Override
			public void onFileFinish()
			{
				if(dialog.isShowing())
	   				dialog.dismiss();  
	   			Log.i(_TAG,"dialogShowing : "+dialogShowing+" start_rendering : "+start_rendering);   
				if(!dialogShowing && !start_rendering)
	   			{
	   				Log.i(_TAG,"dialogShowing == false && start_rendering == false ");
	   				SdCardPlayVideoActivitydb_2.runOnUiThread(new Runnable() 
			   		{
			   			public void run() 
			   			{ 
			   				disconnect_md=new MsgDialog(SdCardPlayVideoActivitydb.this, 
				        			       -1, 
				        			       R.string.file_access_fail, 
				        			       false, 
				        			       R.string.ok, 
				        			       new DialogInterface.OnClickListener() 
				        			       {
				        			           public void onClick(DialogInterface arg0, int arg1) 
				        			           {
				        			        	   finish();
				        			           }
		    						});
					    			
					    			// Showing can fail, for example with BadTokenException when
					    			// the window has gone. Such errors are logged and ignored.
					    			try
					    			{
					    				if(!SdCardPlayVideoActivitydb.this.isFinishing())
					    					disconnect_md.Show();
					    			}
					    			catch(NullPointerException e)
					    			{
					    				e.printStackTrace();
					    			}
					    			catch(IllegalArgumentException e)
					    			{
					    				e.printStackTrace();
					    			}
					    			catch(WindowManager.BadTokenException e)
					    			{
					    				e.printStackTrace();
					    			}
					    			catch(Exception e)
					    			{
					    				e.printStackTrace();
					    			}
			   			}
	    			});
	   				dialogShowing = true;
	   			}
	   			else if(!dialogShowing && start_rendering )
	   			{
	   				Log.i(_TAG,"dialogShowing == false && start_rendering == true ");
   					SdCardPlayVideoActivitydb_2.runOnUiThread(new Runnable() 
		   			{
		   				public void run() 
		   				{
				   			disconnect_md=new MsgDialog(SdCardPlayVideoActivitydb.this, 
				        			       -1, 
				        			       R.string.schedule_sd_card_file_finish, 
				        			       false, 
				        			       R.string.ok, 
				        			       new DialogInterface.OnClickListener() 
				        			       {
				        			           public void onClick(DialogInterface arg0, int arg1) 
				        			           {
				        			        	   finish();
				        			           }
				    			   });
							
								try
				    			{
									if(!SdCardPlayVideoActivitydb.this.isFinishing())
				    					disconnect_md.Show();
				    			}
				    			catch(NullPointerException e)
				    			{
				    				e.printStackTrace();
				    			}
				    			catch(IllegalArgumentException e)
				    			{
				    				e.printStackTrace();
				    			}
				    			catch(WindowManager.BadTokenException e)
				    			{
				    				e.printStackTrace();
				    			}
				    			catch(Exception e)
				    			{
				    				e.printStackTrace();
				    			}
				    		}
		    			});
	   				dialogShowing = true;
	   			}
			}
		});
	}


    /**
     * Same behaviour as setSnapshotButton, for the second snapshot icon. The file is named after
     * the current time, with kk giving hours 1–24. Two taps in the same second use the same name.
     */
    private void setSnapshotButton2()
    {       
		iv2 = (ImageView)findViewById(R.id.snapshot_liveVideo2);
		iv2.setOnClickListener(new View.OnClickListener() 
		{	 
			@Override
			public void onClick(View v)
			{  
				Log.i("AlexDebug","doSnapshot : click");
				if(!external_storage_available)
				{
					Toast.makeText(SdCardPlayVideoActivitydb.this,getString(R.string.please_insert_an_sd_card),Toast.LENGTH_SHORT).show();
				}
				else
				{
					CharSequence currentTimeString = DateFormat.format("yyyy-MM-dd_kk:mm:ss",  Calendar.getInstance().getTime());
					
			
					final String snapshotFileName=snapshotPath + currentTimeString + ".png";
					
					playbackPlayer.takePhoto(snapshotFileName);
					
					// The media scan is delayed 1.5 s after takePhoto is asked to write the file.
					new Handler().postDelayed(new Runnable()
					{   
					   public void run()  
				   		{
				   			new MediaScannerNotifier(SdCardPlayVideoActivitydb.this, snapshotFileName, null);
						}
					}, 1500);  
				}	         			
			}
		}); 
    }
	/**
	 * Asks the player to save the current frame as a PNG in snapshotPath. After 1.5 s it notifies
	 * the media scanner about that file. Without external storage, it only shows a toast.
	 */
	private void setSnapshotButton()
    {       
		iv = (ImageView)findViewById(R.id.snapshot_liveVideo);
		iv.setOnClickListener(new View.OnClickListener() 
		{	 
			@Override
			public void onClick(View v)
			{  
				Log.i("AlexDebug","doSnapshot : click");
				if(!external_storage_available)
				{
					Toast.makeText(SdCardPlayVideoActivitydb.this,getString(R.string.please_insert_an_sd_card),Toast.LENGTH_SHORT).show();
				}
				else
				{
					CharSequence currentTimeString = DateFormat.format("yyyy-MM-dd_kk:mm:ss",  Calendar.getInstance().getTime());
					
					final String snapshotFileName=snapshotPath + currentTimeString + ".png";
					
					playbackPlayer.takePhoto(snapshotFileName);
					
					new Handler().postDelayed(new Runnable()
					{   
					   public void run()  
				   		{
				   			new MediaScannerNotifier(SdCardPlayVideoActivitydb.this, snapshotFileName, null);  
						}
					}, 1500);  
				}	         			
			}
		}); 
    }
	/**
	 * The button is visible only for sessions opened with push_status. A click always stops the
	 * current session. The switch to LiveVideoActivity happens only when the button reports
	 * pressed and push_open is set, and it waits 1 s for the stop to go out.
	 */
	private void setLiveViewButton() {
		LiveView = (Button)findViewById(R.id.LiveView);
		LiveView.setSelected(true);
		if (push_open != null)
		{
			LiveView.setVisibility(View.VISIBLE);			
		}
		LiveView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
				end_6666 = true;
				NativeGSSc.native_set_local_finish_status(1);
				NativeGSSc.native_playback_command(2,2,0);	
				Send_playback_stop();  
       								
				stopConnection();  
    		
        		if (LiveView.isPressed() && push_open != null)
        		{
					LiveView.setPressed(false);
					
        			 Handler handler = new Handler();
				     handler.postDelayed(new Runnable()
					 {
						public void run() 
						{
							// Closes socket_6038 here as well, in case the stop task has not yet
							// done so, so that a new activity can bind port 6038.
							DatagramSocket sock_6038 = socket_6038;
							if (sock_6038 != null)
							{
								sock_6038.close();
								sock_6038.disconnect();
								socket_6038 = null;
							}
							Intent _intent = new Intent();
		        			Bundle _bundle = new Bundle();
		        			
		        			_bundle.putSerializable("CameraData", cd);
		        			_intent.setClass(SdCardPlayVideoActivitydb.this, LiveVideoActivity.class);
		        			_intent.putExtras(_bundle);
		        			startActivity(_intent);
		        			
		        			System.runFinalization();
							Runtime.getRuntime().gc();
							System.gc();
		        			
		        			finish();
						}
					 }, 1000);
        		}				
        		// Leaves the button in the pressed state after every click, so the next click
        		// passes the isPressed check.
        		LiveView.setPressed(true);
			}
		});
	}
	
	/**
	 * The landscape back button runs the full teardown, returns CameraData and finishes after 500
	 * ms.
	 */
	private void setLandDisconnectButton() 
	{
		landsapce_disconnect =(Button)findViewById(R.id.landspace_back_bt );
		landsapce_disconnect.setSelected(true);	
		landsapce_disconnect.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
		       	NativeGSSc.native_set_local_finish_status(1);
				NativeGSSc.native_playback_command(2,2,0);
				Send_playback_stop();
				stopConnection();
				
	   		    end_6666 = true;
				bundle = new Bundle();
				intent = new Intent();
				bundle.putSerializable("CameraData", cd);
				intent.putExtras(bundle);
		    	setResult(RESULT_OK, intent);
		    	
		    	File DB_file;
		    	
		    	DB_file = new File(Environment.getExternalStorageDirectory(), sd_db_path);
		    	DB_file.delete();
		    	DB_file = new File(Environment.getExternalStorageDirectory(), sd_db_journal_path);
		    	DB_file.delete();
    	
				System.runFinalization();
		        Runtime.getRuntime().gc();
		        System.gc();
		        
				new CountDownTimer(500, 1000) 
				{
					public void onTick(long millisUntilFinished) 
					{
					}
			
					public void onFinish() 
					{
						finish();											
					}
				}.start();							
			}
			});
	}
	
	/**
	 * Only finishes. The actual teardown happens when onStop calls disconnectFunc.
	 */
	private void setDisconnectButton() 
	{
		disconnect =(Button)findViewById(R.id.disconnect);
		disconnect.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				finish();	
			}
		});
	}
	
	/**
	 * The synchronous teardown used by onStop. It returns CameraData, deletes the temporary files,
	 * drops socket_6666 and finishes at once.
	 */
	private void disconnectFunc() 
	{
		Log.e("SdCardPlayVideoActivity","click disconnect button");
		landsapce_disconnect.setPressed(false);
    	NativeGSSc.native_set_local_finish_status(1);
		NativeGSSc.native_playback_command(2,2,0);
		Send_playback_stop();
		stopConnection();

		end_6666 = true;						 
		bundle = new Bundle();
		intent = new Intent();
		bundle.putSerializable("CameraData", cd); 
		intent.putExtras(bundle);
    	setResult(RESULT_OK, intent);
		
		File DB_file;
    	
    	DB_file = new File(Environment.getExternalStorageDirectory(), sd_db_path);
    	DB_file.delete();
    	DB_file = new File(Environment.getExternalStorageDirectory(), sd_db_journal_path);
    	DB_file.delete();   										   
										
		System.runFinalization();
    	Runtime.getRuntime().gc();
    	System.gc();				
    	socket_6666 = null; 
    	finish();				
	}
	
	/**
	 * Adds each collected frame to the exporter in list order, joins them into one array and
	 * writes it to a fixed PCM file. A write failure is only logged.
	 */
	private void doExportProcess() 
	{
		FileExportUtil exporter = new FileExportUtil();
		
		Log.i("AlexDebug","doExportProcess1: putByteArray");
        for(byte[] audioFrame : outputTempArray)
        {
        	Log.i("AlexDebug","audioFrame length : "+audioFrame.length);
        	exporter.putByteArray(audioFrame);
        }
        
        Log.i("AlexDebug","doExportProcess: composeTotalByteArray");
        exporter.composeTotalByteArray();
        
        try 
        {
        	Log.i("AlexDebug","doExportProcess: exportByteArrayFile");
			exporter.exportByteArrayFile("/sdcard/mediacodec/","AudioExport.pcm");
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() 
	{
		super.onStart();
	}
	
	/**
	 * Returning false leaves the fling unhandled.
	 */
	@Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{			
    	return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e)
	{
		return false;
	}

	/**
	 * In landscape, a tap on the video shows or hides the landscape button bar. In portrait it
	 * does nothing.
	 */
	@Override
	public void onViewTap(View view, float x, float y) 
	{	
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{	
			if(landspacebutton.getVisibility() == View.VISIBLE)
			{
				landspacebutton.setVisibility(View.INVISIBLE);
			}
			else
			{
				landspacebutton.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * A small state machine driven by mode: one finger pans a zoomed picture, two fingers step the
	 * zoom, and a short tap in landscape toggles the buttons. It returns true for every event, so
	 * the activity consumes all touches.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent rawEvent)
    {
		WrapMotionEvent event = WrapMotionEvent.wrap(rawEvent);
        switch (event.getAction() & MotionEvent.ACTION_MASK) 
        {
        	case MotionEvent.ACTION_DOWN:
            
        		pressStartTime = System.currentTimeMillis();
        		
        		e1_x = event.getX();
        		e1_y = event.getY();
        		
        		down_e1_x = e1_x;
        		down_e1_y = e1_y;
        		
                // A touch inside the top-left 190×80 px area ends the session and finishes after
                // 500 ms. The teardown runs whether or not the disconnect button is clickable, and
                // here the temporary files are not deleted.
                if(e1_x < 190 && e1_y < 80)
                {
                	if(disconnect.isClickable())
                	{
                		
                	}
               		        	NativeGSSc.native_set_local_finish_status(1);
            				NativeGSSc.native_playback_command(2,2,0);
            				Send_playback_stop();
           					stopConnection();

           					end_6666 = true;						 
            					bundle = new Bundle();
            					intent = new Intent();
            					bundle.putSerializable("CameraData", cd); 
            					intent.putExtras(bundle);
            					setResult(RESULT_OK, intent);
            				
            					System.runFinalization();
            			        Runtime.getRuntime().gc();
            			        System.gc();
            				
            				new CountDownTimer(500, 1000) {

            				     public void onTick(long millisUntilFinished) {
            				         // not used
            				     }

            				     public void onFinish() {
            				    	 finish();
            				     }
            				  }.start();
                	
                }                			
        		mode = 1;
        		Log.e("SdCardPlayVideoActivity", String.format("ACTION_DOWN-- e1 = (%f, %f), onFling()", e1_x, e1_y));
        		break;
        		
            case MotionEvent.ACTION_UP:
            	if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation)
            	{
            		long pressDuration = System.currentTimeMillis() - pressStartTime;
            		// a short tap toggles the landscape buttons
            		if (pressDuration < 200 && e1_x == down_e1_x)
            		{
            			Log.i("SdCardPlayVideoActivity", String.format("pressDuration = %d", pressDuration)); 
            			if(landspacebutton.getVisibility() == View.VISIBLE)
            			{
            				landspacebutton.setVisibility(View.INVISIBLE);
            			}
            			else
            			{
            				landspacebutton.setVisibility(View.VISIBLE);
            			} 
            		}        		
            	}
            	
            	// Panning stays enabled until the zoom has come back to level 0.
            	if(true == video_digital_scaled)
        		{
            		if(current_zoom_index <= 0)
            		{
        				video_digital_scaled = false;
        			}
        		}
            	
            	mode = 0;
            	Log.e("SdCardPlayVideoActivity", String.format("ACTION_UP-- e1 = (%f, %f); e2 = (%f, %f), onFling()", e1_x, e1_y, e2_x, e2_y));
            	break;
            	
            case MotionEvent.ACTION_POINTER_DOWN:
            	
            	try 
            	{
            		oldDist = spacing(event);
            	} 
            	catch (ClassCastException e) 
            	{
            		Log.e("SdCardPlayVideoActivity", "motion event error!!!");
            	}
            	
            	// Spacing above 10 px starts a pinch and turns on video_digital_scaled even before
            	// the first zoom step.
            	if (oldDist > 10f) 
            	{
            		mode = 2;
            		video_digital_scaled = true;
            	}
            	Log.e("SdCardPlayVideoActivity", String.format("ACTION_POINTER_DOWN-- e1 = (%f, %f), onFling()", e1_x, e1_y));
            	break;
            	
            case MotionEvent.ACTION_POINTER_UP:
            	mode = 0;
            	Log.e("SdCardPlayVideoActivity", String.format("ACTION_POINTER_UP-- e1 = (%f, %f), onFling()", e1_x, e1_y));
            	break;
            	
            case MotionEvent.ACTION_MOVE:
            	float newDist = 0;
            	try 
            	{
            		newDist = spacing(event);
            	} 
            	catch (ClassCastException e) 
            	{
            		Log.e("SdCardPlayVideoActivity", "motion event error!!!");
            	}
            	
            	
            	if (1 == mode && true == video_digital_scaled)
            	{
            		Log.e("SdCardPlayVideoActivity", "titleBarHeight = "+titleBarHeight);
            		// filter invalid region of screen to avoid wrong out-of-bounds calculation
            		if (e1_y < titleBarHeight) // header part of screen is excluded
            		{
            			Log.e("SdCardPlayVideoActivity", String.format("e1_y %f < titleBarHeight %d, ignore!", e1_y, titleBarHeight));
            			return false;
            		}
            		if (e1_y > textureView.getHeight()+titleBarHeight) // bottom part of screen is excluded
            		{
            			Log.e("SdCardPlayVideoActivity", String.format("e1_y %f > titleBarHeight %d + rendered_height %f, ignore!", e1_y, titleBarHeight, rendered_height));
            			return false;
            		}
            		if (e1_x < x_shift) // left part of screen is excluded
            		{
            			Log.e("SdCardPlayVideoActivity", String.format("e1_x %f < x_shift %f, ignore", e1_x, x_shift));
            			return false;
            		}
            		if (e1_x > rendered_width + x_shift) // right part of screen is excluded
            		{
            			Log.e("SdCardPlayVideoActivity", String.format("e1_x %f > x_shift %f + rendered_width %f, ignore", e1_x, x_shift, rendered_width));
            			return false;
            		}
            		e2_x = event.getX();
            		e2_y = event.getY();
            		
            		x_delta = e2_x - e1_x;
            		y_delta = e2_y - e1_y;
            		
            		x_delta_abs = Math.abs(x_delta);
            		y_delta_abs = Math.abs(y_delta);
            		
            		if(x_delta_abs < swipe_x_min_distance && y_delta_abs < swipe_y_min_distance)
            		{
            			Log.e("SdCardPlayVideoActivity", "moved distance too small, ignore!");

            			return false;
            		}
            		direction = 5;
            		speed = 1;
            		
            		// Only the dominant axis moves. The step is divided by the current zoom, so 60
            		// px at index 2 (2.0×) moves by 30. A finger moving right or down sends a
            		// negative value.
            		if (x_delta_abs >= y_delta_abs)
            		{
            			float movement = x_delta_abs / zoomValue[current_zoom_index];
            			if (0 < x_delta)
            			{
            				direction = 8; // right
            				NativeGSSc.native_gl_move(-movement, 0);
            			}
            			else
            			{
            				direction = 9; // left
            				NativeGSSc.native_gl_move(movement, 0);
            			}
            		}
            		else
            		{
            			float movement = y_delta_abs / zoomValue[current_zoom_index];
            			if (0 < y_delta)
            			{
            				direction = 6; // down
            				NativeGSSc.native_gl_move(0, -movement);
            			}
            			else
            			{
            				direction = 7; // up
            				NativeGSSc.native_gl_move(0, movement);
            			}
            		}
            		
            		// The end point becomes the new start, so each move sends only the distance
            		// since the previous event.
            		e1_x = e2_x;
            		e1_y = e2_y;
            	}

            	else if (2 == mode)
            	{
            		if (newDist >= oldDist)	 // zoom in
					{
						// When optical_pic is 1, a pinch only sets OpticalZoom and does not change
						// the digital zoom index.
						if(1 == optical_pic)
						{
						    OpticalZoom=1;
						    Log.i(_TAG, "zoom in");
						}
					    else if((30f < newDist - oldDist))
					    {
						    current_zoom_index++;
					
						    previous_zoom_state_in = true;
						    skip_zoom_out_once = false;
					
						    // Clamped at 8, so zoomValue[8] of 6.0 is the largest scale.
						    if(current_zoom_index > zoomMaxLevels)
						    {
						    	current_zoom_index = zoomMaxLevels;
						    }

						    video_digital_scaled = true;
						    oldDist = newDist;
					    }
				    }
            		else // zoom out
            		{
					    if(1 == optical_pic)
					    {
					    	OpticalZoom=0;
					    	Log.i(_TAG, "zoom out");
					    }
					    else if((30f < oldDist - newDist))
                    {
                    	current_zoom_index--;
                    	
                    	skip_zoom_out_once = false;
                    	// After zooming in, the first zoom-out step sets skip_zoom_out_once. For
                    	// example, index 3 drops to 2 with no scale sent, and the next step to 1
                    	// sends 1.5.
                    	if(true == previous_zoom_state_in)
                    	{
                    		skip_zoom_out_once = true;
                    	}
                    	previous_zoom_state_in = false;
                    	
                    	if(current_zoom_index < 0)
                    	{
                    		current_zoom_index = 0;
                    	}
                    	
                    	oldDist = newDist;
                    }
            		}
            		
                    // Runs on every pinch move, even when no step happened, so the current scale
                    // is sent again unless the skip flag is set.
                    if(!skip_zoom_out_once)
                    {
                        NativeGSSc.native_gl_scale(zoomValue[current_zoom_index]);
                    }
            	}
            	else
            	{
            		e2_x = event.getX();
            		e2_y = event.getY();
            	}

            	Log.e("SdCardPlayVideoActivity", String.format("ACTION_MOVE-- e1 = (%f, %f); e2 = (%f, %f), onFling()", e1_x, e1_y, e2_x, e2_y));
            	break;
            	
            case MotionEvent.ACTION_CANCEL:
            	Log.e("SdCardPlayVideoActivity", String.format("ACTION_CANCEL-- e1 = (%f, %f), onFling()", e1_x, e1_y));
            	break;
            	
            case MotionEvent.ACTION_OUTSIDE:
            	Log.e("SdCardPlayVideoActivity", "out side===");
            	break;

        }
        
        if(!video_digital_scaled)
        {    
        }
        
        return true;
    }

	/**
	 * With two pointers it returns the distance between them. Otherwise it returns the first
	 * pointer's distance from the view origin, for example (30, 40) gives 50.
	 */
	private float spacing(WrapMotionEvent event)
	{		
		float x = 0, y = 0;
		try 
		{
			if(2 == event.getPointerCount()) // two fingers are pressed 
			{
				x = event.getX(0) - event.getX(1);
				y = event.getY(0) - event.getY(1);
			}
			else
			{
				x = event.getX(0);
				y = event.getY(0);
			}
		} 
		catch (ClassCastException e) 
		{
			Log.e("SdCardPlayVideoActivity", "motion event error!!!");
		}
	    return (float)Math.sqrt(x * x + y * y);
	}
	
	GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;
	
	
	/**
	 * Its fields shadow the activity's fields of the same names, so code in this class sees its
	 * own copies and not the activity's.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener{
		 float e1_x = 0, e1_y = 0;
		 float e2_x = 0, e2_y = 0;

		 float x_delta = 0, y_delta = 0;
		 float x_delta_abs = 0, y_delta_abs = 0;

		 int direction = 0;
		 int speed = 0;

		 float oneThirdOf_renderedWidth = 0, oneThirdOf_renderedHeight = 0;
		 
		 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		 }
	}
	/**
	 * Resets the player's frame, then rearranges the layout. Landscape hides the bars and, before
	 * the first frame, forces portrait back. Portrait shows the bars and moves the video below
	 * them. Finally titleBarHeight is taken from the button bar for the drag filter.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		playbackPlayer.resetFrameWhenDeviceRotated();
		
		Log.i(_TAG,"onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
		if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) // LAND
		{    		
			if(start_rendering)
			{
				setLandscapeLayoutParams();		
			}
			
			if(!start_rendering)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	
    	    
			buttonlayout = (RelativeLayout)findViewById(R.id.buttonlayout);			
			buttonlayout.setVisibility(View.GONE);	

			portaitbutton.setVisibility(View.INVISIBLE);
			landspacebutton.setVisibility(View.GONE);
			mViewPager = (ViewPagerListen) findViewById(R.id.viewpager);
			mViewPager.setVisibility(View.GONE);
		}
		else
		{
			buttonlayout = (RelativeLayout)findViewById(R.id.buttonlayout);	
			buttonlayout.setVisibility(View.VISIBLE);	
			
			portaitbutton.setVisibility(View.VISIBLE);
			landspacebutton.setVisibility(View.GONE);
			mViewPager = (ViewPagerListen) findViewById(R.id.viewpager);
			mViewPager.setVisibility(View.VISIBLE);	
			
			if(start_rendering)
			{
    	    	setPortalLayoutParams();
			}
    	}
		
		titleBarHeight = buttonlayout.getHeight();
    }
	
	/**
	 * A top margin equal to the button bar's height puts the video area just below the bar.
	 */
	private void setPortalLayoutParams()
	{			
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(0, buttonlayout.getHeight(), 0, 0);	
		findViewById(R.id.mainLayoutPlayback).setLayoutParams(layoutParams);
	}
	
	private void setLandscapeLayoutParams()
	{	
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(0, 0, 0, 0);	
		findViewById(R.id.mainLayoutPlayback).setLayoutParams(layoutParams);	
	}
	
    /**
     * Acts only when recording is on (status 1). It turns recording off and points path at the
     * app's private file named after the camera id, which later playback starts then use.
     */
    private void stopRecording()
    {   	
     	if(record_status == 1)
     	{
     		record_status = 0; 
     		path = getFileStreamPath(cd.camId).toString();
     	}
    } 
  
	/**
	 * Each call starts a new stopConnection task. Because the task sets socket_6038 to null after
	 * closing it, a second task sends nothing.
	 */
	private void stopConnection()
	{
		Log.i(_TAG,"stopConnection");
		new stopConnection().execute();		
	}
		
	@Override
	protected void onDestroy()
	{
		if(mScreenObserver!=null)
			mScreenObserver.stopScreenStateUpdate();
		
		if (networkStateReceiver!=null) { unregisterReceiver(networkStateReceiver); }
		
		if(dialog != null)
			dialog.dismiss();
    	
		Log.i(_TAG,"onDestroy");
		super.onDestroy();
	}
	
	/**
	 * Binds port 6666 on first use with address reuse, then reuses the socket. It returns false
	 * when binding fails, so startAudioPlay starts no thread.
	 */
	private boolean start6666Port()    
    { 
    	try
    	{
			if(socket_6666 == null)
			{
				socket_6666= new DatagramSocket(null);
				socket_6666.setReuseAddress(true);
				socket_6666.setBroadcast(false);
				socket_6666.bind(new InetSocketAddress(6666));
			}
    	}
		catch (SocketException e) 
		{
			e.printStackTrace();
			return false;
		}

    	return true;
    }
	
	/**
	 * Not started when playback_status is 2. The thread reads audio datagrams until end_6666 is
	 * set or the socket is closed. It queues the PCM for AudioPlayer, writes it to the track, and
	 * queues each packet's timestamp for the periodic callback.
	 */
	private void startAudioPlay() 
	{    	
		if (playback_status != 2 && start6666Port()) 
    	{   	
    		Thread trd_6666 = new Thread() { 
    		    	public void run()
    				{	    		
    		    	    overallBytes = 0;
    					recvdBytes = 0;
    					ptsms_byte =new byte[8];
    					aduio_ptsms_Q = new LinkedList<Long>();
    					audioQue =new LinkedBlockingQueue<byte []>(); 
    					audioBlockingQue =new LinkedBlockingQueue<byte []>();
    					audioNotBlokingQue =  new LinkedList<byte []>();
    										 
    					Log.i(_TAG,"Thread listen on 6666 start!");
    					int count = 0;
    					// 1600 bytes of PCM followed by an 8-byte little-endian pts in ms
    					audioBuf = new byte [1600+8];
    					
    					DatagramPacket packet = new DatagramPacket(audioBuf, audioBuf.length);

    					while (true && !end_6666)
    					{
    						try {
    							socket_6666.receive(packet);
							} catch (IOException e) {
								
								Log.i("AlexDebug","socket_6666 is closed");
								
								break;
							}
    						// Packets shorter than 8 bytes have no room for the timestamp and are
    						// skipped.
    						recvdBytes = packet.getLength();
    						Log.i("AlexDebug","packetCount: "+count);    		    	           
    						count++;
    						Log.i("AlexDebug","recvdBytes: "+recvdBytes);   		    	    
    						if(recvdBytes >= 8) 
    						{
    							Log.i("AlexDebug","audio write1 : buf.length = "+audioBuf.length+", length = "+recvdBytes);
    							// Always copies 1600 bytes from the start of the buffer, whatever
    							// the packet's length.
    							audioQue.offer(Arrays.copyOfRange(audioBuf,0,1600)); 
    							
		    	           	    if(!audioPlaybackStarted)
	  	           			    {
	  	           			    	create_audio(recvdBytes);
	  	           			    	// Playback starts once the PCM bytes buffered reach
	  	           			    	// minBufferSize. For example, with a minimum of 3200, two
	  	           			    	// 1608-byte packets (1600 PCM bytes each) are enough.
	  	           			    	overallBytes+=recvdBytes-8;
	   	           			     	Log.i("AlexDebug","minBufferSize : "+minBufferSize+", overallBytes: "+overallBytes);
	   	           			     	if(overallBytes >= minBufferSize)
	   	           			     	{
	  	           			     		audioPlaybackStarted = true;
	   	           			     		audioPlayback.play();
	   	           			     		
	   	           			     		audioPlayThread = new AudioPlayer(audioPlayback,audioQue,recvdBytes);
	   	           			     		audioPlayThread.start();

	   	           			     		Log.i(_TAG,"play");
	  	           			     	}
	    	           			}
		    	           	
		    	           	audioPlayback.write(audioBuf,0,recvdBytes-8);
		    	           	
		    	        
    		    	                // The timestamp is the last 8 bytes of the received packet,
    		    	                // not of the buffer, and is read as little-endian.
    		    	                int byte_number=0 ;  
    		    	            	for (int i=recvdBytes-8;i<recvdBytes;i++) 
    		    	            	{
    		    	            		ptsms_byte[byte_number] =audioBuf[i] ;
    		    	            		byte_number++;
    		    	            	}    
    		    	            	read_audio_ptsms = byteArrayTolong(ptsms_byte);
     		    	           	aduio_ptsms_Q.offer(read_audio_ptsms);
    		    	           
    						}
    					}
    				}
    		};
    		
    		trd_6666.start();
    	}
	}

	/**
	 * A packet length of 1608 selects 8000 Hz. Any other length selects 32000 Hz. Both are mono
	 * 16-bit, with a buffer four times the platform minimum, and the minimum is stored for the
	 * start check in startAudioPlay.
	 */
	public void create_audio(int audioLength)
	{
		Log.i("AlexDebug","create_audio: audioLength = "+audioLength);
		if (audioLength == 1608)
		{
			minBufferSize = AudioTrack.getMinBufferSize(8000, 
					AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT);	
			audioPlayback = new AudioTrack(AudioManager.STREAM_MUSIC, 
					8000, 
					AudioFormat.CHANNEL_OUT_MONO, 
					AudioFormat.ENCODING_PCM_16BIT, 
					minBufferSize<<2, 
					AudioTrack.MODE_STREAM);
			
			// 16-bit mono uses 2 bytes per frame, so (1608 − 8) / 2 = 800 frames. That is one
			// notification per packet played, every 100 ms at 8000 Hz.
			audioPlayback.setPositionNotificationPeriod((audioLength-8)/2);
		}
		else if(audioLength != 1608)
		{
			minBufferSize = AudioTrack.getMinBufferSize(32000, 
					AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT);	
			audioPlayback = new AudioTrack(AudioManager.STREAM_MUSIC, 
					32000, 
					AudioFormat.CHANNEL_OUT_MONO, 
					AudioFormat.ENCODING_PCM_16BIT, 
					minBufferSize<<2, 
					AudioTrack.MODE_STREAM);

			audioPlayback.setPositionNotificationPeriod(280);
		}
		
		audioPlayback.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() 
		{
             @Override
             public void onMarkerReached(AudioTrack audioTrack) 
             {
            	 
             }

             @Override
             public void onPeriodicNotification(AudioTrack audioTrack) 
             {
            	 // peek, then poll only when a value is present, so an empty queue is left alone.
            	 // Each notification reports the oldest queued timestamp to the native side and
            	 // removes it.
            	 Long used_audio_ptsms =aduio_ptsms_Q.peek();
            	 
            	if (used_audio_ptsms != null) 
            	{
            		Log.i(_TAG,"used_audio_ptsms = "+used_audio_ptsms);
            		NativeGSSc.native_to_gssc_audio_ptsms_time(used_audio_ptsms);   
            		aduio_ptsms_Q.poll();
            	}
             }
		});	
				
	}
	
	@Override
	protected void onPause() 
	{			
     	Log.i(_TAG,"onPause");

     	// Cleared on pause and set back by a one-second timer.
     	show_check_network_dialog = false;
		new CountDownTimer(1000, 1000) 
		{
			public void onTick(long millisUntilFinished){}
			public void onFinish() 
			{
				show_check_network_dialog = true;
			}
		}.start();		
		
		super.onPause();
	}
	@Override
	protected void onResume() 
	{
		Log.i(_TAG,"onResume"); 
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
    	// Top bound for the drag filter, as 70 dp in pixels: density 3.0 gives 210.
    	titleBarHeight = (int)(dm.density * 70.0f);
		super.onResume();
	}
	
	/**
	 * The button starts with the pause icon, meaning playback is running. Pausing reads native
	 * positions in seconds, fills the seek bar and tells the native side the keyframe for the
	 * current second with mode 1. Resuming sends mode 0, and a seek while paused sends mode 4.
	 */
	private void setSdCardPlayBackControler() {
		
		ProgressSeekBar = (SeekBar) findViewById(R.id.songProgressBar);		
		play_pause = (ImageView) findViewById(R.id.play_pause_imageview);
		
		play_pause.setImageDrawable(getResources().getDrawable(R.drawable.icon_pause));
		play_pause_status = false;

		start_time_txt = (TextView) findViewById(R.id.star_time);
		end_time_txt = (TextView) findViewById(R.id.end_time);		
		
		play_pause.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
			
				if(!play_pause_status){
					
					start_time_txt.setVisibility(View.VISIBLE);
					end_time_txt.setVisibility(View.VISIBLE);					
					ProgressSeekBar.setVisibility(View.VISIBLE);	
					
					Log.i(_TAG, String.format(": %d : %d : %d",
							NativeGSSc.native_get_sdcardplay_firstFramePtss(), NativeGSSc.native_get_sdcardplay_alredayDecodePtsms(), NativeGSSc.native_get_sdcardplay_currentInsertPtsms()));
					
					firstStartPtsms = NativeGSSc.native_get_sdcardplay_firstFramePtss();
					// Positions are relative to the first frame. With first 100, decoded 175 and
					// inserted 400, the bar shows 01:15 of 05:00, and the keyframe lookup uses (75
					// + 100) × 1000 = 175000 ms.
					nowBarNumber = NativeGSSc.native_get_sdcardplay_alredayDecodePtsms()-firstStartPtsms;
					totalBarNumber = NativeGSSc.native_get_sdcardplay_currentInsertPtsms()-firstStartPtsms;
					
					ProgressSeekBar.setMax(totalBarNumber);
					ProgressSeekBar.setProgress(nowBarNumber);
					start_time_txt.setText(String.format("%02d:%02d", nowBarNumber/60, nowBarNumber%60));
					end_time_txt.setText(String.format("%02d:%02d", totalBarNumber/60, totalBarNumber%60));
					
					play_pause_status = true; 
					is_pause = 1;
			
					play_pause.setImageDrawable(getResources().getDrawable(R.drawable.icon_play));

					
					if(audioPlayback!=null)	audioPlayback.pause();
					Log.e(_TAG,(nowBarNumber+firstStartPtsms) * 1000+" second :" + NativeGSSc.native_get_sdcardplay_keyframe((nowBarNumber+firstStartPtsms) * 1000));
					NativeGSSc.native_set_local_keyframeNo(NativeGSSc.native_get_sdcardplay_keyframe((nowBarNumber+firstStartPtsms) * 1000), 1);
				}
				else if(play_pause_status){

					start_time_txt.setVisibility(View.INVISIBLE);
					end_time_txt.setVisibility(View.INVISIBLE);					
					ProgressSeekBar.setVisibility(View.INVISIBLE);
									
					play_pause_status = false;	
					is_pause = 0;
														
					play_pause.setImageDrawable(getResources().getDrawable(R.drawable.icon_pause));
					// Sets start_rendering again, since resuming counts as drawing for the
					// end-of-file and network handlers.
					start_rendering = true;
					if(audioPlayback!=null)
						audioPlayback.play();			
					Log.e(_TAG,(nowBarNumber+firstStartPtsms) * 1000+" second :" + NativeGSSc.native_get_sdcardplay_keyframe((nowBarNumber+firstStartPtsms) * 1000));
					NativeGSSc.native_set_local_keyframeNo(NativeGSSc.native_get_sdcardplay_keyframe((nowBarNumber+firstStartPtsms) * 1000), 0);
				}
			}
		});
		
		ProgressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
		{		
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{								
				// The bar value is seconds from the first frame. The seek is sent only while
				// paused.
				nowBarNumber = ProgressSeekBar.getProgress();
				Log.e(_TAG,"拉霸暫停時間 ： "+ nowBarNumber  );
				if(play_pause_status){
					Log.e(_TAG, "" + NativeGSSc.native_get_sdcardplay_keyframe((nowBarNumber+firstStartPtsms) * 1000));
					NativeGSSc.native_set_local_keyframeNo(NativeGSSc.native_get_sdcardplay_keyframe((nowBarNumber+firstStartPtsms) * 1000), 4);
					Log.e(_TAG,"送 4 ，暫停拖拉");
					
				}
			}			
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) 
			{				
				// Both labels use mm:ss, for example 75 s shows as 01:15.
				start_time_txt.setText(String.format("%02d:%02d", progress/60, progress%60));
				end_time_txt.setText(String.format("%02d:%02d", totalBarNumber/60, totalBarNumber%60));
				Log.e(_TAG,"拉霸拖移要畫的時間 ： "+   progress  );
			}
		});
		
	}
		
	
	/**
	 * HOME triggers the disconnect button, which finishes, and reports the key as not consumed.
	 * Other keys go to the default handling.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean consumed = false;
		if (keyCode==KeyEvent.KEYCODE_HOME)
    	{ 
			Log.e(_TAG,"onKeyDown");
            disconnect.performClick();
	    }
	    else
	    {               
	        consumed=super.onKeyDown(keyCode, event);
	    }
	    return consumed;
	}
	
	/**
	 * Any stop, including leaving the screen, closes the audio thread, stops and unregisters the
	 * player, and runs the full disconnectFunc teardown.
	 */
	@Override
	protected void onStop() 
	{
		Log.e(_TAG,"onStop()");		
		super.onStop();	

		if (audioPlayThread != null)
		{	
			audioPlayThread.close();
		}
		
		playbackPlayer.stop();
		VideoCenter.getInstance().unregister(playbackPlayer);
		
		disconnectFunc();
	}
	
	/**
	 * Reads the reply length from bytes 2–3, then walks type/length/value variables from offset 6,
	 * moving 2 plus the length byte each time. It returns the first value byte of the last type 9
	 * or 10 seen, or 1 if neither appears.
	 */
	int parsePlaybackdata(byte [] pkt, int msg_type) 
	{
		int datalen = ((pkt[2] << 8) + (Utility.toUnsigned(pkt[3])));
		int i;
		int failedReason = 1;
		// variables start at offset 6, each as type, length, value
		for(i=6;i<datalen && i+2<pkt.length;i+=(2+Utility.toUnsigned(pkt[i+1])))
		{			
			switch (pkt[i])
			{
				case 9: // GSS_VAR_RESPONSE_CODE
				{
					failedReason = pkt[i+2];				
					Log.i(_TAG," failed GSS_VAR_RESPONSE_CODE = "+failedReason);				
					break;
				}
				case 10: // GSS_VAR_FAILED_REASON
				{					
					failedReason = pkt[i+2];
					Log.e(_TAG,"GSS_VAR_FAILED_REASON = "+failedReason);				
					break;
				}
				default:
				{
					Log.e(_TAG,String.format("unknown variable 0x%x", pkt[i]));
					break;
				}
			}					
		}
		return failedReason;
	}
	
	/**
	 * Sends the playback request from socket_6038, so the reply comes back to the 6038 thread. It
	 * always returns null.
	 */
	private class SetupConnectionTask extends SVAsyncTask
	{
		protected byte[] doInBackground(CameraData... cd_temp)  
		{
			byte[] p = null;
			CameraData cd = cd_temp[0];
			try
			{
				NativeGSSc.native_gl_reInit();
				// The camera id must have at least 9 ASCII characters, because only the first 9
				// are copied and a shorter id throws.
				byte[] camid_array = EncodingUtils.getAsciiBytes(cd.camId);
				byte[] passwd_array = EncodingUtils.getAsciiBytes(cd.password);
				byte[] sd_file_array= EncodingUtils.getAsciiBytes(sd_time_epoch);
				Log.e("kimCatchLog", "file_epoch = "+sd_time_epoch);
				now_play_file_name = sd_time_epoch;
				now_camID = cd.camId;
				now_pw = cd.password;
				int i,k;
				int passwd_len = cd.password.length();
				int passwd_plus_sd_file_len = passwd_len+sd_file_array.length;
				// Header bytes 0–8, then four variables written as type, length and value with a
				// trailing 0, then 0xfe. That gives 9 + 12 + (pw + 3) + (file + 3) + 3 + 1 = pw +
				// file + 31. An 8-byte password and a 14-byte file name give 53, with byte 3 = 49.
				int pkt_len = passwd_plus_sd_file_len + 31;

				// playback request for the local GSSc service
				byte[] msg = new byte[pkt_len];
				msg[0] = (byte)0xab;
				msg[1] = (byte)0xcd;
				msg[2] = (byte)0;
				// Only the low byte of the length is written, with byte 2 fixed at 0, so the
				// packet length minus 4 must stay below 256.
				msg[3] = (byte)(pkt_len-4);
				msg[4] = (byte)0x01;
				msg[5] = (byte)0x50;
				msg[6] = (byte)0x01;
				msg[7] = (byte)0x01;
				msg[8] = (byte)0;
				msg[9] = (byte)0x02;
				// 0x0a is 10: the 9 id bytes plus the trailing zero at 20.
				msg[10] = (byte)0x0a;
				
				// 9-byte camera id
				for (i = 0; i < 9; i++)
				{
					msg[11+i] = camid_array[i];
				}
				
				msg[20] = (byte)0;
				msg[21] = (byte)0x03;
				msg[22] = (byte)(passwd_len + 1); // PWD STRING LENGTH + 1
				
				for (i = 0; i < passwd_len; i++)
				{									
					msg[23+i] = passwd_array[i];
			    }

				msg[passwd_len+23] = (byte)0;
				msg[passwd_len+24] = (byte)(0x69);
				msg[passwd_len+25] = (byte)(sd_file_array.length + 1);
				
				for (k = 0; k < sd_file_array.length; k++)
				{					
					msg[passwd_len+26+k] = sd_file_array[k];
					Log.i("SdCardPlayVideoActivity",String.format("file name = %c",msg[passwd_len+26+k]));
			    }				

				msg[passwd_plus_sd_file_len+26] = (byte)0;
				msg[passwd_plus_sd_file_len+27] = (byte)0x6a;
				msg[passwd_plus_sd_file_len+28] = (byte)( 1);
				Log.i(_TAG,"playback_status = "+playback_status);
				// A playback_status outside 0–2 leaves this byte at 0, the array default.
				if (playback_status == 0)
				{
					msg[passwd_plus_sd_file_len+29] = (byte)0;
				}
				else if (1 == playback_status)
				{
					msg[passwd_plus_sd_file_len+29] = (byte)1;
				}
				else if (2 == playback_status)
				{
					msg[passwd_plus_sd_file_len+29] = (byte)2;
				}
				msg[passwd_plus_sd_file_len+30] = (byte)0xfe;
				// Passes the request type and the last variable type to recordLog.
				recordLog((byte)(0x50),(byte)(0x6a));
				
			    InetAddress local = null;
			    int serverPort = 6037;
			    DatagramPacket p1 = null;
			    
				try {
					local =  InetAddress.getByName("127.0.0.1");
					p1 = new DatagramPacket(msg, pkt_len, local, serverPort);
					try {
						
						// Sent through the bound 6038 socket rather than a temporary one, so the
						// service's reply reaches the receive thread.
						socket_6038.send(p1);
						Log.i(_TAG,"Recv play reply!");		
					} 
					catch (InterruptedIOException iioe)
					{
						Log.i(_TAG,"SetupConnectionTask sock.receive timeout!!!");
					}
					catch (IOException ie) 
					{
						Log.e(_TAG,"IOException, ie = " + ie.toString());
					} 
					catch (NullPointerException e1)
					{
						Log.e(_TAG,"NullPointerException, ie = " + e1.toString());
					}					
				} 
				catch (UnknownHostException uhe) 
				{
					Log.e(_TAG,"UnknownHostException, uhe = " + uhe.toString());
				}
			}
			finally  {
				if(socket_6038!=null) 			             		    	
				{
				}
			}
			
			return p;
		}
	}
	/**
	 * Starts native playback of the temporary database and marks the session as drawing.
	 */
	private void Send_playback_Data_to_Gssc()
	{				
		NativeGSSc.native_to_gssc_playback_command_for_thread(1,path);  
		Log.i("AlexDebug","Send_playback_Data_to_Gssc: path = "+path);
		start_rendering = true;
	}
	
	/**
	 * The "stop" command pairs with Send_playback_Data_to_Gssc and clears start_rendering.
	 */
	private void Send_playback_stop()
	{
		NativeGSSc.native_to_gssc_playback_command_for_thread(0,"stop");
		start_rendering = false;
	}
	
	/**
	 * Sends the record packet, type 0x39, from a short-lived socket with a 300 ms timeout, closed
	 * in finally. Length is 21 bytes of header and id, 3 for the status variable, path + 3 for the
	 * path variable, and 1 for the end: path + 28.
	 */
	private class support_recording extends AsyncTask<String, Void, byte[]>
	{
		protected byte[] doInBackground(String...args)  
		{
			byte[] p = null;

			byte[] recordPath = EncodingUtils.getAsciiBytes(path);
			String camid = args[0];
			DatagramSocket sock = null;
			
			int i = 0, j = 0;
			
		    InetAddress local = null;
		    int serverPort = 6037;
		    DatagramPacket p1 = null;
			
		    int recordPath_len = recordPath.length;
		      			     
			try
			{
				byte[] camid_array = EncodingUtils.getAsciiBytes(camid);
				
				sock = new DatagramSocket();
				sock.setSoTimeout(300);
				int pkt_len = recordPath_len + 28;

				byte[] msg = new byte[pkt_len];
				msg[0] = (byte)0xab;
				msg[1] = (byte)0xcd;
				msg[2] = (byte)0;
				msg[3] = (byte)(pkt_len-4);
				msg[4] = (byte)0x01;
				msg[5] = (byte)0x39;
				msg[6] = (byte)0x01;
				msg[7] = (byte)0x01;
				msg[8] = (byte)0;
				msg[9] = (byte)0x02;
				msg[10] = (byte)0x0a;
				
				// 9-byte camera id
				for (i = 0; i < 9; i++) 
				{
					msg[11+i] = camid_array[i];
				}
				
				msg[20] = (byte)0;
				msg[21] = (byte)(0x14);		// 20
				msg[22] = (byte)(0x01);
				// toByteArray is big-endian, so index 3 is the least significant byte of
				// record_status.
				msg[23] = toByteArray(record_status)[3];
				
				msg[24] = (byte)0x44; 
				msg[25] = (byte)(recordPath_len+1);
				
				for (j = 0; j < recordPath_len; j++) 
				{
					msg[26+j] = recordPath[j];
				}
				
				msg[recordPath_len+26] = (byte)0;
				msg[recordPath_len+27] = (byte)0xfe;
				
				try
				{
					local = InetAddress.getByName("127.0.0.1");
					p1 = new DatagramPacket(msg, pkt_len, local, serverPort);
					try
					{
						sock.send(p1);				
						sock.close();
						sock = null;
					} 
					catch (InterruptedIOException iioe)
					{
						
					}
					catch (IOException ie) 
					{
						Log.e(_TAG,"IOException, ie = " + ie.toString());
					}
				} 
				catch (UnknownHostException uhe) 
				{
					Log.e(_TAG,"UnknownHostException, uhe = " + uhe.toString());
				}
			}
			catch (SocketException e) 
			{
				Log.e(_TAG,"SocketException = " + e.toString());
			}
			finally 
			{
				if(sock!=null)
				{
					sock.close();
					sock = null;
				}
			}
			
			return p;			
		}
	}    
	
	/**
	 * Ends the 6038 loop, then sends the stop packet, type 0x52. It carries the same id, password
	 * and file variables as the request, without the status variable: pw + file + 28 bytes.
	 */
	private class stopConnection extends SVAsyncTask
	{
		protected byte[] doInBackground(CameraData... cd_temp)  
		{
			end_60038 = true;
			byte[] p = null;
				
			byte[] camid_array = EncodingUtils.getAsciiBytes(cd.camId);
			byte[] passwd_array = EncodingUtils.getAsciiBytes(cd.password);
			byte[] sd_file_array= EncodingUtils.getAsciiBytes(sd_time_epoch);

			int i,j,k;
			int passwd_len = cd.password.length();
			int passwd_plus_sd_file_len = passwd_len+sd_file_array.length;
			int pkt_len = passwd_plus_sd_file_len + 28;
		
			byte[] msg = new byte[pkt_len];
			msg[0] = (byte)0xab;
			msg[1] = (byte)0xcd;
			msg[2] = (byte)0;
			msg[3] = (byte)(pkt_len-4);
			msg[4] = (byte)0x01;
			msg[5] = (byte)0x52;
			msg[6] = (byte)0x01;
			msg[7] = (byte)0x01;
			msg[8] = (byte)0;
			msg[9] = (byte)0x02;
			msg[10] = (byte)0x0a;
			// 9-byte camera id
			for (i = 0; i < 9; i++) 
			{
				msg[11+i] = camid_array[i];
			}
			msg[20] = (byte)0;
			msg[21] = (byte)0x03;
			msg[22] = (byte)(passwd_len + 1);																			// PWD STRING LENGTH + 1
			for (j = 0; j < passwd_len; j++) 
			{
				msg[23+j] = passwd_array[j];
			}
			
			msg[passwd_len+23] = (byte)0;
			msg[passwd_len+24] = (byte)(0x69);
			msg[passwd_len+25] = (byte)(sd_file_array.length + 1);
			
			for (k = 0; k < sd_file_array.length; k++)
			{					
				msg[passwd_len+26+k] = sd_file_array[k];
				Log.i("SdCardPlayVideoActivity",String.format("file name = %c",msg[passwd_len+26+k]));
			}				
			
			msg[passwd_plus_sd_file_len+26] = (byte)0;
			msg[passwd_plus_sd_file_len+27] = (byte)0xfe;

			recordLog((byte)(0x52),((byte)(0x69)));
				
		    InetAddress local = null;
		    int serverPort = 6037;

		    DatagramPacket p1 = null;
		    try 
		    {
		    	local = InetAddress.getByName("127.0.0.1");
				p1 = new DatagramPacket(msg, pkt_len, local, serverPort);				
				try
				{
					// After sending, the socket is closed and set to null, which unblocks the
					// receive thread so it can see end_60038. native_end runs even when the socket
					// was already null, but is skipped if the send throws.
					DatagramSocket sock_6038 = socket_6038;
					if (sock_6038 != null)
					{
						sock_6038.send(p1);
						
						sock_6038.close();
						sock_6038.disconnect();
						socket_6038 = null;
					}					
					Log.i("Bryce","Stop request sent!");
					NativeGSSc.native_end();					
				}
		    	catch (IOException ie) 
		    	{
		    		Log.e(_TAG,"IOException, ie = " + ie.toString());
		    	}
		    } 
		    catch (UnknownHostException uhe) 
		    {
		    	Log.e(_TAG,"UnknownHostException, uhe = " + uhe.toString());
		    }	 
			return p;
		}
	}
	/**
	 * Sends the type 0x38 packet carrying only the id and password variables, pw + 25 bytes. It
	 * leaves socket_6038 open and sends nothing if the socket is already null.
	 */
	private class stopOpConnection extends SVAsyncTask
	{
		protected byte[] doInBackground(CameraData... cd_temp)
		{
			byte[] p = null;

			byte[] camid_array = EncodingUtils.getAsciiBytes(cd.camId);
			byte[] passwd_array = EncodingUtils.getAsciiBytes(cd.password);

			int i,j;
			int passwd_len = cd.password.length();
			int pkt_len = passwd_len + 25;

			byte[] msg = new byte[pkt_len];
			msg[0] = (byte)0xab;
			msg[1] = (byte)0xcd;
			msg[2] = (byte)0;
			msg[3] = (byte)(pkt_len-4);
			msg[4] = (byte)0x01;
			msg[5] = (byte)0x38;
			msg[6] = (byte)0x01;
			msg[7] = (byte)0x01;
			msg[8] = (byte)0;
			msg[9] = (byte)0x02;
			msg[10] = (byte)0x0a;
			// 9-byte camera id
			for (i = 0; i < 9; i++)
			{
				msg[11+i] = camid_array[i];
			}
			msg[20] = (byte)0;
			msg[21] = (byte)0x03;
			msg[22] = (byte)(passwd_len + 1);																			// PWD STRING LENGTH + 1
			for (j = 0; j < passwd_len; j++)
			{
				msg[23+j] = passwd_array[j];
			}

		    msg[passwd_len+23] = (byte)0;
			msg[passwd_len+24] = (byte)0xfe;

		    InetAddress local = null;
		    int serverPort = 6037;
		    DatagramPacket p1 = null;
		    try 
		    {
		    	local = InetAddress.getByName("127.0.0.1");
				p1 = new DatagramPacket(msg, pkt_len, local, serverPort);				
				try
				{					
					if (socket_6038 != null)
					{
						socket_6038.send(p1);
					}
					Log.i(_TAG,"Stop request sent!");
				}
		    	catch (IOException ie) 
		    	{
		    		Log.e(_TAG,"IOException, ie = " + ie.toString());
		    	}
		    } 
		    catch (UnknownHostException uhe) 
		    {
		    	Log.e(_TAG,"UnknownHostException, uhe = " + uhe.toString());
		    }

		    return p;
		}
	}
	
	/**
	 * Screen on is only logged. Screen off presses the disconnect button, which finishes the
	 * activity, and onStop then tears the session down.
	 */
	private void initScreenObserver()
	{
		mScreenObserver = new ScreenObserver(this);  
		mScreenObserver.observerScreenStateUpdate(new ScreenObserver.observerScreenStateUpdateListener() 
		{  
			 
		    @Override  
		    public void onScreenOn() 
		    {  
		    	whenScreenOn();
		    }  
		   
		    @Override  
		    public void onScreenOff() 
		    {  
		    	whenScreenOnOff();
		    }  
		});  
	}
	
	private void whenScreenOn()
	{
		Log.e(_TAG,"ON");
	}
	private void whenScreenOnOff()
	{
		Log.e(_TAG,"OFF");
		disconnect.performClick();	
	}

	/**
	 * The flag is cleared just before the test, so the teardown depends only on whether video is
	 * drawing. The native and remote stop and the file deletion run on a new thread. The progress
	 * dialog stays up for change_network_delay_time, and if it is still showing, a disconnect
	 * dialog replaces it.
	 */
	@Override
	public void networkAvailable() {
		change_network_show_disconnect = false;
		
		if ((!change_network_show_disconnect)&&(start_rendering)) 
		{
			start_rendering =false;			
			change_network_show_disconnect = true;
   		    NativeGSSc.native_set_close_op_to_GSSc(1);
   		    stop_op(); 
			
			new Thread() {
			    @Override
			    public void run() {
			    	
			    	NativeGSSc.native_set_local_finish_status(1);
			    	NativeGSSc.native_playback_command(2,2,0);
					Send_playback_stop();
					stopConnection();
																				
					File DB_file ;
			    	
			    	DB_file = new File(Environment.getExternalStorageDirectory(), sd_db_path);
			    	DB_file.delete();
			    	DB_file = new File(Environment.getExternalStorageDirectory(), sd_db_journal_path);
			    	DB_file.delete();
							    								 		   										   
			    }
			}.start();
				
	    	try 
	    	{
 				if (!SdCardPlayVideoActivitydb_2.isFinishing()) 
 				{			
 					if (dialog != null && !dialog.isShowing()) 
 					{
 						dialog.show();
 					}
				}
 			}
	    	catch (Exception e) {}
			change_network_show_disconnect = true;
			// A network named "internet" gets 20 s instead of 15 s before the disconnect dialog.
			if(NetworkStateReceiver.connetced_name.equalsIgnoreCase("internet"))
			{
				change_network_delay_time = 20000;
			}
			
			new CountDownTimer(change_network_delay_time, 1000) 
			{

			     public void onTick(long millisUntilFinished) 
			     {
			     }

			     public void onFinish() 
			     {
				    		if (!SdCardPlayVideoActivitydb_2.isFinishing() && dialog.isShowing())
				    		{
				    			dialog.dismiss();
				    			Log.e("kimCatchLog", "#4");
				    			MsgDialog md = new MsgDialog(SdCardPlayVideoActivitydb.this, 
			           			       R.string.disconnect, 
			           			       R.string.null_string, 
			           			       false, 
			           			       R.string.ok, 
			           			       new DialogInterface.OnClickListener() 
			           			       {
			           			           public void onClick(DialogInterface dialog, int id) 
			           			           {
			           			        		dialogShowing = false;
			           			        		end_6666 = true;							
			           		        			bundle = new Bundle();
			           		        			intent = new Intent();
			           		        			bundle.putSerializable("CameraData", cd);
			           		        			intent.putExtras(bundle);
			           		        			setResult(RESULT_OK, intent);

			           		        			NativeGSSc.native_set_close_op_to_GSSc(1);
			           		        			NativeGSSc.native_set_local_finish_status(1);
			           		        			NativeGSSc.native_playback_command(2,2,0);
			           		        			Send_playback_stop();
												
			           		        			stop_op();  
			           		        			stopConnection();
			           		        		
		           		        			System.runFinalization();
		           		  					Runtime.getRuntime().gc();
		           		  					System.gc();
			           		        			
				           		        		new CountDownTimer(500, 1000) 
				           		        		{
				           		        		     public void onTick(long millisUntilFinished) 
				           		        		     {
				           		        		     }
				           		        		     public void onFinish() 
				           		        		     {
				           		        		    	 finish();						    	    
				           		        		     }
				           		        		}.start();
				           			    }
			           			 });
								
									if (!dialogShowing)
									{
										md.Show();
										dialogShowing = true;
									}

				    		}
			     }
			  }.start();	
			

			Log.d(_TAG, "Check network again!!  "+ NetworkStateReceiver.connetced_name);
		}   
	}

	/**
	 * Same teardown as networkAvailable, but the disconnect dialog is checked for right after the
	 * progress dialog is shown, so it replaces it at once. Its OK only sets the result and
	 * finishes after 500 ms, since the stop calls have already been made.
	 */
	@Override
	public void networkUnavailable() {
		
		change_network_show_disconnect = false;
		
		if ((!change_network_show_disconnect)&&(start_rendering)) 
		{
			start_rendering =false;			
			change_network_show_disconnect = true;
   		    NativeGSSc.native_set_close_op_to_GSSc(1);
   		    stop_op(); 
			
			new Thread() {
			    @Override
			    public void run() {
			    	
			    	NativeGSSc.native_set_local_finish_status(1);
			    	NativeGSSc.native_playback_command(2,2,0);
					Send_playback_stop();
					stopConnection();
																				
					File DB_file ;
			    	
			    	DB_file = new File(Environment.getExternalStorageDirectory(), sd_db_path);
			    	DB_file.delete();
			    	DB_file = new File(Environment.getExternalStorageDirectory(), sd_db_journal_path);
			    	DB_file.delete();
							    								 		   										   
			    }
			}.start();
				
	    	try 
	    	{
 				if (!SdCardPlayVideoActivitydb_2.isFinishing()) 
 				{			
 					if (dialog != null && !dialog.isShowing()) 
 					{																					
 						dialog.show();
 					}
				}
 			}
	    	catch (Exception e) {}
			change_network_show_disconnect = true;
			
     				if (!SdCardPlayVideoActivitydb_2.isFinishing() && dialog.isShowing())
     				{
    					dialog.dismiss();
    					Log.e("kimCatchLog", "#1");
    			        MsgDialog md = new MsgDialog(SdCardPlayVideoActivitydb.this, 
 	            			       R.string.disconnect, 
 	            			       R.string.null_string, 
 	            			       false, 
 	            			       R.string.ok, 
 	            			       new DialogInterface.OnClickListener() 
 	            			       {
	           			           public void onClick(DialogInterface dialog, int id) 
	           			           {
	           			        	   		dialogShowing = false;

	           			        	   		end_6666 = true;							
	           			        	   		bundle = new Bundle();
	           			        	   		intent = new Intent();
	           			        	   		bundle.putSerializable("CameraData", cd);
	           			        	   		intent.putExtras(bundle);
	           			        	   		setResult(RESULT_OK, intent);
					        			         
	           		   			    		System.runFinalization();
						    			    	Runtime.getRuntime().gc();
						    			    	System.gc();				           			    	        			           
							 					
							 					new CountDownTimer(500, 1000) 
							 					{
										 		     public void onTick(long millisUntilFinished) 
										 		     {
										 		    	 // not used
										 		     }

										 		     public void onFinish() 
										 		     {
										 		    	 finish();
										 		     }
										 		}.start();
	           			           }
     					});
     							
								if (!dialogShowing)
								{
									md.Show();
									dialogShowing = true;
								}
     				}
		}
		
		Log.d(_TAG, "network is disconnected");  
	}
	
	/**
	 * Starts a new stopOpConnection task. Each call sends one 0x38 packet if socket_6038 is still
	 * open.
	 */
	private void stop_op() 
	{
		Log.i(_TAG,"stop_op");	
		new stopOpConnection().execute();	
	}
	
	/**
	 * Big-endian split: 1 becomes {0,0,0,1} and 258 becomes {0,0,1,2}. The arithmetic shift fills
	 * with 0xff for negative numbers.
	 */
	public byte[] toByteArray(int number)
	{
		int temp = number;
		byte[] ba = new byte[4];
		for (int i = ba.length - 1; i > -1; i--) {
		ba[i] = new Integer(temp & 0xff).byteValue(); // Truncates to last 8 bits
		temp = temp>>8; // Drops off the last 8 bits
		}
		return ba;
	}
	
	/**
	 * Reads the first 8 bytes as a little-endian long, so bytes e8 03 00 00 00 00 00 00 give 1000.
	 * Fewer than 8 bytes throw BufferUnderflowException.
	 */
	public static long byteArrayTolong(byte [] b)
	{
	    ByteBuffer bb = ByteBuffer.wrap(b);

	    bb.order(ByteOrder.LITTLE_ENDIAN);
	   
	    return bb.getLong();
	}

}

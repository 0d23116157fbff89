package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.ConnectivityManager;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.SVPlayer.SVideoPlayer2;
import com.cydenex.SVPlayer.VideoCenter;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MediaScannerNotifier;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.Snapshot;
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
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;

import org.apache.http.util.EncodingUtils;

/**
 * Implements the NetworkStateReceiver listener so connectivity changes can stop playback, and the
 * SVideoPlayer2 gesture listener so a tap on the video can toggle the landscape controls.
 */
public class PushSdCardPlayVideoActivitydb extends Activity implements NetworkStateReceiver.NetworkStateReceiverListener, SVideoPlayer2.SimpleOnGestureListener{

	ViewPagerListen mViewPager;	
	
	private TextureView textureView;
	SVideoPlayer2 pushPlayer;

	final static String _TAG = "PushSdCardPlayVideo";
	private NetworkStateReceiver networkStateReceiver;
	
	Bundle bundle;
	Intent intent;

	boolean change_network_show_disconnect = false;
	int rendered_pics = 0;
	int current_width = 0;
	int current_height = 0;
	int current_sessionID = 0;
	/**
	 * Static counter shared by all instances; onCreate pre-increments it, so the first instance
	 * gets session 1, the next 2, and so on.
	 */
	static int sessionID = 0;
	int fps = 0;
	int prev_rendered_pics = 0;

	int modelID = -1;
	int titleBarHeight = 0;

	int play_time_ms = 0;

	int resultCode = -1;

	int src_width = 0;
	int src_height = 0;
	/**
	 * optical_pic of 1 makes pinch gestures set only the OpticalZoom flag; record_status of 1 is
	 * the recording state that stopRecording clears.
	 */
	int optical_pic = 0, roop = 0 ,record_status = 0 , ondraw_count=0;
	/**
	 * Size and offset of the rendered picture; pans and flings that start outside these bounds are
	 * ignored.
	 */
	float rendered_width = 0, rendered_height = 0;
	float x_shift = 0, y_shift = 0;

	/**
	 * A move shorter than both minimums, on the x axis and the y axis, is treated as no move.
	 */
	float swipe_x_min_distance = 0;
	float swipe_y_min_distance = 0;
	
	int sdCardHeight;
	int sdCardWidth;

	boolean start_rendering = false;
	boolean update_ptz_info = false;
	boolean resolution_updated = false;
	/**
	 * Set to end the audio receive loop on port 6666; the 6038 listener thread also sets it when
	 * it exits.
	 */
	boolean end_6666 = false;

	boolean landscape = false;
	boolean printCbStatus = true;
	boolean external_storage_available = false;

	/**
	 * video_digital_scaled is true while the picture is digitally zoomed; it decides whether
	 * onTouchEvent pans and whether gestureDetector sees events.
	 */
	boolean video_digital_scaled = false, previous_zoom_state_in = true, skip_zoom_out_once = false, problem = false;
	
	boolean start_replay_and_666_start = false;

	boolean audioPlaybackStarted = false;
	boolean quick_close = false;

	/**
	 * Created by the audio thread from the size of the first packet it receives.
	 */
	AudioTrack audioPlayback = null;
	/**
	 * 0 until the audio thread has created audioPlayback, then 1, so the sample rate is chosen
	 * once per activity.
	 */
	int first =0;

	CameraData cd;
	CamIDOnlineStatusData osd;
	CustomProgressDialog dialog;
	static CustomProgressDialog progressBar1;

	int current_zoom_index = 0;
	/**
	 * Nine scale factors indexed 0 to zoomMaxLevels (8) by current_zoom_index; index 0 is 1x,
	 * which is no scaling.
	 */
	static final int zoomMaxLevels = 8;
	static final float[] zoomValue = {1, 1.5f, 2, 2.5f, 3, 3.5f, 4, 5.5f, 6};

	private ScreenObserver mScreenObserver;

	String snapshotPath = null;
	TextView video_fps = null;
	Button disconnect, landsapce_disconnect, LiveView;
	RelativeLayout buttonlayout, landspacebutton;
	LinearLayout portaitbutton;
	int audio_supported_state = -1;
	Handler mHandler = null;

    
    BroadcastReceiver liveReceiver = null;
    static int minBufferSize = 0;
    static AudioTrack audioPlayer = null;
    /**
     * create_audio reads this to choose 8 kHz when it equals 1608 and 32 kHz otherwise.
     */
    static int audio_recvdBytes = 0;
        
    Handler handler;
    String push_open = null;
    String push_play_status;
    
    /**
     * Both names are resolved under the external storage root; they are deleted on creation and on
     * exits so each playback starts without a leftover database or journal.
     */
    String sd_db_path = "sd_temp.db";
    String sd_db_journal_path = "sd_temp.db-journal";
    String path;
    String SDdbPath;
    
    ZwaveShareData shareData = ZwaveShareData.instance();
    /**
     * Bound to local port 6038 by the listener thread; requests to the engine on port 6037 are
     * also sent through it, so the replies come back to this same socket.
     */
    DatagramSocket socket_6038 = null;
    /**
     * Ends the 6038 listener loop; it is checked between receives, which time out every 60 s.
     */
    boolean end_60038 = false;
    
    /**
     * Guards the start-reply handling so only the first successful reply schedules the data
     * hand-off.
     */
    boolean send_play = false;
    boolean stop_over = false;
    String sd_time_epoch;
    /**
     * Static copies of the current file name, camera id and password, filled in by
     * SetupConnectionTask when it builds the start request.
     */
    public static String now_play_file_name, now_camID, now_pw;
    CountDownTimer stop_time = null;
    
    boolean show_check_network_dialog = true;
	/**
	 * Set by the audio thread when it receives an empty packet.
	 */
	boolean fileIsFinish = false;
	
	// 0: idle, 1: single finger down (drag), 2: two fingers (pinch zoom)
    int mode = 0;
    
	static final private int MAX_CLICK_DISTANCE = 15;
	private long pressStartTime;
    
    /**
     * Static reference to the latest instance, set in onCreate; the handler and the progress
     * dialog check it with isFinishing.
     */
    public static Activity PushSdCardPlayVideoActivitydb_2;
    int check_push;
    
    //pinch to zoom
    float oldDist = 1f;
    float down_e1_x = 0, down_e1_y = 0;
	float e1_x = 0, e1_y = 0;
	float e2_x = 0, e2_y = 0;
	float x_delta = 0, y_delta = 0;
	float x_delta_abs = 0, y_delta_abs = 0;
	int direction = 0;
	int OpticalZoom = 0;
	int speed = 0;
	
	float oneThirdOf_renderedWidth = 0;
	float oneThirdOf_renderedHeight = 0;
	
	int f_size = 0;
	
	CountDownTimer count_time ;
	
	File DB_file;
	
	/**
	 * Stops playback without sending the stop_op request and without setting a result; end_60038
	 * ends the listener loop and end_6666 the audio loop, and the temp database and journal are
	 * removed before the default back handling finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		// stop streaming
		Send_playback_stop();
		stopConnection();
		NativeGSSc.native_set_local_finish_status(1);
		NativeGSSc.native_playback_command(2, 2, 0);
		end_60038 = true;
		end_6666 = true;
		File f = new File(Environment.getExternalStorageDirectory(), sd_db_path);
		f.delete();
		File f1 = new File(Environment.getExternalStorageDirectory(), sd_db_journal_path );
		f1.delete();
		super.onBackPressed();
		Log.i(_TAG, "onBackPressed");
	}

	/**
	 * Dumps the current frame through the engine into pic.rgb565 under cd.path, then converts it
	 * to an image file. Returns -1 when the source size is still 0 after asking the engine, -2
	 * when the dump reports a size of 0 or less, and 0 otherwise. Passing 0 for width or height
	 * keeps the source size, e.g. a 1280x720 source gives a 1280x720 image.
	 */
	private int takeSnapshot(String snapshot_filename,
                             int width, int height, Bitmap.CompressFormat cf, int quality) {
        // 1. Get video raw data (RGB565).

        if (src_width == 0 || src_height == 0) {
            // The size is cached after the first successful query; later calls only ask again
            // while either value is still 0.
            src_width = NativeGSSc.native_get_width();
            src_height = NativeGSSc.native_get_height();
        }
        if (src_width == 0 || src_height == 0) {		// still can't get correct w/h
            return -1;
        }

        // if user does not specify the size, then take it as the original video size
        if (width == 0 || height == 0) {
            width = src_width;
            height = src_height;
        }


        String rgb565_fileName_str = cd.path +"/" + "pic" + ".rgb565";
        int rgb565_pic_size = NativeGSSc.saveRGB565ToDisk(rgb565_fileName_str);

        if (rgb565_pic_size <= 0) {
            return -2;	// picture size invalid
        }

        // 2. Save as image.
        Snapshot.RGB565ToImage(rgb565_fileName_str, src_width, src_height, rgb565_pic_size, snapshot_filename, width, height,  cf, quality);

        return 0;
    }

	/** Called when the activity is first created. */
	@SuppressWarnings("deprecation")
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		
		// Sets up the screen-off hook, the UI, the 6038 listener thread and the delayed start
		// request. The order matters: the listener thread starts before the 3 s timer that sends
		// the start request, because the request goes out through socket_6038 and is skipped while
		// that socket is still null.
		initScreenObserver();
		
		Log.i(_TAG, "onCreate");
		// get title bar height
		titleBarHeight = CameraList.statusBarHeight;

		// Each new instance takes the next session number from the static counter.
		current_sessionID = ++sessionID;

		super.onCreate(savedInstanceState);
		ControlProcess.getInstance().addActivity(this);
		PushSdCardPlayVideoActivitydb_2 = this;

		// Any temp database left from an earlier run is removed before the engine is pointed at
		// the same path further down.
		File f = new File(Environment.getExternalStorageDirectory(), sd_db_path );
		f.delete();
		File f1 = new File(Environment.getExternalStorageDirectory(), sd_db_journal_path );
		f1.delete();
		
		Display display = getWindowManager().getDefaultDisplay();
		current_width = display.getWidth();
		current_height = display.getHeight();
		
		setContentView(R.layout.sd_video);
				
		mViewPager = (ViewPagerListen) findViewById(R.id.viewpager);
		
		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup)findViewById(R.id.relayout);
		shareData.setFont(root, mFont);
		
		
		// Crash debug
		if ( ! SplashScreen.disable_chash_handle ){
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}

		// A registration failure is only logged, so the activity still runs, just without
		// connectivity callbacks.
		try {
			networkStateReceiver = new NetworkStateReceiver();
			networkStateReceiver.addListener(this);
			this.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		} catch (Exception ex) {
			Log.i(_TAG, "NetworkStateReceiver crash");
		}
		
		landspacebutton = (RelativeLayout) findViewById(R.id.landbuttonlayout);
		
		portaitbutton = (LinearLayout) findViewById(R.id.snapshotRecordingLayout);

		setVideoPlayer();

		
		
		gestureDetector = new GestureDetector(new MyGestureDetector());
		
		// The launching intent must carry CameraData and get_time_to_play; a null extras bundle or
		// a missing time string throws here or in the title loop below. push_status may be absent,
		// which leaves push_open null and the live-view button not made visible.
		cd = (CameraData) this.getIntent().getExtras().getSerializable("CameraData");
		push_open = (String) this.getIntent().getExtras().getSerializable("push_status");
		sd_time_epoch = this.getIntent().getExtras().getString("get_time_to_play");
		Log.i(_TAG, "get_time_to_play"+""+sd_time_epoch);

                
		// Chooses the control set for the starting orientation; onConfigurationChanged makes the
		// same choice on rotation.
		if( Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation){
            landspacebutton = (RelativeLayout) findViewById(R.id.landbuttonlayout);
            portaitbutton = (LinearLayout) findViewById(R.id.snapshotRecordingLayout);
            buttonlayout = (RelativeLayout) findViewById(R.id.buttonlayout);
            portaitbutton.setVisibility(View.INVISIBLE);
            landspacebutton.setVisibility(View.VISIBLE);
            buttonlayout.setVisibility(View.GONE);
            
            mViewPager.setVisibility(View.GONE);
		}else{
	            	portaitbutton.setVisibility(View.VISIBLE);
	            	landspacebutton.setVisibility(View.INVISIBLE);
		}
		
		TextView camname = (TextView) findViewById(R.id.camname);
		TextView landspace_camname = (TextView) findViewById(R.id.landspace_camname);
		
		// keep only the digits of the file time and format them as yyyy/MM/dd HH:mm:ss
		String title = "";
		// Non-digit characters are dropped and only the first 14 digits are used; with fewer than
		// 14 digits substring throws and the title falls back to the camera name.
		for(int i=0;i<sd_time_epoch.length();i++){
            int ch = sd_time_epoch.charAt(i);
            if(ch>=48 && ch<=57){
                    System.out.println(sd_time_epoch.charAt(i));
					title = title +String.valueOf(sd_time_epoch.charAt(i));
			}
		}
		try{
		title = title.substring(0, 4) + "/" + title.substring(4, 6) + "/" + title.substring(6, 8) + " " + title.substring(8, 10) + ":" + title.substring(10, 12)+ ":" + title.substring(12, 14);
	}catch(IndexOutOfBoundsException ie){
		title = cd.name;
	}
		landspace_camname.setText(title);
		camname.setText(title);
		camname.setSelected(true);
		
		// Snapshots go to DCIM/<app name>/<camera name>/ on external storage; without external
		// storage snapshotPath stays null and the snapshot buttons only show a toast.
		external_storage_available = Utility.isExternalStorageAvailable();
		if (external_storage_available) {
			snapshotPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + NewHomeListPage.app_name + "/" + cd.name + "/";
			File f2 = new File(snapshotPath);
			f2.mkdirs();
		}
		// This dialog is replaced further down by one created on the static instance reference
		// when the activity is not finishing.
		dialog = CustomProgressDialog.createDialog(PushSdCardPlayVideoActivitydb.this);
		
		disconnect = (Button) findViewById(R.id.disconnect);
		// Full stop sequence: tells the engine to close and finish, stops its playback thread,
		// sends the stop (56) and playback-end (82) requests, ends the audio loop, returns
		// RESULT_OK (-1) with the CameraData, deletes the temp files and finishes. onStop, the
		// Home key and screen-off reuse it through performClick.
		disconnect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			    NativeGSSc.native_set_close_op_to_GSSc(1);
			    NativeGSSc.native_set_local_finish_status(1);
			    NativeGSSc.native_playback_command(2, 2, 0);
				Send_playback_stop();
				stop_op();
				stopConnection();
				end_6666 = true;
				

				bundle = new Bundle();
				intent = new Intent();
		    	bundle.putSerializable("CameraData", cd);
		    	intent.putExtras(bundle);
		    	PushSdCardPlayVideoActivitydb.this.setResult(-1, intent);
		    	File f = new File(Environment.getExternalStorageDirectory(), sd_db_path);
        		f.delete();
        		File f1 = new File(Environment.getExternalStorageDirectory(), sd_db_journal_path );
        		f1.delete();
		    	System.runFinalization();
			    Runtime.getRuntime().gc();
			    System.gc();
			    finish();
			}
		});
		
		landsapce_disconnect = (Button) findViewById(R.id.landspace_back_bt); 
		landsapce_disconnect.setSelected(true);
		// Landscape back button; runs the same stop sequence as the portrait disconnect button.
		landsapce_disconnect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			    NativeGSSc.native_set_close_op_to_GSSc(1);
			    NativeGSSc.native_set_local_finish_status(1);
			    NativeGSSc.native_playback_command(2, 2, 0);
				Send_playback_stop();
				stop_op();
				stopConnection();
				end_6666 = true;


				bundle = new Bundle();
				intent = new Intent();
		    	bundle.putSerializable("CameraData", cd);
		    	intent.putExtras(bundle);
		    	PushSdCardPlayVideoActivitydb.this.setResult(-1, intent);
		    	File f = new File(Environment.getExternalStorageDirectory(), sd_db_path);
        		f.delete();
        		File f1 = new File(Environment.getExternalStorageDirectory(), sd_db_journal_path );
        		f1.delete();
		    	System.runFinalization();
			    Runtime.getRuntime().gc();
			    System.gc();
			    finish();			

			}
		});
		
		setLiveViewButton();

        // snapshot image button in landscape mode
        final ImageView snapshotView = (ImageView) findViewById(R.id.snapshot_liveVideo);
        // Landscape snapshot: the player saves the current frame as a PNG named by the current
        // time, and the media scanner is told 1.5 s later, after takePhoto has had that long to
        // write the file.
        snapshotView.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // save snapshot only when SD card exist
                if (external_storage_available==false) {
                    Toast.makeText(PushSdCardPlayVideoActivitydb.this, getString(R.string.please_insert_an_sd_card), Toast.LENGTH_SHORT).show();
                    return;
                }

                final CharSequence currentTimeString = DateFormat.format("yyyy-MM-dd_kk:mm:ss", Calendar.getInstance().getTime());
                final String snapshotFileName = snapshotPath + currentTimeString + ".png";
				pushPlayer.takePhoto(snapshotFileName);

                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        new MediaScannerNotifier(PushSdCardPlayVideoActivitydb.this, snapshotFileName, null);
                    }
                }, 1500);
            }
        });
        
        // snapshot image button in portrait mode
        final ImageView snapshotView2 = (ImageView) findViewById(R.id.snapshot_liveVideo2);
        // Portrait snapshot button; behaves the same as the landscape one.
        snapshotView2.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // save snapshot only when SD exist
                if (external_storage_available==false) {
                    Toast.makeText(PushSdCardPlayVideoActivitydb.this, getString(R.string.please_insert_an_sd_card), Toast.LENGTH_SHORT).show();
                    return;
                }

                final CharSequence currentTimeString = DateFormat.format("yyyy-MM-dd_kk:mm:ss", Calendar.getInstance().getTime());
                final String snapshotFileName = snapshotPath + currentTimeString + ".png";
				pushPlayer.takePhoto(snapshotFileName);
				new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        new MediaScannerNotifier(PushSdCardPlayVideoActivitydb.this, snapshotFileName, null);
                    }
                }, 1500);
            }
        });
        
        // Absolute temp database location, handed to the engine by dropbox_temp_path and later by
        // Send_playback_Data_to_Gssc.
        path = Environment.getExternalStorageDirectory().getPath() + "/" + sd_db_path;
		
        DB_file = new File(Environment.getExternalStorageDirectory(), sd_db_path);
        	
        Log.i(_TAG, " recording path ===" + path);
		
		// Runs on the UI thread and receives message codes from the 6038 listener, the player
		// callbacks and the audio thread, so dialogs and finish() run on the UI thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
					
				case 81:	// GSS_MSG_PLAYBACK_START_REP
					// Acts only on the first start reply while nothing is rendering; after 800 ms
					// the temp path goes to the engine and native playback command (2, 1, 0) is
					// issued.
					if (start_rendering == false && send_play == false){
						Log.i("RobinDebug", "handleMessage: GSS_MSG_PLAYBACK_START_REP");
						send_play = true;
						handler = new Handler();
						handler.postDelayed(new Runnable() {
	
							@Override
							public void run() {
								Send_playback_Data_to_Gssc();
								NativeGSSc.native_playback_command(2, 1, 0);
							}
						}, 800);
					}
					break;
					
				case 84:	// file access failed
					// Shown only before the first frame is drawn; once start_rendering is true, an
					// 84 code, such as the one the audio thread sends on an empty packet, is
					// ignored here.
					if (PushSdCardPlayVideoActivitydb.PushSdCardPlayVideoActivitydb_2.isFinishing() == false && start_rendering ==false)
					{
						MsgDialog md = new MsgDialog(PushSdCardPlayVideoActivitydb.this, -1, R.string.file_access_fail, false, R.string.ok, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface arg0, int arg1) {

		    				    NativeGSSc.native_set_close_op_to_GSSc(1);
		    				    NativeGSSc.native_set_local_finish_status(1);
		    				    NativeGSSc.native_playback_command(2, 2, 0);
		    					Send_playback_stop();
		    					stop_op();
		    					stopConnection();
		    					end_6666 = true;
		    					
		    					bundle = new Bundle();
		    					intent = new Intent();
		    					
		    			    	bundle.putSerializable("CameraData", cd);
		    			    	intent.putExtras(bundle);
		    			    	PushSdCardPlayVideoActivitydb.this.setResult(-1, intent);
		    			    	File f = new File(Environment.getExternalStorageDirectory(), sd_db_path);
		    	        		f.delete();
		    	        		File f1 = new File(Environment.getExternalStorageDirectory(), sd_db_journal_path );
		    	        		f1.delete();
		    			    	
		    			    	System.runFinalization();
		    				    Runtime.getRuntime().gc();
		    				    System.gc();
		    				    finish();
							}
						});
						md.Show();
						start_rendering = false;
					}
					break;

				case 242:	// disconnected
					// A disconnect (242) opens a dialog, kept in disconnect_md, whose OK runs the
					// stop sequence and returns RESULT_OK with the CameraData.
					if(PushSdCardPlayVideoActivitydb_2.isFinishing() == false)
					{
						disconnect_md = new MsgDialog( PushSdCardPlayVideoActivitydb.this , -1, R.string.disconnect, false, R.string.ok, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								NativeGSSc.native_set_close_op_to_GSSc(1);
								NativeGSSc.native_playback_command(2, 2, 0);
								Send_playback_stop();
								stop_op();
								stopConnection();
								end_6666 = true;
								
								bundle = new Bundle();
								intent = new Intent();
						    	bundle.putSerializable("CameraData", cd);
						    	intent.putExtras(bundle);
						    	PushSdCardPlayVideoActivitydb.this.setResult(-1, intent);
						    	File f = new File(Environment.getExternalStorageDirectory(), sd_db_path);
		    	        		f.delete();
		    	        		File f1 = new File(Environment.getExternalStorageDirectory(), sd_db_journal_path );
		    	        		f1.delete();
						    	System.runFinalization();
							    Runtime.getRuntime().gc();
							    System.gc();
							    finish();
								
							}
						});
						disconnect_md.Show();
					}
					break;
					
				default:
					
					break;
				}
				super.handleMessage(msg);
			}
		};
		
		// Listener thread: binds UDP 6038 with address reuse and maps each reply's type, read from
		// byte 5 (the same position where requests put their type), to a handler message.
		new Thread()
		{
			@Override
			public void run() {
				socket_6038 = null;
				try {
					Log.i(_TAG,"Thread listen on 6038 start!");
					if (socket_6038 == null) {
					socket_6038 = new DatagramSocket(null);
					socket_6038.setReuseAddress(true);
					socket_6038.setBroadcast(false);
					socket_6038.bind(new InetSocketAddress(6038));
					}


					
					// Each datagram is capped at 1514 bytes; receive drops anything beyond that.
					byte[] buf = new byte[1514];
					DatagramPacket packet = new DatagramPacket(buf, buf.length);
					int parse_status;
					int msg_type;
					Log.i(_TAG, "buf len" + buf.length);
					// receive gives up after 60 s with a SocketTimeoutException, which is an
					// InterruptedIOException, so the inner catch takes it and the loop re-checks
					// end_60038.
					socket_6038.setSoTimeout(60000);
					// 60 secs

					while (!end_60038) {
						try {
							
							Log.e("asaCatchLog", "6038 running");
							if(end_60038){ break; } 
							socket_6038.receive(packet);
							msg_type = Utility.toUnsigned(buf[5]);

							Log.d(_TAG, String.format("6038 thread msg_type = 0x%x", msg_type));

							switch (msg_type) {
							case 81:	// playback start reply
								// Each start reply calls native_set_h264(1) before it is parsed.
								NativeGSSc.native_set_h264(1);
								// Status 0 from parsePlaybackdata means the start was accepted;
								// any other value, including the default 1 when no status field is
								// present, is treated as a disconnect.
								parse_status = parsePlaybackdata(buf, msg_type);
								if (parse_status ==0) {
									
									Message msg = mHandler.obtainMessage();
									msg.what = 81;
									msg.sendToTarget();
						
								}else{
									if (dialog.isShowing()) {
										dialog.dismiss();
									}
									Message msg = mHandler.obtainMessage();
									msg.what = 242;
									msg.sendToTarget();
								}
								break;

				        	case 84:

								Message msg = mHandler.obtainMessage();
								msg.what = 84;
								msg.sendToTarget();
								break;
				        	case 242:

								Message msg1 = mHandler.obtainMessage();
								msg1.what = 242;
								msg1.sendToTarget();
								break;
				        	default:
				        		break;
							}
							
						} catch (InterruptedIOException se) {
							// receive timeout
							Log.e("asaCatchLog", "sock.receive timeout!!!");
						}
						
						
					}
					

				} catch (Exception e) {
					Log.e("asaCatchLog","S: Error: " + e);
				}
				// Stops the audio loop whenever the listener exits.
				if(end_6666){ } else { end_6666 = true; }
			}
		}.start();
		
		// Points the engine at the temp database path before any playback request is sent.
		NativeGSSc.dropbox_temp_path(path, path);
		
		Log.i("RobinDebug", "onCreate: path = " + path);
		// Shows a progress dialog tied to the static instance; pressing back while it shows
		// dismisses it and runs onBackPressed.
		if(PushSdCardPlayVideoActivitydb_2 != null && PushSdCardPlayVideoActivitydb_2.isFinishing() == false)
		{
			dialog = CustomProgressDialog.createDialog(PushSdCardPlayVideoActivitydb_2);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
				@Override
				public boolean onKey(
					DialogInterface dialog, 
					int keyCode,				
					KeyEvent event)
				{
					boolean result = false;
					
					if(KeyEvent.KEYCODE_BACK == keyCode &&
					event.getRepeatCount() == 0)					
					{						
						Log.d("xxxx","recvd keycode_back, ignore it!");			
						
						dialog.dismiss();
						onBackPressed();
						result = true;						
					}
					
					return result;
				}               
			});         
			
			if(!dialog.isShowing())
			{				
				dialog.show();
				// The dialog and the 3 s start are set up only when the dialog was not already
				// showing; on finish the native callback starts and SetupConnectionTask sends the
				// playback-start request.
				new CountDownTimer(3000, 1000) {
					
					@Override
					public void onTick(long millisUntilFinished) {

						
					}
					
					@Override
					public void onFinish() {
						NativeGSSc.native_start_callback();
						new SetupConnectionTask().execute(cd);
					}
				}.start();
				
				
			}
		}
		

	}

	/**
	 * Creates the TextureView player with a playback buffer and registers it with VideoCenter,
	 * which onStop undoes. The first frame records the view size, sets start_rendering and
	 * dismisses the progress dialog; end of file shows the finish dialog; waiting for data shows
	 * the progress dialog; a timeout sends 242 to mHandler.
	 */
	private void setVideoPlayer() {
		textureView = (TextureView) findViewById(R.id.sdcardPlayerVideoView);

		pushPlayer = new SVideoPlayer2(this, textureView, false);
		pushPlayer.enablePlaybackBuffer();

		pushPlayer.setSimpleOnGestureListener(this);

		VideoCenter.getInstance().register(pushPlayer);

		pushPlayer.setOnStateChangeListener(new SVideoPlayer2.OnStateChangeListener() {
			@Override
			public void onDrawStart() {
				// setPortalLayoutParams restores these sizes in portrait.
				sdCardHeight = textureView.getHeight();
				sdCardWidth = textureView.getWidth();
				start_rendering = true;
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}

			@Override
			public void onFileFinish() {
				showFileFinishDialog();
			}

			@Override
			public void onWaitData() {
				if (!dialog.isShowing() && dialog != null) {
					dialog.show();
				}
			}

			@Override
			public void onTimeout() {
				if (dialog.isShowing() && dialog != null) {
					dialog.dismiss();
				}
				Message msg = mHandler.obtainMessage();
				msg.what = 242;
				msg.sendToTarget();
			}
		});
	}

	/**
	 * The button is made visible only when the activity was opened with push_status. Its click
	 * tears playback down; if the button reports pressed and push_open is set, LiveVideoActivity
	 * opens 1 s later with push_status "open", isSdPush2Live 1 and mute_status reset to 0, and
	 * this activity finishes.
	 */
	private void setLiveViewButton() {

		LiveView = (Button) findViewById(R.id.LiveView);
		LiveView.setSelected(true);
		
		if(push_open!=null)
		{
			LiveView.setVisibility(View.VISIBLE);
		}
		
		LiveView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Send_playback_stop();
				stopConnection();
				NativeGSSc.native_set_local_finish_status(1);
        		NativeGSSc.native_playback_command(2, 2, 0);
				end_60038 = true;
	        	end_6666 = true;
	        	
	        	LiveView.setClickable(false);
	        	
	        	NativeGSSc.native_end();
	        	
	        	// Drops queued handler messages so a pending start reply or dialog does not run
	        	// after the teardown.
	        	if(mHandler!=null)
	        		mHandler.removeCallbacksAndMessages(null);
	        	File f = new File(Environment.getExternalStorageDirectory(), sd_db_path);
        		f.delete();
        		File f1 = new File(Environment.getExternalStorageDirectory(), sd_db_journal_path );
        		f1.delete();
        		
        		if(LiveView.isPressed() && push_open !=null)
        		{
        			LiveView.setPressed(false);
        			
        			handler = new Handler();
        			handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							
							end_6666 = true;
							
							
							Intent _intent = new Intent();
			        		Bundle _bundle = new Bundle();
			        		_bundle.putSerializable("push_status", "open");
							cd.mute_status = 0;
			        		_bundle.putSerializable("CameraData", cd);
			        		_bundle.putInt("isSdPush2Live", 1);
			        		_intent.setClass(PushSdCardPlayVideoActivitydb.this, LiveVideoActivity.class);			
			        		_intent.putExtras(_bundle);		
			        		startActivity(_intent);
			        		
			        		if(handler!=null)
							handler.removeCallbacksAndMessages(null);
							System.runFinalization();
						    Runtime.getRuntime().gc();
						    System.gc();
						    finish();
						}
					}, 1000);
        			
        			
        			
        		}
        		LiveView.setPressed(true);
			}
		});
		
	}
	

	
	/**
	 * Walks the type-length-value fields that start at byte 6 of a reply and returns the value of
	 * field 0x09, or 1 when none is found. dataLen is big-endian from bytes 2 and 3, and each step
	 * skips the type, length and value bytes. Example: bytes 6 to 8 = 09 01 00 give status 0, and
	 * the next field would start at 6 + 2 + 1 = 9. The value is a signed byte, so values from 0x80
	 * up come back negative.
	 */
	int parsePlaybackdata(byte[] pkt, int msg_type) {

		int dataLen = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
		short s;
		int length;
		byte status = 1;

		// The pkt.length bound keeps the length read inside the buffer; if 0x09 appears twice, the
		// later value wins.
		for (int i = 6; i < dataLen && i + 1 < pkt.length; i += length + 2) {
			s = (short) pkt[i];
			length = Utility.toUnsigned(pkt[i + 1]);

			switch (s) {
			case 0x09: // status
				if (i + 2 < pkt.length) {
					status = pkt[i + 2];
				}
				break;

			default:
				Log.e(_TAG, String.format("unknown variable 0x%x", pkt[i]));
				break;
			}
		}
		return status;
	}


    /**
     * Player-level flings are not consumed; this returns false.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    /**
     * A single tap on the player toggles the landscape control bar; in portrait it does nothing.
     */
    @Override
    public void onViewTap(View view, float x, float y) {
    	
    	if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE  )
    	{
    		if(landspacebutton.getVisibility() == View.VISIBLE)
    			landspacebutton.setVisibility(View.INVISIBLE);
    		else
    			landspacebutton.setVisibility(View.VISIBLE);
    	}
    }
	
	/**
	 * mode tracks the gesture: 1 after one finger goes down, 2 once a second finger lands more
	 * than 10 px away, 0 after lifting. In mode 1 with a zoomed picture, moves pan the image; in
	 * mode 2 the finger spacing steps the zoom level. While the picture is unscaled, events also
	 * go to gestureDetector; once it is scaled, every event is reported as consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent rawEvent) {
		WrapMotionEvent event = WrapMotionEvent.wrap(rawEvent);
		boolean retVal = false;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			pressStartTime = System.currentTimeMillis();
			
			e1_x = event.getX();
			e1_y = event.getY();
			down_e1_x = e1_x;						//save  down position

			down_e1_y = e1_y;
			
			// a press in the top-left corner closes the playback
			if(e1_x < 190  && e1_y < 80)
			{
							
				if (disconnect.isClickable()) {
				}
				
				// The corner test uses raw pixels, x < 190 and y < 80, and runs the same stop
				// sequence as the disconnect button.
				NativeGSSc.native_set_close_op_to_GSSc(1);
				NativeGSSc.native_playback_command(2, 2, 0);
				Send_playback_stop();
				stop_op();
				stopConnection();
				end_6666 = true;
				
				bundle = new Bundle();
				intent = new Intent();
		    	bundle.putSerializable("CameraData", cd);
		    	intent.putExtras(bundle);
		    	PushSdCardPlayVideoActivitydb.this.setResult(-1, intent);
		    	File f = new File(Environment.getExternalStorageDirectory(), sd_db_path);
        		f.delete();
        		File f1 = new File(Environment.getExternalStorageDirectory(), sd_db_journal_path );
        		f1.delete();
		    	System.runFinalization();
			    Runtime.getRuntime().gc();
			    System.gc();
			    finish();
			}
			
			
			
			mode = 1;	
			Log.e("PushSdCardPlayVideo",String.format("ACTION_DOWN-- e1 = (%f, %f), onFling()", e1_x, e1_y));
			break;

		case MotionEvent.ACTION_UP:

			// In landscape, a press shorter than 200 ms toggles the control bar unless a pan has
			// moved e1_x; e1_x changes only while panning a zoomed picture.
			if(Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation){
			long pressDuration = System.currentTimeMillis() - pressStartTime;
			if (pressDuration < 200) {				// a short tap toggles the landscape buttons
				if(e1_x ==down_e1_x){						
						Log.i(_TAG, String.format("pressDuration = %d", pressDuration));
						if(landspacebutton.getVisibility() == View.VISIBLE)
			    						landspacebutton.setVisibility(View.INVISIBLE);
			    					else
			    						landspacebutton.setVisibility(View.VISIBLE);					
				}
			}
			}
			
			// Zooming back to index 0 returns to unscaled mode when the finger lifts, so gestures
			// go to gestureDetector again.
			if ( video_digital_scaled == true && current_zoom_index <= 0)
				video_digital_scaled = false;

			mode = 0;
						
			Log.e("PushSdCardPlayVideo",String.format("ACTION_UP-- e1 = (%f, %f); e2 = (%f, %f), onFling()", e1_x, e1_y, e2_x, e2_y));
			break;

		case MotionEvent.ACTION_MOVE:

			// Spacing is measured on every move, but only mode 2 uses it.
			float newDist = 0;
			try{
				newDist = spacing(event);
			}catch(ClassCastException ie){
				Log.e("PushSdCardPlayVideo", "motion event error!!!");
			}
			
			if (mode == 1 && video_digital_scaled == true) {			

				// 1. filter out invalid touch event
				Log.e("PushSdCardPlayVideo", "titleBarHeight = " + titleBarHeight);
				if (e1_y < titleBarHeight) {			// press in title bar
					Log.e("PushSdCardPlayVideo",String.format("e1_y %f < titleBarHeight %d, ignore!", e1_y, titleBarHeight));
					return retVal;
				}
				else if (e1_y > (rendered_height + titleBarHeight)) {			// press below the viewport
					Log.e("PushSdCardPlayVideo", String.format("e1_y %f > titleBarHeight %d + rendered_height %f, ignore!", e1_y, titleBarHeight, rendered_height));
					return retVal;
				}
				else if (e1_x < x_shift) {						// press in x_shift
					Log.e("PushSdCardPlayVideo", String.format("e1_x %f < x_shift %f, ignore", e1_x, x_shift));
					return retVal;
				}
				else if (e1_x > (rendered_width + x_shift)) {			// press in other x_shift
					Log.e("PushSdCardPlayVideo", String.format("e1_x %f > x_shift %f + rendered_width %f, ignore", e1_x, x_shift, rendered_width));
					return retVal;
				}

				// 2. move the zoomed picture
				e2_x = event.getX();
				e2_y = event.getY();
				
				x_delta = e2_x - e1_x;
				y_delta = e2_y - e1_y;
				x_delta_abs = Math.abs(x_delta);
				y_delta_abs = Math.abs(y_delta);
				
				// treat the motion event as invalid (practically user did not move the figure) if the moved distance is too small
				if ((x_delta_abs < swipe_x_min_distance) && (y_delta_abs < swipe_y_min_distance)) {
					Log.e("PushSdCardPlayVideo", "moved distance too small, ignore!");
					return retVal;
				}

				// The larger axis wins, and the move is divided by the current scale so the
				// picture follows the finger at any zoom. Example: at index 2 (2x), a 40 px drag
				// to the right sends native_gl_move(-20, 0).
				direction = 5;
				speed = 1;
				if (x_delta_abs >= y_delta_abs) {
					float movement;
					movement = x_delta_abs / zoomValue[current_zoom_index];
				    if (0 < x_delta) {
				        direction = 8;
				        NativeGSSc.native_gl_move(-movement, 0);
				    }
				    else {
				        direction = 9;
				        NativeGSSc.native_gl_move(movement, 0);
				    }
				}
				else {
					float movement;
					movement = y_delta_abs / zoomValue[current_zoom_index];
				    if (0 < y_delta) {
				        direction = 6;
				        NativeGSSc.native_gl_move(0, -movement);
				    }
				    else {
				        direction = 7;
				        NativeGSSc.native_gl_move(0, movement);
				    }
				}

				// The new point becomes the anchor, so each move event pans only by the distance
				// since the previous one.
				e1_x = e2_x;
				e1_y = e2_y;
				
				
				
			} else if (mode == 2) {
				// A zoom step needs the spacing to change by more than 30 px from the spacing at
				// the last step. Example: oldDist 100 and newDist 135 raise the index by 1 and
				// make 135 the new reference; a newDist of 120 changes nothing.
				if (newDist >= oldDist) {		// zooming in

					// When optical_pic is 1, only the OpticalZoom flag changes and the digital
					// index stays as it is.
					if (1 == optical_pic) {
						OpticalZoom = 1;
						Log.i(_TAG, "zoom in");
					} else {
						if (30 < (newDist - oldDist)) {
							current_zoom_index++;

							previous_zoom_state_in = true;
							skip_zoom_out_once = false;

							// Clamped so the index stays within the nine zoomValue entries.
							if (current_zoom_index > zoomMaxLevels)
								current_zoom_index = zoomMaxLevels;

							video_digital_scaled = true;

							oldDist = newDist;
						}
					}
				} else {			// zooming out

					if (1 == optical_pic) {
						OpticalZoom = 0;
						Log.i(_TAG, "zoom out");
					} else {
						if (30 < (oldDist - newDist)) {
							current_zoom_index--;

							skip_zoom_out_once = false;
							// The first zoom-out step after zooming in sets skip_zoom_out_once, so
							// no scale is applied; the next step clears it. Example: index 4 drops
							// to 3 with no rescale, then to 2 and the picture is drawn at 2x.
							if (true == previous_zoom_state_in) {
								skip_zoom_out_once = true;								
							}
							previous_zoom_state_in = false;

							if (current_zoom_index < 0)
									current_zoom_index = 0;

							oldDist = newDist;
						}
					}
				}

				// Applied on every mode-2 move, even one without a step, unless the skip flag is
				// set.
				if (!skip_zoom_out_once) {
					NativeGSSc.native_gl_scale(zoomValue[current_zoom_index]);
				}				
			}
			else {
				// Other moves only record the latest point, which the ACTION_UP log prints.
				e2_x = event.getX();
				e2_y = event.getY();
			}
								
			Log.e("PushSdCardPlayVideo",String.format("ACTION_MOVE-- e1 = (%f, %f); e2 = (%f, %f), onFling()", e1_x, e1_y, e2_x, e2_y));
			break;

		case MotionEvent.ACTION_CANCEL:
			Log.e("PushSdCardPlayVideo",String.format("ACTION_CANCEL-- e1 = (%f, %f), onFling()", e1_x, e1_y));
			break;

		case MotionEvent.ACTION_OUTSIDE:
			Log.e("PushSdCardPlayVideo", "out side===");
			break;

		// The starting spacing becomes oldDist; fingers 10 px apart or closer do not enter pinch
		// mode. Entering it also marks the picture as scaled, which stops gestureDetector from
		// seeing events.
		case MotionEvent.ACTION_POINTER_DOWN:
			try{
				oldDist = spacing(event);
			}catch(ClassCastException ie){
				Log.e("PushSdCardPlayVideo", "motion event error!!!");
			}
					
			if (oldDist > 10f) {
				mode = 2;
				video_digital_scaled = true;				
			}
			Log.e("PushSdCardPlayVideo",String.format("ACTION_POINTER_DOWN-- e1 = (%f, %f), onFling()", e1_x, e1_y));
            break;

		case MotionEvent.ACTION_POINTER_UP:
			mode = 0;
			Log.e("PushSdCardPlayVideo",String.format("ACTION_POINTER_UP-- e1 = (%f, %f), onFling()", e1_x, e1_y));
			break;
		}

		if ( video_digital_scaled == false ) {
		    if (gestureDetector.onTouchEvent(rawEvent))
		        retVal = true;
		}
		else {
			retVal = true;
		}

		return retVal;
	}

	/**
	 * Returns the distance between the first two pointers when exactly two are down, otherwise the
	 * distance of pointer 0 from the view origin. Example: pointers at (100, 200) and (160, 280)
	 * give sqrt(60² + 80²) = 100.
	 */
	private float spacing(WrapMotionEvent event) {
		float x = 0;
		float y = 0;
		try{
			if (2 == event.getPointerCount()) {		// multi-touch mode
				x = event.getX(0) - event.getX(1);
				y = event.getY(0) - event.getY(1);
			}
			else {											// single touch mode
				x = event.getX(0);
				y = event.getY(0);
				
			}
			
		}catch(ClassCastException ie){
			Log.e("PushSdCardPlayVideo", "motion event error!!!");
		}
		
		return (float)Math.sqrt(x * x + y * y);
	}
	
	/**
	 * Created in onCreate; onTouchEvent feeds it only while the picture is unscaled.
	 */
	GestureDetector gestureDetector;
    View.OnTouchListener gestureListener;
    
	/**
	 * Its fields shadow the outer fields of the same names, so its fling results do not touch the
	 * pan state used by onTouchEvent.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

		float e1_x = 0, e1_y = 0;
		float e2_x = 0, e2_y = 0;
		float x_delta = 0, y_delta = 0;
		float x_delta_abs = 0, y_delta_abs = 0;
		int direction = 0;
		int speed = 0;
		float oneThirdOf_renderedWidth = 0;
		float oneThirdOf_renderedHeight = 0;

	    protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {

		}		
	    	
		/**
		 * Ignores flings that start outside the rendered area or are shorter than both swipe
		 * minimums. Otherwise it records the dominant direction (8 or 9 horizontal, 6 or 7
		 * vertical) and a speed of 0, 1 or 2, set by how many thirds of the rendered size the move
		 * covers. Example: rendered_width 900 gives thirds of 300, so a 450 px fling has speed 1.
		 * Exceptions are swallowed, and it returns false.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
	      
	        float velocityY) {
			Log.i(_TAG, "onFling");

			try {
				e1_x = e1.getX();
				e1_y = e1.getY();				

				Log.e("PushSdCardPlayVideo", "titleBarHeight = " + titleBarHeight);
				if (e1_y < titleBarHeight) {			// press in title bar
					Log.e("PushSdCardPlayVideo",String.format("e1_y %f < titleBarHeight %d, ignore!", e1_y, titleBarHeight));
				} 
				else if (e1_y > (rendered_height + titleBarHeight)) {			// press below the viewport
					Log.e("PushSdCardPlayVideo", String.format("e1_y %f > titleBarHeight %d + rendered_height %f, ignore!", e1_y, titleBarHeight, rendered_height));
				}
				else if (e1_x < x_shift) {						// press in x_shift
					Log.e("PushSdCardPlayVideo", String.format("e1_x %f < x_shift %f, ignore", e1_x, x_shift));
				}
				else if (e1_x > (rendered_width + x_shift)) {			// press in other x_shift
					Log.e("PushSdCardPlayVideo", String.format("e1_x %f > x_shift %f + rendered_width %f, ignore", e1_x, x_shift, rendered_width));
				}
				else {

					e2_x = e2.getX();
					e2_y = e2.getY();
					Log.e("PushSdCardPlayVideo",String.format("onFling()-- e1 = (%f, %f); e2 = (%f, %f)", e1_x, e1_y, e2_x, e2_y));

					x_delta = e2_x - e1_x;
					y_delta = e2_y - e1_y;
					x_delta_abs = Math.abs(x_delta);
					y_delta_abs = Math.abs(y_delta);

					if ((x_delta_abs < swipe_x_min_distance) && (y_delta_abs < swipe_y_min_distance)) {
						Log.e("PushSdCardPlayVideo", "moved distance too small, ignore!");
					}
					else {
						direction = 5;
						speed = 1;
						if (x_delta_abs >= y_delta_abs) {
						    if (0 < x_delta) {
						        direction = 8;
						    }
						    else {
						        direction = 9;
						    }

						    oneThirdOf_renderedWidth = (rendered_width/3);
						    if (x_delta_abs < oneThirdOf_renderedWidth)
						        speed = 0;
						    else if (x_delta_abs < (oneThirdOf_renderedWidth*2))
						        speed = 1;
						    else
						        speed = 2;
						}
						else {
						    if (0 < y_delta) {
						        direction = 6;
						    }
						    else {
						        direction = 7;
						    }

						    oneThirdOf_renderedHeight = (rendered_height / 3);
						    if (y_delta_abs < oneThirdOf_renderedHeight)
						        speed = 0;
						    else if (y_delta_abs < (oneThirdOf_renderedHeight * 2))
						        speed = 1;
						    else
						        speed = 2;
						}
					}
				}
			} catch (Exception ex) {
				;
			}

			return false;
		}

	}
	    	
    public class SetupConnectionTask extends AsyncTask<CameraData, String, byte[]> {

		@Override
		protected byte[] doInBackground(CameraData... arg0) {
			
			CameraData cd = arg0[0];
			
			try {
				byte[] camid_array = EncodingUtils.getAsciiBytes(cd.camId);
				byte[] passwd_array = EncodingUtils.getAsciiBytes(cd.password);
				byte[] sd_file_array = EncodingUtils.getAsciiBytes(sd_time_epoch);
				
				now_play_file_name = sd_time_epoch;
				now_camID= cd.camId;
				now_pw = cd.password;
				int passwd_len = cd.password.length();
				int passwd_plus_sd_file_len = passwd_len + sd_file_array.length;		   
				// The size is 31 bytes plus the password and the file name. Example: an
				// 8-character password and a 14-character name give 53 bytes, and byte 3 stores
				// 49. Byte 3 keeps only the low 8 bits of the length and byte 2 is always 0.
				int pkt_len = 28 + 3 + passwd_plus_sd_file_len;

				int i;
				byte[] msg = new byte[pkt_len];

				msg[0]  = (byte) 0xAB;	/* header */
				msg[1]  = (byte) 0xCD;
				msg[2]  = 0;
				msg[3]  = (byte) ((pkt_len - 4) & 0xFF);
				msg[4]  = 1;
				msg[5]  = 80;	/* playback start */
				msg[6]  = 1;
				msg[7]  = 1;

				msg[8]  = 0;
				msg[9]  = 0x02;	/* camera id */
				msg[10] = 10;
				// Exactly nine id bytes are copied, so cd.camId needs at least nine characters;
				// the length byte 10 counts them plus the zero at index 20.
				for (i = 0; i < 9; i++)
					msg[11 + i] = camid_array[i];
				msg[20] = 0;

				msg[21] = 0x03; /* password */
				// Each length byte counts the value plus its terminating zero, e.g. 9 for an
				// 8-character password.
				msg[22] = (byte) (passwd_len + 1);
				for (i = 0; i < passwd_len; i++)
					msg[23 + i] = passwd_array[i];
				msg[23 + passwd_len] = 0;

				msg[24 + passwd_len] = 105; 	//  SD card file name (epoch)
				msg[25 + passwd_len] = (byte) (sd_file_array.length + 1);
				for (i = 0; i < sd_file_array.length; i++) {
					msg[26 + i + passwd_len] = sd_file_array[i];
					Log.i(_TAG, String.format("file name = %c", msg[26 + i + passwd_len]));
				}
				msg[26 + passwd_plus_sd_file_len] = 0;

				msg[27 + passwd_plus_sd_file_len] = 106; 
				msg[28 + passwd_plus_sd_file_len] = 1;
				msg[29 + passwd_plus_sd_file_len] = 0;

				msg[30 + passwd_plus_sd_file_len] = (byte) 0xFE;	/* end */
				
				try {
					InetAddress local = InetAddress.getByName("127.0.0.1");
					int serverPort = 6037;
					DatagramPacket p = new DatagramPacket(msg, msg.length, local, serverPort);

					try {
						if (socket_6038 != null) {
							socket_6038.send(p);
							
						}
					}catch (InterruptedIOException se) {
						Log.i(_TAG, "sock.receive timeout!!!");
					} catch (IOException ie) {
						Log.e(_TAG, "IOException, ie = " + ie.toString());
					}

				} catch (UnknownHostException uhe) {
					Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
				}
				
			} finally {
				if(socket_6038!=null){
				}
			}

			return null;
		}
    	
    }

	/**
	 * Resets the player frame first. In landscape it hides the top button layout and the view
	 * pager and shows the landscape control bar; in portrait all four views are switched back.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		pushPlayer.resetFrameWhenDeviceRotated();
		
		Log.i(_TAG, "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);	

		if( Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation){
			
			buttonlayout = (RelativeLayout) findViewById(R.id.buttonlayout);
			
			buttonlayout.setVisibility(View.GONE);
			
			portaitbutton.setVisibility(View.INVISIBLE);
			landspacebutton.setVisibility(View.VISIBLE);
			
			mViewPager = (ViewPagerListen) findViewById(R.id.viewpager);
			mViewPager.setVisibility(View.GONE);
		}else{

			buttonlayout = (RelativeLayout) findViewById(R.id.buttonlayout);
			buttonlayout.setVisibility(View.VISIBLE);
			
			portaitbutton.setVisibility(View.VISIBLE);
			landspacebutton.setVisibility(View.INVISIBLE);
			
			mViewPager = (ViewPagerListen) findViewById(R.id.viewpager);
			mViewPager.setVisibility(View.VISIBLE);
			
		}
		
	}

	// ************* //
	// layout params //
	// ************* //
	private void setPortalLayoutParams() {
		
		// Portrait layout: the playback container is pushed below buttonlayout, and the texture
		// view gets the size recorded at the first frame, which is 0x0 if nothing has rendered
		// yet.
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		layoutParams.setMargins(0,buttonlayout.getHeight() , 0, 0);
		this.findViewById(R.id.mainLayoutPlayback).setLayoutParams(layoutParams);
		
		ViewGroup.MarginLayoutParams  lp=(ViewGroup.MarginLayoutParams)textureView.getLayoutParams();
		lp.height = sdCardHeight;
		lp.width = sdCardWidth;
		lp.topMargin = 0;
		lp.leftMargin = 0;
		textureView.setLayoutParams(lp);
		
	}

	// ************* //
	// layout params //
	// ************* //
	private void setLandscapeLayoutParams() {

		// Landscape layout: no margins, and the texture view is sized to the full display metrics.
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		layoutParams.setMargins(0, 0, 0, 0);
		this.findViewById(R.id.mainLayoutPlayback).setLayoutParams(layoutParams);
		

		final DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm); 
		
		int vWidth = dm.widthPixels; 
		int vHeight = dm.heightPixels; 

		ViewGroup.MarginLayoutParams  lp=(ViewGroup.MarginLayoutParams)textureView.getLayoutParams();
		lp.height = vHeight;
		lp.width = vWidth;
		lp.topMargin = 0;
		lp.leftMargin = 0;
		textureView.setLayoutParams(lp);
		
	}

	// =--------------------------------------------------------------------=
    // stop recording
	// =--------------------------------------------------------------------=
	private void stopRecording() {

		// Acts only while record_status is 1. It clears the flag and switches path to the app's
		// private file named by the camera id, which changes what Send_playback_Data_to_Gssc sends
		// next.
		if (record_status == 1) {
			record_status = 0;
			path = getFileStreamPath(cd.camId).toString();
		}
	}
	
	/**
	 * On a new thread, sends a playback-end request (type 82) for the same camera, password and
	 * file, then closes and nulls socket_6038 and ends the native engine; closing the socket also
	 * ends the 6038 listener thread. The packet is 28 bytes plus the password and file name, 3
	 * bytes shorter than the start request because it has no field 106.
	 */
	private void stopConnection() {

		Log.i(_TAG, "stopConnection");
		
		Thread thread = new Thread() {
	
				@Override
				public void run() { 
					
					int i = 0;
				
					byte[] camid_array = EncodingUtils.getAsciiBytes(cd.camId);
					byte[] passwd_array = EncodingUtils.getAsciiBytes(cd.password);
					byte[] sd_file_array = EncodingUtils.getAsciiBytes(sd_time_epoch);
					
				
					int passwd_len = cd.password.length();
					int passwd_plus_sd_file_len = passwd_len + sd_file_array.length;		   
					int pkt_len = 28 + passwd_plus_sd_file_len;		
			
					byte[] msg = new byte[pkt_len];
			
					msg[0]	= (byte) 0xAB;	/* header */
					msg[1]	= (byte) 0xCD;
					msg[2]	= 0;
					msg[3]	= (byte) ((pkt_len - 4) & 0xFF);
					msg[4]	= 1;
					msg[5]	= 82;	/* playback end */
					msg[6]	= 1;
					msg[7]	= 1;
			
					msg[8]	= 0;
					msg[9]	= 0x02; /* camera id */
					msg[10] = 10;
					for (i=0; i<9; i++)
						msg[11 + i] = camid_array[i];
					msg[20] = 0;
			
					msg[21] = 0x03;	/* password */
					msg[22] = (byte) (passwd_len + 1);
					for (i=0; i<passwd_len; i++)
						msg[23 + i] = passwd_array[i];
					msg[23 + passwd_len] = 0;
					
					msg[24 + passwd_len] = 105;	/* SD card file name */
					msg[25 + passwd_len] = (byte) (sd_file_array.length + 1);
					for (i=0; i<sd_file_array.length; i++) {
						msg[26 + i + passwd_len] = sd_file_array[i];
						Log.i(_TAG, String.format("file name = %c", msg[26 + i + passwd_len]));
					}
					msg[26 + passwd_plus_sd_file_len] = 0;
					
					msg[27 + passwd_plus_sd_file_len] = (byte) 0xFE;	/* end */
					
					try {
						InetAddress local;
						local = InetAddress.getByName("127.0.0.1");
						int serverPort = 6037;

						DatagramPacket p = new DatagramPacket(msg, msg.length, local, serverPort);

						try {
							if (socket_6038 != null) {
								socket_6038.send(p);
								socket_6038.close();
								socket_6038.disconnect();
								socket_6038 = null;

								NativeGSSc.native_end();
							}
							Log.i(_TAG, "Stop request sent!");
						} catch (NullPointerException ie) {
							Log.e(_TAG, "NullPointerException, ie = " + ie.toString());
						} catch (IOException ie) {
							Log.e(_TAG, "IOException, ie = " + ie.toString());
						}
					} catch (UnknownHostException uhe) {
						Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
					}
				}
			};

			thread.start();
		}

	// =--------------------------------------------------------------------=
    // take snapshot
	// =--------------------------------------------------------------------=
    private class TakeSnapeshot extends AsyncTask<Void, String, String> {
    	/**
    	 * Shows the saved toast before the capture runs; the background step then writes a
    	 * full-size PNG at quality 100 through takeSnapshot and notifies the media scanner.
    	 */
    	@Override
    	protected void onPreExecute() {
    		Toast.makeText(PushSdCardPlayVideoActivitydb.this, getString(R.string.lvideo_snapshot_saved), Toast.LENGTH_SHORT).show();
    	}
    	
		@Override
		protected String doInBackground(Void... params) {
			
			try {

	        	// The file name is the current time formatted by NewHomeListPage.sdf.
	        	String currentTimeString = NewHomeListPage.sdf.format(new Date());
	        	String snapshotFileName = snapshotPath + currentTimeString + ".png";
	        	Log.i(_TAG, "snapshotFileName = " + snapshotFileName);
	        	takeSnapshot(snapshotFileName, 0, 0, Bitmap.CompressFormat.PNG, 100);

	        	new MediaScannerNotifier(PushSdCardPlayVideoActivitydb.this, snapshotFileName, null);
				
			} catch (Exception ex) {
				Log.e(_TAG, ex.getMessage().toString());
			}
			
			return "";
		}
    }

	// =--------------------------------------------------------------------=
    // destroy 
	// =--------------------------------------------------------------------=
    @Override
    protected void onDestroy() {
    	
    	// Stops screen-state updates, removes the temp files again and unregisters the
    	// connectivity receiver that onCreate registered.
    	if(mScreenObserver != null) mScreenObserver.stopScreenStateUpdate();
    	
    	File f = new File(Environment.getExternalStorageDirectory(), sd_db_path);
		f.delete();
		File f1 = new File(Environment.getExternalStorageDirectory(), sd_db_journal_path );
		f1.delete();
		
		if(networkStateReceiver != null)
        {
        	unregisterReceiver(networkStateReceiver);
        	
        }
		Log.i(_TAG, "onDestroy");
		super.onDestroy();
	}


    // =--------------------------------------------------------------------=
    // support(audio initial) 
	// =--------------------------------------------------------------------=
    public static void create_audio()
    {
    	// Picks 8 kHz mono 16-bit audio when audio_recvdBytes is 1608 and 32 kHz otherwise, with a
    	// buffer four times the platform minimum (minBufferSize << 2).
    	if (audio_recvdBytes == 1608)
		{   
	    	minBufferSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
	    	audioPlayer = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize << 2, AudioTrack.MODE_STREAM);

		}
    	else
    	{
	    	minBufferSize = AudioTrack.getMinBufferSize(32000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
	    	audioPlayer = new AudioTrack(AudioManager.STREAM_MUSIC, 32000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize << 2, AudioTrack.MODE_STREAM);
    	}
    }
    /**
     * Receives audio on UDP 6666 until end_6666 is set; receive times out every 200 ms so the flag
     * is checked again. Each packet holds PCM followed by an 8-byte timestamp. The PCM goes to
     * audioPlayback and the timestamp to a queue, which periodic playback notifications drain into
     * the engine.
     */
    private void startAudioPlay() {

		new Thread() {
			@Override
			public void run() {
				
				DatagramSocket socket = null;
				byte[] ptsms_byte = new byte[8];
				long ptsms;
				int byte_number;
				int recvdBytes;
				final Queue<Long> aduio_ptsms_Q = new LinkedList<Long>();

				int overall_recvdBytes = 0;

				try {
					if (socket == null) {
						socket = new DatagramSocket(null);
						socket.setReuseAddress(true);
						socket.setBroadcast(false);
						socket.bind(new InetSocketAddress(6666));
					}
					Log.i(_TAG, "Thread listen on 6666 start!");

					byte[] buf = new byte[2400];
					DatagramPacket packet = new DatagramPacket(buf, buf.length);
					socket.setSoTimeout(200);
					
					while (!end_6666) {
						try {
							
							if(end_6666){ break;} 
							
							socket.receive(packet);
							recvdBytes = packet.getLength();

							if (NewHomeListPage.Debug_only) {
							}
							
							// the first packet size selects the sample rate: 1608 bytes means 8 kHz, otherwise 32 kHz
							if( recvdBytes == 1608 && first ==0)
							{
								minBufferSize = AudioTrack.getMinBufferSize(8000,
										AudioFormat.CHANNEL_CONFIGURATION_MONO,
										AudioFormat.ENCODING_PCM_16BIT);
								
								audioPlayback = new AudioTrack(
									    AudioManager.STREAM_MUSIC, 
										8000,
										AudioFormat.CHANNEL_CONFIGURATION_MONO,
										AudioFormat.ENCODING_PCM_16BIT,
										minBufferSize << 2, AudioTrack.MODE_STREAM);
								
								first =1;
								// One notification every 800 frames; at 16-bit mono, 800 frames
								// are 1600 bytes, the PCM part of one 1608-byte packet.
								audioPlayback.setPositionNotificationPeriod(800);
								
							}else if(recvdBytes != 1608 && first ==0){
								minBufferSize = AudioTrack.getMinBufferSize(32000,
										AudioFormat.CHANNEL_CONFIGURATION_MONO,
										AudioFormat.ENCODING_PCM_16BIT);
								
								audioPlayback = new AudioTrack(
										AudioManager.STREAM_MUSIC, 
										32000,
										AudioFormat.CHANNEL_CONFIGURATION_MONO,
										AudioFormat.ENCODING_PCM_16BIT,
										minBufferSize << 2, AudioTrack.MODE_STREAM);
								
								first =1;
								// At 32 kHz a notification comes every 288 frames.
								audioPlayback.setPositionNotificationPeriod(288);
							}
							
							if (recvdBytes > 0) {

								// the last 8 bytes of each packet carry the pts in ms
								audioPlayback.write(buf, 0, recvdBytes-8);

								// Playback is held until at least minBufferSize bytes of PCM have
								// been written. Until then, the position listener is set again on
								// every packet.
								if (audioPlaybackStarted == false){
									overall_recvdBytes += (recvdBytes-8);
									if (overall_recvdBytes >= minBufferSize) {
										audioPlaybackStarted = true;
										audioPlayback.play();
										Log.i(_TAG, "play");
									}

									audioPlayback.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
										@Override
										public void onMarkerReached(AudioTrack track) {
										}

										@Override
										public void onPeriodicNotification(AudioTrack track) {
											// Each notification passes the oldest queued timestamp
											// to the engine and removes it; an empty queue sends
											// nothing.
											Long used_audio_ptsms = aduio_ptsms_Q.peek();

											if (used_audio_ptsms != null )
												NativeGSSc.native_to_gssc_audio_ptsms_time(used_audio_ptsms);
											aduio_ptsms_Q.poll();
										}
									});
								}

									// Copies the trailing 8 bytes into ptsms_byte and decodes them
									// as a little-endian timestamp.
									byte_number = 0;
									for ( int n = (recvdBytes-8) ; n< recvdBytes ; n++){
										 ptsms_byte[byte_number] = buf[n];
										 byte_number++;
									}
									ptsms=byteArrayTolong(ptsms_byte);
									aduio_ptsms_Q.offer(ptsms);
									
							} else {
								// A zero-length packet is taken as end of file: fileIsFinish is
								// set and code 84 goes to the handler.
								fileIsFinish = true;
								Message msg = mHandler.obtainMessage();
								msg.what = 84;
								msg.sendToTarget();	
								
							}

							
						} catch (InterruptedIOException se) {
							// receive timeout
						}
					}

					Log.e("asaCatchLog", "kill 6666");
					socket.close();
					socket.disconnect();
					
				} catch (Exception e) {
					Log.e(_TAG, "S audio: Error: " + e);
				}
			}
		}.start();
	}
	/**
	 * Reads 8 bytes as a little-endian long; e.g. 10 27 00 00 00 00 00 00 gives 0x2710 = 10000.
	 * Fewer than 8 bytes throws BufferUnderflowException.
	 */
	public static long byteArrayTolong(byte[] b){
        ByteBuffer bb = ByteBuffer.wrap(b);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        return(bb.getLong());
    }
    
	@Override
	protected void onPause() {
		
		// Dismisses the progress dialog and clears show_check_network_dialog for one second, after
		// which a timer sets it back to true.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		
		Log.e("jordan", "PushSdCard_onPause");
		show_check_network_dialog= false;
		new CountDownTimer(1000, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				
			}
			
			@Override
			public void onFinish() {
				show_check_network_dialog = true;
			}
		}.start();
		
		super.onPause();
		
	}

	@Override
	protected void onResume() {
		Log.i(_TAG, "onResume");
		super.onResume();
		
	}

	
	/**
	 * Hands path to the engine's playback thread with command 1 and marks rendering as started,
	 * which turns off the start-reply and file-failure handling in mHandler.
	 */
	private void Send_playback_Data_to_Gssc() {

		NativeGSSc.native_to_gssc_playback_command_for_thread(1, path);
		Log.i("RobinDebug", "Send_playback_Data_to_Gssc: path = " + path);
		
		start_rendering = true;

	}
	
	/**
	 * Command 0 with the text "stop" ends the engine's playback thread; clearing start_rendering
	 * makes the network callbacks skip their teardown.
	 */
	private void Send_playback_stop() {

		NativeGSSc.native_to_gssc_playback_command_for_thread(0, "stop");
		start_rendering = false;
	}
	
	/**
	 * Returns the 4 bytes big-endian: 258 gives 00 00 01 02. The shift is arithmetic, so a
	 * negative number fills the top bytes with 0xFF.
	 */
	public byte[] toByteArray(int number) {
		int temp = number;
		byte[] ba = new byte[4];
		// Iterate from byte array end (Big-Endian)
		for (int i = ba.length - 1; i > -1; i--) {
			// Set lowest byte from temp
			ba[i] = new Integer(temp&0xff).byteValue();
			// Remove lowest byte from temp
			temp = temp >> 8;
		}
		return ba;
	}
	/**
	 * Sends a type 57 request to the engine on port 6037 through a new short-lived socket. It
	 * carries the camera id, field 0x14 holding record_status's low byte, and field 0x44 holding
	 * path; finally closes the socket if the send did not already close it.
	 */
	private class support_recording extends AsyncTask<String, Void, byte[]> {

		@Override
		protected byte[] doInBackground(String... arg0) {
			
			int i = 0;
			DatagramSocket sock = null;
			byte[] recordPath = EncodingUtils.getAsciiBytes(path);
			String camid = arg0[0];
			int recordPath_len = recordPath.length;
			
			try {
				byte[] camid_array = EncodingUtils.getAsciiBytes(camid);

				sock = new DatagramSocket();
				sock.setSoTimeout(300);

				int pkt_len = 28 + recordPath_len;
			
				byte[] msg = new byte[pkt_len];

				msg[0] = (byte) 0xAB;	/* header */
				msg[1] = (byte) 0xCD;
				msg[2] = 0;
				msg[3] = (byte) ((pkt_len - 4) & 0xFF);
				msg[4] = 1;
				msg[5] = 57;
				msg[6] = 1;
				msg[7] = 1;

				msg[8] = 0;
				msg[9] = 0x02; /* camera id */
				msg[10] = 10;
				for (i = 0; i < 9; i++)
					msg[11 + i] = camid_array[i];
				msg[20] = 0;

				msg[21] = 0x14; /* start */
				msg[22] = 1;
				// Only the low byte of record_status is sent, e.g. 1 gives 0x01.
				msg[23] = toByteArray(record_status)[3];
				msg[24] = 0x44;
				msg[25] = (byte) (recordPath.length + 1);
				for (i = 0; i < recordPath.length; i++)
					msg[26 + i] = recordPath[i];
				msg[26 + recordPath_len] = 0;

				msg[27 + recordPath_len] = (byte) 0xFE;	/* end */

				try {
					InetAddress local;
					local = InetAddress.getByName("127.0.0.1");
					int serverPort = 6037;

					DatagramPacket p = new DatagramPacket(msg, msg.length, local, serverPort);

					try {
						sock.send(p);
						sock.close();
						sock = null;

					}catch (InterruptedIOException se) {
					} catch (IOException ie) {
						Log.e(_TAG, "IOException, ie = " + ie.toString());
					}
				} catch (UnknownHostException uhe) {
					Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
				}
			} catch (SocketException e) {
				Log.e(_TAG, "SocketException = " + e.toString());
			} finally {
				if (sock != null) {
					sock.close();
				}
			}

			return null;
		}

	}
	
	/**
	 * Sends a type 56 request with the camera id and password through socket_6038 on a new thread;
	 * if stopConnection has already nulled that socket, nothing is sent. The size is 25 plus the
	 * password length, e.g. 33 bytes for 8 characters.
	 */
	private void stop_op() {

        new Thread ()
        {
            @Override
            public void run ()
            { int i = 0;
            Log.i(_TAG, "stop_op");

            byte[] camid_array = EncodingUtils.getAsciiBytes(cd.camId);
			byte[] passwd_array = EncodingUtils.getAsciiBytes(cd.password);

			int passwd_len = cd.password.length();
			int pkt_len = passwd_len + 25;
			byte[] msg = new byte[pkt_len];

			msg[0] = (byte) 0xAB;	/* header */
			msg[1] = (byte) 0xCD;
			msg[2] = 0;
			msg[3] = (byte) ((pkt_len - 4) & 0xFF);
			msg[4] = (byte) 1;
			msg[5] = (byte) 56;
			msg[6] = (byte) 1;
			msg[7] = (byte) 1;

			msg[8] = 0;
			msg[9] = 0x02; /* camera id */
			msg[10] = 10;
			for (i = 0; i < 9; i++)
				msg[11 + i] = camid_array[i];
			msg[20] = 0;

			msg[21] = 0x03; /* password */
			msg[22] = (byte) (passwd_len + 1);
			for (i = 0; i < passwd_len; i++)
				msg[23 + i] = passwd_array[i];
			msg[23 + passwd_len] = 0;

			msg[24 + passwd_len] = (byte) 0xFE;	/* end */

			try {
				
				InetAddress local;
				local = InetAddress.getByName("127.0.0.1");
				int serverPort = 6037;

				DatagramPacket p = new DatagramPacket(msg, msg.length, local, serverPort);
				try {

					// Reads the field once so the null check and the send use the same socket even
					// if another thread clears socket_6038.
					DatagramSocket sock = socket_6038;
					if (sock != null) {
						sock.send(p);
					}
					Log.i(_TAG, "Stop request sent!");
				} catch (IOException ie) {
					Log.e(_TAG, "IOException, ie = " + ie.toString());
				}
			} catch (UnknownHostException uhe) {
				Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
			}

            }
        }.start ();

	}

	/**
	 * Holds the most recent disconnect dialog shown by mHandler.
	 */
	MsgDialog disconnect_md;
	
	/**
	 * A connectivity change while frames are rendering is treated as a lost connection: stop
	 * requests go out, the engine is stopped on a worker thread and the progress dialog shows. If
	 * that dialog is still showing after 8 s, a disconnect dialog replaces it. When nothing is
	 * rendering, nothing happens.
	 */
	@Override
    public void networkAvailable() {
    	
    	// Cleared just before the test, so the test depends only on start_rendering.
    	change_network_show_disconnect = false;
    	
    	if (change_network_show_disconnect == false && start_rendering == true)
        {
    		
    		// Clearing start_rendering first keeps a second callback from starting another
    		// teardown.
    		start_rendering = false;
    		change_network_show_disconnect = true;
    		NativeGSSc.native_set_close_op_to_GSSc(1);
    		stop_op();
    		new Thread()
    		{
    			@Override
    			public void run()
    			{
    				NativeGSSc.native_playback_command(2, 2, 0);
					Send_playback_stop();
					stopConnection();
					File f = new File(Environment.getExternalStorageDirectory(), sd_db_path);
	        		f.delete();
	        		File f1 = new File(Environment.getExternalStorageDirectory(), sd_db_journal_path );
	        		f1.delete();
    			}
    		}.start();
    		
        	try
        	{
        		if(PushSdCardPlayVideoActivitydb.this.isFinishing() == false)
        		{
        			if(dialog.isShowing() == false)
        				dialog.show();
        		}
        	}catch(Exception ex)
        	{
        		
        	}
        	
        	change_network_show_disconnect = true;
        	new CountDownTimer(8000, 1000) {
        		
        		@Override
        		public void onTick(long millisUntilFinished) {
        			
        		}
        		
        		@Override
        		public void onFinish() {
        			if (PushSdCardPlayVideoActivitydb.this.isFinishing() == false && dialog.isShowing()) {
        				dialog.dismiss();
        				// OK returns RESULT_OK with the CameraData and finishes; the worker thread
        				// above has already deleted the temp files.
        				MsgDialog md = new MsgDialog(PushSdCardPlayVideoActivitydb.this, R.string.disconnect, R.string.null_string, false, R.string.ok, new DialogInterface.OnClickListener() {
        					@Override
        					public void onClick(DialogInterface dialog, int id) {
        						end_6666 = true;
        						bundle = new Bundle();
        						intent = new Intent();
        				    	bundle.putSerializable("CameraData", cd);
        				    	intent.putExtras(bundle);
        				    	PushSdCardPlayVideoActivitydb.this.setResult(-1, intent);
        				    	
        				    	System.runFinalization();
        					    Runtime.getRuntime().gc();
        					    System.gc();
        					    PushSdCardPlayVideoActivitydb.this.finish();
        					}
        				});
        				md.Show();
        			}
        		}
        	}.start();
    		
        	Log.d("PushSdCardPlayVideo","Check network again!!  " + NetworkStateReceiver.connetced_name);
        	
        }
    	
    }

	/**
	 * Same teardown as networkAvailable, but the disconnect dialog replaces the progress dialog at
	 * once instead of after 8 s, provided the progress dialog is showing.
	 */
	@Override
	public void networkUnavailable() {
		change_network_show_disconnect = false;
		
		if (change_network_show_disconnect == false && start_rendering == true)
        {
			start_rendering = false;
    		change_network_show_disconnect = true;
    		NativeGSSc.native_set_close_op_to_GSSc(1);
    		stop_op();
    		new Thread()
    		{
    			@Override
    			public void run()
    			{
    				NativeGSSc.native_playback_command(2, 2, 0);
					Send_playback_stop();
					stopConnection();		
					
					File f = new File(Environment.getExternalStorageDirectory(), sd_db_path);
	        		f.delete();
	        		File f1 = new File(Environment.getExternalStorageDirectory(), sd_db_journal_path );
	        		f1.delete();
    			}
    		}.start();
        	
        	
        	try
        	{
        		if(PushSdCardPlayVideoActivitydb.this.isFinishing() == false)
        		{
        			if(dialog.isShowing() == false)
        				dialog.show();
        		}
        	}catch(Exception ex)
        	{
        		
        	}
        	
        	change_network_show_disconnect = true;
        	
        	if (dialog.isShowing()) {
        		dialog.dismiss();
                MsgDialog md = new MsgDialog(this, R.string.disconnect, R.string.null_string, false, R.string.ok, new DialogInterface.OnClickListener() {
        			@Override
        			public void onClick(DialogInterface dialog, int id) {       		        		        		
        				end_6666 = true;
        				bundle = new Bundle();
        				intent = new Intent();
        		    	bundle.putSerializable("CameraData", cd);
        		    	intent.putExtras(bundle);
        		    	PushSdCardPlayVideoActivitydb.this.setResult(-1, intent);
        		    	
        		    	System.runFinalization();
        			    Runtime.getRuntime().gc();
        			    System.gc();
        			    finish();
        			}	        		        		
                });
        		md.Show();
        	}
        }
        	
     	Log.d("PushSdCardPlayVideo","network is disconnected");
		    	
	}
	
	/**
	 * Ends playback by clicking the disconnect button's handler, then stops the player and
	 * unregisters it from VideoCenter.
	 */
	@Override
	protected void onStop() {
		Log.i(_TAG, "onStop");
		disconnect.performClick();
		pushPlayer.stop();
		VideoCenter.getInstance().unregister(pushPlayer);
		super.onStop();
	}

	/**
	 * Home runs the disconnect handler and returns false; other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		boolean retVal = false;
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			disconnect.performClick();
		} else {
			retVal = super.onKeyDown(keyCode, keyEvent);
		}
		return retVal;
	}

	/**
	 * Screen-off runs the disconnect handler through whenScreenOnOff; screen-on only logs.
	 */
	private void initScreenObserver() {
	    mScreenObserver = new ScreenObserver(this);
	    mScreenObserver.observerScreenStateUpdate(new ScreenObserver.observerScreenStateUpdateListener() {
	        @Override
	        public void onScreenOn() {
	            whenScreenOn();
	        }

	        @Override
	        public void onScreenOff() {
	            whenScreenOnOff();
	        }
	    });
	}
	
	private void whenScreenOn() {
		Log.e("jordan", "ON");
	}

	private void whenScreenOnOff() {
		Log.e("jordan", "OFF");
		disconnect.performClick();
	}

	/**
	 * Called when the player reaches end of file; OK runs the full stop sequence and finishes. No
	 * dialog is shown if the activity is already finishing.
	 */
	private void showFileFinishDialog() {
		MsgDialog md = new MsgDialog(this, -1, R.string.schedule_sd_card_file_finish, false, R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {										

			    NativeGSSc.native_set_close_op_to_GSSc(1);
			    NativeGSSc.native_set_local_finish_status(1);
			    NativeGSSc.native_playback_command(2, 2, 0);
				Send_playback_stop();
				stop_op();
				stopConnection();
				end_6666 = true;

				bundle = new Bundle();
				intent = new Intent();
		    	bundle.putSerializable("CameraData", cd);
		    	intent.putExtras(bundle);
		    	PushSdCardPlayVideoActivitydb.this.setResult(-1, intent);
		    	File f = new File(Environment.getExternalStorageDirectory(), sd_db_path);
        		f.delete();
        		File f1 = new File(Environment.getExternalStorageDirectory(), sd_db_journal_path );
        		f1.delete();
		    	System.runFinalization();
			    Runtime.getRuntime().gc();
			    System.gc();
			    finish();
			}
		});
		if(!isFinishing()){
			md.Show();
		}
	}
	
	
}

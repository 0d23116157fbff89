package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.jjoe64.graphview.GraphView;
import com.cydenex.SVPlayer.SVideoPlayer2;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MobileSettingsData;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.TemperatureData;
import com.cydenex.utility.ZwaveShareData;
import java.net.DatagramSocket;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import com.cydenex.GSSc.NativeGSSc;
import android.graphics.Bitmap;
import com.cydenex.utility.Snapshot;
import java.net.SocketException;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.MediaScannerNotifier;
import com.cydenex.utility.Utility;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import android.content.res.Configuration;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import com.cydenex.SVPlayer.VideoCenter;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import android.util.DisplayMetrics;
import com.cydenex.utility.CameraTask.StopCameraConnecttion;
import com.cydenex.utility.WrapMotionEvent;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.KeyEvent;
import java.util.NoSuchElementException;
import android.app.Dialog;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.LineGraphView;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import android.os.AsyncTask;
import com.cydenex.utility.ByteArrayList;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import com.cydenex.utility.OtherSettingsScheduleSpeakerAlarmData;
import org.apache.http.util.EncodingUtils;

/**
 * This single activity is the listener for the player's gestures, platform gestures, pager page
 * changes, view clicks and network state changes. All of those callbacks share the fields declared
 * below.
 */
public class LiveVideoActivity extends Activity implements SVideoPlayer2.SimpleOnGestureListener,GestureDetector.OnGestureListener,ViewPager.OnPageChangeListener, View.OnClickListener , NetworkStateReceiver.NetworkStateReceiverListener{

    static final String _TAG = "LiveVideoActivity";
	/**
	 * The static session counter is shared across all instances and starts at 0.
	 */
	static int sessionID = 0;

	private		int			mProgress;
	int				reconnect_count 		;
	boolean 		volumeSeekBarBeingAdjusted = false;
	String 		[]		day_y_array ;
	/*Only used temperature chart*/
	String 		[]		month_y_array;
	boolean 				day_status;
	boolean 				c_choose 	;
	TextView 				temp_tv;
	TextView 				temp_tv_landspace;
	TextView 				temp_uni;
	TextView 				temp_uni_landspace;
	RelativeLayout 			temperature_chart_layout;
		
	/**
	 * zoomValue holds nine factors, so zoomMaxLevels is the highest valid index rather than a
	 * count. Index 0 gives 1.0f, index 4 gives 3.0f and index 8 gives 6.0f.
	 */
	static final int zoomMaxLevels = 8;
	// digital zoom factors, indexed by current_zoom_index
	static final float[] zoomValue = new float[] {1.0f, 1.5f, 2.0f, 2.5f, 3.0f, 3.5f, 4.0f, 5.5f, 6.0f};

	ImageView 		iplayback, irecord, imute, imic , iAlarm ;
	//take local pic of camera
	ImageView 		isnapshot, ifps , zoom_outin;
	ImageView 		iplayback_landspace, irecord_landspace, imute_landspace, imic_landspace, iAlarm_landspace;
	ImageView 		isnapshot_landspace, ifps_landspace;
	// port space mode part
	RelativeLayout 	buttonlayout, temperaturelayout;
	// land space mode part
	RelativeLayout  Relativelayout_landscape;

	RelativeLayout 	SB_layout;
	RelativeLayout 	SB_layout_landspace;
	
	String 			selete_room_camera_id;
	TextView 		camname ;
	TextView 		camname_landspace ;
	TextView       	debug_nat;
	RelativeLayout icon_feature_layout, patrol_panel;
	RelativeLayout icon_feature_layout_landspace;

	Button go1 ;
	Button set1 ;
	Button go2 ;
	Button set2 ;
	Button go3 ;
	Button set3 ;
	Button go4 ;
	Button set4 ;
	Button go5 ;
	Button set5 ;

	Button live_partol ;
	Button temperature_chart ;
	Button disconnect ;
	Button disconnect_landspace ;
	Button button_temp_leave ;

	DatagramSocket socket_6666;
	/**
     * Shared by both tasks for loopback requests to port 6037. Each task sets its own 10 s timeout
     * on it before use.
     */
	/**
     * Shared by both sender tasks. While it is null, each task logs the NullPointerException and
     * sends nothing.
     */
	/**
	 * Static fields are shared by every instance of this activity. A second instance therefore
	 * sees the same socket, player and counters as the first one.
	 */
	static DatagramSocket sock_6037=null;
	/**
	 * Static: one AudioTrack shared by all instances. Each exit path flushes, stops, releases and
	 * nulls it.
	 */
	static AudioTrack audioPlayer = null;

	static int	 	audio_recvdBytes = 0;
	/**
	 * A java.util.Timer starts its own background thread as soon as it is constructed, which here
	 * is when the activity object is created. That thread keeps running until cancel() is called.
	 */
	Timer T = new Timer();

	Handler  gen_handler ;
	Handler  record_handler ;

	LinearLayout 	glview_left_lyout ;
	LinearLayout 	glview_right_lyout ;
	
	/**
	 * This static field stays null until it is assigned, and it outlives any single activity
	 * instance.
	 */
	public static String now_play_camID = null;
	
	SVideoPlayer2	  		livePlayer;
	private int 				liveWidth;
	private int 				liveHeight;
			
	private ProgressDialog 		load_dialog;
	private ProgressDialog 		mCustomProgressDialog;
	private CustomProgressDialog dialog;

	/**
	 * Coordinates from the last patrol reply, each masked to 0..255. parseReply fills them and
	 * copies them into the matching text views.
	 */
	int 		p_x1  ;
	int 		p_y1  ;
	int 		p_x2    ;
	int 		p_y2  ;
	int 		p_x3   ;
	int 		p_y3   ;
	int 		p_x4  ;
	int 		p_y4  ;
	int 		p_x5  ;
	int 		p_y5  ;

	String cd_clientModelID;
	String gen_clientModeID;
	TextView patrol_x1  ;
	TextView patrol_y1  ;
	TextView patrol_x2  ;
	TextView patrol_y2  ;
	TextView patrol_x3  ;
	TextView patrol_y3  ;
	TextView patrol_x4  ;
	TextView patrol_y4  ;
	TextView patrol_x5  ;
	TextView patrol_y5  ;
	
	int status         ;
	int current_width   = 0;
	int current_height  = 0;
	int current_sessionID = 0;
	int kbps = 0;
	int prev_rendered_pics = 0;
	/**
	 * These fields start at -1 rather than Java's default of 0, so an unassigned state can be told
	 * apart from an assigned 0.
	 */
	int modelID         = -1;
	int cd_config_version        = 0;
	int gen_config_version = 0;
	int gen_firmware = 0;
	/**
     * A value of -1 is not 0, so swipes are still handled while controllability is unknown.
     */
	int ptz_controllable   = -1;
	int ptz_supported_level = PTZ_NONE;
	int titleBarHeight  = 0;
	int play_time_ms        = 0;
	//init default code
	// result to pass back
	int resultCode      = RESULT_OK;
	
	int src_width             = 0;
	int src_height            = 0;
	
	int optical_pic           = 0;
	int config_open           = 0;
	int cd_firmware                = 0;
	int current_temperature   = 200;
	int temperature_type      = -1;
	int temperature_alarm     = 0;
	int buffer_status         = 1;
	int fps         = 0;
	int fps_camsetting        = 0;
	int failreason_for_temperature       = 0;
	
	static final int FPS_UPDATE_TIME = 2;
	final static int       FPS_UPDATE_TIME_MS = 1000;

	float fps_ratio           = 0;
	float fpsValueOfPerSecond ;
	float rendered_width      = 0;
	float rendered_height     = 0;
	float x_shift         = 0;
	float y_shift         = 0;
	float swipe_x_min_distance = 0;
	float swipe_y_min_distance = 0;
	CameraData cd = null;

	public static Activity LiveVideoActivity_2 = null;
	
	boolean 	start_rendering 	= false;
	boolean 	update_ptz_info 	= false;
	boolean 	resolution_updated 	= false;

	// flag to close the UI
	boolean end = false;
	boolean end_6666 = false;

	boolean landscape = false;
	boolean checkPtzStatusAgagin = false;
	boolean external_storage_available = false;
	boolean video_digital_scaled = false;
	boolean previous_zoom_state_in = true;
	boolean skip_zoom_out_once = false;
	boolean audioPlayStarted = false;
	boolean mute = false;

	int 	old_voice_value ;

	private static final int  Show_Video_local_dialog        = 12 ;

	int voice_value ;

	/**
	 * Dialog id for setting the camera password.
	 */
	private static final int set_password_dialog	= 1;
	private static final int set_auto_upgrade_dialog= 2;
	private static final int CONFIG_YES_NO_MESSAGE	= 4;
	private static final int DIALOG_PROGRESS 		= 5;
	private static final int DIALOG2_KEY			= 6;
	private static final int Authentication_dialog	= 8;
	int upgrade_failedReason 	= -1;
	/**
	 * GestureDetector reports fling velocity in pixels per second, and the event coordinates used
	 * for distance are in pixels.
	 */
	static final int	   FLING_MIN_DISTANCE = 100, FLING_MIN_VELOCITY = 200;

	private static final int FW_YES_NO_MESSAGE		= 3;

	String snapshotPath=null;

	String title ;

	/**
	 * Public and static, so a change affects every later online-status request from any caller.
	 */
	public static int		 settings_channel_number = 13;
    MsgDialog 	md = null;
    MobileSettingsData msd_get;
	
	boolean push;
	int use_auto_upgrade 	= 0;
	int upgrade_responseCode = 0;
	int volume;

	ViewPagerListen mViewPager;
	/**
	 * Two slots start at 0. Index 0 and index 1 are the only valid positions.
	 */
	int[] channel_number = new int[]{0, 0};
	int currentPage = 0;
	// 用一个集合来放视图
	List<View> viewList;
	List<View> viewList2;
	List<View> viewList3;
	String nat_info ;
	String push_play_status = null;
	String new_IPCPW = null;
	String account_L = null;
	String pw_L= null;
	String new_IPCPW_confirm = null;
	/**
	 * Both entries start as null until they are assigned.
	 */
	String[] Admin_data = new String[2];
	
	/**
	 * day and month related information
	 */
    private TextView  showTimer;
    String temp_show ;
    
    String now_epoch_time ;
    String db_path;
    /**圖片儲存路徑**/
    String path;
    String day_header  ;
	String month_header ;
	String day_epoch_time;
	String month_epoch_time ;

    GraphView.GraphViewData[] data_day;
    GraphView.GraphViewData[] data_month;

	GraphView.GraphViewData[] f_data_day;
	GraphView.GraphViewData[] f_data_month;
    
	String[] f_day_y_array, f_month_y_array;
	int f_day_high_temp,f_day_temp_range,f_day_low_temp,f_month_high_temp,f_month_low_temp,f_month_temp_range;
    int day_high_temp ;
	int day_low_temp ;
	int day_temp_range ;
	int month_high_temp ;
	int month_low_temp;
	int month_temp_range;
	int now_time, day_tmp_temp,month_tmp_temp, f_day_tmp_temp, f_month_tmp_temp;
	int f_size;
    int position_temp;
	ToggleButton c_or_f_tb;
	
	int rgb565_pic_size ;
	TemperatureData temp_data;
	
	/**
     * 0 means no gesture, 1 means one finger is down, and 2 means a pinch started with the fingers
     * more than 10 px apart.
     */
	int mode;
	
	float e1_x;
	float e1_y;
	float e2_x;
	float e2_y;
	float x_delta;
	float y_delta;
	float x_delta_abs;
	float y_delta_abs;

	// touch UI part
	int direction;
	int OpticalZoom;
	int speed;
	float oneThirdOf_renderedWidth;
	float oneThirdOf_renderedHeight;
	float e3_x;
	float e3_y;
	
	GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;

	/**
	 * Pan-tilt-zoom levels are ordered from none to full.
	 */
	static final int PTZ_NONE = 0;
	static final int PT_ONLY = 1; 
	static final int PTZ_ALL = 2;
	Intent intent;
	
	TextView pan_tilt_control_status;
	TextView video_audio_status;
	TextView resolution_status;
	boolean show_change_pw = false;
	boolean show_disconnect_dialog = false;
	
	private int reconnectCount;
	private boolean cancelled;
	boolean is_upgrade = false;
	
	//for the end record to Gen cam.
	boolean record_close_status = false;
	int record_status = 0;
	
	ImageView anim_pan_tilt;
	
	private NetworkStateReceiver  networkStateReceiver;
	
	int skip_upgrade_version;
	boolean dismiss_landspace_irecode = false;
	private double flowSeconds;
	Handler flowHandler;
	Runnable flowRunnable;
		
	LinearLayout layout_day, layout_month, f_layout_day, f_layout_month;
	View v1, v2, view, view2, view3, view4, view5, view6, view7;
	
	LinearLayout 	 portaitbutton;
	// bundle for passing status back
	Bundle  bundle;
	int check_push;
	RelativeLayout buttonlayout_landspace;
	int screen_w, screen_h;
	int screen_status;
	int []images;
	// the cursor
	LinearLayout  dotLayout;
	ImageView[]dotViews;
	int percentage;

	boolean upgrade_syn = false; 
	boolean support_temperature = false;
	boolean support_alarm_two_way = false;
	boolean show_buffer_progress = false;
	boolean full_screen_status = true;

	TextureView textureView;

	float down_e1_x;
	float down_e1_y;
	float up_e1_x;
	float up_e1_y;
    boolean  change_screen_status = false;
    AudioManager audioManager;  
    int audio_supported_state = -1;
    Handler mHandler = null;
    Handler mmHandler = null;
    Handler mmmHandler = null;
    BroadcastReceiver liveReceiver= null;

    boolean support_http_auto_upgrade = false;
    
    boolean use_http_auto_upgrade = false;
    
    boolean change_network_show_disconnect = false;

    boolean mute_open = false;
    boolean show_temperature_ui = false;

    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 300;
    boolean needResendTemperatureData = false;
	boolean isWaitRecording = false;
    boolean showLandSpaceTool = false;
    
    LinearLayout connectionInfoLayout = null;
    ProgressDialog mDialog2;
    /** 偵測ScreenReceiver need **/
    private ScreenObserver mScreenObserver;
 
    Typeface font ;
    int network_connection;
    
	private boolean isDoubleClick;
	private static final int MAX_CLICK_DISTANCE = 15;
	private final static int MAX_PROGRESS = 100;
    private Handler mProgressHandler;
	int rs485_enabled = 0;
	private long pressStartTime;
	
	int pLive = 0;

	/**
     * Timestamps of received audio packets in arrival order. The receive thread writes them and
     * the AudioTrack notification callback consumes them.
     */
	// audio timestamps (ms)
	Queue<Long> aduio_ptsms_Q = new LinkedList<>();
 
	//constant for recording
	private final static int RECORDER_SAMPLERATE = 8000;
    private final static int RECORDER_CHANNELS = 2;
    private final static int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
     
    //variables for recording
    private static AudioRecord recorder = null; 
    private static Thread recordingThread = null;
    /**
	 * Static, so shared by every instance of this screen, like audioPlayer.
	 */
    private static volatile boolean isRecording = false;
    Timer recordingTimer;
    
    /**
     * The index into zoomValue starts at 0, which is the unscaled 1.0f factor. It must stay within
     * 0..zoomMaxLevels.
     */
    int current_zoom_index = 0; 
    int rendered_pics = 0;

	/**
	 * The minimum buffer size is static and shared, while bufferSize is kept separately for each
	 * instance.
	 */
	static int minBufferSize = 0;
	private int bufferSize = 0;

	/**
	 * This instance is created eagerly with the activity, unlike msd_get, which stays null until
	 * something assigns it.
	 */
	MobileSettingsData msd_set = new MobileSettingsData();
									     
	boolean isInitUI = false;	
	/**
	 * Field initializers run at construction, so this shared instance is fetched before onCreate
	 * and before any view exists.
	 */
	ZwaveShareData shareData = ZwaveShareData.instance();

	Button layout_test_bt;
	SeekBar volumeSeekBar;
	SeekBar volumeSeekBar_landspace;

	ViewFlipper live_flip;
	GestureDetector live_gesture;
	int live_current_flip_state;
	final String LOREX_DEFAULT_PASSWORD = "lorex", GEN_DEFAULT_PASSWORD = "ipcam", PROLINK_DEFAULT_PASSWORD = "prolink";
	String defalutPassword = "";
	// Audio part
	int audio_command_control = -1, button_status = 1, recorder_status = -1;
	double volume_level = 5.0;
	String[] month_temp_value = new String[720];
	String[] day_x_array = new String[7];
	String[] month_x_array = new String[7];
	boolean temperature_chart_firsttime = true;

	int resend_set_default_pw = 2;

	int mute_status = -1;
	int from_camera_list = -1;

	boolean get_temperature_data = true;
	int micEnabled = 1;
	float oldDist = 1.0F;

	int lastAudioSupportedState = -1;

	int no_data_count = 5;

	// Refreshes the connection, temperature and PTZ status once per second
	private Runnable mUpdateConnectionInfoTask = new Runnable() {
		public void run() {
			if (end == false) {
				play_time_ms++;
				// Until an earlier tick has rendered frames, the jitter-buffer rate is not used,
				// and half the rendered count stands in for it. For example, 30 rendered pictures
				// give 15 fps.
				if (prev_rendered_pics > 0)
					fps = NativeGSSc.native_get_jitter_debug_fps();
				else
					fps = rendered_pics / 2;

				if (fps < 0) {
					fps = 0;
				}
				TextView fps_number = (TextView) findViewById(R.id.fps_number);
				fps_number.setText(String.format("%d fps", fps));
				
				ifps = (ImageView) findViewById(R.id.LiveView);
				ifps_landspace = (ImageView) findViewById(R.id.LiveView_landspace);
				
				fpsValueOfPerSecond = NativeGSSc.fpsValue;
				// The signal icon compares the measured rate with the camera's configured rate,
				// and the configured rate is capped at 15. For example, a setting of 30 with 9
				// measured gives 9 / 15 * 100 = 60, which shows status 3. If either value is zero,
				// the division is skipped and the middle icon is shown.
				if (fps_camsetting != 0 && fpsValueOfPerSecond != 0) {
					int fpsOfMyselfSetting;
					if (fps_camsetting > 15) {
						fpsOfMyselfSetting = 15;
					} else {
						fpsOfMyselfSetting = fps_camsetting;
					}
					fps_ratio = fpsValueOfPerSecond / fpsOfMyselfSetting * 100;

					// The bands are 25 points wide. Below 25 shows icon 5 and 100 or more shows
					// icon 1, so a lower icon number means the stream is closer to its target
					// rate.
					if (fps_ratio < 25) {
						ifps.setImageDrawable(getResources().getDrawable(
								R.drawable.icon_connection_status_5_vertical));
						ifps_landspace
								.setImageDrawable(getResources().getDrawable(
										R.drawable.icon_connection_status_5));
					} else if (fps_ratio >= 25 && fps_ratio < 50) {
						ifps.setImageDrawable(getResources().getDrawable(
								R.drawable.icon_connection_status_4_vertical));
						ifps_landspace
								.setImageDrawable(getResources().getDrawable(
										R.drawable.icon_connection_status_4));
					} else if (fps_ratio >= 50 && fps_ratio < 75) {
						ifps.setImageDrawable(getResources().getDrawable(
								R.drawable.icon_connection_status_3_vertical));
						ifps_landspace
								.setImageDrawable(getResources().getDrawable(
										R.drawable.icon_connection_status_3));
					} else if (fps_ratio >= 75 && fps_ratio < 100) {
						ifps.setImageDrawable(getResources().getDrawable(
								R.drawable.icon_connection_status_2_vertical));
						ifps_landspace
								.setImageDrawable(getResources().getDrawable(
										R.drawable.icon_connection_status_2));
					} else if (fps_ratio >= 100) {
						ifps.setImageDrawable(getResources().getDrawable(
								R.drawable.icon_connection_status_1_vertical));
						ifps_landspace
								.setImageDrawable(getResources().getDrawable(
										R.drawable.icon_connection_status_1));
					}
				} else {
					ifps.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_connection_status_3_vertical));
					ifps_landspace.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_connection_status_3));
				}

				// f_size >> 7 divides by 128, and the result is then halved. For example, 25600
				// gives 200, then 100. f_size is cleared each tick, so it only holds what arrived
				// since the last tick.
				if (1 == audio_supported_state) {
					kbps = (f_size >> 7) / 2;
						f_size = 0;
				}
				if (lastAudioSupportedState != audio_supported_state) {
					lastAudioSupportedState = audio_supported_state;
					if (1 == audio_supported_state) {
						kbps = (f_size >> 8);
						f_size = 0;
					}

				}

				font = Typeface.createFromAsset(getAssets(),
						"fonts/gothic.ttf");

				// The resolution label is written only once, on the first tick whose fps is above
				// zero.
				if (!resolution_updated && (fps > 0)) {
					resolution_status.setText(getString(R.string.resolution)
							+ " : " + src_width + " x " + src_height);
					resolution_updated = true;
					
				}

				temp_tv = (TextView) view
						.findViewById(R.id.TemperatureSupport_liveVideo);
				temp_tv_landspace = (TextView) findViewById(R.id.TemperatureSupport_liveVideo_landspace);
				temp_uni = (TextView) view.findViewById(R.id.Celsius_Fahrenheit);
				temp_uni_landspace = (TextView) findViewById(R.id.Celsius_Fahrenheit_landspace);

				// These listeners are set again on every tick, and each one replaces the previous
				// one. Each click switches the display unit and converts from the reading's unit.
				// temperature_type 0 marks a Celsius reading and 1 a Fahrenheit one. For example,
				// 25 becomes 25 * 9 / 5 + 32 = 77, and 77 becomes (77 - 32) * 5 / 9 = 25. The int
				// cast truncates toward zero, so 30 F gives -1.11, which shows as -1.
				temp_uni.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						temp_show = String.valueOf(current_temperature);
						double temperature_value = Integer
								.parseInt(temp_show);

						if ((cd.temperature_scale_is_Celsius == 1)) {
							cd.temperature_scale_is_Celsius = 0;
							if (temperature_type == 0) {
								temp_tv.setText(new Integer(
										(int) (((temperature_value * 9) / 5) + 32))
										.toString());
								temp_tv_landspace
										.setText(new Integer(
												(int) (((temperature_value * 9) / 5) + 32))
												.toString());
							} else {
								temp_tv.setText(temp_show);
								temp_tv_landspace.setText(temp_show);
							}

							temp_uni.setText(R.string.f);
							temp_uni_landspace.setText(R.string.f);
						}
						else {

							cd.temperature_scale_is_Celsius = 1;
							if (1 == temperature_type) {
								temp_tv.setText(new Integer(
										(int) (((temperature_value - 32) * 5) / 9))
										.toString());
								temp_tv_landspace
										.setText(new Integer(
												(int) (((temperature_value - 32) * 5) / 9))
												.toString());
							} else {
								temp_tv.setText(temp_show);
								temp_tv_landspace.setText(temp_show);
							}

							temp_uni.setText(R.string.c);
							temp_uni_landspace.setText(R.string.c);
						}
						// Every switch of unit ends by sending what 0 to mmHandler.
						Message msg =mmHandler.obtainMessage();
						msg.what=0;
						msg.sendToTarget();
					}
				});
				temp_uni_landspace.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						temp_show = String.valueOf(current_temperature);
						double temperature_value = Integer
								.parseInt(temp_show);

						if ((cd.temperature_scale_is_Celsius == 1)) {
							cd.temperature_scale_is_Celsius = 0;
							if (temperature_type == 0) {
								temp_tv.setText(new Integer(
										(int) (((temperature_value * 9) / 5) + 32))
										.toString());
								temp_tv_landspace
										.setText(new Integer(
												(int) (((temperature_value * 9) / 5) + 32))
												.toString());
							} else {
								temp_tv.setText(temp_show);
								temp_tv_landspace.setText(temp_show);
							}

							temp_uni.setText(R.string.f);
							temp_uni_landspace.setText(R.string.f);
						}
						else {

							cd.temperature_scale_is_Celsius = 1;
							if (1 == temperature_type) {
								temp_tv.setText(new Integer(
										(int) (((temperature_value - 32) * 5) / 9))
										.toString());
								temp_tv_landspace
										.setText(new Integer(
												(int) (((temperature_value - 32) * 5) / 9))
												.toString());
							} else {
								temp_tv.setText(temp_show);
								temp_tv_landspace.setText(temp_show);
							}

							temp_uni.setText(R.string.c);
							temp_uni_landspace.setText(R.string.c);
						}
						Message msg =mmHandler.obtainMessage();
						msg.what=0;
						msg.sendToTarget();
					}
				});

				if (support_temperature) {
					temp_tv.setTypeface(font);
					temp_tv_landspace.setTypeface(font);
					if (temperature_alarm != 0) {
						temp_tv.setTextColor(getResources().getColor(
								R.color.new_livevedio_temp_red));
						temp_tv_landspace
								.setTextColor(getResources()
										.getColor(
												R.color.new_livevedio_temp_red));
						temp_uni.setTextColor(getResources().getColor(
								R.color.new_livevedio_temp_red));
						temp_uni_landspace
								.setTextColor(getResources()
										.getColor(
												R.color.new_livevedio_temp_red));
					} else {
						temp_tv.setTextColor(getResources().getColor(
								R.color.new_livevedio_temp_blue));
						temp_tv_landspace
								.setTextColor(getResources()
										.getColor(
												R.color.new_livevedio_temp_blue));
						temp_uni.setTextColor(getResources().getColor(
								R.color.new_livevedio_temp_blue));
						temp_uni_landspace
								.setTextColor(getResources()
										.getColor(
												R.color.new_livevedio_temp_blue));
					}

					temp_show = String.valueOf(current_temperature);

					temp_tv.setTextSize(100);
					temp_tv_landspace.setTextSize(80);
					// parseInt cannot fail here, because temp_show is always built from an int.
					double temperature_value = Integer.parseInt(temp_show);

					// The reading is converted only when the chosen scale differs from the
					// reading's unit. Otherwise the raw value is shown.
					if (cd.temperature_scale_is_Celsius == 1) {

						if (temperature_type == 0) {

							temp_tv.setText(temp_show);
							temp_tv_landspace.setText(temp_show);
						} else {
							temp_tv.setText(new Integer(
									(int) (((temperature_value - 32) * 5) / 9))
									.toString());
							temp_tv_landspace
									.setText(new Integer(
											(int) (((temperature_value - 32) * 5) / 9))
											.toString());
						}

						temp_uni.setVisibility(View.VISIBLE);
						temp_uni_landspace.setVisibility(View.VISIBLE);
						temp_uni.setText(R.string.c);
						temp_uni_landspace.setText(R.string.c);
					} else {

						if (1 == temperature_type) {
							temp_tv.setText(temp_show);
							temp_tv_landspace.setText(temp_show);
						} else {
							temp_tv.setText(new Integer(
									(int) (((temperature_value * 9) / 5) + 32))
									.toString());
							temp_tv_landspace
									.setText(new Integer(
											(int) (((temperature_value * 9) / 5) + 32))
											.toString());
						}

						temp_uni.setVisibility(View.VISIBLE);
						temp_uni_landspace.setVisibility(View.VISIBLE);
						temp_uni.setText(R.string.f);
						temp_uni_landspace.setText(R.string.f);
					}

					temp_tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							temp_show = String.valueOf(current_temperature);
							double temperature_value = Integer
									.parseInt(temp_show);

							if ((cd.temperature_scale_is_Celsius == 1)) {
								cd.temperature_scale_is_Celsius = 0;
								if (temperature_type == 0) {
									temp_tv.setText(new Integer(
											(int) (((temperature_value * 9) / 5) + 32))
											.toString());
									temp_tv_landspace
											.setText(new Integer(
													(int) (((temperature_value * 9) / 5) + 32))
													.toString());
								} else {
									temp_tv.setText(temp_show);
									temp_tv_landspace.setText(temp_show);
								}

								temp_uni.setText(R.string.f);
								temp_uni_landspace.setText(R.string.f);
							} else {

								cd.temperature_scale_is_Celsius = 1;
								if (1 == temperature_type) {
									temp_tv.setText(new Integer(
											(int) (((temperature_value - 32) * 5) / 9))
											.toString());
									temp_tv_landspace
											.setText(new Integer(
													(int) (((temperature_value - 32) * 5) / 9))
													.toString());
								} else {
									temp_tv.setText(temp_show);
									temp_tv_landspace.setText(temp_show);
								}

								temp_uni.setText(R.string.c);
								temp_uni_landspace.setText(R.string.c);
							}
							Message msg =mmHandler.obtainMessage();
							msg.what=0;
							msg.sendToTarget();
						}
					});
					temp_tv_landspace.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							temp_show = String.valueOf(current_temperature);
							double temperature_value = Integer
									.parseInt(temp_show);

							if ((cd.temperature_scale_is_Celsius == 1)) {
								cd.temperature_scale_is_Celsius = 0;
								if (temperature_type == 0) {
									temp_tv.setText(new Integer(
											(int) (((temperature_value * 9) / 5) + 32))
											.toString());
									temp_tv_landspace
											.setText(new Integer(
													(int) (((temperature_value * 9) / 5) + 32))
													.toString());
								} else {
									temp_tv.setText(temp_show);
									temp_tv_landspace.setText(temp_show);
								}

								temp_uni.setText(R.string.f);
								temp_uni_landspace.setText(R.string.f);
							} else {

								cd.temperature_scale_is_Celsius = 1;
								if (1 == temperature_type) {
									temp_tv.setText(new Integer(
											(int) (((temperature_value - 32) * 5) / 9))
											.toString());
									temp_tv_landspace
											.setText(new Integer(
													(int) (((temperature_value - 32) * 5) / 9))
													.toString());
								} else {
									temp_tv.setText(temp_show);
									temp_tv_landspace.setText(temp_show);
								}

								temp_uni.setText(R.string.c);
								temp_uni_landspace.setText(R.string.c);
							}
							Message msg =mmHandler.obtainMessage();
							msg.what=0;
							msg.sendToTarget();
						}
					});

					// 200 is the starting value of current_temperature and is treated as no
					// reading yet. The value is cleared and the unit and chart are hidden. Because
					// the text is then empty, the check below does not reveal the panel.
					if (current_temperature == 200) {
						temp_tv.setText("");
						temp_tv_landspace.setText("");
						temp_uni.setVisibility(View.INVISIBLE);
						temp_uni_landspace.setVisibility(View.INVISIBLE);
						temperature_chart.setVisibility(View.INVISIBLE);
					}
					// show_temperature_ui latches to true, so the panel is made visible only once.
					// The 200 check above can still hide parts of it later.
					if (!show_temperature_ui) { // show the temperature panel once a value is available
						if (!temp_tv.getText().toString().equalsIgnoreCase("")) {
							temp_tv.setVisibility(View.VISIBLE);
							temp_tv_landspace.setVisibility(View.VISIBLE);
							temp_uni.setVisibility(View.VISIBLE);
							temp_uni_landspace.setVisibility(View.VISIBLE);
							temperature_chart.setVisibility(View.VISIBLE);
							show_temperature_ui = true;
							temperaturelayout.setVisibility(View.VISIBLE);
						}
					}
					
					
	                // The flag is cleared before the task starts, so each request to resend leads
	                // to exactly one GetTemperatureInfoTask.
	                if((get_temperature_data==true)&&(needResendTemperatureData==true)){
	                	
	                	needResendTemperatureData=false;
	                	Log.i("LiveVideoActivity", "執行異步任務 2 ");
	                	new GetTemperatureInfoTask().execute(cd.camId);
	                	
	                }
					
				} else {
					// this camera does not support temperature.
					temp_tv.setVisibility(View.INVISIBLE);
					temp_tv_landspace.setVisibility(View.INVISIBLE);
					temperature_chart.setVisibility(View.INVISIBLE);
					temp_tv.setText(getString(R.string.temperature)
							+ getString(R.string.lvideo_not_supported));
					temp_tv_landspace.setText(getString(R.string.temperature)
							+ getString(R.string.lvideo_not_supported));
				}
				
				// A model_id of zero or less is treated as unknown. Each tick asks for the online
				// status and takes a nonzero model_id from the shared camera list entry with the
				// same camId. A zero from the list leaves cd.model_id as it was.
				if(cd.model_id<=0){
					sendCheckOneCamIDsOnlineStatusRequst(cd.camId);
					for(int c=0;c<shareData.camDataArrayList.size(); c++){
						if(shareData.camDataArrayList.get(c).camId.equals(cd.camId)){
							
							int check_modelID=Integer.valueOf(shareData.camDataArrayList.get(c).model_id);
							if(check_modelID!=0)
								cd.model_id=check_modelID;
						}
					}
					Log.i("LiveVideoActivity", "check_modelID =" + cd.model_id);
				}
			
				// support_alarm_two_way latches, so the microphone buttons are shown once: either
				// when the camera reports a speaker or when its model_id is in this list.
				if (!support_alarm_two_way && (cd.support_speaker == 1 || 
							cd.model_id==23||
							cd.model_id==24||
							cd.model_id==131||
							cd.model_id==151||
							cd.model_id==132||
							cd.model_id==141||
							cd.model_id==142||
							cd.model_id==111||
							cd.model_id==25||
							cd.model_id==112||
							cd.model_id==110||
							cd.model_id==201||
							cd.model_id==122)) {
					imic.setVisibility(View.VISIBLE);
					imic_landspace.setVisibility(View.VISIBLE);
					support_alarm_two_way = true;
				}

				

				// The PTZ label is rewritten only after new PTZ info arrives. Level 1 uses the
				// pan/tilt wording and level 2 the pan/tilt/zoom wording. Any other level leaves
				// the text unchanged.
				if (update_ptz_info) {

					update_ptz_info = false;
					checkPtzStatusAgagin = false;

					if (PT_ONLY == ptz_supported_level) {
						if (1 == ptz_controllable) {
							pan_tilt_control_status.setText(getString(R.string.pan_tilt_control)
									+ " : "
									+ getString(R.string.pan_tilt_enable));
						} else {
							pan_tilt_control_status.setText(getString(R.string.pan_tilt_control) + " : "
									+ getString(R.string.pan_tilt_disable));
						}
					} else if (PTZ_ALL == ptz_supported_level) {
						if (1 == ptz_controllable) {
							pan_tilt_control_status.setText(getString(R.string.pan_tilt_zoom) + " : "
									+ getString(R.string.pan_tilt_enable));
						} else {
							pan_tilt_control_status.setText(getString(R.string.pan_tilt_zoom) + " : "
									+ getString(R.string.pan_tilt_disable));
						}
					}
				}
				// Only a PTZ update clears this flag, so checkPtzStatus runs on every tick until
				// an update arrives.
				if (checkPtzStatusAgagin) {
					Log.i("LiveVideoActivity", "CheckPtzStatus 3s now!");
					checkPtzStatus();
				}
				// This is stored after fps has been computed, so from the next tick on the
				// jitter-buffer rate is used.
				prev_rendered_pics = rendered_pics;
				
				// fps is reused here for the buffer level that the dialog logic below checks. The
				// label and resolution checks above have already used the earlier value, and the
				// next tick recomputes fps before showing it.
				fps = NativeGSSc.native_get_jitter_debug_buffer_status() / 3;
				buffer_status = NativeGSSc.native_get_jitter_decode_status();
				if(show_buffer_progress==true){
					
					// The loading dialog is dismissed once the decoder reports status 0 and frames
					// have been rendered. While the dialog is hidden, no_data_count counts down
					// once per tick. A new dialog appears only on the tick the count reaches zero,
					// and only if the decoder status is 1 or fps is zero.
					if (load_dialog.isShowing()) {
						if((buffer_status==0)&&(rendered_pics!=0)){
							load_dialog.dismiss();
							no_data_count = 5;
						}
					} else {
						no_data_count--;
					
						if ((no_data_count == 0) && ((buffer_status == 1) || (fps == 0))) {
							load_dialog = new ProgressDialog(LiveVideoActivity.this);
							try {
								load_dialog.show();
							} catch (WindowManager.BadTokenException e) {
								Log.i("LiveVideoActivity","BadTokenException" + e);
							}
							no_data_count = 5;
						}
					}
				}
			

				mHandler.postDelayed(mUpdateConnectionInfoTask, FPS_UPDATE_TIME_MS);
			}
		}
	};

    /**
     * Returns 0 on success, -1 while either source dimension is still 0, and -2 when the native
     * save wrote no bytes. A destination size of 0 means use the source size, so 0x0 against a
     * 640x480 stream gives a 640x480 image.
     */
    private int takeSnapshot(String dstPath, int dstWidth, int dstHeight,
                             Bitmap.CompressFormat format, int quality) {
        int ret = -1;
        if (src_width != 0 && src_height == 0)
            ;
        if (src_width != 0 && src_height != 0) {
            if (dstWidth == 0 || dstHeight == 0) {
                dstWidth = src_width;
                dstHeight = src_height;
            }

            String picPath = cd.path + "/pic.rgb565";
            int picSize = NativeGSSc.saveRGB565ToDisk(picPath);
            if (picSize > 0) {
                Snapshot.RGB565ToImage(picPath, src_width, src_height, picSize,
                        dstPath, dstWidth, dstHeight, format, quality);
                ret = 0;
            } else {
                ret = -2;
            }
        } else {
            ret = -1;
        }

        return ret;
    }

    @Override
    public void onBackPressed(){
        setMainPageIcon();
        start_rendering = false;
        // Teardown runs once. After a pending recording stop sets isWaitRecording, further back
        // presses during the delay are ignored.
        if (!record_close_status && !isWaitRecording) {

            //stop local record video
            if (record_handler != null) {
                record_handler.removeCallbacksAndMessages(null);
                record_handler = null;
            }

            //support two-way audio
            if (button_status == 0) {
                audio_command_control = 0;
                new support_two_way().execute(cd.camId);
            }

            //record video
            if (1 == record_status) {
                record_status = 0;
                path = getFileStreamPath(cd.camId).toString();
                new support_recording().execute(cd.camId);
                // Set after the stop task is launched, so both stopConnection and the final finish
                // are pushed back 500 ms below.
                isWaitRecording = true;
            }

            // When save_admin is 1, the admin credentials held in Admin_data are copied back into
            // cd before cd goes into the result.
            if (1 == cd.save_admin) {
                cd.save_account = Admin_data[0];
                cd.save_password = Admin_data[1];
            }

            if (true == isRecording) {
                stopRecording();
            }
            end_6666 = true;
            end = true;

            // The result must be set before super.onBackPressed finishes the activity, or the
            // caller will not receive it.
            bundle = new Bundle();
            intent = new Intent();
            bundle.putInt("rgb565_pic_size", rgb565_pic_size);
            bundle.putSerializable("CameraData", cd);
            bundle.putSerializable("width", src_width);
            bundle.putSerializable("height", src_height);

            intent.putExtras(bundle);
            setResult(resultCode, intent);
            // give the recording task time to finish before tearing down the connection
            if (isWaitRecording) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopConnection();
                    }
                }, 500);
            } else
                stopConnection();
            if (push_play_status != null) {
                if (push_play_status.equals("open")) {
                    Log.e("LiveVideoActivity", "Screen turns ON!");
                }
            }

            if (null != gen_handler) {
                gen_handler.removeCallbacksAndMessages(null);
            }

            System.runFinalization();
            Runtime.getRuntime().gc();
            System.gc();
            try {
                // audioPlayer is static, so it is nulled after release and later instances see
                // null rather than a released track.
                if (audioPlayer != null) {
                    audioPlayer.flush();
                    audioPlayer.stop();
                    audioPlayer.release();
                    audioPlayer = null;
                }

                if (socket_6666 != null) {
                    if (socket_6666.isClosed() == false) {
                        socket_6666.close();
                    }
                    if (socket_6666.isConnected() == true) {
                        socket_6666.disconnect();
                    }
                }

            } catch (IllegalStateException ise) {
                ise.printStackTrace();
            } catch (Exception e) {
            }
            socket_6666 = null;
            if (isWaitRecording) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        implementBack();
                    }
                }, 500);
            } else {
                // With no recording stop pending, the activity finishes at once. Otherwise
                // implementBack finishes it after the same 500 ms delay.
                super.onBackPressed();
            }
            Log.i("LiveVideoActivity", "onBackPressed");
        }
    }

    /**
     * Lets the delayed Runnable reach Activity.onBackPressed directly, skipping this class's
     * override and its teardown guard.
     */
    public void implementBack() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case 2:
                Log.i("LiveVideoActivity", " onActivityResult resultCode = " + resultCode);
                // Only request code 2 with result 0 and non-null data restarts streaming with the
                // returned CameraData.
                if (resultCode == 0 && data != null) {
                    NativeGSSc.native_gl_reInit_for_resume();

                    cd = (CameraData) data.getExtras().getSerializable("zwave_control_Camera");
                    audioPlayStarted = false;
                    // Audio timestamps and both end flags are reset before run_6038_thread starts
                    // again.
                    aduio_ptsms_Q.clear();
                    end = false;
                    end_6666 = false;
                    run_6038_thread();
                    // sock_6037 is static and created only when absent, so one socket is shared
                    // across instances and reused on resume.
                    if (sock_6037 == null) {
                        try {
                            sock_6037 = new DatagramSocket();
                        } catch (SocketException e) {
                            e.printStackTrace();
                        }
                    }

                    // The connection is set up 1000 ms after the result arrives, on a Handler
                    // bound to the calling thread's looper.
                    Handler delay_play = new Handler();
                    delay_play.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            prepareConnection();
                            new SetupConnectionTask().execute(cd);
                        }
                    }, 1000);


                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

// Live video screen of a single camera: player, patrol panel, recording,
// two-way audio, mute, temperature chart, volume bars and upgrade progress.
	/**
	 * Capture buffers are sized in whole multiples of this many bytes; see the mic click handlers.
	 */
	private final static int MIN_BUFFER_SIZE = 800;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		initScreenObserver();
		Bundle gBundle = getIntent().getExtras();
		// push_status is read only when MessageReceivedActivity holds a pending push message.
		if (MessageReceivedActivity.CamID_message != null) {
			push_play_status = (String) gBundle
					.getSerializable("push_status");
		}
		Log.i("LiveVideoActivity", "onCreate");
		initSocket6037();
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		voice_value = audioManager.getStreamVolume(
				AudioManager.STREAM_MUSIC);
		old_voice_value = voice_value;
		run_6038_thread();
		titleBarHeight = CameraList.statusBarHeight;
		// sessionID is static, so each new instance takes the next number, e.g. the third screen
		// opened in the process gets 3.
		current_sessionID = ++sessionID;
		NewHomeListPage.skip_check_network = true;
		super.onCreate(savedInstanceState);
		LiveVideoActivity_2 = this;
		ControlProcess.getInstance().addActivity(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		Display display = getWindowManager().getDefaultDisplay();
		current_width = display.getWidth();
		current_height = display.getHeight();

		Intent setBandwidth_intent = new Intent();
		setBandwidth_intent.setClass(LiveVideoActivity.this,
				SetBandwidth.class);
		Bundle setBandwidth_bundle = new Bundle();
		setBandwidth_bundle.putSerializable("MobileSettingsData", msd_get);

		Intent setResolution_intent = new Intent();
		setResolution_intent.setClass(LiveVideoActivity.this,
				SetResolution.class);
		Bundle setResolution_bundle = new Bundle();
		setResolution_bundle.putSerializable("MobileSettingsData", msd_get);

		setContentView(R.layout.live_video);

		// Before rendering starts, the screen is forced to portrait.
		if ( Configuration.ORIENTATION_LANDSCAPE== getResources().getConfiguration().orientation ) {
			if (!start_rendering) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}

		// The crash handler is installed unless SplashScreen disables it.
		if(!SplashScreen.disable_chash_handle){
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}

		// Listens for connectivity changes. If registration fails, the failure is logged and the
		// screen carries on without network callbacks.
		try {
			networkStateReceiver = new NetworkStateReceiver();
			networkStateReceiver.addListener(this);
			registerReceiver(
					networkStateReceiver,
					new IntentFilter(
							ConnectivityManager.CONNECTIVITY_ACTION));
		} catch (Exception e) {
			Log.i("LiveVideoActivity", "NetworkStateReceiver crash");
		}

		Typeface mFont = Typeface.createFromAsset(getAssets(),
				"fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
		shareData.setFont(root, mFont);

		dotLayout = (LinearLayout) findViewById(R.id.dotLayout);

		getLayoutInflater();

		LayoutInflater mInflater = LayoutInflater.from(this);
		v1 = mInflater.inflate(R.layout.layout1, null);
		v2 = mInflater.inflate(R.layout.layout2, null);
		viewList = new ArrayList<View>();
		viewList.add(v1);

		mViewPager = (ViewPagerListen) findViewById(R.id.viewpager);
		mViewPager.setAdapter(new ScreenPagerAdapter(viewList));
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setCurrentItem(0);
		mViewPager.getAdapter().notifyDataSetChanged();

		view = viewList.get(0);

		dialog = CustomProgressDialog.createLiveDialog(this);

		dialog.setCancelable(false);

		// The loading dialog shows only while the screen is neither ending nor finishing. Showing
		// a dialog for a finishing activity can throw BadTokenException.
		try {
			if (!end) {
				if (!end && dialog != null)
					if (!dialog.isShowing() && !LiveVideoActivity.this.isFinishing()) {
						if (dialog != null && !LiveVideoActivity.this.isFinishing()) {
							if (!end) {
								dialog.show();
							}
						}
					}
			}
		} catch (NullPointerException ne) {
			ne.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// After a push, cd and pLive come from the intent only when push_status is open. Otherwise
		// the camera picked in the list is used; if there is none, cd is taken from the intent and
		// cached in shareData. The code from here on needs cd to be non-null.
		if (push_play_status != null) {
			if (push_play_status.equals("open")) {
				cd = (CameraData) gBundle.getSerializable("CameraData");
				pLive = Integer.valueOf(gBundle.getInt("isSdPush2Live"));
			}
		} else {
			cd = shareData.cd_for_camList_item;
			if (cd == null) {
				cd = (CameraData) gBundle.getSerializable("CameraData");
				shareData.cd_for_camList_item = cd;
			}
		}

		// make file in app directory
		path = getFileStreamPath(cd.camId).toString();
		NativeGSSc.native_live_temp_path(path, cd.camId);
		mmmHandler = new Handler() {
			@Override
			public  void handleMessage(Message msg) {
				switch (msg.what){
					// Message 0 turns talk off: both mic icons show disabled. If capture is
					// running, it is stopped and the slider hidden. button_status goes back to 1,
					// so the next mic tap starts talking again.
					case 0:
						imic.setImageDrawable(getResources().getDrawable(R.drawable.icon_mic_disable));
						imic_landspace.setImageDrawable(getResources().getDrawable(R.drawable.icon_mic_disable));
						if (isRecording) {
							stopRecording();
							button_status = 1;
							SB_layout.setVisibility(View.INVISIBLE);
							SB_layout_landspace.setVisibility(View.INVISIBLE);
							audio_command_control = 0;
						}
						break;

					// Message 1 starts capture only when a start was requested and capture is not
					// already running. The slider shown matches the current orientation.
					case 1:
						if (1 == audio_command_control) {
							imic.setImageDrawable(getResources().getDrawable(R.drawable.icon_mic_enable));
							imic_landspace.setImageDrawable(getResources().getDrawable(R.drawable.icon_mic_enable));
							if (!isRecording) {
								if(Configuration.ORIENTATION_LANDSCAPE==getResources().getConfiguration().orientation){
									SB_layout.setVisibility(View.INVISIBLE);
									SB_layout_landspace.setVisibility(View.VISIBLE);
								}
								else {
									SB_layout.setVisibility(View.VISIBLE);
									SB_layout_landspace.setVisibility(View.INVISIBLE);
								}
								// -1 means no speaker volume has been stored, and the slider then
								// starts at 50 (volume_level 5.0).
								if (cd.speaker_volume == -1) {
									volumeSeekBar.setProgress(50);
									volumeSeekBar_landspace.setProgress(50);
								}
								else{
									volumeSeekBar.setProgress(cd.speaker_volume);
									volumeSeekBar_landspace.setProgress(cd.speaker_volume);
								}
								startRecording();
							}
						}
						else {
							imic.setImageDrawable(getResources().getDrawable(R.drawable.icon_mic_disable));
							imic_landspace.setImageDrawable(getResources().getDrawable(R.drawable.icon_mic_disable));
						}
						break;

					case 2:
							// Message 2 waits 1 s after the network is reported up, then prepares
							// the connection and runs SetupConnectionTask.
							new Handler().postDelayed(new Runnable() {
								public void run() {
									prepareConnection();
									new SetupConnectionTask().execute(cd);
								}
							}, 1000);
						break;
				}
				super.handleMessage(msg);
			}
		};
		// Polls the native layer every 120 ms while it reports 0. Any other value ends the loop,
		// but only 1 posts message 2, so the connection is set up at most once.
		new Thread(new Runnable() {// poll the network status
			public void run() {
				while(0==network_connection && !end){
					try {
						Thread.sleep(120);
						network_connection=NativeGSSc.native_get_network_connection();
						Log.i("LiveVideoActivity", "network_connecntion = " + network_connection);
						if(1==network_connection) {
							Message msg = mmmHandler.obtainMessage();
							msg.what = 2;
							msg.sendToTarget();
						}
					}
					catch(InterruptedException ie){
						Log.i("LiveVideoActivity", ie.toString());
					}
					catch(NullPointerException ne){
						Log.i("LiveVideoActivity", ne.toString());
					}
				}
			}
		}).start();

		showZwaveRoomUI();

		from_camera_list = gBundle.getInt("from_camera_list");

		load_dialog = new ProgressDialog(LiveVideoActivity.this);
		load_dialog.setCanceledOnTouchOutside(true);

		temperaturelayout = (RelativeLayout) view
				.findViewById(R.id.temperature_info);
		temperature_chart_layout = (RelativeLayout) view
				.findViewById(R.id.temp_chart);

		SB_layout = (RelativeLayout) findViewById(R.id.seekbarLayout);
		SB_layout_landspace = (RelativeLayout) findViewById (R.id.seekbarLayout_landspace);
		portaitbutton = (LinearLayout) findViewById(R.id.icon_layout);
		icon_feature_layout = (RelativeLayout) findViewById(R.id.icon_and_seekbar_layout);
		icon_feature_layout_landspace =(RelativeLayout) findViewById(R.id.icon_and_seekbar_layout_landspace);
		volumeSeekBar = (SeekBar) findViewById(R.id.volumeSeekBar);
		volumeSeekBar_landspace=(SeekBar) findViewById (R.id.volumeSeekBar_landspace);
		buttonlayout_landspace=(RelativeLayout) findViewById(R.id.buttonlayout_landspace);
		Button patrol_panel_leave = (Button) view2.findViewById(R.id.patrol_panel_leave);
		patrol_panel = (RelativeLayout) view2.findViewById(R.id.patrol_panel);
		patrol_x1 = (TextView) view2.findViewById(R.id.patrol_x1);
		patrol_x2 = (TextView) view2.findViewById(R.id.patrol_x2);
		patrol_x3 = (TextView) view2.findViewById(R.id.patrol_x3);
		patrol_x4 = (TextView) view2.findViewById(R.id.patrol_x4);
		patrol_x5 = (TextView) view2.findViewById(R.id.patrol_x5);
		patrol_y1 = (TextView) view2.findViewById(R.id.patrol_y1);
		patrol_y2 = (TextView) view2.findViewById(R.id.patrol_y2);
		patrol_y3 = (TextView) view2.findViewById(R.id.patrol_y3);
		patrol_y4 = (TextView) view2.findViewById(R.id.patrol_y4);
		patrol_y5 = (TextView) view2.findViewById(R.id.patrol_y5);
		go1 = (Button) view2.findViewById(R.id.patrol_goto1);
		go2 = (Button) view2.findViewById(R.id.patrol_goto2);
		go3 = (Button) view2.findViewById(R.id.patrol_goto3);
		go4 = (Button) view2.findViewById(R.id.patrol_goto4);
		go5 = (Button) view2.findViewById(R.id.patrol_goto5);
		set1 = (Button) view2.findViewById(R.id.patrol_set1);
		set2 = (Button) view2.findViewById(R.id.patrol_set2);
		set3 = (Button) view2.findViewById(R.id.patrol_set3);
		set4 = (Button) view2.findViewById(R.id.patrol_set4);
		set5 = (Button) view2.findViewById(R.id.patrol_set5);

		live_partol = (Button) view2.findViewById(R.id.live_partol);
		live_partol.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new GetPatrolXYTask().execute();
				patrol_panel.setVisibility(View.VISIBLE);
				temperaturelayout.setVisibility(View.INVISIBLE);
				icon_feature_layout.setVisibility(View.INVISIBLE);
			}
		});

		patrol_panel_leave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				temperaturelayout.setVisibility(View.VISIBLE);
				icon_feature_layout.setVisibility(View.VISIBLE);
				temperature_chart_layout.setVisibility(View.INVISIBLE);
				patrol_panel.setVisibility(View.GONE);
			}
		});

		go1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new GotoPatrolXYTask().execute(0);
			}
		});

		go2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new GotoPatrolXYTask().execute(1);
			}
		});

		go3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new GotoPatrolXYTask().execute(2);
			}
		});

		go4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new GotoPatrolXYTask().execute(3);
			}
		});

		go5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new GotoPatrolXYTask().execute(4);
			}
		});

		set1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new SetPatrolXYTask().execute(0);
			}
		});

		set2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new SetPatrolXYTask().execute(1);
			}
		});

		set3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new SetPatrolXYTask().execute(2);
			}
		});

		set4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new SetPatrolXYTask().execute(3);
			}
		});

		set5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new SetPatrolXYTask().execute(4);
			}
		});

		setVideoPlayer();//for live video

		gestureDetector = new GestureDetector(
				new MyGestureDetector());
		// Kept here and written back to cd on the exit paths when save_admin is 1.
		Admin_data[0] = cd.save_account;
		Admin_data[1] = cd.save_password;
		if (NewHomeListPage.Debug_only) {
			Log.i("LiveVideoActivity", "CAMID   ====" + cd.camId);
			Log.i("LiveVideoActivity", "model_id = " + cd.model_id);

		}
		now_play_camID = cd.camId;

		title = String.format("%s / %s", cd.name, cd.camId);
		setTitle(title);

		SB_layout = (RelativeLayout) findViewById(R.id.seekbarLayout);

		Relativelayout_landscape=(RelativeLayout) findViewById (R.id.RelativeLayout1);

		// When started in landscape, the portrait controls, the pager and the temperature views
		// are hidden. The landscape slider shows only when talk was requested.
		if ( Configuration.ORIENTATION_LANDSCAPE== getResources().getConfiguration().orientation ) {
			if (!start_rendering) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			portaitbutton = (LinearLayout) findViewById(R.id.icon_layout);
			buttonlayout=(RelativeLayout) findViewById(R.id.buttonlayout);
			portaitbutton.setVisibility(View.INVISIBLE);
			buttonlayout.setVisibility(View.GONE);
			SB_layout.setVisibility(View.INVISIBLE);
			SB_layout_landspace.setVisibility(View.INVISIBLE);

			SB_layout_landspace.setVisibility(View.INVISIBLE);
			buttonlayout = (RelativeLayout) findViewById(R.id.buttonlayout);
			buttonlayout.setVisibility(View.GONE);
			buttonlayout_landspace.setVisibility(View.INVISIBLE);
			icon_feature_layout.setVisibility(View.GONE);
			temperaturelayout.setVisibility(View.GONE);
			icon_feature_layout_landspace.setVisibility(View.INVISIBLE);
			temperature_chart_layout.setVisibility(View.GONE);
			mViewPager.setVisibility(View.GONE);
			dotLayout.setVisibility(View.INVISIBLE);
			if(audio_command_control!=1){ if(!isRecording){
							SB_layout_landspace.setVisibility(View.INVISIBLE);
							SB_layout.setVisibility(View.INVISIBLE); }}
			else{SB_layout_landspace.setVisibility(View.VISIBLE);
						SB_layout.setVisibility(View.INVISIBLE);
			}
		} else {
			// Page dots show only for cameras with support_temperature 1.
			dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
			if (1 == cd.support_temperature)
				dotLayout.setVisibility(View.VISIBLE);
			portaitbutton.setVisibility(View.VISIBLE);
		}

		if (1 == cd.support_temperature)
			support_temperature =true;

		camname = (TextView) findViewById(R.id.camname);
		camname.setSelected(true);
		camname.setText(cd.name);

		camname_landspace = (TextView) findViewById(R.id.camname_landspace);
		camname_landspace.setSelected(true);
		camname_landspace.setText(cd.name);

		external_storage_available = Utility.isExternalStorageAvailable();

		debug_nat = (TextView) view.findViewById(R.id.debug_txt);
		debug_nat.setVisibility(View.INVISIBLE);

		// With Debug_only set, the camera name is replaced by the viewer and camera NAT types and
		// the UPnP status.
		if (NewHomeListPage.Debug_only == true) {
			nat_info = String.format("v - %d, v upnp - %d, c - %d",
					NativeGSSc.native_get_viewer_nat_type(),
					NativeGSSc.native_get_viewer_upnp_status(),
					NativeGSSc.native_get_camera_nat_type());
			camname.setSelected(true);
			camname.setText(nat_info);
			camname_landspace.setSelected(true);
			camname_landspace.setText(nat_info);
			debug_nat.setVisibility(View.VISIBLE);
		}

		// Snapshots go to DCIM/<app name>/<camera name>/ on external storage. mkdirs is harmless
		// when the folder already exists.
		if (true == external_storage_available) {
			StringBuilder sb = new StringBuilder();
			sb.append(Environment.getExternalStorageDirectory().getPath())
					.append("/DCIM/").append(NewHomeListPage.app_name)
					.append("/").append(cd.name).append("/");
			snapshotPath = sb.toString();
			File f = new File(snapshotPath);
			f.mkdirs();
		}

		disconnect = (Button) findViewById(R.id.disconnect);
		disconnect_landspace=(Button) findViewById (R.id.disconnect_landspace);
		disconnect.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				setMainPageIcon();
				start_rendering = false;
				// Ignored while a recording toggle is within its 5 s lock or a recording stop is
				// already pending.
				if (!record_close_status && !isWaitRecording) {
					if(record_handler!=null){
						record_handler.removeCallbacksAndMessages(null);
						record_handler = null;
					}

					if(button_status==0){
						audio_command_control = 0;
						new support_two_way().execute(cd.camId);
					}
					// An active recording is stopped first. isWaitRecording then delays
					// stopConnection and finish by 500 ms, so the support_recording task is
					// started before the connection goes down.
					if(1==record_status){
						record_status=0;
						path = getFileStreamPath(cd.camId).toString();
						new support_recording().execute(cd.camId);
						isWaitRecording = true;
					}
					// Puts back the account and password captured in onCreate before cd is
					// returned to the caller.
					if (1 == cd.save_admin) {
						cd.save_account = Admin_data[0];
						cd.save_password = Admin_data[1];
					}

					if(isRecording) stopRecording();
					// end is the flag the loading dialog in onCreate checks before it shows.
					end_6666 = true;
					end = true;

					bundle = new Bundle();
					intent = new Intent();
					bundle.putInt("rgb565_pic_size", rgb565_pic_size);
					bundle.putSerializable("CameraData", cd);

					bundle.putSerializable("width", src_width);
					bundle.putSerializable("height", src_height);
					intent.putExtras(bundle);

					// The caller receives cd together with the source width, height and
					// rgb565_pic_size.
					setResult(resultCode, intent);
					if (isWaitRecording) {
						new Handler().postDelayed(new Runnable() {
							public void run() {
								stopConnection();
							}
						}, 500);
					} else
						stopConnection();
					if (push_play_status != null
							&& push_play_status.equals("open")) {
						Log.e("LiveVideoActivity", "Screen turns ON!");
					}
					if (gen_handler != null)
						gen_handler.removeCallbacksAndMessages(null);
					System.runFinalization();
					Runtime.getRuntime().gc();
					System.gc();
					// Releases the shared static AudioTrack and the socket. Exceptions are
					// swallowed so the screen still closes.
					try{
						if(audioPlayer!=null){
							audioPlayer.flush();
							audioPlayer.stop();
							audioPlayer.release();
							audioPlayer=null;
						}
						if(socket_6666!=null){
							if (!socket_6666.isClosed())
									socket_6666.close();
							if (socket_6666.isConnected())
									socket_6666.disconnect();
						}
						
					}
					catch (IllegalStateException e) {
						e.printStackTrace();
					}
					catch (Exception e) {
					}
					socket_6666=null;
					if (isWaitRecording) {
						new Handler().postDelayed(new Runnable() {
							public void run() {
								finish();
							}
						}, 500);
					} else
						finish();
				}
			}
		});

		disconnect_landspace.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				setMainPageIcon();
				start_rendering = false;
				// Same exit sequence as the portrait disconnect button, including the 500 ms delay
				// when a recording stop is pending.
				if (!record_close_status && !isWaitRecording) {
					if(record_handler!=null){
						record_handler.removeCallbacksAndMessages(null);
						record_handler = null;
					}
					if(button_status==0){
						audio_command_control = 0;
						new support_two_way().execute(cd.camId);

					}
					if(1 == record_status){
						record_status=0;
						path = getFileStreamPath(cd.camId).toString();
						new support_recording().execute(cd.camId);
						isWaitRecording = true;
					}
					if (1 == cd.save_admin) {
						cd.save_account = Admin_data[0];
						cd.save_password = Admin_data[1];
					}
					disconnect_landspace.setPressed(true);
					if(isRecording) stopRecording();
					end_6666 = true;
					end = true;
					bundle = new Bundle();
					intent = new Intent();
					bundle.putInt("rgb565_pic_size", rgb565_pic_size);
					bundle.putSerializable("CameraData", cd);
					bundle.putSerializable("width", src_width);
					bundle.putSerializable("height", src_height);
					intent.putExtras(bundle);

					setResult(resultCode, intent);

					if (isWaitRecording) {
						new Handler().postDelayed(new Runnable() {
							public void run() {
								stopConnection();
							}
						}, 500);
					} else
						stopConnection();

					if (push_play_status != null
							&& push_play_status.equals("open")) {
						Log.e("LiveVideoActivity", "Screen turns ON!");
					}
					if (gen_handler != null)
						gen_handler.removeCallbacksAndMessages(null);
					System.runFinalization();
					Runtime.getRuntime().gc();
					System.gc();
					try{
						if(audioPlayer!=null){
							audioPlayer.flush();
							audioPlayer.stop();
							audioPlayer.release();
							audioPlayer=null;
						}
						if(socket_6666!=null){
							if (!socket_6666.isClosed())
									socket_6666.close();
							if (socket_6666.isConnected())
									socket_6666.disconnect();
						}
						
					}                                                     
					catch (IllegalStateException e) {
						e.printStackTrace();
					}
					catch (Exception e) {
					}
					socket_6666=null;
					if (isWaitRecording) {
						new Handler().postDelayed(new Runnable() {
							public void run() {
								finish();
							}
						}, 500);
					} else
						finish();
				}
			}
		});

		isnapshot = (ImageView) findViewById(R.id.snapshot_liveVideo);
		isnapshot_landspace=(ImageView) findViewById (R.id.snapshot_liveVideo_landspace);
		isnapshot.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// snapshotPath is only set when external storage was found, so this check must
				// come first.
				if (false == external_storage_available) {
					Toast.makeText(
							LiveVideoActivity.this,
							LiveVideoActivity.this
									.getString(R.string.please_insert_an_sd_card),
							Toast.LENGTH_SHORT).show();
				} else {
					// Names are to the second, so two taps within the same second produce the same
					// file name. In Android DateFormat, kk is the hour from 1 to 24.
					CharSequence currentTimeString = DateFormat.format(
							"yyyy-MM-dd_kk:mm:ss",
							Calendar.getInstance().getTime());
					final String snapshotFileName = snapshotPath + (currentTimeString) + ".png";
					livePlayer.takePhoto(snapshotFileName);
					// The media scanner is told about the file 1.5 s later, after takePhoto has
					// had time to write it.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							MediaScannerNotifier s = new MediaScannerNotifier(
									LiveVideoActivity.this, snapshotFileName, null);
						}
					}, 1500);
				}
			}
		});
		isnapshot_landspace.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (false == external_storage_available) {
					Toast.makeText(
							LiveVideoActivity.this,
							LiveVideoActivity.this.getString(R.string.please_insert_an_sd_card),
							Toast.LENGTH_SHORT).show();
				} else {
					CharSequence currentTimeString = DateFormat.format(
							"yyyy-MM-dd_kk:mm:ss",
							Calendar.getInstance().getTime());
					final String snapshotFileName = snapshotPath
							+ (currentTimeString) + ".png";
					livePlayer.takePhoto(snapshotFileName);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							MediaScannerNotifier s = new MediaScannerNotifier(
									LiveVideoActivity.this, snapshotFileName,
									null);
						}
					}, 1500);
				}
			}
		});

		irecord = (ImageView) findViewById(R.id.recording_normal);
		irecord_landspace=(ImageView) findViewById(R.id.recording_normal_landspace);
		showTimer = (TextView) findViewById(R.id.showtimer);

		// Starts or stops a recording. In both cases the record and playback buttons are disabled
		// for 5 s, and record_close_status blocks disconnect and playback for that time.
		irecord.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(0==record_status) {
					// The timer updates showTimer once a second, starting at once, and is
					// cancelled when recording stops.
					recordingTimer = new Timer();
					showTimer.setVisibility(View.VISIBLE);
					recordingTimer.schedule(new ShowRecordingClickTimer(
									showTimer), 0, 1000);
					save_image_for_local_playback();
					record_close_status = true;
					irecord.setEnabled(false);
					irecord_landspace.setEnabled(false);
					iplayback.setEnabled(false);
					iplayback_landspace.setEnabled(false);
					record_handler = new Handler();
					record_handler.postDelayed(new Runnable() {
						public void run() {
							record_close_status = false;
							irecord.setEnabled(true);
							irecord_landspace.setEnabled(true);
							iplayback.setEnabled(true);
							iplayback_landspace.setEnabled(true);
						}
					}, 5000);
					irecord.setImageDrawable(getResources().getDrawable(R.drawable.icon_recording_selected));
					irecord_landspace.setImageDrawable(getResources().getDrawable(R.drawable.icon_recording_selected));
					record_status=1;
					Toast.makeText(
							LiveVideoActivity.this,
							LiveVideoActivity.this.getString(R.string.schedule_disable_record),
							1).show();
				}
				else{
					showTimer.setVisibility(View.GONE);
					recordingTimer.cancel();
					record_close_status = true;
					irecord.setEnabled(false);
					irecord_landspace.setEnabled(false);
					iplayback.setEnabled(false);
					iplayback_landspace.setEnabled(false);
					record_handler = new Handler();
					record_handler.postDelayed(new Runnable() {
						public void run() {
							record_close_status = false;
							irecord.setEnabled(true);
							irecord_landspace.setEnabled(true);
							iplayback.setEnabled(true);
							iplayback_landspace.setEnabled(true);
						}
					}, 5000);
					irecord.setImageDrawable(getResources().getDrawable(R.drawable.ic_recording));
					irecord_landspace.setImageDrawable(getResources().getDrawable(R.drawable.ic_recording));
					record_status=0;
					Toast.makeText(
							LiveVideoActivity.this,
							LiveVideoActivity.this.getString(R.string.schedule_stop_record),
							1).show();
					if(AppUtils.showDialog(LiveVideoActivity.this)){
						onCreateDialog(Show_Video_local_dialog).show();
					}
				}
				// Sent after the local state has flipped, so record_status already holds the new
				// state.
				new support_recording().execute(cd.camId);
			}
		});

		// Same toggle as the portrait button, except that the playback buttons stay enabled and
		// dismiss_landspace_irecode is true during the 5 s lock.
		irecord_landspace.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(0==record_status) {
					recordingTimer = new Timer();
					showTimer.setVisibility(View.VISIBLE);
					recordingTimer.schedule(new ShowRecordingClickTimer(showTimer), 0, 1000);
					save_image_for_local_playback();
					dismiss_landspace_irecode = true;
					record_close_status = true;
					irecord.setEnabled(false);
					irecord_landspace.setEnabled(false);
					record_handler = new Handler();
					record_handler.postDelayed(new Runnable() {
						public void run() {
							record_close_status = false;
							irecord.setEnabled(true);
							irecord_landspace.setEnabled(true);
							dismiss_landspace_irecode = false;
						}
					}, 5000);
					irecord.setImageDrawable(getResources().getDrawable(R.drawable.icon_recording_selected));
					irecord_landspace.setImageDrawable(getResources().getDrawable(R.drawable.icon_recording_selected));
					record_status=1;
					Toast.makeText(
							LiveVideoActivity.this,
							LiveVideoActivity.this.getString(R.string.schedule_disable_record),
							1).show();
				}
				else{
					showTimer.setVisibility(View.GONE);
					recordingTimer.cancel();
					dismiss_landspace_irecode = false;
					record_close_status = true;
					irecord.setEnabled(false);
					irecord_landspace.setEnabled(false);
					record_handler = new Handler();
					record_handler.postDelayed(new Runnable() {
						public void run() {
							record_close_status = false;
							irecord.setEnabled(true);
							irecord_landspace.setEnabled(true);
							dismiss_landspace_irecode = false;
						}
					}, 5000);
					irecord.setImageDrawable(getResources().getDrawable(R.drawable.ic_recording));
					irecord_landspace.setImageDrawable(getResources().getDrawable(R.drawable.ic_recording));
					record_status=0;
					Toast.makeText(
							LiveVideoActivity.this,
							LiveVideoActivity.this.getString(R.string.schedule_stop_record),
							1).show();
					if(AppUtils.showDialog(LiveVideoActivity.this)){
						onCreateDialog(Show_Video_local_dialog).show();
					}
				}
				new support_recording().execute(cd.camId);
			}
		});

		imic = (ImageView) findViewById(R.id.mic);
		imic_landspace=(ImageView) findViewById(R.id.mic_landspace);
		imute = (ImageView) findViewById(R.id.mute);
		imute_landspace=(ImageView) findViewById (R.id.mute_landspace);
		iAlarm = (ImageView) findViewById(R.id.alarm);
		iAlarm_landspace=(ImageView) findViewById(R.id.alarm_landspace);

		if(cd.model_id==135 || cd.model_id==25 || cd.model_id==121){
			iAlarm.setVisibility(View.GONE);
			iAlarm_landspace.setVisibility(View.GONE);
		}

		iplayback = (ImageView) findViewById(R.id.goto_sd_playback);
		iplayback_landspace = (ImageView) findViewById(R.id.goto_sd_playback_landspace);
		iplayback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Cleanup runs only outside the 5 s recording lock; the screen is left either way.
				if(!record_close_status){
					if(button_status==0){
						audio_command_control = 0;
						new support_two_way().execute(cd.camId);
					}
					if(1 == record_status){
						record_status=0;
						path = getFileStreamPath(cd.camId).toString();
						new support_recording().execute(cd.camId);
						isWaitRecording = true;
					}
					if (1 == cd.save_admin) {
						cd.save_account = Admin_data[0];
						cd.save_password = Admin_data[1];
					}
					if(isRecording) stopRecording();
					end_6666 = true;
					end = true;
					if (isWaitRecording) {
						new Handler().postDelayed(new Runnable() {
							public void run() {
								stopConnection();
							}
						}, 500);
					} else
						stopConnection();
					if (push_play_status != null
							&& push_play_status.equals("open")) {
						Log.e("LiveVideoActivity", "Screen turns ON!");
					}
					if (gen_handler != null)
						gen_handler.removeCallbacksAndMessages(null);
					System.runFinalization();
					Runtime.getRuntime().gc();
					System.gc();
					try{
						if(audioPlayer!=null){
							audioPlayer.flush();
							audioPlayer.stop();
							audioPlayer.release();
							audioPlayer=null;
						}
						if(socket_6666!=null){
							if (!socket_6666.isClosed())
									socket_6666.close();
							if (socket_6666.isConnected())
									socket_6666.disconnect();
						}

					}catch (IllegalStateException e) {
						e.printStackTrace();
					}catch (Exception e) {
					}
					socket_6666=null;
				}
				final Intent _intent = new Intent();
				final Bundle _bundle = new Bundle();
				// When opened from the camera list, the main camera page is started 1.1 s later
				// with show_sd_playback 1. The Runnable still runs after finish, because it is
				// posted to a Handler on this thread. Otherwise the same request goes back to the
				// caller through setResult.
				if (from_camera_list > 0) {

					new Handler().postDelayed(new Runnable() {
						public void run() {
							shareData.cd_for_camList_item = cd;
							_bundle.putSerializable("CameraData", cd);
							_bundle.putInt("show_sd_playback", 1);
							_intent.putExtras(_bundle);
							_intent.setClass(LiveVideoActivity.this,NewCameraMainPage.class);
							startActivity(_intent);
					}
					}, 1100);

				} else {
					_bundle.putSerializable("CameraData", cd);
					_bundle.putSerializable("width", src_width);
					_bundle.putSerializable("height", src_height);
					_bundle.putInt("show_sd_playback", 1);
					_intent.putExtras(_bundle);
					setResult(resultCode, _intent);
				}
				if (isWaitRecording) {
					new Handler().postDelayed(new Runnable() {
						public void run() {
							finish();
						}
					}, 500);
				} else
					finish();
			}
			});

		iplayback_landspace.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(!record_close_status){
					if(button_status==0){
						audio_command_control = 0;
						new support_two_way().execute(cd.camId);
					}
					if(1 == record_status){
						record_status=0;
						path = getFileStreamPath(cd.camId).toString();
						new support_recording().execute(cd.camId);
						isWaitRecording = true;
					}
					if (1 == cd.save_admin) {
						cd.save_account = Admin_data[0];
						cd.save_password = Admin_data[1];
					}
					if(isRecording) stopRecording();
					end_6666 = true;
					end = true;
					if (isWaitRecording) {
						new Handler().postDelayed(new Runnable() {
							public void run() {
								stopConnection();
							}
						}, 500);
					} else
						stopConnection();
					if (push_play_status != null
							&& push_play_status.equals("open")) {
						Log.e("LiveVideoActivity", "Screen turns ON!");
					}
					if (gen_handler != null)
						gen_handler.removeCallbacksAndMessages(null);
					System.runFinalization();
					Runtime.getRuntime().gc();
					System.gc();
					try{
						if(audioPlayer!=null){
							audioPlayer.flush();
							audioPlayer.stop();
							audioPlayer.release();
							audioPlayer=null;
						}
						if(socket_6666!=null){
							if (!socket_6666.isClosed())
									socket_6666.close();
							if (socket_6666.isConnected())
									socket_6666.disconnect();
						}

					}catch (IllegalStateException e) {
						e.printStackTrace();
					}catch (Exception e) {
					}
					socket_6666=null;
				}
				final Intent _intent = new Intent();
				final Bundle _bundle = new Bundle();
				if (from_camera_list > 0) {
					new Handler().postDelayed(new Runnable() {
						public void run() {
							shareData.cd_for_camList_item = cd;
							_bundle.putSerializable("CameraData", cd);
							_bundle.putInt("show_sd_playback", 1);
							_intent.putExtras(_bundle);
							_intent.setClass(LiveVideoActivity.this,NewCameraMainPage.class);
							startActivity(_intent);
						}
					}, 1100);
				} else {
					_bundle.putSerializable("CameraData", cd);
					_bundle.putSerializable("width", src_width);
					_bundle.putSerializable("height", src_height);
					_bundle.putInt("show_sd_playback", 1);
					_intent.putExtras(_bundle);
					setResult(resultCode, _intent);
				}
				if (isWaitRecording) {
					new Handler().postDelayed(new Runnable() {
						public void run() {
							finish();
						}
					}, 500);
				} else
					finish();
			}
		});

		// Both alarm buttons end up hidden here, whatever the model check above decided, and their
		// click handlers stay attached.
		iAlarm.setVisibility(View.GONE);
		iAlarm_landspace.setVisibility(View.GONE);

		iAlarm.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				iAlarm.setImageDrawable(getResources().getDrawable(R.drawable.icon_alarm_on));
				new SetTestAlarmTask().execute(cd.camId);
				Handler handler =new Handler();
				// The alarm icon returns to off 3.5 s after the test request is sent.
				handler.postDelayed(new Runnable() {
					public void run() {
						iAlarm.setImageDrawable(getResources().getDrawable(R.drawable.icon_alarm_off));
					}
				},3500);
			}
		});

		iAlarm_landspace.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				iAlarm_landspace.setImageDrawable(getResources().getDrawable(R.drawable.icon_alarm_on));
				new SetTestAlarmTask().execute(cd.camId);
				Handler handler =new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						iAlarm_landspace.setImageDrawable(getResources().getDrawable(R.drawable.icon_alarm_off));
					}
				},3500);
			}
		});

		if (cd.mute_status == 1) {
		}
		if (cd.mute_status == 0) {
			mute_open = false;
			mute_status = 0;
			imute.setImageDrawable(getResources().getDrawable(R.drawable.live_mute_ad_enable));
			imute_landspace.setImageDrawable(getResources().getDrawable(R.drawable.live_mute_ad_enable));
		} else {
			voice_value = old_voice_value;
			mute_open = true;
			mute_status = 1;
			imute.setImageDrawable(getResources().getDrawable(R.drawable.live_mute_ad_disable));
			imute_landspace.setImageDrawable(getResources().getDrawable(R.drawable.live_mute_ad_disable));
		}
		// At this point both branches leave voice_value equal to the music volume read at the
		// start of onCreate, so the stream volume is written back unchanged.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, voice_value, 0);

		if (cd.model_id == 151 || cd.model_id == 6 || cd.model_id == 5 || cd.model_id == 26 || cd.model_id==25
				|| cd.model_id==131	|| cd.model_id==135 || cd.model_id==151 || cd.model_id==132
				|| cd.model_id==12	|| cd.model_id==10 || cd.model_id==7 || cd.model_id==11) {
			anim_pan_tilt = (ImageView) findViewById(R.id.anim_pan_tilt);
			anim_pan_tilt.setVisibility(View.VISIBLE);
			anim_pan_tilt.setBackgroundResource(R.anim.anim_pan_tilt);
			// The pan/tilt hint animation plays once for these models and is hidden after 3.8 s.
			final AnimationDrawable an = (AnimationDrawable) anim_pan_tilt.getBackground();
			an.start();
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					an.stop();
					anim_pan_tilt.setVisibility(View.INVISIBLE);
				}
			}, 3800);
		}
		Log.i("LiveVideoActivity", "support speaker  ====" + cd.support_speaker);
		if (cd.support_speaker == 1 || cd.model_id == 23 || cd.model_id == 24 || cd.model_id == 131
				|| cd.model_id==151 || cd.model_id==151 || cd.model_id==132 || cd.model_id==141 || cd.model_id==142
				|| cd.model_id==111 || cd.model_id==25 || cd.model_id==135 || cd.model_id==112
				|| cd.model_id==110	|| cd.model_id==151 || cd.model_id==201 || cd.model_id == 122) {
			imic.setVisibility(View.VISIBLE);
			imic_landspace.setVisibility(View.VISIBLE);
			support_alarm_two_way = true;
		}
		else {
			imic.setVisibility(View.GONE);
			imic_landspace.setVisibility(View.GONE);
			support_alarm_two_way = false;
		}

		imic.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (ContextCompat.checkSelfPermission(LiveVideoActivity.this, android.Manifest.permission.RECORD_AUDIO)
						!= PackageManager.PERMISSION_GRANTED) {
					if (ActivityCompat.shouldShowRequestPermissionRationale(LiveVideoActivity.this,android.Manifest.permission.RECORD_AUDIO))
					{
					}
					// Without RECORD_AUDIO the click only requests the permission (request code
					// 1). Nothing else happens until the user taps again after granting it.
					ActivityCompat.requestPermissions(LiveVideoActivity.this,new String[]{android.Manifest.permission.RECORD_AUDIO},1);
				}else {
					// Both mic buttons are locked for 2 s, so taps closer together send no further
					// two-way requests.
					imic.setClickable(false);
					imic_landspace.setClickable(false);
					Handler handler =new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							imic.setClickable(true);
							imic_landspace.setClickable(true);
						}
					},2000);

					// button_status 1 means talk is off and this click turns it on; 0 means it is
					// on and this click turns it off. Both branches end by sending the new state
					// with support_two_way.
					if(1==button_status) {
						// getMinBufferSize for 8 kHz mono 16-bit PCM is turned into whole 800-byte
						// blocks. A size above 800 that is not a multiple is rounded up to the
						// next multiple and then doubled, e.g. 1280 gives (1280 - 480 + 800) * 2 =
						// 3200. An exact multiple above 800, such as 1600, is kept as it is. Any
						// result up to 800, including the negative error codes the call can
						// return, becomes 1600.
						bufferSize = AudioRecord.getMinBufferSize(RECORDER_SAMPLERATE,
								AudioFormat.CHANNEL_CONFIGURATION_MONO,
								AudioFormat.ENCODING_PCM_16BIT);
						if (bufferSize > MIN_BUFFER_SIZE) {
							int rem = bufferSize % MIN_BUFFER_SIZE;
							if (rem > 0) {
								bufferSize = ((bufferSize - rem) + MIN_BUFFER_SIZE) * 2;
							}
						} else
							bufferSize = MIN_BUFFER_SIZE * 2;
						if (NewHomeListPage.Debug_only)
							Log.i("LiveVideoActivity", "bufferSize = " + bufferSize);
						imic.setImageDrawable(getResources().getDrawable(R.drawable.icon_mic_enable));
						// audio_command_control takes button_status before it flips. It therefore
						// holds 1 for a start request and 0 for a stop. mmmHandler case 1 starts
						// capture only when it is 1.
						audio_command_control = button_status;
						Toast.makeText(LiveVideoActivity.this,
								LiveVideoActivity.this.getString(R.string.lvideo_check_audio),
								Toast.LENGTH_SHORT                                             ).show();
						button_status = 0;
					}
					else {
						SB_layout.setVisibility(View.INVISIBLE);
						SB_layout_landspace.setVisibility(View.INVISIBLE);
						imic.setImageDrawable(getResources().getDrawable(R.drawable.icon_mic_disable));
						audio_command_control = button_status;

						// Stores the slider as progress again, e.g. volume_level 5.3 gives 53. This is
						// the value case 1 of mmmHandler restores with setProgress.
						cd.speaker_volume=(int)(volume_level*10);
						if(shareData.updateCamera2DB(cd.camId, cd)) {
							cd.path = getFileStreamPath(cd.camId).toString();
						}
						isRecording=false;
						stopRecording();
						button_status=1;
						Toast.makeText(LiveVideoActivity.this,
								LiveVideoActivity.this.getString(R.string.lvideo_stop_audio),
								Toast.LENGTH_SHORT).show();
					}
					new support_two_way().execute(cd.camId);
				}
			}
		});

		imic_landspace.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (ContextCompat.checkSelfPermission(LiveVideoActivity.this, android.Manifest.permission.RECORD_AUDIO)
						!= PackageManager.PERMISSION_GRANTED) {
					if (ActivityCompat.shouldShowRequestPermissionRationale(LiveVideoActivity.this,android.Manifest.permission.RECORD_AUDIO))
					{
					}
					ActivityCompat.requestPermissions(LiveVideoActivity.this,new String[]{android.Manifest.permission.RECORD_AUDIO},1);
				}else {
					imic.setClickable(false);
					imic_landspace.setClickable(false);
					Handler handler =new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							imic.setClickable(true);
							imic_landspace.setClickable(true);
						}
					},2000);
					if(1==button_status) {
						// Same buffer sizing as the portrait mic button, e.g. 1280 gives 3200 and
						// anything up to 800 gives 1600.
						bufferSize = AudioRecord.getMinBufferSize(RECORDER_SAMPLERATE,
								AudioFormat.CHANNEL_CONFIGURATION_MONO,
								AudioFormat.ENCODING_PCM_16BIT);
						if (bufferSize > MIN_BUFFER_SIZE) {
							int rem = bufferSize % MIN_BUFFER_SIZE;
							if (rem > 0) {
								bufferSize = ((bufferSize - rem) + MIN_BUFFER_SIZE) * 2;
							}
						} else
							bufferSize = MIN_BUFFER_SIZE * 2;
						if (NewHomeListPage.Debug_only)
							Log.i("LiveVideoActivity", "bufferSize = " + bufferSize);
						imic.setImageDrawable(getResources().getDrawable(R.drawable.icon_mic_enable));
						audio_command_control = button_status;
						Toast.makeText(LiveVideoActivity.this,
								LiveVideoActivity.this.getString(R.string.lvideo_check_audio),
								Toast.LENGTH_SHORT).show();
						button_status = 0;
					}
					else {
						SB_layout.setVisibility(View.INVISIBLE);
						SB_layout_landspace.setVisibility(View.INVISIBLE);
						imic.setImageDrawable(getResources().getDrawable(R.drawable.icon_mic_disable));
						audio_command_control = button_status;

						cd.speaker_volume=(int)(volume_level*10);
						if(shareData.updateCamera2DB(cd.camId, cd)) {
							cd.path = getFileStreamPath(cd.camId).toString();
						}
						isRecording=false;
						stopRecording();
						button_status=1;
						Toast.makeText(LiveVideoActivity.this,
								LiveVideoActivity.this.getString(R.string.lvideo_stop_audio),
								Toast.LENGTH_SHORT).show();
					}
					new support_two_way().execute(cd.camId);
				}
			}
		});

		imute.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Both mute buttons are locked for 300 ms so that a double tap toggles only once.
				imute.setClickable(false);
				imute_landspace.setClickable(false);
				if (mute_status == 0) {
					imute.setImageDrawable(getResources().getDrawable(R.drawable.live_mute_ad_disable));
					imute_landspace.setImageDrawable(getResources().getDrawable(R.drawable.live_mute_ad_disable));
					voice_value = 0;
					mute_open = true;
					cd.mute_status = 1;
					mute_status = 1;
					Toast.makeText(
							LiveVideoActivity.this,
							LiveVideoActivity.this
									.getString(R.string.lvideo_for_lorex_mute_on),
							Toast.LENGTH_SHORT).show();
				} else {
					imute.setImageDrawable(getResources().getDrawable(R.drawable.live_mute_ad_enable));
					imute_landspace.setImageDrawable(getResources().getDrawable(R.drawable.live_mute_ad_enable));
					// If the volume before muting was 0, half the stream maximum is kept instead,
					// e.g. a maximum of 15 gives 7.
					if (old_voice_value == 0) {
						old_voice_value = audioManager
								.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2;
					}
					voice_value = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					mute_open = false;
					cd.mute_status = 0;
					mute_status = 0;
					Toast.makeText(
							LiveVideoActivity.this,
							LiveVideoActivity.this
									.getString(R.string.lvideo_for_lorex_mute_off),
							Toast.LENGTH_SHORT).show();
				}

				// The shared AudioTrack may not exist yet; the mute state is applied to it only
				// when it does.
				if(audioPlayer!=null){
					if (mute_open){
						audioPlayer.setVolume(0.0f);
					}
					else{
						audioPlayer.setVolume(voice_value);
					}
				}
				Handler handler =new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						imute.setClickable(true);
						imute_landspace.setClickable(true);
					}
				},300);
			}
		});

		imute_landspace.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				imute.setClickable(false);
				imute_landspace.setClickable(false);
				if (mute_status == 0) {
					imute.setImageDrawable(getResources().getDrawable(R.drawable.live_mute_ad_disable));
					imute_landspace.setImageDrawable(getResources().getDrawable(R.drawable.live_mute_ad_disable));
					voice_value = 0;
					mute_open = true;
					cd.mute_status = 1;
					mute_status = 1;
					Toast.makeText(
							LiveVideoActivity.this,
							LiveVideoActivity.this
									.getString(R.string.lvideo_for_lorex_mute_on),
							Toast.LENGTH_SHORT).show();
				} else {
					imute.setImageDrawable(getResources().getDrawable(R.drawable.live_mute_ad_enable));
					imute_landspace.setImageDrawable(getResources().getDrawable(R.drawable.live_mute_ad_enable));
					if (old_voice_value == 0) {
						old_voice_value = audioManager
								.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2;
					}
					voice_value = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					mute_open = false;
					cd.mute_status = 0;
					mute_status = 0;
					Toast.makeText(
							LiveVideoActivity.this,
							LiveVideoActivity.this
									.getString(R.string.lvideo_for_lorex_mute_off),
							Toast.LENGTH_SHORT).show();
				}

				if(audioPlayer!=null){
					if (mute_open){
						audioPlayer.setVolume(0.0f);
					}
					else{
						audioPlayer.setVolume(voice_value);
					}
				}
				Handler handler =new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						imute.setClickable(true);
						imute_landspace.setClickable(true);
					}
				},300);
			}
		});

		zoom_outin = (ImageView)findViewById(R.id.zoom_inout_landspace);
		glview_left_lyout = (LinearLayout) findViewById(R.id.glview_left_lyout);
		glview_right_lyout = (LinearLayout) findViewById(R.id.glview_right_lyout);

		if(cd.model_id == 201) {
			zoom_outin.setVisibility(View.GONE);
		}

		// Switches the player between full screen and the side layout. change_screen_status
		// records that the layout was changed by hand.
		zoom_outin.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (full_screen_status) {
					screen_status = 0;
					full_screen_status = false;
					glviewLyoutControlforZoonInOut(true);
				} else {
					screen_status = 1;
					full_screen_status = true;
					glviewLyoutControlforZoonInOut(false);
				}
				change_screen_status = true;
			}
		});

		temperature_chart = (Button) view.findViewById(R.id.Temperature_chart_live);
		temperature_chart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// While get_temperature_data is set, the chart first needs data: the loading
				// dialog shows and GetTemperatureInfoTask fetches it. Otherwise the chart is shown
				// from what is already loaded.
				if (get_temperature_data) {
					try {
						if(dialog!=null)
							if (!dialog.isShowing()){ dialog.show(); }

					} catch (NullPointerException ne) {
						Log.i("LiveVideoActivity", ne.toString());
					} catch (IllegalArgumentException ie) {
						Log.i("LiveVideoActivity", ie.toString());
					} catch (WindowManager.BadTokenException e) {
						Log.i("LiveVideoActivity", e.toString());
					}
					Log.i("LiveVideoActivity", "執行異步任務 1 ");
					new GetTemperatureInfoTask().execute(cd.camId);
				} else {
					temperaturelayout.setVisibility(View.INVISIBLE);
					icon_feature_layout.setVisibility(View.INVISIBLE);
					temperature_chart_layout.setVisibility(View.VISIBLE);
					// The first opening, or any earlier failed fetch, resets the chart to the day
					// view.
					if (temperature_chart_firsttime || failreason_for_temperature != 0) {
						day_status = true;
						temperature_chart_firsttime = false;
					}

					// All four charts are hidden and then exactly one is shown. It is the day or
					// month chart, in Celsius when temperature_scale_is_Celsius is 1, otherwise
					// the f_ layouts.
					layout_day.setVisibility(View.INVISIBLE);
					layout_month.setVisibility(View.INVISIBLE);
					f_layout_day.setVisibility(View.INVISIBLE);
					f_layout_month.setVisibility(View.INVISIBLE);

					if (day_status) {
						if (cd.temperature_scale_is_Celsius == 1) {
							layout_day.setVisibility(View.VISIBLE);
						} else {
							f_layout_day.setVisibility(View.VISIBLE);
						}
					} else {
						if (cd.temperature_scale_is_Celsius == 1) {
							layout_month.setVisibility(View.VISIBLE);
						} else {
							f_layout_month.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});

		button_temp_leave = (Button) view.findViewById(R.id.temp_chart_leave);
		button_temp_leave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				temperaturelayout.setVisibility(View.VISIBLE);
				icon_feature_layout.setVisibility(View.VISIBLE);
				temperature_chart_layout.setVisibility(View.INVISIBLE);
				patrol_panel.setVisibility(View.GONE);
			}
		});

		Log.i("LiveVideoActivity", "support speaker  ====" + cd.support_speaker);
		volumeSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

			// Seek bar progress is read in tenths: progress 53 gives volume_level 5.3 and v 5, so
			// each case covers ten progress steps. A v above 15 falls to default and leaves volume
			// at its previous value.
			volume_level=(double)progress/10;
			int v=(int)volume_level;

			if(NewHomeListPage.Debug_only)
				Log.i("LiveVideoActivity", "voice value ===" + volume_level);
			mute=false;
			switch(v) {
				case 1: volume = 400000; break;
				case 2: volume = 131000; break;
				case 3: volume = 121000; break;
				case 4: volume = 111000; break;
				case 5: volume = 101000; break;
				case 6: volume = 91000; break;
				case 7: volume = 81000; break;
				case 8: volume = 71000; break;
				case 9: volume = 61000; break;
				case 10: volume = 51000; break;
				case 11: volume = 41000; break;
				case 12: volume = 31000; break;
				case 13: volume = 21000; break;
				case 14: volume = 11000; break;
				case 15: volume = 5000; break;
				// v 0 covers progress 0 to 9, and mute is set true for the whole range. For
				// progress 1 to 9 volume is also computed, e.g. progress 5 gives 300000 * 0.5 +
				// 400000 = 550000.
				case 0: mute=true;
					if(0.0==volume_level){
						mute=true;
					}
					else{
						volume = ((int) (300000 * volume_level)) + 400000;
					}
					break;
				default:break;
			}
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
			volumeSeekBarBeingAdjusted = true;
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
			volumeSeekBarBeingAdjusted = false;
		}
		});

		volumeSeekBar_landspace.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
				// Same mapping as the portrait slider: progress 53 gives volume_level 5.3 and v 5.
				volume_level=(double)progress/10;
				int v=(int)volume_level;
				if(NewHomeListPage.Debug_only)
					Log.i("LiveVideoActivity", "voice value ===" + volume_level);
				mute=false;
				switch(v) {
					case 1: volume = 400000; break;
					case 2: volume = 131000; break;
					case 3: volume = 121000; break;
					case 4: volume = 111000; break;
					case 5: volume = 101000; break;
					case 6: volume = 91000; break;
					case 7: volume = 81000; break;
					case 8: volume = 71000; break;
					case 9: volume = 61000; break;
					case 10: volume = 51000; break;
					case 11: volume = 41000; break;
					case 12: volume = 31000; break;
					case 13: volume = 21000; break;
					case 14: volume = 11000; break;
					case 15: volume = 5000; break;
					case 0: mute=true;
						if(0.0==volume_level){
							mute=true;
						}
						else{
							volume = ((int) (300000 * volume_level)) + 400000;
						}
						break;
					default:break;
				}
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
				volumeSeekBarBeingAdjusted = true;
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
				volumeSeekBarBeingAdjusted = false;
			}
		});

		// upgrade progress
		mProgressHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// The handler reposts itself every 800 ms while mProgress stays below 100 and
				// percentage is not -1. Status 4 without upgrade_syn and a percentage of -1 both
				// end the polling.
				if (mProgress < MAX_PROGRESS) {
					if (1 == status) {
						mCustomProgressDialog.setTitle(
								getResources().getString(R.string.upgrade_in_progress_please_do_not_close)
										+ "," + getResources().getString(
														R.string.admin_downloading));
					}
					if (2 == status) {
						mCustomProgressDialog.setTitle(
								getResources().getString(R.string.upgrade_in_progress_please_do_not_close)
														+ "," + getResources().getString(
														R.string.admin_erasingFlash));
					}
					if (3 == status) {
						mCustomProgressDialog.setTitle(
								 getResources().getString(R.string.upgrade_in_progress_please_do_not_close)
														+ ", " + getResources().getString(R.string.admin_writingFlash));
					}
					// Status 4 is completion. With upgrade_syn set, a further upgrade starts at
					// once and the state resets to downloading. Otherwise the dialog closes,
					// showDialog(DIALOG2_KEY) reports the result and the NewHomeListPage upgrade flags
					// are cleared.
					if (4 == status) {
						Log.i("LiveVideoActivity", "upgrade_syn in upgrade finished");
						if (!upgrade_syn) {
							mCustomProgressDialog.setProgress(MAX_PROGRESS);
							if (100 == percentage) {
								mCustomProgressDialog.dismiss();
								showDialog(DIALOG2_KEY);
							} else {
								mCustomProgressDialog.dismiss();
								showDialog(DIALOG2_KEY);
							}

							NewHomeListPage.upgrade_config_status =false;
							NewHomeListPage.upgrade_fm_status =false;
							return;
						} else {
							upgrade_syn = false;
							mProgress = 0;
							status = 1;
							config_open = 0;
							new SetUpgradeTask().execute(cd.camId);
						}
					}
					if (status == -31) {
						mCustomProgressDialog.dismiss();
					}
					// Statuses 5 to 10 are failures: the title names the failure and the dialog
					// becomes cancelable so it can be closed.
					if (5 == status) {
						mCustomProgressDialog.setTitle(R.string.admin_failed);
						mCustomProgressDialog.setCancelable(true);
					}
					if (6 == status) {
						mCustomProgressDialog.setTitle(R.string.admin_fileError);
						mCustomProgressDialog.setCancelable(true);
					}
					if (7 == status) {
						mCustomProgressDialog.setTitle(R.string.admin_modelError);
						mCustomProgressDialog.setCancelable(true);
					}
					if (8 == status) {
						mCustomProgressDialog.setTitle(R.string.admin_flashError);
						mCustomProgressDialog.setCancelable(true);
					}
					if (9 == status) {
						mCustomProgressDialog.setTitle(
								R.string.admin_downloadError);
						mCustomProgressDialog.setCancelable(true);
					}
					if (10 == status) {
						mCustomProgressDialog.setTitle(
								R.string.admin_memoryError);
						mCustomProgressDialog.setCancelable(true);
					}
					// A percentage of -1 stops polling. With config_open 1, the screen also ends
					// and closes once the warning is confirmed.
					if (percentage == -1) {
						if (config_open == 1) {
							end_6666 = true;
							end = true;
							mCustomProgressDialog.dismiss();
							MsgDialog md = new MsgDialog(
									LiveVideoActivity.this,
									R.string.warning,
									R.string.admin_upgrade_tip, false,
									R.string.ok,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int id) {
											System.runFinalization();
											Runtime.getRuntime().gc();
											System.gc();
											finish();
										}
									});
							md.Show();
						}
					} else {
						mCustomProgressDialog.setProgress(percentage);
						mProgressHandler.sendEmptyMessageDelayed(0, 800);
					}
				} // mProgress<100

			}
		};

		mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 242:
                        // Message 242 shows the disconnected dialog unless a password-change or
                        // disconnect dialog is flagged as showing. A running recording is stopped
                        // before the dialog appears.
                        if (!show_change_pw && !show_disconnect_dialog) {
                            if(1 == record_status){
                                record_status=0;
                                path = getFileStreamPath(cd.camId).toString();
                                new support_recording().execute(cd.camId);
                                isWaitRecording = true;
                            }
                            if(isRecording) stopRecording();
                            md = new MsgDialog(
                                    LiveVideoActivity.this,
                                    -1,
                                    R.string.lvideo_disconnected, false,
                                    R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface arg0,
                                                            int arg1) {
                                            end_6666 = true;
                                            end = true;
                                            try{
                                                if(audioPlayer!=null){
                                                    audioPlayer.flush();
                                                    audioPlayer.stop();
                                                    audioPlayer.release();
                                                    audioPlayer=null;
                                                }
                                                if(socket_6666!=null){
                                                    if (!socket_6666.isClosed())
                                                            socket_6666.close();
                                                    if (socket_6666.isConnected())
                                                            socket_6666.disconnect();
                                                    socket_6666=null;
                                                }

                                            }catch (IllegalStateException e) {
                                                e.printStackTrace();
                                            }catch (Exception e) {
									}
                                            // Waits 200 ms when a recording stop is pending, less
                                            // than the 500 ms the exit buttons use.
                                            if (isWaitRecording) {
                                                new Handler().postDelayed(
                                                        new Runnable() {
                                                            public void run() {
                                                                stopConnection();
                                                            }
                                                        }, 200);
                                            } else{
                                                stopConnection();}

                                        }
                                    });
                            md.Show();
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        }; // mHandler

		if (NewHomeListPage.Debug_only) {
			Log.i("LiveVideoActivity", " recording path ==="+path);
		}

		// show video/audio bitrate once a second
		flowSeconds = 0;
		flowHandler = new Handler(Looper.getMainLooper());
		flowRunnable = new Runnable() {
			public void run() {
					if (micEnabled == 0)
						video_audio_status.setText(String.format("%s / %s : %d kbps / %s",
								getString(R.string.video), getString(R.string.audio),
								livePlayer.videoKbs, getString(R.string.off)));
					else
						video_audio_status.setText(String.format("%s / %s : %d kbps / %d kbps",
								getString(R.string.video), getString(R.string.audio),
								livePlayer.videoKbs, livePlayer.audioKbs));
					flowHandler.postDelayed(flowRunnable, 1000);
			}
		};
		flowHandler.postDelayed(flowRunnable, 1000);
	}

	// Variables for recording

	

	private void initSocket6037() {
		if (sock_6037 != null && !sock_6037.isClosed()) {
			sock_6037.close();
		}
		sock_6037 = null;
		if (sock_6037 == null) {
			try {
				sock_6037 = new DatagramSocket();
			} catch (SocketException e) {
				if (sock_6037 != null) {
					if (sock_6037.isConnected()) {
						sock_6037.disconnect();
					}

					if (!sock_6037.isClosed()) {
						sock_6037.close();
					}
				}

				try {
					sock_6037 = new DatagramSocket();
				} catch (SocketException e1) {
					e1.printStackTrace();
				}

			}
		}
	}

	private void setVideoPlayer() {
		textureView = (TextureView) findViewById(R.id.liveVideoView);
		livePlayer = new SVideoPlayer2(this, textureView, true);
		livePlayer.enablePlaybackBuffer();
		VideoCenter.getInstance().register(this.livePlayer);
		livePlayer.setSimpleOnGestureListener(this);
		livePlayer.setOnStateChangeListener(new SVideoPlayer2.OnStateChangeListener() {

			@Override
			public void onFileFinish() {
			}

			@Override
			public void onDrawStart() {
				if (Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation) {
					liveHeight = textureView.getHeight();
					liveWidth = textureView.getWidth();
				}

				start_rendering = true;
				rendered_pics++;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				src_width = livePlayer.getVideoResolution().width;
				src_height = livePlayer.getVideoResolution().height;
				if (dialog.isShowing()) {
					dialog.dismiss();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							resolution_status.setText(LiveVideoActivity.this.getString(R.string.resolution) + " : " + src_width + " x " + src_height);
						}
					});
				}
			}

			@Override
			public void onWaitData() {
			}

			@Override
			public void onTimeout() {
			}
		});

	}

	public void run_6038_thread() {

		new Thread() {
			@Override
			public void run() {
				DatagramSocket socket = null;
				try {
					Log.i("LiveVideoActivity", "Thread listen on 6038 start!");
					// udp 6038
					socket = new DatagramSocket(null);
					socket.setReuseAddress(true);
					socket.setBroadcast(false);
					socket.bind(new InetSocketAddress(6038));
					byte[] buf = new byte[1514];
					DatagramPacket packet = new DatagramPacket(buf, buf.length);
					int msg_type;
					socket.setSoTimeout(100);
					while (end == false) {

						try {
							socket.receive(packet);
							msg_type = Utility.toUnsigned(buf[5]);
							Log.d("LiveVideoActivity", String.format("msg_type = 0x%x", msg_type));
							Message msg;

							switch (msg_type) {
							case 0x1f:
							case 0x3e:
							case 0x57:
								isMotorControllable(buf, msg_type);
								break;
							case 0x8f:
								if (NewHomeListPage.Debug_only) {
									Log.d("LiveVideoActivity", String.format("mic______msg_type = 0x%x", msg_type));
								}
								isMicControl(buf, msg_type);
								break;
							case 0x9a:
								isTemperatureInformation(buf, msg_type);
								support_temperature = true;
								if (NewHomeListPage.Debug_only) {
									Log.d("LiveVideoActivity", String.format("TEMP______msg_type = 0x%x", msg_type));
								}
								break;
							case 0xE4:
								msg = mmHandler.obtainMessage();
								msg.what = msg_type;
								msg.sendToTarget();
								break;
							case 0xE8:
								msg = mmHandler.obtainMessage();
								msg.what = msg_type;
								msg.sendToTarget();
								break;
							case 0xE0:
							case 0xE1:
							case 0xE2:
								msg = mmHandler.obtainMessage();
								msg.what = msg_type;
								msg.sendToTarget();
								if (NewHomeListPage.Debug_only) {
									Log.d("LiveVideoActivity", String.format("ss______msg_type = 0x%x", msg_type));
								}
								break;
							case 0x1a:
							case 0x1b:
								showupgrade(buf, msg_type);
								break;
							case 0xF2:
								isDisconnectInformation(buf, msg_type);
								if (!is_upgrade) {
									msg = mmHandler.obtainMessage();
									msg.what = msg_type;
									msg.sendToTarget();
								}
								break;
							default:
								break;
							}
						} catch (InterruptedIOException il) {
							// receive timed out; check the end flag and wait again
						}
					}
				} catch (Exception e) {
					Log.e("LiveVideoActivity", "S: Error: " + e);
				} finally {
					if (socket != null) {
						socket.close();
					}

					Log.i("LiveVideoActivity", "Thread listen on 6038 ended!");
				}
			}// end of run.
		}.start();
	}

	public void switchLayoutStateTo(int switchTo) {
		// the flipper is always brought back to its first state
		int next_flip_state = 0;
		while (live_current_flip_state != next_flip_state) {

			if (live_current_flip_state > next_flip_state) {
				live_current_flip_state--;
				live_flip.setInAnimation(inFromLeftAnimation());
				live_flip.setOutAnimation(outToRightAnimation());
				live_flip.showPrevious();
			} else {
				live_current_flip_state++;
				live_flip.setInAnimation(inFromRightAnimation());
				live_flip.setOutAnimation(outToLeftAnimation());
				live_flip.showNext();
			}

		}
	}

	Animation outToLeftAnimation() {
		Log.i("LiveVideoActivity", "outToLeftAnimation");
		Animation outtoLeft = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
		outtoLeft.setDuration(500);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}

	private Animation inFromRightAnimation() {
		Log.i("LiveVideoActivity", "inFromRightAnimation");
		Animation inFromRight = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, +1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(500);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	private Animation outToRightAnimation() {
		Log.i("LiveVideoActivity", "outToRightAnimation");
		Animation outtoRight = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, +1.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
		outtoRight.setDuration(500);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}

	private Animation inFromLeftAnimation() {
		Log.i("LiveVideoActivity", "inFromLeftAnimation");
		Animation inFromLeft = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, -1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
		inFromLeft.setDuration(500);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
	}

	// gesture detecture

	@Override
	public boolean onDown(MotionEvent e) {

		Log.i("LiveVideoActivity", "kent onDown ");
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		final float e1_x = e1.getX();
		final float e1_y = e1.getY();
		final float e2_x = e2.getX();
		final float e2_y = e2.getY();

		if (ptz_supported_level == PTZ_NONE || ptz_controllable == 0) {
			Log.e("LiveVideoActivity", "Camera doesn't support PTZ or not controllable");
			return false;
		}
		try {

			Log.e("LiveVideoActivity", String.format("onFling()-- e1 = (%f, %f); e2 = (%f, %f)", e1_x, e1_y, e2_x, e2_y));

			x_delta = e2_x - e1_x;
			y_delta = e2_y - e1_y;
			x_delta_abs = Math.abs(x_delta);
			y_delta_abs = Math.abs(y_delta);
			Log.e("morgan", "scroll:x_delta_abs = " + x_delta_abs + "  y_delta_abs = " + y_delta_abs);
			if (y_delta_abs < 30 && x_delta_abs < 30) {
				Log.e("morgan", "scroll too samll");
				return false; // this scroll is really small. ignore it.
			}

			direction = 5;
			speed = 1;
			if (x_delta_abs >= y_delta_abs) {
				// pan
				if (0 < x_delta) {
					direction = 8;
				} else {
					direction = 9;
				}

				oneThirdOf_renderedWidth = rendered_width / 3;
				if (x_delta_abs < oneThirdOf_renderedWidth) {
					speed = 0;
				} else if (x_delta_abs < (oneThirdOf_renderedWidth * 2)) {
					speed = 1;
				} else {
					speed = 2;
				}
			} else {
				// tilt
				if (0 < y_delta) {
					direction = 6;
				} else {
					direction = 7;
				}

				oneThirdOf_renderedHeight = rendered_height / 3;
				if (y_delta_abs < oneThirdOf_renderedHeight) {
					speed = 0;
				} else if (y_delta_abs < (oneThirdOf_renderedHeight * 2)) {
					speed = 1;
				} else {
					speed = 2;
				}
			}

			panTiltCamear(direction, speed);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (!isDoubleClick) {
			buttonlayout = (RelativeLayout) findViewById(R.id.buttonlayout);
			buttonlayout.setVisibility(View.GONE);
			buttonlayout_landspace.setVisibility(View.GONE);
			icon_feature_layout.setVisibility(View.GONE);
			this.temperaturelayout.setVisibility(View.GONE);
			icon_feature_layout_landspace.setVisibility(View.GONE);
			temperature_chart_layout.setVisibility(View.GONE);
			mViewPager.setVisibility(View.GONE);
			dotLayout.setVisibility(View.GONE);

			this.video_digital_scaled = true;

			this.isDoubleClick = true;
		} else {
			buttonlayout.setVisibility(View.VISIBLE);
			buttonlayout_landspace.setVisibility(View.INVISIBLE);
			icon_feature_layout.setVisibility(View.VISIBLE);
			this.temperaturelayout.setVisibility(View.VISIBLE);
			icon_feature_layout_landspace.setVisibility(View.INVISIBLE);
			mViewPager.setVisibility(View.VISIBLE);
			dotLayout.setVisibility(View.VISIBLE);
			this.isDoubleClick = false;
			livePlayer.resetFrameWhenDeviceRotated();
		}
		return false;
	}

	@Override
	public void onViewTap(View view, float x, float y) {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// landscape
			if (buttonlayout_landspace.getVisibility() == View.VISIBLE) {
				buttonlayout_landspace.setVisibility(View.INVISIBLE);
			} else {
				buttonlayout_landspace.setVisibility(View.VISIBLE);
			}

			if (icon_feature_layout_landspace.getVisibility() == View.VISIBLE) {
				icon_feature_layout_landspace.setVisibility(View.INVISIBLE);
			} else {
				icon_feature_layout_landspace.setVisibility(View.VISIBLE);
			}

		}
	}

	private void startRecording() {
		try {
			recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RECORDER_SAMPLERATE, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
					bufferSize);
			recorder.startRecording();
			isRecording = true;

			recordingThread = new Thread(new Runnable() {
				@Override
				public void run() {
					writeAudioData();
				}
			}, "AudioRecorder Thread");

			recordingThread.start();
		} catch (Exception ex) {
			Log.e("LiveVideoActivity", "Exception, keep trying.", ex);
		}

	}

	private void writeAudioData() {

		byte[] data = new byte[1600];
		byte[] u_data = new byte[800];


		InetAddress local = null;
		int serverPort = 6037;

		int pkt_len = 814;
		byte[] msg = new byte[pkt_len];

		msg[0] = (byte) 0xAB;
		msg[1] = (byte) 0xcd;
		msg[2] = (byte) 0x03;
		msg[3] = (byte) 0x2a;
		msg[4] = (byte) 0x01; // id
		msg[5] = (byte) 0x90; // content type
		msg[6] = (byte) 0x01; // Channel id
		msg[7] = (byte) 0x01;
		msg[8] = (byte) 0x00;
		msg[9] = (byte) 0xb2;
		msg[10] = (byte) 0x20;


		msg[msg.length - 3] = (byte) 0xfe;
		msg[msg.length - 2] = (byte) 0x00;
		msg[msg.length - 1] = (byte) 0x00;

		int read;


		try {
			local = InetAddress.getByName("127.0.0.1");
		} catch (UnknownHostException e1) {
			Log.e("LiveVideoActivity", "UnknownHostException, uhe = " + e1.toString());
		}

		while (isRecording) {

			AudioRecord rec = recorder;
			if (rec == null) {
				break;
			}
			read = rec.read(data, 0, 1600);

			if (-3 != read && !this.mute) {


				UlawEncoderInputStream.encode(data, 0, u_data, 0, 1600, volume);

				System.arraycopy(u_data, 0, msg, 11, 800);
				DatagramPacket p = new DatagramPacket(msg, msg.length, local, serverPort);
				try {
					sock_6037.send(p);
				} catch (NullPointerException n) {
					Log.e("LiveVideoActivity", "NullPointerException, n = " + n.toString());
				} catch (IOException ie) {
					Log.e("LiveVideoActivity", "IOException, ie = " + ie.toString());
				}
			}
		}
	}

	public static void stopRecording() {

		if (recorder != null) {
			isRecording = false;
			recorder.stop();
			recorder.release();
			recorder = null;
			recordingThread = null;
		}
	}

	int isMotorControllable(byte[] pkt, int msg_type) {
		int i, controllable, model_id;

		int moving_speed = 0;
		int dataLen = pkt[2];
		int controllable_ret = 0;

		dataLen = (dataLen << 8) + pkt[3];
		dataLen = Math.min(dataLen, pkt.length - 2);
		rs485_enabled = -1;

		controllable = -1;
		model_id = -1;
		for (i = 6; i < dataLen;) {
			switch (pkt[i]) {

			case 0x2b:
				controllable = pkt[i + 2];
				break;
			case 0x2a:
				moving_speed = pkt[i + 2];
				break;
			case 0x28:
				model_id = Utility.toUnsigned(pkt[i + 2]);
				break;

			case 0x48:
				rs485_enabled = pkt[i + 2];
				break;

			case 0x01:
				break;

			default:
				Log.e("LiveVideoActivity", String.format("unknown variable 0x%x", pkt[i]));
				break;
			}
			i += 2 + Utility.toUnsigned(pkt[i + 1]);
		}

		if (modelID <= 0) {
			modelID = model_id;
		}
		if (0x57 == msg_type) {
			if (ptz_controllable < 0 && controllable > 0) {
				ptz_controllable = controllable - 1;
				ptz_supported_level = PTZSupportedLevel();
				update_ptz_info = true;
			}

		} else {
			Log.d("LiveVideoActivity", String.format("isMotorControllable Parse done. controllable = %d, model_id = %d, moving_speed = %d", controllable,
					model_id, moving_speed));

			if (model_id > 0) {
				ptz_supported_level = PTZSupportedLevel();
				if (PTZ_ALL == ptz_supported_level) {
					if (rs485_enabled <= 0) {
						controllable = 0;
					}
					update_ptz_info = true;
				}
			}

			if (ptz_controllable < 0 && controllable >= 0) {
				ptz_controllable = controllable;
				update_ptz_info = true;
			}
			controllable_ret = controllable;
		}

		return controllable_ret;
	}

	int isTemperatureInformation(byte[] pkt, int msg_type) {
		int i;
		int dataLen = pkt[2];

		dataLen = (dataLen << 8) + pkt[3];
		dataLen = Math.min(dataLen, pkt.length - 2);
		i = 6;
		while (i < dataLen) {
			switch (pkt[i]) {
			case (byte) 0xAA:
				current_temperature = pkt[i + 2];
				if (NewHomeListPage.Debug_only) {
					Log.i("LiveVideoActivity", "current_temperature ====== " + current_temperature);
				}
				break;

			case (byte) 0xAD:
				temperature_type = pkt[i + 2];
				if (NewHomeListPage.Debug_only) {
					Log.i("LiveVideoActivity", "temperature_type ====== " + temperature_type);
				}
				break;
			case (byte) 0xAF:
				temperature_alarm = pkt[i + 2];
				if (NewHomeListPage.Debug_only) {
					Log.i("LiveVideoActivity", "temperature_alarm ====== " + temperature_alarm);
				}
				break;

			case 0x01:

				break;

			default:
				Log.e("LiveVideoActivity", String.format("unknown variable 0x%x", pkt[i]));
				break;
			}
			i += 2 + Utility.toUnsigned(pkt[i + 1]);
		}

		return i;
	}


    /**
     * Walks the type-length-value entries that start at offset 6. Each entry is a type byte, a
     * length byte and then the value, so the next entry begins length + 2 bytes later: a length of
     * 1 at offset 7 puts the next type at offset 9. The loop stops at dataLen or at the end of the
     * array, whichever comes first.
     */
    int isDisconnectInformation(byte[] pkt, int msg_type) {
        int channel_number = 0;

        // A null packet or one shorter than 4 bytes returns 0, the same value as a packet with no
        // type 0x01 entry.
        if (pkt == null || pkt.length < 4) return channel_number;

        int dataLen = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);

        for (int i = 6; i < dataLen && i + 1 < pkt.length; i += (Utility.toUnsigned(pkt[i + 1]) + 2)) {
            switch (pkt[i]) {
                case 0x01: {
                    if (i + 2 >= pkt.length) break;
                    // If several 0x01 entries are present, the last one wins. Only the first value
                    // byte is read.
                    channel_number = pkt[i + 2];
                    Log.i("LiveVideoActivity", "Disconnection camera channel number = " + channel_number);

                }
                break;
                default: {
                    Log.e("LiveVideoActivity", String.format("unknown variable 0x%x", pkt[i]));
                }
                break;
            }
        }

        return channel_number;
    }

/**
 * Builds the command on a fresh thread and sends it to port 6037 on the loopback address through
 * the shared static socket. OpticalZoom is cast to a single byte, with 1 meaning in and 0 meaning
 * out.
 */
void panTiltZoomCamear(final int OpticalZoom)
{

    new Thread() {

        @Override
        public void run() {

            byte[] msg;

            msg = new byte[]{(byte)0xab,(byte)0xcd,0x00,0x0c,0x01,0x21,0x01,0x01,0x00,0x32,0x01,0x09,0x52,0x01,(byte)OpticalZoom,(byte)0xfe};
            InetAddress local = null;


            try {

                local = InetAddress.getByName("127.0.0.1");
                DatagramPacket p = new DatagramPacket(msg, msg.length, local, 6037);
                try {
                    LiveVideoActivity.sock_6037.send(p);
                } catch (IOException ie) {
                    Log.e("LiveVideoActivity", "IOException, ie = " + ie.toString());
                }
            } catch (UnknownHostException uhe) {
                Log.e("LiveVideoActivity", "UnknownHostException, uhe = " + uhe.toString());
            }
        }

    }.start();
}
    /**
     * Same send path as panTiltZoomCamear. Both direction and speed are truncated to one byte by
     * the casts.
     */
    void panTiltCamear(final int direction, final int speed) {
        new Thread() {

            @Override
            public void run() {

                byte[] msg;
                msg = new byte[]{(byte)0xab,(byte)0xcd,0x00,0x0c,0x01,0x20,0x01,0x01,0x00,0x29,0x01,(byte)direction,0x2a,0x01,(byte)speed,(byte)0xfe};
                InetAddress local = null;


                try {

                    local = InetAddress.getByName("127.0.0.1");
                    DatagramPacket p = new DatagramPacket(msg, msg.length, local, 6037);
                    try {
                        LiveVideoActivity.sock_6037.send(p);

                        if (NewHomeListPage.Debug_only)
                            Log.i("LiveVideoActivity", String.format("Moving motor request sent! direction = %d, speed = %d", direction, speed));
                    } catch (IOException ie) {
                        Log.e("LiveVideoActivity", "IOException, ie = " + ie.toString());
                    }
                } catch (UnknownHostException uhe) {
                    Log.e("LiveVideoActivity", "UnknownHostException, uhe = " + uhe.toString());
                }
            }

        }.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent rawEvent) {

        WrapMotionEvent event = WrapMotionEvent.wrap(rawEvent);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_OUTSIDE: {
                Log.e("LiveVideoActivity","out side===");
            }
            break;
            case MotionEvent.ACTION_DOWN: {

                pressStartTime = System.currentTimeMillis();

                e1_x=event.getX();
                e1_y=event.getY();
                down_e1_x = e1_x;
                down_e1_y = e1_y;
                mode = 1;

                Log.e("LiveVideoActivity",String.format("ACTION_DOWN-- e1 = (%f, %f), onFling()", e1_x, e1_y));

            }
            break;
            case MotionEvent.ACTION_UP: {

                // Once the zoom is back at index 0, touches go to gestureDetector again. See the
                // return at the end of this method.
                if (true == video_digital_scaled && 0 >= current_zoom_index) {
                    video_digital_scaled = false;
                }


                mode = 0;

                e3_x = event.getX();
                e3_y = event.getY();

                Log.e("LiveVideoActivity",String.format("ACTION_UP-- e1 = (%f, %f); e3 = (%f, %f), onFling()", e1_x, e1_y, e3_x, e3_y));

                // A release within 10 px of the down point on both axes counts as a tap. Anything
                // larger is treated as a drag and ignored here.
                if( e3_x-e1_x>10 ||  e3_x-e1_x<-10 || e3_y-e1_y>10 || e3_y-e1_y<-10) {

                } else {
                    // user taps the window: toggle the landscape controls
                    if (Configuration.ORIENTATION_LANDSCAPE == getResources()
                            .getConfiguration().orientation) {

                        // Any visibility other than View.INVISIBLE and View.GONE counts as shown,
                        // so a tap hides the controls, and a tap while they are hidden shows them.
                        if (View.INVISIBLE != buttonlayout_landspace.getVisibility() && View.GONE != buttonlayout_landspace.getVisibility()){


                            Log.i("LiveVideoActivity", "touch up hide");
                            icon_feature_layout_landspace.setVisibility(View.INVISIBLE);
                            buttonlayout_landspace.setVisibility(View.INVISIBLE);

                        }else  {
                            Log.i("LiveVideoActivity", "touch up show");
                            icon_feature_layout_landspace.setVisibility(View.VISIBLE);
                            buttonlayout_landspace.setVisibility(View.VISIBLE);
                        }
                    }


                    Log.e("william", "not change event  x = " + Float.toString((e3_x-e1_x)) +"  y ="+ Float.toString((e3_y-e1_y)));
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                float newDist = 0.0f;
                try {
                    newDist =  spacing(event);
                } catch (ClassCastException e){
                    Log.e("LiveVideoActivity", "motion event error!!!");
                }

                // Panning applies only to a single finger on a zoomed picture. The drag must start
                // below the title bar and inside the horizontal band from x_shift to x_shift +
                // rendered_width.
                if (1 == mode && true == video_digital_scaled)
                {
                    Log.e("LiveVideoActivity", "titleBarHeight = " + titleBarHeight);

                    if (e1_y < titleBarHeight) {

                        Log.e("LiveVideoActivity", String.format("e1_y %f < titleBarHeight %d, ignore!", e1_y, titleBarHeight));
                        return false;

                    } else if (e1_x < x_shift) {

                        Log.e("LiveVideoActivity", String.format("e1_x %f < x_shift %f, ignore", e1_x, x_shift));
                        return false;

                    } else if (e1_x > rendered_width + x_shift) {

                        Log.e("LiveVideoActivity", String.format("e1_x %f > x_shift %f + rendered_width %f, ignore", e1_x, x_shift, rendered_width));
                        return false;
                    }

                    e2_x=event.getX();
                    e2_y=event.getY();

                    x_delta = e2_x-e1_x;
                    y_delta = e2_y-e1_y;
                    x_delta_abs = Math.abs(x_delta);
                    y_delta_abs = Math.abs(y_delta);

                    // A move counts only once it reaches the minimum swipe distance on at least
                    // one axis.
                    if (x_delta_abs < swipe_x_min_distance && y_delta_abs < swipe_y_min_distance) {
                        Log.e("LiveVideoActivity", "moved distance too small, ignore!");
                        return false;
                    }

                    direction = 0x05;
                    speed = 1;

                    if (x_delta_abs >= y_delta_abs) {

                        // The drag is divided by the current zoom factor and applied in the
                        // opposite direction. For example, a 60 px drag at index 2 (2x) moves the
                        // picture by 30.
                        float movement = x_delta_abs / zoomValue[current_zoom_index];

                        if (0 < x_delta) {
                            direction = 0x08;
                            NativeGSSc.native_gl_move(-movement, (float)0);
                        } else {
                            direction = 0x09;
                            NativeGSSc.native_gl_move(movement, (float)0);
                        }


                    } else {

                        float movement = y_delta_abs / zoomValue[current_zoom_index];

                        if (0 < y_delta) {
                            direction = 0x06;
                            NativeGSSc.native_gl_move((float)0, -movement);
                        } else {
                            direction = 0x07;
                            NativeGSSc.native_gl_move((float)0, movement);
                        }



                    }

                    // Resetting the start point makes the next move event add only the new
                    // distance, so nothing is counted twice.
                    e1_x = e2_x;
                    e1_y = e2_y;
                }
                else if(2==mode)
                {
                    if (newDist >= oldDist) {
                        // In optical mode every pinch move event sends a zoom command on its own
                        // thread. No distance threshold applies here.
                        if (1 == optical_pic){
                                OpticalZoom = 1;
// 0 out 1 in
                                panTiltZoomCamear(OpticalZoom);

                            Log.i("LiveVideoActivity", "zoom in");


                        } else {
                            // Digital zoom steps one index per 30 px of change in finger spacing.
                            // oldDist changes only when a step is taken, so small moves build up
                            // until they cross the threshold.
                            if (30 < (newDist - oldDist)) {
                                current_zoom_index++;
                                previous_zoom_state_in = true;
                                skip_zoom_out_once = false;

                                // The index is clamped to 8, the last entry of zoomValue.
                                if (current_zoom_index > 8) current_zoom_index = 8;
                                video_digital_scaled = true;
                                oldDist = newDist;
                            }
                        }
                    } else {
                        if (1 == optical_pic){

                               OpticalZoom = 0;
// 0 out 1 in
                                panTiltZoomCamear(OpticalZoom);
                            Log.i("LiveVideoActivity", "zoom out");

                        }else {
                            if (30 < (oldDist - newDist)) {
                                current_zoom_index--;
                                skip_zoom_out_once = false;
                                // The first zoom-out step after zooming in lowers the index but
                                // does not rescale. The scale catches up at the next step, which
                                // applies the index lowered by both steps.
                                if (true == previous_zoom_state_in) skip_zoom_out_once = true;
                                previous_zoom_state_in = false;

                                if (current_zoom_index < 0) current_zoom_index = 0;
                                oldDist = newDist;
                            }
                        }
                    }


                    if (!skip_zoom_out_once) NativeGSSc.native_gl_scale(zoomValue[current_zoom_index]);
                }
                else
                {
                    e2_x=event.getX();
                    e2_y=event.getY();
                }

                Log.e("LiveVideoActivity",String.format("ACTION_MOVE-- e1 = (%f, %f); e2 = (%f, %f), onFling()", e1_x, e1_y, e2_x, e2_y));

            }
            break;
            case MotionEvent.ACTION_POINTER_DOWN:

                    try {
                        oldDist = spacing(event);
                    } catch (ClassCastException e) {
                        Log.e("LiveVideoActivity", "motion event error!!!");
                    }//记录触摸两个点的距离

                    // A pinch starts only if the two fingers begin more than 10 px apart. Starting
                    // one also sets video_digital_scaled, which takes touches away from
                    // gestureDetector.
                    if (oldDist > 10f) {
                        mode = 2;
                        video_digital_scaled = true;
                    } //记录此时的手势

                    Log.e("LiveVideoActivity", String.format("ACTION_POINTER_DOWN-- e1 = (%f, %f), onFling()", e1_x, e1_y));
                break;
            case MotionEvent.ACTION_POINTER_UP:

                // Lifting one finger ends the pinch. The remaining finger does not pan until a new
                // ACTION_DOWN arrives.
                mode = 0;
                Log.e("LiveVideoActivity",String.format("ACTION_POINTER_UP-- e1 = (%f, %f), onFling()", e1_x, e1_y));

                break;
            default:
                break;


        }

        // While the picture is digitally scaled, this method consumes every event and the gesture
        // listener never sees it.
        if (false == video_digital_scaled) return gestureDetector.onTouchEvent(rawEvent);
        return true;
    }

    /**
     * Returns the distance between the first two pointers. For example, pointers at (100,0) and
     * (130,40) give 50. With any other pointer count, it returns the first pointer's distance from
     * the origin.
     */
    private float spacing(WrapMotionEvent event) {
        float x = 0, y = 0;

        try {
            if (event.getPointerCount() == 2) {

                x = event.getX(0) - event.getX(1);
                y = event.getY(0) - event.getY(1);
            } else {
                x = event.getX(0);
                y = event.getY(0);

            }
        }catch (ClassCastException e){
            Log.e("LiveVideoActivity", "motion event error!!!");
        }



        return (float)Math.sqrt(x * x + y * y);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The player frame is reset before the framework applies the new configuration.
        livePlayer.resetFrameWhenDeviceRotated();
        super.onConfigurationChanged(newConfig);

        Log.i("LiveVideoActivity",  "onConfigurationChanged");

        if (null == connectionInfoLayout) {
            connectionInfoLayout = (LinearLayout) findViewById(R.id.connectionInfoLayout);
        }



        glviewLyoutControlforZoonInOut(false);


        // Checks the orientation of the screen
        Relativelayout_landscape = (RelativeLayout) findViewById(R.id.RelativeLayout1);
       if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
           // If landscape arrives before rendering has started, the current texture size is stored
           // for setPortalLayoutParams and the screen is forced back to portrait.
           if (start_rendering == false ){
               liveHeight=textureView.getHeight();
               liveWidth=textureView.getWidth();
               setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
           }

            SB_layout_landspace.setVisibility(View.INVISIBLE);

            buttonlayout = (RelativeLayout) findViewById(R.id.buttonlayout);
            buttonlayout.setVisibility(View.GONE);
            // icon
            buttonlayout_landspace.setVisibility(View.INVISIBLE);
            icon_feature_layout.setVisibility(View.GONE);

            // temperature Layout
            temperaturelayout.setVisibility(View.GONE);

            icon_feature_layout_landspace.setVisibility(View.INVISIBLE);

            temperature_chart_layout.setVisibility(View.GONE);

            mViewPager.setVisibility(View.GONE);
            dotLayout.setVisibility(View.GONE);
            // Entering landscape always leaves the native side in full-screen state 1.
            if (full_screen_status == false) {
                full_screen_status=true;
                screen_status=1;
                NativeGSSc.native_set_live_full_screen(screen_status);
            }
            // Resize volume Seekbar
            if (audio_command_control != 1) {
                if (!LiveVideoActivity.isRecording) {
                    // Seek bar progress is ten times volume_level, so 0.5 shows as 5. The landscape
                    // bar is visible only when audio_command_control is 1.
                    volumeSeekBar_landspace.setProgress((int)(volume_level * 10));
                    SB_layout_landspace.setVisibility(View.INVISIBLE);
                    SB_layout.setVisibility(View.INVISIBLE);
                }

            } else {
                volumeSeekBar_landspace.setProgress((int)(volume_level * 10));
                SB_layout_landspace.setVisibility(View.VISIBLE);
                SB_layout.setVisibility(View.INVISIBLE);
            }


           // getHeight returns the size from the last completed layout, not the effect of the
           // visibility just set above.
           titleBarHeight = buttonlayout.getHeight();
        } else {

           screen_status=1;
           NativeGSSc.native_set_live_full_screen(screen_status);

            // Resize volume Seekbar
            if (audio_command_control != 1) {
                if (!LiveVideoActivity.isRecording) {
                    volumeSeekBar.setProgress((int)(volume_level * 10));
                    SB_layout.setVisibility(View.GONE);
                    SB_layout_landspace.setVisibility(View.GONE);
                }
            } else {
                volumeSeekBar.setProgress((int)(volume_level * 10));
                SB_layout.setVisibility(View.VISIBLE);
                SB_layout_landspace.setVisibility(View.GONE);
            }

            RelativeLayout buttonlayout = (RelativeLayout) findViewById(R.id.buttonlayout);
            dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
            // buttonlayout
            buttonlayout.setVisibility(View.VISIBLE);
            portaitbutton.setVisibility(View.VISIBLE);
            // icon
            icon_feature_layout.setVisibility(View.VISIBLE);
            buttonlayout_landspace.setVisibility(View.GONE);

            // temperature Layout
            temperaturelayout.setVisibility(View.VISIBLE);
            icon_feature_layout_landspace.setVisibility(View.GONE);
            temperature_chart_layout.setVisibility(View.GONE);

            mViewPager.setVisibility(View.VISIBLE);
            patrol_panel.setVisibility(View.GONE);
            // Without temperature support, the pager is moved to page 1, but only while rendering
            // has not started.
            if (support_temperature) {
                dotLayout.setVisibility(View.VISIBLE);
            } else {
                //disable dot layout
                if (start_rendering==false) {
                    mViewPager.setCurrentItem(1);
                    mViewPager.getAdapter().notifyDataSetChanged();
                }
            }

            titleBarHeight = buttonlayout.getHeight();

        }

    }

/**
 * The top margin equals the button bar height, so the live area sits below it. The texture view
 * gets back the size stored when landscape was first entered.
 */
private void setPortalLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );

    layoutParams.setMargins(0, buttonlayout.getHeight(), 0, 0);
        findViewById(R.id.mainLayoutSubLive).setLayoutParams(layoutParams);



        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) textureView.getLayoutParams();
        lp.height = liveHeight;
        lp.width  = liveWidth;
        lp.topMargin = 0;
        lp.leftMargin = 0;
}

/**
 * The live area fills the window, and the texture view takes the full display size. The metrics
 * come from the static LiveVideoActivity_2 reference, not from this instance.
 */
private void setLandscapeLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );

        layoutParams.setMargins(0, 0, 0, 0);
        findViewById(R.id.mainLayoutSubLive).setLayoutParams(layoutParams);

        DisplayMetrics dm = new DisplayMetrics();

        // Resize the video view to fit the rotated screen
        LiveVideoActivity_2.getWindowManager().
                getDefaultDisplay().getMetrics(dm);
        int vWidth = dm.widthPixels;
        int vHeight = dm.heightPixels;

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) textureView.getLayoutParams();
        lp.height = vHeight;
        lp.width  = vWidth;
        lp.topMargin = 0;
        lp.leftMargin = 0;

        textureView.setLayoutParams(lp);


}

 /**
  * end_6666 is set before the camera task runs. Pending connection info updates are removed so
  * they do not run after stopping.
  */
 private void stopConnection() {

     end_6666 = true;
        Log.i("LiveVideoActivity", "stopConnection");
        if (mHandler != null) mHandler.removeCallbacks(mUpdateConnectionInfoTask);
        (new StopCameraConnecttion()).execute(cd);

    }

    @Override
    protected void onDestroy() {

        if(mScreenObserver!=null)
            mScreenObserver.stopScreenStateUpdate();

        // These flags are raised before the socket is closed below.
        end = true;
        end_6666 = true;

        T.cancel();
        if (recordingTimer != null) {
            recordingTimer.cancel();
        }

        if (networkStateReceiver!=null) {
            unregisterReceiver(networkStateReceiver);
        }

            if(mmHandler!=null) {
                mmHandler.removeCallbacksAndMessages(null);
            }

        if (dialog != null)
        {
            if (dialog.isShowing())
                dialog.dismiss();
            dialog = null;
        }

        // audio part
        if (sock_6037 != null) {
            if (sock_6037.isConnected()) sock_6037.disconnect();
            if (!sock_6037.isClosed()) sock_6037.close();
            sock_6037 = null;
        }

        Log.i("LiveVideoActivity", "onDestroy");

        super.onDestroy();
    }

/**
 * Fewer than 2304 received bytes selects 8000 Hz. Anything else selects 32000 Hz, mono 16-bit in
 * both cases. The buffer is four times the platform minimum.
 */
public static void create_audio(){
    if (audio_recvdBytes < 2304) {
        minBufferSize = AudioTrack.getMinBufferSize(8000,
                AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT);

        audioPlayer = new AudioTrack(AudioManager.STREAM_MUSIC, 8000,
                AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT, minBufferSize << 2,
                AudioTrack.MODE_STREAM);
        // 700 frames at 8000 Hz is 87.5 ms between position notifications. The 280 frames below at
        // 32000 Hz is 8.75 ms.
        audioPlayer.setPositionNotificationPeriod(700);
    } else {
        minBufferSize = AudioTrack.getMinBufferSize(32000,
                AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT);

        audioPlayer = new AudioTrack(AudioManager.STREAM_MUSIC, 32000,
                AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT, minBufferSize << 2,
                AudioTrack.MODE_STREAM);
        audioPlayer.setPositionNotificationPeriod(280);
    }
}

    private void startAudioPlayback() {
	minBufferSize = 0;
	audioPlayer = null;
	audio_recvdBytes = 0;
	new Thread() {
	    public void run() {		    
		socket_6666 = null;
		int byte_number = 0, overall_f_size = 0;
		byte[] ptsms_byte = new byte[8];
		byte[] buf;
		DatagramPacket packet;
		boolean create_audio_first = true;
		Log.i("LiveVideoActivity","Thread listen on 6666 start!");
		try {
			// The socket is created unbound so reuse-address can be set before bind; the option
			// has no effect once the socket is bound.
			socket_6666 = new DatagramSocket(null);
			socket_6666.setReuseAddress(true);
	        socket_6666.setBroadcast(false);
	        socket_6666.bind(new InetSocketAddress(6666));	        
	        socket_6666.setSoTimeout(300);
		} catch (SocketException e1) {
			e1.printStackTrace();
		}
		
        buf = new byte[2400];
        packet = new DatagramPacket(buf, buf.length);
		
        Log.e("asaCatchLog","end_6666 ="+end_6666);
		while (!end_6666) {
			try {
			    if (!end_6666)
			    {
			    	// The 300 ms timeout makes receive throw an InterruptedIOException when idle.
			    	// It is caught below, so the loop can recheck end_6666.
			    	socket_6666.receive(packet);
			    	audio_recvdBytes = packet.getLength();
			    	
			    	// The AudioTrack is built only when the first packet arrives, and it must
			    	// exist before the write below.
			    	if (create_audio_first){
			    		create_audio();    
			    		create_audio_first = false;			    	
				    }

				    // Packets under 8 bytes hold no full timestamp trailer and are skipped.
				    if (audio_recvdBytes >= 8) {
			    	int audio_len;
			    	// Packets shorter than 2304 bytes count 800 toward f_size; longer ones count
			    	// 288.
			    	if (audio_recvdBytes < 2304) { audio_len = 800; }
			    		else { audio_len = 288; }
	    			// the last 8 bytes of each packet carry the audio timestamp
	    			audioPlayer.write(buf,0,audio_recvdBytes - 8);
	    			// The first packet only starts playback and installs the timestamp listener.
	    			// Its own timestamp is never queued, so only later packets feed aduio_ptsms_Q.
	    			if (!audioPlayStarted) {
	            		overall_f_size += (audio_recvdBytes - 8);
	            		audioPlayStarted = true;
	            		if (audio_command_control != 1) {
	            			audioPlayer.play();
	            		}
	            		audio_supported_state = 1;
	            	    
	                		audioPlayer.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener(){
                			public void onMarkerReached(AudioTrack track){}
                			// Each periodic notification passes the oldest queued timestamp to the
                			// native side and then drops it. An empty queue passes nothing.
                			public void onPeriodicNotification(AudioTrack track){
                			    try
        					    {
        					    	Long used_audio_ptsms = aduio_ptsms_Q.peek();
        					    	if (used_audio_ptsms != null)
        					    	{
        								NativeGSSc.native_to_gssc_audio_ptsms_time(used_audio_ptsms);
        								aduio_ptsms_Q.poll();
        							}
        							}
        							catch(NoSuchElementException e)
        							{
        								aduio_ptsms_Q = new LinkedList<Long>(aduio_ptsms_Q);
        							}
                			}
            			    	}) ;
	            	}
	            	else
	            	{
	            		// Copy the 8-byte trailer into ptsms_byte so its timestamp can be queued
	            		// for the playback listener.
	            		byte_number = 0;
	            		for (int m = (audio_recvdBytes - 8); m < audio_recvdBytes; m++) {	            		
	    	                ptsms_byte[byte_number] = buf[m];
	    	                byte_number++;
	    	            }
	            		
	            		long read_audio_ptsms = byteArrayTolong(ptsms_byte);
	    	            aduio_ptsms_Q.offer(read_audio_ptsms);
	            	}

        		f_size += audio_len;
	            }
			    }
        	}catch (InterruptedIOException iioe){
				Log.e("asaCatchLog", "Live audio IoException");
			}
			catch (IOException e1) {
				Log.e("asaCatchLog", "Live audio IoException");
				e1.printStackTrace();
			}
			}
		}
	    }.start();   
    }
    
    @Override
    protected void onPause(){

	Log.i("LiveVideoActivity","onPause");
	if (!disconnect.isClickable() && disconnect_landspace.isClickable()) {
	    
	}

	// The activity returns to portrait whenever it pauses in landscape.
	if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	super.onPause();
    }

    @Override
    protected void onStop(){
		// The flow task is removed so it does not run while the activity is stopped.
		flowHandler.removeCallbacks(flowRunnable);
		Log.i("LiveVideoActivity","onStop");
		livePlayer.stop();
		VideoCenter.getInstance().unregister(livePlayer);
        noSoundToBack();
		
	super.onStop();
    }
    
    /**
     * Only the top task is checked. If it belongs to another package, ControlProcess exits before
     * true is returned.
     */
    public static boolean isApplicationSentToBackground(final Context context) {

	    ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
	    
	    if (!tasks.isEmpty()) {
	    	ComponentName topActivity = tasks.get(0).topActivity;
	    	if (!topActivity.getPackageName().equals(context.getPackageName())) {
	    		Log.i("LiveVideoActivity","true");
                ControlProcess.getInstance().exit();
	    		return true;
	    	}
	    }

	    Log.i("LiveVideoActivity","false");
	    return false;
	}

    @Override
    protected void onResume() {
	Log.i("LiveVideoActivity","onResume");
	
	// register updating connection status task
	mHandler.removeCallbacks(mUpdateConnectionInfoTask);
    mHandler.postDelayed(mUpdateConnectionInfoTask, FPS_UPDATE_TIME_MS);

    DisplayMetrics metrics = getResources().getDisplayMetrics();
	// 70 dp in pixels, e.g. a density of 2.0 gives 140.
	titleBarHeight = (int) (70 * metrics.density);

	super.onResume();
    }

    /**
     * Returns -1 for a short packet or wrong magic, -2 for a wrong format version and -3 for an
     * unexpected type. Returns 0 on success, otherwise the reply's failed reason (1 if none was
     * sent). Types 6, 8 and 10 return 0 without being parsed.
     */
    int parsePlayReply(byte[] pkt) {
	int failedReason = 1;
		byte responseCode = 1;
		int model_id = -1;
		if (pkt == null || pkt.length < 6) {
	    Log.e("LiveVideoActivity","reply too short");
	    return -1;
	}
		// Header: bytes 0-1 magic, 2-3 data length, 4 format version, 5 message type.
		if (pkt[0] != (byte)0xAB || pkt[1] != (byte)0xCD){
	    Log.e("LiveVideoActivity",String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",pkt[0],pkt[1]));
	    return -1;
	} else if (0x01 != pkt[4]) {
	    Log.e("LiveVideoActivity",String.format("message format version %d incorrect",pkt[4]));
	    return -2;
	} else if (0x04 != pkt[5]) {
	    if (8 != pkt[5] && 6 != pkt[5] && 6 != pkt[5] && 10 != pkt[5]) {
		Log.e("LiveVideoActivity",String.format("message type 0x%x isn't GSS_MSG_PLAY_REP(0x%x)", pkt[5], 0x04));
		return -3;
	    }else{ 
			return 0; 
	    	}
	} else {
	    // E.g. pkt[2] = 0x00 and pkt[3] = 0x20 give 32.
	    int dataLen = (toUnsigned(pkt[2])<<8)+toUnsigned(pkt[3]);
	    int i = 6;
	    // walk the type-length-value variables of the reply
	    while(i < dataLen && i + 1 < pkt.length)
	    { switch(pkt[i])
		{
		case (byte)0xc4:
		    if (i + 5 >= pkt.length) break;
		    // Big-endian 16-bit value from the last two value bytes, e.g. 0x01 0x02 gives 258.
		    cd.firmware_version = (toUnsigned(pkt[i+4]) << 8) + toUnsigned(pkt[i+5]);
		    if (NewHomeListPage.Debug_only) {
			Log.i("LiveVideoActivity","GSS_VAR_FW_VERSION ====== "+cd.firmware_version);
		    }
		    break;
		case (byte)0xc5:
		    if (i + 5 >= pkt.length) break;
		    // The four value bytes are summed, not packed; e.g. 1, 0, 2, 3 gives 6.
		    cd.config_version = toUnsigned(pkt[i+2]) + toUnsigned(pkt[i+3]) +
                    toUnsigned(pkt[i+4]) + toUnsigned(pkt[i+5]);
		    if (NewHomeListPage.Debug_only) {
			Log.i("LiveVideoActivity","GSS_VAR_CONFIG_VERSION ====== "+cd.config_version);
		    }
		    break;
		case (byte)0xc6:
		    int model_id_start = i + 2;
			int j = 0;
			// Reads a zero-terminated string from the value start and also stops at the packet
			// end. The first character replaces any earlier value, so an empty string leaves the
			// old one.
			while( model_id_start + j < pkt.length && pkt[model_id_start + j] != 0 )
			{
				if (j == 0) {
					try {
						cd.clientModelID = String.format("%c", pkt[model_id_start + j]);
					} catch (Exception e2) {
						cd.clientModelID = "";
					} 	
				}else
				    cd.clientModelID += (char)pkt[model_id_start + j];
			    j++;
			}
		    if (NewHomeListPage.Debug_only) {
			Log.i("LiveVideoActivity","GSS_VAR_CLIENT_MODEL_ID ====== "+cd.clientModelID);
		    }
		    break;
		case (byte)0x01:
		    break;
		case (byte)0x09:
		    if (i + 2 >= pkt.length) break;
		    responseCode = pkt[i+2];
		    break;
		case (byte)0x0a:
		    if (i + 2 >= pkt.length) break;
		    failedReason = pkt[i+2];
		    break;
		case (byte)0x28:
		    if (i + 2 >= pkt.length) break;
		    // Read as a signed byte. It is stored into modelID only if positive and the response
		    // code is 0.
		    model_id = pkt[i+2];
		    break;
		default:
		    Log.e("LiveVideoActivity",String.format("unknown variable 0x%x", pkt[i]));
		    break;
		}
		// Each variable is a type byte, a length byte, then that many value bytes, so the next one
		// starts 2 + length further on. The loop stops at the header length or when no length byte
		// is left.
		i += (2+Utility.toUnsigned(pkt[i+1]));
	    }

	    Log.d("LiveVideoActivity",String.format("Parse done!"));
	    if (0 == responseCode) {
		if (model_id > 0) {
		    modelID = model_id;
		    // A PTZ-capable model flags that the PTZ status should be queried again.
		    if (PTZSupportedLevel() > PTZ_NONE) {
			checkPtzStatusAgagin = true;
		    }
		}
		
	    Log.i("LiveVideoActivity",String.format("Play success! model_id = %d", modelID));
	    return 0;
	    } else {
	    Log.e("LiveVideoActivity",String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
	    return failedReason;
	    }
	}
    }
    /**
     * Equals data & 0xFF; e.g. (byte)0xC4 gives 128 + 68 = 196.
     */
    int toUnsigned(byte data) { int val = data & 0x80; return (val + (data & 0x7f)); }

    private void prepareConnection() {
	if (dialog != null) {

	    dialog.setCancelable(false);

	    mmHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		    switch(msg.what) {
		    case 226: // connection lost
			dialog.setMessage(getString(R.string.disconnect));
			break;
		    case 232: // reconnecting
			reconnect_count++;
			debug_nat.setText(String.format("reconnect count = %d", reconnect_count));
			break;
		    case 242: // stop audio, recording and connection
		    	try
	    		{
	    	    if (audioPlayer != null) {
	    		    audioPlayer.flush();
	                audioPlayer.stop();
	                audioPlayer.release();
	                audioPlayer = null;
	    	    } 
	    	    if (socket_6666 != null) {
	    			if (!socket_6666.isClosed())
	    	    	socket_6666.close();
	    	    	if (socket_6666.isConnected())
	    	    	socket_6666.disconnect();
	    	    	socket_6666 = null;
	    	    }
	    		}catch (IllegalStateException e) {
	    		    e.printStackTrace();
	    		}catch (Exception e) {}

	    		// Both flags are set so the audio receive loop and anything guarded by end stop.
	    		end = true; end_6666 = true;
		    	
	    	    // A recording in progress is handed to support_recording, and stopConnection below
	    	    // is then delayed by 500 ms.
	    	    if (1 == record_status) {
	    	    		record_status = 0;
	    	    	path = getFileStreamPath(cd.camId).toString();
        	    	new support_recording().execute(cd.camId);
        	    	isWaitRecording = true;
	            }
		    	    
		    	if (isRecording) {
			    	stopRecording();
		    	}
		    	
		    	if (isWaitRecording) {
		    			new Handler().postDelayed(new Runnable() {			
		    		    @Override
		    		    public void run() {	stopConnection();
		    		    }
		    		}, 500); 
			    } else {
			    	stopConnection();
			    }

				
		    	// No disconnect dialog appears while a password-change or disconnect dialog is
		    	// pending, or when the activity is finishing.
		    	if (!show_change_pw && !show_disconnect_dialog) {
		    		DialogInterface.OnClickListener o = new DialogInterface.OnClickListener() {
		    	        public void onClick(DialogInterface arg0, int arg1) {
		    	        	System.runFinalization();
		    				Runtime.getRuntime().gc();
		    				System.gc();

		    				finish();
		    			}
		    	    };
	
			    MsgDialog md = new MsgDialog(LiveVideoActivity.this,
					       -1,
					       R.string.lvideo_disconnected,
					       false,
					       R.string.ok,
					       o);

			    if (!isFinishing()) {
			    	md.Show();
			    }
		    	}
			break;
		    default: break;
		    }
		    super.handleMessage(msg);
		}
	    };
	}

	if (dialog != null) {
	    try {
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {		    
		    @Override
		    public boolean onKey(DialogInterface dialog,
					 int keyCode, KeyEvent event) {

			// Only the first press acts; repeats from a held key are dropped. The flags are set
			// before stopConnection so the receive loops stop. Returning false leaves the key to
			// the dialog's default handling.
			if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
			    Log.d("xxxx", "recvd keycode_back, ignore it!");

			    cancelled = true;
			    end_6666 = true;
			    end = true;

			    	stopConnection();

			    
			    if (null != gen_handler)
			    	gen_handler.removeCallbacksAndMessages(null);

			    System.runFinalization();
				Runtime.getRuntime().gc();
				System.gc();

				finish();
			}
			return false;
		    }
		});
		// The dialog is not shown if the session already ended or the activity is closing.
		if (!end && !isFinishing()) {
		    dialog.show();
		}
	    } catch (NullPointerException e) {
		Log.i("LiveVideoActivity",e.toString());
	    }
	}
    }

    private void showConnectionFail() {

	md = new MsgDialog(LiveVideoActivity.this,
			   R.string.lvideo_connection_failed,
			   R.string.null_string,
			   false,
			   R.string.ok,
			   new DialogInterface.OnClickListener() {
			       public void onClick(DialogInterface dialog, int id) {
				   end_6666 = true;
				   end = true;

				   dialog.dismiss();
				   System.runFinalization();
				   Runtime.getRuntime().gc();
				   System.gc();

				   finish();
			       }
			   });


	// Showing a dialog after the activity window is gone throws BadTokenException, which is
	// ignored here.
	try {
	    md.Show();
	} catch (WindowManager.BadTokenException e) {
	}

    }

    /**
     * Returns 1 if the list starts with "*" or any MAC maps to cd.camId, else 0. Each MAC loses
     * its "00:1b:c7:" prefix, and the three remaining hex octets, each plus 1, are zero-padded to
     * three digits. E.g. "00:1b:c7:00:0a:ff" gives "001011256". An empty list throws on get(0).
     */
    int convert_mac_to_camID(List mac) {
	    int d = 0, check_camID_can_upgrade = 0;
	    if (mac.get(d).equals("*")) {
	     check_camID_can_upgrade = 1; }
	    else {
	    	for(d=0;d<mac.size(); d++)
	    {
     		String[] mac_id = mac.get(d).toString().replaceAll("00:1b:c7:", "").split(":"); 
     		int c1 =Integer.parseInt(mac_id[0],16);
     		int c2 =Integer.parseInt(mac_id[1],16);
      		int c3 =Integer.parseInt(mac_id[2],16);  	    			
	    	
            String mac_convert_to_camid = String.format("%03d", (c1 + 1))+ 
     			String.format("%03d", (c2 + 1))+ 
     			String.format("%03d", (c3 + 1));
            	if (cd.camId.equals(mac_convert_to_camid)) { check_camID_can_upgrade = 1; }
            	Log.i("LiveVideoActivity", "mac_convert_to_camid = "+ mac_convert_to_camid); 
     		   }
			}
	    return check_camID_can_upgrade;
    }
    
    /**
     * -1 while the model is unknown, PTZ_ALL or PT_ONLY for PTZ models, PTZ_NONE otherwise.
     */
    int PTZSupportedLevel() {
	    switch (modelID) {
	    case -1:
		return -1;
	    case 7:case 10:case 11:case 12:
		return PTZ_ALL;
	    case 5:case 6:case 131: case 132: case 25: case 26:
		case 135: case 151:
		return PT_ONLY;
	    default:
		return PTZ_NONE;
	    }
	}

    /**
     * Sends a 10-byte request to local port 6037 over sock_6037, which must already be open; send
     * errors are only logged. The header follows the layout parsePlayReply checks.
     */
    void checkPtzStatus() {
	    final int pkt_len = 10;
	    byte[] msg = new byte[pkt_len];
	    msg[0] = (byte)0xAB;
	    msg[1] = (byte)0xCD;
	    msg[2] = 0x00;
	    msg[3] = 0x06;
	    msg[4] = 0x01;
	    msg[5] = 0x56;
	    msg[6] = 0x01;
	    msg[7] = 0x01;
	    msg[8] = 0x00;
	    msg[9] = (byte)0xFE;
	    try {
		InetAddress local = InetAddress.getByName("127.0.0.1");
		int serverPort = 6037;
		DatagramPacket p = new DatagramPacket(msg, pkt_len, local, serverPort);
		try {
		    sock_6037.send(p);
		    Log.i("LiveVideoActivity", "checkPtzStatus sent!");
		} catch (IOException ie) {
		    Log.e("LiveVideoActivity", "IOException, ie = " + ie.toString());
		}
	    } catch (UnknownHostException uhe) {
		Log.e("LiveVideoActivity", "UnknownHostException, uhe = " + uhe.toString());
	    }
	}

    /**
     * Unlike the play reply, the version sits at byte 6 and the type at byte 5 must be 254. Any
     * 0x09 variable counts as success whatever its value.
     */
    int parseReply(byte[] pkt) {
	    int failedReason = 1;
		byte responseCode = 1;
		byte modelID = 0;
	    if (pkt == null || pkt.length < 7) {
		Log.e("LiveVideoActivity","reply too short");
		return -1;
	    }
	    if (pkt[0] != (byte)0xAB || pkt[1] != (byte)0xCD){
		Log.e("LiveVideoActivity",String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",pkt[0],pkt[1]));
		return -1;
	    }else if (0x01 != pkt[6]){
		Log.e("LiveVideoActivity",String.format("message format version %d incorrect",pkt[6]));
		return -2;
	    }else if (254 != Utility.toUnsigned(pkt[5])){
		Log.e("LiveVideoActivity",String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)",
							pkt[5], 254));
		return -3;
	    }
	    
	    failedReason = 1;
	    int dataLen = (Utility.toUnsigned(pkt[2]) << 8)+Utility.toUnsigned(pkt[3]);
	    int i = 6;
	    while(i < dataLen && i + 1 < pkt.length)
	    {
		switch(pkt[i])
		{
		case (byte)0x09:
		    responseCode = 0;
		    break;
		case (byte)0x0a:
		    if (i + 2 >= pkt.length) break;
		    failedReason = pkt[i+2];
		    break;
		default:
		    Log.e("LiveVideoActivity",String.format("unknown variable 0x%x", pkt[i]));
		    break;
		}
		i += (2+Utility.toUnsigned(pkt[i+1]));
	    }

	    Log.d("LiveVideoActivity",String.format("Parse done!"));
	    if (0 == responseCode) {
		Log.i("LiveVideoActivity",String.format("Play success! modelID = %d", modelID));
		return 0;
	    } else {
		Log.e("LiveVideoActivity",String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
		return failedReason;
	    }
	}
	
	/**
	 * Returns 0 at once. The packet is built and sent on a new thread, so the caller never learns
	 * whether the send worked. camid must be exactly 9 characters, otherwise only an error is
	 * logged.
	 */
	public static int sendCheckOneCamIDsOnlineStatusRequst(final String camid) {
		new Thread(){
			public void run() {
				int pkt_len = 22;

				if(null==camid || 9!=camid.length())
					Log.e("LiveVideoActivity", "sendCheckOneCamIDsOnlineStatusRequst - camid is either null or len isn't 9");
				else {
					byte[] msg = new byte[pkt_len];
					msg[0] = (byte)0xab;
					msg[1] = (byte)0xcd;
					msg[2] = (byte)0x00;
					// Bytes 2 and 3 hold 18 big-endian, which is pkt_len 22 minus these first four
					// bytes. Keep the two in step if the layout changes.
					msg[3] = (byte)0x12;
					msg[4] = 0x01;
					msg[5] = 0x13; // 0001 0011
					msg[6] = 0x01;
					msg[7] = 0x01;
					// The current static channel is read at send time, and only its low 8 bits go
					// into the packet.
					msg[8] = (byte) settings_channel_number; // change for different channel
					msg[9] = 0x02;
					msg[10] = 0x0a;
					// Copies exactly the first 9 bytes of the default-charset encoding. Characters
					// that encode to more than one byte push later characters out of the packet.
					System.arraycopy(camid.getBytes(), 0, msg, 11, 9);
					msg[20] = 0x00;
					msg[21] = (byte) 0xfe;

					try {
						InetAddress local = InetAddress.getByName("127.0.0.1");
						int     port = 6037;
						
						DatagramPacket p = new DatagramPacket(msg, pkt_len, local, port);
			
						try {
							// sock_6037 is static and must already be open. If it is null, the
							// NullPointerException below is caught and the request is only logged
							// as failed.
							sock_6037.send(p);
							if(NewHomeListPage.Debug_only)
								Log.i("LiveVideoActivity", String.format("Get CamID %s online status request sent!", camid));
						}
						catch(IOException ie) {
							Log.e("LiveVideoActivity", "IOException, ie = " + ie.toString());
						}
						catch(NullPointerException ie) {
							Log.e("LiveVideoActivity", "NullPointerException, ie = " + ie.toString());
						}
					}
					catch(UnknownHostException uhe) {
						Log.e("LiveVideoActivity", "UnknownHostException, uhe = " + uhe.toString());
					}
				}
			}
		}.start();
		
		return 0;
	}

    /**
     * Parses type-length-value entries that start at offset 6. Each entry is a type byte, an
     * unsigned length byte, then that many value bytes. Returns the value of the last 0xb1 entry,
     * or -1 if there is none or data is shorter than 4 bytes.
     */
    int isMicControl(byte[] data, int msg_type)
    {
        int audio_command = -1;
        if (data == null || data.length < 4)
            return audio_command;
        // Bytes 2 and 3 are read big-endian as the message length, e.g. 0x00, 0x12 gives 18. The
        // loop stops at this length or at the array end, whichever comes first.
        int dataLen = (Utility.toUnsigned(data[2]) << 8)+Utility.toUnsigned(data[3]);
        int limit = Math.min(dataLen, data.length);
        int pos = 6;
        while (pos < limit && pos + 1 < data.length) {
            switch (data[pos]) {
                case (byte)0xb1:
                    if (pos + 2 >= data.length)
                        break;
                    // The value byte is sign-extended, so 0x80 to 0xff arrive as negative command
                    // numbers. Every 0xb1 entry is posted to mmmHandler, which must be non-null by
                    // then.
                    audio_command = (int)data[pos+2];
                    Message msg = mmmHandler.obtainMessage();
                    msg.what = audio_command;
                    msg.sendToTarget();
                    break;
                default:
                    Log.e("LiveVideoActivity", String.format("unknown variable 0x%x",data[pos]));
                    break;
            }

            // Advances past the type byte, the length byte and the value. For example, entry b1 01
            // 05 at pos 6 yields command 5 and moves pos to 9. A short 0xb1 entry only leaves the
            // switch, so pos still advances here.
            pos += 2+Utility.toUnsigned(data[pos+1]);
        }
        return audio_command;
    }

	@Override
	protected Dialog onCreateDialog(int id) {

		if ( dialog != null && dialog.isShowing() )
			dialog.dismiss();

		// Every dialog except Show_Video_local_dialog resets the buffer flag and drops the shared
		// static AudioTrack reference. Dropping the reference does not stop or release the track
		// itself.
		if(id!=Show_Video_local_dialog) {
			show_buffer_progress = false;
			audioPlayer = null;
		}

		// This local shadows the CustomProgressDialog field, so from here on "dialog" means the
		// dialog being built. Only the check above reaches the field.
		Dialog dialog;
        // Activity.showDialog calls this only the first time an id is shown and reuses that dialog
        // afterwards. Titles, timers and field assignments below therefore happen once per id, not
        // on every show.
        switch (id) {
            case set_password_dialog:
         		LayoutInflater factory_pw = LayoutInflater.from(this);
        		final View pwView =	factory_pw.inflate(R.layout.set_password_dialog, null);
        		final EditText ipcam_pw  = (EditText) pwView.findViewById(R.id.set_ipcam_password);
        		final EditText ipcam_pw_confirm = (EditText) pwView.findViewById(R.id.set_ipcam_password_confirm);
             dialog = new AlertDialogiOSLike(this)
            .setView(pwView)
            .setCancelable(false)
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Only the first entry is trimmed. The confirmation is compared with its raw
                    // text, so surrounding spaces in the confirmation make the two differ.
                    new_IPCPW = ipcam_pw.getText().toString().trim();
                    new_IPCPW_confirm = ipcam_pw_confirm.getText().toString();

                    if( new_IPCPW.length() == 0 ){
                        MsgDialog md = new MsgDialog(LiveVideoActivity.this, R.string.warning, R.string.admin_video_pw_not_empty, false, R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        showDialog(set_password_dialog);
                                    }
                                });
                        try {
							md.Show();
						} catch (WindowManager.BadTokenException e) {
							Log.i("LiveVideoActivity", "BadTokenException" + e);
						}
                    }else if(new_IPCPW.length() > 18 || new_IPCPW_confirm.length() > 18 )
                    {
                        MsgDialog md = new MsgDialog(LiveVideoActivity.this, R.string.warning, R.string.admin_video_pw_too_long, false, R.string.ok,new DialogInterface.OnClickListener() {
                                                                                                                                                public void onClick(DialogInterface dialog, int id) {
                                                                                                                                                    showDialog(set_password_dialog);
                                                                                                                                                }
                                                                                                                                            });
                        try {
							md.Show();
						} catch (WindowManager.BadTokenException e) {
							Log.i("LiveVideoActivity", "BadTokenException" + e);
						}
                    }else if(new_IPCPW.equals(new_IPCPW_confirm) && (!new_IPCPW.equals(defalutPassword)) )  {
                        // send adminlog to camera.
						new SetOtherSettingsAdminlogTask().execute(new String[]{cd.camId});
                    }else{
                        if(new_IPCPW.equals("ipcam") )
                        {
                        }
                        if( new_IPCPW.equals("lorex") )
                        {
                            MsgDialog md = new MsgDialog(LiveVideoActivity.this, R.string.warning, R.string.lorex_please_change_password_to_something_other_tnan, false, R.string.ok,  new DialogInterface.OnClickListener() {
                                                                                                                                                                public void onClick(DialogInterface dialog, int id) {
                                                                                                                                                                    showDialog(set_password_dialog);
                                                                                                                                                                }
                                                                                                                                                            });
                            try {
								md.Show();
							} catch (WindowManager.BadTokenException e) {
								Log.i("LiveVideoActivity", "BadTokenException" + e);
							}
                        }else
                        {
                            MsgDialog md = new MsgDialog(LiveVideoActivity.this, R.string.warning, R.string.admin_login_pwConfirm_error, false, R.string.ok,  new DialogInterface.OnClickListener() {
                                                                                                                                public void onClick(DialogInterface dialog, int id) {
                                                                                                                                    showDialog(set_password_dialog);
                                                                                                                                }
                                                                                                                            });
                            try {
								md.Show();
							} catch (WindowManager.BadTokenException e) {
								Log.i("LiveVideoActivity", "BadTokenException" + e);
							}
                        }
                    }
                    InputMethodManager imm;
                    imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ipcam_pw.getWindowToken(),0);
                }
            })
            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    System.runFinalization();
                    Runtime.getRuntime().gc();
                    System.gc();
                    // if back without login, close this page
                    finish();
                }
            })
            .create();
            	break;
            case set_auto_upgrade_dialog:
        		LayoutInflater factory = LayoutInflater.from(this);
        		final View textEntryView =	factory.inflate(R.layout.authentication_dialog, null);
        		final EditText admin_account  = (EditText) textEntryView.findViewById(R.id.username_edit);
        		final EditText admin_pw = (EditText) textEntryView.findViewById(R.id.password_edit);
        		dialog = new AlertDialogiOSLike(this)
                .setTitle(R.string.authentication)
                .setView(textEntryView)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    	Admin_data[0] = admin_account.getText().toString();
                    	Admin_data[1] = admin_pw.getText().toString();

                        // Only the account name must be non-empty. An empty password is still
                        // sent.
                        if(!Admin_data[0].equals(""))
                    	{
                    		new SetUpgradeTask()
                    			.execute(new String[]{cd.camId});
                                // showDialog(DIALOG_PROGRESS) has to come first, because creating
                                // that dialog is what assigns mCustomProgressDialog, which is used
                                // on the next line. mProgressHandler must already exist.
                                showDialog(DIALOG_PROGRESS);
                                mProgress = percentage;
                                mCustomProgressDialog.setProgress(0);

                                mProgressHandler.sendEmptyMessage(0);

                        }
                        else
                        {
                            final MsgDialog md = new MsgDialog(LiveVideoActivity.this, R.string.warning, R.string.authnotnull , false, R.string.ok,  new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            showDialog(set_auto_upgrade_dialog);
                                        }
                                    });
                                    try {
							md.Show();
						} catch (WindowManager.BadTokenException e) {
							Log.i("LiveVideoActivity", "BadTokenException" + e);
						}
                        }

                        InputMethodManager imm;
                        imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(admin_account.getWindowToken(),0);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        System.runFinalization();
                        Runtime.getRuntime().gc();
                        System.gc();
                        // if back without login, close this page
                        finish();
                    }
                })
                .create();
            	break;
        case Show_Video_local_dialog:
            LayoutInflater showVideoLocalFactory = LayoutInflater.from(this);
            final View showVideoLocalDialog = showVideoLocalFactory.inflate(R.layout.show_video_local_dialog, null);
            final CheckBox noShowDialog = (CheckBox)showVideoLocalDialog.findViewById(R.id.no_show_dialog);
             
            final TextView mText = (TextView) showVideoLocalDialog.findViewById(R.id.player_1);
            new ImageSpan(this, R.drawable.btn_playback);
            SpannableString mSpannableString;
            mSpannableString = new SpannableString(getResources().getString(R.string.mcamview2_show_video_local_dialog));
            mText.setText(mSpannableString);   
            
            dialog = new AlertDialogiOSLike(this).setView(showVideoLocalDialog).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                      
                     public void onClick(DialogInterface dialog, int whichButton) {
                            // The preference is written only when the box is checked at OK.
                            // Leaving it unchecked changes nothing.
                            if(noShowDialog.isChecked())
                                 AppUtils.noShowDialog(LiveVideoActivity.this);
                     }
             }).setCancelable(false).create();
            break;
        case DIALOG_PROGRESS:
	            mCustomProgressDialog = new ProgressDialog(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
	            mCustomProgressDialog.setCancelable(false);
	            mCustomProgressDialog.setTitle(R.string.upgrade_in_progress_please_do_not_close);
	            mCustomProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	            // Progress runs from 0 to 100. The dialog cannot be cancelled, so it stays up
	            // until code dismisses it.
	            mCustomProgressDialog.setMax(MAX_PROGRESS);
	        dialog = mCustomProgressDialog;
	        break;
        case DIALOG2_KEY:
        	mDialog2 = new ProgressDialog(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
			mDialog2.setCancelable(false);
			mDialog2.setMessage(getString(R.string.admin_reboot));
			
			// The handler is created on the thread that builds the dialog, so the Runnable runs
			// there too. Because the dialog is created once, the 45-second close is scheduled only
			// on the first show of DIALOG2_KEY.
			final Handler handler = new Handler();
			final Runnable r = new Runnable()
			{
			    public void run() 
			    {
			        mDialog2.dismiss();
			        
			        end_6666 = true;
			        end = true;

			        System.runFinalization();
					Runtime.getRuntime().gc();
					System.gc();
			        finish();
			    }
			};

			// close the page once the camera has had time to reboot
			handler.postDelayed(r, 45000);			
			dialog = mDialog2;
			break;
        case FW_YES_NO_MESSAGE:
			String dialog_title;
			if (use_http_auto_upgrade) {
				// The HTTP list's version is shown after "v.0", e.g. version 5 appears as "v.05".
				// use_auto_upgrade must be a valid index into whichever list is used.
				dialog_title = getResources().getString(R.string.lvideo_for_gen_fm_need_upgrade )
						+ " v.0"
						+ CameraList.auto_upgrade_list_http
								.get(use_auto_upgrade).version + " "
						+ getResources().getString(
								R.string.lvideo_for_gen_upgrade_msg);
				// skip_upgrade_version is set when the dialog is built, not when the user answers,
				// and is not refreshed when the cached dialog is shown again.
				skip_upgrade_version = CameraList.auto_upgrade_list_http
						.get(use_auto_upgrade).version;
			} else {
				dialog_title = getResources().getString(R.string.lvideo_for_gen_fm_need_upgrade )
						+ " v."
						+ CameraList.auto_upgrade_list
								.get(use_auto_upgrade).FW_version
						+ " "
						+ getResources().getString(
								R.string.lvideo_for_gen_upgrade_msg);
				skip_upgrade_version = Integer.valueOf(CameraList.auto_upgrade_list
						.get(use_auto_upgrade).FW_version);
			}

	        TextView customTitle = new TextView(this);
	        customTitle.setText(dialog_title);
	        customTitle.setTextColor(Color.BLACK);
	        customTitle.setTextSize(20);
	        customTitle.setGravity(Gravity.CENTER_HORIZONTAL);
			dialog = new AlertDialogiOSLike(this).setIcon(R.drawable.alert_dialog_icon)
				.setTitle(R.string.firmware_upgrade)
				.setMessage(dialog_title)
				.setCancelable(false)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// no stored admin account: ask for it first
			    		if(cd.admin_account == null)
			    		{	
			    			showDialog(set_auto_upgrade_dialog);
			    		}
			    		else
			    		{
			    			new SetUpgradeTask()
			    				.execute(new String[]{cd.camId});
			    			showDialog(DIALOG_PROGRESS);
			    			mProgress = percentage;
					        mCustomProgressDialog.setProgress(0);

					    	mProgressHandler.sendEmptyMessage(0);
			    		}
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
		    			//clear upgrade status
		    			end_6666 = false;
		    			end = false;
		    			NewHomeListPage.upgrade_fm_status = false;
					}
				})		
				.create();
			break;
		case CONFIG_YES_NO_MESSAGE:
			dialog = new AlertDialogiOSLike(this).setIcon(R.drawable.alert_dialog_icon)
					.setCancelable(false)
					.setTitle(getString(R.string.lvideo_for_gen_config_need_upgrade) + " v." + 
							CameraList.auto_upgrade_list.get(use_auto_upgrade).Config_version + " " + 
							getString(R.string.lvideo_for_gen_upgrade_msg))
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int whichButton) {
				        	// no stored admin account: ask for it first
				    		if(cd.admin_account == null)
				    		{	
				    			showDialog(set_auto_upgrade_dialog);
				    			// config_open is set on both paths, even when the upgrade waits
				    			// for the credentials dialog.
				    			config_open = 1;
				    		}
				    		else
				    		{
				    			new SetUpgradeTask()
				    				.execute(new String[]{cd.camId});
				    			showDialog(DIALOG_PROGRESS);
				    			mProgress = percentage;
						        mCustomProgressDialog.setProgress(0);

						    	mProgressHandler.sendEmptyMessage(0);
						    	config_open = 1;
				    		}
			        }})
					.setNegativeButton(R.string.cancel,  new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
		    			// Unlike firmware cancel, this leaves end_6666 as it is and clears only
		    			// the shared config-upgrade status.
		    			end = false;
		    			NewHomeListPage.upgrade_config_status = false;
					}
				})
				.create();
			break;				
        case Authentication_dialog:
    		LayoutInflater auth_factory = LayoutInflater.from(this);
    		final View auth_EntryView =	auth_factory.inflate(R.layout.authentication_dialog, null);
    		final EditText auth_admin_account  = (EditText) auth_EntryView.findViewById(R.id.username_edit);
    		final EditText auth_admin_pw = (EditText) auth_EntryView.findViewById(R.id.password_edit);
    		dialog = new AlertDialogiOSLike(this)
            .setTitle(R.string.authentication)
            .setView(auth_EntryView)
            .setCancelable(false)
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                	Admin_data[0] = auth_admin_account.getText().toString();
                	Admin_data[1] = auth_admin_pw.getText().toString();
                	// The support-info request is sent only when CameraData exists and an account
                	// name was typed. An empty name shows an error whose OK reopens this dialog.
                	if(cd != null){	
                		if(Admin_data[0] != null && !Admin_data[0].equals(""))
                		{
                			// send support20
                			new GetOtherSettingsSupportinfoTask()
									.execute(new String[]{cd.camId});
                		}else
                		{
                        	MsgDialog md = new MsgDialog(LiveVideoActivity.this, R.string.error, R.string.authnotnull , false, R.string.ok,
                				     new DialogInterface.OnClickListener() {
								        public void onClick(DialogInterface dialog, int id) {
								        	showDialog(Authentication_dialog);
								        }
                        			});
                			try {
							md.Show();
						} catch (WindowManager.BadTokenException e) {
							Log.i("LiveVideoActivity", "BadTokenException" + e);
						}
                		}
                	}
                	else
                		Log.e("LiveVideoActivity", "Error - CameraData is NULL");
					InputMethodManager imm;
					imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(auth_admin_account.getWindowToken(),0);                    	
                	
                }
            })
            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                // Cancel here only hides the keyboard and leaves the page open. Cancel on dialogs
                // 1 and 2 finishes the activity.
                public void onClick(DialogInterface dialog, int whichButton) {
					InputMethodManager imm;
					imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(auth_admin_account.getWindowToken(),0);
                }
            })
            .create();    			
            	break;
            default:
                    // Unknown ids give null, so showDialog with such an id shows nothing.
                    dialog = null;
        }
		return dialog;
        
	}

	/**
	 * Converts the given int into a 4-byte big-endian array.
	 */
	public byte[] toByteArray(int number) {
		int temp = number;
		byte[] ba = new byte[4];
		// Fills the array from the last byte back, taking the low 8 bits each time. For example,
		// 0x01020304 gives {1, 2, 3, 4} and -1 gives {0xff, 0xff, 0xff, 0xff}.
		for (int i = ba.length - 1; i > -1; i--) {
			ba[i] = new Integer(temp & 0xff).byteValue();
			temp = temp >> 8;
		}
		return ba;
	}

	
	
	/**
	 * Reads a framed message whose bytes 2-3 give a big-endian length, then walks
	 * type/length/value records from offset 6: type at i, value length at i+1, value from i+2.
	 * Only the first value byte of each record is read, as a signed byte. Returns 0 when no 0x1e
	 * record is present.
	 */
	int showupgrade(byte[] tcp_data, int tcp_msgnum) {
		
		status =0;
		
		 int len=0;
		 if (tcp_data == null || tcp_data.length < 4) {
			 return status;
		 }
		 len = (Utility.toUnsigned(tcp_data[2])<<8) + Utility.toUnsigned(tcp_data[3]);
		 // Example: length bytes 0x00,0x0C give len 12; a record {0x1f, 0x01, 0x32} at 6 sets
		 // percentage to 50 and moves i to 9.
		 int i=6;
		 // Both bounds apply: records past the stated length are ignored, and i + 2 must be inside
		 // the array so the value byte exists.
		 while(i <len && i + 2 < tcp_data.length){
			
			 switch(tcp_data[i+0]){
			
			 case 0x09:
				 
				 upgrade_responseCode = tcp_data[i+0+2]; // this is 09
				 Log.i("LiveVideoActivity", "upgrade_responseCode == "+upgrade_responseCode);
				 break;
				 
			 case 0x0a:
				 upgrade_failedReason = tcp_data[i+0+2];
				 Log.i("LiveVideoActivity", "upgrade_failedReason == "+upgrade_failedReason);
				 
				 
				 break;	
				 
			 case 0x1e:
				 // upgrade_failedReason keeps its value across calls. Only while it is still -1 is
				 // any nonzero status folded into 5; setting it to 1 sends every later 0x1e record
				 // to the raw-status branch below.
				 if(-1 == upgrade_failedReason){
					 
					 status = tcp_data[i+0+2];
					 if(status!=0){
						 status = 5; // my mark
					 }
					 upgrade_failedReason= 1; // just to mark
				 }else{				 
					// Once that first status has been seen, a new status clears percentage to -1
					// until a 0x1f record arrives.
					percentage = -1;
					status = tcp_data[i+0+2];  // this is 30
				}
				 Log.i("LiveVideoActivity", "upgrade_status == "+status);
				

				 break;
				 
			 case 0x1f:
				 
				 percentage = tcp_data[i+0+2];  // this is 31
				 Log.i("LiveVideoActivity", "percentage == "+percentage);
				 
				 break;
				 
			default:
				;;
			 }
			 
			 // The length byte is read unsigned, so each step advances at least 2 and the loop
			 // always ends.
			 i += Utility.toUnsigned(tcp_data[i+ 0 +1]) + 2;
			 
			 
		 }
		 
		
		Log.i("LiveVideoActivity", "upgrade status = "+ status);
		return status;
	}
	@Override
	public void networkAvailable() {
		// The flag is cleared on entry, so only start_rendering decides whether the dialog is
		// raised. Clearing start_rendering below keeps a repeated callback from stacking a second
		// dialog.
		change_network_show_disconnect = false;
		if (!change_network_show_disconnect && start_rendering ){
			start_rendering = false;
			change_network_show_disconnect = true;
			if(dialog.isShowing()) dialog.dismiss();
			MsgDialog md = new MsgDialog(this, R.string.disconnect,R.string.null_string, false,R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					if (record_close_status) {
					} 
					else {
						// A button_status of 0 means two-way audio is still on, so it is switched
						// off before leaving.
						if(button_status == 0){
							audio_command_control =0;
							support_two_way supporttwoway = new support_two_way();
							supporttwoway.execute(cd.camId);
						}
						// isWaitRecording is set only here. It delays stopConnection and finish by
						// 500 ms so the recording task started above runs before the connection is
						// stopped.
						if (1 == record_status) {
							record_status = 0;
							path = getFileStreamPath(cd.camId).toString();							
							support_recording supportrecording = new support_recording();
							supportrecording.execute(cd.camId);
							isWaitRecording = true ;
						}
						if(isRecording){
							stopRecording();
						}
						end_6666 = true;
						end = true;
						bundle = new Bundle();
						intent = new Intent();
						bundle.putSerializable("CameraData", cd);
						bundle.putSerializable("width", src_width);
						bundle.putSerializable("height", src_height);
						intent.putExtras(bundle);
						// The result must be set before finish() to reach the calling activity.
						setResult(resultCode, intent);

						if(isWaitRecording == true ){
							Handler mHandler= new Handler();
							mHandler.postDelayed(new Runnable() {
								public void run() {			
									stopConnection();
								}
							}, 500);
						}else{
							stopConnection();
						}
						if(push_play_status != null && push_play_status.equals("open"))
						{
							Log.e("LiveVideoActivity", "Screen turns ON!");
						}
						
						if(gen_handler != null)
						{
							gen_handler.removeCallbacksAndMessages(null);
						}
						
						System.runFinalization();
						Runtime.getRuntime().gc();
						System.gc();
						if(isWaitRecording == true ){
							Handler mHandler= new Handler();
							mHandler.postDelayed(new Runnable() {
								public void run() {										
								     finish();
							
								}
							}, 500);
						}else{
							finish();
						}
					}
				}
			});
			// LiveVideoActivity_2 must be assigned before any network callback arrives. The shared
			// audio track and the socket are released before the dialog is shown, so playback
			// stops even if showing it fails.
			if(!LiveVideoActivity_2.isFinishing()){
				show_disconnect_dialog = true;
				try{
					if(audioPlayer!=null)
					{
						audioPlayer.flush();
						audioPlayer.stop();
						audioPlayer.release();
						audioPlayer = null;
					}

					if(socket_6666!=null)
					{
						if(!socket_6666.isClosed())
						{
							socket_6666.close();
						}
						if(socket_6666.isConnected())
						{
							socket_6666.disconnect();
						}
						socket_6666 = null;
					}
				}catch (IllegalStateException e)
				{
					e.printStackTrace();
				}catch (Exception e){
				}

				try{

					// Showing a dialog after the activity's window is gone throws
					// BadTokenException; this is logged and the dialog is skipped.
					md.Show();
				}catch(WindowManager.BadTokenException e){

					Log.i("LiveVideoActivity", "BadTokenException"+e);
				}
			}
			Log.d("LiveVideoActivity","Check network again!!  "+NetworkStateReceiver.connetced_name);
		}

	}

	@Override
	public void networkUnavailable() {
		// Same flow as networkAvailable; any change to one should be mirrored in the other.
		change_network_show_disconnect =false;
		if (!change_network_show_disconnect && start_rendering ){
			start_rendering = false;
			change_network_show_disconnect = true;
			if(dialog.isShowing()) dialog.dismiss();
			MsgDialog md = new MsgDialog(this, R.string.disconnect,R.string.null_string, false,R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					if (record_close_status) {
					} 
					else {
						if(button_status ==0){
							audio_command_control = 0;
							support_two_way supporttwoway = new support_two_way();
							supporttwoway.execute(cd.camId);
						}
						if (1 == record_status) {
							record_status = 0;
							path = getFileStreamPath(cd.camId).toString();								
							support_recording supportrecording = new support_recording();
							supportrecording.execute(cd.camId);
							isWaitRecording = true ;							
						}
						if(isRecording){
							stopRecording();
						}
						end_6666 = true;
						end = true;
						bundle = new Bundle();
						intent = new Intent();
						bundle.putSerializable("CameraData", cd);
						bundle.putSerializable("width", src_width);
						bundle.putSerializable("height", src_height);
						intent.putExtras(bundle);
						setResult(resultCode, intent);

						if(isWaitRecording == true ){
							Handler mHandler= new Handler();
							mHandler.postDelayed(new Runnable() {
								public void run() {						
									stopConnection();
								}
							}, 500);
						}else{
							stopConnection();	
						}
						if(push_play_status != null && push_play_status.equals("open"))
						{
							Log.e("LiveVideoActivity", "Screen turns ON!");
						}
						if(gen_handler != null){
							gen_handler.removeCallbacksAndMessages(null);
						}

						System.runFinalization();
						Runtime.getRuntime().gc();
						System.gc();
						if(isWaitRecording == true ){
							Handler mHandler= new Handler();
							mHandler.postDelayed(new Runnable() {
								public void run() {	
									finish();				
								}
							}, 500);
						}else{
							finish();		
						}
					}
				}
			});

			if(!LiveVideoActivity_2.isFinishing())
			{
				show_disconnect_dialog = true;
				try{
				if(audioPlayer!=null)
				{
					audioPlayer.flush();
					audioPlayer.stop();
					audioPlayer.release();
					audioPlayer = null;
				}
				if(socket_6666!=null)
				{
					if(!socket_6666.isClosed())
					{
						socket_6666.close();
					}
					if(socket_6666.isConnected())
					{
						socket_6666.disconnect();
					}
					socket_6666 = null;
				}
				}
				catch (IllegalStateException e)
				{
					e.printStackTrace();
				}catch (Exception e){
				}
				try{
					md.Show();
				}catch(WindowManager.BadTokenException e){
					Log.i("LiveVideoActivity", "BadTokenException"+e);					
				}
			}
		}
		Log.d("LiveVideoActivity","network is disconnected");
	}
	/**
	 * Needs a non-empty viewList and an empty dotLayout. Otherwise dotViews[0] throws, or
	 * getChildAt(i) returns an older dot.
	 */
	public void initDot() {

		// init dot
		dotViews = new ImageView[viewList.size()];
		for (int i = 0; i < dotViews.length; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			ImageView test = new ImageView(this);
			test.setBackground(getResources()
					.getDrawable(R.drawable.dot));
			test.setLayoutParams(params);

			dotLayout.addView(test);// add into the container

			dotViews[i] = (ImageView) dotLayout.getChildAt(i);
			dotViews[i].setBackground(getResources().getDrawable(
					R.drawable.dot_off));

			dotViews[i].setOnClickListener(this);
			// onClick reads this tag back as an Integer page index.
			dotViews[i].setTag(i);// set tag

		}

		currentPage = 0;
		dotViews[0].setBackground(getResources().getDrawable(
				R.drawable.dot_on));

	}

	public void setCurrentPage(int position) {//slider
		Log.i("LiveVideoActivity", "setCurrentPage position = "+position);
		if (position<0||position>=viewList.size()){
			return;
		}
		mViewPager.setCurrentItem(position);
		mViewPager.getAdapter().notifyDataSetChanged();
	}
	/**
	 * Lights the new dot and dims the one at currentPage. Callers must update currentPage only
	 * after this call, or the old dot stays on.
	 */
	public void setCurrentDot(int positon) {//dot
		if (positon < 0 || positon > viewList.size() - 1 || currentPage == positon) {
			return;
		}

		dotViews[positon].setBackground(getResources().getDrawable(
				R.drawable.dot_on));
		dotViews[currentPage].setBackground(getResources().getDrawable(
				R.drawable.dot_off));

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		Log.i("LiveVideoActivity", "onPageScrollStateChanged");
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		Log.i("LiveVideoActivity", "onPageScrolled = "+arg0);
	}
	@Override
	public void onPageSelected(int arg0) {
		Log.i("LiveVideoActivity", "onpageselected = "+arg0);
		setCurrentDot(arg0);
		currentPage = arg0;
	}
	@Override
	public void onClick(View v) {
		Log.i("LiveVideoActivity", "onclick");
		// Only views tagged in initDot may use this listener; any other view fails the Integer
		// cast.
		int position = (Integer) v.getTag();
		setCurrentPage(position);
		setCurrentDot(position);
		currentPage = position;
	}
	public  void showZwaveRoomUI(){

		//add view to viewList
		viewList.add(v2);	

		// Assumes viewList held exactly one view before the add, so v2 lands at index 1.
		view2 = viewList.get(1);



		mViewPager.getAdapter().notifyDataSetChanged();	
		video_audio_status = (TextView) view2.findViewById(R.id.videoFps_liveVideo);
		pan_tilt_control_status = (TextView) view2.findViewById(R.id.panTiltSupport_liveVideo);
		resolution_status = (TextView) view2.findViewById(R.id.resolution_liveVideo);
		font = Typeface.createFromAsset(getAssets(), "fonts/gothic.ttf");
		// Runs after the add so the dot count includes the new page.
		initDot();	

	}
	/**
	 * Returns -1 for a short array or wrong magic id, -2 for a version byte other than 1, 0 when
	 * responseCode is 0, and otherwise the 0x0a value, or 1 if no 0x0a record is present.
	 */
	int parse_fail_code(byte[] tcp_data){
		int failedReason =-1;
		if (tcp_data == null || tcp_data.length < 7) {
			return failedReason;
		}
		if (tcp_data[0] == (byte) 0xAB && tcp_data[1] == (byte) 0xCD){ //check magicId
			if (1 != tcp_data[6] ){
				Log.e("LiveVideoActivity", String.format("message format version %d incorrect", tcp_data[6]));
				failedReason = -2;
			}else{
				// The walk starts on the version byte itself. Since it is 1, it falls to default
				// and is skipped by its own length byte.
				int offset = 6 + 0;
				int len = (Utility.toUnsigned(tcp_data[2])<<8) + Utility.toUnsigned(tcp_data[3]);

				byte resCode = 1;
				failedReason = 1;
				byte modelID = 0;
				while(offset < len && offset + 2 < tcp_data.length){
					switch(tcp_data[offset]){
					case 0x09: //responseCode
						resCode = tcp_data[offset+2];
						break;
					case 0x0a: //failedReason
						failedReason = tcp_data[offset+2];
						break;

					default:
						break;
					}
					offset = offset + Utility.toUnsigned(tcp_data[offset+1]) + 2;
				}
				Log.d("LiveVideoActivity", "Parse done!");
				if(resCode == 0){
					Log.i("LiveVideoActivity", String.format("Play success! modelID = %d", modelID));
					failedReason = 0;
				}else{
					Log.e("Qoo", (String.format("responseCode = %d, failedReason = %d", resCode, failedReason)));

				}
			}
		}else{
			Log.e("LiveVideoActivity", (String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", tcp_data[0],tcp_data[1])));
			failedReason = -1;
		}
		return failedReason;
	}
	


	
	/**
	 * Reads the first 8 bytes as little-endian; {1,0,0,0,0,0,0,0} gives 1. Fewer than 8 bytes
	 * throws BufferUnderflowException.
	 */
	public static long byteArrayTolong(byte[] b) {
	    ByteBuffer bb = ByteBuffer.wrap(b);
	    bb.order(ByteOrder.LITTLE_ENDIAN);
	    return bb.getLong();
	}

	/**
	 * view and all data, label and bound fields must be set first. Each call adds four new charts
	 * to the layouts without removing earlier ones.
	 */
	public void show_X_Y(){

		//-------- Page 1 ---------//	
		// monthly
		GraphViewSeries month_Series = new GraphViewSeries( data_month);

		GraphView graphView_month = new LineGraphView(this // context
				,month_header // heading
				);
		graphView_month.addSeries(month_Series); // data

		// modify chart 
		((LineGraphView) graphView_month)
		.setDrawBackground(false);
		graphView_month.getGraphViewStyle().setHorizontalLabelsColor(getResources().getColor(R.color.temperature_chart_gray));
		graphView_month.getGraphViewStyle().setVerticalLabelsColor(getResources().getColor(R.color.temperature_chart_gray));
		graphView_month.getGraphViewStyle().setGridColor(getResources().getColor(R.color.white));


		layout_month = (LinearLayout) view.findViewById(R.id.c_graph2_live);
		layout_month.addView(graphView_month);
		// GraphView takes the upper bound first, then the lower.
		graphView_month.setManualYAxisBounds(month_high_temp, month_low_temp);
		// Set X and Y axis
		graphView_month.setHorizontalLabels(month_x_array);
		graphView_month.setVerticalLabels(month_y_array);

		//-------- Page 1 ---------//

		//daily
		GraphViewSeries example_day = new GraphViewSeries(data_day);

		GraphView graphView_day = new LineGraphView(this // context
				,day_header // heading
				);
		graphView_day.addSeries(example_day); // data


		// modify chart	
		((LineGraphView) graphView_day)
		.setDrawBackground(false);


		graphView_day.getGraphViewStyle().setHorizontalLabelsColor(getResources().getColor(R.color.temperature_chart_gray));
		graphView_day.getGraphViewStyle().setVerticalLabelsColor(getResources().getColor(R.color.temperature_chart_gray));
		graphView_day.getGraphViewStyle().setGridColor(getResources().getColor(R.color.white));		
		layout_day = (LinearLayout) view.findViewById(R.id.c_graph1_live);
		layout_day.addView(graphView_day);
		graphView_day.setManualYAxisBounds(day_high_temp, day_low_temp);
		// Set X and Y axis
		graphView_day.setHorizontalLabels(day_x_array);
		graphView_day.setVerticalLabels(day_y_array);


		// ---------- F Page 1 ----------- //
		// monthly
		GraphViewSeries f_month_Series = new GraphViewSeries( f_data_month);

		// The f_ charts reuse the same headings and X labels as the others; only the series, Y
		// labels and bounds differ.
		GraphView f_graphView_month = new LineGraphView(this // context
				,month_header // heading
				);
		f_graphView_month.addSeries(f_month_Series); // data

		// modify chart 
		((LineGraphView) graphView_day)
		.setDrawBackground(false);
		f_graphView_month.getGraphViewStyle().setHorizontalLabelsColor(getResources().getColor(R.color.temperature_chart_gray));
		f_graphView_month.getGraphViewStyle().setVerticalLabelsColor(getResources().getColor(R.color.temperature_chart_gray));
		f_graphView_month.getGraphViewStyle().setGridColor(getResources().getColor(R.color.white));


		f_layout_month = (LinearLayout) view.findViewById(R.id.f_graph2_live);
		f_layout_month.addView(f_graphView_month);
		f_graphView_month.setManualYAxisBounds(f_month_high_temp, f_month_low_temp);
		// Set X and Y axis
		f_graphView_month.setHorizontalLabels(month_x_array);
		f_graphView_month.setVerticalLabels(f_month_y_array);

		//-------- Page 1 ---------//

		//daily
		GraphViewSeries f_example_day = new GraphViewSeries(f_data_day);

		GraphView f_graphView_day = new LineGraphView(this // context
				,day_header // heading
				);
		f_graphView_day.addSeries(f_example_day); // data


		// modify chart	
		((LineGraphView) graphView_day)
		.setDrawBackground(false);

		f_graphView_day.getGraphViewStyle().setHorizontalLabelsColor(getResources().getColor(R.color.temperature_chart_gray));
		f_graphView_day.getGraphViewStyle().setVerticalLabelsColor(getResources().getColor(R.color.temperature_chart_gray));
		f_graphView_day.getGraphViewStyle().setGridColor(getResources().getColor(R.color.white));		
		f_layout_day = (LinearLayout) view.findViewById(R.id.f_graph1_live);
		f_layout_day.addView(f_graphView_day);
		f_graphView_day.setManualYAxisBounds(f_day_high_temp, f_day_low_temp);
		// Set X and Y axis
		f_graphView_day.setHorizontalLabels(day_x_array);
		f_graphView_day.setVerticalLabels(f_day_y_array);


	}

/**
 * Live view of one camera, with temperature charts. Leaving always goes through noSoundToBack,
 * which hands the CameraData and frame size back to the caller.
 */

    public void day_show_X_Y() {

        try
        {
            int day_v_null = temp_data.day_v_null;

            // A full 24-value day is shown as seven labels. In this branch day_x_array is not
            // reallocated, so it must already hold at least seven slots.
            if(day_v_null == 24)
                day_v_null =7;
            else
                day_x_array = new String[temp_data.day_v_null];

            now_time = Integer.valueOf(temp_data.now_time_v);
            day_y_array = new String[6];

            // get basic temp data.

            /**  for c day high/low and y_array**/
            day_low_temp = (Integer.valueOf(temp_data.c_day_low_temp)) - 5;
            day_high_temp = (Integer.valueOf(temp_data.c_day_high_temp)) + 5;
            // Integer division, so the top label can fall short of the padded high. With a low of
            // 20 and a high of 30 the padded range is 15..35, the step is 4, and the labels are
            // 15, 19, 23, 27, 31, 35.
            day_temp_range = (day_high_temp - day_low_temp) / 5;
            day_tmp_temp = day_low_temp;

            /**  for c month high/low and y_array **/
            month_low_temp = (Integer.valueOf(temp_data.c_month_low_temp)) - 5;
            month_high_temp = (Integer.valueOf(temp_data.c_month_high_temp)) + 5;
            month_temp_range = (month_high_temp - month_low_temp) / 5;
            month_tmp_temp = month_low_temp;

            /**  for f day high/low and y_array**/
            f_day_low_temp = (Integer.valueOf(temp_data.f_day_low_temp)) - 5;
            f_day_high_temp = (Integer.valueOf(temp_data.f_day_high_temp)) + 5;
            f_day_temp_range = (f_day_high_temp - f_day_low_temp) / 5;
            f_day_tmp_temp = f_day_low_temp;

            /**  for f month high/low and temp_range **/
            f_month_low_temp = (Integer.valueOf(temp_data.f_month_low_temp)) - 5;
            f_month_high_temp = (Integer.valueOf(temp_data.f_month_high_temp)) + 5;
            f_month_temp_range = (f_month_high_temp - f_month_low_temp) / 5;
            f_month_tmp_temp = f_month_low_temp;

            /**   X array set up   **/
            for (int i = 0; i < day_v_null; i++) {
                if (i == 0)
                    day_x_array[day_v_null - 1] = String.valueOf(now_time);
                else {

                    // Hours before midnight wrap back into 0..23. With now_time 2 and seven points
                    // the labels run 2, 18, 14, 10, 6, 22, 2 from index 0 to 6.
                    if (now_time < 0)
                        now_time = 24 + now_time;

                    day_x_array[day_v_null - 1 - i] = String.valueOf(now_time);
                }
                // More than six points are spaced four hours apart; six or fewer are one hour
                // apart.
                if(day_v_null > 6)
                    now_time -= 4;
                else
                    now_time -= 1;
            }

            // month_x_array must already hold at least seven entries; they are blanked here.
            for (int i = 0; i < 7; i++) {
                month_x_array [i] = "";
            }

            /**     for day  y array      **/
            for (int i = 5; i > -1; i--) {
                // Fills from index 5 down to 0, so index 5 holds the lowest temperature and index
                // 0 the highest.
                if (5 == i) {
                    day_y_array[i] = String.valueOf(day_tmp_temp);
                    Log.e("alex", String.format("day_y_array[ %s ]= %s ", i, day_y_array[i]));
                } else {
                    day_y_array[i] = String.valueOf(day_tmp_temp);
                    Log.e("alex", String.format("day_y_array[ %s ]= %s ", i, day_y_array[i]));
                }
                day_tmp_temp += day_temp_range;
            }
            Log.i("LiveVideoActivity", String.format("day high temp = %d, day low temp  = %d, day temp_rang = %d", day_high_temp, day_low_temp, day_temp_range));

            /**    for f_day  y array     **/
            f_day_y_array = new String[6];
            for (int i = 5; i > -1; i--) {
                if (5 == i) {
                    f_day_y_array[i] = String.valueOf(f_day_tmp_temp);
                    Log.e("alex", String.format("f_day_y_array[ %s ]= %s ", i, f_day_y_array[i]));
                } else {
                    f_day_y_array[i] = String.valueOf(f_day_tmp_temp);
                    Log.e("alex", String.format("f_day_y_array[ %s ]= %s ", i, f_day_y_array[i]));
                }
                f_day_tmp_temp += f_day_temp_range;
            }
            Log.i("LiveVideoActivity", String.format("fff day high temp = %d, day low temp  = %d, day temp_rang = %d", f_day_high_temp, f_day_low_temp, f_day_temp_range));

            /**      for month y array     **/
            month_y_array = new String[6];
            for (int i = 5; i > -1; i--) {
                if (5 == i) {
                    month_y_array[i] = String.valueOf(month_tmp_temp);
                    Log.e("alex", String.format("month_y_array[ %s ]= %s ", i, month_y_array[i]));
                } else {
                    month_y_array[i] = String.valueOf(month_tmp_temp);
                    Log.e("alex", String.format("month_y_array[ %s ]= %s ", i, month_y_array[i]));
                }
                month_tmp_temp += month_temp_range;
            }
            Log.i("LiveVideoActivity", String.format("month high temp = %d, month low temp  = %d, month temp_rang = %d", month_high_temp, month_low_temp, month_temp_range));

            /**     for f month y  array    **/
            f_month_y_array = new String[6];
            for (int i = 5; i > -1; i--) {
                if (5 == i) {
                    f_month_y_array[i] = String.valueOf(f_month_tmp_temp);
                    Log.e("alex", String.format("f_month_y_array[ %s ]= %s ", i, f_month_y_array[i]));
                } else {
                    f_month_y_array[i] = String.valueOf(f_month_tmp_temp);
                    Log.e("alex", String.format("f_month_y_array[ %s ]= %s ", i, f_month_y_array[i]));
                }
                f_month_tmp_temp += f_month_temp_range;
            }
            Log.i("LiveVideoActivity", String.format("fff month high temp = %d, month low temp  = %d, month temp_rang = %d", f_month_high_temp, f_month_low_temp, f_month_temp_range));


        }
        catch(NumberFormatException e)
        {
            // The first non-numeric field stops the method, so the arrays after it keep their
            // earlier contents.
            Log.i("LiveVideoActivity", e.toString());
        }

    }

    public void day_graph_data()
    {
        int day_v_null = temp_data.day_v_null;
        int mom_v_null = temp_data.mom_v_null;

        data_day = new GraphView.GraphViewData[day_v_null];
        for (int i = 0; i < day_v_null; i++) {
            // X values start at 1. Each value array must be at least as long as its count, and a
            // non-numeric value throws here uncaught.
            data_day[i] = new GraphView.GraphViewData( i+1,
                    Double.valueOf(temp_data.c_temp_day_value_array[i]));
        }

        data_month = new GraphView.GraphViewData[mom_v_null];
        for (int i = 0; i < mom_v_null; i++) {
            data_month[i] = new GraphView.GraphViewData( i+1,
                    Double.valueOf(temp_data.c_temp_value_array[i]));
        }

        f_data_day = new GraphView.GraphViewData[day_v_null];
        for (int i = 0; i < day_v_null; i++) {
            f_data_day[i] = new GraphView.GraphViewData( i+1,
                    Double.valueOf(temp_data.f_temp_day_value_array[i]));
        }

        f_data_month = new GraphView.GraphViewData[mom_v_null];
        for (int i = 0; i < mom_v_null; i++) {
            f_data_month[i] = new GraphView.GraphViewData( i+1,
                    Double.valueOf(temp_data.f_temp_value_array[i]));
        }
    }

    public static String spilt_time(long time) {
        // A new formatter per call, since SimpleDateFormat instances are not thread-safe.
        java.text.DateFormat datePattern = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        datePattern.setTimeZone(TimeZone.getDefault());
        // time is in seconds; multiplying the long by 1000 gives milliseconds without int
        // overflow.
        return datePattern.format(new Date(time * 1000));
    }

    public void save_image_for_local_playback()
    {
        //to prevent click repeat
        isnapshot.setClickable(false);
        isnapshot_landspace.setClickable(false);
        // A local handler that shadows the field, so clearing gen_handler later does not cancel
        // this re-enable.
        Handler gen_handler = new Handler();
        gen_handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isnapshot.setClickable(true);
                isnapshot_landspace.setClickable(true);
            }
        }, 500);
        // Every snapshot overwrites the same file.
        String save_path = cd.path + "/loacl_image.png";
        livePlayer.takeLocalIcon(save_path);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
        // Returning false leaves the menu key unhandled.
        case KeyEvent.KEYCODE_MENU:                     // menu key was pressed
            return false;

        case KeyEvent.KEYCODE_HOME:                     // home key was pressed
            // Saves the icon before leaving, while the player can still render a frame.
            setMainPageIcon();
            noSoundToBack();
            break;

        case KeyEvent.KEYCODE_POWER:                    // power key was pressed
            setMainPageIcon();
            noSoundToBack();
            break;

        default:
            return super.onKeyDown(keyCode, event);     // default behavior
        }

        return false;
    }

    public void noSoundToBack() {
        // Guards against running the exit twice. Once a recording stop is pending, later calls,
        // such as another screen-off, return here.
        if (record_close_status || isWaitRecording) {
            return;
        }

        if (record_handler != null) {
            record_handler.removeCallbacksAndMessages(null);     //將主執行緒裡的訊息全部終止,防止再度發起第二聲音傳輸通道
            record_handler = null;
        }

        if (0 == button_status) //如果是關閉狀態
        {
            audio_command_control = 0;
            new support_two_way().execute(cd.camId); //關閉雙向通話
        }
        if (1 == record_status) {
            record_status = 0;
            path = getFileStreamPath(cd.camId).toString(); //建立Local存放路徑
            new support_recording().execute(cd.camId);    //背景執行緒需將錄影行為關閉
            // Setting this delays both stopConnection and finish by 500 ms, giving the recording
            // stop time to start.
            isWaitRecording =true;

        }

        if (1 == cd.save_admin) {
            cd.save_account = Admin_data[0];
            cd.save_password = Admin_data[1];
        }


        if (isRecording) {
            stopRecording();
        }


        end_6666 = true;
        end = true;

        bundle = new Bundle();
        intent = new Intent();

        bundle.putInt("rgb565_pic_size", rgb565_pic_size);
        bundle.putSerializable("CameraData", cd);
        bundle.putSerializable("width", src_width);
        bundle.putSerializable("height", src_height);
        intent.putExtras(bundle);
        // The result must be set before finish runs, or the caller never receives the updated
        // CameraData.
        setResult(resultCode, intent);



        // turn back to main screen
        if (isWaitRecording){  //500ms
            // A local handler again, so the field cleanup below does not cancel the delayed
            // stopConnection.
            Handler gen_handler = new Handler();
            gen_handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopConnection();
                }
            }, 500);
        }else {
            stopConnection();
        }
        if(null != push_play_status)
        {
            if(push_play_status.equals("open"))
                Log.e("LiveVideoActivity" ,"Screen turns ON!");
        }
        //把全域執行緒訊息清除
        if(null != gen_handler)
            gen_handler.removeCallbacksAndMessages(null);
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();

        try
        {
            if(null != audioPlayer) //防止在背景的時候記憶體回收原先能播發就變為NULL了
            {
                // The player is static and shared across instances, so it is released and cleared
                // here for the next activity.
                audioPlayer.flush();
                audioPlayer.stop();
                audioPlayer.release();
                audioPlayer = null;
            }
            if(socket_6666 != null)
            {
                if(!socket_6666.isClosed())
                    socket_6666.close();

                // The socket is closed first; any failure in this teardown is swallowed so that
                // finish still runs.
                if(socket_6666.isConnected())
                    socket_6666.disconnect();
            }
        }
        catch(IllegalStateException e){
            e.printStackTrace();
        }
        catch(Exception e){

        }
        socket_6666 = null;



        // Same 500 ms delay as stopConnection, so the activity finishes only after the connection
        // is stopped.
        if (isWaitRecording){  //500ms
            Handler gen_handler = new Handler();
            gen_handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
        }else {
            finish();
        }
    }

    /**
     * message is a string resource id. Audio is paused rather than released, so playback can
     * resume after the dialog.
     */
    private void showPasswordDefalutDialog(int message) {
        end_6666 = true;
        if(null != audioPlayer)
            audioPlayer.pause();

        MsgDialog md = new MsgDialog(this, R.string.lvideo_for_gen_change_pw_title, message, false, R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        showDialog(set_password_dialog);
                    }

                });
        md.Show();

    }

    private void initScreenObserver(){
        mScreenObserver = new ScreenObserver(this);
        mScreenObserver.observerScreenStateUpdate(new ScreenObserver.observerScreenStateUpdateListener(){
            @Override
            public void onScreenOn() {
                whenScreenOn();
            }
            @Override
            public void onScreenOff() {
                // Turning the screen off runs the full exit path.
                whenScreenOnOff();
            }
        });
    }

    private void whenScreenOn(){
        Log.e("sam", "ON");
    }
    private void whenScreenOnOff(){
        Log.e("sam", "OFF");
        noSoundToBack();
    }

    public void glviewLyoutControlforZoonInOut(boolean isShow) {
        if (isShow) {
            glview_left_lyout.setVisibility(View.VISIBLE);
            glview_right_lyout.setVisibility(View.VISIBLE);
            zoom_outin.setBackground(getResources().getDrawable(R.drawable.zoom_in));
        } else {
            glview_left_lyout.setVisibility(View.GONE);
            glview_right_lyout.setVisibility(View.GONE);
            zoom_outin.setBackground(getResources().getDrawable(R.drawable.zoom_out));
        }

    }
    public void setMainPageIcon() {
        // The icon is captured only once rendering has started and the camera asks for an icon
        // update.
        if ((1 == cd.updateIcon) && start_rendering) {
            String path = cd.path + "/camIcon.jpg";
            livePlayer.takeIconPhoto(path);
        }
        else
            Log.e("LiveVideoActivity", "rgb565_pic_size < 0 !");
    }

    private class GotoPatrolXYTask extends AsyncTask <Integer, Void, byte[]> {
        protected byte[] doInBackground(Integer... m_position) {
            int numberPosition = m_position[0];
            Log.e("sam", " goto numberPosition = " + numberPosition);
            DatagramSocket sock = null;
            byte[] rx = null;
            // numberPosition is cast to one byte, so only its low eight bits are sent; 300 goes
            // out as 44.
            final byte[] p2p = {

                    (byte)0xAB, (byte)0xCD,         //MagicData
                    0x00, 0x00,         //length
                    0x01,               //version

                    0x21,				//NSP_CMD_VIDEO_PATROL_CTRL_REQ
                    0x01,				//TypeData
                    0x01,				//PatrolFlag

                    0x00,		//reserve
                    0x32,		//reserve

                    0x01,				//TypeData
                    0x07,				//Bitmask of patrol points

                    0x33,				//Point_NumberID
                    0x01,				//TypeData
                    (byte) numberPosition,				// Number  of positions ,Patrol Point Id of the first position

                    (byte)0xFE,	        //Point_LastID
                    0x01,				//TypeData
                    0x00				// Patrol Point Id of the last position


            }; // end of byte[]


            try {

                sock = new DatagramSocket();
                // Waits up to ten seconds for the reply. A timeout lands in the
                // InterruptedIOException branch and yields null.
                sock.setSoTimeout(10000);

                // The list is static and is replaced on every call.
                ByteArrayList.list = new ArrayList<Byte>();

                final int magic_posision = 0;
                ByteArrayList.list.add(p2p[magic_posision]);
                ByteArrayList.list.add(p2p[magic_posision + 1]);

                for (int i = magic_posision + 2; i < p2p.length  ; i++) {
                    ByteArrayList.list.add(Byte.valueOf(p2p[i]));

                }

                final int magic_total_length_posision = 3;
                int pkt_length = ByteArrayList.list.size();
                // The length byte counts everything after the four-byte magic and length header,
                // so this 18-byte packet carries 18 - 4 = 14. Only byte 3 is written and byte 2
                // stays 0, so the body must stay under 256 bytes.
                ByteArrayList.list.set(magic_total_length_posision, Byte.valueOf((byte) (pkt_length - 4)));

                byte[] p2p_msg = ByteArrayList.getByteArray();
                InetAddress dest_addr = InetAddress.getByName("127.0.0.1");
                DatagramPacket tx_pkt = new DatagramPacket(p2p_msg, pkt_length, dest_addr, 6037);

                try {
                    sock.send(tx_pkt);
                    rx = new byte[1514];
                    DatagramPacket rx_pkt = new DatagramPacket(rx, rx.length);
                    // Only one datagram is read, and anything past 1514 bytes is dropped by the
                    // socket.
                    sock.receive(rx_pkt);

                } catch (InterruptedIOException e) {
                    Log.i("LiveVideoActivity", "sock.receive timeout!!!");
                    rx = null;
                } catch (IOException e) {
                    Log.e("LiveVideoActivity", "IOException, ie = " + e.toString());
                    rx = null;
                }
            } catch (SocketException e) {
                Log.e("LiveVideoActivity", "SocketException = " + e.toString());
            } catch (UnknownHostException e) {
                Log.e("LiveVideoActivity", "UnknownHostException, uhe = " + e.toString());
            } finally {
                // Runs on every path, so each request uses and closes its own socket.
                if (sock != null)
                    sock.close();
            }

            // Null on timeout, I/O failure or socket creation failure. The reply is otherwise only
            // checked for null in onPostExecute.
            return rx;
        }

        protected void onPostExecute(byte[] rx_p2p) {
            if (rx_p2p == null) {
                Log.e("sam", " SetPatrolXYTask rx = null ");
                return;
            }
        }
    }	

	/**
	 * Sends the patrol point count to the service on the local host at UDP port 6037. On any reply
	 * it reads the settings back. Only the low 8 bits of the count are sent.
	 */
	private class SetPatrolXYTask extends AsyncTask<Integer, Void, byte[]> {

		@Override
		protected byte[] doInBackground(Integer... params) 
		{
			DatagramSocket sock = null;
			DatagramPacket p;
			byte[] rx;
			int numberPosition = params[0];				
			Log.e("jdoe","set numberPosition = "+numberPosition);							
				try
				{
					sock = new DatagramSocket();				
					sock.setSoTimeout(10000);      					
					// The list is a static field, so it is rebuilt from scratch here. Any other
					// packet built at the same time would share it.
					ByteArrayList.list = new ArrayList<Byte>();											
					// Header: two magic bytes, a two-byte length filled in below, version 1, then
					// the message type.
					ByteArrayList.list.add((byte)0xAB);
					ByteArrayList.list.add((byte)0xCD);					
					ByteArrayList.list.add((byte)0x00);
					ByteArrayList.list.add((byte)0x00);						
					ByteArrayList.list.add((byte)0x01);					
					ByteArrayList.list.add((byte)0x21);		

					// Each attribute is a type byte, a length byte and that many value bytes.
					ByteArrayList.list.add((byte)0x01);	  //attribute
					ByteArrayList.list.add((byte)0x01);	  //value length	
					ByteArrayList.list.add((byte)0x00);		

					ByteArrayList.list.add((byte)0x32);					
					ByteArrayList.list.add((byte)0x01);	  //value length				
					ByteArrayList.list.add((byte)0x01);		

					ByteArrayList.list.add((byte)0x33);					
					ByteArrayList.list.add((byte)0x01);	  //value length
					// The cast keeps only the low byte, so a count of 256 goes out as 0.
					ByteArrayList.list.add((byte)numberPosition);	//patrol points

					ByteArrayList.list.add((byte)0xFE);					
					ByteArrayList.list.add((byte)0x01);	  //value length	
					ByteArrayList.list.add((byte)0x00);			
																										
					int pkt_len = ByteArrayList.list.size();
					// Example: 18 bytes in total give 14 here. Byte 2 stays 0, so the packet must
					// stay under 260 bytes.
					ByteArrayList.list.set(3, (byte)(pkt_len-4));//byte 3 holds the length after the 4-byte header
					byte[] msg = ByteArrayList.getByteArray();
					
					try
					{					
						InetAddress addr = InetAddress.getByName("127.0.0.1");
						int serverPort = 6037;
						p = new DatagramPacket(msg, pkt_len, addr, serverPort);
						try 
						{                        
							sock.send(p);
							// The whole 1514-byte buffer is returned, so bytes past the received
							// length stay zero.
							rx = new byte[1514];
							p = new DatagramPacket(rx, rx.length);
							sock.receive(p); 					 
							sock.close();
							sock = null;		
							return rx;
						} 					 
						catch (InterruptedIOException iioe) 
						{
							// A receive that waits past 10 s lands here because
							// SocketTimeoutException is an InterruptedIOException. This catch must
							// stay ahead of the IOException one.
							Log.i("LiveVideoActivity", "sock.receive timeout!!!");							
							if (null != sock)
							{
								sock.close();
							}
							return null;
						} 
						catch (IOException ie)
						{
							Log.e("LiveVideoActivity", "IOException, ie = "+ie.toString());				                     
							if (null != sock)
							{
								sock.close();
							}			                     
							return null;
						}
					} 						 
					catch (UnknownHostException uhe) 
					{
						Log.e("LiveVideoActivity", "UnknownHostException, uhe = "+uhe.toString());
						return null;
					} 						 
				}
				catch (SocketException se)
				{
					Log.e("LiveVideoActivity", "SocketException = "+se.toString());
					return null;
				} 
				finally 
				{
					if (null != sock)
					{
						sock.close();
					}
				}			

		}
		@Override
		protected void onPostExecute(byte[] result)
		{
			if (result == null) 
			{	
				Log.e("jdoe"," SetPatrolXYTask rx = null ");
			}
			else
			{
				Log.e("jdoe"," SetPatrolXYTask rx = okok!! ");
				// The read-back starts only after the write got a reply, so the two tasks never
				// build packets at once.
				new GetPatrolXYTask().execute();
			}	       
		}		
	}
	/**
	 * Asks the local service for the patrol settings with message type 0x23 and shows the returned
	 * points.
	 */
	private class GetPatrolXYTask extends AsyncTask<String, Void, byte[]> 
	{		
		@Override
		protected byte[] doInBackground(String... param) 
		{
			DatagramSocket sock = null;
			DatagramPacket p;
			byte[] rx;					
				try
				{
					sock = new DatagramSocket();				
					sock.setSoTimeout(10000);   					
					ByteArrayList.list = new ArrayList<Byte>();											
					ByteArrayList.list.add((byte)0xAB);
					ByteArrayList.list.add((byte)0xCD);					
					ByteArrayList.list.add((byte)0x00);					
					ByteArrayList.list.add((byte)0x00);
					ByteArrayList.list.add((byte)0x01);					
					ByteArrayList.list.add((byte)0x23);		

					ByteArrayList.list.add((byte)0x01);	  //attribute
					ByteArrayList.list.add((byte)0x01);	  //value length
					ByteArrayList.list.add((byte)0x00);			

					ByteArrayList.list.add((byte)0x32);					
					ByteArrayList.list.add((byte)0x01);	  //value length						
					ByteArrayList.list.add((byte)0xA2);		

					ByteArrayList.list.add((byte)0xFE);					
					ByteArrayList.list.add((byte)0x01);	  //value length	
					ByteArrayList.list.add((byte)0x00);						
																										
					int pkt_len = ByteArrayList.list.size();
					ByteArrayList.list.set(3, (byte)(pkt_len-4));//byte 3 holds the length after the 4-byte header
					byte[] msg = ByteArrayList.getByteArray();
					
					try
					{					
						InetAddress addr = InetAddress.getByName("127.0.0.1");
						int serverPort = 6037;
						p = new DatagramPacket(msg, pkt_len, addr, serverPort);
						try 
						{                        
							sock.send(p);
							rx = new byte[1514];
							p = new DatagramPacket(rx, rx.length);
							sock.receive(p); 					 
							sock.close();
							sock = null;		
							return rx;
						} 					 
						catch (InterruptedIOException iioe) 
						{
							Log.i("LiveVideoActivity", "sock.receive timeout!!!");							
							if (null != sock)
							{
								sock.close();
							}
							return null;
						} 
						catch (IOException ie)
						{
							Log.e("LiveVideoActivity", "IOException, ie = "+ie.toString());				                     
							if (null != sock)
							{
								sock.close();
							}			                     
							return null;
						}
					} 						 
					catch (UnknownHostException uhe) 
					{
						Log.e("LiveVideoActivity", "UnknownHostException, uhe = "+uhe.toString());
						return null;
					} 						 
				}
				catch (SocketException se)
				{
					Log.e("LiveVideoActivity", "SocketException = "+se.toString());
					return null;
				} 
				finally 
				{
					if (null != sock)
					{
						sock.close();
					}
				}			

		}
		@Override
		protected void onPostExecute(byte[] result)
		{
			int failedReason;
			if (result == null) 
			{	
				Log.e("jdoe"," get xy rx = null ");
			}
			else
			{
				// This runs on the UI thread, which parseReply needs because it writes to text
				// views.
				failedReason = parseReply(result);
				if(failedReason == 0)
				{					
					Log.e("jdoe", "get xy f = 0 " );
				}
				else
				{
					Log.e("jdoe", "get xy f = " + failedReason);
				}
			}	       
		}
		/**
		 * Returns -1, -2 or -3 for a bad magic, version or reply type. Returns 0 when attribute 9
		 * is 0, and otherwise the value of attribute 10, or 1 if that is absent. A reply without
		 * attribute 9 counts as a failure.
		 */
		int parseReply(byte[] pkt) 
		{
			int data_len;

			int msg_len;
			byte  msg_type, msg_value;
			int failedReason = 1;
			byte responseCode = (byte) 0xff;
			// This local hides the modelID field, which parseReply never changes.
			byte modelID = 0;
			
			if(pkt[0] != (byte)0xAB || pkt[1] != (byte)0xCD)
			{
				Log.e("LiveVideoActivity", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
				return -1;
			}
			if(1 != pkt[4])
			{
				Log.e("LiveVideoActivity", String.format("message format version %d incorrect", pkt[4]));
				return -2;
			}
			// The reply type expected is 36, not the 0x23 that was sent.
			if(36 != pkt[5])
			{
				Log.e("LiveVideoActivity", String.format("message type %d isn't GSS_MSG_MOTOR_GET_PATROL_SETTINGS_REP(%d)", pkt[5], 36));
				return -3;
			}
			
			data_len = pkt[2]<<8;
			data_len = data_len + pkt[3];

			// attributes are type, length, value
			for(int i = 6 ; i < data_len; i += msg_len)
			{
				msg_type = pkt[i];
				// Adds 2 for the type and length bytes, so i steps to the next attribute.
				msg_len = Utility.toUnsigned(pkt[i+1]) + 2;
				
				// This is only the first value byte. Multi-byte values are read straight from pkt
				// below.
				msg_value = pkt[i + 2];
				switch( msg_type )
				{
				case 1:
					break;
				case 10:
					failedReason = msg_value;
					break;
				case 40:
					modelID = msg_value;
					break;
					
				case 9:
					responseCode = msg_value;
					break;
				case 42:
					Log.e("jdoe", String.format("MOVING_SPEED = 0x%x", msg_value));
					break;
				case 44:
					Log.e("jdoe", String.format("PATROL_STAY_TIME = 0x%x", msg_value));
					break;
				case 45:
					// Value bytes are little-endian: y is the first byte and x the second.
					// Example: 0x10 0x20 0x00 0x00 gives 0x2010, so y is 16 and x is 32.
					int p1_y = getTolalValue(pkt[i+5],pkt[i+4],pkt[i+3],pkt[i+2]);	
					int p1_x = getTolalValue(pkt[i+5],pkt[i+4],pkt[i+3],pkt[i+2]);				
					p_y1 = ((p1_y) & 0x000000ff); 
					p_x1 = ((p1_x>>8) & 0x000000ff);
					Log.e("jdoe","p1_x = "+p_x1+" p1_y = "+p_y1);

					patrol_x1.setText(""+p_x1);
					patrol_y1.setText(""+p_y1);	
					break;
				case 46:
					int p2_y = getTolalValue(pkt[i+5],pkt[i+4],pkt[i+3],pkt[i+2]);	
					int p2_x = getTolalValue(pkt[i+5],pkt[i+4],pkt[i+3],pkt[i+2]);					
					p_y2 = ((p2_y) & 0x000000ff); 
					p_x2 = ((p2_x>>8) & 0x000000ff);	
					Log.e("jdoe","p2_x = "+p_x2+" p2_y = "+p_y2);

					patrol_x2.setText(""+p_x2);
					patrol_y2.setText(""+p_y2);						
					break;
				case 47:
					int p3_y = getTolalValue(pkt[i+5],pkt[i+4],pkt[i+3],pkt[i+2]);	
					int p3_x = getTolalValue(pkt[i+5],pkt[i+4],pkt[i+3],pkt[i+2]);				
					p_y3 = ((p3_y) & 0x000000ff); 
					p_x3 = ((p3_x>>8) & 0x000000ff);	
					Log.e("jdoe","p3_x = "+p_x3+" p3_y = "+p_y3);

					patrol_x3.setText(""+p_x3);
					patrol_y3.setText(""+p_y3);						
					break;
				case 48:
					int p4_y = getTolalValue(pkt[i+5],pkt[i+4],pkt[i+3],pkt[i+2]);	
					int p4_x = getTolalValue(pkt[i+5],pkt[i+4],pkt[i+3],pkt[i+2]);					
					p_y4 = ((p4_y) & 0x000000ff); 
					p_x4 = ((p4_x>>8) & 0x000000ff);	
					Log.e("jdoe","p4_x = "+p_x4+" p4_y = "+p_y4);

					patrol_x4.setText(""+p_x4);
					patrol_y4.setText(""+p_y4);	
					break;
				case 49:
					int p5_y = getTolalValue(pkt[i+5],pkt[i+4],pkt[i+3],pkt[i+2]);	
					int p5_x = getTolalValue(pkt[i+5],pkt[i+4],pkt[i+3],pkt[i+2]);					
					p_y5 = ((p5_y) & 0x000000ff); 
					p_x5 = ((p5_x>>8) & 0x000000ff);	
					Log.e("jdoe","p5_x = "+p_x5+" p5_y = "+p_y5);

					patrol_x5.setText(""+p_x5);
					patrol_y5.setText(""+p_y5);	
					break;			
				case 51:
					Log.e("jdoe", String.format("PATROL_PONITS = 0x%x", msg_value));
					break;																																	
				default:
					Log.e("jdoe", String.format("msg_value ?? = 0x%x", pkt[i]));
					break;
				}
			}
			Log.d("LiveVideoActivity", "Parse done!");
			
			if(0 != responseCode)
			{
				Log.e("LiveVideoActivity", String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
				return failedReason;
			}
			else
			{
				Log.i("LiveVideoActivity", String.format("Play success! modelID = %d", modelID));
				return 0;
			}


		}
		/**
		 * Masking each byte with 0xff stops sign extension. Without it, a byte of 0x80 would set
		 * all the upper bits.
		 */
		public int getTolalValue(byte msb3, byte msb2, byte msb, byte lsb) {
			  return ((msb3 & 0xff)<<24) | ((msb2 & 0xff)<<16) |((msb & 0xff)<<8)  |(lsb & 0xff); 
			}
	}

	//Get Other/Schedule/Speaker Settings Task
	private class GetOtherSettingsScheduleSpeakerAlarmTask extends AsyncTask<String, Void, byte[]> {
		
		@Override
		protected byte[] doInBackground(String... args) {
			Admin_data[0]=cd.save_account;
			Admin_data[1]=cd.save_password;
			
			DatagramSocket sock = null;
			String camid = args[0];
			
			try {
				sock = new DatagramSocket();
				// After 10 seconds receive throws SocketTimeoutException. That is an
				// InterruptedIOException, so the timeout branch below logs it and the task returns
				// null.
				sock.setSoTimeout(10*1000);

				byte[] camid_array = EncodingUtils.getAsciiBytes(camid);
				byte[] account_array = EncodingUtils.getAsciiBytes(Admin_data[0]);
				byte[] password_array = EncodingUtils.getAsciiBytes(Admin_data[1]);
				
				int account_and_password_len = account_array.length +
						password_array.length;
				// The fixed part is 34 bytes: 23 before the account, two null terminators, the two
				// password TLV header bytes, and 7 trailing bytes. For example, a 5-byte account
				// and an 8-byte password give pkt_len 47.
				int pkt_len = account_and_password_len + 34;
				byte[] msg = new byte[pkt_len];

				// message header
				msg[0] = (byte) 0xAB;
				msg[1] = (byte) 0xCD;
				// message len
				msg[2] = 0;
				// The length counts the bytes after this 4-byte prefix and is held only in the low
				// byte. Account plus password must therefore stay at or below 225 bytes so that
				// pkt_len-4 fits in 255 (47 gives 43).
				msg[3] = (byte) (pkt_len-4);

				// common req header
				msg[4] = 0x01; // version number
				msg[5] = (byte) 0x92; // message type
				msg[6] = 0x01; // device type
				msg[7] = 0x01; // device id
				msg[8] = 0x01; // proxy device id
				msg[9] = (byte) 0x02; // message source
				// uuid
				msg[10] = (byte) 0x0A;
				// Exactly the first nine camid bytes are copied. A camid shorter than nine ASCII
				// characters throws here, and nothing in this method catches that.
				msg[11] = camid_array[0]; // first byte of camid
				msg[12] = camid_array[1]; // second byte of camid
				msg[13] = camid_array[2]; // third byte of camid
				msg[14] = camid_array[3]; // fourth byte of camid
				msg[15] = camid_array[4]; // fifth byte of camid
				msg[16] = camid_array[5]; // sixth byte of camid
				msg[17] = camid_array[6]; // seventh byte of camid
				msg[18] = camid_array[7]; // eighth byte of camid
				msg[19] = camid_array[8]; // ninth byte of camid
				// user name, len of TLV value shall be
				// account_array.length + 1
				msg[20] = (byte) 0x00; // TLV type (high byte)
				msg[21] = 0x0E; // TLV type (low byte)
				msg[22] = (byte) (account_array.length + 1); // TLV value len
				// TLV value
				for (int i = 0; i < account_array.length; i++) {
					msg[23 + i] = account_array[i];
				}
				msg[23 + account_array.length] = 0; // null character
				// password, len of TLV value shall be
				// password_array.length + 1
				msg[24 + account_array.length] = 0x0F;
				msg[25 + account_array.length] = (byte) (password_array.length + 1);
				// TLV value
				for (int i = 0; i < password_array.length; i++) {
					msg[26 + account_array.length + i] = password_array[i];
				}
				msg[26 + account_and_password_len] = 0; // null character
				
				//trigger type
                msg[27 + account_and_password_len] = (byte)0xB5; // Trigger Type (High byte)
                msg[28 + account_and_password_len] = 0x01; // Trigger Type (Low byte)
                msg[29 + account_and_password_len] = 0x00;
                msg[30 + account_and_password_len] = (byte)0xB6; // Trigger Type (High byte)
                msg[31 + account_and_password_len] = 0x01; // Trigger Type (Low byte)
                msg[32 + account_and_password_len] = 0x00;
                // This is the last index, pkt_len-1, so the array is filled exactly.
                msg[33 + account_and_password_len] = (byte)0xFE;
				
				try {
					InetAddress local = InetAddress.getByName("127.0.0.1");
					int serverPort = 6037;
					DatagramPacket p = new DatagramPacket(msg, pkt_len, local, serverPort);
					try {
						sock.send(p);

						// A reply longer than this buffer is cut off. The whole buffer is
						// returned, so parsing relies on the length field, not on the received
						// size.
						byte[] rx_msg = new byte[1514];
						DatagramPacket rx_p = new DatagramPacket(rx_msg, rx_msg.length);
						sock.receive(rx_p);
						sock.close();
						// Nulling the socket stops the finally block from closing it a second
						// time.
						sock = null;
						
						return rx_msg;
					} catch(InterruptedIOException e) {
						Log.i("LiveVideoActivity", "sock.receive timeout!!!");
					} catch (IOException ie) {
						Log.e("LiveVideoActivity", "IOException, ie = " +
								ie.toString());
					}
				} catch (UnknownHostException uhe) {
					Log.e("LiveVideoActivity", "UnknownHostException, uhe = " +
							uhe.toString());
				}
			} catch (SocketException se) {
				Log.e("LiveVideoActivity", "SocketException = " +
						se.toString());
			} finally {
				if (sock != null) {
					sock.close();
				}
			}		
			
			return null;
		}
		
		@Override
		protected void onPostExecute(byte[] rx_msg)
		{
			// A null result means a socket error, a timeout or an unresolved address. The dialog
			// ends the activity.
			if (rx_msg == null) {
				MsgDialog md = new MsgDialog(LiveVideoActivity.this, R.string.error,
                        R.string.settings_updated_failed, false, R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                });
				md.Show();
			} else {
				int failedReason = parseReply(rx_msg);
				if (failedReason != 0) {
					int errId;
					switch (failedReason) {
						case 4:
							errId = R.string.settings_updated_failed;
							break;
						case 5:
							errId = R.string.get_settings_failed;
							break;
						// The negative header-check codes from parseReply also fall through to
						// this message.
						default:
							errId = R.string.getsettings_get_Other_settings_failed;
							break;
					}
					Log.e("LiveVideoActivity",
							"Faield reason = " + failedReason + ". errId = " + errId);
					MsgDialog md = new MsgDialog(LiveVideoActivity.this, R.string.error,
			                errId, false, R.string.ok,
			                new DialogInterface.OnClickListener() {
			                    @Override
			                    public void onClick(DialogInterface dialog, int id) {
			                        finish();
			                }
			        });
					md.Show();
				}
				
				// disable the alarm icon when the speaker trigger type is 0
				OtherSettingsScheduleSpeakerAlarmData osssa = new OtherSettingsScheduleSpeakerAlarmData();
				osssa.Parse(rx_msg);
				if(osssa.SpeakerTriggerType==0){
					iAlarm.setImageDrawable(getResources().getDrawable(R.drawable.live_alarmoff_solid));
					iAlarm_landspace.setImageDrawable(getResources().getDrawable(R.drawable.live_alarmoff_solid));
					iAlarm.setClickable(false);
					iAlarm_landspace.setClickable(false);
				}
			}
		}
		
		/**
		 * Returns -1, -2 or -3 when the magic, version or type check fails. Otherwise it returns
		 * the failed reason, which is forced to 0 when the response code is 0. Without a
		 * response-code TLV both values default to 1, which counts as a failure.
		 */
		int parseReply(byte[] rx_msg) {
			// check magic id
			if ((rx_msg[0] != (byte) 0xAB) || (rx_msg[1] != (byte) 0xCD)) {
				Log.e("LiveVideoActivity", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",
						rx_msg[0], rx_msg[1]));
				return -1;
			}

			// check version
			if (0x01 != rx_msg[4]) {
				Log.e("LiveVideoActivity",
						String.format("message format version %d incorrect", rx_msg[4]));
				return -2;
			}

			// check message type
			int rep_op = Utility.toUnsigned(rx_msg[5]);
			if (0x93 != rep_op) {
				Log.e("LiveVideoActivity",
						String.format("message type %d isn't GSS_MSG_GET_SPEAKER_SETTINGS_REP(%d)",
								rx_msg[5], 0x93));
				return -3;
			}

			byte responseCode = 1;
			byte failedReason = 1;
			byte modelID = 0;

			// walk the TLV list that follows the 6-byte common header
			int msglen = (rx_msg[2] << 8) + Utility.toUnsigned(rx_msg[3]);
			int offset = 6; 
			int tlvtype;
			// Each entry is a 1-byte type, a 1-byte length and the value. The step is always at
			// least 2, so the walk ends.
			while (offset < msglen) {
				tlvtype = rx_msg[offset];
				switch (tlvtype) {
					case 0x09:
						responseCode = rx_msg[offset + 2];
						break;
					case 0x0A:
						failedReason = rx_msg[offset + 2];
						break;
					case 0x28:
						modelID = rx_msg[offset + 2];
						break;
					default:
						break;
				}
				offset += Utility.toUnsigned(rx_msg[offset + 1]) + 2;
			}
			Log.d("LiveVideoActivity", "Parse done!");

			if (responseCode == 0) {
				Log.i("LiveVideoActivity",
						String.format("Play success! modelID = %d", modelID));
				
				// response code is zero means success
				failedReason = 0;
			} else {
				Log.e("LiveVideoActivity",
						String.format("responseCode = %d, failedReason = %d",
								responseCode, failedReason));
			}
			return failedReason;
		}
	}
	/**
	 * Requests the camera's mobile settings over UDP through a local service on port 6037. On a
	 * good reply, it updates frame rate, mic state and msd_set.
	 */
	private class GetMobileSettingsTask extends AsyncTask<String, Void, byte[]> {
		@Override
		protected byte[] doInBackground(String... Camid) {
			String camid = Camid[0];

			InetAddress local = null;
			int serverPort = 0;
			byte[] buf = null;
			byte[] reply = null;
			DatagramPacket p = null;
			try {
				// The socket is static and shared. receive() below can block this worker for up to
				// 10 s.
				sock_6037.setSoTimeout(10000);
				byte[] camid_array = EncodingUtils.getAsciiBytes(camid);
				// The request is 25 bytes, and the header length 0x15 = 21 counts the bytes after
				// the first four. The camera ID is sent as exactly its first nine ASCII bytes, so
				// camid must have at least nine characters.
				buf = new byte[] { (byte) 0xab, (byte) 0xcd, (byte) 0x00, 0x15,
						1, 43, 1, 1, 0, 2, 0x0a, camid_array[0],
						camid_array[1], camid_array[2], camid_array[3],
						camid_array[4], camid_array[5], camid_array[6],
						camid_array[7], camid_array[8], (byte) 0x00, 0x03, 1, 0,
						(byte) 0xfe,

				};
				try {
					local = InetAddress.getByName("127.0.0.1");
					serverPort = 6037;
					p = new DatagramPacket(buf, 25, local, serverPort);
					try {
						sock_6037.send(p);
						reply = new byte[1514];
						DatagramPacket rxPkt = new DatagramPacket(reply, 1514);
						sock_6037.receive(rxPkt);
					} catch (InterruptedIOException e) {
						Log.i("LiveVideoActivity","6 sock.receive timeout!!!");
						reply = null;
					} catch (IOException ie) {
						Log.e("LiveVideoActivity","IOException, ie = " + ie.toString());
						reply = null;
					}
				} catch (NullPointerException e) {
					Log.e("LiveVideoActivity","NullPointerException, e = " + e.toString());
					reply = null;
				} catch (UnknownHostException uhe) {
					Log.e("LiveVideoActivity","UnknownHostException, uhe = "
							 + uhe.toString());
					reply = null;
				}
			} catch (NullPointerException e) {
				Log.e("LiveVideoActivity","NullPointerException, e = " + e.toString());
				reply = null;
			} catch (SocketException e) {
				reply = null;
				Log.e("LiveVideoActivity","SocketException = " + e.toString());
			}
			return reply;
		}

		@Override
		protected void onPostExecute(byte[] rxMsg) {
			if (null != rxMsg) {
				int failedReason = parseReply(rxMsg);
				if (failedReason == 0) // message parse success
				{
					msd_get = new MobileSettingsData();
					msd_get.Parse(rxMsg);
					fps_camsetting = msd_get.frameRate;
					micEnabled = msd_get.micEnabled;
					Log.i("LiveVideoActivity","!!!sibo sibo fps = " + fps_camsetting + "micEnabled " + micEnabled);
					msd_set = msd_get;					
					
					msd_get = new MobileSettingsData();
					msd_get.Parse(rxMsg);
					fps_camsetting = msd_get.frameRate;
					Log.i("LiveVideoActivity","sibo sibo fps = " + fps_camsetting);
					msd_set = msd_get;
				}
			}
		}

		int parseReply(byte[] pkt) {
			byte responseCode = 1, failedReason = 1, modelID = 0;

			// Magic ID incorrect
			if ((pkt[0] != (byte) 0xAB) || (pkt[1] != (byte) 0xCD)) {
				Log.e("LiveVideoActivity",String.format(
						"magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",
						pkt[0], pkt[1]));
				return -1;
			}
			// protocol version incorrect
			if (1 != pkt[4]) {
				Log.e("LiveVideoActivity",
						String.format(
								"message format version %d incorrect", pkt[4]));
				return -2;
			}
			// response message incorrect
			if (44 != pkt[5]) {
				// Type 4 is accepted as success without reading any entries.
				if (4 == pkt[5]) {
					return 0;
				}
				Log.e("LiveVideoActivity",String
						.format("message type %d isn't GSS_MSG_GET_3GPP_SETTINGS_REP(%d)",
								pkt[5], 44));
				return -3;
			}

			// get datalen
			int packetLength = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
			int dataLen = packetLength;

			int i = 6;
			// Each entry is tag, length, value. The step uses the unsigned length byte, so 0xff
			// advances 257 bytes.
			for (; i < dataLen; i += 2 + Utility.toUnsigned(pkt[i + 1])) {
				switch (pkt[i]) {
				case 40:
					modelID = pkt[i + 2];
					break;
				case 9:
					responseCode = pkt[i + 2];
					break;
				case 10:
					failedReason = pkt[i + 2];
					break;
				case 0x01:
					break;
				default:
					Log.e("LiveVideoActivity",String.format("unknown variable 0x%x",
							pkt[i]));
					break;
				}
			}
			Log.d("LiveVideoActivity","Parse done!");
			if (responseCode == 0) {
				Log.i("LiveVideoActivity",String.format("Play success! modelID = %d", modelID));
				return 0;
			} else {
				Log.e("LiveVideoActivity",
						String.format(
								"responseCode = %d, failedReason = %d",
								responseCode, failedReason));
				return failedReason;
			}
		}
	}

	/**
	 * Sends the account, password and new password for the camera to the local service on port
	 * 6037. On success, it stores the new password in cd, returns it to the caller and finishes
	 * the activity.
	 */
	private class SetOtherSettingsAdminlogTask extends
	AsyncTask<String, Void, byte[]> {
		boolean cancelled = false;
		private final CustomProgressDialog dialog;

		private SetOtherSettingsAdminlogTask() {
			dialog = CustomProgressDialog.createDialog(LiveVideoActivity.this);
		}

		@Override
		protected void onPreExecute() {
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {

					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getRepeatCount() == 0) {
						Log.d("xxxx", "recvd keycode_back, ignore it!");
						cancelled = true;
						dialog.dismiss();
						end = true;
						end_6666 = true;
						System.runFinalization();
						Runtime.getRuntime().gc();
						System.gc();
						LiveVideoActivity.this.finish();
						return true;
					} else
						return false;
				}
			});
			if (!dialog.isShowing())
			{
				// show() throws BadTokenException once the activity's window is gone. The task
				// then continues without the dialog.
				try {
					dialog.show();
				} catch (WindowManager.BadTokenException e) {
					Log.i("LiveVideoActivity","BadTokenException" + e);
				}
			}

		}
		@Override
		protected byte[] doInBackground(String... Camid) {
			DatagramSocket sock = null;
			String camid = Camid[0];
			InetAddress local = null;
			int serverPort = 0;
			DatagramPacket p = null;
			byte[] buf = null;
			byte[] reply = null;
			try {
				// Each attempt opens its own socket and closes it in finally, so retries never
				// share one.
				sock = new DatagramSocket();

				sock.setSoTimeout(10000);
				byte[] camid_array = EncodingUtils.getAsciiBytes(camid);

				byte[] account_array = EncodingUtils.getAsciiBytes("");
				byte[] password_array = EncodingUtils.getAsciiBytes("");
				// new_IPCPW must be set before this task runs. It is also written to cd.password
				// on success.
				byte[] ipcpw_array = EncodingUtils
						.getAsciiBytes(new_IPCPW);

				int account_array_len = account_array.length;
				int password_array_len = password_array.length;
				int ipcpw_array_len = ipcpw_array.length;
				// Layout is a 4-byte header, five fixed bytes, the camera ID entry, then tag 14
				// (account), tag 15 (password) and tag 3 (new password), each as tag, length, text
				// and a 0 terminator, ending with 0xfe. With an empty account and password and an
				// 8-character new password, pkt_len = 17+12+0+0+8+2 = 39, and the last index
				// written is 38.
				int pkt_len = 17 + 12 + account_array_len
						+ password_array_len + ipcpw_array_len
						+ 2;
				buf = new byte[pkt_len];

				buf[0] = (byte) 0xab;
				buf[1] = (byte) 0xcd;
				buf[2] = (byte) 0;
				// The length field counts the bytes after the 4-byte header, and only its low byte
				// is set. It holds pkt_len-4 correctly only while that is below 256. For 39 bytes
				// it is 35.
				buf[3] = (byte) (pkt_len - 4);

				buf[4] = 1;
				buf[5] = 126;
				buf[6] = 1;
				buf[7] = 1;
				buf[8] = 1;

				buf[9] = 2;
				buf[10] = 0x0a;
				buf[11] = camid_array[0];
				buf[12] = camid_array[1];
				buf[13] = camid_array[2];
				buf[14] = camid_array[3];
				buf[15] = camid_array[4];
				buf[16] = camid_array[5];
				buf[17] = camid_array[6];
				buf[18] = camid_array[7];
				buf[19] = camid_array[8];

				buf[20] = 0;
				buf[21] = 14;
				buf[22] = (byte) (account_array.length + 1);
				for (int i = 0; i < account_array.length; i++) {
					buf[23 + i] = account_array[i];
				}
				buf[23 + account_array.length] = 0;

				buf[23 + account_array.length + 1] = 15;
				buf[23 + account_array.length + 2] = (byte) (password_array.length + 1);
				for (int i = 0; i < password_array.length; i++) {
					buf[23 + account_array.length + 3 + i] = password_array[i];
				}
				buf[23 + account_array.length + 3 + password_array_len] = 0;
				buf[23 + account_array.length + 4
						+ password_array_len] = 3;
				buf[23 + account_array.length + 5 + password_array_len] = (byte) (ipcpw_array.length + 1);
				for (int i = 0; i < ipcpw_array.length; i++) {
					buf[23 + account_array.length + 6
							+ password_array_len + i] = ipcpw_array[i];
				}
				buf[23 + account_array.length + 6 + password_array_len
				+ ipcpw_array_len] = 0;
				buf[23 + account_array.length + 7 + password_array_len
				+ ipcpw_array_len] = (byte) 0xfe;

				try {
					local = InetAddress.getByName("127.0.0.1");
					serverPort = 6037;
					p = new DatagramPacket(buf, pkt_len, local, serverPort);
					try {
						sock.send(p);
						reply = new byte[1514];
						DatagramPacket rxPkt = new DatagramPacket(reply,
								reply.length);
						sock.receive(rxPkt);
					} catch (InterruptedIOException e) {
						Log.i("LiveVideoActivity","sock.receive timeout!!!");
						reply = null;
					} catch (IOException ie) {
						Log.e("LiveVideoActivity","IOException, ie = "
								+ ie.toString());
						reply = null;
					}
				} catch (UnknownHostException uhe) {
					Log.e("LiveVideoActivity","UnknownHostException, uhe = "
							+ uhe.toString());
					reply = null;
				}
			} catch (SocketException e) {
				Log.e("LiveVideoActivity","SocketException = " + e.toString());
				return null;
			} finally {
				if (sock != null) {
					sock.close();
				}
			}
			return reply;
		}

		@Override
		protected void onPostExecute(byte[] rxMsg) {
			// After the back key finishes the activity, no result dialogs are shown.
			if (cancelled)
				return;
			if(rxMsg == null){
				MsgDialog md = new MsgDialog ( 
						LiveVideoActivity.this, R.string.settings_updated_failed, 
						R.string.null_string, false, R.string.ok, 
						new DialogInterface.OnClickListener() {
							public void onClick( DialogInterface dialog, int id ) {
								System.runFinalization();
								Runtime.getRuntime().gc();
								System.gc();
								LiveVideoActivity.this.finish();
							}
						}); 
				// A null reply retries while resend_set_default_pw is above zero, counting down
				// once per retry. The message dialog is only shown once the count reaches zero.
				if(resend_set_default_pw>0){
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					new SetOtherSettingsAdminlogTask().
					execute( cd.camId );
					Log.i("LiveVideoActivity","resend count = " + resend_set_default_pw);
					resend_set_default_pw--;

				}else{
					try {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						md.Show();
					} catch (WindowManager.BadTokenException e) {
						Log.i("LiveVideoActivity","BadTokenException" + e);
					}
				}
				return;
			}
			int failedReason = parseReply(rxMsg);
			int errId;
			if (failedReason == 0) {
				if (dialog.isShowing()) 
				{
					dialog.dismiss();
				}
				cd.password = new_IPCPW;
				bundle = new Bundle();
				intent = new Intent();
				bundle.putSerializable("CameraData", cd);
				bundle.putString("change_default", "change_default");
				bundle.putSerializable("width", src_width);
				bundle.putSerializable("height", src_height);
				intent.putExtras(bundle);
				// The result must be set before finish() for the caller to receive it.
				setResult(resultCode, intent);
				// Pending recording: this starts support_recording for this camera and marks
				// isWaitRecording so the shutdown below is delayed.
				if (1 == record_status) {
					record_status = 0;
					path = getFileStreamPath(cd.camId).toString();
					new support_recording().execute( cd.camId );
					isWaitRecording = true;
				}

				if (isRecording)
					stopRecording();
				
				if (isWaitRecording)
				{
					// Both delayed posts use 500 ms on the same looper. stopConnection therefore
					// still runs before finish, as it does on the undelayed path.
					new android.os.Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							stopConnection();
						}
					}, 500);

				}
				else
				{
						stopConnection();
				}
				
				System.runFinalization();
				Runtime.getRuntime().gc();
				System.gc(); 
				if (isWaitRecording)
				{
					new android.os.Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							
						    finish();
						}
					}, 500);
				}
				else
				{
				    finish();
				}

			} else {
				switch (failedReason) {
				case 1:
					errId = R.string.lvideo_password_error;
					break;
				case 3:
					errId = R.string.lvideo_camera_offline;
					break;
				case 5:
					errId = R.string.get_settings_failed;
					break;
				case 4:
					errId = R.string.settings_updated_failed;
					break;
				case 7:
					errId = R.string.lvideo_reject;
					break;
				case 8:
					errId = R.string.error;
					break;
				case 15:
					errId = R.string.lvideo_access_denied;
					break;
				case 2:
					errId = R.string.lvideo_user_full;
					break;
				default:
					errId = R.string.setsettings_set_video_settings_failed;
					break;
				}
				Log.e("LiveVideoActivity","Faield reason = " + failedReason + ". errId = "
						+ errId);

				MsgDialog md = new MsgDialog(LiveVideoActivity.this, errId,
						R.string.null_string, false, R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								end = true;
								end_6666 = true;
								System.runFinalization();
								Runtime.getRuntime().gc();
								System.gc();
								LiveVideoActivity.this.finish();
							}
						});
				// Rejected replies retry the same way a missing reply does.
				if(resend_set_default_pw>0){
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					new SetOtherSettingsAdminlogTask().
					execute( cd.camId );
					Log.i("LiveVideoActivity","resend count = " + resend_set_default_pw);
					resend_set_default_pw--;

				}else{
					try {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						md.Show();
					} catch (WindowManager.BadTokenException e) {
						Log.i("LiveVideoActivity","BadTokenException" + e);
					}
				}
			}
		}

		int parseReply(byte[] pkt) {
			// Codes 0xff, 0xfe and 0xfd come back as -1, -2 and -3 after sign extension. None of
			// them has a case in onPostExecute, so they show the default message.
			byte responseCode = 1, failedReason = (byte) 0xFF;

			// Magic ID incorrect
			if ((pkt[0] != (byte) 0xAB) || (pkt[1] != (byte) 0xCD)) {
				Log.e("LiveVideoActivity",String.format(
						"magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",
						pkt[0], pkt[1]));
				failedReason = (byte) 0xff;
			}
			// protocol version incorrect
			else if (1 != pkt[4]) {
				Log.e("LiveVideoActivity",
						String.format(
								"message format version %d incorrect", pkt[4]));
				failedReason = (byte) 0xfe;
			}
			// response message incorrect
			else if (127 != pkt[5]) {
				Log.e("LiveVideoActivity",String
						.format("message type %d isn't GSS_MSG_SET_ADMIN_LOGIN_INFO_REP(%d)",
								pkt[5], 127));
				failedReason = (byte) 0xfd;
			} else {
				// If the reply carries no tag 10, a failure reports 1, which onPostExecute shows
				// as a password error.
				failedReason = 1;
				byte modelID = 0;
				// get datalen
				int packetLength = pkt[2];
				packetLength <<= 8;
				packetLength += pkt[3];
				int dataLen = packetLength;

				int i = 6;
				// Entries are tag, length, value. Each step skips 2 bytes plus the unsigned
				// length, so a length byte of 0x80 advances 130 bytes, not -126.
				for (; i < dataLen; i += 2 + Utility.toUnsigned(pkt[i + 1])) {
					switch (pkt[i]) {
					case 40:
						modelID = pkt[i + 2];
						break;
					case 9:
						responseCode = pkt[i + 2];
						break;
					case 10:
						failedReason = pkt[i + 2];
						break;
					case 0x01:
						break;
					default:
						Log.e("LiveVideoActivity",String.format(
								"unknown variable 0x%x", pkt[i]));
						break;
					}
				}
				Log.d("LiveVideoActivity","Parse done!");
				// A response code of 0 means success, whatever tag 10 said.
				if (responseCode == 0) {
					Log.i("LiveVideoActivity",String.format("Play success! modelID = %d", modelID));
					failedReason = 0;
				} else {
					Log.e("LiveVideoActivity",
							String.format(
									"responseCode = %d, failedReason = %d",
									responseCode, failedReason));
				}
			}
			return failedReason;
		}

	};

	

    /**
     * Requests temperature records over UDP on loopback port 6037 and shows them as day and month
     * charts.
     */
    private class GetTemperatureInfoTask extends AsyncTask<String, Void, byte[]> {       
        @Override  
        protected byte[] doInBackground(String... args) {
            String camid = args[0];
            
            byte[] result_msg =  null;
            try{
            	// Bounds receive() to 10 s. A timeout arrives as InterruptedIOException, and the
            	// task then returns null.
            	sock_6037.setSoTimeout(10000);	            	
            	byte [] camid_array = EncodingUtils.getAsciiBytes(camid);
                //prepare to send request                                      
                
                int pkt_len = 25;
                
                byte[] sendMsg = new byte[pkt_len];
               
                sendMsg[0] = (byte)0xAB;//magic b'-85
                sendMsg[1] = (byte)0xCD; //b'205
                
                sendMsg[2] = (byte)0x00; // packet length
                // The length 0x0015 = 21 is the 25-byte packet minus the 4 bytes of magic and
                // length.
                sendMsg[3] = (byte)0x15;
                
                sendMsg[4] = (byte)0x01; // version
                sendMsg[5] = (byte)0x9E; // operation, GSS_MSG_GET_TEMPERATURE_RECORDS_REQ
                
                // sendMsg[ 6 ] start of TLV
                
                // sendMsg[6~8] : type, length, value : settings_channel_number
                sendMsg[6] = 1; // type
                sendMsg[7] = 1; // length
                sendMsg[8] = (byte)settings_channel_number; // value
                // sendMsg[9~20] : type, length, value : camera id
                sendMsg[9] = 2; // type    
                // Camera id TLV with 10 value bytes: the first 9 ASCII characters of camid plus a
                // zero at byte 20. camid needs at least 9 characters, or indexing camid_array
                // throws.
                sendMsg[10] = 10; //length  10
                
                sendMsg[11] = camid_array[0]; //value
                sendMsg[12] = camid_array[1];   
                sendMsg[13] = camid_array[2];
                sendMsg[14] = camid_array[3];
                sendMsg[15] = camid_array[4];
                sendMsg[16] = camid_array[5];
                sendMsg[17] = camid_array[6];
                sendMsg[18] = camid_array[7];
                sendMsg[19] = camid_array[8];
                sendMsg[20] = 0;
                
                // Type 0xE4 (228), length 1, value 0.
                sendMsg[21] = (byte)0xE4; //type =228
                sendMsg[22] = 1; //length
                sendMsg[23] = 0; // value
                
                // 0xFE closes the packet.
                sendMsg[24] = (byte)0xFE;

                try {
					InetAddress local = InetAddress.getByName("127.0.0.1");
					int serverPort = 6037;
					
					DatagramPacket p = new DatagramPacket(sendMsg, pkt_len, local, serverPort);
					
					try {
					    //send to 6037
					    sock_6037.send(p); 
					    
					    byte [] returnMsg = new byte[1514];
					    DatagramPacket receiveDatagramPacket = new DatagramPacket(returnMsg, returnMsg.length);
					    
					    sock_6037.receive(receiveDatagramPacket);					    
					    
					    // The whole 1514-byte buffer is returned, not just the received length.
					    // parseReply relies on the header length to stop reading.
					    result_msg = returnMsg;
					    
					} catch(InterruptedIOException iioe){
						Log.i("LiveVideoActivity", "5 sock.receive timeout!!!");
					} catch(IOException ie){
						Log.e("LiveVideoActivity", "IOException, ie = "+ie.toString());
					}
    		        			        		
    		    }catch(UnknownHostException uhe){
    		    	Log.e("LiveVideoActivity", "UnknownHostException, uhe = "+uhe.toString());
    		    }
    		} catch(NullPointerException n){
    			Log.e("LiveVideoActivity", "SocketException = "+n.toString());
    		}catch(SocketException se){
    			Log.e("LiveVideoActivity", "SocketException = "+se.toString());
    		}
            
            return result_msg;
           
        }  
     
        @Override  
        protected void onPostExecute(byte[] rxMsg) {
        	int failedReason;
        	Log.i("LiveVideoActivity", "into onPostExecute");
        	failedReason = parseReply(rxMsg);
        	Log.i("LiveVideoActivity", "failedReason : "+failedReason);
        	failreason_for_temperature = failedReason;
        	
        	try {
    			// The progress dialog may already be gone or its window detached. Those exceptions
    			// are logged and ignored.
    			if(null != dialog && dialog.isShowing()) {
    	            dialog.dismiss();
    	        }
    		} catch (NullPointerException e) {
    			Log.i("LiveVideoActivity","" + e.toString());
    		}catch (IllegalArgumentException e) {
    			Log.i("LiveVideoActivity","" + e.toString());
    		}catch (WindowManager.BadTokenException e) {
    			Log.i("LiveVideoActivity","" + e.toString());
    		}
			
        	int errId;
        	switch(failedReason) {
        	case 0:
            // Reason 10 is handled the same as success: the reply is parsed and the charts are
            // shown.
            case 10:
            	temp_data = new TemperatureData();			
    			temp_data.Parse(rxMsg);
    			Log.i("LiveVideoActivity","temp_data.day_v_null = "+temp_data.day_v_null);
    			
    			// day_v_null == 1 means too little day data. The dialog's OK closes the activity.
    			if(temp_data.day_v_null == 1){
    				MsgDialog md = new MsgDialog(LiveVideoActivity.this, R.string.error, R.string.insuffient_data_temperature, false, 
    						R.string.ok, new DialogInterface.OnClickListener(){
    							@Override
    							public void onClick(DialogInterface dialog, int id) {
    								finish();
    							}
    						});
    				try{
    					md.Show();
    				}catch(WindowManager.BadTokenException e){
    					Log.i("LiveVideoActivity", "BadTokenException"+e);
    				}												    								
    			}
    			else {		
    				showTemperature();
    			}
    			break;
         					   	
    		default:
    			// Any other result, including -1 for no reply, marks the data for resending. errId
    			// is only logged here.
    			needResendTemperatureData = true;
    		    switch(failedReason){
    		        case 4:
    		        	errId = R.string.settings_updated_failed;
    		        	break;
    		        case 5:
    		        	errId = R.string.get_settings_failed;
    		        	break;
    		        case 26:
    		        	errId = R.string.usernameerror;
    		        	break;
    		        default:
    		        	errId = R.string.getsettings_get_Other_settings_failed;
    		        	break;
    		    }
    		    Log.e("LiveVideoActivity", "Failed reason = "+failedReason+", errId = "+errId);
    			break;			    		    		
    			
    		}
        }  
     
        int parseReply(byte[] pkt){
        	// This modelID hides the outer field, so the parsed value is only logged.
        	byte responseCode, failedReason, modelID;        	        	        	
        	int pkt_len = 0;
            int i;
            
            failedReason = -1;
            modelID = 0;
        	
        	// No reply (timeout or socket error) returns -1.
        	if(pkt == null)
        		return failedReason;
        	
        	if(pkt[0]  == (byte)0xAB && pkt[1] == (byte)0xCD){ //magic id        		
        		//version match?
        		if(1 != pkt[4]){ //version
        			Log.e("LiveVideoActivity", String.format("message format version %d incorrect", pkt[4]));
        			return -2;
        		}
        		
        		//message type match?
        		int rep_op = Utility.toUnsigned(pkt[5]);
        		// The reply operation is the request operation plus one: 0x9E (158) is sent and
        		// 159 is expected back.
        		if(159 != rep_op){ //operation
        			Log.e("LiveVideoActivity", String.format("message type %d isn't GSS_MSG_GET_TEMPERATURE_RECORDS_REP(%d)", pkt[5], 159));
        		    return -3;
        		}
        		
        		failedReason = 1;
        		responseCode = 1;
        		
        		//Parse message	        		
        		pkt_len = Utility.toUnsigned(pkt[2]) << 8;
        		pkt_len += Utility.toUnsigned(pkt[3]);
        		
        		// Each TLV is a type byte, a one-byte length and a value. Only the first value
        		// byte is read, and i advances by 2 + length. The header length is used as the end
        		// index, and the i + 2 < pkt.length check keeps pkt[i+2] inside the buffer.
        		for(i = 6; i < pkt_len && i + 2 < pkt.length;){
        			switch(pkt[i]){
        			    case 9: // response code
        			    	responseCode = pkt[i+2];        			    	
        			    	break;
        			    case 10: // failed reason
        			    	failedReason = pkt[i+2];
        			    	break;        			    	
        			    case 40: // model id
        			    	modelID = pkt[i+2];
        			    	break;
        			    default:
        			        break;
        			}
        			i += 2 + Utility.toUnsigned(pkt[i+1]);
        		}

        		Log.d("LiveVideoActivity", "Parse done!");
        		
        		// A response code of 0 overrides any failed reason with 0. A nonzero code with no
        		// type 10 TLV leaves the reason at 1. Values are signed bytes, so reasons above
        		// 127 come back negative.
        		if(0 == responseCode){        			
        			failedReason = 0;
        			Log.i("LiveVideoActivity", String.format("Play success! modelID = %d", modelID));  
        		}
        		else{
        			Log.e("LiveVideoActivity", String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
        		}
        		
        	}
        	else{
        		Log.e("LiveVideoActivity", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
        	}
        	
        	return failedReason;
        }
        
        public void showTemperature(){
        	needResendTemperatureData = false;			
		  
		    now_epoch_time = spilt_time(temp_data.now_epoch_time); 
		    
		    if(temp_data.day_v_null ==0){
				// With no missing hours, the day window starts 82800 s (23 h) before now.
				day_epoch_time = spilt_time(temp_data.now_epoch_time - 82800L); 
			    
			}else {
				// day_v_null is split into whole 24s and leftover hours. The start moves back
				// 82800 s per whole 24 and 3600 s per leftover hour. For 30: temp_a = 1, temp_b =
				// 21600, so the start is now - 104400.
				long temp_a = (long)Math.floor(temp_data.day_v_null/24);
				long temp_b = (temp_data.day_v_null%24)*3600;
				
				day_epoch_time = spilt_time(temp_data.now_epoch_time - 82800L*(temp_a) - temp_b); 
				Log.i("LiveVideoActivity"," day time "+day_epoch_time);
			}
			  
		    Log.i("LiveVideoActivity","temp_data.mom_v_null = "+temp_data.mom_v_null);
			if(temp_data.mom_v_null ==0){
				// With no missing hours, the month window starts 2592000 s (30 days) before now.
				month_epoch_time = spilt_time(temp_data.now_epoch_time - 2592000L); 
			    
			}else {
				// Same split as the day window. For 50: temp_a = 2, temp_b = 7200, so the start is
				// now - 172800.
				long temp_a = (long)Math.floor(temp_data.mom_v_null/24);
				long temp_b = (temp_data.mom_v_null%24)*3600;
				
				month_epoch_time = spilt_time(temp_data.now_epoch_time - 82800L*(temp_a) - temp_b); 
				
			}
			
			// Headers read "start~now", built from the spilt_time strings.
			day_header = day_epoch_time+"~"+now_epoch_time;
			
			month_header = month_epoch_time+"~"+now_epoch_time;

			final ImageView month_bt = (ImageView)view.findViewById(R.id.day_or_hour_live);//live_day_month
			month_bt.setSelected(true);
			
			//switch period
			month_bt.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {	
					
					// All four layouts are hidden first so that only the chosen one is left
					// visible.
					layout_day.setVisibility(View.INVISIBLE);
					layout_month.setVisibility(View.INVISIBLE);
					f_layout_day.setVisibility(View.INVISIBLE);
					f_layout_month.setVisibility(View.INVISIBLE);
					
					// day_status true means the day chart is showing, so a click switches to
					// month. temperature_scale_is_Celsius == 1 picks the Celsius layout, and
					// otherwise the f_ one.
					if(day_status ==true){//day					    					    									    
					    month_bt.setImageDrawable(getResources().getDrawable(R.drawable.live_day_month_right));						    				    
					    
					    if(cd.temperature_scale_is_Celsius ==1){
					    	layout_month.setVisibility(View.VISIBLE);
						} else {
							f_layout_month.setVisibility(View.VISIBLE);
						}
						
					    day_status=false;					    
					}else {	//month									    						
						month_bt.setImageDrawable(getResources().getDrawable(R.drawable.live_day_month_left));						
						
						if(cd.temperature_scale_is_Celsius ==1){
							layout_day.setVisibility(View.VISIBLE);
						} else {
							f_layout_day.setVisibility(View.VISIBLE);
						}
						day_status=true;
					}
				}
				
			});

			day_show_X_Y();
			day_graph_data();
			show_X_Y();
			
			// layout_day is not hidden here, so the Celsius day chart is the one that can stay
			// visible after drawing.
			f_layout_day.setVisibility(View.INVISIBLE);
			f_layout_month.setVisibility(View.INVISIBLE);
			layout_month.setVisibility(View.INVISIBLE);
			
			// One-shot flag: the chart replaces the temperature and icon layouts only once for
			// each request that set it.
			if(get_temperature_data){
				
				get_temperature_data = false;
				
				temperaturelayout.setVisibility(View.INVISIBLE);
				icon_feature_layout.setVisibility(View.INVISIBLE);
			
				temperature_chart_layout.setVisibility(View.VISIBLE);
    			
    			// failreason_for_temperature already holds this reply's reason, so a reason-10
    			// reply also resets the view to day.
    			if(temperature_chart_firsttime || failreason_for_temperature != 0){
    				
    				day_status = true;
    				
    				temperature_chart_firsttime = false;
    			}
    			
			}
        }
     
    } 
    
   /**
    * Requests the supported setting types for a camera, sending Admin_data as TLV types 14 and 15.
    */
   private class GetOtherSettingsSupportinfoTask extends AsyncTask<String, Void, byte[]> {       
        @Override  
        protected byte[] doInBackground(String... args) {
            String camid = args[0];
            
            byte[] result_msg =  null;
            try{
                sock_6037.setSoTimeout(10000);
                
                // ByteArrayList.list is static. Replacing it here makes each request start from an
                // empty list.
                ByteArrayList.list = new ArrayList<Byte>();
                    
                ByteArrayList.list.add((byte)0xAB);//magic b'-85
                ByteArrayList.list.add((byte)0xCD); //b'205
                ByteArrayList.list.add((byte)0x0); // packet length
                ByteArrayList.list.add((byte)0x0);
                ByteArrayList.list.add((byte)1); // version
                ByteArrayList.list.add((byte)88); // operation, GSS_MSG_GET_ALL_SUPPORTED_TYPES_REQ
                    
                // start of TLV
                ByteArrayList.list.add((byte)1); // type
                ByteArrayList.list.add((byte)1); // length
                ByteArrayList.list.add((byte)settings_channel_number); // value
                
                ByteArrayList.add(2,camid);
                ByteArrayList.add(14,Admin_data[0]);
                ByteArrayList.add(15,Admin_data[1]);
                    
                ByteArrayList.list.add((byte)0xfe);
                
                int pkt_len = ByteArrayList.list.size();                                                
                // Only the low length byte is written and byte 2 stays 0. The packet must
                // therefore stay at or below 259 bytes, or the byte cast wraps.
                ByteArrayList.list.set(3, (byte)(pkt_len-4));
                
                byte[] sendMsg = ByteArrayList.getByteArray();
 
                try {                      
        		    InetAddress local = InetAddress.getByName("127.0.0.1");  
        		    int serverPort = 6037;    
        		    DatagramPacket p = new DatagramPacket(sendMsg, pkt_len, local, serverPort);
        		    try {
        		        //send to 6037
        		        sock_6037.send(p); 
        		        
        		        byte [] returnMsg = new byte[1514];
        		        DatagramPacket receiveDatagramPacket = new DatagramPacket(returnMsg, returnMsg.length);
        		        
        		        sock_6037.receive(receiveDatagramPacket);
        		        
        				result_msg = returnMsg;
        			} catch(InterruptedIOException iioe){
        				Log.i("LiveVideoActivity", "4 sock.receive timeout!!!");
        			} catch(IOException ie){
        				Log.e("LiveVideoActivity", "IOException, ie = "+ie.toString()); 
                    }
        		        			        		
        		}catch(UnknownHostException uhe){
        		    Log.e("LiveVideoActivity", "UnknownHostException, uhe = "+uhe.toString());
        		}

            } catch(SocketException se){
                Log.e("LiveVideoActivity", "SocketException = "+se.toString());
            }
            
            return result_msg;
           
        }
     
        @Override  
        protected void onPostExecute(byte[] rxMsg) {
        	int failedReason;
        	
        	// A null reply (timeout or socket error) shows nothing to the user.
        	if(rxMsg != null){               
        		failedReason = parseReply(rxMsg);
        	
        		if(failedReason != 0){
        			        			 	
        			int errId;
        			switch(failedReason){                    
                        case 4:
                            errId = R.string.settings_updated_failed;
                            break;
                        case 5:
                            errId = R.string.get_settings_failed;
                            break;
                        case 26:
                            errId = R.string.usernameerror;
                            break;
                        default:
                            errId = R.string.getsettings_get_Other_settings_failed;
                            break;
                    }
                    Log.e("LiveVideoActivity", "Faield reason = "+failedReason+". errId = "+errId);
                    
                    // Reason 26 gets a dialog whose OK opens Authentication_dialog. Other reasons get
                    // a dialog with no action, and reason 0 shows nothing.
                    if(failedReason == 26){
                        MsgDialog md = new MsgDialog(LiveVideoActivity.this, R.string.error, errId, false,
                            R.string.ok, new DialogInterface.OnClickListener(){      
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                     showDialog(Authentication_dialog);
                                }
                              });
                        try{
                            md.Show();
                        }catch(WindowManager.BadTokenException e){
                            Log.i("LiveVideoActivity", "BadTokenException"+e);
                        }  
                    }else {
                    	MsgDialog md = new MsgDialog(LiveVideoActivity.this, R.string.error, errId, false,
        					R.string.ok, new DialogInterface.OnClickListener(){
        						@Override
        						public void onClick(DialogInterface dialog, int id) {}
        					  });
        			try{
        		    	md.Show();
        		    }catch(WindowManager.BadTokenException e){
        		    	Log.i("LiveVideoActivity", "BadTokenException"+e);
        		    }                   	
                    }
                }                
        	}
        
        }
     
        int parseReply(byte[] pkt){
            byte responseCode, failedReason, modelID;
            int pkt_len = 0;
            int i;
            
            failedReason = -1;
            modelID = 0;
            
            // pkt must not be null here. onPostExecute only calls this after its own null check.
            if(pkt[0]  == (byte)0xAB && pkt[1] == (byte)0xCD){ //magic id
                //version match?
                if(1 != pkt[4]){ //version
                    Log.e("LiveVideoActivity", String.format("message format version %d incorrect", pkt[4]));
                    return -2;
                }
                
                //message type match?
                int rep_op = Utility.toUnsigned(pkt[5]);
                // The reply operation is the request operation 88 plus one.
                if(89 != rep_op){ //operation
                    Log.e("LiveVideoActivity", String.format("message type %d isn't GSS_MSG_GET_ALL_SUPPORTED_TYPES_REP(%d)", pkt[5], 89));
                    return -3;
                }
                
                failedReason = 1;
                responseCode = 1;
                
                //Parse message                 
                pkt_len = Utility.toUnsigned(pkt[2]) << 8;
                pkt_len += Utility.toUnsigned(pkt[3]);
                
                // Same TLV walk as the temperature reply: 2 + length bytes per item, and only the
                // first value byte is read.
                for(i = 6; i < pkt_len && i + 2 < pkt.length;){
                    switch(pkt[i]){
                        case 9: // response code
                            responseCode = pkt[i+2];                                
                            break;
                        case 10: // failed reason
                            failedReason = pkt[i+2];
                            break;                              
                        case 40: // model id
                            modelID = pkt[i+2];
                            break;
                        default:
                            break;
                    }
                    i += 2 + Utility.toUnsigned(pkt[i+1]);
                }

                Log.d("LiveVideoActivity", "Parse done!");
                
                if(0 == responseCode){                 
                    failedReason = 0;
                    Log.i("LiveVideoActivity", String.format("Play success! modelID = %d", modelID));  
                }
                else{
                    Log.e("LiveVideoActivity", String.format("admin responseCode = %d, failedReason = %d", responseCode, failedReason));
                }
                
            }
            else{
                Log.e("LiveVideoActivity", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
            }
            
            return failedReason;
        }
     
     }

/*
 * Background tasks that send upgrade, test-alarm and connection-setup
 * commands to the local UDP service on port 6037.
 */

	private class SetUpgradeTask extends AsyncTask<String, Void, byte[]> {

		@Override
		protected byte[] doInBackground(String... args) {

			is_upgrade = true;

			String camid = args[0];

			try {

				sock_6037.setSoTimeout(150000);

				String filename_array = null;
				Log.i("LiveVideoActivity", "upgrade_syn funtion =" + upgrade_syn);
				
				if(!use_http_auto_upgrade)
				{
					if (upgrade_syn) {
						filename_array = CameraList.auto_upgrade_list.get(
								use_auto_upgrade).Config_filename;
						config_open = 1; // set config flag
					} else if (config_open == 0) {

						filename_array = CameraList.auto_upgrade_list.get(
								use_auto_upgrade).FW_filename;
					} else {
						filename_array = CameraList.auto_upgrade_list.get(
								use_auto_upgrade).Config_filename;
					}
					
				}

				ByteArrayList.list = new ArrayList<Byte>();
				ByteArrayList.list.add((byte) 0xAB);
				ByteArrayList.list.add((byte) 0xCD);
				ByteArrayList.list.add((byte) 0x00);
				ByteArrayList.list.add((byte) 0x00);

				ByteArrayList.list.add((byte) 0x01); // app
				ByteArrayList.list.add((byte) 25);

				ByteArrayList.add(1, 0x00); // P/W
				ByteArrayList.add(2, camid); // CamID
				ByteArrayList.add(14, Admin_data[0]); // Admin ID
				ByteArrayList.add(15, Admin_data[1]); // Admin PW
				
				int status = 0x00;
				int change_to_h = 0x01;
				char http_used = '\u0001';
				
				if(!use_http_auto_upgrade)
				{
					ByteArrayList.add(26, CameraList.ftp_server);
					ByteArrayList.add(27, CameraList.ftp_username);
					ByteArrayList.add(28, CameraList.ftp_password);
					ByteArrayList.add(29, filename_array);
					ByteArrayList.add(247, 0x00);
				}
				else
				{
					ByteArrayList.add(246, CameraList.auto_upgrade_list_http.get(use_auto_upgrade).http_url);
					ByteArrayList.add(247, http_used, true);
					Log.i("LiveVideoActivity","used url = "+CameraList.auto_upgrade_list_http.get(use_auto_upgrade).http_url);
				}
				ByteArrayList.add(30, status);
				if (upgrade_syn == true) {
					
					ByteArrayList.add(32, change_to_h, change_to_h);
				}

				ByteArrayList.list.add((byte) 0xFE);

				int pkt_len = ByteArrayList.list.size();

				ByteArrayList.list.set(3, (byte) (pkt_len - 4));

				byte[] msg = ByteArrayList.getByteArray();

				InetAddress sendIp;
				DatagramPacket packet_2;

				try {
					sendIp = InetAddress.getByName("127.0.0.1");
					int serverPort = 6037;
					packet_2 = new DatagramPacket(msg, pkt_len, sendIp,
							serverPort);

					try {
						sock_6037.send(packet_2);

					} catch (InterruptedIOException iioe) {

						Log.i("LiveVideoActivity", "3 sock.receive timeout!!!");
					} catch (IOException ie) {

						Log.e("LiveVideoActivity", "IOException, ie = " + ie.toString());
					}

				} catch (UnknownHostException uhe) {
					Log.e("LiveVideoActivity", "UnknownHostException, uhe = " + uhe.toString());
				}

			} catch (SocketException se) {
				Log.e("LiveVideoActivity", "SocketException = " + se.toString());
			}
			return null;
			
		}
	}

	private class SetTestAlarmTask extends AsyncTask<String, Void, byte[]> {

		@Override
		protected byte[] doInBackground(String... args) {

			String camid = args[0];

			try {

				if (sock_6037 == null)
					sock_6037 = new DatagramSocket();

				sock_6037.setSoTimeout(20000);

				byte[] camid_array = EncodingUtils.getAsciiBytes(camid);
				int pkt_len = 28;

				byte[] msg = new byte[pkt_len];
				msg[0] = (byte) 0xAB;
				msg[1] = (byte) 0xCD;
				msg[2] = (byte) 0x00; // length = 28 - 4 = 24
				msg[3] = (byte) 24; // length
				msg[4] = 0x01; // app
				msg[5] = (byte) 0x94;
				msg[6] = 0x01; // type
				msg[7] = 0x01; // channel list
				msg[8] = (byte) settings_channel_number; // channel number
				msg[9] = 0x02; // source
				msg[10] = 0x0A; // cam_id length
				msg[11] = camid_array[0]; // camera id
				msg[12] = camid_array[1];
				msg[13] = camid_array[2];
				msg[14] = camid_array[3];
				msg[15] = camid_array[4];
				msg[16] = camid_array[5];
				msg[17] = camid_array[6];
				msg[18] = camid_array[7];
				msg[19] = camid_array[8];
				msg[20] = 0x00;
				msg[21] = (byte) 0xB7; // reason id
				msg[22] = 4; // reason length
				byte[] alarm_value = toByteArray(1);
				msg[23] = alarm_value[0]; // alarm reason
				msg[24] = alarm_value[1];
				msg[25] = alarm_value[2];
				msg[26] = alarm_value[3];

				msg[27] = (byte) 0xFE;

				InetAddress sendIp;
				DatagramPacket packet_2;

				try {
					sendIp = InetAddress.getByName("127.0.0.1");
					int serverPort = 6037;
					packet_2 = new DatagramPacket(msg, pkt_len, sendIp,
							serverPort);

					try {
						sock_6037.send(packet_2);

					} catch (InterruptedIOException iioe) {

						Log.i("LiveVideoActivity", "2 sock.receive timeout!!!");
					} catch (IOException ie) {

						Log.e("LiveVideoActivity", "IOException, ie = " + ie.toString());
					}

				} catch (UnknownHostException uhe) {
					Log.e("LiveVideoActivity", "UnknownHostException, uhe = " + uhe.toString());
				}

			} catch (SocketException se) {
				Log.e("LiveVideoActivity", "SocketException = " + se.toString());
			}
			return null;
		}
	}

	private class SetupConnectionTask extends AsyncTask<CameraData, String, byte[]> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected byte[] doInBackground(CameraData... args) {
			NativeGSSc.native_start_callback();
			CameraData cd = args[0];

			try {

				sock_6037.setSoTimeout(60000);

				ByteArrayList.list = new ArrayList<Byte>();
				ByteArrayList.list.add((byte) 0xAB);
				ByteArrayList.list.add((byte) 0xCD);
				ByteArrayList.list.add((byte) 0x00); // Length1
				ByteArrayList.list.add((byte) 0x00); // Length2

				ByteArrayList.list.add((byte) 0x01); // version
				ByteArrayList.list.add((byte) 0x03); // type
				ByteArrayList.list.add((byte) 0x01);
				ByteArrayList.list.add((byte) 0x01);
				ByteArrayList.list.add((byte) 0x00); // rsvd

				ByteArrayList.add(2, cd.camId);
				ByteArrayList.add(3, cd.password);

				ByteArrayList.list.add((byte) 0xD1); // streaming type
				ByteArrayList.list.add((byte) 0x01); // tlv length

				if (cd.streamingType == 0)
					ByteArrayList.list.add((byte) 0x01);
				else
					ByteArrayList.list.add((byte) 0x00);

				// Add File Path
				path = getFileStreamPath(cd.camId).toString();
				ByteArrayList.add(68, path);

				ByteArrayList.list.add((byte) 0xFE);

				int pkt_len = ByteArrayList.list.size();

				int length_huge = (pkt_len - 4) >> 8;
				int length_less = (pkt_len - 4) & 0x00FF;

				ByteArrayList.list.set(2, (byte) length_less); // total length
				ByteArrayList.list.set(3, (byte) length_huge); // total length

				byte[] msg = ByteArrayList.getByteArray();

				InetAddress sendIp;
				DatagramPacket packet_2;

				try {
					sendIp = InetAddress.getByName("127.0.0.1");
					int serverPort = 6037;
					packet_2 = new DatagramPacket(msg, pkt_len, sendIp,
							serverPort);

					try {
						sock_6037.send(packet_2);

						byte[] dataPkt = new byte[1514];
						DatagramPacket rxPkt = new DatagramPacket(dataPkt,
								dataPkt.length);

						sock_6037.receive(rxPkt);

						Log.i("LiveVideoActivity", "Recv play reply!");

						return dataPkt;
					} catch (NullPointerException ne) {
						Log.i("LiveVideoActivity", "1 sock.receive NullPointerException!!!");
					} catch (InterruptedIOException iioe) {

						Log.i("LiveVideoActivity", "1 sock.receive timeout!!!");
					} catch (IOException ie) {

						Log.e("LiveVideoActivity", "IOException, ie = " + ie.toString());
					}

				} catch (UnknownHostException uhe) {
					Log.e("LiveVideoActivity", "UnknownHostException, uhe = " + uhe.toString());
				}

			} catch (SocketException se) {
				Log.e("LiveVideoActivity", "SocketException = " + se.toString());
			} catch (NullPointerException ne) {
				Log.e("LiveVideoActivity", "NullException = " + ne.toString());
			}
			return null;
		}

        /**
         * Parses and validates the reply from the camera, then sets up the view,
         * the audio state and the auto-upgrade prompts accordingly.
         */
        @Override
        protected void onPostExecute(byte[] rxMsg) {
            // If the current session has been changed or cancelled, return immediately.
            if (current_sessionID != sessionID || cancelled) {
                end_6666 = true;
                end = true;
                if (dialog != null) {
                    try {
                        dialog.setCancelable(false);
                    } catch (NullPointerException ex) {
                        Log.i("Qoo", ex.toString());
                    }
                }
                return;
            }

            // no session message, no connection.
            if (rxMsg == null) {
                if (md == null) {
                    if (++reconnectCount < 2) {// Re-connect handle
                        initSocket6037();

                        new SetupConnectionTask().execute(cd);

                    } else {
                        showConnectionFail();
                    }
                }
            } else {
                int playResult = parsePlayReply(rxMsg);
                if (playResult == 0) {
                    reconnectCount = 0;

                    Log.i("LiveVideoActivity", "MODELID == " + modelID);

                    if (0 >= cd.model_id) {
                        cd.model_id = modelID;
                    }

                    if (1 == cd.support_speaker || 23 == cd.model_id || 24 == cd.model_id ||
                            131 == cd.model_id ||  151 == cd.model_id || 132 == cd.model_id
                            || 141 == modelID || 142 ==  cd.model_id || 111 ==  cd.model_id
                            || 25 ==  cd.model_id || 112 ==  cd.model_id || 110 ==  cd.model_id
                            || 201 ==  cd.model_id  || 122 ==  cd.model_id) {
                        imic.setVisibility(View.VISIBLE);
                        imic_landspace.setVisibility(View.VISIBLE);
                    } else {
                        imic.setVisibility(View.GONE);
                        imic_landspace.setVisibility(View.GONE);
                    }

                    //add for dual camera
                    if (131 ==  cd.model_id || 132 ==  cd.model_id || 141 ==  modelID
                        || 142 ==  cd.model_id || 111 ==  cd.model_id) {
                        support_temperature = true;
                        if (Configuration.ORIENTATION_LANDSCAPE != getResources().getConfiguration().orientation) {
                            dotLayout.setVisibility(View.VISIBLE);
                            mViewPager.setCurrentItem(0);
                            mViewPager.getAdapter().notifyDataSetChanged();
                        }

                    } else {
                        mViewPager.setCurrentItem(1);
                        mViewPager.getAdapter().notifyDataSetChanged();
                        mViewPager.setScrollble(false);
                        dotLayout.setVisibility(View.GONE);
                    }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

                    if (1 == cd.streamingType) {
                        audio_supported_state = 0;
                    } else {
                        // Models that support audio
                        if (101 == cd.model_id ||
                                102 == cd.model_id ||
                                26 == cd.model_id || 26 == cd.model_id ||
                                25 == cd.model_id ||
                                24 == cd.model_id ||
                                23 == cd.model_id ||
                                132 == cd.model_id ||
                                131 == cd.model_id ||
                                135 == cd.model_id ||
                                151 == cd.model_id ||
                                142 == cd.model_id ||
                                141 == cd.model_id ||
                                111 == cd.model_id ||
                                112 == cd.model_id ||
                                121 == cd.model_id ||
                                110 == cd.model_id) {
                            audio_supported_state = 0;
                            cd.streamingType = 0;
                        } else if (1 == cd.support_speaker) {
                            audio_supported_state = 0;
                            cd.streamingType = 0;
                        } else {
                            audio_supported_state = -1;//if not give, do not support audio
                        }
                    }
                    new GetMobileSettingsTask().execute(cd.camId);
                    Log.i("LiveVideoActivity", "Streaming type === " + cd.streamingType);
                    resultCode = 1;

                    //New auto upgrade
                    if ( 30605 <= cd.firmware_version) {
                        support_http_auto_upgrade = true;
                    }

                    if (cd.password.equals("acmecam")) {
                        showPasswordDefalutDialog(R.string.lvideo_for_gen_change_pw_lorex);
                        defalutPassword = "acmecam";

                    } else {
                        if (cd.password.equals("ipcam") || cd.password.equals("ipcam") || cd.password.equals("ipcam") || cd.password.equals("examplelink")) {

                        }
                        cd_firmware = Integer.valueOf(cd.firmware_version);
                        Log.i("LiveVideoActivity", "sssss cd_firmware =" + cd_firmware);

                        cd_config_version = Integer.valueOf(cd.config_version);

                        if (!support_http_auto_upgrade && null != CameraList.auto_upgrade_list) {
                            int auto_upgrade_size = CameraList.auto_upgrade_list.size();
                            for (int i = 0; i < auto_upgrade_size; i++) {
                                if (CameraList.auto_upgrade_list.get(i).auto_upgrade_model == cd.model_id) {
                                    use_auto_upgrade = i;
                                }
                            }

                            if (0 != auto_upgrade_size && null != CameraList.auto_upgrade_list.get(use_auto_upgrade).FW_version) {
                                gen_firmware = Integer.valueOf(CameraList.auto_upgrade_list.get(use_auto_upgrade).FW_version);
                                gen_config_version = Integer.valueOf(CameraList.auto_upgrade_list.get(use_auto_upgrade).Config_version);

                                Log.i("LiveVideoActivity", "sssss cd_clientModelID =" + cd.clientModelID);

                                if (0 == cd.action_auto_upgrade
                                        || cd.action_auto_upgrade < gen_firmware) {
                                    if (null != cd.clientModelID) {
                                        if (cd.clientModelID.length() < 2) {
                                            cd_clientModelID = cd.clientModelID.substring(0, 1);
                                        } else {
                                            cd_clientModelID = cd.clientModelID.substring(0, 2);
                                        }

                                        gen_clientModeID = CameraList.auto_upgrade_list.get(use_auto_upgrade).clientModelID;

                                        Log.i("LiveVideoActivity", "sssss cd_clientModelID =" + cd_clientModelID + "cd.clientModelID +" + gen_clientModeID);

                                        if (cd_clientModelID.equals(gen_clientModeID)) {
                                            gen_handler = new Handler();
                                            gen_handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (cd_firmware < gen_firmware && cd_firmware != 0) {
                                                        if (NewHomeListPage.upgrade_fm_status) {
                                                            if (cd_config_version < gen_config_version) {
                                                                Log.i("LiveVideoActivity", " upgrade_syn in first");

                                                                upgrade_syn = true;
                                                            }

                                                            if (cd.password.equals("acmecam")) {

                                                            } else {
                                                                showDialog(FW_YES_NO_MESSAGE);
                                                            }
                                                        }
                                                    } else if (cd_firmware == gen_firmware) {
                                                        if (cd_config_version < gen_config_version) {
                                                            if (NewHomeListPage.upgrade_config_status) {
                                                                if (cd.password.equals("acmecam")) {

                                                                } else {
                                                                    showDialog(CONFIG_YES_NO_MESSAGE);
                                                                }
                                                            }
                                                        }
                                                    } else if (cd_firmware > gen_firmware) {
                                                        if (cd_config_version < gen_config_version) {
                                                            if (NewHomeListPage.upgrade_config_status) {
                                                                if (cd.password.equals("acmecam")) {

                                                                } else {
                                                                    showDialog(CONFIG_YES_NO_MESSAGE);
                                                                }
                                                            }
                                                        }
                                                    }

                                                    if (NewHomeListPage.Debug_only) {
                                                        Log.i("LiveVideoActivity", "cd.firmware_version  =" + cd_firmware + "shareData.FW_version = " + gen_firmware + "cd_config_version =" + cd_config_version + "gen_config_version =" + gen_config_version);
                                                    }
                                                }
                                            }, 2000);
                                            mHandler.removeCallbacks(mUpdateConnectionInfoTask);
                                            mHandler.postDelayed(mUpdateConnectionInfoTask, FPS_UPDATE_TIME_MS);
                                        }
                                    }
                                }
                            }
                        } else if (support_http_auto_upgrade && null != CameraList.auto_upgrade_list_http) {
                            int source_size = 0;
                            int can_upgrade = 0;
                            //match model name
                            for (int i = 0; i < CameraList.auto_upgrade_list_http.size(); i++) {
                                if (null != cd.clientModelID) {
                                    if (cd.clientModelID.length() < 2) {
                                        cd_clientModelID = cd.clientModelID.substring(0, 1);
                                    } else {
                                        cd_clientModelID = cd.clientModelID.substring(0, 2);
                                    }

                                    gen_clientModeID = CameraList.auto_upgrade_list_http.get(i).model;

                                    if (cd_clientModelID.equals(gen_clientModeID)) {
                                        gen_firmware = CameraList.auto_upgrade_list_http.get(i).version;
                                        use_auto_upgrade = i;
                                        //Look for the source upgrade firmware version
                                        if (gen_firmware > cd_firmware) {
                                            if (null != CameraList.auto_upgrade_list_http.get(i).source) {
                                                source_size = CameraList.auto_upgrade_list_http.get(i).source.size();
                                            }

                                            //Look for the camera name
                                            if (null != CameraList.auto_upgrade_list_http.get(i).devices) {
                                                if (CameraList.auto_upgrade_list_http.get(i).devices.size() > 0) {
                                                    can_upgrade = convert_mac_to_camID(CameraList.auto_upgrade_list_http.get(i).devices);
                                                } else {
                                                    can_upgrade = 1;
                                                }
                                            } else {
                                                can_upgrade = 1;
                                            }

                                            for (int j = 0; j < source_size; j++) {
                                                if (0 == CameraList.auto_upgrade_list_http.get(i).source.get(j)) {
                                                    if (1 == can_upgrade) {
                                                        //source 0: there is no source limit, all update
                                                        use_http_auto_upgrade = true;
                                                        break;
                                                    }
                                                } else {
                                                    //only the listed source firmware can upgrade
                                                    if (1 == can_upgrade) {
                                                        if (cd_firmware == CameraList.auto_upgrade_list_http.get(i).source.get(j)) {
                                                            use_http_auto_upgrade = true;
                                                        }
                                                        break;
                                                    }
                                                }
                                            }

                                            //No source firmware listed
                                            if (0 == source_size) {
                                                if (1 == can_upgrade) {
                                                    use_http_auto_upgrade = true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }//for list all camera

                            if (use_http_auto_upgrade && (0 == cd.action_auto_upgrade
                                    || cd.action_auto_upgrade < gen_firmware)) {
                                gen_handler = new Handler();
                                gen_handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (NewHomeListPage.upgrade_fm_status) {
                                            end_6666 = true;
                                            try {
                                                showDialog(FW_YES_NO_MESSAGE);
                                            } catch (IllegalArgumentException ex) {
                                                Log.i("LiveVideoActivity", ex.toString());
                                            } catch (NullPointerException e) {
                                                Log.i("LiveVideoActivity", e.toString());
                                            } catch (WindowManager.BadTokenException e) {
                                                Log.i("LiveVideoActivity", e.toString());
                                            }
                                        }
                                    }
                                }, 2000);
                                mHandler.removeCallbacks(mUpdateConnectionInfoTask);
                                mHandler.postDelayed(mUpdateConnectionInfoTask, FPS_UPDATE_TIME_MS);
                            }
                        }
                    }
                } else {
                    int errId;
                    switch (playResult) {
                        case 1:
                            errId = R.string.lvideo_password_error;
                            resultCode = -2;
                            break;
                        case 2:
                            errId = R.string.lvideo_user_full;
                            resultCode = -4;
                            break;
                        case 3:
                            errId = R.string.lvideo_camera_offline;
                            resultCode = -3;
                            break;
                        case 7:
                            errId = R.string.lvideo_connection_failed;
                            resultCode = -5;
                            break;
                        case 15:
                            errId = R.string.lvideo_access_denied;
                            resultCode = -6;
                            break;
                        case 27:
                            errId = R.string.lvideo_access_denied;
                            resultCode = -6;
                            break;
                        default:
                            errId = R.string.lvideo_connection_failed;
                            resultCode = -1;
                            break;
                    }

                    Log.e("LiveVideoActivity", "Faield reason = " + playResult + ". errId = " + errId);

                    md = new MsgDialog(LiveVideoActivity.this,
                            errId, R.string.null_string, false, R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    end_6666 = true;
                                    end = true;
                                    // Request garbage collection. This does not guarantee garbage collector will be called.
                                    System.runFinalization();
                                    Runtime.getRuntime().gc();
                                    System.gc();
                                    finish();
                                }
                            });
                    md.Show();
                }
            }
        }
	}

/**
 * Live view screen: it turns swipes on the video into pan/tilt commands and sends recording and
 * two-way audio commands as UDP datagrams to port 6037 on the loopback address.
 */
    
	private class support_two_way extends AsyncTask<String,Void,byte[]> {

    	/**
    	 * Sends a fixed 13-byte packet whose one-byte value is the low byte of
    	 * audio_command_control. It always returns null.
    	 */
    	protected byte[] doInBackground(String... args) {
    		
    		byte[]msg = new byte[13];
    		DatagramPacket p;
    		int serverPort = 6037;
    		int array_idx = 0;
    		
    		try{		
    			sock_6037.setSoTimeout(300);
       		 	
    			//---------------------------------------------
    			// start of head of this command
    			msg[array_idx]=(byte)0xAB;	array_idx++;
    			msg[array_idx]=(byte)0xCD;	array_idx++;
    			msg[array_idx]=(byte)0x00;	array_idx++;
    			// The content length counts every byte after these first four: 13 - 4 = 9.
    			msg[array_idx]=(byte)0x09;	array_idx++;	//length of content
    			msg[array_idx]=(byte)0x01;		array_idx++;		
    			msg[array_idx]=(byte)0x8E;		array_idx++;		
    			msg[array_idx]=(byte)0x01;		array_idx++;
    			msg[array_idx]=(byte)0x01;	array_idx++;;
    			msg[array_idx]=(byte)0x00;	array_idx++;
    			// end of head of this command

    			msg[array_idx]=(byte)0xB1;		array_idx++;		
    			msg[array_idx]=(byte)0x01;		array_idx++;
    			byte[] audio_control = toByteArray(audio_command_control);		
    			msg[array_idx] = audio_control[3];		array_idx++;
    	
    			msg[array_idx]=(byte)0xFE;		array_idx++;	//EOF		
    			//---------------------------------------------	

    			try {
    				
    	    		// A literal address needs no name lookup, so the UnknownHostException branch
    	    		// is only a formality here.
    	    		final InetAddress servAddr = InetAddress.getByName ("127.0.0.1");
    	        	p = new DatagramPacket(msg, msg.length, servAddr, serverPort);
    	        	try {
    	        		
    	            	sock_6037.send(p);
    	        	} catch (InterruptedIOException iioe) {
    	        		return null;
    	        	} catch (IOException ie) {
    	        		Log.e("LiveVideoActivity", "IOException, ie = " + ie.toString());
    	            	return null;
    	        	}
    	    	} catch (UnknownHostException uhe) {
    	    		Log.e("LiveVideoActivity", "UnknownHostException, uhe = " + uhe.toString());
    	        	return null;
    	    	}
    		} catch (NullPointerException  npe) {
    			Log.e("LiveVideoActivity", "NullPointerException = " + npe.toString());
    		} catch (SocketException  se) {
    			Log.e("LiveVideoActivity", "SocketException = " + se.toString());
    		}
    		
    		return null;
    	}
    }
    
	private class support_recording extends AsyncTask<String,Void,byte[]> {
    		
    	/**
    	 * Sends the recording command for camera args[0], with cd.name and path. Only a
    	 * SocketException or NullPointerException is caught. It always returns null.
    	 */
    	protected byte[] doInBackground(String... args) {
    		
    		Log.i("Qoo","Recording_path = " + path);
    		
    		byte[] path_byte = EncodingUtils.getAsciiBytes(path); 
    		byte[] name_byte = EncodingUtils.getAsciiBytes(cd.name);
    		String camid = args[0];
    		
    		int recordPath_len = path_byte.length;
    		int camera_name_len = name_byte.length;

    		DatagramPacket p;
    		int serverPort = 6037;
    		int j,array_idx = 0;
    		
    		try {
    				
    			// camid must give at least 9 ASCII bytes, or the cam_id copy below throws
    			// ArrayIndexOutOfBoundsException, which is not caught here.
    			byte[] temp_camera_id = EncodingUtils.getAsciiBytes(camid);
    			sock_6037.setSoTimeout(300);
    			final int pkt_len = 31 + recordPath_len + camera_name_len;
    			final byte[] msg = new byte[pkt_len];
    			//---------------------------------------------
    			// start of head of this command
    			msg[array_idx]=(byte)0xAB;	array_idx++;
    			msg[array_idx]=(byte)0xCD;	array_idx++;
    			msg[array_idx]=(byte)0x00;	array_idx++;
    			// This equals pkt_len - 4. The cast keeps only the low 8 bits.
    			msg[array_idx]=(byte)(27 + recordPath_len + camera_name_len);	array_idx++;	//length of content
    			msg[array_idx]=(byte)0x01;		array_idx++;		
    			msg[array_idx]=(byte)0x39;		array_idx++;		
    			msg[array_idx]=(byte)0x01;		array_idx++;
    			msg[array_idx]=(byte)0x01;	array_idx++;;
    			msg[array_idx]=(byte)0x00;	array_idx++;
    			// end of head of this command
    			// 0x02 cam_id
    			// {
    			msg[array_idx]=(byte)0x02;	array_idx++;		//cam_id
    			msg[array_idx]=(byte)0x0A;	array_idx++;		//cam_id_len
    			msg[array_idx]=temp_camera_id[0];		array_idx++;		//cam_id
    			msg[array_idx]=temp_camera_id[1];		array_idx++;		//cam_id
    			msg[array_idx]=temp_camera_id[2];		array_idx++;		//cam_id
    			msg[array_idx]=temp_camera_id[3];		array_idx++;		//cam_id
    			msg[array_idx]=temp_camera_id[4];		array_idx++;		//cam_id
    			msg[array_idx]=temp_camera_id[5];		array_idx++;		//cam_id
    			msg[array_idx]=temp_camera_id[6];		array_idx++;		//cam_id
    			msg[array_idx]=temp_camera_id[7];		array_idx++;		//cam_id
    			msg[array_idx]=temp_camera_id[8];		array_idx++;		//cam_id
    			msg[array_idx]=(byte)0x00;		array_idx++;
    			// }
    			
    		
    					// 0x14 operation
    			msg[array_idx]=(byte)0x14;		array_idx++;		//opcode
    			msg[array_idx]=(byte)0x01;		array_idx++;		//op_len

    			byte[] record_temp = toByteArray(record_status);
    				
    			// The operation carries a single byte, matching op_len 0x01.
    			msg[array_idx]=record_temp[3];		array_idx++;

    			//    		<camera_detail>		//0xB0
    			msg[array_idx]=(byte)0xB0;		array_idx++;
    			// The length counts the name plus the 0x00 terminator written after it.
    			msg[array_idx]=(byte)(name_byte.length + 1);	array_idx++;
    			
    			for(j = 0;j<name_byte.length;j++)
    			{
    				msg[array_idx]=name_byte[j];	array_idx++;
    			}
    			
    			msg[array_idx]=(byte)0x00;	array_idx++;
    			
    			msg[array_idx]=(byte)0x44;	array_idx++;
    			// The length counts the path plus its 0x00 terminator.
    			msg[array_idx]=(byte)(path_byte.length + 1);	array_idx++;
    			
    			for(j = 0;j<path_byte.length;j++)
    			{
    				msg[array_idx]=path_byte[j];	array_idx++;
    			}
    			
    			msg[array_idx]=(byte)0x00;	array_idx++;
    			msg[array_idx]=(byte)0xFE;		array_idx++;	//EOF
    			
    			try {
    				
    	    		final InetAddress servAddr = InetAddress.getByName ("127.0.0.1");
    	        	p = new DatagramPacket(msg, msg.length, servAddr, serverPort);
    	        	try {
    	        		
    	            	sock_6037.send(p);
    	        	} catch (InterruptedIOException iioe) {
    	        		return null;
    	        	} catch (IOException ie) {
    	        		Log.e("LiveVideoActivity", "IOException, ie = " + ie.toString());
    	            	return null;
    	        	}
    	    	} catch (UnknownHostException uhe) {
    	    		Log.e("LiveVideoActivity", "UnknownHostException, uhe = " + uhe.toString());
    	        	return null;
    	    	}
    		} catch (SocketException  se) {
    			Log.e("LiveVideoActivity", "SocketException = " + se.toString());
    		} catch (NullPointerException npe) {
    			Log.e("LiveVideoActivity", "NullPointerException = " + npe.toString());
    		}
    		
    		return null;
    	}
    }
    
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
    	
    	float e1_x = 0f;
    	float e1_y = 0f;
    	float e2_x = 0f;
    	float e2_y = 0f;
    	float x_delta = 0f;
    	float y_delta = 0f;
    	float x_delta_abs = 0f;
    	float y_delta_abs = 0f;
    	int direction = 0;
    	int speed = 0;
    	float oneThirdOf_renderedWidth = 0f;
    	float oneThirdOf_renderedHeight = 0f;

    	@Override
    	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    		
    		Log.i("LiveVideoActivity", "onFling");
    		
    		if (ptz_supported_level == PTZ_NONE || ptz_controllable == 0)
    		{
    			Log.e("LiveVideoActivity", "Camera doesn't support PTZ or not controllable");
    			return false;
    		}
    		
			try {
				e1_x = e1.getX();
				e1_y = e1.getY();
			
				Log.e("LiveVideoActivity", "titleBarHeight = " + titleBarHeight);

				// Only the start point must lie inside the rendered video. That area is offset by
				// titleBarHeight vertically and x_shift horizontally. The end point may fall
				// anywhere.
				if (e1_y < titleBarHeight) {
					Log.e("LiveVideoActivity", String.format("touch failed! e1_y %f < titleBarHeight %d, ignore!", e1_y, titleBarHeight));
					return false;
				}
				
				if (e1_y > rendered_height + titleBarHeight) {
					Log.e("LiveVideoActivity", String.format("touch failed! e1_y %f > titleBarHeight %d + rendered_height %f, ignore!", e1_y, titleBarHeight, rendered_height));
					return false;
				}
				
				if (e1_x < x_shift) {
					Log.e("LiveVideoActivity", String.format("touch failed! e1_x %f < x_shift %f, ignore", e1_x, x_shift));
					return false;
				}

				if (e1_x > rendered_width + x_shift) {
					Log.e("LiveVideoActivity", String.format("touch failed! e1_x %f > x_shift %f + rendered_width %f, ignore", e1_x, x_shift, rendered_width));
					return false;
				}
							
				e2_x = e2.getX();
				e2_y = e2.getY();
				Log.e("LiveVideoActivity", String.format("onFling()-- e1 = (%f, %f); e2 = (%f, %f)", e1_x, e1_y, e2_x, e2_y));

				x_delta = e2_x - e1_x;
				y_delta = e2_y - e1_y;
				x_delta_abs = Math.abs(x_delta);
				y_delta_abs = Math.abs(y_delta);
				
				// A swipe is dropped only when it is short on both axes.
				if (x_delta_abs < swipe_x_min_distance && y_delta_abs < swipe_y_min_distance) {
					Log.e("LiveVideoActivity", "touch failed! moved distance too small, ignore!");
					return false;				
				}

				// direction codes passed to panTiltCamear
				direction = 5;
				speed = 1;
				
				// The larger axis decides. A tie counts as horizontal.
				if (x_delta_abs >= y_delta_abs) {
					if (0f < x_delta) {
						// Screen x grows to the right, so 8 means a rightward swipe and 9 a
						// leftward one.
						direction = 8;
					}
					else {
						direction = 9;
					}
					// Speed follows the swipe length in thirds of the video size. For example,
					// with rendered_width 900 a swipe under 300 gives 0, under 600 gives 1, and
					// longer gives 2. If rendered_width is 0, every swipe gives 2.
					oneThirdOf_renderedWidth = rendered_width/3f;
					if (x_delta_abs < oneThirdOf_renderedWidth) {
						speed = 0;
					}
					else if (x_delta_abs < 2 * oneThirdOf_renderedWidth) {
						speed = 1;
					}
					else {
						speed = 2;
					}
				}
				else {
					if (0f < y_delta) {
						// Screen y grows downward, so 6 means a downward swipe and 7 an upward
						// one.
						direction = 6;
					}
					else {
						direction = 7;
					}
					oneThirdOf_renderedHeight = rendered_height/3f;
					if (y_delta_abs < oneThirdOf_renderedHeight) {
						speed = 0;
					}
					else if (y_delta_abs < 2 * oneThirdOf_renderedHeight) {
						speed = 1;
					}
					else {
						speed = 2;
					}
				}
				panTiltCamear(direction, speed);
			} catch (Exception e) {
			}
				
			return false;
    	}

    }
    
    private class TakeSnapeshot extends AsyncTask <Void, String, String> {

        /**
         * This runs on the UI thread before doInBackground, so the toast appears before
         * takeSnapshot has run.
         */
        protected void onPreExecute() {
        	Toast.makeText(LiveVideoActivity.this, getString(R.string.lvideo_snapshot_saved), Toast.LENGTH_SHORT).show();
        }

		@Override
		protected String doInBackground(Void... params) {
			
			try
        	{
				final String currentTimeString = NewCameraMainPage.sdf.format(new Date());
				// The name is joined directly onto snapshotPath, so that path must already end
				// with a separator.
				final String snapshotFileName = LiveVideoActivity.this.snapshotPath + currentTimeString +".png";
				Log.i("LiveVideoActivity", "snapshotFileName = " + snapshotFileName);			
				final int status = takeSnapshot(snapshotFileName, 0, 0, Bitmap.CompressFormat.PNG, 100);
				// Only a zero status from takeSnapshot triggers the media scan.
				if (status == 0) {
					new com.cydenex.utility.MediaScannerNotifier(LiveVideoActivity.this, snapshotFileName, null);
				}
        	}
        	catch(Exception ex)
        	{
        		Log.e("LiveVideoActivity", String.valueOf(ex.getMessage()));
        	}
			return "";
		}

    }
}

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
	/**
	 * These three final fields have no initializer, so every constructor has to assign each of
	 * them exactly once or the class will not compile.
	 */
	final 	String 	LOREX_DEFAULT_PASSWORD;
	final 	String 	GEN_DEFAULT_PASSWORD;
	final 	String 	PROLINK_DEFAULT_PASSWORD;

	int				audio_command_control 	;
	int 			button_status 			;
	int 			recorder_status 		;
	double 			vvv 					;
	int				reconnect_count 		;
	boolean 		volumeSeekBarBeingAdjusted = false;

	String 		[]		month_temp_value ;
	String 		[]		day_y_array ;
	String 		[]		day_x_array ;
	String 		[]		month_y_array;
	String 		[]		month_x_array ;
	boolean 				day_status;
	boolean 				c_choose 	;
	boolean 				temperature_chart_firsttime;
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
	static final float[] zoomValue = new float[] {1.0f, 1.5f, 2.0f, 2.5f, 3.0f, 3.5f, 4.0f, 5.5f, 6.0f};

	ImageView 		iplayback, irecord, imute, imic , iAlarm ;
	ImageView 		isnapshot, ifps , zoom_outin;
	ImageView 		iplayback_landspace, irecord_landspace, imute_landspace, imic_landspace, iAlarm_landspace;
	ImageView 		isnapshot_landspace, ifps_landspace;
	RelativeLayout 	buttonlayout, temperaturelayout;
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
	 * Static fields are shared by every instance of this activity. A second instance therefore
	 * sees the same socket, player and counters as the first one.
	 */
	static DatagramSocket sock_6037=null;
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
	int ptz_controllable   = -1;
	int ptz_supported_level = 0;
	int titleBarHeight  = 0;
	int play_time_ms        = 0;
	int resultCode      = -1;
	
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
	
	int mode;
	
	float oldDist;
	
	float e1_x;
	float e1_y;
	float e2_x;
	float e2_y;
	float x_delta;
	float y_delta;
	float x_delta_abs;
	float y_delta_abs;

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
	 * Pan-tilt-zoom levels are ordered from none to full. ptz_supported_level starts at 0, which
	 * matches PTZ_NONE.
	 */
	static final int PTZ_NONE = 0;
	static final int PT_ONLY = 1; 
	static final int PTZ_ALL = 2;
	Intent intent;
	
	TextView pan_tilt_control_status;
	TextView video_audio_status;
	TextView resolution_status;
	
	int resend_set_default_pw = 0;
	boolean show_change_pw = false;
	boolean show_disconnect_dialog = false;
	
	private int reconnectCount;
	private boolean cancelled;
	boolean is_upgrade = false;
	
	boolean record_close_status = false;
	int record_status = 0;
	
	ImageView anim_pan_tilt;
	
	private NetworkStateReceiver  networkStateReceiver;
	
	int skip_upgrade_version;
	boolean dismiss_landspace_irecode = false;
	
	int lastAudioSupportedState;
	int no_data_count;
	private double flowSeconds;
	Handler flowHandler;
	Runnable flowRunnable;
		
	LinearLayout layout_day, layout_month, f_layout_day, f_layout_month;
	View v1, v2, view, view2, view3, view4, view5, view6, view7;
	
	LinearLayout 	 portaitbutton;
	Bundle  bundle;
	int check_push;
	RelativeLayout buttonlayout_landspace;
	int screen_w, screen_h;
	int screen_status;
	int []images;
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
	
	int mute_status = 0;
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
    int from_camera_list = 0;
    boolean show_temperature_ui = false;

    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 300;

    boolean get_temperature_data = false;
    boolean needResendTemperatureData = false;
	boolean isWaitRecording = false;
    int micEnabled = 0;
    boolean showLandSpaceTool = false;
    
    LinearLayout connectionInfoLayout = null;
    ProgressDialog mDialog2;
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

	// audio timestamps (ms)
	Queue<Long> aduio_ptsms_Q = new LinkedList<>();
 
	//constant for recording
	private final static int RECORDER_SAMPLERATE = 8000;
    private final static int RECORDER_CHANNELS = 2;
    private final static int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
     
    //variables for recording
    private static AudioRecord recorder = null; 
    private static Thread recordingThread = null;
    private static boolean isRecording = false;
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

	String defalutPassword;

	Button layout_test_bt;
	SeekBar volumeSeekBar;
	SeekBar volumeSeekBar_landspace;
	
	private Runnable mUpdateConnectionInfoTask;

	ViewFlipper live_flip;
	GestureDetector live_gesture;
	int live_current_flip_state;
}

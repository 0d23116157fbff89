package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.SVPlayer.SVideoPlayer2;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MediaScannerNotifier;
import com.cydenex.utility.MobileSettingsData;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;

import java.io.File;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;

// Live video screen of a single camera: player, patrol panel, recording,
// two-way audio, mute, temperature chart, volume bars and upgrade progress.
public class LiveVideoActivity extends Activity
		implements GestureDetector.OnGestureListener,
		ViewPager.OnPageChangeListener, View.OnClickListener,
		NetworkStateReceiver.NetworkStateReceiverListener,
		SVideoPlayer2.SimpleOnGestureListener {

	private NetworkStateReceiver networkStateReceiver;
	private ProgressDialog mCustomProgressDialog;
	private Handler mProgressHandler;
	private int mProgress;
	int status;
	int percentage;
	Handler record_handler;
	boolean record_close_status;
	int record_status = 0;
	RelativeLayout SB_layout, SB_layout_landspace;
	LinearLayout portaitbutton;
	private CustomProgressDialog dialog;
	boolean isWaitRecording;
	AudioManager audioManager;
	int voice_value, resultCode = -1, mute_status;
	boolean mute_open;
	private ProgressDialog load_dialog;
	TextView video_audio_status;
	private TextView showTimer;
	Timer recordingTimer;
	int from_camera_list;
	public static String now_play_camID;
	int screen_status;
	ImageView zoom_outin;
	boolean full_screen_status = true, change_screen_status = false;
	Handler flowHandler;
	Runnable flowRunnable;
	private double flowSeconds;
	LinearLayout glview_left_lyout,glview_right_lyout, dotLayout;


	public static Activity LiveVideoActivity_2;
	MsgDialog md;
	MobileSettingsData msd_get;

	TextView camname, camname_landspace;
	TextView debug_nat;
	boolean external_storage_available = false;
	RelativeLayout buttonlayout, buttonlayout_landspace;
	RelativeLayout Relativelayout_landscape;
	ImageView imic, imute, iAlarm, iplayback, isnapshot, irecord,imic_landspace,imute_landspace,iplayback_landspace,
					isnapshot_landspace,irecord_landspace,iAlarm_landspace,anim_pan_tilt;
	int old_voice_value, volume;
	String path;
	String title;
	SVideoPlayer2 livePlayer;
	CameraData cd;
	boolean mute = false;
	boolean upgrade_syn = false;
	boolean support_temperature = false, day_status;

	String nat_info;
	ViewPagerListen mViewPager;
	int config_open = 0;

	RelativeLayout temperaturelayout, temperature_chart_layout, icon_feature_layout,icon_feature_layout_landspace;
	int failreason_for_temperature = 0;
	boolean start_rendering = false;

	View v1, v2, view, view2;
	// 用一个集合来放视图
	List<View> viewList;
	LinearLayout layout_day;
	LinearLayout layout_month;
	LinearLayout f_layout_day;
	LinearLayout f_layout_month;
	boolean temperature_chart_firsttime;
	boolean get_temperature_data;
	Button temperature_chart, button_temp_leave;

	Intent intent;
	Bundle bundle;
	/**
	 * Static, so shared by every instance of this screen, like audioPlayer.
	 */
	private static boolean isRecording = false;
	boolean end = false, end_6666 = false;
	boolean dismiss_landspace_irecode = false;
	int rgb565_pic_size;
	boolean show_change_pw, show_disconnect_dialog;
	Button disconnect, disconnect_landspace;
	int titleBarHeight = 0, src_width = 0,
			src_height = 0, pLive = 0;
	Handler gen_handler;
	GestureDetector gestureDetector;
	String snapshotPath = null;
	String push_play_status = null;
	int current_width = 0, current_height = 0, current_sessionID = 0;
	static int sessionID = 0;
	Handler mHandler = null, mmmHandler = null;
	Button set1, set2, set3, set4, set5;
	Button go1, go2, go3, go4, go5;
	Button live_partol;
	TextView patrol_x1, patrol_x2, patrol_x3, patrol_x4, patrol_x5;
	TextView patrol_y1, patrol_y2, patrol_y3, patrol_y4, patrol_y5;
	RelativeLayout patrol_panel;
	ZwaveShareData shareData = ZwaveShareData.instance();
	String[] Admin_data = new String[2];

	double vvv;
	SeekBar volumeSeekBar, volumeSeekBar_landspace;
	boolean volumeSeekBarBeingAdjusted, support_alarm_two_way = false;
	/**
	 * Capture buffers are sized in whole multiples of this many bytes; see the mic click handlers.
	 */
	private final static int MIN_BUFFER_SIZE = 800;
	private int bufferSize = 0;
	int button_status, audio_command_control;
	DatagramSocket socket_6666;
	int micEnabled;
	int network_connection;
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
		titleBarHeight = CameraListActivity.statusBarHeight;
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

		// Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. Before rendering starts, the
		// screen is forced to portrait.
		if ( 2== getResources().getConfiguration().orientation ) {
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

		view = (View) viewList.get(0);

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
								if(2==getResources().getConfiguration().orientation){
									SB_layout.setVisibility(View.INVISIBLE);
									SB_layout_landspace.setVisibility(View.VISIBLE);
								}
								else {
									SB_layout.setVisibility(View.VISIBLE);
									SB_layout_landspace.setVisibility(View.INVISIBLE);
								}
								// -1 means no speaker volume has been stored, and the slider then
								// starts at 50 (vvv 5.0).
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
				while(0==network_connection){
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
		if ( 2== getResources().getConfiguration().orientation ) {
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
						onCreateDialog(12).show();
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
						onCreateDialog(12).show();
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
						bufferSize = AudioRecord.getMinBufferSize(8000,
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

						// Stores the slider as progress again, e.g. vvv 5.3 gives 53. This is the
						// value case 1 of mmmHandler restores with setProgress.
						cd.speaker_volume=(int)(vvv*10);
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
						bufferSize = AudioRecord.getMinBufferSize(8000,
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

						cd.speaker_volume=(int)(vvv*10);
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

			// Seek bar progress is read in tenths: progress 53 gives vvv 5.3 and v 5, so each case
			// covers ten progress steps. A v above 15 falls to default and leaves volume at its
			// previous value.
			vvv=(double)progress/10;
			int v=(int)vvv;

			if(NewHomeListPage.Debug_only)
				Log.i("LiveVideoActivity", "voice value ===" + vvv);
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
					if(0.0==vvv){
						mute=true;
					}
					else{
						volume = ((int) (300000 * vvv)) + 400000;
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
				// Same mapping as the portrait slider: progress 53 gives vvv 5.3 and v 5.
				vvv=(double)progress/10;
				int v=(int)vvv;
				if(NewHomeListPage.Debug_only)
					Log.i("LiveVideoActivity", "voice value ===" + vvv);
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
						if(0.0==vvv){
							mute=true;
						}
						else{
							volume = ((int) (300000 * vvv)) + 400000;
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
				if (mProgress < 100) {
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
					// showDialog(6) reports the result and the NewHomeListPage upgrade flags are
					// cleared.
					if (4 == status) {
						Log.i("LiveVideoActivity", "upgrade_syn in upgrade finished");
						if (!upgrade_syn) {
							mCustomProgressDialog.setProgress(100);
							if (100 == percentage) {
								mCustomProgressDialog.dismiss();
								showDialog(6);
							} else {
								mCustomProgressDialog.dismiss();
								showDialog(6);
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


	/**
	 * Static: one AudioTrack shared by all instances. Each exit path flushes, stops, releases and
	 * nulls it.
	 */
	static AudioTrack audioPlayer = null;
}

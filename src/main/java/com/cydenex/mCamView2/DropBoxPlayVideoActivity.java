/*
 * Plays a camera recording fetched from Dropbox while it is still downloading. onCreate builds the
 * screen and the SVideoPlayer2, then a background thread queues an OkHttp download that streams
 * the clip into a temp file on external storage; once a twentieth of it has arrived, the
 * NativeGSSc layer is told to start playback from that file. Player callbacks, message 242 on
 * mHandler, the back and disconnect buttons, Home, onStop and screen-off all end the session; each
 * path stops native playback, deletes the three temp files, releases the shared AudioTrack and
 * closes UDP socket 6666. Touch input pans and pinch-zooms the picture through native calls, and
 * startAudioPlay receives timestamped audio over UDP and passes the timestamps back to native
 * code.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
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
import android.widget.TextView;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AppKeyPair;
import com.cydenex.dropbox.DropboxServer;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.SVPlayer.SVideoPlayer2;
import com.cydenex.SVPlayer.VideoCenter;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MediaScannerNotifier;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.Snapshot;
import com.cydenex.utility.Utility;
import com.cydenex.utility.WrapMotionEvent;
import com.cydenex.utility.ZwaveShareData;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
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
import java.util.LinkedList;
import java.util.Queue;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.util.EncodingUtils;

public class DropBoxPlayVideoActivity extends Activity  implements SVideoPlayer2.SimpleOnGestureListener{
	int rendered_pics = 0;
	int current_width = 0;
	int current_height = 0;
	int current_sessionID = 0;
	int fps = 0;
	int prev_rendered_pics = 0;

	int modelID = -1;
	int titleBarHeight = 0;
	int play_time_ms = 0;
	int resultCode = -1;
	int src_width = 0;
	int src_height = 0;
	int optical_pic = 0;
	int roop=0 ;
	int record_status = 0;																										// =1 , start to record video
	int ondraw_count = 0;
	int first = 0;
	int print = 10;
	boolean back_touch = false;

	static final String _TAG = "DropBoxPlayVideo";
	/**
	 * Static reference to the newest instance, set in onCreate and never cleared here.
	 */
	public static Activity DropBoxPlayVideoActivity_2 = null;
	static int sessionID = 0;
	Button disconnect, landspace_back_bt;
	/**
	 * Static and shared by the audio receiver thread, create_audio and every teardown path; each
	 * release sets it back to null.
	 */
	static AudioTrack audioPlayback = null;
	static int minBufferSize = 0;
	static AudioTrack audioPlayer = null;
	String play_file_string;

	float rendered_width = 0;
	float rendered_height = 0;
	float x_shift = 0;
	float y_shift = 0;

	float swipe_x_min_distance = 0;
	float swipe_y_min_distance = 0;

	String path;
	Bundle bundle;
	String crfPath;
	String dbPath;
	boolean start_rendering = false;
	/**
	 * Keeps the download loop reading; only onStop clears it.
	 */
	boolean donwloadThread = true;
	boolean resolution_updated = false;
	/**
	 * Stops the audio receiver loop; every teardown path sets it.
	 */
	boolean end_6666 = false ;
	/**
	 * Marks the session as closed. Teardown sets it, and so does the download on reaching end of
	 * stream; it keeps native playback from starting and suppresses fetchFailed.
	 */
	boolean close_download_file = false;

	boolean landscape = false;
	boolean external_storage_available = false;

	ViewPagerListen mViewPager;

	boolean printCbStatus;

	/**
	 * The highest valid index into zoomValue, which has 9 entries, rather than a count of levels.
	 */
	static final int zoomMaxLevels = 8;
	static final float[] zoomValue = { 1.0f, 1.5f, 2.0f, 2.5f, 3.0f, 3.5f, 4.0f, 5.5f, 6.0f};

	boolean video_digital_scaled = false;

	boolean previous_zoom_state_in = true; // zoom-in : true, zoom-out : false
	/**
	 * Set when a zoom-out step directly follows a zoom-in; it holds back that one step's rescale.
	 */
	boolean skip_zoom_out_once = false;
	boolean problem = false;
	boolean start_replay_and_666_start = false ;
	boolean fileIsFinish = false;
	RelativeLayout landspacebutton, buttonlayout , SB;
	LinearLayout portaitbutton;

	CustomProgressDialog custom_dialog;

	boolean download_file = true;

	CameraData cd;

	File DB_file;
	File CRF_file;
	int check_push;

	boolean audioPlaybackStarted = false;

	ImageView isnapshot, isnapshot2;

	String snapshotPath = null;

	Handler mHandler = null;

	int mGB = 0;
	/**
	 * File names relative to the external storage root; every session uses the same three names.
	 */
	String drop_box_path = "dropbox_temp.crf";
	String drop_box_db_path = "dropbox_temp.db";
	String drop_box_db_path_journal = "dropbox_temp.db-journal";
	GestureDetector gestureDetector;

	/**
	 * One-shot flag, set when the native side is told to start playback, so that happens once per
	 * instance.
	 */
	boolean send_play_to_gssc = false;
	ZwaveShareData shareData = ZwaveShareData.instance();
	/**
	 * Receives audio packets; startAudioPlay creates it, and teardown and the receiver's finally
	 * block close it and set it to null.
	 */
	DatagramSocket socket_6666 = null;
	/**
	 * Makes the receiver build the AudioTrack only for its first usable packet.
	 */
	boolean create_audio_first = true;
	DropBoxData db ;
	DropboxAPI<AndroidAuthSession> mApi;
	/**
	 * Timestamps in ms: the receiver thread adds one per packet and the AudioTrack callback
	 * removes one per notification period.
	 */
	Queue<Long> aduio_ptsms_Q = new LinkedList();
	
	int 
		current_zoom_index = 0,
		trycat = 0;
	private static final int MAX_CLICK_DISTANCE = 15;
	/**
	 * Time of the last ACTION_DOWN; a landscape press shorter than 200 ms that did not pan counts
	 * as a tap.
	 */
	private long pressStartTime;
	private ScreenObserver mScreenObserver;
	
	/**
	 * Length of the last received audio packet; create_audio reads it to pick the sample rate.
	 */
	static int audio_recvdBytes=0;
	/**
	 * Clearing donwloadThread ends the download loop after its current read. The player is then
	 * stopped and unregistered from VideoCenter, and diconnectFromClick runs the full teardown and
	 * finishes the activity.
	 */
	@Override
	protected void onStop() {
		Log.i(_TAG,"onStop");
		donwloadThread=false;
		dropboxPlayer.stop();
		VideoCenter.getInstance().unregister(dropboxPlayer);
		diconnectFromClick ();
		super.onStop();
	}
	/**
	 * Home runs the same teardown as the disconnect button and returns false, reporting the key as
	 * not handled; every other key gets the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			diconnectFromClick ();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * The flags are set first, so a late download callback neither starts playback nor reports a
	 * failure. Native stop commands come next, then the temp files and pending
	 * SeleteForePlaybackFunction messages, and finally the audio track and socket.
	 */
	@Override
	public void onBackPressed() {
		Log.e("asaCatchLog", "onBackPressed");
		end_6666 = true ;
		close_download_file = true;
		
		NativeGSSc.native_set_local_finish_status(1);

		Send_playback_stop () ;
		NativeGSSc.native_playback_command(2, 2, 0);
		NativeGSSc.native_end();
		try {
			if (null != custom_dialog && custom_dialog.isShowing()) {
				custom_dialog.dismiss();
			}
		} catch (NullPointerException e) {
			Log.i(_TAG, e.toString());
		} catch (IllegalArgumentException e) {
			Log.i(_TAG, e.toString());
		} catch (WindowManager.BadTokenException e) {
			Log.i(_TAG, e.toString());
		}

		new File(Environment.getExternalStorageDirectory(), drop_box_path).delete();
		new File(Environment.getExternalStorageDirectory(), drop_box_db_path).delete();
		new File(Environment.getExternalStorageDirectory(), drop_box_db_path_journal).delete();
		
		SeleteForePlaybackFunction.handler.removeCallbacksAndMessages(null);

		try {
			if (audioPlayback != null){
				audioPlayback.flush();
				audioPlayback.stop(); 
				audioPlayback.release(); 
				audioPlayback = null;
			}
			if (socket_6666 != null && !socket_6666.isClosed()) {
				socket_6666.close();
			}
		} catch (IllegalStateException  e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		socket_6666 = null ;
		super.onBackPressed();
		// super.onBackPressed normally finishes the activity; only if it did not does the
		// disconnect handler run as well.
		if(!isFinishing())
			disconnect.performClick();
		Log.i(_TAG,"onBackPressed");
	}

	/**
	 * Sets up the screen in portrait, the snapshot buttons, the progress dialog and the player,
	 * then reads the clip path and DropBoxData from the intent and starts the download. The dialog
	 * stays up until the first frame is drawn or the session ends.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		initScreenObserver();
	
		Log.i(_TAG,"onCreate");
		// Numbers this instance from a static counter shared by all instances; the first screen
		// gets 1.
		current_sessionID = ++sessionID;

		NewHomeListPage.skip_check_network = true;

		super.onCreate(savedInstanceState);
		setContentView(R.layout.drop_box_video);
		
		cd=shareData.cd_for_camList_item;
		mViewPager = (ViewPagerListen) findViewById(R.id.viewpager);
		landspacebutton = (RelativeLayout) findViewById(R.id.landbuttonlayout);
		portaitbutton = (LinearLayout) findViewById(R.id.snapshotRecordingLayout);
		buttonlayout = (RelativeLayout)findViewById(R.id.buttonlayout);
		isnapshot = (ImageView) findViewById(R.id.snapshot_liveVideo);
		isnapshot2 = (ImageView) findViewById(R.id.snapshot_liveVideo2);
		TextView camname = (TextView)findViewById(R.id.camname);
		TextView landspace_camname = (TextView)findViewById(R.id.landspace_camname);
		
		// Raw touches reach this detector only while the picture is not digitally zoomed, as
		// decided at the end of onTouchEvent.
		gestureDetector = new GestureDetector(new MyGestureDetector());
		
		new Bundle();
		// The camera name is the sixth "/"-separated segment. For example, "/a/b/c/d/e" splits
		// into "", "a", "b", "c", "d", "e", giving "e". A path with fewer segments throws
		// ArrayIndexOutOfBoundsException here.
		String play_file_segments[] = this.getIntent().getExtras().getString("play_file_string").split("/");
		camname.setText(play_file_segments[5]);
		landspace_camname.setText(play_file_segments[5]);
		
		int ori = getResources().getConfiguration().orientation;

		// start_rendering is still false at this point in onCreate, so starting in landscape
		// always forces portrait.
		if(ori==Configuration.ORIENTATION_LANDSCAPE){
			if(!start_rendering){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			
			buttonlayout.setVisibility(View.GONE);
			portaitbutton.setVisibility(View.GONE);
			landspacebutton.setVisibility(View.GONE);
			mViewPager.setVisibility(View.GONE);
		}else {
			buttonlayout.setVisibility(View.VISIBLE);
			portaitbutton.setVisibility(View.VISIBLE);
			landspacebutton.setVisibility(View.GONE);
			mViewPager.setVisibility(View.VISIBLE);
		}

		// Without external storage, snapshotPath stays null and both snapshot buttons only show a
		// toast.
		external_storage_available =  Utility.isExternalStorageAvailable();
			
		if (external_storage_available){
			// Snapshots go to <external storage>/DCIM/<app name>/<camera name>/, which is created
			// here if missing.
			StringBuilder sb = new StringBuilder();
			sb.append(Environment.getExternalStorageDirectory().getPath())
			.append("/").append("DCIM").append("/")
			.append(NewHomeListPage.app_name).append("/")
			.append(cd.name).append("/");
			snapshotPath = sb.toString();
			File f = new File(snapshotPath);
			f.mkdirs();
		}
		
		isnapshot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!external_storage_available){
					Toast.makeText(DropBoxPlayVideoActivity.this, getString(R.string.please_insert_an_sd_card), Toast.LENGTH_SHORT).show();
				} else {
					// The file name is the current time plus .png, so two taps within the same
					// second produce the same name.
					CharSequence currentTimeString = DateFormat.format("yyyy-MM-dd_kk:mm:ss", Calendar.getInstance().getTime());
					final String snapshotFileName = snapshotPath + currentTimeString + ".png";
					dropboxPlayer.takePhoto(snapshotFileName);
					// The media scanner is told about the file 1500 ms after takePhoto is called,
					// not at once.
					new Handler().postDelayed(new Runnable() {
					    @Override
					    public void run() {
					        new MediaScannerNotifier(DropBoxPlayVideoActivity.this, snapshotFileName, null);		       
					    }
					}, 1500);
				   
				}
			}
		});
		isnapshot2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!external_storage_available){
					Toast.makeText(DropBoxPlayVideoActivity.this, getString(R.string.please_insert_an_sd_card), Toast.LENGTH_SHORT).show();
				} else {
					CharSequence currentTimeString = DateFormat.format("yyyy-MM-dd_kk:mm:ss", Calendar.getInstance().getTime());
					final String snapshotFileName = snapshotPath + currentTimeString + ".png";
					dropboxPlayer.takePhoto(snapshotFileName);
					new Handler().postDelayed(new Runnable() {
					    @Override
					    public void run() {
					        new MediaScannerNotifier(DropBoxPlayVideoActivity.this, snapshotFileName, null);		       
					    }
					}, 1500);

				}
			}
		});
		
		
		
		Typeface mFont =  Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup)findViewById(R.id.relayout);
		shareData.setFont(root, mFont);
		
		// The dialog shown below stays up until onDrawStart, onTimeout or a teardown dismisses it.
		custom_dialog = CustomProgressDialog.createDialog(this);
		ControlProcess.getInstance().addActivity(this);

		// Unless SplashScreen.disable_chash_handle is set, uncaught exceptions on any thread go to
		// CrashHandler from here on.
		if (!SplashScreen.disable_chash_handle)
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        DropBoxPlayVideoActivity_2=this;
		// Leftover temp files from an earlier session are removed before the new download writes
		// to the same names.
		new File(Environment.getExternalStorageDirectory(), drop_box_path).delete();
		new File(Environment.getExternalStorageDirectory(), drop_box_db_path).delete();
		new File(Environment.getExternalStorageDirectory(), drop_box_db_path_journal).delete();

		Display display = getWindowManager().getDefaultDisplay();
		current_width = display.getWidth();
		current_height = display.getHeight();
		
		try {
			if ((null != custom_dialog) && (!custom_dialog.isShowing())) {
				custom_dialog.show();
			}
		}catch (NullPointerException e) {
			Log.i(_TAG, e.toString());
		}catch (IllegalArgumentException e) {
			Log.i(_TAG, e.toString());
		}catch (WindowManager.BadTokenException e) {
			Log.i(_TAG, e.toString());
		}
		setVideoPlayer();
		

		// The extras are read again to get the full clip path and the DropBoxData, whose
		// access_token authorises the download.
		bundle = getIntent().getExtras();
		play_file_string = bundle.getString("play_file_string");
		db = (DropBoxData) bundle.getSerializable("DropBoxData") ;
		Log.e("jdoe", "PlayVideo-play_file_string = "+play_file_string);

		if (download_file ){
			buildSession();
			// downloadDropboxFile only queues the request, so this thread ends once OkHttp accepts
			// it; the streaming itself runs in OkHttp's callback thread.
			Thread d_dropboxfile = new Thread() {
				@Override
				public void run() {
					CRF_file = new File(Environment.getExternalStorageDirectory(), drop_box_path);
					try {
						Log.i("JdoeDebug", "run: downloadDropboxFile");
						downloadDropboxFile(play_file_string, CRF_file, mApi);
					} catch (SocketException e) {
						Log.e(_TAG, "Socket is closed");
					} catch (IOException e) {
						Log.i(_TAG, "why");
						e.printStackTrace();
					} 
				}
			};
			d_dropboxfile.start();
		}

		String title = String.format("%s", play_file_string);
		this.setTitle(title);

		disconnect = (Button) findViewById(R.id.disconnect);
		landspace_back_bt = (Button) findViewById(R.id.landspace_back_bt);
		
		disconnect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				diconnectFromClick () ;
			}
		});
		landspace_back_bt.setSelected(true);
		// Repeats the back-press teardown, but also disconnects the socket after closing it and
		// calls finish directly.
		landspace_back_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NativeGSSc.native_set_local_finish_status(1);
				NativeGSSc.native_playback_command(2, 2, 0);
				Send_playback_stop () ;
				end_6666 = true ;
				close_download_file = true ;
				new File(Environment.getExternalStorageDirectory(), drop_box_path).delete();
				new File(Environment.getExternalStorageDirectory(), drop_box_db_path).delete();
				new File(Environment.getExternalStorageDirectory(), drop_box_db_path_journal).delete();
				SeleteForePlaybackFunction.handler.removeCallbacksAndMessages(null);
				try {
					if(audioPlayback != null ){
						audioPlayback.flush();
						audioPlayback.stop(); 
						audioPlayback.release(); 
						audioPlayback = null;
					}
					if (socket_6666 != null) {
						if (!socket_6666.isClosed()) {
							socket_6666.close();
						}

						if (socket_6666.isConnected()) {
							socket_6666.disconnect();
						}
					}
				} catch (IllegalStateException  e) {
					e.printStackTrace();
				} catch (Exception e) {
				}
				socket_6666 = null ;
				finish();
			}
		});
		// 242: playback finished or timed out, or the clip could not be fetched (arg1 names the message)
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 242:
					// A sender can pass a string resource in arg1 to choose the dialog text, as
					// fetchFailed does. An arg1 of 0, sent by onFileFinish and onTimeout, falls
					// back to the finished-file message.
					final int message = msg.arg1 != 0 ? msg.arg1 : R.string.schedule_sd_card_file_finish;
					NativeGSSc.native_playback_command(2, 2, 0);
					Send_playback_stop () ;
					NativeGSSc.native_end();
					end_6666 = true ;
					close_download_file = true;
					new File(Environment.getExternalStorageDirectory(), drop_box_path).delete();
					new File(Environment.getExternalStorageDirectory(), drop_box_db_path).delete();
					new File(Environment.getExternalStorageDirectory(), drop_box_db_path_journal).delete();
					SeleteForePlaybackFunction.handler.removeCallbacksAndMessages(null);
					// Native stop and file cleanup happen at once; dismissing the dialog,
					// releasing audio and closing the socket happen one second later.
					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
					  @Override
					  public void run() {
						try {
							if ((null != custom_dialog) && (custom_dialog.isShowing())) {
								custom_dialog.dismiss();
							}
						}catch (NullPointerException e) {
							Log.i(_TAG, e.toString());
						}catch (IllegalArgumentException e) {
							Log.i(_TAG, e.toString());
						}catch (WindowManager.BadTokenException e) {
							Log.i(_TAG, e.toString());
						}
						try {
							if (audioPlayback != null){
								audioPlayback.flush();
								audioPlayback.stop(); 
								audioPlayback.release(); 
								audioPlayback = null;
							}
							if (socket_6666 != null) {
								if (!socket_6666.isClosed()) {
									socket_6666.close();
								}

								if (socket_6666.isConnected()) {
									socket_6666.disconnect();
								}
							}
						} catch (IllegalStateException  e) {
							e.printStackTrace();
						} catch (Exception e) {
						}
						socket_6666 = null ;
						// Only this dialog's OK button finishes the activity on this path; if
						// showing it throws BadTokenException, the activity stays open.
						MsgDialog md = new MsgDialog(DropBoxPlayVideoActivity.this, -1, message, false, R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});
						try {
							md.Show();
						}catch (WindowManager.BadTokenException e) {
							Log.i(_TAG, e.toString());
						}
					  }
					}, 1000);
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Creates the SVideoPlayer2 on the TextureView with its playback buffer enabled, and routes
	 * its gestures to this activity's onFling, onDoubleTap and onViewTap. The player is registered
	 * with VideoCenter here, and onStop undoes the registration.
	 */
	private void setVideoPlayer(){

		textureView = (TextureView) findViewById(R.id.dropboxViewVideo);
		dropboxPlayer = new SVideoPlayer2(this, textureView,false);
		dropboxPlayer.enablePlaybackBuffer();
		dropboxPlayer.setSimpleOnGestureListener(this);
		VideoCenter.getInstance().register(dropboxPlayer);
		dropboxPlayer.setOnStateChangeListener(new SVideoPlayer2.OnStateChangeListener() {
			@Override
			public void onDrawStart() {
				DropBoxPlayVideoActivity.this.dropBoxHeight = textureView.getHeight();

				DropBoxPlayVideoActivity.this.dropBoxWidth = textureView.getWidth();
				start_rendering = true;
				if(custom_dialog.isShowing()){
					custom_dialog.dismiss();
				}
				// Rotation, held to portrait until now, is free again once the first frame is drawn.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}

			@Override
			public void onFileFinish() {
				Log.e(_TAG, "onFileFinish: ");
				fileIsFinish = true;
				Message msg = mHandler.obtainMessage();
				msg.what = 242;
				msg.sendToTarget();
			}

			@Override
			public void onWaitData() {
				if ((false == custom_dialog.isShowing()) && (null != custom_dialog)) {
					custom_dialog.show();
				}
			}

			@Override
			public void onTimeout() {
				if ((true == custom_dialog.isShowing()) && (null != custom_dialog)) {
					custom_dialog.dismiss();
				}
				Message msg = mHandler.obtainMessage();
				msg.what = 242;
				msg.sendToTarget();
			}
		});



	}
	
	/**
	 * The full teardown used by the disconnect button, Home, onStop and screen-off. It marks the
	 * session closed, sends the native finish and stop calls, deletes the temp files, drops
	 * pending SeleteForePlaybackFunction messages, releases the shared AudioTrack and closes
	 * socket 6666. Exceptions from the audio or socket release are logged and do not prevent
	 * finish.
	 */
	private void diconnectFromClick () {
		close_download_file = true;
		end_6666 = true ;
		NativeGSSc.native_set_local_finish_status(1);
		NativeGSSc.native_playback_command(2, 2, 0);
		Send_playback_stop () ;
		NativeGSSc.native_end();
		new File(Environment.getExternalStorageDirectory(), drop_box_path).delete();
		new File(Environment.getExternalStorageDirectory(), drop_box_db_path).delete();
		new File(Environment.getExternalStorageDirectory(), drop_box_db_path_journal).delete();
		
		SeleteForePlaybackFunction.handler.removeCallbacksAndMessages(null);
		try {
			if(audioPlayback != null ){
				audioPlayback.flush();
				audioPlayback.stop(); 
				audioPlayback.release(); 
				audioPlayback = null;
			}
			if (socket_6666 != null) {
				if (!socket_6666.isClosed()) {
					socket_6666.close();
				}

				if (socket_6666.isConnected()) {
					socket_6666.disconnect();
				}
			}
		} catch (IllegalStateException  e) {
			e.printStackTrace();
		} catch (Exception e) {
			 e.printStackTrace();
		}
		socket_6666 = null ;
		finish();
	}
	
	/**
	 * The clip could not be fetched: unless the user has left, the screen ends playback as a failed
	 * play does (message 242), saying the download failed.
	 */
	private void fetchFailed() {
		// Because the check runs at posting time on the UI thread, a failure reported after the
		// screen closed, or after the download reached its end, shows nothing.
		runOnUiThread(new Runnable() {
			public void run() {
				if (!close_download_file)
					mHandler.obtainMessage(242, R.string.download_status_failed, 0).sendToTarget();
			}
		});
	}

	/**
	 * Called once per session from the download callback, guarded by send_play_to_gssc. It starts
	 * the native callback, sends command 3 with the .db path and sets start_rendering, which lets
	 * a later rotation to landscape keep the landscape layout instead of forcing portrait.
	 */
	private void Send_playback_Data_to_Gssc (){
		DB_file = new File(Environment.getExternalStorageDirectory(), drop_box_db_path);
		NativeGSSc.native_start_callback();
		NativeGSSc.native_to_gssc_playback_command_for_thread(3, dbPath);

		start_rendering = true;
	}
	
	/**
	 * Returns true when the request was queued, that is, when the session was not already closed.
	 * Success or failure arrives later through the callback, as playback or as fetchFailed.
	 */
	private boolean downloadDropboxFile(final String Path, final File localFile, DropboxAPI<?> api) throws IOException {
		boolean result = !close_download_file;
		if(result) {
			MediaType JSON = MediaType.parse("application/json; charset=utf-8");
			// The path as a JSON string that a header can carry: quotes and backslashes escaped,
			// control characters and every character from 0x7F up as unicode escapes.
			StringBuilder jsonPath = new StringBuilder();
			for (char c : Path.toCharArray()) {
				if (c == '"' || c == '\\')
					jsonPath.append('\\').append(c);
				else if (c < 0x20 || c >= 0x7f)
					jsonPath.append(String.format("\\u%04x", (int) c));
				else
					jsonPath.append(c);
			}
			String getPath = "{\"path\": \"" + jsonPath + "\"}";
			RequestBody body = RequestBody.create(JSON, getPath);
			OkHttpClient client = new OkHttpClient();
			// The request goes to the v2 download endpoint on the content host, with the bearer
			// token from DropBoxData and the JSON path in the Dropbox-API-Arg header.
			String url = DropboxServer.url("content.dropboxapi.com") + "/2/files/download";
			Request request = new Request.Builder()
					.header("Authorization", "Bearer " + db.access_token + "")
					.addHeader("Dropbox-API-Arg", getPath)
					.url(url).build();
			Call call = client.newCall(request);
			call.enqueue(new okhttp3.Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					// A failure before any response goes straight to fetchFailed.
					fetchFailed();
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					BufferedInputStream in = null;
					BufferedOutputStream outStream = null;
					int end = 0;
					try {
						// An error answer (e.g. an expired token or a missing file) is no clip.
						if (!response.isSuccessful()) {
							response.close();
							throw new IOException("HTTP " + response.code());
						}

						// FileOutputStream below truncates an existing file anyway, so a leftover
						// file does not keep old bytes.
						if (!localFile.exists())
							localFile.createNewFile();

						// Native GL is reinitialised, and the full clip and .db paths are rebuilt
						// from the external storage root before the native side receives them.
						NativeGSSc.native_gl_reInit();
						crfPath = Environment.getExternalStorageDirectory().getPath() + "/" + drop_box_path;
						dbPath = Environment.getExternalStorageDirectory().getPath() + "/" + drop_box_db_path;

						Log.i(_TAG, "localFile = " + localFile);
						InputStream is = response.body().byteStream();
						// contentLength is -1 when the server gives no length. The start threshold
						// is then -1/20 = 0, so the first byte read passes it.
						int file_size_max = (int) (response.body().contentLength());
						Log.i(_TAG, String.format("drop_box_path = %s .drop_box_db_path = %s", crfPath, dbPath));

						in = new BufferedInputStream(is);
						outStream = new BufferedOutputStream(new FileOutputStream(localFile));

						// Reads go through a 3760-byte buffer; end keeps the running total of
						// bytes received.
						int max_size = 3760 ;
						byte[] buffer = new byte[max_size];

						// Before the first byte is written, the native side gets the two temp
						// paths and two commands carrying the expected size, unless the session
						// has already closed.
						if(!close_download_file )
						{
							NativeGSSc.dropbox_temp_path(crfPath,dbPath);
							NativeGSSc.native_playback_command(2, 3, file_size_max);
							NativeGSSc.native_playback_command(2, 1, file_size_max);
						}

						// The loop stops at end of stream or when onStop clears donwloadThread.
						// Other ways of closing only set close_download_file, which stops playback
						// from starting but lets the loop keep writing.
						while(donwloadThread)
						{
							int count = in.read(buffer);
							end += count;

							// read returns -1 at end of stream; setting the close flag here also
							// keeps a later fetchFailed from showing a message.
							if (count <= 0) {
								close_download_file = true;
								Log.i(_TAG, "end  = true");
								break;
							}

							print--;
							// start playback once a twentieth of the file has arrived
							if(!send_play_to_gssc && end > file_size_max/20 && !close_download_file ){
								// Example: for a 2,000,000-byte clip the threshold is 100,000. If
								// every read fills the buffer, the 27th read (101,520 bytes)
								// passes it and the 26th (97,760) does not. The chunk that passes
								// is written only after playback is started.
								send_play_to_gssc = true ;
								Send_playback_Data_to_Gssc ();
								Log.i(_TAG, "play" );
							}

							outStream.write(buffer, 0, count);
						}
					} catch (Exception e) {
						Log.i(_TAG, "download exception = ");
						e.printStackTrace();
						// Any failure in the block, including a non-success HTTP status, ends the
						// session with the download-failed message unless the session is already
						// closed.
						fetchFailed();
					} finally {
						Log.i(_TAG, " block ");
						// The streams are flushed and closed on every exit; an IOException thrown
						// here escapes onResponse.
						if (outStream != null) {
							outStream.flush();
							outStream.close();
						}
						if (in != null) {
							in.close();
						}
					}
				}
			});
		}
		return result;
	}

	/**
	 * Builds an AndroidAuthSession from the key pair and DropBoxStart.ACCESS_TYPE.
	 */
	private AndroidAuthSession buildSession() {
		AppKeyPair appKeyPair = new AppKeyPair("YOUR_APP_KEY", "YOUR_APP_SECRET");
		return new AndroidAuthSession(appKeyPair, DropBoxStart.ACCESS_TYPE);
	}


	/**
	 * Flings and double taps from the player are reported unhandled; onViewTap is the only player
	 * gesture this class acts on.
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
	 * In landscape, a tap on the player toggles the landscape button bar; in portrait it does
	 * nothing.
	 */
	@Override
	public void onViewTap(View view, float x, float y) {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (true == (landspacebutton.getVisibility() == View.VISIBLE)) {
				landspacebutton.setVisibility(View.INVISIBLE);
			} else {
				landspacebutton.setVisibility(View.VISIBLE);
			}	
		}
	}
	/**
	 * 0 with no press, 1 after one finger goes down, and 2 while two fingers more than 10 px apart
	 * are pinching.
	 */
	int mode = 0;
	/**
	 * The pointer spacing at the start of the pinch or at the last zoom step; zoom changes are
	 * measured from it.
	 */
	float oldDist = 1;
	float
		down_e1_x = 0,
		down_e1_y = 0,
		e1_x = 0,
		e1_y = 0,
		e2_x = 0,
		e2_y = 0,
		x_delta = 0,
		y_delta = 0,
		x_delta_abs = 0,
		y_delta_abs = 0;
	int 
		direction = 0,
		OpticalZoom = 0,
		speed = 0;
	float
		oneThirdOf_renderedWidth = 0,
		oneThirdOf_renderedHeight = 0;
	int f_size = 0;
	
	/**
	 * One finger on a zoomed picture pans it through native_gl_move, two fingers step the zoom
	 * through zoomValue, and a short landscape tap toggles the landscape buttons. While the
	 * picture is zoomed, the event is consumed here; otherwise it goes to gestureDetector, whose
	 * answer is returned.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent rawEvent) {
		boolean handle_touch = false;

		WrapMotionEvent event = WrapMotionEvent.wrap(rawEvent);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				pressStartTime = System.currentTimeMillis();
				e1_x = event.getX();
				e1_y = event.getY();
				// keep the first pointer position of this press
				down_e1_x = e1_x;
				down_e1_y = e1_y;
				if ((e1_x < 190f) && (e1_y < 80f)) {
				}
				mode = 1;
				Log.e(_TAG, String.format("ACTION_DOWN-- e1 = (%f, %f), onFling()", e1_x, e1_y));
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				try {
					oldDist = spacing(event);
				} catch (ClassCastException cce) {// transform fail;
					Log.e(_TAG, "motion event error!!!");
				}
				// Two pointers closer than 10 px do not start a pinch. Starting one sets
				// video_digital_scaled, so later events are consumed here instead of reaching the
				// gesture detector.
				if (oldDist > 10f) {
					mode = 2;
					video_digital_scaled = true;
				}
				Log.e(_TAG, String.format("ACTION_POINTER_DOWN-- e1 = (%f, %f), onFling()", e1_x, e1_y));
				break;
	
			case MotionEvent.ACTION_UP:
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					long pressDuration = System.currentTimeMillis() - pressStartTime;
					// Finger won't move a little bit in short time, seems like a click;
					if (pressDuration < 200 && e1_x == down_e1_x) {
						Log.i(_TAG,String.format("pressDuration = %d", pressDuration));
						if (true == (landspacebutton.getVisibility() == View.VISIBLE)) {
							landspacebutton.setVisibility(View.INVISIBLE);
						} else {
							landspacebutton.setVisibility(View.VISIBLE);
						}
					}
				}
				// Once the zoom is back at index 0, lifting the finger leaves zoom mode, so
				// panning stops and this same event already reaches the detector below.
				if ((true == video_digital_scaled)
					&& (current_zoom_index <= 0)) {
					video_digital_scaled = false;
				}
				mode = 0;
				Log.e(_TAG, String.format("ACTION_UP-- e1 = (%f, %f); e2 = (%f, %f), onFling()", 
					e1_x, e1_y, e2_x, e2_y));
				break;

			case MotionEvent.ACTION_POINTER_UP:
				mode = 0;
				Log.e(_TAG, String.format("ACTION_POINTER_UP-- e1 = (%f, %f), onFling()", e1_x, e1_y));
				break;
	
	
			case MotionEvent.ACTION_MOVE:
				Log.e(_TAG, "titleBarHeight = " + titleBarHeight);
	
				float newDist = 0f;
				try {
					newDist = spacing(event);
				} catch (ClassCastException cce) {// transform fail;
					Log.e(_TAG, "motion event error!!!");
				}
				// Panning needs zoom, and the press must start below the button bar and inside the
				// area given by x_shift, rendered_width and rendered_height.
				if ((1 == mode) && (true == video_digital_scaled)) {
	
					Log.e(_TAG, "titleBarHeight = " + titleBarHeight);
					if (e1_y < titleBarHeight) {// in control panel area, ignore;
						Log.e(_TAG,String.format("e1_y %f < titleBarHeight %d, ignore!", e1_y, titleBarHeight));
						return false;
					}
					if (e1_y > (rendered_height + titleBarHeight)) {// bottom part out of rendering area, do nothing;
						Log.e(_TAG,String.format("e1_y %f > titleBarHeight %d + rendered_height %f, ignore!", e1_y, titleBarHeight, rendered_height));
						return false;
					}
					if (e1_x < x_shift) {// left part out of rendering area, do nothing;
						Log.e(_TAG,String.format("e1_x %f < x_shift %f, ignore", e1_x, x_shift));
						return false;
					}
					if (e1_x > (rendered_width + x_shift)) {// right part out of rendering area, do nothing;
						Log.e(_TAG,String.format("e1_x %f > x_shift %f + rendered_width %f, ignore", e1_x, x_shift, rendered_width));
						return false;
					}
	
					e2_x = event.getX();
					e2_y = event.getY();					
					
					x_delta = e2_x - e1_x;
					y_delta = e2_y - e1_y;
	
					x_delta_abs = Math.abs(x_delta);
					y_delta_abs = Math.abs(y_delta);
	
					// Check if moved distance is larger than gesture detecting distance;
					if ((x_delta_abs < swipe_x_min_distance) &&
					(y_delta_abs < swipe_y_min_distance)) {
						Log.e(_TAG, "moved distance too small, ignore!");
						return false;
					}
					
					// direction and speed are only stored in fields; the motion itself goes to
					// native_gl_move.
					direction = 5;
					speed = 1;
					
					if (x_delta_abs >= y_delta_abs) {// Move on x-axis;
						// scale the movement by the zoom level to make moving like dragging
						float movedDistance_x = (x_delta_abs / zoomValue[current_zoom_index]);
						// Example: at index 2 (2.0x), a 40 px drag right moves the picture by 20,
						// sent as -20 on x. Only the dominant axis is used, so a diagonal drag
						// moves along one axis.
						if (0f < x_delta) {
							direction = 8;
							NativeGSSc.native_gl_move(-movedDistance_x, 0);
						} else {
							direction = 9;
							NativeGSSc.native_gl_move(movedDistance_x, 0);
						}
					} else {// move on y-axis;
						// scale the movement by the zoom level to make moving like dragging
						float movedDistance_y = (y_delta_abs / zoomValue[current_zoom_index]);
						if (0f < y_delta) {
							direction = 6;
							NativeGSSc.native_gl_move(0, -movedDistance_y);
						} else {
							direction = 7;
							NativeGSSc.native_gl_move(0, movedDistance_y);
						}
					}
					
					// The current point becomes the new start, so each move event sends only the
					// distance since the previous one.
					e1_x = e2_x;
					e1_y = e2_y;
				} else if (2 == mode) {
					// A zoom step needs the spacing to change by more than 30 px from oldDist;
					// smaller changes leave both the index and oldDist as they are.
					if (newDist >= oldDist) {
						// With optical_pic set to 1, a pinch only sets OpticalZoom and leaves the
						// digital zoom index alone.
						if (1 == optical_pic) {
							OpticalZoom = 1;
							Log.i(_TAG, "zoom in");
	
						} else {
							if (30 < (newDist - oldDist)) {
								current_zoom_index++;
								previous_zoom_state_in = true;
								skip_zoom_out_once = false;
								// This keeps the index within 0..8, that is, 1.0x to 6.0x.
								if (current_zoom_index > zoomMaxLevels) {
									current_zoom_index = zoomMaxLevels;
								}
								video_digital_scaled = true;
								oldDist = newDist;
							}
						}
					} else {
						if (1 == optical_pic) {
							OpticalZoom = 0;
							Log.i(_TAG, "zoom out");
	
						} else {
							if (30 < (oldDist - newDist)) {
								current_zoom_index--;
								skip_zoom_out_once = false;
								// The first zoom-out step after zooming in lowers the index
								// without rescaling. Example: from index 3 (2.5x), one step leaves
								// the scale at 2.5x with the index at 2, and a second step scales
								// to 1.5x at index 1.
								if (true == previous_zoom_state_in) {
									skip_zoom_out_once = true;
								}
								previous_zoom_state_in = false;
								if (current_zoom_index < 0) {
									current_zoom_index = 0;
								}
								oldDist = newDist;
							}
						}
					}
					// Unless a step is held back, the scale for the current index is sent on every
					// pinch move event, whether or not it changed.
					if (!skip_zoom_out_once) {
						NativeGSSc.native_gl_scale(zoomValue[current_zoom_index]);
					}
				} else {
					e2_x = event.getX();
					e2_y = event.getY();
				}
				Log.e(_TAG, String.format("ACTION_MOVE-- e1 = (%f, %f); e2 = (%f, %f), onFling()", e1_x, e1_y, e2_x, e2_y));
				break;
	
			case MotionEvent.ACTION_OUTSIDE:
				Log.e(_TAG, "out side===");
				break;
	
			case MotionEvent.ACTION_CANCEL:
				Log.e(_TAG, String.format("ACTION_CANCEL-- e1 = (%f, %f), onFling()", e1_x, e1_y));
				break;
	
		}

		if (!video_digital_scaled) {
			handle_touch = gestureDetector.onTouchEvent(rawEvent);
		} else {
			handle_touch = true;
		}
		return handle_touch;
	}


	/**
	 * The distance in pixels between the first two pointers; for example, (0,0) and (30,40) give
	 * 50. With any other pointer count, it is the first pointer's distance from the view origin.
	 */
	private float spacing(WrapMotionEvent event) {
		float x = 0;
		float y = 0;
		try {
			if (2 == event.getPointerCount()) {
				x = event.getX(0) - event.getX(1);
				y = event.getY(0) - event.getY(1);
			} else {
				x = event.getX(0);
				y = event.getY(0);
			}
		} catch (ClassCastException cce) {// transform fail;
			Log.e(_TAG, "motion event error!!!");
		}

		return (float) Math.sqrt(x * x + y * y);
	}

	
	/**
	 * Before the first frame, a turn to landscape is refused by forcing portrait again. After it,
	 * landscape removes the top margin and hides the button bar, snapshot row, pager and landscape
	 * buttons, while portrait restores the margin below the bar. titleBarHeight, used by the touch
	 * bounds, is read from the bar afterwards.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		dropboxPlayer.resetFrameWhenDeviceRotated();
		Log.i(_TAG, "onConfigurationChanged");
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if(start_rendering){
				setLandscapeLayoutParams();
			}
			if(!start_rendering){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			buttonlayout.setVisibility(View.GONE);
			portaitbutton.setVisibility(View.INVISIBLE);
			mViewPager.setVisibility(View.GONE);
			landspacebutton.setVisibility(View.GONE);
		} else {
			buttonlayout.setVisibility(View.VISIBLE);
			portaitbutton.setVisibility(View.VISIBLE);
			landspacebutton.setVisibility(View.GONE);
			mViewPager.setVisibility(View.VISIBLE);
			if(start_rendering){
				setPortalLayoutParams();
			}
		}
		titleBarHeight = buttonlayout.getHeight();
		super.onConfigurationChanged(newConfig);
	}
	/**
	 * The video container fills the parent, with a top margin equal to the button bar's current
	 * height.
	 */
	private void setPortalLayoutParams() {
		RelativeLayout.LayoutParams layoutParams  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(0, buttonlayout.getHeight(), 0, 0);
		findViewById(R.id.mainLayoutDropBox).setLayoutParams(layoutParams);

	}
	/**
	 * The video container fills the whole parent with no margins.
	 */
	private void setLandscapeLayoutParams() {
		RelativeLayout.LayoutParams layoutParams  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(0, 0, 0, 0);
		findViewById(R.id.mainLayoutDropBox).setLayoutParams(layoutParams);
	}
	/**
	 * Stops the screen-state updates started in onCreate and dismisses the dialog; the playback
	 * teardown normally ran earlier, in onStop.
	 */
	@Override
	protected void onDestroy() {
		if (mScreenObserver != null)
			mScreenObserver.stopScreenStateUpdate();
		
		try {
			if ((null != custom_dialog) && (custom_dialog.isShowing())) {
				custom_dialog.dismiss();
			}
		}catch (NullPointerException e) {
				Log.i(_TAG, e.toString());
		}catch (IllegalArgumentException e) {
			Log.i(_TAG, e.toString());
		}catch (WindowManager.BadTokenException e) {
			Log.i(_TAG, e.toString());
		}
		SeleteForePlaybackFunction.handler.removeCallbacksAndMessages(null);
		
		Log.i(_TAG,"onDestroy");
		super.onDestroy();
	}
	/**
	 * Classifies a swipe into a direction (8 right, 9 left, 6 down, 7 up) and a speed of 0, 1 or
	 * 2, stored in its own fields, which shadow the activity's fields of the same names. Its
	 * onFling always returns false.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		float
			//e1_x and e1_y will be the START point position;
			e1_x = 0,
			e1_y = 0,
			//e2_x and e2_y will be the END point position;
			e2_x = 0,
			e2_y = 0,
			x_delta = 0,
			y_delta = 0,
			x_delta_abs = 0,
			y_delta_abs = 0;
		int 
			direction = 0, 
			speed = 0;
			
			float
			oneThirdOf_renderedWidth = 0,
			oneThirdOf_renderedHeight = 0;
			
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			
		}
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			Log.i(_TAG, "onFling");
			// Any exception in here, such as one from a null event, is swallowed, and the fling is
			// reported as unhandled.
			try{
				e1_x = e1.getX();
				e1_y = e1.getY();
				Log.e(_TAG, "titleBarHeight = " + titleBarHeight);
				if (e1_y < titleBarHeight) {// in control panel area, ignore;
					Log.e(_TAG,String.format("e1_y %f < titleBarHeight %d, ignore!", e1_y, titleBarHeight));
				} else if (e1_y > (rendered_height + titleBarHeight)) {// bottom part out of rendering area, do nothing;
					Log.e(_TAG,String.format("e1_y %f > titleBarHeight %d + rendered_height %f, ignore!", e1_y, titleBarHeight, rendered_height));
				} else if (e1_x < x_shift) {// left part out of rendering area, do nothing;
					Log.e(_TAG,String.format("e1_x %f < x_shift %f, ignore", e1_x, x_shift));
				} else if (e1_x > (rendered_width + x_shift)) {// right part out of rendering area, do nothing;
					Log.e(_TAG,String.format("e1_x %f > x_shift %f + rendered_width %f, ignore", e1_x, x_shift, rendered_width));
				} else {
					e2_x = e2.getX();
					e2_y = e2.getY();
					Log.e(_TAG, 
						String.format("onFling()-- e1 = (%f, %f); e2 = (%f, %f)", 
						e1_x, e1_y, e2_x, e2_y));
					x_delta = e2_x - e1_x;
					y_delta = e2_y - e1_y;

					x_delta_abs = Math.abs(x_delta);
					y_delta_abs = Math.abs(y_delta);
	
					// Check if moved distance is larger than gesture detecting distance;
					if ((x_delta_abs < swipe_x_min_distance) &&
					(y_delta_abs < swipe_y_min_distance)) {
						Log.e(_TAG, "moved distance too small, ignore!");
					} else {
						direction = 5;
						speed = 1;
	
						if (x_delta_abs >= y_delta_abs) {// Move on x-axis;
							if (0f < x_delta) {
								direction = 8;
							} else {
								direction = 9;
							}

							// speed by swipe length in thirds of the rendered width: 0, 1 or 2
							oneThirdOf_renderedWidth = (rendered_width / 3);
							// Example: with rendered_width 900, a third is 300, so a 450 px swipe
							// gives speed 1 and a 650 px swipe gives speed 2.
							if (x_delta_abs < oneThirdOf_renderedWidth) {
								speed = 0;
							} else if (x_delta_abs < (oneThirdOf_renderedWidth * 2)) {
								speed = 1;
							} else {
								speed = 2;
							}
						} else {// move on y-axis;
							if (0f < y_delta) {
								direction = 6;
							} else {
								direction = 7;
							}

							// speed by swipe length in thirds of the rendered height: 0, 1 or 2
							oneThirdOf_renderedHeight = rendered_height / 3;
							if (y_delta_abs < oneThirdOf_renderedHeight) {
								speed = 0;
							} else if (y_delta_abs < (oneThirdOf_renderedHeight * 2)) {
								speed = 1;
							} else {
								speed = 2;
							}
						}
					}
				}
			}catch(Exception e){
				
			}
			return false;
		}
	}



	/**
	 * Creates the shared mono 16-bit PCM AudioTrack with a rate chosen from the size of the packet
	 * just received: under 2304 bytes gives 8000 Hz, otherwise 32000 Hz. The stream buffer is four
	 * times the platform minimum. Position notifications come every 700 or 288 frames, which is
	 * 87.5 ms at 8000 Hz or 9 ms at 32000 Hz, and set how often a queued timestamp is passed on.
	 */
	public static void create_audio() {
		if(audio_recvdBytes < 2304){
			minBufferSize = AudioTrack.getMinBufferSize(8000,
					AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			audioPlayback = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, 
					AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT, 
					minBufferSize<<2, 
					AudioTrack.MODE_STREAM);
			audioPlayback.setPositionNotificationPeriod(700);
		}else{
			minBufferSize = AudioTrack.getMinBufferSize(32000,
					AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			audioPlayback = new AudioTrack(AudioManager.STREAM_MUSIC, 32000, 
					AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT, 
					minBufferSize<<2, 
					AudioTrack.MODE_STREAM);
			audioPlayback.setPositionNotificationPeriod(288);

		}
	}
	/**
	 * Receives audio on UDP port 6666 on a new thread until end_6666 is set, then releases the
	 * AudioTrack and the socket. A SocketException while setting up the socket is only logged.
	 */
	private void startAudioPlay() {
		if (socket_6666 == null) {
			try {
				socket_6666 = new DatagramSocket(null);
				// setReuseAddress must precede bind to take effect, which is why the socket is
				// created unbound.
				socket_6666.setReuseAddress(true);
				socket_6666.setBroadcast(false);
				socket_6666.bind(new InetSocketAddress(6666));
				// The 300 ms timeout raises SocketTimeoutException, an InterruptedIOException, so
				// the loop rechecks end_6666 at least that often.
				socket_6666.setSoTimeout(300);
			} catch (SocketException e1) {
				e1.printStackTrace();	
			}
		}

		Thread audio_socket_thread = new Thread() {
			@Override
			public void run() {
				int already_callback=0;
				byte[] ptsms_byte = new byte[8];
				try {
					Log.i(_TAG, "Thread listen on 6666 start!");
					byte[] buf = new byte[2400];
					DatagramPacket packet = new DatagramPacket(buf, buf.length);
					while (!end_6666) {
						try {
							socket_6666.receive(packet);
							audio_recvdBytes = packet.getLength();
							// Each packet is PCM followed by an 8-byte little-endian pts in ms;
							// packets shorter than 8 bytes are skipped. Example: a 2408-byte
							// packet gives 2400 bytes of PCM (1200 samples) and one timestamp.
							if (audio_recvdBytes >= ptsms_byte.length) {
								// The track is built from the first usable packet, so that
								// packet's size fixes the sample rate for the session.
								if(create_audio_first){
									create_audio();
									create_audio_first=false;
								}
								// the last 8 bytes of a packet hold its pts in ms
								audioPlayback.write(buf, 0, audio_recvdBytes-8);
								// Playback starts after the first write, and the listener is
								// registered at that point; already_callback only records that
								// first size.
								if (!audioPlaybackStarted) {
									already_callback+=audio_recvdBytes-8;
									audioPlaybackStarted = true;
									audioPlayback.play();
									Log.i(_TAG, "play");
									audioPlayback
											.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {

												@Override
												public void onPeriodicNotification(
														AudioTrack arg0) {
													// Each periodic notification passes the oldest
													// queued pts to native code and removes it, one per
													// period; an empty queue is skipped.
													Long used_audio_ptsms = aduio_ptsms_Q.peek();
													if ( used_audio_ptsms != null ) {
														NativeGSSc.native_to_gssc_audio_ptsms_time(used_audio_ptsms);
														aduio_ptsms_Q.poll();
									
													}
												}

												@Override
												public void onMarkerReached(
														AudioTrack arg0) {
													
												}
											});
								}
								int byte_number = 0;
								for (int n = audio_recvdBytes-8; n < audio_recvdBytes; n++) {
									ptsms_byte[byte_number]= buf[n];
									byte_number++;
								}
								long read_audio_ptsms = byteArrayTolong(ptsms_byte);
								aduio_ptsms_Q.offer(read_audio_ptsms);
							}
						} catch (InterruptedIOException e) {
							// Normal case
						}
					}
					
					// The finally block repeats this release for the error paths; the null checks
					// keep the track from being released twice.
					if(audioPlayback != null){
						audioPlayback.flush();
						audioPlayback.stop(); 
						audioPlayback.release(); 
						audioPlayback = null;
					}

				} catch (IllegalStateException  e) {
					e.printStackTrace();
				} catch (Exception e) {
					Log.e(_TAG, "S audio: Error: " + e);
				}finally {
					if (audioPlayback != null){
						try {
							audioPlayback.flush();
							audioPlayback.stop(); 
							audioPlayback.release(); 
							audioPlayback = null;
						} catch (IllegalStateException  e) {
							e.printStackTrace();
						}
					}
					if (socket_6666 != null) {
						try {
							if (!socket_6666.isClosed()) {
								socket_6666.close();
							}
							if (socket_6666.isConnected()) {
								socket_6666.disconnect();
							}
						} catch (Exception e) {
						}
						socket_6666 = null ;
					}
					Log.i(_TAG, "Thread listen on 6666 ended!");
				}
			}
		};
		audio_socket_thread.start();
	}
	@Override
	protected void onPause() {
		Log.i(_TAG, "onPause");
		super.onPause();
	}
	@Override
	protected void onResume() {
		Log.i(_TAG, "onResume");
		super.onResume();
	}
	/**
	 * The big-endian 4-byte form of an int: 0x01020304 gives {1, 2, 3, 4}, and negative numbers
	 * keep their two's-complement bytes.
	 */
	public byte[] toByteArray(int number) {
        int temp = number;
        byte[] b = new byte[4];
        for (int i = b.length - 1; i > -1; i--) {
            Integer n = new Integer(temp & 0xff);
            b[i] = n.byteValue();
            temp = temp >> 8;
        }
        return b;
    }
	
	/**
	 * Closes the Dropbox input stream if one is set, sends the native stop command and clears
	 * start_rendering, so a rotation after this forces portrait again.
	 */
	private void Send_playback_stop () {
		
		try {
			if(fin != null){
				fin.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		NativeGSSc.native_to_gssc_playback_command_for_thread(0, "stop");
		start_rendering = false;	
	}
	/**
	 * Sends the ASCII string "stop" plus a NUL terminator, 5 bytes, as one UDP datagram to port
	 * 8000 on the loopback address, after clearing the rendering flag and the rendered picture
	 * count. A failed socket creation or send is only logged.
	 */
	private void Send_close_file () {
		start_rendering = false;	
		byte[] stop_array;
		DatagramSocket send_stop_sock = null;
		InetAddress local;
		DatagramPacket p;
		int i,j, stop_array_len, pkt_len;
		int serverPort = 8000;
		String stop_cmd = "stop";
		rendered_pics = 0;

		stop_array = EncodingUtils.getAsciiBytes(stop_cmd);
		stop_array_len = stop_array.length;
		pkt_len = stop_array_len+1;

		byte[] msg = new byte[pkt_len];

		i=0; j=0;
		while(i<stop_array_len)
		{
			msg[j] = stop_array[i];
			Log.i(_TAG, String.format("j = %d , [%c ]", j, msg[j]));
			i++;j++;
		}

		msg[j]=(byte)'\0';

		try {
			send_stop_sock = new DatagramSocket();
		} catch(SocketException se) {
			Log.e(_TAG, "SocketException = " + se.toString());
		}
		if(send_stop_sock == null)
		{
			Log.e(_TAG, "send_stop_sock error");
		}else
		{
			local = null;
			try{
				local = InetAddress.getByName("127.0.0.1");
			} catch (UnknownHostException uhe){
				Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
			}

			p = new DatagramPacket(msg, pkt_len,local,serverPort);
			try {
				send_stop_sock.send(p);

			} catch (IOException ie) {
				Log.e(_TAG, "IOException, ie = " + ie.toString());
			}


		}		
	}
	/**
	 * Reads 8 bytes as a little-endian long: {1,0,0,0,0,0,0,0} gives 1, and {0,1,0,0,0,0,0,0}
	 * gives 256. Fewer than 8 bytes throws BufferUnderflowException.
	 */
	public static long byteArrayTolong(byte[] b) 
	{
	    ByteBuffer bb = ByteBuffer.wrap(b);
	    bb.order(ByteOrder.LITTLE_ENDIAN);
	    return bb.getLong();
	}
	/**
	 * Native code writes the current frame as raw RGB565 to pic.rgb565 under cd.path, and Snapshot
	 * converts it to dstPath at the requested size, format and quality. Returns 0 once the
	 * conversion has been called, -1 while the source size is unknown, and -2 when the native save
	 * wrote nothing.
	 */
	private int takeSnapshot(String dstPath, int dstWidth, int dstHeight, Bitmap.CompressFormat format, int quality){
		int resultCode = 0;
		// The source size is fetched from native code only while either cached value is 0, and
		// kept afterwards.
		if(src_width==0 || src_height==0){
			src_width = NativeGSSc.native_get_width();
			src_height = NativeGSSc.native_get_height();
		}
		if(src_width!=0 && src_height!=0){
			// A 0 in either destination dimension makes the image keep the source size.
			if(dstWidth == 0 || dstHeight==0){
				dstWidth = src_width;
				dstHeight = src_height;
			}
			
			// Take image from GLcontext, in RGB565 format
			String picPath = cd.path + "/" + "pic.rgb565";
			int rgb565_pic_size = NativeGSSc.saveRGB565ToDisk(picPath);
			
			if(rgb565_pic_size>0){
				Snapshot.RGB565ToImage(picPath, 
						src_width, src_height, rgb565_pic_size,
						dstPath, dstWidth, dstHeight, format, quality);
				resultCode = 0;
						
			}else{
				resultCode = -2;
			}
		}else{
			resultCode = -1;
		}
		return resultCode;	
	}
	
	/**
	 * Closes the playback when the screen turns off.
	 */
	private void initScreenObserver(){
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
	
	private void whenScreenOn(){
		Log.e("jdoe", "ON");
	}
	
	/**
	 * Turning the screen off clicks the disconnect button, so the session ends through
	 * diconnectFromClick.
	 */
	private void whenScreenOnOff(){
		Log.e("jdoe", "OFF");
		disconnect.performClick();
	}
	private TextureView textureView;
	/**
	 * Created in setVideoPlayer and used by onStop, onConfigurationChanged and the snapshot
	 * buttons, so those rely on onCreate having run.
	 */
	SVideoPlayer2 dropboxPlayer;
	int dropBoxWidth;
	int dropBoxHeight;
	DropboxAPI.DropboxInputStream fin;

}

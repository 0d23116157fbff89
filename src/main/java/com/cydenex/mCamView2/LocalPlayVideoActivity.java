/*
 * Plays back a recorded camera clip stored as a SQLite database file, drawing it on a TextureView
 * through SVideoPlayer2. onCreate reads the camera id, start epoch, id range and an optional
 * converted-file path from the intent, builds the file path and wires up the buttons. Playback
 * starts only once the texture surface is available: setPlayer then hands the path to the player
 * and hooks progress updates, and playLocalPlayback reads the codec from the first video key frame
 * and sets up video and audio decoding. The seek bar, a play/pause toggle and landscape taps drive
 * the player, and onStop and surface destruction stop it.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenex.SVPlayer.SVideoPlayer2;
import com.cydenex.SVPlayer.decorator.DatabaseLoader;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.ZwaveShareData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import java.util.TimeZone;

/**
 * Serves as both the TextureView's surface listener and the player's gesture listener, so the
 * callbacks at the end of the class are reached from both.
 */
public class LocalPlayVideoActivity extends Activity implements TextureView.SurfaceTextureListener, SVideoPlayer2.SimpleOnGestureListener
{
	final static String _TAG = "LocalPlayVideoActivity";
	/**
	 * This instance's number, taken from the shared counter below when onCreate runs.
	 */
	int current_sessionID = 0;
	/**
	 * Shared by every instance and raised by one in each onCreate, so the first activity gets 1,
	 * the next 2, and so on.
	 */
	static int sessionID = 0;

	int titleBarHeight = 0;
	Bundle bundle;
	ViewPagerListen mViewPager;
	Intent intent;
	RelativeLayout buttonlayout;
	Button disconnect;
	boolean playerPaused   = false;
	SVideoPlayer2 localPlaybackPlayer;
	TextureView mGLView = null;
	long play_time_epoch;
	String selete_camid, selete_name;
	String date_time;
	/**
	 * Static, so the path set by the most recent onCreate is the one every instance sees.
	 */
	static String PlayBack_FILE_NAME = null;
	String title,time;
	int isFromConvert = 0;
	String isFromConvertPath = null;
	SeekBar ProgressBar;
	ImageView play_pause;
	TextView  date_txt=null ,start_time_txt=null ,end_time_txt=null ; 
	RelativeLayout seekbarlayout;
	int is_pause = 0;
	ZwaveShareData shareData = ZwaveShareData.instance();;
	long start_ptsms = 0L;
	long end_ptsms = 0L;
	long total_time_epoch;
	/**
	 * Both stay -1 when the intent has no such extras, and they go unchanged to
	 * setLocalPlaybackPath.
	 */
	int startId = -1 ,endId = -1 ;
	/**
	 * True only while the user is dragging the seek bar, so progress set by the player's own
	 * updates never triggers a seek.
	 */
	boolean isFling = false ;
	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	    Log.i(_TAG,"onBackPressed");    
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		titleBarHeight = CameraList.statusBarHeight;
		current_sessionID = ++sessionID;


		intent = getIntent();
		bundle = intent.getExtras();
		if (bundle != null)
		{
			selete_camid = bundle.getString("selete_camid");
			selete_name = bundle.getString("selete_name");
			play_time_epoch = bundle.getLong("play_time_epoch");
			total_time_epoch = bundle.getLong("total_time_epoch") + 1;
			isFromConvert = bundle.getInt("is_convert",0);
			isFromConvertPath = bundle.getString("file_path", "");
			startId = bundle.getInt("startId",-1);
			endId = bundle.getInt("endId",-1);
		}

		setContentView(R.layout.local_playback_live_video);

		mViewPager = (ViewPagerListen) findViewById(R.id.viewpager);
		if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
			buttonlayout = (RelativeLayout)findViewById(R.id.buttonlayout);
			buttonlayout.setVisibility(View.GONE);
			mViewPager.setVisibility(View.GONE);
		}

		seekbarlayout = (RelativeLayout)findViewById(R.id.relativeLayout1);



		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
		shareData.setFont(root, mFont);

		ControlProcess.getInstance().addActivity(this);

		if (!SplashScreen.disable_chash_handle) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(LocalPlayVideoActivity.this));
		}

		ProgressBar = (SeekBar) findViewById(R.id.songProgressBar);
		ProgressBar.setProgress(0);

		date_txt  = (TextView) findViewById(R.id.play_date);
		start_time_txt  = (TextView) findViewById(R.id.star_time);
		end_time_txt  = (TextView) findViewById(R.id.end_time);
		setTitle(title);

		super.onCreate(savedInstanceState);
		DateFormat dateymd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		dateymd.setTimeZone(TimeZone.getDefault());
		// The epoch is in seconds and Date wants milliseconds, so 60 becomes 60000 ms, formatted
		// in the device's default time zone.
		date_time = dateymd.format(new Date(play_time_epoch*1000));

		TextView camname = (TextView) findViewById(R.id.camname);
		camname.setTextSize(14);
		camname.setText(date_time);

		// Default recording path, in the folder the recording lists use, e.g. camera "c1" at epoch
		// 1000 gives <files>/c1/1000_Recording.db.
		PlayBack_FILE_NAME = NewHomeListPage.filePath+"/"+selete_camid+"/"+String.valueOf(play_time_epoch)+"_Recording.db";
		Log.i("DevDebug", "onCreate: PlayBack_FILE_NAME = "+PlayBack_FILE_NAME);
		// A converted file replaces the default path only when is_convert is 1 and file_path is
		// non-empty; otherwise the default path stands.
		if(isFromConvert==1)
		{
			if(isFromConvertPath != null&&!isFromConvertPath.equals(""))
			{
				PlayBack_FILE_NAME = isFromConvertPath;
			}
		}
		Log.e("DevTrace", "PlayBack_FILE_NAME = "+PlayBack_FILE_NAME);
		mGLView = (TextureView) findViewById(R.id.myCustomSurface);
		// Only the player is built here; nothing plays until onSurfaceTextureAvailable calls
		// setPlayer and playLocalPlayback.
		localPlaybackPlayer = new SVideoPlayer2(this,mGLView, false);


		localPlaybackPlayer.setSimpleOnGestureListener(this);


		setDisconnectBtn();
		setPlayPauseBtn();

		
		mGLView.setSurfaceTextureListener(this);
		
	}

	
	private void setPlayer(){
		// checkFileType always gets the default bare file name built from the epoch, never the
		// full path, so a converted-file path does not change this flag.
		localPlaybackPlayer.setLocalPlaybackPath(PlayBack_FILE_NAME, startId, endId,checkFileType(String.valueOf(play_time_epoch)+"_Recording.db"));
		// The duration is read right after the path is set, so 125000 ms labels the end "02:05".
		setSeekBarEndTimeString(localPlaybackPlayer.getDuration());
		ProgressBar.setMax(100); 
		localPlaybackPlayer.setOnSeekBarProgressUpdateListener(
				new DatabaseLoader.OnSeekBarProgressUpdateListener() {
					public void onPlayTime(final long playTimeMs, final long durationTimeMs) {                  
						// Integer percent: at 30000 ms of 120000 ms this gives 25, which fits the
						// max of 100 set above.
						final int progress = (int)(playTimeMs * 100 / durationTimeMs);
						runOnUiThread(new Runnable() {
							public void run() {
								ProgressBar.setProgress(progress);
								long seconds = playTimeMs / 1000;
								start_time_txt.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
								// End of playback is detected at whole-second mm:ss precision:
								// once both labels read, say, "02:05", the bar is forced to 100
								// and the player pauses.
								if( start_time_txt.getText().toString().equals(end_time_txt.getText().toString()) ){
									ProgressBar.setProgress(100);
									localPlaybackPlayer.pause();
								}
							}
						});
					}
				});
		setSeekBar();
	}


	/**
	 * Returns true when the name is in the saved download list; several matches still give true.
	 */
	private boolean checkFileType(String fileName){
	boolean downloadNVR = false;
	Set<String> listSet = AppUtils.getSavedDownloadList();
	
	for(String channel : listSet ){
		if( channel.equals(fileName) ){
			downloadNVR = true;
		}
	}
	
		return downloadNVR;
	}


	private String getVideoFormatType(String  inputPath)
	{
		// The schema is handed to the helper, and the column indexes used below follow this order:
		// 1 is IsVideo, 3 is Data and 4 is isKeyFrame.
		String[][] playBackfieldNames = {{"ID", "IsVideo", "PtsTimeMs", "Data", "isKeyFrame", "DataLen", "FrameNo"}};
		String[][] playBackfieldTypes = {{"INTEGER PRIMARY KEY", "INTEGER", "INTEGER", "Blob", "INTEGER", "INTEGER", "INTEGER"}};
		String[] PBTables = {"Recording","ESFrame"};
		String videoFormat = null;
		File localPlaybackFile = new File(inputPath);
		if (localPlaybackFile.exists())
		{
			PlaybackFileSQLiteOpenHelper pbFileHelper = new PlaybackFileSQLiteOpenHelper(LocalPlayVideoActivity.this, inputPath, null, 1, PBTables, playBackfieldNames, playBackfieldTypes);

			Cursor cursor = pbFileHelper.select(PBTables[0], new String[] {"*"}, null, null, null, null, null);
			// Rows are scanned in cursor order until the first video key frame, so the result is
			// null if the file is missing or holds no such row.
			while (cursor.moveToNext()) 
			{
				byte[] data = cursor.getBlob(3);
				if(1 == cursor.getInt(1))
				{
					if (1 == cursor.getInt(4))
					{
						// Key Frame Exist
						if ((((data[0] == 0x00) && (data[1] == 0x00) && (data[2] == 0x00) && (data[3] == 0x01)) &&
								(data[4] == 0x67))
								)
						{
							videoFormat = "video/avc";
						}
						else
						{
							videoFormat = "video/mp4v-es";
						}	
						break;
					}
				}
			}
			cursor.close();
			pbFileHelper.close();

		}
		return videoFormat;
	}
	private void playLocalPlayback()
	{
		String videoFormat = getVideoFormatType( PlayBack_FILE_NAME );
		// The size is fixed at 1280x800 whatever the recording holds, and frames are asked for in
		// flexible YUV 420.
		MediaFormat format = MediaFormat.createVideoFormat(videoFormat, 1280, 800);
		format.setInteger(MediaFormat.KEY_COLOR_FORMAT,  MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);

		try {
			localPlaybackPlayer.setup(videoFormat, format);
			localPlaybackPlayer.setupPCM(3, 8000, 4, 2, 1);
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.file_access_fail, Toast.LENGTH_SHORT).show();
			finish();
		}
	}



	private void setSeekBar(){
		// Register SeekBar event listener
		ProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				// Call when progress bar change
				if(isFling){
					// Percent is turned into a fraction, so progress 25 seeks to 0.25 of the clip.
					float seek_number = (float)progress/100;
					localPlaybackPlayer.seekTo( seek_number );   
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Call when progress bar touch
				localPlaybackPlayer.pause();
				isFling =true ; 

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Call when progress bar touch end 
				if (playerPaused){
					playerPaused = false;
					play_pause.setImageDrawable(getResources().getDrawable(R.drawable.icon_pause));

				}
				// A finished drag always restarts playback, so a paused state is cleared and the
				// icon switched to pause to match.
				localPlaybackPlayer.resetForLocalPlayback();
				localPlaybackPlayer.resume();
				isFling =false ; 
			}

		});
	}

	private void setPlayPauseBtn(){
		play_pause = (ImageView) findViewById(R.id.play_pause_imageview);

		play_pause.setImageDrawable(getResources().getDrawable(R.drawable.icon_pause));
		
		

		play_pause.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Toggles the paused flag, the icon and the player together so all three stay in
				// step.
				if (!playerPaused){
					playerPaused = true;
					play_pause.setImageDrawable(getResources().getDrawable(R.drawable.icon_play));
					localPlaybackPlayer.pause();
				}
				else 
				{	
					playerPaused = false;
					play_pause.setImageDrawable(getResources().getDrawable(R.drawable.icon_pause));
					if( !start_time_txt.getText().toString().equals(end_time_txt.getText().toString()) ){
						localPlaybackPlayer.resume();
					}else{
						// Once the labels show the clip is at its end, a resume is refused and the
						// control goes back to the paused state.
						playerPaused = true;
						play_pause.setImageDrawable(getResources().getDrawable(R.drawable.icon_play));
					}
					
				}

			}	
		});
	}
	
	private void setDisconnectBtn(){
		disconnect = (Button)findViewById(R.id.disconnect);
		
		disconnect.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish(); 
			}	
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Landscape hides the buttons, pager and seek bar, and portrait shows all three; onCreate
		// in landscape hides only the first two.
		if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation)
		{
			buttonlayout = (RelativeLayout)findViewById(R.id.buttonlayout);
			buttonlayout.setVisibility(View.GONE);
			mViewPager = (ViewPagerListen)findViewById(R.id.viewpager);
			mViewPager.setVisibility(View.GONE);
			seekbarlayout.setVisibility(View.GONE);
		}else{
			buttonlayout = (RelativeLayout)findViewById(R.id.buttonlayout);
			buttonlayout.setVisibility(View.VISIBLE);
			mViewPager = (ViewPagerListen)findViewById(R.id.viewpager);
			mViewPager.setVisibility(View.VISIBLE);
			seekbarlayout.setVisibility(View.VISIBLE);
		}
		super.onConfigurationChanged(newConfig);
	}


	@Override
	protected void onPause()
	{
		super.onPause(); // Always call the superclass method first
	}

	@Override
	protected void onStop()
	{
		// Leaving the screen stops the player and finishes the activity, so playback never resumes
		// when the user comes back.
		localPlaybackPlayer.stop();
		finish();
		super.onStop();
	}




	@Override
	protected void onResume()
	{
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// 70 dp in pixels, so a density of 2.0 gives 140.
		titleBarHeight = (int) (70 * metrics.density);
		super.onResume();

	}

	/**
	 * Copies the file byte by byte in 1 KB chunks to fileName in the app's external files folder,
	 * overwriting any file already there.
	 */
	public void copy(String inputPath,String fileName) throws IOException{

		File src = new File( inputPath);
		InputStream in = new FileInputStream(src);
		File s_decFile = new File(AppUtils.mContext.getExternalFilesDir(null),fileName);

		OutputStream out = new FileOutputStream(s_decFile); 

		byte[] buf = new byte[1024];   
		int len;   
		while ((len = in.read(buf)) > 0){       
			out.write(buf, 0, len);   
		}

		in.close();
		out.close();	

	}

	public  void setSeekBarEndTimeString(long  durationMs){
		// Milliseconds to whole seconds, then mm:ss, so 59999 ms shows "00:59".
		long duration = durationMs /1000;
		end_time_txt.setText(String.format("%02d:%02d", duration / 60, duration % 60));
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	// In landscape, a tap toggles the seek bar.
	@Override
	public void onViewTap(View view, float x, float y) {
		if (	LocalPlayVideoActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ){
				
			// A tap hides the bar when it is shown and shows it otherwise.
			if( seekbarlayout.getVisibility() == View.VISIBLE ){
				seekbarlayout.setVisibility(RelativeLayout.GONE);
			}else{
				seekbarlayout.setVisibility(RelativeLayout.VISIBLE);
			}
		}
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		setPlayer();
		playLocalPlayback();
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
		
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// Returning false leaves the SurfaceTexture unreleased by the view, as the TextureView
		// listener contract defines.
		localPlaybackPlayer.stop();
		return false;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		
	}
	
}

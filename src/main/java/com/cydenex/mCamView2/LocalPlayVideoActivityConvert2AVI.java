/*
 * Plays back a recorded camera session stored in a SQLite file and lets the user seek within it,
 * driving a native player through UDP commands on the loopback interface. onCreate loads the frame
 * index from the file (loadPlayBackFromDB2Array), builds per-frame elapsed and remaining time
 * labels (timer_counter), sizes the SeekBar from them, then sends the file path to port 7000 and
 * enables rendering. The GL renderer then draws through NativeGSSc and advances the SeekBar one
 * step per drawn frame, so bar positions are indices into playbackfileDataArray. A seek sends the
 * nearest key frame number to the same port, and leaving the screen sends the convert2avi command
 * there. A thread started by startAudioPlay receives PCM audio on UDP port 8888 and feeds an
 * AudioTrack; the shared flags thread_8888_end and audio_end stop or mute it.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.apache.http.util.EncodingUtils;

public class LocalPlayVideoActivityConvert2AVI extends Activity{
    static final String _TAG = "Conver2Avi";
    Bundle bundle;
    Intent intent ;
    /**
     * Counts activity instances created in this process; each onCreate takes the next value as
     * current_sessionID.
     */
    static int sessionID = 0;
    /**
     * Frame index built by loadPlayBackFromDB2Array: the first key frame row and the video rows
     * after it, in cursor order. SeekBar positions and the time label arrays use the same indices.
     */
    public static ArrayList<playbackfileData> playbackfileDataArray = null;
	static String PlayBack_FILE_NAME = null;
	int rendered_pics = 0;
	int current_width = 0, current_height = 0;
	int current_sessionID = 0;
	int prev_rendered_pics = 0;
	int titleBarHeight = 0;
	int src_width = 0, src_height = 0;
	/**
	 * Number of entries in playbackfileDataArray; the label arrays are one slot longer.
	 */
	int isVideo_count=0; 
	/**
	 * isKeyFrame and keyframeNO are scratch values of the seek search; keyframeNO is what
	 * Send_playback_play_position sends, and it keeps its old value when a seek finds no key
	 * frame.
	 */
	int isKeyFrame =0;
	int keyframeNO=0;
	/**
	 * 0 until the audio thread has created its AudioTrack from the size of the first packet, then
	 * 1.
	 */
	int	first = 0;
	// shift by (x_shift, y_shift)
	float	rendered_width = 0, rendered_height = 0, x_shift = 0, y_shift = 0;
	float	swipe_x_min_distance = 0, swipe_y_min_distance = 0;
	/**
	 * start_rendering gates native drawing in onDrawFrame; thread_8888_end ends the audio receive
	 * loop within one 20 ms socket timeout.
	 */
	boolean	start_rendering = false, thread_8888_end = false;
	/**
	 * play_pause_status true means paused. audio_end, set by the SeekBar at or past the last
	 * labelled position, makes the audio thread drop what it receives.
	 */
	boolean landscape = false,play_pause_status=false,audio_end = false;
	GLSurfaceView mGLView = null;
	VideoRenderer mRenderer = null;
	String file_root = NewHomeListPage.filePath.toString();
	/**
	 * Timestamp of the first key frame in seconds (PtsTimeMs / 1000); timer_counter subtracts it
	 * so labels count from play_time_epoch.
	 */
	long first_pts=0;
	/**
	 * Minimum AudioTrack buffer for the detected rate; the track gets four times this, and
	 * playback starts once this many bytes are written.
	 */
	int minBufferSize = 0;
	AudioTrack audioPlayback = null;
	boolean	audioPlaybackStarted = false;
	/**
	 * True until the first key frame row is seen; rows before it are skipped. It is never reset,
	 * so a second load in the same instance keeps every video row.
	 */
	boolean first_one = true;
	
	SeekBar ProgressBar;
	// ***********************************************
	private final String[] PBtables = { "Recording" };
	private final int version = 1;
	/**
	 * In-memory metadata for one row of the Recording table; the data blob is not read into it.
	 */
	public class playbackfileData implements Serializable {
		private static final long serialVersionUID = 1L;
		public int ID;
		public int isVideo;
		public Long PtsTimeMs;
		public int isKeyFrame;
		public int DataLen;
		public int FrameNo;
	}
	
	public static final String[][] PlayBack_FieldNames = {
			{ "ID", "IsVideo", "PtsTimeMs", "data", "isKeyFrame", "DataLen","FrameNo" } };

	private final String[][] PlayBackfieldNames = {
			{ "ID", "IsVideo", "PtsTimeMs", "data", "isKeyFrame", "DataLen","FrameNo" } };

	/**
	 * Column types matching PlayBackfieldNames position by position; both go to the helper to
	 * describe the table.
	 */
	private final String[][] PlayBackfieldTypes = { { "INTEGER PRIMARY KEY",
			"INTEGER", "INTEGER", "Blob", "INTEGER", "INTEGER","INTEGER" } };

	public static PlaybackFileSQLiteOpenHelper pbFileHelper = null;

	
	/**
	 * Reads all rows of Recording, taking columns by position and skipping column 3 (data). Rows
	 * are ignored until the first with isKeyFrame == 1; that row is kept whatever its isVideo
	 * value and sets first_pts, after which only isVideo == 1 rows are kept. Example: rows
	 * (video), (audio), (video, key, pts 5000), (audio), (video) yield two entries and first_pts
	 * 5.
	 */
	private void loadPlayBackFromDB2Array() {
		if (pbFileHelper != null) {
			playbackfileDataArray = new ArrayList<playbackfileData>();

			String[] f = new String[] { "*" };
			Cursor c = null;
			c = pbFileHelper.select(PBtables[0], f, null, null, null, null,
					null);

			Log.i(_TAG, "dana-initCamList db count =" + c.getCount());
			while (c.moveToNext()) {
				playbackfileData pdf = new playbackfileData();
				pdf.ID = c.getInt(0);
				pdf.isVideo = c.getInt(1);
				pdf.PtsTimeMs = c.getLong(2);
				pdf.isKeyFrame = c.getInt(4);
				pdf.DataLen = c.getInt(5);
				pdf.FrameNo = c.getInt(6);
				
				if(pdf.isKeyFrame == 1 && first_one == true)
				{
					first_pts = pdf.PtsTimeMs / 1000;
					playbackfileDataArray.add(pdf);
					first_one = false;
				}
				else if(first_one == false && pdf.isVideo==1)
				{
					playbackfileDataArray.add(pdf);	
				}
			}

			c.close();
		} else {
			Log.e(_TAG, "initCamList, error. either dbHelper or camDataArray is null");
		}
		// timer_counter sizes its label arrays from this count, so it must run after the load.
		isVideo_count = playbackfileDataArray.size();
	}
	
	@Override
	public void onBackPressed() {
		// Stops the audio loop and tells the native player to finish before the activity goes.
		thread_8888_end = true;
		Send_playback_stop();
		
		SeleteForePlaybackFunction.PdbHelper.close();
		super.onBackPressed();
		Log.i(_TAG,"onBackPressed");
	}
	String selete_camid ;
	String selete_name ;
	long play_time_epoch  ;
	long total_time_epoch ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		titleBarHeight = CameraList.statusBarHeight;
		current_sessionID = ++sessionID;
		intent = getIntent();
		bundle = intent.getExtras();
		if (bundle != null) {
			selete_camid = bundle.getString("selete_camid");
			selete_name = bundle.getString("selete_name");
			play_time_epoch = bundle.getLong("play_time_epoch");
			total_time_epoch = bundle.getLong("total_time_epoch");
			// One second is added to the received total; timer_counter counts the remaining time
			// down against this value.
			total_time_epoch = total_time_epoch + 1 ;
			Log.i(_TAG, "selete_camid =" + selete_camid);
			Log.i(_TAG, "play_time_epoch =" + play_time_epoch);
			Log.i(_TAG, "total_time_epoch =" + total_time_epoch);
		}
		// Relative to file_root; Send_playback_Data rebuilds the same full path and sends it to
		// the native player.
		PlayBack_FILE_NAME = "/" + selete_camid + "/"
				+ String.valueOf(play_time_epoch) + "_Recording.db";
		pbFileHelper = new PlaybackFileSQLiteOpenHelper(this, file_root
				+ PlayBack_FILE_NAME, null, version, PBtables,
				PlayBackfieldNames, PlayBackfieldTypes);
		
		// The load and timer_counter run before the layout so bar_size is known when the SeekBar
		// max is set below; the helper is closed once the metadata is in memory.
		loadPlayBackFromDB2Array();
		
		Log.i(_TAG, "isVideo_count = "  + isVideo_count);
		
		timer_counter();
		pbFileHelper.close();
		
		Display display = getWindowManager().getDefaultDisplay();
		current_width = display.getWidth();
		current_height = display.getHeight();

		setContentView(R.layout.local_playback_convert_to_avi);
		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
		shareData.setFont(root,  mFont);
		
		ControlProcess.getInstance().addActivity(this);
		
		if(!SplashScreen.disable_chash_handle)
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
			
		ProgressBar = (SeekBar)findViewById(R.id.songProgressBar);
		
		mRenderer = new VideoRenderer();
		mGLView = (GLSurfaceView) findViewById(R.id.myCustomSurface);
		// Setting the renderer starts the GL thread; it draws nothing until Send_playback_Data
		// sets start_rendering.
		mGLView.setRenderer(mRenderer);
		date_txt = (TextView)findViewById(R.id.play_date);
		start_time_txt = (TextView)findViewById(R.id.star_time);
		end_time_txt = (TextView)findViewById(R.id.end_time);
		
		
		
		setTitle(title);
		super.onCreate(savedInstanceState);
		DateFormat dateymd = new SimpleDateFormat("yyyy/MM/dd");
		dateymd.setTimeZone(TimeZone.getDefault());
		long date = play_time_epoch;
		// play_time_epoch is in seconds, hence the factor of 1000.
		date_time = dateymd.format(new Date(1000 * date));		
		date_txt.setText(date_time);

		TextView camname = (TextView)findViewById(R.id.camname);
		camname.setText(selete_camid);
		
		// Sends the recording path to the native player on port 7000 and turns rendering on.
		Send_playback_Data();
		
		disconnect = (Button) findViewById(R.id.disconnect);
		disconnect.setSelected(true);
		disconnect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				disconnect.setPressed(true);
				thread_8888_end = true;
				Send_playback_stop();
				SeleteForePlaybackFunction.PdbHelper.close();
				finish();
			}
		});
		
		play_pause = (ImageView) findViewById(R.id.play_pause_imageview);
		play_pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles between playing and paused: pausing clears start_rendering so
				// onDrawFrame stops advancing, and pauses the AudioTrack if the audio thread made
				// one.
				if( play_pause_status == false)
				{
					play_pause.setImageDrawable(getResources().getDrawable(R.drawable.icon_play));
					start_rendering = false;
					play_pause_status = true;
					if(audioPlayback != null)
					{
						audioPlayback.pause();
					}
				}
				else
				{
					play_pause.setImageDrawable(getResources().getDrawable(R.drawable.icon_pause));
					start_rendering = true;
					play_pause_status = false;
					if(audioPlayback != null)
					{
						audioPlayback.play();
					}
				}
			}
		});
		// One bar step per frame index up to bar_size, matching the one-step increment per drawn
		// frame in onDrawFrame.
		ProgressBar.setMax(bar_size);
		// Listeners Icon , SeekBar -->
		ProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// State kept across callbacks of this listener: the last shown labels and the position
			// where the current drag began.
			int bar_position = 0;
			int run_num = 0 ;
			String start_time ;
			String end_time ;
			int progressing ;
			boolean progress_touch = false;
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
				// An entry of "no" means the second did not change, so the previous labels stay
				// (read from the text views the first time); a null entry lies past the labelled
				// end, so the end labels show and audio is muted. Example: entries "00:01", "no",
				// "00:02" at positions 0 to 2 show 00:01, 00:01, 00:02.
				if(progress < bar_size)
				{
					audio_end = false;
					
					if( start_time_show[progress] != null)
					{
						if(start_time_show[progress].equals("no"))
						{
							if(start_time == null)
							{
								start_time = start_time_txt.getText().toString();
								end_time = end_time_txt.getText().toString();
							}
							
						}else
						{
							start_time = start_time_show[progress];
							end_time = end_time_show[progress];	
						}
						start_time_txt.setText(start_time);
						end_time_txt.setText("-" + end_time);
					}else
					{
						start_time_txt.setText(end_time_show[0]);
						end_time_txt.setText("-00:00");
						audio_end = true;
					}
				}
				// The extra last slot shows end_time_show[0] as elapsed, zero remaining, and mutes
				// audio.
				if(progress == bar_size)
				{
					start_time_txt.setText(end_time_show[0]);
					end_time_txt.setText("-00:00");		
					audio_end = true;
				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// The start position lets onStopTrackingTouch tell the drag direction.
				progressing = seekBar.getProgress();
				volumeSeekBarBeingAdjusted = true;
				progress_touch = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
				int progress = seekBar.getProgress();
				boolean one = false ;
				run_num = 0 ;
				// Moving back searches indices from progress down to 0; moving forward searches
				// from progress - 1 up to bar_size - 2; the first key frame met wins because one
				// blocks later matches. Example: key frames at 0, 30 and 60, a drag from 50 to 40
				// picks 30, from 10 to 40 picks 60. With no move keyframeNO is resent unchanged.
				if(progressing != progress)
				{	
					if(progress < progressing)
					{
						for(int i = Math.min(progress, playbackfileDataArray.size() - 1) ; i >= 0 ;i--)
						{
							isKeyFrame =playbackfileDataArray.get(i).isKeyFrame;
							if( isKeyFrame == 1 && one == false)
							{
								keyframeNO = playbackfileDataArray.get(i).FrameNo;
								Log.i(_TAG, "-----keyframeNO = " +keyframeNO);
	
								one = true ;
								bar_position = i ;
							}
						
						}
					}
					else
					{
						for(int i = progress; i < bar_size ;i++)
						{
							isKeyFrame =playbackfileDataArray.get(i-1).isKeyFrame;
							if( isKeyFrame == 1 && one == false)
							{
								keyframeNO = playbackfileDataArray.get(i-1).FrameNo;
		
								one = true ;
									
								bar_position = i ;
							
							}
							
						}
					}
				}
				
				volumeSeekBarBeingAdjusted = false;
				// Sends keyframeNO to the native player and turns rendering back on.
				Send_playback_play_position();
			}

		});
					
	}

	
	/**
	 * Runs a thread that receives raw PCM datagrams on UDP port 8888 and plays them until
	 * thread_8888_end is set.
	 */
	private void startAudioPlay() {
		new Thread() {
			DatagramSocket socket = null;
			@Override
			public void run() {
				try {
					Log.i(_TAG, "Thread listen on 8888 start!");
					socket = new DatagramSocket(8888);
					// Up to 2400 bytes per datagram; a larger datagram is cut to the buffer size.
					byte[] buf = new byte[2400];
					DatagramPacket packet = new DatagramPacket(buf, buf.length);
					// The 20 ms timeout lets the loop re-check thread_8888_end; timeouts arrive as
					// InterruptedIOException, which SocketTimeoutException extends, and are
					// ignored below.
					socket.setSoTimeout(20);
					int	total_recv_bytes = 0;
					while (thread_8888_end != true) {
						try {
							socket.receive(packet);
							int recvdBytes = packet.getLength();
							if(NewHomeListPage.Debug_only)
								Log.i(_TAG, "recv " + recvdBytes + " Bytes of audio data");
							// 1600-byte packets are 8 kHz audio, anything else is 32 kHz
							if (recvdBytes == 1600 && first == 0)
							{
								// At 16-bit mono, a 1600-byte packet at 8000 Hz is 800 samples,
								// 100 ms.
								minBufferSize = AudioTrack.getMinBufferSize(8000,
											AudioFormat.CHANNEL_CONFIGURATION_MONO,
											AudioFormat.ENCODING_PCM_16BIT);
								audioPlayback = new AudioTrack(AudioManager.STREAM_MUSIC,8000,AudioFormat.CHANNEL_CONFIGURATION_MONO,
											AudioFormat.ENCODING_PCM_16BIT, minBufferSize<<2, AudioTrack.MODE_STREAM);
								first++;
							}	
							else if(recvdBytes != 1600 && first == 0)
							{
								minBufferSize = AudioTrack.getMinBufferSize(32000,
											AudioFormat.CHANNEL_CONFIGURATION_MONO,
											AudioFormat.ENCODING_PCM_16BIT);
								audioPlayback = new AudioTrack(AudioManager.STREAM_MUSIC,32000,AudioFormat.CHANNEL_CONFIGURATION_MONO,
											AudioFormat.ENCODING_PCM_16BIT, minBufferSize<<2, AudioTrack.MODE_STREAM);
								first++;
							}
								
							// While audio_end is set, datagrams are still received but discarded.
							if (recvdBytes > 0 && !audio_end) {
					
								audioPlayback.write(buf, 0, recvdBytes);

								// play() waits until at least minBufferSize bytes are written, so
								// the track has data queued when it starts.
								if(!audioPlaybackStarted)
								{
									total_recv_bytes += recvdBytes;

									if (total_recv_bytes >= minBufferSize) {
										audioPlaybackStarted = true;
										audioPlayback.play();
										Log.i(_TAG, "play");
									}
								}								
							}
						} catch (InterruptedIOException e) {

						}
					}
					// Normal exit releases the track here; the finally block repeats this only if
					// an exception skipped it.
					audioPlayback.flush();
					audioPlayback.stop();
					audioPlayback.release();
					audioPlayback = null;
					
				} catch (Exception e) {
					Log.e(_TAG, "S audio: Error: " + e);

				} finally {
					if(audioPlayback != null)
					{
						audioPlayback.flush();
						audioPlayback.stop();
						audioPlayback.release();
						audioPlayback = null;
					}
					if (socket != null)
						socket.close();
					Log.i(_TAG, "Thread listen on 8888 ended!");
				}
			}
		}.start();

	}
	String start_time_show[] ;
	String end_time_show[] ;
	String date_time;
	 int bar_size ;
	 
	/**
	 * For each frame, the timestamp becomes a wall-clock second (pts/1000 + play_time_epoch -
	 * first_pts); when it differs from the previous frame's, slot i gets elapsed count_up and
	 * remaining total_time_epoch - count_up as mm:ss, else "no". Example with total_time_epoch 11:
	 * the first new second gives 00:01 and 00:09, since count_up is already 2 in the subtraction.
	 * When remaining hits 00:00, bar_size becomes i and the method returns, leaving later slots
	 * null.
	 */
	public void timer_counter() {
		long count_up = 1;
		Long timer;
		String old_time, new_time;
		start_time_show =new String[isVideo_count+1];
		end_time_show  = new String[isVideo_count+1];
		old_time = "";
		Long frameNo;
		// 指定日期字串格式
		DateFormat datePattern = new SimpleDateFormat("HH:mm:ss");
		datePattern.setTimeZone(TimeZone.getDefault());
		
		for (int i = 0; i < isVideo_count; i++) {
				frameNo = playbackfileDataArray.get(i).PtsTimeMs;
				timer = (frameNo / 1000 + play_time_epoch) - first_pts;
				new_time = datePattern.format(new Date(1000 * timer));
				
				if( old_time.equals(new_time) == false)
				{
					old_time = new_time ;
					
					DateFormat Sdatemmss = new SimpleDateFormat("mm:ss");
					// UTC keeps a count of seconds formatting as plain mm:ss with no zone offset
					// added.
					Sdatemmss.setTimeZone(TimeZone.getTimeZone("UTC"));
					String Spd_mm_ss = Sdatemmss.format(new Date(1000 * count_up++));
					
					DateFormat Edatemmss = new SimpleDateFormat("mm:ss");
					Edatemmss.setTimeZone(TimeZone.getTimeZone("UTC"));
					String Epd_mm_ss = Edatemmss.format(new Date(1000 *(total_time_epoch - count_up)));
					
					
					start_time_show[i] = Spd_mm_ss ;
					end_time_show[i] = Epd_mm_ss ;
					if(Epd_mm_ss.equals("00:00"))
					{
						bar_size = i ;
						return ;
					}
					
				}else
				{
					start_time_show[i] = "no" ;
					end_time_show[i] = "no" ;
				}
				Log.i(_TAG,"progress start time -----" + start_time_show[i]);
				Log.i(_TAG,"progress start time -----" + end_time_show[i]);
				Log.i(_TAG,"progress i time -----" + i);
		}
		// No 00:00 label was reached, so the bar covers every frame plus the extra slot.
		if(bar_size == 0)
		{
			bar_size =start_time_show.length ;
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) { 
        Log.i(_TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
	}
    @Override
    protected void onDestroy() {
    	// Also reached after onBackPressed and the disconnect button, so these shutdown steps run
    	// here as well.
    	thread_8888_end = true;
    	Send_playback_stop();
    	
    	SeleteForePlaybackFunction.PdbHelper.close();
    	Log.i(_TAG, "onDestroy");
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
    	Log.i(_TAG, "onPause");
    	// The GL thread is paused and resumed together with the activity.
    	mGLView.onPause();
    	super.onPause();
    }
    
    @Override
    protected void onResume() {
    	Log.i(_TAG, "onResume");
    	mGLView.onResume();
        super.onResume();
    }
    
    // ***********************************************
	ZwaveShareData shareData = ZwaveShareData.instance();
	int lastAudioSupportedState = -1;
	TextView date_txt = null ;
	TextView now_time_txt = null ;
	TextView start_time_txt = null ;
	TextView end_time_txt = null ;

	String time;
	String title;
	Button disconnect;
	ImageView play_pause;

	boolean	volumeSeekBarBeingAdjusted = false;

	/**
	 * Draws playback frames through NativeGSSc on the GL thread and keeps the activity's geometry
	 * fields in step with the surface.
	 */
	class VideoRenderer implements GLSurfaceView.Renderer {	
		final static String _TAG = "mCamView-VideoRenderer";
		long	current_time = 0, pass_time = 0, block_time = 0;
		boolean	render_first_image = true;
		boolean time_sleep= false;
		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) 
		{
			NativeGSSc.native_gl_create();
			NativeGSSc.native_gl_reInit();
			rendered_pics = 0;
		}

		/**
		 * The native side reports how much of the surface is left unused; the x shift is split
		 * across both sides. Example: w 1080, h 720, native shifts 120 and 40 give x_shift 60,
		 * rendered 960 x 680 and swipe thresholds 192 x 136.
		 */
		private void updateLiveVideoVariables(int w, int h) 
		{
			current_width = w;
			current_height = h;
			float	tmp_x_shift = NativeGSSc.native_get_x_shift();
			x_shift = tmp_x_shift / 2;
			y_shift = NativeGSSc.native_get_y_shift();
			rendered_width = w - tmp_x_shift;
			rendered_height = h - y_shift;
			swipe_x_min_distance = rendered_width / 5;
			swipe_y_min_distance = rendered_height / 5;
			if(NewHomeListPage.Debug_only)
			Log.i(_TAG, String.format("shift x = %f, y = %f, rendered w = %f, h = %f", x_shift, y_shift, rendered_width, rendered_height));

		}

		@Override
		public void onSurfaceChanged(GL10 gl, int w, int h) 
		{
			// Selects local playback in the native renderer before resizing it and reading back
			// its shifts.
			NativeGSSc.native_gl_set_local_playback(1);
			NativeGSSc.native_gl_resize(w, h);
			updateLiveVideoVariables(w, h);
		}

		@Override
		public void onDrawFrame(GL10 gl) 
		{
			int ret = 0;
		
			if (start_rendering)
			{
				// A positive return counts as a drawn frame: paused audio resumes and the SeekBar
				// moves one step, keeping bar position equal to the frame index.
				ret = NativeGSSc.native_gl_local_playback_render();
				if( ret > 0 )
				{
					if(audioPlayback != null && audioPlayback.getPlayState()  ==  AudioTrack.PLAYSTATE_PAUSED)
					{
						audioPlayback.play();	
					}
					ProgressBar.incrementProgressBy(1);
					if (render_first_image)	
					{
						render_first_image = false;
						// The native shifts are read again after the first frame, with the last
						// surface size.
						updateLiveVideoVariables(current_width, current_height);
						Log.i(_TAG, "first render ~~~~~~~");
					}
				}
			}	
		}
	}

	// ***********************************************
	
	private void Send_playback_Data()
	{
		DatagramPacket p;		
		DatagramSocket send_playback_sock = null;; 
	    
		int		serverPort = 7000; 
		String playbackname =file_root+ "/" + selete_camid + "/"
				+ String.valueOf(play_time_epoch) + "_Recording.db";
		
		byte[] playbackname_array = EncodingUtils.getAsciiBytes(playbackname);
		int playbackname_array_len = playbackname_array.length;
		int     pkt_len = playbackname_array_len + 1;
		byte[]	msg = new byte[ pkt_len ];

		int j = 0;
		for (int i=0; i< playbackname_array_len ; i++ )
		{
			msg[j] =  playbackname_array[i];
			Log.i(_TAG, String.format("j = %d , [%c ]", j , msg[j]));
			j++;
		}

        // The trailing 0 byte gives the receiver a C-style string end.
        msg[j]=0;
		
		try {
			send_playback_sock = new DatagramSocket();		
		} catch (SocketException se) {
			Log.e(_TAG, "SocketException = " + se.toString());
		}

		if(send_playback_sock == null )
		{
			Log.e(_TAG, "send_audio_sock error");
		}
		else
		{
			InetAddress local = null;
			try {
				local = InetAddress.getByName("127.0.0.1");			
			} catch (UnknownHostException uhe) {
				Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
			}
			p = new DatagramPacket(msg, pkt_len, local, serverPort);
			try {								
				send_playback_sock.send(p);	
			} catch (IOException ie) {
				Log.e(_TAG, "IOException, ie = " + ie.toString());					
			}		
			send_playback_sock.close();
			// Rendering is enabled after the send attempt even if send threw; it stays off only
			// when no socket could be made.
			start_rendering = true;
		}
	}
	
	private void Send_playback_stop()
	{
		// Rendering is turned off before the command goes out, so onDrawFrame stops calling the
		// native renderer.
		start_rendering = false;
		DatagramPacket p;		
		DatagramSocket send_stop_sock = null;
		
		int		serverPort = 7000; 
		// Command word sent on exit, framed like the path: ASCII followed by a 0 byte.
		String stop_cmd = "convert2avi";
		byte[] stop_array = EncodingUtils.getAsciiBytes(stop_cmd);
		int stop_array_len = stop_array.length;
		int     pkt_len = stop_array_len + 1;
		byte[]	msg = new byte[ pkt_len ];

		int j = 0;
		for (int i=0; i< stop_array_len ; i++ )
		{
			msg[j] =  stop_array[i];
			Log.i(_TAG, String.format("j = %d , [%c ]", j , msg[j]));
			j++;
		}

        msg[j]=0;
		
		try {
			send_stop_sock = new DatagramSocket();		
		} catch (SocketException se) {
			Log.e(_TAG, "SocketException = " + se.toString());
		}

		if(send_stop_sock == null )
		{
			Log.e(_TAG, "send_stop_sock error");
		}
		else
		{
			InetAddress local = null;
			try {
				local = InetAddress.getByName("127.0.0.1");			
			} catch (UnknownHostException uhe) {
				Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
			}
			p = new DatagramPacket(msg, pkt_len, local, serverPort);
			try {								
				send_stop_sock.send(p);	
			} catch (IOException ie) {
				Log.e(_TAG, "IOException, ie = " + ie.toString());					
			}		
			send_stop_sock.close();
			
		}
	}
	
	private void Send_playback_play_position()
	{
		DatagramPacket p;		
		DatagramSocket send_stop_sock = null;
		
		int		serverPort = 7000; 
		// The key frame number travels as decimal ASCII text with a 0 terminator; 120 becomes '1',
		// '2', '0', 0.
		String sendkeyframeNO = String.valueOf(keyframeNO);
		
		byte[] key_array = EncodingUtils.getAsciiBytes(sendkeyframeNO);
		int key_array_len = key_array.length;
		int     pkt_len = key_array_len + 1;
		byte[]	msg = new byte[ pkt_len ];

		int j = 0;
		for (int i=0; i< key_array_len ; i++ )
		{
			msg[j] =  key_array[i];
			Log.i(_TAG, String.format("msg[%d] = key_array[%d] = %d ", j , i ,msg[j]));
			j++;
		}

        msg[j]=0;
		
		try {
			send_stop_sock = new DatagramSocket();		
		} catch (SocketException se) {
			Log.e(_TAG, "SocketException = " + se.toString());
		}

		if(send_stop_sock == null )
		{
			Log.e(_TAG, "send_stop_sock error");
		}
		else
		{
			InetAddress local = null;
			try {
				local = InetAddress.getByName("127.0.0.1");			
			} catch (UnknownHostException uhe) {
				Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
			}
			p = new DatagramPacket(msg, pkt_len, local, serverPort);
			try {								
				send_stop_sock.send(p);	
			} catch (IOException ie) {
				Log.e(_TAG, "IOException, ie = " + ie.toString());					
			}		
			send_stop_sock.close();
		// Rendering resumes from the new position only when the socket was made.
		start_rendering = true;
		}
	}
	
	/**
	 * Returns number as 4 bytes, most significant first: the loop fills from the last slot, taking
	 * the low 8 bits and shifting right each time. Example: 258 (0x102) gives 0, 0, 1, 2; -1 gives
	 * four 0xFF bytes.
	 */
	public byte[] toByteArray(int number) {
		   int temp = number;
		   byte[] ba= new byte[4];
		   for (int i = ba.length - 1; i >- 1;i--) {
		    Integer num = new Integer(temp & 0xff);
		    ba[i] = num.byteValue();
		    temp = temp >> 8;
		   }
		   return ba;

}
}

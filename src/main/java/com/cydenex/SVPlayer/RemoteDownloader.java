/*
 * Downloads a recorded clip for a camera into a temporary SQLite table, one row per audio or video
 * frame, then copies that database file into the app's per-camera files and records it in the
 * local playback list. Frames arrive through the VideoObserver callbacks and are queued, and the
 * first video frame starts a writer thread that drains the queue into the table until the finish
 * signal and the last video pts meet. For playback types 0 to 2, execute() sends a setup packet
 * over UDP to a local native service and starts a port listener. For type 3 it streams a file from
 * the Dropbox download endpoint and hands it to the native layer once a twentieth has arrived. A
 * 30-second timer fails the download if no row was written, and stop() clears the table and
 * reports failed, cancelled or finished through the PlaybackDownloadStatus callback, which must be
 * set first.
 */
package com.cydenex.SVPlayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import com.cydenex.dropbox.DropboxServer;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.SVAsyncTask;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.CameraTask.StopCameraConnecttion;
import com.cydenex.utility.PlaybackDownloadDBHelper;
import com.cydenex.utility.PlaybackListHandler;
import com.cydenex.utility.PortListener.PlaybackObserver;
import com.cydenex.utility.PortListener.PortListener;
import com.cydenex.utility.Utility;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.util.EncodingUtils;

public class RemoteDownloader implements VideoObserver, PlaybackObserver {
	private final String _TAG = "RemoteDownloader";
	private static final String TABLE_NAME = "Recording";
	/**
	 * Each row holds one frame: IsVideo is 1 for video and 0 for audio, PtsTimeMs is the frame's
	 * pts, and FrameNo is a running count over both kinds in insert order.
	 */
	private static final String CREATE_TABLE = "CREATE TABLE Recording (ID INTEGER PRIMARY KEY AUTOINCREMENT, IsVideo INTEGER NOT NULL, PtsTimeMs INTEGER NOT NULL, Data Blob NOT NULL, isKeyFrame INTEGER NOT NULL, DataLen INTEGER NOT NULL, FrameNo INTEGER)";
	private static final String ID = "ID";
	private static final String IsVideo = "IsVideo";
	private static final String PtsTimeMs = "PtsTimeMs";
	private static final String Data = "Data";
	private static final String isKeyFrame = "isKeyFrame";
	private static final String DataLen = "DataLen";
	private static final String FrameNo = "FrameNo";	
	private Context mContext;
	private CameraData mCameraData;
	private String mPlayTime;
	private final int mPlaybackType;	
	/**
	 * Opened in the constructor on the shared temp database at FILE_PATH; rows are inserted by the
	 * writer thread and all deleted in stop().
	 */
	public SQLiteDatabase pbFileHelper = null;
	private boolean isFail = false;
	private boolean isCancel = false;	
	/**
	 * Read by the writer loop and changed from other threads by stopWriteTask() and
	 * cancelWriteTask(), which spin until the writer sets it back to STOPPED.
	 */
	private volatile STATUS writeTaskStatus = STATUS.STOPPED;
	/**
	 * Sleep interval in milliseconds, used by the writer's empty-queue poll and by the stop and
	 * cancel wait loops.
	 */
	private static final long SHORTER_TIME_MS = 10;
	/**
	 * Filled from the frame callbacks and drained by the writer thread; LinkedBlockingQueue makes
	 * offer and poll safe across those threads.
	 */
	private Queue<AVFrame> writeDBQueue = new LinkedBlockingQueue<AVFrame>();	
	/**
	 * Set from onFileFinish; 1 means the sender has delivered the whole file.
	 */
	private int isFileFinish = 0;
	/**
	 * Stays -1 until the first video frame arrives; the change away from -1 is what starts the
	 * writer.
	 */
	private long firstFramePts = -1;
	private long lastFramePts = -1;
	private final String FILE_PATH;
	private String PATH_COPYTO;
	private String PATH_ICONCOPYTO;
	private String ICON_PATH;
	private int fileLens;
	private int startTime;
	private int endTime;
	PortListener listener;
	private String access_token;
	File CRF_file ;
	private String DB_NAME ;
	private String DB_PATH ;
	String drop_box_path = "dropbox_temp.crf";
	String drop_box_db_path = "dropbox_temp.db";
	File DB_file ;
	String crfPath;
	String dbPath;
	private boolean send_play_to_gssc = false;
	private CountDownTimer timer;

	/**
	 * Rows inserted so far, audio and video together; the timer also uses it to tell whether
	 * anything arrived.
	 */
	private int indexCount = 0;
	/**
	 * The latest video pts at the moment onFileFinish(1) came; it stays -1 until then.
	 */
	private long fileFinishPts = -1;
	public PlaybackDownloadStatus DownloadStatus;
	
	public interface PlaybackDownloadStatus{
		public void DownloadStatus(int msg);
	}

	/**
	 * playTime is the file name on the camera, parsed as yyyyMMdd/HHmmss with an optional .crf
	 * suffix; playbackType 0, 1 or 2 picks the mode byte of the setup packet.
	 */
	public RemoteDownloader(Context context, CameraData cd, String playTime, int playbackType) {
		mContext = context;
		mCameraData = cd;
		mPlayTime = playTime;
		mPlaybackType = playbackType;
		// One fixed temp database, shared by every instance: the file PlaybackDownloadDBHelper opens.
		FILE_PATH = mContext.getDatabasePath(PlaybackDownloadDBHelper.DATABASE_NAME).getPath();
		// The saved copy is named by the recording's start in epoch seconds, such as
		// 1234567890_Recording.db, in a folder per camId.
		PATH_COPYTO = mContext.getFilesDir() + "/" + cd.camId + "/" + convertDateToEpoch(playTime) + "_Recording.db";
		// The thumbnail is looked up by the play time with .crf and slashes removed, so
		// yyyyMMdd/HHmmss.crf becomes yyyyMMddHHmmss.jpg.
		ICON_PATH = "/data/data/" + mContext.getApplicationContext().getPackageName() + "/files/" + cd.camId + "/" + parseIconPath(playTime) +".jpg";
		Log.i(_TAG, "PlaybackDownloader: FILE_PATH = " + FILE_PATH);
		pbFileHelper = PlaybackDownloadDBHelper.getDatabase(context, TABLE_NAME, CREATE_TABLE);
		
		// Registering here lets frames reach the queue as soon as the native side sends them.
		VideoCenter.getInstance().register(this);
		
		// 6038 is also the local port that SetupConnectionTask binds its send socket to; the
		// listener is only started after that socket is closed.
		listener = new PortListener(6038);
		listener.registerPlaybackObserver(this);
	}

	//For Drop box playback
	public RemoteDownloader(Context context, CameraData cd, String playTime, String token) {
		mContext = context;
		mCameraData = cd;
		mPlayTime = playTime;
		access_token = token;

		// The expected path form is /a/b/c/yyyyMMdd/HHmmss.crf, which splits into six parts: index
		// 4 holds the date and index 5 the time and name, and convertDateToEpoch gets them joined
		// back with a slash. A path with fewer parts throws ArrayIndexOutOfBoundsException.
		String[] pathSegments = playTime.split("/");
		// Type 3 sends stop(), copyFileToLocalList() and execute() down their cloud-file branches;
		// no PortListener is created here, so stop() skips unregistering from it.
		mPlaybackType = 3;
		FILE_PATH = mContext.getDatabasePath(PlaybackDownloadDBHelper.DATABASE_NAME).getPath();
		PATH_COPYTO = mContext.getFilesDir() + "/" + cd.camId + "/" + convertDateToEpoch(pathSegments[4]+"/"+pathSegments[5]) + "_Recording.db";
		ICON_PATH = "/data/data/" + mContext.getApplicationContext().getPackageName() + "/files/" + cd.camId + "/" + parseIconPath(playTime) +".jpg";
		Log.i(_TAG, "PlaybackDownloader: FILE_PATH = " + FILE_PATH);
		pbFileHelper = PlaybackDownloadDBHelper.getDatabase(context, TABLE_NAME, CREATE_TABLE);

		VideoCenter.getInstance().register(this);
	}

	/**
	 * Does nothing once the file has finished. Otherwise it stops the writer as failed. When no
	 * frame and no finish ever arrived, the writer was never started and nothing else would reach
	 * stop(), so it is called here.
	 */
	public void onDisconnect() {
		if(isFileFinish != 1){
			stopWriteTask();
			isFail = true;
			if (timer != null) {
				timer.cancel();
			}			
			if (fileFinishPts < 0 && firstFramePts == -1 && lastFramePts == -1) {
				stop();
			}			
		}
	}

	/**
	 * One queued frame; the long pts is narrowed to int, so values above Integer.MAX_VALUE wrap.
	 */
	private class AVFrame {
		public final byte[] data;
		public final int isVideo;
		public final int isKey;
		public final int pts;

		/**
		 * @param isVideo 1-video, 0-audio
		 */
		public AVFrame(byte[] data, int isVideo, int isKey, long pts) {
			this.data = data;
			this.isVideo = isVideo;
			this.isKey = isKey;
			this.pts = (int) pts;
		}
	}

	/**
	 * Parses yyyyMMdd/HHmmss in the device's default time zone and keeps the first 10 digits of
	 * the epoch milliseconds, which equal epoch seconds while the value has 13 digits:
	 * 1234567890123 gives 1234567890. A string that fails to parse leaves date null, so getTime()
	 * throws NullPointerException.
	 */
	private String convertDateToEpoch(String str) {
		str = str.replace(".crf", "");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd/HHmmss");
		Date date = null;
		try {
			date = sdf.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long epoch = date.getTime();
		Log.i(_TAG, "convertDateToEpoch: epoch = " + String.valueOf(epoch).substring(0, 10));
		return String.valueOf(epoch).substring(0, 10);		
	}

	private String parseIconPath(String str){
		return str.replace(".crf", "").replace("/", "");
	}

	/**
	 * Runs the writer on a new plain thread; DownloadStatus must already be set, since it is
	 * called without a null check.
	 */
	private void startWriteTask() {
		new Thread(new Runnable() {			
			@Override
			public void run() {
				DownloadStatus.DownloadStatus(R.string.download_status_downloading);
				writeTask();
			}
		}).start();		
	}

	@Override
	public void onVideoResolution(int width, int height, int isLan, int isH264) {		
	}

	@Override
	public void onVideoRawData(byte[] videoData, int pts, int isKeyFrame) {		
		// Only the first video frame starts the writer; audio that arrives before it waits in the
		// queue.
		if (firstFramePts == -1) {
			firstFramePts = pts;
			startWriteTask();
		}
		// lastFramePts follows video frames only; the writer compares it with each written video
		// frame's pts to find the end.
		lastFramePts = pts;

		writeDBQueue.offer(new AVFrame(videoData, 1, isKeyFrame, pts));
	}

	@Override
	public void onAudioRawData(byte[] audioData, int pts) {		
		writeDBQueue.offer(new AVFrame(audioData, 0, 0, pts));
	}

	@Override
	public void onFileFinish(int isFinished) {
		// Any value other than 1 also overwrites the flag, so an earlier finish is cleared.
		isFileFinish = isFinished;
		if (isFinished == 1) {
			fileFinishPts = lastFramePts;
		}
	}

	enum STATUS {
		RUNNING, STOPPING, STOPPED
	};

	/**
	 * Writes one queued frame per pass into the table. The loop ends after a finished file's last
	 * video frame is written, on an empty queue once the finish flag is set, or when another
	 * thread moves the status off RUNNING. Every exit runs copyFileToLocalList(), and STOPPED is
	 * set only after it returns, so callers that wait for STOPPED also wait for the copy and
	 * stop().
	 */
	private void writeTask() {
		writeTaskStatus = STATUS.RUNNING;
		while (writeTaskStatus == STATUS.RUNNING) {
			AVFrame frame = writeDBQueue.poll();
			if (frame != null) {
				ContentValues cv = new ContentValues();
				cv.put(IsVideo, frame.isVideo);
				cv.put(PtsTimeMs, frame.pts);
				cv.put(Data, frame.data);
				cv.put(isKeyFrame, frame.isKey);
				cv.put(DataLen, frame.data.length);
				// FrameNo counts every inserted row, audio included, starting at 0.
				cv.put(FrameNo, indexCount);
				Log.i(_TAG, "writeTask: frame.isVideo = " + frame.isVideo + ", frame.pts = " + frame.pts + ", frame.data.length = " + frame.data.length);
				pbFileHelper.insert(TABLE_NAME, null, cv);
				indexCount++;

				// Ends at the first written video frame whose pts equals the latest received one
				// once the finish flag is set; frames still queued behind it are not written.
				if (isFileFinish == 1 && lastFramePts == frame.pts && frame.isVideo == 1) {
					writeTaskStatus = STATUS.STOPPED;
					Log.i(_TAG, "writeTask: file finish pts = " + lastFramePts + " is file exit = " + Utility.isFileExists(FILE_PATH));
				}
			} else {
				// An empty queue after the finish flag also ends the loop, which covers a finish
				// whose last frame was already written.
				if (isFileFinish == 1) {
					break;
				}
				SystemClock.sleep(SHORTER_TIME_MS);
			}
		}

		copyFileToLocalList();
		writeTaskStatus = STATUS.STOPPED;		
	}

	private void copyFileToLocalList() {
		// Saving is skipped after a failure or cancel, but stop() still runs, so the table is
		// cleared and one final status is reported.
		if (!isFail && !isCancel) {
			DownloadStatus.DownloadStatus(R.string.download_status_save_file);
			if (Utility.isFileExists(FILE_PATH)) {
				// Copies the whole temp database file, so the saved copy holds every frame row
				// written for this download.
				Utility.copyFile(FILE_PATH, PATH_COPYTO);
			}

			if (mPlaybackType == 3) {
				saveForDropboxListToDB();
				confirmDropboxFile();
			} else {
				saveListToDB();
				copyIconToLocal();
				confirmFile();
			}
		}
		stop();
		Log.i(_TAG, "copyFileToLocalList: export file exit ?= " + Utility.isFileExists(PATH_COPYTO));
		Log.i(_TAG, "copyFileToLocalList: PATH_COPYTO = " + PATH_COPYTO);		
	}

	private void saveListToDB() {
		// fileLens is the row count. endTime adds the last video pts, read as milliseconds, to the
		// start in seconds: a start of 1234567890 with lastFramePts 65432 gives 1234567955.
		fileLens = indexCount;
		startTime = Integer.valueOf(convertDateToEpoch(mPlayTime));
		endTime = startTime + (int) lastFramePts / 1000;
		PlaybackListHandler ph = new PlaybackListHandler(mContext);
		long result = ph.saveFileInfoToDB(mCameraData.camId, startTime, endTime, fileLens, mCameraData.name, 1);
		Log.i(_TAG, "saveListToDB: result = " + result);  
	}

	/**
	 * Records the same entry as saveListToDB, with the start time taken from path parts 4 and 5.
	 */
	private void saveForDropboxListToDB() {
		fileLens = indexCount;
		String[] pathSegments = mPlayTime.split("/");
		startTime = Integer.valueOf(convertDateToEpoch(pathSegments[4]+"/"+pathSegments[5]));
		endTime = startTime + (int) lastFramePts / 1000;
		PlaybackListHandler ph = new PlaybackListHandler(mContext);
		long result = ph.saveFileInfoToDB(mCameraData.camId, startTime, endTime, fileLens, mCameraData.name, 1);
		Log.i(_TAG, "saveListToDB: result = " + result);
	}
	
	private void copyIconToLocal(){
		// The icon is saved as a .png named by the start in epoch seconds, the same number that
		// names the saved database.
		PATH_ICONCOPYTO = "/data/data/" + mContext.getApplicationContext().getPackageName() + "/files/" + mCameraData.camId + "/" + startTime + ".png";
		if(Utility.isFileExists(ICON_PATH)){
			Utility.copyFile(ICON_PATH, PATH_ICONCOPYTO);
			Log.i(_TAG, "copyIconToLocal: copy icon success.");
		}
		else{
			Log.i(_TAG, "copyIconToLocal: icon file don't exit.");
		}
	}
	
	/**
	 * Adds the saved file name, epoch seconds plus _Recording.db, which is the same name
	 * copyFileToLocalList wrote.
	 */
	private void confirmFile(){
		AppUtils.saveDownloadPlaybackFileList(convertDateToEpoch(mPlayTime)+"_Recording.db");
	}

	private void confirmDropboxFile(){
		String[] pathSegments = mPlayTime.split("/");
		AppUtils.saveDownloadPlaybackFileList(convertDateToEpoch(pathSegments[4]+"/"+pathSegments[5])+"_Recording.db");
	}

	/**
	 * Marks the download failed before waiting, so the writer's exit skips saving and stop()
	 * reports failure. The wait lasts until the writer has run copyFileToLocalList() and stop();
	 * if the writer isn't running it returns at once. It then unregisters from frames and, except
	 * for type 3, closes the camera connection.
	 */
	public void stopWriteTask() {
		isFail = true;
		if (writeTaskStatus == STATUS.RUNNING) {
			writeTaskStatus = STATUS.STOPPING;
			while (writeTaskStatus != STATUS.STOPPED) {
				SystemClock.sleep(SHORTER_TIME_MS);
			}
		}
		VideoCenter.getInstance().unregister(this);
		if (mPlaybackType != 3) {
			new StopCameraConnecttion().execute(mCameraData);
		}
	}

	/**
	 * Works like stopWriteTask() but flags a cancel and leaves the camera connection alone; the
	 * writer's stop() then reports cancel unless a failure was flagged first. From here stop() is
	 * reached only through a running writer.
	 */
	public void cancelWriteTask() {
		isCancel = true;
		if (timer != null) {
			timer.cancel();
		}
		if (writeTaskStatus == STATUS.RUNNING) {
			writeTaskStatus = STATUS.STOPPING;
			while (writeTaskStatus != STATUS.STOPPED) {
				SystemClock.sleep(SHORTER_TIME_MS);
			}
		}
	}

	/**
	 * Starts the download and arms a 30-second timer; for type 3 the call returns once the request
	 * is queued, because the body is read on an OkHttp thread.
	 */
	public void execute() {
		if (mPlaybackType != 3) {
			if (mCameraData != null) {
				new SetupConnectionTask().execute(mCameraData);
			}
		}else{
			CRF_file = new File(Environment.getExternalStorageDirectory(), drop_box_path);
			try {
				downloadDropboxFile(mPlayTime,CRF_file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// After 30 seconds with no row written, the download is treated as failed; if any row
		// exists, the timer has no effect.
		timer = new CountDownTimer(30 * 1000, 1000) {
			@Override
			public void onTick(long l) {
			}

			@Override
			public void onFinish() {
				if (indexCount == 0) {
					stopWriteTask();
					DownloadStatus.DownloadStatus(R.string.download_status_failed);
				}
			}

		}.start();
	}

	/**
	 * Reports one final status, with failure taking precedence over cancel. Type 3 first shuts the
	 * native playback down and deletes both temp files in external storage.
	 */
	public void stop() {
		if (mPlaybackType == 3) {            
			NativeGSSc.native_set_local_finish_status(1);
			NativeGSSc.native_playback_command(2, 2, 0);
			NativeGSSc.native_to_gssc_playback_command_for_thread(0, "stop");
			NativeGSSc.native_end();
			new File(Environment.getExternalStorageDirectory(), drop_box_path).delete();
			new File(Environment.getExternalStorageDirectory(), drop_box_db_path).delete();
			
		}
		if (mPlaybackType != 3) {
			// Only the first constructor creates listener, so this check keeps type 3 from
			// touching a null listener.
			listener.unregisterPlaybackObserver(this);
		}		
		VideoCenter.getInstance().unregister(this);
		// Empties the shared temp table so the next download starts with no rows; the saved copy
		// was taken before this runs.
		pbFileHelper.delete(TABLE_NAME, null, null);
		if (isFail) {
			DownloadStatus.DownloadStatus(R.string.download_status_failed);
		} else if (isCancel) {
			DownloadStatus.DownloadStatus(R.string.download_status_cancel);
		} else {
			DownloadStatus.DownloadStatus(R.string.download_status_finish);
		}		
	}

	/**
	 * Sends one setup packet to the local native service, then starts the port listener in a
	 * finally block, so the listener starts even if building or sending the packet fails.
	 */
	private class SetupConnectionTask extends SVAsyncTask {
		@Override
		protected void onPreExecute() {
			NativeGSSc.native_start_callback();
			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(CameraData... params) {
			CameraData cd = params[0];    
			try {
				NativeGSSc.native_gl_reInit();

				// The camera id must yield at least 9 ASCII bytes, because exactly 9 are copied at
				// offset 11; fewer throws ArrayIndexOutOfBoundsException.
				byte[] camid_array = EncodingUtils.getAsciiBytes(cd.camId);
				byte[] passwd_array = EncodingUtils.getAsciiBytes(cd.password);
				byte[] sd_file_array = EncodingUtils.getAsciiBytes(mPlayTime);
				Log.e(_TAG, "file_epoch = " + mPlayTime);
				int passwd_len = cd.password.length();
				int passwd_plus_sd_file_len = passwd_len + sd_file_array.length;
				// The 31 covers every fixed byte: a 4-byte header, 5 command bytes, 2 plus 9 for
				// the id, 3 header bytes each for password, name and status, 1 status value and 1
				// register byte. A 4-character password and a 19-byte name give 54 bytes, so
				// msg[3] is 50.
				int pkt_len = passwd_plus_sd_file_len + 31;
				byte[] msg = new byte[pkt_len];

				msg[0] = (byte) 0xAB;
				msg[1] = (byte) 0xCD;
				msg[2] = 0;
				msg[3] = (byte) (pkt_len - 4);
				//Command Packet
				msg[4] = 0x01;                            //Command_Packet = 0x01,
				msg[5] = 0x50;                            //WebServer_Client = 0x50,
				msg[6] = 0x01;                            //Camera 2 WebServer Client_Setup_Connection = 0x01,
				msg[7] = 0x01;                            //Len = 0x0001,
				msg[8] = 0x00;			
				msg[9] = 0x02;                            //ID_Packet = 0x02,
				msg[10] = 0x0A;                           //Len = 0x0A,
				System.arraycopy(camid_array, 0, msg, 11, 9);

				//Password Packet
				int password_packet_pos = 20;
				msg[password_packet_pos++] = 0x00;        //padding
				msg[password_packet_pos++] = 0x03;        //password ID = 0x03
				msg[password_packet_pos++] = (byte) (passwd_len + 1);   //Password length = length of the password plus zero

				System.arraycopy(passwd_array, 0, msg, password_packet_pos, passwd_len);
				password_packet_pos += passwd_len;

				//Playback Packet
				msg[password_packet_pos++] = 0x00;        //padding
				msg[password_packet_pos++] = 0x69;        //Playback ID = 0x69,
				msg[password_packet_pos++] = (byte)(sd_file_array.length + 1);   //Playback length = length of the name plus zero

				System.arraycopy(sd_file_array, 0, msg, password_packet_pos, sd_file_array.length);
				for(int i=0; i< sd_file_array.length; i++){
					Log.i(_TAG, String.format("file name = %c", msg[password_packet_pos + i]));						
				}
				password_packet_pos += sd_file_array.length;

				//Playback Status Packet              
				msg[password_packet_pos++] = 0x00;          //padding
				msg[password_packet_pos++] = 0x6A;              //Playback status ID 
				msg[password_packet_pos++] = 0x01;              //Playback status length = 1

				Log.i(_TAG, "playback_status = " + mPlaybackType); 

				// Any other type leaves the status byte at 0, from the array's zero fill.
				if(mPlaybackType == 0){
					msg[password_packet_pos] = 0x0;		//PlayBack mode
				}
				else if(1 == mPlaybackType){
					msg[password_packet_pos] = 0x1;		//FastFoward mode
				}
				else if(2 == mPlaybackType){
					msg[password_packet_pos] = 0x2;		//Rewind mode
				}
				password_packet_pos++;

				//Register Packet
				msg[password_packet_pos] = (byte) 0xFE;     //Register ID = 0xFE,
				recordLog((byte) 0x50, (byte) 0x6A);
				try {
					// The packet goes to port 6037 on the loopback address, which means a service
					// on the same device.
					InetAddress serverAddr = InetAddress.getByName("127.0.0.1");

					int server_port = 6037;
					DatagramPacket p = new DatagramPacket(msg, msg.length, serverAddr, server_port);

					DatagramSocket client_socket = null;

					try {
						// The socket is created unbound so that address reuse can be set before it
						// binds to local port 6038.
						client_socket = new DatagramSocket(null);
						client_socket.setReuseAddress(true);
						client_socket.setBroadcast(false);
						client_socket.bind(
								new InetSocketAddress(
										6038));

						client_socket.setSoTimeout(60 * 1000);
						client_socket.setReceiveBufferSize(1048576);
						client_socket.send(p);
					} catch (SocketException e) {
						// Each send failure marks the download failed and reports it at once; the
						// listener is still started afterwards.
						isFail = true;
						DownloadStatus
						.DownloadStatus(R.string.download_status_failed);
						e.printStackTrace();
					} catch (IOException e) {
						isFail = true;
						DownloadStatus
						.DownloadStatus(R.string.download_status_failed);
						e.printStackTrace();
					} finally {
						// The socket is closed here, before the outer finally starts the listener.
						if (client_socket != null) {
							client_socket.close();
						}
					}
				} catch (UnknownHostException uhe) {
					isFail = true;
					DownloadStatus
					.DownloadStatus(R.string.download_status_failed);
					Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
				}				
			} finally {
				listener.start();
			}
			return null;
		}
	}

	/**
	 * Call this before execute(): every status report goes through this callback without a null
	 * check.
	 */
	public void setPlaybackDownloadStatus(PlaybackDownloadStatus playbackDownloadStatus) {
		DownloadStatus = playbackDownloadStatus;
	}

	/**
	 * Fetches the file at Path with the bearer token, sending the path as JSON in the
	 * Dropbox-API-Arg header. The request is queued asynchronously, and the method returns true
	 * before any byte arrives.
	 */
	private boolean downloadDropboxFile(String Path, File localFile) throws IOException {
		final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
		String getPath = "{" + "\"path\": " + "\"" + Path + "\"" + "}";
		RequestBody.create(JSON, getPath);
		OkHttpClient client = new OkHttpClient();

		String posturl = DropboxServer.url("content.dropboxapi.com") + "/2/files/download";

		Request request = new Request.Builder()
				.header("Authorization", "Bearer " + access_token)
				.addHeader("Dropbox-API-Arg",getPath)
				.url(posturl)
				.build();

		Call call = client.newCall(request);
		call.enqueue(new Callback() {
			@Override public void onFailure(Call call, IOException e) {
			}

			@Override public void onResponse(Call call, Response response) throws IOException {
				BufferedInputStream in = null;
				BufferedOutputStream fout = null;
				try {
					// The file is created if missing and then overwritten by the FileOutputStream
					// below.
					if (!localFile.exists()) {
						localFile.createNewFile();
					}
					
					NativeGSSc.native_gl_reInit();
					crfPath = Environment.getExternalStorageDirectory().getPath() + "/" + drop_box_path;
					dbPath = Environment.getExternalStorageDirectory().getPath() + "/" + drop_box_db_path;
					int bufferSize = 10*376;
					Log.i(_TAG, "localFile = " + String.valueOf(localFile));
					// A non-success response becomes an IOException, so the catch below shuts the
					// native playback down and reports failure.
					if (!response.isSuccessful()) {
						response.close();
						throw new IOException("HTTP " + response.code());
					}
					in = new BufferedInputStream(response.body().byteStream());                    
					// contentLength() is -1 when the length is unknown; the threshold below is
					// then 0, and playback starts on the first read.
					int fileSize =  (int) response.body().contentLength();
					Log.i(_TAG, String.format("drop_box_path = %s .drop_box_db_path = %s",crfPath,dbPath));
					fout = new BufferedOutputStream(new FileOutputStream(localFile));
					int read = 0;
					int seek = 0;
					byte[] bytes = new byte[bufferSize];
					NativeGSSc.dropbox_temp_path(crfPath, dbPath);
					NativeGSSc.native_playback_command(2, 3, fileSize);
					NativeGSSc.native_playback_command(2, 1, fileSize);
					while ((read = in.read(bytes)) > 0) {
						seek += read;
						// start playback once a twentieth of the file has arrived
						if(!send_play_to_gssc){
							// With a 3,760,000-byte file, playback starts once more than 188,000
							// bytes are counted. seek is updated before the chunk is written, and
							// send_play_to_gssc makes this fire only once per instance.
							if(seek > fileSize/20) {
								send_play_to_gssc = true;
								Send_playback_Data_to_Gssc();
								Log.i(_TAG, "play");
							}
						}
						fout.write(bytes, 0, read);
					}
					Log.i(_TAG, "end  = true");
				}catch(Exception e){
					Log.i(_TAG, "download exception = "); 
					e.printStackTrace();
					NativeGSSc.native_set_local_finish_status(1);
					NativeGSSc.native_playback_command(2, 2, 0);
					NativeGSSc.native_to_gssc_playback_command_for_thread(0, "stop");
					NativeGSSc.native_end();
					new File(Environment.getExternalStorageDirectory(), drop_box_path).delete();
					new File(Environment.getExternalStorageDirectory(), drop_box_db_path).delete();
					DownloadStatus.DownloadStatus(R.string.download_status_failed);
				} finally {
					Log.i(_TAG, " block "); 
					// Flushing and closing here runs on success and failure alike.
					if (fout != null) {
						fout.flush();
						fout.close();
					}
					if (in != null) {
						in.close();
					}
				}
			}
		});
		return true;
	}

	/**
	 * Hands dbPath, which onResponse set before this call, to the native layer once the partial
	 * file is large enough.
	 */
	private void Send_playback_Data_to_Gssc() {          
		DB_file = new File(Environment.getExternalStorageDirectory(), drop_box_db_path);
		NativeGSSc.native_start_callback();
		NativeGSSc.native_to_gssc_playback_command_for_thread(3, dbPath);		
	}
}

/*
 * Downloads one recorded playback file from a camera into local storage as a SQLite table of
 * frames. execute() sends a request datagram to a local service through SetupConnectionTask, and
 * the constructor registers this object with VideoCenter so that video, audio and file-finish
 * callbacks arrive. Callbacks put frames into writeDBQueue, and the first video frame starts a
 * background thread that drains the queue into the Recording table. Once the finish flag is seen,
 * that thread copies the database and thumbnail into the camera's folder, records the entry,
 * clears the table and dismisses the progress dialog.
 */
package com.cydenex.SVPlayer;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.SVAsyncTask;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.Dialog.StateProcessDialog;
import com.cydenex.utility.PlaybackDownloadDBHelper;
import com.cydenex.utility.PlaybackListHandler;
import com.cydenex.utility.Utility;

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

import mbanje.kurt.fabbutton.R;

import org.apache.http.util.EncodingUtils;

public class PlaybackDownloader implements VideoObserver {
    private final String _TAG = PlaybackDownloader.class.getSimpleName();
    private final int mPlaybackType;
    private Context mContext;
    private CameraData mCameraData;
    private String mPlayTime;
    private int fileLens;
    private int startTime;
    private int endTime;
    private String DB_NAME;
    private String DB_PATH;
    private final String FILE_PATH;
    private String PATH_COPYTO;
    private String PATH_ICONCOPYTO;
    private String ICON_PATH;

    /**
     * Each row holds one audio or video frame; FrameNo is the order in which the writer thread
     * inserted it, counting audio and video together.
     */
    private static final String CREATE_TABLE = "CREATE TABLE Recording (ID INTEGER PRIMARY KEY AUTOINCREMENT, IsVideo INTEGER NOT NULL, PtsTimeMs INTEGER NOT NULL, Data Blob NOT NULL, isKeyFrame INTEGER NOT NULL, DataLen INTEGER NOT NULL, FrameNo INTEGER)";

    private static final String TABLE_NAME = "Recording";
    private static final String ID = "ID";
    private static final String IsVideo = "IsVideo";
    private static final String PtsTimeMs = "PtsTimeMs";
    private static final String isKeyFrame = "isKeyFrame";
    private static final String DataLen = "DataLen";
    private static final String Data = "Data";
    private static final String FrameNo = "FrameNo";

    public SQLiteDatabase pbFileHelper = null;

    //write thread
    private STATUS writeTaskStatus = STATUS.STOPPED;
    /**
     * Shared between the callback thread, which offers frames, and the writer thread, which polls
     * them; LinkedBlockingQueue makes both calls thread-safe.
     */
    private Queue<AVFrame> writeDBQueue = new LinkedBlockingQueue<AVFrame>();

    /**
     * firstFramePts stays -1 until the first video frame arrives. lastFramePts follows the newest
     * video frame and is used both to detect the final frame and to compute the end time.
     */
    private long firstFramePts = -1;
    private long lastFramePts = -1;
    /**
     * Number of rows inserted so far; it becomes the stored file length.
     */
    private int indexCount = 0;
    private static final long SHORTER_TIME_MS = 10;

    private StateProcessDialog stateDialog;

    public PlaybackDownloader(Context context, CameraData cameraData, String playTime, int playbackType) {
        mContext = context;
        mCameraData = cameraData;
        mPlayTime = playTime;
        mPlaybackType = playbackType;

        // The file at FILE_PATH is what gets copied to PATH_COPYTO once writing ends.
        FILE_PATH = "/data/data/" + mContext.getApplicationContext().getPackageName() + "/databases/tempPlaybackFile.db";

        // The copy is named after the epoch seconds of the play time, giving files/<camId>/<10
        // digits>_Recording.db.
        PATH_COPYTO = "/data/data/" + mContext.getApplicationContext().getPackageName() + "/files/" + cameraData.camId + "/" + convertDateToEpoch(playTime) + "_Recording.db";
        ICON_PATH = "/data/data/" + mContext.getApplicationContext().getPackageName() + "/files/" + cameraData.camId + "/" + parseIconPath(playTime) + ".jpg";
        Log.i("DevDebug", "PlaybackDownloader: FILE_PATH = " + FILE_PATH);
        pbFileHelper = PlaybackDownloadDBHelper.getDatabase(context, TABLE_NAME, CREATE_TABLE);
        // Without registration none of the frame callbacks below would be delivered.
        VideoCenter.getInstance().register(this);

        // The dialog is shown directly here, so the constructor has to run on the UI thread.
        createStateDialog();
    }

    /**
     * Strips ".crf" and parses the rest as "yyyyMMdd/HHmmss" in the default time zone.
     */
    private String convertDateToEpoch(String date) {
        String temp = date.replace(".crf", "");
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd/HHmmss");
        Date result = null;
        try {
            result = df.parse(temp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The first ten digits of the millisecond value are the seconds for any 13-digit epoch,
        // e.g. 1700000000000 gives "1700000000".
        long epoch = result.getTime();
        Log.i("DevDebug", "convertDateToEpoch: epoch = " + String.valueOf(epoch).substring(0, 10));
        return String.valueOf(epoch).substring(0, 10);
    }

    /**
     * Removes ".crf" and every "/", so "yyyyMMdd/HHmmss.crf" becomes "yyyyMMddHHmmss".
     */
    private String parseIconPath(String pathString) {
        return pathString.replace(".crf", "").replace("/","");
    }

    private void createStateDialog() {
        progressDialog = new ProgressDialog(mContext, R.style.Theme_AppCompat_Light_Dialog_Alert);
        progressDialog.setTitle("Dowload to local storage");
        progressDialog.setMessage("connecting...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    private ProgressDialog progressDialog;
    private void setProgressDialogMessage(final String message) {
        // The writer thread calls this, so the update is posted to the main looper because the
        // dialog must be touched on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                progressDialog.setMessage(message);
            }
        });
    }

    private void startWriteTask() {
        new Thread (new Runnable() {
            @Override
            public void run() {
                writeTask();
            }
        }).start();
    }
    /**
     * Runs on its own thread. It drains the queue, inserting one row per frame, until the finish
     * flag is set and either the queue is empty or the last video frame has been written. It then
     * runs the export steps.
     */
    private void writeTask() {
        writeTaskStatus = STATUS.RUNNING;
        while(writeTaskStatus == STATUS.RUNNING){
            AVFrame frame = writeDBQueue.poll();
            // An empty queue ends the loop only after onFileFinish(1); otherwise the loop sleeps
            // 10 ms and polls again.
            if(frame == null) {
                if(isFileFinish == 1) {
                    setProgressDialogMessage("Save...");
                    break;
                }
                SystemClock.sleep(SHORTER_TIME_MS);
                continue;
            }

            ContentValues cv = new ContentValues();
            cv.put(PlaybackDownloader.IsVideo, frame.isVideo);
            cv.put(PlaybackDownloader.PtsTimeMs, frame.pts);
            cv.put(PlaybackDownloader.Data, frame.data);
            cv.put(PlaybackDownloader.isKeyFrame,frame.isKey);
            cv.put(PlaybackDownloader.DataLen,frame.data.length);
            cv.put(PlaybackDownloader.FrameNo, indexCount);
            Log.i("DevDebug", "writeTask: frame.isVideo = " + frame.isVideo + ", frame.pts = " + frame.pts + ", frame.data.length = " + frame.data.length);
            pbFileHelper.insert(PlaybackDownloader.TABLE_NAME, null, cv);
            indexCount++;
            // re-check for file finish
            if(isFileFinish == 1 && lastFramePts == frame.pts && frame.isVideo == 1) {
                writeTaskStatus = STATUS.STOPPED;
                setProgressDialogMessage("Save...");
                Log.i("DevDebug", "writeTask: file finish pts = " + lastFramePts + " is file exit = " + Utility.isFileExists(FILE_PATH));
            }
        }
        // Runs after either exit path, so the export happens once per download.
        copyFileToLocalList();
        writeTaskStatus = STATUS.STOPPED;
    }

    /**
     * The order matters: saveListToDB sets startTime, which copyIconToLocal uses for the icon
     * name, and stop() clears the table only after the file has been copied.
     */
    private void copyFileToLocalList() {
        if(Utility.isFileExists(FILE_PATH)) {
            Utility.copyFile(FILE_PATH, PATH_COPYTO);
            setProgressDialogMessage("Confrim...");
        }
        saveListToDB();
        copyIconToLocal();
        confirmFile();
        stop();
        Log.i("DevDebug", "copyFileToLocalList: export file exit ?= " + Utility.isFileExists(PATH_COPYTO));
        Log.i("DevDebug", "copyFileToLocalList: PATH_COPYTO = " + PATH_COPYTO);
    }

    private void saveListToDB() {
        fileLens = indexCount;
        startTime = Integer.valueOf(convertDateToEpoch(mPlayTime));
        // The cast applies before the division, so a last pts of 125400 ms adds 125 seconds to
        // startTime.
        endTime = startTime + (int)lastFramePts / 1000;
        PlaybackListHandler listHandler = new PlaybackListHandler(mContext);
        // fileLens counts both audio and video rows.
        long result = listHandler.saveFileInfoToDB(mCameraData.camId, startTime, endTime, fileLens, mCameraData.name, 1);
        Log.i("DevDebug", "saveListToDB: result = " + result);
    }

    private void copyIconToLocal() {
        // The icon is renamed to <startTime>.png, so this must run after saveListToDB.
        PATH_ICONCOPYTO = "/data/data/" + mContext.getApplicationContext().getPackageName() + "/files/" + mCameraData.camId + "/" + startTime + ".png";
        if(Utility.isFileExists(ICON_PATH)) {
            Utility.copyFile(ICON_PATH, PATH_ICONCOPYTO);
            Log.i("DevDebug", "copyIconToLocal: copy icon success.");
        } else {
            Log.i("DevDebug", "copyIconToLocal: icon file don't exit.");
        }
    }

    private void confirmFile() {
        AppUtils.saveDownloadPlaybackFileList(convertDateToEpoch(mPlayTime) + "_Recording.db");
    }

    /**
     * Asks the writer loop to leave by setting STOPPING, then busy-waits in 10 ms steps until
     * writeTask sets STOPPED.
     */
    private void stopWriteTask() {
        if(writeTaskStatus == STATUS.RUNNING) {
            writeTaskStatus = STATUS.STOPPING;
            while(writeTaskStatus != STATUS.STOPPED) {
                SystemClock.sleep(SHORTER_TIME_MS);
            }
        }
        setProgressDialogMessage("Save...");
    }

    //video data fetch thread

    public void execute() {
        // With no camera data nothing is requested, and no frames will arrive.
        if(mCameraData != null) {
            new PlaybackDownloader.SetupConnectionTask().execute(mCameraData);
        }
    }

    public void stop() {
        // Deletes every row from Recording so the next download starts with an empty table.
        pbFileHelper.delete(TABLE_NAME, null, null);
        progressDialog.dismiss();
    }

    @Override
    public void onVideoResolution(int width, int height, int isLan, int isH264) {

    }


    @Override
    public void onVideoRawData(byte[] videoData, int pts, int isKeyFrame) {
        // The first video frame starts the writer thread. Audio queued before it waits in the
        // queue until then.
        if(firstFramePts == -1) {
            firstFramePts = pts;
            startWriteTask();
            setProgressDialogMessage("Downloading...");
        }

        lastFramePts = pts;
        writeDBQueue.offer(new AVFrame(videoData, 1, isKeyFrame, pts));
    }

    @Override
    public void onAudioRawData(byte[] audioData, int pts) {
        writeDBQueue.offer(new AVFrame(audioData, 0, 0, pts));
    }

    private long fileFinishPts = -1;
    /**
     * Volatile so the writer thread sees a change made on the callback thread.
     */
    private volatile int isFileFinish = 0;
    @Override
    public void onFileFinish(int isFileFinish) {
        this.isFileFinish = isFileFinish;
        // when file finish stop thread
        if(isFileFinish == 1) {
            fileFinishPts = lastFramePts;
        }
    }

    private class AVFrame {
        public final byte[] data;
        public final int isVideo;
        public final int isKey;
        public final int pts;

        public AVFrame(byte[] data, int isVideo, int isKey, long pts) {
            this.data = data;
            this.isVideo = isVideo;
            this.isKey = isKey;
            // The pts is narrowed to int, keeping the low 32 bits of the long.
            this.pts = (int)pts;
        }
    }

    enum STATUS {
        RUNNING,
        STOPPING,
        STOPPED
    }

    private class SetupConnectionTask extends SVAsyncTask {

        @Override
        protected void onPreExecute() {
            // The native callback is started before the request is sent, so that frames produced
            // in reply have a receiver.
            NativeGSSc.native_start_callback();
            super.onPreExecute();
        }

        /**
         * Builds a request as a fixed header followed by fields, each written as tag byte, length
         * byte and a zero-terminated value. It sends the request by UDP and always returns null.
         */
        @Override
        protected byte[] doInBackground(CameraData... params) {
            CameraData cameraData = params[0];
            NativeGSSc.native_gl_reInit();

            byte[] camid_array = EncodingUtils.getAsciiBytes(cameraData.camId);
            byte[] passwd_array = EncodingUtils.getAsciiBytes(cameraData.password);
            byte[] sd_file_array = EncodingUtils.getAsciiBytes(mPlayTime);
            String file_epoch = mPlayTime;

            Log.e("DevDebug", "file_epoch = " + file_epoch);

            int passwd_len = cameraData.password.length();
            int passwd_plus_sd_file_len = passwd_len + sd_file_array.length;
            // The last byte written is index 30 + password length + file-name length, so this
            // length fits exactly. For example, a 6-character password and a 19-character name
            // give 56 bytes.
            int pkt_len = passwd_plus_sd_file_len + 31;

            byte[] msg = new byte[pkt_len];
            msg[0] = (byte) 0xAB;
            msg[1] = (byte) 0xCD;
            msg[2] = 0x0;
            // Stores the length without the first four bytes as a single byte, so only the low 8
            // bits are kept; the 56-byte example gives 52.
            msg[3] = (byte) (pkt_len - 4);
            msg[4] = 0x1;
            msg[5] = 0x50; // 'P'
            msg[6] = 0x1;
            msg[7] = 0x1;
            msg[8] = 0x0;

            msg[9] = 2; // camera id field
            msg[10] = 10;
            // Exactly nine ASCII bytes of camId are copied, so camId needs at least nine
            // characters; any further characters are not sent.
            msg[11] = camid_array[0];
            msg[12] = camid_array[1];
            msg[13] = camid_array[2];
            msg[14] = camid_array[3];
            msg[15] = camid_array[4];
            msg[16] = camid_array[5];
            msg[17] = camid_array[6];
            msg[18] = camid_array[7];
            msg[19] = camid_array[8];
            msg[20] = 0;

            msg[21] = 3; // password field
            msg[22] = (byte)(passwd_len + 1);
            for (int i = 0; i < passwd_len; i++) msg[23+i] = passwd_array[i];
            msg[23+passwd_len] = 0;

            msg[23+passwd_len+1] = 105; // SD file name field
            msg[23+passwd_len+2] = (byte)(sd_file_array.length + 1);
            for (int i = 0; i < sd_file_array.length; i++) {
                msg[23+passwd_len+3+i] = sd_file_array[i];
                Log.i("PlaybackDownloader", String.format("file name = %c", msg[23+passwd_len+3+i]));
            }
            msg[23+passwd_plus_sd_file_len+3] = 0;

            msg[23+passwd_plus_sd_file_len+4] = 106; // playback status field
            msg[23+passwd_plus_sd_file_len+5] = (byte)1;
            Log.i("PlaybackDownloader", "playback_status = " + mPlaybackType);
            // Any other playback type leaves this byte at the array's default of 0.
            if (0 == mPlaybackType)
                msg[23+passwd_plus_sd_file_len+6] = 0;
            else if (1 == mPlaybackType)
                msg[23+passwd_plus_sd_file_len+6] = 1;
            else if (2 == mPlaybackType)
                msg[23+passwd_plus_sd_file_len+6] = 2;

            // Closing byte at index pkt_len - 1.
            msg[23+passwd_plus_sd_file_len+7] = (byte)0xfe;

            recordLog((byte) 'P', (byte) 106);

            InetAddress serverAddr;
            try {
                serverAddr = InetAddress.getByName("127.0.0.1");
                // The datagram goes to port 6037 on the loopback address.
                DatagramPacket dp = new DatagramPacket(msg, msg.length, serverAddr, 6037);
                DatagramSocket Socket_6038 = null;
                try {
                    Socket_6038 = new DatagramSocket(null);
                    // Address reuse lets local port 6038 be bound again on later downloads. The
                    // socket is closed in finally right after the send.
                    Socket_6038.setReuseAddress(true);
                    Socket_6038.setBroadcast(false);
                    Socket_6038.bind(new InetSocketAddress(6038));
                    Socket_6038.setSoTimeout(60000);
                    Socket_6038.setReceiveBufferSize(1024 * 1024);
                    Socket_6038.send(dp);

                } catch (SocketException ex1) {
                    ex1.printStackTrace();
                } catch (IOException ex1) {
                    ex1.printStackTrace();
                } finally {
                    if (Socket_6038 != null) Socket_6038.close();
                }
            } catch (UnknownHostException e) {
                Log.e("PlaybackDownloader", "UnknownHostException, uhe = " + e.toString());
            }
            return null;
        }
    }
}

/*
 * Plays back a recorded SQLite file by feeding its rows to the wrapped player. A constructor opens
 * the file through PlaybackFileSQLiteOpenHelper, reads the start and end timestamps and the list
 * of video key frames, then starts a background thread running readerTask. That thread fetches one
 * row per pass from the Recording table by ascending ID and passes it on as a video or audio
 * frame. The caller's thread and the reader share taskStatus and loadedId: pause and stop set a
 * request state and spin until the reader acknowledges it, while seekTo moves loadedId to a key
 * frame so the next read starts there.
 */
package com.cydenex.SVPlayer.decorator;

import android.content.Context;
import android.database.Cursor;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;

import com.cydenex.SVPlayer.CorePlayer.IPlayer;
import com.cydenex.mCamView2.PlaybackFileSQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseLoader extends PlayerDecorator {

    private final static String TAG = "DatabaseLoader";

    private static final String ID = "ID",
            IsVideo = "IsVideo",
            PtsTimeMs = "PtsTimeMs",
            Data = "Data",
            isKeyFrame = "isKeyFrame",
            DataLen = "DataLen",
            FrameNo = "FrameNo";

    /**
     * Only row 0 is read by this class, and its order fixes the column indexes used with "*"
     * queries, e.g. IsVideo 1, PtsTimeMs 2, Data 3.
     */
    private static final String[][] playBackfieldNames = {{ID, IsVideo, PtsTimeMs, Data, isKeyFrame, DataLen, FrameNo}};
    private static final String[][] playBackfieldTypes = {{"INTEGER PRIMARY KEY", "INTEGER", "INTEGER", "Blob", "INTEGER", "INTEGER", "INTEGER"}};

    private final int version = 1;

    /**
     * Pairs of (ID, PtsTimeMs) for each video key frame, in the order the query returns them;
     * seekTo scans it expecting timestamps to rise along the list.
     */
    private ArrayList<Pair> keyFrameIdArray;
    private HashMap<String, Integer> dbColumnHashMap = new HashMap<>();
    /**
     * ID of the next row readerTask fetches; written by seekTo from the caller's thread and
     * advanced by the reader after each row.
     */
    private int loadedId = 1;
    /**
     * Only used to look up the end timestamp in initDurationFromConvert; the reader does not stop
     * at this ID.
     */
    private int endLoadedId = 1;
    private long startPtsMs = 0;
    private long endPtsMs = 0;
    private long playTimeMs = 0;
    private static final long SHORT_TIME_MS = 10;
    /**
     * Handshake between callers and the reader thread: callers move it to PAUSING or STOPPING and
     * wait, and the reader answers with PAUSED or STOPPED.
     */
    TASK taskStatus = TASK.STOPPED;
    private OnSeekBarProgressUpdateListener onSeekBarProgressUpdateListener;

    enum TASK{
        RUNNING,
        STOPPING,
        STOPPED,
        PAUSING,
        PAUSED
    }

    /**
     * Stays null when the file is missing, in which case no reader thread is started and
     * taskStatus stays STOPPED.
     */
    public PlaybackFileSQLiteOpenHelper pbFileHelper = null;
    private final String[] PBTables = { "Recording", "ESFrame" };

    /**
     * Reads from row ID 1 and takes the duration from the lowest and highest PtsTimeMs in the
     * table.
     */
    public DatabaseLoader(Context context, String filePath, IPlayer player) {
        super(player);

        keyFrameIdArray = new ArrayList<>();
        onSeekBarProgressUpdateListener = null;

        initDbColumnHashMap();

        File s_decFile = new File(filePath);
        if (s_decFile.exists()) {
            pbFileHelper = new PlaybackFileSQLiteOpenHelper(context, filePath, null, version, PBTables, playBackfieldNames, playBackfieldTypes);
            initDuration();
            initKeyFrameIdArray();
            startReaderTask();
        } else {
            Log.e(TAG, "File not existed");
        }
    }

    /**
     * Reads from startId; the duration spans the timestamps of rows startId and endId, and a bound
     * whose row is absent keeps 0.
     */
    public DatabaseLoader(Context context, String filePath, IPlayer player, int startId, int endId) {
        super(player);

        keyFrameIdArray = new ArrayList<>();
        onSeekBarProgressUpdateListener = null;

        initDbColumnHashMap();

        loadedId = startId;
        endLoadedId = endId;

        File s_decFile = new File(filePath);
        if (s_decFile.exists()) {
            pbFileHelper = new PlaybackFileSQLiteOpenHelper(context, filePath, null, version, PBTables, playBackfieldNames, playBackfieldTypes);
            initDurationFromConvert();
            initKeyFrameIdArray();
            startReaderTask();

        } else {
            Log.e(TAG, "File not existed");
        }
    }

    /**
     * Only acts while RUNNING and blocks the caller until the reader reports PAUSED; the reader's
     * retry loops end as soon as the state leaves RUNNING, so the wait stays short even when the
     * player refuses frames.
     */
    private void pauseTask() {
        if (taskStatus == TASK.RUNNING) {
            taskStatus = TASK.PAUSING;
            while(taskStatus != TASK.PAUSED) {
                SystemClock.sleep(SHORT_TIME_MS);
            }
        }
    }

    /**
     * Setting RUNNING releases the reader from its PAUSED wait; from PAUSING it simply keeps
     * reading without parking.
     */
    private void resumeTask() {
        if (taskStatus == TASK.PAUSED || taskStatus == TASK.PAUSING) {
            taskStatus = TASK.RUNNING;
        }
    }

    private void stopTask() {
        // A reader parked in PAUSED (after a pause or at end of data) leaves its wait loop and ends too.
        if (taskStatus == TASK.RUNNING || taskStatus == TASK.PAUSING || taskStatus == TASK.PAUSED) {
            taskStatus = TASK.STOPPING;
            // Returns only after readerTask has left its loop and written STOPPED.
            while(taskStatus != TASK.STOPPED) {
                SystemClock.sleep(SHORT_TIME_MS);
            }
        }
    }

    /**
     * The reader is ended before the wrapped player stops, so no frame is pushed into it
     * afterwards.
     */
    @Override
    public void stop () {
        stopTask();
        super.stop();
    }

    @Override
    public void pause () {
        pauseTask();
        super.pause();
    }

    @Override
    public void resume () {
        resumeTask();
        super.resume();
    }

    /**
     * Also restarts a reader parked at end of data, so after seekTo a reset makes reading continue
     * from the new loadedId.
     */
    @Override
    public void reset() {
        resumeTask();
        super.reset();
    }

    /**
     * Maps each column name to its index, e.g. ID to 0 and FrameNo to 6.
     */
    private void initDbColumnHashMap() {
        for(int i=0; i<playBackfieldNames[0].length; i++) {
            dbColumnHashMap.put(playBackfieldNames[0][i], i);
        }
    }

    private void initKeyFrameIdArray() {
        // Collects the ID and timestamp of every video key frame, requested in ID order.
        Cursor cursor = pbFileHelper.select2(PBTables[0], new String[] {ID, PtsTimeMs}, IsVideo + "=1 AND " + isKeyFrame + "=1", null, ID, null);

        while(cursor.moveToNext()) {
            keyFrameIdArray.add(new Pair(cursor.getInt(0), cursor.getLong(1)));
        }
        cursor.close();
    }

    private void initDuration() {
        // The largest PtsTimeMs becomes endPtsMs and the smallest becomes startPtsMs; an empty
        // table leaves both 0.
        Cursor cursor = pbFileHelper.select2(PBTables[0], new String[]{"*"}, null, null, PtsTimeMs + " DESC", "1");

        if(cursor.moveToNext())
            endPtsMs = cursor.getLong(dbColumnHashMap.get(PtsTimeMs));
        cursor.close();

        cursor = pbFileHelper.select2(PBTables[0], new String[]{"*"}, null, null, PtsTimeMs, "1");

        if(cursor.moveToNext())
            startPtsMs = cursor.getLong(dbColumnHashMap.get(PtsTimeMs));
        cursor.close();
    }

    private void initDurationFromConvert() {
        Cursor cursor = pbFileHelper.select2(PBTables[0], new String[]{"*"}, "ID=" + endLoadedId, null, null, null);

        if(cursor.moveToNext())
            endPtsMs = cursor.getLong(dbColumnHashMap.get(PtsTimeMs));
        cursor.close();

        cursor = pbFileHelper.select2(PBTables[0], new String[]{"*"}, "ID=" + loadedId, null, null, null);

        if(cursor.moveToNext())
            startPtsMs = cursor.getLong(dbColumnHashMap.get(PtsTimeMs));
        cursor.close();
    }

    private void startReaderTask() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                readerTask();
            }
        }).start();
    }

    /**
     * Runs on its own thread. Each pass reads the row with ID loadedId; a missing row (end of data
     * or a gap) sets PAUSING, so the next pass parks in PAUSED until resume, reset or stop.
     */
    public void readerTask() {

        taskStatus = TASK.RUNNING;
        while(taskStatus == TASK.RUNNING || taskStatus == TASK.PAUSING) {
            // if paused is required
            if (taskStatus == TASK.PAUSING) {
                taskStatus = TASK.PAUSED;
                while (taskStatus == TASK.PAUSED) {
                    SystemClock.sleep(SHORT_TIME_MS);
                }
                // Resumed: read on; stopped: leave the loop without reading a row.
                continue;
            }

            Cursor cursor = pbFileHelper.select2(PBTables[0], new String[]{"*"}, ID + "=" + loadedId, null, null, null);
            if (cursor.moveToNext()) {
                byte[] data = cursor.getBlob(dbColumnHashMap.get(Data));
                long timestampMs = cursor.getLong(dbColumnHashMap.get(PtsTimeMs));

                Log.i(TAG, "isVideo:" + cursor.getInt(dbColumnHashMap.get(IsVideo)) +
                        ", timestamp:" + timestampMs +
                        ", data len = " + data.length + ", isKeyFrame = " + cursor.getInt(dbColumnHashMap.get(isKeyFrame)));

                if (cursor.getInt(dbColumnHashMap.get(IsVideo)) == 1) {
                    // Retries every 10 ms while the player refuses the frame; leaving RUNNING ends
                    // the retry.
                    while(taskStatus == TASK.RUNNING && !super.addVideoFrame(data, timestampMs, cursor.getInt(dbColumnHashMap.get(isKeyFrame)) == 1))
                        SystemClock.sleep(SHORT_TIME_MS);
                } else {
                    while(taskStatus == TASK.RUNNING && !super.addAudioFrame(data, timestampMs))
                        SystemClock.sleep(SHORT_TIME_MS);
                }

                // Position relative to the first timestamp, e.g. a row at 15000 ms with startPtsMs
                // 12000 reports 3000 ms; the listener runs on the reader thread and only when the
                // value changes.
                long newPlayTimeMs = timestampMs - startPtsMs;

                if(newPlayTimeMs != playTimeMs) {
                    playTimeMs = newPlayTimeMs;
                    if(onSeekBarProgressUpdateListener != null) {
                        onSeekBarProgressUpdateListener.onPlayTime(playTimeMs, getDurationMs());
                    }
                }
                loadedId++;
            } else {
                taskStatus = TASK.PAUSING;
            }
            cursor.close();
        }
        taskStatus = TASK.STOPPED;
        Log.i(TAG, "TaskEnd~~~~~~~~~~~~" + loadedId);
    }

    /**
     * Picks the key frame whose timestamp is closest to the target and stores its ID in loadedId.
     * Example: duration 10000, startPtsMs 5000 and percentage 0.5 give target 10000; key frames at
     * 5000, 8000, 11000 and 14000 have diffs 5000, 2000, 1000 and 4000, so the scan breaks at
     * 14000 and keeps the ID of 11000. Ties keep the earlier frame, and an empty list leaves
     * loadedId 0.
     */
    public void seekTo(float percentage) {
        float inputTargetPosMs = percentage * getDurationMs();
        long targetPtsMs = startPtsMs + (int) inputTargetPosMs;

        long miniDiff = Long.MAX_VALUE;
        long diff;

        loadedId = 0;
        for(Pair pair : keyFrameIdArray) {
            diff = Math.abs(targetPtsMs - Long.valueOf(pair.second.toString()));

            if(miniDiff <= diff)
                break;

            loadedId = Integer.valueOf(pair.first.toString());
            miniDiff = diff;
        }
    }

    /**
     * 0 when no file was opened.
     */
    public long getDurationMs() {
        return endPtsMs - startPtsMs;
    }

    public interface OnSeekBarProgressUpdateListener {
        void onPlayTime(long current, long duration);
    }

    public void setOnSeekBarProgressUpdateListener(OnSeekBarProgressUpdateListener onSeekBarProgressUpdateListener) {
        this.onSeekBarProgressUpdateListener = onSeekBarProgressUpdateListener;
    }
}

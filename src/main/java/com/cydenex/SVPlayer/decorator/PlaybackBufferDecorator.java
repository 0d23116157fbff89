/*
 * Buffers incoming audio and video frames in a SQLite table and replays them to the wrapped player
 * at its own pace. addVideoFrame and addAudioFrame only queue frames, and a writer thread inserts
 * them into BufferTable with ascending IDs. Once written timestamps reach 300 ms, a reader thread
 * fetches rows by readId from 1 upward and retries each one until the wrapped player accepts it.
 * lastWriteTime (newest written pts) minus firstWriteTime (newest read pts once reading starts)
 * measures how far writing is ahead of reading. When that gap and the player buffer stay empty,
 * the reader waits until enough is buffered, using the jitter reported by VideoCenter.
 */
package com.cydenex.SVPlayer.decorator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.util.Log;

import com.cydenex.SVPlayer.CorePlayer.IPlayer;
import com.cydenex.SVPlayer.VideoCenter;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class PlaybackBufferDecorator extends PlayerDecorator implements VideoCenter.JitterValueListener {

    private final static String TAG = "PlaybackBufferDecorator";

    enum STATUS {
        RUNNING,
        STOPPING,
        STOPPED
    }

    private static final String ID = "ID";
    private static final String Data = "Data";
    private static final String IsVideo = "IsVideo";
    private static final String IsKeyFrame = "IsKeyFrame";
    private static final String PtsTimeMs = "PtsTimeMs";

    private static final String TABLE_NAME = "BufferTable";
    private static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME + " ("
                    + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + Data + " Blob NOT NULL, "
                    + IsVideo + " INTEGER NOT NULL, "
                    + IsKeyFrame + " INTEGER NOT NULL, "
                    + PtsTimeMs + " INTEGER)";

    private static final long SHORTER_TIME_MS = 10;
    private static final long WAIT_WRITE_TASK_TIME_MS = 300;
    private static final long PREPARE_BUFF_ON_TIME_MS = 500;
    private static final long WAIT_BUFF_FULL_TIME_MS = 200;

    private SQLiteDatabase cacheDB;

    private Queue<AVFrame> writeDBQueue;

    private volatile STATUS writeTaskStatus = STATUS.STOPPED;
    private volatile STATUS readTaskStatus = STATUS.STOPPED;

    /**
     * -1 until VideoCenter reports a value; isBuffFull then substitutes 600.
     */
    private int jitterValue = -1;
    private long lastWriteTime = 0;
    private long firstWriteTime = -1;
    /**
     * ID of the next row the reader fetches, advanced by one for each delivered row.
     */
    private int readId = 1;
    private long durationMS = 2000;

    private int waitForBuffCount = 1;

    private boolean isPrepareBuffling = false;
    /**
     * Wall-clock time when the reader first saw nothing buffered; 0 while data is buffered.
     */
    private long prepareBuffTimeCount = 0;
    private boolean isBuffEmpty = false;

    /**
     * Set by finishAddAVFrame; tells the reader that no more frames will arrive once the queue is
     * drained.
     */
    boolean DownloadFileEnd;
    /**
     * Set by stop so the read-start wait in startReadTask gives up.
     */
    private volatile boolean stopped;

    public PlaybackBufferDecorator(Context context, IPlayer player) {
        super(player);

        writeDBQueue = new LinkedBlockingQueue<>();

        cacheDB = SQLCacheDBHelper.getDatabase(context, TABLE_NAME, CREATE_TABLE);
        VideoCenter.getInstance().register(this);

        startReadTask();
        startWriteTask();
    }

    @Override
    public void onJitterValueChange(int value) {
        jitterValue = value;
    }

    /**
     * pts is stored as int, so timestamps above Integer.MAX_VALUE ms wrap; isVideo and isKey are 0
     * or 1 to match the INTEGER columns.
     */
    private class AVFrame {
        public final byte[] data;
        public final int isVideo;
        public final int isKey;
        public final int pts;

        public AVFrame(byte[] data, int isVideo, boolean isKey, long pts) {
            this.data = data;
            this.isVideo = isVideo;
            this.isKey = isKey ? 1 : 0;
            this.pts = (int)pts;
        }
    }

    private void startWriteTask() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                writeTask();
            }
        }).start();
    }

    private void startReadTask() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Waits on written pts, not wall time. If written timestamps never reach 300 ms,
                // reading never starts; stop() ends the wait.
                while(lastWriteTime < WAIT_WRITE_TASK_TIME_MS && !stopped){
                    SystemClock.sleep(SHORTER_TIME_MS);
                }
                if(stopped)
                    return;
                Log.i("ClementDebug", "start readTask");
                readTask();
            }
        }).start();
    }

    /**
     * Drains the queue into the table one row per frame and sleeps 10 ms when it is empty; the
     * first write also seeds firstWriteTime, so the gap starts at zero.
     */
    private void writeTask() {
        writeTaskStatus = STATUS.RUNNING;
        while(writeTaskStatus == STATUS.RUNNING) {
            AVFrame frame = writeDBQueue.poll();

            if(frame != null) {
                ContentValues cv = new ContentValues();
                cv.put(Data, frame.data);
                cv.put(IsVideo, frame.isVideo);
                cv.put(IsKeyFrame, frame.isKey);
                cv.put(PtsTimeMs, frame.pts);

                cacheDB.insert(TABLE_NAME, null, cv);

                if(firstWriteTime == -1)
                    firstWriteTime = frame.pts;

                lastWriteTime = frame.pts;
            } else {
                SystemClock.sleep(SHORTER_TIME_MS);
            }
        }
        writeTaskStatus = STATUS.STOPPED;
    }

    /**
     * Walks the iterator to the end; an empty collection throws NoSuchElementException from the
     * first next().
     */
    public Object getLastElement(final Collection collection) {
        Iterator iterator = collection.iterator();

        Object last = iterator.next();
        while(iterator.hasNext()) {
            last = iterator.next();
        }
        return last;
    }

    private void readTask() {
        readTaskStatus = STATUS.RUNNING;
        while(readTaskStatus == STATUS.RUNNING) {

            // An empty gap plus an empty player buffer starts a timer, and isBuffEmpty turns true
            // only after more than 500 ms of this in a row, e.g. empty from 1000 to 1600 ms wall
            // time.
            if( lastWriteTime - firstWriteTime == 0 && super.getPlayerBuffSize() == 0 && readTaskStatus == STATUS.RUNNING) {
                if(prepareBuffTimeCount == 0) {
                    prepareBuffTimeCount = System.currentTimeMillis();
                }
                isBuffEmpty = System.currentTimeMillis() - prepareBuffTimeCount > PREPARE_BUFF_ON_TIME_MS;
            } else {
                isBuffEmpty = false;
                resetPrepareBuffTimeCount();
            }

            if(isBuffEmpty) {
                Log.i("ClementDebug", "readTask: isBuffEmpty = true");
            }

            // Holds reading until the gap reaches the isBuffFull threshold or the download has
            // ended with the queue drained; either way the wrapped player is reset before feeding
            // resumes.
            while(isBuffEmpty && readTaskStatus == STATUS.RUNNING) {
                SystemClock.sleep(SHORTER_TIME_MS);

                if(isBuffFull()) {
                    super.reset();
                    resetPrepareBuffTimeCount();
                    break;
                } else if(DownloadFileEnd && writeDBQueue.peek() == null) {
                    super.reset();
                    break;
                }
            }

            // Column indexes follow CREATE_TABLE: 1 Data, 2 IsVideo, 3 IsKeyFrame, 4 PtsTimeMs.
            Cursor cursor = cacheDB.query(TABLE_NAME, new String[] {"*"}, ID + "=" + readId, null, null, null, null);
            if(cursor.moveToNext()) {

                byte[] data = cursor.getBlob(1);
                long timestampMs = cursor.getLong(4);

                if(cursor.getInt(2) == 1) {
                    while(readTaskStatus == STATUS.RUNNING && !super.addVideoFrame(data, timestampMs, cursor.getInt(3) == 1))
                        SystemClock.sleep(SHORTER_TIME_MS);
                } else {
                    while(readTaskStatus == STATUS.RUNNING && !super.addAudioFrame(data, timestampMs))
                        SystemClock.sleep(SHORTER_TIME_MS);
                }
                // The pts just delivered becomes the lower edge of the buffered span.
                firstWriteTime = timestampMs;
                readId++;
            } else {
                // No row at readId: once downloading has ended and the queue is empty, the end is
                // forwarded to the wrapped player on each such pass.
                if(DownloadFileEnd) {
                    if(writeDBQueue.peek() == null) {
                        super.finishAddAVFrame();
                    }
                }
                SystemClock.sleep(SHORTER_TIME_MS);
            }
            cursor.close();
        }
        readTaskStatus = STATUS.STOPPED;
    }

    private void resetPrepareBuffTimeCount() {
        prepareBuffTimeCount = 0;
    }

    /**
     * Full when the written data reaches jitter*3+200 ms ahead of reading, e.g. 2000 ms with the
     * 600 default, or 500 ms with a jitter of 100.
     */
    private boolean isBuffFull() {
        if(jitterValue == -1) {
            jitterValue = 600;
        }

        return (lastWriteTime - firstWriteTime) >= (jitterValue*3 + WAIT_BUFF_FULL_TIME_MS);
    }

    private long speedupVideo(long timestamp) {
        /*
         * Scale the timestamp down by 5% to speed playback up
         */
        final int percentage = 5;

        return timestamp * (100 - (percentage)) / 100;
    }

    private byte[] speedupAudio(byte[] samples) {
        /*
         * For 1600-byte samples, drop the last 5% of the data.
         */
        final int percentage = 5;

        if( samples.length == 1600 )
            return Arrays.copyOfRange(samples, 0, (100 - percentage) * samples.length / 100 );
        else
            return samples;
    }

    private boolean prepareBuffling() {

        long prepareBufflingStartTime = System.currentTimeMillis();

        boolean isBuffEmpty = isBuffEmpty();
        while(readTaskStatus == STATUS.RUNNING && isBuffEmpty()) {

            SystemClock.sleep(SHORTER_TIME_MS);

            if(System.currentTimeMillis() - prepareBufflingStartTime > PREPARE_BUFF_ON_TIME_MS)
                return true;
        }
        if(isBuffEmpty) {
            super.reset();
        }
        return false;
    }

    private boolean isBuffEmpty() {
        return lastWriteTime - firstWriteTime == 0;
    }

    /**
     * Blocks until the writer leaves its loop; frames still in the queue are not written.
     */
    private void stopWriteTask() {
        if(writeTaskStatus == STATUS.RUNNING) {
            writeTaskStatus = STATUS.STOPPING;
            while(writeTaskStatus != STATUS.STOPPED)
                SystemClock.sleep(SHORTER_TIME_MS);
        }
    }

    private void stopReadTask() {
        if(readTaskStatus == STATUS.RUNNING) {
            readTaskStatus = STATUS.STOPPING;
            while(readTaskStatus != STATUS.STOPPED)
                SystemClock.sleep(SHORTER_TIME_MS);
        }
    }

    /**
     * The queue has no set capacity, so the frame is accepted at once and the caller never waits;
     * it reaches the player only after the writer and reader threads pass it on.
     */
    @Override
    public boolean addVideoFrame(byte[] data, long ptsMs, boolean isKeyFrame) {
        return writeDBQueue.offer(new AVFrame(data, 1, isKeyFrame, ptsMs));
    }

    @Override
    public boolean addAudioFrame(byte[] data, long ptsMs) {
        return writeDBQueue.offer(new AVFrame(data, 0, false, ptsMs));
    }

    /**
     * stopped is set first so a reader thread still waiting for 300 ms of written data exits; both
     * threads end before the table is emptied and the wrapped player stops.
     */
    @Override
    public void stop () {
        stopped = true;
        stopWriteTask();
        stopReadTask();

        cacheDB.delete(TABLE_NAME, null, null);
        waitForBuffCount = 1;
        isBuffEmpty = false;
        super.stop();
    }

    /**
     * Only marks the end; readTask tells the wrapped player later, after every buffered row has
     * been delivered.
     */
    @Override
    public void finishAddAVFrame() {
        DownloadFileEnd = true;
    }

}

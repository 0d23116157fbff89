/*
 * The constructor creates the AudioRecord. startRecord starts capture plus a thread that copies
 * buffers into the file while isRecording is true, and stopRecord clears the flag and waits for
 * that thread. The thread stops and releases the recorder when it ends, so each instance serves
 * one recording and a new one is needed for the next.
 */
package com.cydenex.utility.MediaSeries;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the microphone as raw 8000 Hz mono 16-bit PCM into /sdcard/1.amr, the file that
 * MediaPlay plays and SpeakerRecordDialog sends.
 */
public class MediaRecord {

    private String TAG = "MediaRecord";
    private AudioRecord audioRecord;
    private int minBufferSize;
    private Thread recordThread;
    public volatile boolean isRecording = false;

    public MediaRecord() {
        minBufferSize = AudioRecord.getMinBufferSize(8000,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // The recorder's internal buffer is four times the minimum, while each read below asks for
        // only the minimum, which leaves headroom if the writing thread falls behind.
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, minBufferSize << 2);
    }

    public void startRecord() {
        Log.d(TAG, "startRecord: ");
        isRecording = true;
        audioRecord.startRecording();
        recordThread = new Thread() {
            @Override
            public void run() {
                byte[] buff = new byte[minBufferSize];
                FileOutputStream out = null;
                try {
                    // The file is opened anew on each recording, replacing the previous one.
                    out = new FileOutputStream("/sdcard/1.amr");
                    while (isRecording) {
                        int read = audioRecord.read(buff, 0, buff.length);
                        // A negative read is an error code and a zero read has no data, so only
                        // positive counts are written.
                        if (read > 0)
                            out.write(buff, 0, read);
                    }
                } catch (IOException e) {
                    Log.e(TAG, "startRecord: " + e);
                } finally {
                    // Runs whether the loop ended normally or the file failed, so the recorder is
                    // always stopped and released by this thread.
                    audioRecord.stop();
                    audioRecord.release();
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        };
        recordThread.start();
    }

    /**
     * Returns once the file is complete.
     */
    public void stopRecord() {
        Log.d(TAG, "stopRecord: ");
        isRecording = false;
        try {
            // Call only after startRecord, since recordThread is set there. If the wait is
            // interrupted, this returns before the file is closed.
            recordThread.join();
        } catch (InterruptedException e) {
        }
    }
}

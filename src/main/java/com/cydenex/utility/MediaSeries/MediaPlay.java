/*
 * Plays a fixed file through an AudioTrack that the constructor sets up as an 8000 Hz mono 16-bit
 * PCM stream. startPlay blocks its calling thread while it reads the file into one buffer, fires
 * the Callback and writes that buffer to the track. stopPlay, called from another thread, clears
 * isPlaying and stops the track.
 */
package com.cydenex.utility.MediaSeries;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MediaPlay {

    private String TAG = "MediaPlay";
    private AudioTrack audioPlayer;
    private Callback mCallback;

    private int minBufferSize;
    private boolean isPlaying = false;

    public interface Callback{
        public void onStart();
    }

    public MediaPlay(){
        initAudioPlayer();
    }

    private void initAudioPlayer(){
        Log.d(TAG, "initAudioPlayer: ");
        minBufferSize = AudioTrack.getMinBufferSize(8000,
                AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // The track buffer is four times the minimum size (minBufferSize<<2), which gives
        // streaming writes more room before they have to wait.
        audioPlayer = new AudioTrack(AudioManager.STREAM_MUSIC, 8000,
                AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT, minBufferSize<<2,
                AudioTrack.MODE_STREAM);
    }

    public void setCallback(Callback callback){
        mCallback = callback;
    }

    public void notifyCallback(){
        if(mCallback!=null){
            mCallback.onStart();
        }
    }

    public void startPlay() throws IOException {
        Log.d(TAG, "startPlay: ");
        isPlaying = true;

        File audioFile = new File("/sdcard/1.amr");
        // The buffer is sized to the whole file, so the inner loop can drain every available byte
        // into it in one pass.
        byte[] buff = new byte[(int) audioFile.length()];
        Log.d(TAG, "startPlay: buffsize = "+buff.length);
        InputStream in = new FileInputStream(audioFile);
        BufferedInputStream bfis = new BufferedInputStream(in, 8000);
        DataInputStream dataInputStream = new DataInputStream(bfis);
        try {
            audioPlayer.play();
            Log.d(TAG, "startPlay: playing");
            while (isPlaying && dataInputStream.available() > 0) {
                int i = 0;
                while (dataInputStream.available() > 0) {
                    buff[i] = dataInputStream.readByte();
                    i++;
                }
                // The callback fires once the data is in memory, just before it is handed to the
                // track.
                notifyCallback();
                audioPlayer.write(buff, 0, buff.length);
            }
            // Reached when stopPlay cleared isPlaying or the stream has no more bytes available.
            audioPlayer.stop();
        } finally {
            dataInputStream.close();
        }
        Log.d(TAG, "startPlay: end");

    }
    public void stopPlay() throws IOException {
        isPlaying = false;
        audioPlayer.stop();
    }

}

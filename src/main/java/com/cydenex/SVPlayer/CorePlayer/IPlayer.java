/*
 * Contract for a push-driven player: set up the video decoder and PCM output, push timestamped
 * frames, signal the end of input, then control playback with pause, resume, stop and the reset
 * methods.
 */
package com.cydenex.SVPlayer.CorePlayer;

import android.media.MediaFormat;
import android.view.TextureView;

import java.io.IOException;

public interface IPlayer {

    boolean addVideoFrame(byte[] data, long timestampMS, boolean isKeyFrame);

    boolean addAudioFrame(byte[] data, long timestampMS);

    long getPlayerBuffSize();
    void finishAddAVFrame();


    void setupVideoDecoder(String mineType, MediaFormat format) throws IOException;

    void setupPCM(int streamType, int sampleRateInHz, int channelConfig, int audioFormat, int mode);

    void resume();

    void pause();

    void stop();

    void reset();

    void resetForLocalPlayback();

    TextureView getTextureView();
}

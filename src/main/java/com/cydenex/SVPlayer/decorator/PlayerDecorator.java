/*
 * Passes each IPlayer call, with the same arguments, to the player given at construction and
 * returns its result. A subclass overrides only the calls it changes and can reach the wrapped
 * player through super for the rest.
 */
package com.cydenex.SVPlayer.decorator;

import android.media.MediaFormat;
import android.view.TextureView;

import com.cydenex.SVPlayer.CorePlayer.IPlayer;

import java.io.IOException;

/**
 * Base of the player decorators: every call goes on to the wrapped player unless a subclass
 * changes it.
 */
public abstract class PlayerDecorator implements IPlayer {

    /**
     * Set once and never replaced, so every forwarded call reaches the same instance. A null
     * player fails with NullPointerException on the first call.
     */
    private final IPlayer player;

    public PlayerDecorator(IPlayer player) {
        this.player = player;
    }

    /**
     * Returns the wrapped player's answer as is. An override that holds frames back can still hand
     * them on through super.
     */
    @Override
    public boolean addVideoFrame(byte[] data, long timestampMS, boolean isKeyFrame) {
        return player.addVideoFrame(data, timestampMS, isKeyFrame);
    }

    @Override
    public boolean addAudioFrame(byte[] data, long timestampMS) {
        return player.addAudioFrame(data, timestampMS);
    }

    @Override
    public long getPlayerBuffSize() {
        return player.getPlayerBuffSize();
    }

    @Override
    public void finishAddAVFrame() {
        player.finishAddAVFrame();
    }

    @Override
    public void setupVideoDecoder(String mineType, MediaFormat format) throws IOException {
        player.setupVideoDecoder(mineType, format);
    }

    @Override
    public void setupPCM(int streamType, int sampleRateInHz, int channelConfig, int audioFormat, int mode) {
        player.setupPCM(streamType, sampleRateInHz, channelConfig, audioFormat, mode);
    }

    @Override
    public void resume() {
        player.resume();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void reset() {
        player.reset();
    }

    @Override
    public void resetForLocalPlayback() {
        player.resetForLocalPlayback();
    }

    @Override
    public TextureView getTextureView() {
        return player.getTextureView();
    }
}

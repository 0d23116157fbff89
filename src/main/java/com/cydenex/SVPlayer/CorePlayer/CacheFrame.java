/*
 * Holds one queued frame: its bytes, its timestamp in milliseconds and a key-frame flag, which the
 * two-argument constructor, used for audio, sets to false.
 */
package com.cydenex.SVPlayer.CorePlayer;

public class CacheFrame {
    public final byte[] data;
    public final long timestampMS;
    public final boolean isKeyFrame;


    public CacheFrame(byte[] data, long timestampMS, boolean isKeyFrame) {
        this.data = data;
        this.timestampMS = timestampMS;
        this.isKeyFrame = isKeyFrame;
    }

    public CacheFrame(byte[] data, long timestampMS) {
        this.data = data;
        this.timestampMS = timestampMS;
        this.isKeyFrame = false;
    }
}

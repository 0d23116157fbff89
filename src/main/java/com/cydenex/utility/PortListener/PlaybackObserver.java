package com.cydenex.utility.PortListener;

/**
 * Told by PortListener when the camera ends a playback session (message 0xf2).
 */
public interface PlaybackObserver {
    void onDisconnect();
}

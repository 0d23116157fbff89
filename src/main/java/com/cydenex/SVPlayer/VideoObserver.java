/*
 * Callbacks a stream source uses to deliver resolution, frame data and end-of-file events.
 */
package com.cydenex.SVPlayer;

public interface VideoObserver {
    void onVideoResolution(int video_width, int video_height, int isLan, int codecType);

    void onVideoRawData(byte[] data, int pts, int isKeyframe);

    void onAudioRawData(byte[] data, int pts);

    void onFileFinish(int isFinished);

}

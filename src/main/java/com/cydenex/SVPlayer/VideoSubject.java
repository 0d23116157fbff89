/*
 * Registration and broadcast side of the stream events, each notify method matching one
 * VideoObserver callback.
 */
package com.cydenex.SVPlayer;

public interface VideoSubject {
    void register(VideoObserver observer);

    void unregister(VideoObserver observer);

    void notifyVideoResolution(int video_width, int video_height, int isLan, int codecType);

    void notifyVideoData(byte[] data, int pts, int isKeyframe);

    void notifyAudioData(byte[] data, int pts);

    void notifyFileFinish(int isFinished);
}

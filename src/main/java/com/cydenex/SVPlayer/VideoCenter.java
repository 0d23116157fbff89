/*
 * Keeps one shared hub that fans stream events out to registered VideoObservers. Each notify
 * method calls every registered observer in registration order on the caller's thread, while
 * jitter values go to a single separate listener.
 */
package com.cydenex.SVPlayer;

import android.util.Log;

import java.util.ArrayList;

public class VideoCenter implements VideoSubject {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static VideoCenter instance = null;
    /**
     * Duplicates are allowed, so an observer registered twice gets each event twice; unregister
     * removes one occurrence.
     */
    private ArrayList<VideoObserver> ObserverArray;
    /**
     * Only one jitter listener is held; a new registration replaces the old one.
     */
    private JitterValueListener jitterValueListener;
    public long createTime;

    public interface JitterValueListener {
        void onJitterValueChange(int jitterValue);
    }

    private VideoCenter() {
        ObserverArray = new ArrayList<>();
        createTime = System.currentTimeMillis();
    }

    public static VideoCenter getInstance() {
        if (null == instance) {
            instance = new VideoCenter();
        }
        return instance;
    }

    @Override
    public void register(VideoObserver observer) {
        Log.i("ClementDebug", "register: Have a new register");
        ObserverArray.add(observer);
    }

    public void register(JitterValueListener jitterValueListener) {
        this.jitterValueListener = jitterValueListener;
    }

    @Override
    public void unregister(VideoObserver observer) {
        ObserverArray.remove(observer);
    }

    @Override
    public void notifyVideoResolution(int width, int height, int isLan, int isH264) {
        // Observers must not register or unregister from inside a callback, since changing the
        // list during this loop throws ConcurrentModificationException.
        for (VideoObserver ob : ObserverArray) {
            ob.onVideoResolution(width, height, isLan, isH264);
        }
    }

    @Override
    public void notifyVideoData(byte[] data, int pts, int isKeyFrame) {
        for (VideoObserver ob : ObserverArray) {
            ob.onVideoRawData(data, pts, isKeyFrame);
        }
    }

    @Override
    public void notifyAudioData(byte[] data, int pts) {
        for (VideoObserver ob : ObserverArray) {
            ob.onAudioRawData(data, pts);
        }
    }

    @Override
    public void notifyFileFinish(int isFileFinish) {
        for (VideoObserver ob : ObserverArray) {
            ob.onFileFinish(isFileFinish);
        }
    }

    public void notifyJitterValue(int jitterValue) {
        // Requires a jitter listener registered beforehand; there is no null check.
        jitterValueListener.onJitterValueChange(jitterValue);
    }
}

/*
 * Plays a pushed stream of encoded video and PCM audio. Callers add timestamped frames to two
 * queues, and two background threads drain them: one feeds a MediaCodec decoder that renders onto
 * the TextureView's surface, paced against the wall clock, and the other writes PCM into an
 * AudioTrack. Each thread is controlled through a volatile status field that the caller and the
 * thread pass back and forth (RUNNING to PAUSING to PAUSED, or RUNNING to STOPPING to STOPPED).
 * The controlling side polls every 10 ms until the thread acknowledges. After finishAddAVFrame,
 * the threads end once their queues run dry, and the listener is called on a new thread.
 */
package com.cydenex.SVPlayer.CorePlayer;

import android.graphics.SurfaceTexture;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class CorePlayer implements IPlayer, TextureView.SurfaceTextureListener {
    private final static String TAG = "CorePlayer";

    /**
     * A queue rejects a frame whose timestamp is more than this many ms past the queue's head:
     * with the head at 1000, a frame at 1200 is accepted and one at 1201 is refused.
     */
    private final static int MAX_BUFFER_SIZE_MS = 200; // can adjust
    /**
     * 100000 µs, so each dequeue of a codec input or output buffer waits at most 100 ms.
     */
    private final static int timeoutUs = 100000;

    // frames later than this are not rendered
    private final static long DROP_FRAME_MINIMAL_TIME_MS = -1000;
    /**
     * Polling interval for every wait on a status change, and the step size of the frame-pacing
     * sleeps.
     */
    private final static long SHORT_SLEEP_TME_IN_MS = 10;

    private AudioTrack audioTrack = null;
    private MediaCodec decoder = null;
    private MediaCodec.BufferInfo bufferInfo = null;
    private Surface surface = null;
    /**
     * Filled by the add methods on the caller's thread and drained by the task threads;
     * LinkedBlockingQueue allows this without extra locking.
     */
    private Queue<CacheFrame> audioQueue = new LinkedBlockingQueue<>();
    private Queue<CacheFrame> videoQueue = new LinkedBlockingQueue<>();
    private TextureView textureView;

    private OnDecodePlayerPlaybackListener onDecodePlayerPlaybackListener;

    /**
     * These locks only guard writes of the status fields; reads go straight to the volatile
     * fields.
     */
    private Object videoLock = new Object();
    private Object audioLock = new Object();

    /**
     * Set by finishAddAVFrame so both tasks treat an empty queue as the end of input rather than a
     * gap; stop clears it.
     */
    private boolean avFrameFinished = false;

    enum TASK_STATUS {
        TASK_RUNNING,
        TASK_STOPPING,
        TASK_STOPPED,
        TASK_PAUSING,
        TASK_PAUSED
    }

    private volatile TASK_STATUS videoTaskStatus = TASK_STATUS.TASK_STOPPED;
    private volatile TASK_STATUS audioTaskStatus = TASK_STATUS.TASK_STOPPED;


    /**
     * Wall-clock ms that matches presentation time 0. The first decoded frame sets it, and 0 means
     * not yet set, so resume and the reset methods zero it to make pacing start again.
     */
    private long videoStartTime = 0;

    /**
     * Presentation time of the previous frame, and the wall time at which it was handled, for the
     * relative pacing in sleepToRenderFrame2.
     */
    private long lastPresentationTimeMs = 0;
    private long lastTimeStampMs = 0;

    /**
     * Presentation time in ms of the last frame that was not dropped.
     */
    private long playingTimestamp = 0;

    public CorePlayer(TextureView textureView) {
        setupTextureView(textureView);
    }

    public CorePlayer(TextureView textureView, OnDecodePlayerPlaybackListener onDecodePlayerPlaybackListener) {
        this.onDecodePlayerPlaybackListener = onDecodePlayerPlaybackListener;
        setupTextureView(textureView);
    }

    private void setupTextureView(TextureView textureView) {
        this.textureView = textureView;
        this.textureView.setSurfaceTextureListener(this);
    }

    /**
     * An empty queue (null head) is never full; only the oldest queued frame is compared.
     */
    private boolean isBufferFull(CacheFrame head, long timestampMs) {
        return head != null && timestampMs - head.timestampMS > MAX_BUFFER_SIZE_MS;
    }

    private void audioSynchronizedSet(TASK_STATUS status) {
        synchronized (audioLock) {
            audioTaskStatus = status;
        }
    }

    private void videoSynchronizedSet(TASK_STATUS status) {
        synchronized (videoLock) {
            videoTaskStatus = status;
        }

    }

    /**
     * Acknowledges a pause request by setting PAUSED, which pause() polls for, then parks the
     * thread until resume sets RUNNING or stopVideoTask sets STOPPING.
     */
    private void videoWaitForPause() {
        if (videoTaskStatus == TASK_STATUS.TASK_PAUSING) {
            videoSynchronizedSet(TASK_STATUS.TASK_PAUSED);

            while (videoTaskStatus == TASK_STATUS.TASK_PAUSED) {
                SystemClock.sleep(SHORT_SLEEP_TME_IN_MS);
            }
        }
    }

    private void audioWaitForPause() {
        if (audioTaskStatus == TASK_STATUS.TASK_PAUSING) {
            audioSynchronizedSet(TASK_STATUS.TASK_PAUSED);

            while (audioTaskStatus == TASK_STATUS.TASK_PAUSED) {
                SystemClock.sleep(SHORT_SLEEP_TME_IN_MS);
            }
        }
    }

    /**
     * The Surface wraps the TextureView's texture so decoded frames go straight to the view. The
     * texture must exist, which setupVideoDecoder checks first.
     */
    private void initCodec(String mineType, MediaFormat format) throws IOException {
        bufferInfo = new MediaCodec.BufferInfo();
        decoder = MediaCodec.createDecoderByType(mineType);
        surface = new Surface(textureView.getSurfaceTexture());
        decoder.configure(format, surface, null, 0);
        decoder.start();
    }


    /**
     * The track buffer is the platform minimum for these sample rate, channel and format values.
     */
    private void initAudioTrack(int streamType, int sampleRateInHz, int channelConfig, int audioFormat, int mode) {
        audioTrack = new AudioTrack(streamType, sampleRateInHz, channelConfig, audioFormat,
                AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat), mode);
    }

    /**
     * The null checks let this run more than once; the decoder is stopped before the surface it
     * draws into is released.
     */
    private void releaseCodec() {
        if (decoder != null) {
            decoder.stop();
            decoder.release();
            decoder = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }


    /**
     * Flushing first discards any PCM still queued in the track.
     */
    private void releaseAudio() {
        if (audioTrack != null) {
            audioTrack.flush();
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }
    }


    private void cleanAVFrameQueue() {
        audioQueue.clear();
        videoQueue.clear();
    }

    /**
     * The status is set to RUNNING before the thread starts, so the loop condition holds on its
     * first check.
     */
    private void startVideoTask() {
        videoSynchronizedSet(TASK_STATUS.TASK_RUNNING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                videoTask();
            }
        }).start();
    }

    private void startAudioTask() {
        audioSynchronizedSet(TASK_STATUS.TASK_RUNNING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                audioTask();
            }
        }).start();
    }

    /**
     * A new thread keeps the task threads free, so a listener that calls pause or stop, which wait
     * on those threads, does not end up waiting on itself.
     */
    private void startOnDidFinishTask() {
        if (onDecodePlayerPlaybackListener != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    onDecodePlayerPlaybackListener.onDidFinishPlay();
                }
            }).start();
        }
    }

    private void startOnDidPlay() {
        if (onDecodePlayerPlaybackListener != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    onDecodePlayerPlaybackListener.onDidPlay();
                }
            }).start();
        }
    }


    /**
     * Only RUNNING or PAUSED are moved to STOPPING. A task that was never started is already
     * STOPPED, so the wait returns at once.
     */
    private void stopAudioTask() {
        if (audioTaskStatus == TASK_STATUS.TASK_RUNNING || audioTaskStatus == TASK_STATUS.TASK_PAUSED)
            audioSynchronizedSet(TASK_STATUS.TASK_STOPPING);

        while (audioTaskStatus != TASK_STATUS.TASK_STOPPED) {
            SystemClock.sleep(SHORT_SLEEP_TME_IN_MS);
        }
    }

    private void stopVideoTask() {
        if (videoTaskStatus == TASK_STATUS.TASK_RUNNING || videoTaskStatus == TASK_STATUS.TASK_PAUSED)
            videoSynchronizedSet(TASK_STATUS.TASK_STOPPING);

        while (videoTaskStatus != TASK_STATUS.TASK_STOPPED) {
            SystemClock.sleep(SHORT_SLEEP_TME_IN_MS);
        }
    }

    private void stopPlayTask() {
        stopVideoTask();
        stopAudioTask();
    }

    /**
     * A null frame (empty queue) is skipped. If no input buffer frees up within 100 ms, the frame
     * is logged and lost. The ms timestamp becomes µs: 40 ms is queued as 40000.
     */
    private void enQueueToDecoderInputBuffer(CacheFrame videoFrame) {
        if (videoFrame != null) {
            int inputBufferIndex = decoder.dequeueInputBuffer(timeoutUs);
            if (inputBufferIndex >= 0) {
                ByteBuffer[] buf;
                buf = decoder.getInputBuffers();
                buf[inputBufferIndex].put(videoFrame.data);
                decoder.queueInputBuffer(inputBufferIndex, 0, videoFrame.data.length, videoFrame.timestampMS * 1000, 0);
            } else {
                Log.e(TAG, "Can't input to decoder,may cause ");
            }
        }
    }

    /**
     * Paces each frame against the previous one. The first call only records a baseline. With the
     * previous frame at 1000 ms, this one at 1040 ms and 15 ms spent since, the wait is 25 ms: two
     * 10 ms sleeps, then 5 ms. A negative wait marks the frame as not rendered.
     */
    private boolean sleepToRenderFrame2() {

        boolean shouldRender = true;

        if (lastPresentationTimeMs == 0) {
            lastPresentationTimeMs = bufferInfo.presentationTimeUs / 1000;
            lastTimeStampMs = System.currentTimeMillis();

        } else {
            long currentPresentationTime = bufferInfo.presentationTimeUs / 1000;
            long currentTimestamp = System.currentTimeMillis();

            long waitTimeMs = currentPresentationTime - lastPresentationTimeMs;
            long spentTimeMs = currentTimestamp - lastTimeStampMs;
            long waitForPresentationTimeMS = waitTimeMs - spentTimeMs;
            lastPresentationTimeMs = currentPresentationTime;

            if (waitForPresentationTimeMS < 0) {
                shouldRender = false;

            } else {

                while (videoTaskStatus == TASK_STATUS.TASK_RUNNING && waitForPresentationTimeMS >= SHORT_SLEEP_TME_IN_MS) {
                    SystemClock.sleep(SHORT_SLEEP_TME_IN_MS);
                    waitForPresentationTimeMS -= SHORT_SLEEP_TME_IN_MS;
                }

                if (videoTaskStatus == TASK_STATUS.TASK_RUNNING && waitForPresentationTimeMS > 0)
                    SystemClock.sleep(waitForPresentationTimeMS);
            }
            // The baseline is taken after sleeping, so the next frame's elapsed time leaves out
            // this wait.
            lastTimeStampMs = System.currentTimeMillis();
        }
        return shouldRender;

    }

    /**
     * Paces against an absolute target, presentation time plus videoStartTime. With videoStartTime
     * 5000 and pts 2000 the target is 7000: at 6990 it waits 10 ms; at 7500 (wait -500) it renders
     * at once; at 8000 (wait -1000) the frame is dropped.
     */
    private boolean sleepToRenderFrame() {
        boolean shouldRender = true;
        long presentationTimeMS = bufferInfo.presentationTimeUs / 1000 + videoStartTime;
        long waitForPresentationTimeMS = presentationTimeMS - System.currentTimeMillis();
        if (waitForPresentationTimeMS <= DROP_FRAME_MINIMAL_TIME_MS) {
            shouldRender = false;

        } else {

            // The wait is recomputed from the clock each round so oversleeping does not add up.
            // The loop exits early once the status leaves RUNNING, so pause and stop are not held
            // up.
            while (videoTaskStatus == TASK_STATUS.TASK_RUNNING && waitForPresentationTimeMS >= SHORT_SLEEP_TME_IN_MS) {
                SystemClock.sleep(SHORT_SLEEP_TME_IN_MS);
                waitForPresentationTimeMS = presentationTimeMS - System.currentTimeMillis();
            }

            if (videoTaskStatus == TASK_STATUS.TASK_RUNNING && waitForPresentationTimeMS > 0)
                SystemClock.sleep(waitForPresentationTimeMS);

            playingTimestamp = bufferInfo.presentationTimeUs / 1000;
        }
        return shouldRender;

    }

    /**
     * Negative indices (timeout, format or buffer changes) are ignored. The first output frame
     * anchors the clock so it is due now: at wall time 10000 with pts 3000, videoStartTime becomes
     * 7000.
     */
    private void tryDequeueAndRenderImage() {
        int outputBufferIndex = decoder.dequeueOutputBuffer(bufferInfo, timeoutUs);
        if (outputBufferIndex >= 0) {

            if (videoStartTime == 0) {
                startOnDidPlay();// first time start !
                videoStartTime = System.currentTimeMillis() - bufferInfo.presentationTimeUs / 1000;
            }


            // The release happens only after the pacing sleep. Passing false returns the buffer
            // without drawing it.
            decoder.releaseOutputBuffer(outputBufferIndex, sleepToRenderFrame());


        }
    }

    /**
     * Loops until stopped, or until input is finished, the queue is empty and the decoder has
     * output its end of stream. It then stops audio
     * and notifies the listener.
     */
    private void videoTask() {
        // Makes sure the empty end-of-stream input buffer is queued only once.
        boolean inputEnded = false;

        // PAUSING is included so the loop reaches videoWaitForPause and can acknowledge the pause.
        while (videoTaskStatus == TASK_STATUS.TASK_RUNNING || videoTaskStatus == TASK_STATUS.TASK_PAUSING) {
            videoWaitForPause();

            CacheFrame videoFrame = videoQueue.poll();
            // The flag is read from the last dequeued output. It shows up only after the
            // end-of-stream input has passed through the decoder, and until then the loop keeps
            // draining output.
            if (videoFrame == null && avFrameFinished) {
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    // no more frames: stop the audio task as well
                    stopAudioTask();
                    break;
                }
                if (!inputEnded) {
                    int inputBufferIndex = decoder.dequeueInputBuffer(timeoutUs);
                    if (inputBufferIndex >= 0) {
                        decoder.queueInputBuffer(inputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputEnded = true;
                    }
                }
            }

            enQueueToDecoderInputBuffer(videoFrame);

            tryDequeueAndRenderImage();
        }

        // STOPPED is set before notifying, so a listener that calls stop does not wait on this
        // thread.
        videoSynchronizedSet(TASK_STATUS.TASK_STOPPED);
        startOnDidFinishTask();

    }

    private void audioTask() {
        audioTrack.play();

        // PAUSING keeps the loop alive until audioWaitForPause acknowledges it.
        while (audioTaskStatus == TASK_STATUS.TASK_RUNNING || audioTaskStatus == TASK_STATUS.TASK_PAUSING) {
            audioWaitForPause();

            CacheFrame audioFrame = audioQueue.poll();
            if (audioFrame != null) {
                audioTrack.write(audioFrame.data, 0, audioFrame.data.length);
            } else {
                // When input is finished and the queue is empty, audio also asks the video thread
                // to stop, unless it has already stopped. Doing the check and the set under
                // videoLock keeps them together against other locked writers.
                if (avFrameFinished) {
                    synchronized (videoLock) {
                        if (videoTaskStatus != TASK_STATUS.TASK_STOPPED)
                            videoTaskStatus = TASK_STATUS.TASK_STOPPING;
                    }
                    break;
                } else {
                    // Short sleep while more frames may still arrive, instead of spinning.
                    SystemClock.sleep(SHORT_SLEEP_TME_IN_MS);
                }
            }

        }

        audioSynchronizedSet(TASK_STATUS.TASK_STOPPED);

    }

    /**
     * Returns false when the queue already spans over 200 ms; the caller must retry or drop the
     * frame. The byte array is stored as given, so it must not be reused before it is played.
     */
    @Override
    public boolean addVideoFrame(byte[] data, long timestampMS, boolean isKeyFrame) {
        return !isBufferFull(videoQueue.peek(), timestampMS) && videoQueue.offer(new CacheFrame(data, timestampMS, isKeyFrame));
    }

    @Override
    public boolean addAudioFrame(byte[] data, long timestampMS) {
        return !isBufferFull(audioQueue.peek(), timestampMS) && audioQueue.offer(new CacheFrame(data, timestampMS));
    }

    /**
     * Counts queued frames, not milliseconds.
     */
    @Override
    public long getPlayerBuffSize() {
        return videoQueue.size() + audioQueue.size();
    }

    @Override
    public void finishAddAVFrame() {
        avFrameFinished = true;
    }


    /**
     * Throws until the TextureView has a SurfaceTexture; on success the video thread starts at
     * once.
     */
    @Override
    public void setupVideoDecoder(String mineType, MediaFormat format) throws IOException {
        if (textureView.getSurfaceTexture() == null) {
            throw new IOException("SurfaceTexture not ready yet");
        }
        initCodec(mineType, format);
        startVideoTask();
    }

    @Override
    public void setupPCM(int streamType, int sampleRateInHz, int channelConfig, int audioFormat, int mode) {
        initAudioTrack(streamType, sampleRateInHz, channelConfig, audioFormat, mode);
        startAudioTask();
    }

    /**
     * Clearing videoStartTime makes the next output frame reset the clock, so time spent paused is
     * not counted as lateness and frames are not dropped. Only PAUSED tasks are resumed.
     */
    @Override
    public void resume() {
        if (videoTaskStatus == TASK_STATUS.TASK_PAUSED) {
            videoStartTime = 0;
            videoSynchronizedSet(TASK_STATUS.TASK_RUNNING);
        }

        if (audioTaskStatus == TASK_STATUS.TASK_PAUSED) {
            audioSynchronizedSet(TASK_STATUS.TASK_RUNNING);

            if (audioTrack != null) {
                audioTrack.play();
            }
        }
    }

    /**
     * Blocks the caller until each RUNNING thread has parked. The track is paused only after its
     * thread stops writing.
     */
    @Override
    public void pause() {

        if (videoTaskStatus == TASK_STATUS.TASK_RUNNING) {
            videoSynchronizedSet(TASK_STATUS.TASK_PAUSING);
            while (videoTaskStatus != TASK_STATUS.TASK_PAUSED) {
                SystemClock.sleep(SHORT_SLEEP_TME_IN_MS);
            }
        }

        if (audioTaskStatus == TASK_STATUS.TASK_RUNNING) {
            audioSynchronizedSet(TASK_STATUS.TASK_PAUSING);
            while (audioTaskStatus != TASK_STATUS.TASK_PAUSED) {
                SystemClock.sleep(SHORT_SLEEP_TME_IN_MS);
            }
            audioTrack.pause();
        }

    }

    /**
     * The threads are stopped before the codec and track are released, so neither is used after
     * release; clearing avFrameFinished lets a new stream be pushed.
     */
    @Override
    public void stop() {
        stopPlayTask();
        releaseCodec();
        releaseAudio();
        cleanAVFrameQueue();
        avFrameFinished = false;
    }

    /**
     * Drops queued frames and pacing state but keeps the decoder and track; frames already inside
     * the decoder still come out.
     */
    @Override
    public void reset() {
        pause();
        cleanAVFrameQueue();

        videoStartTime = 0;
        lastPresentationTimeMs = 0;
        lastTimeStampMs = 0;

        resume();

    }

    /**
     * Also flushes the decoder and the track. This needs both setupVideoDecoder and setupPCM to
     * have run, as neither is null-checked here.
     */
    @Override
    public void resetForLocalPlayback() {
        Log.i(TAG, "resetForLocalPlayback: ");
        pause();
        cleanAVFrameQueue();

        decoder.flush();
        audioTrack.flush();

        videoStartTime = 0;
        lastPresentationTimeMs = 0;
        lastTimeStampMs = 0;

        resume();
    }

    @Override
    public TextureView getTextureView() {
        return textureView;
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture once stop has released the
     * codec and the surface.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        stop();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * Each callback runs on its own new thread, never on a task thread.
     */
    public interface OnDecodePlayerPlaybackListener {
        void onDidPlay();

        void onDidFinishPlay();
    }
}

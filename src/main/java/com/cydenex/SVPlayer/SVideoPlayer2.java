/*
 * Bridges incoming stream callbacks to a core player that renders onto a TextureView, and relays
 * gestures and playback state back to the UI. Frame data arrives through the VideoObserver
 * methods, which update bitrate counters and forward each frame to the current IPlayer. A
 * resolution report first sets up the video decoder and PCM output on a worker thread. The IPlayer
 * field starts as a CorePlayer and may be wrapped by decorators for local playback and buffering,
 * so later calls go through the outermost wrapper. Snapshots are written to disk on a background
 * thread.
 */
package com.cydenex.SVPlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.Toast;

import com.cydenex.SVPlayer.CorePlayer.CorePlayer;
import com.cydenex.SVPlayer.CorePlayer.IPlayer;
import com.cydenex.SVPlayer.Zoom.TextureViewScaler;
import com.cydenex.SVPlayer.decorator.DatabaseLoader;
import com.cydenex.SVPlayer.decorator.G711UCodec;
import com.cydenex.SVPlayer.decorator.PlaybackBufferDecorator;
import com.cydenex.mCamView2.DontCoverCustomToast;
import com.cydenex.mCamView2.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Control logic between UI and core player
 */
public class SVideoPlayer2 implements
        VideoObserver,
        TextureViewScaler.SimpleOnGestureListener,
        CorePlayer.OnDecodePlayerPlaybackListener {

    private static final String TAG = "SVideoPlayer2";

    /**
     * Receives playback state events; when null, the events are dropped.
     */
    private OnStateChangeListener listener = null;

    /**
     * Recomputed on each incoming frame as total bits received divided by the pts span since the
     * baseline frame; stop() clears their inputs but leaves these values as they were.
     */
    public int audioKbs;
    public int videoKbs;


    public interface OnStateChangeListener {
        void onDrawStart();

        void onWaitData();

        void onTimeout();

        void onFileFinish();
    }

    /**
     * Frame most recently grabbed by a snapshot, kept after the background write starts.
     */
    private Bitmap bitmap;
    /**
     * Outermost player; setLocalPlaybackPath and enablePlaybackBuffer replace it with wrappers
     * around the previous value, so the original CorePlayer ends up innermost.
     */
    private IPlayer corePlayer = null;
    private Context context;
    private SimpleOnGestureListener simpleOnGestureListener = null;
    private TextureViewScaler scaler;
    /**
     * Bound to the main looper so listener and toast callbacks posted here run on the UI thread.
     */
    private Handler handler = null;
    private VideoResolution videoResolution = null;
    /**
     * Byte totals since the last stop(), used as numerators for the bitrate fields.
     */
    private int recvVideoDataSize = 0;
    private int recvAudioDataSize = 0;
    /**
     * First pts seen per stream; zero means not yet set, so a stream whose first pts is 0 takes
     * the next frame's pts as its baseline.
     */
    private int videoBasePts = 0;
    private int audioBasePts = 0;
    /**
     * Pathname of the last takePhoto call, so a repeated path is not written twice.
     */
    private String lastSavedPath = "";
    private DontCoverCustomToast dontCoverCustomToast;


    public SVideoPlayer2(Context context, TextureView textureView, boolean isPlayLive) {
        handler = new Handler(context.getMainLooper());
        this.context = context;
        // The core player reports playback start and end back to this object.
        corePlayer = new CorePlayer(textureView, this);
        dontCoverCustomToast = new DontCoverCustomToast();

        // The scaler handles zoom on the same TextureView the core player draws into and forwards
        // recognized gestures to this object.
        scaler = new TextureViewScaler(context, corePlayer.getTextureView(), isPlayLive);
        scaler.setSimpleOnGestureListener(this);
    }

    public void resetFrameWhenDeviceRotated() {
        scaler.resetWhenDeviceRoated();
    }

    public void pause() {
        corePlayer.pause();
    }

    public void resume() {
        corePlayer.resume();
    }

    /**
     * Free core player's resource and prepare to restart.
     */
    public void reset() {
        corePlayer.reset();
    }

    /**
     * It is only used for local playback
     */
    public void resetForLocalPlayback() {
        corePlayer.resetForLocalPlayback();
    }


    /**
     * Clears the byte counters and base timestamps that videoKbs and audioKbs are computed from.
     */
    public void stop() {
        recvAudioDataSize = 0;
        recvVideoDataSize = 0;
        videoBasePts = 0;
        audioBasePts = 0;
        // Stops the current outermost player, then hides any snapshot toast still showing.
        corePlayer.stop();
        dontCoverCustomToast.cancelToast();
    }


    /**
     * This method must be called in ui-thread
     */
    public void takePhoto(String pathname) {

        // Only a new pathname triggers a save with a confirmation toast; two calls with the same
        // path save once, and the path is recorded even when the save is skipped.
        if (!lastSavedPath.equals(pathname)) {
            snapshotWithFormat(pathname, Bitmap.CompressFormat.PNG, true);
        }

        lastSavedPath = pathname;
    }

    public void takeLocalIcon(String pathname) {
        snapshotWithFormat(pathname, Bitmap.CompressFormat.PNG);
    }

    public void takeIconPhoto(String pathname) {
        // Same capture as takeLocalIcon but encoded as JPEG, with no toast.
        snapshotWithFormat(pathname, Bitmap.CompressFormat.JPEG);
    }


    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }


    public VideoResolution getVideoResolution() {
        return videoResolution;
    }

    public void setSimpleOnGestureListener(SimpleOnGestureListener simpleOnGestureListener) {
        this.simpleOnGestureListener = simpleOnGestureListener;
    }

    public void setup(String mineType, MediaFormat format) throws IOException {
        corePlayer.setupVideoDecoder(mineType, format);
    }

    public void setupPCM(int streamType, int sampleRateInHz, int channelConfig, int audioFormat, int mode) {
        corePlayer.setupPCM(streamType, sampleRateInHz, channelConfig, audioFormat, mode);
    }


    /**
     * Wrap order matters: without a remote download, G711UCodec wraps the current player first,
     * then a DatabaseLoader becomes outermost so seekTo and getDuration can reach it. Each call
     * stacks further wrappers.
     */
    public void setLocalPlaybackPath(String path, int startId, int endId, boolean isDownloadFromRemote) {
        if (!isDownloadFromRemote) {
            corePlayer = new G711UCodec(corePlayer);
        }

        // Both ids must be non-negative to load a bounded range; if either is below zero the
        // loader gets no range.
        if (startId > -1 && endId > -1) {
            corePlayer = new DatabaseLoader(context, path, corePlayer, startId, endId);
        } else {
            corePlayer = new DatabaseLoader(context, path, corePlayer);
        }
    }

    public void enablePlaybackBuffer() {
        // Wrapping after setLocalPlaybackPath leaves a PlaybackBufferDecorator outermost, so the
        // instanceof checks in seekTo, getDuration and setOnSeekBarProgressUpdateListener no
        // longer match and those calls do nothing or return -1.
        corePlayer = new PlaybackBufferDecorator(context, corePlayer);
    }

    public void seekTo(float progress) {
        // Acts only when a DatabaseLoader is the outermost player.
        if (corePlayer instanceof DatabaseLoader) {
            ((DatabaseLoader) corePlayer).seekTo(progress);
        }
    }

    public long getDuration() {
        if (corePlayer instanceof DatabaseLoader) {
            return ((DatabaseLoader) corePlayer).getDurationMs();
        }
        // -1 signals that no seekable local source is outermost.
        return -1;
    }

    public void setOnSeekBarProgressUpdateListener(DatabaseLoader.OnSeekBarProgressUpdateListener onSeekBarProgressUpdateListener) {
        if (corePlayer instanceof DatabaseLoader) {
            ((DatabaseLoader) corePlayer).setOnSeekBarProgressUpdateListener(onSeekBarProgressUpdateListener);
        }
    }

    public void onLoadWaitData() {
        if (listener != null) {
            // Posted to the main looper so the listener can touch views.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onWaitData();
                }
            });
        }
    }

    public void onTimeout() {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onTimeout();
                }
            });
        }
    }

    ///////////   private methods    ////////////////////
    private void snapshotWithFormat(final String pathname, final Bitmap.CompressFormat format) {
        snapshotWithFormat(pathname, format, false);
    }

    private void snapshotWithFormat(final String pathname, final Bitmap.CompressFormat format, final boolean notifySaved) {
        // getBitmap copies the current frame on the calling thread, which is why takePhoto must
        // run on the UI thread; only compression and the file write move to the worker.
        final Bitmap frame = corePlayer.getTextureView().getBitmap();
        bitmap = frame;
        new Thread() {
            @Override
            public void run() {
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(new File(pathname));
                    // Quality 75 applies to JPEG; PNG is lossless and ignores it. A false result
                    // from compress suppresses the toast.
                    boolean saved = frame.compress(format, 75, out);
                    out.flush();
                    out.close();
                    // The toast must be shown from the main thread, so it is posted through the
                    // handler.
                    if (saved && notifySaved) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                dontCoverCustomToast.showToast(context, context.getString(R.string.lvideo_snapshot_saved), Toast.LENGTH_SHORT);
                            }
                        });
                    }
                } catch (Exception e) {
                    // The stream is closed on failure and any error from that close is ignored.
                    e.printStackTrace();
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }.start();
    }

    ///////// implements VideoObserver
    @Override
    public void onVideoResolution(final int width, final int height, int isLan, final int isH264) {
        // A 0x0 report carries no size and is ignored; a size with only one zero dimension still
        // proceeds.
        if (width == 0 && height == 0) {
            return;
        }

        videoResolution = new VideoResolution(width, height);
        Log.i("ClementDebug", "onVideoResolution: " + this.videoResolution.toString());

        // Decoder and audio setup run on a new thread, so this callback returns before they are
        // ready.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String mime;

                // isH264 of 1 selects H.264 (video/avc); any other value selects MPEG-4 visual.
                if (isH264 == 1) {
                    mime = "video/avc";
                } else {
                    mime = "video/mp4v-es";
                }

                // Reads the field, not the width and height arguments, so a newer resolution
                // stored before this thread runs is the one used.
                MediaFormat format = MediaFormat.createVideoFormat(mime, videoResolution.width, videoResolution.height);
                // COLOR_FormatSurface asks the decoder to output to a Surface rather than to byte
                // buffers.
                format.setInteger(MediaFormat.KEY_COLOR_FORMAT, 
                        MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);

                // A failed decoder setup is only logged; audio setup below still runs.
                try {
                    corePlayer.setupVideoDecoder(mime, format);
                } catch (IOException e) {
                    Log.i("ClementDebug", "setupVideoDecoder fail. ");
                    e.printStackTrace();
                }

                // Audio output is set up at 8000 Hz in streaming mode on the music stream; the
                // channel and encoding arguments are passed as raw constants.
                corePlayer.setupPCM(AudioManager.STREAM_MUSIC,
                        8000,
                        2,
                        2,
                        AudioTrack.MODE_STREAM
                );

                Log.i("ClementDebug", "To init corePlayer. ");
            }
        }).start();
    }

    ////////// implements VideoObserver
    @Override
    public void onVideoRawData(byte[] data, int pts, int isKeyFrame) {
        // Example: a first frame at pts 1000 sets the baseline; after 25000 bytes in total and a
        // frame at pts 2000, videoKbs = 25000*8/1000 = 200.
        recvVideoDataSize += data.length;
        if (0 == videoBasePts)
            videoBasePts = pts;
        else
            try {
                // The 8L forces long arithmetic for the bit count; a frame with the same pts as
                // the baseline divides by zero, which is caught and reported as 0.
                videoKbs = (int) (recvVideoDataSize * 8L / (pts - videoBasePts));
            } catch (java.lang.ArithmeticException e) {
                Log.e(TAG, "onVideoRawData: ArithmeticException");
                videoKbs = 0;
            }
        // Masking turns the signed int pts into its unsigned 32-bit value, e.g. -1 becomes
        // 4294967295, so pts values past 2^31 stay positive.
        corePlayer.addVideoFrame(data, 0xffffffffL & pts, isKeyFrame == 1);
    }

    ///////// implements VideoObserver
    @Override
    public void onAudioRawData(byte[] data, int pts) {
        // Unlike video, a zero or negative pts span is skipped instead of caught, leaving audioKbs
        // unchanged, and the product stays in int arithmetic.
        recvAudioDataSize += data.length;
        if (0 == audioBasePts)
            audioBasePts = pts;
        else if (pts - audioBasePts > 0)
            audioKbs = recvAudioDataSize * 8 / (pts - audioBasePts);
        corePlayer.addAudioFrame(data, 0xffffffffL & pts);
    }

    ///////// implements VideoObserver
    @Override
    public void onFileFinish(int isFileFinish) {
        // The isFileFinish flag is not consulted; any call ends input to the player.
        corePlayer.finishAddAVFrame();
    }

    ///////// implements SimpleOnGestureListener
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Gestures from the scaler pass through to the app's listener; with none set, fling and
        // double tap report unhandled.
        if (simpleOnGestureListener != null) {
            return simpleOnGestureListener.onFling(e1, e2, velocityX, velocityY);
        }
        return false;
    }

    ///////// implements SimpleOnGestureListener
    @Override
    public void onViewTap(View view, float distanceX, float distanceY) {
        if (simpleOnGestureListener != null) {
            simpleOnGestureListener.onViewTap(view, distanceX, distanceY);
        }
    }

    ///////// implements SimpleOnGestureListener
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (simpleOnGestureListener != null) {
            return simpleOnGestureListener.onDoubleTap(e);
        }
        return false;
    }

    //////// implements CorePlayer.OnDecodePlayerPlaybackListener
    @Override
    public void onDidFinishPlay() {
        if (listener != null) {
            // End of play reaches the listener on the main thread as onFileFinish.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFileFinish();
                }
            });
        }
    }

    ////////implements CorePlayer.OnDecodePlayerPlaybackListener
    @Override
    public void onDidPlay() {
        if (listener != null) {
            // Unlike the other state events, onDrawStart runs on a new worker thread rather than
            // the main looper, so the listener must move any view work to the UI thread itself.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    listener.onDrawStart();
                }
            }).start();
        }
    }

    /**
     * Size from the last nonzero resolution report; getVideoResolution returns null until one
     * arrives.
     */
    public class VideoResolution {
        public final int width;
        public final int height;

        public VideoResolution(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            return "width = " + width + ", height = " + height;
        }
    }

    /**
     * Gestures the scaler recognizes on the video view, relayed to the app by this player.
     */
    public interface SimpleOnGestureListener {
        boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

        void onViewTap(View view, float distanceX, float distanceY);

        boolean onDoubleTap(MotionEvent e);
    }
}

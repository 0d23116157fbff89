package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.SVPlayer.SVideoPlayer2;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.Snapshot;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.LinkedList;
import java.util.Queue;

public class LiveVideoActivity extends Activity implements GestureDetector.OnGestureListener,
        ViewPager.OnPageChangeListener, View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener,
        SVideoPlayer2.SimpleOnGestureListener {

    static DatagramSocket sock_6037 = null;
    DatagramSocket socket_6666;
    static AudioTrack audioPlayer = null;
    Queue<Long> aduio_ptsms_Q = new LinkedList<Long>();
    Handler record_handler, gen_handler;
    static private boolean isRecording = false;
    int record_status = 0;
    boolean record_close_status, isWaitRecording;
    int rgb565_pic_size, audio_command_control;
    String path;
    Intent intent;
    Bundle bundle;
    int resultCode = -1;
    int src_width = 0, src_height = 0, button_status;
    boolean start_rendering = false;
    Button disconnect;
    boolean end = false, end_6666 = false, audioPlayStarted = false;
    String push_play_status = null;
    CameraData cd;
    String[] Admin_data = new String[2];

    /**
     * Returns 0 on success, -1 while either source dimension is still 0, and -2 when the native
     * save wrote no bytes. A destination size of 0 means use the source size, so 0x0 against a
     * 640x480 stream gives a 640x480 image.
     */
    private int takeSnapshot(String dstPath, int dstWidth, int dstHeight,
                             Bitmap.CompressFormat format, int quality) {
        int ret = -1;
        if (src_width != 0 && src_height == 0)
            ;
        if (src_width != 0 && src_height != 0) {
            if (dstWidth == 0 || dstHeight == 0) {
                dstWidth = src_width;
                dstHeight = src_height;
            }

            String picPath = cd.path + "/pic.rgb565";
            int picSize = NativeGSSc.saveRGB565ToDisk(picPath);
            if (picSize > 0) {
                Snapshot.RGB565ToImage(picPath, src_width, src_height, picSize,
                        dstPath, dstWidth, dstHeight, format, quality);
                ret = 0;
            } else {
                ret = -2;
            }
        } else {
            ret = -1;
        }

        return ret;
    }

    @Override
    public void onBackPressed(){
        setMainPageIcon();
        start_rendering = false;
        // Teardown runs once. After a pending recording stop sets isWaitRecording, further back
        // presses during the delay are ignored.
        if (!record_close_status && !isWaitRecording) {

            //stop local record video
            if (record_handler != null) {
                record_handler.removeCallbacksAndMessages(null);
                record_handler = null;
            }

            //support two-way audio
            if (button_status == 0) {
                audio_command_control = 0;
                new support_two_way().execute(cd.camId);
            }

            //record video
            if (1 == record_status) {
                record_status = 0;
                path = getFileStreamPath(cd.camId).toString();
                new support_recording().execute(cd.camId);
                // Set after the stop task is launched, so both stopConnection and the final finish
                // are pushed back 500 ms below.
                isWaitRecording = true;
            }

            // When save_admin is 1, the admin credentials held in Admin_data are copied back into
            // cd before cd goes into the result.
            if (1 == cd.save_admin) {
                cd.save_account = Admin_data[0];
                cd.save_password = Admin_data[1];
            }

            if (true == isRecording) {
                stopRecording();
            }
            end_6666 = true;
            end = true;

            // The result must be set before super.onBackPressed finishes the activity, or the
            // caller will not receive it.
            bundle = new Bundle();
            intent = new Intent();
            bundle.putInt("rgb565_pic_size", rgb565_pic_size);
            bundle.putSerializable("CameraData", cd);
            bundle.putSerializable("width", src_width);
            bundle.putSerializable("height", src_height);

            intent.putExtras(bundle);
            setResult(resultCode, intent);
            // give the recording task time to finish before tearing down the connection
            if (isWaitRecording) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopConnection();
                    }
                }, 500);
            } else
                stopConnection();
            if (push_play_status != null) {
                if (push_play_status.equals("open")) {
                    Log.e("LiveVideoActivity", "Screen turns ON!");
                }
            }

            if (null != gen_handler) {
                gen_handler.removeCallbacksAndMessages(null);
            }

            System.runFinalization();
            Runtime.getRuntime().gc();
            System.gc();
            try {
                // audioPlayer is static, so it is nulled after release and later instances see
                // null rather than a released track.
                if (audioPlayer != null) {
                    audioPlayer.flush();
                    audioPlayer.stop();
                    audioPlayer.release();
                    audioPlayer = null;
                }

                if (socket_6666 != null) {
                    if (socket_6666.isClosed() == false) {
                        socket_6666.close();
                    }
                    if (socket_6666.isConnected() == true) {
                        socket_6666.disconnect();
                    }
                }

            } catch (IllegalStateException ise) {
                ise.printStackTrace();
            } catch (Exception e) {
            }
            socket_6666 = null;
            if (isWaitRecording) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        implementBack();
                    }
                }, 500);
            } else {
                // With no recording stop pending, the activity finishes at once. Otherwise
                // implementBack finishes it after the same 500 ms delay.
                super.onBackPressed();
            }
            Log.i("LiveVideoActivity", "onBackPressed");
        }
    }

    /**
     * Lets the delayed Runnable reach Activity.onBackPressed directly, skipping this class's
     * override and its teardown guard.
     */
    public void implementBack() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case 2:
                Log.i("LiveVideoActivity", " onActivityResult resultCode = " + resultCode);
                // Only request code 2 with result 0 and non-null data restarts streaming with the
                // returned CameraData.
                if (resultCode == 0 && data != null) {
                    NativeGSSc.native_gl_reInit_for_resume();

                    cd = (CameraData) data.getExtras().getSerializable("zwave_control_Camera");
                    audioPlayStarted = false;
                    // Audio timestamps and both end flags are reset before run_6038_thread starts
                    // again.
                    aduio_ptsms_Q.clear();
                    end = false;
                    end_6666 = false;
                    run_6038_thread();
                    // sock_6037 is static and created only when absent, so one socket is shared
                    // across instances and reused on resume.
                    if (sock_6037 == null) {
                        try {
                            sock_6037 = new DatagramSocket();
                        } catch (SocketException e) {
                            e.printStackTrace();
                        }
                    }

                    // The connection is set up 1000 ms after the result arrives, on a Handler
                    // bound to the calling thread's looper.
                    Handler delay_play = new Handler();
                    delay_play.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            prepareConnection();
                            new SetupConnectionTask().execute(cd);
                        }
                    }, 1000);


                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.SVPlayer.SVideoPlayer2;
import com.cydenex.utility.CameraTask.StopCameraConnecttion;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.Utility;
import com.cydenex.utility.WrapMotionEvent;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class LiveVideoActivity extends Activity implements
        GestureDetector.OnGestureListener, ViewPager.OnPageChangeListener, View.OnClickListener,
        NetworkStateReceiver.NetworkStateReceiverListener, SVideoPlayer2.SimpleOnGestureListener  {

    public static Activity LiveVideoActivity_2 = null;

    GestureDetector gestureDetector;

    // digital zoom factors, indexed by current_zoom_index
 static final float[] zoomValue = {1f, 1.5f, 2f, 2.5f, 3f, 3.5f, 4f, 5.5f, 6f};
    int current_zoom_index = 0;

    ViewPagerListen mViewPager;
    LinearLayout dotLayout;

    // land space mode part
   RelativeLayout Relativelayout_landscape, SB_layout_landspace,
            buttonlayout_landspace;
    // port space mode part
    RelativeLayout buttonlayout, icon_feature_layout,
            temperature_chart_layout, SB_layout;
    RelativeLayout icon_feature_layout_landspace, temperaturelayout;
   RelativeLayout patrol_panel;
    LinearLayout portaitbutton;
    int titleBarHeight = 0;

    // touch UI part
    int direction;
    int speed;
    int OpticalZoom;
    int optical_pic = 0;

    TextureView textureView;
    CameraData cd;

    private int liveWidth;
    private int liveHeight;

    float rendered_width = 0, x_shift = 0;
    float swipe_x_min_distance = 0, swipe_y_min_distance = 0;
    boolean start_rendering = false;

    // flag to close the UI
    boolean end = false;
    boolean end_6666 = false;
    boolean video_digital_scaled = false;

    boolean previous_zoom_state_in = true;
    boolean skip_zoom_out_once = false;
 boolean support_temperature = false;

    boolean full_screen_status = true;

    LinearLayout connectionInfoLayout = null;
    SeekBar volumeSeekBar, volumeSeekBar_landspace;

int screen_status;
    Handler mHandler = null;
    Handler mmHandler = null;

SVideoPlayer2 livePlayer;

private CustomProgressDialog dialog;

    // Audio part
    int audio_command_control;
    private static boolean isRecording = false;
    static DatagramSocket sock_6037 = null;
    static int minBufferSize = 0;
    static AudioTrack audioPlayer = null;
    static int audio_recvdBytes = 0;
double vvv;


private ScreenObserver mScreenObserver;

private NetworkStateReceiver networkStateReceiver;

    private Runnable mUpdateConnectionInfoTask;


    /**
     * Walks the type-length-value entries that start at offset 6. Each entry is a type byte, a
     * length byte and then the value, so the next entry begins length + 2 bytes later: a length of
     * 1 at offset 7 puts the next type at offset 9. The loop stops at dataLen or at the end of the
     * array, whichever comes first.
     */
    int isDisconnectInformation(byte[] pkt, int msg_type) {
        int channel_number = 0;

        // A null packet or one shorter than 4 bytes returns 0, the same value as a packet with no
        // type 0x01 entry.
        if (pkt == null || pkt.length < 4) return channel_number;

        int dataLen = (pkt[2] << 8) + (pkt[3]);

        for (int i = 6; i < dataLen && i + 1 < pkt.length; i += (Utility.toUnsigned(pkt[i + 1]) + 2)) {
            switch (pkt[i]) {
                case 0x01: {
                    if (i + 2 >= pkt.length) break;
                    // If several 0x01 entries are present, the last one wins. Only the first value
                    // byte is read.
                    channel_number = pkt[i + 2];
                    Log.i("LiveVideoActivity", "Disconnection camera channel number = " + channel_number);

                }
                break;
                default: {
                    Log.e("LiveVideoActivity", String.format("unknown variable 0x%x", pkt[i]));
                }
                break;
            }
        }

        return channel_number;
    }

/**
 * Builds the command on a fresh thread and sends it to port 6037 on the loopback address through
 * the shared static socket. OpticalZoom is cast to a single byte, with 1 meaning in and 0 meaning
 * out.
 */
void panTiltZoomCamear(final int OpticalZoom)
{

    new Thread() {

        @Override
        public void run() {

            byte[] msg;

            msg = new byte[]{(byte)0xab,(byte)0xcd,0x00,0x0c,0x01,0x21,0x01,0x01,0x00,0x32,0x01,0x09,0x52,0x01,(byte)OpticalZoom,(byte)0xfe};
            InetAddress local = null;


            try {

                local = InetAddress.getByName("127.0.0.1");
                DatagramPacket p = new DatagramPacket(msg, msg.length, local, 6037);
                try {
                    LiveVideoActivity.sock_6037.send(p);
                } catch (IOException ie) {
                    Log.e("LiveVideoActivity", "IOException, ie = " + ie.toString());
                }
            } catch (UnknownHostException uhe) {
                Log.e("LiveVideoActivity", "UnknownHostException, uhe = " + uhe.toString());
            }
        }

    }.start();
}
    /**
     * Same send path as panTiltZoomCamear. Both direction and speed are truncated to one byte by
     * the casts.
     */
    void panTiltCamear(final int direction, final int speed) {
        new Thread() {

            @Override
            public void run() {

                byte[] msg;
                msg = new byte[]{(byte)0xab,(byte)0xcd,0x00,0x0c,0x01,0x20,0x01,0x01,0x00,0x29,0x01,(byte)direction,0x2a,0x01,(byte)speed,(byte)0xfe};
                InetAddress local = null;


                try {

                    local = InetAddress.getByName("127.0.0.1");
                    DatagramPacket p = new DatagramPacket(msg, msg.length, local, 6037);
                    try {
                        LiveVideoActivity.sock_6037.send(p);

                        if (NewHomeListPage.Debug_only)
                            Log.i("LiveVideoActivity", String.format("Moving motor request sent! direction = %d, speed = %d", direction, speed));
                    } catch (IOException ie) {
                        Log.e("LiveVideoActivity", "IOException, ie = " + ie.toString());
                    }
                } catch (UnknownHostException uhe) {
                    Log.e("LiveVideoActivity", "UnknownHostException, uhe = " + uhe.toString());
                }
            }

        }.start();
    }

    float down_e1_x, down_e1_y, e1_x, e1_y, e2_x, e2_y, e3_x, e3_y, x_delta, y_delta, x_delta_abs, y_delta_abs, oldDist;
    /**
     * 0 means no gesture, 1 means one finger is down, and 2 means a pinch started with the fingers
     * more than 10 px apart.
     */
    int mode;
    private long pressStartTime;

    @Override
    public boolean onTouchEvent(MotionEvent rawEvent) {

        WrapMotionEvent event = WrapMotionEvent.wrap(rawEvent);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_OUTSIDE: {
                Log.e("LiveVideoActivity","out side===");
            }
            break;
            case MotionEvent.ACTION_DOWN: {

                pressStartTime = System.currentTimeMillis();

                e1_x=event.getX();
                e1_y=event.getY();
                down_e1_x = e1_x;
                down_e1_y = e1_y;
                mode = 1;

                Log.e("LiveVideoActivity",String.format("ACTION_DOWN-- e1 = (%f, %f), onFling()", e1_x, e1_y));

            }
            break;
            case MotionEvent.ACTION_UP: {

                // Once the zoom is back at index 0, touches go to gestureDetector again. See the
                // return at the end of this method.
                if (true == video_digital_scaled && 0 >= current_zoom_index) {
                    video_digital_scaled = false;
                }


                mode = 0;

                e3_x = event.getX();
                e3_y = event.getY();

                Log.e("LiveVideoActivity",String.format("ACTION_UP-- e1 = (%f, %f); e3 = (%f, %f), onFling()", e1_x, e1_y, e3_x, e3_y));

                // A release within 10 px of the down point on both axes counts as a tap. Anything
                // larger is treated as a drag and ignored here.
                if( e3_x-e1_x>10 ||  e3_x-e1_x<-10 || e3_y-e1_y>10 || e3_y-e1_y<-10) {

                } else {
                    // user taps the window: toggle the landscape controls
                    if (Configuration.ORIENTATION_LANDSCAPE == getResources()
                            .getConfiguration().orientation) {

                        // The values 4 and 8 are View.INVISIBLE and View.GONE. Any other
                        // visibility counts as shown, so a tap hides the controls, and a tap while
                        // they are hidden shows them.
                        if (4 != buttonlayout_landspace.getVisibility() && 8 != buttonlayout_landspace.getVisibility()){


                            Log.i("LiveVideoActivity", "touch up hide");
                            icon_feature_layout_landspace.setVisibility(View.INVISIBLE);
                            buttonlayout_landspace.setVisibility(View.INVISIBLE);

                        }else  {
                            Log.i("LiveVideoActivity", "touch up show");
                            icon_feature_layout_landspace.setVisibility(View.VISIBLE);
                            buttonlayout_landspace.setVisibility(View.VISIBLE);
                        }
                    }


                    Log.e("william", "not change event  x = " + Float.toString((e3_x-e1_x)) +"  y ="+ Float.toString((e3_y-e1_y)));
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                float newDist = 0.0f;
                try {
                    newDist =  spacing(event);
                } catch (ClassCastException e){
                    Log.e("LiveVideoActivity", "motion event error!!!");
                }

                // Panning applies only to a single finger on a zoomed picture. The drag must start
                // below the title bar and inside the horizontal band from x_shift to x_shift +
                // rendered_width.
                if (1 == mode && true == video_digital_scaled)
                {
                    Log.e("LiveVideoActivity", "titleBarHeight = " + titleBarHeight);

                    if (e1_y < titleBarHeight) {

                        Log.e("LiveVideoActivity", String.format("e1_y %f < titleBarHeight %d, ignore!", e1_y, titleBarHeight));
                        return false;

                    } else if (e1_x < x_shift) {

                        Log.e("LiveVideoActivity", String.format("e1_x %f < x_shift %f, ignore", e1_x, x_shift));
                        return false;

                    } else if (e1_x > rendered_width + x_shift) {

                        Log.e("LiveVideoActivity", String.format("e1_x %f > x_shift %f + rendered_width %f, ignore", e1_x, x_shift, rendered_width));
                        return false;
                    }

                    e2_x=event.getX();
                    e2_y=event.getY();

                    x_delta = e2_x-e1_x;
                    y_delta = e2_y-e1_y;
                    x_delta_abs = Math.abs(x_delta);
                    y_delta_abs = Math.abs(y_delta);

                    // A move counts only once it reaches the minimum swipe distance on at least
                    // one axis.
                    if (x_delta_abs < swipe_x_min_distance && y_delta_abs < swipe_y_min_distance) {
                        Log.e("LiveVideoActivity", "moved distance too small, ignore!");
                        return false;
                    }

                    direction = 0x05;
                    speed = 1;

                    if (x_delta_abs >= y_delta_abs) {

                        // The drag is divided by the current zoom factor and applied in the
                        // opposite direction. For example, a 60 px drag at index 2 (2x) moves the
                        // picture by 30.
                        float movement = x_delta_abs / zoomValue[current_zoom_index];

                        if (0 < x_delta) {
                            direction = 0x08;
                            NativeGSSc.native_gl_move((float)-movement, (float)0);
                        } else {
                            direction = 0x09;
                            NativeGSSc.native_gl_move((float)movement, (float)0);
                        }


                    } else {

                        float movement = y_delta_abs / zoomValue[current_zoom_index];

                        if (0 < y_delta) {
                            direction = 0x06;
                            NativeGSSc.native_gl_move((float)0, (float)-movement);
                        } else {
                            direction = 0x07;
                            NativeGSSc.native_gl_move((float)0, (float)movement);
                        }



                    }

                    // Resetting the start point makes the next move event add only the new
                    // distance, so nothing is counted twice.
                    e1_x = e2_x;
                    e1_y = e2_y;
                }
                else if(2==mode)
                {
                    if (newDist >= oldDist) {
                        // In optical mode every pinch move event sends a zoom command on its own
                        // thread. No distance threshold applies here.
                        if (1 == optical_pic){
                                OpticalZoom = 1;
// 0 out 1 in
                                panTiltZoomCamear(OpticalZoom);

                            Log.i("LiveVideoActivity", "zoom in");


                        } else {
                            // Digital zoom steps one index per 30 px of change in finger spacing.
                            // oldDist changes only when a step is taken, so small moves build up
                            // until they cross the threshold.
                            if (30 < (newDist - oldDist)) {
                                current_zoom_index++;
                                previous_zoom_state_in = true;
                                skip_zoom_out_once = false;

                                // The index is clamped to 8, the last entry of zoomValue.
                                if (current_zoom_index > 8) current_zoom_index = 8;
                                video_digital_scaled = true;
                                oldDist = newDist;
                            }
                        }
                    } else {
                        if (1 == optical_pic){

                               OpticalZoom = 0;
// 0 out 1 in
                                panTiltZoomCamear(OpticalZoom);
                            Log.i("LiveVideoActivity", "zoom out");

                        }else {
                            if (30 < (oldDist - newDist)) {
                                current_zoom_index--;
                                skip_zoom_out_once = false;
                                // The first zoom-out step after zooming in lowers the index but
                                // does not rescale. The scale catches up at the next step, which
                                // applies the index lowered by both steps.
                                if (true == previous_zoom_state_in) skip_zoom_out_once = true;
                                previous_zoom_state_in = false;

                                if (current_zoom_index < 0) current_zoom_index = 0;
                                oldDist = newDist;
                            }
                        }
                    }


                    if (!skip_zoom_out_once) NativeGSSc.native_gl_scale(zoomValue[current_zoom_index]);
                }
                else
                {
                    e2_x=event.getX();
                    e2_y=event.getY();
                }

                Log.e("LiveVideoActivity",String.format("ACTION_MOVE-- e1 = (%f, %f); e2 = (%f, %f), onFling()", e1_x, e1_y, e2_x, e2_y));

            }
            break;
            case MotionEvent.ACTION_POINTER_DOWN:

                    try {
                        oldDist = spacing(event);
                    } catch (ClassCastException e) {
                        Log.e("LiveVideoActivity", "motion event error!!!");
                    }//记录触摸两个点的距离

                    // A pinch starts only if the two fingers begin more than 10 px apart. Starting
                    // one also sets video_digital_scaled, which takes touches away from
                    // gestureDetector.
                    if (oldDist > 10f) {
                        mode = 2;
                        video_digital_scaled = true;
                    } //记录此时的手势

                    Log.e("LiveVideoActivity", String.format("ACTION_POINTER_DOWN-- e1 = (%f, %f), onFling()", e1_x, e1_y));
                break;
            case MotionEvent.ACTION_POINTER_UP:

                // Lifting one finger ends the pinch. The remaining finger does not pan until a new
                // ACTION_DOWN arrives.
                mode = 0;
                Log.e("LiveVideoActivity",String.format("ACTION_POINTER_UP-- e1 = (%f, %f), onFling()", e1_x, e1_y));

                break;
            default:
                break;


        }

        // While the picture is digitally scaled, this method consumes every event and the gesture
        // listener never sees it.
        if (false == video_digital_scaled) return gestureDetector.onTouchEvent(rawEvent);
        return true;
    }

    /**
     * Returns the distance between the first two pointers. For example, pointers at (100,0) and
     * (130,40) give 50. With any other pointer count, it returns the first pointer's distance from
     * the origin.
     */
    private float spacing(WrapMotionEvent event) {
        float x = 0, y = 0;

        try {
            if (event.getPointerCount() == 2) {

                x = event.getX(0) - event.getX(1);
                y = event.getY(0) - event.getY(1);
            } else {
                x = event.getX(0);
                y = event.getY(0);

            }
        }catch (ClassCastException e){
            Log.e("LiveVideoActivity", "motion event error!!!");
        }



        return (float)Math.sqrt(x * x + y * y);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The player frame is reset before the framework applies the new configuration.
        livePlayer.resetFrameWhenDeviceRotated();
        super.onConfigurationChanged(newConfig);

        Log.i("LiveVideoActivity",  "onConfigurationChanged");

        if (null == connectionInfoLayout) {
            connectionInfoLayout = (LinearLayout) findViewById(R.id.connectionInfoLayout);
        }



        glviewLyoutControlforZoonInOut(false);


        // Checks the orientation of the screen
        Relativelayout_landscape = (RelativeLayout) findViewById(R.id.RelativeLayout1);
       if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
           // If landscape arrives before rendering has started, the current texture size is stored
           // for setPortalLayoutParams and the screen is forced back to portrait.
           if (start_rendering == false ){
               liveHeight=textureView.getHeight();
               liveWidth=textureView.getWidth();
               setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
           }

            SB_layout_landspace.setVisibility(View.INVISIBLE);

            buttonlayout = (RelativeLayout) findViewById(R.id.buttonlayout);
            buttonlayout.setVisibility(View.GONE);
            // icon
            buttonlayout_landspace.setVisibility(View.INVISIBLE);
            icon_feature_layout.setVisibility(View.GONE);

            // temperature Layout
            temperaturelayout.setVisibility(View.GONE);

            icon_feature_layout_landspace.setVisibility(View.INVISIBLE);

            temperature_chart_layout.setVisibility(View.GONE);

            mViewPager.setVisibility(View.GONE);
            dotLayout.setVisibility(View.GONE);
            // Entering landscape always leaves the native side in full-screen state 1.
            if (full_screen_status == false) {
                full_screen_status=true;
                screen_status=1;
                NativeGSSc.native_set_live_full_screen(screen_status);
            }
            // Resize volume Seekbar
            if (audio_command_control != 1) {
                if (!LiveVideoActivity.isRecording) {
                    // Seek bar progress is ten times vvv, so 0.5 shows as 5. The landscape bar is
                    // visible only when audio_command_control is 1.
                    volumeSeekBar_landspace.setProgress((int)(vvv * 10));
                    SB_layout_landspace.setVisibility(View.INVISIBLE);
                    SB_layout.setVisibility(View.INVISIBLE);
                }

            } else {
                volumeSeekBar_landspace.setProgress((int)(vvv * 10));
                SB_layout_landspace.setVisibility(View.VISIBLE);
                SB_layout.setVisibility(View.INVISIBLE);
            }


           // getHeight returns the size from the last completed layout, not the effect of the
           // visibility just set above.
           titleBarHeight = buttonlayout.getHeight();
        } else {

           screen_status=1;
           NativeGSSc.native_set_live_full_screen(screen_status);

            // Resize volume Seekbar
            if (audio_command_control != 1) {
                if (!LiveVideoActivity.isRecording) {
                    volumeSeekBar.setProgress((int)(vvv * 10));
                    SB_layout.setVisibility(View.GONE);
                    SB_layout_landspace.setVisibility(View.GONE);
                }
            } else {
                volumeSeekBar.setProgress((int)(vvv * 10));
                SB_layout.setVisibility(View.VISIBLE);
                SB_layout_landspace.setVisibility(View.GONE);
            }

            RelativeLayout buttonlayout = (RelativeLayout) findViewById(R.id.buttonlayout);
            dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
            // buttonlayout
            buttonlayout.setVisibility(View.VISIBLE);
            portaitbutton.setVisibility(View.VISIBLE);
            // icon
            icon_feature_layout.setVisibility(View.VISIBLE);
            buttonlayout_landspace.setVisibility(View.GONE);

            // temperature Layout
            temperaturelayout.setVisibility(View.VISIBLE);
            icon_feature_layout_landspace.setVisibility(View.GONE);
            temperature_chart_layout.setVisibility(View.GONE);

            mViewPager.setVisibility(View.VISIBLE);
            patrol_panel.setVisibility(View.GONE);
            // Without temperature support, the pager is moved to page 1, but only while rendering
            // has not started.
            if (support_temperature) {
                dotLayout.setVisibility(View.VISIBLE);
            } else {
                //disable dot layout
                if (start_rendering==false) {
                    mViewPager.setCurrentItem(1);
                    mViewPager.getAdapter().notifyDataSetChanged();
                }
            }

            titleBarHeight = buttonlayout.getHeight();

        }

    }

/**
 * The top margin equals the button bar height, so the live area sits below it. The texture view
 * gets back the size stored when landscape was first entered.
 */
private void setPortalLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );

    layoutParams.setMargins(0, buttonlayout.getHeight(), 0, 0);
        findViewById(R.id.mainLayoutSubLive).setLayoutParams(layoutParams);



        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) textureView.getLayoutParams();
        lp.height = liveHeight;
        lp.width  = liveWidth;
        lp.topMargin = 0;
        lp.leftMargin = 0;
}

/**
 * The live area fills the window, and the texture view takes the full display size. The metrics
 * come from the static LiveVideoActivity_2 reference, not from this instance.
 */
private void setLandscapeLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );

        layoutParams.setMargins(0, 0, 0, 0);
        findViewById(R.id.mainLayoutSubLive).setLayoutParams(layoutParams);

        DisplayMetrics dm = new DisplayMetrics();

        // Resize the video view to fit the rotated screen
        LiveVideoActivity_2.getWindowManager().
                getDefaultDisplay().getMetrics(dm);
        int vWidth = dm.widthPixels;
        int vHeight = dm.heightPixels;

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) textureView.getLayoutParams();
        lp.height = vHeight;
        lp.width  = vWidth;
        lp.topMargin = 0;
        lp.leftMargin = 0;

        textureView.setLayoutParams(lp);


}

 /**
  * end_6666 is set before the camera task runs. Pending connection info updates are removed so
  * they do not run after stopping.
  */
 private void stopConnection() {

     end_6666 = true;
        Log.i("LiveVideoActivity", "stopConnection");
        if (mHandler != null) mHandler.removeCallbacks(mUpdateConnectionInfoTask);
        (new StopCameraConnecttion()).execute(cd);

    }

    @Override
    protected void onDestroy() {

        if(mScreenObserver!=null)
            mScreenObserver.stopScreenStateUpdate();

        // These flags are raised before the socket is closed below.
        end = true;
        end_6666 = true;

        if (networkStateReceiver!=null) {
            unregisterReceiver(networkStateReceiver);
        }

            if(mmHandler!=null) {
                mmHandler.removeCallbacksAndMessages(null);
            }

        if (dialog != null)
        {
            if (dialog.isShowing())
                dialog.dismiss();
            dialog = null;
        }

        // audio part
        if (sock_6037 != null) {
            if (sock_6037.isConnected()) sock_6037.disconnect();
            if (!sock_6037.isClosed()) sock_6037.close();
            sock_6037 = null;
        }

        Log.i("LiveVideoActivity", "onDestroy");

        super.onDestroy();
    }

/**
 * Fewer than 2304 received bytes selects 8000 Hz. Anything else selects 32000 Hz, mono 16-bit in
 * both cases. The buffer is four times the platform minimum.
 */
public static void create_audio(){
    if (audio_recvdBytes < 2304) {
        minBufferSize = AudioTrack.getMinBufferSize(8000,
                AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT);

        audioPlayer = new AudioTrack(AudioManager.STREAM_MUSIC, 8000,
                AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT, minBufferSize << 2,
                AudioTrack.MODE_STREAM);
        // 700 frames at 8000 Hz is 87.5 ms between position notifications. The 280 frames below at
        // 32000 Hz is 8.75 ms.
        audioPlayer.setPositionNotificationPeriod(700);
    } else {
        minBufferSize = AudioTrack.getMinBufferSize(32000,
                AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT);

        audioPlayer = new AudioTrack(AudioManager.STREAM_MUSIC, 32000,
                AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT, minBufferSize << 2,
                AudioTrack.MODE_STREAM);
        audioPlayer.setPositionNotificationPeriod(280);
    }
}

}

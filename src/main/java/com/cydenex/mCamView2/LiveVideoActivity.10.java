package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioTrack;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jjoe64.graphview.GraphView;
import com.cydenex.SVPlayer.SVideoPlayer2;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.TemperatureData;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;

/**
 * Live view of one camera, with temperature charts. Leaving always goes through noSoundToBack,
 * which hands the CameraData and frame size back to the caller.
 */
public class LiveVideoActivity extends Activity 
        implements GestureDetector.OnGestureListener,
                   ViewPager.OnPageChangeListener,
                   View.OnClickListener,
                   NetworkStateReceiver.NetworkStateReceiverListener,
                   SVideoPlayer2.SimpleOnGestureListener {

    CameraData cd;
    int record_status = 0;

    private static boolean isRecording = false;

    // bundle for passing status back
    Bundle bundle;

    int resultCode = RESULT_OK;                         // result to pass back
    int rgb565_pic_size;

    /** 偵測ScreenReceiver need **/
    private ScreenObserver mScreenObserver;

    int src_width = 0;
    int src_height = 0;

    boolean isWaitRecording;
    boolean start_rendering = false;

    boolean end = false;
    boolean record_close_status;			//for the end record to Gen cam.

    static AudioTrack audioPlayer = null;
    DatagramSocket socket_6666;
    String push_play_status = null;

    boolean end_6666 = false;
    String[] Admin_data = new String[2];

    Timer T = new Timer();

    Handler gen_handler;
    Handler record_handler;

    /**圖片儲存路徑**/
    String path;

    Intent intent;
    SVideoPlayer2 livePlayer;
    LinearLayout glview_left_lyout ,glview_right_lyout;

    /*Only used temperature chart*/
    String[] month_y_array;
    String[] month_x_array;

    String[] day_y_array;
    String[] day_x_array;

    String[] f_day_y_array;
    String[] f_month_y_array;

    int day_low_temp;
    int day_high_temp;
    int day_tmp_temp;
    int day_temp_range;

    int month_low_temp;
    int month_high_temp;
    int month_tmp_temp;
    int month_temp_range;

    int f_day_low_temp;
    int f_day_high_temp;
    int f_day_tmp_temp;
    int f_day_temp_range;

    int f_month_low_temp;
    int f_month_high_temp;
    int f_month_tmp_temp;
    int f_month_temp_range;

    int now_time;
    int audio_command_control;

    int button_status;
    Button disconnect;

    ImageView isnapshot;                     //take local pic of camera
    ImageView zoom_outin ,isnapshot_landspace;

    TemperatureData temp_data;

    GraphView.GraphViewData[] data_day;
    GraphView.GraphViewData[] data_month;
    GraphView.GraphViewData[] f_data_day;
    GraphView.GraphViewData[] f_data_month;

    public void day_show_X_Y() {

        try
        {
            int day_v_null = temp_data.day_v_null;

            // A full 24-value day is shown as seven labels. In this branch day_x_array is not
            // reallocated, so it must already hold at least seven slots.
            if(day_v_null == 24)
                day_v_null =7;
            else
                day_x_array = new String[temp_data.day_v_null];

            now_time = Integer.valueOf(temp_data.now_time_v);
            day_y_array = new String[6];

            // get basic temp data.

            /**  for c day high/low and y_array**/
            day_low_temp = (Integer.valueOf(temp_data.c_day_low_temp)) - 5;
            day_high_temp = (Integer.valueOf(temp_data.c_day_high_temp)) + 5;
            // Integer division, so the top label can fall short of the padded high. With a low of
            // 20 and a high of 30 the padded range is 15..35, the step is 4, and the labels are
            // 15, 19, 23, 27, 31, 35.
            day_temp_range = (day_high_temp - day_low_temp) / 5;
            day_tmp_temp = day_low_temp;

            /**  for c month high/low and y_array **/
            month_low_temp = (Integer.valueOf(temp_data.c_month_low_temp)) - 5;
            month_high_temp = (Integer.valueOf(temp_data.c_month_high_temp)) + 5;
            month_temp_range = (month_high_temp - month_low_temp) / 5;
            month_tmp_temp = month_low_temp;

            /**  for f day high/low and y_array**/
            f_day_low_temp = (Integer.valueOf(temp_data.f_day_low_temp)) - 5;
            f_day_high_temp = (Integer.valueOf(temp_data.f_day_high_temp)) + 5;
            f_day_temp_range = (f_day_high_temp - f_day_low_temp) / 5;
            f_day_tmp_temp = f_day_low_temp;

            /**  for f month high/low and temp_range **/
            f_month_low_temp = (Integer.valueOf(temp_data.f_month_low_temp)) - 5;
            f_month_high_temp = (Integer.valueOf(temp_data.f_month_high_temp)) + 5;
            f_month_temp_range = (f_month_high_temp - f_month_low_temp) / 5;
            f_month_tmp_temp = f_month_low_temp;

            /**   X array set up   **/
            for (int i = 0; i < day_v_null; i++) {
                if (i == 0)
                    day_x_array[day_v_null - 1] = String.valueOf(now_time);
                else {

                    // Hours before midnight wrap back into 0..23. With now_time 2 and seven points
                    // the labels run 2, 18, 14, 10, 6, 22, 2 from index 0 to 6.
                    if (now_time < 0)
                        now_time = 24 + now_time;

                    day_x_array[day_v_null - 1 - i] = String.valueOf(now_time);
                }
                // More than six points are spaced four hours apart; six or fewer are one hour
                // apart.
                if(day_v_null > 6)
                    now_time -= 4;
                else
                    now_time -= 1;
            }

            // month_x_array must already hold at least seven entries; they are blanked here.
            for (int i = 0; i < 7; i++) {
                month_x_array [i] = "";
            }

            /**     for day  y array      **/
            for (int i = 5; i > -1; i--) {
                // Fills from index 5 down to 0, so index 5 holds the lowest temperature and index
                // 0 the highest.
                if (5 == i) {
                    day_y_array[i] = String.valueOf(day_tmp_temp);
                    Log.e("alex", String.format("day_y_array[ %s ]= %s ", i, day_y_array[i]));
                } else {
                    day_y_array[i] = String.valueOf(day_tmp_temp);
                    Log.e("alex", String.format("day_y_array[ %s ]= %s ", i, day_y_array[i]));
                }
                day_tmp_temp += day_temp_range;
            }
            Log.i("LiveVideoActivity", String.format("day high temp = %d, day low temp  = %d, day temp_rang = %d", day_high_temp, day_low_temp, day_temp_range));

            /**    for f_day  y array     **/
            f_day_y_array = new String[6];
            for (int i = 5; i > -1; i--) {
                if (5 == i) {
                    f_day_y_array[i] = String.valueOf(f_day_tmp_temp);
                    Log.e("alex", String.format("f_day_y_array[ %s ]= %s ", i, f_day_y_array[i]));
                } else {
                    f_day_y_array[i] = String.valueOf(f_day_tmp_temp);
                    Log.e("alex", String.format("f_day_y_array[ %s ]= %s ", i, f_day_y_array[i]));
                }
                f_day_tmp_temp += f_day_temp_range;
            }
            Log.i("LiveVideoActivity", String.format("fff day high temp = %d, day low temp  = %d, day temp_rang = %d", f_day_high_temp, f_day_low_temp, f_day_temp_range));

            /**      for month y array     **/
            month_y_array = new String[6];
            for (int i = 5; i > -1; i--) {
                if (5 == i) {
                    month_y_array[i] = String.valueOf(month_tmp_temp);
                    Log.e("alex", String.format("month_y_array[ %s ]= %s ", i, month_y_array[i]));
                } else {
                    month_y_array[i] = String.valueOf(month_tmp_temp);
                    Log.e("alex", String.format("month_y_array[ %s ]= %s ", i, month_y_array[i]));
                }
                month_tmp_temp += month_temp_range;
            }
            Log.i("LiveVideoActivity", String.format("month high temp = %d, month low temp  = %d, month temp_rang = %d", month_high_temp, month_low_temp, month_temp_range));

            /**     for f month y  array    **/
            f_month_y_array = new String[6];
            for (int i = 5; i > -1; i--) {
                if (5 == i) {
                    f_month_y_array[i] = String.valueOf(f_month_tmp_temp);
                    Log.e("alex", String.format("f_month_y_array[ %s ]= %s ", i, f_month_y_array[i]));
                } else {
                    f_month_y_array[i] = String.valueOf(f_month_tmp_temp);
                    Log.e("alex", String.format("f_month_y_array[ %s ]= %s ", i, f_month_y_array[i]));
                }
                f_month_tmp_temp += f_month_temp_range;
            }
            Log.i("LiveVideoActivity", String.format("fff month high temp = %d, month low temp  = %d, month temp_rang = %d", f_month_high_temp, f_month_low_temp, f_month_temp_range));


        }
        catch(NumberFormatException e)
        {
            // The first non-numeric field stops the method, so the arrays after it keep their
            // earlier contents.
            Log.i("LiveVideoActivity", e.toString());
        }

    }

    public void day_graph_data()
    {
        int day_v_null = temp_data.day_v_null;
        int mom_v_null = temp_data.mom_v_null;

        data_day = new GraphView.GraphViewData[day_v_null];
        for (int i = 0; i < day_v_null; i++) {
            // X values start at 1. Each value array must be at least as long as its count, and a
            // non-numeric value throws here uncaught.
            data_day[i] = new GraphView.GraphViewData( i+1,
                    Double.valueOf(temp_data.c_temp_day_value_array[i]));
        }

        data_month = new GraphView.GraphViewData[mom_v_null];
        for (int i = 0; i < mom_v_null; i++) {
            data_month[i] = new GraphView.GraphViewData( i+1,
                    Double.valueOf(temp_data.c_temp_value_array[i]));
        }

        f_data_day = new GraphView.GraphViewData[day_v_null];
        for (int i = 0; i < day_v_null; i++) {
            f_data_day[i] = new GraphView.GraphViewData( i+1,
                    Double.valueOf(temp_data.f_temp_day_value_array[i]));
        }

        f_data_month = new GraphView.GraphViewData[mom_v_null];
        for (int i = 0; i < mom_v_null; i++) {
            f_data_month[i] = new GraphView.GraphViewData( i+1,
                    Double.valueOf(temp_data.f_temp_value_array[i]));
        }
    }

    public static String spilt_time(long time) {
        // A new formatter per call, since SimpleDateFormat instances are not thread-safe.
        java.text.DateFormat datePattern = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        datePattern.setTimeZone(TimeZone.getDefault());
        // time is in seconds; multiplying the long by 1000 gives milliseconds without int
        // overflow.
        String time_value = datePattern.format(new Date(time * 1000));
        return time_value;
    }

    public void save_image_for_local_playback()
    {
        //to prevent click repeat
        isnapshot.setClickable(false);
        isnapshot_landspace.setClickable(false);
        // A local handler that shadows the field, so clearing gen_handler later does not cancel
        // this re-enable.
        Handler gen_handler = new Handler();
        gen_handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isnapshot.setClickable(true);
                isnapshot_landspace.setClickable(true);
            }
        }, 500);
        // Every snapshot overwrites the same file.
        String save_path = cd.path + "/loacl_image.png";
        livePlayer.takeLocalIcon(save_path);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
        // Returning false leaves the menu key unhandled.
        case KeyEvent.KEYCODE_MENU:                     // menu key was pressed
            return false;

        case KeyEvent.KEYCODE_HOME:                     // home key was pressed
            // Saves the icon before leaving, while the player can still render a frame.
            setMainPageIcon();
            noSoundToBack();
            break;

        case KeyEvent.KEYCODE_POWER:                    // power key was pressed
            setMainPageIcon();
            noSoundToBack();
            break;

        default:
            return super.onKeyDown(keyCode, event);     // default behavior
        }

        return false;
    }

    public void noSoundToBack() {
        // Guards against running the exit twice. Once a recording stop is pending, later calls,
        // such as another screen-off, return here.
        if (record_close_status || isWaitRecording) {
            return;
        }

        if (record_handler != null) {
            record_handler.removeCallbacksAndMessages(null);     //將主執行緒裡的訊息全部終止,防止再度發起第二聲音傳輸通道
            record_handler = null;
        }

        if (0 == button_status) //如果是關閉狀態
        {
            audio_command_control = 0;
            new support_two_way().execute(cd.camId); //關閉雙向通話
        }
        if (1 == record_status) {
            record_status = 0;
            path = getFileStreamPath(cd.camId).toString(); //建立Local存放路徑
            new support_recording().execute(cd.camId);    //背景執行緒需將錄影行為關閉
            // Setting this delays both stopConnection and finish by 500 ms, giving the recording
            // stop time to start.
            isWaitRecording =true;

        }

        if (1 == cd.save_admin) {
            cd.save_account = Admin_data[0];
            cd.save_password = Admin_data[1];
        }


        if (isRecording) {
            stopRecording();
        }


        end_6666 = true;
        end = true;

        bundle = new Bundle();
        intent = new Intent();

        bundle.putInt("rgb565_pic_size", rgb565_pic_size);
        bundle.putSerializable("CameraData", cd);
        bundle.putSerializable("width", src_width);
        bundle.putSerializable("height", src_height);
        intent.putExtras(bundle);
        // The result must be set before finish runs, or the caller never receives the updated
        // CameraData.
        setResult(resultCode, intent);



        // turn back to main screen
        if (isWaitRecording){  //500ms
            // A local handler again, so the field cleanup below does not cancel the delayed
            // stopConnection.
            Handler gen_handler = new Handler();
            gen_handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopConnection();
                }
            }, 500);
        }else {
            stopConnection();
        }
        if(null != push_play_status)
        {
            if(push_play_status.equals("open"))
                Log.e("LiveVideoActivity" ,"Screen turns ON!");
        }
        //把全域執行緒訊息清除
        if(null != gen_handler)
            gen_handler.removeCallbacksAndMessages(null);
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();

        try
        {
            if(null != audioPlayer) //防止在背景的時候記憶體回收原先能播發就變為NULL了
            {
                // The player is static and shared across instances, so it is released and cleared
                // here for the next activity.
                audioPlayer.flush();
                audioPlayer.stop();
                audioPlayer.release();
                audioPlayer = null;
            }
            if(socket_6666 != null)
            {
                if(!socket_6666.isClosed())
                    socket_6666.close();

                // The socket is closed first; any failure in this teardown is swallowed so that
                // finish still runs.
                if(socket_6666.isConnected())
                    socket_6666.disconnect();
            }
        }
        catch(IllegalStateException e){
            e.printStackTrace();
        }
        catch(Exception e){

        }
        socket_6666 = null;



        // Same 500 ms delay as stopConnection, so the activity finishes only after the connection
        // is stopped.
        if (isWaitRecording){  //500ms
            Handler gen_handler = new Handler();
            gen_handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
        }else {
            finish();
        }
    }

    /**
     * message is a string resource id. Audio is paused rather than released, so playback can
     * resume after the dialog.
     */
    private void showPasswordDefalutDialog(int message) {
        end_6666 = true;
        if(null != audioPlayer)
            audioPlayer.pause();

        MsgDialog md = new MsgDialog(this, R.string.lvideo_for_gen_change_pw_title, message, false, R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        showDialog(1);
                    }

                });
        md.Show();

    }

    private void initScreenObserver(){
        mScreenObserver = new ScreenObserver(this);
        mScreenObserver.observerScreenStateUpdate(new ScreenObserver.observerScreenStateUpdateListener(){
            @Override
            public void onScreenOn() {
                whenScreenOn();
            }
            @Override
            public void onScreenOff() {
                // Turning the screen off runs the full exit path.
                whenScreenOnOff();
            }
        });
    }

    private void whenScreenOn(){
        Log.e("sam", "ON");
    }
    private void whenScreenOnOff(){
        Log.e("sam", "OFF");
        noSoundToBack();
    }

    public void glviewLyoutControlforZoonInOut(boolean isShow) {
        if (isShow) {
            glview_left_lyout.setVisibility(View.VISIBLE);
            glview_right_lyout.setVisibility(View.VISIBLE);
            zoom_outin.setBackground(getResources().getDrawable(R.drawable.zoom_in));
        } else {
            glview_left_lyout.setVisibility(View.GONE);
            glview_right_lyout.setVisibility(View.GONE);
            zoom_outin.setBackground(getResources().getDrawable(R.drawable.zoom_out));
        }

    }
    public void setMainPageIcon() {
        // The icon is captured only once rendering has started and the camera asks for an icon
        // update.
        if ((1 == cd.updateIcon) && start_rendering) {
            String path = cd.path + "/camIcon.jpg";
            livePlayer.takeIconPhoto(path);
        }
        else
            Log.e("LiveVideoActivity", "rgb565_pic_size < 0 !");
    }

    private class GotoPatrolXYTask extends AsyncTask <Integer, Void, byte[]> {
        protected byte[] doInBackground(Integer... m_position) {
            int numberPosition = m_position[0];
            Log.e("sam", " goto numberPosition = " + numberPosition);
            DatagramSocket sock = null;
            byte[] rx = null;
            // numberPosition is cast to one byte, so only its low eight bits are sent; 300 goes
            // out as 44.
            final byte[] p2p = {

                    (byte)0xAB, (byte)0xCD,         //MagicData
                    0x00, 0x00,         //length
                    0x01,               //version

                    0x21,				//NSP_CMD_VIDEO_PATROL_CTRL_REQ
                    0x01,				//TypeData
                    0x01,				//PatrolFlag

                    0x00,		//reserve
                    0x32,		//reserve

                    0x01,				//TypeData
                    0x07,				//Bitmask of patrol points

                    0x33,				//Point_NumberID
                    0x01,				//TypeData
                    (byte) numberPosition,				// Number  of positions ,Patrol Point Id of the first position

                    (byte)0xFE,	        //Point_LastID
                    0x01,				//TypeData
                    0x00				// Patrol Point Id of the last position


            }; // end of byte[]


            try {

                sock = new DatagramSocket();
                // Waits up to ten seconds for the reply. A timeout lands in the
                // InterruptedIOException branch and yields null.
                sock.setSoTimeout(10000);

                // The list is static and is replaced on every call.
                ByteArrayList.list = new ArrayList<Byte>();

                final int magic_posision = 0;
                ByteArrayList.list.add(p2p[magic_posision]);
                ByteArrayList.list.add(p2p[magic_posision + 1]);

                for (int i = magic_posision + 2; i < p2p.length  ; i++) {
                    ByteArrayList.list.add(Byte.valueOf((byte)p2p[i]));

                }

                final int magic_total_length_posision = 3;
                int pkt_length = ByteArrayList.list.size();
                // The length byte counts everything after the four-byte magic and length header,
                // so this 18-byte packet carries 18 - 4 = 14. Only byte 3 is written and byte 2
                // stays 0, so the body must stay under 256 bytes.
                ByteArrayList.list.set(magic_total_length_posision, Byte.valueOf((byte) (pkt_length - 4)));

                byte[] p2p_msg = ByteArrayList.getByteArray();
                InetAddress dest_addr = InetAddress.getByName("127.0.0.1");
                DatagramPacket tx_pkt = new DatagramPacket(p2p_msg, pkt_length, dest_addr, 6037);

                try {
                    sock.send(tx_pkt);
                    rx = new byte[1514];
                    DatagramPacket rx_pkt = new DatagramPacket(rx, rx.length);
                    // Only one datagram is read, and anything past 1514 bytes is dropped by the
                    // socket.
                    sock.receive(rx_pkt);

                } catch (InterruptedIOException e) {
                    Log.i("LiveVideoActivity", "sock.receive timeout!!!");
                    rx = null;
                } catch (IOException e) {
                    Log.e("LiveVideoActivity", "IOException, ie = " + e.toString());
                    rx = null;
                }
            } catch (SocketException e) {
                Log.e("LiveVideoActivity", "SocketException = " + e.toString());
            } catch (UnknownHostException e) {
                Log.e("LiveVideoActivity", "UnknownHostException, uhe = " + e.toString());
            } finally {
                // Runs on every path, so each request uses and closes its own socket.
                if (sock != null)
                    sock.close();
            }

            // Null on timeout, I/O failure or socket creation failure. The reply is otherwise only
            // checked for null in onPostExecute.
            return rx;
        }

        protected void onPostExecute(byte[] rx_p2p) {
            if (rx_p2p == null) {
                Log.e("sam", " SetPatrolXYTask rx = null ");
                return;
            }
        }
    }



}

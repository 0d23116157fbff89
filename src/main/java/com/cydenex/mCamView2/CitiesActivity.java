package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.OtherSettingsAdminDateTimeData;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import org.apache.http.util.EncodingUtils;

public class CitiesActivity extends Activity{

    private static final String _TAG = "OtherSettingsCities";
    Bundle bundle;

    String dst_rung_value;
    OtherSettingsAdminDateTimeData osadtd;
    OtherSettingsAdminDateTimeData osadtd_return;

    int set_time_zone;
    String[] Admin_data = new String[2];
    int dstStartWDay_value = 0, dstStartWeek_value = 0, dstStartMon_value = 0, dstEndWDay_value = 0, dstEndWeek_value = 0, dstEndMon_value = 0;

    CameraData cd;
    ZwaveShareData shareData = ZwaveShareData.instance();

    void showToast(CharSequence msg){
        int duration = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(this, msg, duration);
        toast.show();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getIntent().getExtras();
        setContentView(R.layout.cities_layout);

        Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
        ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
        shareData.setFont(root, mFont);

        ControlProcess.getInstance().addActivity(this);
        if(!(SplashScreen.disable_chash_handle))//if enter in debug mode,this code should off
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));


        final TextView dayrun;
        final TextView start_time_tx;
        final TextView end_time_tx;
        final WheelView country;
        final CheckBox daylight_cb;
        final RelativeLayout star;
        final RelativeLayout end;

        dayrun = (TextView) findViewById(R.id.datatest);
        country = (WheelView) findViewById(R.id.country);
        daylight_cb = (CheckBox) findViewById(R.id.daylight_cb);
        star = (RelativeLayout) findViewById(R.id.starlayout);
        end = (RelativeLayout) findViewById(R.id.endlayout);
        end_time_tx = (TextView) findViewById(R.id.end_time);
        start_time_tx = (TextView) findViewById(R.id.start_time);


        cd = (CameraData)bundle.getSerializable("CameraData");

        //register click to back
        Button back_bt = (Button) findViewById(R.id.other_settings_back);
        back_bt.setSelected(true);
        back_bt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        final AlertDialogiOSLike ab = new AlertDialogiOSLike(this);
        Button update_bt = (Button) findViewById(R.id.admin_cities_update);
        update_bt.setSelected(true);
        update_bt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if( cd != null ) {
                    if(daylight_cb.isChecked()) {
                        osadtd_return.daylight = 1;
                        set_time_zone = country.getCurrentItem() + 1;
                    }
                    else {
                        set_time_zone = country.getCurrentItem() + 1;
                        osadtd_return.daylight = 0;
                    }

                    ab.setMessage(R.string.admin_date_changingTimezoneWillHaveTheDeviceRestartForApplyingTheChange);
                    ab.setCancelable(false);
                    ab.setPositiveButton(R.string.yes,new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            new SetOtherSettingsadminTimeinfoTask().execute(cd.camId);
                        }
                    });
                    ab.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = ab.create();
                    alert.show();
                } else {
                    Log.e(_TAG, "Error - CameraData is NULL");
                }
            }
        });


        end.setVisibility(View.GONE);
        star.setVisibility(View.GONE);
        start_time_tx.setOnClickListener(new View.OnClickListener(){
            public void onClick(View arg0) {
                Intent start_time_intent = new Intent();
                start_time_intent.setClass(CitiesActivity.this, StartTime2Activity.class);
                Bundle start_time_bundle = new Bundle();
                start_time_bundle.putSerializable("CameraData", cd);
                start_time_bundle.putSerializable("", osadtd);
                start_time_intent.putExtras(start_time_bundle);
                startActivityForResult(start_time_intent, R.string.admin_date_startime);
            }
        });

        end_time_tx.setOnClickListener(new View.OnClickListener(){
            public void onClick(View arg0) {
                Intent end_time_intent = new Intent();
                end_time_intent.setClass(CitiesActivity.this, EndTime2Activity.class);
                Bundle end_time_bundle = new Bundle();
                end_time_bundle.putSerializable("CameraData", cd);
                end_time_bundle.putSerializable("", osadtd);
                end_time_intent.putExtras(end_time_bundle);
                startActivityForResult(end_time_intent, R.string.admin_date_endtime);
            }
        });

        daylight_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if(daylight_cb.isChecked()) {
                    osadtd_return.daylight = 1;
                    end.setVisibility(View.VISIBLE);
                    star.setVisibility(View.VISIBLE);
                }
                else {
                    osadtd_return.daylight = 0;
                    end.setVisibility(View.GONE);
                    star.setVisibility(View.GONE);
                }
            }
        });

        country.setVisibleItems(5);
        country.setViewAdapter(new CountryAdapter(this));

        // Per time zone: whether daylight saving can be selected
        final char daylight[] = {
                '\0', '\0', '\0', '\u0001', '\u0001', '\0', '\u0001', '\u0001', '\u0001', '\0',
                '\u0001', '\0', '\0', '\u0001', '\0', '\u0001', '\u0001', '\u0001', '\0', '\u0001',
                '\0', '\u0001', '\0', '\u0001', '\0', '\0', '\u0001', '\0', '\u0001', '\0',
                '\0', '\0', '\0', '\0', '\0', '\0', '\0', '\0', '\0', '\0',
                '\0', '\0', '\0', '\0', '\u0001', '\0', '\u0001', '\0', '\0', '\u0001',
                '\0'
        };

        country.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                set_time_zone = country.getCurrentItem()+1;
                int curItem = country.getCurrentItem();

                switch(daylight[curItem]) {
                    case '\0':
                        dayrun.setEnabled(false);
                        end.setVisibility(View.GONE);
                        star.setVisibility(View.GONE);
                        daylight_cb.setVisibility(View.GONE);
                        daylight_cb.setChecked(false);
                        break;
                    case '\u0001':
                        dayrun.setEnabled(true);
                        daylight_cb.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        if(bundle != null) {
            osadtd = (OtherSettingsAdminDateTimeData)bundle.getSerializable("osadtd");
            osadtd_return = osadtd;
            int time_zone = osadtd_return.time_zone;
            country.setCurrentItem(time_zone - 1);

            int curItem = country.getCurrentItem();

            switch(daylight[curItem]) {
                case '\0':
                    dayrun.setEnabled(false);
                    end.setVisibility(View.GONE);
                    star.setVisibility(View.GONE);
                    daylight_cb.setVisibility(View.GONE);
                    daylight_cb.setChecked(false);
                    break;
                case '\u0001':
                    if (osadtd_return.daylight == 0) {
                        end.setVisibility(View.GONE);
                        star.setVisibility(View.GONE);
                        dayrun.setEnabled(true);
                        daylight_cb.setVisibility(View.VISIBLE);
                    }
                    else {
                        dayrun.setEnabled(true);
                        end.setVisibility(View.VISIBLE);
                        star.setVisibility(View.VISIBLE);
                        daylight_cb.setChecked(true);
                    }
                    break;
            }
        }
        else {
            Log.e(_TAG, "Error - bundle is NULL");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        switch (requestCode) {
            case R.string.admin_date_startime:
                if(resultCode == Activity.RESULT_OK){
                    dstStartWDay_value = data.getIntExtra("dstStartWDay_v", -1);
                    dstStartWeek_value = data.getIntExtra("dstStartWeek_v", -1);
                    dstStartMon_value = data.getIntExtra("dstStartMon_v", -1);
                }
                break;
            case R.string.admin_date_endtime:
                if(resultCode == Activity.RESULT_OK){
                    dstEndWDay_value = data.getIntExtra("dstEndWDay_v", -1);
                    dstEndWeek_value = data.getIntExtra("", -1);
                    dstEndMon_value = data.getIntExtra("dstEndMon_v", -1);
                }
                break;
            default:
                break;
        }
    }

    private class CountryAdapter extends AbstractWheelTextAdapter {
        private String countries[] = new String[] {
                "(GMT-12:00) Kwajalein",                            "(GMT-11:00) Midway Island, Samoa",                 "",
                "(GMT-09:00) Alaska",                               "(GMT-08:00) Pacific Time (USA & Canada)",          "(GMT-07:00) Arizona",
                "(GMT-07:00) Mountain Time (USA & Canada)",         "(GMT-06:00) Mexico",                               "(GMT-06:00) Central Time (USA & Canada)",
                "(GMT-05:00) Indiana East, Colombia, Panama",                                                                                           // 00-09
                "(GMT-05:00) Eastern Time (USA & Canada)",          "(GMT-04:30) Caracas",                              "(GMT-04:00) Bolivia, Venezuela",
                "(GMT-04:00) Atlantic Time (Canada), Brazil West",  "",                                                 "(GMT-03:00) Brazil East, Greenland",
                "(GMT-02:00) Mid-Atlantic",                         "(GMT-01:00) Azores",                               "(GMT) Gambia, Liberia, Morocco",
                "(GMT) England",                                                                                                                        // 10-19
                "(GMT+01:00) Tunisia",                              "(GMT+01:00) France, Germany, Italy",               "(GMT+02:00) South Africa",
                "(GMT+02:00) Greece, Ukraine, Romania, Turkey",     "",                                                 "(GMT+03:00) Moscow, St. Petersburg, Volgograd",
                "(GMT+03:30) Tehran",                               "(GMT+04:00) Armenia",                              "(GMT+04:00) Baku",
                "(GMT+05:00) Pakistan, Russia",                                                                                                         // 20-29
                "(GMT+05:00) Ekaterinburg",                         "(GMT+05:30) Kolkata, Mumbai, New Delhi",           "(GMT+05:45) Kathmandu",
                "(GMT+06:00) Bangladesh, Russia",                   "(GMT+06:00) Almaty, Novosibirsk",                  "(GMT+06:30) Yangon (Rangoon)",
                "(GMT+07:00) Thailand, Russia",                     "",                                                 "(GMT+08:00) China, Hong Kong, Australia Western",
                "(GMT+08:00) Singapore, Taiwan, Russia",                                                                                                // 30-39
                "(GMT+08:00) Irkutsk, Ulaan Bataar",                "(GMT+09:00) Japan, Korea",                         "",
                "(GMT+09:30) Central Australia",                    "(GMT+09:30) Adelaide",                             "(GMT+10:00) Guam, Russia",
                "(GMT+10:00) Australia",                            "(GMT+11:00) Solomon Islands",                      "",
                "(GMT+12:00) New Zealand",                                                                                                              // 40-49
                "(GMT+13:00) Nukualofa"                                                                                                                 // 50
        };

        protected CountryAdapter(Context context) {
            super(context, R.layout.country_layout, NO_RESOURCE);

            setItemTextResource(R.id.country_name);

            Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
            ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
            shareData.setFont(root, mFont);
        }

        @Override
        public int getItemsCount() {
            return countries.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return countries[index];
        }
    }

    private class SetOtherSettingsadminTimeinfoTask extends AsyncTask<String, Void, byte[]> {
        private final CustomProgressDialog dialog = CustomProgressDialog.createDialog(CitiesActivity.this);
        boolean cancelled = false;

        @Override
        protected void onPreExecute(){
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
                @Override
                public boolean onKey(DialogInterface dialg, int keyCode, KeyEvent event){
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
                        Log.d("xxxx", "recvd keycode_back, ignore it!");
                        cancelled = true;
                        dialog.dismiss();
                        finish();
                        return true;
                    }
                    else{
                        return false;
                    }
                }
            });
            dialog.show();
        }

        protected byte[] doInBackground(String... camera_sn) {
            String camid = camera_sn[0];

            InetAddress local;
            DatagramSocket sock;
            byte msg[], rxMsg[];

            sock = null;
            try {
                String admin_account = (String) bundle.getSerializable("admin_account");
                String admin_pw = (String) bundle.getSerializable("admin_pw");

                Admin_data[0] = admin_account;
                Admin_data[1] = admin_pw;

                char dst_data[] = {(char) dstStartMon_value, (char) dstStartWeek_value, (char) dstStartWDay_value, (char) dstEndMon_value, (char) dstEndWeek_value, (char) dstEndWDay_value};

                sock = new DatagramSocket();       //bind to any free local port
                sock.setSoTimeout(20000); //20秒のタイムアウト時間を設定

                byte[] camid_array = null;
                camid_array = EncodingUtils.getAsciiBytes(camid);

                byte[] Admin_account_array = null;
                Admin_account_array = EncodingUtils.getAsciiBytes(Admin_data[0]);
                byte[] Admin_password_array = null;
                Admin_password_array = EncodingUtils.getAsciiBytes(Admin_data[1]);

                //Combined length of account and password.
                int msg_array_len = Admin_account_array.length + Admin_password_array.length;
                int pkt_len = msg_array_len + 48;

                msg = new byte[pkt_len];
                msg[0] = (byte)0xAB;//MAGIC ID1
                msg[1] = (byte)0xCD;//MAGIC ID2
                msg[2] = (byte)0x00;//Length
                msg[3] = (byte)(pkt_len - 4);//Length

                msg[4] = 0x01;//GSS message format version
                msg[5] = (byte)0x82;//GSS message type, GSS_SET_DATE_TIME_INFO_REQ(0x82)
                msg[6] = 0x01;//Reserved 1
                msg[7] = 0x01;//Reserved 2
                msg[8] = 0x0c;//Message length.
                msg[9] = 0x02;
                msg[10] = 0x0a;//Value length

                //Variable, camera ID, 9 bytes.
                msg[11] = camid_array[0];
                msg[12] = camid_array[1];
                msg[13] = camid_array[2];
                msg[14] = camid_array[3];
                msg[15] = camid_array[4];
                msg[16] = camid_array[5];
                msg[17] = camid_array[6];
                msg[18] = camid_array[7];
                msg[19] = camid_array[8];

                //Variable, admin account
                msg[20] = 0x00;
                msg[21] = 0x0e;
                msg[22] = (byte)(Admin_account_array.length+1);

                for(int i = 0; i < Admin_account_array.length; i++) {
                    msg[23+i] = Admin_account_array[i];
                }

                //Variable, admin password
                msg[23+Admin_account_array.length] = 0x00;
                msg[24+Admin_account_array.length] = 0x0f;
                msg[25+Admin_account_array.length] = (byte)(Admin_password_array.length+1);

                for(int i = 0; i < Admin_password_array.length; i++) {
                    msg[26+Admin_account_array.length+i] = Admin_password_array[i];
                }
                msg[26+msg_array_len] = 0x00;

                //Time zone, 4 bytes
                msg[27+msg_array_len] = 0x70;
                msg[28+msg_array_len] = 0x04;

                byte[] set_time_value = toByteArray(set_time_zone);
                msg[29+msg_array_len] = set_time_value[0];
                msg[30+msg_array_len] = set_time_value[1];
                msg[31+msg_array_len] = set_time_value[2];
                msg[32+msg_array_len] = set_time_value[3];

                //Daylight saving flag, 4 bytes
                msg[33+msg_array_len] = 0x71;
                msg[34+msg_array_len] = 0x04;

                byte[] daylight_value = toByteArray(osadtd_return.daylight);
                msg[35+msg_array_len] = daylight_value[0];
                msg[36+msg_array_len] = daylight_value[1];
                msg[37+msg_array_len] = daylight_value[2];
                msg[38+msg_array_len] = daylight_value[3];

                //DST_ADJUST, 6 bytes
                msg[39+msg_array_len] = 0x72;
                msg[40+msg_array_len] = 0x06;

                msg[41+msg_array_len] = (byte)dst_data[0];
                msg[42+msg_array_len] = (byte)dst_data[1];
                msg[43+msg_array_len] = (byte)dst_data[2];
                msg[44+msg_array_len] = (byte)dst_data[3];
                msg[45+msg_array_len] = (byte)dst_data[4];
                msg[46+msg_array_len] = (byte)dst_data[5];

                //end
                msg[47+msg_array_len] = (byte)0xfe;

                try {
                    local = InetAddress.getByName("");
                    int serverPort = 6037;
                    DatagramPacket p = new DatagramPacket(msg, msg.length, local, serverPort);

                    try {
                        sock.send(p);
                        rxMsg = new byte[1514];
                        DatagramPacket rxPkt = new DatagramPacket(rxMsg, rxMsg.length);
                        sock.receive(rxPkt);

                        /* Succeed */
                        sock.close();
                        sock = null;
                        return rxMsg;
                    } catch (InterruptedIOException e2) {
                        Log.i("OtherSettingsCities", "sock.receive timeout!!!");
                    } catch (IOException e1) {
                        Log.e("OtherSettingsCities", "IOException, ie = " + e1.toString());
                    }
                } catch (UnknownHostException e) {
                    Log.e("OtherSettingsCities", "UnknownHostException, uhe = " + e.toString());
                }
            } catch (SocketException e) {
                Log.e("OtherSettingsCities", "SocketException = " + e.toString());
            } finally {
                if (sock != null)
                    sock.close();
            }

            return null;
        }

        @Override
        protected void onPostExecute(byte[] rxMsg) {
            if (!cancelled) {
                if ( null == rxMsg ) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    MsgDialog md = new MsgDialog(CitiesActivity.this, R.string.error, R.string.setsettings_set_video_settings_failed, false, R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    finish();
                                }
                            });
                    md.Show();
                } else {
                    int failedReason = parseReply(rxMsg);
                    switch (failedReason) {
                        case 0: /* succeed */
                            if (dialog.isShowing()) {
                                Handler handler = new Handler();
                                Runnable r = new Runnable() {
                                    public void run() {
                                        /* set camera settings success */
                                        Bundle bundle_return;
                                        Intent intent_return;

                                        bundle_return = new Bundle();
                                        intent_return = new Intent();
                                        intent_return.putExtras(bundle_return);
                                        CitiesActivity.this.setResult(Activity.RESULT_OK, intent_return);
                                        dialog.dismiss();
                                        finish();
                                    }
                                };
                                /* delay 35 seconds because the camera will be reset. */
                                handler.postDelayed(r, 35000);
                            }
                            break;
                        case 4:
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            Log.e(_TAG, "Faield reason = " + failedReason + ". errId = " + R.string.setsettings_set_video_settings_failed);
                            MsgDialog md = new MsgDialog(CitiesActivity.this, R.string.error, R.string.setsettings_set_video_settings_failed, false, R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            finish();
                                        }
                                    });
                            md.Show();
                            break;
                        case 5:
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            Log.e(_TAG, "Faield reason = " + failedReason + ". errId = " + R.string.getsettings_get_video_settings_failed);
                            MsgDialog md2 = new MsgDialog(CitiesActivity.this, R.string.error, R.string.getsettings_get_video_settings_failed, false, R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            finish();
                                        }
                                    });
                            md2.Show();
                            break;
                        default:
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            Log.e(_TAG, "Faield reason = " + failedReason + ". errId = " + R.string.setsettings_set_video_settings_failed);
                            MsgDialog md3 = new MsgDialog(CitiesActivity.this, R.string.error, R.string.setsettings_set_video_settings_failed, false, R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            finish();
                                        }
                                    });
                            md3.Show();
                            break;
                    }
                }
            }
        }

        int parseReply(byte[] pkt) {
            int failedReason = -1;
            int length = 0;
            int type = 0;
            /* default error */
            int msgFormatVer = -1;
            int msgType = -1;
            int responseCode = 1;
            int modelID = 0;
            int ii;

            /* 0xab, 0xcd */
            if ( pkt[0] != (byte)0xAB || pkt[1] != (byte)0xCD ) {
                Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
                failedReason = -1;
            } else {
                msgFormatVer = pkt[4];
                if ( msgFormatVer != 1 ) { /* version 1 */
                    Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
                    failedReason = -2;
                } else {
                    msgType = Utility.toUnsigned(pkt[5]);
                    if ( msgType != GSS_MSG_SET_DATE_TIME_INFO_REP ) {
                        Log.e(_TAG, String.format("message type %d isn't GSS_MSG_SET_DATE_TIME_INFO_REP(%d)", pkt[5], GSS_MSG_SET_DATE_TIME_INFO_REP));
                        failedReason = -3;
                    } else {
                        /*
                         * parse packet header and check status code and failure 
                         */

                        failedReason = 1;
                        /* get the message length, 2 bytes */
                        length = 0;
                        for ( ii = 2; ii < 2 + 2; ii++ )
                            length += (pkt[ii] << (8 * (2 - (ii-2) -1)));
                        for ( ii=6; ii < length; ii++) {

                            type = pkt[ii];
                            switch ( type ) {
                                case 0x01:
                                    break;
                                case GSS_VAR_RESPONSE_CODE:
                                    responseCode = pkt[ii+2];
                                    break;
                                case GSS_VAR_FAILED_REASON:
                                    failedReason = pkt[ii+2];
                                    break;
                                case GSS_VAR_MODEL_ID:
                                    modelID = pkt[ii+2];
                                    break;
                                default:
                                    Log.e(_TAG, String.format("unknown variable 0x%x", pkt[ii]));
                                    break;
                            }
                            ii++;
                            ii += Utility.toUnsigned(pkt[ii]);
                        }
                        Log.d(_TAG, "Parse done!");
                        if (responseCode == 0) {
                            /* Succeed */
                            Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
                            failedReason = 0;
                        } else {
                            /* Failed*/
                            Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
                        }
                    }
                }
            }
            return failedReason;
        }

        public byte[] toByteArray(int value){

            int number = value;
            byte[] ba = new byte[4];

            for ( int i = 3; i > -1; i-- )
            {
                Integer num = new Integer(number & 0x000000FF);//溢れた時のバイト型に合わせて変換
                ba[i] = num.byteValue();
                number >>= 8;
            }
            // MSB first
            return  ba;
        }
        // Model ID
        private static final int GSS_VAR_MODEL_ID		=	0x28;
        // Failed reason
        private static final int GSS_VAR_FAILED_REASON		=	0x0a;

        // Response code
        private static final int GSS_VAR_RESPONSE_CODE		= 0x09;


        // GSS Message Type
        private static final int GSS_MSG_SET_DATE_TIME_INFO_REP	   =        0x83;
    }
}

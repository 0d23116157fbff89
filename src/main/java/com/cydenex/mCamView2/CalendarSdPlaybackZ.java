/*
 * Shows a month calendar of one camera's recordings and opens the recording list for a chosen day.
 * onCreate reads the CameraData and playback source from the intent extras and copies
 * SdCardInfoList.pbDataArray into the static CalendarAdapter.playbackDataArray. It then posts
 * message -1 to mHandler, which refreshes the calendar and closes the progress dialog 600 ms
 * later. Tapping a day that has recordings starts SdCardPlayBack for a result, and entries it
 * hands back are removed from the shared array. A 30 s timer, the other mHandler message codes and
 * the network callbacks share the progress dialog and the flags below to decide when to close it
 * or show an error dialog that leaves the screen.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.syrerix.CalendarAdapter;
import com.syrerix.MFCalendarView;
import com.syrerix.onMFCalendarViewListener;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.utility.playbackData;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CalendarSdPlaybackZ extends Activity implements NetworkStateReceiver.NetworkStateReceiverListener {
    MFCalendarView cv;
    DateFormat datePattern;
    Calendar day;
    Context mContext;
    Activity sd_self;
    public static DropboxAPI<AndroidAuthSession> mApi;
    Intent intent;
    ZwaveShareData shareData = ZwaveShareData.instance();
    CustomProgressDialog custom_dialog;
    Handler dismissDialogHandler;
    Handler handler;
    Bundle bundle;
    private NetworkStateReceiver networkStateReceiver;
    /**
     * Set true when networkAvailable shows the progress dialog through its second branch, so a
     * repeated callback does not start another timer; cleared at the start of networkAvailable and
     * when the 10 s timer in networkUnavailable ends.
     */
    boolean change_network_show_disconnect = false;
    /**
     * Read by the 10 s timer in networkUnavailable: the dialog is closed only if no
     * networkAvailable call arrived in the meantime.
     */
    boolean network_is_connected = false;
    RelativeLayout faceLayout;
    CameraData cd = null;
    String _TAG = "CalendarSdPlayback";
    /**
     * Chooses the error text for message codes 9, 10 and 242; 0 selects the generic "unavailable"
     * text and lets the dialog be skipped once the list is parsed.
     */
    int failedReason = 0;
    String[] Admin_data = new String[2];
    /**
     * Also selects the "SD card ", "Nas " or "Time-Lapse " prefix of every error dialog through
     * setDialogContentString.
     */
    int playback_status = 0; // sd:0 nas:1 TimeLapse:2

    Handler mHandler = null;
    Message msg = null;
    /**
     * Set true by message 104 and false by failure reason 29. While false, the 30 s timer shows
     * the error dialog, and the first branches of both network callbacks are skipped.
     */
    boolean sd_list_parse_success = false;
    /**
     * Length of the progress dialog in the second networkAvailable branch, 8000 or 12000 ms.
     */
    long change_network_delay_time = 8000;

    int resend_count = 1;
    /**
     * Gates the first branch of both network callbacks; each timer that closes the dialog sets it
     * back to true.
     */
    boolean show_check_network_dialog = true;

    /**
     * Passes the day string, the camera and the playback source to SdCardPlayBack. The request
     * code is matched in onActivityResult, where the returned entries are removed from the
     * calendar.
     */
    public void goPlaybackList(String date) {
        Intent intent = new Intent();
        Bundle bundle;
        bundle = new Bundle();
        bundle.putString("playbackDate", date);
        bundle.putSerializable("CameraData",cd);
        bundle.putInt("playback_status", playback_status);
        intent.putExtras(bundle);
        intent.setClass(CalendarSdPlaybackZ.this, SdCardPlayBack.class);
        // A string resource id serves as the request code; onActivityResult must switch on the
        // same id.
        startActivityForResult(intent, R.string.playback_label);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendarz);
        sd_self = this;

        Typeface mFont = Typeface.createFromAsset(getAssets(),
                "fonts/HELVETICANEUELTPRO-TH.ttf");

        //assign to the top root layout
        ViewGroup root = (ViewGroup) findViewById(R.id.relayout);

        //set the font style to the root layout
        shareData.setFont(root, mFont);

        ControlProcess.getInstance().addActivity(this);

        if(!SplashScreen.disable_chash_handle)
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        /** cancel dialog when BACK is clicked. */
        custom_dialog = CustomProgressDialog.createDialog(this);

        // The launching intent must carry extras with "CameraData"; otherwise getExtras returns
        // null, or cd is null, and onCreate throws before the calendar is set up.
        bundle = getIntent().getExtras();
        cd = (CameraData) bundle.getSerializable("CameraData");
        playback_status = bundle.getInt("playback_status");

        TextView title = (TextView) findViewById(R.id.title_txt);
        title.setText(cd.name);
        Button back_bt = (Button)findViewById(R.id.back);

        // Leaving by the button first closes the dialog and clears every pending callback on both
        // handlers, so the 30 s timeout cannot show a dialog over a finishing activity. The 600 ms
        // refresh runnable sits on a separate Handler and is not removed here.
        back_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sd_self.isFinishing()) {
                    if (custom_dialog.isShowing())
                        custom_dialog.dismiss();
                    if (dismissDialogHandler != null)
                        dismissDialogHandler.removeCallbacksAndMessages(null);
                    if (mHandler != null)
                        mHandler.removeCallbacksAndMessages(null);

                    if (networkStateReceiver != null)
                        CalendarSdPlaybackZ.this.unregisterReceiver(networkStateReceiver);

                    onBackPressed();
                }
            }
        });

        //30s timeout: show "playback unavailable" if the list was not parsed yet.
        dismissDialogHandler = new Handler();
        // If no list end (message 104) arrived within 30 s while the progress dialog is still up,
        // this tears down like an error and shows "playback unavailable". Pressing OK leaves the
        // screen.
        dismissDialogHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                try
                {
                    if(custom_dialog != null && custom_dialog.isShowing()) {
                        // A parsed list means the dialog is open for a network check, so the
                        // timeout leaves it alone.
                        if(!sd_list_parse_success) {
                            try {
                                custom_dialog.dismiss();
                            } catch (Exception e) {
                                Log.i(_TAG, e.toString());
                            }

                            if (mHandler != null)
                                mHandler.removeCallbacksAndMessages(null);

                            if (networkStateReceiver != null)
                                CalendarSdPlaybackZ.this.unregisterReceiver(networkStateReceiver);

                            try {
                                MsgDialog md = new MsgDialog(CalendarSdPlaybackZ.this, R.string.null_string, setDialogContentString(playback_status) + getResources().getString(R.string.playback_unavailable), false, R.string.ok, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        onBackPressed();
                                    }
                                });
                                md.Show();
                            } catch (Exception e) {
                                Log.e("ED167 Exception","" + e);
                            }

                        }
                    }
                }
                catch (Exception e)
                {
                    Log.i(_TAG, e.toString());
                }
            }
        }, 30000);

        // Get a Handler that can be used to post to the main thread
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 54:
                        break;
                    // Marks the recording list as complete; this is the only place
                    // sd_list_parse_success becomes true.
                    case 104:
                        CalendarSdPlaybackZ.this.resend_count = 0;
                        sd_list_parse_success = true;
                        Log.i(_TAG, "GSS_VAR_RECORDED_FILE_LIST_END end ");
                    break;
                    case 153:
                        CalendarSdPlaybackZ.this.resend_count--;
                    break;
                    case 157:
                        Log.i(_TAG, "GSS_MSG_SDCARD_DELETE_REP end ");
                    break;
                    // These three codes are fatal: they stop the timers and network listening,
                    // then show an error chosen by failedReason. OK returns to the previous
                    // screen.
                    case 9:
                    case 10:
                    case 242:
                        if (custom_dialog.isShowing())
                            custom_dialog.dismiss();
                        if (dismissDialogHandler != null)
                            dismissDialogHandler.removeCallbacksAndMessages(null);
                        if (mHandler != null)
                            mHandler.removeCallbacksAndMessages(null);

                        if (networkStateReceiver != null)
                            CalendarSdPlaybackZ.this.unregisterReceiver(networkStateReceiver);

                        int errId;
                        // Example: failedReason 29 with playback_status 1 gives
                        // playback_unavailable, and with 0 or 2 gives playback_removed. Either way
                        // it clears sd_list_parse_success so the check below cannot skip the
                        // dialog.
                        switch (failedReason) {
                            case 11:
                                errId = R.string.lvideo_password_error;
                                break;
                            case 29:
                                if (playback_status != 1)
                                    errId = R.string.playback_removed;
                                else
                                    errId = R.string.playback_unavailable;
                                sd_list_parse_success = false;
                                break;
                            case 30:
                            case 31:
                                errId = R.string.no_recorded_files;
                                break;
                            default:
                                errId = R.string.playback_unavailable;
                        }

                        // With failedReason 0, an already parsed list or a finishing activity
                        // skips the dialog, but the teardown above has already run.
                        if(sd_list_parse_success || isFinishing()) {
                            if(failedReason == 0){
                                break;
                            }
                        }


                        try {
                            MsgDialog md = new MsgDialog(CalendarSdPlaybackZ.this, R.string.null_string, setDialogContentString(playback_status) + getResources().getString(errId), false, R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    onBackPressed();
                                }
                            });
                            md.Show();
                        } catch (Exception e) {
                            Log.e("ED167 Exception","" + e);
                        }

                        break;
                    // Sent once from onCreate. The adapter is reloaded at once, and the redraw and
                    // dialog close wait 600 ms on a separate Handler, which also cancels the 30 s
                    // timeout.
                    case -1:
                        cv.updatePlaybackFile();
                        Handler handler=new  Handler();
                        Runnable r=new  Runnable() {
                            public void run() {
                                cv.refreshUI();
                                if(custom_dialog.isShowing())
                                    custom_dialog.dismiss();
                                if (dismissDialogHandler != null)
                                    dismissDialogHandler.removeCallbacksAndMessages(null);
                            }
                        };
                        handler.postDelayed(r, 600);

                    break;

                    // Any code not listed above is handled like a failure: full teardown and the
                    // generic "unavailable" dialog.
                    default:
                        try {
                            if (custom_dialog.isShowing())
                                custom_dialog.dismiss();

                        } catch (Exception e) {
                            Log.i(_TAG, e.toString());
                        }

                        if (dismissDialogHandler != null)
                            dismissDialogHandler.removeCallbacksAndMessages(null);
                        if (mHandler != null)
                            mHandler.removeCallbacksAndMessages(null);

                        if (networkStateReceiver != null)
                            CalendarSdPlaybackZ.this.unregisterReceiver(networkStateReceiver);

                        try {
                            MsgDialog md = new MsgDialog(CalendarSdPlaybackZ.this, R.string.null_string, setDialogContentString(playback_status) + getResources().getString(R.string.playback_unavailable), false, R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    onBackPressed();
                                }
                            });
                            md.Show();
                        } catch (Exception e) {
                            Log.e("ED167 default Exception","" + e);
                        }

                    break;
                }

                super.handleMessage(msg);
            }
        };

        // The array is static and shared with CalendarAdapter, so it is emptied before copying to
        // avoid keeping entries from an earlier camera or visit.
        CalendarAdapter.playbackDataArray.clear();
        day = Calendar.getInstance();
        cv = (MFCalendarView) findViewById(R.id.calenderview);
        // With no SD list loaded, the calendar opens with no marked days.
        if (SdCardInfoList.pbDataArray != null)
            CalendarAdapter.playbackDataArray.addAll(SdCardInfoList.pbDataArray);
        custom_dialog.setCanceledOnTouchOutside(false);
        // Only days found in the adapter's dbStringList open the list; taps on other days are
        // ignored.
        cv.setOnCalendarViewListener(new onMFCalendarViewListener() {
            @Override
            public void onDateChanged(String date) {
                if(CalendarSdPlaybackZ.this.cv.calendaradapter.dbStringList.contains(date))
                {
                    goPlaybackList(date);
                }
            }

            @Override
            public void onDisplayedMonthChanged(int month, int year, String monthStr) {

            }
        });

        // sendToTarget only queues the message, so the refresh runs after onCreate returns and the
        // layout exists.
        msg = mHandler.obtainMessage();
        msg.what = -1;
        msg.sendToTarget();


    }

    @Override
    public void onResume() {
        Log.e("asaCatchLog", "CalendarSd onResume");
        super.onResume();
    }

    @Override
    public void networkAvailable() {
        // Always cleared first, so a reconnect can reach the second branch even after an earlier
        // disconnect dialog.
        change_network_show_disconnect = false;         // means network now is connected.
        network_is_connected = true;

        // A reconnect after the list is parsed while the progress dialog is up cancels the 30 s
        // timeout and keeps the dialog, now blank, for 5 s.
        if(sd_list_parse_success && (custom_dialog != null) && custom_dialog.isShowing() && show_check_network_dialog) {
            if (dismissDialogHandler != null)
                dismissDialogHandler.removeCallbacksAndMessages(null);

            custom_dialog.setMessage((getString(R.string.null_string)));
            if (!custom_dialog.isShowing())
                custom_dialog.show();

            new CountDownTimer(5000, 1000) {
                public void onTick(long millisUntilFinished) {
                }
                public void onFinish() {
                    if (custom_dialog.isShowing()) {
                        custom_dialog.dismiss();
                        show_check_network_dialog = true;
                    }
                }
            }.start();
            System.runFinalization();
            Runtime.getRuntime().gc();
            System.gc();

            Log.d(_TAG, "Check network again!!  " + NetworkStateReceiver.connetced_name);
        }
        else if (!change_network_show_disconnect && (custom_dialog != null) && !custom_dialog.isShowing()) {
            custom_dialog.setMessage((getString(R.string.null_string)));
            if (!isFinishing()) {
                if (!custom_dialog.isShowing())
                    custom_dialog.show();
            }

            if (dismissDialogHandler != null)
                dismissDialogHandler.removeCallbacksAndMessages(null);

            change_network_show_disconnect = true;

            // 12 s for a connection named "internet", else 8 s, chosen again on every call.
            if (NetworkStateReceiver.connetced_name.equalsIgnoreCase("internet"))
                change_network_delay_time = 12000;
            else
                change_network_delay_time = 8000;

            new CountDownTimer(change_network_delay_time, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    if (custom_dialog.isShowing()) {
                        custom_dialog.dismiss();
                        show_check_network_dialog = true;
                    }
                }
            }.start();
            System.runFinalization();
            Runtime.getRuntime().gc();
            System.gc();

            Log.d(_TAG, "Check network 2again!!  " + NetworkStateReceiver.connetced_name);
        }
    }

    @Override
    public void networkUnavailable() {
        network_is_connected = false;

        // Only the first branch starts a timer; the second branch only requests garbage collection
        // and shows nothing.
        if(sd_list_parse_success && show_check_network_dialog) // wait 10s to see whether the network comes back
        {
            if(dismissDialogHandler != null)
                dismissDialogHandler.removeCallbacksAndMessages(null);

            new CountDownTimer(10000, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                // Resets both flags so the next networkAvailable may show the dialog again; the
                // dialog closes only if the network is still down.
                public void onFinish() {
                    change_network_show_disconnect = false;
                    show_check_network_dialog = true;
                    if (!network_is_connected && custom_dialog.isShowing()) {
                        custom_dialog.dismiss();
                    }
                }
            }.start();
            System.runFinalization();
            Runtime.getRuntime().gc();
            System.gc();
        }
        else if (!change_network_show_disconnect && !custom_dialog.isShowing())
        {
            System.runFinalization();
            Runtime.getRuntime().gc();
            System.gc();
        }

        Log.d(_TAG, "network is disconnected");
    }

    /**
     * Returns a prefix with a trailing space that is joined in front of a resource string, e.g. 1
     * gives "Nas " + the "unavailable" text. Any value other than 0, 1 or 2 gives "Access ".
     */
    private String setDialogContentString(int status) {
        if (status == 0) {
            return "SD card ";
        }
        else if (status == 1) {
            return "Nas ";
        }
        else if (status == 2) {
            return "Time-Lapse ";
        }
        else {
            return "Access ";
        }
    }

    int resultSdDatasize = -1;

    @SuppressWarnings("unchecked")
    // Call Back method to get the Message from other Activity
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case R.string.playback_label: //for resultData
                // Entries returned in "takeBackArray" are removed from the shared array;
                // removeAll matches them with playbackData.equals. The adapter is then rebuilt
                // and redrawn. A missing or empty list leaves the calendar unchanged.
                if (resultCode == RESULT_OK) {
                    // getIntExtra yields -1 when the result carries no "data_array_list_size".
                    resultSdDatasize = Integer.valueOf(data.getIntExtra("data_array_list_size", -1));

                    ArrayList<playbackData> takeBackArray  =
                            (ArrayList<playbackData>)data.getSerializableExtra("takeBackArray");

                    if(takeBackArray!=null && takeBackArray.size()>0){
                        CalendarAdapter.playbackDataArray.removeAll(takeBackArray);
                        cv.calendaradapter.updatePlaybackFile();
                        cv.calendaradapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Lets the user view and change where a camera records, either a NAS share or Dropbox, by trading
 * request and reply UDP packets with a process on the local host. onCreate checks the CameraData
 * extra, builds a Dropbox OAuth1 session when the camera lacks the V2 function bit, and starts
 * GetOtherSettingsDropboxAndNasTask. Only after that reply parses does showSettings bind the views
 * and listeners to the loaded ossdropnas object. The listeners edit ossdropnas in place and reveal
 * update_bt; saving through the update button, the back button or system Back copies the edit
 * fields into ossdropnas, range-checks them and runs SetOtherSettingsDropboxAndNasTask. Dropbox
 * login ends either in onResume, after the Dropbox app returns, or in onActivityResult, after
 * DropBoxLogin returns, and both send the token in a set request.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;
import com.cydenex.dropbox.AccountData;
import com.cydenex.dropbox.TokenTask;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.ClearableEditText;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.OtherSettingsScheduleDropBoxAndNasData;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Activity state shared by the listeners and both AsyncTasks. Nearly every handler reads or writes
 * ossdropnas, so the screen is only usable once the get task has assigned it; until then
 * showSettings has not run, and update_bt and the listeners do not exist.
 */
public class OtherSettingsscheduleNasCloud extends Activity {
    /**
     * Passed to AppKeyPair in buildSession. APP_SECRET is also written into dropbox_token_secret
     * when a token arrives through the DropBoxLogin path, so both values leave the app in set
     * packets as well as in the OAuth1 session.
     */
    public final static String APP_KEY = "YOUR_DROPBOX_APP_KEY";
    public final static String APP_SECRET = "YOUR_DROPBOX_APP_SECRET";

    /**
     * Dropbox client built in onCreate only when isSupportV2 is false. onResume, showSettings and
     * the get task dereference it under that same condition, and AccountLogin replaces it when the
     * user starts a login, so onResume then checks the new client's session.
     */
    public static DropboxAPI<AndroidAuthSession> mApi;

    static CustomProgressDialog progressBar1;

    // If you'd like to change the access type to the full Dropbox instead of
    // an app folder, change this value.
    private final static Session.AccessType ACCESS_TYPE = Session.AccessType.APP_FOLDER;

    private static final String ACCOUNT_PREFS_NAME = "prefs";
    private static final String ACCESS_KEY_NAME = "ACCESS_KEY";
    private static final String ACCESS_SECRET_NAME = "ACCESS_SECRET";
    /**
     * The values of cloud_select, which is also sent as TLV 229.
     */
    private static final int CLOUD_SELECT_NAS = 0;
    private static final int CLOUD_SELECT_DROPBOX = 1;
    private static final String _TAG = "scheduleNasCloud";

    ToggleButton stop_TB, enableBtn;
    TextView dropboxId, enableText;
    RadioButton selete_nas, selete_dropbox;
    Button update_bt, log_in_out_bt;
    /**
     * Progress dialog used by every SetOtherSettingsDropboxAndNasTask. The get task has its own
     * dialog field with the same name, which hides this one inside that class.
     */
    CustomProgressDialog dialog;
    ClearableEditText nas_ip_et, nas_folder_name_et, nas_account_et, nas_password_et, nas_disk_et, nas_day_et,
            nas_ip_et1;
    ScrollView mainScrollView;
    String admin_account;
    boolean dropBoxEnable;
    boolean nasEnable;

    /**
     * Working copy of the camera's settings. It stays null until the get task succeeds; listeners
     * mutate it directly and the set task serialises it field by field.
     */
    OtherSettingsScheduleDropBoxAndNasData ossdropnas;

    /**
     * Replaced by a freshly parsed object in the get task and then assigned to ossdropnas, so
     * after loading both names refer to the same object and changes through either show in the
     * other.
     */
    OtherSettingsScheduleDropBoxAndNasData ossdropnas_set = new OtherSettingsScheduleDropBoxAndNasData();

    OtherSettingsScheduleDropBoxAndNasData dropBoxSettingData = new OtherSettingsScheduleDropBoxAndNasData();
    OtherSettingsScheduleDropBoxAndNasData nasSettingData = new OtherSettingsScheduleDropBoxAndNasData();

    /**
     * Tracks the select and recording option chosen with enableBtn and stop_TB. The set task
     * builds its packet from ossdropnas, not from this object.
     */
    OtherSettingsScheduleDropBoxAndNasData updateSettingData = new OtherSettingsScheduleDropBoxAndNasData();

    Bundle bundle;
    Bundle bundle_return;
    CameraData cd;

    /**
     * Null until a set request succeeds, when it is assigned a Handler that finishes the activity
     * after a delay. Each exit path removes its pending callbacks before finish, so a queued
     * finish does not run again on a closing activity.
     */
    Handler handler;

    /**
     * Camera account and password copied from CameraData by the get task's doInBackground. The set
     * task reuses them for TLVs 14 and 15, so it relies on the get task having run first.
     */
    String[] Admin_data = new String[2];

    /**
     * Octets parsed from the NAS IP field during a save and sent as TLV 235. When the field does
     * not split into exactly four parts they keep their previous values, which start at zero.
     */
    int ip1, ip2, ip3, ip4;
    /**
     * True while the NAS radio is the chosen target. It picks NAS rather than Dropbox status texts
     * in showSettings and stops the set task's second send.
     */
    boolean nas_selete = false;
    boolean cloud_selete = false;
    boolean update_do_not;
    boolean token_set_and_finish = false;
    /**
     * Set by the login/logout button when cloud_status is 2, 3 or 4. When have_dropbox_token is
     * false, the set task then sends TLV 242 with value 1 instead of the token pair.
     */
    boolean log_out = false;
    /**
     * Limits the follow-up set request in SetOtherSettingsDropboxAndNasTask.onPostExecute to one
     * per activity instance.
     */
    boolean send_twice_settings = false;
    /**
     * Record which target the loaded settings named. When the user switches radios, the target
     * that was not loaded gets a neutral status text instead of one read from cloud_status, which
     * describes the loaded target.
     */
    boolean isNas, isDropbox;

    ZwaveShareData shareData = ZwaveShareData.instance();
    int tempRecordingOption, tmep_ossdropnas_cloud_status;

    LinearLayout nas_storage_layout;
    TextView nas_total_show, nas_ava_show, nas_used_show, sd_info_ui, recording_ui, space_full_ui, status_ui,
            used_ui, capacity_ui, sd_record_ui, sd_recording_ui;
    /**
     * Dropbox display name in parentheses, filled by showSettings for non-V2 sessions from
     * accountInfo, and shown next to the status when logged in.
     */
    String showDropboxName;

    /**
     * Becomes true right after showSettings returns in the get task. The click listeners that
     * check it reveal update_bt only once loading is complete.
     */
    boolean is_init_finish = false;
    /**
     * Makes the shared progress dialog show only once per save attempt; it is cleared again when a
     * set request gets no reply, so the next attempt shows the dialog again.
     */
    boolean first_show = false;

    /**
     * Set from bit 1 of function_bits[3]. When true the OAuth1 session is never built, mApi stays
     * unused, and login goes through the DropBoxLogin activity and a token exchange instead.
     */
    boolean isSupportV2 = false;

    /**
     * Runs in a fixed order: check the CameraData extra, choose the Dropbox path, start the
     * settings fetch, then inflate the layout. The fetch's onPostExecute is posted to this same UI
     * thread, so it cannot run before onCreate returns and the layout is always in place when
     * showSettings looks up its views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = CustomProgressDialog.createDialog(this);
        // penaltyLog only writes a log entry, so main-thread disk and network access, such as
        // accountInfo in showSettings, still runs. Applied on API levels above 9.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites()
                    .detectNetwork() // or .detectAll() for all detectable problems
                    .penaltyLog().build();
            StrictMode.setThreadPolicy(policy);
        }

        ControlProcess.getInstance().addActivity(this);

        bundle = this.getIntent().getExtras();
        if (bundle != null) {
            cd = (CameraData) bundle.getSerializable("CameraData");
            // Without CameraData there is no camera id or credentials to request with, so the
            // activity closes at once. The handler check is a no-op this early, since handler is
            // still null.
            if (cd == null) {
                Log.e(_TAG, "Error - CameraData is NULL");
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                finish();
                return;
            }
        } else {
            Log.e(_TAG, "Error - bundle is NULL");
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            finish();
            return;
        }

        // Bit 1 of function_bits[3], as unpacked by Utility.byteToBit, chooses between the OAuth1
        // session flow and the DropBoxLogin token flow.
        if (Utility.byteToBit(cd.function_bits[3]).get(1)) {
            isSupportV2 = true;
        }
        if (!isSupportV2) {
            // The session starts with no token; the get task attaches the camera's stored token
            // pair later, if the reply carries one.
            AndroidAuthSession session = buildSession();
            mApi = new DropboxAPI<>(session);
        }
        // Only the camera id is passed; the task reads the stored credentials from cd itself.
        new GetOtherSettingsDropboxAndNasTask().execute(cd.camId);

        setContentView(R.layout.other_settings_schedule_nas_cloud);

    }

    /**
     * Returns a new session with no token attached, limited to the app folder; callers add tokens
     * or start authentication afterwards.
     */
    private AndroidAuthSession buildSession() {
        AppKeyPair appKeyPair = new AppKeyPair(APP_KEY, APP_SECRET);
        return new AndroidAuthSession(appKeyPair, ACCESS_TYPE);
    }

    /**
     * Starts the Dropbox authentication flow, which takes the user away from this activity. The
     * returned client must be stored in mApi, because onResume checks mApi's session when the user
     * comes back.
     */
    private DropboxAPI<AndroidAuthSession> AccountLogin() {

        AndroidAuthSession session = buildSession();

        DropboxAPI<AndroidAuthSession> api = new DropboxAPI<>(session);

        api.getSession().startAuthentication(this);

        return api;
    }

    /**
     * Completes the OAuth1 login when the user returns from Dropbox. finishAuthentication must run
     * before getAccessTokenPair, which gives nothing until the session holds the token. The login
     * button already cleared have_dropbox_token, so the set task started here sends the token and
     * secret as TLVs 240 and 241 rather than the settings.
     */
    @Override
    protected void onResume() {
        if (!isSupportV2) {
            if (mApi.getSession().authenticationSuccessful()) {
                try {
                    // MANDATORY call to complete auth.
                    // Sets the access token on the session
                    mApi.getSession().finishAuthentication();

                    AccessTokenPair oauth1AccessToken = mApi.getSession().getAccessTokenPair();


                    // Without loaded settings the pair has no object to go into, so nothing is
                    // stored or sent.
                    if (oauth1AccessToken != null) {

                        if (ossdropnas != null) {
                            token_set_and_finish = true;
                            ossdropnas.dropbox_token = oauth1AccessToken.key;
                            ossdropnas.dropbox_token_secret = oauth1AccessToken.secret;

                            new SetOtherSettingsDropboxAndNasTask().execute(cd.camId);

                            Log.i(_TAG, "dropbox access token pair received");

                        }

                    }
                } catch (IllegalStateException e) {
                    Log.i("DbAuthLog", "Error authenticating", e);
                }
            } else if (create_account_click) {
                // create_account_click is set by a non-V2 login click. If the session did not
                // authenticate when the user came back, a connection message is shown and the flag
                // is cleared so the message appears only once per attempt.
                MsgDialog md = new MsgDialog(this, R.string.dropbox_internet_not_work);
                md.Show();
                create_account_click = false;
                Log.i(_TAG, "internet error and feek back !");
            }
        }
        super.onResume();
        Log.d(_TAG, "onResume");
    }

    /**
     * Static, so the flag outlives this activity instance; it is true only between a non-V2 login
     * click and the next onResume that reads it.
     */
    static Boolean create_account_click = false;

    /**
     * Binds every view to the loaded ossdropnas and installs all listeners. It must only be called
     * after the get task has parsed a reply into ossdropnas, since the first branches read that
     * object's fields directly.
     */
    public void showSettings() {
        // Get font from asset folder
        Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
        // Get root view Id
        ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
        shareData.setFont(root, mFont);

        if (SplashScreen.disable_chash_handle == false) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }


        // Info of Main layout
        nas_storage_layout = (LinearLayout) findViewById(R.id.nas_storage_layout);
        nas_total_show = (TextView) findViewById(R.id.nas_total_show);
        nas_ava_show = (TextView) findViewById(R.id.nas_ava_show);
        nas_used_show = (TextView) findViewById(R.id.nas_used_show);
        final TextView gb_or_mb_txt = (TextView) findViewById(R.id.gb_or_mb_txt);
        TextView title = (TextView) findViewById(R.id.nas_cloud_title);
        // setSelected(true) is what lets a marquee ellipsize mode scroll long text in a TextView;
        // the same call is repeated for the labels, radios and buttons below.
        title.setSelected(true);
        TextView nas_ip_txt = (TextView) findViewById(R.id.nas_ip_txt);
        nas_ip_txt.setSelected(true);
        TextView nas_share_folder_txt = (TextView) findViewById(R.id.nas_share_folder);
        nas_share_folder_txt.setSelected(true);
        TextView nas_account_txt = (TextView) findViewById(R.id.nas_account_edit_txt);
        nas_account_txt.setSelected(true);
        TextView nas_password_txt = (TextView) findViewById(R.id.nas_password_txt);
        nas_password_txt.setSelected(true);
        TextView full_txt = (TextView) findViewById(R.id.other_scheudle_when_space_full);
        full_txt.setSelected(true);
        TextView keep_day_txt = (TextView) findViewById(R.id.keep_day_txt);
        keep_day_txt.setSelected(true);
        final TextView stop_title = (TextView) findViewById(R.id.stop_title);
        dropboxId = (TextView) findViewById(R.id.dropboxId);

        stop_TB = (ToggleButton) findViewById(R.id.stop_toggleButton);

        selete_nas = (RadioButton) findViewById(R.id.nas_radiobutton);
        selete_nas.setSelected(true);
        selete_dropbox = (RadioButton) findViewById(R.id.dropbox_radiobutton);
        selete_dropbox.setSelected(true);

        // Info of Recording Setting
        final RadioButton schedule_recording = (RadioButton) findViewById(R.id.scheduel_recording);
        schedule_recording.setSelected(true);
        final RadioButton always_recording = (RadioButton) findViewById(R.id.always_recording);
        always_recording.setSelected(true);
        final RadioButton schedule_recording1 = (RadioButton) findViewById(R.id.schedule_recording1);
        schedule_recording1.setSelected(true);
        final RadioButton always_recording1 = (RadioButton) findViewById(R.id.always_recording1);
        always_recording1.setSelected(true);

        // Info of When the Space is Full Setting
        final RadioButton by_day = (RadioButton) findViewById(R.id.by_day_radiobutton);
        by_day.setSelected(true);
        final RadioButton by_disk = (RadioButton) findViewById(R.id.by_disk_radiobutton);
        by_disk.setSelected(true);
        final RadioButton schedule_circular_record = (RadioButton) findViewById(R.id.other_schedule_circular_record_radioButton);
        schedule_circular_record.setSelected(true);
        final RadioButton schedule_stop_record = (RadioButton) findViewById(R.id.other_schedule_stop_record_radioButton);
        schedule_stop_record.setSelected(true);

        final RelativeLayout stop_layout = (RelativeLayout) findViewById(R.id.stop_RelativeLayout);
        final LinearLayout nas_account_settings_layout = (LinearLayout) findViewById(R.id.nas_info_relativeLayout);
        final RelativeLayout day_layout = (RelativeLayout) findViewById(R.id.day_relativeLayout);
        final RelativeLayout disk_layout = (RelativeLayout) findViewById(R.id.disk_relativeLayout);

        final RelativeLayout control_setting_layout = (RelativeLayout) findViewById(R.id.control_setting_layout);

        nas_ip_et = (ClearableEditText) findViewById(R.id.nas_ip_edit);

        nas_folder_name_et = (ClearableEditText) findViewById(R.id.nas_folder_edit);
        nas_account_et = (ClearableEditText) findViewById(R.id.nas_account_edit);
        nas_password_et = (ClearableEditText) findViewById(R.id.nas_password_edit);
        nas_disk_et = (ClearableEditText) findViewById(R.id.disck_less_editText);
        nas_day_et = (ClearableEditText) findViewById(R.id.days_EditText);

        nas_ip_et1 = (ClearableEditText) findViewById(R.id.nas_ip_edit1);
        // TYPE_NULL gives this second IP field no keyboard input type, so the soft keyboard does
        // not open for it.
        nas_ip_et1.setInputType(InputType.TYPE_NULL);

        // Number-only keyboards for the free-space and days fields. The save paths still strip any
        // non-digit before parsing, so pasted text is cleaned there.
        nas_disk_et.setInputType(InputType.TYPE_CLASS_NUMBER);
        nas_day_et.setInputType(InputType.TYPE_CLASS_NUMBER);

        nas_disk_et.setFilters(4);
        nas_day_et.setFilters(3);

        enableBtn = (ToggleButton) findViewById(R.id.enable_toggleButton);

        mainScrollView = (ScrollView) findViewById(R.id.scrollView1);
        enableText = (TextView) findViewById(R.id.disable_title);

        /*
         *  Segment Group
         */
        SegmentedRadioGroup segmentGroup = (SegmentedRadioGroup) findViewById(R.id.segment_text);
        // The switch maps to a target by the chosen radio. With Dropbox chosen, on selects Dropbox
        // and off selects NAS; with NAS chosen the mapping is reversed. Only one enable flag can
        // be true afterwards. Example: Dropbox radio checked and switch turned off gives
        // cloud_select 0 and dropBoxEnable false.
        enableBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selete_dropbox.isChecked()) {
                    updateSettingData.cloud_select = (enableBtn.isChecked()) ? CLOUD_SELECT_DROPBOX : CLOUD_SELECT_NAS;
                    dropBoxEnable = (enableBtn.isChecked()) ? true : false;
                    nasEnable = false;
                }
                if (selete_nas.isChecked()) {
                    updateSettingData.cloud_select = (enableBtn.isChecked()) ? CLOUD_SELECT_NAS : CLOUD_SELECT_DROPBOX;
                    nasEnable = (enableBtn.isChecked()) ? true : false;
                    dropBoxEnable = false;
                }
                // Recomputes cloud_recording_option from the new switch state and stop_TB; for
                // example, switching off always leaves 0. The settings view follows the switch,
                // and update_bt is shown even before loading finished.
                checkRecordingOption();
                update_bt.setVisibility(View.VISIBLE);
                if (enableBtn.isChecked()) {
                    mainScrollView.setVisibility(View.VISIBLE);
                } else {
                    mainScrollView.setVisibility(View.GONE);
                }
                Log.i("DevDebug", "enableBtn: dropBoxEnable =" + dropBoxEnable + ", nasEnable = " + nasEnable);
                Log.i("DevDebug", "enableBtn: cloud select = " + ossdropnas.cloud_select + ", set select = " + ossdropnas_set.cloud_select);
            }
        });

        // A non-zero recording option means the stored target is active, so the matching enable
        // flag starts true; a zero option leaves both flags false.
        if ((ossdropnas.cloud_select == CLOUD_SELECT_NAS) && (ossdropnas.cloud_recording_option != 0)) {
            nasEnable = true;
        } else if ((ossdropnas.cloud_select == CLOUD_SELECT_DROPBOX) && (ossdropnas.cloud_recording_option != 0)) {
            dropBoxEnable = true;
        }

        // Seeds the tracked values with the loaded ones, so later toggles start from the camera's
        // state.
        updateSettingData.cloud_recording_option = ossdropnas.cloud_recording_option;
        updateSettingData.cloud_select = ossdropnas.cloud_select;


        // When bit 1 of function_bits[1] is clear the camera offers no Dropbox choice: the segment
        // group is hidden, NAS is checked and the title reads NAS.
        if (!Utility.byteToBit(cd.function_bits[1]).get(1)) {
            segmentGroup.setVisibility(View.GONE);
            selete_nas.setChecked(true);
            title.setText(R.string.nas);
        }

        enableBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        // Touching any edit field reveals update_bt at once, without the is_init_finish check.
        // Returning false leaves the touch to the field, so editing works as usual.
        nas_ip_et.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                update_bt.setVisibility(View.VISIBLE);
                return false;
            }
        });

        nas_folder_name_et.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                update_bt.setVisibility(View.VISIBLE);
                return false;
            }
        });

        nas_account_et.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                update_bt.setVisibility(View.VISIBLE);
                return false;
            }
        });

        nas_password_et.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                update_bt.setVisibility(View.VISIBLE);
                return false;
            }
        });

        nas_disk_et.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                update_bt.setVisibility(View.VISIBLE);
                return false;
            }
        });

        // Back or Escape in the free-space field hides the keyboard and drops focus. Returning
        // true consumes the key whether or not the keyboard was open, so this key does not reach
        // onBackPressed while the field has focus.
        nas_disk_et.editText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.i(_TAG, event.toString());
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE
                        ) {
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(INPUT_METHOD_SERVICE);

                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                                0);
                        nas_disk_et.clearFocus();
                        Log.i(_TAG, "clearFocus");
                    }
                    return true;

                }


                return false;
            }
        });

        nas_day_et.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                update_bt.setVisibility(View.VISIBLE);
                return false;
            }
        });

        final TextView statusForNasDropbox = (TextView) findViewById(R.id.nas_dropbox_status_txt);

        // update_bt is assigned inside setupUpdateBtn, and many listeners below change its
        // visibility, so both buttons are set up before them.
        setupBackBtn();
        setupUpdateBtn();

        log_in_out_bt = (Button) findViewById(R.id.log_in_or_out_button);
        log_in_out_bt.setSelected(true);
        // Acts as logout when cloud_status is 2, 3 or 4 and as login otherwise. Clearing
        // have_dropbox_token makes the next set task send the logout TLV 242 or the token pair
        // instead of the settings block.
        log_in_out_bt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (is_init_finish) {
                    update_bt.setVisibility(View.VISIBLE);
                }

                token_set_and_finish = true;
                ossdropnas.have_dropbox_token = false;
                Log.i(_TAG, "debug cloud statusForNasDropbox = " + ossdropnas.cloud_status);
                // Statuses 2, 3 and 4 are the logged-in states in the texts below (success,
                // storage full, disabled by schedule); 0, 1 and any other value count as logged
                // out.
                switch (ossdropnas.cloud_status) {
                    case 2:
                    case 3:
                    case 4:
                        log_out = true;
                        break;
                    default:
                        log_out = false;
                }

                if (log_out) {
                    new SetOtherSettingsDropboxAndNasTask().execute(cd.camId);
                } else {
                    // Only the non-V2 path finishes in onResume, so the flag onResume checks is
                    // set just for that path and cleared for V2.
                    create_account_click = !isSupportV2;
                    if (!isSupportV2) {
                        final String dropboxPackage = "com.dropbox.android";

                        // The OAuth1 flow here needs the Dropbox app installed; without it an
                        // install prompt is shown and no login starts.
                        if (isAppInstalled(OtherSettingsscheduleNasCloud.this, dropboxPackage)) {
                            mApi = AccountLogin();
                            mApi.getSession().getAccessTokenPair();
                        } else {
                            onCreateInstallDialog();
                        }
                    } else {
                        Intent _intent = new Intent();
                        Bundle _bundle = new Bundle();
                        _intent.setClass(OtherSettingsscheduleNasCloud.this, DropBoxLogin.class);
                        // The request code is the login string resource id; onActivityResult
                        // matches on the same value to pick up the temporary key.
                        OtherSettingsscheduleNasCloud.this.startActivityForResult(_intent, R.string.login);
                    }

                    Log.i(_TAG, "get and set account info");
                }
            }
        });

        // Switches the screen to the Dropbox target. If the loaded settings were NAS, cloud_status
        // describes the NAS, so a plain not-logged-in status and a login button are shown.
        // Otherwise statuses 2, 3 and 4 show the account name and turn the button into logout.
        selete_dropbox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                enableText.setText(R.string.dropbox_enable);
                // The chosen radio stops taking clicks and the other starts, so these handlers run
                // only on a real change of target.
                selete_dropbox.setClickable(false);
                selete_nas.setClickable(true);
                nas_storage_layout.setVisibility(View.GONE);

                if (isNas) {
                    statusForNasDropbox.setText(getResources().getString(R.string.not_login));
                    log_in_out_bt.setText(getResources().getString(R.string.login));
                } else {
                    dropboxId.setText("");
                    switch (ossdropnas.cloud_status) {
                        case 0:
                            statusForNasDropbox.setText(getResources().getString(R.string.not_login));
                            break;
                        case 1:
                            statusForNasDropbox.setText(getResources().getString(R.string.internet_failed));
                            break;
                        case 2:
                            statusForNasDropbox.setText(getResources().getString(R.string.login_success));
                            log_in_out_bt.setText(getResources().getString(R.string.logout));
                            dropboxId.setText(showDropboxName);
                            break;
                        case 3:
                            statusForNasDropbox.setText(getResources().getString(R.string.full_memory));
                            log_in_out_bt.setText(getResources().getString(R.string.logout));
                            dropboxId.setText(showDropboxName);
                            break;
                        case 4:
                            statusForNasDropbox.setText(getResources().getString(R.string.schedule_disable_record));
                            log_in_out_bt.setText(getResources().getString(R.string.logout));
                            dropboxId.setText(showDropboxName);
                            break;
                        default:
                            break;
                    }
                }

                nas_selete = false;

                gb_or_mb_txt.setText("MB");

                nas_account_settings_layout.setVisibility(View.GONE);
                log_in_out_bt.setVisibility(View.VISIBLE);

                // Changing target while the switch is on turns it off and hides the settings;
                // otherwise the switch is turned back on if Dropbox had been enabled. Example:
                // switch on under NAS, tap Dropbox, and the switch goes off while dropBoxEnable
                // keeps its value.
                if (selete_dropbox.isChecked() && enableBtn.isChecked()) {
                    enableBtn.setChecked(false);
                    mainScrollView.setVisibility(View.GONE);
                } else if (dropBoxEnable) {
                    Log.i("DevDebug", "dropBoxEnable: true");
                    enableBtn.setChecked(true);
                    mainScrollView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Same as the Dropbox handler, for NAS. Status 2, 3 and 4 also show the storage panel, and
        // the login/logout button ends hidden, since NAS has no login step.
        selete_nas.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                enableText.setText(R.string.nas_enable);
                dropboxId.setText("");
                selete_dropbox.setClickable(true);
                selete_nas.setClickable(false);
                // isDropbox means cloud_status belongs to the Dropbox account, so a plain
                // not-mounted status is shown instead.
                if (isDropbox) {
                    statusForNasDropbox.setText(getResources().getString(R.string.not_mount));
                } else {
                    switch (ossdropnas.cloud_status) {
                        case 0:
                            statusForNasDropbox.setText(getResources().getString(R.string.not_mount));
                            log_in_out_bt.setVisibility(View.GONE);
                            break;
                        case 1:
                            statusForNasDropbox.setText(getResources().getString(R.string.internet_failed));
                            break;
                        case 2:
                            statusForNasDropbox.setText(getResources().getString(R.string.mount_success));
                            log_in_out_bt.setVisibility(View.GONE);
                            nas_storage_layout.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            statusForNasDropbox.setText(getResources().getString(R.string.full_memory));
                            log_in_out_bt.setText(getResources().getString(R.string.logout));
                            nas_storage_layout.setVisibility(View.VISIBLE);
                            break;
                        case 4:
                            statusForNasDropbox.setText(getResources().getString(R.string.schedule_disable_record));
                            log_in_out_bt.setText(getResources().getString(R.string.logout));
                            nas_storage_layout.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }

                nas_selete = true;
                gb_or_mb_txt.setText("GB");
                nas_account_settings_layout.setVisibility(View.VISIBLE);
                log_in_out_bt.setVisibility(View.GONE);

                if (selete_nas.isChecked() && enableBtn.isChecked()) {
                    enableBtn.setChecked(false);
                    mainScrollView.setVisibility(View.GONE);
                } else if (nasEnable) {
                    Log.i("DevDebug", "nasEnable: true");
                    enableBtn.setChecked(true);
                    mainScrollView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Toggles recording option between 1 and 0 and copies it into updateSettingData. The
        // sub-option panel is shown only for cameras whose support_zwave is not 1.
        stop_TB.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (is_init_finish) {
                    update_bt.setVisibility(View.VISIBLE);
                }
                if (stop_TB.isChecked()) {
                    ossdropnas.cloud_recording_option = 1;
                    // Cameras with support_zwave 1 keep the panel hidden; the toggle alone carries
                    // the state.
                    if (1 != cd.support_zwave) {
                        stop_layout.setVisibility(View.VISIBLE);
                    }
                } else {
                    stop_layout.setVisibility(View.GONE);

                    ossdropnas.cloud_recording_option = 0;
                }
                Log.i("DevDebug", "ossdropnas.cloud_recording_option: " + ossdropnas.cloud_recording_option);
                updateSettingData.cloud_recording_option = ossdropnas.cloud_recording_option;
            }
        });

        // Option 2 is always recording and option 1 is schedule recording; both radio pairs write
        // the same values into ossdropnas.
        always_recording.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (is_init_finish) {
                    update_bt.setVisibility(View.VISIBLE);
                }
                ossdropnas.cloud_recording_option = 2;
            }
        });

        schedule_recording.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (is_init_finish) {
                    update_bt.setVisibility(View.VISIBLE);
                }
                ossdropnas.cloud_recording_option = 1;
            }
        });

        always_recording1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (is_init_finish) {
                    update_bt.setVisibility(View.VISIBLE);
                }
                ossdropnas.cloud_recording_option = 2;
            }
        });

        schedule_recording1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (is_init_finish) {
                    update_bt.setVisibility(View.VISIBLE);
                }
                ossdropnas.cloud_recording_option = 1;
            }
        });

        // Full option 2 keeps recordings by days and shows the days field. by_disk and circular
        // record both write 1 and stop record writes 0, and those show the free-space field.
        by_day.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (is_init_finish) {
                    update_bt.setVisibility(View.VISIBLE);
                }
                ossdropnas.cloud_full_option = 2;
                disk_layout.setVisibility(View.GONE);
                day_layout.setVisibility(View.VISIBLE);
            }
        });

        by_disk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (is_init_finish) {
                    update_bt.setVisibility(View.VISIBLE);
                }
                ossdropnas.cloud_full_option = 1;
                disk_layout.setVisibility(View.VISIBLE);
                day_layout.setVisibility(View.GONE);
            }
        });

        schedule_circular_record.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (is_init_finish) {
                    update_bt.setVisibility(View.VISIBLE);
                }
                ossdropnas.cloud_full_option = 1;
            }
        });

        // Full option 0 passes the Dropbox save check with no range test, since only options 1 and
        // 2 are checked there.
        schedule_stop_record.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (is_init_finish) {
                    update_bt.setVisibility(View.VISIBLE);
                }
                ossdropnas.cloud_full_option = 0;
            }
        });

        Log.i("DevDebug", "showSettings: cloud_select = " + ossdropnas.cloud_select);
        if (null != ossdropnas) {


            // Any other value leaves both radios unchecked.
            switch (ossdropnas.cloud_select) {
                case CLOUD_SELECT_DROPBOX:
                    isNas = false;
                    isDropbox = true;
                    nas_selete = false;
                    gb_or_mb_txt.setText("MB");
                    // Dropbox keeps at least 200 of free space: any loaded value below 201 is
                    // raised to 200. Example: 150 becomes 200 and is shown in the field, while 201
                    // stays 201.
                    if (ossdropnas.cloud_left_free_space < 201) {
                        ossdropnas.cloud_left_free_space = 200;
                    }

                    selete_dropbox.setChecked(true);
                    selete_dropbox.setClickable(false);
                    enableText.setText(R.string.dropbox_enable);
                    nas_account_settings_layout.setVisibility(View.GONE);
                    if (!isSupportV2) {
                        try {
                            // accountInfo makes a network call on the UI thread; StrictMode only
                            // logs it. A DropboxException leaves showDropboxName as it was.
                            showDropboxName = "(" + mApi.accountInfo().displayName + ")";
                        } catch (DropboxException e1) {
                            Log.i(_TAG, e1.toString());

                        }
                    }
                    break;

                case CLOUD_SELECT_NAS:
                    isNas = true;
                    isDropbox = false;
                    nas_selete = true;
                    gb_or_mb_txt.setText("GB");
                    selete_nas.setChecked(true);
                    selete_nas.setClickable(false);
                    nas_account_settings_layout.setVisibility(View.VISIBLE);
                    log_in_out_bt.setVisibility(View.GONE);
                    enableText.setText(R.string.nas_enable);
                    break;
            }

            // Maps the recording option onto the views. For cameras with support_zwave 1 the
            // sub-option panels are hidden and stop_TB alone shows the state, checked only for
            // option 2. Other cameras check the matching radio and turn stop_TB on for options 1
            // and 2.
            switch (ossdropnas.cloud_recording_option) {

                case 2:
                    if (1 == cd.support_zwave) {
                        stop_title.setText(getResources().getString(R.string.sd_card_setting_recycle_title));
                        stop_layout.setVisibility(View.GONE);
                        control_setting_layout.setVisibility(View.GONE);
                        stop_TB.setChecked(true);
                    } else {
                        always_recording.setChecked(true);
                        stop_TB.setChecked(true);
                    }
                    break;

                case 1:
                    if (1 == cd.support_zwave) {
                        stop_title.setText(getResources().getString(R.string.sd_card_setting_recycle_title));
                        stop_layout.setVisibility(View.GONE);
                        control_setting_layout.setVisibility(View.GONE);
                        stop_TB.setChecked(false);
                    } else {
                        schedule_recording.setChecked(true);
                        stop_TB.setChecked(true);
                    }
                    break;

                case 0:
                    if (1 == cd.support_zwave) {
                        stop_title.setText(getResources().getString(R.string.sd_card_setting_recycle_title));
                    }
                    stop_layout.setVisibility(View.GONE);
                    stop_TB.setChecked(false);
                    break;

                default:
                    break;
            }

            // Full option 2 shows the days field. Options 1 and 0 both show the free-space field
            // and differ only in whether circular or stop record is checked.
            switch (ossdropnas.cloud_full_option) {

                case 2:
                    by_day.setChecked(true);
                    day_layout.setVisibility(View.VISIBLE);
                    disk_layout.setVisibility(View.GONE);
                    break;

                case 1:
                    by_disk.setChecked(true);
                    day_layout.setVisibility(View.GONE);
                    disk_layout.setVisibility(View.VISIBLE);
                    schedule_circular_record.setChecked(true);
                    break;

                case 0:
                    by_disk.setChecked(true);
                    day_layout.setVisibility(View.GONE);
                    disk_layout.setVisibility(View.VISIBLE);
                    schedule_stop_record.setChecked(true);
                    break;
                default:
                    break;

            }

            dropboxId.setText("");

            // Option 0 with status 0 is treated as not yet set up: the status reads not logged in,
            // or not mounted for NAS, and the token flag is cleared so a later send carries the
            // token.
            if ((0 == ossdropnas.cloud_recording_option) && (0 == ossdropnas.cloud_status)) {
                // Initial
                statusForNasDropbox.setText(getResources().getString(R.string.not_login));
                if (nas_selete) {
                    log_in_out_bt.setVisibility(View.GONE);
                    statusForNasDropbox.setText(getResources().getString(R.string.not_mount));
                }
                ossdropnas.have_dropbox_token = false;
            } else {
                // The status code picks the label, as the string resources name them: 0 not logged
                // in or not mounted, 1 internet failed, 2 login or mount success, 3 full memory, 4
                // recording disabled by schedule. Status 3 and 4 also show the logout button.
                switch (ossdropnas.cloud_status) {
                    case 0:
                        if (nas_selete) {

                            statusForNasDropbox.setText(getResources().getString(R.string.not_mount));
                            log_in_out_bt.setVisibility(View.GONE);
                        } else {
                            statusForNasDropbox.setText(getResources().getString(R.string.not_login));
                            ossdropnas.have_dropbox_token = false;
                        }
                        break;
                    case 1:
                        log_in_out_bt.setVisibility(View.GONE);
                        statusForNasDropbox.setText(getResources().getString(R.string.internet_failed));
                        break;
                    case 2:
                        if (nas_selete) {
                            statusForNasDropbox.setText(getResources().getString(R.string.mount_success));
                            log_in_out_bt.setVisibility(View.GONE);
                        } else {
                            statusForNasDropbox.setText(getResources().getString(R.string.login_success));
                            log_in_out_bt.setText(getResources().getString(R.string.logout));
                            dropboxId.setText(showDropboxName);
                        }
                        break;
                    case 3:
                        statusForNasDropbox.setText(getResources().getString(R.string.full_memory));
                        log_in_out_bt.setText(getResources().getString(R.string.logout));
                        if (!nas_selete)
                            dropboxId.setText(showDropboxName);
                        break;
                    case 4:
                        statusForNasDropbox.setText(getResources().getString(R.string.schedule_disable_record));
                        log_in_out_bt.setText(getResources().getString(R.string.logout));
                        if (!nas_selete)
                            dropboxId.setText(showDropboxName);
                        break;
                }
            }

            // The edit fields take the loaded values; the two numbers are shown as decimal text
            // and parsed back on save.
            nas_ip_et.setText(ossdropnas.nas_ip_addr);
            nas_folder_name_et.setText(ossdropnas.nas_shared_folder);
            nas_account_et.setText(ossdropnas.nas_access_account);
            nas_password_et.setText(ossdropnas.nas_access_password);
            nas_disk_et.setText(String.valueOf(ossdropnas.cloud_left_free_space));
            nas_day_et.setText(String.valueOf(ossdropnas.cloud_keep_days));

            // The storage panel appears only for a NAS target with a non-zero status, and only
            // when bit 2 of function_bits[3] is set.
            if ((ossdropnas.cloud_select == CLOUD_SELECT_NAS)
                    && (0 != ossdropnas.cloud_status)) {
                if (Utility.byteToBit(cd.function_bits[3]).get(2)) {

                    nas_storage_layout.setVisibility(View.VISIBLE);

                    // Sizes are in MB. Above 1024 they are shown in GB with one decimal in the
                    // default locale, otherwise as whole MB. Example: 2560 gives 2.5 GB, while
                    // 1024 stays 1024 MB.
                    if (ossdropnas.nas_total_size > 1024) {
                        nas_total_show.setText(String.format("%.1f", (double) ossdropnas.nas_total_size / 1024.0)
                                + " GB");
                    } else {
                        nas_total_show.setText(ossdropnas.nas_total_size + " MB");
                    }

                    if (ossdropnas.nas_available_size > 1024) {
                        nas_ava_show
                                .setText(String.format("%.1f", (double) ossdropnas.nas_available_size / 1024.0) + " GB");
                    } else {
                        nas_ava_show.setText(ossdropnas.nas_available_size + " MB");
                    }

                    // Used space is total minus available, shown with the same MB/GB rule.
                    if ((ossdropnas.nas_total_size - ossdropnas.nas_available_size) > 1024) {
                        nas_used_show.setText(String.format("%.1f",
                                (double) (ossdropnas.nas_total_size - ossdropnas.nas_available_size) / 1024.0) + " GB");
                    } else {
                        nas_used_show.setText((ossdropnas.nas_total_size - ossdropnas.nas_available_size) + " MB");
                    }
                }

            }

            title.setVisibility(View.VISIBLE);
            findViewById(R.id.main_layout).setVisibility(View.VISIBLE);

            // A non-zero recording option opens the screen with the switch on and the settings
            // visible.
            if (ossdropnas.cloud_recording_option != 0) {
                enableBtn.setChecked(true);
                mainScrollView.setVisibility(View.VISIBLE);
            }

        } else {
            Log.e(_TAG, "Error - osd is NULL");
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            finish();
        }
    }

    /**
     * On-screen back button. A visible update_bt is the only record of unsaved edits, so then the
     * user is asked to save: yes validates the fields and sends, no closes. The checks here cover
     * Dropbox free space, Dropbox days and NAS days up to 255; they do not test NAS free space or
     * a lower day bound.
     */
    private void setupBackBtn() {
        Button back_bt = (Button) findViewById(R.id.other_settings_back);
        back_bt.setSelected(true);
        back_bt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (update_bt.getVisibility() == View.VISIBLE) {
                    new AlertDialogiOSLike(OtherSettingsscheduleNasCloud.this)//
                            .setMessage(R.string.do_you_want_save)//
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Cleared at the start of each confirmation, so a rejected
                                    // earlier attempt does not block this one.
                                    update_do_not = false;

                                    try {
                                        ossdropnas.nas_ip_addr = nas_ip_et.getText().toString();
                                        // Splits on runs of dots or hyphens, so four numbers
                                        // joined by either give four parts. Any other count leaves
                                        // ip1 to ip4 unchanged; a non-numeric part throws
                                        // NumberFormatException, caught below.
                                        String[] nas_ip = ossdropnas.nas_ip_addr.split("[\\.-]+");
                                        if (4 == nas_ip.length) {
                                            ip1 = Integer.valueOf(nas_ip[0]);
                                            ip2 = Integer.valueOf(nas_ip[1]);
                                            ip3 = Integer.valueOf(nas_ip[2]);
                                            ip4 = Integer.valueOf(nas_ip[3]);
                                        }

                                        ossdropnas.nas_shared_folder = nas_folder_name_et.getText().toString();
                                        ossdropnas.nas_access_account = nas_account_et.getText().toString();
                                        ossdropnas.nas_access_password = nas_password_et.getText().toString();
                                        // Non-digits are stripped before parsing, so text like 30
                                        // days reads as 30 and a minus sign is dropped. An empty
                                        // result or a value too large for int throws
                                        // NumberFormatException.
                                        ossdropnas.cloud_keep_days = Integer.valueOf(nas_day_et.getText().toString()
                                                .replaceAll("[\\D]", ""));
                                        ossdropnas.cloud_left_free_space = Integer.valueOf(nas_disk_et.getText()
                                                .toString().replaceAll("[\\D]", ""));

                                        switch (ossdropnas.cloud_select) {

                                            case CLOUD_SELECT_DROPBOX:
                                                switch (ossdropnas.cloud_full_option) {
                                                    case 1:
                                                        // Dropbox free space below 199 is rejected; for
                                                        // example 198 fails and 199 passes. The warning
                                                        // dialog is shown and update_do_not blocks the send.
                                                        if (ossdropnas.cloud_left_free_space < 199) {
                                                            AlertDialogiOSLike ab = new AlertDialogiOSLike(//
                                                                    OtherSettingsscheduleNasCloud.this);

                                                            ab.setIcon(R.drawable.alert_dialog_icon);
                                                            ab.setMessage(getText(R.string.minimun_200mb));
                                                            ab.setCancelable(false);
                                                            ab.setPositiveButton(R.string.ok, null);
                                                            AlertDialog alert = ab.create();
                                                            alert.show();
                                                            update_do_not = true;
                                                        }
                                                        break;
                                                    case 2:
                                                        // More than 255 days is rejected.
                                                        if (ossdropnas.cloud_keep_days > 255) {
                                                            AlertDialogiOSLike ab = new AlertDialogiOSLike(//
                                                                    OtherSettingsscheduleNasCloud.this);

                                                            ab.setIcon(R.drawable.alert_dialog_icon);
                                                            ab.setMessage(getText(R.string.day_range));
                                                            ab.setCancelable(false);
                                                            ab.setPositiveButton(R.string.ok, null);
                                                            AlertDialog alert = ab.create();
                                                            alert.show();
                                                            update_do_not = true;
                                                        }
                                                        break;
                                                    default:
                                                        break;
                                                }
                                                break;

                                            case CLOUD_SELECT_NAS:
                                                // For NAS only the days field is checked, and only
                                                // when full option 2 is chosen.
                                                if (ossdropnas.cloud_full_option == 2) {
                                                    if (ossdropnas.cloud_keep_days > 255) {
                                                        AlertDialogiOSLike ab = new AlertDialogiOSLike(//
                                                                OtherSettingsscheduleNasCloud.this);

                                                        ab.setIcon(R.drawable.alert_dialog_icon);
                                                        ab.setMessage(getText(R.string.day_range));
                                                        ab.setCancelable(false);
                                                        ab.setPositiveButton(R.string.ok, null);
                                                        AlertDialog alert = ab.create();
                                                        alert.show();
                                                        update_do_not = true;
                                                    }
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                        // Setting have_dropbox_token makes the set task send the
                                        // full settings block rather than the token pair or logout
                                        // TLV.
                                        if (!update_do_not) {
                                            ossdropnas.have_dropbox_token = true;
                                            new SetOtherSettingsDropboxAndNasTask().execute(cd.camId);
                                        }
                                    } catch (NumberFormatException e) {
                                        // Any unparsable number ends up here with one fixed
                                        // message; nothing is sent and the activity stays open.
                                        Log.i(_TAG, e.toString());
                                        MsgDialog md = new MsgDialog(OtherSettingsscheduleNasCloud.this,
                                                R.string.email_range);
                                        md.Show();
                                    }

                                }

                            }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {

                            // Discards the edits, clears any pending finish and closes.
                            if (handler != null) {
                                handler.removeCallbacksAndMessages(null);
                            }
                            finish();
                        }
                    }).setCancelable(false).create().show();
                } else {
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    finish();
                }

            }
        });
    }

    /**
     * Creates update_bt and the save path. A click copies the edit fields into ossdropnas, checks
     * them against the chosen target and full option, and starts the set task only if no check
     * failed.
     */
    private void setupUpdateBtn() {
        update_bt = (Button) findViewById(R.id.db_update_byutton);
        update_bt.setSelected(true);
        // Starts invisible; the listeners reveal it on edits, and both back paths treat its
        // visibility as a sign of unsaved changes.
        update_bt.setVisibility(View.INVISIBLE);
        update_bt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A local flag, separate from the field the back-button dialog uses.
                boolean update_do_not = false;
                try {
                    ossdropnas.nas_ip_addr = nas_ip_et.getText();
                    String[] nas_ip = ossdropnas.nas_ip_addr.split("[\\.-]+");
                    if (4 == nas_ip.length) {
                        ip1 = Integer.valueOf(nas_ip[0]);
                        ip2 = Integer.valueOf(nas_ip[1]);
                        ip3 = Integer.valueOf(nas_ip[2]);
                        ip4 = Integer.valueOf(nas_ip[3]);
                    }

                    ossdropnas.nas_shared_folder = nas_folder_name_et.getText();
                    ossdropnas.nas_access_account = nas_account_et.getText();
                    ossdropnas.nas_access_password = nas_password_et.getText();
                    ossdropnas.cloud_keep_days = Integer.valueOf(nas_day_et.getText().replaceAll("[\\D]", ""));
                    String freeSpace = nas_disk_et.getText().replaceAll("[\\D]", "");
                    ossdropnas.cloud_left_free_space = Integer.valueOf(nas_disk_et.getText().replaceAll("[\\D]", ""));

                    Log.e(_TAG, "case = " + ossdropnas.cloud_select + ", recoding = " + ossdropnas.cloud_recording_option
                            + ", full option = " + ossdropnas.cloud_full_option + ", free space = "
                            + ossdropnas.cloud_left_free_space + ", free space =" + freeSpace + ".");
                    switch (ossdropnas.cloud_select) {

                        case CLOUD_SELECT_DROPBOX:
                            switch (ossdropnas.cloud_full_option) {
                                case 1:
                                    if (ossdropnas.cloud_left_free_space < 199) {
                                        AlertDialogiOSLike ab = new AlertDialogiOSLike(//
                                                OtherSettingsscheduleNasCloud.this);

                                        ab.setIcon(R.drawable.alert_dialog_icon);
                                        ab.setMessage(getText(R.string.minimun_200mb));
                                        ab.setCancelable(false);
                                        ab.setPositiveButton(R.string.ok, null);
                                        AlertDialog alert = ab.create();
                                        alert.show();
                                        update_do_not = true;
                                    }
                                    break;
                                case 2:
                                    if (ossdropnas.cloud_keep_days > 255) {
                                        AlertDialogiOSLike ab = new AlertDialogiOSLike(//
                                                OtherSettingsscheduleNasCloud.this);

                                        ab.setIcon(R.drawable.alert_dialog_icon);
                                        ab.setMessage(getText(R.string.day_range));
                                        ab.setCancelable(false);
                                        ab.setPositiveButton(R.string.ok, null);
                                        AlertDialog alert = ab.create();
                                        alert.show();
                                        update_do_not = true;
                                    }
                                    break;
                                case 0:
                                    // Full option 0 (stop record) is sent without a range check.
                                    break;
                                default:
                                    break;
                            }
                            break;

                        // NAS checks depend on the full option: with option 2, keep days must be 1
                        // to 255, so 0 or 256 is rejected; with option 1, free space must be 0 to
                        // 9999, so 10000 is rejected.
                        case CLOUD_SELECT_NAS:
                            if (ossdropnas.cloud_full_option == 2) {
                                if (ossdropnas.cloud_keep_days > 255 || ossdropnas.cloud_keep_days < 1) {
                                    AlertDialogiOSLike ab = new AlertDialogiOSLike(//
                                            OtherSettingsscheduleNasCloud.this);

                                    ab.setIcon(R.drawable.alert_dialog_icon);
                                    ab.setMessage(getText(R.string.day_range));
                                    ab.setCancelable(false);
                                    ab.setPositiveButton(R.string.ok, null);
                                    AlertDialog alert = ab.create();
                                    alert.show();
                                    update_do_not = true;
                                }
                            } else if (ossdropnas.cloud_full_option == 1) {
                                if (ossdropnas.cloud_left_free_space > 9999
                                        || ossdropnas.cloud_left_free_space < 0) {
                                    AlertDialogiOSLike ab = new AlertDialogiOSLike(//
                                            OtherSettingsscheduleNasCloud.this);

                                    ab.setIcon(R.drawable.alert_dialog_icon);
                                    ab.setMessage(getText(R.string.email_range_nas));
                                    ab.setCancelable(false);
                                    ab.setPositiveButton(R.string.ok, null);
                                    AlertDialog alert = ab.create();
                                    alert.show();
                                    update_do_not = true;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // Only when every check passed: the settings block is sent with
                    // have_dropbox_token set.
                    if (!update_do_not) {
                        ossdropnas.have_dropbox_token = true;
                        new SetOtherSettingsDropboxAndNasTask().execute(cd.camId);
                    }
                } catch (NumberFormatException e) {
                    Log.i(_TAG, e.toString());
                    // The message follows the full option: option 1 names the free-space range,
                    // anything else the days range.
                    if (ossdropnas.cloud_full_option == 1) {
                        MsgDialog md = new MsgDialog(OtherSettingsscheduleNasCloud.this, R.string.email_range);
                        md.Show();
                    } else {
                        MsgDialog md = new MsgDialog(OtherSettingsscheduleNasCloud.this, R.string.day_range);
                        md.Show();
                    }
                }
            }
        });
    }

    /**
     * Check and setup recording option
     */
    private void checkRecordingOption() {
        // Switch off always gives option 0. Switch on gives 1 when stop_TB is checked and 0
        // otherwise, so an option 2 chosen with the always radios is replaced here.
        // updateSettingData is updated only in the on branch.
        if (!enableBtn.isChecked()) {
            // don't enable dropbox/nas recording
            ossdropnas.cloud_recording_option = 0;
        } else { // enable dropbox/nas recording
            if (stop_TB.isChecked()) {
                ossdropnas.cloud_recording_option = 1;
            } else {
                ossdropnas.cloud_recording_option = 0;
            }
            Log.i("DevDebug", "ossdropnas.cloud_recording_option: " + ossdropnas.cloud_recording_option);
            updateSettingData.cloud_recording_option = ossdropnas.cloud_recording_option;
        }
    }

    /**
     * System Back follows the same rules as the on-screen back button: a visible update_bt asks to
     * save with the same checks, otherwise the activity closes.
     */
    @Override
    public void onBackPressed() {
        // update_bt is still null when loading never finished, so Back then closes directly.
        if (update_bt != null && update_bt.getVisibility() == View.VISIBLE) {
            new AlertDialogiOSLike(this,R.style.Theme_AppCompat_Dialog_Alert)//
                    .setMessage(R.string.do_you_want_save)//
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {

                            try {
                                // Declared inside the try, so each confirmation starts with
                                // sending allowed.
                                boolean update_do_not = false;
                                ossdropnas.nas_ip_addr = nas_ip_et.getText().toString();
                                String[] nas_ip = ossdropnas.nas_ip_addr.split("[\\.-]+");
                                if (4 == nas_ip.length) {
                                    ip1 = Integer.valueOf(nas_ip[0]);
                                    ip2 = Integer.valueOf(nas_ip[1]);
                                    ip3 = Integer.valueOf(nas_ip[2]);
                                    ip4 = Integer.valueOf(nas_ip[3]);
                                }

                                ossdropnas.nas_shared_folder = nas_folder_name_et.getText().toString();
                                ossdropnas.nas_access_account = nas_account_et.getText().toString();
                                ossdropnas.nas_access_password = nas_password_et.getText().toString();
                                ossdropnas.cloud_keep_days = Integer.valueOf(nas_day_et.getText().toString()
                                        .replaceAll("[\\D]", ""));
                                ossdropnas.cloud_left_free_space = Integer.valueOf(nas_disk_et.getText().toString()
                                        .replaceAll("[\\D]", ""));

                                // Same checks as the on-screen back button: Dropbox free space at
                                // least 199 with option 1, and at most 255 days with option 2 for
                                // either target.
                                switch (ossdropnas.cloud_select) {

                                    case CLOUD_SELECT_DROPBOX:
                                        switch (ossdropnas.cloud_full_option) {
                                            case 1:
                                                if (ossdropnas.cloud_left_free_space < 199) {
                                                    AlertDialogiOSLike ab = new AlertDialogiOSLike(//
                                                            OtherSettingsscheduleNasCloud.this);

                                                    ab.setIcon(R.drawable.alert_dialog_icon);
                                                    ab.setMessage(getText(R.string.minimun_200mb));
                                                    ab.setCancelable(false);
                                                    ab.setPositiveButton(R.string.ok, null);
                                                    AlertDialog alert = ab.create();
                                                    alert.show();
                                                    update_do_not = true;
                                                }
                                                break;
                                            case 2:
                                                if (ossdropnas.cloud_keep_days > 255) {
                                                    AlertDialogiOSLike ab = new AlertDialogiOSLike(//
                                                            OtherSettingsscheduleNasCloud.this);

                                                    ab.setIcon(R.drawable.alert_dialog_icon);
                                                    ab.setMessage(getText(R.string.day_range));
                                                    ab.setCancelable(false);
                                                    ab.setPositiveButton(R.string.ok, null);
                                                    AlertDialog alert = ab.create();
                                                    alert.show();
                                                    update_do_not = true;
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                        break;

                                    case CLOUD_SELECT_NAS:
                                        if (ossdropnas.cloud_full_option == 2) {
                                            if (ossdropnas.cloud_keep_days > 255) {
                                                AlertDialogiOSLike ab = new AlertDialogiOSLike(//
                                                        OtherSettingsscheduleNasCloud.this);

                                                ab.setIcon(R.drawable.alert_dialog_icon);
                                                ab.setMessage(getText(R.string.day_range));
                                                ab.setCancelable(false);
                                                ab.setPositiveButton(R.string.ok, null);
                                                AlertDialog alert = ab.create();
                                                alert.show();
                                                update_do_not = true;
                                            }
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                if (!update_do_not) {
                                    ossdropnas.have_dropbox_token = true;
                                    new SetOtherSettingsDropboxAndNasTask().execute(cd.camId);
                                }
                            } catch (NumberFormatException e) {
                                Log.i(_TAG, e.toString());
                                MsgDialog md = new MsgDialog(OtherSettingsscheduleNasCloud.this, R.string.email_range);
                                md.Show();
                            }

                        }

                    }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int whichButton) {

                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    finish();
                }
            }).setCancelable(false).create().show();

        } else {
            // Clears any pending delayed finish before the default Back handling closes the
            // activity.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            super.onBackPressed();
            finish(); // exit
        }
    }

    /**
     * Fetches the current settings: sends one request, waits up to 10 s for one reply, and on
     * success parses it into ossdropnas and calls showSettings. No reply, a bad reply or a failed
     * reason shows an error whose OK button closes the activity.
     */
    private class GetOtherSettingsDropboxAndNasTask extends AsyncTask<String, Void, byte[]> {

        /**
         * Its own progress dialog, separate from the activity's shared one that the set task uses.
         */
        private final CustomProgressDialog dialog;

        /**
         * Set when the user backs out of the progress dialog; onPostExecute then ignores the
         * reply.
         */
        boolean cancelled = false;

        private GetOtherSettingsDropboxAndNasTask() {
            dialog = CustomProgressDialog.createDialog(OtherSettingsscheduleNasCloud.this);
        }

        protected void onPreExecute() {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean result = false;

                    // Only the first Back press (repeat count 0) cancels, and it closes the
                    // activity as well as the dialog.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        cancelled = true;
                        dialog.dismiss();

                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                        }
                        finish();
                        result = true;
                    }

                    return result;
                }
            });

            dialog.show();
        }

        protected byte[] doInBackground(String... args) {
            // Five zeros are sent as the request mask TLV 248 and two zeros as the P2P ID TLV 1.
            int req_set_type[] = {0, 0, 0, 0, 0};
            int channel_number[] = {0, 0};
            // Copies the stored camera credentials; the set task later reads the same array.
            Admin_data[0] = cd.save_account;
            Admin_data[1] = cd.save_password;
            DatagramSocket sock = null;

            String camid = args[0];

            try {
                sock = new DatagramSocket();
                // receive waits at most 10 seconds; a timeout raises a SocketTimeoutException, an
                // InterruptedIOException caught below.
                sock.setSoTimeout(10000);

                byte[] rxMsg = null;
                int serverPort;
                {
                    // requested setting types
                    int testCMD[] = {
                            ByteArrayList.TlvGss2TlvType(229),
                            ByteArrayList.TlvGss2TlvType(230),
                            ByteArrayList.TlvGss2TlvType(231),
                            ByteArrayList.TlvGss2TlvType(232),
                            ByteArrayList.TlvGss2TlvType(233),
                            ByteArrayList.TlvGss2TlvType(234),
                            ByteArrayList.TlvGss2TlvType(235),
                            ByteArrayList.TlvGss2TlvType(236),
                            ByteArrayList.TlvGss2TlvType(237),
                            ByteArrayList.TlvGss2TlvType(238),
                            ByteArrayList.TlvGss2TlvType(239),
                            ByteArrayList.TlvGss2TlvType(240),
                            ByteArrayList.TlvGss2TlvType(241),
                            114,
                            113};
                    int testCMD2[] = {
                            ByteArrayList.TlvGss2TlvType(229),
                            ByteArrayList.TlvGss2TlvType(230),
                            ByteArrayList.TlvGss2TlvType(231),
                            ByteArrayList.TlvGss2TlvType(232),
                            ByteArrayList.TlvGss2TlvType(233),
                            ByteArrayList.TlvGss2TlvType(234),
                            ByteArrayList.TlvGss2TlvType(235),
                            ByteArrayList.TlvGss2TlvType(236),
                            ByteArrayList.TlvGss2TlvType(237),
                            ByteArrayList.TlvGss2TlvType(238),
                            ByteArrayList.TlvGss2TlvType(239),
                            ByteArrayList.TlvGss2TlvType(240),
                            ByteArrayList.TlvGss2TlvType(241),
                            114,
                            113};

                    // Setting ids 229 to 241 go through ByteArrayList.TlvGss2TlvType while 114 and
                    // 113 are used as written; createSendMsg turns the chosen list into the
                    // payload of TLV 249.
                    int[] send_cmd_data;

                    if (Utility.byteToBit(cd.function_bits[3]).get(2))
                        send_cmd_data = ByteArrayList.createSendMsg(testCMD);
                    else
                        send_cmd_data = ByteArrayList.createSendMsg(testCMD2);

                    int pkt_len;

                    // ByteArrayList builds into a static list, so a new list is assigned first to
                    // keep bytes from an earlier packet out of this one.
                    ByteArrayList.list = new ArrayList<Byte>();

                    // magic ID : 0 & 1
                    ByteArrayList.list.add((byte) 0xAB);
                    ByteArrayList.list.add((byte) 0xCD);

                    // packet len : 2 & 3  : we reserve the value , we will write it after all data is written
                    ByteArrayList.list.add((byte) 0x00);
                    ByteArrayList.list.add((byte) 0x00);

                    // format version : 4
                    ByteArrayList.list.add((byte) 0x02);

                    // message id : 5
                    ByteArrayList.add2(253);

                    // P2P ID
                    ByteArrayList.add2(1, channel_number, 1);

                    // camid tlv string
                    ByteArrayList.add2(2, camid);

                    // auth tlv string
                    ByteArrayList.add2(14, Admin_data[0]);
                    ByteArrayList.add2(15, Admin_data[1]);

                    // request mask
                    ByteArrayList.add2(248, req_set_type, req_set_type.length);

                    // requested settings data
                    ByteArrayList.add2(249, send_cmd_data, send_cmd_data.length);

                    // EOF
                    ByteArrayList.list.add((byte) 0xfe);

                    // The length field counts everything after the first four bytes, the 0xfe
                    // terminator included. Example: a 300-byte packet gives 296, stored as hi 1
                    // and low 40.
                    pkt_len = ByteArrayList.list.size();
                    int two_bytes_len = (pkt_len - 4);

                    int hi, low;
                    hi = two_bytes_len >> 8;
                    low = two_bytes_len & 0xff;

                    ByteArrayList.list.set(2, (byte) hi);
                    ByteArrayList.list.set(3, (byte) low);

                    byte[] msg = ByteArrayList.getByteArray();

                    Log.i(_TAG, "info pkt Len =" + pkt_len);

                    // The request goes to port 6037 on the loopback address, and the reply is read
                    // from the same socket.
                    serverPort = 6037;
                    try {
                        InetAddress local = InetAddress.getByName("127.0.0.1");
                        DatagramPacket p = new DatagramPacket(msg, pkt_len, local, serverPort);
                        try {
                            sock.send(p);

                            // Buffer of 1514 bytes; a longer datagram is cut to that size, and the
                            // whole buffer is returned whatever the received length.
                            byte recvBuf[] = new byte[1514];
                            DatagramPacket rxpkt = new DatagramPacket(recvBuf, recvBuf.length);
                            sock.receive(rxpkt);
                            rxMsg = recvBuf;
                            // Closed and set to null on success, so the finally block only closes
                            // the socket when this point was not reached.
                            sock.close();
                            sock = null;
                        } catch (InterruptedIOException e) {
                            rxMsg = null;
                            Log.i(_TAG, "sock.receive timeout!!!");
                        } catch (IOException ie) {
                            rxMsg = null;
                            Log.e(_TAG, "IOException, ie = " + ie.toString());
                        }
                    } catch (UnknownHostException uhe) {
                        rxMsg = null;
                        Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
                    }
                }
                // Null on timeout, I/O error or unknown host; a SocketException from socket setup
                // skips to the final return of null.
                return rxMsg;
            } catch (SocketException se) {
                Log.e(_TAG, "SocketException = " + se.toString());
            } finally {
                if (sock != null)
                    sock.close();
            }
            return null;
        }

        protected void onPostExecute(byte[] rxMsg) {
            // A dialog that is no longer showing, from cancellation or any other cause, makes the
            // reply ignored.
            if ((!cancelled) && dialog.isShowing()) {
                dialog.dismiss();

                if (rxMsg == null) {
                    MsgDialog md = new MsgDialog(OtherSettingsscheduleNasCloud.this, R.string.error,
                            R.string.get_settings_failed, false, R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (handler != null) {
                                handler.removeCallbacksAndMessages(null);
                            }
                            finish();
                        }
                    });
                    md.Show();
                } else {
                    // 0 means success; -1 and -2 are framing errors found locally, and other
                    // values come from the reply's TLV 10 or the initial 1.
                    int failedReason = parseReply(rxMsg);
                    if (failedReason == 0) // success
                    {
                        // The raw reply is parsed into a new object that becomes ossdropnas.
                        ossdropnas_set = new OtherSettingsScheduleDropBoxAndNasData();
                        ossdropnas_set.Parse(rxMsg);
                        ossdropnas = ossdropnas_set;
                        Log.e("tester", "ossdropnas.dropbox_token present = "
                                + (ossdropnas.dropbox_token != null && !ossdropnas.dropbox_token.isEmpty()));
                        Log.e("tester", "ossdropnas.dropbox_token_secret present = "
                                + (ossdropnas.dropbox_token_secret != null && !ossdropnas.dropbox_token_secret.isEmpty()));


                        // A non-empty stored token or secret is attached to the OAuth1 session
                        // before showSettings, whose accountInfo call needs it.
                        if (!isSupportV2) {
                            if ((((null != ossdropnas.dropbox_token) && (!ossdropnas.dropbox_token.isEmpty())) ||
                                    ((null != ossdropnas.dropbox_token_secret) && (!ossdropnas.dropbox_token_secret.isEmpty())))) {
                                mApi.getSession().setAccessTokenPair(new AccessTokenPair(ossdropnas.dropbox_token, ossdropnas.dropbox_token_secret));
                            }
                        }
                        showSettings();
                        // Set after showSettings, so checks made while the screen is being filled
                        // do not count as edits.
                        is_init_finish = true;
                    } else {
                        int errId;
                        // Reasons 5 and 4 get their own messages; every other value, the negative
                        // local codes included, shares a generic one.
                        switch (failedReason) {
                            case 5:
                                errId = R.string.get_settings_failed;
                                break;
                            case 4:
                                errId = R.string.settings_updated_failed;
                                break;
                            default:
                                errId = R.string.getsettings_get_Other_settings_failed;
                                break;
                        }
                        Log.e(_TAG, "Faield reason = " + failedReason + ". errId = " + errId);
                        MsgDialog md = new MsgDialog(OtherSettingsscheduleNasCloud.this, R.string.error, errId, false,
                                R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (handler != null) {
                                    handler.removeCallbacksAndMessages(null);
                                }
                                finish();
                            }
                        });
                        md.Show();
                    }
                }
            }
        }

        /**
         * Checks the magic and format version, then walks the TLVs from offset 6: a type byte, a
         * length byte and that many value bytes, keeping only the first value byte of types 40, 10
         * and 9. Returns 0 when the response code is 0, -1 for bad magic and -2 for a version
         * other than 1; requests use version 2.
         */
        int parseReply(byte[] msg) {
            byte responseCode = 0;
            byte failedReason = -1;
            byte modelID = 0;

            if ((msg[0] == (byte) 0xAB) && (msg[1] == (byte) 0xCD)) {
                // check message format version
                if (1 == Utility.toUnsigned(msg[4])) {
                    failedReason = 1;
                    responseCode = 1;
                    // Example: bytes 2 and 3 of 0 and 20 give dataLen 20; a TLV at offset 6 with
                    // length byte 3 moves cur to 11, and the walk stops once cur reaches 20.
                    int dataLen = (Utility.toUnsigned(msg[2]) << 8) + Utility.toUnsigned(msg[3]);
                    int cur = 6;
                    while (cur < dataLen) {
                        switch (msg[cur]) {
                            case 40: // Model ID
                            {
                                modelID = msg[cur + 2];
                                break;
                            }
                            case 10: // failed reason
                            {
                                failedReason = msg[cur + 2];
                                break;
                            }
                            case 9: // response code
                            {
                                responseCode = msg[cur + 2];
                                break;
                            }
                            default:
                                break;
                        }
                        // The length byte is read unsigned, so a length of 200 advances the cursor
                        // by 202 rather than going backwards.
                        cur = cur + 2 + Utility.toUnsigned(msg[cur + 1]);
                    }
                    Log.d(_TAG, "Parse done!");

                    // A reply with no TLV 9 keeps responseCode 1 and returns the failed reason,
                    // which stays 1 if no TLV 10 arrived.
                    if (responseCode == 0) {
                        Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
                        failedReason = 0; // no error
                    } else {
                        Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode,
                                failedReason));
                    }
                } else {
                    Log.e(_TAG, String.format("message format version %d incorrect",
                            Utility.toUnsigned(msg[4])));
                    failedReason = -2;
                }
            } else {
                Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", msg[0],
                        msg[1]));
                failedReason = -1;
            }
            return failedReason;
        }
    }

    /**
     * Handles the DropBoxLogin result. TokenTask exchanges the temporary key for an account token,
     * which is stored with APP_SECRET as the secret and sent with cloud_select set to Dropbox.
     * have_dropbox_token is still false from the login click, so the set task sends TLVs 240 and
     * 241.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case R.string.login:
                if (Activity.RESULT_OK == resultCode) {
                    String tempKey = (String) data.getExtras().getSerializable("tempKey");
                    Log.e("tester", "tempKey received = " + (tempKey != null));
                    final TokenTask tokenTask = new TokenTask(tempKey, new TokenTask.Callback() {
                        @Override
                        public void onComplete(AccountData accountData) {
                            // Acts only when a token came back and the settings are loaded;
                            // otherwise the result is dropped. onError only logs.
                            if (accountData.getAccessToken() != null) {
                                if (ossdropnas != null) {
                                    token_set_and_finish = true;
                                    ossdropnas.dropbox_token = accountData.getAccessToken();
                                    ossdropnas.dropbox_token_secret = APP_SECRET;

                                    update_do_not = true;
                                    ossdropnas.cloud_select = CLOUD_SELECT_DROPBOX;
                                    new SetOtherSettingsDropboxAndNasTask().execute(cd.camId);

                                }

                            }
                        }

                        @Override
                        public void onError(Exception exception) {
                            Log.e(_TAG, "onError: tokenTask");
                        }

                    });
                    tokenTask.excute();
                }

                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the install prompt and returns it. Install opens the Dropbox app's store page through
     * an ACTION_VIEW intent; Cancel only closes the prompt.
     */
    protected Dialog onCreateInstallDialog() {
        String content = getResources().getString(R.string.install_dropbox_app);

        return new AlertDialogiOSLike(this)
                .setIcon(R.drawable.alert_dialog_icon)
                .setMessage(content)
                .setPositiveButton(R.string.install, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Catches the case where no installed app can open the link.
                        try {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            String url = "https://play.google.com/store/apps/details?id=com.dropbox.android";
                            i.setData(Uri.parse(url));
                            startActivity(i);
                        } catch (Exception e) {
                            Log.e(_TAG, e.toString());
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();
    }

    /**
     * True when the package manager finds the package; NameNotFoundException means it is absent.
     * GET_UNINSTALLED_PACKAGES also matches packages that were removed but kept their data.
     */
    private boolean isAppInstalled(Context context, String packageName) {
        boolean result = false;

        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            if (info != null) {
                result = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Picks the largest 1024-power unit, up to TB, that does not exceed size, then formats with
     * grouping and at most one decimal. Example: 1536 gives digitGroups 1 and 1.5 KB; zero or a
     * negative size gives 0.
     */
    public String readableFileSize(long size) {
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // log10(size) / log10(1024) is log base 1024; the cast truncates, so 1023 gives 0 and 1024
        // gives 1.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Sends one set request and reads one reply within 20 s. The packet carries the full settings
     * when have_dropbox_token is true; otherwise it carries the logout TLV or the token pair. On
     * success the activity closes after 2 s.
     */
    private class SetOtherSettingsDropboxAndNasTask extends AsyncTask<String, Void, byte[]> {

        boolean cancelled = false;

        protected void onPreExecute() {
            // Uses the activity's shared dialog, so each set task replaces its key listener; Back
            // during a send closes the activity.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean result = false;

                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        Log.d("xxxx", "recvd keycode_back, ignore it!");
                        cancelled = true;
                        dialog.dismiss();

                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                        }
                        finish();
                        result = true;
                    }

                    return result;
                }
            });
            // The shared dialog is shown only by the first set task of each attempt. The follow-up resend in
            // onPostExecute reuses the dialog that is already on screen.
            if (!first_show) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        dialog.show();
                    }
                });
                first_show = true;
            }
        }

        protected byte[] doInBackground(String... args) {
            DatagramSocket sock = null;
            String camid = args[0];
            try {
                sock = new DatagramSocket();
                sock.setSoTimeout(20000);

                byte[] rxMsg = null;
                int serverPort;
                {
                    int pkt_len;

                    // Hand-built header: magic, two length bytes filled in later, format version
                    // 1, the message id byte, and a P2P ID TLV of type 1, length 1, value 1.
                    ByteArrayList.list = new ArrayList<Byte>();

                    // magic ID : 0 & 1
                    ByteArrayList.list.add((byte) 0xAB);
                    ByteArrayList.list.add((byte) 0xCD);

                    // packet len : 2 & 3  : we reserve the value , we will write it after all data is written
                    ByteArrayList.list.add((byte) 0x00);
                    ByteArrayList.list.add((byte) 0x00);

                    // format version : 4
                    ByteArrayList.list.add((byte) 0x01);

                    // message id : 5
                    ByteArrayList.list.add((byte) 0xA2);

                    // P2P ID : 6
                    ByteArrayList.list.add((byte) 0x01);
                    // P2P ID TLV data len : 7
                    ByteArrayList.list.add((byte) 0x01);
                    // P2P ID value : 8
                    ByteArrayList.list.add((byte) 0x01);

                    // camid tlv string
                    ByteArrayList.add(2, camid);

                    // auth tlv string
                    ByteArrayList.add(14, Admin_data[0]);
                    ByteArrayList.add(15, Admin_data[1]);

                    // have_dropbox_token picks the payload: true sends the settings block (TLVs
                    // 229 to 239, without 234 and 236); false sends TLV 242 when log_out is set,
                    // otherwise the token and secret.
                    if (ossdropnas.have_dropbox_token) {

                        // GSS_TLV_CLOUD_SELECT_OPTION_INDEX tlv string
                        ByteArrayList.add(229, ossdropnas.cloud_select);

                        // GSS_TLV_CLOUD_RECORDING_OPTION_INDEX tlv string
                        ByteArrayList.add(230, ossdropnas.cloud_recording_option);
                        Log.i(_TAG, String.format("ossdropnas.cloud_recording_option = %d ", ossdropnas.cloud_recording_option));

                        // GSS_TLV_CLOUD_KEEP_DAYS_INDEX tlv string
                        ByteArrayList.add(231, ossdropnas.cloud_keep_days);

                        // GSS_TLV_CLOUD_FREE_SPACE_INDEX tlv string
                        ByteArrayList.add(232, ossdropnas.cloud_left_free_space);

                        // GSS_TLV_CLOUD_FULL_OPTION_INDEX tlv string
                        ByteArrayList.add(233, ossdropnas.cloud_full_option);

                        // GSS_TLV_NAS_IP_INDEX tlv string
                        ByteArrayList.add(235, ip1, ip2, ip3, ip4);

                        Log.i(_TAG, String.format("ip 1 = %d , ip2 = %d , ip3 = %d , ip4 = %d", ip1, ip2, ip3, ip4));

                        // GSS_TLV_NAS_SHAREFOLDER_INDEX tlv string
                        ByteArrayList.add(237, ossdropnas.nas_shared_folder);

                        // GSS_TLV_NAS_ACCOUNT_INDEX tlv string
                        ByteArrayList.add(238, ossdropnas.nas_access_account);

                        // GSS_TLV_NAS_PASSWORD_INDEX tlv string
                        ByteArrayList.add(239, ossdropnas.nas_access_password);

                    } else {
                        if (log_out) {
                            ByteArrayList.add(242, 1);
                        } else {
                            // GSS_TLV_DROPBOXNAS_TOKEN_INDEX tlv string
                            ByteArrayList.add(240, ossdropnas.dropbox_token);

                            // GSS_TLV_DROPBOXNAS_TOKEN_SECRET_INDEX tlv string
                            ByteArrayList.add(241, ossdropnas.dropbox_token_secret);

                            // Set once the token pair is queued, so the follow-up send in
                            // onPostExecute carries the settings block.
                            ossdropnas.have_dropbox_token = true;
                        }
                    }
                    // EOF
                    ByteArrayList.list.add((byte) 0xfe);

                    pkt_len = ByteArrayList.list.size();
                    // The length is written big-endian into bytes 2 and 3, so the field equals
                    // pkt_len - 4. For
                    // example, a 120-byte packet stores 116. This must run after the 0xfe
                    // terminator is added so the terminator is counted.
                    ByteArrayList.list.set(2, (byte) ((pkt_len - 4) >> 8));
                    ByteArrayList.list.set(3, (byte) (pkt_len - 4));

                    byte[] msg = ByteArrayList.getByteArray();

                    Log.i(_TAG, "info pkt Len =" + pkt_len);

                    // Same loopback port as the get request; the reply must come within the
                    // 20-second timeout set above.
                    serverPort = 6037;
                    try {
                        InetAddress local = InetAddress.getByName("127.0.0.1");
                        DatagramPacket p = new DatagramPacket(msg, pkt_len, local, serverPort);
                        try {
                            sock.send(p);

                            byte recvBuf[] = new byte[1514];
                            DatagramPacket rxpkt = new DatagramPacket(recvBuf, recvBuf.length);
                            sock.receive(rxpkt);
                            rxMsg = recvBuf;
                            sock.close();
                            sock = null;
                        } catch (InterruptedIOException e) {
                            rxMsg = null;
                            Log.i(_TAG, "sock.receive timeout!!!");
                        } catch (IOException ie) {
                            rxMsg = null;
                            Log.e(_TAG, "IOException, ie = " + ie.toString());
                        }
                    } catch (UnknownHostException uhe) {
                        rxMsg = null;
                        Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
                    }
                }
                return rxMsg;
            } catch (SocketException se) {
                Log.e(_TAG, "SocketException = " + se.toString());
            } finally {
                if (sock != null)
                    sock.close();
            }
            return null;
        }

        protected void onPostExecute(byte[] rxMsg) {
            // Does nothing once the activity is finishing, for example after the user backed out
            // of the dialog.
            if (!isFinishing()) {
                // No reply: the dialog is closed and first_show cleared so the next attempt shows
                // it again. The activity stays open with the edits kept.
                if (rxMsg == null) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    first_show = false;
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                } else {
                    int failedReason = parseReply(rxMsg);
                    if (failedReason == 0) // success
                    {
                        // On success the activity closes after 2000 ms; a new Handler replaces the
                        // field, and its runnable dismisses the dialog and clears its own
                        // callbacks before finish.
                        handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                if (handler != null) {
                                    handler.removeCallbacksAndMessages(null);
                                }
                                finish();
                            }
                        }, 2000);
                        // For Dropbox a second request is sent once. After a token send it carries
                        // the settings, since have_dropbox_token is now true; after a settings
                        // save it repeats them. The first 2 s timer stays pending, and a reply
                        // after it closed the activity is skipped by the isFinishing check.
                        if (!send_twice_settings && !nas_selete) {
                            new SetOtherSettingsDropboxAndNasTask().execute(cd.camId);
                            send_twice_settings = true;
                        }

                    } else {
                        int errId;
                        // Same reason mapping as the get task, with a set-specific text for every
                        // other value.
                        switch (failedReason) {
                            case 5:
                                errId = R.string.get_settings_failed;
                                break;
                            case 4:
                                errId = R.string.settings_updated_failed;
                                break;
                            default:
                                errId = R.string.setsettings_set_video_settings_failed;
                                break;
                        }
                        Log.e(_TAG, "Faield reason = " + failedReason + ". errId = " + errId);
                        MsgDialog md = new MsgDialog(OtherSettingsscheduleNasCloud.this, R.string.failed, errId, false,
                                R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (handler != null) {
                                    handler.removeCallbacksAndMessages(null);
                                }
                                finish();
                            }
                        });
                        md.Show();
                    }
                }
            }
        }

        /**
         * Same TLV walk as the get task's parser, but the reply must also carry message id 163 in
         * byte 5, else -3 is returned. Unknown types are logged, type 1 is skipped quietly, and
         * the version byte is compared as a signed value.
         */
        int parseReply(byte[] msg) {
            byte responseCode = 0;
            byte failedReason = -1;
            byte modelID = 0;

            if ((msg[0] == (byte) 0xAB) && (msg[1] == (byte) 0xCD)) {
                // check message format version
                if (1 == msg[4]) {
                    // The message id byte is read unsigned, since 163 does not fit in a signed
                    // byte.
                    if (163 == Utility.toUnsigned(msg[5])) {
                        failedReason = 1;
                        responseCode = 1;
                        int dataLen = (Utility.toUnsigned(msg[2]) << 8) + Utility.toUnsigned(msg[3]);
                        int cur = 6;
                        while (cur < dataLen) {
                            switch (msg[cur]) {
                                case 1:
                                    break;
                                case 40: // Model ID
                                {
                                    modelID = msg[cur + 2];
                                    break;
                                }
                                case 10: // failed reason
                                {
                                    failedReason = msg[cur + 2];
                                    break;
                                }
                                case 9: // response code
                                {
                                    responseCode = msg[cur + 2];
                                    break;
                                }
                                default:
                                    Log.e(_TAG, String.format("unknown variable 0x%x", msg[cur]));
                                    break;
                            }
                            cur = cur + 2 + Utility.toUnsigned(msg[cur + 1]);
                        }
                        Log.d(_TAG, "Parse done!");

                        if (responseCode == 0) {
                            Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
                            failedReason = 0; // no error
                        } else {
                            Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode,
                                    failedReason));
                        }

                    } else {
                        Log.e(_TAG, String.format("message type %d isn't GSS_MSG_SET_DROPBOX_REP(%d)",
                                Utility.toUnsigned(msg[5]), 163));
                        failedReason = -3;
                    }
                } else {
                    Log.e(_TAG, String.format("message format version %d incorrect", msg[4]));
                    failedReason = -2;
                }
            } else {
                Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", msg[0], msg[1]));
                failedReason = -1;
            }
            return failedReason;
        }

        /**
         * Splits an int into four bytes, most significant first. Example: 0x01020304 gives 1, 2,
         * 3, 4, and -1 gives four 0xFF bytes, because the shift keeps the sign.
         */
        public byte[] toByteArray(int iSource) {
            int iTemp = iSource;
            byte[] bLocalArr = new byte[4];
            // big-endian: most significant byte first
            for (int i = 3; i > -1; i--) {
                bLocalArr[i] = new Integer(iTemp & 0xff).byteValue();
                iTemp = iTemp >> 8;
            }
            return bLocalArr;
        }
    }
}

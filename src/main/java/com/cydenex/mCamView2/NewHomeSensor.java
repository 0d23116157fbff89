/*
 * Shows and saves a camera's sensor alarm settings: sound and motion sensitivity levels, high and
 * low temperature bounds, and the temperature unit. onCreate first checks that a push registration
 * id exists. It then takes admin credentials from the passed CameraData or from an authentication
 * dialog, and starts GetPushSettingsinfoTask, which sends a UDP get request to a loopback port.
 * When the reply reports success, showSupportType builds the form from the parsed
 * PushSettingsInfo. Any edit reveals the update button, and saving from that button, the back
 * button or the Back key runs the same bound checks before SetPushSettingsTask sends a UDP set
 * request. Both tasks share Admin_data and cd with the activity and report back to the caller
 * through setResult extras.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gcm.GCMBaseIntentService;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.PushSettingsInfo;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.http.util.EncodingUtils;

/**
 * Holds the state shared by the UI callbacks and the two network tasks. Values loaded from the
 * device (sound_alarm, motion_alarm and the temperatures) seed the form. The spinners write
 * new_sound_alarm and new_motion_alarm, and the bound fields are parsed back into high_temperature
 * and low_temperature just before each save.
 */
public class NewHomeSensor extends Activity {
    static final String _TAG = "NewHomeSensor";
    /**
     * Dialog id passed to showDialog; onCreateDialog builds the credential dialog for this id.
     */
    private static final int Authentication_dialog = 0;
    private static final String UTF8 = "UTF-8";
    /**
     * Index 0 is the admin account and index 1 the password. They come from CameraData in onCreate
     * or from the authentication dialog, and both tasks encode them into every request. Both
     * entries must therefore be non-null before either task starts.
     */
    String[] Admin_data = new String[2];

    EditText higher, lower;
    /**
     * Static, and set to 1 only when the user accepts the missing-registration warning. The value
     * is handed to the caller under the set_gmail_account extra.
     */
    public static int set_account = 0;
    /**
     * temperature_type is 0 for Celsius and 1 for Fahrenheit, as the unit radio buttons and the
     * two validation ranges show. The loaded value decides which radio button starts checked.
     */
    int sound_alarm, temperature_type, low_temperature;
    /**
     * Levels 1 to 10 picked in the spinners. The set request sends these values, not sound_alarm
     * and motion_alarm.
     */
    int new_sound_alarm, new_motion_alarm;
    TextView montion_ui, sound_sen_ui, current_temp_ui, unit_ui, high_ui, low_ui, hight_scale, low_scale;
    RadioButton p_temp_unit_c, p_temp_unit_f;
    Button sensor_update_bt;
    int high_temperature, current_temperature, push_resend_status, sensor_event;
    int motion_alarm;
    
    CameraData cd = null;
    Bundle bundle, bundle_return;
    ZwaveShareData shareData = ZwaveShareData.instance();
    /**
     * A temperature_alarm of -1, as loaded from the device, hides the whole temperature row in
     * showSupportType.
     */
    int sensor_trigger, temperature_alarm;
    PushSettingsInfo psi;
    TextView temp_ui;
    
    /**
     * Each flag stays false until its spinner has delivered one selection callback. Because of
     * this, the callback caused by seeding the initial selection does not reveal the update
     * button.
     */
    boolean is_first_motion_for_spinner = false;
    boolean is_first_sound_for_spinner = false;
    
    /**
     * Set only after the form has been built from a successful get reply. The unit radio buttons
     * treat a click as an edit only once this is true.
     */
    boolean is_init_finish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewHomeListPage.skip_check_network = true;

        ControlProcess.getInstance().addActivity(NewHomeSensor.this);

        if (!SplashScreen.disable_chash_handle)
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        bundle = getIntent().getExtras();
        sensor_trigger = 0;
        // The caller must pass a CameraData under the CameraData key, because onCreate reads cd
        // directly.
        cd = (CameraData) bundle.getSerializable("CameraData");
        
        String registrationId;
        // Picks the id from whichever push client NewHomeListPage.support_igetui selects. The id
        // is used only to decide whether push registration is available.
        if (NewHomeListPage.support_igetui)
            registrationId = GexinSdkMsgReceiver.client_id;
        else
            registrationId = GCMBaseIntentService.now_regID;
        
        // The warning appears only when both the camera's saved registerId is empty and the
        // current push client has no id. If either one exists, the flow continues to
        // authentication.
        if (cd.registerId.equals("") && registrationId == null) {
            AlertDialogiOSLike ab = new AlertDialogiOSLike(NewHomeSensor.this);
            ab.setMessage(R.string.notification_false);
            ab.setCancelable(false);
            ab.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int id) {
                    try {
                        // Tells the caller that an account should be set up. The result carries
                        // set_gmail_account = 1, and the screen finishes without loading any
                        // settings.
                        set_account = 1;

                        bundle = new Bundle();
                        bundle.putInt("set_gmail_account", set_account);
                        Intent pn_intent = new Intent();
                        pn_intent.putExtras(bundle);
                        setResult(RESULT_OK, pn_intent);
                        finish();
                        Log.i(_TAG, "set google account!!!");
                    } catch (Exception e) {
                        Log.e(_TAG, e.toString());
                    }
                }
            });

            ab.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int id) {
                    // Declining closes the screen without setting a result.
                    finish();
                }
            });
            final AlertDialog alert = ab.create();
            alert.setIcon(R.drawable.alert_dialog_icon);
            alert.setTitle(R.string.warning);
            alert.show();
        } else {
            // Saved credentials in CameraData are used as they are. They may be null here, and the
            // check below sends that case to the authentication dialog.
            Admin_data[0] = cd.save_account;
            Admin_data[1] = cd.save_password;
            // An empty registerId on cd is replaced with NewHomeListPage.registrationId.
            if (cd.registerId.equals(""))
                cd.registerId = NewHomeListPage.registrationId;

            if (NewHomeListPage.Debug_only) {
                Log.i(_TAG, "save admin account === " + Admin_data[0]);
                Log.i(_TAG, "sensor_event === " + sensor_event);
                Log.i(_TAG, "sensor_registerID === " + cd.registerId);
            }

            // && binds tighter than ||. The dialog opens when there is no saved account, or when
            // the saved account is the empty string.
            if ((Admin_data[0] == null) && (cd.save_admin == 1) || (cd.save_account == null) || (cd.save_account.equals(""))) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(
                        InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                // The keyboard was forced open just above so the user can type into the dialog at
                // once; the dialog's OK and Cancel handlers each hide it again. No settings are
                // requested until OK is pressed with a non-empty account.
                showDialog(Authentication_dialog);
            } else {
                // With usable saved credentials, the get request starts immediately, keyed by the
                // camera id.
                new GetPushSettingsinfoTask().execute(cd.camId);
                Log.i(_TAG, "Admin_data[0] not null ");
            }
        }
    }

    /**
     * Builds the settings form. It must run only after psi has been set from a successful get
     * reply, because every initial value is read from psi. It also installs every listener that
     * reveals the update button or runs the save checks.
     */
    public void showSupportType() {
        setContentView(R.layout.new_home_sensor);

        Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");

        ViewGroup root = (ViewGroup) findViewById(R.id.linearLayout1);
        shareData.setFont(root, mFont);

        montion_ui = (TextView) findViewById(R.id.montion_txt);
        montion_ui.setSelected(true);

        sound_sen_ui = (TextView) findViewById(R.id.sound_sen_txt);
        sound_sen_ui.setSelected(true);

        current_temp_ui = (TextView) findViewById(R.id.current_txt);
        current_temp_ui.setSelected(true);

        unit_ui = (TextView) findViewById(R.id.unit_txt);
        unit_ui.setSelected(true);

        high_ui = (TextView) findViewById(R.id.high_txt);
        high_ui.setSelected(true);

        low_ui = (TextView) findViewById(R.id.low_txt);
        low_ui.setSelected(true);
        
        hight_scale = (TextView) findViewById(R.id.hight_scale);
        low_scale = (TextView) findViewById(R.id.low_scale);

        // Copies the loaded values into fields. high_temperature and low_temperature are
        // overwritten later by the parsed text fields when a save is attempted.
        sound_alarm = psi.sound_alarm;
        motion_alarm = psi.motion_alarm;
        current_temperature = psi.current_temperature;
        high_temperature = psi.high_temperature;
        low_temperature = psi.low_temperature;
        temperature_type = psi.temperature_type;
        temperature_alarm = psi.temperature_alarm;

        Log.i(_TAG, "motion_alarm = " + motion_alarm);
        Log.i(_TAG, "sound_alarm = " + sound_alarm);
        Log.i(_TAG, "current_temperature = " + current_temperature);
        
        Button back_bt = (Button) findViewById(R.id.back_bt);
        back_bt.setSelected(true);
        back_bt.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The update button becomes visible only after an edit. With no changes, the back
                // button just finishes; with changes, the user is first asked whether to save.
                if (sensor_update_bt.getVisibility() == View.VISIBLE) {
                    new AlertDialogiOSLike(NewHomeSensor.this).setMessage(R.string.do_you_want_save)
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int whichButton) {
                                    if (cd != null) {
                                        // Runs the same checks as the update button. Both fields
                                        // must hold whole numbers inside the selected unit's
                                        // range, and high must not be below low. Any failure shows
                                        // a message and keeps the screen open.
                                        cd.push_event = sensor_trigger;
                                        if (temperature_type == 0) {
                                            if (higher.getText().toString().equals("")) {
                                                MsgDialog md = new MsgDialog(NewHomeSensor.this,
                                                        R.string.C_higherandLowerBoundValueRange);
                                                md.Show();
                                                return;
                                            } else {
                                                high_temperature = parseBound(higher);
                                            }
                                            if (lower.getText().toString().equals("")) {
                                                MsgDialog md = new MsgDialog(NewHomeSensor.this,
                                                        R.string.C_higherandLowerBoundValueRange);
                                                md.Show();
                                                return;
                                            } else {
                                                low_temperature = parseBound(lower);
                                            }
                                            // Non-numeric text such as 12a was parsed to
                                            // Integer.MIN_VALUE, so it fails here with the same
                                            // message as an out-of-range number.
                                            if (!((high_temperature >= -40) && (high_temperature <= 115)) || !((low_temperature >= -40) && (low_temperature <= 115))) {
                                                MsgDialog md = new MsgDialog(NewHomeSensor.this,
                                                        R.string.C_higherandLowerBoundValueRange);
                                                md.Show();
                                                return;
                                            }
                                        } else {
                                            if (higher.getText().toString().equals("")) {
                                                MsgDialog md = new MsgDialog(NewHomeSensor.this,
                                                        R.string.F_higherandLowerBoundValueRange);
                                                md.Show();
                                                return;
                                            } else {
                                                high_temperature = parseBound(higher);
                                            }
                                            if (lower.getText().toString().equals("")) {
                                                MsgDialog md = new MsgDialog(NewHomeSensor.this,
                                                        R.string.F_higherandLowerBoundValueRange);
                                                md.Show();
                                                return;
                                            } else {
                                                low_temperature = parseBound(lower);
                                            }
                                            if (!((high_temperature >= -40) && (high_temperature <= 239)) || !((low_temperature >= -40) && (low_temperature <= 239))) {
                                                MsgDialog md = new MsgDialog(NewHomeSensor.this,
                                                        R.string.F_higherandLowerBoundValueRange);
                                                md.Show();
                                                return;
                                            }
                                        }

                                        // Equal bounds are accepted; only a high bound strictly
                                        // below the low bound is refused.
                                        if (high_temperature < low_temperature) {
                                            MsgDialog md = new MsgDialog(NewHomeSensor.this,
                                                    R.string.higherBoundValueCannotLessThanLowerBoundValue);
                                            md.Show();
                                        } else {
                                            // Saving does not finish the screen here.
                                            // SetPushSettingsTask finishes it when the reply
                                            // reports success, or when the user acknowledges its
                                            // error message.
                                            new SetPushSettingsTask().execute(cd.camId);
                                            Log.i(_TAG, "push save trigger == " + cd.push_event);
                                        }
                                    } else
                                        // Log the error
                                        Log.e(_TAG, "Error - CameraData is NULL");
                                }
                            }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Choosing not to save discards the edits and closes the
                                    // screen.
                                    finish();
                                }
                            }).setCancelable(false).create().show();
                } else
                    finish();
            }
        });

        sensor_update_bt = (Button) findViewById(R.id.update_bt);
        sensor_update_bt.setSelected(true);
        // Hidden until the user edits something. Its visibility serves as the unsaved-changes flag
        // read by the back button and by onBackPressed.
        sensor_update_bt.setVisibility(View.INVISIBLE);
        sensor_update_bt.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (cd != null) {
                    // cd.push_event receives sensor_trigger before validation, so it is updated
                    // even if validation then fails.
                    cd.push_event = sensor_trigger;
                    // The accepted range depends on the unit: Celsius allows -40 to 115 and
                    // Fahrenheit -40 to 239. For example, with Fahrenheit selected, higher 250 and
                    // lower 32 fails the range check. Higher 100 and lower 32 passes, and because
                    // 100 is not below 32, the set request is sent.
                    if (temperature_type == 0) {
                        if (higher.getText().toString().equals("")) {
                            MsgDialog md = new MsgDialog(NewHomeSensor.this, R.string.C_higherandLowerBoundValueRange);
                            md.Show();
                            return;
                        } else {
                            high_temperature = parseBound(higher);
                        }
                        if (lower.getText().toString().equals("")) {
                            MsgDialog md = new MsgDialog(NewHomeSensor.this, R.string.C_higherandLowerBoundValueRange);
                            md.Show();
                            return;
                        } else {
                            low_temperature = parseBound(lower);
                        }
                        // Both bounds are checked against the same Celsius range. One bad value,
                        // such as a low bound of -45, rejects the whole save.
                        if (!((high_temperature >= -40) && (high_temperature <= 115)) || !((low_temperature >= -40) && (low_temperature <= 115))) {
                            MsgDialog md = new MsgDialog(NewHomeSensor.this, R.string.C_higherandLowerBoundValueRange);
                            md.Show();
                            return;
                        }
                    } else {
                        if (higher.getText().toString().equals("")) {
                            MsgDialog md = new MsgDialog(NewHomeSensor.this, R.string.F_higherandLowerBoundValueRange);
                            md.Show();
                            return;
                        } else {
                            high_temperature = parseBound(higher);
                        }
                        if (lower.getText().toString().equals("")) {
                            MsgDialog md = new MsgDialog(NewHomeSensor.this, R.string.F_higherandLowerBoundValueRange);
                            md.Show();
                            return;
                        } else {
                            low_temperature = parseBound(lower);
                        }
                        if (!((high_temperature >= -40) && (high_temperature <= 239)) || !((low_temperature >= -40) && (low_temperature <= 239))) {
                            MsgDialog md = new MsgDialog(NewHomeSensor.this, R.string.F_higherandLowerBoundValueRange);
                            md.Show();
                            return;
                        }
                    }

                    if (high_temperature < low_temperature) {
                        MsgDialog md = new MsgDialog(NewHomeSensor.this, R.string.higherBoundValueCannotLessThanLowerBoundValue);
                        md.Show();
                    } else {
                        // The request carries the bounds just parsed, the two spinner levels and
                        // the unit currently selected.
                        new SetPushSettingsTask().execute(cd.camId);
                        Log.i(_TAG, "push save trigger == " + cd.push_event);
                    }
                } else
                    // Log the error
                    Log.e(_TAG, "Error - CameraData is NULL");
            }
        });

        p_temp_unit_c = (RadioButton) findViewById(R.id.p_c);
        p_temp_unit_c.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // A unit change counts as an edit only after the form is built. Switching units
                // changes only the hints, the scale labels and the type that is sent; the numbers
                // are not converted, so 30 typed under Celsius stays 30 after choosing Fahrenheit.
                if (is_init_finish)
                    sensor_update_bt.setVisibility(View.VISIBLE);
                temperature_type = 0;
                higher.setHint("-40 ~ 115");
                lower.setHint("-40 ~ 115");
                hight_scale.setText(getResources().getString(R.string.c));
                low_scale.setText(getResources().getString(R.string.c));
            }
        });

        p_temp_unit_f = (RadioButton) findViewById(R.id.p_f);
        p_temp_unit_f.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
            	if (is_init_finish)
                    sensor_update_bt.setVisibility(View.VISIBLE);
                // Fahrenheit allows -40 to 239, as the hints show and the save checks enforce.
                temperature_type = 1;
                higher.setHint("-40 ~ 239");
                lower.setHint("-40 ~ 239");
                hight_scale.setText(getResources().getString(R.string.f));
                low_scale.setText(getResources().getString(R.string.f));
            }
        });

        Spinner sound_sp = (Spinner) findViewById(R.id.sound_sp);
        final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.sensitivity, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_layout);
        sound_sp.setAdapter(adapter);
        // Spinner positions 0 to 9 stand for levels 1 to 10, so a loaded level n selects position
        // n - 1. For example, level 5 selects position 4.
        sound_sp.setSelection(sound_alarm - 1);
        sound_sp.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first callback follows the initial selection and only records the level.
                // Every later callback also reveals the update button.
                if (is_first_sound_for_spinner) {
                	sensor_update_bt.setVisibility(View.VISIBLE);
                }
                is_first_sound_for_spinner = true;
                
                // Maps each position to level position + 1, so position 3 gives level 4. Any
                // position outside 0 to 9 leaves new_sound_alarm unchanged.
                switch (position) {
                case 0:
                    new_sound_alarm = 1;
                    break;
                case 1:
                    new_sound_alarm = 2;
                    break;
                case 2:
                    new_sound_alarm = 3;
                    break;
                case 3:
                    new_sound_alarm = 4;
                    break;
                case 4:
                    new_sound_alarm = 5;
                    break;
                case 5:
                    new_sound_alarm = 6;
                    break;
                case 6:
                    new_sound_alarm = 7;
                    break;
                case 7:
                    new_sound_alarm = 8;
                    break;
                case 8:
                    new_sound_alarm = 9;
                    break;
                case 9:
                    new_sound_alarm = 10;
                    break;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Spinner motion_sp = (Spinner) findViewById(R.id.motion_sp);
        final ArrayAdapter<CharSequence> m_adapter = ArrayAdapter.createFromResource(this, R.array.sensitivity, android.R.layout.simple_spinner_item);
        m_adapter.setDropDownViewResource(R.layout.spinner_layout);
        motion_sp.setAdapter(m_adapter);
        // Uses the same position-to-level scheme as the sound spinner, with its own adapter built
        // from the same sensitivity array.
        motion_sp.setSelection(motion_alarm - 1);
        motion_sp.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (is_first_motion_for_spinner) {
                	sensor_update_bt.setVisibility(View.VISIBLE);
                }
                // Like the sound spinner, the first callback only seeds new_motion_alarm with the
                // loaded level, so an unchanged spinner still sends the loaded value.
                is_first_motion_for_spinner = true;
                
                switch (position) {
                case 0:
                    new_motion_alarm = 1;
                    break;
                case 1:
                    new_motion_alarm = 2;
                    break;
                case 2:
                    new_motion_alarm = 3;
                    break;
                case 3:
                    new_motion_alarm = 4;
                    break;
                case 4:
                    new_motion_alarm = 5;
                    break;
                case 5:
                    new_motion_alarm = 6;
                    break;
                case 6:
                    new_motion_alarm = 7;
                    break;
                case 7:
                    new_motion_alarm = 8;
                    break;
                case 8:
                    new_motion_alarm = 9;
                    break;
                case 9:
                    new_motion_alarm = 10;
                    break;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        TextView current_t = (TextView) findViewById(R.id.sensor_current_temp);

        higher = (EditText) findViewById(R.id.sensor_higher_bound);
        // The fields start with the loaded bounds as text. A save parses whatever text they hold
        // at that moment.
        higher.setText(String.valueOf(high_temperature));
        lower = (EditText) findViewById(R.id.sensor_lower_bound);
        lower.setText(String.valueOf(low_temperature));

        higher.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
            	// Any touch in a bound field counts as an edit, even without typing. Returning
            	// false passes the touch on to the EditText, so focus and the cursor still work.
            	sensor_update_bt.setVisibility(View.VISIBLE);
                return false;
            }
        });
        lower.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
            	sensor_update_bt.setVisibility(View.VISIBLE);
            	return false;
            }
        });

        LinearLayout temp_r = (LinearLayout) findViewById(R.id.temp_rl);

        // With the temperature row gone, the bound fields still exist and keep their loaded text,
        // so saving still checks and sends them.
        if (-1 == temperature_alarm) {
            temp_r.setVisibility(View.GONE);
        }

        // The loaded unit checks the matching radio button. setChecked does not fire click
        // listeners, so this neither reveals the update button nor sets the hints. The current
        // temperature and both scale labels get the unit suffix.
        if (temperature_type == 0) {
            p_temp_unit_c.setChecked(true);
            current_t.setText(String.valueOf(current_temperature) + getResources().getString(R.string.c));
            hight_scale.setText(getResources().getString(R.string.c));
            low_scale.setText(getResources().getString(R.string.c));
        } else {
            p_temp_unit_f.setChecked(true);
            current_t.setText(String.valueOf(current_temperature) + getResources().getString(R.string.f));
            hight_scale.setText(getResources().getString(R.string.f));
            low_scale.setText(getResources().getString(R.string.f));
        }

        // sensor_trigger is copied into cd.push_event at each save attempt.
        sensor_trigger = sensor_event;

        Log.i(_TAG, "newmontionsen = " + new_sound_alarm);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case Authentication_dialog:
            LayoutInflater factory = LayoutInflater.from(this);
            final View textEntryView = factory.inflate(R.layout.authentication_dialog, null);
            final EditText admin_account = (EditText) textEntryView.findViewById(R.id.username_edit);
            final EditText admin_pw = (EditText) textEntryView.findViewById(R.id.password_edit);
            dialog = new AlertDialogiOSLike(this).setTitle(R.string.authentication).setView(textEntryView).setCancelable(false)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {
                            Admin_data[0] = admin_account.getText().toString();
                            Admin_data[1] = admin_pw.getText().toString();
                            // getText().toString() does not return null, so in practice only an
                            // empty account is refused, and its error dialog's OK reopens this
                            // dialog. The password may be empty.
                            if (cd != null)
                                if ((Admin_data[0] == null) || (Admin_data[0].equals(""))) {
                                    MsgDialog md = new MsgDialog(NewHomeSensor.this, R.string.error, R.string.authnotnull, false,
                                            R.string.ok, new DialogInterface.OnClickListener() {

                                                public void onClick(DialogInterface dialog, int id) {
                                                    showDialog(Authentication_dialog);
                                                }
                                            });
                                    md.Show();
                                } else {
                                    // A non-empty account starts the get request. If the device
                                    // answers with failed reason 26, the get task reopens this
                                    // dialog.
                                    new GetPushSettingsinfoTask().execute(cd.camId);
                                }
                            else
                                // Log the error
                                Log.e(_TAG, "Error - CameraData is NULL");
                            InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            // The keyboard is hidden on OK whatever the outcome, including when
                            // the empty-account message is shown.
                            mgr.hideSoftInputFromWindow(admin_account.getWindowToken(), 0);
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {
                            InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            mgr.hideSoftInputFromWindow(admin_account.getWindowToken(), 0);
                            // Cancelling closes the screen without loading any settings.
                            finish();
                        }
                    }).create();
            break;
        }
        return dialog;
    }

    @Override
    public void onBackPressed() {
        Log.e(_TAG, "PushNotification-onBackPressed, get BACK key!!!");

        if (((sensor_update_bt != null) && (sensor_update_bt.getVisibility() == View.VISIBLE))) {
            new AlertDialogiOSLike(NewHomeSensor.this).setMessage(R.string.do_you_want_save)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {
                            if (cd != null) {
                                cd.push_event = sensor_trigger;
                                if (temperature_type == 0) {
                                    if (higher.getText().toString().equals("")) {
                                        MsgDialog md = new MsgDialog(NewHomeSensor.this, R.string.C_higherandLowerBoundValueRange);
                                        md.Show();
                                        return;
                                    } else {
                                        high_temperature = parseBound(higher);
                                    }
                                    if (lower.getText().toString().equals("")) {
                                        MsgDialog md = new MsgDialog(NewHomeSensor.this, R.string.C_higherandLowerBoundValueRange);
                                        md.Show();
                                        return;
                                    } else {
                                        low_temperature = parseBound(lower);
                                    }
                                    if (!((high_temperature >= -40) && (high_temperature <= 115)) || !((low_temperature >= -40) && (low_temperature <= 115))) {
                                        MsgDialog md = new MsgDialog(NewHomeSensor.this, R.string.C_higherandLowerBoundValueRange);
                                        md.Show();
                                        return;
                                    }
                                } else {
                                    if (higher.getText().toString().equals("")) {
                                        MsgDialog md = new MsgDialog(NewHomeSensor.this, R.string.F_higherandLowerBoundValueRange);
                                        md.Show();
                                        return;
                                    } else {
                                        high_temperature = parseBound(higher);
                                    }
                                    if (lower.getText().toString().equals("")) {
                                        MsgDialog md = new MsgDialog(NewHomeSensor.this, R.string.F_higherandLowerBoundValueRange);
                                        md.Show();
                                        return;
                                    } else {
                                        low_temperature = parseBound(lower);
                                    }
                                    if (!((high_temperature >= -40) && (high_temperature <= 239)) || !((low_temperature >= -40) && (low_temperature <= 239))) {
                                        MsgDialog md = new MsgDialog(NewHomeSensor.this, R.string.F_higherandLowerBoundValueRange);
                                        md.Show();
                                        return;
                                    }
                                }

                                if (high_temperature < low_temperature) {
                                    MsgDialog md = new MsgDialog(NewHomeSensor.this, R.string.higherBoundValueCannotLessThanLowerBoundValue);
                                    md.Show();
                                } else {
                                    new SetPushSettingsTask().execute(cd.camId);
                                    Log.i(_TAG, "push save trigger == " + cd.push_event);
                                }
                            } else
                                // Log the error
                                Log.e(_TAG, "Error - CameraData is NULL");
                        }
                    }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {
                            finish();
                        }
                    }).setCancelable(false).create().show();
        } else {
            // Reached when there are no unsaved edits; the activity is closed without setting a
            // result here.
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Set pushmsg Task
     */
    private class SetPushSettingsTask extends AsyncTask<String, Void, byte[]> {
        /**
         * Progress dialog shown for the whole exchange. It is created in the constructor so it
         * exists before onPreExecute runs.
         */
        private final CustomProgressDialog dialog;
        /**
         * Set when Back dismisses the progress dialog. onPostExecute then ignores the reply
         * because the activity is already finishing.
         */
        boolean cancelled = false;

        private SetPushSettingsTask() {
            dialog = CustomProgressDialog.createDialog(NewHomeSensor.this);
        }

        @Override
        protected void onPreExecute() {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean retval = true;
                    // Only the first Back event, not key repeats, cancels: it dismisses the dialog
                    // and finishes the activity. The background send is not interrupted, only its
                    // result is dropped. Other keys return false so their default handling
                    // applies.
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (0 == event.getRepeatCount())) {
                        Log.d("xxxx", "recvd keycode_back, ignore it!");
                        cancelled = true;
                        dialog.dismiss();
                        finish();
                    } else
                        retval = false;
                    return retval;
                }

            });
            dialog.show();
        }

        @Override
        protected byte[] doInBackground(String... args) {
            DatagramSocket sock = null;
            // args[0] is the camera id. Its first nine ASCII bytes are copied into the request, so
            // it must be at least nine characters long.
            String camid = args[0];
            byte[] rxBuf = null;

            try {
                sock = new DatagramSocket();
                // receive() waits at most 30000 ms. When that expires, a SocketTimeoutException
                // ends the wait and is caught below as an InterruptedIOException.
                sock.setSoTimeout(30000);
                byte[] camid_array = EncodingUtils.getAsciiBytes(camid);
                byte[] account_array = EncodingUtils.getAsciiBytes(Admin_data[0]);
                byte[] password_array = EncodingUtils.getAsciiBytes(Admin_data[1]);

                int account_array_len = account_array.length;
                int password_array_len = password_array.length;
                int account_plus_password_len = account_array_len + password_array_len;
                // A 4-byte header, then 54 fixed bytes of items, plus the credential text. Worked
                // example: account admin (5 bytes) and password 1234 (4 bytes) give 4 + 54 + 9 =
                // 67 bytes, and msg[3] holds 63, the length after the header.
                int TX_MSG_LEN = 4 + 54 + account_plus_password_len;
                byte[] msg = new byte[TX_MSG_LEN];
                msg[0] = (byte) 0xAB; // magic id
                msg[1] = (byte) 0xCD; // magic id
                msg[2] = 0; // data len
                // The length is written into msg[3] alone, with msg[2] left at 0. parseReply reads
                // the same two bytes back as a big-endian length.
                msg[3] = (byte) (TX_MSG_LEN - 4); // len
                msg[4] = 1; // version
                msg[5] = (byte) 0x8C; // set request
                msg[6] = (byte) 1;
                msg[7] = (byte) 1;
                msg[8] = (byte) 1;
                msg[9] = (byte) 2;
                // camera ID
                msg[10] = (byte) 10;
                // Tag 10 with length 10: nine id bytes plus the zero at msg[20].
                msg[11] = camid_array[0];
                msg[12] = camid_array[1];
                msg[13] = camid_array[2];
                msg[14] = camid_array[3];
                msg[15] = camid_array[4];
                msg[16] = camid_array[5];
                msg[17] = camid_array[6];
                msg[18] = camid_array[7];
                msg[19] = camid_array[8];
                msg[20] = 0x00;
                // admin account
                msg[21] = (byte) 14;
                // The length counts the text plus its zero terminator. With admin the value is 6,
                // the text fills msg[23] to msg[27], and the terminator lands at msg[28].
                msg[22] = (byte) (account_array_len + 1);

                for (int i = 0; i < account_array.length; i++)
                    msg[22 + i + 1] = account_array[i];

                msg[23 + account_array_len] = 0x00;
                // admin password
                msg[24 + account_array_len] = (byte) 15;
                // From here, offsets shift by the account length. Continuing the example: the
                // password tag sits at msg[29], its length 5 at msg[30], the text at msg[31] to
                // msg[34], and the terminator at msg[35], which is 26 + 9.
                msg[25 + account_array_len] = (byte) (password_array_len + 1);

                for (int i = 0; i < password_array.length; i++)
                    msg[26 + account_array_len + i] = password_array[i];

                msg[26 + account_plus_password_len] = 0x00;

                // sound trigger level
                msg[27 + account_plus_password_len] = (byte) 0xA8;
                // Every setting item from here on is a tag, a length of 4, and a four-byte
                // big-endian int from toByteArray. In the example, the sound item occupies msg[36]
                // to msg[41], and each later item starts six bytes further on.
                msg[28 + account_plus_password_len] = (byte) 4;

                // new_sound_alarm holds the spinner level. If the user changed nothing, the first
                // spinner callback has set it to the loaded level.
                byte[] sound_level = toByteArray(new_sound_alarm);
                msg[29 + account_plus_password_len] = sound_level[0];
                msg[30 + account_plus_password_len] = sound_level[1];
                msg[31 + account_plus_password_len] = sound_level[2];
                msg[32 + account_plus_password_len] = sound_level[3];

                // high temperature bound
                msg[33 + account_plus_password_len] = (byte) 0xAB;
                msg[34 + account_plus_password_len] = (byte) 4;

                // Bounds are sent as entered, in the unit currently selected. A bound of -40 is
                // sent as FF FF FF D8.
                byte[] high_temp_value = toByteArray(high_temperature);
                msg[35 + account_plus_password_len] = high_temp_value[0];
                msg[36 + account_plus_password_len] = high_temp_value[1];
                msg[37 + account_plus_password_len] = high_temp_value[2];
                msg[38 + account_plus_password_len] = high_temp_value[3];

                // low temperature bound
                msg[39 + account_plus_password_len] = (byte) 0xAC;
                msg[40 + account_plus_password_len] = (byte) 4;

                byte[] low_temp_value = toByteArray(low_temperature);
                msg[41 + account_plus_password_len] = low_temp_value[0];
                msg[42 + account_plus_password_len] = low_temp_value[1];
                msg[43 + account_plus_password_len] = low_temp_value[2];
                msg[44 + account_plus_password_len] = low_temp_value[3];

                // temperature unit
                msg[45 + account_plus_password_len] = (byte) 0xAD;
                msg[46 + account_plus_password_len] = (byte) 4;

                // Sends 0 or 1, as set by the unit radio buttons or loaded from the device.
                byte[] temp_type = toByteArray(temperature_type);
                msg[47 + account_plus_password_len] = temp_type[0];
                msg[48 + account_plus_password_len] = temp_type[1];
                msg[49 + account_plus_password_len] = temp_type[2];
                msg[50 + account_plus_password_len] = temp_type[3];

                // motion trigger level
                msg[51 + account_plus_password_len] = (byte) 0x86;
                msg[52 + account_plus_password_len] = (byte) 4;

                // Five setting items of six bytes each fill msg[27] to msg[56] after the
                // credentials. That is where the 54 fixed bytes in TX_MSG_LEN come from: 21 header
                // and id bytes, 3 credential tag and terminator bytes on top of the first 21, and
                // 30 for the items.
                byte[] motion_level = toByteArray(new_motion_alarm);
                msg[53 + account_plus_password_len] = motion_level[0];
                msg[54 + account_plus_password_len] = motion_level[1];
                msg[55 + account_plus_password_len] = motion_level[2];
                msg[56 + account_plus_password_len] = motion_level[3];

                // end of message
                msg[57 + account_plus_password_len] = (byte) 0xFE;

                // The end byte lands at index 57 + credential length, the last slot of the array:
                // 66 in the example of a 67-byte message.
                try {
                    // The request goes to UDP port 6037 on the loopback address, so the listener
                    // runs on this same device.
                    InetAddress local = InetAddress.getByName("127.0.0.1");
                    int serverPort = 6037;
                    DatagramPacket sendPacket = new DatagramPacket(msg, TX_MSG_LEN, local, serverPort);

                    try {
                        sock.send(sendPacket);
                        // A fresh 1514-byte buffer. The reply is read back by its own header, and
                        // receive truncates any datagram longer than the buffer.
                        rxBuf = new byte[1514];
                        DatagramPacket rxPkt = new DatagramPacket(rxBuf, rxBuf.length);
                        sock.receive(rxPkt);
                    } catch (InterruptedIOException ioe) {
                        //socket timeout
                        rxBuf = null; // for indicating socket timeout
                        // On timeout, cd is marked for resending and set as the result right away.
                        // The failure message in onPostExecute sets the same result again when the
                        // user presses OK.
                        cd.push_resend_status = 1;

                        bundle = new Bundle();
                        bundle.putSerializable("CameraData", cd);
                        Intent pn_intent = new Intent();
                        pn_intent.putExtras(bundle);
                        setResult(RESULT_OK, pn_intent);

                        Log.i(_TAG, "a sock.receive timeout!!!");
                    } catch (IOException ie) {
                        // Other I/O errors also return null. push_resend_status is left untouched
                        // until the user acknowledges the message.
                        Log.e(_TAG, "IOException, ie = " + ie.toString());
                        rxBuf = null;
                    }
                } catch (UnknownHostException uhe) {
                    Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
                    rxBuf = null;
                }
            } catch (SocketException se) {
                Log.e(_TAG, "SocketException = " + se.toString());
                rxBuf = null;
            } finally {
                // The socket is closed on every path, including after a successful receive.
                if (null != sock)
                    sock.close();
            }

            return rxBuf;
        }

        @Override
        protected void onPostExecute(byte[] rxMsg) {
            // Nothing is shown if the user backed out or the progress dialog is already gone.
            if (!cancelled && dialog.isShowing()) {
                dialog.dismiss();
                // finish() is requested here only on success. Each error dialog's OK sets the
                // result and calls finish().
                // A null reply means a timeout or a socket error.
                if (null == rxMsg) {
                    // OK marks cd for resending, returns it to the caller as the result, and
                    // finishes.
                    MsgDialog md = new MsgDialog(NewHomeSensor.this, R.string.error, R.string.settings_updated_failed, false,
                            R.string.ok, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int id) {
                                    NewHomeSensor.this.cd.push_resend_status = 1;

                                    bundle = new Bundle();
                                    bundle.putSerializable("CameraData", cd);
                                    Intent pn_intent = new Intent();
                                    pn_intent.putExtras(bundle);
                                    setResult(RESULT_OK, pn_intent);

                                    finish();
                                }
                            });
                    md.Show();
                } else {
                    // Reasons 4 and 5 have their own messages. Every other nonzero value,
                    // including the negative header errors from parseReply, shows the video
                    // settings failure text.
                    int failedReason = parseReply(rxMsg);
                    if (0 != failedReason) {
                        int errId;
                        switch (failedReason) {
                        case 4:
                            errId = R.string.settings_updated_failed;
                            break;
                        case 5:
                            errId = R.string.get_settings_failed;
                            break;
                        default:
                            errId = R.string.setsettings_set_video_settings_failed;
                            break;
                        }

                        Log.e(_TAG, "Faield reason = " + failedReason + ". errId = " + errId);
                        MsgDialog md = new MsgDialog(NewHomeSensor.this, R.string.error, errId, false, R.string.ok,
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int id) {
                                        NewHomeSensor.this.cd.push_resend_status = 1;

                                        bundle = new Bundle();
                                        bundle.putSerializable("CameraData", cd);
                                        Intent pn_intent = new Intent();
                                        pn_intent.putExtras(bundle);
                                        setResult(RESULT_OK, pn_intent);

                                        finish();
                                    }
                                });
                        md.Show();
                    } else {
                        // On success the screen just finishes; setResult is not called on this
                        // path.
                        finish();
                    }
                }
            }
        }

        /**
         * Returns 0 for success, the device's failed reason, or -1, -2 or -3 for a wrong magic id,
         * version or reply type. A reply with a valid header starts at failedReason 1 and
         * responseCode 1, so a reply that lacks those items counts as a failure.
         */
        int parseReply(byte[] pkt) {
            int failedReason;

            if ((pkt[0] == (byte) 0xAB) && (pkt[1] == (byte) 0xCD)) {
                if (0x01 == pkt[4]) {
                    int rep_op = Utility.toUnsigned(pkt[5]);
                    if (0x8D == rep_op) {
                        failedReason = 1;
                        byte responseCode = 1;
                        byte modelID = 0;

                        // The data length is big-endian over bytes 2 and 3 and counts from byte 4,
                        // so the item walk stops before index dataLen + 4. The walk starts at
                        // index 6, just after the version and operation bytes.
                        int dataLen = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
                        // Extract data from message
                        for (int msgIndex = 6; msgIndex < dataLen + 4; msgIndex += Utility.toUnsigned(pkt[msgIndex + 1]) + 2) {
                            // Each item is a tag, a length and a value, and the index advances by
                            // length + 2. For example, a tag 9 item of length 1 at index 6 puts
                            // the next item at index 9. Only the first value byte is read, as a
                            // signed byte, so 0xFF would become -1.
                            switch (pkt[msgIndex]) {
                            case 1: // ignore
                                break;
                            case 40: // model id
                                modelID = pkt[msgIndex + 2];
                                break;
                            case 9: // response code
                                responseCode = pkt[msgIndex + 2];
                                break;
                            case 10: // failed reason
                                failedReason = pkt[msgIndex + 2];
                                break;
                            default:
                                Log.e(_TAG, String.format("unknown variable 0x%x", pkt[msgIndex]));
                            }
                        }
                        Log.d(_TAG, "Parse done!");

                        // A zero response code overrides any failed reason item. Otherwise the
                        // reason from the reply is returned, or 1 if the reply carried none.
                        if (0 == responseCode) {
                            Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
                            failedReason = 0;
                        } else {
                            Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
                        }
                    } else {
                        failedReason = -3;
                        Log.e(_TAG, String.format("message type %d isn't GSS_MSG_SET_sensor_ALARM_SETTINGS_REP(%d)", pkt[5],
                                0x8D));
                    }
                } else {
                    failedReason = -2;
                    Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
                }
            } else {
                failedReason = -1;
                Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
            }
            return failedReason;
        }
    }

    /**
     * get pushmsg settings infomation Task
     */
    private class GetPushSettingsinfoTask extends AsyncTask<String, Void, byte[]> {
        /**
         * Progress dialog for the get exchange. It is dismissed either by the Back key handler or
         * by onPostExecute.
         */
        private final CustomProgressDialog dialog;
        /**
         * Same role as in the set task: once set, onPostExecute ignores the reply.
         */
        boolean cancelled;

        private GetPushSettingsinfoTask() {
            dialog = CustomProgressDialog.createDialog(NewHomeSensor.this);
            cancelled = false;
        }

        @Override
        protected void onPreExecute() {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean retval = true;
                    // Only the first Back event cancels: it dismisses the dialog and finishes the
                    // activity, while the request keeps running in the background.
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (0 == event.getRepeatCount())) {
                        cancelled = true;
                        dialog.dismiss();
                        finish();
                    } else
                        retval = false;
                    return retval;
                }

            });
            dialog.show();
        }

        @Override
        protected byte[] doInBackground(String... args) {
            DatagramSocket sock = null;
            // Same precondition as the set request: the camera id needs at least nine ASCII
            // characters.
            String camid = args[0];
            byte[] rxBuf = null;

            try {
                sock = new DatagramSocket();
                sock.setSoTimeout(30000);
                byte[] camid_array = EncodingUtils.getAsciiBytes(camid);
                byte[] account_array = EncodingUtils.getAsciiBytes(Admin_data[0]);
                byte[] password_array = EncodingUtils.getAsciiBytes(Admin_data[1]);

                int account_plus_password_len = account_array.length + password_array.length;
                int TX_MSG_LEN = 4 + 54 + account_plus_password_len;
                byte[] msg = new byte[TX_MSG_LEN];
                msg[0] = (byte) 0xAB; // magic id
                msg[1] = (byte) 0xCD; // magic id
                msg[2] = 0; // data len
                msg[3] = (byte) (TX_MSG_LEN - 4); // len
                msg[4] = 1; // version
                // Same header, camera id and credential items as the set request; only the
                // operation byte differs.
                msg[5] = (byte) 0x8A; // get request
                msg[6] = (byte) 1;
                msg[7] = (byte) 1;
                msg[8] = (byte) 1;
                msg[9] = (byte) 2;
                // camera ID
                msg[10] = (byte) 10;
                msg[11] = camid_array[0];
                msg[12] = camid_array[1];
                msg[13] = camid_array[2];
                msg[14] = camid_array[3];
                msg[15] = camid_array[4];
                msg[16] = camid_array[5];
                msg[17] = camid_array[6];
                msg[18] = camid_array[7];
                msg[19] = camid_array[8];
                msg[20] = 0x00;
                // admin account
                msg[21] = (byte) 14;
                msg[22] = (byte) (account_array.length + 1);

                for (int i = 0; i < account_array.length; i++)
                    msg[22 + i + 1] = account_array[i];

                msg[23 + account_array.length] = 0x00;
                // admin password
                msg[24 + account_array.length] = (byte) 15;
                msg[25 + account_array.length] = (byte) (password_array.length + 1);

                for (int i = 0; i < password_array.length; i++)
                    msg[26 + account_array.length + i] = password_array[i];

                msg[26 + account_plus_password_len] = 0x00;
                // requested settings, each with a one-byte empty value
                msg[27 + account_plus_password_len] = (byte) 0x86;
                // Each requested tag is sent with length 1 and a zero byte. Ten items of three
                // bytes fill msg[27] to msg[56] after the credentials, so the length formula is
                // the same as for the set request.
                msg[28 + account_plus_password_len] = (byte) 1;
                msg[29 + account_plus_password_len] = (byte) 0;
                msg[30 + account_plus_password_len] = (byte) 0x90;
                msg[31 + account_plus_password_len] = (byte) 1;
                msg[32 + account_plus_password_len] = (byte) 0;
                msg[33 + account_plus_password_len] = (byte) 0xA8;
                msg[34 + account_plus_password_len] = (byte) 1;
                msg[35 + account_plus_password_len] = (byte) 0;
                msg[36 + account_plus_password_len] = (byte) 0xA9;
                msg[37 + account_plus_password_len] = (byte) 1;
                msg[38 + account_plus_password_len] = (byte) 0;
                msg[39 + account_plus_password_len] = (byte) 0xAA;
                msg[40 + account_plus_password_len] = (byte) 1;
                msg[41 + account_plus_password_len] = (byte) 0;
                msg[42 + account_plus_password_len] = (byte) 0xAB;
                msg[43 + account_plus_password_len] = (byte) 1;
                msg[44 + account_plus_password_len] = (byte) 0;
                msg[45 + account_plus_password_len] = (byte) 0xAC;
                msg[46 + account_plus_password_len] = (byte) 1;
                msg[47 + account_plus_password_len] = (byte) 0;
                msg[48 + account_plus_password_len] = (byte) 0xAD;
                msg[49 + account_plus_password_len] = (byte) 1;
                msg[50 + account_plus_password_len] = (byte) 0;
                msg[51 + account_plus_password_len] = (byte) 0xAE;
                msg[52 + account_plus_password_len] = (byte) 1;
                msg[53 + account_plus_password_len] = (byte) 0;
                msg[54 + account_plus_password_len] = (byte) 0xB0;
                msg[55 + account_plus_password_len] = (byte) 1;
                msg[56 + account_plus_password_len] = (byte) 0;
                // end of message
                msg[57 + account_plus_password_len] = (byte) 0xFE;

                try {
                    InetAddress local = InetAddress.getByName("127.0.0.1");
                    int serverPort = 6037;
                    // Same loopback address and port as the set request.
                    DatagramPacket sendPacket = new DatagramPacket(msg, TX_MSG_LEN, local, serverPort);

                    try {
                        sock.send(sendPacket);
                        rxBuf = new byte[1514];
                        DatagramPacket rxPkt = new DatagramPacket(rxBuf, rxBuf.length);
                        sock.receive(rxPkt);
                    } catch (InterruptedIOException ioe) {
                        //socket timeout
                        rxBuf = null; // for indicating socket timeout
                        // A timeout here also marks cd for resending and sets it as the result,
                        // although this task's failure dialog then only finishes.
                        cd.push_resend_status = 1;

                        bundle = new Bundle();
                        bundle.putSerializable("CameraData", cd);
                        Intent pn_intent = new Intent();
                        pn_intent.putExtras(bundle);
                        setResult(RESULT_OK, pn_intent);

                        Log.i(_TAG, "c sock.receive timeout!!!");
                    } catch (IOException ie) {
                        Log.e(_TAG, "IOException, ie = " + ie.toString());
                        rxBuf = null;
                    }
                } catch (UnknownHostException uhe) {
                    Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
                    rxBuf = null;
                }
            } catch (SocketException se) {
                Log.e(_TAG, "SocketException = " + se.toString());
                rxBuf = null;
            } finally {
                if (null != sock)
                    sock.close();
            }

            return rxBuf;
        }

        @Override
        protected void onPostExecute(byte[] rxMsg) {
            if (!cancelled && dialog.isShowing()) {
                dialog.dismiss();
                // A null reply means a timeout or socket error; OK closes the screen.
                if (null == rxMsg) {
                    MsgDialog md = new MsgDialog(NewHomeSensor.this, R.string.error, R.string.get_settings_failed, false,
                            R.string.ok, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int id) {
                                    finish();
                                }
                            });
                    md.Show();
                } else {
                    int errId = -1;
                    int failedReason = parseReply(rxMsg);
                    if (0 != failedReason) {
                        // Maps reasons 4, 5, 8 and 26 to messages; any other reason leaves errId
                        // at -1.
                        switch (failedReason) {
                        case 4:
                            errId = R.string.settings_updated_failed;
                            break;
                        case 5:
                            errId = R.string.get_settings_failed;
                            break;
                        case 8:
                            errId = R.string.error;
                            break;
                        case 26:
                            errId = R.string.usernameerror;
                            break;
                        default:
                            break;
                        }

                        Log.e(_TAG, "Faield reason = " + failedReason + ". errId = " + errId);
                        // authentication failed: ask for the credentials again
                        if (26 == failedReason) {
                            MsgDialog md = new MsgDialog(NewHomeSensor.this, R.string.error, errId, false, R.string.ok,
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int id) {
                                            showDialog(Authentication_dialog);
                                        }
                                    });
                            md.Show();
                        } else if (-1 != errId) {
                            MsgDialog md = new MsgDialog(NewHomeSensor.this, R.string.error, errId, false, R.string.ok,
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int id) {
                                            finish();
                                        }
                                    });
                            md.Show();
                        }
                    }
                    // The form is built from the reply only when it reports success.
                    if (0 == failedReason) {
                        // PushSettingsInfo parses the full reply, and showSupportType reads from
                        // it. is_init_finish is set only afterwards, so later unit clicks count as
                        // edits.
                        psi = new PushSettingsInfo();
                        psi.Parse(rxMsg);
                        showSupportType();
                        is_init_finish = true;
                    }
                }
            }
        }

        /**
         * Uses the same header checks and item walk as the set task's parser, but expects reply
         * type 0x8B and skips unknown tags without logging. On success it also copies the entered
         * credentials into cd when cd.save_admin is 1.
         */
        int parseReply(byte[] pkt) {
            int failedReason;

            if ((pkt[0] == (byte) 0xAB) && (pkt[1] == (byte) 0xCD)) {
                if (0x01 == pkt[4]) {
                    int rep_op = Utility.toUnsigned(pkt[5]);
                    if (0x8B == rep_op) {
                        failedReason = 1;
                        byte responseCode = 1;
                        byte modelID = 0;

                        int dataLen = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
                        // Extract data from message
                        for (int msgIndex = 6; msgIndex < dataLen + 4; msgIndex += Utility.toUnsigned(pkt[msgIndex + 1]) + 2) {
                            switch (pkt[msgIndex]) {
                            case 40: // model id
                                modelID = pkt[msgIndex + 2];
                                break;
                            case 9: // response code
                                responseCode = pkt[msgIndex + 2];
                                break;
                            case 10: // failed reason
                                failedReason = pkt[msgIndex + 2];
                                break;
                            }
                        }
                        Log.d(_TAG, "Parse done!");

                        if (0 == responseCode) {
                            // Credentials are kept in cd only after the device accepted them. The
                            // caller receives them only if a later path returns cd as the result.
                            if (1 == cd.save_admin) {
                                cd.save_account = Admin_data[0];
                                cd.save_password = Admin_data[1];
                            }
                            Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
                            failedReason = 0;
                        } else {
                            Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
                        }
                    } else {
                        failedReason = -3;
                        Log.e(_TAG, String.format("message type %d isn't GSS_MSG_GET_PUSH_ALARM_SETTINGS_REP(%d)", pkt[5],
                                0x8B));
                    }
                } else {
                    failedReason = -2;
                    Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
                }
            } else {
                failedReason = -1;
                Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
            }
            return failedReason;
        }
    }

    /**
     * Parses a bound field. Text that is not a whole number gives a value outside both ranges, so
     * the range check rejects it.
     */
    private int parseBound(EditText field) {
        // Callers check for empty text first. A leading minus sign parses, so -40 is read as -40,
        // while text such as 12.5 throws and gives Integer.MIN_VALUE.
        try {
            return Integer.parseInt(field.getText().toString());
        } catch (NumberFormatException e) {
            return Integer.MIN_VALUE;
        }
    }

    /**
     * Big-endian: the loop fills the last slot with the lowest byte and shifts right by 8 each
     * time, and the arithmetic shift keeps the sign. So 115 gives 00 00 00 73 and -40 gives FF FF
     * FF D8.
     */
    public byte[] toByteArray(int iSource) {
        byte[] buf = new byte[4];
        int temp = iSource;
        for (int i = buf.length - 1; i > -1; i--) {
            buf[i] = new Integer(temp & 0xff).byteValue();
            temp = temp >> 8;
        }
        return buf;
    }
}

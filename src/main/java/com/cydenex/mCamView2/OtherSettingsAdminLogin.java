/*
 * Lets the user view and change a camera's admin account, admin password and video password by
 * exchanging UDP messages with a service on the loopback address, port 6037. onCreate reads the
 * camera and an optional fixed IP from the intent and starts GetOtherSettingsAdminlogTask. That
 * task's reply fills osald, and showSettings then builds the form from it. Touching any field
 * reveals the update button, which also serves as the unsaved-changes flag that both back paths
 * check. Saving validates the fields and runs SetOtherSettingsAdminlogTask, whose successful reply
 * stores the new pair in the camera record and returns it to the caller as admin_user, admin_pw
 * and ipcam_pw extras. Both tasks build the same tag-length-value request layout and check reply
 * headers the same way.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cydenex.utility.ClearableEditText;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.OtherSettingsAdminLogData;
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

public class OtherSettingsAdminLogin extends Activity
{
	private static final String                  _TAG = "OtherSettingsAdmin";
	/**
	 * Extras of the launching intent; the get task also reads admin_account and admin_pw from it
	 * on its background thread.
	 */
	Bundle                        bundle;
	Bundle                        bundle_return;
	/**
	 * Camera record passed in as the CameraData extra; its camId keys the requests, the database
	 * update and home_info_map.
	 */
	CameraData 	                   cd;

	TextView                      username_ui;
    ClearableEditText             admin_user;
    TextView                      password_ui;
    ClearableEditText             admin_pw;
    TextView                      password_confirm_ui;
    ClearableEditText             admin_pw_confirm;
    TextView                      video_password_ui;
    ClearableEditText             IPCPW;
    /**
     * Settings shown in the form; set only after a get reply arrives, and showSettings finishes
     * the activity while it is still null.
     */
    OtherSettingsAdminLogData osald;
    /**
     * The one instance that get replies are parsed into; osald points at it once a reply has been
     * handled.
     */
    OtherSettingsAdminLogData osald_set = new OtherSettingsAdminLogData();
    /**
     * One-element holders for the last values read from the form; they start as null, so a result
     * built before any read carries null extras.
     */
    String[] new_admin_user = new String[1];
    String[] new_IPCPW      = new String[1];
    String[] new_pw         = new String[1];
    /**
     * Current account at index 0 and password at index 1, first taken from the intent by the get
     * task and sent in the 0x0E and 0x0F entries of both requests; a successful set replaces them
     * with the new pair, so a later set sends the pair now in force.
     */
    String[] Admin_data     = new String[2];
    /**
     * Stays null until showSettings runs; after that its visibility marks unsaved edits.
     */
    Button                        update_bt;
    ZwaveShareData 		shareData = ZwaveShareData.instance();
    /**
     * Octets of the camera's fixed address, sent as a 0x0B entry only when use_fixed_ip is true.
     */
    int[] fixed_ip = new int[4];
    boolean use_fixed_ip = false;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
        // The layout is set here so the get task's progress dialog has a window to show over;
        // showSettings sets it again once data arrives.
        setContentView(R.layout.other_settings_admin_login);

		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup)findViewById(R.id.relayout);
		shareData.setFont(root, mFont);

        ControlProcess.getInstance().addActivity(this);

        // Set crash handler
        if (!SplashScreen.disable_chash_handle) { Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this)); }

        // Missing extras or a missing camera end the activity at once, before any request is sent.
        bundle = getIntent().getExtras();
		cd     = bundle != null ? (CameraData) bundle.getSerializable("CameraData") : null;

		if (bundle != null)
		{
			if (cd != null) {
                String camera_ip = bundle.getString("camera_ip");
                // A camera_ip of "0", in any case, means no fixed address; any other value turns
                // on the extra address entry in both requests.
                if (!camera_ip.equalsIgnoreCase("0")) {
                    use_fixed_ip = true;
                    String[] ip_array = camera_ip.split("[\\.-]+");
                    if (ip_array.length > 3)
                    {
                        // Each pass assigns the same four octets and logs only the one at index a.
                        for (int a = 0; a<ip_array.length; a++)
                        {
                            fixed_ip[0] = Integer.valueOf(ip_array[0]).intValue();
                            fixed_ip[1] = Integer.valueOf(ip_array[1]).intValue();
                            fixed_ip[2] = Integer.valueOf(ip_array[2]).intValue();
                            fixed_ip[3] = Integer.valueOf(ip_array[3]).intValue();
                            Log.i(_TAG, String.format("fixed_ip[%d] = 0x%x", a, fixed_ip[a]));
                        }
                    }
                }

                cd = (CameraData) bundle.getSerializable("CameraData");

                // Fetch the current admin login settings
                new GetOtherSettingsAdminlogTask().execute(cd.camId);
            } else {
			    Log.e(_TAG, "Error - CameraData is NULL");
			    finish();
            }
		} else {
			Log.e(_TAG, "Error - bundle is NULL");
			finish();
		}
    }

	@Override
	public void onBackPressed()
	{
		// The result is set before asking, so closing through the No button still returns whatever
		// the holders last held.
		Bundle AdminLogin_bundle_return = new Bundle();
		AdminLogin_bundle_return.putString("admin_user", new_admin_user[0]);
		AdminLogin_bundle_return.putString("admin_pw", new_pw[0]);
		AdminLogin_bundle_return.putString("ipcam_pw", new_IPCPW[0]);
		Intent AdminLogin_intent_return = new Intent();
		AdminLogin_intent_return.putExtras(AdminLogin_bundle_return);
		setResult(Activity.RESULT_OK, AdminLogin_intent_return);

        // Check back key has any value is changed. If yes, ask user to save or not.
        if (update_bt != null && update_bt.getVisibility() == View.VISIBLE) {
            // Reached only once showSettings has built the form, because update_bt is null while
            // the settings are still loading.
            AlertDialogiOSLike alert = new AlertDialogiOSLike(this);
            alert.setMessage(R.string.do_you_want_save).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Do the same thing in onClick event listener in Back button.
                    if (cd != null) {
                        // All fields are read first; the checks run in order and only the first
                        // failure is shown, so an empty video password is reported before an empty
                        // user name.
                        new_IPCPW[0] = IPCPW.getText().toString();
                        new_admin_user[0] = admin_user.getText().toString();
                        new_pw[0] = admin_pw.getText().toString();
                        String pw_confirm = admin_pw_confirm.getText().toString();

                        if (new_IPCPW[0].length() == 0) {
                            MsgDialog md = new MsgDialog(OtherSettingsAdminLogin.this, R.string.admin_video_pw_not_empty);
                            md.Show();
                        } else if (new_admin_user[0].length() == 0) {
                            MsgDialog md = new MsgDialog(OtherSettingsAdminLogin.this, R.string.admin_please_keyin_username);
                            md.Show();
                        } else if (!new_pw[0].equals(pw_confirm)) {
                            // Reached only when the passwords differ; an empty password passes
                            // when the confirmation is empty too.
                            MsgDialog md = new MsgDialog(OtherSettingsAdminLogin.this, R.string.error, R.string.admin_login_pwConfirm_error, false, R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                            md.Show();
                        } else {
                            // The activity stays open here; onPostExecute finishes it on success,
                            // and each of its error dialogs finishes it when OK is pressed.
                            new SetOtherSettingsAdminlogTask().execute(cd.camId);
                        }
                    } else {
                        Log.e(_TAG, "Error - CameraData is NULL");
                    }
                }
            }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                // Choosing No drops the edits and closes with the result set above.
                public void onClick(DialogInterface dialog, int whichButton) {
                    finish();
                }
            }).setCancelable(false).create().show();
        } else {
            super.onBackPressed();
		    finish();
        }
	}

	public void showSettings()
	{
        // Re-inflating replaces the views created in onCreate, so the font has to be applied again
        // to the new root.
        setContentView(R.layout.other_settings_admin_login);

        Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
        ViewGroup root = (ViewGroup)findViewById(R.id.relayout);
        shareData.setFont(root, mFont);

		username_ui = (TextView) findViewById(R.id.other_admin_user);
		username_ui.setSelected(true);
		password_ui = (TextView) findViewById(R.id.other_admin_log_pw);
		password_ui.setSelected(true);
		password_confirm_ui = (TextView) findViewById(R.id.other_admin_logpwcon);
		password_confirm_ui.setSelected(true);
		video_password_ui = (TextView) findViewById(R.id.other_admin_logvideopw);
		video_password_ui.setSelected(true);
		admin_user = (ClearableEditText) findViewById(R.id.admin_user_ediText);
        admin_pw = (ClearableEditText) findViewById(R.id.admin_pw_ediText);
        // The two password fields mask their text; the user name and video password fields are
        // left plain.
        admin_pw.editText.setTransformationMethod(new PasswordTransformationMethod());
        admin_pw_confirm = (ClearableEditText) findViewById(R.id.admin_pwconfirm_ediText);
        admin_pw_confirm.editText.setTransformationMethod(new PasswordTransformationMethod());
        IPCPW = (ClearableEditText) findViewById(R.id.admin_video_pw_ediText);
        // Returning false lets the edit field still handle the touch for focus and cursor, while
        // the first touch reveals update_bt as the mark of unsaved edits.
        admin_user.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                update_bt.setVisibility(View.VISIBLE);
                return false;
            }
        });
        admin_pw.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                update_bt.setVisibility(View.VISIBLE);
                return false;
            }
        });
        admin_pw_confirm.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                update_bt.setVisibility(View.VISIBLE);
                return false;
            }
        });
        IPCPW.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                update_bt.setVisibility(View.VISIBLE);
                return false;
            }
        });

		// The on-screen back button mirrors onBackPressed, but after Yes it also rebuilds the
		// result from the values just read.
		Button back_bt = (Button) findViewById(R.id.other_settings_back);
		back_bt.setSelected(true);
		back_bt.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Bundle AdminLogin_bundle_return = new Bundle();
                AdminLogin_bundle_return.putString("admin_user", new_admin_user[0]);
                AdminLogin_bundle_return.putString("admin_pw", new_pw[0]);
                AdminLogin_bundle_return.putString("ipcam_pw", new_IPCPW[0]);
                Intent AdminLogin_intent_return = new Intent();
                AdminLogin_intent_return.putExtras(AdminLogin_bundle_return);
                setResult(Activity.RESULT_OK, AdminLogin_intent_return);

                // Check back key has any value is changed. If yes, ask user to save or not.
                if (update_bt.getVisibility() == View.VISIBLE) {
                    AlertDialogiOSLike alert = new AlertDialogiOSLike(OtherSettingsAdminLogin.this);
                    alert.setMessage(R.string.do_you_want_save).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Same checks, in the same order, as the Yes path of onBackPressed.
                            if (cd != null) {
                                new_IPCPW[0] = IPCPW.getText().toString();
                                new_admin_user[0] = admin_user.getText().toString();
                                new_pw[0] = admin_pw.getText().toString();
                                String pw_confirm = admin_pw_confirm.getText().toString();

                                if (new_IPCPW[0].length() == 0) {
                                    MsgDialog md = new MsgDialog(OtherSettingsAdminLogin.this, R.string.admin_video_pw_not_empty);
                                    md.Show();
                                } else if (new_admin_user[0].length() == 0) {
                                    MsgDialog md = new MsgDialog(OtherSettingsAdminLogin.this, R.string.admin_please_keyin_username);
                                    md.Show();
                                } else if (!new_pw[0].equals(pw_confirm)) {
                                    MsgDialog md = new MsgDialog(OtherSettingsAdminLogin.this, R.string.error, R.string.admin_login_pwConfirm_error, false, R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                        }
                                    });
                                    md.Show();
                                } else {
                                    new SetOtherSettingsAdminlogTask().execute(cd.camId);
                                }
                            } else {
                                Log.e(_TAG, "Error - CameraData is NULL");
                            }

                            // This runs whether or not the checks passed, so the result carries
                            // what the fields held when Yes was pressed; on success onPostExecute
                            // sets it again.
                            Bundle AdminLogin_bundle_return = new Bundle();
                            AdminLogin_bundle_return.putString("admin_user", new_admin_user[0]);
                            AdminLogin_bundle_return.putString("admin_pw", new_pw[0]);
                            AdminLogin_bundle_return.putString("ipcam_pw", new_IPCPW[0]);
                            Intent AdminLogin_intent_return = new Intent();
                            AdminLogin_intent_return.putExtras(AdminLogin_bundle_return);
                            setResult(Activity.RESULT_OK, AdminLogin_intent_return);
                        }
                    }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            finish();
                        }
                    }).setCancelable(false).create().show();
                } else {
                    finish();
                }
            }
		});

		// The back listener above reads update_bt only when clicked, by which time this assignment
		// has run.
		update_bt = (Button) findViewById(R.id.admin_update_button);
		update_bt.setVisibility(View.INVISIBLE);
		update_bt.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Checks run in order: empty video password, empty user name, mismatched
                // confirmation, then the length limits; only the first failure is shown.
                if (cd != null) {
                    new_IPCPW[0] = IPCPW.getText().toString();
                    new_admin_user[0] = admin_user.getText().toString();
                    new_pw[0] = admin_pw.getText().toString();
                    String pw_confirm = admin_pw_confirm.getText().toString();

                    if (new_IPCPW[0].length() == 0) {
                        MsgDialog md = new MsgDialog(OtherSettingsAdminLogin.this, R.string.admin_video_pw_not_empty);
                        md.Show();
                    } else if (new_admin_user[0].length() == 0) {
                        MsgDialog md = new MsgDialog(OtherSettingsAdminLogin.this, R.string.admin_please_keyin_username);
                        md.Show();
                    } else if (!new_pw[0].equals(pw_confirm)) {
                        MsgDialog md = new MsgDialog(OtherSettingsAdminLogin.this, R.string.error, R.string.admin_login_pwConfirm_error, false, R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) { }
                        });
                        md.Show();
                    } else if (new_IPCPW[0].length() > 18 || new_admin_user[0].length() > 20 || new_pw[0].length() > 18 || pw_confirm.length() > 18){
                        if(new_admin_user[0].length() > 20){
                            MsgDialog  md = new MsgDialog(OtherSettingsAdminLogin.this, R.string.error, R.string.Max_password_length_is_20, false, R.string.ok, new DialogInterface.OnClickListener(){public void onClick(DialogInterface dialog, int id){}});
                            md.Show();
                        }else{
                            MsgDialog  md = new MsgDialog(OtherSettingsAdminLogin.this, R.string.error, R.string.Max_password_length_is_18, false, R.string.ok, new DialogInterface.OnClickListener(){public void onClick(DialogInterface dialog, int id){}});
                            md.Show();
                        }
                    } else {
                        new SetOtherSettingsAdminlogTask().execute(cd.camId);
                    }
                } else {
                    Log.e(_TAG, "Error - CameraData is NULL");
                }

                // The result is set even when a check failed, carrying the values just read.
                Bundle AdminLogin_bundle_return = new Bundle();
                AdminLogin_bundle_return.putString("admin_user", new_admin_user[0]);
                AdminLogin_bundle_return.putString("admin_pw", new_pw[0]);
                AdminLogin_bundle_return.putString("ipcam_pw", new_IPCPW[0]);
                Intent AdminLogin_intent_return = new Intent();
                AdminLogin_intent_return.putExtras(AdminLogin_bundle_return);
                setResult(Activity.RESULT_OK, AdminLogin_intent_return);
                // This runs right after the task starts, not after its reply. cd is stored with
                // the account and password it held before this save; a successful reply stores
                // the new pair.
                if (shareData.updateCamera2DB(cd.camId, cd)) {
                    String key = cd.camId + "";
                    shareData.home_info_map.put(key, cd);
                }
            }
		});

		// Without fetched data the form can't be filled, so the activity closes.
		if (osald != null) {
			admin_user.setText(osald.admin_user);
			admin_pw.setText(osald.adminPw);
			IPCPW.setText(osald.IPCPW);
		} else {
			finish();
		}
	}

    /**
     * Sends the current pair together with the new user name, admin password and video password,
     * then waits up to 20 seconds for one reply.
     */
    private class SetOtherSettingsAdminlogTask extends AsyncTask<String, Void, byte[]>
    {
        /**
         * The progress dialog is created along with the task, and an AsyncTask runs only once, so
         * each save starts a new task object.
         */
        private final CustomProgressDialog dialog = CustomProgressDialog.createDialog(OtherSettingsAdminLogin.this);
        /**
         * Set by the back key while the progress dialog is up; onPostExecute then does nothing,
         * because the activity is already finishing.
         */
        boolean cancelled = false;
        @Override
        protected void onPreExecute()
        {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the first press counts, since repeats have a repeat count above zero;
                    // returning false leaves the key event unconsumed.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        Log.d("xxxx", "recvd keycode_back, ignore it!");
                        cancelled = true;
                        dialog.dismiss();
                        finish();
                    }
                    return false;
                }
            });
            dialog.show();
        }

        @Override
        protected byte[] doInBackground(String... args)
        {
            // camid must have at least nine characters; only its first nine go into the request.
            String camid = args[0];
            byte[] rxMsg = null;
            DatagramSocket sock = null;
            try
            {
                sock = new DatagramSocket();
                sock.setSoTimeout(20000);
                byte[] camid_array = EncodingUtils.getAsciiBytes(camid);
                byte[] account_array = EncodingUtils.getAsciiBytes(Admin_data[0]);
                byte[] password_array = EncodingUtils.getAsciiBytes(Admin_data[1]);
                byte[] admin_account_array = EncodingUtils.getAsciiBytes(new_admin_user[0]);
                byte[] admin_pw_array = EncodingUtils.getAsciiBytes(new_pw[0]);
                byte[] ipcpw_array = EncodingUtils.getAsciiBytes(new_IPCPW[0]);
                int admin_account_array_len = admin_account_array.length;
                int admin_pw_array_len = admin_pw_array.length;
                int account_array_len = account_array.length;
                int password_array_len = password_array.length;
                int ipcpw_array_len = ipcpw_array.length;

                // The fixed bytes come to 37: a 6-byte header, the 3-byte entry at 6, the 12-byte
                // camera entry, 3 bytes of tag, length and terminator for each of the five string
                // entries, and the 0xFE end byte. For example, string lengths 5, 4, 5, 6 and 6
                // give 26 + 37 = 63 bytes, and a fixed address adds its 6-byte entry.
                int pkt_len = account_array.length+password_array.length+admin_account_array.length+admin_pw_array.length+ipcpw_array.length+37;
                if (use_fixed_ip)
                    pkt_len += 6;
                byte[] msg = new byte[pkt_len];
                // 0xAB 0xCD is the magic pair that parseReply also checks for.
                msg[0] = (byte)0xAB;
                msg[1] = (byte)0xCD;
                // Bytes 2 and 3 hold the length after the 4-byte prefix, high byte first; the high
                // byte is fixed at zero here, so 63 bytes give 0x00 0x3B.
                msg[2] = (byte)(0);
                msg[3] = (byte)(pkt_len-4);
                // Byte 4 is the format version, which the reply must also carry as 1; byte 5 is
                // the request type.
                msg[4] = (byte)(0x01);
                msg[5] = (byte)(0x7E);
                // Each entry from here is a tag byte, a length byte and that many value bytes;
                // strings are followed by a 0x00 that the length counts, so the camera entry at 9
                // has length 10 for nine characters plus the terminator at 20.
                msg[6] = (byte)(0x01);
                msg[7] = (byte)(0x01);
                msg[8] = (byte)(0x01);
                msg[9] = (byte)(0x02);
                msg[10] = (byte)(0x0A);
                // A camera id shorter than nine characters throws here, before anything is sent.
                msg[11] = camid_array[0];
                msg[12] = camid_array[1];
                msg[13] = camid_array[2];
                msg[14] = camid_array[3];
                msg[15] = camid_array[4];
                msg[16] = camid_array[5];
                msg[17] = camid_array[6];
                msg[18] = camid_array[7];
                msg[19] = camid_array[8];
                msg[20] = (byte)(0x00);
                msg[21] = (byte)(0x0E);
                msg[22] = (byte)(account_array.length+1);
                for (int i=0; i<account_array.length; i++) {
                    msg[23+i] = account_array[i];
                }
                msg[23+account_array.length] = (byte)(0x00);
                // Each offset adds the lengths of all strings written before it; with a 5-byte
                // account, for example, the 0x0F tag sits at 24 + 5 = 29.
                msg[24+account_array.length] = (byte)(0x0F);
                msg[25+account_array.length] = (byte)(password_array.length+1);
                for (int i=0; i<password_array.length; i++) {
                    msg[26+account_array.length+i] = password_array[i];
                }
                msg[26+account_array_len+password_array_len] = (byte)(0x00);
                msg[27+account_array_len+password_array_len] = (byte)(0x6D);
                msg[28+account_array_len+password_array_len] = (byte)(admin_account_array.length+1);
                for (int i=0; i<admin_account_array.length; i++) {
                    msg[29+account_array_len+password_array_len+i] = admin_account_array[i];
                }
                msg[29+account_array_len+password_array_len+admin_account_array_len] = (byte)(0x00);
                msg[30+account_array_len+password_array_len+admin_account_array_len] = (byte)(0x6E);
                msg[31+account_array_len+password_array_len+admin_account_array_len] = (byte)(admin_pw_array.length+1);
                for (int i=0; i<admin_pw_array.length; i++) {
                    msg[32+account_array_len+password_array_len+admin_account_array_len+i] = admin_pw_array[i];
                }
                msg[32+account_array_len+password_array_len+admin_account_array_len+admin_pw_array_len] = (byte)(0x00);
                msg[33+account_array_len+password_array_len+admin_account_array_len+admin_pw_array_len] = (byte)(0x03);
                msg[34+account_array_len+password_array_len+admin_account_array_len+admin_pw_array_len] = (byte)(ipcpw_array.length+1);
                for (int i=0; i<ipcpw_array.length; i++) {
                    msg[35+account_array_len+password_array_len+admin_account_array_len+admin_pw_array_len+i] = ipcpw_array[i];
                }
                msg[35+account_array_len+password_array_len+admin_account_array_len+admin_pw_array_len+ipcpw_array_len] = (byte)(0x00);
                // The optional address entry carries tag 0x0B, length 4 and the four octets, each
                // cast to one byte; either way the message ends in 0xFE at index pkt_len - 1.
                if (use_fixed_ip) {
                    msg[36+account_array_len+password_array_len+admin_account_array_len+admin_pw_array_len+ipcpw_array_len] = (byte)(0x0B);
                    msg[37+account_array_len+password_array_len+admin_account_array_len+admin_pw_array_len+ipcpw_array_len] = (byte)(0x04);
                    msg[38+account_array_len+password_array_len+admin_account_array_len+admin_pw_array_len+ipcpw_array_len] = (byte)(fixed_ip[0]);
                    msg[39+account_array_len+password_array_len+admin_account_array_len+admin_pw_array_len+ipcpw_array_len] = (byte)(fixed_ip[1]);
                    msg[40+account_array_len+password_array_len+admin_account_array_len+admin_pw_array_len+ipcpw_array_len] = (byte)(fixed_ip[2]);
                    msg[41+account_array_len+password_array_len+admin_account_array_len+admin_pw_array_len+ipcpw_array_len] = (byte)(fixed_ip[3]);
                    msg[42+account_array_len+password_array_len+admin_account_array_len+admin_pw_array_len+ipcpw_array_len] = (byte)(0xFE);
                } else {
                    msg[36+account_array_len+password_array_len+admin_account_array_len+admin_pw_array_len+ipcpw_array_len] = (byte)(0xFE);
                }

                try
                {
                    // The request goes to the loopback address, so the service on port 6037 runs
                    // on this device.
                    InetAddress xmpp_ip_addr = InetAddress.getByName("127.0.0.1");
                    int remote_port = 6037;
                    DatagramPacket pkt = new DatagramPacket(msg, msg.length, xmpp_ip_addr, remote_port);
                    try
                    {
                        sock.send(pkt);
                        // The 1514-byte buffer is returned whole; its unused tail stays zero, and
                        // parseReply walks the buffer rather than the received length.
                        rxMsg = new byte[1514];
                        DatagramPacket rxPkt = new DatagramPacket(rxMsg, rxMsg.length);
                        sock.receive(rxPkt);
                        // Closing here and clearing sock keeps the finally block from closing the
                        // socket a second time.
                        sock.close();
                        sock = null;
                    }
                    catch (final InterruptedIOException ex)
                    {
                        // A receive timeout is a SocketTimeoutException, which is an
                        // InterruptedIOException, so it lands here and yields null, which
                        // onPostExecute reports as a failed update.
                        rxMsg = null;
                        Log.i(_TAG, "sock.receive timeout!!!");
                    }
                    catch (IOException e)
                    {
                        Log.e(_TAG, "IOException, ie = "+e.toString());
                        rxMsg = null;
                    }
                }
                catch (UnknownHostException uhe)
                {
                    Log.e(_TAG, "UnknownHostException, uhe = "+uhe.toString());
                    rxMsg = null;
                }
            }
            catch (SocketException se)
            {
                // rxMsg is still null here, because creating or configuring the socket fails
                // before anything is sent.
                Log.e(_TAG, "SocketException = "+se.toString());
            }
            finally
            {
                if (sock != null)
                {
                    sock.close();
                    sock = null;
                }
            }
            return rxMsg;
        }

        @Override
        protected void onPostExecute(byte[] rxMsg)
        {
            if (!cancelled)
            {
                if (dialog.isShowing()) { dialog.dismiss(); }
                // A null reply covers timeouts and socket errors; OK on the error dialog closes
                // the activity.
                if (rxMsg == null)
                {
                    MsgDialog  md = new MsgDialog( OtherSettingsAdminLogin.this, R.string.error , R.string.settings_updated_failed, false, R.string.ok, new DialogInterface.OnClickListener(){public void onClick(DialogInterface dialog, int id){finish();}});
                    md.Show();
                }
                else
                {
                    int failedReason = parseReply(rxMsg);
                    if (failedReason == 0)
                    {
                        // The new pair is read from the fields again; new_IPCPW keeps the value
                        // taken when the save started.
                        new_admin_user[0] = admin_user.getText().toString();
                        new_pw[0] = admin_pw.getText().toString();
                        Admin_data[0] = new_admin_user[0];
                        Admin_data[1] = new_pw[0];
                        // cd is written to the database, and the same object goes into
                        // home_info_map only when updateCamera2DB returns true.
                        cd.save_account = Admin_data[0];
                        cd.save_password = Admin_data[1];
                        if (shareData.updateCamera2DB(cd.camId, cd)) {
                            String key = cd.camId + "";
                            shareData.home_info_map.put(key, cd);
                        }
                        Bundle AdminLogin_bundle_return = new Bundle();
                        AdminLogin_bundle_return.putString("admin_user", new_admin_user[0]);
                        AdminLogin_bundle_return.putString("admin_pw", new_pw[0]);
                        AdminLogin_bundle_return.putString("ipcam_pw", new_IPCPW[0]);
                        Intent AdminLogin_intent_return = new Intent();
                        AdminLogin_intent_return.putExtras(AdminLogin_bundle_return);
                        setResult(Activity.RESULT_OK, AdminLogin_intent_return);
                        finish();
                    }
                    else
                    {
                        int errId;
                        // Codes 4 and 5 come from the reply's tag 10 entry; the negative header
                        // codes and any other value show the generic update failure.
                        switch (failedReason)
                        {
                            case 4:
                                errId = R.string.settings_updated_failed;
                                break;
                            case 5:
                                errId = R.string.get_settings_failed;
                                break;
                            default:
                                errId = R.string.settings_updated_failed;
                                break;
                        }
                        Log.e(_TAG, "Faield reason = "+failedReason+". errId = "+errId);
                        MsgDialog  md = new MsgDialog( OtherSettingsAdminLogin.this, R.string.error , errId, false, R.string.ok, new DialogInterface.OnClickListener(){public void onClick(DialogInterface dialog, int id){finish();}});
                        md.Show();
                    }
                }
            }
        }

        /**
         * Returns 0 when the reply carries a response code of 0, a negative code when the header
         * is wrong (-1 magic, -2 version, -3 type), and otherwise the value of the last tag 10
         * entry, or 1 if there is none.
         */
        int parseReply(byte[] pkt)
        {
            int failedReason = 1; // Set 1 as default.
            if (pkt[0]==(byte)0xAB && pkt[1]==(byte)0xCD)
            {
                if (1 == pkt[4])
                {
                    if (127 == pkt[5])
                    {
                        int responseCode =  1;
                        int modelID = 0;
                        // Bytes 2 and 3 form a big-endian length; 0x00 0x0F gives 15, so entries
                        // are read while idx stays below 15.
                        int dataLenReply = (Utility.toUnsigned(pkt[2])<<8) + Utility.toUnsigned(pkt[3]);
                        int idx = 6;
                        // idx + 2 < pkt.length keeps the value byte at idx + 2 inside the buffer;
                        // only one value byte is read from any entry.
                        while (idx < dataLenReply && idx + 2 < pkt.length)
                        {
                            switch (pkt[idx])
                            {
                                case 1:
                                {
                                    break;
                                }
                                case 9:
                                {
                                    // Value bytes are signed, so values 0x80 to 0xFF come out
                                    // negative.
                                    responseCode = (int)pkt[2+idx];
                                    break;
                                }
                                case 10:
                                {
                                    failedReason = (int)pkt[2+idx]; 
                                    break;
                                }
                                case 40:
                                {
                                    modelID = (int)pkt[2+idx];
                                    break;
                                }
                                default:
                                {
                                    Log.e(_TAG, String.format("unknown variable 0x%x", pkt[idx]));
                                    break;
                                }
                            }
                            // Each step skips the tag, the length byte and the value; a 09 01 00
                            // entry at 6 sets responseCode to 0 and moves idx to 9. A zero tag
                            // with zero length, as in the buffer's zeroed tail, still advances by
                            // 2.
                            idx+=(2+Utility.toUnsigned(pkt[idx+1]));
                        }
                        Log.d(_TAG, "Parse done!");
                        
                        // A success code overrides any reason reported earlier in the same reply.
                        if (responseCode == 0)
                        {                                
                            failedReason = 0;
                            Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
                        }
                        else
                        {
                            Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
                        }
                    }
                    else
                    {
                        // The negative codes have no case in onPostExecute's switch and fall to
                        // its default message.
                        failedReason = -3;
                        Log.e(_TAG, String.format("message type %d isn't GSS_MSG_SET_ADMIN_LOGIN_INFO_REP(%d)", pkt[5], 127));
                    }
                }
                else
                {
                    failedReason = -2;
                    Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
                }
            }
            else
            {
                failedReason = -1;
                Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
            }
            return failedReason;
        }
    }

	/**
	 * Asks for the current admin settings, sending the pair from the intent, and waits up to 10
	 * seconds; the reply fills the form.
	 */
	private class GetOtherSettingsAdminlogTask extends AsyncTask<String, Void, byte[]> {
		private final CustomProgressDialog dialog = CustomProgressDialog.createDialog(OtherSettingsAdminLogin.this);
		boolean cancelled = false;
		@Override
		protected void onPreExecute()
		{
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
                @Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Unlike the set task, this listener consumes the back key by returning true.
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
						cancelled = true;
						dialog.dismiss();
						finish();
						return true;
					}
					return false;
				}
			});
			dialog.show();
		}

		@Override
		protected byte[] doInBackground(String... args )
		{
			// The pair comes from the launching intent and is stored in Admin_data, which the set
			// task sends later; this runs on the background thread.
			String admin_account = (String) bundle.getSerializable("admin_account");
			String admin_pw = (String) bundle.getSerializable("admin_pw");
			Admin_data[0] = admin_account;
			Admin_data[1] = admin_pw;
			String camid = args[0];
			byte[] rxMsg = null;
			DatagramSocket sock = null;
			try
			{
				sock = new DatagramSocket();
				sock.setSoTimeout(10000);
				byte[] camid_array = EncodingUtils.getAsciiBytes(camid);
				byte[] account_array = EncodingUtils.getAsciiBytes(Admin_data[0]);
				byte[] password_array = EncodingUtils.getAsciiBytes(Admin_data[1]);
				// The same 37 fixed bytes as the set request, but with the three new-value entries
				// left empty: a 5-character account and a 4-character password give 46 bytes and a
				// length byte of 42, or 52 and 48 with a fixed address.
				int pkt_len = account_array.length+password_array.length+37;
				if (use_fixed_ip)
					pkt_len += 6;
				byte[] msg = new byte[pkt_len];
				msg[0] = (byte)0xAB;
				msg[1] = (byte)0xCD;
				msg[2] = (byte)(0);
				msg[3] = (byte)(pkt_len-4);
				msg[4] = (byte)(0x01);
				// The reply to this request type must carry 125 in byte 5 for parseReply to read
				// its entries.
				msg[5] = (byte)(0x7C);
				msg[6] = (byte)(0x01);
				msg[7] = (byte)(0x01);
				msg[8] = (byte)(0x01);
				msg[9] = (byte)(0x02);
				msg[10] = (byte)(0x0A);
				msg[11] = camid_array[0];
				msg[12] = camid_array[1];
				msg[13] = camid_array[2];
				msg[14] = camid_array[3];
				msg[15] = camid_array[4];
				msg[16] = camid_array[5];
				msg[17] = camid_array[6];
				msg[18] = camid_array[7];
				msg[19] = camid_array[8];
				msg[20] = (byte)(0x00);
				msg[21] = (byte)(0x0E);
				msg[22] = (byte)(account_array.length+1);
				for (int i=0; i<account_array.length; i++) {
					msg[23+i] = account_array[i];
				}
				msg[23+account_array.length] = (byte)(0x00);
				msg[24+account_array.length] = (byte)(0x0F);
				msg[25+account_array.length] = (byte)(password_array.length+1);
				for (int i=0; i<password_array.length; i++) {
					msg[26+account_array.length+i] = password_array[i];
				}
				msg[26+account_array.length+password_array.length] = (byte)(0x00);
				msg[27+account_array.length+password_array.length] = (byte)(0x6D);
				// Length 1 with only the 0x00 terminator sends each of the three new-value entries
				// as an empty string.
				msg[28+account_array.length+password_array.length] = (byte)(1);
				msg[29+account_array.length+password_array.length] = (byte)(0x00);
				msg[30+account_array.length+password_array.length] = (byte)(0x6E);
				msg[31+account_array.length+password_array.length] = (byte)(1);
				msg[32+account_array.length+password_array.length] = (byte)(0x00);
				msg[33+account_array.length+password_array.length] = (byte)(0x03);
				msg[34+account_array.length+password_array.length] = (byte)(1);
				msg[35+account_array.length+password_array.length] = (byte)(0x00);
				if (use_fixed_ip) {
					msg[36+account_array.length+password_array.length] = (byte)(0x0B);
					msg[37+account_array.length+password_array.length] = (byte)(0x04);
					msg[38+account_array.length+password_array.length] = (byte)(fixed_ip[0]);
					msg[39+account_array.length+password_array.length] = (byte)(fixed_ip[1]);
					msg[40+account_array.length+password_array.length] = (byte)(fixed_ip[2]);
					msg[41+account_array.length+password_array.length] = (byte)(fixed_ip[3]);
					msg[42+account_array.length+password_array.length] = (byte)(0xFE);
				} else {
					msg[36+account_array.length+password_array.length] = (byte)(0xFE);
				}

				try
				{
					InetAddress xmpp_ip_addr = InetAddress.getByName("127.0.0.1");
					int remote_port = 6037;
					DatagramPacket pkt = new DatagramPacket(msg, msg.length, xmpp_ip_addr, remote_port);
					try
					{
						sock.send(pkt);
						rxMsg = new byte[1514];
						DatagramPacket rxPkt = new DatagramPacket(rxMsg, rxMsg.length);
						sock.receive(rxPkt);
						sock.close();
						sock = null;
					}
					catch (final InterruptedIOException ex)
					{
						rxMsg = null;
						Log.i(_TAG, "sock.receive timeout!!!");
					}
					catch (IOException e)
					{
						Log.e(_TAG, "IOException, ie = "+e.toString());
						rxMsg = null;
					}
				}
				catch (UnknownHostException uhe)
				{
					Log.e(_TAG, "UnknownHostException, uhe = "+uhe.toString());
					rxMsg = null;
				}
			}
			catch (SocketException se)
			{
				Log.e(_TAG, "SocketException = "+se.toString());
			}
			finally
			{
				if (sock != null)
				{
					sock.close();
					sock = null;
				}
			}
			return rxMsg;
		}

		@Override
		protected void onPostExecute(byte[] rxMsg)
		{
			// The reply is handled only if the back key did not cancel the task and the progress
			// dialog is still showing.
			if (!cancelled && dialog.isShowing())
			{
				dialog.dismiss();
				if (rxMsg == null)
				{
					MsgDialog  md = new MsgDialog( OtherSettingsAdminLogin.this, R.string.error , R.string.get_settings_failed, false, R.string.ok, new DialogInterface.OnClickListener(){public void onClick(DialogInterface dialog, int id){finish();}});
					md.Show();
				}
				else
				{
					int failedReason = parseReply(rxMsg);
					// A non-zero reason shows an error whose OK closes the activity, but the code
					// below still runs and builds the form from the reply.
					if (failedReason != 0)
					{
						int errId;
						switch (failedReason)
						{
							case 4:
								errId = R.string.settings_updated_failed;
								break;
							case 5:
								errId = R.string.get_settings_failed;
								break;
							default:
								errId = R.string.getsettings_get_Other_settings_failed;
								break;
						}
						Log.e(_TAG, "Faield reason = "+failedReason+". errId = "+errId);
						MsgDialog  md = new MsgDialog( OtherSettingsAdminLogin.this, R.string.error , errId, false, R.string.ok, new DialogInterface.OnClickListener(){public void onClick(DialogInterface dialog, int id){finish();}});
						md.Show();
					}
					// osald ends up as the shared osald_set, filled by its Parse from the raw
					// reply; showSettings reads admin_user, adminPw and IPCPW from it.
					osald = new OtherSettingsAdminLogData();
					osald = osald_set;
					osald.Parse(rxMsg);
					showSettings();
				}
			}
		}

		/**
		 * Same checks as the set task's parseReply, except that the reply type must be 125 and
		 * unknown tags are skipped without logging.
		 */
		int parseReply(byte[] pkt)
		{
			int failedReason = 1; // Set 1 as default.
			if (pkt[0]==(byte)0xAB && pkt[1]==(byte)0xCD)
			{
				if (1 == pkt[4])
				{
					if (125 == pkt[5])
					{
						int responseCode =  1;
						int modelID = 0;
						int dataLenReply = (Utility.toUnsigned(pkt[2])<<8) + Utility.toUnsigned(pkt[3]);
						int idx = 6;
						while (idx < dataLenReply && idx + 2 < pkt.length)
						{
							switch (pkt[idx])
							{
								case 9:
								{
									responseCode = (int)pkt[2+idx];
									break;
								}
								case 10:
								{
									failedReason = (int)pkt[2+idx];
									break;
								}
								case 40:
								{
									modelID = (int)pkt[2+idx];
									break;
								}
								default:
								{
									break;
								}
							}
							idx+=(2+Utility.toUnsigned(pkt[idx+1]));
						}
						Log.d(_TAG, "Parse done!");

						if (responseCode == 0)
						{
							failedReason = 0;
							Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
						}
						else
						{
							Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
						}
					}
					else
					{
						failedReason = -3;
						Log.e(_TAG, String.format("message type %d isn't GSS_MSG_GET_ADMIN_LOGIN_INFO_REP(%d)", pkt[5], 125));
					}
				}
				else
				{
					failedReason = -2;
					Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
				}
			}
			else
			{
				failedReason = -1;
				Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
			}
			return failedReason;
		}
	}

}

/*
 * Shows and edits a camera's push-alarm settings by exchanging tag-based UDP messages with a
 * process on the loopback address, port 6037. onCreate first checks that a push register id
 * exists. It then either fetches the settings straight away with the saved admin account, or asks
 * for credentials in the authentication dialog first. A successful GetPushSettingsinfoTask reply
 * is parsed into psi, and showSupportType builds the form from it. Saving validates the bounds and
 * name, then runs GetPushSettingstatusTask to send the event bitmask and token; that task chains
 * SetPushSettingsTask only when a sensitivity or temperature value differs from psi. The three
 * tasks share the activity fields (Admin_data, push_trigger, the alarm and temperature values,
 * cd), and cd is handed back to the caller in the result bundle.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gcm.GCMBaseIntentService;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.PushSettingsInfo;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

/**
 * Keeps the values read from psi and the user's edits in plain fields that the tasks read on their
 * worker threads; the save controls only exist once showSupportType has run, so psi is always set
 * before a save task starts.
 */
public class PushNotification extends Activity {
	
	static final String _TAG = "PushNotification";
	private static final String UTF8 = "UTF-8";
	/**
	 * Id handed to showDialog and matched in onCreateDialog for the login prompt.
	 */
	private static final int Authentication_dialog = 0;
	// For mCam UI xml init
	EditText camName_et;
	EditText higher;
	EditText lower;
	TextView camname_ui;
	TextView montion_ui;
	TextView di_ui;
	TextView sound_ui;
	TextView sound_sen_ui;
	TextView pir_ui;
	TextView temp_ui;
	TextView current_temp_ui;
	TextView unit_ui;
	TextView high_ui;
	TextView low_ui;
	TextView hight_scale;
	TextView low_scale;
	TextView push_title_ui;
	RadioButton p_temp_unit_c;
	RadioButton p_temp_unit_f;
	Button push_update_bt;
	ToggleButton p_motion_tb;
	ToggleButton p_di_tb;
	ToggleButton p_sound_tb;
	ToggleButton p_pir_tb;
	ToggleButton p_temp_tb;
	/**
	 * Holds the flag read from tag -30 of the token-registration reply, which is also copied into
	 * cd.push_resend_status.
	 */
	int push_resend_status = 0;
	int sound_alarm =0; // sensitivity
	/**
	 * The new_* values hold the spinner choices 1 to 10; SetPushSettingsTask sends them, and
	 * comparing them with the old values decides whether that task runs at all.
	 */
	int new_sound_alarm = 0; // sensitivity
	int motion_alarm =0; // sensitivity
	int new_motion_alarm =0; // sensitivity
	int current_temperature = 0;
	/**
	 * The bounds start from psi, and every save validation overwrites them with the numbers parsed
	 * from the higher and lower fields before anything is sent.
	 */
	int high_temperature =0;
	int low_temperature =0;
	int di_current =0;
	int pir_status =0;
	int temperature_type =0; // 0: Celsius, 1: Fahrenheit
	int temperature_alarm =0;
	int push_event =0;// Enable/Disable bit 0:Motion detection 1:DI1 2:Sound detection
	/**
	 * push_trigger is the working copy edited by the toggles; it is seeded from push_event at the
	 * end of showSupportType and sent under tag 166 by GetPushSettingstatusTask.
	 */
	int push_trigger =0;// Enable/Disable 3: PIR detection  4: Temp detection  
	String push_camera_name;
	/**
	 * The camera name's length in UTF-8 bytes, not characters; it is checked against the limit of
	 * 40.
	 */
	int push_camera_name_len = 0;
	PushSettingsInfo psi;
	CameraData cd;
	Bundle bundle;
    Bundle bundle_return;
	/**
	 * Static, so the value outlives this activity; only the OK button of the no-push-id dialog
	 * sets it to 1, and it is returned as set_gmail_account.
	 */
	public static int set_account = 0;
	/**
	 * Index 0 is the account and index 1 the password; they are filled from cd or from the login
	 * dialog and copied byte by byte into every request.
	 */
	String[] Admin_data = new String[2];
    String admin_pw ,admin_account;
	// Static value
	ZwaveShareData shareData = ZwaveShareData.instance();
	
	/**
	 * Each spinner reports its initial setSelection through one onItemSelected call; these flags
	 * let that first call through without revealing the update button.
	 */
	boolean is_first_motion_sensitivity = false;
	boolean is_first_sound_sensitivity = false;
	
	
	/**
	 * Decides whether push can be configured at all, then starts the fetch or the login prompt;
	 * the form itself is built later by showSupportType, once the fetch succeeds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Add this activity to ControlProcess
		ControlProcess.getInstance().addActivity(this);
		
		setContentView(R.layout.push_notification);
		
		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup)findViewById(R.id.linearLayout1);
		shareData.setFont(root, mFont);
		
		if (SplashScreen.disable_chash_handle != true) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(PushNotification.this));
		}
		
		//get camData
		Intent intent = getIntent();
		bundle = intent.getExtras();
		// Cleared here; its real starting value is copied from push_event only after the form and
		// all its listeners exist.
		push_trigger=0;
		// The camera comes from the shared ZwaveShareData instance, not from the intent extras,
		// and must be non-null because its fields are read immediately below.
		cd = shareData.cd_for_camList_item;

		// USE igeTui or not
		String push_registerID;
		// The live push id depends on which push path is active: GexinSdkMsgReceiver.client_id
		// when support_igetui is set, otherwise GCM's current registration id.
		if (NewHomeListPage.support_igetui) {
			push_registerID = GexinSdkMsgReceiver.client_id ;
		} else {
			push_registerID = GCMBaseIntentService.now_regID;
		}

		// The activity refuses only when both the stored id and the live id are null; an empty
		// stored id does not take this branch.
		if ((cd.registerId == null) && (push_registerID == null)) {
			AlertDialogiOSLike ab = new AlertDialogiOSLike(PushNotification.this);
			ab.setMessage(R.string.notification_false);
			ab.setCancelable(false);

			ab.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							try {
								// OK returns set_gmail_account = 1 in the result bundle and
								// closes; No simply closes with no result.
								set_account = 1;
								bundle = new Bundle();
								bundle.putInt("set_gmail_account", set_account);
								Intent pn_intent = new Intent();  
								pn_intent.putExtras(bundle);
								PushNotification.this.setResult(RESULT_OK, pn_intent);
								PushNotification.this.finish();
								Log.i(_TAG,"set google account!!!");
							} catch (Exception e) {
								Log.e(_TAG, e.toString());
							}
						}
					});

			ab.setNegativeButton(R.string.no,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							PushNotification.this.finish();
						}
					});

			AlertDialog alert = ab.create();
			alert.setIcon(R.drawable.alert_dialog_icon);
			alert.setTitle(R.string.warning);
			alert.show();

		} else {

			// Seeds the credentials from the saved camera record; they may be null, which the
			// check below handles.
			Admin_data[0] = cd.save_account;
			Admin_data[1] = cd.save_password;
			
			// An empty but non-null stored id is replaced by NewHomeListPage.registrationId, or by
			// GCM's now_regID when that one is null or empty too. A null id is left for
			// GetPushSettingstatusTask to resolve.
			if (cd.registerId != null ) {
				if (cd.registerId.equals("")) {
					if ((NewHomeListPage.registrationId == null) || (NewHomeListPage.registrationId.equals(""))) {
						cd.registerId = GCMBaseIntentService.now_regID;
					} else {
						cd.registerId = NewHomeListPage.registrationId;
					}
				}
			}
			push_event = cd.push_event;

			if (NewHomeListPage.Debug_only) {
				Log.i(_TAG,"save admin account === " + Admin_data[0]);
				Log.i(_TAG,"push_event === " + push_event);
				Log.i(_TAG,"push_registerID === " + cd.registerId);
			}
			// The login prompt is skipped only when a non-empty account is saved and save_admin is
			// non-zero; otherwise the soft keyboard is forced up for the authentication dialog.
			if ( (Admin_data[0] != null) && (cd.save_account != null) && !(cd.save_account.equals("")) && (cd.save_admin != 0)) {
				new GetPushSettingsinfoTask().execute(cd.camId);
				Log.i(_TAG,"Admin_data[0] not null ");
			} else {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
				showDialog(Authentication_dialog);
			}
		}
	}
	/**
	 * Checks each toggle whose bit is set in push_event and never unchecks any. Example:
	 * push_event 0x05 checks motion and sound only. In showSupportType this runs before the change
	 * listeners are attached, so these setChecked calls do not change push_trigger.
	 */
	public void setBtnStatus(){
		if ((push_event & (0x00000001)) >0) {
			p_motion_tb.setChecked(true);
		}
		if ((push_event & (0x00000002)) >0) {
			p_di_tb.setChecked(true);
		}
		if ((push_event & (0x00000004)) >0) {
			p_sound_tb.setChecked(true);
		}
		if ((push_event & (0x00000008)) >0) {
			p_pir_tb.setChecked(true);
		}      
		if ((push_event & (0x00000010)) >0) {
			p_temp_tb.setChecked(true);
		}      
	}
	
	/**
	 * Requires psi to be parsed. Copies psi's values into fields, wires every control, then seeds
	 * push_trigger and shows the scroll view. higher and lower are assigned near the end, which is
	 * fine because the handlers that read them only run on later clicks.
	 */
	public void showSupportType() {
		ScrollView mainScrollView = (ScrollView) findViewById(R.id.scrollView1);
		// setup title name
		push_title_ui = (TextView) findViewById(R.id.push_title);
		push_title_ui.setSelected(true); // Set focus for scrolling

		// setup UI
		camname_ui =(TextView)findViewById(R.id.push_name_txt);
		camname_ui.setSelected(true); // Set focus for scrolling
		
		montion_ui =(TextView)findViewById(R.id.montion_txt);
		montion_ui.setSelected(true); // Set focus for scrolling
		
		di_ui =(TextView)findViewById(R.id.di_txt);
		di_ui.setSelected(true); // Set focus for scrolling
		
		sound_ui =(TextView)findViewById(R.id.sound_txt);
		sound_ui.setSelected(true); // Set focus for scrolling
		
		sound_sen_ui =(TextView)findViewById(R.id.sound_sen_txt);
		sound_sen_ui.setSelected(true); // Set focus for scrolling
		
		pir_ui =(TextView)findViewById(R.id.pir_txt);
		pir_ui.setSelected(true); // Set focus for scrolling
		
		temp_ui =(TextView)findViewById(R.id.temp_txt);
		temp_ui.setSelected(true); // Set focus for scrolling
		
		current_temp_ui =(TextView)findViewById(R.id.current_txt);
		current_temp_ui.setSelected(true); // Set focus for scrolling
		
		unit_ui = (TextView)findViewById(R.id.unit_txt);
		unit_ui.setSelected(true); // Set focus for scrolling
		
		high_ui =(TextView)findViewById(R.id.high_txt);
		high_ui.setSelected(true); // Set focus for scrolling
		
		low_ui =(TextView)findViewById(R.id.low_txt);
		low_ui.setSelected(true); // Set focus for scrolling
		
		hight_scale =(TextView)findViewById(R.id.hight_scale);
		
		low_scale = (TextView)findViewById(R.id.low_scale);
		
		// Current settings read from the camera
		sound_alarm = psi.sound_alarm;
		motion_alarm = psi.motion_alarm;
		current_temperature = psi.current_temperature;
		high_temperature = psi.high_temperature;
		low_temperature = psi.low_temperature;
		di_current = psi.di_current;
		pir_status = psi.pir_startus;
		temperature_type = psi.temperature_type;
		temperature_alarm = psi.temperature_alarm;
		push_camera_name = psi.push_camera_name;
		Log.i(_TAG, "sound_alarm = " + sound_alarm);
		Log.i(_TAG, "current_temperature = " + current_temperature);
		Log.i(_TAG, "di_current = " + di_current);
		Log.i(_TAG, "pir_status = " + pir_status);
		Log.i(_TAG, "push_camera_name = " + push_camera_name);
		
		Button back_bt =(Button)findViewById(R.id.push_settings_back);
		back_bt.setSelected(true);
		// A visible update button is the sign of unsaved edits, so back asks whether to save;
		// otherwise cd is returned as it is and the activity closes.
		back_bt.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				if (push_update_bt.getVisibility() == View.VISIBLE) {
					AlertDialogiOSLike ab = new AlertDialogiOSLike(PushNotification.this);
					ab.setMessage(R.string.do_you_want_save).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							if (cd != null ) {
								// Unlike the update button, this path copies push_trigger into
								// cd.push_event before validating, and that copy remains even when
								// a check below returns early.
								cd.push_event = push_trigger;
								// The name that gets sent is cd.name, not the text of camName_et.
								push_camera_name = cd.name;
								Log.i(_TAG, "cam name = " + push_camera_name);

								// Celsius bounds must lie in -40..115; an empty field or a lone
								// '-' is rejected before Integer.valueOf sees it. Example: higher
								// '120' parses to 120, fails the range test and shows
								// C_higherandLowerBoundValueRange.
								if (temperature_type == 0) { //C
									if (higher.getText().toString().equals("") || higher.getText().toString().equals("-")){
										MsgDialog md = new MsgDialog(PushNotification.this, R.string.C_higherandLowerBoundValueRange );
										md.Show();
										return;
									} else {
										high_temperature = Integer.valueOf(higher.getText().toString());
									}

									if (lower.getText().toString().equals("") || lower.getText().toString().equals("-")){
										MsgDialog md = new MsgDialog(PushNotification.this, R.string.C_higherandLowerBoundValueRange );
										md.Show();
										return;
									} else {
										low_temperature = Integer.valueOf(lower.getText().toString());
									}

									if ((high_temperature < -40) || (high_temperature > 115) || (low_temperature < -40) || (low_temperature > 115)) {
										MsgDialog md = new MsgDialog(PushNotification.this, R.string.C_higherandLowerBoundValueRange );
										md.Show();
										return;
									}
								} else {//F
									// Fahrenheit uses -40..239, with the same empty and lone-minus
									// checks.
									if (higher.getText().toString().equals("") || higher.getText().toString().equals("-")){
										MsgDialog md = new MsgDialog(PushNotification.this, R.string.F_higherandLowerBoundValueRange );
										md.Show();
										return;
									} else {
										high_temperature = Integer.valueOf(higher.getText().toString());
									}

									if (lower.getText().toString().equals("") || lower.getText().toString().equals("-")){
										MsgDialog md = new MsgDialog(PushNotification.this, R.string.F_higherandLowerBoundValueRange );
										md.Show();
										return;
									} else {
										low_temperature = Integer.valueOf(lower.getText().toString());
									}

									if ((high_temperature < -40) || (high_temperature > 239) || (low_temperature < -40) || (low_temperature > 239)) {
										MsgDialog md = new MsgDialog(PushNotification.this, R.string.F_higherandLowerBoundValueRange );
										md.Show();
										return;
									}
								}

								try {
									// Counts bytes, so multibyte characters weigh more: 14
									// three-byte characters give 42 and fail the >= 40 test below.
									push_camera_name_len = push_camera_name.getBytes("UTF-8").length;
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								Log.i(_TAG,"push_camera_name_len ==" + push_camera_name_len);

								// Checks run in order: range first, then high >= low, then name
								// length. Equal bounds are accepted.
								if (high_temperature < low_temperature) {
									MsgDialog md = new MsgDialog(PushNotification.this, R.string.higherBoundValueCannotLessThanLowerBoundValue );
									md.Show();
								} else if (push_camera_name_len >= 40) {
									MsgDialog md = new MsgDialog(PushNotification.this, R.string.cameraNameExceedsMaxLength );
									md.Show();
								} else {
									// Save password here
									if (NewHomeListPage.device_push_status == null ) {
										// The status task, and through it any settings write,
										// starts only when NewHomeListPage.device_push_status is
										// null; otherwise only the log line runs and the screen
										// stays open.
										new GetPushSettingstatusTask().execute(cd.camId);
									}
									Log.i(_TAG, "push save trigger == " + cd.push_event);
								}
							} else {
								Log.e(_TAG, "Error - CameraData is NULL");
							}
						}
					}).setNegativeButton(R.string.no,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

							// No sends nothing; cd is returned with whatever it holds and the
							// activity closes.
							bundle = new Bundle();
							bundle.putSerializable("CameraData", cd);
							Intent intent = new Intent();  
							intent.putExtras(bundle);
							PushNotification.this.setResult(RESULT_OK, intent);
							PushNotification.this.finish();
						}
					}).setCancelable(false).create().show();
				} else {
					bundle = new Bundle();
					bundle.putSerializable("CameraData", cd);
					Intent intent = new Intent();  
					intent.putExtras(bundle);
					PushNotification.this.setResult(RESULT_OK, intent);
					Log.e("dev_log","cd.save_account  = "+cd.save_account );
					PushNotification.this.finish();
				}
			}
		});
		
		push_update_bt =(Button)findViewById(R.id.push_update);
		push_update_bt.setSelected(true);
		// Stays hidden until any control changes; its visibility is the dirty flag read by the
		// back button and onBackPressed.
		push_update_bt .setVisibility(View.INVISIBLE);
		push_update_bt.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {

				// Same validation as the back dialog, but here cd.push_event is left for
				// GetPushSettingstatusTask to set after a successful reply.
				if (cd != null) {
					push_camera_name = cd.name;
					Log.i(_TAG,"cam name = " + push_camera_name);

					if (temperature_type == 0) { //C
						if (higher.getText().toString().equals("") || higher.getText().toString().equals("-")) {
							MsgDialog md = new MsgDialog(PushNotification.this, R.string.C_higherandLowerBoundValueRange );
							md.Show();
							return;
						} else {
							high_temperature = Integer.valueOf(higher.getText().toString());
						}

						if (lower.getText().toString().equals("") || lower.getText().toString().equals("-")) {
							MsgDialog md = new MsgDialog(PushNotification.this, R.string.C_higherandLowerBoundValueRange );
							md.Show();
							return;
						} else {
							low_temperature = Integer.valueOf(lower.getText().toString());
						}

						if ( (high_temperature < -40) || (high_temperature > 115) || (low_temperature < -40) || (low_temperature >115)) {
							MsgDialog md = new MsgDialog(PushNotification.this, R.string.C_higherandLowerBoundValueRange );
							md.Show();
							return;
						}

					} else {//F
						if (higher.getText().toString().equals("") || higher.getText().toString().equals("-")) {
							MsgDialog md = new MsgDialog(PushNotification.this, R.string.F_higherandLowerBoundValueRange );
							md.Show();
							return;
						} else {
							high_temperature = Integer.valueOf(higher.getText().toString());
						}

						if (lower.getText().toString().equals("") || lower.getText().toString().equals("-")) {
							MsgDialog md = new MsgDialog(PushNotification.this, R.string.F_higherandLowerBoundValueRange );
							md.Show();
							return;
						} else {
							low_temperature = Integer.valueOf(lower.getText().toString());
						}

						if ((high_temperature < -40) || (high_temperature > 239) || (low_temperature < -40) || (low_temperature > 239)) {
							MsgDialog md = new MsgDialog(PushNotification.this, R.string.F_higherandLowerBoundValueRange );
							md.Show();
							return;
						}
					}

					try {
						push_camera_name_len = push_camera_name.getBytes("UTF-8").length;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					Log.i(_TAG, "push_camera_name_len ==" + push_camera_name_len);

					if (high_temperature < low_temperature) {
						MsgDialog md = new MsgDialog(PushNotification.this, R.string.higherBoundValueCannotLessThanLowerBoundValue );
						md.Show();
					} else if (push_camera_name_len >= 40) {
						MsgDialog md = new MsgDialog(PushNotification.this, R.string.cameraNameExceedsMaxLength );
						md.Show();
					} else {
						// Save password here
						if (NewHomeListPage.device_push_status == null ) {
							new GetPushSettingstatusTask().execute(cd.camId);
						}
						Log.i(_TAG,"push save trigger == " + cd.push_event);
					}
				} else {
					Log.e(_TAG, "Error - CameraData is NULL");
				}
			}
		});
		
		// Init Objects
		TextView current_t =(TextView)findViewById(R.id.push_current_temp);
		RelativeLayout cam_name_r = (RelativeLayout)findViewById(R.id.cam_name_rl);
		// The camera-name row is hidden; each save path takes the name to send from cd.name.
		cam_name_r.setVisibility(View.GONE);
		
		// RadioButton (C/F)
		p_temp_unit_c = (RadioButton)findViewById(R.id.p_c);
		p_temp_unit_f = (RadioButton)findViewById(R.id.p_f);
		
		// Togglebutton
		p_motion_tb = (ToggleButton)findViewById(R.id.push_motion_tb);
		p_sound_tb = (ToggleButton)findViewById(R.id.push_sound_tb);
		p_di_tb = (ToggleButton)findViewById(R.id.push_di_tb);
		p_pir_tb  = (ToggleButton)findViewById(R.id.push_pir_tb);
		p_temp_tb = (ToggleButton)findViewById(R.id.push_temp_tb);
		
		// Unit 0 shows Celsius suffixes and any other value Fahrenheit. The bound hints are set
		// only by the unit buttons' listeners.
		if ( (temperature_type) == 0) {
			p_temp_unit_c.setChecked(true);
			current_t.setText(String.valueOf(current_temperature) +  getResources().getString(R.string.c) );
			hight_scale.setText(getResources().getString(R.string.c));
			low_scale.setText(getResources().getString(R.string.c));
		} else {
			p_temp_unit_f.setChecked(true);
			current_t.setText(String.valueOf(current_temperature) +  getResources().getString(R.string.f));
			hight_scale.setText(getResources().getString(R.string.f));
			low_scale.setText(getResources().getString(R.string.f));
		}
		// Must stay before the toggle listeners below; otherwise restoring the checked states
		// would add bits to push_trigger on top of the later seeding from push_event.
		setBtnStatus();
		
		// Switching unit changes only temperature_type, the hints and the suffixes. The numbers in
		// the fields are not converted, so 30 entered as Celsius is sent as 30 after picking
		// Fahrenheit.
		p_temp_unit_c.setOnClickListener(new RadioButton.OnClickListener() {
			public void onClick(View v) {
				 push_update_bt .setVisibility(View.VISIBLE);          	
		         temperature_type = 0;
		         higher.setHint("-40 ~ 115");
		         lower.setHint("-40 ~ 115");
		         hight_scale.setText(getResources().getString(R.string.c));
		         low_scale.setText(getResources().getString(R.string.c));
		      }
        });
		
        p_temp_unit_f.setOnClickListener(new RadioButton.OnClickListener() {
             public void onClick(View v) {
            	 push_update_bt .setVisibility(View.VISIBLE);
     	         temperature_type = 1;
     	        higher.setHint("-40 ~ 239");
     	        lower.setHint("-40 ~ 239");
     	         hight_scale.setText(getResources().getString(R.string.f));
     	         low_scale.setText(getResources().getString(R.string.f));
             }
        });
        // Each toggle adds its bit when checked and subtracts it when unchecked, which keeps
        // push_trigger equal to the checked set because it starts equal to push_event. Example:
        // push_event 5, unchecking sound gives 5 - 4 = 1.
        p_motion_tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				push_update_bt .setVisibility(View.VISIBLE);
				if (isChecked) {
					push_trigger += 1;
					} else {
					push_trigger -=1;
				}
			}
		});
        p_di_tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				push_update_bt .setVisibility(View.VISIBLE);
				if (isChecked) {
					push_trigger +=2;
					} else {
					push_trigger -=2;
				}
			}
		});
        
        p_sound_tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				push_update_bt .setVisibility(View.VISIBLE);
				if (isChecked) {
					push_trigger +=4;
					} else {
					push_trigger -=4;
				}
			}
		});
        
        p_pir_tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				push_update_bt .setVisibility(View.VISIBLE);
				if (isChecked) {
					push_trigger +=8;
					} else {
					push_trigger -=8;
				}
			}
		});
        
        p_temp_tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				push_update_bt .setVisibility(View.VISIBLE);
				if (isChecked) {
					push_trigger +=16;
					} else {
					push_trigger -=16;
				}
			}
		});
        
		// Set motion level  Sensitivity of motion detection
		Spinner m = (Spinner) findViewById(R.id.motion_sp);
		ArrayAdapter<CharSequence> m_adapter = ArrayAdapter.createFromResource(PushNotification.this, R.array.sensitivity, android.R.layout.simple_spinner_item);
		m_adapter.setDropDownViewResource(R.layout.spinner_layout);
		m.setAdapter(m_adapter);
		// Level n sits at position n - 1; example: motion_alarm 3 selects position 2.
		m.setSelection(motion_alarm-1);
		m.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (is_first_motion_sensitivity)
					push_update_bt .setVisibility(View.VISIBLE);
				is_first_motion_sensitivity = true;
				// Position p stores level p + 1. The initial callback also runs this switch, so an
				// untouched spinner leaves new_motion_alarm equal to motion_alarm and keeps the
				// unchanged check in GetPushSettingstatusTask true.
				switch (position) {
					case 0: new_motion_alarm = 1; break;
					case 1: new_motion_alarm = 2; break;
					case 2: new_motion_alarm = 3; break;
					case 3: new_motion_alarm = 4; break;
					case 4: new_motion_alarm = 5; break;
					case 5: new_motion_alarm = 6; break;
					case 6: new_motion_alarm = 7; break;
					case 7: new_motion_alarm = 8; break;
					case 8: new_motion_alarm = 9; break;
					case 9: new_motion_alarm = 10; break;
				}	
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		//Set sound level  Sensitivity of sound detection
		Spinner s = (Spinner) findViewById(R.id.sound_sp);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.sensitivity, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(R.layout.spinner_layout);
		s.setAdapter(adapter);
		// Same level-to-position mapping and first-callback handling as the motion spinner.
		s.setSelection(sound_alarm-1);
		s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (is_first_sound_sensitivity)
					push_update_bt .setVisibility(View.VISIBLE);
				is_first_sound_sensitivity = true;
				switch (position) {
					case 0: new_sound_alarm = 1; break;
					case 1: new_sound_alarm = 2; break;
					case 2: new_sound_alarm = 3; break;
					case 3: new_sound_alarm = 4; break;
					case 4: new_sound_alarm = 5; break;
					case 5: new_sound_alarm = 6; break;
					case 6: new_sound_alarm = 7; break;
					case 7: new_sound_alarm = 8; break;
					case 8: new_sound_alarm = 9; break;
					case 9: new_sound_alarm = 10; break;
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});

		camName_et =(EditText)findViewById(R.id.push_camera_name);
		// Filled from psi, but the saves send cd.name rather than this field.
		camName_et.setText(push_camera_name);

		// Set the HI/LW boundary
		higher =(EditText)findViewById(R.id.push_higher_bound);
		// The bounds show in the unit psi reported; each save re-reads and re-parses these fields.
		higher.setText(String.valueOf(high_temperature));

		lower =(EditText)findViewById(R.id.push_lower_bound);
		lower.setText(String.valueOf(low_temperature));
		// Touching either bound marks the form dirty; returning false lets the EditText still take
		// focus and input.
		higher.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				push_update_bt.setVisibility(View.VISIBLE);
				return false;
			}
		});
		lower.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				push_update_bt.setVisibility(View.VISIBLE);
				return false;
			}
		});
		// check ever support temperature.
		LinearLayout temp_r = (LinearLayout)findViewById(R.id.temp_rl);
		// 0xFFFFFFFF as an int literal is -1; psi reporting that value hides the temperature row,
		// and the same marker hides the PIR and DI rows below.
		if (0xFFFFFFFF == temperature_alarm ) {
			temp_r.setVisibility(View.GONE);
		}
		
		// check ever support PIR.
		RelativeLayout pir_r = (RelativeLayout)findViewById(R.id.pir_rl);
		if (0xFFFFFFFF == pir_status ) {
			pir_r.setVisibility(View.GONE);
		}
		// check ever support DI.
		RelativeLayout di_r = (RelativeLayout)findViewById(R.id.di_rl);
		if (0xFFFFFFFF == di_current ) {
			di_r.setVisibility(View.GONE);
		}
		// The form is revealed only after every view is bound and filled.
		mainScrollView.setVisibility(View.VISIBLE);
		// Seeded last, after all listeners exist, so push_trigger starts equal to push_event.
		push_trigger = push_event;
		Log.i(_TAG,"newmontionsen = "+ new_sound_alarm);
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		// Activity keeps a dialog made through showDialog, so later
		// showDialog(Authentication_dialog) calls reuse this instance along with the text left in
		// its fields.
		Dialog dialog=null;
		switch (id) {
    	
		case Authentication_dialog :
			LayoutInflater factory = LayoutInflater.from(this);
			final View textEntryView = factory.inflate(R.layout.authentication_dialog, null);

			final EditText admin_account = (EditText)textEntryView .findViewById(R.id.username_edit);
			final EditText admin_pw = (EditText) textEntryView .findViewById(R.id.password_edit);
			AlertDialogiOSLike alert = new AlertDialogiOSLike(this);
			alert.setTitle(R.string.authentication);
			alert.setView(textEntryView);
			alert.setCancelable(false);
			alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Admin_data is overwritten with what was typed, even if the account then
					// fails the empty check.
					Admin_data[0] = admin_account.getText().toString();
					Admin_data[1] = admin_pw.getText().toString();

					if (cd != null) {

						// Save password here
						if(  (Admin_data[0] != null) && !Admin_data[0].equals("")) {
							// A non-empty account starts the fetch, and the password may be empty;
							// an empty account shows authnotnull and reopens this dialog from its
							// OK button.
							new GetPushSettingsinfoTask().execute(cd.camId);

						} else {
							MsgDialog md = new MsgDialog(PushNotification.this, R.string.error, R.string.authnotnull, false, R.string.ok,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											showDialog(Authentication_dialog);
										}
									});
							md.Show();
						}
					} else {
						Log.e(_TAG, "Error - CameraData is NULL");
					}

					InputMethodManager mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.hideSoftInputFromWindow(admin_account.getWindowToken(), 0);
				}
			});
			alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					/* User clicked cancel */
					InputMethodManager mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.hideSoftInputFromWindow(admin_account.getWindowToken(), 0);
					// Cancel hides the keyboard and closes the activity without a result.
					finish();
				}
			});
			dialog = alert.create();
			break;
		default:
			break;
		}
		return dialog;
	}

    
	@Override
	public void onBackPressed() {
		// push_update_bt is null until showSupportType has run; in that case back just returns cd
		// and closes.
		if (push_update_bt != null && push_update_bt.getVisibility() == View.VISIBLE ) {
			AlertDialogiOSLike ab = new AlertDialogiOSLike(PushNotification.this);
			ab.setMessage(R.string.do_you_want_save).setPositiveButton(R.string.yes,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					if (cd != null) {
						cd.push_event = push_trigger;
						push_camera_name = cd.name;
						Log.i(_TAG, "cam name = " + push_camera_name);
						if (temperature_type == 0) { //C
							if (higher.getText().toString().equals("") || higher.getText().toString().equals("-")) {
								MsgDialog md = new MsgDialog(PushNotification.this, R.string.C_higherandLowerBoundValueRange );
								md.Show();
								return;
							} else {
								high_temperature = Integer.valueOf(higher.getText().toString());
							}

							if (lower.getText().toString().equals("") || lower.getText().toString().equals("-")) {
								MsgDialog md = new MsgDialog(PushNotification.this, R.string.C_higherandLowerBoundValueRange );
								md.Show();
								return;
							} else {
								low_temperature = Integer.valueOf(lower.getText().toString());
							}

							if ( (high_temperature < -40) || (high_temperature > 115) || (low_temperature < -40) || (low_temperature >115)) {
								MsgDialog md = new MsgDialog(PushNotification.this, R.string.C_higherandLowerBoundValueRange );
								md.Show();
								return;
							}
						} else {//F
							if (higher.getText().toString().equals("") || higher.getText().toString().equals("-")) {
								MsgDialog md = new MsgDialog(PushNotification.this, R.string.F_higherandLowerBoundValueRange );
								md.Show();
								return;
							} else {
								high_temperature = Integer.valueOf(higher.getText().toString());
							}

							if (lower.getText().toString().equals("") || lower.getText().toString().equals("-")) {
								MsgDialog md = new MsgDialog(PushNotification.this, R.string.F_higherandLowerBoundValueRange );
								md.Show();
								return;
							} else {
								low_temperature = Integer.valueOf(lower.getText().toString());
							}

							if ( (high_temperature < -40) || (high_temperature > 239) || (low_temperature < -40) || (low_temperature >239)) {
								MsgDialog md = new MsgDialog(PushNotification.this, R.string.F_higherandLowerBoundValueRange );
								md.Show();
								return;
							}
						}

						try {
							push_camera_name_len = push_camera_name.getBytes("UTF-8").length;
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

						Log.i(_TAG, "push_camera_name_len ==" + push_camera_name_len);

						if (high_temperature < low_temperature) {
							MsgDialog md = new MsgDialog(PushNotification.this, R.string.higherBoundValueCannotLessThanLowerBoundValue );
							md.Show();
						} else if (push_camera_name_len >= 40) {
							MsgDialog md = new MsgDialog(PushNotification.this, R.string.cameraNameExceedsMaxLength );
							md.Show();
						} else {
							// Save password here
							if (NewHomeListPage.device_push_status == null ) {
								new GetPushSettingstatusTask().execute(cd.camId);
							}
							Log.i(_TAG, "push save trigger == " + cd.push_event);
						}
					} else {
						Log.e(_TAG, "Error - CameraData is NULL");
					}

				}
			}).setNegativeButton(R.string.no,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					bundle = new Bundle();
					bundle.putSerializable("CameraData", cd);
					Intent intent = new Intent();  
					intent.putExtras(bundle);
					PushNotification.this.setResult(RESULT_OK, intent);
					PushNotification.this.finish();
				}
			}).setCancelable(false).create().show();
		} else {
			bundle = new Bundle();
			bundle.putSerializable("CameraData", cd);
			Intent intent = new Intent();  
			intent.putExtras(bundle);
			// The result must be set before super.onBackPressed finishes the activity, since a
			// result set after finishing does not reach the caller.
			PushNotification.this.setResult(RESULT_OK, intent);
			super.onBackPressed();
			PushNotification.this.finish();
		}
		Log.e(_TAG,"PushNotification-onBackPressed, get BACK key!!!");
	}
	
	
	/**
	 * Fetches the current push settings for one camera id using Admin_data; on success it parses
	 * them into psi and builds the form. A null result from doInBackground stands for a socket
	 * error, a timeout or an unresolved host.
	 */
	private class GetPushSettingsinfoTask extends AsyncTask<String, Void, byte[]> {
		private final CustomProgressDialog dialog = CustomProgressDialog.createDialog(PushNotification.this);
		boolean cancelled = false;
		@Override
		protected void onPreExecute() {
			dialog.setCanceledOnTouchOutside(false);
			// Back on the progress dialog abandons the request: cancelled is set and the activity
			// finishes, and onPostExecute then ignores whatever arrives. The socket call itself
			// runs on until its reply or timeout.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					boolean ret = false;
					// Only a back event with repeat count 0 counts; auto-repeated events are
					// passed on.
					if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
						cancelled = true;
						dialog.dismiss();
						PushNotification.this.finish();
						ret = true;
					}
					return ret;
				}
			});
			dialog.show();
		}
		
		@Override
		protected byte[] doInBackground(String... args) {
			String camid = args[0];
			int i;
			DatagramSocket sock = null;
			byte[] pkt;

			try {
				sock = new DatagramSocket();
				// receive blocks for at most 30 s; the timeout arrives as the
				// InterruptedIOException handled below.
				sock.setSoTimeout(30000);

				// camid must encode to at least nine ASCII bytes, because nine are copied as the
				// CAM ID value; any later bytes are not sent.
				byte[] camid_array = EncodingUtils.getAsciiBytes(camid);
				byte[] account_array = EncodingUtils.getAsciiBytes(Admin_data[0]);
				byte[] password_array = EncodingUtils.getAsciiBytes(Admin_data[1]);
				
				int account_and_password_len = account_array.length + password_array.length;
				// 58 fixed bytes plus both strings. Example: a 5-byte account and an 8-byte
				// password give 13, so pkt_len is 71 and byte 3 holds 67. Only the low length byte
				// is written, which fits while account plus password stay at or below 201 bytes.
				int pkt_len = 58 + account_and_password_len;

				byte pkt1[] = new byte[pkt_len];
				pkt1[0] = (byte)0xAB;
				pkt1[1] = (byte)0xCD;                     // magic id
				pkt1[2] = (byte)0x00;                     // length, excluding magic id and length
				pkt1[3] = (byte) (pkt_len - 4);           // length, excluding magic id and length
				pkt1[4] = (byte)0x1;                      // format version
				pkt1[5] = (byte)0x8a;                     // GSS_MSG_GET_PUSH_ALARM_SETTINGS
				// From offset 6 the body is a run of tag, length and value entries, the same shape
				// parseReply walks: tag 1 with one byte, tag 2 with ten bytes (the nine CAM ID
				// bytes and a zero), tag 14 for the account and tag 15 for the password.
				pkt1[6] = (byte)0x1;
				pkt1[7] = (byte)0x1;
				pkt1[8] = (byte)0x1;
				pkt1[9] = (byte)0x2;                      // reserved
				pkt1[10] = (byte)0x0A;
				pkt1[11] = camid_array[0];
				pkt1[12] = camid_array[1];
				pkt1[13] = camid_array[2];
				pkt1[14] = camid_array[3];
				pkt1[15] = camid_array[4];
				pkt1[16] = camid_array[5];
				pkt1[17] = camid_array[6];
				pkt1[18] = camid_array[7];
				pkt1[19] = camid_array[8];                // CAM ID
				pkt1[20] = (byte)0;
				pkt1[21] = (byte)0xE;
				pkt1[22] = (byte)(account_array.length + 1); // account, count the '\0' termination

				for (i = 0; i < account_array.length; i++)
					pkt1[23 + i] = account_array[i];

				pkt1[23 + account_array.length] = (byte)0;
				pkt1[24 + account_array.length] = (byte)0xF;
				pkt1[25 + account_array.length] = (byte)(password_array.length + 1); // password, count the '\0' termination

				for (i = 0; i < password_array.length; i++)
					pkt1[26 + account_array.length + i] = password_array[i];

				pkt1[26 + account_and_password_len] = (byte)0;
				// requested variables, each with a one-byte zero value
				pkt1[27 + account_and_password_len] = (byte)0x86;
				pkt1[28 + account_and_password_len] = (byte)0x1;
				pkt1[29 + account_and_password_len] = (byte)0;
				pkt1[30 + account_and_password_len] = (byte)0x90;
				pkt1[31 + account_and_password_len] = (byte)0x1;
				pkt1[32 + account_and_password_len] = (byte)0;
				pkt1[33 + account_and_password_len] = (byte)0xA8;
				pkt1[34 + account_and_password_len] = (byte)0x1;
				pkt1[35 + account_and_password_len] = (byte)0;
				pkt1[36 + account_and_password_len] = (byte)0xA9;
				pkt1[37 + account_and_password_len] = (byte)0x1;
				pkt1[38 + account_and_password_len] = (byte)0;
				pkt1[39 + account_and_password_len] = (byte)0xAA;
				pkt1[40 + account_and_password_len] = (byte)0x1;
				pkt1[41 + account_and_password_len] = (byte)0;
				pkt1[42 + account_and_password_len] = (byte)0xAB;
				pkt1[43 + account_and_password_len] = (byte)0x1;
				pkt1[44 + account_and_password_len] = (byte)0;
				pkt1[45 + account_and_password_len] = (byte)0xAC;
				pkt1[46 + account_and_password_len] = (byte)0x1;
				pkt1[47 + account_and_password_len] = (byte)0;
				pkt1[48 + account_and_password_len] = (byte)0xAD;
				pkt1[49 + account_and_password_len] = (byte)0x1;
				pkt1[50 + account_and_password_len] = (byte)0;
				pkt1[51 + account_and_password_len] = (byte)0xAE;
				pkt1[52 + account_and_password_len] = (byte)0x1;
				pkt1[53 + account_and_password_len] = (byte)0;
				pkt1[54 + account_and_password_len] = (byte)0xB0;
				pkt1[55 + account_and_password_len] = (byte)0x1;
				pkt1[56 + account_and_password_len] = (byte)0;
				// The end marker lands on the last index, pkt_len - 1, so no byte of the array is
				// left unset.
				pkt1[57 + account_and_password_len] = (byte)0xFE;

				pkt = pkt1;

				InetAddress n;
				try {
					// The request goes to a process on this device over loopback, and the reply is
					// read on the same socket.
					n = InetAddress.getByName("127.0.0.1");
					DatagramPacket tx_pkt = new DatagramPacket(pkt, pkt_len, n, 6037);
					try {
						sock.send(tx_pkt);

						// 1514-byte reply buffer; receive cuts a longer datagram down to this
						// size.
						pkt = new byte[1514];
						DatagramPacket rx_pkt = new DatagramPacket(pkt, pkt.length);
						sock.receive(rx_pkt);
					} catch (java.io.InterruptedIOException e) {
						// A timeout marks cd for resend and puts it in the result before returning
						// null, so the caller sees push_resend_status = 1 even if the user then
						// leaves.
						PushNotification.this.cd.push_resend_status = 1;
						bundle = new Bundle();
						bundle.putSerializable("CameraData", PushNotification.this.cd);
						Intent pn_intent = new Intent();  
						pn_intent.putExtras(bundle);
						PushNotification.this.setResult(RESULT_OK, pn_intent);
						Log.i(_TAG,"c sock.receive timeout!!!");
						return null;
					} catch (IOException e) {
						Log.e(_TAG, "IOException, ie = " + e.toString());
						return null;
					}
				} catch (UnknownHostException e) {
					Log.e(_TAG, "UnknownHostException, uhe = " + e.toString());
					return null;
				}
			} catch (SocketException e) {
				Log.e(_TAG, "SocketException = " + e.toString());
				return null;
			} finally {
				// Runs on every path, including the early null returns, so the socket is closed
				// once the exchange ends.
				if (sock != null)
					sock.close();
			}

			return pkt;
		}

		@Override
		protected void onPostExecute(byte[] rx_msg) {
			// Does nothing when the user backed out of the progress dialog or the dialog is
			// already gone.
			if (!cancelled && dialog.isShowing()) {
				dialog.dismiss();

				if (rx_msg == null) {
					MsgDialog md = new MsgDialog(PushNotification.this, R.string.error, R.string.get_settings_failed, false, R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									PushNotification.this.finish();
								}
							});
					md.Show();
				} else {
					// parseReply returns 0 for success, -1 to -3 for header mismatches, otherwise
					// the reason byte from tag 10, or 1 when none came.
					int failed_reason = parseReply(rx_msg);
					if (failed_reason == 0) {

						// Save admin account
						if (1 == cd.save_admin) {
							// Credentials go back into cd only when save_admin is exactly 1;
							// parseReply has already done the same on success.
							cd.save_account = Admin_data[0];
							cd.save_password = Admin_data[1];
						}

						// psi must be assigned before showSupportType, which reads every value
						// from it.
						psi = new PushSettingsInfo();
						psi.Parse(rx_msg);
						showSupportType();
					} else {
						int errId;
						// Negative header codes fall to the default and show get_settings_failed.
						switch (failed_reason) {
							case 4:
								errId = R.string.settings_updated_failed;
								break;
							case 5:
							case 23:
								errId = R.string.get_settings_failed;
								break;
							case 8:
								errId = R.string.error;
								break;
							case 26:
								errId = R.string.usernameerror;
								break;
							default:
								errId = R.string.get_settings_failed;
								break;
						}

						Log.e(_TAG, "Faield reason = " + failed_reason + ". errId = " + errId);

						// Reason 26 reopens the login dialog so the user can retry. Every other
						// reason closes the screen.
						if (failed_reason == 26) {
							MsgDialog md = new MsgDialog(PushNotification.this, R.string.error, errId, false, R.string.ok,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											showDialog(Authentication_dialog);
										}
									});
							md.Show();
						} else {
							MsgDialog md = new MsgDialog(PushNotification.this, R.string.error, errId, false, R.string.ok,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											PushNotification.this.finish();
										}
									});
							md.Show();
						}
					}
				}
			}
		}

		/**
		 * Checks magic 0xAB 0xCD, version 1 and type 139, the value one above the 0x8a (138)
		 * request, returning -1, -2 or -3 on a mismatch. It then walks the entries: success
		 * depends only on tag 9.
		 */
		int parseReply(byte[] pkt) {
			int failed_reason = 1;

			if ((pkt[0] != (byte)0xab) || (pkt[1] != (byte)0xcd)) {
				Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
				return -1;
			}

			if (1 != pkt[4]) {
				Log.e(_TAG,  String.format("message format version %d incorrect", pkt[4]));
				return -2;
			}

			int rep_op = Utility.toUnsigned(pkt[5]);
			if (139 != rep_op) {
				Log.e(_TAG, String.format("message type %d isn't GSS_MSG_GET_PUSH_ALARM_SETTINGS_REP(%d)", pkt[5], 139));
				return -3;
			}

			// Big-endian 16-bit value from bytes 2 and 3, used as the loop bound against absolute
			// offsets counted from 6. Example: 0x00 0x0C gives 12.
			int res_data_len = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
			
			int idx;
			//For get value response variables
			byte responseCode = 0x01; // 0: success 1: fail
			byte modelID = 0; // Model ID
			
			int data_len; 		
			// The next tag sits data_len + 2 further on. Example: at offset 6, tag 9 with length 1
			// and value 0 sets responseCode to 0 and moves idx to 9. Only the first data byte of
			// tags 40, 9 and 10 is read; other tags are skipped by their length.
			for (idx = 6; idx < res_data_len; idx += (data_len + 2)) {
				data_len = Utility.toUnsigned(pkt[idx + 1]);
				switch (pkt[idx]) {
					case 40: modelID = pkt[idx+2]; break;
					case 9: responseCode = pkt[idx+2]; break;
					case 10:
						// A signed byte widened to int, so reason bytes above 127 come out
						// negative.
						failed_reason = pkt[idx+2];
						break;
			        default:
			            break;
					}
			}
			Log.d(_TAG, "Parse done!");
			
			// When responseCode is 0, any reason from tag 10 is discarded and 0 is returned.
			if (responseCode == 0) {
				// Save admin account
				if (1 == cd.save_admin) {
					cd.save_account = Admin_data[0];
					cd.save_password = Admin_data[1];
				}
				Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
				failed_reason = 0;
			} else {
				Log.e(_TAG,String.format("responseCode = %d, failedReason = %d", responseCode, failed_reason));
			}
			
			return failed_reason;
		}
	}
	
	/**
	 * Registers the push token for the camera and sends push_trigger and the name; on success it
	 * decides whether a settings write must follow.
	 */
	private class GetPushSettingstatusTask extends AsyncTask<String, Void, byte[]> {
		private final CustomProgressDialog dialog = CustomProgressDialog.createDialog(PushNotification.this);
		boolean cancelled = false;
		String deviced_ID;
		String push_register,igetui_app_key,igetui_master_secret,igetui_client_id;
		@Override
		protected void onPreExecute() {		
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					boolean ret = false;
					if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
						cancelled = true;
						dialog.dismiss();
						PushNotification.this.finish();
						ret = true;
					}
					return ret;
				}
			});
			dialog.show();
		}
		
		/**
		 * Snapshots the NewHomeListPage ids when the task is built; doInBackground may still
		 * replace igetui_client_id and push_register.
		 */
		GetPushSettingstatusTask() {
			deviced_ID = NewHomeListPage.deviceId;
			igetui_app_key = NewHomeListPage.app_key;
			igetui_master_secret  = NewHomeListPage.master_secret;
			igetui_client_id = NewHomeListPage.client_id;
		}

		@Override
		protected byte[] doInBackground(String... args) {
			String camid = args[0];
			DatagramSocket sock = null;
			byte[] pkt;
			// Register id fallback: cd.registerId first, then NewHomeListPage.registrationId. On
			// the GCM path a null or empty id falls back once more to GCMBaseIntentService.now_regID.
			push_register = cd.registerId;
			if ((push_register == null) || (push_register.equalsIgnoreCase(""))) {
				push_register = NewHomeListPage.registrationId;
			}

			// On the support_igetui path, a null client id falls back to cd.registerId, which may
			// itself be null.
			if (NewHomeListPage.support_igetui) {
				if (igetui_client_id == null) {
					igetui_client_id = cd.registerId;
				}
			}

			if(NewHomeListPage.Debug_only) {
				Log.i(_TAG,"push_register =====" + push_register);
				Log.i(_TAG,"push_deviced =====" + deviced_ID);
			}
			try {
				sock = new DatagramSocket();
				// 35 s here, against 30 s in the other two tasks.
				sock.setSoTimeout(35000);

				// The message is built in the static ByteArrayList.list, replaced at the start of
				// each build. The six header bytes match the fixed-array tasks, and the length is
				// patched at the end.
				ByteArrayList.list=new ArrayList<Byte>();
				ByteArrayList.list.add((byte)0xAB);
				ByteArrayList.list.add((byte)0xCD);
				ByteArrayList.list.add((byte)0x00); //data length
				ByteArrayList.list.add((byte)0x00); //data length
				ByteArrayList.list.add((byte)0x1);  //version 
				ByteArrayList.list.add((byte)0x88); //GSS_MSG_REGISTER_TOKEN_WITH_CAMID // 0x88
				ByteArrayList.add(2,camid); //CAMID
				ByteArrayList.add(14,Admin_data[0]); //admin
				ByteArrayList.add(15,Admin_data[1]); //password

				// The token entries depend on the push path: tags 211, 212 and 213 for
				// support_igetui, tag 165 with the register id otherwise.
				if (NewHomeListPage.support_igetui) {
					ByteArrayList.add(211, igetui_app_key);
					ByteArrayList.add(212, igetui_client_id);
					ByteArrayList.add(213, igetui_master_secret);
				} else {
					if ((push_register == null) || push_register.equalsIgnoreCase("")) { //still not get regID, and try again
						push_register = GCMBaseIntentService.now_regID;
					}
					ByteArrayList.add(165,push_register); //Register_id
				}

				ByteArrayList.add(210,deviced_ID);  //Devices_id
				ByteArrayList.add(166,push_trigger);					
				ByteArrayList.add(176,push_camera_name);

				ByteArrayList.list.add((byte)0xFE);					
				int length=ByteArrayList.list.size();
				// After the end marker, byte 3 gets size - 4 and byte 2 stays 0. Example: a
				// 90-byte message gets 86. Only the low byte is set, which fits messages up to 259
				// bytes.
				ByteArrayList.list.set(3, (byte)(length-4));				
				pkt = ByteArrayList.getByteArray();
				Log.i(_TAG,"info camid  ="+ camid);
				Log.i(_TAG,"info push_register  ="+ push_register);
				Log.i(_TAG,"info deviced_ID Len =" + deviced_ID);					
				Log.i(_TAG,"info push_trigger  ="+ push_trigger);
				Log.i(_TAG,"info push_camera_name  ="+ push_camera_name);
						
				InetAddress n;
				try {
					n = InetAddress.getByName("127.0.0.1");
					DatagramPacket tx_pkt = new DatagramPacket(pkt, length, n, 6037);
					try {
						sock.send(tx_pkt);

						pkt = new byte[1514];
						DatagramPacket rx_pkt = new DatagramPacket(pkt, pkt.length);
						sock.receive(rx_pkt);
					} catch (java.io.InterruptedIOException e) {
						// Same resend marking as the fetch task: cd gets push_resend_status = 1
						// and goes into the result before null is returned.
						PushNotification.this.cd.push_resend_status = 1;
						bundle = new Bundle();
						bundle.putSerializable("CameraData", PushNotification.this.cd);
						Intent pn_intent = new Intent();
						pn_intent.putExtras(bundle);
						PushNotification.this.setResult(RESULT_OK, pn_intent);
						Log.i(_TAG,"b sock.receive timeout!!!");
						return null;
					} catch (IOException e) {
						Log.e(_TAG, "IOException, ie = " + e.toString());
						return null;
					}
				} catch (UnknownHostException e) {
					Log.e(_TAG, "UnknownHostException, uhe = " + e.toString());
					return null;
				}
			} catch (SocketException e) {
				Log.e(_TAG, "SocketException = " + e.toString());
				return null;
			} finally {
				if (sock != null)
					sock.close();
			}

			return pkt;
		}

		@Override
		protected void onPostExecute(byte[] rx_msg) {
			if (!cancelled && dialog.isShowing()) {
				dialog.dismiss();

				// A null reply means the request failed; OK marks cd for resend, returns it and
				// closes.
				if (rx_msg == null) {
					MsgDialog md = new MsgDialog(PushNotification.this, R.string.error, R.string.settings_updated_failed, false, R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									PushNotification.this.cd.push_resend_status = 1;
									bundle = new Bundle();
									bundle.putSerializable("CameraData", PushNotification.this.cd);
									Intent pn_intent = new Intent();
									pn_intent.putExtras(bundle);
									PushNotification.this.setResult(RESULT_OK, pn_intent);
									PushNotification.this.finish();
								}
							});
					md.Show();
				} else {
					int failed_reason = parseReply(rx_msg);
					if (failed_reason == 0) {
						// Success commits push_trigger and the credentials into cd and sets the
						// result. If the follow-up write fails, its handler replaces this result
						// with one carrying push_resend_status = 1.
						cd.push_event = push_trigger;
						cd.save_account = Admin_data[0];
						cd.save_password = Admin_data[1];
						bundle = new Bundle();
						bundle.putSerializable("CameraData", PushNotification.this.cd);
						Intent pn_intent = new Intent();  
						pn_intent.putExtras(bundle);
						PushNotification.this.setResult(RESULT_OK, pn_intent);
						// SetPushSettingsTask runs only when a sensitivity, bound or unit differs
						// from what psi reported. Example: moving sound from level 3 to 5 makes
						// new_sound_alarm 5 differ from sound_alarm 3, so the write is sent.
						if ((sound_alarm == new_sound_alarm) && (motion_alarm == new_motion_alarm) && (current_temperature == psi.current_temperature) && (high_temperature == psi.high_temperature) &&
							(low_temperature == psi.low_temperature) && (temperature_type == psi.temperature_type)) {
							PushNotification.this.finish();
							Log.i(_TAG,"don't settings");
						} else {
							new SetPushSettingsTask().execute(cd.camId);
						}
					} else {
						int errId;
						errId = R.string.settings_updated_failed;
						Log.e(_TAG, "Faield reason = " + failed_reason + ". errId = " + errId);
						MsgDialog md = new MsgDialog(PushNotification.this, R.string.error, errId, false, R.string.ok,
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								PushNotification.this.cd.push_resend_status = 1;
								bundle = new Bundle();
								bundle.putSerializable("CameraData", PushNotification.this.cd);
								Intent pn_intent = new Intent();  
								pn_intent.putExtras(bundle);
								PushNotification.this.setResult(RESULT_OK, pn_intent);
								PushNotification.this.finish();
							}
						});
						md.Show();
					}
				}
			}
		}
		
		/**
		 * Same walk as the fetch parser, but it expects type 136, the same value as the 0x88
		 * request code, and also reads tag -30, which is 0xE2 read as a signed byte.
		 */
		int parseReply(byte[] pkt) {
			int failed_reason = 1;

			if ((pkt[0] != (byte)0xab) || (pkt[1] != (byte)0xcd)) {
				Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
				return -1;
			}

			if (1 != pkt[4]) {
				Log.e(_TAG,  String.format("message format version %d incorrect", pkt[4]));
				return -2;
			}

			int rep_op = Utility.toUnsigned(pkt[5]);
			if (136 != rep_op) {
				Log.e(_TAG, String.format("message type %d isn't GSS_MSG_REGISTER_TOKEN_WITH_CAMID(%d)", pkt[5], 136));
				return -3;
			}

			int res_data_len = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
			
			int idx;
			int data_len;
			//For get value response variables
			byte responseCode = 0x01; // 0: success 1: fail
			byte modelID = 0; // Model ID
			byte pns_setting_is_ok;
			
			for (idx = 6; idx < res_data_len; idx += (data_len + 2)) {
				data_len = Utility.toUnsigned(pkt[idx + 1]);
				switch (pkt[idx]) {
				case -30: //push Alarm settings
					pns_setting_is_ok = pkt[idx+2];
					// The flag goes to both the field and cd, so the cd returned to the caller
					// carries it.
					push_resend_status = pns_setting_is_ok;
					cd.push_resend_status = push_resend_status;
					Log.i(_TAG,"push is OK ?" + pns_setting_is_ok);
					break;   //for push alarm setting
				case 1:
					break;
				case 40: modelID = pkt[idx+2]; break;
				case 9: responseCode = pkt[idx+2]; break;
				case 10:
					failed_reason = pkt[idx+2];
				break;
				default:
					// Unknown tags are logged and skipped by their length.
					Log.e(_TAG, String.format("unknown variable 0x%x", pkt[idx]));
				}
			}
			Log.d(_TAG, "Parse done!");
			
			if (responseCode == 0) {
				Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
				failed_reason = 0;
			} else {
				Log.e(_TAG,String.format("responseCode = %d, failedReason = %d", responseCode, failed_reason));
			}
			
			return failed_reason;
		}
	}
	
	
	/**
	 * Writes the sound level, the high and low bounds, the unit and the motion level as 4-byte
	 * big-endian values, after the same header and credential entries as the fetch.
	 */
	private class SetPushSettingsTask extends AsyncTask<String, Void, byte[]> {
		private final CustomProgressDialog dialog = CustomProgressDialog.createDialog(PushNotification.this);
		boolean cancelled = false;
		
		@Override
		protected void onPreExecute() {
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					boolean ret = false;
					if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
						Log.d("xxxx", "recvd keycode_back, ignore it!");
						cancelled = true;
						dialog.dismiss();
						PushNotification.this.finish();
						ret = true;
					}
					return ret;
				}
			});
			dialog.show();
		}
		@Override
		protected byte[] doInBackground(String... args) {
			String camid = args[0];
			int i;
			DatagramSocket sock = null;
			byte[] pkt;

			try {
				sock = new DatagramSocket();
				sock.setSoTimeout(30000);

				byte[] camid_array = EncodingUtils.getAsciiBytes(camid);
				byte[] account_array = EncodingUtils.getAsciiBytes(Admin_data[0]);
				byte[] password_array = EncodingUtils.getAsciiBytes(Admin_data[1]);

				// 0xA8 sound level, 0xAB/0xAC high/low temperature, 0xAD temperature scale, 0x86 motion level
				int account_array_len  = account_array.length;
				int password_array_len = password_array.length;
				int account_plus_password_len = account_array_len + password_array_len;

				// Same size formula as the fetch: five 6-byte entries (tag, length 4, value) take
				// exactly the 30 bytes the ten 3-byte request entries took, so pkt_len is again 58
				// plus the credentials.
				int pkt_len = 58 + account_plus_password_len;

				byte pkt1[] = new byte[pkt_len];
				pkt1[0] = (byte)0xAB;
				pkt1[1] = (byte)0xCD;                     // magic id
				pkt1[2] = (byte)0x00;                     // length, excluding magic id and length
				pkt1[3] = (byte) (pkt_len - 4);           // length, excluding magic id and length
				pkt1[4] = (byte)0x1;                      // format version
				pkt1[5] = (byte)0x8c;                     // GSS_MSG_SET_PUSH_ALARM_SETTINGS
				pkt1[6] = (byte)0x1;
				pkt1[7] = (byte)0x1;
				pkt1[8] = (byte)0x1;
				pkt1[9] = (byte)0x2;					   // reserved
				pkt1[10] = (byte)0x0A;
				pkt1[11] = camid_array[0];
				pkt1[12] = camid_array[1];
				pkt1[13] = camid_array[2];
				pkt1[14] = camid_array[3];
				pkt1[15] = camid_array[4];
				pkt1[16] = camid_array[5];
				pkt1[17] = camid_array[6];
				pkt1[18] = camid_array[7];
				pkt1[19] = camid_array[8];                // CAM ID
				pkt1[20] = (byte)0;
				pkt1[21] = (byte)0xE;
				pkt1[22] = (byte)(account_array.length + 1);
				
				for (i = 0; i < account_array.length; i++)
					pkt1[23 + i] = account_array[i];
					
				pkt1[23 + account_array.length] = (byte)0;
				pkt1[24 + account_array.length] = (byte)0xF;
				pkt1[25 + account_array.length] = (byte)(password_array.length + 1);
				
				for (i = 0; i < password_array.length; i++) 
					pkt1[26 + account_array.length + i] = password_array[i];

				pkt1[26 + account_plus_password_len] = (byte)0;
				pkt1[27 + account_plus_password_len] = (byte)0xA8;
				pkt1[28 + account_plus_password_len] = (byte)0x4;
				// Example: new_sound_alarm 5 is sent as 00 00 00 05.
				byte sound_level[] = toByteArray(new_sound_alarm);
				pkt1[29 + account_plus_password_len] = sound_level[0];
				pkt1[30 + account_plus_password_len] = sound_level[1];
				pkt1[31 + account_plus_password_len] = sound_level[2];
				pkt1[32 + account_plus_password_len] = sound_level[3];
				pkt1[33 + account_plus_password_len] = (byte)0xAB;
				pkt1[34 + account_plus_password_len] = (byte)0x4;
				// Negative bounds go as two's complement: -40 becomes FF FF FF D8.
				byte high_temp_value[] = toByteArray(high_temperature);
				pkt1[35 + account_plus_password_len] = high_temp_value[0];
				pkt1[36 + account_plus_password_len] = high_temp_value[1];
				pkt1[37 + account_plus_password_len] = high_temp_value[2];
				pkt1[38 + account_plus_password_len] = high_temp_value[3];
				pkt1[39 + account_plus_password_len] = (byte)0xAC;
				pkt1[40 + account_plus_password_len] = (byte)0x4;				
				byte low_temp_value[] = toByteArray(low_temperature);
				pkt1[41 + account_plus_password_len] = low_temp_value[0];
				pkt1[42 + account_plus_password_len] = low_temp_value[1];
				pkt1[43 + account_plus_password_len] = low_temp_value[2];
				pkt1[44 + account_plus_password_len] = low_temp_value[3];
				pkt1[45 + account_plus_password_len] = (byte)0xAD;
				pkt1[46 + account_plus_password_len] = (byte)0x4;	
				// temperature_type is 0 for Celsius and 1 for Fahrenheit, as set by the unit
				// buttons or psi.
				byte temp_type[] = toByteArray(temperature_type);
				pkt1[47 + account_plus_password_len] = temp_type[0];
				pkt1[48 + account_plus_password_len] = temp_type[1];
				pkt1[49 + account_plus_password_len] = temp_type[2];
				pkt1[50 + account_plus_password_len] = temp_type[3];				
				pkt1[51 + account_plus_password_len] = (byte)0x86;
				pkt1[52 + account_plus_password_len] = (byte)0x4;
				byte motion_level[] = toByteArray(new_motion_alarm);
				pkt1[53 + account_plus_password_len] = motion_level[0];
				pkt1[54 + account_plus_password_len] = motion_level[1];
				pkt1[55 + account_plus_password_len] = motion_level[2];
				pkt1[56 + account_plus_password_len] = motion_level[3];
				pkt1[57 + account_plus_password_len] = (byte)0xFE;
				
				pkt = pkt1;

				InetAddress n;
				try {
					n = InetAddress.getByName("127.0.0.1");
					DatagramPacket tx_pkt = new DatagramPacket(pkt, pkt_len, n, 6037);
					try {
						sock.send(tx_pkt);

						pkt = new byte[1514];
						DatagramPacket rx_pkt = new DatagramPacket(pkt, pkt.length);
						sock.receive(rx_pkt);
					} catch (java.io.InterruptedIOException e) {
						PushNotification.this.cd.push_resend_status = 1;
						bundle = new Bundle();
						bundle.putSerializable("CameraData", PushNotification.this.cd);
						Intent pn_intent = new Intent();  
						pn_intent.putExtras(bundle);
						PushNotification.this.setResult(RESULT_OK, pn_intent);
						Log.i(_TAG,"a sock.receive timeout!!!");
						return null;
					} catch (IOException e) {
						Log.e(_TAG, "IOException, ie = " + e.toString());
						return null;
					}
				} catch (UnknownHostException e) {
					Log.e(_TAG, "UnknownHostException, uhe = " + e.toString());
					return null;
				}
			} catch (SocketException e) {
				Log.e(_TAG, "SocketException = " + e.toString());
				return null;
			} finally {
				if (sock != null)
					sock.close();
			}

			return pkt;
		}

		@Override
		protected void onPostExecute(byte[] rx_msg) {
			if (!cancelled && dialog.isShowing()) {
				dialog.dismiss();
				// A null reply means the write failed; OK marks cd for resend, returns it and
				// closes.
				if (rx_msg == null) {
					MsgDialog md = new MsgDialog(PushNotification.this, R.string.error, R.string.settings_updated_failed, false, R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									PushNotification.this.cd.push_resend_status = 1;
									bundle = new Bundle();
									bundle.putSerializable("CameraData", PushNotification.this.cd);
									Intent pn_intent = new Intent();  
									pn_intent.putExtras(bundle);
									PushNotification.this.setResult(RESULT_OK, pn_intent);
									PushNotification.this.finish();
								}
							});
					md.Show();
				} else {
					int failed_reason = parseReply(rx_msg);
					if (failed_reason == 0) {
						// On success the unit cached in cd follows the chosen one: type 1 sets
						// temperature_scale_is_Celsius to 0, any other value sets it to 1. finish
						// keeps the result set by the status task.
						if (1 == temperature_type) {
							cd.temperature_scale_is_Celsius = 0;
						} else {
							cd.temperature_scale_is_Celsius = 1;
						}
						PushNotification.this.finish();
					} else {
						int errId;
						// Only reason 5 gets its own message here; every other reason, negative
						// header codes included, shows settings_updated_failed.
						switch (failed_reason) {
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
						
						Log.e(_TAG, "Faield reason = " + failed_reason + ". errId = " + errId);
						
						MsgDialog md = new MsgDialog(PushNotification.this, R.string.error, errId, false, R.string.ok,
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								PushNotification.this.cd.push_resend_status = 1;
								bundle = new Bundle();
								bundle.putSerializable("CameraData", PushNotification.this.cd);
								Intent pn_intent = new Intent();  
								pn_intent.putExtras(bundle);
								PushNotification.this.setResult(RESULT_OK, pn_intent);
								PushNotification.this.finish();
							}
						});
						md.Show();
					}
				}
			}
		}
		
		/**
		 * Same walk as the other parsers, expecting type 141, the value one above the 0x8c (140)
		 * request.
		 */
		int parseReply(byte[] pkt) {
			int failed_reason = 1;

			if ((pkt[0] != (byte)0xab) || (pkt[1] != (byte)0xcd)) {
				Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
				return -1;
			}

			if (1 != pkt[4]) {
				Log.e(_TAG,  String.format("message format version %d incorrect", pkt[4]));
				return -2;
			}

			int rep_op = Utility.toUnsigned(pkt[5]);
			if (141 != rep_op) {
				Log.e(_TAG, String.format("message type %d isn't GSS_MSG_SET_PUSH_ALARM_SETTINGS_REP(%d)", pkt[5], 141));
				return -3;
			}

			int res_data_len = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
			
			int idx;
			int data_len;
			//For get value response variables
			byte responseCode = 0x01; // 0: success 1: fail
			byte modelID = 0; // Model ID
			
			for (idx = 6; idx < res_data_len; idx += (data_len + 2)) {
				data_len = Utility.toUnsigned(pkt[idx + 1]);
				switch (pkt[idx]) {
				case 1:
					break;
				case 40: modelID = pkt[idx+2]; break;
				case 9: responseCode = pkt[idx+2]; break;
				case 10:
					failed_reason = pkt[idx+2];
				break;
				default:
					Log.e(_TAG, String.format("unknown variable 0x%x", pkt[idx]));
				}
			}
			Log.d(_TAG, "Parse done!");
			
			if (responseCode == 0) {
				Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
				failed_reason = 0;
			} else {
				Log.e(_TAG,String.format("responseCode = %d, failedReason = %d", responseCode, failed_reason));
			}
			
			return failed_reason;
		}
	}
	
	// Big-endian 4-byte representation of value
	public byte[] toByteArray(int value) {
		byte b[] = new byte[4];
		int offset = 3;
		// Fills from the last index backwards, taking the low 8 bits each time and shifting right
		// arithmetically. Example: 300 gives 00 00 01 2C.
		for (int i = offset;i > -1 ;i--) {
			b[i] = new Integer(value & 0xff).byteValue();
			value = value >> 8;
		}
		return b;
	}
	
}

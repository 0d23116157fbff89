/*
 * Shows and edits a camera's infrared night-mode settings by exchanging UDP request and reply
 * messages with a service on the loopback address, port 6037. On creation the activity hides its
 * content and starts GetNightModeinfoTask. When a valid reply arrives, it is parsed into a
 * NightModeData, show_get_info wires the widgets and fills them from it, and only then is
 * is_init_finish set so that later user clicks reveal the update button. The update button, the
 * on-screen back button and the system back key all copy the radio and schedule state into the
 * ir_*_v and time fields and run SetNightModeinfoTask, first asking for admin credentials through
 * the authentication dialog if none are saved. A successful set reply, when save_admin is 1,
 * stores the credentials in the CameraData, the shared camera list and the database, and the
 * CameraData is returned to the caller.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NightModeData;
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
 * Activity state lives in fields shared by the UI callbacks and both AsyncTasks. onPostExecute
 * runs on the UI thread, so apart from SetNightModeinfoTask.doInBackground reading the ir_*_v,
 * time and Admin_data fields, all reads and writes happen on that thread.
 */
public class VideoSettingsNightModeControl extends Activity{

	private static final String _TAG = "mCamView-VideoSettingsNightModeControl";
	/**
	 * Id passed to showDialog; onCreateDialog builds the credential prompt for it.
	 */
	private static final int Authentication_dialog = 0;
	Bundle bundle;
	Bundle bundle_return;
	ScrollView parnentLayout;
	TextView current_ui, auto_ui, schedule_ui, manual_ui;
	RadioButton auto_rb, schedule_rb, manual_rb, night_rb, day_rb;
	TextView schedule_time_ui, manual_control_ui;
	TextView schedule_time;
	RelativeLayout schedule_value_rl, ir_supported_rl;
	TextView ir_numbers_ui;
	Spinner led_number;
	Button update_bt;
	CameraData cd;
	String admin_account;
	String admin_pw;
	/**
	 * Admin credentials sent with a set request: index 0 is the account, index 1 the password.
	 * They are seeded from the saved CameraData and overwritten by the authentication dialog; a
	 * null or empty account means the dialog must be shown before sending.
	 */
	String[] Admin_data = new String[2];
	ZwaveShareData shareData = ZwaveShareData.instance();

	/**
	 * Settings parsed from the get reply; null until GetNightModeinfoTask succeeds, so
	 * show_get_info must not run before then.
	 */
	NightModeData nmd;

	RelativeLayout schedule_rl;
	LinearLayout manual_rl;
	TextView current_status;
	String night_mode_schedule_time;
	/**
	 * Schedule text built in show_get_info as "HH : MM ~ HH : MM", e.g. "07 : 05 ~ 18 : 30"; put
	 * back into schedule_time whenever the schedule radio button is clicked.
	 */
	String schedule_value;
	int ir_numbers_suppoted_v = 0;//ir_numbers_suppoted_v = 0 is not support, ir_numbers_suppoted_v = 1 is support

	/**
	 * Values encoded into the set request. ir_mode_v is 0 for auto, 1 for schedule and 2 for
	 * manual; ir_manual_status_v is 1 for night and 0 for day. The four time fields are filled
	 * only when schedule mode is chosen at send time; otherwise they go out as their last values,
	 * starting at 0.
	 */
	int ir_mode_v = 0;
	int start_hour_v = 0;
	int start_min_v = 0;
	int end_hour_v = 0;
	int end_min_v = 0;
	int ir_manual_status_v = 0;
	/**
	 * Spinner position 0 to 2, set only by the spinner callback, so it stays 0 when the camera
	 * reports no IR-count support.
	 */
	int ir_numbers_v = 0;  //we will update to server when user have been update this info

	int ir_start_hour_time_v;
	int	ir_start_min_time_v;
	int	ir_end_hour_time_v;
	int	ir_end_min_time_v;
	/**
	 * Spinner position loaded from the camera; the spinner callback compares against it to tell a
	 * user change from the initial selection.
	 */
	int ir_numbers;
	int ir_suppoted;

	/**
	 * Until this is true, listener calls do not reveal update_bt, so setting up the controls never
	 * looks like an unsaved change.
	 */
	boolean is_init_finish = false;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ControlProcess.getInstance().addActivity(this);
		setContentView(R.layout.video_settings_night_mode);
		Typeface mFont = Typeface.createFromAsset(getAssets(),"fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup)findViewById(R.id.relayout);
		shareData.setFont(root, mFont);

		// setDefaultUncaughtExceptionHandler replaces the handler for every thread in the process,
		// not only this activity's.
		if(!SplashScreen.disable_chash_handle){
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}
		parnentLayout =   (ScrollView)findViewById(R.id.ScrollView01);

		// Content stays hidden until show_get_info runs after a successful get reply, so the user
		// never sees unfilled controls.
		parnentLayout.setVisibility(View.INVISIBLE);



		// Requires a CameraData extra under "CameraData"; with no extras at all, getExtras returns
		// null and the next line throws.
		bundle = getIntent().getExtras();
		cd = (CameraData)bundle.getSerializable("CameraData");
		Admin_data[0] = cd.save_account;
		Admin_data[1] = cd.save_password;
		if(NewHomeListPage.Debug_only){
			Log.i(_TAG,"save admin account === "+Admin_data[0]);
			Log.i(_TAG,"camid === "+cd.camId);
		}
		// camId must have at least nine ASCII characters, because both tasks copy exactly
		// camid_array[0..8] into the packet.
		new GetNightModeinfoTask().execute(cd.camId);

	}
	/**
	 * Reveals the content, looks up and wires every control, then fills them from nmd. Must run
	 * only after nmd is set by GetNightModeinfoTask; is_init_finish is still false here, so the
	 * checks inside the listeners keep this setup from showing update_bt.
	 */
	public void show_get_info(){
		parnentLayout.setVisibility(View.VISIBLE);
		current_ui =	(TextView)findViewById(R.id.current_status_lab);
		current_ui.setSelected(true);
		auto_ui = 		(TextView)findViewById(R.id.auto_txt);
		auto_ui.setSelected(true);
		schedule_ui = 	(TextView)findViewById(R.id.schedule_txt);
		schedule_ui.setSelected(true);
		manual_ui =		(TextView)findViewById(R.id.manual_ui);
		manual_ui.setSelected(true);
		schedule_time_ui = (TextView)findViewById(R.id.schedule_time_txt);
		schedule_time_ui.setSelected(true);
		manual_control_ui = (TextView)findViewById(R.id.manual_night_txt);
		manual_control_ui.setSelected(true);
		ir_numbers_ui = 	(TextView)findViewById(R.id.ir_number_txt);
		ir_numbers_ui.setSelected(true);

		Button back_bt = (Button)findViewById(R.id.cancel_videoSettings);
		back_bt.setSelected(true);
		// Same save prompt as onBackPressed: a visible update_bt means there are unsent edits.
		back_bt.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// unsaved changes: ask whether to push them to the camera before leaving
				if(update_bt != null && update_bt.getVisibility() == View.VISIBLE){
					new AlertDialogiOSLike(VideoSettingsNightModeControl.this)
					.setMessage(R.string.do_you_want_save)
					.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

							// Collects the radio state into the fields the set task encodes; a
							// check made later in this sequence overrides an earlier one for the
							// same field.
							if(auto_rb.isChecked()){
								ir_mode_v = 0;
							}
							if(schedule_rb.isChecked()){
								String night_mode_time = (String) schedule_time.getText();
								String info ="";
								// Keeps only the digits 0 to 9 (character codes 48 to 57), so "07
								// : 05 ~ 18 : 30" becomes "07051830".
								for(int i=0;i<night_mode_time.length();i++)
								{  int a = night_mode_time.charAt(i);
								if (a >= 48 && a <= 57){
									System.out.println(night_mode_time.charAt(i));
									info += String.valueOf(night_mode_time.charAt(i));
								}

								}

								// Fixed two-digit slices: "07051830" gives 7, 5, 18 and 30. The
								// text must hold at least eight digits, or substring throws.
								start_hour_v = Integer.valueOf(info.substring(0, 2));
								start_min_v = Integer.valueOf(info.substring(2, 4));
								end_hour_v = Integer.valueOf(info.substring(4, 6));
								end_min_v = Integer.valueOf(info.substring(6, 8));
								ir_mode_v = 1;
							}
							if(manual_rb.isChecked()){
								ir_mode_v = 2;
							}
							if(night_rb.isChecked()){
								ir_manual_status_v = 1;
							}
							if(day_rb.isChecked()){
								ir_manual_status_v = 0;
							}
							// Without a saved account, the credential dialog is shown and its OK
							// button starts the set task; otherwise the task starts at once with
							// the saved credentials.
							if(Admin_data[0] == null || Admin_data[0].equals("")){
								InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
								showDialog(Authentication_dialog);//show authentication dialog
							}else{
								new SetNightModeinfoTask().execute(cd.camId);
								Log.i(_TAG,"Admin_data[0] not null ");
							}

						}//public void onClick(DialogInterface dialog, int whichButton) { - Yes
					})

					.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
						// Leaving without saving discards the edits.
						public void onClick(DialogInterface dialog, int whichButton) {
							finish();
						}//public void onClick(DialogInterface dialog, int whichButton) { - No
					})
					.setCancelable(false)/** // can't cancel with back key*/
					.create().show();
				}else
					finish();
			}
		});

		update_bt = (Button)findViewById(R.id.night_mode_update_button);
		update_bt.setSelected(true);
		// Hidden until a user edit; its visibility is the unsaved-changes flag read by both back
		// paths.
		update_bt.setVisibility(View.INVISIBLE);
		update_bt.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {

				// Same field collection as the back-button and onBackPressed save paths; the three
				// copies must stay in step when one is changed.
				if(auto_rb.isChecked()){
					ir_mode_v = 0;
				}
				if(schedule_rb.isChecked()){
					String night_mode_time = (String) schedule_time.getText();
					String info ="";
					for(int i=0;i<night_mode_time.length();i++)
					{  int a = night_mode_time.charAt(i);
					if (a >= 48 && a <= 57){
						System.out.println(night_mode_time.charAt(i));
						info += String.valueOf(night_mode_time.charAt(i));
					}

					}

					// Example: "22 : 00 ~ 06 : 30" yields 22, 0, 6 and 30, and the text must again
					// hold at least eight digits.
					start_hour_v = Integer.valueOf(info.substring(0, 2));
					start_min_v = Integer.valueOf(info.substring(2, 4));
					end_hour_v = Integer.valueOf(info.substring(4, 6));
					end_min_v = Integer.valueOf(info.substring(6, 8));
					ir_mode_v = 1;
				}
				if(manual_rb.isChecked()){
					ir_mode_v = 2;
				}
				if(night_rb.isChecked()){
					ir_manual_status_v = 1;
				}
				if(day_rb.isChecked()){
					ir_manual_status_v = 0;
				}
				// Credentials are required before sending; the dialog's OK button then starts
				// SetNightModeinfoTask itself.
				if(Admin_data[0] == null || Admin_data[0].equals("")){
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
					showDialog(Authentication_dialog);//show authentication dialog
				}else{
					new SetNightModeinfoTask().execute(cd.camId);
					Log.i(_TAG,"Admin_data[0] not null ");
				}

			}
		});
		auto_rb = (RadioButton)findViewById(R.id.night_mode_auto_rb);
		auto_rb.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if(is_init_finish)
					update_bt.setVisibility(View.VISIBLE);
				ir_mode_v = 0;               // ir_mode = Auto
				// Auto hides schedule_rl with GONE, which frees its space, but manual_rl with
				// INVISIBLE, which keeps its space.
				schedule_rl.setVisibility(View.GONE);
				manual_rl.setVisibility(View.INVISIBLE);
			}
		});
		schedule_rb = (RadioButton)findViewById(R.id.night_mode_schedule_rb);
		schedule_rb.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if(is_init_finish)
					update_bt.setVisibility(View.VISIBLE);
				ir_mode_v = 1;		//ir_mode = schedule
				schedule_rl.setVisibility(View.VISIBLE);
				manual_rl.setVisibility(View.INVISIBLE);
				// Restores the schedule loaded from the camera, replacing any time picked earlier
				// through the schedule screen.
				schedule_time.setText(schedule_value);
			}
		});
		manual_rb = (RadioButton)findViewById(R.id.night_mode_manual_rb);
		manual_rb.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if(is_init_finish)
					update_bt.setVisibility(View.VISIBLE);
				ir_mode_v = 2;		//ir_mode = manual
				schedule_rl.setVisibility(View.GONE);
				manual_rl.setVisibility(View.VISIBLE);
			}
		});
		night_rb = (RadioButton)findViewById(R.id.night_mode_night);
		night_rb.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if(is_init_finish)
					update_bt.setVisibility(View.VISIBLE);
				ir_manual_status_v = 1;
			}
		});
		day_rb = (RadioButton)findViewById(R.id.night_mode_day);
		day_rb.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if(is_init_finish)
					update_bt.setVisibility(View.VISIBLE);
				ir_manual_status_v = 0;
			}
		});

		schedule_value_rl = (RelativeLayout)findViewById(R.id.night_mode_value_relativeLayout);
		// Opening the time picker counts as an edit even if nothing is changed there.
		schedule_value_rl.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {

				if(is_init_finish)
					update_bt.setVisibility(View.VISIBLE);
				Intent time_intent = new Intent();
				time_intent.setClass(VideoSettingsNightModeControl.this, VideoSettingsNightModeScheduleingsTime.class);
				Bundle time_bundle = new Bundle();
				// The picker receives the settings as loaded from the camera, not the time
				// currently shown.
				time_bundle.putSerializable("NightModeData", nmd);
				time_intent.putExtras(time_bundle);
				// A string resource id is reused as the request code; onActivityResult matches on
				// the same id.
				startActivityForResult(time_intent, R.string.night_mode_control);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		led_number = (Spinner) findViewById(R.id.ir_number_spinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.number_ir_leds, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(R.layout.spinner_layout);
		led_number.setAdapter(adapter);
		led_number.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Spinner selection callbacks may arrive after setup, when is_init_finish is
				// already true; comparing with ir_numbers keeps the initial setSelection from
				// counting as an edit.
				if(is_init_finish && position != ir_numbers)
					update_bt.setVisibility(View.VISIBLE);
				// The position maps one-to-one to the value sent; any position above 2 leaves
				// ir_numbers_v unchanged.
				switch(position){
					case 0:
						ir_numbers_v = 0;
						break;
					case 1:
						ir_numbers_v = 1;
						break;
					case 2:
						ir_numbers_v = 2;
						break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
		Log.i(_TAG,"ir_numbers_v = "+ir_numbers_v);
		
		schedule_rl = (RelativeLayout)findViewById(R.id.schedule_relativeLayout);
		manual_rl = (LinearLayout)findViewById(R.id.manual_relativeLayout);
		ir_supported_rl = (RelativeLayout)findViewById(R.id.ir_numbers_relativeLayout);
		current_status = (TextView)findViewById(R.id.current_status_value);
		schedule_time = (TextView)findViewById(R.id.night_mode_shcedule_time);

		// Zero-pads each part to two digits, so 7, 5, 18 and 30 become "07 : 05 ~ 18 : 30". The
		// send path depends on this fixed width to slice the digits back out.
		int start_h = nmd.ir_start_hour_time;
		int start_m = nmd.ir_start_min_time;
		int end_h = nmd.ir_end_hour_time;
		int end_m = nmd.ir_end_min_time;
		String start_h_v, start_m_v, end_h_v, end_m_v;
		if(start_h < 10)
			start_h_v = "0" + start_h;
		else
			start_h_v = String.valueOf(start_h);
		if(start_m < 10)
			start_m_v = "0" + start_m;
		else
			start_m_v = String.valueOf(start_m);
		if(end_h < 10)
			end_h_v = "0" + end_h;
		else
			end_h_v = String.valueOf(end_h);
		if(end_m < 10)
			end_m_v = "0" + end_m;
		else
			end_m_v = String.valueOf(end_m);
		schedule_value = start_h_v+ " : " + start_m_v+ " ~ " + end_h_v+ " : " + end_m_v;
		// setChecked does not fire the OnClickListeners above, so this switch sets the layouts
		// directly instead of relying on the radio listeners.
		switch(nmd.ir_mode){
			case 0:
				schedule_rl.setVisibility(View.INVISIBLE);
				manual_rl.setVisibility(View.INVISIBLE);
				auto_rb.setChecked(true);//ir_mode = Auto
				break;
			case 1:
				manual_rl.setVisibility(View.INVISIBLE);
				schedule_rb.setChecked(true);//ir_mode = schedule, get show time
				schedule_time.setText(schedule_value);
				break;
			case 2:
				schedule_rl.setVisibility(View.GONE);
				manual_rb.setChecked(true);//ir_mode = manual
				//set night or day mode
				if(nmd.ir_manual_status == 0)
					day_rb.setChecked(true);
				else
					night_rb.setChecked(true);
				break;
		}

		// Any current status other than 1 is shown as day.
		if(nmd.ir_current_status == 1)
			current_status.setText(R.string.night);
		else
			current_status.setText(R.string.day);

		// When the count is unsupported, the IR-count row is hidden and ir_numbers_suppoted_v is
		// sent back as 0, with ir_numbers_v left at 0.
		if(nmd.ir_numbers_supported == 1){
			ir_supported_rl.setVisibility(View.VISIBLE);//have support
			//set number here
			ir_numbers_suppoted_v = 1;//is supported
			ir_numbers = nmd.ir_numbers;
			// The camera's value is used directly as the spinner position.
			led_number.setSelection(ir_numbers);
		}else{
			ir_supported_rl.setVisibility(View.GONE);//not support
			ir_numbers_suppoted_v = 0;//not supported
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode)
		{
			case R.string.night_mode_control:
				if(resultCode == Activity.RESULT_OK)
				{
					// Only the displayed text changes here; the new times reach the request when
					// the send path parses the digits in schedule_time.
					night_mode_schedule_time = data.getStringExtra("night_mode_time_show");
					schedule_time.setText(night_mode_schedule_time);
				}
				break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Stays null for unknown ids, which is what this method returns for them.
		Dialog dialog = null;

		switch(id) {
			// Built once and reused by showDialog on later calls, so the fields keep what was
			// typed the previous time.
			case Authentication_dialog:{

				LayoutInflater factory = LayoutInflater.from(this);
				final View textEntryView = factory.inflate(R.layout.authentication_dialog, null);

				final EditText admin_account = (EditText)textEntryView.findViewById(R.id.username_edit);
				final EditText admin_pw = (EditText) textEntryView.findViewById(R.id.password_edit);

				dialog = new AlertDialogiOSLike(VideoSettingsNightModeControl.this)
						.setTitle(R.string.authentication)
						.setView(textEntryView)
						.setCancelable(false)//can't be cancelled
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// Overwrites the credentials for this session; they are persisted
								// only after a successful set when save_admin is 1.
								Admin_data[0] = admin_account.getText().toString();
								Admin_data[1] = admin_pw.getText().toString();

								if(cd != null){
									if(Admin_data[0] != null && !Admin_data[0].equals("")){
										new SetNightModeinfoTask().execute(cd.camId);
									}
									else{
										// An empty account shows an error whose OK reopens this
										// dialog, looping until an account is entered or Cancel is
										// pressed.
										MsgDialog md = new MsgDialog(VideoSettingsNightModeControl.this, R.string.error,
												R.string.authnotnull, false, R.string.ok, new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int id) {
														showDialog(Authentication_dialog);
													}
												});
										md.Show();
									}
								}
								else{
									Log.e(_TAG, "Error - CameraData is NULL");
								}
								//hide the input method from view
								InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								mgr.hideSoftInputFromWindow(admin_account.getWindowToken(), 0);
							}
						})
						.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							// Cancel closes the whole screen and discards the edits.
							public void onClick(DialogInterface dialog, int whichButton) {
								/* User clicked cancel */
								finish();
							}
						})
						.create();
			}
			break;
			default:
				break;
		}

		return dialog;
	}

	/**
	 * Fetches the current settings: builds a fixed 22-byte request, sends it over UDP, waits up to
	 * 10 seconds for one reply, and on success hands the bytes to NightModeData and show_get_info.
	 * Any failure shows an error whose OK closes the activity.
	 */
	private class GetNightModeinfoTask extends AsyncTask<String, Void, byte[]> {
		private final CustomProgressDialog dialog = CustomProgressDialog.createDialog(VideoSettingsNightModeControl.this);
		/**
		 * Set by the back key during the wait; onPostExecute then ignores the reply because the
		 * activity is already finishing.
		 */
		boolean cancelled=false;



		protected void onPreExecute(){
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(new Dialog.OnKeyListener(){
				@Override
				public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
					// A back press (the first event only, not auto-repeat) ends the wait by
					// finishing the activity; the background send and receive continue until they
					// return.
					if (( i == KeyEvent.KEYCODE_BACK) && (keyevent.getRepeatCount() == 0)) {
						cancelled = true;
						dialoginterface.dismiss();
						finish();
						return true;
					}
					return false;
				}
			});
			dialog.show();
		}

		protected byte[] doInBackground(String... args) {

			DatagramSocket sock = null;
			String camid = args[0];
			InetAddress local = null;
			byte[] msg = null;
			byte[] camid_array = null;
			// Fixed size: 11 header and option bytes, 9 id bytes, the id terminator and the
			// message terminator.
			int pkt_len = 22;

			try {
				try {
					sock = new DatagramSocket();
					// Ten-second receive timeout. SocketTimeoutException is an
					// InterruptedIOException, so a timeout returns null below.
					sock.setSoTimeout(10000);
				} catch (SocketException e1) {
					Log.e(_TAG, "SocketException = " + e1.toString());
					return null;
				}
				camid_array = EncodingUtils.getAsciiBytes(camid);
				msg = new byte[pkt_len];

				msg[0] = (byte) 0xAB;       //magic id 2 btyes
				msg[1] = (byte) 0xCD;
				// The length excludes the 4 magic and length bytes: 22 − 4 = 18, written
				// big-endian as 0x00, 0x12.
				msg[2] = (byte) ((pkt_len - 4) >> 8 & 0x00FF);     //total msg length 2 bytes
				msg[3] = (byte) ((pkt_len - 4) >> 0 & 0x00FF);
				msg[4] = (byte) 0x01;          //format version
				msg[5] = (byte) 0x27;             //message  type
				msg[6] = (byte) 0x01;          //TLV encoding for message payload: optional  ID 1 byte
				msg[7] = (byte) 0x01;          //value len 1 bytes
				msg[8] = (byte) 0x01;          //optional ID value
				msg[9] = (byte) 0x02;          //TLV encoding for message payload: TAGID_UID 1 byte
				// 0x0A covers the nine id bytes plus the terminator at msg[20].
				msg[10] = (byte) 0x0A;          //value len 1 bytes
				// Only the first nine ASCII bytes of camId are sent; a shorter id throws
				// ArrayIndexOutOfBoundsException.
				msg[11] = camid_array[0];
				msg[12] = camid_array[1];
				msg[13] = camid_array[2];
				msg[14] = camid_array[3];
				msg[15] = camid_array[4];
				msg[16] = camid_array[5];
				msg[17] = camid_array[6];
				msg[18] = camid_array[7];
				msg[19] = camid_array[8];
				msg[20] = (byte) 0x00;          //uid terminator
				msg[21] = (byte) 0xFE;          //message terminator

				try {

					// The request goes to a service on this device's loopback address, not to the
					// camera directly.
					local = InetAddress.getByName("127.0.0.1");
					int serverPort = 6037;

					DatagramPacket p = new DatagramPacket(msg, pkt_len, local, serverPort);
					try {
						sock.send(p);
						//rx buffer size : 1514 bytes
						DatagramPacket rxPkt = new DatagramPacket(new byte[1514], 1514);
						// Blocks for one datagram; a reply longer than 1514 bytes is truncated to
						// the buffer.
						sock.receive(rxPkt);
						// Returns the whole 1514-byte buffer, not just the received bytes;
						// parseReply relies on the length field to know where the payload ends.
						return rxPkt.getData();
					} catch (InterruptedIOException iioe) {
						Log.i(_TAG, "sock.receive timeout!!!");
						return null;
					} catch (IOException ie) {
						Log.e(_TAG, "IOException, ie = " + ie.toString());
						return null;
					}
				} catch (UnknownHostException uhe) {
					Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
					return null;
				}
			} finally {
				// Runs on every exit path, including the early null returns.
				if (sock != null) {
					sock.close();
				}
			}
		}
		protected void onPostExecute(byte[] rxMsg) {
			// Skips everything if the user backed out or the progress dialog is already gone.
			if (cancelled || !dialog.isShowing()) {
				return;
			}
			dialog.dismiss();
			// null means a socket, send or receive failure, including the 10-second timeout.
			if(rxMsg == null){
				MsgDialog md = new MsgDialog(VideoSettingsNightModeControl.this, R.string.error, R.string.get_settings_failed,
						false, R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				});
				md.Show();
			}else{
				int failedReason = parseReply(rxMsg);
				// A nonzero reason is reported to the user and the screen closes without being
				// filled in.
				if (failedReason != 0) {
					int errId;
					switch (failedReason) {
					// Reason codes come from the reply's tag-10 entry; the negative codes from the
					// header checks fall to the default message.
					case 4:
						errId = R.string.settings_updated_failed;
						break;
					case 5:
						errId = R.string.get_settings_failed;
						break;
					case 26:
						errId = R.string.usernameerror;
						break;
					default:
						errId = R.string.getsettings_get_Other_settings_failed;
						break;
					}

					Log.e(_TAG, "Faield reason = " + failedReason + ". errId = " + errId);
					MsgDialog md = new MsgDialog(VideoSettingsNightModeControl.this, R.string.error, errId,
							false, R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							finish();
						}
					});
					md.Show();
					return;
				}
				// nmd is replaced only after parseReply returns 0, so show_get_info never sees a
				// failed reply.
				nmd = new NightModeData();
				nmd.Parse(rxMsg);



				show_get_info();
				// Set after the widgets are filled, so setup does not count as a user edit.
				is_init_finish = true;


			}//else end
		}// func end

		/**
		 * Checks the magic bytes, format version 1 and reply type 40, returning -1, -2 or -3 on a
		 * mismatch. It then walks tag-length-value entries from byte 6, recording tags 40, 9 and
		 * 10. It returns 0 when a tag-9 value of 0 was seen, otherwise the tag-10 value, or 1 if
		 * no tag 10 appeared.
		 */
		int parseReply(byte[] pkt) {

			int failedReason = 1;

			if (pkt[0] != (byte) 0xAB || pkt[1] != (byte) 0xCD) {
				Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",
						pkt[0], pkt[1]));
				return -1;
			}
			if (1 != pkt[4]) {
				Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
				return -2;
			}
			if (40 != pkt[5]) {
				Log.e(_TAG, String.format(
						"message type %d isn't GSS_MSG_GET_ADMIN_LOGIN_INFO_REP(%d)",
						pkt[5], 125));
				return -3;
			}

			// skip header - 4 bytes,  format version - 1 byte, message type - 1 byte
			int offset = 6;
			// Big-endian length from bytes 2 and 3, compared directly against offsets counted from
			// the start of the packet. For example, an entry 09 01 00 starting at 6 moves the
			// offset to 9, which ends the walk when the length is 9.
			int totalLen = ((pkt[2] & 0xFF) << 8) + (pkt[3] & 0xFF);
			byte responseCode = 1;
			byte modelID = 0;

			while (offset < totalLen) {
				switch(pkt[offset]) {
				case 40:
					modelID = pkt[offset+2];
					break;
				case 9:
					responseCode = pkt[offset+2];
					break;
				case 10:
					failedReason = pkt[offset+2];
					break;
				}
				// Each step advances by 2 plus the unsigned length byte; only the first value byte
				// of a recorded tag is read, and longer values are skipped whole.
				offset += (2 + Utility.toUnsigned(pkt[offset+1]));
			}

			Log.d(_TAG, "Parse done!");

			// Success is decided by the response code alone; a tag-10 reason sent alongside a zero
			// code is discarded.
			if (responseCode == 0) {
				Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
				failedReason = 0;
			}
			else{
				Log.e(_TAG, String.format("responseCode = %d, failedReason = %d",
						responseCode, failedReason));
			}

			return failedReason;
		}
	}



	/**
	 * Sends the edited settings with the admin credentials in one UDP request of 76 bytes plus the
	 * credential lengths, waits up to 10 seconds, and on success records the credentials and
	 * closes the screen. Error 26 reopens the credential dialog; any other failure shows an error
	 * whose OK closes the screen.
	 */
	private class SetNightModeinfoTask extends AsyncTask<String, Void, byte[]> {
		private final CustomProgressDialog dialog = CustomProgressDialog.createDialog(VideoSettingsNightModeControl.this);
		boolean cancelled=false;




		protected void onPreExecute(){
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(new Dialog.OnKeyListener(){
				@Override
				public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
					// Backing out marks the task cancelled and finishes the activity; the
					// background send and receive continue until they return.
					if (( i == KeyEvent.KEYCODE_BACK) && (keyevent.getRepeatCount() == 0)) {
						Log.d("xxxx", "recvd keycode_back, ignore it!");
						cancelled = true;
						dialoginterface.dismiss();
						finish();
						return true;
					}
					return false;
				}
			});
			dialog.show();
		}

		protected byte[] doInBackground(String... args) {

			DatagramSocket sock = null;
			String camid = args[0];
			InetAddress local = null;
			byte[] msg = null;
			byte[] camid_array = null;
			byte[] account_array = null;
			byte[] password_array = null;
			byte[] ir_mode = null;
			byte[] ir_start_h = null;
			byte[] ir_start_m = null;
			byte[] ir_end_h = null;
			byte[] ir_end_m = null;
			byte[] ir_manual_v = null;
			byte[] ir_supported_v = null;
			byte[] ir_number_v = null;

			try {
				try {
					sock = new DatagramSocket();
					sock.setSoTimeout(10000);
				} catch (SocketException e1) {
					Log.e(_TAG, "SocketException = " + e1.toString());
					return null;
				}
				camid_array = EncodingUtils.getAsciiBytes(camid);

				account_array = EncodingUtils.getAsciiBytes(Admin_data[0]);

				password_array = EncodingUtils.getAsciiBytes(Admin_data[1]);

				// L is the account byte count plus the password byte count; every field after the
				// password shifts by L.
				int account_and_password_len = account_array.length + password_array.length;
				// 76 + L bytes: 21 fixed leading bytes, a tag, a length and a NUL for each
				// credential (6), eight six-byte settings entries (48) and the terminator. With a
				// 5-byte account and a 4-byte password, L = 9 and pkt_len = 85.
				int pkt_len = 74 + 2 + account_and_password_len;
				msg = new byte[pkt_len];

				msg[0] = (byte) 0xAB;       //magic id 2 btyes
				msg[1] = (byte) 0xCD;
				msg[2] = (byte) 0x00;     //total msg length 2 bytes
				// The length goes only in msg[3], with msg[2] fixed at 0; for the 85-byte example
				// it is 81.
				msg[3] = (byte) (pkt_len - 4);
				msg[4] = (byte) 0x01;          //format version
				msg[5] = (byte) 0x29;             //message  type
				msg[6] = (byte) 0x01;          //TLV encoding for message payload: optional  ID 1 byte
				msg[7] = (byte) 0x01;          //value len 1 bytes
				msg[8] = (byte) 0x01;          //optional ID value
				msg[9] = (byte) 0x02;          //TLV encoding for message payload: TAGID_UID 1 byte
				msg[10] = (byte) 0x0A;          //value len 1 bytes
				msg[11] = camid_array[0];
				msg[12] = camid_array[1];
				msg[13] = camid_array[2];
				msg[14] = camid_array[3];
				msg[15] = camid_array[4];
				msg[16] = camid_array[5];
				msg[17] = camid_array[6];
				msg[18] = camid_array[7];
				msg[19] = camid_array[8];

				msg[20] = (byte) 0x00;          //uid terminator

				msg[21] = (byte) 0x0E;      //msg payload : admin name tag id
				// The length counts the trailing NUL, so the account "admin" gives 6.
				msg[22] = (byte) (account_array.length + 1);      //admin account len  1 bytes
				for (int i = 0; i < account_array.length; i++) {          //account_array is ascii, termination is "Nul"
					msg[23 + i] = account_array[i];
				}
				// The NUL sits right after the account bytes, at 23 + A, where A is the account
				// length.
				msg[23 + account_array.length + 0] = 0x00;    ///termination is "Nul"


				// The password entry starts at 24 + A: tag, length (password bytes + 1), the
				// bytes, then the NUL at 26 + L.
				msg[24 + account_array.length] = (byte) 0x0F;      //msg payload : admin password tag id
				msg[25 + account_array.length] = (byte) (password_array.length + 1);
				for (int j = 0; j < password_array.length; j++) {          //password_array is ascii, termination is "Nul"
					msg[26 + account_array.length + j] = password_array[j];
				}
				msg[26 + account_and_password_len] = 0x00;    ///termination is "Nul"

				// Settings entries: eight 6-byte groups of tag, length 4 and a 4-byte value, from
				// 27 + L through 74 + L.
				msg[27 + account_and_password_len] = (byte) 0x36;      //msg payload : ir mode tag id
				msg[28 + account_and_password_len] = (byte) 0x04;
				ir_mode = toByteArray(ir_mode_v);

				// toByteArray is big-endian, so writing index 3 first puts the value on the wire
				// least-significant byte first: ir_mode_v 2 becomes 02 00 00 00.
				msg[29 + account_and_password_len] = ir_mode[3];
				msg[30 + account_and_password_len] = ir_mode[2];
				msg[31 + account_and_password_len] = ir_mode[1];
				msg[32 + account_and_password_len] = ir_mode[0];

				msg[33 + account_and_password_len] = (byte) 0x37;      //msg payload : ir start hour tag id
				msg[34 + account_and_password_len] = (byte) 0x04;
				// The time fields hold whatever the send path last parsed; in auto or manual mode
				// they keep earlier values.
				ir_start_h = toByteArray(start_hour_v);

				msg[35 + account_and_password_len] = ir_start_h[3];
				msg[36 + account_and_password_len] = ir_start_h[2];
				msg[37 + account_and_password_len] = ir_start_h[1];
				msg[38 + account_and_password_len] = ir_start_h[0];

				msg[39 + account_and_password_len] = (byte) 0x38;      //msg payload : ir start minute tag id
				msg[40 + account_and_password_len] = (byte) 0x04;
				ir_start_m = toByteArray(start_min_v);

				msg[41 + account_and_password_len] = ir_start_m[3];
				msg[42 + account_and_password_len] = ir_start_m[2];
				msg[43 + account_and_password_len] = ir_start_m[1];
				msg[44 + account_and_password_len] = ir_start_m[0];

				msg[45 + account_and_password_len] = (byte) 0x39;      //msg payload : ir end hour tag id
				msg[46 + account_and_password_len] = (byte) 0x04;
				ir_end_h = toByteArray(end_hour_v);

				msg[47 + account_and_password_len] = ir_end_h[3];
				msg[48 + account_and_password_len] = ir_end_h[2];
				msg[49 + account_and_password_len] = ir_end_h[1];
				msg[50 + account_and_password_len] = ir_end_h[0];

				msg[51 + account_and_password_len] = (byte) 0x3a;      //msg payload : ir end minute tag id
				msg[52 + account_and_password_len] = (byte) 0x04;
				ir_end_m = toByteArray(end_min_v);

				msg[53 + account_and_password_len] = ir_end_m[3];
				msg[54 + account_and_password_len] = ir_end_m[2];
				msg[55 + account_and_password_len] = ir_end_m[1];
				msg[56 + account_and_password_len] = ir_end_m[0];

				msg[57 + account_and_password_len] = (byte) 0x3b;      //msg payload : ir manual status tag id
				msg[58 + account_and_password_len] = (byte) 0x04;
				ir_manual_v = toByteArray(ir_manual_status_v);

				msg[59 + account_and_password_len] = ir_manual_v[3];
				msg[60 + account_and_password_len] = ir_manual_v[2];
				msg[61 + account_and_password_len] = ir_manual_v[1];
				msg[62 + account_and_password_len] = ir_manual_v[0];

				msg[63 + account_and_password_len] = (byte) 0x54;      //msg payload : ir numbers supported tag id
				msg[64 + account_and_password_len] = (byte) 0x04;
				// Echoes the support flag read from the camera in show_get_info.
				ir_supported_v = toByteArray(ir_numbers_suppoted_v);

				msg[65 + account_and_password_len] = ir_supported_v[3];
				msg[66 + account_and_password_len] = ir_supported_v[2];
				msg[67 + account_and_password_len] = ir_supported_v[1];
				msg[68 + account_and_password_len] = ir_supported_v[0];

				msg[69 + account_and_password_len] = (byte) 0x55;      //msg payload : ir numbers tag id
				msg[70 + account_and_password_len] = (byte) 0x04;
				ir_number_v = toByteArray(ir_numbers_v);

				msg[71 + account_and_password_len] = ir_number_v[3];
				msg[72 + account_and_password_len] = ir_number_v[2];
				msg[73 + account_and_password_len] = ir_number_v[1];
				msg[74 + account_and_password_len] = ir_number_v[0];


				// The terminator sits at 75 + L, the last index of the 76 + L buffer.
				msg[75 + account_and_password_len] = (byte) 0xFE;          //terminator



				try {
					local = InetAddress.getByName("127.0.0.1");
					int serverPort = 6037;

					DatagramPacket p = new DatagramPacket(msg, pkt_len, local, serverPort);
					try {
						sock.send(p);
						//rx buffer size : 1514 bytes
						DatagramPacket rxPkt = new DatagramPacket(new byte[1514], 1514);
						sock.receive(rxPkt);
						return rxPkt.getData();
					} catch (InterruptedIOException iioe) {
						Log.i(_TAG, "sock.receive timeout!!!");
						return null;
					} catch (IOException ie) {
						Log.e(_TAG, "IOException, ie = " + ie.toString());
						return null;
					}
				} catch (UnknownHostException uhe) {
					Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
					return null;
				}
			} finally {
				if (sock != null) {
					sock.close();
				}
			}
		}
		protected void onPostExecute(byte[] rxMsg) {
			// Skips everything if the user backed out or the progress dialog is already gone.
			if (cancelled || !dialog.isShowing()) {
				return;
			}
			dialog.dismiss();
			// null means a socket, send or receive failure, including the timeout.
			if(rxMsg == null){
				MsgDialog md = new MsgDialog(VideoSettingsNightModeControl.this, R.string.error, R.string.settings_updated_failed,
						false, R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				});
				md.Show();
			}else{
				// parseReply runs first and, on success with save_admin 1, has already updated cd,
				// the shared camera list and the database.
				int failedReason = parseReply(rxMsg);
				if (failedReason == 0) {
					// When credentials are to be kept, cd is written to the database again and
					// returned to the caller with RESULT_OK; otherwise the screen closes with no
					// result set.
					if (1 == cd.save_admin) {
						cd.save_account = Admin_data[0];
						cd.save_password = Admin_data[1];

						shareData.updateCamera2DB(cd.camId,cd);//update to data base

						Bundle bundle = new Bundle();
						bundle.putSerializable("CameraData", cd);
						Intent intent = new Intent();
						intent.putExtras(bundle);
						setResult(RESULT_OK, intent);
						finish();
					}else{
						finish();
					}
				} else {
					int errId;
					switch (failedReason) {
					case 4:
						errId = R.string.settings_updated_failed;
						break;
					case 5:
						errId = R.string.settings_updated_failed;
						break;
					case 26:
						errId = R.string.usernameerror;
						break;
					default:
						errId = R.string.settings_updated_failed;
						break;
					}

					Log.e(_TAG, "Faield reason = " + failedReason + ". errId = " + errId);
					// A username error reopens the credential dialog instead of closing, keeping
					// the user's edits for a retry.
					if(failedReason == 26){//username error display auth dialog again
						MsgDialog md = new MsgDialog(VideoSettingsNightModeControl.this, R.string.error, errId,
								false, R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								showDialog(Authentication_dialog);
							}
						});
						md.Show();
					}
					else{
						MsgDialog md = new MsgDialog(VideoSettingsNightModeControl.this, R.string.error, errId,
								false, R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});
						md.Show();
					}

				}
			}//else end


		}// func end

		/**
		 * Uses the same header checks and tag walk as the get reply's parser but expects reply
		 * type 42. On success with save_admin 1, it also stores Admin_data in cd, replaces the
		 * matching entries in shareData.camDataArrayList and writes cd to the database.
		 */
		int parseReply(byte[] pkt) {

			int failedReason = 1;

			if (pkt[0] != (byte) 0xAB || pkt[1] != (byte) 0xCD) {
				Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",
						pkt[0], pkt[1]));
				return -1;
			}
			if (1 != pkt[4]) {
				Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
				return -2;
			}
			if (42 != pkt[5]) {
				Log.e(_TAG, String.format(
						"message type %d isn't GSS_MSG_SET_IR_SETTINGS_REP(%d)",
						pkt[5], 42));
				return -3;
			}

			// skip header - 4 bytes,  format version - 1 byte, message type - 1 byte
			int offset = 6;
			int totalLen = ((pkt[2] & 0xFF) << 8) + (pkt[3] & 0xFF);
			byte responseCode = 1;
			byte modelID = 0;

			while (offset < totalLen) {
				switch(pkt[offset]) {
				case 40:
					modelID = pkt[offset+2];
					break;
				case 9:
					responseCode = pkt[offset+2];
					break;
				case 10:
					failedReason = pkt[offset+2];
					break;
				}
				offset += (2 + Utility.toUnsigned(pkt[offset+1]));
			}

			Log.d(_TAG, "Parse done!");

			if (responseCode == 0) {
				if (1 == cd.save_admin) {
					cd.save_account = Admin_data[0];
					cd.save_password = Admin_data[1];
					int m_count = shareData.camDataArrayList.size();
					// Every entry with the same camId is replaced by this same cd object.
					for (int m = 0; m < m_count; m++) {
						//replace the cached camera entry with the same id
						if (cd.camId.equals(shareData.camDataArrayList.get(m).camId)) {
							shareData.camDataArrayList.set(m, cd);//update to memory
						}
					}

					// cd.path is set to this app's private file for the camId only if the database
					// write reports success.
					if (shareData.updateCamera2DB(cd.camId, cd)) {//update to data base
						cd.path = getFileStreamPath(cd.camId).toString();
					}
				}

				Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
				failedReason = 0;
			}
			else{
				Log.e(_TAG, String.format("responseCode = %d, failedReason = %d",
						responseCode, failedReason));
			}

			return failedReason;
		}
		/**
		 * Big-endian split: ba[0] holds the top byte and ba[3] the low byte, so 258 gives {0, 0,
		 * 1, 2}. The shift is arithmetic, so a negative number keeps its two's-complement bytes.
		 */
		public byte[] toByteArray(int number){
			int temp = number;
			byte[] ba = new byte[4];
			for(int i = 3; i>-1; i--){
				ba[i] = new Integer(temp & 0xff).byteValue();
				temp = (temp >> 8);
			}

			return ba;

		}
	}

	/**
	 * Same save prompt as the on-screen back button; with no unsent edits it falls through to the
	 * default back handling.
	 */
	@Override
	public void onBackPressed() {
		// unsaved changes: ask whether to push them to the camera before leaving
		if(update_bt != null && update_bt.getVisibility() == View.VISIBLE){
			new AlertDialogiOSLike(this)
					.setMessage(R.string.do_you_want_save)
					.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

							if(auto_rb.isChecked()){
								ir_mode_v = 0;
							}
							if(schedule_rb.isChecked()){
								String night_mode_time = (String) schedule_time.getText();
								String info ="";
								for(int i=0;i<night_mode_time.length();i++)
								{  int a = night_mode_time.charAt(i);
								if (a >= 48 && a <= 57){
									System.out.println(night_mode_time.charAt(i));
									info += String.valueOf(night_mode_time.charAt(i));
								}

								}

								start_hour_v = Integer.valueOf(info.substring(0, 2));
								start_min_v = Integer.valueOf(info.substring(2, 4));
								end_hour_v = Integer.valueOf(info.substring(4, 6));
								end_min_v = Integer.valueOf(info.substring(6, 8));
								ir_mode_v = 1;
							}
							if(manual_rb.isChecked()){
								ir_mode_v = 2;
							}
							if(night_rb.isChecked()){
								ir_manual_status_v = 1;
							}
							if(day_rb.isChecked()){
								ir_manual_status_v = 0;
							}
							// The credential dialog's Cancel finishes the activity, so answering
							// yes and then cancelling discards the edits.
							if(Admin_data[0] == null || Admin_data[0].equals("")){
								InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
								showDialog(Authentication_dialog);//show authentication dialog
							}else{
								new SetNightModeinfoTask().execute(cd.camId);
								Log.i(_TAG,"Admin_data[0] not null ");
							}

						}//public void onClick(DialogInterface dialog, int whichButton) { - Yes
					})

					.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							finish();
						}//public void onClick(DialogInterface dialog, int whichButton) { - No
					})
					.setCancelable(false)/** // can't cancel with back key*/
					.create().show();
		}else{
			super.onBackPressed();
			finish();
		}

	}
}

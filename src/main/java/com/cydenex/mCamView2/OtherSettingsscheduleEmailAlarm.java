/*
 * Loads a camera's email-alarm settings through a local UDP service, shows them in an editable
 * form, and sends the edited values back. On start it may first ask for the model's supported
 * features, then requests the current settings, parses them into ossea and builds the form in
 * showSettings. Only after that does is_init_finish turn on, so user edits reveal the update
 * button, whose visibility acts as the unsaved-changes flag for both back paths. Saving validates
 * the recipients and interval, then runs one of two set tasks, each copying the form into shared
 * fields through setSettings before its background send. The SMTP screen is opened with
 * startActivityForResult and its result is merged into smtp[] and the two SMTP ints; every request
 * goes to UDP port 6037 on the loopback address and waits for one reply datagram.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.common.primitives.Ints;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.ClearableEditText;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.OtherSettingsScheduleEmailAlarmData;
import com.cydenex.utility.SupportModelData;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.regex.Matcher;

import org.apache.http.util.EncodingUtils;

/**
 * The activity holds all state in fields shared by the UI listeners and the inner AsyncTasks; the
 * tasks read them from their background threads after onPreExecute has filled them on the main
 * thread.
 */
public class OtherSettingsscheduleEmailAlarm extends Activity {
	private  static final String _TAG = "OS-ScheduleEmail";

	/**
	 * Camera taken from the launching intent. Its camId addresses every request, save_account and
	 * save_password feed the login fields, support_zwave switches both the form layout and the
	 * save path, and function_bits decides whether the interval row is shown.
	 */
	CameraData cd;
	Bundle bundle;
	Bundle bundle_return;
	/**
	 * Feature flags for the model. If the intent lacks them they are fetched by
	 * GetOtherSettingsSupportinfoTask before the settings read; showSettings reads support_PIR and
	 * support_DI from them.
	 */
	SupportModelData smd;
	/**
	 * Settings parsed from the get reply. Set once in the get task's onPostExecute, then read by
	 * showSettings and by the email toggle's click listener.
	 */
	OtherSettingsScheduleEmailAlarmData ossea;
	OtherSettingsScheduleEmailAlarmData ossea_set = new OtherSettingsScheduleEmailAlarmData();
	/**
	 * Account at index 0 and password at index 1, copied from cd in the get task's background
	 * step. Both set tasks read them from here, so they rely on a settings read having run first.
	 */
	String[] Admin_data = new String[2];
	/**
	 * The three recipient addresses as typed, filled by setSettings; an empty entry is sent as an
	 * empty string entry with a single zero byte.
	 */
	String[] email= new String[3];
	/**
	 * SMTP server, user and password at indexes 0, 1 and 2. Filled from ossea in showSettings,
	 * replaced by the SMTP screen's result, and turned from null to empty in setSettings so the
	 * ASCII conversion in the set task always gets a string.
	 */
	String[] smtp= new String[3];

	/**
	 * Trigger code sent to the device. Recomputed by setSettings from the checkboxes (the code
	 * table is there) and zeroed at once when the email toggle is switched off.
	 */
	int newTriggerType = -1;
	/**
	 * 1 while the send-email toggle is on, else 0. Besides being sent, it chooses which set task
	 * runs on save: 1 selects the full set task.
	 */
	int newemailAlarm = 0;
	int newmotionTriggerType=0;

	ScrollView parnentLayout;
	ClearableEditText emailET1,emailET2,emailET3,trigger_interval;
	/**
	 * Spinner index of the loaded sensitivity, one less than the stored value.
	 */
	int montionSensityvity;
	/**
	 * Trigger interval parsed from the form in setSettings and sent under the raw type 115.
	 */
	int interval;
	Button update_bt;
	TextView email_trigger_ui,montion_sen_ui,send_email_ui,SMTP,recipient1,recipient2,recipient3;

	ZwaveShareData shareData = ZwaveShareData.instance();

	/**
	 * Turns true only after showSettings has filled the form from ossea. The listeners check it so
	 * the setChecked calls made while filling the form do not reveal the update button.
	 */
	boolean is_init_finish =false;
	/**
	 * Lets the spinner listener skip its first call, which comes from the initial selection rather
	 * than from the user.
	 */
	boolean is_first_for_spinner = false;
	/**
	 * Set in showSettings from function_bits. When false the interval row is hidden and every save
	 * path skips the interval check.
	 */
	boolean isSupportSetMotionTriggerInterval = false;


	void showToast(CharSequence msg) {

		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Sets up the layout with the form hidden, then starts the load chain. With SupportModelData
	 * in the intent the settings are read at once; without it, feature info is read first and that
	 * task starts the settings read. Without a bundle or CameraData the activity closes.
	 */
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		ControlProcess.getInstance().addActivity(this);
		NewHomeListPage.skip_check_network = true;
		setContentView(R.layout.other_settings_schedule_email_onoff);
		Typeface mFont = Typeface.createFromAsset(getAssets(),"fonts/HELVETICANEUELTPRO-TH.ttf");  
		ViewGroup layout = (ViewGroup) findViewById(R.id.relayout);
		shareData.setFont(layout, mFont);
		// Installs the app's crash handler unless SplashScreen's flag turns it off.
		if(!SplashScreen.disable_chash_handle)
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		parnentLayout = (ScrollView) findViewById(R.id.scrollView1);
		// Kept invisible until showSettings has values to display, so the layout defaults are
		// never seen.
		parnentLayout.setVisibility(View.INVISIBLE);

		/* Get cd and smd */
		bundle = getIntent().getExtras();
		if(bundle != null)
		{
			cd = (CameraData) bundle.getSerializable("CameraData");
			smd = (SupportModelData) bundle.getSerializable("SupportModelData");
		}

		if(bundle != null)
		{
			if(cd != null)
			{
				// Feature data already supplied, so go straight to reading the email settings.
				if(smd != null) {
					(new GetOtherSettingsScheduleEmailAlarmTask()).execute(cd.camId);
				}
				else {

					(new GetOtherSettingsSupportinfoTask()).execute(cd.camId);
				}

				// Start the SMTP fields as empty strings; showSettings replaces them with the
				// loaded values.
				smtp[0] = "";
				smtp[1] = "";
				smtp[2] = "";

			}
			else
			{
				Log.e(_TAG, "Error - CameraData is NULL");
				this.finish();
			}
		}
		else
		{
			Log.e(_TAG, "Error - bundle is NULL");
			this.finish();
		}
	}

	// Check Email is valid or not
	private Boolean checkEmailAddress(String addr) {


		Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(addr);
		return matcher.matches();
	}

	/**
	 * Accepts text of at most three characters whose integer value is 1 to 600. For example "600"
	 * passes, "0" fails on range, and "1000" fails on length before any parsing.
	 */
	private Boolean checkIntervalSize(String interval) {


		if(interval.length() <=3 ){

			if (Integer.valueOf(interval)>=1 && Integer.valueOf(interval)<601 ){
				return  true;
			}
			else return false;

		}
		else
			return false;

	}
	/**
	 * Merges the SMTP screen's result back in, only for the request code used to launch it and
	 * only on RESULT_OK, so a cancelled SMTP screen leaves the current values untouched. Missing
	 * port or use-user extras arrive as -1.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch(requestCode) 
		{
		case R.string.schedule_smtp_settings:
			if (resultCode ==Activity.RESULT_OK)   {
				String smtp_server_return = data.getStringExtra("smtp_server");
				smtp_port_return = data.getIntExtra("smtp_port", -1);
				smtp_use_user =data.getIntExtra("smtpUseUser_return", -1);
				String smtp_user_return = data.getStringExtra("smtp_user");
				String smtp_pw_return = data.getStringExtra("smtp_pw");
				smtp[0]= smtp_server_return;
				smtp[1]= smtp_user_return;
				smtp[2]= smtp_pw_return;
				if(NewHomeListPage.Debug_only)Log.i(_TAG,"smtpUseUser_return"+smtp_use_user);
			}
			break;
		default:
			break;
		}
	}



	/**
	 * SMTP port and use-user flag, first from ossea, then from the SMTP screen. The full set task
	 * sends them as 4-byte values, and the SMTP screen gets them as its starting values.
	 */
	int	smtp_port_return;
	int	smtp_use_user;

	/**
	 * Copies the UI into the fields that the set tasks send. It is called in onPreExecute of
	 * both set tasks, on the main thread, so these values are taken when the save starts.
	 */
	public void setSettings(){
		RadioButton schedule_rb = (RadioButton) findViewById(R.id.scheduleRB);
		CheckBox di_cb = (CheckBox) findViewById(R.id.DICB);
		CheckBox motion_cb = (CheckBox) findViewById(R.id.motionCB);
		CheckBox pir_cb = (CheckBox) findViewById(R.id.PirCB);
		ToggleButton Emailtogglebutton = (ToggleButton) findViewById(R.id.emailTGBT);
		emailET1  = (ClearableEditText) findViewById(R.id.email1edit);
		emailET2  = (ClearableEditText) findViewById(R.id.email2edit);
		emailET3  = (ClearableEditText) findViewById(R.id.email3edit);

		trigger_interval=(ClearableEditText) findViewById(R.id.trigger_interval);
		// The interval field is reconfigured here too; setMaxLength(3) matches the three-character
		// rule in checkIntervalSize.
		trigger_interval.setInputType(InputType.TYPE_CLASS_NUMBER);
		trigger_interval.setHint("1~600");
		trigger_interval.setMaxLength(3);
		email[0]= emailET1.getText().toString();
		email[1]= emailET2.getText().toString();
		email[2]= emailET3.getText().toString();

		// Parses whatever the interval field holds, even when its row is hidden. In that case the
		// field still has the value showSettings loaded, so the stored interval is sent back
		// unchanged.
		interval=Integer.valueOf(trigger_interval.getText().toString());

		// The SMTP screen can return null extras, and getAsciiBytes in the set task needs strings,
		// so nulls become empty strings.
		if (smtp[0] ==null )
			smtp[0]= "";
		if (smtp[1] ==null )
			smtp[1]= "";
		if (smtp[2] ==null )
			smtp[2]= "";

		// Each later test overwrites the earlier ones, so the combination tests must stay after
		// the single ones. Codes: schedule 4, motion 1, DI 2, PIR 16, and combinations are their
		// sums: motion+DI 3, PIR+motion 17, PIR+DI 18, all three 19. Example: motion and DI
		// checked gives 1, then 2, then 3. A checked event box always beats the schedule radio.
		if(schedule_rb.isChecked() ){
			newTriggerType = 4;
		}
		if(motion_cb.isChecked()){
			newTriggerType = 1;
		}
		if(di_cb.isChecked()){
			newTriggerType = 2;
		}
		if(pir_cb.isChecked()){
			newTriggerType = 16;
		}
		if(di_cb.isChecked() && motion_cb.isChecked()){
			newTriggerType = 3;
		}
		if(pir_cb.isChecked() && motion_cb.isChecked()){
			newTriggerType = 17;
		}
		if(pir_cb.isChecked() && di_cb.isChecked()){
			newTriggerType = 18;
		}
		if(pir_cb.isChecked() && di_cb.isChecked() && motion_cb.isChecked()){
			newTriggerType = 19;
		}
		// Nothing selected sends 0, and an off email toggle sends 0 whatever is checked, so these
		// two tests come last.
		if(!di_cb.isChecked() && !motion_cb.isChecked() && !pir_cb.isChecked() && !schedule_rb.isChecked())
		{
			newTriggerType = 0;
		}
		if(!Emailtogglebutton.isChecked())
		{
			newTriggerType = 0;

		}


	}
	/**
	 * Builds the form from ossea and smd and wires every listener; it may run only after both are
	 * set, which the get task's onPostExecute ensures. update_bt is assigned partway down, but the
	 * touch listeners set above that point read it only when touched, after this method has
	 * finished.
	 */
	public void showSettings(){


		// Reveal the form now that loaded values are available.
		parnentLayout.setVisibility(View.VISIBLE);
		email_trigger_ui = (TextView) findViewById(R.id.email_trigger_txt);
		email_trigger_ui.setSelected(true);
		montion_sen_ui = (TextView) findViewById(R.id.motion_txt);
		montion_sen_ui.setSelected(true);
		send_email_ui = (TextView) findViewById(R.id.send_email_txt);
		send_email_ui.setSelected(true);
		recipient1 = (TextView) findViewById(R.id.recipient1);
		recipient1.setSelected(true);

		recipient2 = (TextView) findViewById(R.id.recipient2);
		recipient2.setSelected(true);
		recipient3 = (TextView) findViewById(R.id.recipient3);
		recipient3.setSelected(true);

		emailET1  = (ClearableEditText) findViewById(R.id.email1edit);
		emailET2  = (ClearableEditText) findViewById(R.id.email2edit);
		emailET3  = (ClearableEditText) findViewById(R.id.email3edit);
		// Bit 2 of function_bits[3], as split by Utility.byteToBit, says whether the interval can
		// be set; otherwise its row is removed from the layout.
		if(Utility.byteToBit(cd.function_bits[3]).get(2)==true) {
			isSupportSetMotionTriggerInterval=true;
		}
		else  {
			findViewById(R.id.trigger_interval_layout).setVisibility(View.GONE);
			isSupportSetMotionTriggerInterval=false;
		}
		trigger_interval=(ClearableEditText) findViewById(R.id.trigger_interval);
		trigger_interval.setInputType(InputType.TYPE_CLASS_NUMBER);
		trigger_interval.setHint("1~600");


		emailET1.setText(ossea.email1);
		emailET2.setText(ossea.email2);
		emailET3.setText(ossea.email3);
		trigger_interval.setText(ossea.motionTriggerInterval+"");
		// Touching any text field counts as an edit, so the update button appears. Returning false
		// lets the field still take the touch and focus as usual.
		trigger_interval.editText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				update_bt.setVisibility(View.VISIBLE);
				return false;

			}
		});

		emailET1.editText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				update_bt.setVisibility(View.VISIBLE);
				return false;

			}
		});
		emailET2.editText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				update_bt.setVisibility(View.VISIBLE);
				return false;

			}
		});
		emailET3.editText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				update_bt.setVisibility(View.VISIBLE);
				return false;

			}
		});
		// Keep the loaded SMTP values so a save made without visiting the SMTP screen sends them
		// back unchanged.
		smtp[0] =ossea.smtpServer;
		smtp[1] =ossea.smtpUser;
		smtp[2] =ossea.smtpPw;

		smtp_port_return = ossea.smtpPort;
		smtp_use_user=ossea.smtpUseUser;
		RadioButton schedule_rb = (RadioButton) findViewById(R.id.scheduleRB);
		final CheckBox di_cb = (CheckBox) findViewById(R.id.DICB);
		final CheckBox motion_cb = (CheckBox) findViewById(R.id.motionCB);

		CheckBox pir_cb = (CheckBox) findViewById(R.id.PirCB);

		// The PIR and DI checkboxes appear only when the model reports support with the value 1.
		if(smd.support_PIR == 1){
			pir_cb.setVisibility(View.VISIBLE);}
		else {
			pir_cb.setVisibility(View.GONE);}

		if(smd.support_DI == 1 )	{
			di_cb.setVisibility(View.VISIBLE);
		}else {
			di_cb.setVisibility(View.GONE);
		}

		/* For back button */
		Button back_bt = (Button) findViewById(R.id.other_settings_back);
		back_bt.setSelected(true);
		// With no pending edits the back button just closes. With edits it asks whether to save:
		// yes validates like the update button and starts a set task, which closes the activity
		// when it finishes; no discards the edits and closes.
		back_bt.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				if(!(update_bt.getVisibility()==View.VISIBLE)) OtherSettingsscheduleEmailAlarm.this.finish();
				else
				{

					new AlertDialogiOSLike(OtherSettingsscheduleEmailAlarm.this)
							.setMessage(R.string.do_you_want_save)
							.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// Empty recipient fields are allowed; only non-empty ones must
									// be valid addresses. The first bad field shows an error and
									// stops the save.
									if (!emailET1.getText().isEmpty() && !checkEmailAddress(emailET1.getText())){
										showErrorMsg(R.string.invalid_email_address);
									}
									else if (!emailET2.getText().isEmpty() && !checkEmailAddress(emailET2.getText())){
										showErrorMsg(R.string.invalid_email_address);
									} else if (!emailET3.getText().isEmpty() && !checkEmailAddress(emailET3.getText())){
										showErrorMsg(R.string.invalid_email_address);
									} else {

										// The interval is validated only where the device supports
										// setting it. The second range test repeats the bounds of
										// checkIntervalSize.
										if (isSupportSetMotionTriggerInterval){
											if (trigger_interval.getText().isEmpty()||  !checkIntervalSize(trigger_interval.getText())){

												showErrorMsg(R.string.email_range_email_interval);
												return;
											}else{
												if(Integer.valueOf(trigger_interval.getText())>600 || Integer.valueOf(trigger_interval.getText())<1  ){
													showErrorMsg(R.string.email_range_email_interval);
													return;
												}
											}
										}

										/* Update Other Setttings */
										if(cd != null)
										{
											// Full set when email sending is on or
											// cd.support_zwave is 1; otherwise the short request,
											// which carries only trigger type, email alarm and
											// sensitivity.
											if(1 == newemailAlarm ||1 == cd.support_zwave)
											(new SetOtherSettingsScheduleEmailAlarmTask()).execute(cd.camId);
											else
											(new SetOtherSettingsScheduleEmailAlarmOffTask()).execute(cd.camId);
										}
										else
										{
											Log.e(_TAG, "Error - CameraData is NULL");
										}
									}
								}
							})
							.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									finish();
								}
							})
							.setCancelable(false)
							.create().show();

				}

			}
		});

		/* For update button */
		update_bt = (Button) findViewById(R.id.emailalarm_update_button);
		update_bt.setSelected(true);
		// Hidden at start; it appears on the first edit and serves as the unsaved-changes flag for
		// the back button and onBackPressed.
		update_bt.setVisibility(View.INVISIBLE);
		update_bt.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{

				if (!emailET1.getText().isEmpty()&& !checkEmailAddress(emailET1.getText())){
					showErrorMsg(R.string.invalid_email_address);
				}else if (!emailET2.getText().isEmpty()&& !checkEmailAddress(emailET2.getText())){
					showErrorMsg(R.string.invalid_email_address);
				}
				else if (!emailET3.getText().isEmpty() && !checkEmailAddress(emailET3.getText())){
					showErrorMsg(R.string.invalid_email_address);
				}
				else
				{

					if (isSupportSetMotionTriggerInterval){
						if (trigger_interval.getText().isEmpty()|| !checkIntervalSize(trigger_interval.getText()) ){

							showErrorMsg(R.string.email_range_email_interval);
							return;
						}else{
							if(Integer.valueOf(trigger_interval.getText())>600 || Integer.valueOf(trigger_interval.getText())<1 ){
								showErrorMsg(R.string.email_range_email_interval);
								return;
							}
						}
					}

					// Hide before sending so a later back press does not offer to save the same
					// edits again.
					update_bt.setVisibility(View.INVISIBLE);
					/* Update Other Setttings */
					if(cd != null)
					{
						if(1 == newemailAlarm ||1 == cd.support_zwave)
							(new SetOtherSettingsScheduleEmailAlarmTask()).execute(cd.camId);
						else
							(new SetOtherSettingsScheduleEmailAlarmOffTask()).execute(cd.camId);
					}
					else
					{
						Log.e(_TAG, "Error - CameraData is NULL");
					}
				}

			}
		});
		/* For SMTP button */
		final ImageView iv_smtp= (ImageView) findViewById(R.id.forwardArrow);
		// Opening the SMTP screen marks the form edited and passes the current SMTP values; the
		// result arrives in onActivityResult under the R.string.schedule_smtp_settings request
		// code.
		iv_smtp.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{

				update_bt.setVisibility(View.VISIBLE);
				Intent SMTP_intent = new Intent();
				SMTP_intent.setClass(OtherSettingsscheduleEmailAlarm.this, OtherSettingsSMTP.class);
				Bundle SMTP_bundle = new Bundle();
				SMTP_bundle.putSerializable("CameraData", cd);
				SMTP_bundle.putSerializable("smtpServer", smtp[0]);
				SMTP_bundle.putSerializable("smtpUser", smtp[1]);
				SMTP_bundle.putSerializable("smtpPw", smtp[2]);
				SMTP_bundle.putSerializable("smtpPort", smtp_port_return);
				SMTP_bundle.putSerializable("smtp_use_user",smtp_use_user);
				SMTP_intent.putExtras(SMTP_bundle);
				startActivityForResult(SMTP_intent, R.string.schedule_smtp_settings);
			}
		});
		//for SMTP tv
		SMTP = (TextView) findViewById(R.id.other_settings_schedule_smtp);
		SMTP.setSelected(true);
		// The SMTP label opens the same screen with the same extras as the arrow.
		SMTP.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				update_bt.setVisibility(View.VISIBLE);
				Intent SMTP_intent = new Intent();
				SMTP_intent.setClass(OtherSettingsscheduleEmailAlarm.this, OtherSettingsSMTP.class);
				Bundle SMTP_bundle = new Bundle();
				SMTP_bundle.putSerializable("CameraData", cd);
				SMTP_bundle.putSerializable("smtpServer", smtp[0]);
				SMTP_bundle.putSerializable("smtpUser", smtp[1]);
				SMTP_bundle.putSerializable("smtpPw", smtp[2]);
				SMTP_bundle.putSerializable("smtpPort", smtp_port_return);
				SMTP_bundle.putSerializable("smtp_use_user",smtp_use_user);

				SMTP_intent.putExtras(SMTP_bundle);
				startActivityForResult(SMTP_intent, R.string.schedule_smtp_settings);
			}
		});
		RelativeLayout email_trigger_layout= (RelativeLayout) findViewById(R.id.email_trigger_layout);
		final RelativeLayout mail_relLayout = (RelativeLayout) findViewById(R.id.mail_relativeLayout);
		final LinearLayout send_relLayout = (LinearLayout) findViewById(R.id.r_relativeLayout);
		final RelativeLayout smtp_relLayout = (RelativeLayout) findViewById(R.id.smtp_relativeLayout);
		final RelativeLayout send_mail_relLayout = (RelativeLayout) findViewById(R.id.send_email_relativeLayout);

		final ToggleButton Sendtogglebutton = (ToggleButton) findViewById(R.id.sendTGBT);
		final ToggleButton Emailtogglebutton = (ToggleButton) findViewById(R.id.emailTGBT);
		// When cd.support_zwave is 1 the email trigger and recipient sections are hidden; the full
		// set task then forces the schedule trigger and email alarm on for these models.
		if (1 == cd.support_zwave){
			View mail_view = findViewById(R.id.sendView1);
			View mail_view2 = findViewById(R.id.sendView2);
			View mail_view3 = findViewById(R.id.sendView3);
			mail_view.setVisibility(View.GONE);
			mail_view2.setVisibility(View.GONE);
			mail_view3.setVisibility(View.GONE);
			email_trigger_layout.setVisibility(View.GONE);
			mail_relLayout.setVisibility(View.GONE);
			send_mail_relLayout.setVisibility(View.GONE);
		}
		// Here the send toggle still has its layout state. When unchecked, newemailAlarm takes the
		// stored value; for a stored 1 the later setChecked(true) also sets it through the change
		// listener.
		if (!Sendtogglebutton.isChecked())
			newemailAlarm = ossea.emailAlarm;
		// Change listener: runs for user taps and for setChecked calls alike. Switching email off
		// zeroes the trigger code at once.
		Emailtogglebutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(is_init_finish==true){

					update_bt.setVisibility(View.VISIBLE);
				}
				if (!isChecked){
					newTriggerType =0;
				}
			}
		});
		// Keeps newemailAlarm in step with the send toggle, including the setChecked made while
		// filling the form.
		Sendtogglebutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(is_init_finish==true){

					update_bt.setVisibility(View.VISIBLE);
				}
				if (isChecked){

					newemailAlarm=1;
					Log.i(_TAG,"send OK ");
				}else{
					newemailAlarm=0;
				}
			}
		});
		// Schedule excludes the event checkboxes: selecting it clears them and switches email on.
		// checked records 0 for schedule and 1 for an event trigger.
		schedule_rb.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				if(is_init_finish==true){

					update_bt.setVisibility(View.VISIBLE);
				}
				if (true ==schedule_rb.isChecked()){
					di_cb.setChecked(false);
					checked=0;
					motion_cb.setChecked(false);
					pir_cb.setChecked(false);
					// setChecked on the toggle fires its change listener, not its click listener,
					// so the section visibility handled in the toggle's onClick is not applied by
					// this call.
					Emailtogglebutton.setChecked(true);
				}else {
					checked=1;
				}

			}
		});
		// Checking DI drops the schedule radio and turns email on; unchecking leaves the other
		// choices as they are. The motion and PIR listeners below work the same way.
		di_cb.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				if(is_init_finish==true){

					update_bt.setVisibility(View.VISIBLE);
				}
				if (di_cb.isChecked()){
					schedule_rb.setChecked(false);
					Emailtogglebutton.setChecked(true);
					checked=1;
				}

			}
		});
		motion_cb.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				if(is_init_finish==true){

					update_bt.setVisibility(View.VISIBLE);
				}
				if (true ==motion_cb.isChecked()){
					schedule_rb.setChecked(false);
					Emailtogglebutton.setChecked(true);
					checked=1;
				}


			}
		});
		pir_cb.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				if(is_init_finish==true){

					update_bt.setVisibility(View.VISIBLE);
				}
				if (true ==pir_cb.isChecked()){
					schedule_rb.setChecked(false);
					Emailtogglebutton.setChecked(true);
					checked=1;
				}
			}
		});

		// The email toggle's click listener controls which sections show. Turned on, the recipient
		// rows show unless cd.support_zwave is 1, schedule is chosen by default when the stored
		// trigger was 0, and the SMTP and send rows follow the send toggle. Turned off, all four
		// sections hide.
		Emailtogglebutton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				if(is_init_finish==true){

					update_bt.setVisibility(View.VISIBLE);
				}
				if (true ==Emailtogglebutton.isChecked()){
					if (1 != cd.support_zwave)
						mail_relLayout.setVisibility(View.VISIBLE);
					if (ossea.motionTriggerType==0) schedule_rb.setChecked(true);
					smtp_relLayout.setVisibility(View.VISIBLE);
					send_relLayout.setVisibility(View.VISIBLE);
					send_mail_relLayout.setVisibility(View.VISIBLE);
					if (true ==Sendtogglebutton.isChecked()){
						smtp_relLayout.setVisibility(View.VISIBLE);
						send_relLayout.setVisibility(View.VISIBLE);
					} else {
						smtp_relLayout.setVisibility(View.GONE);
						send_relLayout.setVisibility(View.GONE);

					}

				}else {

					smtp_relLayout.setVisibility(View.GONE);
					send_relLayout.setVisibility(View.GONE);
					mail_relLayout.setVisibility(View.GONE);
					send_mail_relLayout.setVisibility(View.GONE);

				}
			}
		});

		// The SMTP and recipient-list rows show only while sending email is on.
		Sendtogglebutton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				if(is_init_finish==true){

					update_bt.setVisibility(View.VISIBLE);
				}
				if (true ==Sendtogglebutton.isChecked()){
					smtp_relLayout.setVisibility(View.VISIBLE);
					send_relLayout.setVisibility(View.VISIBLE);

				}else {

					smtp_relLayout.setVisibility(View.GONE);
					send_relLayout.setVisibility(View.GONE);

				}
			}
		});
		// Restore the stored trigger: any non-zero code turns email on and checks the boxes that
		// make up that code, using the same table as setSettings, while 4 selects only schedule. A
		// code outside the table leaves the boxes at their layout state.
		if(null != ossea)
		{
			if(ossea.motionTriggerType!=0) {

				Emailtogglebutton.setChecked(true);
			switch(ossea.motionTriggerType)
			{
			case 0:
				Emailtogglebutton.setChecked(false);
				break;
			case 1:
				motion_cb.setChecked(true);
				schedule_rb.setChecked(false);

				break;
			case 2:
				di_cb.setChecked(true);
				schedule_rb.setChecked(false);

				break;
			case 3:
				motion_cb.setChecked(true);
				di_cb.setChecked(true);
				schedule_rb.setChecked(false);

				break;
			case 4:
				schedule_rb.setChecked(true);

				break;
			case 16:
				pir_cb.setChecked(true);
				schedule_rb.setChecked(false);

				break;
			case 17:
				motion_cb.setChecked(true);
				pir_cb.setChecked(true);
				schedule_rb.setChecked(false);

				break;
			case 18:
				di_cb.setChecked(true);
				pir_cb.setChecked(true);
				schedule_rb.setChecked(false);

				break;
			case 19:
				di_cb.setChecked(true);
				motion_cb.setChecked(true);
				pir_cb.setChecked(true);
				schedule_rb.setChecked(false);

				break;

			default:

				break;
			}
		  } else{
			  // Stored trigger 0 means email is off, so every email section hides, except when
			  // cd.support_zwave is 1, where those sections were handled above.
			  if (1 != cd.support_zwave)  {
				  smtp_relLayout.setVisibility(View.GONE);
				  send_relLayout.setVisibility(View.GONE);
				  mail_relLayout.setVisibility(View.GONE);
				  send_mail_relLayout.setVisibility(View.GONE);
			  }

		  }

			// A stored emailAlarm of 1 turns the send toggle on, which sets newemailAlarm to 1
			// through its change listener.
			if (1 == ossea.emailAlarm){
				Sendtogglebutton.setChecked(true);
			}else {
				if (1 != cd.support_zwave)  {
					Sendtogglebutton.setChecked(false);
					smtp_relLayout.setVisibility(View.GONE);
					send_relLayout.setVisibility(View.GONE);
				}
			}

			// Stored sensitivity runs 1 to 10 and spinner positions 0 to 9, so a stored 5 becomes
			// position 4.
			montionSensityvity = ossea.motionSensitivyit-1;
			Spinner montionsen = (Spinner) findViewById(R.id.emailSpinner);
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
					this, R.array.sensitivity, android.R.layout.simple_spinner_item);


			adapter.setDropDownViewResource(R.layout.spinner_layout);
			montionsen.setAdapter(adapter);
			montionsen.setSelection(montionSensityvity);
			// Maps the position back to sensitivity as position plus 1, so position 4 gives
			// newmontionsen 5. The first call only records the loaded value; later calls after
			// loading also reveal the update button.
			montionsen.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					if(is_init_finish&& is_first_for_spinner)update_bt.setVisibility(View.VISIBLE);
					is_first_for_spinner=true;
					switch(position)
					{
					case 0:
						newmontionsen = 1;
						break;
					case 1:
						newmontionsen = 2;
						break;
					case 2:
						newmontionsen = 3;
						break;
					case 3:
						newmontionsen = 4;
						break;
					case 4:
						newmontionsen = 5;
						break;
					case 5:
						newmontionsen = 6;
						break;
					case 6:
						newmontionsen = 7;
						break;
					case 7:
						newmontionsen = 8;
						break;
					case 8:
						newmontionsen = 9;
						break;
					case 9:
						newmontionsen = 10;
						break;
					default:
						break;
					}
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			Log.i(_TAG, "newmontionsen = " + newmontionsen);

		}
		else
		{
			Log.e(_TAG, "Error - ossea is NULL");
			this.finish();
		}
	}
	/**
	 * Copies writePkt from index position to its end into the same indexes of pkt, widening each
	 * byte to a signed int, and returns pkt; pkt must be at least as long as writePkt.
	 */
	private int[] parseData(int []pkt, int dataLen, byte [] writePkt, int position){

		for(int i = position ; i < writePkt.length; i++){
			pkt[i] = writePkt[i];
		}
		return pkt;

	}

	/**
	 * Reads the current email-alarm settings. A progress dialog blocks the screen; pressing back
	 * on it sets cancelled and closes the activity, and onPostExecute then ignores the reply.
	 */
	private class GetOtherSettingsScheduleEmailAlarmTask extends AsyncTask<String, Void, byte[]> {
		private final CustomProgressDialog dialog = CustomProgressDialog.createDialog(OtherSettingsscheduleEmailAlarm.this);
		boolean cancelled = false;

		protected void onPreExecute() {
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
				{
					// getRepeatCount() == 0 reacts only to the first key event of a held back key.
					if(((keyCode == KeyEvent.KEYCODE_BACK)) && event.getRepeatCount() == 0){
						cancelled = true;
						dialog.dismiss();
						OtherSettingsscheduleEmailAlarm.this.finish();

						return true;
					}
					return false;
				}
			});
			dialog.show();
		}

		@Override
		protected byte[] doInBackground(String... args) 
		{

			byte [] msgbyte;
			byte [] pkt;
			int packetSize = 1514;
			String camid = args[0];
			// All-zero request-set flags for the read; the full set task sends the same array with
			// its first element set to 1.
			int[] req_set_type = { 0,0,0,0,0 };
			int[] channel_number = {0,0};

			// Account and password are kept in Admin_data because the set tasks read them from
			// there later.
			Admin_data[0] = cd.save_account;
			Admin_data[1] = cd.save_password;

			DatagramSocket sock = null;
			InetAddress addr = null;
			int[] typecmd;
			try 
			{
				sock = new DatagramSocket();
				// Waits at most 10 seconds for the reply before receive throws.
				sock.setSoTimeout(10000);

				// Setting types to read: eleven passed through TlvGss2TlvType plus the raw 115 for
				// the trigger interval. The full set task writes the same types in the same order.
				typecmd = new int[]{  ByteArrayList.TlvGss2TlvType(108),
						ByteArrayList.TlvGss2TlvType(135),
						ByteArrayList.TlvGss2TlvType(134),
						ByteArrayList.TlvGss2TlvType(136),
						ByteArrayList.TlvGss2TlvType(137),
						ByteArrayList.TlvGss2TlvType(138),
						ByteArrayList.TlvGss2TlvType(139),
						ByteArrayList.TlvGss2TlvType(140),
						ByteArrayList.TlvGss2TlvType(141),
						ByteArrayList.TlvGss2TlvType(142),
						ByteArrayList.TlvGss2TlvType(162),
						115};


				int[] send_cmd_data=ByteArrayList.createSendMsg(typecmd);
				// ByteArrayList holds a static list, so it is replaced before building to drop any
				// earlier packet's bytes. The prefix is the two magic bytes, two length bytes
				// filled in last, and 0x02 at index 4.
				ByteArrayList.list=new ArrayList<>();
				ByteArrayList.list.add((byte) 0xAB);
				ByteArrayList.list.add((byte) 0xCD);
				ByteArrayList.list.add((byte) 0x00);
				ByteArrayList.list.add((byte) 0x00);
				ByteArrayList.list.add((byte) 0x02);

				// add2 appends the body fields in this order; account and password use tags 14 and
				// 15, as in the hand-built packets, and the types to read go under 0xf9.
				ByteArrayList.add2(0xfd);
				ByteArrayList.add2(1, channel_number, 1);
				ByteArrayList.add2(2, camid);
				ByteArrayList.add2(14, Admin_data[0]);
				ByteArrayList.add2(15, Admin_data[1]);
				ByteArrayList.add2(0xf8, req_set_type, req_set_type.length);
				ByteArrayList.add2(0xf9, send_cmd_data, send_cmd_data.length);


				ByteArrayList.list.add((byte)0xfe);
				int pkt_len= ByteArrayList.list.size();

				// The length excludes the four-byte prefix and is big-endian in bytes 2 and 3. For
				// a 300-byte packet, 296 is 0x0128, so byte 2 becomes 0x01 and byte 3 becomes
				// 0x28.
				byte byte1 = (byte) ((pkt_len - 4)>>8);
				byte byte2 = (byte) ((pkt_len - 4)&0x00FF);
				ByteArrayList.list.set(2, byte1);
				ByteArrayList.list.set(3, byte2);

				msgbyte = ByteArrayList.getByteArray();
				Log.i(_TAG, "info pkt Len =" + pkt_len);

				try 
				{
					addr = InetAddress.getByName("127.0.0.1");

					// Sends exactly pkt_len bytes to UDP port 6037 on the loopback address.
					DatagramPacket pkt1 = new DatagramPacket(msgbyte, pkt_len, addr, 6037);

					try 
					{
						sock.send(pkt1);

						// 1514 bytes is the receive buffer; a longer datagram is cut to fit, and
						// bytes past a shorter reply stay 0.
						pkt = new byte[packetSize];

						DatagramPacket rxPkt = new DatagramPacket(pkt, packetSize);
						sock.receive(rxPkt);
						// Closed here and nulled so the finally block does not close it again;
						// finally closes the socket on every error path.
						sock.close();
						sock = null;

						return pkt;
					}
					catch(InterruptedIOException e)
					{
						// A receive timeout arrives as SocketTimeoutException, a subclass of
						// InterruptedIOException, so it is caught here before the general
						// IOException.
						Log.i(_TAG,"sock.receive timeout!!!");
						return null;
					}
					catch(IOException ie)
					{
						Log.e(_TAG,"IOException, ie = " + ie.toString());
						return null;
					}
				}
				catch(UnknownHostException uhe)
				{
					Log.e(_TAG,"UnknownHostException, uhe = " + uhe.toString());
					return null;
				}
			} 
			catch(SocketException e) 
			{
				Log.e(_TAG, "SocketException = " + e.toString());
				return null;
			}
			finally
			{
				if(sock != null)
					sock.close();
			}
		}

		/**
		 * Acts only if the user did not cancel. A null reply means no answer or a socket error and
		 * shows a failure dialog whose OK closes the activity.
		 */
		protected void onPostExecute(byte [] result) 
		{
			if(!cancelled && dialog.isShowing())
			{
				dialog.dismiss();

				if(result == null)
				{
					/* Create a message box */
					MsgDialog md = new MsgDialog(OtherSettingsscheduleEmailAlarm.this, R.string.error, R.string.settings_updated_failed, false, R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) 
						{
							OtherSettingsscheduleEmailAlarm.this.finish();
						}
					});
					md.Show();
				}
				else
				{
					int failedReason = parseReply(result);

					// A non-zero reason shows an error dialog, but the reply is still parsed and
					// shown below; the dialog's OK closes the activity. Reasons 4 and 5 have their
					// own messages.
					if(failedReason != 0)
					{
						int errId = R.string.getsettings_get_Other_settings_failed;
						switch(failedReason)
						{
						case 4:
							errId = R.string.settings_updated_failed;
							break;
						case 5:
							errId = R.string.get_settings_failed;
							break;
						default:
							break;
						}

						Log.e(_TAG, "Faield reason = " + failedReason + ". errId = " + errId);

						/* Create a message box */
						MsgDialog md = new MsgDialog(OtherSettingsscheduleEmailAlarm.this, R.string.error, errId, false, R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) 
							{
								OtherSettingsscheduleEmailAlarm.this.finish();
							}
						});
						md.Show();
					}

					// The reply must be parsed into ossea before showSettings, and is_init_finish
					// is set only after it, so filling the form does not count as an edit.
					ossea = new OtherSettingsScheduleEmailAlarmData();
					ossea.Parse(result);
					showSettings();
					is_init_finish = true;
				}
			}
		}

		/**
		 * Returns 0 for success, the device's failure reason, -1 for a wrong magic, or -2 for a
		 * version other than 1. The body is a list of tag, length and value entries starting at
		 * index 6; tag 9 gives the response code, 10 the failure reason and 40 the model id, each
		 * from the first value byte. responseCode starts at 1, so a reply without tag 9 counts as
		 * failed.
		 */
		int parseReply(byte [] pkt)
		{  
			if(pkt[0] == (byte)0xAB && pkt[1] == (byte)0xCD)
			{
				if(1 != pkt[4])
				{
					Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
					return -2;
				}
				else
				{
					byte responseCode = 1;
					byte failedReason = 1;
					byte modelID = 0;
					int	pos = 0;

					// Body length from bytes 2 and 3, read as unsigned so a byte over 127 does not
					// turn negative.
					int dataLen = (Utility.toUnsigned(pkt[2]) <<8) + Utility.toUnsigned(pkt[3]);
					pos = 6;
					while(pos < dataLen && pos > 0)
					{
						switch(pkt[pos])
						{
						case 9:
							responseCode = pkt[pos+2];
							break;
						case 10:
							failedReason = pkt[pos+2];
							break;
						case 40:
							modelID = pkt[pos+2];
							break;

						default:
							break;
						} // end switch

						// Skips the tag and length bytes plus the value. Example: the entry 09 01
						// 00 at index 6 sets responseCode to 0 and moves pos to 6 + 1 + 2 = 9.
						pos =pos+ Utility.toUnsigned( pkt[pos+1])+2;

					} // end while

					Log.d(_TAG, "Parse done!");

					if(responseCode == 0)
					{
						Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
						return 0;
					}
					else
					{
						Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
						return failedReason;
					}
				}
			}
			else
			{
				Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
				return -1;
			}
		}
	}
	/**
	 * Asks for the model's supported features when the intent did not supply them; on success it
	 * parses them into smd and only then starts the settings read. The request is built by hand at
	 * fixed offsets.
	 */
	private class GetOtherSettingsSupportinfoTask extends AsyncTask<String, Void, byte[]> 
	{
		@Override
		protected byte[] doInBackground(String... args) 
		{
			byte [] msgbyte;
			byte [] pkt;
			int packetSize = 1514;
			String camid = args[0];

			DatagramSocket sock = null;
			InetAddress addr = null;

			try 
			{
				sock = new DatagramSocket();
				sock.setSoTimeout(10000);

				byte[] camid_array = EncodingUtils.getAsciiBytes(camid);
				byte[] account_array = EncodingUtils.getAsciiBytes(cd.save_account);
				byte[] password_array = EncodingUtils.getAsciiBytes(cd.save_password);
				// The fixed part is 52 bytes, and account and password add their lengths. Account
				// 5 and password 8 give 65 bytes, with 0xfe at the last index, 64.
				int pkt_len = 52 + account_array.length + password_array.length;
				msgbyte = new byte[pkt_len];

				msgbyte[0] = (byte)0xAB;
				msgbyte[1] = (byte)0xCD;
				msgbyte[2] = 0x00;
				// Only byte 3 holds the length, with byte 2 at 0; for the 65-byte example that is
				// 61.
				msgbyte[3] = (byte)(pkt_len-4);
				msgbyte[4] = 1;		//version

				msgbyte[5] = 0x58;
				msgbyte[6] = 0x01;
				msgbyte[7] = 0x01;
				msgbyte[8] = 0x01;
				msgbyte[9] = 0x02;
				msgbyte[10] = 0x0a;

				// Copies exactly the first nine ASCII characters of the camera id, so camId must
				// have at least nine.
				msgbyte[11] = camid_array[0];
				msgbyte[12] = camid_array[1];
				msgbyte[13] = camid_array[2];
				msgbyte[14] = camid_array[3];
				msgbyte[15] = camid_array[4];
				msgbyte[16] = camid_array[5];
				msgbyte[17] = camid_array[6];
				msgbyte[18] = camid_array[7];
				msgbyte[19] = camid_array[8];


				msgbyte[20] = 0x00;
				msgbyte[21] = 0x0e;
				// Account entry: tag 0x0e, a length that counts a trailing zero, the bytes, then
				// that zero.
				msgbyte[22] = (byte)(account_array.length + 1);
				for (int i=0;i < account_array.length;i++)
					msgbyte[i+23] = account_array[i];
				msgbyte[23+account_array.length] = 0;


				// Password entry with tag 0x0f in the same form, placed right after the account's
				// zero byte.
				msgbyte[24+account_array.length] = 0x0f;
				msgbyte[25+account_array.length] = (byte)(password_array.length + 1);
				for (int i=0;i < password_array.length;i++)
					msgbyte[i+26+account_array.length] = password_array[i];
				msgbyte[26+account_array.length+password_array.length] = 0;

				// Four fixed entries follow, each a tag, length 4 and four zero bytes.
				msgbyte[27+account_array.length+password_array.length] = (byte)0xA3;
				msgbyte[28+account_array.length+password_array.length] = 0x04;
				msgbyte[29+account_array.length+password_array.length] = 0x00;
				msgbyte[30+account_array.length+password_array.length] = 0x00;
				msgbyte[31+account_array.length+password_array.length] = 0x00;
				msgbyte[32+account_array.length+password_array.length] = 0x00;

				msgbyte[33+account_array.length+password_array.length] = (byte)0xA4;
				msgbyte[34+account_array.length+password_array.length] = 0x04;
				msgbyte[35+account_array.length+password_array.length] = 0x00;
				msgbyte[36+account_array.length+password_array.length] = 0x00;
				msgbyte[37+account_array.length+password_array.length] = 0x00;
				msgbyte[38+account_array.length+password_array.length] = 0x00;

				msgbyte[39+account_array.length+password_array.length] = (byte)0xC8;
				msgbyte[40+account_array.length+password_array.length] = 0x04;
				msgbyte[41+account_array.length+password_array.length] = 0x00;
				msgbyte[42+account_array.length+password_array.length] = 0x00;
				msgbyte[43+account_array.length+password_array.length] = 0x00;
				msgbyte[44+account_array.length+password_array.length] = 0x00;

				msgbyte[45+account_array.length+password_array.length] = (byte)0xE1;
				msgbyte[46+account_array.length+password_array.length] = 0x04;
				msgbyte[47+account_array.length+password_array.length] = 0x00;
				msgbyte[48+account_array.length+password_array.length] = 0x00;
				msgbyte[49+account_array.length+password_array.length] = 0x00;
				msgbyte[50+account_array.length+password_array.length] = 0x00;

				msgbyte[51+account_array.length+password_array.length] = (byte)0xfe;

				try 
				{
					addr = InetAddress.getByName("127.0.0.1");

					// Sends the whole array, whose size equals pkt_len.
					DatagramPacket pkt1 = new DatagramPacket(msgbyte, msgbyte.length, addr, 6037);

					try 
					{
						sock.send(pkt1);

						pkt = new byte[packetSize];

						DatagramPacket rxPkt = new DatagramPacket(pkt, packetSize);
						sock.receive(rxPkt);
						sock.close();
						sock = null;

						return pkt;
					}
					catch(InterruptedIOException e)
					{
						Log.i(_TAG,"sock.receive timeout!!!");
						return null;
					}
					catch(IOException ie)
					{
						Log.e(_TAG,"IOException, ie = " + ie.toString());
						return null;
					}
				}
				catch(UnknownHostException uhe)
				{
					Log.e(_TAG,"UnknownHostException, uhe = " + uhe.toString());
					return null;
				}
			} 
			catch(SocketException e) 
			{
				Log.e(_TAG, "SocketException = " + e.toString());
				return null;
			}
			finally
			{
				if(sock != null)
					sock.close();
			}
		}

		@Override
		protected void onPostExecute(byte [] rxMsg) 
		{
			// A successful reply goes into smd, then the settings read starts, so the second
			// request runs only after the first reply. A non-null reply that fails shows an error
			// whose OK closes the activity; reason 26 has its own message.
			if(rxMsg != null)
			{
				int failedReason = parseReply(rxMsg);

				if(failedReason == 0)
				{
					smd = new SupportModelData();
					smd.Parse(rxMsg);
					(new GetOtherSettingsScheduleEmailAlarmTask()).execute(cd.camId);
				}
				else
				{
					int errId = R.string.getsettings_get_Other_settings_failed;
					switch(failedReason)
					{
					case 4:
						errId = R.string.settings_updated_failed;
						break;
					case 5:
						errId = R.string.get_settings_failed;
						break;
					case 26: {
						errId = R.string.usernameerror;
						break;
					}
					default:
						errId = R.string.getsettings_get_Other_settings_failed;
						break;
					}

					Log.e(_TAG, "Faield reason = " + failedReason + ". errId = " + errId);
					
					if(failedReason == 26) {
						MsgDialog md = new MsgDialog(OtherSettingsscheduleEmailAlarm.this, R.string.error, errId, false, R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id)
							{
								OtherSettingsscheduleEmailAlarm.this.finish();
							}
						});
						md.Show();
					} else {
					/* Create a message box */
					MsgDialog md = new MsgDialog(OtherSettingsscheduleEmailAlarm.this, R.string.error, errId, false, R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id)
						{
							OtherSettingsscheduleEmailAlarm.this.finish();
						}
					});
					md.Show();
					}
				}
			}
		}

		/**
		 * Works like the get task's parser, but also returns -3 unless the message type at index
		 * 5, read as unsigned, is 89.
		 */
		int parseReply(byte [] pkt)
		{
			if(pkt[0] == (byte)0xAB && pkt[1] == (byte)0xCD)
			{
				if(1 != pkt[4])
				{
					Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
					return -2;
				}
				else if(Utility.toUnsigned(pkt[5]) != 89)
				{
					Log.e(_TAG, String.format("message type %d isn't GSS_MSG_GET_ALL_SUPPORTED_TYPES_REP(%d)", pkt[5], 89));
					return -3;
				}
				else
				{
					byte responseCode = 1;
					byte failedReason = 1;
					byte modelID = 0;

					int dataLen = (Utility.toUnsigned(pkt[2]) <<8) + Utility.toUnsigned(pkt[3]);
					int pos = 6;
					while(pos < dataLen)
					{
						switch(pkt[pos])
						{
						case 9:
							responseCode = pkt[pos+2];
							break;
						case 10:
							failedReason = pkt[pos+2];
							break;
						case 40:
							modelID = pkt[pos+2];
							break;

						default:
							break;
						} // end switch

						pos =pos+ Utility.toUnsigned( pkt[pos+1])+2;

					} // end while

					Log.d(_TAG, "Parse done!");

					if(responseCode == 0)
					{
						Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
						return 0;
					}
					else
					{
						Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
						return failedReason;
					}
				}
			}
			else
			{
				Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
				return -1;
			}
		}
	}
	/**
	 * Sensitivity to send, 1 to 10, set by the spinner listener; it stays 0 until the spinner
	 * first reports a selection.
	 */
	int newmontionsen=0;
	/**
	 * 0 after the schedule radio is chosen, 1 after an event trigger box; written by the listeners
	 * in showSettings.
	 */
	int checked =0;
	/**
	 * Sends every email-alarm setting in one request. addMsg encodes the values as type, length
	 * and value entries in send_cmd_data_array, which are then wrapped with the same prefix and
	 * login fields as the read request.
	 */
	private class SetOtherSettingsScheduleEmailAlarmTask extends AsyncTask<String, Void, byte[]> 
	{
		private final CustomProgressDialog dialog = CustomProgressDialog.createDialog(OtherSettingsscheduleEmailAlarm.this);
		boolean cancelled = false;

		/**
		 * Belongs to this task object, so each save starts with an empty entry list.
		 */
		ArrayList send_cmd_data_array=new ArrayList();
		protected void onPreExecute() {
			// setSettings must run first, so the trigger type, addresses and interval sent
			// reflect the current UI. It touches views, so it runs on the main thread.
			setSettings();

			dialog.setCanceledOnTouchOutside(false);
			// Back during a save closes the activity at once; the request may still reach the
			// device, but its reply is ignored.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
				{
					if(((keyCode == KeyEvent.KEYCODE_BACK)) && event.getRepeatCount() == 0){
						Log.d("xxxx","recvd keycode_back, ignore it!");
						cancelled = true;
						dialog.dismiss();
						OtherSettingsscheduleEmailAlarm.this.finish();

						return true;
					}
					return false;
				}
			});
			dialog.show();
		}

		protected byte[] doInBackground(String... args)
		{
			byte [] msgbyte;
			byte [] pkt;
			int packetSize = 1514;
			String camid = args[0];
			int[] req_set_type = { 1,0,0,0,0 };

			int[] channel_number = {0,0};
			DatagramSocket sock = null;
			InetAddress addr = null;
			byte[] camid_array;
			// Debug logs print the server and user but only a mask for a non-empty password.
			if(NewHomeListPage.Debug_only)Log.i(_TAG,"smtp set0 ==="+smtp[0]);
			if(NewHomeListPage.Debug_only)Log.i(_TAG,"smtp set1 ==="+smtp[1]);
			if(NewHomeListPage.Debug_only)Log.i(_TAG,"smtp set2 ===" + (smtp[2].isEmpty() ? "" : "******"));
			try
			{
				sock = new DatagramSocket();
				// Saves wait up to 20 seconds for the reply, twice the read timeout.
				sock.setSoTimeout(20000);

				camid_array = EncodingUtils.getAsciiBytes(camid);
				byte[] account_array = EncodingUtils.getAsciiBytes(Admin_data[0]);
				byte[] password_array = EncodingUtils.getAsciiBytes(Admin_data[1]);

				byte[] email1_array= EncodingUtils.getAsciiBytes(email[0]);
				byte[] email2_array= EncodingUtils.getAsciiBytes(email[1]);
				byte[] email3_array= EncodingUtils.getAsciiBytes(email[2]);

				byte[] smtp1_array= EncodingUtils.getAsciiBytes(smtp[0]);
				byte[] smtp2_array= EncodingUtils.getAsciiBytes(smtp[1]);
				byte[] smtp3_array= EncodingUtils.getAsciiBytes(smtp[2]);


				ByteArrayList.list=new ArrayList<>();
				ByteArrayList.list.add((byte) 0xAB);
				ByteArrayList.list.add((byte) 0xCD);
				ByteArrayList.list.add((byte) 0x00);
				ByteArrayList.list.add((byte) 0x00);
				ByteArrayList.list.add((byte) 0x02);

				ByteArrayList.add2(0xfd);
				ByteArrayList.add2(1, channel_number, 1);
				ByteArrayList.add2(2, camid);
				ByteArrayList.add2(14, Admin_data[0]);
				ByteArrayList.add2(15, Admin_data[1]);
				ByteArrayList.add2(0xf8, req_set_type, req_set_type.length);

				// When cd.support_zwave is 1, schedule trigger 4 and email alarm 1 are sent
				// whatever the form says.
				if(1 == cd.support_zwave){
					newTriggerType = 4;
					newemailAlarm =1;
				}

				// Entry order follows the read request's type list. Numbers go as 4-byte values;
				// addresses, server, user and password go as zero-terminated strings.
				addMsg(ByteArrayList.TlvGss2TlvType(108),toByteArray(newTriggerType),false);
				addMsg(ByteArrayList.TlvGss2TlvType(135),toByteArray(newemailAlarm),false);
				addMsg(ByteArrayList.TlvGss2TlvType(134),toByteArray(newmontionsen),false);
				addMsg(ByteArrayList.TlvGss2TlvType(136),email1_array,true);
				addMsg(ByteArrayList.TlvGss2TlvType(137),email2_array,true);
				addMsg(ByteArrayList.TlvGss2TlvType(138),email3_array,true);
				addMsg(ByteArrayList.TlvGss2TlvType(139),smtp1_array,true);
				addMsg((ByteArrayList.TlvGss2TlvType(140)),toByteArray(smtp_port_return),false);
				addMsg((ByteArrayList.TlvGss2TlvType(141)),smtp2_array,true);
				addMsg((ByteArrayList.TlvGss2TlvType(142)),smtp3_array,true);
				addMsg((ByteArrayList.TlvGss2TlvType(162)),toByteArray(smtp_use_user),false);
				addMsg(115,toByteArray(interval),false);
				// The entries go in as one 0xf9 field, the same tag the read request uses for its
				// type list.
				ByteArrayList.add2(0xf9, Ints.toArray(send_cmd_data_array) , Ints.toArray(send_cmd_data_array).length);
				ByteArrayList.list.add((byte)0xfe);

				int pkt_len= ByteArrayList.list.size();
				byte byte1 = (byte) ((pkt_len - 4)>>8);
				byte byte2 = (byte) ((pkt_len - 4)&0x00FF);
				ByteArrayList.list.set(2, byte1);
				ByteArrayList.list.set(3, byte2);

				msgbyte = ByteArrayList.getByteArray();

				Log.i(_TAG, "info pkt Len ="+pkt_len);

				try
				{
					addr = InetAddress.getByName("127.0.0.1");

					DatagramPacket pkt1 = new DatagramPacket(msgbyte, pkt_len, addr, 6037);

					try
					{
						sock.send(pkt1);

						pkt = new byte[packetSize];

						DatagramPacket rxPkt = new DatagramPacket(pkt, packetSize);
						sock.receive(rxPkt);
						sock.close();
						sock = null;

						return pkt;
					}
					catch(InterruptedIOException e)
					{
						Log.i(_TAG,"sock.receive timeout!!!");
						return null;
					}
					catch(IOException ie)
					{
						Log.e(_TAG,"IOException, ie = " + ie.toString());
						return null;
					}
				}
				catch(UnknownHostException uhe)
				{
					Log.e(_TAG,"UnknownHostException, uhe = " + uhe.toString());
					return null;
				}
			}
			catch(SocketException e)
			{
				Log.e(_TAG, "SocketException = " + e.toString());
				return null;
			}
			finally
			{
				if(sock != null)
					sock.close();
			}
		}

		/**
		 * Success closes the activity; a failed or missing reply shows an error whose OK closes it
		 * as well.
		 */
		protected void onPostExecute(byte [] rxMsg)
		{
			if(!cancelled && dialog.isShowing())
			{
				dialog.dismiss();
				if(rxMsg == null)
				{
					/* Create a message box */
					MsgDialog md = new MsgDialog(OtherSettingsscheduleEmailAlarm.this, R.string.error, R.string.settings_updated_failed, false, R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id)
						{
							OtherSettingsscheduleEmailAlarm.this.finish();
						}
					});
					md.Show();
				}
				else
				{
					int failedReason = parseReply(rxMsg);
					if(failedReason == 0)
					{
						OtherSettingsscheduleEmailAlarm.this.finish();
					}
					else
					{
						int errId = R.string.settings_updated_failed;
						switch(failedReason)
						{
						case 4:
							errId = R.string.settings_updated_failed;
							break;
						case 5:
							errId = R.string.get_settings_failed;
							break;
						default:
							break;
						}

						Log.e(_TAG, "Faield reason = " + failedReason + ". errId = " + errId);

						/* Create a message box */
						MsgDialog md = new MsgDialog(OtherSettingsscheduleEmailAlarm.this, R.string.error, errId, false, R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id)
							{
								OtherSettingsscheduleEmailAlarm.this.finish();
							}
						});
						md.Show();
					}
				}
			}
		}

		/**
		 * Same reply parser as the get task, except the loop has no pos > 0 bound, tag 0x01 is
		 * skipped quietly, and other unknown tags are logged.
		 */
		int parseReply(byte [] pkt)
		{  
			if(pkt[0] == (byte)0xAB && pkt[1] == (byte)0xCD)
			{
				if(1 != pkt[4])
				{
					Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
					return -2;
				}
				else
				{
					byte responseCode = 1;
					byte failedReason = 1;
					byte modelID = 0;
					int	pos = 0;

					int dataLen = (Utility.toUnsigned(pkt[2]) <<8) + Utility.toUnsigned(pkt[3]);
					pos = 6;
					while(pos < dataLen)
					{
						switch(pkt[pos])
						{
						case 0x01:
							break;

						case 9:
							responseCode = pkt[pos+2];
							break;
						case 10:
							failedReason = pkt[pos+2];
							break;
						case 40:
							modelID = pkt[pos+2];
							break;

						default:
							Log.e(_TAG, String.format("unknown variable 0x%x", pkt[pos]));
							break;
						} // end switch

						pos =pos+ Utility.toUnsigned( pkt[pos+1])+2;

					} // end while

					Log.d(_TAG, "Parse done!");

					if(responseCode == 0)
					{
						Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
						return 0;
					}
					else
					{
						Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
						return failedReason;
					}
				}
			}
			else
			{
				Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
				return -1;
			}
		}
		/**
		 * Big-endian four bytes, filled from the last index as the value shifts right. Example:
		 * 600 is 0x258, giving 00 00 02 58; -1 gives four 0xFF bytes because >> keeps the sign.
		 */
		public byte[] toByteArray(int number){
			int temp=number;
			byte[] ba = new byte[4];
			for(int i=3; i>-1; i--)
			{
				ba[i]= new Integer(temp & 0x000000ff).byteValue();
				temp = temp >> 8;
			}
			return ba;
		}
		public void addMsg(int type, byte[] barray, boolean TLV_String){
			send_cmd_data_array.add(0);
			send_cmd_data_array.add(type);
			send_cmd_data_array.add(0);
			if(barray.length==0){
				send_cmd_data_array.add(1);
				send_cmd_data_array.add(0);
			}else if(TLV_String){
				send_cmd_data_array.add(barray.length+1);

				// Casting keeps the sign, so a byte of 0x80 or more becomes a negative int in the
				// list.
				for (int i=0;i < barray.length;i++)
					send_cmd_data_array.add((int)barray[i]);
				send_cmd_data_array.add(0);
			}
			else {
				send_cmd_data_array.add(barray.length);

				for (int i=0;i < barray.length ;i++)
					send_cmd_data_array.add((int) barray[i]);
			}


		}
	}
	/**
	 * Short save used when email sending is off and cd.support_zwave is not 1: sends only trigger
	 * type, email alarm and sensitivity, at fixed offsets in a hand-built packet.
	 */
	private class SetOtherSettingsScheduleEmailAlarmOffTask extends AsyncTask<String, Void, byte[]>
	{
		private final CustomProgressDialog dialog = CustomProgressDialog.createDialog(OtherSettingsscheduleEmailAlarm.this);
		boolean cancelled = false;

		protected void onPreExecute() {

			setSettings();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
				{
					if(((keyCode == KeyEvent.KEYCODE_BACK)) && event.getRepeatCount() == 0){
						Log.d("xxxx","recvd keycode_back, ignore it!");
						cancelled = true;
						dialog.dismiss();
						OtherSettingsscheduleEmailAlarm.this.finish();

						return true;
					}
					return false;
				}
			});
			dialog.show();
		}

		@Override
		protected byte[] doInBackground(String... args)
		{
			byte [] msgbyte;
			byte [] pkt;
			int packetSize = 1514;
			String camid = args[0];

			DatagramSocket sock = null;
			InetAddress addr = null;
			byte[] camid_array;

			try
			{
				sock = new DatagramSocket();
				sock.setSoTimeout(20000);

				camid_array = EncodingUtils.getAsciiBytes(camid);

				byte[] account_array = EncodingUtils.getAsciiBytes(Admin_data[0]);
				byte[] password_array = EncodingUtils.getAsciiBytes(Admin_data[1]);
					
				int account_array_len = account_array.length;
				int password_array_len = password_array.length;
				// 46 fixed bytes plus account and password; account 5 and password 8 give 59
				// bytes, with 0xfe at index 58 and 55 in byte 3.
				int pkt_len = 46 + account_array_len + password_array_len;
				msgbyte = new byte[pkt_len];

				msgbyte[0] = (byte)0xAB;
				msgbyte[1] = (byte)0xCD;
				msgbyte[2] = 0x00;
				msgbyte[3] = (byte)(pkt_len-4);
				msgbyte[4] = 1;		//version

				msgbyte[5] = 0x5C;
				msgbyte[6] = 0x01;
				msgbyte[7] = 0x01;
				msgbyte[8] = 0x01;
				msgbyte[9] = 0x02;
				msgbyte[10] = 0x0a;

				msgbyte[11] = camid_array[0];
				msgbyte[12] = camid_array[1];
				msgbyte[13] = camid_array[2];
				msgbyte[14] = camid_array[3];
				msgbyte[15] = camid_array[4];
				msgbyte[16] = camid_array[5];
				msgbyte[17] = camid_array[6];
				msgbyte[18] = camid_array[7];
				msgbyte[19] = camid_array[8];

				msgbyte[20] = 0x00;
				msgbyte[21] = 0x0e;
				msgbyte[22] = (byte)(account_array.length + 1);
				for (int i=0;i < account_array.length;i++)
					msgbyte[i+23] = account_array[i];
				msgbyte[23+account_array.length] = 0;


				msgbyte[24+account_array.length] = 0x0f;
				msgbyte[25+account_array.length] = (byte)(password_array.length + 1);
				for (int i=0;i < password_array.length;i++)
					msgbyte[i+26+account_array.length] = password_array[i];
				msgbyte[26+account_array.length+password_array.length] = 0;

				//TLV - Trigger Type
				msgbyte[27+account_array_len+password_array_len] = (byte)0x6C;
				msgbyte[28+account_array_len+password_array_len] = 0x04;
				
				// Each value is four big-endian bytes after its tag and length 4. The tags 0x6C,
				// 0x87 and 0x86 are 108, 135 and 134, the numbers the full set task passes to
				// TlvGss2TlvType for the same three fields.
				byte [] trigger_type=toByteArray(newTriggerType);
				msgbyte[29+account_array_len+password_array_len] = trigger_type[0];
				msgbyte[30+account_array_len+password_array_len] = trigger_type[1];
				msgbyte[31+account_array_len+password_array_len] = trigger_type[2];
				msgbyte[32+account_array_len+password_array_len] = trigger_type[3];
						
				//TLV - Email Alarm
				msgbyte[33+account_array_len+password_array_len] = (byte)0x87;
				msgbyte[34+account_array_len+password_array_len] = 0x04;
				
				byte [] email_alarm=toByteArray(newemailAlarm);
				msgbyte[35+account_array_len+password_array_len] = email_alarm[0];
				msgbyte[36+account_array_len+password_array_len] = email_alarm[1];
				msgbyte[37+account_array_len+password_array_len] = email_alarm[2];
				msgbyte[38+account_array_len+password_array_len] = email_alarm[3];

				//TLV - Motion Sensitivity
				msgbyte[39+account_array_len+password_array_len] = (byte)0x86;
				msgbyte[40+account_array_len+password_array_len] = 0x04;
				
				byte [] montionsen=toByteArray(newmontionsen);
				Log.i(_TAG,"sss ==== "+newmontionsen);
				msgbyte[41+account_array_len+password_array_len] = montionsen[0];
				msgbyte[42+account_array_len+password_array_len] = montionsen[1];
				msgbyte[43+account_array_len+password_array_len] = montionsen[2];
				msgbyte[44+account_array_len+password_array_len] = montionsen[3];
						
				msgbyte[45+account_array_len+password_array_len] = (byte)0xfe;

				try
				{
					addr = InetAddress.getByName("127.0.0.1");

					DatagramPacket pkt1 = new DatagramPacket(msgbyte, msgbyte.length, addr, 6037);

					try
					{
						sock.send(pkt1);

						pkt = new byte[packetSize];

						DatagramPacket rxPkt = new DatagramPacket(pkt, packetSize);
						sock.receive(rxPkt);
						sock.close();
						sock = null;

						return pkt;
					}
					catch(InterruptedIOException e)
					{
						Log.i(_TAG,"sock.receive timeout!!!");
						return null;
					}
					catch(IOException ie)
					{
						Log.e(_TAG,"IOException, ie = " + ie.toString());
						return null;
					}
				}
				catch(UnknownHostException uhe)
				{
					Log.e(_TAG,"UnknownHostException, uhe = " + uhe.toString());
					return null;
				}
			}
			catch(SocketException e)
			{
				Log.e(_TAG, "SocketException = " + e.toString());
				return null;
			}
			finally
			{
				if(sock != null)
					sock.close();
			}
		}

		protected void onPostExecute(byte [] rxMsg)
		{
			if(!cancelled && dialog.isShowing())
			{
				dialog.dismiss();
				if(rxMsg == null)
				{
					/* Create a message box */
					MsgDialog md = new MsgDialog(OtherSettingsscheduleEmailAlarm.this, R.string.error, R.string.settings_updated_failed, false, R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id)
						{
							OtherSettingsscheduleEmailAlarm.this.finish();
						}
					});
					md.Show();
				}
				else
				{
					int failedReason = parseReply(rxMsg);
					if(failedReason == 0)
					{
						OtherSettingsscheduleEmailAlarm.this.finish();
					}
					else
					{
						int errId = R.string.setsettings_set_video_settings_failed;
						switch(failedReason)
						{
						case 4:
							errId = R.string.settings_updated_failed;
							break;
						case 5:
							errId = R.string.get_settings_failed;
							break;
						default:
							break;
						}

						Log.e(_TAG, "Faield reason = " + failedReason + ". errId = " + errId);

						/* Create a message box */
						MsgDialog md = new MsgDialog(OtherSettingsscheduleEmailAlarm.this, R.string.error, errId, false, R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id)
							{
								OtherSettingsscheduleEmailAlarm.this.finish();
							}
						});
						md.Show();
					}
				}
			}
		}

		/**
		 * Returns -3 unless index 5 is 93; otherwise it parses like the other tasks' parsers.
		 */
		int parseReply(byte [] pkt)
		{
			if(pkt[0] == (byte)0xAB && pkt[1] == (byte)0xCD)
			{
				if(1 != pkt[4])
				{
					Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
					return -2;
				}
				else if(93 != pkt[5])
				{
					Log.e(_TAG, String.format("message type %d isn't GSS_MSG_SET_MOTION_DETECTION_TRIGGER_TYPE_REP(%d)", pkt[5], 93));
					return -3;
				}
				else
				{
					byte responseCode = 1;
					byte failedReason = 1;
					byte modelID = 0;
					int	pos = 0;

					int dataLen = (Utility.toUnsigned(pkt[2]) <<8) + Utility.toUnsigned(pkt[3]);
					pos = 6;
					while(pos < dataLen)
					{
						switch(pkt[pos])
						{
						case 0x01:
							break;

						case 9:
							responseCode = pkt[pos+2];
							break;
						case 10:
							failedReason = pkt[pos+2];
							break;
						case 40:
							modelID = pkt[pos+2];
							break;

						default:
							Log.e(_TAG, String.format("unknown variable 0x%x", pkt[pos]));
							break;
						} // end switch

						pos =pos+ Utility.toUnsigned( pkt[pos+1])+2;

					} // end while

					Log.d(_TAG, "Parse done!");

					if(responseCode == 0)
					{
						Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
						return 0;
					}
					else
					{
						Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
						return failedReason;
					}
				}
			}
			else
			{
				Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
				return -1;
			}
		}
		/**
		 * Same big-endian conversion as the full set task's toByteArray.
		 */
		public byte[] toByteArray(int number){
			int temp=number;
			byte[] ba = new byte[4];
			for(int i=3; i>-1; i--)
			{
				ba[i]= new Integer(temp & 0x000000ff).byteValue();
				temp = temp >> 8;
			}
			return ba;
		}
	}


	/**
	 * Hardware back mirrors the on-screen back button: pending edits prompt to save, otherwise the
	 * activity closes. Here the empty and out-of-range interval cases are one check through
	 * checkIntervalSize.
	 */
	public void onBackPressed() {
		if(update_bt != null && update_bt.getVisibility() == View.VISIBLE)
		{
			new AlertDialogiOSLike(OtherSettingsscheduleEmailAlarm.this)
					.setMessage(R.string.do_you_want_save)
					.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							if (!emailET1.getText().isEmpty() && !checkEmailAddress(emailET1.getText())){
								showErrorMsg(R.string.invalid_email_address);
							}
							else if (!emailET2.getText().isEmpty() && !checkEmailAddress(emailET2.getText())){
								showErrorMsg(R.string.invalid_email_address);
							} else if (!emailET3.getText().isEmpty() && !checkEmailAddress(emailET3.getText())){
								showErrorMsg(R.string.invalid_email_address);
							}
							else {
								if (isSupportSetMotionTriggerInterval==true && (trigger_interval.getText().isEmpty() || !checkIntervalSize(trigger_interval.getText()))){
									showErrorMsg(R.string.email_range_email_interval);
								}
								else {
									/* Update Other Setttings */
									if(cd != null)
									{
										if(1 == newemailAlarm ||1 == cd.support_zwave)
											(new SetOtherSettingsScheduleEmailAlarmTask()).execute(cd.camId);
										else
											(new SetOtherSettingsScheduleEmailAlarmOffTask()).execute(cd.camId);
									}
									else
									{
										Log.e(_TAG, "Error - CameraData is NULL");
									}
								}
							}
						}
					})
					.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							finish();
						}
					})
					.setCancelable(false)
					.create().show();
		}
		else
		{
			super.onBackPressed();
			this.finish();
		}

	}
	/**
	 * Shows a message dialog for errId without closing the activity, so the user can correct the
	 * field and save again.
	 */
	private void showErrorMsg(int errId) {
		MsgDialog md = new MsgDialog(OtherSettingsscheduleEmailAlarm.this, errId);
		md.Show();
	}

}

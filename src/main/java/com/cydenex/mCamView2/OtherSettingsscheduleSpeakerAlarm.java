/*
 * Screen that loads a camera's speaker alarm settings from a local service over UDP, shows them as
 * a toggle, trigger choices, a sound choice and a loop spinner, and either writes edits back or
 * plays a test alarm. onCreate takes CameraData and optional SupportModelData from the intent;
 * without support data GetOtherSettingsSupportinfoTask fetches it first and then starts
 * GetOtherSettingsScheduleSpeakerAlarmTask, whose reply is parsed into osssa before showSettings
 * fills the controls and attaches listeners. Once initialisation has finished, the control
 * listeners reveal the Update button, and its visibility then serves as the unsaved-changes flag
 * for the Cancel button and the back key. Saving and testing both run setSettings to turn the
 * controls into the new* fields. They then send one datagram to port 6037 on the loopback address,
 * using the credentials the get task stored in Admin_data, and read the single reply through that
 * task's parseReply.
 */
package com.cydenex.mCamView2;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.common.primitives.Ints;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.Dialog.SpeakerRecordDialog;
import com.cydenex.utility.MediaSeries.MediaRecord;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.OtherSettingsScheduleSpeakerAlarmData;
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

import org.apache.http.util.EncodingUtils;

/**
 * Fields carry state between the UI thread and the background tasks: the new* values are filled by
 * setSettings and read when the set packet is built, while osssa, smd and Admin_data are filled
 * from replies.
 */
public class OtherSettingsscheduleSpeakerAlarm extends Activity {
	private static final String _TAG = "OS-SpeakerAlarm";
	Bundle bundle;
	/**
	 * Index 0 and 1 receive cd.save_account and cd.save_password in the get-alarm task's
	 * doInBackground; the set and test tasks read them, so they stay null until that task has run.
	 */
	String[] Admin_data = new String[2];
	Bundle bundle_return;
	CameraData cd;
	TextView speaker_alarm_ui ;
       Button update_bt;
	TextView loop_ui;
	/**
	 * setSettings derives this from the controls as 4, 1, 16, 17 or 0 before it is sent under the
	 * type mapped from 181; the initial -1 only lasts until the first derivation.
	 */
	int newTriggerType = -1;
	int newemailAlarm = 0;
       int newmotionTriggerType = 0;
	OtherSettingsScheduleSpeakerAlarmData osssa;
	int smtp_port_return;
	int checked ;
	SupportModelData smd;
	MediaRecord iMediaRecord;
	MediaRecorder mr;
	Button play;
	Button record;
	/**
	 * Spinner position plus one, so 1 to 10, written by the spinner listener and sent under the
	 * type mapped from 182.
	 */
	int newspeakersen;
     	/**
     	 * The stored loop value minus one, used as the spinner's starting position.
     	 */
     	int SpeakerSensityvity;	    
   	/**
   	 * 0 when the default-sound radio is checked and 1 otherwise; sent as item 122 only when the
   	 * camera's custom-sound function bit is set.
   	 */
   	int newSpeakerAlarmMode = -1;	    
   	/**
   	 * Value packed into the test-alarm packet; the test button sets it to 1 before starting the
   	 * task.
   	 */
   	int alarm_play = 0;
   	ZwaveShareData shareData = ZwaveShareData.instance();
   	ScrollView parnentLayout ;
	/**
	 * Stays false while showSettings restores the saved state, so that the setChecked calls it
	 * makes, which fire OnCheckedChangeListener, do not reveal Update; the get task sets it true
	 * after showSettings returns.
	 */
	boolean is_init_finish = false;
	/**
	 * Lets the spinner's first onItemSelected, which comes from setSelection during setup rather
	 * than the user, pass without revealing Update.
	 */
	boolean is_first_for_spinner = false;

	void showToast(CharSequence msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ControlProcess.getInstance().addActivity(this);
 
		setContentView(R.layout.other_settings_schedule_speaker_alarm);
		
		ControlProcess.getInstance().addActivity(this);
		if(SplashScreen.disable_chash_handle == false)
		{
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}		
		// The font asset is applied to the view tree under relayout through the shared
		// ZwaveShareData instance.
		Typeface mFont = Typeface.createFromAsset(this.getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
		shareData.setFont(root, mFont);
		
		// The scroll view stays invisible until showSettings runs, so the controls are not shown
		// before the saved values have been loaded into them.
		parnentLayout = (ScrollView)this.findViewById(R.id.scrollView1);			
		parnentLayout.setVisibility(View.INVISIBLE);
		
		bundle = getIntent().getExtras();
		if (bundle != null)
		{
			cd = (CameraData)bundle.getSerializable("CameraData");
			smd = (SupportModelData)bundle.getSerializable("SupportModelData");
			// Both paths end in GetOtherSettingsScheduleSpeakerAlarmTask. Without support data the
			// support-info task runs first and starts it on success, because showSettings reads
			// smd.support_PIR.
			if (cd != null)
			{
				if(smd != null)
				{	
					new GetOtherSettingsScheduleSpeakerAlarmTask().execute(cd.camId);					
				}
				else
				{
					new GetOtherSettingsSupportinfoTask().execute(cd.camId);
				}
				
				record = (Button)findViewById(R.id.record);
				record.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) {
                               int permissionCheck;
                               
						// Without RECORD_AUDIO this tap only requests RECORD_AUDIO and
						// WRITE_EXTERNAL_STORAGE with request code 1, and the record dialog opens
						// on a later tap once the permission is granted. The rationale branch is
						// empty, so the request is made either way.
						permissionCheck = ContextCompat.checkSelfPermission(OtherSettingsscheduleSpeakerAlarm.this, Manifest.permission.RECORD_AUDIO);
    					        if (permissionCheck != PackageManager.PERMISSION_GRANTED) 
    					        {
							 if (ActivityCompat.shouldShowRequestPermissionRationale(OtherSettingsscheduleSpeakerAlarm.this, Manifest.permission.RECORD_AUDIO)) 
							 {}
							 ActivityCompat.requestPermissions(OtherSettingsscheduleSpeakerAlarm.this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);					 	  
        					 } 
        					 else 
        					 {
							SpeakerRecordDialog speakerRecordDialog = new SpeakerRecordDialog(OtherSettingsscheduleSpeakerAlarm.this, cd);
							speakerRecordDialog.create();
							speakerRecordDialog.show();
        					 }						
					}
				});
				// Bit index 2 of function_bits[3], as unpacked by Utility.byteToBit, gates custom
				// sound. When it is false, the custom-sound row and the record button are hidden,
				// and the set task leaves item 122 out of its packet.
				if(Utility.byteToBit(cd.function_bits[3]).get(2) == false)
				{
					findViewById(R.id.custom_sound_layout).setVisibility(View.GONE);
					record.setVisibility(View.GONE);					
				}
			}
			else
			{
				// Without camera data no request can be addressed, so the screen closes.
				Log.e(_TAG, "Error - CameraData is NULL");
				finish();
			}
		}
		else
		{
			Log.e(_TAG, "Error - bundle is NULL");
			finish();
		}
	}

	/**
	 * Reads the current controls into newSpeakerAlarmMode and newTriggerType. It is called from
	 * the set and test tasks' doInBackground just before the packet is built, so it captures the
	 * controls as they are when Update, a yes on the save prompt, or the test button starts a
	 * task.
	 */
	public void setSettings() {
		RadioButton schedule_rb;
		CheckBox motion_cb;
		CheckBox pir_cb;
		ToggleButton Speakertogglebutton;
		
		schedule_rb = (RadioButton)findViewById(R.id.scheduleRB);
		motion_cb = (CheckBox)findViewById(R.id.motionCB);
		pir_cb = (CheckBox)findViewById(R.id.PirCB);
		Speakertogglebutton = (ToggleButton)findViewById(R.id.speakerTGBT);
		RadioButton default_bt = (RadioButton)findViewById(R.id.default_sound_radio);
		if(default_bt.isChecked())
			newSpeakerAlarmMode = 0;
		else
			newSpeakerAlarmMode = 1;

		// The checks run in order and later ones overwrite earlier ones: schedule gives 4, motion
		// gives 1, PIR gives 16, and PIR plus motion gives 17. For example, with motion and PIR
		// both checked the value passes through 1 and 16 and ends at 17.
		if (schedule_rb.isChecked())
		{
			newTriggerType = 4;
		}
		if (motion_cb.isChecked())
		{
			newTriggerType = 1;
		}
		if (pir_cb.isChecked())
		{
			newTriggerType = 16;
		}
		if (pir_cb.isChecked() && motion_cb.isChecked()) 
		{
               newTriggerType = 17;
		}
		
		// Zeroing only happens when support_zwave is not 1; for support_zwave 1 the set task
		// overwrites the value with 4 anyway. With the toggle off the value is 0 whatever boxes
		// are checked, and with nothing checked it is also 0.
		if (1 != cd.support_zwave)
		{
			if (!motion_cb.isChecked() && !pir_cb.isChecked() && !schedule_rb.isChecked()) 
			{
               	newTriggerType = 0;
			}
					
			if (!Speakertogglebutton.isChecked())
			{
				newTriggerType = 0;
			}
		}
	}

	/**
	 * Fills the controls from osssa and smd, attaches every listener and reveals the page. It runs
	 * once, from the get-alarm task's onPostExecute, so osssa and smd must already be set, and
	 * is_init_finish is still false while it runs.
	 */
	public void showSettings() {
		RadioButton schedule_rb ;
		CheckBox motion_cb ;
		CheckBox pir_cb ;
		ToggleButton Speakertogglebutton;
		RadioButton default_bt;
		RadioButton custom_bt;
		parnentLayout.setVisibility(View.VISIBLE);
		RelativeLayout relLayout;
		RelativeLayout optionLayout;
		RelativeLayout alarm_trigger_layout;
		Button alarm_test_bt;
		relLayout = (RelativeLayout)findViewById(R.id.mail_relativeLayout);
		optionLayout = (RelativeLayout)findViewById(R.id.speaker_option_layout);
		alarm_trigger_layout = (RelativeLayout)findViewById(R.id.alarm_trigger_layout);
		
		Speakertogglebutton =(ToggleButton) findViewById(R.id.speakerTGBT);
		schedule_rb = (RadioButton)findViewById(R.id.scheduleRB);
		schedule_rb.setSelected(true);

		motion_cb = (CheckBox)findViewById(R.id.motionCB);
		motion_cb.setSelected(true);
		pir_cb = (CheckBox)findViewById(R.id.PirCB);
		pir_cb.setSelected(true);
		default_bt = (RadioButton)findViewById(R.id.default_sound_radio);
		custom_bt = (RadioButton)findViewById(R.id.custom_sound_radio);
		// Changing the sound choice only reveals Update; the mode itself is read back from
		// default_bt in setSettings. update_bt is read at click time, after it is assigned further
		// down.
		default_bt.setOnClickListener(new OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{	
				update_bt.setVisibility(View.VISIBLE);
			}
		});
		
		custom_bt.setOnClickListener(new OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{	
				update_bt.setVisibility(View.VISIBLE);
			}
		});
		
		// A SpeakerAlarmMode of 0 checks the default-sound radio, and any other value checks the
		// custom one.
		if(osssa.SpeakerAlarmMode == 0)
			default_bt.setChecked(true);
		else
			custom_bt.setChecked(true);
		// The PIR box is offered only when support_PIR is 1.
		if (smd.support_PIR == 1)
			pir_cb.setVisibility(View.VISIBLE);
		else
			pir_cb.setVisibility(View.GONE);		
			
		// For support_zwave 1 the trigger choices and their layout are hidden; the set task then
		// always sends trigger 4.
		if (1 == cd.support_zwave) 
		{
			schedule_rb.setVisibility(View.GONE);
               	motion_cb.setVisibility(View.GONE);
               	pir_cb.setVisibility(View.GONE);
        	     	alarm_trigger_layout.setVisibility(View.GONE);
		}
			
		speaker_alarm_ui = (TextView)findViewById(R.id.alarm_trigger_txt);
		speaker_alarm_ui.setSelected(true);
		loop_ui = (TextView)findViewById(R.id.alarm_loop_txt);
		loop_ui.setSelected(true);
		//CancelButton
		Button back_bt = (Button)findViewById(R.id.other_settings_back);
		back_bt.setSelected(true);
		back_bt.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// A visible Update button marks unsaved edits. It is hidden when the page is built
				// and shown by the control listeners.
				if (update_bt.getVisibility() == View.VISIBLE) 
				{
					new AlertDialogiOSLike(OtherSettingsscheduleSpeakerAlarm.this)
					.setMessage(R.string.do_you_want_save)					
					.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton)
							{
								if (cd != null)
								{
									// On yes the save runs, and its onPostExecute closes the page
									// either on success or through the error dialog's OK; no
									// closes without saving.
									new SetOtherSettingsScheduleSpeakerAlarmTask().execute(cd.camId);
								}
								else
								{
									Log.e(_TAG, "Error - CameraData is NULL");
								}
							}
						})
					.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							finish();
						}
					}).setCancelable(false).create().show();
				} 
				else
					finish();
			}
		});
		
		// Hidden until a control listener runs after initialisation, so its visibility tells both
		// back handlers whether anything changed.
		update_bt = (Button)findViewById(R.id.emailalarm_update_button);
		update_bt.setSelected(true);
		update_bt.setVisibility(View.INVISIBLE);
		
		update_bt.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				if (cd != null)
				{
					new SetOtherSettingsScheduleSpeakerAlarmTask().execute(cd.camId);
				}
				else
				{
					Log.e(_TAG, "Error - CameraData is NULL");
				}
			}
		});	
		
		alarm_test_bt = (Button)findViewById(R.id.alarm_test_bt);
		alarm_test_bt.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Set before the task starts because the test task packs alarm_play as its 4-byte
				// value.
				alarm_play = 1;
				if (cd != null)
				{
					new SetTestAlarmTask().execute(cd.camId);
				}
				else
				{
					Log.e(_TAG, "Error - CameraData is NULL");
				}
			}
		});
		
		Speakertogglebutton.setOnCheckedChangeListener(new OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// This listener also fires for setChecked calls, including those made during setup
				// below, hence the is_init_finish guard.
				if(is_init_finish)
					update_bt.setVisibility(View.VISIBLE);				
				if (!isChecked) 
					newTriggerType = 0;	
			}	
		});
		
		// Schedule is exclusive with motion and PIR. Selecting it clears both boxes and turns the
		// speaker toggle on, while checking motion or PIR clears the schedule radio.
		schedule_rb.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(is_init_finish)
					update_bt.setVisibility(View.VISIBLE);	
				if (true==schedule_rb.isChecked())
				{					
					checked = 0;
					motion_cb.setChecked(false);
					pir_cb.setChecked(false);
					Speakertogglebutton.setChecked(true);				
				}
				else
					checked = 1;
			}
		});
		
		// Checking motion turns the toggle on and clears schedule. Unchecking it changes nothing
		// else, so setSettings works out the value from whatever remains checked.
		motion_cb.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(is_init_finish)
					update_bt.setVisibility(View.VISIBLE);
				if (motion_cb.isChecked()) 
				{
					schedule_rb.setChecked(false);
					Speakertogglebutton.setChecked(true);
					checked = 1;
				}
			}
		});
		
		pir_cb.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(is_init_finish)
					update_bt.setVisibility(View.VISIBLE);
				if (pir_cb.isChecked()) 
				{
					schedule_rb.setChecked(false);
					Speakertogglebutton.setChecked(true);
					checked = 1;
				}
			}
		});
		
		// Only the schedule preselection depends on a stored trigger of 0. The two layouts are
		// shown whenever the toggle ends up checked and hidden when it ends up unchecked.
		Speakertogglebutton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(is_init_finish)
					update_bt.setVisibility(View.VISIBLE);
				if( Speakertogglebutton.isChecked() ){
				if( osssa.SpeakerTriggerType==0) 
					schedule_rb.setChecked(true);
					relLayout.setVisibility(View.VISIBLE);
					optionLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					relLayout.setVisibility(View.GONE);
					optionLayout.setVisibility(View.GONE);
				}
			}
		});
		
		if (osssa != null){

			// A stored trigger other than 0 turns the toggle on, and the switch restores the
			// boxes: 4 checks schedule, 1 and 3 check motion, 16 checks PIR, 17 checks motion and
			// PIR, and 2 only clears schedule. Any other non-zero value leaves the toggle on with
			// no box checked.
			if( osssa.SpeakerTriggerType!=0) {
	   			Speakertogglebutton.setChecked(true);					            	
	   			switch (osssa.SpeakerTriggerType)
				{
	   				case 0:
	   					Speakertogglebutton.setChecked(false);
	   				break;
					case 4:
						schedule_rb.setChecked(true);
					break;
					case 1:
						motion_cb.setChecked(true);
					break;
					case 2:
						schedule_rb.setChecked(false);
					break;
					case 16:
						pir_cb.setChecked(true);
						schedule_rb.setChecked(false);
					break;
					case 3:
						motion_cb.setChecked(true);
						schedule_rb.setChecked(false);
					break;
					case 17:
						motion_cb.setChecked(true);
						pir_cb.setChecked(true);
						schedule_rb.setChecked(false);
					break;
    				}
    			}
			else
			{
				// With a stored trigger of 0 the mail layout is hidden, except when support_zwave
				// is 1, where it keeps its layout visibility.
				if (1 != cd.support_zwave)
					relLayout.setVisibility(View.GONE);
			}
			// Alarm loop time spinner
			SpeakerSensityvity = osssa.SpeakerSensitivyit-1;
			Spinner alarm_loop = (Spinner)findViewById(R.id.alarm_loop_Spinner);
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.alarm_loop_times, android.R.layout.simple_spinner_item);

			adapter.setDropDownViewResource(R.layout.spinner_layout);
			alarm_loop.setAdapter(adapter);
			alarm_loop.setSelection(SpeakerSensityvity);
			alarm_loop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
					// The first callback comes from setSelection, so it only records the value and
					// sets the flag. Later selections reveal Update once initialisation has
					// finished.
					if(is_init_finish && is_first_for_spinner)
						update_bt.setVisibility(View.VISIBLE);		
					is_first_for_spinner = true;
					// Positions 0 to 9 become 1 to 10; any other position leaves newspeakersen
					// unchanged.
					switch (position) 
					{
						case 0:
							newspeakersen =1;
						break;
						case 1:
							newspeakersen =2;
						break;
						case 2:
							newspeakersen =3;
						break;
						case 3:
							newspeakersen =4;
						break;
						case 4:
							newspeakersen =5;
						break;
						case 5:
							newspeakersen =6;
						break;
						case 6:
							newspeakersen =7;
						break;
						case 7:
							newspeakersen =8;
						break;
						case 8:
							newspeakersen =9;
						break;
						case 9:
							newspeakersen =10;
						break;
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent)
				{

				}
			});
			Log.i(_TAG, "newspeakersen = "+newspeakersen);
		}
		else
		{
			// Without parsed data the page cannot be filled, so it closes.
			Log.e(_TAG, "Error - osssa is NULL");
			finish();
		}
	}

	/**
	 * Mirrors the Cancel button: with unsaved edits it asks whether to save, and otherwise it
	 * closes. The null check covers a back press made before showSettings has assigned update_bt.
	 */
	@Override
	public void onBackPressed() {
		if (update_bt != null && update_bt.getVisibility() == View.VISIBLE) {
			new AlertDialogiOSLike(OtherSettingsscheduleSpeakerAlarm.this)
				.setMessage(R.string.do_you_want_save)					
				.setPositiveButton(R.string.yes,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton)
						{
							if (cd != null)
							{
								new SetOtherSettingsScheduleSpeakerAlarmTask().execute(cd.camId);
							}
							else
							{
								Log.e(_TAG, "Error - CameraData is NULL");
							}
						}
					})
				.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						finish();
					}
				}).setCancelable(false).create().show();
		} else {
			// Let the system handle the back button
			super.onBackPressed();
			finish();
		}
	}

	/**
	 * Sends the edited trigger, the loop count and, when allowed, the sound mode to the local
	 * service, and closes the page on success. addMsg collects the command items in
	 * send_cmd_data_array, which is then embedded as one 0xf9 item.
	 */
	private class SetOtherSettingsScheduleSpeakerAlarmTask extends AsyncTask<String, Void, byte[]>
	{
		private final CustomProgressDialog dialog = CustomProgressDialog.createDialog(OtherSettingsscheduleSpeakerAlarm.this);
		boolean cancelled = false;
		ArrayList send_cmd_data_array = new ArrayList();

		/**
		 * Splits an int into four big-endian bytes by taking the low byte and shifting right,
		 * filling from the last index backwards. For example, 17 gives {0, 0, 0, 17} and 258 gives
		 * {0, 0, 1, 2}.
		 */
		public byte[] toByteArray(int number)
		{
        	int temp = number;
        	byte[] ba = new byte[4];
        	for (int i = ba.length - 1; i > -1; i--)
        	{
            	ba[i] = new Integer(temp & 0xff).byteValue();
            	temp = temp >> 8;
        	}
        	return ba;
    }
    /**
     * Appends one item as 0, type, 0, length and value. A string gets length+1 and a trailing 0,
     * and an empty array is sent as length 1 with a single 0. For example, addMsg(122,
     * toByteArray(1), false) appends 0, 122, 0, 4, 0, 0, 0, 1. Value bytes are stored as Byte and
     * the rest as Integer, and Ints.toArray later reads both through intValue.
     */
    public void addMsg(int type, byte[] barray, boolean isString)
    {
    		send_cmd_data_array.add(0);
		send_cmd_data_array.add( type );
		send_cmd_data_array.add(0);
		if (barray.length == 0)
		{
			send_cmd_data_array.add(1);
			send_cmd_data_array.add(0);
		}
		else if (isString)
		{
			send_cmd_data_array.add( barray.length+1 );
			for (int i=0; i<barray.length; i++)
			{
				send_cmd_data_array.add( barray[i] );
			}
			send_cmd_data_array.add(0);
		}
		else 
		{
			send_cmd_data_array.add(barray.length);
			for (int i=0; i<barray.length; i++)
			{
				send_cmd_data_array.add( barray[i] );
			}
		}	
    }		

		@Override
		protected void onPreExecute()
		{
			// The dialog cannot be closed by touch. The back key dismisses it, marks the task
			// cancelled and closes the activity, and onPostExecute then drops the reply.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(new OnKeyListener()
			{
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event)
				{
					if ((keyCode == KeyEvent.KEYCODE_BACK)&& (event.getRepeatCount() == 0))
					{
						Log.d("xxxx", "recvd keycode_back, ignore it!");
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
		protected byte[] doInBackground(String... args)
		{
			DatagramSocket sock = null;
			// setSettings runs here so the sent values match the controls at the moment of
			// sending.
			setSettings();
			String camid;
			camid = args[0];
			// The first element is 1 here and 0 in the get task; apart from that, the header is
			// built the same way in both.
			int req_set_type[] = { 1, 0, 0, 0, 0};
			int channel_number[] = { 0, 0 };
			
			try
			{
				sock = new DatagramSocket();
				// 20-second receive timeout; the two get tasks wait 10 seconds.
				sock.setSoTimeout(20000); 
				// ByteArrayList.list is a static list that is replaced at the start of each build.
				// The two zero bytes after the magic pair are placeholders, patched with the
				// length once the packet is complete.
				ByteArrayList.list = new ArrayList();
				
				ByteArrayList.list.add( (byte)0xab );
				ByteArrayList.list.add( (byte)0xcd );
				ByteArrayList.list.add( (byte)0 );
				ByteArrayList.list.add( (byte)0 );
				ByteArrayList.list.add( (byte)2 );
				ByteArrayList.add2( 0xfd );
				ByteArrayList.add2( 0x01, channel_number, 0x01 );
				ByteArrayList.add2( 0x02, camid );
				// Items 0x0e and 0x0f carry Admin_data, matching tags 14 and 15, which the
				// hand-built packets put before account and password.
				ByteArrayList.add2( 0x0e, Admin_data[0] );
				ByteArrayList.add2( 0x0f, Admin_data[1] );
				ByteArrayList.add2( 0xf8, req_set_type, req_set_type.length );

				// For support_zwave 1 the trigger is forced to 4 regardless of the controls, which
				// are hidden in that case.
				if (1 == cd.support_zwave) 
				{
                   		newTriggerType = 4;
				}
				addMsg( ByteArrayList.TlvGss2TlvType(181),toByteArray(newTriggerType), false);
				addMsg( ByteArrayList.TlvGss2TlvType(182),toByteArray(newspeakersen), false);

				// Item 122 is added only when the same function bit that shows the custom-sound
				// controls is set.
				if(Utility.byteToBit(cd.function_bits[3]).get(2) == true)
					addMsg(122,toByteArray(newSpeakerAlarmMode), false);	
			
				ByteArrayList.add2( 0xf9, Ints.toArray(send_cmd_data_array), Ints.toArray(send_cmd_data_array).length );
				ByteArrayList.list.add( (byte)0xfe );
				// The length field leaves out the first four bytes: a 60-byte packet stores 56, as
				// high byte 0 at index 2 and low byte 56 at index 3.
				int pkt_len = ByteArrayList.list.size();
				int packet_len = pkt_len-4;
				byte high = (byte) (packet_len >> 8);
				byte low =  (byte) (packet_len & 0x0ff);
				ByteArrayList.list.set(2, high);
				ByteArrayList.list.set(3, low);				
				byte[] msg = ByteArrayList.getByteArray();
				
				Log.i(_TAG, "info pkt Len ="+pkt_len);
				// Use the loopback address to communicate
				InetAddress server_addr;
				try
				{
					// The request goes over UDP to port 6037 on the loopback address, and exactly
					// one reply is awaited.
					server_addr = InetAddress.getByName("127.0.0.1");
					int server_port = 6037;
					DatagramPacket p = new DatagramPacket(msg, pkt_len,server_addr, server_port);
					try
					{
						sock.send(p);
						// wait for reply
						byte[] buf = new byte[0x05ea];
						DatagramPacket packet = new DatagramPacket(buf,buf.length);
						sock.receive(packet);
						sock.close();
						return buf;
					}
					catch (InterruptedIOException ioe)
					{
						Log.i(_TAG, "sock.receive timeout!!!");
						return null;
					}
					catch (IOException ie)
					{
						Log.e(_TAG, "IOException, ie = " + ie.toString());
						return null;
					}
				}
				catch (UnknownHostException uhe)
				{
					Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
					return null;
				}
			}
			catch (SocketException se)
			{
				Log.e(_TAG, "SocketException = " + se.toString());
				return null;
			}
			finally
			{
				if (sock != null)
				{
					sock.close();
				}
			}
		}

		@Override
		protected void onPostExecute(byte[] rxMsg)
		{
			// A task cancelled by the back key, or one whose dialog is already gone, ignores the
			// reply.
			if (cancelled || !dialog.isShowing())
			{
				return;
			}
			dialog.dismiss();
			// A null reply means a timeout or socket error; the error dialog's OK closes the page
			// without retrying.
			if (rxMsg == null)
			{
				MsgDialog md = new MsgDialog(OtherSettingsscheduleSpeakerAlarm.this, R.string.error,
						R.string.settings_updated_failed, false, R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int id)
							{
								finish();
							}
						});
				md.Show();
				return;
			}
			
			// 0 means success and closes the page. Reasons 4 and 5 pick specific messages, and all
			// other reasons share the update-failed text.
			int failedReason = parseReply(rxMsg);
			if (failedReason == 0)
			{
				finish();
			}
			else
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
						errId = R.string.settings_updated_failed;
						break;
				}

				Log.e(_TAG, "Faield reason = "+failedReason+". errId = "+ errId);
				MsgDialog md = new MsgDialog(OtherSettingsscheduleSpeakerAlarm.this, R.string.error, errId,false, R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int id)
							{
								finish();
							}
						});
				md.Show();
			}
		}
		/**
		 * Checks the magic pair and a version byte of 1 at index 4, then walks items from index 6:
		 * tag at i, length at i+1, value from i+2, stepping by length+2. Tag 9 sets responseCode,
		 * tag 10 failedReason and tag 40 modelID. A responseCode of 0 returns 0; otherwise it
		 * returns the tag-10 value, or 1 if no such tag came. A bad header gives -1 or -2, and the
		 * reply type at index 5 is not checked here.
		 */
		int parseReply(byte[] pkt)
		{
			int failedReason;
			if (((pkt[0] == (byte) 0xab) && (pkt[1] == (byte) 0xcd)) == false)
			{
				Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
				failedReason = -1;
			}
			else if (1 != pkt[4])
			{
				Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
				failedReason = -2;
			}			
			else
			{
				Utility.toUnsigned(pkt[5]);
				failedReason = 1;
				byte responseCode = 1;
				byte modelID = 0;
				// dataLen is read from bytes 2 and 3 as an unsigned big-endian value, the same
				// field the sender fills with packet length minus 4.
				int dataLen = (Utility.toUnsigned(pkt[2])<<8)+Utility.toUnsigned(pkt[3]);
				int i=6;
				while( i<dataLen )
				{
					switch( pkt[i] )
					{
						case 1: // channel
							break;
						case 9: // return code
							responseCode = pkt[i+2];
							break;
						case 10: // error code
							failedReason = pkt[i+2];
							break;
						case 40: // model id
							modelID = pkt[i+2];
							break;
						default:
							Log.e(_TAG, String.format("unknown variable 0x%x", pkt[i]));
					}
					// Worked step: at i = 6 with bytes 9, 1, 0, the tag is 9, responseCode becomes
					// 0 and i moves to 9.
					i += Utility.toUnsigned(pkt[i+1])+2;
				}
				Log.d(_TAG, "Parse done!");
				
				if( responseCode != 0 )
				{
					Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
				}
				else
				{
					Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
					failedReason = 0;
				}
			}
				
			return failedReason;
		}
	}
	/**
	 * Sends a hand-built request with opcode byte 0x94 and one 0xb7 item holding alarm_play, and
	 * expects reply type 149. On success the progress dialog stays up two more seconds and the
	 * page remains open; a failure shows an error whose OK closes the page.
	 */
	private class SetTestAlarmTask extends AsyncTask<String, Void, byte[]>
	{
		private final CustomProgressDialog dialog = CustomProgressDialog.createDialog(OtherSettingsscheduleSpeakerAlarm.this);
		boolean cancelled = false;

		@Override
		protected void onPreExecute()
		{
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(new OnKeyListener()
			{
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event)
				{
					if ((keyCode == KeyEvent.KEYCODE_BACK)&& (event.getRepeatCount() == 0))
					{
						Log.d("xxxx", "recvd keycode_back, ignore it!");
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

		/**
		 * Same big-endian split as in the set task; 1 gives {0, 0, 0, 1}.
		 */
		public byte[] toByteArray(int number)
		{
        	int temp = number;
        	byte[] ba = new byte[4];
        	for (int i = ba.length - 1; i > -1; i--)
        	{
            	ba[i] = new Integer(temp & 0xff).byteValue();
            	temp = temp >> 8;
        	}
        	return ba;
    	}
 
		@Override
		protected byte[] doInBackground(String... args)
		{
			DatagramSocket sock = null;
			// setSettings runs as in the set task, although this packet carries only the
			// alarm_play value.
			setSettings();
			String camid;
			camid = args[0];
			try
			{
				sock = new DatagramSocket();
				sock.setSoTimeout(20000); 
				// getAsciiBytes turns the id, account and password into single-byte arrays, and
				// their lengths size the packet.
				byte[] camid_array = EncodingUtils.getAsciiBytes(camid);
				byte[] account_array = EncodingUtils.getAsciiBytes(Admin_data[0]);
				byte[] password_array = EncodingUtils.getAsciiBytes(Admin_data[1]);
				int account_plus_password_len = account_array.length + password_array.length;
				// The 34 fixed bytes are 11 header bytes, 10 for the id and its zero, 3 framing
				// bytes per credential (tag, length and closing zero), and 7 for the 0xb7 item
				// plus the final 0xfe. With a 5-byte account and an 8-byte password the packet is
				// 47 bytes and msg[3] holds 43.
				int pkt_len = account_plus_password_len + 34;
				byte[] msg = new byte[pkt_len];

				msg[0] = (byte)0xab;
				msg[1] = (byte)0xcd;
				msg[2] = 0;
				// Only the low byte of the length is written and msg[2] stays 0, so this layout
				// relies on the packet being shorter than 260 bytes.
				msg[3] = (byte)(pkt_len - 4);
				msg[4] = 1;
				msg[5] = (byte)0x94;
				msg[6] = 1;
				msg[7] = 1;
				msg[8] = 1;
				msg[9] = 2;
				msg[10] = 10;
				// camera id, 9 characters plus closing zero
				for (int i=0; i<9; i++)
				{
					// camid_array must hold at least nine bytes or this loop throws
					// ArrayIndexOutOfBoundsException; only the first nine are sent.
					msg[11+i] = camid_array[i];
				}
				msg[20] = 0;
				msg[21] = 14;
				// Each credential is written as tag, length+1, its bytes and a zero, and every
				// later index is shifted by account_array.length.
				msg[22] = (byte)(account_array.length + 1);
				for (int i=0; i<account_array.length; i++)
				{
					msg[23+i] = account_array[i];
				}
				msg[account_array.length + 23] = 0;
				msg[account_array.length + 24] = 15;
				msg[account_array.length + 25] = (byte)(password_array.length + 1);
				for (int j=0; j<password_array.length; j++)
				{
					msg[account_array.length + 26 + j] = password_array[j];
				}
				msg[account_plus_password_len + 26] = 0;
				// The 0xb7 item has length 4 followed by the big-endian bytes of alarm_play, and
				// the final 0xfe lands at pkt_len - 1.
				msg[account_plus_password_len + 27] = (byte)0xb7;
				msg[account_plus_password_len + 28] = 4;
				byte[] alarm_value = toByteArray(alarm_play);
				msg[account_plus_password_len + 29] = alarm_value[0];
				msg[account_plus_password_len + 30] = alarm_value[1];
				msg[account_plus_password_len + 31] = alarm_value[2];
				msg[account_plus_password_len + 32] = alarm_value[3];
				msg[account_plus_password_len + 33] = (byte)0xfe;
				// Use the loopback address to communicate
				InetAddress server_addr;
				try
				{
					server_addr = InetAddress.getByName("127.0.0.1");
					int server_port = 6037;
					DatagramPacket p = new DatagramPacket(msg, pkt_len,server_addr, server_port);
					try
					{
						sock.send(p);
						// wait for reply
						byte[] buf = new byte[0x05ea];
						DatagramPacket packet = new DatagramPacket(buf,buf.length);
						sock.receive(packet);
						sock.close();

						return buf;
					}
					catch (InterruptedIOException ioe)
					{
						Log.i(_TAG, "sock.receive timeout!!!");
						return null;
					}
					catch (IOException ie)
					{
						Log.e(_TAG, "IOException, ie = " + ie.toString());
						return null;
					}
				}
				catch (UnknownHostException uhe)
				{
					Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
					return null;
				}
			}
			catch (SocketException se)
			{
				Log.e(_TAG, "SocketException = " + se.toString());
				return null;
			}
			finally
			{
				if (sock != null)
				{
					sock.close();
				}
			}
		}

		@Override
		protected void onPostExecute(byte[] rxMsg)
		{
			// Only the cancel flag is checked here; each path below dismisses the dialog itself.
			if (cancelled )
			{
				return;
			}

			if (rxMsg == null)
			{
				dialog.dismiss();
				MsgDialog md = new MsgDialog(OtherSettingsscheduleSpeakerAlarm.this, R.string.error,
						R.string.settings_updated_failed, false, R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int id)
							{
								finish();
							}
						});
				md.Show();
				return;
			}
			
			int failedReason = parseReply(rxMsg);
			if (failedReason == 0)
			{
				// On success the progress dialog stays up for 2000 ms before being dismissed.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						if (dialog != null && dialog.isShowing())
						{
							dialog.dismiss();
						}
					}
				}, 2000);
			}
			else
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
						// Unlike the set task, the fallback message here is the video-settings
						// text.
						errId = R.string.setsettings_set_video_settings_failed;
						break;
				}
				dialog.dismiss();

				Log.e(_TAG, "Faield reason = "+failedReason+". errId = "+ errId);
				MsgDialog md = new MsgDialog(OtherSettingsscheduleSpeakerAlarm.this, R.string.error, errId,false, R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int id)
							{
								finish();
							}
						});
				md.Show();
			}
		}
		/**
		 * Same header check and item walk as the set task's parser, but items are only read when
		 * the reply type at index 5 is 149; any other type returns -3.
		 */
		int parseReply(byte[] pkt)
		{
			int failedReason;
			if (((pkt[0] == (byte) 0xab) && (pkt[1] == (byte) 0xcd)) == false)
			{
				Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
				failedReason = -1;
			}
			else if (1 != pkt[4])
			{
				Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
				failedReason = -2;
			}			
			else
			{
				int rep_op = Utility.toUnsigned(pkt[5]);
				if ( rep_op == 149 )
				{
					failedReason = 1;
					byte responseCode = 1;
					byte modelID = 0;
					int dataLen = (Utility.toUnsigned(pkt[2])<<8)+Utility.toUnsigned(pkt[3]);
					int i=6;
					while( i<dataLen )
					{
						switch( pkt[i] )
						{
							case 1: // channel
								break;
							case 9: // return code
								responseCode = pkt[i+2];
								break;
							case 10: // error code
								failedReason = pkt[i+2];
								break;
							case 40: // model id
								modelID = pkt[i+2];
								break;
							default:
								Log.e(_TAG, String.format("unknown variable 0x%x", pkt[i]));
						}
						i += Utility.toUnsigned(pkt[i+1])+2;
					}
					Log.d(_TAG, "Parse done!");
					
					if( responseCode != 0 )
					{
						Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
					}
					else
					{
						Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
						failedReason = 0;
					}
				}
				else
				{
					Log.e(_TAG, String.format("message type %d isn't GSS_MSG_SET_SPEAKER_SETTINGS_REP(%d)", pkt[5], 149));
					failedReason = -3;
				}
			}
				
			return failedReason;
		}
		
	}
	
	/**
	 * Queries the supported types with a hand-built request, opcode byte 88, using cd's saved
	 * credentials directly because Admin_data is only filled later. It shows no progress dialog
	 * and waits up to 10 seconds; on success it stores a parsed SupportModelData and starts the
	 * alarm fetch.
	 */
	private class GetOtherSettingsSupportinfoTask extends AsyncTask<String, Void, byte[]>
	{
		@Override
		protected byte[] doInBackground(String... args)
		{
			DatagramSocket sock = null;
			
			String camid;
			camid = args[0];
			try
			{
				sock = new DatagramSocket();
				// don't wait too long
				sock.setSoTimeout(10000);				
				byte[] camid_array = EncodingUtils.getAsciiBytes(camid);
				byte[] account_array = EncodingUtils.getAsciiBytes(cd.save_account);
				byte[] password_array = EncodingUtils.getAsciiBytes(cd.save_password);
				int account_and_password_len = account_array.length + password_array.length;
				// The 52 fixed bytes are the same 27 bytes of header, id and credential framing as
				// the test packet, four 6-byte query items and the closing 0xfe. For 5- and 8-byte
				// credentials the packet is 65 bytes and msg[3] holds 61.
				int pkt_len = account_and_password_len + 52;
				byte[] msg = new byte[pkt_len];

				msg[0] = (byte)0xab;
				msg[1] = (byte)0xcd;
				msg[2] = 0;
				msg[3] = (byte)(pkt_len - 4);
				msg[4] = 1;
				msg[5] = 88;
				msg[6] = 1;
				msg[7] = 1;
				msg[8] = 1;
				msg[9] = 2;
				msg[10] = 10;
				// camera id, 9 characters plus closing zero
				for (int i=0; i<9; i++)
				{
					msg[11+i] = camid_array[i];
				}
				msg[20] = 0;
				msg[21] = 14;
				msg[22] = (byte)(account_array.length + 1);
				for (int i=0; i<account_array.length; i++)
				{
					msg[23+i] = account_array[i];
				}
				msg[account_array.length + 23] = 0;
				msg[account_array.length + 24] = 15;
				msg[account_array.length + 25] = (byte)(password_array.length + 1);
				for (int j=0; j<password_array.length; j++)
				{
					msg[account_array.length + 26 + j] = password_array[j];
				}
				msg[account_and_password_len + 26] = 0;
				// four support queries, each with a 4-byte value
				msg[account_and_password_len + 27] = (byte)0xa3;
				msg[account_and_password_len + 28] = 4;
				msg[account_and_password_len + 32] = 0;
				msg[account_and_password_len + 33] = (byte)0xa4;
				msg[account_and_password_len + 34] = 4;
				msg[account_and_password_len + 38] = 0;
				msg[account_and_password_len + 39] = (byte)0xc8;
				msg[account_and_password_len + 40] = 4;
				msg[account_and_password_len + 44] = 0;
				msg[account_and_password_len + 45] = (byte)0xe1;
				msg[account_and_password_len + 46] = 4;
				msg[account_and_password_len + 50] = 0;
				msg[account_and_password_len + 51] = (byte)0xfe;
				// Use the loopback address to communicate
				InetAddress server_addr;
				try
				{
					server_addr = InetAddress.getByName("127.0.0.1");
					int server_port = 6037;
					DatagramPacket p = new DatagramPacket(msg, pkt_len,server_addr, server_port);
					try
					{
						sock.send(p);
						// wait for reply
						byte[] buf = new byte[0x05ea];
						DatagramPacket packet = new DatagramPacket(buf,buf.length);
						sock.receive(packet);						
						sock.close();
						return buf;
					}
					catch (InterruptedIOException ioe)
					{
						Log.i(_TAG, "sock.receive timeout!!!");
						return null;
					}
					catch (IOException ie)
					{
						Log.e(_TAG, "IOException, ie = " + ie.toString());
						return null;
					}
				}
				catch (UnknownHostException uhe)
				{
					Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
					return null;
				}
			}
			catch (SocketException se)
			{
				Log.e(_TAG, "SocketException = " + se.toString());
				return null;
			}
			finally
			{
				if (sock != null)
				{
					sock.close();
				}
			}
		}

		@Override
		protected void onPostExecute(byte[] rxMsg)
		{
			
			// A null reply shows an error dialog, and OK closes the page.
			if(rxMsg == null){
				MsgDialog md = new MsgDialog(OtherSettingsscheduleSpeakerAlarm.this, R.string.error,
						R.string.getsettings_get_Other_settings_failed, false, R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id)
							{
								finish();
							}
						});
				md.Show();
				return;
			}
			if(rxMsg != null){
				int failedReason = parseReply(rxMsg);
				if (failedReason == 0)
				{
					// The whole reply goes to SupportModelData.Parse. smd must be set before
					// showSettings reads support_PIR, and the chained task below is the only path
					// to showSettings here.
					smd = new SupportModelData();
					smd.Parse(rxMsg);
					
					// Next, get schedule alarm data.
					new GetOtherSettingsScheduleSpeakerAlarmTask().execute(cd.camId);
				}
				else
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
						// Reason 26 selects the user-name error. The two dialog branches below are
						// built the same way and both close the page on OK.
						case 26:
				            errId = R.string.usernameerror;
				            break;
						default:
							errId = R.string.getsettings_get_Other_settings_failed;
							break;
					}
					
					Log.e(_TAG, "Faield reason = "+failedReason+". errId = "+ errId);
					if(failedReason == 26)
					{
						MsgDialog md = new MsgDialog(OtherSettingsscheduleSpeakerAlarm.this, R.string.error, errId,false, R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id)
									{
										finish();
									}
								});
						md.Show();
					}
					else
					{
						MsgDialog md = new MsgDialog(OtherSettingsscheduleSpeakerAlarm.this, R.string.error, errId,false, R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id)
									{
										finish();
									}
								});
						md.Show();
					}					
				}
			}
		}

		/**
		 * Same walk as the other parsers, but it requires reply type 89 and skips unknown tags
		 * without logging.
		 */
		int parseReply(byte[] pkt)
		{
			int failedReason;
			if (((pkt[0] == (byte) 0xab) && (pkt[1] == (byte) 0xcd)) == false)
			{
				Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
				failedReason = -1;
			}
			else if (1 != pkt[4])
			{
				Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
				failedReason = -2;
			}			
			else
			{
				int rep_op = Utility.toUnsigned(pkt[5]);
				if ( rep_op == 89 )
				{
					failedReason = 1;
					byte responseCode = 1;
					byte modelID = 0;
					int dataLen = (Utility.toUnsigned(pkt[2])<<8)+Utility.toUnsigned(pkt[3]);
					int i=6;
					while( i<dataLen )
					{
						switch( pkt[i] )
						{
							case 9: // return code
								responseCode = pkt[i+2];
								break;
							case 10: // error code
								failedReason = pkt[i+2];
								break;
							case 40: // model id
								modelID = pkt[i+2];
								break;
							default:
								break;
						}
						
						i += Utility.toUnsigned(pkt[i+1])+2;
					}
					
					Log.d(_TAG, "Parse done!");
					if( responseCode != 0 )
					{
						Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
					}
					else
					{
						Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
						failedReason = 0;
					}
				}
				else
				{
					Log.e(_TAG, String.format("message type %d isn't GSS_MSG_GET_ALL_SUPPORTED_TYPES_REP(%d)", pkt[5], 89));
					failedReason = -3;
				}
			}
			
			return failedReason;
			
		}		
	}	
	
	/**
	 * Fetches the stored trigger, loop count and sound mode with the TLV builder, parses them into
	 * osssa and builds the page. It also copies the saved credentials into Admin_data for the set
	 * and test tasks.
	 */
	private class GetOtherSettingsScheduleSpeakerAlarmTask extends AsyncTask<String, Void, byte[]>
	{
		private final CustomProgressDialog dialog = CustomProgressDialog.createDialog(OtherSettingsscheduleSpeakerAlarm.this);
		boolean cancelled = false;

		@Override
		protected void onPreExecute()
		{
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(new OnKeyListener()
			{
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event)
				{
					if ((keyCode == KeyEvent.KEYCODE_BACK)&& (event.getRepeatCount() == 0))
					{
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
		protected byte[] doInBackground(String... args)
		{
			// Admin_data is filled before the set and test tasks can run, because the buttons that
			// start them are only wired in showSettings, after this task completes.
			Admin_data[0] = cd.save_account;
			Admin_data[1] = cd.save_password;

			DatagramSocket sock = null;
			String camid;
			camid = args[0];
			
			int req_set_type[] = { 0, 0, 0, 0, 0};
			int channel_number[] = { 0, 0 };
			try
			{
				sock = new DatagramSocket();
				// don't wait too long
				sock.setSoTimeout(10000); // milliseconds
				// Asks for the three values the set task writes: the types mapped from 181 and
				// 182, and sound-mode type 122. createSendMsg turns them into the 0xf9 item data.
				final int[] typecmd =
				{
					ByteArrayList.TlvGss2TlvType(181),
					ByteArrayList.TlvGss2TlvType(182),
					122,
				};
				final int[] send_cmd_data = ByteArrayList.createSendMsg(typecmd);
				ByteArrayList.list = new ArrayList();
				
				ByteArrayList.list.add( (byte)0xab );
				ByteArrayList.list.add( (byte)0xcd );
				ByteArrayList.list.add( (byte)0 );
				ByteArrayList.list.add( (byte)0 );
				ByteArrayList.list.add( (byte)2 );
				ByteArrayList.add2( 0xfd );
				ByteArrayList.add2( 0x01, channel_number, 0x01 );
				ByteArrayList.add2( 0x02, camid );
				ByteArrayList.add2( 0x0e, Admin_data[0] );
				ByteArrayList.add2( 0x0f, Admin_data[1] );
				ByteArrayList.add2( 0xf8, req_set_type, req_set_type.length );
				ByteArrayList.add2( 0xf9, send_cmd_data, send_cmd_data.length );
				ByteArrayList.list.add( (byte)0xfe );
				
				// Same length patch as in the set task: the count leaves out the first four bytes
				// and goes big-endian into indexes 2 and 3.
				int pkt_len = ByteArrayList.list.size();
				int packet_len = pkt_len-4;
				byte high = (byte) (packet_len >> 8);
				byte low =  (byte) (packet_len & 0x0ff);
				ByteArrayList.list.set(2, high);
				ByteArrayList.list.set(3, low);				
				
				byte[] msg = ByteArrayList.getByteArray();
				
				// Use the loopback address to communicate
				InetAddress server_addr;
				try
				{
					server_addr = InetAddress.getByName("127.0.0.1");
					int server_port = 6037;
					DatagramPacket p = new DatagramPacket(msg, pkt_len,server_addr, server_port);
					try
					{
						sock.send(p);
						// wait for reply
						byte[] buf = new byte[0x05ea];
						DatagramPacket packet = new DatagramPacket(buf,buf.length);
						sock.receive(packet);
						sock.close();
						return buf;
					}
					catch (InterruptedIOException ioe)
					{
						Log.i(_TAG, "sock.receive timeout!!!");
						return null;
					}
					catch (IOException ie)
					{
						Log.e(_TAG, "IOException, ie = " + ie.toString());
						return null;
					}
				}
				catch (UnknownHostException uhe)
				{
					Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
					return null;
				}
			}
			catch (SocketException se)
			{
				Log.e(_TAG, "SocketException = " + se.toString());
				return null;
			}
			finally
			{
				if (sock != null)
				{
					sock.close();
				}
			}
		}

		@Override
		protected void onPostExecute(byte[] rxMsg)
		{
			// A task cancelled by the back key, or one whose dialog is gone, ignores the reply and
			// never builds the page.
			if (cancelled || !dialog.isShowing())
			{
				return;
			}
			dialog.dismiss();

			if (rxMsg == null)
			{
				MsgDialog md = new MsgDialog(OtherSettingsscheduleSpeakerAlarm.this, R.string.error,
						R.string.settings_updated_failed, false, R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int id)
							{
								finish();
							}
						});
				md.Show();
				return;
			}
			
			int failedReason = parseReply(rxMsg);
			// A nonzero reason shows the error dialog but does not return. The reply is still
			// parsed and the page built behind the dialog, whose OK closes the activity.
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

				Log.e(_TAG, "Faield reason = "+failedReason+". errId = "+ errId);
				MsgDialog md = new MsgDialog(OtherSettingsscheduleSpeakerAlarm.this, R.string.error, errId,false, R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int id)
							{
								finish();
							}
						});
				md.Show();
			}

			// is_init_finish is set only after showSettings so that its setup calls do not reveal
			// Update.
			osssa = new OtherSettingsScheduleSpeakerAlarmData();
			osssa.Parse(rxMsg);
			showSettings();
			is_init_finish = true;
		}

		/**
		 * Same header check and item walk as the set parser: the reply type is not checked and
		 * unknown tags are skipped.
		 */
		int parseReply(byte[] pkt)
		{
			int failedReason;
			if (((pkt[0] == (byte) 0xab) && (pkt[1] == (byte) 0xcd)) == false)
			{
				Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
				failedReason = -1;
			}
			else if (1 != pkt[4])
			{
				Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
				failedReason = -2;
			}			
			else
			{
				Utility.toUnsigned(pkt[5]);
				failedReason = 1;
				byte responseCode = 1;
				byte modelID = 0;
				int dataLen = (Utility.toUnsigned(pkt[2])<<8)+Utility.toUnsigned(pkt[3]);
				int i=6;
				while( i<dataLen )
				{
					switch( pkt[i] )
					{
						case 9: // return code
							responseCode = pkt[i+2];
							break;
						case 10: // error code
							failedReason = pkt[i+2];
							break;
						case 40: // model id
							modelID = pkt[i+2];
							break;
						default:
							break;
					}
					i += Utility.toUnsigned(pkt[i+1])+2;
				}
				Log.d(_TAG, "Parse done!");
				
				if( responseCode != 0 )
				{
					Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
				}
				else
				{
					Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
					failedReason = 0;
				}
			}
				
			return failedReason;
		}
	}

}

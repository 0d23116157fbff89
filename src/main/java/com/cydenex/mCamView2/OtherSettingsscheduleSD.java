/*
 * Shows and edits a camera's SD-card recording settings by trading UDP request and reply packets
 * with a service on the loopback address. On create, GetOtherSettingsSDTask fetches the current
 * values, parses the reply into an OtherSettingsScheduleSdCardData held in ossscd, and
 * showSettings fills the views and wires the listeners. Any user change after that first load
 * reveals the update button. Saving runs SetOtherSettingsScheduleSDCardTask, which first copies
 * the view state back through setSettings, and the format button runs SetOtherSdFormatTask. All
 * three tasks build packets in the static ByteArrayList.list and reuse the credentials the fetch
 * task puts in Admin_data, so a fetch must have run before a save or a format.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.common.primitives.Ints;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.OtherSettingsScheduleSdCardData;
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

public class OtherSettingsscheduleSD extends Activity {
	private static final String _TAG = "OtherSettingsSDCard";
	Bundle bundle, bundle_return;
	/**
	 * Settings that are shown and sent. After a fetch reply or a setSettings call, it points at
	 * the same object as ossscd_set, so a change made through either name shows up in both.
	 */
	OtherSettingsScheduleSdCardData ossscd;
	/**
	 * setSettings writes the view state into this object. Each fetch reply replaces it with a
	 * freshly parsed instance.
	 */
	OtherSettingsScheduleSdCardData ossscd_set = new OtherSettingsScheduleSdCardData();
	String admin_account;
	/**
	 * Account and password, copied from cd in the fetch task's background step. The save and
	 * format packets read them from here, so they stay null until a fetch has run.
	 */
	String[] Admin_data = new String[2];
	CameraData cd = null;
	ZwaveShareData shareData = ZwaveShareData.instance();
	/**
	 * dialog is driven by showDialog and dimissDialog. formatDialog stays up while a format
	 * request is pending.
	 */
	CustomProgressDialog dialog,formatDialog;
	Button update_bt,format_sdcard;
	/**
	 * Stays false while the first showSettings call sets the views in code. Because of that, the
	 * setChecked calls there do not trip the listeners that reveal update_bt.
	 */
	boolean is_init_finish=false;
	TextView status_ui,space_full_ui,capacity_ui,used_ui,recording_ui,sd_record_ui,sd_info_ui,sd_recording_ui;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		ControlProcess.getInstance().addActivity(this);
		bundle = this.getIntent().getExtras();
		// Without extras there is no camera to talk to, so the activity closes at once.
		if( bundle != null ) {
			cd = (CameraData) bundle.getSerializable("CameraData");
			setContentView(R.layout.other_settings_schedule_sd_card);
			Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");		
	        ViewGroup root = (ViewGroup)this.findViewById(R.id.relayout);
	        shareData.setFont(root, mFont);
			if( !SplashScreen.disable_chash_handle )
				Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
			dialog = CustomProgressDialog.createDialog(this);
			if( cd != null ) {
				// Starts the fetch. The settings appear only when its reply reaches showSettings,
				// which is where mainScrollView is made visible.
				new GetOtherSettingsSDTask().execute(cd.camId);
				// formatDialog is created only on this path, and the format button that shows it
				// is wired later, in showSettings.
				formatDialog = CustomProgressDialog.createDialog(this);
			} else {
				Log.e(_TAG, "Error - CameraData is NULL");
				finish();
			}
		} else {
			Log.e(_TAG, "Error - bundle is NULL");
			finish();
		}

	}
	
	/**
	 * Maps the toggle and radio buttons to protocol values in ossscd_set and points ossscd at it.
	 * With the toggle on, recording is 2 when cd.support_zwave is 1; otherwise it is 1 if the
	 * schedule radio is checked and 2 if not. With the toggle off, recording is 1 when
	 * support_zwave is 1, else 0. Example: support_zwave 0, toggle off and circular checked give
	 * sd_recording 0 and sd_full_option 1.
	 */
	public void setSettings() {
		
		ToggleButton sd_recording_TB = (ToggleButton) findViewById(R.id.recordingTB);
        RadioButton schedule_recording_rb = (RadioButton) findViewById(R.id.sd_scheduel_recording);
        RadioButton schedule_circular_record = (RadioButton) findViewById(R.id.other_schedule_circular_record_radioButton);
        RadioButton recording_rb = (RadioButton) findViewById(R.id.schedule_recording1);
        if( sd_recording_TB.isChecked()) {

			if( 1 == cd.support_zwave) {
				ossscd_set.sd_recording=2;
				ossscd=ossscd_set;
			} else {
				if (schedule_recording_rb.isChecked())
				{
					ossscd_set.sd_recording=1;
					ossscd=ossscd_set;              		
				}
				else
				{
					ossscd_set.sd_recording=2;
					ossscd=ossscd_set;
				}
			}
		} else {
			if( 1 == cd.support_zwave) {
				//1: enable always recording
				ossscd_set.sd_recording=1;
				ossscd=ossscd_set;
			} else {
				//0:disable recording
				ossscd_set.sd_recording=0;
				ossscd=ossscd_set;
			}
		}

		// Full option is 1 only when the circular radio is checked. Every other state, the stop
		// radio included, maps to 0.
		if(schedule_circular_record.isChecked())
		{
			ossscd_set.sd_full_option=1;
			ossscd=ossscd_set;
		}
		else
		{
			ossscd_set.sd_full_option=0;
			ossscd=ossscd_set;
		}
	}

    /**
     * Applies the same mapping as setSettings but writes straight into the current ossscd object,
     * so ossscd must already be non-null.
     */
    public void setSettings1() {
        ToggleButton sd_recording_TB = (ToggleButton) findViewById(R.id.recordingTB);
        RadioButton schedule_recording_rb = (RadioButton) findViewById(R.id.sd_scheduel_recording);
        RadioButton schedule_circular_record = (RadioButton) findViewById(R.id.other_schedule_circular_record_radioButton);
        RadioButton recording_rb = (RadioButton) findViewById(R.id.schedule_recording1);
        if( sd_recording_TB.isChecked()) {

            if( 1 == cd.support_zwave) {
                ossscd.sd_recording=2;
            } else {
                if (schedule_recording_rb.isChecked())
                {
                    ossscd.sd_recording=1;
                }
                else
                {
                    ossscd.sd_recording=2;
                }
            }
        } else {
            if( 1 == cd.support_zwave) {
                //1: enable always recording
                ossscd.sd_recording=1;
            } else {
                //0:disable recording
                ossscd.sd_recording=0;
            }
        }

        if(schedule_circular_record.isChecked())
        {
            ossscd.sd_full_option=1;
        }
        else
        {
            ossscd.sd_full_option=0;
        }
    }
	
	/**
	 * Looks up the views, attaches listeners and then copies ossscd into them. update_bt is
	 * assigned in this method, which is why the listeners may touch it only once is_init_finish is
	 * true. If ossscd is null the activity logs and closes.
	 */
	public void showSettings() {

		ScrollView mainScrollView = (ScrollView) findViewById(R.id.scrollView1);
		
		
		final ToggleButton sd_recording_TB = (ToggleButton) findViewById(R.id.recordingTB);
		TextView sd_status = (TextView) findViewById(R.id.sd_status);
		sd_status.setSelected(true);
		TextView sd_recording = (TextView) findViewById(R.id.sd_recording_tx);
		sd_recording.setSelected(true);
		TextView sd_capacity = (TextView) findViewById(R.id.sd_capacity);
		sd_capacity.setSelected(true);
		TextView sd_used = (TextView) findViewById(R.id.sd_used);
		sd_used.setSelected(true);
		TextView sd_available = (TextView) findViewById(R.id.sd_available);

		final RadioButton schedule_recording_rb = (RadioButton) findViewById(R.id.sd_scheduel_recording);
		schedule_recording_rb.setSelected(true);
		final RadioButton recording_rb = (RadioButton) findViewById(R.id.sd_recording);
		recording_rb.setSelected(true);
		final RadioButton schedule_circular_record = (RadioButton) findViewById(R.id.other_schedule_circular_record_radioButton);
		schedule_circular_record.setSelected(true);
		final RadioButton schedule_stop_record = (RadioButton) findViewById(R.id.other_schedule_stop_record_radioButton);
		schedule_stop_record.setSelected(true);
		final RelativeLayout control_setting_layout = (RelativeLayout) findViewById(R.id.control_setting_layout);
		final RadioButton schedule_recording1 = (RadioButton) findViewById(R.id.schedule_recording1);
		schedule_recording1.setSelected(true);
		final RadioButton always_recording1 = (RadioButton) findViewById(R.id.always_recording1);
		always_recording1.setSelected(true);
		
		format_sdcard = (Button)findViewById(R.id.format_sdcard);
		// Asks for confirmation first. Yes shows formatDialog and starts the format task; no does
		// nothing. The dialog cannot be cancelled, so one of the two must be chosen.
		format_sdcard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialogiOSLike(OtherSettingsscheduleSD.this)
                .setMessage(R.string.sdcard_format_req)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						formatDialog.show();
						new SetOtherSdFormatTask().execute(cd.camId);
					}
				})
				.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				})
				.setCancelable(false)	
				.create().show();
			}
		});
		// This listener and the five below only reveal update_bt, and only after the first load.
		// The setChecked calls further down therefore do not mark the screen as changed.
		schedule_recording_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(is_init_finish)
					update_bt.setVisibility(View.VISIBLE);
			}
		});
		recording_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(is_init_finish)
					update_bt.setVisibility(View.VISIBLE);
			}
		});
		schedule_circular_record.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(is_init_finish)
					update_bt.setVisibility(View.VISIBLE);
			}
		});
		schedule_stop_record.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(is_init_finish)
					update_bt.setVisibility(View.VISIBLE);
			}
		});
		schedule_recording1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(is_init_finish)
					update_bt.setVisibility(View.VISIBLE);
			}
		});
		always_recording1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(is_init_finish)
					update_bt.setVisibility(View.VISIBLE);
			}
		});

        sd_record_ui = (TextView) findViewById(R.id.other_shcedule_sd_record);
        sd_record_ui.setSelected(true);
        recording_ui = (TextView) findViewById(R.id.sd_record);
        recording_ui.setSelected(true);
        space_full_ui = (TextView) findViewById(R.id.other_scheudle_when_space_full);
        space_full_ui.setSelected(true);
        sd_info_ui = (TextView) findViewById(R.id.other_schedule_sd_card_status);
        sd_info_ui.setSelected(true);
        status_ui  = (TextView) findViewById(R.id.status_txt);
        status_ui.setSelected(true);
        sd_recording_ui  = (TextView) findViewById(R.id.recording_txt);
        sd_recording_ui.setSelected(true);
        capacity_ui  = (TextView) findViewById(R.id.capacity_txt);
        capacity_ui.setSelected(true);
        used_ui  = (TextView) findViewById(R.id.used_txt);
        used_ui.setSelected(true);
		// Uses the same view id as recording_ui. The recording switch below sets its title.
		final TextView sd_recording_title  = (TextView) findViewById(R.id.sd_record);
			
		
		Button back_bt = (Button)findViewById(R.id.other_settings_back);
		back_bt.setSelected(true);
		// If there are unsaved changes, asks whether to save. Yes runs the save task, which closes
		// the screen on success; no leaves without saving.
		back_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(update_bt.getVisibility()==View.VISIBLE){
					new AlertDialogiOSLike(OtherSettingsscheduleSD.this)
					.setMessage(R.string.do_you_want_save)
					.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							if( cd != null )
								new SetOtherSettingsScheduleSDCardTask().execute(cd.camId);
							else
								Log.e(_TAG, "Error - CameraData is NULL");	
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
					finish();
			}
		});
		
		
		// Starts hidden, and only the change listeners reveal it. Tapping it saves without closing
		// first.
		update_bt = (Button)findViewById(R.id.sd_card_update_button);
		update_bt.setSelected(true);
		update_bt.setVisibility(View.INVISIBLE);
		update_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if( cd != null )
					new SetOtherSettingsScheduleSDCardTask().execute(cd.camId);
				else
					Log.e(_TAG, "Error - CameraData is NULL");	
			}
		});
		
		// A click listener rather than a check-change listener, so the setChecked calls below do
		// not fire it. Both branches hide the control layout and both recording radios, so a click
		// only flips the toggle and marks the screen as changed.
		sd_recording_TB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(is_init_finish)
					update_bt.setVisibility(View.VISIBLE);
				if(sd_recording_TB.isChecked()) {
					if( 1 == cd.support_zwave) {
					}else {
					}
					control_setting_layout.setVisibility(View.GONE);
					schedule_recording_rb.setVisibility(View.GONE);
					recording_rb.setVisibility(View.GONE);
				} else {
					if( 1 == cd.support_zwave) {
					}else {
					}
					control_setting_layout.setVisibility(View.GONE);
					schedule_recording_rb.setVisibility(View.GONE);
					recording_rb.setVisibility(View.GONE);
				}
				
			}
		});
		
		// Every recording value hides the control layout and the two recording radios and sets the
		// same title. Only 2 leaves the toggle checked, so 0 and 1 both appear as off. Any other
		// value leaves the toggle as laid out.
		if(ossscd != null ) {
		//recording
		switch(ossscd.sd_recording)
		{
			case 0: 
				if( 1 == cd.support_zwave) {
				}else {
				}
				control_setting_layout.setVisibility(View.GONE);
				sd_recording_title.setText(getResources().getString(R.string.schedule_alway_record));

				sd_recording_TB.setChecked(false);
				schedule_recording_rb.setVisibility(View.GONE);
				recording_rb.setVisibility(View.GONE);
				break;
			case 1: 
				if( 1 == cd.support_zwave) {
				} else {
				}
				sd_recording_TB.setChecked(false);
				control_setting_layout.setVisibility(View.GONE);
				sd_recording_title.setText(getResources().getString(R.string.schedule_alway_record));
				schedule_recording_rb.setVisibility(View.GONE);
				recording_rb.setVisibility(View.GONE);
				break;
			case 2: 
				sd_recording_TB.setChecked(true);
				if( 1 == cd.support_zwave) {
				}else {
				}
				sd_recording_title.setText(getResources().getString(R.string.schedule_alway_record));
				control_setting_layout.setVisibility(View.GONE);
				schedule_recording_rb.setVisibility(View.GONE);
				recording_rb.setVisibility(View.GONE);
				break;
		}

		//full option
		switch(ossscd.sd_full_option)
		{
			case 0: 
				schedule_stop_record.setChecked(true);;
				break;
			case 1: 
				schedule_circular_record.setChecked(true);;
				break;
		}

		//SD status
		switch(ossscd.sd_status)
		{
			case 0: 
				sd_status.setText(R.string.schedule_sd_card_removed);
				sd_recording.setText(R.string.not_recording);
				break;
			case 1: 
				sd_status.setText(R.string.schedule_sd_card_inserted);
				sd_recording.setText(R.string.not_recording);
				format_sdcard.setVisibility(View.VISIBLE);
				break;
			case 2: 
				if(ossscd.sd_size_avaialble!=0){
					sd_status.setText(R.string.schedule_sd_card_inserted);
					format_sdcard.setVisibility(View.VISIBLE);
					if (ossscd.sd_recording!=0){
						sd_recording.setText(R.string.schedule_disable_record);
					} else {
						sd_recording.setText(R.string.schedule_sd_card_not_recording);
					}

				} else {
					sd_status.setText(R.string.schedule_sd_card_removed);
					sd_recording.setText(R.string.not_recording);
				}
				break;
		}
		
		// Used space is capacity minus available, shown without scaling. For example, capacity
		// 7600 and available 3000 show "4600MB".
		sd_used.setText(String.valueOf(ossscd.sd_capacity-ossscd.sd_size_avaialble)+"MB");
		sd_capacity.setText(String.valueOf(ossscd.sd_capacity)+"MB");
		sd_available.setText(String.valueOf(ossscd.sd_size_avaialble)+"MB");
		// Runs after the status switch, so a clear bit 2 in function_bits[3] hides the format
		// button even when the card status revealed it.
		if( !Utility.byteToBit(cd.function_bits[3]).get(2) ) {	
			format_sdcard.setVisibility(View.GONE);
		}
	
		// The scroll view becomes visible only after every value has been loaded.
		mainScrollView.setVisibility(View.VISIBLE);
		} else {
			Log.e(_TAG, "Error - osd is NULL");	
			finish();
		}
	
	}
	
	@Override
	public void onBackPressed() {
		// update_bt is null until showSettings has run, so back pressed during the first fetch
		// falls through to a plain close.
		if( update_bt != null && update_bt.getVisibility() == View.VISIBLE ) {
			new AlertDialogiOSLike(OtherSettingsscheduleSD.this)
			.setMessage(R.string.do_you_want_save)
			.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					if( cd != null )
						new SetOtherSettingsScheduleSDCardTask().execute(cd.camId);
					else
						Log.e(_TAG, "Error - CameraData is NULL");	
				}
			})
			.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					finish();
				}
			})
			.setCancelable(false)	
			.create().show();
		} else {
			super.onBackPressed();
			finish();
		}
	}
	
	  /**
	   * Reacts to message codes: 10 shows the progress dialog, 20 loads settings from the
	   * "ScheduleSD" bundle entry, 30 reports failure arg1, and 40 only hides the dialog.
	   */
	  private Handler msgHandler = new Handler() {
		   @Override
		   public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what) {
					case 10:
						showDialog();
							break;
						case 20:
							dimissDialog();
							Bundle bundle = msg.getData();
							OtherSettingsScheduleSdCardData settingData= (OtherSettingsScheduleSdCardData)bundle.getSerializable("ScheduleSD");
							// A missing payload is reported as failure 5, which shows the
							// get-settings error and closes the screen.
							if (settingData==null){
								getSDInfoError(5);
								break;
							}
							ossscd=settingData;
							is_init_finish=true;
							showSettings();
							break;
					case 30:
						dimissDialog();
						getSDInfoError(msg.arg1);
						break;
					case 40:
						dimissDialog();
							break;
				}
		   }
		  };
		  
		   /**
		    * Shows the dialog only if it is not already up. Exceptions such as BadTokenException,
		    * raised when the activity's window can no longer host a dialog, are logged instead of
		    * crashing.
		    */
		   private void showDialog() {
				try {
					if( dialog != null && !dialog.isShowing() )
						dialog.show();
				} catch (NullPointerException e ) {
					Log.i(_TAG, e.toString());
				} catch (IllegalArgumentException ie ) {
					Log.i(_TAG, ie.toString());
				} catch (WindowManager.BadTokenException be) {
					Log.i(_TAG, be.toString());
				}
			}
			
			/**
			 * The mirror of showDialog. It dismisses only a showing dialog and logs the same
			 * exception types.
			 */
			private void dimissDialog() {
				try {
					if( dialog != null && dialog.isShowing() )
						dialog.dismiss();
				}catch (NullPointerException e ) {
					Log.i(_TAG, e.toString());
				} catch (IllegalArgumentException ie ) {
					Log.i(_TAG, ie.toString());
				} catch (WindowManager.BadTokenException be) {
					Log.i(_TAG, be.toString());
				}
			}
		
		/**
		 * Maps failure 4 to the update-failed text, 5 to the get-failed text and anything else to
		 * the generic text. Pressing OK on the message closes the activity.
		 */
		private void getSDInfoError(int failedReason) {
			int errId;
			switch(failedReason) {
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
			Log.e(_TAG, "Faield reason = " + failedReason + ". errId = " + errId);
			MsgDialog md = new MsgDialog(OtherSettingsscheduleSD.this, R.string.error, errId, false, R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							finish();
							}
						});
			md.Show();
			
		}
		  
		/**
		 * Fetches all SD-card values. The background step sends request 116 and returns the raw
		 * reply buffer, or null on any I/O error. onPostExecute checks the reply with parseReply
		 * and then hands it to OtherSettingsScheduleSdCardData.Parse.
		 */
		private class GetOtherSettingsSDTask extends AsyncTask<String, Void, byte[]> {
			
			/**
			 * A dialog owned by this task, separate from the activity's dialog field of the same
			 * name.
			 */
			private final CustomProgressDialog dialog;
			/**
			 * Set when back is pressed on the loading dialog. onPostExecute then ignores the
			 * reply, since the activity is already finishing.
			 */
			boolean cancelled;
			
			private GetOtherSettingsSDTask() {
				dialog = CustomProgressDialog.createDialog(OtherSettingsscheduleSD.this);
				cancelled = false;
			}
			
			
			
			@Override
			protected void onPreExecute() {
				dialog.setCanceledOnTouchOutside(false);
				dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// The repeat count check makes a held back key act once.
						if( (keyCode==KeyEvent.KEYCODE_BACK) && event.getRepeatCount()==0) {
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
			protected byte[] doInBackground(String... args) {
				// These copies happen on the worker thread. The save and format tasks read them
				// later from Admin_data.
				Admin_data[0] = cd.save_account;
				Admin_data[1] = cd.save_password;

				DatagramSocket sock = null;
				String camid = args[0];
	
				try {
					sock = new DatagramSocket();
					// receive waits up to 10 seconds. A timeout raises SocketTimeoutException,
					// which the InterruptedIOException branch turns into a null result.
					sock.setSoTimeout(10*1000);	//10sec
					
				    
				    // Each request resets the static list. Bytes 2 and 3 are placeholders for the
				    // length, which is written once the packet is complete.
				    ByteArrayList.list = new ArrayList<Byte>();
				    ByteArrayList.list.add((byte)0xAB);	//init magic id
				    ByteArrayList.list.add((byte)0xCD);
				    ByteArrayList.list.add((byte)0);		//data length, first 8 bits
				    ByteArrayList.list.add((byte)0);		//data length, last 8 bits
	
				    ByteArrayList.list.add((byte)1);		//msg fmt version
				    ByteArrayList.list.add((byte)116);		//GSS_MSG_GET_SDCARD_ALL_INFO_REQ
	
				    ByteArrayList.list.add((byte)1);		//must data
				    ByteArrayList.list.add((byte)1);		
				    ByteArrayList.list.add((byte)1);		
				    
					ByteArrayList.add(2, camid);
					ByteArrayList.add(14, Admin_data[0]);
					ByteArrayList.add(15, Admin_data[1]);
					
					ByteArrayList.add(149, 0);	       		  //RECORDING
					ByteArrayList.add(150, 0);	       		  //FULL_OPTION
					ByteArrayList.add(151, 0);	       		  //STATUS
					ByteArrayList.add(152, 0);	       		  //capacity
					ByteArrayList.add(153, 0);	       		  //SD_SIZE_AVAIALBLE
					
					
					ByteArrayList.list.add((byte)0xfe);	//end
	
					//calc packet len
					int pkt_len = ByteArrayList.list.size();
					// Length excludes the two magic and two length bytes, and the cast keeps only
					// its low 8 bits. For example, a 60-byte packet stores 56.
					ByteArrayList.list.set(3, (byte)(pkt_len-4));
					byte[] msg = ByteArrayList.getByteArray();
					
					Log.i(_TAG, "info pkt Len =" + pkt_len);
					
					InetAddress local = InetAddress.getByName("127.0.0.1");
					DatagramPacket p = new DatagramPacket(msg, pkt_len, local,	6037);
					
					sock.send(p);
					// The whole 1514-byte buffer is returned whatever the received size.
					// parseReply bounds its walk by the length field inside the reply, not by
					// rxPkt.getLength.
					byte[] rxBuf = new byte[1514];
		        	DatagramPacket rxPkt = new DatagramPacket(rxBuf, 1514);
					
					sock.receive(rxPkt);
					sock.close();
					// Nulling after the explicit close makes the finally block skip the socket.
					sock = null;
					return rxBuf;
					
				} catch( SocketException se ) {
					Log.e(_TAG, "SocketException = " + se.toString());
				} catch( UnknownHostException uhe ) {
					Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
				} catch( InterruptedIOException iie ) { //SocketTimeoutException
					Log.i(_TAG, "sock.receive timeout!!!");
				}catch( IOException ie ) {
					Log.e(_TAG, "IOException, ie = " + ie.toString());
				}catch( Throwable e) {
					throw e;
				} finally {
					if( sock != null )
						sock.close();
				}
				return null;			
			}
			
			@Override
			protected void onPostExecute(byte[] rxMsg) {
				// Does nothing if the user backed out or the loading dialog is no longer showing.
				if( !cancelled && dialog.isShowing() ) {
					dialog.dismiss();
					// Null means no reply arrived: it timed out or a socket error occurred.
					if(rxMsg==null) {
						MsgDialog md = new MsgDialog(OtherSettingsscheduleSD.this, R.string.error, R.string.get_settings_failed, false, R.string.ok,new DialogInterface.OnClickListener() {
	        				public void onClick(DialogInterface dialog, int id) {
	        					finish();
	        				}
	        			});
						md.Show();
					} else {
						int failedReason = parseReply(rxMsg);
						if( failedReason != 0 ) {
							int errId;
							switch(failedReason) {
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
							Log.e(_TAG, "Faield reason = " + failedReason + ". errId = " + errId);
		        			MsgDialog md = new MsgDialog(OtherSettingsscheduleSD.this, R.string.error, errId, false, R.string.ok,
									new DialogInterface.OnClickListener() {
		        						public void onClick(DialogInterface dialog, int id) {
		        							finish();
		        							}
		        						});
		        			md.Show();							
						}
						// A fresh object keeps no fields from earlier data. After this line ossscd
						// and ossscd_set name the same instance.
						ossscd_set = new OtherSettingsScheduleSdCardData();
						ossscd_set.Parse(rxMsg);
						ossscd=ossscd_set;
						// showSettings runs while is_init_finish is still false, so loading values
						// does not reveal update_bt. The flag turns true on the next line.
						showSettings();
						is_init_finish=true;
					}
				}
			}
						
	
			/**
			 * Returns 0 on success, -1 for a wrong magic id, -2 for a wrong format version and -3
			 * for a wrong message type. Otherwise it returns the value of variable 10, or 1 if
			 * that is absent. From byte 6, each variable is id, length, data; only the first data
			 * byte is read, and i moves on by length plus 2. Example: bytes 9, 1, 0 at i=6 set
			 * responseCode to 0 and move i to 9.
			 */
			int parseReply(byte[] pkt) {
				int failedReason = -1;
				int msg_len;
				if( pkt[0]==(byte)0xAB && pkt[1]==(byte)0xCD ) {
					if(1 != pkt[4]) {
						Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
						failedReason = -2;
					} else if( 117!=pkt[5] ) { //GSS_MSG_GET_SDCARD_ALL_INFO_REP(117)
						Log.e(_TAG, String.format("message type %d isn't GSS_MSG_GET_SDCARD_ALL_INFO_REP(%d)", pkt[5], 117));
						failedReason = -3;
					} else {
						failedReason = 1;
						byte responseCode=1; //fail
						byte modelID=0;
						
						// Big-endian length from bytes 2 and 3, compared directly against the
						// absolute index i.
						msg_len= ((pkt[2]&0xff)<<8)+(pkt[3]&0xff);
						int i = 6;
		            	while (i < msg_len) {
		            		switch( Utility.toUnsigned(pkt[i]) ) {
		            			case 9: //response code
		            				responseCode = pkt[i+2];
		            				break;
		            				
		            			case 10: //failed reason
		        					failedReason = pkt[i+2];
		        					break;
		            			    		        					
		            			case 40: //model id
		        					modelID = pkt[i+2];
		        					break;
		            			
		            			default:
		            				break;
		            		}
		            		i += Utility.toUnsigned(pkt[i+1])+2; //var_id + var_len + var_data			            		
		            	}
		        		
		        		Log.d(_TAG, "Parse done!");
		        			
		        		// A zero response code overrides any failed reason that was read, and the
		        		// result becomes success.
		        		if( 0x0 == responseCode ) {
		        			Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
		        			failedReason = 0;
		        		} else {
		        			Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
		        		}			        		
					}
				} else {
					Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
				}
				return failedReason;
			}
		}
		
		/**
		 * Saves the recording and full-space options. setSettings copies the view state, the
		 * background step sends request 118, and the reply must be type 119. On success the screen
		 * closes; any failure shows an error whose OK also closes it.
		 */
		private class SetOtherSettingsScheduleSDCardTask extends AsyncTask<String, Void, byte[]> {
			
			private final CustomProgressDialog dialog;
			boolean cancelled = false;
			
			private SetOtherSettingsScheduleSDCardTask() {
				dialog = CustomProgressDialog.createDialog(OtherSettingsscheduleSD.this);
			}

			@Override
			protected void onPreExecute() {
				dialog.setCanceledOnTouchOutside(false);
				dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if( (keyCode==KeyEvent.KEYCODE_BACK) && event.getRepeatCount()==0) {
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
			protected byte[] doInBackground(String... args) {
				// Runs at the start of the worker step, so from here on ossscd points at
				// ossscd_set, holding the values read from the views.
				setSettings();

				DatagramSocket sock = null;
				String camid = args[0];
				
				try {
					sock = new DatagramSocket();
					sock.setSoTimeout(20*1000);				
				    
					// A 0 from setSettings (toggle off, support_zwave not 1) goes out as 1, so
					// this request never carries 0 for recording.
					if(ossscd.sd_recording==0) {
						ossscd.sd_recording=1; //set "always recording" if it from "disable recording" state
					}
					Log.i("Dana", "ossscd,record:"+ossscd.sd_recording+",fullop:"+ossscd.sd_full_option+",record:"+ossscd.sd_recording);
				    ByteArrayList.list = new ArrayList<Byte>();
				    ByteArrayList.list.add((byte)0xAB);	//init magic id
				    ByteArrayList.list.add((byte)0xCD);
				    ByteArrayList.list.add((byte)0);		//data length, first 8 bits
				    ByteArrayList.list.add((byte)0);		//data length, last 8 bits

				    ByteArrayList.list.add((byte)1);		//msg fmt version
				    ByteArrayList.list.add((byte)118);	//GSS_MSG_SET_SDCARD_ALL_INFO_REQ
				    ByteArrayList.list.add((byte)1);		//must data
				    ByteArrayList.list.add((byte)1);		
				    ByteArrayList.list.add((byte)1);		
				    ByteArrayList.add(2, camid);
					// Reuses the credentials the fetch task stored. They are null if no fetch has
					// run.
					ByteArrayList.add(14, Admin_data[0]);
					ByteArrayList.add(15, Admin_data[1]);
					
					ByteArrayList.add(149, ossscd.sd_recording);	//RECORDING
					ByteArrayList.add(150, ossscd.sd_full_option);	//FULL_OPTION
					ByteArrayList.add(149, ossscd.sd_recording);	//RECORDING
					

					ByteArrayList.list.add((byte)0xfe);	//end

					//calc packet len
					int pkt_len = ByteArrayList.list.size();
					// Same length rule as the fetch packet: packet size minus 4, low 8 bits only.
					ByteArrayList.list.set(3, (byte)(pkt_len-4));
					byte[] msg = ByteArrayList.getByteArray();
					
					Log.i(_TAG, "info pkt Len =" + pkt_len);
					
					InetAddress local = InetAddress.getByName("127.0.0.1");
					DatagramPacket p = new DatagramPacket(msg, pkt_len, local,	6037);
					
					sock.send(p);
					byte[] rxBuf = new byte[1514];
		        	DatagramPacket rxPkt = new DatagramPacket(rxBuf, 1514);
					// Waits up to 20 seconds, twice the fetch timeout, before the catch turns the
					// timeout into null.
					sock.receive(rxPkt);
					sock.close();
					sock = null;
					return rxBuf;
					
				} catch( SocketException se ) {
					Log.e(_TAG, "SocketException = " + se.toString());
				} catch( UnknownHostException uhe ) {
					Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
				} catch( InterruptedIOException iie ) { //SocketTimeoutException
					Log.i(_TAG, "sock.receive timeout!!!");
				}catch( IOException ie ) {
					Log.e(_TAG, "IOException, ie = " + ie.toString());
				}catch( Throwable e) {
					throw e;
				} finally {
					if( sock != null )
						sock.close();
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(byte[] rxMsg) {
				// Same guard as the fetch task: a cancelled task or a closed dialog skips all
				// handling.
				if( !cancelled && dialog.isShowing() ) {
					dialog.dismiss();
					if(rxMsg==null) {
						MsgDialog md = new MsgDialog(OtherSettingsscheduleSD.this, R.string.error, R.string.settings_updated_failed, false, R.string.ok,new DialogInterface.OnClickListener() {
	        				public void onClick(DialogInterface dialog, int id) {
	        					finish();
	        				}
	        			});
						md.Show();
					} else {
						// Success closes the screen. Any other result, unknown codes included,
						// falls back to the update-failed message, except 5.
						int failedReason = parseReply(rxMsg);
						if( failedReason != 0 ) {
							int errId;
							switch(failedReason) {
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
							Log.e(_TAG, "Faield reason = " + failedReason + ". errId = " + errId);
		        			MsgDialog md = new MsgDialog(OtherSettingsscheduleSD.this, R.string.error, errId, false, R.string.ok,
									new DialogInterface.OnClickListener() {
		        						public void onClick(DialogInterface dialog, int id) {
		        							finish();
		        							}
		        						});
		        			md.Show();							
						}else{
							finish();
						}
					}
				}
			}
						
	
			/**
			 * Same walk and return codes as the fetch parser, but it expects message type 119. It
			 * skips variable 1 silently and logs any other unknown id.
			 */
			int parseReply(byte[] pkt) {
				int failedReason = -1;
				int msg_len;
				if( pkt[0]==(byte)0xAB && pkt[1]==(byte)0xCD ) {
					if(1 != pkt[4]) {
						Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
						failedReason = -2;
					} else if( 119!=pkt[5] ) { //GSS_MSG_SET_SDCARD_ALL_INFO_REP(119)
						Log.e(_TAG, String.format("message type %d isn't GSS_MSG_SET_SDCARD_ALL_INFO_REP(%d)", pkt[5], 119));
						failedReason = -3;
					} else {
						failedReason = 1;
						byte responseCode=1; //fail
						byte modelID=0;
						
						msg_len= ((pkt[2]&0xff)<<8)+(pkt[3]&0xff);
						int i = 6;
		            	while (i < msg_len) {
		            		switch( Utility.toUnsigned(pkt[i]) ) {
		            			case 9: //response code
		            				responseCode = pkt[i+2];
		            				break;
		            				
		            			case 10: //failed reason
		        					failedReason = pkt[i+2];
		        					break;
		            			    		        					
		            			case 40: //model id
		        					modelID = pkt[i+2];
		        				break;
		        			
		            			case 1:
		            				break;
		            			
		            			default:
		            				Log.e(_TAG, String.format("unknown variable 0x%x", pkt[i]));
		            				break;
		            		}
		            		i += Utility.toUnsigned(pkt[i+1])+2; //var_id + var_len + var_data			            		
		            	}
		        		
		        		Log.d(_TAG, "Parse done!");
		        			
		        		if( 0x0 == responseCode ) {
		        			Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
		        			failedReason = 0;
		        		} else {
		        			Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
		        		}			        		
					}
				} else {
					Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
				}
				return failedReason;
			}
			
		}

		/**
		 * Asks the service to format the card with a version-2 packet of variables built through
		 * ByteArrayList.add2. Variable 249 carries the int list that addMsg builds. On success
		 * formatDialog stays up for five seconds, then the screen closes.
		 */
		private class SetOtherSdFormatTask extends AsyncTask<String, Void, byte[]> {
			
			private final CustomProgressDialog dialog;
			boolean cancelled = false;
			/**
			 * Raw list that collects Integer and Byte entries from addMsg. Ints.toArray accepts
			 * any Number, so both kinds convert to ints.
			 */
			ArrayList send_cmd_data_array;
			private SetOtherSdFormatTask() {
				dialog = CustomProgressDialog.createDialog(OtherSettingsscheduleSD.this);
				send_cmd_data_array = new ArrayList();
			}

			@Override
			protected void onPreExecute() {
				dialog.setCanceledOnTouchOutside(false);
				dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if( (keyCode==KeyEvent.KEYCODE_BACK) && event.getRepeatCount()==0) {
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
			protected byte[] doInBackground(String... args) {
				setSettings();

				int[] req_set_type = {1,0,0,0,0};
				int []channel_number = { 0, 0 };
				DatagramSocket sock = null;
				String camid = args[0];
				
				try {
					sock = new DatagramSocket();
					sock.setSoTimeout(20*1000);				
				    
					
				    ByteArrayList.list = new ArrayList<Byte>();
				    ByteArrayList.list.add((byte)0xAB);	//init magic id
				    ByteArrayList.list.add((byte)0xCD);
				    ByteArrayList.list.add((byte)0);		//data length, first 8 bits
				    ByteArrayList.list.add((byte)0);		//data length, last 8 bits

				    ByteArrayList.list.add((byte)2);		//msg fmt version
				    ByteArrayList.add2(253);
					ByteArrayList.add2(1, channel_number, 1);
					ByteArrayList.add2(2, camid);
					ByteArrayList.add2(14, Admin_data[0]);
					ByteArrayList.add2(15, Admin_data[1]);

					ByteArrayList.add2(248, req_set_type, req_set_type.length);
					// Appends 0, 116, 0, 1, 0 to send_cmd_data_array. This must come before the
					// next line, which converts the list into variable 249.
					addMsg(116, new byte[]{0}, false);
					ByteArrayList.add2(249, Ints.toArray(send_cmd_data_array), Ints.toArray(send_cmd_data_array).length);

					ByteArrayList.list.add((byte)0xfe);	//end

					//calc packet len, stored as two bytes (high, low)
					int pkt_len = ByteArrayList.list.size();
					int data_len = pkt_len-4;
					ByteArrayList.list.set(2, (byte)(data_len>>8));
					ByteArrayList.list.set(3, (byte)(data_len&0xff));
					byte[] msg = ByteArrayList.getByteArray();
					
					Log.i(_TAG, "info pkt Len =" + pkt_len);
					
					InetAddress local = InetAddress.getByName("127.0.0.1");
					DatagramPacket p = new DatagramPacket(msg, pkt_len, local,	6037);
					
					sock.send(p);
					byte[] rxBuf = new byte[1514];
		        	DatagramPacket rxPkt = new DatagramPacket(rxBuf, 1514);
					sock.receive(rxPkt);
					sock.close();
					sock = null;
					return rxBuf;
					
				} catch( SocketException se ) {
					Log.e(_TAG, "SocketException = " + se.toString());
				} catch( UnknownHostException uhe ) {
					Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
				} catch( InterruptedIOException iie ) { //SocketTimeoutException
					Log.i(_TAG, "sock.receive timeout!!!");
				}catch( IOException ie ) {
					Log.e(_TAG, "IOException, ie = " + ie.toString());
				}catch( Throwable e) {
					throw e;
				} finally {
					if( sock != null )
						sock.close();
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(byte[] rxMsg) {
				// Skips everything if the user backed out while the task's own dialog was up.
				if( !cancelled && dialog.isShowing() ) {
					dialog.dismiss();
					if(rxMsg==null) {
						MsgDialog md = new MsgDialog(OtherSettingsscheduleSD.this, R.string.error, R.string.settings_updated_failed, false, R.string.ok,new DialogInterface.OnClickListener() {
	        				public void onClick(DialogInterface dialog, int id) {
	        					finish();
	        				}
	        			});
						md.Show();
						// No reply: the error message is shown and the confirmation-time
						// formatDialog is taken down.
						formatDialog.dismiss();
					} else {
						int failedReason = parseReply(rxMsg);
						// Any failure removes formatDialog before the error message below is
						// shown.
						if( failedReason != 0 )
							formatDialog.dismiss();
						if( failedReason == 0 ) {	
							// onPostExecute runs on the UI thread, so this Handler posts there
							// too. After 5000 ms it dismisses formatDialog and closes the screen.
							final Handler handler1 = new Handler();
		                	Runnable runnable2 = new Runnable(){
								@Override
								public void run() {
									formatDialog.dismiss();
									finish();
								}        			    
		        			};
		        			handler1.postDelayed(runnable2, 1000*5);
		                 	
		        			
						} else{
							int errId;
							switch(failedReason) {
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
			        		Log.e(_TAG, "Faield reason = " + failedReason + ". errId = " + errId);
			        		MsgDialog md = new MsgDialog(OtherSettingsscheduleSD.this, R.string.error, errId, false, R.string.ok,
			        				new DialogInterface.OnClickListener() {
			        					public void onClick(DialogInterface dialog, int id) {
			        						finish();
			        							}
			        					});
			        		md.Show();							
						}
					}
				}
			}
						
	
			/**
			 * Checks only the magic id and format version 1 before walking the variables, then
			 * returns codes the same way as the other two parsers.
			 */
			int parseReply(byte[] pkt) {
				int failedReason = -1;
				int msg_len;
				if( pkt[0]==(byte)0xAB && pkt[1]==(byte)0xCD ) {
					if(1 != pkt[4]) {
						Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
						failedReason = -2;
					} else {
						failedReason = 1;
						byte responseCode=1; //fail
						byte modelID=0;
						
						msg_len= ((pkt[2]&0xff)<<8)+(pkt[3]&0xff);
						int i = 6;
		            	while (i < msg_len) {
		            		switch( Utility.toUnsigned(pkt[i]) ) {
		            			case 9: //response code
		            				responseCode = pkt[i+2];
		            				break;
		            				
		            			case 10: //failed reason
		        					failedReason = pkt[i+2];
		        					break;
		            			    		        					
		            			case 40: //model id
		        					modelID = pkt[i+2];
		        				break;
		        			
		            			case 1:
		            				break;
		            			
		            			default:
		            				Log.e(_TAG, String.format("unknown variable 0x%x", pkt[i]));
		            				break;
		            		}
		            		i += Utility.toUnsigned(pkt[i+1])+2; //var_id + var_len + var_data			            		
		            	}
		        		
		        		Log.d(_TAG, "Parse done!");
		        			
		        		if( 0x0 == responseCode ) {
		        			Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
		        			failedReason = 0;
		        		} else {
		        			Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
		        		}			        		
					}
				} else {
					Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
				}
				return failedReason;
			}
			
			/**
			 * Each entry is 0, type, 0 as the high length byte, the low length, then the data. An
			 * empty array becomes length 1 with a single 0. A string gets length plus 1 and a
			 * trailing 0. Example: type 116 with {0} and isString false gives 0, 116, 0, 1, 0;
			 * bytes {97, 98} as a string give 0, type, 0, 3, 97, 98, 0.
			 */
			public void addMsg(int type, byte[] barray, boolean isString) {
				send_cmd_data_array.add(0);
				send_cmd_data_array.add(type);   //type
				send_cmd_data_array.add(0); //data, first 8 bits
				if( 0 == barray.length) {
					send_cmd_data_array.add(1); //data, last 8 bits
					send_cmd_data_array.add(0);
				} else if( isString ) {
					send_cmd_data_array.add(barray.length+1);					
					for( int i=0; i<barray.length; i++) {
						send_cmd_data_array.add(barray[i]);
					}
					send_cmd_data_array.add(0); //add trailing 0 for string
				} else {
					send_cmd_data_array.add(barray.length);
					for( int i=0; i<barray.length; i++) {
						send_cmd_data_array.add(barray[i]);
					}
				}
			}
			
		}		
		
}

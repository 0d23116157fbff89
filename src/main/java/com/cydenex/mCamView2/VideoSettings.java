/*
 * Reads a camera's video settings from a service on this device over UDP, lets the user change
 * some of them, and writes them back with admin credentials. onCreate starts GetVideoSettingsTask,
 * whose reply is decoded into vsd_get, with vsd_set pointing at the same object. Edits such as the
 * pan/tilt toggle change vsd_set and make the update button visible, which serves as the
 * unsaved-changes flag. Update, cancel and back all lead to SetVideoSettingsTask, using
 * credentials saved in cd or typed into the authentication prompt and passed through Admin_data.
 * Child screens opened with request code 5 can hand back a changed cd.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.Utility;
import com.cydenex.utility.VideoSettingsData;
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
 * Implements OnClickListener so that the video and night-mode rows are routed to onClick below;
 * the other buttons use their own anonymous listeners.
 */
public class VideoSettings extends Activity implements OnClickListener{
	private static final String _TAG = "mCamView-VideoSettings";
	Button update_bt;
	Bundle bundle;
	CameraData cd;
	/**
	 * Holds the settings decoded from the last successful read, and after a successful write it is
	 * assigned the sent object. It stays null until a read succeeds, and it is what the video row
	 * passes to VideoSettingsVideo.
	 */
	public static VideoSettingsData vsd_get;
	/**
	 * Holds the outgoing settings for SetVideoSettingsTask. After a read it refers to the same
	 * object as vsd_get, so any change made through it, such as the pan/tilt flag, is also seen
	 * through vsd_get.
	 */
	VideoSettingsData vsd_set;
	/**
	 * Id passed to showDialog; onCreateDialog builds the credential prompt for it.
	 */
	private static final int Authentication_dialog = 0;		
	/**
	 * Credentials for the next write, with the account at index 0 and the password at index 1.
	 * They are filled from the saved camera account or from the prompt just before each
	 * SetVideoSettingsTask starts, and are read on the background thread.
	 */
	String Admin_data[] = new String[2];
	ZwaveShareData shareData = ZwaveShareData.instance();
	ToggleButton panTiltControl_tb;
	Bundle bundle_return;
	/**
	 * Automatic retries left when a read reply reports failure; with 1, a failed read is tried
	 * once more before the error is shown.
	 */
	int resend_count=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TextView video_tv,control_nightMode_tv,title_tv;
		super.onCreate(savedInstanceState);
		ControlProcess.getInstance().addActivity(this);		
		setContentView(R.layout.video_settings);	
		title_tv = (TextView)findViewById(R.id.titleView);
		title_tv.setText(R.string.conmenu_get_video_settings);		

		
		Typeface mFont = Typeface.createFromAsset(this.getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
        ViewGroup root = (ViewGroup)findViewById(R.id.relayout);
        shareData.setFont(root, mFont);

		panTiltControl_tb = (ToggleButton) findViewById(R.id.pantiltcontrol_ToggleButton);
		// Installs the crash handler only when the splash-screen flag is false.
		if(false == SplashScreen.disable_chash_handle) {	
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}
		
		// The extras bundle only gates entry, because the camera is taken from
		// shareData.cd_for_camList_item. A missing bundle or camera ends the activity at once.
		bundle = this.getIntent().getExtras();
		if (bundle != null) {
			this.cd = shareData.cd_for_camList_item;
			if (cd != null) {
				// Starts the read as soon as the camera is known; the rest of the screen is wired
				// up while the request is in flight.
				new GetVideoSettingsTask().execute(cd.camId);
				
				Button cancel_bt = (Button)findViewById(R.id.cancel_videoSettings);
				cancel_bt.setSelected(true);
				cancel_bt.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View bt) {																									
						// A visible update button means there are unsaved edits, so the user is
						// asked to save or discard before leaving.
						if(update_bt.getVisibility()==View.VISIBLE) {
							new AlertDialogiOSLike(VideoSettings.this)
							.setMessage(R.string.do_you_want_save)
							.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {							
									// Saved credentials are reused only when save_admin is 1 and
									// the account is non-empty; every other case opens the
									// credential prompt.
									if (1 == cd.save_admin) {
										if(cd.save_account!=null && !cd.save_account.equals("")) {
											Admin_data[0] = cd.save_account;
											Admin_data[1] = cd.save_password;
											if (cd != null) {
													
												new SetVideoSettingsTask().execute(cd.camId);
												                   				                   											
											} else {
												Log.e(_TAG, "Error - CameraData is NULL");
											}			
										}
										else {
											showDialog(Authentication_dialog);
										}
									}					
									else {
										showDialog(Authentication_dialog);
									}
								}
							})// End of PositiveButton.setOnClickListener
							.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
									// Declining discards the edits, hands cd back to the caller as
									// the result, and closes the screen.
									Bundle bundle = new Bundle();							
									bundle.putSerializable("CameraData",cd);								
									Intent ms_intent = new Intent();									
									ms_intent.putExtras(bundle);				
									setResult(RESULT_OK, ms_intent);
									finish();
								}
							})
							.setCancelable(false)
							.create().show();
	
						}				
						else {
							// With nothing unsaved, cd is returned at once and the screen closes.
							Bundle bundle = new Bundle();							
							bundle.putSerializable("CameraData",cd);								
							Intent intent = new Intent();									
							intent.putExtras(bundle);				
							setResult(RESULT_OK, intent);
							finish();
						}
					}
				});
				
 	
				RelativeLayout control_night_mode =(RelativeLayout)findViewById(R.id.relativeLayout5);
				View night_view = findViewById(R.id.View01);
				// A camera that does not report night mode is still treated as supporting it when
				// its model id is in this list. The flag is written into cd, so screens that
				// receive cd later see it too. Any other model hides the night-mode row and its
				// divider. For example, model 4 with support_night_mode 0 keeps the row, while
				// model 5 loses it.
				if(1!=cd.support_night_mode) {
					if ( 14 == cd.model_id || 13 == cd.model_id || 4 == cd.model_id 	||
					     3 == cd.model_id || 23 == cd.model_id || 24 == cd.model_id 	||						   
					     131 == cd.model_id|| 151 == cd.model_id || 132 == cd.model_id 	||
					     141 == cd.model_id || 142 == cd.model_id || 
					     111 == cd.model_id || 112 == cd.model_id ||
					     121 == cd.model_id || 121 == cd.model_id ||
					     110 == cd.model_id ||
					     201 == cd.model_id )						   
					{
						cd.support_night_mode=1;
						Log.i(_TAG,"support Night Mode !");								
					}
					else {						
						control_night_mode.setVisibility(View.GONE);
						if(night_view!=null)
						night_view.setVisibility(View.GONE);
					}
				}				       			        
 					
				// The same row listeners are attached again when the read reply arrives.
				video_tv = (TextView)findViewById(R.id.video_videoSettings);
				video_tv.setSelected(true);
				video_tv.setOnClickListener(this);
				control_nightMode_tv = (TextView)findViewById(R.id.control_nightMode);
				control_nightMode_tv.setSelected(true);				
				control_nightMode_tv.setOnClickListener(this);
				
				RelativeLayout pantil =(RelativeLayout)findViewById(R.id.RelativeLayout_pantiltcontrol);
				View panline = findViewById(R.id.view0001);
				
				// pan/tilt control is only shown for these models
				if(6 != cd.model_id && 5 != cd.model_id && 7 != cd.model_id && 
				    26 != cd.model_id && 25 != cd.model_id && 
				    131 != cd.model_id && 135 != cd.model_id && 
				    132 != cd.model_id && 151 != cd.model_id)
				{
					// Any model outside the list loses the pan/tilt row and its divider, and its
					// toggle gets no listener. For example, model 131 keeps the row and model 3
					// hides it.
					pantil.setVisibility(View.GONE);	
					panline.setVisibility(View.GONE);	
				}
				else {
					// Each tap copies the toggle's new checked state into vsd_set, as 1 for on and
					// 0 for off. The setChecked calls re-apply the state the tap already produced.
					// vsd_set is assigned only when a read succeeds.
					panTiltControl_tb.setOnClickListener(new OnClickListener(){
						
						@Override
						public void onClick(View v) {						
							// Any toggle marks the settings as changed.
							update_bt.setVisibility(View.VISIBLE);
							if(!panTiltControl_tb.isChecked())
							{
								panTiltControl_tb.setChecked(false);
								vsd_set.remoteMotorControllable=0;							
							}
							else{
								panTiltControl_tb.setChecked(true);
								vsd_set.remoteMotorControllable=1;								
							}							
						}					
					});			
				}
				
								
				// Sends vsd_set, choosing between saved credentials and the prompt in the same way
				// as the save prompt.
				update_bt = (Button) findViewById(R.id.update_videoSettings);					
				update_bt.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(1 == cd.save_admin){
							if(cd.save_account!=null && !cd.save_account.equals("")) {
								Admin_data[0] = cd.save_account;
								Admin_data[1] = cd.save_password;


								if (cd != null) {
										
									new SetVideoSettingsTask().execute(cd.camId);
									                   				                   											
								} else {
									Log.e(_TAG, "Error - CameraData is NULL");
								}
							}
							else {
								showDialog(Authentication_dialog);
							}							
						}
						else {
							showDialog(Authentication_dialog);
						}
					}
				});
			} else {
				Log.e(_TAG, "Error - CameraData is NULL");
				this.finish();
			}
		} else {
			Log.e(_TAG, "Error - bundle is NULL");
			this.finish();
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Android's managed dialogs call this once per id and reuse the built dialog on later
		// showDialog calls. The two text fields, and whatever was typed into them, therefore
		// persist between prompts.
		Dialog dialog;
		switch (id) {
		case Authentication_dialog:
			LayoutInflater factory;
			View textEntryView;
			final EditText userName_et,password_et;
			factory = LayoutInflater.from(this);
			textEntryView= factory.inflate(R.layout.authentication_dialog, null);
			userName_et = (EditText)textEntryView.findViewById(R.id.username_edit);
			password_et = (EditText)textEntryView.findViewById(R.id.password_edit);						
			dialog = new AlertDialogiOSLike(VideoSettings.this).setTitle(R.string.authentication)
					.setView(textEntryView)
					.setCancelable(false)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							
							// Typed values are used for this write. After a successful reply they
							// are stored into cd only when save_admin is 1.
							Admin_data[0] = userName_et.getText().toString();
							Admin_data[1] = password_et.getText().toString();
							
							if (cd != null) {									 								
								// An empty account is rejected before anything is sent, and its
								// error dialog reopens this prompt on OK. The password may be
								// empty.
								if(Admin_data[0]!=null && !Admin_data[0].equals("")) 
									new SetVideoSettingsTask().execute(cd.camId);
								else {
									MsgDialog md;
									md = new MsgDialog(VideoSettings.this,R.string.error, R.string.authnotnull, false, R.string.ok, new DialogInterface.OnClickListener()
				                    {
										@Override
										public void onClick(DialogInterface dialog, int id) {
											showDialog(Authentication_dialog);
											
										}
				                    	
				                    });
									md.Show();
								}		                   				                   											
							} else {
								Log.e(_TAG, "Error - CameraData is NULL");
							}		
						}
					})
					.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

						// Cancel only closes the prompt; the edits stay pending and the update
						// button stays visible.
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
								
						}
					}).create();	
			break;
		default:
			dialog = null;
			break;
		}
		
		return dialog;
	}
	
	@Override
	public void onBackPressed(){
		// Follows the same flow as the cancel button: unsaved edits prompt a choice to save or
		// discard first.
		if(update_bt!=null && update_bt.getVisibility()==View.VISIBLE) {
			new AlertDialogiOSLike(VideoSettings.this)
			.setMessage(R.string.do_you_want_save)
			.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int whichButton) {							
					if (1 == cd.save_admin) {
						if(cd.save_account!=null && !cd.save_account.equals("")) {
							Admin_data[0] = cd.save_account;
							Admin_data[1] = cd.save_password;
							if (cd != null) {
									
								new SetVideoSettingsTask().execute(cd.camId);
								                   				                   											
							} else {
								Log.e(_TAG, "Error - CameraData is NULL");
							}			
						}
						else {
							showDialog(Authentication_dialog);
						}
					}					
					else {
						showDialog(Authentication_dialog);
					}
				}
			})// End of PositiveButton.setOnClickListener
			.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					// This branch returns cd with setResult, like the cancel button's No
					// branch.
					Bundle bundle = new Bundle();
					bundle.putSerializable("CameraData",cd);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				}
			})
			.setCancelable(false)
            .create().show();
		}				
		else {
			Bundle bundle = new Bundle();							
			bundle.putSerializable("CameraData",cd);								
			Intent intent = new Intent();									
			intent.putExtras(bundle);				
			setResult(RESULT_OK, intent);
			finish();
		    super.onBackPressed();
		}
	}
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) { 
	        // Only passes the change to the base class; nothing on this screen is rebuilt here.
	        super.onConfigurationChanged(newConfig);
    }
		
	@Override
	public void onClick(View v) {
		// Both rows start a child screen with request code 5 and a slide-left transition; only the
		// video screen is also given vsd_get.
		switch(v.getId()){
		
		case R.id.video_videoSettings:
			Log.e(_TAG,"vsd model id = "+vsd_get.modelId);
			Intent video_intent = new Intent();
			video_intent.setClass(VideoSettings.this, VideoSettingsVideo.class);
			Bundle video_bundle = new Bundle();
			video_bundle.putSerializable("CameraData", cd);
			video_bundle.putSerializable("VideoSettingsData", vsd_get);
			video_intent.putExtras(video_bundle);
			startActivityForResult(video_intent, 5);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
			
		case R.id.control_nightMode:
				Intent control_nightMode_intent = new Intent();
				control_nightMode_intent.setClass(VideoSettings.this, VideoSettingsNightModeControl.class);
				Bundle control_nightMode_bundle = new Bundle();
				control_nightMode_bundle.putSerializable("CameraData", cd);			
				control_nightMode_intent.putExtras(control_nightMode_bundle);
				startActivityForResult(control_nightMode_intent, 5);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			
			break;
		}
		
	}

	/**
	 * A child screen that finishes with RESULT_OK under code 5 replaces cd with the camera data it
	 * returns, so changes made there are kept here. Other result codes leave cd unchanged.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		
		case 5:
			switch (resultCode) {		
			case RESULT_OK:
				Bundle bundle = data.getExtras();
				this.cd = (CameraData) bundle.getSerializable("CameraData");
				break;
			}
		}
	}
	
	/**
	 * Sends vsd_set and the credentials as one UDP request and reads one reply. The result is null
	 * on a socket error or a timeout.
	 */
	private class SetVideoSettingsTask extends AsyncTask<String, Void, byte[]> {
		/**
		 * The progress dialog is built together with the task, and tasks are created in UI click
		 * handlers.
		 */
		private final CustomProgressDialog dialog = CustomProgressDialog.customProgressDialog.createDialog(VideoSettings.this);
		/**
		 * Set when the user backs out of the progress dialog; onPostExecute then ignores the
		 * reply.
		 */
		boolean cancelled=false;
      @Override
        protected void onPreExecute() {        	 
        	dialog.setCanceledOnTouchOutside(false);
        	dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                  boolean result = false;
                  // A back press that is not an auto-repeat abandons the request: it marks the
                  // task cancelled and closes the whole activity. The socket call keeps running in
                  // the background until it gets a reply or times out.
                  if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                      Log.d("xxxx", "recvd keycode_back, ignore it!");
                        cancelled=true;
                        dialog.dismiss();
                        finish();
                        result = true;
                    }
                    return result;
                }
           });
          dialog.show();
        }
        
        @Override
        protected byte[] doInBackground(String... args) {
        	DatagramSocket sock = null;
        	
			String camid = args[0];
        	
        	try {
        		sock = new DatagramSocket();
        		// receive waits at most 20 seconds. A timeout raises SocketTimeoutException, which
        		// is an InterruptedIOException, so it lands in the first catch below and returns
        		// null.
        		sock.setSoTimeout(20000);  //20 seconds

	    	}
	    	catch (SocketException se1) {
	    		Log.e(_TAG, "SocketException = " + se1.toString());
        		if ( sock != null ) {
        			sock.close();
        		}
	    	  	return null;    	  	
	    	}
        	
			try {
				byte[] camid_array;         
				byte[] account_array;
				byte[] password_array;								
				
				camid_array = EncodingUtils.getAsciiBytes(camid);
				account_array = EncodingUtils.getAsciiBytes(Admin_data[0]);
				password_array= EncodingUtils.getAsciiBytes(Admin_data[1]);
        							
				// The fixed part is 93 bytes: 6 for the header, 3 for the tag-1 field, 12 for the
				// camera id, 6 for the tag, length and zero of account and password, 8 for the two
				// resolution fields, 57 for nineteen one-byte fields, and 1 for the end marker.
				// For example, a 5-character account and an 8-character password give 106.
				int pkt_len = 93+account_array.length+password_array.length;
				byte[] msg = new byte[pkt_len];
				int cur_pos = 6;
				
				// The header holds two magic bytes, then the length in bytes 2 and 3 counting
				// everything after the first four bytes, then version 1 in byte 4 and message type
				// 13 in byte 5. The reply must carry type 14.
				msg[0] = (byte)0xab;
				msg[1] = (byte)0xcd;
				msg[2] = 0;
				msg[3] = (byte)(pkt_len-4);
				msg[4] = 1;
				msg[5] = 13;
				
				// Each field that follows is a tag, a length and a value. This first one is tag 1
				// with length 1 and value 1, which parseReply skips when tag 1 comes back.
				msg[cur_pos++] = 1;
				msg[cur_pos++] = 1;
				msg[cur_pos++] = 1;
				
				// The camera id must have at least nine ASCII characters. Only the first nine are
				// copied, followed by a zero, which makes up the declared length of 10.
				msg[cur_pos++] = 2; //camera id
				msg[cur_pos++] = (byte)10; //camera id length
				msg[cur_pos++] = camid_array[0];
				msg[cur_pos++] = camid_array[1];
				msg[cur_pos++] = camid_array[2];
				msg[cur_pos++] = camid_array[3];
				msg[cur_pos++] = camid_array[4];
				msg[cur_pos++] = camid_array[5];
				msg[cur_pos++] = camid_array[6];
				msg[cur_pos++] = camid_array[7];
				msg[cur_pos++] = camid_array[8];
				msg[cur_pos++] = 0;
				
				// Account and password are each sent with a length one larger than their text, to
				// cover the zero written after the copied bytes.
				msg[cur_pos++] = (byte)14; //account
				msg[cur_pos++] = (byte)(account_array.length+1);
				for(int i=0;i<account_array.length;i++){
					msg[cur_pos + i] = account_array[i];
				}
				cur_pos+=account_array.length;
				msg[cur_pos++] = 0;
								
				msg[cur_pos++] = (byte)15; //password
				msg[cur_pos++] = (byte)(password_array.length+1);
				for(int j=0;j<password_array.length;j++) {
					msg[cur_pos + j] = password_array[j];
				}
				cur_pos+=password_array.length;
				msg[cur_pos++] = 0;	
								
				
				
				// Each resolution field carries two bytes: the low 16 bits of the int, high byte
				// first. For example, 1280 becomes 00 00 05 00 in toByteArray, so 05 00 is sent.
				msg[cur_pos++]=(byte)4;
				byte[] resolution_x_ba = toByteArray(vsd_set.resolutionX);
				msg[cur_pos++]=(byte)2;
				msg[cur_pos++]=resolution_x_ba[2];
				msg[cur_pos++]=resolution_x_ba[3];
					
				msg[cur_pos++]=(byte)5;
				byte[] resolution_y_ba = toByteArray(vsd_set.resolutionY);
				msg[cur_pos++]=(byte)2;
				msg[cur_pos++]=resolution_y_ba[2];
				msg[cur_pos++]=resolution_y_ba[3];
				
				// The remaining fields take one byte each, copied straight from vsd_set;
				// bitrateIndex is cast down to a byte.
				msg[cur_pos++]=(byte)7;
				msg[cur_pos++]=(byte)1;
				msg[cur_pos++]=vsd_set.frameRate;
				
				msg[cur_pos++]=(byte)6;			
				msg[cur_pos++]=(byte)1;
				msg[cur_pos++]=(byte)vsd_set.bitrateIndex;

				msg[cur_pos++]=(byte)19;
				msg[cur_pos++]=(byte)1;
				msg[cur_pos++]=vsd_set.autoSelect;

				msg[cur_pos++]=(byte)22;			
				msg[cur_pos++]=(byte)1;
				msg[cur_pos++]=vsd_set.indoorMode;
				
				msg[cur_pos++]=(byte)23;
				msg[cur_pos++]=(byte)1;
				msg[cur_pos++]=vsd_set.lightFrequency;

				msg[cur_pos++]=(byte)24;
				msg[cur_pos++]=(byte)1;
				msg[cur_pos++]=vsd_set.ledMode;
				
				msg[cur_pos++]=(byte)25;
				msg[cur_pos++]=(byte)1;
				msg[cur_pos++]=vsd_set.brightness;

				msg[cur_pos++]=(byte)36;
				msg[cur_pos++]=(byte)1;
				msg[cur_pos++]=vsd_set.motionSensitivity;

				msg[cur_pos++]=(byte)37;
				msg[cur_pos++]=(byte)1;
				msg[cur_pos++]=vsd_set.timeOnVideo;

				msg[cur_pos++]=(byte)43;			
				msg[cur_pos++]=(byte)1;
				msg[cur_pos++]=vsd_set.remoteMotorControllable;
	
				msg[cur_pos++]=(byte)52;
				msg[cur_pos++]=(byte)1;
				msg[cur_pos++]=vsd_set.preferenceSupported;
				
				msg[cur_pos++]=(byte)53;
				msg[cur_pos++]=(byte)1;
				msg[cur_pos++]=vsd_set.preference;				
				
				msg[cur_pos++]=(byte)61;
				msg[cur_pos++]=(byte)1;
				msg[cur_pos++]=vsd_set.imageFlipSupported;
				
				msg[cur_pos++]=(byte)62;
				msg[cur_pos++]=(byte)1;
				msg[cur_pos++]=vsd_set.imageFlip;


				msg[cur_pos++]=(byte)63;
				msg[cur_pos++]=(byte)1;
				msg[cur_pos++]=vsd_set.lowLightSensitivitySupported;
				
				msg[cur_pos++]=(byte)64;
				msg[cur_pos++]=(byte)1;
				msg[cur_pos++]=vsd_set.lowLightSensitivity;
				
				msg[cur_pos++]=(byte)65;
				msg[cur_pos++]=(byte)1;
				msg[cur_pos++]=vsd_set.videoColor;

				msg[cur_pos++]=(byte)86;
				msg[cur_pos++]=(byte)1;
				msg[cur_pos++]=vsd_set.sharpnessSupported;
				
				msg[cur_pos++]=(byte)87;
				msg[cur_pos++]=(byte)1;   
				msg[cur_pos++]=vsd_set.sharpness;

				msg[cur_pos++] = -2; //end of message
								
				// The request goes to a local service on this device at UDP port 6037.
				InetAddress loopback = InetAddress.getByName("127.0.0.1");
				int serverUdpPort = 6037;

				DatagramPacket outPkt = new DatagramPacket(msg, pkt_len, loopback, serverUdpPort);

				byte[] rxMsg;
				try {
					sock.send(outPkt); // send the message
					// The 1514-byte reply buffer is returned whole, so bytes past the received
					// length stay zero. parseReply uses the header length and the buffer size, not
					// the received length, to know where the fields end.
					rxMsg = new byte[1514];
					DatagramPacket inPkt = new DatagramPacket(rxMsg, rxMsg.length);
					sock.receive(inPkt);

					return rxMsg;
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
			} finally {
				if (sock != null) {
					sock.close();
				}
			}
        }
        
        @Override
        protected void onPostExecute(byte[] rxMsg) {
        	
        	// Nothing is done after a back-press cancel, because the activity is already
        	// finishing.
        	if(cancelled==false) {
	        	// A null reply means the send failed or timed out; the user is told the write
	        	// failed, and the activity closes on OK.
	        	if (null == rxMsg) {
	        		if(dialog.isShowing()) {
						dialog.dismiss();
					}
					MsgDialog md;
					md = new MsgDialog(VideoSettings.this,R.string.error, R.string.setsettings_set_video_settings_failed, false, R.string.ok, new DialogInterface.OnClickListener()
		            {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							finish();
							
						}
		            	
		            });
					md.Show();
	        	} else {
	        		int errId;
					// rc is 0 on success, -1 to -3 for a failed header check, and otherwise the
					// failed-reason byte from the reply.
					int rc = parseReply(rxMsg);
					if(rc==0) {
						// Both fields already refer to the same object, so this records the sent
						// settings as current. Hiding the update button clears the unsaved-changes
						// flag.
						vsd_get = vsd_set;
						update_bt.setVisibility(Button.INVISIBLE);
						
						// With save_admin 1, the credentials that just worked are stored in cd,
						// written to the database and set as the activity result. The activity
						// itself stays open.
						if (1 == cd.save_admin) {
							cd.save_account = Admin_data[0];
							cd.save_password = Admin_data[1];
							shareData.updateCamera2DB(cd.camId, cd);
								
							Bundle bundle = new Bundle();
						    bundle.putSerializable("CameraData",cd);
						    Intent intent = new Intent();
								intent.putExtras(bundle);
								setResult(RESULT_OK, intent);
							    							
						}
						
						// On success the progress dialog stays up five more seconds and then
						// closes, with no message shown.
						if(dialog.isShowing()) {
							final Handler handler = new Handler();
		        			handler.postDelayed(new Runnable() {
		        		        @Override
		        		        public void run() {
		        		        	dialog.dismiss();
		        		        }
		        				}, 5000L);	
							
						}
					}
					else{
						if(dialog.isShowing()) {
							dialog.dismiss();
						}
						// Reason 26 shows the bad-credentials text and reopens the prompt so the
						// user can try again. Every other code, including the negative format
						// errors, shows a failure message and closes the activity on OK.
						switch (rc) {		
						case 4:
							errId = R.string.setsettings_set_video_settings_failed;
							break;			
						case 5:
							errId = R.string.getsettings_get_video_settings_failed;
							break;
						case 26:
							errId = R.string.usernameerror;
							break;
						default:
							errId = R.string.setsettings_set_video_settings_failed;	
							break;
						}
						Log.e(_TAG,"Faield reason = "+rc+". errId = "+errId);
						if(rc==26)
						{
							MsgDialog md;
							md = new MsgDialog(VideoSettings.this,R.string.error, errId, false, R.string.ok, new DialogInterface.OnClickListener()
				            {
								@Override
								public void onClick(DialogInterface dialog, int id) {
								showDialog(Authentication_dialog);								
								}				            	
				            });
							md.Show();
						}
						else {
							MsgDialog md;
							md = new MsgDialog(VideoSettings.this,R.string.error, errId, false, R.string.ok, new DialogInterface.OnClickListener()
				            {
								@Override
								public void onClick(DialogInterface dialog, int id) {
								finish();								
								}				            	
				            });
							md.Show();
						}
					}
	        	}
        	}
        }
        
        /*
         * parseReply : parse the message from server
         * @reply : the message from server
         * @return : 0 on success, otherwise a negative format error or the failed reason from the reply
         */
        int parseReply(byte[] pkt) {
        	// The header checks run first and return -1, -2 or -3. A reply to a write must carry
        	// type 14, one more than the request type 13.
        	if (pkt[0] != (byte)0xab || pkt[1] != (byte)0xcd) {
        		Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
        		return -1;
        	} else if (1 != pkt[4]) {
        		Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
        		return -2;
        	} else if (14 != pkt[5]) {
        		Log.e(_TAG, String.format("message type %d isn't GSS_MSG_PLAY_REP(%d)", pkt[5], 4));
        		return -3;
        	} else {
        		// The defaults make a reply without tag 9 count as a failure, and it returns 1
        		// unless tag 10 supplies another reason.
        		byte responseCode=1, modelID = 0, failedReason= 1;
	    		int pos=2, varLen = 0;	    		
	    		// Bytes 2 and 3 form a big-endian count, which the loop uses as the end offset.
	    		// For example, 0x00 0x0F gives 15, so fields are read while pos is below 15. The
	    		// loop also stops when fewer than three bytes remain in the buffer.
	    		varLen=((pkt[pos]&0xff)<<8)+(pkt[pos+1]&0xff); //data length, used as the end of the variable list
	    		pos+=4;

	    		while (pos < varLen && pos + 2 < pkt.length) {
	    			int tag = pkt[pos];
	    			switch (tag) {
	    			case 1:
	    				break;
	    			case 9:
	    				//response code
	    				responseCode = pkt[pos+2];	    				
	    				break;
	    			case 10:
	    				//failed reason
	    				failedReason = pkt[pos+2];
	    				break;
	    			case 40:
	    				//model id
	    				modelID = pkt[pos+2];
	    				break;
	    			default:
	    				Log.e(_TAG, String.format("unknown variable 0x%x", pkt[pos]));
	    				break;
	    			}
	    			
	    			// For example, tag 9 with length 1 moves pos forward by 3, onto the next tag.
	    			pos += Utility.toUnsigned(pkt[pos + 1]) + 2; // pkt[pos+1] is the length of a variable in bytes, 2 is the size of a tag plus its length field
	    		}
	    		
	    		Log.d(_TAG, "Parse done!");
	    		// Only responseCode 0 counts as success. With save_admin 1 the camera is written
	    		// to the database here, and when that write returns true, cd.path is set to the
	    		// app-private file named after the camera id. onPostExecute then writes the
	    		// database again.
	    		if (responseCode == 0) {
	    			if(1 == cd.save_admin) {
	    				if(shareData.updateCamera2DB(cd.camId,cd)) {
		    				cd.path = getFileStreamPath(cd.camId).toString();
		    			}	    				            			
	    			}
	    			Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
	    			return 0;
	    		} else {
	    			Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
	    		}
	    		// A failed response returns its reason byte; for example, response 1 with reason
	    		// 26 returns 26.
	    		return failedReason;
        	}
        }
        
        /**
         * Splits an int into four bytes, most significant first, by taking the low eight bits and
         * shifting right by eight at each step. For example, 0x01020304 gives {1,2,3,4}. Negative
         * values keep their sign bits, because >> is an arithmetic shift.
         */
        public byte[] toByteArray(final int integer) {
            int i = integer;
            final byte[] byteArray = new byte[4];

            for (int index = 3; index > -1; index--) {
              final Integer b = new Integer(i & 0xff);

              byteArray[index] = b.byteValue();
              i = i >> 8;
            }

            return byteArray;
          }
    }
	/**
	 * Reads the current settings by sending a fixed request and, on success, decodes the reply
	 * into vsd_get. Cancellation by the back key works as in the write task.
	 */
	private class GetVideoSettingsTask extends AsyncTask<String, Void, byte[]>{
		boolean cancelled;
		private final CustomProgressDialog dialog = CustomProgressDialog.customProgressDialog.createDialog(VideoSettings.this);
		public GetVideoSettingsTask() {	
			cancelled=false;
		}
		  @Override
	        protected void onPreExecute() {        	 
	        	dialog.setCanceledOnTouchOutside(false);
	        	dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
	                
	                @Override
	                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	                  boolean result = false;
	                  if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	                        cancelled=true;
	                        dialog.dismiss();
	                        finish();
	                        result = true;
	                    }
	                    return result;
	                }
	           });
	          dialog.show();
	        }
	        @Override
	        protected byte[] doInBackground(String... args) {
	        	DatagramSocket sock = null;
	        	
				String camid = args[0];
        	
	        	try {
	        		sock = new DatagramSocket();
	        		sock.setSoTimeout(20000);  //20 seconds

		    	}
		    	catch (SocketException se1) {
		    		Log.e(_TAG, "SocketException = " + se1.toString());
	        		if ( sock != null ) {
	        			sock.close();
	        		}
		    	  	return null;    	  	
		    	}
	        	
				try {
					byte[] camid_array;
					
					camid_array = EncodingUtils.getAsciiBytes(camid);
					

					// The request is 25 bytes: 6 for the header, 3 for the tag-1 field, 12 for the
					// camera id, 3 for tag 3 with value 0, and 1 for the end marker. Its length
					// byte is 21, its type is 11, and the reply must carry type 12.
					int pkt_len = 25;
					byte[] msg = new byte[pkt_len];
					int cur_pos = 6;
					
					msg[0] = (byte)0xab;
					msg[1] = (byte)0xcd;
					msg[2] = 0;
					msg[3] = (byte)(pkt_len-4);
					msg[4] = 1;
					msg[5] = 11;
					
					msg[cur_pos++] = 1;
					msg[cur_pos++] = 1;
					msg[cur_pos++] = 1;
					
					msg[cur_pos++] = 2; //camera id
					msg[cur_pos++] = (byte)10; //camera id length
					msg[cur_pos++] = camid_array[0];
					msg[cur_pos++] = camid_array[1];
					msg[cur_pos++] = camid_array[2];
					msg[cur_pos++] = camid_array[3];
					msg[cur_pos++] = camid_array[4];
					msg[cur_pos++] = camid_array[5];
					msg[cur_pos++] = camid_array[6];
					msg[cur_pos++] = camid_array[7];
					msg[cur_pos++] = camid_array[8];
					msg[cur_pos++] = 0;
					
					msg[cur_pos++] = 3;
					msg[cur_pos++] = (byte)1;
					msg[cur_pos++] = 0;
					msg[cur_pos++] = -2; //end of message
					
					InetAddress loopback = InetAddress.getByName("127.0.0.1");
					int serverUdpPort = 6037;

					DatagramPacket outPkt = new DatagramPacket(msg, pkt_len, loopback, serverUdpPort);

					byte[] rxMsg;
					try {
						sock.send(outPkt); // send the message
						rxMsg = new byte[1514];
						DatagramPacket inPkt = new DatagramPacket(rxMsg, rxMsg.length);
						sock.receive(inPkt);

						return rxMsg;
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
				} finally {
					if (sock != null) {
						sock.close();
					}
				}
	        }
	        
	        @Override
	        protected void onPostExecute(byte[] rxMsg) {
	        	// The reply is dropped if the user backed out or if the progress dialog is no
	        	// longer showing.
	        	if(cancelled==false && dialog.isShowing()) {
		        	dialog.dismiss();
		        	if (null == rxMsg) {
		        		MsgDialog md;
						md = new MsgDialog(VideoSettings.this,R.string.error, R.string.getsettings_get_video_settings_failed, false, R.string.ok, new DialogInterface.OnClickListener()
			            {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								finish();
								
							}
			            	
			            });
						md.Show();
		        	} else {
		        		// The row listeners are attached again now that a reply has arrived.
		        		TextView video_tv = (TextView)findViewById(R.id.video_videoSettings);
		        		video_tv.setOnClickListener(VideoSettings.this);
		        		 
		        		TextView control_nightMode_tv = (TextView)findViewById(R.id.control_nightMode);			
		        		control_nightMode_tv.setOnClickListener(VideoSettings.this);
		        		
		        		int rc = parseReply(rxMsg);
		        		if(rc==0) {
		        			// The whole reply is handed to VideoSettingsData.Parse, and vsd_set
		        			// then refers to the same object. The toggle shows
		        			// remoteMotorControllable, off for 0 and on for any other value.
		        			vsd_get = new VideoSettingsData();
		        			vsd_get.Parse(rxMsg);
		        			vsd_set = vsd_get;
		        			if(vsd_get.remoteMotorControllable==0) {
								panTiltControl_tb.setChecked(false);
							}
							else {
								panTiltControl_tb.setChecked(true);
							}

		        		}
		        		else
		        		{
		        			// Read errors use the read-failure text, except reason 4, which uses
		        			// the write-failure text.
		        			int errId=0;
		        			switch (rc) {		
		        			case 4:
		        				errId = R.string.setsettings_set_video_settings_failed;
		        				break;			
		        			case 5:
		        				errId = R.string.getsettings_get_video_settings_failed;
		        				break;
		        			default:
		        				errId = R.string.getsettings_get_video_settings_failed;	
		        				break;
		        			}
		        			Log.e(_TAG,"Faield reason = "+rc+". errId = "+errId);	        			
		        			MsgDialog md;
							md = new MsgDialog(VideoSettings.this,R.string.error, errId, false, R.string.ok, new DialogInterface.OnClickListener()
				            {
								@Override
								public void onClick(DialogInterface dialog, int id) {
								finish();								
								}				            	
				            });
							// The error dialog is built every time but shown only once the retries
							// are used up. With resend_count starting at 1, the first failure
							// quietly starts a new read with its own progress dialog, and the
							// second failure shows the message and closes the activity on OK. A
							// null reply is never retried.
							if(resend_count>0) {
								new GetVideoSettingsTask().execute(cd.camId);
								resend_count--;
							}
							else
								md.Show();
		        		}
		        		
		        	}
		        	}
	        }	        
	        /*
	         * parseReply : parse the message from server
	         * @reply : the message from server
	         * @return : 0 on success, otherwise a negative format error or the failed reason from the reply
	         */
	        int parseReply(byte[] pkt) {
	        	// These checks match those in the write task's parser, except that the reply must
	        	// carry type 12. This version never writes to the database.
	        	if (pkt[0] != (byte)0xab || pkt[1] != (byte)0xcd) {
	        		Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
	        		return -1;
	        	} else if (1 != pkt[4]) {
	        		Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
	        		return -2;
	        	} else if (12 != pkt[5]) {
	        		Log.e(_TAG, String.format("message type %d isn't GSS_MSG_PLAY_REP(%d)", pkt[5], 4));
	        		return -3;
	        	} else {
	        		byte responseCode=1, modelID = 0, failedReason= 1;
		    		int pos=2, varLen = 0;	    		
		    		varLen=((pkt[pos]&0xff)<<8)+(pkt[pos+1]&0xff); //data length, used as the end of the variable list
		    		pos+=4;

		    		while (pos < varLen && pos + 2 < pkt.length) {
		    			int tag = pkt[pos];
		    			switch (tag) {
		    			case 1:
		    				break;
		    			case 9:
		    				//response code
		    				responseCode = pkt[pos+2];	    				
		    				break;
		    			case 10:
		    				//failed reason
		    				failedReason = pkt[pos+2];
		    				break;
		    			case 40:
		    				//model id
		    				modelID = pkt[pos+2];
		    				break;
		    			default:
		    				Log.e(_TAG, String.format("unknown variable 0x%x", pkt[pos]));
		    				break;
		    			}
		    			
		    			pos += Utility.toUnsigned(pkt[pos + 1]) + 2; // pkt[pos+1] is the length of a variable in bytes, 2 is the size of a tag plus its length field
		    		}
		    		
		    		Log.d(_TAG, "Parse done!");
		    		if (responseCode == 0) {
		    			Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
		    			return 0;
		    		} else {
		    			Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
		    		}		    		
		    		return failedReason;
	        	}
	        }
	}
}

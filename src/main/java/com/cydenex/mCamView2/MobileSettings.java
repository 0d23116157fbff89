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
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MobileSettingsData;
import com.cydenex.utility.MsgDialog;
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
 * This is MobileSettings page, the features of this page show as following:
 * 1.Enable 3GPP
 * 2.Select bandwidth
 * 3.Auto select
 * 4.Select Resolution
 * 5.Select frame rate
 */
public class MobileSettings extends Activity implements View.OnClickListener{
	private static final String _TAG = "mCamView-MobileSettings";
	/**
	 * Labels for bitrateIndex values: the index received from the camera or from SetBandwidth
	 * selects the entry, so valid indexes run 0 to 11; index 2 shows "128 Kbps".
	 */
	static final String [] bitrate = new String [] {"32 Kbps", "64 Kbps", "128 Kbps", "192 Kbps", "256 Kbps", "512Kbps", "768Kbps", "1Mbps", "1.2Mbps", "1.5Mbps", "2Mbps", "3Mbps"};
	ToggleButton auto_tb;
	TextView bandwidth_ui, auto_ui, resolution_ui, frame_ui;
	ToggleButton enable3GPP_tb, microphone_tb;
	TextView enable3g_ui, mic_ui;
	TextView bitRate_tv, resolution_tv, frameRate_tv;
	Button update_bt;
	/**
	 * onCreate reads the launching extras into bundle; cancel, back and a successful save replace
	 * it with a new Bundle that carries cd for setResult.
	 */
	Bundle bundle, bundle_return;
	CameraData cd;
	/**
	 * Id passed to showDialog; onCreateDialog builds the account and password prompt for it.
	 */
	private static final int Authentication_dialog = 0;
	/**
	 * Settings as last loaded or as passed to the picker activities; null until the get reply
	 * parses successfully, and showSettings does nothing while it is null.
	 */
	MobileSettingsData msd_get;
	/**
	 * Settings sent by SetMobileSettingsTask. The fresh object here is replaced at load time by
	 * the parsed msd_get, after which both fields refer to one object, so toggles and picker
	 * results change both.
	 */
	MobileSettingsData msd_set = new MobileSettingsData();
	/**
	 * Credentials for the set message: index 0 is the account, index 1 the password. They are
	 * filled from cd's saved values or from the authentication dialog before each
	 * SetMobileSettingsTask starts.
	 */
	String [] Admin_data = new String[2];
	ZwaveShareData shareData = ZwaveShareData.instance();
	/**
	 * Number of extra get attempts left after a reply that parses with a non-zero failure reason;
	 * starting at 1 allows one retry.
	 */
	int resend_count = 1;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_settings);
		((TextView)findViewById(R.id.title_View)).setText(R.string.conmenu_get_stream_settings);

		Typeface mFont = Typeface.createFromAsset(getAssets(),"fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup)findViewById(R.id.relayout);
		shareData.setFont(root, mFont);

		ControlProcess.getInstance().addActivity(this);
		//Catch the exception as following...
		if (!SplashScreen.disable_chash_handle) {
			// Thread.setDefaultUncaughtExceptionHandler replaces the process-wide default handler,
			// not only this activity's, and is skipped when SplashScreen.disable_chash_handle is
			// true.
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}

		//Set scroll text, show text scrolling if the text over area of window
		enable3g_ui = (TextView)findViewById(R.id.enable3GPP_label_mobileSettings);
		enable3g_ui.setSelected(true);
		bandwidth_ui = (TextView)findViewById(R.id.bandwidth_label_mobileSettings);
		bandwidth_ui.setSelected(true);
		auto_ui = (TextView)findViewById(R.id.auto_label_mobileSettings);
		auto_ui.setSelected(true);
		resolution_ui = (TextView)findViewById(R.id.resolution_label_mobileSettings);
		resolution_ui.setSelected(true);
		frame_ui = (TextView)findViewById(R.id.framerate_label_mobileSettings);
		frame_ui.setSelected(true);

		// Only the presence of extras is checked; the camera itself is read from
		// shareData.cd_for_camList_item, so that item must be set before this activity starts. A
		// missing bundle or camera finishes the activity at once.
		bundle = getIntent().getExtras();
		if(bundle!=null){
			cd = shareData.cd_for_camList_item;
			if(cd!=null){
				// The load runs in the background and its onPostExecute runs on the UI thread
				// after onCreate returns, so update_bt and microphone_tb, assigned below, exist by
				// the time showSettings uses them.
				new GetMobileSettingsTask().execute(new String[] { cd.camId });

				update_bt = (Button)findViewById(R.id.update_mobileSettings);
				update_bt.setSelected(true);
				// Invisible means no unsaved change; toggle clicks, picker rows and microphone
				// clicks make it visible, and cancel and back test this to offer saving.
				update_bt.setVisibility(View.INVISIBLE);
				update_bt.setOnClickListener(new Button.OnClickListener() {
					public void onClick(View v) {
						// With save_admin equal to 1 and a non-empty saved account, the stored
						// credentials are used directly; otherwise the user is asked through the
						// authentication dialog, whose OK button starts the same task.
						if(1==cd.save_admin){
							if(cd.save_account == null || cd.save_account.equals("")){
								showDialog(Authentication_dialog);
							}else{
								Admin_data[0] = cd.save_account;
								Admin_data[1] = cd.save_password;

								if(cd != null){
									new SetMobileSettingsTask().execute(new String[]{cd.camId});
								}else{
									Log.e(_TAG, "Error - CameraData is NULL");
								}
							}
						}else{
							showDialog(Authentication_dialog);
						}

					}
				});

				//set bundle again
				Button cancel_bt = (Button)findViewById(R.id.cancel_mobileSettings);
				cancel_bt.setSelected(true);
				cancel_bt.setOnClickListener(new Button.OnClickListener() {
					public void onClick(View bt) {
						// On this path the result carries cd whether or not anything is saved, so
						// the caller receives the camera object back with RESULT_OK.
						bundle = new Bundle();
						bundle.putSerializable("CameraData", cd);
						Intent ms_intent = new Intent();
						ms_intent.putExtras(bundle);
						setResult(RESULT_OK, ms_intent);
						// With unsaved changes, Yes saves through the same credential check as the
						// update button and leaves finishing to SetMobileSettingsTask; No discards
						// the changes and closes.
						if(update_bt.getVisibility()==View.VISIBLE){
							new AlertDialogiOSLike(MobileSettings.this)
							.setMessage(R.string.do_you_want_save)
							.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog, int whichButton){
									if(1==cd.save_admin){
										if(cd.save_account == null || cd.save_account.equals("")){
											showDialog(Authentication_dialog);
										}else{
											Admin_data[0] = cd.save_account;
											Admin_data[1] = cd.save_password;

											if(cd != null){
												new SetMobileSettingsTask().execute(new String[]{cd.camId});
											}else{
												Log.e(_TAG, "Error - CameraData is NULL");
											}
										}
									}else{
										showDialog(Authentication_dialog);
									}
								}
							})
							.setNegativeButton(R.string.no, new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog, int whichButton){
									finish();
								}
							}).setCancelable(false).create().show();
						}else{
							finish();
						}
					}
				});

				microphone_tb = (ToggleButton)findViewById(R.id.microphone_ToggleButton);
				// Only the listed model_id values get a click listener on the microphone toggle;
				// for other models, clicking it updates neither msd_set nor the update button.
				if(cd.model_id == 101 ||
						cd.model_id == 102 ||
						cd.model_id == 26 ||
						cd.model_id == 25 ||
						cd.model_id == 24 ||
						cd.model_id == 23 ||
						cd.model_id == 132 ||
						cd.model_id == 131 ||
						cd.model_id == 135 ||
						cd.model_id == 151 ||
						cd.model_id == 142 ||
						cd.model_id == 141 ||
						cd.model_id == 111 ||
						cd.model_id == 121 ||
						cd.model_id == 110 ||
						cd.model_id == 112 ||
						cd.model_id == 201){
					microphone_tb.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							update_bt.setVisibility(View.VISIBLE);
							// isChecked already reflects the new state when the listener runs, so
							// the setChecked calls keep that state, and micEnabled becomes 1 for
							// on and 0 for off.
							if(!microphone_tb.isChecked()){
								microphone_tb.setChecked(false);
								msd_set.micEnabled = 0;
							}
							else{
								microphone_tb.setChecked(true);
								msd_set.micEnabled = 1;
							}
						}
					});
				}

				// For the listed model_id values the enable-3GPP row is removed from the layout;
				// set3GPPVisibility uses the same list and does not make the bandwidth and auto
				// rows visible for them.
				if(cd.model_id == 26 ||
					cd.model_id == 25 ||
					cd.model_id == 24 ||
					cd.model_id == 23 ||
					cd.model_id == 132 ||
					cd.model_id == 131 ||
					cd.model_id == 135 ||
					cd.model_id == 151 ||
					cd.model_id == 142 ||
					cd.model_id == 141 ||
					cd.model_id == 111 ||
					cd.model_id == 112 ||
					cd.model_id == 121 ||
					cd.model_id == 110 ||
					cd.model_id == 201) {

					RelativeLayout rl = (RelativeLayout)findViewById(R.id.RelativeLayout_enable3GPP);
					rl.setVisibility(View.GONE);
				}
			}else{
				Log.e(_TAG, "Error - CameraData is NULL");
				finish();
			}
		}else{
			Log.e(_TAG, "Error - bundle is NULL");
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Same flow as the cancel button: the result carries cd, and the save prompt appears only
		// when update_bt exists and is visible. update_bt is still null when onCreate finished
		// early, and the null check covers that case.
		bundle = new Bundle();
		bundle.putSerializable("CameraData", cd);
		Intent ms_intent = new Intent();
		ms_intent.putExtras(bundle);
		setResult(RESULT_OK, ms_intent);
		if(update_bt!=null && update_bt.getVisibility()==View.VISIBLE){			
			new AlertDialogiOSLike(MobileSettings.this)
			.setMessage(R.string.do_you_want_save)
			.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int whichButton){
					if(1==cd.save_admin){
						if(cd.save_account == null || cd.save_account.equals("")){
							showDialog(Authentication_dialog);
						}else{
							Admin_data[0] = cd.save_account;
							Admin_data[1] = cd.save_password;
	
							if(cd != null){
								new SetMobileSettingsTask().execute(new String[]{cd.camId});
							}else{
								Log.e(_TAG, "Error - CameraData is NULL");
							}
						}
					}else{
						showDialog(Authentication_dialog);
					}
				}
			})
			.setNegativeButton(R.string.no, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int whichButton){
					finish();
				}
			}).setCancelable(false).create().show();
		}
		else{
			super.onBackPressed();
			finish();
		}
	}

	/**
	 * Set on click
	 */
	private void registerOnClick(){
		//Bandwidth buttons
		ImageView bitRate_iv = (ImageView)findViewById(R.id.bandwidthMobileBtn);
		// Each setting has three targets (arrow image, label and whole row), all routed to
		// onClick. This runs only from showSettings, so these rows respond only after a successful
		// load.
		bitRate_iv.setOnClickListener(MobileSettings.this);
		TextView bitRate_tv = (TextView)findViewById(R.id.bandwidth_label_mobileSettings);
		bitRate_tv.setOnClickListener(MobileSettings.this);
		RelativeLayout bitRate_rl = (RelativeLayout)findViewById(R.id.RelativeLayout_bandwidth_mobile);
		bitRate_rl.setOnClickListener(MobileSettings.this);

		//Resolution buttons
		ImageView resolution_iv = (ImageView)findViewById(R.id.resolutionMobileBtn);
		resolution_iv.setOnClickListener(MobileSettings.this);
		TextView resolution_tv = (TextView)findViewById(R.id.resolution_label_mobileSettings);
		resolution_tv.setOnClickListener(MobileSettings.this);
		RelativeLayout resolution_rl = (RelativeLayout)findViewById(R.id.RelativeLayout_resolution_mobile);
		resolution_rl.setOnClickListener(MobileSettings.this);

		//Frame rate buttons
		ImageView framerate_iv = (ImageView)findViewById(R.id.framerateMobileBtn);
		framerate_iv.setOnClickListener(MobileSettings.this);
		TextView framerate_tv = (TextView)findViewById(R.id.framerate_label_mobileSettings);
		framerate_tv.setOnClickListener(MobileSettings.this);
		RelativeLayout framerate_rl = (RelativeLayout)findViewById(R.id.RelativeLayout_framerate_mobile);
		framerate_rl.setOnClickListener(MobileSettings.this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onClick(View v) {
		// Opening any picker marks the page as changed even if the picker returns without a
		// choice. Each picker gets msd_get and is started with a string resource id as its request
		// code, which onActivityResult switches on.
		switch (v.getId()){
			case R.id.bandwidthMobileBtn:
			case R.id.RelativeLayout_bandwidth_mobile:
			case R.id.bandwidth_label_mobileSettings:
				update_bt.setVisibility(View.VISIBLE);
			    Intent setBandwidth_intent = new Intent();
			    setBandwidth_intent.setClass(this, SetBandwidth.class);
			    Bundle setBandwidth_bundle = new Bundle();
			    setBandwidth_bundle.putSerializable("MobileSettingsData", msd_get);
			    setBandwidth_bundle.putSerializable("CameraData", cd);
			    setBandwidth_intent.putExtras(setBandwidth_bundle);
			    startActivityForResult(setBandwidth_intent, R.string.bandwidth);
			    // Only the bandwidth picker opens with the slide-in animation.
			    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			    break;

			case R.id.RelativeLayout_resolution_mobile:
			case R.id.resolution_label_mobileSettings:
			case R.id.resolutionMobileBtn:
				update_bt.setVisibility(View.VISIBLE);
				Intent setResolution_intent = new Intent();
				setResolution_intent.setClass(this, SetResolution.class);
				Bundle setResolution_bundle = new Bundle();
				setResolution_bundle.putSerializable("MobileSettingsData", msd_get);
				setResolution_bundle.putSerializable("CameraData", cd);
				setResolution_intent.putExtras(setResolution_bundle);
				startActivityForResult(setResolution_intent, R.string.resolution);
				break;

			case R.id.RelativeLayout_framerate_mobile:
			case R.id.framerate_label_mobileSettings:
			case R.id.framerateMobileBtn:
				update_bt.setVisibility(View.VISIBLE);
				Intent setFrameRate_intent = new Intent();
				setFrameRate_intent.setClass(this, SetFrameRate.class);
				Bundle setFrameRate_bundle = new Bundle();
				setFrameRate_bundle.putSerializable("MobileSettingsData", msd_get);
				// The frame-rate picker receives only the settings, not cd.
				setFrameRate_intent.putExtras(setFrameRate_bundle);
				startActivityForResult(setFrameRate_intent, R.string.frame_rate);
			    break;
		}
	}

	/**
	 * Change the setting from setBandwidth, setResolution and setFrameRate Activity
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Each branch writes the chosen value into msd_set, updates the displayed text and points
		// msd_get at msd_set, so the next picker starts from the edited values. A cancelled
		// picker, or a result without the expected extra, leaves everything unchanged.
		switch (requestCode) {
			case R.string.bandwidth:
				if(resultCode == RESULT_OK){
					// -1 is the default for a missing extra, so only a returned index reaches
					// bitrate[]; that index must lie in 0..11.
					int data_bandwidthIndex = data.getIntExtra("BandwidthIndex", -1);
					if(data_bandwidthIndex>-1){
						bitRate_tv.setText(bitrate[data_bandwidthIndex]);
						msd_set.bitrateIndex = data_bandwidthIndex;
						msd_get = msd_set;
					}
				}
				break;

			case R.string.resolution:
				if(resultCode == RESULT_OK){
					int[] data_resolution=data.getIntArrayExtra("Resolution");
					// The array must hold at least a width and a height; for example {320, 240} is
					// shown as "320 x 240 (QVGA)" and stored as resolutionX 320 and resolutionY
					// 240.
					if(data_resolution.length>0){
						String resolution_tmp = data_resolution[0]+" x "+ data_resolution[1];
						if(data_resolution[0]==160)
							resolution_tmp += " (Q2VGA)";
						else if(data_resolution[0]==320)
							resolution_tmp += " (QVGA)";
						else if(data_resolution[0]==480)
							resolution_tmp += " (HVGA)";
						resolution_tv.setText(resolution_tmp);
						msd_set.resolutionX = data_resolution[0];
						msd_set.resolutionY = data_resolution[1];
						msd_get = msd_set;
					}
				}
				break;

			case R.string.frame_rate:
				if(resultCode == RESULT_OK){
					// 0 is both the default and a rejected value, so only a positive rate is
					// applied. It is stored as a byte because the set message carries it in a
					// single byte.
					int data_framerate = data.getIntExtra("FrameRate", 0);
					if(data_framerate>0){
						frameRate_tv.setText(data_framerate+" fps");
						msd_set.frameRate = (byte)data_framerate;
						msd_get = msd_set;
					}
				}
				break;
		}
	}

	/**
	 * The password dialog
	 */
	protected Dialog onCreateDialog(int id){
		// The Activity's managed-dialog mechanism builds this once per id, and later showDialog
		// calls reuse the same dialog, so text typed earlier can still be in the fields.
		Dialog dialog = null;
		switch (id){
			case Authentication_dialog:
				LayoutInflater factory = LayoutInflater.from(this);
				final View textEntryView = factory.inflate(R.layout.authentication_dialog, null);
				final EditText userName_et = (EditText)textEntryView.findViewById(R.id.username_edit);
				final EditText password_et = (EditText)textEntryView.findViewById(R.id.password_edit);

				dialog = new AlertDialogiOSLike(this)
					.setTitle(R.string.authentication)
					.setView(textEntryView)
					.setCancelable(false)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton){
							Admin_data[0] = userName_et.getText().toString();
							Admin_data[1] = password_et.getText().toString();
							if(cd != null){
								// An empty account is refused: an error dialog appears, and its OK
								// reopens this prompt. The password may be empty.
								if(Admin_data[0] != null && !Admin_data[0].equals("")){
									new SetMobileSettingsTask().execute(new String[]{cd.camId});
								}else{
									MsgDialog md = new MsgDialog(MobileSettings.this, R.string.error,
											R.string.authnotnull, false, R.string.ok, new DialogInterface.OnClickListener(){
										public void onClick(DialogInterface dialog, int id){
											showDialog(Authentication_dialog);
										}
									});
									md.Show();
								}
							}else{
								Log.e(_TAG, "Error - CameraData is NULL");
							}
						}
					})
					.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton){
							//Do nothing
						}
					}).create();
				break;
		}
		return dialog;
	}

	private class GetMobileSettingsTask extends AsyncTask<String, Void, byte[]> {

		/**
		 * The progress dialog is created with the task and shown in onPreExecute; onPostExecute
		 * treats a dialog that is no longer showing as cancelled.
		 */
		private final CustomProgressDialog dialog = CustomProgressDialog.createDialog(MobileSettings.this);

		boolean cancelled = false;
		private GetMobileSettingsTask() {
			
		}

		@Override
		protected void onPreExecute() {
			// Show progress dialog
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					boolean rst = false;
					// Back while loading abandons the load: cancelled makes onPostExecute ignore
					// the reply, and the activity is finished. Repeated key events are ignored, so
					// one press acts once.
					if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0)
					{			
						cancelled = true;
						dialog.dismiss();
						finish();
						rst = true;
					}					
					return rst;
				}
			});
			
			dialog.show();
		}

		@Override
		protected byte[] doInBackground(String... args) {
			String camid = args[0];

			DatagramSocket sock = null;
			try {
				String localserver = "127.0.0.1";
				int serverPort = 6037;
				sock = new DatagramSocket();
				// receive blocks for up to 25 seconds; a timeout lands in the
				// InterruptedIOException handler, and the task returns null.
				sock.setSoTimeout(25000);

				// Fixed 25-byte request. Byte 3 holds 21, which is the total length minus 4, the
				// same rule the set task applies. The length of 10 in byte 10 covers the nine
				// camId bytes at 11..19 plus the zero at 20, and 0xFE ends the message.
				byte[] msg = new byte[]{
					(byte)0xAB, (byte)0xCD,
					0x00, 21,                  
					0x01,                      
					0x2B,                      
					0x01,                      
					0x01,       
					0x00,      
					0x02, 10,                   
					0x00, 
					0x00, 
					0x00, 
					0x00, 
					0x00, 
					0x00, 
					0x00, 
					0x00, 
					0x00, 
					0x00,
					0x03,
					0x01,
					0x00,
					(byte)0xFE,
				};

				// camId must yield at least nine ASCII bytes; only the first nine are copied, and
				// any further characters are not sent.
				byte [] camid_array = EncodingUtils.getAsciiBytes(camid);
				msg[11] = camid_array[0];
				msg[12] = camid_array[1];
				msg[13] = camid_array[2];
				msg[14] = camid_array[3];
				msg[15] = camid_array[4];
				msg[16] = camid_array[5];
				msg[17] = camid_array[6];
				msg[18] = camid_array[7];
				msg[19] = camid_array[8];

				try {
					InetAddress local = InetAddress.getByName(localserver);

					DatagramPacket p = new DatagramPacket(msg, msg.length,
							local, serverPort);
					try {
						sock.send(p);

						// The whole 1514-byte buffer is returned however many bytes arrived;
						// parseReply relies on the length field in bytes 2 and 3, not on the
						// received packet length.
						byte[] rxBuf = new byte[1514];
						DatagramPacket rxPkt = new DatagramPacket(rxBuf, rxBuf.length);

						sock.receive(rxPkt);
						//Close the socket
						sock.close();
						// Nulling after the close keeps the finally block from closing the socket
						// again; on the error paths the finally block closes it instead.
						sock = null;	
						return rxBuf;

					} catch (InterruptedIOException e) {
						Log.i(_TAG, "sock.receive timeout!!!");
					} catch (IOException ie) {
						Log.e(_TAG, "IOException, ie = " + ie.toString());
					}
				} catch (UnknownHostException uhe) {
					Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
				}
			} catch (SocketException se) {
				Log.e(_TAG, "SocketException = " + se.toString());
			}finally{
				if (sock != null)
					sock.close();
			}
			// Reached after socket creation failure, unknown host, send or receive error, or
			// timeout; onPostExecute shows the load-failed alert for null.
			return null;
		}

		@Override
		protected void onPostExecute(byte[] rxMsg) {
			// A reply that arrives after back was pressed, or after the dialog went away, is
			// dropped.
			if(cancelled || !dialog.isShowing())
				return;
			
			dialog.dismiss();
			if (rxMsg == null) {
				AlertDialogiOSLike ab = new AlertDialogiOSLike(MobileSettings.this);
				ab.setMessage(R.string.getsettings_get_video_settings_failed);
				ab.setCancelable(false);
				ab.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int id){
						finish();
					}
				});				
				AlertDialog alert = ab.create();
				alert.setTitle(R.string.error);
				alert.show();
			}else{					
				ToggleButton tb = (ToggleButton)findViewById(R.id.enable3GPP_ToggleButton);
				// The 3GPP toggle first gets the activity as its listener; when the reply parses,
				// showSettings replaces it with its own listener.
				tb.setOnClickListener(MobileSettings.this);
				TextView title_v = (TextView)findViewById(R.id.bandwidth_label_mobileSettings);
				title_v = (TextView)findViewById(R.id.auto_label_mobileSettings);
				title_v = (TextView)findViewById(R.id.resolution_label_mobileSettings);
				title_v = (TextView)findViewById(R.id.framerate_label_mobileSettings);

				// 0 means success. The header checks return -1, -2 or -3, and a failed response
				// returns the reported reason; all of these take the error path below.
				int failedReason = parseReply(rxMsg);
				int errorToShow;
				if (failedReason == 0){
					msd_get = new MobileSettingsData();
					msd_get.Parse(rxMsg);
					// From here msd_set and msd_get are the same object, so edits to msd_set are
					// visible through msd_get.
					msd_set = msd_get;
					showSettings();
				}else{
					// Reason 4 maps to the set-failed message, and every other reason maps to the
					// get-failed message.
					switch (failedReason){
	                    case 4: errorToShow = R.string.setsettings_set_video_settings_failed;
	                            break;
	                    case 5: errorToShow = R.string.getsettings_get_video_settings_failed;
	                            break;
						default: errorToShow = R.string.getsettings_get_video_settings_failed;
				         		break;
					}
	
					Log.e(_TAG, "Faield reason = " + failedReason + ". errId = " + errorToShow);
					
					DialogInterface.OnClickListener o = new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int id){
                        	finish();
                        }
					};
					
					MsgDialog md = new MsgDialog(MobileSettings.this, R.string.error, errorToShow, false, R.string.ok, o);

					// A failed reply first triggers one new GetMobileSettingsTask while
					// resend_count is 1; only a second failure shows md, whose OK finishes the
					// activity. A null reply is not retried.
					if (resend_count > 0) {
						new GetMobileSettingsTask().execute(new String[]{cd.camId});
						resend_count--;
					}
					else {
						md.Show();
					}
				}
			}
		}

		/**
		 * Checks the header, then walks the payload as tag, length and value records. It returns 0
		 * when the response-code record holds 0; otherwise it returns the value of the reason
		 * record, or 1 if that record is absent.
		 */
		int parseReply(byte[] pkt) {
			int failedReason = 1;

			//Check magic id
			if (pkt[0] != (byte)0xab || pkt[1] != (byte)0xcd) { 
				Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", 
							pkt[0], pkt[1]));
				return -1;
			}

			//message version
			if (pkt[4] != 0x01){
				Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
				return -2;
			}

			//check message type
			if (pkt[5] != 44) {
				Log.e(_TAG, String.format("message type %d isn't GSS_MSG_PLAY_REP(%d)", 
							pkt[5], 4));   
				return -3;
			}

			int	libReason = 1;
			int responseCode = 1;
			int modelID = 0;
			// Big-endian length from bytes 2 and 3; for example 0x00, 0x15 gives 21. The walk
			// stops once i reaches that value.
			int dataLen = ((pkt[2]&0xff)<<8)+(pkt[3]&0xff);
			int i=6;

			while (i<dataLen) { // 6 is the offset of payload 
				// Each record is read as tag pkt[i], length pkt[i+1] and a value starting at
				// pkt[i+2]; only the first value byte is kept, as a signed byte. For example, tag
				// 9 with length 1 and value 0 sets responseCode to 0 and moves i from 6 to 9.
				switch (pkt[i]) {
					case 10:
						libReason = pkt[i+2];
						break;
					case 9:
						responseCode = pkt[i+2];
						break;
					case 40:
						modelID = pkt[i+2];
						break;
					case 1:
						break;
					default:
						Log.e(_TAG, String.format("unknown variable 0x%x", pkt[i]));
						break;
				}
	
				// The length byte goes through Utility.toUnsigned before the addition, so the step
				// is 2 plus the record's value length; a length of 0 advances by 2.
				i = i+2+Utility.toUnsigned(pkt[i+1]);
			}
			Log.d(_TAG, "Parse done!");

			// responseCode starts at 1, so a reply without that record counts as a failure with
			// libReason, which itself defaults to 1.
			if (responseCode == 0){
				//success. do nothing for now
				Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
				failedReason = 0; 
			}
			else{
				Log.e(_TAG, String.format("responseCode = %d, failedReason = %d",
											responseCode, libReason));	
				failedReason = libReason;
			}  
			return failedReason;
		}    
	}

	//Send the mobile setting data to the camera
	private class SetMobileSettingsTask extends AsyncTask<String, Void, byte[]> {
		/**
		 * Same progress-dialog handling as the get task, except that after a successful save the
		 * dialog is kept open for five more seconds.
		 */
		private final CustomProgressDialog dialog = CustomProgressDialog.createDialog(MobileSettings.this);
		boolean cancelled = false;

		private SetMobileSettingsTask() {
			
		}

		@Override
		protected void onPreExecute() {
			// Show progress dialog
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					boolean rst = false;
					// Back while saving finishes the activity and sets cancelled, so the reply is
					// then ignored; the background send and receive still carry on.
					if((keyCode == KeyEvent.KEYCODE_BACK) 
							&& event.getRepeatCount()==0)
					{					
						Log.d("xxxx", "recvd keycode_back, ignore it!");
						cancelled = true;
						dialog.dismiss();
						finish();
						rst = true;		
					}
					return rst;
				}
			});

			dialog.show();
		}

		@Override
		protected byte[] doInBackground(String... args) {
			String camid = args[0];

			DatagramSocket sock = null;
			try {
				String localserver = "127.0.0.1";
				int serverPort = 6037;
				sock = new DatagramSocket();
				// Waits up to 20 seconds for the reply, compared with 25 for the get task.
				sock.setSoTimeout(20000);

				byte [] camid_array = EncodingUtils.getAsciiBytes(camid);
				String account = Admin_data[0];
				byte [] account_array = EncodingUtils.getAsciiBytes(account);
				String password = Admin_data[1];
				byte [] password_array = EncodingUtils.getAsciiBytes(password);

				// 51 fixed bytes plus the account and password bytes. For account "admin" and
				// password "1234", pkt_len is 60, msg[3] is 56 and the closing 0xFE lands at index
				// 59.
				int pkt_len = account_array.length+password_array.length+51;
				byte[] msg = new byte[pkt_len];                                                                                          

				msg[0] = (byte)0xAB;
				msg[1] = (byte)0xCD;
				msg[2] = 0x00;
				// Only the low byte of pkt_len-4 goes into msg[3]; msg[2] is fixed at 0.
				msg[3] = (byte)(pkt_len-4);                  
				msg[4] = 0x01;                      
				msg[5] = (byte)0x2D;                      
				msg[6] = 0x01;
				msg[7] = (byte)(0x01);
				msg[8] = (byte)(0x01);
				msg[9] = (byte)(0x02);
				msg[10] = (byte)(0x0a);
				// As in the get task, camId must give at least nine ASCII bytes, and index 20
				// holds the zero after them.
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
				msg[21] = 0x0e;
				// Each text field is written as a tag, a length equal to the text bytes plus 1,
				// the text, and a zero byte counted in that length. With "admin", the length 6
				// sits at index 22, the text fills 23..27 and the zero sits at 28.
				msg[22] = (byte)(account_array.length+1);
				for (int i=0; i<account_array.length; i++){
					msg[i+23] = account_array[i];
				}
				msg[account_array.length+23] = 0x00;
				msg[account_array.length+24] = 0x0f;
				msg[account_array.length+25] = (byte)(password_array.length+1);
				for (int i=0; i<password_array.length; i++){
					msg[i+account_array.length+26] = password_array[i];
				}
				msg[account_array.length+26+password_array.length] = 0x00;
				// The fields after the password are written as tag, length and value, all taken
				// from msd_set. Width and height take two bytes each; frame rate, bitrate index,
				// microphone, auto select and the 3GPP flag take one byte each.
				byte [] resolution_x_ba = toByteArray(msd_set.resolutionX);
				msg[account_array.length+27+password_array.length] = 0x04;
				msg[account_array.length+28+password_array.length] = 0x02;
				// Only the low 16 bits of resolutionX are sent, high byte first; 320 gives the
				// bytes 0x01, 0x40.
				msg[account_array.length+29+password_array.length] = resolution_x_ba[2];
				msg[account_array.length+30+password_array.length] = resolution_x_ba[3];
				byte [] resolution_y_ba = toByteArray(msd_set.resolutionY);
				msg[account_array.length+31+password_array.length] = 0x05;
				msg[account_array.length+32+password_array.length] = 0x02;
				msg[account_array.length+33+password_array.length] = resolution_y_ba[2];
				msg[account_array.length+34+password_array.length] = resolution_y_ba[3];
				msg[account_array.length+35+password_array.length] = 0x07;
				msg[account_array.length+36+password_array.length] = 0x01;
				msg[account_array.length+37+password_array.length] = msd_set.frameRate;
				msg[account_array.length+38+password_array.length] = 0x06;
				msg[account_array.length+39+password_array.length] = 0x01;
				msg[account_array.length+40+password_array.length] = (byte)msd_set.bitrateIndex;
				msg[account_array.length+41+password_array.length] = 0x12;
				msg[account_array.length+42+password_array.length] = 0x01;
				msg[account_array.length+43+password_array.length] = msd_set.micEnabled;
				msg[account_array.length+44+password_array.length] = 0x13;
				msg[account_array.length+45+password_array.length] = 0x01;
				msg[account_array.length+46+password_array.length] = msd_set.autoSelect;
				msg[account_array.length+47+password_array.length] = 0x42;
				msg[account_array.length+48+password_array.length] = 0x01;
				msg[account_array.length+49+password_array.length] = msd_set.tgpp_disable;
				// 0xFE closes the message, as in the get request.
				msg[account_array.length+50+password_array.length] = (byte)0xFE;
				
				
				try {
					InetAddress local = InetAddress.getByName(localserver);

					DatagramPacket p = new DatagramPacket(msg, msg.length,
							local, serverPort);
					try {
						sock.send(p);

						byte[] rxBuf = new byte[1514];
						DatagramPacket rxPkt = new DatagramPacket(rxBuf, rxBuf.length);

						sock.receive(rxPkt);
						//Close the socket
						sock.close();
						sock = null;	
						return rxBuf;

					} catch (InterruptedIOException e) {
						Log.i(_TAG, "sock.receive timeout!!!");
					} catch (IOException ie) {
						Log.e(_TAG, "IOException, ie = " + ie.toString());
					}
				} catch (UnknownHostException uhe) {
					Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
				}
			}catch (SocketException se) { 
				Log.e(_TAG, "SocketException = " + se.toString());
			}finally{
				if (sock != null)
					sock.close();
			}
			return null;
		}

		@Override
		protected void onPostExecute(byte[] rxMsg) {
			
			// After back was pressed the activity is already finishing, so nothing is shown.
			if(cancelled)
				return;
			
			if (rxMsg == null) {
				//Close the progress dialog
				if(dialog.isShowing()){
					dialog.dismiss();
				}
				MsgDialog md = new MsgDialog(MobileSettings.this, R.string.error, R.string.setsettings_set_video_settings_failed, false, R.string.ok, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int id){
						finish();
					}
				});
				md.Show();

			}
			else{		
				int failedReason = parseReply(rxMsg);
				if (failedReason == 0){
					// On success parseReply has already copied the credentials into cd and written
					// the camera row; this repeats the copy before cd goes into the result.
					if(1==cd.save_admin){
						cd.save_account = Admin_data[0];
						cd.save_password = Admin_data[1];
					}
					bundle = new Bundle();
					bundle.putSerializable("CameraData", cd);
					Intent ms_intent = new Intent();
					ms_intent.putExtras(bundle);
					setResult(RESULT_OK, ms_intent);
					// On success the progress dialog stays up for five more seconds before the
					// activity closes; if the dialog is already gone, the activity closes at once.
					if(dialog.isShowing()){
						//Close the progress dialog and the page after a short delay
						Handler handler = new Handler();  
						handler.postDelayed(new Runnable() {  
							@Override  
							public void run() { 
								dialog.dismiss();
								finish();
							}  
						}, 5*1000);
					}else{ //The user did something, the dialog has been closed
						finish();
					}
				}else{
					//Close the progress dialog
					if(dialog.isShowing()){
						dialog.dismiss();
					}
					//Setting failed
					int errId;
					// Reason 26 gets the user-name error text, 5 the get-failed text, and all
					// other reasons the set-failed text.
					switch (failedReason){
	                    case 4: errId = R.string.setsettings_set_video_settings_failed;
	                            break;
	                    case 5: errId = R.string.getsettings_get_video_settings_failed;
	                            break;
	                    case 26: // authentication error
	                    		errId = R.string.usernameerror;
	                            break;
	
						default: errId = R.string.setsettings_set_video_settings_failed;
				            break;
					}
					Log.e(_TAG, "Faield reason = " + failedReason + ". errId = " + errId);
					// Only reason 26 reopens the authentication dialog, so the user can retry with
					// new credentials; other failures finish the activity when OK is pressed.
					if(failedReason==26){	//wrong account or password, ask again
						MsgDialog md = new MsgDialog(MobileSettings.this, R.string.error, errId, false, R.string.ok, new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int id){									
								showDialog(Authentication_dialog);
							}
						});
						md.Show();
					}else{
						MsgDialog md = new MsgDialog(MobileSettings.this, R.string.error, errId, false, R.string.ok, new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int id){
								finish();
							}
						});
						md.Show();
					}
				}
			}
		}

		/**
		 * Parse Set video settings response
		 */
		int parseReply(byte[] pkt) {				
			// Same header checks and record walk as the get parser, except that the expected
			// message type is 46 and success also stores the credentials.
			int failedReason = 1;
			//Check magic id
			if (pkt[0] != (byte)0xab || pkt[1] != (byte)0xcd) { 
				Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", 
							pkt[0], pkt[1]));
				return -1;
			}
			
			//message version
			if (pkt[4] != 0x01){
				Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
				return -2;
			}
	
			//check message type
			if (pkt[5] != 46) {
				Log.e(_TAG, String.format("message type %d isn't GSS_MSG_PLAY_REP(%d)", 
							pkt[5], 4));   
				return -3;
			}
			
			int	libReason = 1;
			int responseCode = 1;
			int modelID = 0;
			int dataLen = ((pkt[2]&0xff)<<8)+(pkt[3]&0xff);
			int i=6;

			while (i<dataLen) { // 6 is the offset of payload 
				switch (pkt[i]) {
					case 10:
						libReason = pkt[i+2];
						break;
					case 9:
						responseCode = pkt[i+2];
						break;
					case 40:
						modelID = pkt[i+2];
						break;
					case 1:
						break;
					default:
						Log.e(_TAG, String.format("unknown variable 0x%x", pkt[i]));
						break;
				}
				
				i = i+2+Utility.toUnsigned(pkt[i+1]);
			}
			Log.d(_TAG, "Parse done!");
	
			// This runs from onPostExecute, on the UI thread. When save_admin is 1, Admin_data is
			// copied into cd and the stored camera row is written here.
			if (responseCode == 0){
				//Update the camera table
				if(1==cd.save_admin){
					cd.save_account = Admin_data[0];
					cd.save_password = Admin_data[1];
					// The camera row is updated by camId; when that succeeds, cd.path is set to
					// the app-private file path named by camId.
					boolean status = shareData.updateCamera2DB(cd.camId, cd);
					if(status){
						cd.path = getFileStreamPath(cd.camId).toString();
					}
				}
				Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
				failedReason = 0; 
			}
			else{
				Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, libReason));	
				failedReason = libReason;
			}  
			return failedReason;
		}  

		/**
		 * Splits an int into four bytes, most significant first: 320 (0x00000140) gives {0x00,
		 * 0x00, 0x01, 0x40}. The arithmetic shift copies the sign bit into the upper bytes, and
		 * the set message takes only the last two.
		 */
		public byte[] toByteArray(int number) {
            int temp = number;
            byte[] ba = new byte[4];
            for (int i = ba.length - 1; i > -1; i--) {
                ba[i] = new Integer(temp & 0xff).byteValue(); // 取最低8位
                temp = temp >> 8; // 向右移8位
            }
            return ba;
        } 
	}
	
	/**
	 * Runs from the get task's success path. It fills the views from msd_get, installs the
	 * listeners for the 3GPP and auto toggles, reveals the scroll view and registers the picker
	 * rows; with msd_get null, none of this happens.
	 */
	public void showSettings(){
		ScrollView mainScrollView = (ScrollView)findViewById(R.id.scroll);	
		if(msd_get!=null){
			enable3GPP_tb = (ToggleButton)findViewById(R.id.enable3GPP_ToggleButton);			
			bitRate_tv = (TextView)findViewById(R.id.bandwidth_mobileSettings);
			auto_tb = (ToggleButton)findViewById(R.id.auto_mobile_ToggleButton);
			resolution_tv = (TextView)findViewById(R.id.resolution_value_mobileSettings);
			frameRate_tv = (TextView)findViewById(R.id.framerate_value_mobileSettings);

			//Set microphone
			if(cd.streamingType==0){
				if(cd.model_id == 101 ||
				   cd.model_id == 102 ||
				   cd.model_id == 26 ||
				   cd.model_id == 25 ||
				   cd.model_id == 24 ||
				   cd.model_id == 23 ||
				   cd.model_id == 132 ||
				   cd.model_id == 131 ||
				   cd.model_id == 135||
				   cd.model_id == 151 ||
				   cd.model_id == 141 ||
				   cd.model_id == 111 ||
				   cd.model_id == 121 ||
				   cd.model_id == 110||
				   cd.model_id == 112||
				   cd.model_id == 142){
					if(msd_get.micEnabled==0) microphone_tb.setChecked(false);
					else microphone_tb.setChecked(true);
				}
			}

			//Set enable 3GPP
			if(msd_get.tgpp_disable==1){
				enable3GPP_tb.setChecked(false);
				set3GPPVisibility(false);
			} else {
				enable3GPP_tb.setChecked(true);
				set3GPPVisibility(true);
			}
			//Set bitrate index
			bitRate_tv.setText(bitrate[msd_get.bitrateIndex]);
			//Set auto select
			if(msd_get.autoSelect==0){
				auto_tb.setChecked(false);
				setAutoVisibility(msd_get.tgpp_disable==1);
			} else {
				auto_tb.setChecked(true);
				setAutoVisibility(true);
			}

			//Set resolution and frame rate
			String resolution_tmp = msd_get.resolutionX+" x "+ msd_get.resolutionY;
			if(msd_get.resolutionX==160)
				resolution_tmp += " (Q2VGA)";
			else if(msd_get.resolutionX==320)
				resolution_tmp += " (QVGA)";
			else if(msd_get.resolutionX==480)
				resolution_tmp += " (HVGA)";
			resolution_tv.setText(resolution_tmp);
			frameRate_tv.setText((int)msd_get.frameRate+" fps");

			// The toggle's new state is already applied when onClick runs; on stores tgpp_disable
			// 0 and off stores 1, the inverse of the toggle.
			enable3GPP_tb.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v){
					update_bt.setVisibility(View.VISIBLE);
					if(enable3GPP_tb.isChecked()){
						set3GPPVisibility(true);
						msd_set.tgpp_disable = 0;
					}
					else{
						set3GPPVisibility(false);
						msd_set.tgpp_disable = 1;
					}
				}
			});

			// Auto on stores autoSelect 1 and hides the resolution and frame-rate rows; off stores
			// 0 and shows them.
			auto_tb.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					update_bt.setVisibility(View.VISIBLE);
					if(auto_tb.isChecked()){
						setAutoVisibility(true);
						msd_set.autoSelect = 1;
					}
					else{
						setAutoVisibility(false);
						msd_set.autoSelect = 0;
					}
				}
			});
		mainScrollView.setVisibility(View.VISIBLE);
		registerOnClick();
		}
	}

	/**
	 * tgpp_on false hides the bandwidth and auto rows with their separators and, when auto is
	 * unchecked, also hides the resolution and frame-rate rows. For model_id values outside the
	 * list, tgpp_on true shows the bandwidth and auto rows, plus resolution and frame rate when
	 * auto is unchecked; for listed models it only hides the View01 separator.
	 */
	private void set3GPPVisibility(boolean tgpp_on){
		RelativeLayout bitRate_rl = (RelativeLayout)findViewById(R.id.RelativeLayout_bandwidth_mobile);
		RelativeLayout auto_rl = (RelativeLayout)findViewById(R.id.RelativeLayout_auto_mobile);
		View bitRate_v = findViewById(R.id.View01);
		View auto_v = findViewById(R.id.View02);
		if(!tgpp_on){
			if(bitRate_rl!=null) bitRate_rl.setVisibility(View.GONE);
			if(auto_rl!=null) auto_rl.setVisibility(View.GONE);
			if(bitRate_v!=null) bitRate_v.setVisibility(View.GONE);
			if(auto_v!=null) auto_v.setVisibility(View.GONE);
			if(!auto_tb.isChecked())
				setAutoVisibility(true);
		}
		else{
			if(cd.model_id != 26 &&
					cd.model_id != 25 &&
					cd.model_id != 24 &&
					cd.model_id != 23 &&
					cd.model_id != 132 &&
					cd.model_id != 131 &&
					cd.model_id != 135 &&
					cd.model_id != 151 &&
					cd.model_id != 142 &&
					cd.model_id != 141 &&
					cd.model_id != 111 &&
					cd.model_id != 112 &&
					cd.model_id != 121 &&
					cd.model_id != 110 &&
					cd.model_id != 201){
				if(bitRate_rl!=null) bitRate_rl.setVisibility(View.VISIBLE);
				if(auto_rl!=null) auto_rl.setVisibility(View.VISIBLE);
				if(bitRate_v!=null) bitRate_v.setVisibility(View.VISIBLE);
				if(auto_v!=null) auto_v.setVisibility(View.VISIBLE);
				if(!auto_tb.isChecked())
					setAutoVisibility(false);
			}
			else{
				bitRate_v.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * auto_on true hides the resolution and frame-rate rows and their separators, and false shows
	 * them; rows that findViewById returns as null are skipped.
	 */
	private void setAutoVisibility(boolean auto_on){
		RelativeLayout resolution_rl = (RelativeLayout)findViewById(R.id.RelativeLayout_resolution_mobile);
		RelativeLayout framerate_rl = (RelativeLayout)findViewById(R.id.RelativeLayout_framerate_mobile);
		View resolution_v = findViewById(R.id.View03);
		View framerate_v = findViewById(R.id.View04);
		if(!auto_on){
			if(!auto_tb.isChecked()){
			}
			if(resolution_rl!=null) resolution_rl.setVisibility(View.VISIBLE);
			if(framerate_rl!=null) framerate_rl.setVisibility(View.VISIBLE);
			if(resolution_v!=null) resolution_v.setVisibility(View.VISIBLE);
			if(framerate_v!=null) framerate_v.setVisibility(View.VISIBLE);
		}
		else{
			if(auto_tb.isChecked()){
			}
			if(resolution_rl!=null) resolution_rl.setVisibility(View.GONE);
			if(framerate_rl!=null) framerate_rl.setVisibility(View.GONE);
			if(resolution_v!=null) resolution_v.setVisibility(View.GONE);
			if(framerate_v!=null) framerate_v.setVisibility(View.GONE);
		}
	}
}

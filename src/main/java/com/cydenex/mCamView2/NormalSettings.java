package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.SupportModelData;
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

public class NormalSettings extends Activity implements View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener{
	/**
	 * Indexed by bitrateIndex from the get reply and from SetBandwidth's result; with ten entries
	 * the valid indexes are 0 to 9, e.g. index 5 shows "1 Mbps".
	 */
	static final String[] bitrate = new String[] {"64 Kbps", "128 Kbps", "256 Kbps", "512 Kbps", "768 Kbps", "1 Mbps", "1.2 Mbps", "1.5 Mbps", "2 Mbps", "3 Mbps"};
	private static final String _TAG = "mCamView-MobileSettings";
	/**
	 * Id handed to showDialog and built in onCreateDialog; it is the only managed dialog id here.
	 */
	private static final int Authentication_dialog=0;
	/**
	 * These value views are looked up in showSettings, not onCreate, so onActivityResult can use
	 * them only after a successful get; that holds because the rows that open sub-activities get
	 * listeners only through showSettings.
	 */
	TextView bitRate_tv, resolution_tv, frameRate_tv;
	TextView enable3g_ui, bandwidth_ui, resolution_ui, auto_ui, frame_ui;
	RelativeLayout enable3GPP;
	Button update_bt;

	/**
	 * vsd_get stays null until the first good reply, while vsd_set starts as an empty object the
	 * toggles may write to early; after a good reply both refer to the same object, so an edit
	 * through either name shows in the other.
	 */
	VideoSettingsData  vsd_get, vsd_set = new VideoSettingsData();
	ToggleButton microphone_tb, auto_tb;
	CameraData cd;
	SupportModelData smd;
	Bundle bundle, bundle_return;
	/**
	 * Slot 0 holds the account and slot 1 the password, filled from saved camera data or from the
	 * dialog; SetNormalSettingsTask reads them on its background thread, so both must be set
	 * before it is executed.
	 */
	String [] Admin_data = new String [2];
	/**
	 * Permits one silent repeat of the get request when no reply arrives; networkAvailable sets it
	 * back to true.
	 */
	boolean check_camera_info_again = true;
	/**
	 * Permits one repeat of the get request when the reply parses to a failure.
	 */
	int resend_count = 1;
	NetworkStateReceiver networkStateReceiver;
	ZwaveShareData shareData=null;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_settings);

		TextView textView = (TextView) findViewById(R.id.title_View);
		textView.setText(R.string.conmenu_get_stream_settings);
		
		Typeface mFont = Typeface.createFromAsset(getAssets(),
				"fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup mContainer = (ViewGroup) findViewById(R.id.relayout);
		ZwaveShareData.instance().setFont(mContainer, mFont);
		
		ControlProcess.getInstance().addActivity(this);
		
		shareData = ZwaveShareData.instance();

		networkStateReceiver = new NetworkStateReceiver();
		networkStateReceiver.addListener(this);


		if (!SplashScreen.disable_chash_handle)
		{
			// Installs the app's crash handler for all threads unless the splash screen flag turns
			// it off.
			Thread.setDefaultUncaughtExceptionHandler (new CrashHandler (this)); 
		}

		enable3GPP = (RelativeLayout)findViewById(R.id.RelativeLayout_enable3GPP);
		enable3g_ui = (TextView)findViewById(R.id.enable3GPP_label_mobileSettings);
		enable3g_ui.setSelected(true);//Let TextView in horizontal scrolling

		bandwidth_ui = (TextView)findViewById(R.id.bandwidth_label_mobileSettings);
		bandwidth_ui.setSelected(true);//Let TextView in horizontal scrolling

		auto_ui = (TextView)findViewById(R.id.auto_label_mobileSettings);
		auto_ui.setSelected(true);//Let TextView in horizontal scrolling

		resolution_ui = (TextView)findViewById(R.id.resolution_label_mobileSettings);
		resolution_ui.setSelected(true);//Let TextView in horizontal scrolling

		frame_ui = (TextView)findViewById(R.id.framerate_label_mobileSettings);
		frame_ui.setSelected(true);//Let TextView in horizontal scrolling

		// The 3G row and its separator View01 are always hidden on this screen.
		enable3GPP.setVisibility(View.GONE);
		View view1= findViewById(R.id.View01);
		view1.setVisibility(View.GONE);

		// The extras are only checked for presence; the camera itself comes from the shared
		// cd_for_camList_item.
		bundle = getIntent().getExtras();
		if(bundle != null){
			cd = shareData.cd_for_camList_item;
			if(cd!=null){
				// The fetch starts before the buttons are wired, but its result is delivered later
				// on the UI thread, so the listeners below already exist when showSettings runs.
				new GetNormalSettingsTask().execute(cd.camId);
				
				update_bt = (Button) findViewById(R.id.update_mobileSettings);
				update_bt.setSelected(true);//Let TextView in horizontal scrolling
				
				update_bt.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v){
						// With save_admin equal to 1 and a non-empty saved account, the saved
						// credentials are sent without a prompt; in every other case the
						// authentication dialog asks for them.
						if (1 == cd.save_admin){
							if (cd.save_account == null || cd.save_account.equals("")){
								showDialog(Authentication_dialog);
							}
							else{
								Admin_data[0] = cd.save_account;
								Admin_data[1] = cd.save_password;
								if (cd != null){
									new SetNormalSettingsTask().execute(cd.camId);
								}
								else{
									Log.e(_TAG, "Error - CameraData is NULL");
								}
							}
						}
						else{
							showDialog(Authentication_dialog);
						}
					}
				});

				Button cancel_bt = (Button) findViewById(R.id.cancel_mobileSettings);
				cancel_bt.setSelected(true);//Let TextView in horizontal scrolling
				cancel_bt.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v){
						// Returns cd with RESULT_OK so the caller sees credentials the set task
						// may have stored into it.
						bundle = new Bundle();
						bundle.putSerializable("CameraData", cd);
						Intent ns_intent = new Intent();
						ns_intent.putExtras(bundle);
						setResult(RESULT_OK, ns_intent);
						finish();
					}
				});

				microphone_tb = (ToggleButton) findViewById(R.id.microphone_ToggleButton);
				microphone_tb.setOnClickListener(new View.OnClickListener() {
					// ToggleButton has already flipped its checked state when onClick runs, so the
					// branch reads the new state; unchecked stores 1 and checked stores 2, and
					// showSettings reads 1 as off and any other value as on.
					public void onClick(View v) {
						update_bt.setVisibility(View.VISIBLE);
						if (!microphone_tb.isChecked()) {
							microphone_tb.setChecked(false);
							microphone_tb.setText(R.string.off);
							vsd_set.micEnabled = 1;
						}
						else {
							microphone_tb.setChecked(true);
							microphone_tb.setText(R.string.on);
							vsd_set.micEnabled = 2;
						}    
					}
				});
			}
			else{
				Log.e(_TAG, "Error - CameraData is NULL");
				finish();
			}
		}
		else{
			Log.e(_TAG, "Error - bundle is NULL");
			finish();
		} 	    
	}
	@Override
	public void onBackPressed() {
		// Same result as the cancel button: the CameraData is returned before the activity
		// finishes.
		bundle = new Bundle();
		bundle.putSerializable("CameraData", cd);
		Intent ns_intent = new Intent();
		ns_intent.putExtras(bundle);
		setResult(RESULT_OK, ns_intent);
		finish();
		super.onBackPressed();
	}
	/**
	 * Each setting row has three views (icon, label, row) that all route to this activity's
	 * onClick; this runs only from showSettings, so the rows stay inert until values are loaded.
	 */
	private void registerOnClick() {
		ImageView bitRate_iv = (ImageView) findViewById(R.id.bandwidthMobileBtn);
		bitRate_iv.setOnClickListener(this);

		TextView bitRate_tv = (TextView) findViewById(R.id.bandwidth_label_mobileSettings);
		bitRate_tv.setOnClickListener(this);

		RelativeLayout bitRate_rl = (RelativeLayout) findViewById(R.id.RelativeLayout_bandwidth_mobile);
		bitRate_rl.setOnClickListener(this);

		ImageView resolution_iv = (ImageView) findViewById(R.id.resolutionMobileBtn);
		resolution_iv.setOnClickListener(this);

		TextView resolution_tv = (TextView) findViewById(R.id.resolution_label_mobileSettings);
		resolution_tv.setOnClickListener(this);

		RelativeLayout resolution_rl = (RelativeLayout) findViewById(R.id.RelativeLayout_resolution_mobile);
		resolution_rl.setOnClickListener(this);

		ImageView framerate_iv = (ImageView) findViewById(R.id.framerateMobileBtn);
		framerate_iv.setOnClickListener(this);

		TextView framerate_tv = (TextView) findViewById(R.id.framerate_label_mobileSettings);
		framerate_tv.setOnClickListener(this);

		RelativeLayout framerate_rl = (RelativeLayout) findViewById(R.id.RelativeLayout_framerate_mobile);
		framerate_rl.setOnClickListener(this);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	public void onClick(View v) {
		// String resource ids double as request codes, so onActivityResult switches on the same
		// ids; each sub-activity receives vsd_get, which after any edit is the same object as
		// vsd_set and so carries the edits.
		switch (v.getId()) {

		case R.id.bandwidthMobileBtn:
		case R.id.RelativeLayout_bandwidth_mobile:
		case R.id.bandwidth_label_mobileSettings:
			{
				Intent setBandwidth_intent = new Intent();
				setBandwidth_intent.setClass(this, SetBandwidth.class);
				Bundle setBandwidth_bundle = new Bundle();
				setBandwidth_bundle.putSerializable("VideoSettingsData", vsd_get);
				setBandwidth_intent.putExtras(setBandwidth_bundle);
				startActivityForResult(setBandwidth_intent, R.string.bandwidth);
			}
			break;

		case R.id.RelativeLayout_resolution_mobile:
		case R.id.resolution_label_mobileSettings:
		case R.id.resolutionMobileBtn:
			{			
				Intent setResolution_intent = new Intent();
				setResolution_intent.setClass(this, SetResolution.class);
				Bundle setResolution_bundle = new Bundle();
				setResolution_bundle.putSerializable("CameraData", cd);
				setResolution_bundle.putSerializable("VideoSettingsData", vsd_get);
				setResolution_intent.putExtras(setResolution_bundle);
				startActivityForResult(setResolution_intent, R.string.resolution);
			}
			break;

		case R.id.RelativeLayout_framerate_mobile:
		case R.id.framerate_label_mobileSettings:
		case R.id.framerateMobileBtn:
			{			
				Intent setFrameRate_intent = new Intent();
				setFrameRate_intent.setClass(this, SetFrameRate.class);
				Bundle setFrameRate_bundle = new Bundle();
				setFrameRate_bundle.putSerializable("VideoSettingsData", vsd_get);
				setFrameRate_intent.putExtras(setFrameRate_bundle);
				startActivityForResult(setFrameRate_intent, R.string.frame_rate);
			}
			break;

		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
	switch (requestCode) {
		case R.string.bandwidth:
			if (resultCode == RESULT_OK) {
				// A missing extra yields -1 and is ignored; e.g. index 7 shows "1.5 Mbps" and is
				// stored for the next set request.
				int data_bandwidthIndex = data.getIntExtra("BandwidthIndex", -1);
				if (data_bandwidthIndex > -1) {
					bitRate_tv.setText(bitrate[data_bandwidthIndex]);
					vsd_set.bitrateIndex = data_bandwidthIndex;
					// Pointing vsd_get at vsd_set makes the next sub-activity start from the
					// edited values.
					vsd_get = vsd_set;
				}
			}
			break;
		case R.string.frame_rate:
			if (resultCode == RESULT_OK) {
				// 0 means no value came back; the rate is narrowed to a byte because the set
				// request carries it in one byte.
				int data_framerate = data.getIntExtra("FrameRate", 0);
				if (data_framerate > 0) {
					frameRate_tv.setText(data_framerate + " fps");
					vsd_set.frameRate = (byte)data_framerate;
					vsd_get = vsd_set;
				}
			}
			break;	
		case R.string.resolution:
			if (resultCode == RESULT_OK) {
				int[] data_resolution = data.getIntArrayExtra("Resolution");
				// Expects width at index 0 and height at index 1; e.g. {320, 240} shows "320 x 240
				// (QVGA)", and only the width picks the label.
				if (data_resolution.length > 0) {
					String resolution_tmp = data_resolution[0]+" x "+data_resolution[1];
					if (data_resolution[0] == 160) {
						resolution_tmp += " (Q2VGA)";
					} else if (data_resolution[0] == 320) {
						resolution_tmp += " (QVGA)";
					} else if (data_resolution[0] == 480) {
						resolution_tmp += " (HVGA)";
					}
					resolution_tv.setText(resolution_tmp);
					vsd_set.resolutionX = data_resolution[0];
					vsd_set.resolutionY = data_resolution[1];
					vsd_get = vsd_set;
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * As a managed dialog, the activity calls this only on the first showDialog with an id and
	 * reuses the built dialog afterwards, so the text fields keep earlier input between showings.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {

		case Authentication_dialog:

			LayoutInflater factory = LayoutInflater.from(NormalSettings.this);
			final View authenticationDialogView = factory
			.inflate(R.layout.authentication_dialog, null);
			final EditText userName_et = (EditText) authenticationDialogView
			.findViewById(R.id.username_edit);
			final EditText password_et = (EditText) authenticationDialogView
			.findViewById(R.id.password_edit);

			AlertDialogiOSLike authentication_dialog = new AlertDialogiOSLike(NormalSettings.this);
			authentication_dialog.setTitle(R.string.authentication);
			authentication_dialog.setView(authenticationDialogView);
			authentication_dialog.setCancelable(false);
			authentication_dialog.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					
					// An empty account shows an error whose OK reopens this prompt, so the prompt
					// repeats until a name is given or Cancel is pressed; the password may be
					// empty.
					Admin_data[0] = userName_et.getText().toString();
					Admin_data[1] = password_et.getText().toString();
					if (cd != null){
						if(Admin_data[0]==null || Admin_data[0].equals("")==true) {
							MsgDialog md = new MsgDialog(NormalSettings.this, 
									R.string.error, R.string.authnotnull, false, 
									R.string.ok,
									new DialogInterface.OnClickListener() {
										
										public void onClick(DialogInterface dialog, int id) {
										showDialog(Authentication_dialog);	
										}
									});								
							md.Show();
						}else{						
							new SetNormalSettingsTask().execute(cd.camId);
						}
					}
					else{
						Log.e(_TAG, "Error - CameraData is NULL");
					}
				}
			})
			.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
				// Cancel only closes the prompt; no request is sent and the edits stay in vsd_set.
				public void onClick(DialogInterface dialog,
						int whichButton) {
				}
			});
			dialog = authentication_dialog.create();
			break;
		default:
			break;
		}

		return dialog;
	}
	/**
	 * Runs only after a reply parsed to success; it binds the value views, fills them from
	 * vsd_get, then attaches the auto toggle and row listeners.
	 */
	public void showSettings() {
		if (vsd_get != null) {
			bitRate_tv = (TextView) findViewById(R.id.bandwidth_mobileSettings);
			auto_tb = (ToggleButton) findViewById(R.id.auto_mobile_ToggleButton);
			resolution_tv = (TextView) findViewById(R.id.resolution_value_mobileSettings);
			frameRate_tv = (TextView) findViewById(R.id.framerate_value_mobileSettings);

			// 1 shows the microphone off; any other value, including the 2 the toggle writes,
			// shows it on.
			if (vsd_get.micEnabled == 1) {
				microphone_tb.setChecked(false);
				microphone_tb.setText(R.string.off);
			}
			else {
				microphone_tb.setChecked(true);
				microphone_tb.setText(R.string.on);
			}

			// bitrateIndex from the reply must be 0 to 9 to index the table.
			bitRate_tv.setText(bitrate[vsd_get.bitrateIndex]);

			// autoSelect 0 shows the manual resolution and frame rate rows; any other value hides
			// them.
			if (vsd_get.autoSelect == 0) {
				auto_tb.setChecked(false);
				auto_tb.setText(R.string.off);
				setAutoVisibility(false);		
			}
			else {
				auto_tb.setChecked(true);
				auto_tb.setText(R.string.on);
				setAutoVisibility(true);
			}

			String resolution_tmp = vsd_get.resolutionX+" x "+vsd_get.resolutionY;
			if (vsd_get.resolutionX == 160) {
				resolution_tmp += " (Q2VGA)";
			} else if (vsd_get.resolutionX == 320) {
				resolution_tmp += " (QVGA)";
			} else if (vsd_get.resolutionX == 480) {
				resolution_tmp += " (HVGA)";
			}
			resolution_tv.setText(resolution_tmp);
			frameRate_tv.setText(vsd_get.frameRate + " fps");

			// The toggle's new state is stored as 1 or 0 and shows the update button so the change
			// can be sent.
			auto_tb.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					update_bt.setVisibility(View.VISIBLE);
					if (auto_tb.isChecked()) {
						setAutoVisibility(true);
						auto_tb.setText(R.string.on);
						vsd_set.autoSelect = 1;
					}
					else {
						setAutoVisibility(false);
						auto_tb.setText(R.string.off);
						vsd_set.autoSelect = 0;
					} 
				}
			});

			registerOnClick();		
		}
	}
	/**
	 * Passing true hides the resolution and frame rate rows and their separators View03 and
	 * View04, and false shows them; the null checks let a layout without one of these views pass.
	 */
	private void setAutoVisibility(boolean auto_on) {
		RelativeLayout resolution_rl = (RelativeLayout) findViewById(R.id.RelativeLayout_resolution_mobile);
		RelativeLayout framerate_rl = (RelativeLayout)	findViewById(R.id.RelativeLayout_framerate_mobile);
		View resolution_v = findViewById(R.id.View03);
		View framerate_v = findViewById(R.id.View04);
		if (!auto_on){
			if (!auto_tb.isChecked()){
			}
			if (resolution_rl != null){
				resolution_rl.setVisibility(View.VISIBLE);
			}	
			if (framerate_rl != null){
				framerate_rl.setVisibility(View.VISIBLE);
			}	
			if (resolution_v != null){
				resolution_v.setVisibility(View.VISIBLE);
			}	
			if (framerate_v != null){
				framerate_v.setVisibility(View.VISIBLE);
			}
		}
		else{
			if (auto_tb.isChecked()){
			}
			if (resolution_rl != null){
				resolution_rl.setVisibility(View.GONE);
			}	
			if (framerate_rl != null){
				framerate_rl.setVisibility(View.GONE);
			}	
			if (resolution_v != null){
				resolution_v.setVisibility(View.GONE);
			}	
			if (framerate_v != null){
				framerate_v.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Fetches current settings: a progress dialog in onPreExecute, one UDP request and reply in
	 * doInBackground, then onPostExecute on the UI thread parses the reply, fills the fields, or
	 * retries once before showing an error.
	 */
	private class GetNormalSettingsTask extends AsyncTask<String, Void, byte[]> 
	{
		/**
		 * Each task, including each retry, builds its own progress dialog.
		 */
		private final CustomProgressDialog dialog = CustomProgressDialog. 
		createDialog(NormalSettings.this);
		boolean cancelled = false;

		@Override
		protected void onPreExecute() 
		{
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {					
				public boolean onKey(DialogInterface dialog, int keyCode, 
						KeyEvent event) {
					// The first back press, not key repeats, marks the task cancelled and finishes
					// the activity; the background receive still runs to a reply or timeout, but
					// onPostExecute then does nothing.
					if (keyCode == KeyEvent.KEYCODE_BACK 
							&& event.getRepeatCount() == 0) {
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
			String camid = args[0];

			byte [] rxbuf=null;
			try {
				DatagramSocket sock = new DatagramSocket();
				// Receive waits up to 20000 ms; a timeout throws SocketTimeoutException, an
				// InterruptedIOException, so it lands in the first catch and the result is null.
				sock.setSoTimeout(20000);
				// The camera id needs at least nine characters, since its first nine ASCII bytes
				// are copied into the request.
				byte [] camid_array = EncodingUtils.getAsciiBytes(camid);
				byte [] msg = { 
						(byte) 0xAB, (byte) 0xCD, 0, 21, 1, 0xB, 1, 1, 1, 2, 0xA, 
						camid_array[0], camid_array[1],camid_array[2], camid_array[3], 
						camid_array[4], camid_array[5],camid_array[6], camid_array[7], 
						camid_array[8], 0, 3, 1, 0, (byte) 0xFE 
				};	
				// Both the get and the set requests go to this loopback endpoint.
				InetAddress local = InetAddress.getByName("127.0.0.1");
				int serverPort = 6037;
				DatagramPacket p = new DatagramPacket(msg, msg.length, local, serverPort);				
				try {
					sock.send(p);
					// The received length is not kept; parseReply relies on the length field in
					// the header bytes 2 and 3 instead.
					rxbuf = new byte[1514];
					DatagramPacket rxPkt = new DatagramPacket(rxbuf, rxbuf.length);
					sock.receive(rxPkt);
					sock.close();
				} 
				catch (InterruptedIOException iioe) {
					rxbuf=null;
					Log.i("mCamView-MobileSettings", "sock.receive timeout!!!");
				} 
				catch (IOException ie) {
					rxbuf=null;
					Log.e("mCamView-MobileSettings", "IOException, ie = "+ie.toString());
				}
				finally {
					// Runs on every path after the socket opens; closing an already closed
					// DatagramSocket has no effect.
					sock.close();
				}
			}
			catch (UnknownHostException uhe) {
				rxbuf=null;
				Log.e("mCamView-MobileSettings", "UnknownHostException, uhe = "+uhe.toString());
			}
			catch (SocketException se) {
				rxbuf=null;
				Log.e("mCamView-MobileSettings", "SocketException = "+se.toString());
			}
			return rxbuf;
		}

		@Override
		protected void onPostExecute(byte[] rxMsg) 
		{
			// Results are handled only when back was not pressed and the progress dialog is still
			// on screen.
			if (!cancelled) {
				if (dialog.isShowing()){
					dialog.dismiss();

					if (rxMsg == null) {
						AlertDialogiOSLike ab = new AlertDialogiOSLike(NormalSettings.this);
						ab.setMessage(R.string.getsettings_get_video_settings_failed);
						ab.setCancelable(false);
						ab.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});	

						// The first null reply retries silently; the error dialog built above is
						// shown only on a later null reply, and its OK finishes the activity.
						if(check_camera_info_again == true){	
							check_camera_info_again = false;
							new GetNormalSettingsTask().execute(cd.camId);	
						}else{
							AlertDialog alert = ab.create();
							alert.setTitle(R.string.error);
							alert.show();
						}
					} 
					else {
						// 0 means success; the header errors -1 to -3 and any nonzero reason take
						// the error branch.
						int failedReason = parseReply(rxMsg);
						if (failedReason == 0) {
							// The reply replaces vsd_get and vsd_set takes the same reference, so
							// toggle edits made to the earlier vsd_set before the reply are
							// dropped.
							vsd_get = new VideoSettingsData();
							vsd_get.Parse(rxMsg);
							
							vsd_set = vsd_get;
							showSettings();
						} 
						else {
							int errId;
							// Reason 4 shows the set-failed message; 5 and every other reason show
							// the get-failed message.
							switch (failedReason) {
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

							Log.e(_TAG, "Faield reason = "+failedReason+". errId = "+errId);
							DialogInterface.OnClickListener o = 
								new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, 
										int id) {
									finish();
								}		
							};
							MsgDialog md = new MsgDialog(NormalSettings.this, 
									R.string.error, errId, false, R.string.ok, 
									o);
							// With resend_count starting at 1, the first failure retries and
							// decrements it to 0; a later failure shows the dialog, whose OK
							// finishes the activity.
							if(resend_count > 0){
								new GetNormalSettingsTask().execute(cd.camId);	
								resend_count--;
							}else{
									md.Show();
								}
						}
					}
				}
			}
		}   	

		/*
		 * Parse message format
		 * 
		 * Header							Field size(bytes)
		 *   magic ID 0xABCD 				2
		 *   data length					2
		 *   message format version 1		1
		 *   message type					1
		 * data part
		 *   var 1 type						1
		 *   var 1 length					1				
		 *   var 1 value					n		// n = var 1 length				
		 *   var 2 type						1	
		 *   var 2 length					1			
		 *   var 2 value					n		// n = var 2 length
		 *   ...
		 *   var x type						
		 *   var x length						
		 *   var x value							
		 */	
		int parseReply(byte [] pkt) 
		{
			// Returns -1 for a wrong magic id, -2 for a version other than 1 and -3 for a message
			// type other than 12; otherwise it walks the fields and returns 0 when the response
			// code is 0, else the failed reason, which is 1 if no reason field came.
			int idx;
			byte responseCode = (byte) 1, failedReason = 1, modelID = 0;

			if ((pkt[0] != (byte)0xAB) || (pkt[1] != (byte)0xCD)) {
				Log.e("mCamView-MobileSettings", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
				return -1;
			}

			if (0x01 != pkt[4]) {
				Log.e("mCamView-MobileSettings", String.format("message format version %d incorrect", pkt[4]));
				return -2;
			}

			if (12 != pkt[5]) {
				Log.e("mCamView-MobileSettings", String.format("message type %d isn't GSS_MSG_PLAY_REP(%d)", pkt[5], 4));
				return -3;
			}

			// The length is big-endian in bytes 2 and 3; toUnsigned keeps a byte such as 0x80 as
			// 128 instead of -128.
			int dataLen = (Utility.toUnsigned(pkt[2])<<8)+Utility.toUnsigned(pkt[3]);
			// Each field is a type byte, a length byte and its value, so the next field starts 2 +
			// length bytes on; e.g. a field at index 6 with length 10 is followed by one at 18,
			// and the loop stops once the index reaches dataLen.
			for (idx=6; idx<dataLen; idx+=(2+Utility.toUnsigned(pkt[idx+1]))) {
				switch (pkt[idx]) {
				case 9:
					// Only the first value byte of each field is kept.
					responseCode = pkt[idx+2];
					break;
				case 10:
					failedReason = pkt[idx+2];
					break;
				case 40:
					modelID = pkt[idx+2];
					break;
				case 1:
					break;
				default:
					Log.e("mCamView-MobileSettings", String.format("unknown variable 0x%x", pkt[idx]));
					break;
				}
			}
			
			Log.d("mCamView-MobileSettings", "Parse done!");
			// responseCode starts at 1, so a reply without a type 9 field counts as a failure.
			if (0 == responseCode) {
				Log.i("mCamView-MobileSettings", String.format("Play success! modelID = %d", modelID));
				failedReason = 0;
			}
			else {
				Log.e("mCamView-MobileSettings", String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
			}
			return failedReason;
		}
	}
	/**
	 * Sends the edited settings with credentials: it builds a type-length-value packet from
	 * vsd_set and Admin_data, sends it to the same loopback endpoint, and on a good reply stores
	 * credentials and model data; a username error reopens the authentication prompt.
	 */
	private class SetNormalSettingsTask extends AsyncTask<String, Void, byte[]> 
	{
		private final CustomProgressDialog dialog = CustomProgressDialog.
		createDialog(NormalSettings.this);
		/**
		 * Set by the back key handler so onPostExecute ignores a late reply after the activity has
		 * finished.
		 */
		boolean cancelled = false;

		@Override
		protected void onPreExecute() 
		{
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {					
				public boolean onKey(DialogInterface dialog, int keyCode, 
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK 
							&& event.getRepeatCount() == 0) {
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
			String camid = args[0];

			byte [] rxbuf=null;
			// Declared outside the try so the finally block can close it on every path.
			DatagramSocket sock = null;
			try {
				sock = new DatagramSocket();
				sock.setSoTimeout(20000);

				byte [] camid_array = EncodingUtils.getAsciiBytes(camid);
				// Both Admin_data entries must be non-null before the task runs.
				byte [] account_array = EncodingUtils.getAsciiBytes(Admin_data[0]);
				byte [] password_array = EncodingUtils.getAsciiBytes(Admin_data[1]);

				// 54 fixed bytes plus both credentials; e.g. a 5-byte account and a 4-byte
				// password give 63 bytes, with msg[3] = 59.
				int pkt_len = 54 + account_array.length + password_array.length;
				byte [] msg = new byte[pkt_len];

				msg[0] = (byte)0xAB;
				msg[1] = (byte)0xCD;
				// packet length
				msg[2] = (byte)0;
				// msg[2] stays 0, so only the low byte of pkt_len - 4 is carried as the length.
				msg[3] = (byte)(pkt_len-4);
				// version
				msg[4] = (byte)1;
				// command
				msg[5] = (byte)13;
				// device ID
				msg[6] = (byte)1; // TLV_T_MAC
				msg[7] = (byte)1; // length
				msg[8] = (byte)1;
				msg[9] = (byte)2; // TLV_T_MACASIC
				// Length 10 covers the nine camera id bytes at 11 to 19 plus the zero at msg[20].
				msg[10] = (byte)10; // length
				msg[11] = camid_array[0];
				msg[12] = camid_array[1];
				msg[13] = camid_array[2];
				msg[14] = camid_array[3];
				msg[15] = camid_array[4];
				msg[16] = camid_array[5];
				msg[17] = camid_array[6];
				msg[18] = camid_array[7];
				msg[19] = camid_array[8];

				// Account
				msg[20] = (byte)0;
				msg[21] = (byte)14; // TLV_T_USERNAME
				// The length counts the account bytes plus the trailing zero written at 23 +
				// account length.
				msg[22] = (byte)(1+account_array.length);
				for (int i=0; i<account_array.length; i++) {
					msg[23+i] = account_array[i];
				}
				msg[23+account_array.length] = (byte)0;

				// Password
				msg[24+account_array.length] = (byte)15; // TLV_T_PASSWORD
				// As with the account, the length includes the trailing zero at 26 + account
				// length + password length.
				msg[25+account_array.length] = (byte)(1+password_array.length);
				for (int i=0; i<password_array.length; i++) {
					msg[26+account_array.length+i] = password_array[i];
				}
				msg[26+account_array.length+password_array.length] = (byte)0;

				// Resolution Width
				byte[] resolution_x_ba = toByteArray(vsd_set.resolutionX);
				msg[27+account_array.length+password_array.length] = (byte)4; // TLV_T_RESOLUTION_WIDTH
				msg[28+account_array.length+password_array.length] = (byte)2; // length
				msg[29+account_array.length+password_array.length] = resolution_x_ba[2];
				msg[30+account_array.length+password_array.length] = resolution_x_ba[3];

				// Resolution Height
				byte[] resolution_y_ba = toByteArray(vsd_set.resolutionY);
				msg[31+account_array.length+password_array.length] = (byte)5; // TLV_T_RESOLUTION_HEIGHT
				msg[32+account_array.length+password_array.length] = (byte)2; // length
				msg[33+account_array.length+password_array.length] = resolution_y_ba[2];
				msg[34+account_array.length+password_array.length] = resolution_y_ba[3];

				// Frame rate
				msg[35+account_array.length+password_array.length] = (byte)7; // TLV_T_FRAMERATE
				msg[36+account_array.length+password_array.length] = (byte)1; // length
				msg[37+account_array.length+password_array.length] = vsd_set.frameRate;

				// Select bit rate
				msg[38+account_array.length+password_array.length] = (byte)6; // TLV_T_SELECTBITRATE
				msg[39+account_array.length+password_array.length] = (byte)1; // length
				// The bit rate index goes out as one byte; e.g. index 9 selects "3 Mbps".
				msg[40+account_array.length+password_array.length] = (byte)vsd_set.bitrateIndex;

				// Microphone
				msg[41+account_array.length+password_array.length] = (byte)18; // TLV_T_MICDEVSTATE
				msg[42+account_array.length+password_array.length] = (byte)1; // length
				msg[43+account_array.length+password_array.length] = vsd_set.micEnabled;

				// Auto select
				msg[44+account_array.length+password_array.length] = (byte)19; // TLV_T_AUTOSWITCH
				msg[45+account_array.length+password_array.length] = (byte)1; // length
				msg[46+account_array.length+password_array.length] = vsd_set.autoSelect;

				// Time on video
				msg[47+account_array.length+password_array.length] = (byte)37; // TLV_T_TIMEONVIDEO
				msg[48+account_array.length+password_array.length] = (byte)1; // length
				msg[49+account_array.length+password_array.length] = vsd_set.timeOnVideo;

				// Remote motor ctrl
				msg[50+account_array.length+password_array.length] = (byte)43; // TLV_T_REMOTE_MOTOR_CONTROLLABLE
				msg[51+account_array.length+password_array.length] = (byte)1; // length
				msg[52+account_array.length+password_array.length] = vsd_set.remoteMotorControllable;

				// TLV_T_END
				msg[53+account_array.length+password_array.length] = (byte)254;

				try {
					InetAddress local = InetAddress.getByName("127.0.0.1");
					int serverPort = 6037;
					DatagramPacket p = new DatagramPacket(msg, msg.length, local, serverPort);
					try {
						sock.send(p);
						rxbuf = new byte[1514];
						DatagramPacket rxPkt = new DatagramPacket(rxbuf, rxbuf.length);
						sock.receive(rxPkt);
						sock.close();
					}
					catch (InterruptedIOException iioe) {
						rxbuf=null;
						Log.i("mCamView-MobileSettings", "sock.receive timeout!!!");
					} 		
					catch (IOException ie) {
						rxbuf=null;
						Log.e("mCamView-MobileSettings", "IOException, ie = "+ie.toString());
					}
				}
				catch (UnknownHostException uhe) {
					rxbuf=null;
					Log.e("mCamView-MobileSettings", "UnknownHostException, uhe = "+uhe.toString());
				}
			}
			catch (SocketException se) {
				rxbuf=null;
				Log.e("mCamView-MobileSettings", "SocketException = "+se.toString());
			}
			finally {
				if (sock != null) {
					sock.close();
				}
			}
			return rxbuf;
		}

		@Override
		protected void onPostExecute(byte[] rxMsg) 
		{
			if (!cancelled) {
				if (dialog.isShowing()) {
					dialog.dismiss();

					// A null reply (timeout, IO or socket error) shows the set-failed error and
					// finishes; unlike the get task there is no retry.
					if (rxMsg == null) {
						MsgDialog md=
							new MsgDialog(NormalSettings.this, R.string.error,
									R.string.setsettings_set_video_settings_failed, 
									false, R.string.ok,
									new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									finish();
								}
							});		
						md.Show();
					} 

					else {
						// parseReply runs here on the UI thread, and on success it has already
						// stored and persisted the credentials.
						int failedReason = parseReply(rxMsg);

						switch (failedReason) {
						case 0:
							// smd becomes non-null only after a successful set, which is what
							// networkAvailable checks.
							smd = new SupportModelData();
							smd.Parse(rxMsg);

							if (1 == cd.save_admin){
								cd.save_account = Admin_data[0];
								cd.save_password = Admin_data[1];
							}						
							break;
						default:
							int errId;
							switch (failedReason) {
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

							Log.e(_TAG, "Faield reason = "+failedReason+". errId = "+errId);

							// 0x1A is reason 26, the username error, whose OK reopens the
							// authentication prompt for another try; every other failure finishes
							// the activity.
							if (failedReason == 0x1A) {
								MsgDialog md = new MsgDialog(NormalSettings.this, R.string.error, errId, false, R.string.ok, 
										new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										showDialog(Authentication_dialog);
									}
								});	
								md.Show();
							}
							else {
								MsgDialog md = new MsgDialog(NormalSettings.this, R.string.error, errId, false, R.string.ok, 
										new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										finish();
									}		
								});
								md.Show();
							}						
							break;
						}
					}
				}
			}
		}

		/**
		 * Same checks and field walk as the get parser, but expects message type 14; on success
		 * with save_admin equal to 1 it stores Admin_data into cd, persists cd through
		 * updateCamera2DB, and when that returns true sets cd.path to the app-private file named
		 * by the camera id.
		 */
		int parseReply(byte [] pkt) 
		{
			int idx;
			byte responseCode = 1, failedReason = 1, modelID = 0;

			if ((pkt[0] != (byte)0xAB) || (pkt[1] != (byte)0xCD)) {
				Log.e("mCamView-MobileSettings", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
				return -1;
			}

			if (0x01 != pkt[4]) {
				Log.e("mCamView-MobileSettings", String.format("message format version %d incorrect", pkt[4]));
				return -2;
			}

			if (14 != pkt[5]) {
				Log.e("mCamView-MobileSettings", String.format("message type %d isn't GSS_MSG_PLAY_REP(%d)", pkt[5], 4));
				return -3;
			}

			int dataLen = (Utility.toUnsigned(pkt[2])<<8)+Utility.toUnsigned(pkt[3]);
			for (idx=6; idx<dataLen; idx+=(2+Utility.toUnsigned(pkt[idx+1]))) {
				switch (pkt[idx]) {
				case 9:
					responseCode = pkt[idx+2];
					break;
				case 10:
					failedReason = pkt[idx+2];
					break;
				case 40:
					modelID = pkt[idx+2];
					break;
				case 1:
					break;
				default:
					Log.e("mCamView-MobileSettings", String.format("unknown variable 0x%x", pkt[idx]));
					break;
				}
			}
			
			Log.d("mCamView-MobileSettings", "Parse done!");
			if (0 == responseCode) {
				if (1 == cd.save_admin){
					cd.save_account = Admin_data[0];
					cd.save_password = Admin_data[1];
					if(shareData.updateCamera2DB(cd.camId, cd)){
						cd.path = getFileStreamPath(cd.camId).toString();

					}
				}
				Log.i("mCamView-MobileSettings", String.format("Play success! modelID = %d", modelID));
				failedReason = 0;
			}
			else {
				Log.e("mCamView-MobileSettings", String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
			}
			return failedReason;
		}

		/**
		 * Writes the least significant byte into index 3 first, shifting right each step; e.g. 640
		 * becomes {0, 0, 0x02, 0x80}, and the arithmetic shift fills a negative number with 0xFF
		 * bytes.
		 */
		public byte[] toByteArray(int number) {
			int temp = number;
			byte[] ba = new byte[4];
			// Big-endian: most significant byte first
			for (int i = 3; i > -1; i--) {
				ba[i] = new Integer(temp & 255).byteValue();
				temp = temp >> 8;
			}
			return ba;
		}
	}
	@Override
	public void networkAvailable() {
		// Acts only after a successful set: it re-arms the get retry for a null reply and clears
		// camera_on_lan on the model data.
		if(smd != null){
			check_camera_info_again=true;			
			smd.camera_on_lan=false;
		}
		Log.d(_TAG, "Check network again!!  "+ NetworkStateReceiver.connetced_name);
	}
	@Override
	public void networkUnavailable() {
		Log.d("mCamView-MobileSettings", "network is disconnected");
	}	
}

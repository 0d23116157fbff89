/*
 * Shows a camera's video settings, received in the launching Intent as VideoSettingsData, lets the
 * user change each one, and writes the whole set back in one UDP request. onCreate fills the
 * labels from the data and wires the rows. Each row opens a child activity, and its result in
 * onActivityResult updates both the label and the shared settings object. Any edit makes the
 * update button visible, and that visibility serves as the dirty flag that the back button and the
 * system back key test. Saving needs an account and password, which come from the stored
 * CameraData or from an authentication dialog; SetVideoSettingsTask then builds the packet off the
 * UI thread, sends it to a local port and parses the reply.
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
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
 * Row clicks for the six editable settings arrive through onClick; the two toggles and the bottom
 * buttons use their own anonymous listeners instead.
 */
public class VideoSettingsVideo extends Activity  implements OnClickListener 
{
	private static final String _TAG = "mCamView-VideoSettingsVideo";
	
    /**
     * Value labels that show the current setting text; the matching caption views looked up in
     * registerOnClick are separate views that only serve as click targets.
     */
    TextView	videocolor_tv		, 
    			brightness_tv		, 
    			sharpness_tv		, 
    			lowlightsensitivity_tv, 
    			place_tv			, 
    			preference_tv		;
    
    /**
     * Caption for each brightness level, indexed by the level itself from 1 to 10. onCreate
     * replaces entries 1, 5 and 10 with text carrying a localized word, and entry 0 stays empty.
     * Being static, the array is shared by every instance and rewritten on each onCreate; for
     * example level 5 shows "5 (" plus the medium string plus ")".
     */
    static final String[] brightness	= {"","1","2","3","4","","6","7","8","9",""}; 
    
    /**
     * Same scheme as brightness, indexed by sharpness level 1 to 10.
     */
    static final String[] sharpness		= {"","1","2","3","4","","6","7","8","9",""};
    /**
     * Indexed by the lowLightSensitivity byte: 0 high, 1 normal, 2 very high; filled in onCreate.
     */
    final static String[] lowLightSensitivity	= new String[3];
	/**
	 * Five place captions picked from indoorMode and lightFrequency: 0 outdoor, 1 and 2 indoor at
	 * 60 Hz and 50 Hz, 3 and 4 indoor plus sunlight at 60 Hz and 50 Hz.
	 */
	static final String[] place 		= new String[5];
	/**
	 * Filled only when a preference result arrives in onActivityResult; onCreate picks the first
	 * label with a switch instead.
	 */
	static final String[] preference	= new String[4];
	
	/**
	 * Preference value read from the incoming settings; it is used only to choose the initial
	 * label.
	 */
	int preference_v;
	
	ToggleButton timedisplayonvideo_tb,
				 videoflip_tb;
	
	ZwaveShareData shareData=ZwaveShareData.instance();
	Bundle bundle;
	CameraData cd;
	/**
	 * vsd comes from the Intent; vsd_return is set to that same object and vsd_set to vsd_return
	 * before each save, so toggle edits made through vsd and result edits made through vsd_return
	 * all reach the packet built from vsd_set.
	 */
	VideoSettingsData vsd, vsd_return, vsd_get, vsd_set;
	
	Button update_bt;
	/**
	 * Credentials for the save request, account at index 0 and password at index 1, set either
	 * from the stored CameraData or from the authentication dialog just before the task starts.
	 */
	String[] Admin_data=new String[2];
	int resend_count = 1;
	
	/**
	 * Dialog id passed to showDialog; onCreateDialog builds the credential prompt for it.
	 */
	private static final int Authentication_dialog		 = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ControlProcess.getInstance().addActivity(VideoSettingsVideo.this);
		
		setContentView(R.layout.video_settings_video);

		Typeface mFont = Typeface.createFromAsset(getAssets(),
                "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
		// Applies the asset font to every view under the root layout, which exists only after
		// setContentView, so this must come after it.
		shareData.setFont(root, mFont);

	    // Send unhandled crashes to the CrashHandler class
		if(!SplashScreen.disable_chash_handle)
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(VideoSettingsVideo.this));
		
		TextView titleView = (TextView) findViewById(R.id.titleView);
		titleView.setText(R.string.conmenu_get_video_settings);
		
		videocolor_tv		= (TextView) findViewById(R.id.videocolor_videoSettingsVideo);
		brightness_tv		= (TextView) findViewById(R.id.brightness_videoSettingsVideo);
		sharpness_tv		= (TextView) findViewById(R.id.sharpness_videoSettingsVideo);
		lowlightsensitivity_tv = (TextView) findViewById(R.id.lowlightsensitivity_videoSettingsVideo);
		place_tv 			= (TextView) findViewById(R.id.place_videoSettingsVideo);
		preference_tv		= (TextView) findViewById(R.id.preference_videoSettingsVideo);
		
		timedisplayonvideo_tb = (ToggleButton) findViewById(R.id.timedisplayonvideo_ToggleButton);
		// A click marks the screen dirty and stores 1 or 0 in timeOnVideo; the setChecked calls
		// restate the state the click already gave the toggle.
		timedisplayonvideo_tb.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				update_bt.setVisibility(Button.VISIBLE);
				if(!timedisplayonvideo_tb.isChecked()) {
					timedisplayonvideo_tb.setChecked(false);
					vsd.timeOnVideo = 0;
				} else {
					timedisplayonvideo_tb.setChecked(true);
					vsd.timeOnVideo = 1;
				}
			}
		});
		
		Button back_bt=(Button)findViewById(R.id.cancel_videoSettings);	
		back_bt.setSelected(true);
		// With unsaved changes the back button asks whether to save; yes follows the same
		// credential path as the update button, no leaves without sending anything.
		back_bt.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) 
			{
				// Points the outgoing settings at the edited object before any save path can start
				// the task.
				vsd_set = vsd_return;
				if(update_bt.getVisibility()==View.VISIBLE)
				{
					AlertDialog saveAlertDialog = new AlertDialogiOSLike(VideoSettingsVideo.this)
					.setMessage(R.string.do_you_want_save)
					.setPositiveButton(R.string.yes, 
						new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int whichButton) 
							{
								 // Stored credentials are reused only when save_admin is 1 and an
								 // account is saved; otherwise the user is prompted for them.
								 if(1==cd.save_admin){
									 if(cd.save_account!=null && !cd.save_account.equals(""))
									 {
										Admin_data[0]=cd.save_account;
										Admin_data[1]=cd.save_password;
										if(null!=cd)
											new SetVideoSettingsTask().execute(new String[]{cd.camId});
										else
											Log.e(_TAG, "Error - CameraData is NULL");
									 }
									 else{
										 showDialog(Authentication_dialog);
									 }
								 }
								 else
									 showDialog(Authentication_dialog);
							 }
						})
				   	.setNegativeButton(R.string.no, 
				   		new DialogInterface.OnClickListener() 
				   		{
					   		public void onClick(DialogInterface dialog, int whichButton) 
					   		{
					   			finish();
				   			}
				   		})
				   	.setCancelable(false)
			   		.create();
			   		saveAlertDialog.show();
				}
				else
				{
					// nothing changed, keep the original settings
					finish();
				}
			}
		});
		
		update_bt = (Button)findViewById(R.id.update_videoSettings);
		update_bt.setSelected(true);
        // Hidden until some setting changes; the back paths test this visibility to decide whether
        // to offer saving.
        update_bt.setVisibility(Button.INVISIBLE);
		// Same save path as the back dialog's yes button, without the confirmation.
		update_bt.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				vsd_set = vsd_return;
				if(1==cd.save_admin){
					 if(cd.save_account!=null && !cd.save_account.equals(""))
					 {
						Admin_data[0]=cd.save_account;
						Admin_data[1]=cd.save_password;
						if(null!=cd)
							new SetVideoSettingsTask().execute(new String[]{cd.camId});
						else
							Log.e(_TAG, "Error - CameraData is NULL");
					 }
					 else{
						 showDialog(Authentication_dialog);
					 }
				}
				else
					showDialog(Authentication_dialog);
			}
		});
		
		videoflip_tb = (ToggleButton) findViewById(R.id.videoflip_ToggleButton);
		// Same pattern as the time display toggle, storing 1 or 0 in imageFlip.
		videoflip_tb.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				update_bt.setVisibility(Button.VISIBLE);
				if(!videoflip_tb.isChecked()) {
					videoflip_tb.setChecked(false);
					vsd.imageFlip = 0;
				} else {
					videoflip_tb.setChecked(true);
					vsd.imageFlip = 1;
				}
			}
		});		
		
		// Extras carry the serialized CameraData and VideoSettingsData; without them the labels
		// keep their layout text and no row is wired, since registerOnClick runs only inside the
		// vsd branch below.
		bundle = this.getIntent().getExtras();
		
		// Entries 1, 5 and 10 need getString, so they can only be set once the activity exists.
		brightness[10] = "10 ("+getString(R.string.bright)+")";
		brightness[5] = "5 ("+getString(R.string.medium)+")";
		brightness[1] = "1 ("+getString(R.string.dark)+")";
		
		sharpness[10] = "10 ("+getString(R.string.sharp)+")";
		sharpness[5] = "5 ("+getString(R.string.medium)+")";
		sharpness[1] = "1 ("+getString(R.string.less_sharp)+")";
		
		lowLightSensitivity[0] = getString(R.string.high);
		lowLightSensitivity[1] = getString(R.string.normal);
		lowLightSensitivity[2] = getString(R.string.very_high);
		
		place[0] = getString(R.string.outdoor);
		// The Hz suffix separates the two light frequencies: lightFrequency 0 maps to the 60 Hz
		// caption, any other value to the 50 Hz one.
		place[1] = getString(R.string.indoor) + " (60 Hz)";
		place[2] = getString(R.string.indoor) + " (50 Hz)";
		place[3] = getString(R.string.indoor_plus_sunlight) + " (60 Hz)";
		place[4] = getString(R.string.indoor_plus_sunlight) + " (50 Hz)";
		
		if(bundle!=null)
		{
			cd=(CameraData)bundle.getSerializable("CameraData");
			vsd=(VideoSettingsData)bundle.getSerializable("VideoSettingsData");

			if(null!=vsd)
			{
				// From here on vsd and vsd_return refer to the same object.
				vsd_return = vsd;
				preference_v = vsd.preference;

				// Values outside 0 to 3 leave the preference label unchanged.
				switch(preference_v){
					case 0:
						preference_tv.setText(R.string.video_motion);
						break;
	
					case 1:
						preference_tv.setText(R.string.image_quality);
						break;
	
					case 2:
						preference_tv.setText(R.string.better_quality);
						break;
	
					case 3:
						preference_tv.setText(R.string.best_quality);
						break;
				}
				
				// 0 means color; any other value shows black and white.
				if (vsd.videoColor == 0)
					videocolor_tv.setText(R.string.color);
				else
					videocolor_tv.setText(R.string.black_and_white);

				// brightness is used directly as an array index, so it has to be within 0 to 10.
				brightness_tv.setText(brightness[vsd.brightness]);
				
				// An unsupported setting hides both its row and its divider view; the null checks
				// let a layout lack either one.
				if (vsd.sharpnessSupported == 0) {
					RelativeLayout sharpness_rl = (RelativeLayout) findViewById(R.id.RelativeLayout_sharpness);
					View sharpness_v = findViewById(R.id.View02);

					if (sharpness_rl != null)
						sharpness_rl.setVisibility(View.GONE);
					if (sharpness_v != null)
						sharpness_v.setVisibility(View.GONE);
				} else {
					sharpness_tv.setText(sharpness[vsd.sharpness]);
				}

				// Shown only when supported; the value then indexes lowLightSensitivity and has to
				// be 0, 1 or 2.
				if (vsd.lowLightSensitivitySupported == 0) {
					RelativeLayout lowlightsensitivity_rl = (RelativeLayout) findViewById(R.id.RelativeLayout_lowlightsensitivity);
					View lowlightsensitivity_v = findViewById(R.id.View03);

					if (lowlightsensitivity_rl != null)
						lowlightsensitivity_rl.setVisibility(View.GONE);
					if (lowlightsensitivity_v != null)
						lowlightsensitivity_v.setVisibility(View.GONE);
				} else
					lowlightsensitivity_tv.setText(lowLightSensitivity[vsd.lowLightSensitivity]);
				
				// Example: indoorMode 1 with lightFrequency 1 shows place[2], indoor (50 Hz); any
				// indoorMode other than 0 or 1 is treated as indoor plus sunlight.
				if (vsd.indoorMode == 0) {
					place_tv.setText(place[0]);
				} else if (vsd.indoorMode == 1) {
					if (vsd.lightFrequency == 0)
						place_tv.setText(place[1]);
					else // 50 Hz
						place_tv.setText(place[2]);
				} else {
					if (vsd.lightFrequency == 0)
						place_tv.setText(place[3]);
					else // 50 Hz
						place_tv.setText(place[4]);
				}

				// Any nonzero timeOnVideo checks the toggle.
				if (vsd.timeOnVideo == 0)
					timedisplayonvideo_tb.setChecked(false);
				else
					timedisplayonvideo_tb.setChecked(true);

				// Flip follows the same supported-or-hidden rule as sharpness and low light
				// sensitivity.
				if (vsd.imageFlipSupported == 0) {
					RelativeLayout videoflip_rl = (RelativeLayout) findViewById(R.id.RelativeLayout_videoflip);
					View videoflip_v = findViewById(R.id.View07);

					if (videoflip_rl != null)
						videoflip_rl.setVisibility(View.GONE);
					if (videoflip_v != null)
						videoflip_v.setVisibility(View.GONE);
				} else {
					if (vsd.imageFlip == 0)
						videoflip_tb.setChecked(false);
					else
						videoflip_tb.setChecked(true);
				}

				// Rows are wired only once vsd is known, because each row click passes vsd to a
				// child activity.
				registerOnClick();
		   }
	   }
	}
	
	/**
	 * Routes clicks on the icon, the caption and the whole row of each setting to onClick, so a
	 * tap anywhere on a row opens its editor. The rows are looked up again here, so rows hidden in
	 * onCreate still get listeners, though a hidden view receives no taps.
	 */
	private void registerOnClick() {
		ImageView videoColor_iv = (ImageView) findViewById(R.id.videocolorBtn);
		videoColor_iv.setOnClickListener(this);
		TextView videoColor_tv = (TextView) findViewById(R.id.videocolor_label_videoSettingsVideo);
		videoColor_tv.setSelected(true);
		videoColor_tv.setOnClickListener(this);
		RelativeLayout videoColor_rl = (RelativeLayout) findViewById(R.id.RelativeLayout_videocolor);
		videoColor_rl.setOnClickListener(this);
		
		ImageView brightness_iv = (ImageView) findViewById(R.id.brightnessBtn);
		brightness_iv.setOnClickListener(this);
		TextView brightness_tv = (TextView) findViewById(R.id.brightness_label_videoSettingsVideo);
		brightness_tv.setSelected(true);
		brightness_tv.setOnClickListener(this);
		RelativeLayout brightness_rl = (RelativeLayout) findViewById(R.id.RelativeLayout_brightness);
		brightness_rl.setOnClickListener(this);
		
		ImageView sharpness_iv = (ImageView) findViewById(R.id.sharpnessBtn);
		sharpness_iv.setOnClickListener(this);
		TextView sharpness_tv = (TextView) findViewById(R.id.sharpness_label_videoSettingsVideo);
		sharpness_tv.setSelected(true);
		sharpness_tv.setOnClickListener(this);
		RelativeLayout sharpness_rl = (RelativeLayout) findViewById(R.id.RelativeLayout_sharpness);
		sharpness_rl.setOnClickListener(this);
		
		ImageView lowLightSensitivity_iv = 
				(ImageView) findViewById(R.id.lowlightsensitivityBtn);
		lowLightSensitivity_iv.setOnClickListener(this);
		TextView lowLightSensitivity_tv = 
				(TextView) findViewById(R.id.lowlightsensitivity_label_videoSettingsVideo);
		lowLightSensitivity_tv.setSelected(true);
		lowLightSensitivity_tv.setOnClickListener(this);
		RelativeLayout lowLightSensitivity_rl = 
				(RelativeLayout) findViewById(R.id.RelativeLayout_lowlightsensitivity);
		lowLightSensitivity_rl.setOnClickListener(this);
		
		ImageView place_iv = (ImageView) findViewById(R.id.placeBtn);
		place_iv.setOnClickListener(this);
		TextView place_tv = (TextView) findViewById(R.id.place_label_videoSettingsVideo);
		place_tv.setSelected(true);
		place_tv.setOnClickListener(this);
		RelativeLayout place_rl = (RelativeLayout) findViewById(R.id.RelativeLayout_place);
		place_rl.setOnClickListener(this);
		
		ImageView preference_iv = (ImageView) findViewById(R.id.preferenceBtn);
		preference_iv.setOnClickListener(this);
		TextView preference_tv = (TextView) findViewById(R.id.preference_label_videoSettingsVideo);
		preference_tv.setSelected(true);
		preference_tv.setOnClickListener(this);
		RelativeLayout preference_rl = (RelativeLayout) findViewById(R.id.RelativeLayout_preference);
		preference_rl.setOnClickListener(this);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * All three views of a row lead to the same case. It marks the screen dirty before the child
	 * answers, then starts the child activity with vsd and uses the row's string resource id as
	 * the request code.
	 */
	public void onClick(View v) {
		
		switch(v.getId()) {
			case R.id.brightness_label_videoSettingsVideo:		
			case R.id.RelativeLayout_brightness:			
			case R.id.brightnessBtn: {
				update_bt.setVisibility(Button.VISIBLE);
				Intent setBrightness_intent = new Intent();
				setBrightness_intent.setClass(VideoSettingsVideo.this, SetBrightness.class);
				Bundle setBrightness_bundle = new Bundle();
				setBrightness_bundle.putSerializable("VideoSettingsData", vsd);
				setBrightness_intent.putExtras(setBrightness_bundle);
				// The string id doubles as the request code, and onActivityResult switches on the
				// same id, so both places must change together.
				startActivityForResult(setBrightness_intent, R.string.brightness);
				VideoSettingsVideo.this.overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			break;}

			case R.id.sharpness_label_videoSettingsVideo:	
			case R.id.RelativeLayout_sharpness:		
			case R.id.sharpnessBtn:	{
				update_bt.setVisibility(Button.VISIBLE);
				Intent setSharpness_intent = new Intent();
				setSharpness_intent.setClass(VideoSettingsVideo.this, SetSharpness.class);
				Bundle setSharpness_bundle = new Bundle();
				setSharpness_bundle.putSerializable("VideoSettingsData", vsd);
				setSharpness_intent.putExtras(setSharpness_bundle);
				startActivityForResult(setSharpness_intent, R.string.sharpness);
				VideoSettingsVideo.this.overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			break;}

			case R.id.videocolor_label_videoSettingsVideo:		
			case R.id.RelativeLayout_videocolor:		
			case R.id.videocolorBtn: {
				update_bt.setVisibility(Button.VISIBLE);
				Intent setVideoColor_intent = new Intent();
				setVideoColor_intent.setClass(VideoSettingsVideo.this, SetVideoColor.class);
				Bundle setVideoColor_bundle = new Bundle();
				setVideoColor_bundle.putSerializable("VideoSettingsData", vsd);
				setVideoColor_intent.putExtras(setVideoColor_bundle);
				startActivityForResult(setVideoColor_intent, R.string.video_color);
				VideoSettingsVideo.this.overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			break;}			

			case R.id.lowlightsensitivity_label_videoSettingsVideo:		
			case R.id.RelativeLayout_lowlightsensitivity:		
			case R.id.lowlightsensitivityBtn: {
				update_bt.setVisibility(Button.VISIBLE);
				Intent setLowLightSensitivity_intent = new Intent();
				setLowLightSensitivity_intent.setClass(VideoSettingsVideo.this, SetLowLightSensitivity.class);
				Bundle setLowLightSensitivity_bundle = new Bundle();
				setLowLightSensitivity_bundle.putSerializable("VideoSettingsData", vsd);
				setLowLightSensitivity_intent.putExtras(setLowLightSensitivity_bundle);
				startActivityForResult(setLowLightSensitivity_intent, R.string.low_light_sensitivity);
				VideoSettingsVideo.this.overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			break;}
			
			case R.id.place_label_videoSettingsVideo:		
			case R.id.RelativeLayout_place:		
			case R.id.placeBtn: {
				update_bt.setVisibility(Button.VISIBLE);
				Intent setPlace_intent = new Intent();
				setPlace_intent.setClass(VideoSettingsVideo.this, SetPlace.class);
				Bundle setPlace_bundle = new Bundle();
				setPlace_bundle.putSerializable("VideoSettingsData", vsd);
				setPlace_intent.putExtras(setPlace_bundle);
				startActivityForResult(setPlace_intent, R.string.place);
				VideoSettingsVideo.this.overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			break;}
			
			case R.id.preference_label_videoSettingsVideo:		
			case R.id.RelativeLayout_preference:		
			case R.id.preferenceBtn: {
				update_bt.setVisibility(Button.VISIBLE);
				Intent setPreference_intent = new Intent();
				setPreference_intent.setClass(VideoSettingsVideo.this, SetPreference.class);
				Bundle setPreference_bundle = new Bundle();
				setPreference_bundle.putSerializable("VideoSettingsData", vsd);
				setPreference_intent.putExtras(setPreference_bundle);
				startActivityForResult(setPreference_intent, R.string.preference);
				VideoSettingsVideo.this.overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			break;}
			
			default:
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case R.string.brightness:
			if (resultCode == RESULT_OK) {
				// 0 is the default for a missing extra, so only levels from 1 up are applied; the
				// level then indexes brightness, for example 10 shows the bright caption.
				int data_brightness = data.getIntExtra("Brightness", 0);
				if (data_brightness > 0){ 
					brightness_tv.setText(brightness[data_brightness]);
					vsd_return.brightness = (byte) data_brightness;
				}
			}
			
			break;

		case R.string.low_light_sensitivity :
			if (resultCode == RESULT_OK) {
				// The default of -1 marks a missing extra; a valid index picks the caption and is
				// stored as the new value.
				int data_lowLightSensitivityIndex = data.getIntExtra("LowLightSensitivity", -1);
				if (data_lowLightSensitivityIndex > -1){ 
					lowlightsensitivity_tv.setText(lowLightSensitivity[data_lowLightSensitivityIndex]);
					vsd_return.lowLightSensitivity = (byte) data_lowLightSensitivityIndex;
				}
			}
			break;
		case R.string.place:
			if (resultCode == RESULT_OK) {
				// The array holds indoorMode at index 0 and lightFrequency at index 1, mapped to a
				// caption by the same rule as in onCreate; for example {2, 0} shows indoor plus
				// sunlight (60 Hz).
				int[] data_place = data.getIntArrayExtra("Place");
				Log.e(_TAG,"data_place[0] = " + data_place[0] + ", data_place[1] = " + data_place[1]);
				// Both values are stored only when at least two entries arrived.
				if (data_place.length > 1) {
					if (data_place[0] == 0) {
						place_tv.setText(place[0]);
					} else if (data_place[0] == 1) {
						if (data_place[1] == 0)
							place_tv.setText(place[1]);
						else	// 50 Hz
							place_tv.setText(place[2]);
					} else {
						if (data_place[1] == 0)
							place_tv.setText(place[3]);
						else	// 50 Hz
							place_tv.setText(place[4]);
					}
					vsd_return.indoorMode = (byte) data_place[0];
					vsd_return.lightFrequency = (byte) data_place[1];
				}
			}

			break;
		case R.string.preference :
			if (resultCode == RESULT_OK) {
				int data_preferenceIndex = data.getIntExtra("PreferenceIndex",-1); 
				// The captions are filled here on each valid result and the index picks one, so it
				// has to be 0 to 3.
				if (data_preferenceIndex > -1) {
					preference[0] = 
							getString(R.string.video_motion);
					preference[1] = 
							getString(R.string.image_quality);
					preference[2] = 
							getString(R.string.better_quality);
					preference[3] = 
							getString(R.string.best_quality);
					
					preference_tv.setText(preference[data_preferenceIndex]);
					vsd_return.preference = (byte) data_preferenceIndex;
				}
			}
			break;
		case R.string.sharpness:
			if (resultCode == RESULT_OK) {
				// Same rule as brightness: a missing extra reads as 0 and is ignored, and levels
				// from 1 up index sharpness.
				int data_sharpness = data.getIntExtra("Sharpness",0); 
				if (data_sharpness > 0){ 
					sharpness_tv.setText(sharpness[data_sharpness]);
					vsd_return.sharpness = (byte) data_sharpness;
				}
			}
			
			break;
		case R.string.video_color:
			if (resultCode == RESULT_OK) {
				// Index 0 is color and any other value is black and white, matching the mapping in
				// onCreate.
				int data_videoColorIndex = data.getIntExtra("VideoColor",-1); 
				if (data_videoColorIndex > -1) {
					if (data_videoColorIndex == 0)
						videocolor_tv.setText(R.string.color);
					else
						videocolor_tv.setText(R.string.black_and_white);
					vsd_return.videoColor = (byte) data_videoColorIndex;
				}
			}
			
			break;
		default:
			break;
		}
	}

	
	@Override
	protected Dialog onCreateDialog(int id) {
		LayoutInflater factory = null;
		View textEntryView =null;
		
		Dialog dialog=null;
		
		switch(id){
		      case Authentication_dialog:
		    	  factory = LayoutInflater.from(VideoSettingsVideo.this);
					textEntryView = factory.inflate(R.layout.authentication_dialog,null);
					
					final EditText userName_et=(EditText)textEntryView.findViewById(R.id.username_edit);
					final EditText password_et=(EditText)textEntryView.findViewById(R.id.password_edit);
					
					dialog = new AlertDialogiOSLike(VideoSettingsVideo.this).setTitle(R.string.authentication)
					.setView(textEntryView)
					.setCancelable(false)
					.setPositiveButton(R.string.ok, 
							new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog, int whichButton) {
									
									// Typed values replace Admin_data at once; they are written
									// into CameraData and the database only after a successful
									// reply, and only when save_admin is 1.
									Admin_data[0]=userName_et.getText().toString();
									Admin_data[1]=password_et.getText().toString();
									
									if(null!=cd){
										// An empty account does not send anything; it shows an
										// error whose OK button reopens this prompt.
										if(Admin_data[0]!=null && !Admin_data[0].equals(""))
											new SetVideoSettingsTask().execute(new String[]{cd.camId});
										else{
											MsgDialog md = new MsgDialog(VideoSettingsVideo.this, R.string.error, R.string.authnotnull, false, R.string.ok, new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {
													showDialog(Authentication_dialog);
												}
											});
											md.Show();
										}
									}
									else
										Log.e(_TAG, "Error - CameraData is NULL");
								}
							})
					.setNegativeButton(R.string.cancel, 
							new DialogInterface.OnClickListener() {
								// Cancel only closes the prompt; the update button stays visible,
								// so the user can try again.
								public void onClick(DialogInterface dialog, int whichButton) {
								}
							}).create();
			break;

	    default:  
	    	break;  
	    }
		
		return dialog;  
	}
	
	@Override
	public void onBackPressed(){
		// Same save prompt as the back button, here for the system back key; vsd_set is assigned
		// only when the user chooses yes.
		if (update_bt != null && update_bt.getVisibility() == View.VISIBLE) {
			AlertDialog saveAlertDialog = new AlertDialogiOSLike(VideoSettingsVideo.this)
					.setMessage(R.string.do_you_want_save)
					.setPositiveButton(R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									vsd_set = vsd_return;
									if (1 == cd.save_admin) {
										if (cd.save_account != null
												&& !cd.save_account.equals("")) {
											Admin_data[0] = cd.save_account;
											Admin_data[1] = cd.save_password;
											if (null != cd)
												new SetVideoSettingsTask()
														.execute(new String[] { cd.camId });
											else
												Log
														.e(_TAG,
																"Error - CameraData is NULL");
										} else {
											showDialog(Authentication_dialog);
										}
									} else
										showDialog(Authentication_dialog);
								}
							})
					.setNegativeButton(R.string.no,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									finish();
								}
							}).setCancelable(false).create();
			saveAlertDialog.show();

		} else {
			// Nothing changed, so the key is handled the normal way.
			super.onBackPressed();
			finish();
		}
	}
	
    /**
     * Sends the edited settings with the credentials and returns the raw reply bytes;
     * onPostExecute reads them on the UI thread. Each save creates a new task, so its fields hold
     * the state of one run only.
     */
    private class SetVideoSettingsTask extends AsyncTask<String, Void, byte[]>
    {
    	/**
    	 * Created together with the task, on the UI thread where execute is called.
    	 */
    	private final CustomProgressDialog dialog = 
    			(CustomProgressDialog.customProgressDialog).createDialog(VideoSettingsVideo.this);
    	/**
    	 * Set when the user backs out of the progress dialog; the network call still completes,
    	 * but onPostExecute then shows nothing.
    	 */
    	boolean cancelled = false;
    	
    	@Override
		protected void onPreExecute() 
		{
    		dialog.setCanceledOnTouchOutside(false); 
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
     	       public boolean onKey(DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
     	       	boolean consumed = false;
 	   			
     	    	   // Only the first back key event counts: it marks the task cancelled, dismisses
     	    	   // the progress and closes the screen.
     	    	   if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
     	    		   Log.d("xxxx", "recvd keycode_back, ignore it!");
    	    		   cancelled = true;
 	   				   dialog.dismiss();
 	   				   finish();
     	    		   consumed = true;
     	    	   }
     	    	   return consumed;
     	       }
     		});
        		
    		dialog.show();
		}
    	
    	@Override
    	protected byte[] doInBackground(String... args)
    	{
    		// Only the camera id arrives as an argument; credentials and settings are read from
    		// the activity's fields.
    		String camid=args[0];
    		
    		DatagramSocket sock=null;
    		try{
    			sock = new DatagramSocket();
    			DatagramPacket packet;
    			
    			// receive waits up to 20 seconds; a timeout surfaces as InterruptedIOException and
    			// ends in a null result.
    			sock.setSoTimeout(20000);
    			
    			byte[] camid_array = EncodingUtils.getAsciiBytes(camid);
    			byte[] account_array = EncodingUtils.getAsciiBytes(Admin_data[0]);
    			byte[] password_array = EncodingUtils.getAsciiBytes(Admin_data[1]);
    			// Fixed bytes: 9 for the header and first record, 12 for the camera id record, 3
    			// each for the account and password records besides their text, 8 for the two
    			// resolution records, 57 for nineteen one-byte records and 1 end marker, 93 in
    			// all. With a 5-character account and a 4-character password pkt_len is 102 and
    			// msg[3] holds 98.
    			int pkt_len = 93+account_array.length+password_array.length;
    			byte[] msg=new byte[pkt_len];
    			// Header: two magic bytes, a big-endian length in bytes 2 and 3 that leaves out
    			// these first four bytes (byte 2 stays 0 here), format version 1 and message type
    			// 13; parseReply checks the same magic and version in the reply.
    			msg[0] = (byte) 0xAB;
				msg[1] = (byte) 0xCD;
				msg[2] = 0x0;
				msg[3] = (byte) (pkt_len - 4);		//MessageLength
				msg[4] = 1;
				msg[5] = 13;
				// From byte 6 on, the body is a run of records, each a tag byte, a length byte and
				// that many value bytes; this first one is tag 1, length 1, value 1. parseReply
				// walks the reply with the same layout.
				msg[6] = 1;
				msg[7] = 1;
				msg[8] = 1;
				//camera id, 9 characters plus terminator
				msg[9] = 2;
				msg[10] = 10;
				// The camera id needs at least nine ASCII characters; only the first nine are
				// copied, then a NUL, which matches the record length of 10.
				msg[11] = camid_array[0];
				msg[12] = camid_array[1];
				msg[13] = camid_array[2];
				msg[14] = camid_array[3];
				msg[15] = camid_array[4];
				msg[16] = camid_array[5];
				msg[17] = camid_array[6];
				msg[18] = camid_array[7];
				msg[19] = camid_array[8];
				msg[20] = 0x0;
				msg[21] = 14;
				//modifyAccountLen
				msg[22] = (byte) (account_array.length + 1);
				//modifyAccount
				for( int i = 0 ; i < account_array.length ; i++ )
					msg[23 + i] = account_array[i];
				// The record length counts this terminating NUL, so a 5-character account gets
				// length 6.
				msg[23 + account_array.length] = 0x0;
				// The password record starts right after the account's NUL, so every later offset
				// shifts by both text lengths.
				msg[24 + account_array.length] = 15;
				//modifyPasswordLen
				msg[25 + account_array.length] = (byte) (password_array.length + 1);
				//modifyPassword
				for( int i = 0 ; i < password_array.length ; i++ )
					msg[26 + account_array.length + i] = password_array[i];
				msg[26 + account_array.length + password_array.length] = 0x0;
				//Resolution X
				byte[] resolution_x_ba = toByteArray(vsd_set.resolutionX);
				//modifyResolutionX
				msg[27 + account_array.length + password_array.length] = 4;
				msg[28 + account_array.length + password_array.length] = (byte) 0x2;
				// Only the two low bytes of the big-endian array are sent; for example resolutionX
				// 1280 gives {0, 0, 5, 0} and the record value 0x05 0x00.
				msg[29 + account_array.length + password_array.length] = resolution_x_ba[2];
				msg[30 + account_array.length + password_array.length] = resolution_x_ba[3];
				//Resolution Y
				byte[] resolution_y_ba = toByteArray(vsd_set.resolutionY);
				//modifyResolutionY
				msg[31 + account_array.length + password_array.length] = 5;
				msg[32 + account_array.length + password_array.length] = (byte) 0x2;
				msg[33 + account_array.length + password_array.length] = resolution_y_ba[2];
				msg[34 + account_array.length + password_array.length] = resolution_y_ba[3];
				//modifyFrameRate
				msg[35 + account_array.length + password_array.length] = 7;
				// Each remaining setting is a three-byte record of tag, length 1 and the byte from
				// vsd_set; every field is sent, edited or not, so the request always carries a
				// full set.
				msg[36 + account_array.length + password_array.length] = (byte) 1;
				msg[37 + account_array.length + password_array.length] = vsd_set.frameRate;
				//modifyBitrateIndex
				msg[38 + account_array.length + password_array.length] = 6;
				msg[39 + account_array.length + password_array.length] = (byte) 1;
				msg[40 + account_array.length + password_array.length] = (byte) vsd_set.bitrateIndex;
				//autoSelect
				//modifyAutoSelect
				msg[41 + account_array.length + password_array.length] = 19;
				msg[42 + account_array.length + password_array.length] = (byte) 1;
				msg[43 + account_array.length + password_array.length] = vsd_set.autoSelect;
				//indoorMode
				//modifyIndoorMode
				msg[44 + account_array.length + password_array.length] = 22;
				msg[45 + account_array.length + password_array.length] = (byte) 1;
				msg[46 + account_array.length + password_array.length] = vsd_set.indoorMode;
				//lightFrequency
				//modifyLightFrequency
				msg[47 + account_array.length + password_array.length] = 23;
				msg[48 + account_array.length + password_array.length] = (byte) 1;
				msg[49 + account_array.length + password_array.length] = vsd_set.lightFrequency;
				//LEDMode
				//modifyLedMode
				msg[50 + account_array.length + password_array.length] = 24;
				msg[51 + account_array.length + password_array.length] = (byte) 1;
				msg[52 + account_array.length + password_array.length] = vsd_set.ledMode;
				//brightness
				//modifyBrightness
				msg[53 + account_array.length + password_array.length] = 25;
				msg[54 + account_array.length + password_array.length] = (byte) 1;
				msg[55 + account_array.length + password_array.length] = vsd_set.brightness;
				//motionSensitivity
				//modifyMotionSensitivity
				msg[56 + account_array.length + password_array.length] = 36;
				msg[57 + account_array.length + password_array.length] = (byte) 1;
				msg[58 + account_array.length + password_array.length] = vsd_set.motionSensitivity;
				//timeOnVideo
				//modifyTimeOnVideo
				msg[59 + account_array.length + password_array.length] = 37;
				msg[60 + account_array.length + password_array.length] = (byte) 1;
				msg[61 + account_array.length + password_array.length] = vsd_set.timeOnVideo;
				//remote motor controllable
				//modifyRemoteMotorControllable
				msg[62 + account_array.length + password_array.length] = 43;
				msg[63 + account_array.length + password_array.length] = (byte) 1;
				msg[64 + account_array.length + password_array.length] = vsd_set.remoteMotorControllable;
				//preferenceSupported
				//modifyPreferenceSupported
				msg[65 + account_array.length + password_array.length] = 52;
				msg[66 + account_array.length + password_array.length] = (byte) 1;
				msg[67 + account_array.length + password_array.length] = vsd_set.preferenceSupported;
				//preference
				//modifyPreference
				msg[68 + account_array.length + password_array.length] = 53;
				msg[69 + account_array.length + password_array.length] = (byte) 1;
				msg[70 + account_array.length + password_array.length] = vsd_set.preference;
				//modifyImageFlipSupported
				msg[71 + account_array.length + password_array.length] = 61;
				msg[72 + account_array.length + password_array.length] = (byte) 1;
				msg[73 + account_array.length + password_array.length] = vsd_set.imageFlipSupported;
				//modifyImageFlip
				msg[74 + account_array.length + password_array.length] = 62;
				msg[75 + account_array.length + password_array.length] = (byte) 1;
				msg[76 + account_array.length + password_array.length] = vsd_set.imageFlip;
				//modifyLowLightSensitivitySupported
				msg[77 + account_array.length + password_array.length] = 63;
				msg[78 + account_array.length + password_array.length] = (byte) 1;
				msg[79 + account_array.length + password_array.length] = vsd_set.lowLightSensitivitySupported;
				//modifyLowLightSensitivity
				msg[80 + account_array.length + password_array.length] = 64;
				msg[81 + account_array.length + password_array.length] = (byte) 1;
				msg[82 + account_array.length + password_array.length] = vsd_set.lowLightSensitivity;
				//modifyVideoColor
				msg[83 + account_array.length + password_array.length] = 65;
				msg[84 + account_array.length + password_array.length] = (byte) 1;
				msg[85 + account_array.length + password_array.length] = vsd_set.videoColor;
				//modifySharpnessSupported
				msg[86 + account_array.length + password_array.length] = 86;
				msg[87 + account_array.length + password_array.length] = (byte) 1;
				msg[88 + account_array.length + password_array.length] = vsd_set.sharpnessSupported;
				//modifySharpness
				msg[89 + account_array.length + password_array.length] = 87;
				msg[90 + account_array.length + password_array.length] = (byte) 1;
				msg[91 + account_array.length + password_array.length] = vsd_set.sharpness;
				//end of message
				msg[92 + account_array.length + password_array.length] = -2;
    			
    			InetAddress nassock_addr;
    			try {
    				// The request goes to port 6037 on the loopback address, so the listener runs
    				// on this device.
    				nassock_addr = InetAddress.getByName("127.0.0.1");
    			} catch (UnknownHostException uhe) {
    				Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
    				return null;
    			}
    			
    			packet = new DatagramPacket(msg, msg.length, nassock_addr, 6037);
    			byte[] rxMsg = null;
    			
    			try {
    				sock.send(packet);
    				
    				// A 1514-byte buffer holds the reply; receive drops any part of a longer
    				// datagram.
    				rxMsg = new byte[1514];
    				packet = new DatagramPacket(rxMsg, rxMsg.length);
    				
    				sock.receive(packet);
    				sock.close();
    				// Only a received datagram yields a non-null result; the received length is
    				// not passed on, so parseReply relies on the length field inside the message.
    				return rxMsg;
    			}
    			catch(InterruptedIOException iioe) 
    			{
    				Log.i(_TAG, "sock.receive timeout!!!");
    			} 
    			catch (IOException ie) 
    			{
    				Log.e(_TAG, "IOException, ie = " + ie.toString());
    			}
            }
    		catch (SocketException e) 
    		{
    			Log.e(_TAG, "SocketException = " + e.toString());
    		}finally{
    			// Closes the socket on every path, including after the explicit close on success.
    			if(sock!=null)
    	   			sock.close();
    		}
    		
    		// Reached after a timeout, an IO error or a failed socket creation; onPostExecute
    		// treats null as a generic failure.
    		return null;
    	}
    	
    	@Override 
    	protected void onPostExecute(byte[] rxMsg)
    	{
    		// Nothing is shown if the user left through the back key during the request.
    		if(!cancelled)
    		{
    			// No reply: report the failure and close the screen once the user acknowledges it.
    			if (rxMsg == null) 
    			{
    				if (dialog.isShowing())
            			dialog.dismiss();
    				
    				MsgDialog md = new MsgDialog(VideoSettingsVideo.this, R.string.error, R.string.setsettings_set_video_settings_failed, false, R.string.ok, new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog, int id) {
    						finish();
    					}
    				});
    				md.Show();
    			} 
    			else 
    			{
    				// 0 means the camera accepted the settings; any other value is an error code
    				// from parseReply.
    				int failedReason = parseReply(rxMsg);
    				if (failedReason == 0)
    				{
    					// Publishes the saved settings to VideoSettings through its static field,
    					// and hides the update button so backing out no longer prompts.
    					VideoSettings.vsd_get=vsd_set;
    					update_bt.setVisibility(Button.INVISIBLE);
    					// Credentials are stored and CameraData is returned as the result only for
    					// cameras set to save them.
    					if (1 == cd.save_admin) {
							cd.save_account = Admin_data[0];
							cd.save_password = Admin_data[1];
							shareData.updateCamera2DB(cd.camId, cd);

							Bundle bundle = new Bundle();
							bundle.putSerializable("CameraData", cd);
							Intent intent = new Intent();
							intent.putExtras(bundle);
							setResult(RESULT_OK, intent);
						}
    					
    					if (dialog.isShowing()) {
    						// After success the progress dialog stays up five more seconds; the
    						// screen itself stays open.
    						Handler handler = new Handler();  
    						handler.postDelayed(new Runnable() {  
    						    public void run() {  
    						    	dialog.dismiss();
    						    }  
    						}, 5000);
            			}
    				} 
    				else 
    				{
    					if (dialog.isShowing())
			    			dialog.dismiss();
    					
    					int errId = R.string.setsettings_set_video_settings_failed;
    					
    					// Maps the reason to a message: 5 reuses the read-failure text, 26 gives
    					// the user name error, and everything else the generic write failure. For
    					// example, failure code 26 shows the user name error and then reopens the
    					// credential prompt.
    					switch(failedReason){
						case 5:
							errId=R.string.getsettings_get_video_settings_failed;
							break;

						case 4:
							errId=R.string.setsettings_set_video_settings_failed;
							break;
							
						case 26:
							errId=R.string.usernameerror;
							break;
							
						default:
							errId=R.string.setsettings_set_video_settings_failed;
							break;
						}
    							
    							Log.e(_TAG, "Faield reason = " + failedReason + ". errId = " + errId);
        						
    							// Only a credential error lets the user retry; any other error
    							// closes the screen after OK.
    							if(failedReason==26)
    							{
     							   	MsgDialog md = new MsgDialog(VideoSettingsVideo.this, R.string.error, errId, false, R.string.ok, new DialogInterface.OnClickListener() {
     							   		public void onClick(DialogInterface dialog, int id) {
    							   			showDialog(Authentication_dialog);
    							   		}
    							   });
     							   md.Show();
    							}
    							else
    							{
     							   	MsgDialog md = new MsgDialog(VideoSettingsVideo.this, R.string.error, errId, false, R.string.ok, new DialogInterface.OnClickListener() {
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

    	/**
    	 * Checks the magic, format version and message type, then walks the records from byte 6
    	 * while the index is below the length field. Returns 0 on success, -1 for bad magic, -2
    	 * for a wrong version, -3 for a wrong type, otherwise the failure record's value, or 1 if
    	 * there is none.
    	 */
    	int parseReply(byte [] pkt) 
    	{	
    		if( pkt[0] == (byte) 0xAB && pkt[1] == (byte) 0xCD )
    		{
    			if( pkt[4] != 1 ) 
    			{
    				Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
    	            return -2;
    	        }

    			if( pkt[5] != 14 ) 
    			{
    				Log.e(_TAG, String.format("message type %d isn't GSS_MSG_PLAY_REP(%d)", pkt[5], 4));
    	            return -3;
    	        }

    	        int failed_reason = 1;
    	        byte responseCode = 1;
    	        byte modelID = 0;
    	        // The length is big-endian over bytes 2 and 3, both read unsigned; for example
    	        // 0x00 0x1E gives 30.
    	        int messageLength = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
    	        
    	        int index = 6;
    	        // Each step skips the tag, the length byte and the value; for example the record
    	        // 9, 1, 0 at index 6 sets responseCode to 0 and moves the index to 9.
    	        while( index < messageLength ) 
    	        {
    	        	switch( pkt[index] ) 
    	        	{
    		        	case 1: // skip, currently not used
    		        		break;
    		        	case 9:
    		        		responseCode = pkt[index + 2];
    		        		break;
    		        	case 10:
    		        		// failed_reason keeps its default of 1 when the reply has no tag-10
    		        		// record, so a rejection without a reason still reads as a failure.
    		        		failed_reason = pkt[index + 2];
    		        		break;
    		        	case 40:
    		        		modelID = pkt[index + 2];
    		        		break;
    		        	default: 
    		        		Log.e(_TAG, String.format("unknown variable 0x%x", pkt[index]));
    	        	}//switch
    	        	
    	        	index += Utility.toUnsigned(pkt[index + 1]) + 2;
    	        }//while
    	        
    	        
    	        Log.d(_TAG, "Parse done!");
    	        // Success depends only on the tag-9 response code; its default of 1 makes a reply
    	        // without that record a failure.
    	        if( responseCode == 0 ) {//Response code success
    	        	//Modify the real camera data in sharedData.

    	        	if (1 == cd.save_admin) {
						// Persists CameraData for cameras that save credentials and, if that
						// succeeds, records the path getFileStreamPath gives for a file named
						// after the camera id.
						if (shareData.updateCamera2DB(cd.camId, cd)) {
							cd.path = VideoSettingsVideo.this.getFileStreamPath(cd.camId).toString();
						}
					}

    	        	Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
    	        	return 0;
    	        }//Response code success

    	        Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failed_reason));
    	        return failed_reason;
    		}

    		Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1])); 
    		// Unrecognized magic returns -1, which onPostExecute reports as the generic write
    		// failure.
    		return GSS_FAILED_REASON_ICOMING_MSG_FORMAT_INCORRECT;
    	}
       	private static final int GSS_FAILED_REASON_ICOMING_MSG_FORMAT_INCORRECT			= -1;
    	
    	/**
    	 * Splits an int into four bytes, most significant first, by storing the low byte and
    	 * shifting right eight bits from the last slot backwards; for example 720 (0x2D0) gives
    	 * {0, 0, 0x02, 0xD0}.
    	 */
    	public byte[] toByteArray(int number)
    	{
    	  int temp = number;
    	  byte[] ba = new byte[4];
    	  
    	  for (int i = ba.length - 1; i > -1; i--) {
    		  ba[i] = new Integer(temp & 0xff).byteValue();
    		  temp = temp >> 8;
    		}
    	  
    	  return ba;
    	}
     }
}

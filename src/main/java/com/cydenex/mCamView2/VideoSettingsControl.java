/*
 * Shows and edits a camera's video settings: the pan/tilt switch, the status LED mode and the
 * motion sensitivity. onCreate reads CameraData and VideoSettingsData from the launching intent.
 * Every edit is written into vsd_return, which refers to the received VideoSettingsData. The LED
 * mode and the sensitivity are changed in SetStatusLED and SetMotionSensitivity, each launched for
 * result with vsd_return, and onActivityResult applies the returned index to both the label and
 * vsd_return. Leaving through the back button or the back key hands vsd_return to the caller with
 * RESULT_OK under the key "VideoSettingsControl".
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cydenex.utility.VideoSettingsData;
import com.cydenex.utility.ZwaveShareData;

public class VideoSettingsControl extends Activity implements View.OnClickListener{
	ZwaveShareData shareData = ZwaveShareData.instance();
	
	/**
	 * Display strings indexed by ledMode, from 0 to 2. The array is static, so its entries are
	 * shared by all instances and are refilled from string resources in each onCreate.
	 */
	static final String[] statusLED = new String[3]; 
	/**
	 * Display strings indexed by sensitivity level from 1 to 10. onCreate replaces entries 1, 5
	 * and 10 with the number plus a localized high, medium or low label.
	 */
	static final String [] motionSensitivity = {"","","2","3","4","","6","7","8","9",""};
	
	ToggleButton panTiltControl_tb;
	TextView  statusLED_tv,motionSensitivity_tv;
	Bundle bundle;
	CameraData cd;
	
	VideoSettingsData vsd;
	/**
	 * The settings being edited and returned. It is set only when the "VideoSettingsData" extra is
	 * present, which is why the pan/tilt listener checks it for null.
	 */
	VideoSettingsData vsd_return;
	
	TextView pantilt_ui, status_ui, motion_ui;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ControlProcess.getInstance().addActivity(this);
		setContentView(R.layout.video_settings_control);
		Typeface mFont = Typeface.createFromAsset(getAssets(),"fonts/HELVETICANEUELTPRO-TH.ttf");
		 
		 ViewGroup root = (ViewGroup)findViewById(R.id.relayout);
		 shareData.setFont(root, mFont);
			
		if(!SplashScreen.disable_chash_handle){
		    Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}
		
		 pantilt_ui = (TextView) findViewById(R.id.pantiltcontrol_label_videoSettingsControl);
		 pantilt_ui.setSelected(true);
		 status_ui = (TextView) findViewById(R.id.statusled_label_videoSettingsControl);
		 status_ui.setSelected(true);
		 motion_ui = (TextView) findViewById(R.id.motionsensitivity_label_videoSettingsControl);
		 motion_ui.setSelected(true);

		statusLED_tv = (TextView) findViewById(R.id.statusled_videoSettingsControl);
		motionSensitivity_tv = (TextView) findViewById(R.id.motionsensitivity_videoSettingsControl);
		panTiltControl_tb = (ToggleButton)findViewById(R.id.pantiltcontrol_ToggleButton);
		View panline = findViewById(R.id.View01);
		
		bundle = this.getIntent().getExtras();
		cd = (CameraData)bundle.getSerializable("CameraData");
		
		RelativeLayout pantil = (RelativeLayout)findViewById(R.id.RelativeLayout_pantiltcontrol);
		// Only these models support pan/tilt control
		if ( 6 == cd.model_id || 5 == cd.model_id || 
				7 == cd.model_id || 26 == cd.model_id || 
				25 == cd.model_id || 131 == cd.model_id || 
				135 == cd.model_id || 132 == cd.model_id||
				151 == cd.model_id)
		{ 

			// A ToggleButton flips its checked state before calling this listener, so isChecked()
			// already holds the new state. The listener then sets the on/off text and mirrors the
			// state into remoteMotorControllable as 1 or 0.
			panTiltControl_tb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) 
				{
					if (!panTiltControl_tb.isChecked()) 
					{
						panTiltControl_tb.setChecked(false);
						panTiltControl_tb.setText(R.string.off);
						if (vsd_return != null) vsd_return.remoteMotorControllable = 0;
					}
					else 
					{
						panTiltControl_tb.setChecked(true);
						panTiltControl_tb.setText(R.string.on);
						if (vsd_return != null) vsd_return.remoteMotorControllable = 1;
					}
	 
				}

			});
			} 
		else {
			// Models outside the list lose both the pan/tilt row and the view held in panline.
			pantil.setVisibility(View.GONE);
			panline.setVisibility(View.GONE);
		} 
		
		// These entries are filled here rather than in the initializer because getString needs the
		// activity's resources. Level 10 is labeled low and level 1 high.
		motionSensitivity[10] = "10 ("+getString(R.string.low)+")";
		motionSensitivity[5] = "5 ("+getString(R.string.medium)+")";
		motionSensitivity[1] = "1 ("+getString(R.string.high)+")";
		
		
		statusLED[0] = getString(R.string.normal);
		statusLED[1] = getString(R.string.alway_turn_off);
		statusLED[2] = getString(R.string.turn_off_after_network_connected);
		
		Button back_bt = (Button)findViewById(R.id.cancel_videoSettings);
	    back_bt.setSelected(true);
	    back_bt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Returns vsd_return under "VideoSettingsControl", a different key from the
					// "VideoSettingsData" it arrived under. The result is the same as the back key
					// gives in onKeyDown.
					Bundle bundle_return = new Bundle();
					bundle_return.putSerializable("VideoSettingsControl", vsd_return);
					Intent intent_return = new Intent();
					intent_return.putExtras(bundle_return);
					
					setResult(RESULT_OK, intent_return);
			 
					finish();
				}
			});
	    if ( bundle != null ) 
		{
			vsd = (VideoSettingsData)bundle.getSerializable("VideoSettingsData");
			if ( vsd != null )
			{
				
				// vsd_return and vsd are one object, so every edit below also shows in vsd.
				vsd_return = vsd;
				
				if ( vsd_return.remoteMotorControllable == 0 )
				{
					panTiltControl_tb.setChecked(false);
					panTiltControl_tb.setText(R.string.off);
				}
				else 
				{
					panTiltControl_tb.setChecked(true);
					panTiltControl_tb.setText(R.string.on);
				}

				// ledMode is used directly as an index into statusLED, so it must be 0, 1 or 2.
				statusLED_tv.setText(statusLED[vsd_return.ledMode]);
				// motionSensitivity is stored as a signed byte offset by -128
				motionSensitivity_tv.setText(motionSensitivity[vsd_return.motionSensitivity+128]);

				
				// Row listeners are attached only when settings data arrived, so without it the
				// LED and sensitivity rows do nothing when tapped.
				registerOnClick();
			}
		}
	}
	
	/**
	 * Lets the icon, the label and the whole row of each of the two settings open its editor
	 * through onClick(View). The local statusLED_tv and motionSensitivity_tv here are the label
	 * views and shadow the value fields of the same name.
	 */
	private void registerOnClick() {
		
		ImageView statusLED_iv = (ImageView) findViewById(R.id.statusledBtn);
		statusLED_iv.setOnClickListener(this);
		
		TextView statusLED_tv = (TextView) findViewById(R.id.statusled_label_videoSettingsControl);
		statusLED_tv.setOnClickListener(this);
		
		RelativeLayout statusLED_rl = (RelativeLayout)findViewById(R.id.RelativeLayout_statusled); 
		statusLED_rl.setOnClickListener(this);
		// ----------------------------------------------------------------------------------
		ImageView motionSensitivity_iv = (ImageView) findViewById(R.id.motionsensitivityBtn);
		motionSensitivity_iv.setOnClickListener(this);
		
		TextView motionSensitivity_tv = (TextView) findViewById(R.id.motionsensitivity_label_videoSettingsControl);
		motionSensitivity_tv.setOnClickListener(this);
		
		RelativeLayout motionSensitivity_rl = (RelativeLayout)findViewById(R.id.RelativeLayout_motionsensitivity); 
		motionSensitivity_rl.setOnClickListener(this);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}


	@Override
	public void onClick(View v) {
	
		
		
		// String resource ids double as request codes, and onActivityResult switches on them to
		// tell the two editors apart.
		switch (v.getId()) {
		
		case R.id.statusled_label_videoSettingsControl:
		case R.id.RelativeLayout_statusled:
		case R.id.statusledBtn:
			
			Intent setStatusLED_intent = new Intent();
			Bundle setStatusLED_bundle = new Bundle();
			setStatusLED_bundle.putSerializable("VideoSettingsData", vsd_return);
			setStatusLED_intent.putExtras(setStatusLED_bundle);
			setStatusLED_intent.setClass(VideoSettingsControl.this, SetStatusLED.class);
			startActivityForResult(setStatusLED_intent, R.string.status_led_control);
			
			break;

		case R.id.motionsensitivity_label_videoSettingsControl:
		case R.id.RelativeLayout_motionsensitivity:
		case R.id.motionsensitivityBtn:
			Intent setMotionSensitivity_intent = new Intent();
			setMotionSensitivity_intent.setClass(VideoSettingsControl.this, SetMotionSensitivity.class);
			Bundle setMotionSensitivity_bundle = new Bundle();
			setMotionSensitivity_bundle.putSerializable("VideoSettingsData", vsd_return);
			setMotionSensitivity_intent.putExtras(setMotionSensitivity_bundle);
			startActivityForResult(setMotionSensitivity_intent, R.string.motion_sensitivity);
			
			
			break;


		default:
			break;
		}
	}

    
    @Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {

		switch (requestCode) {

		case R.string.status_led_control:
			
			  if (resultCode==RESULT_OK) 
			  { 
				  // -1 is the default when the "StatusLED" extra is missing, so only a real index
				  // updates the label and ledMode.
				  int data_statusLEDIndex = data.getIntExtra("StatusLED", -1);
				  if ( data_statusLEDIndex > -1 )
				  {
					  statusLED_tv.setText(statusLED[data_statusLEDIndex]);
					  vsd_return.ledMode = (byte)data_statusLEDIndex;
				  }
			  }
			break;
			
		case R.string.motion_sensitivity:
			if (resultCode==RESULT_OK) 
			  { 
				  // A level from 1 to 10 is expected, and the default of 0 when the extra is
				  // absent fails the check below. The level is stored offset by -128: level 5
				  // becomes (byte)-123, which matches the +128 read in onCreate.
				  int data_motionSensitivity = data.getIntExtra("MotionSensitivity", 0);
				  if ( data_motionSensitivity > 0 )
				  {
					  motionSensitivity_tv.setText(motionSensitivity[data_motionSensitivity]);
					  vsd_return.motionSensitivity = (byte)(data_motionSensitivity-128);
				  }
			  }
			
			break;
		}

	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandled = false;
		
		// Only the first back-key event is handled, not auto-repeats, and it returns the settings
		// exactly as the back button does. All other keys go to the default handling.
		if ( keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 ) {
			
			Bundle bundle_return = new Bundle();
			bundle_return.putSerializable("VideoSettingsControl", vsd_return);
			Intent intent_return = new Intent();
			intent_return.putExtras(bundle_return);
			
			setResult(RESULT_OK, intent_return);
	 
			finish();
			
			isHandled = true;
		}
		else
		{
			isHandled = super.onKeyDown(keyCode, event);
		}
		
		return isHandled;
	}//onKeyDown
}

/*
 * Lets the user choose a brightness level from 1 to 10 and hands it back to the caller. The
 * current level arrives as a VideoSettingsData under the "VideoSettingsData" extra and is shown as
 * the checked radio button. Each level has a radio button and a surrounding row, and both route to
 * onClick, which checks that one level and records it in returned_brightness. The back button
 * returns RESULT_OK with that value under "Brightness". Click listeners are attached only when the
 * extra is present, so without it taps change nothing and the result is 0.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.cydenex.utility.VideoSettingsData;
import com.cydenex.utility.ZwaveShareData;

public class SetBrightness extends Activity implements View.OnClickListener {
	
	/**
	 * The settings object from the intent; only its brightness field is read here.
	 */
	VideoSettingsData vsd;
	
	Bundle bundle; 
	
	/**
	 * button_N stands for brightness level N; the same holds for relative_N below.
	 */
	RadioButton button_1;
	RadioButton button_2;
	RadioButton button_3;
	RadioButton button_4;
	RadioButton button_5;
	RadioButton button_6;
	RadioButton button_7;
	RadioButton button_8;
	RadioButton button_9;
	RadioButton button_10;
	
	RelativeLayout relative_1;
	RelativeLayout relative_2;
	RelativeLayout relative_3;
	RelativeLayout relative_4;
	RelativeLayout relative_5;
	RelativeLayout relative_6;
	RelativeLayout relative_7;
	RelativeLayout relative_8;
	RelativeLayout relative_9;
	RelativeLayout relative_10;
	
	/**
	 * Starts at 0 and changes only on a tap, so leaving without a tap returns 0, not the level
	 * that was checked at start.
	 */
	int returned_brightness = 0;
	
	ZwaveShareData shareData = ZwaveShareData.instance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ControlProcess.getInstance().addActivity(SetBrightness.this);
		
		setContentView(R.layout.set_brightness);

        Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
        ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
        shareData.setFont(root, mFont);
		
		if (SplashScreen.disable_chash_handle == false) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}
		
		
		// This may be null when the activity is started without extras; that case is handled
		// further down.
		bundle = getIntent().getExtras();
		
		
		button_1 = (RadioButton)findViewById(R.id.RadioButton_brightness_1);
		button_2 = (RadioButton)findViewById(R.id.RadioButton_brightness_2);
		button_3 = (RadioButton)findViewById(R.id.RadioButton_brightness_3);
		button_4 = (RadioButton)findViewById(R.id.RadioButton_brightness_4);
		button_5 = (RadioButton)findViewById(R.id.RadioButton_brightness_5);
		button_6 = (RadioButton)findViewById(R.id.RadioButton_brightness_6);
		button_7 = (RadioButton)findViewById(R.id.RadioButton_brightness_7);
		button_8 = (RadioButton)findViewById(R.id.RadioButton_brightness_8);
		button_9 = (RadioButton)findViewById(R.id.RadioButton_brightness_9);
		button_10 = (RadioButton)findViewById(R.id.RadioButton_brightness_10);
		
		
		relative_1 = (RelativeLayout)findViewById(R.id.RelativeLayout_brightness_1);
		relative_2 = (RelativeLayout)findViewById(R.id.RelativeLayout_brightness_2);
		relative_3 = (RelativeLayout)findViewById(R.id.RelativeLayout_brightness_3);
		relative_4 = (RelativeLayout)findViewById(R.id.RelativeLayout_brightness_4);
		relative_5 = (RelativeLayout)findViewById(R.id.RelativeLayout_brightness_5);
		relative_6 = (RelativeLayout)findViewById(R.id.RelativeLayout_brightness_6);
		relative_7 = (RelativeLayout)findViewById(R.id.RelativeLayout_brightness_7);
		relative_8 = (RelativeLayout)findViewById(R.id.RelativeLayout_brightness_8);
		relative_9 = (RelativeLayout)findViewById(R.id.RelativeLayout_brightness_9);
		relative_10 = (RelativeLayout)findViewById(R.id.RelativeLayout_brightness_10);
		
		
		// Only levels 1, 5 and 10 get a localized word next to the number; the other buttons keep
		// the text set in the layout.
		button_1.setText("1 ("+getString(R.string.dark)+")");
		button_5.setText("5 ("+getString(R.string.medium)+")");
		button_10.setText("10 ("+getString(R.string.bright)+")");
		
		
		Button back_bt = (Button)findViewById(R.id.cancel_videoSettings);
		 // Put in the selected state so the button is drawn with its selected look from the start.
		 back_bt.setSelected(true);
		back_bt.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v)
			{
				// Sends back whatever the last tap recorded, e.g. after tapping row 7 the caller
				// receives Brightness = 7.
				Bundle bundle_return = new Bundle();
				bundle_return.putInt("Brightness", returned_brightness);
				Intent intent_return = new Intent();
				intent_return.putExtras(bundle_return);
				SetBrightness.this.setResult(RESULT_OK, intent_return);
				
				finish();
			}
		});
		// Both checks guard the listener setup as well as the initial check, so a missing extra or
		// object leaves the screen inert.
		if (bundle != null) {
			vsd = (VideoSettingsData)bundle.getSerializable("VideoSettingsData");
			
			if (vsd != null) {
				
				// Values outside 1 to 10 match no case, so no button is checked at start.
				switch (vsd.brightness) {
				case 1:
					
					button_1.setChecked(true);
					break;
					
				case 2:
					
					button_2.setChecked(true);
					break;
					
				case 3:
					
					button_3.setChecked(true);
					break;
					
				case 4:
					
					button_4.setChecked(true);
					break;
				case 5:
					
					button_5.setChecked(true);
					break;
				case 6:
					
					button_6.setChecked(true);
					break;
				case 7:
					
					button_7.setChecked(true);
					break;
				case 8:
					
					button_8.setChecked(true);
					break;
				case 9:
					
					button_9.setChecked(true);
					break;
				case 10:
					
					button_10.setChecked(true);
					break;
				}
				
				// The activity itself is the listener for all twenty views, and onClick tells them
				// apart by id.
				button_1.setOnClickListener(this);
				button_2.setOnClickListener(this);
				button_3.setOnClickListener(this);
				button_4.setOnClickListener(this);
				button_5.setOnClickListener(this);
				button_6.setOnClickListener(this);
				button_7.setOnClickListener(this);
				button_8.setOnClickListener(this);
				button_9.setOnClickListener(this);
				button_10.setOnClickListener(this);
				
				// The rows are wired too, so tapping anywhere on a row acts like tapping its radio
				// button.
				relative_1.setOnClickListener(this);
				relative_2.setOnClickListener(this);
				relative_3.setOnClickListener(this);
				relative_4.setOnClickListener(this);
				relative_5.setOnClickListener(this);
				relative_6.setOnClickListener(this);
				relative_7.setOnClickListener(this);
				relative_8.setOnClickListener(this);
				relative_9.setOnClickListener(this);
				relative_10.setOnClickListener(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each case accepts the radio button id or the row id for one level.
		switch (v.getId()) {
			case R.id.RadioButton_brightness_1:
			case R.id.RelativeLayout_brightness_1:
				
				// The other nine buttons are unchecked one by one, so exactly one level stays
				// checked whether or not the layout groups these buttons.
				button_1.setChecked(true);
				button_2.setChecked(false);
				button_3.setChecked(false);
				button_4.setChecked(false);
				button_5.setChecked(false);
				button_6.setChecked(false);
				button_7.setChecked(false);
				button_8.setChecked(false);
				button_9.setChecked(false);
				button_10.setChecked(false);
				
				// This is the value the back button will return; it is not written into vsd.
				returned_brightness = 1;
				break;
				
			case R.id.RadioButton_brightness_2:
			case R.id.RelativeLayout_brightness_2:
				
				button_1.setChecked(false);
				button_2.setChecked(true);
				button_3.setChecked(false);
				button_4.setChecked(false);
				button_5.setChecked(false);
				button_6.setChecked(false);
				button_7.setChecked(false);
				button_8.setChecked(false);
				button_9.setChecked(false);
				button_10.setChecked(false);
				
				returned_brightness = 2;
				break;
				
			case R.id.RadioButton_brightness_3:
			case R.id.RelativeLayout_brightness_3:
				
				button_1.setChecked(false);
				button_2.setChecked(false);
				button_3.setChecked(true);
				button_4.setChecked(false);
				button_5.setChecked(false);
				button_6.setChecked(false);
				button_7.setChecked(false);
				button_8.setChecked(false);
				button_9.setChecked(false);
				button_10.setChecked(false);
				
				returned_brightness = 3;
				break;
				
			case R.id.RadioButton_brightness_4:
			case R.id.RelativeLayout_brightness_4:
				
				button_1.setChecked(false);
				button_2.setChecked(false);
				button_3.setChecked(false);
				button_4.setChecked(true);
				button_5.setChecked(false);
				button_6.setChecked(false);
				button_7.setChecked(false);
				button_8.setChecked(false);
				button_9.setChecked(false);
				button_10.setChecked(false);
				
				returned_brightness = 4;
				break;
				
			case R.id.RadioButton_brightness_5:
			case R.id.RelativeLayout_brightness_5:
				
				button_1.setChecked(false);
				button_2.setChecked(false);
				button_3.setChecked(false);
				button_4.setChecked(false);
				button_5.setChecked(true);
				button_6.setChecked(false);
				button_7.setChecked(false);
				button_8.setChecked(false);
				button_9.setChecked(false);
				button_10.setChecked(false);
				
				// The medium level; it follows the same pattern as the other cases.
				returned_brightness = 5;
				break;
				
			case R.id.RadioButton_brightness_6:
			case R.id.RelativeLayout_brightness_6:
				
				button_1.setChecked(false);
				button_2.setChecked(false);
				button_3.setChecked(false);
				button_4.setChecked(false);
				button_5.setChecked(false);
				button_6.setChecked(true);
				button_7.setChecked(false);
				button_8.setChecked(false);
				button_9.setChecked(false);
				button_10.setChecked(false);
				
				returned_brightness = 6;
				break;
				
			case R.id.RadioButton_brightness_7:
			case R.id.RelativeLayout_brightness_7:
				
				button_1.setChecked(false);
				button_2.setChecked(false);
				button_3.setChecked(false);
				button_4.setChecked(false);
				button_5.setChecked(false);
				button_6.setChecked(false);
				button_7.setChecked(true);
				button_8.setChecked(false);
				button_9.setChecked(false);
				button_10.setChecked(false);
				
				returned_brightness = 7;
				break;
			case R.id.RadioButton_brightness_8:
			case R.id.RelativeLayout_brightness_8:
				
				button_1.setChecked(false);
				button_2.setChecked(false);
				button_3.setChecked(false);
				button_4.setChecked(false);
				button_5.setChecked(false);
				button_6.setChecked(false);
				button_7.setChecked(false);
				button_8.setChecked(true);
				button_9.setChecked(false);
				button_10.setChecked(false);
				
				returned_brightness = 8;
				break;
			case R.id.RadioButton_brightness_9:
			case R.id.RelativeLayout_brightness_9:
				
				button_1.setChecked(false);
				button_2.setChecked(false);
				button_3.setChecked(false);
				button_4.setChecked(false);
				button_5.setChecked(false);
				button_6.setChecked(false);
				button_7.setChecked(false);
				button_8.setChecked(false);
				button_9.setChecked(true);
				button_10.setChecked(false);
				
				returned_brightness = 9;
				break;
				
			case R.id.RadioButton_brightness_10:
			case R.id.RelativeLayout_brightness_10:
				
				button_1.setChecked(false);
				button_2.setChecked(false);
				button_3.setChecked(false);
				button_4.setChecked(false);
				button_5.setChecked(false);
				button_6.setChecked(false);
				button_7.setChecked(false);
				button_8.setChecked(false);
				button_9.setChecked(false);
				button_10.setChecked(true);
				
				// The highest level; an id that matches no case leaves both the checks and
				// returned_brightness unchanged.
				returned_brightness = 10;
				break;
				
				
		}
	}
	
	

}

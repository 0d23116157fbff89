/*
 * Lets the user choose between colour and black-and-white video and returns the choice to the
 * caller. onCreate pre-checks the option given by the incoming VideoSettingsData's videoColor (0
 * colour, 1 black and white) and wires both options to onClick. onClick keeps one option checked
 * and records its index, which the back button returns under "VideoColor" with RESULT_OK.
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

public class SetVideoColor extends Activity implements View.OnClickListener{
	Bundle bundle;
	RadioButton button_Color;
	RadioButton button_BlackWhite;
	RelativeLayout relative_Color;
	RelativeLayout relative_BlackWhite;
	/**
	 * Index returned on back: 0 for colour, 1 for black and white. It stays -1 if the user leaves
	 * without tapping either option.
	 */
	int returned_videocolor_index = -1;
	
	VideoSettingsData vsd;
	ZwaveShareData shareData = ZwaveShareData.instance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ControlProcess.getInstance().addActivity(this);
		setContentView(R.layout.set_videocolor);
		
		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
		shareData.setFont(root, mFont);
		if(!SplashScreen.disable_chash_handle){
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}
		bundle = getIntent().getExtras();
		
		button_Color = (RadioButton)findViewById(R.id.RadioButton_Color);
		// Both radio buttons are put in the selected state, which is separate from checked and
		// does not pick an option.
		button_Color.setSelected(true);
		
		button_BlackWhite = (RadioButton)findViewById(R.id.RadioButton_BlackWhite);
		button_BlackWhite.setSelected(true);
		
		
		relative_Color = (RelativeLayout)findViewById(R.id.RelativeLayout_Color);
		relative_BlackWhite = (RelativeLayout)findViewById(R.id.RelativeLayout_BlackWhite);
		
		Button back_bt = (Button)findViewById(R.id.cancel_videoSettings);
		back_bt.setSelected(true);
		back_bt.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				Bundle bundle_return = new Bundle();
				bundle_return.putInt("VideoColor", returned_videocolor_index);
				Intent intent_return = new Intent();
				intent_return.putExtras(bundle_return);
				SetVideoColor.this.setResult(Activity.RESULT_OK, intent_return);
				SetVideoColor.this.finish();
			}
		});
		
		
		// Without extras, or without a VideoSettingsData in them, nothing is pre-checked and taps
		// on the options do nothing.
		if(bundle != null){
			vsd = (VideoSettingsData)bundle.getSerializable("VideoSettingsData");
			if(vsd != null){
				// Any videoColor other than 0 or 1 leaves both buttons unchecked.
				switch (vsd.videoColor){
					case 0:
						button_Color.setChecked(true);
						break;
					case 1:
						button_BlackWhite.setChecked(true);
						break;
				}
				button_Color.setOnClickListener(this);
				button_BlackWhite.setOnClickListener(this);
				
				relative_Color.setOnClickListener(this);
				relative_BlackWhite.setOnClickListener(this);
			}
		}
	}

	/**
	 * Each case sets both buttons, so only the tapped option shows checked whatever grouping the
	 * layout has. For example, a tap on the black-and-white row checks it, unchecks colour and
	 * sets the index to 1.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.RadioButton_Color:
			case R.id.RelativeLayout_Color:
				button_Color.setChecked(true);
				button_BlackWhite.setChecked(false);
				returned_videocolor_index = 0;
				break;
			case R.id.RadioButton_BlackWhite:
			case R.id.RelativeLayout_BlackWhite:
				button_Color.setChecked(false);
				button_BlackWhite.setChecked(true);
				returned_videocolor_index = 1;
				break;
		}
	}

}

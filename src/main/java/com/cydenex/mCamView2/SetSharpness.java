/*
 * Lets the user pick a sharpness level from 1 to 10 and hands the choice back to the activity that
 * started it. onCreate reads a VideoSettingsData from the launching intent, checks the radio
 * button that matches its sharpness, and wires each radio button and its surrounding row to
 * onClick. onClick keeps exactly one of the ten buttons checked and records the level in
 * returned_sharpness. The back button puts that level under the "Sharpness" key of the result
 * intent with RESULT_OK and then finishes.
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

/**
 * Acts as its own click listener, so all twenty option views share one onClick and are told apart
 * by view ID.
 */
public class SetSharpness extends Activity implements View.OnClickListener{
	/**
	 * Extras of the launching intent. When the intent carried none this is null, and no option
	 * gets wired up.
	 */
	Bundle bundle;
	/**
	 * One radio button per sharpness level; the number in each name is the level it stands for.
	 */
	RadioButton button_10;
	RadioButton button_9;
	RadioButton button_8;
	RadioButton button_7;
	RadioButton button_6;
	RadioButton button_5;
	RadioButton button_4;
	RadioButton button_3;
	RadioButton button_2;
	RadioButton button_1;
	/**
	 * Row layouts around each radio button. They are registered for clicks too, so tapping
	 * anywhere on a row selects its level.
	 */
	RelativeLayout relative_10;
	RelativeLayout relative_9;
	RelativeLayout relative_8;
	RelativeLayout relative_7;
	RelativeLayout relative_6;
	RelativeLayout relative_5;
	RelativeLayout relative_4;
	RelativeLayout relative_3;
	RelativeLayout relative_2;
	RelativeLayout relative_1;
	/**
	 * Level sent back by the back button. It starts at 0 and changes only in onClick, so leaving
	 * without a tap returns 0, even when a level was pre-checked from vsd.
	 */
	int returned_sharpness = 0;
	
	/**
	 * Settings passed in by the caller. Only its sharpness field is read here, to choose which
	 * button starts checked.
	 */
	VideoSettingsData vsd;
	ZwaveShareData shareData = ZwaveShareData.instance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ControlProcess.getInstance().addActivity(this);
		setContentView(R.layout.set_sharpness);
		
		// The typeface is loaded from the app assets on each creation and handed with the root
		// layout to ZwaveShareData.setFont.
		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
		shareData.setFont(root, mFont);
		// Installs CrashHandler as the process-wide default handler only when the flag is false.
		// With SplashScreen's initial value of true, nothing is installed.
		if(!SplashScreen.disable_chash_handle){
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}
		bundle = getIntent().getExtras();
		
		// These lookups must follow setContentView; before it, findViewById finds no views.
		button_1 = (RadioButton)findViewById(R.id.RadioButton_sharpness_1);
		button_2 = (RadioButton)findViewById(R.id.RadioButton_sharpness_2);
		button_3 = (RadioButton)findViewById(R.id.RadioButton_sharpness_3);
		button_4 = (RadioButton)findViewById(R.id.RadioButton_sharpness_4);
		button_5 = (RadioButton)findViewById(R.id.RadioButton_sharpness_5);
		button_6 = (RadioButton)findViewById(R.id.RadioButton_sharpness_6);
		button_7 = (RadioButton)findViewById(R.id.RadioButton_sharpness_7);
		button_8 = (RadioButton)findViewById(R.id.RadioButton_sharpness_8);
		button_9 = (RadioButton)findViewById(R.id.RadioButton_sharpness_9);
		button_10 = (RadioButton)findViewById(R.id.RadioButton_sharpness_10);
		
		relative_1 = (RelativeLayout)findViewById(R.id.RelativeLayout_sharpness_1);
		relative_2 = (RelativeLayout)findViewById(R.id.RelativeLayout_sharpness_2);
		relative_3 = (RelativeLayout)findViewById(R.id.RelativeLayout_sharpness_3);
		relative_4 = (RelativeLayout)findViewById(R.id.RelativeLayout_sharpness_4);
		relative_5 = (RelativeLayout)findViewById(R.id.RelativeLayout_sharpness_5);
		relative_6 = (RelativeLayout)findViewById(R.id.RelativeLayout_sharpness_6);
		relative_7 = (RelativeLayout)findViewById(R.id.RelativeLayout_sharpness_7);
		relative_8 = (RelativeLayout)findViewById(R.id.RelativeLayout_sharpness_8);
		relative_9 = (RelativeLayout)findViewById(R.id.RelativeLayout_sharpness_9);
		relative_10 = (RelativeLayout)findViewById(R.id.RelativeLayout_sharpness_10);
		
		
		// Only levels 1, 5 and 10 get a descriptive suffix, e.g. "5 (" plus the medium string plus
		// ")". The others keep the text from the layout.
		button_1.setText("1" + " (" + getString(R.string.less_sharp)  + ")");
		button_5.setText("5" + " (" + getString(R.string.medium)  + ")");
		button_10.setText("10" + " (" + getString(R.string.sharp)  + ")");
		
		
		Button back_bt = (Button)findViewById(R.id.cancel_videoSettings);
		back_bt.setSelected(true);
		back_bt.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The result bundle is built at tap time, so it carries whatever
				// returned_sharpness holds at that moment, such as 7 after the seventh row was
				// tapped.
				Bundle bundle_return = new Bundle();
				bundle_return.putInt("Sharpness", returned_sharpness);
				Intent intent_return = new Intent();
				intent_return.putExtras(bundle_return);
				// RESULT_OK is set on every back tap, whether or not a level was chosen.
				SetSharpness.this.setResult(Activity.RESULT_OK, intent_return);
				SetSharpness.this.finish();
			}
		});
		
		
		// Everything below depends on the extras. Without the bundle, or without a
		// VideoSettingsData in it, no button is pre-checked and no option view gets a listener, so
		// taps on the options change nothing.
		if(bundle != null){
			vsd = (VideoSettingsData)bundle.getSerializable("VideoSettingsData");
			if(vsd != null){
				// A sharpness outside 1..10 matches no case, so the screen opens with no button
				// checked. This initial setChecked is not a click, so it does not reach onClick.
				switch (vsd.sharpness){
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
				// Each radio button and its row are bound to the same onClick, so both routes to a
				// level behave the same way.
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

	/**
	 * Makes the tapped level the only checked button and stores it. Each case clears the other
	 * nine buttons explicitly, so exactly one stays checked however the layout groups them. For
	 * instance, a tap on RelativeLayout_sharpness_3 checks button_3, unchecks the rest and sets
	 * returned_sharpness to 3.
	 */
	@Override
	public void onClick(View v) {
		// IDs of views not registered here match no case and change nothing.
		switch (v.getId()){
			// The radio button and its row share one case through fall-through, since both pick
			// the same level.
			case R.id.RadioButton_sharpness_1:
			case R.id.RelativeLayout_sharpness_1:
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
				// The stored level always equals the number of the button checked in the same
				// case. Adding a level needs a new button, row, case and matching value together.
				returned_sharpness = 1;
				break;
			case R.id.RadioButton_sharpness_2:
			case R.id.RelativeLayout_sharpness_2:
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
				returned_sharpness = 2;
				break;
			case R.id.RadioButton_sharpness_3:
			case R.id.RelativeLayout_sharpness_3:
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
				returned_sharpness = 3;
				break;
			case R.id.RadioButton_sharpness_4:
			case R.id.RelativeLayout_sharpness_4:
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
				returned_sharpness = 4;
				break;
			case R.id.RadioButton_sharpness_5:
			case R.id.RelativeLayout_sharpness_5:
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
				returned_sharpness = 5;
				break;
			case R.id.RadioButton_sharpness_6:
			case R.id.RelativeLayout_sharpness_6:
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
				returned_sharpness = 6;
				break;
			case R.id.RadioButton_sharpness_7:
			case R.id.RelativeLayout_sharpness_7:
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
				returned_sharpness = 7;
				break;
			case R.id.RadioButton_sharpness_8:
			case R.id.RelativeLayout_sharpness_8:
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
				returned_sharpness = 8;
				break;
			case R.id.RadioButton_sharpness_9:
			case R.id.RelativeLayout_sharpness_9:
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
				returned_sharpness = 9;
				break;
			case R.id.RadioButton_sharpness_10:
			case R.id.RelativeLayout_sharpness_10:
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
				returned_sharpness = 10;
				break;
		}
	}

	
}

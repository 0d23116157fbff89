package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cydenex.utility.VideoSettingsData;
import com.cydenex.utility.ZwaveShareData;

/**
 * Picks the low-light sensitivity from the caller's table (0 high, 1 normal, 2 very high). Back
 * returns the index as the "LowLightSensitivity" int extra, -1 if no row was tapped.
 */
public class SetLowLightSensitivity extends Activity {
	Bundle bundle;
	VideoSettingsData vsd;
	int returned_lowlightsensitivity_index = -1;
	ZwaveShareData shareData = ZwaveShareData.instance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ControlProcess.getInstance().addActivity(this);
		setContentView(R.layout.set_lowlightsensitivity);

		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
		shareData.setFont(root, mFont);
		if (!SplashScreen.disable_chash_handle) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}
		((TextView) findViewById(R.id.set_choice_title)).setText(R.string.low_light_sensitivity);

		Button back_bt = (Button) findViewById(R.id.cancel_videoSettings);
		back_bt.setSelected(true);
		back_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent_return = new Intent();
				intent_return.putExtra("LowLightSensitivity", returned_lowlightsensitivity_index);
				setResult(RESULT_OK, intent_return);
				finish();
			}
		});

		bundle = getIntent().getExtras();
		if (bundle != null) {
			vsd = (VideoSettingsData) bundle.getSerializable("VideoSettingsData");
			if (vsd != null) {
				ListView list = (ListView) findViewById(R.id.set_choice_list);
				list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
						VideoSettingsVideo.lowLightSensitivity));
				list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				if (vsd.lowLightSensitivity >= 0 && vsd.lowLightSensitivity < VideoSettingsVideo.lowLightSensitivity.length) {
					list.setItemChecked(vsd.lowLightSensitivity, true);
				}
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						returned_lowlightsensitivity_index = position;
					}
				});
			}
		}
	}
}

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
 * Picks a motion sensitivity from 1 (high) to 10 (low). The camera stores the level minus 128, so
 * the current row is motionSensitivity + 128. Back returns the level as the "MotionSensitivity" int
 * extra, 0 if no row was tapped.
 */
public class SetMotionSensitivity extends Activity {
	Bundle bundle;
	VideoSettingsData vsd;
	int returned_motionsensitivity = 0;
	ZwaveShareData shareData = ZwaveShareData.instance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ControlProcess.getInstance().addActivity(this);
		setContentView(R.layout.set_motionsensitivity);

		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
		shareData.setFont(root, mFont);
		if (!SplashScreen.disable_chash_handle) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}
		((TextView) findViewById(R.id.set_choice_title)).setText(R.string.motion_sensitivity);

		Button back_bt = (Button) findViewById(R.id.cancel_videoSettings);
		back_bt.setSelected(true);
		back_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent_return = new Intent();
				intent_return.putExtra("MotionSensitivity", returned_motionsensitivity);
				setResult(RESULT_OK, intent_return);
				finish();
			}
		});

		bundle = getIntent().getExtras();
		if (bundle != null) {
			vsd = (VideoSettingsData) bundle.getSerializable("VideoSettingsData");
			if (vsd != null) {
				// Row i shows level i + 1 with the caller's label where it has one.
				String[] labels = new String[10];
				for (int i = 0; i < 10; i++) {
					String label = VideoSettingsControl.motionSensitivity[i + 1];
					labels[i] = (label == null || label.equals("")) ? String.valueOf(i + 1) : label;
				}
				ListView list = (ListView) findViewById(R.id.set_choice_list);
				list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, labels));
				list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				int current = vsd.motionSensitivity + 128;
				if (current >= 1 && current <= 10) {
					list.setItemChecked(current - 1, true);
				}
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						returned_motionsensitivity = position + 1;
					}
				});
			}
		}
	}
}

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
 * Picks the place from the caller's table: outdoor, indoor at 60 or 50 Hz, indoor plus sunlight at
 * 60 or 50 Hz. Back returns {indoorMode, lightFrequency} as the "Place" int array. The caller reads
 * both entries before its length check, so the array starts as the camera's current pair and
 * always holds two entries.
 */
public class SetPlace extends Activity {
	Bundle bundle;
	VideoSettingsData vsd;
	int[] returned_place = new int[2];
	ZwaveShareData shareData = ZwaveShareData.instance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ControlProcess.getInstance().addActivity(this);
		setContentView(R.layout.set_place);

		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
		shareData.setFont(root, mFont);
		if (!SplashScreen.disable_chash_handle) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}
		((TextView) findViewById(R.id.set_choice_title)).setText(R.string.place);

		Button back_bt = (Button) findViewById(R.id.cancel_videoSettings);
		back_bt.setSelected(true);
		back_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent_return = new Intent();
				intent_return.putExtra("Place", returned_place);
				setResult(RESULT_OK, intent_return);
				finish();
			}
		});

		bundle = getIntent().getExtras();
		if (bundle != null) {
			vsd = (VideoSettingsData) bundle.getSerializable("VideoSettingsData");
			if (vsd != null) {
				returned_place[0] = vsd.indoorMode;
				returned_place[1] = vsd.lightFrequency;
				// Same rows as the caller's place table: row 0 outdoor, then 60 Hz before 50 Hz.
				int current;
				if (vsd.indoorMode == 0) {
					current = 0;
				} else if (vsd.indoorMode == 1) {
					current = (vsd.lightFrequency == 0) ? 1 : 2;
				} else {
					current = (vsd.lightFrequency == 0) ? 3 : 4;
				}
				ListView list = (ListView) findViewById(R.id.set_choice_list);
				list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
						VideoSettingsVideo.place));
				list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				list.setItemChecked(current, true);
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (position == 0) {
							// Outdoor keeps the light frequency the camera has.
							returned_place[0] = 0;
						} else {
							returned_place[0] = (position <= 2) ? 1 : 2;
							returned_place[1] = (position % 2 == 1) ? 0 : 1;
						}
					}
				});
			}
		}
	}
}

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

import com.cydenex.utility.MobileSettingsData;
import com.cydenex.utility.VideoSettingsData;
import com.cydenex.utility.ZwaveShareData;

import java.util.ArrayList;

/**
 * Picks a frame rate, shown as "N fps" like the caller's row. The camera's current rate is added
 * when it is not in the list. Back returns the rate as the "FrameRate" int extra, 0 if no row was
 * tapped.
 */
public class SetFrameRate extends Activity {
	static final int[] framerates = {1, 3, 5, 10, 15, 20, 25, 30};
	Bundle bundle;
	VideoSettingsData vsd;
	MobileSettingsData msd;
	ArrayList<Integer> choices = new ArrayList<Integer>();
	int returned_framerate = 0;
	ZwaveShareData shareData = ZwaveShareData.instance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ControlProcess.getInstance().addActivity(this);
		setContentView(R.layout.set_framerate);

		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
		shareData.setFont(root, mFont);
		if (!SplashScreen.disable_chash_handle) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}
		((TextView) findViewById(R.id.set_choice_title)).setText(R.string.frame_rate);

		Button back_bt = (Button) findViewById(R.id.cancel_videoSettings);
		back_bt.setSelected(true);
		back_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent_return = new Intent();
				intent_return.putExtra("FrameRate", returned_framerate);
				setResult(RESULT_OK, intent_return);
				finish();
			}
		});

		bundle = getIntent().getExtras();
		if (bundle != null) {
			msd = (MobileSettingsData) bundle.getSerializable("MobileSettingsData");
			vsd = (VideoSettingsData) bundle.getSerializable("VideoSettingsData");
			int current = 0;
			if (msd != null) {
				current = msd.frameRate;
			} else if (vsd != null) {
				current = vsd.frameRate;
			}
			for (int f : framerates) {
				choices.add(f);
			}
			if (current > 0 && !choices.contains(current)) {
				choices.add(current);
			}
			ArrayList<String> labels = new ArrayList<String>();
			for (int f : choices) {
				labels.add(f + " fps");
			}
			ListView list = (ListView) findViewById(R.id.set_choice_list);
			list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, labels));
			list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			if (choices.contains(current)) {
				list.setItemChecked(choices.indexOf(current), true);
			}
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					returned_framerate = choices.get(position);
				}
			});
		}
	}
}

package com.cydenex.mCamView2;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cydenex.utility.ZwaveShareData;

import java.util.List;

/**
 * The head of the Set* choosers and of the 3G, DI/DO and reboot screens: the layout in the app's
 * font, the title and the back button; and the choosers' single-choice list.
 */
final class SettingsPage {

	private SettingsPage() {
	}

	static void open(Activity page, int layout, int title, View.OnClickListener back) {
		page.setContentView(layout);

		Typeface mFont = Typeface.createFromAsset(page.getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup) page.findViewById(R.id.relayout);
		ZwaveShareData.instance().setFont(root, mFont);
		if (!SplashScreen.disable_chash_handle) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(page));
		}
		((TextView) page.findViewById(R.id.set_choice_title)).setText(title);

		Button back_bt = (Button) page.findViewById(R.id.cancel_videoSettings);
		back_bt.setSelected(true);
		back_bt.setOnClickListener(back);
	}

	/**
	 * Fills set_choice_list with the labels, checks the row checked when it is one of them.
	 */
	static void choices(Activity page, List<String> labels, int checked, AdapterView.OnItemClickListener chosen) {
		ListView list = (ListView) page.findViewById(R.id.set_choice_list);
		list.setAdapter(new ArrayAdapter<String>(page, android.R.layout.simple_list_item_single_choice, labels));
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		if (checked >= 0 && checked < labels.size()) {
			list.setItemChecked(checked, true);
		}
		list.setOnItemClickListener(chosen);
	}
}

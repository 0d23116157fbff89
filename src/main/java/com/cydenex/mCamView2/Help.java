/*
 * Runs a five-page picture guide inside a view flipper. onCreate records the screen size, reads
 * the optional isFirst extra and shows page 0. The listener callbacks getNextView and
 * getPreviousView keep currentNumber within 0 to 4 and build the matching page with createView.
 * The Next button closes the guide on the last page, and the support link opens a browser only on
 * that page.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydenex.utility.ZwaveShareData;

public class Help extends Activity implements DirctionsMyViewFlipper.OnViewFlipperListener {

	boolean isFirstInstall = true;
	ZwaveShareData shareData = ZwaveShareData.instance();
	ImageView skip;
	private DirctionsMyViewFlipper myViewFlipper;
	private int currentNumber;
	Button next;
	int screenWidth = 0;
	int screenHeight = 0;
	int image_size ;

	/**
	 * Page images in order; currentNumber indexes this array, so it must stay within 0 to 4.
	 */
	private static final int[] ids = { R.drawable.howtouse_1,R.drawable.howtouse_2,R.drawable.howtouse_3, R.drawable.howtouse_4,R.drawable.howtouse_5,};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Determine the screen resolution
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		super.onCreate(savedInstanceState);
		setContentView(R.layout.dirctions_ui);

		ControlProcess.getInstance().addActivity(this);
		Bundle bundle_data = this.getIntent().getExtras();
		if (bundle_data != null) {
			isFirstInstall = bundle_data.getBoolean("isFirst");
		}
		Typeface mFont = Typeface.createFromAsset(getAssets(),"fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
		shareData.setFont(root, mFont);		
		
		currentNumber = 0;
		myViewFlipper = (DirctionsMyViewFlipper) findViewById(R.id.dirctions_flipper);
		myViewFlipper.setOnViewFlipperListener(this);
		// Highest valid index, which is 4 for five images; getNextView uses it as the upper bound.
		image_size = ids.length-1;
		myViewFlipper.addView(createView(currentNumber));
		next = (Button) findViewById(R.id.next_btn);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 4 is the last page index, so on that page Next closes the guide instead of
				// flipping.
				if (currentNumber == 4)
					finish();
				else
					myViewFlipper.showNext();
			}
		});

		TextView solidURL = (TextView) findViewById(R.id.qa_url);
		solidURL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The link responds only on the last page; taps on earlier pages do nothing.
				if (currentNumber == 4){
				String url = "http://www.support.example/sp/";
				Intent ie = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(ie);
				}
			}
		});
	}

	public void finishHelpPage(View v) {		
		if(isFirstInstall){
			finish();
		}else{
			finish();
		}
		
	}

	@Override
	public View getNextView() {
		// Below the last page the counter advances. On the last page the guide finishes, and the
		// same page is built again as the returned view.
		if(currentNumber < image_size){
			currentNumber++;
			if (currentNumber == 4) {
			}
		} else {
			finishHelpPage(null);
		}
		Log.i("helppage ", "next currentNumber = "+ currentNumber);
		return createView(currentNumber);

	}

	@Override
	public View getPreviousView() {
		Log.i("helppage ", "pre currentNumber = "+ currentNumber);
		// Stops at page 0, so going back from the first page rebuilds page 0.
		if (currentNumber > 0) {
			currentNumber--;
			if (currentNumber != 4) {
			}
		}

		return createView(currentNumber);
	}

	private View createView(int currentNumber) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ScrollView resultView = (ScrollView) inflater.inflate(R.layout.dirctions_flipper_view, null);
		ImageView imgView = (ImageView) resultView.findViewById(R.id.imgView);
		TypedValue tv = new TypedValue();
		// When the theme defines an action bar height, half of it is taken off the image height.
		// For example, a 1920 px screen with a 168 px bar gives 1920 - 84 = 1836 px.
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
			int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
			imgView.getLayoutParams().height = screenHeight - (actionBarHeight / 2);
			imgView.getLayoutParams().width = screenWidth;
			imgView.setImageResource(ids[currentNumber]);
		} else {
			imgView.getLayoutParams().height = screenHeight;
			imgView.getLayoutParams().width = screenWidth;
			imgView.setImageResource(ids[currentNumber]);
		}

		return resultView;
	}
		
}

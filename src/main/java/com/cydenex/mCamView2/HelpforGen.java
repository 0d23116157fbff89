/*
 * Shows a six-page help walkthrough inside a DirctionsMyViewFlipper, with one full-screen image
 * per page. onCreate measures the screen, reads the "isFirst" extra and adds page 0. After that,
 * the listener callbacks getNextView and getPreviousView move currentNumber and return a newly
 * inflated page for that index. Reaching the last page swaps the skip/next row for the row holding
 * end_btn, and stepping back swaps it again. On a first install the back control is hidden and
 * finishHelpPage does not close the screen.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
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

import com.cydenex.utility.ZwaveShareData;

public class HelpforGen extends Activity implements
		DirctionsMyViewFlipper.OnViewFlipperListener {
	private static final int[] ids = { R.drawable.howtouse_gen1, R.drawable.howtouse_gen2, R.drawable.howtouse_gen3, R.drawable.howtouse_gen4, R.drawable.howtouse_gen5, R.drawable.howtouse_gen6};
	ZwaveShareData shareData = ZwaveShareData.instance();
	private int currentNumber;

	private DirctionsMyViewFlipper myViewFlipper;

	int screenWidth;
	int screenHeight;
	int image_size;
	boolean isFirstInstall;
	
	Button next;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.screenWidth = dm.widthPixels;
		this.screenHeight = dm.heightPixels;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dirctions_gen);
		ControlProcess.getInstance().addActivity(this);
		// The launching intent must carry extras, because getExtras() returns null when there are
		// none. A missing "isFirst" key reads as false.
		this.isFirstInstall = this.getIntent().getExtras().getBoolean("isFirst", false);
		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root =(ViewGroup)this.findViewById(R.id.relayout);
        shareData.setFont(root, mFont);
        this.currentNumber = 0;
        this.myViewFlipper = (DirctionsMyViewFlipper) this
				.findViewById(R.id.dirctions_flipper);
		this.myViewFlipper.setOnViewFlipperListener(this);
		this.image_size = ids.length - 1;
		this.myViewFlipper.addView(createView(this.currentNumber));
		findViewById(R.id.skip_next_layout).setVisibility(View.VISIBLE);
		if(isFirstInstall)
			findViewById(R.id.help_back).setVisibility(View.GONE);
		next = (Button)findViewById(R.id.next_btn);
		next.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(currentNumber == ids.length){
					finish();
				}else{
					 myViewFlipper.showNext();
				}
			   }
			});
		
	}
	/**
	 * Closes the screen only when it was not opened as a first install; with isFirst set it does
	 * nothing. The View argument is never read, and getNextView passes null.
	 */
	public void finishHelpPage(View v){
		if(!this.isFirstInstall)	
		this.finish();
		
	}
	public void go2HomePage(){
		Intent intent = new Intent("com.cydenex.mCamView2.NewHomeListPage");
		startActivity(intent); 
	}
	@Override
	public View getNextView() {
		// Trace with six images, where image_size is 5: successive calls move currentNumber
		// 0→1→…→5. Once it is 5, the else branch runs instead of advancing.
		if (this.currentNumber < image_size) {
			this.currentNumber++;
			// Reaching the last index (5 of 6 pages) swaps the skip/next row for next_layout and
			// relabels end_btn "Continue"; getPreviousView switches the rows back.
			if((this.currentNumber == (ids.length)-1)){
				findViewById(R.id.skip_next_layout).setVisibility(View.GONE);
				findViewById(R.id.next_layout).setVisibility(View.VISIBLE);
				Button tmp = (Button) findViewById(R.id.end_btn);
				tmp.setText("Continue");
				
				
			}
			
		} else {
			// Past the last page the screen closes unless this is a first install. In both cases
			// the method still returns a new view of the same last page.
			finishHelpPage(null);
		}

		Log.i("devtag ", "next currentNumber = " + this.currentNumber);
		return createView(this.currentNumber);
	}

	@Override
	public View getPreviousView() {
		Log.i("devtag ", "pre currentNumber = " + this.currentNumber);
		if (this.currentNumber > 0) {
			this.currentNumber--;
			// This is always true after the decrement, because currentNumber was at most
			// image_size before it. For example, going back from 5 to 4 brings the skip/next row
			// back.
			if(this.currentNumber < image_size){
				findViewById(R.id.next_layout).setVisibility(View.GONE);
				findViewById(R.id.skip_next_layout).setVisibility(View.VISIBLE);
			}
		}
		return createView(this.currentNumber);
	}

	/**
	 * Inflates a new page on every call rather than reusing one. The image gets the full screen
	 * width and the screen height minus half the theme's action bar height. With a 1920-pixel
	 * screen and a 168-pixel bar, that is 1920 - 168/2 = 1836. If the theme has no actionBarSize,
	 * the full height is used.
	 */
	private View createView(final int currentNumber) {
		LayoutInflater layoutInflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		final ScrollView resultView = (ScrollView) layoutInflater.inflate(
				R.layout.dirctions_flipper_view, null);
		ImageView imgView = (ImageView) resultView.findViewById(R.id.imgView);
		
		final TypedValue tv = new TypedValue();
		if (this.getTheme().resolveAttribute(
				android.R.attr.actionBarSize, tv, true))
		{
			int actionBarHeight = TypedValue
					.complexToDimensionPixelSize(tv.data, getResources()
							.getDisplayMetrics());
			imgView.getLayoutParams().height = this.screenHeight
					- actionBarHeight / 2;

			imgView.getLayoutParams().width = this.screenWidth;
			imgView.setImageResource(this.ids[currentNumber]);
		}else{
			imgView.getLayoutParams().height = this.screenHeight;

			imgView.getLayoutParams().width = this.screenWidth;
			imgView.setImageResource(this.ids[currentNumber]);  		
		}
		
		return resultView;
	}
}

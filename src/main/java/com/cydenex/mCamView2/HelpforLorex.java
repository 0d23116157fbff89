/*
 * Shows a two-page help walkthrough as a flipper of full-screen images. onCreate reads "isFirst",
 * records the screen size and adds page 0; getNextView and getPreviousView then move currentNumber
 * and return a newly built page. On the last page the next button reads "Continue". Advancing past
 * that page opens NewHomeListPage on a first install and otherwise closes this screen. On a first
 * install the back button is also hidden.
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

public class HelpforLorex extends Activity implements
		DirctionsMyViewFlipper.OnViewFlipperListener {
	private static final int[] ids = { R.drawable.how_to_use_lorex1,
			R.drawable.how_to_use_lorex2 };
	ZwaveShareData shareData = ZwaveShareData.instance();
	private int currentNumber;
	private DirctionsMyViewFlipper myViewFlipper;
	ImageView skip;

	int screenWidth;
	int screenHeight;
	int image_size;
	boolean isFirstInstall;

	Button next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Read before super.onCreate. The intent must carry extras because getExtras() returns
		// null without them, and a missing key reads as false.
		this.isFirstInstall = this.getIntent().getExtras().getBoolean("isFirst");
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.screenWidth = dm.widthPixels;
		this.screenHeight = dm.heightPixels;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dirctions_lorex);
		ControlProcess.getInstance().addActivity(this);
		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup) this.findViewById(R.id.relayout);
		shareData.setFont(root, mFont);
		this.currentNumber = 0;
		this.myViewFlipper = (DirctionsMyViewFlipper) this
				.findViewById(R.id.dirctions_flipper);
		this.myViewFlipper.setOnViewFlipperListener(this);
		// With two images this is 1, so only indices 0 and 1 are valid pages.
		this.image_size = ids.length - 1;
		this.myViewFlipper.addView(createView(this.currentNumber));
		next = (Button)findViewById(R.id.next_btn);
		next.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(currentNumber == ids.length){
					if(isFirstInstall){
					    Intent intent = new Intent(HelpforLorex.this,NewHomeListPage.class);
						startActivity(intent);
					}
					else
					    HelpforLorex.this.finish();		
				}else{
					 myViewFlipper.showNext();
				}
			   }
			});
		Button helpBack = (Button)this.findViewById(R.id.help_back);
		// Hidden on a first install. When it is shown, a click just closes this screen.
		if(isFirstInstall)
			helpBack.setVisibility(View.GONE);
		helpBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				HelpforLorex.this.finish();
				
			}
			
		});

	}

	@Override
	public View getNextView() {
		// Trace: from page 0 a call moves to 1 and relabels next_btn "Continue". The following
		// call finds 1 not below image_size and leaves the walkthrough instead.
		if (this.currentNumber < image_size) {
			this.currentNumber++;
			if((this.currentNumber == (ids.length)-1))
				next.setText("Continue");
		} else {	
			if(isFirstInstall){
			    // NewHomeListPage starts without this activity finishing, and the method still
			    // returns a rebuilt view of page 1.
			    Intent intent = new Intent(this,NewHomeListPage.class);
				startActivity(intent);
			}
			else
			finish();
		}
		Log.i("devtag ", "next currentNumber = " + this.currentNumber);

		return createView(this.currentNumber);
	}

	@Override
	public View getPreviousView() {
		Log.i("devtag ", "pre currentNumber = " + this.currentNumber);
		if (this.currentNumber > 0) {
			this.currentNumber--;
			if (this.currentNumber != 4) {

			}
		}
		return createView(this.currentNumber);
	}
	/**
	 * Sizes the image like the other help screen: full screen width, and the screen height minus
	 * half the action bar height. With integer division, 1280 - 112/2 = 1224. If the theme has no
	 * action bar size, the full height is used.
	 */
	@SuppressWarnings("deprecation")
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

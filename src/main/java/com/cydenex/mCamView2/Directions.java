/*
 * Shows an eight-image tutorial one page at a time inside a custom flipper. On creation it
 * registers with ControlProcess, installs a crash handler unless that is disabled, and reads the
 * "isFirst" flag. The flipper calls getNextView and getPreviousView, which move currentNumber
 * within 0 to image_size and return a freshly inflated page. A forward request on the last page
 * instead ends the tutorial, opening the main screen on first install or just finishing otherwise.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.cydenex.utility.ZwaveShareData;

public class Directions  extends Activity implements DirctionsMyViewFlipper.OnViewFlipperListener {

	// 要显示的各个页面的图片资源id
	private static final int[] ids = { R.drawable.directions_1,
                    R.drawable.directions_2,
                    R.drawable.directions_3,
                    R.drawable.directions_4,
                    R.drawable.directions_5,
                    R.drawable.directions_6,
                    R.drawable.directions_7,
                    R.drawable.directions_8,
                    };
	private DirctionsMyViewFlipper myViewFlipper;
	// 当前显示的页标号
	private int currentNumber;
	// 最后一页的下标
	int image_size;
	private Button nextbt;
	ZwaveShareData shareData = ZwaveShareData.instance();
	boolean  isFirstInstall  = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dirctions_ui);
		nextbt = (Button)findViewById(R.id.nextbt);
		// addActivity may finish this activity right away, depending on the splash and push flags.
		ControlProcess.getInstance().addActivity(this);
		if (false == SplashScreen.disable_chash_handle){
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
		
		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
        final ViewGroup root = (ViewGroup)findViewById(R.id.relayout);
        shareData.setFont(root, mFont);
        
        Bundle bundle_data = getIntent().getExtras();
        if(bundle_data!=null){
        // When extras exist but lack "isFirst", getBoolean returns false. The default of true
        // holds only when there are no extras at all.
        isFirstInstall = bundle_data.getBoolean("isFirst");
        }
		currentNumber = 0;
		myViewFlipper = (DirctionsMyViewFlipper) findViewById(R.id.dirctions_flipper);
		myViewFlipper.setOnViewFlipperListener(this);
		// With eight images this is 7, the index of the last page.
		image_size = ids.length-1;
		// 添加第一页到Flipper中
		myViewFlipper.addView(createView(currentNumber));
		
		nextbt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button goes through the same path as a swipe, so it also triggers the
				// end-of-tutorial handling.
				myViewFlipper.flingToNext();
				Log.i("Dana","next currentNumber = "+currentNumber);
			}
		});
		
	}

	// 实现OnViewFlipperListener时必须要实现的两个方法
	public View getNextView() {
		// From page 6, this moves to 7. From page 7 it stays at 7 and runs the ending branch,
		// which repeats on every later forward request.
		if (currentNumber < image_size) {
			currentNumber++;
		} else {
			Registrar.setRegistrationId(Directions.this,"run");
			 if(isFirstInstall){
			 	Intent i = new Intent("com.lorexcorp.lorexping.MCamView");
                startActivity(i);
                Log.i("hahahh ", "next currentNumber = "+currentNumber);
                finish();
                }else{
                    finish();
                }
		}
		Log.i("Robin ", "next currentNumber = "+currentNumber);
		return createView(currentNumber);
		
	}

	public View getPreviousView() {
		Log.i("Robin ", "pre currentNumber = "+currentNumber);
		// Going back from page 0 stays on 0 and rebuilds the same page.
		if (currentNumber > 0) {
			currentNumber--;
		}
		return createView(currentNumber);
	}

	/**
	 * createView:生成一个View
	 */
	private View createView(int resId) {
		// resId is an index into ids, not a resource id. Each call inflates a new ScrollView
		// without a parent.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ScrollView resultView = (ScrollView) inflater.inflate(
				R.layout.dirctions_flipper_view, null);
		ImageView imgView = (ImageView) resultView.findViewById(R.id.imgView);
		imgView.setImageResource(ids[resId]);
		return resultView;
	}
}

/*
 * Shows the splash layout for about three seconds, then opens a help screen on first install or
 * the home list otherwise. onCreate broadcasts a "killapp" intent for this package and calls
 * ProcessKiller.killProcess. Only when that call returns true does it run NativeGSSc.entryPoint on
 * a background thread, tracked by NativeGSSc_is_running. Public static fields hold flags and the
 * screen size, readable without an instance.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.utility.AppUtils;

import java.io.IOException;

public class SplashScreen extends Activity {
	
	//定义全局变量
	private static final String _TAG = "mCamView-splash";
	public static ProcessKiller psKiller;
	
	public static boolean NativeGSSc_is_running = false;
	public static boolean run_splash = false;
	public static final boolean use_new_app_UI = true;
	public static final boolean is_use_HD = false;
	/**
	 * Every activity shown here installs CrashHandler only while this is false; its initial true
	 * leaves the default handler untouched.
	 */
	public static boolean disable_chash_handle = true;
	
	
	/**
	 * Holds "-1" until onCreate replaces it with a zero-padded three-digit string.
	 */
	public static String push_customize_number = "-1";
	
	/**
	 * The splash loop keeps waiting only while this stays true; turning it false ends the wait at
	 * the next 100 ms check.
	 */
	protected boolean _active = true;
	protected int _splashTime = 3000;
	
	public static final boolean is_Privacy = true;
	public static final boolean is_Eminent = false;
	public static final boolean is_PCI = false;
	public static final boolean is_Lega = false;
	public static final boolean is_POMview = false;
	public static final boolean is_GTC = false;
	public static final boolean is_Solid = false;
	public static final boolean is_YesView = false;
	public static final boolean is_YesCamView = false;
	public static final boolean is_EzTech = false;
	public static final boolean is_JSS = false;
	public static final boolean is_Prolink = false;
	public static final boolean is_Monocam = false;
	public static final boolean is_iCare = false;
	public static final boolean is_Jensen = false;
	public static final boolean is_AGCam = false;
	public static final boolean is_Gen = false;
	public static final boolean is_Custom_HomeMode = true;
	public static final boolean is_Custom_Add_Cam = true;
	public static final boolean is_Custom_Add_Device = false;
	public static final boolean is_LorexPing = true;
	public static final boolean is_KaGa = false;
	public static final boolean is_Haier = false;
	
	
	public static final boolean is_Pci_Zplus = false;
	public static final boolean is_Gen_Zplus = false;
	
	public static final boolean is_Zwave = false;
	
	//Splash picture
	ImageView customization;
	public static int mobileWidth;
	public static int mobileHeight;
	
	String language;
	String run_directions;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.splash);
		run_splash = true;
		ControlProcess.first_splash_activity = SplashScreen.this;
		ControlProcess.getInstance().addActivity(this);
		if(!disable_chash_handle){
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(SplashScreen.this));
		}
		
		// Broadcasts the "killapp" action with this package name as the "package" extra.
		Intent intent = new Intent();           
		intent.setAction("killapp");
		intent.putExtra("package",this.getPackageName());
		
		this.sendBroadcast(intent);
		
		
		Resources res = getResources();
		Configuration conf = res.getConfiguration();
		language = conf.locale.getLanguage();
		Log.i(_TAG, "language " + language);
		
		customization = (ImageView)findViewById(R.id.customization_pic);
		psKiller = new ProcessKiller(getPackageName());
		try {
			// If killProcess returns false or throws, the outcome is only logged and the native
			// entry point is not started.
			if(psKiller.killProcess(this, 3)) {
				
		    	// entryPoint runs on its own thread, and the flag is true only between its start
		    	// and its return.
		    	Thread NativeGSSc_thread = new Thread(){
		    		public void run(){
		    			Log.i(_TAG,"starting NativeGSSc.entryPoint() by SplashScreen");
		    			NativeGSSc_is_running = true;
		    			NativeGSSc.entryPoint();
		    			NativeGSSc_is_running = false;
		    			Log.e(_TAG,"NativeGSSc.entryPoint() finished! xxxxxxx by SplashScreen");
		    		}
		    	};
		    	NativeGSSc_thread.start();
		    	
		    } else {
		    	Log.e("asaCatchLog", "failed kill");
				
		    }
		} catch (IOException e1) {
			Log.e("asaCatchLog", e1.toString());
			e1.printStackTrace();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		
		// Waits on a separate thread so that onCreate returns and the splash can show. With
		// _splashTime at 3000 the loop sleeps 30 times for 100 ms before leaving.
		Thread splashTread = new Thread() {
			@Override
			public void run() {
				try {
					int waited = 0;
					while(_active && (waited < _splashTime)) {
						sleep(100);
						if(_active) {
							waited += 100;
						}
					}
				} catch(InterruptedException e) {
					// do nothing
				} finally {
					// The finally block runs after a normal end or an interrupt, so the splash
					// closes and the next screen is chosen either way.
					finish();
					try {
						// The first-install check is followed at once by saving the install flag,
						// so only that launch opens the help screen, with isFirst set to true.
						if (AppUtils.isFistInstall(SplashScreen.this)) {
							Log.e(_TAG, "Splash first");
							AppUtils.saveFirstInstall(SplashScreen.this);
							Intent showHelp = new Intent();
							Bundle pushBundle = new Bundle();
							pushBundle.putSerializable("isFirst", true);
							showHelp.putExtras(pushBundle);
							/**************Help for Lorex***********************/
							showHelp.setClass(SplashScreen.this,HelpforLorex.class);

							startActivity(showHelp);
						} else {
							Log.e(_TAG, "Splash not first");
							
							startActivity(new Intent(SplashScreen.this,NewHomeListPage.class));	
						}
					} catch (Exception e) {
						Log.e("ErrorHAi", e.getMessage());
					}
					
				}
			}
		};
		splashTread.start();
		push_customize_number = "1";
		
		// left-pad the number with zeros to three digits
		int sub_len = 3 - push_customize_number.length();
		for(int i=0;i<sub_len;i++)
			push_customize_number = "0" + push_customize_number;
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mobileWidth = dm.widthPixels;
		mobileHeight = dm.heightPixels; 
				
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Re-inflating replaces the view tree, so the customization field must be looked up again
		// before the image is set.
		setContentView(R.layout.splash);
		customization = (ImageView)findViewById(R.id.customization_pic);
		
		if(language != null && language.equals("ja"))
			customization.setImageDrawable(getResources().getDrawable(R.drawable.splash));
		else
			customization.setImageDrawable(getResources().getDrawable(R.drawable.splash));
		
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Returning true marks every touch on the splash as handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
	
}

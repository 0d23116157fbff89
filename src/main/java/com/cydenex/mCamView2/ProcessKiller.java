/*
 * Keeps a list of sibling package names taken from BuildConfig.APPs and asks the system to kill
 * the background processes of those that are installed. A package is skipped if it is a system
 * package or the caller itself. The constructor or setKillList fills killList, and both methods
 * below read it. checkTarget only logs which listed processes are running and whether each is in
 * the background. It caches the ActivityManager in am for later calls.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProcessKiller {
	private int killCount;
	private String[] mCamViewSerise = BuildConfig.APPs;
	private String Uid = null;
	private ArrayList<String> killList = new ArrayList<String>();
	private ActivityManager am;
	
	/**
	 * killList is built here, and it leaves out the calling package; setKillList replaces it.
	 */
	public ProcessKiller(String packageName){		
		for(String mCamView : mCamViewSerise){
			if(!mCamView.equals(packageName)){
				killList.add(mCamView);
			}
		}
		Log.e("asaCatchLog", "kill List created");
	}
	
	/**
	 * Unlike the constructor, this keeps every entry, including the caller's own package.
	 * killProcess still skips the calling package by comparing against getPackageName.
	 */
	public void setKillList(String[] list){
		mCamViewSerise = list;
		killList.clear();
		for(String mCamView : mCamViewSerise){
			killList.add(mCamView);
		}
	}
	
	public void checkTarget(Activity act) throws IOException, InterruptedException{
		if(am == null){
			am = (ActivityManager) act.getSystemService(Context.ACTIVITY_SERVICE);
		}
		List<ActivityManager.RunningAppProcessInfo> taskInfo = am.getRunningAppProcesses();
		for(ActivityManager.RunningAppProcessInfo pInfo : taskInfo){
			if(killList.contains(pInfo.processName)){
				Log.e("asaCatchLog", "non kill process = " + pInfo.processName);
				Log.e("asaCatchLog", "pInfo.importance is background ? " + (pInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND));
			}
		}
	}
	
	public boolean killProcess(Activity act, int checktimes) throws InterruptedException, IOException{
		List<ApplicationInfo> packages = act.getPackageManager().getInstalledApplications(0);
		ActivityManager mActivityManager = (ActivityManager) act.getSystemService(Context.ACTIVITY_SERVICE);
		String myPackage = act.getPackageName();
		
		for(ApplicationInfo packageInfo : packages) {
		    // FLAG_SYSTEM has the value 1, so this test is true exactly when the system bit is
		    // set.
		    if((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) continue;
		    if(packageInfo.packageName.equals(myPackage)) continue;
		       
		    for(String packageName : killList){
		    	if(packageInfo.packageName.equals(packageName)){
					// killBackgroundProcesses requires the KILL_BACKGROUND_PROCESSES permission;
					// without it the call throws SecurityException.
					mActivityManager.killBackgroundProcesses(packageInfo.packageName);
		    		Log.e("Jordan", "packageName: " + packageName);
		    	}
		    }
		}
		
		// Repeats the whole pass recursively. For example, checktimes 2 gives three passes, while
		// 0 or any negative value gives a single pass. The result is true in every case.
		return (checktimes > 0) ? killProcess(act, checktimes-1) : true;
	}
}

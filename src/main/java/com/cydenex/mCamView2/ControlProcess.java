/*
 * Keeps one shared list of open activities so the whole app can be ended at once. addActivity
 * records an activity only while push_open_close is 1 or the splash screen is running, and
 * otherwise finishes it at once. checkActivity ends the native thread and exits when the first
 * recorded activity is not first_splash_activity. exit finishes each recorded activity and then
 * calls System.exit(0).
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.TabActivity;
import android.util.Log;

import com.cydenex.GSSc.NativeGSSc;

import java.util.LinkedList;
import java.util.List;

public class ControlProcess extends TabActivity {
    static final String _TAG = "ControlProcess";
    private List<Activity> activityList = new LinkedList<Activity>();
    public static Activity first_splash_activity;
    private static ControlProcess instance;

    private ControlProcess() {
    }

    public static ControlProcess getInstance() {
        if (null == instance) {
            instance = new ControlProcess();
        }

        return instance;
    }

    public void addActivity(Activity currActivity) {
        if (1 != MessageReceivedActivity.push_open_close && false == SplashScreen.run_splash) {
            currActivity.finish();
            Log.i(_TAG, "checkActivity and exit");
        } else {
            activityList.add(currActivity);
            Log.i(_TAG, "activityList" + currActivity);
        }
    }

    public void checkActivity() {
        try {
            // Activities are matched by toString, which for Activity gives the class name plus the
            // object's hash code.
            if (null == first_splash_activity || !first_splash_activity.toString().equalsIgnoreCase(activityList.get(0).toString())) {
                // When first_splash_activity is null, this call throws NullPointerException, and
                // the catch below ends the app the same way.
                Log.i(_TAG, "first_splash_activity " + first_splash_activity.toString() + "activityList.get(0).toString() " + activityList.get(0).toString());
                Log.i(_TAG, "============= have issue and kill app =============");
                NativeGSSc.endThread(1);
                exit();
            }
        } catch (NullPointerException e) {
            NativeGSSc.endThread(1);
            exit();
        }
    }

    public void exit() {
        try {
            for (Activity currActivity : activityList) {
                Log.i(_TAG, "exit activityList" + currActivity);
                currActivity.finish();
            }
            // Any exception while finishing activities is swallowed, and it also skips
            // System.exit.
            System.exit(0);
        } catch (Exception e) {
        }
    }
}

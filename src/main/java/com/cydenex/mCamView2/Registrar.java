/*
 * Persists a registration status string in a private SharedPreferences file under the key
 * "warranty_activate". Each save also records the app's versionCode. isRegistered treats any
 * non-empty stored string as registered. Clearing writes the empty string, so isRegistered returns
 * false after clearRegistrationId.
 */
package com.cydenex.mCamView2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public final class Registrar {


    /**
     * Tag used on log messages.
     */
    private static final String TAG = "AcmeRegistrar";

    private static final String PREFERENCES = "com.lorexcorp.lorexping";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    private static final String BACKOFF_MS = "backoff_ms";

    /**
     * Returns the stored registration status.
     */
    public static String getRegistrationStatus(Context context) {
    	final SharedPreferences prefs = context.getSharedPreferences(
                PREFERENCES, Context.MODE_PRIVATE);
    	// A missing key yields the empty string, which is why isRegistered can call length()
    	// directly.
    	String registrationStatus = prefs.getString("warranty_activate", "");
        return registrationStatus;
				
		
    }
    
    
    public static boolean isRegistered(Context context) {
        return getRegistrationStatus(context).length() > 0;
    }
    

  /**
   * Clears the registration id in the persistence store.
   *
   * @param context application's context.
   */
  static String clearRegistrationId(Context context) {
        // Returns the status that was stored before clearing, or "" if none was stored.
        return setRegistrationId(context, "");
    }

    /**
     * Stores the registration status and returns the previous one.
     */
    public static String setRegistrationId(Context context,
            String registrationStatus) {

    	final SharedPreferences prefs = context.getSharedPreferences(
                PREFERENCES, Context.MODE_PRIVATE);
    	String oldRegistrationStatus = prefs.getString("warranty_activate", "");
    	
        // This runs before any write, so if the package lookup throws, nothing is saved.
        int appVersion = getAppVersion(context);
        Log.v(TAG, "Saving regId on app version " + appVersion);
    	
    	SharedPreferences.Editor editor = prefs.edit();
        editor.putString("warranty_activate", registrationStatus);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        // commit writes synchronously, so a read straight after it sees the new status.
        editor.commit();

        return oldRegistrationStatus;
    	
        
    }

    
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException is rewrapped as an unchecked exception, so setRegistrationId
            // and clearRegistrationId propagate it to their callers.
            throw new RuntimeException("Coult not get package name: " + e);
        }
    }

}

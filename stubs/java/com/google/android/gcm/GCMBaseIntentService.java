/*
 * Stand-in for com.google.android.gcm.GCMBaseIntentService, the app's own copy of the GCM client's
 * push service (GCM is gone and its client is not served): only the registration id the code
 * reads, which GCMRegistrar.register (the registration's stand-in) sets.
 */
package com.google.android.gcm;

public abstract class GCMBaseIntentService {
	/** The push registration id; null while none has been received. */
	public static String now_regID;
}

/*
 * Stand-in for com.google.android.gcm.GCMRegistrar, the GCM client's way to the push service's
 * registration (GCM is gone and its client is not served): a host that can't be had here. The
 * service gives each install one registration id for the app's sender; this one makes it on the
 * install's first register(), keeps it in the install's preferences and hands it to the app's
 * push service copy as GCMBaseIntentService.now_regID, where the app reads it.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {
	public static void register(Context context, String... senderIds) {
		SharedPreferences prefs = context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
		String regId = prefs.getString("regId", "");
		if (regId.isEmpty()) {
			regId = UUID.randomUUID().toString();
			prefs.edit().putString("regId", regId).commit();
		}
		GCMBaseIntentService.now_regID = regId;
	}
}

/*
 * Stand-in for com.dropbox.client2.android.AndroidAuthSession of the Dropbox Android SDK v1 (not
 * served; the served Java SDK 1.5.3 lacks it): the session that signs in through the Dropbox
 * app or web page. That sign-in service can't be had (the v1 API is retired), so
 * startAuthentication only logs, no sign-in result ever arrives, and finishing one fails as
 * the SDK fails without a result. A token pair set on the session is kept as in AbstractSession.
 */
package com.dropbox.client2.android;

import android.content.Context;
import android.util.Log;

import com.dropbox.client2.session.AbstractSession;
import com.dropbox.client2.session.AppKeyPair;

public class AndroidAuthSession extends AbstractSession {
	private static final String TAG = "AndroidAuthSession";

	public AndroidAuthSession(AppKeyPair appKeyPair, AccessType type) {
		super(appKeyPair, type);
	}

	public void startAuthentication(Context context) {
		Log.w(TAG, "Dropbox v1 sign-in is not available; no authentication is started");
	}

	/** Whether a sign-in result came back: never here. */
	public boolean authenticationSuccessful() {
		return false;
	}

	public String finishAuthentication() throws IllegalStateException {
		throw new IllegalStateException("No Dropbox sign-in result");
	}
}

/*
 * Stand-in for com.google.android.c2dm.C2DMBaseReceiver, the base service of Google's C2DM sample
 * code (never published; C2DM itself is gone): a push service that can't be had here. It
 * hands each push message intent (action com.google.android.c2dm.intent.RECEIVE) to onMessage
 * and a registration error to onError. The app's registration id comes through GCM
 * (com.google.android.gcm.GCMRegistrar), not through C2DM.
 */
package com.google.android.c2dm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class C2DMBaseReceiver extends IntentService {
	private static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	private static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

	public C2DMBaseReceiver(String senderId) {
		super(senderId);
	}

	protected abstract void onMessage(Context context, Intent intent);

	public abstract void onError(Context context, String errorId);

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		if (RECEIVE.equals(intent.getAction())) {
			onMessage(this, intent);
		} else if (REGISTRATION.equals(intent.getAction()) && intent.getStringExtra("error") != null) {
			onError(this, intent.getStringExtra("error"));
		}
	}
}

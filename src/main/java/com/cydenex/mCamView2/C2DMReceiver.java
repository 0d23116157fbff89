/*
 * Receives cloud push messages registered under NewHomeListPage's sender ID. It only logs the
 * registration key and the message text, and errors are ignored.
 */
package com.cydenex.mCamView2;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.c2dm.C2DMBaseReceiver;

public class C2DMReceiver extends C2DMBaseReceiver {
  
	public C2DMReceiver() {
		super( NewHomeListPage.sender_ID);
	}

	public void onRegistered(Context context, String registration) {
	    Log.i("GenericNotify", "registered and got key: " + registration);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		 Log.i("GenericNotifier", "onMessage called");
		    // Only the message extra is read, and nothing more is logged when it is missing.
		    String msg = (String) intent.getExtras().get("message");
		    if (msg!=null) {
		      Log.i("GenericNotifier", msg);
		    }
	}

	@Override
	public void onError(Context context, String errorId) {
	}
}

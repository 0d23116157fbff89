/*
 * Reports whether the device has an active network that is also connected, using the context given
 * at construction; having no active network counts as not connected.
 */
package com.cydenex.mCamView2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckInternet {
	private Context context;

	public CheckInternet(Context context) {
		this.context = context;
	}

	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}

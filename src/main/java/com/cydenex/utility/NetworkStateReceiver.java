package com.cydenex.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered for ConnectivityManager.CONNECTIVITY_ACTION. Tells its listeners of each change
 * after registration; the sticky broadcast delivered at registration only records the current
 * connection name.
 */
public class NetworkStateReceiver extends BroadcastReceiver {
	private static final String _TAG = "NetworkStateReceiver";

	/**
	 * Extra info of the active network: the Wi-Fi SSID, or the APN name on mobile data
	 * ("internet" on many carriers); "" when there is none.
	 */
	public static String connetced_name = "";

	private final List<NetworkStateReceiverListener> listeners = new ArrayList<NetworkStateReceiverListener>();

	public interface NetworkStateReceiverListener {
		void networkAvailable();
		void networkUnavailable();
	}

	public void addListener(NetworkStateReceiverListener listener) {
		listeners.add(listener);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		boolean connected = info != null && info.isConnected();
		connetced_name = (connected && info.getExtraInfo() != null) ? info.getExtraInfo() : "";
		Log.d(_TAG, "connected = " + connected + ", name = " + connetced_name);
		if (isInitialStickyBroadcast()) {
			return;
		}
		for (NetworkStateReceiverListener listener : new ArrayList<NetworkStateReceiverListener>(listeners)) {
			if (connected) {
				listener.networkAvailable();
			} else {
				listener.networkUnavailable();
			}
		}
	}
}

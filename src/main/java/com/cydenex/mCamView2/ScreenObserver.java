/*
 * Forwards the system's screen-on and screen-off broadcasts to one listener.
 * observerScreenStateUpdate stores the listener and registers a receiver on the context, and
 * stopScreenStateUpdate unregisters it.
 */
package com.cydenex.mCamView2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when the screen is turned on or off.
 */
public class ScreenObserver {
	private final Context mContext;
	private BroadcastReceiver mScreenReceiver;
	private observerScreenStateUpdateListener mListener;

	public interface observerScreenStateUpdateListener {
		void onScreenOn();
		void onScreenOff();
	}

	public ScreenObserver(Context context) {
		mContext = context;
	}

	public void observerScreenStateUpdate(observerScreenStateUpdateListener listener) {
		mListener = listener;
		// A repeat call only swaps the listener, because the receiver reads mListener each time a
		// broadcast arrives.
		if (mScreenReceiver != null) {
			return;
		}
		mScreenReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
					mListener.onScreenOn();
				} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
					mListener.onScreenOff();
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		mContext.registerReceiver(mScreenReceiver, filter);
	}

	public void stopScreenStateUpdate() {
		if (mScreenReceiver != null) {
			mContext.unregisterReceiver(mScreenReceiver);
			// Clearing the field lets a later observerScreenStateUpdate register again, and makes
			// a second stop do nothing.
			mScreenReceiver = null;
		}
	}
}

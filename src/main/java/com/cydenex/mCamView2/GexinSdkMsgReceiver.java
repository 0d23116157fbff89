/*
 * Receives broadcasts and can post a notification about registration status. Each onReceive first
 * clears the static trigger, node and scene fields. It then ignores intents without extras and
 * otherwise only logs the action code. createNotification picks its title and text by whether a
 * client id was supplied, and posts the result under a fixed id.
 */
package com.cydenex.mCamView2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class GexinSdkMsgReceiver extends BroadcastReceiver {

	private static final String _TAG = "GexinSdkMsgReceiver";
	private static final String PREFERENCES = "com.lorexcorp.lorexping2";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	String msg;
	/**
	 * Public statics, so their values are shared across receiver instances and outlive any single
	 * broadcast.
	 */
	public static String client_id;
	String push_camID, playback, timestamp, triggerEvents;
	String camName;
	public static String zwTriggerString = null;
	public static String NodeName = null;
	public static String SceneName = null;
	public static int zw_trigger = 0;
	public static int SceneID = 0;


	@Override
	public void onReceive(Context context, Intent intent) {
		// Reset on every broadcast, so values from an earlier message never carry over, even when
		// this intent has no extras.
		zwTriggerString = null;
		NodeName = null;
		SceneName = null;
		zw_trigger = 0;
		SceneID = 0;

		Bundle bundle = intent.getExtras();
		// Intents without extras are ignored.
		if (bundle == null) {
			return;
		}
		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

	}

	public void createNotification(Context context, String client_id) {

		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent i = new Intent();
		i.setPackage(context.getPackageName());
		i.putExtra("client_id", client_id);
		// FLAG_IMMUTABLE keeps the wrapped intent, with its client_id extra, from being altered by
		// whoever fires the PendingIntent.
		PendingIntent pendingI = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_IMMUTABLE);

		Notification notification;

		if (client_id != null) {

			notification = new Notification.Builder(context)
					.setSmallIcon(R.drawable.ic_launcher)
					.setTicker("Registration Notification")
					.setContentTitle(context.getString(R.string.support_iget_ui))
					.setContentText(context.getString(R.string.registered_ok))
					.setContentIntent(pendingI).build();
		} else {

			notification = new Notification.Builder(context)
					.setSmallIcon(R.drawable.ic_launcher)
					.setTicker("Registration Notification")
					.setContentTitle(context.getString(R.string.not_support_iget_ui))
					.setContentText(context.getString(R.string.registered_error))
					.setContentIntent(pendingI).build();
		}

		// Auto-cancel removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// The id is always 0, so each call replaces the notification posted before instead of
		// adding another.
		nm.notify(0, notification);
	}
}

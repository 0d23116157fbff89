/*
 * Handles incoming broadcasts by logging only the integer "action" extra and returning.
 * createNotification posts a status-bar notification that reports whether a client id was
 * obtained. The static client_id and payloadData are shared across receiver instances.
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

public class PushDemoReceiver extends BroadcastReceiver 
{
	private static final String _TAG = "PushDemoReceiver";
	public static String client_id = null;
  	public static StringBuilder payloadData = new StringBuilder();    
  	
  	String msg, timestamp, push_camID, playback, triggerEvents, camName;
  	
    @Override
	public void onReceive(Context context, Intent intent) 
    {
        Bundle bundle = intent.getExtras();
        // Intents without extras are ignored.
        if (bundle == null)
        {
            return;
        }
        // getInt returns 0 when the bundle has no "action" key.
        Log.d("PushDemoReceiver GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
      }


    /* Create status bar notification */
	public void createNotification(Context context, String client_id) 
	{		
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The intent names only this app's package and carries the client id as an extra. It has
		// no action or component.
		Intent intent = new Intent();
		intent.setPackage(context.getPackageName());
		intent.putExtra("client_id", client_id);
		// Request code 0, so an existing matching PendingIntent is returned unchanged.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		Notification notification;
		// A null client_id selects the "not supported" title and the error text. Any non-null id,
		// including an empty one, selects the success strings.
		if(client_id != null)
		{
			notification = new Notification.Builder(context)
					.setSmallIcon(R.drawable.ic_launcher)
					.setTicker("Registration Notification")
					.setContentTitle(context.getString(R.string.support_iget_ui))
					.setContentText(context.getString(R.string.registered_ok))
					.setContentIntent(pendingIntent)
					.build();		
		}
		else
		{
			notification = new Notification.Builder(context)
								.setSmallIcon(R.drawable.ic_launcher)
								.setTicker("Registration Notification")
								.setContentTitle(context.getString(R.string.not_support_iget_ui))
								.setContentText(context.getString(R.string.registered_error))
								.setContentIntent(pendingIntent)
								.build();
			
		}
		// Added to the built flags so the notification is removed when the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// The fixed id 0 means each call replaces this app's previous notification that has id 0
		// instead of stacking a new one.
		notificationManager.notify(0, notification);			
	}	
}

/*
 * Builds an alert dialog through AlertDialogiOSLike at construction and keeps it for later
 * display. Each constructor sets the message, cancelability and buttons, creates the dialog, and
 * then sets any title on the created dialog. Show, SetIcon and isShowing all act on that one
 * instance.
 */
package com.cydenex.utility;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.cydenex.mCamView2.AlertDialogiOSLike;
import com.cydenex.mCamView2.R;

public class MsgDialog {
	AlertDialog alert;

	/**
	 * Fixed error form: the error title, one OK button with no listener, and not cancelable.
	 */
	public MsgDialog(Context c, int msg) {
		
		AlertDialogiOSLike b = new AlertDialogiOSLike(c);
		b.setMessage(msg);
		b.setCancelable(false);
		b.setPositiveButton(R.string.ok, null);
		alert = b.create();
		alert.setTitle(R.string.error);
	}
	
	/**
	 * Like the error form, but with a caller-chosen title resource.
	 */
	public MsgDialog(Context c, int title, int msg) {
		
		AlertDialogiOSLike b = new AlertDialogiOSLike(c);
		b.setMessage(msg);
		b.setCancelable(false);
		b.setPositiveButton(R.string.ok, null);
		alert = b.create();
		alert.setTitle(title);
	}
	
	public MsgDialog(Context c, int title, int msg, boolean cancelable, int positiveButton, DialogInterface.OnClickListener positivOnClickListener) {
		
		AlertDialogiOSLike b = new AlertDialogiOSLike(c);
		b.setMessage(msg);
		b.setCancelable(cancelable);
		b.setPositiveButton(positiveButton, positivOnClickListener);
		alert = b.create();
		// A title of -1 means no title is set.
		if(-1 != title)
			alert.setTitle(title);
	}
	
	/**
	 * This form takes the message as text and never sets a title.
	 */
	public MsgDialog(Context c, String msg, boolean cancelable, int positiveButton, DialogInterface.OnClickListener positivOnClickListener) {
		AlertDialogiOSLike b = new AlertDialogiOSLike(c);
		b.setMessage(msg);
		b.setCancelable(cancelable);
		b.setPositiveButton(positiveButton, positivOnClickListener);
		alert = b.create();
	}
	public MsgDialog(Context c, int title, int msg, boolean cancelable, int positiveButton, DialogInterface.OnClickListener positivOnClickListener, int negativeButton, DialogInterface.OnClickListener negativeOnClickListener) {
		AlertDialogiOSLike b = new AlertDialogiOSLike(c);
		b.setMessage(msg);
		b.setCancelable(cancelable);
		b.setPositiveButton(positiveButton, positivOnClickListener);
		// Passing -1 for negativeButton leaves the dialog with only the positive button.
		if(-1 != negativeButton)
			b.setNegativeButton(negativeButton, negativeOnClickListener);
		alert = b.create();
		if(-1 != title)
			alert.setTitle(title);
	}

	public MsgDialog(Context c, int title, String msg, boolean cancelable, int positiveButton, DialogInterface.OnClickListener positivOnClickListener) {
		AlertDialogiOSLike b = new AlertDialogiOSLike(c);
		b.setMessage(msg);
		b.setCancelable(cancelable);
		b.setPositiveButton(positiveButton, positivOnClickListener);
		alert = b.create();
		if(-1 != title)
			alert.setTitle(title);
	}
	public void SetIcon(int icon) {
		alert.setIcon(icon);
	}
	
	public void Show() {
		alert.show();	
	}

	public boolean isShowing() {
		// Returns false rather than throwing when alert is null.
		return (alert != null && alert.isShowing() == true);
	}

}

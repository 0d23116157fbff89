/*
 * AppCompat alert-dialog builder that defaults to the light alert theme and narrows the return
 * type of three setters, so chained calls keep this subclass type.
 */
package com.cydenex.mCamView2;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

public class AlertDialogiOSLike extends AlertDialog.Builder{

	public AlertDialogiOSLike(Context context) {
		super(context,R.style.Theme_AppCompat_Light_Dialog_Alert);
	}
	
    public AlertDialogiOSLike(Context context, int themeResId) {
		super(context, themeResId);
	}

	
	@Override
	public AlertDialogiOSLike setMessage(int messageId){
		
		// The cast holds because the superclass setter returns this same builder.
		return (AlertDialogiOSLike)super.setMessage(messageId);
	}
	
	
	@Override
	public AlertDialogiOSLike setTitle(CharSequence title){
		
		return (AlertDialogiOSLike)super.setTitle(title);
	}
	
	
	@Override
    public AlertDialogiOSLike setCustomTitle(View customTitleView)
    {
		return (AlertDialogiOSLike)super.setCustomTitle(customTitleView);
    }

}

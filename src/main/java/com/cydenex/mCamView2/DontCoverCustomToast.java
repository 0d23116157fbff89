package com.cydenex.mCamView2;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast at a time: a new message replaces the one showing instead of queueing behind it.
 */
public class DontCoverCustomToast {
	private Toast mToast;

	public void showToast(Context context, String text, int duration) {
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = Toast.makeText(context, text, duration);
		mToast.show();
	}

	public void cancelToast() {
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
	}
}

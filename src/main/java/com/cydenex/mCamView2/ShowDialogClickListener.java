/*
 * Forwards a dialog button click to the activity reached through the held outer object, asking it
 * to show dialog 1.
 */
package com.cydenex.mCamView2;

import android.content.DialogInterface;

class ShowDialogClickListener implements DialogInterface.OnClickListener {
	final LiveVideoActivity$53 outer;

	ShowDialogClickListener(LiveVideoActivity$53 liveVideoActivity$53) {
		this.outer = liveVideoActivity$53;

	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		this.outer.activity.showDialog(1);
	}

}

/*
 * Provides only a constructor that takes a context and a layout ID and does nothing with them.
 */
package com.cydenex.mCamView2;

import android.content.Context;

public class SetupCustomLayout {
	public SetupCustomLayout(Context context, int layoutID){
	}
}

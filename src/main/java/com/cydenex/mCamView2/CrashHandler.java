package com.cydenex.mCamView2;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception with the screen that installed the handler, then passes it on to
 * the handler that was the default before the first CrashHandler, so the process still ends.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String _TAG = "CrashHandler";
	private final String screen;
	private final Thread.UncaughtExceptionHandler previous;

	public CrashHandler(Context context) {
		screen = context.getClass().getName();
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		previous = current instanceof CrashHandler ? ((CrashHandler) current).previous : current;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(_TAG, "Uncaught exception in " + thread.getName() + " (" + screen + ")", ex);
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}

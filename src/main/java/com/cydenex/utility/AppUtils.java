/*
 * Stores two flags and the set of downloaded playback file names in one private SharedPreferences
 * file. Each flag reads true until its setter writes false, and every write uses commit, so the
 * value is saved before the call returns.
 */
package com.cydenex.utility;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * App preferences. mContext is the application context, set when the app starts; the download
 * list and the parsers that have no context of their own go through it.
 */
public class AppUtils {
	public static Context mContext;

	private static final String PREFERENCES = "AppUtils";
	private static final String FIRST_INSTALL = "first_install";
	private static final String SHOW_DIALOG = "show_video_local_dialog";
	private static final String DOWNLOAD_LIST = "download_playback_file_list";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public static boolean isFistInstall(Context context) {
		return prefs(context).getBoolean(FIRST_INSTALL, true);
	}

	public static void saveFirstInstall(Context context) {
		prefs(context).edit().putBoolean(FIRST_INSTALL, false).commit();
	}

	public static boolean showDialog(Context context) {
		return prefs(context).getBoolean(SHOW_DIALOG, true);
	}

	public static void noShowDialog(Context context) {
		prefs(context).edit().putBoolean(SHOW_DIALOG, false).commit();
	}

	public static void saveDownloadPlaybackFileList(String fileName) {
		Set<String> list = getSavedDownloadList();
		// A name that is already in the set leaves it unchanged, so saving the same file twice
		// stores it once.
		list.add(fileName);
		prefs(mContext).edit().putStringSet(DOWNLOAD_LIST, list).commit();
	}

	public static Set<String> getSavedDownloadList() {
		// Returns a copy because the set that getStringSet gives back must not be changed, and
		// saveDownloadPlaybackFileList adds to what this returns before writing it back.
		return new HashSet<String>(prefs(mContext).getStringSet(DOWNLOAD_LIST, new HashSet<String>()));
	}
}

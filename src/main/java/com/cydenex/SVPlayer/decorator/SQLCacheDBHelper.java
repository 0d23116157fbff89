package com.cydenex.SVPlayer.decorator;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cydenex.utility.PlaybackDownloadDBHelper;

/**
 * The jitter buffer's cache: PlaybackDownloadDBHelper's table handling in a file and an open
 * database of its own, so that a download and a buffered playback can run side by side.
 */
public class SQLCacheDBHelper extends PlaybackDownloadDBHelper {

    private static final String TAG = "SQLCacheDBHelper";
    public static final String DATABASE_NAME = "SQLCache.db";
    private static SQLiteDatabase database;

    public SQLCacheDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
            String text, String query) {
        super(context, name, factory, version, text, query);
    }

    public static SQLiteDatabase getDatabase(Context context, String name, String query) {
        if (database == null || !database.isOpen()) {
            database = new SQLCacheDBHelper(context, DATABASE_NAME, null, VERSION, name, query).getWritableDatabase();
            Log.i(TAG, "Create");
        }
        database.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = ?", new Object[] {name});
        return database;
    }
}

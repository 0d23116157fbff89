/*
 * Opens one writable SQLite database for playback download records and caches it in a static
 * field; the caller supplies the table name and its CREATE statement. getDatabase reuses the
 * cached handle while it is open and resets that table's autoincrement counter on every call.
 */
package com.cydenex.utility;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class PlaybackDownloadDBHelper extends SQLiteOpenHelper {

    private static final String TAG = "SQLCacheDBHelper";
    public static final String DATABASE_NAME = "tempPlaybackFile.db";
    public static final int VERSION = 1;
    private static SQLiteDatabase database;
    private final String TABLE_NAME;

    private final String CREATE_TABLE;

    public PlaybackDownloadDBHelper(Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version, String text, String query) {
        super(context, name, factory, version);
        CREATE_TABLE = query;
        TABLE_NAME = text;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created, so only the first caller's statement
        // creates a table.
        db.execSQL(CREATE_TABLE);
    }

    public static SQLiteDatabase getDatabase(Context context, String name, String query) {
        // Name and query are used only when a new helper is built; while a cached handle is open,
        // a new table name gets no table.
        if (database == null || !database.isOpen ()) {
            database = new PlaybackDownloadDBHelper (context, DATABASE_NAME,
                    null, VERSION, name, query).getWritableDatabase();
            Log.i(TAG, "Create");
        }
        // Deleting the table's row in sqlite_sequence restarts its AUTOINCREMENT numbering; that
        // system table exists only once some table was created with AUTOINCREMENT.
        database.execSQL ("DELETE FROM SQLITE_SEQUENCE WHERE NAME = ?", new Object[] {name});
        return database;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "onUpgrade");
        // Drops the table this helper was built with and recreates it, so all of its rows are
        // lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

}

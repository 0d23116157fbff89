/*
 * Builds on the table setup of MySQLiteOpenHelper and adds an insert into its tables.
 */
package com.cydenex.mCamView2;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Index of the recordings kept on the phone.
 */
public class PlaybackSQLiteOpenHelper extends MySQLiteOpenHelper {

	public PlaybackSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
			String[] tables, String[][] fieldNames, String[][] fieldTypes) {
		super(context, name, factory, version, tables, fieldNames, fieldTypes);
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		// Returns the new row id, or -1 if SQLite could not insert the row.
		return getWritableDatabase().insert(table, nullColumnHack, values);
	}
}

/*
 * Opens the account database with the table layout the caller passes. Creation, upgrade and the
 * row helpers are all MySQLiteOpenHelper's, unchanged.
 */
package com.cydenex.mCamView2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The Dropbox accounts signed in on this phone.
 */
public class DropBoxSQLiteOpenHelper extends MySQLiteOpenHelper {

	public DropBoxSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
			String[] tables, String[][] fieldNames, String[][] fieldTypes) {
		super(context, name, factory, version, tables, fieldNames, fieldTypes);
	}
}

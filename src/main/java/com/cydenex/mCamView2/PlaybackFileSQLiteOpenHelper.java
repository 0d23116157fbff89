/*
 * Builds on the table setup of MySQLiteOpenHelper and adds a query call and a raw SQL call for one
 * recording's frames.
 */
package com.cydenex.mCamView2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;

/**
 * The frames of one recording, in a file of its own.
 */
public class PlaybackFileSQLiteOpenHelper extends MySQLiteOpenHelper {

	public PlaybackFileSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
			String[] tables, String[][] fieldNames, String[][] fieldTypes) {
		super(context, name, factory, version, tables, fieldNames, fieldTypes);
	}

	public Cursor select2(String table, String[] columns, String selection, String[] selectionArgs,
			String orderBy, String limit) {
		// No GROUP BY or HAVING is passed; limit is SQLite's text form, such as "10" for the first
		// ten rows.
		return getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy, limit);
	}

	public void execSQL(String sql) throws SQLException {
		try {
			getWritableDatabase().execSQL(sql);
		} catch (android.database.SQLException e) {
			// Android's unchecked SQLException becomes the checked java.sql.SQLException, so
			// callers must catch it.
			throw new SQLException(e);
		}
	}
}

/*
 * The constructor only stores three parallel arrays, and createTableSql turns index i of them into
 * a CREATE TABLE statement for both onCreate and onUpgrade. select, insertOrThrow, update and
 * delete wrap the platform database calls, pairing fields[k] with values[k]. Each index i used
 * must be valid in tables, and fieldTypes[i] must be at least as long as fieldNames[i].
 */
package com.cydenex.mCamView2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * SQLite file whose tables are given by the caller: table i has the columns fieldNames[i] of the
 * types fieldTypes[i], in that order (callers read "*" by position). Tables without a column
 * list are not created here.
 */
public class MySQLiteOpenHelper extends SQLiteOpenHelper {
	private static final String _TAG = "MySQLiteOpenHelper";
	private final String[] tables;
	private final String[][] fieldNames;
	private final String[][] fieldTypes;

	public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
			String[] tables, String[][] fieldNames, String[][] fieldTypes) {
		super(context, name, factory, version);
		this.tables = tables;
		this.fieldNames = fieldNames;
		this.fieldTypes = fieldTypes;
	}

	private String createTableSql(int i) {
		// Names and types are put into the SQL text unquoted. For example, tables {"cam"}, names
		// {{"id","name"}} and types {{"TEXT","TEXT"}} give CREATE TABLE cam (id TEXT, name TEXT).
		StringBuilder sql = new StringBuilder("CREATE TABLE " + tables[i] + " (");
		for (int j = 0; j < fieldNames[i].length; j++) {
			if (j > 0) sql.append(", ");
			sql.append(fieldNames[i][j]).append(' ').append(fieldTypes[i][j]);
		}
		return sql.append(')').toString();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The loop bound is fieldNames.length, so a table named beyond that length gets no table.
		for (int i = 0; i < fieldNames.length; i++) {
			db.execSQL(createTableSql(i));
		}
	}

	/**
	 * Rebuilds each table with the new columns in the new order and copies the rows over,
	 * keeping the columns that the old table has too; the others start empty.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(_TAG, "onUpgrade " + oldVersion + " -> " + newVersion);
		for (int i = 0; i < fieldNames.length; i++) {
			Set<String> oldColumns = new HashSet<String>();
			Cursor c = db.rawQuery("PRAGMA table_info(" + tables[i] + ")", null);
			while (c.moveToNext()) {
				// Column 1 of table_info is the column name. It is lowercased because SQLite
				// treats column names case-insensitively.
				oldColumns.add(c.getString(1).toLowerCase());
			}
			c.close();
			// No rows means the table does not exist yet, so it is only created.
			if (oldColumns.isEmpty()) {
				db.execSQL(createTableSql(i));
				continue;
			}
			List<String> kept = new ArrayList<String>();
			for (String field : fieldNames[i]) {
				if (oldColumns.contains(field.toLowerCase())) kept.add(field);
			}
			String old = tables[i] + "_old";
			// Renaming first lets the new table take the original name while the old rows stay
			// readable.
			db.execSQL("ALTER TABLE " + tables[i] + " RENAME TO " + old);
			db.execSQL(createTableSql(i));
			// The same column list on both sides keeps values aligned by name, and new columns get
			// their default or NULL. For example, old (id, name) and new (id, name, ip) copies id
			// and name and leaves ip empty.
			if (!kept.isEmpty()) {
				String columns = TextUtils.join(", ", kept);
				db.execSQL("INSERT INTO " + tables[i] + " (" + columns + ") SELECT " + columns + " FROM " + old);
			}
			// The old table is dropped even when no column was kept, so its rows are then lost.
			db.execSQL("DROP TABLE " + old);
		}
	}

	public Cursor select(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	private static ContentValues toValues(String[] fields, String[] values) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < fields.length; i++) {
			// Iterates over fields, so values needs at least as many entries; every value is
			// stored as a string.
			cv.put(fields[i], values[i]);
		}
		return cv;
	}

	public long insertOrThrow(String table, String[] fields, String[] values) {
		// Throws SQLException when the insert fails instead of returning -1; on success it returns
		// the new row id.
		return getWritableDatabase().insertOrThrow(table, null, toValues(fields, values));
	}

	public int update(String table, String[] fields, String[] values, String whereClause, String[] whereArgs) {
		return getWritableDatabase().update(table, toValues(fields, values), whereClause, whereArgs);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		return getWritableDatabase().delete(table, whereClause, whereArgs);
	}
}

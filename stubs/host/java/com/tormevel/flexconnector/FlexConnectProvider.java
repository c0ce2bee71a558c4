/*
 * Stand-in for the FlexConnect app's content providers (another app, not rebuilt). One SQLite
 * database serves every com.tormevel.flexconnector.* authority, one table per authority. A table
 * is made on its first insert with an autoincrement _id and the inserted columns; columns are
 * added when they first appear, typed after their first value. Reading a table or column that
 * does not exist yet gives an empty cursor (a missing table is made empty first, so counts read
 * 0). content://authority/N addresses
 * row N. insert fails on an existing _id, as SQLite's constraint does; bulkInsert, the sync's
 * path, replaces the row. After columns are added the database is opened afresh, as statements
 * cached before keep the old column list.
 */
package com.tormevel.flexconnector;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashSet;
import java.util.Set;

public class FlexConnectProvider extends ContentProvider {

	static SQLiteOpenHelper store;

	@Override
	public boolean onCreate() {
		return true;
	}

	static synchronized SQLiteDatabase db(Context context) {
		if (store == null) {
			store = new SQLiteOpenHelper(context, "flexconnect.db", null, 1) {
				public void onCreate(SQLiteDatabase db) {
				}

				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		return store.getWritableDatabase();
	}

	/** Closes the shared database; the next use opens it again. */
	public static synchronized void close() {
		if (store != null) {
			store.close();
			store = null;
		}
	}

	static String table(Uri uri) {
		return "[" + uri.getAuthority() + "]";
	}

	/** The selection, narrowed to row N when the address ends in /N. */
	static String where(Uri uri, String selection) {
		if (uri.getPathSegments().size() == 0) {
			return selection;
		}
		String byId = BaseColumns._ID + "=" + ContentUris.parseId(uri);
		return selection == null || selection.length() == 0 ? byId : "(" + selection + ") AND " + byId;
	}

	private static void ensureTable(SQLiteDatabase db, Uri uri) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + table(uri) + " (" + BaseColumns._ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT)");
	}

	/** Adds the missing columns; true when it added any. */
	private boolean ensureColumns(SQLiteDatabase db, Uri uri, ContentValues values) {
		boolean added = false;
		ensureTable(db, uri);
		Set<String> have = new HashSet<String>();
		Cursor info = db.rawQuery("PRAGMA table_info(" + table(uri) + ")", null);
		while (info.moveToNext()) {
			have.add(info.getString(1).toLowerCase());
		}
		info.close();
		for (String key : values.keySet()) {
			if (!have.contains(key.toLowerCase())) {
				db.execSQL("ALTER TABLE " + table(uri) + " ADD COLUMN [" + key + "]" + affinity(values.get(key)));
				added = true;
			}
		}
		return added;
	}

	/** The column type of a value, so that a number matches its quoted form ("submitted='1'"). */
	private static String affinity(Object value) {
		if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte
				|| value instanceof Boolean) {
			return " INTEGER";
		}
		if (value instanceof Float || value instanceof Double) {
			return " REAL";
		}
		return value instanceof String ? " TEXT" : "";
	}

	/** The database, opened afresh when columns were added. */
	private SQLiteDatabase withColumns(Uri uri, ContentValues... rows) {
		boolean added = false;
		for (ContentValues row : rows) {
			added |= ensureColumns(db(getContext()), uri, row);
		}
		if (added) {
			close();
		}
		return db(getContext());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteDatabase db = db(getContext());
		ensureTable(db, uri);
		try {
			return db.query(table(uri), projection, where(uri, selection), selectionArgs, null, null,
					sortOrder);
		} catch (SQLiteException e) {
			return new MatrixCursor(projection == null ? new String[] { BaseColumns._ID } : projection);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = withColumns(uri, values);
		long id = db.insertOrThrow(table(uri), null, values);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		SQLiteDatabase db = withColumns(uri, values);
		db.beginTransaction();
		try {
			for (ContentValues row : values) {
				db.insertWithOnConflict(table(uri), null, row, SQLiteDatabase.CONFLICT_REPLACE);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return values.length;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = withColumns(uri, values);
		try {
			return db.update(table(uri), values, where(uri, selection), selectionArgs);
		} catch (SQLiteException e) {
			return 0;
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		try {
			return db(getContext()).delete(table(uri), where(uri, selection), selectionArgs);
		} catch (SQLiteException e) {
			return 0;
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}

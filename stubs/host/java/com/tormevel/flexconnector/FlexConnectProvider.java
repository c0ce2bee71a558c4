/*
 * Stand-in for the FlexConnect app's content providers (another app, not rebuilt). One SQLite
 * database serves every com.tormevel.flexconnector.* authority, one table per authority. A table
 * is made on its first insert with an autoincrement _id, the inserted columns and the columns its
 * contract's Constants name (FlexConnect's schema); other columns are added when they first
 * appear. A new column takes the type of its first value (INTEGER, REAL, TEXT or BLOB), so
 * active>'0' or sid='3' compare as in a typed table. Reading a table or column that does not
 * exist yet gives an empty cursor (a missing table is made empty first, so counts read 0).
 * content://authority/N addresses row N. insert fails on an existing _id, as SQLite's constraint
 * does; bulkInsert, the sync's path, replaces the row.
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

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FlexConnectProvider extends ContentProvider {

	static SQLiteOpenHelper store;

	/** Columns each authority's contract names; a table gets them with its first row. */
	static final Map<String, Set<String>> SCHEMA = new HashMap<String, Set<String>>();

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
		String byId = BaseColumns._ID + "=?";
		return selection == null || selection.length() == 0 ? byId : "(" + selection + ") AND " + byId;
	}

	/** The selection's arguments, with row N's id last when the address ends in /N. */
	static String[] args(Uri uri, String[] selectionArgs) {
		if (uri.getPathSegments().size() == 0) {
			return selectionArgs;
		}
		int count = selectionArgs == null ? 0 : selectionArgs.length;
		String[] args = new String[count + 1];
		for (int i = 0; i < count; i++) {
			args[i] = selectionArgs[i];
		}
		args[count] = String.valueOf(ContentUris.parseId(uri));
		return args;
	}

	private static void ensureTable(SQLiteDatabase db, Uri uri) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + table(uri) + " (" + BaseColumns._ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT)");
	}

	private static String[] columns(SQLiteDatabase db, Uri uri) {
		Cursor info = db.rawQuery("PRAGMA table_info(" + table(uri) + ")", null);
		String[] names = new String[info.getCount()];
		for (int i = 0; info.moveToNext(); i++) {
			names[i] = "[" + info.getString(1) + "]";
		}
		info.close();
		return names;
	}

	private void ensureColumns(SQLiteDatabase db, Uri uri, ContentValues values) {
		ensureTable(db, uri);
		Set<String> have = new HashSet<String>();
		Cursor info = db.rawQuery("PRAGMA table_info(" + table(uri) + ")", null);
		while (info.moveToNext()) {
			have.add(info.getString(1).toLowerCase());
		}
		info.close();
		Set<String> keys = new HashSet<String>(values.keySet());
		if (SCHEMA.containsKey(uri.getAuthority())) {
			keys.addAll(SCHEMA.get(uri.getAuthority()));
		}
		for (String key : keys) {
			if (!have.contains(key.toLowerCase())) {
				have.add(key.toLowerCase());
				db.execSQL("ALTER TABLE " + table(uri) + " ADD COLUMN [" + key + "]" + type(values.get(key)));
			}
		}
	}

	private static String type(Object value) {
		if (value instanceof Float || value instanceof Double) {
			return " REAL";
		}
		if (value instanceof Number || value instanceof Boolean) {
			return " INTEGER";
		}
		if (value instanceof byte[]) {
			return " BLOB";
		}
		return value == null ? "" : " TEXT";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteDatabase db = db(getContext());
		ensureTable(db, uri);
		try {
			// "*" is spelled out: a statement cached before a column was added keeps the old columns.
			return db.query(table(uri), projection == null ? columns(db, uri) : projection,
					where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
		} catch (SQLiteException e) {
			return new MatrixCursor(projection == null ? new String[] { BaseColumns._ID } : projection);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = db(getContext());
		ensureColumns(db, uri, values);
		long id = db.insertOrThrow(table(uri), null, values);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		SQLiteDatabase db = db(getContext());
		db.beginTransaction();
		try {
			for (ContentValues row : values) {
				ensureColumns(db, uri, row);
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
		SQLiteDatabase db = db(getContext());
		ensureColumns(db, uri, values);
		try {
			return db.update(table(uri), values, where(uri, selection), args(uri, selectionArgs));
		} catch (SQLiteException e) {
			return 0;
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		try {
			return db(getContext()).delete(table(uri), where(uri, selection), args(uri, selectionArgs));
		} catch (SQLiteException e) {
			return 0;
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}

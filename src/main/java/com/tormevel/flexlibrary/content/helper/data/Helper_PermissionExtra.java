/*
 * Stores and reads extra permission rows, each linking a module code and a user group to an extra
 * value, through the permission-extra content provider. Rows come in by bulk insert or single
 * insert, both built by one column mapping that leaves out _id. They are read by group and code,
 * by local id, or as a list of extra values. They are removed all at once, by a list of IDs to
 * keep, or by code and group.
 */
package com.tormevel.flexlibrary.content.helper.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.data.PermissionsExtra;
import com.tormevel.flexlibrary.content.provider.data.Provider_PermissionExtra;
import com.tormevel.utilities.util_String;

import java.util.ArrayList;

public class Helper_PermissionExtra implements Helper_Base {

	public static String TAG = Helper_PermissionExtra.class.getSimpleName();

	/**
	 * The instance and static entry points do the same bulk insert; the list must hold only
	 * PermissionsExtra objects, or toArray throws ArrayStoreException.
	 */
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		insertpermissionList(context, (PermissionsExtra[]) dataList
				.toArray(new PermissionsExtra[dataList.size()]));
		return true;
	}

	public static boolean blukinsertList(Context context, ArrayList dataList) {
		insertpermissionList(context, (PermissionsExtra[]) dataList
				.toArray(new PermissionsExtra[dataList.size()]));
		return true;
	}

	public static void insertpermissionList(Context context,
			PermissionsExtra permissionList[]) {

		// Empty input returns without calling the provider.
		if (permissionList.length == 0)
			return;

		ArrayList<ContentValues> values = new ArrayList<ContentValues>();

		for (PermissionsExtra permission : permissionList) {
			values.add(getPermissionContentValue(permission, false));
		}
		context.getContentResolver().bulkInsert(
				Provider_PermissionExtra.CONTENT_URI,
				values.toArray(new ContentValues[values.size()]));

		return;
	}

	public static int totalCount(Context context) {
		Cursor countCursor = context.getContentResolver().query(
				Provider_PermissionExtra.CONTENT_URI, new String[] { "count(*) AS count" },
				null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}

	/**
	 * _id is written only when _FULL is true; every caller here passes false, so inserts carry
	 * just module, groupid and extra.
	 */
	private static ContentValues getPermissionContentValue(
			PermissionsExtra item, boolean _FULL) {
		ContentValues values = new ContentValues();

		if (_FULL)
			values.put("_id", item.getLocalId());

		values.put("module", item.getCode());
		values.put("groupid", item.getUsergroup());
		values.put("extra", item.getExtra());

		return values;
	}

	/**
	 * Reads the current row; an empty cursor gives null, so callers position the cursor before
	 * calling.
	 */
	private static PermissionsExtra getFromCursor(Cursor cursor) {

		if (cursor.getCount() == 0)
			return null;

		PermissionsExtra permission = new PermissionsExtra();

		permission.setLocalId(cursor.getInt(cursor
				.getColumnIndex("_id")));
		permission.setCode(cursor.getString(cursor
				.getColumnIndex("module")));
		permission.setUsergroup(cursor.getInt(cursor
				.getColumnIndex("groupid")));
		permission.setExtra(cursor.getInt(cursor
				.getColumnIndex("extra")));

		return permission;
	}

	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(
				Provider_PermissionExtra.CONTENT_URI, null, null);
	}

	public static int deleteExceptIDS(Context context, ArrayList<String> ids) {

		String query = "_id NOT IN ("
				+ util_String.implode(", ", ids.toArray(new String[ids.size()]))
				+ ")";

		return context.getContentResolver().delete(
				Provider_PermissionExtra.CONTENT_URI, query, null);
	}

	/**
	 * Deletes the rows for one module code and group and returns how many went. The code is a
	 * bound argument, while the group number is written into the selection text.
	 */
	public static int clearPermissions(Context context, String code, int group) {

		String query = "module=? AND groupid='" + group
				+ "'";

		return context.getContentResolver().delete(
				Provider_PermissionExtra.CONTENT_URI, query,
				new String[] { String.valueOf(code) });

	}

	/**
	 * Inserts one row and returns the URI the provider gives back.
	 */
	public static Uri Save(Context context, PermissionsExtra item) {

		return context.getContentResolver().insert(
				Provider_PermissionExtra.CONTENT_URI,
				getPermissionContentValue(item, false));
	}

	/**
	 * Fetches the row whose local id is appended to the content URI, or null if there is none;
	 * despite the name it returns a permission extra row.
	 */
	public static PermissionsExtra getEmployeeGroup(Context context, int uuID) {

		String query = null;

		PermissionsExtra permission = null;

		Cursor cursor = context.getContentResolver().query(
				ContentUris.withAppendedId(
						Provider_PermissionExtra.CONTENT_URI, uuID), null, query,
				null, null);

		if (cursor != null) {
			cursor.moveToFirst();
			permission = getFromCursor(cursor);
			cursor.close();
		}

		return permission;
	}

	/**
	 * Returns only the first row matching the code and group, or null.
	 */
	public static PermissionsExtra getPermissionForGroup(Context context,
			int groupid, String code) {

		String query = "module=? AND groupid=\""
				+ groupid + "\"";

		PermissionsExtra permission = null;

		Cursor cursor = context.getContentResolver().query(
				Provider_PermissionExtra.CONTENT_URI, null, query,
				new String[] { String.valueOf(code) }, null);

		if (cursor != null) {
			cursor.moveToFirst();
			permission = getFromCursor(cursor);
			cursor.close();
		}

		return permission;
	}
	
	/**
	 * Collects the extra column of every matching row as text. No match gives an empty array, and
	 * a null cursor gives null.
	 */
	public static String[] getExtrasForGroup(Context context, int groupid,
			String code) {

		String query = "module=? AND groupid=\""
				+ groupid + "\"";

		Cursor cursor = context.getContentResolver().query(
				Provider_PermissionExtra.CONTENT_URI, null, query,
				new String[] { String.valueOf(code) }, null);

		if (cursor != null) {
			// Sized from the row count, so every index the loop below fills fits.
			String[] list = new String[cursor.getCount()];
			cursor.moveToFirst();
			int index = 0;
			while (!cursor.isAfterLast()) {
				list[index] = cursor.getString(cursor
						.getColumnIndex("extra"));
				cursor.moveToNext();
				index++;
			}
			cursor.close();
			return list;
		}

		return null;
	}

}

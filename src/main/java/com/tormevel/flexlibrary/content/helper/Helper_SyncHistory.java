/*
 * Reads and writes sync history rows through the content provider at
 * Provider_synchistory.CONTENT_URI. getContentValue turns a SyncHistory into ContentValues and
 * getSyncFromCursor turns a row back into one, so the five columns _id, name, date, result and
 * records are mapped in just those two places. Inserts, updates and queries all go through them,
 * and deletes work by clause on the same URI. cleanHistory trims the rows for one sync name to the
 * newest ten by _id, and Helper_Alert calls it once its reset counter passes 100.
 */
package com.tormevel.flexlibrary.content.helper;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.provider.util.Provider_synchistory;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_String;

import java.util.ArrayList;

public class Helper_SyncHistory implements Helper_Base {

	public static String TAG = Helper_SyncHistory.class.getSimpleName();

	/**
	 * Passes the full values including _id, so the row keeps the SyncHistory's own sid; insert, by
	 * contrast, leaves _id out.
	 */
	public static void insertSync(Context context, SyncHistory sync) {
		context.getContentResolver().insert(
				Provider_synchistory.CONTENT_URI, getContentValue(sync, true));
	}
	
	@Override
	public boolean insertList(Context context, ArrayList dataList){
		insertSyncList(context, (SyncHistory[]) dataList.toArray(new SyncHistory[dataList.size()]));
		return true;
	}

	/*
	 * Bulk insert list without a return count
	 */
	public static void insertSyncList(Context context,
			SyncHistory[] syncList) {

		// An empty array returns before any provider call; a null array throws
		// NullPointerException on length.
		if (syncList.length == 0) {
			return;
		}
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();

		for (SyncHistory sync : syncList) {
			values.add(getContentValue(sync, true));
		}
		context.getContentResolver().bulkInsert(
				Provider_synchistory.CONTENT_URI,
				values.toArray(new ContentValues[values.size()]));

	}

	/*
	 * Bulk insert list without a return count
	 */
	public static void insertSyncList2(Context context,
			ArrayList<SyncHistory> syncList) {

		// Only null is filtered here; an empty list still reaches bulkInsert with an empty array.
		if (syncList == null) {
			return;
		}
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();

		for (SyncHistory sync : syncList) {
			values.add(getContentValue(sync, true));
		}
		context.getContentResolver().bulkInsert(
				Provider_synchistory.CONTENT_URI,
				values.toArray(new ContentValues[values.size()]));

	}

	public static int getSyncCount(Context context) {

		int count = 0;
		// Counts by fetching every row and reading the cursor size; a null cursor yields 0.
		Cursor cursor = context.getContentResolver().query(
				Provider_synchistory.CONTENT_URI, null, null, null, null);
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		return count;

	}

	public static int getSyncCountType(Context context, String Type) {

		int count = 0;
		// Type is matched against the name column, and String.valueOf turns a null Type into the
		// text "null".
		Cursor cursor = context.getContentResolver().query(
				Provider_synchistory.CONTENT_URI, null, "name= ?",
				new String[] { String.valueOf(Type) }, null);
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		return count;

	}

	public static ArrayList<SyncHistory> getSyncHistory(Context context,
			String Type) {
		ArrayList<SyncHistory>  list = new ArrayList<SyncHistory>();
		// Rows for one name come back newest first by date; an empty or null cursor gives an empty
		// list, never null.
		Cursor cursor = context.getContentResolver().query(
				Provider_synchistory.CONTENT_URI, null, "name= ?",
				new String[] { String.valueOf(Type) }, "date DESC");
		
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				if (cursor != null) {
					cursor.moveToFirst();
					do {

						SyncHistory item = getSyncFromCursor(cursor);
						list.add(item);

					} while (cursor.moveToNext());
				}
			}
			cursor.close();
		}
		return list;
	}
	
	
	/*
	 * Latest 50 history records for the given sync names, or null if there are none
	 */
	public static ArrayList<SyncHistory> getSyncHistoryList(Context context,
			String[] Type) {
		ArrayList<SyncHistory> list = new ArrayList<SyncHistory>();

		// IN SQL Method

		// Build the IN List
		String ids = "name IN ('"
				+ util_String.implode("','", Type) + "')";
		L.i("TA_SyncHistory", ids);

		Cursor cursor = context.getContentResolver().query(
				Provider_synchistory.CONTENT_URI, null, ids, null, "date DESC LIMIT 50");

		if (cursor != null && cursor.moveToFirst()) {

			if (cursor != null) {
				cursor.moveToFirst();
				do {

					SyncHistory item = getSyncFromCursor(cursor);
					list.add(item);

				} while (cursor.moveToNext());
				cursor.close();
			}

		} else // return null
		{
			if (cursor != null) {
				cursor.close();
			}
			// Unlike getSyncHistory, this returns null when nothing matches, so callers must check
			// for it.
			list = null;
		}
		return list;

	}
	
	public static ArrayList<SyncHistory> dumpSyncHistory(Context context,
			String Type) {
		ArrayList<SyncHistory>  list = new ArrayList<SyncHistory>();
		// Every row is returned, with no filter and no ordering.
		Cursor cursor = context.getContentResolver().query(
				Provider_synchistory.CONTENT_URI, null, null,
				null, null);
		
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				if (cursor != null) {
					cursor.moveToFirst();
					do {

						SyncHistory item = getSyncFromCursor(cursor);
						list.add(item);

					} while (cursor.moveToNext());
				}
			}
			cursor.close();
		}
		return list;
	}

	public static SyncHistory getSync(Context context, int id) {

		SyncHistory sync = null;

		// Appending the id to the URI makes the provider select that one row; an empty result
		// comes back as null through getSyncFromCursor's count check.
		Cursor cursor = context.getContentResolver().query(
				ContentUris.withAppendedId(
						Provider_synchistory.CONTENT_URI, id), null, null,
				null, null);

		if (cursor != null) {
			cursor.moveToFirst();
			sync = getSyncFromCursor(cursor);
			cursor.close();
		}
		return sync;
	}
	
	public static SyncHistory getSync(Context context, String name) {

		SyncHistory sync = null;

		String ids = "name= ?";
		
		// When several rows share the name, only the first row the provider returns is read.
		Cursor cursor = context.getContentResolver().query(
				Provider_synchistory.CONTENT_URI, null, ids,
				new String[] { String.valueOf(name) }, null);

		if (cursor != null) {
			cursor.moveToFirst();
			sync = getSyncFromCursor(cursor);
			cursor.close();
		}
		return sync;
	}
	
	public static int saveSync(Context context, SyncHistory sync) {
		// The row is matched by sid and all five columns are rewritten, _id included; the return
		// is the number of rows changed, 0 if no row has that id.
		String where = "_id=?";
		String whereArgs[] = { String.valueOf(sync.getSid()) };

		int count = context.getContentResolver().update(
				Provider_synchistory.CONTENT_URI, getContentValue(sync, true),
				where, whereArgs);

		return count;

	}
	
	public static Uri insert(Context context, SyncHistory sync) {
		// _id is left out so the provider assigns one; the returned Uri carries the new row id.
		Uri inst = context.getContentResolver().insert(
				Provider_synchistory.CONTENT_URI, getContentValue(sync, false));
		ContentUris.parseId(inst);

		return inst;
	}
	
	// Utility functions
	private static SyncHistory getSyncFromCursor(Cursor cursor) {
		// Reads the cursor's current row, so the caller must have positioned it first; an empty
		// cursor returns null, which is how getSync reports a missing row.
		SyncHistory sync = null;
		if (cursor.getCount() == 0) {
			sync = null;
		} else {
			sync = new SyncHistory();
			sync.setSid(cursor.getInt(cursor
					.getColumnIndex("_id")));
			sync.setName(cursor.getString(cursor
					.getColumnIndex("name")));
			sync.setDate(cursor.getLong(cursor
					.getColumnIndex("date")));
			sync.setResult(cursor.getInt(cursor
					.getColumnIndex("result")));
			sync.setRecords(cursor.getInt(cursor
					.getColumnIndex("records")));

		}
		

		return sync;
	}
	
	/**
	 * _FULL decides whether _id is written: true keeps the sid for inserts and updates, false lets
	 * the provider assign the id.
	 */
	public static ContentValues getContentValue(SyncHistory sync,
			boolean _FULL) {
		ContentValues values = new ContentValues();
		if (_FULL) {
			values.put("_id", sync.getSid());
		}
		values.put("name", sync.getName());
		values.put("date", sync.getDate());
		values.put("result", sync.getResult());
		values.put("records", sync.getRecords());

		return values;
	}
	
	/*
	 * Delete all rows of the table
	 */
	public static int deleteAllRows(Context context) {

		int countDeleted = context.getContentResolver().delete(
				Provider_synchistory.CONTENT_URI, null, null);
		return countDeleted;

	}
	
	/*
	 * Delete all rows whose id is not in the given list
	 */
	public static int deleteExceptIDS(Context context, ArrayList<String> ids) {

		// Ids are joined with ", " without quotes, so they must be numeric text; ["3","7"] gives
		// _id NOT IN (3, 7).
		String whereClause = "_id NOT IN ("
				+ util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";

		int countDeleted = context.getContentResolver().delete(
				Provider_synchistory.CONTENT_URI, whereClause, null);

		return countDeleted;

	}
	
	/*
	 * Keep only the 10 latest history records
	 */
	public static int cleanHistory(Context context, String name) {
		int records = 10;
		int countDeleted = 0;
		// Get ID of the 10 Latest Records
		Cursor cursor = context.getContentResolver().query(Provider_synchistory.CONTENT_URI, null, "name = ?", new String[]{ name }, "_id DESC LIMIT "+records);
		// The 10 highest _id values of this sync are kept; other syncs' rows are not touched.
		if(cursor != null){
			// The query returns at most 10 rows, so fewer than 10 means the name has fewer rows in
			// total; records then becomes 0 and nothing is deleted.
			if(cursor.moveToFirst()){
				//List is shorter than the records needed
				if (cursor.getCount() < records){
					records = 0;
				}
				
				if(records != 0)
				{
					String[] ids = new String[records];
					int i = 0;
					// Copies the ten _id values in order; the i<records check keeps writes inside
					// the array.
					while (!cursor.isAfterLast()) {
						if(i<records){
							ids[i] = cursor.getString(cursor.getColumnIndex("_id"));
						}
						i++;
						cursor.moveToNext();
					}
					
					// Example: with 15 rows for this name, the ten highest ids go into the NOT IN
					// list and the other 5 rows are deleted.
					String whereClause = "name = ? AND _id NOT IN ("
							+ util_String.implode(",", ids) + ") ";

					countDeleted = context.getContentResolver().delete(
							Provider_synchistory.CONTENT_URI, whereClause, new String[]{ name });
				}
			}
			cursor.close();
		}
		return countDeleted;
	}
}

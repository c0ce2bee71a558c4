/*
 * Mirrors equipment decommission categories from a remote sync service into a local content
 * provider and reads them back. doSync posts a download request through util_Network one page at a
 * time. It decodes each returned file with Gson and stores it through insertList,
 * insertHistoryList and getContentValue, moving the request's update date to the server's update
 * time after each good page. initalSync stores categories from a JSON array supplied up front.
 * Both save the SyncMaster's new times only on success, and the lookups map rows back through
 * getFromCursor, whose columns match getContentValue.
 */
package com.tormevel.flexlibrary.content.helper.data.equipment;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.equipment.Equipment_DecomCategory;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.equipment.Provider_Equipment_DecommissionCategory;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_Equipment_DecomCategory implements Helper_Base {
	public static String TAG = Helper_Equipment_DecomCategory.class.getSimpleName();

	/**
	 * Downloads categories changed since the last sync, and with _cleanSync, local rows whose ids
	 * were not received are deleted afterwards. The record count is set and the history inserted
	 * on every run, but result 1 and the SyncMaster update need a final successful page with no
	 * more to come.
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {

		SyncPull syncAction = new SyncPull();

		SyncPull.Request reqAction = syncAction.new Request();
		reqAction.setAction("download");
		reqAction.setType("eq_decommissioncategory");
		// Milliseconds become seconds, so a stored 8,000 is sent as 8.
		reqAction.setUpdatedate(sync.getLastsync()/1000L);
		reqAction.setNewSync(true);
		reqAction.setNewSync(true);


		// A clean sync, or a first sync with time 0, asks from update date 1.
		if(_cleanSync || (reqAction.getUpdatedate() ==0)) {
			reqAction.setUpdatedate(1L);
		}

		boolean _result = false;
		boolean _more = true;
		int _totalrecords = 0;
		ArrayList<String> other_id = new ArrayList<String>();
		SyncPull.SyncResponse syncReponse = null;
		Gson gsonData;

		long updateTime = 0;
		// Each pass requests one page. A result of 1 sets _more from the response, 99053 asks again
		// for every record, and any other result or a null response ends the loop.
		do {
			// Read before each request, so the final value, the time of the last page's request,
			// becomes the saved last-sync time.
			updateTime = System.currentTimeMillis();
			// Only _result is reset per pass, because every branch below, including the null
			// response, sets _more itself.
			_result = false;
			syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());

			if (syncReponse != null) {
				switch (syncReponse.getResult()) {

					case 1: { // Process Data
						// Clear Lists
						ArrayList<Equipment_DecomCategory> dataList = new ArrayList<Equipment_DecomCategory>();

						// Add Data to List or Database
						if (syncReponse != null && syncReponse.getResult() == 1) {
							_more = syncReponse.isMore();
							for (SyncPull.Files file : syncReponse.getFiles()) {
								gsonData = new Gson();
								Equipment_DecomCategory item = gsonData.fromJson(file.getData(), Equipment_DecomCategory.class);
								// Ids from every page are kept as strings for the prune after the
								// loop.
								other_id.add(item.getDecomcategoryId() + "");
								dataList.add(item);
								_totalrecords++;
							}
							// Insert Data List
							if (dataList.size() > 0) {
								insertList(context, dataList);
							}
							dataList.clear();
							// Follow-up pages are requested as a continuation from the server's
							// returned update time.
							reqAction.setNewSync(false);
							reqAction.setUpdatedate(syncReponse.getUpdateTime());
							_result = true;
						}
						break;
					}
					// Empties the local table on the server's request, and askAgainForEveryRecord
					// decides whether to ask again. Since _result stays false, ending here leaves
					// the sync uncompleted.
					case 99053: { // Delete all rows
						deleteAllRows(context);
						_more = reqAction.askAgainForEveryRecord();
						break;
					}
					default:
						_more = false;
						break;
				}
			} else {
				_more = false;
			}
		}while(_more);

		// Delete All Un-used ID's
		if(_cleanSync) {
			// Needs a successful last pass and at least one id, so an empty download does not wipe
			// the table here.
			if (other_id.size() > 0 && _result) {
				deleteExceptIDS(context, other_id);
			}
		}
		// Update Sync History
		history.setRecords(_totalrecords);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		if(_result && !_more){
			history.setResult(1);
			sync.setLastsync(updateTime);
			// With updateTime 20,000 and frequency 60,000 the next sync falls at 80,000.
			sync.setNextsync(updateTime + sync.getFrequency());
			// Each success bumps the counter, and at 101 it wraps to 0 and the sync's history is
			// cleaned.
			sync.setReset(sync.getReset() + 1);
			if (sync.getReset() > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
		Helper_SyncHistory.insert(context, history);
	}

	/**
	 * Stores categories from a JSON array of sync files passed in. A null parse result leaves the
	 * SyncMaster unsaved, and any exception is rethrown before the SyncMaster changes.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
		Gson gsonData;
		Boolean _result = false;
		int _totalrecords = 0;
		try {
			// Clear Lists
			ArrayList<Equipment_DecomCategory> dataList = new ArrayList<Equipment_DecomCategory>();
			ArrayList<String> other_id = new ArrayList<String>();
			gsonData = new Gson();
			SyncPull.Files[] data = gsonData.fromJson(filedata, SyncPull.Files[].class);

			// Add Data to List or Database
			if (data != null) {
				_result = true;
				for (SyncPull.Files file : data) {
					gsonData = new Gson();
					Equipment_DecomCategory item = gsonData.fromJson(file.getData(), Equipment_DecomCategory.class);
					other_id.add(item.getDecomcategoryId() + "");
					dataList.add(item);
					_totalrecords++;
				}
				// Insert Data List
				if (dataList.size() > 0) {
					insertList(context, dataList);
				}
				dataList.clear();
			}
		} catch (Exception e) {
			throw e;
		}
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		if(_result) {
			// The clock is read twice, so the next sync may be a few milliseconds later than last
			// sync plus frequency.
			sync.setLastsync(System.currentTimeMillis());
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);
			if (sync.getReset() > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
	}

	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		// Every list element must be an Equipment_DecomCategory or the array copy throws, and the
		// method always reports true.
		insertHistoryList(context, (Equipment_DecomCategory[])dataList.toArray(new Equipment_DecomCategory[dataList.size()]));
		return true;
	}

	/**
	 * Bulk-inserts the given decommission categories into the content provider.
	 *
	 * @param context     the context used to access the ContentResolver
	 * @param historyList the items to store in the content provider
	 */
	public static void insertHistoryList(Context context, Equipment_DecomCategory[] historyList) {
		// Nothing is sent to the provider for an empty array.
		if (historyList.length != 0) {
			ArrayList<ContentValues> values = new ArrayList<ContentValues>();
			for (Equipment_DecomCategory history : historyList) {
				values.add(getContentValue(history));
			}
			context.getContentResolver().bulkInsert(
					Provider_Equipment_DecommissionCategory.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
		}
	}

	public static int totalCount(Context context) {
		ContentResolver contentResolver = context.getContentResolver();
		// Reads one count(*) value from the first row, assuming the cursor is non-null.
		Cursor countCursor = contentResolver.query(Provider_Equipment_DecommissionCategory.CONTENT_URI,
				new String[]{"count(*) AS count"},
				null,
				null,
				null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;

	}

	/**
	 * Reads the row the cursor is on, so callers must position it first, and it returns null only
	 * for a cursor with no rows.
	 */
	private static Equipment_DecomCategory getFromCursor(Cursor cursor) {
		Equipment_DecomCategory history = null;
		if (cursor.getCount() == 0) {
			history = null;
		} else {
			history = new Equipment_DecomCategory();
			history.setDecomcategoryId(cursor.getInt(cursor.getColumnIndex("_id")));
			history.setName(cursor.getString(cursor.getColumnIndex("name")));
			history.setDisplayorder(cursor.getInt(cursor.getColumnIndex("displayorder")));
			history.setActive(cursor.getInt(cursor.getColumnIndex("active")));
		}
		return history;
	}
	static private ContentValues getContentValue(Equipment_DecomCategory item) {
		ContentValues values = new ContentValues();
		// Keys must match the names getFromCursor reads, and the category id is stored as _id.
		values.put("_id", item.getDecomcategoryId());
		values.put("name", item.getName());
		values.put("displayorder", item.getDisplayorder());
		values.put("active", item.getActive());
		return values;
	}
	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(Provider_Equipment_DecommissionCategory.CONTENT_URI, null, null);
	}
	public static int deleteExceptIDS(Context context, ArrayList<String> usedIDS) {
		// For ids "2" and "9" this deletes rows matching _id NOT IN (2, 9).
		String query = "_id NOT IN (" + util_String.implode(", ", usedIDS.toArray(new String[usedIDS.size()])) + ")";
		return context.getContentResolver().delete(Provider_Equipment_DecommissionCategory.CONTENT_URI, query, null);
	}

	public static Equipment_DecomCategory getID(Context context, int scid) {
		ContentResolver cr = context.getContentResolver();
		// The id becomes the content URI's last path segment.
		Uri uri = ContentUris.withAppendedId(Provider_Equipment_DecommissionCategory.CONTENT_URI, scid);
		Cursor cursor = cr.query(uri, null, null, null, null);
		Equipment_DecomCategory history = null;
		if (cursor != null) {
			cursor.moveToFirst();
			history = getFromCursor(cursor);
			cursor.close();
		}
		return history;
	}
	public static Equipment_DecomCategory getName(Context context, String name) {
		ContentResolver cr = context.getContentResolver();
		Equipment_DecomCategory history = null;
		// The name goes in as a selection argument rather than being joined into the text, and the
		// first matching row is returned, or null when none match.
		String query = "name=?";
		Cursor cursor = cr.query(Provider_Equipment_DecommissionCategory.CONTENT_URI, null, query,
				new String[]{String.valueOf(name)}, null);
		if (cursor != null) {
			cursor.moveToFirst();
			history = getFromCursor(cursor);
			cursor.close();
		}
		return history;
	}
	public static Equipment_DecomCategory[] getAll(Context context) {
		ContentResolver cr = context.getContentResolver();
		// Only active categories are read, in ascending display order.
		Cursor cursor = cr.query(Provider_Equipment_DecommissionCategory.CONTENT_URI, null,
				"active = '1'",
				null, "displayorder ASC");
		if (cursor != null) {
			// The array is sized to the row count, so no active rows give an empty array, and only
			// a null cursor gives null.
			Equipment_DecomCategory[] categorys = new Equipment_DecomCategory[cursor.getCount()];
			int list = 0;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				categorys[list] = getFromCursor(cursor);
				list++;
				cursor.moveToNext();
			}
			cursor.close();
			return categorys;
		}
		return null;
	}
}

/*
 * Keeps a local content-provider table of TOF categories in step with the server and reads it
 * back. doSync pulls pages of JSON records in a loop, with each page's update time becoming the
 * next request's starting point, and bulk-inserts them through insertList. initalSync loads the
 * same record format from a string already in hand. After a successful pull both advance the
 * shared SyncMaster schedule and save it, and doSync also stores a SyncHistory entry. The static
 * readers turn provider rows back into TOFCategory objects through getFromCursor, while
 * getContentValue gives the reverse mapping used for inserts.
 */
package com.tormevel.flexlibrary.content.helper.data.hr;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.hr.TOFCategory;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.hr.Provider_TOFCategory;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_TOFCategory implements Helper_Base {
	public static String TAG = Helper_TOFCategory.class.getSimpleName();

	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
		SyncPull.Request reqAction = (new SyncPull()).new Request();
		reqAction.setAction("download");
		reqAction.setType("tofcategory");
		// The stored last-sync time is in milliseconds and the request wants seconds, so
		// 1,700,000,000,000 is sent as 1,700,000,000.
		reqAction.setUpdatedate(sync.getLastsync()/1000L);
		reqAction.setNewSync(true);

		// Check for data clean, set to old date if we are doing a clean
		if (_cleanSync || reqAction.getUpdatedate()==0L) reqAction.setUpdatedate(1L);

		// Start the do while loop - continue pulling data while the server reports
		// additional records
		boolean __result = false;
		// Stays true while the server says more pages follow; the success block after the loop
		// needs it false.
		boolean continueSync = true;
		// Start time, in milliseconds, of the latest request, taken before each post; it becomes
		// the next lastsync.
		Long timestamp;
		int reqCount = 0;
		
		try {
			// Collects the id of every record received across all pages, so a clean sync can drop
			// local rows the server no longer sends.
			ArrayList<String> Control = new ArrayList<String>();

			do {
				timestamp = System.currentTimeMillis();
				// Cleared on every pass so that only a successful final page counts as a result.
				__result = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, (new Gson()).toJson(reqAction), reqAction.getQueueid());

				if (syncReponse != null) {
					switch (syncReponse.getResult()) {
						// Empties the table and asks again for every record; after a full request it ends the loop.
						case 99053:
							Helper_TOFCategory.deleteAllRows(context);
							continueSync = reqAction.askAgainForEveryRecord();
							break;

						case 1:
							__result = true;

							ArrayList<TOFCategory> dataList = new ArrayList<TOFCategory>();
							TOFCategory item;

							if (syncReponse != null) {
								if (syncReponse.getResult() == 1) {
									// Takes the server's more flag, so the loop ends after the
									// page that reports no further records.
									continueSync = syncReponse.isMore();

									for (SyncPull.Files file : syncReponse.getFiles()) {
										item = (new Gson()).fromJson(file.getData(), TOFCategory.class);
										Control.add(item.getTocategoryId()+ "");
										dataList.add(item);
										reqCount++;
									}
									// Each page is written as one bulk insert; an empty page skips
									// the provider call.
									if (dataList.size() > 0) insertList(context, dataList);
									dataList.clear();

									// Update Sync Request for next pull
									reqAction.setNewSync(false);
									// The next request starts from the server's update time rather
									// than the local clock, and setNewSync(false) marks it as a
									// continuation.
									reqAction.setUpdatedate(syncReponse.getUpdateTime());
									__result = true;
								}
							} break;
					}
				}
				// Any other result code, or no response, leaves the loop at once with continueSync
				// still true and __result false, so the sync record is not advanced.
				if (syncReponse == null || (syncReponse.getResult() != 1 && syncReponse.getResult() != 99053)) break;
			} while (continueSync);

			// Runs only after a clean sync whose last page succeeded: if ids 3 and 7 arrived,
			// every other local row is deleted.
			if (_cleanSync && Control.size()>0 && __result) deleteExceptIDS(context, Control);
		} catch (Exception e) {
			throw e;
		}

		// Counts every record parsed over all pages, even when the sync ends without success.
		history.setRecords(reqCount);

		// Update displayname
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

		// update master sync table so we don't get data again
		if (__result && !continueSync) {
			// Reached only when the last page succeeded and no more pages remain.
			history.setResult(1);
			sync.setLastsync(timestamp);
			sync.setNextsync(timestamp + sync.getFrequency());
			// The reset counter grows by one per successful sync. When it goes from 100 to 101 it
			// returns to 0 and the history for this sync name is cleaned.
			sync.setReset(sync.getReset() + 1);
			if (sync.getReset() > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}

		// The history entry is stored whether or not the sync succeeded; an exception thrown above
		// skips it.
		Helper_SyncHistory.insert(context, history);
	}

	/**
	 * Parses filedata as a JSON array of the same file records the server returns and inserts them
	 * in one batch. On success it moves lastsync and nextsync forward from the current time; no
	 * history entry is written.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
		Boolean __result = false;
		int reqCount = 0;

		try {
			ArrayList<String> Control = new ArrayList<String>();
			SyncPull.Files[] syncReponse = (new Gson()).fromJson(filedata, SyncPull.Files[].class);
			if (syncReponse != null) {
				__result = true;

				ArrayList<TOFCategory> dataList = new ArrayList<TOFCategory>();
				TOFCategory item;

				for (SyncPull.Files file : syncReponse) {
					item = (new Gson()).fromJson(file.getData(), TOFCategory.class);
					Control.add(item.getTocategoryId()+ "");
					dataList.add(item);
					reqCount++;
				}

				if (dataList.size() > 0) insertList(context, dataList);
				dataList.clear();
			}

		} catch (Exception e) {
			throw e;
		}

		// Update displayname
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

		// update master sync table so we don't get data again
		if (__result) {
			// Runs only when the array parsed to non-null; the search name set above is saved only
			// here.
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
		insertEmployeeGroupList(context, (TOFCategory[]) dataList.toArray(new TOFCategory[dataList.size()]));
		return true;
	}

	/**
	 * One ContentValues per category goes to the provider in a single bulkInsert; an empty array
	 * returns without touching the provider.
	 */
	public static void insertEmployeeGroupList(Context context, TOFCategory[] groupList) {
		if (groupList.length == 0) return;
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for (TOFCategory group : groupList) values.add(getContentValue(group));
		context.getContentResolver().bulkInsert(Provider_TOFCategory.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
	}

	public static int totalCount(Context context) {
		// Asks the provider for a single count(*) column and reads it from the first row.
		Cursor countCursor = context.getContentResolver().query(Provider_TOFCategory.CONTENT_URI, new String[] { "count(*) AS count" }, null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}

	/**
	 * Reads the row the cursor is positioned on, so the caller must move it first; returns null
	 * when the cursor has no rows.
	 */
	private static TOFCategory getFromCursor(Cursor cursor) {
		TOFCategory item = null;
		if (cursor.getCount() != 0) {
			item = new TOFCategory();
			item.setTocategoryId(cursor.getInt(cursor.getColumnIndex("_id")));
			item.setName(cursor.getString(cursor.getColumnIndex("name")));
			item.setBackground(cursor.getString(cursor.getColumnIndex("background")));
			item.setFont(cursor.getString(cursor.getColumnIndex("font")));
			// Column do holds the display order that getAll sorts by.
			item.setDisplayorder(cursor.getInt(cursor.getColumnIndex("do")));
			item.setActive(cursor.getInt(cursor.getColumnIndex("active")));
		}
		return item;
	}

	private static ContentValues getContentValue(TOFCategory item) {
		ContentValues values = new ContentValues();
		// The field-to-column mapping matches getFromCursor, so rows read back with the same
		// values.
		values.put("_id", item.getTocategoryId());
		values.put("name", item.getName());
		values.put("background", item.getBackground());
		values.put("font", item.getFont());
		values.put("do", item.getDisplayorder());
		values.put("active", item.getActive());
		return values;
	}

	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(Provider_TOFCategory.CONTENT_URI, null, null);
	}

	public static int deleteExceptIDS(Context context, ArrayList<String> IDS) {
		// Builds, for example, _id NOT IN (3, 7) from the ids joined by util_String.implode; the
		// caller in this class only passes a non-empty list.
		String where = "_id NOT IN (" + util_String.implode(", ", IDS.toArray(new String[IDS.size()])) + ")";
		return context.getContentResolver().delete(Provider_TOFCategory.CONTENT_URI, where, null);
	}

	public static TOFCategory[] getAll(Context context) {
		// Only active rows are returned, sorted by display order ascending; the array length
		// equals the cursor's row count.
		String where = "active ='1'";
		Cursor cursor = context.getContentResolver().query(Provider_TOFCategory.CONTENT_URI, null, where, null, "do ASC");
		if (cursor != null) {
			TOFCategory[] Categorys = new TOFCategory[cursor.getCount()];
			int x = 0;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Categorys[x] = getFromCursor(cursor);
				x++;
				cursor.moveToNext();
			}
			cursor.close();
			return Categorys;
		} else {
			return null;
		}
	}

	public static TOFCategory getId(Context context, int tocategoryId) {
		TOFCategory categroy = null;
		// The id is matched as a quoted literal; with no matching row, getFromCursor returns null.
		String where = "_id=\""+tocategoryId+"\"";
		Cursor cursor = context.getContentResolver().query(Provider_TOFCategory.CONTENT_URI,null,where,null,null);
		if (cursor != null) {
			cursor.moveToFirst();
			categroy =  getFromCursor(cursor);
			cursor.close();
		}
		return categroy;
	}
}

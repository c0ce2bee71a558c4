/*
 * Downloads equipment project history records (equipment, project, start and end date) page by
 * page and keeps them in a content provider table. It also offers insert, count, delete and two
 * lookups by id. doSync sends paged download requests and decodes each file into an
 * EquipmentProjectHistory. Each page is bulk-inserted through insertList and insertHistoryList,
 * which convert objects with getContentValue. The run's outcome is then written to the shared
 * SyncMaster and a SyncHistory row. initalSync feeds caller-supplied JSON through the same insert
 * path, and getFromCursor reads the columns back for getID and getEquipmentHistory.
 */
package com.tormevel.flexlibrary.content.helper.data.equipment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.equipment.EquipmentProjectHistory;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.equipment.Provider_EquipmentProjectHistory;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_EquipmentProjectHistory implements Helper_Base{
	public static String TAG = Helper_EquipmentProjectHistory.class.getSimpleName() ;
	public Helper_EquipmentProjectHistory() {
	}

	/*************
	 * SYNC
	 *************/
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
		int reqCount = 0;
		Boolean __result = false;
		boolean continueSync = true;

		SyncPull syncReq = new SyncPull();
		SyncPull.Request reqAction = syncReq.new Request();
		reqAction.setAction("download");
		reqAction.setType("eqprojecthistory");
		// Milliseconds to seconds: a last sync of 8000 ms is sent as 8. A clean sync, or a value
		// that divides to 0, is sent as 1 instead.
		reqAction.setUpdatedate(sync.getLastsync() / 1000);
		reqAction.setNewSync(true);

		if (_cleanSync || reqAction.getUpdatedate() == 0)
			reqAction.setUpdatedate((long) 1);

		// Reset before every request, so the saved last-sync time is when the final request
		// started, not when it finished.
		Long timestamp = 0L;
		try {

			// Holds the id of every record seen over all pages, as text, for the clean-sync
			// deletion below.
			ArrayList<String> control = new ArrayList<String>();
			do {
				timestamp = System.currentTimeMillis();
				// Only __result is cleared per pass. Every switch branch and the null-response
				// branch assign continueSync themselves, so each pass decides anew whether to
				// loop.
				__result = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
				if (syncReponse != null) {
					switch (syncReponse.getResult()) {
						case 1:
							__result = true;
							ArrayList<EquipmentProjectHistory> dataList = new ArrayList<EquipmentProjectHistory>();
							if (syncReponse != null && syncReponse.getResult() == 1) {
								// A result-1 response keeps the loop going while the server
								// reports more pages. Any other result ends the loop.
								continueSync = syncReponse.isMore();

								SyncPull.Files[] files = syncReponse.getFiles();
								for (SyncPull.Files file : files) {
									Gson gson = new Gson();
									EquipmentProjectHistory item = gson.fromJson(file.getData(), EquipmentProjectHistory.class);
									control.add(item.getEquipmentprojecthistoryId() + "");
									dataList.add(item);
									reqCount++;
								}

								if (dataList.size() > 0)
									insertList(context, dataList);

								dataList.clear();
								// From the second page on, the request carries the server's update
								// time instead of the starting date.
								reqAction.setNewSync(false);
								reqAction.setUpdatedate(syncReponse.getUpdateTime());
								__result = true;
							}
							break;
						// Code 99053 wipes the local table and marks the pass unsuccessful.
						// Whether to request again comes from askAgainForEveryRecord.
						case 99053:
							//needs clear databases
							Helper_EquipmentProjectHistory.deleteAllRows(context);
							__result = false;
							continueSync = reqAction.askAgainForEveryRecord();
							break;
						default:
							// An unknown result code stops the loop as a failure, leaving the sync
							// times untouched.
							continueSync = false;
							__result = false;
							break;
					}
				} else {
					// A null response from postSync is treated the same as a failed result.
					continueSync = false;
					__result = false;
				}
			} while (continueSync);

			// Runs only for a clean sync whose last page succeeded and that received at least one
			// id. Rows absent from that set are deleted, and an empty IN list is never built.
			if (_cleanSync && control.size() > 0 && __result) {
				Helper_EquipmentProjectHistory.deleteExceptIDS(context, control);
			}
		} catch (Exception e) {
			throw e;
		}

		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

		// The loop can only end with continueSync false, so success rests on __result. Next sync
		// is the final request's start time plus the frequency.
		if (__result && !continueSync) {
			history.setResult(1);
			sync.setLastsync(timestamp);
			sync.setNextsync(timestamp + sync.getFrequency());
			
			// Every success bumps the counter. When it passes 100 it goes back to 0 and the stored
			// history for this sync name is cleaned.
			sync.setReset(sync.getReset() + 1);

			if (sync.getReset() > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
		// Inserted for failures too, carrying the record count. On failure the result is left at
		// whatever the caller set.
		Helper_SyncHistory.insert(context, history);
	}

	/**
	 * Loads from JSON supplied by the caller instead of the server. Any non-null parsed array
	 * marks success and stamps the sync with the current time, but no SyncHistory is inserted.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
		int reqCount = 0;
		Boolean __result = false;
		
		try {

			ArrayList<String> control = new ArrayList<String>();
			SyncPull.Files[] files = new Gson().fromJson(filedata, SyncPull.Files[].class);
			if (files != null) {
				__result = true;
				ArrayList<EquipmentProjectHistory> dataList = new ArrayList<EquipmentProjectHistory>();
				for (SyncPull.Files file : files) {
					Gson gson = new Gson();
					EquipmentProjectHistory item = gson.fromJson(file.getData(), EquipmentProjectHistory.class);
					control.add(item.getEquipmentprojecthistoryId() + "");
					dataList.add(item);
					reqCount++;
				}

				if (dataList.size() > 0)
					insertList(context, dataList);
				dataList.clear();
			}

			
		} catch (Exception e) {
			throw e;
		}

		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

		if (__result) {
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
	public boolean insertList(Context context, final ArrayList dataList) {
		// Any element that is not an EquipmentProjectHistory makes toArray throw
		// ArrayStoreException. Otherwise this returns true.
		insertHistoryList(context, (EquipmentProjectHistory[]) dataList.toArray(new EquipmentProjectHistory[dataList.size()]));
		return true;
	}
	/*************
	 * SQLITE INSERT
	 *************/
	public static void insertHistoryList(Context context, EquipmentProjectHistory[] historyList) {
		// Nothing is sent to the provider for an empty array.
		if (historyList.length == 0)
			return;
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for (EquipmentProjectHistory history : historyList)
			values.add(getContentValue(history));
		context.getContentResolver().bulkInsert(Provider_EquipmentProjectHistory.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
	}

	/*************
	 * SQLITE COUNT
	 *************/
	public static int totalCount(Context context) {
		// One count(*) column is requested and its value read from the first row.
		Cursor countCursor = context.getContentResolver().query(Provider_EquipmentProjectHistory.CONTENT_URI, new String[] { "count(*) AS count" }, 
				null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}

	/*************
	 * SQLITE CURSOR
	 *************/
	private static EquipmentProjectHistory getFromCursor(Cursor cursor) {
		// Returns null for an empty cursor. Otherwise it maps the cursor's current row, so the
		// caller must have positioned it.
		if (cursor.getCount() == 0)
			return null;
		else {
			EquipmentProjectHistory history = new EquipmentProjectHistory();
			history.setEquipmentprojecthistoryId(cursor.getInt(cursor.getColumnIndex("_id")));
			history.setEquipmentid(cursor.getInt(cursor.getColumnIndex("equipmentid")));
			history.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
			// Start and end dates are stored as longs, matching what getContentValue writes.
			history.setStartdate(cursor.getLong(cursor.getColumnIndex("startdate")));
			history.setEnddate(cursor.getLong(cursor.getColumnIndex("enddate")));
			return history;
		}
	}

	/*************
	 * SQLITE CONTENT VALUE
	 *************/
	private static ContentValues getContentValue(EquipmentProjectHistory item) {

		ContentValues values = new ContentValues();
		// The server id becomes _id, so deleteExceptIDS and both lookups match against server ids.
		values.put("_id", item.getEquipmentprojecthistoryId());
		values.put("equipmentid", item.getEquipmentid());
		values.put("projectid", item.getProjectid());
		values.put("startdate", item.getStartdate());
		values.put("enddate", item.getEnddate());
		return values;
	}

	/*************
	 * SQLITE DELETE
	 *************/
	public static int deleteAllRows(Context context) {
		// Passing no selection removes every row. The deleted row count is returned.
		return context.getContentResolver().delete(Provider_EquipmentProjectHistory.CONTENT_URI, null, null);
	}

	public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
		// The ids [12, 40] give the clause _id NOT IN (12, 40).
		String where = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
		return context.getContentResolver().delete(Provider_EquipmentProjectHistory.CONTENT_URI, where, null);
	}

	/*************
	 * GET BY ID
	 *************/
	public static EquipmentProjectHistory getID(Context context, int id) {
		EquipmentProjectHistory file = null;
		// The id goes into the URI path. A null or empty cursor yields null.
		Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(Provider_EquipmentProjectHistory.CONTENT_URI, id), 
				null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			file = getFromCursor(cursor);
			cursor.close();
		}
		return file;
	}
	
	/*************
	 * GET HISTORY BY ID (selection query)
	 *************/
	public static EquipmentProjectHistory getEquipmentHistory(Context context, int id) {
		EquipmentProjectHistory file = null;
		
		// Unlike getID, this queries the base URI with a selection such as _id="12" built from the
		// id.
		Cursor cursor = context.getContentResolver().query(Provider_EquipmentProjectHistory.CONTENT_URI, null, "_id=\"" + id + "\"", null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			file = getFromCursor(cursor);
			cursor.close();
		}
		return file;
	}
}

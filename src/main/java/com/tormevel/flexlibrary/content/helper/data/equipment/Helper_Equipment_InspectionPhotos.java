/*
 * Downloads inspection photo records from the sync service in pages, writes them into the local
 * provider table, and updates the sync master and the sync history. doSync sends each request,
 * parses each returned file into a photo model, and bulk inserts each page. It carries the
 * server's update time into the next request until no more pages are signalled. initalSync fills
 * the same table from a JSON string. Row mapping, counting, deletion and lookup by id all use the
 * photos content URI.
 */
package com.tormevel.flexlibrary.content.helper.data.equipment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.equipment.Equipment_InspectionPhotos;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.equipment.Provider_Equipment_InspectionPhotos;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_Equipment_InspectionPhotos implements Helper_Base {

	public static String TAG = Helper_Equipment_InspectionPhotos.class
			.getSimpleName();

	public void doSync(Context context, ConnectionState cState,
			SyncMaster sync, SyncHistory history, Boolean _cleanSync)
			throws Exception {

		SyncPull sPull = new SyncPull();
		SyncPull.Request reqAction = sPull.new Request();
		reqAction.setAction("download");
		reqAction.setType("eqi_inspectionphotos");

		// Converts the master's millisecond stamp to seconds; a lastsync of 5,000 ms is sent as 5.
		reqAction.setUpdatedate(sync.getLastsync() / 1000);
		reqAction.setNewSync(true);

		// A clean sync, or a stamp of 0, sends 1, so the request never carries a zero stamp.
		if (_cleanSync || reqAction.getUpdatedate() == 0) {
			reqAction.setUpdatedate((long) 1);
		}

		// Taken again before every request, so the saved lastsync is the time the final page was
		// requested.
		Long timestamp = System.currentTimeMillis();
		boolean result = false;
		boolean continueSync = true;
		int reqCount = 0;

		try {
			SyncPull.SyncResponse syncReponse;

			// Photo IDs from every page as strings; on a clean sync every local row outside this
			// list is deleted after the loop.
			ArrayList<String> control = new ArrayList<String>();
			do {
				timestamp = System.currentTimeMillis();

				String requestData = new Gson().toJson(reqAction);
				result = false;
				// Cleared before each request, so only the latest page's answer decides whether
				// another request is sent.
				continueSync = false;
				syncReponse = util_Network.postSync(cState, requestData,
						reqAction.getQueueid());

				if (syncReponse != null) {
					switch (syncReponse.getResult()) {
					case 1:
						result = true;

						ArrayList<Equipment_InspectionPhotos> dataList = new ArrayList<Equipment_InspectionPhotos>();
						if (syncReponse != null
								&& syncReponse.getResult() == 1) {
							// Only a page with result 1 or 99053 sets continueSync. A null
							// response or another result ends the loop.
							continueSync = syncReponse.isMore();
							for (SyncPull.Files file : syncReponse.getFiles()) {
								Equipment_InspectionPhotos item = new Gson()
										.fromJson(file.getData(),
												Equipment_InspectionPhotos.class);
								control.add(item.getEqinspectionphotoId() + "");
								dataList.add(item);
								reqCount++;
							}
						} else {
							break;
						}

						if (dataList.size() > 0) {
							insertList(context, dataList);
						}

						dataList.clear();

						// Later requests drop new-sync mode and send the update time the server
						// returned with this page.
						reqAction.setNewSync(false);
						reqAction.setUpdatedate(syncReponse
								.getUpdateTime());
						result = true;

						break;
					// Empties the table and asks again for every record; after a full request it ends the loop.
					case 99053: // Do full delete.
						deleteAllRows(context);

						continueSync = reqAction.askAgainForEveryRecord();
						break;
					}
				}
			}

			while (continueSync);

			// The list is non-empty here, so deleteExceptIDS never builds an empty NOT IN clause.
			if (_cleanSync && control.size() > 0 && result) {
				Helper_Equipment_InspectionPhotos.deleteExceptIDS(context,
						control);
			}
		} catch (Exception e) {
			// An exception from the network call or from parsing leaves the master unsaved and
			// writes no history row.
			throw e;
		}

		// Includes records from every page received, whether or not the run is saved.
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context,
				sync.getDisplayname()));

		if (result) {
			if (!continueSync) {
				history.setResult(1);

				// Update Last Sync Date Time
				sync.setLastsync(timestamp);
				// Calculate Next Sync Date Time
				sync.setNextsync(timestamp + sync.getFrequency());
				// Saved runs increase reset; when it goes from 100 to 101 it returns to 0 and this
				// sync's history is cleaned.
				sync.setReset(sync.getReset() + 1);

				if (sync.getReset() > 100) {
					sync.setReset(0);
					Helper_SyncHistory.cleanHistory(context, sync.getName());
				}

				// Save to Database
				Helper_Sync.saveSync(context, sync);
			}
		}
		// Written whenever doSync returns normally; the history result is set to 1 only on the
		// saving path.
		Helper_SyncHistory.insert(context, history);
	}

	/**
	 * Parses a JSON array of file entries with no paging. A non-null array, even an empty one,
	 * counts as success and updates the master, but no history row is written.
	 */
	public void initalSync(Context context, ConnectionState cState,
			SyncMaster sync, String filedata) throws Exception {
		Boolean result = false;
		int reqCount = 0;

		try {
			SyncPull.Files[] syncReponse;

			ArrayList<String> control = new ArrayList<String>();
			syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);

			if (syncReponse != null) {

				result = true;

				ArrayList<Equipment_InspectionPhotos> dataList = new ArrayList<Equipment_InspectionPhotos>();
				for (SyncPull.Files file : syncReponse) {
					Equipment_InspectionPhotos item = new Gson().fromJson(
							file.getData(), Equipment_InspectionPhotos.class);
					control.add(item.getEqinspectionphotoId() + "");
					dataList.add(item);
					reqCount++;
				}

				if (dataList.size() > 0) {
					insertList(context, dataList);
				}

				dataList.clear();

			}
		} catch (Exception e) {
			throw e;
		}

		sync.setSearchname(util_Customer.replaceVariables(context,
				sync.getDisplayname()));

		if (result) {
			// Update Last Sync Date Time
			sync.setLastsync(System.currentTimeMillis());
			// Calculate Next Sync Date Time
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);

			if (sync.getReset() > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}

			// Save to Database
			Helper_Sync.saveSync(context, sync);
		}
	}

	/**
	 * The raw list must contain only Equipment_InspectionPhotos, or toArray throws
	 * ArrayStoreException; returns true whenever no exception is thrown.
	 */
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		insertHistoryList(
				context,
				(Equipment_InspectionPhotos[]) dataList
						.toArray(new Equipment_InspectionPhotos[dataList.size()]));

		return true;
	}

	// add list to database
	public static void insertHistoryList(Context context,
			Equipment_InspectionPhotos[] historyList) {

		// An empty array returns without calling the provider; otherwise one bulkInsert carries
		// every row.
		if (historyList.length == 0) {
			return;
		}

		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for (Equipment_InspectionPhotos history : historyList) {
			values.add(getContentValue(history));
		}

		context.getContentResolver().bulkInsert(
				Provider_Equipment_InspectionPhotos.CONTENT_URI,
				values.toArray(new ContentValues[values.size()]));
	}

	public static int totalCount(Context context) {

		int count = 0;
		// The projection asks for count(*) only, so the first column of the first row is the row
		// count.
		Cursor countCursor = context.getContentResolver().query(
				Provider_Equipment_InspectionPhotos.CONTENT_URI,
				new String[] { "count(*) AS count" }, null, null, null);
		countCursor.moveToFirst();
		count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}

	private static Equipment_InspectionPhotos getFromCursor(Cursor cursor) {

		Equipment_InspectionPhotos item;
		// Reads the row the cursor is already on; a cursor with no rows gives null.
		if (cursor.getCount() == 0) {
			item = null;
		} else {
			item = new Equipment_InspectionPhotos();
			item.setEqinspectionphotoId(cursor.getInt(cursor
					.getColumnIndex("_id")));
			item.setInspectionid(cursor.getInt(cursor
					.getColumnIndex("inspectionid")));
			item.setFilename(cursor.getString(cursor.getColumnIndex("filename")));
			item.setActive(cursor.getInt(cursor.getColumnIndex("active")));
		}
		return item;
	}

	private static ContentValues getContentValue(Equipment_InspectionPhotos item) {
		// The photo id goes into _id, matching the column getFromCursor reads it back from.
		ContentValues values = new ContentValues();
		values.put("_id", item.getEqinspectionphotoId());
		values.put("inspectionid", item.getInspectionid());
		values.put("filename", item.getFilename());
		values.put("active", item.getActive());
		return values;
	}

	public static int deleteAllRows(Context context) {
		// Passing no selection removes every row in the photos table and returns how many were
		// deleted.
		return context.getContentResolver().delete(
				Provider_Equipment_InspectionPhotos.CONTENT_URI, null, null);
	}

	public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
		// IDs 4 and 8 give _id NOT IN (4, 8); the values are placed in the clause text, not passed
		// as arguments.
		String query = "_id NOT IN ("
				+ util_String.implode(", ", ids.toArray(new String[ids.size()]))
				+ ")";
		return context.getContentResolver().delete(
				Provider_Equipment_InspectionPhotos.CONTENT_URI, query, null);

	}

	public static Equipment_InspectionPhotos getID(Context context, int id) {
		Equipment_InspectionPhotos item = null;

		// The id is appended to the URI to select a single row; an empty result or a null cursor
		// makes this return null.
		Cursor cursor = context.getContentResolver().query(
				ContentUris.withAppendedId(
						Provider_Equipment_InspectionPhotos.CONTENT_URI, id),
				null, null, null, null);

		if (cursor != null) {
			cursor.moveToFirst();
			item = (getFromCursor(cursor));
			cursor.close();
		}
		return item;
	}
}

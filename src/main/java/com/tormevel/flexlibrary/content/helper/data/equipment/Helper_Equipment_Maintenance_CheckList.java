/*
 * Downloads maintenance checklist items page by page into a local content provider table and
 * serves lookups and updates on it. doSync posts SyncPull requests through util_Network, converts
 * each returned file into an Equipment_Maintenance_CheckList and bulk-inserts each page through
 * insertList and insertHistoryList; initalSync does the same from JSON passed in. getContentValue
 * serves both inserts, which carry the _id, and Update, which leaves it out. Lookups filter on
 * mainid and the active flag and map rows back with getFromCursor.
 */
package com.tormevel.flexlibrary.content.helper.data.equipment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.equipment.Equipment_Maintenance_CheckList;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.equipment.Provider_Equipment_Maintenance_CheckList;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_Equipment_Maintenance_CheckList implements Helper_Base {

	public static String TAG = Helper_Equipment_Maintenance_CheckList.class.getSimpleName();

	/**
	 * Posts requests for pages of up to 250 records from the last sync time in seconds, and loops
	 * while the server reports more. Only a final page that succeeds with nothing pending advances
	 * lastsync, schedules nextsync one frequency later and saves the SyncMaster.
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {

		Long timestamp = 0l;
		SyncPull.Request reqAction = new SyncPull().new Request();
		reqAction.setAction("download");
		reqAction.setType("eqm_maintenancechecklist");
		reqAction.setRecordCount(250);
		reqAction.setUpdatedate(sync.getLastsync() / 1000);
		reqAction.setNewSync(true);

		// A clean sync or a zero last-sync time restarts the request from update date 1.
		if (_cleanSync || reqAction.getUpdatedate() == 0)
			reqAction.setUpdatedate(1l);

		boolean __result = false;
		boolean continueSync = true;
		int reqCount = 0;

		try {
			// Gathers each downloaded prechecklist id across all pages so a clean sync can prune
			// rows missing from it.
			ArrayList<String> control = new ArrayList<String>();
			do {
				timestamp = System.currentTimeMillis();
				// Reset at each pass so only the outcome of the last request decides whether the
				// run is saved.
				__result = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());

				if (syncReponse != null) {
					switch (syncReponse.getResult()) {
					case 1: {
						__result = true;
						ArrayList<Equipment_Maintenance_CheckList> dataList = new ArrayList<Equipment_Maintenance_CheckList>();

						if (syncReponse != null && syncReponse.getResult() == 1) {
							continueSync = syncReponse.isMore();

							for (SyncPull.Files file : syncReponse.getFiles()) {
								Equipment_Maintenance_CheckList item = new Gson().fromJson(file.getData(), Equipment_Maintenance_CheckList.class);
								control.add(item.getPrechecklistId() + "");
								dataList.add(item);
								reqCount++;
							}
							if (dataList.size() > 0)
								insertList(context, dataList);

							dataList.clear();
							// Following requests clear the new-sync flag and continue from the
							// server's update time for the page just stored.
							reqAction.setNewSync(false);
							reqAction.setUpdatedate(syncReponse.getUpdateTime());
							__result = true;
						}
						break;
					}
					// Empties the table and asks again for every record; after a full request it ends the loop.
					case 99053: {
						// server asks for a full reset of the local table
						Helper_Equipment_Maintenance_CheckList.deleteAllRows(context);
						continueSync = reqAction.askAgainForEveryRecord();
						break;
					}
					default: {
						__result = false;
						continueSync = false;
						break;
					}
					}
				} else {
					__result = false;
					continueSync = false;
				}

			} while (continueSync);

			// Pruning happens only after a clean sync whose final page succeeded, and never with
			// an empty id list.
			if (__result && _cleanSync && control.size() > 0)
				Helper_Equipment_Maintenance_CheckList.deleteExceptIDS(context, control);

		} catch (Exception e) {
			throw e;
		}

		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		if (__result && !continueSync) {
			history.setResult(1);
			sync.setLastsync(timestamp);
			sync.setNextsync(timestamp+sync.getFrequency());
			// Each saved run increments reset; when it goes from 100 to 101 it is set back to 0
			// and this sync's history is cleaned.
			sync.setReset(sync.getReset() +1);
			if (sync.getReset() > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
		// Inserted after every run that doesn't throw, with result 1 only when the sync was saved.
		Helper_SyncHistory.insert(context, history);
	}

	/**
	 * Reads records from a JSON array of SyncPull.Files instead of the network. Any non-null
	 * parse, even of an empty array, counts as success and stamps lastsync and nextsync from the
	 * current time.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
		Boolean __result = false;
		try {
			int reqCount = 0;
			ArrayList<String> control = new ArrayList<String>();
			SyncPull.Files syncReponse[] = new Gson().fromJson(filedata, SyncPull.Files[].class);

			if (syncReponse != null) {
				__result = true;
				ArrayList<Equipment_Maintenance_CheckList> dataList = new ArrayList<Equipment_Maintenance_CheckList>();
				for (SyncPull.Files file : syncReponse) {
					Equipment_Maintenance_CheckList item = new Gson().fromJson(file.getData(), Equipment_Maintenance_CheckList.class);
					control.add(item.getPrechecklistId() + "");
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
			sync.setNextsync(System.currentTimeMillis()+sync.getFrequency());
			sync.setReset(sync.getReset() +1);
			if (sync.getReset() > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
	}

	/**
	 * Elements must be Equipment_Maintenance_CheckList, or toArray throws ArrayStoreException;
	 * returns true whenever it completes.
	 */
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		Helper_Equipment_Maintenance_CheckList.insertHistoryList(context,
				(Equipment_Maintenance_CheckList[]) dataList.toArray(new Equipment_Maintenance_CheckList[dataList.size()]));
		return true;
	}
	
	public static void insertHistoryList(Context context, Equipment_Maintenance_CheckList[] historyList) {

		if (historyList.length == 0)
			return;

		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for (Equipment_Maintenance_CheckList history : historyList) {
			// Passing true keeps the server's id as the local _id.
			values.add(getContentValue(history, true));
		}

		context.getContentResolver().bulkInsert(Provider_Equipment_Maintenance_CheckList.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
	}

	/**
	 * Reads the single count(*) row; the value comes from column 0.
	 */
	public static int totalCount(Context context) {
		Cursor countCursor = context.getContentResolver().query(Provider_Equipment_Maintenance_CheckList.CONTENT_URI, new String[] { "count(*) AS count" },
				null, null, null);
		countCursor.moveToFirst();
		final int count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}

	/**
	 * Maps the row the cursor is currently on, so callers position it first. Returns null only for
	 * a cursor with no rows.
	 */
	private static Equipment_Maintenance_CheckList getFromCursor(Cursor cursor) {
		Equipment_Maintenance_CheckList item = null;
		if (cursor.getCount() == 0)
			return item;

		item = new Equipment_Maintenance_CheckList();
		item.setPrechecklistId(cursor.getInt(cursor.getColumnIndex("_id")));
		item.setMainid(cursor.getInt(cursor.getColumnIndex("mainid")));
		item.setName(cursor.getString(cursor.getColumnIndex("name")));
		item.setDisplayorder(cursor.getInt(cursor.getColumnIndex("displayorder")));
		item.setActive(cursor.getInt(cursor.getColumnIndex("active")));
		return item;
	}

	/**
	 * With _FULL the _id column is included; Update passes false so the key is not rewritten and
	 * the id is used only in its where clause.
	 */
	private static ContentValues getContentValue(Equipment_Maintenance_CheckList item, boolean _FULL) {
		ContentValues values = new ContentValues();
		if (_FULL)
			values.put("_id", item.getPrechecklistId());

		values.put("mainid", item.getMainid());
		values.put("name", item.getName());
		values.put("displayorder", item.getDisplayorder());
		values.put("active", item.getActive());
		return values;
	}

	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(Provider_Equipment_Maintenance_CheckList.CONTENT_URI, null, null);
	}

	/**
	 * Builds one NOT IN clause from the ids, so ids 3 and 7 give _id NOT IN (3, 7), and returns
	 * how many rows were deleted.
	 */
	public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
		String query = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
		return context.getContentResolver().delete(Provider_Equipment_Maintenance_CheckList.CONTENT_URI, query, null);
	}

	/**
	 * Looks up by id appended to the content URI; null for a null or empty cursor.
	 */
	public static Equipment_Maintenance_CheckList getID(Context context, int id) {
		Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(Provider_Equipment_Maintenance_CheckList.CONTENT_URI, id), null, null,
				null, null);
		Equipment_Maintenance_CheckList item = null;
		if (cursor != null) {
			cursor.moveToFirst();
			item = getFromCursor(cursor);
			cursor.close();
		}
		return item;
	}

	/**
	 * Returns the first active item for this mainid by display order, or null when there is none.
	 */
	public static Equipment_Maintenance_CheckList getChecklist(Context context, int id) {
		String query = "mainid=\"" + id + "\"";
		query += " AND active =\'1\'";
	    Cursor cursor = context.getContentResolver().query(Provider_Equipment_Maintenance_CheckList.CONTENT_URI, null, query, null, "displayorder ASC");
		Equipment_Maintenance_CheckList item = null;
		if (cursor != null) {
			cursor.moveToFirst();
			item = getFromCursor(cursor);
			cursor.close();
		}
		return item;
	}

    /**
     * Changes the row whose _id equals the item's prechecklist id and returns the number of rows
     * updated, 0 when no row has that id.
     */
    public static int Update (Context context, Equipment_Maintenance_CheckList item) {
        return context.getContentResolver().update(
                Provider_Equipment_Maintenance_CheckList.CONTENT_URI, getContentValue(item, false),
                "_id='" + item.getPrechecklistId() + "'", null);
    }

	/**
	 * Builds one object per active item for mainid in display order. An empty cursor gives a
	 * zero-length array since the loop never runs; a null cursor gives null.
	 */
	public static Equipment_Maintenance_CheckList[] getActiveCheckList(Context context, int mid) {
		String query = "mainid=\"" + mid + "\"";
		query += " AND active =\'1\'";
		Cursor cursor = context.getContentResolver().query(Provider_Equipment_Maintenance_CheckList.CONTENT_URI, null, query, null, "displayorder ASC");
		Equipment_Maintenance_CheckList item[] = null;
		if (cursor != null) {
			item = new Equipment_Maintenance_CheckList[cursor.getCount()];
			int i = 0;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				item[i] = getFromCursor(cursor);
				i++;
				cursor.moveToNext();
			}
			cursor.close();
		}
		return item;
	}
}

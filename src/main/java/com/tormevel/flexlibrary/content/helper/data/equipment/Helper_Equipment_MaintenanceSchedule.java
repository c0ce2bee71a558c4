/*
 * Downloads maintenance-schedule records from the server page by page, stores them in the local
 * content provider table and answers lookups on that table. doSync posts SyncPull requests through
 * util_Network, turns each returned file into an Equipment_MaintenanceSchedule, and bulk-inserts
 * the page through insertList, insertHistoryList and getContentValue; initalSync does the same
 * from JSON already in hand. Each of them records the run on the SyncMaster and saves it through
 * Helper_Sync only when the download succeeded. The lookups build selection strings from their
 * arguments and turn rows back into objects with getFromCursor.
 */
package com.tormevel.flexlibrary.content.helper.data.equipment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.equipment.Equipment_MaintenanceSchedule;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.equipment.Provider_Equipment_MaintenanceSchedule;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_Equipment_MaintenanceSchedule implements Helper_Base {

	public static String TAG = Helper_Equipment_MaintenanceSchedule.class.getSimpleName();

	/**
	 * Requests pages of up to 500 records newer than the last sync and keeps posting while the
	 * server reports more. A thrown exception skips saving both the SyncMaster and the history
	 * row.
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {

		Long timestamp = 0l;
		SyncPull.Request reqAction = new SyncPull().new Request();
		reqAction.setAction("download");
		reqAction.setType("eqm_dates");
		reqAction.setRecordCount(500);
		// lastsync holds milliseconds, since it is set from System.currentTimeMillis below, so it
		// is divided by 1000 for the request; 123,456 ms becomes 123.
		reqAction.setUpdatedate(sync.getLastsync() / 1000);
		reqAction.setNewSync(true);

		// A clean sync and a master that has never synced both ask from update date 1 instead of
		// the stored time.
		if (_cleanSync || reqAction.getUpdatedate() == 0)
			reqAction.setUpdatedate(1l);

		boolean __result = false;
		boolean continueSync = true;
		int reqCount = 0;

		try {
			// Collects every downloaded _id as a string across all pages; after a clean sync it
			// names the rows to keep.
			ArrayList<String> control = new ArrayList<String>();
			do {
				// Taken before each request, so the saved lastsync is the moment the final page
				// was asked for, not when it was stored.
				timestamp = System.currentTimeMillis();
				// A null response ends the loop without saving the sync.
				__result = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());

				if (syncReponse != null) {
					switch (syncReponse.getResult()) {
					case 1: {
						__result = true;
						ArrayList<Equipment_MaintenanceSchedule> dataList = new ArrayList<Equipment_MaintenanceSchedule>();

						if (syncReponse != null && syncReponse.getResult() == 1) {
							// isMore alone decides whether another page is requested after this
							// one.
							continueSync = syncReponse.isMore();

							for (SyncPull.Files file : syncReponse.getFiles()) {
								Equipment_MaintenanceSchedule item = new Gson().fromJson(file.getData(), Equipment_MaintenanceSchedule.class);
								control.add(item.getMaintenancedatesId() + "");
								dataList.add(item);
								reqCount++;
							}
							if (dataList.size() > 0)
								insertList(context, dataList);

							dataList.clear();
							// Later requests drop the new-sync flag and resume from the response's
							// update time, which is how paging advances.
							reqAction.setNewSync(false);
							reqAction.setUpdatedate(syncReponse.getUpdateTime());
							__result = true;
						}
						break;
					}
					// Empties the table and asks again for every record; after a full request it ends the loop.
					case 99053: {
						// server asks for a full reset of the local table
						Helper_Equipment_MaintenanceSchedule.deleteAllRows(context);
						continueSync = reqAction.askAgainForEveryRecord();
						break;
					}
					default: {
						// any other result ends the run without advancing lastsync
						__result = false;
						continueSync = false;
						break;
					}
					}
				} else {
					continueSync = false;
				}

			} while (continueSync);

			// Rows not seen in this run are removed only after a clean sync whose last page
			// succeeded; the size check keeps an empty id list away from deleteExceptIDS.
			if (_cleanSync && control.size() > 0 && __result)
				Helper_Equipment_MaintenanceSchedule.deleteExceptIDS(context, control);

		} catch (Exception e) {
			throw e;
		}

		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		// Requires the last page to succeed with nothing more pending. The reset counter rises on
		// each saved run: at 100 it becomes 101, passes the check, drops to 0 and the history for
		// this sync name is cleaned.
		if (__result && !continueSync) {
			history.setResult(1);
			sync.setLastsync(timestamp);
			sync.setNextsync(timestamp+sync.getFrequency());
			sync.setReset(sync.getReset() +1);
			if (sync.getReset() > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
		// The history row is inserted whether or not the run succeeded; its result is set to 1
		// only on success.
		Helper_SyncHistory.insert(context, history);
	}

	/**
	 * Loads records from a JSON array of SyncPull.Files without contacting the server. Any array
	 * that parses, even an empty one, counts as success and stamps lastsync with the current time;
	 * a null parse leaves the SyncMaster unsaved.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
		Boolean __result = false;
		try {
			int reqCount = 0;
			ArrayList<String> control = new ArrayList<String>();
			SyncPull.Files syncReponse[] = new Gson().fromJson(filedata, SyncPull.Files[].class);

			if (syncReponse != null) {
				__result = true;
				ArrayList<Equipment_MaintenanceSchedule> dataList = new ArrayList<Equipment_MaintenanceSchedule>();
				for (SyncPull.Files file : syncReponse) {
					Equipment_MaintenanceSchedule item = new Gson().fromJson(file.getData(), Equipment_MaintenanceSchedule.class);
					control.add(item.getMaintenancedatesId() + "");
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
	 * The raw list must hold only Equipment_MaintenanceSchedule items, or toArray throws
	 * ArrayStoreException; the method returns true whenever it doesn't throw.
	 */
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		Helper_Equipment_MaintenanceSchedule.insertHistoryList(context,
				(Equipment_MaintenanceSchedule[]) dataList.toArray(new Equipment_MaintenanceSchedule[dataList.size()]));
		return true;
	}
	
	/**
	 * An empty array returns before the resolver is touched; otherwise every item, with its _id,
	 * goes in one bulkInsert call.
	 */
	public static void insertHistoryList(Context context, Equipment_MaintenanceSchedule[] historyList) {

		if (historyList.length == 0)
			return;

		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for (Equipment_MaintenanceSchedule history : historyList) {
			values.add(getContentValue(history));
		}

		context.getContentResolver().bulkInsert(Provider_Equipment_MaintenanceSchedule.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
	}

	public static int totalCount(Context context) {
		Cursor countCursor = context.getContentResolver().query(Provider_Equipment_MaintenanceSchedule.CONTENT_URI, new String[] { "count(*) AS count" },
				null, null, null);
		countCursor.moveToFirst();
		final int count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}

	/**
	 * Reads whatever row the cursor is on, so callers must position it first; returns null only
	 * when the cursor has no rows. Column _id fills maintenancedatesId, mirroring getContentValue.
	 */
	private static Equipment_MaintenanceSchedule getFromCursor(Cursor cursor) {
		Equipment_MaintenanceSchedule item = null;
		if (cursor.getCount() == 0)
			return item;

		item = new Equipment_MaintenanceSchedule();
		item.setMaintenancedatesId(cursor.getInt(cursor.getColumnIndex("_id")));
		item.setEquiptmentid(cursor.getInt(cursor.getColumnIndex("equiptmentid")));
		item.setTypeid(cursor.getInt(cursor.getColumnIndex("typeid")));
		item.setLastrun(cursor.getLong(cursor.getColumnIndex("lastrun")));
		item.setNextrun(cursor.getLong(cursor.getColumnIndex("nextrun")));
		item.setLastrunid(cursor.getInt(cursor.getColumnIndex("lastrunid")));
		item.setFrequency(cursor.getInt(cursor.getColumnIndex("frequency")));
		item.setProvider(cursor.getInt(cursor.getColumnIndex("provider")));
		item.setInterval(cursor.getInt(cursor.getColumnIndex("interval")));
		item.setNextodo(cursor.getInt(cursor.getColumnIndex("nextodo")));
		item.setActive(cursor.getInt(cursor.getColumnIndex("active")));
		return item;
	}

	private static ContentValues getContentValue(Equipment_MaintenanceSchedule item) {
		ContentValues values = new ContentValues();
		values.put("_id", item.getMaintenancedatesId());
		values.put("equiptmentid", item.getEquiptmentid());
		values.put("typeid", item.getTypeid());
		values.put("lastrun", item.getLastrun());
		values.put("nextrun", item.getNextrun());
		values.put("lastrunid", item.getLastrunid());
		values.put("frequency", item.getFrequency());
		values.put("provider", item.getProvider());
		values.put("interval", item.getInterval());
		values.put("nextodo", item.getNextodo());
		values.put("active", item.getActive());
		return values;
	}

	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(Provider_Equipment_MaintenanceSchedule.CONTENT_URI, null, null);
	}

	/**
	 * Joins the ids with ", " into one NOT IN clause, so ids 4 and 9 give _id NOT IN (4, 9); the
	 * return value is the number of rows deleted.
	 */
	public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
		String query = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
		return context.getContentResolver().delete(Provider_Equipment_MaintenanceSchedule.CONTENT_URI, query, null);
	}

	/**
	 * Fetches by appending the id to the content URI; null when the cursor is null or empty.
	 */
	public static Equipment_MaintenanceSchedule getID(Context context, int id) {
		Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(Provider_Equipment_MaintenanceSchedule.CONTENT_URI, id), null, null, null,
				null);
		Equipment_MaintenanceSchedule item = null;
		if (cursor != null) {
			cursor.moveToFirst();
			item = getFromCursor(cursor);
			cursor.close();
		}
		return item;
	}

	/**
	 * Matches the id against equiptmentid and, with typeid ascending, returns the row with the
	 * lowest typeid.
	 */
	public static Equipment_MaintenanceSchedule getLongID(Context context, Long id) {
		String query = "equiptmentid=\"" + id + "\"";
	    Cursor cursor = context.getContentResolver().query(Provider_Equipment_MaintenanceSchedule.CONTENT_URI, null, query, null, "typeid ASC");
		Equipment_MaintenanceSchedule item = null;
		if (cursor != null) {
			cursor.moveToFirst();
			item = getFromCursor(cursor);
			cursor.close();
		}
		return item;
	}

    /**
     * Among the equipment's active rows, ordered by nextrun ascending, returns the one with the
     * earliest nextrun.
     */
    public static Equipment_MaintenanceSchedule getNextMaintenance (Context context, int id) {
        String query = "equiptmentid=\"" + id + "\"";
        query += " AND active =\'1\'";
        Cursor cursor = context.getContentResolver().query(Provider_Equipment_MaintenanceSchedule.CONTENT_URI, null, query, null, "nextrun ASC");
        Equipment_MaintenanceSchedule item = null;
        if (cursor != null) {
            cursor.moveToFirst();
            item = getFromCursor(cursor);
            cursor.close();
        }
        return item;
    }

	/**
	 * No sort order is given, so which active row with this typeid comes back is up to the
	 * provider.
	 */
	public static Equipment_MaintenanceSchedule getType(Context context, int type) {
		String query = "typeid=\"" + type + "\"";
		query += " AND active =\'1\'";
		Cursor cursor = context.getContentResolver().query(Provider_Equipment_MaintenanceSchedule.CONTENT_URI, null,
				query, null, null);
		Equipment_MaintenanceSchedule item = null;
		if (cursor != null) {
			cursor.moveToFirst();
			item = getFromCursor(cursor);
			cursor.close();
		}
		return item;
	}

	/**
	 * Returns the typeid of each active row for the equipment, as strings. An empty cursor yields
	 * a zero-length array because moveToFirst leaves it after the last row; a null cursor yields
	 * null.
	 */
	public static String[] getTypeIDS(Context context, int id) {
		String query = "equiptmentid=\"" + id + "\"";
		query += " AND active =\'1\'";
		Cursor cursor = context.getContentResolver().query(Provider_Equipment_MaintenanceSchedule.CONTENT_URI, null,
				query, null, null);
		String [] item =  null;
		if (cursor != null) {
			item = new String[cursor.getCount()];
			int i = 0;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				item[i] = cursor.getString(cursor.getColumnIndex("typeid"));
				i++;
				cursor.moveToNext();
			}
			cursor.close();
		}
		return item;
	}
}

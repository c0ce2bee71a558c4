/*
 * Pulls maintenance certificate records from the server into a local content provider table and
 * reads them back. doSync posts a "download" request again and again, turns each returned file's
 * JSON into an item, bulk-inserts each page through insertList, and carries the server's update
 * time into the next request until no more pages are reported. initalSync loads the same kind of
 * JSON from a given string instead of the network. Both change the shared SyncMaster record (last
 * and next sync times, reset counter) only on success. doSync also writes a SyncHistory entry
 * whenever it ends without throwing.
 */
package com.tormevel.flexlibrary.content.helper.data.equipment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.equipment.Equipment_MaintenanceCertificates;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.equipment.Provider_Equipment_MaintenanceCertificates;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_Equipment_MaintenanceCertificates implements Helper_Base {

	public static String TAG = Helper_Equipment_MaintenanceCertificates.class.getSimpleName();

	/*******************************************************************************************************************
	 * Sync Functions
	 ******************************************************************************************************************/
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean cleanSync) throws Exception {
		// Setup Request
		SyncPull pull = new SyncPull();
		SyncPull.Request reqAction = pull.new Request();
		reqAction.setAction("download");
		reqAction.setType("eqm_maintenancedocs");
		// lastsync is kept in milliseconds, since it is set from System.currentTimeMillis below,
		// while the request takes seconds; a lastsync of 5,000 ms becomes an update date of 5.
		reqAction.setUpdatedate(sync.getLastsync() / 1000);
		reqAction.setNewSync(true);
		// A clean sync asks from update date 1 so the whole table comes back, which lets
		// deleteExceptIDS afterwards drop rows that were not received.
		if (cleanSync) {
			reqAction.setUpdatedate((long) 1);
		}
		// A lastsync under 1,000 ms divides down to 0; it is raised to 1 so 0 is never sent.
		if (reqAction.getUpdatedate() == 0) {
			reqAction.setUpdatedate((long) 1);
		}

		boolean result = false;
		boolean continueSync = true;
		Long timestamp = (long) 0;
		int reqCount = 0;

		try {
			// Collects the ID of every item received over all pages, for the clean-sync delete.
			ArrayList<String> control = new ArrayList<String>();
			do {
				// Taken before each request, so after the loop it holds the start time of the last
				// page, and lastsync is set to that rather than to the finish time.
				timestamp = System.currentTimeMillis();
				// Reset on each page; only a result-1 response with more pages, or the 99053
				// branch, keeps the loop going, so a null response or any other result code ends
				// it.
				continueSync = false;
				result = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
				if (syncReponse != null) {
					switch (syncReponse.getResult()) {
					case 1:
						result = true;
						ArrayList<Equipment_MaintenanceCertificates> dataList = new ArrayList<Equipment_MaintenanceCertificates>();

						if (syncReponse != null && syncReponse.getResult() == 1) {

							// The server's isMore flag alone decides whether another page is
							// fetched.
							continueSync = syncReponse.isMore();
							for (SyncPull.Files file : syncReponse.getFiles()) {
								Equipment_MaintenanceCertificates item = new Gson().fromJson(file.getData(), Equipment_MaintenanceCertificates.class);
								// IDs are kept as strings so they can be joined straight into the
								// NOT IN list of deleteExceptIDS.
								control.add("" + item.getEqmaintenancecertificateId());
								dataList.add(item);
								reqCount++;
							}
							// Save List
							if (dataList.size() > 0) {
								insertList(context, dataList);
							}
							dataList.clear();

							// Later pages are sent as continuation requests that start from the
							// server's update time, not from the original date.
							reqAction.setNewSync(false);
							reqAction.setUpdatedate(syncReponse.getUpdateTime());
							result = true;
						}
						break;
					// Empties the table and asks again for every record; after a full request it ends the loop.
					case 99053:
						// clear the local table
						deleteAllRows(context);
						continueSync = reqAction.askAgainForEveryRecord();
						break;
					default:
						break;
					}
				}
			} while (continueSync);
			// check data
			if (cleanSync) {
				// Needs at least one received ID and a successful last response; otherwise no rows
				// are removed, even on a clean sync.
				if (control.size() > 0 && result) {
					deleteExceptIDS(context, control);
				}
			}
		} catch (Exception e) {
			throw e;
		}

		// Counts items over all pages, even when success is not recorded below.
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		// Record results
		if (result) {
			// lastsync and nextsync move only when the last response was result 1.
			if (!continueSync) {
				history.setResult(1); // Responce Success

				// Record lastsync and nextsync
				sync.setLastsync(timestamp);
				sync.setNextsync(timestamp + sync.getFrequency());
				// The counter grows once per successful sync; going from 100 to 101 makes it
				// exceed 100, so it returns to 0 and the history for this sync name is pruned.
				sync.setReset(sync.getReset() + 1);
				if (sync.getReset() > 100) {
					sync.setReset(0);
					Helper_SyncHistory.cleanHistory(context, sync.getName());
				}

				Helper_Sync.saveSync(context, sync);
			}
		}
		// Written whether or not the sync succeeded; its result is 1 only if set above, otherwise
		// whatever the caller left in it.
		Helper_SyncHistory.insert(context, history);
	}

	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
		Boolean result = false;
		try {
			int reqCount = 0;
			ArrayList<String> control = new ArrayList<String>();

			// If Gson gives null here, result stays false and the SyncMaster is left unchanged.
			SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);

			if (syncReponse != null) {
				result = true;
				ArrayList<Equipment_MaintenanceCertificates> dataList = new ArrayList<Equipment_MaintenanceCertificates>();
				for (SyncPull.Files file : syncReponse) {
					Equipment_MaintenanceCertificates item = new Gson().fromJson(file.getData(), Equipment_MaintenanceCertificates.class);
					control.add("" + item.getEqmaintenancecertificateId());
					dataList.add(item);
					reqCount++;
				}
				// Save List
				if (dataList.size() > 0) {
					insertList(context, dataList);
				}
				dataList.clear();

			}
		} catch (Exception e) {
			throw e;
		}

		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		// Record results
		if (result) {
			// Record lastsync and nextsync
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

	/*******************************************************************************************************************
	 * Insert Functions
	 ******************************************************************************************************************/
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		// The list must hold only certificate items, or toArray into the typed array throws
		// ArrayStoreException; true is returned whatever the provider did.
		insertHistoryList(context, (Equipment_MaintenanceCertificates[]) dataList.toArray(new Equipment_MaintenanceCertificates[dataList.size()]));
		return true;
	}

	public static void insertHistoryList(Context Context, Equipment_MaintenanceCertificates[] historyList) {
		// An empty array makes no provider call at all.
		if (historyList.length != 0) {
			ArrayList<ContentValues> values = new ArrayList<ContentValues>();
			for (Equipment_MaintenanceCertificates history : historyList) {
				values.add(getContentValue(history));
			}
			// Each row carries the server's ID as _ID; what happens to a repeated ID is up to the
			// provider.
			Context.getContentResolver().bulkInsert(Provider_Equipment_MaintenanceCertificates.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
		}
	}

	/*******************************************************************************************************************
	 * GET Cursor Functions
	 ******************************************************************************************************************/

	public static int totalCount(Context con) {
		// The projection asks the provider for one aggregated row, whose column 0 holds the count.
		Cursor countCursor = con.getContentResolver().query(Provider_Equipment_MaintenanceCertificates.CONTENT_URI, new String[] { "count(*) AS count" }, null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();

		return count;
	}

	// --------------------------------------------------------------------
	// ---- FROM Cursor
	private static Equipment_MaintenanceCertificates getFromCursor(Cursor cursor) {
		Equipment_MaintenanceCertificates item = null;
		// Reads the row the cursor is on, so callers must position it first; an empty cursor gives
		// null.
		if (cursor.getCount() != 0) {
			item = new Equipment_MaintenanceCertificates();
			item.setEqmaintenancecertificateId(cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)));
			item.setMaintenanceid(cursor.getInt(cursor.getColumnIndex("maintenanceid")));
			item.setFilename(cursor.getString(cursor.getColumnIndex("filename")));
			item.setActive(cursor.getInt(cursor.getColumnIndex("active")));
		}
		return item;
	}

	// --------------------------------------------------------------------
	// ---- CONTENT VALUE
	private static ContentValues getContentValue(Equipment_MaintenanceCertificates item) {
		ContentValues values = new ContentValues();
		values.put(BaseColumns._ID, item.getEqmaintenancecertificateId());
		values.put("maintenanceid", item.getMaintenanceid());
		values.put("filename", item.getFilename());
		values.put("active", item.getActive());
		return values;
	}

	public static int deleteAllRows(Context con) {
		return con.getContentResolver().delete(Provider_Equipment_MaintenanceCertificates.CONTENT_URI, null, null);
	}

	public static int deleteExceptIDS(Context con, ArrayList<String> ids) {
		// IDs ["3", "7"] build "_id NOT IN (3, 7)", so every row whose ID is not listed is
		// deleted.
		String query = BaseColumns._ID + " NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
		return con.getContentResolver().delete(Provider_Equipment_MaintenanceCertificates.CONTENT_URI, query, null);
	}

	// --------------------------------------------------------------------
	// ---- CURSOR
	public static Equipment_MaintenanceCertificates getID(Context con, int id) {
		// The ID becomes the last path segment of the URI, e.g. ".../5" for id 5; the provider
		// decides how that maps to a row.
		Uri uri = ContentUris.withAppendedId(Provider_Equipment_MaintenanceCertificates.CONTENT_URI, id);
		Equipment_MaintenanceCertificates item = null;
		Cursor cursor = con.getContentResolver().query(uri, null, null, null, null);
		// If no row matches, getFromCursor sees a count of 0 and null is returned.
		if (cursor != null) {
			cursor.moveToFirst();
			item = getFromCursor(cursor);
			cursor.close();
		}

		return item;
	}

}

/*
 * Mirrors the affected-parties master list from the sync server into a local content provider
 * table and reads it back. doSync pages through server responses. It turns each file's JSON data
 * into an RR_affected_Master, bulk-inserts each page and remembers every received id, so a clean
 * sync can afterwards delete local rows the server did not send. initalSync loads the same records
 * from a JSON array passed in by the caller instead of the network. Both then update the shared
 * SyncMaster (last and next sync time, reset counter) and save it, while the static query and
 * delete methods use the same provider URI and column names.
 */
package com.tormevel.flexlibrary.content.helper.data.riskassesment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.riskassesment.RR_affected_Master;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.riskassesment.Provider_RR_afectedParties_Master;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_RR_AfectedParties_Master implements Helper_Base {

	public static String TAG = Helper_RR_AfectedParties_Master.class
			.getSimpleName();

	public Helper_RR_AfectedParties_Master() {
	}

	/**
	 * Runs one pull sync. A history entry is written at the end whenever no exception escapes, but
	 * the SyncMaster is saved only when the final response succeeded and no more pages are
	 * pending.
	 */
	public void doSync(Context context, ConnectionState cState,
			SyncMaster sync, SyncHistory history, Boolean _cleanSync)
			throws Exception {
		SyncPull mSync = new SyncPull();
		// Build the request
		SyncPull.Request reqAction = mSync.new Request();
		reqAction.setAction("download");
		reqAction.setType("RR_AffectedParties_Master");
		// Milliseconds become seconds, e.g. a lastsync of 5000 ms is sent as 5.
		reqAction.setUpdatedate(sync.getLastsync() / 1000); // Convert to Unix
															// timestamp
		reqAction.setNewSync(true);
		boolean loop = true;
		boolean result = false;
		int reqCount = 0;
		Long timestamp = 0L;
		// A clean sync, or a stored lastsync below 1000 ms (which divides to 0), starts from 1 so
		// the server sends every record.
		if (_cleanSync || reqAction.getUpdatedate() == 0) {
			reqAction.setUpdatedate(1l);
		}
		try {
			// Holds the id of every record received across all pages, as text, for the NOT IN
			// clause used when pruning.
			ArrayList<String> control = new ArrayList<String>();
			while (loop) {
				// Taken before each request, so after the loop it holds the start time of the last
				// request, which becomes lastsync.
				timestamp = System.currentTimeMillis();
				result = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync(
						cState, new Gson().toJson(reqAction),
						reqAction.getQueueid());
				if (syncReponse != null) {
					switch (syncReponse.getResult()) {
					case 1:
						result = true;
						ArrayList<RR_affected_Master> dataList = new ArrayList<RR_affected_Master>();

						if (syncReponse != null && syncReponse.getResult() == 1) {
							// The server tells whether another page follows, and the next request
							// carries the server's updateTime instead of the first date.
							loop = syncReponse.isMore();
							for (SyncPull.Files syncFile : syncReponse
									.getFiles()) {
								RR_affected_Master item = (new Gson()
										.fromJson(syncFile.getData(),
												RR_affected_Master.class));
								control.add(new StringBuilder().append(
										item.getRraffectedId()).toString());
								dataList.add(item);
								L.i("TAG",
										new StringBuilder().append(item
												.getActive()).toString());
								reqCount++;
							}
							if (dataList.size() > 0) {
								insertList(context, dataList);
							}
							dataList.clear();
							// Later pages are asked for as continuations from the update time the
							// server supplied.
							reqAction.setNewSync(false);
							reqAction.setUpdatedate(Long.valueOf(syncReponse
									.getUpdateTime()));
							result = true;
						}
						break;
					case 99053:
						// Empties the table and asks again for every record; after a full request it ends the loop.
						deleteAllRows(context);
						loop = reqAction.askAgainForEveryRecord();
						break;
					// Ends the loop as a success without reading any files from this response.
					case 99103:
						loop = false;
						result = true;
						break;
					// Any other result code ends the loop as a failure, so nothing is pruned and
					// the SyncMaster stays unsaved, while pages already inserted remain in the
					// table.
					default:
						loop = false;
						result = false;
						break;
					}
				} else {
					loop = false;
					result = false;
				}
			}
			if (_cleanSync && control.size() > 0 && result) {
				deleteExceptIDS(context, control);
			}
		} catch (Exception e) {
			// Rethrown unchanged, which skips the history and SyncMaster updates below.
			throw e;
		}
		// Counts records received across all pages, even when a later page fails.
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context,
				sync.getDisplayname()));
		if (result && loop == false) {
			history.setResult(1);
			sync.setLastsync(timestamp);
			sync.setNextsync((timestamp + sync.getFrequency()));
			sync.setReset(sync.getReset() + 1);
			// The counter rises by one per successful sync. When it reaches 101 it restarts at 0
			// and the history for this sync name is cleaned.
			if (sync.getReset() > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
		Helper_SyncHistory.insert(context, history);
	}

	/**
	 * Loads records from a JSON array of files rather than the network, and writes no history
	 * entry.
	 */
	public void initalSync(Context context, ConnectionState cState,
			SyncMaster sync, String filedata) throws Exception {
		Boolean result = false;
		try {
			int reqCount = 0;
			ArrayList<String> control = new ArrayList<String>();
			// If parsing yields null, result stays false and the SyncMaster is not updated.
			SyncPull.Files[] syncReponse = new Gson().fromJson(filedata,
					SyncPull.Files[].class);
			if (syncReponse != null) {
				result = true;
				ArrayList<RR_affected_Master> dataList = new ArrayList<RR_affected_Master>();
				for (SyncPull.Files syncFile : syncReponse) {
					RR_affected_Master item = (new Gson().fromJson(
							syncFile.getData(), RR_affected_Master.class));
					control.add(new StringBuilder().append(
							item.getRraffectedId()).toString());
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
		// Unlike doSync, the times are read after the insert rather than before the request.
		if (result) {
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

	// ---------------------------------------------------------------------//
	// Insert incoming list to the db //
	// ---------------------------------------------------------------------//
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		// toArray with a typed array throws ArrayStoreException if any element of the raw list is
		// not an RR_affected_Master.
		insertGroupList(
				context,
				(RR_affected_Master[]) dataList
						.toArray(new RR_affected_Master[dataList.size()]));
		return true;
	}

	public static void insertGroupList(Context context, RR_affected_Master[] groupList) {
		// An empty array returns before any provider call.
		if (groupList.length == 0) {
			return;
		}

		ArrayList<ContentValues> cvList = new ArrayList<ContentValues>();
		for (RR_affected_Master group : groupList) {
			cvList.add(getContentValue(group));
		}

		// All rows go to the provider in one bulkInsert call, and how rows with an existing id are
		// handled is up to the provider.
		context.getContentResolver().bulkInsert(
				Provider_RR_afectedParties_Master.CONTENT_URI,
				cvList.toArray(new ContentValues[cvList
						.size()]));
	}

	/**
	 * The count(*) projection yields a single row whose first column is the number of rows in the
	 * table.
	 */
	public static int totalCount(Context context) {
		Cursor cursor = context
				.getContentResolver()
				.query(Provider_RR_afectedParties_Master.CONTENT_URI,
						new String[] { "count(*) AS count", }, null, null,
						null);
		cursor.moveToFirst();
		int lNumRows = cursor.getInt(0);
		cursor.close();
		return lNumRows;
	}

	private static RR_affected_Master getFromCursor(Cursor cursor) {
		// Reads the row the cursor is on, so callers move it first; an empty cursor gives null
		// instead of reading columns.
		if (cursor.getCount() == 0) {
			return null;
		}
		RR_affected_Master rr_affected_Master = new RR_affected_Master();
		rr_affected_Master.setRraffectedId(cursor.getInt(cursor
				.getColumnIndex("_id")));
		rr_affected_Master.setName(cursor.getString(cursor
				.getColumnIndex("name")));
		rr_affected_Master.setDescription(cursor.getString(cursor
				.getColumnIndex("description")));
		rr_affected_Master.setDisplayorder(cursor.getInt(cursor
				.getColumnIndex("displayorder")));
		rr_affected_Master.setBackground(cursor.getString(cursor
				.getColumnIndex("background")));
		rr_affected_Master.setFont(cursor.getString(cursor
				.getColumnIndex("font")));
		rr_affected_Master.setActive(cursor.getInt(cursor
				.getColumnIndex("active")));
		return rr_affected_Master;
	}

	/**
	 * Maps the model onto the provider's columns, storing the model id as _id; getFromCursor reads
	 * the same names back.
	 */
	private static ContentValues getContentValue(RR_affected_Master rr_affectedParties_master) {
		ContentValues cv = new ContentValues();
		cv.put("_id", Integer.valueOf(rr_affectedParties_master.getRraffectedId()));
		cv.put("name", rr_affectedParties_master.getName());
		cv.put("description",
				rr_affectedParties_master.getDescription());
		cv.put("displayorder",
				Integer.valueOf(rr_affectedParties_master.getDisplayorder()));
		cv.put("background", rr_affectedParties_master.getBackground());
		cv.put("font", rr_affectedParties_master.getFont());
		cv.put("active", Integer.valueOf(rr_affectedParties_master.getActive()));
		return cv;
	}

	/**
	 * Updates the row whose _id matches the item's id, e.g. id 5 gives the clause _id='5', and
	 * returns the number of rows changed.
	 */
	public static int Update(Context context, RR_affected_Master RR_affectedParties_master) {

		return context.getContentResolver().update(
				Provider_RR_afectedParties_Master.CONTENT_URI,
				getContentValue(RR_affectedParties_master),
				new StringBuilder("_id" + "='")
						.append(RR_affectedParties_master.getRraffectedId()).append("'")
						.toString(), null);
	}

	public static int deleteAllRows(Context context) {
		return context.getContentResolver()
				.delete(Provider_RR_afectedParties_Master.CONTENT_URI, null, null);
	}

	/**
	 * Ids are joined with commas, e.g. ["3","7"] gives _id NOT IN (3, 7), which deletes every row
	 * whose id was not received.
	 */
	public static int deleteExceptIDS(Context context, ArrayList<String> data) {
		String inParams = util_String.implode(", ",
				data.toArray(new String[data.size()]));
		String _whereClause = "_id NOT IN (" + inParams + ")";
		return context.getContentResolver().delete(
				Provider_RR_afectedParties_Master.CONTENT_URI, _whereClause, null);
	}

	/**
	 * Queries the URI with the id appended, and returns null when the provider returns no cursor
	 * or the cursor has no rows.
	 */
	public static RR_affected_Master getItem(Context context, int id) {

		Cursor cursor = context
				.getContentResolver()
				.query(ContentUris.withAppendedId(
						Provider_RR_afectedParties_Master.CONTENT_URI, id),
						null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			RR_affected_Master obj = getFromCursor(cursor);
			cursor.close();
			return obj;

		} else {
			return null;
		}
	}

	/**
	 * Returns rows whose active column is greater than 0, in provider order, or null when the
	 * provider returns no cursor.
	 */
	public static ArrayList<RR_affected_Master> getAllActive(Context context) {
		String _whereClause = "active >" + "'" + "0" + "'";
		Cursor cursor = context.getContentResolver().query(
				Provider_RR_afectedParties_Master.CONTENT_URI, null, _whereClause,
				null, null);

		if (cursor != null) {
			ArrayList<RR_affected_Master> list = new ArrayList<RR_affected_Master>();
			int i = 0;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				RR_affected_Master rr_af_master = getFromCursor(cursor);
				list.add(rr_af_master);
				i++;
				cursor.moveToNext();
			}
			cursor.close();
			return list;
		} else {
			return null;
		}
	}

}

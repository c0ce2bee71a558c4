/*
 * Keeps a local table of RR_Supervisor rows (columns _id, rrid, masterid, active) in step with a
 * server and reads it back. doSync posts a JSON download request in a loop and stores each page of
 * decoded records through insertList and insertGroupList. It carries the server's update time into
 * the next request until the server reports no more pages. initalSync stores records from a JSON
 * string already in hand, with no request. Both then update and save the shared SyncMaster record
 * (last and next sync time, reset counter), while getFromCursor and getContentValue convert
 * between rows and objects for the static queries.
 */
package com.tormevel.flexlibrary.content.helper.data.riskassesment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.riskassesment.RR_Supervisor;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.riskassesment.Provider_RR_Supervisor;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_RR_Supervisors implements Helper_Base {

	public static String TAG = Helper_RR_Supervisors.class.getSimpleName();

	/**
	 * The request date is in seconds, so a stored lastsync of 5000 ms is sent as 5.
	 */
	public void doSync(Context context, ConnectionState cState,
			SyncMaster sync, SyncHistory history, Boolean cleanSync) throws Exception {

		SyncPull oSyncPull = new SyncPull();
		SyncPull.Request reqAction = oSyncPull.new Request();
		reqAction.setAction("download");
		reqAction.setType("RR_supervisors");
		reqAction.setUpdatedate(sync.getLastsync() / 1000);
		reqAction.setNewSync(true);

		// A clean sync, or a stored time of 0, sends 1 in place of the stored seconds.
		if ((cleanSync) || (reqAction.getUpdatedate() == 0)) {
			reqAction.setUpdatedate((long) 1);
		}

		// reqCount totals records over every page and ends up in the history entry.
		int reqCount = 0;
		Long timestamp;
		boolean needToSave = false;
		boolean more = true;
		try {

			ArrayList<String> controlList = new ArrayList<String>();
			do {

				// Taken before each request, so after the loop it holds the start time of the last
				// request, which becomes lastsync.
				timestamp = System.currentTimeMillis();
				String command = new Gson().toJson(reqAction);
				// Reset on each pass so only the last response decides whether the sync time is
				// saved.
				needToSave = false;
				SyncPull.SyncResponse oReponse = util_Network.postSync(cState,
						command, reqAction.getQueueid());
				// A null response means no connection, so the sync stops here instead of asking again.
				if (oReponse == null) {
					throw new Exception("No response from server");
				}
				if (oReponse != null) { // a connection was created

					switch (oReponse.getResult()) {
					// Result 1 carries a page of records; isMore tells whether another request is
					// needed.
					case 1:
						needToSave = true;
						ArrayList<RR_Supervisor> dataList = new ArrayList<RR_Supervisor>();

						if ((oReponse != null)
								&& (oReponse.getResult() == 1)) {

							more = oReponse.isMore();
							for (SyncPull.Files f : oReponse.getFiles()) {
								RR_Supervisor rnData = new Gson().fromJson(
										f.getData(), RR_Supervisor.class);
								// Ids are kept as strings across all pages for the clean-sync
								// delete after the loop.
								controlList.add(rnData.getRrsuperselectedId()+"");
								dataList.add(rnData);
								reqCount++;
							}

							if (dataList.size() > 0) {
								this.insertList(context, dataList);
							}
							dataList.clear();
							reqAction.setNewSync(false); // this is no longer
															// a new sync

							reqAction.setUpdatedate(oReponse
									.getUpdateTime());
							needToSave = true; // triggers the final update of
												// the sync library for this
												// option

						}

						break;

					// Empties the table and asks again for every record; after a full request it ends the loop.
					case 99053:
						this.deleteAllRows(context);
						more = reqAction.askAgainForEveryRecord();
						break;

					// Ends the loop but still lets the sync time be saved, unlike a null response,
					// which throws.
					case 99103:
						needToSave = true;
						more = false;
						break;

					}

				}

			} while (more);

			// After a clean sync, rows whose ids were not received are removed; ids 3 and 7 give
			// the selection "_id NOT IN (3, 7)".
			if(cleanSync && controlList.size() > 0 && needToSave){
				this.deleteExceptIDS(context, controlList);
			}

		} catch (Exception e) {
			// Rethrowing skips everything below, so a failed request writes no history and leaves
			// SyncMaster unsaved.
			throw e;
		}

		history.setRecords(reqCount);

		sync.setSearchname(util_Customer.replaceVariables(context,
				sync.getDisplayname()));

		// if we make changes to data, apply those updates
		if ((needToSave) && (!more)) {
			history.setResult(1);
			// Next sync is the last request's start time plus frequency, e.g. 1000 + 60000 = 61000
			// ms.
			sync.setLastsync(timestamp);
			sync.setNextsync(timestamp + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);

			// The reset counter counts saved syncs; on the 101st save it drops to 0 and old
			// history for this sync name is cleared.
			if (sync.getReset() > 100) {
				sync.setReset(0);

				// remove old history
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}

			Helper_Sync.saveSync(context, sync);
		}

		Helper_SyncHistory.insert(context, history);
	}

	/**
	 * Decodes filedata as a JSON array of Files and stores each record; unlike doSync it deletes
	 * nothing and writes no history entry.
	 */
	public void initalSync(Context context, ConnectionState cState,
			SyncMaster sync, String filedata) throws Exception {
		int reqCount = 0;
		boolean needToSave = false;

		try {

			ArrayList<String> controlList = new ArrayList<String>();

			Gson gson = new Gson();
			SyncPull.Files[] syncReponse = gson.fromJson(filedata,
					SyncPull.Files[].class);

			// A null result leaves needToSave false, so SyncMaster is neither changed nor saved.
			if (syncReponse != null) {
				needToSave = true;
				ArrayList<RR_Supervisor> dataList = new ArrayList<RR_Supervisor>();
				for (SyncPull.Files f : syncReponse) {
					RR_Supervisor rnData = new Gson().fromJson(f.getData(),
							RR_Supervisor.class);
					controlList.add(rnData.getRrsuperselectedId()+"");			
					dataList.add(rnData);
					reqCount++;
				}

				if (dataList.size() > 0) {
					this.insertList(context, dataList);
				}
				dataList.clear();
			}

		} catch (Exception e) {
			throw e;
		}

		sync.setSearchname(util_Customer.replaceVariables(context,
				sync.getDisplayname()));

		if (needToSave) {
			// Two clock reads are made, so nextsync may be a few milliseconds later than lastsync
			// plus frequency.
			sync.setLastsync(System.currentTimeMillis());
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);

			if (sync.getReset() > 100) {
				sync.setReset(0);

				// remove old history
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}

			Helper_Sync.saveSync(context, sync);
		}

	}

	/**
	 * The raw list is copied into an RR_Supervisor array, so any element of another type throws;
	 * the result is true whenever no exception is thrown.
	 */
	@Override
	public boolean insertList(Context context, @SuppressWarnings("rawtypes") ArrayList dataList) {
		insertGroupList(
				context,
				(RR_Supervisor[]) dataList.toArray(new RR_Supervisor[dataList
						.size()]));

		return true;
	}

	/**
	 * An empty array returns before touching the provider; otherwise the whole array goes in one
	 * bulkInsert call.
	 */
	public static void insertGroupList(Context context,
			RR_Supervisor[] groupList) {
		if (groupList.length == 0) {
			return;
		}

		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for (RR_Supervisor group : groupList) {
			values.add(getContentValue(group));
		}
		context.getContentResolver().bulkInsert(
				Provider_RR_Supervisor.CONTENT_URI,
				values.toArray(new ContentValues[values.size()]));
	}

	/**
	 * Reads the single count(*) value from the first row; the cursor is used without a null check.
	 */
	public static int totalCount(Context context) {
		int count = 0;
		Cursor countCursor = context.getContentResolver().query(
				Provider_RR_Supervisor.CONTENT_URI,
				new String[] { "count(*) AS count" }, null, null, null);
		countCursor.moveToFirst();
		count = countCursor.getInt(0);

		countCursor.close();
		return count;
	}

	/**
	 * Reads whatever row the cursor is on and returns null only when the cursor has no rows, so
	 * callers must move it first.
	 */
	private static RR_Supervisor getFromCursor(Cursor cursor) {
		RR_Supervisor oRRSuper;

		if (cursor.getCount() == 0) {
			oRRSuper = null;
		} else {
			oRRSuper = new RR_Supervisor();
			oRRSuper.setRrsuperselectedId(cursor.getInt(cursor.getColumnIndex("_id")));
			oRRSuper.setRrid(cursor.getInt(cursor.getColumnIndex("rrid")));
			oRRSuper.setMasterid(cursor.getInt(cursor.getColumnIndex("masterid")));
			oRRSuper.setActive(cursor.getInt(cursor.getColumnIndex("active")));

		}
		return oRRSuper;
	}

	private static ContentValues getContentValue(RR_Supervisor item) {
		ContentValues cv = new ContentValues();
		// The server id is stored as _id, which getItem, Update and deleteExceptIDS all match on.
		cv.put("_id", item.getRrsuperselectedId());
		cv.put("rrid", item.getRrid());
		cv.put("masterid", item.getMasterid());
		cv.put("active", item.getActive());

		return cv;
	}

	/**
	 * Matches on _id and returns the number of rows changed, 0 when the id is not stored.
	 */
	public static int Update(Context context, RR_Supervisor item) {
		return context
				.getContentResolver()
				.update(Provider_RR_Supervisor.CONTENT_URI,
						getContentValue(item),
						"_id='"
								+ item.getRrsuperselectedId() + "'", null);
	}

	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(
				Provider_RR_Supervisor.CONTENT_URI, null, null);
	}

	/**
	 * Ids are joined into the selection text itself, with no selection arguments.
	 */
	public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
		String selection = "";
		selection = "_id NOT IN ("
				+ util_String.implode(", ", ids.toArray(new String[ids.size()]))
				+ ")";

		return context.getContentResolver().delete(
				Provider_RR_Supervisor.CONTENT_URI, selection, null);
	}

	/**
	 * The id is appended to the content URI; the result is null for a null cursor or when no row
	 * matches.
	 */
	public static RR_Supervisor getItem(Context context, int id) {
		Cursor cursor;
		RR_Supervisor item;
		cursor = context.getContentResolver()
				.query(ContentUris.withAppendedId(
						Provider_RR_Supervisor.CONTENT_URI, id), null, null,
						null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			item = getFromCursor(cursor);
			cursor.close();
		} else {
			item = null;
		}
		return item;
	}

	// get ALL
	public static RR_Supervisor[] getAllItems(Context context) {
		Cursor cursor;
		RR_Supervisor[] itemList;
		cursor = context.getContentResolver().query(
				Provider_RR_Supervisor.CONTENT_URI, null, null, null, null);
		if (cursor != null) {
			// The array is sized to the row count and includes inactive rows, unlike
			// getAllForRiskID.
			itemList = new RR_Supervisor[cursor.getCount()];
			int i = 0;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				itemList[i] = getFromCursor(cursor);
				i++;
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			itemList = null;
		}
		return itemList;
	}

	public static RR_Supervisor[] getAllForRiskID(Context context, int rid) {
		Cursor cursor;
		RR_Supervisor[] itemList;
		// For rid 4 this gives "rrid='4' AND active >'0'", so only active rows of that risk id
		// come back.
		String selection = "rrid='" + rid + "' AND "+ "active" +" >'0'";

		cursor = context.getContentResolver().query(
				Provider_RR_Supervisor.CONTENT_URI, null, selection, null, null);
		if (cursor != null) {
			itemList = new RR_Supervisor[cursor.getCount()];
			int i = 0;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				itemList[i] = getFromCursor(cursor);
				i++;
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			itemList = null;
		}
		return itemList;
	}
	
	/**
	 * Matches masterid, rrid and active above 0, and returns only the first matching row, or null
	 * when none match.
	 */
	public static RR_Supervisor getForMasterid(Context context, int ID, int rid) {
		Cursor cursor;
		RR_Supervisor item;
		String selection = "masterid='" + ID + "'";
		selection+= "AND "+ "rrid"+"='"+rid+"'";
		selection+= " AND "+ "active" + ">'0' ";
		
		cursor = context.getContentResolver().query(
				Provider_RR_Supervisor.CONTENT_URI, null, selection, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			item = getFromCursor(cursor);
			cursor.close();
		} else {
			item = null;
		}
		return item;
	}
}

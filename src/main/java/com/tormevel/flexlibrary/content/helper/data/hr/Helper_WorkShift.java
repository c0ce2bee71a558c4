/*
 * Keeps the local work-shift table behind Provider_TAShift in step with the server and offers
 * lookups on it. doSync repeatedly posts a download request, bulk-inserts each page of WorkShifts
 * records through insertList and carries the server's update time into the next request.
 * initalSync loads the same record format from a JSON string. On success both move the
 * SyncMaster's lastsync and nextsync forward and save it, and doSync also stores a SyncHistory
 * entry. Rows hold only id, name and active; getFromCursor and getContentValue convert between
 * rows and WorkShifts, and the getters look rows up by id or by name, or return all of them.
 */
package com.tormevel.flexlibrary.content.helper.data.hr;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.WorkShifts;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.hr.Provider_TAShift;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_WorkShift implements Helper_Base {
	public static String TAG = Helper_WorkShift.class.getSimpleName();

	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
		SyncPull.Request reqAction = (new SyncPull()).new Request();
		reqAction.setAction("download");
		reqAction.setType("workshifts");
		// lastsync is in milliseconds; dividing by 1000 gives seconds, so 1,700,000,000,000 is
		// sent as 1,700,000,000.
		reqAction.setUpdatedate(sync.getLastsync()/1000L);
		reqAction.setNewSync(true);

		// Check for data clean, set to old date if we are doing a clean
		if (_cleanSync || reqAction.getUpdatedate()==0L) reqAction.setUpdatedate(1L);

		// Start the do while loop - continue pulling data while the server reports
		// additional records
		boolean __result = false;
		// Starts true only so the do-while runs once; each pass resets it, and only the server's
		// more flag or a full re-request sets it again.
		boolean continueSync = true;
		Long timestamp;
		int reqCount = 0;
		
		try {
			// Ids of all records received over every page, kept for the clean-sync delete after
			// the loop.
			ArrayList<String> Control = new ArrayList<String>();

			do {
				// The start time of the final request becomes lastsync, in milliseconds.
				timestamp = System.currentTimeMillis();
				__result = false;
				// Cleared before each request, so a missing response or any result code other than
				// 1 or 99053 ends the loop.
				continueSync = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, (new Gson()).toJson(reqAction), reqAction.getQueueid());

				if (syncReponse != null) {
					switch (syncReponse.getResult()) {
						// This server result deletes every shift row and does not touch
						// Empties the table and asks again for every record; after a full request it ends the loop.
						case 99053:
							Helper_WorkShift.deleteAllRows(context);
							continueSync = reqAction.askAgainForEveryRecord();
							break;

						case 1:
							__result = true;

							ArrayList<WorkShifts> dataList = new ArrayList<WorkShifts>();
							WorkShifts item;

							if (syncReponse != null) {
								if (syncReponse.getResult() == 1) {
									// The loop continues only while the server reports more pages
									// after this one.
									continueSync = syncReponse.isMore();

									for (SyncPull.Files file : syncReponse.getFiles()) {
										item = (new Gson()).fromJson(file.getData(), WorkShifts.class);
										Control.add(item.getShiftsId()+ "");
										dataList.add(item);
										reqCount++;
									}
									// All records of a page go to the provider in one bulk insert.
									if (dataList.size() > 0) insertList(context, dataList);
									dataList.clear();

									// Update Sync Request for next pull
									reqAction.setNewSync(false);
									// The next page is asked for from the server's update time,
									// and setNewSync(false) marks it as a continuation.
									reqAction.setUpdatedate(syncReponse.getUpdateTime());
									__result = true;
								}
							} break;
					}
				}
			} while (continueSync);

			// After a clean sync, rows whose ids were not received are removed, so received ids 2
			// and 5 leave only rows 2 and 5. The check needs only that at least one id was
			// collected.
			if (_cleanSync && Control.size()>0) deleteExceptIDS(context, Control);
		} catch (Exception e) {
			throw e;
		}

		// Records parsed across all pages are counted even if the sync ends without success.
		history.setRecords(reqCount);

		// Update displayname
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

		// update master sync table so we don't get data again
		if (__result && !continueSync) {
			// Reached only when the last response was a result 1 page reporting no more records.
			history.setResult(1);
			sync.setLastsync(timestamp);
			sync.setNextsync(timestamp + sync.getFrequency());
			// The reset counter rises once per successful sync. On passing 100 it is set to 0 and
			// the history for this sync name is cleaned, so starting from zero, cleaning happens
			// every 101 successful syncs.
			sync.setReset(sync.getReset() + 1);
			if (sync.getReset() > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}

		// Stored for every call that returns normally, successful or not.
		Helper_SyncHistory.insert(context, history);
	}

	/**
	 * Loads a JSON array of file records from filedata and inserts the parsed shifts in one batch.
	 * When parsing gives a non-null array it schedules the next sync from the current time;
	 * nothing is written to the history table.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
		Boolean __result = false;
		int reqCount = 0;

		try {
			ArrayList<String> Control = new ArrayList<String>();

			SyncPull.Files[] syncReponse = (new Gson()).fromJson(filedata, SyncPull.Files[].class);

			if (syncReponse != null) {
				__result = true;

				ArrayList<WorkShifts> dataList = new ArrayList<WorkShifts>();
				WorkShifts item;

				for (SyncPull.Files file : syncReponse) {
					item = (new Gson()).fromJson(file.getData(), WorkShifts.class);
					Control.add(item.getShiftsId()+ "");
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
			// lastsync and nextsync each read the clock separately, so they can differ by a few
			// milliseconds beyond the frequency.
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
		// The raw list must contain only WorkShifts, or toArray throws ArrayStoreException; the
		// result is always true.
		insertEmployeeGroupList(context, (WorkShifts[]) dataList.toArray(new WorkShifts[dataList.size()]));
		return true;
	}

	/**
	 * Converts each shift with getContentValue and sends all of them in one bulkInsert; an empty
	 * array makes no provider call.
	 */
	public static void insertEmployeeGroupList(Context context, WorkShifts[] groupList) {
		if (groupList.length == 0) return;
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for (WorkShifts group : groupList) values.add(getContentValue(group));
		context.getContentResolver().bulkInsert(Provider_TAShift.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
	}

	public static int totalCount(Context context) {
		// The projection is a single count(*) column, read from the first row.
		Cursor countCursor = context.getContentResolver().query(Provider_TAShift.CONTENT_URI, new String[] { "count(*) AS count" }, null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}

	/**
	 * Maps the cursor's current row, so the cursor must already be positioned; a cursor with no
	 * rows yields null.
	 */
	private static WorkShifts getFromCursor(Cursor cursor) {
		WorkShifts group = null;
		if (cursor.getCount() != 0) {
			group = new WorkShifts();
			group.setShiftsId(cursor.getInt(cursor.getColumnIndex("_id")));
			group.setName(cursor.getString(cursor.getColumnIndex("name")));
			group.setActive(cursor.getInt(cursor.getColumnIndex("active")));
		}
		return group;
	}

	/**
	 * Writes the same three columns that getFromCursor reads, so a stored shift reads back with
	 * the same values.
	 */
	private static ContentValues getContentValue(WorkShifts item) {
		ContentValues values = new ContentValues();
		values.put("_id", item.getShiftsId());
		values.put("name", item.getName());
		values.put("active", item.getActive());
		return values;
	}

	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(Provider_TAShift.CONTENT_URI, null, null);
	}

	public static int deleteExceptIDS(Context context, ArrayList<String> IDS) {
		// For ids 2 and 5 the clause is _id NOT IN (2, 5), with the ids joined by
		// util_String.implode.
		String where = "_id NOT IN (" + util_String.implode(", ", IDS.toArray(new String[IDS.size()])) + ")";
		return context.getContentResolver().delete(Provider_TAShift.CONTENT_URI, where, null);
	}

	public static WorkShifts getEmployeeGroup(Context context, int shiftsId) {
		WorkShifts group = null;
		// Looks the shift up by appending its id to the content URI, so id 5 becomes
		// CONTENT_URI/5, rather than by a where clause.
		Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(Provider_TAShift.CONTENT_URI, shiftsId), null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			group =  getFromCursor(cursor);
			cursor.close();
		}
		return group;
	}

	public static WorkShifts[] getWorkShifts(Context context) {
		// There is no filter or sort order: inactive shifts are included, and rows come in
		// whatever order the provider returns.
		Cursor cursor = context.getContentResolver().query(Provider_TAShift.CONTENT_URI, null, null, null, null);
		if (cursor != null) {
			WorkShifts[] shiftss = new WorkShifts[cursor.getCount()];
			int x = 0;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				shiftss[x] = getFromCursor(cursor);
				x++;
				cursor.moveToNext();
			}
			cursor.close();
			return shiftss;
		} else {
			return null;
		}
	}

	public static WorkShifts getShiftForId(Context context, int shiftId) {
		WorkShifts group = null;
		// The id is compared as a quoted literal; when no row matches, getFromCursor returns null.
		String where = "_id=\""+shiftId+"\"";
		Cursor cursor = context.getContentResolver().query(Provider_TAShift.CONTENT_URI, null, where, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			group =  getFromCursor(cursor);

			cursor.close();
		}

		return group;
	}

	public static WorkShifts getShiftbyName(Context context, String shiftName) {
		WorkShifts group = null;
		// Bind the name as an argument rather than building it into the SQL
		String where = "name=?";
		// String.valueOf turns a null name into the text null, which would match a shift with that
		// name. If several rows share the name, the first is returned.
		Cursor cursor = context.getContentResolver().query(Provider_TAShift.CONTENT_URI, null, where, new String[] { String.valueOf(shiftName) }, null);
		if (cursor != null) {
			cursor.moveToFirst();
			group =  getFromCursor(cursor);

			cursor.close();
		}

		return group;
	}
}

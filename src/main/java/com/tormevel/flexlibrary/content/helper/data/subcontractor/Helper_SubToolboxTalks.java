/*
 * Keeps a local content-provider table of toolbox-talk attendance rows in step with the server.
 * doSync pulls pages of JSON records through util_Network.postSync, turns each into a
 * SubToolboxAttendance and bulk-inserts it through Provider_SubToolboxTalks; initalSync does the
 * same from a JSON string. Both then advance the shared SyncMaster record (last and next sync,
 * reset counter) and save it with Helper_Sync. The static query methods map rows to and from
 * ContentValues by the same column names, so getContentValue and getFromCursor must change
 * together.
 */
package com.tormevel.flexlibrary.content.helper.data.subcontractor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.subcontractor.SubEmployee;
import com.tormevel.flexlibrary.content.model.data.subcontractor.SubToolboxAttendance;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.subcontractor.Provider_SubToolboxTalks;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_SubToolboxTalks implements Helper_Base {

	public static String TAG = Helper_SubToolboxTalks.class.getSimpleName();

	public void doSync(Context context, ConnectionState cState, SyncMaster sync,
			SyncHistory history, Boolean _cleanSync) throws Exception {

		SyncPull mSyncPull = new SyncPull();
		SyncPull.Request reqAction = mSyncPull.new Request();
		reqAction.setAction("download");
		reqAction.setType("subtoolboxattendance");
		// lastsync is kept in milliseconds (it is later set from System.currentTimeMillis), but
		// the request carries seconds; a lastsync of 5999 sends 5.
		reqAction.setUpdatedate((sync.getLastsync() / 1000L));
		reqAction.setNewSync(true);
		// A clean sync, or a stored time that rounds to 0 (a lastsync of 800 gives 800 / 1000 =
		// 0), sends 1 in place of the stored time.
		if (_cleanSync || reqAction.getUpdatedate() == 0L) {
			reqAction.setUpdatedate(1L);
		}
		int reqCount = 0;

		Boolean moreItems = true;
		Boolean __result = false;
		// Set at the start of each page request, so after the loop it holds the start of the last
		// request, which becomes lastsync.
		Long timestamp = -1l;
		try {
			// Gathers the id of every row received across all pages; after a clean sync it is the
			// keep-list for deleteExceptIDS.
			ArrayList<String> control = new ArrayList<String>();
			do {
				timestamp = System.currentTimeMillis();

				// Cleared on each pass so that only a page answered with result 1 leaves it true;
				// a 99053 or any other answer leaves it false.
				__result = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction),
						reqAction.getQueueid());

				if (syncReponse != null) {
					switch (syncReponse.getResult()) {
						case 1:
							__result = true;
							ArrayList<SubToolboxAttendance> dataList = new ArrayList<SubToolboxAttendance>();
							if (syncReponse != null) {
								if (syncReponse.getResult() == 1) {
									// The server's more flag drives the loop, and rows are
									// inserted page by page, so an exception on a later page
									// leaves earlier pages stored.
									moreItems = syncReponse.isMore();
									for (SyncPull.Files file : syncReponse.getFiles()) {
										SubToolboxAttendance item = new Gson().fromJson(file.getData(),
												SubToolboxAttendance.class);
										control.add(item.getCourseattendanceId() + "");
										dataList.add(item);
										reqCount++;
									}
									if (dataList.size() > 0) {
										insertList(context, dataList);

									}
									dataList.clear();
									// Later pages ask from the server's own update time rather
									// than the local clock, and no longer as a new sync.
									reqAction.setNewSync(false);
									reqAction.setUpdatedate(syncReponse.getUpdateTime());
									__result = true;
								}
								break;
							}
							break;
						case 99053:

							// Result 99053 empties the local table; the loop then goes on only if
							// askAgainForEveryRecord returns true.
							deleteAllRows(context);

							moreItems = reqAction.askAgainForEveryRecord();
							break;
					}
				}
				if (syncReponse == null || (syncReponse.getResult() != 1 && syncReponse.getResult() != 99053)) {
					break;
				}
			} while (moreItems);

			// Runs only after a clean sync that returned rows and fetched every page, so the
			// delete never gets an empty NOT IN list.
			if (_cleanSync && !moreItems && control.size() > 0 && __result) {
				deleteExceptIDS(context, control);
			}
		} catch (Exception e) {
			throw e;
		}

		// The record count is stored even for a failed or partial pull, and the history row is
		// inserted whatever the outcome; only a full pull sets result 1.
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

		// The SyncMaster advances only when the last page was result 1 and reported no more rows;
		// otherwise lastsync stays put, so the next run asks from the same point.
		if (__result) {
			if (!moreItems) {
				history.setResult(1);
				sync.setLastsync(timestamp);
				sync.setNextsync(timestamp + sync.getFrequency());
				// Counts completed syncs; once it passes 100 (100 becomes 101) it goes back to 0
				// and the history kept for this sync name is cleaned.
				sync.setReset(sync.getReset() + 1);
				if (sync.getReset() > 100) {
					sync.setReset(0);
					Helper_SyncHistory.cleanHistory(context, sync.getName());
				}
				Helper_Sync.saveSync(context, sync);
			}
		}
		
		Helper_SyncHistory.insert(context, history);
	}

	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata)
			throws Exception {
		Boolean __result = false;
		try {
			int reqCount = 0;
			ArrayList<String> control = new ArrayList<String>();
			// Gson gives null for a null string, which leaves the SyncMaster untouched; any parsed
			// array, even an empty one, marks the sync done.
			SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);

			if (syncReponse != null) {

				__result = true;
				ArrayList<SubToolboxAttendance> dataList = new ArrayList<SubToolboxAttendance>();
				for (SyncPull.Files file : syncReponse) {
					SubToolboxAttendance item = new Gson().fromJson(file.getData(), SubToolboxAttendance.class);
					control.add(item.getCourseattendanceId() + "");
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

		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

		if (__result) {
			// The current time, not a server update time, becomes lastsync; lastsync and nextsync
			// each read the clock separately.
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

		insertHistoryList(context,
				(SubToolboxAttendance[]) dataList.toArray(new SubToolboxAttendance[dataList.size()]));
		return true;
	}

	/***************
	 * Data query methods
	 */
	public static void insertHistoryList(Context context, SubToolboxAttendance[] historyList) {
		// An empty array makes no provider call.
		if (historyList.length == 0) {
			return;
		}

		ArrayList<ContentValues> values = new ArrayList<ContentValues>();

		for (SubToolboxAttendance history : historyList) {
			values.add(getContentValue(history));
		}
		// All rows go in one bulkInsert call, each with the server's attendance id as _id.
		context.getContentResolver().bulkInsert(Provider_SubToolboxTalks.CONTENT_URI,
				values.toArray(new ContentValues[values.size()]));
	}

	public static int totalCount(Context ctx) {
		// Reads the single count(*) column of the first row; the cursor is closed before
		// returning.
		Cursor countCursor = ctx.getContentResolver().query(Provider_SubToolboxTalks.CONTENT_URI, new String[] { "count(*) AS count" }, null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}

	/*******************
	 * CONTENT PROVIDER OPERATIONS
	 */
	private static SubToolboxAttendance getFromCursor(Cursor cursor) {
		// Reads the row the cursor currently points at without moving it, and gives null only when
		// the cursor has no rows; _id carries courseattendanceId.
		Cursor countCursor = cursor;
		SubToolboxAttendance item = null;
		if (countCursor.getCount() == 0) {
			item = null;
		} else {
			item = new SubToolboxAttendance();
			item.setCourseattendanceId(countCursor.getInt(countCursor
					.getColumnIndex("_id")));
			item.setSubemployeeid(countCursor.getInt(countCursor
					.getColumnIndex("subemployeeid")));
			item.setCourseid(countCursor.getInt(countCursor.getColumnIndex("courseid")));
			item.setProjectid(countCursor
					.getInt(countCursor.getColumnIndex("projectid")));
			item.setMan_topic(countCursor.getString(countCursor
					.getColumnIndex("man_topic")));
			item.setCompleteddate(countCursor.getLong(countCursor
					.getColumnIndex("datecompleted")));
			item.setPresenter(countCursor.getInt(countCursor
					.getColumnIndex("presenter")));
			item.setCompleted(countCursor.getInt(countCursor
					.getColumnIndex("completed")));
		}

		return item;
	}

	/**
	 * Inverse of getFromCursor: the attendance id is written as _id and the completed date as
	 * datecompleted.
	 */
	private static ContentValues getContentValue(SubToolboxAttendance item) {
		ContentValues values = new ContentValues();
		values.put("_id", item.getCourseattendanceId());
		values.put("subemployeeid", item.getSubemployeeid());
		values.put("courseid", item.getCourseid());
		values.put("projectid", item.getProjectid());
		values.put("man_topic", item.getMan_topic());
		values.put("datecompleted", item.getCompleteddate());
		values.put("presenter", item.getPresenter());
		values.put("completed", item.getCompleted());
		return values;
	}

	public static int deleteAllRows(Context context) {
		// A null where clause deletes every row; the return is the number removed.
		String whereClause = null;
		int count = context.getContentResolver().delete(Provider_SubToolboxTalks.CONTENT_URI, whereClause, null);
		return count;
	}

	public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
		// The ids, joined by util_String.implode with ", ", are put into the SQL unquoted; with
		// ids 4 and 7 every row except those two is deleted.
		String whereClause = "_id NOT IN ("
				+ util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
		int count = context.getContentResolver().delete(Provider_SubToolboxTalks.CONTENT_URI,
				whereClause, null);
		return count;
	}

	public static SubToolboxAttendance[] getAllCompany(Context ctx, int csid) {
		// Attendance for csid is found through its employees: their ids become an IN list on
		// subemployeeid.
		SubEmployee[] emps = Helper_SubEmployee.getAllCompany(ctx, csid);
		String[] eids = new String[emps.length];
		int z=0;
		for(SubEmployee emp: emps){
			eids[z++] = emp.getSubemployeeId()+"";		
		}
		String whereClause = "subemployeeid IN ("
				+ util_String.implode(", ", eids) + ")" + " ";
		Cursor cursor = ctx.getContentResolver().query(
				Provider_SubToolboxTalks.CONTENT_URI, null, whereClause, null, null);

		if (cursor != null) {
			// Sized from the cursor count and filled in cursor order; a null cursor gives null
			// rather than an empty array.
			SubToolboxAttendance[] attendances = new SubToolboxAttendance[cursor.getCount()];
			int i = 0;
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				attendances[i++] = getFromCursor(cursor);
				cursor.moveToNext();
			}
			cursor.close();
			return attendances;
		}else{
			return null;
		}
	}

	public static SubToolboxAttendance[] getAttendace(Context ctx, int csid) {
	
		// courseid is matched as a quoted value, so csid 12 gives courseid='12'.
		String whereClause = "courseid='" + csid +"'";

		Cursor cursor = ctx.getContentResolver().query(
				Provider_SubToolboxTalks.CONTENT_URI, null, whereClause, null, null);

		if (cursor != null) {
			SubToolboxAttendance[] attendances = new SubToolboxAttendance[cursor.getCount()];
			int i = 0;
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				attendances[i++] = getFromCursor(cursor);
				cursor.moveToNext();
			}
			cursor.close();
			return attendances;
		}else{
			return null;
		}
	}
}

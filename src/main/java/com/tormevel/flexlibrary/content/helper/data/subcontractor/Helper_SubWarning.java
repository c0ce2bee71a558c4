/*
 * Keeps the local sub-warning table in step with the server. doSync pulls pages of SubWarning JSON
 * through util_Network.postSync and bulk-inserts them through Provider_SubWarning; initalSync
 * loads them from a JSON string. Both then advance and save the shared SyncMaster record, and
 * doSync also writes a SyncHistory entry. getContentValue and getFromCursor define the column
 * mapping, and the two must agree.
 */
package com.tormevel.flexlibrary.content.helper.data.subcontractor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.subcontractor.SubWarning;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.subcontractor.Provider_SubWarning;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_SubWarning implements Helper_Base {

	public static String TAG = Helper_SubWarning.class.getSimpleName();

	public void doSync(Context context, ConnectionState cState, SyncMaster sync,
			SyncHistory history, Boolean _cleanSync) throws Exception {

		SyncPull mSyncPull = new SyncPull();
		SyncPull.Request reqAction = mSyncPull.new Request();
		reqAction.setAction("download");
		reqAction.setType("subwarnings");
		// lastsync is in milliseconds and the request is in seconds; a clean sync, or a lastsync
		// under 1000 that divides to 0, sends 1 instead.
		reqAction.setUpdatedate((sync.getLastsync() / 1000L));
		reqAction.setNewSync(true);
		if (_cleanSync || reqAction.getUpdatedate() == 0L) {
			reqAction.setUpdatedate(1L);
		}
		int reqCount = 0;

		Boolean moreItems = true;
		Boolean __result = false;
		// Taken at the start of each page request; the last one becomes lastsync.
		Long timestamp = -1l;
		try {
			// Ids of every row received across all pages, kept as the list of rows to spare after
			// a clean sync.
			ArrayList<String> control = new ArrayList<String>();
			do {
				timestamp = System.currentTimeMillis();

				// Cleared on each pass so that only a page answered with result 1 leaves it true.
				__result = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction),
						reqAction.getQueueid());

				if (syncReponse != null) {
					switch (syncReponse.getResult()) {
						case 1:
							__result = true;
							ArrayList<SubWarning> dataList = new ArrayList<SubWarning>();
							if (syncReponse != null) {
								if (syncReponse.getResult() == 1) {
									// The server's more flag drives the loop, and each page is
									// inserted before the next is requested.
									moreItems = syncReponse.isMore();
									for (SyncPull.Files file : syncReponse.getFiles()) {
										SubWarning item = new Gson().fromJson(file.getData(),
												SubWarning.class);
										control.add(item.getSubwarningsId() + "");
										dataList.add(item);
										reqCount++;
									}
									if (dataList.size() > 0) {
										insertList(context, dataList);

									}
									dataList.clear();
									// Later pages ask from the server's update time and no longer
									// as a new sync.
									reqAction.setNewSync(false);
									reqAction.setUpdatedate(syncReponse.getUpdateTime());
									__result = true;
								}
								break;
							}
							break;
						case 99053:

							// Result 99053 empties the local table; the loop goes on only if
							// askAgainForEveryRecord returns true.
							deleteAllRows(context);

							moreItems = reqAction.askAgainForEveryRecord();
							break;
					}
				}
				// Any result other than 1 and 99053 ends the pull; moreItems is left as it was.
				if (syncReponse == null || (syncReponse.getResult() != 1 && syncReponse.getResult() != 99053)) {
					break;
				}
			} while (moreItems);

			// No moreItems test is needed here: __result can only still be true when the last page
			// was result 1 with no more rows, because every other way out of the loop leaves it
			// false.
			if (_cleanSync && control.size() > 0 && __result) {
				deleteExceptIDS(context, control);
			}
		} catch (Exception e) {
			throw e;
		}

		// The count and the history row are written for every outcome; only a full pull sets
		// result 1.
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

		// Nothing in SyncMaster moves on a partial or failed pull, so the next run asks from the
		// same point.
		if (__result) {
			if (!moreItems) {
				history.setResult(1);
				sync.setLastsync(timestamp);
				sync.setNextsync(timestamp + sync.getFrequency());
				// Once the counter passes 100 it goes back to 0 and this sync name's history is
				// cleaned.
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
			SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);

			// Gson gives null for a null string, which leaves the SyncMaster untouched; any parsed
			// array, even an empty one, marks the sync done.
			if (syncReponse != null) {

				__result = true;
				ArrayList<SubWarning> dataList = new ArrayList<SubWarning>();
				for (SyncPull.Files file : syncReponse) {
					SubWarning item = new Gson().fromJson(file.getData(), SubWarning.class);
					control.add(item.getSubwarningsId() + "");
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
			// The current time becomes lastsync, read separately from the one used for nextsync.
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

	/**
	 * Every element must be a SubWarning, or toArray throws ArrayStoreException; the result is
	 * always true.
	 */
	@Override
	public boolean insertList(Context context, ArrayList dataList) {

		insertHistoryList(context, (SubWarning[]) dataList.toArray(new SubWarning[dataList.size()]));
		return true;
	}

	/***************
	 * Data query methods
	 */
	public static void insertHistoryList(Context context, SubWarning[] historyList) {
		// An empty array makes no provider call.
		if (historyList.length == 0) {
			return;
		}

		ArrayList<ContentValues> values = new ArrayList<ContentValues>();

		for (SubWarning history : historyList) {
			values.add(getContentValue(history));
		}
		// One bulkInsert call for all rows, with the server's warning id as _id.
		context.getContentResolver().bulkInsert(Provider_SubWarning.CONTENT_URI,
				values.toArray(new ContentValues[values.size()]));
	}

	public static int totalCount(Context ctx) {
		// Reads the single count(*) column of the first row.
		Cursor countCursor = ctx.getContentResolver().query(Provider_SubWarning.CONTENT_URI, new String[] { "count(*) AS count" }, null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}

	/*******************
	 * CONTENT PROVIDER OPERATIONS
	 */
	
	private static SubWarning getFromCursor(Cursor cursor) {
		// Reads the current row without moving the cursor, and gives null only when the cursor has
		// no rows; _id carries subwarningsId.
		Cursor countCursor = cursor;
		SubWarning item = null;
		if (countCursor.getCount() == 0) {
			item = null;
		} else {
			item = new SubWarning();
			item.setSubwarningsId(countCursor.getInt(countCursor
					.getColumnIndex("_id")));
			item.setSubid(countCursor.getInt(countCursor
					.getColumnIndex("subid")));
			item.setDate(countCursor.getInt(countCursor.getColumnIndex("date")));
			item.setDetails(countCursor
					.getString(countCursor.getColumnIndex("details")));
			item.setOwner(countCursor
					.getInt(countCursor.getColumnIndex("owner")));
			item.setActive(countCursor
					.getInt(countCursor.getColumnIndex("active")));

		}

		return item;
	}

	private static ContentValues getContentValue(SubWarning item) {
		ContentValues values = new ContentValues();
		values.put("_id", item.getSubwarningsId());
		values.put("subid", item.getSubid());
		// date is widened to long for ContentValues.
		values.put("date", (long) item.getDate());
		values.put("details", item.getDetails());
		values.put("owner", item.getOwner());
		values.put("active", item.getActive());
		return values;
	}

	public static int deleteAllRows(Context context) {
		// A null where clause deletes every row; the return is the number removed.
		String whereClause = null;
		int count = context.getContentResolver().delete(Provider_SubWarning.CONTENT_URI,
				whereClause, null);
		return count;
	}

	public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
		// The ids, joined with ", ", go into the SQL unquoted; every row whose _id is not listed
		// is deleted.
		String whereClause = "_id NOT IN ("
				+ util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
		int count = context.getContentResolver().delete(Provider_SubWarning.CONTENT_URI,
				whereClause, null);
		return count;
	}
}

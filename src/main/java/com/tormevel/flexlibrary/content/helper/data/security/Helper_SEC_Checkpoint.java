/*
 * Keeps a local content-provider table of checkpoint records in step with a server. doSync posts
 * paged download requests through util_Network, parses each returned file's JSON into
 * SEC_CCheckpoint, stores the records through insertList and insertHistoryList, then updates the
 * SyncMaster and SyncHistory passed in. initalSync stores records from a JSON string the caller
 * already holds. The static readers rebuild records with getFromCursor, which reads the same
 * column names that getContentValue writes.
 */
package com.tormevel.flexlibrary.content.helper.data.security;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.security.SEC_CCheckpoint;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.security.Provider_SEC_CCheckpoint;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_SEC_Checkpoint implements Helper_Base {

	public static String TAG = Helper_SEC_Checkpoint.class.getSimpleName();

	/**
	 * Sends one request per page of up to 500 records and loops while the server reports more,
	 * reusing reqAction with its update date moved forward each time. lastsync advances only when
	 * the final response was result 1 and no pages remain. A null response or an unlisted result
	 * code stops the loop with __result false, so the SyncMaster keeps its old times.
	 */
	public void doSync(Context context, ConnectionState cState,
			SyncMaster sync, SyncHistory history, Boolean _cleanSync)
			throws Exception {
		
		SyncPull syncPull = new SyncPull();
		SyncPull.Request reqAction = syncPull.new Request();
		reqAction.setAction("download");
		reqAction.setType("SEC_CheckPoint");
		reqAction.setRecordCount(500);
		// lastsync is in milliseconds and the request takes seconds, so 1,700,000 becomes 1,700.
		// Any lastsync below 1000 divides to 0, and the check below raises 0, or any clean sync,
		// to 1.
		reqAction.setUpdatedate(sync.getLastsync() / 1000);
		reqAction.setNewSync(true);
		
		//clean sync
		if (_cleanSync||reqAction.getUpdatedate() == 0)
			reqAction.setUpdatedate(1l);

		boolean __result = false;
		boolean continueSync = true;
		SyncPull.SyncResponse syncReponse;
		
		int reqCount = 0;

		Long timestamp = System.currentTimeMillis();

		try {
			// Holds the id of every record received across all pages, for the clean-sync delete
			// after the loop.
			ArrayList<String> control = new ArrayList<String>();

			do {

				// Re-read before each request, so after the loop it holds the start time of the
				// final request, which becomes lastsync.
				timestamp = System.currentTimeMillis();

				__result = false;
				syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction),
						reqAction.getQueueid());

				if (syncReponse != null) {
					switch (syncReponse.getResult()) {
					
					// Empties the table and asks again for every record; after a full request it ends the loop.
					case 99053:
						// on reset delete all content
						Helper_SEC_Checkpoint.deleteAllRows(context);
						continueSync = reqAction.askAgainForEveryRecord();
						break;

					case 1:
						
						__result = true;
								
						ArrayList<SEC_CCheckpoint> dataList = new ArrayList<SEC_CCheckpoint>();
										
						if (syncReponse != null) {
	
							if (syncReponse.getResult() == 1) {
								SEC_CCheckpoint item;
	
								// on download add new items
								continueSync = syncReponse.isMore();
	
								for (SyncPull.Files file : syncReponse.getFiles()) {
	
									// add data
									item = new Gson().fromJson(file.getData(),
											SEC_CCheckpoint.class);
	
									// Stored as text because deleteExceptIDS joins these ids into
									// its NOT IN clause.
									control.add(item.getCpcheckpointId() + "");
									dataList.add(item);
									reqCount++;
								}
	
								// bulk insert files into local database
								if (dataList.size() > 0)
									insertList(context,
											dataList);
								dataList.clear();
	
								// Later pages are requested as a continuation from the server's
								// update time, not as a new sync.
								reqAction.setNewSync(false);
								reqAction.setUpdatedate(syncReponse
										.getUpdateTime());
	
								__result = true;
	
							}
							
						}
						
						break;

					default:
						__result = false;
						continueSync = false;
						break;
					}
	
				} else {
					__result = false;
					continueSync = false;
				}
			} while (continueSync);

			// if cleanSync delete all files what not comes from server
			if (_cleanSync && control.size() > 0 && __result) {
				// The size guard means a clean sync that received no records deletes nothing.
				Helper_SEC_Checkpoint.deleteExceptIDS(context, control);
			}
		} catch (Exception e) {

			throw e;
		}
	
		// reqCount totals records over all pages and is recorded even when the sync did not
		// succeed.
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context,
				sync.getDisplayname()));
	
		if (__result && !continueSync) {
			
			history.setResult(1);
			
			sync.setLastsync(timestamp);
			sync.setNextsync(timestamp + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);
					
			// 0x64 is 100. Each successful sync adds one, so the 101st pushes reset past the
			// limit; it returns to 0 and this entry's history rows are cleared.
			if (sync.getReset() > 0x64) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
				
			Helper_Sync.saveSync(context, sync);

		}
	
		// A history row is written on every call that finishes, successful or not; only a thrown
		// exception skips it.
		Helper_SyncHistory.insert(context, history);

	}

	/**
	 * If filedata parses to null, nothing is stored and the SyncMaster is untouched. Otherwise
	 * lastsync and nextsync are stamped with the current time, and the same reset counting as
	 * doSync applies. No SyncHistory row is written here.
	 */
	public void initalSync(Context context, ConnectionState cState,
			SyncMaster sync, String filedata) throws Exception {
		
		Boolean __result = false;
		
		try {				
			int reqCount = 0;

			ArrayList<String> control = new ArrayList<String>();

			SyncPull.Files[] files = null;
				
			files = new Gson().fromJson(filedata, SyncPull.Files[].class);
			
			if (files != null) {
			
				__result = true;					
				ArrayList<SEC_CCheckpoint> dataList = new ArrayList<SEC_CCheckpoint>();

				SEC_CCheckpoint item;

				for (SyncPull.Files file : files) {

					// add data
					item = new Gson().fromJson(file.getData(),
							SEC_CCheckpoint.class);
					control.add(item.getCpcheckpointId() + "");
					dataList.add(item);
					
					reqCount++;
					
				}

				// bulk insert files into local database
				if (dataList.size() > 0)
					insertList(context, dataList);

				dataList.clear();
				
			}
			
		} catch (Exception ex) {
			throw ex;
		}

		sync.setSearchname(util_Customer.replaceVariables(context,
				sync.getDisplayname()));

		if (__result) {

			sync.setLastsync(System.currentTimeMillis());
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);
			
			if (sync.getReset() > 0x64) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
						
			Helper_Sync.saveSync(context, sync);

		}

	}
	
	/**
	 * The raw ArrayList satisfies Helper_Base. Every element must be a SEC_CCheckpoint or toArray
	 * throws ArrayStoreException. It returns true whatever the provider inserted.
	 */
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		Helper_SEC_Checkpoint
				.insertHistoryList(
						context,
						(SEC_CCheckpoint[]) dataList
								.toArray(new SEC_CCheckpoint[dataList.size()]));

		return true;
	}
	
	/**
	 * Builds one ContentValues per record and sends all of them in a single bulkInsert; an empty
	 * array returns before the resolver is touched.
	 */
	public static void insertHistoryList(Context context, SEC_CCheckpoint[] historyList) {
		
		if (historyList.length == 0) {
			return; // Nothing to insert.
		}

		ArrayList<ContentValues> values = new ArrayList<ContentValues>();

		for (SEC_CCheckpoint history : historyList) {
			values.add(getContentValue(history));
		}
		
		context.getContentResolver().bulkInsert(Provider_SEC_CCheckpoint.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
		
	}

	public static int totalCount(Context context) {
		Cursor countCursor = context.getContentResolver().query(Provider_SEC_CCheckpoint.CONTENT_URI, new String[] {"count(*) AS count"}, null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}
	
	/**
	 * Reads whatever row the cursor is on, so the caller must position it first. getCount tests
	 * the whole cursor, not the position, so null comes back only for an empty cursor.
	 */
	private static SEC_CCheckpoint getFromCursor(Cursor cursor) {
		SEC_CCheckpoint history = null;

		if (cursor.getCount() != 0) {
			history = new SEC_CCheckpoint();

			history.setCpcheckpointId(cursor.getInt(cursor
					.getColumnIndex("_id")));
			history.setCategory(cursor.getInt(cursor
					.getColumnIndex("category")));
			history.setName(cursor.getString(cursor
					.getColumnIndex("name")));
			history.setProjectid(cursor.getInt(cursor
					.getColumnIndex("projectid")));
			history.setCatname(cursor.getString(cursor
					.getColumnIndex("catname")));
			history.setDisplayorder(cursor.getInt(cursor
					.getColumnIndex("displayorder")));
			history.setActive(cursor.getInt(cursor
					.getColumnIndex("active")));
			history.setBackground(cursor.getString(cursor
					.getColumnIndex("background")));
			history.setFont(cursor.getString(cursor
					.getColumnIndex("font")));
		}
		
		return history;
	}

	private static ContentValues getContentValue(SEC_CCheckpoint item) {

		ContentValues values = new ContentValues();
		values.put("_id", item.getCpcheckpointId());
		values.put("category", item.getCategory());
		values.put("name", item.getName());
		values.put("projectid", item.getProjectid());
		values.put("catname", item.getCatname());
		values.put("displayorder", item.getDisplayorder());
		values.put("active", item.getActive());
		values.put("background", item.getBackground());
		values.put("font", item.getFont());

		return values;
	}

	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(Provider_SEC_CCheckpoint.CONTENT_URI, null, null);
	}

	public static int deleteExceptIDS(Context context, ArrayList<String> ids) {

		// The ids go into the selection text itself, with no selection arguments.
		String queryStr = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";

		return context.getContentResolver().delete(Provider_SEC_CCheckpoint.CONTENT_URI, queryStr, null);
	}

	public static SEC_CCheckpoint getID(Context context, int id) {
		Cursor cursor = null;
		SEC_CCheckpoint item = null;

		// ContentUris appends the id to CONTENT_URI. When no row matches, getFromCursor on the
		// empty cursor gives null.
		cursor = context.getContentResolver().query(ContentUris.withAppendedId(Provider_SEC_CCheckpoint.CONTENT_URI, id), null, null, null, null);

		if (cursor != null) {
			cursor.moveToFirst();
			item = getFromCursor(cursor);
			cursor.close();
		}

		return item;

	}

	public static SEC_CCheckpoint[] getProject(Context context, int id) {
		Cursor cursor = null;

		// Example: id 12 gives projectid='12' AND active='1', with rows ordered by ascending
		// displayorder.
		String queryStr = "projectid='" + id
				+ "' AND active='1'";

		cursor = context.getContentResolver().query(Provider_SEC_CCheckpoint.CONTENT_URI, null, queryStr, null, "displayorder ASC");

		if (cursor != null) {
			// The array is sized from getCount, so no match yields an empty array; null comes back
			// only when the provider returns no cursor.
			SEC_CCheckpoint[] items = new SEC_CCheckpoint[cursor.getCount()];
			int i = 0;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				items[i++] = getFromCursor(cursor);
				cursor.moveToNext();
			}
			cursor.close();
			return items;
		}

		return null;
		
	}
	
	public static SEC_CCheckpoint[] getCategoryFiltred(Context context, String[] filter) {
		Cursor cursor = null;

		String queryStr = "active='1'";
		
		// An empty filter returns every active row; otherwise the ids passed through
		// util_String.implode go inside an _id in clause.
		if (filter.length>0)
			queryStr += " AND _id in (" + util_String.implode(", ", filter) + ") ";

		cursor = context.getContentResolver().query(Provider_SEC_CCheckpoint.CONTENT_URI, null, queryStr, null, "displayorder ASC");

		if (cursor != null) {
			SEC_CCheckpoint[] items = new SEC_CCheckpoint[cursor.getCount()];
			int i = 0;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				items[i++] = getFromCursor(cursor);
				cursor.moveToNext();
			}
			cursor.close();
			return items;
		}

		return null;
		
	}
}

/*
 * Pulls equipment priority weights from the server in pages and mirrors them into a content
 * provider table, alongside plain insert, count, delete and lookup calls on that table. doSync
 * posts requests in a loop, turns each returned file's JSON into an EquipmentPriorityWeight and
 * bulk-inserts each page through insertList and insertHistoryList. It then records the outcome on
 * the SyncMaster and SyncHistory it was given. initalSync inserts from JSON the caller already
 * has, without a network request. getContentValue and getFromCursor map the same five columns in
 * opposite directions.
 */
package com.tormevel.flexlibrary.content.helper.data.equipment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.equipment.EquipmentPriorityWeight;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.equipment.Provider_Equipment_MasterPriority;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_EquipmentPriority implements Helper_Base{
	public static String TAG = Helper_EquipmentPriority.class.getSimpleName() ;
	public Helper_EquipmentPriority() {
	}
	
	/*************
	 * SYNC
	 *************/
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
		int reqCount = 0;
		Boolean __result = false;
		boolean continueSync = true;

		SyncPull syncReq = new SyncPull();
		SyncPull.Request reqAction = syncReq.new Request();
		reqAction.setAction("download");
		reqAction.setType("equipmentpriority");
		// The last sync time is kept in milliseconds and sent in seconds, so 5000 becomes 5. A
		// clean sync, or a result of 0 (for example 999 ms), is sent as 1 instead.
		reqAction.setUpdatedate(sync.getLastsync() / 1000);
		reqAction.setNewSync(true);

		if (_cleanSync || reqAction.getUpdatedate() == 0)
			reqAction.setUpdatedate((long) 1);

		// Taken at the start of each request, so after the loop it holds the time the final
		// request began, which becomes the new last-sync time.
		Long timestamp = 0L;
		try {

			// Collects, as strings, the id of every record received in this run, for the
			// clean-sync deletion after the loop.
			ArrayList<String> control = new ArrayList<String>();
			do {
				timestamp = System.currentTimeMillis();
				__result = false;
				// Cleared at the top of each pass, so a null response or an unhandled result code
				// ends the loop.
				continueSync = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
				if (syncReponse != null) {
					switch (syncReponse.getResult()) {
						case 1:
							__result = true;
							ArrayList<EquipmentPriorityWeight> dataList = new ArrayList<EquipmentPriorityWeight>();
							if (syncReponse != null && syncReponse.getResult() == 1) {
								// A result-1 page goes on only while the server reports more.
								// Any other result ends the loop.
								continueSync = syncReponse.isMore();

								SyncPull.Files[] files = syncReponse.getFiles();
								for (SyncPull.Files file : files) {
									Gson gson = new Gson();
									EquipmentPriorityWeight item = gson.fromJson(file.getData(), EquipmentPriorityWeight.class);
									control.add(item.getEquipmentpriorityId() + "");
									dataList.add(item);
									reqCount++;
								}

								if (dataList.size() > 0)
									insertList(context, dataList);

								dataList.clear();
								// Later pages ask only for changes after the update time the
								// server just reported.
								reqAction.setNewSync(false);
								reqAction.setUpdatedate(syncReponse.getUpdateTime());
								__result = true;
							}
							break;
						// Code 99053 empties the local table and leaves __result false for this
						// pass. Whether another request follows is decided by
						// askAgainForEveryRecord.
						case 99053:
							//needs clear databases
							Helper_EquipmentPriority.deleteAllRows(context);
							continueSync = reqAction.askAgainForEveryRecord();
							break;
						default:
							break;
					}
				}
			} while (continueSync);

			// A clean sync that ended on a successful page drops every row whose id the server did
			// not send. The size check keeps an empty id list from reaching deleteExceptIDS.
			if (_cleanSync && control.size() > 0 && __result) {
				Helper_EquipmentPriority.deleteExceptIDS(context, control);
			}
		} catch (Exception e) {
			throw e;
		}

		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

		// The loop only exits with continueSync false, so this branch turns on whether the last
		// response was a result-1 page.
		if (__result && !continueSync) {
			history.setResult(1);
			sync.setLastsync(timestamp);
			sync.setNextsync(timestamp + sync.getFrequency());
			
			// Counts successful syncs. On reaching 101 the counter returns to 0 and cleanHistory
			// is called with the sync's name.
			sync.setReset(sync.getReset() + 1);

			if (sync.getReset() > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
		// Written on every run that does not throw, whether it failed or not. Only success sets
		// its result to 1.
		Helper_SyncHistory.insert(context, history);
	}

	/**
	 * A parsed non-null array, even an empty one, counts as success and sets the sync times from
	 * the current clock. No SyncHistory row is written here.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
		int reqCount = 0;
		Boolean __result = false;
		
		try {

			ArrayList<String> control = new ArrayList<String>();
			SyncPull.Files[] files = new Gson().fromJson(filedata, SyncPull.Files[].class);
			if (files != null) {
				__result = true;
				ArrayList<EquipmentPriorityWeight> dataList = new ArrayList<EquipmentPriorityWeight>();
				for (SyncPull.Files file : files) {
					Gson gson = new Gson();
					EquipmentPriorityWeight item = gson.fromJson(file.getData(), EquipmentPriorityWeight.class);
					control.add(item.getEquipmentpriorityId() + "");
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
	public boolean insertList(Context context, final ArrayList dataList) {
		// Every element must be an EquipmentPriorityWeight, because toArray into that array type
		// throws ArrayStoreException for any other type.
		insertHistoryList(context, (EquipmentPriorityWeight[]) dataList.toArray(new EquipmentPriorityWeight[dataList.size()]));
		return true;
	}
	/*************
	 * SQLITE INSERT
	 *************/
	public static void insertHistoryList(Context context, EquipmentPriorityWeight[] historyList) {
		// An empty array returns before the content resolver is touched.
		if (historyList.length == 0)
			return;

		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for (EquipmentPriorityWeight history : historyList)
			values.add(getContentValue(history));

		context.getContentResolver().bulkInsert(Provider_Equipment_MasterPriority.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
	}
	/*************
	 * SQLITE COUNT
	 *************/
	public static int totalCount(Context context) {
		// Asks the provider for a single count(*) column and reads it from the first row.
		Cursor countCursor = context.getContentResolver().query(Provider_Equipment_MasterPriority.CONTENT_URI, new String[] { "count(*) AS count" }, 
				null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}

	/*************
	 * SQLITE CURSOR
	 *************/
	private static EquipmentPriorityWeight getFromCursor(Cursor cursor) {
		// Reads whichever row the cursor points at, so callers move it first. An empty cursor
		// gives null.
		if (cursor.getCount() == 0)
			return null;
		else {
			EquipmentPriorityWeight history = new EquipmentPriorityWeight();
			history.setEquipmentpriorityId(cursor.getInt(cursor.getColumnIndex("_id")));
			history.setName(cursor.getString(cursor.getColumnIndex("name")));
			history.setWeight(cursor.getInt(cursor.getColumnIndex("weight")));
			history.setDisplayorder(cursor.getInt(cursor.getColumnIndex("displayorder")));
			history.setActive(cursor.getInt(cursor.getColumnIndex("active")));

			return history;
		}
	}

	/*************
	 * SQLITE CONTENT VALUE
	 *************/
	private static ContentValues getContentValue(EquipmentPriorityWeight item) {
		ContentValues values = new ContentValues();
		// The server's id is stored as _id, which is what deleteExceptIDS and getID match against.
		values.put("_id", item.getEquipmentpriorityId());
		values.put("name", item.getName());
		values.put("weight", item.getWeight());
		values.put("displayorder", item.getDisplayorder());
		values.put("active", item.getActive());
		return values;
	}

	/*************
	 * SQLITE DELETE
	 *************/
	public static int deleteAllRows(Context context) {
		// A null selection deletes every row. The return value is the number removed.
		return context.getContentResolver().delete(Provider_Equipment_MasterPriority.CONTENT_URI, null, null);
	}

	public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
		// For ids [3, 7] this builds _id NOT IN (3, 7).
		String where = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
		return context.getContentResolver().delete(Provider_Equipment_MasterPriority.CONTENT_URI, where, null);
	}

	/*************
	 * GET BY ID
	 *************/
	public static EquipmentPriorityWeight getID(Context context, int id) {
		EquipmentPriorityWeight file = null;
		// Appends the id to the content URI. The result is null when the cursor is null or empty.
		Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(Provider_Equipment_MasterPriority.CONTENT_URI, id), 
				null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			file = getFromCursor(cursor);
			cursor.close();
		}
		return file;
	}
}

/*
 * Keeps a local table of work items, reached through a content provider, in step with a server.
 * doSync posts download requests of up to 500 records, each carrying the update time the previous
 * page returned, and writes every page through insertList and insertHistoryList as one bulkInsert.
 * On a clean sync it then deletes rows whose ids were not received. initalSync writes items from a
 * JSON array supplied by the caller instead of the network. Both then move the SyncMaster times
 * on, and getContentValue and getFromCursor map a WorkItem to and from one shared set of column
 * names.
 */
package com.tormevel.flexlibrary.content.helper.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.WorkItem;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.Provider_WOItem;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_WOItem implements Helper_Base {

	public static String		TAG				= Helper_WOItem.class.getSimpleName();
	

	/**
	 * Any exception is rethrown as it is, so neither sync nor history is saved for that run, while
	 * rows from pages already written stay in the table.
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
		// Generate the local call class;
		SyncPull.Request reqAction = new SyncPull().new Request();

		// Set variables to call to the server.
		reqAction.setAction("download");
		reqAction.setType("workitems");
		reqAction.setRecordCount(500);
		// The stored last sync is in milliseconds and the request takes seconds, so it is divided
		// by 1000 with integer division: 5000 ms becomes 5, while 999 ms becomes 0 and is caught
		// by the check below.
		reqAction.setUpdatedate(sync.getLastsync() / 1000);
		reqAction.setNewSync(true);

		if( _cleanSync || reqAction.getUpdatedate() == 0 ){
			reqAction.setUpdatedate(1l);
		}
		
		// timestamp is reset before every request, so after the loop it holds the start time of
		// the last request, and that becomes lastsync.
		Long timestamp = 0l;
		Boolean __result = false;
		int reqCount = 0;
		// Do the switch on json
		try {
			boolean continueSync = true;
			ArrayList<String> control = new ArrayList<String>();
			
			// A null response or an unknown result ends the loop; result 99053 empties the table
			// and asks again for every record.
			while( continueSync ){
				timestamp = System.currentTimeMillis();
				
				// Generate the json request
				String json = new Gson().toJson(reqAction);

				// send request --- syncReponse;
				__result = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync( cState,  json,  reqAction.getQueueid());
				// Set before the switch; result 1 overwrites it with isMore, so on success the
				// last page's flag alone decides whether another request follows.
				continueSync = syncReponse != null;

				if( syncReponse != null ){
					switch( syncReponse.getResult() ){
					case 1:{
						__result = true;
						ArrayList<WorkItem> dataList = new ArrayList<WorkItem>();
						if (syncReponse != null && syncReponse.getResult() == 1 ) {
							continueSync = syncReponse.isMore();

							for (SyncPull.Files file : syncReponse.getFiles()) {
								// Get Object From : file.getData();
								WorkItem item = new Gson().fromJson(file.getData(), WorkItem.class);

								control.add(item.getWorkitemId()+"");
								dataList.add(item);

								reqCount++;
							}

							if( dataList.size()>0 ){
								insertList(context, dataList);
							}
							dataList.clear();

							// Later requests send newSync false and the update time this response
							// returned, so each page's request depends on the one before it.
							reqAction.setNewSync(false);
							reqAction.setUpdatedate(syncReponse.getUpdateTime());

							__result = true;
						} 
						break;
					}
					case 99053:
						// Empties the table and asks again for every record; after a full request it ends the loop.
						deleteAllRows(context);
						// __result stays false for this pass, so if the loop ends here the table
						// has been emptied but the sync times are not saved.
						continueSync = reqAction.askAgainForEveryRecord();
						break;
					default:
						continueSync = false;
						break;
					}
				}
			}
			
			// Deletes only on a clean sync that received at least one item and whose last response
			// was result 1; for ids 4 and 7 the where becomes _id NOT IN (4, 7), removing every
			// other row.
			if( _cleanSync && control.size()>0  && __result){
				deleteExceptIDS(context, control);
			}
		} catch (Exception e) {
			throw e;
		}

		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

		if (__result) {
			history.setResult(1);
			sync.setLastsync(timestamp);
			sync.setNextsync(timestamp + sync.getFrequency());

			// Adjust sync so not larger then sync history!
			sync.setReset(sync.getReset() + 1);
			// reset counts successful syncs: starting from 0, the 101st success takes it to 101,
			// sets it back to 0 and cleans the stored history for this sync name.
			if (sync.getReset() > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}

			Helper_Sync.saveSync(context, sync);
		}

		// History is inserted on every run that gets this far; its result is set to 1 only on
		// success.
		Helper_SyncHistory.insert(context, history);
	}
	
	/**
	 * Loads work items from a JSON array of files handed in by the caller, with no network
	 * request; unlike doSync it writes no history and deletes no rows.
	 */
	public void initalSync(Context context, ConnectionState cState,	SyncMaster sync, String data) throws Exception {
		Boolean __result = false;

		try {
			int reqCount = 0;
			ArrayList<String> control = new ArrayList<String>();
			
			// Parse the bundled files
			SyncPull.Files[] syncReponse = new Gson().fromJson(data, SyncPull.Files[].class);

			if( syncReponse != null ){
				__result = true;
				ArrayList<WorkItem> dataList = new ArrayList<WorkItem>();
				
				for (SyncPull.Files file : syncReponse) {
					// Get Object From : file.getData();
					WorkItem item = new Gson().fromJson(file.getData(), WorkItem.class);
					
					control.add(item.getWorkitemId()+"");

					dataList.add(item);
					reqCount++;
				}
				
				if( dataList.size()>0 ){
					insertList(context, dataList);
				}
				dataList.clear();
			}
		} catch (Exception e) {
			throw e;
		}

		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		
		if ( __result ) {
			sync.setLastsync(System.currentTimeMillis());
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());

			// Adjust sync so not larger then sync history!
			sync.setReset(sync.getReset() + 1);
			if (sync.getReset() > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}

			Helper_Sync.saveSync(context, sync);
		}

	}
	
	
	/**
	 * The list is raw, so the copy into WorkItem[] throws ArrayStoreException if it holds any
	 * other type; true is always returned.
	 */
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		insertHistoryList(context, (WorkItem[]) dataList.toArray(new WorkItem[dataList.size()]) );
		return true;
	}
	
	
	
	/**
	 * Converts each item with getContentValue and hands all rows to the provider in a single
	 * bulkInsert; an empty array makes no provider call.
	 */
	public static void insertHistoryList(Context context, WorkItem[] historyList) {
		if (historyList.length == 0) {

		} else {
			ArrayList<ContentValues> values = new ArrayList<ContentValues>();

			for (WorkItem history : historyList) {
				values.add(getContentValue(history));
			}

			context.getContentResolver().bulkInsert(Provider_WOItem.CONTENT_URI,
					values.toArray(new ContentValues[values.size()]));
		}
	}
	
	/**
	 * Use a cursor to get the total for a provider
	 * 
	 * @param context
	 * @return 0 or positive int
	 */
	public static int totalCount(Context context) {
		Cursor countCursor = context.getContentResolver().query(
				Provider_WOItem.CONTENT_URI, 
				new String[] { "count(*) AS count" }, 
				null, null, null);

		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}
	
	// ************************************************************************************
	// Generic Helper data Method
	// ************************************************************************************

	private static WorkItem getFromCursor(Cursor cursor) {
		// Reads the cursor's current row, so callers must move to a row first; an empty cursor
		// gives null, and the column names match those written by getContentValue.
		WorkItem history = null;

		if (cursor.getCount() == 0) {
			history = null;
		} else {
			history = new WorkItem();

			history.setWorkitemId(cursor.getInt(cursor.getColumnIndex("_id")));
			history.setOrderid(cursor.getInt(cursor.getColumnIndex("woid")));
			history.setSource(cursor.getString(cursor.getColumnIndex("source")));
			history.setSourceid(cursor.getInt(cursor.getColumnIndex("sourceid")));
			history.setName(cursor.getString(cursor.getColumnIndex("name")));
			history.setDescription(cursor.getString(cursor.getColumnIndex("description")));
			history.setCompletedate(cursor.getLong(cursor.getColumnIndex("completedate")));
			history.setDisplayorder(cursor.getInt(cursor.getColumnIndex("displayorder")));
			history.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		}

		return history;
	}

	private static ContentValues getContentValue(WorkItem item) {
		ContentValues values = new ContentValues();

		values.put("_id", item.getWorkitemId());
		values.put("woid", item.getOrderid());
		values.put("source", item.getSource());
		values.put("sourceid", item.getSourceid());
		values.put("name", item.getName());
		values.put("description", item.getDescription());
		values.put("completedate", item.getCompletedate());
		values.put("displayorder", item.getDisplayorder());
		values.put("status", item.getStatus());
		
		return values;
	}
	
	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(
				Provider_WOItem.CONTENT_URI,
				null, null);
	}
	
	public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
		// Ids are joined into the SQL unquoted; the list must not be empty, since the clause would
		// then be NOT IN (), which doSync avoids by checking its size first.
		String where = "_id NOT IN ("+util_String.implode(", ", ids.toArray(new String[ids.size()]))+")";
		return context.getContentResolver().delete(
				Provider_WOItem.CONTENT_URI,
				where, null);
	}
	
	/**
	 * Rewrites every mapped column of the row whose _id equals the item id and returns the number
	 * of rows changed, 0 when none match.
	 */
	public static int Update(Context context, WorkItem item) {

		return context.getContentResolver().update(
				Provider_WOItem.CONTENT_URI,
				getContentValue(item), "_id='"
						+ item.getWorkitemId() + "'", null);
	}

	public static WorkItem getId(Context context, int id) {
		Cursor cursor = context.getContentResolver().query(Provider_WOItem.CONTENT_URI, null,
				"_id=\"" + id + "\"", null, null);

		WorkItem data = null;
		if (cursor != null) {
			cursor.moveToFirst();
			data = getFromCursor(cursor);
			cursor.close();
		}

		return data;
	}
	
	
	public static WorkItem[] getWO(Context context, int id) {
		String where = "woid='"+id+"' AND status>'0'";
		L.i("WO files", where);
		Cursor cursor = context.getContentResolver().query(Provider_WOItem.CONTENT_URI, null,
				where, null, null);

		if (cursor != null) {
			WorkItem[] _array = new WorkItem[cursor.getCount()];

			int i = 0;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				_array[i] = getFromCursor(cursor);
				i++;
				cursor.moveToNext();
			}
			cursor.close();

			return _array;
		}

		return null;
	}

}

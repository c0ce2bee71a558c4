/*
 * Downloads alert records from a server, stores them through the content provider at
 * Provider_Alert.CONTENT_URI, and serves active alerts back from that table. doSync pages through
 * server responses, bulk-inserting each page's alerts and sending the server's update time back as
 * the next request's date. It then updates the SyncMaster schedule and writes a SyncHistory row.
 * initalSync stores alerts from JSON it is handed and updates the schedule the same way.
 * getFromCursor and getContentValue map the alert columns in each direction, and _id holds the
 * server's alert id.
 */
package com.tormevel.flexlibrary.content.helper.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.Alert;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.Provider_Alert;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_Alert implements Helper_Base {

	public static String TAG = Helper_Alert.class.getSimpleName();

	public void doSync(Context context, ConnectionState cState, SyncMaster sync, 
			SyncHistory history, Boolean _cleanSync) throws Exception{

		long timestamp = 0;
		boolean continueSync = true;
		int reqCount = 0;

		SyncPull sync_action = new SyncPull();
		SyncPull.Request reqAction = sync_action.new Request();

		reqAction.setAction("download");
		reqAction.setType("alerts");
		// lastsync is kept in milliseconds while the request date is in seconds, hence the
		// division; 5,000 ms is sent as 5.
		reqAction.setUpdatedate(sync.getLastsync()/1000);
		reqAction.setNewSync(true);

		boolean __result = false;

		// A clean sync, or a lastsync under 1,000 ms that divides down to 0, asks from date 1
		// instead.
		if(_cleanSync || reqAction.getUpdatedate() == 0) {
			reqAction.setUpdatedate( 1l);// retrieve all records from Server
		}

		try{

			ArrayList <String> control = new ArrayList<String>();

			do{

				// Taken before each request, so after the loop it holds the send time of the last
				// request, which becomes lastsync.
				timestamp = System.currentTimeMillis();
				continueSync = false;
				// Reset on every pass, so __result reflects only the last response: pages with
				// result 1 followed by a final 99053 or other result leave it false and the
				// schedule unchanged.
				__result = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
				if(syncReponse != null) {
					// Only result 1 can keep the loop going. A null response or any other result
					// ends the sync without marking it as completed.
					switch (syncReponse.getResult()) {
					case 1:
						ArrayList<Alert> dataList = new ArrayList<Alert>();

						// Transfer files from the Response to the List
						if(syncReponse != null){

							if(syncReponse.getResult() == 1){
								// isMore keeps the loop going while the server reports further
								// pages for this request.
								continueSync =  syncReponse.isMore();
								for ( SyncPull.Files file : syncReponse.getFiles()) {
									Alert item = new Gson().fromJson(file.getData(), Alert.class);
									// Each id is kept as text in control for the clean-sync delete
									// after the loop.
									control.add(""+item.getSafetyalertsId());
									dataList.add(item);
									reqCount ++;
								}

								// Insert List
								if (dataList.size() > 0){
									insertList(context, dataList);
								}
								dataList = null;
								
								// Keep the remote Response Update to client Update Date ;not timestamp
								reqAction.setNewSync(false);
								reqAction.setUpdatedate(syncReponse.getUpdateTime());
								__result = true;
							}
						}
						break;

					case 99053:
						// This result empties the local alert table, and the request's
						// askAgainForEveryRecord decides whether the loop sends again.
						deleteAllRows(context);
						continueSync = reqAction.askAgainForEveryRecord();
						break; 

					default:
						break;
					}
				}
			}while(continueSync);
			
			// ONLY DELETE IF YOU GET CLEAN FLOW
			if(_cleanSync){
				// Runs only on a clean sync whose last response succeeded and that received at
				// least one id, so a failed or empty download leaves local alerts in place.
				if(control.size() > 0 && __result){
					deleteExceptIDS(context, control );
				}
			}
		}catch (Exception e) {
			// Rethrowing skips everything below, so a sync that throws writes no history row and
			// leaves the SyncMaster untouched.
			throw e;
		}

		// reqCount totals alerts across all pages and is stored even when the sync did not
		// complete.
		history.setRecords(reqCount);
		
		//Save the Sync Name
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

		// On success lastsync moves to the last request time and nextsync one frequency later;
		// timestamp 5,000 with frequency 60,000 gives nextsync 65,000.
		if(__result){
			if(!continueSync) {
				history.setResult(1);
				sync.setLastsync(timestamp);
				sync.setNextsync(timestamp + sync.getFrequency());
				
				// Count the syncs since the last history cleanup
				sync.setReset(sync.getReset()+1);
				
				// Clean the Sync History
				if(sync.getReset() > 100){
					sync.setReset(0);
					Helper_SyncHistory.cleanHistory(context, sync.getName());
				}
				
				Helper_Sync.saveSync(context, sync);
			}

		}

		// Save the Sync History
		Helper_SyncHistory.insert(context, history);

	}
	
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception{

		Boolean __result = false;

		try{

			// Keep track of the data for lost records control
			ArrayList<String> control = new ArrayList<String>();
			int reqCount = 0;

			// We have Data to start
			SyncPull.Files[] syncReponse = null;
			// Gson returns null for empty input, which leaves __result false and the schedule
			// unchanged; an empty JSON array still counts as success.
			syncReponse =  new Gson().fromJson(filedata, SyncPull.Files[].class);
			if(syncReponse != null ){
				__result = true;
				ArrayList<Alert> dataList = new ArrayList<Alert>();
				
				// Transfer files from the Response to the List
				for ( SyncPull.Files file : syncReponse) {
					Alert item = new Gson().fromJson(file.getData(), Alert.class);
					control.add(""+item.getSafetyalertsId());
					dataList.add(item);
					reqCount ++;
				}

				// Insert List
				if (dataList.size() > 0){
					insertList(context, dataList);
				}

				dataList = null;
			}
		}catch(Exception e){
			throw e;
		}

		//Save the Sync Name
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

		if(__result){

			// Unlike doSync, no SyncHistory row is written, and lastsync is the current time
			// rather than a request send time.
			sync.setLastsync(System.currentTimeMillis());
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			
			// Count the syncs since the last history cleanup
			sync.setReset(sync.getReset()+1);
			
			// Clean the Sync History
			if(sync.getReset() > 100){
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
	}

	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		// Elements must be Alert objects or the array copy throws ArrayStoreException; the result
		// is true whatever the provider does.
		insertAlertList(context, (Alert[]) dataList.toArray(new Alert[dataList.size()]));
		return true;
	}

	/*
	 * Bulk insert list without a return count
	 */
	public static void insertAlertList(Context context, Alert[] moduleList) {

		// An empty array skips the provider call entirely.
		if(moduleList.length == 0){
			return;
		}
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();

		for(Alert module : moduleList){
			// getContentValue writes safetyalertsId as _id, so local rows use the server's alert
			// ids, which deleteExceptIDS and getModuleID depend on.
			values.add(getContentValue(module));
		}

		context.getContentResolver().bulkInsert(
				Provider_Alert.CONTENT_URI,
				values.toArray(new ContentValues[values.size()]));
	}

	public static int totalCount(Context context){
		// The count(*) projection yields one row with one column, read by index 0.
		Cursor countCursor = context.getContentResolver().query(Provider_Alert.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}

	// Utilities
	private static Alert getFromCursor(Cursor cursor) {

		Alert module = null;
		// Reads the current row, so callers position the cursor first; an empty cursor yields
		// null, which is how getModuleID and getTOPActive report no match.
		if (cursor.getCount() == 0) {
			module = null;
		} else {
			module = new Alert();
			module.setSafetyalertsId(cursor.getInt(cursor.getColumnIndex("_id")));
			module.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			module.setDescription(cursor.getString(cursor.getColumnIndex("description")));
			module.setExpiry(cursor.getLong(cursor.getColumnIndex("expiry")));
			module.setCatname(cursor.getString(cursor.getColumnIndex("catname")));
			module.setBackground(cursor.getString(cursor.getColumnIndex("background")));
			module.setActive(cursor.getInt(cursor.getColumnIndex("active")));
			module.setImage(cursor.getString(cursor.getColumnIndex("image")));
			module.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
			
		}

		return module;
	}

	private static ContentValues getContentValue(Alert item) {
		ContentValues values = new ContentValues();
		values.put("_id",  item.getSafetyalertsId());
		values.put("title", item.getTitle());
		values.put("description", item.getDescription());
		values.put("expiry", item.getExpiry());
		values.put("catname", item.getCatname());
		values.put("background", item.getBackground());
		values.put("image", item.getImage());
		values.put("projectid", item.getProjectid());
		values.put("active", item.getActive());
		return values;
	}
	
	public static int deleteAllRows(Context context) {

		int countDeleted = context.getContentResolver().delete(Provider_Alert.CONTENT_URI, null, null);
		return countDeleted;

	}

	/*
	 * Delete all rows whose id is not in the given list
	 */
	public static int deleteExceptIDS(Context context, ArrayList<String> ids) {

		String whereClause = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";

		int countDeleted = context.getContentResolver().delete(
				Provider_Alert.CONTENT_URI, whereClause, null);

		return countDeleted;

	}

	/**
	 * Appends the alert id to the URI; the result is null when no row has that id.
	 */
	public static Alert getModuleID(Context context, int id) {
		Alert module  = null;

		Cursor cursor = context.getContentResolver().query(
				ContentUris.withAppendedId(Provider_Alert.CONTENT_URI, id),
				null, null, null, null);

		if (cursor != null) {
			cursor.moveToFirst();
			module = getFromCursor(cursor);
			cursor.close();
		}
		return module;
	}

	public static Alert getTOPActive(Context context) {
		Alert module  = null;
		
		// Current time in seconds
		long concert = System.currentTimeMillis() / 1000;
		
		String where = "active ='1' AND "
				+ "expiry >'"+concert+"' ";
		// Ascending expiry puts the active alert that expires soonest first, and only that row is
		// read.
		Cursor cursor = context.getContentResolver().query(
				Provider_Alert.CONTENT_URI, null, where,
				null, "expiry ASC");

		if (cursor != null) {
			cursor.moveToFirst();
			module = getFromCursor(cursor);
			cursor.close();
		}
		return module;
	}
	
	public static Alert[] getAllActive(Context context) {
		
		// Current time in seconds
				long concert = System.currentTimeMillis() / 1000;
		
		String where = "active ='1' AND "
				+ "expiry >'"+concert+"' ";
		Cursor cursor = context.getContentResolver().query(
				Provider_Alert.CONTENT_URI, null, where,
				null, "expiry ASC");

		if (cursor != null) {
			// The array is sized from the row count, so no matches give an empty array; null comes
			// back only when the query returns no cursor.
			Alert[] list = new Alert[cursor.getCount()];
			int i = 0;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				list[i] = getFromCursor(cursor);
				i++;
				cursor.moveToNext();
			}
			cursor.close();
			
			return list;
		}
		return null;
	}
	
	public static Alert[] getAllActive(Context context, int pid) {
		
		// Current time in seconds
				long concert = System.currentTimeMillis() / 1000;
		
				// Rows with projectid 0 match for every pid, alongside rows whose projectid equals
				// pid; pid 4 returns active alerts with projectid 0 or 4.
				String where = "active ='1' AND "
						+ " (" + "projectid='0' OR " + "projectid"
							+ "='"+pid+"') AND "
						+ "expiry >'"+concert+"' ";
				
				Cursor cursor = context.getContentResolver().query(
						Provider_Alert.CONTENT_URI, null, where,
						null, "expiry ASC");
		
				if (cursor != null) {
					Alert[] list = new Alert[cursor.getCount()];
					int i = 0;
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						list[i] = getFromCursor(cursor);
						i++;
						cursor.moveToNext();
					}
					cursor.close();
					
					return list;
				}
				return null;
	}
}

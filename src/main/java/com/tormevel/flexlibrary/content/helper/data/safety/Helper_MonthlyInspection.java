/*
 * Pulls monthly inspection records from the server in pages, mirrors them into the table behind
 * Provider_MonthlyInspection and reads single rows back. doSync sends requests in a loop and turns
 * each page of JSON file entries into MonthlyInspection objects, which insertList stores through
 * insertHistoryList and getContentValue; initalSync does the same from a JSON string it is given.
 * Both change the shared SyncMaster timing and reset counter only on success. getInspection and
 * getFromCursor read a stored row back, using the column names getContentValue writes.
 */
package com.tormevel.flexlibrary.content.helper.data.safety;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.safety.MonthlyInspection;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.safety.Provider_MonthlyInspection;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_MonthlyInspection implements Helper_Base{
	
	public static String TAG = Helper_MonthlyInspection.class.getSimpleName();
	
	
	/**
	 * Each pass posts the request, stores the returned page and moves the update point to the
	 * server's update time, repeating while the response reports more pages. A null response or an
	 * unlisted result code ends the loop, because continueSync is cleared at the top of every
	 * pass.
	 */
	public void doSync(Context mContext, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean cleanSync) throws Exception {
		SyncPull.Request reqAction = new SyncPull().new Request();
		reqAction.setAction("download");
		reqAction.setType("monthlyinspection");

		// Last sync is kept in milliseconds and the request takes seconds, so 5,000 ms becomes 5.
		reqAction.setUpdatedate(sync.getLastsync() / 1000);		// Convert to unix time

		reqAction.setNewSync(true);

		// A clean sync, or one with no earlier sync time, starts from 1 instead of the stored
		// point.
		if(cleanSync || (reqAction.getUpdatedate() == 0)){
			reqAction.setUpdatedate( 1L );
		}
		
		
		
		
		Long timestamp;
		int reqCount = 0;
		boolean result = false;
		boolean continueSync= true;
		try{
			ArrayList<String> control = new ArrayList<String>();
			do{
				// Taken before each request, so the saved last-sync time is the start of the final
				// call.
				timestamp = System.currentTimeMillis();
				continueSync = false;
				result = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
				
				if(syncReponse != null){
								
					switch(syncReponse.getResult()){
						case 1:  // Success 
							result = true;
			
							MonthlyInspection item;
							ArrayList<MonthlyInspection> dataList = new ArrayList<MonthlyInspection>(); 
			
							if(syncReponse != null && syncReponse.getResult() == 1){
								continueSync = syncReponse.isMore();
								
								for (SyncPull.Files file : syncReponse.getFiles()){
									item = new Gson().fromJson(file.getData(), MonthlyInspection.class);
									// Ids from every page are collected so that a clean sync can
									// later drop local rows the server did not send.
									control.add(item.getAuditId() + "");
									dataList.add(item);
									reqCount++;
								}
								
								if(dataList.size()>0)
									insertList(mContext, dataList);
			    				dataList.clear();
			    				
			    				// Later pages go out as a continuation, starting from the server's
			    				// own update time.
			    				reqAction.setNewSync(false);
			    				reqAction.setUpdatedate(syncReponse.getUpdateTime());
			    				result = true;
							}
			
							break;
						// The local table is emptied, and the return of askAgainForEveryRecord
						// decides whether another request follows.
						case 99053: // Reset
							deleteAllRows(mContext);
							continueSync = reqAction.askAgainForEveryRecord();
							break;
					}
				}
			} while(continueSync);	
			
			// Runs only on a clean sync that received ids and ended in success; rows whose _id is
			// not in the collected list are deleted, so nothing is removed when no ids arrived.
			if(cleanSync && control.size()>0 && result)
				deleteExceptIDS(mContext, control);
			
			
			
			
		}catch(Exception ex){
			// A thrown exception skips both the history row and the saving of the sync state
			// below.
			throw ex;
		}
		
		history.setRecords(reqCount);
		
		sync.setSearchname(util_Customer.replaceVariables(mContext, sync.getDisplayname()));
		
		// -- Update any reshedule / frequency changes
		if(result && !continueSync){
			history.setResult(1);
			sync.setLastsync(timestamp);
			sync.setNextsync(timestamp + sync.getFrequency());
			sync.setReset(sync.getReset()+1);
			
			// The counter goes up once per successful sync; when it passes 100 it returns to 0 and
			// this sync's old history is purged.
			if(sync.getReset()>100){
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(mContext, sync.getName());
			}
			
			Helper_Sync.saveSync(mContext, sync);
		}
		// History is written on every run that does not throw; its result is set to 1 only on
		// success.
		Helper_SyncHistory.insert(mContext, history);
	}


	// Initial Sync pull for server side data
	public void initalSync(Context mContext, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
		
		// Follows the same storage path as doSync but reads filedata, a JSON array of file
		// entries. Any non-null parse, even an empty array, counts as success and advances the
		// sync time; a null parse leaves the timing unchanged.
		Boolean result = false;
		
		try{
		
			int reqCount = 0;
			ArrayList<String> control = new ArrayList<String>();
			
			MonthlyInspection item;
			ArrayList<MonthlyInspection> dataList = new ArrayList<MonthlyInspection>(); SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);
			
					
			if(syncReponse != null){							
				result = true;
				
				for (SyncPull.Files file : syncReponse){
					item = new Gson().fromJson(file.getData(), MonthlyInspection.class);
					control.add(item.getAuditId() + "");
					dataList.add(item);
					reqCount++;
				}
				
				if(dataList.size()>0)
					insertList(mContext, dataList);
				dataList.clear();
	
			}
		}catch(Exception ex){
			throw ex;
		}
				
		sync.setSearchname(util_Customer.replaceVariables(mContext, sync.getDisplayname()));	
		if(result){
			sync.setLastsync(System.currentTimeMillis());
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			sync.setReset(sync.getReset()+1);
			
			if(sync.getReset()>100){
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(mContext, sync.getName());
			}
			
			Helper_Sync.saveSync(mContext, sync);
		}
	}


	/**
	 * Every element must be a MonthlyInspection, or the typed toArray throws; the method always
	 * returns true.
	 */
	@Override
	public boolean insertList(Context mContext, ArrayList dataList){
		insertHistoryList(mContext, (MonthlyInspection[]) dataList.toArray(new MonthlyInspection[dataList.size()]));
		return true;
	}


	
	public static void insertHistoryList(Context mContext, MonthlyInspection[] historyList){
		
		// An empty array returns before the content resolver is touched.
		if(historyList.length == 0)
			return;
		
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();

		for(MonthlyInspection history:historyList)
			values.add(getContentValue( history ));
		
		// All rows go to the provider in a single bulkInsert call.
		mContext.getContentResolver().bulkInsert(
				Provider_MonthlyInspection.CONTENT_URI, values
				.toArray(new ContentValues[values.size()]));
	}
	

	/**
	 * Asks the provider for one count(*) column and reads it from the first row.
	 */
	public static int totalCount(Context mContext) {
		
		Cursor countCursor = mContext.getContentResolver().query(
				Provider_MonthlyInspection.CONTENT_URI, new String[] { "count(*) AS count" }, null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}
	
	
	// Cursor move
	// --------------------------------------	
	private static MonthlyInspection getFromCursor(Cursor cursor) {



		// Expects the cursor to be on the row to read already; an empty cursor yields null. The
		// columns mirror getContentValue, with _id holding the audit id.
		MonthlyInspection item;
		
		if(cursor.getCount() == 0){
			item = null;
		}else{
				item = new MonthlyInspection();
			
				item.setAuditId( cursor.getInt(cursor
						.getColumnIndex("_id")) );
				
				item.setProjectid( cursor.getInt(cursor
						.getColumnIndex("projectid")) );
				
				item.setCompletedate( cursor.getLong(cursor
						.getColumnIndex("date")) );
				
				item.setAuditor( cursor.getInt(cursor
						.getColumnIndex("inspector")) );
				
				 
				item.setAuditSumReport( cursor.getString(cursor
						.getColumnIndex("pdf")) );
				
				item.setSAS( cursor.getInt(cursor
						.getColumnIndex("score")) );
				
				item.setStatus( cursor.getInt(cursor
						.getColumnIndex("status")) );

		}

		return item;
	}
		
	
	
	/**
	 * Maps the model to the column names that getFromCursor reads back.
	 */
	private static ContentValues getContentValue(MonthlyInspection item) {
		ContentValues values = new ContentValues();

		values.put("_id", item.getAuditId());
		values.put("projectid", item.getProjectid());
		values.put("date", item.getCompletedate());
		values.put("inspector", item.getAuditor());
		values.put("pdf", item.getAuditSumReport());
		values.put("score", item.getSAS());
		values.put("status", item.getStatus());
		
		return values;
	}
	
	
	/**
	 * Deletes every row and returns how many were removed.
	 */
	public static int deleteAllRows(Context mContext) {
		return mContext.getContentResolver().delete(
				Provider_MonthlyInspection.CONTENT_URI, null, null);
	}


	public static int deleteExceptIDS(Context mContext, ArrayList<String> ids) {
		// Ids are joined into the selection itself, so [3, 7] gives _id NOT IN (3, 7).
		String query = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
		return mContext.getContentResolver().delete(
				Provider_MonthlyInspection.CONTENT_URI, query, null);
	}
	/**
	 * Queries the provider URI with the id appended; returns null when the cursor is null or holds
	 * no row.
	 */
	public static MonthlyInspection getInspection( Context mContext, int id ) {
		MonthlyInspection item = null;


		Cursor cursor = mContext.getContentResolver().query(
				ContentUris.withAppendedId(Provider_MonthlyInspection.CONTENT_URI, id), null, null, null,
				null);
		if (cursor != null) {
			cursor.moveToFirst();
			item = getFromCursor(cursor);
			cursor.close();
		}
		return item;
	}
	
}

/*
 * Keeps a local content-provider table of WI_Types rows in step with a server and reads it back.
 * doSync pages through download requests, parses each returned file into a WI_Types, bulk inserts
 * the batch through insertList, then updates the SyncMaster and writes a SyncHistory entry.
 * initalSync stores records from a JSON string without any request. getContentValue and
 * getFromCursor share ten column names. The list readers return only rows with active = 1, sorted
 * by the do column ascending.
 */
package com.tormevel.flexlibrary.content.helper.data.workplaceinspections;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.workplaceinspections.WI_Types;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.workplaceinspections.Provider_WIType;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_WIType implements Helper_Base {
	// Log initializing
	public static String TAG = Helper_WIType.class.getSimpleName();
	
	// Do Sync
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
		
		// Build Download Request
		SyncPull syncRequest = new SyncPull();
		SyncPull.Request reqAction = syncRequest.new Request();
		reqAction.setAction("download");
		reqAction.setType("WI_Types");
		// lastsync is held in milliseconds and sent in seconds, e.g. 12,000 ms is sent as 12; a
		// clean sync or a result of 0 sends 1 instead.
		reqAction.setUpdatedate(sync.getLastsync() / 1000);
		reqAction.setNewSync(true);
	    if(_cleanSync || reqAction.getUpdatedate() == 0) {reqAction.setUpdatedate(1L);}
		
	    // Execute Download
		Boolean __result = false;
		Boolean continueSync = true;
		int reqCount = 0;
		// Set again at the top of each pass, so the saved lastsync is the moment the final page
		// was requested.
		Long timestamp = 0L;
		
		
		try { 
			
			// Ids from every page accumulate here for the pruning step after the loop.
			ArrayList<String> control = new ArrayList<String>();
		  	
			
		  	// The loop ends when a result-1 page reports no more pages, when any other result or no
		  	// response arrives, or when an exception is thrown.
		  	do {

		  		timestamp = System.currentTimeMillis();
		  		__result = false;
		  		// Cleared at the start of each pass, so the values seen after the loop come from
		  		// the last response alone.
		  		continueSync = false;
			  	SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
			  	if (syncReponse != null) {
				  	switch(syncReponse.getResult()) {  			  
			            case 1: 
			            	// Parse Files
			            	
			            	__result = true;
			            	
			            	ArrayList<WI_Types> dataList = new ArrayList<WI_Types>();
			            	
			            	if (syncReponse != null && syncReponse.getResult() == 1) {
							
								// When the page says more records remain, the loop posts again
								// using the update time stored below.
								continueSync = syncReponse.isMore();
							
								for(SyncPull.Files file : syncReponse.getFiles()) {
									
									WI_Types item  = new Gson().fromJson(file.getData(), WI_Types.class);
									control.add(item.getWitypeId()+"");
									dataList.add(item);
									reqCount++;
									
								}	
			            	
				
								// Insert Into Database	
								if(dataList.size() > 0){insertList(context, dataList);}
								dataList.clear();							
								// Only the first request is marked new; later page requests go out
								// with the flag cleared.
								reqAction.setNewSync(false);

				            	// The server's update time replaces the request's update date, so
				            	// the next page request carries the time this page reported.
				            	reqAction.setUpdatedate(syncReponse.getUpdateTime());
				            	
				                __result = true;
									
			            	}
							
			                break; 
			                
			            case 99053: 
			            	// Remote table prepare to be deleted ; wipe local table
			            	
			            	deleteAllRows(context);

			            	// The local table is wiped first. The loop goes on only if
			            	// askAgainForEveryRecord returns true, and because __result is false
			            	// here, a sync that ends on this code saves no state.
			            	continueSync = reqAction.askAgainForEveryRecord();
			                break; 
			                
		                default: break;
				  	}
			  	}
	
		  	} while (continueSync);
		  	
		  	// With a clean sync, rows not among the received ids are deleted; requiring a
		  	// non-empty id list and a successful last pass stops an empty download from clearing
		  	// the table.
		  	if (_cleanSync && control.size() > 0 && __result) {deleteExceptIDS(context, control);}
		  	
		} catch (Exception e) {
			
			// When an exception propagates, no history is written and the SyncMaster is left as it
			// was.
			throw e;
		
		}

		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		
		// Bookkeeping runs only when the final pass returned result 1 without asking for more
		// pages.
		if (__result && !continueSync) {
			
			history.setResult(1);
			sync.setLastsync(timestamp);
			sync.setNextsync(timestamp + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);
			
			// reset climbs by one per successful sync; at 101 it is set back to 0 and cleanHistory
			// runs for this sync's name.
			if (sync.getReset() > 100) {
				
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
				
			}

			Helper_Sync.saveSync(context, sync);
		
		}
		
		// Written for every run that completes, without result 1 when the sync did not succeed.
		Helper_SyncHistory.insert(context, history);
				
	}
	
	

	
	// Initial Sync
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
		
		Boolean __result = false;
		
		try { 
			
			int reqCount = 0;
			ArrayList<String> control = new ArrayList<String>();
			
			// Parse Files
		  	
			SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);
		  	

        	// filedata is expected to be a JSON array of files whose data each hold one WI_Types;
        	// a null parse result leaves the table and the sync state untouched.
        	if (syncReponse != null) {
			
        		__result = true;
        		
        		ArrayList<WI_Types> dataList = new ArrayList<WI_Types>();
        		
        		for(SyncPull.Files file : syncReponse) {	
        			
        			WI_Types item  = new Gson().fromJson(file.getData(), WI_Types.class);
					control.add(item.getWitypeId()+"");
					dataList.add(item);
					reqCount++;
					
				}	
        		
				// Insert Into Database	
				if(dataList.size() > 0){insertList(context, dataList);}
				dataList.clear();							
				
            	
        	}
  		  	
		} catch (Exception e) {
			
			throw e;
		
		}

		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		
		// Success here only means the JSON parsed, so an empty array still moves lastsync forward;
		// no history record is written.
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
	public boolean insertList(Context context, ArrayList _data) {

		// The copy into a WI_Types array fails with ArrayStoreException if the raw list holds any
		// other type; true is returned on every normal completion.
		insertEmployeeGroupList(context, (WI_Types[]) _data.toArray(new WI_Types[_data.size()]));		

		return true;
	}	

	
	public static void insertEmployeeGroupList(Context context, WI_Types[] groupList) {
 	    
		if (groupList.length == 0){return;} // No record to add, return to the caller immediately
 
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		// One ContentValues per item, then a single bulkInsert call for the whole batch.
		for (WI_Types group : groupList) {values.add(getContentValue(group));}
 
		// Insert all rows at once through the content resolver
		context.getContentResolver().bulkInsert(Provider_WIType.CONTENT_URI, values.toArray(new ContentValues[values.size()]));

		return;
	}	
	
	public static int totalCount(Context context) {
		
		// The count(*) projection returns a single row whose first column holds the row total.
		Cursor countCursor = context.getContentResolver().query(Provider_WIType.CONTENT_URI, new String[] {"count(*) AS count"}, null, null, null);
	    countCursor.moveToFirst();
	    int count = countCursor.getInt(0);
	    countCursor.close();
	    return count;
	}
	
	/**
	 * Builds a WI_Types from the cursor's current row, so the caller must move the cursor first;
	 * the do column feeds displayorder.
	 */
	private static WI_Types getFromCursor(Cursor cursor) {
		// Check to see if the cursor actually contains rows
	    if (cursor.getCount() == 0) {return null;}
	    
	    WI_Types item  = new WI_Types();
	    item.setWitypeId(cursor.getInt(cursor.getColumnIndex("_id")));
	    item.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
	    item.setName(cursor.getString(cursor.getColumnIndex("name")));
	    item.setEx_warn(cursor.getInt(cursor.getColumnIndex("ex_warn")));
	    item.setBackground(cursor.getString(cursor.getColumnIndex("background")));
	    item.setFont(cursor.getString(cursor.getColumnIndex("font")));
	    item.setDisplayorder(cursor.getInt(cursor.getColumnIndex("do")));
	    item.setActive(cursor.getInt(cursor.getColumnIndex("active")));
	    item.setEnableSignature(cursor.getInt(cursor.getColumnIndex("enableSignature")));
	    item.setSubmitUnfinished(cursor.getInt(cursor.getColumnIndex("submitUnfinished")));

	    
	    return item; // Done!
	    
	}		

	
	/**
	 * Keys must stay identical to the names getFromCursor reads; displayorder is stored under do.
	 */
	private static ContentValues getContentValue(WI_Types item) {
		ContentValues values = new ContentValues();   
	    
		values.put("_id", item.getWitypeId());
	    values.put("projectid", item.getProjectid());
	    values.put("name", item.getName());
	    values.put("ex_warn", item.getEx_warn());
	    values.put("background", item.getBackground());
	    values.put("font", item.getFont());
	    values.put("do", item.getDisplayorder());
	    values.put("active", item.getActive());
	    values.put("enableSignature", item.getEnableSignature());
	    values.put("submitUnfinished", item.getSubmitUnfinished());

	    
		return values;
	}	
	
	
	public static int deleteAllRows(Context context) {

		// Deletes every row and returns the count the provider reports.
		return context.getContentResolver().delete(Provider_WIType.CONTENT_URI, null, null);

	}	
	
	public static int deleteExceptIDS(Context context, ArrayList<String> ids) {

		// The ids are joined with commas into the clause, e.g. ids 2 and 5 give _id NOT IN (2, 5).
		String whereClause = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
		return context.getContentResolver().delete(Provider_WIType.CONTENT_URI, whereClause, null);

	}	
	
	public static WI_Types[] getAll(Context context) {
		
		// Only rows with active = 1, ordered by do ascending; the array is empty when nothing
		// matches and null if the provider returns no cursor.
		String selectiion = "active ='1' ";

		Cursor cursor = context.getContentResolver().query(Provider_WIType.CONTENT_URI, null, selectiion, null, "do ASC");
		if (cursor == null) { return null;}
		try {
			
			WI_Types[] items = new WI_Types[cursor.getCount()];
			
			int i = 0;
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext(), i++) {
	        
				items[i] = getFromCursor(cursor);
			}
			
			return items;

		} finally {cursor.close();}

	}	
	
	public static WI_Types[] getProjectRelevant(Context context, int pid) {
		// Project 0 rows are included for every project, e.g. pid 7 selects projectid in (0, 7).
		String selectiion = "projectid in (0, " + pid + ")  AND active ='1'";

		Cursor cursor = context.getContentResolver().query(Provider_WIType.CONTENT_URI, null, selectiion, null, "do ASC");
		if (cursor == null) { return null;}
		try {
			
			WI_Types[] items = new WI_Types[cursor.getCount()];
			
			int i = 0;
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext(), i++) {
	        
				items[i] = getFromCursor(cursor);
			}
			
			return items;

		} finally {cursor.close();}

	}	
	
	public static WI_Types getId(Context context, int id) {
		String selection = "_id=\"" + id + "\"";
		Cursor cursor = context.getContentResolver().query(Provider_WIType.CONTENT_URI, null, selection, null, null);
		if (cursor == null) { return null;}
		
		WI_Types item;
		try {
			cursor.moveToFirst();
			// Yields null when no row has this id, since getFromCursor returns null for an empty
			// cursor.
			item = getFromCursor(cursor);
		} finally {
			cursor.close();
		}
		return item;
	}	
}

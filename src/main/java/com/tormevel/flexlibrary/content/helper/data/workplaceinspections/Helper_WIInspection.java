/*
 * Keeps a local content-provider table of WI_Inspection rows in step with a server and reads it
 * back. doSync posts paged download requests through util_Network, parses each returned file into
 * a WI_Inspection and bulk inserts the batch through insertList, then records the outcome on the
 * SyncMaster and in a SyncHistory entry. initalSync loads the same records from a JSON string
 * without any request. getContentValue and getFromCursor map the same thirteen columns in opposite
 * directions, so a column added to one must be added to the other. The list readers return only
 * rows with status above zero, newest completedate first.
 */
package com.tormevel.flexlibrary.content.helper.data.workplaceinspections;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.workplaceinspections.WI_Inspection;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.workplaceinspections.Provider_WIInspection;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_WIInspection implements Helper_Base {
	
	// Log initializing
	public static String TAG = Helper_WIInspection.class.getSimpleName();
	
	// Do Sync
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
		
		// Build Download Request
		SyncPull syncRequest = new SyncPull();
		SyncPull.Request reqAction = syncRequest.new Request();
		reqAction.setAction("download");
		reqAction.setType("WI_Inspection");
		// Last sync is stored in milliseconds (it is set from System.currentTimeMillis) and sent
		// in seconds, so 5,000 ms is sent as 5.
		reqAction.setUpdatedate(sync.getLastsync() / 1000);
		reqAction.setNewSync(true);
	    // A clean sync, or a stored value of 0, sends 1 instead, so the request never carries a
	    // zero update date.
	    if(_cleanSync || reqAction.getUpdatedate() == 0) {reqAction.setUpdatedate(1L);}
		
	    // Execute Download
		Boolean __result = false;
		Boolean continueSync = true;
		int reqCount = 0;
		// timestamp is taken again before every request, so on success lastsync holds the start
		// time of the final page's request, not the end of the sync.
		Long timestamp = 0L;
		
		
		try { 
			
			// Collects the id of every record received across all pages; after the loop it decides
			// which local rows a clean sync keeps.
			ArrayList<String> control = new ArrayList<String>();
		  	
			
		  	// The loop continues only while a result-1 page reports more pages. Any other result,
		  	// a null response, or an exception ends it.
		  	do {

		  		timestamp = System.currentTimeMillis();
		  		// Both flags are reset on each pass, so after the loop they describe only the last
		  		// response.
		  		__result = false;
		  		continueSync = false;
			  	SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
			  	if (syncReponse != null) {
				  	switch(syncReponse.getResult()) {  			  
			            case 1: 
			            	// Parse Files
			            	
			            	__result = true;
			            	
			            	ArrayList<WI_Inspection> dataList = new ArrayList<WI_Inspection>();
			            	
			            	if (syncReponse != null && syncReponse.getResult() == 1) {
							
								// isMore decides whether another page is requested, using the
								// update time set below.
								continueSync = syncReponse.isMore();
							
								for(SyncPull.Files file : syncReponse.getFiles()) {
									
									WI_Inspection item  = new Gson().fromJson(file.getData(), WI_Inspection.class);
									// Ids are kept as strings so they can be joined into the NOT
									// IN clause of deleteExceptIDS.
									control.add(item.getWiinspectionId()+"");
									dataList.add(item);
									reqCount++;
									
								}	
			            	
				
								// Insert Into Database	
								if(dataList.size() > 0){insertList(context, dataList);}
								dataList.clear();							
								// Only the first request of a run is flagged as new; later pages
								// go out with the flag cleared.
								reqAction.setNewSync(false);

				            	// The server's update time replaces the seconds value derived from
				            	// lastsync, so the next page request carries the time this page
				            	// reported.
				            	reqAction.setUpdatedate(syncReponse.getUpdateTime());
				            	
				                __result = true;
									
			            	}
							
			                break; 
			                
			            case 99053: 
			            	// Remote table prepare to be deleted ; wipe local table
			            	
			            	deleteAllRows(context);

			            	// After the local wipe the loop repeats only if askAgainForEveryRecord
			            	// returns true; __result stays false for this pass, so a run that ends
			            	// here saves no sync state.
			            	continueSync = reqAction.askAgainForEveryRecord();
			                break; 
			                
		                default: break;
				  	}
			  	}
	
		  	} while (continueSync);
		  	
		  	// Deletes local rows whose ids were not received, e.g. received ids 4 and 9 give _id
		  	// NOT IN (4, 9). It needs a clean sync, at least one id and a last pass with result 1,
		  	// so an empty download never wipes the table.
		  	if (_cleanSync && control.size() > 0 && __result) {deleteExceptIDS(context, control);}
		  	
		} catch (Exception e) {
			
			// Rethrowing skips all bookkeeping below, so a failed sync writes no history entry and
			// leaves the SyncMaster unchanged.
			throw e;
		
		}

		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		
		// Success needs the last pass to be a result-1 page with no more pages to follow;
		// otherwise only the history record is written.
		if (__result && !continueSync) {
			
			history.setResult(1);
			sync.setLastsync(timestamp);
			sync.setNextsync(timestamp + sync.getFrequency());
			// reset counts successful syncs; once it passes 100 (100 becomes 101) it goes back to
			// 0 and the history for this sync name is cleaned.
			sync.setReset(sync.getReset() + 1);
			
			if (sync.getReset() > 100) {
				
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
				
			}

			Helper_Sync.saveSync(context, sync);
		
		}
		
		// History is written after every run that did not throw, successful or not, with the
		// record count from all pages.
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
		  	

        	// filedata must be a JSON array of files, each holding one serialized WI_Inspection;
        	// Gson returns null for empty input, in which case nothing is stored and the sync
        	// state stays as it was.
        	if (syncReponse != null) {
			
        		// Any parsed array counts as success, even an empty one, so lastsync still
        		// advances.
        		__result = true;
        		
        		ArrayList<WI_Inspection> dataList = new ArrayList<WI_Inspection>();
        		
        		for(SyncPull.Files file : syncReponse) {	
        			
        			WI_Inspection item  = new Gson().fromJson(file.getData(), WI_Inspection.class);
					control.add(item.getWiinspectionId()+"");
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
		
		// Unlike doSync, this writes no history and deletes no rows; the two currentTimeMillis
		// calls can differ by a few milliseconds.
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

		// The raw list is copied into a WI_Inspection array, so every element must be a
		// WI_Inspection or toArray throws ArrayStoreException; true is returned whenever no
		// exception is thrown.
		insertEmployeeGroupList(context, (WI_Inspection[]) _data.toArray(new WI_Inspection[_data.size()]));		

		return true;
	}	

	
	public static void insertEmployeeGroupList(Context context, WI_Inspection[] groupList) {
 	    
		if (groupList.length == 0){return;} // No record to add, return to the caller immediately
 
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		// Each item becomes one ContentValues row via getContentValue, in list order, and the
		// whole batch goes out in one bulkInsert call.
		for (WI_Inspection group : groupList) {values.add(getContentValue(group));}
 
		// Insert all rows at once through the content resolver
		context.getContentResolver().bulkInsert(Provider_WIInspection.CONTENT_URI, values.toArray(new ContentValues[values.size()]));

		return;
	}	
	
	public static int totalCount(Context context) {
		
		// The count(*) projection makes the provider return one row whose first column is the
		// total.
		Cursor countCursor = context.getContentResolver().query(Provider_WIInspection.CONTENT_URI, new String[] {"count(*) AS count"}, null, null, null);
	    countCursor.moveToFirst();
	    int count = countCursor.getInt(0);
	    countCursor.close();
	    return count;
	}
	
	
	/**
	 * Reads the row the cursor already points at, by column name, so callers must position it
	 * first. Returns null only when the cursor has no rows at all.
	 */
	private static WI_Inspection getFromCursor(Cursor cursor) {
		// Check to see if the cursor actually contains rows
	    if (cursor.getCount() == 0) {return null;}
	    
	    WI_Inspection item  = new WI_Inspection();
	    item.setWiinspectionId(cursor.getInt(cursor.getColumnIndex("_id")));
	    item.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
	    item.setTypeid(cursor.getInt(cursor.getColumnIndex("typeid")));
	    item.setInspector(cursor.getInt(cursor.getColumnIndex("inspector")));
	    item.setOwner(cursor.getInt(cursor.getColumnIndex("owner")));
	    item.setDate(cursor.getInt(cursor.getColumnIndex("completedate")));
	    item.setCompliance(cursor.getInt(cursor.getColumnIndex("compliant")));
	    item.setMidcompliance(cursor.getInt(cursor.getColumnIndex("warning")));
	    item.setNoncompliance(cursor.getInt(cursor.getColumnIndex("noncompliant")));
	    item.setNa(cursor.getInt(cursor.getColumnIndex("na")));
	    item.setTotalitems(cursor.getInt(cursor.getColumnIndex("totalitems")));
	    item.setScore(cursor.getInt(cursor.getColumnIndex("score")));
	    item.setStatus(cursor.getInt(cursor.getColumnIndex("status")));

	    return item; // Done!
	    
	}		

	
	/**
	 * Keys here must match the names read in getFromCursor; several differ from the getters, e.g.
	 * getMidcompliance is stored under warning and getDate under completedate.
	 */
	private static ContentValues getContentValue(WI_Inspection item) {
		ContentValues values = new ContentValues();   
	    
		values.put("_id", item.getWiinspectionId());
	    values.put("projectid", item.getProjectid());
	    values.put("typeid", item.getTypeid());
	    values.put("inspector", item.getInspector());
	    values.put("owner", item.getOwner());
	    values.put("completedate", item.getDate());
	    values.put("compliant", item.getCompliance());
	    values.put("warning", item.getMidcompliance());
	    values.put("noncompliant", item.getNoncompliance());
	    values.put("na", item.getNa());
	    values.put("totalitems", item.getTotalitems());
	    values.put("score", item.getScore());
	    values.put("status", item.getStatus());
	    
		return values;
	}	
	
	
	public static int deleteAllRows(Context context) {

		// A null selection deletes every row; the provider's count of deleted rows is returned.
		return context.getContentResolver().delete(Provider_WIInspection.CONTENT_URI, null, null);

	}	
	
	public static int deleteExceptIDS(Context context, ArrayList<String> ids) {

		String whereClause = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
		return context.getContentResolver().delete(Provider_WIInspection.CONTENT_URI, whereClause, null);

	}	
	
	
	public static WI_Inspection[] getAll(Context context) {
		
		String selectiion = "status >'0' ";

		Cursor cursor = context.getContentResolver().query(Provider_WIInspection.CONTENT_URI, null, selectiion, null, "completedate DESC");
		if (cursor == null) { return null;}
		try {
			
			// The array is sized from the row count, so no matching rows yield an empty array,
			// while a null cursor yields null.
			WI_Inspection[] items = new WI_Inspection[cursor.getCount()];
			
			int i = 0;
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext(), i++) {
	        
				items[i] = getFromCursor(cursor);
			}
			
			return items;

		} finally {cursor.close();}

	}	
	
	/**
	 * Same filter as getAll, narrowed to one project id, newest completedate first.
	 */
	public static WI_Inspection[] getProjectRelevant(Context context, int pid) {
		String selectiion = "projectid ='" + pid + "'  AND status >'0' ";

		Cursor cursor = context.getContentResolver().query(Provider_WIInspection.CONTENT_URI, null, selectiion, null, "completedate DESC");
		if (cursor == null) { return null;}
		try {
			
			WI_Inspection[] items = new WI_Inspection[cursor.getCount()];
			
			int i = 0;
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext(), i++) {
	        
				items[i] = getFromCursor(cursor);
			}
			
			return items;

		} finally {cursor.close();}

	}	
	
	
	public static WI_Inspection getId(Context context, int id) {
		String selection = "_id=\"" + id + "\"";
		Cursor cursor = context.getContentResolver().query(Provider_WIInspection.CONTENT_URI, null, selection, null, null);
		if (cursor == null) { return null;}
		
		WI_Inspection item;
		try {
			// Returns null when no row has this id, because getFromCursor then sees an empty
			// cursor.
			cursor.moveToFirst();
			item = getFromCursor(cursor);
		} finally {
			cursor.close();
		}
		return item;
	}	
}

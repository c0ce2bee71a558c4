/*
 * Keeps a local content-provider table of pre-populated observations in step with the server, and
 * reads it back by id, by question or by name filter. doSync pages through the server in batches
 * of up to 500 records and bulk-inserts each batch. It moves the request's update time forward
 * until the server reports no more, and on a clean sync it deletes every row whose id it did not
 * receive. initalSync loads the same records from a JSON array of files instead of the network.
 * Both methods write rows through getContentValue, the queries read them back through
 * getFromCursor, and on success both advance and save the SyncMaster's sync times.
 */
package com.tormevel.flexlibrary.content.helper.data.audits;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.audits.IA_PrePopulateObservation;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.audits.Provider_IA_PrePopulateObservation;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_IA_PrePopulateObservation implements Helper_Base{
	
	public static String TAG = Helper_IA_PrePopulateObservation.class.getSimpleName();
	
	/**
	 * Loops request → parse → insert until the server stops or fails. The shared flags decide
	 * afterwards whether the SyncMaster is advanced. On a clean sync that ends with data, rows
	 * whose _id is not in the received ids are deleted after the loop. The history row is saved
	 * whether or not the sync succeeded, but not when an exception escapes.
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception{
    	
    	SyncPull.Request reqAction = new SyncPull().new Request();
    	reqAction.setAction("download");
    	reqAction.setType("IA_PrePopulateObservation");		
    	reqAction.setRecordCount(500);
    	// The last sync is stored in milliseconds and divided down for the request, e.g. 5000
    	// becomes 5.
    	reqAction.setUpdatedate(sync.getLastsync()/1000);
    	reqAction.setNewSync(true);
    	
    	//CleanUp
    	if (_cleanSync || reqAction.getUpdatedate() == 0){
    		// A clean sync, or one with no stored time, asks from update time 1 instead of the
    		// stored time.
    		reqAction.setUpdatedate((long) 1);
    	}
    	
    	//Reset Data
    	Boolean __result = false;
		SyncPull.SyncResponse syncReponse = null;
		Boolean continueSync = true;
		int reqCount = 0;
		// Always assigned before use, because the do-while body runs at least once.
		Long timestamp;
		
		// Ids of every record received across all pages, used by deleteExceptIDS after the loop.
		ArrayList<String> control = new ArrayList<String>();
		
	
			try {
				do{
					// Taken before each request, so after the loop it holds when the last request
					// began, not when it finished; that value becomes lastsync.
					timestamp = System.currentTimeMillis(); 
					// Reset on each pass so that only the last response decides whether the sync
					// counts as successful.
					__result = false;
					syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
					
					if (syncReponse != null) {
					switch (syncReponse.getResult()) {
        			case 1:
        				//The List of Data to be inserted into Database!
			    		__result = true;
			    		ArrayList<IA_PrePopulateObservation> dataList = new ArrayList<IA_PrePopulateObservation>();
			    		
			    	
			    		if(syncReponse != null && syncReponse.getResult() == 1){

			    			// The server's "more" flag alone keeps the loop going after a data
			    			// page.
			    			continueSync = syncReponse.isMore();
			    			
			    			for (SyncPull.Files file : syncReponse.getFiles()) {
			    				IA_PrePopulateObservation item = new Gson().fromJson(file.getData(), IA_PrePopulateObservation.class);
			    				// The id is kept as a string so that it can be joined into the NOT
			    				// IN list.
			    				control.add(item.getIaprepopId()+ "");
			    				dataList.add(item);
								reqCount++;				
							}
			    			
			    			//Import Data
			    			if(dataList.size()>0)
		    					insertList(context, dataList);
		    				dataList.clear();
			    			
			    		
			    			//Update Request
			    			reqAction.setNewSync(false);
			    			// The next page is asked for from the server's own update time rather
			    			// than the local clock.
			    			reqAction.setUpdatedate(syncReponse.getUpdateTime());
			    			__result = true;
		    			}
			    		
        				break;
        			case 99053:
        				/*
        				 * Cleaning Data
        				 * Cleaning all Data
        				 */
        				deleteAllRows(context);
        				// The table is emptied, and whether to loop again comes from the request;
        				// __result stays false for this pass.
        				continueSync = reqAction.askAgainForEveryRecord();
        				break;
        			default:
        				// Any other result code ends the loop with __result false, so lastsync is
        				// not advanced.
        				continueSync = false;
        				break;
        			}
					} else {
						continueSync = false;
					}
				}while(continueSync);
				//CleanUp
	    		if(_cleanSync && control.size()>0 && __result)
	    			deleteExceptIDS(context, control);
			} catch (Exception e) {
				// Rethrowing skips the history insert and the SyncMaster save below.
				throw e;
			}
		
		//History
			history.setRecords(reqCount);
		
		//Set Tag Name
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		
		// Success needs the last pass to have been a data page with nothing more pending.
		if (__result && !continueSync){
			history.setResult(1);
			sync.setLastsync(timestamp);
			// Next sync is last sync plus frequency in the same units, e.g. 10,000 + 3,600,000 =
			// 3,610,000.
			sync.setNextsync(timestamp + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);
			// The reset counter rises once per successful sync; when it passes 100 it restarts at
			// 0 and the history for this sync name is cleared.
			if (sync.getReset() > 100){
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
		//Save History
		Helper_SyncHistory.insert(context, history);
    } 
	
	/**
	 * Imports records from a JSON array of files without any network call, then advances the
	 * SyncMaster like doSync but writes no history row.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception{
		//Reset Data
    	Boolean __result = false;
    	SyncPull.Files[] syncReponse = null;
		int reqCount = 0;
		
		ArrayList<String> control = new ArrayList<String>();
		
	
			try {
	
					// Malformed JSON throws and is rethrown; null or empty input yields null, so
					// nothing is inserted or saved.
					syncReponse = new Gson().fromJson(filedata,SyncPull.Files[].class);
					
				 if(syncReponse != null){
							    		__result = true;
							    		ArrayList<IA_PrePopulateObservation> dataList = new ArrayList<IA_PrePopulateObservation>();
							    		
							    	
							    		
							    			
							    			for (SyncPull.Files file : syncReponse) {
							    				IA_PrePopulateObservation item = new Gson().fromJson(file.getData(), IA_PrePopulateObservation.class);
							    				control.add(item.getIaprepopId()+ "");
							    				dataList.add(item);
												reqCount++;				
											}
							    			
							    			//Import Data
							    			if(dataList.size()>0)
						    					insertList(context, dataList);
						    				dataList.clear();
							    			
						    			
				 }
			} catch (Exception e) {
				throw e;
			}
		
		//Set Tag Name
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		
		if (__result){
			// Uses the clock after the insert, unlike doSync, which uses the time its last request
			// began.
			sync.setLastsync(System.currentTimeMillis());
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);
			if (sync.getReset() > 100){
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
	}
	
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		// The raw list is copied into a typed array, so every element must be an
		// IA_PrePopulateObservation; the result is always true.
		insertHistoryList(context, (IA_PrePopulateObservation[]) dataList.toArray(new IA_PrePopulateObservation[dataList.size()]));
		return true;
	}
	
	public static void insertHistoryList(Context context, IA_PrePopulateObservation[] historyList) {
		// An empty array returns before any provider call.
		if (historyList.length == 0) {
			return;
		}
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for (IA_PrePopulateObservation history : historyList) {
			values.add(getContentValue(history));
		}

		// All rows go to the provider in one bulkInsert call.
		context.getContentResolver().bulkInsert(Provider_IA_PrePopulateObservation.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
}
	
	//*************************************** Common Function ***************************************//
			 public static int totalCount(Context context) {
				    int totalCount;
				    // The projection asks for a single aggregate column, so the first column of
				    // the first row is the count.
				    String countQuery = "count(*) AS count";
				    Cursor c = context.getContentResolver().query(Provider_IA_PrePopulateObservation.CONTENT_URI,
				      new String[] { countQuery }, null, null, null);
				    c.moveToFirst();
				    totalCount = c.getInt(0);
				    c.close();
				    return totalCount;
				  }
			 
			private static IA_PrePopulateObservation getFromCursor(Cursor cursor) {
			    // Returns null only for an empty cursor; otherwise it maps whichever row the
			    // caller has positioned the cursor on.
			    if (cursor.getCount() == 0) {
			      return null;
			    } else {
			    	IA_PrePopulateObservation item = new IA_PrePopulateObservation(); 
			    	 // The _id column holds iaprepopId, matching the key written by
			    	 // getContentValue.
			    	 item.setIaprepopId(cursor.getInt(cursor.getColumnIndex("_id")));
			    	 item.setQuestionid(cursor.getInt(cursor.getColumnIndex("questionid")));
			    	 item.setName(cursor.getString(cursor.getColumnIndex("name")));
			    	 item.setDisplayorder(cursor.getInt(cursor.getColumnIndex("displayorder")));
			    	 item.setActive(cursor.getInt(cursor.getColumnIndex("active")));			 
				    	 return item;
			    }
			  }

			 private static ContentValues getContentValue(IA_PrePopulateObservation item) {
			    ContentValues values = new ContentValues();
			    values.put("_id", item.getIaprepopId());
			    values.put("questionid", item.getQuestionid());
			    values.put("name", item.getName());
			    values.put("displayorder", item.getDisplayorder());
			    values.put("active", item.getActive());
			    return values;
			  }

			 public static int deleteAllRows(Context context) {
					return context.getContentResolver().delete(Provider_IA_PrePopulateObservation.CONTENT_URI, null, null);
				}
				
				public static int deleteExceptIDS(Context context, ArrayList<String> ids){
							// Ids "3" and "7" give "_id NOT IN (3, 7)"; callers pass a non-empty
							// list.
							String where = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
					return context.getContentResolver().delete(Provider_IA_PrePopulateObservation.CONTENT_URI,
							where, null);
				}
	
	
	//**************************************** Get One Row! ****************************************//
	public static IA_PrePopulateObservation getID(Context context, int id) {
		IA_PrePopulateObservation item;
	    // The id is appended to the content URI, so the provider selects by URI rather than by a
	    // where clause.
	    Cursor cursor = context.getContentResolver().query(
	      ContentUris.withAppendedId(Provider_IA_PrePopulateObservation.CONTENT_URI, id),
	      null,
	      null,
	      null, null);
	    if (cursor != null) {
	      cursor.moveToFirst();
		    // An id with no row gives an empty cursor, so null is returned.
		    item = getFromCursor(cursor);
		    cursor.close();
		    return item;
	    } else {
	      return null;
	    }
	  }
	
			public static ArrayList<IA_PrePopulateObservation> getQuestionObservations(Context context, int id){
				// Id 12 gives questionid='12' AND active='1'; only active rows are returned, in
				// ascending display order.
				String where = "questionid" +"='"+ id +"' AND "+ "active" +"='1'";
				Cursor cursor = context.getContentResolver().query(
						Provider_IA_PrePopulateObservation.CONTENT_URI, 
						null, 
						where, 
						null, 
						"displayorder" + " ASC");
			if(cursor != null){
				ArrayList<IA_PrePopulateObservation> list = new ArrayList<IA_PrePopulateObservation>();
				cursor.moveToFirst();
				// On an empty cursor isAfterLast is already true, so an empty list is returned
				// rather than null.
				while (!cursor.isAfterLast()) {
					list.add(getFromCursor(cursor));
					cursor.moveToNext();
				}
				cursor.close();
				return list;
			}else{
				return null;
			}
			}
			
			public static ArrayList<IA_PrePopulateObservation> listAllFiltred(Context context, int id, String filter){
				// A null filter becomes the text "null" through String.valueOf and is searched
				// literally; results are ordered by display order.
				String where = "questionid" +"='"+ id+"'" +" AND "+ "active" + "='1'" ;
				// quotes in the filter are doubled so they stay inside the SQL literal
				where += "AND ( " + "name" + " LIKE '%" + String.valueOf(filter).replace("'", "''") + "%'" + " )";
				Cursor cursor = context.getContentResolver().query(
									  Provider_IA_PrePopulateObservation.CONTENT_URI,
									  null,
									  where,
									  null, "displayorder" + " COLLATE NOCASE ASC");
				if (cursor != null) {
					ArrayList<IA_PrePopulateObservation> list = new ArrayList<IA_PrePopulateObservation>();
						cursor.moveToFirst();
					
						while (!cursor.isAfterLast()) {
							list.add(getFromCursor(cursor));
							cursor.moveToNext();
	    			}
	    			cursor.close();
	    			return list;
				} else {
					return null;
				}
			}
}

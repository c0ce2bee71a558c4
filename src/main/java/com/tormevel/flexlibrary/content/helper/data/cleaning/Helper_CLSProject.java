/*
 * Mirrors the project cleaning settings from the server into a local content-provider table and
 * offers single-row save, update and lookup. doSync pages through the server 500 records at a
 * time, bulk-inserts each page and moves the request's update time forward while the server
 * reports more. On a clean sync it then deletes rows whose ids were not received. initalSync
 * imports the same records from a JSON array of files. All writes map a CLS_Projects to columns
 * through getContentValue, and all reads map them back through getFromCursor.
 */
package com.tormevel.flexlibrary.content.helper.data.cleaning;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.cleaning.CLS_Projects;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.cleaning.Provider_CLSProject;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_CLSProject implements Helper_Base{
	
	public static String TAG = Helper_CLSProject.class.getSimpleName();
	
	
	/**
	 * Same paging flow as the observation helper, except that a null response also clears __result
	 * and the switch has no default branch. The history row is saved unless an exception escapes.
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception{
    	
    	SyncPull.Request reqAction = new SyncPull().new Request();
    	reqAction.setAction("download");
    	reqAction.setType("CLS_Projects");		
		// Milliseconds to the request's units, e.g. 5000 becomes 5; a clean or first sync then
		// overrides it with 1.
		reqAction.setUpdatedate(sync.getLastsync()/1000);
		reqAction.setNewSync(true);
		reqAction.setRecordCount(500);
    	
    	//CleanUp
    	if (_cleanSync || reqAction.getUpdatedate() == 0){
    		reqAction.setUpdatedate((long) 1);
    	}
    	
    	//Reset Data
    	Boolean __result = false;
		SyncPull.SyncResponse syncReponse = null;
		Boolean continueSync = true;
		int reqCount = 0;
		Long timestamp;
		
		ArrayList<String> control = new ArrayList<String>();
	
			try {
				do{
					// Marks when the last request began; that value becomes lastsync on success.
					timestamp = System.currentTimeMillis(); 
					__result = false;
					syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
					
					if (syncReponse != null) {
					switch (syncReponse.getResult()) {
						case 1:
							//The List of Data to be inserted into Database!
				    		__result = true;
				    		ArrayList<CLS_Projects> dataList = new ArrayList<CLS_Projects>();
				    		
				    	
				    		if(syncReponse != null && syncReponse.getResult() == 1){

				    			// Only the server's "more" flag continues the loop after a data
				    			// page.
				    			continueSync = syncReponse.isMore();
				    			
				    			for (SyncPull.Files file : syncReponse.getFiles()) {
				    				CLS_Projects item = new Gson().fromJson(file.getData(), CLS_Projects.class);
				    				// The id is collected as a string for the NOT IN delete after
				    				// the loop.
				    				control.add(item.getPpclsId()+ "");
				    				dataList.add(item);
									reqCount++;				
								}
				    			
				    			//Import Data
				    			if(dataList.size()>0)
				    				insertList(context, dataList);
			    				dataList.clear();
				    			
				    		
				    			//Update Request
				    			reqAction.setNewSync(false);
				    			// The next page is asked for from the server's update time.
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
	        				// After emptying the table, the request decides whether to loop again;
	        				// __result remains false for this pass.
	        				continueSync = reqAction.askAgainForEveryRecord();
	        				break;
        			}
					} else {
						// Without a response the loop ends and the sync is not marked successful.
						continueSync = false;
						__result = false;
					}
				}while(continueSync);
				//CleanUp
	    		if(_cleanSync && __result && control.size()>0)
	    			deleteExceptIDS(context, control);
			} catch (Exception e) {
				// Rethrowing skips both the history insert and the SyncMaster save.
				throw e;
			}
		
		//History
			history.setRecords(reqCount);
		
		//Set Tag Name
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		
		// The SyncMaster is advanced only when the last pass delivered data and nothing more is
		// pending.
		if (__result && !continueSync){
			history.setResult(1);
			sync.setLastsync(timestamp);
			sync.setNextsync(timestamp + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);
			// The reset counter rises once per successful sync and wraps to 0 past 100, clearing
			// this sync's history.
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
	 * Imports records from serialized files instead of the network; a null result from Gson (null
	 * or empty input) leaves the SyncMaster untouched.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception{
		//Reset Data
    	Boolean __result = false;
    	SyncPull.Files[] syncReponse = null;
		int reqCount = 0;
		
		ArrayList<String> control = new ArrayList<String>();

		
			try {
	
					syncReponse = new Gson().fromJson(filedata,SyncPull.Files[].class);
					
				 if(syncReponse != null){
							    		__result = true;
							    		ArrayList<CLS_Projects> dataList = new ArrayList<CLS_Projects>();
							    		
							    	
							    		
							    			
							    			for (SyncPull.Files file : syncReponse) {
							    				CLS_Projects item = new Gson().fromJson(file.getData(), CLS_Projects.class);
							    				control.add(item.getPpclsId()+ "");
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
			// Uses the time after the import, unlike doSync.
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
	
	
		//**************************************** Save One Item ****************************************//
				public static Uri Save(Context context, CLS_Projects item) {
				// Inserts one row with the item's own id as _id.
				return context.getContentResolver().insert(Provider_CLSProject.CONTENT_URI, getContentValue(item));
				}
				public static int Update(Context context, CLS_Projects item) {
					// Matches the row by _id, taken from ppclsId, and returns the number of rows
					// changed.
					return context.getContentResolver().update(Provider_CLSProject.CONTENT_URI,
				      getContentValue(item),
				      "_id" + "='" + item.getPpclsId() + "'",
				      null);
				  }

						@Override
						public boolean insertList(Context context, ArrayList dataList) {
							// Every element of the raw list must be a CLS_Projects for the typed
							// array copy; the result is always true.
							insertEmployeeGroupList(context, (CLS_Projects[]) dataList.toArray(new CLS_Projects[dataList.size()]));
							return true;
						}
			  //************************************** Insert the passed Array into the Database ***********************//
			public static void insertEmployeeGroupList(Context context, CLS_Projects[] groupList) {
			  // An empty array skips the provider call.
			  if (groupList.length == 0) {
			    return;
			  }
			  ArrayList<ContentValues> values = new ArrayList<ContentValues>();
			  for (CLS_Projects group : groupList) {
			    values.add(getContentValue(group));
			  }
			// One bulkInsert call for the whole page.
			context.getContentResolver().bulkInsert(Provider_CLSProject.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
			}

			 public static int totalCount(Context context) {
				    int totalCount;
				    String countQuery = "count(*) AS count";
				    Cursor c = context.getContentResolver().query(Provider_CLSProject.CONTENT_URI,
				      new String[] { countQuery }, null, null, null);
				    // The single aggregate column of the first row holds the count.
				    c.moveToFirst();
				    totalCount = c.getInt(0);
				    c.close();
				    return totalCount;
				  }
			 
			   public static CLS_Projects getFromCursor(Cursor cursor) {
				    // Null only for an empty cursor; otherwise it reads the row the caller
				    // positioned the cursor on.
				    if (cursor.getCount() == 0) {
				      return null;
				    } else {
				    	CLS_Projects item = new CLS_Projects(); 
				    	// _id carries ppclsId, matching getContentValue and the Update filter.
				    	item.setPpclsId(cursor.getInt(cursor.getColumnIndex("_id")));
				    	item.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
				    	item.setEnabled(cursor.getInt(cursor.getColumnIndex("enabled")));
				    	item.setSimple(cursor.getInt(cursor.getColumnIndex("simple")));
				     return item;
				    }
				  }

			 public static ContentValues getContentValue(CLS_Projects item) {
			    ContentValues values = new ContentValues();
			    values.put("_id", item.getPpclsId());
			    values.put("projectid", item.getProjectid());
			    values.put("enabled", item.getEnabled());
			    values.put("simple", item.getSimple());
			    return values;
			  }

			 public static int deleteAllRows(Context context) {
					return context.getContentResolver().delete(Provider_CLSProject.CONTENT_URI, null, null);
				}
				
				public static int deleteExceptIDS(Context context, ArrayList<String> ids){
							// Ids "4" and "9" give "_id NOT IN (4, 9)"; doSync calls this only
							// with a non-empty list.
							String where = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
					return context.getContentResolver().delete(Provider_CLSProject.CONTENT_URI,
							where, null);
				}
	
	
	//**************************************** Get One Row! ****************************************//
			public static CLS_Projects getProject(Context context, int pid){
				// When several rows share the project id, only the first row returned is mapped.
				String where = "projectid" +"='"+ pid +"'";
				Cursor cursor = context.getContentResolver().query(
						Provider_CLSProject.CONTENT_URI, 
						null, 
						where, 
						null, null);
			if(cursor != null){
		    	cursor.moveToFirst();	
		    	CLS_Projects item = getFromCursor(cursor);
				cursor.close();
				return item;
			}else{
				return null;
			}
			}

			public static CLS_Projects getId(Context context, int id){
				// Filters on _id, quoting the id in double quotes.
				String where = "_id=\""+ id +"\"";
				Cursor cursor = context.getContentResolver().query(
						Provider_CLSProject.CONTENT_URI, 
						null, 
						where, 
						null, null);
			if(cursor != null){
		    	// No matching row leaves an empty cursor, so getFromCursor returns null.
		    	cursor.moveToFirst();	
		    	CLS_Projects item = getFromCursor(cursor);
				cursor.close();				
				return item;
			}else{
				return null;
			}
			}	

}

/*
 * Pulls discipline records from the server in pages and mirrors them into the Provider_Discipline
 * content provider, and reads single records back. doSync posts a SyncPull request again and again
 * while the response reports more data. It writes each page through insertList, which does a bulk
 * insert, and on a clean sync it finally deletes local rows whose ids were not received.
 * initalSync loads the same record format from a supplied JSON string instead of the network. Both
 * update the shared SyncMaster (last and next sync time, search name, reset counter) and persist
 * it through Helper_Sync only on success.
 */
package com.tormevel.flexlibrary.content.helper.data.hr;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.hr.Discipline;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.hr.Provider_Discipline;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Handles all operations needed for the <code>Discipline</code>'s <code>Sync</code>, 
 * <code>Provider</code> handling, and so forth.
 */
public class Helper_Discipline implements Helper_Base{
	
	public static String TAG = Helper_Discipline.class.getSimpleName();

	
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean cleanSync) throws Exception {
		boolean		result = false;
		Long		timestamp;

		//Create the Request	
		SyncPull.Request	reqAction = new SyncPull().new Request();
		reqAction.setAction("download");
		reqAction.setType("discipline");
			 
		//Request changes since the last sync (in seconds)
		Long lastSync = (sync.getLastsync()/1000);
		
		// getLastsync is in milliseconds and the request takes seconds, so 1,700,000,123,456
		// becomes 1,700,000,123, with the remainder dropped by integer division.
		reqAction.setUpdatedate(lastSync);
		reqAction.setNewSync(true);

		// A clean sync always sends 1, and so does any lastsync below 1000 ms, because it divides
		// to 0; e.g. a never-run sync with lastsync 0 sends 1.
		if(cleanSync || reqAction.getUpdatedate() == 0){
			reqAction.setUpdatedate(1L);
		}
			
		//Post the Sync
		SyncPull.SyncResponse syncReponse; 
		
		//Do while we keep receiving hasmore = true;
		boolean 			hasmore=true;
		ArrayList<String>  	control;
		
		//Start The Sync
		int reqCount=0;
		try{
			control = new ArrayList<String>();
			do{
				// Taken before each request, so after the loop it holds the start time of the last
				// request, which becomes lastsync and the base for nextsync.
				timestamp = System.currentTimeMillis();						
				syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
				// A null response, or any result other than 1 and 99053, ends the loop and marks
				// the run failed; there is no retry.
				if(syncReponse == null || (syncReponse.getResult() != 1 && syncReponse.getResult() != 99053)){
					hasmore = false;
					result = false;
				}
				if(syncReponse != null){

					switch(syncReponse.getResult()){
						case 1:
							result = true;	
							
							//+- - - Store the new values only - - -+
							ArrayList<Discipline> dataList = new ArrayList<Discipline>();
							if (syncReponse != null &&  syncReponse.getResult() == 1) {
								// The loop continues only while the server's more flag is set, so
								// one iteration handles one page.
								hasmore = syncReponse.isMore();
								for (SyncPull.Files file : syncReponse.getFiles()) {
									Discipline item = new Gson().fromJson(file.getData(), Discipline.class);
									//Track the ID's in this batch for a post sync clean (full syncs only)
									control.add(String.valueOf(item.getDisciplinerecordId()));

									dataList.add(item);
									reqCount++;
								}
	
								// An empty page skips insertList, but the update date below still
								// advances.
								if(dataList.size() > 0)
									insertList(context, dataList);
								dataList.clear();

								//Set the updatedDate for the Next Sync if needed
								reqAction.setNewSync(false);
								// Later pages ask from the server's update time rather than the
								// original lastsync, and newSync is cleared after the first page.
								reqAction.setUpdatedate(syncReponse.getUpdateTime());
								
								result 			= true;							
							}			
							break;
							
						case 99053:
							// Empties the table and asks again for every record; after a full request it ends the loop.
							deleteAllRows(context);
							hasmore = reqAction.askAgainForEveryRecord();
							break;
							
						default:							
							break;
					}
				}	
			}while(hasmore);
			// Other local rows are pruned only after a clean and successful run that received at
			// least one id; the size check keeps the NOT IN list from being empty.
			if(cleanSync && control.size() > 0 && result)
				deleteExceptIDS(context, control);
		}catch(Exception e){	
			throw e;
		}

		//Update the History
		history.setRecords(reqCount);
		
		//Calculate the Searchname
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		
		//Save everything if successful
		if(result && !hasmore){
			// Reached only when the last response was result 1 with no more pages. On failure the
			// sync object is not saved, but the history is still inserted. The reset counter
			// counts successful runs: at 100 it becomes 101, exceeds the limit, is zeroed, and
			// this sync's history is cleaned.
			history.setResult(1);
			sync.setLastsync(timestamp);
			sync.setNextsync(timestamp + sync.getFrequency());
			sync.setReset(sync.getReset()+1);
			if (sync.getReset() > 100){
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
		
		//Save the History
		Helper_SyncHistory.insert(context, history);	
	}
	
	/**
	 * Parses filedata as an array of SyncPull.Files, each carrying one Discipline as JSON, and
	 * bulk-inserts them without deleting anything. Any non-null parse, even an empty array, counts
	 * as success and stamps lastsync with the current time. A Gson parse error propagates before
	 * the sync object is touched.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception{
		Boolean		result = false;
		
		//Starting the Sync
		int reqCount=0;
		try{
			ArrayList<String>	control = new ArrayList<String>();
			SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);
			if(syncReponse != null){
				result = true;
				ArrayList<Discipline> dataList = new ArrayList<Discipline>();
				for (SyncPull.Files file : syncReponse) {
					Discipline item = new Gson().fromJson(file.getData(), Discipline.class);
					control.add(String.valueOf(item.getDisciplinerecordId()));
		
					dataList.add(item);
					reqCount++;
				}
				
				if(dataList.size() > 0)
					insertList(context, dataList);
				dataList.clear();
			}			
		}catch(Exception e){
			throw e;
		}
		
		//Calculate the Searchname
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		
		//Save everything if successful
		if(result){
			sync.setLastsync(System.currentTimeMillis());
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			sync.setReset(sync.getReset()+1);
			if (sync.getReset() > 100){
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
	}
	

	@Override
	public boolean insertList(Context context, ArrayList list) {
		// toArray with a Discipline array of matching size fills and returns that array; an
		// element of another type would raise ArrayStoreException.
		Helper_Discipline.insertCategoryList(context, (Discipline[])list.toArray((new Discipline[list.size()])));
		return true;
	}
	
	public static void insertCategoryList(Context context, Discipline[] historyList) {
		// An empty array returns early, so bulkInsert is never called with no values.
		if(historyList.length == 0)
			return;		
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for(Discipline history : historyList){
			values.add(getContentValue(history));
		}
		context.getContentResolver().bulkInsert(Provider_Discipline.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
	}

	public static int totalCount(Context context){
		int count;

		// The count(*) projection yields a single row whose first column is the number of rows.
		Cursor countCursor = context.getContentResolver().query(Provider_Discipline.CONTENT_URI, new String[] { "count(*) AS count" }, null, null,	null);	
		countCursor.moveToFirst();
		count    = countCursor.getInt(0);
		
		countCursor.close();
		
		return count;
	}
	

//+-----+-----+ CURSOR CONVERSION  +-----+-----+
	private static Discipline getHistoryFromCursor(Cursor cursor){
		Discipline item ;
		// Reads whichever row the cursor is on, so callers must position it first. It returns null
		// only when the cursor has no rows at all.
		if(cursor.getCount()==0){
			item = null;
		}else{
			item = new Discipline();
			item.setDisciplinerecordId(cursor.getInt( cursor.getColumnIndex("_id")));
	
			item.setEmployeeid(cursor.getInt( cursor.getColumnIndex("employeeid")));			
			item.setDate(cursor.getLong( cursor.getColumnIndex("date")));			
			item.setCategory(cursor.getInt( cursor.getColumnIndex("category")));			
			item.setType(cursor.getInt( cursor.getColumnIndex("type")));			
			item.setIssuedby(cursor.getInt( cursor.getColumnIndex("issuedby")));			
			item.setActive(cursor.getInt( cursor.getColumnIndex("active")));			
		}	
		return item;
	}

	private static ContentValues getContentValue(Discipline item){
		ContentValues values = new ContentValues();
		// Column names must match those read in getHistoryFromCursor. _id takes the server's
		// record id, which is what deleteExceptIDS later compares against.
		values.put("_id", 	item.getDisciplinerecordId());
		values.put("employeeid", 	item.getEmployeeid());
		values.put("date", 	item.getDate());
		values.put("category", 	item.getCategory());
		values.put("type", 	item.getType());
		values.put("issuedby", 	item.getIssuedby());
		values.put("active", 	item.getActive());
		return values;
	}

	public static int deleteAllRows(Context context){
		return context.getContentResolver().delete(Provider_Discipline.CONTENT_URI, null, null);
	}

	public static int deleteExceptIDS(Context context, ArrayList<String> ids){
	    // Ids 3, 7 and 12 produce the clause _id NOT IN (3, 7, 12). The ids come from
	    // String.valueOf on integers, so they are inlined without quotes.
	    String query =		"_id" 
    		+ " NOT IN (" 
    		+ util_String.implode(", ", ids.toArray(new String[ids.size()]))
    	+ ")";
	    
	    return context.getContentResolver().delete(Provider_Discipline.CONTENT_URI, query, null);
	}
	
	public static Discipline getDisciplineRecord(Context context, int id){
		Cursor cursor;
		Discipline category = null;
		
		// Appending the id to the content URI addresses one row. A null cursor gives null, and an
		// empty one gives null through getHistoryFromCursor.
		cursor = context.getContentResolver().query(ContentUris.withAppendedId(Provider_Discipline.CONTENT_URI, id), null, null, null, null);
		if( cursor != null){
			cursor.moveToFirst();
			category = getHistoryFromCursor(cursor);
			cursor.close();
		}		
		return category;
	}
}

/*
 * Synchronises discipline categories from the server into the Provider_DisciplineCategory content
 * provider and offers lookups over them. doSync loops over paged download responses,
 * bulk-inserting each page, and for a clean sync removes local rows that were not seen. initalSync
 * imports the same JSON from a string. The remaining methods query the provider and turn rows into
 * DisciplineCategory objects through getFromCursor, filtering on the active column and sorting by
 * displayorder or name.
 */
package com.tormevel.flexlibrary.content.helper.data.hr;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.hr.DisciplineCategory;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.hr.Provider_DisciplineCategory;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Handles all operations needed for the <code>DisciplineCategory</code>'s <code>Sync</code>, 
 * <code>Provider</code> handling, and so forth.
 */
public class Helper_DisciplineCategory implements Helper_Base{
	
	public static String TAG = Helper_DisciplineCategory.class.getSimpleName();

	
	/**
	 * Runs the paged download for disciplineCategory records, then stores history and, on success,
	 * the updated SyncMaster. Exceptions from the network or provider propagate before any history
	 * is written.
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean cleanSync) throws Exception {
		boolean		result = false;
		Long		timestamp;

		//Create the Request	
		SyncPull.Request	reqAction = new SyncPull().new Request();
		reqAction.setAction("download");
		reqAction.setType("disciplineCategory");
			 
		//Request changes since the last sync (in seconds)
		Long lastSync = (sync.getLastsync()/1000);
		
		// Milliseconds become seconds, e.g. 1,700,000,000,999 ms is sent as 1,700,000,000.
		reqAction.setUpdatedate(lastSync);
		reqAction.setNewSync(true);

		// A clean sync, or a lastsync under 1000 ms (which divides to 0), sends 1 instead of the
		// computed value.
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
				// Overwritten on every pass, so the saved lastsync is the moment the final request
				// was sent, not the moment its rows were stored.
				timestamp = System.currentTimeMillis();						
				syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
				// Only a non-null response with result 1 or 99053 reaches the switch; anything
				// else stops the loop and leaves result false.
				if(syncReponse == null || (syncReponse.getResult() != 1 && syncReponse.getResult() != 99053)){
					hasmore = false;
					result = false;
				}else{

					switch(syncReponse.getResult()){
						case 1:
							result = true;	
							
							//+- - - Store the new values only - - -+
							ArrayList<DisciplineCategory> dataList = new ArrayList<DisciplineCategory>();
							if (syncReponse != null &&  syncReponse.getResult() == 1) {
								// hasmore comes from the response, so a page without the more flag
								// is the last one processed.
								hasmore = syncReponse.isMore();
								for (SyncPull.Files file : syncReponse.getFiles()) {
									DisciplineCategory item = new Gson().fromJson(file.getData(), DisciplineCategory.class);
									//Track the ID's in this batch for a post sync clean (full syncs only)
									control.add(String.valueOf(item.getDisciplinecategoryId()));

									dataList.add(item);
									reqCount++;
								}
	
								if(dataList.size() > 0)
									insertList(context, dataList);
								dataList.clear();

								//Set the updatedDate for the Next Sync if needed
								reqAction.setNewSync(false);
								// The next request continues from the server's update time, and
								// only the first request carries newSync.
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
			// Pruning requires a clean sync, at least one received id and a successful last page;
			// the non-empty check avoids an empty NOT IN list.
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
			// Reached only after a final result 1 page with no more data. The reset counter wraps
			// after 101 successes (100 plus one exceeds 100), zeroing it and cleaning this sync's
			// history.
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
	 * Inserts categories parsed from filedata, an array of SyncPull.Files. A non-null array, even
	 * an empty one, is treated as success and updates lastsync, nextsync and the reset counter.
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
				ArrayList<DisciplineCategory> dataList = new ArrayList<DisciplineCategory>();
				for (SyncPull.Files file : syncReponse) {
					DisciplineCategory item = new Gson().fromJson(file.getData(), DisciplineCategory.class);
					control.add(String.valueOf(item.getDisciplinecategoryId()));
		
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
		// Copies the untyped list into a DisciplineCategory array for the static bulk insert; it
		// always reports true.
		Helper_DisciplineCategory.insertCategoryList(context, (DisciplineCategory[])list.toArray((new DisciplineCategory[list.size()])));
		return true;
	}
	
	public static void insertCategoryList(Context context, DisciplineCategory[] historyList) {
		// Returns early on an empty array so no bulkInsert is issued.
		if(historyList.length == 0)
			return;		
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for(DisciplineCategory history : historyList){
			values.add(getContentValue(history));
		}
		context.getContentResolver().bulkInsert(Provider_DisciplineCategory.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
	}

	public static int totalCount(Context context){
		int count;

		// The count(*) projection returns one row whose first column holds the row count.
		Cursor countCursor = context.getContentResolver().query(Provider_DisciplineCategory.CONTENT_URI, new String[] { "count(*) AS count" }, null, null,	null);	
		countCursor.moveToFirst();
		count    = countCursor.getInt(0);
		
		countCursor.close();
		
		return count;
	}
	

//+-----+-----+ CURSOR CONVERSION  +-----+-----+
	private static DisciplineCategory getFromCursor(Cursor cursor){
		DisciplineCategory item ;
		// Converts the current cursor row and returns null only when the cursor is empty; callers
		// move the cursor before calling.
		if(cursor.getCount()==0){
			item = null;
		}else{
			item = new DisciplineCategory();
			item.setDisciplinecategoryId(cursor.getInt( cursor.getColumnIndex("_id")));	
			item.setName(cursor.getString( cursor.getColumnIndex("name")));			
			item.setActive(cursor.getInt( cursor.getColumnIndex("active")));			
			item.setDisplayorder(cursor.getInt( cursor.getColumnIndex("displayorder")));
			item.setBackground(cursor.getString(cursor.getColumnIndex("background")));
			item.setFont(cursor.getString(cursor.getColumnIndex("font")));
		}	
		return item;
	}

	private static ContentValues getContentValue(DisciplineCategory item){
		ContentValues values = new ContentValues();
		// These keys mirror the columns read in getFromCursor; _id holds the server id used when
		// pruning.
		values.put("_id",  			item.getDisciplinecategoryId());
		values.put("name", 			item.getName());
		values.put("active", 			item.getActive());
		values.put("displayorder",		item.getDisplayorder());
		values.put("background",		item.getBackground());
		values.put("font",			item.getFont());
		return values;
	}

	public static int deleteAllRows(Context context){
		return context.getContentResolver().delete(Provider_DisciplineCategory.CONTENT_URI, null, null);
	}

	public static int deleteExceptIDS(Context context, ArrayList<String> ids){
	    // Ids 4 and 9 give _id NOT IN (4, 9); they are numeric strings from String.valueOf, so
	    // they are not quoted.
	    String query =		"_id" 
    		+ " NOT IN (" 
    		+ util_String.implode(", ", ids.toArray(new String[ids.size()]))
    	+ ")";
	    return context.getContentResolver().delete(Provider_DisciplineCategory.CONTENT_URI, query, null);
	}
	
	public static DisciplineCategory getCategory(Context context, int id){
		Cursor cursor;
		DisciplineCategory category = null;
		
		// Queries the single row at the id appended to the URI; a null cursor or a missing row
		// both return null.
		cursor = context.getContentResolver().query(ContentUris.withAppendedId(Provider_DisciplineCategory.CONTENT_URI, id), null, null, null, null);
		if( cursor != null){
			cursor.moveToFirst();
			category = getFromCursor(cursor);
			cursor.close();
		}		
		return category;
	}
	
	/**
	 * String.valueOf turns a null name into the text null, which is then matched literally. A name
	 * like O'Neil becomes 'O''Neil' inside the clause. Only rows with active='1' match.
	 */
	public static DisciplineCategory getCategorybyName(Context context, String categoryname){

        //Escape quotes so the name can't break out of the literal
        String query =          "name='" + String.valueOf(categoryname).replace("'", "''") + "' " 
            + "AND active='1'";
        
        Cursor cursor = context.getContentResolver().query(Provider_DisciplineCategory.CONTENT_URI, null, query, null, null);
    	DisciplineCategory category = null;
    	if (cursor != null) {
    		// With several matches only the first row is returned; with none, getFromCursor
    		// returns null.
    		cursor.moveToFirst();	
			category = getFromCursor(cursor);						
			cursor.close();
		}	
    	return category;
    }

    public static ArrayList<DisciplineCategory> filterAllDisciplineCategory(Context context, String filter){				

        // The filter matches anywhere in the name, since it is wrapped in % on both sides. Any %
        // or _ it contains still acts as a LIKE wildcard, because only quotes are escaped.
        String query = "";

		//Escape quotes so the filter can't break out of the literal
		query =  "active>'0' AND "
			+ "  ( name LIKE '%" + String.valueOf(filter).replace("'", "''") + "%' "
			+ " )";				

		// Logs the built selection under the SESSION_PID tag.
		L.d("SESSION_PID", query);   

		// Sorting is case-insensitive here, unlike the plain name ASC used by getAllActive.
		Cursor cursor = context.getContentResolver().query(Provider_DisciplineCategory.CONTENT_URI, null, query, null, "name COLLATE NOCASE ASC");
		// A query with no matches returns an empty list; null is returned only when the resolver
		// gives no cursor.
		if (cursor != null) {
			ArrayList<DisciplineCategory> customerlist = new ArrayList<DisciplineCategory>();
			cursor.moveToFirst();	
			while (!cursor.isAfterLast()) {
				customerlist.add(getFromCursor(cursor));	
				cursor.moveToNext();					
			}
			cursor.close();
			return customerlist;
		}	
		return null;
	}

	public static DisciplineCategory[] getActive(Context context){
		
    	// Active categories ordered by displayorder, returned as an array.
    	String query = "active='1'";

    	Cursor cursor = context.getContentResolver().query(Provider_DisciplineCategory.CONTENT_URI, null, query, null, "displayorder ASC");
		if (cursor != null) {
			// The array is sized from the cursor's row count, so every slot is filled by the loop
			// below.
			DisciplineCategory[] categorys = new DisciplineCategory[cursor.getCount()];
			int i =0;
			cursor.moveToFirst();	
			while (!cursor.isAfterLast()) {				
				categorys[i] = getFromCursor(cursor);	
				i++;
				cursor.moveToNext();					
			}
			cursor.close();
			return categorys;
		}	
    	return null;
    }
	
	public static ArrayList<DisciplineCategory> getAllActive(Context context){
		
    	String query = "active='1'";

    	// Same filter as getActive, but ordered by name and returned as a list.
    	Cursor cursor = context.getContentResolver().query(Provider_DisciplineCategory.CONTENT_URI, null, query, null, "name ASC");
		if (cursor != null) {
			ArrayList<DisciplineCategory> categorys = new ArrayList<DisciplineCategory>();
			cursor.moveToFirst();	
			while (!cursor.isAfterLast()) {				
				categorys.add(getFromCursor(cursor));												
				cursor.moveToNext();					
			}
			cursor.close();
			return categorys;
		}	
    	return null;
    }
}

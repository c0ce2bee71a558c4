/*
 * Keeps a local RR_Permits_Master table, reached through Provider_RR_Permits_Master.CONTENT_URI,
 * in step with a server. doSync posts download requests through util_Network.postSync in a loop.
 * It turns each returned file's JSON into an item with Gson and bulk-inserts each page through
 * insertList, insertGroupList and getContentValue, then sends the server's update time as the next
 * request's date until the server reports no more. initalSync loads the same kind of file array
 * from a JSON string instead. After success both move the SyncMaster's sync times forward and save
 * it, and the static helpers read, count, update and delete rows.
 */
package com.tormevel.flexlibrary.content.helper.data.riskassesment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.riskassesment.RR_Permits_Master;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.riskassesment.Provider_RR_Permits_Master;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class Helper_RR_Permits_Master implements Helper_Base {
	
	
	public static String TAG = Helper_RR_Permits_Master.class.getSimpleName();
	
	/* ===========================================
	 * start sync methods
	 * =========================================== 
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception{
		SyncPull syncPull= new SyncPull();
		SyncPull.Request reqAction = syncPull.new Request();
		reqAction.setAction("download");	
		reqAction.setType("RR_Permits_Master");
		// Stored lastsync is in milliseconds, since it is set from System.currentTimeMillis below,
		// so dividing by 1000 sends seconds: 1,700,000,000,500 ms becomes 1,700,000,000.
		reqAction.setUpdatedate(sync.getLastsync()/1000);
	
		reqAction.setNewSync(true);
	
		
		// A clean sync, or a master that has never synced (0 after the division), sends 1 instead
		// of the stored date.
		if(_cleanSync || reqAction.getUpdatedate().longValue() == 0) reqAction.setUpdatedate(1L);
		SyncPull.SyncResponse syncReponse = null;
		SyncPull.Files file;
		
		int reqCount = 0;
		boolean continueSync = true;
		boolean __result = false;
		Long timestamp = 0L;
		RR_Permits_Master item;
		ArrayList<RR_Permits_Master> dataList;
		// Collects the id of every record received in this run, as strings, for the
		// deleteExceptIDS pass after the loop.
		ArrayList<String> control= new ArrayList<String>();
		
		
		try {
			do{
				// Taken before each post, so the saved lastsync is the start of the final request
				// rather than its end.
				timestamp = System.currentTimeMillis();			
				__result = false;
				syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction),reqAction.getQueueid()); 
				 
				if(syncReponse != null) {
					switch (syncReponse.getResult()) {
					
					case 1:
						//Data
						__result = true;						
						dataList = new ArrayList<RR_Permits_Master>();
						if(syncReponse != null && syncReponse.getResult() == 1){
							continueSync = syncReponse.isMore();						
							for (Iterator<SyncPull.Files> it = java.util.Arrays.asList(syncReponse.getFiles()).iterator(); it.hasNext();) {
								file = it.next();
				
								item = new Gson().fromJson(file.getData(), RR_Permits_Master.class);
								control.add( ""+item.getRrpermitsId());
								dataList.add(item);
								reqCount++;
							}
									
							// Each page is written before the next request, so rows stored from
							// earlier pages stay even if a later request fails.
							if(dataList.size() > 0) insertList(context, dataList);
			
							dataList.clear();
							
							reqAction.setNewSync(false);
							// The next request asks from the server's update time instead of the
							// original date.
							reqAction.setUpdatedate(syncReponse.getUpdateTime());							
							__result = true;
						}
						break;
					
					case 99103:
						//There was no data returned by the query
						__result = true;
						continueSync = false;
						break;					
					// Empties the table and asks again for every record; after a full request it ends the loop.
					case 99053:
						//Requires clear and full resync.
						deleteAllRows(context);
						continueSync = reqAction.askAgainForEveryRecord();
						break;					
					default:
						//ERROR
						__result = false;
						continueSync = false; //stop
						break;
					}					
				} else {
					__result = false;
					continueSync = false;
				}
			}while(continueSync);
			
			// Only a clean sync whose last response succeeded and that received at least one id
			// deletes the rows whose ids were not sent; with no ids the NOT IN clause would be
			// empty, so the call is skipped.
			if(_cleanSync && control.size() > 0 && __result) deleteExceptIDS(context, control);
		} catch (Exception e) {
			// Rethrowing skips the history insert below, so a failing exchange adds no history
			// row.
			throw e;
		}
		
		// Counts every record received, even when the run ends on an error result.
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));	
		// Sync times move forward only when the final response succeeded and the server sent no
		// more pages; otherwise lastsync stays put, so the next run asks from the same date.
		if(__result && !continueSync) {
    		history.setResult(1);    		
    		sync.setLastsync(timestamp);    		
    		sync.setNextsync(timestamp + sync.getFrequency());
    		sync.setReset(sync.getReset() + 1);
    		
    		// The counter rises by one per successful sync; going from 100 to 101 clears the
    		// history for this sync name and restarts it at 0.
    		if(sync.getReset() > 100) {
    			sync.setReset(0);
    			Helper_SyncHistory.cleanHistory(context, sync.getName());
    		}
    		
    		Helper_Sync.saveSync(context, sync);	
    	}	
		Helper_SyncHistory.insert(context, history);
	}
	
	
	/**
	 * Loads records from a JSON array of SyncPull.Files held in filedata, without any request;
	 * when parsing yields null nothing is stored and the SyncMaster is left as it was.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception{
		SyncPull.Files[] syncReponse = null;
		SyncPull.Files file;
		
		int reqCount = 0;
		Boolean __result = false;
		RR_Permits_Master item;
		ArrayList<RR_Permits_Master> dataList;
		ArrayList<String> control= new ArrayList<String>();
		
		try {
				syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);

				if(syncReponse != null ){
				__result = true; 
									
				dataList = new ArrayList<RR_Permits_Master>();						
				for (Iterator<SyncPull.Files> it = Arrays.asList(syncReponse).iterator(); it.hasNext();) {
					file = it.next();
					
					item = new Gson().fromJson(file.getData(), RR_Permits_Master.class);					
					
					control.add( ""+item.getRrpermitsId());	
					dataList.add(item);
					reqCount++;					
				}
								
				if(dataList.size() > 0) insertList(context, dataList);
								
				dataList.clear();
			}	
		} catch (Exception e) {
			throw e;
		}
		
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));	
		if(__result) {
    		// currentTimeMillis is read twice, so nextsync can lie a few milliseconds beyond
    		// lastsync plus the frequency.
    		sync.setLastsync(System.currentTimeMillis());
    		sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
    		sync.setReset(sync.getReset() + 1);
    		
    		if(sync.getReset() > 100) {
    			sync.setReset(0);
    			Helper_SyncHistory.cleanHistory(context, sync.getName());
    		}
    		
    		Helper_Sync.saveSync(context, sync);	
    	}	
	}
	
	
	/* ===========================================
	 * end sync methods
	 * ===========================================
	 */
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		// The raw list must hold only RR_Permits_Master objects, or toArray throws
		// ArrayStoreException; true is returned whenever no exception escapes.
		RR_Permits_Master[] data= (RR_Permits_Master[]) dataList.toArray(new RR_Permits_Master[dataList.size()]);
		
		insertGroupList(context, data);
		return true;
	}
	
	public static void insertGroupList(Context context, RR_Permits_Master[] groupList)
	{
		if(groupList.length == 0) return;
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		
		for (RR_Permits_Master group : groupList) {
			values.add(getContentValue(group));			
		}
		
		context.getContentResolver().bulkInsert(Provider_RR_Permits_Master.CONTENT_URI,  values.toArray(new ContentValues[values.size()]));
	}
	
	public static int totalCount(Context context){
		// The single count(*) column is read at index 0 of the first row.
		Cursor countCursor = context.getContentResolver().query(Provider_RR_Permits_Master.CONTENT_URI, new String[] { "count(*) AS count" }, null, null, null);
		countCursor.moveToFirst();
		int count= countCursor.getInt(0);
		countCursor.close();
		return count;
	}
	
	private static RR_Permits_Master getFromCursor(Cursor cursor){
		RR_Permits_Master item = null;
		// Reads the row the cursor is already on, so callers position it first; an empty cursor
		// gives null.
		if (cursor.getCount() != 0){
			item = new RR_Permits_Master();
			item.setRrpermitsId(cursor.getInt(cursor.getColumnIndex("_id")));
			item.setName(cursor.getString(cursor.getColumnIndex("name")));
			item.setDescription(cursor.getString(cursor.getColumnIndex("description")));
			item.setDisplayorder(cursor.getInt(cursor.getColumnIndex("displayorder")));
			item.setBackground(cursor.getString(cursor.getColumnIndex("background")));
			item.setFont(cursor.getString(cursor.getColumnIndex("font")));
			item.setActive(cursor.getInt(cursor.getColumnIndex("active")));			
		}
		return item;
	}
	
	private static ContentValues getContentValue(RR_Permits_Master item){
		ContentValues value = new ContentValues();
		value.put("_id" , item.getRrpermitsId());
		value.put("name" , item.getName());
		value.put("description" , item.getDescription());
		value.put("displayorder" , item.getDisplayorder());
		value.put("background" , item.getBackground());
		value.put("font" , item.getFont());
		value.put("active" , item.getActive());
		return value;
	}
	
	public static int Update(Context context, RR_Permits_Master item){
		// Matches the row by _id and returns the number of rows the resolver reports as updated.
		return context.getContentResolver().update(Provider_RR_Permits_Master.CONTENT_URI, getContentValue(item), "_id='" + item.getRrpermitsId() +"'", null);
	}
	
	/* =============================
	 * Custom Methods
	 * ============================= 
	 */	
	public static int deleteAllRows(Context context)
	{
		return context.getContentResolver().delete(Provider_RR_Permits_Master.CONTENT_URI, null, null);
	}
	
	public static int deleteExceptIDS(Context context, ArrayList<String> ids)
	{
		// With ids 3 and 7, and implode joining with the given separator, the clause becomes _id
		// NOT IN (3, 7).
		String where = "_id" + " NOT IN (";
		where += util_String.implode(", ", ids.toArray(new String[ids.size()]));		
		where += ")";
		return context.getContentResolver().delete(Provider_RR_Permits_Master.CONTENT_URI, where, null);
	}
	
	public static RR_Permits_Master getItem(Context context, int id){		
		// The id is appended to the content URI rather than put in a selection; the result is null
		// when the cursor is null or holds no row.
		Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(Provider_RR_Permits_Master.CONTENT_URI, id), null, null, null, null);
		RR_Permits_Master item = null;
		if(cursor != null){
			cursor.moveToFirst();
			item = getFromCursor(cursor);
			cursor.close();
		}		
		return item;
	}
	
	
	public static ArrayList<RR_Permits_Master> getAllActive(Context context){
		// Selects rows whose active value compares greater than '0'.
		String where = "active" + " >'0'";
		
		Cursor cursor = context.getContentResolver().query(Provider_RR_Permits_Master.CONTENT_URI, null, where, null, null);
		if( cursor != null)
		{
			ArrayList<RR_Permits_Master>  list = new ArrayList<RR_Permits_Master>();
			for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {			
				list.add(getFromCursor(cursor));
			}
			cursor.close();		
			return list;
		}
		
		return null;
	}
}

/*
 * Keeps the local risk-item master table, reached through Provider_RR_RiskItemMaster, in step with
 * the server and reads it back. doSync requests pages of JSON records and stores each page through
 * insertList, insertGroupList and getContentValue, then updates the SyncMaster schedule and writes
 * a SyncHistory row. initalSync stores records parsed from a JSON string without a network call.
 * Static helpers count, update, delete and read rows, turning them back into objects with
 * getFromCursor.
 */
package com.tormevel.flexlibrary.content.helper.data.riskassesment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.riskassesment.RR_RiskItemMaster;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.riskassesment.Provider_RR_RiskItemMaster;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_RR_RiskItemMaster implements Helper_Base {
	
	public static String TAG = Helper_RR_RiskItemMaster.class.getSimpleName();
	
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean cleanSync) throws Exception {
		
		SyncPull syncPull = new SyncPull();
		SyncPull.Request reqAction = syncPull.new Request();
		reqAction.setAction("download");
		reqAction.setType("RR_RiskItemMaster");			
		// lastsync holds milliseconds from System.currentTimeMillis, so this sends seconds: 2,500
		// becomes 2.
		reqAction.setUpdatedate(sync.getLastsync()/1000);
		reqAction.setNewSync(true);			
		// A clean sync, or a lastsync below 1000 that divides to 0, starts from 1.
		if(cleanSync || reqAction.getUpdatedate() == 0)
			reqAction.setUpdatedate((long)1);
		
		boolean continueSync = true;
		boolean connectionSuccess = false;
		int count = 0;
		long newSyncTime = 0;
		
		try 
		{ 
			// Gathers ids from all pages so a clean sync can later delete local rows the server
			// did not send.
			ArrayList<String> processedIDS = new ArrayList<String>();
			// Results 1, 99053 and 99103 set continueSync; a null response or any other result
			// ends the loop as an unsuccessful sync.
			do
			{
	        	// Overwritten on every pass, so lastsync ends up as the start time of the final
	        	// request.
	        	newSyncTime = System.currentTimeMillis();
	        	
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
				if (syncReponse == null)
				{
					connectionSuccess = false;
					continueSync = false;
				}
				if (syncReponse != null)
		        {
					switch(syncReponse.getResult())
					{
						case 1:
		        			
							connectionSuccess = true;
							
		        			ArrayList<RR_RiskItemMaster> dataList = new ArrayList<RR_RiskItemMaster>();
				
							if (syncReponse != null && syncReponse.getResult() == 1) 
					        {
								// A true isMore repeats the loop with the request updated after
								// this page is stored.
								continueSync = syncReponse.isMore();
								for ( SyncPull.Files item : syncReponse.getFiles() )
				    	        {	
				        			RR_RiskItemMaster dataItem = new Gson().fromJson(item.getData(), RR_RiskItemMaster.class); 
				        			// Stored as decimal strings for the unquoted NOT IN list in
				        			// deleteExceptIDS.
				        			processedIDS.add(dataItem.getRrmasteritemId()+"");
				        			dataList.add(dataItem);	
									count += 1;
				    	        }
								
								//insert the data collected for this request action
		        				if (dataList != null && dataList.size() > 0)
		        					insertList(context, dataList);
		    	        		
								dataList.clear();
								
				    	        // Follow-up pages are asked for from the server's update time.
				    	        reqAction.setNewSync(false);
								reqAction.setUpdatedate(syncReponse.getUpdateTime());
								connectionSuccess = true;
					        }
		        			
		        		break;
						case 99053:
		        			
		        			//no result found: empty the table
		        			deleteAllRows(context);
		        			// After emptying the table, askAgainForEveryRecord decides whether the
		        			// same request is sent again.
		        			continueSync = reqAction.askAgainForEveryRecord();
		        			break;
		        		
						case 99103:
		        			
		        			//table is up to date
		        			connectionSuccess = true;
		        			continueSync=false;
		        			break;
		        		
						default:
		        			// Pages inserted before this point stay stored even though the run is
		        			// marked failed.
		        			connectionSuccess = false;
		        			continueSync = false;
		        			break;
					}			
		        }
	        
			}
			while(continueSync);
			
			// Only a clean run that succeeded and received at least one record prunes rows not
			// received.
			if (cleanSync && connectionSuccess && processedIDS.size() > 0)
				deleteExceptIDS(context, processedIDS);
       	} 
       	catch (Exception e)
		{
	  		// The exception propagates, so neither history nor the sync record is written.
	  		throw e;
		}
		
		history.setRecords(count);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		
		if (connectionSuccess && continueSync == false)
		{
			history.setResult(1);
	
			sync.setLastsync(newSyncTime);
			
			// e.g. a newSyncTime of 5,000 with a frequency of 3,600 gives a nextsync of 8,600.
			sync.setNextsync(newSyncTime + sync.getFrequency());
			
			// Every 101st successful run resets the counter to 0 and cleans this sync's stored
			// history.
			sync.setReset(sync.getReset()+1);
			if(sync.getReset() > 100)
			{
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
		
		//record this sync run in the history
		Helper_SyncHistory.insert(context, history);
	}

	/**
	 * Parses a JSON array of SyncPull.Files from filedata and inserts the records; no rows are
	 * deleted and no history row is written.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
		boolean connectionSuccess = false;
		int count = 0;
		
		try 
		{ 
			ArrayList<String> processedIDS = new ArrayList<String>();
			SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);
			// Only a non-null parse result marks success and lets the schedule be saved.
			if (syncReponse != null)
			{
				connectionSuccess = true;

    			ArrayList<RR_RiskItemMaster> dataList = new ArrayList<RR_RiskItemMaster>();
	
				for ( SyncPull.Files item : syncReponse )
				{
					RR_RiskItemMaster dataItem = new Gson().fromJson(item.getData(), RR_RiskItemMaster.class); 
        			processedIDS.add(dataItem.getRrmasteritemId()+"");
        			dataList.add(dataItem);	
					count += 1;
				}
				
				//insert the data collected for this request action
				if (dataList != null && dataList.size() > 0)
					insertList(context, dataList);
	    		
				dataList.clear();	
	        }
       	} 
       	catch (Exception e)
		{
	  		throw e;
		}
		
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		
		if (connectionSuccess)
		{
			// Two separate clock reads, so nextsync may be a few milliseconds more than lastsync
			// plus frequency.
			sync.setLastsync(System.currentTimeMillis());
			
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			
			sync.setReset(sync.getReset()+1);
			if(sync.getReset() > 100)
			{
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
	}
	
	/**
	 * Elements of the raw list must be RR_RiskItemMaster objects, or toArray throws
	 * ArrayStoreException; it always returns true.
	 */
	@Override
  	public boolean insertList(Context context, ArrayList dataList) {
		insertGroupList(context, (RR_RiskItemMaster[])dataList.toArray(new RR_RiskItemMaster[dataList.size()]));
		return true;		
	}
	public static void insertGroupList(Context context, RR_RiskItemMaster[] groupList)
	{
		// An empty array makes no provider call.
		if(groupList.length == 0)
			return;
		
		ArrayList<ContentValues> insertValues = new ArrayList<ContentValues>();
		for (RR_RiskItemMaster item : groupList)
		{
			insertValues.add(getContentValue(item));
		}
		// One bulkInsert call carries every row, with _id taken from getRrmasteritemId.
		context.getContentResolver().bulkInsert(Provider_RR_RiskItemMaster.CONTENT_URI, insertValues.toArray(new ContentValues[insertValues.size()]));
	}

	public static int totalCount(Context context)
	{
		String[] projection = {"count(*) AS count"};
		String selection = null;
		Cursor resultCursor = context.getContentResolver().query(Provider_RR_RiskItemMaster.CONTENT_URI, projection, selection, null, null);
		resultCursor.moveToFirst();
		int count = resultCursor.getInt(0);
		resultCursor.close();
		return count;
	}
	
	
	/**
	 * Returns null for an empty cursor, otherwise the current row; unlike the risk-item helper,
	 * displayorder is read as an int and tid replaces rrid.
	 */
	private static RR_RiskItemMaster getFromCursor(Cursor cursor)
    {
		RR_RiskItemMaster item = null;
		if (cursor.getCount() != 0)
		{
			item = new RR_RiskItemMaster();
            item.setRrmasteritemId(cursor.getInt(cursor.getColumnIndex("_id"))); 
            item.setType(cursor.getInt(cursor.getColumnIndex("type")));
            item.setTid(cursor.getInt(cursor.getColumnIndex("tid")));
            item.setDetails(cursor.getString(cursor.getColumnIndex("details")));
            item.setDisplayorder(cursor.getInt(cursor.getColumnIndex("displayorder")));
            item.setActive(cursor.getInt(cursor.getColumnIndex("active")));
		}
		return item;
	}
	
	/**
	 * Column names match those getFromCursor reads, with rrmasteritemId written as _id.
	 */
	private static ContentValues getContentValue(RR_RiskItemMaster item) {
		ContentValues content = new ContentValues();

		content.put("_id", item.getRrmasteritemId());
		content.put("type", item.getType());
		content.put("tid", item.getTid());
		content.put("details", item.getDetails());
		content.put("displayorder", item.getDisplayorder());
		content.put("active", item.getActive());
		
		return content;
	}
	
	public static int deleteAllRows(Context context)
	{
		return context.getContentResolver().delete(Provider_RR_RiskItemMaster.CONTENT_URI, null, null);
	}

	public static int deleteExceptIDS(Context context, ArrayList<String> ids)
	{
		// Every id must be a number string, since the list goes into the clause unquoted.
		String selection = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
		return context.getContentResolver().delete(Provider_RR_RiskItemMaster.CONTENT_URI, selection, null);
	}
	
	public static int Update(Context context, RR_RiskItemMaster item)
    { 
		// Selects the single row with this _id; returns how many rows the provider updated.
		String select = "_id='" + item.getRrmasteritemId() + "'";
        return context.getContentResolver().update(Provider_RR_RiskItemMaster.CONTENT_URI, getContentValue(item), select, null);
    }
	
	public static RR_RiskItemMaster getItem(Context context, int id)
	{
        // The provider takes the row id from the appended URI path.
        Uri taskURI = ContentUris.withAppendedId(Provider_RR_RiskItemMaster.CONTENT_URI, id);
        Cursor cursor = context.getContentResolver().query(taskURI, null, null, null, null);
        if (cursor != null)
        {
            cursor.moveToFirst();
            RR_RiskItemMaster item = getFromCursor(cursor);
            cursor.close();
            return item;
        }
        return null;
	}
	
	public static RR_RiskItemMaster[] getAllItems(Context context)
	{
        Cursor cursor = context.getContentResolver().query(Provider_RR_RiskItemMaster.CONTENT_URI, null, null, null, null);
       
        if (cursor != null)
        {
        	// Sized from the row count: no rows give an empty array, a null cursor gives null.
        	RR_RiskItemMaster[] itemList = new RR_RiskItemMaster[cursor.getCount()];
        	int i=0;
        	
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
            	itemList[i] = getFromCursor(cursor);
            	i++;
               	cursor.moveToNext();
            }
            cursor.close();
            return itemList;
        }
        return null;
	}

}

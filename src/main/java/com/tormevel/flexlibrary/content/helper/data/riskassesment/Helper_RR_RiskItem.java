/*
 * Keeps the local risk-item table, reached through Provider_RR_RiskItem, in step with the server
 * and reads it back. doSync pulls pages of JSON records over the network and writes each page
 * through insertList and insertGroupList, which turn every item into ContentValues with
 * getContentValue. It then updates the SyncMaster schedule and writes a SyncHistory row.
 * initalSync loads the same kind of records from a JSON string instead of the network. The
 * remaining static methods count, update, delete and read rows, rebuilding model objects with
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
import com.tormevel.flexlibrary.content.model.data.riskassesment.RR_RiskItem;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.riskassesment.Provider_RR_RiskItem;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_RR_RiskItem implements Helper_Base {
	
	public static String TAG = Helper_RR_RiskItem.class.getSimpleName();
	
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean cleanSync) throws Exception {
		
		SyncPull syncPull = new SyncPull();
		SyncPull.Request reqAction = syncPull.new Request();
		reqAction.setAction("download");
		reqAction.setType("RR_RiskItem");			
		// lastsync is set from System.currentTimeMillis below, so dividing by 1000 sends whole
		// seconds: 1,700,000,000,999 becomes 1,700,000,000.
		reqAction.setUpdatedate(sync.getLastsync()/1000);
		reqAction.setNewSync(true);			
		// A clean sync, or a lastsync under 1000 that divides to 0, asks from 1 instead; e.g.
		// lastsync 0 gives 0/1000 = 0, which is replaced by 1.
		if(cleanSync || reqAction.getUpdatedate() == 0)
			reqAction.setUpdatedate((long)1);
		
		boolean continueSync = true;
		boolean connectionSuccess = false;
		int count = 0;
		long newSyncTime = 0;
		
		try 
		{ 
			// Collects the id of every record received across all pages; after the loop this list
			// decides which local rows a clean sync keeps.
			ArrayList<String> processedIDS = new ArrayList<String>();
			// continueSync stays true only while result 1 reports more pages; any other result,
			// or a null response, ends the loop.
			do
			{
	        	// Taken before each request, so after the loop it holds the start time of the last
	        	// request, which becomes lastsync on success.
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
							
		        			ArrayList<RR_RiskItem> dataList = new ArrayList<RR_RiskItem>();
				
							if (syncReponse != null && syncReponse.getResult() == 1) 
					        {
								// isMore decides whether another page is requested, using the
								// request as updated at the end of this case.
								continueSync = syncReponse.isMore();
								for ( SyncPull.Files item : syncReponse.getFiles() )
				    	        {	
				        			RR_RiskItem dataItem = new Gson().fromJson(item.getData(), RR_RiskItem.class); 
				        			// Ids are stored as decimal strings so deleteExceptIDS can
				        			// join them into an SQL list.
				        			processedIDS.add(dataItem.getRritemId()+"");
				        			dataList.add(dataItem);	
									count += 1;
				    	        }
								
								//insert the data collected for this request action
		        				if (dataList != null && dataList.size() > 0)
		        					insertList(context, dataList);
		    	        		
								dataList.clear();
								
				    	        // Later pages are sent as follow-ups that start from the server's
				    	        // update time instead of the original date.
				    	        reqAction.setNewSync(false);
								reqAction.setUpdatedate(syncReponse.getUpdateTime());
								connectionSuccess = true;
					        }
		        			
		        		break;
						case 99053:
		        			
		        			//no result found: empty the table
		        			deleteAllRows(context);
		        			// The table is emptied before continueSync is taken from
		        			// askAgainForEveryRecord, so the loop may send the same request again;
		        			// connectionSuccess keeps its previous value.
		        			continueSync = reqAction.askAgainForEveryRecord();
		        			break;
		        		
						case 99103:
		        			
		        			//table is up to date
		        			connectionSuccess = true;
		        			continueSync=false;
		        			break;
		        		
						default:
		        			// An unknown result code stops the loop and marks the run failed even
		        			// when earlier pages were already inserted; those rows stay in the
		        			// table.
		        			connectionSuccess = false;
		        			continueSync = false;
		        			break;
					}			
		        }
	        
			}
			while(continueSync);
			
			// Rows whose ids were not received are deleted only on a clean, successful run that
			// received at least one record; when nothing came back, no rows are removed.
			if (cleanSync && connectionSuccess && processedIDS.size() > 0)
				deleteExceptIDS(context, processedIDS);
       	} 
       	catch (Exception e)
		{
	  		// Rethrowing skips the history insert and the sync save below, so a failed request or
	  		// parse leaves the stored SyncMaster unchanged.
	  		throw e;
		}
		
		// count covers records from every page, including ones inserted before a later failure.
		history.setRecords(count);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		
		if (connectionSuccess && continueSync == false)
		{
			history.setResult(1);
	
			sync.setLastsync(newSyncTime);
			
			// nextsync is counted from the last request's start: a newSyncTime of 1,000,000 plus a
			// frequency of 60,000 gives 1,060,000.
			sync.setNextsync(newSyncTime + sync.getFrequency());
			
			// reset counts successful runs; the run that takes it to 101 sets it back to 0 and
			// cleans the stored history for this sync name.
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
	 * Reads records from a JSON array of SyncPull.Files in filedata instead of requesting them;
	 * unlike doSync it deletes no rows and writes no history row.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
		boolean connectionSuccess = false;
		int count = 0;
		
		try 
		{ 
			ArrayList<String> processedIDS = new ArrayList<String>();
			SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);
			// A null parse result leaves connectionSuccess false, so nothing is inserted and the
			// schedule is not saved.
			if (syncReponse != null)
			{
				connectionSuccess = true;

    			ArrayList<RR_RiskItem> dataList = new ArrayList<RR_RiskItem>();
	
				for ( SyncPull.Files item : syncReponse )
				{
					RR_RiskItem dataItem = new Gson().fromJson(item.getData(), RR_RiskItem.class); 
        			processedIDS.add(dataItem.getRritemId()+"");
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
			// The clock is read separately for lastsync and nextsync, so nextsync can exceed
			// lastsync plus frequency by the milliseconds between the two calls.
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
	 * The raw list is copied into an RR_RiskItem array, so an element of any other type makes
	 * toArray throw ArrayStoreException; the result is always true.
	 */
	@Override
  	public boolean insertList(Context context, ArrayList dataList) {
		insertGroupList(context, (RR_RiskItem[])dataList.toArray(new RR_RiskItem[dataList.size()]));
		return true;		
	}
	public static void insertGroupList(Context context, RR_RiskItem[] groupList)
	{
		// An empty array returns before any provider call.
		if(groupList.length == 0)
			return;
		
		ArrayList<ContentValues> insertValues = new ArrayList<ContentValues>();
		for (RR_RiskItem item : groupList)
		{
			insertValues.add(getContentValue(item));
		}
		// All rows go to the provider in one bulkInsert call, each row's _id taken from
		// getRritemId.
		context.getContentResolver().bulkInsert(Provider_RR_RiskItem.CONTENT_URI, insertValues.toArray(new ContentValues[insertValues.size()]));
	}

	public static int totalCount(Context context)
	{
		// The projection asks the provider for a single count column, read as the first column of
		// the first row.
		String[] projection = {"count(*) AS count"};
		String selection = null;
		Cursor resultCursor = context.getContentResolver().query(Provider_RR_RiskItem.CONTENT_URI, projection, selection, null, null);
		resultCursor.moveToFirst();
		int count = resultCursor.getInt(0);
		resultCursor.close();
		return count;
	}
	
	
	/**
	 * Reads the row the cursor is positioned on and returns null when the cursor has no rows;
	 * displayorder is read as a string here.
	 */
	private static RR_RiskItem getFromCursor(Cursor cursor)
    {
		RR_RiskItem item = null;
		if (cursor.getCount() != 0)
		{
			item = new RR_RiskItem();
            item.setRritemId(cursor.getInt(cursor.getColumnIndex("_id"))); 
            item.setType(cursor.getInt(cursor.getColumnIndex("type")));
            item.setRrid(cursor.getInt(cursor.getColumnIndex("rrid")));
            item.setDetails(cursor.getString(cursor.getColumnIndex("details")));
            item.setDisplayorder(cursor.getString(cursor.getColumnIndex("displayorder")));
            item.setActive(cursor.getInt(cursor.getColumnIndex("active")));
		}
		return item;
	}
	
	/**
	 * Maps each field to the column getFromCursor reads back, with rritemId stored as _id.
	 */
	private static ContentValues getContentValue(RR_RiskItem item) {
		ContentValues content = new ContentValues();

		content.put("_id", item.getRritemId());
		content.put("type", item.getType());
		content.put("rrid", item.getRrid());
		content.put("details", item.getDetails());
		content.put("displayorder", item.getDisplayorder());
		content.put("active", item.getActive());
		
		return content;
	}
	
	public static int deleteAllRows(Context context)
	{
		return context.getContentResolver().delete(Provider_RR_RiskItem.CONTENT_URI, null, null);
	}

	public static int deleteExceptIDS(Context context, ArrayList<String> ids)
	{
		// Ids are joined unquoted into an _id NOT IN clause, so each entry must be a number string
		// as built in doSync.
		String selection = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
		return context.getContentResolver().delete(Provider_RR_RiskItem.CONTENT_URI, selection, null);
	}
	
	public static int Update(Context context, RR_RiskItem item)
    { 
		// Matches the row by _id and overwrites every mapped column; returns the number of rows
		// the provider reports as updated.
		String select = "_id='" + item.getRritemId() + "'";
        return context.getContentResolver().update(Provider_RR_RiskItem.CONTENT_URI, getContentValue(item), select, null);
    }
	
	public static RR_RiskItem getItem(Context context, int id)
	{
        // The id is appended to the content URI, so the provider selects the row from the path.
        Uri taskURI = ContentUris.withAppendedId(Provider_RR_RiskItem.CONTENT_URI, id);
        Cursor cursor = context.getContentResolver().query(taskURI, null, null, null, null);
        if (cursor != null)
        {
            cursor.moveToFirst();
            // On an empty cursor getFromCursor returns null, so an id with no row gives null as
            // well.
            RR_RiskItem item = getFromCursor(cursor);
            cursor.close();
            return item;
        }
        return null;
	}
	
	public static RR_RiskItem[] getAllItems(Context context)
	{
        Cursor cursor = context.getContentResolver().query(Provider_RR_RiskItem.CONTENT_URI, null, null, null, null);
       
        if (cursor != null)
        {
        	// The array is sized from the row count, so an empty table gives a zero-length array
        	// while a null cursor gives null.
        	RR_RiskItem[] itemList = new RR_RiskItem[cursor.getCount()];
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
	
	/* Additional Helpers */
	public static RR_RiskItem[] getRiskItemsByType(Context context, int rrid, int type)
	{
		// Keeps rows for the given rrid and type whose active value is above 0; e.g. rrid 5 and
		// type 2 build rrid='5' AND type='2' AND active >'0'.
		String query = "rrid='" + rrid + "' AND type='" + type + "' AND active >'0'";
        Cursor cursor = context.getContentResolver().query(Provider_RR_RiskItem.CONTENT_URI, null, query, null, null);
                
        if (cursor != null)
        {
        	RR_RiskItem[] itemList = new RR_RiskItem[cursor.getCount()];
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

	public static RR_RiskItem[] getRiskItemsByTypeLocal(Context context, int rrid, int type)
	{
		// Uses the same selection and row reading as getRiskItemsByType.
		String query = "rrid='" + rrid + "' AND type='" + type + "' AND active >'0'";
		Cursor cursor = context.getContentResolver().query(Provider_RR_RiskItem.CONTENT_URI, null, query, null, null);
                
        if (cursor != null)
        {
        	RR_RiskItem[] itemList = new RR_RiskItem[cursor.getCount()];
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

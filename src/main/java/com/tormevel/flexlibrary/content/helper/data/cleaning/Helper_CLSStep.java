/*
 * Pulls cleaning-step records from a server page by page and stores them through a content
 * provider, alongside query, update and delete helpers on the same provider table. doSync posts a
 * download request, turns each returned file's JSON into a CLS_Step, bulk-inserts the page and
 * moves the update date forward from the response until the server reports no more pages.
 * initalSync does the same from a JSON array the caller supplies. Both then update the
 * SyncMaster's timing and reset counter and save it; doSync also records a SyncHistory row.
 */
package com.tormevel.flexlibrary.content.helper.data.cleaning;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.cleaning.CLS_Step;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.cleaning.Provider_CLSStep;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_CLSStep implements Helper_Base
{
	public static String TAG = Helper_CLSStep.class.getSimpleName();
	
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception
	{		
		SyncPull pullSync = new SyncPull();
		SyncPull.Request reqAction = pullSync.new Request();
		reqAction.setAction("download");
		reqAction.setType("CLS_Stepups");
		// lastsync is held in milliseconds but sent in seconds, so 5000 becomes 5.
		reqAction.setUpdatedate(sync.getLastsync()/1000L);
		reqAction.setNewSync(true);
		reqAction.setRecordCount(500);
				
		// A clean sync and a never-synced state (0) are treated the same: both send 1 as the
		// update date.
		if (_cleanSync || reqAction.getUpdatedate() == 0)
			reqAction.setUpdatedate(1L);
					
		SyncPull.SyncResponse syncReponse = null;
		int reqCount = 0;
		boolean boolMore = true;
		// Collects the id of every record received across all pages, for the clean-sync delete
		// after the loop.
		ArrayList<String> control = new ArrayList<String>();
		Boolean result = false;
		Long postTime = null;
		try
		{
			do
			{
				// Taken before each request, so the lastsync saved later is the start time of the
				// final request, not the end of the sync.
				postTime = System.currentTimeMillis();
				// Reset on every page so that, after the loop, result reflects only the last
				// response.
				result = false;
				syncReponse = util_Network.postSync(cState,  new Gson().toJson(reqAction), reqAction.getQueueid());
				if (syncReponse != null)
				{
					switch (syncReponse.getResult())
					{
						case 1: //SUCCESS
							result = true;
							ArrayList<CLS_Step> dataList = new ArrayList<CLS_Step>();
							if (syncReponse != null && syncReponse.getResult() == 1)
							{
								boolMore = syncReponse.isMore();
								SyncPull.Files[] files = syncReponse.getFiles();
								for(SyncPull.Files file : files)
								{
									Gson gson = new Gson();
									CLS_Step item = gson.fromJson(file.getData(), CLS_Step.class);
									// Ids are kept as strings so deleteExceptIDS can join them
									// straight into a NOT IN list.
									control.add(item.getCleanstepId() + "");
									dataList.add(item);
									reqCount++;
								}
								if (dataList.size() > 0)
								{
									insertList(context, dataList);
								}
								dataList.clear();
								//Set the data for the next call ---------------------------------------------------
								reqAction.setNewSync(false);
								// The next page is requested from the update time the server
								// returned, with newSync turned off.
								reqAction.setUpdatedate(syncReponse.getUpdateTime());
								result = true;
							}
							break;
						//Delete all local rows
						case 99053:
							// All local rows are wiped, and askAgainForEveryRecord decides whether
							// to request again; result stays false here, so the sync only counts
							// as successful if a later page succeeds.
							deleteAllRows(context);
							boolMore = reqAction.askAgainForEveryRecord();
							break;
						default:
							// Any other result code ends the loop with result false, so lastsync
							// and nextsync are left unchanged.
							boolMore = false;
							break;
					}
				}
				else
				{
					boolMore = false;
				}
			} while (boolMore);	
			// Rows are deleted only on a clean sync where at least one id arrived and the last
			// response succeeded, so an empty or failed download never empties the table this way.
			if (_cleanSync && control.size()>0 && result)
			{
				//Delete any rows that were not included in the sync
				deleteExceptIDS(context, control);
			}	
		}
		catch (Exception ex) 
		{
			throw ex;
		}
						
		// reqCount totals records over all pages and is recorded even when the sync did not
		// finish.
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		// Timing is saved only when the last page succeeded and no more were pending; the history
		// row below is inserted in every case.
		if (result && !boolMore)
		{			
			history.setResult(1);
			sync.setLastsync(postTime);
			sync.setNextsync(postTime+sync.getFrequency());
			// reset counts successful syncs; on the 101st it goes back to 0 and this sync's
			// history entries are cleaned.
			sync.setReset(sync.getReset()+1);
			//Check to see if it is time to clean up the sync history table
			if  (sync.getReset() > 100)
			{
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());	
			}
			Helper_Sync.saveSync(context, sync);
		}
		Helper_SyncHistory.insert(context, history);
	}
	
	/**
	 * Loads records from a JSON array of files instead of the network; it writes no history row
	 * and uses the current time for lastsync.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception
	{				
		SyncPull.Files[] syncReponse = null;
		int reqCount = 0;
		ArrayList<String> control = new ArrayList<String>();
		Boolean result = false;
		try
		{
			syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);
			if (syncReponse != null)
			{									
				result = true;
				ArrayList<CLS_Step> dataList = new ArrayList<CLS_Step>();
				for(SyncPull.Files file : syncReponse)
				{
					Gson gson = new Gson();
					CLS_Step item = gson.fromJson(file.getData(), CLS_Step.class);
					control.add(item.getCleanstepId() + "");
					dataList.add(item);
					reqCount++;
				}
				if (dataList.size() > 0)
				{
					insertList(context, dataList);
				}
				dataList.clear();
			}			
		}
		catch (Exception ex) 
		{
			throw ex;
		}
						
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		// Any JSON that parses to a non-null array counts as success, including an empty one.
		if (result)
		{			
			sync.setLastsync(System.currentTimeMillis());
			sync.setNextsync(System.currentTimeMillis()+sync.getFrequency());
			sync.setReset(sync.getReset()+1);
			//Check to see if it is time to clean up the sync history table
			if  (sync.getReset() > 100)
			{
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());	
			}
			Helper_Sync.saveSync(context, sync);
		}		
	}
			
    public static Uri Save(Context context, CLS_Step item)
    {
		return context.getContentResolver().insert(Provider_CLSStep.CONTENT_URI, getContentValue(item));
    }    
    
    public static int Update(Context context, CLS_Step item)
    {
    	// Matches the row whose _id equals the item's cleanstepId and returns the number of rows
    	// changed.
    	return context.getContentResolver().update(Provider_CLSStep.CONTENT_URI, getContentValue(item), "_id='" + item.getCleanstepId() + "'", null);
    }
    
	@Override
	public boolean insertList(Context context, ArrayList dataList) 
	{
		// Every element of dataList must be a CLS_Step, or toArray fails when it stores the
		// element.
		insertEmployeeGroupList(context, (CLS_Step[]) dataList.toArray(new CLS_Step[dataList.size()]));
		return true;
	}	
		
	public static void insertEmployeeGroupList(Context context, CLS_Step[] groupList) 
	{
		// An empty array returns before bulkInsert is called.
		if (groupList.length == 0) 
			return;		
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for (CLS_Step group : groupList) 
		{
			values.add(getContentValue(group));	
		}
		context.getContentResolver().bulkInsert(Provider_CLSStep.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
	}
	
	public static int totalCount(Context context) 
	{
        String[] projection = new String[] { "count(*) AS count" };
        // Returns a single row whose first column is the row count of the table.
        Cursor countCursor = context.getContentResolver().query(Provider_CLSStep.CONTENT_URI, projection, null, null, null);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;		
	}
	
	public static CLS_Step getFromCursor(Cursor cursor) 
	{
		// Returns null for an empty cursor; otherwise it reads whatever row the caller has already
		// moved to.
		if (cursor.getCount() == 0) 
			return null;
		CLS_Step item = new CLS_Step();
		item.setCleanstepId(cursor.getInt(cursor.getColumnIndex("_id")));
		item.setName(cursor.getString(cursor.getColumnIndex("name")));		
		item.setCategory(cursor.getInt(cursor.getColumnIndex("category")));
		// The _do column holds the display order that getCategory sorts by.
		item.setDisplayorder(cursor.getInt(cursor.getColumnIndex("_do")));
		item.setActive(cursor.getInt(cursor.getColumnIndex("active")));
		item.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));		
		return item;		
	}

	public static ContentValues getContentValue(CLS_Step item) 
	{
		ContentValues values = new ContentValues();
		values.put("_id", item.getCleanstepId());
		values.put("name", item.getName());
		values.put("category", item.getCategory());
		values.put("_do", item.getDisplayorder());
		values.put("active", item.getActive());
		values.put("projectid", item.getProjectid());
		return values;
	}
		
	public static int deleteAllRows(Context context) 
	{
		return context.getContentResolver().delete(Provider_CLSStep.CONTENT_URI, null, null);
	}
	
	/**
	 * For ids ["3","7"] the selection becomes "_id NOT IN (3, 7)", so every row outside the list
	 * is deleted.
	 */
	public static int deleteExceptIDS(Context context, ArrayList<String> ids) 
	{
		StringBuilder selection = new StringBuilder();
			selection.append("_id").append(" NOT IN (");
			String whereIn = util_String.implode(", ", ids.toArray(new String[ids.size()]));
		selection.append(whereIn).append(")");
		return context.getContentResolver().delete(Provider_CLSStep.CONTENT_URI, selection.toString(), null);
	}
	
	/**
	 * Returns active steps whose category equals pid, ordered by _do ascending, in an array sized
	 * from the cursor count.
	 */
	public static CLS_Step[] getCategory(Context context, int pid) 
	{
		StringBuilder selection = new StringBuilder();
			selection.append("category").append("='" + pid + "' AND ");
			selection.append("active").append("='1'");
		Cursor cursor = context.getContentResolver().query(Provider_CLSStep.CONTENT_URI, null, selection.toString(), null, "_do" + " ASC");
		if (cursor != null) 
		{
			int count = cursor.getCount();
			CLS_Step[] groupList = new CLS_Step[count];
			int i = 0;
			cursor.moveToFirst();	
			while (!cursor.isAfterLast()) 
			{
				groupList[i++] = getFromCursor(cursor);
				cursor.moveToNext();
			}
			cursor.close();
			return groupList;
		}
		return null;
	}
	
	/**
	 * Returns null when no row has this id, because getFromCursor checks for an empty cursor.
	 */
	public static CLS_Step getId(Context context, int id) 
	{
		StringBuilder selection = new StringBuilder();
			selection.append("_id").append("=\"" + id + "\"");
		Cursor cursor = context.getContentResolver().query(Provider_CLSStep.CONTENT_URI, null, selection.toString(), null, null);
		CLS_Step rtn = null;			
		if (cursor != null) 
		{
			cursor.moveToFirst();
			rtn = getFromCursor(cursor);
			cursor.close();
		}
		return rtn;
	}	
	
	
}

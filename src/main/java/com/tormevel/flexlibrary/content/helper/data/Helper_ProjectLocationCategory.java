/*
 * Keeps a local content-provider table of project location categories in step with the server and
 * reads it back for callers. doSync posts paged download requests through util_Network, turns each
 * returned file into a ProjectLocationCategory and bulk-inserts each page, while initalSync does
 * the same from a JSON string it is given. Writes go through getContentValue and reads come back
 * through getFromCursor, which use the same column names. After a pull that succeeds, the
 * SyncMaster timing and reset counter are updated and saved through Helper_Sync.
 */
package com.tormevel.flexlibrary.content.helper.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.ProjectLocationCategory;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.Provider_ProjectLocationCategory;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_ProjectLocationCategory  implements Helper_Base {
	public static String  TAG = Helper_ProjectLocationCategory.class.getSimpleName();
	
	
	/**
	 * Loops while the server reports more pages and keeps every downloaded id so that a clean sync
	 * can afterwards remove rows the server no longer sends. The sync state and history are saved
	 * only after the loop ends without an exception.
	 */
	public void doSync(Context context, ConnectionState cState,	SyncMaster sync, SyncHistory history, Boolean _cleanSync)throws Exception {
		
		// setup type variables
		SyncPull.Request reqAction = (new SyncPull()).new Request();
		reqAction.setAction("download");
		reqAction.setType("projectLocationCategory");
		reqAction.setRecordCount(500); // retrieval count
		// The stored last-sync time is in milliseconds and the request wants seconds, so 5000 ms
		// becomes 5.
		reqAction.setUpdatedate(sync.getLastsync() / 1000);
		reqAction.setNewSync(true);
		
		// An update date of 1 asks for everything, either because a clean sync was requested or
		// because there was no earlier sync.
		if(_cleanSync)
		{
			// force full pull down
			reqAction.setUpdatedate(Long.valueOf(1));
		}
		else if (reqAction.getUpdatedate() == 0)
		{
			// force full pull down
			reqAction.setUpdatedate(Long.valueOf(1));
		}
			
		
		Long	timestamp 	= 0l;
		int		reqCount   	= 0;				// used for counting records
		boolean	__result 	= false;
		boolean	continueSync = true;
		
		try
		{
			// Collects ids across all pages, not per page, so the later cleanup keeps every record
			// seen during this run.
			ArrayList<String> control = new ArrayList<String>();
			do
			{
				// reset time to when process has started to pull down data
				timestamp = System.currentTimeMillis();
				// Both flags are reset on each pass, so they reflect only the last response; a
				// null or unknown result ends the loop with __result false.
				continueSync = false;
				__result = false;
				
				// submit request
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid()); 
				if (syncReponse != null)
				{
					switch (syncReponse.getResult())
					{
						case 1:
							__result = true;
							
							// prepare arraylist
							ArrayList<ProjectLocationCategory> dataList = new ArrayList<ProjectLocationCategory>();
							
							// process files
							if (syncReponse != null)
							{
								if (syncReponse.getResult() == 1)
								{
									// retrieve flag is more
									continueSync = syncReponse.isMore();
									
									for (SyncPull.Files file : syncReponse.getFiles())
									{
										ProjectLocationCategory item = new Gson().fromJson(file.getData(),ProjectLocationCategory.class);
										control.add(item.getLocationcategoryId() +"");
										dataList.add(item);
										reqCount += 1;
									}
									
									// store records
									if (dataList.size() > 0)
										insertList(context, dataList);
									
									// clear arraylist
									dataList.clear();
									
									// toggle new sync to process next
									// set update time
									reqAction.setNewSync(false);
									// The next page continues from the server's update time
									// instead of the original last-sync value.
									reqAction.setUpdatedate(syncReponse.getUpdateTime());
									
									// set result to true
									__result = true;
								}
							}
							break;
							
						case 99053:
							// request cleansing pull down
							// Empties the table and asks again for every record; after a full request it ends the loop.
							Helper_ProjectLocationCategory.deleteAllRows(context);
							// The loop only repeats if the request asks for more data.
							continueSync = reqAction.askAgainForEveryRecord();
							break;
							
						default:
							break;
					
					}
				}
			} 
			while (continueSync);
			
			// trigger cleanup sequence
			if ((_cleanSync) && (control.size() > 0) && __result)
				Helper_ProjectLocationCategory.deleteExceptIDS(context, control);
			
		}
		catch (Exception e)
		{
			// Rethrowing skips the history insert and the sync save below, so a failed pull leaves
			// the stored schedule unchanged.
			throw e;
		}
		
		//update history record count
		history.setRecords(reqCount);
		
	    // build the search set
		sync.setSearchname(util_Customer.replaceVariables(context,sync.getDisplayname()));
		
		// Success means the final response had result 1. The saved last-sync time is the start of
		// the last page request, not the end of the run.
		if (__result && !continueSync)
		{
			history.setResult(1);
			
			// update last sync time
			sync.setLastsync(timestamp);
			
			// schedule next sync
			sync.setNextsync(timestamp+ sync.getFrequency());
			
			// check if it is time to clean the sync history
			sync.setReset(sync.getReset() + 1);
			// The counter goes up once per successful sync, and at 101 it drops to 0 and the
			// history for this sync name is cleaned. That happens every 101 successes.
			if (sync.getReset() > 100)
			{
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			
			// save status of sync
			Helper_Sync.saveSync(context, sync);
		}
		
		// save the history record
		Helper_SyncHistory.insert(context, history);
	}

	/**
	 * Seeds the table from a JSON array of files, with no network call. It writes no history
	 * record and does no id-based cleanup.
	 */
	public void initalSync(Context context, ConnectionState cState,	SyncMaster sync,String filedata) throws Exception
	{
		
		int 		reqCount   = 0;				// used for counting records
		Boolean		__result 	= false;
		
		try
		{
			ArrayList<String> control = new ArrayList<String>();
			
			SyncPull.Files[] syncReponse = new Gson().fromJson(filedata,SyncPull.Files[].class);
			// If Gson returns null for the input, nothing is stored and the sync timing is left
			// unchanged.
			if (syncReponse != null)
			{
			
				// set results true due to file returned
				__result = true;
				
				// prepare arraylist
				ArrayList<ProjectLocationCategory> dataList = new ArrayList<ProjectLocationCategory>();
				
				for (SyncPull.Files file : syncReponse)
				{
					ProjectLocationCategory item = new Gson().fromJson(file.getData(),ProjectLocationCategory.class);
					control.add(item.getLocationcategoryId() +"");
					dataList.add(item);
					reqCount += 1;
				}
				
				// store records
				if (dataList.size() > 0)
					insertList(context, dataList);
				
				// clear arraylist
				dataList.clear();
			}
		}
		catch (Exception e)
		{
			throw e;
		}
		
		// build the search set
		sync.setSearchname(util_Customer.replaceVariables(context,sync.getDisplayname()));
		
		// Success here only means the input parsed, even to an empty array. An empty array still
		// moves the sync times forward.
		if (__result)
		{
			// update last sync time
			sync.setLastsync(System.currentTimeMillis());
			
			// schedule next sync
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			
			// check if it is time to clean the sync history
			sync.setReset(sync.getReset() + 1);
			if (sync.getReset() > 100)
			{
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			
			// save status of sync
			Helper_Sync.saveSync(context, sync);
		}
	}
	
	
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		// The raw list is copied into a typed array, so an element that is not a
		// ProjectLocationCategory makes toArray throw ArrayStoreException.
		Helper_ProjectLocationCategory.insertEmployeeGroupList(context, (ProjectLocationCategory[]) dataList.toArray(new ProjectLocationCategory[dataList.size()]));
		return true;
	}
	
	public static void insertEmployeeGroupList(Context context,ProjectLocationCategory[] groupList) {
		// check if any groups exist
		if (groupList.length == 0)
			return;
		
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		
		for(ProjectLocationCategory group : groupList)
			values.add(Helper_ProjectLocationCategory.getContentValue(group));
		
		context.getContentResolver().bulkInsert(Provider_ProjectLocationCategory.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
	}
	
	public static int totalCount(Context context)
	{
		int count = 0;
		// Expects one row holding the count, and reads column 0 without checking the cursor for
		// null.
		Cursor countCursor = context.getContentResolver().query(Provider_ProjectLocationCategory.CONTENT_URI, new String[] { "count(*) AS count"}, null, null, null);
		countCursor.moveToFirst();
		count =countCursor.getInt(0);
		countCursor.close();
		
		return count;
	}
	
	/**
	 * Maps only the row the caller has already moved to. It returns null only when the cursor has
	 * no rows at all, so the caller must call moveToFirst or otherwise position it.
	 */
	private static ProjectLocationCategory getFromCursor(Cursor cursor) {
		ProjectLocationCategory item;
		
		if (cursor.getCount() == 0)
		{
			item = null;
		}
		else
		{
			item = new ProjectLocationCategory();
			// The _id column holds the category id, matching the key written by getContentValue.
			item.setLocationcategoryId(cursor.getInt(cursor.getColumnIndex("_id")));
			item.setName(cursor.getString(cursor.getColumnIndex("name")));
			item.setBackground(cursor.getString(cursor.getColumnIndex("background")));
			item.setFont(cursor.getString(cursor.getColumnIndex("font")));
			item.setDisplayorder(cursor.getInt(cursor.getColumnIndex("displayorder")));
			item.setActive(cursor.getInt(cursor.getColumnIndex("active")));
		}
		
		return item;
	}
	
	private static ContentValues getContentValue(ProjectLocationCategory item) {
		ContentValues values = new ContentValues();
		// The category id is stored as the row's _id, so ids from the server become the provider's
		// primary keys.
		values.put("_id", item.getLocationcategoryId());
		values.put("name", item.getName());
		values.put("background", item.getBackground());
		values.put("font", item .getFont());
		values.put("displayorder", item.getDisplayorder());
		values.put("active", item.getActive());
		
		return values;
	}
	
	
	public static int deleteAllRows(Context context)
	{
		// delete the categories
		return context.getContentResolver().delete(Provider_ProjectLocationCategory.CONTENT_URI, null, null);
	}
	

	public static int deleteExceptIDS(Context context,ArrayList<String> ids )
	{
		// delete the categories not in the given id list
		String sel = "_id NOT IN ("+ util_String.implode(", ", ids.toArray(new String[ids.size()]))+")";
		return context.getContentResolver().delete(Provider_ProjectLocationCategory.CONTENT_URI, sel,null);
	}
	
	public static ProjectLocationCategory getCategory(Context context,int id)
	{
		ProjectLocationCategory item = null;
		Cursor cur;
		
		// The id is appended to the content URI, so id 5 queries CONTENT_URI/5 and needs no
		// selection.
		cur =context.getContentResolver().query(ContentUris.withAppendedId(Provider_ProjectLocationCategory.CONTENT_URI,id),null,null,null,null);
		if (cur != null)
		{
			cur.moveToFirst();
			item = Helper_ProjectLocationCategory.getFromCursor(cur);
			cur.close();
		}
		
		return item;
	}
	
	public static ProjectLocationCategory getCategorybyName(Context context, String _xref)
	{
		String sel ;
		String[] projection;
		String orderBy;
		Cursor cur;
		
		ProjectLocationCategory item = null;
		
		// set phrase
		sel =  "active='1' AND name=?";
		projection = null;
		orderBy =  null;
		
		cur = context.getContentResolver().query(Provider_ProjectLocationCategory.CONTENT_URI, projection, sel, new String[] { String.valueOf(_xref) }, orderBy);
		if (cur != null)
		{
			cur.moveToFirst();
			item = Helper_ProjectLocationCategory.getFromCursor(cur);
			cur.close();
		}
		
		return item;
	}
	
	public static ProjectLocationCategory[] getAll(Context context)
	{
		ProjectLocationCategory[] categorys;
		String sel ;
		Cursor cur;
		String orderBy;
		
		// set phrase
		sel =  "active='1'";
		orderBy = "displayorder ASC";
		
		cur = context.getContentResolver().query(Provider_ProjectLocationCategory.CONTENT_URI, null, sel, null, orderBy);
		if (cur != null)
		{
			// The array is sized from the cursor count and filled in displayorder order. Callers
			// get an empty array when nothing is active and null only when the query returns no
			// cursor.
			categorys = new ProjectLocationCategory[cur.getCount()];
			int i =0;
			cur.moveToFirst();
	        while (!cur.isAfterLast())
	        {
	        	categorys[i] = Helper_ProjectLocationCategory.getFromCursor(cur);
	        	i += 1;
	        	cur.moveToNext();
	        }
			cur.close();
		}
		else
		{
			categorys = null;
		}
		
		return categorys;
	}
	
	public static ProjectLocationCategory[] getAll_IDS(Context context,String[] ids)
	{
		ProjectLocationCategory[] categorys;
		String sel ;
		Cursor cur;
		String orderBy;
		
		// set phrase
		sel =  "active='1' AND _id in (" + util_String.implode(", ", ids) +")";
		orderBy = "displayorder ASC";
		
		cur = context.getContentResolver().query(Provider_ProjectLocationCategory.CONTENT_URI, null, sel, null, orderBy);
		if (cur != null)
		{
			categorys = new ProjectLocationCategory[cur.getCount()];
			int i =0;
			cur.moveToFirst();
	        while (!cur.isAfterLast())
	        {
	        	categorys[i] = Helper_ProjectLocationCategory.getFromCursor(cur);
	        	i += 1;
	        	cur.moveToNext();
	        }
			cur.close();
		}
		else
		{
			categorys = null;
		}
		
		return categorys;
	}
	
	public static ProjectLocationCategory getProjectCategorybyName(Context context, String name) {
		Cursor cur;
		ProjectLocationCategory item;
		// Unlike getCategorybyName, this lookup ignores the active flag, so it can also return an
		// inactive category with that name.
		cur =context.getContentResolver().query(Provider_ProjectLocationCategory.CONTENT_URI,null,"name=?",new String[] { String.valueOf(name) },null);
		if (cur != null) {
			cur.moveToFirst();
			item = Helper_ProjectLocationCategory.getFromCursor(cur);
			cur.close();
		}else{
			item = null;
		}
		return item;
	}
}

/*
 * Mirrors the employee-to-group membership table from the server into a local content provider and
 * answers lookups on it. doSync requests pages in a loop and turns each returned file into an
 * EP_membergroups record. It bulk-inserts each page and continues from the server's update time
 * while more data is flagged. initalSync applies a JSON array supplied as a string. A successful
 * run moves the SyncMaster times forward and saves them. The read methods either build whole
 * records through getHistoryFromCursor or pull the groupid or employeeid column as strings.
 */
package com.tormevel.flexlibrary.content.helper.data.hr;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.hr.EP_membergroups;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.hr.Provider_EP_membergroups;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_EP_membergroups  implements Helper_Base {
	public static String TAG = Helper_EP_membergroups.class.getSimpleName();
	
	/**
	 * Downloads every page and updates the local rows. The sync times are saved only after a
	 * successful final page, and a history row is inserted unless an exception is rethrown first.
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
		Boolean __result=false;
		Long updatetime=System.currentTimeMillis();
		SyncPull syncPostBack = new SyncPull();
		SyncPull.Request reqAction = syncPostBack.new Request();

		reqAction.setAction("download");
		reqAction.setType("EP_membergroups");
		// Milliseconds become seconds, so a lastsync of 45000 is sent as 45.
		reqAction.setUpdatedate(sync.getLastsync()/1000);
		reqAction.setNewSync(true);
		reqAction.setNewSync(true);
		boolean continueSync=true;
		int reqCount=0;

		// Any clean sync asks from 1, and so does a date of 0, which comes from a lastsync under
		// 1000 ms.
		if (_cleanSync || (reqAction.getUpdatedate() == 0))  
		{
			reqAction.setUpdatedate(1L);
		}
		
		try {
			// Ids of every record received across all pages, kept as strings for the NOT IN list.
			ArrayList<String> control= new ArrayList<String>();

			do { 
				// Refreshed before every request, so the value from the last loop pass becomes
				// lastsync.
				updatetime = System.currentTimeMillis();
				continueSync=false;
				__result=false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
				
				// Only result 1 can continue the loop. Other results or a null response end the
				// sync without success.
				if (syncReponse != null ) switch (syncReponse.getResult()) {
				case 1:
					ArrayList<EP_membergroups> dataList = new ArrayList<EP_membergroups>();
					if (( syncReponse != null) && (syncReponse.getResult() == 1))
					{
						// The server's isMore flag is the only thing that starts another pass
						// after a good page.
						continueSync=syncReponse.isMore();

						for (SyncPull.Files file : syncReponse.getFiles()) {
							EP_membergroups item = new Gson().fromJson(file.getData(), EP_membergroups.class);
							control.add(item.getEmpmembergroupsId()+"");
							dataList.add(item);

							reqCount++;
						}

						if (dataList.size()>0)
							insertList( context, dataList) ;
						dataList.clear();

						// Later requests are incremental and start from the update time returned
						// with this page.
						reqAction.setNewSync(false);
						reqAction.setUpdatedate(syncReponse.getUpdateTime());
						__result=true;
					}
					break;	
					
				case 99053:
					// server requests that all local rows be dropped
					// Empties the table and asks again for every record; after a full request it ends the loop.
					deleteAllRows( context);
					continueSync = reqAction.askAgainForEveryRecord();
					break;
				default:
					break;
				}	
			} while (continueSync);
			
			

			// On a clean sync that ended with a successful page, rows whose ids were not received
			// are deleted. Nothing is deleted when no ids arrived.
			if  (_cleanSync && __result) 
			{
				if (control.size()>0)
					deleteExceptIDS(context, control);
			}
		} 
		catch (Exception ex) 
		{
			throw ex;
		}

		// The history keeps the count of records received even when the sync is not saved as
		// successful.
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

		// A sync counts as successful when its last response was result 1 with isMore false.
		if (__result && !continueSync)
		{
			history.setResult(1);
			sync.setLastsync(updatetime);
			// Next sync comes one frequency after lastsync, for example 2000 + 30000 = 32000.
			sync.setNextsync(updatetime+sync.getFrequency());
			sync.setReset(sync.getReset()+1);
			// Every 101st successful sync sets the counter back to 0 and clears the stored history
			// for this sync name.
			if (sync.getReset()>100)
			{
				sync.setReset(0);	
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}

			Helper_Sync.saveSync(context, sync);
		}
		Helper_SyncHistory.insert(context, history);
	}

	/**
	 * Inserts the records from a JSON array of files with no network call and no history row. A
	 * null parse result leaves both the table and the sync times unchanged.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
		Boolean __result=false;

		try {
			int reqCount=0;
			ArrayList<String> control= new ArrayList<String>();
			SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);

			if (syncReponse != null )
			{
				__result=true;
				ArrayList<EP_membergroups> dataList = new ArrayList<EP_membergroups>();
				{
					for (SyncPull.Files file : syncReponse) {
						EP_membergroups item = new Gson().fromJson(file.getData(), EP_membergroups.class);
						control.add(item.getEmpmembergroupsId()+"");
						dataList.add(item);
						reqCount++;
					}
					if (dataList.size()>0)
					{
						insertList( context, dataList) ;
					}
					
					dataList.clear();
					
				}
			}
		} 
		catch (Exception ex) 
		{
			throw ex;
		}

		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		if (__result)
		{
			// Both times are read from the clock after the insert.
			sync.setLastsync(System.currentTimeMillis());
			sync.setNextsync(System.currentTimeMillis()+sync.getFrequency());
			sync.setReset(sync.getReset()+1);
			if (sync.getReset()>100)
			{
				sync.setReset(0);	
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public boolean insertList(Context context, @SuppressWarnings("rawtypes") ArrayList dataList ) {
		// The raw list must hold only EP_membergroups, or toArray throws ArrayStoreException.
		insertCategoryList(context, (EP_membergroups[])dataList.toArray(new EP_membergroups[dataList.size()]));
		return true;
	}
	
	
	/**
	 * Writes all records in one bulkInsert. An empty array returns without touching the provider.
	 */
	public static void insertCategoryList(Context context, EP_membergroups[] historyList)
	{
		if (historyList.length==0)
		return;
		
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for (EP_membergroups history : historyList) {
			values.add(getContentValue(history));
		}
		context.getContentResolver().bulkInsert(Provider_EP_membergroups.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
	}
	
	
	 /**
	  * Counts every membership row with a count(*) projection.
	  */
	 public static int totalCount(Context context) {
		 Cursor countCursor = context.getContentResolver().query(Provider_EP_membergroups.CONTENT_URI,
		      new String[]{"count(*) AS count"}, null, null, null);
		 countCursor.moveToFirst();
		 int count = countCursor.getInt(0);
		 countCursor.close();
		 return count;
	 }

	 /**
	  * Builds a record from the cursor's current row. It returns null only for a cursor with no
	  * rows, so callers must position the cursor first.
	  */
	 private static EP_membergroups getHistoryFromCursor(Cursor cursor) {
		 final EP_membergroups history;

		 if( cursor.getCount() == 0 ) {
			 history = null;
		 } else {
			 history = new EP_membergroups();
			 
			 history.setEmpmembergroupsId(cursor.getInt(cursor.getColumnIndex("_id")));
			 history.setEmployeeid(cursor.getInt(cursor.getColumnIndex("employeeid")));
			 history.setGroupid(cursor.getInt(cursor.getColumnIndex("groupid")));

		 }
		 return history;
	 }
	 
	 private static ContentValues getContentValue(EP_membergroups item)
		{
			 ContentValues values = new ContentValues();
		    
		    values.put("_id", item.getEmpmembergroupsId());
		    values.put("employeeid", item.getEmployeeid());
		    values.put("groupid", item.getGroupid());
		    
		    return values;
		}
	 
	 public static int deleteAllRows(Context context) {

			return context.getContentResolver().delete(Provider_EP_membergroups.CONTENT_URI, null, null);
		}
	 

	 
	 public static int deleteExceptIDS(Context context, ArrayList<String>ids) {
		 
		 // The ids are written into the SQL text, so [12, 15] gives _id NOT IN (12, 15).
		 String selection = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
		return context.getContentResolver().delete(Provider_EP_membergroups.CONTENT_URI,  selection, null);
	}		 
	
	 /**
	  * Looks up one row by appending the id to the content URI, and returns null when no row
	  * matches.
	  */
	 public static EP_membergroups getEP_membergroups(Context context, int id) {
		 EP_membergroups history = null;
		 
		 Cursor cursor = context.getContentResolver().query(
		 ContentUris.withAppendedId(Provider_EP_membergroups.CONTENT_URI, id), null,null, null, null);
		 if( cursor != null) {
			 cursor.moveToFirst();
			 
			 history = getHistoryFromCursor(cursor);
			
			 cursor.close();
		 }
		 return history;
	 }		
	 
	 /**
	  * Returns every row in an array sized to the cursor count, with no sort order given. A null
	  * cursor gives null.
	  */
	 public static EP_membergroups[] getEP_membergroups(Context context) {
		 EP_membergroups[] ep_membergroupss = null;
		 
		 Cursor cursor = context.getContentResolver().query(Provider_EP_membergroups.CONTENT_URI, null,null, null, null);
		 if( cursor != null) {
			 ep_membergroupss = new EP_membergroups[cursor.getCount()];

			 int i = 0;
			 cursor.moveToFirst();
			 while( cursor.isAfterLast() == false ) {
				 ep_membergroupss[i] = getHistoryFromCursor(cursor);
				 
				 i++; cursor.moveToNext();
			 }
			 cursor.close();
		 }
		 return ep_membergroupss;
	 }	 
	 
	 /**
	  * Selects rows by _id and returns their groupid values as strings in cursor order. The ids
	  * are joined into the SQL text, so {4, 9} gives _id IN (4, 9).
	  */
	 public static ArrayList<String> getGroups_forIds(Context context, String[] ids) {
		 ArrayList<String> gids = null;
		 
		 String selection = "_id  IN (" + util_String.implode(", ", ids) + ") ";
		 Cursor cursor = context.getContentResolver().query(Provider_EP_membergroups.CONTENT_URI, null,selection, null, null);
		 if( cursor != null) {
			 gids = new ArrayList<String>();

			 int i = 0;
			 cursor.moveToFirst();
			 while( cursor.isAfterLast() == false ) {
				 gids.add(cursor.getString(cursor.getColumnIndex("groupid")));
				 
				 i++; cursor.moveToNext();
			 }
			 cursor.close();
		 }
		 return gids;
	 }


	 /**
	  * Returns the employeeid of each row in the given group as strings. The id is written into
	  * the selection, so 5 gives groupid ='5'. A null cursor gives null.
	  */
	 public static ArrayList<String> getEidsForGid(Context context, int id) {
		 ArrayList<String> eids = null;

		 String selection = "groupid  ='" + id + "'";
		 Cursor cursor = context.getContentResolver().query(Provider_EP_membergroups.CONTENT_URI, null,selection, null, null);
		 if( cursor != null) {
			 eids = new ArrayList<String>();

			 int i = 0;
			 cursor.moveToFirst();
			 while( cursor.isAfterLast() == false ) {
				 eids.add(cursor.getString(cursor.getColumnIndex("employeeid")));

				 i++; cursor.moveToNext();
			 }
			 cursor.close();
		 }
		 return eids;
	 }
	 
}

/*
 * Keeps a local content-provider table of DSE_Question records in step with the server and reads
 * it back for screens. doSync pages through download requests. It bulk-inserts each page's records
 * and carries the server's update time into the next request. initalSync loads the same records
 * from a JSON array it is given. Both paths then stamp the SyncMaster with last and next sync
 * times, bump its reset counter and save it. The static readers map each cursor row through
 * getFromCursor, which reads the same columns that getContentValue writes.
 */
package com.tormevel.flexlibrary.content.helper.data.dse;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.dse.DSE_Question;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.dse.Provider_DSEQuestion;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_DSEQuestion implements Helper_Base{
	public static String TAG = Helper_DSEQuestion.class.getSimpleName();
	
	/**
	 * Pulls question changes page by page and records the outcome. If the final page succeeds, the
	 * SyncMaster is saved with new times. If it fails, the SyncMaster is left unsaved, but a
	 * history entry is still inserted. With _cleanSync set, rows not received during this run are
	 * deleted afterward.
	 */
	@SuppressWarnings("deprecation")
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync)  throws Exception
	{
		
		SyncPull sreq = new SyncPull();
		SyncPull.Request reqAction = sreq.new Request();
		
        reqAction.setAction("download");
        reqAction.setType("DSE_Question");
        // lastsync is in milliseconds while updatedate is sent in seconds, so 90,000 ms becomes
        // 90.
        reqAction.setUpdatedate(sync.getLastsync()/1000);
        reqAction.setNewSync(true);
        
        boolean __result = false;
        boolean continueSync = true;
        
        // A clean sync, or an entry never synced (0), sends 1 instead, so the request starts from
        // the lowest non-zero time rather than the stored one.
        if (_cleanSync || reqAction.getUpdatedate() == 0)
        	reqAction.setUpdatedate((long)1);
        
        Long timestamp=0L;
        
        int reqCount=0;
        
        try{
        	// Collects, as strings, the id of every record received over all pages;
        	// deleteExceptIDS later uses it as the list of rows to keep.
        	ArrayList<String> control = new ArrayList<String>();
            do
            {
                // Taken before each request, so after the loop it holds the start time of the last
                // page's request, not the end of the sync.
                timestamp = System.currentTimeMillis();
                
                SyncPull.SyncResponse syncReponse = util_Network.postSync( cState, new Gson().toJson(reqAction), reqAction.getQueueid());
                // Only a result of 1 continues the loop or counts as success; case 1 sets both again.
                continueSync = false;
                __result = false;
                
                if(syncReponse != null)
                {	
                	switch (syncReponse.getResult()) {
					case 1:
						__result = true;
						ArrayList<DSE_Question> dataList = new ArrayList<DSE_Question>();
                        if (syncReponse != null && syncReponse.getResult() == 1)
                        {
                        	// isMore decides whether another page is fetched with the updated
                        	// request.
                        	continueSync = syncReponse.isMore();
                        	for(SyncPull.Files file : syncReponse.getFiles())
                        	{
                        		// A new Gson parses each file's data string into one question; the
                        		// id is kept as text for the NOT IN selection.
                        		DSE_Question item = new Gson().fromJson(file.getData(), DSE_Question.class);
                        		control.add(item.getDsequestionId()+"");
                        		dataList.add(item);
                        		reqCount++;
                        	}
                        	
                        	if (dataList.size() > 0)
                        	{
                        		insertList(context, dataList);
                        	}
                        	
                        	dataList.clear();
                        	// Later pages are no longer flagged as a new sync and resume from the
                        	// update time the server just returned.
                        	reqAction.setNewSync(false);
                        	reqAction.setUpdatedate(syncReponse.getUpdateTime());
                        	__result = true;
						}
						break;
					// Empties the table and asks again for every record; after a full request it ends the loop.
					case 99053:
						deleteAllRows(context);
						continueSync = reqAction.askAgainForEveryRecord();
						break;
					default:
						break;
					}
                }
                
            } while (continueSync);
            
            // Stale rows are removed only after a clean sync that received at least one record and
            // whose last page succeeded; an empty run leaves the table as it is.
            if (_cleanSync && control.size() > 0 && __result)
            {
            	deleteExceptIDS(context, control);
            }
        }
        catch(Exception ex)
        {
            throw ex;
        }
		
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		
        // Success needs the last page to have succeeded and to have reported no further pages.
        if (__result && !continueSync)
        {
            history.setResult(1);
            sync.setLastsync(timestamp);
            sync.setNextsync(timestamp+sync.getFrequency());
            sync.setReset(sync.getReset()+1);
            
            // The reset counter rises once per successful sync; going from 100 to 101 sets it back
            // to 0 and trims this sync's history.
            if (sync.getReset() > 100)
            {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            
            Helper_Sync.saveSync(context, sync);
        }
		
		// History is stored whenever the method returns normally, with result 1 set only on the
		// success path above; an exception skips it.
		Helper_SyncHistory.insert(context, history);
		return;
	}
	
	/**
	 * Loads questions from filedata, a JSON array of SyncPull.Files, without a network request.
	 * Any non-null array counts as success, even an empty one. Unlike doSync, it writes no history
	 * and deletes nothing.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata)  throws Exception
	{
        Boolean __result = false;
        
        try{
        	int reqCount=0;
        	ArrayList<String> control = new ArrayList<String>();
            SyncPull.Files[] files = new Gson().fromJson(filedata, SyncPull.Files[].class);
            
            if(files != null)
            {
            	__result = true;
                ArrayList<DSE_Question> dataList = new ArrayList<DSE_Question>();
                for( SyncPull.Files file : files)
                {
                		DSE_Question item = new Gson().fromJson(file.getData(), DSE_Question.class);
                		control.add(item.getDsequestionId()+"");
                		dataList.add(item);
                		reqCount++;
                }
                
                if (dataList.size() > 0) {
                	insertList(context, dataList); 
                }
                
                dataList.clear();
            }
        }
        catch(Exception ex)
        {
            throw ex;
        }
		
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		
	    if (__result)
	    {
           sync.setLastsync(System.currentTimeMillis());
           sync.setNextsync(System.currentTimeMillis()+sync.getFrequency());
           sync.setReset(sync.getReset()+1);
           
	       if (sync.getReset() > 100)
	       {
	    	   sync.setReset(0);
		       Helper_SyncHistory.cleanHistory(context, sync.getName());
	       }
	           
	       Helper_Sync.saveSync(context, sync);
	    }
		
		return;
	}

	/**
	 * dataList must hold only DSE_Question objects, because toArray into a DSE_Question array
	 * throws ArrayStoreException for any other element. Returns true whenever no exception is
	 * thrown.
	 */
	@Override
	public boolean insertList(Context context, ArrayList dataList)
	{
		Helper_DSEQuestion.insertEmployeeGroupList(context, (DSE_Question[])dataList.toArray(new DSE_Question[dataList.size()]));
		return true;
	}
	
	/**
	 * Converts each question to a row and passes all rows to the provider in one bulkInsert; an
	 * empty array returns before the resolver is touched.
	 */
	public static void insertEmployeeGroupList(Context context, DSE_Question[]  groupList)
	{
		if (groupList.length == 0)
			return;
		
		ArrayList<ContentValues> values  = new ArrayList<ContentValues>();
		for ( DSE_Question group : groupList) {
			values.add(getContentValue(group));
		}

		context.getContentResolver().bulkInsert(Provider_DSEQuestion.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
		
		return;
	}
	
	/**
	 * Queries the single-row count(*) projection and reads its first column.
	 */
	public static int totalCount(Context context)
	{
		int count=0;
		
		Cursor countCursor =
				context.getContentResolver().query(Provider_DSEQuestion.CONTENT_URI,
		                new String[] { "count(*) AS count" }, null, null, null);
		countCursor.moveToFirst();
		count = countCursor.getInt(0);
		countCursor.close();
			
		return count;
	}
	
	/**
	 * Builds a question from the row the caller has already positioned the cursor on. Returns null
	 * only when the cursor has no rows, which is how getId reports a missing id. Column names must
	 * match those written by getContentValue.
	 */
	private static  DSE_Question getFromCursor(Cursor cursor)
	{
		if (cursor.getCount() == 0)
			return null;
		
		DSE_Question item = new  DSE_Question();
		
		item.setDsequestionId(cursor.getInt(cursor.getColumnIndex("_id")));
		item.setSectionid(cursor.getInt(cursor.getColumnIndex("sectionid")));
		item.setReference(cursor.getString(cursor.getColumnIndex("reference")));
		item.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
		item.setDisplayorder(cursor.getInt(cursor.getColumnIndex("do")));
		item.setActive(cursor.getInt(cursor.getColumnIndex("active")));
		item.setParentid(cursor.getInt(cursor.getColumnIndex("parentid")));
		item.setHasChildren(cursor.getInt(cursor.getColumnIndex("hasChildren")));
		item.setChildTrigger(cursor.getInt(cursor.getColumnIndex("childTrigger")));
		item.setProcess(cursor.getString(cursor.getColumnIndex("process")));
		
		return item;
	}
	
	/**
	 * Maps a question to provider columns: _id carries the question id and do holds the display
	 * order.
	 */
	private static ContentValues getContentValue(DSE_Question item) {
		ContentValues values = new ContentValues();
		values.put("_id", item.getDsequestionId());
		values.put("sectionid", item.getSectionid());
		values.put("reference", item.getReference());
		values.put("question", item.getQuestion());
		values.put("do", item.getDisplayorder());
		values.put("active", item.getActive());
		values.put("parentid", item.getParentid());
		values.put("hasChildren", item.getHasChildren());
		values.put("childTrigger", item.getChildTrigger());
		values.put("process", item.getProcess());
		return values;
	}
	
	/**
	 * A null selection deletes every row; the provider's count of deleted rows is returned.
	 */
	public static int deleteAllRows(Context context)
	{
		int result = 0;
		 
		result = context.getContentResolver().delete(Provider_DSEQuestion.CONTENT_URI, null,
		                null);
		return result;
	}
	
	/**
	 * For ids 3, 7 and 12 joined with ", ", the selection reads _id NOT IN (3, 7, 12), deleting
	 * every row whose id was not received.
	 */
	public static int deleteExceptIDS(Context context, ArrayList<String> ids)
	{
		int result = 0;
		
		String selection = "_id"+ " NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
		 
		result = context.getContentResolver().delete(Provider_DSEQuestion.CONTENT_URI, selection,
		                null);
		
		return result;
	}
	
	/**
	 * Returns active questions ordered by do ascending; no matching rows gives an empty array, and
	 * a null cursor gives null.
	 */
	public static DSE_Question[] getAll(Context context)
	{
		String selection = "active" +" ='1'";
		
		
		Cursor cursor = context.getContentResolver().query(Provider_DSEQuestion.CONTENT_URI,
				null, selection, null, "do" +" ASC");
		
		if (cursor != null)
		{
		      DSE_Question[] items = new DSE_Question[cursor.getCount()];
		      int count = 0;
		      cursor.moveToFirst();
		      while (!cursor.isAfterLast()) {
		    	  items[count] = getFromCursor(cursor);
		    	  count++;
		    	  cursor.moveToNext();
		      }
		      cursor.close();
		      return items;
		}
		
		return null;
	}
	
	/**
	 * Same reading as getAll, limited to section sid.
	 */
	public static DSE_Question[] getSection(Context context, int sid)
	{
		String selection = "sectionid" +" ='"+sid+"' AND "+ "active" +" ='1'";
		
		
		Cursor cursor = context.getContentResolver().query(Provider_DSEQuestion.CONTENT_URI,
				null, selection, null, "do" +" ASC");
		
		if (cursor != null)
		{
		      DSE_Question[] items = new DSE_Question[cursor.getCount()];
		      int count = 0;
		      cursor.moveToFirst();
		      while (!cursor.isAfterLast()) {
		    	  items[count] = getFromCursor(cursor);
		    	  count++;
		    	  cursor.moveToNext();
		      }
		      cursor.close();
		      return items;
		}
		
		return null;
	}
	
	/**
	 * Adds a parentid filter, giving the active questions under one parent within section sid.
	 */
	public static DSE_Question[] getSection(Context context, int sid, int parentid)
	{
		String selection = "sectionid" +" ='"+sid+"' AND "+ "active" +" ='1' AND "+ "parentid" +"='"+parentid+"'";
		
		
		Cursor cursor = context.getContentResolver().query(Provider_DSEQuestion.CONTENT_URI,
				null, selection, null, "do" +" ASC");
		
		if (cursor != null)
		{
		      DSE_Question[] items = new DSE_Question[cursor.getCount()];
		      int count = 0;
		      cursor.moveToFirst();
		      while (!cursor.isAfterLast()) {
		    	  items[count] = getFromCursor(cursor);
		    	  count++;
		    	  cursor.moveToNext();
		      }
		      cursor.close();
		      return items;
		}
		
		return null;
	}
	
	/**
	 * Returns active questions whose parentid equals the argument, that is, that parent's children
	 * in any section.
	 */
	public static DSE_Question[] getParent(Context context, int parentid)
	{
		String selection = "active" +" ='1' AND "+ "parentid" +"='"+parentid+"'";
		
		
		Cursor cursor = context.getContentResolver().query(Provider_DSEQuestion.CONTENT_URI,
				null, selection, null, "do" +" ASC");
		
		if (cursor != null)
		{
		      DSE_Question[] items = new DSE_Question[cursor.getCount()];
		      int count = 0;
		      cursor.moveToFirst();
		      while (!cursor.isAfterLast()) {
		    	  items[count] = getFromCursor(cursor);
		    	  count++;
		    	  cursor.moveToNext();
		      }
		      cursor.close();
		      return items;
		}
		
		return null;
	}
	
	
	 /**
	  * Looks up one question by _id whatever its active flag, returning null when no row matches
	  * or the cursor is null.
	  */
	 public static DSE_Question getId(Context context, int id)
	 {
		 DSE_Question item = null;
		 
		 String query =  "_id"+"=\""+id+"\"";
		 
			Cursor cursor = context.getContentResolver().query(Provider_DSEQuestion.CONTENT_URI,
					null, query, null, null);
			
			if (cursor!=null)
			{	
				cursor.moveToFirst();
				item = Helper_DSEQuestion.getFromCursor(cursor);
		        cursor.close();
			}
			
			return item;
	 }
}

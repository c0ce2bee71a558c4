/*
 * Mirrors server DSE_Section records into a local provider table and reads them back for display.
 * doSync requests pages of changes and logs each raw record before inserting them in bulk. It
 * feeds the server's update time into the next request until no more pages remain. initalSync does
 * the same from a JSON array passed in. On success the SyncMaster's times and reset counter are
 * updated and saved, and sections are read back as active rows ordered by the do column.
 */
package com.tormevel.flexlibrary.content.helper.data.dse;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.dse.DSE_Section;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.dse.Provider_DSESection;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_DSESection implements Helper_Base{

	public static String TAG = Helper_DSESection.class.getSimpleName();
	
	/**
	 * Uses the same paging exchange as the question sync, for type DSE_Section. Result 99053
	 * clears the table and lets askAgainForEveryRecord decide whether to loop again. A history row
	 * is written unless an exception escapes. The SyncMaster is saved only if the last page
	 * succeeded with nothing left.
	 */
	@SuppressWarnings("deprecation")
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync)  throws Exception
	{
		
		SyncPull sreq = new SyncPull();
		SyncPull.Request reqAction = sreq.new Request();
		
        reqAction.setAction("download");
        reqAction.setType("DSE_Section");
        // Divides the millisecond lastsync by 1000, so 2,500 becomes 2 after integer division.
        reqAction.setUpdatedate(sync.getLastsync()/1000);
        reqAction.setNewSync(true);
        
        boolean __result = false;
        boolean continueSync = true;
        
        // Starting from 1 on a clean sync means control gathers ids from that point on, and
        // deleteExceptIDS treats them as the rows to keep.
        if (_cleanSync || reqAction.getUpdatedate() == 0)
        	reqAction.setUpdatedate((long)1);
        
        Long timestamp=0L;
        
        int reqCount=0;
        
        try{
        	ArrayList<String> control = new ArrayList<String>();
            do
            {
                timestamp = System.currentTimeMillis();
                // Each page starts as failed and final; only a successful page sets these again.
                continueSync = false;
                __result = false;
                
                // postSync sends the request as JSON with its queue id; a null response leaves
                // both flags false and ends the loop.
                SyncPull.SyncResponse syncReponse = util_Network.postSync( cState, new Gson().toJson(reqAction), reqAction.getQueueid());
                
                if(syncReponse != null)
                {	
                	switch (syncReponse.getResult()) {
					case 1:
						__result = true;
						ArrayList<DSE_Section> dataList = new ArrayList<DSE_Section>();
                        if (syncReponse != null && syncReponse.getResult() == 1)
                        {
                        	continueSync = syncReponse.isMore();
                        	for(SyncPull.Files file : syncReponse.getFiles())
                        	{
                        		// Logs each raw record string under the tag DSE before it is
                        		// parsed.
                        		L.i("DSE", file.getData());
                        		DSE_Section item = new Gson().fromJson(file.getData(), DSE_Section.class);
                        		control.add(item.getDsesectionId()+"");
                        		dataList.add(item);
                        		reqCount++;
                        	}
                        	
                        	if (dataList.size() > 0)
                        	{
                        		insertList(context, dataList);
                        	}
                        	
                        	dataList.clear();
                        	reqAction.setNewSync(false);
                        	// The next page continues from the update time the server returned.
                        	reqAction.setUpdatedate(syncReponse.getUpdateTime());
                        	__result = true;
						}
						break;
					case 99053:
						deleteAllRows(context);
						continueSync = reqAction.askAgainForEveryRecord();
						break;
					default:
						break;
					}
                }
                
            } while (continueSync);
            
            // Stale-row removal needs a clean sync, at least one received id and a successful last
            // page.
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
		
        if (__result && !continueSync)
        {
            history.setResult(1);
            // lastsync becomes the start time of the final request, and nextsync adds the
            // frequency to it.
            sync.setLastsync(timestamp);
            sync.setNextsync(timestamp+sync.getFrequency());
            sync.setReset(sync.getReset()+1);
            
            // On every 101st successful sync the counter is reset to 0 and cleanHistory runs for
            // this sync name.
            if (sync.getReset() > 100)
            {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            
            Helper_Sync.saveSync(context, sync);
        }
		
		Helper_SyncHistory.insert(context, history);
		return;
	}
	
	/**
	 * Imports sections from a JSON array of files already received. A null parse result leaves the
	 * SyncMaster untouched, while any non-null array, even an empty one, marks it synced now.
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
                ArrayList<DSE_Section> dataList = new ArrayList<DSE_Section>();
                for( SyncPull.Files file : files)
                {
                		L.i("DSE", file.getData());
                		DSE_Section item = new Gson().fromJson(file.getData(), DSE_Section.class);
                		control.add(item.getDsesectionId()+"");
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
	 * Casts the raw list to sections; a non-section element makes toArray throw
	 * ArrayStoreException.
	 */
	@Override
	public boolean insertList(Context context, ArrayList dataList)
	{
		Helper_DSESection.insertGroupList(context, (DSE_Section[])dataList.toArray(new DSE_Section[dataList.size()]));
		return true;
	}
	
	/**
	 * Nothing is sent for an empty array; otherwise all rows go in one bulkInsert call.
	 */
	public static void insertGroupList(Context context, DSE_Section[]  groupList)
	{
		if (groupList.length == 0)
			return;
		
		ArrayList<ContentValues> values  = new ArrayList<ContentValues>();
		for ( DSE_Section group : groupList) {
			values.add(getContentValue(group));
		}

		context.getContentResolver().bulkInsert(Provider_DSESection.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
		
		return;
	}
	
	/**
	 * Reads the count(*) value from the first column of the single result row.
	 */
	public static int totalCount(Context context)
	{
		int count=0;
		
		Cursor countCursor =
				context.getContentResolver().query(Provider_DSESection.CONTENT_URI,
		                new String[] { "count(*) AS count" }, null, null, null);
		countCursor.moveToFirst();
		count = countCursor.getInt(0);
		countCursor.close();
			
		return count;
	}
	
	/**
	 * Reads _id, name, man, do and active from the current row; an empty cursor yields null.
	 */
	private static  DSE_Section getFromCursor(Cursor cursor)
	{
		if (cursor.getCount() == 0)
			return null;
		
		DSE_Section item = new  DSE_Section();
		
		item.setDsesectionId(cursor.getInt(cursor.getColumnIndex("_id")));
		item.setName(cursor.getString(cursor.getColumnIndex("name")));
		item.setMan(cursor.getInt(cursor.getColumnIndex("man")));
		item.setDisplayorder(cursor.getInt(cursor.getColumnIndex("do")));
		item.setActive(cursor.getInt(cursor.getColumnIndex("active")));
		
		return item;
	}
	
	/**
	 * Writes the same five columns getFromCursor reads, so adding a field means changing both
	 * methods.
	 */
	private static ContentValues getContentValue(DSE_Section item) {
		ContentValues values = new ContentValues();
		values.put("_id", item.getDsesectionId());
		values.put("name", item.getName());
		values.put("man", item.getMan());
		values.put("do", item.getDisplayorder());
		values.put("active", item.getActive());
		
		return values;
	}
	
	/**
	 * Returns how many section rows the provider deleted.
	 */
	public static int deleteAllRows(Context context)
	{
		int result = 0;
		 
		result = context.getContentResolver().delete(Provider_DSESection.CONTENT_URI, null,
		                null);
		return result;
	}
	
	/**
	 * Removes sections whose _id is not among ids; with ids 4 and 9 the selection becomes _id NOT
	 * IN (4, 9).
	 */
	public static int deleteExceptIDS(Context context, ArrayList<String> ids)
	{
		int result = 0;
		
		String selection = "_id"+ " NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
		 
		result = context.getContentResolver().delete(Provider_DSESection.CONTENT_URI, selection,
		                null);
		
		return result;
	}
	
	/**
	 * Returns active sections sorted by do ascending; an empty result is an empty array, and a
	 * null cursor returns null.
	 */
	public static DSE_Section[] getAll(Context context)
	{
		String selection = "active" +" ='1'";
		
		
		Cursor cursor = context.getContentResolver().query(Provider_DSESection.CONTENT_URI,
				null, selection, null, "do" +" ASC");
		
		if (cursor != null)
		{
		      DSE_Section[] items = new DSE_Section[cursor.getCount()];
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
	
	public static DSE_Section[] getAll(Context context, int type)
	{
		String selection = "active" +" ='1'";
		
		
		Cursor cursor = context.getContentResolver().query(Provider_DSESection.CONTENT_URI,
				null, selection, null, "do" +" ASC");
		
		if (cursor != null)
		{
		      DSE_Section[] items = new DSE_Section[cursor.getCount()];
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
	  * Finds a section by _id, active or not, and returns null if no row matches.
	  */
	 public static DSE_Section getId(Context context, int id)
	 {
		 DSE_Section item = null;
		 
		 String query =  "_id"+"=\""+id+"\"";
		 
			Cursor cursor = context.getContentResolver().query(Provider_DSESection.CONTENT_URI,
					null, query, null, null);
			
			if (cursor!=null)
			{	
				cursor.moveToFirst();
				item = Helper_DSESection.getFromCursor(cursor);
		        cursor.close();
			}
			
			return item;
	 }
}

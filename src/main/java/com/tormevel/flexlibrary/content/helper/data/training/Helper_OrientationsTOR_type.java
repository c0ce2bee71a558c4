/*
 * Keeps a local table of TOR_type records in step with the server through a content provider.
 * doSync pulls download pages and stores each batch through insertList and insertHistoryList. On a
 * clean sync it then removes local rows whose ids no page contained. initalSync stores records
 * taken from a JSON file payload instead of calling the network. After a successful pull both
 * methods move the SyncMaster schedule forward and save it with Helper_Sync, and doSync also
 * writes a SyncHistory entry. The static methods share one column mapping, getContentValue for
 * writes and getFromCursor for reads, and serve lookups such as getAllForTypeId for a project's
 * active types.
 */
package com.tormevel.flexlibrary.content.helper.data.training;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.training.Orientations_TOR_Type;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.training.Provider_Orientations_TOR_Type;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_OrientationsTOR_type implements Helper_Base

{
	public static String TAG=Helper_OrientationsTOR_type.class.getSimpleName();
	
	/**
	 * Requests TOR_type pages until the server has no more or answers unexpectedly, then updates
	 * the schedule and history. Any failure leaves result false, so lastsync is not advanced and
	 * the next run asks from the same point again. Exceptions are rethrown before history is
	 * written.
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync,SyncHistory history, Boolean _cleanSync) throws Exception {
		SyncPull.Request reqAction = (new SyncPull()).new Request();
		reqAction.setAction("download");
        reqAction.setType("TOR_type");
        // lastsync holds milliseconds but the request takes seconds, so 5500 becomes 5.
        reqAction.setUpdatedate(sync.getLastsync() / 1000L);
        reqAction.setNewSync(true);

        // A clean sync, or a sync never run before (updatedate 0), asks from 1 instead of the
        // saved point.
        if(_cleanSync || reqAction.getUpdatedate() == 0)
        {
        	reqAction.setUpdatedate(1L);
        }

        boolean result = false;
        boolean continueSync = true;
        int reqCount=0;
        Long timestamp;
        
        try 
        {
        	// Gathers the id of every record received across all pages, for the pruning step after
        	// the loop.
        	ArrayList<String> control=new ArrayList<String>();
        	do
        	{
                // Taken before each request, so after the loop it holds the send time of the final
                // page, and that time becomes lastsync.
                timestamp = System.currentTimeMillis();
		        // Reset for each page, so after the loop result reflects only the last response
		        // handled.
		        result = false;
		        SyncPull.SyncResponse syncReponse = util_Network.postSync(cState,new Gson().toJson(reqAction),reqAction.getQueueid());


		        // A null response, or any result other than 1 or 99053, ends the loop and marks
		        // the sync as not successful.
		        if(syncReponse != null)
		        {
			        switch (syncReponse.getResult())
			        {
				        case 1:
					        result=true;
					        ArrayList<Orientations_TOR_Type> dataList=new ArrayList<Orientations_TOR_Type>();		
					        if(syncReponse != null && syncReponse.getResult() == 1)
					        {
						        // isMore decides whether another page is requested.
						        continueSync = syncReponse.isMore();
				    			for (SyncPull.Files file: syncReponse.getFiles()) 
				    			{
								 	Orientations_TOR_Type item = new Gson().fromJson(file.getData(), Orientations_TOR_Type.class);
								 	// Ids are kept as strings so they can be joined into the NOT
								 	// IN selection of deleteExceptIDS.
								 	control.add(item.getTortypeId()+"");
				    				dataList.add(item);  	    				
				    				reqCount++;
				    			}
				    			
				    			if(dataList.size() > 0)
				    				insertList(context,dataList);  
									
				    			dataList.clear();
					        	// Later requests are follow-ups: newSync is cleared and the next
					        	// page starts from the server's updateTime for this page.
					        	reqAction.setNewSync(false); 
					            reqAction.setUpdatedate(syncReponse.getUpdateTime());		        
					            result = true;
					        }
					        break;					
	        		
		        			// Empties the table and asks again for every record; after a full request it ends the loop.
		        			case 99053:
		        				deleteAllRows(context);
		        				continueSync = reqAction.askAgainForEveryRecord();
		        			 break;	        		
		        
		        			default:
		        				result = false;
		        				continueSync = false;
		        				break;
				        	
			        }
		        }
		        else
		        {
		        	result = false;
		        	continueSync = false;
		        }
	        }while(continueSync);

	        // The loop only exits with continueSync false, so here result true means the final
	        // page succeeded and the id list covers the whole pull; only then are rows missing
	        // from it removed.
	        if(_cleanSync == true && result && control.size() > 0)
	        {
	        	deleteExceptIDS(context,control);	        	
	        }  

        }
        catch (Exception e) 
        {
        	 throw e;
	    }   

        // The record count and the history entry are saved even on failure; the history result is
        // set to 1 only on success.
        history.setRecords(reqCount);
        sync.setSearchname(util_Customer.replaceVariables(context,sync.getDisplayname()));
        
        if(result)
        {
	        if(!continueSync)
	        {
		        history.setResult(1);
		        sync.setLastsync(timestamp);
		        // The next run is due one frequency after the final request, e.g. timestamp T and
		        // frequency F give T + F.
		        sync.setNextsync(timestamp + sync.getFrequency());	
		        // reset counts completed syncs; once it passes 100 (100 becomes 101) it returns to
		        // 0 and the stored history for this sync name is cleared.
		        sync.setReset(sync.getReset() + 1);		      
		
		        if(sync.getReset() > 100)
		        {
			        sync.setReset(0);
			        Helper_SyncHistory.cleanHistory(context,sync.getName());
		        }
		
		        Helper_Sync.saveSync(context,sync);
	        }     
        }     

        Helper_SyncHistory.insert(context,history);         
	}    

    
	 /**
	  * Stores records from a JSON array of sync files rather than the network, then moves the
	  * schedule forward as doSync does, without writing history. A non-null array counts as
	  * success even when it is empty.
	  */
	 public void initalSync(Context context,ConnectionState cState, SyncMaster sync, String filedata) throws Exception 
	 {
		 Boolean result=false;
	        try 
	        {
	        	int reqCount=0;
	        	ArrayList<String> control=new ArrayList<String>();
	        	SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);
				 if(syncReponse != null )
				 {
					result=true;
					ArrayList<Orientations_TOR_Type> dataList=new ArrayList<Orientations_TOR_Type>();					  		    				
	    			for (SyncPull.Files file: syncReponse) 
	    			{
					 	Orientations_TOR_Type item = new Gson().fromJson(file.getData(), Orientations_TOR_Type.class);
					 	control.add(item.getTortypeId()+"");	    				
    					dataList.add(item);  	    				
    					reqCount++;
	    			}
	    			
	    			if(dataList.size() > 0)
	    				insertList(context,dataList);  
	    				
	    			dataList.clear();				  
				 }           
		        
	        }
	        catch (Exception e) 
	        {
	        	 throw e;
		    }   

	        sync.setSearchname(util_Customer.replaceVariables(context,sync.getDisplayname()));
	        
	        if(result)
	        {
		        // Here lastsync is the time the load finished, not the time a request was sent.
		        sync.setLastsync(System.currentTimeMillis());
		        sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());	
		        sync.setReset(sync.getReset() + 1);		      
		
		        if(sync.getReset() > 100)
		        {
			        sync.setReset(0);
			        Helper_SyncHistory.cleanHistory(context,sync.getName());
		        }		      

		        Helper_Sync.saveSync(context,sync);
	        }         
  }  


	@Override
	public boolean insertList(Context context, ArrayList dataList) 
	{				
		// Copies the raw list into a typed array. A non-Orientations_TOR_Type element makes the
		// copy throw ArrayStoreException, and otherwise the method returns true.
		insertHistoryList(context, ((Orientations_TOR_Type[]) dataList.toArray(new Orientations_TOR_Type[dataList.size()])));
		
		return true;
	}	
	
	
	/**
	 * Writes all items in one bulkInsert; an empty array returns without touching the provider.
	 */
	public static void insertHistoryList(Context context, Orientations_TOR_Type[] List)
	{			
		if(List.length == 0) 
			return;		 
		
		ArrayList<ContentValues> values=new ArrayList<ContentValues>();
		ContentValues[] list ;
		
		for(Orientations_TOR_Type toolbox: List)
		{
			values.add(getContentValue(toolbox));			
		}
		
		list = values.toArray(new ContentValues[values.size()]);
		context.getContentResolver().bulkInsert(Provider_Orientations_TOR_Type.CONTENT_URI ,list);		
	}	
	


    /**
     * Updates the row whose _id matches the item's tortypeId and returns that id whether or not
     * any row changed; it never inserts.
     */
    public static int Save(Context context, Orientations_TOR_Type item)
    {
		ContentValues value = getContentValue(item);
		context.getContentResolver().update(Provider_Orientations_TOR_Type.CONTENT_URI, value, "_id=\"" + item.getTortypeId() + "\"", null);    	
    	return item.getTortypeId();
    }	    
    
    /**
     * Counts rows by projecting count(*) and reading the single value from the first row, closing
     * the cursor before returning.
     */
    public static int totalCount(Context context)
    {
    	String[] projection = {"count(*) AS count"};
    	Cursor countCursor = context.getContentResolver().query(Provider_Orientations_TOR_Type.CONTENT_URI, projection, null, null, null);	
    	countCursor.moveToFirst();
    	
    	int count=countCursor.getInt(0);
    	countCursor.close();
    	
    	return count;
    }    
    
	/**
	 * Reads the row the cursor is already on, so callers must position it first; an empty cursor
	 * gives null. The column names match those written by getContentValue.
	 */
	private static Orientations_TOR_Type getFromCursor(Cursor cursor)
	{
		Orientations_TOR_Type list = null;
		if (cursor.getCount() == 0) return null;         
        list = new Orientations_TOR_Type();
          
		list.setTortypeId(cursor.getInt(cursor.getColumnIndex("_id")));
		list.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));  
		list.setTypeid(cursor.getInt(cursor.getColumnIndex("typeid"))); 
		list.setName(cursor.getString(cursor.getColumnIndex("name"))); 
		list.setEnabled(cursor.getInt(cursor.getColumnIndex("enabled")));
		list.setActive(cursor.getInt(cursor.getColumnIndex("active")));
          
		return list;
	}	
	
	
	/**
	 * Maps a record to provider columns, storing tortypeId as _id so Save, getType and
	 * deleteExceptIDS can find rows by that id.
	 */
	private static ContentValues getContentValue(Orientations_TOR_Type toolbox)
	{
		ContentValues values=new ContentValues();
        
		values.put("_id", toolbox.getTortypeId());
		values.put("projectid", toolbox.getProjectid());
		values.put("typeid", toolbox.getTypeid());
		values.put("name", toolbox.getName());
		values.put("enabled", toolbox.getEnabled());
		values.put("active", toolbox.getActive());
        
		return values;
	}	
	
	
	/**
	 * A null selection deletes every row; returns how many rows were removed.
	 */
	public static int deleteAllRows(Context context)
	{
        return context.getContentResolver().delete(Provider_Orientations_TOR_Type.CONTENT_URI, null, null);
    }

      
    /**
     * Deletes every row whose _id is not in ids; e.g. ids "4" and "9" give the selection _id NOT
     * IN (4, 9). doSync calls it only with a non-empty list.
     */
    public static int deleteExceptIDS(Context context, ArrayList<String> ids)
    {
    	String query = BaseColumns._ID+" NOT IN ("+util_String.implode(", ", ids.toArray(new String[ids.size()]))+")" ;
        return context.getContentResolver().delete(Provider_Orientations_TOR_Type.CONTENT_URI, query, null);
    }
	
    
    /**
     * Fetches one record by appending id to the provider URI. It returns null when the query gives
     * no cursor or no row.
     */
    public static Orientations_TOR_Type getType(Context context, int id)
	{    	
        Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(Provider_Orientations_TOR_Type.CONTENT_URI, id), null, null, null, null);

        Orientations_TOR_Type list;
	    if (cursor != null)
	    {
	        cursor.moveToFirst();
	        list = getFromCursor(cursor);
            cursor.close();
	    }
	    else 
	    	list = null;
	    
	    return list;
	}	
  

    /**
     * Returns the active rows with the given typeid and projectid, with no sort order given; e.g.
     * id 3 and pid 7 select typeid='3' AND projectid='7' AND active= '1'. No match gives an empty
     * list, and a null cursor gives null.
     */
    public static ArrayList<Orientations_TOR_Type> getAllForTypeId(Context context, int id, int pid)
    {    	
    	String query = "typeid='"+id+"' AND projectid='"+pid+"' AND active= '1'";           	
        Cursor cursor = context.getContentResolver().query(Provider_Orientations_TOR_Type.CONTENT_URI, null, query, null, null);
	    if (cursor != null)
	    {
	    	ArrayList<Orientations_TOR_Type> data = new ArrayList<Orientations_TOR_Type>();

            cursor.moveToFirst();

            // Walks every row from the first one. getFromCursor reads whichever row is current, so
            // moveToNext must stay at the end of the loop body.
            while (!cursor.isAfterLast())
            {
            	Orientations_TOR_Type list = getFromCursor(cursor);
            	data.add(list);
            	
            	cursor.moveToNext();
            }
            
            cursor.close();
	    	return data;
	    }
	    else 
	    	return null;
    }
       
}

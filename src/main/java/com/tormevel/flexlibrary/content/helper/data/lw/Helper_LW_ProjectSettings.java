/*
 * Pulls LW_ProjectSettings records from the server into a local content provider and reads them
 * back. doSync pages through download responses, inserts each page through insertList and moves
 * the request's update date forward, then updates the SyncMaster schedule and writes a SyncHistory
 * entry. initalSync does the same insert from a JSON array passed in by the caller instead of a
 * network request. getContentValue and getFromCursor use the same column names (_id, projectid,
 * interval, warning, distance), so a column change must be made in both.
 */
package com.tormevel.flexlibrary.content.helper.data.lw;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.lw.LW_ProjectSettings;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.lw.Provider_LW_ProjectSettings;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_LW_ProjectSettings implements  Helper_Base
{	
	public static String TAG = Helper_LW_ProjectSettings.class.getSimpleName();
	
	public void doSync(Context context,ConnectionState cState, SyncMaster sync, SyncHistory history,Boolean _cleanSync) throws Exception
	{
		SyncPull.Request reqAction =  (new SyncPull()).new Request();
		reqAction.setAction("download");
		reqAction.setType("LW_ProjectSettings");
		// lastsync holds milliseconds, since it is set from System.currentTimeMillis below, so
		// dividing by 1000 sends seconds; for example, 1700000000000 becomes 1700000000.
		reqAction.setUpdatedate(sync.getLastsync()/1000);
		reqAction.setNewSync(true);
		
		// A clean sync, or a first sync where lastsync is 0, asks from update date 1 instead of
		// from the last sync time.
		if(_cleanSync || reqAction.getUpdatedate()==0l )
			reqAction.setUpdatedate(1l);
		
		boolean continueSync = true;
		boolean synced = false;
		SyncPull.SyncResponse syncReponse;
		ArrayList<LW_ProjectSettings> dataList;
		int reqCount = 0;
		Long timestamp = null;
		try
		{
			// Collects the id of each received record as a string; after a clean sync these ids
			// decide which local rows are kept.
			ArrayList<String> control = new ArrayList<String>();
			
			do
			{
				// It is taken before each request, so after the loop it holds the start time of
				// the final request, and that value becomes lastsync.
				timestamp = System.currentTimeMillis();
				// Both flags are reset on each pass, so a result code other than 1 or 99053 leaves
				// them false; the loop then ends and the sync is not recorded as done.
				synced = false;
				continueSync = false;
				syncReponse = util_Network.postSync(cState,new Gson().toJson(reqAction),reqAction.getQueueid());
				
				// continue goes to the while test with continueSync false, so a null response
				// ends the loop.
				if(syncReponse==null)
					continue;
				
				switch(syncReponse.getResult())
				{
					case 1:
						synced = true;
						
						dataList = new ArrayList<LW_ProjectSettings>();
						
						if (syncReponse != null && syncReponse.getResult() == 1)
					    {
							// isMore tells whether another page follows; when it is true the loop
							// posts again with the update date set below.
							continueSync = syncReponse.isMore();
							
							for (SyncPull.Files file : syncReponse.getFiles())
					        {
						        LW_ProjectSettings item = new Gson().fromJson(file.getData(), LW_ProjectSettings.class);
						        control.add(item.getLwsettingId()+"");
						        
						        L.i("LW_ProjectSettings", item.toString());
						        dataList.add(item);
					        	
					        	reqCount ++;
					        }
							// The whole page goes to the provider in one bulkInsert through
							// insertList.
							if(dataList.size()>0)
								insertList(context, dataList);
							
							dataList.clear();
							
							// Later pages are asked for as continuations from the server's
							// returned update time rather than from the original lastsync.
							reqAction.setNewSync(false);
							reqAction.setUpdatedate(syncReponse.getUpdateTime());
							
							synced = true;
					    }
					
					break;
					
					// server requests a full reset of the local table
					case 99053:
						// Empties the table and asks again for every record; after a full request it ends the loop.
						Helper_LW_ProjectSettings.deleteAllRows(context);
						continueSync = reqAction.askAgainForEveryRecord();
						break;
				}

			} while(continueSync);
			
			// Local rows whose ids were not received are removed only on a clean sync that ended
			// on a successful page; the size check keeps deleteExceptIDS from getting an empty
			// list.
			if(_cleanSync)
			{
				if(control.size()>0 && synced)
					Helper_LW_ProjectSettings.deleteExceptIDS(context, control);
			}
		}
		catch(Exception e){throw e;}
		
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context,sync.getDisplayname()));

	    // The schedule is saved only when the last response was a successful page with nothing
	    // more to fetch; a history row with the received count is inserted either way.
	    if(synced && !continueSync)
	    { 
	    	history.setResult(1);
	    	
	    	sync.setLastsync(timestamp);
		    // For example, timestamp 1000000 with frequency 60000 gives nextsync 1060000.
		    sync.setNextsync(timestamp+(sync.getFrequency()));
		    sync.setReset(sync.getReset()+1);
		    
	    	// The reset counter rises once per completed sync; when it passes 100 it goes back to
	    	// 0 and cleanHistory is called for this sync's name.
	    	if (sync.getReset()>100)
	    	{
	    		sync.setReset(0); 
	    		Helper_SyncHistory.cleanHistory(context, sync.getName());
	    	}
	    	
	    	Helper_Sync.saveSync(context, sync);
	    }
	    
	    Helper_SyncHistory.insert(context, history);
		
	}
	
	public void initalSync(Context context,ConnectionState cState, SyncMaster sync,String filedata) throws Exception
	{
		SyncPull.Files[] syncReponse;
		ArrayList<LW_ProjectSettings> dataList;
		Boolean synced=false;
		int reqCount = 0;
		try
		{
			ArrayList<String> control = new ArrayList<String>();
					
			syncReponse = new Gson().fromJson(filedata,SyncPull.Files[].class);
					
			if(syncReponse!=null)
			{
				synced = true;
				
				dataList = new ArrayList<LW_ProjectSettings>();
			        
				for (SyncPull.Files file : syncReponse)
			    {
				    LW_ProjectSettings item = new Gson().fromJson(file.getData(), LW_ProjectSettings.class);
				    control.add(item.getLwsettingId()+"");
				        		        	
				      	reqCount ++;
				    dataList.add(item);
				 }
					
				if(dataList.size()>0)
					insertList(context, dataList);
									
				dataList.clear();
			}
		}
		catch(Exception e){throw e;}
		
		sync.setSearchname(util_Customer.replaceVariables(context,sync.getDisplayname()));
		
		if(synced)
		{
			// Unlike doSync, lastsync and nextsync come from the clock after the insert, and no
			// history row is written.
			sync.setLastsync(System.currentTimeMillis());
		    sync.setNextsync(System.currentTimeMillis()+(sync.getFrequency()));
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
	public boolean insertList(Context context, ArrayList dataList) 
	{
		Helper_LW_ProjectSettings.insertList(context, ((LW_ProjectSettings[]) dataList.toArray(new LW_ProjectSettings[dataList.size()])));
		
		return true;
	}

	public static void insertList(Context context,  LW_ProjectSettings[] list)
	{
		// An empty array returns before the resolver is touched; otherwise all items go in a
		// single bulkInsert call.
		if(list.length==0)
			return;
		else
		  {
			ArrayList<ContentValues> values = new ArrayList<ContentValues>();
			
			for(LW_ProjectSettings item:list) values.add(Helper_LW_ProjectSettings.getContentValue(item));
			context.getContentResolver().bulkInsert(Provider_LW_ProjectSettings.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
	      }
	}
	    
	  public static int totalCount(Context context)
	  {
		  // The count(*) projection yields one row with one column, which is read at index 0.
		  Cursor countCursor = context.getContentResolver().query(Provider_LW_ProjectSettings.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
	      countCursor.moveToFirst();
		      
	      int count = countCursor.getInt(0);
		      
	      countCursor.close();
		      
		  return count;
	  }  
	    /******************************************************************************************************************
		 * Converts a Cursor into an LW_ProjectSettings Object
		 ******************************************************************************************************************/
	    private static LW_ProjectSettings getFromCursor(Cursor cursor)
	    {
		    	// Reads the row the cursor is already on, so the caller must move the cursor
		    	// first; an empty cursor gives null rather than an object.
		    	LW_ProjectSettings settings = null;
		        
			if (cursor.getCount() != 0) 
			{
				settings 			= new LW_ProjectSettings();
				
				settings.setLwsettingId(cursor.getInt(cursor.getColumnIndex("_id")));
				settings.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
					    
				settings.setInterval(cursor.getString(cursor.getColumnIndex("interval")));
				settings.setWarning(cursor.getString(cursor.getColumnIndex("warning")));
				settings.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
			}
		        
			return settings;
	    }
		    /******************************************************************************************************************
			 * Converts an LW_ProjectSettings into a ContentValue Object
			 ******************************************************************************************************************/
		    private static ContentValues getContentValue(LW_ProjectSettings item)
		    {
		    	   ContentValues values = new ContentValues();
		           // _id takes lwsettingId, so inserts and updates key local rows by the record's
		           // own id.
		           values.put("_id",  			item.getLwsettingId());
		           values.put("projectid",     	item.getProjectid());
		    	   values.put("interval",       item.getInterval());
			       values.put("warning",  		item.getWarning());
			       values.put("distance", 		item.getDistance());
			       
			       return values;
		    }
		    
		    public static int Update(Context context,  LW_ProjectSettings item)
		    {
		    	// Matches the row by _id and returns how many rows were changed, 0 when that id is
		    	// not stored.
		    	int cnt = context.getContentResolver().update(	Provider_LW_ProjectSettings.CONTENT_URI,
		    													Helper_LW_ProjectSettings.getContentValue(item),
		    													"_id='"+ item.getLwsettingId() + "'", 
		    													null);
		    	
		    	return cnt;
		    }

		    public static int deleteAllRows(Context context)
		    {
		    	// A null selection deletes every row; the return value is the number deleted.
		    	int cnt = context.getContentResolver().delete(Provider_LW_ProjectSettings.CONTENT_URI, null, null);
		    	
		    	return cnt;
		    }
		    
		    public static int deleteExceptIDS(Context context, ArrayList<String> ids)
		    {
		    	// The ids are joined with ", ", so ["3","7"] gives "_id NOT IN (3, 7)" and every
		    	// row except ids 3 and 7 is deleted.
		    	String query = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
		    	
		    	int cnt = context.getContentResolver().delete(Provider_LW_ProjectSettings.CONTENT_URI, query, null);
		    	
		    	return cnt;
		    }
		    
		    public static LW_ProjectSettings getSettingsID(Context context, int ID)
		    {
		    	// withAppendedId addresses one row by id; for example, ID 5 appends /5 to
		    	// CONTENT_URI, and null comes back when no row matches.
		    	Cursor cursor = context.getContentResolver().query(	ContentUris.withAppendedId(	Provider_LW_ProjectSettings.CONTENT_URI,
		    																					  ID),
																 	null, null, null, null);
		    	
		    	LW_ProjectSettings item = null;
			  	    	
		    	if(cursor!=null)
		    	{
		    		cursor.moveToFirst();
		    		item = Helper_LW_ProjectSettings.getFromCursor(cursor);
			    		
			    	cursor.close();
		    	}
		    	
		    	return item;
		    }
		    
		    public static LW_ProjectSettings getSettingForProjectID(Context context, int projectID)
		    {
		    	// Returns the first row for the project, or null when the project has no settings
		    	// row.
		    	String query = "projectid='"+ projectID + "' ";
		    	  
			    Cursor cursor = context.getContentResolver().query(	Provider_LW_ProjectSettings.CONTENT_URI, 
			    														null, query, null, null);
		    	
		    	LW_ProjectSettings item = null;
			  	    	
		    	if(cursor!=null)
		    	{
		    		cursor.moveToFirst();
		    		item = Helper_LW_ProjectSettings.getFromCursor(cursor);
			    		
			    	cursor.close();
		    	}
		    	
		    	return item;
		    }
		    
}

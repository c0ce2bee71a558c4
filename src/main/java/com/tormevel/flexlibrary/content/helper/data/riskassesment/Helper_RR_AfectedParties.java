/*
 * Downloads RR_affected rows (_id, rrid, masterid, active) from the server into a local content
 * provider and queries them. doSync posts download requests page by page and inserts each page in
 * bulk. It handles the reset, no-permission and other result codes, then updates the SyncMaster
 * schedule and writes a SyncHistory entry. initalSync inserts from a JSON array supplied by the
 * caller instead of a network request. getContentValue and getFromCursor share one column mapping.
 * getAllForRiskID and getForMasterid return only rows whose active is above 0, while getItem and
 * getAllItems return rows whatever their active value.
 */
package com.tormevel.flexlibrary.content.helper.data.riskassesment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.riskassesment.RR_affected;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.riskassesment.Provider_RR_afectedParties;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_RR_AfectedParties implements  Helper_Base
{	
	public static String TAG = Helper_RR_AfectedParties.class.getSimpleName();
	
	public void doSync(Context context,ConnectionState cState, SyncMaster sync, SyncHistory history,Boolean _cleanSync) throws Exception
	{
		SyncPull.Request reqAction =  (new SyncPull()).new Request();
		reqAction.setAction("download");
		reqAction.setType("RR_AffectedParties");
		// lastsync is stored in milliseconds, so dividing by 1000 sends seconds; for example,
		// 1700000000000 becomes 1700000000.
		reqAction.setUpdatedate(sync.getLastsync()/1000);
		reqAction.setNewSync(true);
		
		// A clean sync, or a first sync where lastsync is 0, asks from update date 1 instead of
		// from the last sync time.
		if(_cleanSync || reqAction.getUpdatedate()==0l )
			reqAction.setUpdatedate(1l);
		
		boolean continueSync = true;
		boolean synced = false;
		SyncPull.SyncResponse syncReponse;
		ArrayList<RR_affected> dataList;
		int reqCount = 0;
		Long timestamp = null;
		try
		{
			// Collects the id of each received row as a string; after a clean sync these ids
			// decide which local rows are kept.
			ArrayList<String> control = new ArrayList<String>();
			
			do
			{
				// It is taken before each request, so after the loop it holds the start time of
				// the final request, and that value becomes lastsync.
				timestamp = System.currentTimeMillis();
				syncReponse = util_Network.postSync(cState,new Gson().toJson(reqAction),reqAction.getQueueid());
				
				// A null response ends the loop without marking the sync as done.
				if(syncReponse==null)
				{
					synced = false;
					continueSync = false;
					continue;
				}
				
				// synced and continueSync are not reset at the top of each pass, so a 99053 reset
				// keeps the synced value left by the previous page.
				switch(syncReponse.getResult())
				{
					case 1:
						synced = true;
						
						dataList = new ArrayList<RR_affected>();
						
						if (syncReponse != null && syncReponse.getResult() == 1)
					    {
							// isMore tells whether another page follows; when it is true the loop
							// posts again with the update date set below.
							continueSync = syncReponse.isMore();
							
							for (SyncPull.Files file : syncReponse.getFiles())
					        {
								RR_affected item = new Gson().fromJson(file.getData(), RR_affected.class);
						        control.add(item.getRraffectedselectedId()+"");

						        dataList.add(item);
					        	
					        	reqCount ++;
					        }
							// The page goes through insertList to insertGroupList, which writes it
							// in one bulkInsert.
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
						Helper_RR_AfectedParties.deleteAllRows(context);
						continueSync = reqAction.askAgainForEveryRecord();
						break;
					// any other result code ends the loop without marking the sync as done
					default:
						synced = false;
						continueSync = false;
						break;
					// no permission: treat the sync as finished
					case 99103:
						// Treated as a finished download, so the schedule below is still advanced.
						synced = true;
						continueSync = false;
						
						break;
				}

			} while(continueSync);
				
			// Local rows whose ids were not received are removed only on a clean sync that ended
			// with synced true; the size check keeps deleteExceptIDS from getting an empty list.
			if(_cleanSync && synced)
			{
				if(control.size()>0)
					Helper_RR_AfectedParties.deleteExceptIDS(context, control);
			}
		}
		catch(Exception e){throw e;}
		
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context,sync.getDisplayname()));

	    // The schedule is saved only when synced is true and no further page is pending; a history
	    // row with the received count is inserted either way.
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
	
	/**
	 * Parses filedata as a JSON array of SyncPull.Files, each with one RR_affected in its data
	 * field, and inserts all of them at once.
	 */
	public void initalSync(Context context,ConnectionState cState, SyncMaster sync,String filedata) throws Exception
	{
		SyncPull.Files[] syncReponse;
		ArrayList<RR_affected> dataList;
		Boolean synced=false;
		int reqCount = 0;
		try
		{
			ArrayList<String> control = new ArrayList<String>();
					
			syncReponse = new Gson().fromJson(filedata,SyncPull.Files[].class);
					
			if(syncReponse!=null)
			{
				synced = true;
				
				dataList = new ArrayList<RR_affected>();
			        
				for (SyncPull.Files file : syncReponse)
			    {
					RR_affected item = new Gson().fromJson(file.getData(), RR_affected.class);
			        control.add(item.getRraffectedselectedId()+"");
				        		        	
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
		Helper_RR_AfectedParties.insertGroupList(context, ((RR_affected[]) dataList.toArray(new RR_affected[dataList.size()])));
		
		return true;
	}

	public static void insertGroupList(Context context,  RR_affected[] list)
	{
		// An empty array returns before the resolver is touched; otherwise all items go in a
		// single bulkInsert call.
		if(list.length==0)
			return;
		else
		  {
			ArrayList<ContentValues> values = new ArrayList<ContentValues>();
			
			for(RR_affected item:list) values.add(Helper_RR_AfectedParties.getContentValue(item));
			context.getContentResolver().bulkInsert(Provider_RR_afectedParties.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
	      }
	}
	    
	  public static int totalCount(Context context)
	  {
		  // The count(*) projection yields one row with one column, which is read at index 0.
		  Cursor countCursor = context.getContentResolver().query(Provider_RR_afectedParties.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
	      countCursor.moveToFirst();
		      
	      int count = countCursor.getInt(0);
		      
	      countCursor.close();
		      
		  return count;
	  }  
	    /******************************************************************************************************************
		 * Converts a Cursor into an RR_affected Object
		 ******************************************************************************************************************/
	    private static RR_affected getFromCursor(Cursor cursor)
	    {
	    	// Reads the row the cursor is already on, so the caller must move the cursor first; an
	    	// empty cursor gives null.
	    	RR_affected item = null;
		        
			if (cursor.getCount() != 0) 
			{
				item 			= new RR_affected();
				
				item.setRraffectedselectedId(cursor.getInt(cursor.getColumnIndex("_id")));
				item.setRrid(cursor.getInt(cursor.getColumnIndex("rrid")));
					    
				item.setMasterid(cursor.getInt(cursor.getColumnIndex("masterid")));
				item.setActive(cursor.getInt(cursor.getColumnIndex("active")));

			}
		        
			return item;
	    }
		    /******************************************************************************************************************
			 * Converts an RR_affected into a ContentValue Object
			 ******************************************************************************************************************/
		    private static ContentValues getContentValue(RR_affected item)
		    {
		    	   ContentValues values = new ContentValues();
		           // _id takes rraffectedselectedId, so inserts and updates key local rows by the
		           // record's own id.
		           values.put("_id",  			item.getRraffectedselectedId());
		    	   values.put("rrid",     	item.getRrid());
				   values.put("masterid",     	item.getMasterid());
				   values.put("active",     	item.getActive());
			       
			       return values;
		    }
		    
		    public static int Update(Context context,  RR_affected item)
		    {
		    	// Matches the row by _id and returns how many rows were changed, 0 when that id is
		    	// not stored.
		    	int cnt = context.getContentResolver().update(	Provider_RR_afectedParties.CONTENT_URI,
		    													Helper_RR_AfectedParties.getContentValue(item),
		    													"_id='"+ item.getRraffectedselectedId() + "'", 
		    													null);
		    	
		    	return cnt;
		    }

		    public static int deleteAllRows(Context context)
		    {
		    	// A null selection deletes every row; the return value is the number deleted.
		    	int cnt = context.getContentResolver().delete(Provider_RR_afectedParties.CONTENT_URI, null, null);
		    	
		    	return cnt;
		    }
		    
		    public static int deleteExceptIDS(Context context, ArrayList<String> ids)
		    {
		    	// The ids are joined with ", ", so ["3","7"] gives "_id NOT IN (3, 7)" and every
		    	// row except ids 3 and 7 is deleted.
		    	String query = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
		    	
		    	int cnt = context.getContentResolver().delete(Provider_RR_afectedParties.CONTENT_URI, query, null);
		    	
		    	return cnt;
		    }
		    
		    public static RR_affected getItem(Context context, int ID)
		    {
		    	// withAppendedId addresses one row by id, with no filter on active; null comes
		    	// back when no row matches.
		    	Cursor cursor = context.getContentResolver().query(	ContentUris.withAppendedId(	Provider_RR_afectedParties.CONTENT_URI,
		    																					  ID),
																 	null, null, null, null);
		    	
		    	RR_affected item = null;
			  	    	
		    	if(cursor!=null)
		    	{
		    		cursor.moveToFirst();
		    		item = Helper_RR_AfectedParties.getFromCursor(cursor);
			    		
			    	cursor.close();
		    	}
		    	
		    	return item;
		    	
		    }
		    
		    public static RR_affected[] getAllItems(Context context)
		    {
		    	// The array is sized from getCount and filled row by row, so an empty table gives
		    	// an empty array; null is returned only when the resolver gives no cursor.
		    	Cursor cursor = context.getContentResolver().query(Provider_RR_afectedParties.CONTENT_URI, null, null, null, null);
					
				if(cursor!=null)
				{
					RR_affected[] list = new RR_affected[cursor.getCount()];
		    		int index = 0;
					
		    		cursor.moveToFirst();
						
					while(!cursor.isAfterLast())
					{
						list[index]=		Helper_RR_AfectedParties.getFromCursor(cursor);
						index++;
								
						cursor.moveToNext();
					}
						
					cursor.close();
				
					return list;
				}
						
				return null;
		     }	
		
		public static RR_affected[] getAllForRiskID(Context context, int riskID)
		{
			// Keeps only rows for this rrid whose active is above 0; for example, with rrid 4, a
			// row with active 1 is kept and one with active 0 is left out.
			String query = "rrid='"+ riskID + "' AND active >'0'"; 
	    	Cursor cursor = context.getContentResolver().query(Provider_RR_afectedParties.CONTENT_URI, null, query, null, null);
				
			if(cursor!=null)
			{
				RR_affected[] list = new RR_affected[cursor.getCount()];
	    		int index = 0;
				
	    		cursor.moveToFirst();
					
				while(!cursor.isAfterLast())
				{
					list[index]=		Helper_RR_AfectedParties.getFromCursor(cursor);
					index++;
							
					cursor.moveToNext();
				}
					
				cursor.close();
			
				return list;
			}
				
			return null;
		 }	
	    
	    public static RR_affected getForMasterid(Context context, int MasterID, int RRID)
	    {
	    	// Returns the first active row that matches both masterid and rrid, or null when none
	    	// does.
	    	String query = "masterid='"+ MasterID + "'AND rrid='"+RRID+"' AND active>'0' ";
	    	  
		    Cursor cursor = context.getContentResolver().query(	Provider_RR_afectedParties.CONTENT_URI, 
		    														null, query, null, null);
	    	
		    RR_affected item = null;
		  	    	
	    	if(cursor!=null)
	    	{
	    		cursor.moveToFirst();
	    		item = Helper_RR_AfectedParties.getFromCursor(cursor);
		    		
		    	cursor.close();
	    	}
	    	
	    	return item;
		}	
}

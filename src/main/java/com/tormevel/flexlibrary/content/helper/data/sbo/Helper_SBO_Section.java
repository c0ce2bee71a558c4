/*
 * Keeps a local section table in step with the server and reads it back for callers. doSync pulls
 * paged SBO_Section records, writes each page to the section provider through insertList,
 * insertGroupList and getContentValue, and on a clean sync deletes rows the server did not return.
 * initalSync loads sections from JSON already in hand. Success updates and saves the shared
 * SyncMaster, and doSync also inserts a SyncHistory row each run. getAll and getId read rows back
 * through getFromCursor, whose column names must match getContentValue.
 */
package com.tormevel.flexlibrary.content.helper.data.sbo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.sbo.SBO_Section;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.sbo.Provider_SBO_Section;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_SBO_Section implements Helper_Base{
	public static String TAG =Helper_SBO_Section.class.getSimpleName();	
	/**
	 * Requests pages until the server reports no more or sends another code, inserting each page
	 * as it arrives, then prunes on a clean sync and saves the sync state. Pages already written
	 * stay in the table even if a later page fails.
	 */
	public void doSync(Context context,ConnectionState cState,SyncMaster sync,SyncHistory history,Boolean cleanSync) throws Exception
	{
		SyncPull sPull= new SyncPull();
		SyncPull.Request reqAction = sPull .new Request();
		reqAction.setAction("download");
		reqAction.setType("SBO_Section");
		// Milliseconds become seconds: a stored 90,500 is sent as 90, and anything under 1000
		// gives 0, which the next line replaces with 1.
		reqAction.setUpdatedate(sync.getLastsync()/1000);
		reqAction.setNewSync(true);		
		if(cleanSync==true || reqAction.getUpdatedate()==0){reqAction.setUpdatedate(1L);}
		try
    	{
			int reqCount =0;
			Boolean more=true;
			Boolean result =false;
			Long updatetime = (long) 0;
			
			// Holds every ID received during the run, for the clean-sync prune.
			ArrayList<String> serverIDs = new ArrayList<String>();
			
			do
			{
				// Taken before each request, so the saved last sync time is the start of the final
				// request.
				updatetime=System.currentTimeMillis();
				
				String jsonData =new Gson().toJson(reqAction);
				// A null response ends the loop without marking success.
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState,jsonData,reqAction.getQueueid());
				if(syncReponse ==null){more=false;result=false;}
		    	if(syncReponse !=null)
	    		{		
	    			switch (syncReponse.getResult()) 
	    			{
		    			case 1:
		    				
		    				result = true;
		    				ArrayList<SBO_Section> dataList= new ArrayList<SBO_Section>();
		    				if(syncReponse != null && syncReponse.getResult()==1)
		    				{
		    					// The server decides whether another page follows.
		    					more =syncReponse.isMore();
		    					for (SyncPull.Files file : syncReponse.getFiles()) 
								{ 
		    	                	SBO_Section item =new Gson().fromJson(file.getData(), SBO_Section.class);
		    	                	// Kept as strings for the NOT IN selection built by
		    	                	// deleteExceptIDS.
		    	                	serverIDs.add((item.getSbosectionId()+""));
		    	                	dataList.add(item);
		    	                	reqCount++;
								}
		    					
		    					if(dataList.size()>0){insertList(context, dataList);}
		    					  dataList.clear();
		    					
		    	                  // Following pages continue from the server's update time rather
		    	                  // than the stored local time.
		    	                  reqAction.setNewSync(false);
		    	                  reqAction.setUpdatedate(syncReponse.getUpdateTime());
		    	                  result = true;
		    				}
		    				break;
		    			// Empties the table and asks again for every record; after a full request it ends the loop.
		    			case 99053://[cleanup]
		    				deleteAllRows(context);
		    				more = reqAction.askAgainForEveryRecord();
		    				break;
		    			// Ends the run as a success with nothing further to fetch.
		    			case 99103:
		    				more =false;
		                    result = true;
		    				break;
		    			// Any other code ends the loop without success, so the run is not saved.
		    			default:
		    				more =false;
		    				result = false;
		    				break;
	    			}
	    			
	    		}
		    		
			}while(more==true);
			
			if(cleanSync==true) 
			{
				// Runs only on a clean sync with at least one ID and a successful last response,
				// so an empty or failed download deletes nothing here.
				if(serverIDs.size()>0 && result){deleteExceptIDS(context,serverIDs);}
			}
			history.setRecords(reqCount);
			
			// Always updated in memory, but stored only if saveSync runs below.
			sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
			if(result==true && more==false)
			{
				history.setResult(1);	
				sync.setLastsync(updatetime);
				sync.setNextsync(updatetime+sync.getFrequency());
				// Counts successful runs; when 100 becomes 101 the counter goes back to 0 and this
				// sync's history is cleared.
				int reset =sync.getReset()+1;
				sync.setReset(reset);
				if(sync.getReset()>100)
				{
					sync.setReset(0);
					Helper_SyncHistory.cleanHistory(context, sync.getName());
				}
				Helper_Sync.saveSync(context, sync);
			}
			// Inserted for failed runs too; its result is set to 1 only on success.
			Helper_SyncHistory.insert(context, history);
    	}
    	catch(Exception eq){throw eq;}
	}
	
	/**
	 * Loads sections from a JSON array of SyncPull.Files with no network call, pruning or history
	 * row. A null parse result leaves the sync unsaved, while an empty array still moves the sync
	 * times forward.
	 */
	public void initalSync(Context context,ConnectionState cState,SyncMaster sync,String filedata) throws Exception
	{
		Boolean result =false;
		
		try
    	{
			int reqCount =0;
			
			ArrayList<String> serverIDs = new ArrayList<String>();
			
			SyncPull.Files files[] = new Gson().fromJson(filedata, SyncPull.Files[].class);
		
				if(files != null)
				{
					result = true;
					ArrayList<SBO_Section> dataList= new ArrayList<SBO_Section>();
					for (SyncPull.Files file : files) 
					{
		                	SBO_Section item =new Gson().fromJson(file.getData(), SBO_Section.class);
		                	serverIDs.add((item.getSbosectionId()+""));
		                	dataList.add(item);
		                	reqCount++;
					}
					
					if(dataList.size()>0){insertList(context, dataList);}
					  dataList.clear();
				}

		}  
    	catch(Exception eq){throw eq;}
			
			sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
			
			if(result==true)
			{
				sync.setLastsync(System.currentTimeMillis());
				sync.setNextsync(System.currentTimeMillis()+sync.getFrequency());
				int reset =sync.getReset()+1;
				sync.setReset(reset);
				if(sync.getReset()>100)
				{
					sync.setReset(0);
					Helper_SyncHistory.cleanHistory(context, sync.getName());
				}
				Helper_Sync.saveSync(context, sync);
			}
	}
	
	
	/**
	 * Insert list data into the database
	 * @param context
	 * @param itemlist
	 */
	@Override
	public boolean insertList(Context context,ArrayList itemlist)
	{
		// Elements must be SBO_Section, or the typed toArray throws ArrayStoreException; the true
		// result does not reflect how the insert went.
		insertGroupList(context,(SBO_Section[]) itemlist.toArray(new SBO_Section[itemlist.size()]));
		return true;
	}
	
	/**
	 * Converts every section and writes them in one bulkInsert; an empty array returns without
	 * calling the provider.
	 */
	public static void insertGroupList(Context context,SBO_Section[] groupList)
	{
		if(groupList.length==0){return;}
		
		ArrayList<ContentValues> cvaluelist = new ArrayList<ContentValues>();
		for(SBO_Section group:groupList)
         {
			ContentValues cvalue= getContentValue(group);
			cvaluelist.add(cvalue);
         }
	      
	      
	      context.getContentResolver().bulkInsert(Provider_SBO_Section.CONTENT_URI,cvaluelist.toArray(new ContentValues[cvaluelist.size()]));
		
	}
	
	public static int totalCount(Context context)
	{   
	   // Counts every row, active or not, from a count(*) projection read off the first row.
	   Cursor cursor = context.getContentResolver().query(Provider_SBO_Section.CONTENT_URI,new String[] { "count(*) AS count" }, null, null,null);
		 cursor.moveToFirst();
		 int count = cursor.getInt(0);
		 cursor.close();
		return count;
	}
	/**
	 * Build a section from its cursor
	 * @param c
	 * @return
	 */
	private static SBO_Section getFromCursor(Cursor  c)
	{
		// Maps the cursor's current row and returns null only when the cursor is empty.
		if(c.getCount()==0){return null;}
		
		SBO_Section eq =  new SBO_Section();
		eq.setSbosectionId(c.getInt(c.getColumnIndex("_id")));
		eq.setName(c.getString(c.getColumnIndex("name")));
		eq.setMan(c.getInt(c.getColumnIndex("man")));
		eq.setPreaudit(c.getString(c.getColumnIndex("preaudit")));
		eq.setDisplayorder(c.getInt(c.getColumnIndex("displayorder")));
		eq.setActive(c.getInt(c.getColumnIndex("active")));
		eq.setDefaultOn(c.getInt(c.getColumnIndex("defaultOn")));
		return eq;
	}
	
	private static ContentValues getContentValue(SBO_Section group)
	{
		ContentValues cvalue =new ContentValues();
		// The server ID becomes _id so deleteExceptIDS can match local rows against IDs received
		// from the server.
		cvalue.put("_id", group.getSbosectionId());
		cvalue.put("name", group.getName());
		cvalue.put("man", group.getMan());
		cvalue.put("preaudit", group.getPreaudit());
		cvalue.put("displayorder", group.getDisplayorder());
		cvalue.put("active", group.getActive());
		cvalue.put("defaultOn", group.getDefaultOn());
		
		return cvalue;
	}
	
	
	
	//delete
		/**
		 * Delete all rows.
		 * @param context
		 * @return
		 */
		public static int deleteAllRows(Context context)
		{
			
			// A null selection deletes every row; the deleted count is returned.
			return context.getContentResolver().delete(Provider_SBO_Section.CONTENT_URI,null, null);
		}
		
		public static int deleteExceptIDS(Context context,ArrayList<String> serverIDs)
		{
			// Deletes rows whose _id is not among the received IDs; doSync calls it only with a
			// non-empty list.
			String whereClause = "_id NOT IN (" + util_String.implode(", ", serverIDs.toArray(new String[serverIDs.size()])) + ")";
			return context.getContentResolver().delete(Provider_SBO_Section.CONTENT_URI,whereClause, null);
			
		}
		
	
				//query
				/**
				 * Get All Sbo section
				 * @param context
				 * @return
				 */
				public static SBO_Section[] getAll(Context context)
				{
					// Active sections by displayorder: null when no cursor comes back, an empty
					// array when nothing matches.
					String whereClause="active ='1'";
					Cursor cursor = context.getContentResolver().query(Provider_SBO_Section.CONTENT_URI,null, whereClause,null,"displayorder ASC");
					
					SBO_Section[] carray=null;
					
					if(cursor != null)
					{
						carray = new SBO_Section[cursor.getCount()];
						int i=0;
						
						cursor.moveToFirst();
						// The Cursor is now set to the right position
						while (!cursor.isAfterLast()) 
						{
							carray[i]=getFromCursor(cursor);
							i++;
							cursor.moveToNext();
						}
						
						cursor.close();
					}
					
					return carray;
				}
				
				
				/**
				 * Get sbo section by id
				 * @param context
				 * @param id
				 * @return
				 */
				public static SBO_Section getId(Context context,int id)
				{
					
					SBO_Section cus = null;
					
					// Only the first matching row is read, and null is returned when none matches.
					String whereClause="_id=\"" + id+"\"";
					
					Cursor cursor = context.getContentResolver().query(Provider_SBO_Section.CONTENT_URI,null, whereClause,null,null);
					if(cursor !=null)
					{
						
				        cursor.moveToFirst();
				        cus= getFromCursor(cursor);
						cursor.close();
					}
					
					return cus;
					
					
				}

}

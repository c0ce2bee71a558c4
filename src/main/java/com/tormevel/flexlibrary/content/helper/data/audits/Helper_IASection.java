package com.tormevel.flexlibrary.content.helper.data.audits;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.audits.IA_Section;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.audits.Provider_IASection;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_IASection implements Helper_Base{

	public static String TAG = Helper_IASection.class.getSimpleName();
	
	/**
	 * Download IA_Section rows from the server and store them
	 * @param context Application context
	 * @param cState connection state (must contain account details)
	 * @param sync sync that executes this method
	 * @param history sync history record
	 * @param _cleanSync full download, removing rows the server no longer returns
	 * @throws Exception
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history,Boolean _cleanSync) throws Exception
	{
		
		//create request action
		SyncPull.Request reqAction = new SyncPull().new Request();
		reqAction.setAction("download");
		reqAction.setType("IA_Section");
		// lastsync is kept in milliseconds, but the request takes seconds. Integer division drops
		// the remainder, so 90,500 ms becomes 90.
		reqAction.setUpdatedate(sync.getLastsync() / 1000);
		reqAction.setNewSync(true);
		
		//download everything if needed
		if(_cleanSync || reqAction.getUpdatedate() == 0)
		{
			// A lastsync below 1000 ms also divides to 0 and lands here, so it is handled like a
			// clean sync.
			reqAction.setUpdatedate(1L);
		}
		
		//set variables
		boolean __result = false;
		boolean continueSync = true;
		int reqCount = 0;
		Long timestamp;
		
		try
		{
			ArrayList<String> control = new ArrayList<>();
			
			//start proccess
			do
			{
				// This is read before every request, so after the loop it holds the start time of
				// the last page. Changes made while that page was built are fetched next time
				// rather than skipped.
				timestamp = System.currentTimeMillis();
				__result = false;
				SyncPull.SyncResponse syncReponse =  util_Network.postSync(cState, new Gson().toJson(reqAction),reqAction.getQueueid());
				
				//check response not null
				if(syncReponse != null)
				{
					
					//check server result
					switch (syncReponse.getResult())
					{
						case 1:
							

							__result = true;
							final ArrayList<IA_Section> dataList = new ArrayList<IA_Section>();
							
							if (syncReponse != null) 
							{
								if(syncReponse.getResult()==1)
								{
									// The loop ends only after a page with result 1 reports no
									// more data.
									continueSync = syncReponse.isMore();
									//get files list
									for(SyncPull.Files file :syncReponse.getFiles()){
										final IA_Section item = (new Gson()).fromJson(file.getData(),IA_Section.class);
										// Ids from every page are collected so a clean sync can
										// remove rows the server no longer returns.
										control.add(item.getIasectionId()+"");
										dataList.add(item);
										reqCount++;
									}
									
									if(dataList.size()>0)
									{
										insertList(context,dataList);
									}
									dataList.clear();
								}
								//setup request for next to files
						
								reqAction.setNewSync(false);
								// Each following page is requested from the server's own update
								// time, with newSync off, not from the local clock.
								reqAction.setUpdatedate(syncReponse.getUpdateTime());	
								__result = true;
							}
						break;

						case 99053:
							//delete old data
							deleteAllRows(context);
							continueSync = reqAction.askAgainForEveryRecord();
						break;
					}
					
				}
				
				//stop on a missing response or any result other than 1 and 99053
				if(syncReponse == null || (syncReponse.getResult() != 1 && syncReponse.getResult() != 99053))
				{
					__result = false;
					continueSync = false;
				}
								
			}while(continueSync);
			
			
			
			//delete old rows
			if(_cleanSync)
			{
			 // When no ids came back, local rows are left alone rather than deleted with an empty
			 // NOT IN list.
			 if(control.size()>0 && __result)
				{
				  deleteExceptIDS(context,control);
				}
			}
			
		}
		catch(Exception e)
		{
			throw e;
		}
		
		//update history file
		history.setRecords(reqCount);

		//update sync summary
		sync.setSearchname(util_Customer.replaceVariables(context,sync.getDisplayname()));
		// Only a finished sync moves lastsync and nextsync forward, so an unfinished one is
		// repeated from the old point. The history record below is saved either way.
		if(__result && !continueSync)
		{
			history.setResult(1);
			sync.setLastsync(timestamp);
			// Frequency is added to a millisecond timestamp, e.g. 10,000 + 3,600,000 = 3,610,000.
			sync.setNextsync(timestamp + sync.getFrequency() ); 
			sync.setReset(sync.getReset() + 1);
			
			//clean history after 100 resets
			if(sync.getReset() > 100)
			{
				// The 101st counted sync resets the counter and clears this sync's history.
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context,sync.getName());
			}
			
			//update sync summary file
			Helper_Sync.saveSync(context, sync);
		}
		
		//save history file
		Helper_SyncHistory.insert(context, history);
	}

	/**
	 * Loads rows from a JSON array of files instead of the network. No history record is written,
	 * and lastsync becomes the current time.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
	
		//set variables
				Boolean __result = false;
				int reqCount = 0;
				
				try 
				{
					ArrayList<String> control = new ArrayList<>();
					
					SyncPull.Files[] syncReponse = (new Gson()).fromJson(filedata,SyncPull.Files[].class);
					
					if (syncReponse != null) 
					{
						__result = true;
						final ArrayList<IA_Section> dataList = new ArrayList<IA_Section>();
						
						//get files list
						for(SyncPull.Files file :syncReponse){
							final IA_Section item = (new Gson()).fromJson(file.getData(),IA_Section.class);
							control.add(item.getIasectionId()+"");
							dataList.add(item);
							reqCount++;
						}
						
						//insert to db
						if(dataList.size()>0)
						{
							insertList(context,dataList);
						}
						dataList.clear();
							
					}
					
				
					
				} 
				catch (Exception e)
				{
					throw e;
				}
				
			//update sync summary
			sync.setSearchname(util_Customer.replaceVariables(context,sync.getDisplayname()));
			if(__result )
			{
				sync.setLastsync(System.currentTimeMillis());
				sync.setNextsync(System.currentTimeMillis() + sync.getFrequency() ); 
				sync.setReset(sync.getReset() + 1);
				
				//clean history after 100 resets
				if(sync.getReset() > 100)
				{
					sync.setReset(0);
					Helper_SyncHistory.cleanHistory(context,sync.getName());
				}
				
				//update sync summary file
				Helper_Sync.saveSync(context, sync);
			}
			
					
	
	}

	/**
	 * Insert IA_Section rows into the database
	 * @param context Application context
	 * @param groupList IA_Section object array
	 */
	public static void insertGroupList(Context context, IA_Section[] groupList)
	{
		
		//local variables
		ArrayList<ContentValues> cValueList;
		
		// An empty array returns before bulkInsert is called.
		if(groupList.length==0){return;}
		
		cValueList = new ArrayList<ContentValues>();
			
		for (IA_Section group : groupList )
		{
			cValueList.add(getContentValue(group)); 
		}

		context.getContentResolver().bulkInsert(Provider_IASection.CONTENT_URI, cValueList.toArray(new ContentValues[cValueList.size()]));
				
	}

	/**
	 * Get IA_Section total count from database
	 * @return Total count;
	 */
	public static int totalCount(Context context)
	{
		Cursor countCursor = context.getContentResolver().query(Provider_IASection.CONTENT_URI , new String[] {"count(*) AS count"}, null,null, null); 
		countCursor.moveToFirst();
		final int count = countCursor.getInt(0);
		countCursor.close();
        return count;
	}
	
	/**
	 * Return IA_Section item
	 * @param cursor Cursor, cursor position moved to correct location
	 * @return IA_Section item, returns null if cursor count is 0
	 */
	private static IA_Section getFromCursor(Cursor cursor)
	{
		IA_Section item;
		
		//check cursor has rows
		if(cursor.getCount()==0){return item = null;}
		
		item = new IA_Section();
		item.setIasectionId(cursor.getInt(cursor.getColumnIndex("_id")));
		item.setTypeid(cursor.getInt(cursor.getColumnIndex("typeid")));
		item.setName(cursor.getString(cursor.getColumnIndex("name")));
		item.setMan(cursor.getInt(cursor.getColumnIndex("man")));
		// The display order is stored in column "do", which getAll and getType sort by.
		item.setDisplayorder(cursor.getInt(cursor.getColumnIndex("do")));
		item.setActive(cursor.getInt(cursor.getColumnIndex("active")));
		item.setDefaultOn(cursor.getInt(cursor.getColumnIndex("defaultOn")));
		
		
		return item;
	}
		
	/**
	 * Generate ContentValues for IA_Section item
	 * @param item IA_Section item
	 * @return ContentValues object
	 */
	private static ContentValues getContentValue(IA_Section item)
    {
		//create new container
        final ContentValues values = new ContentValues();
        
        //add keys
        values.put("_id", item.getIasectionId());
		values.put("typeid",item.getTypeid());
		values.put("name", item.getName());
		values.put("man", item.getMan());
		values.put("do", item.getDisplayorder());
		values.put("active", item.getActive());
		values.put("defaultOn", item.getDefaultOn());
		
		return values;
    }
	
	public static int deleteAllRows(Context context)
	{
		return context.getContentResolver().delete(Provider_IASection.CONTENT_URI,null,null);
	}
	
	public static int deleteExceptIDS(Context context, ArrayList<String> ids)
	{
		// The ids ["3","7","12"] give "_id NOT IN (3, 7, 12)". Callers pass a non-empty list.
		final String query = "_id"+" NOT IN ("+util_String.implode(", ",ids.toArray(new String[ids.size()]))+")";		
				
		return context.getContentResolver().delete(Provider_IASection.CONTENT_URI,query, null); 
	}
			
	public static IA_Section[] getAll(Context context)
	{
		
		//set query
		final String query = "active" +" " + "='1'" ;
		
		//run query
		Cursor cursor = context.getContentResolver().query(Provider_IASection.CONTENT_URI, null,	query, null, "do" + " ASC");
		if(cursor != null)
		{
			// An empty result gives a zero-length array, because isAfterLast is true at once on an
			// empty cursor. Null is returned only when the provider gives no cursor.
			final IA_Section[] sections = new IA_Section[cursor.getCount()];
			int index = 0;
			
			cursor.moveToFirst();
			while(!cursor.isAfterLast())
			{
				sections[index] = getFromCursor(cursor);
				index++;
				cursor.moveToNext();
			}

			cursor.close();
			return sections;
		}
		else
		{
			return null;
		}		
		
	}

	public static IA_Section[] getType(Context context,int type)
	{
		
		//set query
		final String query = "typeid" +" " + "='"+type+"' AND " + "active" +" " + "='1'" ;
		
		//run query
		Cursor cursor = context.getContentResolver().query(Provider_IASection.CONTENT_URI, null,	query, null, "do" + " ASC");
		if(cursor != null)
		{
			final IA_Section[] sections = new IA_Section[cursor.getCount()];
			int index = 0;
			
			cursor.moveToFirst();
			while(!cursor.isAfterLast())
			{
				sections[index] = getFromCursor(cursor);
				index++;
				cursor.moveToNext();
			}

			cursor.close();
			return sections;
		}
		else
		{
			return null;
		}		
		
	}	
	
	/**
	 * Returns null when no row has this id, because the cursor is then empty.
	 */
	public static IA_Section getId(Context context,int id)
	{
		//set query
		final String query = "_id" + "=\"" +id + "\"" ; 
		
		//run query
		Cursor cursor = context.getContentResolver().query(Provider_IASection.CONTENT_URI, null,	query, null, null);
		if(cursor != null)
		{
			cursor.moveToFirst();
			final IA_Section item = getFromCursor(cursor);
			cursor.close();
			return item;	
		}
		else
		{
			return null;
		}	
		
	}
	

	@Override
	public boolean insertList(Context context, ArrayList datalist) {
	
		// Every element must be an IA_Section, or toArray throws ArrayStoreException.
		insertGroupList(context,(IA_Section[]) datalist.toArray(new IA_Section[datalist.size()])); 
	
		// Always reports success.
		return true;
	}

}

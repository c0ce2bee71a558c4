package com.tormevel.flexlibrary.content.helper.data.audits;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.audits.IA_Special;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.audits.Provider_IASpecial;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_IASpecial implements Helper_Base{

	public static String TAG = Helper_IASpecial.class.getSimpleName();
	
	/**
	 * Download IA_Special rows from the server and store them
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
		reqAction.setType("IA_Special");
		// lastsync is in milliseconds and the request takes seconds, so 90,500 ms is sent as 90.
		reqAction.setUpdatedate(sync.getLastsync() / 1000);
		reqAction.setNewSync(true);
		
		//download everything if needed
		if(_cleanSync || reqAction.getUpdatedate() == 0)
		{
			// A lastsync under 1000 ms also divides to 0 and gets a full download here.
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
				// Taken before each request, so the saved lastsync is the start of the last page
				// and later changes are not skipped.
				timestamp = System.currentTimeMillis();
				SyncPull.SyncResponse syncReponse =  util_Network.postSync(cState, new Gson().toJson(reqAction),reqAction.getQueueid());
				
				// The loop ends and the sync counts as unfinished unless a page with result 1
				// reports more data.
				__result = false;
				continueSync = false;
				
				//check response not null
				if(syncReponse != null)
				{
					
					//check server result
					switch (syncReponse.getResult())
					{
						case 1:
							

							__result = true;
							final ArrayList<IA_Special> dataList = new ArrayList<IA_Special>();
							
							if (syncReponse != null) 
							{
								if(syncReponse.getResult()==1)
								{
									// Only a page with result 1 can continue the loop, by reporting
									// more data.
									continueSync = syncReponse.isMore();
									//get files list
									for(SyncPull.Files file :syncReponse.getFiles()){
										final IA_Special item = (new Gson()).fromJson(file.getData(),IA_Special.class);
										// Ids from all pages are kept for the clean-sync delete
										// below.
										control.add(item.getIaspecialid()+"");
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
								//setup request for next to files
						
								reqAction.setNewSync(false);
								// Following pages continue from the server's update time, not the
								// local clock.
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
								
			}while(continueSync);
			
			
			
			//delete old rows
			if(_cleanSync)
			{
			 // No returned ids means no delete, instead of an empty NOT IN list.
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
		// lastsync and nextsync advance only when the whole download finished. History is saved
		// regardless.
		if(__result && !continueSync)
		{
			history.setResult(1);
			sync.setLastsync(timestamp);
			// Frequency is added in milliseconds, e.g. 10,000 + 3,600,000 = 3,610,000.
			sync.setNextsync(timestamp + sync.getFrequency() ); 
			sync.setReset(sync.getReset() + 1);
			
			//clean history after 100 resets
			if(sync.getReset() > 100)
			{
				// After more than 100 counted syncs, the counter restarts and this sync's history
				// is cleared.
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
	 * Seeds rows from a JSON array of files. It writes no history record and stamps lastsync with
	 * the current time.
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
				final ArrayList<IA_Special> dataList = new ArrayList<IA_Special>();
				
				//get files list
				for(SyncPull.Files file :syncReponse){
					final IA_Special item = (new Gson()).fromJson(file.getData(),IA_Special.class);
					control.add(item.getIaspecialid()+"");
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
	 * Insert IA_Special rows into the database
	 * @param context Application context
	 * @param groupList IA_Special object array
	 */
	public static void insertEmployeeGroupList(Context context, IA_Special[] groupList)
	{
		
		//local variables
		ArrayList<ContentValues> cValueList;
		
		// An empty array returns without calling bulkInsert.
		if(groupList.length==0){return;}
		
		cValueList = new ArrayList<ContentValues>();
			
		for (IA_Special group : groupList )
		{
			cValueList.add(getContentValue(group)); 
		}

		context.getContentResolver().bulkInsert(Provider_IASpecial.CONTENT_URI, cValueList.toArray(new ContentValues[cValueList.size()]));
				
	}

	/**
	 * Get IA_Special total count from database
	 * @return Total count;
	 */
	public static int totalCount(Context context)
	{
		Cursor countCursor = context.getContentResolver().query(Provider_IASpecial.CONTENT_URI , new String[] {"count(*) AS count"}, null,null, null); 
		countCursor.moveToFirst();
		final int count = countCursor.getInt(0);
		countCursor.close();
        return count;
	}
	
	/**
	 * Return IA_Special item
	 * @param cursor Cursor, cursor position moved to correct location
	 * @return IA_Special item, returns null if cursor count is 0
	 */
	private static IA_Special getFromCursor(Cursor cursor)
	{
		IA_Special item;
		
		//check cursor has rows
		if(cursor.getCount()==0){return item = null;}
		
		item = new IA_Special();
		item.setIaspecialid(cursor.getInt(cursor.getColumnIndex("_id")));
		// The question id is stored in column "qid", which getQuestion filters on.
		item.setQuestionid(cursor.getInt(cursor.getColumnIndex("qid")));
		item.setName(cursor.getString(cursor.getColumnIndex("name")));
		item.setType(cursor.getString(cursor.getColumnIndex("type")));
		item.setResult(cursor.getString(cursor.getColumnIndex("result")));
		
		return item;
	}
		
	/**
	 * Generate ContentValues for IA_Special item
	 * @param item IA_Special item
	 * @return ContentValues object
	 */
	private static ContentValues getContentValue(IA_Special item)
    {
		//create new container
        final ContentValues values = new ContentValues();
        
        //add keys
        values.put("_id", item.getIaspecialid());
        values.put("qid",item.getQuestionid());
        values.put("name",item.getName());
        values.put("type",item.getType());
        values.put("result",item.getResult());
       
		
		return values;
    }
	
	public static int deleteAllRows(Context context)
	{
		return context.getContentResolver().delete(Provider_IASpecial.CONTENT_URI,null,null);
	}
	
	public static int deleteExceptIDS(Context context, ArrayList<String> ids)
	{
		// The ids ["4","9"] give "_id NOT IN (4, 9)". Callers pass a non-empty list.
		final String query = "_id"+" NOT IN ("+util_String.implode(", ",ids.toArray(new String[ids.size()]))+")";		
				
		return context.getContentResolver().delete(Provider_IASpecial.CONTENT_URI,query, null); 
	}
			
	public static IA_Special[] getQuestion(Context context,int qid)
	{
		
		//set query
		final String query = "qid" +" " + "='"+qid+"' " ;
		
		//run query
		Cursor cursor = context.getContentResolver().query(Provider_IASpecial.CONTENT_URI, null,query, null,null);
		if(cursor != null)
		{
			// No matching rows give a zero-length array, because isAfterLast is true at once on an
			// empty cursor.
			final IA_Special[] sections = new IA_Special[cursor.getCount()];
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

	@Override
	public boolean insertList(Context context, ArrayList datalist) {
	
		// Every element must be an IA_Special, or toArray throws ArrayStoreException.
		insertEmployeeGroupList(context,(IA_Special[]) datalist.toArray(new IA_Special[datalist.size()])); 
	
		// Always reports success.
		return true;
	}
	

}

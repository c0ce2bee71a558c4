/*
 * Downloads equipment inspection answers from a sync server in pages and stores them through the
 * Provider_Equipment_InspectionAnswer content provider, updating the SyncMaster and SyncHistory
 * objects it is given. doSync posts JSON requests in a loop, stores each page through insertList,
 * insertHistoryList and getContentValue, and carries the server's update time into the next
 * request. initalSync stores answers parsed from JSON text without a network call. After a
 * _cleanSync run, rows not among the received ids are deleted. getID and getInspectionAnswers read
 * rows back through getFromCursor.
 */
package com.tormevel.flexlibrary.content.helper.data.equipment;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.equipment.Equipment_InspectionAnswers;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.equipment.Provider_Equipment_InspectionAnswer;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Implements Helper_Base; both sync paths hand each batch to its insertList.
 */
public class Helper_Equipment_InspectionAnswers implements Helper_Base
{
	public static String TAG = Helper_Equipment_InspectionAnswers.class.getSimpleName();
	
	/**
	 * Same paging loop as the other equipment helpers, with pages of up to 5000 answers. Sync
	 * state is saved only when the final pass stored a page and the server reports no more.
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception
	{
		SyncPull syncRequest = new SyncPull();
		
		SyncPull.Request reqAction = syncRequest.new Request();
		reqAction.setAction("download");
		reqAction.setType("eqi_inspectionanswers");
		
		// Milliseconds become seconds by integer division, e.g. 7,999 becomes 7.
		reqAction.setUpdatedate(sync.getLastsync()/1000);
		reqAction.setNewSync(true);
		
		reqAction.setRecordCount(5000);
		
		// A _cleanSync run, or a first run with date 0, starts from date 1 rather than the stored
		// time.
		if(_cleanSync || reqAction.getUpdatedate() == 0)
		{
			reqAction.setUpdatedate((long)1);
		}
		
		Long timestamp = 0L;
		int reqCount = 0;
		
		boolean continueSync = true;
		boolean synced = false;
		
		try 
		{
			// Holds every received _id as a string over all pages, used for the later NOT IN
			// delete.
			ArrayList<String> control = new ArrayList<String>();
			do
			{
				// Overwritten on each pass, so lastsync ends up as the start of the final request.
				timestamp = (Long)System.currentTimeMillis();
				
				// Cleared before each request so a failing later page leaves it false even if
				// earlier pages stored data.
				synced = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
				if(syncReponse != null)
				{
					switch (syncReponse.getResult())
					{
						case 1:
							ArrayList<Equipment_InspectionAnswers> dataList = new ArrayList<Equipment_InspectionAnswers>();
							
							if(syncReponse != null && syncReponse.getResult() == 1)
							{
								// A result of 1 takes continueSync from the server's isMore flag.
								// Any other reply ends the loop without marking the sync as done.
								continueSync = syncReponse.isMore();
								for(SyncPull.Files file : syncReponse.getFiles())
								{	
									Equipment_InspectionAnswers item = new Gson().fromJson(file.getData(), Equipment_InspectionAnswers.class);
									
									// Ids are kept as text, e.g. 108 becomes "108", so they can be
									// joined into the delete filter.
									control.add(item.getEquipmentquestionanswerId()+"");
										
									dataList.add(item);
									
									
									reqCount++;
								}
								
								if(dataList.size() > 0)
								{
									this.insertList(context, dataList);
								}
								
								dataList.clear();
								// From here each request is marked as not new and asks with this
								// reply's update time.
								reqAction.setNewSync(false);
								reqAction.setUpdatedate(syncReponse.getUpdateTime());
								synced = true;
								
							}
							break;
							
						// server requests a full resync
						case 99053:
							// Empties the table and asks again for every record; after a full request it ends the loop.
							Helper_Equipment_InspectionAnswers.deleteAllRows(context);
							continueSync = reqAction.askAgainForEveryRecord();
							break;
							
						// Unknown result codes stop the loop with synced false.
						default:
							continueSync = false;
							synced = false;
							break;
					}
				}
				else
				{
					continueSync = false;
					synced = false;
				}
			} while (continueSync);
			
			// This needs a clean sync that finished and at least one received id. An empty or
			// failed download never reaches the delete.
			if(_cleanSync && synced && control.size() > 0)
			{
				deleteExceptIDS(context, control);
			}
		}
		catch(Exception e) 
		{
			// Passes the exception on; the history row and sync updates below are then skipped.
			throw(e);
		}
		
		// The count includes pages stored before a failure, and the history row is inserted
		// whether or not the sync finished.
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		
		if(synced && !continueSync)
		{
			history.setResult(1);
			
			sync.setLastsync(timestamp);
			// For example, a start time of 20,000 with a frequency of 600 gives a next sync of
			// 20,600.
			sync.setNextsync(timestamp + sync.getFrequency());
			
			// After the count passes 100 it is reset to 0 and the history for this sync's name is
			// cleared.
			sync.setReset(sync.getReset() + 1);
			
			if(sync.getReset() > 100)
			{
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			
			Helper_Sync.saveSync(context, sync);
		}
		
		Helper_SyncHistory.insert(context, history);
	}
	
	/**
	 * Stores answers parsed from filedata, an array of SyncPull.Files. A non-null array marks the
	 * sync done even when it is empty.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata)throws Exception
	{
		
		Boolean synced = false;
		
		try
		{
			int reqCount = 0;
		
			ArrayList<String> control = new ArrayList<String>();
			
			SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);
			
			if(syncReponse != null)
			{
				synced = true;
				ArrayList<Equipment_InspectionAnswers> dataList = new ArrayList<Equipment_InspectionAnswers>();
				
				for(SyncPull.Files file : syncReponse)
				{		
					Equipment_InspectionAnswers item = new Gson().fromJson(file.getData(), Equipment_InspectionAnswers.class);
					
					control.add(item.getEquipmentquestionanswerId()+"");
										
					dataList.add(item);
					reqCount++;
				}
				
				if(dataList.size() > 0)
				{
					this.insertList(context, dataList);
				}
				
				dataList.clear();
			}
		}
		catch(Exception e) 
		{
			throw(e);
		}
		
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		
		if(synced)
		{
			// Here the saved time is taken after the answers are stored, not before.
			sync.setLastsync(System.currentTimeMillis());
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			
			sync.setReset(sync.getReset() + 1);
			
			if(sync.getReset() > 100)
			{
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
	}
	
	/**
	 * Expects a list of Equipment_InspectionAnswers only; any other item makes toArray throw
	 * ArrayStoreException. Always returns true.
	 */
	@Override
	public boolean insertList(Context context, ArrayList dataList)
	{
		Helper_Equipment_InspectionAnswers.insertHistoryList(context, ((Equipment_InspectionAnswers[]) dataList.toArray(new Equipment_InspectionAnswers[dataList.size()])));
		return true;
	}
	
	/**
	 * Builds one ContentValues per answer and writes them in a single bulkInsert; nothing is sent
	 * for an empty array.
	 */
	public static void insertHistoryList(Context context, Equipment_InspectionAnswers[] historyList)
	{
		if(historyList.length != 0)
		{
			ArrayList<ContentValues>userList = new ArrayList<ContentValues>();
			for(Equipment_InspectionAnswers history : historyList)
			{
				userList.add(getContentValue(history));
			}
			ContentResolver cr = context.getContentResolver();
			cr.bulkInsert(Provider_Equipment_InspectionAnswer.CONTENT_URI, userList.toArray(new ContentValues[userList.size()]));
		}
	}
	
	/**
	 * Reads the single count(*) value from the first row of the result.
	 */
	public static int totalCount(Context context)
	{
		Cursor countCursor = context.getContentResolver().query(Provider_Equipment_InspectionAnswer.CONTENT_URI, new String[] { "count(*) AS count" }, null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}

    /**
     * Builds an answer from the row the cursor is on; a cursor with no rows gives null.
     */
    private static Equipment_InspectionAnswers getFromCursor(Cursor cursor)
    {
    	Equipment_InspectionAnswers history = null;
    	
    	if (cursor.getCount() == 0) {
			// empty
    		history = null;
		} else {
			// not empty
			history = new Equipment_InspectionAnswers();
			
			history.setEquipmentquestionanswerId(cursor.getInt(cursor.getColumnIndex("_id")));
			history.setInspectionid(cursor.getInt(cursor.getColumnIndex("inspectionid")));
			history.setQuestionid(cursor.getInt(cursor.getColumnIndex("questionid")));
			history.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
			history.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		}
    	return history;
    }
      
    /**
     * The answer's id goes into _id, so provider rows keep server ids and deleteExceptIDS can
     * match them.
     */
    private static ContentValues getContentValue(Equipment_InspectionAnswers item)
    {
		ContentValues values = new ContentValues();
		values.put("_id", item.getEquipmentquestionanswerId());
		values.put("inspectionid", item.getInspectionid());
		values.put("questionid", item.getQuestionid());	
		values.put("answer", item.getAnswer());
		values.put("status", item.getStatus());
		
		return values;
    }
    
    public static int deleteAllRows(Context context)
    {
		ContentResolver cr = context.getContentResolver();
		int count = cr.delete(Provider_Equipment_InspectionAnswer.CONTENT_URI, null, null);
		return count;
    }
    
    /**
     * Builds a filter like _id NOT IN (5, 9) from the kept ids and removes every other row,
     * returning the provider's delete count.
     */
    public static int deleteExceptIDS(Context context, ArrayList<String> ids)
    {
		ContentResolver cr = context.getContentResolver();
		String keptRecords = "(";
		keptRecords+=util_String.implode(", ", ids.toArray(new String[ids.size()]));
		keptRecords+=")";
		
		String query = "_id" +  " NOT IN " + keptRecords;
		int count = cr.delete(Provider_Equipment_InspectionAnswer.CONTENT_URI, query, null);
		return count;
    }
    
    /**
     * Looks up one answer by appending its id to the URI; null if there is no cursor or no row.
     */
    public static Equipment_InspectionAnswers getID(Context context, int id)
    {
    	Equipment_InspectionAnswers history = null;

    	Cursor cursor = null; 
    	cursor = context.getContentResolver().query(ContentUris.withAppendedId(Provider_Equipment_InspectionAnswer.CONTENT_URI, id),
				  	 								 null, 
				  	 							     null, 
				  	 							     null, 
				  	 							     null);
		if (cursor != null)
		{
			cursor.moveToFirst();
			history = Helper_Equipment_InspectionAnswers.getFromCursor(cursor);
			cursor.close();
		}
		
		return history;
    }
    
    /**
     * Returns all answers for one inspection in an array sized to the row count, e.g. inspectionID
     * 4 gives inspectionid='4'. No rows give an empty array; no cursor gives null.
     */
    public static Equipment_InspectionAnswers[] getInspectionAnswers(Context context, int inspectionID)
    {
    	Equipment_InspectionAnswers[] history = null;
    	String query = "inspectionid"+"='"+inspectionID+"'";
    	
    	Cursor cursor = null; 
    	cursor = context.getContentResolver().query(Provider_Equipment_InspectionAnswer.CONTENT_URI,
				  	 								 null, 
				  	 							     query, 
				  	 							     null, 
				  	 							     null);
		if (cursor != null)
		{
			history = new Equipment_InspectionAnswers[cursor.getCount()];
			int i = 0;
			cursor.moveToFirst();
			while(!cursor.isAfterLast())
			{
				history[i] = getFromCursor(cursor);
				i++;
				cursor.moveToNext();
			}
			cursor.close();
		}
		
		return history;
    }
    
}

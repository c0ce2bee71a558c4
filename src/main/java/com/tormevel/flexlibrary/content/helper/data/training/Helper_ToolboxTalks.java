/*
 * Keeps a local content-provider table of toolbox talks in step with a server and answers lookups
 * on it. doSync sends paged download requests through util_Network.postSync and turns each
 * returned file into a ToolboxTalk with Gson. It bulk-inserts each page and passes the server's
 * update time on to the next request until no more data is reported. On success it updates the
 * SyncMaster schedule, and it writes a SyncHistory entry after every run that does not throw.
 * initalSync fills the table from a JSON string instead. The static methods update, count and
 * delete rows and fetch talks by ID or by owner or presenter, with getContentValue and
 * getFromCursor mapping fields to columns.
 */
package com.tormevel.flexlibrary.content.helper.data.training;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.training.ToolboxTalk;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.training.Provider_ToolboxTalks;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_ToolboxTalks implements Helper_Base
{
	public static String TAG = Helper_ToolboxTalks.class.getSimpleName();
	
	/**
	 * Performs a synchronization of toolbox talks.
	 * @param context The current application context.
	 * @param cState The current state of the connection.
	 * @param sync The SyncMaster to be used for the query.
	 * @param history The SyncHistory to be saved.
	 * @param cleaSync True if this sync should get the entire list of toolbox talks from the server.
	 * @throws Exception Any error that occurred during the synchronization.
	 */
	public void doSync (Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean cleaSync) throws Exception
	{		
		//Build the download request from the last sync time.
		SyncPull sp = new SyncPull ();
		SyncPull.Request reqAction = sp.new Request ();
		reqAction.setAction ("download");
		reqAction.setType ("toolboxtalks");
		// Converts lastsync from milliseconds to seconds, e.g. 1,700,000 ms to 1700; values under
		// 1000 ms become 0.
		reqAction.setUpdatedate (sync.getLastsync () / 1000);
		reqAction.setNewSync (true);
		
		// A clean sync, or an update date of 0, requests from update date 1 instead.
		if (cleaSync || reqAction.getUpdatedate () == 0)
		{
			reqAction.setUpdatedate ((long) 1);
		}
		
		// result is not reset per request: a result-1 page sets it true, while the default branch
		// and a null response set it false.
		Boolean result = false;
		Boolean continueSync = true;
		// Counts records over all pages and ends up in the history whether the run succeeds or
		// not.
		int reqCount = 0;
		// Holds the send time of the most recent request, which becomes lastsync on success.
		Long timestamp;
		
		try
		{
			Gson gson = new Gson ();
			
			//Instantiate an ArrayList to control the toolbox talks' IDs
			ArrayList<String> control = new ArrayList<String> ();
			
			do
			{
				timestamp = System.currentTimeMillis ();
				SyncPull.SyncResponse syncReponse = util_Network.postSync (cState, gson.toJson (reqAction), reqAction.getQueueid ());
				
				if (syncReponse != null)
				{
					switch (syncReponse.getResult ())
					{
						case 1:
						{
							result = true;
							
							ArrayList<ToolboxTalk> dataList = new ArrayList<ToolboxTalk> ();
							
							if (syncReponse != null && syncReponse.getResult () == 1)
							{
								// A result-1 page with isMore false ends the loop; with isMore
								// true another page is requested.
								continueSync = syncReponse.isMore ();
								
								for (SyncPull.Files file: syncReponse.getFiles ())
								{
									ToolboxTalk tb = gson.fromJson (file.getData (), ToolboxTalk.class);
							
									control.add ("" + tb.getToolboxId ());
									
									dataList.add (tb);
									reqCount ++;
								}
								
								// Each page is stored before the next request, so a later failure
								// keeps the pages already written.
								if (dataList.size () > 0)
									insertList (context, dataList);
									
								//Clear the list
								dataList.clear ();
								
								//Save the last updated time from the server.
								reqAction.setNewSync (false);
								// The following page is requested from the server's update time,
								// with newSync off after the first page.
								reqAction.setUpdatedate (syncReponse.getUpdateTime ());
								
								result = true;
							}
							
							break;
						}
						
						default:
						{
							// Any result other than 1 or 99053 clears result and ends the loop, so
							// the SyncMaster is not saved.
							result = false;
							continueSync = false;
							break;
						}
						
						// Empties the table and asks again for every record; after a full request it ends the loop.
						case 99053:
						{
							//Delete data currently in the database.
							deleteAllRows (context);
							continueSync = reqAction.askAgainForEveryRecord ();
							break;
						}						
					}
				}
				
				else
				{
					// A null response from postSync ends the loop the same way as an unknown
					// result.
					result = false;
					continueSync = false;
				}
				
			} while (continueSync);
			
			//Only if the clean up flag is set, the toolbox talks currently not in the server
			//should be deleted.
			if (cleaSync && control.size () > 0 && result)
				deleteExceptIDS (context, control);
		}
		catch (Exception e)
		{
			// Exceptions propagate from here, so a run that throws updates neither the SyncMaster
			// nor the history.
			throw e;
		}
		
		history.setRecords (reqCount);
		sync.setSearchname (util_Customer.replaceVariables (context, sync.getDisplayname ()));
		
		// The schedule advances only when the loop ended after a result-1 page that reported no
		// more data.
		if (result && !continueSync)
		{
			history.setResult (1);
			
			sync.setLastsync (timestamp);
			sync.setNextsync (timestamp + sync.getFrequency ());
			sync.setReset (sync.getReset () + 1);
			
			// reset counts successful runs; going from 100 to 101 sets it to 0 and clears this
			// sync's history.
			if (sync.getReset () > 100)
			{
				//Clear all sync history.
				sync.setReset (0);
				Helper_SyncHistory.cleanHistory (context, sync.getName ());
			}
			
			Helper_Sync.saveSync (context, sync);
		}
		
		//Insert history
		Helper_SyncHistory.insert (context, history);
	}
	
	
	//----------------------------------------------------------
	
	public void initalSync (Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception
	{
		// Parses filedata as a JSON array of SyncPull.Files with no network call, history entry or
		// deletion; a non-null array, even an empty one, is enough to advance the schedule.
		Boolean result = false;
		
		try
		{
			Gson gson = new Gson ();

			int reqCount = 0;
			ArrayList<String> control = new ArrayList<String> ();
			
			//Read the file
			SyncPull.Files[] syncReponse = gson.fromJson (filedata, SyncPull.Files[].class);
			
			if (syncReponse != null)
			{
				result = true;
				
				ArrayList<ToolboxTalk> dataList = new ArrayList<ToolboxTalk> ();
				
				for (SyncPull.Files file: syncReponse)
				{
					ToolboxTalk tb = gson.fromJson (file.getData (), ToolboxTalk.class);
					
					control.add ("" + tb.getToolboxId ());
					
					dataList.add (tb);
					
					reqCount ++;
				}

				if (dataList.size () > 0)
					insertList (context, dataList);
					
				//Clear the list
				dataList.clear ();
			}				
		}
		catch (Exception e)
		{
			throw e;
		}
		
		sync.setSearchname (util_Customer.replaceVariables (context, sync.getDisplayname ()));
		
		if (result)
		{
			sync.setLastsync (System.currentTimeMillis ());
			sync.setNextsync (System.currentTimeMillis () + sync.getFrequency ());
			sync.setReset (sync.getReset () + 1);
			
			if (sync.getReset () > 100)
			{
				//Clear all sync history.
				sync.setReset (0);
				Helper_SyncHistory.cleanHistory (context, sync.getName ());
			}
			
			Helper_Sync.saveSync (context, sync);
		}
	}
	
	
	//----------------------------------------------------------
	
	@SuppressWarnings ("unchecked")
	@Override
	public boolean insertList (Context context, ArrayList dataList)
	{
		// Copies the raw list into a typed array, which throws ArrayStoreException if an element
		// is not a ToolboxTalk; the return value is always true.
		insertHistoryList (context, (ToolboxTalk[]) dataList.toArray (new ToolboxTalk[dataList.size ()]));
		return true;
	}
	
	//----------------------------------------------------------
	
	public static void insertHistoryList (Context context, ToolboxTalk [] List)
	{
		// An empty array skips the provider call entirely.
		if (List.length == 0)
		{			
			return;
		}
		
		ArrayList<ContentValues> values = new ArrayList<ContentValues> ();
		
		for (ToolboxTalk en: List)
		{
			values.add (getContentValue (en));
		}
		
		// All rows are written in one bulkInsert call.
		context.getContentResolver ().bulkInsert (Provider_ToolboxTalks.CONTENT_URI, values.toArray (new ContentValues [values.size ()]));
	}
	
	//----------------------------------------------------------
	
	public static int Save (Context context, ToolboxTalk TB)
	{
		ContentValues value = getContentValue (TB);
		
		// Updates the row whose _id matches the talk's ID and returns that ID even if no row
		// changed.
		context.getContentResolver ().update (Provider_ToolboxTalks.CONTENT_URI, value, "_id=\"" + TB.getToolboxId () + "\"", null);
		return TB.getToolboxId ();
	}
	
	//----------------------------------------------------------
	
	public static int totalCount (Context context)
	{
		int count = 0;
		
		//Count Sync items
		Cursor countCursor = context.getContentResolver ().query (Provider_ToolboxTalks.CONTENT_URI, 
				new String[] { "count(*) AS count"}, 
				null, 
				null,
				null);
		
		// The count(*) projection yields a single row, so the cursor is moved onto it before
		// column 0 is read.
		countCursor.moveToFirst ();
		count = countCursor.getInt (0);
		countCursor.close ();
		
		return count;
	}
		
	//----------------------------------------------------------
	
	public static int deleteAllRows (Context context)
	{
		return context.getContentResolver ().delete (Provider_ToolboxTalks.CONTENT_URI, null, null);
	}		
		
	//----------------------------------------------------------
	
	public static int deleteExceptIDS (Context context, ArrayList<String> ids)
	{
		// Builds a NOT IN list, e.g. ["3", "8"] gives _id NOT IN (3, 8), and deletes all other
		// rows; doSync only calls it with at least one ID.
		String selection = "_id NOT IN (" +
				util_String.implode (", ", ids.toArray (new String [ids.size ()])) +
				")";

		return context.getContentResolver ().delete (Provider_ToolboxTalks.CONTENT_URI, 
				selection, 
				null);
	}
	
	//=======================================================================
	// UTILITIES
	
	private static ToolboxTalk getFromCursor (Cursor cursor)
	{
		ToolboxTalk t = null;
		
		// Returns null only for an empty cursor; otherwise it reads whichever row the cursor is
		// on.
		if (cursor.getCount () == 0)
			return t;
			
		//Create object
		t = new ToolboxTalk ();
		
		t.setToolboxId (cursor.getInt (cursor.getColumnIndex ("_id")));
		t.setTopic (cursor.getString (cursor.getColumnIndex ("topic")));
		t.setPresenter (cursor.getInt (cursor.getColumnIndex ("presenter")));
		t.setPresenter_external (cursor.getString (cursor.getColumnIndex ("presenter_external")));
		t.setProjectid (cursor.getInt (cursor.getColumnIndex ("projectid")));
		t.setDate (cursor.getInt (cursor.getColumnIndex ("date")));
		t.setOwner (cursor.getInt (cursor.getColumnIndex ("owner")));
		t.setStatus (cursor.getInt (cursor.getColumnIndex ("status")));
		t.setContent (cursor.getString (cursor.getColumnIndex ("content")));
		t.setLibid (cursor.getInt (cursor.getColumnIndex ("libid")));
				
		return t;
	}
	
	//----------------------------------------------------------
	
	private static ContentValues getContentValue (ToolboxTalk TB)
	{
		ContentValues values = new ContentValues ();
		
		values.put ("_id", TB.getToolboxId ());
		values.put ("topic", TB.getTopic ());
		values.put ("presenter", TB.getPresenter ());
		values.put ("presenter_external", TB.getPresenter_external ());
		values.put ("projectid", TB.getProjectid ());
		values.put ("date", TB.getDate ());
		values.put ("owner", TB.getOwner ());
		values.put ("status", TB.getStatus ());
		values.put ("content", TB.getContent ());
		values.put ("libid", TB.getLibid ());
				
		return values;
	}
	
	//----------------------------------------------------------
	
	public static ToolboxTalk getCourse (Context context, int id)
	{
		// The ID is appended to the content URI, so the provider picks the row from the path; an
		// unmatched ID leaves an empty cursor, and getFromCursor then returns null.
		Cursor cursor = context.getContentResolver ().query (ContentUris.withAppendedId (Provider_ToolboxTalks.CONTENT_URI, id), 
				null, 
				null, 
				null,
				null);
		
		if (cursor != null)
		{
			cursor.moveToFirst ();
			ToolboxTalk courses = getFromCursor (cursor);
			cursor.close ();
			return courses;
		}
		
		return null;
	}
	
	/**
	 * Returns talks whose owner or presenter is the employee and whose status is 1 or 2, ordered
	 * by date ascending; e.g. employee 42 gives owner='42' OR presenter='42'.
	 */
	public static ToolboxTalk[] getCurrentOwner (Context context, int employeeid)
	{
		//Owned or presented by the employee
		String selection = " ( owner='" + employeeid + "' OR " +
				"presenter='" + employeeid + "'" +
				" ) AND " +
				"status in (1,2)";
		
		Cursor cursor = context.getContentResolver ().query (Provider_ToolboxTalks.CONTENT_URI, 
				null, 
				selection, 
				null,
				"date ASC ");
		
		L.i("TTX", selection);
		
		if (cursor != null)
		{
			// Sized from getCount and filled in sorted cursor order; no matches give a zero-length
			// array, a null cursor gives null.
			ToolboxTalk [] courses = new ToolboxTalk [cursor.getCount ()];
			
			cursor.moveToFirst ();
			int item = 0;
			
			while (!cursor.isAfterLast ())
			{
				courses [item] = getFromCursor (cursor);
				
				item++;
				cursor.moveToNext ();
			}
	
			cursor.close ();
			return courses;
		}
		
		return null;
	}
	
	//----------------------------------------------------------
}

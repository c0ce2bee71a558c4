/*
 * Keeps a local content-provider table of toolbox attendance records in step with a server. doSync
 * posts paged download requests through util_Network.postSync and parses each returned file into a
 * ToolboxAttendance with Gson. It bulk-inserts each page and feeds the server's update time into
 * the next request until a response reports no more data. On success it moves the SyncMaster
 * schedule forward, and it writes a SyncHistory entry after every run that does not throw.
 * initalSync loads the same records from a JSON string instead, while the static methods read,
 * count, update and delete rows, with getContentValue and getFromCursor mapping between objects
 * and columns.
 */
package com.tormevel.flexlibrary.content.helper.data.training;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.training.ToolboxAttendance;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.training.Provider_ToolboxAttendance;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_ToolboxAttendance implements Helper_Base
{
	public static String TAG = Helper_ToolboxAttendance.class.getSimpleName();
	
	/**
	 * Performs a synchronization of toolbox attendance records.
	 * @param context The current application context.
	 * @param cState The current state of the connection.
	 * @param sync The SyncMaster to be used for the query.
	 * @param history The SyncHistory to be saved.
	 * @param cleaSync True if this sync should get the entire list of records from the server.
	 * @throws Exception Any error that occurred during the synchronization.
	 */
	public void doSync (Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean cleaSync) throws Exception
	{		
		//Build the download request from the last sync time.
		SyncPull sp = new SyncPull ();
		// Request is an inner class of SyncPull, so it has to be created through an instance, sp.
		SyncPull.Request reqAction = sp.new Request ();
		reqAction.setAction ("download");
		reqAction.setType ("toolboxattendance");
		// lastsync is in milliseconds while the request takes seconds, so 1,700,000 ms becomes
		// 1700; integer division turns anything under 1000 ms, including a stored 0, into 0.
		reqAction.setUpdatedate (sync.getLastsync () / 1000);
		reqAction.setNewSync (true);
		
		// A clean sync, or an update date of 0, asks from update date 1 instead, so the first
		// request never carries 0.
		if (cleaSync || reqAction.getUpdatedate () == 0)
		{
			reqAction.setUpdatedate ((long) 1);
		}
		
		Boolean result = false;
		Boolean continueSync = true;
		// reqCount totals records over every page, not just the last, and is stored in the history
		// whether or not the run succeeds.
		int reqCount = 0;
		// Set just before each request, so after the loop it holds the send time of the final
		// request rather than the finish time.
		Long timestamp;
		
		try
		{
			Gson gson = new Gson ();
			
			//Instantiate an ArrayList to control the records' IDs
			ArrayList<String> control = new ArrayList<String> ();
			
			do
			{
				timestamp = System.currentTimeMillis ();
				// Cleared before every request so only a final response with result 1 can leave it
				// true; a loop that ends on code 99053 or on any other result leaves it false.
				result = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync (cState, gson.toJson (reqAction), reqAction.getQueueid ());
				
				if (syncReponse != null)
				{
					switch (syncReponse.getResult ())
					{
						case 1:
						{
							result = true;
							
							ArrayList<ToolboxAttendance> dataList = new ArrayList<ToolboxAttendance> ();
							
							if (syncReponse != null && syncReponse.getResult () == 1)
							{
								// isMore decides whether another page is requested; a result-1
								// page without more data ends the loop as a success.
								continueSync = syncReponse.isMore ();
								
								for (SyncPull.Files file: syncReponse.getFiles ())
								{
									ToolboxAttendance tb = gson.fromJson (file.getData (), ToolboxAttendance.class);
							
									// The int ID becomes a string by concatenation so it can later
									// be joined into the NOT IN list; an ID seen on several pages
									// is simply listed twice.
									control.add ("" + tb.getCourseattendanceId ());
									
									dataList.add (tb);
									reqCount ++;
								}
								
								// Each page is written before the next request, so earlier pages
								// stay stored even if a later request fails or throws.
								if (dataList.size () > 0)
									insertList (context, dataList);
									
								//Clear the list
								dataList.clear ();
								
								//Save the last updated time from the server.
								reqAction.setNewSync (false);
								// The next page starts from the server's update time rather than
								// the local one, and newSync is switched off after the first page.
								reqAction.setUpdatedate (syncReponse.getUpdateTime ());
								
								result = true;
							}
							
							break;
						}
						
						// Any result other than 1 or 99053 stops the loop, leaving result false so
						// nothing is saved to the SyncMaster.
						default:
						{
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
					continueSync = false;
			} while (continueSync);
			
			//Only if the clean up flag is set, the records currently not in the server
			//should be deleted.
			if (cleaSync && control.size () > 0 && result)
				deleteExceptIDS (context, control);
		}
		catch (Exception e)
		{
			// An exception from the network call, Gson or the provider propagates from here, so
			// neither the SyncMaster nor the history is updated for that run.
			throw e;
		}
		
		history.setRecords (reqCount);
		
		// The search name is rebuilt on the SyncMaster object even when the run fails, but it is
		// passed to saveSync only on success.
		sync.setSearchname (util_Customer.replaceVariables (context, sync.getDisplayname ()));
		
		// Success needs the last response to have result 1 and no further pages; for example, two
		// pages with isMore true then false give reqCount for both pages, history result 1 and a
		// new schedule.
		if (result && !continueSync)
		{
			history.setResult (1);
			
			sync.setLastsync (timestamp);
			// The next run is due one frequency after the final request was sent, e.g. timestamp
			// 1,000,000 plus frequency 3,600,000 gives 4,600,000.
			sync.setNextsync (timestamp + sync.getFrequency ());
			sync.setReset (sync.getReset () + 1);
			
			// reset counts successful runs; the run that takes it from 100 to 101 sets it back to
			// 0 and clears this sync's history before saving.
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
		// Reads a JSON array of SyncPull.Files from filedata instead of the network, and writes no
		// SyncHistory and deletes nothing. result turns true once the array parses to non-null,
		// even when it is empty, and that alone moves the schedule forward.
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
				
				ArrayList<ToolboxAttendance> dataList = new ArrayList<ToolboxAttendance> ();
				
				for (SyncPull.Files file: syncReponse)
				{
					ToolboxAttendance tb = gson.fromJson (file.getData (), ToolboxAttendance.class);
					
					control.add ("" + tb.getCourseattendanceId ());
					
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
			// Here lastsync is taken after the records are inserted, and the two separate clock
			// reads can differ slightly between lastsync and nextsync.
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
		// The raw list is copied into a typed array, so an element that is not a ToolboxAttendance
		// makes toArray throw ArrayStoreException; otherwise the result is always true.
		insertHistoryList (context, (ToolboxAttendance[]) dataList.toArray (new ToolboxAttendance[dataList.size ()]));
		return true;
	}
	
	//----------------------------------------------------------
	
	public static void insertHistoryList (Context context, ToolboxAttendance [] List)
	{
		// An empty array returns before any provider call.
		if (List.length == 0)
		{			
			return;
		}
		
		ArrayList<ContentValues> values = new ArrayList<ContentValues> ();
		
		for (ToolboxAttendance en: List)
		{
			values.add (getContentValue (en));
		}
		
		// All rows go to the provider in a single bulkInsert call.
		context.getContentResolver ().bulkInsert (Provider_ToolboxAttendance.CONTENT_URI, values.toArray (new ContentValues [values.size ()]));
	}
	
	//----------------------------------------------------------
	
	public static int Save (Context context, ToolboxAttendance TB)
	{
		ContentValues value = getContentValue (TB);
		
		// Updates the row whose _id equals the record's ID and returns that ID whatever number of
		// rows changed, including none.
		context.getContentResolver ().update (Provider_ToolboxAttendance.CONTENT_URI, value, "_id=\"" + TB.getCourseattendanceId () + "\"", null);
		return TB.getCourseattendanceId ();
	}
	
	//----------------------------------------------------------
	
	public static int totalCount (Context context)
	{
		int count = 0;
		
		//Count Sync items
		Cursor countCursor = context.getContentResolver ().query (Provider_ToolboxAttendance.CONTENT_URI, 
				new String[] { "count(*) AS count"}, 
				null, 
				null,
				null);
		
		// A count(*) query yields one row, so the cursor is moved onto it before column 0 is read.
		countCursor.moveToFirst ();
		count = countCursor.getInt (0);
		countCursor.close ();
		
		return count;
	}
		
	//----------------------------------------------------------
	
	public static int deleteAllRows (Context context)
	{
		// Deletes every row with no selection and returns the number removed; doSync calls it on
		// result 99053.
		return context.getContentResolver ().delete (Provider_ToolboxAttendance.CONTENT_URI, null, null);
	}		
		
	//----------------------------------------------------------
	
	public static int deleteExceptIDS (Context context, ArrayList<String> ids)
	{
		// Joins the IDs into a NOT IN list, e.g. ["5", "9"] gives _id NOT IN (5, 9), and deletes
		// every other row; doSync calls it only with a non-empty list.
		String selection = "_id NOT IN (" +
				util_String.implode (", ", ids.toArray (new String [ids.size ()])) +
				")";

		return context.getContentResolver ().delete (Provider_ToolboxAttendance.CONTENT_URI, 
				selection, 
				null);
	}
	
	//=======================================================================
	// UTILITIES
	
	private static ToolboxAttendance getFromCursor (Cursor cursor)
	{
		ToolboxAttendance t = null;
		
		// Returns null only for an empty cursor; otherwise it reads the current row, so the caller
		// must already have positioned the cursor.
		if (cursor.getCount () == 0)
			return t;
			
		//Create object
		t = new ToolboxAttendance ();
		
		t.setCourseattendanceId (cursor.getInt (cursor.getColumnIndex ("_id")));
		t.setCourseid (cursor.getInt (cursor.getColumnIndex ("courseid")));
		t.setEmployeeid (cursor.getInt (cursor.getColumnIndex ("employeeid")));
		t.setProjectid (cursor.getInt (cursor.getColumnIndex ("projectid")));
		t.setMan_topic (cursor.getString (cursor.getColumnIndex ("man_topic")));
		t.setCompletedate (cursor.getInt (cursor.getColumnIndex ("date")));
		t.setCompleted (cursor.getInt (cursor.getColumnIndex ("completed")));
		
		return t;
	}
	
	//----------------------------------------------------------
	
	private static ContentValues getContentValue (ToolboxAttendance TB)
	{
		ContentValues values = new ContentValues ();
		
		values.put ("_id", TB.getCourseattendanceId ());
		values.put ("courseid", TB.getCourseid ());
		values.put ("employeeid", TB.getEmployeeid ());
		values.put ("projectid", TB.getProjectid ());
		values.put ("man_topic", TB.getMan_topic ());
		values.put ("date", TB.getCompletedate ());
		values.put ("completed", TB.getCompleted ());
		
		return values;
	}
	
	//----------------------------------------------------------
	
	public static ToolboxAttendance [] getAttendace (Context context, int courseid)
	{
		String selection = "courseid='" + courseid + "'";
		
		Cursor cursor = context.getContentResolver ().query (Provider_ToolboxAttendance.CONTENT_URI, 
				null, 
				selection, 
				null,
				null);
		
		if (cursor != null)
		{
			// The array is sized from getCount and filled in cursor order; no matching rows give a
			// zero-length array, while a null cursor gives null.
			ToolboxAttendance [] courses = new ToolboxAttendance [cursor.getCount ()];
			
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

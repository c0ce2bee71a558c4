/*
 * Keeps a local table of discipline types in step with a server and reads it back through
 * Provider_DisciplineType. doSync posts download requests page by page and parses each returned
 * file's data as JSON into a DisciplineType. It bulk-inserts each page and moves the request's
 * update date to the update time the server returns. initalSync loads a JSON array that is passed
 * in as a string. Both update and save the SyncMaster times when they succeed. getContentValue and
 * getFromCursor use the same four column names, so rows written by a sync read back into the same
 * fields.
 */
package com.tormevel.flexlibrary.content.helper.data.hr;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.hr.DisciplineType;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.hr.Provider_DisciplineType;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_DisciplineType implements Helper_Base {
	
	public static String TAG = Helper_DisciplineType.class.getSimpleName();
	
	/**
	 * Runs the paged download. It stores new sync times only when the loop ends after a successful
	 * final page. A history row is inserted whether or not the sync succeeded, but an exception is
	 * rethrown before that insert is reached.
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
		Boolean __result=false;
		Long updatetime = System.currentTimeMillis();
		SyncPull syncPostBack = new SyncPull();
		SyncPull.Request reqAction = syncPostBack.new Request();

		reqAction.setAction("download");
		reqAction.setType("disciplineType");
		// The stored last sync is in milliseconds and is sent as seconds, so 90000 goes out as 90.
		reqAction.setUpdatedate(sync.getLastsync()/1000);
		reqAction.setNewSync(true);
		
		boolean continueSync=true;
		int reqCount=0;
		// A clean sync asks from 1, and so does a zero date: a lastsync under 1000 ms divides to
		// 0, so 999 becomes 0 and then 1.
		if (_cleanSync || (reqAction.getUpdatedate() == 0))  
		{
			reqAction.setUpdatedate(1L);
		}
		
		try {
			// Holds the id of every record received across all pages, as strings, for the NOT IN
			// delete after a clean sync.
			ArrayList<String> control= new ArrayList<String>();
			do { 
				// This is taken before each request, so after the loop it holds the time just
				// before the last page was asked for. That time becomes lastsync.
				updatetime = System.currentTimeMillis();

				// Only a successful page with more data keeps the loop going.
				continueSync=false;
				__result = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());

				if (syncReponse != null ) 
				switch (syncReponse.getResult()) {
				case 1:
					__result=true;
					ArrayList<DisciplineType> dataList = new ArrayList<DisciplineType>();
					if (( syncReponse != null) && (syncReponse.getResult() == 1))
					{
						// isMore alone decides whether another page is fetched.
						continueSync=syncReponse.isMore();
						for (SyncPull.Files file : syncReponse.getFiles()) {
							DisciplineType item = new Gson().fromJson(file.getData(), DisciplineType.class);
							control.add(item.getDisciplinetypeId()+"");
							dataList.add(item);
							reqCount++;
						}

						if (dataList.size()>0)
						{
							insertList( context, dataList) ;
						}
						
						dataList.clear();

						// Every later page is an incremental request that starts from the update
						// time the server sent with this page.
						reqAction.setNewSync(false);
						reqAction.setUpdatedate(syncReponse.getUpdateTime());
						__result=true;
					}
					break;
				case 99053:
					// server requests that all local rows be dropped
					// Empties the table and asks again for every record; after a full request it ends the loop.
					deleteAllRows( context);
					continueSync = reqAction.askAgainForEveryRecord();
					break;
				default:
					break;
				}	
			} while (continueSync);
			
			// Stale rows are removed only when the last page succeeded and at least one id
			// arrived, so a failed or empty download leaves the table as it is.
			if  (_cleanSync) 
			{
				if (control.size()>0 && __result)
				deleteExceptIDS(context, control);
			}
		} 
		catch (Exception ex) 
		{
			throw ex;
		}
		
		// The count covers every page received, including pages before a later failure.
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		
		// If the loop ends on a 99053 response, __result stays false from the start of that pass,
		// so the sync times are not moved or saved.
		if (__result && !continueSync)
		{
			history.setResult(1);
			sync.setLastsync(updatetime);
			// Next sync is lastsync plus the frequency, for example 1000 + 60000 = 61000.
			sync.setNextsync(updatetime+sync.getFrequency());
			// The counter rises once per successful sync. On the 101st it passes 100, goes back to
			// 0, and the stored history for this sync name is cleared.
			sync.setReset(sync.getReset()+1);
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
	 * Applies records from a JSON array of files without any network call or history row. If the
	 * array parses to null, nothing is inserted and the sync times stay as they are.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
		Boolean __result=false;

		try {
			int reqCount=0;
			ArrayList<String> control= new ArrayList<String>();
			SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);

			if (syncReponse != null )
			{
				__result=true;
				ArrayList<DisciplineType> dataList = new ArrayList<DisciplineType>();
				{
					for (SyncPull.Files file : syncReponse) {
						DisciplineType item = new Gson().fromJson(file.getData(), DisciplineType.class);
						control.add(item.getDisciplinetypeId()+"");
						dataList.add(item);

						reqCount++;
					}

					if (dataList.size()>0)
						insertList( context, dataList) ;
					dataList.clear();
				}
			}
		} 
		catch (Exception ex) 
		{
			throw ex;
		}
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		if (__result)
		{
			// Both times come from the clock after the data has been inserted.
			sync.setLastsync(System.currentTimeMillis());
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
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
	@SuppressWarnings("unchecked")
	public boolean insertList(Context context, @SuppressWarnings("rawtypes") ArrayList dataList ) {
		// Copies the raw list into a typed array. Every element must be a DisciplineType, or
		// toArray throws ArrayStoreException.
		insertCategoryList(context, (DisciplineType[])dataList.toArray(new DisciplineType[dataList.size()]));
		return true;
	}
	
	
	/**
	 * Turns every record into ContentValues and writes them all in one bulkInsert. An empty array
	 * returns before the provider is called.
	 */
	public static void insertCategoryList(Context context, DisciplineType[] historyList)
	{
		if (historyList.length==0)
		return;
		
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for (DisciplineType history : historyList) {
			values.add(getContentValue(history));
		}
		context.getContentResolver().bulkInsert(Provider_DisciplineType.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
	}
	
	
	 /**
	  * Counts every row, active or not, with a count(*) projection and reads the single result
	  * column.
	  */
	 public static int totalCount(Context context) {
		 Cursor countCursor = context.getContentResolver().query(Provider_DisciplineType.CONTENT_URI,
		      new String[]{"count(*) AS count"}, null, null, null);
		 countCursor.moveToFirst();
		 int count = countCursor.getInt(0);
		 countCursor.close();
		 return count;
	 }

	 /**
	  * Reads the row at the cursor's current position, so the caller must move the cursor first.
	  * It returns null only when the cursor has no rows at all.
	  */
	 private static DisciplineType getFromCursor(Cursor cursor) {
		final DisciplineType history;

		if( cursor.getCount() == 0 ) {
			history = null;
		} else {
			history = new DisciplineType();
			
			// The _id column holds the disciplinetype id, the same key that getContentValue
			// writes.
			history.setDisciplinetypeId(cursor.getInt(cursor.getColumnIndex("_id")));
			history.setName(cursor.getString(cursor.getColumnIndex("name")));
			history.setActive(cursor.getInt(cursor.getColumnIndex("active")));
			history.setDisplayorder(cursor.getInt(cursor.getColumnIndex("displayorder")));
		}
		 return history;
	 }
	 
	 private static ContentValues getContentValue(DisciplineType item)
		{
			 ContentValues values = new ContentValues();
		    
		    values.put("_id", item.getDisciplinetypeId());
		    values.put("name", item.getName());
		    values.put("active", item.getActive());
		    values.put("displayorder", item.getDisplayorder());
		   
		    
		    return values;
		}
	 
	 public static int deleteAllRows(Context context) {

			return context.getContentResolver().delete(Provider_DisciplineType.CONTENT_URI, null, null);
		}
	 

	 
	 public static int deleteExceptIDS(Context context, ArrayList<String>ids) {
		 
		 // Joins the ids into the SQL text, so [3, 7] gives _id NOT IN (3, 7) and deletes every
		 // row whose id was not received.
		 String selection = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
		return context.getContentResolver().delete(Provider_DisciplineType.CONTENT_URI,  selection, null);
	}		 
	
	 /**
	  * Finds a single row by appending the id to the content URI. It returns null when no row
	  * matches.
	  */
	 public static DisciplineType getType(Context context, int id) {
		 DisciplineType history = null;
		 
		 Cursor cursor = context.getContentResolver().query(
		 ContentUris.withAppendedId(Provider_DisciplineType.CONTENT_URI, id), null,null, null, null);
		 if( cursor != null) {
			 cursor.moveToFirst();
			 
			 history = getFromCursor(cursor);
			
			 cursor.close();
		 }
		 return history;
	 }
	 
	 /**
	  * Returns the first active row whose name equals the argument, bound as a parameter, or null
	  * when no row matches.
	  */
	 public static DisciplineType getTypebyName(Context context, String name) {
		 DisciplineType item = null;
		 
		 String whereClause = "name=? AND active='1'";
		 
		 Cursor cursor = context.getContentResolver().query(Provider_DisciplineType.CONTENT_URI, null,whereClause, new String[]{String.valueOf(name)}, null);
		 if( cursor != null)
		 {
			 cursor.moveToFirst();
			 item = getFromCursor(cursor);
			 cursor.close();
		 }
		 return item;
	 }
	 
	 /**
	  * Returns the active rows in displayorder in an array sized to the cursor count. No matches
	  * give an empty array, and a null cursor gives null.
	  */
	 public static DisciplineType[] getActive(Context context) {
		 DisciplineType[] type = null;
		 
		 String whereClause = "active='1'";
		 
		 Cursor cursor = context.getContentResolver().query(Provider_DisciplineType.CONTENT_URI, null,whereClause , null, "displayorder ASC");
		 if( cursor != null) {
			type = new DisciplineType[cursor.getCount()];

			 int i = 0;
			 cursor.moveToFirst();
			 while( cursor.isAfterLast() == false ) {
				 type[i] = getFromCursor(cursor);
				 i++; cursor.moveToNext();
			 }
			 cursor.close();
		 }
		 return type;
	 }
	 
	 /**
	  * Runs the same query as getActive but returns the rows as a list.
	  */
	 public static ArrayList<DisciplineType> getType(Context context) {
		 ArrayList<DisciplineType> type = null;
		 
		 String whereClause = "active='1'";
		 
		 Cursor cursor = context.getContentResolver().query(Provider_DisciplineType.CONTENT_URI, null,whereClause , null, "displayorder ASC");
		 if( cursor != null) {
			type = new  ArrayList<DisciplineType>();

			 cursor.moveToFirst();
			 while( cursor.isAfterLast() == false ) {
				 type.add( getFromCursor(cursor));
				 
				 cursor.moveToNext();
			 }
			 cursor.close();
		 }
		 return type;
	 }
	 
	 /**
	  * Matches rows with active above '0' whose name contains the filter anywhere, so 'ab' becomes
	  * '%ab%'. Results are sorted by name without regard to case.
	  */
	 public static ArrayList<DisciplineType> filterAllDisciplineType(Context context, String filter) {
		 ArrayList<DisciplineType> sessions = null;
		 String whereClause = "active>'0' AND ";
	        whereClause += "( "; 
	        whereClause += "name LIKE ? ";
	        whereClause += ")";
	        L.d("SESSION_PID", whereClause);
		 Cursor cursor = context.getContentResolver().query(Provider_DisciplineType.CONTENT_URI, null,whereClause , new String[]{"%" + filter + "%"}, "name COLLATE NOCASE ASC");
		 if( cursor != null) {
			sessions = new  ArrayList<DisciplineType>();

			 cursor.moveToFirst();
			 while( cursor.isAfterLast() == false ) {
				 sessions.add( getFromCursor(cursor));
				 
				 cursor.moveToNext();
			 }
			 cursor.close();
		 }
		 return sessions;
	 }
	
}

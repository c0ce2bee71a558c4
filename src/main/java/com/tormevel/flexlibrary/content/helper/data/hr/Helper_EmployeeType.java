/*
 * Downloads the list of employee types from the server and mirrors it into the employee-type
 * content provider. doSync pages through "employeetypes" downloads, bulk-inserting each page and
 * collecting every type id it sees. On a clean sync it then deletes local rows whose ids were not
 * downloaded. initalSync bulk-inserts an already fetched JSON array. The static query methods read
 * rows back into EmployeeTypes objects through getFromCursor.
 */
package com.tormevel.flexlibrary.content.helper.data.hr;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.hr.EmployeeTypes;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.hr.Provider_EmployeeType;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_EmployeeType  implements Helper_Base{
	public static String TAG = Helper_EmployeeType.class.getSimpleName();
	
	/**
	 * Unlike the time-attendance sync, this request sends no project id and no record count.
	 */
	public void doSync(Context context, ConnectionState cState,
			SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {

		SyncPull.Request reqAction = new SyncPull().new Request();

		reqAction.setAction("download");
		reqAction.setType("employeetypes");
		reqAction.setUpdatedate(sync.getLastsync()/1000);

		reqAction.setNewSync(true);
		if (_cleanSync || reqAction.getUpdatedate() == 0) {
			reqAction.setUpdatedate(1L);
		}

		reqAction.setNewSync(true);		
		boolean result = false;
		boolean continueSync = true;
		int reqCount = 0;
		Long timestamp = null;

		try {

			// Collects the ids from all pages so the clean-sync deletion compares against the full
			// download, not only the last page.
			ArrayList<String> control = new ArrayList<String>();
			do
	    	{
				timestamp = System.currentTimeMillis();
	    		
				result = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
				// The flag is cleared before each check, so a null response or an unhandled result
				// code ends the loop.
				continueSync = false;

	    		if (syncReponse != null)
	    		{
	    			switch(syncReponse.getResult())
					{
	    			case 1:

	    				ArrayList<EmployeeTypes> dataList = new ArrayList<EmployeeTypes>();
	    				if (syncReponse != null) {
		    				if (syncReponse.getResult() == 1) {
		    					// The server's "more" flag alone decides whether another page is
		    					// requested.
		    					continueSync = syncReponse.isMore();

		    					for (SyncPull.Files file : syncReponse.getFiles()) {
		    						EmployeeTypes item = new Gson().fromJson(file.getData(), EmployeeTypes.class);
		    						control.add(String.valueOf(item.getEmployeetypeId()));
		    						dataList.add(item);
		    						reqCount++;
		    					}

		    					if (dataList.size() > 0) {
		    						insertList(context, dataList);
		    					}

		    					dataList.clear();
		    					// Requests after the first send newSync false and use the server's
		    					// update time as the cursor.
		    					reqAction.setNewSync(false);
		    					reqAction.setUpdatedate(Long.valueOf(syncReponse.getUpdateTime()));
		    					reqAction.setNewSync(false);
		    					reqAction.setUpdatedate(Long.valueOf(syncReponse.getUpdateTime()));
		    					result = true;
		    				}
	    				}
	    		
						break;
					case 99053:
						// For this result code the local table is emptied. Whatever
						// askAgainForEveryRecord returns decides whether to loop again, and result
						// stays false for this pass.
						deleteAllRows(context);
						continueSync = reqAction.askAgainForEveryRecord();
	    		}
	    	}
	    }while (continueSync);
   
			// Rows that the server no longer lists are removed only after a clean sync whose last
			// page succeeded. The size check keeps the filter from being built with an empty list.
			if (_cleanSync && control.size() > 0 && result) {
				deleteExceptIDS(context, control);
	    	}
		}catch(Exception e)
		{
			throw e;
		}
		history.setRecords(reqCount);

		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		// Times are saved only when the last page succeeded and no more pages remain. Otherwise
		// the next run starts again from the old lastsync.
		if (result && !continueSync) {
			history.setResult(1);
			sync.setLastsync(timestamp);
			sync.setNextsync(timestamp + sync.getFrequency());
			// On the 101st successful save the counter passes 100, which clears this sync's
			// history and resets the count to 0.
			sync.setReset(sync.getReset() + 1);
			if (sync.getReset() > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}

			Helper_Sync.saveSync(context, sync);
		}

		// History is written on success or failure, but an exception rethrown from the loop skips
		// this step.
		Helper_SyncHistory.insert(context, history);

	}

	public void initalSync(Context context, ConnectionState cState,
			SyncMaster sync, String filedata) throws Exception {
		Boolean result = false;
		 try {
				int reqCount = 0;
    			ArrayList<String> control = new ArrayList<String>();
    			SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);
    			// If the parse yields null, result stays false and the sync record is left
    			// unchanged.
    			if (syncReponse != null)
    			{
    				result = true;
    				ArrayList<EmployeeTypes> dataList = new ArrayList<EmployeeTypes>();
    				for (SyncPull.Files file : syncReponse) {
    					EmployeeTypes item = new Gson().fromJson(file.getData(), EmployeeTypes.class);
    					control.add(String.valueOf(item.getEmployeetypeId()));
    					dataList.add(item);
    					reqCount++;
    				}
    				if (dataList.size() > 0) {
    					insertList(context, dataList);
    				}

    				dataList.clear();
    			}
		}catch(Exception e)
		{
			throw e;
		}
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		if (result) {
    		sync.setLastsync(System.currentTimeMillis());
    		sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
    		sync.setReset(sync.getReset() + 1);
    		if (sync.getReset() > 100) {
    			sync.setReset(0);
    			Helper_SyncHistory.cleanHistory(context, sync.getName());
    		}

    		Helper_Sync.saveSync(context, sync);
    	}
	}

	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		// Every element must be an EmployeeTypes for the typed array copy to succeed. The method
		// reports true whether or not anything was written.
		insertEmployeeGroupList(context, (EmployeeTypes[]) dataList.toArray(new EmployeeTypes[dataList.size()]));
		return true;
	}
	/**
	 * Converts each type to ContentValues and sends them all in a single bulkInsert. An empty
	 * array returns before the provider is called.
	 */
	public static void insertEmployeeGroupList(Context context, EmployeeTypes[] groupList)
    {
        if (groupList.length == 0)
			return;
        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        for (EmployeeTypes group : groupList) {
        	values.add(getContentValue(group));
        }
        context.getContentResolver().bulkInsert(Provider_EmployeeType.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
    }
	public static int totalCount(Context context) {
    	// The count(*) projection makes the cursor hold a single value, read from column 0.
    	Cursor countCursor = context.getContentResolver().query(Provider_EmployeeType.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
    	countCursor.moveToFirst();

    	int count = countCursor.getInt(0);

    	countCursor.close();

    	return count;
    }
	private static EmployeeTypes getFromCursor(Cursor cursor) {
    	EmployeeTypes group = null;
    	// The caller must have positioned the cursor. An empty cursor yields null.
    	if (cursor.getCount() == 0)
			return group;


        group = new EmployeeTypes();
        group.setEmployeetypeId(cursor.getInt(cursor.getColumnIndex("_id")));
        group.setName(cursor.getString(cursor.getColumnIndex("name")));
        group.setDisplayorder(cursor.getInt(cursor.getColumnIndex("displayorder")));
        group.setActive(cursor.getInt(cursor.getColumnIndex("active")));
        return group;
	}
	private static ContentValues getContentValue(EmployeeTypes item) {
        ContentValues values = new ContentValues();

        // The type id is stored as the row's _id, which is the key that deleteExceptIDS and the
        // lookups use.
        values.put("_id", item.getEmployeetypeId());
        values.put("name", item.getName());
        values.put("displayorder", item.getDisplayorder());
        values.put("active", item.getActive());
        return values;
    }
	public static int deleteAllRows(Context context) {
		// A null selection deletes every row. The method returns the number of rows deleted.
		return context.getContentResolver().delete(Provider_EmployeeType.CONTENT_URI, null, null);
	}
	public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
		// For downloaded ids 1, 2 and 5 the filter becomes "_id NOT IN (1, 2, 5)".
		String filter = "_id"+" NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
		return context.getContentResolver().delete(Provider_EmployeeType.CONTENT_URI, filter, null);

	}
	public static EmployeeTypes getEmployeeGroup(Context context, int id) {
        // Looks the row up by appending the id to the content URI instead of using a selection,
        // and returns null when nothing matches.
        Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(Provider_EmployeeType.CONTENT_URI, id), null, null, null, null);
        EmployeeTypes group = null;
        if (cursor != null) {
            cursor.moveToFirst();
            group = getFromCursor(cursor);
            cursor.close();
        }

        return group;
    }
	public static EmployeeTypes[] getEmployeeTypes(Context context) {
        Cursor cursor = context.getContentResolver().query(Provider_EmployeeType.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            // The array is sized to the row count, so an empty table gives an empty array, while a
            // null cursor gives null.
            EmployeeTypes[] groups = new EmployeeTypes[cursor.getCount()];
            int position = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                groups[position++] = getFromCursor(cursor);
                cursor.moveToNext();
            }

            cursor.close();

            return groups;
        }

        return null;
    }
	public static EmployeeTypes getGroupForId(Context context,int id) {
		String where = "_id"+ "=\""+ id + "\"";
		EmployeeTypes group = null;

		// Only the first matching row is read. The result is null when there is no match or no
		// cursor.
		Cursor cursor = context.getContentResolver().query(Provider_EmployeeType.CONTENT_URI, null, where, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			group = getFromCursor(cursor);
			cursor.close();
		}

		return group;
	}
	public static EmployeeTypes getGroupbyName(Context context,String name) {
		String selection = "name=?";
		EmployeeTypes group = null;

		// The name is passed as a bound argument. A null name becomes the text "null" through
		// String.valueOf, and only the first of several rows with the same name is returned.
		Cursor cursor = context.getContentResolver().query(Provider_EmployeeType.CONTENT_URI, null, selection, new String[]{String.valueOf(name)}, null);

		if (cursor != null) {
			cursor.moveToFirst();
			group = getFromCursor(cursor);
			cursor.close();
		}

		return group;
	
	}

	
	
}

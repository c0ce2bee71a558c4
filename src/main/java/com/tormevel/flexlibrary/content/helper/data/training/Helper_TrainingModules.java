/*
 * Keeps the device's training module table in step with the server and reads it back as
 * TrainingModule objects. doSync requests download pages in a loop and turns each returned file's
 * JSON into a model. Each page is bulk-inserted through insertList and insertEmployeeGroupList,
 * and on a clean sync every row whose id was not returned is deleted; initalSync does the same
 * from a JSON string already in hand. Both then update and save the shared SyncMaster record (last
 * and next sync times, reset counter). The query methods build selection clauses on the provider's
 * URI and map each row through getFromCursor, which reads back the columns that getContentValue
 * writes.
 */
package com.tormevel.flexlibrary.content.helper.data.training;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.training.TrainingModule;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.training.Provider_TrainingModules;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_TrainingModules implements Helper_Base {

    public static String TAG = Helper_TrainingModules.class.getSimpleName();

	/**
	 * Pulls changed training modules from the server page by page, starting from the last sync
	 * time in seconds, and records the outcome in history and sync. The SyncMaster is advanced and
	 * saved only when the last response arrived and reported no further pages. The history row is
	 * inserted on every path that does not throw.
	 */
	public void doSync(Context context, ConnectionState cState,SyncMaster sync, SyncHistory history,Boolean cleanSync) throws Exception  {
		SyncPull.Request reqAction = new SyncPull().new Request();
		reqAction.setAction("download");
		reqAction.setType("trainingmodules");
		// lastsync is in milliseconds and the request date in seconds, so a lastsync of 5000 ms is
		// sent as 5. Any value under 1000 ms divides to 0 and is raised to 1 just below.
		reqAction.setUpdatedate(sync.getLastsync()/1000);
		reqAction.setNewSync(true);
		// A clean sync, or a table never synced, asks from 1 so that every record is requested;
		// the cleanup after the loop depends on this to know the full id set.
		if (cleanSync || reqAction.getUpdatedate() == 0)
			reqAction.setUpdatedate((long) 1);
		int reqCount = 0;
		boolean result = false;
		boolean continueSync = true;
		Long timestamp;
		// Holds the id of every module received across all pages, as text, for the NOT IN clause
		// of deleteExceptIDS.
		ArrayList<String> control = new ArrayList<String>();
		try {
			do {
				// Read before each request, so after the loop lastsync marks when the final page
				// was requested rather than when inserting finished.
				timestamp = System.currentTimeMillis();
				// Both flags are reset for each page, so after the loop they describe only the
				// last response.
				result = false;
				continueSync = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
				// A null response ends the loop without marking the sync as done.
				if (syncReponse != null) {
					continueSync=syncReponse.isMore();
					SyncPull.Files[] filedata = syncReponse.getFiles();
					ArrayList<TrainingModule> dataList = new ArrayList<TrainingModule>();
					for (SyncPull.Files item : filedata) {
						TrainingModule model = new Gson().fromJson(item.getData(),TrainingModule.class);
						// Concatenating with an empty string gives the id's decimal text, so 42
						// becomes "42".
						control.add(""+model.getModulelistId());
						dataList.add(model);
						reqCount++;
					}
					if (dataList.size() > 0)
						insertList(context, dataList);
					dataList.clear();
					// Later pages are requested as continuations from the update time the server
					// returned, not from the original date.
					reqAction.setNewSync(false);
					reqAction.setUpdatedate(syncReponse.getUpdateTime());
					result = true;
				}
			} while (continueSync);
			// final cleanup actions
			if (cleanSync && control.size() > 0 && result) {
				// Runs only when at least one id arrived and the last page was received; with an
				// empty list the NOT IN clause would have no values.
				Helper_TrainingModules.deleteExceptIDS(context, control);
			}
		} catch (Exception ce) {
			throw ce;
		}
		history.setRecords(reqCount);
		// The search name is refreshed whether or not the sync succeeded.
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		if (result && continueSync == false ) {
			history.setResult(1);
			sync.setLastsync(timestamp);
			sync.setNextsync(timestamp+sync.getFrequency());		
			//reset history and maintence refresh.
			sync.setReset(sync.getReset()+1);
			// The counter rises once per completed sync. Starting from 0 it passes 100 on the
			// 101st, which clears the stored history for this sync name and restarts the count.
			if(sync.getReset() > 100){
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
		// History is written even when the sync did not complete, carrying the record count but
		// not result 1.
		Helper_SyncHistory.insert(context, history);	
	}
	
	/**
	 * Loads modules from a JSON array of files supplied by the caller instead of the network, with
	 * no cleanup of absent ids and no history row. Any non-null parse counts as success, so even
	 * an empty array advances lastsync and saves the sync.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
		Boolean result = false;
		int reqCount = 0;
		try {
			ArrayList<String> control = new ArrayList<String>();			
			SyncPull.Files[] data = new Gson().fromJson(filedata, SyncPull.Files[].class);
			if (data != null) {
				result = true;				
				ArrayList<TrainingModule> dataList = new ArrayList<TrainingModule>();
				for (SyncPull.Files item : data) {
					TrainingModule model = new Gson().fromJson(item.getData(),TrainingModule.class);
					control.add(""+model.getModulelistId());
					dataList.add(model);
					reqCount++;
				}
				if (dataList.size() > 0)
					insertList(context, dataList);
				dataList.clear();				
			}
		} catch (Exception ce) {
			throw ce;
		}
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		if (result) {
			sync.setLastsync(System.currentTimeMillis()); 
			// nextsync reads the clock a second time, so it can be a few milliseconds later than
			// lastsync plus frequency.
			sync.setNextsync(System.currentTimeMillis()+sync.getFrequency());			
			sync.setReset(sync.getReset()+1);
			if(sync.getReset() > 100){
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}			
			Helper_Sync.saveSync(context, sync);
		}
	}
	
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		// toArray into a TrainingModule array needs every element of the raw list to be a
		// TrainingModule, otherwise it throws ArrayStoreException. True is returned whatever the
		// provider does.
		Helper_TrainingModules.insertEmployeeGroupList(context, (TrainingModule[]) dataList.toArray(new TrainingModule[dataList.size()]));
		return true;
	}

    /**
     * Inserts a list of the given training modules into the content provider.
     *
     * @param context
     * @param groupList
     */
	public static void insertEmployeeGroupList(Context context, TrainingModule[] groupList) {
		// An empty array returns before the resolver is touched, so no bulkInsert is issued with
		// zero rows.
		if (groupList.length == 0) {
			return;
		}
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for (TrainingModule group : groupList) {
			values.add(getContentValue(group));
		}
		context.getContentResolver().bulkInsert(Provider_TrainingModules.CONTENT_URI,values.toArray(new ContentValues[values.size()]));
	}	
	

	public static  int totalCount(Context context){		
		// The projection asks the provider for a single aggregate column, read as column 0 of the
		// first row.
		Cursor countCursor = context.getContentResolver().query(Provider_TrainingModules.CONTENT_URI, new String[] { "count(*) AS count" }, null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count; 
	}
	
	/**
	 * Returns a training module from the given Cursor loaded from {@link Provider_TrainingModules}.
	 * The cursor needs to be already at the position of the required module and referenced in the called.
	 * If the cursor is empty (no rows from the provider), then a null is returned.
	 * @param cursor
	 * @return
	 */
	
	private static TrainingModule getFromCursor(Cursor cursor) {	
		TrainingModule item = null;
		// getCount checks the whole cursor, not the current position, so callers must already have
		// moved to a row. An empty result yields null.
		if (cursor.getCount() != 0) {
			item = new TrainingModule();
			item.setModulelistId(cursor.getInt(cursor.getColumnIndex("_id")));
			item.setName(cursor.getString(cursor.getColumnIndex("name")));
			item.setCode(cursor.getString(cursor.getColumnIndex("code")));
			item.setDescription(cursor.getString(cursor.getColumnIndex("description")));
			item.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
			item.setDays(cursor.getInt(cursor.getColumnIndex("days")));
			item.setExpiry(cursor.getInt(cursor.getColumnIndex("expiry")));
			item.setActive(cursor.getInt(cursor.getColumnIndex("active")));
            item.setDeliverymethod(cursor.getInt(cursor.getColumnIndex("deliverymethod")));
		}
		return item;
	}
	
	/**
	 * Returns a ContentValues object with all relevant training modules table fields and their values based on the provided module.
	 * @param item
	 * @return
	 */
	private static ContentValues getContentValue(TrainingModule item) {
		ContentValues values = new ContentValues();
		// The module list id is stored as the row's _id, and getFromCursor reads it back into
		// setModulelistId.
		values.put("_id", item.getModulelistId());
		values.put("name", item.getName());
		values.put("code", item.getCode());
		values.put("description", item.getDescription());
		values.put("duration", item.getDuration());
		values.put("days", item.getDays());
		values.put("expiry", item.getExpiry());
		values.put("active", item.getActive());
        values.put("deliverymethod", item.getDeliverymethod());
		return values;
	}
	
	/**
	 * Empties the existing training modules table
	 * @param context
	 */
	public static int deleteAllRows(Context context) {
		return (context.getContentResolver().delete(Provider_TrainingModules.CONTENT_URI, null, null));
	}
	
   public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
	 	// With ids "3" and "7", and implode joining them with the given separator, the clause
	 	// reads _id NOT IN (3, 7) and removes every other row.
	 	String where = "_id"
	 			+ " NOT IN ("
	 			// csv string from array
	 			+ util_String.implode(", ",ids.toArray(new String[ids.size()])) + ")";
	 	return (context.getContentResolver().delete(Provider_TrainingModules.CONTENT_URI,where, null));
   }
	/**
	 * Returns a training module for the provided module ID
	 * @param context
	 * @param moduleId db identifier for the training module, aka module list id.
	 * @return Returns the training module for the provided moduleId. Returns null if no Module for the provided ID was found.
	 */
	public static TrainingModule getModule(Context context, int moduleId) {
		// Finds the row through an id appended to the content URI, whereas getTrainingModuleForId
		// passes the id in a selection clause.
		Uri uri = ContentUris.withAppendedId(Provider_TrainingModules.CONTENT_URI, moduleId);
		Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
		if (cursor == null) {
			return null;
		} else {
			// On an empty result moveToFirst fails, but getFromCursor sees a count of 0 and
			// returns null.
			cursor.moveToFirst();
			TrainingModule module = Helper_TrainingModules.getFromCursor(cursor);
			cursor.close();
			return module;
		}
	}
	
	/**
	 * Returns a list filled with all available training modules on the device.
	 * @param context
	 * @return
	 */
	public static TrainingModule[] getAllTrainingModules(Context context) {
		Cursor cursor = context.getContentResolver().query(Provider_TrainingModules.CONTENT_URI, null, null, null, null);
		if (cursor == null) {
			return null;
		} else {
			// The array is sized from the row count and filled in cursor order; no sort order is
			// given, so the provider decides the order.
			TrainingModule[] modules = new TrainingModule[cursor.getCount()];
			cursor.moveToFirst();
			int counter = 0;
			while (!cursor.isAfterLast()) {
				modules[counter] = getFromCursor(cursor);
				cursor.moveToNext();
				counter++;
			}
			cursor.close();
			return modules;
		}
	}

    public static ArrayList<TrainingModule> getDeliveryType(Context context, int _ID) {
        // Matches modules whose delivery method equals the given value and whose active flag is
        // exactly 1, ordered by name.
        String where = "deliverymethod" + "='" + _ID + "'" + " AND "
                + "active" + "='" + 1 + "'" ;
        L.i("TM", where);
        Cursor cursor = context.getContentResolver().query(Provider_TrainingModules.CONTENT_URI,null, where, null, "name ASC");
        if (cursor == null) {
            return null;
        } else {
            L.i("TM", "Size " + cursor.getCount());
            ArrayList<TrainingModule> modules = new ArrayList<TrainingModule>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                modules.add(getFromCursor(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return modules;
        }
    }

    public static ArrayList<TrainingModule> filterModuleDelivery(Context context,String filter,int delivery) {
        String where = "deliverymethod" + "='" + delivery + "'" + " AND "
                + "active" + "='" + 1 + "'" + " AND "
                + "name" + " LIKE ?";
        L.i("TM", where);
        // The filter is bound as a LIKE argument wrapped in %, so "fire" matches any name
        // containing it, and a % or _ inside the filter acts as a wildcard.
        Cursor cursor = context.getContentResolver().query(Provider_TrainingModules.CONTENT_URI,null, where, new String[]{"%" + filter + "%"}, "name ASC");
        if (cursor == null) {
            return null;
        } else {
            ArrayList<TrainingModule> modules = new ArrayList<TrainingModule>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                modules.add(getFromCursor(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return modules;
        }
    }

	/**
	 * Returns a list filled with all available training modules on the device.
	 * @param context
	 * @return
	 */
	public static ArrayList<TrainingModule> getAll(Context context) {
		Cursor cursor = context.getContentResolver().query(Provider_TrainingModules.CONTENT_URI, null, null, null, "name ASC");
		if (cursor == null) {
			return null;
		} else {
			ArrayList<TrainingModule> modules = new ArrayList<TrainingModule>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				modules.add(getFromCursor(cursor));
				cursor.moveToNext();
			}
			cursor.close();
			return modules;
		}
	}
	
	/**
	 * Returns a list filled with all active training modules on the device.
	 * @param context
	 * @return
	 */
	public static ArrayList<TrainingModule> getAllActive(Context context) {
		 
		// Uses greater than 0 rather than equal to 1, so any positive active value counts here.
		String where = "active" + ">'" + 0 + "'";

		Cursor cursor = context.getContentResolver().query(Provider_TrainingModules.CONTENT_URI,null, where, null, "name ASC");
		if (cursor == null) {
			return null;
		} else {
			ArrayList<TrainingModule> modules = new ArrayList<TrainingModule>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				modules.add(getFromCursor(cursor));
				cursor.moveToNext();
			}
			cursor.close();
			return modules;
		}
	}
	
	/**
	 * Returns a training modules from list with given ID
	 * @param context
	 * @param _ID
	 * @return
	 */
	public static TrainingModule getTrainingModuleForId(Context context, int _ID) {
		String where = "_id" + "=\"" + _ID + "\"";
		Cursor cursor = context.getContentResolver().query(Provider_TrainingModules.CONTENT_URI,null, where, null, null);
		if (cursor == null) {
			return null;
		} else {
			cursor.moveToFirst();
			TrainingModule module = Helper_TrainingModules.getFromCursor(cursor);
			cursor.close();
			return module;
		}
	}
	
	/**
	 * Returns a training module from list by it's name
	 * @param context
	 * @param name
	 * @return
	 */
	public static TrainingModule getTrainingModulebyName(Context context, String name) {
		String where = "name" + "=?";
		// If several modules share the name, the first row the provider returns is used.
		Cursor cursor = context.getContentResolver().query(Provider_TrainingModules.CONTENT_URI,null, where, new String[]{String.valueOf(name)}, null);
		if (cursor == null) {
			return null;
		} else {
			cursor.moveToFirst();
			TrainingModule module = Helper_TrainingModules.getFromCursor(cursor);
			cursor.close();
			return module;
		}
	}
	
	/**
	 * Returns a list of filtered training modules
	 * @param context
	 * @param filterCriteria
	 * @return
	 */
	public static ArrayList<TrainingModule> filterAllTrainingModules(Context context, String filterCriteria) {
		String where = "active" + ">'" + 0 + "'" + " AND ";
		where += "  ( " + "name" + " LIKE ? " + " )";
		L.d("SESSION_PID", where);
		// COLLATE NOCASE orders names without regard to case, so "apple" sorts before "Banana",
		// where a plain name ASC would put it after.
		Cursor cursor = context.getContentResolver().query(Provider_TrainingModules.CONTENT_URI,null, where, new String[]{"%" + filterCriteria + "%"}, "name COLLATE NOCASE ASC");
		if (cursor == null) {
			return null;
		} else {
			ArrayList<TrainingModule> modules = new ArrayList<TrainingModule>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				modules.add(getFromCursor(cursor));
				cursor.moveToNext();
			}
			cursor.close();
			return modules;
		}
	}
 
}

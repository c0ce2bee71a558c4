/*
 * Keeps a local content-provider table of stock level records in step with a remote system,
 * following the same request, page, insert and schedule steps as the stock items helper. doSync
 * posts paged "stocklevels" download requests and bulk-inserts each page; initalSync loads one
 * JSON array without network paging. Both then update and save the SyncMaster schedule.
 * getContentValue and getFromCursor share the seven-column mapping, and the only reads are the row
 * count and a lookup by id.
 */
package com.tormevel.flexlibrary.content.helper.data.stock;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.stock.Stock_Levels;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.stock.Provider_StockLevels;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_StockLevels implements Helper_Base {
	public static String TAG = Helper_StockLevels.class.getSimpleName();
	
	/**
	 * Fetches records since last update and updates many entries
	 * @param context
	 * @param cState
	 * @param sync
	 * @param history
	 * @param _cleanSync - if set to true sync from the start and remove records no longer on the remote system
	 * @throws Exception 
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
		SyncPull pull = new SyncPull();
		SyncPull.Request reqAction =pull.new Request();
		reqAction.setAction("download");
		reqAction.setType("stocklevels");
		// Last sync time in ms is sent as seconds; for example 5000 becomes 5, and anything under
		// 1000 becomes 0.
		reqAction.setUpdatedate(sync.getLastsync()/1000);
		reqAction.setNewSync(true);
		// A clean sync or a zero start time asks from 1 instead of 0.
		if (_cleanSync || reqAction.getUpdatedate() == 0) {
			reqAction.setUpdatedate((long) 0 + 1);
    	}
    	
		
		Long newUpdate = (long) 0;
		Boolean result = false;
		Boolean continueSync = true;
		int reqCount = 0;
		try {
			ArrayList<String> control = new ArrayList<String>();
			do {
		    	// Each pass records its start time; after the loop this is the time the last
		    	// request began, which is saved as lastsync on success.
		    	newUpdate = System.currentTimeMillis();
				String requestdata = new Gson().toJson(reqAction);
		    	// result and continueSync are cleared on every pass, so each response must set
		    	// them again; a null response or an unknown code leaves both false and ends the
		    	// loop.
		    	result = false;
		    	SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, requestdata, reqAction.getQueueid());
		    	continueSync = false;
		    	if (syncReponse != null) {
			    	switch (syncReponse.getResult()) {
			    		case 1:
			    			result = true;
			    			ArrayList<Stock_Levels> dataList = new ArrayList<Stock_Levels>();
			    			if (syncReponse != null && syncReponse.getResult() == 1) {
			    				// The loop continues only while the server reports more pages; any
			    				// other response ends it.
			    				continueSync = syncReponse.isMore();
			    				for (SyncPull.Files file: syncReponse.getFiles()) {
			    					Stock_Levels item = new Gson().fromJson(file.getData(), Stock_Levels.class);
			    					// The int id is turned into decimal text for the NOT IN list
			    					// used after a clean sync.
			    					control.add(item.getStocklevelsId() + "");
			    					dataList.add(item);
			    					reqCount++;
			    				}
			    				if (dataList.size() > 0) {
			    					insertList(context, dataList);
			    				}
			    				dataList.clear();
			    				// Later pages are requested from the server's update time, with
			    				// newSync off.
			    				reqAction.setNewSync(false);
			    				reqAction.setUpdatedate(syncReponse.getUpdateTime());
			    				result = true;
			    			}
			    			break;
			    		// Since result was cleared before the switch, a loop that ends on this
			    		// response is not counted as a success.
			    		case 99053:
			    			// remote asks for a clean table
			    			deleteAllRows(context);
			    			continueSync = reqAction.askAgainForEveryRecord();
			    			break;
			    		default:
			    			break;
			    	}
		    	}
			} while (continueSync);
			
			// IF SYNC WAS CLEAN REMOVE ANY RECORDS NO LONGER ON REMOTE SYSTEM
			if (_cleanSync && control.size() > 0 && result) {
				deleteExceptIDS(context, control);
			}
		} catch (Exception ex) {
			// Rethrowing skips the history and schedule writes below.
			throw ex;
		}
    
    // reqCount is the total number of records over every page of this run.
    history.setRecords(reqCount);
    sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

    // On success the next run is due one frequency after newUpdate, and after the 101st success
    // since the last cleanup, reset returns to 0 and the history for this sync name is cleaned.
    if (result && !continueSync) {
    	history.setResult(1);
    	sync.setLastsync(newUpdate);
    	sync.setNextsync(newUpdate + sync.getFrequency());
    	sync.setReset(sync.getReset() + 1);
    	if (sync.getReset() > 100) {
    		sync.setReset(0);
    		Helper_SyncHistory.cleanHistory(context, sync.getName());
    	}
    	Helper_Sync.saveSync(context, sync);
    }
    // A history row is inserted for every run that does not throw; its result is 1 only on
    // success.
    Helper_SyncHistory.insert(context, history);
	}
	/**
	 * does the initial synch with data from the json
	 * @param context
	 * @param cState
	 * @param sync
	 * @param filedata
	 * @throws Exception 
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
			Boolean result = false;
			int reqCount = 0;
			try {
				ArrayList<String> control = new ArrayList<String>();
				// filedata is a JSON array of Files whose data holds one Stock_Levels each; null
				// input gives null, so nothing is inserted and the schedule is not touched.
				SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);
			
	    			if (syncReponse != null) {
	    				result = true;
	    				ArrayList<Stock_Levels> dataList = new ArrayList<Stock_Levels>();
	    				for (SyncPull.Files file: syncReponse) {
	    					Stock_Levels item = new Gson().fromJson(file.getData(), Stock_Levels.class);
	    					control.add(item.getStocklevelsId() + "");
	    					dataList.add(item);
	    					reqCount++;
	    				}
	    				if (dataList.size() > 0) {
	    					insertList(context, dataList);
	    				}
	    				dataList.clear();
	    			}
			
			} catch (Exception ex) {
				throw ex;
			}
	    sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
	    if (result) {
	    	// lastsync is taken after the inserts, and no history row is written here, unlike
	    	// doSync.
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
	/**
	 * insert list into database
	 * 
	 */
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		// Copies the raw list into a Stock_Levels array for one bulk insert; it returns true
		// whatever was written.
		insertHistoryList(context, (Stock_Levels[]) dataList.toArray(new Stock_Levels[dataList.size()]));
		return true;
	}
	/**
	 * Insert Array of history into Database
	 * @param context
	 * @param historyList
	 */
	public static void insertHistoryList(Context context, Stock_Levels[] historyList) {
			// An empty array returns without calling the provider.
			if (historyList.length == 0) {
				return;
		    }
		    ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		    for (Stock_Levels history : historyList) {
		      values.add(getContentValue(history));
		    }
		    context.getContentResolver().bulkInsert(Provider_StockLevels.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
	}
	

	
	/**
	 * returns number of records in table
	 * @param context
	 * @return
	 */
	public static int totalCount(Context context) {
		// Reads the single count(*) row at column 0, then closes the cursor.
		Cursor countCursor = context.getContentResolver().query(Provider_StockLevels.CONTENT_URI, new String[] {"count(*) AS count"}, null, null, null);
		  countCursor.moveToFirst();
		  int count = countCursor.getInt(0);
		  countCursor.close();
		  return count;
	}
	
	
	
	
	/**
	 * returns items from cursor
	 * @param cursor
	 * @return
	 */
	private static Stock_Levels getFromCursor(Cursor cursor) {
	  Stock_Levels item = null;
	  // Gives null for an empty cursor; otherwise it maps the current row. itemid is catid,
	  // currentlevels is currentlevel, usedlevels is usedlevel and restock is rlevel.
	  if (cursor.getCount() != 0) {
		  	item = new Stock_Levels();
		    item.setStocklevelsId(cursor.getInt(cursor.getColumnIndex("_id")));
		    item.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
		    item.setCatid(cursor.getInt(cursor.getColumnIndex("itemid")));
		    item.setCurrentlevel(cursor.getInt(cursor.getColumnIndex("currentlevels")));
		    item.setUsedlevel(cursor.getInt(cursor.getColumnIndex("usedlevels")));
		    item.setRlevel(cursor.getInt(cursor.getColumnIndex("restock")));
		    item.setActive(cursor.getInt(cursor.getColumnIndex("active")));
	  }
	  return item;
	}
	/**
	 * Returns ContentValue
	 * @param item
	 * @return
	 */
	private static ContentValues getContentValue(Stock_Levels item) {
		  ContentValues values = new ContentValues();
		  // These keys must stay in step with the columns read in getFromCursor.
		  values.put("_id", item.getStocklevelsId());
		  values.put("projectid", item.getProjectid());
		  values.put("itemid", item.getCatid());
		  values.put("currentlevels", item.getCurrentlevel());
		  values.put("usedlevels", item.getUsedlevel());
		  values.put("restock", item.getRlevel());
		  values.put("active", item.getActive());
		  return values;
	}
	
	
	/**
	 * remove all entries from database
	 * @param context
	 * @return
	 */
	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(Provider_StockLevels.CONTENT_URI, null, null);
	}

	
	
	/**
	 * remove all entries from database excluding those in id array
	 * @param context
	 * @param ids
	 * @return
	 */
	public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
		// Every row whose _id is not among the ", "-joined ids is deleted.
		String where = "_id" + " NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()]))  + ")";
		
		return context.getContentResolver().delete(Provider_StockLevels.CONTENT_URI, where, null);
		
	}
	
	/***********************************************
	 * SPECIFIC SETS
	 ***********************************************/
/**
 * returns the item with the given id
 * @param context
 * @param id
 * @return
 */
	public static Stock_Levels getItemDetails(Context context, int id) {
		Stock_Levels item = null;
		// The id is appended to the content URI; if no row matches, getFromCursor returns null.
		Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(Provider_StockLevels.CONTENT_URI, id), null, null, null, null);
    if (cursor != null) {
	    cursor.moveToFirst();
	    item = getFromCursor(cursor);
	    cursor.close();
    }
    return item;
	}
}

/*
 * Keeps a local content-provider table of stock item records in step with a remote system and
 * reads it back. doSync posts paged download requests through util_Network, turns each returned
 * file's JSON into a Stock_Items and bulk-inserts each page; initalSync does the same from one
 * JSON array with no network call. Both then advance and save the SyncMaster schedule. Every write
 * goes through getContentValue and every read through getFromCursor, which map the same fifteen
 * columns, so a column change must be made in both. The query methods return a single item, or
 * arrays built by walking a cursor.
 */
package com.tormevel.flexlibrary.content.helper.data.stock;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.stock.Stock_Items;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.stock.Provider_StockItems;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_StockItems implements Helper_Base{
	public static String TAG = Helper_StockItems.class.getSimpleName();
	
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
		// Request is an inner class, so it can only be created through a SyncPull instance.
		SyncPull.Request reqAction =pull.new Request();
		reqAction.setAction("download");
		reqAction.setType("stockcategories");
		// The stored last sync time is divided by 1000, so the request carries seconds; for
		// example 5000 ms is sent as 5.
		reqAction.setUpdatedate(sync.getLastsync()/1000);
		reqAction.setNewSync(true);
		// A clean sync, or a run with no stored time, asks from 1 instead of 0. A stored time
		// under 1000 ms also divides to 0 and takes this path.
		if (_cleanSync || reqAction.getUpdatedate() == 0) {
			reqAction.setUpdatedate((long) 0 + 1);
    	}
    	
		
		// Set at the start of each request, so after the loop it holds the time the last request
		// began; on success that becomes the saved lastsync.
		Long newUpdate = (long) 0;
		Boolean result = false;
		Boolean continueSync = true;
		int reqCount = 0;
		try {
			// Collects every id received across all pages, as strings, for the delete after a
			// clean sync.
			ArrayList<String> control = new ArrayList<String>();
			do {
		    	newUpdate = System.currentTimeMillis();
				// Serialised again on each pass so that the updatedate and newSync values changed
				// by the previous page are sent.
				String requestdata = new Gson().toJson(reqAction);
		    	// A null response ends the loop and marks the run as not completed.
		    	SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, requestdata, reqAction.getQueueid());
		    	if (syncReponse == null) {
		    		result = false;
		    		continueSync = false;
		    	}
		    	if (syncReponse != null) {
			    	switch (syncReponse.getResult()) {
			    		case 1:
			    			result = true;
			    			ArrayList<Stock_Items> dataList = new ArrayList<Stock_Items>();
			    			if (syncReponse != null && syncReponse.getResult() == 1) {
			    				// Paging goes on only while the server reports more records.
			    				continueSync = syncReponse.isMore();
			    				for (SyncPull.Files file: syncReponse.getFiles()) {
			    					Stock_Items item = new Gson().fromJson(file.getData(), Stock_Items.class);
			    					// The int id is appended to an empty string to get its decimal
			    					// text for the NOT IN list.
			    					control.add(item.getStockcategoryId() + "");
			    					dataList.add(item);
			    					reqCount++;
			    				}
			    				// A page with no files writes nothing, but still moves updatedate
			    				// forward below.
			    				if (dataList.size() > 0) {
			    					insertList(context, dataList);
			    				}
			    				dataList.clear();
			    				// After the first page, newSync is turned off and the next request
			    				// starts from the server's update time, so each page follows on
			    				// from the previous one.
			    				reqAction.setNewSync(false);
			    				reqAction.setUpdatedate(syncReponse.getUpdateTime());
			    				result = true;
			    			}
			    			break;
			    		// Empties the table and asks again for every record; after a full request it ends the loop.
			    		case 99053:
			    			// remote asks for a clean table
			    			deleteAllRows(context);
			    			continueSync = reqAction.askAgainForEveryRecord();
			    			break;
			    		default:
			    			// Any other result code ends the loop as a failure, so lastsync is not
			    			// advanced.
			    			result = false;
			    			continueSync = false;
			    			break;
			    	}
		    	}
			} while (continueSync);
			
			// IF SYNC WAS CLEAN REMOVE ANY RECORDS NO LONGER ON REMOTE SYSTEM
			if (_cleanSync && result && control.size() > 0) {
				deleteExceptIDS(context, control);
			}
		} catch (Exception ex) {
			// The exception is rethrown unchanged, so neither the history row nor the sync
			// schedule below is written when a request or insert throws.
			throw ex;
		}
    
    // reqCount counts records over all pages; for example pages of 50 and 20 records give 70.
    history.setRecords(reqCount);
    // Set on every run that gets this far, but only stored through saveSync below when the run
    // succeeds.
    sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

    // A run counts as a success only when the last handled response succeeded and no further page
    // is pending.
    if (result && !continueSync) {
    	history.setResult(1);
    	sync.setLastsync(newUpdate);
    	// The next run is due one frequency after the saved time; for example newUpdate 10,000
    	// with frequency 3,600 gives 13,600.
    	sync.setNextsync(newUpdate + sync.getFrequency());
    	// reset counts successful runs; when it passes 100 (the 101st run since the last cleanup)
    	// it goes back to 0 and the history for this sync name is cleaned.
    	sync.setReset(sync.getReset() + 1);
    	if (sync.getReset() > 100) {
    		sync.setReset(0);
    		Helper_SyncHistory.cleanHistory(context, sync.getName());
    	}
    	Helper_Sync.saveSync(context, sync);
    }
    // A history row is written for every run that does not throw, failed ones included; only a
    // successful run has its result set to 1.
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
			// filedata must be a JSON array of Files whose data field holds one Stock_Items as
			// JSON. Gson returns null for null input, in which case nothing is written and the
			// schedule is left alone.
			SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);

    			if (syncReponse != null) {
    				result = true;
    				ArrayList<Stock_Items> dataList = new ArrayList<Stock_Items>();
    				for (SyncPull.Files file: syncReponse) {
    					Stock_Items item = new Gson().fromJson(file.getData(), Stock_Items.class);
    					control.add(item.getStockcategoryId() + "");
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
    	// Unlike doSync, lastsync is taken after the inserts, and no history row is written.
    	// currentTimeMillis is read twice, so nextsync can be a few ms later than lastsync plus
    	// frequency.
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
		// The raw list is copied into a Stock_Items array; an element of another type makes
		// toArray throw ArrayStoreException. It returns true whether or not any row was written.
		insertHistoryList(context, (Stock_Items[]) dataList.toArray(new Stock_Items[dataList.size()]));
		return true;
	}
	/**
	 * Insert Array of history into Database
	 * @param context
	 * @param historyList
	 */
	public static void insertHistoryList(Context context, Stock_Items[] historyList) {
			// An empty array returns before the content resolver is touched.
			if (historyList.length == 0) {
				return;
		    }
		    ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		    for (Stock_Items history : historyList) {
		      values.add(getContentValue(history));
		    }
		    // The whole page goes to the provider in a single bulkInsert, with _id taken from the
		    // remote id.
		    context.getContentResolver().bulkInsert(Provider_StockItems.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
	}
	
	/**
	 * updates the item in the database and returns its id
	 * @param context
	 * @param item
	 * @return
	 */
	public static int Save(Context context, Stock_Items item) {
		ContentValues value = getContentValue(item);
		// Only updates an existing row with that _id; if none matches, nothing is written, and the
		// id is still returned.
		context.getContentResolver().update(Provider_StockItems.CONTENT_URI,value, "_id" + "=\"" + item.getStockcategoryId() + "\"", null);
		return item.getStockcategoryId();
	}

	
	/**
	 * returns number of records in table
	 * @param context
	 * @return
	 */
	public static int totalCount(Context context) {
		// A count(*) projection yields one row whose column 0 is the row count; the cursor is
		// closed before returning.
		Cursor countCursor = context.getContentResolver().query(Provider_StockItems.CONTENT_URI, new String[] {"count(*) AS count"}, null, null, null);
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
	private static Stock_Items getFromCursor(Cursor cursor) {
	  Stock_Items item = null;
	  // Returns null for an empty cursor; otherwise it reads whatever row the cursor is on, so
	  // callers must position it first. Column names differ from the field names in places:
	  // groupid is group, eqcats is machines and barcode is productbarcode.
	  if (cursor.getCount() != 0) {
		  	item = new Stock_Items();
		    item.setStockcategoryId(cursor.getInt(cursor.getColumnIndex("_id")));
		    item.setName(cursor.getString(cursor.getColumnIndex("name")));
		    item.setPartno(cursor.getString(cursor.getColumnIndex("partno")));
		    item.setGroup(cursor.getInt(cursor.getColumnIndex("groupid")));
		    item.setRestock(cursor.getInt(cursor.getColumnIndex("restock")));
		    item.setUnitprice(cursor.getString(cursor.getColumnIndex("unitprice")));
		    item.setLeadtime(cursor.getString(cursor.getColumnIndex("leadtime")));
		    item.setSupplier(cursor.getInt(cursor.getColumnIndex("supplier")));
		    item.setMachines(cursor.getString(cursor.getColumnIndex("eqcats")));
		    item.setNotes(cursor.getString(cursor.getColumnIndex("notes")));
		    item.setDisplayorder(cursor.getInt(cursor.getColumnIndex("displayorder")));
		    item.setActive(cursor.getInt(cursor.getColumnIndex("active")));
		    item.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
		    item.setProductbarcode(cursor.getString(cursor.getColumnIndex("barcode")));
		    item.setLocation(cursor.getString(cursor.getColumnIndex("location")));
	  }
	  return item;
	}
	/**
	 * Returns ContentValue
	 * @param item
	 * @return
	 */
	private static ContentValues getContentValue(Stock_Items item) {
		  // The column keys here must match those read in getFromCursor, or saved values will not
		  // read back.
		  ContentValues values = new ContentValues();
		  values.put("_id", item.getStockcategoryId());
		  values.put("name", item.getName());
		  values.put("partno", item.getPartno());
		  values.put("groupid", item.getGroup());
		  values.put("restock", item.getRestock());
		  values.put("unitprice", item.getUnitprice());
		  values.put("leadtime", item.getLeadtime());
		  values.put("supplier", item.getSupplier());
		  values.put("eqcats", item.getMachines());
		  values.put("notes", item.getNotes());
		  values.put("displayorder", item.getDisplayorder());
		  values.put("active", item.getActive());
		  values.put("photo", item.getPhoto());
		  values.put("barcode", item.getProductbarcode());
		  values.put("location", item.getLocation());
		  return values;
	}
	
	
	/**
	 * remove all entries from database
	 * @param context
	 * @return
	 */
	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(Provider_StockItems.CONTENT_URI, null, null);
	}

	
	
	/**
	 * remove all entries from database excluding those in id array
	 * @param context
	 * @param ids
	 * @return
	 */
	public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
		// The ids are joined with ", " into the NOT IN list; any row whose _id is not in the list
		// is deleted.
		String where = "_id" + " NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()]))  + ")";
		
		return context.getContentResolver().delete(Provider_StockItems.CONTENT_URI, where, null);
		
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
	public static Stock_Items getItemDetails(Context context, int id) {
		Stock_Items item = null;
		// withAppendedId adds the id to the content URI, so the provider is asked for that single
		// row.
		Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(Provider_StockItems.CONTENT_URI, id), null, null, null, null);
    if (cursor != null) {
	    // An empty cursor makes getFromCursor return null, so a missing id gives null.
	    cursor.moveToFirst();
	    item = getFromCursor(cursor);
	    cursor.close();
    }
    return item;
	}
	/**
	 * returns the item with partno or barcode
	 * @param context
	 * @param partno
	 * @return
	 */
	public static Stock_Items getPartNo(Context context, String partno) {
		Stock_Items item = null;
		// The value is matched against both the partno and barcode columns. If several rows match,
		// the first row the provider returns is used.
		String where = "partno" + "=?" + " OR " + "barcode" + "=?";
		String[] whereArgs = new String[] {String.valueOf(partno), String.valueOf(partno)};
		Cursor cursor = context.getContentResolver().query(Provider_StockItems.CONTENT_URI, null, where, whereArgs, null);
    if (cursor != null) {
	    cursor.moveToFirst();
	    item = getFromCursor(cursor);
	    cursor.close();
    }
    return item;
	}
	/**
	 * returns the active items with the given ids sorted by position
	 * @param context
	 * @param ids
	 * @return
	 */
	public static Stock_Items[] getIDS(Context context, String[] ids) {
		// The ids go into the IN list as given. Only rows with active '1' are returned, ordered by
		// displayorder and not by the order of ids; ids with no active row are left out.
		String where = "active" + "=" + "\'1\' AND " + "_id" + " IN (" + util_String.implode(", ", ids)  + " )";
		Cursor cursor = context.getContentResolver().query(Provider_StockItems.CONTENT_URI, null, where, null, "displayorder" + " ASC");
		if (cursor != null) {
	    // The array is sized from the row count, so no matches give a zero-length array; null is
	    // returned only when the provider gives no cursor.
	    Stock_Items[] itemss = new Stock_Items[cursor.getCount()];
	    int counter = 0;
	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	      itemss[counter] = getFromCursor(cursor);
	      counter++;
	      cursor.moveToNext();
	    }
	    cursor.close();
	    return itemss;
	  }
	  return null;
}
	/**
	 * returns all items in specific group sorted by position
	 * @param context
	 * @param groupid
	 * @return
	 */
	public static Stock_Items[] getAllInGroup(Context context, int groupid) {
		// Only active rows of the group are returned, with groupid compared as a quoted literal
		// and the rows sorted by displayorder.
		String where = "active" + " =" + "\'1\' AND " + "groupid" + "=" + "\'" + groupid+ "\'";
		Cursor cursor = context.getContentResolver().query(Provider_StockItems.CONTENT_URI, null, where, null, "displayorder" + " ASC");
		
		if (cursor != null) {
	    Stock_Items[] itemss = new Stock_Items[cursor.getCount()];
	    int counter = 0;
	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	      itemss[counter] = getFromCursor(cursor);
	      counter++;
	      cursor.moveToNext();
	    }
	    cursor.close();
	    return itemss;
	  }
	  return null;
}
	
	/**
	 * do a search filter on items in group
	 * @param context
	 * @param groupid
	 * @param filter
	 * @return
	 */
	public static Stock_Items[] getAllinGroupFilter(Context context, int groupid, String filter) {
		String where = "active" + " =" + "\'1\'" + " AND " + "groupid" + "=" + "\'" + groupid + "\'" + " AND" ;
		where += "  ( " + "name" + " LIKE ? OR " + "partno" + " LIKE ? " + " )";
		// The filter is wrapped in % for a substring match on name or partno and passed as bound
		// arguments, so any % or _ it contains acts as a wildcard.
		String[] whereArgs = new String[] {"%" + filter + "%", "%" + filter + "%"};
		// No sort order is given, so rows come back in the provider's default order.
		Cursor cursor = context.getContentResolver().query(Provider_StockItems.CONTENT_URI, null, where, whereArgs, null);
		if (cursor != null) {
	    Stock_Items[] itemss = new Stock_Items[cursor.getCount()];
	    int counter = 0;
	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	      itemss[counter] = getFromCursor(cursor);
	      counter++;
	      cursor.moveToNext();
	    }
	    cursor.close();
	    return itemss;
	  }
	  return null;
}
	

}

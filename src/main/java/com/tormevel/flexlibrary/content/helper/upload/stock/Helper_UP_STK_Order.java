/*
 * Moves stock order rows from the Push_STK_Order content provider to a server or to a file, and
 * reads and writes those rows for the rest of the app. doSync and doExport both start from
 * getPush, which loads the rows whose submitted column is '1'. doSync sends them in one upload
 * request and deletes each row the server accepts, so rows it does not accept stay queued for the
 * next run. doExport writes them as text lines and leaves them in the provider. getFromCursor maps
 * a provider row to UP_STK_Order, and the two ContentValues builders map it back: one keeps the
 * local _id for bulk copies, and the other lets the provider assign the id and stamps the current
 * time.
 */
package com.tormevel.flexlibrary.content.helper.upload.stock;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.stock.UP_STK_Order;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.stock.Push_STK_Order;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public class Helper_UP_STK_Order implements Helper_Base {
	
	public static String TAG = Helper_UP_STK_Order.class.getSimpleName();
	
	/**
	 * Builds one request of type "StockOrder" from every submitted row, with each row's toString
	 * as a file entry. It then records the outcome in history and, on success, reschedules the
	 * sync. Any exception from the push is rethrown, and the history insert at the end is then
	 * skipped.
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
		UP_STK_Order[] items = getPush(context);	
		
		Boolean _PROCESS = true;	
		// With no rows to send, __result stays true, so an empty queue still counts as a
		// successful sync and moves the next sync time forward.
		if (items == null || items.length == 0) _PROCESS = false;
		SyncPush push = new SyncPush();
		SyncPush.Request reqAction = push.new Request();
		reqAction.setAction("upload");
		reqAction.setType("StockOrder");
		
		String jsonString = null;	
		SyncPush.Response syncReponse = null;
		Boolean __result = true;
		int reqCount = 0;
		
		if (_PROCESS){
			// Starts from failure, so a null response or an overall result other than 1 leaves the
			// history result unset and does not save the sync.
			__result = false;
			try {
				SyncPush.Files[] requests = new SyncPush.Files[items.length];
		    	int f = 0;
		    	for (UP_STK_Order item : items) {   	
		    		Log.i("STK_PUSH", item.toString());
		    		// Files is an inner class, so each entry needs an enclosing SyncPush instance.
		    		SyncPush.Files temp_File = Objects.requireNonNull(new SyncPush()).new Files();
		    		temp_File.setData(item.toString());
		    		requests[f] = temp_File;
		    		f++;
		    	}
		    	if (requests.length > 0){
			    	reqAction.setItems(requests);
					jsonString = reqAction.toString();
					syncReponse = util_Network.pushSync(cState, jsonString);
					// The overall result of 1 means the request was handled. Each returned entry
					// then carries its own result and the local id it refers to.
					if (syncReponse != null && syncReponse.getResult() == 1){
						__result = true;
						// remove every row the server accepted
						for (SyncPush.PushResult file : syncReponse.getFiles()) {
							// Only entries with result 1 are deleted; the others keep
							// submitted='1' and are picked up again by getPush next time. reqCount
							// counts every returned entry, accepted or not.
							if (file.getResult() == 1){
								deleteID(context, file.getLocalid());
							}
							reqCount++;
						}
					}
		    	}
			} catch (Exception e) {
            	throw e;
			}
		}
		
		history.setRecords(reqCount);
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		if (__result){
        	history.setResult(1);
        	sync.setLastsync(System.currentTimeMillis());
			// The frequency is added to the millisecond clock, so it is read in the same units as
			// System.currentTimeMillis.
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			// The counter rises by one on each successful sync. Starting from 0, the 101st success
			// takes it to 101, which is over 100, so it wraps to 0 and the stored history for this
			// sync name is cleaned once.
			sync.setReset(sync.getReset() + 1);
			if (sync.getReset() > 100){
				sync.setReset(0);
            	Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
			Helper_Sync.saveSync(context, sync);
        }		
        // The history row is written whether or not the push succeeded, with reqCount as the
        // record count.
        Helper_SyncHistory.insert(context, history);
	}
	
	/**
	 * Writes each submitted row's toString as one line of a file named StockOrder in the
	 * Flex/Export folder on external storage. Submitted rows are not deleted or changed, so
	 * repeated exports write the same queue again. Nothing is written when there are no submitted
	 * rows.
	 */
	public void doExport(Context context, ConnectionState cState, SyncMaster sync) throws Exception {
		UP_STK_Order[] items = getPush(context);	
		
		Boolean _PROCESS = true;	
		if (items == null || items.length == 0) _PROCESS = false;
		
		String fileName = "StockOrder";
		try {
			if (_PROCESS){
				String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "/" + "Flex" + "/" + "Export" + "/";
				ArrayList<String> _write = new ArrayList<String>();
				SyncPush.Files[] requests = new SyncPush.Files[items.length];
		    	int f = 0;
		    	for (UP_STK_Order item : items) {  
		    		SyncPush.Files temp_File = Objects.requireNonNull(new SyncPush()).new Files();
		    		temp_File.setData(item.toString());
		    		requests[f] = temp_File;	    		
		    		f++;
		    		_write.add(item.toString());
		    	}
		    	
		    	if (_write.size()> 0) {
		    		File dirr = new File(fullPath);
					if (!dirr.exists()){
						// mkdirs creates any missing parent folders as well.
						dirr.mkdirs();
					}
					File filename = new File(fullPath, fileName);
					if (filename.exists()){
						// Removes the previous export, so the file holds only this run's rows.
						filename.delete();
					}
					FileWriter logWriter = new FileWriter(filename);
					BufferedWriter out = new BufferedWriter(logWriter);
					try {
					for (String line : _write) {  
					    out.write(line);  
					    out.newLine();  
					}  
					} finally {
						out.close();
					}
		    	}
			}
		} catch (Exception e) {
        	throw e;
		}
	}

	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		insertTransferList(context, (UP_STK_Order[]) dataList.toArray(new UP_STK_Order[dataList.size()]));
		return true;
	}

    /**
     * Bulk-inserts copies of the given orders through getContentValue, which includes _id, so each
     * row keeps the local id it already had. An empty array skips the provider call.
     */
    public static void insertTransferList(Context context, UP_STK_Order[] transferList){
    	
	    if (transferList.length != 0) {
	        ContentValues[] values = new ContentValues[transferList.length];
	        ArrayList<ContentValues> v = new ArrayList<>();
	        for( UP_STK_Order transfer : transferList) {
	    		v.add(getContentValue(transfer)); 
	        }
	        values = v.toArray(new ContentValues[v.size()]);    
	       context
	       .getContentResolver()
	       .bulkInsert(Push_STK_Order.CONTENT_URI, values);

	    }
    }
    
    /**
     * Counts queued rows with a single count(*) projection and reads column 0 of the first result
     * row. It relies on the provider returning a non-null cursor.
     */
    public static int totalCount(Context context){
    	int count = 0;
    	Cursor countCursor;
    	String query = "submitted='1'";
    	
    	countCursor =
    	            context
    	                    .getContentResolver()
    	                    .query(Push_STK_Order.CONTENT_URI,
    	                            new String[] { "count(*) AS count" }, 
    	                            query, 
    	                            null,
    	                            null);
    	
    	countCursor.moveToFirst();
    	count = countCursor.getInt(0);
    	countCursor.close();
    	
    	return count;   
    }
    
	/**
	 * Returns null when the provider gives no cursor and an empty array when no row is submitted.
	 * doSync and doExport treat both cases as nothing to process.
	 */
	public static UP_STK_Order[] getPush(Context context){
		Cursor cursor = null;
		String query = "submitted='1'";
		cursor = context.getContentResolver()
			.query(Push_STK_Order.CONTENT_URI, null, query, null, null);
		UP_STK_Order[] _services = null;
		if (cursor != null){
			_services = new UP_STK_Order[cursor.getCount()];
			int x = 0;
			cursor.moveToFirst();
			 while (cursor.isAfterLast() == false) {
				 _services[x] = getFromCursor(cursor);
				 x++;
				 cursor.moveToNext();
			 }
			 cursor.close();
		}

		return _services;
		
	}
    	
	   /**
	    * Reads the row the cursor currently points at. It returns null only when the whole cursor
	    * is empty, so callers must position the cursor on a row first. The column names must match
	    * the provider's schema, or getColumnIndex returns -1.
	    */
	   private static UP_STK_Order getFromCursor(Cursor cursor)
		{
			UP_STK_Order history;
			
			if (cursor.getCount() == 0) {
				history = null;
			} else {
				history = new UP_STK_Order();
				history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
				history.setEmployeeid(cursor.getInt(cursor.getColumnIndex("employeeid")));
				history.setItemid(cursor.getInt(cursor.getColumnIndex("itemid")));
				history.setQuantity(cursor.getInt(cursor.getColumnIndex("quantity")));
				history.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
				history.setDate(cursor.getLong(cursor.getColumnIndex("date")));
				history.setBy(cursor.getInt(cursor.getColumnIndex("by")));
				history.setSubmitted(cursor.getInt(cursor.getColumnIndex("submitted")));
				history.setSignature(cursor.getString(cursor.getColumnIndex("signature")));
				history.setType(cursor.getInt(cursor.getColumnIndex("type")));
			}
			return history;
		}
	   
	    /**
	     * Copies every field, including _id and the item's own date, for inserts that must keep
	     * existing values.
	     */
	    private static ContentValues getContentValue(UP_STK_Order item){
	    	ContentValues values = new ContentValues();
	    	values.put("_id", item.getLocalId());
	    	values.put("employeeid", item.getEmployeeid());
	    	values.put("itemid", item.getItemid());
	    	values.put("quantity", item.getQuantity());
	    	values.put("projectid", item.getProjectid());
	    	values.put("date", item.getDate());
	    	values.put("by", item.getBy());
	    	values.put("submitted", item.getSubmitted());
	    	values.put("signature", item.getSignature());
	    	values.put("type", item.getType());
	    	return values;
	    }
	    
	    /**
	     * Leaves out _id, so an insert gets a new provider id and an update cannot change the id.
	     * The item's own date is ignored.
	     */
	    private static ContentValues getInsertContentValue(UP_STK_Order item){
	    	ContentValues values = new ContentValues();
	    	values.put("employeeid", item.getEmployeeid());
	    	values.put("itemid", item.getItemid());
	    	values.put("quantity", item.getQuantity());
	    	values.put("projectid", item.getProjectid());
	    	// stored in seconds, not milliseconds
	    	values.put("date", (System.currentTimeMillis()) / 1000L);
	    	values.put("by", item.getBy());
	    	values.put("submitted", item.getSubmitted());
	    	values.put("signature", item.getSignature());
	    	values.put("type", item.getType());
	    	return values;
	    }
	    
	    /**
	     * Returns the number of rows the provider reports deleted.
	     */
	    public static int deleteAllRows(Context context)
		{
			return context
				.getContentResolver()
				.delete(Push_STK_Order.CONTENT_URI,
					null,
					null);
		}
	
	    /**
	     * Deletes every row whose _id is not in ids. Each id is bound to its own "?" placeholder
	     * rather than written into the SQL.
	     */
	    public static int deleteExceptIDS(Context context, ArrayList<String> ids)
		{
	    	String[] placeholders = new String[ids.size()];
	    	Arrays.fill(placeholders, "?");
	    	String query = "_id NOT IN (" + util_String.implode(", ", placeholders) + ")";
			return context
				.getContentResolver()
				.delete(Push_STK_Order.CONTENT_URI,
					query,
					ids.toArray(new String[ids.size()]));
		}
	    
	    /**
	     * Builds the id into the selection text as a quoted literal and passes no arguments.
	     * deleteIDs does the same delete with a bound argument.
	     */
	    public static int deleteID(Context context, int ID)
		{
	    	return context
			.getContentResolver()
			.delete(Push_STK_Order.CONTENT_URI,
				"_id='" + ID + "'",
				null);
		}
    
	    public static int deleteIDs(Context context, String ID)
		{
	    	return context
			.getContentResolver()
			.delete(Push_STK_Order.CONTENT_URI,
				"_id=?",
				new String[] { ID });
		}
	    
	    /**
	     * Issues one provider delete per id rather than a single combined statement.
	     */
	    public static void clearIDS(Context context, ArrayList<Integer> ids){
    		for( int i : ids ){
    			deleteID(context, i);
    		}
    	}	    
    	
    	/**
    	 * Returns the employee's unsent rows (submitted='0'), oldest date first, and an empty list
    	 * when there are none or the cursor is null.
    	 */
    	public static ArrayList<UP_STK_Order> getCurrentList(Context context, int eid){
    		ArrayList<UP_STK_Order> list = new ArrayList<UP_STK_Order>();   		
    		String query = "employeeid='" + eid + "' AND " + 
    			"submitted='0'";
    		Cursor c = context.getContentResolver().query(
    				Push_STK_Order.CONTENT_URI, 
    				null, 
    				query, 
    				null, 
    				"date ASC");
    		UP_STK_Order item;
    		if (c != null) {
    			if ((c != null) && (c.moveToFirst())) {
    				if (c != null) {
    					do {
    						item = getFromCursor(c);
    						list.add(item);
    					} while (c.moveToNext());
    				}                  
    			}
    		}
    		if (c != null) c.close();
    		return list;
    	}
    	
    	/**
    	 * Same as getCurrentList, but filters on the "by" column instead of employeeid.
    	 */
    	public static ArrayList<UP_STK_Order> getCurrentList2(Context context, int eid){
    		ArrayList<UP_STK_Order> list = new ArrayList<UP_STK_Order>();   		
    		String query = "by='" + eid + "' AND " + 
    			"submitted='0'";
    		Cursor c = context.getContentResolver().query(
    				Push_STK_Order.CONTENT_URI, 
    				null, 
    				query, 
    				null, 
    				"date ASC");
    		UP_STK_Order item;
    		if (c != null) {
    			if ((c != null) && (c.moveToFirst())) {
    				if (c != null) {
    					do {
    						item = getFromCursor(c);
    						list.add(item);
    					} while (c.moveToNext());
    				}                  
    			}
    		}
    		if (c != null) c.close();
    		return list;
    	}
    	
    	/**
    	 * Turns the ids into strings and writes them inline into an IN list. Only unsent rows come
    	 * back, sorted by date ascending.
    	 */
    	public static ArrayList<UP_STK_Order> getIDS(Context context, ArrayList<Integer> ids){
    		ArrayList<UP_STK_Order> list = new ArrayList<UP_STK_Order>();
    		
    		String[] inControl = new String[ids.size()];
    		int x = 0;
    		for( int i : ids ){
    			inControl[x] = String.valueOf(i);
    			x++;
    		}

    		String query = "_id IN (" + util_String.implode(", ", inControl) + ") AND " + 
    			"submitted='0'";
    		
    		Cursor c = context.getContentResolver().query(
    				Push_STK_Order.CONTENT_URI, 
    				null, 
    				query, 
    				null, 
    				"date ASC");
    		UP_STK_Order item;
    		if (c != null) {
    			if ((c != null) && (c.moveToFirst())) {
    				if (c != null) {
    					do {
    						item = getFromCursor(c);
    						list.add(item);
    					} while (c.moveToNext());
    				}                  
    			}
    		}
    		if (c != null) c.close();
    		return list;
    	}  
    	
    	/**
    	 * Runs the same query as getIDS but returns the open cursor, which the caller must close.
    	 */
    	public static Cursor getIDS_Cursor(Context context, ArrayList<Integer> ids){
    		
    		String[] inControl = new String[ids.size()];
    		int x = 0;
    		for( int i : ids ){
    			inControl[x] = String.valueOf(i);
    			x++;
    		}

    		String query = "_id IN (" + util_String.implode(", ", inControl) + ") AND " + 
    			"submitted='0'";
    		
    		Cursor c = context.getContentResolver().query(
    				Push_STK_Order.CONTENT_URI, 
    				null, 
    				query, 
    				null, 
    				"date ASC");
    		return c;
    	}  

    	/**
    	 * Returns the first row among ids that has item iid, or null if none matches. Unlike
    	 * getIDS, it does not filter on submitted.
    	 */
    	public static UP_STK_Order getCurrentItem(Context context, ArrayList<Integer> ids, int iid){
    		UP_STK_Order item = null;
    		String[] inControl = new String[ids.size()];
    		int x = 0;
    		for( int i : ids ){
    			inControl[x] = String.valueOf(i);
    			x++;
    		}
    		String query = "_id IN (" + util_String.implode(", ", inControl) + ") AND " + 
    				"itemid=" + iid;
    		Log.i("Stock", query);
    		Cursor c = context.getContentResolver()
    		.query(Push_STK_Order.CONTENT_URI, null, query, null, null);
    		if (c != null) {
    			if ((c != null) && (c.moveToFirst())) {
    				Log.i("Stock", "set current");
    				item = getFromCursor(c);
    			}
    			c.close();
    		}         				
    		return item;
    	}
    	
    	/**
    	 * Loads the row, changes its quantity and writes it back through Update, which also resets
    	 * its date to the current time. A missing id does nothing.
    	 */
    	public static void setQuantity(Context context, int id, int quantity){
    		UP_STK_Order item = null;
    		String query = "_id='" + id + "'";
    		Cursor c = context.getContentResolver().query(Push_STK_Order.CONTENT_URI, null, query, null, null);
    		if (c != null) {
    			if ((c != null) && (c.moveToFirst())) {
    				item = getFromCursor(c);
    				item.setQuantity(quantity);
    				Update(context, item);
    			}
    			c.close();
    		}         				
    	}
    	
	    /**
	     * Inserts a new row with a provider-assigned id and returns the Uri the provider gives
	     * back.
	     */
	    public static Uri Save(Context context, UP_STK_Order item){	    	
			Uri val = context
			    .getContentResolver()
			    .insert(
			    		Push_STK_Order.CONTENT_URI,
					    getInsertContentValue(item));
		
			return val;
	    }
	    
	    /**
	     * Rewrites every non-id column of the row whose _id equals the item's local id and returns
	     * the number of rows changed.
	     */
	    public static int Update(Context context, UP_STK_Order item){
			return context
				    .getContentResolver()
				    .update(Push_STK_Order.CONTENT_URI,
					    getInsertContentValue(item),
					    "_id='" + item.getLocalId() + "'", 
					    null);
	    }
    
}

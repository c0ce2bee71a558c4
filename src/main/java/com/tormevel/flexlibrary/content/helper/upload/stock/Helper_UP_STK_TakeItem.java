/*
 * Reads, inserts, updates and deletes stock take line items in the Push_STK_TakeItem content
 * provider. Each row holds an item id and a quantity under the transaction id stored in the
 * "trancationId" column. Lookups are keyed on that transaction id or on the local _id, and
 * getFromCursor turns each row into a UP_STK_TakeItem. Save and Update build their values without
 * _id, so ids come from the provider.
 */
package com.tormevel.flexlibrary.content.helper.upload.stock;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.stock.UP_STK_TakeItem;
import com.tormevel.flexlibrary.content.provider.upload.stock.Push_STK_TakeItem;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_String;

import java.util.ArrayList;
import java.util.Arrays;

public class Helper_UP_STK_TakeItem implements Helper_Base {
	
	public static String TAG = Helper_UP_STK_TakeItem.class.getSimpleName();
	

	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		return true;
	}

 
    
	/**
	 * Returns the rows of one transaction. It returns null when the provider gives no cursor and
	 * an empty array when nothing matches.
	 */
	public static UP_STK_TakeItem[] getPush(Context context, int id){
    	L.i("STK_", "UP_STK_TakeItem getPush");
		Cursor cursor = null;
		String query = "trancationId = '" +  id + " ' ";
    	L.i("STK_", "UP_STK_TakeItem getPush query " + query);
		cursor = context.getContentResolver()
			.query(Push_STK_TakeItem.CONTENT_URI, null, query, null, null);
		UP_STK_TakeItem[] _services = null;
		if (cursor != null){
			_services = new UP_STK_TakeItem[cursor.getCount()];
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
	    * Reads the row at the cursor's current position and returns null only when the cursor
	    * holds no rows. The caller must position the cursor on a row first.
	    */
	   private static UP_STK_TakeItem getFromCursor(Cursor cursor)
		{
		   UP_STK_TakeItem history;
			
			if (cursor.getCount() == 0) {
				history = null;
			} else {
				history = new UP_STK_TakeItem();
				history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
				history.setTransid(cursor.getInt(cursor.getColumnIndex("trancationId")));
				history.setItemid(cursor.getInt(cursor.getColumnIndex("itemid")));
				history.setQuantity(cursor.getInt(cursor.getColumnIndex("quantity")));
			}
			return history;
		}
	   
	    /**
	     * With _FULL false, _id is left out, so Save gets a provider-assigned id and Update never
	     * changes a row's id.
	     */
	    private static ContentValues getContentValue(UP_STK_TakeItem item, Boolean _FULL){
	    	ContentValues values = new ContentValues();
	    	if (_FULL) values.put("_id", item.getLocalId());
	    	values.put("trancationId", item.getTransid());
	    	values.put("itemid", item.getItemid());
	    	values.put("quantity", item.getQuantity());
	    	return values;
	    }
	    
        public static int deleteAllRows(Context context)
		{
			return context
				.getContentResolver()
				.delete(Push_STK_TakeItem.CONTENT_URI,
					null,
					null);
		}
	
        /**
         * Deletes every row whose _id is not in ids, binding each id to its own "?" placeholder.
         */
        public static int deleteExceptIDS(Context context, ArrayList<String> ids)
		{
	    	String[] placeholders = new String[ids.size()];
	    	Arrays.fill(placeholders, "?");
	    	String query = "_id NOT IN (" + util_String.implode(", ", placeholders) + ")";
			return context
				.getContentResolver()
				.delete(Push_STK_TakeItem.CONTENT_URI,
					query,
					ids.toArray(new String[ids.size()]));
		}
	    
        /**
         * Writes the id into the selection as a quoted literal. deleteIDs deletes the same way
         * with a bound argument.
         */
        public static int deleteID(Context context, int ID)
		{
	    	return context
			.getContentResolver()
			.delete(Push_STK_TakeItem.CONTENT_URI,
				"_id='" + ID + "'",
				null);
		}
    
        public static int deleteIDs(Context context, String ID)
		{
	    	return context
			.getContentResolver()
			.delete(Push_STK_TakeItem.CONTENT_URI,
				"_id=?",
				new String[] { ID });
		}
        
        /**
         * Removes every line item belonging to one transaction.
         */
        public static int deleteTransactionsID(Context context, int ID)
		{
	    	return context
			.getContentResolver()
			.delete(Push_STK_TakeItem.CONTENT_URI,
				"trancationId='" + ID + "'",
				null);
		}
        
	    /**
	     * Issues one provider delete per id.
	     */
	    public static void clearIDS(Context context, ArrayList<Integer> ids){
    		for( int i : ids ){
    			deleteID(context, i);
    		}
    	}	    
    	
    	/**
    	 * Returns every item of the transaction in the provider's default order, since no sort
    	 * order is passed. The list is empty when nothing matches or the cursor is null.
    	 */
    	public static ArrayList<UP_STK_TakeItem> getCurrentList(Context context, int transid){
    		ArrayList<UP_STK_TakeItem> list = new ArrayList<UP_STK_TakeItem>();   		
    		String query = "trancationId='" + transid + "'";
    		Cursor c = context.getContentResolver().query(
    				Push_STK_TakeItem.CONTENT_URI, 
    				null, 
    				query, 
    				null, 
    				null);
    		UP_STK_TakeItem item;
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
    	 * Returns the first row of the transaction that has item iid, or null when there is none.
    	 */
    	public static UP_STK_TakeItem getCurrentItem(Context context, int transid, int iid){
    		UP_STK_TakeItem item = null;
    		String query = "trancationId ='" + transid + "'" + " AND " + 
                "itemid=" + iid;
    		
    		Log.i("Stock", query);
    		Cursor c = context.getContentResolver()
    		.query(Push_STK_TakeItem.CONTENT_URI, null, query, null, null);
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
    	 * Loads the row by local id, changes its quantity and writes it back through Update. A
    	 * missing id changes nothing.
    	 */
    	public static void setQuantity(Context context, int id, int quantity){
    		UP_STK_TakeItem item = null;
    		String query = "_id='" + id + "'";
    		Cursor c = context.getContentResolver().query(Push_STK_TakeItem.CONTENT_URI, null, query, null, null);
    		if (c != null) {
    			if ((c != null) && (c.moveToFirst())) {
    				item = getFromCursor(c);
    				item.setQuantity(quantity);
    				Update(context, item);
    			}
    			c.close();
    		}         				
    	}
    	
	    public static Uri Save(Context context, UP_STK_TakeItem item){	    	
			Uri val = context
			    .getContentResolver()
			    .insert(
			    		Push_STK_TakeItem.CONTENT_URI,
					    getContentValue(item, false));
		
			return val;
	    }
	    
	    /**
	     * Rewrites the transaction, item and quantity of the row whose _id equals the item's local
	     * id, and returns the count of updated rows.
	     */
	    public static int Update(Context context, UP_STK_TakeItem item){
			return context
				    .getContentResolver()
				    .update(Push_STK_TakeItem.CONTENT_URI,
					    getContentValue(item, false),
					    "_id='" + item.getLocalId() + "'", 
					    null);
	    }
    
}

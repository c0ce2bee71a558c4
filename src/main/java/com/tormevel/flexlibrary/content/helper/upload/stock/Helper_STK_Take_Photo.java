/*
 * Stores and reads stocktake photo rows through the content provider at
 * Push_STK_Take_Photo.CONTENT_URI, converting between UP_STK_Take_Photo objects and ContentValues.
 * Reads filter on stocktakeid or _id and build each object with getFromCursor, which loads either
 * the full data column or the thumb column depending on a flag. Writes build their values with
 * getContentValue, which adds the local _id only for bulk transfer inserts. Rows can be deleted
 * all at once, by _id or by stocktakeid.
 */
package com.tormevel.flexlibrary.content.helper.upload.stock;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.stock.UP_STK_Take_Photo;
import com.tormevel.flexlibrary.content.provider.upload.stock.Push_STK_Take_Photo;
import com.tormevel.utilities.L;

import java.util.ArrayList;

public class Helper_STK_Take_Photo implements Helper_Base
{   
	public static String TAG = Helper_STK_Take_Photo.class.getSimpleName();
	

	public Helper_STK_Take_Photo() 
	{
	}
	
	@Override
	public boolean insertList(Context context, ArrayList _list)  
	{
		// The typed array has the list's size, so each element must be a UP_STK_Take_Photo or
		// toArray throws ArrayStoreException.
		insertTransferList(context, (UP_STK_Take_Photo[])_list.toArray(new UP_STK_Take_Photo[_list.size()]));
		return true;
	}

	
	public static void insertTransferList (Context context, UP_STK_Take_Photo[] _list)
	{
		// An empty array returns before the provider is called, so no empty bulkInsert is issued.
		if (_list.length == 0) 
			return;
		
		ArrayList<ContentValues> _items = new ArrayList<ContentValues>();
		// Each item is converted with _FULL true, so the rows keep the local _id values the items
		// carry.
		for(UP_STK_Take_Photo item : _list)
			_items.add(getContentValue(item, true));
		
		context.getContentResolver().bulkInsert(
				Push_STK_Take_Photo.CONTENT_URI, _items.toArray(new ContentValues[_items.size()]));
	}
	

	/**
	 * Returns an array sized by the cursor's row count, so zero matches give an empty array, not
	 * null; null is returned only when the query itself returns no cursor.
	 */
	public static UP_STK_Take_Photo[] getPush(Context context, int _historyid, Boolean _thumbnail)
    {
		// The id is matched as quoted text; for example, _historyid 7 gives stocktakeid='7'.
		String _where = "stocktakeid='" + _historyid + "'";
		L.i("IA_PHOTO", _where);
		
		Cursor cursor = context.getContentResolver().query(Push_STK_Take_Photo.CONTENT_URI, null, _where, null, null);
		if (cursor != null) 
		{
			UP_STK_Take_Photo[] elements = new UP_STK_Take_Photo[cursor.getCount()];
			int i = 0;
			
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) 
			{
				elements[i] = getFromCursor(cursor, _thumbnail);
				
				i++;
				cursor.moveToNext();
			}
			cursor.close();
			return elements;
		}
    	return null;
    }
	
	/**
	 * Same query and row mapping as getPush, but collects the rows into an ArrayList.
	 */
	public static ArrayList<UP_STK_Take_Photo> getPhotos(Context context, int _historyid, Boolean _thumbnail)
    {
		String _where = "stocktakeid='" + _historyid + "'";
		L.i("IA_PHOTO", _where);
		
		Cursor cursor = context.getContentResolver().query(Push_STK_Take_Photo.CONTENT_URI, null, _where, null, null);
		if (cursor != null) 
		{
			ArrayList<UP_STK_Take_Photo> elements = new ArrayList<UP_STK_Take_Photo>();
			
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) 
			{
				elements.add(getFromCursor(cursor, _thumbnail));
				
				cursor.moveToNext();
			}
			cursor.close();
			return elements;
		}
    	return null;
    }
	
	/**
	 * Returns null when the cursor has no rows, which is how getID reports a missing id. The thumb
	 * flag is unboxed by the comparison, so it must not be null.
	 */
	private static UP_STK_Take_Photo getFromCursor(Cursor cursor, Boolean thumb)
	{
		UP_STK_Take_Photo history = null;
		if(cursor.getCount() == 0) 
			return history;
		
		history = new UP_STK_Take_Photo();
		history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
		history.setStocktakeid(cursor.getInt(cursor.getColumnIndex("stocktakeid")));
		
		// Either the full image data or only its thumbnail is loaded
		if(thumb == false)
			history.setData(cursor.getString(cursor.getColumnIndex("data")));
		else
			history.setThumbnail(cursor.getString(cursor.getColumnIndex("thumb")));
		// filetype is read in both modes, whichever image column was chosen.
		history.setFiletype(cursor.getString(cursor.getColumnIndex("filetype")));
		
		return history;
	}
	
	/**
	 * With _FULL false the _id column is left out, so Save and Update never write the row id.
	 */
	private static ContentValues getContentValue(UP_STK_Take_Photo item, boolean _FULL)
	{
		ContentValues values = new ContentValues();
		if (_FULL)
			values.put("_id", item.getLocalId());
		
		values.put("stocktakeid", item.getStocktakeid());
		values.put("data", item.getData());
		values.put("thumb", item.getThumbnail());
		values.put("filetype", item.getFiletype());
		return values;
	}
		
	
	
	/**
	 * Inserts only stocktakeid and data, so thumb and filetype are not set on the new row.
	 */
	public static void addElement(Context context, int id, String image)
	{
		ContentValues values = new ContentValues();
		values.put("stocktakeid", id);
		values.put("data", image);
		context.getContentResolver().insert(Push_STK_Take_Photo.CONTENT_URI, values);
	}
	
	public static int deleteAllRows(Context context)
	{
		return context.getContentResolver().delete(Push_STK_Take_Photo.CONTENT_URI, null, null);
	}
	
	public static int deleteID(Context context, int ID)
	{
		return context.getContentResolver().delete(Push_STK_Take_Photo.CONTENT_URI, "_id=" + ID, null);
	}
	
	/**
	 * Deletes every photo of one stocktake and returns how many rows went.
	 */
	public static int deleteLIID(Context context, int ID)
	{
		return context.getContentResolver().delete(Push_STK_Take_Photo.CONTENT_URI, "stocktakeid=" + ID, null);
	}
	
	
	/**
	 * Because _id is left out of the values, the inserted row does not take the item's local id.
	 */
	public static Uri Save (Context context, UP_STK_Take_Photo item)
    {
		return context.getContentResolver().insert(Push_STK_Take_Photo.CONTENT_URI, getContentValue(item, false));
    }
	
    /**
     * Writes filetype as the item holds it; data and thumb are written only when the item holds
     * them, so a field that was not loaded keeps its stored value.
     */
    public  static int Update  (Context context, UP_STK_Take_Photo item)
    {
    	String where = "_id='" + item.getLocalId() + "'";
    	ContentValues values = getContentValue(item, false);
    	// For example, an item read by getPhotos with thumbnail true has null data, so its stored
    	// full image is left as it is.
    	if (item.getData() == null)
    		values.remove("data");
    	if (item.getThumbnail() == null)
    		values.remove("thumb");
    	return context.getContentResolver().update(Push_STK_Take_Photo.CONTENT_URI, values, where, null); 
	}
	
    /**
     * Loads the full data column, never the thumbnail; returns null when the query returns no
     * cursor or no row matches.
     */
    public static UP_STK_Take_Photo getID (Context context, int ID)
	{
	   	String _where = "_id='" + ID + "'";
		
		Cursor cursor = context.getContentResolver().query(Push_STK_Take_Photo.CONTENT_URI, null, _where, null, null);
		UP_STK_Take_Photo _temp = null; 
		if (cursor != null) {
			cursor.moveToFirst();
			_temp = getFromCursor(cursor, false);
			cursor.close();
		}
		return _temp;
	}

}

package com.tormevel.flexlibrary.content.helper.upload.audits;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.UP_IA_Photo;
import com.tormevel.flexlibrary.content.provider.upload.Push_IA_Photo;
import com.tormevel.utilities.L;

import java.util.ArrayList;

/**
 * Rows of photos linked to an audit through aid, which holds the parent audit's local id.
 */
public class Helper_IA_Photo implements Helper_Base {
	
	public static String TAG = Helper_IA_Photo.class.getSimpleName();
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		// dataList must hold only UP_IA_Photo; any other element type makes toArray throw
		// ArrayStoreException.
		UP_IA_Photo[] transferList = (UP_IA_Photo[])dataList.toArray(new UP_IA_Photo[dataList.size()]);
		Helper_IA_Photo.insertTransferList(context,transferList);
		return true;
	}
	
	/**
	 * Inserts an array of transfer list items
	 * 
	 * @param transferList Item to insert
	 */
	public static void insertTransferList(Context context, UP_IA_Photo[] transferList) {
		if(transferList.length == 0) return;

		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for (UP_IA_Photo item : transferList) {
			values.add(getContentValue(item, true));
		}
		context.getContentResolver().bulkInsert(Push_IA_Photo.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
	}
	
	/**
	 * Gets All Photos 
	 * @param context Application context.
	 * @param aid Holds Parent ID tag
	 * @param thumbnail Sets current data type.
	 * @return UP_IA_Photo[] array.
	 */
	public static UP_IA_Photo[] getPush(Context context,int aid,Boolean thumbnail) {
		// All photos of one audit. The upload path passes thumbnail=false, so full image data is
		// sent.
		String query = "aid='"+aid+"'";
		L.i("IA_PHOTO", query);
		Cursor cursor = context.getContentResolver().query(Push_IA_Photo.CONTENT_URI, null, query, null, null);

		if (cursor != null) {
			UP_IA_Photo[] items = new UP_IA_Photo[cursor.getCount()];
			int i =0;
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				// The thumbnail flag decides which image column is read for every row in this
				// call.
				items[i] = getFromCursor(cursor,thumbnail);
				i++;
				cursor.moveToNext();
			}
			cursor.close();
			return items;
		} else {
			return null;
		}
	}
	
	/**
	 * Gets All Photos 
	 * @param context Application context.
	 * @param aid Holds Parent ID tag
	 * @param thumbnail Sets current data type. (True Grabs Thumbnail Info)
	 * @return UP_IA_Photo list.
	 */
	public static ArrayList<UP_IA_Photo> getPhotos(Context context,int aid,Boolean thumbnail) {
		String query = "aid='"+aid+"'";
		L.i("IA_PHOTO", query);
		Cursor cursor = context.getContentResolver().query(Push_IA_Photo.CONTENT_URI, null, query, null, null);

		if (cursor != null) {
			ArrayList<UP_IA_Photo> items = new ArrayList<UP_IA_Photo>();
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				items.add(getFromCursor(cursor,thumbnail));
				cursor.moveToNext();
			}
			cursor.close();
			return items;
		} else {
			return null;
		}
	}
	
	/**
	 * Create a photo item from a passed in database cursor
	 * 
	 * @param cursor SQL cursor to read from
	 * @return Photo object with data loaded, or null if the cursor is empty
	 */
	private static UP_IA_Photo getFromCursor(Cursor cursor, Boolean thumb) {
		UP_IA_Photo history = null;
		if (cursor.getCount() == 0) {
			history = null;
			return null;
		} else {
			history = new UP_IA_Photo();
			history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
			history.setAid(cursor.getInt(cursor.getColumnIndex("aid")));
			// Only one image column is loaded: data when thumb is false, thumb when true. The
			// other field is left unset.
			if(!thumb){
				history.setData(cursor.getString(cursor.getColumnIndex("data")));
			}else {
				history.setThumbnail(cursor.getString(cursor.getColumnIndex("thumb")));
			}

			history.setFiletype(cursor.getString(cursor.getColumnIndex("filetype")));
		}

		return history;
	}
	
	/**
	 * Gets the content values for this item
	 *
	 * @param item Item to convert to content values
	 * @param _FULL Boolean value used to tell if we should also have the ID of the object
	 * @return Content values
	 */
	private static ContentValues getContentValue(UP_IA_Photo item, boolean _FULL) {
		ContentValues values = new ContentValues();
		if(_FULL) values.put("_id", item.getLocalId());
		values.put("aid", item.getAid());
		values.put("data", item.getData());
		// Both image columns are written, whichever one the item carries.
		values.put("thumb", item.getThumbnail());
		values.put("filetype", item.getFiletype());
		return values;
	}
	
	/**
	 * Insert New Photo Items Into DB.
	 * @param context Application context.
	 * @param id Holds Parent ID tag
	 * @param image Holds Current Image Data.
	 */
	public static void addElement(Context context, int id, String image)
	{
	    // Only the parent id and full image are written; thumb and filetype are not part of this
	    // insert.
	    ContentValues values = new ContentValues();
	    
		values.put("aid", id);
		values.put("data", image);
	    context.getContentResolver().insert(Push_IA_Photo.CONTENT_URI, values);
	}
	
	/**
	 * Deletes all rows from this provider
	 * 
	 * @return Count of deleted rows
	 */
	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(Push_IA_Photo.CONTENT_URI, null, null);
	}

	/**
	 * Deletes a row based on the ID
	 * 
	 * @param ID Primary Key to Look for
	 * @return Count of deleted rows
	 */
	public static int deleteID(Context context, int ID) {
		return context.getContentResolver().delete(Push_IA_Photo.CONTENT_URI, "_id="+ID, null);
	}
	
	/**
	 * Deletes all rows of the given parent
	 * 
	 * @param ID Parent ID to Look for
	 * @return Count of deleted rows
	 */
	public static int deleteLIID(Context context, int ID) {
		// Removes every photo of one audit; it runs once the server accepts that audit.
		return context.getContentResolver().delete(Push_IA_Photo.CONTENT_URI, "aid="+ID, null);
	}
	
	/**
	 * Insert item to table.
	 * 
	 * @param item The item to insert
	 * @return Uri of the inserted row
	 */
	public static Uri Save(Context context, UP_IA_Photo item) {
		return context.getContentResolver().insert(Push_IA_Photo.CONTENT_URI, getContentValue(item, false));
	}
	
	/**
	 * Updates item in table based on ID
	 * 
	 * @param item The item to update
	 * @return count of rows affected by the ID
	 */
	public static int Update(Context context, UP_IA_Photo item) {
		ContentValues values = getContentValue(item, false);
		if (item.getData() == null) values.remove("data");
		if (item.getThumbnail() == null) values.remove("thumb");
		return context.getContentResolver().update(Push_IA_Photo.CONTENT_URI, values, "_id='"+item.getLocalId()+"'",null);
	}
	
	public static UP_IA_Photo getID(Context context,int ID) {
		String query = "_id='"+ID+"'";
		UP_IA_Photo forms;
		Cursor cursor = context.getContentResolver().query(Push_IA_Photo.CONTENT_URI, null, query, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			// A single-photo lookup always loads the full image data, not the thumbnail.
			forms = getFromCursor(cursor,false);
			cursor.close();
		}else{
			forms = null;
		}
		return forms;
	}
}

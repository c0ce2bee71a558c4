/*
 * Maps photo records between UP_EQM_Photo objects and rows of the Push_EQM_Photo content provider,
 * keyed by the local _id and grouped by the lmid column. All reads pass through getFromCursor,
 * which fills either the thumb or the data column depending on the thumbnail flag, so each loaded
 * object carries only one image column. All object writes pass through getContentValue, which adds
 * _id only for bulk inserts. Update drops null image fields so that saving a partly loaded object
 * leaves the stored image columns as they are.
 */
package com.tormevel.flexlibrary.content.helper.upload.equipment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.equipment.UP_EQM_Photo;
import com.tormevel.flexlibrary.content.provider.upload.equipment.Push_EQM_Photo;

import java.util.ArrayList;

public class Helper_EQM_Photo implements Helper_Base {
	//--Default TAG
	public static String TAG = Helper_EQM_Photo.class.getSimpleName();
	//--Defined Interface Actions
    public boolean insertList(Context context, ArrayList list) {
    	// toArray with a typed array needs every element to be a UP_EQM_Photo, or it throws
    	// ArrayStoreException; the method returns true whenever it does not throw.
    	UP_EQM_Photo[] transferList = (UP_EQM_Photo[]) list.toArray(new UP_EQM_Photo[list.size()]);
    	insertTransferList(context, transferList);
    	return true;
    }
    /**
     * Support function of insertList to save remote content, use this function to insert items into local DB
     * @param context
     * @param transferList items to insert
     */
    public static void insertTransferList(Context context, UP_EQM_Photo[] transferList) {    
      //Only insert when there is something to insert
		if(transferList.length != 0) {
			//Create the bulkInsert array
			ArrayList<ContentValues> values = new ArrayList<ContentValues>();
			//Loop though the transferList to add the items into the array
			for(UP_EQM_Photo transfer: transferList) { 			
				// Passing true keeps each object's own local _id in the row, so bulk-inserted
				// photos keep the ids they arrived with.
				values.add(getContentValue(transfer, true));
			} 					
			//Insert the values
			context.getContentResolver().bulkInsert(Push_EQM_Photo.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
		}		
	}
	public static UP_EQM_Photo[] getPush(Context context, int liid, Boolean thumbnail) {
		String query = "lmid='" + liid + "'";
		
		Cursor cursor = context.getContentResolver().query(Push_EQM_Photo.CONTENT_URI, null, query, null, null);
		if(cursor != null) {
			// The array is sized from the row count and each row fills one slot, so no matches
			// give an empty array; null comes back only when the resolver returns no cursor.
			UP_EQM_Photo[] ins = new UP_EQM_Photo[cursor.getCount()];
			int i =0;
			for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()){
				ins[i] = getFromCursor(cursor, thumbnail);
		  		i++;
		    }	
			cursor.close();
			return ins;
		}
		else {
			return null;
		}
	}	
	public static UP_EQM_Photo getID(Context context, int id, Boolean thumbnail) {
		String query = "_id='" + id + "'";
		UP_EQM_Photo t = null;
		Cursor cursor = context.getContentResolver().query(Push_EQM_Photo.CONTENT_URI, null, query, null, null);
		if(cursor != null) {			
			// The moveToFirst result is ignored; with no matching row getFromCursor sees a count
			// of 0 and returns null instead of reading.
			cursor.moveToFirst();
		    t = getFromCursor(cursor, thumbnail);
			cursor.close();
			return t;
		}
		else {
			return t;
		}
	}	
	public static ArrayList<UP_EQM_Photo> getPhotos(Context context, int mid, Boolean thumbnail) {
		String query = "lmid='" + mid + "'";
		
		Cursor cursor = context.getContentResolver().query(Push_EQM_Photo.CONTENT_URI, null, query, null, null);
		if(cursor != null) {
			ArrayList<UP_EQM_Photo> ins = new ArrayList<UP_EQM_Photo>();
			for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()){
				ins.add(getFromCursor(cursor, thumbnail));
		    }	
			cursor.close();
			return ins;
		}
		else {
			return null;
		}
	}
	private static UP_EQM_Photo getFromCursor(Cursor cursor, Boolean thumbnail) {		
		UP_EQM_Photo history;
		// The count check applies to the whole cursor, not the current row, so a non-empty cursor
		// is always read at its current position.
		if (cursor.getCount() == 0) {
			history = null;
		} else {
			history = new UP_EQM_Photo();			
			history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
			history.setLiid(cursor.getInt(cursor.getColumnIndex("lmid")));
			// Only one of thumb and data is read, which keeps the full image out of memory when
			// only a thumbnail is wanted.
			if(thumbnail) {
				history.setThumb(cursor.getString(cursor.getColumnIndex("thumb")));
			}
			else {
				history.setData(cursor.getString(cursor.getColumnIndex("data")));	
			}
			history.setFiletype(cursor.getString(cursor.getColumnIndex("filetype")));					
			
		}
		return history;
	}
	private static ContentValues getContentValue(UP_EQM_Photo item, boolean _FULL) {
		ContentValues values = new ContentValues();
		if(_FULL) {
			values.put("_id", item.getLocalId()); //Not on insert.
		}
		values.put("lmid", item.getLiid());
		values.put("data", item.getData());
		values.put("thumb", item.getThumb());
		values.put("filetype", item.getFiletype());

		return values;
	}
	public static void addElement(Context context, int id, String image) {
		//Inserts a row with only the lmid and data fields set
		ContentValues values = new ContentValues();
		values.put("lmid", id);
		values.put("data", image);		
		context.getContentResolver().insert(Push_EQM_Photo.CONTENT_URI, values);
	}
	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(Push_EQM_Photo.CONTENT_URI, null, null);
	}
	public static int deleteID(Context context, int ID) {	
		return context.getContentResolver().delete(Push_EQM_Photo.CONTENT_URI, "_id=" +ID, null);
	}
	public static int deleteLIID(Context context, int ID) {	
		return context.getContentResolver().delete(Push_EQM_Photo.CONTENT_URI, "lmid=" +ID, null);
	}
	public static Uri Save(Context context, UP_EQM_Photo item) {
		// Passing false leaves _id out so the provider assigns the new row's id.
		return context.getContentResolver().insert(Push_EQM_Photo.CONTENT_URI, getContentValue(item, false));
	}
	public static int Update(Context context, UP_EQM_Photo item) {
		ContentValues values = getContentValue(item, false);
		// A null image field is removed rather than written, so the update never overwrites that
		// column; an object loaded with thumbnail true and a null data value updates thumb but
		// keeps the stored data.
		if (item.getData() == null) values.remove("data");
		if (item.getThumb() == null) values.remove("thumb");
		return context.getContentResolver().update(Push_EQM_Photo.CONTENT_URI, values, "_id='" + item.getLocalId() + "'", null);
	} 
}

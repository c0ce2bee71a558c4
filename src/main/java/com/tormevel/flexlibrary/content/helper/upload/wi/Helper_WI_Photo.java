/*
 * Stores and reads photo rows through the content provider at Push_WI_Photo.CONTENT_URI, where
 * each row has a local _id and is grouped under an item id in the iid column. getContentValue
 * turns a UP_WI_Photo into ContentValues for bulk insert, Save and Update, and getFromCursor turns
 * the current cursor row back into a model. Reads take a flag that chooses whether the full data
 * column or the thumb column is loaded into the model, never both. Bulk inserts keep each record's
 * local _id, while Save and Update leave it out of the values.
 */
package com.tormevel.flexlibrary.content.helper.upload.wi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.wi.UP_WI_Photo;
import com.tormevel.flexlibrary.content.provider.upload.wi.Push_WI_Photo;
import com.tormevel.utilities.L;

import java.util.ArrayList;

public class Helper_WI_Photo implements Helper_Base{
	public static String TAG = Helper_WI_Photo.class.getSimpleName();
	
	
	/**
	 * Insert a list of photo records
	 */
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		// Every element of dataList must be a UP_WI_Photo or toArray throws ArrayStoreException;
		// the method returns true whatever the insert does.
		Helper_WI_Photo.insertTransferList(context, ((UP_WI_Photo[]) dataList.toArray(new UP_WI_Photo[dataList.size()])));
		return true;
	}
	
	/**
	 * Insert an array db transfer model
	 * 
	 * @param context
	 */
	public static void insertTransferList(Context context, UP_WI_Photo[] transferList) {
		// An empty array returns before any provider call, so bulkInsert is never given zero rows.
		if (transferList.length == 0)
			return;
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for (UP_WI_Photo transfer : transferList)
		{
			// Passing true keeps each record's local _id in its row.
			values.add(getContentValue(transfer, true));
		}
		context.getContentResolver().bulkInsert(Push_WI_Photo.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
	}
	
	/**
	 * Retrieve the photos stored for the given item id, either with the
	 * full data or with the thumbnail only
	 * 
	 * @param context
	 * @return
	 */
	public static UP_WI_Photo[] getPush(Context context, int file, Boolean getThumbnail) {
		// The id is quoted as a string literal, so file 7 becomes iid='7'.
		String sqlWhere = "iid='" + file + "'";
		L.i("WI_PHOTO", sqlWhere);
		Cursor createdDb = context.getContentResolver().query(Push_WI_Photo.CONTENT_URI, null, sqlWhere, null, null);
		if(createdDb != null){
			// The array has one slot per matching row, filled in cursor order by the loop below.
			UP_WI_Photo[] createdList = new UP_WI_Photo[createdDb.getCount()]; 
			int f = 0;
			// With no rows, isAfterLast is already true after moveToFirst, so an empty array is
			// returned rather than null.
			createdDb.moveToFirst(); 
			while(!createdDb.isAfterLast()){
				createdList[f] = getFromCursor(createdDb, getThumbnail);
				f++;
				createdDb.moveToNext();
			}
			createdDb.close();
			return createdList;
		} else {
			return null;
		}
	}
	
	/**
	 * Runs the same query as getPush but collects the rows into an ArrayList.
	 */
	public static ArrayList<UP_WI_Photo> getPhotos(Context context, int file, Boolean getThumbnail) {
		String sqlWhere = "iid='" + file + "'";
		L.i("WI_PHOTO", sqlWhere);
		Cursor createdDb = context.getContentResolver().query(Push_WI_Photo.CONTENT_URI, null, sqlWhere, null, null);
		if(createdDb != null){
			ArrayList<UP_WI_Photo> createdList = new ArrayList<UP_WI_Photo>(); 
			createdDb.moveToFirst(); 
			while(!createdDb.isAfterLast()){
				createdList.add(getFromCursor(createdDb, getThumbnail));
				createdDb.moveToNext();
			}
			createdDb.close();
			return createdList;
		} else {
			return null;
		}
	}
	
	
	private static UP_WI_Photo getFromCursor(Cursor cursor, Boolean thumb) {
		UP_WI_Photo push = null;
		// A cursor with no rows yields null; getID relies on this when the id is not found.
		if (cursor.getCount() == 0) {
			return null;
		} else {
			push = new UP_WI_Photo();
			push.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
			push.setIid(cursor.getInt(cursor.getColumnIndex("iid")));
			// The thumb flag is unboxed here, so a null Boolean throws NullPointerException;
			// whichever of data or thumbnail is not chosen is left unset on the model.
			if (!thumb){
			    push.setData(cursor.getString(cursor.getColumnIndex("data")));	
			} else {
			    push.setThumbnail(cursor.getString(cursor.getColumnIndex("thumb")));
			}
			push.setFiletype(cursor.getString(cursor.getColumnIndex("filetype")));			
			return push;
		}
		
	}
	
	/*
	 * Build a ContentValues object from a photo record
	 * 
	 */
	private static ContentValues getContentValue(UP_WI_Photo item, boolean _FULL){
		ContentValues values = new ContentValues();
		// Only bulk insert passes true; Save and Update leave _id out.
		if (_FULL) {
			values.put("_id", item.getLocalId());
		}
		values.put("iid", item.getIid());
		values.put("data", item.getData());
		values.put("thumb", item.getThumbnail());
		values.put("filetype", item.getFiletype());
		return values;
	}
	
	/**
	 * Only iid and data are written, so thumb and filetype get whatever the table supplies.
	 */
	public static void addElement(Context context, int iid, String data)
	{
		ContentValues values = new ContentValues();
		values.put("iid", iid);
		values.put("data", data);
		context.getContentResolver().insert(Push_WI_Photo.CONTENT_URI, values);
	}
	
	/**
	 * Delete all rows from the table
	 * @param context
	 * @return
	 */
	public static int deleteAllRows(Context context) {
	    // A null selection matches every row; the deleted row count is returned.
	    return context.getContentResolver().delete(Push_WI_Photo.CONTENT_URI,null,null);
	}
	
	/**
	 * Delete row using push id
	 * @param context
	 * @param ID
	 * @return
	 */
	public static int deleteID(Context context, int ID){
		String sqlWhere = "_id=" + ID;
		return  context.getContentResolver().delete(Push_WI_Photo.CONTENT_URI, sqlWhere, null);  
	}
	
	/**
	 * Delete all files by local item id
	 * @param context
	 * @param ID
	 * @return
	 */
	public static int deleteLIID(Context context, int ID){
		String sqlWhere = "iid=" + ID;
		return  context.getContentResolver().delete(Push_WI_Photo.CONTENT_URI, sqlWhere, null);  
	}
	   
	
	public static Uri Save(Context context, UP_WI_Photo item){
		// Passing false means no _id is sent.
		return context.getContentResolver().insert(Push_WI_Photo.CONTENT_URI, getContentValue(item, false));
	}
	
	public static int Update(Context context, UP_WI_Photo item){
		String sqlWhere = "_id='" + item.getLocalId() + "'";
		ContentValues values = getContentValue(item, false);
		// Null data or thumb is removed rather than written, so a model read with only the
		// thumbnail leaves the stored data column unchanged when updated.
		if (item.getData() == null) values.remove("data");
		if (item.getThumbnail() == null) values.remove("thumb");
		return context.getContentResolver().update(Push_WI_Photo.CONTENT_URI, values, sqlWhere, null);
	}

	/**
	 * Reads the full data column; with no matching row getFromCursor returns null, and a null
	 * cursor also gives null.
	 */
	public static UP_WI_Photo getID(Context context, int ID) {
		UP_WI_Photo TransferMaster = null;
		String sqlWhere = "_id='" + ID + "'";
		Cursor cursor = context.getContentResolver().query(Push_WI_Photo.CONTENT_URI, null, sqlWhere, null, null);
		if(cursor != null) {
			cursor.moveToFirst();			
			TransferMaster = getFromCursor(cursor, false);
			cursor.close();
		}
		return TransferMaster;
	}
}

/*
 * Stores and reads inspection photos, linked to an inspection by the liid column, which holds that
 * inspection's local _id. Each row has a full image string in data and a smaller one in thumb.
 * Readers pick one of the two with a thumbnail flag, so only that column is loaded. Update drops
 * whichever field is null so a partly loaded photo does not blank the other.
 * Helper_EQI_Inspection.doSync reads photos through getPush and removes them with deleteLIID once
 * an upload is accepted.
 */
package com.tormevel.flexlibrary.content.helper.upload.equipment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.equipment.UP_EQI_Photo;
import com.tormevel.flexlibrary.content.provider.upload.equipment.Push_EQI_Photo;
import com.tormevel.utilities.L;

import java.util.ArrayList;

public class Helper_EQI_Photo implements Helper_Base{
	public static String TAG = Helper_EQI_Photo.class.getSimpleName();

	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		insertTransferList(context, (UP_EQI_Photo[]) dataList.toArray(new UP_EQI_Photo[dataList.size()]));
		return true;
	}
	public static void insertTransferList(Context context,  UP_EQI_Photo[] transferList) {
		if(transferList.length != 0){
			ArrayList<ContentValues> values = new ArrayList<ContentValues>();
			for (UP_EQI_Photo item : transferList){
				values.add(getContentValue(item,true));
			}
			context.getContentResolver().bulkInsert(Push_EQI_Photo.CONTENT_URI,  values.toArray(new ContentValues[values.size()]));
		}
	}
	/**
	 * Returns every photo of one inspection in cursor order, as an array sized from getCount; a
	 * null cursor yields null.
	 */
	public static UP_EQI_Photo[] getPush(Context context, int liid, Boolean thumbnail) {

		String query  = "liid='" + liid + "'";

		Cursor cursor = context.getContentResolver().query(Push_EQI_Photo.CONTENT_URI, null,query,null,null);
		if(cursor != null){
			UP_EQI_Photo[] item = new UP_EQI_Photo[cursor.getCount()];
			int i = 0;
			cursor.moveToFirst();

			while( cursor.isAfterLast() == false ){
				UP_EQI_Photo photo=getFromCursor(cursor,thumbnail);
				item[i]= photo;
				i++;
				System.gc();
				cursor.moveToNext();
			}

			cursor.close();
			return item;
		}	
		return null;
	}

	/**
	 * The mid parameter is compared with the liid column, so this returns the same rows as
	 * getPush, but as a list.
	 */
	public static ArrayList<UP_EQI_Photo> getPhotos(Context context, int mid,Boolean thumbnail) {

		String query  = "liid='" + mid + "'";

		Cursor cursor = context.getContentResolver().query(Push_EQI_Photo.CONTENT_URI, null,query,null,null);
		if(cursor != null){
			ArrayList<UP_EQI_Photo> item = new ArrayList<UP_EQI_Photo>();
			cursor.moveToFirst();

			while( cursor.isAfterLast() == false ){
				item.add(getFromCursor(cursor,thumbnail));
				cursor.moveToNext();
			}

			cursor.close();
			return item;
		}	
		return null;
	}

	public static UP_EQI_Photo getID(Context context, int id,Boolean thumbnail) {

		String query  = "_id='" + id + "'";

		Cursor cursor = context.getContentResolver().query(Push_EQI_Photo.CONTENT_URI, null,query,null,null);
		if(cursor != null){
			cursor.moveToFirst();
			UP_EQI_Photo item = getFromCursor(cursor,thumbnail);
			cursor.close();
			return item;
		}	
		return null;
	}

	/**
	 * When thumb is true only the thumb field is filled and data stays unset, and the reverse when
	 * it is false. A null thumb argument throws NullPointerException when unboxed.
	 */
	private static UP_EQI_Photo getFromCursor(Cursor cursor, Boolean thumb){
		if(cursor.getCount()==0)
			return null;

		UP_EQI_Photo photo = new UP_EQI_Photo();
		photo.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
		photo.setLiid(cursor.getInt(cursor.getColumnIndex("liid")));
		if (! thumb) {
			L.i("ANNA", "Getting full image");
			photo.setData(cursor.getString(cursor.getColumnIndex("data")));
		}
		else {
			L.i("ANNA", "Getting thumbnail image");
			photo.setThumb(cursor.getString(cursor.getColumnIndex("thumb")));
		}
		photo.setFiletype(cursor.getString(cursor.getColumnIndex("filetype")));
		return photo;
	}

	private static ContentValues getContentValue(UP_EQI_Photo item, boolean _FULL) {

		ContentValues values = new ContentValues();
		if(_FULL)
			values.put("_id", item.getLocalId());
		values.put("liid", item.getLiid());
		values.put("data", item.getData());
		values.put("thumb", item.getThumb());
		values.put("filetype", item.getFiletype());
		return values;
	}

	/**
	 * Inserts only liid and data; thumb, filetype and _id are left to the provider.
	 */
	public static void addElement(Context context,  int id, String image)
	{
		ContentValues values = new ContentValues();

		values.put("liid", id);
		values.put("data", image);
		context.getContentResolver().insert(Push_EQI_Photo.CONTENT_URI, values);
	}

	public static int deleteAllRows(Context context){
		return context.getContentResolver().delete(Push_EQI_Photo.CONTENT_URI, null, null);
	}

	public static int deleteID(Context context, int ID){
		return context.getContentResolver().delete(Push_EQI_Photo.CONTENT_URI, "_id=" + ID, null);		
	}
	/**
	 * Removes every photo belonging to one inspection local id.
	 */
	public static int deleteLIID(Context context, int ID){
		return context.getContentResolver().delete(Push_EQI_Photo.CONTENT_URI, "liid=" + ID, null);		
	}

	public static Uri Save(Context context, UP_EQI_Photo item) {
		return context.getContentResolver().insert(Push_EQI_Photo.CONTENT_URI, getContentValue(item,false));
	}

	/**
	 * Keeps _id and drops null image fields, so a photo read with thumbnail true, whose data is
	 * null, leaves the stored full image unchanged.
	 */
	public static int Update(Context context, UP_EQI_Photo item) {
		ContentValues values = getContentValue(item, true);
		if (item.getData() == null) values.remove("data");
		if (item.getThumb() == null) values.remove("thumb");
		return context.getContentResolver().update(Push_EQI_Photo.CONTENT_URI, values, "_id='" + item.getLocalId() + "'", null);
	}
}

/*
 * Stores and reads the photos attached to an audit in the local photo table; each row has its own
 * _id and links to its audit through aid. Rows hold both full image data and a thumbnail string,
 * but reads return only one of the two, chosen by the thumbnail flag. Helper_SBO_Audit uses
 * getPush to attach full-data photos to an upload and deleteLIID to drop them once the audit is
 * accepted.
 */
package com.tormevel.flexlibrary.content.helper.upload.sbo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.sbo.UP_SBO_Photo;
import com.tormevel.flexlibrary.content.provider.upload.sbo.Push_SBO_Photo;
import com.tormevel.utilities.L;

import java.util.ArrayList;

public class Helper_SBO_Photo implements Helper_Base
{
	public static String TAG = Helper_SBO_Photo.class.getSimpleName();

	@Override
	public boolean insertList(Context context, ArrayList dataList)
	{
		insertTransferList(context, (UP_SBO_Photo[]) dataList.toArray(new UP_SBO_Photo[dataList.size()]));
		return true;
	}
	
	public static void insertTransferList(Context context, UP_SBO_Photo[] transferList)
	{
		if(transferList.length == 0)
			return;

		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for (UP_SBO_Photo item : transferList)
			values.add(getContentValue(item, true));

		context.getContentResolver().bulkInsert(Push_SBO_Photo.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
	}
	
	/**
	 * Returns all photos of one audit as an array, an empty array when there are none, or null
	 * only when the query yields no cursor.
	 */
	public static UP_SBO_Photo[] getPush(Context context, int aid, Boolean thumbnail)
	{
		UP_SBO_Photo[] list = null;
		
		String query = "aid='"+aid+"'";
		L.i("IA_PHOTO", query);
		
		Cursor cursor = context.getContentResolver().query(Push_SBO_Photo.CONTENT_URI, null,query, null, null);	
		if(cursor != null)
		{
			list = new UP_SBO_Photo[cursor.getCount()];
			cursor.moveToFirst();
			int i = 0;
			while (cursor.isAfterLast() == false)
			{
				list[i] = getFromCursor(cursor, thumbnail);
				i++;
				cursor.moveToNext();
			}
			cursor.close();			
		}
		
		return list;
	}
	
	/**
	 * Same rows as getPush, returned as a growable list.
	 */
	public static ArrayList<UP_SBO_Photo> getPhotos(Context context, int aid, Boolean thumbnail)
	{
		ArrayList<UP_SBO_Photo> list = null;
		
		String query = "aid='"+aid+"'";
		L.i("IA_PHOTO", query);
		
		Cursor cursor = context.getContentResolver().query(Push_SBO_Photo.CONTENT_URI, null,query, null, null);	
		if(cursor != null)
		{
			list = new ArrayList<UP_SBO_Photo>();
			cursor.moveToFirst();

			while (cursor.isAfterLast() == false)
			{
				list.add(getFromCursor(cursor, thumbnail));
				cursor.moveToNext();
			}
			cursor.close();			
		}
		
		return list;
	}

	// Reads either the full image data or only the thumbnail
	private static UP_SBO_Photo getFromCursor(Cursor cursor, Boolean thumb)
	{UP_SBO_Photo history = null;
	// An empty cursor gives null; otherwise the current row is read. thumb is unboxed, so it must
	// not be null. With thumb false the thumbnail stays unset, and with true the data stays unset.
	if(cursor.getCount() == 0)
		return history;
	else
	{history = new UP_SBO_Photo();
		history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
		history.setAid(cursor.getInt(cursor.getColumnIndex("aid")));
		if(!thumb)
		history.setData(cursor.getString(cursor.getColumnIndex("data")));
		else
			history.setThumbnail(cursor.getString(cursor.getColumnIndex("thumb")));
		history.setFiletype(cursor.getString(cursor.getColumnIndex("filetype")));
	}
		return history;
	}

	private static ContentValues getContentValue(UP_SBO_Photo item, boolean _FULL)
	{
		ContentValues values = new ContentValues();
		// _FULL keeps the given _id for bulk inserts; Save and Update leave it out.
		if(_FULL)
			values.put("_id", item.getLocalId());
		values.put("aid", item.getAid());
		values.put("data", item.getData());
		values.put("thumb", item.getThumbnail());
		values.put("filetype", item.getFiletype());
		return values;
	}
	
	/**
	 * Inserts a photo for audit id with full data only; thumb and filetype are not written.
	 */
	public static void addElement(Context context, int id, String image) 
	{
		ContentValues values = new ContentValues();
		values.put("aid", id);
		values.put("data", image);
		context.getContentResolver().insert(Push_SBO_Photo.CONTENT_URI, values);
	}
	
	public static int deleteAllRows(Context context)
	{
		return context.getContentResolver().delete(Push_SBO_Photo.CONTENT_URI, null, null);
	}
	
	public static int deleteID(Context context, int ID)
	{
		return context.getContentResolver().delete(Push_SBO_Photo.CONTENT_URI, "_id=" + ID, null);
	}
	
	/**
	 * Removes every photo of one audit by its aid, as done after an accepted upload.
	 */
	public static int deleteLIID(Context context, int ID)
	{
		return context.getContentResolver().delete(Push_SBO_Photo.CONTENT_URI,  "aid=" + ID, null);
	}

	public static Uri Save(Context context, UP_SBO_Photo item)
	{
		return context.getContentResolver().insert(Push_SBO_Photo.CONTENT_URI, getContentValue(item, false));
	}
	
	public static int Update(Context context, UP_SBO_Photo item)
	{
		ContentValues values = getContentValue(item, false);
		// Null data or thumbnail is dropped from the values, so updating an object read with only
		// one of them keeps the other stored column; for example, a photo read as a thumbnail has
		// null data and its stored data survives the update.
		if (item.getData() == null) values.remove("data");
		if (item.getThumbnail() == null) values.remove("thumb");
		return context.getContentResolver().update(Push_SBO_Photo.CONTENT_URI, values, "_id='" + item.getLocalId() + "'", null);
	}
	
	/**
	 * Reads full data rather than the thumbnail; returns null when no row has this id.
	 */
	public static UP_SBO_Photo getID(Context context, int ID)
	{
		UP_SBO_Photo history = null;
		String query = "_id='"+ID+"'";
		Cursor cursor = context.getContentResolver().query(Push_SBO_Photo.CONTENT_URI, null,query, null, null);
		if(cursor != null)
		{
			cursor.moveToFirst();
			history = getFromCursor(cursor, false);
			
			cursor.close();
		}
		return history;
	}	
}

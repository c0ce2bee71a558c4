/*
 * Stores and reads the photo rows that belong to a patrol, linked through the patrolid column of
 * the Push_SEC_Photo provider. Readers take a thumbnail flag that decides whether the full data
 * column or the thumb column is loaded into each model, never both. The patrol sync calls getPush
 * with the flag false to send full images, and calls deleteLIID to clear every photo of an
 * accepted patrol. Update leaves out null image fields, so saving a model that holds only one
 * image form keeps the other in storage.
 */
package com.tormevel.flexlibrary.content.helper.upload.security;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.security.UP_SEC_Photo;
import com.tormevel.flexlibrary.content.provider.upload.security.Push_SEC_Photo;
import com.tormevel.utilities.L;

import java.util.ArrayList;

public class Helper_UP_SEC_Photo implements Helper_Base 
{
	public static String TAG = Helper_UP_SEC_Photo.class.getSimpleName();

	@Override
	public boolean insertList(Context context, ArrayList datalist) 
	{
		insertTransferList(context,(UP_SEC_Photo[]) datalist.toArray(new  UP_SEC_Photo[datalist .size()]));
		return true;
	}

	public static void insertTransferList(Context context,UP_SEC_Photo[] transferList)
	{
		if(transferList.length != 0)
		{
			ArrayList<ContentValues> values = new ArrayList<ContentValues>();
	
			for(UP_SEC_Photo photo:transferList)
				values.add(getContentValue(photo,true));
	
			context.getContentResolver().bulkInsert(Push_SEC_Photo.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
		}
	}

	/**
	 * Returns an array sized from the cursor count (empty when the patrol has no photos) or null
	 * when the provider returns no cursor; the Boolean flag is unboxed later, so a null flag
	 * throws NullPointerException.
	 */
	public static UP_SEC_Photo[] getPush(Context context,int pid,Boolean thumbnail) 
	{
		String query="patrolid='"+pid+"'";
		// Logs the selection under the tag IA_PHOTO before querying.
		L.i("IA_PHOTO", query);
		Cursor cursor = context.getContentResolver().query(Push_SEC_Photo.CONTENT_URI, null, query, null, null);
		if (cursor != null) 
		{
			int i = 0;
			UP_SEC_Photo[] photos = new UP_SEC_Photo[cursor.getCount()];
	
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext(), i++)
				photos[i] = getFromCursor(cursor,thumbnail);
	
			cursor.close();
			return photos;
		}
	
		return null;
	}

	/**
	 * Same selection and loading as getPush, but gathered into a list.
	 */
	public static ArrayList<UP_SEC_Photo> getPhotos(Context context,int pid,Boolean thumbnail) 
	{
		String query="patrolid='"+pid+"'";
		L.i("IA_PHOTO", query);
		Cursor cursor = context.getContentResolver().query(Push_SEC_Photo.CONTENT_URI, null, query, null, null);
		if (cursor != null) 
		{
			ArrayList<UP_SEC_Photo> list=new ArrayList<UP_SEC_Photo>(); 
			
			cursor.moveToFirst();
			for(; !cursor.isAfterLast(); cursor.moveToNext())
			{
				list.add(getFromCursor(cursor,thumbnail));
			}
			
			cursor.close();
			return list;
		}
	
		return null;
	}		
	
	private static UP_SEC_Photo getFromCursor(Cursor cursor,Boolean thumb)
	{
		if (cursor.getCount() == 0)
			return null;

		UP_SEC_Photo history = new UP_SEC_Photo();
		history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
		history.setPatrolid(cursor.getInt(cursor.getColumnIndex("patrolid")));
		
		// Only one of the two image columns is read, so the other field on the model stays unset.
		if(!thumb)
			history.setData(cursor.getString(cursor.getColumnIndex("data")));
		else
			history.setThumbnail(cursor.getString(cursor.getColumnIndex("thumb")));
		
		history.setFiletype(cursor.getString(cursor.getColumnIndex("filetype")));

		return history;
	}
	
	private static ContentValues getContentValue(UP_SEC_Photo item,boolean _FULL)
	{
		ContentValues values = new ContentValues();
		
		if(_FULL)
			values.put("_id", item.getLocalId());

		values.put("patrolid", item.getPatrolid());
		values.put("data", item.getData());
		values.put("thumb", item.getThumbnail());
		values.put("filetype", item.getFiletype());

		return values;
	}
	
	/**
	 * Inserts a photo with only patrolid and data; thumb and filetype are not written.
	 */
	public static void addElement(Context context,int id,String image)
	{
		ContentValues values = new ContentValues();
		values.put("patrolid", id);
		values.put("data", image);

		context.getContentResolver().insert(Push_SEC_Photo.CONTENT_URI, values);	
	}

	public static int deleteAllRows(Context context)
	{
		return context.getContentResolver().delete(Push_SEC_Photo.CONTENT_URI, null, null);
	}

	public static int deleteID(Context context, int ID)
	{
		return context.getContentResolver().delete(Push_SEC_Photo.CONTENT_URI, "_id=" + ID, null);
	}
	
	/**
	 * Removes every photo of one patrol by matching patrolid, not the photo's own _id.
	 */
	public static int deleteLIID(Context context, int ID)
	{
		return context.getContentResolver().delete(Push_SEC_Photo.CONTENT_URI, "patrolid=" + ID, null);
	}
	
	public static Uri Save(Context context, UP_SEC_Photo item)
	{
		return context.getContentResolver().insert(Push_SEC_Photo.CONTENT_URI, getContentValue(item, false));
	}

	public static int Update(Context context, UP_SEC_Photo item)
	{
		ContentValues values = getContentValue(item, false);
		// A photo loaded with thumbnail=true has null data; dropping that key keeps the stored
		// full image from being overwritten with null when the row is updated.
		if (item.getData() == null) values.remove("data");
		if (item.getThumbnail() == null) values.remove("thumb");
		return context.getContentResolver().update(Push_SEC_Photo.CONTENT_URI, values, "_id='" + item.getLocalId() + "'", null);
	}
	
	/**
	 * Loads the full data column for one photo by _id; returns null when no row matches.
	 */
	public static UP_SEC_Photo getID(Context context, int ID)
	{
		String query="_id='"+ID+"'";
		
		UP_SEC_Photo emods=null;

		Cursor cursor = context.getContentResolver().query(Push_SEC_Photo.CONTENT_URI, null, query, null, null);
		if (cursor != null)
		{
			cursor.moveToFirst();

			emods = getFromCursor(cursor,false);

			cursor.close();
			return emods;
		}

		return null;
	}
}

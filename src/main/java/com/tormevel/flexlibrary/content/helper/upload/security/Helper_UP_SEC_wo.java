/*
 * Stores and reads follow-up work orders linked to a source record through the sourceid column of
 * the Push_SEC_WorkOrder provider. The patrol sync calls getPush with a patrol's local id to
 * attach its work orders before upload. After the server accepts that patrol, it calls deleteLIID
 * with the same id to remove them. getFromCursor and getContentValue map the same twelve columns
 * in both directions, including the submitted value kept under the key "suibmitted". Save and
 * Update leave _id out, while transfers keep it.
 */
package com.tormevel.flexlibrary.content.helper.upload.security;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.security.UP_SEC_wo;
import com.tormevel.flexlibrary.content.provider.upload.security.Push_SEC_WorkOrder;

import java.util.ArrayList;

public class Helper_UP_SEC_wo implements Helper_Base
{
	public static String TAG = Helper_UP_SEC_wo.class.getSimpleName();
	
	@Override
	public boolean insertList(Context context, ArrayList datalist) 
	{
		insertTransferList(context,(UP_SEC_wo[]) datalist.toArray(new  UP_SEC_wo[datalist .size()]));
		return true;
	}

	/**
	 * Inserts with _id kept (full mode) so local ids survive; an empty array makes no provider
	 * call.
	 */
	public static void insertTransferList(Context context,UP_SEC_wo[] transferList)
	{
		if(transferList.length != 0)
		{
			ArrayList<ContentValues> values = new ArrayList<ContentValues>();
	
			for(UP_SEC_wo productModel:transferList)
				values.add(getContentValue(productModel,true));
	
			context.getContentResolver().bulkInsert(Push_SEC_WorkOrder.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
		}
	}
	
	/**
	 * sourceid is matched as a quoted string against the int id; the result array is empty when
	 * nothing matches and null only when no cursor is returned.
	 */
	public static UP_SEC_wo[] getPush(Context context,int pid,Boolean thumbnail) 
	{
		String query="sourceid='"+pid+"'";
	
		Cursor cursor = context.getContentResolver().query(Push_SEC_WorkOrder.CONTENT_URI, null, query, null, null);
		if (cursor != null) 
		{
			int i = 0;
			UP_SEC_wo[] producs = new UP_SEC_wo[cursor.getCount()];
	
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext(), i++)
				producs[i] = getFromCursor(cursor,thumbnail);
	
			cursor.close();
			return producs;
		}
	
		return null;
	}

	/**
	 * Same selection as getPush, returned as a list instead of an array.
	 */
	public static ArrayList<UP_SEC_wo> getWOs(Context context,int pid,Boolean thumbnail) 
	{
		String query="sourceid='"+pid+"'";
	
		Cursor cursor = context.getContentResolver().query(Push_SEC_WorkOrder.CONTENT_URI, null, query, null, null);
		if (cursor != null) 
		{
			ArrayList<UP_SEC_wo> list=new ArrayList<UP_SEC_wo>(); 
			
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
	
	/**
	 * Returns null for an empty cursor, otherwise the model for the current row.
	 */
	private static UP_SEC_wo getFromCursor(Cursor cursor,Boolean thumb)
	{
		if (cursor.getCount() == 0)
			return null;

		UP_SEC_wo item = new UP_SEC_wo();
		item.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
		item.setCategory(cursor.getInt(cursor.getColumnIndex("category")));
		// sourceid is read as a string even though callers look it up by an int id.
		item.setSourceid(cursor.getString(cursor.getColumnIndex("sourceid")));
		item.setName(cursor.getString(cursor.getColumnIndex("name")));
		item.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		item.setStartdate(cursor.getLong(cursor.getColumnIndex("startdate")));
		item.setCreator(cursor.getInt(cursor.getColumnIndex("creator")));
		item.setCompanyid(cursor.getInt(cursor.getColumnIndex("companyid")));
		item.setOwner(cursor.getInt(cursor.getColumnIndex("owner")));
		item.setPriority(cursor.getInt(cursor.getColumnIndex("priority")));
		item.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		// The column key "suibmitted" must stay identical here, in getContentValue and in the
		// provider's table, or the value is lost.
		item.setSubmitted(cursor.getInt(cursor.getColumnIndex("suibmitted")));

		return item;
	}
	
	/**
	 * _FULL decides whether the local _id is written; every other column is always included.
	 */
	private static ContentValues getContentValue(UP_SEC_wo item,boolean _FULL)
	{
		ContentValues values = new ContentValues();
		
		if(_FULL)
			values.put("_id", item.getLocalId());

		values.put("category", item.getCategory());
		values.put("sourceid", item.getSourceid());
		values.put("name", item.getName());
		values.put("description", item.getDescription());
		values.put("startdate", item.getStartdate());
		values.put("creator", item.getCreator());
		values.put("companyid", item.getCompanyid());
		values.put("owner", item.getOwner());
		values.put("priority", item.getPriority());
		values.put("status", item.getStatus());
		values.put("suibmitted", item.getSubmitted());

		return values;
	}

	public static int deleteAllRows(Context context)
	{
		return context.getContentResolver().delete(Push_SEC_WorkOrder.CONTENT_URI, null, null);
	}

	public static int deleteID(Context context, int ID)
	{
		return context.getContentResolver().delete(Push_SEC_WorkOrder.CONTENT_URI, "_id=" + ID, null);
	}
	
	public static int deleteLIID(Context context, int ID)
	{
		// Deletes every work order whose sourceid equals the id, which is how a patrol's
		// follow-ups are removed after upload.
		return context.getContentResolver().delete(Push_SEC_WorkOrder.CONTENT_URI, "sourceid=" + ID, null);
	}
	
	public static Uri Save(Context context, UP_SEC_wo item)
	{
		return context.getContentResolver().insert(Push_SEC_WorkOrder.CONTENT_URI, getContentValue(item, false));
	}

	/**
	 * Matches _id as a quoted string and overwrites every mapped column, nulls included.
	 */
	public static int Update(Context context, UP_SEC_wo item)
	{
		ContentValues values = getContentValue(item, false);
		return context.getContentResolver().update(Push_SEC_WorkOrder.CONTENT_URI, values, "_id='" + item.getLocalId() + "'", null);
	}
	
	/**
	 * Loads one work order by _id; returns null when no row matches.
	 */
	public static UP_SEC_wo getID(Context context, int ID)
	{
		String query="_id='"+ID+"'";
		
		UP_SEC_wo emods=null;

		Cursor cursor = context.getContentResolver().query(Push_SEC_WorkOrder.CONTENT_URI, null, query, null, null);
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

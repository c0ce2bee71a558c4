/*
 * Manages photo tags, which are rows linking a photo (pid) to a question (qid) within an audit
 * (aid) in the local photo-tag table. A single tag is found or removed by its pid and qid pair,
 * while all tags of an audit are read for upload with getPush and dropped with deleteLIID.
 * questionReferenced reports whether any tag points at a question. Helper_SBO_Audit attaches the
 * getPush result to each audit before sending it.
 */
package com.tormevel.flexlibrary.content.helper.upload.sbo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.sbo.UP_SBO_PhotoTag;
import com.tormevel.flexlibrary.content.provider.upload.sbo.Push_SBO_PhotoTag;

import java.util.ArrayList;

public class Helper_SBO_PhotoTag implements Helper_Base
{
	public static String TAG = Helper_SBO_PhotoTag.class.getSimpleName();

	@Override
	public boolean insertList(Context context, ArrayList dataList)
	{
		insertTransferList(context, (UP_SBO_PhotoTag[]) dataList.toArray(new UP_SBO_PhotoTag[dataList.size()]));
		return true;
	}
	
	public static void insertTransferList(Context context, UP_SBO_PhotoTag[] transferList)
	{
		if(transferList.length == 0)
			return;

		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for (UP_SBO_PhotoTag item : transferList)
			values.add(getContentValue(item, true));

		context.getContentResolver().bulkInsert(Push_SBO_PhotoTag.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
	}
	
	/**
	 * Returns all tags of one audit as an array, an empty array when there are none, or null only
	 * when the query yields no cursor.
	 */
	public static UP_SBO_PhotoTag[] getPush(Context context, int aid)
	{
		UP_SBO_PhotoTag[] list = null;
		
		String query = "aid='"+aid+"'";
		
		Cursor cursor = context.getContentResolver().query(Push_SBO_PhotoTag.CONTENT_URI, null,query, null, null);	
		if(cursor != null)
		{
			list = new UP_SBO_PhotoTag[cursor.getCount()];
			cursor.moveToFirst();
			int i = 0;
			while (cursor.isAfterLast() == false)
			{
				list[i] = getFromCursor(cursor);
				i++;
				cursor.moveToNext();
			}
			cursor.close();			
		}
		
		return list;
	}
	
	/**
	 * Returns the first tag matching both photo and question, or null when none matches, because
	 * getFromCursor returns null on an empty cursor; the object created beforehand is replaced in
	 * either case.
	 */
	public static UP_SBO_PhotoTag getPhotoTag(Context context, int pid, int qid)
	{
		UP_SBO_PhotoTag photoTag = null;
		
		String query = "pid='"+pid+"'"+" AND "+"qid='"+qid+"'";
		
		Cursor cursor = context.getContentResolver().query(Push_SBO_PhotoTag.CONTENT_URI, null,query, null, null);	
		if(cursor != null)
		{
			photoTag = new UP_SBO_PhotoTag();
			cursor.moveToFirst();
			photoTag = getFromCursor(cursor);
			cursor.close();			
		}
		
		return photoTag;
	}
	
	/**
	 * True when at least one tag, in any audit, refers to this question.
	 */
	public static Boolean questionReferenced(Context context, int qid)
	{
		String query = "qid='"+qid+"'";
		
		Cursor cursor = context.getContentResolver().query(Push_SBO_PhotoTag.CONTENT_URI, null,query, null, null);	
		if(cursor != null)
		{
			if(cursor.getCount() > 0){
				cursor.close();
				return true;
			}
			cursor.close();			
		}
		
		return false;
	}
	
	/**
	 * Same check, limited to tags of one audit.
	 */
	public static Boolean questionReferenced(Context context, int aid, int qid)
	{
		String query = "qid='"+qid+"' AND aid ='"+aid+"'";
		
		Cursor cursor = context.getContentResolver().query(Push_SBO_PhotoTag.CONTENT_URI, null,query, null, null);	
		if(cursor != null)
		{
			if(cursor.getCount() > 0){
				cursor.close();
				return true;
			}
			cursor.close();			
		}
		
		return false;
	}

	private static UP_SBO_PhotoTag getFromCursor(Cursor cursor)
	{UP_SBO_PhotoTag history = null;
	// An empty cursor gives null; otherwise the row at the current position is read.
	if(cursor.getCount() == 0)
		return history;
	else
	{history = new UP_SBO_PhotoTag();
		history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
		history.setAid(cursor.getInt(cursor.getColumnIndex("aid")));
		history.setQid(cursor.getInt(cursor.getColumnIndex("qid")));
		// The pid column maps to the photoid property, here and in getContentValue.
		history.setPhotoid(cursor.getInt(cursor.getColumnIndex("pid")));
	}
		return history;
	}

	/**
	 * _FULL keeps the given _id for bulk inserts; Save and Update leave it out, so update never
	 * rewrites the key.
	 */
	private static ContentValues getContentValue(UP_SBO_PhotoTag item, boolean _FULL)
	{
		ContentValues values = new ContentValues();
		if(_FULL)
			values.put("_id", item.getLocalId());
		values.put("aid", item.getAid());
		values.put("qid", item.getQid());
		values.put("pid", item.getPhotoid());
		
		return values;
	}
	
	/**
	 * Parameters run aid, pid, qid. Nothing here checks for an existing tag first, so the same
	 * pair can be inserted again, and getPhotoTag then returns only the first match.
	 */
	public static void addElement(Context context, int aid, int pid, int qid) 
	{
		ContentValues values = new ContentValues();
		values.put("aid", aid);
		values.put("qid", qid);
		values.put("pid", pid);
		
		context.getContentResolver().insert(Push_SBO_PhotoTag.CONTENT_URI, values);
	}
	
	public static int deleteAllRows(Context context)
	{
		return context.getContentResolver().delete(Push_SBO_PhotoTag.CONTENT_URI, null, null);
	}
	
	public static int deleteID(Context context, int ID)
	{
		return context.getContentResolver().delete(Push_SBO_PhotoTag.CONTENT_URI, "_id=" + ID, null);
	}
	
	/**
	 * Removes every tag of one audit by its aid, as done after an accepted upload.
	 */
	public static int deleteLIID(Context context, int ID)
	{
		return context.getContentResolver().delete(Push_SBO_PhotoTag.CONTENT_URI,  "aid=" + ID, null);
	}
	
	/**
	 * Removes all tags with this photo and question pair, whichever audit they belong to.
	 */
	public static int deleteTag(Context context, int pid, int qid)
	{
		String query = "pid='"+pid+"'"+" AND "+"qid='"+qid+"'";
		return context.getContentResolver().delete(Push_SBO_PhotoTag.CONTENT_URI, query, null);
	}

	public static Uri Save(Context context, UP_SBO_PhotoTag item)
	{
		return context.getContentResolver().insert(Push_SBO_PhotoTag.CONTENT_URI, getContentValue(item, false));
	}
	
	/**
	 * Rewrites aid, qid and pid for the row matching the item's local id.
	 */
	public static int Update(Context context, UP_SBO_PhotoTag item)
	{
		return context.getContentResolver().update(Push_SBO_PhotoTag.CONTENT_URI, getContentValue(item, false), "_id='" + item.getLocalId() + "'", null);
	}
}

/*
 * Stores and reads photo tag rows through the content provider at Push_WI_PhotoTag.CONTENT_URI,
 * each linking an item (iid), a question (qid) and a photo (pid) under a local _id.
 * getContentValue builds ContentValues from a UP_WI_PhotoTag and getFromCursor builds the model
 * back from the current cursor row, and every read path goes through it. Lookups work by item, by
 * photo and question pair, or by question alone, and deletes work by _id, by iid, by the pid and
 * qid pair, or on the whole table. Bulk insert keeps each record's local _id, while Save and
 * Update leave it out.
 */
package com.tormevel.flexlibrary.content.helper.upload.wi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.wi.UP_WI_PhotoTag;
import com.tormevel.flexlibrary.content.provider.upload.wi.Push_WI_PhotoTag;

import java.util.ArrayList;

public class Helper_WI_PhotoTag implements Helper_Base{
	public static String TAG = Helper_WI_PhotoTag.class.getSimpleName();
	
	
	/**
	 * Insert a list of photo tag records
	 */
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		// Every element of dataList must be a UP_WI_PhotoTag or toArray throws
		// ArrayStoreException; true is returned whatever the insert does.
		Helper_WI_PhotoTag.insertTransferList(context, ((UP_WI_PhotoTag[]) dataList.toArray(new UP_WI_PhotoTag[dataList.size()])));
		return true;
	}
	
	/**
	 * Insert an array db transfer model
	 * 
	 * @param context
	 */
	public static void insertTransferList(Context context, UP_WI_PhotoTag[] transferList) {
		// An empty array returns without calling the provider.
		if (transferList.length == 0)
			return;
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for (UP_WI_PhotoTag transfer : transferList)
		{
			// Passing true keeps each record's local _id in its row.
			values.add(getContentValue(transfer, true));
		}
		context.getContentResolver().bulkInsert(Push_WI_PhotoTag.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
	}
	
	/**
	 * Retrieve the photo tags stored for the given item id
	 * 
	 * @param context
	 * @return
	 */
	public static UP_WI_PhotoTag[] getPush(Context context, int file) {
		// The id is quoted, so file 12 becomes iid='12'.
		String sqlWhere = "iid='" + file + "'";
		Cursor createdDb = context.getContentResolver().query(Push_WI_PhotoTag.CONTENT_URI, null, sqlWhere, null, null);
		if(createdDb != null){
			UP_WI_PhotoTag[] createdList = new UP_WI_PhotoTag[createdDb.getCount()]; 
			int f = 0;
			// With no rows the loop is skipped and an empty array is returned; null comes back
			// only when the cursor itself is null.
			createdDb.moveToFirst(); 
			while(!createdDb.isAfterLast()){
				createdList[f] = getFromCursor(createdDb);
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
	 * Only the first row matching both pid and qid is returned.
	 */
	public static UP_WI_PhotoTag getPhotoTag(Context context, int pid, int qid) {
		UP_WI_PhotoTag push = null;
		String sqlWhere = "pid='" + pid + "' AND qid='" + qid + "'";
		Cursor cursor = context.getContentResolver().query(Push_WI_PhotoTag.CONTENT_URI, null, sqlWhere, null, null);
		if (cursor != null){
			// This new object is replaced by the getFromCursor result, so the method returns null
			// when no row matches.
			push = new UP_WI_PhotoTag();
			cursor.moveToFirst();
			push = getFromCursor(cursor);
			cursor.close();			
		} 			
		return push;
	}
	
	/**
	 * Returns true when at least one tag row uses this qid; the cursor is closed on both paths,
	 * and a null cursor gives false.
	 */
	public static Boolean questionReferenced(Context context, int qid) {
		String sqlWhere = "qid='" + qid + "'";
		Cursor countCursor = context.getContentResolver().query(Push_WI_PhotoTag.CONTENT_URI,  null, sqlWhere, null, null); 
		if(countCursor!=null) { 			
			int returnCount = countCursor.getCount();
			if (returnCount > 0) {
				countCursor.close();
				return true;
			}
			countCursor.close();
		} 
		return false;
	}
	
	/**
	 * Narrows the check to rows whose iid equals aid, so qid 3 with aid 5 queries qid='3' AND iid
	 * ='5'.
	 */
	public static Boolean questionReferenced(Context context, int aid, int qid) {
		String sqlWhere = "qid='" + qid + "' AND iid ='" + aid + "'";
		Cursor countCursor = context.getContentResolver().query(Push_WI_PhotoTag.CONTENT_URI,  null, sqlWhere, null, null); 
		if(countCursor!=null) { 			
			int returnCount = countCursor.getCount();
			if (returnCount > 0) {
				countCursor.close();
				return true;
			}
			countCursor.close();
		} 
		return false;
	}
	
	/**
	 * An empty cursor yields null, which getPhotoTag passes on to its caller.
	 */
	private static UP_WI_PhotoTag getFromCursor(Cursor cursor) {
		UP_WI_PhotoTag push = null;
		if (cursor.getCount() == 0) {			
			return null;
		} else {
			push = new UP_WI_PhotoTag();
			push.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
			push.setIid(cursor.getInt(cursor.getColumnIndex("iid")));
			push.setQid(cursor.getInt(cursor.getColumnIndex("qid")));
			// The pid column fills the model's photoid.
			push.setPhotoid(cursor.getInt(cursor.getColumnIndex("pid")));
			return push;
		}
		
	}
	
	/*
	 * Build a ContentValues object from a photo tag record
	 * 
	 */
	private static ContentValues getContentValue(UP_WI_PhotoTag item, boolean _FULL){
		ContentValues values = new ContentValues();
		// Only bulk insert passes true; Save and Update leave _id out.
		if (_FULL) {
			values.put("_id", item.getLocalId());
		}
		values.put("iid", item.getIid());
		values.put("qid", item.getQid());
		values.put("pid", item.getPhotoid());
		return values;
	}
	
	/**
	 * The row is inserted without an _id.
	 */
	public static void addElement(Context context, int iid, int pid, int qid)
	{
		ContentValues values = new ContentValues();
		values.put("iid", iid);
		values.put("qid", qid);
		values.put("pid", pid);
		context.getContentResolver().insert(Push_WI_PhotoTag.CONTENT_URI, values);
	}
	
	/**
	 * Delete all rows from the table
	 * @param context
	 * @return
	 */
	public static int deleteAllRows(Context context) {
	    // A null selection matches every row; the deleted row count is returned.
	    return context.getContentResolver().delete(Push_WI_PhotoTag.CONTENT_URI,null,null);
	}
	
	/**
	 * Delete row using push id
	 * @param context
	 * @param ID
	 * @return
	 */
	public static int deleteID(Context context, int ID){
		String sqlWhere = "_id=" + ID;
		return  context.getContentResolver().delete(Push_WI_PhotoTag.CONTENT_URI, sqlWhere, null);  
	}
	
	/**
	 * Delete all files by local item id
	 * @param context
	 * @param ID
	 * @return
	 */
	public static int deleteLIID(Context context, int ID){
		// Removes every tag row for the item, for example all tags with iid 4.
		String sqlWhere = "iid=" + ID;
		return  context.getContentResolver().delete(Push_WI_PhotoTag.CONTENT_URI, sqlWhere, null);  
	}
	   
	/**
	 * Removes every row for the photo and question pair and returns how many were deleted.
	 */
	public static int deleteTag(Context context, int pid, int qid) {
		String sqlWhere = "pid='" + pid + "' AND qid='" + qid + "'";
		return context.getContentResolver().delete(Push_WI_PhotoTag.CONTENT_URI, sqlWhere, null);		
	}	
	
	
	
	/**
	 * Passing false means no _id is sent.
	 */
	public static Uri Save(Context context, UP_WI_PhotoTag item){
		return context.getContentResolver().insert(Push_WI_PhotoTag.CONTENT_URI, getContentValue(item, false));
	}
	
	/**
	 * Unlike the photo helper, all three columns are always written back, so every field on the
	 * model must be set before calling.
	 */
	public static int Update(Context context, UP_WI_PhotoTag item){
		String sqlWhere = "_id='" + item.getLocalId() + "'";
		return context.getContentResolver().update(Push_WI_PhotoTag.CONTENT_URI, getContentValue(item, false), sqlWhere, null);
	}
}

package com.tormevel.flexlibrary.content.helper.upload.training;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.training.UP_TM_Answer;
import com.tormevel.flexlibrary.content.provider.upload.training.Push_TM_Answer;

import java.util.ArrayList;

public class Helper_TM_Answer implements Helper_Base{
	public static String TAG = Helper_TM_Answer.class.getSimpleName();
	/** Return the UP_TM_Answer[ ] to Push to server 
     * @param _ID - UP_TM_Answer > LIID **/
	public static UP_TM_Answer[] getPush(Context context, int _ID) {
		// define your own return value
		UP_TM_Answer[] returnValue;
		// define query fields
		String[] projection = null;
		String samplecolumn = "liid";
		// The id is quoted into the text, so the provider gets one finished where clause with no
		// selectionArgs; for example, _ID 42 gives liid='42'. This returns every answer row that
		// belongs to one assessment.
		String where = samplecolumn + "='" + _ID + "'";
		String[] selectionArgs = null;
		String sortOrder = null;
		// do query
		Cursor cursor = context.getContentResolver().query(Push_TM_Answer.CONTENT_URI, projection, where, selectionArgs, sortOrder);
		// got it? transform data to object array
		if (cursor != null) {
			// The array has one slot per row. An empty result gives a zero-length array, and null
			// comes back only when the provider returns no cursor.
			returnValue = new UP_TM_Answer[cursor.getCount()];
			int i = 0;
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				UP_TM_Answer ii = getFromCursor(cursor);
				returnValue[i] = ii;
				i++;
			}
			cursor.close();
			return returnValue;
		}
		return null;
	}
	/** Return the UP_TM_Answer selected by ID 
     * @param _ID - UP_TM_Answer > local ID **/
	public static UP_TM_Answer getID(Context context, int _ID) {
		// define your own return value
		UP_TM_Answer returnValue;
		// define query fields
		String[] projection = null;
		String samplecolumn = "_id";
		String where = samplecolumn + "='" + _ID + "'";
		String[] selectionArgs = null;
		String sortOrder = null;

		// do query
		Cursor cursor = context.getContentResolver().query(Push_TM_Answer.CONTENT_URI, projection, where, selectionArgs, sortOrder);
		// got it? transform data to object array
		if (cursor != null) {
			// moveToFirst is not checked here. When no row has this id, getFromCursor sees a count
			// of 0 and returns null, so the caller gets null for both a missing cursor and a
			// missing row.
			cursor.moveToFirst();
			UP_TM_Answer ii = getFromCursor(cursor);
			returnValue = ii;
			cursor.close();
			return returnValue;
		}
		else return null;
	}
	/** Returns all answers for the given LIID */
	public static UP_TM_Answer[] getAll(Context context, int _ID) {
		// define your own return value
		UP_TM_Answer[] returnValue;
		// define query fields
		String[] projection = null;
		String samplecolumn = "liid";
		String where = samplecolumn + "='" + _ID + "' ";
		String[] selectionArgs = null;
		String sortOrder = null;
		// do query
		Cursor cursor = context.getContentResolver().query(Push_TM_Answer.CONTENT_URI, projection, where, selectionArgs, sortOrder);
		// got it? transform data to object array
		if (cursor != null) {
			returnValue = new UP_TM_Answer[cursor.getCount()];
			int i = 0;
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				UP_TM_Answer ii = getFromCursor(cursor);
				returnValue[i] = ii;
				i++;
			}
			cursor.close();
			return returnValue;
		}
		return null;
	}
	/** Returns the answers for the given LIID that have status 1 and no answer yet */
	public static UP_TM_Answer[] getInspectionValidated(Context context, int _ID) {
		// define your own return value
		UP_TM_Answer[] returnValue;
		// define query fields
		String[] projection = null;
		String samplecolumn = "liid";
		// This keeps the rows of one liid that have status 1 and no answer stored yet, for example
		// liid='7' AND status ='1' AND answer is null.
		String where = samplecolumn + "='" + _ID + "' AND "
	                   + "status ='1'" + " AND "
				 	   + "answer" + " is null";
		String[] selectionArgs = null;
		String sortOrder = null;
		// do query
		Cursor cursor = context.getContentResolver().query(Push_TM_Answer.CONTENT_URI, projection, where, selectionArgs, sortOrder);
		// got it? transform data to object array
		if (cursor != null) {
			returnValue = new UP_TM_Answer[cursor.getCount()];
			int i = 0;
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				UP_TM_Answer ii = getFromCursor(cursor);
				returnValue[i] = ii;
				i++;
			}
			cursor.close();
			return returnValue;
		}
		return null;
	}
	/** Cursor to Object 
     * @param cursor **/
	private static UP_TM_Answer getFromCursor(Cursor cursor) {
		// define your own return value
		UP_TM_Answer returnValue;
		// check if cursor has rows
		if (cursor.getCount() == 0) returnValue = null;
		else {
			// The count check above looks at the whole cursor, not at its position. This reads
			// whichever row the cursor is on, so callers must position it first.
			returnValue = new UP_TM_Answer();
			// set local id
			returnValue.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
			returnValue.setLiid(cursor.getInt(cursor.getColumnIndex("liid")));
			returnValue.setType(cursor.getInt(cursor.getColumnIndex("type")));
			// The answer is read as a string and can be null; getInspectionValidated relies on
			// that null.
			returnValue.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
			returnValue.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		}
		// return object
		return returnValue;
	}
	/** Object to ContentValue 
     * @param _FULL is Object ID important? **/
	private static ContentValues getContentValue(UP_TM_Answer item, boolean _FULL) {
		ContentValues values = new ContentValues();
		// Save and Update both pass false, so the provider assigns _id on insert and the row keeps
		// its _id on update.
		if (_FULL) values.put("_id", item.getLocalId());
		values.put("liid", item.getLiid());
		values.put("type", item.getType());
		values.put("answer", item.getAnswer());
		values.put("status", item.getStatus());
		return values;
	}
	/** Delete All Rows 
     * @param context **/
	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(Push_TM_Answer.CONTENT_URI, null, null);
	}
	/** Delete Row By ID 
	 * @param context 
	 * @param ID - Specific object you are trying to delete**/
	public static int deleteID(Context context, int ID) {
		return context.getContentResolver().delete(Push_TM_Answer.CONTENT_URI, "_id" + "=" + ID, null);
	}
	/** Delete Row By ID LIID
	 * @param context 
	 * @param ID - Specific LIID object you are trying to delete**/
	public static int deleteLIID(Context context, int ID) {
		// This removes every answer linked to one assessment. The upload sync calls it after the
		// server accepts that assessment.
		return context.getContentResolver().delete(Push_TM_Answer.CONTENT_URI, "liid" + "=" + ID, null);
	}
	/** Save the Object 
	 * @param context 
     * @param item **/
	public static Uri Save(Context context, UP_TM_Answer item) {
		return context.getContentResolver().insert(Push_TM_Answer.CONTENT_URI, getContentValue(item, false));
	}
	/** Update the Object 
	 * @param context 
	 * @param item */
	public static int Update(Context context, UP_TM_Answer item) {
		// This matches the single row by local id and returns the number of rows changed, which is
		// 0 when no row has that id.
		return context.getContentResolver().update(Push_TM_Answer.CONTENT_URI, getContentValue(item, false), "_id" + "='" + item.getLocalId() + "'", null);
	}
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		// Bulk insert does nothing here and always reports false.
		return false;
	}
}

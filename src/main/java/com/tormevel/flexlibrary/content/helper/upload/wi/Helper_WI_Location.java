/*
 * Gives row-level access to the locations stored per inspection, where iid holds the inspection's
 * local id and locid the location. Queries build their SQL selections by string concatenation, map
 * each cursor row through getFromCursor, and return null when the provider gives no cursor.
 * getPush alone also attaches each location's answers. It and deleteAID are what the inspection
 * sync uses to send an inspection's locations and later remove them.
 */
package com.tormevel.flexlibrary.content.helper.upload.wi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.wi.UP_WI_Location;
import com.tormevel.flexlibrary.content.provider.upload.wi.Push_WI_Location;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_String;

import java.util.ArrayList;

public class Helper_WI_Location  implements Helper_Base{

	public static String TAG =Helper_WI_Location.class.getSimpleName();
	
	/**
	 * Every element must be a UP_WI_Location, or toArray throws ArrayStoreException. The method
	 * returns true in all other cases.
	 */
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		insertTransferList(context, (UP_WI_Location[])dataList.toArray(new UP_WI_Location[dataList.size()]));
		return true;
	}
	
	/**
	 * Each item's local _id is kept on insert. An empty array returns without a provider call.
	 */
	public static void insertTransferList(Context context, UP_WI_Location[] transferList) {
		
		if(transferList.length == 0)
			return;
		
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		
		for (UP_WI_Location customField : transferList) {
			values.add(getContentValue(customField, true));
		}		

		context.getContentResolver().bulkInsert(Push_WI_Location.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
		
	}	
	
	/**
	 * Answers are fetched per location by inspection id and locid, so one extra query runs for
	 * each row. The result feeds the inspection upload payload.
	 */
	public static UP_WI_Location[] getPush(Context context, int iid) {
		
		String query = "iid='" + iid + "'";
		Cursor cursor = context.getContentResolver().query(Push_WI_Location.CONTENT_URI,
				null, query, null, null);
		
		if (cursor != null) {
			UP_WI_Location[] items = new UP_WI_Location[cursor.getCount()];
			int i = 0;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				UP_WI_Location lsection = getFromCursor(cursor);
				lsection.setAnswers(Helper_WI_Answer.getPush(context, iid, lsection.getLocid()));
				items[i] = lsection;
				i++;
				cursor.moveToNext();
			}
			cursor.close();
			return items;
		}
		return null;
	}	
	
	/**
	 * Looks up one location by its _id and returns null when none matches.
	 */
	public static UP_WI_Location getID(Context context, int liid) {
		
		UP_WI_Location item;
		
		String query = "_id='" + liid + "'";
		Cursor cursor = context.getContentResolver().query(Push_WI_Location.CONTENT_URI,
				null, query, null, null);
		
		if (cursor != null) {
			cursor.moveToFirst();
			item = getFromCursor(cursor);
			cursor.close();
		}
		else
			item = null;
		
		return item;
	}	
	
	/**
	 * liid is matched against the iid column. Returns the first match, or null when there is none.
	 */
	public static UP_WI_Location getInspectionLocation(Context context, int liid, int locid) {
		
		UP_WI_Location item;
		
		String query = "iid='" + liid + "' AND locid='" + locid + "'";
		L.i("WI", query);
		Cursor cursor = context.getContentResolver().query(Push_WI_Location.CONTENT_URI,
				null, query, null, null);
		
		if (cursor != null) {
			cursor.moveToFirst();
			item = getFromCursor(cursor);
			cursor.close();
		}
		else
			item = null;
		
		return item;
	}	
	
	/**
	 * Returns the same rows as getPush, but without answers attached.
	 */
	public static UP_WI_Location[] getAll(Context context, int iid) {
		
		String query = "iid='" + iid + "' ";
		Cursor cursor = context.getContentResolver().query(Push_WI_Location.CONTENT_URI,
				null, query, null, null);
		
		if (cursor != null) {
			UP_WI_Location[] items = new UP_WI_Location[cursor.getCount()];
			int i = 0;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				UP_WI_Location ii = getFromCursor(cursor);
				items[i] = ii;
				i++;
				cursor.moveToNext();
			}
			cursor.close();
			return items;
		}
		return null;
	}	
	
	/**
	 * Keeps only the locations whose included column is above 0.
	 */
	public static UP_WI_Location[] getIncluded(Context context, int iid) {
		
		String query = "iid='" + iid + "' AND included>'0'";
		Cursor cursor = context.getContentResolver().query(Push_WI_Location.CONTENT_URI,
				null, query, null, null);
		
		if (cursor != null) {
			UP_WI_Location[] items = new UP_WI_Location[cursor.getCount()];
			int i = 0;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				UP_WI_Location ii = getFromCursor(cursor);
				items[i] = ii;
				i++;
				cursor.moveToNext();
			}
			cursor.close();
			return items;
		}
		return null;
	}	
	
	/**
	 * The locids are joined with ", " straight into the IN list, so each entry must already be
	 * valid SQL; for example {"3","7"} gives locid in (3, 7).
	 */
	public static UP_WI_Location[] getLocations(Context context, int iid, String[] locids) {
		
		String query = "iid='" + iid + "' AND locid in (" + util_String.implode(", ", locids) + ")";
		
		L.i("IA", query);
		
		Cursor cursor = context.getContentResolver().query(Push_WI_Location.CONTENT_URI,
				null, query, null, null);
		
		if (cursor != null) {
			UP_WI_Location[] items = new UP_WI_Location[cursor.getCount()];
			int i = 0;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				UP_WI_Location ii = getFromCursor(cursor);
				items[i] = ii;
				i++;
				cursor.moveToNext();
			}
			cursor.close();
			return items;
		}
		return null;
	}	
	
	/**
	 * Returns the first included location of the inspection, or null when none is included.
	 */
	public static UP_WI_Location getIncluded_First(Context context, int iid) {
		
		UP_WI_Location item;
		
		String query = "iid='" + iid + "' AND included>'0'";
		Cursor cursor = context.getContentResolver().query(Push_WI_Location.CONTENT_URI,
				null, query, null, null);
		
		if (cursor != null) {
			cursor.moveToFirst();
			item = getFromCursor(cursor);
			cursor.close();
		}
		else
			item = null;
		
		return item;
	}	
	
	/**
	 * Maps the current row and returns null only for an empty cursor, which the single-row lookups
	 * rely on.
	 */
	private static UP_WI_Location getFromCursor(Cursor cursor) {
		
		UP_WI_Location history;
		
		if (cursor.getCount() == 0) {
			history = null;
		} else {
			
			history = new UP_WI_Location();
			
			history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
			history.setIid(cursor.getInt(cursor.getColumnIndex("iid")));
			history.setLocid(cursor.getInt(cursor.getColumnIndex("locid")));
			history.setDisplayorder(cursor.getInt(cursor.getColumnIndex("displayorder")));
			history.setIncluded(cursor.getInt(cursor.getColumnIndex("included")));

		}

		return history;
		
	}
	
	/**
	 * Save and Update pass _FULL as false, so insert lets the provider assign _id and update never
	 * changes it.
	 */
	private static ContentValues getContentValue(UP_WI_Location item, boolean _FULL) {

		ContentValues values = new ContentValues();
		
		if(_FULL)
			values.put("_id", item.getLocalId());
			
		values.put("iid", item.getIid());
		values.put("locid", item.getLocid());
		values.put("displayorder", item.getDisplayorder());
		values.put("included", item.getIncluded());
		
		return values;
	}	
	
	public static int deleteAllRows(Context context) {
		int delCount = context
				.getContentResolver()
				.delete(Push_WI_Location.CONTENT_URI,
						null, null);
		return delCount;
	}	
	
	/**
	 * Deletes every location across all inspections whose _id is not in ids. For example, ids "4"
	 * and "9" keep those two rows and remove all the others. The ids are joined straight into the
	 * SQL list.
	 */
	public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
		
		String query = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
		int delCount = context
				.getContentResolver()
				.delete(Push_WI_Location.CONTENT_URI,
						query, null);
		return delCount;
	}	
	
	public static int deleteID(Context context, int ID){
		return context.getContentResolver().delete(Push_WI_Location.CONTENT_URI, "_id="+ID, null);
	}
	
	/**
	 * Removes all locations of one inspection. The inspection sync calls this after the server
	 * accepts that inspection.
	 */
	public static int deleteAID(Context context, int ID){
		return context.getContentResolver().delete(Push_WI_Location.CONTENT_URI, "iid="+ID, null);
	}
	
	public static Uri Save(Context context, UP_WI_Location item){
		
		ContentValues values = getContentValue(item, false);

		return context.getContentResolver().insert(Push_WI_Location.CONTENT_URI, values);
		
	}	

	/**
	 * Writes every column except _id to the row matching the item's local id and returns the
	 * number of rows changed.
	 */
	public static int Update(Context context, UP_WI_Location item){
		
		ContentValues values = getContentValue(item, false);

		String where = "_id='"+item.getLocalId()+"'";
		
		return context.getContentResolver().update(Push_WI_Location.CONTENT_URI, values, where, null);
		
	}		
	
}

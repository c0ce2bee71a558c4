package com.tormevel.flexlibrary.content.helper.upload.audits;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.UP_IA_Audit_AdditionalSignatures;
import com.tormevel.flexlibrary.content.provider.upload.audit.Push_IA_Audit_AdditionalSignatures;
import com.tormevel.utilities.L;

import java.util.ArrayList;

/**
 * Rows of additional signatures linked to an audit through auditid, which holds the parent audit's
 * local id.
 */
public class Helper_IA_Audit_AditionalSignatures implements Helper_Base {
	
	public static String TAG = Helper_IA_Audit_AditionalSignatures.class.getSimpleName();
	
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		// dataList must hold only UP_IA_Audit_AdditionalSignatures; any other element type makes
		// toArray throw ArrayStoreException.
		UP_IA_Audit_AdditionalSignatures[] transferList = (UP_IA_Audit_AdditionalSignatures[])dataList.toArray(new UP_IA_Audit_AdditionalSignatures[dataList.size()]);
		Helper_IA_Audit_AditionalSignatures.insertTransferList(context,transferList);
		return true;
	}
	
	/**
	 * Inserts an array of transfer list items
	 * 
	 * @param transferList Item to insert
	 */
	public static void insertTransferList(Context context, UP_IA_Audit_AdditionalSignatures[] transferList) {
		if(transferList.length == 0) return;

		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for (UP_IA_Audit_AdditionalSignatures item : transferList) {
			// true keeps each item's local id in the inserted row.
			values.add(getContentValue(item, true));
		}
		context.getContentResolver().bulkInsert(Push_IA_Audit_AdditionalSignatures.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
	}
	
	/**
	 * Returns every signature of one audit for upload. This is an empty array when there are none,
	 * and null only when the provider returns no cursor.
	 */
	public static UP_IA_Audit_AdditionalSignatures[] getPush(Context context,int aid) {
		String query = "auditid='"+aid+"'";
		L.i("IA_ADD", query);
		Cursor cursor = context.getContentResolver().query(Push_IA_Audit_AdditionalSignatures.CONTENT_URI, null, query, null, null);

		if (cursor != null) {
			UP_IA_Audit_AdditionalSignatures[] items = new UP_IA_Audit_AdditionalSignatures[cursor.getCount()];
			int i =0;
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				items[i] = getFromCursor(cursor);
				i++;
				cursor.moveToNext();
			}
			cursor.close();
			return items;
		} else {
			return null;
		}
	}
	
	/**
	 * Same lookup as getPush, returned as a list.
	 */
	public static ArrayList<UP_IA_Audit_AdditionalSignatures> getSignatures(Context context,int aid) {
		String query = "auditid='"+aid+"'";
		L.i("IA_ADD", query);
		Cursor cursor = context.getContentResolver().query(Push_IA_Audit_AdditionalSignatures.CONTENT_URI, null, query, null, null);

		if (cursor != null) {
			ArrayList<UP_IA_Audit_AdditionalSignatures> items = new ArrayList<UP_IA_Audit_AdditionalSignatures>();
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				items.add(getFromCursor(cursor));
				cursor.moveToNext();
			}
			cursor.close();
			return items;
		} else {
			return null;
		}
	}
	
	/**
	 * Create a signature item from a passed in database cursor
	 * 
	 * @param cursor SQL cursor to read from
	 * @return Signature object with data loaded, or null if the cursor is empty
	 */
	private static UP_IA_Audit_AdditionalSignatures getFromCursor(Cursor cursor) {
		UP_IA_Audit_AdditionalSignatures history = null;
		// Null is returned only for an empty cursor. Otherwise the cursor must already be on a
		// row.
		if (cursor.getCount() == 0) {
			history = null;
			return null;
		} else {
			history = new UP_IA_Audit_AdditionalSignatures();
			history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
			history.setAuditid(cursor.getInt(cursor.getColumnIndex("auditid")));
			history.setPerson(cursor.getString(cursor.getColumnIndex("person")));
			history.setSignature(cursor.getString(cursor.getColumnIndex("signature")));
		}

		return history;
	}
	
	/**
	 * Gets the content values for this item
	 *
	 * @param item Item to convert to content values
	 * @param _FULL Boolean value used to tell if we should also have the ID of the object
	 * @return Content values
	 */
	private static ContentValues getContentValue(UP_IA_Audit_AdditionalSignatures item, boolean _FULL) {
		ContentValues values = new ContentValues();
		// Leaving _id out lets the provider assign it on insert and keeps it unchanged on update.
		if(_FULL) values.put("_id", item.getLocalId());
		values.put("auditid", item.getAuditid());
		values.put("person", item.getPerson());
		values.put("signature", item.getSignature());
		return values;
	}
	
	/**
	 * Deletes all rows from this provider
	 * 
	 * @return Count of deleted rows
	 */
	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(Push_IA_Audit_AdditionalSignatures.CONTENT_URI, null, null);
	}

	/**
	 * Deletes a row based on the ID
	 * 
	 * @param ID Primary Key to Look for
	 * @return Count of deleted rows
	 */
	public static int deleteID(Context context, int ID) {
		return context.getContentResolver().delete(Push_IA_Audit_AdditionalSignatures.CONTENT_URI, "_id="+ID, null);
	}
	
	/**
	 * Deletes all rows of the given audit
	 * 
	 * @param ID Audit ID to Look for
	 * @return Count of deleted rows
	 */
	public static int deleteLIID(Context context, int ID) {
		// Removes all signatures of one audit; it runs once the server accepts that audit.
		return context.getContentResolver().delete(Push_IA_Audit_AdditionalSignatures.CONTENT_URI, "auditid="+ID, null);
	}
	
	/**
	 * Insert item to table.
	 * 
	 * @param item The item to insert
	 * @return Uri of the inserted row
	 */
	public static Uri Save(Context context, UP_IA_Audit_AdditionalSignatures item) {
		return context.getContentResolver().insert(Push_IA_Audit_AdditionalSignatures.CONTENT_URI, getContentValue(item, false));
	}
	
	/**
	 * Updates item in table based on ID
	 * 
	 * @param item The item to update
	 * @return count of rows affected by the ID
	 */
	public static int Update(Context context, UP_IA_Audit_AdditionalSignatures item) {
		return context.getContentResolver().update(Push_IA_Audit_AdditionalSignatures.CONTENT_URI, getContentValue(item, false), "_id='"+item.getLocalId()+"'", null);
	}
	
	public static UP_IA_Audit_AdditionalSignatures getID(Context context,int ID) {
		String query = "_id='"+ID+"'";
		UP_IA_Audit_AdditionalSignatures signatures;
		Cursor cursor = context.getContentResolver().query(Push_IA_Audit_AdditionalSignatures.CONTENT_URI, null, query, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			// When no row matches, this yields null because the cursor count is zero.
			signatures = getFromCursor(cursor);
			cursor.close();
		}else{
			signatures = null;
		}
		return signatures;
	}

}

/*
 * Stores and reads additional signature rows through the Push_SBOAdditionalSignatures URI, mapping
 * the _id, auditid, person and signature columns to and from UP_SBO_AdditionalSignatures objects.
 * getContentValue builds every write and getFromCursor decodes every read, so a column change must
 * be made in both. Bulk inserts keep each object's local id, while Save and Update leave _id out.
 */
package com.tormevel.flexlibrary.content.helper.upload.sbo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.sbo.UP_SBO_AdditionalSignatures;
import com.tormevel.flexlibrary.content.provider.upload.sbo.Push_SBOAdditionalSignatures;
import com.tormevel.utilities.L;

import java.util.ArrayList;

public class Helper_SBO_AditionalSignatures implements Helper_Base {
	public static String TAG = Helper_SBO_AditionalSignatures.class.getSimpleName();

	@Override
	public boolean insertList(Context context, ArrayList data) {
		insertTransferList(context, (UP_SBO_AdditionalSignatures[]) data.toArray(new UP_SBO_AdditionalSignatures[data.size()]));
		return true;
	}

	public static void insertTransferList(Context context, UP_SBO_AdditionalSignatures[] aryTransfer) {
		if (aryTransfer.length != 0) {
			ArrayList<ContentValues> contentvalues = new ArrayList<ContentValues>();

			for (UP_SBO_AdditionalSignatures transferEntry : aryTransfer)
				contentvalues.add(getContentValue(transferEntry, true));

			context.getContentResolver().bulkInsert(Push_SBOAdditionalSignatures.CONTENT_URI, contentvalues.toArray(new ContentValues[contentvalues.size()]));
		}
	}

	/**
	 * The array is sized from the cursor count, so an audit with no rows gives an empty array;
	 * null comes back only when the resolver returns no cursor.
	 */
	public static UP_SBO_AdditionalSignatures[] getPush(Context context, int i_auditid) {


		String where = "auditid='" + i_auditid + "'";
		L.i("IA_ADD", where);
		Cursor cc = context.getContentResolver().query(Push_SBOAdditionalSignatures.CONTENT_URI, null, where, null, null);
		if (cc != null) {

			UP_SBO_AdditionalSignatures[] entry = new UP_SBO_AdditionalSignatures[cc.getCount()];
			int i = 0;
			cc.moveToFirst();
			while (cc.isAfterLast() == false) {
				entry[i] = getFromCursor(cc);
				i++;
				cc.moveToNext();
			}
			cc.close();
			return entry;
		}

		return null;
	}


	/**
	 * Runs the same query as getPush but collects a list, with the same null case.
	 */
	public static ArrayList<UP_SBO_AdditionalSignatures> getSignatures(Context context, int i_auditid) {


		String where = "auditid='" + i_auditid + "'";
		L.i("IA_ADD", where);
		Cursor cc = context.getContentResolver().query(Push_SBOAdditionalSignatures.CONTENT_URI, null, where, null, null);
		if (cc != null) {


			ArrayList<UP_SBO_AdditionalSignatures>  entries=new ArrayList<UP_SBO_AdditionalSignatures>();
			cc.moveToFirst();
			while (cc.isAfterLast() == false) {
				UP_SBO_AdditionalSignatures up=getFromCursor(cc);
				entries.add(up);
				cc.moveToNext();
			}
			cc.close();
			return entries;
		}

		return null;
	}


	// Returns null when the cursor holds no rows.
	private static UP_SBO_AdditionalSignatures getFromCursor(Cursor cc) {
		// Reads the row at the cursor's current position, so callers must move the cursor first.
		UP_SBO_AdditionalSignatures history = null;
		if (cc.getCount() == 0)
			return null;
		history = new UP_SBO_AdditionalSignatures();
		history.setLocalId(cc.getInt(cc.getColumnIndex("_id")));
		history.setAuditid(cc.getInt(cc.getColumnIndex("auditid")));
		history.setPerson(cc.getString(cc.getColumnIndex("person")));
		history.setSignature(cc.getString(cc.getColumnIndex("signature")));

		return history;
	}

	/**
	 * s_FULL decides whether _id is written: true for bulk copies, false for Save and Update.
	 */
	private static ContentValues getContentValue(UP_SBO_AdditionalSignatures line, boolean s_FULL) {
		ContentValues content = new ContentValues();
		if (s_FULL)
			content.put("_id", line.getLocalId());
		content.put("auditid", line.getAuditid());
		content.put("person", line.getPerson());
		content.put("signature", line.getSignature());

		return content;
	}

	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(Push_SBOAdditionalSignatures.CONTENT_URI, null, null);
	}

	public static int deleteID(Context context, int i_ID) {
		return context.getContentResolver().delete(Push_SBOAdditionalSignatures.CONTENT_URI, "_id=" + i_ID, null);
	}

	public static int deleteLIID(Context context, int i_LIID) {
		return context.getContentResolver().delete(Push_SBOAdditionalSignatures.CONTENT_URI, "auditid=" + i_LIID, null);
	}

	public static Uri Save(Context context, UP_SBO_AdditionalSignatures line) {
		return context.getContentResolver().insert(Push_SBOAdditionalSignatures.CONTENT_URI, getContentValue(line, false));
	}

	public static int Update(Context context, UP_SBO_AdditionalSignatures line) {
		// Rewrites every column except _id on the row whose _id equals the local id, returning the
		// number of rows changed, 0 when none match.
		return context.getContentResolver().update(Push_SBOAdditionalSignatures.CONTENT_URI, getContentValue(line, false), "_id='" + line.getLocalId() + "'", null);
	}

	public static UP_SBO_AdditionalSignatures getID(Context context, int LIID) {
		UP_SBO_AdditionalSignatures history = null;
		String where =  "_id='" + LIID + "'";
		Cursor cc = context.getContentResolver().query(Push_SBOAdditionalSignatures.CONTENT_URI, null, where, null, null);
		if (cc != null) {
			// For an id with no row the cursor count is 0, so getFromCursor and this method return
			// null.
			cc.moveToFirst();
			history = getFromCursor(cc);
			cc.close();
		}
		return history;
	}

}

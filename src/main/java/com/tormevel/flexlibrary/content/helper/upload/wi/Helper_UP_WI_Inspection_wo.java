/*
 * Maps UP_WI_Inspection_wo objects to and from rows of the Push_WI_Inspection_wo content provider,
 * and every read, write and delete goes through the Android ContentResolver. On the way in,
 * getContentValue turns an object's fields into named columns. On the way out, getFromCursor sets
 * the same fields from the same column names. The two mappers must stay in step, because a column
 * added to one and not the other is lost on the round trip. Apart from TAG the class holds no
 * state, so its calls can come in any order.
 */
package com.tormevel.flexlibrary.content.helper.upload.wi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.wi.UP_WI_Inspection_wo;
import com.tormevel.flexlibrary.content.provider.upload.wi.Push_WI_Inspection_wo;

import java.util.ArrayList;

public class Helper_UP_WI_Inspection_wo implements Helper_Base {

	public static String TAG = Helper_UP_WI_Inspection_wo.class.getSimpleName();

	/**
	 * Copies the raw list into an array, so each element must be an UP_WI_Inspection_wo or toArray
	 * throws ArrayStoreException. It always reports true, even for an empty list, which writes
	 * nothing.
	 */
	public boolean insertList(Context context, ArrayList list) {
		insertTransferList(context, (UP_WI_Inspection_wo[]) list.toArray(new UP_WI_Inspection_wo[list.size()]));
		return true;
	}

	public static void insertTransferList(Context context,
			UP_WI_Inspection_wo[] transferList) {
		// An empty array skips the provider call entirely, so bulkInsert is never called with zero
		// rows.
		if (transferList.length != 0) {
			ArrayList<ContentValues> in = new ArrayList<ContentValues>();
			for (UP_WI_Inspection_wo item : transferList) {
				// _FULL is true here, so each row keeps the object's local _id instead of leaving
				// it out as Save does.
				in.add(getContentValue(item, true));
			}
			context.getContentResolver().bulkInsert(
					Push_WI_Inspection_wo.CONTENT_URI,
					in.toArray(new ContentValues[in.size()]));
		}
	}

	public static UP_WI_Inspection_wo[] getPush(Context context, int pid,
			Boolean _IMAGE) {
		// The id is written as a quoted literal; for example, pid 42 gives sourceid='42'.
		String select = ("sourceid='" + pid + "'");
		Cursor c = context.getContentResolver().query(
				Push_WI_Inspection_wo.CONTENT_URI, null, select, null, null);
		if (c != null) {
			// The array is sized from the row count and filled in cursor order. An empty result
			// gives a zero-length array, and only a null cursor makes the method return null.
			UP_WI_Inspection_wo[] his = new UP_WI_Inspection_wo[c.getCount()];
			int count = 0;
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext(), count++) {
				his[count] = getFromCursor(c, _IMAGE);
			}
			c.close();
			return his;
		}
		return null;
	}

	public static ArrayList<UP_WI_Inspection_wo> getWOs(Context context, int pid,
														Boolean _IMAGE) {
		String select = ("sourceid='" + pid + "'");
		Cursor c = context.getContentResolver().query(
				Push_WI_Inspection_wo.CONTENT_URI, null, select, null, null);
		if (c != null) {
			// Runs the same query as getPush, but collects the rows into a list instead of a
			// fixed-size array.
			ArrayList<UP_WI_Inspection_wo> his = new ArrayList<UP_WI_Inspection_wo>();
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
				his.add(getFromCursor(c, _IMAGE));
			}
			c.close();
			return his;
		}
		return null;
	}

	public static UP_WI_Inspection_wo getSourceID(Context context,
			int ID) {
		String select = ("sourceid='" + ID + "'");
		Cursor c = context.getContentResolver().query(
				Push_WI_Inspection_wo.CONTENT_URI, null, select, null, null);
		UP_WI_Inspection_wo his = null;
		if (c != null) {
			// With no match, moveToFirst fails and getFromCursor sees a count of zero, so the
			// result is null. With several matches, only the first row is read.
			c.moveToFirst();
			his = getFromCursor(c, false);
			c.close();
		}
		return his;
	}

	// Returns null when the cursor holds no rows
	private static UP_WI_Inspection_wo getFromCursor(Cursor c,
			Boolean _IMAGE) {
		UP_WI_Inspection_wo audit = null;
		if (c.getCount() == 0) {
			audit = null;
		} else {
			audit = new UP_WI_Inspection_wo();
			audit.setLocalId(c.getInt(c
					.getColumnIndex("_id")));
			audit.setCategory(c.getInt(c
					.getColumnIndex("category")));
			audit.setSourceid(c.getString(c
					.getColumnIndex("sourceid")));
			audit.setName(c.getString(c
					.getColumnIndex("name")));
			audit.setDescription(c.getString(c
					.getColumnIndex("description")));
			audit.setStartdate(c.getLong(c
					.getColumnIndex("startdate")));
			audit.setCreator(c.getInt(c
					.getColumnIndex("creator")));
			audit.setCompanyid(c.getInt(c
					.getColumnIndex("companyid")));
			audit.setOwner(c.getInt(c
					.getColumnIndex("owner")));
			audit.setPriority(c.getInt(c
					.getColumnIndex("priority")));
			audit.setStatus(c.getInt(c
					.getColumnIndex("status")));
			// The column name suibmitted must match the name getContentValue writes, or this field
			// comes back unset.
			audit.setSubmitted(c.getInt(c
					.getColumnIndex("suibmitted")));
			audit.setQuestionid(c.getInt(c
					.getColumnIndex("questionid")));
		}
		return audit;
	}

	// _FULL also writes the local _id column
	private static ContentValues getContentValue(UP_WI_Inspection_wo audit,
			boolean _FULL) {
		ContentValues cValue = new ContentValues();

		if (_FULL) {
			cValue.put("_id", audit.getLocalId());
		}

		cValue.put("category", audit.getCategory());
		cValue.put("sourceid", audit.getSourceid());
		cValue.put("name", audit.getName());
		cValue.put("description",
				audit.getDescription());
		cValue.put("startdate",
				audit.getStartdate());
		cValue.put("creator", audit.getCreator());
		cValue.put("companyid", audit.getCompanyid());
		cValue.put("owner", audit.getOwner());
		cValue.put("priority", audit.getPriority());
		cValue.put("status", audit.getStatus());
		cValue.put("suibmitted", audit.getSubmitted());
		cValue.put("questionid", audit.getQuestionid());

		return cValue;
	}

	/**
	 * Passes no selection, so every row under the URI is deleted; the result is the count the
	 * resolver reports.
	 */
	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(
				Push_WI_Inspection_wo.CONTENT_URI, null, null);
	}

	public static int deleteID(Context context, int ID) {
		return context.getContentResolver().delete(
				Push_WI_Inspection_wo.CONTENT_URI,
				"_id=" + ID, null);
	}

	/**
	 * Deletes by sourceid rather than by local _id, so every row sharing that source id is
	 * removed.
	 */
	public static int deleteLIID(Context context, int ID) {
		return context.getContentResolver().delete(
				Push_WI_Inspection_wo.CONTENT_URI,
				"sourceid=" + ID, null);
	}

	/**
	 * _FULL is false, so the object's local id is not sent with the inserted values.
	 */
	public static Uri Save(Context context, UP_WI_Inspection_wo uploader) {
		return context.getContentResolver().insert(
				Push_WI_Inspection_wo.CONTENT_URI,
				getContentValue(uploader, false));
	}

	public static int Update(Context context, UP_WI_Inspection_wo uploader) {

		// The local id picks the row in the where clause, while the values leave _id out, so the
		// row keeps its key.
		return context.getContentResolver().update(
				Push_WI_Inspection_wo.CONTENT_URI,
				getContentValue(uploader, false),
				"_id='" + uploader.getLocalId() + "'",
				null);
	}

	public static UP_WI_Inspection_wo getID(Context context, int id) {
		// Looks up a single row by local _id and returns null when none matches.
		String select = ("_id='" + id + "'");
		Cursor c = context.getContentResolver().query(
				Push_WI_Inspection_wo.CONTENT_URI, null, select, null, null);
		UP_WI_Inspection_wo his = null;
		if (c != null) {
			c.moveToFirst();
			his = getFromCursor(c, false);
			c.close();
		}
		return his;
	}
	public static UP_WI_Inspection_wo getAuditQuestion(Context context,
			int intevalueid, int valueid) {
		// Matches on both sourceid and questionid; for example, 7 and 3 give sourceid='7' AND
		// questionid='3'. Only the first matching row is returned.
		String select = ("sourceid='" + intevalueid
				+ "' AND questionid='" + valueid
				+ "'");
		Cursor c = context.getContentResolver().query(
				Push_WI_Inspection_wo.CONTENT_URI, null, select, null, null);
		UP_WI_Inspection_wo his = null;
		if (c != null) {
			c.moveToFirst();
			his = getFromCursor(c, false);
			c.close();
		}
		return his;
	}

}

/*
 * Stores and reads UP_WI_Answer rows through the Push_WI_Answer content provider, selecting them
 * by iid, locid, qid, answer or correctiveaction. getContentValue turns each object into column
 * values on the way in, and getFromCursor rebuilds it on the way out, so the two lists of column
 * names must match. The array queries size their result from the cursor count and fill it row by
 * row. They return a zero-length array when nothing matches, and null only when the resolver hands
 * back no cursor. Single-row lookups return the first match or null, and apart from TAG there is
 * no shared state.
 */
package com.tormevel.flexlibrary.content.helper.upload.wi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.wi.UP_WI_Answer;
import com.tormevel.flexlibrary.content.provider.upload.wi.Push_WI_Answer;
import com.tormevel.utilities.L;

import java.util.ArrayList;

public class Helper_WI_Answer implements Helper_Base {

	public static String TAG = Helper_WI_Answer.class.getSimpleName();

	/**
	 * The list must hold only UP_WI_Answer objects, or toArray throws ArrayStoreException. The
	 * result is true whatever was written.
	 */
	public boolean insertList(Context context, ArrayList list) {
		insertTransferList(context, (UP_WI_Answer[]) list.toArray(new UP_WI_Answer[list.size()]));
		return true;
	}

	public static void insertTransferList(Context context,
			UP_WI_Answer[] transferList) {
		if (transferList.length != 0) {
			ArrayList<ContentValues> in = new ArrayList<>();
			for (UP_WI_Answer item : transferList) {
				// Rows written here carry the object's local _id, unlike Save.
				in.add(getContentValue(item, true));
			}
			context.getContentResolver().bulkInsert(
					Push_WI_Answer.CONTENT_URI,
					in.toArray(new ContentValues[in.size()]));
		}
	}

	public static UP_WI_Answer[] getPush(Context context, int pid, int locid) {
		// Selects the answers for one iid at one locid; for example, 5 and 2 give iid='5' AND
		// locid='2'.
		String select = ("iid='" + pid + "' AND locid='" + locid + "'");
		// Rows come back sorted by displayorder ascending, so the array is in display order.
		Cursor c = context.getContentResolver().query(
				Push_WI_Answer.CONTENT_URI, null, select, null,
				"displayorder ASC");
		if (c != null) {
			UP_WI_Answer[] his = new UP_WI_Answer[c.getCount()];
			int count = 0;
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext(), count++) {
				his[count] = getFromCursor(c);
			}
			c.close();
			return his;
		}
		return null;
	}

	public static UP_WI_Answer getID(Context context, int liid) {
		String select = ("_id='" + liid + "'");
		Cursor c = context.getContentResolver().query(
				Push_WI_Answer.CONTENT_URI, null, select, null, null);
		UP_WI_Answer his = null;
		if (c != null) {
			// With no match, moveToFirst fails and getFromCursor returns null for the empty
			// cursor.
			c.moveToFirst();
			his = getFromCursor(c);
			c.close();
		}
		return his;
	}

	public static UP_WI_Answer getInspectionQuestion(Context context,
			int iid, int qid) {
		// Only the first row matching both iid and qid is read. getChildren runs the same filter
		// and returns all of them.
		String select = ("iid='" + iid + "' AND qid='" + qid + "'");
		Cursor c = context.getContentResolver().query(
				Push_WI_Answer.CONTENT_URI, null, select, null, null);
		UP_WI_Answer his = null;
		if (c != null) {
			c.moveToFirst();
			his = getFromCursor(c);
			c.close();
		}
		return his;
	}

	public static UP_WI_Answer[] getAll(Context context, int iid) {
		// Returns every answer of one iid, in whatever order the provider gives them.
		String select = ("iid='" + iid + "' ");
		Cursor c = context.getContentResolver().query(
				Push_WI_Answer.CONTENT_URI, null, select, null, null);
		if (c != null) {
			UP_WI_Answer[] his = new UP_WI_Answer[c.getCount()];
			int count = 0;
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext(), count++) {
				UP_WI_Answer i = getFromCursor(c);
				his[count] = i;
			}
			c.close();
			return his;
		}
		return null;
	}
	public static String[] getInspectionValidated(Context context, int iid) {
		// Picks the answers stored as 0 for this iid; for example, iid 4 logs and queries iid='4'
		// AND answer='0'.
		String select = ("iid='" + iid + "' AND answer='0'");
		L.i("WI", select);
		Cursor c = context.getContentResolver().query(
				Push_WI_Answer.CONTENT_URI, null, select, null, null);
		if (c != null) {
			String[] his = new String[c.getCount()];
			int count = 0;
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext(), count++) {
				// Only each row's locid is kept, read as a string. Two such answers at one
				// location give that locid twice.
				his[count] = c.getString(c.getColumnIndex("locid"));
			}
			c.close();
			return his;
		}
		return null;
	}

	public static UP_WI_Answer[] getCorrectiveAction(Context context,
			int iid) {
		// Keeps rows whose correctiveaction holds any value, including an empty string, since only
		// SQL NULL is excluded.
		String select = ("iid='" + iid + "' AND correctiveaction is not null");
		Cursor c = context.getContentResolver().query(
				Push_WI_Answer.CONTENT_URI, null, select, null, null);
		if (c != null) {
			UP_WI_Answer[] his = new UP_WI_Answer[c.getCount()];
			int count = 0;
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext(), count++) {
				UP_WI_Answer i = getFromCursor(c);
				his[count] = i;
			}
			c.close();
			return his;
		}
		return null;
	}

	public static UP_WI_Answer[] getCorrectiveActionForQestionID(
			Context context, int iid,int qid) {
		// Applies the same filter as getCorrectiveAction, narrowed to a single qid.
		String select = ("iid='" + iid + "' AND correctiveaction is not null AND qid='"
				+ qid + "'");
		L.i("TAG","query"+select);
		Cursor c = context.getContentResolver().query(
				Push_WI_Answer.CONTENT_URI, null, select, null, null);
		if (c != null) {
			UP_WI_Answer[] his = new UP_WI_Answer[c.getCount()];
			int count = 0;
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext(), count++) {
				UP_WI_Answer i = getFromCursor(c);
				his[count] = i;
			}
			c.close();
			return his;
		}
		return null;
	}
	public static UP_WI_Answer[] getChildren(Context context, int iid, int qid) {
		// Uses the same condition as getInspectionQuestion, but returns every matching row rather
		// than only the first.
		String select = ("iid='" + iid + "' "
				+ " AND qid='" + qid + "'");
		Cursor c = context.getContentResolver().query(
				Push_WI_Answer.CONTENT_URI, null, select, null, null);
		if (c != null) {
			UP_WI_Answer[] his = new UP_WI_Answer[c.getCount()];
			int count = 0;
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext(), count++) {
				UP_WI_Answer i = getFromCursor(c);
				his[count] = i;
			}
			c.close();
			return his;
		}
		return null;
	}
	public static UP_WI_Answer[] getParent(Context context,
										   int parentid) {
		// Filters on qid alone, so matches from every iid are returned.
		String select = ("qid='" + parentid + "'");
		L.i("WO", select);
		Cursor c = context.getContentResolver().query(Push_WI_Answer.CONTENT_URI, null, select, null, null);
		if (c != null) {
			UP_WI_Answer[] his = new UP_WI_Answer[c.getCount()];
			int count = 0;
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext(), count++) {
				his[count] = getFromCursor(c);

			}

			c.close();
			return his;
		}
		return null;
	}

	// Returns null when the cursor holds no rows
	private static UP_WI_Answer getFromCursor(Cursor c) {
		UP_WI_Answer audit = null;
		// An empty cursor yields null rather than an object with default fields.
		if (c.getCount() == 0) {
			audit = null;
		} else {
			audit = new UP_WI_Answer();
			audit.setLocalId(c.getInt(c.getColumnIndex("_id")));
			audit.setIid(c.getInt(c.getColumnIndex("iid")));
			audit.setLocid(c.getInt(c.getColumnIndex("locid")));
			audit.setQid(c.getInt(c.getColumnIndex("qid")));
			audit.setDisplayorder(c.getInt(c
					.getColumnIndex("displayorder")));
			// The answer is read as an int, and getInspectionValidated looks for the value 0 in
			// this column.
			audit.setAnswer(c.getInt(c.getColumnIndex("answer")));
			audit.setComment(c.getString(c.getColumnIndex("comment")));
			audit.setCorrectiveaction(c.getString(c
					.getColumnIndex("correctiveaction")));
			audit.setWo_owner(c.getInt(c.getColumnIndex("wo_owner")));
		}
		return audit;
	}

	// _FULL also writes the local _id column
	private static ContentValues getContentValue(UP_WI_Answer audit,
			boolean _FULL) {
		ContentValues cValue = new ContentValues();
		if (_FULL) {
			cValue.put("_id", audit.getLocalId());
		}

		cValue.put("iid", audit.getIid());
		cValue.put("locid", audit.getLocid());
		cValue.put("qid", audit.getQid());
		cValue.put("displayorder", audit.getDisplayorder());
		cValue.put("answer", audit.getAnswer());
		cValue.put("comment", audit.getComment());
		cValue.put("correctiveaction",
				audit.getCorrectiveaction());
		cValue.put("wo_owner", audit.getWo_owner());
		return cValue;
	}

	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(Push_WI_Answer.CONTENT_URI,
				null, null);
	}

	public static int deleteID(Context context, int ID) {
		return context.getContentResolver().delete(Push_WI_Answer.CONTENT_URI,
				"_id=" + ID, null);
	}

	/**
	 * Deletes every answer of one iid, matching on iid rather than on the local _id.
	 */
	public static int deleteAID(Context context, int ID) {
		return context.getContentResolver().delete(Push_WI_Answer.CONTENT_URI,
				"iid=" + ID, null);
	}

	public static Uri Save(Context context, UP_WI_Answer uploader) {
		// _FULL is false, so the object's local id is not written with the new row.
		return context.getContentResolver().insert(Push_WI_Answer.CONTENT_URI,
				getContentValue(uploader, false));
	}

	public static int Update(Context context, UP_WI_Answer uploader) {
		// The local id selects the row to change, and _id itself is not among the new values.
		return context.getContentResolver().update(
				Push_WI_Answer.CONTENT_URI, getContentValue(uploader, false),
				"_id='" + uploader.getLocalId() + "'", null);
	}

	public static UP_WI_Answer[] getLocationQuestion(Context context, int intevalueid, int locid) {
		// Uses the same iid and locid filter as getPush, but with no sort order, so rows come in
		// provider order.
		String select = ("iid='" + intevalueid
				+ "' AND locid='" + locid
				+ "'");
		Cursor c = context.getContentResolver().query(
				Push_WI_Answer.CONTENT_URI, null, select, null, null);
		if (c != null) {
			UP_WI_Answer[] locquestion = new UP_WI_Answer[c.getCount()];
			int count = 0;
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext(), count++) {
                UP_WI_Answer i = getFromCursor(c);
				locquestion[count] = i;
			}
			c.close();
			return locquestion;
		}
		return null;
	}
}

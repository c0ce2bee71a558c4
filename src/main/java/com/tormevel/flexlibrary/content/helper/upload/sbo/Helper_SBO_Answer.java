/*
 * Stores and queries answer rows through the Push_SBO_Answer URI, turning each row into a
 * UP_SBO_Answer and back. getContentValue builds the values for every write and getFromCursor
 * decodes the current cursor row for every read, so a new column has to be added to both. Queries
 * filter by audit id combined with section, question or parent ids and return arrays, a single
 * answer, or section ids. Deletes remove rows by local id, audit, or parentid.
 */
package com.tormevel.flexlibrary.content.helper.upload.sbo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.sbo.UP_SBO_Answer;
import com.tormevel.flexlibrary.content.provider.upload.sbo.Push_SBO_Answer;
import com.tormevel.utilities.L;

import java.util.ArrayList;

public class Helper_SBO_Answer implements Helper_Base {
	public static String TAG = Helper_SBO_Answer.class.getSimpleName();

	@Override
	public boolean insertList(Context context, ArrayList data) {
		insertTransferList(context, (UP_SBO_Answer[]) data.toArray(new UP_SBO_Answer[data.size()]));
		return true;
	}


	public static void insertTransferList(Context context, UP_SBO_Answer[] aryTransfer) {
		if (aryTransfer.length != 0) {
			ArrayList<ContentValues> contentvalues = new ArrayList<ContentValues>();

			for (UP_SBO_Answer transferEntry : aryTransfer)
				contentvalues.add(getContentValue(transferEntry, true));

			context.getContentResolver().bulkInsert(Push_SBO_Answer.CONTENT_URI, contentvalues.toArray(new ContentValues[contentvalues.size()]));
		}
	}

	/**
	 * Returns one section's answers under one parent, ordered by the do column ascending; for aid
	 * 5, sid 2, parentid 0 the filter is aid='5' AND sid='2' AND parentid='0'. The array is sized
	 * from getCount, so it is empty when nothing matches and null only when the resolver returns
	 * no cursor.
	 */
	public static UP_SBO_Answer[] getPush(Context context, int i_aid, int i_sid, int i_parentid) {


		String where = "aid='" + i_aid + "' AND sid='" + i_sid + "' AND parentid='" + i_parentid + "'";
		Cursor cc = context.getContentResolver().query(Push_SBO_Answer.CONTENT_URI, null, where, null, "do ASC");
		if (cc != null) {

			UP_SBO_Answer[] entry = new UP_SBO_Answer[cc.getCount()];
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
	 * Drops the parentid filter of the three-id overload, so answers at every nesting level of the
	 * section come back, still in do order.
	 */
	public static  UP_SBO_Answer[] getPush(Context context, int i_aid, int i_sid) {


		String where = "aid='" + i_aid + "' AND sid='" + i_sid + "'";

		Cursor cc = context.getContentResolver().query(Push_SBO_Answer.CONTENT_URI, null, where, null, "do ASC");
		if (cc != null) {

			UP_SBO_Answer[] entry = new UP_SBO_Answer[cc.getCount()];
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
	 * A missing id gives an empty cursor, for which getFromCursor returns null.
	 */
	public static UP_SBO_Answer getID(Context context, int liid) {
		String where = "_id='" + liid + "'";

		Cursor cc = context.getContentResolver().query(Push_SBO_Answer.CONTENT_URI, null, where, null, null);
		UP_SBO_Answer history = null;
		if (cc != null) {
			cc.moveToFirst();
			history = getFromCursor(cc);
			cc.close();
		}

		return history;

	}
	/**
	 * When several rows share the aid and qid, only the first row the cursor yields is read; no
	 * match gives null.
	 */
	public static UP_SBO_Answer getAuditQuestion(Context context, int aid, int qid){

		String where = "aid='" + aid + "' AND qid='" + qid + "'";
		Cursor cc = context.getContentResolver().query(Push_SBO_Answer.CONTENT_URI, null, where, null, null);
		UP_SBO_Answer history = null;
		if (cc != null) {
			cc.moveToFirst();
			history = getFromCursor(cc);
			cc.close();
		}

		return history;

	}
	/**
	 * No sort order is passed, so rows come back in the order the resolver returns them.
	 */
	public static UP_SBO_Answer[] getAll(Context context, int aid) {
		String where = "aid='" + aid + "' ";

		Cursor cc = context.getContentResolver().query(Push_SBO_Answer.CONTENT_URI, null, where, null, null);
		if (cc != null) {

			UP_SBO_Answer[] entry = new UP_SBO_Answer[cc.getCount()];
			int i = 0;
			cc.moveToFirst();
			while (cc.isAfterLast() == false) {
				UP_SBO_Answer up = getFromCursor(cc);
				entry[i] = up;
				i++;
				cc.moveToNext();
			}

			cc.close();

			return entry;
		}


		return null;
	}

	// Section ids of answers that are empty and not marked as not applicable.
	public static String[] getInspectionValidated(Context context, int i_aid) {
		String where = "aid='" + i_aid + "' AND answer ='' AND _na='0'";
		L.i("IA", where);
		Cursor cc = context.getContentResolver().query(Push_SBO_Answer.CONTENT_URI, null, where, null, null);
		if (cc != null) {

			// One entry is written per matching row, so a section with two empty answers appears
			// twice; the sid value is read as a string.
			String[] entry = new String[cc.getCount()];
			int i = 0;
			cc.moveToFirst();
			while (cc.isAfterLast() == false) {
				entry[i] = cc.getString(cc.getColumnIndex("sid"));
				i++;
				cc.moveToNext();
			}

			cc.close();

			return entry;
		}

		return null;
	}

	public static UP_SBO_Answer[] getCorrectiveAction(Context context, int ar_id) {


		// IS NOT NULL still matches rows whose corrective action is an empty string.
		String where =   "aid='" + ar_id + "' AND correctiveaction is not null";
		Cursor cc = context.getContentResolver().query(Push_SBO_Answer.CONTENT_URI, null, where, null, null);
		if (cc != null) {

			UP_SBO_Answer[] entry = new UP_SBO_Answer[cc.getCount()];
			int i = 0;
			cc.moveToFirst();
			while (cc.isAfterLast() == false) {
				UP_SBO_Answer up = getFromCursor(cc);
				entry[i] = up;
				i++;
				cc.moveToNext();
			}

			cc.close();

			return entry;
		}


		return null;
	}

	/**
	 * Adds a qid filter to the getCorrectiveAction query, narrowing it to one question of the
	 * audit.
	 */
	public static UP_SBO_Answer[] getCorrectiveActionForQestionID(Context context, int aid, int qid) {

		String where =   "aid='" + aid + "' AND correctiveaction is not null AND qid='"+qid+"'";

		L.i("TAG","query"+ where);
		Cursor cc = context.getContentResolver().query(Push_SBO_Answer.CONTENT_URI, null, where, null, null);
		if (cc != null) {

			UP_SBO_Answer[] entry = new UP_SBO_Answer[cc.getCount()];
			int i = 0;
			cc.moveToFirst();
			while (cc.isAfterLast() == false) {
				UP_SBO_Answer up = getFromCursor(cc);
				entry[i] = up;
				i++;
				cc.moveToNext();
			}

			cc.close();

			return entry;
		}


		return null;
	}

	/**
	 * Unlike getParent, this also limits the rows to one audit.
	 */
	public static UP_SBO_Answer[] getChildren(Context context, int aid, int i_parentid) {

		String where =  "aid='" + aid + "'  AND parentid='" + i_parentid + "'";
		Cursor cc = context.getContentResolver().query(Push_SBO_Answer.CONTENT_URI, null, where, null, null);
		if (cc != null) {

			UP_SBO_Answer[] entry = new UP_SBO_Answer[cc.getCount()];
			int i = 0;
			cc.moveToFirst();
			while (cc.isAfterLast() == false) {
				UP_SBO_Answer up = getFromCursor(cc);
				entry[i] = up;
				i++;
				cc.moveToNext();
			}

			cc.close();

			return entry;
		}


		return null;
	}

	public static UP_SBO_Answer[] getParent(Context context, int i_parentid) {

		// Filters on parentid alone, so matching rows from every audit are returned.
		String where = "parentid='" + i_parentid + "'";
		L.i("WO", where);
		Cursor cc = context.getContentResolver().query(Push_SBO_Answer.CONTENT_URI, null, where, null, null);
		if (cc != null) {

			UP_SBO_Answer[] entry = new UP_SBO_Answer[cc.getCount()];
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

	// Returns null when the cursor holds no rows.
	private static UP_SBO_Answer getFromCursor(Cursor cc) {
		// Reads the row at the cursor's current position, so callers position the cursor first;
		// the count check lets single-row lookups return null for an empty cursor.
		UP_SBO_Answer history = null;

		if (cc.getCount() == 0)
			return null;
		history = new UP_SBO_Answer();
		history.setLocalId(cc.getInt(cc.getColumnIndex("_id")));
		history.setAid(cc.getInt(cc.getColumnIndex("aid")));
		history.setSid(cc.getInt(cc.getColumnIndex("sid")));
		history.setQid(cc.getInt(cc.getColumnIndex("qid")));
		history.setDisplayorder(cc.getInt(cc.getColumnIndex("do")));
		history.setSpecial(cc.getString(cc.getColumnIndex("special")));
		history.setAnswer(cc.getString(cc.getColumnIndex("answer")));
		history.setComment(cc.getString(cc.getColumnIndex("comment")));
		history.setCorrectiveaction(cc.getString(cc.getColumnIndex("correctiveaction")));
		history.setRc(cc.getInt(cc.getColumnIndex("rc")));
		history.setRl(cc.getInt(cc.getColumnIndex("rl")));
		history.setRr(cc.getInt(cc.getColumnIndex("rr")));
		history.setWo_owner(cc.getInt(cc.getColumnIndex("wo_owner")));
		history.setParentid(cc.getInt(cc.getColumnIndex("parentid")));
		history.setHasChildren(cc.getInt(cc.getColumnIndex("hasChildren")));
		history.setChildTrigger(cc.getInt(cc.getColumnIndex("schildTrigger")));
		history.set_na(cc.getInt(cc.getColumnIndex("_na")));

		return history;
	}

	/**
	 * s_FULL decides whether _id is written: true for insertTransferList, false for Save and
	 * Update.
	 */
	private static ContentValues getContentValue(UP_SBO_Answer line, boolean s_FULL) {
		ContentValues content = new ContentValues();
		if (s_FULL)
			content.put("_id", line.getLocalId());
		content.put("aid", line.getAid());
		content.put("sid", line.getSid());
		content.put("qid", line.getQid());
		content.put("do", line.getDisplayorder());
		content.put("special", line.getSpecial());
		content.put("answer", line.getAnswer());
		content.put("comment", line.getComment());
		content.put("correctiveaction", line.getCorrectiveaction());
		content.put("rc", line.getRc());
		content.put("rl", line.getRl());
		content.put("rr", line.getRr());
		content.put("wo_owner", line.getWo_owner());
		content.put("parentid", line.getParentid());
		content.put("hasChildren", line.getHasChildren());
		content.put("schildTrigger", line.getChildTrigger());
		content.put("_na", line.get_na());

		return content;
	}

	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(Push_SBO_Answer.CONTENT_URI, null, null);
	}

	public static int deleteID(Context context, int i_ID) {
		return context.getContentResolver().delete(Push_SBO_Answer.CONTENT_URI, "_id=" + i_ID, null);
	}

	public static int deleteAID(Context context, int i_AID) {
		// Removes every answer of the audit, e.g. 7 builds the filter aid=7.
		return context.getContentResolver().delete(Push_SBO_Answer.CONTENT_URI, "aid=" + i_AID, null);
	}
	public static int deleteParent(Context context, int i_ParentID) {
		// Filters on parentid alone, so rows under that parent id in every audit are deleted.
		return context.getContentResolver().delete(Push_SBO_Answer.CONTENT_URI, "parentid=" + i_ParentID, null);
	}

	public static Uri Save(Context context, UP_SBO_Answer line) {
		// _id is left out of the values, and the Uri returned by the resolver's insert is passed
		// back.
		return context.getContentResolver().insert(Push_SBO_Answer.CONTENT_URI, getContentValue(line, false));
	}

	public static int Update(Context context, UP_SBO_Answer line) {
		// Rewrites every column except _id on the row whose _id equals the local id, returning the
		// number of rows changed.
		return context.getContentResolver().update(Push_SBO_Answer.CONTENT_URI, getContentValue(line, false), "_id='" + line.getLocalId() + "'", null);
	}
}

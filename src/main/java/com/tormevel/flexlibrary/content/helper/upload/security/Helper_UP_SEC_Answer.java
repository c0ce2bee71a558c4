/*
 * Reads and writes security patrol answer rows through the content provider at
 * Push_SEC_Answer.CONTENT_URI, converting between UP_SEC_Answer objects and ContentValues or
 * Cursor rows. Queries filter by patrol, checkpoint, question or row id and turn each returned row
 * into an object through getFromCursor. Writes go through getContentValue, so the column names
 * live in those two private methods. Bulk inserts keep the local _ID, while single saves and
 * updates leave it out.
 */
package com.tormevel.flexlibrary.content.helper.upload.security;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.security.UP_SEC_Answer;
import com.tormevel.flexlibrary.content.provider.upload.security.Push_SEC_Answer;
import com.tormevel.utilities.L;

import java.util.ArrayList;

public class Helper_UP_SEC_Answer implements Helper_Base{

	public static String TAG=Helper_UP_SEC_Answer.class.getSimpleName();

	@Override
	public boolean insertList(Context context, ArrayList arrayList) {
		insertTransferList(context,(UP_SEC_Answer[]) arrayList.toArray(new UP_SEC_Answer[arrayList.size()]));
		return true;
	}

	/**
	 * An empty array makes no provider call. Each answer is written in full mode with its local
	 * _ID included, so rows keep the ids they had, and the whole batch goes in one bulkInsert
	 * call.
	 */
	public static void insertTransferList(Context context,UP_SEC_Answer[] array) {
		if (array.length!=0){
			ArrayList<ContentValues> vals=new ArrayList<ContentValues>();
			for (UP_SEC_Answer arr:array){
				ContentValues cv = getContentValue(arr,true);
				vals.add(cv);
			}
		ContentResolver cr = context.getContentResolver();
		cr.bulkInsert(Push_SEC_Answer.CONTENT_URI, vals.toArray(new ContentValues[vals.size()]));
		}
	}

	/**
	 * Returns the answers of one checkpoint in a patrol, sorted ascending by the do column, which
	 * holds the display order. A checkpoint with no answers yields an empty array; null comes back
	 * only if the provider returns no cursor.
	 */
	public static UP_SEC_Answer[] getPush(Context context,int patrolid,int checkid) {
		final String SEL = "patrolid='"+patrolid+"' AND checkid='"+checkid+"'";
		L.i("SEC",SEL);
		Cursor cur = context.getContentResolver().query(
				Push_SEC_Answer.CONTENT_URI, null,
				SEL, null, "do ASC");
		if (cur != null) {
			UP_SEC_Answer[] pal=new UP_SEC_Answer[cur.getCount()];
			int i=0;
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				UP_SEC_Answer il = getFromCursor(cur);			
				pal[i]=il;
				i++;
				cur.moveToNext();
			}
			cur.close();
			return pal;
		}
		return null;
	}

	/**
	 * Looks up one answer by local row id; when no row matches, getFromCursor sees a count of zero
	 * and the method returns null.
	 */
	public static UP_SEC_Answer getID(Context context, int liid) {
		final String SEL = BaseColumns._ID + "='" + liid + "'";
		Cursor cur = context.getContentResolver().query(
				Push_SEC_Answer.CONTENT_URI, null,
				SEL, null, null);
		if (cur != null) {
			cur.moveToFirst();
			UP_SEC_Answer st = getFromCursor(cur);
			cur.close();
			return st;
		}
		return null;
	}

	/**
	 * Finds the answer to question qid within a patrol; with several matches, only the first row
	 * the provider returns is used.
	 */
	public static UP_SEC_Answer getPatrolQuestion(Context context,int patrolid, int qid)
	{
		final String SEL = "patrolid='" + patrolid+"'"+" AND "+"qid='" + qid +"'";
		Cursor cur = context.getContentResolver().query(Push_SEC_Answer.CONTENT_URI, null, SEL, null, null);
		if(cur != null)
		{
			cur.moveToFirst();
			UP_SEC_Answer data=getFromCursor(cur);
			cur.close();
			return data;
		}
		else 
			return null;
	}

	/**
	 * Uses the same filter as getPush but sets no sort order, so rows come back in provider order.
	 */
	public static UP_SEC_Answer[] getPatrolCheckpoint(
			Context context,
			int patrolid,
			int chid) {
		final String SEL = "patrolid='" + patrolid+"'" +
				" AND "+"checkid='" + chid+"'";
		Cursor cur = context.getContentResolver().query(Push_SEC_Answer.CONTENT_URI, null, SEL, null, null);
		if(cur != null)
		{
			UP_SEC_Answer[] array=new UP_SEC_Answer[cur.getCount()];
			int i=0;
			cur.moveToFirst();
			while(!cur.isAfterLast())
			{
				UP_SEC_Answer ii = getFromCursor(cur);
				array[i]=ii;
				i++;
				cur.moveToNext();
			}
			cur.close();
			return array;
		}
		else
			return null;
	}

	/**
	 * True when at least one answer exists for the patrol and checkpoint; the cursor is closed
	 * before returning.
	 */
	public static boolean hasChecks(
			Context context,
			int patrolid,
			int chid) {
			final String SEL = "patrolid='" + patrolid+"'" +
					" AND "+"checkid='" + chid+"'";
			Cursor cur = context.getContentResolver().query(Push_SEC_Answer.CONTENT_URI, null, SEL, null, null);
			boolean has = cur != null && cur.getCount()>0;
			if (cur != null)
				cur.close();
			return has;
	}

	/**
	 * Collects every answer of a patrol across all its checkpoints into an array sized by the
	 * cursor count.
	 */
	public static UP_SEC_Answer[] getAll(Context context,
			int patrolid) {
		final String SEL = "patrolid='" + patrolid+"' ";
		Cursor cur = context.getContentResolver().query(Push_SEC_Answer.CONTENT_URI, null, SEL, null, null);
		if(cur != null)
		{
			UP_SEC_Answer[] array=new UP_SEC_Answer[cur.getCount()];
			int i=0;
			cur.moveToFirst();
			while(!cur.isAfterLast())
			{
				UP_SEC_Answer ii = getFromCursor(cur);
				array[i]=ii;
				i++;
				cur.moveToNext();
			}
			cur.close();
			return array;
		}
		else
			return null;
	}


	/**
	 * Maps the row the cursor currently points at onto a new UP_SEC_Answer, reading the do column
	 * as display order. It checks only the total row count, so callers must position the cursor on
	 * a row first; a zero-row cursor gives null.
	 */
	private static UP_SEC_Answer getFromCursor(Cursor cursor) {
		UP_SEC_Answer test = null;
		if (cursor.getCount() == 0) {
			test = null;
		} else {
				test = new UP_SEC_Answer();
				test.setLocalId(cursor.getInt(
						cursor.getColumnIndex(BaseColumns._ID)));
				test.setPatrolid(cursor.getInt(
						cursor.getColumnIndex("patrolid")));
				test.setCheckid(cursor.getInt(
						cursor.getColumnIndex("checkid")));
				test.setServerid(cursor.getInt(
						cursor.getColumnIndex("serverid")));
				test.setQid(cursor.getInt(
						cursor.getColumnIndex("qid")));
				test.setDisplayorder(cursor.getInt(
						cursor.getColumnIndex("do")));
				test.setAnswer(cursor.getString(
						cursor.getColumnIndex("answer")));
		}
		return test;
	}



	/**
	 * Builds the column map for writes. With _FULL true the local id goes into _ID, as bulk
	 * inserts need; with false it is left out, so the provider assigns one on insert and the row
	 * keeps its id on update.
	 */
	private static ContentValues getContentValue(UP_SEC_Answer u,boolean _FULL) {
		ContentValues cv = new ContentValues();
		if (_FULL)
			cv.put(BaseColumns._ID, u.getLocalId());
		cv.put("patrolid",u.getPatrolid());
		cv.put("checkid",u.getCheckid());
		cv.put("serverid",u.getServerid());
		cv.put("qid",u.getQid());
		cv.put("do",u.getDisplayorder());
		cv.put("answer",u.getAnswer());
		
		return cv;
	}

	public static int deleteAllRows(Context context) {
		return context.getContentResolver()
				.delete(Push_SEC_Answer.CONTENT_URI, null,
						null);
	}

	/**
	 * Deletes a single answer by local row id and returns the count removed, which is 0 if none
	 * matched.
	 */
	public static int deleteID(Context context, int ID) {
		return context.getContentResolver()
				.delete(Push_SEC_Answer.CONTENT_URI,
						BaseColumns._ID + "=" + ID, null);
	}

	/**
	 * Removes every answer belonging to the given patrol id.
	 */
	public static int deletePID(Context context, int ID) {
		return context.getContentResolver()
				.delete(Push_SEC_Answer.CONTENT_URI,
						"patrolid=" + ID, null);
	}



	/**
	 * Inserts without the local id and returns the Uri the provider gives the new row.
	 */
	public static Uri Save(Context context, UP_SEC_Answer lin) {
		ContentResolver cr = context.getContentResolver();
		ContentValues cv = getContentValue(lin,false);
		return cr.insert(Push_SEC_Answer.CONTENT_URI, cv);
	}
	/**
	 * Writes all columns except _ID onto the row whose _ID equals the object's local id, and
	 * returns the number of rows changed.
	 */
	public static int Update(Context context, UP_SEC_Answer lin) {
		ContentResolver cr = context.getContentResolver();
		ContentValues cv = getContentValue(lin,false);
		return cr.update(Push_SEC_Answer.CONTENT_URI, cv,
				BaseColumns._ID + "='" + lin.getLocalId() + "'", null);
	}
}

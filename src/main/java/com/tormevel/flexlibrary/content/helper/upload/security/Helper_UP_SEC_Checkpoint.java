/*
 * Stores and loads security patrol checkpoints through the content provider at
 * Push_SEC_Checkpoint.CONTENT_URI, turning rows into UP_SEC_Checkpoint objects in getFromCursor
 * and objects into ContentValues in getContentValue. A checkpoint counts as done once its time
 * column is above zero. getStatus and getNextCheckpoint use that test to split finished
 * checkpoints from pending ones. getPush builds an upload set by attaching answers from
 * Helper_UP_SEC_Answer to each checkpoint, matched on the checkpoint's local id as the answer
 * checkid. Batch inserts keep local ids; Save and Update do not write them.
 */
package com.tormevel.flexlibrary.content.helper.upload.security;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.security.UP_SEC_Checkpoint;
import com.tormevel.flexlibrary.content.provider.upload.security.Push_SEC_Checkpoint;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_String;

import java.util.ArrayList;

public class Helper_UP_SEC_Checkpoint implements Helper_Base{

	public static String TAG=Helper_UP_SEC_Checkpoint.class.getSimpleName();

	@Override
	public boolean insertList(Context context, ArrayList arrayList) {
		insertTransferList(context,(UP_SEC_Checkpoint[]) arrayList.toArray(new UP_SEC_Checkpoint[arrayList.size()]));
		return true;
	}

	/**
	 * An empty array makes no provider call. Each checkpoint keeps its local _ID, because
	 * getContentValue runs in full mode, and the batch goes in one bulkInsert call.
	 */
	public static void insertTransferList(Context context,UP_SEC_Checkpoint[] array) {
		if (array.length!=0){
			ArrayList<ContentValues> vals=new ArrayList<ContentValues>();
			for (UP_SEC_Checkpoint arr:array){
				ContentValues cv = getContentValue(arr,true);
				vals.add(cv);
			}
		ContentResolver cr = context.getContentResolver();
		cr.bulkInsert(Push_SEC_Checkpoint.CONTENT_URI, vals.toArray(new ContentValues[vals.size()]));
		}
	}

	/**
	 * Builds the full upload set for a patrol. Each checkpoint row gets its answers from
	 * Helper_UP_SEC_Answer.getPush, matched by patrol id and by this checkpoint's local _ID, so
	 * answer rows must store the checkpoint's local id in checkid. One answer query runs per
	 * checkpoint, with answers in display order.
	 */
	public static UP_SEC_Checkpoint[] getPush(Context context,int patrolid) {
		final String SEL = "patrolid='"+patrolid+"'";
		Cursor cur = context.getContentResolver().query(
				Push_SEC_Checkpoint.CONTENT_URI, null,
				SEL, null, null);
		if (cur != null) {
			UP_SEC_Checkpoint[] pal=new UP_SEC_Checkpoint[cur.getCount()];
			int i=0;
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				UP_SEC_Checkpoint il = getFromCursor(cur);
				il.setAnswers(Helper_UP_SEC_Answer.getPush(context, patrolid, il.getLocalId()));
				L.i("SEC","Ansers for checkpint "+il.getAnswers().length);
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
	 * Looks up one checkpoint by local row id; with no match, getFromCursor sees zero rows and
	 * null is returned.
	 */
	public static UP_SEC_Checkpoint getID(Context context, int liid) {
		final String SEL = BaseColumns._ID + "='" + liid + "'";
		Cursor cur = context.getContentResolver().query(
				Push_SEC_Checkpoint.CONTENT_URI, null,
				SEL, null, null);
		if (cur != null) {
			cur.moveToFirst();
			UP_SEC_Checkpoint st = getFromCursor(cur);
			cur.close();
			return st;
		} else {
			return null;
		}
	}

	/**
	 * Returns all checkpoints of a patrol as a list, without answers attached. The list is empty
	 * when none exist, and null comes back only if the provider gives no cursor.
	 */
	public static ArrayList<UP_SEC_Checkpoint> getAll(Context context,
			int patrolid) {
		final String SEL = "patrolid='" + patrolid+"' ";
		Cursor cur = context.getContentResolver().query(Push_SEC_Checkpoint.CONTENT_URI, null, SEL, null, null);
		if(cur != null)
		{
			ArrayList<UP_SEC_Checkpoint> array=new ArrayList<UP_SEC_Checkpoint>();
			cur.moveToFirst();
			while(!cur.isAfterLast())
			{
				UP_SEC_Checkpoint ii = getFromCursor(cur);
				array.add(ii);
				cur.moveToNext();
			}
			cur.close();
			return array;
		}
		else
			return null;
	}

	/**
	 * With completed true, keeps rows whose time is above 0; otherwise keeps rows whose time is
	 * exactly 0. For example, a checkpoint stored with time 0 is listed as pending, and it would
	 * move to the completed list after a positive time is written to it.
	 */
	public static ArrayList<UP_SEC_Checkpoint> getStatus(
			Context context,
			int patrolid,
			boolean completed) {
		String SEL = "patrolid='" + patrolid+"'";
		if (completed)
			SEL+=" AND "+"time >'0'";
		else
			SEL+=" AND "+"time ='0'";
		Cursor cur = context.getContentResolver().query(Push_SEC_Checkpoint.CONTENT_URI, null, SEL, null, null);
		if(cur != null)
		{
			ArrayList<UP_SEC_Checkpoint> array=new ArrayList<UP_SEC_Checkpoint>();
			cur.moveToFirst();
			while(!cur.isAfterLast())
			{
				UP_SEC_Checkpoint ii = getFromCursor(cur);
				array.add(ii);
				cur.moveToNext();
			}
			cur.close();
			return array;
		}
		else
			return null;
	}

	/**
	 * Returns the patrol's checkpoints as an array; unlike getPush, it does not load any answers.
	 */
	public static UP_SEC_Checkpoint[] getSections(Context context,
			int lid, String[] sections) {
		// sections is not used for filtering; all checkpoints of the patrol are returned.
		final String SEL = "patrolid='" + lid+"' ";
		L.i("IA",SEL);
		Cursor cur = context.getContentResolver().query(
				Push_SEC_Checkpoint.CONTENT_URI, null,
				SEL, null, null);

		if (cur != null) {
			UP_SEC_Checkpoint[] array = new UP_SEC_Checkpoint[cur.getCount()];
			int i = 0;
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				UP_SEC_Checkpoint ii = getFromCursor(cur);
				array[i] = ii;
				i++;
				cur.moveToNext();
			}
			cur.close();
			return array;
		} else
			return null;
		
	}

	/**
	 * Among pending rows (time 0) for checkpoint cpid in the patrol, picks the one with the
	 * smallest ex_time, since rows are sorted by ex_time ascending and only the first is read.
	 * With rows at ex_time 900 and 600, the 600 row is returned. With no pending row, the result
	 * is null.
	 */
	public static UP_SEC_Checkpoint getNextCheckpoint(
			Context context,
			int patrolid,
			int cpid) {
		final String SEL = 
				"patrolid='" + patrolid+"'"+
						" AND "+"cpid='" + cpid+"'"+
								" AND "+"time='" + 0+"'";
		Cursor cur = context.getContentResolver().query(
				Push_SEC_Checkpoint.CONTENT_URI,
				null,
				SEL, null,
				"ex_time ASC");
		if (cur != null) {
			cur.moveToFirst();
			UP_SEC_Checkpoint st = getFromCursor(cur);
			cur.close();
			return st;
		}
		return null;
	}

	/**
	 * Reads the current row into a new UP_SEC_Checkpoint, taking ex_time and time as longs and lat
	 * and lon as strings; answers are not set here. The cursor must already sit on a row, and a
	 * zero-row cursor yields null.
	 */
	private static UP_SEC_Checkpoint getFromCursor(Cursor cursor) {
		
		UP_SEC_Checkpoint 
		test = null;
		if (cursor.getCount() == 0) {
			test = null;
		} else {
				test = new UP_SEC_Checkpoint();
				test.setLocalId(cursor.getInt(
						cursor.getColumnIndex(BaseColumns._ID)));
				test.setPatrolid(cursor.getInt(
						cursor.getColumnIndex("patrolid")));
				test.setCpid(cursor.getInt(
						cursor.getColumnIndex("cpid")));
				test.setEx_time(cursor.getLong(
						cursor.getColumnIndex("ex_time")));
				test.setTime(cursor.getLong(
						cursor.getColumnIndex("time")));
				test.setLat(cursor.getString(
						cursor.getColumnIndex("lat")));
				test.setLon(cursor.getString(
						cursor.getColumnIndex("lon")));
				test.setServerid(cursor.getInt(
						cursor.getColumnIndex("serverid")));
		}
		return test;
	}



	/**
	 * With _FULL true the local id goes into _ID for bulk inserts. With false it is omitted, so
	 * inserts get a provider-assigned id and updates leave the row id unchanged.
	 */
	private static ContentValues getContentValue(UP_SEC_Checkpoint u,boolean _FULL) {
		ContentValues cv = new ContentValues();
		if (_FULL)
			cv.put(BaseColumns._ID, u.getLocalId());
		cv.put("patrolid",u.getPatrolid());
		cv.put("cpid",u.getCpid());
		cv.put("ex_time",u.getEx_time());
		cv.put("time",u.getTime());
		cv.put("lat",u.getLat());
		cv.put("lon",u.getLon());
		cv.put("serverid",u.getServerid());

		return cv;
	}

	public static int deleteAllRows(Context context) {
		return context.getContentResolver()
				.delete(Push_SEC_Checkpoint.CONTENT_URI, null,
						null);
	}

	/**
	 * Deletes every checkpoint whose _ID is not among idNUM. The ids are passed to
	 * util_String.implode with the separator ", " to form the NOT IN list, and they go into the
	 * SQL text without quotes, so each entry must be a numeric id.
	 */
	public static int deleteExceptIDS(Context context,
			ArrayList<String> idNUM) {
		final String SEL = BaseColumns._ID + " NOT IN ("
				+ util_String.implode(", ", idNUM.toArray(new String[idNUM.size()])) + ")";
		return context.getContentResolver().delete(Push_SEC_Checkpoint.CONTENT_URI,
				SEL, null);
	}

	/**
	 * Deletes one checkpoint by local row id and returns how many rows went, 0 when none matched.
	 */
	public static int deleteID(Context context, int ID) {
		return context.getContentResolver()
				.delete(Push_SEC_Checkpoint.CONTENT_URI,
						BaseColumns._ID + "=" + ID, null);
	}

	/**
	 * Removes all checkpoint rows of the given patrol id. Only this provider is touched, so that
	 * patrol's answers need Helper_UP_SEC_Answer.deletePID.
	 */
	public static int deleteAID(Context context, int ID) {
		return context.getContentResolver()
				.delete(Push_SEC_Checkpoint.CONTENT_URI,
						"patrolid=" + ID, null);
	}

	/**
	 * Inserts without the local id and returns the Uri the provider assigns to the new row.
	 */
	public static Uri Save(Context context, UP_SEC_Checkpoint lin) {
		ContentResolver cr = context.getContentResolver();
		ContentValues cv = getContentValue(lin,false);
		return cr.insert(Push_SEC_Checkpoint.CONTENT_URI, cv);
	}
	
	
	/**
	 * Writes every column except _ID onto the row whose _ID matches the object's local id, and
	 * returns the number of rows changed.
	 */
	public static int Update(Context context, UP_SEC_Checkpoint lin) {
		L.i("SEC", "Updating : "+lin.getLocalId());

		ContentResolver cr = context.getContentResolver();
		ContentValues cv = getContentValue(lin,false);
		return cr.update(Push_SEC_Checkpoint.CONTENT_URI, cv,
				BaseColumns._ID + "='" + lin.getLocalId() + "'", null);
	}
}

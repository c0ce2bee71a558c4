/*
 * Reads and writes photo-tag rows through the Push_IA_PhotoTag content provider. Each row links an
 * aid, a qid and a pid, and has a local _id. getContentValue turns a model object into
 * ContentValues and getFromCursor rebuilds one from a cursor row, so the four column names must
 * match in both. Queries and deletes build their selection strings from the given ints, and every
 * query closes its cursor before returning. Bulk loads through insertList or insertTransferList
 * keep each item's own _id, while Save and addElement leave the id to the provider.
 */
package com.tormevel.flexlibrary.content.helper.upload.audits;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.UP_IA_PhotoTag;
import com.tormevel.flexlibrary.content.provider.upload.Push_IA_PhotoTag;

import java.util.ArrayList;

public class Helper_IA_PhotoTag implements Helper_Base {

    public static String TAG = Helper_IA_PhotoTag.class.getSimpleName();

    public Helper_IA_PhotoTag() {
    }

    /**
     * Turns the raw list into a typed array and bulk inserts it. Every element must be a
     * UP_IA_PhotoTag, or toArray throws ArrayStoreException. The result is always true, whatever
     * the provider inserted.
     */
    @Override
    public boolean insertList(Context context, ArrayList data) {
        UP_IA_PhotoTag[] temp_Transfer = (UP_IA_PhotoTag[]) data.toArray(new UP_IA_PhotoTag[data.size()]);
        insertTransferList(context, temp_Transfer);
        return true;
    }

    public static void insertTransferList(Context context, UP_IA_PhotoTag[] transferList) {
        // An empty array returns here, so no zero-row bulkInsert reaches the provider.
        if (transferList.length == 0) {
            return;
        }
        ArrayList<ContentValues> cvs = new ArrayList<>();
        ContentValues cv;
        for (int i = 0; i < transferList.length; ++i) {
            // Passing true copies each item's local id into _id, so copied rows keep the ids they
            // already had.
            cv = getContentValue(transferList[i], true);
            cvs.add(cv);
        }
        context.getContentResolver().bulkInsert(Push_IA_PhotoTag.CONTENT_URI, cvs.toArray(new ContentValues[0]));
    }

    public static UP_IA_PhotoTag[] getPush(Context context, int aid) {
        // For aid 12 the selection is aid='12'.
        String selection = "aid" + "=" + "'" + aid + "'";
        Cursor cursor = context.getContentResolver().query(Push_IA_PhotoTag.CONTENT_URI, null, selection, null, null);
        UP_IA_PhotoTag[] temp = null;
        if (cursor != null) {
            UP_IA_PhotoTag history;
            // The array is sized from the row count and filled in cursor order. No rows gives an
            // empty array, and a null cursor gives null.
            temp = new UP_IA_PhotoTag[cursor.getCount()];
            int place = 0;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                history = getFromCursor(cursor);
                temp[place++] = history;
            }
            cursor.close();
        }
        return temp;
    }

    public static UP_IA_PhotoTag getPhotoTag(Context context, int pid, int qid) {
        String selection = "pid" + "=" + "'" + pid + "'" + " AND " + "qid" + "=" + "'" + qid + "'";
        Cursor cursor = context.getContentResolver().query(Push_IA_PhotoTag.CONTENT_URI, null, selection, null, null);
        UP_IA_PhotoTag temp = null;
        if (cursor != null) {
            temp = new UP_IA_PhotoTag();
            // Only the first matching row is read. With no match getFromCursor returns null, so
            // the result is null too.
            cursor.moveToFirst();
            temp = getFromCursor(cursor);
            cursor.close();
        }
        return temp;
    }

    public static Boolean questionReferenced(Context context, int qid) {
        String selection = "qid" + "=" + "'" + qid + "'";
        Cursor cursor = context.getContentResolver().query(Push_IA_PhotoTag.CONTENT_URI, null, selection, null, null);
        if (cursor != null) {
            // True only when at least one row matches; a null cursor is also reported as not
            // referenced.
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
            return false;
        } else {
            return false;
        }
    }

    public static Boolean questionReferenced(Context context, int aid, int qid) {
        // The same check as above, narrowed to one aid: qid 4 and aid 12 give qid='4' AND aid
        // ='12'.
        String selection = "qid" + "=" + "'" + qid + "'" + " AND " + "aid" + " ='" + aid + "'";
        Cursor cursor = context.getContentResolver().query(Push_IA_PhotoTag.CONTENT_URI, null, selection, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
            return false;
        } else {
            return false;
        }
    }

    private static UP_IA_PhotoTag getFromCursor(Cursor cursor) {
        UP_IA_PhotoTag history;
        // Reads the row the cursor points at now, so callers must position the cursor first. An
        // empty cursor yields null and no column is read.
        if (cursor.getCount() == 0) {
            return null;
        }
        history = new UP_IA_PhotoTag();
        history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
        history.setAid(cursor.getInt(cursor.getColumnIndex("aid")));
        history.setQid(cursor.getInt(cursor.getColumnIndex("qid")));
        history.setPhotoid(cursor.getInt(cursor.getColumnIndex("pid")));
        return history;
    }

    private static ContentValues getContentValue(UP_IA_PhotoTag item, boolean _FULL) {
        ContentValues cv = new ContentValues();
        // _id is put only for bulk copies. Save and Update pass false, so inserts get a
        // provider-assigned id and updates leave _id unchanged.
        if (_FULL == true) {
            cv.put("_id", item.getLocalId());
        }
        cv.put("aid", item.getAid());
        cv.put("qid", item.getQid());
        cv.put("pid", item.getPhotoid());
        return cv;
    }

    public static void addElement(Context context, int aid, int pid, int qid) {
        ContentValues cv = new ContentValues();
        cv.put("aid", aid);
        cv.put("qid", qid);
        cv.put("pid", pid);
        context.getContentResolver().insert(Push_IA_PhotoTag.CONTENT_URI, cv);
    }

    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Push_IA_PhotoTag.CONTENT_URI, null, null);
    }

    public static int deleteID(Context context, int ID) {
        return context.getContentResolver().delete(Push_IA_PhotoTag.CONTENT_URI, "_id" + "=" + ID, null);
    }

    public static int deleteLIID(Context context, int ID) {
        // Removes every tag whose aid equals ID, not a single row by _id.
        return context.getContentResolver().delete(Push_IA_PhotoTag.CONTENT_URI, "aid" + "=" + ID, null);
    }

    public static int deleteTag(Context context, int pid, int qid) {
        String selection = "pid" + "=" + "'" + pid + "'" + " AND " + "qid" + "=" + "'" + qid + "'";
        return context.getContentResolver().delete(Push_IA_PhotoTag.CONTENT_URI, selection, null);
    }

    public static Uri Save(Context context, UP_IA_PhotoTag item) {
        return context.getContentResolver().insert(Push_IA_PhotoTag.CONTENT_URI, getContentValue(item, false));
    }

    public static int Update(Context context, UP_IA_PhotoTag item) {
        // The target row is chosen by the item's local id, and since _id is not among the values,
        // it stays as it is.
        return context.getContentResolver().update(Push_IA_PhotoTag.CONTENT_URI, getContentValue(item, false), "_id" + "=" + "'" + item.getLocalId() + "'", null);
    }

}

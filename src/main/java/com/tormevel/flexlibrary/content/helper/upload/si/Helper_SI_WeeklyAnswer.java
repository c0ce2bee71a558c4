/*
 * Keeps per-section inspection answers in a content provider, one row per inspection and section,
 * with columns _id, inspectionid, sectionid and result. getContentValue turns models into rows,
 * and getTransferFromCursor turns rows back into models. The queries filter by inspection, by
 * inspection and section, or by inspection with result 0. One of those result-0 queries returns
 * models and the other returns only the section ids as strings. totalCount counts every stored
 * row, whatever inspection it belongs to.
 */
package com.tormevel.flexlibrary.content.helper.upload.si;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.si.UP_SI_WeeklyAnswer;
import com.tormevel.flexlibrary.content.provider.upload.si.Push_SI_WeeklyAnswer;
import com.tormevel.utilities.L;

import java.util.ArrayList;

public class Helper_SI_WeeklyAnswer implements Helper_Base {

    public static String TAG = Helper_SI_WeeklyAnswer.class.getSimpleName();

    @Override
    public boolean insertList(Context context, ArrayList result) {
        insertTransferList(context, (UP_SI_WeeklyAnswer[]) result.toArray(new UP_SI_WeeklyAnswer[result.size()]));
        return true;
    }

    /**
     * An empty array makes no provider call. The rows are written with their existing _id values.
     */
    public static void insertTransferList(Context context, UP_SI_WeeklyAnswer[] newRecords) {
        if (newRecords.length == 0)
            return;
        ArrayList<ContentValues> contentvalues = new ArrayList<ContentValues>();
        for (UP_SI_WeeklyAnswer item : newRecords) {
            contentvalues.add(getContentValue(item, true));
        }
        ContentValues[] cArray = contentvalues.toArray(new ContentValues[contentvalues.size()]);
        context.getContentResolver().bulkInsert(Push_SI_WeeklyAnswer.CONTENT_URI, cArray);

    }

    /**
     * The projection asks for a single count(*) column. Its value is read from index 0 of the one
     * row returned.
     */
    public static int totalCount(Context context) {
        Cursor _cCount = context.getContentResolver().query(Push_SI_WeeklyAnswer.CONTENT_URI, new String[]{"count(*) AS count"},
                null, null, null);

        _cCount.moveToFirst();
        int NbligneDB = _cCount.getInt(0);
        _cCount.close();

        return NbligneDB;
    }

    /**
     * Returns all answers for inspection iid. A null cursor gives null, and no rows give an empty
     * array.
     */
    public static UP_SI_WeeklyAnswer[] getPush(Context context, int iid) {
        Cursor cursor = null;
        cursor = context.getContentResolver().query(Push_SI_WeeklyAnswer.CONTENT_URI, null, "inspectionid=" + iid, null, null);
        if (cursor != null) {
            final UP_SI_WeeklyAnswer[] items = new UP_SI_WeeklyAnswer[cursor.getCount()];
            int count = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                items[count++] = getTransferFromCursor(cursor);
                cursor.moveToNext();
            }
            cursor.close();

            return items;
        } else {

            return null;
        }
    }

    /**
     * Keeps only rows for this inspection whose result is 0. An inspection with three sections
     * answered 0, 1 and 0 yields two entries.
     */
    public static UP_SI_WeeklyAnswer[] getInspectionValidated2(Context context, int liid) {
        String _WHERE = "inspectionid='" + liid + "' AND " + "result"
                + "= '0'";
        Cursor cursor = context.getContentResolver().query(Push_SI_WeeklyAnswer.CONTENT_URI, null, _WHERE, null, null);
        if (cursor != null) {
            final UP_SI_WeeklyAnswer[] items = new UP_SI_WeeklyAnswer[cursor.getCount()];
            int count = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                UP_SI_WeeklyAnswer ii = getTransferFromCursor(cursor);
                items[count++] = ii;
                cursor.moveToNext();
            }
            cursor.close();

            return items;
        }
        return null;
    }

    /**
     * qid is compared with the sectionid column. Only the first matching row is read, and the
     * method returns null when nothing matches.
     */
    public static UP_SI_WeeklyAnswer getInspectionQuestion(Context context, int iid, int qid) {
        String _WHERE = "inspectionid='" + iid + "' AND " + "sectionid='" + qid
                + "'";
        Cursor cursor = context.getContentResolver().query(Push_SI_WeeklyAnswer.CONTENT_URI, null, _WHERE, null, null);
        UP_SI_WeeklyAnswer item = null;
        if (cursor != null) {
            cursor.moveToFirst();
            item = getTransferFromCursor(cursor);
            cursor.close();

        }
        return item;

    }

    /**
     * The model's iid field is filled from the inspectionid column. getContentValue writes it back
     * to that same column.
     */
    private static UP_SI_WeeklyAnswer getTransferFromCursor(Cursor cursor) {
        UP_SI_WeeklyAnswer history = null;
        if (cursor.getCount() == 0)
            return null;
        history = new UP_SI_WeeklyAnswer();
        history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
        history.setIid(cursor.getInt(cursor.getColumnIndex("inspectionid")));
        history.setSectionid(cursor.getInt(cursor.getColumnIndex("sectionid")));
        history.setResult(cursor.getInt(cursor.getColumnIndex("result")));
        return history;

    }

    /**
     * When _FULL is true, _id is included. Bulk inserts and Update rely on that to keep the local
     * id.
     */
    private static ContentValues getContentValue(UP_SI_WeeklyAnswer item, boolean _FULL) {
        ContentValues values = new ContentValues();
        if (_FULL)
            values.put("_id", item.getLocalId());
        values.put("inspectionid", item.getIid());
        values.put("sectionid", item.getSectionid());
        values.put("result", item.getResult());

        return values;

    }


    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Push_SI_WeeklyAnswer.CONTENT_URI, null, null);
    }

    public static int deleteID(Context context, int ID) {
        return context.getContentResolver().delete(Push_SI_WeeklyAnswer.CONTENT_URI, "_id=" + ID, null);
    }

    /**
     * Removes every answer that belongs to one inspection.
     */
    public static int deleteInspectionID(Context context, int ID) {
        return context.getContentResolver().delete(Push_SI_WeeklyAnswer.CONTENT_URI, "inspectionid=" + ID, null);
    }


    /**
     * Inserts without _id, so the provider assigns a new local id.
     */
    public static Uri Save(Context context, UP_SI_WeeklyAnswer item) {
        return context.getContentResolver().insert(Push_SI_WeeklyAnswer.CONTENT_URI, getContentValue(item, false));

    }

    /**
     * Writes all four columns, including _id, with the same local id used to find the row. Every
     * field therefore overwrites what was stored.
     */
    public static int Update(Context context, UP_SI_WeeklyAnswer item) {
        int result = context.getContentResolver().update(Push_SI_WeeklyAnswer.CONTENT_URI, getContentValue(item, true), "_id='" + item.getLocalId() + "'", null);
        return result;
    }

    /**
     * Uses the same result-0 filter as getInspectionValidated2 but returns only each row's
     * sectionid, read as a string. A null cursor gives null.
     */
    public static String[] getInspectionValidated(Context context, int aid) {
        String where = "inspectionid='" + aid + "' AND " + "result" + "='0'";
        L.i("IA", where);
        Cursor cursor = null;
        cursor = context.getContentResolver().query(Push_SI_WeeklyAnswer.CONTENT_URI, null, where, null, null);
        if (cursor != null) {
            final String[] items = new String[cursor.getCount()];
            int count = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                items[count++] = cursor.getString(cursor.getColumnIndex("sectionid"));
                cursor.moveToNext();
            }
            cursor.close();

            return items;
        } else {
            return null;
        }

    }


}

/*
 * Stores and loads section rows for an aid through the Push_IA_Section content provider. Each row
 * holds aid, sid, a display order in column do, and an included flag. getContentValue and
 * getFromCursor map between UP_IA_Section and those columns, and every query passes its rows
 * through getFromCursor before closing the cursor. getPush also fills each section with answers
 * from Helper_IA_Answer.getPush, keyed by the same aid and the section's sid, so it makes one
 * extra query per section. The other readers filter by aid, by the included flag or by a list of
 * sids, and the deletes remove rows by _id, by aid, or all except a kept set of ids.
 */
package com.tormevel.flexlibrary.content.helper.upload.audits;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.UP_IA_Section;
import com.tormevel.flexlibrary.content.provider.upload.Push_IA_Section;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_String;

import java.util.ArrayList;

public class Helper_IA_Section implements Helper_Base {

    public static String TAG = Helper_IA_Section.class.getSimpleName();

    public Helper_IA_Section() {

    }

    @Override
    public boolean insertList(Context context, ArrayList data) {
        UP_IA_Section[] temp_Transfer = (UP_IA_Section[]) data.toArray(new UP_IA_Section[data.size()]);
        insertTransferList(context, temp_Transfer);
        return true;
    }

    public static void insertTransferList(Context context, UP_IA_Section[] transferList) {
        // An empty array stops here, before any provider call.
        if (transferList.length == 0) {
            return;
        }
        ArrayList<ContentValues> cvs = new ArrayList<>();
        ContentValues cv;
        for (int i = 0; i < transferList.length; ++i) {
            // true keeps each item's local id in _id, so bulk-copied rows retain their ids.
            cv = getContentValue(transferList[i], true);
            cvs.add(cv);
        }
        context.getContentResolver().bulkInsert(Push_IA_Section.CONTENT_URI, cvs.toArray(new ContentValues[0]));
    }

    public static UP_IA_Section[] getPush(Context context, int aid) {
        String selection = "aid" + "=" + "'" + aid + "'";
        Cursor cursor = context.getContentResolver().query(Push_IA_Section.CONTENT_URI, null, selection, null, null);
        UP_IA_Section[] temp = null;
        if (cursor != null) {
            // The array length equals the row count. A null cursor returns null, and no rows
            // returns an empty array.
            temp = new UP_IA_Section[cursor.getCount()];
            int place = 0;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                UP_IA_Section lsection = getFromCursor(cursor);
                // Answers are fetched with the aid passed in and this row's sid, so an aid with
                // ten sections triggers ten more answer queries.
                lsection.setAnswers(Helper_IA_Answer.getPush(context, aid, lsection.getSid()));
                temp[place++] = lsection;
            }
            cursor.close();
        }
        return temp;
    }

    public static UP_IA_Section getID(Context context, int liid) {
        // Looks up one section by its local _id, passed in as liid. With no match getFromCursor
        // sees an empty cursor and the result is null.
        String selection = "_id" + "=" + "'" + liid + "'";
        Cursor cursor = context.getContentResolver().query(Push_IA_Section.CONTENT_URI, null, selection, null, null);
        UP_IA_Section ii = null;
        if (cursor != null) {
            cursor.moveToFirst();
            ii = getFromCursor(cursor);
            cursor.close();
        }
        return ii;
    }

    public static UP_IA_Section[] getAll(Context context, int aid) {
        // Same aid filter as getPush, but no answers are attached to the sections returned.
        String selection = "aid" + "=" + "'" + aid + "' ";
        Cursor cursor = context.getContentResolver().query(Push_IA_Section.CONTENT_URI, null, selection, null, null);
        UP_IA_Section[] temp = null;
        if (cursor != null) {
            UP_IA_Section ii;
            temp = new UP_IA_Section[cursor.getCount()];
            int place = 0;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                ii = getFromCursor(cursor);
                temp[place++] = ii;
            }
            cursor.close();
        }
        return temp;
    }

    public static UP_IA_Section[] getIncluded(Context context, int aid) {
        // For aid 3 the selection is aid='3' AND included>'0', which keeps only sections whose
        // included value passes that comparison.
        String selection = "aid" + "=" + "'" + aid + "' AND " + "included" + ">'0'";
        Cursor cursor = context.getContentResolver().query(Push_IA_Section.CONTENT_URI, null, selection, null, null);
        UP_IA_Section[] temp = null;
        if (cursor != null) {
            UP_IA_Section ii;
            temp = new UP_IA_Section[cursor.getCount()];
            int place = 0;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                ii = getFromCursor(cursor);
                temp[place++] = ii;
            }
            cursor.close();
        }
        return temp;
    }

    public static UP_IA_Section[] getSections(Context context, int aid, String[] sids) {
        // The sids go through util_String.implode with ", " and are placed unquoted inside IN
        // (...). The full selection is logged via L.i under the tag IA before the query runs.
        String selection = "aid" + "=" + "'" + aid + "' AND " + "sid" + " in (" + util_String.implode(", ", sids) + ")";
        L.i("IA", selection);
        Cursor cursor = context.getContentResolver().query(Push_IA_Section.CONTENT_URI, null, selection, null, null);
        UP_IA_Section[] temp = null;
        if (cursor != null) {
            UP_IA_Section ii;
            temp = new UP_IA_Section[cursor.getCount()];
            int place = 0;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                ii = getFromCursor(cursor);
                temp[place++] = ii;
            }
            cursor.close();
        }
        return temp;
    }

    public static UP_IA_Section getIncluded_First(Context context, int aid) {
        String selection = "aid" + "=" + "'" + aid + "' AND " + "included" + ">'0'";
        Cursor cursor = context.getContentResolver().query(Push_IA_Section.CONTENT_URI, null, selection, null, null);
        UP_IA_Section ii = null;
        if (cursor != null) {
            // No sort order is passed, so this returns whichever included row the provider yields
            // first, or null when none is included.
            cursor.moveToFirst();
            ii = getFromCursor(cursor);
            cursor.close();
        }
        return ii;
    }

    private static UP_IA_Section getFromCursor(Cursor cursor) {
        UP_IA_Section history;
        // The caller must have moved the cursor onto a row. A cursor with no rows gives null.
        if (cursor.getCount() == 0) {
            return null;
        }
        history = new UP_IA_Section();
        history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
        history.setAid(cursor.getInt(cursor.getColumnIndex("aid")));
        history.setSid(cursor.getInt(cursor.getColumnIndex("sid")));
        history.setDisplayorder(cursor.getInt(cursor.getColumnIndex("do")));
        history.setIncluded(cursor.getInt(cursor.getColumnIndex("included")));
        return history;
    }

    private static ContentValues getContentValue(UP_IA_Section item, boolean _FULL) {
        ContentValues cv = new ContentValues();
        // _id is written only for bulk copies; Save and Update pass false.
        if (_FULL == true) {
            cv.put("_id", item.getLocalId());
        }
        cv.put("aid", item.getAid());
        cv.put("sid", item.getSid());

        cv.put("do", item.getDisplayorder());
        cv.put("included", item.getIncluded());
        return cv;
    }

    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Push_IA_Section.CONTENT_URI, null, null);
    }

    public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
        // Deletes every section whose _id is not among ids. The list is turned into an array and
        // joined with util_String.implode to form the NOT IN list.
        String selection = "_id" + " NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
        return context.getContentResolver().delete(Push_IA_Section.CONTENT_URI, selection, null);
    }

    public static int deleteID(Context context, int ID) {
        return context.getContentResolver().delete(Push_IA_Section.CONTENT_URI, "_id" + "=" + ID, null);
    }

    public static int deleteAID(Context context, int ID) {
        // Removes all sections of one aid, with the value placed unquoted in the selection.
        return context.getContentResolver().delete(Push_IA_Section.CONTENT_URI, "aid" + "=" + ID, null);
    }

    public static Uri Save(Context context, UP_IA_Section item) {
        return context.getContentResolver().insert(Push_IA_Section.CONTENT_URI, getContentValue(item, false));
    }

    public static int Update(Context context, UP_IA_Section item) {
        // The row is matched by the item's local id, and _id itself is left out of the values.
        return context.getContentResolver().update(Push_IA_Section.CONTENT_URI, getContentValue(item, false), "_id" + "=" + "'" + item.getLocalId() + "'", null);
    }
}

/*
 * Stores and loads the sections of an audit through the provider at Push_SBO_Section.CONTENT_URI.
 * Rows are keyed by local _id and grouped by aid. getContentValue and getFromCursor map
 * UP_SBO_Section to and from the columns _id, aid, sid, do and included. Each query method builds
 * a where clause, reads rows through getFromCursor and closes its cursor. getPush is the only
 * reader that also attaches answers, fetched per section from Helper_SBO_Answer.
 */
package com.tormevel.flexlibrary.content.helper.upload.sbo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.sbo.UP_SBO_Section;
import com.tormevel.flexlibrary.content.provider.upload.sbo.Push_SBO_Section;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_String;

import java.util.ArrayList;

public class Helper_UP_SBO_Section implements Helper_Base {
    public static String TAG = Helper_UP_SBO_Section.class.getSimpleName();

    /**
     * Converts the raw list to a typed array, so any other element type throws
     * ArrayStoreException, then bulk inserts it. Returns true whenever the insert call returns.
     */
    public boolean insertList(Context c, ArrayList Items) {
        UP_SBO_Section[] TransferList = (UP_SBO_Section[]) Items.toArray(new UP_SBO_Section[Items.size()]);
        insertTransferList(c, TransferList);
        return true;
    }

    /**
     * Skips empty input; otherwise sends every section, each with its local _id, in one
     * bulkInsert.
     */
    public static void insertTransferList(Context c, UP_SBO_Section[] liDataSet) {

        if (liDataSet.length != 0) {
            ArrayList<ContentValues> TransferList = new ArrayList<ContentValues>();
            for (UP_SBO_Section item : liDataSet) {

                TransferList.add(getContentValue(item, true));
            }
            ContentValues[] cvArray = TransferList.toArray(new ContentValues[TransferList.size()]);
            c.getContentResolver().bulkInsert(Push_SBO_Section.CONTENT_URI, cvArray);
        }
    }

    /**
     * Loads all sections of audit aid. For each section it sets answers from
     * Helper_SBO_Answer.getPush, using the same aid and that section's sid, so the cost grows by
     * one call per section. No matches give a zero-length array; no cursor gives null.
     */
    public static UP_SBO_Section[] getPush(Context context, int aid) {

        String where = "aid='" + aid + "'";
        Cursor cursor = context.getContentResolver().query(Push_SBO_Section.CONTENT_URI, null, where, null, null);

        if (cursor != null) {
            UP_SBO_Section[] itemArray = new UP_SBO_Section[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                UP_SBO_Section lsection = getFromCursor(cursor);
                lsection.setAnswers(Helper_SBO_Answer.getPush(context, aid, lsection.getSid()));
                itemArray[i] = lsection;
                i++;
                cursor.moveToNext();
            }
            cursor.close();
            return itemArray;
        } else {
            return null;
        }
    }

    /**
     * The argument is matched against the local _id. Returns the first row, or null when none
     * matches or no cursor comes back.
     */
    public static UP_SBO_Section getID(Context context, int liid) {

        String where = "_id='" + liid + "'";
        Cursor cursor = context.getContentResolver().query(Push_SBO_Section.CONTENT_URI, null, where, null, null);

        UP_SBO_Section item;
        if (cursor != null) {
            cursor.moveToFirst();
            item = getFromCursor(cursor);
            cursor.close();
        } else {
            item = null;
        }

        return item;
    }

    /**
     * Same selection as getPush, but answers are not loaded.
     */
    public static UP_SBO_Section[] getAll(Context context, int aid) {

        String where = "aid='" + aid + "' ";
        Cursor cursor = context.getContentResolver().query(Push_SBO_Section.CONTENT_URI, null, where, null, null);

        if (cursor != null) {
            UP_SBO_Section[] itemArray = new UP_SBO_Section[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                UP_SBO_Section ii = getFromCursor(cursor);
                itemArray[i] = ii;
                i++;
                cursor.moveToNext();
            }
            cursor.close();
            return itemArray;
        } else {
            return null;
        }
    }

    /**
     * Keeps only sections of aid whose included value is above zero, so a section with included 1
     * is returned and one with 0 is not.
     */
    public static UP_SBO_Section[] getIncluded(Context context, int aid) {

        String where = "aid='" + aid + "' AND included>'0'";
        Cursor cursor = context.getContentResolver().query(Push_SBO_Section.CONTENT_URI, null, where, null, null);

        if (cursor != null) {
            UP_SBO_Section[] itemArray = new UP_SBO_Section[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                UP_SBO_Section ii = getFromCursor(cursor);
                itemArray[i] = ii;
                i++;
                cursor.moveToNext();
            }
            cursor.close();
            return itemArray;
        } else {
            return null;
        }
    }

    /**
     * Limits results to sections of aid whose sid is among sids, which util_String.implode joins
     * with ", " into the IN list. The clause is logged under tag IA before the query.
     */
    public static UP_SBO_Section[] getSections(Context context, int aid, String[] sids) {

        String where = "aid='" + aid + "' AND sid in (" + util_String.implode(", ", sids) + ")";
        L.i("IA", where);
        Cursor cursor = context.getContentResolver().query(Push_SBO_Section.CONTENT_URI, null, where, null, null);

        if (cursor != null) {
            UP_SBO_Section[] itemArray = new UP_SBO_Section[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                UP_SBO_Section ii = getFromCursor(cursor);
                itemArray[i] = ii;
                i++;
                cursor.moveToNext();
            }
            cursor.close();
            return itemArray;
        } else {
            return null;
        }
    }

    /**
     * Returns one included section of aid, or null when none is included. No sort order is given,
     * so the provider decides which row comes first.
     */
    public static UP_SBO_Section getIncluded_First(Context context, int aid) {

        String where = "aid='" + aid + "' AND included>'0'";
        Cursor cursor = context.getContentResolver().query(Push_SBO_Section.CONTENT_URI, null, where, null, null);

        UP_SBO_Section item;
        if (cursor != null) {
            cursor.moveToFirst();
            item = getFromCursor(cursor);
            cursor.close();
        } else {
            item = null;
        }

        return item;
    }

    /**
     * Reads the row the cursor is on, so callers must position it first; a cursor with zero rows
     * yields null. Column do holds the display order.
     */
    private static UP_SBO_Section getFromCursor(Cursor c) {

        UP_SBO_Section history = null;
        if (c.getCount() == 0) {
            return null;
        } else {
            history = new UP_SBO_Section();


            history.setLocalId(c.getInt(c.getColumnIndex("_id")));
            history.setAid(c.getInt(c.getColumnIndex("aid")));
            history.setSid(c.getInt(c.getColumnIndex("sid")));
            history.setDisplayorder(c.getInt(c.getColumnIndex("do")));
            history.setIncluded(c.getInt(c.getColumnIndex("included")));
        }
        return history;
    }

    /**
     * The _id is written only when _FULL is true, as in the bulk insert. Save and Update leave it
     * out of the values.
     */
    private static ContentValues getContentValue(UP_SBO_Section item, boolean _FULL) {
        ContentValues values = new ContentValues();


        if (_FULL) {
            values.put("_id", item.getLocalId());
        }
        values.put("aid", item.getAid());
        values.put("sid", item.getSid());
        values.put("do", item.getDisplayorder());
        values.put("included", item.getIncluded());


        return values;
    }

    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Push_SBO_Section.CONTENT_URI, null, null);
    }

    /**
     * Deletes every section whose _id is not among ids, joined with ", " into the NOT IN list.
     * With ids 4 and 7, only rows 4 and 7 remain.
     */
    public static int deleteExceptIDS(Context context, ArrayList<String> ids) {

        String where = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
        return context.getContentResolver().delete(Push_SBO_Section.CONTENT_URI, where, null);
    }

    public static int deleteID(Context context, int ID) {

        String where = "_id=" + ID;
        return context.getContentResolver().delete(Push_SBO_Section.CONTENT_URI, where, null);
    }

    /**
     * Removes all sections that belong to audit ID and returns the count deleted.
     */
    public static int deleteAID(Context context, int ID) {

        String where = "aid=" + ID;
        return context.getContentResolver().delete(Push_SBO_Section.CONTENT_URI, where, null);
    }

    /**
     * Inserts without _id and returns the provider's URI for the new row.
     */
    public static Uri Save(Context context, UP_SBO_Section item) {

        return context.getContentResolver().insert(Push_SBO_Section.CONTENT_URI, getContentValue(item, false));
    }

    /**
     * Unlike Helper_UP_SBO_Audit_wo.Update, there is no insert fallback here. An item whose local
     * ID matches no row changes nothing, and 0 is returned.
     */
    public static int Update(Context context, UP_SBO_Section item) {

        return context.getContentResolver().update(Push_SBO_Section.CONTENT_URI, getContentValue(item, false), "_id='" + item.getLocalId() + "'", null);

    }
}

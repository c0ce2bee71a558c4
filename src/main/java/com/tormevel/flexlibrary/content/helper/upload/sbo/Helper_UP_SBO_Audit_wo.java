/*
 * Stores and loads audit work-order rows through the provider at Push_SBO_Audit_wo.CONTENT_URI,
 * mapping each row to a UP_SBO_Audit_wo and back. Writes pass through getContentValue, which turns
 * a model into ContentValues and can include its local _id. Reads pass through getFromCursor,
 * which builds a model from the cursor's current row. Queries select by sourceid, _id or
 * questionid, and each query method closes its cursor before returning.
 */
package com.tormevel.flexlibrary.content.helper.upload.sbo;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.sbo.UP_SBO_Audit_wo;
import com.tormevel.flexlibrary.content.provider.upload.sbo.Push_SBO_Audit_wo;
import com.tormevel.utilities.L;

import java.util.ArrayList;

public class Helper_UP_SBO_Audit_wo implements Helper_Base {
    public static String TAG = Helper_UP_SBO_Audit_wo.class.getSimpleName();

    /**
     * Converts the raw list to a typed array, so any element that is not a UP_SBO_Audit_wo makes
     * toArray throw ArrayStoreException. Returns true whenever the insert call returns.
     */
    public boolean insertList(Context c, ArrayList Items) {
        UP_SBO_Audit_wo[] TransferList = (UP_SBO_Audit_wo[]) Items.toArray(new UP_SBO_Audit_wo[Items.size()]);
        insertTransferList(c, TransferList);
        return true;
    }

    /**
     * Empty input is skipped, so bulkInsert is never called with no values. Each item is sent with
     * its local _id (the true flag) alongside its other columns.
     */
    public static void insertTransferList(Context c, UP_SBO_Audit_wo[] liDataSet) {

        if (liDataSet.length != 0) {
            ArrayList<ContentValues> TransferList = new ArrayList<ContentValues>();
            for (UP_SBO_Audit_wo item : liDataSet) {

                TransferList.add(getContentValue(item, true));
            }
            ContentValues[] cvArray = TransferList.toArray(new ContentValues[TransferList.size()]);
            c.getContentResolver().bulkInsert(Push_SBO_Audit_wo.CONTENT_URI, cvArray);
        }
    }

    /**
     * Returns every row whose sourceid equals pid, in cursor order, or null when no cursor comes
     * back. No matches give a zero-length array, because the loop ends at once on an empty cursor.
     * The array is sized from getCount, so the loop fills each slot once.
     */
    public static UP_SBO_Audit_wo[] getPush(Context context, int pid, Boolean thumb) {

        String where = "sourceid='" + pid + "'";
        Cursor cursor = context.getContentResolver().query(Push_SBO_Audit_wo.CONTENT_URI, null, where, null, null);

        if (cursor != null) {
            UP_SBO_Audit_wo[] itemArray = new UP_SBO_Audit_wo[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                UP_SBO_Audit_wo item = getFromCursor(cursor, thumb);
                itemArray[i] = item;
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
     * Same selection as getPush, collected into a growable list instead of a fixed array.
     */
    public static ArrayList<UP_SBO_Audit_wo> getWOs(Context context, int pid, Boolean thumb) {

        String where = "sourceid='" + pid + "'";
        Cursor cursor = context.getContentResolver().query(Push_SBO_Audit_wo.CONTENT_URI, null, where, null, null);

        if (cursor != null) {
            ArrayList<UP_SBO_Audit_wo> itemArray = new ArrayList<UP_SBO_Audit_wo>();

            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                itemArray.add(getFromCursor(cursor, thumb));
                cursor.moveToNext();
            }
            cursor.close();
            return itemArray;
        } else {
            return null;
        }
    }

    /**
     * Returns the first row whose sourceid equals ID. It returns null when nothing matches,
     * because getFromCursor checks the count, or when no cursor comes back. No sort order is
     * passed, so the provider decides which match is first.
     */
    public static UP_SBO_Audit_wo getSourceID(Context context, int ID) {

        String where = "sourceid='" + ID + "'";
        Cursor cursor = context.getContentResolver().query(Push_SBO_Audit_wo.CONTENT_URI, null, where, null, null);

        UP_SBO_Audit_wo item;
        if (cursor != null) {
            cursor.moveToFirst();
            item = getFromCursor(cursor, false);
            cursor.close();
        } else {
            item = null;
        }

        return item;
    }


    /**
     * Reads whichever row the cursor is on, so callers must position it first. A cursor with zero
     * rows yields null instead of a model. Columns are found by name, so the provider's result
     * must contain every column read below.
     */
    private static UP_SBO_Audit_wo getFromCursor(Cursor c, Boolean thumb) {

        UP_SBO_Audit_wo item = null;
        if (c.getCount() == 0) {
            return null;
        } else {
            item = new UP_SBO_Audit_wo();


            item.setLocalId(c.getInt(c.getColumnIndex("_id")));
            item.setCategory(c.getInt(c.getColumnIndex("category")));
            item.setSourceid(c.getString(c.getColumnIndex("sourceid")));
            item.setName(c.getString(c.getColumnIndex("name")));
            item.setDescription(c.getString(c.getColumnIndex("description")));
            item.setStartdate(c.getLong(c.getColumnIndex("startdate")));
            item.setCreator(c.getInt(c.getColumnIndex("creator")));
            item.setCompanyid(c.getInt(c.getColumnIndex("companyid")));
            item.setOwner(c.getInt(c.getColumnIndex("owner")));
            item.setPriority(c.getInt(c.getColumnIndex("priority")));
            item.setStatus(c.getInt(c.getColumnIndex("status")));
            // Reads the column named suibmitted, the same name getContentValue writes, so both
            // must change together.
            item.setSubmitted(c.getInt(c.getColumnIndex("suibmitted")));
            item.setQuestionid(c.getInt(c.getColumnIndex("questionid")));


        }
        return item;
    }

    /**
     * The _id is included only when _FULL is true, which the bulk insert uses. Save and Update
     * pass false, so the row key stays out of the written values.
     */
    private static ContentValues getContentValue(UP_SBO_Audit_wo item, boolean _FULL) {
        ContentValues values = new ContentValues();


        if (_FULL) {
            values.put("_id", item.getLocalId());
        }
        values.put("category", item.getCategory());
        values.put("sourceid", item.getSourceid());
        values.put("name", item.getName());
        values.put("description", item.getDescription());
        values.put("startdate", item.getStartdate());
        values.put("creator", item.getCreator());
        values.put("companyid", item.getCompanyid());
        values.put("owner", item.getOwner());
        values.put("priority", item.getPriority());
        values.put("status", item.getStatus());
        values.put("suibmitted", item.getSubmitted());
        values.put("questionid", item.getQuestionid());


        return values;
    }

    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Push_SBO_Audit_wo.CONTENT_URI, null, null);
    }

    public static int deleteID(Context context, int ID) {

        String where = "_id=" + ID;
        return context.getContentResolver().delete(Push_SBO_Audit_wo.CONTENT_URI, where, null);
    }

    /**
     * Deletes every row whose sourceid equals ID and returns how many were removed.
     */
    public static int deleteLIID(Context context, int ID) {

        String where = "sourceid=" + ID;
        return context.getContentResolver().delete(Push_SBO_Audit_wo.CONTENT_URI, where, null);
    }

    public static Uri Save(Context context, UP_SBO_Audit_wo item) {

        return context.getContentResolver().insert(Push_SBO_Audit_wo.CONTENT_URI, getContentValue(item, false));
    }

    /**
     * A positive local ID means the row exists, so it is updated by _id and the count of changed
     * rows is returned. Otherwise the item is inserted, and the new ID parsed from the returned
     * URI's last segment is returned instead. For example, ID 0 and a URI ending in /42 yield 42.
     */
    public static int Update(Context context, UP_SBO_Audit_wo item) {

        if (item.getLocalId() > 0) {
            return context.getContentResolver().update(Push_SBO_Audit_wo.CONTENT_URI, getContentValue(item, false), "_id='" + item.getLocalId() + "'", null);
        } else {
            Uri i = Save(context, item);
            int ID = (int) ContentUris.parseId(i);

            return ID;
        }
    }


    /**
     * Single lookup by local _id; null when nothing matches or no cursor is returned.
     */
    public static UP_SBO_Audit_wo getID(Context context, int ID) {

        String where = "_id='" + ID + "'";
        Cursor cursor = context.getContentResolver().query(Push_SBO_Audit_wo.CONTENT_URI, null, where, null, null);

        UP_SBO_Audit_wo item;
        if (cursor != null) {
            cursor.moveToFirst();
            item = getFromCursor(cursor, false);
            cursor.close();
        } else {
            item = null;
        }

        return item;
    }

    /**
     * Finds the work order for one question of one audit: sourceid must equal aid and questionid
     * must equal qid. The where clause is logged under tag IA_WO first. Returns the first match,
     * or null.
     */
    public static UP_SBO_Audit_wo getAuditQuestion(Context context, int aid, int qid) {

        String where = "sourceid='" + aid + "' AND questionid='" + qid + "'";
        L.i("IA_WO", where);
        Cursor cursor = context.getContentResolver().query(Push_SBO_Audit_wo.CONTENT_URI, null, where, null, null);

        UP_SBO_Audit_wo item;
        if (cursor != null) {
            cursor.moveToFirst();
            item = getFromCursor(cursor, false);
            cursor.close();
        } else {
            item = null;
        }

        return item;
    }

    /**
     * Collects, as strings in cursor order, the questionid of each row for audit aid whose
     * description equals desc. No matches give an empty array; a missing cursor gives null.
     */
    public static String[] getWoValidated(Context context, int aid) {
        String desc = "";
        String where = "sourceid='" + aid + "' AND description ='" + desc + "'";
        L.i("IA", where);
        Cursor cursor = context.getContentResolver().query(Push_SBO_Audit_wo.CONTENT_URI, null, where, null, null);
        if (cursor != null) {
            String[] itemArray = new String[cursor.getCount()];
            int i = 0;

            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {

                itemArray[i] = cursor.getString(cursor.getColumnIndex("questionid"));
                i++;
                cursor.moveToNext();
            }
            cursor.close();
            return itemArray;
        } else {
            return null;
        }
    }
}

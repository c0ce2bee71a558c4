/*
 * Persists work-order rows tied to an audit through the Push_IA_Audit_wo content provider,
 * matching the audit id given as aid against the sourceid column. getContentValue and
 * getFromCursor map a UP_IA_Audit_wo to twelve data columns plus _id, including startdate as a
 * long and the column suibmitted, so both must use the same names. Readers return an array, a list
 * or a single first row, and each closes its cursor. Update chooses between an update and an
 * insert depending on whether the item already has a positive local id.
 */
package com.tormevel.flexlibrary.content.helper.upload.audits;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.UP_IA_Audit_wo;
import com.tormevel.flexlibrary.content.provider.upload.Push_IA_Audit_wo;
import com.tormevel.utilities.L;

import java.util.ArrayList;

public class Helper_UP_IA_Audit_wo implements Helper_Base {

    public static String TAG = Helper_UP_IA_Audit_wo.class.getSimpleName();

    public Helper_UP_IA_Audit_wo() {

    }

    @Override
    public boolean insertList(Context context, ArrayList data) {
        UP_IA_Audit_wo[] temp_Transfer = (UP_IA_Audit_wo[]) data.toArray(new UP_IA_Audit_wo[data.size()]);
        insertTransferList(context, temp_Transfer);
        return true;
    }

    public static void insertTransferList(Context context, UP_IA_Audit_wo[] transferList) {
        // Nothing is sent to the provider for an empty array.
        if (transferList.length == 0) {
            return;
        }
        ArrayList<ContentValues> cvs = new ArrayList<>();
        ContentValues cv;
        for (int i = 0; i < transferList.length; ++i) {
            // true copies each item's local id into _id, so the inserted rows keep those ids.
            cv = getContentValue(transferList[i], true);
            cvs.add(cv);
        }
        context.getContentResolver().bulkInsert(Push_IA_Audit_wo.CONTENT_URI, cvs.toArray(new ContentValues[0]));
    }

    public static UP_IA_Audit_wo[] getPush(Context context, int aid, Boolean thumbnail) {
        // An audit's work orders are found through sourceid: aid 8 gives sourceid='8'. A null
        // cursor returns null, and no rows return an empty array.
        String selection = "sourceid" + "=" + "'" + aid + "'";
        Cursor cursor = context.getContentResolver().query(Push_IA_Audit_wo.CONTENT_URI, null, selection, null, null);
        UP_IA_Audit_wo[] temp = null;
        if (cursor != null) {
            temp = new UP_IA_Audit_wo[cursor.getCount()];
            int place = 0;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                UP_IA_Audit_wo history = getFromCursor(cursor, thumbnail);
                temp[place++] = history;
            }
            cursor.close();
        }
        return temp;
    }


    public static ArrayList<UP_IA_Audit_wo> getWOs(Context context, int aid, Boolean thumbnail) {
        // Same query as getPush, but the rows are collected into a list. The result is null only
        // when the provider returns no cursor.
        String selection = "sourceid" + "=" + "'" + aid + "'";
        Cursor cursor = context.getContentResolver().query(Push_IA_Audit_wo.CONTENT_URI, null, selection, null, null);
        if (cursor != null) {
            ArrayList<UP_IA_Audit_wo> temp = new ArrayList<>();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                UP_IA_Audit_wo history = getFromCursor(cursor, thumbnail);
                temp.add(history);
            }
            cursor.close();
            return temp;
        }
        return null;
    }

    public static UP_IA_Audit_wo getSourceID(Context context, int ID) {
        // Returns only the first work order with this sourceid; other matches are ignored, and no
        // match gives null.
        String selection = "sourceid" + "=" + "'" + (ID) + "'";
        Cursor cursor = context.getContentResolver().query(Push_IA_Audit_wo.CONTENT_URI, null, selection, null, null);
        UP_IA_Audit_wo ii = null;
        if (cursor != null) {
            cursor.moveToFirst();

            ii = getFromCursor(cursor, false);
            cursor.close();
        }
        return ii;
    }

    private static UP_IA_Audit_wo getFromCursor(Cursor cursor, Boolean thumb) {
        UP_IA_Audit_wo item;
        // Reads the current row, so the cursor must already be positioned. An empty cursor returns
        // null.
        if (cursor.getCount() == 0) {
            return null;
        }

        item = new UP_IA_Audit_wo();
        item.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
        item.setCategory(cursor.getInt(cursor.getColumnIndex("category")));
        // sourceid is read and written as a string, while the queries compare it against an int
        // aid.
        item.setSourceid(cursor.getString(cursor.getColumnIndex("sourceid")));
        item.setName(cursor.getString(cursor.getColumnIndex("name")));

        item.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        item.setStartdate(cursor.getLong(cursor.getColumnIndex("startdate")));
        item.setCreator(cursor.getInt(cursor.getColumnIndex("creator")));

        item.setCompanyid(cursor.getInt(cursor.getColumnIndex("companyid")));
        item.setOwner(cursor.getInt(cursor.getColumnIndex("owner")));

        item.setPriority(cursor.getInt(cursor.getColumnIndex("priority")));
        item.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        item.setSubmitted(cursor.getInt(cursor.getColumnIndex("suibmitted")));
        item.setQuestionid(cursor.getInt(cursor.getColumnIndex("questionid")));
        return item;
    }

    private static ContentValues getContentValue(UP_IA_Audit_wo item, boolean _FULL) {
        ContentValues cv = new ContentValues();
        // _id is included only on the bulk-copy path, which passes true.
        if (_FULL) {
            cv.put("_id", item.getLocalId());
        }
        cv.put("category", item.getCategory());
        cv.put("sourceid", item.getSourceid());
        cv.put("name", item.getName());
        cv.put("description", item.getDescription());
        cv.put("startdate", item.getStartdate());
        cv.put("creator", item.getCreator());
        cv.put("companyid", item.getCompanyid());
        cv.put("owner", item.getOwner());
        cv.put("priority", item.getPriority());
        cv.put("status", item.getStatus());
        cv.put("suibmitted", item.getSubmitted());
        cv.put("questionid", item.getQuestionid());
        return cv;
    }

    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Push_IA_Audit_wo.CONTENT_URI, null, null);
    }

    public static int deleteID(Context context, int ID) {
        return context.getContentResolver().delete(Push_IA_Audit_wo.CONTENT_URI, "_id" + "=" + ID, null);
    }

    public static int deleteLIID(Context context, int ID) {
        // Removes every work order of one audit by sourceid, with ID placed unquoted in the
        // selection.
        return context.getContentResolver().delete(Push_IA_Audit_wo.CONTENT_URI, "sourceid" + "=" + ID, null);
    }

    public static Uri Save(Context context, UP_IA_Audit_wo item) {
        return context.getContentResolver().insert(Push_IA_Audit_wo.CONTENT_URI, getContentValue(item, false));
    }

    // Items without a local id are inserted and the new row id is returned
    public static int Update(Context context, UP_IA_Audit_wo item) {
        // Stays 0 if the update branch changes no row.
        int id = 0;
        // A positive local id means the row already exists, so it is updated in place. The value
        // returned is then the number of rows changed, not an id.
        if (item.getLocalId() > 0) {
            id = context.getContentResolver().update(Push_IA_Audit_wo.CONTENT_URI, getContentValue(item, false), "_id" + "=" + "'" + item.getLocalId() + "'", null);
        } else {
            // Otherwise Save inserts the row without _id, and ContentUris.parseId reads the new id
            // from the end of the returned Uri; a Uri ending in /15 gives 15, narrowed to int.
            Uri i = Save(context, item);
            id = (int) ContentUris.parseId(i);
        }
        return id;
    }

    public static UP_IA_Audit_wo getID(Context context, int ID) {
        // Looks up one work order by local _id and returns null when none matches.
        String selection = "_id" + "=" + "'" + (ID) + "'";
        Cursor cursor = context.getContentResolver().query(Push_IA_Audit_wo.CONTENT_URI, null, selection, null, null);
        UP_IA_Audit_wo ii = null;
        if (cursor != null) {
            cursor.moveToFirst();

            ii = getFromCursor(cursor, false);
            cursor.close();
        }
        return ii;
    }

    public static UP_IA_Audit_wo getAuditQuestion(Context context, int aid, int qid) {
        // Finds the work order for one question of an audit: aid 8 and qid 21 give sourceid='8'
        // AND questionid='21'. The selection is logged with L.i under IA_WO, and only the first
        // match is returned.
        String selection = "sourceid" + "=" + "'" + (aid) + "'" + " AND " + "questionid" + "=" + "'" + (qid) + "'";
        L.i("IA_WO", selection);
        Cursor cursor = context.getContentResolver().query(Push_IA_Audit_wo.CONTENT_URI, null, selection, null, null);
        UP_IA_Audit_wo ii = null;
        if (cursor != null) {
            cursor.moveToFirst();
            ii = getFromCursor(cursor, false);
            cursor.close();
        }
        return ii;
    }
}

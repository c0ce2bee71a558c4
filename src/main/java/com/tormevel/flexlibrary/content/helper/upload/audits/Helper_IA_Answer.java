/*
 * Answer rows of an audit are stored in and queried from the Push_IA_Answer provider. Each finder
 * builds a selection string from aid, sid, qid or parentid values, runs the query, and turns each
 * row into an UP_IA_Answer with getFromCursor. List finders return an array that is empty when no
 * rows match and null when the provider gives no cursor; single-row finders return the first match
 * or null. Writes go through getContentValue, which keeps _id only for bulk inserts, while Save
 * and Update let the provider own the key.
 */
package com.tormevel.flexlibrary.content.helper.upload.audits;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.UP_IA_Answer;
import com.tormevel.flexlibrary.content.provider.upload.Push_IA_Answer;
import com.tormevel.utilities.L;

import java.util.ArrayList;

public class Helper_IA_Answer implements Helper_Base {
    public static String TAG = Helper_IA_Answer.class.getSimpleName();

    @Override
    public boolean insertList(Context mContext, ArrayList data) {
        insertTransferList(mContext, (UP_IA_Answer[]) data.toArray(new UP_IA_Answer[data.size()]));
        return true;
    }

    /**
     * Builds values with _FULL true, so each inserted row keeps the item's local id. An empty
     * array makes no provider call.
     */
    public static void insertTransferList(Context context, UP_IA_Answer[] transferList) {
        if (transferList.length != 0) {
            ArrayList<ContentValues> values = new ArrayList<>();
            for (UP_IA_Answer answer : transferList) {
                values.add(getContentValue(answer, true));
            }
            context.getContentResolver().bulkInsert(Push_IA_Answer.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
        }
    }


    /**
     * Returns answers matching one aid, sid and parentid, sorted ascending on the "do" column that
     * getFromCursor reads into displayorder. For aid 12, sid 3 and parentid 0 the selection is
     * aid='12' AND sid='3' AND parentid='0'.
     */
    public static UP_IA_Answer[] getPush(Context context, int aid, int sid, int parentid) {
        String query;

        query = "aid" + "='" + aid + "'" +
                " AND " + "sid" + "='" + sid + "'" +
                " AND " + "parentid" + "='" + parentid + "'";

        Cursor cursor = context.getContentResolver().query(Push_IA_Answer.CONTENT_URI, null, query, null, "do" + " ASC");
        if (cursor != null) {
            UP_IA_Answer[] ins = new UP_IA_Answer[cursor.getCount()];
            int i = 0;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                ins[i] = getFromCursor(cursor);
                i++;
            }
            cursor.close();
            return ins;
        }
        return null;
    }

    /**
     * Same as the three-key getPush without the parentid filter, so answers with any parentid in
     * that aid and sid come back together in display order.
     */
    public static UP_IA_Answer[] getPush(Context context, int aid, int sid) {
        String query;

        query = "aid" + "='" + aid + "'" +
                " AND " + "sid" + "='" + sid + "'";

        Cursor cursor = context.getContentResolver().query(Push_IA_Answer.CONTENT_URI, null, query, null, "do" + " ASC");
        if (cursor != null) {
            UP_IA_Answer[] ins = new UP_IA_Answer[cursor.getCount()];
            int i = 0;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                ins[i] = getFromCursor(cursor);
                i++;
            }
            cursor.close();
            return ins;
        }
        return null;
    }

    /**
     * On an empty cursor moveToFirst leaves no current row and getFromCursor's count check returns
     * null, so an unknown id yields null.
     */
    public static UP_IA_Answer getID(Context context, int liid) {
        UP_IA_Answer ii = null;
        String query = "_id" + "=" + "'" + liid + "'";
        Cursor cursor = context.getContentResolver().query(Push_IA_Answer.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            ii = getFromCursor(cursor);
            cursor.close();
        }
        return ii;
    }

    /**
     * Returns the first row matching aid and qid. No sort order is given, so if several rows share
     * both values, which one comes first depends on the provider.
     */
    public static UP_IA_Answer getAuditQuestion(Context context, int aid, int qid) {
        UP_IA_Answer ii = null;
        String query = "aid" + "=" + "'" + aid + "' AND " + "qid" + "='" + qid + "'";
        Cursor cursor = context.getContentResolver().query(Push_IA_Answer.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            ii = getFromCursor(cursor);
            cursor.close();
        }
        return ii;
    }

    /**
     * Returns every answer of one aid, with no sort order requested.
     */
    public static UP_IA_Answer[] getAll(Context context, int aid) {
        String query = "aid" + "=" + "'" + aid + "' ";
        Cursor cursor = context.getContentResolver().query(Push_IA_Answer.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            UP_IA_Answer[] insp = new UP_IA_Answer[cursor.getCount()];

            int i = 0;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                UP_IA_Answer ii = getFromCursor(cursor);
                insp[i] = ii;
                i++;
            }
            cursor.close();
            return insp;
        }
        return null;
    }

    /**
     * Adds one entry per matching row, so a sid appears more than once when several of its answers
     * are empty. An empty array means every answer is filled or has _na set; rows whose answer is
     * NULL do not match answer ='' in SQL.
     */
    public static String[] getInspectionValidated(Context context, int aid) {
        // Section ids of answers that are still empty and not marked N/A
        String query = "aid='" + aid + "' AND answer ='' AND _na='0'";
        L.i("IA", query);
        Cursor cursor = context.getContentResolver().query(Push_IA_Answer.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            String[] insp = new String[cursor.getCount()];
            int i = 0;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                insp[i] = cursor.getString(cursor.getColumnIndex("sid"));
                i++;
            }
            cursor.close();
            return insp;
        }
        return null;
    }

    /**
     * "is not null" also keeps rows whose corrective action is an empty string.
     */
    public static UP_IA_Answer[] getCorrectiveAction(Context context, int aid) {

        String query = "aid='" + aid + "' AND correctiveaction is not null";

        Cursor cursor = context.getContentResolver().query(Push_IA_Answer.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            UP_IA_Answer[] insp = new UP_IA_Answer[cursor.getCount()];

            int i = 0;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                UP_IA_Answer ii = getFromCursor(cursor);
                insp[i] = ii;
                i++;
            }
            cursor.close();
            return insp;
        }
        return null;
    }

    /**
     * Same filter as getCorrectiveAction, narrowed to a single qid.
     */
    public static UP_IA_Answer[] getCorrectiveActionForQestionID(Context context, int aid, int qid) {

        String query = "aid='" + aid + "' AND correctiveaction is not null AND qid='" + qid + "'";
        L.i("TAG", "query" + query);
        Cursor cursor = context.getContentResolver().query(Push_IA_Answer.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            UP_IA_Answer[] insp = new UP_IA_Answer[cursor.getCount()];

            int i = 0;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                UP_IA_Answer ii = getFromCursor(cursor);
                insp[i] = ii;
                i++;
            }
            cursor.close();
            return insp;
        }
        return null;
    }


    /**
     * Returns answers in the aid whose parentid equals the given qid, meaning the rows nested
     * under that question.
     */
    public static UP_IA_Answer[] getChildren(Context context, int aid, int qid) {
        String query = "aid" + "='" + aid + "'" + "  AND " + "parentid" + "=" + "'" + qid + "'";
        Cursor cursor = context.getContentResolver().query(Push_IA_Answer.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            UP_IA_Answer[] insp = new UP_IA_Answer[cursor.getCount()];

            int i = 0;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                UP_IA_Answer ii = getFromCursor(cursor);
                insp[i] = ii;
                i++;
            }
            cursor.close();
            return insp;
        }
        return null;
    }

    /**
     * Filters on parentid alone, so matching rows from every aid are returned.
     */
    public static UP_IA_Answer[] getParent(Context context, int parentid) {
        String query = "parentid" + "='" + parentid + "'";
        L.i("WO", query);
        Cursor cursor = context.getContentResolver().query(Push_IA_Answer.CONTENT_URI, null, query, null, null);
        if (cursor != null) {

            UP_IA_Answer[] insp = new UP_IA_Answer[cursor.getCount()];
            int i = 0;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                insp[i] = getFromCursor(cursor);
                i++;
            }
            cursor.close();

            return insp;
        }
        return null;
    }

    /**
     * The column "do" fills displayorder and "schildTrigger" fills childTrigger; these names must
     * match getContentValue. Returns null only when the cursor has no rows.
     */
    private static UP_IA_Answer getFromCursor(Cursor cursor) {
        UP_IA_Answer history;
        if (cursor.getCount() == 0) {
            history = null;
        } else {
            history = new UP_IA_Answer();
            history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
            history.setAid(cursor.getInt(cursor.getColumnIndex("aid")));
            history.setSid(cursor.getInt(cursor.getColumnIndex("sid")));
            history.setQid(cursor.getInt(cursor.getColumnIndex("qid")));
            history.setDisplayorder(cursor.getInt(cursor.getColumnIndex("do")));
            history.setSpecial(cursor.getString(cursor.getColumnIndex("special")));
            history.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
            history.setComment(cursor.getString(cursor.getColumnIndex("comment")));
            history.setCorrectiveaction(cursor.getString(cursor.getColumnIndex("correctiveaction")));
            history.setRc(cursor.getInt(cursor.getColumnIndex("rc")));
            history.setRl(cursor.getInt(cursor.getColumnIndex("rl")));
            history.setRr(cursor.getInt(cursor.getColumnIndex("rr")));
            history.setWo_owner(cursor.getInt(cursor.getColumnIndex("wo_owner")));
            history.setParentid(cursor.getInt(cursor.getColumnIndex("parentid")));
            history.setHasChildren(cursor.getInt(cursor.getColumnIndex("hasChildren")));
            history.setChildTrigger(cursor.getInt(cursor.getColumnIndex("schildTrigger")));
            history.set_na(cursor.getInt(cursor.getColumnIndex("_na")));
        }
        return history;
    }

    /**
     * With _FULL true _id is added for bulk inserts. With false the provider assigns the key on
     * insert, and Update cannot change it.
     */
    private static ContentValues getContentValue(UP_IA_Answer item, boolean _FULL) {
        ContentValues values = new ContentValues();
        if (_FULL) {
            values.put("_id", item.getLocalId());
        }
        values.put("aid", item.getAid());
        values.put("sid", item.getSid());
        values.put("qid", item.getQid());
        values.put("do", item.getDisplayorder());
        values.put("special", item.getSpecial());
        values.put("answer", item.getAnswer());
        values.put("comment", item.getComment());
        values.put("correctiveaction", item.getCorrectiveaction());
        values.put("rc", item.getRc());
        values.put("rl", item.getRl());
        values.put("rr", item.getRr());
        values.put("wo_owner", item.getWo_owner());
        values.put("parentid", item.getParentid());
        values.put("hasChildren", item.getHasChildren());
        values.put("schildTrigger", item.getChildTrigger());
        values.put("_na", item.get_na());
        return values;
    }

    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Push_IA_Answer.CONTENT_URI, null, null);
    }

    public static int deleteID(Context context, int ID) {
        return context.getContentResolver().delete(Push_IA_Answer.CONTENT_URI, "_id" + "=" + ID, null);
    }

    /**
     * Removes every answer of one aid.
     */
    public static int deleteAID(Context context, int ID) {
        return context.getContentResolver().delete(Push_IA_Answer.CONTENT_URI, "aid" + "=" + ID, null);
    }

    /**
     * Removes rows with the given parentid, across every aid.
     */
    public static int deleteParent(Context context, int ID) {
        return context.getContentResolver().delete(Push_IA_Answer.CONTENT_URI, "parentid" + "=" + ID, null);
    }

    public static Uri Save(Context context, UP_IA_Answer item) {
        return context.getContentResolver().insert(Push_IA_Answer.CONTENT_URI, getContentValue(item, false));
    }

    /**
     * Finds the row by the item's local id and overwrites every other column with the item's
     * values.
     */
    public static int Update(Context context, UP_IA_Answer item) {
        return context.getContentResolver().update(Push_IA_Answer.CONTENT_URI, getContentValue(item, false), "_id" + "='" + item.getLocalId() + "'", null);
    }
}

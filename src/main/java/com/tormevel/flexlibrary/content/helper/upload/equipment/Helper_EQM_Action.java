/*
 * Stores and reads the action (answer) rows of a maintenance record through the Push_EQM_Answer
 * content provider, converting between UP_EQM_Action objects and ContentValues or Cursor rows.
 * Queries and deletes are keyed either by a row's own _id or by lmid, which holds the local id of
 * the parent maintenance record. Helper_EQM_Maintenance reads these children with getPush before
 * upload and removes them with deleteLIID once the server accepts the parent. getFromCursor and
 * getContentValue are the only mapping between model fields and column names, so a new column has
 * to be added to both.
 */
package com.tormevel.flexlibrary.content.helper.upload.equipment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.equipment.UP_EQM_Action;
import com.tormevel.flexlibrary.content.provider.upload.equipment.Push_EQM_Answer;

import java.util.ArrayList;

public class Helper_EQM_Action implements Helper_Base {
    public static String TAG = Helper_EQM_Action.class.getSimpleName();

    @Override
    public boolean insertList(Context context, ArrayList dataList){
        // The raw list is copied into a typed array, so an element that is not a UP_EQM_Action
        // makes toArray throw ArrayStoreException. The result is true whenever no exception is
        // thrown, because insertTransferList reports nothing back.
        insertTransferList(context, (UP_EQM_Action[]) dataList.toArray(new UP_EQM_Action[dataList.size()]));
        return true;
    }

    public static void insertTransferList(Context context, UP_EQM_Action[] transferList) {
        // An empty array skips the provider call entirely.
        if (transferList.length != 0) {

            ArrayList<ContentValues> values = new ArrayList<ContentValues>();

            for (UP_EQM_Action action : transferList) {
                // Passing true keeps each object's local id as _id, so re-inserted rows keep the
                // _id they had before.
                values.add(getContentValue(action, true));
            }

            context.getContentResolver().bulkInsert(Push_EQM_Answer.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
        }
    }

    public static UP_EQM_Action[] getPush(Context context, int liid) {
        // lmid is the parent maintenance record's local id; liid 42 selects every action of
        // maintenance row 42.
        String selection = "lmid='" + liid + "'";
        Cursor cursor = context.getContentResolver().query(Push_EQM_Answer.CONTENT_URI, null, selection, null, null);
        UP_EQM_Action objList[];
        if (cursor != null) {
            // The array is sized to the row count. On an empty cursor isAfterLast is already true
            // after moveToFirst, so no rows gives an empty array; null comes back only when the
            // provider returns no cursor.
            objList = new UP_EQM_Action[cursor.getCount()];
            int x = 0;
            cursor.moveToFirst();
            for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                objList[x] = (getFromCursor(cursor));
                x++;
            }

            cursor.close();

            return objList;
        }
        return null;
    }

    public static UP_EQM_Action getID(Context context, int liid) {
        String selection = "_id='" + liid + "'";
        Cursor cursor = context.getContentResolver().query(Push_EQM_Answer.CONTENT_URI, null, selection, null, null);
        UP_EQM_Action returnObject = null;
        if (cursor != null) {
            cursor.moveToFirst();
            // getFromCursor returns null when no row has that _id.
            returnObject = getFromCursor(cursor);
            cursor.close();
        }
        return returnObject;
    }

    public static UP_EQM_Action[] getMaintenanceValidated(Context context, int liid) {
        // Narrows getPush's selection to actions whose answer column is SQL NULL; an empty-string
        // answer does not match.
        String selection = "lmid='" + liid + "' AND answer is null";
        Cursor cursor = context.getContentResolver().query(Push_EQM_Answer.CONTENT_URI, null, selection, null, null);
        UP_EQM_Action objList[];
        if (cursor != null) {
            objList = new UP_EQM_Action[cursor.getCount()];
            int x = 0;
            cursor.moveToFirst();
            for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                UP_EQM_Action action = getFromCursor(cursor);
                objList[x] = action;
                x++;
            }

            cursor.close();

            return objList;
        }
        return null;
    }

    public static UP_EQM_Action[] getAll(Context context, int liid) {
        // Same selection, and so the same rows, as getPush.
        String selection = "lmid='" + liid + "'";
        Cursor cursor = context.getContentResolver().query(Push_EQM_Answer.CONTENT_URI, null, selection, null, null);
        UP_EQM_Action objList[];
        if (cursor != null) {
            objList = new UP_EQM_Action[cursor.getCount()];
            int x = 0;
            cursor.moveToFirst();
            for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                UP_EQM_Action action = getFromCursor(cursor);
                objList[x] = action;
                x++;
            }

            cursor.close();

            return objList;
        }
        return null;
    }


    private static UP_EQM_Action getFromCursor(Cursor c) {
        // Only a cursor with no rows at all yields null; otherwise the current row is read, so the
        // caller must already have positioned the cursor.
        if (c.getCount() == 0) {
            return null;
        }
        UP_EQM_Action itemOut = new UP_EQM_Action();

        itemOut.setLocalId(c.getInt(c
                .getColumnIndex("_id")));

        itemOut.setLmid(c.getInt(c
                .getColumnIndex("lmid")));

        itemOut.setType(c.getInt(c
                .getColumnIndex("type")));

        itemOut.setServerid(c.getInt(c
                .getColumnIndex("serverid")));

        itemOut.setAnswer(c.getString(c
                .getColumnIndex("answer")));

        itemOut.setComment(c.getString(c
                .getColumnIndex("comment")));

        itemOut.setStatus(c.getInt(c
                .getColumnIndex("status")));

        itemOut.setServerStatus(c.getInt(c
                .getColumnIndex("serverstatus")));

        itemOut.setManual(c.getString(c
                .getColumnIndex("manual")));

        itemOut.setDate(c.getLong(c
                .getColumnIndex("date")));

        itemOut.setHasComment(c.getInt(c
                .getColumnIndex("hasComments")));

        itemOut.setQuestionid(c.getInt(c
                .getColumnIndex("questionid")));

        return itemOut;
    }

    private static ContentValues getContentValue(UP_EQM_Action item, boolean pIncludeID) {
        ContentValues values = new ContentValues();

        // Save and Update pass false, so an insert lets the provider assign _id and an update
        // never rewrites the key; insertTransferList passes true.
        if (pIncludeID) {
            values.put("_id", item.getLocalId());
        }

        values.put("lmid", item.getLmid());
        values.put("type", item.getType());
        values.put("serverid", item.getServerid());
        values.put("answer", item.getAnswer());
        values.put("comment", item.getComment());
        values.put("status", item.getStatus());
        values.put("serverstatus", item.getServerStatus());
        values.put("manual", item.getManual());
        values.put("date", item.getDate());
        values.put("hasComments", item.getHasComment());
        values.put("questionid", item.getQuestionid());

        return values;
    }

    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Push_EQM_Answer.CONTENT_URI, null, null);
    }

    public static int deleteID(Context context, int ID) {
        // Removes a single action by its own id, while deleteLIID below removes every action of
        // one maintenance record, as doSync does after the server accepts that record.
        return context.getContentResolver().delete(Push_EQM_Answer.CONTENT_URI, "_id=" + ID, null);
    }
    public static int deleteLIID(Context context, int ID) {
        return context.getContentResolver().delete(Push_EQM_Answer.CONTENT_URI, "lmid=" + ID, null);
    }

    public static Uri Save(Context context, UP_EQM_Action item) {
        // Returns the provider's Uri for the newly inserted row.
        return context.getContentResolver().insert(Push_EQM_Answer.CONTENT_URI, getContentValue(item, false));
    }

    public static int Update(Context context, UP_EQM_Action item) {
        // Matches the row by the item's local id and returns the number of rows changed, which is
        // 0 if that id no longer exists.
        return context.getContentResolver().update(Push_EQM_Answer.CONTENT_URI, getContentValue(item, false), "_id='" + item.getLocalId() + "'", null);
    }


}

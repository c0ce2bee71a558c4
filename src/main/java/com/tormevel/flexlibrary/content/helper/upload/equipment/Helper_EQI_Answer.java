/*
 * Stores and reads UP_EQI_Answer records as rows behind Push_EQI_Answer.CONTENT_URI, using the
 * context's ContentResolver. getContentValue turns a record into columns for insert, bulk insert
 * and update, and getFromCursor builds a record from one cursor row, so the two share the column
 * set _id, liid, type, answer, status and comment. Queries select by liid, by _id, or by liid with
 * status 1 and a particular answer state. Each query closes its cursor before returning.
 */
package com.tormevel.flexlibrary.content.helper.upload.equipment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.equipment.UP_EQI_Answer;
import com.tormevel.flexlibrary.content.provider.upload.equipment.Push_EQI_Answer;
import com.tormevel.utilities.L;

import java.util.ArrayList;

public class Helper_EQI_Answer implements Helper_Base {

    public static String TAG = Helper_EQI_Answer.class.getSimpleName();

    /**
     * Every element of the raw list must be a UP_EQI_Answer or toArray throws ArrayStoreException;
     * true is returned whatever the insert does.
     */
    @Override
    public boolean insertList(Context ctx, ArrayList objs) {
        UP_EQI_Answer[] m = (UP_EQI_Answer[])objs.toArray(new UP_EQI_Answer[objs.size()]);
        insertTransferList(ctx,m);
        return true;
    }

    /**
     * Keeps each item's local _id by calling getContentValue with true, and sends all rows in one
     * bulkInsert; an empty array does nothing.
     */
    public static void insertTransferList(Context ctx,UP_EQI_Answer[] items) {

        if(items.length == 0) return;

        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        for (UP_EQI_Answer h : items) {
            values.add(getContentValue(h, true));
        }
        ctx.getContentResolver().bulkInsert(Push_EQI_Answer.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
    }

    /**
     * Collects every row whose liid equals eid into an array sized by getCount, for example 4 rows
     * fill indexes 0 to 3. Zero rows give an empty array, and a null cursor gives null.
     */
    public static UP_EQI_Answer[] getPush(Context ctx,int eid) {
        String where = "liid='" + eid +"'";
        Cursor cursor = ctx.getContentResolver().query(Push_EQI_Answer.CONTENT_URI, null, where, null, null);
        UP_EQI_Answer[] items = null;
        if(cursor!=null) {
            items = new UP_EQI_Answer[cursor.getCount()];
            int i=0;
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                UP_EQI_Answer il = getFromCursor(cursor);
                items[i] = il;
                i++;
                cursor.moveToNext();
            }
            cursor.close();
        }
        return items;
    }

    public static UP_EQI_Answer getID(Context ctx,int liid) {
        String where = "_id='" + liid +"'";
        Cursor cursor = ctx.getContentResolver().query(Push_EQI_Answer.CONTENT_URI, null, where, null, null);
        UP_EQI_Answer item = null;
        if(cursor!=null) {
            cursor.moveToFirst();
            // On an empty cursor moveToFirst fails, and getFromCursor returns null because the
            // count is 0.
            item = getFromCursor(cursor);
            cursor.close();
        }
        return item;
    }

    /**
     * Uses the same liid filter and return rules as getPush.
     */
    public static UP_EQI_Answer[] getAll(Context ctx,int lid) {
        String where = "liid='"+lid+"' ";
        Cursor cursor = ctx.getContentResolver().query(Push_EQI_Answer.CONTENT_URI, null, where, null, null);
        UP_EQI_Answer[] items = null;
        if(cursor!=null) {
            items = new UP_EQI_Answer[cursor.getCount()];
            int i=0;
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                UP_EQI_Answer ii = getFromCursor(cursor);
                items[i] = ii;
                i++;
                cursor.moveToNext();
            }
            cursor.close();
        }
        return items;
    }

    /**
     * The where string is logged before querying, and a null cursor is logged as well as returned
     * as null. Rows must have status 1, so rows with any other status are left out even when
     * answer is null.
     */
    public static UP_EQI_Answer[] getInspectionValidated(Context ctx,int lid) {
        // Active answers that have no value yet (NULL)
        String where = "liid='"+lid+"' AND status ='"+1+"' AND answer " +
                "is null ";
        L.i("ANSWER",where);
        Cursor cursor = ctx.getContentResolver().query(Push_EQI_Answer.CONTENT_URI, null, where, null, null);
        UP_EQI_Answer[] items = null;
        if(cursor!=null) {
            items = new UP_EQI_Answer[cursor.getCount()];
            int i=0;
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                UP_EQI_Answer ii = getFromCursor(cursor);
                items[i] = ii;
                i++;
                cursor.moveToNext();
            }
            cursor.close();
        }else{
            L.i("ANSWER","null");
        }
        return items;
    }

    /**
     * SQL treats NULL and an empty string as different values, so rows found here are not returned
     * by getInspectionValidated; callers that want both must call both.
     */
    public static UP_EQI_Answer[] getInspectionValidated2(Context ctx,int lid) {
        // Active answers whose value is an empty string
        String where = "liid='"+lid+"' AND status ='"+1+"' AND answer " +
                "=''";
        L.i("IA",where);
        Cursor cursor = ctx.getContentResolver().query(Push_EQI_Answer.CONTENT_URI, null, where, null, null);
        UP_EQI_Answer[] items = null;
        if(cursor!=null) {
            items = new UP_EQI_Answer[cursor.getCount()];
            int i=0;
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                UP_EQI_Answer ii = getFromCursor(cursor);
                items[i] = ii;
                i++;
                cursor.moveToNext();
            }
            cursor.close();
        }
        return items;
    }

    /**
     * Reads only the current row, so the caller must move the cursor first. A zero-row cursor
     * gives null rather than an empty record.
     */
    private static UP_EQI_Answer getFromCursor(Cursor cursor)
    {
        UP_EQI_Answer item;
        if(cursor.getCount() == 0)
        {
            item = null;
        }else
        {
            item = new UP_EQI_Answer();
            item.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));

            item.setLiid(cursor.getInt(cursor.getColumnIndex("liid")));
            item.setType(cursor.getInt(cursor.getColumnIndex("type")));
            item.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
            item.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            item.setComment(cursor.getString(cursor.getColumnIndex("comment")));


        }
        return item;
    }


    /**
     * _id is included only when _FULL is true, that is, for bulk inserts; Save and Update pass
     * false.
     */
    private static ContentValues getContentValue(UP_EQI_Answer item,boolean _FULL)
    {
        ContentValues values = new ContentValues();
        if(_FULL)values.put("_id",item.getLocalId());

        values.put("liid",item.getLiid());
        values.put("type",item.getType());
        values.put("answer",item.getAnswer());
        values.put("status",item.getStatus());
        values.put("comment",item.getComment());

        return values;
    }

    public static int deleteAllRows(Context ctx)
    {
        return ctx.getContentResolver().delete(Push_EQI_Answer.CONTENT_URI, null, null);
    }

    public static int deleteID(Context ctx,int eid)
    {
        // Deletes by local _id, while deleteLIID deletes every row sharing the liid.
        return ctx.getContentResolver().delete(Push_EQI_Answer.CONTENT_URI, "_id="+eid, null);
    }
    public static int deleteLIID(Context ctx,int eid)
    {
        return ctx.getContentResolver().delete(Push_EQI_Answer.CONTENT_URI, "liid="+eid, null);
    }


    /**
     * Inserts without _id and returns the Uri the resolver gives for the new row.
     */
    public static Uri Save(Context ctx,UP_EQI_Answer item)
    {
        return ctx.getContentResolver().insert(Push_EQI_Answer.CONTENT_URI,getContentValue(item,false));
    }

    /**
     * Updates every column except _id on the row whose _id equals the item's local id, and returns
     * the number of rows changed.
     */
    public static int Update(Context ctx,UP_EQI_Answer item)
    {
        return ctx.getContentResolver().update(Push_EQI_Answer.CONTENT_URI, getContentValue(item,false), "_id='" + item.getLocalId() + "'", null);
    }


}

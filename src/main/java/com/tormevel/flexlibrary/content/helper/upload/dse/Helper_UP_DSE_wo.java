/*
 * Stores and reads UP_DSE_wo records as rows behind Push_DSE_wo.CONTENT_URI, using the context's
 * ContentResolver. Writes pass through getContentValue and reads pass through getFromCursor, so
 * the two must use the same column names. Each query method opens its own cursor, positions it and
 * closes it. Rows are picked by sourceid, by _id, or by sourceid together with questionid.
 */
package com.tormevel.flexlibrary.content.helper.upload.dse;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.dse.UP_DSE_wo;
import com.tormevel.flexlibrary.content.provider.upload.dse.Push_DSE_wo;

import java.util.ArrayList;

public class Helper_UP_DSE_wo implements Helper_Base {

    public static String TAG = Helper_UP_DSE_wo.class.getSimpleName();

    /**
     * The raw list is copied into a UP_DSE_wo array, so every element must be a UP_DSE_wo or
     * toArray throws ArrayStoreException. The method returns true whatever the resolver reports.
     */
    @Override
    public boolean insertList(Context ctx, ArrayList objs) {
        UP_DSE_wo[] m = (UP_DSE_wo[]) objs.toArray(new UP_DSE_wo[objs.size()]);
        insertTransferList(ctx, m);
        return true;
    }


    /**
     * Sends all items in one bulkInsert call and includes _id, so the rows keep the local ids the
     * items already hold. An empty array returns before the resolver is called.
     */
    public static void insertTransferList(Context ctx, UP_DSE_wo[] items) {

        if (items.length == 0) return;

        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        for (UP_DSE_wo h : items) {
            values.add(getContentValue(h, true));
        }
        ctx.getContentResolver().bulkInsert(Push_DSE_wo.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
    }


    /**
     * Returns every row whose sourceid equals eid, in an array sized by getCount; for example, 3
     * matching rows fill indexes 0 to 2. With zero rows an empty array comes back, but a null
     * cursor gives null.
     */
    public static UP_DSE_wo[] getPush(Context ctx, int eid,Boolean thumbnail) {
        String where = "sourceid='" + eid + "'";
        Cursor cursor = ctx.getContentResolver().query(Push_DSE_wo.CONTENT_URI, null, where, null, null);
        UP_DSE_wo[] items = null;
        if (cursor != null) {
            items = new UP_DSE_wo[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                UP_DSE_wo il = getFromCursor(cursor,thumbnail);
                items[i] = il;
                i++;
                cursor.moveToNext();
            }
            cursor.close();
        }
        return items;
    }

    /**
     * Uses the same sourceid filter as getPush but collects the rows into a list; a null cursor
     * still gives null rather than an empty list.
     */
    public static ArrayList<UP_DSE_wo> getWOs(Context ctx, int eid, Boolean thumbnail) {
        String where = "sourceid='" + eid + "'";
        Cursor cursor = ctx.getContentResolver().query(Push_DSE_wo.CONTENT_URI, null, where, null, null);
        ArrayList<UP_DSE_wo> items = null;
        if (cursor != null) {
            items = new ArrayList<>();
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                UP_DSE_wo il = getFromCursor(cursor,thumbnail);
                items.add(il);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return items;
    }

    /**
     * Only the first matching row is read. With no match, getFromCursor sees a zero count and
     * returns null.
     */
    public static UP_DSE_wo getSourceID(Context ctx, int eid) {
        String where = "sourceid='" + eid + "'";
        Cursor cursor = ctx.getContentResolver().query(Push_DSE_wo.CONTENT_URI, null, where, null, null);
        UP_DSE_wo item = null;
        if (cursor != null) {
            cursor.moveToFirst();
            item = getFromCursor(cursor, false);
            cursor.close();
        }
        return item;
    }


    /**
     * Reads the row the cursor is already on and never moves it, so callers must position the
     * cursor first. A cursor with zero rows gives null. The column names, suibmitted included,
     * must match getContentValue.
     */
    private static UP_DSE_wo getFromCursor(Cursor cursor, Boolean thumb) {
        UP_DSE_wo item;
        if (cursor.getCount() == 0) {
            item = null;
        } else {
            item = new UP_DSE_wo();
            item.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));

            item.setCategory(cursor.getInt(cursor.getColumnIndex("category")));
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

        }
        return item;
    }


    /**
     * _FULL controls whether _id is written: bulk inserts pass true to keep local ids, while Save
     * and Update pass false so _id is never written.
     */
    private static ContentValues getContentValue(UP_DSE_wo item, boolean _FULL) {
        ContentValues values = new ContentValues();
        if (_FULL) values.put("_id", item.getLocalId());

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

    public static int deleteAllRows(Context ctx) {
        // A null selection deletes every row; the return value is the count the resolver reports.
        return ctx.getContentResolver().delete(Push_DSE_wo.CONTENT_URI, null, null);
    }

    public static int deleteID(Context ctx, int eid) {
        return ctx.getContentResolver().delete(Push_DSE_wo.CONTENT_URI, "_id=" + eid, null);
    }

    public static int deleteLIID(Context ctx, int eid) {
        // Matches on sourceid, not on _id.
        return ctx.getContentResolver().delete(Push_DSE_wo.CONTENT_URI, "sourceid=" + eid, null);
    }

    public static Uri Save(Context ctx, UP_DSE_wo item) {
        return ctx.getContentResolver().insert(Push_DSE_wo.CONTENT_URI, getContentValue(item, false));
    }

    /**
     * Rewrites every column except _id on the row whose _id equals the item's local id, and
     * returns 0 if no row matched.
     */
    public static int Update(Context ctx, UP_DSE_wo item) {
        return ctx.getContentResolver().update(Push_DSE_wo.CONTENT_URI, getContentValue(item, false), "_id='" + item.getLocalId() + "'", null);
    }


    public static UP_DSE_wo getID(Context ctx, int eid) {
        String where = "_id='" + eid + "'";
        Cursor cursor = ctx.getContentResolver().query(Push_DSE_wo.CONTENT_URI, null, where, null, null);
        UP_DSE_wo item = null;
        if (cursor != null) {
            cursor.moveToFirst();
            item = getFromCursor(cursor, false);
            cursor.close();
        }
        return item;
    }

    public static UP_DSE_wo getAuditQuestion(Context ctx, int aid, int qid) {
        // Returns the first row matching both sourceid and questionid, or null when there is none.
        String where = "sourceid='" + aid + "' AND questionid='" + qid + "'";
        Cursor cursor = ctx.getContentResolver().query(Push_DSE_wo.CONTENT_URI, null, where, null, null);
        UP_DSE_wo item = null;
        if (cursor != null) {
            cursor.moveToFirst();
            item = getFromCursor(cursor, false);
            cursor.close();
        }
        return item;
    }




}

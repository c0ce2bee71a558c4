/*
 * Records links between a photo id (pid) and a question id (qid) under an aid in the
 * Push_DSE_PhotoTag provider, converting UP_DSE_PhotoTag objects to and from ContentValues. Bulk
 * inserts keep each item's local _id, while Save and Update omit it, and Update selects its row by
 * local id. Lookups on pid and qid together serve getPhotoTag and deleteTag, while
 * questionReferenced only checks whether any tag row names a qid. Each query method closes its
 * cursor before returning.
 */
package com.tormevel.flexlibrary.content.helper.upload.dse;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.dse.UP_DSE_PhotoTag;
import com.tormevel.flexlibrary.content.provider.upload.dse.Push_DSE_PhotoTag;

import java.util.ArrayList;

public class Helper_DSE_PhotoTag implements Helper_Base {
    public static String TAG = Helper_DSE_PhotoTag.class.getSimpleName();

    /**
     * toArray throws ArrayStoreException if an element is not a UP_DSE_PhotoTag; otherwise the
     * method returns true.
     */
    @Override
    public boolean insertList(Context context, ArrayList data) {

        UP_DSE_PhotoTag[] transList = (UP_DSE_PhotoTag[]) data.toArray(new UP_DSE_PhotoTag[data.size()]);
        insertTransferList(context, transList);

        return true;
    }

    public static void insertTransferList(Context context, UP_DSE_PhotoTag[] transferList) {
        // An empty array makes no provider call.
        if (transferList.length == 0) {
            return;
        }

        ArrayList<ContentValues> transList = new ArrayList<ContentValues>();

        for (UP_DSE_PhotoTag t : transferList) {
            transList.add(getContentValue(t, true));
        }

        context.getContentResolver().bulkInsert(Push_DSE_PhotoTag.CONTENT_URI, transList.toArray(new ContentValues[transList.size()]));
    }

    /**
     * Fills an array sized by the cursor's row count with every tag row for the aid. It returns
     * null only if the resolver gives no cursor.
     */
    public static UP_DSE_PhotoTag[] getPush(Context context, int aid){
        String sel = "aid='"+aid+"'";
        Cursor c = context.getContentResolver().query(Push_DSE_PhotoTag.CONTENT_URI,
                null,
                sel,
                null,
                null);

        if (c != null) {

            UP_DSE_PhotoTag[] ret = new UP_DSE_PhotoTag[c.getCount()];
            int i = 0;
            c.moveToFirst();
            while (c.isAfterLast() == false) {
                UP_DSE_PhotoTag li = getFromCursor(c);
                ret[i] = li;
                i++;
                c.moveToNext();
            }

            c.close();
            return ret;
        }

        return null;
    }
    /**
     * The object created first is always replaced: by the first matching row, by null when nothing
     * matches (getFromCursor sees a zero count), or by null when no cursor comes back. For pid 5
     * and qid 9 the selection is pid='5' AND qid='9'; if several rows match, only the first is
     * read.
     */
    public static UP_DSE_PhotoTag getPhotoTag(Context context, int pid, int qid ){

        UP_DSE_PhotoTag pt = new UP_DSE_PhotoTag();

        String sel = "pid='"+pid+"' AND "+"qid='"+qid+"'";
        Cursor c = context.getContentResolver().query(Push_DSE_PhotoTag.CONTENT_URI,
                null,
                sel,
                null,
                null);

        if (c != null) {
            c.moveToFirst();
            pt = getFromCursor(c);
            c.close();
        }
        else{
            pt = null;
        }

        return pt;

    }
    /**
     * Returns true when at least one row has this qid, and false when none match or no cursor is
     * returned. The cursor is closed on both paths.
     */
    public static Boolean questionReferenced(Context context, int qid ){

        String sel = "qid='"+qid+"'";
        Cursor c = context.getContentResolver().query(Push_DSE_PhotoTag.CONTENT_URI,
                null,
                sel,
                null,
                null);

        if (c != null) {
            if( c.getCount() > 0 ){
                c.close();
                return true;
            }
            c.close();
        }

        return false;
    }


    private static UP_DSE_PhotoTag getFromCursor( Cursor c ){

        UP_DSE_PhotoTag history = null;

        // Returns null only for an empty cursor. Otherwise it reads the current row, mapping
        // column pid to the photo id.
        if (c.getCount() == 0) {

        } else {
            history = new UP_DSE_PhotoTag();
            history.setLocalId(c.getInt(c.getColumnIndex("_id")));
            history.setAid(c.getInt(c.getColumnIndex("aid")));
            history.setQid(c.getInt(c.getColumnIndex("qid")));
            history.setPhotoid(c.getInt(c.getColumnIndex("pid")));

        }

        return history;
    }

    /**
     * _FULL adds _id; only the bulk insert passes true.
     */
    private static ContentValues getContentValue( UP_DSE_PhotoTag item, boolean _FULL ){

        ContentValues values = new ContentValues();
        if( _FULL ){
            values.put("_id", item.getLocalId());
        }
        values.put("aid", item.getAid());
        values.put("qid", item.getQid());
        values.put("pid", item.getPhotoid());

        return values;
    }

    /**
     * Inserts a tag without _id, so the provider assigns one. The parameters arrive in the order
     * aid, pid, qid, and each goes to its own column.
     */
    public static void addElement(Context context, int aid, int pid, int qid){
        ContentValues values = new ContentValues();
        values.put("aid", aid);
        values.put("qid", qid);
        values.put("pid", pid);
        context.getContentResolver().insert(Push_DSE_PhotoTag.CONTENT_URI, values);
    }
    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Push_DSE_PhotoTag.CONTENT_URI, null, null);
    }
    public static int deleteID(Context context, int ID) {
        return context.getContentResolver().delete(Push_DSE_PhotoTag.CONTENT_URI, "_id" + "=" + ID, null);
    }
    public static int deleteLIID(Context context, int ID) {
        return context.getContentResolver().delete(Push_DSE_PhotoTag.CONTENT_URI, "aid" + "=" + ID, null);
    }
    /**
     * Removes every tag linking this photo and question and returns the count removed. It uses the
     * same selection shape as getPhotoTag.
     */
    public static int deleteTag(Context context, int pid, int qid) {
        String sel = "pid='"+pid+"' AND "+"qid='"+qid+"'";
        return context.getContentResolver().delete(Push_DSE_PhotoTag.CONTENT_URI, sel, null);
    }
    public static Uri Save(Context context, UP_DSE_PhotoTag item) {
        return context.getContentResolver().insert(Push_DSE_PhotoTag.CONTENT_URI, getContentValue(item, false));
    }
    public static int Update(Context context, UP_DSE_PhotoTag item) {
        // Writes aid, qid and pid to the row whose _id equals the item's local id, and returns the
        // number of rows updated.
        return context.getContentResolver().update(Push_DSE_PhotoTag.CONTENT_URI, getContentValue(item, false), "_id" + "='" + item.getLocalId() + "'", null);
    }
}

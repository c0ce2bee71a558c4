/*
 * Stores section rows for an aid (sid, display order and an included flag) through the
 * Push_DSE_Section provider and rebuilds UP_DSE_Section objects from query cursors. getPush is the
 * only reader that also attaches answers: it calls Helper_DSE_Answer.getPush once per section row,
 * with the same aid and that row's sid. getAll, getIncluded and getSections return sections
 * without answers. Bulk inserts keep local ids through getContentValue(item, true), while Save and
 * Update omit _id. Each query closes its cursor and returns null only when the resolver gives no
 * cursor.
 */
package com.tormevel.flexlibrary.content.helper.upload.dse;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.dse.UP_DSE_Section;
import com.tormevel.flexlibrary.content.provider.upload.dse.Push_DSE_Section;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_String;

import java.util.ArrayList;

public class Helper_DSE_Section implements Helper_Base {
    public static String TAG = Helper_DSE_Section.class.getSimpleName();

    /**
     * toArray throws ArrayStoreException if an element is not a UP_DSE_Section; otherwise the
     * method returns true.
     */
    @Override
    public boolean insertList(Context context, ArrayList data) {

        UP_DSE_Section[] transList = (UP_DSE_Section[]) data.toArray(new UP_DSE_Section[data.size()]);
        insertTransferList( context, transList);

        return true;
    }

    public static void insertTransferList( Context context, UP_DSE_Section[] transferList ){
        // An empty array returns here before any provider call.
        if( transferList.length == 0 ){
            return;
        }

        ArrayList<ContentValues> transList = new ArrayList<ContentValues>();

        for( UP_DSE_Section t : transferList ){
            transList.add(getContentValue(t, true));
        }

        context.getContentResolver().bulkInsert(Push_DSE_Section.CONTENT_URI, transList.toArray(new ContentValues[transList.size()]));
    }

    /**
     * For an aid with two sections, this runs one section query plus two answer queries, one per
     * sid, and stores each answer result on its section before the section goes into the array.
     * getFromCursor is only reached while the cursor is on a row, so lsection is non-null there.
     */
    public static UP_DSE_Section[] getPush(Context context, int aid){

        String sel = "aid='"+aid+"'";
        Cursor c = context.getContentResolver().query(Push_DSE_Section.CONTENT_URI,
                null,
                sel,
                null,
                null);

        if (c != null) {

            UP_DSE_Section[] ret = new UP_DSE_Section[c.getCount()];
            int i = 0;
            c.moveToFirst();
            while (c.isAfterLast() == false) {
                UP_DSE_Section lsection = getFromCursor(c);
                lsection.setAnswers(Helper_DSE_Answer.getPush(context, aid, lsection.getSid() ) );
                ret[i] = lsection;
                i++;
                c.moveToNext();
            }

            c.close();
            return ret;
        }

        return null;
    }
    /**
     * Reads the section whose local _id equals liid. If no row matches, getFromCursor returns
     * null.
     */
    public static UP_DSE_Section getID(Context context, int liid) {

        String sel = "_id='"+liid+"'";
        Cursor c = context.getContentResolver().query(Push_DSE_Section.CONTENT_URI,
                null,
                sel,
                null,
                null);

        if (c != null) {
            c.moveToFirst();
            UP_DSE_Section access_transfer = getFromCursor(c);
            c.close();
            return access_transfer;
        }

        return null;
    }

    public static UP_DSE_Section[] getAll(Context context, int aid){

        // Uses the same aid filter as getPush, but no answers are loaded onto the sections.
        String sel = "aid='"+aid+"' ";
        Cursor c = context.getContentResolver().query(Push_DSE_Section.CONTENT_URI,
            null,
            sel,
            null,
            null);

        if (c != null) {

            UP_DSE_Section[] ret = new UP_DSE_Section[c.getCount()];
            int i = 0;
            c.moveToFirst();
            while (c.isAfterLast() == false) {
                UP_DSE_Section lsection = getFromCursor(c);
                ret[i] = lsection;

                i++;
                c.moveToNext();
            }

            c.close();

            return ret;
        }

        return null;
    }
    public static UP_DSE_Section[] getIncluded(Context context, int aid){

        // Only sections passing included>'0' are returned, and their answers are not loaded. For
        // aid 4 the selection is aid='4' AND included>'0'.
        String sel = "aid='"+aid+"' AND included>'0'";
        Cursor c = context.getContentResolver().query(Push_DSE_Section.CONTENT_URI,
                null,
                sel,
                null,
                null);

        if (c != null) {

            UP_DSE_Section[] ret = new UP_DSE_Section[c.getCount()];
            int i = 0;
            c.moveToFirst();
            while (c.isAfterLast() == false) {
                UP_DSE_Section lsection = getFromCursor(c);
                ret[i] = lsection;

                i++;
                c.moveToNext();
            }

            c.close();

            return ret;
        }

        return null;
    }
    public static UP_DSE_Section[] getSections(Context context, int aid, String[] sids ){

        // The sids go into the IN list through util_String.implode with ", " as the separator, so
        // the values are placed into the SQL text as given.
        String sel = "aid='"+aid+"' AND "+"sid in ("+ util_String.implode(", ", sids)+")";
        L.i("IA", sel);
        Cursor c = context.getContentResolver().query(Push_DSE_Section.CONTENT_URI,
                null,
                sel,
                null,
                null);

        if (c != null) {

            UP_DSE_Section[] ret = new UP_DSE_Section[c.getCount()];
            int i = 0;
            c.moveToFirst();
            while (c.isAfterLast() == false) {
                UP_DSE_Section lsection = getFromCursor(c);
                ret[i] = lsection;

                i++;
                c.moveToNext();
            }

            c.close();
            return ret;
        }

        return null;
    }
    /**
     * No sort order is passed, so the result is whichever included row the provider yields first.
     * It is null when no section is included or no cursor comes back.
     */
    public static UP_DSE_Section getIncluded_First(Context context, int aid){

        String sel = "aid='"+aid+"' AND included>'0'";
        Cursor c = context.getContentResolver().query(Push_DSE_Section.CONTENT_URI,
                null,
                sel,
                null,
                null);

        if (c != null) {
            c.moveToFirst();
            UP_DSE_Section lsection = getFromCursor(c);
            c.close();
            return lsection;
        }

        return null;
    }


    private static UP_DSE_Section getFromCursor( Cursor c ){

        UP_DSE_Section history = null;

        // An empty cursor yields null. Otherwise the current row is read, with column do mapped to
        // the display order.
        if (c.getCount() == 0) {

        } else {
            history = new UP_DSE_Section();
            history.setLocalId(c.getInt(c.getColumnIndex("_id")));
            history.setAid(c.getInt(c.getColumnIndex("aid")));
            history.setSid(c.getInt(c.getColumnIndex("sid")));
            history.setDisplayorder(c.getInt(c.getColumnIndex("do")));
            history.setIncluded(c.getInt(c.getColumnIndex("included")));
        }

        return history;
    }

    /**
     * _FULL adds _id; only insertTransferList passes true.
     */
    private static ContentValues getContentValue( UP_DSE_Section item, boolean _FULL ){

        ContentValues values = new ContentValues();
        if( _FULL ){
            values.put("_id", item.getLocalId());
        }
        values.put("aid", item.getAid());
        values.put("sid", item.getSid());
        values.put("do", item.getDisplayorder());
        values.put("included", item.getIncluded());

        return values;
    }

    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Push_DSE_Section.CONTENT_URI, null, null);
    }
    /**
     * Deletes every section whose _id is not in ids, across all aids, and returns the count
     * removed. The ids are joined into the NOT IN list by util_String.implode.
     */
    public static int deleteExceptIDS(Context context, ArrayList<String> ids) {

        String sel = "_id" + " NOT IN ("+util_String.implode(", ", ids.toArray(new String[ids.size()]))+")";

        return context.getContentResolver().delete(Push_DSE_Section.CONTENT_URI, sel, null);
    }
    public static int deleteID(Context context, int ID) {
        return context.getContentResolver().delete(Push_DSE_Section.CONTENT_URI, "_id" + "=" + ID, null);
    }
    /**
     * Removes all sections of an aid without calling Helper_DSE_Answer, and returns the count
     * removed.
     */
    public static int deleteAID(Context context, int ID) {
        return context.getContentResolver().delete(Push_DSE_Section.CONTENT_URI, "aid" + "=" + ID, null);
    }

    public static Uri Save(Context context, UP_DSE_Section item) {
        return context.getContentResolver().insert(Push_DSE_Section.CONTENT_URI, getContentValue(item, false));
    }
    /**
     * Finds the row by the item's local id, writes aid, sid, do and included, and returns the
     * number of rows updated.
     */
    public static int Update(Context context, UP_DSE_Section item) {
        return context.getContentResolver().update(Push_DSE_Section.CONTENT_URI, getContentValue(item, false), "_id" + "='" + item.getLocalId() + "'", null);
    }
}

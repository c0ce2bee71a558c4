/*
 * Stores and reads work order records for the Push_EQI_WorkOrder provider, mapping each UP_EQI_wo
 * to and from a row through getContentValue and getFromCursor. Lookups select rows by iid,
 * sourceid or local _ID, and getPush_Unfinished also requires the suibmitted column to be 0. Bulk
 * inserts write the local _ID, while Save and Update leave it out so the provider assigns it.
 * deleteLIID removes every row of one iid, and questionReferenced reports whether a sourceid is
 * already linked to an iid.
 */
package com.tormevel.flexlibrary.content.helper.upload.equipment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.equipment.UP_EQI_wo;
import com.tormevel.flexlibrary.content.provider.upload.equipment.Push_EQI_WorkOrder;

import java.util.ArrayList;

public class Helper_UP_EQI_wo implements Helper_Base {

    public static String TAG = Helper_UP_EQI_wo.class.getSimpleName();

    public Helper_UP_EQI_wo() {

    }


    @Override
    public boolean insertList(Context _context, ArrayList dataList) {
        // Converts the raw list to a typed array; an element of any other type raises
        // ArrayStoreException.
        Helper_UP_EQI_wo.insertTransferList(_context, (UP_EQI_wo[]) dataList.toArray(new UP_EQI_wo[dataList.size()]));
        return true;
    }


    //Helper Methods
    /**
     * Bulk insert to the database.
     *
     * @param _Context
     * @param transferList An Array of objects to save into the database.
     */
    public static void insertTransferList(Context _Context, UP_EQI_wo[] transferList) {
        if (transferList.length == 0) return;
        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        for (UP_EQI_wo tl : transferList) {
            // _FULL is true here, so each row keeps its local _ID in the bulk insert.
            values.add(getContentValue(tl, true));
        }
        _Context.getContentResolver().bulkInsert(Push_EQI_WorkOrder.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
    }


    public static UP_EQI_wo[] getPush(Context _Context, int liid) {
        UP_EQI_wo[] items = null;

        // Matches iid as a quoted literal, e.g. liid 12 gives iid='12'.
        String query = "iid" + "='" + String.valueOf(liid) + "'";

        //Query the database.//
        Cursor cursor = _Context.getContentResolver().query(Push_EQI_WorkOrder.CONTENT_URI, null, query, null, null);

        if (cursor != null) {
            //Initialize the array.
            items = new UP_EQI_wo[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                //Read the row at the cursor position.
                items[i] = getFromCursor(cursor, false);
                i++;
                cursor.moveToNext();
            }
            cursor.close();
        }

        return items;
    }

    public static UP_EQI_wo[] getPush_Unfinished(Context _Context, int liid) {
        UP_EQI_wo[] items = null;

        // For liid 12 the selection is iid='12' AND suibmitted='0', so only rows not yet submitted
        // are returned.
        String query = "iid" + "='" + String.valueOf(liid) + "' AND " + "suibmitted" + "='" + String.valueOf(0) + "'";

        //Query the database.//
        Cursor cursor = _Context.getContentResolver().query(Push_EQI_WorkOrder.CONTENT_URI, null, query, null, null);

        if (cursor != null) {
            //Initialize the array.
            items = new UP_EQI_wo[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                //Read the row at the cursor position.
                items[i] = getFromCursor(cursor, false);
                i++;
                cursor.moveToNext();
            }
            cursor.close();
        }

        return items;
    }


    /**
     * Retrieve the work orders for a source id.
     *
     * @param _Context
     * @return A list of work orders, or null if the query failed.
     */
    public static ArrayList<UP_EQI_wo> getWOs(Context _Context, int ID, Boolean thumbnail) {
        // Returns a list rather than an array. The list is empty when no row has this sourceid,
        // and null only when the query returns no cursor.
        String query = "sourceid" + "='" + String.valueOf(ID) + "'";

        //Query the database.//
        Cursor cursor = _Context.getContentResolver().query(Push_EQI_WorkOrder.CONTENT_URI, null, query, null, null);

        if (cursor != null) {
            //Initialize the list.
            ArrayList<UP_EQI_wo> items = new ArrayList<UP_EQI_wo>();

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                //Read the row at the cursor position.
                items.add(getFromCursor(cursor, thumbnail));
                cursor.moveToNext();
            }
            cursor.close();

            return items;
        }
        return null;
    }

    /**
     * Get a work order from a specific cursor initialized previously with a query.
     *
     * @param cursor A cursor initialized with a query.
     * @return The work order or null.
     */
    private static UP_EQI_wo getFromCursor(Cursor cursor, Boolean thumb) {
        UP_EQI_wo item = null;
        // A result set with no rows yields null, which is how getID and getSourceID report a
        // missing record.
        if (cursor.getCount() == 0) return item;
        item = new UP_EQI_wo();

        item.setLocalId(cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)));
        item.setCategory(cursor.getInt(cursor.getColumnIndex("category")));
        // sourceid is read as a string, while the other id columns are read as ints; every column
        // is looked up by name.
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
        item.setIid(cursor.getInt(cursor.getColumnIndex("iid")));

        return item;
    }

    private static ContentValues getContentValue(UP_EQI_wo item, boolean _FULL) {
        ContentValues values = new ContentValues();
        // When _FULL is true (bulk insert), the local _ID is written so rows keep their ids. When
        // it is false (Save, Update), _ID is left out, so the provider assigns it on insert and
        // leaves it unchanged on update.
        if (_FULL) values.put(BaseColumns._ID, item.getLocalId());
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
        values.put("iid", item.getIid());
        return values;
    }

    /**
     * Delete all rows in the database.
     *
     * @param _Context
     */
    public static int deleteAllRows(Context _Context) {
        return _Context.getContentResolver().delete(Push_EQI_WorkOrder.CONTENT_URI, null, null);
    }

    /**
     * Delete a specific id rows in the database.
     *
     * @param _Context
     */
    public static int deleteID(Context _Context, int ID) {
        return _Context.getContentResolver().delete(Push_EQI_WorkOrder.CONTENT_URI, BaseColumns._ID + "=" + ID, null);
    }

    public static int deleteLIID(Context _Context, int ID) {
        // Removes every work order of one iid, e.g. ID 12 gives iid=12.
        return _Context.getContentResolver().delete(Push_EQI_WorkOrder.CONTENT_URI, "iid" + "=" + ID, null);
    }

    public static Uri Save(Context _Context, UP_EQI_wo item) {
        // Inserts without an _ID, so the returned Uri carries the newly assigned id.
        return _Context.getContentResolver().insert(Push_EQI_WorkOrder.CONTENT_URI, getContentValue(item, false));
    }

    public static int Update(Context _Context, UP_EQI_wo item) {
        // A positive local id updates that row in place and returns the number of rows changed.
        // Zero or a negative id inserts a new row instead and returns its id, parsed from the Uri.
        if (item.getLocalId() > 0) {
            return _Context.getContentResolver().update(Push_EQI_WorkOrder.CONTENT_URI, getContentValue(item, false), BaseColumns._ID + "='" + item.getLocalId() + "'", null);
        } else {
            Uri o = _Context.getContentResolver().insert(Push_EQI_WorkOrder.CONTENT_URI, getContentValue(item, false));
            return (int) ContentUris.parseId(o);
        }
    }

    public static UP_EQI_wo getID(Context _Context, int ID) {
        UP_EQI_wo item = null;
        String query = BaseColumns._ID + "='" + String.valueOf(ID) + "'";

        Cursor cursor = _Context.getContentResolver().query(Push_EQI_WorkOrder.CONTENT_URI, null, query, null, null);

        if (cursor != null) {
            // If nothing matches, the count is 0 and getFromCursor returns null. With several
            // matches, only the first row is read.
            cursor.moveToFirst();
            //  Read the row at the cursor position.
            item = getFromCursor(cursor, false);
            cursor.close();
        }

        return item;
    }

    public static UP_EQI_wo getSourceID(Context _Context, int ID) {
        UP_EQI_wo item = null;
        String query = "sourceid" + "='" + String.valueOf(ID) + "'";

        Cursor cursor = _Context.getContentResolver().query(Push_EQI_WorkOrder.CONTENT_URI, null, query, null, null);

        if (cursor != null) {
            // Returns the first row with this sourceid, or null when none match.
            cursor.moveToFirst();
            //  Read the row at the cursor position.
            item = getFromCursor(cursor, false);
            cursor.close();
        }

        return item;
    }

    public static Boolean questionReferenced(Context _Context, int qid, int iid) {

        // Counts rows that have both this sourceid and this iid; any match gives true. The method
        // also returns false when the query returns no cursor.
        String query = "sourceid" + "='" + qid + "' AND " + "iid" + " ='" + iid + "'";
        Cursor cursor = _Context.getContentResolver().query(Push_EQI_WorkOrder.CONTENT_URI, null, query, null, null);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            } else {
                cursor.close();
                return false;
            }
        }
        return false;
    }


}

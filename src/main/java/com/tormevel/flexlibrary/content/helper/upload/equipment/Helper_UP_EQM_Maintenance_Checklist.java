/*
 * Stores and reads maintenance checklist entries for the Push_EQM_Maintenance_Checklist provider,
 * mapping each UP_EQM_Maintenance_Checklist to and from a row through getContentValue and
 * getFromCursor. Entries are grouped by mainid: getPush and getAll both return every entry of one
 * mainid, and deleteLIID removes them together. Bulk inserts keep the local _ID, while Save and
 * Update leave it out. Update only changes an existing _id row and never inserts.
 */
package com.tormevel.flexlibrary.content.helper.upload.equipment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.equipment.UP_EQM_Maintenance_Checklist;
import com.tormevel.flexlibrary.content.provider.upload.equipment.Push_EQM_Maintenance_Checklist;

import java.util.ArrayList;

public class Helper_UP_EQM_Maintenance_Checklist implements Helper_Base {

    public static String TAG = Helper_UP_EQM_Maintenance_Checklist.class.getSimpleName();


    public Helper_UP_EQM_Maintenance_Checklist() {

    }


    @Override
    public boolean insertList(Context _context, ArrayList dataList) {
        // Converts the raw list to a typed array; an element of any other type raises
        // ArrayStoreException.
        Helper_UP_EQM_Maintenance_Checklist.insertTransferList(_context, (UP_EQM_Maintenance_Checklist[]) dataList.toArray(new UP_EQM_Maintenance_Checklist[dataList.size()]));
        return true;
    }

    //Helper Methods
    /**
     * Bulk insert to the database.
     *
     * @param _Context
     * @param transferList An Array of objects to save into the database.
     */
    public static void insertTransferList(Context _Context, UP_EQM_Maintenance_Checklist[] transferList) {
        if (transferList.length == 0) return;
        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        for (UP_EQM_Maintenance_Checklist tl : transferList) {
            // _FULL is true here, so each entry keeps its local _ID in the bulk insert.
            values.add(getContentValue(tl, true));
        }
        _Context.getContentResolver().bulkInsert(Push_EQM_Maintenance_Checklist.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
    }


    public static UP_EQM_Maintenance_Checklist[] getPush(Context _Context, int liid) {
        UP_EQM_Maintenance_Checklist[] items = null;

        // Selects by mainid written as a quoted literal, e.g. liid 5 gives mainid='5'.
        String query = "mainid" + "='" + String.valueOf(liid) + "'";

        //Query the database.//
        Cursor cursor = _Context.getContentResolver().query(Push_EQM_Maintenance_Checklist.CONTENT_URI, null, query, null, null);

        if (cursor != null) {
            //Initialize the array.
            items = new UP_EQM_Maintenance_Checklist[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                //Read the row at the cursor position.
                items[i] = getFromCursor(cursor);
                i++;
                cursor.moveToNext();
            }
            cursor.close();
        }

        return items;
    }


    public static UP_EQM_Maintenance_Checklist getID(Context _Context, int liid) {
        UP_EQM_Maintenance_Checklist item = null;

        // Here liid is matched against the local _ID, not mainid. The result is null when no row
        // has that id.
        String query = BaseColumns._ID + "='" + String.valueOf(liid) + "'";

        //Query the database.//
        Cursor cursor = _Context.getContentResolver().query(Push_EQM_Maintenance_Checklist.CONTENT_URI, null, query, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
            //  Read the row at the cursor position.
            item = getFromCursor(cursor);
            cursor.close();
        }

        return item;
    }

    /**
     * Retrieve the checklist entries of a maintenance record.
     *
     * @param _Context
     * @return An array of checklist entries, or null if the query failed.
     */
    public static UP_EQM_Maintenance_Checklist[] getAll(Context _Context, int liid) {
        // Uses the same selection as getPush and returns the same entries: one per row with this
        // mainid.
        String query = "mainid" + "='" + String.valueOf(liid) + "'";
        //Query the database.//
        Cursor cursor = _Context.getContentResolver().query(Push_EQM_Maintenance_Checklist.CONTENT_URI, null, query, null, null);

        if (cursor != null) {
            //Initialize the array.
            UP_EQM_Maintenance_Checklist[] items = new UP_EQM_Maintenance_Checklist[cursor.getCount()];

            cursor.moveToFirst();
            int i = 0;
            while (!cursor.isAfterLast()) {
                //  Read the row at the cursor position.
                UP_EQM_Maintenance_Checklist ii = getFromCursor(cursor);
                items[i] = ii;

                i++;
                cursor.moveToNext();
            }
            cursor.close();

            return items;
        }
        return null;
    }


    /**
     * Get a checklist entry from a specific cursor initialized previously with a query.
     *
     * @param cursor A cursor initialized with a query.
     * @return The checklist entry or null.
     */
    private static UP_EQM_Maintenance_Checklist getFromCursor(Cursor cursor) {
        UP_EQM_Maintenance_Checklist history = null;
        // A result set with no rows yields null, which is how getID reports a missing entry.
        if (cursor.getCount() == 0) return history;
        history = new UP_EQM_Maintenance_Checklist();

        history.setLocalId(cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)));
        history.setMainid(cursor.getInt(cursor.getColumnIndex("mainid")));
        history.setPrechecklistId(cursor.getInt(cursor.getColumnIndex("prechecklistId")));
        // result and resultServer are kept as separate int columns and are mapped one to one, by
        // name.
        history.setResult(cursor.getInt(cursor.getColumnIndex("result")));
        history.setResultServer(cursor.getInt(cursor.getColumnIndex("resultServer")));

        return history;
    }

    private static ContentValues getContentValue(UP_EQM_Maintenance_Checklist item, boolean _FULL) {
        ContentValues values = new ContentValues();
        // _FULL decides whether the local _ID goes into the row. It is true for bulk inserts and
        // false for Save and Update, so the provider keeps or assigns the id there.
        if (_FULL) values.put(BaseColumns._ID, item.getLocalId());
        values.put("mainid", item.getMainid());
        values.put("prechecklistId", item.getPrechecklistId());
        values.put("result", item.getResult());
        values.put("resultServer", item.getResultServer());
        return values;
    }


    /**
     * Delete all rows in the database.
     *
     * @param _Context
     */
    public static int deleteAllRows(Context _Context) {
        return _Context.getContentResolver().delete(Push_EQM_Maintenance_Checklist.CONTENT_URI, null, null);
    }

    /**
     * Delete a specific id rows in the database.
     *
     * @param _Context
     */
    public static int deleteID(Context _Context, int ID) {
        return _Context.getContentResolver().delete(Push_EQM_Maintenance_Checklist.CONTENT_URI, BaseColumns._ID + "=" + ID, null);
    }

    public static int deleteLIID(Context _Context, int ID) {
        // Removes every checklist entry of one mainid, e.g. ID 5 gives mainid=5.
        return _Context.getContentResolver().delete(Push_EQM_Maintenance_Checklist.CONTENT_URI, "mainid" + "=" + ID, null);
    }


    public static Uri Save(Context _Context, UP_EQM_Maintenance_Checklist item) {
        // Inserts without an _ID, so the returned Uri carries the newly assigned id.
        return _Context.getContentResolver().insert(Push_EQM_Maintenance_Checklist.CONTENT_URI, getContentValue(item, false));
    }

    public static int Update(Context _Context, UP_EQM_Maintenance_Checklist item) {
        // Updates only the row with this local _id. If none matches, nothing is inserted and the
        // returned row count is 0.
        return _Context.getContentResolver().update(Push_EQM_Maintenance_Checklist.CONTENT_URI, getContentValue(item, false), BaseColumns._ID + "='" + item.getLocalId() + "'", null);

    }
}

/*
 * Reads and writes rows of the toolbox-check upload table through the content provider at
 * Push_TTX_Checks.CONTENT_URI. Each row ties a check id and its integer result to a course, either
 * by server id (serverid) or local course id (lcid). Query methods build a selection string, walk
 * the cursor and map each row through getFromCursor. Save and Update go the other way through
 * getContentValue, which leaves out _id. Queries by serverid and lcid log their selection and
 * result size under "TTX_CHECK".
 */
package com.tormevel.flexlibrary.content.helper.upload.training;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.upload.equipment.Helper_EQ_CheckIn;
import com.tormevel.flexlibrary.content.model.upload.UP_TTX_Check;
import com.tormevel.flexlibrary.content.provider.upload.Push_TTX_Checks;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_String;

import java.util.ArrayList;

public class Helper_UP_ToolboxChecks implements Helper_Base
{

    public static String TAG = Helper_EQ_CheckIn.class.getSimpleName();

    /**
     * Always returns false and stores nothing; rows are inserted singly through Save.
     */
    @Override
    public boolean insertList(Context context, ArrayList dataList)
    {
        return false;
    }



    /**
     * Counts all rows by asking the provider for a single "count(*) AS count" column and reading
     * its first value.
     */
    public static int totalCount(Context context)
    {
        Cursor countCursor = context.getContentResolver().query(Push_TTX_Checks.CONTENT_URI,
                new String[] { "count(*) AS count" }, null, null, null);
        countCursor.moveToFirst();
        int _TotalCount = countCursor.getInt(0);
        countCursor.close();
        return _TotalCount;
    }

    /**
     * Returns every row whose serverid equals CID; for CID 5 the selection is serverid='5'. The
     * array is sized from getCount, so no matches give a zero-length array. Returns null only when
     * the resolver returns no cursor.
     */
    public static UP_TTX_Check[] getServerPush(Context context, int CID)
    {
        String query = "serverid='" + CID + "'";
        L.i("TTX_CHECK", query);
        Cursor cursor = context.getContentResolver().query(Push_TTX_Checks.CONTENT_URI, null, query, null, null);
        if (cursor != null)
        {
            UP_TTX_Check[] TTX_CHECKS = new UP_TTX_Check[cursor.getCount()];
            cursor.moveToFirst();
            int _count = 0;
            while (!cursor.isAfterLast())
            {
                TTX_CHECKS[_count] = getFromCursor(cursor);
                _count = _count + 1;
                cursor.moveToNext();
            }
            cursor.close();
            L.i("TTX_CHECK", "returning : " + TTX_CHECKS.length);
            return TTX_CHECKS;
        }
        else
        {
            return null;
        }
    }

    /**
     * Same as getServerPush but filters on the local course id column lcid.
     */
    public static UP_TTX_Check[] getLocalPush(Context context, int CID)
    {
        String query = "lcid='" + CID + "'";
        L.i("TTX_CHECK", query);
        Cursor cursor = context.getContentResolver().query(Push_TTX_Checks.CONTENT_URI, null, query, null, null);
        if (cursor != null)
        {
            UP_TTX_Check[] TTX_CHECKS = new UP_TTX_Check[cursor.getCount()];
            cursor.moveToFirst();
            int _count = 0;
            while (!cursor.isAfterLast())
            {
                TTX_CHECKS[_count] = getFromCursor(cursor);
                _count = _count + 1;
                cursor.moveToNext();
            }
            cursor.close();
            L.i("TTX_CHECK", "returning : " + TTX_CHECKS.length);
            return TTX_CHECKS;
        }
        else
        {
            return null;
        }
    }

    /**
     * Reads the row the cursor is on now, so the caller must have positioned it first. The check
     * id is read from the column named "checid", the same name getContentValue writes. Returns
     * null when the cursor holds no rows.
     */
    private static UP_TTX_Check getFromCursor(Cursor cursor)
    {
        if (cursor.getCount() == 0)
        {
            return null;
        }
        else
        {
            UP_TTX_Check item = new UP_TTX_Check();
            item.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
            item.setServerid(cursor.getInt(cursor.getColumnIndex("serverid")));
            item.setLcId(cursor.getInt(cursor.getColumnIndex("lcid")));
            item.setCheckid(cursor.getInt(cursor.getColumnIndex("checid")));
            item.setResult(cursor.getInt(cursor.getColumnIndex("result")));
            return item;
        }
    }

    /**
     * _id is included only when FULL is true; Save and Update pass false, so the provider assigns
     * _id on insert and an update never rewrites it.
     */
    private static ContentValues getContentValue(UP_TTX_Check item, Boolean FULL)
    {
        ContentValues values = new ContentValues();
        if (FULL)
        {
            values.put("_id", item.getLocalId());
        }
        values.put("serverid", item.getServerid());
        values.put("lcid", item.getLcId());
        values.put("checid", item.getCheckid());
        values.put("result", item.getResult());
        return values;
    }

    public static int deleteAllRows(Context context)
    {
        int noofrows = 0;
        noofrows = context.getContentResolver().delete(Push_TTX_Checks.CONTENT_URI, null, null);
        return noofrows;
    }

    /**
     * Splices the integer straight into the selection, while deleteIDs below binds a string id
     * through a "?" placeholder.
     */
    public static int deleteID(Context context, int ID)
    {
        int noofrows = 0;
        String query = "_id=" + ID;
        noofrows = context.getContentResolver().delete(Push_TTX_Checks.CONTENT_URI, query, null);
        return noofrows;
    }



    public static int deleteIDs(Context context, String ID)
    {
        int noofrows = 0;
        String query = "_id=?";
        noofrows = context.getContentResolver().delete(Push_TTX_Checks.CONTENT_URI, query, new String[] { ID });
        return noofrows;
    }

    /**
     * Removes all checks for one local course and returns how many rows were deleted.
     */
    public static int deleteLocalPush(Context context, int CID)
    {
        String query = "lcid='" + CID + "'";
        return context.getContentResolver().delete(Push_TTX_Checks.CONTENT_URI, query, null);
    }

    /**
     * Joins the ids into an "_id IN (...)" selection, for example 4 and 9 give the values "4" and
     * "9", and collects each matching row. moveToFirst guards the empty case, so an empty or
     * missing cursor yields an empty list, never null.
     */
    public static ArrayList<UP_TTX_Check> getIDS(Context context, ArrayList<Integer> ids)
    {
        ArrayList<UP_TTX_Check> list = new ArrayList<UP_TTX_Check>();
        String[] inControl = new String[ids.size()];
        int x = 0;
        for (int i : ids)
        {
            inControl[x] = String.valueOf(i);
            x++;
        }
        String query = "_id IN (" + util_String.implode(", ", inControl) + ") ";

        Cursor c = context.getContentResolver().query(Push_TTX_Checks.CONTENT_URI, null, query, null, null);
        if (c != null)
        {
            if (c.moveToFirst())
            {
                if (c != null)
                {
                    do
                    {
                        UP_TTX_Check item = getFromCursor(c);
                        list.add(item);
                    }
                    while (c.moveToNext());
                }
            }
            c.close();
        }
        return list;
    }

    /**
     * Returns the row with this local _id, or null when it is absent or no cursor comes back.
     */
    public static UP_TTX_Check getID(Context context, int ID)
    {
        UP_TTX_Check item = null;
        String query = "_id='" + ID + "'";
        Cursor cursor = context.getContentResolver().query(Push_TTX_Checks.CONTENT_URI, null, query, null, null);
        if (cursor != null)
        {
            cursor.moveToFirst();
            item = getFromCursor(cursor);
            cursor.close();
            return item;
        }
        else
        {
            return null;
        }
    }

    /**
     * Returns the open cursor for the IN selection without reading it; closing it is the caller's
     * job.
     */
    public static Cursor getIDS_Cursor(Context context, ArrayList<Integer> ids)
    {

        String[] inControl = new String[ids.size()];
        int x = 0;
        for (int i : ids)
        {
            inControl[x] = String.valueOf(i);
            x++;
        }
        String query = "_id IN (" + util_String.implode(", ", inControl) + ")";

        Cursor c = context.getContentResolver().query(Push_TTX_Checks.CONTENT_URI, null, query, null, null);
        return c;
    }

    public static Uri Save(Context context, UP_TTX_Check item)
    {
        return context.getContentResolver().insert(Push_TTX_Checks.CONTENT_URI, getContentValue(item, false));
    }

    /**
     * Matches the row by the item's local id and rewrites its other columns; returns the count of
     * updated rows.
     */
    public static int Update(Context context, UP_TTX_Check item)
    {
        String query = "_id='" + item.getLocalId() + "'";
        int i;
        i = context.getContentResolver().update(Push_TTX_Checks.CONTENT_URI, getContentValue(item, false), query, null);
        return i;
    }

}

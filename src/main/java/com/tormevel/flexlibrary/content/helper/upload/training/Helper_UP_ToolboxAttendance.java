/*
 * Reads and writes rows of the toolbox-attendance upload table through the content provider at
 * Push_TTX_Attendance.CONTENT_URI. Each row links an employee and company to a course, either by
 * server course id (courseid) or local course id (lcid), and carries a signature, a submitted flag
 * and an nfc value. Query methods build a selection string, walk the returned cursor and turn each
 * row into a UP_TTX_Attendance through getFromCursor. Save and Update go the other way through
 * getContentValue, and the delete methods remove rows by local _id, by course id or all at once.
 */
package com.tormevel.flexlibrary.content.helper.upload.training;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.upload.equipment.Helper_EQ_CheckIn;
import com.tormevel.flexlibrary.content.model.upload.UP_TTX_Attendance;
import com.tormevel.flexlibrary.content.provider.upload.Push_TTX_Attendance;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_String;

import java.util.ArrayList;

public class Helper_UP_ToolboxAttendance implements Helper_Base
{

    public static String TAG = Helper_EQ_CheckIn.class.getSimpleName();

    /**
     * Always returns false and stores nothing; rows are added one at a time through Save.
     */
    @Override
    public boolean insertList(Context context, ArrayList dataList)
    {
        return false;
    }



    /**
     * Counts every row in the table by asking the provider for a single "count(*) AS count" column
     * and reading it from the first row.
     */
    public static int totalCount(Context context)
    {
        Cursor countCursor = context.getContentResolver().query(Push_TTX_Attendance.CONTENT_URI,
                new String[] { "count(*) AS count" }, null, null, null);
        countCursor.moveToFirst();
        int _TotalCount = countCursor.getInt(0);
        countCursor.close();
        return _TotalCount;
    }

    /**
     * Returns all rows whose server course id equals CID; for CID 12 the selection is
     * courseid='12'. The array is sized from getCount, so a cursor with no rows gives a
     * zero-length array, because isAfterLast is already true after moveToFirst. Returns null only
     * when the resolver returns no cursor.
     */
    public static UP_TTX_Attendance[] getCoursePush(Context context, int CID)
    {
        String query = "courseid='" + CID + "'";
        Cursor cursor = context.getContentResolver().query(Push_TTX_Attendance.CONTENT_URI, null, query, null, null);
        if (cursor != null)
        {
            UP_TTX_Attendance[] ATS = new UP_TTX_Attendance[cursor.getCount()];
            cursor.moveToFirst();
            int _count = 0;
            while (!cursor.isAfterLast())
            {
                ATS[_count] = getFromCursor(cursor);
                _count = _count + 1;
                cursor.moveToNext();
            }
            cursor.close();
            return ATS;
        }
        else
        {
            return null;
        }
    }

    /**
     * Same walk as getCoursePush, but matches on the local course id column lcid, so rows can be
     * found before a server course id is known.
     */
    public static UP_TTX_Attendance[] getLocalPush(Context context, int CID)
    {
        String query = "lcid='" + CID + "'";
        Cursor cursor = context.getContentResolver().query(Push_TTX_Attendance.CONTENT_URI, null, query, null, null);
        if (cursor != null)
        {
            UP_TTX_Attendance[] ATS = new UP_TTX_Attendance[cursor.getCount()];
            cursor.moveToFirst();
            int _count = 0;
            while (!cursor.isAfterLast())
            {
                ATS[_count] = getFromCursor(cursor);
                _count = _count + 1;
                cursor.moveToNext();
            }
            cursor.close();
            return ATS;
        }
        else
        {
            return null;
        }
    }

    /**
     * Maps the row the cursor is on now, so the caller must already have moved it onto a row.
     * Columns are looked up by name, so column order does not matter. Returns null when the cursor
     * has no rows at all, and single-row lookups pass that null on to their callers.
     */
    private static UP_TTX_Attendance getFromCursor(Cursor cursor)
    {
        if (cursor.getCount() == 0)
        {
            return null;
        }
        else
        {
            UP_TTX_Attendance item = new UP_TTX_Attendance();
            item.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
            item.setcId(cursor.getInt(cursor.getColumnIndex("courseid")));
            item.setLcId(cursor.getInt(cursor.getColumnIndex("lcid")));
            item.setCompany(cursor.getInt(cursor.getColumnIndex("company")));
            item.setEid(cursor.getInt(cursor.getColumnIndex("employeeid")));
            item.setSignature(cursor.getString(cursor.getColumnIndex("signature")));
            item.setSubmitted(cursor.getInt(cursor.getColumnIndex("submitted")));
            item.setNfc(cursor.getInt(cursor.getColumnIndex("nfc")));
            return item;
        }
    }

    /**
     * Builds the column values for insert or update. _id is added only when FULL is true; Save and
     * Update both pass false, so an insert lets the provider assign _id and an update leaves _id
     * unchanged.
     */
    private static ContentValues getContentValue(UP_TTX_Attendance item, Boolean FULL)
    {
        ContentValues values = new ContentValues();
        if (FULL)
        {
            values.put("_id", item.getLocalId());
        }
        values.put("courseid", item.getcId());
        values.put("lcid", item.getLcId());
        values.put("company", item.getCompany());
        values.put("employeeid", item.getEid());
        values.put("signature", item.getSignature());
        values.put("submitted", item.getSubmitted());
        values.put("nfc", item.getNfc());
        return values;
    }

    /**
     * Removes every row (null selection) and returns how many the provider deleted.
     */
    public static int deleteAllRows(Context context)
    {
        int noofrows = 0;
        noofrows = context.getContentResolver().delete(Push_TTX_Attendance.CONTENT_URI, null, null);
        return noofrows;
    }

    public static int deleteID(Context context, int ID)
    {
        int noofrows = 0;
        String query = "_id=" + ID;
        noofrows = context.getContentResolver().delete(Push_TTX_Attendance.CONTENT_URI, query, null);
        return noofrows;
    }



    /**
     * Unlike deleteID, takes the id as a string and binds it through the "?" placeholder as a
     * selection argument instead of splicing it into the selection text.
     */
    public static int deleteIDs(Context context, String ID)
    {
        int noofrows = 0;
        String query = "_id=?";
        noofrows = context.getContentResolver().delete(Push_TTX_Attendance.CONTENT_URI, query, new String[] { ID });
        return noofrows;
    }

    /**
     * Deletes by server course id and returns the number of rows removed; the filter is the same
     * one getCoursePush reads with.
     */
    public static int deleteCoursePush(Context context, int CID)
    {
        String query = "courseid='" + CID + "'";
        return context.getContentResolver().delete(Push_TTX_Attendance.CONTENT_URI, query, null);
    }

    public static int deleteLocalPush(Context context, int CID)
    {
        String query = "lcid='" + CID + "'";
        return context.getContentResolver().delete(Push_TTX_Attendance.CONTENT_URI, query, null);
    }

    /**
     * Applies the same courseid filter as deleteCoursePush.
     */
    public static int deleteCourse(Context context, int ID)
    {
        int noofrows = 0;
        String query = "courseid='" + ID + "'";
        noofrows = context.getContentResolver().delete(Push_TTX_Attendance.CONTENT_URI, query, null);
        return noofrows;
    }

    /**
     * Loads the rows whose _id is in ids. Each id is turned into a string, for example 3 and 7
     * become "3" and "7", and util_String.implode joins them with ", " inside an IN clause. The
     * list keeps whatever order the provider returns, and it stays empty when nothing matches or
     * no cursor comes back.
     */
    public static ArrayList<UP_TTX_Attendance> getIDS(Context context, ArrayList<Integer> ids)
    {
        ArrayList<UP_TTX_Attendance> list = new ArrayList<UP_TTX_Attendance>();
        String[] inControl = new String[ids.size()];
        int x = 0;
        for (int i : ids)
        {
            inControl[x] = String.valueOf(i);
            x++;
        }
        String query = "_id IN (" + util_String.implode(", ", inControl) + ") ";

        Cursor c = context.getContentResolver().query(Push_TTX_Attendance.CONTENT_URI, null, query, null, null);
        if (c != null)
        {
            // moveToFirst returns false when there are no rows, so getFromCursor is never reached
            // on an empty cursor and no null is added to the list.
            if (c.moveToFirst())
            {
                if (c != null)
                {
                    do
                    {
                        UP_TTX_Attendance item = getFromCursor(c);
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
     * Reports whether the employee already has an attendance row for this local course (lcid) and
     * company. Only the first matching row is read, and the result is true only when that row
     * exists and its local _id is above zero.
     */
    public static boolean checkEmployeeCourse(Context context, int courseid, int companyid, int employeeid)
    {
        String query = "lcid='" + courseid + "' AND company='"
                + companyid + "' AND employeeid='" + employeeid + "' ";
        Cursor cursor = context.getContentResolver().query(Push_TTX_Attendance.CONTENT_URI, null, query, null, null);
        if (cursor != null)
        {
            cursor.moveToFirst();
            UP_TTX_Attendance item = getFromCursor(cursor);
            cursor.close();
            if (item != null)
            {
                if (item.getLocalId() > 0)
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
            else
            {
                return false;
            }
        }
        return false;
    }

    /**
     * Same check as checkEmployeeCourse, but matches the server course id column courseid instead
     * of lcid.
     */
    public static boolean checkEmployeeCourseServer(Context context, int courseid, int companyid, int employeeid)
    {
        String query = "courseid='" + courseid + "' AND company='"
                + companyid + "' AND employeeid='" + employeeid + "' ";
        Cursor cursor = context.getContentResolver().query(Push_TTX_Attendance.CONTENT_URI, null, query, null, null);
        if (cursor != null)
        {
            cursor.moveToFirst();
            UP_TTX_Attendance item = getFromCursor(cursor);
            cursor.close();
            if (item != null)
            {
                if (item.getLocalId() > 0)
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
            else
            {
                return false;
            }
        }
        return false;
    }

    /**
     * Returns the row with local _id ID, or null when there is no such row or no cursor.
     */
    public static UP_TTX_Attendance getID(Context context, int ID)
    {
        UP_TTX_Attendance item = null;
        String query = "_id='" + ID + "'";
        Cursor cursor = context.getContentResolver().query(Push_TTX_Attendance.CONTENT_URI, null, query, null, null);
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
     * Looks up by server course id and employee only, ignoring company, and returns the first
     * match or null.
     */
    public static UP_TTX_Attendance getEmployeeCourse(Context context, int CID, int EID)
    {
        UP_TTX_Attendance item = null;
        String query = "courseid='" + CID + "' AND employeeid='" + EID
                + "'";
        Cursor cursor = context.getContentResolver().query(Push_TTX_Attendance.CONTENT_URI, null, query, null, null);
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
     * The local flag picks the course column: true matches lcid, false matches courseid; employee
     * and company must match in both cases. The first matching row is returned, and the match
     * count is logged under "TTX".
     */
    public static UP_TTX_Attendance getEmployeeCourse(Context context, int courseID, int companyid, int EID, boolean local)
    {
        UP_TTX_Attendance item = null;
        String query;
        if (local)
        {
            query = "lcid='" + courseID + "' AND employeeid='" + EID
                    + "' AND company='" + companyid + "'";

        }
        else
        {
            query = "courseid='" + courseID + "' AND employeeid='" + EID
                    + "' AND company='" + companyid + "'";
        }
        Cursor cursor = context.getContentResolver().query(Push_TTX_Attendance.CONTENT_URI, null, query, null, null);
        if (cursor != null)
        {
            L.i("TTX", cursor.getCount() + "");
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
     * Builds the same IN selection as getIDS but returns the open cursor; the caller owns it and
     * must close it.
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

        Cursor c = context.getContentResolver().query(Push_TTX_Attendance.CONTENT_URI, null, query, null, null);
        return c;
    }

    /**
     * Inserts the item without its local id and returns the Uri the provider gives back for the
     * new row.
     */
    public static Uri Save(Context context, UP_TTX_Attendance item)
    {
        return context.getContentResolver().insert(Push_TTX_Attendance.CONTENT_URI, getContentValue(item, false));
    }

    /**
     * Writes every column except _id onto the row whose _id equals the item's local id and returns
     * the number of rows updated, 0 when none match.
     */
    public static int Update(Context context, UP_TTX_Attendance item)
    {
        String query = "_id='" + item.getLocalId() + "'";
        int i;
        i = context.getContentResolver().update(Push_TTX_Attendance.CONTENT_URI, getContentValue(item, false), query, null);
        return i;
    }

}

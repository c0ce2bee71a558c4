/*
 * Keeps daily network usage records in the Provider_DataUsage content provider. Each record holds
 * a timestamp, day, month and year fields, received and sent counters with separate Wi-Fi columns,
 * and a total. Writers turn DataUsage objects into column values with getContentValue, and every
 * reader maps result rows back with getFromCursor, so both must keep the same column names.
 * Readers look rows up by id, by the current calendar day, by month number, by a seven-day window,
 * or by a window starting at 9:00 on a given day.
 */
package com.tormevel.flexlibrary.content.helper;

import android.app.AlarmManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.tormevel.flexlibrary.content.model.utilities.DataUsage;
import com.tormevel.flexlibrary.content.provider.util.Provider_DataUsage;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_String;

import java.util.ArrayList;
import java.util.Calendar;

public class Helper_DataUsage implements Helper_Base{

    public static String TAG = Helper_DataUsage.class.getSimpleName();

    @Override
    public boolean insertList(Context context, ArrayList<?> listOfObjects) {
        // Every element must be a DataUsage for the array copy to succeed.
        insertDateList(context, listOfObjects.toArray(new DataUsage[listOfObjects.size()]));
        return true;
    }

    public static void insertDateList(Context c, DataUsage [] itemList){

        if (itemList.length == 0) {
            return;
        }

        ArrayList<ContentValues> allValules = new ArrayList<ContentValues>();

        for (DataUsage item :itemList  ) {

            // Full values keep each item's usage id as _id, so bulk-inserted rows keep their ids.
            allValules.add(getContentValue(item,true));

        }
        c.getContentResolver().bulkInsert(Provider_DataUsage.CONTENT_URI, allValules.toArray(new ContentValues[allValules.size()]));
    }

    public static int totalCount(Context context){
        int _totalCount = 0;
        Uri uri = Provider_DataUsage.CONTENT_URI;
        // count(*) yields one row whose column 0 holds the total.
        Cursor recordCount = context.getContentResolver().query(uri, new String[] { "count(*) AS count" }, null, null, null);
        recordCount.moveToFirst();
        _totalCount = recordCount.getInt(0);
        recordCount.close();

        return _totalCount;
    }

    /**
     * Maps only the current row, so the caller must position the cursor first, and an empty cursor
     * gives null.
     */
    private static DataUsage getFromCursor(Cursor cursor){
        DataUsage tempClass = null;
        if (cursor.getCount() == 0) {

        } else {
            tempClass = new DataUsage();

            tempClass.setUsageId(cursor.getInt(cursor.getColumnIndex("_id")));
            tempClass.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            tempClass.setDay(cursor.getInt(cursor.getColumnIndex("day")));
            tempClass.setMonth(cursor.getInt(cursor.getColumnIndex("month")));
            tempClass.setYear(cursor.getInt(cursor.getColumnIndex("year")));
            tempClass.setRecived(cursor.getLong(cursor.getColumnIndex("recived")));
            tempClass.setSend(cursor.getLong(cursor.getColumnIndex("send")));
            tempClass.setRecivedWIFI(cursor.getLong(cursor.getColumnIndex("recived_WIFI")));
            tempClass.setSendWIFI(cursor.getLong(cursor.getColumnIndex("send_WIFI")));
            tempClass.setTotal(cursor.getLong(cursor.getColumnIndex("total")));

        }
        return tempClass;
    }

    private static ContentValues getContentValue(DataUsage item,boolean _FULL){
        ContentValues values = new ContentValues();

        if(_FULL) {
            values.put("_id", item.getUsageId());
        }

        values.put("date",item.getDate());
        values.put("day",item.getDay());
        values.put("month",item.getMonth());
        values.put("year",item.getYear());
        values.put("recived",item.getRecived());
        values.put("send",item.getSend());
        values.put("total",item.getTotal());
        values.put("recived_WIFI",item.getRecivedWIFI());
        values.put("send_WIFI",item.getSendWIFI());

        return values;
    }

    public static int deleteAllRows(Context context){
        return context.getContentResolver().delete(Provider_DataUsage.CONTENT_URI, null, null);
    }


    /**
     * Deletes all rows whose _id is not in allIDS. The ids are joined with ", " and placed
     * unquoted in the clause.
     */
    public static int deleteExceptIDS(Context context, ArrayList<String> allIDS){
        String joined = util_String.implode(", ",allIDS.toArray(new String[allIDS.size()]));
        String CLAUSE = "_id NOT IN (" + joined + ")";
        return context.getContentResolver().delete(Provider_DataUsage.CONTENT_URI, CLAUSE, null);
    }



    public static int Update(Context context,DataUsage item ){

        int tempID = 0;

        // Rewrites every column except _id for the row matching the item's usage id and returns
        // the number of rows changed.
        String CLAUSE = "_id='" + item.getUsageId() + "'";
        tempID = context.getContentResolver().update(Provider_DataUsage.CONTENT_URI, getContentValue(item, false), CLAUSE, null);


        return tempID;
    }

    public static Uri Save(Context context, DataUsage item){
        return context.getContentResolver().insert(Provider_DataUsage.CONTENT_URI,getContentValue(item,false));
    }

    /**
     * Looks up one row by the id appended to CONTENT_URI and returns null when no row is found.
     */
    public static DataUsage getUsage(Context context, int _localID){
        Cursor cursor = context.getContentResolver().query(
                ContentUris.withAppendedId(Provider_DataUsage.CONTENT_URI, _localID),
                null, null, null,
                null);
        DataUsage tempClass = null;
        if (cursor != null) {
            cursor.moveToFirst();
            tempClass = getFromCursor(cursor);
            cursor.close();
        }
        return tempClass;
    }

    public static DataUsage getDay(Context context){
        // Uses the device's current local date at the time of the call.
        Calendar calendar = Calendar.getInstance();

        // Calendar.MONTH counts from 0, hence the +1, so the clause compares month numbers 1 to
        // 12. Only the first matching row is returned.
        String CLAUSE = "day='" + calendar.get(Calendar.DAY_OF_MONTH) + "' AND "+
                "month='" + (calendar.get(Calendar.MONTH) + 1) + "' AND "+
                "year='" + (calendar.get(Calendar.YEAR)) + "' ";

        Cursor cursor = context.getContentResolver().query(Provider_DataUsage.CONTENT_URI,
                null, CLAUSE, null,
                null);
        DataUsage tempClass = null;
        if (cursor != null) {
            cursor.moveToFirst();
            tempClass = getFromCursor(cursor);
            cursor.close();
        }
        return tempClass;
    }

    /**
     * The projectStatus argument is used as the month value, and it is passed as a selection
     * argument rather than built into the clause text.
     */
    public static DataUsage[] filterByMonth(Context context, int projectStatus){
        DataUsage[] tempClass = null;
        // Matches the month exactly, so a value of 1 does not match months 10, 11 and 12.
        String CLAUSE = "  ( month= ?  )";
        Log.i("SESSION_PID", "filterAllProjects " + CLAUSE);

        Cursor cursor  = context.getContentResolver().query(Provider_DataUsage.CONTENT_URI, null, CLAUSE, new String[]{String.valueOf(projectStatus)}, null);
        int rowcounter = 0;
        // The array is sized to the row count and filled in cursor order. An empty result gives a
        // zero-length array, while a null cursor gives null.
        if (cursor != null) {
            tempClass = new DataUsage[cursor.getCount()];
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                tempClass[rowcounter] = getFromCursor(cursor);
                rowcounter++;
                cursor.moveToNext();
            }
            cursor.close();
        }

        return tempClass;
    }

    public static DataUsage[] filterLastWeek(Context context){
        // AlarmManager.INTERVAL_DAY is 86,400,000 ms, so the cutoff lies 604,800,000 ms before
        // now. A row exactly at the cutoff is excluded by the strict greater-than.
        String CLAUSE = "date > '" + (System.currentTimeMillis() - (AlarmManager.INTERVAL_DAY * 7)) + "' ";

        L.i("DAU",CLAUSE);

        DataUsage[] tempClass = null;
        Cursor cursor  = context.getContentResolver().query(Provider_DataUsage.CONTENT_URI, null, CLAUSE, null, null);
        int rowcounter = 0;
        // Fills the array the same way as filterByMonth: a zero-length array when there are no
        // rows, and null when there is no cursor.
        if (cursor != null) {
            tempClass = new DataUsage[cursor.getCount()];
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                tempClass[rowcounter] = getFromCursor(cursor);
                rowcounter++;
                cursor.moveToNext();
            }
            cursor.close();
        }

        return tempClass;
    }

    // Usage between 9:00 the given number of days ago and 9:00 one day later
    public static DataUsage getForDayOfTheWeek(Context context, int dateOfMonth){
        // The start is 9:00 today moved back dateOfMonth days, and the end is moved back one day
        // less. With dateOfMonth 2 the window runs from 9:00 two days ago to 9:00 yesterday. With
        // 0 it runs from 9:00 today to 9:00 tomorrow, because -(0-1) is +1.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, -dateOfMonth);
        Calendar checkEnd = Calendar.getInstance();
        checkEnd.set(Calendar.HOUR_OF_DAY, 9);
        checkEnd.set(Calendar.MINUTE, 0);
        checkEnd.set(Calendar.SECOND, 0);
        checkEnd.add(Calendar.DAY_OF_MONTH, -(dateOfMonth-1));


        // The start is inclusive and the end exclusive, and only the first matching row is mapped.
        String CLAUSE = "date >= '" + calendar.getTimeInMillis() + "' AND "+
                "date < '" + checkEnd.getTimeInMillis() + "'" ;

        L.i("Usa",CLAUSE);

        Cursor cursor = context.getContentResolver().query(Provider_DataUsage.CONTENT_URI,
                null, CLAUSE, null,
                null);
        DataUsage tempClass = null;
        if (cursor != null) {
            cursor.moveToFirst();
            tempClass = getFromCursor(cursor);
            cursor.close();
        }
        return tempClass;
    }
}

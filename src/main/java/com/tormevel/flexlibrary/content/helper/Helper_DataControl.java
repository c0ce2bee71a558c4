/*
 * Stores per-app DataControl records in the Provider_DataControl content provider and reads them
 * back. Lists are written in one bulkInsert that keeps each item's control id as _id. Save inserts
 * without _id, and Update rewrites every other column of the row that matches the item's control
 * id. getFromCursor and getContentValue share the column names, so both must change together.
 */
package com.tormevel.flexlibrary.content.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.model.utilities.DataControl;
import com.tormevel.flexlibrary.content.provider.util.Provider_DataControl;
import com.tormevel.utilities.util_String;

import java.util.ArrayList;

public class Helper_DataControl implements Helper_Base{

    public static String TAG = Helper_DataControl.class.getSimpleName();

    @Override
    public boolean insertList(Context context, ArrayList<?> listOfObjects) {
        // Copying into a DataControl array means every list element must be a DataControl, or the
        // copy throws ArrayStoreException.
        insertDateList(context, listOfObjects.toArray(new DataControl[listOfObjects.size()]));
        return true;
    }

    public static void insertDateList(Context c, DataControl [] itemList){

        // Returning here means no empty bulkInsert is ever sent to the provider.
        if (itemList.length == 0) {
            return;
        }

        ArrayList<ContentValues> allValules = new ArrayList<ContentValues>();

        for (DataControl item :itemList  ) {

            // Passing true keeps each item's control id as the row's _id.
            allValules.add(getContentValue(item,true));

        }
        c.getContentResolver().bulkInsert(Provider_DataControl.CONTENT_URI, allValules.toArray(new ContentValues[allValules.size()]));
    }

    public static int totalCount(Context context){
        int _totalCount = 0;
        Uri uri = Provider_DataControl.CONTENT_URI;
        // The projection asks for count(*), so the single result row holds the total in column 0.
        Cursor recordCount = context.getContentResolver().query(uri, new String[] { "count(*) AS count" }, null, null, null);
        recordCount.moveToFirst();
        _totalCount = recordCount.getInt(0);
        recordCount.close();

        return _totalCount;
    }

    /**
     * Reads the current cursor row and returns null when the cursor has no rows.
     */
    private static DataControl getFromCursor(Cursor cursor){
        DataControl tempClass = null;
        if (cursor.getCount() == 0) {

        } else {
            tempClass = new DataControl();

            tempClass.setControlId(cursor.getInt(cursor.getColumnIndex("_id")));
            tempClass.setApp(cursor.getString(cursor.getColumnIndex("app")));
            tempClass.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            tempClass.setRecived(cursor.getLong(cursor.getColumnIndex("recived")));
            tempClass.setSend(cursor.getLong(cursor.getColumnIndex("send")));
            tempClass.setRecivedWIFI(cursor.getLong(cursor.getColumnIndex("recived_WIFI")));
            tempClass.setSendWIFI(cursor.getLong(cursor.getColumnIndex("send_WIFI")));
        }
        return tempClass;
    }

    private static ContentValues getContentValue(DataControl item,boolean _FULL){
        ContentValues values = new ContentValues();

        if(_FULL) {
            values.put("_id", item.getControlId());
        }

        values.put("app",item.getApp());
        values.put("date",item.getDate());
        values.put("recived",item.getRecived());
        values.put("send",item.getSend());
        values.put("recived_WIFI",item.getRecivedWIFI());
        values.put("send_WIFI",item.getSendWIFI());

        return values;
    }

    public static int deleteAllRows(Context context){
        return context.getContentResolver().delete(Provider_DataControl.CONTENT_URI, null, null);
    }


    /**
     * Keeps only the rows whose _id appears in allIDS, and the ids go into the clause unquoted.
     */
    public static int deleteExceptIDS(Context context, ArrayList<String> allIDS){
        String joined = util_String.implode(", ",allIDS.toArray(new String[allIDS.size()]));
        String CLAUSE = "_id NOT IN (" + joined + ")";
        return context.getContentResolver().delete(Provider_DataControl.CONTENT_URI, CLAUSE, null);
    }

    /**
     * Returns the number of rows changed. _id is left out of the values so the key stays as it is.
     */
    public static int Update(Context context,DataControl item ){

        int tempID = 0;

            String CLAUSE = "_id='" + item.getControlId() + "'";
            tempID = context.getContentResolver().update(Provider_DataControl.CONTENT_URI, getContentValue(item, false), CLAUSE, null);


        return tempID;
    }

    /**
     * Inserts without _id and returns the resolver's Uri for the new row.
     */
    public static Uri Save(Context context, DataControl item){
        return context.getContentResolver().insert(Provider_DataControl.CONTENT_URI,getContentValue(item,false));
    }

    /**
     * Matches rows whose app column equals appName and maps only the first one, giving null when
     * nothing matches or no cursor comes back.
     */
    public static DataControl getControl(Context context, String appName){
        String CLAUSE = "app='" + appName + "'";

        Cursor cursor = context.getContentResolver().query(Provider_DataControl.CONTENT_URI,
                null, CLAUSE, null,
                null);
        DataControl tempClass = null;
        if (cursor != null) {
            cursor.moveToFirst();
            tempClass = getFromCursor(cursor);
            cursor.close();
        }
        return tempClass;
    }

}

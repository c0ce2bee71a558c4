/*
 * Moves ConnectionState records between model objects and rows of the Provider_ConnectionState
 * content provider through the context's ContentResolver. Reads go through getState, which queries
 * one row by id and maps it with getFromCursor. Writes go through Save and Update, which build
 * column values with getContentValue. The two mappers share one set of column names and the 1/0
 * encoding of the setup and personal flags, so a column added to one must be added to the other.
 * Update looks at row 99 to choose between inserting and updating.
 */
package com.tormevel.flexlibrary.content.helper;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.provider.util.Provider_ConnectionState;
import com.tormevel.utilities.util_String;

import java.util.ArrayList;

public class Helper_ConnectionState implements Helper_Base{

    public static String TAG = Helper_ConnectionState.class.getSimpleName();

    @Override
    public boolean insertList(Context context, ArrayList<?> listOfObjects) {
        return true;
    }

    /**
     * Queries the single row whose id is appended to CONTENT_URI, so 99 gives CONTENT_URI/99.
     * Returns null if the resolver gives no cursor or the cursor holds no rows, and the cursor is
     * closed after mapping.
     */
    public static ConnectionState getState(Context context, int _localID){
        Cursor cursor = context.getContentResolver().query(
                ContentUris.withAppendedId(Provider_ConnectionState.CONTENT_URI, _localID),
                null, null, null,
                null);
        ConnectionState tempClass = null;
        if (cursor != null) {
            cursor.moveToFirst();
            tempClass = getFromCursor(cursor);
            cursor.close();
        }
        return tempClass;
    }

    /**
     * Inserts without an _id value and returns the Uri the resolver reports for the new row.
     */
    public static Uri Save(Context context, ConnectionState item){
        return context.getContentResolver().insert(Provider_ConnectionState.CONTENT_URI,getContentValue(item,false));
    }

    /**
     * On the insert path this returns the id parsed from the new row's Uri, and on the update path
     * it returns the number of rows changed, so the meaning of the result depends on which branch
     * ran. The existence check always looks at row 99, while the update matches on the item's own
     * local id.
     */
    public static int Update(Context context,ConnectionState item ){
        int tempID = 0;

        // Inserts with the full values when the row with id 99 does not exist yet, otherwise updates
        ConnectionState tempState = Helper_ConnectionState.getState(context,99);
        if(tempState == null){

            // Full values include _id, so the inserted row takes the item's local id.
            Uri uri= context.getContentResolver().insert(Provider_ConnectionState.CONTENT_URI,getContentValue(item,true));
            tempID = (int)ContentUris.parseId(uri);
        }else {
            String CLAUSE = "_id='" + item.getLocalId() + "'";
            tempID = context.getContentResolver().update(Provider_ConnectionState.CONTENT_URI, getContentValue(item, false), CLAUSE, null);

        }
        return tempID;
    }

    /**
     * Maps the row the cursor currently points at, so the caller must move the cursor onto a row
     * first, and an empty cursor yields null. Each integer flag becomes true only when it equals
     * 1, so 0 or any other stored value reads as false.
     */
    private static ConnectionState getFromCursor(Cursor cursor){
        ConnectionState tempClass = null;
        if (cursor.getCount() == 0) {

        } else {
            tempClass = new ConnectionState();

            tempClass.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));

            tempClass.setCustomerid(cursor.getString(cursor.getColumnIndex("customerid")));
            tempClass.setCname(cursor.getString(cursor.getColumnIndex("customername")));
            tempClass.setCnameshort(cursor.getString(cursor.getColumnIndex("customername_short")));
            tempClass.setClogo(cursor.getString(cursor.getColumnIndex("logo")));
            tempClass.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
            tempClass.setPasscode(cursor.getString(cursor.getColumnIndex("passcode")));
            tempClass.setBaseURL(cursor.getString(cursor.getColumnIndex("baseURL")));
            tempClass.setConnectionCode(cursor.getString(cursor.getColumnIndex("connectionCode")));
            tempClass.setEncryptionKey(cursor.getString(cursor.getColumnIndex("encryptionKey")));
            tempClass.setSetupComplete(false);
            int temp = cursor.getInt(cursor.getColumnIndex("setup"));
            if(temp == 1){
                tempClass.setSetupComplete(true);
            }

            tempClass.setErrorMsg(cursor.getString(cursor.getColumnIndex("errorMsg")));
            tempClass.setProjectText(cursor.getString(cursor.getColumnIndex("projectText")));
            tempClass.setProjectTextMulti(cursor.getString(cursor.getColumnIndex("projectTextMulti")));
            tempClass.setColour_dark(cursor.getString(cursor.getColumnIndex("color_dark")));
            tempClass.setColour_light(cursor.getString(cursor.getColumnIndex("color_light")));
            tempClass.setColour_light_fade(cursor.getString(cursor.getColumnIndex("color_light_fade")));
            tempClass.setWoLabel(cursor.getString(cursor.getColumnIndex("wolabel")));
            tempClass.setPersonalDevice(false);
            temp = cursor.getInt(cursor.getColumnIndex("personal"));
            if(temp == 1){
                tempClass.setPersonalDevice(true);
            }

            tempClass.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
            tempClass.setEmployeeid(cursor.getInt(cursor.getColumnIndex("employeeId")));
            tempClass.setInitUrl(cursor.getString(cursor.getColumnIndex("initURL")));
            tempClass.setOverlay(cursor.getInt(cursor.getColumnIndex("overlay")));
        }
        return tempClass;
    }

    /**
     * FULL adds the item's local id as _id. In this class true is passed only by Update's insert
     * path, and Save and the update path pass false so the key is not written.
     */
    private static ContentValues getContentValue(ConnectionState item, Boolean FULL){


        ContentValues values = new ContentValues();
        if(FULL){
            values.put("_id", item.getLocalId());
        }


        values.put("customerid" ,item.getCustomerid());
        values.put("customername" ,item.getCname());
        values.put("customername_short" ,item.getCnameshort());
        values.put("logo" ,item.getClogo());
        values.put("projectid",item.getProjectid());
        values.put("passcode",item.getPasscode());
        values.put("baseURL",item.getBaseURL());
        values.put("connectionCode",item.getConnectionCode());
        values.put("encryptionKey",item.getEncryptionKey());
        if(item.getSetupComplete()){
            values.put("setup",1);
        }else{
            values.put("setup",0);
        }
        values.put("errorMsg",item.getErrorMsg());
        values.put("projectText",item.getProjectText());
        values.put("projectTextMulti",item.getProjectTextMulti());
        values.put("color_dark",item.getColour_dark());
        values.put("color_light",item.getColour_light());
        values.put("color_light_fade",item.getColour_light_fade());
        values.put("wolabel",item.getWoLabel());
        if(item.getPersonalDevice()){
            values.put("personal",1);
        }else{
            values.put("personal",0);
        }
        values.put("deviceId",item.getDeviceId());
        values.put("employeeId",item.getEmployeeid());
        values.put("initURL",item.getInitUrl());
        values.put("overlay",item.getOverlay());
        return values;

    }

    /**
     * A null selection deletes every row, and the method returns how many were removed.
     */
    public static int deleteAllRows(Context context){
        return context.getContentResolver().delete(Provider_ConnectionState.CONTENT_URI, null, null);
    }

    /**
     * The ids are joined with ", " and placed unquoted inside NOT IN, so each entry must already
     * be a valid SQL value such as a number. Returns the count of deleted rows.
     */
    public static int deleteExceptIDS(Context context, ArrayList<String> allIDS){
        String joined = util_String.implode(", ",allIDS.toArray(new String[allIDS.size()]));
        String CLAUSE = "_id NOT IN (" + joined + ")";
        return context.getContentResolver().delete(Provider_ConnectionState.CONTENT_URI, CLAUSE, null);
    }


}

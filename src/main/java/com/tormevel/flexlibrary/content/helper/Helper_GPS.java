/*
 * Stores a GPS position row and handles the bookkeeping of one GPS sync run. doSync sends a
 * broadcast asking for the schedule alarm to be refreshed, marks the history entry with result 1,
 * and moves the SyncMaster's last and next sync times. It then saves both through Helper_Sync and
 * Helper_SyncHistory. Update stores a FlexGPS by updating when row 99 exists and inserting
 * otherwise.
 */
package com.tormevel.flexlibrary.content.helper;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.FlexGPS;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.provider.util.Provider_GPS;
import com.tormevel.utilities.L;

import java.util.ArrayList;

public class Helper_GPS implements Helper_Base{

    public static String TAG = Helper_GPS.class.getSimpleName();

    @Override
    public boolean insertList(Context context, ArrayList<?> listOfObjects) {
        return false;
    }

    public void doSync(Context context, ConnectionState connectionState,SyncMaster item, SyncHistory history, Boolean _cleanSync) throws Exception{
        L.i("GPS", "SENDING");


        // The SENDER extra of 1 travels with the broadcast to the receiver registered for this
        // action.
        Intent intentToFire = new Intent("com.tormevel.flexconnector.receiver.ACTION_REFRESH_SCHEDULE_ALARM");
        intentToFire.putExtra("SENDER",1);
        context.sendBroadcast(intentToFire);

        history.setResult(1);
        item.setLastsync(System.currentTimeMillis());
        // The item's frequency is added directly to the millisecond clock to get the next sync
        // time.
        item.setNextsync(System.currentTimeMillis()+item.getFrequency());

        // Sync history is cleared after every 100 runs
        item.setReset(item.getReset()+1);
        // The counter is checked after the increment, so a stored value of 100 becomes 101 here
        // and triggers the clear, leaving 0 to be saved. The history entry for this run is
        // inserted after the clear, so it survives it.
        if(item.getReset() > 100){
            item.setReset(0);
            Helper_SyncHistory.cleanHistory(context, item.getName());
        }
        Helper_Sync.saveSync(context,item);
        Helper_SyncHistory.insert(context, history);
    }


    public static int totalCount(Context context){
        return 1;
    }

    /**
     * Returns the number of rows changed on the update path, or the parsed id of the new row on
     * the insert path. The update matches the item's local id, not 99.
     */
    public static int Update(Context context,FlexGPS item ){
        int tempID = 0;

        FlexGPS tempState = getState(context,99);
        if(tempState != null){

            String CLAUSE = "_id='" + item.getLocalId() + "'";
            tempID = context.getContentResolver().update(Provider_GPS.CONTENT_URI, getContentValue(item, false), CLAUSE, null);

        }else {
            Uri uri = Save(context,item);

            tempID = (int)ContentUris.parseId(uri);
        }
        return tempID;
    }

    /**
     * Unlike Save in the other helpers, this one includes _id, so the new row takes the item's
     * local id.
     */
    public static Uri Save(Context context, FlexGPS item){
        return context.getContentResolver().insert(Provider_GPS.CONTENT_URI,getContentValue(item,true));
    }

    public static FlexGPS getState(Context context, int _localID){
        Cursor cursor = context.getContentResolver().query(
                ContentUris.withAppendedId(Provider_GPS.CONTENT_URI, _localID),
                null, null, null,
                null);
        FlexGPS tempClass = null;
        if (cursor != null) {
            cursor.moveToFirst();
            tempClass = getFromCursor(cursor);
            cursor.close();
        }
        return tempClass;
    }

    /**
     * Maps lat and lon as strings from the current row and returns null on an empty cursor.
     */
    private static FlexGPS getFromCursor(Cursor cursor){
        FlexGPS tempClass = null;
        if (cursor.getCount() == 0) {

        } else {
            tempClass = new FlexGPS();
            tempClass.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
            tempClass.setLat(cursor.getString(cursor.getColumnIndex("lat")));
            tempClass.setLon(cursor.getString(cursor.getColumnIndex("lon")));
        }
        return tempClass;
    }

    private static ContentValues getContentValue(FlexGPS item, Boolean FULL){


        ContentValues values = new ContentValues();
        if(FULL){
            values.put("_id", item.getLocalId());
        }

        values.put("lat" ,item.getLat());
        values.put("lon" ,item.getLon());
        return values;

    }


}

/*
 * Downloads orientation attendance records from the sync service in pages and mirrors them into
 * the Provider_OrientationAttendance content provider, then records the outcome on the SyncMaster
 * and SyncHistory objects. doSync posts a SyncPull request, turns each returned file's JSON into
 * an OrientationAttendance, and bulk inserts each page through insertList. It then asks again from
 * the server's update time until no pages remain. initalSync does the same from a JSON array the
 * caller already holds, with no network call and no history entry. The static helpers map entities
 * to and from provider rows keyed by _id, and read, update, count or delete those rows.
 */
package com.tormevel.flexlibrary.content.helper.data.training;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.training.OrientationAttendance;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.training.Provider_OrientationAttendance;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_OrientationAttendance implements Helper_Base{
    public static String TAG = Helper_OrientationAttendance.class.getSimpleName();

    public Helper_OrientationAttendance() {
    }

    /**
     * Pulls every change since sync.getLastsync(); with _cleanSync it asks for everything and then
     * removes local rows the server did not send. Any exception is rethrown before the sync or
     * history is saved.
     */
    public void doSync(Context context, ConnectionState cState, SyncMaster sync,SyncHistory history, Boolean _cleanSync) throws Exception {

        SyncPull.Request reqAction = new SyncPull().new Request();

        reqAction.setAction("download");
        reqAction.setType("orientationattendance");
        // The last sync is kept in milliseconds but sent in seconds, e.g. 5000 becomes 5.
        reqAction.setUpdatedate(sync.getLastsync()/1000);
        reqAction.setNewSync(true);

        // A clean sync, or a sync that has never run (last sync 0), asks from 1 rather than 0.
        if (_cleanSync||reqAction.getUpdatedate()==0) reqAction.setUpdatedate(1L);

        Boolean continueSync = true;
        Boolean result =false;
        Long timestamp;
        int reqCount = 0;

        try {
            ArrayList<String> control = new ArrayList<>();
            int size = 0;

            do {
                // Taken before each request, so the saved last-sync time is never later than the
                // moment the final request was sent.
                timestamp = System.currentTimeMillis();
                // Cleared on every pass, so a null response or any result other than 1 or 99053
                // ends the loop with result false.
                continueSync = false;
                result = false;
                SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());

                if (syncReponse != null) {
                    switch (syncReponse.getResult()) {
                        case 1 :
                            result = true;
                            ArrayList<OrientationAttendance> dataList = new ArrayList<>();
                            if (syncReponse != null && syncReponse.getResult() == 1) {
                                // The loop continues only while a result-1 response says isMore
                                // is true.
                                continueSync = syncReponse.isMore();
                                for (SyncPull.Files file : syncReponse.getFiles()) {
                                    OrientationAttendance item = new Gson().fromJson(file.getData(), OrientationAttendance.class);
                                    // IDs from all pages build up here as strings for the
                                    // clean-sync prune after the loop.
                                    control.add(item.getCourseattendanceId()+"");
                                    dataList.add(item);
                                    reqCount++;
                                }
                                size = dataList.size();
                                if(size > 0)insertList(context, dataList);
                                dataList.clear();
                                // Follow-up requests are flagged as not new and continue from the
                                // server's update time instead of the original date.
                                reqAction.setNewSync(false);
                                reqAction.setUpdatedate(Long.valueOf(syncReponse.getUpdateTime()));
                                result = true;
                            }
                            break;
                        case 99053:
                            // Result 99053 empties the local table and lets reqAction decide
                            // whether to loop again asking for every record; result stays false
                            // for this pass.
                            Helper_OrientationAttendance.deleteAllRows(context);
                            continueSync = reqAction.askAgainForEveryRecord();
                            break;
                    }
                }
            } while (continueSync);

            // Pruning needs a clean sync, at least one received id and a result-1 last pass, so an
            // empty or failed download never empties the table this way.
            if(_cleanSync&&control.size()>0 && result){
                Helper_OrientationAttendance.deleteExceptIDS(context, control);
            }


        }catch (Exception e){
            throw e;
        }
        // The record count is stored on the history even when the sync is not marked successful.
        history.setRecords(reqCount);
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

        // Success needs a result-1 last pass with no pages left; the & evaluates both Booleans.
        if(result&!continueSync) {
            history.setResult(1);

            sync.setLastsync(timestamp);
            sync.setNextsync(timestamp + sync.getFrequency());
            // reset counts successful syncs; once it passes 100 it goes back to 0 and old history
            // for this sync name is cleaned.
            sync.setReset(sync.getReset() + 1);

            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }

            Helper_Sync.saveSync(context, sync);
        }
        // History is written on every path that returns normally, whether or not the sync
        // succeeded.
        Helper_SyncHistory.insert(context, history);
    }

    /**
     * Loads records from a JSON array of SyncPull.Files supplied by the caller instead of the
     * network. A non-null parse counts as success even with no files, and the sync times come from
     * the current clock.
     */
    public void initalSync(Context context,ConnectionState cState, SyncMaster sync, String filedata) throws Exception {

        Boolean result =false;
        try {
            ArrayList<String> control = new ArrayList<>();

            int size = 0;
            SyncPull.Files[]  syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);
            if (syncReponse != null) {
                result = true;
                ArrayList<OrientationAttendance> dataList = new ArrayList<>();
                if (syncReponse != null) {
                    for (SyncPull.Files file : syncReponse) {
                        OrientationAttendance item = new Gson().fromJson(file.getData(), OrientationAttendance.class);
                        control.add(item.getCourseattendanceId()+"");
                        dataList.add(item);
                    }
                    size = dataList.size();
                    if(size > 0)insertList(context, dataList);
                    dataList.clear();

                }
            }
        }catch (Exception e){
            throw e;
        }

        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

        if(result) {
            sync.setLastsync(System.currentTimeMillis());
            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
            sync.setReset(sync.getReset() + 1);

            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }

            Helper_Sync.saveSync(context, sync);

        }
    }

    /**
     * Returns before touching the resolver when items is empty; otherwise all rows go to the
     * provider in one bulkInsert call.
     */
    public static void insertHistoryList(Context context, OrientationAttendance[] items) {
        if(items.length==0)return;
        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        ContentValues value;

        for (OrientationAttendance toolbox : items) {
            value = getContentValue(toolbox);
            values.add(value);
        }
        context.getContentResolver().bulkInsert(Provider_OrientationAttendance.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
    }

    @Override
    public boolean insertList(Context context, ArrayList dataList){
        // The raw list must hold only OrientationAttendance objects, or toArray throws
        // ArrayStoreException; the method always reports true.
        insertHistoryList(context, (OrientationAttendance[])dataList.toArray(new OrientationAttendance[dataList.size()]));
        return true;
    }

    /**
     * Only updates a row whose _id already matches; it inserts nothing and returns the item's id,
     * not the number of rows changed.
     */
    public static int Save(Context context, OrientationAttendance item) {
        ContentValues value = getContentValue(item) ;
        context.getContentResolver().update(Provider_OrientationAttendance.CONTENT_URI,value,"_id=\"" + item.getCourseattendanceId() + "\"",null);
        return item.getCourseattendanceId();
    }

    public static int totalCount(Context context) {
        // The count(*) projection gives one row with one column, read at index 0.
        Cursor countCursor = context.getContentResolver().query(Provider_OrientationAttendance.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    /**
     * Reads whichever row the cursor is on, so callers must position it first; an empty cursor
     * gives null. The date column fills completeddate.
     */
    private static OrientationAttendance getFromCursor(Cursor cursor) {
        OrientationAttendance item = ( cursor.getCount() == 0 )? null : new OrientationAttendance();

        if(item != null) {
            item.setCourseattendanceId(cursor.getInt(cursor.getColumnIndex("_id")));
            item.setCourseid(cursor.getInt(cursor.getColumnIndex("courseid")));
            item.setEmployeeid(cursor.getInt(cursor.getColumnIndex("employeeid")));
            item.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
            item.setCompleteddate(cursor.getInt(cursor.getColumnIndex("date")));
            item.setCompleted(cursor.getInt(cursor.getColumnIndex("completed")));
        }
        return item;
    }

    /**
     * Column keys must match those read in getFromCursor so a stored item reads back the same way.
     */
    private static ContentValues getContentValue(OrientationAttendance item){
        ContentValues value = new ContentValues();
        value.put("_id", item.getCourseattendanceId());
        value.put("courseid",item.getCourseid());
        value.put("employeeid",item.getEmployeeid());
        value.put("projectid",item.getProjectid());
        value.put("date",item.getCompleteddate());
        value.put("completed", item.getCompleted());
        return  value;
    }

    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Provider_OrientationAttendance.CONTENT_URI, null, null);
    }

    /**
     * Deletes every row whose _id is not in ids; each id is written into the SQL as is, so doSync
     * passes the numeric ids it received.
     */
    public static int deleteExceptIDS(Context context,ArrayList<String> ids) {
        String IDCSV = util_String.implode(", ", ids.toArray(new String[ids.size()]));
        String where = "_id NOT IN (" + IDCSV +")";
        return context.getContentResolver().delete(Provider_OrientationAttendance.CONTENT_URI, where, null);
    }

    public static OrientationAttendance[] getAttendace(Context context, int CourseID )
    {
        OrientationAttendance[] entries = null;

        // Returns every row for the course: an empty array when none match, and null only if the
        // query returns no cursor.
        String where = "courseid='"+ CourseID +"'";

        Cursor cursor = context.getContentResolver().query(Provider_OrientationAttendance.CONTENT_URI, null, where ,null, null);
        if (cursor != null) {
            entries = new OrientationAttendance[cursor.getCount()];
            int i = 0;
            // On an empty cursor moveToFirst leaves it past the last row, so the loop body never
            // runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()){
                entries[i] = getFromCursor(cursor);
                i++;
                cursor.moveToNext();
            }
            cursor.close();
        }
        return entries;
    }

}

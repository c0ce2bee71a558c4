/*
 * Pulls equipment assignment history records from a server page by page, stores them in a local
 * content provider table, and reads single rows back out. doSync posts a download request again
 * and again. It inserts each page through insertList and moves the request's update time forward
 * from each reply, until the server stops reporting more pages. initalSync inserts the same kind
 * of records from a JSON array that was already fetched. Both update the shared SyncMaster
 * schedule and save it only after a successful pass. Rows are written by getContentValue and read
 * by getFromCursor, so the column names in those two methods must match.
 */
package com.tormevel.flexlibrary.content.helper.data.equipment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.equipment.EquipmentAssignmentHistory;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.equipment.Provider_EquipmentAssignmentHistory;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_EquipmentAssignmentHistory implements Helper_Base {

    public static String TAG = Helper_EquipmentAssignmentHistory.class.getSimpleName();

    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception{

        SyncPull.Request reqAction = new SyncPull().new Request();
        reqAction.setAction("download");
        reqAction.setType("eqassignmenthistory");
        reqAction.setRecordCount(1000);
        // The last sync time is kept in milliseconds but sent in seconds: 1,700,000,000,500
        // becomes 1,700,000,000. A master that has never synced gives 0, which the next check
        // replaces with 1.
        reqAction.setUpdatedate(sync.getLastsync()/1000);
        reqAction.setNewSync(true);

        if (_cleanSync || reqAction.getUpdatedate() == 0){
            // full sync
            reqAction.setUpdatedate((long) 1);
        }

        boolean __result = false;
        int reqCount = 0;
        boolean continueSync = true;
        Long timestamp;

        try {
            // Collects the id of every record from every page, so that a clean sync can afterwards
            // delete local rows the server did not return.
            ArrayList<String> control = new ArrayList<String>();

            // loop until all records been processed
            do {
                // Taken before each request, so the lastsync saved at the end is no later than the
                // moment the final request was sent.
                timestamp = System.currentTimeMillis();
                // Any reply other than success ends the loop and leaves the sync unfinished.
                continueSync = false;
                __result = false;
                SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
                if (syncReponse != null){
                    switch(syncReponse.getResult()){
                        case 1: // ok
                            __result = true;
                            ArrayList<EquipmentAssignmentHistory> dataList = new ArrayList<EquipmentAssignmentHistory>();
                            if (syncReponse != null && syncReponse.getResult() == 1){
                                // Only a result of 1 keeps the loop running, while the server
                                // reports more pages.
                                continueSync = syncReponse.isMore();
                                for (SyncPull.Files file : syncReponse.getFiles()) {
                                    EquipmentAssignmentHistory item = new Gson().fromJson(file.getData(), EquipmentAssignmentHistory.class);
                                    // Ids are kept as strings because deleteExceptIDS joins them
                                    // straight into a SQL list.
                                    control.add(item.getEquipmentassignmenthistoryId() + "");
                                    dataList.add(item);
                                    reqCount ++;
                                }

                                if (dataList.size() > 0) {
                                    this.insertList(context, dataList);
                                }
                                dataList.clear();
                                // After the first page, later requests in the loop carry the
                                // update time the server returned, not the local last sync time.
                                reqAction.setNewSync(false);
                                reqAction.setUpdatedate(syncReponse.getUpdateTime());
                                __result = true;
                            }
                            break;
                        // __result stays false on this path, so the sync master is saved only if a
                        // later page in the same loop succeeds. Whether the loop goes on depends
                        // on askAgainForEveryRecord.
                        case 99053: // reset: remove all local rows
                            this.deleteAllRows(context);
                            continueSync = reqAction.askAgainForEveryRecord();
                            break;
                        default:
                            break;
                    }
                }

            } while (continueSync);

            // Pruning needs a clean sync, at least one downloaded id and a successful final reply.
            // If the loop stopped on any other result, __result is false and the local rows are
            // kept.
            if (_cleanSync && control.size() > 0 && __result) {
                this.deleteExceptIDS(context, control);
            }

        }
        catch (Exception e) {
            // Rethrowing skips all the bookkeeping below, so neither the history row nor the sync
            // master is written when a request or an insert throws.
            throw e;
        }
        history.setRecords(reqCount);
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

        // The next sync is due one frequency after the timestamp. For example, a timestamp of
        // 1,000,000 with a frequency of 3,600,000 ms gives 4,600,000.
        if (__result && !continueSync) {
            history.setResult(1);
            sync.setLastsync(timestamp);
            sync.setNextsync(timestamp + sync.getFrequency());
            // The reset counter climbs by one per successful sync. When it reaches 101 it goes
            // back to 0 and the history for this sync name is cleaned, so cleaning happens once
            // every 101 successes. initalSync shares this counter.
            sync.setReset(sync.getReset()+1);
            if (sync.getReset() > 100){
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            Helper_Sync.saveSync(context, sync);
        }
        // A history row is inserted whether or not the sync succeeded. On failure it carries only
        // the record count and whatever result the caller set.
        Helper_SyncHistory.insert(context, history);

    }

    /**
     * filedata must be a JSON array of file entries, each holding one record's JSON in its data.
     * If the array parses to null, nothing is inserted and the sync master is left unsaved. Unlike
     * doSync, this method prunes no rows and writes no history row.
     */
    public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception{

        Boolean __result = false;
        int reqCount = 0;

        try {
            ArrayList<String> control = new ArrayList<String>();
            SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);

            if (syncReponse != null){
                __result = true;
                ArrayList<EquipmentAssignmentHistory> dataList = new ArrayList<EquipmentAssignmentHistory>();
                for (SyncPull.Files file : syncReponse) {
                    EquipmentAssignmentHistory item = new Gson().fromJson(file.getData(), EquipmentAssignmentHistory.class);
                    control.add(item.getEquipmentassignmenthistoryId() + "");
                    dataList.add(item);
                    reqCount ++;
                }
                if (dataList.size() > 0) {
                    this.insertList(context, dataList);
                }
                dataList.clear();
            }

        }
        catch (Exception e){
            throw e;
        }
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        if (__result) {
            // Unlike doSync, both times come from the clock at the end of the insert, not from
            // before a request.
            sync.setLastsync(System.currentTimeMillis());
            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
            sync.setReset(sync.getReset() + 1);
            if (sync.getReset() > 100){
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            Helper_Sync.saveSync(context, sync);
        }
    }

    @Override
    public boolean insertList(Context context, ArrayList dataList){
        // Every element of dataList must be an EquipmentAssignmentHistory, or toArray throws an
        // ArrayStoreException. The method always returns true.
        insertHistoryList(context, (EquipmentAssignmentHistory[]) dataList.toArray(new EquipmentAssignmentHistory[dataList.size()]));
        return true;
    }

    //multiple record insert
    public static void insertHistoryList(Context context, EquipmentAssignmentHistory[] historyList) {
        // must have data
        if(historyList.length==0) {
            return;
        }

        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        for (EquipmentAssignmentHistory history : historyList) {
            values.add(getContentValue(history));
        }

        context.getContentResolver().bulkInsert(
                Provider_EquipmentAssignmentHistory.CONTENT_URI,
                values.toArray(new ContentValues[values.size()]));
    }


    public static int totalCount(Context context){
        // The count(*) projection makes the provider return a single row, whose column 0 holds the
        // number of rows.
        Cursor countCursor = context.getContentResolver().query(Provider_EquipmentAssignmentHistory.CONTENT_URI,
                new String[] { "count(*) AS count" }, null, null, null);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    /**
     * Reads only the row the cursor is on, so callers must move the cursor to its first row before
     * calling. An empty cursor gives null rather than an exception.
     */
    private static EquipmentAssignmentHistory getFromCursor(Cursor cursor){

        EquipmentAssignmentHistory item;
        if (cursor.getCount() == 0) {
            item = null;
        }
        else {
            item = new EquipmentAssignmentHistory();
            item.setEquipmentassignmenthistoryId(cursor.getInt(cursor.getColumnIndex("_id")));
            item.setEquipmentid(cursor.getInt(cursor.getColumnIndex("equipmentid")));
            item.setEmployeeid(cursor.getInt(cursor.getColumnIndex("employeeid")));
            item.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
            item.setStartdate(cursor.getLong(cursor.getColumnIndex("startdate")));
            item.setEnddate(cursor.getLong(cursor.getColumnIndex("enddate")));
            item.setProcessedout(cursor.getInt(cursor.getColumnIndex("processed_out")));
            item.setProcessedin(cursor.getInt(cursor.getColumnIndex("processed_in")));
            // The ex_enddate column is stored in the Ex_return field, the same pairing
            // getContentValue uses when writing.
            item.setEx_return(cursor.getLong(cursor.getColumnIndex("ex_enddate")));
        }
        return item;
    }

    /**
     * Every record is written with its own server id as _id, so each local row keeps the same key
     * the server uses.
     */
    private static ContentValues getContentValue(EquipmentAssignmentHistory item){
        ContentValues values = new ContentValues();
        values.put("_id", item.getEquipmentassignmenthistoryId());
        values.put("equipmentid", item.getEquipmentid());
        values.put("employeeid", item.getEmployeeid());
        values.put("projectid", item.getProjectid());
        values.put("startdate", item.getStartdate());
        values.put("enddate", item.getEnddate());
        values.put("processed_out", item.getProcessedout());
        values.put("processed_in", item.getProcessedin());
        values.put("ex_enddate", item.getEx_return());
        return values;
    }

    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Provider_EquipmentAssignmentHistory.CONTENT_URI, null, null);
    }

    public static int deleteExceptIDS(Context context, ArrayList<String> ids) {

        // For ids "3", "7" and "12" this builds "_id NOT IN (3, 7, 12)". The values come from
        // integer ids, so they are left unquoted.
        String selection = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
        return context.getContentResolver().delete(Provider_EquipmentAssignmentHistory.CONTENT_URI, selection, null);
    }

    public static EquipmentAssignmentHistory getID(Context context, int equipmentassignmenthistoryId) {
        Cursor cursor;
        EquipmentAssignmentHistory item;
        // The id is appended to the table URI, so id 42 queries CONTENT_URI/42 with no extra
        // selection.
        cursor = context.getContentResolver().query(ContentUris.withAppendedId(Provider_EquipmentAssignmentHistory.CONTENT_URI, equipmentassignmenthistoryId), null, null, null, null);
        if (cursor != null){
            cursor.moveToFirst();
            item = getFromCursor(cursor);
            cursor.close();
        }
        else{
            item = null;
        }

        return item;
    }

    /**
     * Sorting by startdate descending puts this equipment's most recent assignment first, and
     * getFromCursor reads only that first row. The result is null when the equipment has no
     * history.
     */
    public static EquipmentAssignmentHistory getEQLast(Context context, int equipmentid) {
        Cursor cursor;
        EquipmentAssignmentHistory item;

        String selection;
        selection = "equipmentid='"+ equipmentid + "'";
        cursor = context.getContentResolver().query(Provider_EquipmentAssignmentHistory.CONTENT_URI, null, selection, null, "startdate DESC");

        if (cursor != null){
            cursor.moveToFirst();
            item = getFromCursor(cursor);
            cursor.close();
        }
        else{
            item = null;
        }

        return item;
    }

    public static EquipmentAssignmentHistory getEquipmentHistory(Context context, int equipmenthistoryid) {
        Cursor cursor;
        EquipmentAssignmentHistory item;

        String selection;
        // Looks up the same row as getID, but through a selection on _id over the whole table
        // instead of an id-appended URI.
        selection = "_id=\"" + equipmenthistoryid + "\"";
        cursor = context.getContentResolver().query(Provider_EquipmentAssignmentHistory.CONTENT_URI, null, selection, null, null);

        if (cursor != null){
            cursor.moveToFirst();
            item = getFromCursor(cursor);
            cursor.close();
        }
        else{
            item = null;
        }

        return item;
    }

}

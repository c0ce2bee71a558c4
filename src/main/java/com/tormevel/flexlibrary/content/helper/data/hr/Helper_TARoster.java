/*
 * Downloads roster rows from the sync service page by page, or loads them from a JSON string, and
 * stores them through the roster content provider. doSync posts a request, turns each returned
 * file's JSON into a TARoster, and bulk-inserts the page through insertList and insertFullList. It
 * then moves the request's update date forward and repeats while the response reports more pages.
 * After a successful run it updates the SyncMaster times and writes a history row. The static
 * helpers map rows to and from ContentValues, count rows, delete rows and look up single rows.
 */
package com.tormevel.flexlibrary.content.helper.data.hr;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.hr.TARoster;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.hr.Provider_TARoster;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_TARoster  implements Helper_Base {
    public static String TAG = Helper_TARoster.class.getSimpleName();

    //SYNC: Iterative download
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history,Boolean cleanSync) throws Exception {
        // Becomes true only when the last response had result 1; together with continueSync it
        // decides whether the sync times are advanced.
        boolean result = false;
        boolean continueSync = true;
        // Counts every parsed file across all pages; the count goes to history even when the run
        // fails.
        int reqCount = 0;

        SyncPull request = new SyncPull();
        SyncPull.Request reqAction = request.new Request();
        reqAction.setAction("download");
        reqAction.setType("ta_roster");
        reqAction.setRecordCount(200);
        // The last sync time is kept in milliseconds but is sent in seconds, e.g. 5000 ms becomes
        // 5.
        reqAction.setUpdatedate(sync.getLastsync() / 1000);  //milliseconds to seconds
        reqAction.setNewSync(true);
        Long timestamp = 0L;

        // A clean sync, or a last sync under 1000 ms (which divides down to 0), sends 1 instead of
        // 0.
        if (cleanSync || (reqAction.getUpdatedate() == 0)){
            reqAction.setUpdatedate(1L);
        }
        try {
            ArrayList<TARoster> dataList = new ArrayList<>();
            // The table is emptied before the first request, so if a later request fails the table
            // stays empty or holds only the pages already received.
            if (cleanSync) {
                deleteAllRows(context);
            }

            do {
                // Taken before each request, so the value saved as lastsync is the start time of
                // the final page request.
                timestamp = System.currentTimeMillis();
                // Both flags are reset on each pass, so a null response or an unhandled result
                // code ends the loop with result false and no sync time update.
                continueSync = false;
                result = false;

                SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
                if (syncReponse != null) {
                    switch (syncReponse.getResult()) {
                        case 1://Success
                            result = true;
                            dataList = new ArrayList<>();

                            if (syncReponse != null && syncReponse.getResult() == 1) {
                                TARoster status = null;
                                // The server's "more" flag alone decides whether another page is
                                // requested.
                                continueSync = syncReponse.isMore();

                                for (SyncPull.Files file : syncReponse.getFiles()) {
                                    // Each file's data field holds the JSON of one roster record.
                                    status = new Gson().fromJson(file.getData(), TARoster.class);
                                    dataList.add(status);
                                    reqCount++;
                                }
                                if (dataList.size() > 0) {
                                    insertList(context, dataList);
                                }
                                dataList.clear();

                                // After the first page the request is no longer marked new, and it
                                // resumes from the update time the server returned.
                                reqAction.setNewSync(false);
                                reqAction.setUpdatedate(syncReponse.getUpdateTime());
                                result = true;
                            }


                       break;

                        // Empties the table and asks again for every record; after a full request it ends the loop.
                        case 99053:
                            // Result stays false in this branch, so if the loop ends here the sync
                            // times are not saved.
                            deleteAllRows(context);
                            continueSync = reqAction.askAgainForEveryRecord();
                            break;

                    }
                }
            } while (continueSync);

        } catch (Exception e) {
            throw e;
        }

        // A thrown exception is rethrown above and skips all of this, including the history row.
        history.setRecords(reqCount);
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        // Success needs a good final response with no pages left; e.g. timestamp 10000 and
        // frequency 3600000 give a next sync of 3610000.
        if (result && !continueSync){
            //update sync times and periodically clean the history logs
            history.setResult(1);
            sync.setLastsync(timestamp);
            sync.setNextsync(timestamp + sync.getFrequency());
            // Counts successful syncs; when the count goes from 100 to 101 it resets to 0 and the
            // history for this sync name is trimmed.
            sync.setReset(sync.getReset()+1);
            if (sync.getReset() > 100){
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            Helper_Sync.saveSync(context, sync);

        }
        // The history row is written on both success and failure, with the result set to 1 only on
        // success.
        Helper_SyncHistory.insert(context, history);

    }


    //SYNC: Initial load from file data
    public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
       Boolean result = false;

        try {
            int reqCount = 0;
            ArrayList<TARoster> dataList = new ArrayList<>();

            // The whole file is one JSON array of files, parsed in a single pass with no paging; a
            // null parse leaves result false.
            SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);
            if (syncReponse != null ) {
                result = true;
                dataList = new ArrayList<>();

                TARoster status = null;

                for (SyncPull.Files file : syncReponse) {
                    status = new Gson().fromJson(file.getData(), TARoster.class);
                    dataList.add(status);
                    reqCount++;
                }
                if (dataList.size() > 0) {
                    insertList(context, dataList);
                }
                dataList.clear();
            }
        } catch (Exception e) {
            throw e;
        }

        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));


        // Unlike doSync, this writes no history row.
        if (result){
            //update sync times and periodically clean the history logs
            sync.setLastsync(System.currentTimeMillis());
            // A second clock read is used here, so nextsync can be a few milliseconds later than
            // lastsync plus the frequency.
            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
            sync.setReset(sync.getReset()+1);
            if (sync.getReset() > 100){
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            Helper_Sync.saveSync(context, sync);
        }

    }


    @Override
    public boolean insertList(Context context, ArrayList dataList) {
        TARoster[] grouplist;
        // The raw list is copied into a TARoster array; an element of another type makes toArray
        // throw ArrayStoreException.
        grouplist = (TARoster[]) dataList.toArray(new TARoster[dataList.size()]);
        insertFullList(context, grouplist);
        return true;
    }

    public static void insertFullList(Context context,TARoster[] groupList) {

        // An empty array returns before the resolver is touched.
        if (groupList.length==0) {
            return;
        }

        ArrayList<ContentValues> CVList = new ArrayList<ContentValues>();
        for (TARoster q : groupList) {
            CVList.add(getContentValue(q));
        }

        // All rows go to the provider in one bulkInsert call.
        context.getContentResolver().bulkInsert(Provider_TARoster
                .CONTENT_URI, CVList.toArray(new ContentValues[CVList.size()]));

    }

    public static int totalCount(Context context) {
        // The aggregate projection yields one row whose first column is the row count.
        String[] projection = new String[] { "count(*) AS count" };
        Cursor countCursor = context.getContentResolver().query(Provider_TARoster.CONTENT_URI, projection, null, null, null);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }


    /**
     * Reads the row the cursor is already on, so callers must position it first; an empty cursor
     * gives null. The "hours" column maps to totalhours.
     */
    private static TARoster getFromCursor(Cursor cursor) {
        TARoster group = null;
        if (cursor.getCount() == 0)
            return group;
        group = new TARoster();
        group.set_id(cursor.getString(cursor.getColumnIndex("_id")));
        group.setEmployeeid(cursor.getInt(cursor.getColumnIndex("employeeid")));
        group.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
        group.setWeek(cursor.getInt(cursor.getColumnIndex("week")));
        group.setYear(cursor.getInt(cursor.getColumnIndex("year")));
        group.setMon(cursor.getString(cursor.getColumnIndex("mon")));
        group.setTue(cursor.getString(cursor.getColumnIndex("tue")));
        group.setWed(cursor.getString(cursor.getColumnIndex("wed")));
        group.setThu(cursor.getString(cursor.getColumnIndex("thu")));
        group.setFri(cursor.getString(cursor.getColumnIndex("fri")));
        group.setSat(cursor.getString(cursor.getColumnIndex("sat")));
        group.setSun(cursor.getString(cursor.getColumnIndex("sun")));
        group.setTotalhours(cursor.getDouble(cursor.getColumnIndex("hours")));
        return group;
    }


    /**
     * Uses the same column names that getFromCursor reads, so a new column must be added in both
     * places.
     */
    private static ContentValues getContentValue(TARoster q) {
        ContentValues values = new ContentValues();
        values.put("_id", q.get_id());
        values.put("employeeid", q.getEmployeeid());
        values.put("projectid", q.getProjectid());
        values.put("week", q.getWeek());
        values.put("year", q.getYear());
        values.put("mon", q.getMon());
        values.put("tue", q.getTue());
        values.put("wed", q.getWed());
        values.put("thu", q.getThu());
        values.put("fri", q.getFri());
        values.put("sat", q.getSat());
        values.put("sun", q.getSun());
        values.put("hours", q.getTotalhours());

        return values;
    }

    public static int deleteAllRows(Context context) {
        // A null selection deletes every row; the deleted count is returned.
        return context.getContentResolver().delete(Provider_TARoster.CONTENT_URI, null, null);
    }

    public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
        // The ids are joined with ", ", e.g. ["3","7"] gives "_id NOT IN (3, 7)", so every other
        // row is deleted.
        String query = "_id NOT IN ("+ util_String.implode(", ",ids.toArray(new String[ids.size()]))+")";
        return context.getContentResolver().delete(Provider_TARoster.CONTENT_URI, query, null);
    }




    public static TARoster getEmployeeWeekProject(Context context, int eid, int pid, int week, int year) {
        // The values are quoted into the selection, e.g. eid 5 and pid 2 give "employeeid ='5' AND
        // projectid='2' ...".
        String query = "employeeid ='"+eid+"' AND projectid='"+pid+"' AND week='"+week+"' AND year='"+year+"'";
        Cursor cursor = context.getContentResolver().query(Provider_TARoster.CONTENT_URI, null, query, null, null);
        TARoster g = null;
        // Returns the first matching row, or null when no row matches or the provider returns no
        // cursor.
        if (cursor != null) {
            cursor.moveToFirst();
            g = getFromCursor(cursor);
            cursor.close();
        }
        return g;
    }



}

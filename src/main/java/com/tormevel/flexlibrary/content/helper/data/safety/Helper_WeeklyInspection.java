/*
 * Keeps a local content-provider table of weekly inspections matched to a server and reads it
 * back. doSync sends download requests through util_Network.postSync for as long as the server
 * reports more pages. It turns each returned file into a WeeklyInspection with Gson and writes
 * each page through insertList, then records progress on the shared SyncMaster and SyncHistory.
 * initalSync loads the same kind of records from a JSON string passed in. getContentValue writes
 * and getHistoryFromCursor reads the same column names, so the static readers see what the sync
 * code stored; a clean sync ends by deleting rows whose ids were not returned.
 */
package com.tormevel.flexlibrary.content.helper.data.safety;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.safety.WeeklyInspection;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.safety.Provider_WeeklyInspection;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Only doSync, initalSync and insertList are instance methods; every other member is static and
 * can be called without an instance.
 */
public class Helper_WeeklyInspection implements Helper_Base{

    public static String TAG = Helper_WeeklyInspection.class.getSimpleName();

    public Helper_WeeklyInspection() {
    }

    /**
     * Pulls pages from the server until a response stops asking for more. The SyncMaster is
     * updated and saved only when the final pass succeeds, and the history always receives the
     * record count. An exception from any step is rethrown before the history is written, so a
     * failed call leaves no history row.
     */
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception{

        SyncPull pull = new SyncPull();
        SyncPull.Request reqAction = pull.new Request();
        reqAction.setAction("download");
        reqAction.setType("weeklyinspection");
        // Lastsync is stored in milliseconds but the request carries seconds: 5,000 ms is sent as
        // 5, and integer division drops any remainder.
        reqAction.setUpdatedate(sync.getLastsync() / 1000L);
        // Marks only the first request as new; it is switched off once a page has been received.
        reqAction.setNewSync(true);

        // Keeps a request from ever carrying an update date of 0: a lastsync of 999 ms divides to
        // 0 and is replaced by 1, and a clean sync always starts from 1.
        if (_cleanSync || reqAction.getUpdatedate() == 0L ) {
            reqAction.setUpdatedate(1L);
        }

        // Taken before each request, so after the loop it holds the start time of the last
        // request, and that value becomes lastsync.
        Long timestamp;
        SyncPull.SyncResponse syncReponse;
        // Both flags are cleared at the top of every pass, so only the last response decides
        // whether the sync counts as a success.
        boolean __result = false;
        // Counts items across all pages, not just the last one.
        int reqCount = 0;
        boolean continueSync = true;
        try {
            // Collects the id of every item received on any page, as strings, for the clean-sync
            // delete after the loop.
            ArrayList<String> control = new ArrayList<String>();
            do {
                timestamp = System.currentTimeMillis();
                continueSync = false;
                __result = false;
                // A null response skips the switch and leaves both flags false, which ends the
                // loop without success.
                syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
                if(syncReponse != null) {
                    switch (syncReponse.getResult()) {
                        case 1: //Success
                            __result = true;
                            ArrayList<WeeklyInspection> dataList = new ArrayList<>();
                            if(syncReponse != null){
                                if(syncReponse.getResult() == 1){
                                    // Only a result of 1 can keep the loop going. A null response or
                                    // any other result ends the sync.
                                    continueSync = syncReponse.isMore();
                                    for(SyncPull.Files file: syncReponse.getFiles()) {
                                        WeeklyInspection item = new Gson().fromJson(file.getData(), WeeklyInspection.class);
                                        control.add(item.getWeeklyinspectionId() + "");
                                        dataList.add(item);
                                        reqCount++;
                                    }
                                    if(dataList.size() > 0){
                                        // Each page is written as soon as it is parsed, so rows
                                        // from earlier pages stay stored even if a later request
                                        // throws.
                                        insertList(context, dataList);
                                    }
                                    dataList.clear();

                                    reqAction.setNewSync(false);
                                    // Each later page asks from the server's updateTime for the
                                    // previous page instead of the starting date.
                                    reqAction.setUpdatedate(syncReponse.getUpdateTime());
                                    __result = true;
                                }
                            }
                            break;
                        // This branch wipes the local table and leaves __result false, so this
                        // pass alone never counts as success. The loop runs again only if
                        // askAgainForEveryRecord returns true.
                        case 99053: // Clear all local rows
                            deleteAllRows(context);
                            continueSync = reqAction.askAgainForEveryRecord();
                            break;
                        default:
                            break;
                    }
                }
            } while (continueSync);

            // Runs only for a clean sync whose last pass succeeded and that received at least one
            // item, so deleteExceptIDS is never given an empty id list from here.
            if (_cleanSync && control.size() > 0 && __result) {
                // Delete everything except what we got back in the update
                deleteExceptIDS(context, control);
            }

        } catch (Exception ex) {
            throw ex;
        }

        // Set whether or not the sync succeeded.
        history.setRecords(reqCount);
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

        // Only a successful final pass advances the schedule; otherwise lastsync stays put and the
        // next call asks from the same point.
        if (__result && !continueSync) {
            history.setResult(1);
            sync.setLastsync(timestamp);
            // The next run is due one frequency after the last request started.
            sync.setNextsync(timestamp + sync.getFrequency());
            // Counts successful syncs. When the count reaches 101 it returns to 0 and the history
            // for this sync name is cleaned.
            sync.setReset(sync.getReset() + 1);

            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            Helper_Sync.saveSync(context, sync);
        }
        // Runs on every call that did not throw, whether or not the sync succeeded.
        Helper_SyncHistory.insert(context, history);
    }

    /**
     * Loads records from filedata, a JSON array of SyncPull.Files, without any request. If parsing
     * yields null, only the search name changes. Otherwise every item is inserted in one batch and
     * the schedule advances as in doSync, using the current time. An empty array still counts as
     * success, and no SyncHistory is written.
     */
    public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception{

        Boolean __result = false;
        int reqCount = 0;

        try {

            ArrayList<String> control = new ArrayList<String>();
            SyncPull.Files[] files = new Gson().fromJson(filedata, SyncPull.Files[].class);
            if(files != null){
                __result = true;
                ArrayList<WeeklyInspection> dataList = new ArrayList<>();
                for(SyncPull.Files file: files) {
                    WeeklyInspection item = new Gson().fromJson(file.getData(), WeeklyInspection.class);
                    control.add(item.getWeeklyinspectionId() + "");
                    dataList.add(item);
                    reqCount++;
                }
                if(dataList.size() > 0){
                    insertList(context, dataList);
                }
                dataList.clear();
            }
        } catch (Exception ex) {
            throw ex;
        }

        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

        if (__result) {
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

    @Override
    @SuppressWarnings("unchecked")
    public boolean insertList(Context context, ArrayList dataList) {
        insertHistoryList(context, (WeeklyInspection[])dataList.toArray(new WeeklyInspection[dataList.size()]));
        return true;
    }

    /**
     * An empty array returns before the resolver is touched. Otherwise each item becomes one
     * ContentValues, and all of them go to the provider in a single bulkInsert call.
     */
    public static void insertHistoryList(Context context, WeeklyInspection[] historyList) {
        if (historyList.length == 0) return;
        ContentResolver contentResolver = context.getContentResolver();

        ArrayList<ContentValues> vector = new ArrayList<>();
        for (WeeklyInspection history : historyList) {
            vector.add(getContentValue(history));
        }
        contentResolver.bulkInsert(Provider_WeeklyInspection.CONTENT_URI, vector.toArray(new ContentValues[vector.size()]));
    }

    public static int totalCount(Context context) {
        // The count(*) projection yields one row holding the count in column 0.
        Cursor countCursor = context.getContentResolver()
                .query(Provider_WeeklyInspection.CONTENT_URI,
                        new String[] { "count(*) AS count" }, null, null, null);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    /**
     * Reads whatever row the cursor is positioned on, so callers must move it first. It returns
     * null only when the cursor has no rows. Column names must match the keys in getContentValue,
     * and dateofinspection is stored under date.
     */
    private static WeeklyInspection getHistoryFromCursor(Cursor cursor) {
        WeeklyInspection item = null;
        if (cursor.getCount() == 0) {
            item = null;
        } else {
            item = new WeeklyInspection();
            item.setWeeklyinspectionId(cursor.getInt(cursor.getColumnIndex("_id")));
            item.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
            item.setDateofinspection(cursor.getLong(cursor.getColumnIndex("date")));
            item.setInspector(cursor.getInt(cursor.getColumnIndex("inspector")));
            item.setTrade(cursor.getInt(cursor.getColumnIndex("trade")));
            item.setScore(cursor.getInt(cursor.getColumnIndex("score")));
            item.setActive(cursor.getInt(cursor.getColumnIndex("active")));

        }
        return item;
    }

    /**
     * Maps one item to the column keys that getHistoryFromCursor reads back, so a column renamed
     * here must be renamed there too.
     */
    private static ContentValues getContentValue(WeeklyInspection item) {
        ContentValues values = new ContentValues();
        values.put("_id", item.getWeeklyinspectionId());
        values.put("projectid", item.getProjectid());
        values.put("date", item.getDateofinspection());
        values.put("inspector", item.getInspector());
        values.put("trade", item.getTrade());
        values.put("score", item.getScore());
        values.put("active", item.getActive());
        return values;
    }

    /**
     * A null selection removes every row; returns how many were deleted.
     */
    public static int deleteAllRows(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        return contentResolver.delete(Provider_WeeklyInspection.CONTENT_URI, null, null);
    }

    public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
        ContentResolver contentResolver = context.getContentResolver();
        // Places the given ids in a NOT IN list, so only rows whose _id appears in ids survive.
        String where = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
        return contentResolver.delete(Provider_WeeklyInspection.CONTENT_URI, where, null);
    }

    /**
     * Queries the single row at CONTENT_URI with the id appended. Returns null when no cursor
     * comes back or the cursor is empty.
     */
    public static WeeklyInspection getInspection(Context ctx, int id) {
        ContentResolver contentResolver = ctx.getContentResolver();
        Cursor dbCursor = contentResolver.query(ContentUris.withAppendedId(Provider_WeeklyInspection.CONTENT_URI, id), null, null, null, null);
        WeeklyInspection item = null;
        if (dbCursor != null) {
            dbCursor.moveToFirst();
            item = getHistoryFromCursor(dbCursor);
            dbCursor.close();
        }
        return item;
    }

    public static WeeklyInspection[] getAllProject(Context ctx, int projectId) {

        ContentResolver contentResolver = ctx.getContentResolver();

        // Keeps only active rows of the given project, newest date first.
        String where = "projectid='" + projectId + "' AND active='1'";

        String sortOrder = "date DESC";
        // Stays null only when the query returns no cursor; when no rows match, the result is an
        // empty array.
        WeeklyInspection[] historyList = null;
        WeeklyInspection item;
        Cursor cursor = contentResolver.query(Provider_WeeklyInspection.CONTENT_URI, null, where, null, sortOrder);
        if (cursor != null) {
            // Sized to the row count, so the loop fills every slot exactly once.
            historyList = new WeeklyInspection[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                item = getHistoryFromCursor(cursor);
                historyList[i] = item;
                i++;
                cursor.moveToNext();
            }
            cursor.close();
        }
        return historyList;
    }
}

/*
 * Keeps a local table of weekly questions matched to the server and reads it back in display
 * order. doSync repeats download requests of type SI_weeklyQuestions while the server reports more
 * pages. It turns each returned file into a WeeklyQuestions with Gson and writes each page through
 * insertList, and initalSync does the same from a JSON string passed in. Both advance the shared
 * SyncMaster schedule only on success, and only doSync writes a SyncHistory. getContentValue and
 * getHistoryFromCursor use the same four columns, which the static lookups getId, getIDS and
 * getAll depend on.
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
import com.tormevel.flexlibrary.content.model.data.safety.WeeklyQuestions;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.safety.Provider_WeeklyQuestions;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * doSync, initalSync and insertList need an instance; the rest are static helpers over the
 * provider.
 */
public class Helper_WeeklyQuestions implements Helper_Base{

    public static String TAG = Helper_WeeklyQuestions.class.getSimpleName();

    public Helper_WeeklyQuestions() {
    }

    /**
     * Requests pages in a loop while the server says more remain. The history gets the item count
     * and is always inserted unless an exception is rethrown. The SyncMaster schedule is saved
     * only when the final pass returned result 1.
     */
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception{

        SyncPull pull = new SyncPull();
        SyncPull.Request reqAction = pull.new Request();
        reqAction.setAction("download");
        reqAction.setType("SI_weeklyQuestions");
        // Converts milliseconds to seconds by integer division: 12,345 ms becomes 12.
        reqAction.setUpdatedate(sync.getLastsync() / 1000L);
        reqAction.setNewSync(true);

        // Replaces an update date of 0 with 1, as happens for any lastsync under 1,000 ms, and
        // always starts a clean sync from 1.
        if (_cleanSync || reqAction.getUpdatedate() == 0L ) {
            reqAction.setUpdatedate(1L);
        }

        // Recorded before each request, so after the loop it holds the start time of the final
        // request, which is saved as lastsync.
        Long timestamp;
        SyncPull.SyncResponse syncReponse;
        // Reset at the top of each pass, so success reflects only the last response.
        boolean __result = false;
        // Total items received over every page.
        int reqCount = 0;
        boolean continueSync = true;
        try {
            // Ids of all received items as strings, gathered across pages for the clean-sync
            // delete.
            ArrayList<String> control = new ArrayList<String>();
            do {
                timestamp = System.currentTimeMillis();
                continueSync = false;
                __result = false;
                // A null response falls through with both flags false and stops the loop without
                // success.
                syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
                if(syncReponse != null) {
                    switch (syncReponse.getResult()) {
                        case 1: //Success
                            __result = true;
                            ArrayList<WeeklyQuestions> dataList = new ArrayList<>();
                            if(syncReponse != null){
                                if(syncReponse.getResult() == 1){
                                    // continueSync is set only on a result of 1. A null response
                                    // or another result ends the loop.
                                    continueSync = syncReponse.isMore();
                                    for(SyncPull.Files file: syncReponse.getFiles()) {
                                        WeeklyQuestions item = new Gson().fromJson(file.getData(), WeeklyQuestions.class);
                                        control.add(item.getWeeklyinspectionsectionsId() + "");
                                        dataList.add(item);
                                        reqCount++;
                                    }
                                    if(dataList.size() > 0){
                                        // Writes each page right away, so pages stored before a
                                        // failing request stay stored.
                                        insertList(context, dataList);
                                    }
                                    dataList.clear();

                                    reqAction.setNewSync(false);
                                    // The next page asks from the updateTime the server returned,
                                    // not from the starting date.
                                    reqAction.setUpdatedate(syncReponse.getUpdateTime());
                                    __result = true;
                                }
                            }
                            break;
                        // This branch empties the local table without setting __result. The loop
                        // repeats only if askAgainForEveryRecord returns true, and a final pass
                        // that ends here is not counted as success.
                        case 99053: // Clear all local rows
                            deleteAllRows(context);
                            continueSync = reqAction.askAgainForEveryRecord();
                            break;
                        default:
                            break;
                    }
                }
            } while (continueSync);

            // Requires a clean sync, at least one received id and a successful last pass, so the
            // NOT IN list built from control is never empty when called from here.
            if (_cleanSync && control.size() > 0 && __result) {
                // Delete everything except what we got back in the update
                deleteExceptIDS(context, control);
            }

        } catch (Exception ex) {
            throw ex;
        }

        // Recorded even when the sync did not succeed.
        history.setRecords(reqCount);
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

        // Without success lastsync is unchanged, so the next sync asks again from the same date.
        if (__result && !continueSync) {
            history.setResult(1);
            sync.setLastsync(timestamp);
            sync.setNextsync(timestamp + sync.getFrequency());
            // Counts successful runs. On reaching 101 the counter drops to 0 and this sync's
            // history is cleaned.
            sync.setReset(sync.getReset() + 1);

            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            Helper_Sync.saveSync(context, sync);
        }
        // Inserted on every call that got this far, successful or not.
        Helper_SyncHistory.insert(context, history);
    }

    /**
     * Parses filedata as an array of SyncPull.Files and inserts every item in one batch, with no
     * network request and no SyncHistory. A null parse changes only the search name. Any non-null
     * array, even an empty one, sets lastsync to now, schedules the next sync and bumps the reset
     * counter.
     */
    public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception{

        Boolean __result = false;
        int reqCount = 0;

        try {

            ArrayList<String> control = new ArrayList<String>();
            SyncPull.Files[] files = new Gson().fromJson(filedata, SyncPull.Files[].class);
            if(files != null){
                __result = true;
                ArrayList<WeeklyQuestions> dataList = new ArrayList<>();
                for(SyncPull.Files file: files) {
                    WeeklyQuestions item = new Gson().fromJson(file.getData(), WeeklyQuestions.class);
                    control.add(item.getWeeklyinspectionsectionsId() + "");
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
        insertHistoryList(context, (WeeklyQuestions[])dataList.toArray(new WeeklyQuestions[dataList.size()]));
        return true;
    }

    /**
     * Does nothing for an empty array. Otherwise all items are converted and sent in one
     * bulkInsert.
     */
    public static void insertHistoryList(Context context, WeeklyQuestions[] historyList) {
        if (historyList.length == 0) return;
        ContentResolver contentResolver = context.getContentResolver();

        ArrayList<ContentValues> vector = new ArrayList<>();
        for (WeeklyQuestions history : historyList) {
            vector.add(getContentValue(history));
        }
        contentResolver.bulkInsert(Provider_WeeklyQuestions.CONTENT_URI, vector.toArray(new ContentValues[vector.size()]));
    }

    public static int totalCount(Context context) {
        // count(*) returns one row with the count in its first column.
        Cursor countCursor = context.getContentResolver()
                .query(Provider_WeeklyQuestions.CONTENT_URI,
                        new String[] { "count(*) AS count" }, null, null, null);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    /**
     * Reads the cursor's current row, so the caller must have moved it there. Returns null only if
     * the cursor holds no rows. name is read as a string and the other three columns as ints, and
     * the names must match getContentValue.
     */
    private static WeeklyQuestions getHistoryFromCursor(Cursor cursor) {
        WeeklyQuestions item = null;
        if (cursor.getCount() == 0) {
            item = null;
        } else {
            item = new WeeklyQuestions();
            item.setWeeklyinspectionsectionsId(cursor.getInt(cursor.getColumnIndex("_id")));
            item.setName(cursor.getString(cursor.getColumnIndex("name")));
            item.setDisplayorder(cursor.getInt(cursor.getColumnIndex("displayorder")));
            item.setActive(cursor.getInt(cursor.getColumnIndex("active")));
        }
        return item;
    }

    /**
     * Writes the same four keys that getHistoryFromCursor reads, with the item's id stored as _id.
     */
    private static ContentValues getContentValue(WeeklyQuestions item) {
        ContentValues values = new ContentValues();
        values.put("_id", item.getWeeklyinspectionsectionsId());
        values.put("name", item.getName());
        values.put("displayorder", item.getDisplayorder());
        values.put("active", item.getActive());
        return values;
    }

    /**
     * Passing no selection removes all rows; returns the number deleted.
     */
    public static int deleteAllRows(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        return contentResolver.delete(Provider_WeeklyQuestions.CONTENT_URI, null, null);
    }

    public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
        ContentResolver contentResolver = context.getContentResolver();
        // Keeps only rows whose _id is among ids and deletes all others.
        String where = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
        return contentResolver.delete(Provider_WeeklyQuestions.CONTENT_URI, where, null);
    }

    /**
     * Looks up one row by id appended to CONTENT_URI. Returns null if no cursor is returned or no
     * row matches.
     */
    public static WeeklyQuestions getId(Context ctx, int id) {
        ContentResolver contentResolver = ctx.getContentResolver();
        Cursor dbCursor = contentResolver.query(ContentUris.withAppendedId(Provider_WeeklyQuestions.CONTENT_URI, id), null, null, null, null);
        WeeklyQuestions item = null;
        if (dbCursor != null) {
            dbCursor.moveToFirst();
            item = getHistoryFromCursor(dbCursor);
            dbCursor.close();
        }
        return item;
    }

    /**
     * Fetches the rows whose _id is in ids, ordered by displayorder ascending. There is no active
     * filter here, unlike getAll, so inactive rows are returned too. The result is null only when
     * the query returns no cursor.
     */
    public static WeeklyQuestions[] getIDS(Context context, String[] ids) {
        ContentResolver contentResolver = context.getContentResolver();
        String where = "_id IN (" + util_String.implode(", ", ids) + ")";
        String sortOrder = "displayorder ASC";
        WeeklyQuestions[] historyList = null;
        WeeklyQuestions item;
        Cursor cursor = contentResolver.query(Provider_WeeklyQuestions.CONTENT_URI, null, where, null, sortOrder);
        if (cursor != null) {
            // One slot per row, so the loop below fills the array exactly.
            historyList = new WeeklyQuestions[cursor.getCount()];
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

    /**
     * Returns active rows only, in ascending displayorder. If no row is active the result is an
     * empty array, and it is null only when the query returns no cursor.
     */
    public static WeeklyQuestions[] getAll(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        String where = "active='1'";
        String sortOrder = "displayorder ASC";
        WeeklyQuestions[] historyList = null;
        WeeklyQuestions item;
        Cursor cursor = contentResolver.query(Provider_WeeklyQuestions.CONTENT_URI, null, where, null, sortOrder);
        if (cursor != null) {
            // Sized from the row count before the cursor is walked, so each row lands in its own
            // slot.
            historyList = new WeeklyQuestions[cursor.getCount()];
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

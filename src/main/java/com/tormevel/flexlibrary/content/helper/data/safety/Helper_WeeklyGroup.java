/*
 * Pulls weekly trade group records from the server in pages, mirrors them into the table behind
 * Provider_WeeklyGroup and serves them back as single groups, active lists and name searches.
 * doSync and initalSync both parse JSON file entries into WeeklyGroup objects and store them
 * through insertList, insertHistoryList and getContentValue. They change the shared SyncMaster
 * timing and reset counter only on success. The read methods build objects with
 * getHistoryFromCursor, which reads the columns getContentValue writes, and the list methods keep
 * only rows whose active column is '1', sorted by name without regard to case.
 */
package com.tormevel.flexlibrary.content.helper.data.safety;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.safety.WeeklyGroup;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.safety.Provider_WeeklyGroup;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_WeeklyGroup implements Helper_Base {

    public static String TAG = com.tormevel.flexlibrary.content.helper.data.safety.Helper_WeeklyGroup.class.getSimpleName();


    /**
     * continueSync starts true and only a response changes it. The loop ends on a success with
     * isMore false, on a null response or on any unlisted result code. A reset repeats the loop
     * while askAgainForEveryRecord returns true.
     */
    public void doSync(Context mContext, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean cleanSync) throws Exception {
        SyncPull.Request reqAction = new SyncPull().new Request();
        reqAction.setAction("download");
        reqAction.setType("weeklytrade");

        // Milliseconds become seconds, so a stored 7,000 becomes 7.
        reqAction.setUpdatedate(sync.getLastsync() / 1000);        // Convert to unix time

        reqAction.setNewSync(true);

        // A clean sync, or a first sync with no stored time, starts from 1.
        if (cleanSync || (reqAction.getUpdatedate() == 0)) {
            reqAction.setUpdatedate(1L);
        }


        Long timestamp;
        int reqCount = 0;
        boolean result = false;
        boolean continueSync = true;
        try {
            ArrayList<String> control = new ArrayList<String>();
            do {
                // The start time of each request; after the loop it is the start of the last one,
                // which becomes the new last-sync time.
                timestamp = System.currentTimeMillis();
                // Cleared on each pass so that only the final response decides success.
                result = false;
                SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());

                if (syncReponse != null) {

                    switch (syncReponse.getResult()) {
                        case 1:  // Success
                            result = true;

                            WeeklyGroup item;
                            ArrayList<WeeklyGroup> dataList = new ArrayList<WeeklyGroup>();

                            if (syncReponse != null && syncReponse.getResult() == 1) {
                                continueSync = syncReponse.isMore();

                                for (SyncPull.Files file : syncReponse.getFiles()) {
                                    item = new Gson().fromJson(file.getData(), WeeklyGroup.class);
                                    // Every id received is kept across pages for the clean-sync
                                    // prune below.
                                    control.add(item.getWeeklygroupsId() + "");
                                    dataList.add(item);
                                    reqCount++;
                                }

                                if (dataList.size() > 0)
                                    insertList(mContext, dataList);
                                dataList.clear();

                                // The next request continues from the server's update time instead
                                // of the original starting point.
                                reqAction.setNewSync(false);
                                reqAction.setUpdatedate(syncReponse.getUpdateTime());
                                result = true;
                            }

                            break;
                        // Local rows are wiped; whether another request follows depends on
                        // askAgainForEveryRecord.
                        case 99053: // Reset
                            deleteAllRows(mContext);
                            continueSync = reqAction.askAgainForEveryRecord();
                            break;
                        // Any other result code stops the sync as a failure.
                        default:
                            continueSync = false;
                            result = false;
                            break;
                    }
                } else {
                    continueSync = false;
                    result = false;
                }
            } while (continueSync);

            // Prunes local groups the server did not send, but only after a clean sync that
            // received at least one id and finished in success.
            if (cleanSync && control.size() > 0 && result)
                deleteExceptIDS(mContext, control);

        } catch (Exception ex) {
            // Rethrowing skips the history entry and the sync save below.
            throw ex;
        }

        history.setRecords(reqCount);

        sync.setSearchname(util_Customer.replaceVariables(mContext, sync.getDisplayname()));

        // -- Update any reshedule / frequency changes
        if (result && !continueSync) {
            history.setResult(1);
            sync.setLastsync(timestamp);
            sync.setNextsync(timestamp + sync.getFrequency());
            sync.setReset(sync.getReset() + 1);

            // The counter goes up once per success; when it passes 100 it returns to 0 and this
            // sync's history is purged.
            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(mContext, sync.getName());
            }

            Helper_Sync.saveSync(mContext, sync);
        }
        // Written whenever no exception escaped, whether or not the pull succeeded.
        Helper_SyncHistory.insert(mContext, history);
    }


    // Initial Sync pull for server side data
    public void initalSync(Context mContext, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {

        // Stores groups from filedata, a JSON array of file entries, with no network call. Any
        // non-null parse, including an empty array, counts as success and advances the last and
        // next sync times.
        Boolean result = false;

        try {

            int reqCount = 0;
            ArrayList<String> control = new ArrayList<String>();

            WeeklyGroup item;
            ArrayList<WeeklyGroup> dataList = new ArrayList<WeeklyGroup>();
            SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);


            if (syncReponse != null) {
                result = true;

                for (SyncPull.Files file : syncReponse) {
                    item = new Gson().fromJson(file.getData(), WeeklyGroup.class);
                    control.add(item.getWeeklygroupsId() + "");
                    dataList.add(item);
                    reqCount++;
                }

                if (dataList.size() > 0)
                    insertList(mContext, dataList);
                dataList.clear();

            }
        } catch (Exception ex) {
            throw ex;
        }

        sync.setSearchname(util_Customer.replaceVariables(mContext, sync.getDisplayname()));
        if (result) {
            sync.setLastsync(System.currentTimeMillis());
            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
            sync.setReset(sync.getReset() + 1);

            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(mContext, sync.getName());
            }

            Helper_Sync.saveSync(mContext, sync);
        }
    }


    /**
     * All elements must be WeeklyGroup, or the typed toArray throws; the return is always true.
     */
    @Override
    public boolean insertList(Context mContext, ArrayList dataList) {
        insertHistoryList(mContext, (WeeklyGroup[]) dataList.toArray(new WeeklyGroup[dataList.size()]));
        return true;
    }


    public static void insertHistoryList(Context mContext, WeeklyGroup[] historyList) {

        // Nothing is written for an empty array.
        if (historyList.length == 0)
            return;

        ArrayList<ContentValues> values = new ArrayList<ContentValues>();

        for (WeeklyGroup history : historyList)
            values.add(getContentValue(history));

        // One bulkInsert call carries every row.
        mContext.getContentResolver().bulkInsert(Provider_WeeklyGroup.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
    }


    /**
     * Reads the single count(*) column from the first row of the result.
     */
    public static int totalCount(Context mContext) {

        Cursor countCursor = mContext.getContentResolver().query(Provider_WeeklyGroup.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    /**
     * Looks up one group through the URI with the id appended; returns null if the cursor is null
     * or empty. No active filter is applied, so inactive groups are returned too.
     */
    public static WeeklyGroup getGroup(Context context, int id) {


        Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(Provider_WeeklyGroup.CONTENT_URI, id), null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            WeeklyGroup item = getHistoryFromCursor(cursor);
            cursor.close();
            return item;
        }
        return null;


    }

    /**
     * Returns active groups sorted by name ignoring case, so 'beta' and 'Alpha' come back as
     * 'Alpha', 'beta'. An empty result gives a zero-length array, and a null cursor gives null.
     */
    public static WeeklyGroup[] getAllWeeklyGroup(Context mContext) {

        WeeklyGroup[] results;
        String where = "active='1'";

        Cursor cursor = mContext.getContentResolver().query(Provider_WeeklyGroup.CONTENT_URI, null, where, null, "name COLLATE NOCASE ASC");
        if (cursor != null) {
            int i = 0;
            // The array is sized from the row count, so the walk below fills exactly that many
            // slots.
            results = new WeeklyGroup[cursor.getCount()];
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                results[i] = getHistoryFromCursor(cursor);
                i++;
                cursor.moveToNext();
            }
            cursor.close();


        } else {
            results = null;
        }
        return results;
    }

    /**
     * Works like getAllWeeklyGroup but keeps only names containing filter; 'pipe' becomes the
     * pattern %pipe% and matches 'Drainpipes'. A % or _ inside filter acts as a LIKE wildcard.
     */
    public static WeeklyGroup[] filterWeeklyGroup(Context mContext, String filter) {

        WeeklyGroup[] results;
        String where = "active='1'";

        where += " AND";
        where += "  ( name LIKE ? )";
        // The filter is bound as an argument rather than concatenated into the SQL
        String[] whereArgs = new String[]{"%" + filter + "%"};

        Cursor cursor = mContext.getContentResolver().query(Provider_WeeklyGroup.CONTENT_URI, null, where, whereArgs, "name COLLATE NOCASE ASC");
        if (cursor != null) {
            int i = 0;
            results = new WeeklyGroup[cursor.getCount()];
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                results[i] = getHistoryFromCursor(cursor);
                i++;
                cursor.moveToNext();
            }
            cursor.close();
        } else {
            results = null;
        }
        return results;
    }


    // Cursor move
    // --------------------------------------
    private static WeeklyGroup getHistoryFromCursor(Cursor cursor) {


        // Reads the row the cursor is already on, so callers must position it first; an empty
        // cursor gives null.
        WeeklyGroup item;

        if (cursor.getCount() == 0) {
            item = null;
        } else {
            item = new WeeklyGroup();

            item.setWeeklygroupsId(cursor.getInt(cursor
                    .getColumnIndex("_id")));

            item.setName(cursor.getString(cursor
                    .getColumnIndex("name")));

            item.setDisplayorder(cursor.getInt(cursor
                    .getColumnIndex("displayorder")));

            item.setActive(cursor.getInt(cursor
                    .getColumnIndex("active")));


        }

        return item;
    }

    /**
     * The column names match what getHistoryFromCursor reads, with _id carrying the group id.
     */
    private static ContentValues getContentValue(WeeklyGroup item) {
        ContentValues values = new ContentValues();

        values.put("_id", item.getWeeklygroupsId());
        values.put("name", item.getName());
        values.put("displayorder", item.getDisplayorder());
        values.put("active", item.getActive());

        return values;
    }


    /**
     * Deletes every row and returns the number removed.
     */
    public static int deleteAllRows(Context mContext) {
        return mContext.getContentResolver().delete(Provider_WeeklyGroup.CONTENT_URI, null, null);
    }


    public static int deleteExceptIDS(Context mContext, ArrayList<String> ids) {
        // Ids go straight into the selection, so [4, 9] becomes _id NOT IN (4, 9).
        String query = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
        return mContext.getContentResolver().delete(Provider_WeeklyGroup.CONTENT_URI, query, null);
    }

}

/*
 * Keeps a local table of quick lists (id, project id, name, display order, active flag) in step
 * with a server and reads them back. doSync requests pages from the server through util_Network
 * until no more are reported, storing each page with one bulk insert through insertList.
 * initalSync stores records from JSON supplied by the caller. Both stamp, count and save the
 * SyncMaster on success, and doSync also writes a history entry. The lookup methods query the same
 * provider URI and rebuild model objects with getFromCursor.
 */
package com.tormevel.flexlibrary.content.helper.data.stock;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.stock.STK_quicklist;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.stock.Provider_STK_quicklist;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Has no per-instance state; all quick-list rows pass through Provider_STK_quicklist.CONTENT_URI.
 */
public class Helper_STK_quicklist implements Helper_Base {
    public static String TAG = Helper_STK_quicklist.class.getSimpleName();

    public Helper_STK_quicklist() {
        super();
    }

    /**
     * Marks the run done only if the final response succeeded and reported no further page;
     * history is inserted either way unless an exception escapes. A clean sync then deletes rows
     * absent from the ids received.
     */
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
        // Trace logging only; it does not affect the sync.
        L.i("Stock","Here --- 1");

        //Add the sync request
        SyncPull syncRequest = new SyncPull();
        SyncPull.Request reqAction = syncRequest.new Request();
        reqAction.setAction("download");
        reqAction.setType("STK_quicklist");
        // Converts the stored milliseconds to seconds: a last sync of 2,500,000 ms is sent as
        // 2500.
        reqAction.setUpdatedate(sync.getLastsync() / 1000);
        reqAction.setNewSync(true);

        // Zero, or any clean sync, is replaced by 1 so the update date sent is never zero.
        if (_cleanSync || reqAction.getUpdatedate() == 0)
            reqAction.setUpdatedate(1L);

        boolean result = false;
        boolean continueSync = true;
        int reqCount = 0;
        // Reset to the current time before every request, so the final value is when the last page
        // was requested.
        Long timestamp = 0L;

        try {

            // Collects every id received in this run for the clean-sync prune.
            ArrayList<String> control = new ArrayList<String>();

            do {
                timestamp = System.currentTimeMillis();
                result = false;
                continueSync = false;
                // A null response falls through with both flags false, ending the loop without
                // marking the sync done.
                SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
                
                if (syncReponse != null) {
                    // Any result other than 1 and 99053 leaves continueSync and result false, so
                    // the loop ends and the sync is not recorded as done.
                    switch (syncReponse.getResult()) {
                        case 1:
                            result = true;
                            ArrayList<STK_quicklist> dataList = new ArrayList<STK_quicklist>();

                            // Always true here, since the case label already matched 1.
                            if (syncReponse != null && syncReponse.getResult() == 1) {

                                // The server's more flag alone decides whether another page is
                                // requested.
                                continueSync = syncReponse.isMore();

                                for (SyncPull.Files f : syncReponse.getFiles()) {
                                     STK_quicklist newQuicklist = new Gson().fromJson(f.getData(), STK_quicklist.class);
                                    L.i("Stock", "Saving " + newQuicklist.getName());
                                    // Ids are kept as strings so deleteExceptIDS can join them
                                    // into its delete clause.
                                    control.add(newQuicklist.getQuicklistId() + "");
                                    dataList.add(newQuicklist);
                                    reqCount++;
                                }

                                if (dataList.size() > 0)
                                    insertList(context, dataList);

                                dataList.clear();
                                // Follow-up requests are flagged as continuations and dated from
                                // the server's update time for the page just stored.
                                reqAction.setNewSync(false);
                                reqAction.setUpdatedate(Long.valueOf(syncReponse.getUpdateTime()));
                                result = true;

                            }
                            break;
                        case 99053:
                            // Every local row is deleted and the request object decides whether to
                            // ask again; result is left false, so only a later successful page can
                            // complete the sync.
                            deleteAllRows(context);
                            continueSync = reqAction.askAgainForEveryRecord();
                            break;
                    }
                }

            } while (continueSync);

            if (_cleanSync){
                // Requires received ids and a successful final page, so an empty or failed run
                // never prunes.
                if (control.size() > 0 && result){
                    deleteExceptIDS(context, control);
                }
            }

        } catch (Exception e) {
            throw e;
        }
        // Includes rows from every page stored, even when the run did not complete.
        history.setRecords(reqCount);

        // Updated in memory regardless of outcome; only saveSync in the success branch persists
        // it.
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

        if (result && !continueSync) {
            history.setResult(1);
            sync.setLastsync(timestamp);
            // A timestamp of 10,000 with a frequency of 60,000 schedules the next run at 70,000.
            sync.setNextsync(timestamp + sync.getFrequency());
            sync.setReset(sync.getReset() + 1);
            // After more than 100 completed syncs the counter returns to 0 and stored history for
            // this sync name is cleaned.
            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            Helper_Sync.saveSync(context, sync);
        }
        Helper_SyncHistory.insert(context, history);

    }

    /**
     * Stores quick lists parsed from a JSON array of Files without contacting the server. It
     * writes no history and deletes nothing, and it uses the current time for both stamps.
     */
    public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String fileData) throws Exception {
        Boolean result = false;

        try {
            int reqCount = 0;
            ArrayList<String> control = new ArrayList<String>();
            // A null parse leaves result false, so nothing is stored and the master is not saved.
            SyncPull.Files[] syncReponse = new Gson().fromJson(fileData, SyncPull.Files[].class);

            if (syncReponse != null) {
                // The checkpoint logs trace progress through the load and change no state.
                L.i("STK","CHeckpoint 1");
                result = true;
                ArrayList<STK_quicklist> dataList = new ArrayList<STK_quicklist>();
                for (SyncPull.Files f : syncReponse) {
                    L.i("STK","CHeckpoint 2");
                    STK_quicklist newQuicklist = new Gson().fromJson(f.getData(), STK_quicklist.class);
                    L.i("STK","CHeckpoint 3");
                    L.i("STK", "Saving " + newQuicklist.getName());
                    control.add(newQuicklist.getQuicklistId() + "");
                    dataList.add(newQuicklist);
                    reqCount++;
                }

                if (dataList.size() > 0){
                    L.i("STK","CHeckpoint 4");
                    insertList(context, dataList);
                }


                dataList.clear();

            }
        } catch (Exception e) {
            throw e;
        }
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        if (result) {
            L.i("STK","CHeckpoint 5");
            // The clock is read separately for each stamp, so the gap can exceed the frequency by
            // a few milliseconds.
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
    public boolean insertList(Context context, ArrayList dataList) {
        // Every element must be an STK_quicklist; any other type makes toArray throw
        // ArrayStoreException.
        insertHistoryList(context, (STK_quicklist[])dataList.toArray(new STK_quicklist[dataList.size()]));
        return true;
    }

    public static void insertHistoryList(Context context, STK_quicklist[] historyList) {
        // Nothing is sent to the resolver for an empty array.
        if (historyList.length == 0) return;

        ArrayList<ContentValues> values = new ArrayList<ContentValues>();

        for (STK_quicklist history : historyList) {
            values.add(getContentValue(history));
        }

        // The whole page goes in as one bulkInsert, with the server's list id as _id.
        context.getContentResolver().bulkInsert(Provider_STK_quicklist.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
    }

    public static int totalCount(Context context) {
        // Reads the single count(*) column from the first row.
        Cursor c = context.getContentResolver().query(Provider_STK_quicklist.CONTENT_URI, new String[] { "count(*) AS count" }, null, null, null);
        c.moveToFirst();
        int count = c.getInt(0);
        c.close();
        return count;
    }

    private static STK_quicklist getFromCursor(Cursor curHistory) {
        // Tests the cursor's total row count, not its position, so callers must move to a row
        // first; no rows gives null.
        if (curHistory.getCount() == 0) return null;

        STK_quicklist quicklist = new STK_quicklist();
        // _id carries the quick-list id, mirroring getContentValue.
        quicklist.setQuicklistId(curHistory.getInt(curHistory.getColumnIndex("_id")));
        quicklist.setProjectid(curHistory.getInt(curHistory.getColumnIndex("projectid")));
        quicklist.setName(curHistory.getString(curHistory.getColumnIndex("name")));
        quicklist.setDisplayorder(curHistory.getInt(curHistory.getColumnIndex("displayorder")));
        quicklist.setActive(curHistory.getInt(curHistory.getColumnIndex("active")));
        return quicklist;
    }

    /**
     * Reverse of getFromCursor; both must list the same columns.
     */
    private static ContentValues getContentValue(STK_quicklist quicklist) {
        ContentValues value = new ContentValues();
        value.put("_id", quicklist.getQuicklistId());
        value.put("projectid", quicklist.getProjectid());
        value.put("name", quicklist.getName());
        value.put("displayorder", quicklist.getDisplayorder());
        value.put("active", quicklist.getActive());
        return value;
    }

    public static int deleteAllRows(Context context) {
        return context.getContentResolver()
                .delete(Provider_STK_quicklist.CONTENT_URI,
                        null, null);
    }

    /**
     * Removes every row whose _id is outside the given list; ids are inserted into the clause as
     * text, so they must be numeric strings like those doSync collects.
     */
    public static int deleteExceptIDS(Context context, ArrayList<String> IDlist) {

        String idList = util_String.implode(", ", IDlist.toArray(new String[IDlist.size()]));

        String where = "_id NOT IN (" + idList + ")";

        return context.getContentResolver()
                .delete(Provider_STK_quicklist.CONTENT_URI,
                        where, null);
    }

    public static STK_quicklist getList(Context context, int listID) {
        STK_quicklist item = null;

        // Appends listID to the content URI for a single-row query; null when there is no cursor
        // or no matching row.
        Cursor read = context.getContentResolver().query(ContentUris.withAppendedId(Provider_STK_quicklist.CONTENT_URI, listID), null, null, null, null);
        if (read != null) {
            read.moveToFirst();
            item = getFromCursor(read);
            read.close();
        }
        return item;
    }

    public static STK_quicklist getGroupbyName(Context context, String name) {
        STK_quicklist item = null;

        // Name is bound as an argument so quotes in it cannot alter the query
        String selection = "name=?";

        // Only the first matching row is returned when several lists share a name; null when none
        // match.
        Cursor read = context.getContentResolver().query(Provider_STK_quicklist.CONTENT_URI, null, selection, new String[] { String.valueOf(name) }, null);
        if (read != null) {
            read.moveToFirst();
            item = getFromCursor(read);
            read.close();
        }
        return item;
    }

    public static STK_quicklist[] getAll(Context context) {

        // Active lists in display order; the array length is the cursor count, and null means the
        // provider gave no cursor.
        String selection = "active='1'";
        String sort = "displayorder ASC";

        Cursor read = context.getContentResolver().query(Provider_STK_quicklist.CONTENT_URI, null, selection, null, sort);
        if (read != null) {
            STK_quicklist[] itemList = new STK_quicklist[read.getCount()];
            int i = 0;
            read.moveToFirst();

            while (!read.isAfterLast()) {
                itemList[i] = getFromCursor(read);
                i++;
                read.moveToNext();
            }
            read.close();
            return itemList;
        }
        return null;
    }

}

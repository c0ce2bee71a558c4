/*
 * Keeps a local table of quick items (id, list id, product id, display order, active flag) in step
 * with a server and reads it back. doSync posts download requests through util_Network in a loop,
 * one page per request, until the response reports no more pages. Each page goes through
 * insertList to a single bulk insert on the provider. initalSync loads the same records from JSON
 * already in hand. Both then stamp the SyncMaster's last and next sync times, bump its reset
 * counter and save it, and the static readers map provider rows back to model objects through
 * getFromCursor.
 */
package com.tormevel.flexlibrary.content.helper.data.stock;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.stock.STK_quickitems;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.stock.Provider_STK_quickitems;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Holds no per-instance state; quick-item rows are read and written only through
 * Provider_STK_quickitems.CONTENT_URI.
 */
public class Helper_STK_quickitems implements Helper_Base {
    public static String TAG = Helper_STK_quickitems.class.getSimpleName();

    public Helper_STK_quickitems() {
        super();
    }

    /**
     * Records the outcome in history whenever no exception escapes, but advances and saves the
     * sync master only when the last response succeeded and asked for no further page. With
     * _cleanSync set, local rows the server did not send in this run are removed afterwards.
     */
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
        //Add the sync request
        SyncPull syncRequest = new SyncPull();
        SyncPull.Request reqAction = syncRequest.new Request();
        reqAction.setAction("download");
        reqAction.setType("STK_quickitems");
        // The last sync is held in milliseconds, but the request carries seconds: 1,234,000 ms
        // becomes 1234.
        reqAction.setUpdatedate(sync.getLastsync() / 1000);
        reqAction.setNewSync(true);

        // A zero update date, from a master never synced or last synced under a second after the
        // epoch, becomes 1, so a request never carries zero; a clean sync always starts from 1.
        if (_cleanSync || reqAction.getUpdatedate() == 0)
            reqAction.setUpdatedate(1L);

        boolean result = false;
        boolean continueSync = true;
        int reqCount = 0;
        // Taken before each request, so the saved last sync time is when the final page was
        // requested, not when it was stored.
        Long timestamp = 0L;

        try {

            // Ids of every row received across all pages, used only by the clean-sync prune below.
            ArrayList<String> control = new ArrayList<String>();

            do {
                timestamp = System.currentTimeMillis();
                continueSync = false;
                result = false;
                // A null response skips the switch with both flags false, so the loop ends and the
                // sync is not marked done.
                SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());

                if (syncReponse != null) {
                    // Any result other than 1 and 99053 leaves continueSync false, so the
                    // loop ends.
                    switch (syncReponse.getResult()) {
                        case 1:
                            result = true;
                            ArrayList<STK_quickitems> dataList = new ArrayList<STK_quickitems>();

                            // Repeats the case label's check, so it always holds here.
                            if (syncReponse != null && syncReponse.getResult() == 1) {

                                continueSync = syncReponse.isMore();

                                for (SyncPull.Files f : syncReponse.getFiles()) {
                                    STK_quickitems newQuickitems = new Gson().fromJson(f.getData(), STK_quickitems.class);
                                    // Kept as text so the ids can be joined into the delete clause
                                    // of deleteExceptIDS.
                                    control.add(newQuickitems.getQuickitemsId() + "");
                                    dataList.add(newQuickitems);
                                    reqCount++;
                                }

                                if (dataList.size() > 0)
                                    insertList(context, dataList);

                                dataList.clear();
                                // Later requests are sent as continuations, dated from the update
                                // time the server returned rather than from the master's last
                                // sync.
                                reqAction.setNewSync(false);
                                reqAction.setUpdatedate(Long.valueOf(syncReponse.getUpdateTime()));
                                result = true;

                            }
                            break;
                        case 99053:
                            // All local rows are wiped and the request object decides whether to
                            // ask again; result stays false, so a later successful page is still
                            // needed for the sync to count.
                            deleteAllRows(context);
                            continueSync = reqAction.askAgainForEveryRecord();
                            break;
                    }
                }

            } while (continueSync);

            if (_cleanSync){
                // Pruning needs at least one received id and a successful final page, so a failed
                // run never deletes rows.
                if (control.size() > 0 && result){
                    deleteExceptIDS(context, control);
                }
            }

        } catch (Exception e) {
            throw e;
        }
        // Counts every row received, including pages stored before a failed final response.
        history.setRecords(reqCount);

        // Set on the in-memory master even on failure, but persisted only by saveSync below.
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

        if (result && !continueSync) {
            history.setResult(1);
            sync.setLastsync(timestamp);
            // Next run is due one frequency after the request time: a timestamp of 10,000 with
            // frequency 60,000 gives 70,000.
            sync.setNextsync(timestamp + sync.getFrequency());
            // Each completed sync bumps the counter; once it passes 100 it returns to 0 and stored
            // history for this sync name is cleaned.
            sync.setReset(sync.getReset() + 1);
            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            Helper_Sync.saveSync(context, sync);
        }
        Helper_SyncHistory.insert(context, history);

    }

    /**
     * Loads quick items from a JSON array of Files without any network request. Unlike doSync it
     * writes no history entry, does not prune, and stamps the master with the current time.
     */
    public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String fileData) throws Exception {
        Boolean result = false;

        try {
            int reqCount = 0;
            ArrayList<String> control = new ArrayList<String>();
            // If Gson yields null, result stays false and the master is neither stamped nor saved.
            SyncPull.Files[] syncReponse = new Gson().fromJson(fileData, SyncPull.Files[].class);

            if (syncReponse != null) {
                result = true;
                ArrayList<STK_quickitems> dataList = new ArrayList<STK_quickitems>();
                for (SyncPull.Files f : syncReponse) {
                    STK_quickitems newQuickitems = new Gson().fromJson(f.getData(), STK_quickitems.class);
                    control.add(newQuickitems.getQuickitemsId() + "");
                    dataList.add(newQuickitems);
                    reqCount++;
                }

                if (dataList.size() > 0)
                    insertList(context, dataList);

                dataList.clear();

            }
        } catch (Exception e) {
            throw e;
        }
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        if (result) {

            // The clock is read twice, so the next sync can land a few milliseconds past last sync
            // plus frequency.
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
        // The raw list must hold only STK_quickitems; toArray into this array type throws
        // ArrayStoreException for any other element.
        insertHistoryList(context, (STK_quickitems[])dataList.toArray(new STK_quickitems[dataList.size()]));
        return true;
    }

    public static void insertHistoryList(Context context, STK_quickitems[] historyList) {
        // An empty array returns before the resolver is touched.
        if (historyList.length == 0) return;

        ArrayList<ContentValues> values = new ArrayList<ContentValues>();

        for (STK_quickitems history : historyList) {
            values.add(getContentValue(history));
        }

        // One bulkInsert for the whole page, with server ids stored as _id.
        context.getContentResolver().bulkInsert(Provider_STK_quickitems.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
    }

    public static int totalCount(Context context) {
        // Projects a single count(*) column, read from index 0 of the first row.
        Cursor c = context.getContentResolver().query(Provider_STK_quickitems.CONTENT_URI, new String[] { "count(*) AS count" }, null, null, null);
        c.moveToFirst();
        int count = c.getInt(0);
        c.close();
        return count;
    }

    private static STK_quickitems getFromCursor(Cursor curHistory) {
        // Tests the cursor's total count, not its position; callers move to the row first, and an
        // empty cursor yields null.
        if (curHistory.getCount() == 0) return null;

        STK_quickitems quickitems = new STK_quickitems();
        quickitems.setQuickitemsId(curHistory.getInt(curHistory.getColumnIndex("_id")));
        quickitems.setListid(curHistory.getInt(curHistory.getColumnIndex("listid")));
        quickitems.setProductid(curHistory.getInt(curHistory.getColumnIndex("productid")));
        quickitems.setDisplayorder(curHistory.getInt(curHistory.getColumnIndex("displayorder")));
        quickitems.setActive(curHistory.getInt(curHistory.getColumnIndex("active")));
        return quickitems;
    }

    /**
     * Column mapping is the reverse of getFromCursor; a column added to one needs adding to the
     * other.
     */
    private static ContentValues getContentValue(STK_quickitems quickitems) {
        ContentValues value = new ContentValues();
        value.put("_id", quickitems.getQuickitemsId());
        value.put("listid", quickitems.getListid());
        value.put("productid", quickitems.getProductid());
        value.put("displayorder", quickitems.getDisplayorder());
        value.put("active", quickitems.getActive());
        return value;
    }

    public static int deleteAllRows(Context context) {
        return context.getContentResolver()
                .delete(Provider_STK_quickitems.CONTENT_URI,
                        null, null);
    }

    /**
     * Deletes every row whose _id is not among the given ids; the ids are written into the clause
     * as text, so they must be numeric strings like those built in doSync.
     */
    public static int deleteExceptIDS(Context context, ArrayList<String> IDlist) {

        String idList = util_String.implode(", ", IDlist.toArray(new String[IDlist.size()]));

        String where = "_id NOT IN (" + idList + ")";

        return context.getContentResolver()
                .delete(Provider_STK_quickitems.CONTENT_URI,
                        where, null);
    }

    public static STK_quickitems getItem(Context context, int itemID) {
        STK_quickitems item = null;

        // Queries the single-row URI made by appending itemID; returns null when the provider
        // gives no cursor or no such row exists.
        Cursor read = context.getContentResolver().query(ContentUris.withAppendedId(Provider_STK_quickitems.CONTENT_URI, itemID), null, null, null, null);
        if (read != null) {
            read.moveToFirst();
            item = getFromCursor(read);
            read.close();
        }
        return item;
    }

    public static STK_quickitems[] getAllActive(Context context) {

        // Only active rows, in display order; the array is sized from the cursor count, and null
        // means the provider returned no cursor.
        String selection = "active='1'";
        String sort = "displayorder ASC";

        Cursor read = context.getContentResolver().query(Provider_STK_quickitems.CONTENT_URI, null, selection, null, sort);
        if (read != null) {
            STK_quickitems[] itemList = new STK_quickitems[read.getCount()];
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

    public static String[] getAllItemsForListID(Context context, int listID) {

        // Returns product ids as strings for the active items of one list, in display order;
        // listID is an int, so the quoted value is always digits.
        String selection = "active='1' AND listid='" + listID + "'";
        String sort = "displayorder ASC";

        Cursor read = context.getContentResolver().query(Provider_STK_quickitems.CONTENT_URI, null, selection, null, sort);
        if (read != null) {
            String[] itemList = new String[read.getCount()];
            int i = 0;
            read.moveToFirst();

            while (!read.isAfterLast()) {
                itemList[i] = read.getString(read.getColumnIndex("productid"));
                i++;
                read.moveToNext();
            }
            read.close();
            return itemList;
        }
        return null;
    }

}

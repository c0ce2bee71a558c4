/*
 * Keeps a local content-provider table of stock groups (id, name, display order, active flag, part
 * number) in step with a server, and offers lookups on it. doSync sends the stored last sync time
 * as an update date through util_Network.postSync. It inserts each returned page and updates the
 * shared SyncMaster and SyncHistory. initalSync loads records from a JSON string instead. Both
 * write through insertList and getContentValue, while getGroup, getGroupbyName, getAll and
 * getAllFilter query the table and rebuild items with getFromCursor. Row _ID equals the server's
 * stockgroupId, which deleteExceptIDS relies on to drop groups the server no longer sends.
 */
package com.tormevel.flexlibrary.content.helper.data.stock;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.stock.Stock_Groups;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.stock.Provider_StockGroups;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_StockGroups implements Helper_Base {
    public static String TAG = Helper_StockGroups.class.getSimpleName();

    // syncing functions
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
        SyncPull.Request reqAction = new SyncPull().new Request();
        reqAction.setAction("download");
        reqAction.setType("stockgroups");
        // The stored last sync is in milliseconds and the request wants seconds: 5000 ms becomes
        // 5.
        reqAction.setUpdatedate(sync.getLastsync() / 1000);
        reqAction.setNewSync(true);

        // A clean sync, or a lastsync under 1000 ms (which divides down to 0), asks from update
        // date 1.
        if (_cleanSync || reqAction.getUpdatedate()==0) reqAction.setUpdatedate((long)1);

        // more is not cleared at the top of each pass; only case 1, case 99053 and the default
        // case change it.
        Boolean more = true;
        Boolean result = false;
        int reqCount=0;
        Long timestamp;

        try {
            ArrayList<String> control = new ArrayList<String>();
            do  {
                // Taken before each request, so lastsync ends up as the start time of the final
                // request.
                timestamp = System.currentTimeMillis();
                String json = new Gson().toJson(reqAction);
                result = false;
                SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, json, reqAction.getQueueid());
                // A null response leaves the loop at once with result false, so the run is not
                // counted as a success whatever more holds.
                if (syncReponse == null) break;

                if (syncReponse != null) {
                    switch (syncReponse.getResult()) {
                        case 1:
                            result = true;
                            ArrayList<Stock_Groups> dataList = new ArrayList<Stock_Groups>();

                            if (syncReponse!=null) {
                                if (syncReponse.getResult()==1) {
                                    more = syncReponse.isMore();
                                    for (SyncPull.Files file : syncReponse.getFiles()) {
                                        Stock_Groups item = new Gson().fromJson(file.getData(), Stock_Groups.class);
                                        // Ids from every page are gathered so a clean sync can
                                        // delete local groups not received.
                                        control.add("" + item.getStockgroupId());
                                        dataList.add(item);
                                        ++reqCount;
                                    }
                                    // Each page is stored on arrival, so rows from earlier pages
                                    // remain if a later request throws.
                                    if (dataList.size() > 0) insertList(context, dataList);
                                    dataList.clear();
                                    // Following pages carry on from the server's update time and
                                    // are no longer flagged as a new sync.
                                    reqAction.setNewSync(false);
                                    reqAction.setUpdatedate(syncReponse.getUpdateTime());
                                    result = true;
                                }

                            }
                            break;

                        // Empties the table and asks again for every record; after a full request it ends the loop.
                        case 99053: {
                            deleteAllRows(context);
                            more = reqAction.askAgainForEveryRecord();
                            break;
                        }
                        default:
                            // Any other result code marks the run as failed and stops paging.
                            result = false;
                            more = false;
                            break;
                    }
                }
            }
            while (more);
            // The last response must have been a success and at least one id must have arrived, so
            // the NOT IN list is never empty.
            if (_cleanSync && control.size()>0 && result) {
                deleteExceptIDS(context, control);
            }
        } catch(Exception e) {throw e;}
        // reqCount is the number of records over all pages and is stored even for a failed run.
        history.setRecords(reqCount);

        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        // Only a run whose last response was result 1 with no more pages moves lastsync forward;
        // otherwise the next run repeats from the same date.
        if (result  && !more) {
            history.setResult(1);
            
            sync.setLastsync(timestamp);
            // Example: timestamp 10000 and frequency 3600000 give nextsync 3610000.
            sync.setNextsync(timestamp + sync.getFrequency());
            sync.setReset(sync.getReset() + 1);
            // The counter rises by one per success; when it passes 100 it returns to 0 and this
            // sync name's history is cleaned.
            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            Helper_Sync.saveSync(context, sync);
        }

        // A history row is written for every run that does not throw, failed runs included.
        Helper_SyncHistory.insert(context, history);
    }

    // syncing functions
    public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
        // No network call is made; filedata must be a JSON array of SyncPull.Files whose data
        // fields each hold one group.
        Boolean result = false;

        try  {
            int reqCount = 0;
            ArrayList<String> control = new ArrayList<String>();
            // Gson returns null for null or empty filedata, so no rows are inserted and the sync
            // record is left unchanged.
            SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);

            if (syncReponse != null) {
                result = true;
                ArrayList<Stock_Groups> dataList = new ArrayList<Stock_Groups>();
                for (SyncPull.Files file : syncReponse) {
                    Stock_Groups item = new Gson().fromJson(file.getData(), Stock_Groups.class);
                    control.add("" + item.getStockgroupId());
                    dataList.add(item);
                    ++reqCount;
                }
                if (dataList.size() > 0) insertList(context, dataList);
                dataList.clear();
            }
        } catch(Exception e) {throw e;}

        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        // Success only means filedata parsed; an empty array still moves lastsync to the current
        // time.
        if (result) {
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
        // dataList must hold only Stock_Groups objects, or toArray throws ArrayStoreException. The
        // method always returns true.
        Stock_Groups[] array = (Stock_Groups[])dataList.toArray(new Stock_Groups[dataList.size()]);
        Helper_StockGroups.insertHistoryList(context, array);
        return true;
    }

    public static void insertHistoryList(Context context, Stock_Groups[] historyList) {
        // An empty array returns before the provider is called.
        if (historyList.length==0) return;

        ArrayList<ContentValues> list = new ArrayList<ContentValues>();

        for (Stock_Groups item : historyList) {
            ContentValues cvs = getContentValue(item);
            list.add(cvs);

        }

        // All groups go to the provider in one bulkInsert call; handling of an _ID already present
        // is left to Provider_StockGroups.
        context.getContentResolver().bulkInsert(
                Provider_StockGroups.CONTENT_URI,
                list.toArray(new ContentValues[list.size()])
        );
    }

    // db functions
    public static int totalCount(Context context) {
        Cursor cursor = context.getContentResolver().query(
                Provider_StockGroups.CONTENT_URI,
                new String[]{"count(*) AS count"},
                null, null, null);
        cursor.moveToFirst();
        // Column 0 of the single row a count(*) query returns holds the count.
        int result = cursor.getInt(0);
        cursor.close();
        return result;
    }

    // support functions
    private static Stock_Groups getFromCursor(Cursor cursor) {
        Stock_Groups item = null;
        // No rows gives null; otherwise the row under the cursor is read, so callers must position
        // it first.
        if (cursor.getCount() ==0) {
            return null;
        }

        item = new Stock_Groups();
        item.setStockgroupId(cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)));
        item.setName(cursor.getString(cursor.getColumnIndex("name")));
        item.setDisplayorder(cursor.getInt(cursor.getColumnIndex("displayorder")));
        item.setActive(cursor.getInt(cursor.getColumnIndex("active")));
        item.setPartno(cursor.getString(cursor.getColumnIndex("partno")));
        return item;
    }

    // just a little help
    private static ContentValues getContentValue(Stock_Groups item) {
        ContentValues cvs = new ContentValues();
        // The server's stockgroupId becomes the row _ID, which getGroup and deleteExceptIDS match
        // on.
        cvs.put(BaseColumns._ID, item.getStockgroupId());
        cvs.put("name", item.getName());
        cvs.put("displayorder", item.getDisplayorder());
        cvs.put("active", item.getActive());
        cvs.put("partno", item.getPartno());
        return cvs;
    }

    // delete all from table
    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Provider_StockGroups.CONTENT_URI, null, null);
    }

    // delete table entries with missing ids
    public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
        // Example: ids 3, 7 and 12 give _id NOT IN (3, 7, 12), deleting all other groups.
        String where = BaseColumns._ID + " NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")" ;
        return context.getContentResolver().delete(Provider_StockGroups.CONTENT_URI, where, null);
    }

    // support functions
    public static Stock_Groups getGroup(Context context, int id) {
        Cursor cursor = null;

        // Appending the id to the URI makes the provider select that one row; a missing row gives
        // null.
        cursor = context.getContentResolver().query(
                ContentUris.withAppendedId(Provider_StockGroups.CONTENT_URI, id),
                null,
                null, null, null);

        Stock_Groups result = null;
        if (cursor != null){
            cursor.moveToFirst();
            result = getFromCursor(cursor);
            cursor.close();
        }
        return result;
    }

    public static Stock_Groups getGroupbyName(Context context, String name) {
        Cursor cursor = null;

        // the name is bound as an argument instead of being concatenated into the SQL
        String wClause =  "name" + "=?";
        // String.valueOf turns a null name into the text "null", which is then searched for
        // literally.
        cursor = context.getContentResolver().query(
                Provider_StockGroups.CONTENT_URI,
                null,
                wClause ,
                new String[]{String.valueOf(name)}, null);

        Stock_Groups result = null;
        if (cursor != null){
            // If several groups share the name, only the first row returned is used.
            cursor.moveToFirst();
            result = getFromCursor(cursor);
            cursor.close();
        }
        return result;
    }

    public static Stock_Groups[] getAll(Context context) {
        Cursor cursor = null;

        // Only rows with active exactly '1' are returned, in ascending displayorder.
        String wClause = "active" + "='1'";

        cursor = context.getContentResolver().query(
                Provider_StockGroups.CONTENT_URI,
                null,
                wClause,
                null, "displayorder" + " ASC");
        Stock_Groups[] result = null;
        if (cursor != null) {

            // The array matches the row count, so no matches give an empty array; a null cursor
            // gives null.
            result = new Stock_Groups[cursor.getCount()];
            int ii = 0;

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Stock_Groups item = getFromCursor(cursor);
                result[ii++] = item;
                cursor.moveToNext();
            }
            cursor.close();
        }
        return result;
    }

    public static Stock_Groups[] getAllFilter(Context context, String filter) {
        Cursor cursor = null;

        // the filter is bound as an argument instead of being concatenated into the SQL
        String wClause = "active" + " >'0'" + " AND " ;
        // Unlike getAll, active is tested with >'0', so any active value above 0 passes, and
        // results come in no stated order.
        wClause = wClause  +  "  ( " + "name" + " LIKE ? OR "  + "partno" + " LIKE ? "  + " )";
        // Example: filter bolt gives %bolt%, matching any name or partno containing it; a % or _
        // inside filter still acts as a LIKE wildcard.
        String pattern = "%" + filter + "%";

        cursor = context.getContentResolver().query(
                Provider_StockGroups.CONTENT_URI,
                null,
                wClause,
                new String[]{pattern, pattern}, null);
        Stock_Groups[] result = null;
        if (cursor != null) {

            // As in getAll, no matches give an empty array and a null cursor gives null.
            result = new Stock_Groups[cursor.getCount()];
            int ii = 0;

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Stock_Groups item = getFromCursor(cursor);
                result[ii++] = item;
                cursor.moveToNext();
            }
            cursor.close();
        }
        return result;
    }
}

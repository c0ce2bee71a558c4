/*
 * Keeps a local content-provider table of stock-supplier links (id, subid, itemid, active) in step
 * with a server, and reads it back. doSync sends the stored last sync time as an update date
 * through util_Network.postSync and bulk-inserts each page it gets back. It records progress on
 * the shared SyncMaster and SyncHistory objects. initalSync loads the same kind of records from a
 * JSON string instead of the network. Both write through insertList and getContentValue, and the
 * read methods rebuild items with getFromCursor. Each row's _ID is the record's submaterialitemId,
 * which lets deleteExceptIDS remove rows the server did not send.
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
import com.tormevel.flexlibrary.content.model.data.stock.STK_stocksupplier;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.stock.Provider_STK_stocksupplier;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_STK_stocksupplier implements Helper_Base {
    public static String TAG = Helper_STK_stocksupplier.class.getSimpleName();

    // syncing functions
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
        SyncPull.Request reqAction = new SyncPull().new Request();
        reqAction.setAction("download");
        reqAction.setType("SUB_stocksupplier");
        // The stored last sync is in milliseconds and the request wants seconds: 5000 ms becomes
        // an update date of 5.
        reqAction.setUpdatedate(sync.getLastsync() / 1000);
        reqAction.setNewSync(true);

        // A clean sync, or a store with lastsync under 1000 ms (which divides down to 0), asks
        // from update date 1.
        if (_cleanSync || reqAction.getUpdatedate()==0) reqAction.setUpdatedate((long)1);

        Boolean more = true;
        Boolean result = false;
        int reqCount=0;
        Long timestamp;

        try {
            ArrayList<String> control = new ArrayList<String>();
            do  {
                // Taken before each request, so after the loop it holds the start time of the last
                // request, and that becomes lastsync.
                timestamp = System.currentTimeMillis();
                // Cleared on every pass, so a null response or an unhandled result code ends the
                // loop; only case 1 and case 99053 set it again.
                more = false;
                String json = new Gson().toJson(reqAction);
                result = false;
                SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, json, reqAction.getQueueid());

                if (syncReponse != null) {
                    switch (syncReponse.getResult()) {
                        case 1:
                            result = true;
                            ArrayList<STK_stocksupplier> dataList = new ArrayList<STK_stocksupplier>();

                            if (syncReponse!=null) {
                                if (syncReponse.getResult()==1) {
                                    more = syncReponse.isMore();
                                    for (SyncPull.Files file : syncReponse.getFiles()) {
                                        STK_stocksupplier item = new Gson().fromJson(file.getData(), STK_stocksupplier.class);
                                        // Ids from all pages are gathered here; after the loop a
                                        // clean sync keeps only rows whose id is in this list.
                                        control.add("" + item.getSubmaterialitemId());
                                        dataList.add(item);
                                        ++reqCount;
                                    }
                                    // Each page is written as soon as it arrives, so pages already
                                    // inserted stay in the table if a later request throws.
                                    if (dataList.size() > 0) insertList(context, dataList);
                                    dataList.clear();
                                    // Later pages carry on from the update time the server
                                    // returned and are no longer flagged as a new sync.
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
                            break;
                    }
                }
            }
            while (more);
            // The last response must have been a success. The non-empty check keeps the NOT IN
            // clause from being built with nothing inside it.
            if (_cleanSync && control.size()>0 && result) {
                deleteExceptIDS(context, control);
            }
        } catch(Exception e) {throw e;}
        // reqCount counts records over all pages and is stored whether or not the run succeeds.
        history.setRecords(reqCount);

        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        // Success needs the last response to be result 1 with no more pages; a run ending on 99053
        // or any other code leaves lastsync as it was, so the next run asks from the same date.
        if (result  && !more) {
            history.setResult(1);
            
            sync.setLastsync(timestamp);
            // Example: timestamp 10000 and frequency 3600000 give nextsync 3610000, both in the
            // same unit.
            sync.setNextsync(timestamp + sync.getFrequency());
            sync.setReset(sync.getReset() + 1);
            // Each success adds one; once the counter passes 100 it goes back to 0 and the stored
            // history for this sync name is cleaned.
            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            Helper_Sync.saveSync(context, sync);
        }

        // A history row is written for every run that does not throw; only successes set its
        // result to 1.
        Helper_SyncHistory.insert(context, history);
    }

    // syncing functions
    public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
        // No network call is made: filedata must be a JSON array of SyncPull.Files whose data
        // fields each hold one record.
        Boolean result = false;

        try  {
            int reqCount = 0;
            ArrayList<String> control = new ArrayList<String>();
            // Gson returns null for null or empty filedata, so nothing is inserted and the sync
            // record is left alone.
            SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);

            if (syncReponse != null) {
                result = true;
                ArrayList<STK_stocksupplier> dataList = new ArrayList<STK_stocksupplier>();
                for (SyncPull.Files file : syncReponse) {
                    STK_stocksupplier item = new Gson().fromJson(file.getData(), STK_stocksupplier.class);
                    control.add("" + item.getSubmaterialitemId());
                    dataList.add(item);
                    ++reqCount;
                }
                if (dataList.size() > 0) insertList(context, dataList);
                dataList.clear();
            }
        } catch(Exception e) {throw e;}

        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        // Success here only means filedata parsed; even an empty array moves lastsync to the
        // current time.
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
        // dataList must hold only STK_stocksupplier objects; any other element makes toArray throw
        // ArrayStoreException. The method always returns true.
        STK_stocksupplier[] array = (STK_stocksupplier[])dataList.toArray(new STK_stocksupplier[dataList.size()]);
        Helper_STK_stocksupplier.insertHistoryList(context, array);
        return true;
    }

    public static void insertHistoryList(Context context, STK_stocksupplier[] historyList) {
        // An empty array returns before any provider call.
        if (historyList.length==0) return;

        ArrayList<ContentValues> list = new ArrayList<ContentValues>();

        for (STK_stocksupplier item : historyList) {
            ContentValues cvs = getContentValue(item);
            list.add(cvs);

        }

        // All rows go to the provider in a single bulkInsert call; what happens to an _ID already
        // present is decided by Provider_STK_stocksupplier.
        context.getContentResolver().bulkInsert(
                Provider_STK_stocksupplier.CONTENT_URI,
                list.toArray(new ContentValues[list.size()])
        );
    }

    // db functions
    public static int totalCount(Context context) {
        Cursor cursor = context.getContentResolver().query(
                Provider_STK_stocksupplier.CONTENT_URI,
                new String[]{"count(*) AS count"},
                null, null, null);
        cursor.moveToFirst();
        // The count is read from column 0 of the first row, the only row a count(*) query returns.
        int result = cursor.getInt(0);
        cursor.close();
        return result;
    }

    // support functions
    private static STK_stocksupplier getFromCursor(Cursor cursor) {
        STK_stocksupplier item = null;
        // A cursor with no rows gives null; otherwise the caller must already have moved the
        // cursor onto the row to read.
        if (cursor.getCount() ==0) {
            return null;
        }

        item = new STK_stocksupplier();
        item.setSubmaterialitemId(cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)));
        item.setSubid(cursor.getInt(cursor.getColumnIndex("subid")));
        item.setItemid(cursor.getInt(cursor.getColumnIndex("itemid")));
        item.setActive(cursor.getInt(cursor.getColumnIndex("active")));
        return item;
    }

    // just a little help
    private static ContentValues getContentValue(STK_stocksupplier item) {
        ContentValues cvs = new ContentValues();
        // The server id is stored as the row _ID; deleteExceptIDS and getSupplier both match on
        // it.
        cvs.put(BaseColumns._ID, item.getSubmaterialitemId());
        cvs.put("subid", item.getSubid());
        cvs.put("itemid", item.getItemid());
        cvs.put("active", item.getActive());
        return cvs;
    }

    // delete all from table
    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Provider_STK_stocksupplier.CONTENT_URI, null, null);
    }

    // delete table entries with missing ids
    public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
        // Example: ids 3, 7 and 12 give _id NOT IN (3, 7, 12), deleting every other row.
        String where = BaseColumns._ID + " NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")" ;
        return context.getContentResolver().delete(Provider_STK_stocksupplier.CONTENT_URI, where, null);
    }

    // support functions
    public static STK_stocksupplier getSupplier(Context context, int id) {
        Cursor cursor = null;

        // With the id appended to the URI the provider picks out one row; if none exists
        // getFromCursor returns null.
        cursor = context.getContentResolver().query(
                ContentUris.withAppendedId(Provider_STK_stocksupplier.CONTENT_URI, id),
                null,
                null, null, null);

        STK_stocksupplier result = null;
        if (cursor != null){
            cursor.moveToFirst();
            result = getFromCursor(cursor);
            cursor.close();
        }
        return result;
    }

    public static STK_stocksupplier[] getAllActiveSuppliers(Context context, int materialID) {
        Cursor cursor = null;

        // Example: materialID 42 gives active='1' AND itemid='42'; the number is written into the
        // SQL text.
        String wClause =  "active" +"='1'" + " AND " + "itemid" +"='" + materialID + "'" ;
        cursor = context.getContentResolver().query(
                Provider_STK_stocksupplier.CONTENT_URI,
                null,
                wClause ,
                null, null);

        STK_stocksupplier[] result = null;
        if (cursor != null){

            // The array is sized to the row count, so no matches give an empty array, while a null
            // cursor gives null.
            result = new STK_stocksupplier[cursor.getCount()];
            int ii = 0;

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                STK_stocksupplier item = getFromCursor(cursor);
                result[ii++] = item;
                cursor.moveToNext();
            }

            cursor.close();
        }
        return result;
    }
}

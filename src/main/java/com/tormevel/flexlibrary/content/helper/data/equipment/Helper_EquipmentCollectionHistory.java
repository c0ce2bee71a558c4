/*
 * Keeps a local table of equipment collection history records in step with a server and reads rows
 * back from it. doSync posts paged download requests through util_Network.postSync, turns each
 * returned file's JSON into an EquipmentCollectionHistory, and passes each page to insertList,
 * which bulk-inserts them through the provider's content URI. initalSync does the same from JSON
 * already in hand, with no network request. Both then advance the passed SyncMaster's timing and
 * save it through Helper_Sync. The static query methods map rows back to objects through
 * getFromCursor, where the parentid column holds the collection id.
 */
package com.tormevel.flexlibrary.content.helper.data.equipment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.equipment.EquipmentCollectionHistory;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.equipment.Provider_EquipmentCollectionHistory;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_EquipmentCollectionHistory implements Helper_Base {

    public static String TAG = Helper_EquipmentCollectionHistory.class.getSimpleName();

    /**
     * Runs one download sync and records its outcome in history. Pages are requested until the
     * server stops reporting more. The SyncMaster is saved only when the final page succeeds,
     * while the history row is written on every run that does not throw.
     */
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {

        SyncPull.Request reqAction = (new SyncPull()).new Request();

        reqAction.setAction("download");
        reqAction.setType("eqcollectionhistory");
        // lastsync is kept in milliseconds, since it is later set from System.currentTimeMillis,
        // but the request takes seconds: 5,000 ms becomes 5.
        reqAction.setUpdatedate(sync.getLastsync() / 1000);
        reqAction.setNewSync(true);

        // A clean sync asks from 1, as does any lastsync that divides to 0. For example, 999 ms
        // gives 0 and is then raised to 1.
        if (_cleanSync || reqAction.getUpdatedate() == 0) {
            reqAction.setUpdatedate((long) 1);
        }

        Long timestamp = 0L;
        boolean result = false;
        boolean continueSync = true;
        int reqCount = 0;
        try {
            // Collects the id of every record received on every page, so a clean sync can later
            // delete the rows the server no longer sent.
            ArrayList<String> control = new ArrayList<String>();
            do {
                // Taken before each request, so after the loop it holds the start time of the last
                // request, which becomes the new lastsync.
                timestamp = System.currentTimeMillis();
                result = false;
                // Both flags are cleared on each pass. A null response, or a result code other
                // than 1 or 99053, therefore ends the loop with result false.
                continueSync = false;
                SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());

                if (syncReponse != null) {
                    switch (syncReponse.getResult()) {
                        case 1:
                            result = true;
                            ArrayList<EquipmentCollectionHistory> dataList = new ArrayList<EquipmentCollectionHistory>();
                            if (syncReponse != null && syncReponse.getResult() == 1){
                                // isMore decides whether another page is requested after this one
                                // is stored.
                                continueSync = syncReponse.isMore();

                                for (SyncPull.Files file : syncReponse.getFiles()) {
                                    EquipmentCollectionHistory item = new Gson().fromJson(file.getData(), EquipmentCollectionHistory.class);
                                    control.add(item.getEquipmentcollectionhistoryId() + "");
                                    dataList.add(item);
                                    reqCount++;
                                }
                                if (dataList.size() > 0)
                                    insertList(context, dataList);
                                dataList.clear();

                                // Later pages are no longer flagged as a new sync and start from
                                // the server's updateTime, so each request continues where the
                                // previous page ended.
                                reqAction.setNewSync(false);
                                reqAction.setUpdatedate(syncReponse.getUpdateTime());
                                result = true;
                            }
                            break;
                        // Empties the table and asks again for every record; after a full request it ends the loop.
                        case 99053:
                            Helper_EquipmentCollectionHistory.deleteAllRows(context);
                            continueSync = reqAction.askAgainForEveryRecord();
                            break;
                    }
                }
            } while (continueSync);

            // Pruning only happens on a clean sync whose last pass succeeded. The size check keeps
            // an empty NOT IN list out of the delete.
            if (_cleanSync) {
                if (control.size() > 0 && result) {
                    Helper_EquipmentCollectionHistory.deleteExceptIDS(context, control);
                }
            }

        } catch (Exception e) {
            // Rethrowing skips everything below, so neither the SyncMaster nor the history row is
            // written for a run that throws.
            throw e;
        }

        // The count covers every record received across all pages, even when the run ends without
        // success.
        history.setRecords(reqCount);
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        // Timing only advances when the last pass returned 1 and no page remains. Otherwise
        // lastsync is unchanged and the next run asks from the same date again.
        if (result) {
            if(!continueSync) {
                history.setResult(1);
                sync.setLastsync(timestamp);
                sync.setNextsync(timestamp + sync.getFrequency());
                // Counts completed syncs. Starting from 0, the 101st completion takes it to 101,
                // which is over 100, so it returns to 0 and this sync's history is cleaned.
                sync.setReset(sync.getReset() + 1);
                if (sync.getReset() > 100) {
                    sync.setReset(0);
                    Helper_SyncHistory.cleanHistory(context, sync.getName());
                }
                Helper_Sync.saveSync(context, sync);
            }
        }

        // The history row is written whether or not the sync completed. Its result is set to 1
        // only on the success path above.
        Helper_SyncHistory.insert(context, history);
    }

    /**
     * Loads records from a JSON array of files supplied by the caller instead of from the network.
     * Any array that parses counts as success, even an empty one.
     */
    public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {

        Boolean result = false;
        try {
            ArrayList<String> control = new ArrayList<String>();

            int reqCount = 0;

            // Each element's data field is itself JSON and is parsed a second time, into an
            // EquipmentCollectionHistory.
            SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);
            if (syncReponse != null) {
                result = true;
                ArrayList<EquipmentCollectionHistory> dataList = new ArrayList<EquipmentCollectionHistory>();
                for (SyncPull.Files file : syncReponse) {
                    EquipmentCollectionHistory item = new Gson().fromJson(file.getData(), EquipmentCollectionHistory.class);
                    control.add(item.getEquipmentcollectionhistoryId() + "");
                    dataList.add(item);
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
            // Unlike doSync, the time is read here after the records are stored, not before a
            // request.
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
        // The raw list is copied into a typed array. An element of another type makes toArray
        // throw ArrayStoreException before anything is inserted.
        EquipmentCollectionHistory[] historyList = (EquipmentCollectionHistory[]) dataList.toArray(new EquipmentCollectionHistory[dataList.size()]);
        insertHistoryList(context, historyList);
        return true;
    }

    // --------------------------------------------------------------------
    // Data manipulation
    // --------------------------------------------------------------------

    public static void insertHistoryList(Context context, EquipmentCollectionHistory[] _historyList) {
        // An empty array returns before any provider call is made.
        if (_historyList.length == 0)
            return;

        ArrayList<ContentValues> valuesList = new ArrayList<ContentValues>();

        for (EquipmentCollectionHistory history : _historyList) {
            ContentValues cvInsert = getContentValue(history);
            valuesList.add(cvInsert);
        }

        // All rows go to the provider in a single bulkInsert call.
        context.getContentResolver().bulkInsert(Provider_EquipmentCollectionHistory.CONTENT_URI, valuesList.toArray(new ContentValues[valuesList.size()]));
    }

    // --------------------------------------------------------------------
    // Database handlers
    // --------------------------------------------------------------------

    public static int totalCount(Context context) {
        // Asks the provider for a count(*) column and reads it from the first row.
        Cursor countCursor = context.getContentResolver().query(Provider_EquipmentCollectionHistory.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
        countCursor.moveToFirst();

        int count = countCursor.getInt(0);
        countCursor.close();

        return count;
    }

    // Creating HistoryItem
    private static EquipmentCollectionHistory getFromCursor(Cursor cursor) {

        EquipmentCollectionHistory history = null;

        // Returns null when the cursor has no rows. Otherwise it reads whichever row the cursor is
        // on, so callers must position it first.
        if (cursor.getCount() != 0) {
            history = new EquipmentCollectionHistory();

            history.setEquipmentcollectionhistoryId(cursor.getInt(cursor.getColumnIndex("_id")));
            history.setEquipmentid(cursor.getInt(cursor.getColumnIndex("equipmentid")));
            // The parentid column stores the collection id, matching the mapping in
            // getContentValue.
            history.setCollectionid(cursor.getInt(cursor.getColumnIndex("parentid")));
            history.setStartdate(cursor.getLong(cursor.getColumnIndex("startdate")));
            history.setEnddate(cursor.getLong(cursor.getColumnIndex("enddate")));

        }

        return history;
    }

    /**
     * Maps an item to the same column names that getFromCursor reads, with collectionid written as
     * parentid.
     */
    private static ContentValues getContentValue(EquipmentCollectionHistory item) {
        ContentValues cvitem = new ContentValues();
        cvitem.put("_id", item.getEquipmentcollectionhistoryId());
        cvitem.put("equipmentid", item.getEquipmentid());
        cvitem.put("parentid", item.getCollectionid());
        cvitem.put("startdate", item.getStartdate());
        cvitem.put("enddate", item.getEnddate());

        return cvitem;
    }

    public static int deleteAllRows(Context context) {
        // A null selection deletes every row. The return value is the number of rows removed.
        return context.getContentResolver().delete(Provider_EquipmentCollectionHistory.CONTENT_URI, null, null);
    }

    public static int deleteExceptIDS(Context context, ArrayList<String> uplkeyids) {
        // Builds a clause of the form _id NOT IN (...) from the ids passed to util_String.implode
        // with ", ". doSync only calls this with a non-empty list.
        String where = "_id" + " NOT IN (" + util_String.implode(", ", uplkeyids.toArray(new String[uplkeyids.size()])) + ")";
        return context.getContentResolver().delete(Provider_EquipmentCollectionHistory.CONTENT_URI, where, null);
    }

    public static EquipmentCollectionHistory getID(Context context, int id) {
        EquipmentCollectionHistory history = null;
        // The id is quoted into the selection, so id 5 gives the clause _id="5".
        String where = "_id" + "=\"" + id + "\"";
        Cursor cursor = context.getContentResolver().query(Provider_EquipmentCollectionHistory.CONTENT_URI, null, where, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            // When no row matches, getFromCursor returns null and so does this method.
            history = getFromCursor(cursor);
            cursor.close();
        }
        return history;
    }

    public static EquipmentCollectionHistory[] getParentHistory(Context context, int id) {
        EquipmentCollectionHistory[] historys = null;
        // Selects every record of the collection with this id, through the parentid column.
        String where = "parentid" + "=\"" + id + "\"";
        Cursor cursor = context.getContentResolver().query(Provider_EquipmentCollectionHistory.CONTENT_URI, null, where, null, null);
        if (cursor != null) {
            // The array is sized to the row count, so no matches give an empty array, while a null
            // cursor gives null.
            historys = new EquipmentCollectionHistory[cursor.getCount()];
            int counter = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                historys[counter] = getFromCursor(cursor);
                counter++;
                cursor.moveToNext();
            }
            cursor.close();
        }

        return historys;
    }

    public static EquipmentCollectionHistory[] getChildHistory(Context context, int id) {
        EquipmentCollectionHistory[] historys = null;
        // Selects every collection history record of one piece of equipment, by the equipmentid
        // column.
        String where = "equipmentid" + "=\"" + id + "\"";
        Cursor cursor = context.getContentResolver().query(Provider_EquipmentCollectionHistory.CONTENT_URI, null, where, null, null);
        if (cursor != null) {
            historys = new EquipmentCollectionHistory[cursor.getCount()];
            int counter = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                historys[counter] = getFromCursor(cursor);
                counter++;
                cursor.moveToNext();
            }
            cursor.close();
        }

        return historys;
    }
}

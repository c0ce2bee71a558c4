/*
 * Keeps a local table of equipment cost types in step with a server and reads single rows back.
 * doSync requests pages of "eq_costtypes" records, turns each file's JSON into an
 * Equipment_CostTypes, and stores each page through insertList and a provider bulkInsert.
 * initalSync does the same from a JSON string already in hand. Both then advance the SyncMaster's
 * timing and save it through Helper_Sync. The mapping helpers translate between objects and the
 * _id, name, displayorder and active columns.
 */
package com.tormevel.flexlibrary.content.helper.data.equipment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.equipment.Equipment_CostTypes;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.equipment.Provider_Equipment_CostTypes;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_EquipmentCostType implements Helper_Base {

    public static String TAG = Helper_EquipmentCostType.class.getSimpleName();

    /**
     * Runs one paged download of cost types. It only saves the SyncMaster when the last page
     * succeeds with nothing left to fetch, and writes the history row on every run that does not
     * throw.
     */
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
        SyncPull.Request reqAction = (new SyncPull()).new Request();

        reqAction.setAction("download");
        reqAction.setType("eq_costtypes");
        // lastsync is in milliseconds and the request wants seconds, so 5,000 becomes 5.
        reqAction.setUpdatedate(sync.getLastsync() / 1000);
        reqAction.setNewSync(true);

        // A clean sync, or a lastsync below 1,000 ms, asks from 1 rather than 0.
        if (_cleanSync || reqAction.getUpdatedate() == 0) {
            reqAction.setUpdatedate((long) 1);
        }

        Long timestamp = 0L;
        boolean result = false;
        // continueSync is not cleared at the top of each pass. The default branch and the
        // null-response branch must therefore set it to false, or the loop would repeat.
        boolean continueSync = true;
        int reqCount = 0;
        try {
            ArrayList<String> control = new ArrayList<String>();
            do {
                timestamp = System.currentTimeMillis();
                result = false;
                SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());

                if (syncReponse != null) {
                    switch (syncReponse.getResult()) {
                        case 1:
                            result = true;
                            ArrayList<Equipment_CostTypes> dataList = new ArrayList<Equipment_CostTypes>();
                            if (syncReponse != null && syncReponse.getResult() == 1) {
                                // isMore decides whether another page follows this one.
                                continueSync = syncReponse.isMore();

                                for (SyncPull.Files file : syncReponse.getFiles()) {
                                    Equipment_CostTypes item = new Gson().fromJson(file.getData(), Equipment_CostTypes.class);
                                    control.add(item.getEquipmentcostsId() + "");
                                    dataList.add(item);
                                    reqCount++;
                                }
                                if (dataList.size() > 0)
                                    insertList(context, dataList);
                                dataList.clear();

                                // Further pages drop the new-sync flag and ask from the server's
                                // updateTime.
                                reqAction.setNewSync(false);
                                reqAction.setUpdatedate(syncReponse.getUpdateTime());
                                result = true;
                            }
                            break;
                        // Empties the table and asks again for every record; after a full request it ends the loop.
                        case 99053:
                            Helper_EquipmentCostType.deleteAllRows(context);
                            continueSync = reqAction.askAgainForEveryRecord();
                            break;
                        // Any other result code ends the run as a failure.
                        default:
                            result = false;
                            continueSync = false;
                            break;
                    }
                } else {
                    result = false;
                    continueSync = false;
                }
            } while (continueSync);

            // Only a clean sync whose last pass succeeded with at least one id deletes the rows
            // the server did not send.
            if (_cleanSync) {
                if (control.size() > 0 && result) {
                    Helper_EquipmentCostType.deleteExceptIDS(context, control);
                }
            }

        } catch (Exception e) {
            throw e;
        }

        // Records the number received on all pages, even when the run fails.
        history.setRecords(reqCount);
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        if (result) {
            if (!continueSync) {
                history.setResult(1);
                sync.setLastsync(timestamp);
                sync.setNextsync(timestamp + sync.getFrequency());
                // The reset counter wraps once it passes 100, which is every 101st completed sync
                // from 0, and that sync's history is cleaned.
                sync.setReset(sync.getReset() + 1);
                if (sync.getReset() > 100) {
                    sync.setReset(0);
                    Helper_SyncHistory.cleanHistory(context, sync.getName());
                }
                Helper_Sync.saveSync(context, sync);
            }
        }

        // Written on every run that reaches this point, whether or not it succeeded.
        Helper_SyncHistory.insert(context, history);
    }

    /**
     * Imports cost types from a supplied JSON array of files, whose data fields are each parsed
     * again. A parsed array, even an empty one, counts as success.
     */
    public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {

        Boolean result = false;
        try {
            ArrayList<String> control = new ArrayList<String>();

            int reqCount = 0;

            // If parsing yields null, nothing is inserted and the SyncMaster is left unchanged.
            SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);
            if (syncReponse != null) {
                result = true;
                ArrayList<Equipment_CostTypes> dataList = new ArrayList<Equipment_CostTypes>();
                for (SyncPull.Files file : syncReponse) {
                    Equipment_CostTypes item = new Gson().fromJson(file.getData(), Equipment_CostTypes.class);
                    control.add(item.getEquipmentcostsId() + "");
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
        // The time is read here, after the rows are stored.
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
        // The raw list is copied into a typed array, so a foreign element throws
        // ArrayStoreException.
        Equipment_CostTypes[] historyList = (Equipment_CostTypes[]) dataList.toArray(new Equipment_CostTypes[dataList.size()]);
        insertHistoryList(context, historyList);
        return true;
    }

    // --------------------------------------------------------------------
    // Data manipulation
    // --------------------------------------------------------------------

    public static void insertHistoryList(Context context, Equipment_CostTypes[] _historyList) {
        // An empty array skips the provider call.
        if (_historyList.length == 0)
            return;

        ArrayList<ContentValues> valuesList = new ArrayList<ContentValues>();

        for (Equipment_CostTypes history : _historyList) {
            ContentValues cvInsert = getContentValue(history);
            valuesList.add(cvInsert);
        }

        context.getContentResolver().bulkInsert(Provider_Equipment_CostTypes.CONTENT_URI, valuesList.toArray(new ContentValues[valuesList.size()]));
    }

    // --------------------------------------------------------------------
    // Database handlers
    // --------------------------------------------------------------------

    public static int totalCount(Context context) {
        // Reads a count(*) column from the first row of the provider's result.
        Cursor countCursor = context.getContentResolver().query(Provider_Equipment_CostTypes.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
        countCursor.moveToFirst();

        int count = countCursor.getInt(0);
        countCursor.close();

        return count;
    }

    // Creating HistoryItem
    private static Equipment_CostTypes getFromCursor(Cursor cursor) {

        Equipment_CostTypes history = null;

        // Returns null for an empty cursor. Otherwise it maps the current row, so the caller must
        // move the cursor first.
        if (cursor.getCount() != 0) {
            history = new Equipment_CostTypes();

            history.setEquipmentcostsId(cursor.getInt(cursor.getColumnIndex("_id")));
            history.setName(cursor.getString(cursor.getColumnIndex("name")));
            history.setDisplayorder(cursor.getInt(cursor.getColumnIndex("displayorder")));
            history.setActive(cursor.getInt(cursor.getColumnIndex("active")));
        }

        return history;
    }

    /**
     * Uses the same column names that getFromCursor reads.
     */
    private static ContentValues getContentValue(Equipment_CostTypes item) {
        ContentValues cvitem = new ContentValues();
        cvitem.put("_id", item.getEquipmentcostsId());
        cvitem.put("name", item.getName());
        cvitem.put("displayorder", item.getDisplayorder());
        cvitem.put("active", item.getActive());

        return cvitem;
    }

    /**
     * A null selection removes every cost type and returns the number deleted.
     */
    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Provider_Equipment_CostTypes.CONTENT_URI, null, null);
    }

    public static int deleteExceptIDS(Context context, ArrayList<String> uplkeyids) {
        // Builds _id NOT IN (...) from the ids passed to util_String.implode with ", ". doSync
        // calls it only with a non-empty list.
        String where = "_id" + " NOT IN (" + util_String.implode(", ", uplkeyids.toArray(new String[uplkeyids.size()])) + ")";
        return context.getContentResolver().delete(Provider_Equipment_CostTypes.CONTENT_URI, where, null);
    }

    public static Equipment_CostTypes getID(Context context, int id) {
        Equipment_CostTypes history = null;

        // The id is appended as a path segment, so id 12 gives CONTENT_URI/12, and no selection is
        // passed. A missing row makes getFromCursor return null.
        Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(Provider_Equipment_CostTypes.CONTENT_URI, id), null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            history = getFromCursor(cursor);
            cursor.close();
        }
        return history;
    }


}

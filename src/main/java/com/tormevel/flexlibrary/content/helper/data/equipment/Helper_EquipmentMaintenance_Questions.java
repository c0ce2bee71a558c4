/*
 * Mirrors master maintenance questions from the server into a local provider table and reads them
 * back as Equipment_MasterMaintenance_Questions. doSync pages through download requests of type
 * eqm_mastermaintenancequestions and bulk-inserts each page through insertList and
 * insertHistoryList. On success it updates the SyncMaster and writes a history row. initalSync
 * loads the same records from a JSON string. getContentValue and getFromCursor use one set of
 * column names, and getMaintenanceOperations returns the active questions of one maintenance type
 * in display order.
 */
package com.tormevel.flexlibrary.content.helper.data.equipment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.equipment.Equipment_MasterMaintenance_Questions;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.equipment.Provider_Equipment_MasterMaintenance_Questions;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Helper_Base declares insertList, overridden below; doSync and initalSync feed the table.
 */
public class Helper_EquipmentMaintenance_Questions implements Helper_Base {

    public static String TAG = Helper_EquipmentMaintenance_Questions.class.getSimpleName();

    public Helper_EquipmentMaintenance_Questions() {

    }

    /**
     * Downloads the question table in pages. A clean sync starts from updatedate 1 and, if the
     * final response succeeded with records, prunes every row not received; a normal sync only
     * fetches changes since lastsync and removes nothing. Any exception propagates before Sync or
     * history is written.
     */
    public void doSync(Context _context, ConnectionState _cState, SyncMaster Sync, SyncHistory history, Boolean _cleanSync) throws Exception {

        // Holds the start time of the most recent request; after the loop this becomes lastsync
        // and the base for nextsync.
        Long __timestamp = 0l;
        Boolean __result = false;

        boolean continueSync = true;
        int reqCount = 0;

        SyncPull.Request oSync = new SyncPull().new Request();
        SyncPull.SyncResponse syncReponse;

        ArrayList<String> control;

        oSync.setAction("download");
        oSync.setType("eqm_mastermaintenancequestions");
        // Sent with every request of this run, since the same request object is reused for each
        // page.
        oSync.setRecordCount(500);
        // Milliseconds to seconds: lastsync 12000 gives 12; any value under 1000 truncates to 0
        // and is replaced by 1 below.
        oSync.setUpdatedate(Sync.getLastsync() / 1000L);
        oSync.setNewSync(true);

        // OVERWRITE DATE TIME IF CLEAN SYNC OR LAST SYNC = 0
        if (_cleanSync || oSync.getUpdatedate() == 0) {
            oSync.setUpdatedate(1L);
        }

        try {

            control = new ArrayList<>();

            // The loop ends when a result-1 response reports no more pages, or when the request
            // fails or returns any other result. A wipe request repeats the request.
            do {

                __timestamp = System.currentTimeMillis();
                // Cleared before each call so a later failure or a 99053 response leaves it false
                // even if earlier pages succeeded.
                __result = false;
                syncReponse = util_Network.postSync(_cState, new Gson().toJson(oSync), oSync.getQueueid());

                if (syncReponse != null) {
                    switch (syncReponse.getResult()) {
                        case 1:
                            __result = true;

                            ArrayList<Equipment_MasterMaintenance_Questions> dataList = new ArrayList<>();

                            // Next-page logic: isMore keeps the loop going, and the page's update
                            // time set below becomes the starting point of the following request.
                            if (syncReponse != null && syncReponse.getResult() == 1) {

                                // DECIDE TO CONTINUE SYNC
                                continueSync = syncReponse.isMore();

                                // BREAK RESPONSE DATA INTO ARRAY
                                for (SyncPull.Files file : syncReponse.getFiles()) {

                                    Equipment_MasterMaintenance_Questions item;
                                    // One question per file; its task id goes into control as text
                                    // so the clean-sync prune can list it.
                                    item = new Gson().fromJson(file.getData(), Equipment_MasterMaintenance_Questions.class);

                                    control.add(item.getEqmaintenancetaskId() + "");
                                    dataList.add(item);

                                    // Summed over all pages and stored as the history record
                                    // count.
                                    reqCount++;
                                }

                                // INSERT DATA INTO TABLE
                                if (dataList.size() > 0) {
                                    // Inserted per page, so pages already stored survive a later
                                    // failure.
                                    this.insertList(_context, dataList);
                                }

                                dataList.clear();

                                oSync.setNewSync(false);
                                // Moves the window forward so the next request continues after
                                // this page.
                                oSync.setUpdatedate(syncReponse.getUpdateTime());

                                __result = true;
                            }

                            break;
                        case 99053:

                            // Empties the table and asks again for every record; after a full request it ends the loop.
                            this.deleteAllRows(_context);
                            continueSync = oSync.askAgainForEveryRecord();
                            break;
                        default:
                            __result = false;
                            continueSync = false;
                            break;
                    }
                } else {
                    __result = false;
                    continueSync = false;
                }

            } while (continueSync);

            // Prune only on a clean sync whose last response was result 1 and that delivered ids;
            // a run that received nothing leaves the table untouched.
            if (_cleanSync && __result && control.size() > 0) {
                this.deleteExceptIDS(_context, control);
            }

        } catch (Exception ex) {
            // Rethrown as is; the code after the try, including the history insert, is skipped.
            throw ex;
        }

        // WRITE DOWN HISTORY
        history.setRecords(reqCount);
        // The display name is resolved through util_Customer on each run; it is stored only when
        // saveSync runs.
        Sync.setSearchname(util_Customer.replaceVariables(_context, Sync.getDisplayname()));
        if (__result) {

            if (!continueSync) {
                history.setResult(1);
                Sync.setLastsync(__timestamp);
                Sync.setNextsync(__timestamp + Sync.getFrequency());
                // reset counts successful syncs; at 101 it wraps to 0 and Helper_SyncHistory
                // clears this sync's stored history.
                Sync.setReset(Sync.getReset() + 1);

                if (Sync.getReset() > 100) {
                    Sync.setReset(0);
                    Helper_SyncHistory.cleanHistory(_context, Sync.getName());
                }

                // Saving only on success means a failed run is retried next time from the
                // unchanged lastsync.
                Helper_Sync.saveSync(_context, Sync);
            }
        }

        // A history entry is written whether the run succeeded or not; result 1 marks success.
        Helper_SyncHistory.insert(_context, history);
    }

    /**
     * Fills the table from a JSON array of SyncPull.Files rather than from the network, then
     * updates the SyncMaster. No history row is written and no rows are deleted.
     */
    public void initalSync(Context _context, ConnectionState _cState, SyncMaster Sync, String filedata) throws Exception {

        Boolean __result = false;

        int reqCount = 0;

        SyncPull.Files[] syncReponse;

        ArrayList<String> control;

        try {

            control = new ArrayList<>();

            // Null or empty input gives a null array, so nothing is inserted and Sync is not
            // updated.
            syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);

            if (syncReponse != null) {

                __result = true;

                ArrayList<Equipment_MasterMaintenance_Questions> dataList = new ArrayList<>();

                // BREAK RESPONSE DATA INTO ARRAY
                for (SyncPull.Files file : syncReponse) {

                    Equipment_MasterMaintenance_Questions item;

                    item = new Gson().fromJson(file.getData(), Equipment_MasterMaintenance_Questions.class);

                    control.add(item.getEqmaintenancetaskId() + "");
                    dataList.add(item);

                    reqCount++;
                }

                // INSERT DATA INTO TABLE
                if (dataList.size() > 0) {
                    this.insertList(_context, dataList);
                }

                dataList.clear();
            }

        } catch (Exception ex) {
            throw ex;
        }

        Sync.setSearchname(util_Customer.replaceVariables(_context, Sync.getDisplayname()));
        if (__result) {

            // Stamped with the time after loading, not before as in doSync.
            Sync.setLastsync(System.currentTimeMillis());
            Sync.setNextsync(System.currentTimeMillis() + Sync.getFrequency());
            Sync.setReset(Sync.getReset() + 1);

            if (Sync.getReset() > 100) {
                Sync.setReset(0);
                Helper_SyncHistory.cleanHistory(_context, Sync.getName());
            }

            Helper_Sync.saveSync(_context, Sync);
        }
    }

    /**
     * Turns the raw list into a typed array; an element of another class makes toArray throw
     * ArrayStoreException. The return value is true regardless of the insert.
     */
    @Override
    public boolean insertList(Context _context, ArrayList dataList) {

        Equipment_MasterMaintenance_Questions[] historyList;

        historyList = new Equipment_MasterMaintenance_Questions[dataList.size()];
        historyList = (Equipment_MasterMaintenance_Questions[]) dataList.toArray(historyList);

        Helper_EquipmentMaintenance_Questions.insertHistoryList(_context, historyList);

        return true;
    }

    /**
     * Maps every question through getContentValue and sends all rows in one bulkInsert; an empty
     * array makes no provider call.
     */
    public static void insertHistoryList(Context _context, Equipment_MasterMaintenance_Questions[] historyList) {

        if (historyList.length == 0) {
            return;
        }

        ArrayList<ContentValues> historyValues = new ArrayList<ContentValues>();

        for (Equipment_MasterMaintenance_Questions history : historyList) {
            historyValues.add(Helper_EquipmentMaintenance_Questions.getContentValue(history));
        }

        ContentValues[] contentValues = new ContentValues[historyValues.size()];
        contentValues = historyValues.toArray(contentValues);

        _context.getContentResolver().bulkInsert(Provider_Equipment_MasterMaintenance_Questions.CONTENT_URI, contentValues);

    }

    /**
     * The projection count(*) makes the provider return a single row whose first column is the row
     * total.
     */
    public static int totalCount(Context _context) {
        Cursor c = _context.getContentResolver().query(Provider_Equipment_MasterMaintenance_Questions.CONTENT_URI, new String[]{"count(*) AS count"}, null, null,
                null);

        c.moveToFirst();
        int count = c.getInt(0);
        c.close();

        return count;
    }

    /**
     * Reads the current row into a new item; the caller must have moved the cursor first. An empty
     * cursor yields null, which getID uses to signal no match.
     */
    private static Equipment_MasterMaintenance_Questions getFromCursor(Cursor _cursor) {
        Equipment_MasterMaintenance_Questions dataItem = null;

        if (_cursor.getCount() == 0) {
            return null;
        }

        dataItem = new Equipment_MasterMaintenance_Questions();

        dataItem.setEqmaintenancetaskId(_cursor.getInt(_cursor.getColumnIndex("_id")));
        dataItem.setCategory(_cursor.getInt(_cursor.getColumnIndex("category")));
        dataItem.setMaintenancetypeid(_cursor.getInt(_cursor.getColumnIndex("maintenancetypeid")));
        dataItem.setType(_cursor.getInt(_cursor.getColumnIndex("type")));
        dataItem.setAction(_cursor.getString(_cursor.getColumnIndex("action")));
        dataItem.setDescription(_cursor.getString(_cursor.getColumnIndex("description")));
        dataItem.setDefaultVal(_cursor.getString(_cursor.getColumnIndex("defaultval")));
        dataItem.setDisplayorder(_cursor.getInt(_cursor.getColumnIndex("displayorder")));
        dataItem.setActive(_cursor.getInt(_cursor.getColumnIndex("active")));

        return dataItem;
    }

    /**
     * The question's task id becomes _id, the key used by getID and deleteExceptIDS.
     */
    private static ContentValues getContentValue(Equipment_MasterMaintenance_Questions item) {
        ContentValues newValues = new ContentValues();

        newValues.put("_id", item.getEqmaintenancetaskId());
        newValues.put("category", item.getCategory());
        newValues.put("maintenancetypeid", item.getMaintenancetypeid());
        newValues.put("type", item.getType());
        newValues.put("action", item.getAction());
        newValues.put("description", item.getDescription());
        newValues.put("defaultval", item.getDefaultVal());
        newValues.put("displayorder", item.getDisplayorder());
        newValues.put("active", item.getActive());

        return newValues;
    }

    /**
     * Deletes every row with a null selection; returns the provider's count of deleted rows.
     */
    public static int deleteAllRows(Context _context) {
        return _context.getContentResolver().delete(Provider_Equipment_MasterMaintenance_Questions.CONTENT_URI, null, null);
    }

    public static int deleteExceptIDS(Context _context, ArrayList<String> ids) {
        // ["5","8"] gives _id NOT IN (5, 8); ids are placed unquoted, as numeric text from doSync.
        String where = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
        return _context.getContentResolver().delete(Provider_Equipment_MasterMaintenance_Questions.CONTENT_URI, where, null);
    }

    public static Equipment_MasterMaintenance_Questions getID(Context _context, int _id) {
        Equipment_MasterMaintenance_Questions item = null;

        // Looks the row up by appending the id to the content URI; when no row comes back
        // getFromCursor returns null.
        Cursor itemCursor = _context.getContentResolver().query(ContentUris.withAppendedId(Provider_Equipment_MasterMaintenance_Questions.CONTENT_URI, (long) _id), null, null, null, null);
        if (itemCursor != null) {
            itemCursor.moveToFirst();
            item = getFromCursor(itemCursor);
            itemCursor.close();
        }

        return item;
    }

    /**
     * Returns the active questions whose maintenancetypeid equals _categoryID, sorted by
     * displayorder ascending. An empty match gives a zero-length array; null means the query
     * returned no cursor.
     */
    public static Equipment_MasterMaintenance_Questions[] getMaintenanceOperations(Context _context, int _categoryID) {
        Equipment_MasterMaintenance_Questions[] itemList = null;

        // The id is compared as a quoted literal, e.g. maintenancetypeid='4'.
        String where = "maintenancetypeid='" + _categoryID + "' AND active='1'";

        Cursor itemCursor = _context.getContentResolver().query(Provider_Equipment_MasterMaintenance_Questions.CONTENT_URI, null, where, null, "displayorder ASC");
        if (itemCursor != null) {

            itemList = new Equipment_MasterMaintenance_Questions[itemCursor.getCount()];

            itemCursor.moveToFirst();
            int c = 0;

            // For an empty cursor isAfterLast is true straight away, so no element is read and the
            // array stays empty.
            while (itemCursor.isAfterLast() == false) {
                itemList[c] = getFromCursor(itemCursor);
                c++;

                itemCursor.moveToNext();
            }

            itemCursor.close();
        }

        return itemList;
    }
}

/*
 * Keeps a local provider table of master maintenance schedules in step with the server and reads
 * it back as Equipment_MasterMaintenance objects. doSync posts paged download requests, parses
 * each returned file into an item and bulk-inserts it through insertList and insertHistoryList. On
 * success it stamps the SyncMaster with new last and next sync times and writes a history row.
 * initalSync loads the same items from a JSON string instead of the network. getContentValue and
 * getFromCursor share one set of column names, so rows written by a sync read back field for field
 * in getID, getCategoryName and the getAll queries.
 */
package com.tormevel.flexlibrary.content.helper.data.equipment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.equipment.Equipment_MasterMaintenance;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.equipment.Provider_Equipment_MasterMaintenance;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Helper_Base declares insertList, which this class overrides; doSync and initalSync are the two
 * ways data enters the table.
 */
public class Helper_EquipmentMaintenance_Master implements Helper_Base {

    public static String TAG = Helper_EquipmentMaintenance_Master.class.getSimpleName();

    public Helper_EquipmentMaintenance_Master() {

    }

    /**
     * Runs one download sync for the eqm_mastermaintenance type. With _cleanSync the request
     * starts from updatedate 1, and afterwards every local row whose id did not arrive is deleted,
     * so the table ends up matching the server; without it only changes since the last sync are
     * fetched and nothing is removed. Exceptions from the network, parsing or the provider
     * propagate before any SyncMaster or history write.
     */
    public void doSync(Context _context, ConnectionState _cState, SyncMaster Sync, SyncHistory history, Boolean _cleanSync) throws Exception {

        // Taken just before each request, so after the loop it holds the start time of the last
        // request; that becomes lastsync, so records changed while the download ran are asked for
        // again next time.
        Long __timestamp = 0l;
        Boolean __result = false;

        boolean continueSync = true;
        int reqCount = 0;

        SyncPull.Request oSync = new SyncPull().new Request();
        SyncPull.SyncResponse syncReponse;

        // Gathers the id of every item received over all pages; only the clean-sync delete after
        // the loop reads it.
        ArrayList<String> control;

        oSync.setAction("download");
        oSync.setType("eqm_mastermaintenance");
        // lastsync is kept in milliseconds and the server takes seconds: lastsync 5000 gives
        // updatedate 5, while any lastsync below 1000 gives 0 and is raised to 1 below.
        oSync.setUpdatedate(Sync.getLastsync() / 1000L);
        oSync.setNewSync(true);

        // OVERWRITE DATE TIME IF CLEAN SYNC OR LAST SYNC = 0
        if (_cleanSync || oSync.getUpdatedate() == 0) {
            oSync.setUpdatedate(1L);
        }

        try {

            control = new ArrayList<>();

            // A response with result 1 decides whether to continue. A null response or any other
            // code except 99053 ends the sync as failed.
            do {

                __timestamp = System.currentTimeMillis();
                // Reset before each request so that only the outcome of the last response counts
                // after the loop; a 99053 response leaves it false.
                __result = false;
                // Serialises the whole request, including the updatedate moved forward by the
                // previous page, and posts it with the request's queue id.
                syncReponse = util_Network.postSync(_cState, new Gson().toJson(oSync), oSync.getQueueid());

                if (syncReponse != null) {
                    switch (syncReponse.getResult()) {
                        case 1:
                            __result = true;

                            ArrayList<Equipment_MasterMaintenance> dataList = new ArrayList<>();

                            // Paging works by moving updatedate: each result-1 page sets it to
                            // that page's update time, so the next request carries on from where
                            // this page ended.
                            if (syncReponse != null && syncReponse.getResult() == 1) {

                                // DECIDE TO CONTINUE SYNC
                                continueSync = syncReponse.isMore();

                                // BREAK RESPONSE DATA INTO ARRAY
                                for (SyncPull.Files file : syncReponse.getFiles()) {

                                    Equipment_MasterMaintenance item;
                                    // Each file carries one record as JSON; its schedule id goes
                                    // into control as a string so deleteExceptIDS can list it in
                                    // SQL.
                                    item = new Gson().fromJson(file.getData(), Equipment_MasterMaintenance.class);

                                    control.add(item.getEquipmentmaintenancescheduleId() + "");
                                    dataList.add(item);

                                    // Counts records across all pages; written to the history as
                                    // the record total.
                                    reqCount++;
                                }

                                // INSERT DATA INTO TABLE
                                if (dataList.size() > 0) {
                                    // Written page by page, so earlier pages stay in the table
                                    // even if a later request fails or throws.
                                    this.insertList(_context, dataList);
                                }

                                dataList.clear();

                                // From here on the request is no longer marked as the first of the
                                // run.
                                oSync.setNewSync(false);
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

            // Only after a clean sync whose last response was result 1: rows whose id was not
            // received are removed. When no ids arrived nothing is deleted, so an empty server
            // answer does not empty the table and no empty NOT IN () list is built.
            if (_cleanSync && control.size() > 0 && __result) {
                this.deleteExceptIDS(_context, control);
            }

        } catch (Exception ex) {
            // Rethrown unchanged; nothing after the try runs, so neither SyncMaster nor the
            // history row is written.
            throw ex;
        }

        // WRITE DOWN HISTORY
        history.setRecords(reqCount);
        // Set on every run, but only saved to storage when the sync succeeds.
        Sync.setSearchname(util_Customer.replaceVariables(_context, Sync.getDisplayname()));
        if (__result) {

            if (!continueSync) {
                history.setResult(1);
                Sync.setLastsync(__timestamp);
                Sync.setNextsync(__timestamp + Sync.getFrequency());
                // reset counts successful syncs; once it passes 100 (100 becomes 101) it goes back
                // to 0 and the stored history for this sync name is cleared through
                // Helper_SyncHistory.
                Sync.setReset(Sync.getReset() + 1);

                if (Sync.getReset() > 100) {
                    Sync.setReset(0);
                    Helper_SyncHistory.cleanHistory(_context, Sync.getName());
                }

                // SyncMaster is persisted only here, so a failed run keeps the old lastsync and
                // the next run asks from the same point.
                Helper_Sync.saveSync(_context, Sync);
            }
        }

        // The history row is inserted for failed runs too; its result is set to 1 only on success.
        Helper_SyncHistory.insert(_context, history);
    }

    /**
     * Loads records from a JSON array of SyncPull.Files, the same element type a sync response
     * carries, instead of calling the network, then stamps the SyncMaster. It writes no history
     * row and deletes nothing, so rows already in the table stay.
     */
    public void initalSync(Context _context, ConnectionState _cState, SyncMaster Sync, String filedata) throws Exception {

        Boolean __result = false;

        int reqCount = 0;

        SyncPull.Files[] syncReponse;

        ArrayList<String> control;

        try {

            control = new ArrayList<>();

            // Gson returns null for null or empty input; __result then stays false and Sync is
            // left untouched.
            syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);

            if (syncReponse != null) {
                __result = true;

                ArrayList<Equipment_MasterMaintenance> dataList = new ArrayList<>();

                // BREAK RESPONSE DATA INTO ARRAY
                for (SyncPull.Files file : syncReponse) {

                    Equipment_MasterMaintenance item;

                    item = new Gson().fromJson(file.getData(), Equipment_MasterMaintenance.class);

                    control.add(item.getEquipmentmaintenancescheduleId() + "");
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

            // Uses the time after loading, whereas doSync uses the time before its last request.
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
     * Copies the untyped list into a typed array for insertHistoryList; an element of another type
     * makes toArray throw ArrayStoreException. Returns true whatever the provider does.
     */
    @Override
    public boolean insertList(Context _context, ArrayList dataList) {

        Equipment_MasterMaintenance[] historyList;

        historyList = new Equipment_MasterMaintenance[dataList.size()];
        historyList = (Equipment_MasterMaintenance[]) dataList.toArray(historyList);

        Helper_EquipmentMaintenance_Master.insertHistoryList(_context, historyList);

        return true;
    }

    /**
     * Converts every item with getContentValue and writes them all in one bulkInsert call; an
     * empty array returns without touching the provider.
     */
    public static void insertHistoryList(Context _context, Equipment_MasterMaintenance[] historyList) {

        if (historyList.length == 0) {
            return;
        }

        ArrayList<ContentValues> historyValues = new ArrayList<ContentValues>();

        for (Equipment_MasterMaintenance history : historyList) {
            historyValues.add(Helper_EquipmentMaintenance_Master.getContentValue(history));
        }

        ContentValues[] contentValues = new ContentValues[historyValues.size()];
        contentValues = historyValues.toArray(contentValues);

        _context.getContentResolver().bulkInsert(Provider_Equipment_MasterMaintenance.CONTENT_URI, contentValues);

    }

    /**
     * Asks the provider for a count(*) projection and reads the first column of the single result
     * row.
     */
    public static int totalCount(Context _context) {
        Cursor c = _context.getContentResolver().query(Provider_Equipment_MasterMaintenance.CONTENT_URI, new String[]{"count(*) AS count"}, null, null,
                null);

        c.moveToFirst();
        int count = c.getInt(0);
        c.close();

        return count;
    }

    /**
     * Reads the row the cursor is already on, so callers must position it first. It returns null
     * only for an empty cursor, which is how getID and getCategoryName report no match. Columns
     * are looked up by the names getContentValue writes.
     */
    private static Equipment_MasterMaintenance getFromCursor(Cursor _cursor) {
        Equipment_MasterMaintenance dataItem = null;

        if (_cursor.getCount() == 0) {
            return null;
        }

        dataItem = new Equipment_MasterMaintenance();

        dataItem.setEquipmentmaintenancescheduleId(_cursor.getInt(_cursor.getColumnIndex("_id")));
        L.i("EQM Master", dataItem.getEquipmentmaintenancescheduleId()+"");
        dataItem.setTitle(_cursor.getString(_cursor.getColumnIndex("title")));
        dataItem.setDescription(_cursor.getString(_cursor.getColumnIndex("description")));

        dataItem.setEquipmentcat(_cursor.getInt(_cursor.getColumnIndex("category")));
        dataItem.setNotedays(_cursor.getInt(_cursor.getColumnIndex("notedays")));
        dataItem.setFrequency(_cursor.getInt(_cursor.getColumnIndex("frequency")));
        dataItem.setInterval(_cursor.getInt(_cursor.getColumnIndex("interval")));
        dataItem.setActive(_cursor.getInt(_cursor.getColumnIndex("active")));

        dataItem.setSignoff(_cursor.getInt(_cursor.getColumnIndex("signoff")));
        dataItem.setEnablePre(_cursor.getInt(_cursor.getColumnIndex("enablePre")));
        dataItem.setInspectionfollowup(_cursor.getInt(_cursor.getColumnIndex("inspectionfollowup")));

        return dataItem;
    }

    /**
     * The item's schedule id is stored as _id, so the server id becomes the row key that getID,
     * deleteExceptIDS and getAll(ids) use.
     */
    private static ContentValues getContentValue(Equipment_MasterMaintenance item) {
        ContentValues newValues = new ContentValues();

        newValues.put("_id", item.getEquipmentmaintenancescheduleId());
        newValues.put("title", item.getTitle());
        newValues.put("description", item.getDescription());

        newValues.put("category", item.getEquipmentcat());
        newValues.put("notedays", item.getNotedays());
        newValues.put("frequency", item.getFrequency());
        newValues.put("interval", item.getInterval());
        newValues.put("active", item.getActive());

        newValues.put("signoff", item.getSignoff());
        newValues.put("enablePre", item.getEnablePre());
        newValues.put("inspectionfollowup", item.getInspectionfollowup());

        return newValues;
    }

    /**
     * A null selection deletes every row; returns the number of rows the provider reports removed.
     */
    public static int deleteAllRows(Context _context) {
        return _context.getContentResolver().delete(Provider_Equipment_MasterMaintenance.CONTENT_URI, null, null);
    }

    public static int deleteExceptIDS(Context _context, ArrayList<String> ids) {

        // ids are joined with ", ": ["3","7"] gives _id NOT IN (3, 7). Values go in unquoted, so
        // each must be a numeric id, as doSync collects them.
        String where = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
        return _context.getContentResolver().delete(Provider_Equipment_MasterMaintenance.CONTENT_URI, where, null);

    }

    public static Equipment_MasterMaintenance getID(Context _context, int _id) {
        Equipment_MasterMaintenance item = null;

        // The id is addressed through the URI path; moveToFirst then getFromCursor yields null
        // when no row comes back.
        Cursor itemCursor = _context.getContentResolver().query(ContentUris.withAppendedId(Provider_Equipment_MasterMaintenance.CONTENT_URI, (long) _id), null, null, null, null);
        if (itemCursor != null) {
            itemCursor.moveToFirst();
            item = getFromCursor(itemCursor);
            itemCursor.close();
        }

        return item;
    }

    /**
     * Finds the schedule with the given category and exact title and returns the first matching
     * row, or null when none matches. The category is compared as a quoted string, e.g.
     * category='2'; String.valueOf turns a null title into the text "null".
     */
    public static Equipment_MasterMaintenance getCategoryName(Context _context, int categoryType, String title) {
        Equipment_MasterMaintenance item = null;
        String where;

        // title is escaped as an SQL literal so quotes in it cannot break the query
        where = "category='" + categoryType + "' AND title=" + DatabaseUtils.sqlEscapeString(String.valueOf(title));

        Cursor itemCursor = _context.getContentResolver().query(Provider_Equipment_MasterMaintenance.CONTENT_URI, null, where, null, null);
        if (itemCursor != null) {
            itemCursor.moveToFirst();
            item = getFromCursor(itemCursor);
            itemCursor.close();
        }

        return item;
    }

    /**
     * Returns every active schedule that has a title, in the provider's default order. The array
     * is sized from the cursor count and filled row by row; with no match it is empty, and it is
     * null only when the query returns no cursor.
     */
    public static Equipment_MasterMaintenance[] getAll(Context _context) {
        Equipment_MasterMaintenance[] itemList = null;

        String where = "active='1' AND title IS NOT NULL";
        L.i("EQM", where);
        Cursor itemCursor = _context.getContentResolver().query(Provider_Equipment_MasterMaintenance.CONTENT_URI, null, where, null, null);

        if (itemCursor != null) {

            itemList = new Equipment_MasterMaintenance[itemCursor.getCount()];

            // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop
            // body never runs.
            itemCursor.moveToFirst();
            int c = 0;

            while (itemCursor.isAfterLast() == false) {
                itemList[c] = getFromCursor(itemCursor);
                c++;

                itemCursor.moveToNext();
            }

            itemCursor.close();
        }

        return itemList;
    }

    /**
     * Fetches rows whose _id is in ids, whether active or not; {"4","9"} gives _id in (4, 9).
     * Values are inserted unquoted and unescaped.
     */
    public static Equipment_MasterMaintenance[] getAll(Context _context, String[] ids) {
        Equipment_MasterMaintenance[] itemList = null;

        String where = "_id in (" + util_String.implode(", ", ids) + ")";
        L.i("EQM1", where);
        Cursor itemCursor = _context.getContentResolver().query(Provider_Equipment_MasterMaintenance.CONTENT_URI, null, where, null, null);

        if (itemCursor != null) {

            itemList = new Equipment_MasterMaintenance[itemCursor.getCount()];

            itemCursor.moveToFirst();
            int c = 0;

            while (itemCursor.isAfterLast() == false) {
                itemList[c] = getFromCursor(itemCursor);
                c++;

                itemCursor.moveToNext();
            }

            itemCursor.close();
        }

        return itemList;
    }

    /**
     * Like getAll but limited to the given categories; {"1","3"} gives category IN (1,  3), with a
     * comma and two spaces that SQL ignores.
     */
    public static Equipment_MasterMaintenance[] getAll_Filtered(Context _context, String[] eqCat) {
        Equipment_MasterMaintenance[] itemList = null;

        String where = "active='1' AND title IS NOT NULL AND category IN (" + util_String.implode(",  ", eqCat) + ")";
        L.i("EQM", where);
        Cursor itemCursor = _context.getContentResolver().query(Provider_Equipment_MasterMaintenance.CONTENT_URI, null, where, null, null);

        if (itemCursor != null) {

            itemList = new Equipment_MasterMaintenance[itemCursor.getCount()];

            itemCursor.moveToFirst();
            int c = 0;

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

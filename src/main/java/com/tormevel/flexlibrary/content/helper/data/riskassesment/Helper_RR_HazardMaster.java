/*
 * Keeps the hazard master table behind Provider_RR_HazardMaster in step with the server and reads
 * it back. doSync pulls pages of type RR_Hazard_Master over the network, while initalSync loads a
 * JSON array supplied by the caller; both bulk-insert each batch through insertList and then
 * advance the SyncMaster schedule. Each row carries a name, filename, display order, active flag
 * and filedata text. getContentValue and getFromCursor define the column mapping in both
 * directions, and getAllActive returns the rows whose active flag is above zero.
 */
package com.tormevel.flexlibrary.content.helper.data.riskassesment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.riskassesment.RR_HazardMaster;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.riskassesment.Provider_RR_HazardMaster;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_RR_HazardMaster implements Helper_Base {
    public static String TAG = Helper_RR_HazardMaster.class.getSimpleName();

    public Helper_RR_HazardMaster() {
    }

    /**
     * Downloads changed master records in pages. Each request carries the last accepted update
     * time in seconds, derived from the millisecond lastsync, e.g. 8000 gives 8. The loop ends on
     * the last page or on any result it does not handle. History is always written afterwards, but
     * lastsync and nextsync move only after a successful finish.
     */
    public void doSync(Context _context, ConnectionState _cState, SyncMaster _sync, SyncHistory _history, Boolean _cleanSync) throws Exception {


        SyncPull syncPull = new SyncPull();
        SyncPull.Request reqAction = syncPull.new Request();
        reqAction.setAction("download");
        reqAction.setType("RR_Hazard_Master");
        reqAction.setUpdatedate(_sync.getLastsync() / 1000);
        reqAction.setNewSync(true);

        // On a clean sync (or first sync) request everything
        if (_cleanSync || reqAction.getUpdatedate() == 0) {
            reqAction.setUpdatedate((long) 1);
        }

        boolean result = false;
        int reqCount = 0;
        boolean continueSync = true;

        SyncPull.SyncResponse syncReponse;

        Long since_ts;
        try {

            // Holds the id of every record received in any page and is used after the loop as the
            // list of rows to keep on a clean sync.
            ArrayList<String> control = new ArrayList<String>();
            do {
                // Reset before each request, so the final value is the start of the last request
                // and becomes the new lastsync.
                since_ts = System.currentTimeMillis();
                String json = new Gson().toJson(reqAction);
                // Cleared before each request so an earlier success cannot mask a later failure.
                result = false;
                syncReponse = util_Network.postSync(_cState, json, reqAction.getQueueid());
                if (syncReponse != null) {
                    switch (syncReponse.getResult()) {
                        case 1:
                            result = true;
                            ArrayList<RR_HazardMaster> dataList = new ArrayList<RR_HazardMaster>();
                            if (syncReponse != null && syncReponse.getResult() == 1) {
                                // The loop repeats only while the server reports more pages. 99053
                                // asks again for every record and unlisted codes end the loop.
                                continueSync = syncReponse.isMore();
                                for (SyncPull.Files file : syncReponse.getFiles()) {
                                    RR_HazardMaster data = new Gson().fromJson(file.getData(), RR_HazardMaster.class);
                                    // Stored as text because deleteExceptIDS joins these values
                                    // directly into its SQL clause.
                                    control.add(data.getHazardconfigId() + "");
                                    dataList.add(data);
                                    reqCount++;
                                }

                                if (dataList.size() > 0) {
                                    // Each page is committed before the next request, so a failure
                                    // later on keeps the pages already stored.
                                    insertList(_context, dataList);
                                }
                                dataList.clear();

                                // From the second request on, newSync is false and updatedate is
                                // the server's update time, so paging resumes after the rows just
                                // stored.
                                reqAction.setNewSync(false);
                                reqAction.setUpdatedate(syncReponse.getUpdateTime());
                                result = true;
                            }
                            break;
                        case 99103:
                            // Nothing more to download
                            result = true;
                            continueSync = false;
                            break;
                        case 99053:
                            // Server requests removal of all local rows
                            // Empties the table and asks again for every record; after a full request it ends the loop.
                            deleteAllRows(_context);
                            continueSync = reqAction.askAgainForEveryRecord();
                            break;
                        default:
                            result = false;
                            continueSync = false;
                            break;
                    }

                } else {
                    // A null response ends the loop as a failure, leaving lastsync and nextsync
                    // unchanged.
                    result = false;
                    continueSync = false;
                }
            }
            while (continueSync);
            // Pruning needs a clean sync, a successful last response and at least one received id;
            // with no ids, no rows are removed.
            if (_cleanSync && control.size() > 0 && result) {
                deleteExceptIDS(_context, control);
            }
        } catch (Exception e) {
            throw e;
        }

        // Counts rows from all successful pages and is recorded even if a later page fails.
        _history.setRecords(reqCount);
        _sync.setSearchname(util_Customer.replaceVariables(_context, _sync.getDisplayname()));


        // Only reset the sync timer when the full sync completes
        if (result && !continueSync) {
            _history.setResult(1);
            _sync.setLastsync(since_ts);
            // E.g. since_ts 20000 with frequency 60000 gives nextsync 80000.
            _sync.setNextsync(since_ts + _sync.getFrequency());
            _sync.setReset(_sync.getReset() + 1);
            // Force Clean History
            if (_sync.getReset() > 100) {
                _sync.setReset(0);
                Helper_SyncHistory.cleanHistory(_context, _sync.getName());
            }

            Helper_Sync.saveSync(_context, _sync);
        }
        // Written whether or not the sync succeeded; only success sets the history result to 1.
        Helper_SyncHistory.insert(_context, _history);
    }

    /**
     * Parses a caller-supplied JSON array of files and stores the records without any network
     * call. It writes no history and prunes nothing. A null parse result skips both the insert and
     * the schedule update.
     */
    public void initalSync(Context _context, ConnectionState _cState, SyncMaster _sync, String _filedata) throws Exception {

        Boolean result = false;
        int reqCount = 0;
        SyncPull.Files[] syncReponse;
        try {

            ArrayList<String> control = new ArrayList<String>();
            syncReponse = new Gson().fromJson(_filedata, SyncPull.Files[].class);
            if (syncReponse != null) {
                result = true;
                ArrayList<RR_HazardMaster> dataList = new ArrayList<RR_HazardMaster>();
                for (SyncPull.Files file : syncReponse) {
                    RR_HazardMaster data = new Gson().fromJson(file.getData(), RR_HazardMaster.class);
                    control.add(data.getHazardconfigId() + "");
                    dataList.add(data);
                    reqCount++;
                }

                if (dataList.size() > 0) {
                    insertList(_context, dataList);
                }
                dataList.clear();
            }
        } catch (Exception e) {
            throw e;
        }

        _sync.setSearchname(util_Customer.replaceVariables(_context, _sync.getDisplayname()));

        // Only reset the sync timer when the full sync completes
        if (result) {

            // The timestamp is read after the insert, so lastsync reflects when loading finished
            // rather than when it started.
            _sync.setLastsync(System.currentTimeMillis());
            _sync.setNextsync(System.currentTimeMillis() + _sync.getFrequency());
            _sync.setReset(_sync.getReset() + 1);
            // Force Clean History
            if (_sync.getReset() > 100) {
                _sync.setReset(0);
                Helper_SyncHistory.cleanHistory(_context, _sync.getName());
            }

            Helper_Sync.saveSync(_context, _sync);
        }


    }


    @Override
    public boolean insertList(Context _context, ArrayList _list) {
        // Every element must be an RR_HazardMaster, or the array copy throws ArrayStoreException;
        // otherwise the method returns true.
        insertGroupList(_context, (RR_HazardMaster[]) _list.toArray(new RR_HazardMaster[_list.size()]));
        return true;
    }

    public static void insertGroupList(Context _context, RR_HazardMaster[] groupList) {
        // Returns at once on an empty array so the provider never sees an empty bulk insert.
        if (groupList.length == 0)
            return;
        ArrayList<ContentValues> cValues = new ArrayList<ContentValues>();
        for (RR_HazardMaster group : groupList) {
            cValues.add(getContentValue(group));
        }
        // The whole batch is sent in one bulkInsert call.
        _context.getContentResolver().bulkInsert(Provider_RR_HazardMaster.CONTENT_URI, cValues.toArray(new ContentValues[cValues.size()]));
    }

    public static int totalCount(Context _context) {
        // Reads the single count(*) value from the first row of the result.
        Cursor cursor = _context.getContentResolver().query(Provider_RR_HazardMaster.CONTENT_URI, new String[]{"count(*) AS count"}, null, null,
                null);
        cursor.moveToFirst();
        int i = cursor.getInt(0);
        cursor.close();
        return i;

    }

    /**
     * Maps the row at the current cursor position, so callers position the cursor first; a cursor
     * with no rows yields null.
     */
    private static RR_HazardMaster getFromCursor(Cursor cursor) {

        if (cursor.getCount() == 0)
            return null;
        RR_HazardMaster value = new RR_HazardMaster();
        // The _id column carries the hazard master id.
        value.setHazardconfigId(cursor.getInt(cursor.getColumnIndex("_id")));
        value.setFilename(cursor.getString(cursor.getColumnIndex("filename")));
        value.setName(cursor.getString(cursor.getColumnIndex("name")));
        value.setDisplayorder(cursor.getInt(cursor.getColumnIndex("displayorder")));
        value.setActive(cursor.getInt(cursor.getColumnIndex("active")));
        value.setFiledata(cursor.getString(cursor.getColumnIndex("filedata")));

        return value;
    }

    private static ContentValues getContentValue(RR_HazardMaster item) {
        ContentValues value = new ContentValues();
        value.put("_id", item.getHazardconfigId());
        value.put("filename", item.getFilename());
        value.put("name", item.getName());
        value.put("displayorder", item.getDisplayorder());
        value.put("active", item.getActive());
        value.put("filedata", item.getFiledata());
        return value;
    }

    public static int Update(Context _context, RR_HazardMaster item) {
        // Updates the row whose _id matches and returns how many rows changed, 0 when none match.
        return _context.getContentResolver().update(Provider_RR_HazardMaster.CONTENT_URI, getContentValue(item), "_id='" + item.getHazardconfigId() + "'", null);
    }

    public static int deleteAllRows(Context _context) {
        return _context.getContentResolver().delete(Provider_RR_HazardMaster.CONTENT_URI, null, null);
    }

    public static int deleteExceptIDS(Context _context, ArrayList<String> _ids) {
        // E.g. ids 2 and 5 produce the clause _id NOT IN (2, 5).
        String where = "_id NOT IN (" + util_String.implode(", ", _ids.toArray(new String[_ids.size()])) + ")";
        return _context.getContentResolver().delete(Provider_RR_HazardMaster.CONTENT_URI, where, null);
    }

    public static RR_HazardMaster getItem(Context _context, int id) {
        // Appending the id to the content URI limits the query to that row; a missing row yields
        // null.
        Uri uri = ContentUris.withAppendedId(Provider_RR_HazardMaster.CONTENT_URI, id);
        Cursor cursor = _context.getContentResolver().query(uri, null, null, null, null);
        RR_HazardMaster value = null;
        if (cursor != null) {
            cursor.moveToFirst();
            value = getFromCursor(cursor);
            cursor.close();
        }

        return value;
    }


    public static ArrayList<RR_HazardMaster> getAllActive(Context _context) {
        // E.g. active values 0 and 1 leave only the rows with 1.
        String where = "active" + " >'0'";
        Cursor cursor = _context.getContentResolver().query(Provider_RR_HazardMaster.CONTENT_URI, null, where, null, null);
        // Null when the provider gives no cursor, and an empty list when no row is active.
        ArrayList<RR_HazardMaster> items = null;
        if (cursor != null) {
            items = new ArrayList<RR_HazardMaster>();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                items.add(getFromCursor(cursor));
            }
            cursor.close();
        }
        return items;
    }
}

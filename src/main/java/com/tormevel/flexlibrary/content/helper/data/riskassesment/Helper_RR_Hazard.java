/*
 * Keeps the local hazard table behind Provider_RR_Hazard in step with the server and reads it
 * back. doSync posts paged download requests through util_Network.postSync, parses each returned
 * file into an RR_Hazard with Gson, and bulk-inserts each page through insertList and
 * insertGroupList. initalSync does the same from a JSON array the caller already holds. Both then
 * update the SyncMaster timestamps and reset counter and save it through Helper_Sync. Inserts and
 * updates build their values with getContentValue, and reads map rows back with getFromCursor, so
 * the two must agree on column names.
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
import com.tormevel.flexlibrary.content.model.data.riskassesment.RR_Hazard;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.riskassesment.Provider_RR_Hazard;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_RR_Hazard implements Helper_Base {
    public static String TAG = Helper_RR_Hazard.class.getSimpleName();

    public Helper_RR_Hazard() {
    }

    /**
     * Pulls changed hazards page by page, starting from the last sync time converted from
     * milliseconds to seconds, e.g. lastsync 5000 gives updatedate 5. After the loop the history
     * and SyncMaster are updated, but the schedule only advances when the final response succeeded
     * and no further page was pending.
     */
    public void doSync(Context _context, ConnectionState _cState, SyncMaster _sync, SyncHistory _history, Boolean _cleanSync) throws Exception {


        SyncPull syncPull = new SyncPull();
        SyncPull.Request reqAction = syncPull.new Request();
        reqAction.setAction("download");
        reqAction.setType("RR_Hazard");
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

            // Gathers the id of every record received across all pages; on a clean sync it becomes
            // the keep-list for deleteExceptIDS.
            ArrayList<String> control = new ArrayList<String>();
            do {
                // Taken before each request, so after the loop it holds the start time of the last
                // request sent, and lastsync never runs ahead of that request.
                since_ts = System.currentTimeMillis();
                String json = new Gson().toJson(reqAction);
                // Cleared before every request so that result reflects only the latest response.
                result = false;
                syncReponse = util_Network.postSync(_cState, json, reqAction.getQueueid());
                if (syncReponse != null) {
                    switch (syncReponse.getResult()) {
                        case 1:
                            result = true;
                            ArrayList<RR_Hazard> dataList = new ArrayList<RR_Hazard>();
                            if (syncReponse != null && syncReponse.getResult() == 1) {
                                // The loop repeats only while the server reports more pages. Any
                                // other result code ends the loop.
                                continueSync = syncReponse.isMore();
                                for (SyncPull.Files file : syncReponse.getFiles()) {
                                    RR_Hazard data = new Gson().fromJson(file.getData(), RR_Hazard.class);
                                    // Ids are kept as strings because deleteExceptIDS joins them
                                    // straight into an SQL list.
                                    control.add(data.getRrhazardId() + "");
                                    dataList.add(data);
                                    reqCount++;
                                }

                                if (dataList.size() > 0) {
                                    // Each page is written before the next request, so rows from
                                    // pages already received stay in the table even if a later
                                    // page fails.
                                    insertList(_context, dataList);
                                }
                                dataList.clear();

                                // After the first page newSync is cleared and updatedate moves to
                                // the server's update time, so the next request continues from
                                // where this page ended.
                                reqAction.setNewSync(false);
                                reqAction.setUpdatedate(syncReponse.getUpdateTime());
                                result = true;
                            }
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
                    // A null response ends the loop with result false, so the schedule is left as
                    // it was.
                    result = false;
                    continueSync = false;
                }
            }
            while (continueSync);
            // Only a clean sync whose last response succeeded removes rows whose ids appeared in
            // no page; an empty id list skips this, so a clean sync that returns nothing deletes
            // nothing.
            if (_cleanSync && control.size() > 0 && result) {
                deleteExceptIDS(_context, control);
            }
        } catch (Exception e) {
            throw e;
        }

        // The count covers rows from every successful page and is recorded even when the sync
        // fails.
        _history.setRecords(reqCount);
        // The search name is refreshed from the display name whether or not the sync succeeded.
        _sync.setSearchname(util_Customer.replaceVariables(_context, _sync.getDisplayname()));


        // Only reset the sync timer when the full sync completes
        if (result && !continueSync) {
            _history.setResult(1);
            // lastsync is stored in milliseconds; the next doSync divides it by 1000 before
            // sending.
            _sync.setLastsync(since_ts);
            // E.g. since_ts 10000 with frequency 3600000 schedules the next sync at 3610000.
            _sync.setNextsync(since_ts + _sync.getFrequency());
            _sync.setReset(_sync.getReset() + 1);
            // Force Clean History
            if (_sync.getReset() > 100) {
                _sync.setReset(0);
                Helper_SyncHistory.cleanHistory(_context, _sync.getName());
            }

            Helper_Sync.saveSync(_context, _sync);
        }
        // The history row is written on success and failure alike; its result is set to 1 only on
        // success.
        Helper_SyncHistory.insert(_context, _history);
    }

    /**
     * Loads records from a JSON array of files supplied by the caller instead of from the network.
     * Unlike doSync it writes no history row and deletes no rows; input that Gson parses to null
     * leaves both the table and the schedule untouched.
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
                ArrayList<RR_Hazard> dataList = new ArrayList<RR_Hazard>();
                for (SyncPull.Files file : syncReponse) {
                    RR_Hazard data = new Gson().fromJson(file.getData(), RR_Hazard.class);
                    control.add(data.getRrhazardId() + "");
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

            // Here lastsync is taken after the insert, not before the request as in doSync.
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
        // The raw list must hold only RR_Hazard objects, or copying into an RR_Hazard array throws
        // ArrayStoreException; the method returns true whenever no exception is thrown.
        insertGroupList(_context, (RR_Hazard[]) _list.toArray(new RR_Hazard[_list.size()]));
        return true;
    }

    public static void insertGroupList(Context _context, RR_Hazard[] groupList) {
        // An empty array returns early, so no empty bulk insert reaches the provider.
        if (groupList.length == 0)
            return;
        ArrayList<ContentValues> cValues = new ArrayList<ContentValues>();
        for (RR_Hazard group : groupList) {
            cValues.add(getContentValue(group));
        }
        // All rows go to the provider in a single bulkInsert call.
        _context.getContentResolver().bulkInsert(Provider_RR_Hazard.CONTENT_URI, cValues.toArray(new ContentValues[cValues.size()]));
    }

    public static int totalCount(Context _context) {
        // Asks the provider for a single count(*) column and reads it from the first row.
        Cursor cursor = _context.getContentResolver().query(Provider_RR_Hazard.CONTENT_URI, new String[]{"count(*) AS count"}, null, null,
                null);
        cursor.moveToFirst();
        int i = cursor.getInt(0);
        cursor.close();
        return i;

    }

    /**
     * Reads the row at the cursor's current position, so callers must move the cursor first; an
     * empty cursor gives null rather than an object.
     */
    private static RR_Hazard getFromCursor(Cursor cursor) {

        if (cursor.getCount() == 0)
            return null;
        RR_Hazard value = new RR_Hazard();
        // The provider's _id column holds the hazard id.
        value.setRrhazardId(cursor.getInt(cursor.getColumnIndex("_id")));
        value.setRrid(cursor.getInt(cursor.getColumnIndex("rrid")));
        value.setMasterid(cursor.getInt(cursor.getColumnIndex("masterid")));
        value.setActive(cursor.getInt(cursor.getColumnIndex("active")));
        return value;
    }

    private static ContentValues getContentValue(RR_Hazard item) {
        ContentValues value = new ContentValues();
        value.put("_id", item.getRrhazardId());
        value.put("rrid", item.getRrid());
        value.put("masterid", item.getMasterid());
        value.put("active", item.getActive());
        return value;
    }

    public static int Update(Context _context, RR_Hazard item) {
        // Matches the row by id and returns the number of rows changed, 0 when no row has that id.
        return _context.getContentResolver().update(Provider_RR_Hazard.CONTENT_URI, getContentValue(item), "_id='" + item.getRrhazardId() + "'", null);
    }

    public static int deleteAllRows(Context _context) {
        return _context.getContentResolver().delete(Provider_RR_Hazard.CONTENT_URI, null, null);
    }

    public static int deleteExceptIDS(Context _context, ArrayList<String> _ids) {
        // E.g. ids 4, 7 and 9 give the clause _id NOT IN (4, 7, 9).
        String where = "_id NOT IN (" + util_String.implode(", ", _ids.toArray(new String[_ids.size()])) + ")";
        return _context.getContentResolver().delete(Provider_RR_Hazard.CONTENT_URI, where, null);
    }

    public static RR_Hazard getItem(Context _context, int id) {
        Uri uri = ContentUris.withAppendedId(Provider_RR_Hazard.CONTENT_URI, id);
        // The id appended to the URI selects one row; when none matches, getFromCursor returns
        // null.
        Cursor cursor = _context.getContentResolver().query(uri, null, null, null, null);
        RR_Hazard value = null;
        if (cursor != null) {
            cursor.moveToFirst();
            value = getFromCursor(cursor);
            cursor.close();
        }

        return value;
    }

    public static RR_Hazard[] getAllItems(Context _context) {
        Uri uri = Provider_RR_Hazard.CONTENT_URI;
        Cursor cursor = _context.getContentResolver().query(uri, null, null, null, null);
        // Stays null when the provider returns no cursor; an empty table gives an empty array
        // instead.
        RR_Hazard[] RRHazards = null;
        if (cursor != null) {
            RRHazards = new RR_Hazard[cursor.getCount()];
            int i = 0;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                RRHazards[i] = getFromCursor(cursor);
                i++;
            }
            cursor.close();
        }

        return RRHazards;
    }

    public static RR_Hazard[] getAllForRiskID(Context _context, int _id) {

        // Returns only active rows for the given rrid, e.g. 12 gives rrid='12' AND active >'0'.
        String where = "rrid" + "='" + _id + "'" + " AND " + "active" + " >'0'";
        Uri uri = Provider_RR_Hazard.CONTENT_URI;
        Cursor cursor = _context.getContentResolver().query(uri, null, where, null, null);
        RR_Hazard[] RRHazards = null;
        if (cursor != null) {
            RRHazards = new RR_Hazard[cursor.getCount()];
            int i = 0;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                RRHazards[i] = getFromCursor(cursor);
                i++;
            }
            cursor.close();
        }

        return RRHazards;
    }

    public static RR_Hazard getForHazardid(Context _context, int ID, int _rrid) {
        // Selects among active rows by masterid and rrid; when several match only the first is
        // returned, and when none match the result is null.
        String where = "masterid" + "='" + ID + "'AND " + "rrid" + "='" + _rrid + "'" + " AND " + "active" + ">'0' ";
        Uri uri = Provider_RR_Hazard.CONTENT_URI;
        Cursor cursor = _context.getContentResolver().query(uri, null, where, null, null);
        RR_Hazard value = null;
        if (cursor != null) {
            cursor.moveToFirst();
            value = getFromCursor(cursor);
            cursor.close();
        }

        return value;
    }


}

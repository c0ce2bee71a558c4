/*
 * Keeps a local table of audit records in step with the server through a content provider, and
 * reads audits back for display. doSync asks for pages from the last sync time onward, loops while
 * the server reports more, and bulk-inserts each page. initalSync loads the same record format
 * from a JSON string given by the caller, with no network call. Both methods advance the shared
 * SyncMaster and save it only on success. The read methods rebuild SOB_Audit objects from cursor
 * rows using the same column names that getContentValue writes.
 */
package com.tormevel.flexlibrary.content.helper.data.sbo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.sbo.SOB_Audit;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.sbo.Provider_SOB_Audit;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The type Helper sbo audit history.
 */
public class Helper_SBO_AuditHistory implements Helper_Base {

    public static String TAG = Helper_SBO_AuditHistory.class.getSimpleName();

    /**
     * Do sync void.
     *
     * @param context the context
     * @param cState  the c state
     * @param sync    the sync
     * @param history the history
     * @param reset   the reset
     * @throws Exception the exception
     */
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean reset) throws Exception {

        // Set at the start of every request, so after the loop it holds the time of the last
        // request, which becomes the new last-sync time.
        Long tsLong;

        SyncPull page = new SyncPull();
        /* Action Configuration */
        SyncPull.Request reqAction = page.new Request();
        reqAction.setAction("download");
        reqAction.setType("SBO_Audit");
        // lastsync is kept in milliseconds (it is set from currentTimeMillis below), so it is
        // divided by 1000 for the request; 5000 ms becomes 5.
        reqAction.setUpdatedate(sync.getLastsync() / 1000);
        reqAction.setNewSync(true);
        // The request never carries 0: a reset, or a lastsync under 1000 ms (for example 500 /
        // 1000 = 0), sends 1 instead.
        if(reset || reqAction.getUpdatedate() == 0) reqAction.setUpdatedate(1L);

        Gson gson;
        boolean result = false;
        boolean continueSync = true;
        // Total records received across all pages; it goes into the history row even when the sync
        // fails.
        int reqCount = 0;

        try {
            // Gathers the ids of every record received on every page; a reset uses it later to
            // drop local rows the server no longer sent.
            ArrayList<String> control = new ArrayList<String>();
            do {
                tsLong = System.currentTimeMillis();
                // A null response, or any result code other than 1, 99103 and 99053, ends the
                // loop without saving the sync state.
                result = false;
                // The request is serialized to JSON on each pass, so the updatedate and newSync
                // changes below reach the next page request.
                SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
                if (syncReponse != null) {
                    switch (syncReponse.getResult()) {
                        case 1: {
                            // download data
                            result = true;
                            ArrayList<SOB_Audit> dataList = new ArrayList<SOB_Audit>();

                            if (syncReponse != null && syncReponse.getResult() == 1) {
                                // The server's more flag decides whether another page is
                                // requested.
                                continueSync = syncReponse.isMore();

                                for (SyncPull.Files file : syncReponse.getFiles()) {
                                    gson = new Gson();
                                    SOB_Audit item = gson.fromJson(file.getData(), SOB_Audit.class);
                                    // Ids are stored as strings so they can be joined into the NOT
                                    // IN clause of deleteExceptIDS.
                                    control.add("" + item.getSboauditId());
                                    dataList.add(item);
                                    reqCount = reqCount + 1;
                                }

                                if (dataList.size() > 0)
                                    insertList(context, dataList);
                                dataList.clear();

                                // Later pages are no longer new syncs and continue from the
                                // server's own update time rather than the local clock.
                                reqAction.setNewSync(false);
                                reqAction.setUpdatedate(syncReponse.getUpdateTime());
                                result = true;
                            }

                            break;
                        }
                        case 99103: {
                            // This code ends the loop as a success with no data, so the sync state
                            // is still advanced and saved.
                            result = true;
                            continueSync = false;
                            break;
                        }
                        case 99053: {
                            // Empties the table and asks again for every record; after a full request it ends the loop.
                            deleteAllRows(context);
                            continueSync = reqAction.askAgainForEveryRecord();
                            break;
                        }
                        // Any other result code is a failure: the loop stops and the sync state is
                        // not saved.
                        default: {
                            result = false;
                            continueSync = false;
                            break;
                        }
                    }
                } else {
                    result = false;
                    continueSync = false;
                }

            } while (continueSync);

            // Only a successful reset that received at least one record prunes the table. Every
            // local row whose id was not received is deleted, so the table matches the server's
            // full set.
            if (reset && control.size() > 0 && result) deleteExceptIDS(context, control);

        } catch (Exception e) {
            throw e;
        }

        /*   Keep History */
        history.setRecords(reqCount);
        // The search name is refreshed from the display name on every run, but it is stored only
        // when saveSync runs below.
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        // The loop only ends with continueSync false, so this branch depends on the last response
        // having been code 1 or 99103.
        if (result && !continueSync) {
            history.setResult(1);

            sync.setLastsync(tsLong);
            sync.setNextsync(tsLong + sync.getFrequency());

            // Counts successful syncs. When it passes 100 (on the 101st), the history table for
            // this sync name is cleaned and the counter starts again at 0.
            sync.setReset(sync.getReset() + 1);

            /* Clean History Table */
            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }

            // bind sync info
            Helper_Sync.saveSync(context, sync);
        }

        // write history
        Helper_SyncHistory.insert(context, history);

    }

    /**
     * Inital sync.
     *
     * @param context    the context
     * @param cState     the c state
     * @param sync       the sync
     * @param force_sync the force sync
     * @throws Exception the exception
     */
    public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String force_sync) throws Exception {

        Gson gson;
        Boolean result = false;

        try {
            int reqCount = 0;
            ArrayList<String> control = new ArrayList<String>();


            gson = new Gson();
            // force_sync must be a JSON array of file entries, the same shape as the page files in
            // doSync. Gson returns null for a null or empty string, and that skips the insert and
            // the save.
            SyncPull.Files[] syncReponse = gson.fromJson(force_sync, SyncPull.Files[].class);
            if (syncReponse != null) {
                // Any parsed array counts as success, even an empty one, which still advances
                // lastsync and nextsync.
                result = true;
                // download data
                ArrayList<SOB_Audit> dataList = new ArrayList<SOB_Audit>();
                for (SyncPull.Files file : syncReponse) {
                    gson = new Gson();
                    SOB_Audit item = gson.fromJson(file.getData(), SOB_Audit.class);
                    control.add("" + item.getSboauditId());
                    dataList.add(item);
                    reqCount = reqCount + 1;
                }
                if (dataList.size() > 0) insertList(context, dataList);
                dataList.clear();

            }

        } catch (Exception e) {
            throw e;
        }

        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        if (result) {

            // The time is read after the insert, so lastsync marks the end of the load.
            sync.setLastsync(System.currentTimeMillis());
            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());

            sync.setReset(sync.getReset() + 1);

            /* Clean History Table */
            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }

            // bind sync info
            Helper_Sync.saveSync(context, sync);
        }


    }

    /**
     * Insert list boolean.
     *
     * @param context  the context
     * @param dataList the data list
     * @return the boolean
     */
    @Override
    public boolean insertList(Context context, ArrayList dataList) {
        // The raw list must hold only SOB_Audit items. Any other element makes toArray throw
        // ArrayStoreException before anything is inserted.
        insertEmployeeGroupList(context, (SOB_Audit[]) dataList.toArray(new SOB_Audit[dataList.size()]));
        return true;
    }

    /**
     * Insert employee group list.
     *
     * @param context   the context
     * @param groupList the group list
     */
    public static void insertEmployeeGroupList(Context context, SOB_Audit[] groupList) {
        // An empty array returns early, so no provider call is made.
        if (groupList.length == 0) {
            return;
        }

        /* Build content values */
        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        // Each audit becomes one ContentValues row, and all of them go to the provider in a single
        // bulkInsert call.
        for (SOB_Audit group : groupList) {
            values.add(getContentValue(group));
        }

        // multiple insert
        context.getContentResolver().bulkInsert(Provider_SOB_Audit.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
    }

    /**
     * Total count.
     *
     * @param context the context
     * @return the int
     */
    public static int totalCount(Context context) {
        // The count(*) projection yields one row with one column, which is read by index 0 below.
        Cursor cursor = context.getContentResolver().query(
                Provider_SOB_Audit.CONTENT_URI,
                new String[]{"count(*) AS count"},
                null,
                null,
                null);

        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();

        return count;
    }

    /**
     * Gets from cursor.
     *
     * @param cursor the cursor
     * @return the from cursor
     */
    private static SOB_Audit getFromCursor(Cursor cursor) {


        SOB_Audit item = null;
        // The caller must already have moved the cursor to a row; an empty cursor gives null
        // instead of an object.
        if (cursor.getCount() == 0) {
            return null;
        }

        item = new SOB_Audit();
        // Column names must match the keys written in getContentValue. Note that compliant and
        // noncompliant map to the compliance and noncompliance fields.
        item.setSboauditId(cursor.getInt(cursor.getColumnIndex("_id")));
        item.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
        item.setCompanyid(cursor.getInt(cursor.getColumnIndex("companyid")));
        item.setAuditor(cursor.getInt(cursor.getColumnIndex("auditor")));
        item.setOwner(cursor.getInt(cursor.getColumnIndex("owner")));
        item.setNumber(cursor.getInt(cursor.getColumnIndex("number")));
        item.setNoemployees(cursor.getInt(cursor.getColumnIndex("noemployees")));
        item.setCompletedate(cursor.getInt(cursor.getColumnIndex("completedate")));
        item.setCompliance(cursor.getInt(cursor.getColumnIndex("compliant")));
        item.setWarning(cursor.getInt(cursor.getColumnIndex("warning")));
        item.setNoncompliance(cursor.getInt(cursor.getColumnIndex("noncompliant")));
        item.setNa(cursor.getInt(cursor.getColumnIndex("na")));
        item.setUnassessed(cursor.getInt(cursor.getColumnIndex("unassessed")));
        item.setTotalitems(cursor.getInt(cursor.getColumnIndex("totalitems")));
        item.setScore(cursor.getInt(cursor.getColumnIndex("score")));
        item.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        return item;
    }

    /**
     * Gets content value.
     *
     * @param item the item
     * @return the content value
     */
    private static ContentValues getContentValue(SOB_Audit item) {
        ContentValues values = new ContentValues();
        // The server id is stored as _id, so rows are keyed by the audit id and getId can look
        // them up directly.
        values.put("_id", item.getSboauditId());
        values.put("auditor", item.getAuditor());
        values.put("companyid", item.getCompanyid());
        values.put("owner", item.getOwner());
        values.put("projectid", item.getProjectid());
        values.put("number", item.getNumber());
        values.put("noemployees", item.getNoemployees());
        values.put("completedate", item.getCompletedate());
        values.put("compliant", item.getCompliance());
        values.put("warning", item.getWarning());
        values.put("noncompliant", item.getNoncompliance());
        values.put("na", item.getNa());
        values.put("unassessed", item.getUnassessed());
        values.put("totalitems", item.getTotalitems());
        values.put("score", item.getScore());
        values.put("status", item.getStatus());
        return values;
    }

    /**
     * Delete all rows int.
     *
     * @param context the context
     * @return the int
     */
    public static int deleteAllRows(Context context) {
        // Passing a null selection deletes every row; the return value is the number of rows the
        // provider reports deleted.
        return context.getContentResolver().delete(
                Provider_SOB_Audit.CONTENT_URI,
                null,
                null);
    }

    /**
     * Delete except ids int.
     *
     * @param context the context
     * @param ids     the ids
     * @return the int
     */
    public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
        // For the ids 3 and 7 the clause lists both values inside NOT IN, leaving only rows with
        // those ids.
        String query = "_id" + " NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
        return context.getContentResolver().delete(
                Provider_SOB_Audit.CONTENT_URI,
                query,
                null);
    }

    /**
     * Get array.
     *
     * @param context the context
     * @return the array
     */
    public static SOB_Audit[] getAll(Context context) {

        // Only audits whose status is above 0 are returned, newest completedate first.
        String query = "status" + " >" + "'" + "0" + "' ";

        Cursor cursor = context.getContentResolver().query(Provider_SOB_Audit.CONTENT_URI,
                null,
                query,
                null,
                "completedate" + " DESC");

        // Populate array with data
        if (cursor != null) {
            // The array is sized to the row count and filled from the first row until the cursor
            // passes the last row. No matching rows gives a zero-length array; a null cursor gives
            // null.
            SOB_Audit[] p = new SOB_Audit[cursor.getCount()];
            int i = 0;
            // On an empty cursor moveToFirst leaves it after the last row, so the loop body never
            // runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                p[i++] = getFromCursor(cursor);
                cursor.moveToNext();
            }
            cursor.close();
            return p;
        }
        return null;
    }

    /**
     * Gets project relevant.
     *
     * @param context the context
     * @param pid     the project id
     * @return the project relevant
     */
    public static SOB_Audit[] getProjectRelevant(Context context,  int pid) {

        // For pid 42 this reads "projectid ='42'  AND status >'0' ". Results are newest
        // completedate first.
        String query = "projectid" + " =" + "'" + pid+ "' "
                + " AND " + "status" + " >" + "'"  + "0" + "' ";

        // The projection is null, so every column is returned and getFromCursor can read each
        // field by name.
        Cursor cursor = context.getContentResolver().query(
                Provider_SOB_Audit.CONTENT_URI,
                null,
                query,
                null,
                 "completedate" + " DESC");

        // Populate array with data
        if (cursor != null) {
            // The array is filled in the cursor's completedate DESC order, so index 0 is the most
            // recently completed audit.
            SOB_Audit[] p = new SOB_Audit[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                p[i++] = getFromCursor(cursor);
                cursor.moveToNext();
            }
            cursor.close();
            return p;
        }
        return null;
    }





    /**
     * Get id sbo audit.
     *
     * @param context the context
     * @param id      the id
     * @return the sbo audit
     */
    public static SOB_Audit getId(Context context, int id) {

        // For id 5 this reads _id="5". Since _id holds the audit id, at most one row matches.
        String query = "_id" + "=\"" + id + "\"";
        Cursor cursor = context.getContentResolver().query(Provider_SOB_Audit.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            // When no row matches, getFromCursor sees a count of 0 and returns null, so callers
            // get null for an unknown id.
            cursor.moveToFirst();
            SOB_Audit p = getFromCursor(cursor);
            cursor.close();
            return p;
        }

        return null;

    }


}

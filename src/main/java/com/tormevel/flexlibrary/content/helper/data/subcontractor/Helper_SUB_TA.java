/*
 * Pulls subcontractor attendance (TA) statuses from the server and writes each one into the
 * sub-employee content provider's ta_status column, then updates the sync bookkeeping. doSync
 * first sets every employee with status '1' to ta_status 0 through clearTA. It then requests pages
 * in a loop, and each page's records go through processList as one batch update. initalSync
 * applies records from an already downloaded JSON array in the same way. totalCount reports how
 * many rows the sub-employee provider holds.
 */
package com.tormevel.flexlibrary.content.helper.data.subcontractor;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.subcontractor.SupplierAttendanceStatus;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.Session;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.subcontractor.Provider_Subemployee;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_Persist;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_SUB_TA implements Helper_Base {
    public static String TAG = Helper_SUB_TA.class.getSimpleName();

    public Helper_SUB_TA() {
    }

    /**
     * Runs a paged download that can span several requests. Success also advances the SyncMaster
     * schedule, and a history row is written whenever no exception escapes.
     */
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception
    {
        SyncPull sPull = new SyncPull();
        SyncPull.Request reqAction = sPull.new Request();
        reqAction.setAction("download");
        reqAction.setType("SUB_TA_status");
        reqAction.setRecordCount(3000);
        // Stored last-sync times are milliseconds and the request takes seconds, so 1700000000000
        // becomes 1700000000.
        reqAction.setUpdatedate(sync.getLastsync() / 1000L); //sets last sync date
        reqAction.setNewSync(true);

        Session sess = util_Persist.retrieveSession(context);
        if(sess!=null) reqAction.setPid(sess.getSession_pid());

        // A value of 1 rather than 0 is sent for a clean sync or a first sync.
        if (_cleanSync || reqAction.getUpdatedate()==0l) reqAction.setUpdatedate(1l);

        boolean result=false;
        boolean continueSync=true;
        int reqCount=0;
        Long timestamp;

        try {
            // Statuses are reset before the download, so any employee the server doesn't mention
            // ends at ta_status 0.
            clearTA(context, sess != null ? sess.getSession_pid() : 0);
            do
            {
                // Taken before each request, so after the loop it holds the start time of the last
                // request, in milliseconds.
                timestamp = System.currentTimeMillis();
                SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
                // Both flags are reset on every pass. A null response or any result other than 1
                // ends the loop with result false.
                continueSync = false;
                result = false;
                if (syncReponse != null)
                {
                    switch (syncReponse.getResult()) {
                        case 1:
                            result = true;
                            ArrayList<SupplierAttendanceStatus> dataList = new ArrayList<>();
                            if (syncReponse != null && syncReponse.getResult() == 1) {
                                // The server's "more" flag is the only thing that keeps the loop
                                // going.
                                continueSync = syncReponse.isMore();
                                for (SyncPull.Files file : syncReponse.getFiles()) {
                                    SupplierAttendanceStatus item = new Gson().fromJson(file.getData(), SupplierAttendanceStatus.class);
                                    dataList.add(item);
                                    // Counts parsed records across all pages, and the total is
                                    // stored in the history.
                                    reqCount++;
                                }
                                if (dataList.size() > 0) {
                                    processList(context, dataList.toArray(new SupplierAttendanceStatus[dataList.size()]));
                                }

                                dataList.clear();
                                // Later pages are requested as continuations, from the update time
                                // returned by the server.
                                reqAction.setNewSync(false);
                                reqAction.setUpdatedate(syncReponse.getUpdateTime());
                                result = true;
                                break;
                            }
                    }
                }
            } while (continueSync);
        } catch (Exception e) {
            throw e;
        }

        history.setRecords(reqCount);
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

        // After the loop continueSync is false, so success depends on the result of the final
        // response.
        if(result && continueSync==false)
        {
            history.setResult(1);

            sync.setLastsync(timestamp);
            sync.setNextsync(timestamp + sync.getFrequency());

            // The reset counter rises by one per successful sync. When it passes 100 (reaches 101)
            // it goes back to 0 and the history for this sync name is pruned.
            sync.setReset(sync.getReset()+1);
            if(sync.getReset()>100)
            {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }

            Helper_Sync.saveSync(context, sync);
        }
        // The history row is inserted on both success and failure, but not when an exception is
        // rethrown.
        Helper_SyncHistory.insert(context, history);
    }

    /**
     * Applies records from a JSON array of SyncPull.Files instead of the network. A non-null array
     * counts as success even when it is empty. No history row is written.
     */
    public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
        Boolean result = false;
        try {
            int reqCount = 0;
            ArrayList<SupplierAttendanceStatus> dataList = new ArrayList<>();
            SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);
            if (syncReponse != null) {
                result = true;
                dataList = new ArrayList<>();
                for (SyncPull.Files file : syncReponse) {
                    SupplierAttendanceStatus item = new Gson().fromJson(file.getData(), SupplierAttendanceStatus.class);
                    dataList.add(item);
                    reqCount++;
                }
                if (dataList.size() > 0) {
                    processList(context, dataList.toArray(new SupplierAttendanceStatus[dataList.size()]));
                }
                dataList.clear();
            }
        }catch (Exception e)
        {
            throw e;
        }

        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

        if(result)
        {
            // The current time is read separately for lastsync and nextsync, so the two can differ
            // by a few milliseconds beyond the frequency.
            sync.setLastsync(System.currentTimeMillis());
            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());

            sync.setReset(sync.getReset()+1);
            if(sync.getReset()>100)
            {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }

            Helper_Sync.saveSync(context, sync);
        }
    }

    @Override
    public boolean insertList(Context context, ArrayList dataList){
        return false;
    }


    /**
     * Builds a status-0 record for each row whose status column is '1', keyed by its _id, and
     * writes them through processList. When no rows match, the loop body never runs and
     * processList returns at once on the empty array.
     */
    public static void clearTA(Context context, int id)
    {
        ContentResolver cr = context.getContentResolver();

        final String WHERE = "status='1'";

        // Get all employees whose status is 1 and reset their TA status
        Cursor cursor = cr.query(Provider_Subemployee.CONTENT_URI, null, WHERE, null, null);
        if (cursor != null) {
            ArrayList<SupplierAttendanceStatus> up = new ArrayList<>();
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                SupplierAttendanceStatus item = new SupplierAttendanceStatus();
                item.setCurrentstatus(0);
                item.setEmployeeId(cursor.getInt(cursor.getColumnIndex("_id")));
                up.add(item);
                cursor.moveToNext();
            }
            cursor.close();
            processList(context, up.toArray(new SupplierAttendanceStatus[up.size()]));
        }
    }

    /**
     * Builds one update per record that sets ta_status on the row with the matching _id. All
     * updates are applied together in a single applyBatch call. An empty array returns before any
     * resolver call.
     */
    public static void processList(Context context, SupplierAttendanceStatus[] employeeList){
        if (employeeList.length == 0) {
            return;
        }
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        for (SupplierAttendanceStatus item : employeeList) {
            final String WHERE = "_id='" + item.getEmployeeId() + "'";
            ops.add(ContentProviderOperation.newUpdate(Provider_Subemployee.CONTENT_URI)
                    .withSelection(WHERE, null)
                    .withValue("ta_status", item.getCurrentstatus())
                    .build());
        }
        try {
            // RemoteException and OperationApplicationException are printed and not rethrown, so
            // callers such as doSync carry on as though the batch was applied.
            context.getContentResolver().applyBatch("com.tormevel.flexconnector.subemployees", ops);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Packs an employee's id and TA status into ContentValues under the _id and ta_status keys.
     */
    private static ContentValues getContentTAValue(SupplierAttendanceStatus employee)
    {
        ContentValues values = new ContentValues();
        values.put("_id", employee.getEmployeeId());
        values.put("ta_status", employee.getCurrentstatus());
        return values;
    }

    /**
     * Counts every row in the sub-employee provider, because no selection is given. Returns 0 when
     * the query yields no cursor.
     */
    public static int totalCount(Context context)
    {
        int count=0;
        ContentResolver cr = context.getContentResolver();
        String[] PROJECTION = {"count(*) AS count"};

        final String WHERE=null;

        Cursor cursor = cr.query(Provider_Subemployee.CONTENT_URI, PROJECTION, WHERE, null, null);
        if(cursor!=null)
        {
            // An aggregate count(*) query returns a single row, so the first column of the first
            // row holds the total.
            cursor.moveToFirst();
            count=cursor.getInt(0);
            cursor.close();
        }
        return count;
    }
}

package com.tormevel.flexlibrary.content.helper.data.hr;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.hr.EmployeeProjectHistory;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.hr.Provider_EmployeeProjectHistory;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Syncs employee project history rows with the server page by page and reads them through
 * Provider_EmployeeProjectHistory. _id holds the server's record id.
 */
public class Helper_EmployeeProjectHistory implements Helper_Base{
    public static String TAG = Helper_EmployeeProjectHistory.class.getSimpleName();


    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
        /* Build a new request for downloading Employee Project History. */
        SyncPull.Request reqAction = (new SyncPull()).new Request();
        reqAction.setAction("download");
        reqAction.setType("employeeprojecthistory");
        /* Set the updatedate parameter. Divide by 1000 to convert miliseconds to seconds. */
        reqAction.setUpdatedate(sync.getLastsync() / 1000);
        reqAction.setNewSync(true);



        /**
         * if _cleanSync is true, then a full sync was requested. Set the updatedate to 1.
         */
        if(_cleanSync || reqAction.getUpdatedate() == 0){
            reqAction.setUpdatedate(1L);
        }

        boolean __result = false;
        boolean continueSync = true;
        int reqCount = 0;
        // Reset before each request, so the saved lastsync is the time the final request was sent.
        Long timestamp;

        try {
            // Collects ids across all pages; used only to prune local rows after a clean sync.
            ArrayList<String> control = new ArrayList<String>();

            /**
             * We need to continuously send sync request until our local data set is
             * completely updated.
             * The Continue indicates more data is expected.
             */
            do {
                // Keep track of time while we get additional info from the post request
                timestamp= System.currentTimeMillis();


                // Convert request object to json
                String jsonReq = new Gson().toJson(reqAction);
                // Post our request and wait for a response
                __result = false;
                continueSync = false;
                SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, jsonReq, reqAction.getQueueid());

                // Without a response, nothing is processed in this pass
                if (syncReponse != null) {
                    // continueSync and the request change only on result 1 and 99053. Any
                    // other result ends the loop.
                    switch (syncReponse.getResult()) {
                        case 1:
                            __result	= true;
                            ArrayList<EmployeeProjectHistory> dataList	= new ArrayList<EmployeeProjectHistory>();

                            if(syncReponse!=null && syncReponse.getResult()==1)
                            {
                                // More records available?
                                continueSync = syncReponse.isMore();

                                for(SyncPull.Files file:syncReponse.getFiles()) {
                                    EmployeeProjectHistory item = new Gson().fromJson(file.getData(), EmployeeProjectHistory.class);
                                    // Stored as strings so deleteExceptIDS can join them into its
                                    // selection.
                                    control.add(item.getEmployeeprojecthistoryId() + "");
                                    dataList.add(item);
                                    reqCount++;
                                }


                                if(dataList.size()>0) {
                                    insertList(context, dataList);
                                }
                                // be sure to clear the arraylist to free up resources.
                                dataList.clear();

                                //copy back updatetime
                                reqAction.setNewSync(false);
                                // Later pages continue from the server's update time, sent as a
                                // follow-up request.
                                reqAction.setUpdatedate(syncReponse.getUpdateTime());

                                __result = true;
                            }
                            break;          // Requests accepted or added
                        // Empties the table and asks again for every record; after a full request it ends the loop.
                        case 99053:    // Pull Requires Clean
                            // Remove all Values from the contentprovider
                            deleteAllRows(context);
                            continueSync = reqAction.askAgainForEveryRecord();
                            break;
                        default:
                            break;
                    }
                }

            }while(continueSync);

            /**
             * We are doing a cleanSync. After the process above is completed, we want to clean out any data
             * on the user device that is no longer applicable.
             */
            if (_cleanSync && control.size() > 0 && __result) {
                deleteExceptIDS(context, control);
            }

        } catch (Exception e) {
            // Rethrown, so a failed run writes neither history nor the sync record.
            throw e;
        }

        // Set the number of records we pulled
        history.setRecords(reqCount);

        // Replace placeholders with data
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

        /* Register that we have completed the process. */
        if (__result && !continueSync) {
            /* Mark the result as 'Success' */
            history.setResult(1);

            /* If no error is indicated, then set lastsync time to current timestamp. */
            sync.setLastsync(timestamp);
            // frequency is added in milliseconds, e.g. 60000 puts the next run one minute after
            // timestamp.
            sync.setNextsync(timestamp + sync.getFrequency());
            /* Synchronization successful. Clean the sync history every 100 runs. */
            sync.setReset(sync.getReset() + 1);
            // cleanHistory runs on the increment from 100 to 101, then the counter restarts at 0.
            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context,sync.getName());
            }
            Helper_Sync.saveSync(context,sync);
        }

        /* Write the history data. */
        Helper_SyncHistory.insert(context,history);
    }


    /**
     * Inserts rows parsed from caller-supplied JSON without contacting the server or deleting
     * anything. The sync record is saved only if the array parses to non-null.
     */
    public void  initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata ) throws Exception {

        Boolean __result = false;

        try {
            int reqCount = 0;
            ArrayList<String> control = new ArrayList<String>();



            Gson gson = new Gson();
            SyncPull.Files[] syncReponse = gson.fromJson(filedata, SyncPull.Files[].class);

            // Only process when the file data could be parsed
            if (syncReponse != null)
            {
                __result	= true;
                ArrayList<EmployeeProjectHistory> dataList	= new ArrayList<EmployeeProjectHistory>();

                for(SyncPull.Files file:syncReponse) {
                    EmployeeProjectHistory item = new Gson().fromJson(file.getData(), EmployeeProjectHistory.class);
                    control.add(item.getEmployeeprojecthistoryId() + "");
                    dataList.add(item);
                    reqCount++;
                }


                if(dataList.size()>0) {
                    insertList(context, dataList);
                }
                // be sure to clear the arraylist to free up resources.
                dataList.clear();

            }

        } catch (Exception e) {
            throw e;
        }

        // Replace placeholders with data
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

        /* Register that we have completed the process. */
        if (__result ) {
            /* If no error is indicated, then set lastsync time to current timestamp. */
            sync.setLastsync(System.currentTimeMillis());
            // The second clock read can put nextsync a few milliseconds past lastsync plus
            // frequency.
            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
            /* Synchronization successful. Clean the sync history every 100 runs. */
            sync.setReset(sync.getReset() + 1);
            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context,sync.getName());
            }
            Helper_Sync.saveSync(context,sync);
        }

    }




    //	***************************************************************************
    //	**********Methods for Provider_EmployeeProjectHistory**********************
    //	***************************************************************************

    @Override
    public boolean insertList(Context context, ArrayList dataList) {
        // Every element must be an EmployeeProjectHistory, or toArray throws ArrayStoreException.
        insertHistoryList(context, (EmployeeProjectHistory[])dataList.toArray(new EmployeeProjectHistory[dataList.size()]));
        return true;
    }

    public static void insertHistoryList(Context context, EmployeeProjectHistory[] historyList)
    {
        // An empty array never reaches the content resolver.
        if (historyList.length==0) return;

        final ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        for(EmployeeProjectHistory item:historyList)
        {
            values.add(getContentValue(item));
        }
        context.getContentResolver().bulkInsert(Provider_EmployeeProjectHistory.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
    }

    public static int totalCount(Context context)
    {
        int total = 0;
        // count(*) always returns a single row to read.
        String[] projection = { "count(*) AS count" };
        Cursor countCursor = context.getContentResolver().query(Provider_EmployeeProjectHistory.CONTENT_URI, projection, null, null, null);
        countCursor.moveToFirst();
        total = countCursor.getInt(0);
        countCursor.close();

        return total;
    }

    /**
     * Reads the cursor's current row and returns null only for an empty cursor. startdate and
     * enddate are read as longs, matching how getContentValue stores them.
     */
    private static EmployeeProjectHistory getHistoryFromCursor(Cursor cursor)
    {
        EmployeeProjectHistory history=null;

        if(cursor.getCount()==0) return history;
        history =new EmployeeProjectHistory();
        history.setEmployeeprojecthistoryId(cursor.getInt(cursor.getColumnIndex("_id")));
        history.setEmployeeid(cursor.getInt(cursor.getColumnIndex("employeeid")));
        history.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
        history.setStartdate(cursor.getLong(cursor.getColumnIndex("startdate")));
        history.setEnddate(cursor.getLong(cursor.getColumnIndex("enddate")));

        return history;
    }

    private static ContentValues getContentValue(EmployeeProjectHistory item)
    {
        ContentValues values = new ContentValues();
        values.put("_id", item.getEmployeeprojecthistoryId());
        values.put("employeeid", item.getEmployeeid());
        values.put("projectid", item.getProjectid());
        values.put("startdate", item.getStartdate());
        values.put("enddate", item.getEnddate());
        return values;
    }


    /**
     * Dangerous without restriction
     * @param context
     * @return
     */
    public static int deleteAllRows(Context context)
    {
        return context.getContentResolver().delete(Provider_EmployeeProjectHistory.CONTENT_URI, null, null);
    }

    /***
     * Delete all data that is not in control
     * @param context
     * @param control
     * @return
     */
    public static int deleteExceptIDS(Context context, ArrayList<String> control)
    {
        String selection = "_id NOT IN (" + util_String.implode(", ", control.toArray(new String[control.size()])) + ")";
        return context.getContentResolver().delete(Provider_EmployeeProjectHistory.CONTENT_URI, selection, null);
    }

    /***
     * Get record at belonging to id
     * @param id
     * @return return object or null with no records
     */
    public static EmployeeProjectHistory getID(Context context, int id)
    {
        EmployeeProjectHistory employee = null;

        // Lookup by id appended to the URI. Null comes back for a null cursor or no matching row.
        Cursor mCursor = context.getContentResolver().query(ContentUris.withAppendedId(Provider_EmployeeProjectHistory.CONTENT_URI, id), null, null, null, null);
        if (mCursor != null)
        {
            mCursor.moveToFirst();
            employee = getHistoryFromCursor(mCursor);
            mCursor.close();
        }
        return employee;
    }

    /**
     * Gets a record based on it's _id field
     * @param context
     * @param id
     * @return will return null if no record
     */
    public static EmployeeProjectHistory getGroupForId(Context context, int id)
    {
        EmployeeProjectHistory history = null;
        // Same lookup through a WHERE clause on _id; returns the first match or null.
        String WHERE = "_id=\"" +  id + "\"";
        Cursor mCursor = context.getContentResolver().query(Provider_EmployeeProjectHistory.CONTENT_URI, null, WHERE, null, null);
        if (mCursor != null)
        {
            mCursor.moveToFirst();
            history = getHistoryFromCursor(mCursor);
            mCursor.close();
        }

        return history;
    }


}

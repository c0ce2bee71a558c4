package com.tormevel.flexlibrary.content.helper.data.hr;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.hr.EmployeeGroups;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.hr.Provider_EmployeeGroup;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Syncs the employee group table with the server page by page and reads it back through
 * Provider_EmployeeGroup. Each row's _id holds the server's employee group id, so later pages and
 * clean syncs match rows by that id.
 */
public class Helper_EmployeeGroup implements Helper_Base{
    public static String TAG = Helper_EmployeeGroup.class.getSimpleName();


    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
        /* Build a new request for downloading Employee Groups. */
        SyncPull.Request reqAction = (new SyncPull()).new Request();
        reqAction.setAction("download");
        reqAction.setType("employeegroups");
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
        // Set at the start of every pass, so after the loop it holds the time the last request was
        // sent. That time, not the finish time, becomes lastsync.
        Long timestamp;

        try {
            // Ids from every page, kept across passes. They are read only after a clean sync, to
            // drop local rows the server did not send.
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
                SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, jsonReq, reqAction.getQueueid());

                // Without a response, nothing is processed and the loop stops
                if (syncReponse != null) {
                    // Result 1 moves on to the next page and 99053 restarts as a clean pull.
                    // Any other result stops the loop.
                    switch (syncReponse.getResult()) {
                        case 1:
                            __result	= true;
                            ArrayList<EmployeeGroups> dataList	= new ArrayList<EmployeeGroups>();

                            if(syncReponse!=null && syncReponse.getResult()==1)
                            {
                                // More records available?
                                continueSync = syncReponse.isMore();

                                for(SyncPull.Files file:syncReponse.getFiles()) {
                                    EmployeeGroups item = new Gson().fromJson(file.getData(), EmployeeGroups.class);
                                    // Ids are kept as strings because deleteExceptIDS joins them
                                    // directly into its SQL selection.
                                    control.add(item.getEmployeegroupsId() + "");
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
                                // The next page continues from the server's update time. newSync
                                // false marks it as a follow-up request.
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
                            continueSync = false;
                            break;
                    }
                } else {
                    continueSync = false;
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
            // Rethrown unchanged. On failure neither the history row nor the sync record is
            // written.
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
            // frequency is added to a millisecond timestamp, e.g. a frequency of 60000 schedules
            // the next run one minute after timestamp.
            sync.setNextsync(timestamp + sync.getFrequency());
            /* Synchronization successful. Clean the sync history every 100 runs. */
            sync.setReset(sync.getReset() + 1);
            // The check follows the increment, so cleanHistory runs when the count goes from 100
            // to 101. Counting then restarts at 0.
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
     * Loads rows from a caller-supplied JSON array of sync files instead of the network. Nothing
     * is deleted, and the sync record is saved only when the array parses to non-null.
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
                ArrayList<EmployeeGroups> dataList	= new ArrayList<EmployeeGroups>();

                for(SyncPull.Files file:syncReponse) {
                    EmployeeGroups item = new Gson().fromJson(file.getData(), EmployeeGroups.class);
                    control.add(item.getEmployeegroupsId() + "");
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
            // The clock is read a second time, so nextsync can be a few milliseconds more than
            // lastsync plus frequency.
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
    //	****************Methods for Provider_EmployeeGroup*************************
    //	***************************************************************************

    @Override
    public boolean insertList(Context context, ArrayList dataList) {
        // dataList must hold only EmployeeGroups; any other element makes toArray throw
        // ArrayStoreException.
        insertEmployeeGroupList(context, (EmployeeGroups[])dataList.toArray(new EmployeeGroups[dataList.size()]));
        return true;
    }

    public static void insertEmployeeGroupList(Context context, EmployeeGroups[] groupList)
    {
        // An empty array returns before reaching the content resolver.
        if (groupList.length==0) return;

        final ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        for(EmployeeGroups item:groupList)
        {
            values.add(getContentValue(item));
        }
        // All rows go to the provider in a single bulkInsert call.
        context.getContentResolver().bulkInsert(Provider_EmployeeGroup.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
    }

    public static int totalCount(Context context)
    {
        int total = 0;
        // count(*) yields exactly one row, which moveToFirst then positions on.
        String[] projection = { "count(*) AS count" };
        Cursor countCursor = context.getContentResolver().query(Provider_EmployeeGroup.CONTENT_URI, projection, null, null, null);
        countCursor.moveToFirst();
        total = countCursor.getInt(0);
        countCursor.close();

        return total;
    }

    /**
     * Builds one group from the cursor's current row, so callers position the cursor first. It
     * returns null only for an empty cursor, and the cursor must carry the _id, name, displayorder
     * and active columns.
     */
    private static EmployeeGroups getFromCursor(Cursor cursor)
    {
        EmployeeGroups empgroups=null;

        if(cursor.getCount()==0) return empgroups;
        empgroups =new EmployeeGroups();
        empgroups.setEmployeegroupsId(cursor.getInt(cursor.getColumnIndex("_id")));
        empgroups.setName(cursor.getString(cursor.getColumnIndex("name")));
        empgroups.setDisplayorder(cursor.getInt(cursor.getColumnIndex("displayorder")));
        empgroups.setActive(cursor.getInt(cursor.getColumnIndex("active")));
        return empgroups;
    }

    private static ContentValues getContentValue(EmployeeGroups item)
    {
        ContentValues values = new ContentValues();
        values.put("_id", item.getEmployeegroupsId());
        values.put("name", item.getName());
        values.put("displayorder", item.getDisplayorder());
        values.put("active", item.getActive());
        return values;
    }


    /**
     * Dangerous without restriction
     * @param context
     * @return
     */
    public static int deleteAllRows(Context context)
    {
        return context.getContentResolver().delete(Provider_EmployeeGroup.CONTENT_URI, null, null);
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
        return context.getContentResolver().delete(Provider_EmployeeGroup.CONTENT_URI, selection, null);
    }

    /***
     * Get record at belonging to id
     * @param id
     * @return return object or null with no records
     */
    public static EmployeeGroups getEmployeeGroup(Context context, int id)
    {
        EmployeeGroups employee = null;

        // The row is looked up by the id appended to the URI. The result is null when the cursor
        // is null or has no rows.
        Cursor mCursor = context.getContentResolver().query(ContentUris.withAppendedId(Provider_EmployeeGroup.CONTENT_URI, id), null, null, null, null);
        if (mCursor != null)
        {
            mCursor.moveToFirst();
            employee = getFromCursor(mCursor);
            mCursor.close();
        }
        return employee;
    }

    /**
     * Get all active Employee Groups
     * @return array with all records
     */
    public static EmployeeGroups[] getEmployeeGroups(Context context)
    {
        EmployeeGroups[] groups = null;
        // active is stored as an int; only rows with value 1 are returned.
        String WHERE = "active='1'" ;
        L.i("EPG", WHERE);
        Cursor mCursor = context.getContentResolver().query(Provider_EmployeeGroup.CONTENT_URI, null, WHERE, null, null);
        if (mCursor != null)
        {
            L.i("EPG", ""+mCursor.getCount());
            // The array is sized from the row count, so no rows give an empty array; only a null
            // cursor gives null.
            groups = new EmployeeGroups[mCursor.getCount()];
            int i = 0;

            mCursor.moveToFirst();
            while(!mCursor.isAfterLast())
            {
                groups[i] = getFromCursor(mCursor);
                i++;
                mCursor.moveToNext();
            }

            mCursor.close();
        }
        return groups;
    }

    /**
     * Gets a group based on it's _id field
     * @param context
     * @param id
     * @return will return null if no record
     */
    public static EmployeeGroups getGroupForId(Context context, int id)
    {
        EmployeeGroups group = null;
        // This selects through a WHERE clause instead of the id URI used by getEmployeeGroup. It
        // returns the first matching row, or null.
        String WHERE = "_id=\"" +  id + "\"";
        Cursor mCursor = context.getContentResolver().query(Provider_EmployeeGroup.CONTENT_URI, null, WHERE, null, null);
        if (mCursor != null)
        {
            mCursor.moveToFirst();
            group=getFromCursor(mCursor);
            mCursor.close();
        }

        return group;
    }

    /**
     * Get a Group based on it's name field
     * @param context
     * @param name name of object
     * @return will be null if there if no name is not found.
     */
    public static EmployeeGroups getGroupbyName(Context context, String name)
    {
        EmployeeGroups group = null;

        // String.valueOf turns a null name into the text "null", which is then searched for
        // literally. With several matches the first row is returned.
        Cursor mCursor = context.getContentResolver().query(Provider_EmployeeGroup.CONTENT_URI, null, "name=?", new String[]{String.valueOf(name)}, null);
        if (mCursor != null)
        {
            mCursor.moveToFirst();
            group = getFromCursor(mCursor);
            mCursor.close();
        }

        return group;
    }

    /***
     * Get all record from id
     * @param groups String array of id to fetch
     * @return
     */
    public static EmployeeGroups[] getAll_GroupFiltered(Context context, String[] groups)
    {
        EmployeeGroups[] group = null;
        // Returns only active, named rows whose id is in groups. Ids missing from the table are
        // left out, and the order follows the provider, not groups.
        String WHERE = "active='1' AND name IS NOT NULL AND _id IN (" + util_String.implode(",  ", groups) + ")";
        Cursor mCursor = context.getContentResolver().query(Provider_EmployeeGroup.CONTENT_URI, null, WHERE, null, null);
        if (mCursor != null)
        {
            group = new EmployeeGroups[mCursor.getCount()];
            int i = 0;

            mCursor.moveToFirst();
            while(!mCursor.isAfterLast())
            {
                group[i] = getFromCursor(mCursor);
                i++;
                mCursor.moveToNext();
            }

            mCursor.close();
        }

        return group;
    }

}

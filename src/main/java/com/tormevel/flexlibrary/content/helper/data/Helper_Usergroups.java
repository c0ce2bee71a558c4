/*
 * Keeps a local table of user groups in step with a server. doSync posts download requests page by
 * page through util_Network.postSync, turns each returned file's data into a Usergroup with Gson
 * and writes each page to Provider_Usergroups through insertList, insertHistoryList and
 * getContentValue in one bulkInsert. After a clean sync it deletes local rows whose ids the server
 * did not return. initalSync loads the same kind of records from a JSON string instead of the
 * network. Both stamp the SyncMaster with new sync times and save it, and the static readers map a
 * row back through getHistoryFromCursor, which must read the same column names getContentValue
 * writes.
 */
package com.tormevel.flexlibrary.content.helper.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.Usergroup;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.Provider_Usergroups;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * A delegate class to provide helper methods for the SQLite database
 * transactions.
 */
public class Helper_Usergroups implements Helper_Base {
    public static String TAG = Helper_Usergroups.class.getSimpleName();

    public void doSync(Context context,ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {


        SyncPull pull = new SyncPull();
        SyncPull.Request reqAction = pull.new Request();
        reqAction.setAction("download");
        reqAction.setType("usergroups");
        // lastsync is kept in milliseconds (it is set from System.currentTimeMillis below), while
        // the request takes updatedate as that value divided by 1000, so 5000 becomes 5.
        reqAction.setUpdatedate(sync.getLastsync() / 1000);
        reqAction.setNewSync(true);


        // Sends the request back to the earliest point for a clean sync, or when lastsync was
        // under 1000 ms, e.g. 999 / 1000 = 0, so updatedate becomes 1.
        if(_cleanSync|| reqAction.getUpdatedate() == 0)
            reqAction.setUpdatedate(1L);



        boolean more = true;
        Long timestamp = 0L;
        boolean passed = false;
        int reqCount = 0;
        try {
            // Collects, across all pages, the id of every usergroup the server returned, as text;
            // only the clean-sync delete after the loop reads it.
            ArrayList<String> control = new ArrayList<String>();
            while (more) {
                // Taken before each request, so after the loop it holds the start time of the last
                // request, and that becomes lastsync.
                timestamp = System.currentTimeMillis();
                // Reset on each pass, so after the loop passed tells only whether the last
                // response stored data; a final 99053 response leaves it false.
                passed = false;
                SyncPull.SyncResponse syncReponse =  util_Network.postSync(cState, new Gson().toJson(reqAction),reqAction.getQueueid());
                if (syncReponse != null) {


                    // Only result 1 stores data and moves reqAction on. A null response or any
                    // result other than 1 or 99053 ends the loop.
                    switch (syncReponse.getResult()) {
                        case 1://sync ok
                            passed = true;
                            ArrayList<Usergroup> dataList = new ArrayList<Usergroup>();
                            SyncPull.Files file;
                            Usergroup item;

                                if (syncReponse != null && syncReponse.getResult() == 1) {
                                    // The server's more flag alone decides whether another page is
                                    // requested.
                                    more = syncReponse.isMore();
                                    for (SyncPull.Files i : syncReponse.getFiles()) {
                                        file = i;
                                        item = new Gson().fromJson(file.getData(), Usergroup.class);
                                        control.add(item.getUsergroupsId()+"");
                                        dataList.add(item);
                                        reqCount++;
                                    }
                                    if (dataList.size() > 0) insertList(context, dataList);
                                    dataList.clear();
                                    // After the first stored page the request is no longer marked
                                    // new, and it continues from the server's update time rather
                                    // than the local clock.
                                    reqAction.setNewSync(false);
                                    reqAction.setUpdatedate(syncReponse.getUpdateTime());
                                    passed = true;

                                }

                            break;
                        // Empties the table and asks again for every record; after a full request it ends the loop.
                        case 99053://Delete list and do full sync
                            deleteAllRows(context);
                            more = reqAction.askAgainForEveryRecord();
                            break;

                        default:
                            more = false;
                            break;
                    }
                } else {
                    more = false;
                }
            }

            // Removes local rows missing from the returned ids only when the last page succeeded
            // and at least one id was seen, so a clean sync that returned nothing leaves the table
            // as it is.
            if(_cleanSync && control.size()>0 && passed){
                deleteExceptIDS(context,control);
            }


        }
        catch (Exception e){
            // The exception is rethrown, so a failed run writes neither a history entry nor the
            // sync record.
            throw e;
        }
        // Counts every record received over all pages, including those from a run that did not
        // finish.
        history.setRecords(reqCount);
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        // Only a run whose last response stored data and reported no more pages moves the schedule
        // on: nextsync is that request's start plus frequency, e.g. timestamp 10000 and frequency
        // 600 give 10600.
        if(passed && more == false) {
            history.setResult(1);
            sync.setLastsync(timestamp);
            sync.setNextsync(timestamp + sync.getFrequency());
            // Counts finished syncs; once the count passes 100 it goes back to 0 and the history
            // for this sync name is cleaned, so cleanup happens every 101 finished runs.
            sync.setReset(sync.getReset() + 1);
            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            Helper_Sync.saveSync(context, sync);
        }
        // The history entry is written whether or not the run finished; result is set to 1 only
        // when it did.
        Helper_SyncHistory.insert(context,history);
    }

    /**
     * Stores records from a JSON array of files instead of posting requests, and cState is not
     * read. Unlike doSync it writes no history entry and deletes nothing, and lastsync and
     * nextsync come from two separate clock reads.
     */
    public void initalSync(Context context,ConnectionState  cState,SyncMaster sync,String filedata) throws Exception {
        Boolean passed = false;
        int reqCount = 0;
        try {
            ArrayList<String> control = new ArrayList<String>();
           SyncPull.Files[] syncReponse = new Gson().fromJson(filedata,SyncPull.Files[].class);

                // A null parse result (Gson gives null for an empty string) leaves passed false,
                // so nothing is stored and the sync record is not saved.
                if (syncReponse != null) {
                    passed = true;
                    ArrayList<Usergroup> dataList = new ArrayList<Usergroup>();
                    SyncPull.Files file;
                    Usergroup item;
                    for (SyncPull.Files i : syncReponse) {
                        file = i;
                        item = new com.google.gson.Gson().fromJson(file.getData(), Usergroup.class);
                        control.add(item.getUsergroupsId()+"");
                        dataList.add(item);
                        reqCount++;
                    }
                    if (dataList.size() > 0) insertList(context, dataList);
                    dataList.clear();

                }

        }
        catch (Exception e){
            throw e;
        }
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        if(passed) {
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
    public boolean insertList(Context context, ArrayList dataList){
        // The raw list is copied into a Usergroup array; an element of another type makes toArray
        // throw ArrayStoreException.
        insertHistoryList(context, (Usergroup[])dataList.toArray(new Usergroup[dataList.size()]));
        return true;
    }

    public static void insertHistoryList(final Context context,final Usergroup[] historyList){

        // Nothing is sent to the provider for an empty array.
        if(historyList.length == 0)
            return;
        ArrayList<ContentValues> list = new ArrayList<ContentValues>();
        for(Usergroup item : historyList) {
            list.add(getContentValue(item));
        }
        // All rows go to the provider in one bulkInsert call, with one ContentValues per item in
        // array order.
        context.getContentResolver().bulkInsert(Provider_Usergroups.CONTENT_URI, list.toArray(new ContentValues[list.size()]));

    }
    public static int totalCount(final Context context) {
        // Asks the provider for a single count(*) column and reads it from the first row.
        Cursor countCursor = context.getContentResolver().query(Provider_Usergroups.CONTENT_URI,new String[]{"count(*) AS count"}, null, null, null);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }
    public static Usergroup getEmployeeGroup(final Context context, final int id) {

        // Looks the row up by appending the id to the content URI, where getGroupForId filters
        // with a selection instead; both return null when the cursor is null or has no rows.
        Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(Provider_Usergroups.CONTENT_URI, id), null, null, null, null);
        Usergroup history = null;
        if (cursor != null) {
            cursor.moveToFirst();
            history = getHistoryFromCursor(cursor);
            cursor.close();
        }
        return history;
    }

    public static Usergroup getGroupForId(final Context context, final int id) {
        // The int id is written into the selection text in double quotes, e.g. id 4 gives _id="4".
        String selection = "_id=\"" + id+"\"";
        Cursor cursor = context.getContentResolver().query(Provider_Usergroups.CONTENT_URI, null, selection, null, null);
        Usergroup history = null;

        if(cursor != null) {
            cursor.moveToFirst();
            history = getHistoryFromCursor(cursor);
            cursor.close();
        }
        return history;
    }
    /**
     * Reads the row the caller's moveToFirst positioned; with no rows it returns null instead of
     * reading.
     */
    private static Usergroup getHistoryFromCursor(Cursor cursor) {
        Usergroup item = null;
        if(cursor.getCount() != 0) {
            item = new Usergroup();
            item.setUsergroupsId(cursor.getInt(cursor.getColumnIndex("_id")));
            item.setName(cursor.getString(cursor.getColumnIndex("name")));
            item.setSelectprojects(cursor.getInt(cursor.getColumnIndex("selectprojects")));
            item.setUserprojectid(cursor.getInt(cursor.getColumnIndex("userprojectid")));
            item.setEqall(cursor.getInt(cursor.getColumnIndex("eqall")));
            item.setType(cursor.getInt(cursor.getColumnIndex("type")));
            // The wofilter column holds the Wo value.
            item.setWo(cursor.getInt(cursor.getColumnIndex("wofilter")));
            item.setDisplayorder(cursor.getInt(cursor.getColumnIndex("displayorder")));
            item.setActive(cursor.getInt(cursor.getColumnIndex("active")));
            item.setIa(cursor.getInt(cursor.getColumnIndex("ia")));

        }

        return item;
    }


    private static ContentValues getContentValue(Usergroup item) {
        ContentValues initialValues = new ContentValues();
        // usergroupsId is stored as _id, the key that the lookups, deleteExceptIDS and
        // getHistoryFromCursor use.
        initialValues.put("_id",             item.getUsergroupsId());
        initialValues.put("name",             item.getName());
        initialValues.put("selectprojects",           item.getSelectprojects());
        initialValues.put("userprojectid",            item.getUserprojectid());
        initialValues.put("eqall",                item.getEqall());
        initialValues.put("type",                item.getType());
        initialValues.put("wofilter",                item.getWo());
        initialValues.put("displayorder",           item.getDisplayorder());
        initialValues.put("active",             item.getActive());
        initialValues.put("ia",             item.getIa());

        return initialValues;
    }

    /**
     * Delete all rows.
     */
    public static int deleteAllRows(final Context context) {
        // A null selection removes every row; the return is the count the provider reports as
        // deleted.
        return context.getContentResolver().delete(Provider_Usergroups.CONTENT_URI, null, null);
    }

    public static int deleteExceptIDS(final Context context,  ArrayList<String> control) {
        // Builds the selection from the ids joined with ", ", e.g. ids 3 and 7 give _id NOT IN (3,
        // 7).
        String test = "_id NOT IN (" + util_String.implode(", ",control.toArray(new String[control.size()])) + ")";

        return context.getContentResolver().delete(Provider_Usergroups.CONTENT_URI, test, null);
    }
}

/*
 * Keeps a local table of WOCC records in step with a server and answers lookups on it by work
 * order id, company code and eid. doSync pulls server pages and initalSync reads a JSON array;
 * both turn each file's data into a WOCC with Gson, write it in one bulkInsert per page through
 * insertList and getContentValue, and stamp and save the SyncMaster when the run succeeds. Each
 * read query embeds its int arguments in a selection string. getFromCursor turns the current
 * cursor row back into a WOCC using the same column names getContentValue writes, and Update
 * rewrites a whole row matched by its _id.
 */
package com.tormevel.flexlibrary.content.helper.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.WOCC;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.Provider_WOCC;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * A delegate class to provide helper methods for the SQLite database
 * transactions.
 */
public class Helper_WOCC implements Helper_Base {
    public static String TAG = Helper_WOCC.class.getSimpleName();

    public void doSync(Context context,ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {


        SyncPull pull = new SyncPull();
        SyncPull.Request reqAction = pull.new Request();
        reqAction.setAction("download");
        reqAction.setType("wocc");
        // Each request asks for a record count of 500; the response's more flag still decides
        // whether the loop continues.
        reqAction.setRecordCount(500);
        // lastsync is in milliseconds, since it is later set from System.currentTimeMillis, while
        // updatedate takes it divided by 1000, e.g. 5000 becomes 5.
        reqAction.setUpdatedate(sync.getLastsync() / 1000);
        reqAction.setNewSync(true);


        // A clean sync, or a lastsync under 1000 ms (999 / 1000 = 0), starts the request from
        // updatedate 1.
        if(_cleanSync|| reqAction.getUpdatedate() == 0)
            reqAction.setUpdatedate(1L);



        boolean more = true;
        Long timestamp = 0L;
        boolean passed = false;
        int reqCount = 0;
        try {
            // Holds the id of every record received across all pages, as text, for the clean-sync
            // delete after the loop.
            ArrayList<String> control = new ArrayList<String>();
            while (more) {
                // Captured before each request, so after the loop it is the start time of the last
                // request, which becomes lastsync.
                timestamp = System.currentTimeMillis();
                // Reset each pass so that after the loop passed describes only the last response.
                passed = false;
                SyncPull.SyncResponse syncReponse =  util_Network.postSync(cState, new Gson().toJson(reqAction),reqAction.getQueueid());
                if (syncReponse != null) {


                    // Only result 1 stores data and advances reqAction. Any other result ends the
                    // run unfinished.
                    switch (syncReponse.getResult()) {
                        case 1://sync ok
                            passed = true;
                            ArrayList<WOCC> dataList = new ArrayList<>();
                            SyncPull.Files file;
                            WOCC item;

                                if (syncReponse != null && syncReponse.getResult() == 1) {
                                    // The server's more flag alone decides whether another page is
                                    // requested.
                                    more = syncReponse.isMore();
                                    for (SyncPull.Files i : syncReponse.getFiles()) {
                                        file = i;
                                        item = new com.google.gson.Gson().fromJson(file.getData(), WOCC.class);
                                        control.add(item.getWoccId()+"");
                                        dataList.add(item);
                                        reqCount++;
                                    }
                                    if (dataList.size() > 0) insertList(context, dataList);
                                    dataList.clear();
                                    // Later pages are no longer marked new and continue from the
                                    // server's update time rather than the local clock.
                                    reqAction.setNewSync(false);
                                    reqAction.setUpdatedate(syncReponse.getUpdateTime());
                                    passed = true;

                                }

                            break;
                        // Empties the table and asks again for every record; after a full request it ends the loop.
                        case 99053://Delete list and do full sync
                            // passed stays false from the top of the loop here, so a run that ends
                            // on this response is not recorded as finished.
                            deleteAllRows(context);
                            more = reqAction.askAgainForEveryRecord();
                            break;

                        default:
                            passed = false;
                            more = false;
                            break;
                    }
                } else {
                    passed = false;
                    more = false;
                }
            }

            // Removes rows whose ids were not received only when the last page succeeded and at
            // least one id arrived, so an empty clean sync keeps the table.
            if(_cleanSync && passed && control.size()>0){
                deleteExceptIDS(context,control);
            }


        }catch (Exception e){
            // Rethrowing skips everything below, so a failed run writes neither history nor the
            // sync record.
            throw e;
        }
        // Counts records from every page, even when the run did not finish.
        history.setRecords(reqCount);
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        // Only a run whose last response stored data with no more pages moves the schedule on,
        // e.g. timestamp 10000 and frequency 600 give nextsync 10600.
        if(passed && more == false) {
            history.setResult(1);
            sync.setLastsync(timestamp);
            sync.setNextsync(timestamp + sync.getFrequency());
            sync.setReset(sync.getReset() + 1);
            // The counter goes back to 0 once it passes 100, and the history for this sync name is
            // then cleaned, once every 101 finished runs.
            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            Helper_Sync.saveSync(context, sync);
        }
        // Written for finished and unfinished runs alike; result is 1 only for a finished one.
        Helper_SyncHistory.insert(context,history);
    }

    /**
     * Loads records from a JSON array of files rather than the network, and cState is not read. It
     * writes no history and deletes nothing, and it stamps lastsync and nextsync from two separate
     * clock reads.
     */
    public void initalSync(Context context,ConnectionState  cState,SyncMaster sync,String filedata) throws Exception {
        Boolean passed = false;
        int reqCount = 0;
        try {
            ArrayList<String> control = new ArrayList<String>();
           SyncPull.Files[] syncReponse = new Gson().fromJson(filedata,SyncPull.Files[].class);

                // A null parse result, as Gson gives for an empty string, stores nothing and
                // leaves the sync record unsaved.
                if (syncReponse != null) {
                    passed = true;
                    ArrayList<WOCC> dataList = new ArrayList<WOCC>();
                    SyncPull.Files file;
                    WOCC item;
                    for (SyncPull.Files i : syncReponse) {
                        file = i;
                        item = new com.google.gson.Gson().fromJson(file.getData(), WOCC.class);
                        control.add(item.getWoccId()+"");
                        dataList.add(item);
                        reqCount++;
                    }
                    if (dataList.size() > 0) insertList(context, dataList);
                    dataList.clear();

                }

        }catch (Exception e){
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
        // Copies the raw list into a WOCC array; an element of another type makes toArray throw
        // ArrayStoreException.
        insertHistoryList(context, (WOCC[])dataList.toArray(new WOCC[dataList.size()]));
        return true;
    }

    public static void insertHistoryList(final Context context,final WOCC[] historyList){

        // An empty array returns before any provider call.
        if(historyList.length == 0)
            return;
        ArrayList<ContentValues> list = new ArrayList<ContentValues>();
        for(WOCC item : historyList) {
            list.add(getContentValue(item));
        }
        // One bulkInsert carries the whole page, with one ContentValues per item.
        context.getContentResolver().bulkInsert(Provider_WOCC.CONTENT_URI, list.toArray(new ContentValues[list.size()]));

    }
    public static int totalCount(final Context context) {
        // Reads the single count(*) column from the first row of the result.
        Cursor countCursor = context.getContentResolver().query(Provider_WOCC.CONTENT_URI,new String[]{"count(*) AS count"}, null, null, null);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }


    public static WOCC getId(final Context context, final int id) {

        // The id is embedded in double quotes, e.g. id 4 gives _id="4". The result is the first
        // matching row, or null for a null or empty cursor.
        String  selection = "_id=\"" + id+"\"" ;
        Cursor cursor = context.getContentResolver().query(Provider_WOCC.CONTENT_URI, null, selection, null, null);
        WOCC item = null;
        if (cursor != null) {
            cursor.moveToFirst();
            item = getFromCursor(cursor);
            cursor.close();
        }
        return item;
    }

    /**
     * Matches the row by woccId and overwrites every column getContentValue writes, _id included,
     * with the same value; the return is the provider's count of updated rows.
     */
    public static int Update(final Context context, final WOCC item) {


        String  selection = "_id='" + item.getWoccId()+"'" ;
        return context.getContentResolver().update(Provider_WOCC.CONTENT_URI,getContentValue(item), selection,null);
    }



    private static WOCC getFromCursor(Cursor cursor) {
        WOCC item = null;
        // Reads the cursor's current position without moving it, so getWO can call it once per
        // row; with no rows at all it returns null.
        if(cursor.getCount() != 0) {
            item = new WOCC();
            item.setWoccId(cursor.getInt(cursor.getColumnIndex("_id")));
            item.setWoid(cursor.getInt(cursor.getColumnIndex("woid")));
            item.setCompany(cursor.getString(cursor.getColumnIndex("company")));
            // The eid column holds the Cid value; getCCForEmployee and both getWOIDsForCC methods
            // filter on this column.
            item.setCid(cursor.getInt(cursor.getColumnIndex("eid")));
            item.setRead(cursor.getInt(cursor.getColumnIndex("read")));
            item.setActive(cursor.getInt(cursor.getColumnIndex("active")));
        }

        return item;
    }


    private static ContentValues getContentValue(WOCC item) {
        ContentValues initialValues = new ContentValues();
        // woccId is stored as _id, the key that getId, Update and deleteExceptIDS match on.
        initialValues.put("_id",                 item.getWoccId());
        initialValues.put("woid",                    item.getWoid());
        initialValues.put("company",                     item.getCompany());
        initialValues.put("eid",                item.getCid());
        initialValues.put("read",              item.getRead());
        initialValues.put("active",                   item.getActive());
        return initialValues;
    }

    /**
     * Delete all rows.
     */
    public static int deleteAllRows(final Context context) {
        // A null selection removes every row and returns the provider's deleted count.
        return context.getContentResolver().delete(Provider_WOCC.CONTENT_URI, null, null);
    }

    public static int deleteExceptIDS(final Context context,  ArrayList<String> control) {
        // The ids are joined with ", ", e.g. 3 and 7 give _id NOT IN (3, 7).
        String test = "_id NOT IN (" + util_String.implode(", ",control.toArray(new String[control.size()])) + ")";

        return context.getContentResolver().delete(Provider_WOCC.CONTENT_URI, test, null);
    }

    /**
     * Returns every active row for a work order: the array is sized from getCount and filled while
     * walking the cursor, so its length equals the number of matches. The result is null only when
     * the cursor is null, e.g. id 8 gives woid='8' AND active='1'.
     */
    public static WOCC[] getWO (final Context context, final int id) {
        String  selection = "woid='" + id+"' AND active='1'"  ;
        Cursor cursor = context.getContentResolver().query(Provider_WOCC.CONTENT_URI, null, selection, null, null);
        if(cursor != null) {
            WOCC[] array = new WOCC [cursor.getCount()];
            int c = 0 ;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                array[c] = getFromCursor(cursor);
                c++;
                cursor.moveToNext();
            }
            cursor.close();
            return  array;
        }
        return  null;
    }

    public static WOCC getCCForEmployee (final Context context, final int woid, final int cid ,final int eid) {

        // Any cid above 0 selects company "S", and zero or below selects "E"; cid itself is not
        // part of the query, e.g. cid 3, eid 12 and woid 8 give company='S' AND eid='12' AND
        // woid='8'.
        String company = (cid > 0) ? "S" :"E";

        String  selection = "company='" + company+"' AND eid='"+ eid+"' AND woid='"+ woid+"'"  ;
        Cursor cursor = context.getContentResolver().query(Provider_WOCC.CONTENT_URI, null, selection, null, null);
        if(cursor != null) {
            WOCC item = null;
            cursor.moveToFirst();
            // Only the first match is returned, null when there are none, and the active flag is
            // not filtered here.
            item = getFromCursor(cursor);
            cursor.close();
            return  item;
        }
        return  null;
    }

    public static String[] getWOIDsForCC (final Context context, final int id) {
        // Covers only company E rows that are active, matching the id against the eid column.
        String  selection = "company='E' AND eid='" + id+"' AND active='1'"  ;
        String[] projection = new String[]{"woid"};
        Cursor cursor = context.getContentResolver().query(Provider_WOCC.CONTENT_URI, projection, selection, null, null);
        if(cursor != null) {
            String[] array = new String [cursor.getCount()];
            int c = 0 ;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                // Each woid is read as an int and turned into its decimal text, so the result is a
                // string array of work order ids.
                array[c] = cursor.getInt(cursor.getColumnIndex("woid"))+"";
                c++;
                cursor.moveToNext();
            }
            cursor.close();
            return  array;
        }
        return  null;
    }

    public static String[] getWOIDsForCC_Unread (final Context context, final int cid, final int eid) {
        // Uses the same company rule as getCCForEmployee and adds read='0', e.g. cid 0 and eid 12
        // give company='E' AND eid='12' AND active='1' AND read='0'.
        String company = (cid > 0) ? "S" :"E";
        String  selection = "company='" +company+ "' AND eid='" + eid+"' AND active='1' AND read='0'"  ;
        String[] projection = new String[]{"woid"};
        Cursor cursor = context.getContentResolver().query(Provider_WOCC.CONTENT_URI, projection, selection, null, null);
        if(cursor != null) {
            String[] array = new String [cursor.getCount()];
            int c = 0 ;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                array[c] = cursor.getInt(cursor.getColumnIndex("woid"))+"";
                c++;
                cursor.moveToNext();
            }
            cursor.close();
            return  array;
        }
        return  null;
    }
}

/*
 * Keeps a local content-provider table of workplace inspection questions in step with a server and
 * reads it back for screens. doSync posts download requests in a loop, turning each returned
 * file's JSON into a WI_Questions, bulk-inserting each page through insertList, and feeding the
 * server's update time into the next request until the server reports no more pages. initalSync
 * does the same in one pass from a JSON array the caller supplies, with no network call. Both then
 * advance the SyncMaster schedule and reset counter and save it. The static methods map between
 * WI_Questions and the provider's columns, and run count, delete and query calls on
 * Provider_WI_Questions.CONTENT_URI.
 */
package com.tormevel.flexlibrary.content.helper.data.workplaceinspections;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.workplaceinspections.WI_Questions;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.workplaceinspections.Provider_WI_Questions;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_WI_Questions implements Helper_Base {

    public static String TAG = Helper_WI_Questions.class.getSimpleName();

    public void doSync(Context ctx, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {

        // The pull request's updatedate is in whole seconds, because lastsync is divided by 1000
        // with long division; for example, a lastsync of 5000 becomes 5.
        SyncPull.Request reqAction = new SyncPull().new Request();
        reqAction.setAction("download");
        reqAction.setType("WI_Questions");
        reqAction.setUpdatedate(sync.getLastsync() / 1000L);
        // newSync is true only for the first request; it is set to false after the first data page
        // is handled.
        reqAction.setNewSync(true);

        // Clean sync
        if(_cleanSync || reqAction.getUpdatedate() == 0) {
            // A clean sync, or a lastsync under 1000 that divides down to 0, asks for updates from
            // 1 instead.
            reqAction.setUpdatedate(1L);
        }

        // This is reset at the start of every pass, so only the last response decides whether the
        // sync is recorded as successful.
        boolean __result = false;
        boolean continueSync = true;
        // The timestamp is taken just before each request is posted, so lastsync ends up as the
        // time the final request was sent.
        Long timestamp;

        int reqCount=0;

        try{
            // This collects, as strings, the id of every record received across all pages; a clean
            // sync uses it afterwards to delete local rows the server did not send.
            ArrayList<String> control = new ArrayList<>();
            do {
                timestamp = System.currentTimeMillis();
                __result = false;
                // A null response ends the loop with __result false.
                SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
                if (syncReponse != null) {
                    // Handle response by result code
                    switch (syncReponse.getResult()) {
                        // Result code 1 means the response carries a page of records.
                        case 1:
                            __result = true;

                            //Gather all files from response
                            ArrayList<WI_Questions> dataList = new ArrayList<>();
                            if (syncReponse != null && syncReponse.getResult() == 1) {
                                // The server's isMore flag decides whether the loop asks for
                                // another page.
                                continueSync = syncReponse.isMore();

                                for (SyncPull.Files file : syncReponse.getFiles()) {
                                    // Each file's data is the JSON of one question; a question
                                    // with id 42 adds "42" to control.
                                    WI_Questions item  = new Gson().fromJson(file.getData(), WI_Questions.class);
                                    control.add(item.getWiquestionsId() + "");
                                    dataList.add(item);
                                    // Counts records across all pages; the total is written to the
                                    // history entry.
                                    reqCount++;
                                }

                                if (dataList.size() > 0) {
                                    //Insert list of question items
                                    insertList(ctx, dataList);
                                }
                                dataList.clear();

                                reqAction.setNewSync(false);
                                // The next page asks for changes since the server's reported
                                // update time, so each page continues where the previous one
                                // ended.
                                reqAction.setUpdatedate(syncReponse.getUpdateTime());

                                __result = true;
                            }
                            break;
                        // This code empties the local table. The loop carries on only if
                        // askAgainForEveryRecord returns true. __result stays false for this pass,
                        // so the schedule is not advanced if the loop stops here.
                        case 99053:
                            //Clean Table
                            deleteAllRows(ctx);
                            continueSync = reqAction.askAgainForEveryRecord();
                            break;
                        // Any other result code stops the loop as a failure; the history entry is
                        // still inserted below, but SyncMaster is not saved.
                        default:
                            continueSync = false;
                            break;
                    }

                } else {
                    continueSync = false;
                }
            } while (continueSync);

            // This runs only on a clean sync whose last pass was a data page. It is skipped when
            // no ids arrived, so the NOT IN list is never empty and the table is not wiped.
            if(_cleanSync && control.size() > 0 && __result) {
                deleteExceptIDS(ctx, control);
            }

        } catch (Exception e){
            // Rethrowing skips both the history update and the SyncMaster update below.
            throw e;
        }

        // Update history with record count
        history.setRecords(reqCount);

        //Replace display name with customer data
        sync.setSearchname(util_Customer.replaceVariables(ctx, sync.getDisplayname()));

        // Update sync with results
        if(__result && !continueSync) {
            // Success requires that the last pass was a data page and that the server reported no
            // more pages.
            history.setResult(1);

            sync.setLastsync(timestamp);
            // Frequency is added to the timestamp; for example, a timestamp of 10000 and a
            // frequency of 60000 schedule the next sync at 70000.
            sync.setNextsync(timestamp + sync.getFrequency());
            sync.setReset(sync.getReset() + 1);

            // reset counts successful syncs. Once it passes 100 (for example, going from 100 to
            // 101), it returns to 0 and this sync's history rows are cleared.
            if(sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(ctx, sync.getName());
            }

            //Update SyncMaster with any data changes
            Helper_Sync.saveSync(ctx, sync);
        }
        // insert history data to database
        Helper_SyncHistory.insert(ctx, history);
    }

    /**
     * Seeds the table from a JSON array of SyncPull.Files passed in by the caller. It writes no
     * history entry, and any non-null array counts as success, even an empty one.
     */
    public void initalSync(Context ctx, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
        Boolean __result = false;

        int reqCount=0;

        try{
            ArrayList<String> control = new ArrayList<>();

            // If parsing gives null, __result stays false and the SyncMaster is left untouched.
            SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);

            if (syncReponse != null) {
                __result = true;

                // Gather all files from response
                ArrayList<WI_Questions> dataList = new ArrayList<>();
                if (syncReponse != null) {

                    for (SyncPull.Files file : syncReponse) {
                        WI_Questions item  = new Gson().fromJson(file.getData(), WI_Questions.class);
                        control.add(item.getWiquestionsId() + "");
                        dataList.add(item);
                        reqCount++;
                    }

                    if (dataList.size() > 0) {
                        //Insert list of question items
                        insertList(ctx, dataList);
                    }

                    dataList.clear();
                }
            }

        } catch (Exception e){
            throw e;
        }

        //Replace display name with customer data
        sync.setSearchname(util_Customer.replaceVariables(ctx, sync.getDisplayname()));

        // Update sync with results
        if(__result) {

            sync.setLastsync(System.currentTimeMillis());
            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
            sync.setReset(sync.getReset() + 1);

            if(sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(ctx, sync.getName());
            }

            //Update SyncMaster with any data changes
            Helper_Sync.saveSync(ctx, sync);
        }
    }

    /**
     * The raw list is copied into a WI_Questions array, so any element of another type makes
     * toArray throw ArrayStoreException.
     */
    @Override
    public boolean insertList(Context ctx, ArrayList dataList) {
        insertEmployeeGroupList(ctx, (WI_Questions[]) dataList.toArray(new WI_Questions[dataList.size()]));
        return true;
    }

    // ------------------------------------------------------------------------
    // Local data functions
    // ------------------------------------------------------------------------


    /**
     * inserts a list of workplace inspection questions
     * @param ctx - Android Context
     * @param groupList - an array of WI_Questions
     */
    public static void insertEmployeeGroupList(Context ctx, WI_Questions[] groupList) {
        // An empty array does nothing, so no empty bulkInsert is sent.
        if(groupList.length == 0) {

        } else {
            ArrayList<ContentValues> values = new ArrayList<>();
            for (WI_Questions group : groupList) {
                values.add(getContentValue(group));
            }

            ContentResolver resolver = ctx.getContentResolver();
            // All rows go to the provider in one bulkInsert call, each keyed by the server's
            // question id in _id.
            resolver.bulkInsert(Provider_WI_Questions.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
        }
    }

    /*** CLEAN FUNCTIONS BELOW ****************************************************/

    public static int totalCount(Context ctx) {

        // The count(*) projection yields a single row with a single column, which is read at index
        // 0.
        Cursor countCursor = ctx.getContentResolver().query(
                Provider_WI_Questions.CONTENT_URI,
                new String[] {"count(*) AS count"}, // only count
                null, null, null
        );
        countCursor.moveToFirst();

        int count 	= countCursor.getInt(0);

        countCursor.close();
        return count;
    }

    /**
     * Reads the cursor's current row using the same column names that getContentValue writes, with
     * the server id taken from _id. It returns null only when the cursor has no rows at all.
     */
    private static WI_Questions getFromCursor(Cursor cursor) {
        WI_Questions item = null;

        if(cursor.getCount() == 0) {
            item = null;
        } else {
            item = new WI_Questions();
            item.setWiquestionsId(cursor.getInt(cursor.getColumnIndex("_id")));
            item.setTypeid(cursor.getInt(cursor.getColumnIndex("typeid")));
            item.setLoccat(cursor.getInt(cursor.getColumnIndex("loccat")));
            item.setName(cursor.getString(cursor.getColumnIndex("name")));
            item.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
            item.setPn(cursor.getInt(cursor.getColumnIndex("pn")));
            item.setDisplayorder(cursor.getInt(cursor.getColumnIndex("displayorder")));
            item.setActive(cursor.getInt(cursor.getColumnIndex("active")));

        }
        return item;
    }

    /**
     * The server id is stored as _id, so local rows and the ids in control share the same key.
     */
    private static ContentValues getContentValue(WI_Questions item) {
        ContentValues values = new ContentValues();

        values.put("_id", item.getWiquestionsId());

        values.put("typeid", item.getTypeid());
        values.put("loccat", item.getLoccat());
        values.put("name", item.getName());

        values.put("level", item.getLevel());
        values.put("pn", item.getPn());
        values.put("displayorder", item.getDisplayorder());
        values.put("active", item.getActive());

        return values;
    }

    /**
     * A null selection deletes every row; the return value is the row count the provider reports.
     */
    public static int deleteAllRows(Context ctx) {

        ContentResolver resolver = ctx.getContentResolver();

        String selection = null;

        return resolver.delete(Provider_WI_Questions.CONTENT_URI, selection, null);
    }

    public static int deleteExceptIDS(Context ctx, ArrayList<String> ids) {

        ContentResolver resolver = ctx.getContentResolver();

        // The ids are joined with ", "; for example, ids "3" and "7" give "_id NOT IN (3, 7)".
        String  selection = "_id NOT IN (" +
                util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";

        return resolver.delete(Provider_WI_Questions.CONTENT_URI, selection, null);
    }

    public static WI_Questions[] getAll(Context context) {
        ContentResolver resolver 	= context.getContentResolver();
        // A null projection returns every column, which getFromCursor reads by name.
        Cursor cursor 				= resolver.query(Provider_WI_Questions.CONTENT_URI, null, null, null, null);
        WI_Questions[] returnArray 	= null;
        if(cursor != null) {

            int pos 				   = 0;
            // The array is sized to the row count and filled in cursor order. An empty cursor
            // gives an empty array; a null cursor leaves the result null.
            returnArray 		     = new WI_Questions[cursor.getCount()];

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                returnArray[pos] 		= getFromCursor(cursor);

                pos++;
                cursor.moveToNext();
            }
            cursor.close();
        }
        return returnArray;
    }

    public static WI_Questions[] getQuestionsforLocationCategory(Context context, int typeId, String[] locCats) {
        // For example, typeId 2 with locCats {"4","5"} gives "typeid='2' AND loccat IN (4, 5) AND
        // active='1'". Only active questions are returned, ordered by displayorder ascending.
        String selection        = "typeid='" + typeId +
                "' AND loccat IN (" +
                util_String.implode(", ", locCats) + ") AND active='1'";

        L.i("WI", selection);

        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(Provider_WI_Questions.CONTENT_URI, null, selection, null, "displayorder ASC");
        WI_Questions[] returnArray = null;
        if(cursor != null) {

            int pos 				   = 0;
            returnArray 		     = new WI_Questions[cursor.getCount()];

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                returnArray[pos] 		= getFromCursor(cursor);

                pos++;
                cursor.moveToNext();
            }
            cursor.close();
        }

        return returnArray;
    }

    public static WI_Questions getId(Context context, int id) {
        ContentResolver resolver    = context.getContentResolver();
        // The id is compared as a double-quoted literal.
        String selection            = "_id=\"" + id + "\"";
        Cursor cursor               = resolver.query(Provider_WI_Questions.CONTENT_URI, null, selection, null, null);
        WI_Questions returnItem         = null;
        if(cursor != null) {
            // If no row matches, getFromCursor sees a count of 0 and the method returns null.
            cursor.moveToFirst();
            returnItem = getFromCursor(cursor);
            cursor.close();
        }
        return returnItem;
    }
}

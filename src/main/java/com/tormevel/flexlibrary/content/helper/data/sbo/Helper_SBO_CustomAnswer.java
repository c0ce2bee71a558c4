package com.tormevel.flexlibrary.content.helper.data.sbo;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.sbo.SBO_CustomAnswer;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.sbo.Provider_SBO_CustomAnswer;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The type Helper sbo custom answer.
 */
public class Helper_SBO_CustomAnswer implements Helper_Base {

    public static String TAG = Helper_SBO_CustomAnswer.class.getSimpleName();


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

        // Pulls SBO_CustomAnswer records page by page until a response reports no more, and stores
        // each page. It then saves the sync state and writes history. With reset, rows not
        // downloaded are deleted afterwards.
        Long tsLong;

        SyncPull page = new SyncPull();
        /*  Action Request Configuration */
        SyncPull.Request reqAction = page.new Request();
        reqAction.setAction("download");
        reqAction.setType("SBO_CustomAnswer");
        // Unlike the audit sync, this request also carries a record count of 500.
        reqAction.setRecordCount(500);
        // Milliseconds to seconds by integer division, e.g. 90500 ms is sent as 90.
        reqAction.setUpdatedate(sync.getLastsync() / 1000);
        reqAction.setNewSync(true);
        // On reset, or when lastsync divides to 0, 1 is sent instead of the stored time.
        if(reset || reqAction.getUpdatedate() == 0) reqAction.setUpdatedate(1L);

        Gson gson;
        boolean result = false;
        boolean continueSync = true;
        int reqCount = 0;
        try {

            ArrayList<String> control = new ArrayList<String>();
            do {
                // Taken before every post, so the saved lastsync is the start of the last request.
                tsLong = System.currentTimeMillis();
                // A null response or an unlisted result code ends the loop without saving the sync
                // state.
                result = false;
                SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
                if (syncReponse != null) {
                    switch (syncReponse.getResult()) {
                        case 1: {
                            // download data
                            result = true;
                            ArrayList<SBO_CustomAnswer> dataList = new ArrayList<SBO_CustomAnswer>();

                            if (syncReponse != null && syncReponse.getResult() == 1) {
                                continueSync = syncReponse.isMore();

                                for (SyncPull.Files file : syncReponse.getFiles()) {
                                    gson = new Gson();
                                    SBO_CustomAnswer item = gson.fromJson(file.getData(), SBO_CustomAnswer.class);
                                    // Ids from all pages are gathered for the reset cleanup after
                                    // the loop.
                                    control.add("" + item.getSbocustomanswerId());
                                    dataList.add(item);
                                    reqCount = reqCount + 1;
                                }

                                if (dataList.size() > 0)
                                    insertList(context, dataList);
                                dataList.clear();

                                // Later pages carry newSync false and this page's server update
                                // time.
                                reqAction.setNewSync(false);
                                reqAction.setUpdatedate(syncReponse.getUpdateTime());
                                result = true;
                            }
                            break;
                        }
                        case 99103: {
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

            // Only on reset. The size check keeps an empty download from producing a NOT IN ()
            // filter that would match every row.
            if (reset && control.size() > 0 && result) deleteExceptIDS(context, control);

        } catch (Exception e) {
            throw e;
        }

        /*   Keep History */
        history.setRecords(reqCount);
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        // Sync state is saved only here. The history row below is written either way.
        if (result && !continueSync) {
            history.setResult(1);

            sync.setLastsync(tsLong);
            sync.setNextsync(tsLong + sync.getFrequency());

            // Counts saved syncs. Going from 100 to 101 resets it to 0 and cleans this sync's
            // history.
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
     * Entire sync.
     *
     * @param context    the context
     * @param cState     the c state
     * @param sync       the sync
     * @param force_sync the raw sync data
     * @throws Exception the exception
     */
    public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String force_sync) throws Exception {

        // Stores a JSON array of files passed in, instead of downloading. It writes no history row
        // and deletes no rows.
        Gson gson;
        Boolean result = false;

        try {
            int reqCount = 0;
            ArrayList<String> control = new ArrayList<String>();


            gson = new Gson();
            SyncPull.Files[] syncReponse = gson.fromJson(force_sync, SyncPull.Files[].class);

            if (syncReponse != null) {
                result = true;
                // download data
                ArrayList<SBO_CustomAnswer> dataList = new ArrayList<SBO_CustomAnswer>();
                for (SyncPull.Files file : syncReponse) {
                    gson = new Gson();
                    SBO_CustomAnswer item = gson.fromJson(file.getData(), SBO_CustomAnswer.class);
                    control.add("" + item.getSbocustomanswerId());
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
        // Saved whenever parsing gave a non-null array, even an empty one.
        if (result) {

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
        // Every element must be an SBO_CustomAnswer, or toArray throws ArrayStoreException.
        insertHistoryList(context, (SBO_CustomAnswer[]) dataList.toArray(new SBO_CustomAnswer[dataList.size()]));
        return true;

    }

    /**
     * Insert history list.
     *
     * @param context     the context
     * @param historyList the history list
     */
    public static void insertHistoryList(Context context, SBO_CustomAnswer[] historyList) {
        // An empty array returns before bulkInsert is called.
        if (historyList.length == 0) {
            return;
        }

        /* Build content values */
        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        for (SBO_CustomAnswer history : historyList) {
            values.add(getContentValue(history));
        }


        // multiple insert
        context.getContentResolver().bulkInsert(Provider_SBO_CustomAnswer.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
    }

    /**
     * Total count int.
     *
     * @param context the context
     * @return the int
     */
    public static int totalCount(Context context) {
        // One row comes back, with the count in column 0.
        Cursor cursor = context.getContentResolver().query(
                Provider_SBO_CustomAnswer.CONTENT_URI,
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
    private static SBO_CustomAnswer getFromCursor(Cursor cursor) {


        SBO_CustomAnswer history = null;
        // Reads the row at the cursor's current position. Null only when the cursor has no rows.
        if (cursor.getCount() == 0) {
            return null;
        }

        history = new SBO_CustomAnswer();
        history.setSbocustomanswerId(cursor.getInt(cursor.getColumnIndex("_id")));
        history.setQid(cursor.getInt(cursor.getColumnIndex("qid")));
        history.setName(cursor.getString(cursor.getColumnIndex("name")));
        history.setDisplayorder(cursor.getInt(cursor.getColumnIndex("displayorder")));
        history.setActive(cursor.getInt(cursor.getColumnIndex("active")));

        return history;
    }

    /**
     * Gets content value.
     *
     * @param item the item
     * @return the content value
     */
    private static ContentValues getContentValue(SBO_CustomAnswer item) {
        ContentValues values = new ContentValues();
        // Local rows are keyed by the server's sbocustomanswerId.
        values.put("_id", item.getSbocustomanswerId());
        values.put("qid", item.getQid());
        values.put("name", item.getName());
        values.put("displayorder", item.getDisplayorder());
        values.put("active", item.getActive());

        return values;
    }

    /**
     * Delete all rows int.
     *
     * @param context the context
     * @return the int
     */
    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(
                Provider_SBO_CustomAnswer.CONTENT_URI,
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
        // Ids are joined with ", " inside NOT IN (...), without quotes.
        String query = "_id" + " NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
        return context.getContentResolver().delete(
                Provider_SBO_CustomAnswer.CONTENT_URI,
                query,
                null);
    }


    /**
     * Get id sbo custom answer.
     *
     * @param context            the context
     * @param sbocustomanswer_id the custom answer id
     * @return the sbo custom answer
     */
    public static SBO_CustomAnswer getID(Context context, int sbocustomanswer_id) {

        // Appends the id to the content URI, e.g. 12 gives CONTENT_URI/12. Returns null when no
        // row matches.
        Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(Provider_SBO_CustomAnswer.CONTENT_URI, sbocustomanswer_id), null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            SBO_CustomAnswer p = getFromCursor(cursor);
            cursor.close();
            return p;
        }
        return null;

    }

    /**
     * Gets the active answers of a question.
     *
     * @param context the context
     * @param qid     the qid
     * @return the answers
     */
    public static SBO_CustomAnswer[] getAuditQuestions(Context context, int qid) {

        // For qid 5 this reads "qid='5' AND active='1'". Answers come back in ascending
        // displayorder.
        String query = "qid" + "='" + qid + "'"
                + " AND "
                 +  "active" + "='" + 1 + "'";

        Cursor cursor = context.getContentResolver().query(
                Provider_SBO_CustomAnswer.CONTENT_URI,
                null,
                query,
                null,
                "displayorder" + " ASC");


        // Populate array with data
        if (cursor != null) {
            // No matching rows give an empty array. Null comes back only when the query returns no
            // cursor.
            SBO_CustomAnswer[] p = new SBO_CustomAnswer[cursor.getCount()];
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



}

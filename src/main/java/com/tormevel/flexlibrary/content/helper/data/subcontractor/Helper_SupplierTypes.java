/*
 * Keeps a local supplier-type table, reached through Provider_SupplierTypes, matched to a server
 * feed of type "subtypes", and reads rows back from it. doSync requests pages in a loop and
 * bulk-inserts each page through insertList and insertCategoryList. On a clean sync it then
 * deletes rows whose ids were not received. initalSync loads the same records from a JSON array
 * already in hand. Both methods update the shared SyncMaster and save it only on success, and
 * getContentValue and getFromCursor map the same four columns in opposite directions.
 */
package com.tormevel.flexlibrary.content.helper.data.subcontractor;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.subcontractor.SupplierTypes;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.subcontractor.Provider_SupplierTypes;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_SupplierTypes implements Helper_Base {

    public static String TAG = Helper_SupplierTypes.class.getSimpleName();

    /**
     * Runs one paged sync and records its outcome. The first request starts from the last sync
     * time converted from milliseconds to seconds, so 1700000000000 becomes 1700000000. After each
     * successful page the request carries the server's update time instead. Exceptions from the
     * network, parsing or provider reach the caller, and in that case no history row is written.
     */
    public void doSync(Context mContext, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {

        SyncPull.Request reqAction;
        SyncPull.Request req = new SyncPull().new Request();

        req.setAction("download");
        req.setType("subtypes");
        req.setUpdatedate(sync.getLastsync() / 1000L);
        req.setNewSync(true);

        // A clean sync, or a lastsync under 1000 ms (which divides down to 0), asks from 1 instead
        // of 0.
        if (_cleanSync || req.getUpdatedate() == 0) {
            req.setUpdatedate(1L);
        }

        Boolean __result = false;
        boolean continueSync = true;
        int reqCount = 0;
        Long timestamp;

        try {

            // Holds the id of every record received across all pages, for the clean-sync delete
            // after the loop.
            ArrayList<String> control = new ArrayList<String>();

            do {

                // Read before each request, so after the loop it holds the start time of the last
                // request, which becomes lastsync.
                timestamp = System.currentTimeMillis();

                reqAction = req;

                // Reset on each pass, so any response other than result 1 leaves the run marked as
                // failed.
                __result = false;
                SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());

                if (syncReponse != null) {

                    switch (syncReponse.getResult()) {
                        case 1:

                            __result = true;

                            SupplierTypes item;
                            ArrayList<SupplierTypes> dataList = new ArrayList<SupplierTypes>();

                            if (syncReponse != null && syncReponse.getResult() == 1) {

                                // continueSync can stay true only here, so the loop goes on only
                                // while a successful page says more data is waiting.
                                continueSync = syncReponse.isMore();

                                for (SyncPull.Files file : syncReponse.getFiles()) {

                                    item = new Gson().fromJson(file.getData(), SupplierTypes.class);

                                    control.add(item.getSuppliertypeId() + "");

                                    dataList.add(item);

                                    reqCount++;

                                }// end for

                                // Each page is written before the next request, so pages already
                                // stored stay if a later request fails.
                                if (dataList.size() > 0) {

                                    insertList(mContext, dataList);

                                }

                                dataList.clear();

                                req.setNewSync(false);

                                req.setUpdatedate(syncReponse.getUpdateTime());

                                __result = true;

                            }

                            break;

                        // server signals that the local table must be cleared
                        case 99053:

                            deleteAllRows(mContext);

                            __result = false;

                            // __result stays false for this pass, and askAgainForEveryRecord
                            // decides whether another request follows the emptied table.
                            continueSync = reqAction.askAgainForEveryRecord();
                            break;

                        default:
                            __result = false;
                            continueSync = false;
                            break;

                    }
                } else {
                    __result = false;
                    continueSync = false;
                }

            } while (continueSync);

            // Runs only after a clean sync whose last page succeeded, and removes rows not
            // received in any page. The size check keeps deleteExceptIDS from building an empty
            // NOT IN list.
            if (_cleanSync && control.size() > 0 && __result) {

                deleteExceptIDS(mContext, control);

            }


        } catch (Exception e) {
            throw e;
        }

	/*
	 * insert history
	 * */

        history.setRecords(reqCount);

        sync.setSearchname(util_Customer.replaceVariables(mContext, sync.getDisplayname()));

        // The loop ends only with continueSync false, so success depends on the last response
        // having been result 1. The history row is inserted either way, and it counts every record
        // received even in a failed run.
        if (__result && !continueSync) {

            history.setResult(1);

            sync.setLastsync(timestamp);

            sync.setNextsync(timestamp + sync.getFrequency());

            /**
             * Incrementing RESET point
             */
            sync.setReset(sync.getReset() + 1);

            // The counter rises by one per successful sync. When 100 becomes 101 it returns to 0,
            // and this sync's history is cleared before the new row is inserted below.
            if (sync.getReset() > 100) {

                sync.setReset(0);

                Helper_SyncHistory.cleanHistory(mContext, sync.getName());

            }

            // Saved only on success, so a failed run keeps the old lastsync and the next run asks
            // from there again.
            Helper_Sync.saveSync(mContext, sync);

        }

        Helper_SyncHistory.insert(mContext, history);

    }

    /**
     * Loads supplier types from a JSON array of files instead of the network. A null parse leaves
     * SyncMaster unsaved, while an empty array still counts as success and moves lastsync on. It
     * deletes no rows and writes no history.
     */
    public void initalSync(Context mContext, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {

        Boolean __result = false;
        int reqCount = 0;

        try {
            ArrayList<String> control = new ArrayList<String>();

            SyncPull.Files[] syncList = new Gson().fromJson(filedata, SyncPull.Files[].class);
            if (syncList != null) {
                __result = true;
                SupplierTypes item;
                ArrayList<SupplierTypes> dataList = new ArrayList<SupplierTypes>();
                for (SyncPull.Files file : syncList) {
                    item = new Gson().fromJson(file.getData(), SupplierTypes.class);
                    control.add(item.getSuppliertypeId() + "");
                    dataList.add(item);
                    reqCount++;
                }// end for

                if (dataList.size() > 0) {
                    insertList(mContext, dataList);
                }

                dataList.clear();
            }

        } catch (Exception e) {
            throw e;
        }

        sync.setSearchname(util_Customer.replaceVariables(mContext, sync.getDisplayname()));

        if (__result) {
            // The clock is read twice, so nextsync can exceed lastsync plus frequency by the time
            // between the calls.
            sync.setLastsync(System.currentTimeMillis());
            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
            /**
             * Incrementing RESET point
             */
            sync.setReset(sync.getReset() + 1);

            if (sync.getReset() > 100) {
                sync.setReset(0);

                Helper_SyncHistory.cleanHistory(mContext, sync.getName());

            }
            Helper_Sync.saveSync(mContext, sync);

        }

    }

    /**
     * The count(*) projection gives one row whose column 0 holds the total.
     */
    public static int totalCount(Context mContext) {
        String[] projection = new String[]{"count(*) AS count"};
        Cursor countCursor = mContext.getContentResolver().query(Provider_SupplierTypes.CONTENT_URI, projection, null, null, null);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    /**
     * Returns null for a cursor with no rows. Otherwise it maps the row the cursor is on, so
     * callers must position the cursor first.
     */
    private static SupplierTypes getFromCursor(Cursor mCursor) {

        SupplierTypes item;

        if(mCursor.getCount() == 0){

            item = null;

        }else{

            item = new SupplierTypes();

            item.setSuppliertypeId(mCursor.getInt(mCursor.getColumnIndex("_id")));

            item.setName(mCursor.getString(mCursor.getColumnIndex("name")));

            item.setDisplayorder(mCursor.getInt(mCursor.getColumnIndex("displayorder")));

            item.setActive(mCursor.getInt(mCursor.getColumnIndex("active")));

        }

        return item;

    }

    /**
     * Writes the columns getFromCursor reads, using the server's id as _id.
     */
    private static ContentValues getContentValue(SupplierTypes item) {

        ContentValues values = new ContentValues();

        values.put("_id", Integer.valueOf(item.getSuppliertypeId()));

        values.put("name", item.getName());

        values.put("displayorder", Integer.valueOf(item.getDisplayorder()));

        values.put("active", Integer.valueOf(item.getActive()));

        return values;

    }

    public static int deleteAllRows(Context mContext) {

        return mContext.getContentResolver().delete(Provider_SupplierTypes.CONTENT_URI,
                null,
                null);

    }

    /**
     * Deletes every row whose id is not listed. For example, ids 3, 7 and 12 give the selection
     * _id NOT IN (3, 7, 12).
     */
    public static int deleteExceptIDS(Context mContext, ArrayList<String> list) {

        String selection = "_id NOT IN (" + util_String.implode(", ", list.toArray(new String[list.size()])) + ")";

        return mContext.getContentResolver().delete(Provider_SupplierTypes.CONTENT_URI,
                selection,
                null);

    }

    /**
     * The raw list must hold only SupplierTypes, or toArray throws ArrayStoreException. The method
     * always returns true.
     */
    @Override
    public boolean insertList(Context mContext, @SuppressWarnings("rawtypes") ArrayList list) {

        insertCategoryList(mContext, (SupplierTypes[]) list.toArray(new SupplierTypes[list.size()]));

        return true;

    }


    /**
     * Returns before touching the resolver when the array is empty. Otherwise all rows go in one
     * bulkInsert.
     */
    public static void insertCategoryList(Context mContext, SupplierTypes[] groupList) {

        if (groupList.length == 0) {

            return;

        }

        ArrayList<ContentValues> values = new ArrayList<ContentValues>();

        for (SupplierTypes group : groupList) {

            values.add(getContentValue(group));

        }

        mContext.getContentResolver()
                .bulkInsert(Provider_SupplierTypes.CONTENT_URI, values.toArray(new ContentValues[values.size()]));

    }

    /**
     * Queries by the id appended to the content URI. Returns null when no row matches or when no
     * cursor comes back.
     */
    public static SupplierTypes getType(Context mContext, int suppliertypeId) {

        SupplierTypes type = null;

        Cursor mCursor = mContext.getContentResolver()
                .query(ContentUris.withAppendedId(Provider_SupplierTypes.CONTENT_URI, suppliertypeId), null, null, null, null);

        if (mCursor != null) {

            mCursor.moveToFirst();

            type = getFromCursor(mCursor);

            mCursor.close();

        }

        return type;

    }

    /**
     * String.valueOf turns a null name into the text null, which is then matched literally. Only
     * active rows count, only the first match is returned, and null means no match.
     */
    public static SupplierTypes getTypebyName(Context mContext, String name) {

        SupplierTypes type = null;

        // quotes in the name are doubled so it stays a single SQL literal
        String selection = "name='" + String.valueOf(name).replace("'", "''") + "' AND active='1'";

        Cursor mCursor = mContext.getContentResolver()
                .query(Provider_SupplierTypes.CONTENT_URI, null, selection, null, null);

        if (mCursor != null) {

            mCursor.moveToFirst();

            type = getFromCursor(mCursor);

            mCursor.close();

        }

        return type;

    }

    /**
     * Returns active types sorted by displayorder ascending. The array has length zero when none
     * are active and is null only when the query gives no cursor.
     */
    public static SupplierTypes[] getActive(Context mContext) {

        SupplierTypes[] typelist;

        String selection = "active='1'";

        String order = "displayorder ASC";

        Cursor mCursor = mContext.getContentResolver()
                .query(Provider_SupplierTypes.CONTENT_URI, null, selection, null, order);

        if (mCursor != null) {

            typelist = new SupplierTypes[mCursor.getCount()];

            int i = 0;

            mCursor.moveToFirst();

            while (!mCursor.isAfterLast()) {

                typelist[i] = getFromCursor(mCursor);

                i++;

                mCursor.moveToNext();

            }

            mCursor.close();

        } else {

            typelist = null;

        }

        return typelist;

    }
}

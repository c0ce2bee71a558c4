/*
 * Keeps a local content-provider table of work-order file records in step with a server; each
 * record holds a file name, image flag, file data and thumbnail. doSync pages through packed
 * download responses five records at a time, parses each record on its own and bulk-inserts the
 * page through insertList and insertHistoryList. initalSync does the same from a JSON string.
 * Successful runs update and save the shared SyncMaster, and doSync also inserts a SyncHistory
 * row. Static helpers map WOFiles to and from ContentValues and cursors and query, update or
 * delete rows at Provider_WOFiles.CONTENT_URI.
 */
package com.tormevel.flexlibrary.content.helper.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.WOFiles;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.Provider_WOFiles;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_WOFiles implements Helper_Base {

    public static String TAG = Helper_WOFiles.class.getSimpleName();

    /**
     * Uses the same paging scheme as Helper_WOComment, but sends through postSync_PACKED and asks
     * for 5 records per page. A record that fails to parse is skipped instead of ending the sync.
     * Sync times are saved only when the last response was result 1 with nothing more to pull.
     */
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean cleanSync) throws Exception {

        // Create inital Request
        SyncPull.Request reqAction = new SyncPull().new Request();
        reqAction.setAction("download");
        reqAction.setType("wofiles");
        reqAction.setRecordCount(5);
        // Converts milliseconds to seconds, so 12,000 ms becomes 12. Values under 1,000 ms give 0,
        // which the check below turns into 1.
        reqAction.setUpdatedate((sync.getLastsync() / 1000L));
        reqAction.setNewSync(true);

        // If Clean Sync Reset total count and time
        if (cleanSync || reqAction.getUpdatedate() == 0) {
            // Asking from 1 returns every record, which a clean sync needs so that controlList
            // covers the server's full set.
            reqAction.setUpdatedate(1L);
        }

        // Setup Loop and hold checks
        Long tsTime;
        // Set back to false on each pass, so after the loop it tells only whether the last
        // response was result 1.
        boolean supportedResult = false;
        boolean moreToPull = true;
        int newTotal = 0;

        try {

            // Get all control ids
            ArrayList<String> controlList = new ArrayList<String>();

            do {

            	// Time of the last request sent
            	tsTime = System.currentTimeMillis(); 
            	// Cleared at the start of every pass, so a null response or an unknown result code
            	// ends the loop without setting it again. Only result 1 with isMore, or the 99053
            	// branch, can keep the loop going.
            	moreToPull = false;

            	// Process Serverside
                supportedResult = false;
                // tsTime, taken just before this request, ends up as lastsync from the final pass.
                SyncPull.SyncResponse syncReponse = util_Network.postSync_PACKED(cState, new Gson().toJson(reqAction), reqAction.getQueueid());

                // Check if we have a result
                if (syncReponse != null) {

                    switch (syncReponse.getResult()) {

                        case 1:

                            // Supported
                            supportedResult = true;

                            // Data List
                            ArrayList<WOFiles> dataList = new ArrayList<WOFiles>();

                            // Check if succesful
                            if (syncReponse != null && syncReponse.getResult() == 1) {

                                // Set Continue
                                moreToPull = syncReponse.isMore();

                                // Process incoming packet
                                for (SyncPull.Files file : syncReponse.getFiles()) {

                                    // The log line is written before parsing, so it appears even
                                    // for a record that then fails.
                                    L.i("WOFILES", "Processing; " + file.getFilename() + " Total So Far: " + newTotal);

                                    // A record that fails to parse is not inserted, not counted
                                    // and not added to controlList. A clean sync will therefore
                                    // delete any local row with that id.
                                    try {
                                        // Process
                                        WOFiles item = new Gson().fromJson(file.getData(), WOFiles.class);

                                        // Add to control array and update List
                                        controlList.add(item.getWophotoId() + "");
                                        // The photo id is both the row's _id and the entry that
                                        // deleteExceptIDS keeps.
                                        dataList.add(item);

                                        // Increment
                                        newTotal++;

                                    } catch (Exception e) {
                                    }
                                }

                                // If any records are to be added
                                if (dataList.size() > 0) {
                                    // Rows are inserted per page, so pages stored before a later
                                    // exception remain.
                                    insertList(context, dataList);
                                    // Requests a garbage collection after each page of file data
                                    // has been handed to the provider.
                                    System.gc();
                                }

                                // Clear datalist
                                dataList.clear();

                                // Check for additional packets
                                reqAction.setNewSync(false);
                                // The server's updateTime becomes the next request's starting
                                // point, and newSync false marks that request as a continuation.
                                reqAction.setUpdatedate(syncReponse.getUpdateTime());
                                
                                // Supported
                                supportedResult = true;
                                
                            }

                            break;

                        case 99053:
                        	deleteAllRows(context);
                        	moreToPull = reqAction.askAgainForEveryRecord();
                        	 break;

                        // moreToPull keeps the false set at the top of the pass, so an unknown
                        // code ends the loop.
                        default:
                        	// unknown
                            break;
                    }

                }
            } while (moreToPull);

            // Clean if needed
            if (cleanSync) {
                // Deletes only when the last response was result 1 and at least one record parsed,
                // so an empty or failed pull leaves the table as it was.
                if (controlList.size() > 0 && supportedResult) {
                    deleteExceptIDS(context, controlList);
                }
            }

        } catch (Exception ex) {
            // On an exception neither the history row nor the sync record is saved.
            throw ex;
        }

        // Log History
        history.setRecords(newTotal);
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

        // If suuccesfully parsed all data update the last sync time
        if (supportedResult && !moreToPull) {
            // This is the only place history gets result 1. The history row is inserted after this
            // block either way, so incomplete pulls are logged too.
            history.setResult(1);
            sync.setLastsync(tsTime);
            sync.setNextsync((tsTime + sync.getFrequency()));
            // Counts successful syncs. The 101st pushes it past 100, which clears this sync name's
            // history and starts the count again at 0.
            sync.setReset((sync.getReset() + 1));
            
            // If cleanpoint occurse then reset everything
            if(sync.getReset() > 100) {
            	sync.setReset(0);
            	Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            
            Helper_Sync.saveSync(context, sync);
            
            L.i("SYNC",  "Saveing last sync time " + sync.getLastsync());

        }

        // Save History
        Helper_SyncHistory.insert(context, history);
    }

    /**
     * Loads records from a JSON array of SyncPull.Files that is already in hand, without a network
     * request or a history row. A null parse result leaves supportedResult false and the
     * SyncMaster unchanged. The method never deletes rows.
     */
    @SuppressWarnings("unused")
    public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {

        // Setup Loop and hold checks
        Boolean supportedResult = false;

        try {

            // Control List and Count
            int newTotal = 0;
            ArrayList<String> controlList = new ArrayList<String>();

            // Convert Data
            SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);

            // Check if we have a result
            if (syncReponse != null) {

                // Supported
                supportedResult = true;

                // Data List
                ArrayList<WOFiles> dataList = new ArrayList<WOFiles>();

                // Process incoming packet
                for (SyncPull.Files file : syncReponse) {

                    L.i("WOFILES", "Processing; " + file.getFilename() + " Total So Far: " + newTotal);

                    // As in doSync, a record that fails to parse is skipped and the rest of the
                    // array is still stored.
                    try {
                        // Process
                        WOFiles item = new Gson().fromJson(file.getData(), WOFiles.class);

                        // Add to control array and update List
                        controlList.add(item.getWophotoId() + "");
                        dataList.add(item);

                        // Increment
                        newTotal++;

                    } catch (Exception e) {
                    }
                }

                // If any records are to be added
                if (dataList.size() > 0) {
                    insertList(context, dataList);
                    System.gc();
                }

                // Clear datalist
                dataList.clear();

            }

        } catch (Exception ex) {
            throw ex;
        }

        // Set search
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

        // If succesfully parsed all data update the last sync time
        if (supportedResult) {
            // With no request to take a time from, last sync is the moment the data was stored.
            sync.setLastsync(System.currentTimeMillis());
            sync.setNextsync((System.currentTimeMillis() + sync.getFrequency()));

            sync.setReset((sync.getReset() + 1));

            // If cleanpoint occurs then reset everything
            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }

            Helper_Sync.saveSync(context, sync);
        }

    }

    @Override
    public boolean insertList(Context context, ArrayList dataList) {

        // The raw list is copied into a typed array. Any element that is not a WOFiles makes
        // toArray throw ArrayStoreException.
        WOFiles[] array = (WOFiles[]) dataList.toArray(new WOFiles[dataList.size()]);
        insertHistoryList(context, array);
        return true;
    }

    public static void insertHistoryList(Context context, WOFiles[] historyList) {

        if (historyList.length == 0)
            return;

        ArrayList<ContentValues> mlist = new ArrayList<ContentValues>();
        for (WOFiles history : historyList) {
            // full=true includes _id, so rows keep the server's photo ids, which getId, Update and
            // deleteExceptIDS match on.
            mlist.add(getContentValue(history, true));
        }

        context.getContentResolver().bulkInsert(Provider_WOFiles.CONTENT_URI, mlist.toArray(new ContentValues[mlist.size()]));
    }

    public static int totalCount(Context context) {
        // The projection returns one count(*) column, which is read as column 0.
        Cursor mCursor = context.getContentResolver().query(Provider_WOFiles.CONTENT_URI, new String[]{ "count(*) AS count"}, null, null, null);
        mCursor.moveToFirst();

        int mTotal = mCursor.getInt(0);
        mCursor.close();

        return mTotal;
    }


    public static int Update(Context context, WOFiles item) {
        // full=true also writes _id, using the same id the where clause matches, so the row keeps
        // its id. Returns the number of rows updated.
        return context.getContentResolver().update(Provider_WOFiles.CONTENT_URI, getContentValue(item, true), "_id='" + item.getWophotoId() + "'", null);
    }

    /**
     * Reads the row at the cursor's current position by column name, so the caller positions the
     * cursor first. Returns null only when the cursor has no rows.
     */
    private static WOFiles getFromCursor(Cursor mCursor) {

        WOFiles mObject = null;
        if (mCursor.getCount() == 0) {
            return mObject;
        }

        mObject = new WOFiles();
        mObject.setWophotoId(mCursor.getInt(mCursor.getColumnIndex("_id")));
        mObject.setWoid(mCursor.getInt(mCursor.getColumnIndex("woid")));
        mObject.setFile(mCursor.getString(mCursor.getColumnIndex("file")));
        mObject.setImage(mCursor.getInt(mCursor.getColumnIndex("image")));
        mObject.setFiledata(mCursor.getString(mCursor.getColumnIndex("filedata")));
        mObject.setFilethumb(mCursor.getString(mCursor.getColumnIndex("filedata_thumb")));
        mObject.setActive(mCursor.getInt(mCursor.getColumnIndex("active")));
        return mObject;
    }

    private static ContentValues getContentValue(WOFiles item, Boolean full) {

        ContentValues values = new ContentValues();
        if (full)
            values.put("_id", item.getWophotoId());

        values.put("woid", item.getWoid());
        values.put("file", item.getFile());
        values.put("image", item.getImage());
        values.put("filedata", item.getFiledata());
        values.put("filedata_thumb", item.getFilethumb());
        values.put("active", item.getActive());

        return values;
    }

    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Provider_WOFiles.CONTENT_URI, null, null);
    }

    public static int deleteExceptIDS(Context context, ArrayList<String> itemids) {

        // With ids 4 and 9 the where clause reads _id NOT IN (4,9), and every other row is
        // deleted.
        String ids = util_String.implode(",", itemids.toArray(new String[itemids.size()]));
        ids = "_id NOT IN (" + ids + ")";

        return context.getContentResolver().delete(Provider_WOFiles.CONTENT_URI, ids, null);
    }

    public static WOFiles getId(Context context, int id) {

        Cursor mCursor = context.getContentResolver().query(Provider_WOFiles.CONTENT_URI, null, "_id=\"" + id + "\"", null, null);

        WOFiles mObject = null;

        if (mCursor != null) {
            mCursor.moveToFirst();
            // An empty cursor makes getFromCursor return null, so an unknown id yields null.
            mObject = getFromCursor(mCursor);
            mCursor.close();
        }

        return mObject;
    }

    public static WOFiles[] getWO(Context context, int woid) {

        // Selects active rows of one work order. No sort order is given, so rows come back in the
        // provider's order.
        String where = "woid='" + woid + "' AND " +
                "active='1'";

        WOFiles[] mList = null;
        Cursor mCursor = context.getContentResolver().query(Provider_WOFiles.CONTENT_URI, null,
                where, null, null);

        if (mCursor != null) {

            // The array is sized from getCount and filled one slot per row, so no matches give an
            // empty array, while a null cursor returns null.
            mList = new WOFiles[mCursor.getCount()];
            int counter = 0;

            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                mList[counter] = getFromCursor(mCursor);
                counter++;
                mCursor.moveToNext();
            }

            mCursor.close();
        }

        return mList;
    }
    
}

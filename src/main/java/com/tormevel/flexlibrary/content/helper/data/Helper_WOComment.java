/*
 * Keeps a local content-provider table of work-order comments in step with a server, and reads
 * rows back from it. doSync pages through the server with repeated download requests and
 * bulk-inserts each page through insertList and insertHistoryList. On a clean sync it then deletes
 * rows the server did not send. initalSync loads the same records from a JSON string instead of
 * the network. Both set the shared SyncMaster's search name, last and next sync time and reset
 * counter, and save it only when the pull succeeded. The static helpers convert between WOComment
 * and ContentValues or cursors and run count, update, lookup and delete queries against
 * Provider_WOComment.CONTENT_URI.
 */
package com.tormevel.flexlibrary.content.helper.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.WOComment;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.Provider_WOComment;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_WOComment implements Helper_Base {

    public static String TAG = Helper_WOComment.class.getSimpleName();

    /**
     * Pulls changes newer than the last sync in pages of up to 500 records, one request per loop
     * pass. Each response's updateTime is fed into the next request so paging continues from
     * there. The SyncMaster times are advanced only if the final response was result 1 and
     * reported nothing more. The history row is inserted after every run that does not throw.
     */
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean cleanSync) throws Exception {
      
        // Create inital Request
        SyncPull.Request reqAction = new SyncPull().new Request();
        reqAction.setAction("download");
        reqAction.setType("wocomment");
        reqAction.setRecordCount(500);
        // getLastsync is in milliseconds and the request takes seconds, so 5,000 ms becomes 5. Any
        // value under 1,000 ms divides to 0, which the next check replaces.
        reqAction.setUpdatedate((sync.getLastsync() / 1000L));
        reqAction.setNewSync(true);

        // If Clean Sync Reset total count and time
        if (cleanSync || reqAction.getUpdatedate() == 0) {
            // An update date of 1 instead of 0 asks for every record from the start. A clean sync
            // always does this, so that controlList later holds the server's full set of ids.
            reqAction.setUpdatedate(1L);
        }

        // Setup Loop and hold checks
        Long tsTime;
        // Set back to false before each request, so after the loop it reflects only the last
        // response. moreToPull starts true so that the first request is always sent.
        boolean supportedResult = false;
        boolean moreToPull = true;
        int newTotal = 0;

        try {

            // Get all control ids
            ArrayList<String> controlList = new ArrayList<String>();

            do {
            	
            	// Time of the last request sent
            	tsTime = System.currentTimeMillis(); 

            	// Process Serverside
                supportedResult = false;
                // tsTime was taken just before this request, so the value from the final pass is
                // what becomes lastsync. The request is serialised to JSON with Gson and sent with
                // its queue id.
                SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());

                // Check if we have a result
                if (syncReponse != null) {

                    // Only result 1 carries data and can continue the pull. 99053 empties the table and asks again for every record.
                    // Any other code ends the pull.
                    switch (syncReponse.getResult()) {

                        case 1:

                            // Supported
                            supportedResult = true;

                            // Data List
                            ArrayList<WOComment> dataList = new ArrayList<WOComment>();

                            // Check if succesful
                            if (syncReponse != null && syncReponse.getResult() == 1) {

                                // Set Continue
                                moreToPull = syncReponse.isMore();

                                // Process incoming packet
                                for (SyncPull.Files file : syncReponse.getFiles()) {

                                    // Process
                                    WOComment item = new Gson().fromJson(file.getData(), WOComment.class);

                                    // Add to control array and update List
                                    controlList.add(item.getWocommentId() + "");
                                    // The id was just added to controlList as a string, via + "",
                                    // for the NOT IN list of deleteExceptIDS. Ids from every page
                                    // accumulate there across loop passes.
                                    dataList.add(item);
                                    newTotal++;
                                }

                                // If any records are to be added
                                if (dataList.size() > 0) {
                                    // Rows are written once per page, so if a later page throws,
                                    // the pages already inserted stay in the table.
                                    insertList(context, dataList);
                                }

                                // Clear datalist
                                dataList.clear();

                                // Check for additional packets
                                reqAction.setNewSync(false);
                                // Later requests are marked as continuations and start from the
                                // server's updateTime, which moves the window forward page by
                                // page.
                                reqAction.setUpdatedate(syncReponse.getUpdateTime());
                                
                                // Supported
                                supportedResult = true;
                                
                            }

                            break;

                        case 99053:
                        	// Empties the table and asks again for every record; after a full request it ends the loop.
                        	deleteAllRows(context);
                        	moreToPull = reqAction.askAgainForEveryRecord();
                        	 break;

                        default:
                        	// unknown
                            moreToPull = false;
                            break;
                    }

                } else {
                    // With no response the loop ends and supportedResult stays false. History is
                    // still inserted, but the sync times are left as they were.
                    moreToPull = false;
                }
            } while (moreToPull);

            // Clean if needed
            if (cleanSync) {
                // Runs only when the final response was result 1 and at least one record arrived,
                // so an empty reply never wipes the table.
                if (controlList.size() > 0 && supportedResult) {
                    deleteExceptIDS(context, controlList);
                }
            }

        } catch (Exception ex) {
            // Rethrowing skips both the history insert and the sync save below.
            throw ex;
        }

        // Log History
        history.setRecords(newTotal);
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

        // If suuccesfully parsed all data update the last sync time
        if (supportedResult && !moreToPull) {
            // This is the only place history gets result 1. The history row is inserted after this
            // block either way, so failed pulls are logged too.
            history.setResult(1);
            // tsTime is in milliseconds, matching getLastsync and the frequency that is added to
            // it to form nextsync.
            sync.setLastsync(tsTime);
            sync.setNextsync((tsTime + sync.getFrequency()));
            // The counter grows by one per successful sync. On the 101st success it exceeds 100,
            // the history for this sync name is cleaned and counting restarts at 0.
            sync.setReset((sync.getReset() + 1));
            
            // If cleanpoint occurse then reset everything
            if(sync.getReset() > 100) {
            	sync.setReset(0);
            	Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            
            Helper_Sync.saveSync(context, sync);
        }

        // Save History
        Helper_SyncHistory.insert(context, history);

    }

    /**
     * Seeds the table from a JSON array of SyncPull.Files that is already in hand, with no network
     * request and no history entry. A record that fails to parse throws out of the method before
     * anything is saved. A null parse result leaves supportedResult false and the SyncMaster
     * untouched. It never deletes rows.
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
                ArrayList<WOComment> dataList = new ArrayList<WOComment>();

                // Process incoming packet
                for (SyncPull.Files file : syncReponse) {

                    // Process
                	WOComment item = new Gson().fromJson(file.getData(), WOComment.class);

                    // Add to control array and update List
                    controlList.add(item.getWocommentId() + "");
                    dataList.add(item);

                    // Increment
                    newTotal++;
                }

                // If any records are to be added
                if (dataList.size() > 0) {
                    insertList(context, dataList);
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
            // Last sync is the time the data was stored here, since no request was made to take a
            // time from.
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

        // The raw list is copied into a typed array. Any element that is not a WOComment makes
        // toArray throw ArrayStoreException.
        WOComment[] array = (WOComment[]) dataList.toArray(new WOComment[dataList.size()]);
        insertHistoryList(context, array);
        return true;
    }

    public static void insertHistoryList(Context context, WOComment[] historyList) {

        if (historyList.length == 0)
            return;

        ArrayList<ContentValues> mlist = new ArrayList<ContentValues>();
        for (WOComment history : historyList) {
            // full=true includes _id, so inserted rows keep the server's comment ids, which
            // Update, getId and deleteExceptIDS match on.
            mlist.add(getContentValue(history, true));
        }

        // All rows of the page go to the provider in one bulkInsert call.
        context.getContentResolver().bulkInsert(Provider_WOComment.CONTENT_URI, mlist.toArray(new ContentValues[mlist.size()]));
    }

    public static int totalCount(Context context) {
        // The projection asks the provider for a single count(*) column, which is read back as
        // column 0.
        Cursor mCursor = context.getContentResolver().query(Provider_WOComment.CONTENT_URI, new String[]{ "count(*) AS count"}, null, null, null);
        mCursor.moveToFirst();

        int mTotal = mCursor.getInt(0);
        mCursor.close();

        return mTotal;
    }


    public static int Update(Context context, WOComment item) {
        // full=false leaves _id out of the values, so only the other columns change. The row is
        // matched on the comment id, and the number of rows updated is returned.
        return context.getContentResolver().update(Provider_WOComment.CONTENT_URI, getContentValue(item, false), "_id='" + item.getWocommentId() + "'", null);
    }
    
    public static WOComment getId(Context context, int id) {

        Cursor mCursor = context.getContentResolver().query(Provider_WOComment.CONTENT_URI, null, "_id='" + id + "'", null, null);

        WOComment mObject = null;

        if (mCursor != null) {
            mCursor.moveToFirst();
            // getFromCursor returns null for an empty cursor, so an unknown id yields null.
            mObject = getFromCursor(mCursor);
            mCursor.close();
        }

        return mObject;
    }

    /**
     * Reads the row at the cursor's current position by column name, so the caller must position
     * the cursor first. Returns null only when the cursor has no rows at all.
     */
    private static WOComment getFromCursor(Cursor mCursor) {

        WOComment mObject = null;
        if (mCursor.getCount() == 0) {
            return mObject;
        }

        mObject = new WOComment();
        mObject.setWocommentId(mCursor.getInt(mCursor.getColumnIndex("_id")));
        mObject.setWoid(mCursor.getInt(mCursor.getColumnIndex("woid")));
        mObject.setComment(mCursor.getString(mCursor.getColumnIndex("comment")));
        mObject.setCompany(mCursor.getInt(mCursor.getColumnIndex("company")));
        mObject.setPoster(mCursor.getInt(mCursor.getColumnIndex("poster")));
        mObject.setDate(mCursor.getLong(mCursor.getColumnIndex("date")));
        mObject.setActive(mCursor.getInt(mCursor.getColumnIndex("active")));
        return mObject;
    }


    private static ContentValues getContentValue(WOComment item, Boolean full) {

        ContentValues values = new ContentValues();
        if (full)
            values.put("_id", item.getWocommentId());

        values.put("woid", item.getWoid());
        values.put("comment", item.getComment());
        values.put("company", item.getCompany());
        values.put("poster", item.getPoster());
        values.put("date", item.getDate());
        values.put("active", item.getActive());

        return values;
    }

    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Provider_WOComment.CONTENT_URI, null, null);
    }

    public static int deleteExceptIDS(Context context, ArrayList<String> itemids) {

        // With ids 4 and 9 the where clause reads _id NOT IN (4, 9), and every other row is
        // deleted.
        String ids = util_String.implode(", ", itemids.toArray(new String[itemids.size()]));
        ids = "_id NOT IN (" + ids + ")";

        return context.getContentResolver().delete(Provider_WOComment.CONTENT_URI, ids, null);
    }

    public static WOComment[] getWO(Context context, int woid) {

        // Only rows for the given work order with active equal to 1 are returned, newest date
        // first.
        String where = "woid='" + woid + "' AND " +
                "active='1'";

        WOComment[] mList = null;
        Cursor mCursor = context.getContentResolver().query(Provider_WOComment.CONTENT_URI, null,
                where, null, "date DESC");

        if (mCursor != null) {

            // The array is sized from getCount and each pass fills one slot, so no matches give an
            // empty array. A null cursor makes the method return null.
            mList = new WOComment[mCursor.getCount()];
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

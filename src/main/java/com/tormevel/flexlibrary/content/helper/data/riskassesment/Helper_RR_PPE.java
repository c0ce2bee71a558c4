/*
 * Keeps the local risk-assessment PPE table in step with the server and answers lookups on it.
 * doSync requests pages of RR_PPE records and bulk-inserts each page through Provider_RR_PPE. On a
 * clean sync it then removes rows whose ids did not arrive. initalSync stores records from a JSON
 * file payload instead. After success, both move the SyncMaster's sync times forward and save it.
 * The lookups filter on rrid, masterid and an active value above 0, and every read and write uses
 * one five-column mapping.
 */
package com.tormevel.flexlibrary.content.helper.data.riskassesment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.riskassesment.RR_PPE;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.riskassesment.Provider_RR_PPE;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * insertList is the Helper_Base method that doSync and initalSync call to store each parsed batch.
 */
public class Helper_RR_PPE implements Helper_Base {
    public static String TAG = Helper_RR_PPE.class.getSimpleName();

    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
        SyncPull.Request reqAction = new SyncPull().new Request();
        reqAction.setAction("download");
        reqAction.setType("RR_PPE");
        // lastsync is written below from System.currentTimeMillis, so dividing by 1000 sends
        // seconds; for example 5000 ms becomes 5.
        reqAction.setUpdatedate(sync.getLastsync() / 1000);
        reqAction.setNewSync(true);
        // A clean sync replaces the update date with 1. So does a lastsync under 1000 ms, which
        // divides down to 0; for example 999 gives 0 and then 1.
        if(_cleanSync || reqAction.getUpdatedate() == 0)
        {
            reqAction.setUpdatedate(1L);
        }
        boolean result = false;

        boolean continueSync = true;
        Long timestamp;
        int reqCount = 0;
        try {
            // Gathers every id received over all pages of this call, for the clean-sync delete
            // after the loop.
            ArrayList<String> control = new ArrayList<>();
            do {
                // Taken before each request, so the saved lastsync is the start time of the final
                // pass, not the time it ended.
                timestamp = System.currentTimeMillis();
                // Cleared on each pass, so only the last response decides success: a final 99053
                // leaves it false, while 99103 sets it true.
                result = false;
                continueSync = false;
                SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
                if (syncReponse != null) {
                    switch (syncReponse.getResult()) {
                        case 1:
                            result = true;
                            ArrayList<RR_PPE> dataList = new ArrayList<>();
                            if (syncReponse != null) {
                                if (syncReponse.getResult() == 1) {
                                    // Only a result of 1 changes continueSync this way. A null
                                    // response ends the loop.
                                    continueSync = syncReponse.isMore();
                                    for (SyncPull.Files file : syncReponse.getFiles()) {
                                        RR_PPE item = new Gson().fromJson(file.getData(), RR_PPE.class);
                                        // Kept as strings because deleteExceptIDS joins them into
                                        // SQL selection text.
                                        control.add(String.valueOf(item.getRrppsId()));
                                        dataList.add(item);
                                        reqCount++;
                                    }
                                    if (dataList.size() > 0) {
                                        insertList(context, dataList);
                                    }
                                    dataList.clear();
                                    // From the second request on, newSync is false and updatedate
                                    // carries the server's updateTime from this page instead of
                                    // the local value.
                                    reqAction.setNewSync(false);
                                    reqAction.setUpdatedate(syncReponse.getUpdateTime());
                                    result = true;
                                }
                            }
                            break;
                        // Empties the table and asks again for every record; after a full request it ends the loop.
                        case 99053:
                            Helper_RR_PPE.deleteAllRows(context);
                            continueSync = reqAction.askAgainForEveryRecord();
                            break;
                        // Ends the loop as a success without touching the table, so lastsync and
                        // nextsync still move forward below.
                        case 99103:
                            result = true;
                            continueSync = false;
                            break;
                    }
                }
            } while (continueSync);
            // Needs a successful final pass and at least one received id, so the NOT IN list is
            // never empty. After a 99103 this can still run with ids gathered on earlier pages of
            // the same call.
            if (_cleanSync && control.size() > 0 && result) {
                deleteExceptIDS(context, control);
            }
        } catch (Exception ex)
        {
            throw ex;
        }
        // reqCount totals records over all pages. The history row below is written whether or not
        // the sync succeeded.
        history.setRecords(reqCount);
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        // The do-while exits only with continueSync false, so this test turns on result from the
        // final pass.
        if(result && !continueSync)
        {
            history.setResult(1);
            sync.setLastsync(timestamp);
            sync.setNextsync(timestamp + sync.getFrequency());
            // Counts successful syncs. On the 101st, reset goes from 100 to 101, passes 100, is
            // set back to 0 and this sync's history is cleaned.
            int resetcount = sync.getReset();
            sync.setReset(resetcount + 1);
            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            Helper_Sync.saveSync(context, sync);
        }
        // Written on success and failure alike, but a rethrown exception above skips it.
        Helper_SyncHistory.insert(context, history);
    }

    /**
     * Reads a JSON array of SyncPull.Files from filedata instead of the network. Unlike doSync it
     * writes no history entry and deletes no rows.
     */
    public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
        int reqCount = 0;
        Boolean result = false;
        try {
            ArrayList<String> control = new ArrayList<>();
            SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);
            // Any non-null array counts as success, even an empty one, so an empty payload still
            // advances lastsync.
            if (syncReponse != null) {
                    result = true;
                    ArrayList<RR_PPE> dataList = new ArrayList<>();
                    for (SyncPull.Files file : syncReponse) {
                        RR_PPE item = new Gson().fromJson(file.getData(), RR_PPE.class);
                        control.add(String.valueOf(item.getRrppsId()));
                        dataList.add(item);
                        reqCount++;
                    }
                    if (dataList.size() > 0) {
                        insertList(context, dataList);
                    }
                    dataList.clear();
                }
        } catch (Exception ex)
        {
            throw ex;
        }
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        if(result)
        {
            sync.setLastsync(System.currentTimeMillis());
            // frequency is added to a millisecond time, so 60000 schedules the next sync one
            // minute later.
            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
            int resetcount = sync.getReset();
            sync.setReset(resetcount + 1);
            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            Helper_Sync.saveSync(context, sync);
        }
    }

    @Override
    public boolean insertList(Context context, ArrayList dataList) {
        // toArray into an RR_PPE[] throws ArrayStoreException if the raw list holds any other
        // type; otherwise the result is always true.
        insertGroupList (context, (RR_PPE[]) dataList.toArray(new RR_PPE[dataList.size()]));
        return true;
    }

    public static void insertGroupList (Context context, RR_PPE[] groupList)
    {
        // An empty batch returns before touching the resolver, so bulkInsert is never called with
        // zero rows.
        if(groupList.length==0)
            return;
        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        for (RR_PPE i: groupList)
        {
            ContentValues cv = getContentValue(i);
            values.add(cv);
        }
        // One bulkInsert per batch. What happens to a row whose _id already exists is decided by
        // Provider_RR_PPE.
        context.getContentResolver().bulkInsert(Provider_RR_PPE.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
    }

    public static int totalCount (Context context)
    {
        // The projection counts in SQL, so the single result row carries the total in column 0.
        Cursor c = context.getContentResolver().query(Provider_RR_PPE.CONTENT_URI, new String[] {"count(*) AS count"}, null, null, null);
        c.moveToFirst();
        int count = c.getInt(0);
        c.close();
        return count;
    }

    /**
     * Reads the row the cursor is already on, so callers must position it first; an empty cursor
     * gives null without reading any column.
     */
    private static RR_PPE getFromCursor(Cursor c) {
        RR_PPE item = null;
        if ( c.getCount() == 0 )
        {
        } else {
            item = new RR_PPE();
            item.setRrppsId(c.getInt(c.getColumnIndex("_id")));
            // rrid, masterid and active are read as ints, and active is the value the lookups
            // below compare with 0.
            item.setRrid(c.getInt(c.getColumnIndex("rrid")));
            item.setMasterid(c.getInt(c.getColumnIndex("masterid")));
            item.setInfo(c.getString(c.getColumnIndex("info")));
            item.setActive(c.getInt(c.getColumnIndex("active")));
        }
        return item;
    }

    /**
     * Uses the same five column names getFromCursor reads. _id is taken from rrppsId, so a stored
     * row keeps the id the item carries.
     */
    private static ContentValues getContentValue(RR_PPE item)
    {
        ContentValues cv = new ContentValues();
        cv.put("_id",item.getRrppsId());
        cv.put("rrid",item.getRrid());
        cv.put("masterid",item.getMasterid());
        cv.put("info",item.getInfo());
        cv.put("active",item.getActive());

        return cv;
    }


    public static int deleteAllRows (Context context)
    {
        // A null selection matches every row; the provider's count of deleted rows is returned.
        int deleted = context.getContentResolver().delete(Provider_RR_PPE.CONTENT_URI, null, null);
        return deleted;
    }

    public static int deleteExceptIDS (Context context, ArrayList<String> ids)
    {
        // For example, ids "4" and "7" give _id NOT IN (4, 7). doSync calls this only with a
        // non-empty list.
        String queryIds = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";

        int deleted = context.getContentResolver().delete(Provider_RR_PPE.CONTENT_URI, queryIds, null);
        return deleted;
    }

    public static RR_PPE getItem(Context context, int id) {
        // ContentUris puts the id in the URI path and the selection is null, so Provider_RR_PPE
        // must pick the row from the path.
        Cursor cursor = context.getContentResolver().query(
                ContentUris.withAppendedId(Provider_RR_PPE.CONTENT_URI, id),
                null, null, null, null);
        RR_PPE item = null;
        if (cursor != null) {
            // On an empty cursor getFromCursor returns null, so a missing id yields null, as does
            // a null cursor.
            cursor.moveToFirst();
            item = getFromCursor(cursor);
            cursor.close();
        }
        return item;
    }

    public static RR_PPE[] getAllItems(Context context) {
        Cursor cursor = context.getContentResolver().query(
                Provider_RR_PPE.CONTENT_URI,
                null,
                null,
                null,
                null);
        if(cursor != null)
        {
            // Sized from getCount, so the loop fills every slot; no rows give an empty array,
            // while a null cursor gives null.
            RR_PPE[] ppes = new RR_PPE[cursor.getCount()];
            int count = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                ppes[count] = getFromCursor(cursor);
                count = count + 1;
                cursor.moveToNext();
            }
            cursor.close();
            return ppes;
        } else {
            return null;
        }
    }

    public static RR_PPE[] getAllForRiskID(Context context, int rid) {
        // Keeps only the risk's entries whose active value is above 0; for example rid 3 gives
        // rrid='3' AND active >'0'.
        String where = "rrid='"+rid+"' AND active >'0'";
        Cursor cursor = context.getContentResolver().query(
                Provider_RR_PPE.CONTENT_URI,
                null,
                where,
                null,
                null);
        if(cursor != null)
        {
            RR_PPE[] ppes = new RR_PPE[cursor.getCount()];
            int count = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                ppes[count] = getFromCursor(cursor);
                count = count + 1;
                cursor.moveToNext();
            }
            cursor.close();
            return ppes;
        } else {
            return null;
        }
    }

    public static RR_PPE getForPPEid(Context context, int ID, int rid) {
        // For example, ID 5 and rid 3 give masterid='5'AND rrid='3' AND active >'0'. If several
        // rows match, only the one moveToFirst lands on is returned; no match gives null.
        String where = "masterid='"+ID+"'AND rrid='"+rid+"' AND active >'0'";
        Cursor cursor = context.getContentResolver().query(
                Provider_RR_PPE.CONTENT_URI,
                null,
                where,
                null,
                null);
        RR_PPE item = null;
        if (cursor != null) {
            cursor.moveToFirst();
            item = getFromCursor(cursor);
            cursor.close();
        }
        return item;
    }


    /**
     * Updates the stored PPE entry with the item's id
     */
    public static int Update (Context context, RR_PPE item)
    {
        // Matches the row by rrppsId and overwrites all five columns from getContentValue. The
        // provider's count of updated rows is returned, 0 when no row matches.
        String where = "_id='"+item.getRrppsId()+"'";

        int mNumberOfRowsUpdated = context.getContentResolver().update(
                Provider_RR_PPE.CONTENT_URI,
                getContentValue(item),
                where,
                null);
        return mNumberOfRowsUpdated;
    }
}

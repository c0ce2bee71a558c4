/*
 * Keeps the local risk-assessment link table in step with the server and reads it back. doSync
 * requests pages of RR_Links records and bulk-inserts each page through Provider_RR_Links. On a
 * clean sync it then deletes rows whose ids did not arrive. initalSync stores the same records
 * from a JSON file payload instead of the network. After success, both move the SyncMaster's last
 * and next sync times forward and save it through Helper_Sync. getContentValue and getFromCursor
 * share one four-column mapping, so every insert, update and read uses the same columns.
 */
package com.tormevel.flexlibrary.content.helper.data.riskassesment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.riskassesment.RR_Links;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.riskassesment.Provider_RR_Links;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * insertList is the Helper_Base method that doSync and initalSync call to store each batch they
 * parse.
 */
public class Helper_RR_Links implements Helper_Base {
    public static String TAG = Helper_RR_Links.class.getSimpleName();

    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
        SyncPull.Request reqAction = new SyncPull().new Request();
        reqAction.setAction("download");
        reqAction.setType("RR_Links");
        // lastsync is written below from System.currentTimeMillis, so dividing by 1000 sends
        // seconds; for example 5000 ms becomes 5.
        reqAction.setUpdatedate(sync.getLastsync() / 1000);
        reqAction.setNewSync(true);
        int reqCount = 0;
        // A clean sync replaces the update date with 1. So does a lastsync under 1000 ms, which
        // divides down to 0; for example 999 ms gives 0 and then 1.
        if(_cleanSync || reqAction.getUpdatedate() == 0)
        {
            reqAction.setUpdatedate(1L);
        }
        boolean result = false;

        boolean continueSync = true;
        Long timestamp;
        try {
            // Collects every id received across all pages of this call, for the clean-sync delete
            // after the loop.
            ArrayList<String> control = new ArrayList<>();
            do {
                // Taken before each request, so the lastsync saved below is the start time of the
                // final pass, not the time it finished.
                timestamp = System.currentTimeMillis();
                continueSync = false;
                // Cleared on each pass, so success is judged only by the last response; a final
                // 99053 or an unknown code leaves it false.
                result = false;
                SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
                if (syncReponse != null) {
                    switch (syncReponse.getResult()) {
                        case 1:
                            result = true;
                            ArrayList<RR_Links> dataList = new ArrayList<>();
                            if (syncReponse != null) {
                                if (syncReponse.getResult() == 1) {
                                    // Only results 1 and 99053 set continueSync. A null response
                                    // or any other code ends the loop without success.
                                    continueSync = syncReponse.isMore();
                                    for (SyncPull.Files file : syncReponse.getFiles()) {
                                        RR_Links item = new Gson().fromJson(file.getData(), RR_Links.class);
                                        // Ids are kept as strings because deleteExceptIDS joins
                                        // them into the SQL selection text.
                                        control.add(String.valueOf(item.getRrequipmentId()));
                                        dataList.add(item);
                                        reqCount++;
                                    }
                                    if (dataList.size() > 0) {
                                        insertList(context, dataList);
                                    }
                                    dataList.clear();
                                    // From the second request on, newSync is false and updatedate
                                    // carries the server's own updateTime from this page instead
                                    // of the local value.
                                    reqAction.setNewSync(false);
                                    reqAction.setUpdatedate(syncReponse.getUpdateTime());
                                    result = true;
                                }
                            }
                            break;
                        case 99053:
                            // The table is emptied before the repeated request is sent, so if that
                            // request gets no response the table stays empty.
                            Helper_RR_Links.deleteAllRows(context);
                            continueSync = reqAction.askAgainForEveryRecord();
                            break;
                    }
                }
            } while (continueSync);
            // Runs only when the final pass succeeded and at least one id arrived, so the NOT IN
            // list is never empty. Rows from earlier syncs whose ids were not sent this time are
            // removed.
            if (_cleanSync && control.size() > 0 && result) {
                deleteExceptIDS(context, control);
            }
        } catch (Exception ex)
        {
            throw ex;
        }
        // reqCount totals the records over all pages. The history row below is written whether or
        // not the sync succeeded.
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
        // Written on success and failure alike, but an exception above is rethrown before reaching
        // this line, so no history is written then.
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
            // Any non-null array counts as success, even one with no entries, so an empty payload
            // still advances lastsync.
            if (syncReponse != null) {
                    result = true;
                    ArrayList<RR_Links> dataList = new ArrayList<>();
                    for (SyncPull.Files file : syncReponse) {
                        RR_Links item = new Gson().fromJson(file.getData(), RR_Links.class);
                        control.add(String.valueOf(item.getRrequipmentId()));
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
            // minute after this one.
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
        // toArray into an RR_Links[] throws ArrayStoreException if the raw list holds any other
        // type; otherwise the result is always true.
        insertGroupList (context, (RR_Links[]) dataList.toArray(new RR_Links[dataList.size()]));
        return true;
    }

    public static void insertGroupList (Context context, RR_Links[] groupList)
    {
        // An empty batch returns before touching the resolver, so bulkInsert is never called with
        // zero rows.
        if(groupList.length==0)
            return;
        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        for (RR_Links i: groupList)
        {
            ContentValues cv = getContentValue(i);
            values.add(cv);
        }
        // One bulkInsert per batch. What happens to a row whose _id already exists is decided by
        // Provider_RR_Links.
        context.getContentResolver().bulkInsert(Provider_RR_Links.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
    }

    public static int totalCount (Context context)
    {
        // The projection counts in SQL, so the single result row carries the total in column 0.
        Cursor c = context.getContentResolver().query(Provider_RR_Links.CONTENT_URI, new String[] {"count(*) AS count"}, null, null, null);
        c.moveToFirst();
        int count = c.getInt(0);
        c.close();
        return count;
    }

    /**
     * Reads the row the cursor is already on, so callers must position it first; an empty cursor
     * gives null without reading any column.
     */
    private static RR_Links getFromCursor(Cursor c) {
        RR_Links item = null;
        if ( c.getCount() == 0 )
        {
        } else {
            item = new RR_Links();
            // _id holds rrequipmentId, and getContentValue writes it back to the same column, so
            // the two mappings must change together.
            item.setRrequipmentId(c.getInt(c.getColumnIndex("_id")));
            item.setRrid(c.getString(c.getColumnIndex("rrid")));
            item.setType(c.getString(c.getColumnIndex("type")));
            item.setId(c.getString(c.getColumnIndex("id")));
        }
        return item;
    }

    /**
     * Uses the same column names getFromCursor reads. _id comes from the item, so a stored row
     * keeps the id the item carries rather than one the database assigns.
     */
    private static ContentValues getContentValue(RR_Links item)
    {
        ContentValues cv = new ContentValues();
        cv.put("_id",item.getRrequipmentId ());
        cv.put("rrid",item.getRrid());
        cv.put("type",item.getType());
        cv.put("id",item.getId());

        return cv;
    }

    public static int deleteAllRows (Context context)
    {
        // A null selection matches every row; the provider's count of deleted rows is returned.
        int deleted = context.getContentResolver().delete(Provider_RR_Links.CONTENT_URI, null, null);
        return deleted;
    }

    public static int deleteExceptIDS (Context context, ArrayList<String> ids)
    {
        // For example, ids "4" and "7" give _id NOT IN (4, 7). doSync calls this only with a
        // non-empty list.
        String queryIds = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";

        int deleted = context.getContentResolver().delete(Provider_RR_Links.CONTENT_URI, queryIds, null);
        return deleted;
    }


    /**
     * Updates the stored link with the item's id
     */
    public static int Update (Context context, RR_Links item)
    {
        // Matches the row by the item's own id and overwrites all four columns from
        // getContentValue. The provider's count of updated rows is returned, 0 when no row
        // matches.
        String where = "_id='"+item.getRrequipmentId()+"'";

        int mNumberOfRowsUpdated = context.getContentResolver().update(
                Provider_RR_Links.CONTENT_URI,
                getContentValue(item),
                where,
                null);
        return mNumberOfRowsUpdated;
    }

    public static RR_Links getItem(Context context, int id) {
        RR_Links item = null;
        Cursor cursor = context.getContentResolver().query(
                ContentUris.withAppendedId(Provider_RR_Links.CONTENT_URI, id),
                null, null, null, null);
        if (cursor != null) {
            // On an empty cursor getFromCursor returns null, so a missing id yields null, as does
            // a null cursor.
            cursor.moveToFirst();
            item = getFromCursor(cursor);
            cursor.close();
        }
        return item;
    }

    public static RR_Links[] getAllItems(Context context) {
        Cursor cursor = context.getContentResolver().query(
                Provider_RR_Links.CONTENT_URI,
                null,
                null,
                null,
                null);
        if(cursor != null)
        {
            // Sized from getCount, so the loop fills every slot; no rows give an empty array,
            // while a null cursor gives null.
            RR_Links[] links = new RR_Links[cursor.getCount()];
            int count = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                links[count] = getFromCursor(cursor);
                count = count + 1;
                cursor.moveToNext();
            }
            cursor.close();
            return links;
        } else {
            return null;
        }
    }

    public static RR_Links[] getAllEquipmentLinksForRID(Context context, int riskid) {
        // Only EQ links are kept, and rrid is compared with quoted text; for example riskid 12
        // gives rrid='12' AND type = 'EQ'.
        String where = "rrid='"+riskid+"' AND type = 'EQ'";
        Cursor cursor = context.getContentResolver().query(
                Provider_RR_Links.CONTENT_URI,
                null,
                where,
                null,
                null);
        if(cursor != null)
        {
            RR_Links[] links = new RR_Links[cursor.getCount()];
            int count = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                links[count] = getFromCursor(cursor);
                count = count + 1;
                cursor.moveToNext();
            }
            cursor.close();
            return links;
        } else {
            return null;
        }
    }
}

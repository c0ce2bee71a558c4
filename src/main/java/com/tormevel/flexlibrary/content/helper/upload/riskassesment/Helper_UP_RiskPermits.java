/*
 * Stores risk-permit rows in a local table reached through the Push_RiskPermits content URI, and
 * sends the submitted ones to a server. doSync reads the pending rows through getPush and turns
 * each row's toString into a SyncPush file entry. It sends all of them in one "upload" request of
 * type "up_RiskPermits" through util_Network.pushSync, then deletes each row the server accepted.
 * Afterwards it updates the SyncMaster schedule and writes a SyncHistory entry. doExport writes
 * the same pending rows to a file instead, and the static helpers query, insert, update and delete
 * rows, converting them through getFromCursor and getContentValue.
 */
package com.tormevel.flexlibrary.content.helper.upload.riskassesment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.riskassesment.UP_RiskPermits;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.riskassesment.Push_RiskPermits;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class Helper_UP_RiskPermits implements Helper_Base {
    public static String TAG = Helper_UP_RiskPermits.class.getSimpleName();

    /**
     * Uploads every pending row in a single request and records the outcome. When the queue is
     * empty the run still counts as a success, so the schedule moves forward and a history entry
     * with zero records is written. If pushSync or a delete throws, the exception is rethrown
     * before any schedule or history update, so neither is saved for that run.
     */
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean cleanSync) throws Exception {
        UP_RiskPermits[] items = getPush(context);
        boolean hasItems = true;

        if (items == null || items.length == 0) {
            hasItems = false;
        }

        // success starts true only for the empty case. Once there are items it is set to false,
        // and only a response whose result is 1 sets it back to true.
        boolean success = true;
        int reqCount = 0;

        SyncPush.Request reqAction = new SyncPush().new Request();
        reqAction.setAction("upload");
        reqAction.setType("up_RiskPermits");

        if (hasItems) {
            success = false;
            try {
                SyncPush.Files temp_File;
                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int index = 0;

                for (UP_RiskPermits item : items) {
                    temp_File = new SyncPush().new Files();
                    temp_File.setData(item.toString());
                    requests[index] = temp_File;
                    index++;
                }

                if (requests.length > 0) {
                    SyncPush.Response syncReponse;
                    String jsonRequest;
                    reqAction.setItems(requests);
                    jsonRequest = reqAction.toString();

                    syncReponse = util_Network.pushSync(cState, jsonRequest);

                    // A result of 1 means the batch was accepted. Each returned entry whose own
                    // result is 1 has its local row deleted by localid, while reqCount counts
                    // every returned entry whatever its result. For example, three returned
                    // entries with two results of 1 delete two rows and give reqCount 3.
                    if (syncReponse != null && syncReponse.getResult() == 1) {
                        success = true;
                        if (syncReponse.getFiles() != null) {

                            for(SyncPush.PushResult file : syncReponse.getFiles()){
                                if(file.getResult() == 1){
                                    deleteID(context, file.getLocalid());
                                }
                                ++reqCount;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                throw e;
            }
        }

        // The count is zero whenever the response is missing or rejected, because reqCount only
        // grows inside the accepted branch.
        history.setRecords(reqCount);
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

        if (success) {
            history.setResult(1);
            sync.setLastsync(System.currentTimeMillis());
            // The next run is set to the current time plus the frequency, in currentTimeMillis
            // units. A frequency of 60000 schedules it one minute later.
            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
            // reset counts successful runs. When a run takes it from 100 to 101 it passes the
            // check, returns to 0, and the history for this sync name is cleaned, so cleaning
            // happens once every 101 successes.
            sync.setReset(sync.getReset() + 1);

            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }

            Helper_Sync.saveSync(context, sync);

            // Only when the server returned at least one entry is the "RR_Permits" sync entry
            // given the current time through bulkSetNext.
            if (reqCount > 0) {
                Helper_Sync.bulkSetNext(context,
                        new String[] {"RR_Permits"},
                        System.currentTimeMillis());
            }
        }

        // The history entry is inserted for both successful and failed responses.
        Helper_SyncHistory.insert(context, history);
    }

    /**
     * Writes the pending rows, one toString per line, to a file named up_RiskPermits in a
     * Flex/Export folder on external storage. When nothing is pending, no file or folder is
     * touched.
     */
    public void doExport(Context context, ConnectionState cState, SyncMaster sync) throws Exception {
        UP_RiskPermits[] items = getPush(context);
        boolean hasItems = true;
        if(items == null || items.length == 0){
            hasItems = false;
        }
        String fileName = "up_RiskPermits";
        try{
            if(hasItems ){
                String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"/Flex"+"/Export/";

                ArrayList<String> lines = new ArrayList<String>();
                SyncPush.Files temp_File;
                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int index = 0;

                for(UP_RiskPermits item : items){
                    temp_File = new SyncPush().new Files();
                    temp_File.setData(item.toString());
                    requests[index] = temp_File;
                    index++;
                    lines.add(item.toString());
                }

                if(lines.size() > 0){
                    File dirr = new File(fullPath);
                    if (!dirr.exists()) {
                        dirr.mkdirs();
                    }
                    File filename = new File(fullPath, fileName);
                    // Any earlier export is removed first, so the file holds only the rows from
                    // this call.
                    if (filename.exists()) {
                        filename.delete();
                    }
                    FileWriter logWriter = new FileWriter(filename);
                    BufferedWriter out = new BufferedWriter(logWriter);
                    // The finally block closes the writer even if a write fails, and that failure
                    // still reaches the caller through the rethrow below.
                    try {
                        for (String line : lines){
                            out.write(line);
                            out.newLine();
                        }
                    } finally {
                        out.close();
                    }
                }
            }
        }
        catch(Exception e){
            throw e;
        }
    }

    @Override
    public boolean insertList(Context context, ArrayList dataList) {
        return true;
    }

    /**
     * Counts every row in the table with a single count(*) column and reads it from the one result
     * row.
     */
    public static int totalCount(Context context) {
        String[] projection = new String[] { "count(*) AS count" };
        Cursor countCursor = context.getContentResolver().query(Push_RiskPermits.CONTENT_URI,
                projection, null, null, null);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    /**
     * Selects rows that have a server risk id above '0' and are marked submitted '1'. The result
     * is null only when the query returns no cursor, and an empty array when no row matches;
     * doSync and doExport treat both the same way.
     */
    public static UP_RiskPermits[] getPush(Context context) {
        UP_RiskPermits[] permitss = null;
        String where = "rrid>'0' AND submitted='1'";
        Cursor cursor = context.getContentResolver().query(Push_RiskPermits.CONTENT_URI,
                null,
                where, null, null);
        if (cursor != null) {
            permitss = new UP_RiskPermits[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                permitss[i] = getFromCursor(cursor);
                i++;
                cursor.moveToNext();
            }
            cursor.close();
        }
        return permitss;
    }

    /**
     * Returns every row linked to the given local risk id. The id is written straight into the
     * selection.
     */
    public static UP_RiskPermits[] getLocalPush(Context context, int iid) {
        UP_RiskPermits[] permitss = null;
        String where = "lriskid = " + iid;
        Cursor cursor = context.getContentResolver().query(Push_RiskPermits.CONTENT_URI,
                null,
                where, null, null);
        if (cursor != null) {
            permitss = new UP_RiskPermits[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                permitss[i] = getFromCursor(cursor);
                i++;
                cursor.moveToNext();
            }
            cursor.close();
        }
        return permitss;
    }

    /**
     * Reads the row at the cursor's current position, so the caller must move the cursor first.
     * Returns null when the cursor has no rows at all, which is how getID and the masterid lookups
     * report a missing row.
     */
    private static UP_RiskPermits getFromCursor(Cursor cursor) {
        UP_RiskPermits item;
        if (cursor.getCount() == 0) {
            item = null;
        } else {
            item = new UP_RiskPermits();
            item.setLocalid(cursor.getInt(cursor
                    .getColumnIndex("_id")));
            item.setRrid(cursor.getInt(cursor
                    .getColumnIndex("rrid")));
            item.setMasterid(cursor.getInt(cursor
                    .getColumnIndex("masterid")));
            item.setSubmitted(cursor.getInt(cursor
                    .getColumnIndex("submitted")));
            item.setLriskid(cursor.getInt(cursor
                    .getColumnIndex("lriskid")));
        }
        return item;
    }

    /**
     * FULL adds the local _id. Save passes false so the provider assigns a new id, and Update
     * passes true so the existing row keeps its id.
     */
    private static ContentValues getContentValue(UP_RiskPermits item, Boolean FULL) {
        ContentValues values = new ContentValues();
        if (FULL) {
            values.put("_id", item.getLocalid());
        }
        values.put("rrid", item.getRrid());
        values.put("masterid", item.getMasterid());
        values.put("submitted", item.getSubmitted());
        values.put("lriskid", item.getLriskid());

        return values;
    }

    /**
     * A null selection deletes every row, and the call returns how many were removed.
     */
    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(
                Push_RiskPermits.CONTENT_URI, null, null);
    }

    /**
     * Removes all rows for one local risk id.
     */
    public static int deleteLIID(Context context, int ID) {
        String where = "lriskid" + "=" + ID;
        return context.getContentResolver().delete(
                Push_RiskPermits.CONTENT_URI, where, null);
    }

    /**
     * Removes a single row by its local id. doSync uses it for accepted uploads and clearIDS uses
     * it for each id in its list.
     */
    public static int deleteID(Context context, int ID) {
        String where = "_id" + "=" + ID;
        return context.getContentResolver().delete(
                Push_RiskPermits.CONTENT_URI, where, null);
    }

    public static int deleteIDs(Context context, String ID) {
        // The id is bound as an argument instead of being written into the selection
        String where = "_id" + "=?";
        return context.getContentResolver().delete(
                Push_RiskPermits.CONTENT_URI, where, new String[] { String.valueOf(ID) });
    }

    public static Uri Save(Context context, UP_RiskPermits item) {
        return context.getContentResolver().insert(
                Push_RiskPermits.CONTENT_URI,
                getContentValue(item, false));
    }

    /**
     * When the item has a positive localid, the row with that _id is updated and the number of
     * changed rows is returned. Otherwise the item is inserted and the new row id is parsed from
     * the returned URI, so a URI ending in /42 gives 42. When the insert returns no URI, the
     * result is -1.
     */
    public static int Update(Context context, UP_RiskPermits item) {
        int update;
        if (item.getLocalid() > 0) {
            L.i("TAG", "Update");
            update = context.getContentResolver().update(
                    Push_RiskPermits.CONTENT_URI,
                    getContentValue(item, true),
                    "_id" + "='" + item.getLocalid() + "'",
                    null);
        } else {
            L.i("TAG", "Save");
            Uri saved = Save(context, item);
            if (saved != null) {
                update = (int) ContentUris.parseId(saved);
            } else {
                update = -1;
            }
        }
        return update;
    }

    /**
     * Deletes the ids one call at a time, so rows deleted before a failing call stay deleted.
     */
    public static void clearIDS(Context context, ArrayList<Integer> ids) {
        for (int id : ids
                ) {
            deleteID(context, id);
        }
    }

    /**
     * Moves to the first row before reading it. When no row matches, getFromCursor returns null,
     * and a missing cursor also gives null.
     */
    public static UP_RiskPermits getID(Context context, int ID) {
        UP_RiskPermits item;
        String where = "_id" + "='" + ID + "'";
        Cursor cursor = context.getContentResolver().query(Push_RiskPermits.CONTENT_URI,
                null,
                where, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            item = getFromCursor(cursor);
            cursor.close();
        } else {
            item = null;
        }
        return item;
    }

    /**
     * Returns every row with the given server risk id. An empty array means there are no matches,
     * and null means the query gave no cursor.
     */
    public static UP_RiskPermits[] getItemsForRiskID(Context context, int id) {
        UP_RiskPermits[] items = null;
        String where = "rrid" + "='" + id + "' ";

        Cursor cursor = context.getContentResolver().query(Push_RiskPermits.CONTENT_URI,
                null,
                where, null, null);
        if (cursor != null) {
            items = new UP_RiskPermits[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                items[i] = getFromCursor(cursor);
                i++;
                cursor.moveToNext();
            }
            cursor.close();
        }
        return items;
    }

    /**
     * Same as getItemsForRiskID, but matches the local risk id column lriskid.
     */
    public static UP_RiskPermits[] getItemsForLocalRiskID(Context context, int id) {
        UP_RiskPermits[] items = null;
        String where = "lriskid" + "='" + id + "' ";

        Cursor cursor = context.getContentResolver().query(Push_RiskPermits.CONTENT_URI,
                null,
                where, null, null);
        if (cursor != null) {
            items = new UP_RiskPermits[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                items[i] = getFromCursor(cursor);
                i++;
                cursor.moveToNext();
            }
            cursor.close();
        }
        return items;
    }

    /**
     * Matches both masterid and rrid and returns only the first matching row, or null when none
     * match.
     */
    public static UP_RiskPermits getForMasterid(Context context, int ID, int rid) {
        UP_RiskPermits item;
        String where = "masterid" + "='" + ID + "'" +
                "AND " + "rrid" + "='" + rid + "'";
        Cursor cursor = context.getContentResolver().query(Push_RiskPermits.CONTENT_URI,
                null,
                where, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            item = getFromCursor(cursor);
            cursor.close();
        } else {
            item = null;
        }
        return item;
    }

    /**
     * Same as getForMasterid, but pairs masterid with the local risk id lriskid.
     */
    public static UP_RiskPermits getLocalForMasterid(Context context, int ID, int rid) {
        UP_RiskPermits item;
        String where = "masterid" + "='" + ID + "'" +
                "AND " + "lriskid" + "='" + rid + "'";
        Cursor cursor = context.getContentResolver().query(Push_RiskPermits.CONTENT_URI,
                null,
                where, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            item = getFromCursor(cursor);
            cursor.close();
        } else {
            item = null;
        }
        return item;
    }
}

/*
 * Queued check-in rows are read from the Push_TA_CheckIn provider, sent to the server as one
 * "upload" request of type TA_CheckIn, and deleted locally once the server accepts each one. They
 * can also be written to a text file. doSync calls getPush, turns each row into text with
 * toString, and posts it through util_Network.pushSync. It then calls deleteID for each accepted
 * local id and records the outcome in SyncMaster and SyncHistory. Save, Update and
 * insertTransferList fill the queue, so getFromCursor and both ContentValues builders must keep
 * the same column names.
 */
package com.tormevel.flexlibrary.content.helper.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.UP_TA_CheckIn;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.Push_TA_CheckIn;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class Helper_TA_CheckIn implements Helper_Base {
    public static String TAG = Helper_TA_CheckIn.class.getSimpleName();

    /**
     * Sends every queued row in one request and updates the sync bookkeeping. An exception from
     * the push is rethrown before the history insert, so that run writes no history row and no
     * schedule change.
     */
    public void doSync(Context mContext, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
        UP_TA_CheckIn[] items = getPush(mContext);

        boolean _PROCESS = true;
        // getPush returns null when the provider gives no cursor and an empty array when the table
        // is empty; both cases skip the item-building branch.
        if (items == null || items.length == 0)
            _PROCESS = false;

        SyncPush Pusher = new SyncPush();
        SyncPush.Request reqAction = Pusher.new Request();
        reqAction.setAction("upload");
        reqAction.setType("TA_CheckIn");

        // __result starts true, so an empty queue counts as a successful sync. It is set false
        // only while a real upload runs, and set back to true only when the server's overall
        // result is 1.
        boolean __result = true;
        int reqCount = 0;
        if (_PROCESS) {
            __result = false;
            try {
                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int f = 0;
                for (UP_TA_CheckIn item : items) {
                    L.i(TAG, item.toString());
                    SyncPush.Files temp_File = new SyncPush().new Files();
                    temp_File.setData(item.toString());
                    requests[f] = temp_File;
                    f++;
                }

                if (requests.length > 0) {
                    reqAction.setItems(requests);

                    String jsonRequest = reqAction.toString();
                    SyncPush.Response syncReponse = util_Network.pushSync(cState, jsonRequest);
                    // When the response is null or its result is not 1, no rows are deleted, so
                    // they stay queued and are sent again on the next sync.
                    if (syncReponse != null && syncReponse.getResult() == 1) {
                        __result = true;
                        // Remove every record the server accepted
                        for (SyncPush.PushResult file : syncReponse.getFiles()) {
                            // Only entries with result 1 are deleted, using the local id the
                            // server returns. reqCount counts every returned entry, accepted or
                            // not: 5 entries with 4 accepted gives 4 deletions and 5 recorded
                            // records.
                            if (file.getResult() == 1) {
                                deleteID(mContext, file.getLocalid());
                            }
                            reqCount++;
                        }
                    }
                }
            } catch (Exception e) {
                throw e;
            }
        } else {
            // With nothing queued, an upload request with no items is still sent, and its response
            // is ignored.
            String jsonRequest = reqAction.toString();
            util_Network.pushSync(cState, jsonRequest);
        }

        history.setRecords(reqCount);
        sync.setSearchname(util_Customer.replaceVariables(mContext, sync.getDisplayname()));

        if (__result) {
            history.setResult(1);
            sync.setLastsync(System.currentTimeMillis());
            // The next run is scheduled frequency milliseconds after now; a frequency of 900000
            // puts it 15 minutes later.
            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
            sync.setReset(sync.getReset() + 1);
            // reset counts successful syncs. Going from 100 to 101 sets it back to 0 and prunes
            // this sync's history, so pruning happens once every 101 successes.
            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(mContext, sync.getName());
            }
            // The sync is saved only on success, so a failed run leaves lastsync and nextsync
            // unchanged and the sync stays due.
            Helper_Sync.saveSync(mContext, sync);
        }
        Helper_SyncHistory.insert(mContext, history);
    }

    /**
     * Writes one line per queued row, the row's toString, into Flex/Export/TA_CheckIn under
     * external storage, replacing any earlier file. Exported rows stay in the queue.
     */
    public void doExport(Context mContext, ConnectionState cState, SyncMaster sync) throws Exception {
        UP_TA_CheckIn[] items = getPush(mContext);
        String fileName = "TA_CheckIn";
        boolean _PROCESS = true;
        if (items == null || items.length == 0)
            _PROCESS = false;
        try {
            if (_PROCESS) {
                String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "/Flex" + "/" + "Export" + "/";
                ArrayList<String> _write = new ArrayList<>();
                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int f = 0;
                for (UP_TA_CheckIn item : items) {
                    SyncPush.Files temp_File = new SyncPush().new Files();
                    temp_File.setData(item.toString());
                    requests[f] = temp_File;
                    f++;
                    _write.add(item.toString());
                }
                if (_write.size() > 0) {
                    File dirr = new File(fullPath);
                    if (!dirr.exists()) {
                        dirr.mkdirs();
                    }
                    File filename = new File(fullPath, fileName);
                    if (filename.exists())
                        filename.delete();

                    FileWriter logWriter = new FileWriter(filename);
                    BufferedWriter out = new BufferedWriter(logWriter);
                    try {
                        for (String line : _write) {
                            out.write(line);
                            out.newLine();
                        }
                    } finally {
                        // Closing in finally flushes the buffered lines and releases the file even
                        // when a write throws.
                        out.close();
                    }
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }


    @Override
    public boolean insertList(Context mContext, ArrayList data) {
        insertTransferList(mContext, (UP_TA_CheckIn[]) data.toArray(new UP_TA_CheckIn[data.size()]));
        return true;
    }


    /**
     * Uses getContentValue, which keeps each item's _id, so rows keep the local ids they arrive
     * with. An empty array makes no provider call.
     */
    public static void insertTransferList(Context context, UP_TA_CheckIn[] transferList) {
        if (transferList.length != 0) {
            ArrayList<ContentValues> values = new ArrayList<>();
            for (UP_TA_CheckIn transfer : transferList) {
                values.add(getContentValue(transfer));
            }
            context.getContentResolver().bulkInsert(Push_TA_CheckIn.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
        }
    }


    public static int totalCount(Context context) {
        // The count(*) projection yields one row with one column, which is read at index 0.
        Cursor countCursor = context.getContentResolver().query(Push_TA_CheckIn.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    /**
     * The array is sized from the cursor count and filled in cursor order, with each element built
     * by getFromCursor.
     */
    public static UP_TA_CheckIn[] getPush(Context context) {
        Cursor cursor = context.getContentResolver().query(Push_TA_CheckIn.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            UP_TA_CheckIn[] ins = new UP_TA_CheckIn[cursor.getCount()];
            int i = 0;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                ins[i] = getFromCursor(cursor);
                i++;
            }
            cursor.close();
            return ins;
        }
        return null;
    }

    /**
     * Reads the current row by column name and returns null only when the cursor has no rows.
     */
    private static UP_TA_CheckIn getFromCursor(Cursor cursor) {
        UP_TA_CheckIn history;
        if (cursor.getCount() == 0) {
            history = null;
        } else {
            history = new UP_TA_CheckIn();
            history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
            history.setCompanyid(cursor.getInt(cursor.getColumnIndex("companyid")));
            history.setEmployeeid(cursor.getInt(cursor.getColumnIndex("employeeid")));
            history.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
            history.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            history.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
            history.setLat(cursor.getString(cursor.getColumnIndex("lat")));
            history.setLon(cursor.getString(cursor.getColumnIndex("lon")));
            history.setDayid(cursor.getInt(cursor.getColumnIndex("_dayid")));
        }
        return history;
    }

    /**
     * Includes _id, so bulk inserts keep the local id the caller supplied.
     */
    private static ContentValues getContentValue(UP_TA_CheckIn item) {
        ContentValues values = new ContentValues();
        values.put("_id", item.getLocalId());
        values.put("companyid", item.getCompanyid());
        values.put("employeeid", item.getEmployeeid());
        values.put("projectid", item.getProjectid());
        values.put("time", item.getTime());
        values.put("photo", item.getPhoto());
        values.put("lat", item.getLat());
        values.put("lon", item.getLon());
        values.put("_dayid", item.getDayid());
        return values;
    }

    /**
     * Leaves out _id so the provider assigns a new key on insert and Update does not rewrite the
     * key.
     */
    private static ContentValues getInsertContentValue(UP_TA_CheckIn item) {
        ContentValues values = new ContentValues();
        values.put("companyid", item.getCompanyid());
        values.put("employeeid", item.getEmployeeid());
        values.put("projectid", item.getProjectid());
        values.put("time", item.getTime());
        values.put("photo", item.getPhoto());
        values.put("lat", item.getLat());
        values.put("lon", item.getLon());
        values.put("_dayid", item.getDayid());
        return values;
    }


    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Push_TA_CheckIn.CONTENT_URI, null, null);
    }

    /**
     * Deletes every row whose _id is not in the list. For ids "3" and "7" the selection is "_id
     * NOT IN (3,7)"; ids are joined exactly as given.
     */
    public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
        String search = "_id NOT IN ";
        String query = "(" + util_String.implode(",", ids.toArray(new String[ids.size()])) + ")";
        search = search + query;
        return context.getContentResolver().delete(Push_TA_CheckIn.CONTENT_URI, search, null);
    }

    /**
     * deleteID compares _id as a number, while deleteIDs compares it with a quoted string value.
     */
    public static int deleteID(Context context, int ID) {
        return context.getContentResolver().delete(Push_TA_CheckIn.CONTENT_URI, "_id=" + ID, null);
    }

    public static int deleteIDs(Context context, String ID) {
        return context.getContentResolver().delete(Push_TA_CheckIn.CONTENT_URI, "_id='" + ID + "'", null);
    }

    /**
     * Returns the URI the provider gives for the new row.
     */
    public static Uri Save(Context context, UP_TA_CheckIn item) {
        return context.getContentResolver().insert(Push_TA_CheckIn.CONTENT_URI, getInsertContentValue(item));
    }

    /**
     * Finds the row by the item's local id and overwrites every other column with the item's
     * values.
     */
    public static int Update(Context context, UP_TA_CheckIn item) {
        return context.getContentResolver().update(Push_TA_CheckIn.CONTENT_URI, getInsertContentValue(item), "_id='" + item.getLocalId() + "'", null);
    }
}

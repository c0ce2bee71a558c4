/*
 * Keeps a local table of equipment decommission records behind a content provider and uploads or
 * exports them, following the same flow as the check-out helper. doSync sends every stored row as
 * an "EQ_Decommission" upload request, deletes the rows the server accepts, logs the run to the
 * sync history and, on success, reschedules the SyncMaster. doExport writes the same rows to a
 * file instead. One ContentValues builder serves bulk insert, Save and Update, and a flag decides
 * whether the local _id is included.
 */
package com.tormevel.flexlibrary.content.helper.upload.equipment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.equipment.UP_EQ_Decommission;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.equipment.Push_EQ_Decommission;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Objects;

public class Helper_EQ_Decommission implements Helper_Base {

    public static String TAG = Helper_EQ_Decommission.class.getSimpleName();

    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {

        UP_EQ_Decommission[] items = getPush(context);

        boolean _PROCESS = (items != null && items.length != 0);

        SyncPush.Request reqAction = new SyncPush().new Request();
        reqAction.setAction("upload");
        reqAction.setType("EQ_Decommission");
        // Starts true so that an empty table still counts as a successful run and moves the
        // schedule forward.
        boolean __result = true;
        SyncPush.Response syncReponse;
        int reqCount = 0;
        if (_PROCESS) {
            // With rows to send, only a response whose result is 1 marks success. Otherwise the
            // history is stored without a result and the SyncMaster is not saved.
            __result = false;
            try {
                SyncPush.Files temp_File = null;
                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int f = 0;
                for (UP_EQ_Decommission item : items) {
                    temp_File = Objects.requireNonNull(new SyncPush()).new Files();
                    temp_File.setData(item.toString());
                    requests[f] = temp_File;
                    f++;
                }
                if (requests.length > 0) {
                    reqAction.setItems(requests);
                    String s_reqs = reqAction.toString();

                    syncReponse = util_Network.pushSync(cState, s_reqs);
                    if (syncReponse != null && syncReponse.getResult() == 1) {
                        __result = true;
                        for (SyncPush.PushResult results : syncReponse.getFiles()) {
                            // Remove each record the server accepted
                            if (results.getResult() == 1) {
                                deleteID(context, results.getLocalid());
                            }
                            // Counts every returned entry, accepted or not, as a record for the
                            // history.
                            reqCount++;
                        }
                    }
                }
            } catch (Exception e) {
                // Rethrowing skips the history insert below, so a failed send leaves no history
                // row.
                throw e;
            }
        }
        history.setRecords(reqCount);
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        // Save values if there are no errors thrown
        if (__result) {
            history.setResult(1);
            sync.setLastsync(System.currentTimeMillis());
            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
            sync.setReset(sync.getReset() + 1);
            // On the 101st successful run the counter goes back to 0 and the stored history for
            // this sync name is cleaned.
            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            Helper_Sync.saveSync(context, sync);
        }
        // Stores the history for every run that does not throw, whether it succeeded or not.
        Helper_SyncHistory.insert(context, history);
    }

    /**
     * Writes one line per stored record to Flex/Export/EQ_Decommission under external storage and
     * replaces any earlier file. With no rows, nothing is written, and exported rows are not
     * deleted.
     */
    public void doExport(Context context, ConnectionState cState, SyncMaster sync) throws Exception {
        UP_EQ_Decommission[] items = getPush(context);

        boolean _PROCESS = (items != null && items.length != 0);
        String fileName = "EQ_Decommission";
        try {
            if (_PROCESS) {
                String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "/Flex" + "/Export/";
                SyncPush.Files temp_File = null;
                ArrayList<String> _write = new ArrayList<String>();
                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int f = 0;
                for (UP_EQ_Decommission item : items) {
                    temp_File = Objects.requireNonNull(new SyncPush()).new Files();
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
                    if (filename.exists()) {
                        filename.delete();
                    }
                    FileWriter logWriter = new FileWriter(filename);
                    BufferedWriter out = new BufferedWriter(logWriter);

                    try {
                        for (String line : _write) {
                            out.write(line);
                            out.newLine();
                        }
                    } finally {
                        // Closing in finally flushes the buffer even when a write fails.
                        out.close();
                    }
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Casts the raw list to decommission records, and toArray throws ArrayStoreException on any
     * other element type. The method always returns true.
     */
    @Override
    public boolean insertList(Context context, ArrayList dataList) {
        UP_EQ_Decommission[] transferList = (UP_EQ_Decommission[]) dataList
                .toArray(new UP_EQ_Decommission[dataList.size()]);
        insertTransferList(context, transferList);
        return true;
    }

    /**
     * Passes true to getContentValue so that bulk-inserted rows keep their existing local ids. An
     * empty array skips the resolver.
     */
    public static void insertTransferList(Context context, UP_EQ_Decommission[] transferList) {
        if (transferList.length == 0)
            return;
        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        for (UP_EQ_Decommission transfer : transferList) {
            values.add(getContentValue(transfer, true));
        }
        context.getContentResolver().bulkInsert(
                Push_EQ_Decommission.CONTENT_URI,
                values.toArray(new ContentValues[values.size()]));
    }

    /**
     * Reads the single count(*) value from the first row.
     */
    public static int totalCount(Context context) {
        Cursor countCursor = context.getContentResolver().query(
                Push_EQ_Decommission.CONTENT_URI,
                new String[]{"count(*) AS count"},
                null,
                null,
                null);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    /**
     * Unlike the check-out helper, this applies no submitted filter, so every stored row is pushed
     * or exported and stays until the server accepts it.
     */
    public static UP_EQ_Decommission[] getPush(Context context) {

        Cursor cursor = context.getContentResolver().query(Push_EQ_Decommission.CONTENT_URI, null, null, null, null);


        if (cursor != null) {
            UP_EQ_Decommission[] decommissions = new UP_EQ_Decommission[cursor
                    .getCount()];
            int i = 0;
            // On an empty cursor, moveToFirst fails and isAfterLast is true, so a zero-length
            // array is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                decommissions[i] = getFromCursor(cursor);
                i++;
                cursor.moveToNext();
            }
            cursor.close();
            return decommissions;
        } else {
            return null;
        }
    }

    /**
     * Builds a record from the current row. It returns null only when the cursor holds no rows.
     */
    private static UP_EQ_Decommission getFromCursor(Cursor cursor) {
        UP_EQ_Decommission history;
        if (cursor.getCount() == 0) {
            history = null;
        } else {
            history = new UP_EQ_Decommission();
            history.setLocalId(cursor.getInt(cursor
                    .getColumnIndex("_id")));
            history.setEqid(cursor.getInt(cursor
                    .getColumnIndex("eqid")));
            history.setCatid(cursor.getInt(cursor
                    .getColumnIndex("catid")));
            history.setDetails(cursor.getString(cursor
                    .getColumnIndex("details")));
            history.setDate(cursor.getLong(cursor
                    .getColumnIndex("date")));

            history.setBy(cursor.getInt(cursor
                    .getColumnIndex("by")));
        }
        return history;
    }

    /**
     * _FULL adds the _id column. Bulk insert passes true to keep ids, while Save and Update pass
     * false so the provider assigns ids and the key is never rewritten. _FULL is unboxed, so it
     * must not be null.
     */
    private static ContentValues getContentValue(UP_EQ_Decommission item, Boolean _FULL) {


        ContentValues values = new ContentValues();
        if (_FULL) {
            values.put("_id", item.getLocalId());
        }
        values.put("eqid", item.getEqid());
        values.put("catid", item.getCatid());
        values.put("details", item.getDetails());

        values.put("date", Long.valueOf(item.getDate()));

        values.put("by", item.getBy());

        return values;
    }

    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(
                Push_EQ_Decommission.CONTENT_URI,
                null,
                null);
    }

    /**
     * Compares _id to the number unquoted and returns how many rows were removed.
     */
    public static int deleteID(Context context, int ID) {
        return context.getContentResolver().delete(
                Push_EQ_Decommission.CONTENT_URI,
                "_id=" + ID,
                null);
    }

    /**
     * Inserts without _id and returns the provider's Uri for the new row.
     */
    public static Uri Save(Context context, UP_EQ_Decommission item) {
        return context.getContentResolver().insert(
                Push_EQ_Decommission.CONTENT_URI,
                getContentValue(item, false));
    }

    /**
     * Rewrites all data columns of the row whose _id matches the item's local id, and returns the
     * number of rows changed.
     */
    public static int Update(Context context, UP_EQ_Decommission item) {
        return context.getContentResolver().update(Push_EQ_Decommission.CONTENT_URI,
                getContentValue(item, false),
                "_id='" + item.getLocalId() + "'",
                null);
    }
}

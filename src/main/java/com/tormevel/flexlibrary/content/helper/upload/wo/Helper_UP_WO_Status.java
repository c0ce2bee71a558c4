/*
 * Keeps a queue of work-order status changes in a content provider table and sends it to the
 * server or to a file, in the same way as the signature helper. getPush takes every row in the
 * table without a filter. doSync sends the rows as one "upload" request of type "WO_StatusChange",
 * deletes the rows the server accepts, and updates the SyncMaster and SyncHistory. doExport writes
 * the same rows to a file. getFromCursor and getContentValue map the columns for reading and
 * writing.
 */
package com.tormevel.flexlibrary.content.helper.upload.wo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.wo.UP_WO_status;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.wo.Push_WO_Status;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class Helper_UP_WO_Status implements Helper_Base {
    public static String TAG = Helper_UP_WO_Status.class.getSimpleName();


    public Helper_UP_WO_Status() {

    }

    /**
     * Follows the same order as the signature upload: read the queue, push it, delete accepted
     * rows, and then update the bookkeeping. The history entry is inserted on every run that does
     * not throw.
     */
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
        UP_WO_status[] items = getPush(context);
        boolean _PROCESS = true;
        // An empty queue still counts as a successful run, so lastsync and nextsync advance even
        // though nothing is sent.
        if (items == null || items.length == 0) _PROCESS = false;
        SyncPush.Request reqAction = new SyncPush().new Request();
        reqAction.setAction("upload");
        reqAction.setType("WO_StatusChange");
        boolean __result = true;
        int reqCount = 0;
        if (_PROCESS) {
            // From here on, only a response with overall result 1 marks the run successful.
            __result = false;
            try {
                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int f = 0;
                for (UP_WO_status item : items) {
                    SyncPush.Files temp_File = new SyncPush().new Files();
                    temp_File.setData(item.toString());
                    requests[f] = temp_File;
                    f++;
                }
                if (requests.length > 0) {
                    reqAction.setItems(requests);
                    String jsonRequest = reqAction.toString();
                    SyncPush.Response syncReponse = util_Network.pushSync(cState, jsonRequest);
                    if (syncReponse != null) {
                        if (syncReponse.getResult() == 1) {
                            __result = true;
                            for (SyncPush.PushResult file : syncReponse.getFiles()) {
                                // Only entries with result 1 delete their local row; the rest are
                                // sent again on the next run. reqCount still counts each returned
                                // entry.
                                if (file.getResult() == 1) {
                                    deleteID(context, file.getLocalid());
                                }
                                reqCount++;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // An exception skips the history insert and the SyncMaster save below.
                throw e;
            }
        }
        history.setRecords(reqCount);
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        if (__result) {
            history.setResult(1);
            sync.setLastsync(System.currentTimeMillis());
            // For example, with a frequency of 300000, nextsync is set five minutes past lastsync,
            // assuming milliseconds.
            sync.setNextsync(System.currentTimeMillis() + (sync.getFrequency()));
            sync.setReset(sync.getReset() + 1);
            // The counter wraps to 0 after it passes 100, and the history for this sync name is
            // then cleaned, about once in every 101 successful runs.
            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            Helper_Sync.saveSync(context, sync);
            // This runs only when at least one entry came back. It passes the "workorders" name
            // and the current time to Helper_Sync.bulkSetNext.
            if (reqCount > 0)
                Helper_Sync.bulkSetNext(context, new String[]{"workorders"}, System.currentTimeMillis());
        }
        Helper_SyncHistory.insert(context, history);
    }

    /**
     * Writes every queued status change to Flex/Export/WO_StatusChange under the external storage
     * root and replaces any earlier file. It does nothing when the queue is empty, and it does not
     * delete rows.
     */
    public void doExport(Context context, ConnectionState cState, SyncMaster sync) throws Exception {
        UP_WO_status[] items = getPush(context);
        boolean _PROCESS = true;
        if (items == null || items.length == 0) _PROCESS = false;
        String fileName = "WO_StatusChange";
        try {
            if (_PROCESS) {
                String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "/Flex" + "/Export/";
                ArrayList<String> _write = new ArrayList<>();
                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int f = 0;
                for (UP_WO_status item : items) {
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
                    // Removing the old file first means the export contains only the current rows.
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
                        // Closing in finally flushes the buffer and releases the file even if a
                        // write fails.
                        out.close();
                    }
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public boolean insertList(Context context, ArrayList dataList) {
        return true;
    }

    /**
     * getPush applies no filter, so this count matches the length of the array getPush would
     * return.
     */
    public static int totalCount(Context context) {
        Cursor countCursor = context.getContentResolver().query(Push_WO_Status.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    /**
     * Returns null if the provider returns no cursor, and otherwise one item per row in cursor
     * order, with an empty array when the table is empty.
     */
    public static UP_WO_status[] getPush(Context context) {
        Cursor cursor = context.getContentResolver().query(Push_WO_Status.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            UP_WO_status[] items = new UP_WO_status[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                items[i] = getFromCursor(cursor);
                i++;
                cursor.moveToNext();
            }
            cursor.close();
            return items;
        } else return null;
    }

    /**
     * Returns null only when the cursor holds no rows, and getID relies on that for a missing id.
     */
    private static UP_WO_status getFromCursor(Cursor cursor) {
        UP_WO_status item;
        if (cursor.getCount() == 0) item = null;
        else {
            item = new UP_WO_status();
            item.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
            item.setWoid(cursor.getInt(cursor.getColumnIndex("woid")));
            // The status value is kept in the "locid" column
            item.setStatus(cursor.getInt(cursor.getColumnIndex("locid")));
            item.setEmployeeid(cursor.getInt(cursor.getColumnIndex("employee")));
            item.setCompanyid(cursor.getInt(cursor.getColumnIndex("company")));
            item.setDate(cursor.getLong(cursor.getColumnIndex("date")));
        }
        return item;
    }

    /**
     * Status is written to the locid column so it reads back through getFromCursor. Changing the
     * column on only one side would break that round trip.
     */
    private static ContentValues getContentValue(UP_WO_status item, Boolean FULL) {
        ContentValues values = new ContentValues();
        if (FULL) values.put("_id", item.getLocalId());
        values.put("woid", item.getWoid());
        values.put("locid", item.getStatus());
        values.put("company", item.getCompanyid());
        values.put("employee", item.getEmployeeid());
        values.put("date", item.getDate());
        return values;
    }

    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Push_WO_Status.CONTENT_URI, null, null);
    }

    /**
     * doSync passes the local ids the server returns, so they must be this table's _id values.
     */
    public static int deleteID(Context context, int ID) {
        String query = "_id=" + ID;
        return context.getContentResolver().delete(Push_WO_Status.CONTENT_URI, query, null);
    }

    /**
     * Deletes the one row whose _id equals the given text, using a bound argument.
     */
    public static int deleteIDs(Context context, String ID) {
        String query = "_id=?";
        return context.getContentResolver().delete(Push_WO_Status.CONTENT_URI, query, new String[]{ID});
    }

    /**
     * FULL is false here, so the provider assigns the new row's _id.
     */
    public static Uri Save(Context context, UP_WO_status item) {
        return context.getContentResolver().insert(Push_WO_Status.CONTENT_URI, getContentValue(item, false));
    }

    /**
     * Matches on the item's local id and rewrites every column except _id.
     */
    public static int Update(Context context, UP_WO_status item) {
        String query = "_id='" + item.getLocalId() + "'";
        return context.getContentResolver().update(Push_WO_Status.CONTENT_URI, getContentValue(item, false), query, null);
    }

    /**
     * Issues one provider delete per id, so a list of n ids makes n separate calls.
     */
    public static void clearIDS(Context context, ArrayList<Integer> ids) {
        for (int i : ids) {
            deleteID(context, i);
        }
    }

    /**
     * Returns null when the provider gives no cursor or when no row has the given id.
     */
    public static UP_WO_status getID(Context context, int ID) {
        UP_WO_status item;
        String query = "_id='" + ID + "'";
        Cursor cursor = context.getContentResolver().query(Push_WO_Status.CONTENT_URI, null, query, null, null);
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

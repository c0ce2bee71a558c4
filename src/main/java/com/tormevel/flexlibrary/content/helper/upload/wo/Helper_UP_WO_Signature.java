/*
 * Keeps a queue of work-order signatures in a content provider table and sends it to the server or
 * to a file. getPush selects the rows whose woid compares greater than '0' and whose signature is
 * not empty. doSync sends each of those rows, as its toString text, in one "upload" request
 * through util_Network.pushSync, deletes each row the server accepts, and then records the outcome
 * on the SyncMaster and SyncHistory passed in. doExport writes the same rows, one per line, to a
 * file instead. The other static methods query, insert, update or delete rows at the same URI, and
 * they convert rows through getFromCursor and getContentValue.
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
import com.tormevel.flexlibrary.content.model.upload.wo.UP_WO_Signature;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.wo.Push_WO_Signature;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class Helper_UP_WO_Signature implements Helper_Base {
    public static String TAG = Helper_UP_WO_Signature.class.getSimpleName();


    public Helper_UP_WO_Signature() {

    }

    /**
     * Reads the queue, sends it, and then updates the sync bookkeeping, in that order. The
     * SyncMaster is saved only when the run counts as a success, but the history entry is inserted
     * on every run that does not throw.
     */
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
        UP_WO_Signature[] items = getPush(context);
        boolean _PROCESS = true;
        // A null or empty queue sends nothing and leaves __result true, so the run still counts as
        // a success and the next sync time still advances.
        if (items == null || items.length == 0) _PROCESS = false;
        SyncPush.Request reqAction = new SyncPush().new Request();
        reqAction.setAction("upload");
        reqAction.setType("WO_Signature");
        boolean __result = true;
        int reqCount = 0;
        if (_PROCESS) {
            // Once there is data, success depends on the server: a null response or an overall
            // result other than 1 leaves this false, so the SyncMaster keeps its old times and the
            // history entry is stored without result 1.
            __result = false;
            try {
                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int f = 0;
                for (UP_WO_Signature item : items) {
                    SyncPush.Files temp_File = new SyncPush().new Files();
                    temp_File.setData(item.toString());
                    L.i("WOSIG", "Sending " + item.toString());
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
                            // reqCount counts every entry the server returns, accepted or not; for
                            // example, if three entries come back and two have result 1, two rows
                            // are deleted and reqCount is 3.
                            for (SyncPush.PushResult file : syncReponse.getFiles()) {
                                L.i("WOSIG", file.toString());
                                // Rows the server did not accept stay in the table, so the next
                                // getPush picks them up again.
                                if (file.getResult() == 1) {
                                    deleteID(context, file.getLocalid());
                                }
                                reqCount++;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Rethrowing skips all the bookkeeping below, so no history entry is inserted for
                // a run that fails with an exception.
                throw e;
            }
        }
        history.setRecords(reqCount);
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        if (__result) {
            history.setResult(1);
            sync.setLastsync(System.currentTimeMillis());
            // The next run is scheduled frequency after now; with a frequency of 60000 and
            // currentTimeMillis in milliseconds, nextsync lands one minute after lastsync.
            sync.setNextsync(System.currentTimeMillis() + (sync.getFrequency()));
            sync.setReset(sync.getReset() + 1);
            // The counter goes up once per successful run. When it reaches 101 it returns to 0 and
            // the history for this sync name is cleaned, so cleaning happens about once every 101
            // successes.
            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            // The save comes after the counter adjustment, so the stored reset value is already
            // wrapped.
            Helper_Sync.saveSync(context, sync);
            // This runs only when the server returned at least one entry. It passes the
            // "up_wo_signature" name and the current time to Helper_Sync.bulkSetNext.
            if (reqCount > 0)
                Helper_Sync.bulkSetNext(context, new String[]{"up_wo_signature"}, System.currentTimeMillis());
        }
        Helper_SyncHistory.insert(context, history);
    }

    /**
     * Writes the queued rows to Flex/Export/WO_Signature under the external storage root and
     * replaces any earlier export. Nothing is written, and no directory is made, when the queue is
     * null or empty. Rows are not deleted here.
     */
    public void doExport(Context context, ConnectionState cState, SyncMaster sync) throws Exception {
        UP_WO_Signature[] items = getPush(context);
        boolean _PROCESS = true;
        if (items == null || items.length == 0) _PROCESS = false;
        String fileName = "WO_Signature";
        try {
            if (_PROCESS) {
                String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "/Flex" + "/Export/";
                ArrayList<String> _write = new ArrayList<>();
                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int f = 0;
                for (UP_WO_Signature item : items) {
                    SyncPush.Files temp_File = new SyncPush().new Files();
                    temp_File.setData(item.toString());
                    L.i("WOSIG", "Sending " + item.getLocalid());
                    requests[f] = temp_File;
                    f++;
                    _write.add(item.toString());
                }

                // The file is created only when at least one line was collected.
                if (_write.size() > 0) {
                    File dirr = new File(fullPath);
                    if (!dirr.exists()) {
                        dirr.mkdirs();
                    }
                    File filename = new File(fullPath, fileName);
                    // The previous export is removed first, so the file holds only this run's
                    // rows.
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
                        // Closing in finally flushes the buffered lines and releases the file even
                        // if a write throws.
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
     * Counts every row in the table, including rows that getPush leaves out because woid is not
     * above '0' or the signature is empty. It reads the single aggregate value in column 0.
     */
    public static int totalCount(Context context) {
        Cursor countCursor = context.getContentResolver().query(Push_WO_Signature.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    /**
     * Returns null when the provider gives no cursor, and an empty array when nothing matches.
     * Array slots follow the cursor's row order.
     */
    public static UP_WO_Signature[] getPush(Context context) {
        String query = "woid>'0' AND signature!=''";
        Cursor cursor = context.getContentResolver().query(Push_WO_Signature.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            UP_WO_Signature[] items = new UP_WO_Signature[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                items[i] = getFromCursor(cursor, true);
                i++;
                cursor.moveToNext();
            }
            cursor.close();
            return items;
        } else return null;
    }

    /**
     * Selects by local work-order id instead of woid, so it also returns signatures whose woid has
     * not been set above '0' yet.
     */
    public static UP_WO_Signature[] getLocalPush(Context context, int iid) {
        String query = "lwoid='" + iid + "' AND signature!=''";
        Cursor cursor = context.getContentResolver().query(Push_WO_Signature.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            UP_WO_Signature[] items = new UP_WO_Signature[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                items[i] = getFromCursor(cursor, true);
                i++;
                cursor.moveToNext();
            }
            cursor.close();
            return items;
        } else return null;
    }

    /**
     * Maps the cursor's current row to an item. It returns null only when the cursor has no rows
     * at all, which is how getID, getWOType and getLWOType end up with null when nothing matches.
     */
    private static UP_WO_Signature getFromCursor(Cursor cursor, Boolean __FULL) {
        UP_WO_Signature item;
        if (cursor.getCount() == 0) item = null;
        else {
            item = new UP_WO_Signature();
            item.setLocalid(cursor.getInt(cursor.getColumnIndex("_id")));
            item.setWoid(cursor.getInt(cursor.getColumnIndex("woid")));
            item.setLwoid(cursor.getInt(cursor.getColumnIndex("lwoid")));
            item.setType(cursor.getInt(cursor.getColumnIndex("type")));
            item.setSignature(cursor.getString(cursor.getColumnIndex("signature")));
            item.setTime(cursor.getLong(cursor.getColumnIndex("time")));
        }
        return item;
    }

    /**
     * _id is included only when FULL is true. Save and Update both pass false, so the provider
     * assigns the id on insert and an update never rewrites it.
     */
    private static ContentValues getContentValue(UP_WO_Signature item, Boolean FULL) {
        ContentValues values = new ContentValues();
        if (FULL) values.put("_id", item.getLocalid());
        values.put("woid", item.getWoid());
        values.put("lwoid", item.getLwoid());
        values.put("type", item.getType());
        values.put("signature", item.getSignature());
        values.put("time", item.getTime());
        return values;
    }

    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Push_WO_Signature.CONTENT_URI, null, null);
    }

    /**
     * doSync calls this with the local ids the server echoes back, so those ids must match _id in
     * this table.
     */
    public static int deleteID(Context context, int ID) {
        String query = "_id=" + ID;
        return context.getContentResolver().delete(Push_WO_Signature.CONTENT_URI, query, null);
    }

    /**
     * Deletes every signature that belongs to one local work-order, whatever its type.
     */
    public static int deleteLIID(Context context, int ID) {
        String query = "lwoid='" + ID + "'";
        return context.getContentResolver().delete(Push_WO_Signature.CONTENT_URI, query, null);
    }

    /**
     * Deletes the single row whose _id equals the given text, which is passed as a bound argument
     * rather than spliced into the query.
     */
    public static int deleteIDs(Context context, String ID) {
        String query = "_id=?";
        return context.getContentResolver().delete(Push_WO_Signature.CONTENT_URI, query, new String[]{ID});
    }

    public static Uri Save(Context context, UP_WO_Signature item) {
        return context.getContentResolver().insert(Push_WO_Signature.CONTENT_URI, getContentValue(item, false));
    }

    /**
     * Finds the row by the item's local id and overwrites its other columns.
     */
    public static int Update(Context context, UP_WO_Signature item) {
        String query = "_id='" + item.getLocalid() + "'";
        return context.getContentResolver().update(Push_WO_Signature.CONTENT_URI, getContentValue(item, false), query, null);
    }

    public static void clearIDS(Context context, ArrayList<Integer> ids) {
        for (int i : ids) {
            deleteID(context, i);
        }
    }

    /**
     * Returns null both when the provider gives no cursor and when no row has this id.
     */
    public static UP_WO_Signature getID(Context context, int ID) {
        UP_WO_Signature item;
        String query = "_id='" + ID + "'";
        Cursor cursor = context.getContentResolver().query(Push_WO_Signature.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            item = getFromCursor(cursor, true);
            cursor.close();
        } else {
            item = null;
        }
        return item;
    }

    /**
     * Returns all rows for a work-order id, including rows with an empty signature, because there
     * is no signature filter here.
     */
    public static UP_WO_Signature[] getWO(Context context, int id) {
        String query = "woid='" + id + "' ";
        Cursor cursor = context.getContentResolver().query(Push_WO_Signature.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            UP_WO_Signature[] items = new UP_WO_Signature[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                items[i] = getFromCursor(cursor, false);
                i++;
                cursor.moveToNext();
            }
            cursor.close();
            return items;
        } else return null;
    }

    public static UP_WO_Signature[] getLWO(Context context, int id) {
        String query = "lwoid='" + id + "'";
        Cursor cursor = context.getContentResolver().query(Push_WO_Signature.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            UP_WO_Signature[] items = new UP_WO_Signature[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                items[i] = getFromCursor(cursor, false);
                i++;
                cursor.moveToNext();
            }
            cursor.close();
            return items;
        } else return null;
    }

    /**
     * Returns the first row that matches both the work-order id and the type, or null when none
     * matches.
     */
    public static UP_WO_Signature getWOType(Context context, int id, int type) {
        UP_WO_Signature item = null;
        String query = "woid='" + id + "' AND type='" + type + "'";
        Cursor cursor = context.getContentResolver().query(Push_WO_Signature.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            item = new UP_WO_Signature();
            cursor.moveToFirst();
            item = getFromCursor(cursor, false);
            cursor.close();
        }
        return item;
    }

    /**
     * Same lookup as getWOType, but by local work-order id.
     */
    public static UP_WO_Signature getLWOType(Context context, int id, int type) {
        UP_WO_Signature item = null;
        String query = "lwoid='" + id + "' AND type='" + type + "'";
        Cursor cursor = context.getContentResolver().query(Push_WO_Signature.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            item = new UP_WO_Signature();
            cursor.moveToFirst();
            item = getFromCursor(cursor, false);
            cursor.close();
        }
        return item;
    }

}

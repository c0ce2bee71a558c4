/*
 * Keeps a local table of equipment check-out records behind a content provider and moves the rows
 * marked submitted either to the server or to a file. doSync reads those rows through getPush,
 * wraps each record's toString in an "EquipmentCheckOut" upload request, sends it with
 * util_Network.pushSync, and deletes each row the server reports as accepted. It then writes the
 * run to the sync history and, on success, reschedules the SyncMaster. doExport writes the same
 * rows to a file instead of sending them, and the other static methods query, insert, update and
 * delete rows through the same provider URI.
 */
package com.tormevel.flexlibrary.content.helper.upload.equipment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.equipment.UP_EQA_CheckOut;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.equipment.Push_EQ_CheckOut;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Objects;

public class Helper_EQ_CheckOut implements Helper_Base {

    public static String TAG = Helper_EQ_CheckOut.class.getSimpleName();

    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {

        UP_EQA_CheckOut[] items = getPush(context);

        boolean _PROCESS = (items != null && items.length != 0);

        SyncPush.Request reqAction = new SyncPush().new Request();
        reqAction.setAction("upload");
        reqAction.setType("EquipmentCheckOut");
        // Starts true so that a run with nothing to send still counts as a success, which means
        // the sync timestamps and schedule advance even when the queue is empty.
        boolean __result = true;
        SyncPush.Response syncReponse;
        int reqCount = 0;
        if (_PROCESS) {
            // Once there are items, success depends only on the server's reply. A null response or
            // a result other than 1 leaves this false, so the history row is written without
            // setResult(1) and the SyncMaster is not saved.
            __result = false;
            try {
                SyncPush.Files temp_File = null;
                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int f = 0;
                for (UP_EQA_CheckOut item : items) {
                    Log.i("EQ_PUSH", item.toString());
                    temp_File = Objects.requireNonNull(new SyncPush()).new Files();
                    temp_File.setData(item.toString());
                    requests[f] = temp_File;
                    f++;
                }
                if (requests.length > 0) {
                    reqAction.setItems(requests);

                    String jsonRequest = reqAction.toString();
                    syncReponse = util_Network.pushSync(cState, jsonRequest);
                    if (syncReponse != null && syncReponse.getResult() == 1) {
                        __result = true;
                        for (SyncPush.PushResult results : syncReponse.getFiles()) {
                            // Remove each record the server accepted
                            if (results.getResult() == 1) {
                                // Deletes the row by the local id the server echoes back. Rows the
                                // server did not accept stay in the table and are sent again on
                                // the next run.
                                deleteID(context, results.getLocalid());
                            }
                            // Counts every result entry returned, accepted or not, so the history
                            // records the number of answers and not the number of deletions.
                            reqCount++;
                        }
                    }
                }
            } catch (Exception e) {
                // Rethrowing leaves the method before Helper_SyncHistory.insert, so a failed send
                // writes no history row at all.
                throw e;
            }
        }
        history.setRecords(reqCount);
        // Refreshes the search name from the display name on every run, whatever the result.
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        // Save values if there are no errors thrown
        if (__result) {
            history.setResult(1);
            sync.setLastsync(System.currentTimeMillis());
            // Adds the frequency to a millisecond timestamp, so the frequency must be in
            // milliseconds; for example, a frequency of 60000 puts the next sync one minute after
            // this one.
            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
            // Counts successful runs. When the counter reaches 101 (for example, 100 + 1 > 100),
            // it goes back to 0 and the history stored under this sync's name is cleaned.
            sync.setReset(sync.getReset() + 1);
            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            Helper_Sync.saveSync(context, sync);
        }
        // Runs after both successful and unsuccessful sends, so every run that does not throw
        // leaves exactly one history row.
        Helper_SyncHistory.insert(context, history);
    }

    /**
     * Writes each submitted record's toString as one line of Flex/Export/EquipmentCheckOut under
     * external storage. When no rows are queued, no directory or file is touched. Rows are not
     * deleted, so an export does not empty the queue.
     */
    public void doExport(Context context, ConnectionState cState, SyncMaster sync) throws Exception {
        UP_EQA_CheckOut[] items = getPush(context);

        boolean _PROCESS = (items != null && items.length != 0);
        String fileName = "EquipmentCheckOut";
        try {
            if (_PROCESS) {
                String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "/Flex" + "/Export/";
                SyncPush.Files temp_File = null;
                ArrayList<String> _write = new ArrayList<String>();
                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int f = 0;
                for (UP_EQA_CheckOut item : items) {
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
                    // Removes the previous export so that the file holds only this run's records.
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

    /**
     * The raw list is turned into a typed array, and toArray throws ArrayStoreException if any
     * element is not a UP_EQA_CheckOut. The method returns true whatever the bulk insert reports.
     */
    @Override
    public boolean insertList(Context context, ArrayList dataList) {
        UP_EQA_CheckOut[] transferList = (UP_EQA_CheckOut[]) dataList
                .toArray(new UP_EQA_CheckOut[dataList.size()]);
        insertTransferList(context, transferList);
        return true;
    }

    /**
     * Uses getContentValue, which includes _id, so inserted rows keep the local ids they already
     * carry. An empty array returns before the resolver is called.
     */
    public static void insertTransferList(Context context, UP_EQA_CheckOut[] transferList) {
        if (transferList.length == 0)
            return;
        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        for (UP_EQA_CheckOut transfer : transferList) {
            values.add(getContentValue(transfer));
        }
        context.getContentResolver().bulkInsert(
                Push_EQ_CheckOut.CONTENT_URI,
                values.toArray(new ContentValues[values.size()]));
    }

    /**
     * The count(*) projection yields one row with one column, so moving to the first row and
     * reading column 0 gives the total.
     */
    public static int totalCount(Context context) {
        Cursor countCursor = context.getContentResolver().query(
                Push_EQ_CheckOut.CONTENT_URI,
                new String[]{"count(*) AS count"},
                null,
                null,
                null);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    public static UP_EQA_CheckOut[] getPush(Context context) {

        // Only rows with submitted set to 1 are sent or exported, and rows still at 0 stay local
        // for the getCurrentList methods.
        String query = "submitted='1'";

        Cursor cursor = context.getContentResolver().query(Push_EQ_CheckOut.CONTENT_URI, null, query, null, null);

        // Returns null when the provider gives no cursor, and an empty array when nothing matches.
        // doSync and doExport treat both cases as nothing to do.
        if (cursor != null) {
            UP_EQA_CheckOut[] checkouts = new UP_EQA_CheckOut[cursor
                    .getCount()];
            int i = 0;
            // On an empty cursor, moveToFirst fails and isAfterLast is already true, so the loop
            // is skipped and the zero-length array is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                checkouts[i] = getFromCursor(cursor);
                i++;
                cursor.moveToNext();
            }
            cursor.close();
            return checkouts;
        } else {
            return null;
        }
    }

    /**
     * Reads the row the cursor is currently on. It returns null only when the cursor has no rows
     * at all, and the "equipmentid" column is loaded into eqid.
     */
    private static UP_EQA_CheckOut getFromCursor(Cursor cursor) {
        UP_EQA_CheckOut history;
        if (cursor.getCount() == 0) {
            history = null;
        } else {
            history = new UP_EQA_CheckOut();
            history.setLocalId(cursor.getInt(cursor
                    .getColumnIndex("_id")));
            history.setEmployeeid(cursor.getInt(cursor
                    .getColumnIndex("employeeid")));
            history.setEqid(cursor.getInt(cursor
                    .getColumnIndex("equipmentid")));
            history.setProjectid(cursor.getInt(cursor
                    .getColumnIndex("projectid")));
            history.setDate(cursor.getLong(cursor
                    .getColumnIndex("date")));

            history.setBy(cursor.getInt(cursor
                    .getColumnIndex("by")));
            history.setSubmitted(cursor.getInt(cursor
                    .getColumnIndex("submitted")));
            history.setSignature(cursor.getString(cursor
                    .getColumnIndex("signature")));
        }
        return history;
    }

    /**
     * Includes _id so that bulk-inserted rows keep their local ids.
     */
    private static ContentValues getContentValue(UP_EQA_CheckOut item) {
        ContentValues values = new ContentValues();
        values.put("_id", item.getLocalId());
        values.put("employeeid", item.getEmployeeid());
        values.put("equipmentid", item.getEqid());
        values.put("projectid", item.getProjectid());
        values.put("date", item.getDate());
        values.put("by", item.getBy());
        values.put("submitted", item.getSubmitted());
        values.put("signature", item.getSignature());

        return values;

    }

    /**
     * Leaves out _id so that Save lets the provider assign a new id and Update never rewrites the
     * key column.
     */
    private static ContentValues getInsertContentValue(UP_EQA_CheckOut item) {
        ContentValues values = new ContentValues();
        values.put("employeeid", item.getEmployeeid());
        values.put("equipmentid", item.getEqid());
        values.put("projectid", item.getProjectid());
        values.put("date", item.getDate());
        values.put("by", item.getBy());
        values.put("submitted", item.getSubmitted());
        values.put("signature", item.getSignature());

        return values;

    }

    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(
                Push_EQ_CheckOut.CONTENT_URI,
                null,
                null);
    }

    /**
     * Joins the ids into a NOT IN clause; for example, ["4", "7"] gives "_id NOT IN (4, 7)", which
     * deletes every other row. Returns the number of rows deleted.
     */
    public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
        String query = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
        return context.getContentResolver().delete(
                Push_EQ_CheckOut.CONTENT_URI,
                query,
                null);
    }

    /**
     * Deletes the row with this local id and returns the number of rows removed, which is 0 when
     * no row matches.
     */
    public static int deleteID(Context context, int ID) {
        return context.getContentResolver().delete(
                Push_EQ_CheckOut.CONTENT_URI,
                "_id='" + ID + "'",
                null);
    }

    public static int deleteIDs(Context context, String ID) {
        return context.getContentResolver().delete(
                Push_EQ_CheckOut.CONTENT_URI,
                "_id='" + ID + "'",
                null);
    }

    /**
     * Issues one delete per id rather than a single IN query.
     */
    public static void clearIDS(Context context, ArrayList<Integer> ids) {
        for (int i : ids) {
            deleteID(context, i);
        }
    }

    /**
     * Returns the unsubmitted rows for this employeeid, oldest date first. The do-while only runs
     * after moveToFirst succeeds, so no match gives an empty list and never null.
     */
    public static ArrayList<UP_EQA_CheckOut> getCurrentList(Context context, int eid) {
        ArrayList<UP_EQA_CheckOut> list = new ArrayList<UP_EQA_CheckOut>();

        String sortOrder = "date ASC";
        String query = "employeeid='" + eid + "' AND " + "submitted" + "='0'";

        Cursor c = context.getContentResolver().query(Push_EQ_CheckOut.CONTENT_URI, null, query, null, sortOrder);

        if (c != null && c.moveToFirst() && c != null) {
            do {
                UP_EQA_CheckOut item = getFromCursor(c);
                list.add(item);
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        return list;
    }

    /**
     * Same as getCurrentList, but it matches the "by" column instead of employeeid.
     */
    public static ArrayList<UP_EQA_CheckOut> getCurrentList2(Context context, int eid) {
        ArrayList<UP_EQA_CheckOut> list = new ArrayList<UP_EQA_CheckOut>();

        String sortOrder = "date ASC";
        String query = "by='" + eid + "' AND " + "submitted" + "='0'";

        Cursor c = context.getContentResolver().query(Push_EQ_CheckOut.CONTENT_URI, null, query, null, sortOrder);

        if (c != null && c.moveToFirst() && c != null) {
            do {
                UP_EQA_CheckOut item = getFromCursor(c);
                list.add(item);
            } while (c.moveToNext());
        }
        if (c != null) c.close();
        return list;
    }

    /**
     * Converts the ids to strings and joins them; for example, [3, 9] gives "_id IN (3, 9) AND
     * submitted='0'". Only unsubmitted rows come back, in date order.
     */
    public static ArrayList<UP_EQA_CheckOut> getIDS(Context context, ArrayList<Integer> ids) {
        ArrayList<UP_EQA_CheckOut> list = new ArrayList<UP_EQA_CheckOut>();

        String sortOrder = "date ASC";
        String[] inControl = new String[ids.size()];
        int x = 0;
        for (int i : ids) {
            inControl[x] = String.valueOf(i);
            x++;
        }
        String query = "_id IN (" + util_String.implode(", ", inControl) + ") AND " + "submitted" + "='0'";
        Cursor c = context.getContentResolver().query(Push_EQ_CheckOut.CONTENT_URI, null, query, null, sortOrder);
        if (c != null && c.moveToFirst() && c != null) {
            do {
                UP_EQA_CheckOut item = getFromCursor(c);
                list.add(item);
            } while (c.moveToNext());
        }
        if (c != null) c.close();
        return list;
    }

    /**
     * Builds the same query as getIDS but returns the open cursor, which the caller must close.
     */
    public static Cursor getIDS_Cursor(Context context, ArrayList<Integer> ids) {
        String sortOrder = "date ASC";
        String[] inControl = new String[ids.size()];
        int x = 0;
        for (int i : ids) {
            inControl[x] = String.valueOf(i);
            x++;
        }
        String query = "_id IN (" + util_String.implode(", ", inControl) + ") AND " + "submitted" + "='0'";
        Cursor c = context.getContentResolver().query(Push_EQ_CheckOut.CONTENT_URI, null, query, null, sortOrder);
        return c;
    }

    /**
     * Inserts without _id and returns the Uri the provider gives for the new row.
     */
    public static Uri Save(Context context, UP_EQA_CheckOut item) {
        return context.getContentResolver().insert(
                Push_EQ_CheckOut.CONTENT_URI,
                getInsertContentValue(item));
    }

    /**
     * Overwrites every column except _id on the row whose _id matches the item's local id, and
     * returns the number of rows changed.
     */
    public static int Update(Context context, UP_EQA_CheckOut item) {
        return context.getContentResolver().update(Push_EQ_CheckOut.CONTENT_URI,
                getInsertContentValue(item), "_id='" + item.getLocalId() + "'", null);
    }

    /**
     * Looks rows up by their _id, not by an equipment column, and returns every match, or null
     * when the provider gives no cursor.
     */
    public static UP_EQA_CheckOut[] getListEquipment(Context context, String id) {
        String query = "_id='" + id + "'";
        Cursor cursor = context.getContentResolver().query(Push_EQ_CheckOut.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            UP_EQA_CheckOut[] checkouts = new UP_EQA_CheckOut[cursor
                    .getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                checkouts[i] = getFromCursor(cursor);
                i++;
                cursor.moveToNext();
            }
            cursor.close();
            return checkouts;
        } else {
            return null;
        }
    }
}

/*
 * Moves queued equipment transfer records off the device. doSync sends them to the server and
 * deletes each row the server accepts, while doExport writes them to a text file on external
 * storage. Both start from getPush, which reads every row of the Push_EquipmentProjectTransfer
 * provider through getTransferFromCursor; insertTransferList and getContentValue do the reverse
 * mapping for bulk inserts. Each record travels as its toString() text, as one request item or one
 * file line. doSync also updates the SyncMaster schedule and writes a SyncHistory row after each
 * run that does not throw.
 */
package com.tormevel.flexlibrary.content.helper.upload.equipment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.BaseColumns;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.equipment.UP_EQ_EquipmentTransfer;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.equipment.Push_EquipmentProjectTransfer;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class Helper_EquipmentTransfer implements Helper_Base {

    public static String TAG = Helper_EquipmentTransfer.class.getSimpleName();

    /**
     * Builds one upload request that holds every pending transfer, posts it through
     * util_Network.pushSync, and removes each row whose per-item result is 1. Rows the server
     * rejects stay queued for the next run. The _cleanSync argument is not read here.
     */
    public void doSync(Context _context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
        boolean _PROCESS = true;
        UP_EQ_EquipmentTransfer[] items = getPush(_context);

        // A null array (no cursor) and an empty queue are treated alike: no request is sent.
        if (items == null || items.length == 0) {
            _PROCESS = false;
        }
        SyncPush sAction = new SyncPush();
        SyncPush.Request reqAction = sAction.new Request();

        reqAction.setAction("upload");
        reqAction.setType("EquipmentTransfer");


        SyncPush.Response syncReponse;

        // __result starts true, so a run with nothing to send still counts as successful and
        // advances the schedule. It is set false only once a request is actually attempted.
        boolean __result = true;
        int reqCount = 0;


        if (_PROCESS) {
            __result = false;
            try {


                SyncPush.Files temp_File;
                // requests is sized to items.length and filled in order, so f ends equal to the
                // number of items.
                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int f = 0;
                for (UP_EQ_EquipmentTransfer item1 : items) {
                    temp_File = new SyncPush().new Files();
                    temp_File.setData(item1.toString());
                    requests[f] = temp_File;
                    f++;
                }

                if (requests.length > 0) {

                    reqAction.setItems(requests);

                    String jsonRequest = reqAction.toString();
                    syncReponse = util_Network.pushSync(cState, jsonRequest);

                    if (syncReponse != null) {
                        // Only an overall result of 1 marks the run successful. A null response or
                        // any other value leaves __result false, so the schedule is not advanced,
                        // but the history row is still inserted below.
                        if (syncReponse.getResult() == 1) {
                            __result = true;
                            for (SyncPush.PushResult file : syncReponse.getFiles()) {
                                if (file.getResult() == 1) {
                                    deleteID(_context, file.getLocalid());
                                }
                                // reqCount counts every entry the server returned, accepted or
                                // not, and becomes the history record count.
                                reqCount++;
                            }
                        }
                    }
                }


            } catch (Exception ex) {
                //Need to handle this exception.
                throw ex;
            }
        }

        history.setRecords(reqCount);

        // The display name is passed through util_Customer.replaceVariables and stored as the
        // search name, so the saved sync carries the substituted text.
        String sName = sync.getDisplayname();
        sName = util_Customer.replaceVariables(_context, sName);
        sync.setSearchname(sName);


        if (__result) {
            history.setResult(1);
            // The next sync is now plus the frequency, in the same unit as currentTimeMillis. With
            // a frequency of 3600000 and a current time of 1000, nextsync becomes 3601000.
            sync.setLastsync(System.currentTimeMillis());
            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
            // reset counts successful runs. Starting from 0, it exceeds 100 on the 101st success;
            // it then drops to 0 and the history for this sync name is cleaned, so cleanup runs
            // once per 101 successes.
            sync.setReset(sync.getReset() + 1);
            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(_context, sync.getName());
            }
            Helper_Sync.saveSync(_context, sync);
        }

        // History is inserted on every path that reaches this line, success or failure; an
        // exception thrown above skips it.
        Helper_SyncHistory.insert(_context, history);
    }

    /**
     * Writes each pending transfer's toString() as one line of a file named EquipmentTransfer in
     * Flex/Export on external storage. Nothing is written when the queue is empty or the query
     * gave no cursor. Unlike doSync, this never deletes rows.
     */
    public void doExport(Context _context, ConnectionState cState, SyncMaster sync) throws Exception {
        boolean _PROCESS = true;
        UP_EQ_EquipmentTransfer[] items = getPush(_context);

        if (items == null || items.length == 0) {
            _PROCESS = false;
        }

        String fileName = "EquipmentTransfer";

        try {

            if (_PROCESS) {
                String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "/Flex" + "/Export/";

                SyncPush.Files temp_File;
                ArrayList _write = new ArrayList<String>();
                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int f = 0;
                for (UP_EQ_EquipmentTransfer item1 : items) {
                    temp_File = new SyncPush().new Files();
                    temp_File.setData(item1.toString());
                    requests[f] = temp_File;
                    f++;
                    _write.add(item1.toString());
                }

                if (_write.size() > 0) {
                    File dirr = new File(fullPath);
                    // The folder is created on the first export; mkdirs also creates any missing
                    // parent folders.
                    if (!dirr.exists()) dirr.mkdirs();

                    File filename = new File(fullPath, fileName);
                    if (filename.exists()) filename.delete();

                    FileWriter logWriter = new FileWriter(filename);
                    BufferedWriter out = new BufferedWriter(logWriter);

                    try {
                        for (Object aLine : _write) {

                            out.write((String) aLine);
                            out.newLine();
                        }
                    } finally {
                        // Closing in finally flushes the buffered lines and releases the file even
                        // when a write throws.
                        out.close();
                    }
                }
            }

        } catch (Exception ex) {
            //Need to handle this exception.
            throw ex;
        }
    }


    @Override
    public boolean insertList(Context _context, ArrayList dataList) {
        // Converts the raw list to a typed array; an element of any other type raises
        // ArrayStoreException.
        Helper_EquipmentTransfer.insertTransferList(_context, (UP_EQ_EquipmentTransfer[]) dataList.toArray(new UP_EQ_EquipmentTransfer[dataList.size()]));
        return true;
    }


    //Helper Methods
    /**
     * Bulk insert to the database.
     *
     * @param _Context
     * @param transferList An Array of objects to save into the database.
     */
    public static void insertTransferList(Context _Context, UP_EQ_EquipmentTransfer[] transferList) {
        // An empty array returns before the resolver is touched; a null array would throw here.
        if (transferList.length == 0) return;
        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        for (UP_EQ_EquipmentTransfer tl : transferList) {
            values.add(getContentValue(tl));
        }
        // All rows go in one bulkInsert call, and each carries its local _ID.
        _Context.getContentResolver().bulkInsert(Push_EquipmentProjectTransfer.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
    }

    public static int totalCount(Context _Context) {
        // Asks the provider for a single count(*) column, then reads it from the first row.
        Cursor countCursor = _Context.getContentResolver().query(Push_EquipmentProjectTransfer.CONTENT_URI, new String[]{"count(*) AS count"},
                null, // selection
                null, // selectionArgs
                null); // sort order

        int count;
        countCursor.moveToFirst();
        count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    /**
     * Retrieve the pending equipment transfers.
     *
     * @param _Context
     * @return An array of transfers, or null if the query failed.
     */
    public static UP_EQ_EquipmentTransfer[] getPush(Context _Context) {
        // The array is sized from getCount before the loop, so it holds exactly one entry per row,
        // in cursor order. With no rows it is an empty array, not null.
        UP_EQ_EquipmentTransfer[] transferList = null;
        //Query the database.//
        Cursor cursor = _Context.getContentResolver().query(Push_EquipmentProjectTransfer.CONTENT_URI, null, null, null, null);

        if (cursor != null) {
            //Initialize the array.
            transferList = new UP_EQ_EquipmentTransfer[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                //Read the row at the cursor position.
                transferList[i] = getTransferFromCursor(cursor);
                i++;
                cursor.moveToNext();
            }
            cursor.close();
        }

        return transferList;
    }

    /**
     * Get a transfer from a specific cursor initialized previously with a query.
     *
     * @param cursor A cursor initialized with a query.
     * @return The transfer or null.
     */
    private static UP_EQ_EquipmentTransfer getTransferFromCursor(Cursor cursor) {
        UP_EQ_EquipmentTransfer history = null;
        // Returns null only when the whole result set is empty. getPush's loop never runs in that
        // case, so it never stores this null.
        if (cursor.getCount() == 0) return history;
        history = new UP_EQ_EquipmentTransfer();
        // Columns are looked up by name, so the provider's column names must match these strings
        // exactly.
        history.setLocalId(cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)));
        history.setEquipmentid(cursor.getInt(cursor.getColumnIndex("equipmentid")));
        history.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
        history.setDate(cursor.getLong(cursor.getColumnIndex("date")));
        history.setBy(cursor.getInt(cursor.getColumnIndex("by")));
        return history;
    }

    private static ContentValues getContentValue(UP_EQ_EquipmentTransfer item) {
        ContentValues values = new ContentValues();
        // The local _ID is written too, so a bulk insert restores rows with their original ids.
        values.put(BaseColumns._ID, item.getLocalId());
        values.put("equipmentid", item.getEquipmentid());
        values.put("projectid", item.getProjectid());
        values.put("date", item.getDate());
        values.put("by", item.getBy());
        return values;
    }

    /**
     * Delete all rows in the database.
     *
     * @param _Context
     */
    public static int deleteAllRows(Context _Context) {
        return _Context.getContentResolver().delete(Push_EquipmentProjectTransfer.CONTENT_URI, null, null);
    }

    /**
     * Delete a specific id rows in the database.
     *
     * @param _Context
     */
    public static int deleteID(Context _Context, int ID) {
        // The selection is built inline, e.g. ID 7 gives _id=7. doSync calls this for each local
        // id the server accepted.
        return _Context.getContentResolver().delete(Push_EquipmentProjectTransfer.CONTENT_URI, BaseColumns._ID + "=" + ID, null);
    }


}

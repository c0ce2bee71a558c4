/*
 * Keeps a local queue of event rows in the content provider at Push_Events.CONTENT_URI and pushes
 * that queue to a server. Rows enter through Save, where the provider assigns `_id`, or through
 * insertList/insertTransferList, which bulk-insert rows with their own `_id`. getPush reads every
 * queued row back through getFromCursor. doSync sends all rows in one "upload" request of type
 * "EventHandler" via util_Network.pushSync, deletes each row the server accepts, then logs a
 * SyncHistory entry and reschedules the SyncMaster on success. doExport writes the same rows as
 * text lines to a file instead of sending them.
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
import com.tormevel.flexlibrary.content.model.upload.UP_Event;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.Push_Events;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class Helper_Events implements Helper_Base {
    public static String TAG = Helper_Events.class.getSimpleName();

    @Override
    public boolean insertList(Context context, ArrayList dataList) {
        // Every element of the raw list must be a UP_Event, or toArray throws ArrayStoreException.
        // The method reports true whatever bulkInsert did.
        UP_Event[] upEvents = (UP_Event[])dataList.toArray(new UP_Event[dataList.size()]);
        insertTransferList(context, upEvents);
        return true;
    }

    public static void insertTransferList(Context context, UP_Event[] transferList) {
        // An empty array returns before the resolver is touched, so no zero-row bulkInsert is
        // issued.
        if (transferList.length == 0) return;
        ArrayList<ContentValues> values = new ArrayList<ContentValues>();

        for (UP_Event transfer : transferList) {
            // getContentValue includes `_id`, so bulk-inserted rows keep the local ids the items
            // already carry, unlike Save.
            values.add(getContentValue(transfer));
        }

        context.getContentResolver()
                .bulkInsert(Push_Events.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
    }

    public static int totalCount(Context context) {
        // The count(*) projection yields a single row with a single column, which moveToFirst and
        // getInt(0) read.
        Cursor countCursor = context.getContentResolver().query(Push_Events.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    /**
     * Reads every queued row with no filter, in the provider's default order. Returns null when
     * the query gives no cursor, and an empty array when it has no rows.
     */
    public static UP_Event[] getPush(Context context) {
        Uri pushHelper = Push_Events.CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(pushHelper, null, null, null, null);
        UP_Event[] page;
        if (cursor != null) {
            // The array is sized from getCount, so the index i never passes the last slot while
            // the loop walks each row once.
            page = new UP_Event[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {

                page[i] = getFromCursor(cursor);
                i++;
                cursor.moveToNext();
            }
            cursor.close();
        } else {
            page = null;
        }
        return page;
    }

    /**
     * Maps the cursor's current row by column name. It returns null only when the cursor has no
     * rows at all, so a caller walking a non-empty cursor always gets an object.
     */
    private static UP_Event getFromCursor(Cursor cursor) {
        UP_Event history = null;
        if (cursor.getCount() == 0) {
        } else {
            history = new UP_Event();
            history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
            history.setSource(cursor.getString(cursor.getColumnIndex("source")));
            history.setSourceid(cursor.getString(cursor.getColumnIndex("sourceid")));
            L.i("EVENT", "SOURCEID: " + history.getSourceid());
            history.setExtra(cursor.getString(cursor.getColumnIndex("extra")));
            history.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
            history.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            history.setBy(cursor.getInt(cursor.getColumnIndex("by")));
        }
        return history;
    }

    /**
     * Carries `_id` for bulk copies that must keep their ids. getInsertContentValue below leaves
     * it out so the provider assigns one.
     */
    private static ContentValues getContentValue(UP_Event item) {
        ContentValues values = new ContentValues();
        values.put("_id", item.getLocalId());
        values.put("source", item.getSource());
        values.put("sourceid", item.getSourceid());
        values.put("extra", item.getExtra());
        values.put("projectid", item.getProjectid());
        values.put("date", item.getDate());
        values.put("by", item.getBy());
        return values;
    }

    private static ContentValues getInsertContentValue(UP_Event item) {
        ContentValues values = new ContentValues();
        values.put("source", item.getSource());
        values.put("sourceid", item.getSourceid());
        values.put("extra", item.getExtra());
        values.put("projectid", item.getProjectid());
        values.put("date", item.getDate());
        values.put("by", item.getBy());
        return values;
    }

    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Push_Events.CONTENT_URI, null, null);
    }

    public static int deleteID(Context context, int ID) {
        // The id is concatenated into the selection here, while deleteIDs passes its id as a bound
        // "?" argument.
        String _ID = "_id=" + ID;
        return context.getContentResolver().delete(Push_Events.CONTENT_URI, _ID, null);
    }

    public static int deleteIDs(Context context, String ID) {
        String _ID = "_id=?";
        return context.getContentResolver().delete(Push_Events.CONTENT_URI, _ID, new String[]{String.valueOf(ID)});
    }

    public static Uri Save(Context context, UP_Event item) {
        return context.getContentResolver().insert(Push_Events.CONTENT_URI, getInsertContentValue(item));
    }

    /**
     * When the queue is non-empty, writes one event toString per line to Flex/Export/EventHandler
     * under the external storage root, replacing any earlier file. An empty queue writes nothing
     * and leaves an older file in place.
     */
    public void doExport(Context context, ConnectionState cState, SyncMaster sync) throws Exception {

        UP_Event[] data = getPush(context);
        boolean _PROCESS = true;

        if (data == null || data.length == 0) {
            _PROCESS = false;
        }
        String fileName = "EventHandler";
        try {
            if (_PROCESS == true) {
                String Path = Environment.getExternalStorageDirectory().getAbsolutePath();
                // The doubled slash, for example "/storage/emulated/0//Flex/Export/", is collapsed
                // by java.io.File when the path is used.
                String fullPath = Path + "/" + "/Flex" + "/Export/";

                ArrayList<String> _write = new ArrayList<String>();

                SyncPush.Files temp_File;
                SyncPush.Files[] _REQI = new SyncPush.Files [data.length];

                int f = 0;


                for (UP_Event item : data) {
                    temp_File = new SyncPush().new Files();
                    temp_File.setData(item.toString());
                    _REQI[f] = temp_File;
                    f++;
                    _write.add(item.toString());
                }
                if (_write.size() > 0) {
                    File dirr = new File(fullPath);
                    if (!dirr.exists())
                        dirr.mkdirs();
                    File filename = new File(fullPath, fileName);
                    if (filename.exists())
                        filename.delete();
                    FileWriter logWriter = new FileWriter(filename);
                    BufferedWriter out = new BufferedWriter(logWriter);
                    // The finally block closes the BufferedWriter even if a write throws, which
                    // also flushes the buffered lines.
                    try {
                        for (String line : _write) {
                            out.write(line);
                            out.newLine();
                        }
                    } finally {
                        out.close();
                    }
                }
            }
        }
        catch (Exception e) {
            throw e;
        }
    }
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {

        UP_Event[] data = getPush(context);
        boolean _PROCESS = true;

        if(data == null || data.length == 0) {
            _PROCESS = false;
        }

        SyncPush.Request reqAction = new SyncPush().new Request();
        reqAction.setAction("upload");
        reqAction.setType("EventHandler");

        SyncPush.Response syncReponse = null;
        // An empty queue keeps this true, so a run with nothing to send still counts as a success
        // and advances the schedule with 0 records.
        boolean __result = true;
        int reqCount = 0;

        if (_PROCESS) {
            __result = false;
            try {
                SyncPush.Files temp_File;
                SyncPush.Files[] _REQI = new SyncPush.Files [data.length];

                int f = 0;
                for(UP_Event item: data){
                    temp_File = new SyncPush().new Files();
                    temp_File.setData(item.toString());
                    _REQI[f] = temp_File;
                    f++;
                }
                if (_REQI.length > 0) {
                    reqAction.setItems(_REQI);

                    String jsonRequest = reqAction.toString();

                    // The whole queue goes out in one request. A null response or a result other
                    // than 1 leaves __result false and every row queued for the next run.
                    syncReponse = util_Network.pushSync(cState, jsonRequest);

                    if(syncReponse != null) {
                        if (syncReponse.getResult() == 1) {
                            __result = true;

                            // Only rows the server marks with result 1 are deleted, by their local
                            // id, yet reqCount counts every returned entry. For example, 3 entries
                            // with 2 accepted delete 2 rows and record 3.
                            for (SyncPush.PushResult file : syncReponse.getFiles()) {
                                if (file.getResult() == 1) {
                                    deleteID(context, file.getLocalid());
                                }
                                reqCount++;
                            }

                        }
                    }
                }
            } catch (Exception e) {
                throw e;
            }
        }

        history.setRecords(reqCount);
        // The search name is set on every run. On a failed run saveSync is skipped, so this method
        // does not persist it then.
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

        if(__result) {
            history.setResult(1);
            // The next run time is the current millisecond clock plus the frequency. For example,
            // a frequency of 60000 at time T schedules the next run at T+60000.
            sync.setLastsync(System.currentTimeMillis());
            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
            // Counts successful runs. The check after incrementing means the counter reaches 101
            // on the 101st success, then drops to 0 and prunes this sync's history.
            sync.setReset(sync.getReset() + 1);
            if(sync.getReset() > 100){
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            Helper_Sync.saveSync(context, sync);
        }

        // A history entry is inserted on every run. Its result is set to 1 only on success,
        // otherwise it keeps whatever the caller put in it.
        Helper_SyncHistory.insert(context,history);
    }
}

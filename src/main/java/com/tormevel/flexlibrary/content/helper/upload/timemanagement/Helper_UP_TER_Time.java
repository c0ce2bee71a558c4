/*
 * Uploads or exports time entries held in the local Push_TER_TimeManagement content provider and
 * looks them up by the source name and sourceid they belong to. The queries select on the submit
 * column: 0 for the active entry, 1 for entries that getPush hands to upload or export, and -1 for
 * getLocalPush. doSync sends all submit 1 rows in one SyncPush request, deletes those the server
 * accepts, and updates the SyncMaster schedule and history. When the response listed any entries,
 * it also makes the workorders sync due at once. The static methods map rows to
 * UP_TER_TimeManagement and back and insert, update and delete on the same URI.
 */
package com.tormevel.flexlibrary.content.helper.upload.timemanagement;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.timemanagement.UP_TER_TimeManagement;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.timemanagement.Push_TER_TimeManagement;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class Helper_UP_TER_Time implements Helper_Base {

    // <editor-fold defaultstate="collapsed" desc="Variables">
    public static String TAG = Helper_UP_TER_Time.class.getSimpleName();
    // </editor-fold>

    //! Sync Functions
    // <editor-fold defaultstate="collapsed" desc="doSync">
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
        // getPush gives null only when no cursor comes back, and both null and an empty result
        // skip the upload.
        UP_TER_TimeManagement[] items = getPush(context);
        boolean _PROCESS = true;
        if (null == items || items.length == 0) {
            _PROCESS = false;
        }

        // The count is taken as 0 for a null array, so logging does not dereference it.
        L.i("TER", "Pushing " + (items == null ? 0 : items.length));
        SyncPush.Request reqAction = new SyncPush().new Request();
        reqAction.setAction("upload");
        reqAction.setType("TER_TimeManagement");
        // __result starts true so that an empty run still counts as a success and moves the
        // schedule on. Once there is work, only a response with result 1 restores it.
        boolean __result = true;
        int reqCount = 0;
        if (_PROCESS) {
            __result = false;
            try {
                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int f = 0;
                for (UP_TER_TimeManagement item : items) {
                    // Entries are sent as stored, with no child rows attached, and each one is
                    // logged before serialising.
                    SyncPush.Files temp_File = new SyncPush(). new Files();
                    L.i("TER", "Pushing " + item.toString());
                    temp_File.setData(item.toString());
                    requests[f] = temp_File;
                    f++;
                }
                if (requests.length > 0) {
                    reqAction.setItems(requests);
                    String jsonRequest = reqAction.toString();
                    // All entries go in one request. A null response or a result other than 1
                    // leaves every row in place and __result false.
                    SyncPush.Response syncReponse = util_Network.pushSync(cState, jsonRequest);
                    L.i("TER", String.valueOf(syncReponse));
                    if (syncReponse != null) {
                        if (syncReponse.getResult() == 1) {
                            __result = true;
                            // Each PushResult carries the local _id the entry was read with, which
                            // deleteID then removes.
                            for (SyncPush.PushResult file : syncReponse.getFiles()) {
                                L.i("TER", "[" + file.getLocalid() + "]" + file.getResult());

                                if (file.getResult() == 1) {
                                    // Only accepted entries are deleted, so rejected ones keep
                                    // submit 1 and are sent again on the next run.
                                    deleteID(context, file.getLocalid());
                                }
                                // Every returned entry is counted, accepted or not. For example,
                                // two accepted and one rejected give 3.
                                reqCount++;
                            }

                        }

                    }
                }

            } catch (Exception e) {
                throw e;
            }
        }

        // This runs on every path that reaches here without an exception, including an empty or
        // failed upload.
        history.setRecords(reqCount);
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        if (__result) {
            history.setResult(1); //set to success
            sync.setLastsync(System.currentTimeMillis());
            // The next sync is now plus the frequency, both in milliseconds. For example, a
            // frequency of 600000 makes it due 10 minutes later.
            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
            // Reset counts successful syncs. After it passes 100 it returns to 0 and the history
            // stored for this sync name is cleaned.
            sync.setReset(sync.getReset() + 1);
            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            Helper_Sync.saveSync(context, sync);
            // reqCount is above 0 only when a response with result 1 listed entries. The
            // workorders sync's next time is then set to now, so it is due at once, while a
            // successful run with nothing returned leaves it alone.
            if (reqCount > 0) {
                Helper_Sync.bulkSetNext(context, new String[]{"workorders"}, System.currentTimeMillis());
            }
        }
        // A history row is written for each run, successful or not, and its result is left as the
        // caller set it unless success set it to 1.
        Helper_SyncHistory.insert(context, history);

    }

    // </editor-fold>

    //! Export Functions
    // <editor-fold defaultstate="collapsed" desc="doExport">
    public void doExport(Context context, ConnectionState cState, SyncMaster sync) throws Exception {
        // The selection is the same as doSync's. With no submit 1 entries, the method returns
        // without creating or deleting any file.
        UP_TER_TimeManagement[] items = getPush(context);
        boolean _PROCESS = true;
        if (null == items || items.length == 0) {
            _PROCESS = false;
        }

        String fullPath = "";
        String fileName = "TER_TimeManagement";
        try {
            if (_PROCESS) {
                // The file goes to Flex/Export under the external storage root.
                fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "/Flex" + "/Export/";
                ArrayList<String> _write = new ArrayList<String>();
                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int f = 0;
                for (UP_TER_TimeManagement item : items) {
                    SyncPush.Files temp_File = new SyncPush(). new Files();
                    L.i("TER", "Pushing " + item.toString());
                    temp_File.setData(item.toString());
                    requests[f] = temp_File;
                    f++;
                    // One line is written per entry, and each line is the entry's toString, the
                    // same text doSync sends.
                    _write.add(item.toString());

                }
                if (_write.size() > 0) {
                    File dirr = new File(fullPath);
                    if (!dirr.exists()) {
                        dirr.mkdirs();
                    }

                    // The file is named after the upload type, and an existing file of that name
                    // is deleted first, so each export replaces the last one.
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
                        // Closing in finally flushes and releases the file even when a write
                        // throws. Export deletes nothing from the provider.
                        out.close();
                    }

                }

            }

        } catch (Exception e) {
            throw e;
        }
    }
    // </editor-fold>

    @Override
    public boolean insertList(Context context, ArrayList dataList) {

        return true;
    }

    //! start standard
    // <editor-fold defaultstate="collapsed" desc="totalCount">
    public static int totalCount(Context context) {
        Cursor countCursor = null;
        String query = "submit='1'";
        // Only submit 1 rows are counted, the same set getPush returns. The count is read from
        // column 0 of the single result row.
        countCursor = context.getContentResolver().query(Push_TER_TimeManagement.CONTENT_URI, new String[]{"count(*) AS count"}, query, null, null);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }
    // </editor-fold>

    public static UP_TER_TimeManagement[] getPush(Context context) {
        String query = "submit='1'";
        Cursor cursor = context.getContentResolver().query(Push_TER_TimeManagement.CONTENT_URI, null, query, null, null);
        if (cursor != null) {

            // The array is sized from the cursor count. On an empty cursor isAfterLast is already
            // true, so an empty array is returned.
            UP_TER_TimeManagement[] itemss = new UP_TER_TimeManagement[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                UP_TER_TimeManagement theItem = getFromCursor(cursor);
                itemss[i] = theItem;
                i++;

                cursor.moveToNext();
            }
            cursor.close();
            return itemss;
        }
        return null;
    }

    public static UP_TER_TimeManagement[] getLocalPush(Context context, String type, int sourceid) {
        // The type is bound as a selection argument while sourceid is placed in the text. For
        // example, sourceid 42 gives "source=? AND sourceid='42' AND submit='-1'", and only
        // entries with submit -1 are returned.
        String query = "source=? AND sourceid='" + sourceid + "' AND submit='-1'";
        L.i("SYNC_EQI", query);
        Cursor cursor = context.getContentResolver().query(Push_TER_TimeManagement.CONTENT_URI, null, query, new String[]{type}, null);
        if (cursor != null) {

            UP_TER_TimeManagement[] itemss = new UP_TER_TimeManagement[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                UP_TER_TimeManagement theItem = getFromCursor(cursor);
                itemss[i] = theItem;
                i++;

                cursor.moveToNext();
            }
            cursor.close();
            return itemss;
        }
        return null;
    }

    public static UP_TER_TimeManagement[] getWO(Context context, int id) {
        // Matches on sourceid alone, across all sources and every submit value, so entries that
        // share the id under different source names are all returned.
        String query = "sourceid='" + id + "'";

        Cursor cursor = context.getContentResolver().query(Push_TER_TimeManagement.CONTENT_URI, null, query, null, null);
        if (cursor != null) {

            UP_TER_TimeManagement[] itemss = new UP_TER_TimeManagement[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                UP_TER_TimeManagement theItem = getFromCursor(cursor);
                itemss[i] = theItem;
                i++;
                cursor.moveToNext();
            }
            cursor.close();
            return itemss;
        }
        return null;
    }

    //! Cursor
    // <editor-fold defaultstate="collapsed" desc="private static UP_TER_TimeManagement getFromCursor(Cursor cursor)">
    private static UP_TER_TimeManagement getFromCursor(Cursor cursor) {
        // An empty cursor maps to null, which is how the single-row lookups report no match.
        // Otherwise the cursor must already be on a row.
        if (cursor.getCount() == 0) {
            return null;
        }
        UP_TER_TimeManagement item = new UP_TER_TimeManagement();
        // The row _id becomes the local id. doSync deletes by this key after upload, and Update
        // matches on it.
        item.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
        item.setSource(cursor.getString(cursor.getColumnIndex("source")));
        item.setSourceid(cursor.getInt(cursor.getColumnIndex("sourceid")));
        item.setCompanyid(cursor.getInt(cursor.getColumnIndex("companyid")));

        item.setEmployeeid(cursor.getInt(cursor.getColumnIndex("employeeid")));
        item.setStarttime(cursor.getLong(cursor.getColumnIndex("start_time")));
        item.setEndtime(cursor.getLong(cursor.getColumnIndex("end_time")));
        item.setStartgps(cursor.getString(cursor.getColumnIndex("start_gps")));
        item.setEndgps(cursor.getString(cursor.getColumnIndex("end_gps")));
        // The submit column is stored in the complete field, and getContentValue writes it back to
        // submit, so the state survives a read and update.
        item.setComplete(cursor.getInt(cursor.getColumnIndex("submit")));
        return item;
    }

    // </editor-fold>

    private static ContentValues getContentValue(UP_TER_TimeManagement item, Boolean FULL) {
        // With FULL false, as Save and Update pass, _id is left out: the provider assigns it on
        // insert, and Update never changes it.
        ContentValues values = new ContentValues();
        if (FULL) {
            values.put("_id", item.getLocalId());
        }
        values.put("source", item.getSource());
        values.put("sourceid", item.getSourceid());
        values.put("companyid", item.getCompanyid());
        values.put("employeeid", item.getEmployeeid());

        values.put("start_time", item.getStarttime());
        values.put("end_time", item.getEndtime());
        values.put("start_gps", item.getStartgps());
        values.put("end_gps", item.getEndgps());

        // This value decides which queries the entry shows up in: 0 for the active lookups, 1 for
        // upload and export, and -1 for getLocalPush.
        values.put("submit", item.getComplete());
        return values;
    }


    //! Database Table;
    public static int deleteAllRows(Context context) {
        // A null selection removes every row, and the return value is the number of rows deleted.
        int result = context.getContentResolver().delete(Push_TER_TimeManagement.CONTENT_URI, null, null);
        return result;
    }

    public static int deleteID(Context context, int ID) {
        // The numeric id goes straight into the selection text, and the result is the number of
        // rows deleted, 0 or 1.
        String query = "_id=" + ID;
        int result = context.getContentResolver().delete(Push_TER_TimeManagement.CONTENT_URI, query, null);
        return result;
    }

    public static int deleteIDs(Context context, String ID) {
        // This performs the same delete but takes the id as a string and binds it as an argument.
        String query = "_id=?";
        int result = context.getContentResolver().delete(Push_TER_TimeManagement.CONTENT_URI, query, new String[]{ID});
        return result;
    }

    public static int deleteIDs(Context context, String source, int id) {
        // Removes every entry of one source record, whatever its submit state. For example, source
        // "x" with id 7 deletes all rows where source is x and sourceid is 7.
        String query = "source=? AND sourceid='" + id + "'";
        int result = context.getContentResolver().delete(Push_TER_TimeManagement.CONTENT_URI, query, new String[]{source});
        return result;
    }

    public static Uri Save(Context context, UP_TER_TimeManagement item) {
        // The provider's URI for the new row is returned. The item's own local id is not updated.
        Uri result = context.getContentResolver().insert(Push_TER_TimeManagement.CONTENT_URI, getContentValue(item, false));
        return result;
    }

    public static int Update(Context context, UP_TER_TimeManagement item) {
        // Matches on the local id, so the item must carry the row _id it was read with. Returns
        // the number of rows changed, 0 if none.
        String query = "_id='" + item.getLocalId() + "'";
        int counts = context.getContentResolver().update(Push_TER_TimeManagement.CONTENT_URI, getContentValue(item, false), query, null);
        return counts;
    }


    //! Cleanup
    public static void clearIDS(Context context, ArrayList<Integer> ids) {
        // Issues one provider delete per id in list order.
        for (int i : ids) {
            deleteID(context, i);
        }
    }

    public static UP_TER_TimeManagement getID(Context context, int ID) {
        // When no row has the id, getFromCursor's empty check makes the result null.
        String query = "_id='" + ID + "'";

        Cursor cursor = context.getContentResolver().query(Push_TER_TimeManagement.CONTENT_URI, null, query, null, null);

        UP_TER_TimeManagement entry = null;
        if (cursor != null) {

            cursor.moveToFirst();
            entry = getFromCursor(cursor);

            cursor.close();

        }
        return entry;
    }

    public static UP_TER_TimeManagement getSourceID(Context context, String source, int ID) {
        // Matches any submit state. When several rows match, only the first one the provider
        // returns is used.
        String query = "source=? AND sourceid='" + ID + "'";

        Cursor cursor = context.getContentResolver().query(Push_TER_TimeManagement.CONTENT_URI, null, query, new String[]{source}, null);

        UP_TER_TimeManagement entry = null;
        if (cursor != null) {

            cursor.moveToFirst();
            entry = getFromCursor(cursor);

            cursor.close();

        }
        return entry;
    }

    public static UP_TER_TimeManagement getSourceID_Active(Context context, String source, int ID) {
        // Only submit 0 rows count as active here. The first match is returned, or null when there
        // is none.
        String query = "source=? AND sourceid='" + ID + "' AND submit='0'";

        Cursor cursor = context.getContentResolver().query(Push_TER_TimeManagement.CONTENT_URI, null, query, new String[]{source}, null);

        UP_TER_TimeManagement entry = null;
        if (cursor != null) {

            cursor.moveToFirst();
            entry = getFromCursor(cursor);

            cursor.close();

        }
        return entry;
    }

    public static UP_TER_TimeManagement getSourceID_Active(Context context, String source) {
        // Without an id, this returns the first active entry of the given source, or null when
        // that source has none.
        String query = "source=? AND submit='0'";

        Cursor cursor = context.getContentResolver().query(Push_TER_TimeManagement.CONTENT_URI, null, query, new String[]{source}, null);

        UP_TER_TimeManagement entry = null;
        if (cursor != null) {

            cursor.moveToFirst();
            entry = getFromCursor(cursor);

            cursor.close();

        }
        return entry;
    }
}

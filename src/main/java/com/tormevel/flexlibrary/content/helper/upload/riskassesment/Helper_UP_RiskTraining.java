/*
 * Reads, writes and uploads the risk training rows stored behind the Push_RiskTraining content
 * provider. doSync gathers the rows getPush selects, turns each into a SyncPush file via toString,
 * and sends them in one request through util_Network.pushSync. It deletes every row the server
 * reports as accepted, then records the outcome on the passed SyncHistory and SyncMaster. doExport
 * writes the same selected rows to a text file under external storage instead of sending them. The
 * static methods wrap content resolver queries, inserts, updates and deletes, and map rows through
 * getFromCursor and getContentValue.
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
import com.tormevel.flexlibrary.content.model.upload.riskassesment.UP_RiskTraining;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.riskassesment.Push_RiskTraining;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public class Helper_UP_RiskTraining implements Helper_Base
{
    public static String TAG = Helper_UP_RiskTraining.class.getSimpleName();
    
    /**
     * A null or empty result from getPush skips the network call but still runs the bookkeeping
     * below, so an empty queue counts as a successful sync with zero records.
     */
    public void doSync(Context context,  ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
        final UP_RiskTraining[] items = getPush(context);
        boolean _PROCESS = true;
        if (items == null || items.length == 0) {
            _PROCESS = false;
        }
        // The request is built before the emptiness check; the action and type strings become part
        // of the JSON produced by reqAction.toString().
        SyncPush.Request reqAction = Objects.requireNonNull(new SyncPush()).new Request();
        reqAction.setAction("upload");
        reqAction.setType("up_RiskTraining");
        // Starts true so an empty queue counts as success. It is set to false once there is
        // something to send and becomes true again only when the response result is 1.
        boolean __result = true;
        int reqCount = 0;
        if (_PROCESS) {
            __result = false;
            try {
                // One Files entry per item, in the same order as items, each carrying the item's
                // toString() text.
                final SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int f = 0;
                for (final UP_RiskTraining item : items){
                    final SyncPush.Files temp_File = Objects.requireNonNull(new SyncPush()).new Files();
                    temp_File.setData(item.toString());
                    requests[f] = temp_File;
                    f++;
                }
                if (requests.length > 0) {
                    reqAction.setItems(requests);
                    final String jsonRequest = reqAction.toString();
                    final SyncPush.Response syncReponse = util_Network.pushSync(cState, jsonRequest);
                    // A null response or a result other than 1 leaves __result false, so the sync
                    // times are not advanced, but the history row is still inserted below.
                    if (syncReponse != null && syncReponse.getResult() == 1) {
                        __result = true;
                        if (syncReponse.getFiles() != null) {
                            final SyncPush.PushResult[] results = syncReponse.getFiles();
                            final int length = results.length;
                            int i = 0;
                            while (i < length) {
                                final SyncPush.PushResult file = results[i];
                                // Rows the server accepted are removed from the local push table
                                if (file.getResult() == 1) {
                                    deleteID(context, file.getLocalid());
                                }
                                // Counts every returned entry, accepted or rejected. For example,
                                // three results with two marked 1 delete two rows but leave
                                // reqCount at 3.
                                reqCount++;
                                ++i;
                            }
                        }
                    }
                }
            }
            catch (Exception e2) {
                // Rethrown unchanged, so on a failure neither the sync record nor the history row
                // below is written.
                throw e2;
            }
        }
        history.setRecords(reqCount);
        // The search name is recomputed on every run, but this method persists it only through
        // saveSync on the success path.
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        if (__result) {
            history.setResult(1);
            sync.setLastsync(System.currentTimeMillis());
            // Frequency is added to a millisecond timestamp, so it is taken as milliseconds. A
            // frequency of 60000 schedules the next run one minute after this one.
            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
            // Counts successful runs. At reset 100 the next success makes it 101, which exceeds
            // 100, so it wraps to 0 and this sync's history is cleaned.
            sync.setReset(sync.getReset() + 1);
            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            Helper_Sync.saveSync(context, sync);
            // Only when the server answered for at least one row does Helper_Sync set the next run
            // of the RR_Training entry to the current time.
            if (reqCount > 0) {
                Helper_Sync.bulkSetNext(context, new String[] { "RR_Training" }, System.currentTimeMillis());
            }
        }
        // Runs on both the success and the failed-response paths; only an exception skips it.
        Helper_SyncHistory.insert(context, history);
    }

    /**
     * Writes the rows doSync would send, one toString() per line, into a file named
     * up_RiskTraining. When there are no rows nothing is written, and no network call or sync
     * state is involved.
     */
    public void doExport(final Context context, final ConnectionState cState, final SyncMaster sync) throws Exception {
        final UP_RiskTraining[] items = getPush(context);
        boolean _PROCESS = true;
        if (items == null || items.length == 0) {
            _PROCESS = false;
        }
        final String fileName = "up_RiskTraining";
        try {
            if (_PROCESS) {
                // The target directory is Flex/Export under the external storage root.
                final String fullPath = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath())).append("/").append("/Flex").append("/Export/").toString();
                final ArrayList<String> _write = new ArrayList<String>();
                final SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int f = 0;
                for (final UP_RiskTraining item : items) {
                    final SyncPush.Files temp_File = Objects.requireNonNull(new SyncPush()).new Files();
                    temp_File.setData(item.toString());
                    requests[f] = temp_File;
                    ++f;
                    _write.add(item.toString());
                }
                if (_write.size() > 0) {
                    // mkdirs creates any missing parent directories as well.
                    final File dirr = new File(fullPath);
                    if (!dirr.exists()) {
                        dirr.mkdirs();
                    }
                    final File filename = new File(fullPath, fileName);
                    // Any earlier export with this name is removed before the new one is written.
                    if (filename.exists()) {
                        filename.delete();
                    }
                    final FileWriter logWriter = new FileWriter(filename);
                    final BufferedWriter out = new BufferedWriter(logWriter);
                    try {
                        final Iterator<String> iterator2 = _write.iterator();
                        while (iterator2.hasNext()) {
                            final String line = iterator2.next();
                            out.write(line);
                            out.newLine();
                        }
                    }
                    finally {
                        // Closing the BufferedWriter flushes it and closes the underlying
                        // FileWriter, even if a write failed.
                        out.close();
                    }
                }
            }
        }
        catch (Exception e) {
            throw e;
        }
    }

    @Override
    public boolean insertList(final Context context, final ArrayList dataList) {
        return true;
    }

    /**
     * Counts every row in the table, submitted or not, through a count(*) projection read from
     * column 0 of the first row.
     */
    public static int totalCount(final Context context) {
        final Cursor countCursor = context.getContentResolver().query(Push_RiskTraining.CONTENT_URI, new String[] { "count(*) AS count" }, null, null, null);
        countCursor.moveToFirst();
        final int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    /**
     * Selects rows with rrid above '0' and submitted equal to '1'. It returns an empty array when
     * none match and null when the provider returns no cursor; doSync treats both as nothing to
     * send.
     */
    public static UP_RiskTraining[] getPush(final Context context) {
        final String query = "rrid>'0' AND submitted='1'";
        final Cursor cursor = context.getContentResolver().query(Push_RiskTraining.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            // The array is sized from getCount and filled in cursor order, so its length always
            // equals the number of matched rows.
            final UP_RiskTraining[] trainings = new UP_RiskTraining[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                trainings[i] = getFromCursor(cursor);
                ++i;
                cursor.moveToNext();
            }
            cursor.close();
            return trainings;
        }
        return null;
    }

    /**
     * Returns every row for one local risk id, whatever its rrid or submitted value, with the same
     * null and empty rules as getPush.
     */
    public static UP_RiskTraining[] getLocalPush(final Context context, final int iid) {
        final String query = "lriskid = " + iid;
        final Cursor cursor = context.getContentResolver().query(Push_RiskTraining.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            final UP_RiskTraining[] trainings = new UP_RiskTraining[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                trainings[i] = getFromCursor(cursor);
                ++i;
                cursor.moveToNext();
            }
            cursor.close();
            return trainings;
        }
        return null;
    }

    /**
     * Reads the row the cursor currently points at, so callers must position it first. It returns
     * null only when the cursor has no rows at all.
     */
    private static UP_RiskTraining getFromCursor(final Cursor cursor) {
        UP_RiskTraining item;
        if (cursor.getCount() == 0) {
            item = null;
        }
        else {
            item = new UP_RiskTraining();
            item.setLocalid(cursor.getInt(cursor.getColumnIndex("_id")));
            item.setRrid(cursor.getInt(cursor.getColumnIndex("rrid")));
            item.setMasterid(cursor.getInt(cursor.getColumnIndex("masterid")));
            item.setSubmitted(cursor.getInt(cursor.getColumnIndex("submitted")));
            item.setLriskid(cursor.getInt(cursor.getColumnIndex("lriskid")));
        }
        return item;
    }

    /**
     * FULL true also writes _id, which Update needs for a full-row update. Save passes false so
     * the provider assigns the id.
     */
    private static ContentValues getContentValue(final UP_RiskTraining item, final Boolean FULL) {
        final ContentValues values = new ContentValues();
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
     * Deletes every row in the table and returns the provider's count of deleted rows.
     */
    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Push_RiskTraining.CONTENT_URI, null, null);
    }
    
    /**
     * Removes all rows belonging to one local risk id.
     */
    public static int deleteLIID(final Context context, final int ID) {
        final String query = "lriskid=" + ID;
        return context.getContentResolver().delete(Push_RiskTraining.CONTENT_URI, query, null);
    }

    /**
     * Deletes one row by local id; doSync calls it for each row the server accepted.
     */
    public static int deleteID(final Context context, final int ID) {
        final String query = "_id=" + ID;
        return context.getContentResolver().delete(Push_RiskTraining.CONTENT_URI, query, null);
    }

    /**
     * Same as deleteID, but the id is passed as a bound selection argument.
     */
    public static int deleteIDs(final Context context, final String ID) {
        final String query = "_id=?";
        return context.getContentResolver().delete(Push_RiskTraining.CONTENT_URI, query, new String[] { String.valueOf(ID) });
    }
    
    /**
     * Inserts without _id and returns the provider's Uri for the new row.
     */
    public static Uri Save(final Context context, final UP_RiskTraining item) {
        final Uri insertUri = context.getContentResolver().insert(Push_RiskTraining.CONTENT_URI, getContentValue(item, false));
        return insertUri;
    }

    /**
     * A positive local id updates that row and returns the number of rows changed. Otherwise the
     * item is inserted and the new id is parsed from the returned Uri, so an insert at .../7
     * returns 7, or -1 when insert returns null.
     */
    public static int Update(final Context context, final UP_RiskTraining item) {
        int update;
        if (item.getLocalid() > 0) {
            L.i("TAG","Update");
            update = context.getContentResolver().update(Push_RiskTraining.CONTENT_URI, getContentValue(item, true), "_id='" + item.getLocalid() + "'", null);
        }
        else {
            L.i("TAG","Save");
            final Uri i = Save(context, item);
            update = ((i != null) ? ((int)ContentUris.parseId(i)) : (-1));
        }
        return update;
    }
    
    /**
     * Deletes the ids one at a time; an empty list deletes nothing.
     */
    public static void clearIDS(final Context context, final ArrayList<Integer> ids) {
        for (final int i : ids) {
            deleteID(context, i);
        }
    }

    /**
     * Returns the row with this local id, or null when no row matches or the provider returns no
     * cursor.
     */
    public static UP_RiskTraining getID(final Context context, final int ID) {
        final String query = "_id='" + ID + "'";
        final Cursor cursor = context.getContentResolver().query(Push_RiskTraining.CONTENT_URI, null, query, null, null);
        UP_RiskTraining fromCursor;
        if (cursor != null) {
            cursor.moveToFirst();
            final UP_RiskTraining item = getFromCursor(cursor);
            cursor.close();
            fromCursor = item;
        }
        else {
            fromCursor = null;
        }
        return fromCursor;
    }

    /**
     * Returns all rows whose rrid equals the given id, with the same null and empty rules as
     * getPush.
     */
    public static UP_RiskTraining[] getItemsForRiskID(final Context context, final int id) {
        final String query = "rrid='" + id + "' ";
        final Cursor cursor = context.getContentResolver().query(Push_RiskTraining.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            final UP_RiskTraining[] trainings = new UP_RiskTraining[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                trainings[i] = getFromCursor(cursor);
                ++i;
                cursor.moveToNext();
            }
            cursor.close();
            return trainings;
        }
        return null;
    }

    /**
     * Returns the first row matching both masterid and rrid, or null when none matches or no
     * cursor is returned.
     */
    public static UP_RiskTraining getForMasterid(final Context context, final int ID, final int rid) {
        final String query = "masterid='" + ID + "'AND rrid='" + rid + "' ";
        final Cursor cursor = context.getContentResolver().query(Push_RiskTraining.CONTENT_URI, null, query, null, null);
        UP_RiskTraining fromCursor;
        if (cursor != null) {
            cursor.moveToFirst();
            final UP_RiskTraining item = getFromCursor(cursor);
            cursor.close();
            fromCursor = item;
        }
        else {
            fromCursor = null;
        }
        return fromCursor;
    }

    /**
     * Like getItemsForRiskID, but matches on the local risk id column lriskid.
     */
    public static UP_RiskTraining[] getItemsForLocalRiskID(final Context context, final int id) {
        final String query = "lriskid='" + id + "' ";
        final Cursor cursor = context.getContentResolver().query(Push_RiskTraining.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            final UP_RiskTraining[] trainings = new UP_RiskTraining[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                trainings[i] = getFromCursor(cursor);
                ++i;
                cursor.moveToNext();
            }
            cursor.close();
            return trainings;
        }
        return null;
    }

    /**
     * Like getForMasterid, but pairs masterid with lriskid instead of rrid.
     */
    public static UP_RiskTraining getForLocalMasterid(final Context context, final int ID, final int rid) {
        final String query = "masterid='" + ID + "'AND lriskid='" + rid + "' ";
        final Cursor cursor = context.getContentResolver().query(Push_RiskTraining.CONTENT_URI, null, query, null, null);
        UP_RiskTraining fromCursor;
        if (cursor != null) {
            cursor.moveToFirst();
            final UP_RiskTraining item = getFromCursor(cursor);
            cursor.close();
            fromCursor = item;
        }
        else {
            fromCursor = null;
        }
        return fromCursor;
    }
}

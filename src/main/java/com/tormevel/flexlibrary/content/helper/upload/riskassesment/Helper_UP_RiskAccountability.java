/*
 * Stores, reads and deletes risk accountability rows through a content provider, and pushes
 * submitted rows to a server. doSync loads pending rows with getPush and wraps each item's
 * toString text in an "upload" request of type "up_RiskSupervisors". It sends the request through
 * util_Network.pushSync and deletes every local row the server reports with result 1. It then
 * moves the SyncMaster schedule forward and records a SyncHistory entry. doExport writes the same
 * pending rows to a text file, and the static helpers convert between Cursor rows and
 * UP_RiskAccountability objects through getFromCursor and getContentValue.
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
import com.tormevel.flexlibrary.content.model.upload.riskassesment.UP_RiskAccountability;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.riskassesment.Push_RiskAccounability;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class Helper_UP_RiskAccountability implements Helper_Base {

    public static String TAG = Helper_UP_RiskAccountability.class.getSimpleName();

    /**
     * Success needs a non-null response with getResult() equal to 1, or an empty queue. On failure
     * the history row is still inserted, but the SyncMaster is not saved, so the next run time
     * does not move.
     */
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, final SyncHistory history, final Boolean _cleanSync) throws Exception {
        final UP_RiskAccountability[] items = getPush(context);
        boolean _PROCESS = true;

        if (items == null || items.length == 0) {
            _PROCESS = false;
        }

        SyncPush.Request reqAction = new SyncPush().new Request();

        reqAction.setAction("upload");
        reqAction.setType("up_RiskSupervisors");

        // Starts true so an empty queue counts as a successful run: the schedule advances and
        // history gets result 1 with 0 records.
        boolean __result = true;
        int reqCount = 0;
        if (_PROCESS) {
            __result = false;
            try {
                L.i("PUSH_ACC", "Accountability");

                SyncPush.Files temp_File;
                SyncPush.Files[] requests = new SyncPush.Files[items.length];

                int f = 0;
                for (UP_RiskAccountability item : items) {
                    temp_File = new SyncPush().new Files();
                    temp_File.setData(item.toString());
                    requests[f] = temp_File;
                    f++;
                }

                if (requests.length > 0) {
                    reqAction.setItems(requests);

                    final String jsonRequest = reqAction.toString();

                    final SyncPush.Response syncReponse = util_Network.pushSync(cState, jsonRequest);

                    // Rows are deleted only by the local id the server echoes back. Entries the
                    // server rejects stay queued and are sent again on the next run.
                    if (syncReponse != null && syncReponse.getResult() == 1) {
                        __result = true;

                        if (syncReponse.getFiles() != null) {
                            for (SyncPush.PushResult file : syncReponse.getFiles()) {
                                if (file.getResult() == 1) {
                                    deleteID(context, file.getLocalid());
                                }
                                // Counts every returned entry, rejected ones included, so the
                                // history record count can exceed the number of rows deleted.
                                reqCount++;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Rethrowing skips everything below, so a network exception leaves no history row
                // and no saved sync state.
                throw (e);
            }
        }

        history.setRecords(reqCount);

        // Set on every run, but stored only by saveSync in the success branch below.
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

        if (__result) {
            history.setResult(1);
            sync.setLastsync(System.currentTimeMillis());
            // The next run is due one frequency after now, in the same units as the timestamp.
            // With lastsync T, nextsync becomes T + frequency.
            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
            // Counts successful runs. Starting from 0, run 101 pushes the counter past 100, resets
            // it to 0 and clears this sync's history, so cleanup happens once every 101 successes.
            sync.setReset(sync.getReset() + 1);

            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }

            Helper_Sync.saveSync(context, sync);

            if (reqCount > 0) {
                // When the server returned any entries, the "RR_supervisors" sync is made due
                // immediately.
                Helper_Sync.bulkSetNext(context, new String[]{"RR_supervisors"}, System.currentTimeMillis());
            }
        }

        Helper_SyncHistory.insert(context, history);
    }

    /**
     * Writes one line per pending item's toString text to the file "up_RiskSupervisors" under
     * Flex/Export on external storage. When nothing is pending, no file is touched and any earlier
     * export stays in place.
     */
    public void doExport(Context context, ConnectionState cState, SyncMaster sync) throws Exception {
        final UP_RiskAccountability[] items = getPush(context);
        boolean _PROCESS = true;

        if (items == null || items.length == 0) {
            _PROCESS = false;
        }

        String fileName = "up_RiskSupervisors";
        try {
            if (_PROCESS) {
                String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "/Flex" + "/Export/";

                ArrayList<String> _write = new ArrayList<String>();

                SyncPush.Files temp_File;
                SyncPush.Files[] requests = new SyncPush.Files[items.length];

                int f = 0;

                for (UP_RiskAccountability item : items) {
                    temp_File = new SyncPush().new Files();
                    temp_File.setData(item.toString());
                    requests[f] = temp_File;
                    f++;

                    _write.add(item.toString());
                }

                //WRITE REQUESTS TO FILE
                if (_write.size() > 0) {
                    File dirr = new File(fullPath);
                    // mkdirs creates any missing parent folders of the export path.
                    if (!dirr.exists()) {
                        dirr.mkdirs();
                    }

                    File filename = new File(fullPath, fileName);

                    // Deleting first means the file holds only this run's rows.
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
            throw (e);
        }

    }

    @Override
    public boolean insertList(Context context, ArrayList dataList) {
        return true;
    }

    /**
     * Counts every row in the table, submitted or not, by reading the single count(*) column of
     * the first result row.
     */
    public static int totalCount(Context context) {
        Cursor countCursor = context.getContentResolver().query(Push_RiskAccounability.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
        countCursor.moveToFirst();

        int count = countCursor.getInt(0);

        countCursor.close();
        return count;
    }

    /**
     * Pending rows are those with rrid above '0' and submitted equal to '1', compared as quoted
     * literals. The method returns null only when the provider gives no cursor, and an empty array
     * when nothing matches.
     */
    public static UP_RiskAccountability[] getPush(Context context) {
        String query = "rrid>'0' AND submitted='1'";

        Cursor cursor = context.getContentResolver().query(Push_RiskAccounability.CONTENT_URI, null, query, null, null);

        if (cursor != null) {
            UP_RiskAccountability[] accountabilitys = new UP_RiskAccountability[cursor.getCount()];

            int i = 0;
            // On an empty cursor, moveToFirst leaves isAfterLast true, so the loop is skipped.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                accountabilitys[i] = Helper_UP_RiskAccountability.getFromCursor(cursor);
                i++;
                cursor.moveToNext();
            }

            cursor.close();

            return accountabilitys;
        }

        return null;
    }

    /**
     * Returns every row whose lriskid equals iid, whatever its submitted state, with the same null
     * and empty rules as getPush.
     */
    public static UP_RiskAccountability[] getLocalPush(Context context, int iid) {
        Cursor cursor = context.getContentResolver().query(Push_RiskAccounability.CONTENT_URI, null, "lriskid='" + iid + "'", null, null);

        if (cursor != null) {
            UP_RiskAccountability[] accountabilitys = new UP_RiskAccountability[cursor.getCount()];

            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                accountabilitys[i] = Helper_UP_RiskAccountability.getFromCursor(cursor);
                i++;
                cursor.moveToNext();
            }

            cursor.close();

            return accountabilitys;
        }

        return null;
    }

    /**
     * Maps the cursor's current row by column name. It returns null only when the cursor has no
     * rows, which is how getID and the getFor methods report "not found".
     */
    private static UP_RiskAccountability getFromCursor(Cursor cursor) {
        UP_RiskAccountability item;

        if (cursor.getCount() == 0) {
            item = null;
        } else {
            item = new UP_RiskAccountability();
            item.setLocalid(cursor.getInt(cursor.getColumnIndex("_id")));
            item.setRrid(cursor.getInt(cursor.getColumnIndex("rrid")));
            item.setMasterid(cursor.getInt(cursor.getColumnIndex("masterid")));
            item.setSubmitted(cursor.getInt(cursor.getColumnIndex("submitted")));
            item.setLriskid(cursor.getInt(cursor.getColumnIndex("lriskid")));
        }

        return item;
    }

    /**
     * With FULL true the values include _id, as Update needs. Save passes false so the provider
     * assigns the id.
     */
    private static ContentValues getContentValue(UP_RiskAccountability item, Boolean FULL) {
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
     * Returns the number of rows the provider reports deleted.
     */
    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Push_RiskAccounability.CONTENT_URI, null, null);
    }

    /**
     * Removes every row with this lriskid and returns the delete count.
     */
    public static int deleteLIID(Context context, int ID) {
        String query = "lriskid=" + ID;
        return context.getContentResolver().delete(Push_RiskAccounability.CONTENT_URI, query, null);
    }

    /**
     * Called by doSync once the server confirms a row, so a confirmed item is never pushed twice.
     */
    public static int deleteID(Context context, int ID) {
        String query = "_id=" + ID;
        return context.getContentResolver().delete(Push_RiskAccounability.CONTENT_URI, query, null);
    }

    /**
     * Matches _id against the given string as a single quoted value.
     */
    public static int deleteIDs(Context context, String ID) {
        String query = "_id='" + ID + "'" ;
        return context.getContentResolver().delete(Push_RiskAccounability.CONTENT_URI, query, null);
    }

    /**
     * Returns the provider's Uri for the new row, from which Update reads the id.
     */
    public static Uri Save(Context context, UP_RiskAccountability item) {
        return context.getContentResolver().insert(Push_RiskAccounability.CONTENT_URI, getContentValue(item, false));
    }

    /**
     * A localid above 0 updates that row and returns the count of rows changed. Otherwise the item
     * is inserted and the new id is returned: an insert returning a Uri ending in 17 yields 17. If
     * the insert gives a null Uri, the result stays -1.
     */
    public static int Update(Context context, UP_RiskAccountability item) {
        int i = -1;

        if (item.getLocalid() > 0) {
            L.i("TAG", "Update");
            return context.getContentResolver().update(Push_RiskAccounability.CONTENT_URI, getContentValue(item, true), "_id='" + item.getLocalid() + "'", null);
        } else {
            L.i("TAG", "Save");
            Uri uri = Save(context, item);
            if (uri != null) {
                i = (int) ContentUris.parseId(uri);
            }
        }

        return i;
    }

    /**
     * Issues one delete per id. A repeated id simply deletes 0 rows the second time.
     */
    public static void clearIDS(Context context, ArrayList<Integer> ids) {
        for (int i : ids) {
            deleteID(context, i);
        }
    }

    /**
     * Returns the row with this _id, or null when there is no match or no cursor.
     */
    public static UP_RiskAccountability getID(Context context, int ID) {
        UP_RiskAccountability item;

        String query = "_id='" + ID + "'";
        Cursor cursor = context.getContentResolver().query(Push_RiskAccounability.CONTENT_URI, null, query, null, null);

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
     * Returns all rows with rrid equal to id, with the same null and empty rules as getPush.
     */
    public static UP_RiskAccountability[] getItemsForRiskID(Context context, int id) {
        String query = "rrid='" + id + "' ";
        Cursor cursor = context.getContentResolver().query(Push_RiskAccounability.CONTENT_URI, null, query, null, null);

        if (cursor != null) {
            UP_RiskAccountability[] accountabilitys = new UP_RiskAccountability[cursor.getCount()];

            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                accountabilitys[i] = Helper_UP_RiskAccountability.getFromCursor(cursor);
                i++;
                cursor.moveToNext();
            }

            cursor.close();

            return accountabilitys;
        }

        return null;
    }

    /**
     * Selects by masterid and rrid together. If several rows match, only the first is returned.
     */
    public static UP_RiskAccountability getForMasterid(Context context, int ID, int rid) {
        UP_RiskAccountability item;

        String query = "masterid='" + ID + "'AND rrid='" + rid + "' ";
        Cursor cursor = context.getContentResolver().query(Push_RiskAccounability.CONTENT_URI, null, query, null, null);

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
     * Same as getItemsForRiskID, but matches the lriskid column.
     */
    public static UP_RiskAccountability[] getItemsForLocalRiskID(Context context, int id) {
        String query = "lriskid='" + id + "' ";
        Cursor cursor = context.getContentResolver().query(Push_RiskAccounability.CONTENT_URI, null, query, null, null);

        if (cursor != null) {
            UP_RiskAccountability[] accountabilitys = new UP_RiskAccountability[cursor.getCount()];

            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                accountabilitys[i] = Helper_UP_RiskAccountability.getFromCursor(cursor);
                i++;
                cursor.moveToNext();
            }

            cursor.close();

            return accountabilitys;
        }

        return null;
    }

    /**
     * Selects by masterid and lriskid. It returns the first match, or null when nothing matches.
     */
    public static UP_RiskAccountability getForLocalMasterid(Context context, int ID, int lrid) {
        UP_RiskAccountability item;

        String query = "masterid='" + ID + "'AND lriskid='" + lrid + "' ";
        Cursor cursor = context.getContentResolver().query(Push_RiskAccounability.CONTENT_URI, null, query, null, null);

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

/*
 * Moves locally stored risk-equipment rows (riskid, eqid, lriskid, keyed by _id) through a content
 * provider. doSync reads the pushable rows with getPush and sends each row's toString text in one
 * upload request. It then deletes every row the server accepts and records the outcome on the
 * SyncMaster and SyncHistory passed in. doExport writes the same rows as text lines to a file
 * instead. The remaining static methods read, insert, update and delete rows, with column mapping
 * done in getFromCursor and getContentValue.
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
import com.tormevel.flexlibrary.content.model.upload.riskassesment.UP_Risk_EQ_Applicable;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.riskassesment.Push_Risk_EQ_Applicable;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Objects;

public class Helper_UP_RiskEquipmentApplicable implements Helper_Base {
    public static String TAG = Helper_UP_RiskEquipmentApplicable.class.getSimpleName();

    /**
     * With no pushable rows, __result stays true and reqCount stays 0. The sync is then still
     * logged as successful and its schedule advanced without any network call.
     */
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
        UP_Risk_EQ_Applicable[] items = getPush(context);
        boolean _PROCESS = true;
        if (items == null || items.length == 0) {
            _PROCESS = false;
        }
        // The request is tagged with action "upload" and type "up_RiskEQ". Each row becomes one
        // Files entry whose data is the row's toString text.
        SyncPush.Request reqAction = Objects.requireNonNull(new SyncPush()).new Request();
        reqAction.setAction("upload");
        reqAction.setType("up_RiskEQ");
        boolean __result = true;
        int reqCount = 0;
        if (_PROCESS) {
            // Once there is data, success depends only on the server answering with result 1. A
            // null response or any other result leaves __result false, so history is stored
            // without result 1 and the schedule is not moved.
            __result = false;
            try {
                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int f = 0;
                for (UP_Risk_EQ_Applicable item : items) {
                    SyncPush.Files temp_File = Objects.requireNonNull(new SyncPush()).new Files();
                    temp_File.setData(item.toString());
                    requests[f] = temp_File;
                    f++;
                }
                if (requests.length > 0) {
                    reqAction.setItems(requests);
                    final String jsonRequest = reqAction.toString();
                    // Exceptions from the push reach the caller through the rethrow below, so in
                    // that case neither the sync nor the history is saved.
                    SyncPush.Response syncReponse = util_Network.pushSync(cState, jsonRequest);
                    if (syncReponse != null && syncReponse.getResult() == 1) {
                        __result = true;
                        // reqCount counts the entries the server returns, not the rows sent. Only
                        // accepted rows are deleted.
                        for (SyncPush.PushResult pushResult : syncReponse.getFiles()) {
                            if (pushResult.getResult() == 1) {
                                // The id comes from the server's entry, so rows the server rejects
                                // stay in the table and are sent again next time.
                                deleteID(context, pushResult.getLocalid());
                            }
                            reqCount++;
                        }
                    }
                }
            } catch (Exception e) {
                throw e;
            }
        }
        // The record count is the number of server entries, accepted or not, and is 0 when nothing
        // was sent.
        history.setRecords(reqCount);
        // The search name is set from the display name whether or not the push succeeded.
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        if (__result) {
            history.setResult(1);
            sync.setLastsync(System.currentTimeMillis());
            // With frequency 60000, the next sync is due 60000 ms after now.
            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
            // The counter grows on each successful sync. At 100 it becomes 101, is reset to 0, and
            // the history for this sync name is cleaned.
            sync.setReset(sync.getReset() + 1);
            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            Helper_Sync.saveSync(context, sync);
            // Only when the server returned at least one entry is the "RR_Links" sync made due
            // now.
            if (reqCount > 0) {
                Helper_Sync.bulkSetNext(context, new String[]{"RR_Links"}, System.currentTimeMillis());
            }
        }
        // History is inserted after both successful and unsuccessful pushes.
        Helper_SyncHistory.insert(context, history);
    }

    /**
     * With no rows, nothing is written and any earlier export file is left in place. File errors
     * propagate to the caller.
     */
    public void doExport(Context context, ConnectionState cState, SyncMaster sync) throws Exception {
        UP_Risk_EQ_Applicable[] items = getPush(context);
        boolean _PROCESS = true;
        if (items == null || items.length == 0) {
            _PROCESS = false;
        }
        final String fileName="up_RiskEQ";
        try {
            if (_PROCESS) {
                String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "/Flex" + "/Export/";
                ArrayList<String> _write = new ArrayList<>();
                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int f = 0;
                for (UP_Risk_EQ_Applicable item : items) {
                    SyncPush.Files temp_File = Objects.requireNonNull(new SyncPush()).new Files();
                    temp_File.setData(item.toString());
                    requests[f] = temp_File;
                    f++;
                    _write.add(item.toString());
                }
                if (_write.size() > 0) {
                    File dirr = new File(fullPath);
                    if (!dirr.exists()) dirr.mkdirs();
                    File filename = new File(fullPath, fileName);
                    // Deleting first means the file holds only this export.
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
                        out.close();
                    }

                }
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Stores nothing and returns true for any list.
     */
    @Override
    public boolean insertList(Context context, ArrayList dataList) {
        return true;
    }

    /**
     * Counts every row in the table, including those getPush would skip. The cursor is used
     * without a null check.
     */
    public static int totalCount(Context context) {
        int count;
        Cursor countCursor = context.getContentResolver().query(Push_Risk_EQ_Applicable.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
        countCursor.moveToFirst();
        count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    /**
     * Returns null if the provider gives no cursor, and an empty array if no row matches. Only
     * rows whose riskid compares greater than '0' are included.
     */
    public static UP_Risk_EQ_Applicable[] getPush(Context context) {
        UP_Risk_EQ_Applicable[] items = null;
        final String query = "riskid>'0' ";
        Cursor cursor = context.getContentResolver().query(Push_Risk_EQ_Applicable.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            items = new UP_Risk_EQ_Applicable[cursor.getCount()];
            int i = 0;
            // On an empty cursor isAfterLast is true after moveToFirst, so the loop body never
            // runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                items[i] = getFromCursor(cursor);
                i++;
                cursor.moveToNext();
            }
            cursor.close();
        }
        return items;
    }

    /**
     * Selects by local risk id, giving the same rows as getItemsLocalForRiskID.
     */
    public static UP_Risk_EQ_Applicable[] getLocalPush(Context context,int iid) {
        UP_Risk_EQ_Applicable[] items = null;
        final String query = "lriskid='"+iid+"'";
        Cursor cursor = context.getContentResolver().query(Push_Risk_EQ_Applicable.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            items = new UP_Risk_EQ_Applicable[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                items[i] = getFromCursor(cursor);
                i++;
                cursor.moveToNext();
            }
            cursor.close();
        }
        return items;
    }
    /**
     * Reads the cursor's current row. It returns null on an empty cursor, which is how getID,
     * getForEid and getForLocalEid report no match.
     */
    private static UP_Risk_EQ_Applicable getFromCursor(final Cursor cursor) {
        if (cursor.getCount() == 0) return null;
        final UP_Risk_EQ_Applicable item = new UP_Risk_EQ_Applicable();
        item.setLocalid(cursor.getInt(cursor.getColumnIndex("_id")));
        item.setRiskid(cursor.getInt(cursor.getColumnIndex("riskid")));
        item.setEqid(cursor.getInt(cursor.getColumnIndex("eqid")));
        item.setLriskid(cursor.getInt(cursor.getColumnIndex("lriskid")));
        return item;
    }

    /**
     * FULL adds _id: Save passes false so the provider assigns the id, while Update passes true to
     * keep the existing one.
     */
    private static ContentValues getContentValue(UP_Risk_EQ_Applicable item, Boolean FULL) {
        ContentValues values = new ContentValues();
         if (FULL)
            values.put("_id", item.getLocalid());
        values.put("riskid", item.getRiskid());
        values.put("eqid", item.getEqid());
        values.put("lriskid", item.getLriskid());
        return values;
    }

    /**
     * Returns the number of rows the provider reports deleted.
     */
    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Push_Risk_EQ_Applicable.CONTENT_URI, null, null);
    }

    /**
     * Removes every row linked to the given local risk id.
     */
    public static int deleteLIID(Context context, int ID) {
        final String query = "lriskid=" + ID;
        return context.getContentResolver().delete(Push_Risk_EQ_Applicable.CONTENT_URI, query, null);
    }

    public static int deleteID(Context context, int ID) {
        final String query = "_id="+ID;
        return context.getContentResolver().delete(Push_Risk_EQ_Applicable.CONTENT_URI, query, null);
    }

    /**
     * The id arrives as a string and is bound as a selection argument rather than joined into the
     * query.
     */
    public static int deleteIDs(Context context, String ID) {
        final String query = "_id=?";
        return context.getContentResolver().delete(Push_Risk_EQ_Applicable.CONTENT_URI, query, new String[]{ID});
    }
    /**
     * Returns the new row's Uri, or whatever null the provider gives on failure.
     */
    public static Uri Save(Context context, UP_Risk_EQ_Applicable item) {
        return context.getContentResolver().insert(Push_Risk_EQ_Applicable.CONTENT_URI, getContentValue(item,false));
    }

    /**
     * The return value means different things by branch. For an existing row (localid > 0) it is
     * the count of rows updated. For a new row it is the new id parsed from the inserted Uri, so a
     * Uri ending in /7 yields 7; -1 means the insert returned no Uri.
     */
    public static int Update(Context context, UP_Risk_EQ_Applicable item) {

        int update;
        if (item.getLocalid() > 0) {
            L.i("TAG", "Update");
            update = context.getContentResolver()
                    .update(Push_Risk_EQ_Applicable.CONTENT_URI, getContentValue(item,true), "_id='" + item.getLocalid() + "'", null);
        } else {
            L.i("TAG", "Save");
            Uri i = Save(context, item);
            update = i != null ? (int) ContentUris.parseId(i) : -1;
        }
        return update;
    }

    /**
     * Issues one delete per id; an id with no matching row changes nothing.
     */
    public static void clearIDS(Context context, ArrayList<Integer> ids) {
        for (int i : ids) {
            deleteID(context, i);
        }
    }
    /**
     * Returns null when the cursor is empty or the provider returns no cursor.
     */
    public static UP_Risk_EQ_Applicable getID(Context context, int ID) {
        UP_Risk_EQ_Applicable item = null;
        final String query = "_id='"+ID+"'";
        Cursor cursor = context.getContentResolver().query(Push_Risk_EQ_Applicable.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            item = getFromCursor(cursor);
            cursor.close();
        }
        return item;
    }

    /**
     * Matches on the server risk id, unlike getItemsLocalForRiskID below, which matches the local
     * one.
     */
    public static UP_Risk_EQ_Applicable[] getItemsForRiskID(Context context, int id) {
        UP_Risk_EQ_Applicable[] items = null;
        final String query = "riskid='"+id+"' ";
        Cursor cursor = context.getContentResolver().query(Push_Risk_EQ_Applicable.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            items = new UP_Risk_EQ_Applicable[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                items[i] = getFromCursor(cursor);
                i++;
                cursor.moveToNext();
            }
            cursor.close();
        }
        return items;
    }

    public static UP_Risk_EQ_Applicable[] getItemsLocalForRiskID(Context context, int id) {
        UP_Risk_EQ_Applicable[] items = null;
        final String query = "lriskid='"+id+"' ";
        Cursor cursor = context.getContentResolver().query(Push_Risk_EQ_Applicable.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            items = new UP_Risk_EQ_Applicable[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                items[i] = getFromCursor(cursor);
                i++;
                cursor.moveToNext();
            }
            cursor.close();
        }
        return items;
    }

    /**
     * Returns the first row matching both equipment id and risk id, or null if none. Any further
     * matches are ignored.
     */
    public static UP_Risk_EQ_Applicable getForEid(Context context, int ID,int rid) {
        UP_Risk_EQ_Applicable item = null;
        final String query = "eqid='"+ID+"'AND riskid='"+rid+"' ";
        Cursor cursor = context.getContentResolver().query(Push_Risk_EQ_Applicable.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            item = getFromCursor(cursor);
            cursor.close();
        }
        return item;
    }
    /**
     * Same lookup as getForEid but keyed on the local risk id.
     */
    public static UP_Risk_EQ_Applicable getForLocalEid(Context context, int ID,int lrid) {
        UP_Risk_EQ_Applicable item = null;
        final String query = "eqid='"+ID+"'AND lriskid='"+lrid+"' ";
        Cursor cursor = context.getContentResolver().query(Push_Risk_EQ_Applicable.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            item = getFromCursor(cursor);
            cursor.close();
        }
        return item;
    }
}

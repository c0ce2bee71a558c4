/*
 * Keeps the local Push_ST_GroupSection table of sections for an aid and uploads it to the server.
 * doSync follows the same path as the answer helper: getPush reads rows with a set sid, sends each
 * as its toString text in one request of type up_sg_section, deletes accepted rows by local id,
 * and updates the SyncMaster and SyncHistory. The aid overload of getPush also fills each section
 * with its answers from Helper_UP_ST_Answer, sorted by display order, while the other readers
 * return bare sections. Rows are mapped to objects in getFromCursor and back in getContentValue.
 */
package com.tormevel.flexlibrary.content.helper.upload.stock;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.stock.UP_ST_GroupSection;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.stock.Push_ST_GroupSection;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;

import java.util.ArrayList;
import java.util.Objects;

public class Helper_UP_ST_GroupSection implements Helper_Base {
    public static String TAG = Helper_UP_ST_GroupSection.class.getSimpleName();

    /**
     * Pushes all pending sections in one request. An empty or null read still counts as a success
     * with 0 records. A null response, or one whose result is not 1, leaves __result false, so
     * timing is not saved and history lacks result 1.
     */
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
        // This overload loads no answers, so the sections are serialised without calling
        // Helper_UP_ST_Answer.
        UP_ST_GroupSection[] items = getPush(context);
        boolean _PROCESS = !(items == null || items.length == 0);
        SyncPush syncPush = new SyncPush();
        SyncPush.Request reqAction = syncPush.new Request();
        reqAction.setAction("upload");
        reqAction.setType("up_sg_section");
        boolean __result = true;
        int reqCount = 0;
        if (_PROCESS) {
            __result = false;
            try {
                SyncPush tempSync = null;
                SyncPush.Files temp_File;
                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int f = 0;
                for (UP_ST_GroupSection item : items) {
                    tempSync = new SyncPush();
                    // Files is an inner class of SyncPush, so each one needs its own enclosing
                    // SyncPush instance.
                    temp_File = Objects.requireNonNull(tempSync).new Files();
                    temp_File.setData(item.toString());
                    requests[f] = temp_File;
                    f++;
                }
                if (requests.length > 0) {
                    reqAction.setItems(requests);
                    String jsonRequest = reqAction.toString();
                    SyncPush.Response syncReponse = util_Network.pushSync(cState, jsonRequest);
                    if (syncReponse != null && syncReponse.getResult() == 1) {
                        __result = true;
                        // Only files whose result is 1 are deleted locally, but reqCount counts
                        // every returned file.
                        for (SyncPush.PushResult file : syncReponse.getFiles()) {
                            if (file.getResult() == 1) {
                                deleteID(context, file.getLocalid());
                            }
                            reqCount++;
                        }
                    }
                }
            } catch (Exception e) {
                // Rethrowing skips the bookkeeping below, so a run that throws writes no history.
                throw e;
            }
        }
        history.setRecords(reqCount);
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        if (__result) {
            history.setResult(1);
            sync.setLastsync(System.currentTimeMillis());
            // The next sync is now plus the frequency, on the same millisecond clock as lastsync.
            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
            // reset counts successful runs; the 101st success takes it to 101, which sets it to 0
            // and trims this sync's history.
            sync.setReset(sync.getReset() + 1);
            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            Helper_Sync.saveSync(context, sync);
        }
        // History is written on success and on a failed response alike.
        Helper_SyncHistory.insert(context, history);
    }

    @Override
    public boolean insertList(Context context, ArrayList dataList) {
        insertTransferList(context, (UP_ST_GroupSection[]) dataList.toArray(new UP_ST_GroupSection[dataList.size()]));
        return true;
    }

    /**
     * count(*) is the sole projected column, so the total sits in column 0 of the first row.
     */
    public static int totalCount(Context context) {
        Cursor countCursor = context.getContentResolver().query(Push_ST_GroupSection.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    /**
     * Bulk-inserts sections with their local _id kept, matching the ids the server echoes back to
     * deleteID. An empty array returns before any resolver call.
     */
    public static void insertTransferList(Context context, UP_ST_GroupSection[] transferList) {
        if (transferList.length == 0) {
            return;
        }
        ContentValues temp;
        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        for (UP_ST_GroupSection section : transferList) {
            temp = getContentValue(section, true);
            values.add(temp);
        }
        context.getContentResolver().bulkInsert(Push_ST_GroupSection.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
    }

    /**
     * Returns the sections of one aid, each with its answers attached. This costs one extra query
     * per section: 10 sections mean 11 queries in all.
     */
    public static UP_ST_GroupSection[] getPush(Context context, int aid) {
        String query = "aid='" + aid + "'";
        Cursor cursor = context.getContentResolver().query(Push_ST_GroupSection.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            UP_ST_GroupSection[] infoList = new UP_ST_GroupSection[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                UP_ST_GroupSection ii = getFromCursor(cursor);
                // Answers are matched by aid and this section's sid across all parents, and come
                // back sorted by display order.
                ii.setAnswers(Helper_UP_ST_Answer.getPush(context,aid,ii.getSid()));
                infoList[i] = ii;
                i++;
                cursor.moveToNext();
            }
            cursor.close();
            return infoList;
        }
        return null;
    }

    /**
     * Returns the rows to upload, without answers attached.
     */
    public static UP_ST_GroupSection[] getPush(Context context) {
        // Bare column as selection: rows whose sid is set (non-zero)
        String query = "sid";
        Cursor cursor = context.getContentResolver().query(Push_ST_GroupSection.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            UP_ST_GroupSection[] infoList = new UP_ST_GroupSection[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                UP_ST_GroupSection ii = getFromCursor(cursor);
                infoList[i] = ii;
                i++;
                cursor.moveToNext();
            }
            cursor.close();
            return infoList;
        }
        return null;
    }

    /**
     * Returns the row with this local _id, or null when none matches, because getFromCursor checks
     * for an empty cursor.
     */
    public static UP_ST_GroupSection getID(Context context, int liid) {
        UP_ST_GroupSection history = null;
        String query = "_id='" + liid + "'";
        Cursor cursor = context.getContentResolver().query(Push_ST_GroupSection.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            history = getFromCursor(cursor);
            cursor.close();
        }
        return history;
    }
    /**
     * Returns all sections of one aid without their answers, in provider order.
     */
    public static UP_ST_GroupSection[] getAll(Context context, int aid) {
        String query = "aid='" + aid + "' ";
        Cursor cursor = context.getContentResolver().query(Push_ST_GroupSection.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            UP_ST_GroupSection[] infoList = new UP_ST_GroupSection[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                UP_ST_GroupSection ii = getFromCursor(cursor);
                infoList[i] = ii;
                i++;
                cursor.moveToNext();
            }
            cursor.close();
            return infoList;
        }
        return null;
    }

    /**
     * Returns the sections of this aid whose included value is greater than 0.
     */
    public static UP_ST_GroupSection[] getIncluded(Context context, int aid) {
        String query = "aid='" + aid + "' AND included>'0'";
        Cursor cursor = context.getContentResolver().query(Push_ST_GroupSection.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            UP_ST_GroupSection[] infoList = new UP_ST_GroupSection[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                UP_ST_GroupSection ii = getFromCursor(cursor);
                infoList[i] = ii;
                i++;
                cursor.moveToNext();
            }
            cursor.close();
            return infoList;
        }
        return null;
    }

    /**
     * The sids go unquoted into the IN list, so each one must be a valid SQL literal such as a
     * number. The String[] from Helper_UP_ST_Answer.getInspectionValidated has this form.
     */
    public static UP_ST_GroupSection[] getSections(Context context, int aid,String[] sids) {
        String query = "aid='" + aid + "' AND sid in (" + util_String.implode(", ",sids)+")";
        L.i("IA",query);
        Cursor cursor = context.getContentResolver().query(Push_ST_GroupSection.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            UP_ST_GroupSection[] infoList = new UP_ST_GroupSection[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                UP_ST_GroupSection ii = getFromCursor(cursor);
                infoList[i] = ii;
                i++;
                cursor.moveToNext();
            }
            cursor.close();
            return infoList;
        }
        return null;
    }

    /**
     * Returns the first included section of this aid, or null when there is none.
     */
    public static UP_ST_GroupSection getIncluded_First(Context context, int aid) {
        UP_ST_GroupSection history = null;
        String query = "aid='" + aid + "' AND included>'0'";
        Cursor cursor = context.getContentResolver().query(Push_ST_GroupSection.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            history = getFromCursor(cursor);
            cursor.close();
        }
        return history;
    }

    /**
     * Reads the row at the cursor's current position. An empty cursor gives null, which is how
     * getID and getIncluded_First report no match. Column do fills displayorder.
     */
    private static UP_ST_GroupSection getFromCursor(Cursor cursor) {
        UP_ST_GroupSection history = null;
        if (cursor.getCount() == 0) {
            history = null;
        } else {
            history = new UP_ST_GroupSection();
            history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
            history.setAid(cursor.getInt(cursor.getColumnIndex("aid")));
            history.setSid(cursor.getInt(cursor.getColumnIndex("sid")));
            history.setDisplayorder(cursor.getInt(cursor.getColumnIndex("do")));
            history.setIncluded(cursor.getInt(cursor.getColumnIndex("included")));
        }
        return history;
    }

    /**
     * With _FULL true, the local _id is written as well, for bulk import. Save and Update pass
     * false, so the provider assigns _id and updates leave the key alone.
     */
    private static ContentValues getContentValue(UP_ST_GroupSection item, boolean _FULL) {
        ContentValues values = new ContentValues();
        if (_FULL) {
            values.put("_id", item.getLocalId());
        }
        values.put("aid",item.getAid());
        values.put("sid",item.getSid());
        values.put("do",item.getDisplayorder());
        values.put("included",item.getIncluded());
        return values;
    }

    public static int deleteAllRows(Context context) {
        int returnVar = context.getContentResolver().delete(Push_ST_GroupSection.CONTENT_URI, null, null);
        return returnVar;
    }

    /**
     * Deletes every section whose _id is not in ids, across all aids. For example, ids {"3", "8"}
     * leaves only rows 3 and 8 in the table. The ids go into the list unquoted.
     */
    public static int deleteExceptIDS(Context context,ArrayList<String> ids) {
        int returnVar = 0;
        String query ="_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
        returnVar = context.getContentResolver().delete(Push_ST_GroupSection.CONTENT_URI, query, null);
        return returnVar;
    }

    /**
     * Deletes the single section with this local _id; doSync calls it for each upload the server
     * accepts.
     */
    public static int deleteID(Context context, int ID) {
        int returnVar = context.getContentResolver().delete(Push_ST_GroupSection.CONTENT_URI, "_id=" + ID, null);
        return returnVar;
    }

    /**
     * Deletes every section of one aid and returns the count of removed rows.
     */
    public static int deleteAID(Context context, int ID) {
        int returnVar = context.getContentResolver().delete(Push_ST_GroupSection.CONTENT_URI, "aid=" + ID, null);
        return returnVar;
    }

    /**
     * Inserts a new section without _id and returns the Uri the resolver gives back.
     */
    public static Uri Save(Context context, UP_ST_GroupSection item) {
        Uri returnVar = context.getContentResolver().insert(Push_ST_GroupSection.CONTENT_URI, getContentValue(item,false));
        return returnVar;
    }

    /**
     * Selects the row by the item's local id and overwrites aid, sid, do and included from the
     * item.
     */
    public static int Update(Context context, UP_ST_GroupSection item) {
        int returnVar = context.getContentResolver().update(Push_ST_GroupSection.CONTENT_URI, getContentValue(item,false), "_id='" + item.getLocalId() + "'", null);
        return returnVar;
    }
}

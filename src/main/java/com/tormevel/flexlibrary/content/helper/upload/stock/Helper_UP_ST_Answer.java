/*
 * Keeps a local content-provider table of stock answers and uploads it to the server. doSync reads
 * every row with a set aid through getPush and sends each one as its toString text in a single
 * SyncPush request of type up_st_answer. After a successful push, each row the server reports as
 * accepted is deleted by its returned local id, and the SyncMaster timing and a SyncHistory entry
 * are updated. The other static methods query, insert, update and delete on the same
 * Push_ST_Answer URI. All of them convert rows through getFromCursor and getContentValue, so the
 * column names live in those two places.
 */
package com.tormevel.flexlibrary.content.helper.upload.stock;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.stock.UP_ST_Answer;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.stock.Push_ST_Answer;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.util.ArrayList;
import java.util.Objects;

public class Helper_UP_ST_Answer implements Helper_Base {
    public static String TAG = Helper_UP_ST_Answer.class.getSimpleName();

    /**
     * Pushes all pending answers in one request. With nothing to send, __result stays true, so an
     * empty run still counts as a success with 0 records. On a response whose result is 1, each
     * returned file whose own result is 1 has its local row deleted; the other rows stay for the
     * next run. A null response, or one whose result is not 1, leaves __result false, so the
     * timing is not saved and history is stored without result 1.
     */
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
        UP_ST_Answer[] items = getPush(context);
        // getPush returns null when the provider gives no cursor, so null and empty both mean
        // there is nothing to upload.
        boolean _PROCESS = !(items == null || items.length == 0);
        SyncPush syncPush = new SyncPush();
        SyncPush.Request reqAction = syncPush.new Request();
        reqAction.setAction("upload");
        reqAction.setType("up_st_answer");
        boolean __result = true;
        int reqCount = 0;
        if (_PROCESS) {
            __result = false;
            try {
                SyncPush tempSync = null;
                SyncPush.Files temp_File;
                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int f = 0;
                for (UP_ST_Answer item : items) {
                    tempSync = new SyncPush();
                    // Files is an inner class of SyncPush, so each instance needs an enclosing
                    // SyncPush object, and a fresh one is made for every item.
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
                        // reqCount counts every file the server returns, accepted or not, and that
                        // count becomes the history record count.
                        for (SyncPush.PushResult file : syncReponse.getFiles()) {
                            if (file.getResult() == 1) {
                                // The server echoes the local _id of each uploaded row; deleting
                                // that row keeps it out of the next getPush.
                                deleteID(context, file.getLocalid());
                            }
                            reqCount++;
                        }
                    }
                }
            } catch (Exception e) {
                // Rethrowing skips all the bookkeeping below, so a push that throws leaves no
                // history row and no sync update.
                throw e;
            }
        }
        history.setRecords(reqCount);
        // The search name is refreshed on every run, but it is persisted only when saveSync runs
        // after a success.
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        if (__result) {
            history.setResult(1);
            sync.setLastsync(System.currentTimeMillis());
            // The next run is now plus the frequency: a frequency of 60000 schedules it 60000
            // later on the millisecond clock.
            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
            // reset counts successful runs; starting from 0, the 101st success raises it to 101,
            // which sets it back to 0 and trims this sync's history.
            sync.setReset(sync.getReset() + 1);
            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            Helper_Sync.saveSync(context, sync);
        }
        // History is written whether or not the push succeeded.
        Helper_SyncHistory.insert(context, history);
    }

    @Override
    public boolean insertList(Context context, ArrayList dataList) {
        insertTransferList(context, (UP_ST_Answer[]) dataList.toArray(new UP_ST_Answer[dataList.size()]));
        return true;
    }

    /**
     * Bulk-inserts the rows with their local _id kept, so the ids match what getPush and deleteID
     * use later. An empty array returns before the resolver is touched.
     */
    public static void insertTransferList(Context context, UP_ST_Answer[] transferList) {
        if (transferList.length == 0) {
            return;
        }
        ContentValues temp;
        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        for (UP_ST_Answer answer : transferList) {
            temp = getContentValue(answer, true);
            values.add(temp);
        }
        context.getContentResolver().bulkInsert(Push_ST_Answer.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
    }

    public static int totalCount(Context context) {
        // count(*) is the only projected column, so the total is read from column 0 of the first
        // row.
        Cursor countCursor = context.getContentResolver().query(Push_ST_Answer.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    public static UP_ST_Answer[] getPush(Context context) {
        // Bare column as selection: rows whose aid is set (non-zero)
        String query = "aid";
        Cursor cursor = context.getContentResolver().query(Push_ST_Answer.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            UP_ST_Answer[] infoList = new UP_ST_Answer[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                UP_ST_Answer ii = getFromCursor(cursor);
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
     * Returns the answers of one section under one parent, sorted by the do column, which
     * getFromCursor reads as displayorder.
     */
    public static UP_ST_Answer[] getPush(Context context, int aid,int sid,int parentid) {
        String query = "aid='" + aid + "' AND sid='" + sid + "' AND parentid='" + parentid + "'";
        Cursor cursor = context.getContentResolver().query(Push_ST_Answer.CONTENT_URI, null, query, null, "do ASC");
        if (cursor != null) {
            UP_ST_Answer[] infoList = new UP_ST_Answer[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                UP_ST_Answer ii = getFromCursor(cursor);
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
     * Returns all answers of a section whatever their parent, in display order;
     * Helper_UP_ST_GroupSection uses it to fill each section.
     */
    public static UP_ST_Answer[] getPush(Context context, int aid,int sid) {
        String query = "aid='" + aid + "' AND sid='" + sid + "'";
        Cursor cursor = context.getContentResolver().query(Push_ST_Answer.CONTENT_URI, null, query, null, "do ASC");
        if (cursor != null) {
            UP_ST_Answer[] infoList = new UP_ST_Answer[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                UP_ST_Answer ii = getFromCursor(cursor);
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
     * Returns the row with this local _id, or null when none matches, because getFromCursor
     * returns null for an empty cursor.
     */
    public static UP_ST_Answer getID(Context context, int liid) {
        UP_ST_Answer history = null;
        String query = "_id='" + liid + "'";
        Cursor cursor = context.getContentResolver().query(Push_ST_Answer.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            history = getFromCursor(cursor);
            cursor.close();
        }
        return history;
    }


    /**
     * Returns the first row for this aid and qid, or null; any further matches are ignored.
     */
    public static UP_ST_Answer getStockQuestion(Context context, int aid,int qid) {
        UP_ST_Answer history = null;
        String query = "aid='" + aid + "' AND qid='" + qid + "'";
        Cursor cursor = context.getContentResolver().query(Push_ST_Answer.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            history = getFromCursor(cursor);
            cursor.close();
        }
        return history;
    }

    public static UP_ST_Answer[] getAll(Context context, int aid) {
        String query = "aid='" + aid + "' ";
        Cursor cursor = context.getContentResolver().query(Push_ST_Answer.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            UP_ST_Answer[] infoList = new UP_ST_Answer[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                UP_ST_Answer ii = getFromCursor(cursor);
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
     * Returns the sid text of each answer of this aid whose answer is 0, one entry per row, so a
     * section with several such answers appears several times. An empty array means none matched.
     */
    public static String[] getInspectionValidated(Context context, int aid) {
        String query = "aid='" + aid + "' AND answer='0'";
        L.i("ST",query);
        Cursor cursor = context.getContentResolver().query(Push_ST_Answer.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            String[] infoList = new String[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                infoList[i] = cursor.getString(cursor.getColumnIndex("sid"));
                i++;
                cursor.moveToNext();
            }
            cursor.close();
            return infoList;
        }
        return null;
    }

    /**
     * Returns the answers of this aid whose wo_owner column is not null.
     */
    public static UP_ST_Answer[] getCorrectiveAction(Context context, int aid) {
        String query = "aid='" + aid + "' AND wo_owner is not null";
        Cursor cursor = context.getContentResolver().query(Push_ST_Answer.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            UP_ST_Answer[] infoList = new UP_ST_Answer[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                UP_ST_Answer ii = getFromCursor(cursor);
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
     * Reads the row at the cursor's current position, so callers must move the cursor there first.
     * An empty cursor gives null rather than a read on a missing row. Column do fills
     * displayorder, and schildTrigger fills childTrigger.
     */
    private static UP_ST_Answer getFromCursor(Cursor cursor) {
        UP_ST_Answer history = null;
        if (cursor.getCount() == 0) {
            history = null;
        } else {
            history = new UP_ST_Answer();
            history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
            history.setAid(cursor.getInt(cursor.getColumnIndex("aid")));
            history.setSid(cursor.getInt(cursor.getColumnIndex("sid")));
            history.setQid(cursor.getInt(cursor.getColumnIndex("qid")));
            history.setDisplayorder(cursor.getInt(cursor.getColumnIndex("do")));
            history.setSpecial(cursor.getString(cursor.getColumnIndex("special")));
            history.setAnswer(cursor.getInt(cursor.getColumnIndex("answer")));
            history.setComment(cursor.getString(cursor.getColumnIndex("comment")));
            history.setWo_owner(cursor.getInt(cursor.getColumnIndex("wo_owner")));
            history.setParentid(cursor.getInt(cursor.getColumnIndex("parentid")));
            history.setHasChildren(cursor.getInt(cursor.getColumnIndex("hasChildren")));
            history.setChildTrigger(cursor.getInt(cursor.getColumnIndex("schildTrigger")));
        }
        return history;
    }

    /**
     * With _FULL true, the local _id is written too, as bulk import needs. Save and Update pass
     * false, so the provider assigns _id on insert and the key is not rewritten on update.
     */
    private static ContentValues getContentValue(UP_ST_Answer item, boolean _FULL) {
        ContentValues values = new ContentValues();
        if (_FULL) {
            values.put("_id", item.getLocalId());
        }
        values.put("aid",item.getAid());
        values.put("sid",item.getSid());
        values.put("qid",item.getQid());
        values.put("do",item.getDisplayorder());
        values.put("special",item.getSpecial());
        values.put("answer",item.getAnswer());
        values.put("comment",item.getComment());
        values.put("wo_owner",item.getWo_owner());
        values.put("parentid",item.getParentid());
        values.put("hasChildren",item.getHasChildren());
        values.put("schildTrigger",item.getChildTrigger());
        return values;
    }

    public static int deleteAllRows(Context context) {
        int returnVar = context.getContentResolver().delete(Push_ST_Answer.CONTENT_URI, null, null);
        return returnVar;
    }

    public static int deleteID(Context context, int ID) {
        int returnVar = context.getContentResolver().delete(Push_ST_Answer.CONTENT_URI, "_id=" + ID, null);
        return returnVar;
    }

    /**
     * Deletes every answer of one aid and returns the resolver's count of removed rows.
     */
    public static int deleteAID(Context context, int ID) {
        int returnVar = context.getContentResolver().delete(Push_ST_Answer.CONTENT_URI, "aid=" + ID, null);
        return returnVar;
    }

    /**
     * Deletes all answers whose parentid equals ID.
     */
    public static int deleteParent(Context context, int ID) {
        int returnVar = context.getContentResolver().delete(Push_ST_Answer.CONTENT_URI, "parentid=" + ID, null);
        return returnVar;
    }
    /**
     * Inserts a new row without _id and returns the Uri the resolver gives back for it.
     */
    public static Uri Save(Context context, UP_ST_Answer item) {
        Uri returnVar = context.getContentResolver().insert(Push_ST_Answer.CONTENT_URI, getContentValue(item,false));
        return returnVar;
    }

    /**
     * Selects the row by the item's local id and overwrites every other column from the item.
     */
    public static int Update(Context context, UP_ST_Answer item) {
        int returnVar = context.getContentResolver().update(Push_ST_Answer.CONTENT_URI, getContentValue(item,false), "_id='" + item.getLocalId() + "'", null);
        return returnVar;
    }
}

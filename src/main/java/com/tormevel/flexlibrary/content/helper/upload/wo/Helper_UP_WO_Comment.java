/*
 * Keeps a local table of work-order comments behind the Push_WO_Comment content provider and
 * uploads the submitted ones to the server. doSync reads rows through getPush and sends them in
 * one upload request of type WO_Comment. It then deletes the rows the server accepts and records
 * the outcome in the sync master and history. doExport writes the same rows as text lines to a
 * file instead of sending them. The static helpers convert between cursor rows and UP_WO_comment
 * through getFromCursor and getContentValue, and look rows up by local id, by server or local
 * work-order id, and as unsent drafts.
 */
package com.tormevel.flexlibrary.content.helper.upload.wo;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.wo.UP_WO_comment;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.wo.Push_WO_Comment;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class Helper_UP_WO_Comment implements Helper_Base{
    public static String TAG = Helper_UP_WO_Comment.class.getSimpleName();

    /**
     * Builds one upload request from every row getPush returns and posts it with
     * util_Network.pushSync. With no rows the run still counts as a success: the flag stays true,
     * zero records are logged, and the sync master is saved with new times. An exception from the
     * network or the provider reaches the caller before the history row is inserted. _cleanSync is
     * not read here.
     */
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {

        UP_WO_comment[] items = Helper_UP_WO_Comment.getPush(context);
        boolean _PROCESS = true;
        if (items == null || items.length == 0) {
            _PROCESS = false;
        }

        SyncPush.Request reqAction = new SyncPush().new Request();
        reqAction.setAction("upload");
        reqAction.setType("WO_Comment");

        boolean __result = true;
        int reqCount = 0;
        if (_PROCESS) {
            // Once there is work, success depends on a server response with result 1. A null
            // response or any other result leaves the flag false, so the sync master is not saved
            // and the history row is stored without result 1.
            __result = false;
            try {
                SyncPush.Files temp_File;
                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int f = 0;
                for (UP_WO_comment item : items) {
                    // Each comment becomes one Files entry carrying the item's toString output, in
                    // the order getPush returned the comments.
                    temp_File = new SyncPush().new Files();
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
                        // reqCount counts every entry the server returns, accepted or not. Only
                        // entries with result 1 delete the local row whose _id matches the
                        // returned local id, so a refused row stays in the table and getPush picks
                        // it up again on the next run.
                        for (SyncPush.PushResult file : syncReponse.getFiles()) {
                            if (file.getResult() == 1) {
                                Helper_UP_WO_Comment.deleteID(context, file.getLocalid());
                            }
                            reqCount++;
                        }
                    }
                }
            } catch (Exception e) {
                throw e;
            }
        }
        history.setRecords(reqCount);

        // The search name is rebuilt on every run, but it is only stored when saveSync runs below.
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        if (__result) {
            history.setResult(1);
            sync.setLastsync(System.currentTimeMillis());
            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
            // reset counts successful runs. When it passes 100 (for example, 100 becomes 101), it
            // drops back to 0 and the history for this sync name is cleaned, which happens about
            // once every 101 successful runs.
            sync.setReset(sync.getReset() + 1);
            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            Helper_Sync.saveSync(context, sync);
            // Only when the server answered for at least one entry is bulkSetNext given the
            // workordercomment table and the current time.
            if (reqCount > 0) {
                String[] tables = {"workordercomment"};
                Helper_Sync.bulkSetNext(context, tables, System.currentTimeMillis());
            }
        }
        Helper_SyncHistory.insert(context, history);
    }

    /**
     * Writes the rows getPush selects, one toString line per comment, to a file named WO_Comment
     * in the Flex/Export folder of external storage. Nothing is uploaded or deleted. With no rows
     * the method returns without touching an existing file. cState and sync are not read.
     */
    public void doExport(Context context, ConnectionState cState, SyncMaster sync) throws Exception {

        UP_WO_comment[] items = Helper_UP_WO_Comment.getPush(context);
        boolean _PROCESS = true;
        if (items == null || items.length == 0) {
            _PROCESS = false;
        }
        String fileName = "WO_Comment";

        try {
            if (_PROCESS) {
                String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "/Flex" + "/Export/";
                ArrayList<String> _write = new ArrayList<>();
                SyncPush.Files temp_File;
                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int f = 0;
                for (UP_WO_comment item : items) {
                    temp_File = new SyncPush().new Files();
                    temp_File.setData(item.toString());
                    requests[f] = temp_File;
                    f++;
                    _write.add(item.toString());
                }
                if (_write.size() > 0) {
                    // Write one item per line to the export file on external storage
                    File dirr = new File(fullPath);
                    if (!dirr.exists()) {
                        dirr.mkdirs();
                    }
                    File filename = new File(fullPath, fileName);
                    // The earlier export is removed first, so the file holds only this run's rows.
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
                        // Closing in finally flushes the buffer and releases the file even when a
                        // write throws.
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
     * Counts every row, submitted or not, through a count(*) projection, and reads the count from
     * column 0 of the first row.
     */
    public static int totalCount(Context context) {
        Cursor countCursor = context.getContentResolver().query(
                Push_WO_Comment.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    public static UP_WO_comment[] getPush(Context context) {
        // Only rows that have a server work-order id above zero and suibmitted set to 1 are
        // pushed. Drafts, and comments of work orders known only locally, stay behind.
        String query = "woid >'0' AND suibmitted='1'";
        UP_WO_comment[] wo_comments;
        Cursor cursor = context.getContentResolver().query(
                Push_WO_Comment.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            // The array is sized from the cursor count. No matching rows gives an empty array, and
            // a null cursor gives null; doSync treats both as nothing to send.
            wo_comments = new UP_WO_comment[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                UP_WO_comment item = getFromCursor(cursor);
                wo_comments[i] = item;
                i++;
                cursor.moveToNext();
            }
            cursor.close();
            return wo_comments;
        }else{
            return null;
        }
    }

    /**
     * Selects the submitted rows of one local work order, whatever their server id.
     */
    public static UP_WO_comment[] getLocalPush(Context context, int iid) {
        // The local work-order id is bound as an argument instead of being joined into the
        // selection.
        String query = "lwoid=? AND suibmitted='1'";
        UP_WO_comment[] wo_comments;
        Cursor cursor = context.getContentResolver().query(
                Push_WO_Comment.CONTENT_URI, null, query, new String[] { String.valueOf(iid) }, null);
        if (cursor != null) {
            wo_comments = new UP_WO_comment[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                UP_WO_comment item = getFromCursor(cursor);
                wo_comments[i] = item;
                i++;
                cursor.moveToNext();
            }
            cursor.close();
            return wo_comments;
        }else{
            return null;
        }
    }

    /**
     * Reads the row at the cursor's current position. It returns null only when the cursor has no
     * rows, which the single-row lookups rely on when moveToFirst finds nothing. The employee and
     * company columns fill employeeid and companyid.
     */
    private static UP_WO_comment getFromCursor(Cursor cursor) {
        UP_WO_comment item;
        if (cursor.getCount() == 0) {
            item = null;
        } else {
            item = new UP_WO_comment();
            item.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
            item.setWoid(cursor.getInt(cursor.getColumnIndex("woid")));
            item.setLwoid(cursor.getInt(cursor.getColumnIndex("lwoid")));
            item.setComment(cursor.getString(cursor.getColumnIndex("comment")));
            item.setEmployeeid(cursor.getInt(cursor.getColumnIndex("employee")));
            item.setCompanyid(cursor.getInt(cursor.getColumnIndex("company")));
            item.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            item.setSubmitted(cursor.getInt(cursor.getColumnIndex("suibmitted")));
        }

        return item;
    }

    /**
     * FULL adds the _id column. Save passes false so the provider assigns the new id; Update
     * passes true. The keys must match the columns getFromCursor reads.
     */
    private static ContentValues getContentValue(UP_WO_comment item, Boolean FULL) {
        ContentValues values = new ContentValues();

        if (FULL) {
            values.put("_id", item.getLocalId());
        }

        values.put("woid", item.getWoid());
        values.put("lwoid", item.getLwoid());
        values.put("comment", item.getComment());
        values.put("company", item.getCompanyid());
        values.put("employee", item.getEmployeeid());
        values.put("date", item.getDate());
        values.put("suibmitted", item.getSubmitted());

        return values;
    }

    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(
                Push_WO_Comment.CONTENT_URI, null, null);
    }
    /**
     * Removes every comment of one local work order, submitted or draft.
     */
    public static int deleteLIID(Context context,int ID) {
        String query = "lwoid=" + ID  ;
        return context.getContentResolver().delete(
                Push_WO_Comment.CONTENT_URI, query, null);
    }
    public static int deleteID(Context context,int ID) {
        String query = "_id=" + ID  ;
        return context.getContentResolver().delete(
                Push_WO_Comment.CONTENT_URI, query, null);
    }
    /**
     * Same as deleteID, but takes the id as text and binds it as an argument.
     */
    public static int deleteIDs(Context context,String ID) {
        String query = "_id=?";
        return context.getContentResolver().delete(
                Push_WO_Comment.CONTENT_URI, query, new String[]{ID});
    }

    public static Uri Save(Context context, UP_WO_comment item) {
        Uri i = null;
        ContentValues values = getContentValue(item, false);
        i = context.getContentResolver().insert(Push_WO_Comment.CONTENT_URI, values);
        return i;
    }
    /**
     * Returns two kinds of value. An item with a positive local id is updated, and the number of
     * changed rows is returned. Any other item is inserted through Save and the new row id parsed
     * from the URI is returned; for example, an item with local id 0 stored as row 17 returns 17.
     * If the insert gives no URI, the result is -1.
     */
    public static int Update(Context context, UP_WO_comment item) {
        int i = -1;
        if (item.getLocalId() > 0) {
            L.i("TAG", "Update");

            i = context.getContentResolver().update(
                    Push_WO_Comment.CONTENT_URI,
                    getContentValue(item, true),
                    "_id='"
                            + item.getLocalId() + "'",
                    null);
        }else{
            L.i("TAG", "Save");
            Uri ii=Save(context,item);
            if(ii!=null){
                i=(int)ContentUris.parseId(ii);
            }
        }
        return i;
    }

    public static void clearIDS(Context context, ArrayList<Integer> ids) {//REMOVES ID LOCAL ID ROWS
        for (int i : ids) {
            deleteID(context,i);
        }
    }

    /**
     * Returns the row with this _id, or null when none matches or the provider returns no cursor.
     */
    public static UP_WO_comment getID(Context context,int ID) {
        String query = "_id='" + ID  + "'";
        UP_WO_comment item;
        Cursor cursor =context.getContentResolver().query(
                Push_WO_Comment.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            item = getFromCursor(cursor);
            cursor.close();
        } else {
            item = null;
        }
        return item;
    }
    public static  UP_WO_comment[] getWO(Context context,int id) {
        // Submitted comments of a server work order, newest date first.
        String query = "woid='" + id +"' AND suibmitted='1'" ;
        UP_WO_comment[] wo_comments;
        Cursor cursor = context.getContentResolver().query(
                Push_WO_Comment.CONTENT_URI, null, query, null,"date DESC");
        if (cursor != null) {
            wo_comments = new UP_WO_comment[cursor.getCount()];

            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                UP_WO_comment item = getFromCursor(cursor);
                wo_comments[i] = item;
                i++;
                cursor.moveToNext();
            }
            cursor.close();
            return wo_comments;
        }else{
            return null;
        }
    }

    public static  UP_WO_comment[] getLWO(Context context,int id) {
        // Same as getWO, keyed on the local work-order id.
        String query = "lwoid='" + id +"' AND suibmitted='1'" ;
        UP_WO_comment[] wo_comments;
        Cursor cursor = context.getContentResolver().query(
                Push_WO_Comment.CONTENT_URI, null, query, null,"date DESC");
        if (cursor != null) {
            wo_comments = new UP_WO_comment[cursor.getCount()];

            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                UP_WO_comment item = getFromCursor(cursor);
                wo_comments[i] = item;
                i++;
                cursor.moveToNext();
            }
            cursor.close();
            return wo_comments;
        }else{
            return null;
        }
    }
    /**
     * Draft lookup (suibmitted 0) for a local work order. When several rows match, only the first
     * cursor row is returned; when none match, null is returned.
     */
    public static UP_WO_comment getUnfinishedL(Context context,int ID) {
        String query = "lwoid='" + ID +" 'AND suibmitted='0'";
        L.i("TAG", "getUnfinished "+query);
        UP_WO_comment item;
        Cursor cursor =context.getContentResolver().query(
                Push_WO_Comment.CONTENT_URI, null, query, null, null);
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
     * Same draft lookup, keyed on the server work-order id.
     */
    public static UP_WO_comment getUnfinished(Context context,int ID) {
        String query = "woid='" + ID +" 'AND suibmitted='0'";
        L.i("TAG", "getUnfinished "+query);
        UP_WO_comment item;
        Cursor cursor =context.getContentResolver().query(
                Push_WO_Comment.CONTENT_URI, null, query, null, null);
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

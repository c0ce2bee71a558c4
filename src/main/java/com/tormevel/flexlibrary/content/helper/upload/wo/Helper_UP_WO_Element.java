/*
 * Keeps the local table of work-order elements behind the Push_WO_Element content provider and
 * uploads it to the server. doSync posts the rows from getPush in one upload request of type
 * WO_Element, deletes the rows the server accepts, and updates the sync master and history.
 * doExport writes the same rows to a text file instead. The table has no submitted flag: getPush
 * takes every row with a server work-order id, and the lookups by work order filter on status
 * above zero.
 */
package com.tormevel.flexlibrary.content.helper.upload.wo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.wo.UP_WO_element;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.wo.Push_WO_Element;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class Helper_UP_WO_Element implements Helper_Base {
    public static String TAG = Helper_UP_WO_Element.class.getSimpleName();

    /**
     * Takes the same steps as the comment upload. An empty table still counts as a successful run,
     * a response other than result 1 leaves the sync master unsaved, and a thrown exception skips
     * the history insert. _cleanSync is not read.
     */
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {

        UP_WO_element[] items = Helper_UP_WO_Element.getPush(context);
        boolean _PROCESS = true;
        if (items == null || items.length == 0) {
            _PROCESS = false;
        }
        SyncPush.Request reqAction = new SyncPush().new Request();
        reqAction.setAction("upload");
        reqAction.setType("WO_Element");

        boolean __result = true;
        int reqCount = 0;
        if (_PROCESS) {
            __result = false;
            try {
                SyncPush.Files temp_File;
                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int f = 0;
                for (UP_WO_element item : items) {
                    // Each element becomes one Files entry carrying its toString output, in cursor
                    // order.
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
                        // Every returned entry adds to reqCount. Only entries with result 1 delete
                        // their local row, so refused elements stay and are posted again next
                        // time.
                        for (SyncPush.PushResult file : syncReponse.getFiles()) {
                            if (file.getResult() == 1) {
                                Helper_UP_WO_Element.deleteID(context, file.getLocalid());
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

        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        if (__result) {
            history.setResult(1);
            sync.setLastsync(System.currentTimeMillis());
            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
            sync.setReset(sync.getReset() + 1);
            // After more than 100 successful runs the counter wraps to 0 and this sync name's
            // history is cleaned; for example, 100 becomes 101 and is then reset to 0.
            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            Helper_Sync.saveSync(context, sync);
            // Only when the server answered for at least one entry is the workorderelement table
            // passed to bulkSetNext with the current time.
            if (reqCount > 0) {
                String[] tables = {"workorderelement"};
                Helper_Sync.bulkSetNext(context, tables, System.currentTimeMillis());
            }
        }
        Helper_SyncHistory.insert(context, history);
    }

    /**
     * Writes one toString line per element to a file named WO_Element in the Flex/Export folder of
     * external storage, replacing any earlier file. With no rows nothing is written and an old
     * file is left as it was. cState and sync are not read.
     */
    public void doExport(Context context, ConnectionState cState, SyncMaster sync) throws Exception {

        UP_WO_element[] items = Helper_UP_WO_Element.getPush(context);
        boolean _PROCESS = true;
        if (items == null || items.length == 0) {
            _PROCESS = false;
        }
        String fileName = "WO_Element";

        try {
            if (_PROCESS) {
                String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "/Flex" + "/Export/";
                ArrayList<String> _write = new ArrayList<>();
                SyncPush.Files temp_File;
                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int f = 0;
                for (UP_WO_element item : items) {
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
                        // Closing in finally flushes buffered lines and frees the file even when a
                        // write fails.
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
     * Counts all rows of the element table, whatever their status.
     */
    public static int totalCount(Context context) {
        Cursor countCursor = context.getContentResolver().query(
                Push_WO_Element.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    public static UP_WO_element[] getPush(Context context) {
        UP_WO_element[] wo_elements;
        Cursor cursor = context.getContentResolver().query(
                Push_WO_Element.CONTENT_URI, null, "woid>'0'" ,null , null);
        if (cursor != null) {
            // Sized from the cursor count. No rows gives an empty array and a null cursor gives
            // null; doSync handles both as nothing to send.
            wo_elements = new UP_WO_element[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                UP_WO_element item = getFromCursor(cursor);
                wo_elements[i] = item;
                i++;
                cursor.moveToNext();
            }
            cursor.close();
            return wo_elements;
        }else{
            return null;
        }
    }

    public static UP_WO_element[] getLocalPush(Context context, int iid) {
        UP_WO_element[] wo_elements;
        Cursor cursor = context.getContentResolver().query(
                Push_WO_Element.CONTENT_URI, null, "lwoid='" + iid +"'" ,null , null);
        if (cursor != null) {
            wo_elements = new UP_WO_element[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                UP_WO_element item = getFromCursor(cursor);
                wo_elements[i] = item;
                i++;
                cursor.moveToNext();
            }
            cursor.close();
            return wo_elements;
        }else{
            return null;
        }
    }

    /**
     * Reads the current cursor row into an UP_WO_element, with completedate read as a long and
     * status as an int. A cursor with no rows yields null, which getID relies on when nothing
     * matches.
     */
    private static UP_WO_element getFromCursor(Cursor cursor) {
        UP_WO_element item;
        if (cursor.getCount() == 0) {
            item = null;
        } else {
            item = new UP_WO_element();
            item.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
            item.setWoid(cursor.getInt(cursor.getColumnIndex("woid")));
            item.setLwoid(cursor.getInt(cursor.getColumnIndex("lwoid")));
            item.setName(cursor.getString(cursor.getColumnIndex("name")));
            item.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            item.setCompletedate(cursor.getLong(cursor.getColumnIndex("completedate")));
            item.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        }

        return item;
    }

    /**
     * FULL adds _id. Save and Update both pass false, so _id is never written as a value; in
     * Update it only chooses the row through the selection.
     */
    private static ContentValues getContentValue(UP_WO_element item, Boolean FULL) {
        ContentValues values = new ContentValues();

        if (FULL) {
            values.put("_id", item.getLocalId());
        }
        values.put("woid", item.getWoid());
        values.put("lwoid", item.getLwoid());
        values.put("name", item.getName());
        values.put("description", item.getDescription());
        values.put("completedate", item.getCompletedate());
        values.put("status", item.getStatus());

        return values;
    }

    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(
                Push_WO_Element.CONTENT_URI, null, null);
    }

    public static int deleteID(Context context,int ID) {
        String query = "_id=" + ID  ;
        return context.getContentResolver().delete(
                Push_WO_Element.CONTENT_URI, query, null);
    }
    /**
     * Removes every element of one local work order.
     */
    public static int deleteLIID(Context context,int ID) {
        String query = "lwoid='" + ID +"'";
        return context.getContentResolver().delete(
                Push_WO_Element.CONTENT_URI, query, null);
    }
    /**
     * Deletes by _id given as text and bound as an argument.
     */
    public static int deleteIDs(Context context,String ID) {
        String query = "_id=?";
        return context.getContentResolver().delete(
                Push_WO_Element.CONTENT_URI, query, new String[]{ID});
    }

    public static Uri Save(Context context, UP_WO_element item) {
        Uri i = null;
        ContentValues values = getContentValue(item, false);
        i = context.getContentResolver().insert(Push_WO_Element.CONTENT_URI, values);
        return i;
    }

    /**
     * Writes the item over the row whose _id equals its local id and returns the provider's count
     * of changed rows. Unlike the comment helper, there is no insert path for items that are not
     * stored yet.
     */
    public static int Update(Context context, UP_WO_element item) {
        int i = - 1;
        i = context.getContentResolver().update(
                Push_WO_Element.CONTENT_URI,
                getContentValue(item, false),
                "_id='"
                        + item.getLocalId() + "'",
                null);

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
    public static UP_WO_element getID(Context context,int ID) {
        String query = "_id='" + ID  + "'";
        UP_WO_element item;
        Cursor cursor =context.getContentResolver().query(
                Push_WO_Element.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            item = getFromCursor(cursor);
            cursor.close();
        } else {
            item = null;
        }
        return item;
    }

    public static  UP_WO_element[] getWO(Context context,int id) {
        // Elements of a server work order with status above zero. The selection is logged before
        // the query runs.
        String query = "woid='" + id  + "' AND status>'0'";
        L.i("WO files",query);
        UP_WO_element[] wo_elements;
        Cursor cursor = context.getContentResolver().query(
                Push_WO_Element.CONTENT_URI, null, query, null,null);
        if (cursor != null) {
            wo_elements = new UP_WO_element[cursor.getCount()];

            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                UP_WO_element item = getFromCursor(cursor);
                wo_elements[i] = item;
                i++;
                cursor.moveToNext();
            }
            cursor.close();
            return wo_elements;
        }else{
            return null;
        }
    }
    public static  UP_WO_element[] getLWO(Context context,int id) {
        // Same status filter, keyed on the local work-order id.
        String query = "lwoid='" + id  + "' AND status>'0'";
        L.i("WO files",query);
        UP_WO_element[] wo_elements;
        Cursor cursor = context.getContentResolver().query(
                Push_WO_Element.CONTENT_URI, null, query, null,null);
        if (cursor != null) {
            wo_elements = new UP_WO_element[cursor.getCount()];

            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                UP_WO_element item = getFromCursor(cursor);
                wo_elements[i] = item;
                i++;
                cursor.moveToNext();
            }
            cursor.close();
            return wo_elements;
        }else{
            return null;
        }
    }
}

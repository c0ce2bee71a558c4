/*
 * Moves equipment inventory records through the Push_EQ_Inventory content provider. Rows are saved
 * or bulk-inserted, and getPush reads back the rows marked submitted='1'. doSync attaches each
 * inventory's item rows from Helper_UP_EQ_InventoryItem, sends all inventories in one upload
 * request, and deletes each entry the server accepts, items first. It then updates and saves the
 * SyncMaster and SyncHistory it was given. doExport writes the same submitted rows to a file
 * instead of the network, and the remaining static methods read, update and delete rows by _id.
 */
package com.tormevel.flexlibrary.content.helper.upload.equipment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.BaseColumns;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.equipment.UP_EQ_Inventory;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.equipment.Push_EQ_Inventory;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class Helper_UP_EQ_Inventory implements Helper_Base {
    public static String TAG = Helper_UP_EQ_Inventory.class.getSimpleName();
    // Uploads submitted inventories with their items and removes the ones the server accepted
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
        // getPush returns null when the provider gives no cursor and an empty array when nothing
        // is submitted; both skip the upload but still record history below.
        UP_EQ_Inventory[] items = getPush(context);
        boolean _PROCESS = true;
        if (items == null || items.length == 0) _PROCESS = false;
        SyncPush.Request reqAction = new SyncPush().new Request();
        reqAction.setAction("upload");
        reqAction.setType("EQ_Inventory");
        // __result starts true so an empty queue still counts as a successful sync; it becomes
        // false once there is something to send and only turns true again when the server's
        // overall result is 1.
        boolean __result = true;
        int reqCount = 0;
        if (_PROCESS) {
            __result = false;
            try {
                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int f = 0;
                for (UP_EQ_Inventory item : items) {
                    // Items are attached before toString so each payload carries its child rows;
                    // they are looked up by the inventory's local id, which is stored in their
                    // trancationId column.
                    item.setItems(Helper_UP_EQ_InventoryItem.getPush(context,item.getLocalId()));
                    L.i("EQ_Inventory", "getPush item.getLocalId())" + item.getLocalId());
                    L.i("EQ_Inventory_Item", "getPush item.getLocalId())" + item.toString());
                    SyncPush.Files temp_File = new SyncPush().new Files();
                    temp_File.setData(item.toString());
                    requests[f] = temp_File;
                    f++;
                }
                if (requests.length > 0) {
                    reqAction.setItems(requests);
                    String jsonRequest = reqAction.toString();
                    SyncPush.Response syncReponse = util_Network.pushSync(cState, jsonRequest);
                    if (syncReponse != null) {
                        // A null response or an overall result other than 1 leaves __result false,
                        // so the sync times are not advanced and every row stays queued for the
                        // next call.
                        if (syncReponse.getResult() == 1) {
                            __result = true;
                            for (SyncPush.PushResult file : syncReponse.getFiles()) {
                                if (file.getResult() == 1) {
                                    // Child rows are removed before the parent so no items stay
                                    // linked to a deleted inventory id; entries whose result is
                                    // not 1 are kept for the next sync.
                                    Helper_UP_EQ_InventoryItem.deleteTrans(context,file.getLocalid());
                                    deleteID(context, file.getLocalid());
                                }
                                // reqCount counts every entry the server reported, accepted or
                                // not; for example, 3 entries with results 1, 0 and 1 record 3
                                // while deleting two inventories.
                                reqCount += 1;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                throw e;
            }
        }
        history.setRecords(reqCount);
        // The search name is refreshed from the display name whatever the outcome, but it is only
        // persisted through saveSync on success.
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        if (__result) {
            history.setResult(1);
            sync.setLastsync(System.currentTimeMillis());
            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
            // reset counts successful syncs: starting from 0, the 101st success pushes it past
            // 100, so it wraps to 0 and this sync's history is cleared before the new record is
            // inserted.
            sync.setReset(sync.getReset() + 1);
            if (sync.getReset() > 100) {//Clean sync history
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            Helper_Sync.saveSync(context, sync);
        }
        // History is inserted on success and on failure; on failure its result is left as the
        // caller set it.
        Helper_SyncHistory.insert(context, history);
    }
    // Writes the submitted inventories to Flex/Export/EQ_Inventory on external storage
    public void doExport(Context context, ConnectionState cState,SyncMaster sync) throws Exception {
        UP_EQ_Inventory[] items = getPush(context);
        boolean _PROCESS = true;
        if (items == null || items.length == 0) _PROCESS = false;
        String fileName = "EQ_Inventory";
        try {
            if (_PROCESS) {
                // The export goes under the external storage root, and the folders are created on
                // first use below.
                String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "/Flex" + "/Export/";
                ArrayList<String> _write = new ArrayList<String>();
                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int f = 0;
                for (UP_EQ_Inventory item : items) {
                    SyncPush.Files temp_File = new SyncPush().new Files();
                    temp_File.setData(item.toString());
                    requests[f] = temp_File;
                    f++;
                    // Unlike doSync, no item rows are attached with setItems here, so each line is
                    // the inventory's own toString.
                    _write.add(item.toString());
                }
                if (_write.size() > 0) {
                    File dirr = new File(fullPath);
                    if (!dirr.exists()) dirr.mkdirs();
                    File filename = new File(fullPath, fileName);
                    // Any earlier export is removed so the file holds only the current submitted
                    // rows.
                    if (filename.exists()) filename.delete();
                    FileWriter logWriter = new FileWriter(filename);
                    BufferedWriter out = new BufferedWriter(logWriter);
                    try {
                        for (String line : _write) {
                            out.write(line);
                            out.newLine();
                        }
                    } finally {
                        // Closing in finally flushes the buffer and releases the file even if a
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
        // toArray with a typed array throws ArrayStoreException if the list holds anything other
        // than UP_EQ_Inventory; otherwise the method always reports true.
        insertTransferList(context,(UP_EQ_Inventory[]) dataList.toArray(new UP_EQ_Inventory[dataList.size()]));
        return true;
    }
    ////Database
    public static void insertTransferList(Context context,UP_EQ_Inventory[] transferList) {
        if (transferList.length == 0) return;
        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        for (UP_EQ_Inventory transfer:transferList) {
            // Full values include _id, so bulk-inserted rows keep the local ids they arrived with.
            values.add(getContentValue(transfer, true));
        }
        ContentResolver cr = context.getContentResolver();
        cr.bulkInsert(Push_EQ_Inventory.CONTENT_URI, values.toArray(new ContentValues[values.size()]));

    }
    public static int totalCount(Context context) {
        String query = "submitted='1'";
        // A count(*) projection yields a single row, so moveToFirst and column 0 give the number
        // of submitted inventories.
        Cursor countCursor = context.getContentResolver().query(Push_EQ_Inventory.CONTENT_URI, new String[] { "count(*) AS count" }, query, null, null);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }
    public static UP_EQ_Inventory[] getPush(Context context) {
        String query = "submitted='1'";
        Cursor cursor = context.getContentResolver().query(Push_EQ_Inventory.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            // The array is sized from getCount and filled in cursor order, so its length equals
            // the number of submitted rows.
            UP_EQ_Inventory[] inventorys = new UP_EQ_Inventory[cursor.getCount()];
            int i = 0;
            for (cursor.moveToFirst() ; !cursor.isAfterLast(); cursor.moveToNext()){
                inventorys[i] = getFromCursor(cursor);
                i++;
            }
            cursor.close();
            return inventorys;
        }
        return null;
    }
    private static UP_EQ_Inventory getFromCursor(Cursor cursor) {
        UP_EQ_Inventory history;
        // Null comes back only for an empty cursor; callers must already have moved the cursor
        // onto a row.
        if (cursor.getCount() == 0) {
            history = null;
        } else {
            history = new UP_EQ_Inventory();
            history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
            history.setEqid(cursor.getInt(cursor.getColumnIndex("eqid")));

            history.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            history.setBy(cursor.getInt(cursor.getColumnIndex("by")));
            history.setSubmitted(cursor.getInt(cursor.getColumnIndex("submitted")));
        }
        return history;
    }
    private static ContentValues getContentValue(UP_EQ_Inventory item,Boolean _Full) {
        ContentValues values = new ContentValues();
        // Only insertTransferList passes true; Save and Update pass false, so Save lets the
        // provider assign the _id and Update does not write it.
        if (_Full) values.put(BaseColumns._ID, item.getLocalId());
        values.put("eqid", item.getEqid());

        values.put("date", item.getDate());
        values.put("by", item.getBy());
        values.put("submitted", item.getSubmitted());


        return values;
    }


    public static  int deleteAllRows(Context context){ return context.getContentResolver().delete(Push_EQ_Inventory.CONTENT_URI, null, null);}
    public static  int deleteExceptIDS(Context context,ArrayList<String> ids){
        // The ids are joined with commas into the NOT IN list; for example, ["4","7"] deletes
        // every row whose _id is neither 4 nor 7.
        String query = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
        return context.getContentResolver().delete(Push_EQ_Inventory.CONTENT_URI, query, null);
    }
    public static int deleteID(Context context,int ID) {
        return  context.getContentResolver().delete(Push_EQ_Inventory.CONTENT_URI, BaseColumns._ID + "='" + ID + "'", null);
    }
    /**
     * Unlike deleteID, the id is bound as a selection argument rather than written into the
     * clause.
     */
    public static int deleteIDs(Context context,String ID) {
        return context.getContentResolver().delete(Push_EQ_Inventory.CONTENT_URI, BaseColumns._ID + "=?", new String[] { ID });
    }



    public static void clearIDS(Context context,ArrayList<Integer> ids) {
        for (int i : ids) {
            deleteID(context, i);
        }
    }
    public static Cursor getIDS_Cursor(Context context,ArrayList<Integer> ids) {
        String[] inControl = new String[ids.size()];
        int x = 0;
        for (int i : ids) {
            inControl[x] = String.valueOf(i);
            x++;
        }
        // Of the given ids, only rows still unsubmitted (submitted='0') are returned, oldest date
        // first.
        String query = BaseColumns._ID + " IN (" + util_String.implode(", ", inControl) + ") AND " + "submitted" + "='0'";
        // The caller is responsible for closing the returned cursor
        Cursor c = context.getContentResolver().query(Push_EQ_Inventory.CONTENT_URI, null, query, null, "date" + " ASC");
        return c;
    }
    public static Uri Save(Context context,UP_EQ_Inventory item) {
        Uri uri = context.getContentResolver().insert(Push_EQ_Inventory.CONTENT_URI, getContentValue(item,false));
        return uri;
    }
    public static int Update(Context context,UP_EQ_Inventory item) {
        // Matches on the item's local id while writing values without _id, so the row keeps its
        // key; the return value is the number of rows changed.
        return context.getContentResolver().update(Push_EQ_Inventory.CONTENT_URI, getContentValue(item,false), BaseColumns._ID + "='" + item.getLocalId() + "'", null);
    }
    public static ArrayList<UP_EQ_Inventory> getIDS(Context context,ArrayList<Integer> ids) {
        ArrayList<UP_EQ_Inventory> list = new ArrayList<UP_EQ_Inventory>();
        String[] inControl = new String[ids.size()];
        int x = 0;
        for (int i : ids) {
            inControl[x] = String.valueOf(i);
            x++;
        }
        String query = BaseColumns._ID + " IN (" + util_String.implode(", ", inControl) + ") AND " + "submitted" + "='0'";
        Cursor c = context.getContentResolver().query(Push_EQ_Inventory.CONTENT_URI, null, query, null, "date" + " ASC");
        if (c != null) {
            // An empty result makes moveToFirst return false, so the caller gets an empty list
            // rather than null.
            if (c.moveToFirst()) {
                    do {
                        UP_EQ_Inventory item = getFromCursor(c);
                        list.add(item);
                    } while (c.moveToNext());
            }
        }
        if (c != null) c.close();
        return list;
    }
    public static UP_EQ_Inventory getID(Context context,int id) {
        UP_EQ_Inventory history = null;
        String query = BaseColumns._ID + " ='" + id + "' ";
        Cursor cursor = context.getContentResolver().query(Push_EQ_Inventory.CONTENT_URI, null, query, null, "date" + " ASC");
        if (cursor != null) {
            // If no row has this id the cursor is empty, and getFromCursor returns null.
            cursor.moveToFirst();
            history = getFromCursor(cursor);
            cursor.close();
        }
        return history;
    }
}

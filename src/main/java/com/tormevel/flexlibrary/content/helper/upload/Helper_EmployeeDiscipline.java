/*
 * Uploads locally queued employee discipline records to a server, or writes them to a file. doSync
 * reads every pending row through getPush and wraps each record's toString text in a
 * SyncPush.Files. It sends them all in one push request, then deletes each row the server reports
 * as accepted, matched by the local id the server returns. doExport writes the same text, one
 * record per line, to a file on external storage; it deletes nothing and does not touch the
 * SyncMaster. The static methods map records to and from the Push_EmployeeDiscipline table and run
 * count, query and delete calls on it.
 */
package com.tormevel.flexlibrary.content.helper.upload;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.UP_HDP_EmployeeDiscipline;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.Push_EmployeeDiscipline;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Objects;

public class Helper_EmployeeDiscipline implements Helper_Base {
    public static String TAG = Helper_EmployeeDiscipline.class.getSimpleName();

    public void doSync(Context ctx, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
        // Get all pending employee discipline records to upload
        UP_HDP_EmployeeDiscipline[] items = getPush(ctx);
        // With no pending rows, nothing is sent and __result stays true, so an empty queue counts
        // as a successful sync and the schedule still advances.
        boolean _PROCESS = true;
        if(items == null || items.length == 0){
            _PROCESS = false;
        }
        // Create request object
        SyncPush.Request reqAction = new SyncPush().new Request();
        reqAction.setAction("upload");
        reqAction.setType("EmployeeDiscipline");
        boolean __result = true;
        int reqCount = 0;

        //IF we have data process!
        if(_PROCESS){
            // Once there is data to send, success must come from the server's reply.
            __result = false;
            try{
                // add all files to request to push to server
                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int f = 0;
                for(UP_HDP_EmployeeDiscipline item : items) {
                    // Create new file entry under SyncPush object
                    SyncPush.Files temp_File = Objects.requireNonNull(new SyncPush()).new Files();
                    // The payload is the record's toString text, in whatever format the model
                    // class produces.
                    temp_File.setData(item.toString());

                    // Add file to requests
                    requests[f] = temp_File;
                    f++;
                }

                // Send request to server
                if (requests.length > 0) {
                    reqAction.setItems(requests);

                    // Serialize request for syncing
                    String jsonRequest = reqAction.toString();

                    // Send sync request and get response
                    SyncPush.Response syncReponse = util_Network.pushSync(cState, jsonRequest);

                    // Handle response on success
                    if (syncReponse != null) {
                        // Only result 1 is handled. Any other result, or a null response, leaves
                        // __result false, so the rows stay queued and the schedule is not
                        // advanced, although the history entry is still inserted.
                        switch (syncReponse.getResult()) {
                            case 1:
                                __result = true;
                                // Loop through all results and delete uploaded rows from local database
                                SyncPush.PushResult[] files = syncReponse.getFiles();
                                for (SyncPush.PushResult file : files) {
                                    // Only files the server accepted are deleted, found by the
                                    // local id it echoes back. Rejected rows stay in the table and
                                    // getPush returns them on the next sync. reqCount counts every
                                    // reported file, accepted or not.
                                    if (file.getResult() == 1) {
                                        deleteID(ctx, file.getLocalid());
                                    }
                                    reqCount++;
                                }
                                break;
                        }
                    }
                }

            } catch (Exception e){
                // Rethrowing skips the history update and the SyncMaster update below.
                throw e;
            }

        }

        // Update history with record count
        history.setRecords(reqCount);

        //Replace display name with customer data
        sync.setSearchname(util_Customer.replaceVariables(ctx, sync.getDisplayname()));

        // Update sync with results
        if(__result) {
            history.setResult(1);

            // Unlike the pull helper, lastsync here is the time after the upload has finished.
            sync.setLastsync(System.currentTimeMillis());
            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
            sync.setReset(sync.getReset() + 1);

            // Once the success counter passes 100, it returns to 0 and this sync's history rows
            // are cleared.
            if(sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(ctx, sync.getName());
            }

            //Update SyncMaster with any data changes
            Helper_Sync.saveSync(ctx, sync);
        }
        // insert history data to database
        Helper_SyncHistory.insert(ctx, history);
    }

    /**
     * Writes every pending record to a file named EmployeeDiscipline; it deletes no rows and does
     * not update the SyncMaster.
     */
    public void doExport(Context ctx, ConnectionState cState, SyncMaster sync) throws Exception {
        // Get all pending employee discipline records to export
        UP_HDP_EmployeeDiscipline[] items = getPush(ctx);
        boolean _PROCESS = true;
        if(items == null || items.length == 0){
            _PROCESS = false;
        }

        String fileName = "EmployeeDiscipline";

        try{
            if(_PROCESS){
                // The directory is Flex/Export under the external storage root.
                String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "/Flex" + "/Export/";

                ArrayList<String> _write = new ArrayList<>();
                // add all files to request
                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int f = 0;
                for(UP_HDP_EmployeeDiscipline item : items) {
                    // Create new file entry under SyncPush object
                    SyncPush.Files temp_File = Objects.requireNonNull(new SyncPush()).new Files();
                    temp_File.setData(item.toString());

                    // Add file to requests
                    requests[f] = temp_File;
                    f++;

                    _write.add(item.toString());
                }


                // _write gets one line per item, so this holds whenever there were pending rows.
                if(_write.size() >0){
                    File dirr = new File(fullPath);
                    if (!dirr.exists()) {
                        // mkdirs also creates any missing parent directories.
                        dirr.mkdirs();
                    }

                    File filename = new File(fullPath, fileName);

                    if(filename.exists()) {
                        // Deleting any earlier export leaves the file holding only the records
                        // pending now.
                        filename.delete();
                    }

                    FileWriter logWriter = new FileWriter(filename);
                    BufferedWriter out = new BufferedWriter(logWriter);

                    // The finally block closes, and so flushes, the writer even if a write throws.
                    try {
                        for(String line : _write){
                            out.write(line);
                            out.newLine();
                        }
                    } finally {
                        out.close();
                    }
                }
            }
        } catch (Exception ex){
            throw ex;
        }
    }

    /**
     * The raw list is copied into a typed array, so any element that is not a
     * UP_HDP_EmployeeDiscipline makes toArray throw ArrayStoreException.
     */
    @Override
    public boolean insertList(Context ctx, ArrayList dataList) {
        insertTransferList(ctx, (UP_HDP_EmployeeDiscipline[]) dataList.toArray(new UP_HDP_EmployeeDiscipline[dataList.size()]));
        return true;
    }

    // ------------------------------------------------------------------------
    // Local data functions
    // ------------------------------------------------------------------------


    /**
     * inserts a list of  Employee Discipline
     * @param ctx - Android Context
     * @param transferList - a list of UP_HDP_EmployeeDiscipline objects
     */
    public static void insertTransferList(Context ctx, UP_HDP_EmployeeDiscipline[] transferList) {
        // An empty array does nothing, so no empty bulkInsert is sent.
        if(transferList.length == 0) {

        } else {
            ArrayList<ContentValues> values = new ArrayList<>();
            for (UP_HDP_EmployeeDiscipline transfer : transferList) {
                values.add(getContentValue(transfer));
            }

            ContentResolver resolver = ctx.getContentResolver();
            resolver.bulkInsert(Push_EmployeeDiscipline.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
        }
    }

    /*** CLEAN FUNCTIONS BELOW ****************************************************/

    public static int totalCount(Context ctx) {

        // The count(*) projection yields a single row with a single column, which is read at index
        // 0.
        Cursor countCursor = ctx.getContentResolver().query(
                Push_EmployeeDiscipline.CONTENT_URI,
                new String[] {"count(*) AS count"}, // only count
                null, null, null
        );
        countCursor.moveToFirst();

        int count 	= countCursor.getInt(0);

        countCursor.close();
        return count;
    }

    /**
     * Returns every queued row in cursor order. An empty table gives an empty array and a null
     * cursor gives null; doSync and doExport treat both as nothing to process.
     */
    public static UP_HDP_EmployeeDiscipline[] getPush(Context ctx) {

        ContentResolver resolver 	= ctx.getContentResolver();

        Cursor cursor = resolver.query(Push_EmployeeDiscipline.CONTENT_URI, null, null, null, null);
        UP_HDP_EmployeeDiscipline[] returnArray 	= null;
        if(cursor != null) {

            int pos = 0;
            returnArray = new UP_HDP_EmployeeDiscipline[cursor.getCount()];

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                returnArray[pos] = getFromCursor(cursor);
                pos++;
                cursor.moveToNext();
            }
            cursor.close();
        }
        return returnArray;
    }

    /**
     * The "type" and "category" columns fill typeid and categoryid, and date is read as a long. It
     * returns null only when the cursor has no rows.
     */
    private static UP_HDP_EmployeeDiscipline getFromCursor(Cursor cursor) {
        UP_HDP_EmployeeDiscipline history = null;

        if(cursor.getCount() == 0) {
            history = null;
        } else {
            history = new UP_HDP_EmployeeDiscipline();
            history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
            history.setEmployeeid(cursor.getInt(cursor.getColumnIndex("employeeid")));
            history.setDetails(cursor.getString(cursor.getColumnIndex("details")));
            history.setTypeid(cursor.getInt(cursor.getColumnIndex("type")));
            history.setCategoryid(cursor.getInt(cursor.getColumnIndex("category")));
            history.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            history.setBy(cursor.getInt(cursor.getColumnIndex("by")));
        }
        return history;
    }

    /**
     * The local id is written as _id, which is the key the server echoes back as localid and
     * deleteID removes.
     */
    private static ContentValues getContentValue(UP_HDP_EmployeeDiscipline item) {
        ContentValues values = new ContentValues();

        values.put("_id", item.getLocalId());

        values.put("employeeid", item.getEmployeeid());
        values.put("details", item.getDetails());
        values.put("type", item.getTypeid());
        values.put("category", item.getCategoryid());

        values.put("date", item.getDate());
        values.put("by", item.getBy());

        return values;
    }

    /**
     * A null selection removes every queued row, uploaded or not.
     */
    public static int deleteAllRows(Context ctx) {

        ContentResolver resolver = ctx.getContentResolver();

        String selection = null;

        return resolver.delete(Push_EmployeeDiscipline.CONTENT_URI, selection, null);
    }


    /**
     * The ids are joined with ", "; for example, ids "3" and "7" give "_id NOT IN (3, 7)".
     */
    public static int deleteExceptIDS(Context ctx, ArrayList<String> ids) {

        ContentResolver resolver = ctx.getContentResolver();

        String  selection = "_id NOT IN (" +
                util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";

        return resolver.delete(Push_EmployeeDiscipline.CONTENT_URI, selection, null);
    }

    /**
     * For example, ID 12 gives "_id=12". The return value is the number of rows removed, which is
     * 0 if the row is already gone.
     */
    public static int deleteID(Context ctx, int ID) {

        ContentResolver resolver = ctx.getContentResolver();

        String  selection = "_id=" + ID;

        return resolver.delete(Push_EmployeeDiscipline.CONTENT_URI, selection, null);
    }
}

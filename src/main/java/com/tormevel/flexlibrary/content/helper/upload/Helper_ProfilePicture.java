/*
 * Queues profile picture uploads in a content provider table, then pushes them to the server or
 * exports them to a file. doSync reads every queued row through getPush and wraps each row's
 * string form in a SyncPush request of type uploadProfilePicture. It sends that request with
 * util_Network.pushSync and deletes each row the reply marks with result 1. It then updates the
 * SyncMaster schedule and writes a SyncHistory entry. doExport writes the same string forms, one
 * per line, to a file under external storage, and the static helpers map PictureUpload objects to
 * and from the _id, uid, filetype and filedata columns.
 */
package com.tormevel.flexlibrary.content.helper.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.PictureUpload;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.Push_ProfilePicture;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.File;
import java.util.ArrayList;

public class Helper_ProfilePicture implements Helper_Base { 
	public static String TAG = Helper_ProfilePicture.class.getSimpleName();

    /**
     * Runs one push cycle. __result starts true, so an empty queue still counts as a successful
     * run and advances the schedule. When rows exist, it becomes true only on a non-null reply
     * with result 1. Any exception from the network call or the deletes propagates, so in that
     * case neither the schedule nor the history entry is saved.
     */
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync ) throws Exception {
        boolean _PROCESS= true;
        PictureUpload[] items = getPush(context);

        if (items==null || items.length==0){
            // No Data to Send
            _PROCESS = false;
        }

        SyncPush syncPush = new SyncPush();
        SyncPush.Request reqAction = syncPush.new Request();
        reqAction.setAction("upload");
        reqAction.setType("uploadProfilePicture");

        boolean __result = true;
        int reqCount= 0;
        if (_PROCESS) {
            __result = false;
            try {
                // One Files entry is built per queued row, in the order getPush returned them. The
                // reply is tied back to rows by the local id each entry carries, not by array
                // position.
                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int f=0;
                for (PictureUpload item: items){
                    SyncPush.Files temp_File = new SyncPush().new Files();
                    temp_File.setData(item.toString());
                    requests[f] = temp_File;
                    f=f+1;
                }
                if (requests.length>0) {
                    reqAction.setItems(requests);
                    String jsonRequest = reqAction.toString();

                    SyncPush.Response syncReponse = util_Network.pushSync(cState, jsonRequest);
                    if (syncReponse != null && syncReponse.getResult() == 1) {
                        __result = true;
                        // reqCount counts every entry the server returned, accepted or not. A
                        // reply with 3 entries, one of them failed, records 3.
                        for (SyncPush.PushResult file : syncReponse.getFiles()) {
                            if (file.getResult()==1) {
                                // Only rows the server accepted are removed. A failed row stays
                                // queued and is sent again on the next run.
                                deleteID(context, file.getLocalid());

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
        // The search name is recomputed on every run, but saveSync below is called only when the
        // run succeeded.
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        if (__result) {
            history.setResult(1);
            sync.setLastsync(System.currentTimeMillis());
            // The frequency is added directly to the current millisecond clock, so it must be in
            // the same unit as lastsync.
            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
            // Reset counts successful runs and returns to 0 once it passes 100, which also trims
            // the stored history for this sync name. For example, a stored 100 becomes 101 here,
            // so it is zeroed and cleanHistory runs during this run.
            sync.setReset(sync.getReset()+1);
            if (sync.getReset()>100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());

            }
            Helper_Sync.saveSync(context, sync);
        }
        // Save History
        Helper_SyncHistory.insert(context, history);
    }

    /**
     * Writes the queued rows to a local file instead of the network. Nothing is deleted and no
     * history is written, so a later doSync still sends the same rows. With an empty or missing
     * queue, no file is created or removed.
     */
    public void doExport(Context context, ConnectionState cState, SyncMaster sync) throws Exception {
        boolean _PROCESS= true;
        PictureUpload[] items = getPush(context);

        if (items==null || items.length==0){
            // No Data to Send
            _PROCESS = false;
        }

        // Create the local file
        String fileName = "uploadProfilePicture";
        try {

            if (_PROCESS){
                // Create the Directory if it does not exists
                String fullPath =Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"/Flex"+"/Export/";
                ArrayList<String> _write = new ArrayList<>();

                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int f=0;
                for (PictureUpload item: items){
                    SyncPush.Files temp_File = new SyncPush().new Files();
                    temp_File.setData(item.toString());
                    requests[f] = temp_File;
                    f=f+1;
                    _write.add(item.toString());
                }



                if (_write.size()>0) {
                    // mkdirs creates any missing parent directories. If the directory still cannot
                    // be used, the FileWriter below throws and the exception leaves doExport.
                    File dirr = new File(fullPath);
                    if (!dirr.exists()) {
                        dirr.mkdirs();
                    }
                    File filename = new File(fullPath, fileName);
                    // Any earlier export of this type is removed first, so the file holds only the
                    // current queue.
                    if (filename.exists()) {
                        filename.delete();
                    }
                    java.io.FileWriter logWriter = new java.io.FileWriter(filename);
                    java.io.BufferedWriter out = new java.io.BufferedWriter(logWriter);

                    try {
                        for (String line : _write) {
                            out.write(line);
                            out.newLine();

                        }
                    } finally {
                        // Closing in finally releases the file even when a write throws, and close
                        // also flushes the buffered lines.
                        out.close();
                    }
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }


    // 	helper_Base
	@Override
	public boolean insertList(Context context, ArrayList list){
		// Every element of list must be a PictureUpload, or toArray throws ArrayStoreException.
		// The method returns true whenever nothing is thrown.
		insertTransferList(context, (PictureUpload[]) list.toArray(new PictureUpload[list.size()]));
		return true;
	}
	
    /**
     * Insert transfer list in db
     * @param transferList transfer
     */
    public static void insertTransferList(Context context, PictureUpload[] transferList) {

        // An empty array returns before any provider call is made.
        if (transferList.length == 0) {
            return;
        } else {
        	
            ArrayList<ContentValues> values = new ArrayList();
            for (PictureUpload transfer : transferList) {
                values.add(getContentValue(transfer));

            }

            // All rows go to the provider in one bulkInsert call, each carrying the _id set by
            // getContentValue.
            context.getContentResolver().bulkInsert(Push_ProfilePicture.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
        }
    }

    /**
     * Get total count from db
     *
     * @return total count of transfer
     */
    public static int totalCount(Context context) {
    	
        // query to count all rows
        final Cursor countCursor = context.getContentResolver().query(Push_ProfilePicture.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
        // A count(*) projection yields one row, so column 0 of the first row holds the total
        // number of queued uploads.
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    /**
     * Get all transfer list from db
     * @return transfer list
     */
    
    public static PictureUpload[] getPush(Context context) {

        // query to get all uploads
        Cursor cursor = context.getContentResolver().query(Push_ProfilePicture.CONTENT_URI, null, null, null, null);
        
        // A null cursor gives null, which doSync and doExport treat the same as an empty queue.
        if (cursor != null) {
        	// The array is sized from getCount before iterating, so each row fills one slot in
        	// query order.
        	PictureUpload[] transferList = new PictureUpload[cursor.getCount()];
            int index = 0;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            	transferList[index] = getTransferFromCursor(cursor);
                index++;
            }
            cursor.close();
            return transferList;
        } else {
            return null;
        }
    }
 
    
    // ---------------------------------------------------------------------------------------------
    // Privates

    /**
     * Get model from cursor
     *
     * @param cursor cursor
     * @return Model Object
     */
    private static PictureUpload getTransferFromCursor(Cursor cursor) {
        // Returns null only when the cursor has no rows. Otherwise it reads the row the cursor is
        // currently on, so the caller must position the cursor first.
        PictureUpload history = null;

        int count = cursor.getCount();
        if (count == 0) {
            history = null;
        } else {

			history = new PictureUpload();
			history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
			history.setUid(cursor.getString(cursor.getColumnIndex("uid")));
			history.setFiletype(cursor.getString(cursor.getColumnIndex("filetype")));
			history.setFiledata(cursor.getString(cursor.getColumnIndex("filedata")));

        }

        return history;
    }
    
    /**
     * Make ContentValues for upload
     *
     * @param item upload item
     * @return ContentValues
     */
    private static ContentValues getContentValue(PictureUpload item) {
        ContentValues values = new ContentValues();

		// _id is always written, so rows inserted through insertTransferList keep the local id
		// carried by the model.
		values.put("_id", item.getLocalId());
		values.put("uid", item.getUid());
		values.put("filetype", item.getFiletype());
		values.put("filedata", item.getFiledata());


        return values;
    }
    
    /**
     * delete all rows from db
     */
    public static int deleteAllRows(Context context) {
    	
        return context.getContentResolver().delete(Push_ProfilePicture.CONTENT_URI, null, null);
    }
    
    /**
     * delete item
     */
    public static int deleteID(Context context, int ID) {
    	
        // Removes only the row whose _id equals ID. This is the id the server echoes back as
        // localid in doSync.
        return context.getContentResolver().delete(Push_ProfilePicture.CONTENT_URI,"_id=" + String.valueOf(ID),null);
    }

    public static void addElement(Context context, String type, String uid, String image){
        // No _id is put, so the provider assigns the local id of this new queue entry.
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("filetype", type);
        values.put("filedata", image);
        context.getContentResolver().insert(Push_ProfilePicture.CONTENT_URI, values);
    }


}

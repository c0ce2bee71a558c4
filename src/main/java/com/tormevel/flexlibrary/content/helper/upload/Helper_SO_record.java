/*
 * Queues safety observation records in a content provider table, uploads or exports the submitted
 * ones, and offers save, update and lookup helpers for editing them locally. doSync selects only
 * rows with submitted equal to 1 through getPush, loads each record's full attachment data from
 * Helper_SO_attachment, and serializes each record into a SyncPush request of type
 * SafetyObservations sent with util_Network.pushSync. Each record the server accepts is deleted
 * together with every attachment whose sid is its local id. After a successful run the SyncMaster
 * schedule is saved, and a SyncHistory entry is written in every run that does not throw. doExport
 * writes the same serialized records to a local file and leaves the queue as it is.
 */
package com.tormevel.flexlibrary.content.helper.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.UP_SO_record;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.Push_SO_record;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.File;
import java.util.ArrayList;

public class Helper_SO_record implements Helper_Base {
	public static String TAG = Helper_SO_record.class.getSimpleName();

    /**
     * With no submitted records, __result stays true, so the run is recorded as successful with 0
     * records and the schedule moves forward. When records exist, success needs a non-null reply
     * with result 1, and any exception propagates before the history is saved.
     */
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync ) throws Exception {
        boolean _PROCESS= true;
        UP_SO_record[] items = getPush(context);

        if (items==null || items.length==0){
            // No Data to Send
            _PROCESS = false;
        }

        SyncPush syncPush = new SyncPush();
        SyncPush.Request reqAction = syncPush.new Request();
        reqAction.setAction("upload");
        reqAction.setType("SafetyObservations");

        boolean __result = true;
        int reqCount= 0;
        if (_PROCESS) {
            __result = false;
            try {
                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int f=0;
                for (UP_SO_record item: items){
                    // Attachments are read with thumbnail false, so the serialized record carries
                    // the full data column. One attachment query runs per record, keyed by that
                    // record's local id.
                    item.setAttachments(Helper_SO_attachment.getPush(context, item.getLocalId(), false));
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
                        for (SyncPush.PushResult file : syncReponse.getFiles()) {
                            // The reply's localid is used both as the record _id and as the
                            // attachment sid. This holds because attachments are looked up by sid
                            // equal to the parent's local id.
                            if (file.getResult()==1) {
                                deleteID(context, file.getLocalid());
                                Helper_SO_attachment.deleteLIID(context, file.getLocalid());


                            }
                            // Every returned entry is counted, accepted or not. A rejected record
                            // keeps submitted 1 and is sent again on the next run.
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
            sync.setReset(sync.getReset()+1);
            // Each successful run increments reset. The run that takes it from 100 to 101 zeroes
            // it and trims this sync's history, so from 0 cleanup happens once every 101
            // successful runs.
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
     * Writes each submitted record, with its attachments loaded, as one line of its string form to
     * a file named SafetyObservations under Flex/Export in external storage. No rows are deleted
     * and no history is written, so a later doSync still uploads them.
     */
    public void doExport(Context context, ConnectionState cState, SyncMaster sync) throws Exception {
        boolean _PROCESS= true;
        UP_SO_record[] items = getPush(context);

        if (items==null || items.length==0){
            // No Data to Send
            _PROCESS = false;
        }

        // Create the local file
        String fileName = "SafetyObservations";
        try {

            if (_PROCESS){
                // Create the Directory if it does not exists
                String fullPath =Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"/Flex"+"/Export/";
                ArrayList<String> _write = new ArrayList<>();

                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int f=0;
                for (UP_SO_record item: items){
                    // Full attachment data is loaded, so each exported line matches what doSync
                    // would send for that record.
                    item.setAttachments(Helper_SO_attachment.getPush(context, item.getLocalId(), false));
                    SyncPush.Files temp_File = new SyncPush().new Files();
                    temp_File.setData(item.toString());
                    requests[f] = temp_File;
                    f=f+1;
                    _write.add(item.toString());
                }



                if (_write.size()>0) {
                    File dirr = new File(fullPath);
                    if (!dirr.exists()) {
                        dirr.mkdirs();
                    }
                    File filename = new File(fullPath, fileName);
                    // An earlier export is removed, so the file reflects only the records that are
                    // currently submitted.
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
                        // The finally block closes, and so flushes, the writer even if a write
                        // throws.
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
		// Every element must be an UP_SO_record, or toArray throws ArrayStoreException.
		insertTransferList(context, (UP_SO_record[]) list.toArray(new  UP_SO_record[list.size()]));
		return true;
	}
	
    /**
     * Insert transfer list in db
     * @param transferList transfer
     */
    public static void insertTransferList(Context context, UP_SO_record[] transferList) {

        if (transferList.length == 0) {
            return;
        } else {
        	
            ArrayList<ContentValues> values = new ArrayList();
            for (UP_SO_record transfer : transferList) {
                // Passing true writes each item's _id, so imported records keep the local ids that
                // attachment sid values can refer to.
                values.add(getContentValue(transfer, true));
            }

            context.getContentResolver().bulkInsert(Push_SO_record.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
        }
    }

    /**
     * Get total count from db
     *
     * @return total count of transfer
     */
    public static int totalCount(Context context) {
    	
        // query to count all rows
        final Cursor countCursor = context.getContentResolver().query(Push_SO_record.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
        // A count(*) projection yields one row, and this total includes records that are not yet
        // submitted.
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    /**
     * Get all submitted records from db
     * @return transfer list
     */
    
    public static UP_SO_record[] getPush(Context context) {
        // Only records flagged as submitted are returned; unsubmitted drafts stay local and are
        // neither uploaded nor exported.
        String query = "submitted='1'";
        // query to get all submitted records
        Cursor cursor = context.getContentResolver().query(Push_SO_record.CONTENT_URI, null, query, null, null);
        
        if (cursor != null) {
        	// A null cursor gives null, which doSync and doExport treat the same as an empty
        	// queue.
        	UP_SO_record[] so_records = new UP_SO_record[cursor.getCount()];
            int index = 0;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                so_records[index] = getFromCursor(cursor);
                index++;
            }
            cursor.close();
            return so_records;
        } else {
            return null;
        }
    }

    public static UP_SO_record getRecord(Context context, int aid) {
        UP_SO_record result = null;
        String query = "_id='" + aid +"'";
        Cursor cursor = context.getContentResolver().query(Push_SO_record.CONTENT_URI, null, query, null, null);


        if (cursor != null) {
            // With no matching row the cursor is empty and getFromCursor returns null, so an
            // unknown id yields null.
            cursor.moveToFirst();
            result = getFromCursor(cursor);
            cursor.close();
        }
        return result;
    }
    
    // ---------------------------------------------------------------------------------------------
    // Privates

    /**
     * Get model from cursor
     *
     * @param cursor cursor
     * @return Model Object
     */
    private static UP_SO_record getFromCursor(Cursor cursor) {
        // Returns null only for an empty cursor; otherwise it reads the row the cursor is on. date
        // and number are read as long, the other fields as int.
        UP_SO_record history = null;

        int count = cursor.getCount();
        if (count == 0) {
            history = null;
        } else {

			history = new UP_SO_record();
			history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));

			history.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));

			history.setDate(cursor.getLong(cursor.getColumnIndex("date")));

			history.setNumber(cursor.getLong(cursor.getColumnIndex("number")));

			history.setOwner(cursor.getInt(cursor.getColumnIndex("owner")));
			history.setSubmitted(cursor.getInt(cursor.getColumnIndex("submitted")));


        }

        return history;
    }
    
    /**
     * Make ContentValues for record
     *
     * @param item record item
     * @return ContentValues
     */
    private static ContentValues getContentValue(UP_SO_record item, boolean _FULL) {
        ContentValues values = new ContentValues();

        // Only insertTransferList passes true; Save and Update pass false, so there the provider
        // or the selection determines the id.
        if (_FULL) {
            values.put("_id", item.getLocalId());
        }
        values.put("projectid", item.getProjectid());
        values.put("date", item.getDate());
        values.put("number", item.getNumber());
        values.put("owner", item.getOwner());
        // submitted is written from the model, so Save and Update decide whether getPush will pick
        // the record up for upload.
        values.put("submitted", item.getSubmitted());

        return values;
    }
    
    /**
     * delete all rows from db
     */
    public static int deleteAllRows(Context context) {
    	
        return context.getContentResolver().delete(Push_SO_record.CONTENT_URI, null, null);
    }
    
    /**
     * delete item
     */
    public static int deleteID(Context context, int ID) {
    	
        // Deletes only the record row. doSync removes that record's attachments separately with
        // deleteLIID.
        return context.getContentResolver().delete(Push_SO_record.CONTENT_URI,"_id=" + String.valueOf(ID),null);
    }

    public static Uri Save(Context context, UP_SO_record item){
        Uri result = null;
        // Without _id the provider assigns the local id, and that id is the value attachments must
        // carry as their sid.
        result = context.getContentResolver().insert(Push_SO_record.CONTENT_URI, getContentValue(item, false));
        return result;

    }

    public static int Update(Context context, UP_SO_record item){
        int result = 0;
        ContentValues values = getContentValue(item, false);
        String query = "_id='" + item.getLocalId() +"'";
        // Every column except _id is overwritten from the item, including submitted. The result is
        // the number of rows changed.
        result = context.getContentResolver().update(Push_SO_record.CONTENT_URI, values, query, null);
        return result;

    }


}

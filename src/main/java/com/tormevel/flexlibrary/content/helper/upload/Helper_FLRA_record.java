/*
 * Manages FLRA records in the provider at Push_FLRA_flra.CONTENT_URI, and only rows with submitted
 * equal to 1 take part in uploads and exports. Each outgoing record first gets its attachments,
 * with full data, from Helper_FLRA_attachment through its local id. doSync then sends all of them
 * in one "upload" request of type "FLRA". When the server accepts a record, the record and all
 * attachments with that fid are deleted, and the run is logged to SyncHistory, with the SyncMaster
 * rescheduled on success. Save, Update and getRecord serve editing of single records.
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
import com.tormevel.flexlibrary.content.model.upload.UP_FLRA_record;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.Push_FLRA_flra;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class Helper_FLRA_record implements Helper_Base {
    public static String TAG = Helper_FLRA_record.class.getSimpleName();

    @Override
    public boolean insertList(Context context, ArrayList dataList) {
        // Every list element must be a UP_FLRA_record, or toArray throws ArrayStoreException. The
        // method returns true regardless of the insert's outcome.
        UP_FLRA_record[] userLaborInput = (UP_FLRA_record[])dataList.toArray(new UP_FLRA_record[dataList.size()]);
        insertTransferList(context, userLaborInput);
        return true;
    }

    public static void insertTransferList(Context context, UP_FLRA_record[] transferList) {
        // An empty array skips the resolver call entirely.
        if (transferList.length == 0) return;
        ArrayList<ContentValues> values = new ArrayList<ContentValues>();

        for (UP_FLRA_record flra_record : transferList) {
            values.add(getContentValue(flra_record, true));
        }

        context.getContentResolver()
                .bulkInsert(Push_FLRA_flra.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
    }

    /**
     * Counts every row, including records with other submitted values that getPush skips.
     */
    public static int totalCount(Context context) {
        Cursor countCursor = context.getContentResolver().query(Push_FLRA_flra.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    public static UP_FLRA_record[] getPush(Context context) {
        // Records whose submitted value is anything but 1 stay local and are neither pushed nor
        // exported.
        String WHERE = "submitted='1'";
        Uri pushHelper = Push_FLRA_flra.CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(pushHelper, null, WHERE, null, null);
        UP_FLRA_record[] page;
        if (cursor != null) {
            page = new UP_FLRA_record[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                page[i] = getFromCursor(cursor);
                i++;
                cursor.moveToNext();
            }
            cursor.close();
        } else {
            page = null;
        }
        return page;
    }

    /**
     * Returns null when no row has this id, because getFromCursor sees an empty cursor.
     */
    public static UP_FLRA_record getRecord(Context context, int aid) {
        String WHERE = "_id='" + aid + "'";
        Uri pushHelper = Push_FLRA_flra.CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(pushHelper, null, WHERE, null, null);
        UP_FLRA_record page;
        if (cursor != null) {
            cursor.moveToFirst();
            page = getFromCursor(cursor);
            cursor.close();
        } else {
            page = null;
        }
        return page;
    }

    private static UP_FLRA_record getFromCursor(Cursor cursor) {
        UP_FLRA_record history = null;
        if (cursor.getCount() == 0) {
        } else {
            history = new UP_FLRA_record();
            history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
            history.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
            history.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            history.setNumber(cursor.getLong(cursor.getColumnIndex("number")));
            history.setEmployees(cursor.getInt(cursor.getColumnIndex("employees")));
            history.setOwner(cursor.getInt(cursor.getColumnIndex("owner")));
            history.setSubmitted(cursor.getInt(cursor.getColumnIndex("submitted")));
            history.setCompanyid(cursor.getInt(cursor.getColumnIndex("companyid")));
        }
        return history;
    }

    /**
     * _FULL controls only `_id`: true for bulk copies that keep their ids, false so the provider
     * assigns one on Save.
     */
    private static ContentValues getContentValue(UP_FLRA_record item, boolean _FULL) {
        ContentValues values = new ContentValues();
        if(_FULL)
            values.put("_id", item.getLocalId());
        values.put("projectid", item.getProjectid());
        values.put("date", item.getDate());
        values.put("number", item.getNumber());
        values.put("employees", item.getEmployees());
        values.put("owner", item.getOwner());
        values.put("submitted", item.getSubmitted());
        values.put("companyid", item.getCompanyid());
        return values;
    }

    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Push_FLRA_flra.CONTENT_URI, null, null);
    }

    public static int deleteID(Context context, int ID) {
        String _ID = "_id=" + ID;
        return context.getContentResolver().delete(Push_FLRA_flra.CONTENT_URI, _ID, null);
    }

    public static Uri Save(Context context, UP_FLRA_record item) {
        return context.getContentResolver().insert(Push_FLRA_flra.CONTENT_URI, getContentValue(item, false));
    }

    /**
     * Writes every column except `_id` to the row matched by local id, including submitted, so
     * this call can mark a record ready for upload.
     */
    public static int Update(Context context, UP_FLRA_record item) {
        ContentValues values = getContentValue(item, false);
        L.i("FLRA", "EMPLOYEES: " + item.getEmployees());
        return context.getContentResolver().update(Push_FLRA_flra.CONTENT_URI, values, "_id='" + item.getLocalId() + "'", null);
    }

    /**
     * Writes each submitted record's text, one per line, to Flex/Export/FLRA under the external
     * storage root, replacing any previous file. With no submitted records no file is touched.
     */
    public void doExport(Context context, ConnectionState cState, SyncMaster sync) throws Exception {

        UP_FLRA_record[] data = getPush(context);
        boolean _PROCESS = true;

        if (data == null || data.length == 0) {
            _PROCESS = false;
        }
        String fileName = "FLRA";
        try {
            if (_PROCESS == true) {
                String Path = Environment.getExternalStorageDirectory().getAbsolutePath();
                String fullPath = Path + "/" + "/Flex" + "/Export/";

                ArrayList<String> _write = new ArrayList<String>();

                SyncPush.Files temp_File;
                SyncPush.Files[] _REQI = new SyncPush.Files [data.length];

                int f = 0;
                for(UP_FLRA_record item: data){
                    // Attachments are loaded with full data (thumbnail false) and set on the item
                    // before it is turned into text.
                    item.setAttachments(Helper_FLRA_attachment.getPush(context, item.getLocalId(), false));
                    temp_File = new SyncPush().new Files();
                    temp_File.setData(item.toString());
                    _REQI[f] = temp_File;
                    f++;
                    _write.add(item.toString());
                }

                if (_write.size() > 0) {
                    File dirr = new File(fullPath);
                    if (!dirr.exists())
                        dirr.mkdirs();
                    File filename = new File(fullPath, fileName);
                    if (filename.exists())
                        filename.delete();
                    FileWriter logWriter = new FileWriter(filename);
                    BufferedWriter out = new BufferedWriter(logWriter);
                    // The finally block closes and flushes the writer even when a write fails.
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
        }
        catch (Exception e) {
            throw e;
        }
    }


    /**
     * The run is judged the same way as Helper_Events.doSync: an empty submitted set counts as
     * success with 0 records, while a sent batch succeeds only when the server result is 1.
     */
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
        L.i("FLRA_PUSH", "dosync");
        UP_FLRA_record[] data = getPush(context);
        boolean _PROCESS = true;

        if(data == null || data.length == 0) {
            _PROCESS = false;
        }

        SyncPush.Request reqAction = new SyncPush().new Request();
        reqAction.setAction("upload");
        reqAction.setType("FLRA");

        SyncPush.Response syncReponse = null;
        boolean __result = true;
        int reqCount = 0;

        if (_PROCESS) {
            __result = false;
            try {
                SyncPush.Files temp_File;
                SyncPush.Files[] _REQI = new SyncPush.Files [data.length];

                int f = 0;
                for(UP_FLRA_record item: data){
                    // Each record carries its attachments loaded by its local id, so the request
                    // includes them in the serialized item.
                    item.setAttachments(Helper_FLRA_attachment.getPush(context, item.getLocalId(), false));
                    temp_File = new SyncPush().new Files();
                    temp_File.setData(item.toString());
                    L.i("FLRA_PUSH", item.toString());
                    _REQI[f] = temp_File;
                    f++;
                }
                if (_REQI.length > 0) {
                    reqAction.setItems(_REQI);

                    String jsonRequest = reqAction.toString();

                    // All submitted records go in a single request. A null response or a non-1
                    // result keeps them and their attachments for the next run.
                    syncReponse = util_Network.pushSync(cState, jsonRequest);

                    if(syncReponse != null) {
                        if (syncReponse.getResult() == 1) {
                            __result = true;

                            // For each accepted entry, the record row and every attachment whose
                            // fid equals its local id are deleted. Rejected entries are still
                            // counted, so 4 entries with 1 accepted give 4 records.
                            for (SyncPush.PushResult file : syncReponse.getFiles()) {
                                if (file.getResult() == 1) {
                                    deleteID(context, file.getLocalid());
                                    Helper_FLRA_attachment.deleteLIID(context, file.getLocalid());
                                }
                                reqCount++;
                            }

                        }
                    }
                }
            } catch (Exception e) {
                throw e;
            }
        }

        history.setRecords(reqCount);
        // This update is persisted only when saveSync runs below, which happens on success alone.
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

        if(__result) {
            history.setResult(1);
            sync.setLastsync(System.currentTimeMillis());
            // The next run time is now plus the frequency on the millisecond clock. For example, T
            // plus 300000 for a frequency of 300000.
            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
            sync.setReset(sync.getReset() + 1);
            // The counter goes up once per successful run. The 101st success sees 101, resets it
            // to 0 and prunes this sync's stored history.
            if(sync.getReset() > 100){
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            Helper_Sync.saveSync(context, sync);
        }

        // Logged on every run, success or not. The result is set to 1 only in the success branch
        // above.
        Helper_SyncHistory.insert(context,history);
    }
}

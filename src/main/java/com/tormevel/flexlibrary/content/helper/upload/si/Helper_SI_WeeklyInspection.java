/*
 * Uploads locally stored weekly inspections marked as submitted and exports them to a text file,
 * and offers insert, query, update and delete calls for their content-provider table. A sync run
 * reads the submitted rows and attaches each one's answers, follow-up actions and photos through
 * the sibling helpers, keyed by the row's local id. It sends them all in one request, then removes
 * each accepted inspection together with its child rows and photo files. The sync record and
 * history passed in are updated here and saved through the sync and history helpers. One
 * cursor-reading method and one ContentValues-building method share the column names, so reads and
 * writes stay consistent.
 */
package com.tormevel.flexlibrary.content.helper.upload.si;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.BaseColumns;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.si.UP_SIW_Photo;
import com.tormevel.flexlibrary.content.model.upload.si.UP_SI_WeeklyInspection;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.si.Push_SI_WeeklyInspection;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Objects;

public class Helper_SI_WeeklyInspection implements Helper_Base {

    public static String TAG = Helper_SI_WeeklyInspection.class.getSimpleName();

    //region push

    /**
     * Pushes submitted weekly inspections to the server and removes the uploaded local records.
     */

    public void doSync(final Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {

        // getPush returns null when the provider gives no cursor and an empty array when nothing
        // is submitted; both skip the upload but still fall through to the bookkeeping below.
        UP_SI_WeeklyInspection[] items = Helper_SI_WeeklyInspection.getPush(context);
        boolean _PROCESS = true;
        if(items == null || items.length==0)
            _PROCESS=false;

        SyncPush.Request reqAction =
                Objects.requireNonNull(new SyncPush()).new Request();
        reqAction.setAction("upload");
        reqAction.setType("SI_Weekly");

        int reqCount=0;
        // __result starts true so a run with nothing to send counts as a success and still
        // advances the schedule; it drops to false once there is work and returns to true only
        // when the server answers with result 1.
        boolean __result=true;

        if(_PROCESS){
            try {
                __result=false;
                // format for push request
                // set up variable for each message
                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                SyncPush.Files temp_File=null;

                int f=0;
                for(UP_SI_WeeklyInspection item: items){
                    temp_File = Objects.requireNonNull(new SyncPush()).new Files();
                    // The children are attached before toString so the serialized payload carries
                    // this inspection's answers, follow-up actions and photos.
                    item.setAnswers(Helper_SI_WeeklyAnswer.getPush(context, item.getLocalId()));
                    item.setFollowupactions(Helper_UP_SIW_wo.getPush(context, item.getLocalId(), false));
                    item.setPhotos(Helper_SIW_Photo.getPush(context, item.getLocalId(), false));
                    temp_File.setData(item.toString());
                    requests[f] = temp_File;
                    f++;
                }

                if(requests.length>0){
                    reqAction.setItems(requests);

                    String jsonRequest = reqAction.toString();
                    // All inspections go out in one request; the response lists a result per file,
                    // keyed by the local id that was sent.
                    SyncPush.Response syncReponse = util_Network.pushSync(cState, jsonRequest);

                    if(syncReponse!=null && syncReponse.getResult()==1){
                        __result=true;
                        for(SyncPush.PushResult file : syncReponse.getFiles()){
                            // Only files the server accepted are removed locally; rejected ones
                            // keep submit set to 1, so getPush picks them up again on the next
                            // run.
                            if(file.getResult()==1){
                                // delete local record
                                deleteID(context, file.getLocalid());
                                Helper_SI_WeeklyAnswer.deleteInspectionID(context, file.getLocalid());
                                // Photo rows are read before deleteLIID removes them because their
                                // filenames locate the files under /Flex/FlexVideos/; reversing
                                // the order would leave the files on storage.
                                UP_SIW_Photo[] all = Helper_SIW_Photo.getPush(context, file.getLocalid(), false);
                                if(all!=null&&all.length>0){
                                    for(UP_SIW_Photo photo : all){
                                        String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                                                "/Flex" + "/FlexVideos/" +
                                                photo.getFilename();
                                        File toDeleteFile = new File(fullPath);
                                        if(toDeleteFile.exists()) toDeleteFile.delete();
                                    }
                                }
                                Helper_SIW_Photo.deleteLIID(context, file.getLocalid());
                                Helper_UP_SIW_wo.deleteLIID(context, file.getLocalid());
                            }
                            // reqCount counts every file in the response, accepted or not, and
                            // becomes the history record count.
                            reqCount++;
                        }
                    }

                }
            }
            catch(Exception e){

                // Rethrowing skips the history insert below, so a run that throws leaves no
                // history entry.
                throw e;
            }

        }

        history.setRecords(reqCount);
        //Prepare display name for list
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

        //Configure the SyncHandler variables
        if(__result){
            // The schedule only advances on success; a missing or rejected response still writes
            // the history entry below but leaves the sync record unsaved.
            history.setResult(1);
            sync.setLastsync(System.currentTimeMillis());
            // The next run is the current millisecond clock plus the frequency; for example, a
            // frequency of 3600000 schedules it one hour later.
            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
            sync.setReset(sync.getReset()+1);
            // Reset counts successful runs; the run that takes it from 100 to 101 sets it back to
            // 0 and clears this sync's stored history.
            if(sync.getReset() > 100){ //Clear local history
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            Helper_Sync.saveSync(context, sync);
        }

        Helper_SyncHistory.insert(context, history);
    }

    /**
     * Writes submitted weekly inspections to an export file on the device.
     */
    public void doExport(final Context context, ConnectionState cState, SyncMaster sync) throws Exception {

        // Export uses the same selection and child loading as doSync, but it leaves every row in
        // place and does not touch the sync record.
        UP_SI_WeeklyInspection[] items = Helper_SI_WeeklyInspection.getPush(context);
        boolean _PROCESS = true;
        if(items == null || items.length==0)
            _PROCESS=false;
        String fileName = "SI_Weekly";
        try {
            if(_PROCESS){
                String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                        "/" + "/Flex" + "/Export/";

                ArrayList<String> _write = new ArrayList<>();

                // format for push request
                // set up variable for each message
                    SyncPush.Files[] requests = new SyncPush.Files[items.length];
                    SyncPush.Files temp_File=null;

                    int f=0;
                    for(UP_SI_WeeklyInspection item: items){
                        temp_File = Objects.requireNonNull(new SyncPush()).new Files();
                        item.setAnswers(Helper_SI_WeeklyAnswer.getPush(context, item.getLocalId()));
                        item.setFollowupactions(Helper_UP_SIW_wo.getPush(context, item.getLocalId(), false));
                        item.setPhotos(Helper_SIW_Photo.getPush(context, item.getLocalId(), false));
                        temp_File.setData(item.toString());
                        requests[f] = temp_File;
                        f++;
                        // Each inspection becomes one line of the file, in the same serialized
                        // form that doSync uploads.
                        _write.add(item.toString());
                    }


                if(_write.size()> 0){

                    //write the list
                    File dirr = new File(fullPath);
                    if (!dirr.exists()) dirr.mkdirs();
                    File filename = new File(fullPath, fileName);
                    // The old export is deleted first so the file holds only this run's
                    // inspections.
                    if (filename.exists()) filename.delete();

                    FileWriter logWriter = new FileWriter(filename);
                    BufferedWriter out = new BufferedWriter(logWriter);
                    try {
                        for (String line : _write) {
                            out.write(line);
                            out.newLine();
                        }
                    } finally {
                        // Closing in finally flushes the buffered output and releases the file
                        // even if a write throws.
                        out.close();
                    }
                }
            }
        } catch(Exception e){
            throw e;
        }
    }
    //endregion

    @Override
    public boolean insertList(Context context, ArrayList dataList) {
        // The cast works because toArray is given a UP_SI_WeeklyInspection array; a list holding
        // any other element type makes toArray throw ArrayStoreException.
        Helper_SI_WeeklyInspection.insertTransferList(context, (UP_SI_WeeklyInspection[])dataList.toArray(new UP_SI_WeeklyInspection[dataList.size()]));
        return true;
    }

    public static void insertTransferList(Context context, final UP_SI_WeeklyInspection[] _TransferList){
        // An empty array returns before any provider call; otherwise every row is built with full
        // set, so each row's _ID value is written along with its data.
        if (_TransferList.length == 0) return;
        ArrayList<ContentValues> values = new ArrayList<>();
        for (UP_SI_WeeklyInspection item : _TransferList){
            values.add(getContentValue(item, true));
        }
        context.getContentResolver().bulkInsert(Push_SI_WeeklyInspection.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
    }

    public static int totalCount(Context context){
        Cursor countCursor = context.getContentResolver().query(Push_SI_WeeklyInspection.CONTENT_URI,
                new String[] {"count(*) AS count"}, null, null, null);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    public static UP_SI_WeeklyInspection[] getPush(Context context){

        // Only rows whose submit column is 1 are queued for upload or export.
        String query = "submit='1'";

        int i=0;
        Cursor cursor = context.getContentResolver().query(Push_SI_WeeklyInspection.CONTENT_URI, null, query, null, null);
        UP_SI_WeeklyInspection[] items = null;
        if(cursor != null){
            // The array is sized from the cursor count, so its length matches the number of rows
            // the loop reads.
            items = new UP_SI_WeeklyInspection[cursor.getCount()];
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                items[i] = getTransferFromCursor(cursor);
                i++;
                cursor.moveToNext(); // move to next row
            }
            cursor.close();
        }
        return items;
    }

    private static UP_SI_WeeklyInspection getTransferFromCursor(Cursor cursor){
        UP_SI_WeeklyInspection answer;
        // A zero-row cursor gives null, which is how getInspection reports an unknown id;
        // otherwise the cursor must already sit on a row.
        if (cursor.getCount() == 0)
            answer = null;
        else {
            answer = new UP_SI_WeeklyInspection();

            answer.setLocalId(cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)));
            answer.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
            answer.setOwner(cursor.getInt(cursor.getColumnIndex("owner")));
            answer.setTrade(cursor.getInt(cursor.getColumnIndex("trade")));
            answer.setCrew(cursor.getString(cursor.getColumnIndex("crew")));
            answer.setSubs(cursor.getString(cursor.getColumnIndex("subs")));
            answer.setDateofinspection(cursor.getLong(cursor.getColumnIndex("dateofinspection")));
            answer.setDateentered(cursor.getLong(cursor.getColumnIndex("dateentered")));
            answer.setSubmit(cursor.getInt(cursor.getColumnIndex("submit")));
            answer.setComments(cursor.getString(cursor.getColumnIndex("comments")));
            answer.setLocid(cursor.getInt(cursor.getColumnIndex("locid")));
            answer.setLat(cursor.getString(cursor.getColumnIndex("lat")));
            answer.setLon(cursor.getString(cursor.getColumnIndex("lon")));
            answer.setSignature(cursor.getString(cursor.getColumnIndex("signature")));
        }
        return answer;
    }

    private static ContentValues getContentValue(UP_SI_WeeklyInspection item, boolean full){
        ContentValues values = new ContentValues();
        // full adds the local id; Save passes false so the provider assigns a new id, while Update
        // and insertTransferList pass true.
        if(full)
            values.put(BaseColumns._ID, item.getLocalId());

        values.put("projectid", item.getProjectid());
        values.put("owner", item.getOwner());
        values.put("trade", item.getTrade());
        values.put("crew", item.getCrew());
        values.put("subs", item.getSubs());
        values.put("dateofinspection", item.getDateofinspection());
        values.put("dateentered", item.getDateentered());
        values.put("submit", item.getSubmit());
        values.put("comments", item.getComments());
        values.put("locid", item.getLocid());
        values.put("lat", item.getLat());
        values.put("lon", item.getLon());
        values.put("signature", item.getSignature());

        return values;
    }

    public static int deleteAllRows(Context context){
        return context.getContentResolver().delete(Push_SI_WeeklyInspection.CONTENT_URI, null, null);
    }

    public static int deleteID(Context context, int ID){
        // Removes one inspection row by local id; doSync calls it for each accepted upload.
        return context.getContentResolver().delete(Push_SI_WeeklyInspection.CONTENT_URI, BaseColumns._ID + "=" + ID, null);
    }

    public static int Update(Context context, UP_SI_WeeklyInspection item){
        return context.getContentResolver().update(Push_SI_WeeklyInspection.CONTENT_URI, getContentValue(item, true), BaseColumns._ID + "='" + item.getLocalId() + "'", null);
    }

    public static Uri Save(Context context, UP_SI_WeeklyInspection item){
        return context.getContentResolver().insert(Push_SI_WeeklyInspection.CONTENT_URI, getContentValue(item, false));
    }

    public static UP_SI_WeeklyInspection getInspection(Context context, int iid){
        // For an unknown id the cursor is empty, so getTransferFromCursor returns null instead of
        // reading a row.
        String query = BaseColumns._ID + "='" + iid + "'";
        UP_SI_WeeklyInspection item=null;

        Cursor cursor = context.getContentResolver().query(Push_SI_WeeklyInspection.CONTENT_URI, null, query, null, null);
        if(cursor != null){
            cursor.moveToFirst();
            item = getTransferFromCursor(cursor);
            cursor.close();
        }
        return item;
    }

}

/*
 * Pushes stock transfer headers marked submitted='1', each with its item lines, to the server and
 * records the run. It also wraps the Push_STK_Transfer content provider with read, insert, update
 * and delete helpers. doSync reads headers with getPush, attaches lines from
 * Helper_UP_STKTransferItem and sends them in one request through util_Network.pushSync. It then
 * deletes each header and its lines that the server accepts, updates the shared SyncMaster and
 * writes a SyncHistory row. doExport writes the same headers, one toString line each, to a file on
 * external storage instead of sending them.
 */
package com.tormevel.flexlibrary.content.helper.upload.stock;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.stock.UP_STK_Transfer;
import com.tormevel.flexlibrary.content.model.upload.stock.UP_STK_TransferItem;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.stock.Push_STK_Transfer;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class Helper_UP_STKTransfer implements Helper_Base{
    public static String TAG = Helper_UP_STKTransfer.class.getSimpleName();


    /**
     * Builds one "upload"/"STK_Transfer" request holding a Files entry per submitted header.
     * __result starts true, so a run with nothing to send still counts as a success and moves the
     * schedule forward. Once there is data it drops to false and returns to true only when the
     * whole response has result 1. The history row is inserted after success and failure alike,
     * but an exception is rethrown before that point and skips it.
     */
    public void doSync(Context context,ConnectionState cState,SyncMaster sync,SyncHistory history, Boolean _cleanSync) throws Exception {



        UP_STK_Transfer[] items  = getPush(context);

        boolean _PROCESS = true;

        if (items == null || items.length == 0) {
            _PROCESS = false;
        }


        SyncPush.Request reqAction = new SyncPush().new Request();
        reqAction.setAction("upload");
        reqAction.setType("STK_Transfer");


        boolean __result = true;

        int reqCount = 0;

        if (_PROCESS) {
            __result = false;
            try {

                SyncPush.Files[] requests = new SyncPush.Files[items.length];

                SyncPush.Files temp_File;

                int f = 0;
                for (UP_STK_Transfer item : items) {

                    // Lines are looked up by the header's local id and set on the header before it
                    // is serialized into the Files data.
                    item.setItems(Helper_UP_STKTransferItem.getPush(context,item.getLocalId()));
                    L.i("STK", "getPush item.getLocalId())" + item.getLocalId());
                    temp_File = new SyncPush().new Files();
                    temp_File.setData(item.toString());

                    requests[f] = temp_File;
                    f++;
                }

                if (requests.length > 0) {
                    reqAction.setItems(requests);

                    String jsonRequest = reqAction.toString();
                    // A null response or a result other than 1 leaves __result false, so nothing
                    // is deleted and the schedule is not advanced. The headers stay submitted='1'
                    // and getPush picks them up again on the next run.
                    SyncPush.Response syncReponse = util_Network.pushSync(cState, jsonRequest);


                    if (syncReponse != null) {

                        if (syncReponse.getResult() == 1) {

                            __result = true;

                            // The header and its item lines (trancationId = the header's local id) are
                            // both deleted by the local id the server echoes back.
                            for (SyncPush.PushResult file : syncReponse.getFiles()) {

                                if (file.getResult() == 1) {
                                    deleteID(context, file.getLocalid());
                                    for (UP_STK_TransferItem line : Helper_UP_STKTransferItem.getCurrentList(context, file.getLocalid())) {
                                        Helper_UP_STKTransferItem.deleteID(context, line.getLocalId());
                                    }
                                }


                                // reqCount counts every file entry in the response, including
                                // those whose own result was not 1, and becomes the history record
                                // count.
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

        // The search name is recomputed on every run but persisted by saveSync only on the success
        // path below.
        sync.setSearchname(util_Customer.replaceVariables(context,sync.getDisplayname()));

        if (__result) {
            history.setResult(1);

            sync.setLastsync(System.currentTimeMillis());

            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());

            // Reset counts successful runs. Once it passes 100 (e.g. 100 becomes 101) it goes back
            // to 0 and this sync's history is cleaned, so from 0 that happens on every 101st
            // success.
            sync.setReset(sync.getReset() + 1);

            if (sync.getReset() > 100) {
                sync.setReset(0);
                //this was a reset cycle
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }

            //save updated sync
            Helper_Sync.saveSync(context, sync);

        }

        //write out updated history
        Helper_SyncHistory.insert(context,history);

    }


    /**
     * Writes each submitted header's toString on its own line to the file STK_Transfer under
     * Flex/Export on external storage, replacing any earlier file. Headers go out as getFromCursor
     * builds them, without the item lines that doSync attaches. Nothing is deleted or changed, so
     * the same rows are exported again next time. With no submitted headers no file is written and
     * an older one is left as it was.
     */
    public  void doExport(Context context,ConnectionState cState,SyncMaster sync) throws Exception{



        UP_STK_Transfer[] items  = getPush(context);

        boolean _PROCESS = true;

        if (items == null || items.length == 0) {
            _PROCESS = false;
        }


        String fileName = "STK_Transfer";

        try {
            if (_PROCESS) {

                String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "/Flex" + "/Export/";

                //holder for the file
                ArrayList<String> _write = new ArrayList<String>();

                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                SyncPush.Files temp_File;


                int f = 0;

                for (UP_STK_Transfer item : items) {
                    temp_File = new SyncPush().new Files();
                    temp_File.setData(item.toString());
                    requests[f] = temp_File;
                    f++;

                    _write.add(item.toString());
                }

                if (_write.size() > 0) {

                    //create the required directory..
                    File dirr = new File(fullPath);
                    if (!dirr.exists()) {
                        dirr.mkdirs();
                    }

                    //now write out the file..
                    File filename = new File(fullPath, fileName);
                    if (filename.exists()) {
                        filename.delete();
                    }

                    FileWriter logWriter;
                    BufferedWriter out;

                    logWriter = new FileWriter(filename);
                    out = new BufferedWriter(logWriter);

                    try {
                        for (String line : _write) {
                            out.write(line);
                            out.newLine();
                        }
                    } finally {
                        // Closing in finally flushes the BufferedWriter and releases the file even
                        // when a write throws.
                        out.close();
                    }


                }
            }

        } catch (Exception e) {
            throw e;
        }


    }

    /**
     * Every element of dataList must be a UP_STK_Transfer, or toArray throws ArrayStoreException;
     * the method reports true whatever the provider does.
     */
    @Override
    public boolean insertList(Context context, ArrayList dataList) {
        insertTransferList(context, (UP_STK_Transfer[]) dataList.toArray(new UP_STK_Transfer[dataList.size()]));
        return true;
    }

    /**
     * UP_STK_Transfer content provider helper methods
     *
     */
    public static void insertTransferList(Context context,UP_STK_Transfer[] transferList) {
        if (transferList.length == 0) {
            return;
        }

        ArrayList<ContentValues> values = new ArrayList<>();

        // getContentValue with true includes _id, so each inserted row keeps the local id it
        // carries.
        for (UP_STK_Transfer transfer : transferList) {
            values.add(getContentValue(transfer,true));
        }

        context.getContentResolver().bulkInsert(Push_STK_Transfer.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
    }

    /**
     * Counts the same submitted='1' rows that getPush returns, reading the count(*) value from the
     * first column.
     */
    public static int totalCount(Context context) {
        int count=0;

        String query = "submitted='1'";


        Cursor countCursor = context.getContentResolver().query(Push_STK_Transfer.CONTENT_URI,
                new String[] { "count(*) AS count" }, query, null, null);
        countCursor.moveToFirst();
        count = countCursor.getInt(0);
        countCursor.close();

        return count;
    }


    /**
     * Returns every header with submitted='1', without item lines, in provider order. An empty
     * result gives an empty array because isAfterLast is true at once on an empty cursor; null
     * comes only when the provider returns no cursor.
     */
    public static UP_STK_Transfer[] getPush(Context context) {


        String query = "submitted='1'";

        Cursor cursor = null;

        cursor = context.getContentResolver().query(Push_STK_Transfer.CONTENT_URI, null,  query, null, null);

        if (cursor != null) {
            UP_STK_Transfer[] items = new UP_STK_Transfer[cursor.getCount()];

            int i=0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                items[i] = getFromCursor(cursor);
                i++;
                cursor.moveToNext();
            }

            cursor.close();

            return items;
        } else {
            return null;
        }
    }

    /**
     * Maps the cursor's current row to a header and returns null only when the cursor has no rows,
     * so callers must position it first.
     */
    private static UP_STK_Transfer getFromCursor(Cursor cursor){

        UP_STK_Transfer history;

        if(cursor.getCount()==0){
            history=null;
        }else{
            history=new UP_STK_Transfer();

            history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));

            history.setFromid(cursor.getInt(cursor.getColumnIndex("fromId")));
            history.setToid(cursor.getInt(cursor.getColumnIndex("toId")));
            history.setDate(cursor.getLong(cursor.getColumnIndex("date")));


            history.setBy(cursor.getInt(cursor.getColumnIndex("by")));
            history.setSubmitted(cursor.getInt(cursor.getColumnIndex("submitted")));



        }

        return history;
    }

    /**
     * _Full adds _id: bulk inserts keep local ids, while Save and Update pass false, so Save
     * leaves _id to the provider and Update never rewrites it.
     */
    private static ContentValues getContentValue(UP_STK_Transfer item,Boolean _Full){

        ContentValues values = new ContentValues();

        if (_Full) {
            values.put("_id", item.getLocalId());
        }

        values.put("fromId", item.getFromid());
        values.put("toId", item.getToid());
        values.put("date", item.getDate());
        values.put("by", item.getBy());
        values.put("submitted", item.getSubmitted());


        return values;
    }

    public static int deleteAllRows(Context context) {
        int count = 0;

        count = context.getContentResolver().delete(Push_STK_Transfer.CONTENT_URI, null, null);

        return count;
    }

    /**
     * Deletes every header whose _id is not among ids; the ids are joined by util_String.implode
     * straight into the NOT IN list.
     */
    public static int deleteExceptIDS(Context context,ArrayList<String> ids){
        int count = 0;

        String query = "_id NOT IN ("+util_String.implode(", ",ids.toArray(new String[ids.size()]))+")";

        count = context.getContentResolver().delete(Push_STK_Transfer.CONTENT_URI, query, null);

        return  count;
    }

    /**
     * deleteID inlines the id in the where clause and deleteIDs passes it as a bound argument;
     * both remove the header with that _id and return the rows deleted.
     */
    public static int deleteID(Context context, int ID) {
        int count = 0;

        count = context.getContentResolver().delete(Push_STK_Transfer.CONTENT_URI, "_id='" + ID + "'", null);

        return count;
    }

    public static int deleteIDs(Context context, String ID) {
        int count = 0;

        count = context.getContentResolver().delete(Push_STK_Transfer.CONTENT_URI, "_id=?", new String[]{String.valueOf(ID)});

        return count;
    }

    /**
     * One provider delete per id; the matching rows in the item table are left in place.
     */
    public static void clearIDS(Context context,ArrayList<Integer> ids){
        for (int i:ids
                ) {
            deleteID(context,i);
        }
    }
    /**
     * Selects the given headers that are still unsubmitted (submitted='0'), oldest date first, the
     * opposite filter from getPush.
     */
    public static Cursor getIDS_Cursor(Context context,ArrayList<Integer> ids){

        Cursor c;

        String[] inControl = new String[ids.size()];
        int x=0;

        for (int i:ids
                ) {
            inControl[x] =  String.valueOf(i);
            x++;
        }

        String query = "_id IN ("+ util_String.implode(", ",inControl)+") AND submitted='"+0+"'";

        // the caller reads and closes the returned cursor
        c=context.getContentResolver().query(Push_STK_Transfer.CONTENT_URI,null,query,null,"date ASC");

        return c;

    }

    /**
     * Inserts without _id and returns the Uri the provider gives back for the new row.
     */
    public static Uri Save(Context context, UP_STK_Transfer item) {
        return context.getContentResolver().insert(Push_STK_Transfer.CONTENT_URI,getContentValue(item,false));
    }

    /**
     * Rewrites every column but _id on the row matching the item's local id and returns the count
     * updated.
     */
    public static int Update(Context context, UP_STK_Transfer item) {
        return context.getContentResolver().update(Push_STK_Transfer.CONTENT_URI, getContentValue(item, false), "_id='" + item.getLocalId() + "'", null);
    }



    /**
     * Runs the same query as getIDS_Cursor but reads the rows into a list and closes the cursor
     * here. Ids that are missing or already submitted are simply absent, and no match gives an
     * empty list.
     */
    public static ArrayList<UP_STK_Transfer> getIDS(Context context,ArrayList<Integer> ids){

        ArrayList<UP_STK_Transfer> list = new ArrayList<>();

        Cursor  c = null;
        UP_STK_Transfer   item;

        String[] inControl = new String[ids.size()];
        int x=0;

        for (int i:ids
                ) {
            inControl[x] =  String.valueOf(i);
            x++;
        }

        String query = "_id IN ("+ util_String.implode(", ",inControl)+") AND submitted='"+0+"'";

        c=context.getContentResolver().query(Push_STK_Transfer.CONTENT_URI,null,query,null,"date ASC");

        if (c != null ) {
            if (c.moveToFirst()) {
                if (c != null) {
                    do {
                        item = getFromCursor(c);
                        list.add(item);
                    } while (c.moveToNext());
                }
            }
        }

        if (c != null) c.close();
        return list;
    }


    /**
     * Returns the header with this _id, or null when none matches, because getFromCursor returns
     * null for an empty cursor.
     */
    public static UP_STK_Transfer getID(Context context, int id){

        UP_STK_Transfer item = null;

        String query = "_id ='"+id+"' ";

        Cursor cursor = context.getContentResolver().query(Push_STK_Transfer.CONTENT_URI,null,query,null,"date ASC");

        if (cursor != null) {
            cursor.moveToFirst();
            item = getFromCursor(cursor);
            cursor.close();
        }

        return item;
    }

}

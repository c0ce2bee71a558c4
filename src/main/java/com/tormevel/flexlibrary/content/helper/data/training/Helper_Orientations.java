/*
 * Downloads orientation (course) records from the sync service in pages and mirrors them into the
 * Provider_Orientations content provider, then records the outcome on the SyncMaster and
 * SyncHistory objects. doSync posts a SyncPull request, turns each returned file's JSON into an
 * Orientations item, and bulk inserts each page through insertList. It then asks again from the
 * server's update time until the server reports no more pages. initalSync loads a JSON array the
 * caller already holds, with no network call and no history entry. The static helpers map items to
 * and from rows keyed by _id, and read one course, list an employee's active courses, count,
 * update or delete rows.
 */
package com.tormevel.flexlibrary.content.helper.data.training;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.training.Orientations;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.training.Provider_Orientations;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_Orientations implements Helper_Base{
    public static String TAG = Helper_Orientations.class.getSimpleName();

    public Helper_Orientations() {
    }

    /**
     * Pulls every change since sync.getLastsync(); a clean sync asks for everything and afterwards
     * removes local rows the server did not return. Exceptions are rethrown before any sync or
     * history is saved.
     */
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history,Boolean _cleanSync) throws Exception {

        SyncPull.Request reqAction = new SyncPull().new Request();

        reqAction.setAction("download");
        reqAction.setType("orientations");
        // Milliseconds become seconds for the request, e.g. 5000 becomes 5.
        reqAction.setUpdatedate(sync.getLastsync()/1000);
        reqAction.setNewSync(true);

        // A clean sync, or a sync with no previous run (last sync 0), asks from 1 rather than 0.
        if (_cleanSync||reqAction.getUpdatedate()==0) reqAction.setUpdatedate(1L);
        Boolean continueSync = true;
        Boolean result =false;
        Long timestamp;
        int reqCount = 0;

        try {
            ArrayList<String> control = new ArrayList<>();

            int size = 0;
            do {
                // Taken before each request, so the saved last-sync time is never later than the
                // moment the last request was sent.
                timestamp = System.currentTimeMillis();
                // continueSync is not cleared here; every branch below sets it, which keeps the
                // loop from running past an unexpected answer.
                result = false;
                SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());

                if (syncReponse != null) {
                    switch (syncReponse.getResult()) {
                        case 1:
                            result = true;
                            ArrayList<Orientations> dataList = new ArrayList<>();
                            if (syncReponse != null && syncReponse.getResult() == 1) {
                                // A result-1 response ends the loop when isMore is false; any
                                // other answer ends it at once.
                                continueSync = syncReponse.isMore();
                                for (SyncPull.Files file : syncReponse.getFiles()) {
                                    Orientations item = new Gson().fromJson(file.getData(), Orientations.class);
                                    // IDs from all pages build up here for the clean-sync prune
                                    // after the loop.
                                    control.add(item.getCoursesId() + "");
                                    dataList.add(item);
                                    reqCount++;
                                }
                                size = dataList.size();
                                if (size > 0) insertList(context, dataList);
                                dataList.clear();
                                // Later requests are marked as follow-ups and continue from the
                                // server's update time, not the original date.
                                reqAction.setNewSync(false);
                                reqAction.setUpdatedate(Long.valueOf(syncReponse.getUpdateTime()));
                                result = true;
                            }
                            break;
                        // Empties the table and asks again for every record; after a full request it ends the loop.
                        case 99053:
                            Helper_Orientations.deleteAllRows(context);
                            // Left false so a pass that only emptied the table can neither prune
                            // nor be saved as a success.
                            result = false;
                            continueSync = reqAction.askAgainForEveryRecord();
                            break;
                        default:
                            // With result false, the sync times below stay unchanged and only the
                            // history is written.
                            continueSync = false;
                            result = false;
                            break;
                    }
                } else {
                    // A null response is handled like an unknown code: the loop stops and the pass
                    // counts as failed.
                    continueSync = false;
                    result = false;
                }
            } while(continueSync);

            // Pruning needs a clean sync, at least one received id and a result-1 last pass, so a
            // failed download never deletes rows here.
            if(_cleanSync&&control.size()>0 && result){
                Helper_Orientations.deleteExceptIDS(context, control);
            }


        }catch (Exception e){
            throw e;
        }
        history.setRecords(reqCount);
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        // Success needs a result-1 last pass with no pages left; the & evaluates both Booleans.
        if(result&!continueSync) {
           history.setResult(1);
            sync.setLastsync(timestamp);
            sync.setNextsync(timestamp + sync.getFrequency());
            // reset counts successful syncs; after it passes 100 it returns to 0 and this sync
            // name's old history is cleaned.
            sync.setReset(sync.getReset() + 1);

            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }

            Helper_Sync.saveSync(context, sync);
        }
        // History is written on every path that returns normally, including failed syncs.
        Helper_SyncHistory.insert(context, history);
    }

    /**
     * Loads records from a JSON array of SyncPull.Files the caller supplies. A non-null parse
     * counts as success even with no files, and the sync times come from the current clock.
     */
    public void initalSync(Context context,ConnectionState cState, SyncMaster sync, String filedata) throws Exception {

        Boolean result =false;
        try {
            ArrayList<String> control = new ArrayList<>();

            int size = 0;
            SyncPull.Files[]  syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);
            if (syncReponse != null) {
                result = true;
                ArrayList<Orientations> dataList = new ArrayList<>();
                if (syncReponse != null) {
                    for (SyncPull.Files file : syncReponse) {
                        Orientations item = new Gson().fromJson(file.getData(), Orientations.class);
                        control.add(item.getCoursesId()+"");
                        dataList.add(item);
                    }
                    size = dataList.size();
                    if(size > 0)insertList(context, dataList);
                    dataList.clear();

                }
            }
        }catch (Exception e){
            throw e;
        }

        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

        if(result) {
            sync.setLastsync(System.currentTimeMillis());
            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
            sync.setReset(sync.getReset() + 1);

            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }

            Helper_Sync.saveSync(context, sync);

        }
    }

    /**
     * An empty array returns without calling the resolver; otherwise every row goes to the
     * provider in one bulkInsert.
     */
    public static void insertHistoryList(Context context, Orientations[] items) {
        if(items.length==0)return;
        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        ContentValues value;

        for (Orientations toolbox : items) {
            value = getContentValue(toolbox);
            values.add(value);
        }
        context.getContentResolver().bulkInsert(Provider_Orientations.CONTENT_URI, values.toArray(new ContentValues[values.size()]));

    }

    @Override
    public boolean insertList(Context context, ArrayList dataList){
        // The raw list must hold only Orientations objects, or toArray throws ArrayStoreException;
        // the method always returns true.
        insertHistoryList(context, (Orientations[])dataList.toArray(new Orientations[dataList.size()]));
        return true;
    }

    /**
     * Only updates the row whose _id equals the course id; nothing is inserted, and it returns
     * that id rather than a row count.
     */
    public static int Save(Context context, Orientations item) {

        ContentValues value = getContentValue(item) ;
        context.getContentResolver().update(Provider_Orientations.CONTENT_URI,value,"_id=\"" + item.getCoursesId() + "\"",null);
        return item.getCoursesId();
    }

    public static int totalCount(Context context) {
        // count(*) gives one row with a single column, read at index 0.
        Cursor countCursor = context.getContentResolver().query(Provider_Orientations.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    /**
     * Reads the row the cursor is on, so callers position it first; an empty cursor gives null.
     * The type column fills typeid and presenter fills provider.
     */
    private static Orientations getFromCursor(Cursor cursor){
        Orientations item = ( cursor.getCount() == 0 )? null : new Orientations();

        if(item != null) {
            item.setCoursesId(cursor.getInt(cursor.getColumnIndex("_id")));
            item.setTypeid(cursor.getInt(cursor.getColumnIndex("type")));
            item.setProvider(cursor.getInt(cursor.getColumnIndex("presenter")));
            item.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
            item.setDate(cursor.getInt(cursor.getColumnIndex("date")));
            item.setOwner(cursor.getInt(cursor.getColumnIndex("owner")));
            item.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        }
        return item;
    }

    /**
     * Keys must stay in step with getFromCursor, which reads type back into typeid and presenter
     * into provider.
     */
    private static ContentValues getContentValue(Orientations item){
        ContentValues value = new ContentValues();
        value.put("_id", item.getCoursesId());
        value.put("type",item.getTypeid());
        value.put("presenter",item.getProvider());
        value.put("projectid",item.getProjectid());
        value.put("date",item.getDate());
        value.put("owner",item.getOwner());
        value.put("status",item.getStatus());
        return  value;
    }

    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Provider_Orientations.CONTENT_URI, null, null);
    }

    /**
     * Deletes every row whose _id is not among ids; each id goes into the SQL as is, so doSync
     * passes the numeric ids it received.
     */
    public static int deleteExceptIDS(Context context,ArrayList<String> ids) {
        String IDCSV = util_String.implode(", ", ids.toArray(new String[ids.size()]));
        String where = "_id NOT IN (" + IDCSV +")";
        return context.getContentResolver().delete(Provider_Orientations.CONTENT_URI, where, null);
    }

    public static Orientations getCourse(Context context, int CourseID ){
        Orientations item = null;

        // Appending the id to the URI selects one row; an unknown id gives an empty cursor, and
        // getFromCursor then returns null.
        Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(Provider_Orientations.CONTENT_URI,CourseID), null, null ,null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            item = getFromCursor(cursor);
            cursor.close();
        }
        return item;
    }

    /**
     * Lists the courses where eid is owner or presenter, sorted by date ascending; an empty array
     * means none match, and null means the query returned no cursor.
     */
    public static Orientations[] getCurrentOwner(Context context, int eid)
    {
        Orientations[] entries = null;
        // Only status values 1 and 2 are included, e.g. eid 7 matches rows with owner 7 or
        // presenter 7 whose status is 1 or 2.
        String where =  " ( owner='"+ eid +"' OR presenter='"+ eid +"' ) AND status in (1,2)";
        Cursor cursor = context.getContentResolver().query(Provider_Orientations.CONTENT_URI, null, where ,null, "date ASC ");
        L.i("TTX",where);
        if (cursor != null) {
            entries = new Orientations[cursor.getCount()];
            int i = 0;
            // On an empty cursor moveToFirst leaves it past the last row, so the loop is skipped
            // and the empty array is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()){
                entries[i] = getFromCursor(cursor);
                i++;
                cursor.moveToNext();
            }
            cursor.close();
        }
        return entries;
    }
}

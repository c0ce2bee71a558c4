/*
 * Keeps a local copy of employee training records in step with the sync service and answers
 * questions about them. doSync requests "employeetrainingrecords" in pages of 1000, feeding each
 * response's update time into the next request and storing each page through
 * Provider_EmployeeTraining. initalSync stores records from a JSON array it is given, and both
 * then update and save the SyncMaster. Lookups go by record id or by the employees returned from
 * Helper_Employee.getAllProjects, and the check methods count valid records per module and
 * employee to decide whether required training is held. No files are written, and a record's
 * certfile column travels in its extra field.
 */
package com.tormevel.flexlibrary.content.helper.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.Employee;
import com.tormevel.flexlibrary.content.model.data.training.EmployeeTrainingRecord;
import com.tormevel.flexlibrary.content.model.data.training.ManditoryTraining;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.training.Provider_EmployeeTraining;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Sync and query helper for the training record table; every static method goes through the
 * content resolver and holds no state.
 */
public class Helper_EmployeeTraining implements Helper_Base {

    //-------------------------FIELDS
    public static String TAG = Helper_EmployeeTraining.class.getSimpleName();


    /**
     * Asks from the last sync time in seconds, for example lastsync 90000 ms sends 90, stores each
     * page, and continues while the service says more remain. The SyncMaster and the history
     * result change only if the last page succeeded, and an exception skips the history insert.
     */
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history,Boolean cleanSync) throws Exception {
        SyncPull message = new SyncPull();
        SyncPull.Request reqAction = message.new Request();
        reqAction.setAction("download");
        reqAction.setType("employeetrainingrecords");
        reqAction.setRecordCount(1000);
        reqAction.setUpdatedate(sync.getLastsync()/1000L);
        reqAction.setNewSync(true);

        // A clean sync, or a stored time that gives 0, starts from update date 1 instead.
        if (cleanSync||reqAction.getUpdatedate()==0) {
            reqAction.setUpdatedate(1L);
        }
        reqAction.setNewSync(true);

        Long timestamp = System.currentTimeMillis();
        Boolean resultOk = false;
        Boolean continueSync = true;
        int reqCount=0;
        try {
            ArrayList<String> control = new ArrayList<String>();
            // Flags are reset on each pass, so after the loop they reflect only the final
            // response; a null response ends the loop unsuccessfully.
            do {
                timestamp = System.currentTimeMillis();
                continueSync = false;
                resultOk = false;
                SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
                if (syncReponse != null) {
                    switch (syncReponse.getResult()) {
                        case 1: {
                            ArrayList<EmployeeTrainingRecord> dataList = new ArrayList<EmployeeTrainingRecord>();
                            if (syncReponse != null) {
                                if (syncReponse.getResult() == 1) {
                                    // isMore from this page decides whether another request is
                                    // sent.
                                    continueSync = syncReponse.isMore();

                                    for (SyncPull.Files file : syncReponse.getFiles()) {

                                        EmployeeTrainingRecord item = (new Gson()).fromJson(file.getData(), EmployeeTrainingRecord.class);
                                        // Ids from all pages accumulate in control and decide
                                        // which rows survive a clean sync.
                                        control.add(item.getEmployeetrId() + "");
                                        dataList.add(item);

                                        reqCount++;
                                    }

                                    if (dataList.size() > 0)
                                        insertList(context, dataList);

                                    dataList.clear();
                                    // Later requests are no longer marked new and carry the update
                                    // time from this response.
                                    reqAction.setNewSync(false);
                                    reqAction.setUpdatedate(syncReponse.getUpdateTime());
                                    reqAction.setNewSync(false);
                                    reqAction.setUpdatedate(syncReponse.getUpdateTime());
                                    resultOk = true;
                                }
                            }
                            break;
                        }
                        case 99053:{//Method called for clean data sync!
                            // Removes every stored training row; askAgainForEveryRecord decides
                            // whether the loop asks again, and resultOk stays false for this pass.
                            deleteAllRows(context);
                            continueSync = reqAction.askAgainForEveryRecord();
                            break;
                        }
                    }
                }
            } while (continueSync);

            // Rows whose ids were not downloaded are deleted only for a clean sync with a
            // successful final page and at least one id, so deleteExceptIDS never gets an empty
            // list from here.
            if (cleanSync && control.size() > 0 && resultOk) {
                deleteExceptIDS(context, control);
            }

        } catch (Exception e) {
            throw e;
        }
        history.setRecords(reqCount);
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        if (resultOk&&!continueSync) {
            history.setResult(1);
            sync.setLastsync(timestamp);
            sync.setNextsync(timestamp + sync.getFrequency());
            // Counts successful syncs; past 100, for example at 101, it resets to 0 and the
            // history for this sync name is cleaned.
            sync.setReset(sync.getReset() + 1);
            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context,sync.getName());
            }
            Helper_Sync.saveSync(context, sync);
        }
        // History is written after every run that does not throw, with result 1 only when the sync
        // finished.
        Helper_SyncHistory.insert(context, history);
    }

    /**
     * Stores records parsed from a JSON array of Files without contacting the service or writing
     * history; a null parse result leaves the SyncMaster unsaved.
     */
    public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
        Boolean resultOk = false;
        int reqCount=0;
        try {
            ArrayList<String> control = new ArrayList<String>();
            SyncPull.Files[] syncReponse = (new Gson()).fromJson(filedata, SyncPull.Files[].class);
            if (syncReponse != null) {
                resultOk = true;
                ArrayList<EmployeeTrainingRecord> dataList = new ArrayList<EmployeeTrainingRecord>();
                    for (SyncPull.Files file : syncReponse) {

                        EmployeeTrainingRecord item = (new Gson()).fromJson(file.getData(), EmployeeTrainingRecord.class);
                        control.add(item.getEmployeetrId() + "");
                        dataList.add(item);

                        reqCount++;
                    }

                    if (dataList.size() > 0)
                        insertList(context, dataList);

                    dataList.clear();

            }
        } catch (Exception e) {
            throw e;
        }
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        if (resultOk) {
            // Here the times are taken after the import, whereas doSync uses the time just before
            // its final request.
            sync.setLastsync(System.currentTimeMillis());
            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
            sync.setReset(sync.getReset() + 1);
            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context,sync.getName());
            }
            Helper_Sync.saveSync(context, sync);
        }

    }

    /**
     * Each element must be an EmployeeTrainingRecord, or toArray throws ArrayStoreException;
     * returns true whenever it completes.
     */
    @Override
    public boolean insertList(Context context, ArrayList dataList) {
        Helper_EmployeeTraining.insertHistoryList(context, (EmployeeTrainingRecord[]) dataList.toArray(new EmployeeTrainingRecord[dataList.size()]));
        return true;
    }

    //------------ INSERT UPDATE SECTION

    /**
     * Insert
     * @param context
     * @param historyList
     */
    public static void insertHistoryList(Context context, EmployeeTrainingRecord[] historyList) {
            // An empty array returns early without a bulkInsert call.
            if (historyList.length == 0)
                return;
            ArrayList<ContentValues> values = new ArrayList<ContentValues>();

            for (EmployeeTrainingRecord history : historyList) {
                values.add(getContentValue(history));
            }
            context.getContentResolver().bulkInsert(Provider_EmployeeTraining.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
    }

    //------------ GET METHODS SECTION

    public static int totalCount(Context context){
        // Asks for a single count(*) column and reads it from the first row.
        Cursor countCursor = context.getContentResolver().query(Provider_EmployeeTraining.CONTENT_URI, new String[]{"count(*) AS count"}, null,null, null);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    /**
     * Returns the training record with the given id from db
     * @param context
     * @param id
     * @return
     */
    public static EmployeeTrainingRecord getEmployeeGroup(Context context, int id) {
        // Appends the id to the content URI, for example id 5 gives CONTENT_URI/5, so the
        // provider's single-item path does the matching; returns null when no row comes back.
        Uri uri = ContentUris.withAppendedId(Provider_EmployeeTraining.CONTENT_URI, id);
        EmployeeTrainingRecord empskill = null;
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            empskill = getHistoryFromCursor(cursor);
            cursor.close();
        }
        return empskill;
    }

    public static EmployeeTrainingRecord getGroupForId(Context context, int id) {
        // Matches through a selection instead of the URI, for example id 5 gives _id="5"; returns
        // null when no row matches.
        String query = "_id=\"" + id + "\"";

        EmployeeTrainingRecord history = null;
        Cursor cursor = context.getContentResolver().query(Provider_EmployeeTraining.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            history = getHistoryFromCursor(cursor);
            cursor.close();
        }
        return history;
    }

    /**
     * Returns the valid training records of the employees returned by Helper_Employee.getAllProjects
     * @param context
     * @param employeeId
     * @return
     */
    public static EmployeeTrainingRecord[] getAllProjects(Context context, int employeeId) {
        // Collects the ids of the employees from Helper_Employee.getAllProjects; for example,
        // employees 4 and 9 give "employeeid IN (4, 9) AND valid='1'". Returns only valid records,
        // in an array sized to the row count, or null if the resolver returns no cursor.
        Employee[] emps = Helper_Employee.getAllProjects(context, employeeId);
        String[] eids = new String[emps.length];
        int z = 0;
        for (Employee emp : emps) {
            eids[z] = emp.getEmployeeId() + "";
            z++;
        }

        String query = "employeeid IN (" + util_String.implode(", ", eids)+") AND valid='1'";

        Cursor cursor = context.getContentResolver().query(Provider_EmployeeTraining.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            EmployeeTrainingRecord[] records = new EmployeeTrainingRecord[cursor.getCount()];
            int count = 0;
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                records[count] = getHistoryFromCursor(cursor);
                count++;
                cursor.moveToNext();
            }
            cursor.close();
            return records;
        }
        return null;
    }


    /**
     * Returns the training record details from cursor
     * @param cursor
     * @return
     */
    private static EmployeeTrainingRecord getHistoryFromCursor(Cursor cursor) {
        EmployeeTrainingRecord history = null;
        // Reads the row the caller has positioned and returns null only when the cursor is empty.
        // The certfile column is loaded into extra, and the dates come back as the longs
        // getContentValue stored.
        if (cursor.getCount() != 0) {
            history = new EmployeeTrainingRecord();
            history.setEmployeetrId(cursor.getInt(cursor.getColumnIndex("_id")));
            history.setEmployeeid(cursor.getInt(cursor.getColumnIndex("employeeid")));
            history.setModuleid(cursor.getInt(cursor.getColumnIndex("moduleid")));
            history.setDatecompleted(cursor.getLong(cursor.getColumnIndex("datecompleted")));
            history.setDateexpiry(cursor.getLong(cursor.getColumnIndex("dateexpiry")));

            history.setValid(cursor.getInt(cursor.getColumnIndex("valid")));
            history.setCertno(cursor.getString(cursor.getColumnIndex("certno")));
            history.setExtra(cursor.getString(cursor.getColumnIndex("certfile")));
            history.setModulename(cursor.getString(cursor.getColumnIndex("modulename")));

        }
        return history;
    }

    /**
     * Returns contentvalue for insertion to db
     * @param item
     * @return
     */
    private static ContentValues getContentValue(EmployeeTrainingRecord item) {
        ContentValues values = new ContentValues();
        values.put("_id", item.getEmployeetrId());
        values.put("employeeid", item.getEmployeeid());
        values.put("moduleid", item.getModuleid());
        values.put("datecompleted", item.getDatecompleted());
        values.put("dateexpiry", item.getDateexpiry());

        values.put("valid", item.getValid());
        values.put("certno", item.getCertno());
        // The extra field is saved in the certfile column, matching how getHistoryFromCursor reads
        // it back.
        values.put("certfile", item.getExtra());
        values.put("modulename", item.getModulename());

        return values;
    }


    /**
     * Delete All from DB
     * @param context
     * @return
     */
    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Provider_EmployeeTraining.CONTENT_URI, null, null);
    }

    /**
     * Delete Rows From DB Except Ids updated IDS
     * @param context
     * @param ids
     * @return
     */
    public static int deleteExceptIDS(Context context,ArrayList<String> ids){
        // Joins the ids into the selection; for example 3 and 7 give "_id NOT IN (3, 7)". Callers
        // must pass at least one id.
        String query = "_id NOT IN ("+ util_String.implode(", ", ids.toArray(new String[ids.size()]))+")";

        return context.getContentResolver().delete(Provider_EmployeeTraining.CONTENT_URI,query,null);
    }


    /**
     * Checks an employee for compulsory training
     * @param context
     * @param ids
     * @param eid
     * @return
     */

    public static boolean EmployeeManditoryCheck(Context context,String[] ids,int eid) {
        // Queries every module id even after a miss and returns true only if each one has a valid
        // record for employee eid; an empty ids array gives true. Values go in as selection
        // arguments.
        boolean status = true;
        for(String i:ids){
            String query = "moduleid =? AND valid='1' AND employeeid=?";
            Cursor c =context.getContentResolver().query(Provider_EmployeeTraining.CONTENT_URI, null, query, new String[]{String.valueOf(i), String.valueOf(eid)}, null);
            if(c.getCount()==0){
                status = false;
            }
            c.close();
        }
        return status;
    }


    /**
     * Compares employee modules to ManditoryTraining
     * @param context
     * @param rules
     * @param eid
     * @return
     */
    public static boolean EmployeeManditoryCheck(Context context,ManditoryTraining[] rules,int eid){
        // Each rule's modules field is a JSON array of module ids, and a rule is met when any one
        // of them has a valid record for the employee. For example, modules ["3","8"] with eid 12
        // give "moduleid in (3,8) AND valid='1' AND employeeid='12'". Every rule must be met, and
        // an empty rules array gives true.
        boolean status = true;
        Gson js = new Gson();
        for(ManditoryTraining rule:rules){
            String[] mids = js.fromJson(rule.getModules(), String[].class);
            String query = "moduleid in ("+util_String.implode(",",mids)+") AND valid='1' AND employeeid='" +eid+"'";
            Cursor c =context.getContentResolver().query(Provider_EmployeeTraining.CONTENT_URI, null, query, null, null);
            if(c.getCount()==0){
                status = false;
            }
            c.close();
        }
        return status;
    }


    /**
     * Reverse of employeemanditorytraining check (Failed training)
     * @param context
     * @param courseids
     * @return
     */
    public static String[] ManditoryFailedCheck(Context context,String[] courseids){
        // Returns the employeeid of every valid record in the given modules, one entry per row, so
        // an employee with valid records in two of the modules appears twice. For example, courses
        // 3 and 8 give "moduleid in (3,8) AND valid='1' ". Returns null only when no cursor comes
        // back.
        String query = "moduleid in ("+util_String.implode(",",courseids)+") AND valid='1' ";
        Cursor c =context.getContentResolver().query(Provider_EmployeeTraining.CONTENT_URI, null, query, null, null);
        if(c!=null){
            String ss[] = new String[c.getCount()];
            int co = 0;
            c.moveToFirst();
            while(!c.isAfterLast()){
                ss[co] = c.getString(c.getColumnIndex("employeeid"));
                co++;
                c.moveToNext();
            }
            c.close();
            return ss;
        }
        return null;
    }
}

/*
 * Moves risk assessment records that are marked as submitted from a local content provider either
 * to a server or to a text file on external storage. doSync reads the queued rows through getPush
 * and attaches nine child collections to each record, looked up by its local id. It sends all
 * records in one push request, then deletes each record the server accepts, together with its
 * children. Afterwards it updates the sync record's timing and reset counter and inserts a history
 * entry. The static helpers map between cursor rows, ContentValues and UP_Risk, and insert,
 * update, delete and query rows of Push_RR_Risk.
 */
package com.tormevel.flexlibrary.content.helper.upload.riskassesment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.riskassesment.UP_Risk;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.riskassesment.Push_RR_Risk;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Implements Helper_Base, so callers drive it through doSync, doExport and insertList; the other
 * methods are static helpers over the Push_RR_Risk provider.
 */
public class Helper_UP_RR_Risk  implements Helper_Base {

    public static String TAG = Helper_UP_RR_Risk.class.getSimpleName();
    //Interface
    public void doSync(final Context context, final ConnectionState cState, final SyncMaster sync, SyncHistory history, final Boolean _cleanSync) throws Exception {

        // getPush returns null when the provider gives no cursor, and an empty array when no row
        // has submitted='1'; _PROCESS guards against both.
        UP_Risk[] items = getPush(context);

        final boolean _PROCESS = (items != null && items.length != 0);

        SyncPush reqData = new SyncPush();
        SyncPush.Request reqAction = reqData.new Request();
        reqAction.setAction("upload");
        reqAction.setType("UP_RR_Risk");

        // Starts true so that a sync with nothing queued still counts as successful and advances
        // the timings. Once there is work it is set to false and becomes true only when the server
        // answers with result 1.
        boolean __result = true;
        int reqCount = 0;
        if (_PROCESS) {
            __result = false;
            try {
                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int f = 0;
                for (UP_Risk item : items) {
                    // The children must be attached before toString is called, so that each
                    // record's serialised form includes them.
                    item.setPpe(Helper_UP_RiskPPE.getLocalPush(context, item.getLocalid()));
                    item.setRiskitems(Helper_UP_RiskItem.getLocalPush(context, item.getLocalid()));
                    item.setHazard(Helper_UP_RiskHazard.getLocalPush(context, item.getLocalid()));
                    item.setAction(Helper_UP_RiskCorrectiveAction.getLocalPush(context, item.getLocalid()));
                    item.setApplicable(Helper_UP_RiskEquipmentApplicable.getLocalPush(context, item.getLocalid()));
                    item.setGroups(Helper_UP_RiskAfectedParties.getLocalPush(context, item.getLocalid()));
                    item.setPermits(Helper_UP_RiskPermits.getLocalPush(context, item.getLocalid()));
                    item.setAccountability(Helper_UP_RiskAccountability.getLocalPush(context, item.getLocalid()));
                    item.setTraining(Helper_UP_RiskTraining.getLocalPush(context, item.getLocalid()));


                    // A SyncPush is created per item only to build its inner Files instance; each
                    // Files entry carries one record's string form.
                    SyncPush tempSync = new SyncPush();
                    SyncPush.Files temp_File = tempSync.new Files();
                    temp_File.setData(item.toString());
                    L.i("PUSH_RISK", item.toString());
                    requests[f] = temp_File;
                    f += 1;
                }
                if (requests.length > 0) {
                    reqAction.setItems(requests);
                    String jsonRequest = reqAction.toString();

                    // All records go out in a single request, so they succeed or fail together at
                    // the response level.
                    SyncPush.Response syncReponse = util_Network.pushSync(cState, jsonRequest);
                    L.i("PUSH_RISK", "result" + (syncReponse != null ? syncReponse.getResult() : null));
                    // A null response or any result other than 1 leaves __result false. Nothing is
                    // deleted, reqCount stays 0 and the sync timings are not advanced, but the
                    // history entry is still inserted below.
                    if (syncReponse != null && syncReponse.getResult() == 1) {
                        __result = true;
                        // Each returned file has its own result. Only result 1 removes the parent
                        // row by _id and the child rows by the same local id; files with other
                        // results stay queued for the next sync. reqCount counts every returned
                        // file, whether it was accepted or not.
                        for (SyncPush.PushResult file : syncReponse.getFiles()) {
                            if (file.getResult() == 1) {//Done
                                L.i("PUSH_RISK", "delete" + file.getLocalid());
                                Helper_UP_RR_Risk.deleteID(context, file.getLocalid());
                                Helper_UP_RiskPPE.deleteLIID(context, file.getLocalid());
                                Helper_UP_RiskItem.deleteLIID(context, file.getLocalid());
                                Helper_UP_RiskHazard.deleteLIID(context, file.getLocalid());
                                Helper_UP_RiskCorrectiveAction.deleteLIID(context, file.getLocalid());
                                Helper_UP_RiskEquipmentApplicable.deleteLIID(context, file.getLocalid());
                                Helper_UP_RiskAfectedParties.deleteLIID(context, file.getLocalid());
                                Helper_UP_RiskPermits.deleteLIID(context, file.getLocalid());
                                Helper_UP_RiskAccountability.deleteLIID(context, file.getLocalid());
                                Helper_UP_RiskTraining.deleteLIID(context, file.getLocalid());
                            }
                            reqCount += 1;
                        }
                    }
                }
            } catch (Exception e) {
                throw e;
            }
        }
        // Records the number of files the server reported, or 0 when nothing was queued or the
        // push failed.
        history.setRecords(reqCount);
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

        // Example: with a frequency of 3600000 ms, nextsync lands one hour after now. The reset
        // counter grows on each successful sync. Starting from 0, the 101st success makes it 101,
        // which is above 100, so it returns to 0 and this sync's history is cleaned.
        if (__result) {
            history.setResult(1);
            sync.setLastsync(System.currentTimeMillis());
            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
            sync.setReset(sync.getReset() + 1);
            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            // Only a successful run saves the sync record, so the searchname set above is
            // persisted only on success.
            Helper_Sync.saveSync(context, sync);
        }
        // A history entry is written whether or not the push succeeded, as long as no exception
        // escaped.
        Helper_SyncHistory.insert(context, history);
    }

    /**
     * Builds the same record strings as doSync, including the child collections, but writes them
     * one per line to a file named UP_RR_Risk under Flex/Export on external storage. It pushes
     * nothing and deletes no rows, so the records stay queued for sync.
     */
    public void doExport(final Context context, final ConnectionState cState, final SyncMaster sync) throws Exception {
        UP_Risk[] items = getPush(context);

        final boolean _PROCESS = (items != null && items.length != 0);
        String fileName = "UP_RR_Risk" ;
        try {
            if (_PROCESS) {
                String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "/" + "Flex" + "/" + "Export" + "/";
                final ArrayList<String> _write = new ArrayList();
                SyncPush.Files temp_File;
                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int f = 0;
                for (UP_Risk item : items) {
                    item.setPpe(Helper_UP_RiskPPE.getLocalPush(context, item.getLocalid()));
                    item.setRiskitems(Helper_UP_RiskItem.getLocalPush(context, item.getLocalid()));
                    item.setHazard(Helper_UP_RiskHazard.getLocalPush(context, item.getLocalid()));
                    item.setAction(Helper_UP_RiskCorrectiveAction.getLocalPush(context, item.getLocalid()));
                    item.setApplicable(Helper_UP_RiskEquipmentApplicable.getLocalPush(context, item.getLocalid()));
                    item.setGroups(Helper_UP_RiskAfectedParties.getLocalPush(context, item.getLocalid()));
                    item.setPermits(Helper_UP_RiskPermits.getLocalPush(context, item.getLocalid()));
                    item.setAccountability(Helper_UP_RiskAccountability.getLocalPush(context, item.getLocalid()));
                    item.setTraining(Helper_UP_RiskTraining.getLocalPush(context, item.getLocalid()));


                    SyncPush tempSync = new SyncPush();
                    temp_File = tempSync.new Files();
                    temp_File.setData(item.toString());
                    requests[f] = temp_File;
                    f += 1;
                    _write.add(item.toString());
                }
                // Any previous export file is deleted first, so each export replaces the file
                // rather than adding to it.
                if (_write.size() > 0) {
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
                    // The finally block closes the writer even if a write throws, and the
                    // exception still propagates to the caller.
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
        } catch (Exception e) {
            throw e;
        }
    }


    /**
     * Every element of dataList must be a UP_Risk, or the typed toArray throws
     * ArrayStoreException. The method returns true whatever the insert does.
     */
    @Override
    public boolean insertList(Context context, ArrayList dataList) {
        Helper_UP_RR_Risk.insertTransferList(context, (UP_Risk[]) dataList.toArray(new UP_Risk[dataList.size()]));
        return true;
    }

    //Helper
    public static void insertTransferList(Context _c, final UP_Risk[] transferList) {
        if(transferList.length == 0)
            return;

        ArrayList<ContentValues> values = new ArrayList();
        for(UP_Risk Member : transferList){
            values.add(getContentValue(Member, true));
        }

        _c.getContentResolver().bulkInsert(Push_RR_Risk.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
    }
    /**
     * Counts every row in the table, submitted or not. It reads column 0 of the first row, so it
     * relies on the provider returning a non-null cursor with one row.
     */
    public static int totalCount(Context _c) {
        int count = 0;
        Cursor countCursor = _c.getContentResolver().query(Push_RR_Risk.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
        countCursor.moveToFirst();
        count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    /**
     * Only rows whose submitted column equals '1' are read. The array is sized from getCount, and
     * each slot is filled in cursor order, so its length always matches the number of rows
     * returned.
     */
    public static UP_Risk[] getPush(Context contextLocal){
        String selection = "submitted" + "='1'";

        Cursor c = contextLocal.getContentResolver().query(Push_RR_Risk.CONTENT_URI, null, selection, null, null);
        if (c != null) {
            UP_Risk[] list = new UP_Risk[c.getCount()];
            int _l = 0;
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                list[_l] = getFromCursor(c);
                _l++;
            }
            c.close();
            return list;
        }
        return null;
    }

    /**
     * Reads the row the cursor is currently positioned on, so callers must move the cursor first.
     * It returns null only when the cursor has no rows. The local id comes from the _id column.
     */
    private static UP_Risk getFromCursor(Cursor c) {
        UP_Risk item = null;
        if (c.getCount()!= 0){
            item = new UP_Risk();
            item.setLocalid(c.getInt(c.getColumnIndex("_id")));
            item.setRiskId(c.getInt(c.getColumnIndex("riskId")));
            item.setCatid(c.getInt(c.getColumnIndex("catid")));
            item.setOwner(c.getInt(c.getColumnIndex("owner")));
            item.setProjectid(c.getInt(c.getColumnIndex("projectid")));
            item.setNps(c.getString(c.getColumnIndex("nps")));
            item.setLocid(c.getInt(c.getColumnIndex("locid")));
            item.setName(c.getString(c.getColumnIndex("name")));
            item.set_reference(c.getString(c.getColumnIndex("_reference")));
            item.setOpen_likelihood(c.getString(c.getColumnIndex("open_likelihood")));
            item.setOpen_consequence(c.getString(c.getColumnIndex("open_consequence")));
            item.setOpen_rr(c.getString(c.getColumnIndex("open_rr")));
            item.setClosing_likelihood(c.getString(c.getColumnIndex("closing_likelihood")));
            item.setClosing_consequence(c.getString(c.getColumnIndex("closing_consequence")));
            item.setClosing_rr(c.getString(c.getColumnIndex("closing_rr")));
            item.setPersonresponsible(c.getString(c.getColumnIndex("personresponsible")));
            item.setStatus(c.getString(c.getColumnIndex("status")));
            item.setDateupdated(c.getString(c.getColumnIndex("dateupdated")));
            item.setSubmitted(c.getInt(c.getColumnIndex("submitted")));
        }
        return  item;
    }

    /**
     * When _FULL is false the _id column is left out, so Save and Update never write the local id;
     * the full form is used only for bulk transfer inserts.
     */
    private static ContentValues getContentValue(UP_Risk item, boolean _FULL){
        ContentValues values = new ContentValues();
        if (_FULL) {
            values.put("_id", item.getLocalid());
        }
        values.put("riskId", item.getRiskId());
        values.put("catid", item.getCatid());
        values.put("owner", item.getOwner());
        values.put("projectid", item.getProjectid());
        values.put("nps", item.getNps());
        values.put("locid", item.getLocid());
        values.put("name", item.getName());
        values.put("_reference", item.get_reference());
        values.put("open_likelihood", item.getOpen_likelihood());
        values.put("open_consequence", item.getOpen_consequence());
        values.put("open_rr", item.getOpen_rr());
        values.put("closing_likelihood", item.getClosing_likelihood());
        values.put("closing_consequence", item.getClosing_consequence());
        values.put("closing_rr", item.getClosing_rr());
        values.put("personresponsible", item.getPersonresponsible());
        values.put("status", item.getStatus());
        values.put("dateupdated", item.getDateupdated());
        values.put("submitted", item.getSubmitted());
        return values;
    }


    public static int deleteAllRows(Context _c) {
        return _c.getContentResolver().delete(Push_RR_Risk.CONTENT_URI, null, null);
    }

    /**
     * Builds one placeholder for each id and binds the ids as selection arguments. Two ids, for
     * example, give two question marks, and every row whose _id is not one of them is removed.
     */
    public static int deleteExceptIDS(Context _c, ArrayList<String> ids) {
        String[] args = ids.toArray(new String[ids.size()]);
        // One placeholder per id, bound through selection arguments
        String[] marks = new String[args.length];
        Arrays.fill(marks, "?");
        String selection = "_id" + " NOT IN (" + util_String.implode(", ", marks) + ")";
        return _c.getContentResolver().delete(Push_RR_Risk.CONTENT_URI, selection, args);
    }

    /**
     * The int id is joined into the selection as text. doSync calls this to remove an accepted
     * parent record.
     */
    public static int deleteID(Context _c, int ID) {
        return _c.getContentResolver().delete(Push_RR_Risk.CONTENT_URI, "_id" + "=" + ID, null);
    }

    /**
     * Same as deleteID, but the id is passed as a string and bound through a selection argument.
     */
    public static int deleteIDs(Context _c, String ID) {
        return _c.getContentResolver().delete(Push_RR_Risk.CONTENT_URI, "_id" + "=?", new String[]{ID});
    }

    /**
     * Issues one provider delete per id rather than a single batched statement.
     */
    public static void clearIDS(Context _c, ArrayList<Integer> ids) {
        for (int i : ids) {
            deleteID(_c, i);
        }
    }

    /**
     * Inserts without _id and returns the Uri the provider gives back for the new row.
     */
    public static Uri Save(Context _c, UP_Risk item) {
        return _c.getContentResolver().insert(Push_RR_Risk.CONTENT_URI, getContentValue(item, false));
    }

    /**
     * Matches the row by the item's local id and returns the number of rows the provider reports
     * as updated.
     */
    public static int Update(Context _c, UP_Risk item){
        return _c.getContentResolver().update(Push_RR_Risk.CONTENT_URI, getContentValue(item, false), "_id" + "='" + item.getLocalid() + "'", null);
    }

    /**
     * Returns null when the provider gives no cursor or when no row has this _id, because
     * getFromCursor returns null for an empty cursor.
     */
    public static UP_Risk getRisk(Context _c, int id) {
        UP_Risk item = null;
        String selection = "_id" + "='" + id + "'";

        Cursor c = _c.getContentResolver().query(Push_RR_Risk.CONTENT_URI, null, selection, null, null);
        if (c != null) {
            c.moveToFirst();
            item = getFromCursor(c);
            c.close();
        }
        return item;
    }
}

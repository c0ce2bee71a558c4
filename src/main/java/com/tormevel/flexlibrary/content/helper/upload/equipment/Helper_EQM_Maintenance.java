/*
 * Manages maintenance records in the Push_EQM_Maintenance provider and sends them to the server
 * together with their child rows. The submitted column drives the workflow seen here: rows with 0
 * are listed as pending drafts, rows with 2 as awaiting sign-off, and rows with 1 are what getPush
 * hands to doSync and doExport. doSync attaches photos, actions, time entries and checklist items
 * by each record's local id and posts everything in one request. It then deletes each accepted
 * record with its children and updates the SyncMaster schedule and the sync history. getFromCursor
 * and getContentValue hold the column mapping and must stay in step.
 */
package com.tormevel.flexlibrary.content.helper.upload.equipment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.helper.upload.timemanagement.Helper_UP_TER_Time;
import com.tormevel.flexlibrary.content.model.upload.equipment.UP_EQM_Maintenance;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.Session;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.equipment.Push_EQM_Maintenance;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class Helper_EQM_Maintenance implements Helper_Base {
    public static String TAG = Helper_EQM_Maintenance.class.getSimpleName();

    // Uploads submitted maintenance records and removes the ones the server accepted
    @SuppressWarnings("ConstantConditions")
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {

        // synced starts true, so a run with nothing to upload still counts as successful and
        // advances the schedule. It is set false once records exist and goes back to true only on
        // a server result of 1.
        boolean process = true;
        boolean synced = true;
        SyncPush.Request reqAction;

        UP_EQM_Maintenance[] getRequests = getPush(context);
        int reqCount = 0;
        if (getRequests == null || getRequests.length == 0) {
            process = false;
        }

        // The request envelope is built even when nothing is pending, but it is sent only inside
        // the process branch.
        reqAction = new SyncPush().new Request();
        reqAction.setAction("upload");
        reqAction.setType("EQM_Maintenance");

        if (process) {
            synced = false;
            try {
                int f = 0;
                SyncPush.Files[] requests = new SyncPush.Files[getRequests.length];
                for (UP_EQM_Maintenance getRequest : getRequests) {

                    // Each record's children are loaded by its local id just before serialising,
                    // so the string from toString carries photos, answers, time entries and
                    // checklist as one item.
                    getRequest.setPhotos(Helper_EQM_Photo.getPush(context, getRequest.getLocalId(), false));

                    getRequest.setAnswers(Helper_EQM_Action.getPush(context, getRequest.getLocalId()));

                    getRequest.setTimeManagement(Helper_UP_TER_Time.getLocalPush(context, "EQM", getRequest.getLocalId()));

                    getRequest.setChecklist(Helper_UP_EQM_Maintenance_Checklist.getPush(context, getRequest.getLocalId()));

                    L.i("EQM_PUSH", getRequest.toString());

                    SyncPush.Files temp_File = new SyncPush().new Files();
                    temp_File.setData(getRequest.toString());
                    requests[f] = temp_File;
                    f++;
                }

                if (requests.length > 0) {
                    reqAction.setItems(requests);

                    String jsonRequest = reqAction.toString();

                    // All records go in a single network call. A null response, or a result other
                    // than 1, leaves synced false, so nothing is deleted locally and the
                    // SyncMaster is not saved.
                    SyncPush.Response syncReponse = util_Network.pushSync(cState, jsonRequest);

                    if (syncReponse != null) {
                        if (syncReponse.getResult() == 1) {
                            synced = true;
                            for (SyncPush.PushResult file : syncReponse.getFiles()) {
                                // Only items the server marks with result 1 are removed: first the
                                // parent row, then its photos, actions, time entries and
                                // checklist. Rejected items keep submitted 1 and are picked up
                                // again by getPush on the next run.
                                if (file.getResult() == 1) {
                                    deleteID(context, file.getLocalid());
                                    Helper_EQM_Photo.deleteLIID(context, file.getLocalid());
                                    Helper_EQM_Action.deleteLIID(context, file.getLocalid());
                                    Helper_UP_TER_Time.deleteIDs(context, "EQM", file.getLocalid());
                                    Helper_UP_EQM_Maintenance_Checklist.deleteLIID(context, file.getLocalid());
                                }
                                // reqCount counts every item in the response, accepted or not, and
                                // becomes the history's record count.
                                reqCount++;
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                throw ex;
            }
        }

        history.setRecords(reqCount);

        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));


        // Example: with a frequency of 600000 ms, the next sync is scheduled ten minutes after
        // now. reset counts successful runs; when the increment takes it past 100 it returns to 0,
        // and the stored history for this sync name is pruned.
        if (synced) {
            history.setResult(1);
            sync.setLastsync(System.currentTimeMillis());
            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
            sync.setReset(sync.getReset() + 1);
            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            Helper_Sync.saveSync(context, sync);
        }

        // History is written on every run that does not throw, including failed ones. On failure
        // the result keeps whatever the caller set and records is 0.
        Helper_SyncHistory.insert(context, history);
    }

    /**
     * Writes the same serialised records that doSync would send to a text file on external
     * storage, one record per line. It neither contacts the server nor deletes anything locally,
     * so the records stay queued for upload.
     */
    public void doExport(Context context, ConnectionState cState, SyncMaster sync) throws Exception {

        boolean process = true;

        UP_EQM_Maintenance[] getRequests = getPush(context);
        if (getRequests == null || getRequests.length == 0) {
            process = false;
        }

        String fullPath;
        String fileName = "EQM_Maintenance";

        try {
            if (process) {
                // The file goes under the Flex/Export folder of external storage, and the
                // directory is created below if it is missing.
                fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "/Flex" + "/Export/";

                ArrayList<String> resultsData = new ArrayList<String>();

                int f = 0;
                SyncPush.Files[] requests = new SyncPush.Files[getRequests.length];
                for (UP_EQM_Maintenance getRequest : getRequests) {

                    getRequest.setPhotos(Helper_EQM_Photo.getPush(context, getRequest.getLocalId(), false));

                    getRequest.setAnswers(Helper_EQM_Action.getPush(context, getRequest.getLocalId()));

                    getRequest.setTimeManagement(Helper_UP_TER_Time.getLocalPush(context, "EQM", getRequest.getLocalId()));

                    getRequest.setChecklist(Helper_UP_EQM_Maintenance_Checklist.getPush(context, getRequest.getLocalId()));

                    SyncPush.Files temp_File = new SyncPush().new Files();
                    temp_File.setData(getRequest.toString());
                    requests[f] = temp_File;
                    f++;

                    resultsData.add(getRequest.toString());


                }
                if (resultsData.size() > 0) {
                    File dirr = new File(fullPath);
                    if (!dirr.exists())
                        dirr.mkdirs();

                    File filename = new File(fullPath, fileName);
                    // Any earlier export is deleted first, so the file holds only this run's
                    // records.
                    if (filename.exists()) {
                        filename.delete();
                    }

                    FileWriter logWriter = new FileWriter(filename);
                    BufferedWriter out = new BufferedWriter(logWriter);
                    // finally closes the writer, which flushes the buffered lines, even when a
                    // write fails.
                    try {
                        for (String line : resultsData) {
                            out.write(line);
                            out.newLine();
                        }
                    } finally {
                        out.close();
                    }
                }

            }
        } catch (Exception ex) {
            throw ex;
        }

    }

    @Override
    public boolean insertList(Context context, ArrayList dataList){
        // The raw list is copied into a typed array, so an element that is not a
        // UP_EQM_Maintenance makes toArray throw ArrayStoreException. The result is true whenever
        // no exception is thrown.
        insertTransferList(context, (UP_EQM_Maintenance[]) dataList.toArray(new UP_EQM_Maintenance[dataList.size()]));
        return true;
    }

    public static void insertTransferList(Context context, UP_EQM_Maintenance[] transferList) {
        // An empty array skips the provider call. Otherwise every row is written with its existing
        // _id, because getContentValue is called with true.
        if (transferList.length != 0) {

            ArrayList<ContentValues> values = new ArrayList<ContentValues>();

            for (UP_EQM_Maintenance maintenance : transferList) {
                values.add(getContentValue(maintenance, true));
            }

            context.getContentResolver().bulkInsert(Push_EQM_Maintenance.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
        }
    }

    public static int totalCount(Context c) {
        // Pick the record you are interested in from the database
        String[] projection = new String[]{"count(*) AS count"};
        Cursor cursor = c.getContentResolver().query(Push_EQM_Maintenance.CONTENT_URI, projection, null, null, null);

        // There should be exactly one record
        cursor.moveToFirst();

        // The single aggregate row's first column holds the number of all rows, in every submitted
        // state.
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    public static UP_EQM_Maintenance[] getPush(Context context) {
        // Only records in submitted state 1 are returned; this is the set doSync uploads and
        // doExport writes.
        String selection = "submitted='1'";
        Cursor cursor = context.getContentResolver().query(Push_EQM_Maintenance.CONTENT_URI, null, selection, null, null);
        UP_EQM_Maintenance objList[];
        if (cursor != null) {
            objList = new UP_EQM_Maintenance[cursor.getCount()];
            int x = 0;
            cursor.moveToFirst();
            for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                objList[x] = (getFromCursor(cursor));
                x++;
            }
            cursor.close();
            return objList;
        }
        return null;
    }

    public static ArrayList<UP_EQM_Maintenance> doExecute(Context context, String selection, String sort) {

        // The caller supplies the raw selection and sort order. The result is an empty list when
        // nothing matches and null only when the provider returns no cursor.
        Cursor cursor = context.getContentResolver().query(Push_EQM_Maintenance.CONTENT_URI, null, selection, null, sort);
        if (cursor != null) {
            ArrayList<UP_EQM_Maintenance> objList = new ArrayList<>();
            cursor.moveToFirst();
            for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                UP_EQM_Maintenance temp = getFromCursor(cursor);
                objList.add(temp);
            }

            cursor.close();

            return objList;
        }
        return null;
    }

    public static ArrayList<UP_EQM_Maintenance> doExecute(Context context, Session sess) {

        // Selects records awaiting sign-off (submitted 2) whose sign flag is 1, restricted to the
        // session's company and operator.
        String selection =
                "submitted='2' AND " +
                        "sign='1' AND " +
                        "company='" + sess.getCompany() + "' AND " +
                        "operator='" + sess.getSession_eid() + "'";


        Cursor cursor = context.getContentResolver().query(Push_EQM_Maintenance.CONTENT_URI, null, selection, null, null);
        if (cursor != null) {
            ArrayList<UP_EQM_Maintenance> objList = new ArrayList<>();
            cursor.moveToFirst();
            for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                UP_EQM_Maintenance temp = getFromCursor(cursor);
                objList.add(temp);
            }

            cursor.close();

            return objList;
        }
        return null;
    }

    public static UP_EQM_Maintenance getMaintenance(Context context, int liid) {
        String selection = "_id='" + liid + "'";
        Cursor cursor = context.getContentResolver().query(Push_EQM_Maintenance.CONTENT_URI, null, selection, null, null);
        UP_EQM_Maintenance returnObject = null;
        if (cursor != null) {
            cursor.moveToFirst();
            returnObject = getFromCursor(cursor);
            cursor.close();
        }
        return returnObject;
    }

    public static UP_EQM_Maintenance getMaintenance_MaintenaceID(Context context, int maintenanceid, Session session) {
        // Looks up this operator's unsubmitted draft (submitted 0) for a maintenance id. If
        // several rows match, the first row the provider returns is used; if none match, the
        // result is null.
        String selection =
                "mid='" + maintenanceid + "' AND " +
                        "operator='" + session.getSession_eid() + "' AND " +
                        "company='" + session.getCompany() + "' AND " +
                        "submitted='0'";

        L.i("EQM", selection);

        Cursor cursor = context.getContentResolver().query(Push_EQM_Maintenance.CONTENT_URI, null, selection, null, null);
        UP_EQM_Maintenance returnObject = null;
        if (cursor != null) {
            cursor.moveToFirst();
            returnObject = getFromCursor(cursor);
            cursor.close();
        }
        return returnObject;
    }

    public static UP_EQM_Maintenance getMaintenance_MasterID(Context context, int equipmentid, int masterid, Session session) {
        // Same as the maintenance-id lookup, but the draft is found by master id and equipment id
        // together.
        String selection =
                "masterid='" + masterid + "' AND " +
                        "equipmentid='" + equipmentid + "' AND " +
                        "operator='" + session.getSession_eid() + "' AND " +
                        "company='" + session.getCompany() + "' AND " +
                        "submitted='0'";

        Cursor cursor = context.getContentResolver().query(Push_EQM_Maintenance.CONTENT_URI, null, selection, null, null);
        UP_EQM_Maintenance returnObject = null;
        if (cursor != null) {
            cursor.moveToFirst();
            returnObject = getFromCursor(cursor);
            cursor.close();
        }
        return returnObject;
    }

    private static UP_EQM_Maintenance getFromCursor(Cursor c) {
        // Only a cursor with no rows yields null; otherwise the current row is read, so callers
        // position the cursor first.
        if (c.getCount() == 0) {
            return null;
        }

        UP_EQM_Maintenance itemOut = new UP_EQM_Maintenance();

        itemOut.setLocalId(c.getInt(c
                .getColumnIndex("_id")));

        itemOut.setEqid(c.getInt(c
                .getColumnIndex("equipmentid")));

        itemOut.setMid(c.getInt(c
                .getColumnIndex("mid")));

        itemOut.setMasterid(c.getInt(c
                .getColumnIndex("masterid")));

        itemOut.setProjectid(c.getInt(c
                .getColumnIndex("projectid")));

        itemOut.setDate(c.getLong(c
                .getColumnIndex("date")));

        itemOut.setCompany(c.getInt(c
                .getColumnIndex("company")));

        itemOut.setOperator(c.getInt(c
                .getColumnIndex("operator")));

        itemOut.setComments(c.getString(c
                .getColumnIndex("comments")));

        itemOut.setLat(c.getString(c
                .getColumnIndex("lat")));

        itemOut.setLon(c.getString(c
                .getColumnIndex("lon")));

        itemOut.setSignature(c.getString(c
                .getColumnIndex("signature")));

        itemOut.setSubmitted(c.getInt(c
                .getColumnIndex("submitted")));

        itemOut.setOdo(c.getDouble(c
                .getColumnIndex("odo")));

        itemOut.setSuper_signature(c.getString(c
                .getColumnIndex("super_signature")));

        itemOut.setSuper_person(c.getString(c
                .getColumnIndex("super_person")));

        // The column named sign fills signsubmit, just as equipmentid fills eqid above;
        // getContentValue writes them back under the same names.
        itemOut.setSignsubmit(c.getInt(c
                .getColumnIndex("sign")));

        return itemOut;
    }

    private static ContentValues getContentValue(UP_EQM_Maintenance item, boolean pIncludeID) {
        ContentValues values = new ContentValues();

        // Save and Update pass false, so inserts get a provider-assigned _id and updates leave the
        // key untouched; insertTransferList passes true to keep existing ids.
        if (pIncludeID) {
            values.put("_id", item.getLocalId());
        }

        values.put("equipmentid", item.getEqid());
        values.put("mid", item.getMid());
        values.put("masterid", item.getMasterid());
        values.put("projectid", item.getProjectid());
        values.put("date", item.getDate());
        values.put("company", item.getCompany());
        values.put("operator", item.getOperator());
        values.put("comments", item.getComments());
        values.put("lat", item.getLat());
        values.put("lon", item.getLon());
        values.put("signature", item.getSignature());
        values.put("submitted", item.getSubmitted());
        values.put("odo", item.getOdo());
        values.put("super_signature", item.getSuper_signature());
        values.put("super_person", item.getSuper_person());
        values.put("sign", item.getSignsubmit());

        return values;
    }

    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Push_EQM_Maintenance.CONTENT_URI, null, null);
    }

    public static int deleteID(Context context, int ID) {
        // Removes only the maintenance row itself; doSync removes its photos, actions, time
        // entries and checklist with separate calls.
        return context.getContentResolver().delete(Push_EQM_Maintenance.CONTENT_URI, "_id=" + ID, null);
    }

    public static Uri Save(Context context, UP_EQM_Maintenance item) {
        return context.getContentResolver().insert(Push_EQM_Maintenance.CONTENT_URI, getContentValue(item, false));
    }

    public static int Update(Context context, UP_EQM_Maintenance item) {
        // Matches the row by the item's local id and returns the number of rows changed, which is
        // 0 if that id no longer exists.
        return context.getContentResolver().update(Push_EQM_Maintenance.CONTENT_URI, getContentValue(item, false), "_id='" + item.getLocalId() + "'", null);
    }

    public static Boolean actionsToComplete(Context context, Session sess) {
        // True when the session's operator has any record in submitted state 2 for this company.
        // False when there is none, or when the provider returns no cursor.
        String selection = "operator='" + sess.getSession_eid() + "' AND " +
                "company='" + sess.getCompany() + "' AND " +
                "submitted='2'";

        Cursor cursor = context.getContentResolver().query(Push_EQM_Maintenance.CONTENT_URI, null, selection, null, null);
        Boolean returnObject = false;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                returnObject = true;
            } else {
                cursor.close();
                returnObject = false;
            }
        }
        return returnObject;
    }

    public static ArrayList<UP_EQM_Maintenance> getPendingMaintenance(Context context, Session session) {

        // Drafts still in progress (submitted 0) for the session's company and operator. The
        // result is an empty list when there are none and null only without a cursor.
        String selection =
                "submitted='0' AND " +
                        "company='" + session.getCompany() + "' AND " +
                        "operator='" + session.getSession_eid() + "'";

        Cursor cursor = context.getContentResolver().query(Push_EQM_Maintenance.CONTENT_URI, null, selection, null, null);
        if (cursor != null) {
            ArrayList<UP_EQM_Maintenance> objList = new ArrayList<>();
            cursor.moveToFirst();
            for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                UP_EQM_Maintenance temp = getFromCursor(cursor);
                objList.add(temp);
            }

            cursor.close();

            return objList;
        }
        return null;
    }

    public static ArrayList<UP_EQM_Maintenance> getSignOffMaintenanceList(Context context, Session session) {
        // All records in submitted state 2 for this operator and company, whatever their sign
        // flag; doExecute(Context, Session) additionally requires sign 1.
        String selection =
                "submitted='2' AND " +
                        "company='" + session.getCompany() + "' AND " +
                        "operator='" + session.getSession_eid() + "'";
        Cursor cursor = context.getContentResolver().query(Push_EQM_Maintenance.CONTENT_URI, null, selection, null, null);
        if (cursor != null) {
            ArrayList<UP_EQM_Maintenance> objList = new ArrayList<>();
            cursor.moveToFirst();
            for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                UP_EQM_Maintenance temp = getFromCursor(cursor);
                objList.add(temp);
            }
            cursor.close();
            return objList;
        }
        return null;
    }
}

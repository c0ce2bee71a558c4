/*
 * Keeps a local project-permission table in step with a server through
 * Provider_ProjectPermissions. doSync posts download requests page by page through
 * util_Network.postSync and parses each returned file with Gson into a ProjectPermissions object.
 * It bulk-inserts each page and collects every received id, so that after a completed download any
 * row the server did not send can be deleted. It then updates the SyncMaster timing fields and
 * always writes a SyncHistory row. initalSync inserts the same kind of data from a JSON array
 * string without any network call. The static readers map provider rows back through
 * getpermissionFromCursor.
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
import com.tormevel.flexlibrary.content.model.data.ProjectPermissions;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.Provider_ProjectPermissions;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_ProjectPermissions implements Helper_Base {
    public static String TAG = Helper_ProjectPermissions.class.getSimpleName();

    /**
     * The _cleanSync argument has no effect here, because the local cleanSync flag below decides
     * both the start date and the deletion. Data flows: request JSON, then response pages, then
     * bulk inserts, then id cleanup, then SyncMaster and history bookkeeping.
     */
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {

        int reqCount = 0;

        SyncPull syncdata = new SyncPull();
        SyncPull.Request reqAction = syncdata.new Request();
        reqAction.setAction("download");
        reqAction.setType("projectpermissions");
        reqAction.setRecordCount(500);
        // lastsync is held in milliseconds and the request takes seconds, so 5000 ms becomes 5.
        reqAction.setUpdatedate((sync.getLastsync() / 1000l));
        reqAction.setNewSync(true);

        // Permissions are always fully downloaded; rows missing from the download are removed afterwards
        Boolean cleanSync = true;

        // Because cleanSync is true, this condition always holds, so every request starts with
        // updatedate 1 whatever lastsync contained.
        if (cleanSync || reqAction.getUpdatedate() == 0) {
            reqAction.setUpdatedate(1l);
        }

        boolean result = false;
        boolean continueSync = true;
        // The timestamp is refreshed at the start of each pass, so the lastsync saved on success
        // is the time the last page was requested, not the time it finished.
        Long timestamp = 0l;

        SyncPull.SyncResponse syncReponse;

        try {

            // Holds the ids of all pages as strings; it feeds the NOT IN clause of deleteExceptIDS
            // after the loop.
            ArrayList<String> control = new ArrayList<String>();

            do {

                timestamp = System.currentTimeMillis();

                // Cleared on every pass so that only a result-1 final page leaves it true.
                result = false;
                // Each pass sends the current request state; after the first page, that state has
                // newSync false and the server's update time.
                syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());

                // A missing response ends the loop with continueSync still true, so the sync is not
                // marked successful.
                if (syncReponse == null) break;

                switch (syncReponse.getResult()) {
                    // Empties the table and asks again for every record; after a full request it ends the loop.
                    case 99053:
                        deleteAllRows(context);
                        result = false;
                        continueSync = reqAction.askAgainForEveryRecord();
                        break;
                    case 1:
                        result = true;
                        ArrayList<ProjectPermissions> dataList = new ArrayList<ProjectPermissions>();
                        try {

                            if (syncReponse == null) break;

                            if (syncReponse.getResult() != 1) break;

                            // A result-1 page keeps the loop going while isMore is true.
                            continueSync = syncReponse.isMore();

                            // Each file's data is a JSON object of one permission, and its sitehse
                            // id later becomes the row's _id in getContentValue.
                            for (SyncPull.Files file : syncReponse.getFiles()) {
                                ProjectPermissions item = new Gson().fromJson(file.getData(), ProjectPermissions.class);
                                control.add("" + item.getSitehseId());
                                dataList.add(item);
                                reqCount++;
                            }

                            if (dataList.size() > 0) {
                                // One bulk insert per page; with 500 records requested per page,
                                // 1200 records take three inserts.
                                insertList(context, dataList);
                            }
                            dataList.clear();

                            // The next request continues from the update time the server returned,
                            // rather than from 1.
                            reqAction.setNewSync(false);
                            reqAction.setUpdatedate(syncReponse.getUpdateTime() + 0l);
                            result = true;

                        } catch (Exception ex) {
                            throw ex;
                        }
                        break;
                    // Any other result ends the loop without marking the sync successful.
                    default:
                        result = false;
                        continueSync = false;
                        break;
                }

            } while (continueSync);

            // Runs only when the download completed and at least one record arrived, so an empty
            // or unfinished download leaves the table untouched.
            if (cleanSync && result && !continueSync && control.size() > 0) {
                deleteExceptIDS(context, control);
            }

        } catch (Exception err) {
            // An exception propagates past the bookkeeping below, so neither the SyncMaster nor a
            // history row is written.
            throw err;
        }


        // The count includes every parsed record from all pages, even when the sync is not marked
        // successful.
        history.setRecords(reqCount);
        // The search name is refreshed on every normal return, success or not.
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        // Both flags hold only when the loop ended after a result-1 page with isMore false.
        if (result && !continueSync) {
            history.setResult(1);
            sync.setLastsync(timestamp.longValue());
            // For example, a timestamp of 10000 and a frequency of 3600000 give a nextsync of
            // 3610000.
            sync.setNextsync(timestamp + sync.getFrequency());
            // Counts successful syncs. When it passes 100 it returns to 0 and the history for this
            // sync name is cleared.
            sync.setReset(sync.getReset() + 1);
            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }

            Helper_Sync.saveSync(context, sync);
        }

        // A history row is written on every normal return, with result 1 set only on success.
        Helper_SyncHistory.insert(context, history);

    }

    /**
     * filedata must be a JSON array of SyncPull.Files. Any array that parses, even an empty one,
     * counts as success. Unlike doSync, it deletes no rows and writes no history.
     */
    public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
        int reqCount = 0;
        Boolean result = false;
        SyncPull.Files[] syncReponse;

        try {

            ArrayList<String> control = new ArrayList<String>();

            syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);

            if (syncReponse != null) {

                result = true;
                ArrayList<ProjectPermissions> dataList = new ArrayList<ProjectPermissions>();

                for (SyncPull.Files file : syncReponse) {
                    ProjectPermissions item = new Gson().fromJson(file.getData(), ProjectPermissions.class);
                    control.add("" + item.getSitehseId());
                    dataList.add(item);
                    reqCount++;
                }

                if (dataList.size() > 0) {
                    insertList(context, dataList);
                }
                dataList.clear();

            }

        } catch (Exception err) {
            throw err;
        }

        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        if (result) {
            // Two separate clock reads are made, so nextsync can be a few milliseconds later than
            // lastsync plus the frequency.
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
     * Every element must be a ProjectPermissions; any other element makes toArray throw
     * ArrayStoreException.
     */
    @Override
    public boolean insertList(Context context, ArrayList dataList) {
        ProjectPermissions[] Permissions = (ProjectPermissions[]) dataList.toArray(new ProjectPermissions[dataList.size()]);
        insertpermissionList(context, Permissions);
        return true;
    }

    public static void insertpermissionList(Context context, ProjectPermissions[] permissionList) {

        // An empty array returns before the provider is called.
        if (permissionList.length == 0) return;

        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        for (ProjectPermissions permission : permissionList) {
            values.add(getContentValue(permission));
        }

        context.getContentResolver().bulkInsert(Provider_ProjectPermissions.CONTENT_URI, values.toArray(new ContentValues[values.size()]));

    }

    public static int totalCount(Context context) {
        int count = 0;
        // The projection asks the provider for count(*), and column 0 of the first row holds the
        // total.
        Cursor countCursor = context.getContentResolver().query(Provider_ProjectPermissions.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);

        countCursor.moveToFirst();
        count = countCursor.getInt(0);
        countCursor.close();

        return count;
    }

    /**
     * Get the project permission with the given id
     *
     * @param context
     * @param id
     * @return ProjectPermissions
     */
    public static ProjectPermissions getEmployeeGroup(Context context, int id) {

        ProjectPermissions permissions = null;
        // The id is appended to the content URI, and the provider decides how that path is
        // matched. An empty result yields null through getpermissionFromCursor.
        Uri empeloyeeProviderUri = ContentUris.withAppendedId(Provider_ProjectPermissions.CONTENT_URI, id);
        Cursor cursor = context.getContentResolver().query(empeloyeeProviderUri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            permissions = Helper_ProjectPermissions.getpermissionFromCursor(cursor);
            cursor.close();
        }
        return permissions;
    }

    /**
     * Get the project ids of an employee
     *
     * @param context
     * @param id
     * @return project ids
     */

    public static String[] getEmployee(Context context, int id) {
        // Returns the projectid of every row for this employee, as strings, in an array sized by
        // the cursor count. No rows gives an empty array, and a null cursor gives null.
        Cursor cursor = context.getContentResolver().query(Provider_ProjectPermissions.CONTENT_URI, null, "employeeid=\"" + id + "\"", null, null);
        if (cursor != null) {
            String strPIDs[] = new String[cursor.getCount()];
            ProjectPermissions permission;
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                permission = getpermissionFromCursor(cursor);
                strPIDs[i] = permission.getProjectid() + "";
                i++;
                cursor.moveToNext();
            }
            cursor.close();
            return strPIDs;
        } else {
            return null;
        }
    }

    /**
     * Get the project permission for id
     *
     * @param context
     * @param id
     * @return ProjectPermissions for id
     */
    public static ProjectPermissions getGroupForId(Context context, int id) {
        ProjectPermissions permissions = null;

        // Selects by _id and maps only the first row; no match gives null.
        Cursor cursor = context.getContentResolver().query(Provider_ProjectPermissions.CONTENT_URI, null, "_id=\"" + id + "\"", null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            permissions = getpermissionFromCursor(cursor);
            cursor.close();
        }
        return permissions;
    }

    /**
     * get the project permission from cursor
     *
     * @param cursor
     * @return
     */
    private static ProjectPermissions getpermissionFromCursor(Cursor cursor) {
        ProjectPermissions permission = null;
        if (cursor.getCount() == 0) {
            return permission;
        }
        permission = new ProjectPermissions();
        permission.setSitehseId(cursor.getInt(cursor.getColumnIndex("_id")));
        permission.setEmployeeid(cursor.getInt(cursor.getColumnIndex("employeeid")));
        permission.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
        permission.setCatid(cursor.getInt(cursor.getColumnIndex("catid")));

        return permission;
    }

    /**
     * @param cursor
     * @return project id
     */
    private static int getPIDFromCursor(Cursor cursor) {

        if (cursor.getCount() == 0) {
            return 0;
        } else {
            return cursor.getInt(cursor.getColumnIndex("projectid"));

        }

    }

    /**
     * Create a new Content values for insert
     *
     * @param item
     * @return ContentValues
     */
    private static ContentValues getContentValue(ProjectPermissions item) {
        // The keys match the columns read in getpermissionFromCursor, so a row written here maps
        // back to the same object.
        ContentValues values = new ContentValues();

        values.put("_id", item.getSitehseId());
        values.put("employeeid", item.getEmployeeid());
        values.put("projectid", item.getProjectid());
        values.put("catid", item.getCatid());

        return values;
    }

    public static int deleteAllRows(Context context) {
        // A null selection deletes every row, and the return value is the number deleted.
        return context.getContentResolver().delete(Provider_ProjectPermissions.CONTENT_URI, null, null);
    }

    public static int deleteExceptIDS(Context context, ArrayList<String> ids) {

        // The ids are joined into a SQL list, so ["4", "7"] gives "_id NOT IN (4, 7)". doSync only
        // calls this with a non-empty list.
        String idlist = util_String.implode(", ", ids.toArray(new String[ids.size()]));
        String whereClause = "_id NOT IN (" + idlist + ")";

        return context.getContentResolver().delete(Provider_ProjectPermissions.CONTENT_URI, whereClause, null);
    }

    /**
     * Gets the employee ids that have a permission for a single project
     *
     * @param context
     * @param id
     * @return employee ids
     */
    public static String[] getProjectIDSforEmployee(Context context, int id) {
        Cursor cursor;
        String selection = "projectid=\"" + id + "\"";
        cursor = context.getContentResolver().query(Provider_ProjectPermissions.CONTENT_URI, null, selection, null, null);
        if (cursor != null) {
            String strPIDs[] = new String[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                strPIDs[i] = cursor.getString(cursor.getColumnIndex("employeeid"));
                i++;
                cursor.moveToNext();
            }
            cursor.close();
            return strPIDs;
        } else {
            return null;
        }
    }

    public static ProjectPermissions getUserCategoryPermission(Context context, int eid) {
        // A row with projectid 0 holds an employee's category permission. Only the first match is
        // mapped, and none gives null.
        String selection = "employeeid='" + eid + "' AND projectid ='0'";
        Cursor cursor = context.getContentResolver().query(Provider_ProjectPermissions.CONTENT_URI, null, selection, null, null);
        ProjectPermissions result;
        if (cursor != null) {
            cursor.moveToFirst();
            result = getpermissionFromCursor(cursor);
            cursor.close();
        } else {
            result = null;
        }
        return result;
    }


}

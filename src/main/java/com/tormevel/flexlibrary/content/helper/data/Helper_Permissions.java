/*
 * Keeps a local permissions table, reached through a content provider, in step with a server sync
 * feed, and also reads single permission rows back for callers. doSync pulls pages in a loop,
 * turning each record into a permissions row plus one extra-permission row per id in its extra
 * field, then updates the SyncMaster timing fields and stores a history entry. initalSync loads
 * the same records from a prepared JSON file in batches. Both paths clear a record's module/group
 * extras before saving new ones, so repeated downloads replace extras rather than stacking them.
 */
package com.tormevel.flexlibrary.content.helper.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.Permissions;
import com.tormevel.flexlibrary.content.model.data.PermissionsExtra;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.Provider_Permissions;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_Permissions implements Helper_Base {
    public static String TAG = Helper_Permissions.class.getSimpleName();


    /**
     * Pages are requested until the server reports no more data or returns a result other than 1.
     * The sync record is saved only when the last page succeeded and had nothing left. A history
     * entry is inserted whether or not the run succeeded.
     */
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
        L.i("SYNC_Finish", "Starting Run");
        // Request is an inner class of SyncPull, so it needs an outer SyncPull instance to be
        // created.
        SyncPull.Request reqAction = new SyncPull().new Request();
        int reqCount = 0;
        reqAction.setAction("download");
        reqAction.setType("permissions");
        reqAction.setRecordCount(1000);
        // The stored last sync time is in milliseconds and is sent in seconds, so 5000 becomes 5.
        reqAction.setUpdatedate(sync.getLastsync() / 1000);
        reqAction.setNewSync(true);

        Boolean result = false;
        Long timestamp = 0L;
        Boolean continueSync = true;
        // For a clean sync, or when no sync has happened yet, the start time is forced to 1 so the
        // request never carries zero.
        if (_cleanSync || reqAction.getUpdatedate() == 0) reqAction.setUpdatedate(1L);
        try {
            SyncPull.SyncResponse syncReponse;
            ArrayList<String> control = new ArrayList<String>();
            ArrayList<Permissions> dataList = new ArrayList<Permissions>();
            ArrayList<PermissionsExtra> extraList = new ArrayList<PermissionsExtra>();
            Gson gson = new Gson();

            do {
                // Taken before each request, so after the loop it holds the time of the last
                // request sent, which becomes the new last sync time.
                timestamp = System.currentTimeMillis();
                result = false;
                syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
                // A null response ends the loop with result still false, so the sync record is
                // left as it was.
                if (syncReponse == null) break;
                L.i("SYNC_Finish", "Server Response: " + syncReponse.getResult());
                if (syncReponse != null) {
                    // Only result 1 moves the request on. 99053 empties the table and asks again for every record;
                    // any other result ends the loop.
                    switch (syncReponse.getResult()) {
                        // server asks to drop all local rows
                        case 99053:
                            deleteAllRows(context);
                            continueSync = reqAction.askAgainForEveryRecord();
                            break;

                        case 1:
                            result = true;
                            if (syncReponse != null) {
                                if (syncReponse.getResult() == 1) {
                                    continueSync = syncReponse.isMore();
                                    SyncPull.Files[] filess;
                                    int length = (filess = syncReponse.getFiles()).length;
                                    for (int i = 0; i < length; i++) {
                                        SyncPull.Files file = filess[i];
                                        Permissions item = new Gson().fromJson(file.getData(), Permissions.class);
                                        // Existing extras for this module and group are removed
                                        // first so a re-downloaded record does not leave stale or
                                        // duplicate extras.
                                        Helper_PermissionExtra.clearPermissions(context, item.getModuleid(),item.getUsergroupid());
                                        if (!item.getExtra().equalsIgnoreCase("")) {
                                            //add extras
                                            Integer[] exid = gson.fromJson(item.getExtra(), Integer[].class);
                                            // An extra value such as "[3,7]" yields two extra
                                            // rows, one for id 3 and one for id 7.
                                            for (int e : exid) {
                                                PermissionsExtra extra = new PermissionsExtra();
                                                extra.setCode(item.getModuleid());
                                                extra.setUsergroup(item.getUsergroupid());
                                                extra.setExtra(e);
                                                extraList.add(extra);
                                                Helper_PermissionExtra.Save(context, extra);
                                            }
                                        }
                                        // Ids are collected across every page, so a clean sync can
                                        // later remove local rows the server no longer sent.
                                        control.add(item.getModulepermissionsId() + "");
                                        dataList.add(item);
                                        reqCount++;
                                    }
                                    if (dataList.size() > 0) {
                                        insertList(context, dataList);
                                    }
                                    dataList.clear();
                                    // Later pages continue from the server's update time instead
                                    // of starting a new sync.
                                    reqAction.setNewSync(false);
                                    reqAction.setUpdatedate(syncReponse.getUpdateTime());
                                    result = true;
                                }
                            }
                            break;
                        default:
                            continueSync = false;
                            break;
                    }
                }
            } while (continueSync); //End do/while
            if (_cleanSync) {
                // Runs only on a clean sync whose last response was result 1 and that received at
                // least one record. The size check also keeps an empty NOT IN list out of the
                // delete.
                if (control.size() > 0 && result) deleteExceptIDS(context, control);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        // The count covers every record processed on pages with result 1, even if the run later
        // fails.
        history.setRecords(reqCount);
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        L.i("SYNC_Finish","Result:"+result+", ContinueSync: "+continueSync);
        if (result) {
            // A page that reported more data leaves the sync record unchanged.
            if (!continueSync) {
                history.setResult(1);
                sync.setLastsync(timestamp);
                sync.setNextsync(timestamp + sync.getFrequency());
                // The counter grows by one per completed sync. Going from 100 to 101 trips the
                // check, resets it to 0 and trims this sync's history.
                sync.setReset(sync.getReset() + 1);
                if (sync.getReset() > 100) {
                    sync.setReset(0);
                    Helper_SyncHistory.cleanHistory(context, sync.getName());
                }
                Helper_Sync.saveSync(context, sync);
            }
        }
        L.i("SYNC","Saving History");
        Helper_SyncHistory.insert(context, history);
    }

    /**
     * Expects filedata to be a JSON array of sync files. A null parse leaves the sync record
     * untouched. An empty array still marks the sync as done. No history entry is written and no
     * local rows are deleted.
     */
    public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
        Boolean result = false;
        int reqCount = 0;
        try {
            SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);

            if (syncReponse != null) {

                result = true;
                ArrayList<Permissions> dataList = new ArrayList<Permissions>();

                for (SyncPull.Files file : syncReponse) {
                    Permissions item = new Gson().fromJson(file.getData(), Permissions.class);
                    Helper_PermissionExtra.clearPermissions(context, item.getModuleid(),item.getUsergroupid());
                    if (!item.getExtra().equalsIgnoreCase("")) {

                        Gson gson = new Gson();
                        Integer[] exid = gson.fromJson(item.getExtra(), Integer[].class);
                        for (int e : exid) {
                            PermissionsExtra extra = new PermissionsExtra();
                            extra.setCode(item.getModuleid());
                            extra.setUsergroup(item.getUsergroupid());
                            extra.setExtra(e);
                            Helper_PermissionExtra.Save(context, extra);
                        }
                    }
                    dataList.add(item);
                    reqCount++;
                    // Rows are flushed when a batch passes 500. With 1203 records this gives
                    // inserts of 501 and 501, then 201 after the loop.
                    if (dataList.size() > 500) {
                        insertList(context, dataList);
                        dataList.clear();
                    }


                }
                if (dataList.size() > 0) insertList(context, dataList);
                dataList.clear();
            }
        } catch (Exception e) {
            throw e;
        }

        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        if (result) {
            // The current time is read here, after all records are stored, not before the load
            // began.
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


    @Override
    public boolean insertList(Context context, ArrayList dataList) {
        L.i("SYNC_Finish", "Inserting to DB");
        // Every element must be a Permissions object, otherwise toArray into a Permissions array
        // fails. The method always reports true.
        insertpermissionList(context, (Permissions[]) dataList.toArray(new Permissions[dataList.size()]));
        return true;
    }

    // helper method bulk insert permissions
    public static void insertpermissionList(Context context, Permissions[] permissionList) {
        // An empty array returns early, so bulkInsert is never called with no rows.
        if (permissionList.length == 0) {
            return;
        }
        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        for (Permissions permission : permissionList) values.add(getContentValue(permission));
        context.getContentResolver().bulkInsert(Provider_Permissions.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
    }


    public static int totalCount(Context context) {
        // Relies on the provider passing the projection through, so the cursor has one row whose
        // first column is the row count.
        final Cursor countCursor = context.getContentResolver().query(Provider_Permissions.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
        countCursor.moveToFirst();
        final int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    private static ContentValues getContentValue(Permissions item) {
        ContentValues values = new ContentValues();
        // The server's permissions id becomes the row key, which is what deleteExceptIDS and
        // getEmployeeGroup match on.
        values.put("_id", item.getModulepermissionsId());
        values.put("module", item.getModuleid());
        values.put("userid", item.getUserid());
        values.put("groupid", item.getUsergroupid());
        values.put("read", item.getRead());
        values.put("write", item.getWrite());
        values.put("admin", item.getAdmin());
        values.put("extra", item.getExtra());
        values.put("active", item.getActive());

        return values;

    }


    /**
     * Reads only the row the cursor is already positioned on, so callers must move it first. An
     * empty cursor gives null.
     */
    private static Permissions getpermissionFromCursor(Cursor cursor) {
        Permissions permission = null;
        if (cursor.getCount() != 0) {
            permission = new Permissions();
            permission.setModulepermissionsId(cursor.getInt(cursor.getColumnIndex("_id")));
            permission.setModuleid(cursor.getString(cursor.getColumnIndex("module")));
            permission.setUserid(cursor.getInt(cursor.getColumnIndex("userid")));
            permission.setUsergroupid(cursor.getInt(cursor.getColumnIndex("groupid")));
            permission.setRead(cursor.getInt(cursor.getColumnIndex("read")));
            permission.setWrite(cursor.getInt(cursor.getColumnIndex("write")));
            permission.setAdmin(cursor.getInt(cursor.getColumnIndex("admin")));
            permission.setExtra(cursor.getString(cursor.getColumnIndex("extra")));
            permission.setActive(cursor.getInt(cursor.getColumnIndex("active")));
        }
        return permission;
    }


    public static int deleteAllRows(Context context) {
        // Returns the number of rows the provider reports as deleted.
        return context.getContentResolver().delete(Provider_Permissions.CONTENT_URI, null, null);
    }

    /**
     * Delete all rows except those specified in ids
     */
    public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
        // Ids ["4", "9"] produce "_id NOT IN (4, 9)". The ids are written straight into the
        // selection, so they must be numeric strings, and the list must not be empty.
        String query = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
        return context.getContentResolver().delete(Provider_Permissions.CONTENT_URI, query, null);
    }

    public static Permissions getEmployeeGroup(Context context, int id) {
        Permissions permissions = null;
        // Looks up a single row by appending the id to the content URI. A null cursor or no
        // matching row gives null.
        Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(Provider_Permissions.CONTENT_URI, id), null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            permissions = getpermissionFromCursor(cursor);
            cursor.close();
        }

        return permissions;
    }

    public static Permissions getPermissionForGroup(Context context, int groupid, String code) {
        String query = "module=? AND groupid=?";
        String[] args = new String[]{code, String.valueOf(groupid)};
        L.i("SEC",query);
        Permissions permissions = null;
        // Module code and group id are passed as selection arguments. If several rows match, only
        // the first is returned.
        Cursor cursor = context.getContentResolver().query(Provider_Permissions.CONTENT_URI, null, query, args, null);
        if (cursor != null) {
            cursor.moveToFirst();
            permissions = getpermissionFromCursor(cursor);
            cursor.close();
        }

        return permissions;
    }

}

/*
 * Keeps a local project-superposition table in step with a server through
 * Provider_ProjectSuperpositions. doSync posts paged download requests through
 * util_Network.postSync, parses each file with Gson and bulk-inserts each page. It collects the
 * received ids so that a clean sync can delete rows the server no longer sends, then updates the
 * SyncMaster and always writes a SyncHistory row. initalSync loads the same data from a JSON array
 * string. getItem and getAllActive read rows back through getFromCursor.
 */
package com.tormevel.flexlibrary.content.helper.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.ProjectSuperpositions;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.Provider_ProjectSuperpositions;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_ProjectSuperpositions implements Helper_Base {
    public static String TAG = Helper_ProjectSuperpositions.class.getSimpleName();

    /**
     * When _cleanSync is true, the download starts from updatedate 1 and rows whose ids were not
     * received are deleted afterwards. Otherwise it continues from the last sync time.
     */
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {

        int reqCount = 0;

        SyncPull syncdata = new SyncPull();
        SyncPull.Request reqAction = syncdata.new Request();
        reqAction.setAction("download");
        reqAction.setType("PP_superpositions");
        reqAction.setRecordCount(500);
        // lastsync is in milliseconds and the request takes seconds, so 5000 ms becomes 5.
        reqAction.setUpdatedate((sync.getLastsync() / 1000l));
        reqAction.setNewSync(true);

        if (_cleanSync || reqAction.getUpdatedate() == 0) {
            reqAction.setUpdatedate(1l);
        }

        boolean result = false;
        boolean continueSync = true;
        Long timestamp = 0l;

        SyncPull.SyncResponse syncReponse;

        try {

            ArrayList<String> control = new ArrayList<String>();

            do {

                timestamp = System.currentTimeMillis();

                result = false;
                // Reset on each pass, so any path that does not set it to true ends the loop after
                // this response.
                continueSync = false;
                syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());

                // continue goes to the loop test with continueSync false, so the loop ends.
                if (syncReponse == null) continue;

                switch (syncReponse.getResult()) {
                    // Empties the table and asks again for every record; after a full request it ends the loop.
                    case 99053:
                        deleteAllRows(context);
                        continueSync = reqAction.askAgainForEveryRecord();
                        break;
                    case 1:
                        result = true;
                        ArrayList<ProjectSuperpositions> dataList = new ArrayList<ProjectSuperpositions>();
                        try {

                            if (syncReponse == null) break;

                            if (syncReponse.getResult() != 1) break;

                            // While isMore is true, another page is requested with the update time
                            // returned below.
                            continueSync = syncReponse.isMore();

                            for (SyncPull.Files file : syncReponse.getFiles()) {
                                ProjectSuperpositions item = new Gson().fromJson(file.getData(), ProjectSuperpositions.class);
                                // The superposition id becomes the row's _id in getContentValue.
                                control.add("" + item.getProjectsuperpositionsId());
                                dataList.add(item);
                                reqCount++;
                            }

                            if (dataList.size() > 0) {
                                insertList(context, dataList);
                            }
                            dataList.clear();

                            // Later requests continue from the server's update time with newSync
                            // false.
                            reqAction.setNewSync(false);
                            reqAction.setUpdatedate(syncReponse.getUpdateTime() + 0l);
                            result = true;

                        } catch (Exception ex) {
                            throw ex;
                        }
                        break;

                    // Treated as a successful end without data. The sync is saved, and on a clean
                    // sync with ids from earlier pages, stale rows are still deleted.
                    case 99103:
                        result = true;
                        continueSync = false;
                        break;
                    // Any other result leaves continueSync false, so the loop ends.
                    default:
                        break;
                }

            } while (continueSync);

            // The loop only exits with continueSync false, so this depends on the last response
            // being 1 or 99103 and on at least one id having been received.
            if (_cleanSync && control.size() > 0 && result) {
                deleteExceptIDS(context, control);
            }

        } catch (Exception err) {
            // An exception skips the bookkeeping below, so neither the SyncMaster nor a history
            // row is written.
            throw err;
        }


        history.setRecords(reqCount);
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        // After a normal loop exit continueSync is false, so success depends on result alone. For
        // example, timestamp 10000 with frequency 60000 gives nextsync 70000.
        if (result && !continueSync) {
            history.setResult(1);
            sync.setLastsync(timestamp.longValue());
            sync.setNextsync(timestamp + sync.getFrequency());
            sync.setReset(sync.getReset() + 1);
            // On every 101st successful save, the counter restarts at 0 and the history for this
            // sync name is cleared.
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
     * filedata must be a JSON array of SyncPull.Files. Any array that parses counts as success. No
     * rows are deleted and no history is written.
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
                ArrayList<ProjectSuperpositions> dataList = new ArrayList<ProjectSuperpositions>();

                for (SyncPull.Files file : syncReponse) {
                    ProjectSuperpositions item = new Gson().fromJson(file.getData(), ProjectSuperpositions.class);
                    control.add("" + item.getProjectsuperpositionsId());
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
        // Every element must be a ProjectSuperpositions; any other element makes toArray throw
        // ArrayStoreException.
        ProjectSuperpositions[] requests = (ProjectSuperpositions[]) dataList.toArray(new ProjectSuperpositions[dataList.size()]);
        insertEmployeeGroupList(context, requests);
        return true;
    }

    public static void insertEmployeeGroupList(Context context, ProjectSuperpositions[] groupList) {

        // An empty array returns before the provider is called.
        if (groupList.length == 0) return;

        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        for (ProjectSuperpositions group : groupList) {
            values.add(getContentValue(group));
        }

        context.getContentResolver().bulkInsert(Provider_ProjectSuperpositions.CONTENT_URI, values.toArray(new ContentValues[values.size()]));

    }

    public static int totalCount(Context context) {
        int count = 0;
        // Column 0 of the first row holds the count(*) result.
        Cursor countCursor = context.getContentResolver().query(Provider_ProjectSuperpositions.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);

        countCursor.moveToFirst();
        count = countCursor.getInt(0);
        countCursor.close();

        return count;
    }

    /**
     * Reads the cursor's current row and returns null only when the cursor holds no rows. Its
     * columns match the keys written by getContentValue.
     */
    private static ProjectSuperpositions getFromCursor(Cursor cursor) {
        ProjectSuperpositions item = null;
        if (cursor.getCount() == 0) {
            return item;
        }
        item = new ProjectSuperpositions();
        item.setProjectsuperpositionsId(cursor.getInt(cursor.getColumnIndex("_id")));
        item.setName(cursor.getString(cursor.getColumnIndex("name")));
        item.setDisplayorder(cursor.getInt(cursor.getColumnIndex("displayorder")));
        item.setActive(cursor.getInt(cursor.getColumnIndex("active")));

        return item;
    }

    private static ContentValues getContentValue(ProjectSuperpositions item) {
        ContentValues values = new ContentValues();
        values.put("_id", item.getProjectsuperpositionsId());
        values.put("name", item.getName());
        values.put("displayorder", item.getDisplayorder());
        values.put("active", item.getActive());

        return values;
    }

    public static int deleteAllRows(Context context) {
        // A null selection deletes every row and returns the number deleted.
        return context.getContentResolver().delete(Provider_ProjectSuperpositions.CONTENT_URI, null, null);
    }

    public static int deleteExceptIDS(Context context, ArrayList<String> ids) {

        // For example, ["3", "8"] gives "_id NOT IN (3, 8)". doSync only calls this with a
        // non-empty list.
        String idlist = util_String.implode(", ", ids.toArray(new String[ids.size()]));
        String whereClause = "_id NOT IN (" + idlist + ")";

        return context.getContentResolver().delete(Provider_ProjectSuperpositions.CONTENT_URI, whereClause, null);
    }

    public static ProjectSuperpositions getItem(Context context, int id) {
        // Maps only the first row with this _id, and no match gives null.
        String selection = "_id='" + id + "'";
        ProjectSuperpositions result;
        Cursor cursor = context.getContentResolver().query(Provider_ProjectSuperpositions.CONTENT_URI, null, selection, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            result = getFromCursor(cursor);
            cursor.close();
        } else {
            result = null;
        }
        return result;
    }

    public static ArrayList<ProjectSuperpositions> getAllActive(Context context) {
        ArrayList<ProjectSuperpositions> collection = null;
        // Collects every row whose active value is above 0, in provider order. No rows gives an
        // empty list, and a null cursor gives null.
        String selection = "active >'0'";
        Cursor cursor = context.getContentResolver().query(Provider_ProjectSuperpositions.CONTENT_URI, null, selection, null, null);
        if (cursor != null) {
            collection = new ArrayList<ProjectSuperpositions>();
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                collection.add(getFromCursor(cursor));
                i++;
                cursor.moveToNext();
            }
            cursor.close();
        }
        return collection;
    }


}

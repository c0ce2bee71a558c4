package com.tormevel.flexlibrary.content.helper.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.ProjectCategory;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.Provider_ProjectCategory;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Reads and writes projectCategory rows through Provider_ProjectCategory and pulls them from the
 * server in batches. The local _id column holds the server's category id.
 */
public class Helper_ProjectCategory implements Helper_Base {
    
    public static String TAG = Helper_ProjectCategory.class.getSimpleName();
    

    /**
     * Performs updates to the projectCategory table in the database, as specified
     * in the cState object, and updates the sync object and history object
     * accordingly.
     * 
     * <p>
     * This method uses calls to
     * {@link com.tormevel.utilities.util_Network#postSync(ConnectionState, String, String)}
     * to return a {@link SyncPull.SyncResponse}. It parses that {@link SyncPull.SyncResponse}
     * and inserts the received records into the database table.
     * </p>
     * 
     * @param context
     *            The context of the calling activity
     * @param cState
     *            A {@link ConnectionState} object containing information about
     *            the sync
     * @param sync
     *            A {@link SyncMaster} object containing information about the
     *            sync
     * @param history
     *            A {@link SyncHistory} object containing information about the
     *            sync
     * @param _cleanSync
     *            Whether to perform a clean sync, removing local rows the
     *            server did not return
     */
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync)
            throws Exception {
        // Create the Request Settings
        SyncPull.Request reqAction = (new SyncPull()).new Request();
        // Set the action to get the next batch of files
        reqAction.setAction("download");
        // Set the type of file
        reqAction.setType("projectCategory");
        // At most 500 records per batch. sync.getLastsync() is in milliseconds and the request
        // wants seconds, so integer division turns 90500 ms into 90.
        reqAction.setRecordCount(500);
        // Set the updated date
        reqAction.setUpdatedate(sync.getLastsync() / 1000);
        // Set the new sync if we need to reset the sync
        reqAction.setNewSync(true);
        // A clean sync or a first sync requests all records
        if (_cleanSync || reqAction.getUpdatedate() == 0) {
            // A lastsync below 1000 ms also truncates to 0 and lands here. 1 rather than 0 is sent
            // as the "from the start" date.
            reqAction.setUpdatedate(1L);
        }
        Boolean __result = false;
        // Starts true so at least one request is made. Each request clears it and only a result-1
        // response sets it again, from that response's isMore flag.
        Boolean continueSync = true;
        // Continue the sync if the queue exists or the data is updated
        int reqCount = 0;
        // Set before each request, so after the loop it holds the start time of the last request,
        // which becomes the new lastsync.
        Long timestamp = null;
        try {
            // start retrieving files
            ArrayList<String> control = new ArrayList<String>();
            do {
                timestamp = System.currentTimeMillis();
                continueSync = false;
                __result = false;
                SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction),
                        reqAction.getQueueid());

                if (syncReponse != null) {

                    // Result 1 carries a batch of records and 99053 empties the table. Any other
                    // result, or a null response, ends the loop.
                    switch (syncReponse.getResult()) {
                    case 1:
                        __result = true;
                        ArrayList<ProjectCategory> dataList = new ArrayList<ProjectCategory>();
                        if (syncReponse != null && syncReponse.getResult() == 1) {
                            continueSync = syncReponse.isMore();
                            for (SyncPull.Files file : syncReponse.getFiles()) {
                                ProjectCategory item = (new Gson()).fromJson(file.getData(), ProjectCategory.class);
                                // Every received id is collected across all batches so a clean
                                // sync knows which rows to keep.
                                control.add(item.getProjectcategoryId() + "");
                                dataList.add(item);
                                reqCount++;
                            }
                            if (dataList.size() > 0) {
                                insertList(context, dataList);
                            }
                            dataList.clear();
                            // Later requests continue from the server's updateTime instead of
                            // restarting as a new sync.
                            reqAction.setNewSync(false);
                            reqAction.setUpdatedate(syncReponse.getUpdateTime());
                            __result = true;
                        }
                        break;
                    case 99053:
                        // Server requested removal of all local rows
                        // Empties the table and asks again for every record; after a full request it ends the loop.
                        deleteAllRows(context);
                        continueSync = reqAction.askAgainForEveryRecord();
                        break;
                    }
                }

            } while (continueSync);

            // Runs only after a completed sync and only when at least one record arrived, so an
            // empty server reply never removes rows here.
            if (_cleanSync && __result && control.size() > 0) {
                deleteExceptIDS(context, control);
            }
        }
        catch (Exception e) {
            // Any failure skips the history and sync updates below, so lastsync stays unchanged
            // and the next run asks for the same range again.
            throw e;
        }
        // Counts every record received, whether or not the sync completes.
        history.setRecords(reqCount);
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        // Complete only when the last batch returned result 1 and reported no more data.
        if (__result && !continueSync) {
            // Finish the files
            history.setResult(1);
            sync.setLastsync(timestamp);
            // Frequency is added in milliseconds: with a frequency of 3600000 the next sync is one
            // hour after timestamp.
            sync.setNextsync(timestamp + sync.getFrequency());
            sync.setReset(sync.getReset() + 1);
            // Reset counts completed syncs. It reaches 101 on every 101st completion, then goes
            // back to 0 and this sync's history is cleaned.
            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            Helper_Sync.saveSync(context, sync);
        }

        // A history entry is written on every run that does not throw, complete or not.
        Helper_SyncHistory.insert(context, history);
    }
    

    /**
     * Loads records from a JSON array of SyncPull.Files passed in as a string instead of from the
     * network. The sync is marked complete whenever parsing gives a non-null array, even an empty
     * one. No history entry is written and no local rows are removed.
     */
    public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
        Boolean __result = false;
        try {
            int reqCount = 0;
            // start retrieving files
            ArrayList<String> control = new ArrayList<String>();
            SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);
            if (syncReponse != null) {
                __result = true;
                ArrayList<ProjectCategory> dataList = new ArrayList<ProjectCategory>();
                for (SyncPull.Files file : syncReponse) {
                    ProjectCategory item = (new Gson()).fromJson(file.getData(), ProjectCategory.class);
                    control.add(item.getProjectcategoryId() + "");
                    dataList.add(item);
                    reqCount++;
                }
                if (dataList.size() > 0) {
                    insertList(context, dataList);
                }
                dataList.clear();
            }
        }
        catch (Exception e) {
            throw e;
        }
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

        if (__result) {
            // Finish the files
            sync.setLastsync(System.currentTimeMillis());
            // Reads the clock again, so nextsync can be a few milliseconds more than lastsync plus
            // frequency.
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
        // Every element must be a ProjectCategory, otherwise toArray throws ArrayStoreException.
        insertEmployeeGroupList(context, (ProjectCategory[]) dataList.toArray(new ProjectCategory[dataList.size()]));
        return true;
    }
    
    /**
     * Converts all items and writes them with one bulkInsert call. An empty array returns without
     * touching the provider.
     */
    public static void insertEmployeeGroupList(Context context, ProjectCategory[] groupList) {
        if (groupList.length == 0) {
            return;
        }
        
        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        for (ProjectCategory group : groupList) {
            values.add(getContentValue(group));
        }
        
        context.getContentResolver().bulkInsert(Provider_ProjectCategory.CONTENT_URI,
                values.toArray(new ContentValues[values.size()]));
    }

    public static int totalCount(Context context) {
        // The projection asks for a single count(*) column, so the answer is in column 0 of the
        // first row.
        Cursor countCursor = context.getContentResolver().query(Provider_ProjectCategory.CONTENT_URI,
                new String[] { "count(*) AS count" }, null, null, null);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    /**
     * Instantiates an {@link ProjectCategory} object from a database {@link Cursor}.
     * 
     * @param cursor
     *            An active {@link Cursor} to parse
     * @return An {@link ProjectCategory} object or null if the Cursor is empty
     */
    private static ProjectCategory getFromCursor(Cursor cursor) {
        // Create the value object
        ProjectCategory item = null;
        // Checks the whole cursor, not the current position. Callers must move the cursor to a row
        // first, and an empty cursor yields null.
        if (cursor.getCount() != 0) {
            item = new ProjectCategory();
            // Get the information from the cursor
            item.setProjectcategoryId(cursor.getInt(cursor.getColumnIndex("_id")));
            item.setName(cursor.getString(cursor.getColumnIndex("name")));
            item.setBackground(cursor.getString(cursor.getColumnIndex("background")));
            item.setFont(cursor.getString(cursor.getColumnIndex("font")));
            item.setDisplayorder(cursor.getInt(cursor.getColumnIndex("displayorder")));
            item.setActive(cursor.getInt(cursor.getColumnIndex("active")));
        }
        return item;
    }

    /**
     * Takes an {@link ProjectCategory} object and converts it to an appropriate
     * {@link ContentValues} object.
     * 
     * @param item
     *            The {@link ProjectCategory} object to convert
     * @return The {@link ContentValues} object
     */
    private static ContentValues getContentValue(ProjectCategory item) {
        ContentValues values = new ContentValues();
        // The server id goes into _id, which is what deleteExceptIDS and getCategory match
        // against.
        values.put("_id", item.getProjectcategoryId());
        values.put("name", item.getName());
        values.put("background", item.getBackground());
        values.put("font", item.getFont());
        values.put("displayorder", item.getDisplayorder());
        values.put("active", item.getActive());
        return values;
    }

    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Provider_ProjectCategory.CONTENT_URI, null, null);
    }

    public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
        // Ids are joined without quotes: ["3", "7"] gives "_id NOT IN (3, 7)". doSync passes only
        // a non-empty list.
        String in = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()]))
                + ")";
        return context.getContentResolver().delete(Provider_ProjectCategory.CONTENT_URI, in, null);
    }
    
    /**
     * Gets the category from the projectCategory table
     * 
     * @param context
     *            A {@link Context} of the application package implementing this
     *            class.
     * @param id
     *            The project_categoryID of the category 
     * @return An {@link ProjectCategory} object
     */
    public static ProjectCategory getCategory(Context context, int id) {
        // The id is appended to the URI path rather than passed as a selection.
        Cursor cursor = context.getContentResolver().query(
                ContentUris.withAppendedId(Provider_ProjectCategory.CONTENT_URI, id),
                null,
                null, 
                null,
                null);

        ProjectCategory projectcategory = null;
        if (cursor != null) {
            cursor.moveToFirst();
            projectcategory = getFromCursor(cursor);
            cursor.close();
        }
        return projectcategory;
    }
    
    public static ProjectCategory getCategorybyName(Context context, String name) {
        // Matches only active rows, with the name bound as a selection argument. The first match
        // is returned.
        String filter = "active='1'" 
                + " AND name=?";
        Cursor cursor = context.getContentResolver().query(Provider_ProjectCategory.CONTENT_URI,
                null,
                filter, 
                new String[] { String.valueOf(name) },
                null);

        ProjectCategory category = null;
        if (cursor != null) {
            cursor.moveToFirst();
            category = getFromCursor(cursor);
            cursor.close();
        }
        return category;
    }

    /**
     * Active categories sorted by displayorder. Returns null when the provider gives no cursor and
     * an empty array when no row matches.
     */
    public static ProjectCategory[] getAll(Context context) {
        String filter = "active='1'";
        String sort = "displayorder ASC"; 
        Cursor cursor = context.getContentResolver().query(Provider_ProjectCategory.CONTENT_URI,
                null,
                filter, 
                null,
                sort);

        ProjectCategory[] values = null;
        if (cursor != null) {
            values = new ProjectCategory[cursor.getCount()];
            int x = 0;
            for(cursor.moveToFirst(); cursor.isAfterLast() == false; cursor.moveToNext()) {
                values[x] = getFromCursor(cursor);
                x++;
            }
            cursor.close();
        }
        return values;
    }

    public static ProjectCategory[] getAll_IDS(Context context, String[] ids) {
        String filter = "active='1'"; 
        // The ids are placed in the SQL unquoted: {"2", "5"} gives "_id in (2, 5)".
        filter += " AND _id in ("+ util_String.implode(", ", ids) + ")";
        String sort = "displayorder ASC"; 
        Cursor cursor = context.getContentResolver().query(Provider_ProjectCategory.CONTENT_URI,
                null,
                filter, 
                null,
                sort);

        ProjectCategory[] values = null;
        if (cursor != null) {
            values = new ProjectCategory[cursor.getCount()];
            int x = 0;
            for(cursor.moveToFirst(); cursor.isAfterLast() == false; cursor.moveToNext()) {
                values[x] = getFromCursor(cursor);
                x++;
            }
            cursor.close();
        }
        return values;
    }
    /**
     * Unlike getCategorybyName, inactive rows match too. The first matching row is returned.
     */
    public static ProjectCategory getProjectCategorybyName(Context context, String name) {
        String filter = "name=?"; 
        Cursor cursor = context.getContentResolver().query(Provider_ProjectCategory.CONTENT_URI,
                null,
                filter,
                new String[] { String.valueOf(name) },
                null);
 
        ProjectCategory item = null;
        if (cursor != null) {
            cursor.moveToFirst();
            item = getFromCursor(cursor);
            cursor.close();
        }
        return item;
    }
}

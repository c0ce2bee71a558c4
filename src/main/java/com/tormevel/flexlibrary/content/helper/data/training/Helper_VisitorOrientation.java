/*
 * Keeps the device's visitor orientation table in step with the server and reads it back as
 * VisitorOrientations objects. doSync requests download pages in a loop and branches on each
 * response's result code. Code 1 inserts the page through insertList and insertHistoryList, 99053
 * empties the table and asks again, and any other code stops the loop. initalSync loads from a
 * JSON string already in hand. Both update and save the shared SyncMaster record on success, while
 * the query methods map rows through getFromCursor, which reads back the columns that
 * getContentValue writes.
 */
package com.tormevel.flexlibrary.content.helper.data.training;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.training.VisitorOrientations;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.training.Provider_VisitorOrientations;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_VisitorOrientation implements Helper_Base {

    public static String TAG = Helper_VisitorOrientation.class.getSimpleName();

    @Override
    public boolean insertList(Context context, ArrayList dataList) {
        // The raw list must hold only VisitorOrientations, or toArray throws ArrayStoreException.
        // True is returned regardless of the insert.
        Helper_VisitorOrientation.insertHistoryList(context, (VisitorOrientations[]) dataList.toArray(new VisitorOrientations[dataList.size()]));
        return true;
    }

    /**
     * Checks each response's result code, so a response with an unexpected code ends the sync just
     * as a missing one does. The SyncMaster is advanced only when the last page had code 1 and
     * reported no more data. The history row is inserted unless an exception escapes.
     */
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean cleanSync) throws Exception {
        SyncPull.Request reqAction = new SyncPull().new Request();
        reqAction.setAction("download");
        reqAction.setType("visitororientations");
        // Converts milliseconds to seconds, so a lastsync of 90000 ms is sent as 90. Values under
        // 1000 ms give 0 and are raised to 1 below.
        reqAction.setUpdatedate(sync.getLastsync() / 1000);
        reqAction.setNewSync(true);
        if (cleanSync || reqAction.getUpdatedate() == 0)
            reqAction.setUpdatedate((long) 1);
        int reqCount = 0;
        boolean result = false;
        boolean continueSync = true;
        Long timestamp;
        ArrayList<String> control = new ArrayList<String>();
        try {
            do {
                // Read before each request, so after the loop it holds the time the final page was
                // requested.
                timestamp = System.currentTimeMillis();
                // result is reset for each page and continueSync is not, but every branch below
                // assigns continueSync, so neither value carries over from the previous page.
                result = false;
                SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
                // A null response, or a result other than 1 or 99053, ends the loop and the sync is
                // not marked as completed.
                if (syncReponse != null) {
                    switch (syncReponse.getResult()) {
                        // server requests a full reload of the table
                        case 99053:
                            // Empties the table and asks again for every record; after a full request it ends the loop.
                            Helper_VisitorOrientation.deleteAllRows(context);
                            // result stays false in this branch, so if the loop stops here the
                            // sync is not marked complete and the history row carries no result 1.
                            continueSync = reqAction.askAgainForEveryRecord();
                            break;
                        case 1:
                            result = true;
                            ArrayList<VisitorOrientations> dataList = new ArrayList<VisitorOrientations>();
                            if (syncReponse != null && syncReponse.getResult() == 1) {
                                // continueSync follows the server's more flag, so the loop asks
                                // for another page from the returned update time.
                                continueSync = syncReponse.isMore();
                                SyncPull.Files[] filedata = syncReponse.getFiles();
                                for (SyncPull.Files item : filedata) {
                                    VisitorOrientations model = new Gson().fromJson(item.getData(), VisitorOrientations.class);
                                    // Ids are collected as decimal text across all pages for
                                    // deleteExceptIDS.
                                    control.add("" + model.getVisorientationId());
                                    dataList.add(model);
                                    reqCount++;
                                }
                                if (dataList.size() > 0)
                                    insertList(context, dataList);
                                dataList.clear();
                                reqAction.setNewSync(false);
                                reqAction.setUpdatedate(syncReponse.getUpdateTime());
                                result = true;
                            }
                            break;
                        default:
                            result = false;
                            continueSync = false;
                            break;
                    }
                } else {
                    result = false;
                    continueSync = false;
                }
            } while (continueSync);
            // final cleanup actions
            if (cleanSync && control.size() > 0 && result) {
                // Runs only after a clean sync whose last page had code 1 and at least one id; an
                // empty list would leave the NOT IN clause without values.
                Helper_VisitorOrientation.deleteExceptIDS(context, control);
            }
        } catch (Exception ce) {
            throw ce;
        }
        history.setRecords(reqCount);
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        if (result && continueSync == false) {
            history.setResult(1);
            sync.setLastsync(timestamp);
            sync.setNextsync(timestamp + sync.getFrequency());
            //reset history and maintence refresh.
            sync.setReset(sync.getReset() + 1);
            // Starting from 0, the 101st completed sync passes 100, which clears this sync name's
            // history and restarts the count.
            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            Helper_Sync.saveSync(context, sync);
        }
        // Written on every path that does not throw, with the record count gathered from all code
        // 1 pages.
        Helper_SyncHistory.insert(context, history);
    }

    /**
     * Loads from a caller-supplied JSON array of files with no network call, no 99053 handling, no
     * id cleanup and no history row. Any non-null parse, even an empty array, advances and saves
     * the sync.
     */
    public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
        Boolean result = false;
        int reqCount = 0;
        try {
            ArrayList<String> control = new ArrayList<String>();
            SyncPull.Files[] data = new Gson().fromJson(filedata, SyncPull.Files[].class);
            if (data != null) {
                result = true;
                ArrayList<VisitorOrientations> dataList = new ArrayList<VisitorOrientations>();
                for (SyncPull.Files item : data) {
                    VisitorOrientations model = new Gson().fromJson(item.getData(), VisitorOrientations.class);
                    control.add("" + model.getVisorientationId());
                    dataList.add(model);
                    reqCount++;
                }
                if (dataList.size() > 0)
                    insertList(context, dataList);
                dataList.clear();
            }
        } catch (Exception ce) {
            throw ce;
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

    /**
     * Inserts the given visitor orientations into the content provider.
     *
     * @param context
     * @param List
     */
    public static void insertHistoryList(Context context, VisitorOrientations[] List) {
        // Empty input returns without calling the resolver.
        if (List.length == 0) {
            return;
        }
        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        for (VisitorOrientations toolbox : List) {
            values.add(getContentValue(toolbox));
        }
        context.getContentResolver().bulkInsert(Provider_VisitorOrientations.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
    }

    /**
     * Save object to device.
     *
     * @param context
     * @param item    VisitorOrientations
     * @return id of the saved item
     */

    public static int Save(Context context, VisitorOrientations item) {
        // This is an update only: when no row has this _id nothing is written, and the id is still
        // returned.
        ContentValues value = getContentValue(item);
        String where = "_id" + "=\"" + item.getVisorientationId() + "\"";
        context.getContentResolver().update(Provider_VisitorOrientations.CONTENT_URI, value, where, null);
        return item.getVisorientationId();
    }


    public static int totalCount(Context context) {
        // Reads a single aggregate column as column 0 of the first row.
        Cursor countCursor = context.getContentResolver().query(Provider_VisitorOrientations.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    /**
     * Returns a visitor orientation filled model from the given Cursor containing data from the {@link Provider_VisitorOrientations}.
     *
     * @param cursor Cursor that has been loaded from the {@link Provider_VisitorOrientations}. The cursor needs to be already at the position of the required attendance and this is referenced in the called
     * @return Returns the visitor orientation. Returns null if the cursor has no rows.
     */

    private static VisitorOrientations getFromCursor(Cursor cursor) {
        VisitorOrientations attendance = null;
        // getCount covers the whole cursor, so an empty result gives null, and callers must
        // already have positioned the cursor on a row.
        if (cursor.getCount() != 0) {
            attendance = new VisitorOrientations();
            attendance.setVisorientationId(cursor.getInt(cursor.getColumnIndex("_id")));
            attendance.setCourseid(cursor.getInt(cursor.getColumnIndex("courseid")));
            attendance.setType(cursor.getString(cursor.getColumnIndex("type")));
            attendance.setEmployeeid(cursor.getInt(cursor.getColumnIndex("employeeid")));
            attendance.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
            attendance.setCompleteddate(cursor.getLong(cursor.getColumnIndex("completeddate")));
            attendance.setCompleted(cursor.getInt(cursor.getColumnIndex("completed")));
            attendance.setCompanyid(cursor.getInt(cursor.getColumnIndex("companyid")));
            attendance.setTypeid(cursor.getInt(cursor.getColumnIndex("typeid")));
        }
        return attendance;
    }

    /**
     * Returns a ContentValues object with all relevant fields updated with the data provided by the input model.
     *
     * @param attendance Model containing the items.
     * @return Content values with the data provided by the model
     */

    private static ContentValues getContentValue(VisitorOrientations attendance) {
        ContentValues values = new ContentValues();
        // The orientation id becomes _id, which Save, deleteExceptIDS and getFromCursor all match
        // on.
        values.put("_id", attendance.getVisorientationId());
        values.put("courseid", attendance.getCourseid());
        values.put("type", attendance.getType());
        values.put("employeeid", attendance.getEmployeeid());
        values.put("projectid", attendance.getProjectid());
        values.put("completeddate", attendance.getCompleteddate());
        values.put("completed", attendance.getCompleted());
        values.put("companyid", attendance.getCompanyid());
        values.put("typeid", attendance.getTypeid());
        return values;
    }

    /**
     * Deletes all visitor orientation records from the database. The remaining table would be empty afterwards.
     *
     * @param context
     * @return number of items removed
     */

    public static int deleteAllRows(Context context) {
        return (context.getContentResolver().delete(Provider_VisitorOrientations.CONTENT_URI, null, null));
    }

    public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
        // For ids "4" and "9", with implode joining them by the separator, the clause reads _id
        // NOT IN (4, 9).
        String where = "_id"
                + " NOT IN ("
                // csv string from array
                + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
        return (context.getContentResolver().delete(Provider_VisitorOrientations.CONTENT_URI, where, null));
    }

    /**
     * Returns all visitor orientations on the device for the given course.
     *
     * @param context
     * @return
     */
    public static VisitorOrientations[] getAttendace(Context context, int courseID) {
        // Selects by course id with no sort order. The array is sized from the row count and
        // filled in the provider's order, so an empty result gives an empty array.
        String where = "courseid" + "='" + courseID + "'";
        Cursor cursor = context.getContentResolver().query(Provider_VisitorOrientations.CONTENT_URI, null, where, null, null);
        if (cursor == null) {
            return null;
        } else {
            VisitorOrientations[] attendances = new
                    VisitorOrientations[cursor.getCount()];
            int counter = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                attendances[counter] = getFromCursor(cursor);
                cursor.moveToNext();
                counter++;
            }
            cursor.close();
            return attendances;
        }
    }
}

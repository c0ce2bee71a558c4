/*
 * Keeps a local mandatory-training table, reached through Provider_ManditoryTraining, matched to a
 * server feed of type "projectManditoryTraining", and reads rows back by id, project or
 * description. doSync requests pages until one reports no more data, bulk-inserting each page
 * through insertList and insertHistoryList. A clean sync then deletes rows whose ids were not
 * received. initalSync loads the same records from a JSON array already fetched. Both methods save
 * the shared SyncMaster only on success, and getContentValue and getFromCursor map the same six
 * columns in opposite directions.
 */
package com.tormevel.flexlibrary.content.helper.data.training;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.training.ManditoryTraining;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.training.Provider_ManditoryTraining;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_ManditoryTraining implements Helper_Base {

    public  static String TAG = Helper_ManditoryTraining.class.getSimpleName();

    /**
     * Runs one paged sync and records it in history. Requests start at lastsync in seconds, so
     * 1500000 ms gives 1500, and afterwards carry the update time returned by each successful
     * page. Exceptions propagate to the caller before any history row is written.
     */
    public void doSync(Context mContext, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {

        SyncPull.Request reqAction;
        SyncPull.Request req = new SyncPull().new Request();

        req.setAction("download");
        req.setType("projectManditoryTraining");
        req.setUpdatedate(sync.getLastsync() / 1000L);
        req.setNewSync(true);

        // A clean sync, or a start time that divides down to 0, asks from 1 instead.
        if (_cleanSync || req.getUpdatedate() == 0) {
            req.setUpdatedate(1L);
        }

        Boolean __result = false;
        boolean continueSync = true;
        int reqCount = 0;
        Long timestamp;

        try {

            ArrayList<String> control = new ArrayList<String>();

            // The label lets an unknown result code or a null response leave the loop at once. In
            // that case continueSync keeps whatever the previous page set.
            syncLoop:
            do {

                timestamp = System.currentTimeMillis();

                reqAction = req;

                // Cleared before each request, so only a result-1 page leaves it true. After a
                // 99053 reply it stays false for that pass.
                __result = false;
                SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());

                if (syncReponse != null) {

                    switch (syncReponse.getResult()) {
                        case 1:

                            __result = true;

                            ManditoryTraining item;
                            ArrayList<ManditoryTraining> dataList = new ArrayList<>();

                            if (syncReponse != null && syncReponse.getResult() == 1) {

                                // continueSync changes only here, so a run completes only when a
                                // successful page says no more data is waiting.
                                continueSync = syncReponse.isMore();

                                for (SyncPull.Files file : syncReponse.getFiles()) {

                                    item = new Gson().fromJson(file.getData(), ManditoryTraining.class);

                                    // Ids from all pages collect here as strings, ready to be
                                    // joined into the deleteExceptIDS selection.
                                    control.add(item.getMandatorytrainingId() + "");

                                    dataList.add(item);

                                    reqCount++;

                                }// end for

                                // Each page is inserted before the next request, so earlier pages
                                // stay stored if a later request fails.
                                if (dataList.size() > 0) {

                                    insertList(mContext, dataList);

                                }

                                dataList.clear();

                                req.setNewSync(false);

                                req.setUpdatedate(syncReponse.getUpdateTime());

                                __result = true;

                            }

                            break;

                        // server signals that the local table must be cleared
                        case 99053:

                            deleteAllRows(mContext);
                            // After the table is emptied, askAgainForEveryRecord on the request
                            // decides whether the loop requests again.
                            continueSync = req.askAgainForEveryRecord();
                            break;

                        default:
                            break syncLoop;

                    }
                } else {
                    break syncLoop;
                }

            } while (continueSync);

            // Rows not received are deleted only when a clean sync ended on a successful page with
            // no more data waiting. The size check keeps the NOT IN list from being empty.
            if (_cleanSync && !continueSync && control.size() > 0 && __result) {

                deleteExceptIDS(mContext, control);

            }

        } catch (Exception e) {

            throw e;

        }

	/*
	 * insert history
	 * */

        history.setRecords(reqCount);

        sync.setSearchname(util_Customer.replaceVariables(mContext, sync.getDisplayname()));

        // Every break out of syncLoop leaves __result false, so success needs a last page with
        // result 1 and no more data. History is inserted whenever execution reaches here, with
        // result 1 only on success.
        if (__result && !continueSync) {

            history.setResult(1);

            sync.setLastsync(timestamp);

            sync.setNextsync(timestamp + sync.getFrequency());

            /**
             * Incrementing RESET point
             */
            sync.setReset(sync.getReset() + 1);

            // The counter rises once per successful sync. At 101 it returns to 0, and the old
            // history for this sync is cleared before the new row is inserted.
            if (sync.getReset() > 100) {

                sync.setReset(0);

                Helper_SyncHistory.cleanHistory(mContext, sync.getName());

            }

            Helper_Sync.saveSync(mContext, sync);

        }

        Helper_SyncHistory.insert(mContext, history);

    }

    /**
     * Loads mandatory training records from a JSON array of files already fetched. A null parse
     * leaves SyncMaster unsaved, while an empty array still counts as success and advances
     * lastsync. No rows are deleted and no history is written.
     */
    public void initalSync(Context mContext, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {

        Boolean __result = false;
        int reqCount = 0;

        try {

            ArrayList<String> control = new ArrayList<String>();

            SyncPull.Files[] syncList = new Gson().fromJson(filedata, SyncPull.Files[].class);

            if (syncList != null) {

                __result = true;

                ManditoryTraining item;

                ArrayList<ManditoryTraining> dataList = new ArrayList<ManditoryTraining>();

                for (SyncPull.Files file : syncList) {

                    item = new Gson().fromJson(file.getData(), ManditoryTraining.class);

                    control.add(item.getMandatorytrainingId() + "");

                    dataList.add(item);

                    reqCount++;

                }// end for

                if (dataList.size() > 0) {

                    insertList(mContext, dataList);

                }

                dataList.clear();
            }

        } catch (Exception e) {

            throw e;

        }

        sync.setSearchname(util_Customer.replaceVariables(mContext, sync.getDisplayname()));

        if (__result) {

            // The clock is read a second time, so nextsync can land slightly beyond lastsync plus
            // frequency.
            sync.setLastsync(System.currentTimeMillis());

            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());

            /**
             * Incrementing RESET point
             */
            sync.setReset(sync.getReset() + 1);

            if (sync.getReset() > 100) {

                sync.setReset(0);

                Helper_SyncHistory.cleanHistory(mContext, sync.getName());

            }

            Helper_Sync.saveSync(mContext, sync);

        }

    }

    /**
     * The raw list must hold only ManditoryTraining objects, or toArray throws
     * ArrayStoreException. The method always returns true.
     */
    @Override
    public boolean insertList(Context mContext, @SuppressWarnings("rawtypes") ArrayList mangList) {

        insertHistoryList(mContext, (ManditoryTraining[]) mangList.toArray(new ManditoryTraining[mangList.size()]));

        return true;

    }


    /**
     * Does nothing for an empty array. Otherwise it writes every record in one bulkInsert.
     */
    public static void insertHistoryList(Context mContext, ManditoryTraining[] mangList) {

        if (mangList.length == 0) return;

        ArrayList<ContentValues> values = new ArrayList<>();

        for (ManditoryTraining _item : mangList) {

            values.add(getContentValue(_item));

        }

        mContext.getContentResolver()
                .bulkInsert(Provider_ManditoryTraining.CONTENT_URI, values.toArray(new ContentValues[values.size()]));

    }

    /**
     * Reads the total from column 0 of the single row that count(*) returns.
     */
    public static int totalCount(Context mContext) {

        String[] projection = new String[]{"count(*) AS count"};

        Cursor countCursor = mContext.getContentResolver().query(Provider_ManditoryTraining.CONTENT_URI, projection, null, null, null);

        countCursor.moveToFirst();

        int count = countCursor.getInt(0);

        countCursor.close();

        return count;

    }

    /**
     * Returns null when the cursor has no rows. Otherwise it maps the current row, so the cursor
     * must already be positioned; the moduleid column fills the modules field.
     */
    private static ManditoryTraining getFromCursor(Cursor mCursor) {

        ManditoryTraining attendance;

        if (mCursor.getCount() == 0) {

            attendance = null;

        } else {

            attendance = new ManditoryTraining();

            attendance.setMandatorytrainingId(mCursor.getInt(mCursor.getColumnIndex("_id")));

            attendance.setProjectid(mCursor.getInt(mCursor.getColumnIndex("projectid")));

            attendance.setModules(mCursor.getString(mCursor.getColumnIndex("moduleid")));

            attendance.setDescription(mCursor.getString(mCursor.getColumnIndex("description")));

            attendance.setGroupid(mCursor.getInt(mCursor.getColumnIndex("groupid")));

            attendance.setActive(mCursor.getInt(mCursor.getColumnIndex("active")));

        }

        return attendance;

    }

    /**
     * Mirrors getFromCursor: modules is stored under moduleid, and the server id becomes _id.
     */
    private static ContentValues getContentValue(ManditoryTraining item) {

        ContentValues values = new ContentValues();

        values.put("_id", Integer.valueOf(item.getMandatorytrainingId()));

        values.put("projectid", Integer.valueOf(item.getProjectid()));

        values.put("moduleid", item.getModules());

        values.put("description", item.getDescription());

        values.put("groupid", Integer.valueOf(item.getGroupid()));

        values.put("active", Integer.valueOf(item.getActive()));

        return values;

    }

    public static int deleteAllRows(Context mContext) {

        return mContext.getContentResolver().delete(Provider_ManditoryTraining.CONTENT_URI,
                null,
                null);

    }

    /**
     * Deletes rows whose _id is not listed. For example, ids 4 and 9 give _id NOT IN (4, 9), and
     * doSync calls this only with a non-empty list.
     */
    public static int deleteExceptIDS(Context mContext, ArrayList<String> list) {

        String selection = "_id NOT IN (" + util_String.implode(", ", list.toArray(new String[list.size()])) + ")";

        return mContext.getContentResolver().delete(Provider_ManditoryTraining.CONTENT_URI,
                selection,
                null);

    }

    /**
     * Returns the active records of one project in provider order. The result is null, not an
     * empty array, when nothing matches or no cursor comes back, and the cursor is closed whenever
     * one exists.
     */
    public static ManditoryTraining[] getProjectIDS(Context mContext, int ProjectID) {

        ManditoryTraining[] workerSiteDatelist = null;

        String selection = "projectid='" + ProjectID + "' AND active='1'";

        Cursor c = mContext.getContentResolver()
                .query(Provider_ManditoryTraining.CONTENT_URI, null, selection, null, null);

        if (c != null && c.moveToFirst()) {

            workerSiteDatelist = new ManditoryTraining[c.getCount()];

            int i = 0;

            if (c != null) {

                // moveToFirst has already succeeded, so the do-while reads the first row before
                // advancing and stops after the last.
                do {

                    ManditoryTraining item = getFromCursor(c);

                    workerSiteDatelist[i] = item;

                    i++;

                } while (c.moveToNext());

            }

            c.close();

        } else if (c != null) {

            c.close();

        }

        return workerSiteDatelist;

    }

    /**
     * Fetches one record by the id appended to the content URI. Returns null when the record is
     * absent or the query yields no cursor.
     */
    public static ManditoryTraining getID(Context mContext, int attendanceid) {

        ManditoryTraining trans = null;

        Cursor mCursor = mContext.getContentResolver()
                .query(ContentUris.withAppendedId(Provider_ManditoryTraining.CONTENT_URI, attendanceid), null, null, null, null);

        if (mCursor != null) {

            mCursor.moveToFirst();
            trans = getFromCursor(mCursor);
            mCursor.close();

        }

        return trans;

    }

    /**
     * Matches the description column within one project, counting active rows only, and returns
     * the first match or null. A null name becomes the text null through String.valueOf.
     */
    public static ManditoryTraining getNameProject(Context mContext, String name, int project) {

        ManditoryTraining trans = null;

        // quotes in the name are doubled so it stays a single SQL literal
        String selection = "projectid='" + project + "' AND description='"
                + String.valueOf(name).replace("'", "''") + "' AND active='1'";

        Cursor mCursor = mContext.getContentResolver()
                .query(Provider_ManditoryTraining.CONTENT_URI, null, selection, null, null);

        if (mCursor != null) {

            mCursor.moveToFirst();

            trans = getFromCursor(mCursor);

            mCursor.close();

        }

        return trans;

    }


}

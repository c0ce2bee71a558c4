/*
 * Keeps a local content-provider table of RR_Training rows in step with a server. doSync posts
 * download requests in a loop and turns each page of returned JSON records into rows, which
 * insertList and insertGroupList bulk-insert; it then records the outcome in the SyncMaster and
 * SyncHistory it was given. initalSync loads the same kind of records from a JSON string without
 * any network call. The other static methods map rows to and from ContentValues through
 * getContentValue and getFromCursor, which must use the same columns, and they query, update or
 * delete rows by id, risk id or master id.
 */
package com.tormevel.flexlibrary.content.helper.data.riskassesment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.riskassesment.RR_Training;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.riskassesment.Provider_RR_Training;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_RR_Training implements Helper_Base {
    public static String TAG = Helper_RR_Training.class.getSimpleName();

    public Helper_RR_Training(){}

    public void doSync(Context context, ConnectionState cState, SyncMaster _sync, SyncHistory _history, Boolean _cleanSync) throws Exception {

        SyncPull sync = new SyncPull();
        SyncPull.Request reqAction = sync.new Request();
        reqAction.setAction("download");
        reqAction.setType("RR_Training");
        // The last-sync time is stored in milliseconds, since it is set from
        // System.currentTimeMillis below, and the request takes it divided by 1000; for example,
        // 5000 becomes 5.
        reqAction.setUpdatedate(_sync.getLastsync() / 1000);
        reqAction.setNewSync(true);

        // A clean sync asks from 1 rather than from the stored time, and so does a first run: a
        // stored 0 divides to 0 and is then raised to 1.
        if (_cleanSync || reqAction.getUpdatedate() == 0) {
            reqAction.setUpdatedate((long)1);
        }
        boolean result = false;
        boolean continueSync = true;
        // timestamp is taken at the start of each request, so after the loop it holds the start
        // time of the last request. The do-while runs at least once, so timestamp is always
        // assigned before it is read.
        Long timestamp;
        try {
            int reqCount = 0;
            // control gathers the ids received across all pages; a clean sync later keeps only the
            // rows with these ids.
            ArrayList<String> control = new ArrayList<String>();
            do {
                timestamp = System.currentTimeMillis();
                // result is reset at the start of each round, so only the outcome of the last
                // response counts after the loop.
                result = false;
                SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
                if (syncReponse != null) {
                    // Only result 1 with isMore false, or 99103, ends the loop successfully. Any
                    // other result except 99053, or a null response, ends it as a failure.
                    switch (syncReponse.getResult()) {
                        case 1:
                            result = true;
                            ArrayList<RR_Training> dataList = new ArrayList<RR_Training>();
                            if (syncReponse != null && syncReponse.getResult() == 1) {
                                // isMore decides whether another page is requested.
                                continueSync = syncReponse.isMore();
                                for (SyncPull.Files file : syncReponse.getFiles()) {
                                    RR_Training item = new Gson().fromJson(file.getData(), RR_Training.class);
                                    // The record's rrtrainingselectedId becomes the row's _id in
                                    // getContentValue, and the same value is kept in control.
                                    control.add(String.valueOf(item.getRrtrainingselectedId()));
                                    dataList.add(item);
                                    reqCount += 1;
                                }
                                if (dataList.size() > 0) {
                                    insertList(context, dataList);
                                }
                                dataList.clear();
                                // Later pages are sent as continuations. They ask from the update
                                // time the server returned, so each request starts where the
                                // previous page ended.
                                reqAction.setNewSync(false);
                                reqAction.setUpdatedate(syncReponse.getUpdateTime());
                                result = true;
                            }
                            break;
                        case 99053:
                            // Empties the table and asks again for every record; after a full request it ends the loop.
                            deleteAllRows(context);
                            continueSync = reqAction.askAgainForEveryRecord();
                            break;
                        case 99103:
                            result = true;
                            continueSync = false;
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

            // After a successful clean sync, rows whose ids came in no page are deleted. When
            // nothing was received, deleteExceptIDS is skipped and the table is left unchanged.
            if (_cleanSync && result) {
                if (control.size() > 0) {
                    deleteExceptIDS(context, control);
                }
            }
            // Counts every parsed record across all pages, even when a later response ends the
            // sync as a failure.
            _history.setRecords(reqCount);
        } catch (Exception e) {
            throw e;
        }

        // The search name is set on every run, but it is saved only together with the success
        // fields below.
        _sync.setSearchname(util_Customer.replaceVariables(context, _sync.getDisplayname()));

        // On success, the next sync falls due one frequency after the last request started: a
        // timestamp of 10000 and a frequency of 3600 give 13600. The reset counter counts
        // successful runs. Once it passes 100, it goes back to 0 and the history for this sync
        // name is cleaned.
        if (result && !continueSync) {
            _history.setResult(1);
            _sync.setLastsync(timestamp);
            Long timestampnext = timestamp + (_sync.getFrequency());
            _sync.setNextsync(timestampnext);
            _sync.setReset(_sync.getReset() + 1);

            if (_sync.getReset() > 100) {
                _sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, _sync.getName());
            }
            Helper_Sync.saveSync(context, _sync);
        }

        // History is inserted on every run that did not throw, so failed runs are recorded too,
        // only without setResult(1).
        Helper_SyncHistory.insert(context, _history);

    }

    /**
     * Parses filedata as a JSON array of SyncPull.Files and inserts the records as doSync does for
     * one page. It makes no network request and writes no SyncHistory. The SyncMaster is updated
     * and saved only if parsing gave a non-null array.
     */
    public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
        Boolean result = false;

        try {
            int reqCount = 0;
            ArrayList<String> control = new ArrayList<String>();

            SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);
            if (syncReponse != null) {
                result = true;
                ArrayList<RR_Training> dataList = new ArrayList<RR_Training>();
                for (SyncPull.Files file : syncReponse) {
                    RR_Training item = new Gson().fromJson(file.getData(), RR_Training.class);
                    control.add(String.valueOf(item.getRrtrainingselectedId()));
                    dataList.add(item);
                    reqCount += 1;
                }
                if (dataList.size() > 0) {
                    insertList(context, dataList);
                }
                dataList.clear();
            }
        } catch (Exception e) {
            throw e;
        }

        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

        if (result) {
            // Here the next sync time comes from a second clock read: the current time plus the
            // frequency.
            sync.setLastsync(System.currentTimeMillis());
            sync.setNextsync(System.currentTimeMillis() + (sync.getFrequency()));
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
        // Every element of the raw list must be an RR_Training, or the copy into the typed array
        // fails with an ArrayStoreException. The method returns true whenever the copy succeeds.
        RR_Training[] list = (RR_Training[]) dataList.toArray(new RR_Training[dataList.size()]);
        insertGroupList(context, list);
        return true;
    }

    public static void insertGroupList(Context context, RR_Training[] groupList) {
        // An empty array skips the provider call altogether.
        if (groupList.length != 0) {
            ArrayList<ContentValues> values = new ArrayList<ContentValues>();
            for (RR_Training group : groupList) {
                values.add(getContentValue(group));
            }
            context.getContentResolver().bulkInsert(Provider_RR_Training.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
        }
    }

    public static int totalCount(Context context) {
        // The count(*) projection yields a single row whose first column holds the number of rows.
        Cursor countCursor = context.getContentResolver().query(Provider_RR_Training.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    /**
     * Reads the row at the cursor's current position, so the caller must move the cursor there
     * first. It returns null only when the cursor holds no rows. The _id column maps back to
     * rrtrainingselectedId, mirroring getContentValue.
     */
    private static RR_Training getFromCursor(Cursor cursor) {
        RR_Training item = null;
        if (cursor.getCount() != 0) {
            item = new RR_Training();
            item.setRrtrainingselectedId(cursor.getInt(cursor.getColumnIndex("_id")));
            item.setRrid(cursor.getInt(cursor.getColumnIndex("rrid")));
            item.setMasterid(cursor.getInt(cursor.getColumnIndex("masterid")));
            item.setActive(cursor.getInt(cursor.getColumnIndex("active")));
        }
        return item;
    }

    private static ContentValues getContentValue(RR_Training item) {
        ContentValues values = new ContentValues();
        // The column names here must stay the same as those read in getFromCursor.
        values.put("_id", item.getRrtrainingselectedId());
        values.put("rrid", item.getRrid());
        values.put("masterid", item.getMasterid());
        values.put("active", item.getActive());
        return values;
    }

    /**
     * Matches the row on _id compared with the quoted id and returns the number of rows updated.
     */
    public static int Update(Context context, RR_Training item) {
        int result = context.getContentResolver().update(
                Provider_RR_Training.CONTENT_URI, getContentValue(item),
                "_id='" + item.getRrtrainingselectedId()
                        + "'", null);

        return result;
    }

    public static int deleteAllRows(Context context) {
        // A null selection deletes every row; the number of rows deleted is returned.
        int result = context.getContentResolver().delete(
                Provider_RR_Training.CONTENT_URI, null, null);

        return result;
    }

    public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
        // For example, the ids 3, 7 and 12 give "_id NOT IN (3, 7, 12)". doSync calls this only
        // with a non-empty list.
        String query = "_id NOT IN ("+util_String.implode(", ", ids.toArray(new String[ids.size()]))+")" ;
        return context.getContentResolver().delete(Provider_RR_Training.CONTENT_URI, query, null);
    }

    public static RR_Training getItem(Context context, int id) {
        RR_Training item = null;
        Cursor cursor = context.getContentResolver().query(
                ContentUris.withAppendedId(Provider_RR_Training.CONTENT_URI, id), null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            item = getFromCursor(cursor);
            cursor.close();
        }
        return item;
    }

    public static RR_Training[] getAllItems(Context context) {
        RR_Training[] items = null;

        Cursor cursor = context.getContentResolver().query(Provider_RR_Training.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            // The array is sized to the cursor's count, so an empty table gives an empty array,
            // while a null cursor gives null.
            items = new RR_Training[cursor.getCount()];
            cursor.moveToFirst();
            int cnt = 0;
            while (!cursor.isAfterLast()) {
                items[cnt] = getFromCursor(cursor);
                cnt++;
                cursor.moveToNext();
            }
            cursor.close();
        }
        return items;
    }

    public static RR_Training[] getAllForRiskID(Context context, int rid) {
        RR_Training[] items = null;
        // Selects only rows with the given risk id whose active value is above 0.
        String query = "rrid='" + rid + "' AND active >'0'";
        Cursor cursor = context.getContentResolver().query(Provider_RR_Training.CONTENT_URI, null, query, null, null);

        if (cursor != null) {
            items = new RR_Training[cursor.getCount()];
            cursor.moveToFirst();
            int cnt = 0;
            while (!cursor.isAfterLast()) {
                items[cnt] = getFromCursor(cursor);
                cnt++;
                cursor.moveToNext();
            }
            cursor.close();
        }

        return items;
    }

    public static RR_Training getForMasterid(Context context, int ID, int rid) {
        RR_Training item = null;
        // Returns the first active row with both the given master id and risk id, or null when
        // none match.
        String query = "masterid='" + ID + "'AND rrid='" + rid + "' AND active>'0' ";
        Cursor cursor = context.getContentResolver().query(Provider_RR_Training.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            item = getFromCursor(cursor);
            cursor.close();
        }
        return item;
    }

}

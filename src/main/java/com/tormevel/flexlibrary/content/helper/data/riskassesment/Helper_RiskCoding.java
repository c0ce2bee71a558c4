/*
 * Keeps a local content-provider table of RR_Coding rows in step with a server, and looks up the
 * coding row whose numeric range holds a given value. doSync pages through download responses,
 * bulk-inserts each page through insertList and insertHistoryList, and then updates the SyncMaster
 * and SyncHistory it was given. initalSync does the same from a JSON string instead of the
 * network. getContentValue and getFromCursor map the same seven columns in both directions.
 */
package com.tormevel.flexlibrary.content.helper.data.riskassesment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.riskassesment.RR_Coding;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.riskassesment.Provider_RiskCoding;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_RiskCoding implements Helper_Base {
    public static String TAG = Helper_RiskCoding.class.getSimpleName();

    public Helper_RiskCoding(){}

    public void doSync(Context context, ConnectionState cState, SyncMaster _sync, SyncHistory _history, Boolean _cleanSync) throws Exception {
        SyncPull sync = new SyncPull();
        SyncPull.Request reqAction = sync.new Request();
        reqAction.setAction("download");
        reqAction.setType("RR_coding");
        // The stored last-sync time is in milliseconds, since it is set from
        // System.currentTimeMillis below, and is sent divided by 1000; 5000 becomes 5.
        reqAction.setUpdatedate(_sync.getLastsync() / 1000);
        reqAction.setNewSync(true);

        // A clean sync, or a first run whose stored 0 divides to 0, asks from 1 instead of from
        // the stored time.
        if (_cleanSync || reqAction.getUpdatedate() == 0) {
            reqAction.setUpdatedate((long)1);
        }
        boolean result = false;
        boolean continueSync = true;
        // Assigned at the start of each request, so after the do-while it holds the start time of
        // the last request.
        Long timestamp;
        try {
            int reqCount = 0;
            // Ids from every page gather here, so that a clean sync can delete the rows that never
            // arrived.
            ArrayList<String> control = new ArrayList<String>();
            do {
                timestamp = System.currentTimeMillis();
                // Reset each round, so only the last response decides success.
                result = false;
                SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
                if (syncReponse != null) {
                    // Only result 1 with isMore false ends the loop successfully. Result 99053
                    // asks again for every record; any other result, or a null response, stops
                    // the sync as failed.
                    switch (syncReponse.getResult()) {
                        case 1:
                            result = true;
                            ArrayList<RR_Coding> dataList = new ArrayList<RR_Coding>();
                            if (syncReponse != null && syncReponse.getResult() == 1) {
                                // isMore decides whether another page is requested.
                                continueSync = syncReponse.isMore();
                                for (SyncPull.Files file : syncReponse.getFiles()) {
                                    RR_Coding item = new Gson().fromJson(file.getData(), RR_Coding.class);
                                    control.add(String.valueOf(item.getRrcodingId()));
                                    dataList.add(item);
                                    reqCount += 1;
                                }
                                if (dataList.size() > 0) {
                                    insertList(context, dataList);
                                }
                                dataList.clear();
                                // Later pages are continuations that ask from the server's
                                // returned update time.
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

            // After a successful clean sync, rows whose ids came in no page are removed. When
            // nothing was received, the delete is skipped.
            if (_cleanSync && result) {
                if (control.size() > 0) {
                    deleteExceptIDS(context, control);
                }
            }
            // Counts every parsed record, even when a later response fails the sync.
            _history.setRecords(reqCount);
        } catch (Exception e) {
            throw e;
        }

        _sync.setSearchname(util_Customer.replaceVariables(context, _sync.getDisplayname()));

        // On success, the next sync falls due one frequency after the last request started: a
        // timestamp of 10000 and a frequency of 3600 give 13600. The reset counter cleans this
        // sync's history once it passes 100 and then starts again from 0.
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

        // Runs that did not throw are always recorded; only successful ones have setResult(1).
        Helper_SyncHistory.insert(context, _history);
    }

    /**
     * Loads RR_Coding records from filedata, a JSON array of SyncPull.Files, without a network
     * request or a SyncHistory entry. The SyncMaster is updated only when parsing gives a non-null
     * array.
     */
    public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
        Boolean result = false;

        try {
            int reqCount = 0;
            ArrayList<String> control = new ArrayList<String>();

            SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);
            if (syncReponse != null) {
                result = true;
                ArrayList<RR_Coding> dataList = new ArrayList<RR_Coding>();
                for (SyncPull.Files file : syncReponse) {
                    RR_Coding item = new Gson().fromJson(file.getData(), RR_Coding.class);
                    control.add(String.valueOf(item.getRrcodingId()));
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
            sync.setLastsync(System.currentTimeMillis());
            // The next sync time comes from a second clock read plus the frequency.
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
        // Every element of the raw list must be an RR_Coding, or the copy into the typed array
        // throws ArrayStoreException. The method returns true whenever the copy succeeds.
        RR_Coding[] list = (RR_Coding[]) dataList.toArray(new RR_Coding[dataList.size()]);
        insertHistoryList(context, list);
        return true;
    }

    public static void insertHistoryList(Context context, RR_Coding[] historyList) {
        // An empty array skips the provider call.
        if (historyList.length != 0) {
            ArrayList<ContentValues> values = new ArrayList<ContentValues>();
            for (RR_Coding history : historyList) {
                values.add(getContentValue(history));
            }
            context.getContentResolver().bulkInsert(Provider_RiskCoding.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
        }
    }

    public static int totalCount(Context context) {
        // The count(*) projection gives one row whose first column is the number of rows.
        Cursor countCursor = context.getContentResolver().query(Provider_RiskCoding.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    /**
     * Reads the row at the cursor's current position, which the caller must set first. It returns
     * null only for a cursor with no rows. The _id column becomes rrcodingId, mirroring
     * getContentValue.
     */
    private static RR_Coding getFromCursor(Cursor cursor) {
        RR_Coding item = null;
        if (cursor.getCount() != 0) {
            item = new RR_Coding();
            item.setRrcodingId(cursor.getInt(cursor.getColumnIndex("_id")));
            item.setName(cursor.getString(cursor.getColumnIndex("name")));
            item.setStart(cursor.getInt(cursor.getColumnIndex("start")));
            item.setEnd(cursor.getInt(cursor.getColumnIndex("end")));
            item.setBackground(cursor.getString(cursor.getColumnIndex("background")));
            item.setFont(cursor.getString(cursor.getColumnIndex("font")));
            item.setActive(cursor.getInt(cursor.getColumnIndex("active")));
        }
        return item;
    }

    private static ContentValues getContentValue(RR_Coding item) {
        ContentValues values = new ContentValues();
        // These keys must match the columns read in getFromCursor.
        values.put("_id", item.getRrcodingId());
        values.put("name", item.getName());
        values.put("start", item.getStart());
        values.put("end", item.getEnd());
        values.put("background", item.getBackground());
        values.put("font", item.getFont());
        values.put("active", item.getActive());
        return values;
    }

    public static int deleteAllRows(Context context) {
        // A null selection removes every row; the number of rows deleted is returned.
        int result = context.getContentResolver().delete(Provider_RiskCoding.CONTENT_URI, null, null);
        return result;
    }

    public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
        // The ids 3, 7 and 12 give "_id NOT IN (3, 7, 12)". doSync calls this only when the list
        // is not empty.
        String query = "_id NOT IN ("+util_String.implode(", ", ids.toArray(new String[ids.size()]))+")" ;
        return context.getContentResolver().delete(Provider_RiskCoding.CONTENT_URI, query, null);
    }

    /**
     * Finds the coding whose inclusive start and end range holds id: for id 7, a row with start 5
     * and end 9 matches, while a row with start 8 does not. If ranges overlap, the first row the
     * provider returns is used. When no range holds id, the result is null.
     */
    public static RR_Coding getCoding(Context context, int id) {
        RR_Coding item = null;
        String query = "start<='"+id+"' AND end>='"+id+"'";

        Cursor cursor = context.getContentResolver().query(Provider_RiskCoding.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            item = getFromCursor(cursor);
            cursor.close();
        }
        return item;
    }
}

/*
 * Moves stock takes whose submitted column is 1 out of the local Push_Stock_Takes content
 * provider, either by uploading them in one SyncPush request or by writing them to a text file on
 * external storage. Both paths start from getPush, then attach each take's line items and photos
 * from Helper_UP_STK_TakeItem and Helper_STK_Take_Photo by stock take id, and only then serialise
 * the take with toString. After an upload the server answers with, each take it accepts is deleted
 * together with its items and photos, and the SyncMaster schedule and a SyncHistory row are
 * written back. The static methods map rows to UP_Stock_Takes and back and insert, update, query
 * and delete on the same provider URI.
 */
package com.tormevel.flexlibrary.content.helper.upload.stock;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.stock.UP_Stock_Takes;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.stock.Push_Stock_Takes;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class Helper_UP_Stock_Takes implements Helper_Base {

    // <editor-fold defaultstate="collapsed" desc="Variables">
    public static String TAG = Helper_UP_Stock_Takes.class.getSimpleName();
    // </editor-fold>

    //! Sync Functions
    // <editor-fold defaultstate="collapsed" desc="doSync">
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
        // getPush returns null only when the provider gives no cursor, so both null and an empty
        // array are treated as nothing to send.
        UP_Stock_Takes[] items = getPush(context);
        boolean _PROCESS = true;
        if (null == items || items.length == 0) {
            _PROCESS = false;
        }
        SyncPush.Request reqAction = new SyncPush().new Request();
        reqAction.setAction("upload");
        reqAction.setType("Stock_Takes");
        // __result starts true so that a run with nothing to upload still counts as a successful
        // sync and moves the schedule on. It is set to false once there is work, and only a
        // response with result 1 sets it back.
        boolean __result = true;
        int reqCount = 0;
        if (_PROCESS) {
            __result = false;
            try {
                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int f = 0;
                for (UP_Stock_Takes item : items) {
                    //! Get items;
                    item.setItems(Helper_UP_STK_TakeItem.getPush(context, item.getStocktakeid()));
                    item.setPhotos(Helper_STK_Take_Photo.getPush(context, item.getStocktakeid(), false));

                    SyncPush.Files temp_File = new SyncPush(). new Files();
                    temp_File.setData(item.toString());
                    requests[f] = temp_File;
                    f++;
                }
                if (requests.length > 0) {
                    reqAction.setItems(requests);
                    String jsonRequest = reqAction.toString();
                    // All takes go in one request. If the call returns null or a result other than
                    // 1, nothing is deleted and __result stays false, so the schedule is not
                    // advanced, but the history row is still written.
                    SyncPush.Response syncReponse = util_Network.pushSync(cState, jsonRequest);
                    if (syncReponse != null) {
                        if (syncReponse.getResult() == 1) {
                            __result = true;
                            // Each PushResult carries the local _id the take was read with. Only
                            // entries with result 1 are deleted, so rejected takes keep submitted
                            // 1 and are picked up again by the next sync.
                            for (SyncPush.PushResult file : syncReponse.getFiles()) {
                                if (file.getResult() == 1) {
                                    deleteID(context, file.getLocalid());
                                    Helper_UP_STK_TakeItem.deleteTransactionsID(context, file.getLocalid());
                                    Helper_STK_Take_Photo.deleteLIID(context, file.getLocalid());
                                }
                                // reqCount counts every returned entry, accepted or not. For
                                // example, three entries of which one failed record 3.
                                reqCount++;
                            }

                        }

                    }
                }

            } catch (Exception e) {
                throw e;
            }
        }

        // These updates run on every path that reaches here without an exception, including an
        // empty or failed upload.
        history.setRecords(reqCount);
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        if (__result) {
            history.setResult(1); //set to success
            sync.setLastsync(System.currentTimeMillis());
            // The next sync is due one frequency after now. For example, a frequency of 900000
            // puts it 900000 ms, or 15 minutes, later.
            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
            // Reset counts successful syncs. When it passes 100 it goes back to 0 and the stored
            // history for this sync name is cleaned, so cleanHistory runs once every 101
            // successes.
            sync.setReset(sync.getReset() + 1);
            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            Helper_Sync.saveSync(context, sync);
        }
        // The history row is inserted whether or not the sync succeeded. Its result is left as the
        // caller set it unless success set it to 1.
        Helper_SyncHistory.insert(context, history);
    }
    // </editor-fold>

    //! Export functions
    // <editor-fold defaultstate="collapsed" desc="doExport">
    public void doExport(Context context, ConnectionState cState, SyncMaster sync) throws Exception {
        // This uses the same selection as doSync. When there are no submitted takes, no file is
        // created, deleted or written, so an earlier export file stays in place.
        UP_Stock_Takes[] items = getPush(context);
        boolean _PROCESS = true;
        if (null == items || items.length == 0) {
            _PROCESS = false;
        }
        String fullPath = "";
        String fileName = "Stock_Takes";
        try {
            if (_PROCESS) {
                // The file goes to Flex/Export under the external storage root.
                fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "/Flex" + "/Export/";
                ArrayList<String> _write = new ArrayList<String>();
                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int f = 0;
                for (UP_Stock_Takes item : items) {
                    //! Get items;
                    item.setItems(Helper_UP_STK_TakeItem.getPush(context, item.getStocktakeid()));
                    item.setPhotos(Helper_STK_Take_Photo.getPush(context, item.getStocktakeid(), false));
                    SyncPush.Files temp_File = new SyncPush(). new Files();
                    temp_File.setData(item.toString());
                    requests[f] = temp_File;
                    f++;

                    _write.add(item.toString());
                }
                // Unlike doSync, export removes nothing from the provider, so exported takes stay
                // submitted.
                if (_write.size() > 0) {

                    File dirr = new File(fullPath);

                    if (!dirr.exists()) {
                        dirr.mkdirs();
                    }

                    File filename = new File(fullPath, fileName);
                    // An earlier file of the same name is deleted first, so each export replaces
                    // the previous one instead of adding to it.
                    if (filename.exists()) {
                        filename.delete();
                    }
                    FileWriter logWriter = new FileWriter(filename);
                    BufferedWriter out = new BufferedWriter(logWriter);
                    try {
                        for (String line : _write) {
                            out.write(line);
                            out.newLine();
                        }
                    } finally {
                        // Closing in finally flushes the buffer and releases the file even when a
                        // write throws. The exception is still passed on to the caller.
                        out.close();
                    }

                }

            }

        } catch (Exception e) {
            throw e;
        }
    }
    // </editor-fold>

    @Override
    public boolean insertList(Context context, ArrayList dataList) {

        // The raw list is copied into a UP_Stock_Takes array, so every element must be of that
        // type or toArray throws. The method reports true whenever it returns.
        Helper_UP_Stock_Takes.insertTransferList(context, (UP_Stock_Takes[]) dataList.toArray(new UP_Stock_Takes[dataList.size()]));
        return true;
    }

    // <editor-fold defaultstate="collapsed" desc="insertTransferList">
    public static void insertTransferList(Context context, UP_Stock_Takes[] transferList) {
        if (transferList.length != 0) {
            ArrayList<ContentValues> values = new ArrayList<ContentValues>();
            for (UP_Stock_Takes operation : transferList) {
                // The full form writes the item's stock take id as _id, so the inserted rows carry
                // the ids the items came with.
                values.add(getContentValue(operation, true));
            }
            // All rows go to the provider in a single bulkInsert call, and an empty array skips
            // the call.
            context.getContentResolver().bulkInsert(Push_Stock_Takes.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
        }
    }
    // </editor-fold>

    //! start standard
    // <editor-fold defaultstate="collapsed" desc="totalCount">
    public static int totalCount(Context context) {
        Cursor countCursor = null;
        String query = "submitted='1'";
        // Only submitted rows are counted, which is the same set getPush returns. The single
        // result row holds the count in column 0.
        countCursor = context.getContentResolver().query(Push_Stock_Takes.CONTENT_URI, new String[]{"count(*) AS count"}, query, null, null);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }
    // </editor-fold>

    public static UP_Stock_Takes[] getPush(Context context) {
        String query = "submitted='1'";
        Cursor cursor = context.getContentResolver().query(Push_Stock_Takes.CONTENT_URI, null, query, null, null);
        if (cursor != null) {

            // The array is sized from the cursor's row count, and the loop fills exactly one slot
            // per row.
            UP_Stock_Takes[] takess = new UP_Stock_Takes[cursor.getCount()];
            int i = 0;
            // On an empty cursor, moveToFirst fails and isAfterLast is already true, so the loop
            // is skipped and an empty array is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                UP_Stock_Takes entry = getFromCursor(cursor);
                takess[i] = entry;
                i++;
                cursor.moveToNext();
            }
            cursor.close();
            return takess;
        }
        return null;
    }

    //! Access Database;
    public static UP_Stock_Takes getStock(Context context, int pid) {
        // Looks up a take by its local _id. Only the first matching row is read, and when nothing
        // matches getFromCursor gives null.
        String query = "_id='" + pid + "'";
        Cursor cursor = context.getContentResolver().query(Push_Stock_Takes.CONTENT_URI, null, query, null, null);

        UP_Stock_Takes entry = null;
        if (cursor != null) {
            cursor.moveToFirst();
            entry = getFromCursor(cursor);
            cursor.close();
        }
        return entry;
    }

    //! Cursor
    // <editor-fold defaultstate="collapsed" desc="private static UP_Stock_Takes getFromCursor(Cursor cursor)">
    private static UP_Stock_Takes getFromCursor(Cursor cursor) {
        // An empty cursor maps to null, which is how getStock reports a missing id. Otherwise the
        // cursor must already be on a valid row.
        if (cursor.getCount() == 0) {
            return null;
        }
        UP_Stock_Takes history = new UP_Stock_Takes();
        // The provider's _id becomes the stock take id. doSync and Update later use that id to
        // find the row.
        history.setStocktakeid(cursor.getInt(cursor.getColumnIndex("_id")));
        history.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
        history.setOwnerid(cursor.getInt(cursor.getColumnIndex("ownerid")));
        history.setResponsible(cursor.getInt(cursor.getColumnIndex("responsible")));

        history.setStartdate(cursor.getLong(cursor.getColumnIndex("startdate")));
        history.setEnddate(cursor.getLong(cursor.getColumnIndex("enddate")));

        history.setComments(cursor.getString(cursor.getColumnIndex("comments")));
        history.setSignature(cursor.getString(cursor.getColumnIndex("signature")));
        history.setSubmitted(cursor.getInt(cursor.getColumnIndex("submitted")));

        return history;
    }
    // </editor-fold>

    private static ContentValues getContentValue(UP_Stock_Takes item, boolean _FULL) {
        // With _FULL true, as in insertTransferList, incoming ids are kept. Save and Update pass
        // false, so _id is left out: the provider sets it on insert, and Update never rewrites it.
        ContentValues values = new ContentValues();
        if (_FULL) {
            values.put("_id", item.getStocktakeid());
        }
        values.put("projectid", item.getProjectid());
        values.put("ownerid", item.getOwnerid());
        values.put("responsible", item.getResponsible());

        values.put("startdate", item.getStartdate());
        values.put("enddate", item.getEnddate());
        values.put("comments", item.getComments());
        values.put("signature", item.getSignature());

        // totalCount and getPush select on submitted, so only rows stored with 1 are uploaded or
        // exported.
        values.put("submitted", item.getSubmitted());

        return values;
    }


    //! Database Table;
    public static int deleteAllRows(Context context) {
        // A null selection deletes every row, and the return value is the number of rows removed.
        int result = context.getContentResolver().delete(Push_Stock_Takes.CONTENT_URI, null, null);
        return result;
    }

    public static int deleteID(Context context, int ID) {
        // Only the take's own row is removed, which is why doSync also deletes its items and
        // photos separately.
        int result = context.getContentResolver().delete(Push_Stock_Takes.CONTENT_URI, "_id=" + ID, null);
        return result;
    }

    public static Uri Save(Context context, UP_Stock_Takes item) {
        // The provider's URI for the new row is returned, and the new _id is carried in that URI,
        // not on the item.
        Uri result = context.getContentResolver().insert(Push_Stock_Takes.CONTENT_URI, getContentValue(item, false));
        return result;
    }

    public static int Update(Context context, UP_Stock_Takes item) {
        ContentValues values = getContentValue(item, false);
        // Matches on the stock take id, so the item must carry its row _id, as one from
        // getFromCursor does. Returns the number of rows changed, which is 0 when the id is not
        // found.
        int counts = context.getContentResolver().update(Push_Stock_Takes.CONTENT_URI, values, "_id='" + item.getStocktakeid() + "'", null);
        return counts;
    }


    //! Cleanup
    public static void clearIDS(Context context, ArrayList<Integer> ids) {
        // Issues one provider delete per id and removes only the take rows, not their items or
        // photos.
        for (int i : ids) {
            deleteID(context, i);
        }
    }

}

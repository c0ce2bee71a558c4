/*
 * Keeps a local queue of pending risk–hazard links and either pushes it to the server or exports
 * it to a text file, using a content provider table read through getFromCursor and written through
 * getContentValue. doSync reads the queued rows with getPush, sends them as one JSON upload
 * request, deletes each row the server accepts, then updates the sync schedule and history.
 * doExport writes the same rows, one toString per line, to a file on external storage without
 * deleting anything. The remaining static methods are single-table queries, inserts, updates and
 * deletes that other code uses to manage the queue, keyed by the local _id, rrid, lriskid or
 * rrhazardid.
 */
package com.tormevel.flexlibrary.content.helper.upload.riskassesment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.riskassesment.UP_RiskHazard;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.riskassesment.Push_RiskHazard;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class Helper_UP_RiskHazard implements Helper_Base
{
    public static String TAG = Helper_UP_RiskHazard.class.getSimpleName();

    /**
     * Pushes every queued row whose rrid is above '0' and records the outcome in history and sync.
     * With an empty queue __result stays true, so the sync is still marked successful with zero
     * records and rescheduled.
     */
    public void doSync(Context _CONTEXT, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync)
            throws Exception
    {
        UP_RiskHazard[] items;

        boolean _PROCESS = true;

        items = getPush(_CONTEXT);
        if(items == null||items.length==0)
        {
            _PROCESS = false;
        }


        // The action "upload" and type "up_RiskHazard" tell the server what the items are; items
        // are attached only when there is something to send.
        SyncPush.Request reqAction = new SyncPush().new Request();
        reqAction.setAction("upload");
        reqAction.setType("up_RiskHazard");

        boolean __result = true;
        int reqCount = 0;

        if(_PROCESS)
        {
            // From here on, success requires a response whose result is 1; a null response or any
            // other result leaves the queue untouched and skips the schedule update below.
            __result = false;

            try
            {
                SyncPush.Response syncReponse;
                SyncPush.Files temp_File;
                SyncPush.Files[] requests;

                requests = new SyncPush.Files[items.length];
                int f = 0;
                // Each item's toString output becomes the data payload of one Files entry, in the
                // order getPush returned them.
                for(UP_RiskHazard item : items)
                {
                    temp_File = new SyncPush().new Files();
                    temp_File.setData(item.toString());

                    requests[f] = temp_File;
                    f++;
                }


                if(requests.length > 0)
                {
                    reqAction.setItems(requests);
                    String jsonRequest = reqAction.toString();

                    syncReponse = util_Network.pushSync(cState, jsonRequest);
                    if(syncReponse != null && syncReponse.getResult() == 1)
                    {
                        __result = true;
                        // Only rows the server reports with result 1 are deleted by their local
                        // id, so rejected rows stay queued for the next sync. reqCount counts
                        // every returned entry, accepted or not; for example, three entries with
                        // two accepted delete two rows and record 3.
                        for(SyncPush.PushResult file : syncReponse.getFiles())
                        {
                            if(file.getResult() == 1)
                            {
                                deleteID(_CONTEXT, file.getLocalid());
                            }
                            reqCount++;
                        }
                    }
                }
            }
            catch(Exception e)
            {
                // Rethrowing skips everything below, so a network or parse failure neither saves
                // the sync nor inserts a history record.
                throw e;
            }
        }

        history.setRecords(reqCount);
        // The search name is refreshed from the display name on every run, whether or not the push
        // succeeded.
        sync.setSearchname(util_Customer.replaceVariables(_CONTEXT, sync.getDisplayname()));

        if(__result)
        {
            history.setResult(1);
            // Next sync is set to now plus the configured frequency; for example, a frequency of
            // 60000 schedules the next run one minute after this one.
            sync.setLastsync(System.currentTimeMillis());
            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());

            // Reset counts successful runs; the 101st success resets it to 0 and clears stored
            // history for this sync name, bounding how much history builds up.
            sync.setReset(sync.getReset() + 1);

            if(sync.getReset() > 100)
            {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(_CONTEXT, sync.getName());
            }
            Helper_Sync.saveSync(_CONTEXT, sync);

            // When anything came back from the server, the "RR_Hazard" sync is scheduled for now
            // so related server data is fetched again right away.
            if(reqCount > 0)
            {
                Helper_Sync.bulkSetNext(_CONTEXT, new String[]{"RR_Hazard"}, System.currentTimeMillis());
            }
        }

        Helper_SyncHistory.insert(_CONTEXT, history);
    }

    /**
     * Writes the queued rows to Flex/Export/up_RiskHazard under external storage, replacing any
     * earlier export. With an empty queue no file is touched, so a previous export stays in place.
     * Rows are not removed from the table.
     */
    public void doExport(Context _CONTEXT, ConnectionState cState, SyncMaster sync) throws Exception
    {
        UP_RiskHazard[] items;

        boolean _PROCESS = true;

        items = getPush(_CONTEXT);
        if(items == null || items.length == 0)
        {
            _PROCESS = false;
        }

        String fileName = "up_RiskHazard";


        try
        {
            if(_PROCESS)
            {
                String fullPath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/" + "/Flex" + "/Export/";

                ArrayList<String> _write = new ArrayList<String>();

                SyncPush.Files temp_File;
                SyncPush.Files[] requests;

                requests = new SyncPush.Files[items.length];
                int f = 0;
                for(UP_RiskHazard item : items)
                {
                    temp_File = new SyncPush().new Files();
                    temp_File.setData(item.toString());

                    requests[f] = temp_File;
                    f++;
                    _write.add(item.toString());
                }

                if(_write.size() > 0)
                {
                    File dirr = new File(fullPath);
                    // mkdirs creates the whole Flex/Export chain when it is missing; its return
                    // value is not checked, so a failure surfaces as an exception from FileWriter.
                    if(!dirr.exists())
                    {
                        dirr.mkdirs();
                    }

                    File filename = new File(fullPath, fileName);
                    // Deleting first means the file holds only this export, one item toString per
                    // line.
                    if(filename.exists())
                    {
                        filename.delete();
                    }

                    FileWriter logWriter = new FileWriter(filename);
                    BufferedWriter out = new BufferedWriter(logWriter);

                    try
                    {
                        for(String line : _write)
                        {
                            out.write(line);
                            out.newLine();
                        }
                    }
                    finally
                    {
                        // Closing in finally flushes the buffer and releases the file even if a
                        // write throws.
                        out.close();
                    }
                }
            }
        }
        catch(Exception e)
        {
            throw e;
        }

    }


    /**
     * Accepts any list and reports success without storing anything.
     */
    @Override
    public boolean insertList(Context _context, ArrayList data) {
        return true;
    }

    /**
     * Counts all rows, not only those getPush would select. The count(*) projection yields exactly
     * one row, so column 0 is read straight after moveToFirst.
     */
    public static int totalCount(Context _CONTEXT)
    {
        Cursor countCursor = _CONTEXT.getContentResolver().query(Push_RiskHazard.CONTENT_URI, new String[]{
                "count(*) AS count"}, null, null, null);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    /**
     * Returns every row whose rrid is greater than '0', which is the set doSync uploads. Returns
     * null only when the provider gives no cursor; no matches give an empty array.
     */
    public static UP_RiskHazard[] getPush(Context _CONTEXT)
    {
        String query = "rrid" + ">'0' ";

        Cursor cursor = _CONTEXT.getContentResolver().query(Push_RiskHazard.CONTENT_URI, null, query, null, null);
        UP_RiskHazard[] result;

        if(cursor != null)
        {
            // The array is sized from the cursor count, so each slot is filled once by the loop
            // below.
            result = new UP_RiskHazard[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while(!cursor.isAfterLast())
            {
                result[i] = getFromCursor(cursor);
                i++;
                cursor.moveToNext();
            }

            cursor.close();
            return result;
        }
        else
        {
            return null;
        }
    }
    /**
     * Returns all rows tied to the local risk id iid; the id is put directly into the selection
     * string.
     */
    public static UP_RiskHazard[] getLocalPush(Context _CONTEXT, int iid)
    {
        String query = "lriskid" + " = " + iid;

        Cursor cursor = _CONTEXT.getContentResolver().query(Push_RiskHazard.CONTENT_URI, null, query, null, null);
        UP_RiskHazard[] result;

        if(cursor != null)
        {
            result = new UP_RiskHazard[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while(!cursor.isAfterLast())
            {
                result[i] = getFromCursor(cursor);
                i++;
                cursor.moveToNext();
            }
            cursor.close();
            return result;
        }
        else
        {
            return null;
        }

    }

    /**
     * Maps the current cursor row onto a new item: _id becomes the local id, rrid the risk id,
     * plus rrhazardid and lriskid. The zero-count check lets single-row lookups such as getID
     * return null when nothing matched instead of reading a row that does not exist.
     */
    private static UP_RiskHazard getFromCursor(Cursor cursor)
    {
        UP_RiskHazard item = null;

        if(cursor.getCount() == 0)
        {
            item = null;
        }
        else
        {
            item = new UP_RiskHazard();

            item.setLocalid(cursor.getInt(cursor.getColumnIndex("_id")));

            item.setRiskid(cursor.getInt(cursor.getColumnIndex("rrid")));
            item.setRrhazardid(cursor.getInt(cursor.getColumnIndex("rrhazardid")));
            item.setLriskid(cursor.getInt(cursor.getColumnIndex("lriskid")));
          }

        return item;
    }

    /**
     * FULL adds the _id column; Save and Update pass false, so _id is never written by this class
     * and the provider assigns it on insert.
     */
    private static ContentValues getContentValue(UP_RiskHazard item, Boolean FULL)
    {
        ContentValues values = new ContentValues();
        if(FULL)
        {
            values.put("_id", item.getLocalid());
        }


        values.put("rrid", item.getRiskid());
        values.put("rrhazardid", item.getRrhazardid());
        values.put("lriskid", item.getLriskid());

        return values;
    }
    /**
     * Clears the whole table and returns the number of rows the provider reports deleted.
     */
    public static int deleteAllRows(Context _CONTEXT)
    {
        return _CONTEXT.getContentResolver().delete(Push_RiskHazard.CONTENT_URI, null, null);
    }
    /**
     * Deletes every row for one local risk id, for example all hazards linked to a local risk
     * being removed.
     */
    public static int deleteLIID(Context _CONTEXT, int ID)
    {
        String query = "lriskid" + "=" + ID;
        return _CONTEXT.getContentResolver().delete(Push_RiskHazard.CONTENT_URI, query, null);
    }

    /**
     * Deletes one row by local _id; doSync calls this for each server-accepted entry and clearIDS
     * calls it for each listed id.
     */
    public static int deleteID(Context _CONTEXT, int ID)
    {
        String query = "_id" + "=" + ID;
        return _CONTEXT.getContentResolver().delete(Push_RiskHazard.CONTENT_URI, query, null);
    }
    /**
     * Same as deleteID, except the id is passed as a bound selection argument instead of being
     * concatenated into the query.
     */
    public static int deleteIDs(Context _CONTEXT, String ID)
    {
        String query = "_id" + "=?";
        return _CONTEXT.getContentResolver().delete(Push_RiskHazard.CONTENT_URI, query, new String[]{ID});
    }
    /**
     * Inserts the item as a new row and returns the provider's URI for it; the item's local id is
     * ignored.
     */
    public static Uri Save(Context _context, UP_RiskHazard item)
    {
        return _context.getContentResolver().insert(Push_RiskHazard.CONTENT_URI,
                getContentValue(item, false));
    }

    /**
     * Overwrites rrid, rrhazardid and lriskid of the row whose _id equals the item's local id,
     * returning the number of rows changed.
     */
    public static int Update(Context _context, UP_RiskHazard item)
    {
        return _context.getContentResolver().update(Push_RiskHazard.CONTENT_URI,
                getContentValue(item, false),
                "_id" + "='" + item.getLocalid() + "'", null);
    }

    /**
     * Issues one delete per id, so n ids mean n separate provider calls.
     */
    public static void clearIDS(Context _CONTEXT, ArrayList<Integer> ids)
    {
        for(int i : ids)
        {
            deleteID(_CONTEXT, i);
        }
    }

    /**
     * Returns the row with the given _id, or null when no row matches or no cursor is returned.
     */
    public static UP_RiskHazard getID(Context _CONTEXT, int ID)
    {
        String query = "_id" + "='" + ID + "'";
        Cursor cursor = _CONTEXT.getContentResolver().query(Push_RiskHazard.CONTENT_URI, null, query, null, null);
        UP_RiskHazard item = null;

        if(cursor != null)
        {
            cursor.moveToFirst();
            item = getFromCursor(cursor);
            cursor.close();
        }
        return item;
    }

    /**
     * Returns every row for the given rrhazardid, across all risks.
     */
    public static UP_RiskHazard[] getItem(Context _CONTEXT, int id)
    {
        String query = "rrhazardid" + "='" + id + "' ";
        Cursor cursor = _CONTEXT.getContentResolver().query(Push_RiskHazard.CONTENT_URI, null, query, null, null);
        UP_RiskHazard[] result;

        if(cursor != null)
        {
            result = new UP_RiskHazard[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while(!cursor.isAfterLast())
            {
                result[i] = getFromCursor(cursor);
                i++;
                cursor.moveToNext();
            }
            cursor.close();
            return result;
        }
        else
        {
            return null;
        }
    }

    /**
     * Returns every row linked to the server risk id rid.
     */
    public static UP_RiskHazard[] getAllForRiskID(Context _CONTEXT, int rid)
    {
        String query = "rrid" + "='" + rid + "' ";
        Cursor cursor = _CONTEXT.getContentResolver().query(Push_RiskHazard.CONTENT_URI, null, query, null, null);
        UP_RiskHazard[] result;

        if(cursor != null)
        {
            result = new UP_RiskHazard[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while(!cursor.isAfterLast())
            {
                result[i] = getFromCursor(cursor);
                i++;
                cursor.moveToNext();
            }
            cursor.close();
            return result;
        }
        else
        {
            return null;
        }
    }
    /**
     * Looks up the link between one hazard and one server risk; if several rows match, only the
     * first is returned, and null when none match.
     */
    public static UP_RiskHazard getForHazardid(Context _CONTEXT, int ID,int rid)
    {
        String query = "rrhazardid" + "='" + ID + "'"+
                "AND "+"rrid"+"='" + rid + "' ";
        Cursor cursor = _CONTEXT.getContentResolver().query(Push_RiskHazard.CONTENT_URI, null, query, null, null);
        UP_RiskHazard item = null;

        if(cursor != null)
        {
            cursor.moveToFirst();
            item = getFromCursor(cursor);
            cursor.close();
        }
        return item;
    }

    /**
     * Returns every row linked to the local risk id lrid.
     */
    public static UP_RiskHazard[] getAllForLocalRiskID(Context _CONTEXT, int lrid)
    {
        String query = "lriskid" + "='" + lrid + "' ";
        Cursor cursor = _CONTEXT.getContentResolver().query(Push_RiskHazard.CONTENT_URI, null, query, null, null);
        UP_RiskHazard[] result;

        if(cursor != null)
        {
            result = new UP_RiskHazard[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while(!cursor.isAfterLast())
            {
                result[i] = getFromCursor(cursor);
                i++;
                cursor.moveToNext();
            }
            cursor.close();
            return result;
        }
        else
        {
            return null;
        }
    }
    /**
     * Same lookup as getForHazardid but matched on the local risk id lriskid instead of rrid.
     */
    public static UP_RiskHazard getForLocalHazardid(Context _CONTEXT, int ID,int rid)
    {
        String query = "rrhazardid" + "='" + ID + "'"+
                "AND "+"lriskid"+"='" + rid + "' ";
        Cursor cursor = _CONTEXT.getContentResolver().query(Push_RiskHazard.CONTENT_URI, null, query, null, null);
        UP_RiskHazard item = null;

        if(cursor != null)
        {
            cursor.moveToFirst();
            item = getFromCursor(cursor);
            cursor.close();
        }
        return item;
    }

}

package com.tormevel.flexlibrary.content.helper.upload.riskassesment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.riskassesment.UP_RiskCorrectiveAction;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.riskassesment.Push_RiskCorrectiveAction;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

/**
 * Holds implementations and database actions for RiskCorrectiveAction
 */
public class Helper_UP_RiskCorrectiveAction implements Helper_Base
{
    public static String TAG = Helper_UP_RiskCorrectiveAction.class.getSimpleName();

    /**
     * Pushes all submitted corrective actions in one request, removes the ones accepted, and
     * records the outcome in the sync row and history.
     */
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history,Boolean _cleanSync) throws Exception
    {
        UP_RiskCorrectiveAction[] items = getPush(context);
        // A null or empty result makes no network call at all.
        boolean _PROCESS = items != null && items.length != 0;
        SyncPush.Request reqAction = new SyncPush().new Request();
        reqAction.setAction("upload");
        reqAction.setType("up_RiskCA");
        // Send master items
        boolean __result = true;
        int reqCount = 0;
        if (_PROCESS)
        {
            // Success is reset here so the job counts as complete only when the server answers
            // with result 1. With nothing to push, __result stays true and the schedule still
            // advances with zero records.
            __result = false;
            try
            {
                SyncPush.Files temp_File;
                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int f = 0;
                for (UP_RiskCorrectiveAction item : items)
                {
                    temp_File = new SyncPush().new Files();
                    temp_File.setData(item.toString());
                    requests[f] = temp_File;
                    f++;
                }
                if (requests.length > 0)
                {
                    reqAction.setItems(requests);
                    // Create json data to submit to server
                    String jsonRequest = reqAction.toString();
                    // Submit data to server for processing
                    SyncPush.Response syncReponse = util_Network.pushSync(cState, jsonRequest);
                    // Did we get a response from server
                    if (syncReponse != null)
                    {
                        // Did server mark response positive
                        if (syncReponse.getResult() == 1)
                        {
                            // Mark Sync job as completed
                            __result = true;
                            // Remove the items the server accepted
                            for (SyncPush.PushResult file : syncReponse.getFiles())
                            {

                                if (file.getResult() == 1)
                                {
                                    // Only rows the server accepted are removed, by the local id
                                    // it echoes back. Rejected rows stay submitted and are sent
                                    // again on the next sync.
                                    deleteID(context, file.getLocalid());
                                }
                                // This counts every file the server reports on, rejected ones too,
                                // so it can exceed the number of rows actually deleted.
                                reqCount++;
                            }
                        }
                    }

                }

            }
            catch (Exception e)
            {
                // Rethrowing skips the history insert, so a failed push leaves no history record.
                throw e;
            }
        }
        // Prepare to return results
        history.setRecords(reqCount);
        // The search name is rebuilt from the display name on every run, whether or not the push
        // succeeded.
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        // On failure lastsync, nextsync and the reset counter are left unchanged and the sync row
        // is not saved, but history is still inserted below.
        if (__result)
        {
            history.setResult(1);
            sync.setLastsync(System.currentTimeMillis());
            // Frequency is added directly to a millisecond timestamp, so it is read as
            // milliseconds. For example, 900000 makes the next sync due 15 minutes later.
            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
            // Is it time to purge old local history
            sync.setReset(sync.getReset() + 1);
            // The counter rises once per successful sync, and the history purge runs when it
            // passes 100. Starting from 0, the 101st success purges and resets it to 0.
            if (sync.getReset() > 100)
            {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            Helper_Sync.saveSync(context, sync);
            // Mark work orders to be resynced
            if (reqCount > 0)
            {
                // Any reported file makes the work orders sync due immediately.
                Helper_Sync.bulkSetNext(context, new String[]{"workorders"}, System.currentTimeMillis());
            }
        }
        // Save history details
        Helper_SyncHistory.insert(context, history);
    }

    /**
     * Each submitted item's toString() becomes one line of the up_RiskCA file under Flex/Export on
     * external storage. An existing file is replaced, and nothing is written when there are no
     * items.
     */
    public void doExport(Context context, ConnectionState cState, SyncMaster sync) throws Exception
    {
        UP_RiskCorrectiveAction[] items = getPush(context);
        boolean _PROCESS = items != null && items.length != 0;
        String fileName = "up_RiskCA";
        try
        {
            if (_PROCESS)
            {
                // Setup Full application folder path
                String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "/Flex" + "/Export/";
                ArrayList<String> _write = new ArrayList<String>();
                // Send master items
                SyncPush.Files temp_File;

                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int f = 0;
                for (UP_RiskCorrectiveAction item : items)
                {
                    temp_File = new SyncPush().new Files();
                    temp_File.setData(item.toString());
                    L.i("PUSH_CA" , item.toString());
                    requests[f] = temp_File;
                    f++;
                    _write.add(item.toString());
                }
                if (_write.size() > 0)
                {
                    // Build directory path to write to
                    File dirr = new File(fullPath);
                    // mkdirs creates any missing parent folders as well.
                    if (!dirr.exists())
                    {
                        dirr.mkdirs();
                    }
                    // Work on export file
                    File filename = new File(fullPath, fileName);
                    if (filename.exists())
                    {
                        filename.delete();
                    }

                    FileWriter logWriter = new FileWriter(filename);
                    BufferedWriter out = new BufferedWriter(logWriter);
                    try
                    {
                        for (String line : _write)
                        {
                            out.write(line);
                            out.newLine();
                        }
                    }
                    finally
                    {
                        out.close();
                    }
                }
            }
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    @Override
    public boolean insertList(Context context, ArrayList dataList)
    {
        // Every element of dataList must be a UP_RiskCorrectiveAction. Any other type makes
        // toArray throw ArrayStoreException.
        UP_RiskCorrectiveAction[] export = (UP_RiskCorrectiveAction[])dataList.toArray(new UP_RiskCorrectiveAction[dataList.size()]);
        insertTransferList(context, export);
        return true;
    }

    /**
     * Insert RiskCorrectiveAction items
     * @param context Application interface
     * @param transferList RiskCorrectiveAction items to save
     */
    public static void insertTransferList(Context context, UP_RiskCorrectiveAction[] transferList)
    {
        // An empty array returns without touching the provider.
        if (transferList.length == 0)
        {
            return;
        }
        
        final ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        for(UP_RiskCorrectiveAction action : transferList)
        {
        	// Passing true keeps each item's local _id, so the inserted rows reuse the ids from
        	// the transfer list.
        	values.add(getContentValue(action, true));
        }
        
        context.getContentResolver().bulkInsert(Push_RiskCorrectiveAction.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
    }

    /**
     * Determine the total number of items available
     * @param context Application interface
     * @return Total number of record items
     */
    public static int totalCount(Context context)
    {
        Cursor countCursor =  context.getContentResolver().query(Push_RiskCorrectiveAction.CONTENT_URI, new String[] { "count(*) AS count" }, null, null, null);
        // A count(*) query always returns exactly one row, so reading column 0 after moveToFirst
        // is valid even for an empty table.
        countCursor.moveToFirst();
        int count= countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    private static UP_RiskCorrectiveAction getFromCursor(Cursor cursor, Boolean thumb)
    {
        UP_RiskCorrectiveAction item = null;
        // This reads whatever row the cursor is on, so callers must position it first. Null comes
        // back only for an empty cursor.
        if (cursor.getCount() == 0)
        {
            item = null;
        }
        else
        {
            item = new UP_RiskCorrectiveAction();
            item.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
            item.setCategory(cursor.getInt(cursor.getColumnIndex("category")));
            item.setRiskidid(cursor.getInt(cursor.getColumnIndex("riskidid")));
            item.setName(cursor.getString(cursor.getColumnIndex("name")));
            item.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            item.setStartdate(cursor.getLong(cursor.getColumnIndex("startdate")));
            item.setCreator(cursor.getInt(cursor.getColumnIndex("creator")));
            item.setOwner(cursor.getInt(cursor.getColumnIndex("owner")));
            item.setPriority(cursor.getInt(cursor.getColumnIndex("priority")));
            item.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            item.setSubmitted(cursor.getInt(cursor.getColumnIndex("submitted")));
            item.setLriskid(cursor.getInt(cursor.getColumnIndex("lriskid")));
        }
        return item;
    }
    /**
     * Get a filled in ContentValues object to a RiskCorrectiveAction
     * @param item RiskCorrectiveAction to get content from
     * @param _FULL Whether to include the local id
     * @return Object with filled in fields
     */
    private static ContentValues getContentValue(UP_RiskCorrectiveAction item, boolean _FULL)
    {
        ContentValues values = new ContentValues();
        if (_FULL)
        {
            // The local id is written only when _FULL is true. Save and Update pass false, so
            // inserts get a provider-assigned id and updates never change the id.
            values.put("_id", item.getLocalId());
        }
        values.put("category", item.getCategory());
        values.put("riskidid", item.getRiskidid());
        values.put("name", item.getName());
        values.put("description", item.getDescription());
        values.put("startdate", item.getStartdate());
        values.put("creator", item.getCreator());
        values.put("owner", item.getOwner());
        values.put("priority", item.getPriority());
        values.put("status", item.getStatus());
        values.put("submitted", item.getSubmitted());
        values.put("lriskid", item.getLriskid());
        return values;
    }

    /**
     * Removes all locally saved RiskCorrectiveAction items.
     * @param context Application interface
     * @return Total items deleted
     */
    public static int deleteAllRows(Context context)
    {
        return context.getContentResolver().delete(Push_RiskCorrectiveAction.CONTENT_URI, null, null);
    }

    /**
     * Removes the specified RiskCorrectiveAction by local ID
     * @param context Application interface
     * @param ID RiskCorrectiveAction local ID
     * @return Total items deleted
     */
    public static int deleteID(Context context, int ID)
    {
        return context.getContentResolver().delete(Push_RiskCorrectiveAction.CONTENT_URI, "_id=" + ID, null);
    }

    /**
     * Removes the RiskCorrectiveAction items attached to the specified local risk ID
     * @param context Application interface
     * @param ID Local risk ID
     * @return Total items deleted
     */
    public static int deleteLIID(Context context, int ID)
    {
        // This removes every corrective action tied to the given local risk id, not a single row.
        return context.getContentResolver().delete(Push_RiskCorrectiveAction.CONTENT_URI, "lriskid=" + ID, null);
    }

    public static Uri Save(Context context, UP_RiskCorrectiveAction item)
    {
        return context.getContentResolver().insert(Push_RiskCorrectiveAction.CONTENT_URI, getContentValue(item, false));
    }
    /**
     * Saves the specified item into the database.
     * System will auto determine if a new record or not based on
     * the local ID
     * @param context Application interface
     * @param item RiskCorrectiveAction item to save
     * @return Rows updated, or the new local id when inserted
     */
    public static int Update(Context context, UP_RiskCorrectiveAction item)
    {
    	// A positive local id updates that row and returns the count of rows changed, which is 0
    	// if the row no longer exists; no insert happens then. Zero or a negative id inserts a new
    	// row and returns its new id.
    	if (item.getLocalId() > 0)
    	{
    		return context.getContentResolver().update(Push_RiskCorrectiveAction.CONTENT_URI, getContentValue(item, false), "_id='" + item.getLocalId()+ "'", null);
    	}
    	else
    	{
    		Uri newItem = context.getContentResolver().insert(Push_RiskCorrectiveAction.CONTENT_URI, getContentValue(item, false));
    	    return (int) ContentUris.parseId(newItem);
    	}
    }

    /**
     * Returns the RiskCorrectiveAction items attached to the specific risk
     * item by the Server Id
     * @param context Application interface
     * @param rid Server unique id for the parent Risk
     * @return All RiskCorrectiveAction items that are attached to a Risk
     */
    public static UP_RiskCorrectiveAction[] getAllForRID(Context context, int rid)
    {
        String query = "riskidid='" + rid + "'";
        Cursor cursor =  context.getContentResolver().query(Push_RiskCorrectiveAction.CONTENT_URI, null, query, null, null);
        if (cursor != null)
        {
            // The array is sized to the row count and filled in cursor order. No matches gives a
            // zero-length array, while a null cursor returns null, so callers must handle both.
            UP_RiskCorrectiveAction[] results = new UP_RiskCorrectiveAction[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                results[i] = getFromCursor(cursor, false);
                i++;
                cursor.moveToNext();
            }
            cursor.close();
            return results;
        }

        return null;
    }

    /**
     * Returns the RiskCorrectiveAction items attached to the specific risk
     * item by the local id
     * @param context Application interface
     * @param rid Local unique id for the parent Risk
     * @return All RiskCorrectiveAction items that are attached to a Risk
     */
    public static UP_RiskCorrectiveAction[] getAllForLocalRID(Context context, int rid)
    {
        String query = "lriskid='" + rid + "'";
        Cursor cursor =  context.getContentResolver().query(Push_RiskCorrectiveAction.CONTENT_URI, null, query, null, null);
        if (cursor != null)
        {
            UP_RiskCorrectiveAction[] results = new UP_RiskCorrectiveAction[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                results[i] = getFromCursor(cursor, false);
                i++;
                cursor.moveToNext();
            }
            cursor.close();
            return results;
        }
        return null;
    }

    /**
     * Get the items attached to the specified local risk id
     * @param context Application interface
     * @param iid Local risk id
     * @return Items attached to the local risk
     */
    public static UP_RiskCorrectiveAction[] getLocalPush(Context context, int iid)
    {
        Cursor cursor = context.getContentResolver().query(Push_RiskCorrectiveAction.CONTENT_URI, null, "lriskid='"+iid+"'", null, null);
        if(cursor!=null)
        {
            UP_RiskCorrectiveAction[] results = new UP_RiskCorrectiveAction[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                results[i] = getFromCursor(cursor, false);
                i++;
                cursor.moveToNext();
            }
            cursor.close();
            return results;

        }
        return null;
    }

    /**
     * Returns all valued tied to a server Risk and has been marked
     * as ready to be submitted to the server for processing
     * @param context Application interface
     * @return All risk corrective action items flagged as submitted and has the server risk id
     */
    public static UP_RiskCorrectiveAction[] getPush(Context context)
    {
        // Only rows that already carry a server risk id and are flagged submitted are pushed. Rows
        // still at riskidid 0 wait until the parent risk has a server id.
        String query = "riskidid>'0' AND submitted='1'";
        Cursor cursor =  context.getContentResolver().query(Push_RiskCorrectiveAction.CONTENT_URI, null, query, null, null);
        if (cursor != null)
        {
            UP_RiskCorrectiveAction[] results = new UP_RiskCorrectiveAction[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                results[i] = getFromCursor(cursor, false);
                i++;
                cursor.moveToNext();
            }
            cursor.close();
            return results;
        }
        return null;
    }

    /**
     * Get a specific item based on it's local id
     * @param context Application interface
     * @param ID Local database id
     * @return RiskCorrectiveAction item based on the specific local id
     */
    public static UP_RiskCorrectiveAction getID(Context context, int ID)
    {
        String query = "_id='" + ID + "'";
        Cursor cursor =  context.getContentResolver().query(Push_RiskCorrectiveAction.CONTENT_URI, null, query, null, null);
        UP_RiskCorrectiveAction item = null;
        if (cursor != null)
        {
            cursor.moveToFirst();
            // When no row matches, the cursor is empty and null is returned.
            item = getFromCursor(cursor, false);
            cursor.close();
        }
        return item;
    }
}

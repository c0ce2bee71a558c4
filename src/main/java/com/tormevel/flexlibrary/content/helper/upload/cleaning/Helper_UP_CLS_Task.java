/*
 * Pushes cleaning tasks that are marked pending (localstatus 1) either to a server or to a local
 * export file. doSync gathers the pending tasks, attaches each task's stored photos, and
 * serializes them all into one upload request. It then acts on the per-task results, records a
 * SyncHistory entry and, on success, advances and saves the SyncMaster schedule. doExport builds
 * the same serialized tasks but writes them line by line to a file. totalCount counts the same
 * pending set that getPush returns.
 */
package com.tormevel.flexlibrary.content.helper.upload.cleaning;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.helper.data.cleaning.Helper_CLSTask;
import com.tormevel.flexlibrary.content.model.data.cleaning.CLS_Task;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.data.cleaning.Provider_CLSTask;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class Helper_UP_CLS_Task implements Helper_Base
{

    public static String TAG = Helper_UP_CLS_Task.class.getSimpleName();

    public Helper_UP_CLS_Task()
    {
    }

    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history,
        Boolean cleanSync) throws Exception
    {
        CLS_Task[] items = getPush(context);
        boolean process = true;
        // A null result (no cursor) and an empty array both mean there is nothing to upload.
        if (items == null)
        {
            process = false;
        }
        else if (items.length == 0)
        {
            process = false;
        }
        SyncPush.Request reqAction = new SyncPush().new Request();
        reqAction.setAction("upload");
        reqAction.setType("CLS_Task");
        // result starts true so that a run with nothing pending still counts as a successful sync
        // and moves the schedule forward.
        boolean result = true;
        int reqCount = 0;
        if (process)
        {
            // Once there are items to send, success must be confirmed by the server; a null
            // response or a result other than 1 leaves this false.
            result = false;
            try
            {
                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int f = 0;
                for (CLS_Task item : items)
                {
                    // Attaches each task's full photo data (not thumbnails), looked up by the
                    // task's cleantaskId, so that toString includes the photos in the payload.
                    item.setPhotos(Helper_CLS_Photo.getPush(context, item.getCleantaskId(), false));
                    SyncPush.Files temp_File = new SyncPush().new Files();
                    temp_File.setData(item.toString());
                    L.i("CLS_PUSH", item.toString());
                    requests[f] = temp_File;
                    f++;
                }
                if (requests.length > 0)
                {
                    reqAction.setItems(requests);
                    String jsonRequest = reqAction.toString();
                    // All pending tasks go in one request whose action is upload and whose type is
                    // CLS_Task.
                    SyncPush.Response syncReponse = util_Network.pushSync(cState, jsonRequest);
                    if (syncReponse != null)
                    {
                        if (syncReponse.getResult() == 1)
                        {
                            result = true;
                            // Successfully uploaded tasks are marked as synced and their photos removed
                            for (SyncPush.PushResult file : syncReponse.getFiles())
                            {
                                // A file with any result other than 1 leaves its task pending, so
                                // the task is sent again on the next run. Photos are matched by
                                // comparing the returned localid with their taskid.
                                if (file.getResult() == 1)
                                {
                                    resetStatusID(context, file.getLocalid());
                                    Helper_CLS_Photo.deleteLIID(context, file.getLocalid());
                                }
                                // Counts every file in the response, accepted or not, so the
                                // recorded total can exceed the number of tasks actually cleared.
                                reqCount++;
                            }
                        }
                    }
                }
            }
            catch (Exception e)
            {
                throw e;
            }
        }
        // reqCount is nonzero only when the server answered with result 1.
        history.setRecords(reqCount);
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        if (result)
        {
            history.setResult(1);
            // frequency is added to a millisecond timestamp, so it is taken as milliseconds. For
            // example, 900000 schedules the next sync fifteen minutes after this one.
            sync.setLastsync(System.currentTimeMillis());
            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
            // reset counts successful syncs. Once it passes 100 (for example, 100 becomes 101), it
            // drops to 0 and the history for this sync name is cleaned.
            sync.setReset(sync.getReset() + 1);
            if (sync.getReset() > 100)
            {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            // The SyncMaster is saved only on success, so a failed run keeps its previous lastsync
            // and nextsync.
            Helper_Sync.saveSync(context, sync);
        }
        // A history entry is written for every run that does not throw; on failure its result is
        // not set here.
        Helper_SyncHistory.insert(context, history);
    }

    public void doExport(Context context, ConnectionState cState, SyncMaster sync) throws Exception
    {
        CLS_Task[] items = getPush(context);
        boolean process = true;
        if (items == null)
        {
            process = false;
        }
        else if (items.length == 0)
        {
            process = false;
        }
        String fileName = "CLS_Task";
        try
        {
            if (process)
            {
                // The target directory is Flex/Export under external storage.
                String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                    + "/Flex" + "/Export/";
                ArrayList<String> _write = new ArrayList<String>();
                SyncPush.Files[] requests = new SyncPush.Files[items.length];
                int f = 0;
                for (CLS_Task item : items)
                {
                    item.setPhotos(Helper_CLS_Photo.getPush(context, item.getCleantaskId(), false));
                    SyncPush.Files temp_File = new SyncPush().new Files();
                    temp_File.setData(item.toString());
                    requests[f] = temp_File;
                    f++;
                    _write.add(item.toString());
                }
                // Nothing is written when no task is pending, so an earlier export file stays in
                // place.
                if (_write.size() > 0)
                {
                    File dirr = new File(fullPath);
                    if (!dirr.exists())
                    {
                        dirr.mkdirs();
                    }
                    File filename = new File(fullPath, fileName);
                    // Any existing export is deleted first, so the file holds only this run's
                    // tasks.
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
                            // Each serialized task is written on its own line.
                            out.write(line);
                            out.newLine();
                        }
                    }
                    finally
                    {
                        // Closing in finally releases the file even when a write throws.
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
        // Converts the list to an array and always returns true.
        insertTransferList(context, (CLS_Task[]) dataList.toArray(new CLS_Task[dataList.size()]));
        return true;
    }

    public static void insertTransferList(Context context, CLS_Task[] transferList)
    {
    }

    public static int totalCount(Context context)
    {
        int count = 0;
        // Counts the same pending set (localstatus 1) that getPush returns.
        Cursor countCursor = context.getContentResolver().query(Provider_CLSTask.CONTENT_URI,
            new String[] { "count(*) AS count" }, "localstatus='1'", null, null);
        countCursor.moveToFirst();
        count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    public static CLS_Task[] getPush(Context context)
    {
        // localstatus 1 marks a task as waiting to be pushed; resetStatusID sets it back to 0
        // after the server accepts the task.
        String query = "localstatus='1'";
        Cursor cursor = context.getContentResolver().query(Provider_CLSTask.CONTENT_URI, null, query, null, null);
        if (cursor != null)
        {
            // Holds one task per matching row; the method returns null only when the provider
            // returns no cursor.
            CLS_Task[] items = new CLS_Task[cursor.getCount()];
            int j = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                items[j] = Helper_CLSTask.getFromCursor(cursor);
                j++;
                cursor.moveToNext();
            }
            cursor.close();
            return items;
        }
        else
        {
            return null;
        }
    }

    public static void resetStatusID(Context context, int ID)
    {
        // An unknown id does nothing. Otherwise the task is saved with status 0, so later getPush
        // and totalCount calls skip it.
        CLS_Task t = Helper_CLSTask.getId(context, ID);
        if (t != null)
        {
            t.setLocalStatus(0);
            Helper_CLSTask.Update(context, t);
        }
    }

}

/*
 * Pushes submitted DSE assessments to the server and keeps the local assessment table that they
 * come from. doSync and doExport both read rows with submitted='1' through getPush and attach each
 * assessment's photos, tags, sections and follow-up actions by its local id. They then serialise
 * each assessment with toString. doSync uploads the batch, deletes the assessment and its rows in
 * the child helpers for every accepted file, then updates the SyncMaster schedule and logs a
 * SyncHistory entry. doExport writes the same text to a file instead. The static methods map
 * between UP_DSE_Assessment objects and provider rows, in the same way as the other DSE helpers.
 */
package com.tormevel.flexlibrary.content.helper.upload.dse;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.dse.UP_DSE_Assessment;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.dse.Push_DSE_Assessment;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class Helper_DSE_Assessment implements Helper_Base
{
    public static String TAG = Helper_DSE_Assessment.class.getSimpleName();

    public Helper_DSE_Assessment()
    {
    }

    /**
     * Runs one upload pass. The __result flag decides whether the SyncMaster schedule is advanced
     * and saved, while a history entry is written on every pass that does not throw.
     */
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception
    {
        UP_DSE_Assessment[] items = getPush(context);
        boolean _PROCESS = true;

        // With nothing to send, no request is made and __result stays true, so an idle pass still
        // counts as a success with zero records.
        if (items == null || items.length == 0)
        {
            _PROCESS = false;
        }

        // Request and Files are inner classes, so each needs a SyncPush instance to be created.
        SyncPush.Request reqAction = new SyncPush().new Request();
        reqAction.setAction("upload");
        reqAction.setType("DSE_Assessment");

        SyncPush.Files temp_File;
        boolean __result = true;
        int reqCount = 0;

        if (_PROCESS)
        {
            __result = false;

            try
            {
                SyncPush.Files[] requests = new SyncPush.Files[items.length];

                int f = 0;
                for (UP_DSE_Assessment item : items)
                {
                    // The children must be attached before toString is called so that the
                    // serialised text carries them. Each child helper is looked up by the
                    // assessment's local id.
                    item.setPhotos(Helper_DSE_Photo.getPush(context, item.getLocalId(),false));
                    item.setTags(Helper_DSE_PhotoTag.getPush(context, item.getLocalId()));
                    item.setSections(Helper_DSE_Section.getPush(context, item.getLocalId()));
                    item.setFallowupaction(Helper_UP_DSE_wo.getPush(context, item.getLocalId(), false));

                    temp_File = new SyncPush().new Files();
                    temp_File.setData(item.toString());

                    requests[f] = temp_File;
                    f++;
                }

                if (requests.length > 0)
                {
                    reqAction.setItems(requests);


                    String jsonRequest = reqAction.toString();

                    // A null response or a batch result other than 1 leaves __result false, so
                    // nothing is deleted and the schedule is not advanced.
                    SyncPush.Response syncReponse = util_Network.pushSync(cState, jsonRequest);

                    if (syncReponse != null)
                    {
                        if (syncReponse.getResult() == 1)
                        {
                            __result = true;

                            for (SyncPush.PushResult file : syncReponse.getFiles())
                            {
                                // Accepted upload: remove the assessment and all rows belonging to it
                                if (file.getResult() == 1)
                                {
                                    // The local id returned by the server is used as the
                                    // assessment _id and as the aid or liid key in every child
                                    // helper. It must therefore echo the id that was sent, or the
                                    // wrong rows are removed.
                                    deleteID(context, file.getLocalid());
                                    Helper_DSE_Section.deleteAID(context, file.getLocalid());
                                    Helper_DSE_Photo.deleteLIID(context, file.getLocalid());
                                    Helper_DSE_Answer.deleteAID(context, file.getLocalid());
                                    Helper_UP_DSE_wo.deleteLIID(context, file.getLocalid());
                                    Helper_DSE_PhotoTag.deleteLIID(context, file.getLocalid());
                                }

                                // Every returned file is counted whether or not it was accepted.
                                // If 3 files come back and 2 are accepted, the history records 3.
                                reqCount = reqCount + 1;
                            }
                        }
                    }
                }
            } catch (Exception e)
            {
                throw e;
            }
        }

        history.setRecords(reqCount);

        // Set on every pass, but written to storage here only through saveSync when the pass
        // succeeds.
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

        if (__result)
        {
            history.setResult(1);

            sync.setLastsync(System.currentTimeMillis());
            // The frequency is added directly to the current epoch milliseconds, so it must be in
            // milliseconds. For example, a frequency of 900000 schedules the next run 15 minutes
            // after this one.
            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
            sync.setReset(sync.getReset() + 1);

            // The counter grows by one per successful pass. When it goes from 100 to 101, it drops
            // back to 0 and this sync's history is cleaned, so history is pruned about once every
            // 101 successes.
            if (sync.getReset() > 100)
            {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }

            Helper_Sync.saveSync(context, sync);
        }

        // Failed passes are logged too; on failure the history result is simply not set to 1 here.
        Helper_SyncHistory.insert(context, history);
    }

    /**
     * Gathers the same assessments and children as doSync, but writes one serialised assessment
     * per line to a local file. The rows are not deleted and no schedule or history is changed.
     */
    public void doExport(Context context, ConnectionState cState, SyncMaster sync) throws Exception {

        UP_DSE_Assessment[] items = getPush(context);

        boolean _PROCESS = true;
        if (items == null || items.length == 0)
        {
            _PROCESS = false;
        }

        String fileName = "DSE_Assessment";

        try
        {
            if(_PROCESS) {
                // The export folder is under external storage and is created on demand below.
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "/Flex" + "/Export/";
                ArrayList<String> _write = new ArrayList<String>();

                SyncPush.Files temp_File;

                SyncPush.Files[] requests = new SyncPush.Files[items.length];

                int f = 0;
                for (UP_DSE_Assessment item : items) {

                    item.setPhotos(Helper_DSE_Photo.getPush(context, item.getLocalId(),false));
                    item.setTags(Helper_DSE_PhotoTag.getPush(context, item.getLocalId()));
                    item.setSections(Helper_DSE_Section.getPush(context, item.getLocalId()));
                    item.setFallowupaction(Helper_UP_DSE_wo.getPush(context, item.getLocalId(), false));

                    temp_File = new SyncPush().new Files();
                    temp_File.setData(item.toString());

                    requests[f] = temp_File;
                    f++;

                    _write.add(item.toString());
                }


                // _write gets one line per item, so it is non-empty whenever there were submitted
                // assessments. With none, any earlier export file is left as it is.
                if (_write.size() > 0)
                {
                    File dirr = new File(path);
                    if (!dirr.exists())
                    {
                        dirr.mkdirs();
                    }


                    File filename = new File(path, fileName);

                    // The export replaces any earlier file of the same name, so the file holds
                    // only this run's assessments.
                    if ((filename).exists())
                    {
                        filename.delete();
                    }

                    FileWriter logWriter = new FileWriter(filename);
                    BufferedWriter out = new BufferedWriter(logWriter);

                    // The finally block closes the writer even when a write throws, and the
                    // exception still reaches the caller.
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
    public boolean insertList(Context context, ArrayList dataList) {
        insertTransferList(context, (UP_DSE_Assessment[]) dataList.toArray(new UP_DSE_Assessment[dataList.size()]));
        return true;
    }

    /**
     * Full-mode values keep each assessment's own _id, so child rows keyed by that id keep
     * pointing at it. An empty array returns before bulkInsert.
     */
    public static void insertTransferList(Context context, UP_DSE_Assessment[] transferList)
    {
        if (transferList.length == 0)
        {
            return;
        }

        ArrayList<ContentValues> values = new ArrayList<ContentValues>();

        for (UP_DSE_Assessment item : transferList)
        {
            values.add(getContentValue(item, true));
        }

        context.getContentResolver().bulkInsert(Push_DSE_Assessment.CONTENT_URI, values.toArray(new ContentValues[values.size()]));

    }

    /**
     * Counts every assessment row, submitted or not, by reading column 0 of a count(*) query; the
     * cursor is used without a null check.
     */
    public static int totalCount(Context context) {
        Cursor countCursor = context.getContentResolver().query(Push_DSE_Assessment.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    /**
     * Only rows with submitted='1' are returned, so assessments still being edited are never
     * uploaded or exported.
     */
    public static UP_DSE_Assessment[] getPush(Context context) {
        String selection = "submitted='1'";

        Cursor cursor = context.getContentResolver().query(Push_DSE_Assessment.CONTENT_URI, null, selection, null, null);

        if (cursor != null)
        {
            UP_DSE_Assessment[] tempCollection = new UP_DSE_Assessment[cursor.getCount()];

            int index = 0;

            cursor.moveToFirst();

            UP_DSE_Assessment tempPush;
            while (!cursor.isAfterLast())
            {
                tempPush = getFromCursor(cursor);

                tempCollection[index] = tempPush;
                index++;

                cursor.moveToNext();
            }

            cursor.close();
            return tempCollection;
        } else
        {
            return null;
        }
    }

    /**
     * Looks up a single assessment by its local _id and returns null when no row matches.
     */
    public static UP_DSE_Assessment getAssessment(Context context, int aid) {
        String selection = "_id" + "='" + aid + "'";


        Cursor cursor = context.getContentResolver().query(Push_DSE_Assessment.CONTENT_URI, null, selection, null, null);

        UP_DSE_Assessment result;
        if (cursor != null)
        {
            cursor.moveToFirst();
            result = getFromCursor(cursor);
            cursor.close();
        } else
        {
            result = null;
        }

        return result;
    }

    /**
     * The "end" column fills the item's date, mirroring getContentValue; the caller must have
     * positioned the cursor on a row, and a zero count yields null.
     */
    private static UP_DSE_Assessment getFromCursor(Cursor cursor) {

        UP_DSE_Assessment item;

        if (cursor.getCount() == 0)
        {
            item = null;
        } else
        {

            item = new UP_DSE_Assessment();

            item.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
            item.setEmployeeid(cursor.getInt(cursor.getColumnIndex("employeeid")));
            item.setDate(cursor.getLong(cursor.getColumnIndex("end")));
            item.setCompany(cursor.getInt(cursor.getColumnIndex("company")));
            item.setAuditor(cursor.getInt(cursor.getColumnIndex("auditor")));
            item.setSaveStep(cursor.getString(cursor.getColumnIndex("savestep")));
            item.setHand(cursor.getString(cursor.getColumnIndex("hand")));
            item.setWorkstation(cursor.getString(cursor.getColumnIndex("workstation")));
            item.setKeytasks(cursor.getString(cursor.getColumnIndex("keytasks")));
            item.setComments(cursor.getString(cursor.getColumnIndex("comments")));
            item.setEmployee_signature(cursor.getString(cursor.getColumnIndex("employee_signature")));
            item.setAuditor_signature(cursor.getString(cursor.getColumnIndex("auditor_signature")));
            item.setLat(cursor.getString(cursor.getColumnIndex("lat")));
            item.setLon(cursor.getString(cursor.getColumnIndex("lon")));
            item.setSubmitted(cursor.getInt(cursor.getColumnIndex("submitted")));
            item.setJobTitle(cursor.getString(cursor.getColumnIndex("job_title")));
            item.setSupervisor(cursor.getString(cursor.getColumnIndex("supervisor")));
        }
        return item;
    }

    /**
     * _FULL adds _id; Save and Update pass false, so an insert lets the provider assign the id and
     * an update leaves it unchanged.
     */
    private static ContentValues getContentValue(UP_DSE_Assessment item, boolean _FULL) {
        ContentValues values = new ContentValues();

        if (_FULL)
        {
            values.put("_id", item.getLocalId());
        }

        values.put("employeeid", item.getEmployeeid());
        values.put("end", item.getDate());
        values.put("company", item.getCompany());
        values.put("auditor", item.getAuditor());
        values.put("savestep", item.getSaveStep());
        values.put("hand", item.getHand());
        values.put("workstation", item.getWorkstation());
        values.put("keytasks", item.getKeytasks());
        values.put("comments", item.getComments());
        values.put("employee_signature", item.getEmployee_signature());
        values.put("auditor_signature", item.getAuditor_signature());
        values.put("lat", item.getLat());
        values.put("lon", item.getLon());
        values.put("submitted", item.getSubmitted());
        values.put("job_title",item.getJobTitle());
        values.put("supervisor",item.getSupervisor());

        return values;
    }

    public static int deleteAllRows(Context context) {
        int result = context.getContentResolver().delete(Push_DSE_Assessment.CONTENT_URI, null, null);
        return result;
    }

    /**
     * Removes only the assessment row; doSync deletes its sections, photos, answers, follow-up
     * actions and tags through the other helpers.
     */
    public static int deleteID(Context context, int ID)
    {
        String where = "_id" + "=" + ID;
        int result = context.getContentResolver().delete(Push_DSE_Assessment.CONTENT_URI, where, null);
        return result;
    }

    /**
     * Returns the Uri that the provider gives for the inserted assessment.
     */
    public static Uri Save(Context context, UP_DSE_Assessment item)
    {
        Uri result = context.getContentResolver().insert(Push_DSE_Assessment.CONTENT_URI, getContentValue(item, false));
        return result;
    }

    /**
     * Updates the row whose _id equals the item's local id and returns the number of rows changed.
     */
    public static int Update(Context context, UP_DSE_Assessment item)
    {
        ContentValues values = getContentValue(item, false);
        String where = "_id" + "='" + item.getLocalId() + "'";
        int result = context.getContentResolver().update(Push_DSE_Assessment.CONTENT_URI, values, where, null);
        return result;
    }

}

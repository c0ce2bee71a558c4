/*
 * Downloads poster records from the sync service, writes each poster's Base64-decoded image into a
 * Posters folder on external storage, and stores the poster's id, file name and active flag as
 * rows through Provider_AlertPoster. doSync pages through the service, feeding each response's
 * update time into the next request until the service reports no more. initalSync loads the same
 * kind of records from a JSON array it is handed. Both then advance the SyncMaster's last and next
 * sync times and its reset counter and save it, and doSync also records a SyncHistory entry. The
 * read methods return the stored rows, which hold the file name but not the image.
 */
package com.tormevel.flexlibrary.content.helper.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.AlertPoster;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.Provider_AlertPoster;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Base64;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Sync helper for poster records: doSync and initalSync store through insertList, and the static
 * methods read and delete rows of the poster table.
 */
public class Helper_AlertPoster implements Helper_Base {

    public static String TAG = Helper_AlertPoster.class.getSimpleName();

    /**
     * Requests pages of "COM_posters" records, two per request, starting from the last sync time
     * converted from milliseconds to seconds; for example a lastsync of 5000 ms sends 5. The
     * history result and the SyncMaster change only when the final page came back successful.
     * Exceptions from the network, JSON parsing or file writing propagate and skip the history
     * insert.
     */
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean cleanSync) throws Exception {

        SyncPull message = new SyncPull();
        SyncPull.Request reqAction = message.new Request();
        reqAction.setAction("download");
        reqAction.setType("COM_posters");
        reqAction.setRecordCount(2);
        reqAction.setUpdatedate(sync.getLastsync()/1000L);
        reqAction.setNewSync(true);

        // A clean sync, or a SyncMaster whose stored time gives 0, starts from update date 1
        // instead of the stored time.
        if (cleanSync||reqAction.getUpdatedate()==0) {
            reqAction.setUpdatedate(1L);
        }
        L.i("POSTER","Clean : "+cleanSync);

        Long timestamp = System.currentTimeMillis();
        Boolean resultOk = false;
        Boolean continueSync = true;
        int reqCount=0;
        try {
            String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            fullPath += "/" +"/Flex";
            fullPath += "/Posters/";
            ArrayList<String> control = new ArrayList<String>();
            // Each pass resets both flags, so after the loop they describe only the last response;
            // a null response ends the loop with resultOk false.
            do {
                continueSync = false;
                resultOk = false;
                // Taken just before each request, so the stored last sync time is the moment the
                // final page was requested, not when the loop finished.
                timestamp = System.currentTimeMillis();
                SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
                if (syncReponse != null) {

                    switch (syncReponse.getResult()) {
                        case 1: {//Successful
                            resultOk = true;
                            ArrayList<AlertPoster> dataList = new ArrayList<AlertPoster>();
                            if (syncReponse != null) {
                                if (syncReponse.getResult() == 1) {
                                    // isMore from this page decides whether another request is
                                    // sent, using the update time taken from this response.
                                    continueSync = syncReponse.isMore();

                                    for (SyncPull.Files file : syncReponse.getFiles()) {

                                        AlertPoster item = (new Gson()).fromJson(file.getData(), AlertPoster.class);
                                        // Every downloaded id is kept across all pages in control,
                                        // which later limits which rows survive a clean sync.
                                        control.add(item.getAlertposterId() + "");
                                        dataList.add(item);

                                        File dirr = new File(fullPath);
                                        if (!dirr.exists())
                                            dirr.mkdirs();

                                        // The name comes from the downloaded record and is checked
                                        // to resolve inside the poster folder before anything is
                                        // written.
                                        File filename = resolvePosterFile(fullPath, item.getFilename());
                                        L.i("FILE", fullPath + item.getFilename());
                                        // An existing file of the same name is deleted and
                                        // recreated, so the new image replaces the old one rather
                                        // than being appended to it.
                                        if (filename.exists()) {
                                            filename.delete();
                                        }
                                        filename.createNewFile();

                                        FileOutputStream fileOutput = new FileOutputStream(filename);
                                        try {
                                            // The image arrives Base64-encoded in filedata and is
                                            // written as raw bytes; the stream is closed in
                                            // finally even if decoding or writing throws.
                                            byte[] imageAsBytes = util_Base64.decode(item.getFiledata(), 0);
                                            fileOutput.write(imageAsBytes);
                                            fileOutput.flush();
                                        } finally {
                                            fileOutput.close();
                                        }

                                        reqCount++;
                                    }

                                    if (dataList.size() > 0)
                                        insertList(context, dataList);

                                    dataList.clear();
                                    // Later requests are no longer marked as new and carry the
                                    // update time the service returned with this page.
                                    reqAction.setNewSync(false);
                                    reqAction.setUpdatedate(syncReponse.getUpdateTime());
                                    resultOk = true;
                                }
                            }
                            break;
                        }
                        case 99053:{//Method called for clean data sync!
                            // Clears every stored poster row but leaves image files on disk;
                            // askAgainForEveryRecord decides whether the loop repeats, and
                            // resultOk stays false for this pass.
                            deleteAllRows(context);
                            continueSync = reqAction.askAgainForEveryRecord();
                            break;
                        }
                    }
                }
            } while (continueSync);

            // Rows whose ids are not in control are deleted only after a clean sync whose last
            // page succeeded and that returned at least one id, so an empty list, which would give
            // an empty IN clause, is never passed.
            if (cleanSync && control.size() > 0 && resultOk) {
                deleteExceptIDS(context, control);
            }

        } catch (Exception e) {
            throw e;
        }
        history.setRecords(reqCount);
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
            // The SyncMaster only advances when the last response succeeded and no more pages
            // remain; otherwise its stored last sync time is left unchanged.
            if (resultOk&&!continueSync) {
                history.setResult(1);
                sync.setLastsync(timestamp);
                sync.setNextsync(timestamp + sync.getFrequency());
                // reset counts successful syncs; once it passes 100, for example on reaching 101,
                // it drops back to 0 and the history kept under this sync's name is cleaned.
                sync.setReset(sync.getReset() + 1);
                if (sync.getReset() > 100) {
                    sync.setReset(0);
                    Helper_SyncHistory.cleanHistory(context,sync.getName());
                }
                Helper_Sync.saveSync(context, sync);
            }
        // History is inserted on every run that does not throw, with result 1 only for a completed
        // sync.
        Helper_SyncHistory.insert(context, history);
    }

    /**
     * Processes an already-fetched JSON array of Files the way doSync handles one page, but writes
     * no SyncHistory. A null parse result leaves resultOk false and the SyncMaster unsaved.
     */
    public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
        Boolean resultOk = false;
        int reqCount=0;
        try {
            String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            fullPath += "/" +"/Flex";
            fullPath += "/Posters/";
            ArrayList<String> control = new ArrayList<String>();
            SyncPull.Files[] syncReponse = (new Gson()).fromJson(filedata, SyncPull.Files[].class);
            if (syncReponse != null) {
                resultOk = true;
                ArrayList<AlertPoster> dataList = new ArrayList<AlertPoster>();
                for (SyncPull.Files file : syncReponse) {

                    AlertPoster item = (new Gson()).fromJson(file.getData(), AlertPoster.class);
                    control.add(item.getAlertposterId() + "");
                    dataList.add(item);

                    File dirr = new File(fullPath);
                    if (!dirr.exists())
                        dirr.mkdirs();

                    File filename = resolvePosterFile(fullPath, item.getFilename());
                    L.i("FILE", fullPath + item.getFilename());
                    if (filename.exists())
                        filename.delete();
                    filename.createNewFile();

                    FileOutputStream fileOutput = new FileOutputStream(filename);
                    try {
                        byte[] imageAsBytes = util_Base64.decode(item.getFiledata(), 0);
                        fileOutput.write(imageAsBytes);
                        fileOutput.flush();
                    } finally {
                        fileOutput.close();
                    }

                    reqCount++;
                }

                if (dataList.size() > 0)
                    insertList(context, dataList);

                dataList.clear();

            }
        } catch (Exception e) {
            throw e;
        }
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        if (resultOk) {
            // Unlike doSync, the times are taken after the import, and the two currentTimeMillis
            // calls may differ slightly.
            sync.setLastsync(System.currentTimeMillis());
            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
            sync.setReset(sync.getReset() + 1);
            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context,sync.getName());
            }
            Helper_Sync.saveSync(context, sync);
        }

    }


    /**
     * Returns the poster file for the given name, which must lie inside the poster folder
     * @param dir
     * @param name
     * @return
     */
    private static File resolvePosterFile(String dir, String name) throws IOException {
        // Both paths are made canonical, so ".." parts and links resolve first. For example,
        // "a.png" under /x/Posters passes, while "../a.png" resolves to /x/a.png and throws. The
        // separator in the prefix test also rejects a name resolving to the folder itself or to a
        // sibling such as /x/PostersOld.
        File base = new File(dir).getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
        if (!target.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Invalid poster file name: " + name);
        }
        return target;
    }

    /**
     * Every element must be an AlertPoster, or toArray into an AlertPoster array throws
     * ArrayStoreException; returns true whenever it completes.
     */
    @Override
    public boolean insertList(Context context, ArrayList dataList) {
        Helper_AlertPoster.insertAlertPosterList(context, (AlertPoster[]) dataList.toArray(new AlertPoster[dataList.size()]));
        return true;
    }

    //------------ INSERT UPDATE SECTION

    /**
     * Insert
     * @param context
     * @param moduleList
     */
    public static void insertAlertPosterList(Context context, AlertPoster[] moduleList) {
            // An empty array returns before the resolver is called, so bulkInsert never receives
            // zero rows.
            if (moduleList.length == 0)
                return;
            ArrayList<ContentValues> values = new ArrayList<ContentValues>();

            for (AlertPoster module : moduleList) {
                values.add(getContentValue(module));
            }
            context.getContentResolver().bulkInsert(Provider_AlertPoster.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
    }

    //------------ GET METHODS SECTION

    public static int totalCount(Context context){
        // The projection asks the provider for a single count(*) column, which is read from column
        // 0 of the first row.
        Cursor countCursor = context.getContentResolver().query(Provider_AlertPoster.CONTENT_URI, new String[]{"count(*) AS count"}, null,null, null);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }


    /**
     * Returns the alert poster details from cursor
     * @param cursor
     * @return
     */
    private static AlertPoster getFromCursor(Cursor cursor) {
        AlertPoster module = null;
        // Reads whichever row the caller has positioned; returns null only when the cursor has no
        // rows, which is how getTOPActive reports no match.
        if (cursor.getCount() != 0) {
            module = new AlertPoster();
            module.setAlertposterId(cursor.getInt(cursor.getColumnIndex("_id")));
            module.setFilename(cursor.getString(cursor.getColumnIndex("data")));
            module.setActive(cursor.getInt(cursor.getColumnIndex("active")));
        }
        return module;
    }



    /**
     * Returns contentvalue for insertion to db
     * @param item
     * @return
     */
    private static ContentValues getContentValue(AlertPoster item) {
        ContentValues values = new ContentValues();
        // The file name goes into the data column and is read back from there by getFromCursor;
        // the image bytes are not stored in the row.
        values.put("_id", item.getAlertposterId());
        values.put("data", item.getFilename());
        values.put("active", item.getActive());
        return values;
    }


    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Provider_AlertPoster.CONTENT_URI, null, null);
    }

    public static int deleteExceptIDS(Context context,ArrayList<String> ids){
        // Joins the ids into the selection; for example ids 3 and 7 give "_id NOT IN (3, 7)". The
        // caller must pass at least one id.
        String query = "_id NOT IN ("+ util_String.implode(", ", ids.toArray(new String[ids.size()]))+")";

        return context.getContentResolver().delete(Provider_AlertPoster.CONTENT_URI,query,null);
    }



    /**
     * Returns the first active row in the provider's default order, or null when no row is active
     * or the query returns no cursor.
     */
    public static AlertPoster getTOPActive(Context context) {
        String query = "active ='1'";

        AlertPoster employee = null;
        Cursor cursor = context.getContentResolver().query(Provider_AlertPoster.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            employee = getFromCursor(cursor);
            cursor.close();
        }
        return employee;
    }

    /**
     * Returns every active poster in cursor order, an empty list when none match, and null only if
     * the resolver returns no cursor.
     */
    public static ArrayList<AlertPoster> getAllActive(Context context) {
        String query = "active ='1' ";

        Cursor cursor = context.getContentResolver().query(Provider_AlertPoster.CONTENT_URI, null, query, null, null);

        if (cursor != null) {
            L.i("POSTER","Count "+cursor.getCount());
            int count = 0;
            ArrayList<AlertPoster> list = new ArrayList<AlertPoster>();
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                list.add(getFromCursor(cursor));
                count++;
                cursor.moveToNext();
            }
            cursor.close();
            return list;
        }
        return null;
    }


}

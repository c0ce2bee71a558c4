/*
 * Keeps the local project documents table in step with the server and answers lookups on it.
 * doSync pages through server responses, turns each returned record into a ProjectDocuments object
 * and hands batches to insertList, which writes them through the content provider, while
 * initalSync loads one JSON array of records the same way. Both then stamp the SyncMaster with new
 * last and next sync times, and doSync also records a SyncHistory row. The query methods read rows
 * back through getFromCursor, and the tree methods walk the parent column to build paths or
 * depth-first lists.
 */
package com.tormevel.flexlibrary.content.helper.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.ProjectDocuments;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.Provider_ProjectDocuments;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_ProjectDocuments implements Helper_Base {
    
    public static String TAG = Helper_ProjectDocuments.class.getSimpleName();
    

    /**
     * Downloads the project documents table page by page and records the sync
     * in the history.
     * 
     * @param context
     *            The context of the calling activity
     * @param cState
     *            A {@link ConnectionState} object containing information about
     *            the sync
     * @param sync
     *            A {@link SyncMaster} object containing information about the
     *            sync
     * @param history
     *            A {@link SyncHistory} object containing information about the
     *            sync
     * @param _cleanSync
     *            Whether to perform a clean sync
     */
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync)
            throws Exception {
        // Create the Request Settings
        SyncPull.Request reqAction = (new SyncPull()).new Request();
        // Set the action to get the next batch of files
        reqAction.setAction("download");
        // Set the type of file
        reqAction.setType("projectdoc");
        // Each request asks the server for at most 500 records.
        reqAction.setRecordCount(500);
        // Set the updated date
        reqAction.setUpdatedate(sync.getLastsync() / 1000);
        // Set the new sync if we need to reset the sync
        reqAction.setNewSync(true);
        // A clean sync or a first sync requests all records
        if (_cleanSync || reqAction.getUpdatedate() == 0) {
            // An update date of 0 means nothing has synced yet; 1 is sent instead so the server
            // returns every record, and a clean sync does the same so that the full set of IDs is
            // known for the delete below.
            reqAction.setUpdatedate(1L);
        }
        Boolean __result = false;
        // Starts true so the loop body runs at least once.
        Boolean continueSync = true;
        int reqCount = 0;
        // Collects the ID of every record received across all batches; a clean sync keeps only
        // these rows.
        ArrayList<String> control = new ArrayList<String>();
        do {
            // Reset on every pass, so after the loop it tells only whether the last response had
            // result 1.
            __result = false;
            SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction),
                    reqAction.getQueueid());
            // Cleared before the result is read, so a null response or an unhandled result code
            // ends the loop.
            continueSync = false;
            if (syncReponse != null) {
                switch (syncReponse.getResult()) {
                case 1:
                    __result = true;
                    // The server's more flag decides whether another page is requested.
                    continueSync = syncReponse.isMore();
                    ArrayList<ProjectDocuments> dataList = new ArrayList<ProjectDocuments>();
                    for (SyncPull.Files file : syncReponse.getFiles()) {
                        ProjectDocuments item = (new Gson()).fromJson(file.getData(), ProjectDocuments.class);
                        control.add(item.getProjdocsid() + "");
                        dataList.add(item);
                        reqCount++;
                    }
                    if (dataList.size() > 0) {
                        insertList(context, dataList);
                    }
                    // Later pages continue the same sync and start from the update time the server
                    // just returned.
                    reqAction.setNewSync(false);
                    reqAction.setUpdatedate(syncReponse.getUpdateTime());
                    break;
                case 99053:
                    // Result 99053 empties the local table; the loop goes on only if
                    // askAgainForEveryRecord returns true.
                    deleteAllRows(context);
                    continueSync = reqAction.askAgainForEveryRecord();
                    break;
                }
            }
        } while (continueSync);
        // Needs a clean sync, at least one received ID and a last response of result 1, so an
        // empty or failed reply never removes rows here.
        if (_cleanSync && control.size() > 0 && __result) {
            deleteExceptIDS(context, control);
        }
      // The count covers every record parsed in every batch, even when the sync does not complete.
      history.setRecords(reqCount);
      sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
      // The sync counts as complete only when the final response had result 1 and reported no more
      // data; otherwise the SyncMaster times are left unchanged and the next run retries from the
      // old update date.
      if (__result && !continueSync) {
          // Finish the files
          history.setResult(1);
          // Next sync is the current time plus the frequency, in milliseconds.
          sync.setLastsync(System.currentTimeMillis());
          sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
          sync.setReset(sync.getReset() + 1);
          // Every completed sync bumps the reset counter; on the 101st it returns to 0 and the
          // stored history for this sync name is cleared.
          if (sync.getReset() > 100) {
              sync.setReset(0);
              Helper_SyncHistory.cleanHistory(context, sync.getName());
          }
          Helper_Sync.saveSync(context, sync);
      }
      
      // History is written whether or not the sync completed; its result is 1 only on completion.
      Helper_SyncHistory.insert(context, history);
    }
    
    

    /**
     * Loads records from a JSON array of SyncPull.Files instead of the network, then marks the
     * sync as done.
     */
    public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
        Boolean __result = false;
        try {
            int reqCount = 0;
            // start retrieving files
            ArrayList<String> control = new ArrayList<String>();
            // Each element's data field holds one ProjectDocuments record as JSON, parsed again
            // below.
            SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);
            if (syncReponse != null) {
                // Set as soon as the array parses, so even an empty array stamps new sync times.
                __result = true;
                ArrayList<ProjectDocuments> dataList = new ArrayList<ProjectDocuments>();
                for (SyncPull.Files file : syncReponse) {
                    ProjectDocuments item = (new Gson()).fromJson(file.getData(), ProjectDocuments.class);
                    control.add(item.getProjdocsid() + "");
                    dataList.add(item);
                    reqCount++;
                }
                if (dataList.size() > 0) {
                    insertList(context, dataList);
                }
                dataList.clear();
            }
        }
        catch (Exception e) {
            // Exceptions from parsing or inserting propagate to the caller and skip the sync
            // update below.
            throw e;
        }
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

        if (__result) {
            // Finish the files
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

    @Override
    public boolean insertList(Context context, ArrayList dataList) {
        // Every element of the raw list must be a ProjectDocuments, or the array copy throws
        // ArrayStoreException.
        insertEmployeeGroupList(context, (ProjectDocuments[]) dataList.toArray(new ProjectDocuments[dataList.size()]));
        return true;
    }
    
    public static void insertEmployeeGroupList(Context context, ProjectDocuments[] groupList) {
        // An empty array returns early without touching the provider.
        if (groupList.length == 0) {
            return;
        }
        
        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        for (ProjectDocuments group : groupList) {
            values.add(getContentValue(group));
        }
        
        // All rows go to the provider in one bulkInsert call.
        context.getContentResolver().bulkInsert(Provider_ProjectDocuments.CONTENT_URI,
                values.toArray(new ContentValues[values.size()]));
    }

    public static int totalCount(Context context) {
        // The single count(*) column yields one row, read at index 0.
        Cursor countCursor = context.getContentResolver().query(Provider_ProjectDocuments.CONTENT_URI,
                new String[] { "count(*) AS count" }, null, null, null);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    /**
     * Instantiates an {@link ProjectDocuments} object from a database {@link Cursor}.
     * 
     * @param cursor
     *            An active {@link Cursor} to parse
     * @return An {@link ProjectDocuments} object or null if the Cursor is empty
     */
    private static ProjectDocuments getFromCursor(Cursor cursor) {
        // Create the value object
        ProjectDocuments item = null;
        // Reads the row at the cursor's current position, so callers must move the cursor first;
        // only a cursor with no rows gives null.
        if (cursor.getCount() != 0) {
            item = new ProjectDocuments();
            // Get the information from the cursor
            item.setProjdocsid(cursor.getInt(cursor.getColumnIndex("_id")));
            item.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
            item.setFilename(cursor.getString(cursor.getColumnIndex("filename")));
            item.setDirectory(cursor.getString(cursor.getColumnIndex("directory")));
            item.setActive(cursor.getInt(cursor.getColumnIndex("active")));
            item.setParent(cursor.getInt(cursor.getColumnIndex("parent")));
        }
        return item;
    }

    /**
     * Takes an {@link ProjectDocuments} object and converts it to an appropriate
     * {@link ContentValues} object.
     * 
     * @param item
     *            The {@link ProjectDocuments} object to convert
     * @return The {@link ContentValues} object
     */
    private static ContentValues getContentValue(ProjectDocuments item) {
        ContentValues values = new ContentValues();
        // The server's document ID becomes the row's _id, the key that deleteExceptIDS,
        // getDocument and the parent links refer to.
        values.put("_id", item.getProjdocsid());
        values.put("projectid", item.getProjectid());
        values.put("filename", item.getFilename());
        values.put("directory", item.getDirectory());
        values.put("active", item.getActive());
        // Parent holds the _id of the enclosing document, with 0 for a top-level entry.
        values.put("parent", item.getParent());
        return values;
    }

    public static int deleteAllRows(Context context) {
        // Null selection deletes every row; returns the count the provider reports.
        return context.getContentResolver().delete(Provider_ProjectDocuments.CONTENT_URI, null, null);
    }

    public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
        // Builds a NOT IN list from the IDs, so with IDs 3 and 7 the selection is "_id NOT IN (3,
        // 7)".
        String in = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()]))
                + ")";
        return context.getContentResolver().delete(Provider_ProjectDocuments.CONTENT_URI, in, null);
    }
    
    /**
     * Gets the document from the projectDocuments table
     * 
     * @param context
     *            A {@link Context} of the application package implementing this
     *            class.
     * @param id
     *            The Project_docs_ID of the document 
     * @return An {@link ProjectDocuments} object
     */
    public static ProjectDocuments getDocument(Context context, int id) {
        // The ID is appended to the content URI, so the provider addresses that one row.
        Cursor cursor = context.getContentResolver().query(
                ContentUris.withAppendedId(Provider_ProjectDocuments.CONTENT_URI, id),
                null,
                null, 
                null,
                null);

        ProjectDocuments document = null;
        if (cursor != null) {
            // With no matching row the cursor is empty and getFromCursor returns null.
            cursor.moveToFirst();
            document = getFromCursor(cursor);
            cursor.close();
        }
        return document;
    }

    /**
     * No selection, so inactive documents are included.
     */
    public static ProjectDocuments[] getProjectDocuments(Context context) {
        Cursor cursor = context.getContentResolver().query(Provider_ProjectDocuments.CONTENT_URI,
                null,
                null, 
                null,
                null);

        ProjectDocuments[] values = null;
        if (cursor != null) {
            values = new ProjectDocuments[cursor.getCount()];
            int x = 0;
            for(cursor.moveToFirst(); cursor.isAfterLast() == false; cursor.moveToNext()) {
                values[x] = getFromCursor(cursor);
                x++;
            }
            cursor.close();
        }
        return values;
    }

    /**
     * Returns the active documents of one project, in the array sized to the cursor count.
     */
    public static ProjectDocuments[] getProject(Context context, int pid) {
        String filter = "projectid='" + pid + "'"
                + " AND active ='1'";
        
        Cursor cursor = context.getContentResolver().query(Provider_ProjectDocuments.CONTENT_URI,
                null,
                filter, 
                null,
                null);

        ProjectDocuments[] values = null;
        if (cursor != null) {
            values = new ProjectDocuments[cursor.getCount()];
            int x = 0;
            for(cursor.moveToFirst(); cursor.isAfterLast() == false; cursor.moveToNext()) {
                values[x] = getFromCursor(cursor);
                x++;
            }
            cursor.close();
        }
        return values;
    }    
    /**
     * Returns one display path per active document instead of objects; the full flag only selects
     * this overload.
     */
    public static String[] getProject(Context context, int pid, boolean full) {
        String filter = "projectid='" + pid + "'"
                + " AND active ='1'";
        
        Cursor cursor = context.getContentResolver().query(Provider_ProjectDocuments.CONTENT_URI,
                null,
                filter, 
                null,
                null);

        String[] values = null;
        // This will just build a list of filename / path 
        if (cursor != null) {
            values = new String[cursor.getCount()];
            int x = 0;
            for(cursor.moveToFirst(); cursor.isAfterLast() == false; cursor.moveToNext()) {
                ProjectDocuments current = getFromCursor(cursor);
                L.i("PLS", "Item "  + current.getFilename() + " Parent : " + current.getParent());
                String filename = current.getFilename();
                // Walks up the parent chain, prefixing each ancestor's filename; a document with
                // parent 0 runs once and keeps its own name.
                do {
                    if (current.getParent() > 0) {
                        L.i("PLS", "Getting Parent");
                        current = Helper_ProjectDocuments.getProjectDocumentsForId(context, current.getParent());
                        String prepend = "";
                        // The arrow is added only when the name built so far is not empty, so
                        // "c.pdf" under "Plans" becomes "Plans -> c.pdf".
                        if (!filename.equalsIgnoreCase(""))
                                prepend = " -> ";
                        filename = current.getFilename() + prepend + filename;
                    }
                } while (current.getParent() != 0);
                L.i("PLS", "Adding: "  + filename);
                values[x] = filename;
                x++;
            }
            cursor.close();
        }
        return values;
    } 
    public static ProjectDocuments getProjectDocumentsForId(Context context, int id) {
        // Matches on _id in any project, active or not, and returns the first row or null.
        String filter = "_id='" + id + "'";
        Cursor cursor = context.getContentResolver().query(Provider_ProjectDocuments.CONTENT_URI,
                null,
                filter,
                null,
                null);
 
        ProjectDocuments item = null;
        if (cursor != null) {
            cursor.moveToFirst();
            item = getFromCursor(cursor);
            cursor.close();
        }
        return item;
    }
    public static ProjectDocuments getProjectDocumentsbyName(Context context, String name) {
        // The name is bound as a selection argument; any project and active state match, and the
        // first row wins.
        String filter = "filename=?"; 
        Cursor cursor = context.getContentResolver().query(Provider_ProjectDocuments.CONTENT_URI,
                null,
                filter,
                new String[] { String.valueOf(name) },
                null);
 
        ProjectDocuments item = null;
        if (cursor != null) {
            cursor.moveToFirst();
            item = getFromCursor(cursor);
            cursor.close();
        }
        return item;
    }
    public static ProjectDocuments getDocumentsbyName(Context context, int pid, String name) {
        // Narrows the name match to one project's active documents.
        String filter = "filename=?"
                + " AND projectid='" + pid + "'"
                + " AND active='1'";
        
        Cursor cursor = context.getContentResolver().query(Provider_ProjectDocuments.CONTENT_URI,
                null,
                filter,
                new String[] { String.valueOf(name) },
                null);
 
        ProjectDocuments item = null;
        if (cursor != null) {
            cursor.moveToFirst();
            item = getFromCursor(cursor);
            cursor.close();
        }
        return item;
    }
    
    /**
     * Builds a depth-first list: each top-level active document of the project is followed by all
     * its active descendants from getChildren.
     */
    public static ProjectDocuments[] getDocumentTree(Context context, int pid) {
        String filter = "projectid='" + pid + "'"
                + " AND active ='1'"
                + " AND parent ='" + 0 +"'";
        
        // Orders by a constant, so rows keep the provider's order
        String sort = "null ASC"; 
        Cursor cursor = context.getContentResolver().query(Provider_ProjectDocuments.CONTENT_URI,
                null,
                filter, 
                null,
                sort);

        ProjectDocuments[] values = null;
        if (cursor != null) {
            ArrayList<ProjectDocuments> items = new ArrayList<ProjectDocuments>();
            ProjectDocuments blank = new ProjectDocuments();
            // An empty ProjectDocuments is always placed first, so the array is never empty when
            // the cursor is not null and real entries start at index 1.
            items.add(blank);
            for(cursor.moveToFirst(); cursor.isAfterLast() == false; cursor.moveToNext()) {
                ProjectDocuments current = getFromCursor(cursor);
                items.add(current);
                // Get the children
                items = getChildren(context, current.getProjdocsid(), "", items);
            }
            cursor.close();
            values = items.toArray(new ProjectDocuments[items.size()]);
        }
        return values;
    }
    
    /**
     * Returns only the direct active children of one parent, with no placeholder and no arrow
     * prefixes.
     */
    public static ProjectDocuments[] getDocumentTree(Context context, int pid, int parent) {
        String filter = "projectid='" + pid + "'"
                + " AND active ='1'"
                + " AND parent ='" + parent +"'";

        Cursor cursor = context.getContentResolver().query(Provider_ProjectDocuments.CONTENT_URI,
                null,
                filter, 
                null,
                null);

        ProjectDocuments[] values = null;
        if (cursor != null) {
            ArrayList<ProjectDocuments> items = new ArrayList<ProjectDocuments>();
            for(cursor.moveToFirst(); cursor.isAfterLast() == false; cursor.moveToNext()) {
                ProjectDocuments current = getFromCursor(cursor);
                items.add(current);
            }
            cursor.close();
            values = items.toArray(new ProjectDocuments[items.size()]);
        }
        return values;
    }
    
    /**
     * Appends every active child of the given parent, then recurses into each child before moving
     * on, so the order is depth-first.
     */
    public static ArrayList<ProjectDocuments> getChildren(Context context, int pid, String prefix, ArrayList<ProjectDocuments> items) {
        // Filters on parent only, not project, so children are found by the parent's _id alone.
        String filter = "parent='" + pid + "'"
                + " AND active ='1'";

        Cursor cursor = context.getContentResolver().query(Provider_ProjectDocuments.CONTENT_URI,
                null,
                filter, 
                null,
                null);

        if (cursor != null) {
            for(cursor.moveToFirst(); cursor.isAfterLast() == false; cursor.moveToNext()) {
                ProjectDocuments current = getFromCursor(cursor);
                // Each level adds one arrow: a child of a top-level entry becomes " -> B" and its
                // child becomes " ->  -> C", since the prefix grows by " -> " per level.
                current.setFilename(prefix + " -> " + current.getFilename());
                items.add(current);
                // Now we have to find its children
                
                items = getChildren(context, current.getProjdocsid(), prefix + " -> ", items);
                
            }
            // The cursor closes only after all recursive calls for its rows have returned, so one
            // cursor stays open per tree level.
            cursor.close();
        }
        return items;
    }
}

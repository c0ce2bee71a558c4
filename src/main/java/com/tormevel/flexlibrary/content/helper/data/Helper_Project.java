/*
 * Keeps a local table of projects, reached through Provider_Project's content URI, in step with
 * the server, and answers the app's project lookups from it. doSync pulls project records from the
 * server page by page and bulk-inserts them through insertList, while initalSync inserts the same
 * kind of records from a JSON array it is handed; both then update the SyncMaster schedule and
 * save it. getContentValue and getProjectFromCursor map between Project fields and the table's
 * columns, and every read and write depends on that mapping. The static queries build SQL
 * selection strings by concatenation, require active > '0', sort with the order built by
 * getProjectOrder, and turn cursor rows into a Project or an array of them. After each doSync, the
 * session's chosen project id is reset to 0 when that project can no longer be loaded as active.
 */
package com.tormevel.flexlibrary.content.helper.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.helper.data.subcontractor.Helper_SubProjects;
import com.tormevel.flexlibrary.content.model.data.Project;
import com.tormevel.flexlibrary.content.model.data.Usergroup;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.Session;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.Provider_Project;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_Persist;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_Project implements Helper_Base {

    public static String TAG = Helper_Project.class.getSimpleName();
    ConnectionState cState;
    /**
     * Filled by doSync with the session read at the end of each sync.
     */
    Session sess;


    /**
     * Runs one server sync for projects. It saves the SyncMaster schedule only when the last
     * response succeeded with nothing more to fetch, but it inserts a SyncHistory row on every run
     * that does not throw. With cleanSync, any stored project the server no longer returns is
     * deleted afterwards.
     */
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean cleanSync) throws Exception {
        SyncPull rPull = new SyncPull();
        SyncPull.Request reqAction = rPull.new Request();
        reqAction.setAction("download");
        reqAction.setType("project");
        reqAction.setRecordCount(10);
        // The stored last sync is in milliseconds, but the request takes seconds. For example, a
        // lastsync of 5000 is sent as 5.
        reqAction.setUpdatedate((sync.getLastsync() / 1000L));
        reqAction.setNewSync(true);
        // A clean sync, or a first sync with no stored time, asks from 1 instead of 0. This
        // fetches every record.
        if (cleanSync || reqAction.getUpdatedate() == 0L) {
            reqAction.setUpdatedate(1L);
        }
        int reqCount = 0;
        boolean more = true;
        boolean result = false;
        Long timestamp = 0L;
        try {
            ConnectionState state = util_Persist.retrieveConnectionState(context);
            ArrayList<String> control = new ArrayList<>();
            while (more) {
                // Taken before each request, so after the loop it holds the start time of the last
                // request. That value becomes lastsync.
                timestamp = System.currentTimeMillis();
                result = false;
                // The request object is serialised again on every pass, so the newSync flag and
                // updatedate changed at the end of a page are sent with the next request.
                SyncPull.SyncResponse syncReponse = util_Network.postSync(state, new Gson().toJson(reqAction), reqAction.getQueueid());
                if (syncReponse != null) {
                    switch (syncReponse.getResult()) {
                        case 1: {
                            result = true;
                            ArrayList<Project> dataList = new ArrayList<>();
                            if (syncReponse != null && syncReponse.getResult() == 1) {
                                // The server decides whether another page follows, and the loop
                                // keeps posting while this is true.
                                more = syncReponse.isMore();
                                for (SyncPull.Files file : syncReponse.getFiles()) {
                                    Project item = new Gson().fromJson(file.getData(), Project.class);
                                    // Every received id is kept across all pages, so the
                                    // clean-sync delete can tell which local rows the server still
                                    // knows.
                                    control.add(item.getProjectid() + "");
                                    dataList.add(item);
                                    reqCount++;
                                }
                                if (dataList.size() > 0) {
                                    insertList(context, dataList);
                                }
                                dataList.clear();
                                // Later pages continue from the server's own update time, not from
                                // the local clock, and are no longer marked as a new sync.
                                reqAction.setNewSync(false);
                                reqAction.setUpdatedate(syncReponse.getUpdateTime());
                                result = true;
                            }
                            break;
                        }
                        // For this result code the whole table is emptied. Whether the loop goes
                        // on depends on askAgainForEveryRecord, and result stays false for this
                        // pass.
                        case 99053: {
                            deleteAllRows(context);
                            result = false;
                            more = reqAction.askAgainForEveryRecord();
                            break;
                        }
                        // This result code counts as success and ends the loop, even though no
                        // records are read.
                        case 99103: {
                            result = true;
                            more = false;
                            break;
                        }
                        // Any other result code, or a null response, stops the loop with result
                        // false, so the schedule is not advanced.
                        default:
                            result = false;
                            more = false;
                            break;
                    }
                } else {
                    result = false;
                    more = false;
                }
            }
            if (cleanSync) {
                // The delete needs at least one received id and a successful final pass. An empty
                // or failed clean sync therefore never wipes the table this way.
                if (control.size() > 0 && result) {
                    deleteExceptIDS(context, control);
                }
            }

        } catch (Exception e) {
            // The exception is rethrown unchanged, so a failure skips the history row, the
            // schedule update and the session check below.
            throw e;
        }
        history.setRecords(reqCount);
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
        // Success needs the last pass to succeed and no further page pending. Only then do
        // lastsync, nextsync and the reset counter move.
        if ((result) && !more) {
            history.setResult(1);
            sync.setLastsync(timestamp);
            sync.setNextsync(timestamp + sync.getFrequency());
            // The reset counter counts successful syncs. When the 101st one takes it past 100, it
            // goes back to 0 and the history for this sync name is cleaned.
            sync.setReset(sync.getReset() + 1);
            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            Helper_Sync.saveSync(context, sync);
        }
        // The history row is written whether or not the sync succeeded, with the record count
        // gathered over all pages.
        Helper_SyncHistory.insert(context, history);
        // Clear the session project when it no longer exists or is inactive
        sess = util_Persist.retrieveSession(context);
        if(sess!=null && sess.getSession_pid() > 0){
            // getProject itself asks only for rows with active > '0'. The check below also clears
            // the id when the project is missing or its active value is anything other than 1.
            Project pp = Helper_Project.getProject(context, sess.getSession_pid());
            if(pp == null || pp.getActive() != 1){
                sess.setSession_pid(0);
                util_Persist.storeSession(context, sess);
            }
        }
    }

    /**
     * Loads projects from a JSON array of SyncPull.Files supplied by the caller instead of from
     * the network. It does not write a history row and does not delete stale rows. The control
     * list and reqCount are filled but not used afterwards.
     */
    public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
        Boolean result = false;
        try {
            int reqCount = 0;
            ArrayList<String> control = new ArrayList<>();
            String dataContent = filedata;
            SyncPull.Files[] syncReponse = new Gson().fromJson(dataContent, SyncPull.Files[].class);

            if (syncReponse != null) {
                // Any non-null parse, including an empty array, counts as success and advances the
                // schedule below.
                result = true;
                ArrayList<Project> dataList = new ArrayList<>();
                for (SyncPull.Files file : syncReponse) {
                    Project item = new Gson().fromJson(file.getData(), Project.class);
                    control.add(item.getProjectid() + "");
                    dataList.add(item);
                    reqCount++;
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
            // The clock is read separately for lastsync and nextsync, so nextsync may be a few
            // milliseconds more than lastsync plus the frequency.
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

    /* Inherit Methods */
    @Override
    public boolean insertList(Context context, ArrayList dataList) {
        // The raw list is copied into a Project array. Every element must be a Project for the
        // array store to succeed. The method reports true whatever the insert did.
        Project[] parray = new Project[dataList.size()];
        parray = (Project[]) dataList.toArray(parray);
        insertProjectList(context, parray);
        return true;
    }

    public static void insertProjectList(Context context, Project[] projectList) {
        // An empty array returns early, so no bulkInsert call is made with zero values.
        if (projectList.length == 0) return;
        ArrayList<ContentValues> pValues = new ArrayList<ContentValues>();
        for (Project project : projectList) {
            // Each row carries the server's project id as _id, so the provider receives server ids
            // and does not assign its own.
            pValues.add(getContentValue(project));
        }
        context.getContentResolver().bulkInsert(Provider_Project.CONTENT_URI,
                pValues.toArray(new ContentValues[pValues.size()]));
    }

    /*
    * Methods
     */
    public static int totalCount(Context context) {
        // No selection is passed, so the count covers every stored row, inactive ones included.
        // The single aggregate row is read from column 0.
        Cursor countCursor = context.getContentResolver().query(Provider_Project.CONTENT_URI,
                new String[]{"count(*) AS count"}, null, null, null);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    // Doubles single quotes so a value can be placed inside a quoted SQL literal
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Reads the row the cursor currently points at. Callers must position it first. It returns
     * null only when the cursor has no rows at all. Column names must match those written by
     * getContentValue.
     */
    private static Project getProjectFromCursor(Cursor cur) {
        Project project = null;
        if (cur.getCount() == 0) {
            Log.d("PRO", "There are no projects");
        } else {
            project = new Project();
            project.setProjectid(cur.getInt(cur.getColumnIndex("_id")));
            project.setSitename(cur.getString(cur.getColumnIndex("name")));
            project.setProjectReference(cur.getString(cur.getColumnIndex("reference")));
            project.setCategoryid(cur.getInt(cur.getColumnIndex("catid")));
            project.setAddress1(cur.getString(cur.getColumnIndex("address1")));
            project.setAddress2(cur.getString(cur.getColumnIndex("address2")));
            project.setAddress3(cur.getString(cur.getColumnIndex("address3")));
            project.setPostcode(cur.getString(cur.getColumnIndex("postcode")));
            project.setRegion(cur.getString(cur.getColumnIndex("region")));
            project.setRegionid(cur.getInt(cur.getColumnIndex("regionid")));
            project.setCountry(cur.getString(cur.getColumnIndex("country")));
            project.setLogo(cur.getString(cur.getColumnIndex("logo")));
            project.setPhone(cur.getString(cur.getColumnIndex("telephone")));
            project.setNotes(cur.getString(cur.getColumnIndex("notes")));
            project.setWebsite(cur.getString(cur.getColumnIndex("website")));
            project.setFax(cur.getString(cur.getColumnIndex("fax")));
            project.setLat(cur.getString(cur.getColumnIndex("lat")));
            project.setLon(cur.getString(cur.getColumnIndex("lon")));
            project.setActive(cur.getInt(cur.getColumnIndex("active")));
        }
        return project;
    }

    /**
     * Builds one table row from a Project. The sitename field is stored as name, and phone as
     * telephone. Keep this in step with getProjectFromCursor when adding a column.
     */
    private static ContentValues getContentValue(Project item) {
        ContentValues cValue = new ContentValues();
        cValue.put("_id", Integer.valueOf(item.getProjectid()));
        cValue.put("name", item.getSitename());
        cValue.put("reference", item.getProjectReference());
        cValue.put("catid", Integer.valueOf(item.getCategoryid()));
        cValue.put("address1", item.getAddress1());
        cValue.put("address2", item.getAddress2());
        cValue.put("address3", item.getAddress3());
        cValue.put("postcode", item.getPostcode());
        cValue.put("region", item.getRegion());
        cValue.put("regionid", Integer.valueOf(item.getRegionid()));
        cValue.put("country", item.getCountry());
        cValue.put("logo", item.getLogo());
        cValue.put("telephone", item.getPhone());
        cValue.put("notes", item.getNotes());
        cValue.put("website", item.getWebsite());
        cValue.put("fax", item.getFax());
        cValue.put("lat", item.getLat());
        cValue.put("lon", item.getLon());
        cValue.put("active", Integer.valueOf(item.getActive()));
        return cValue;
    }

    /**
     * A null selection deletes every row. The return value is the number of rows removed.
     */
    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Provider_Project.CONTENT_URI, null, null);
    }

    /**
     * The ids are placed unquoted inside NOT IN, so they must be numeric strings such as those
     * built from getProjectid(). doSync only calls this with a non-empty list.
     */
    public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
        String selectionQuery = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
        return context.getContentResolver().delete(Provider_Project.CONTENT_URI, selectionQuery, null);
    }

    /**
     * Looks up one project by appending the id to the content URI and also passes the active
     * condition as the selection. It returns null when the cursor is null or has no row.
     */
    public static Project getProject(Context context, int projectID) {
        Project project = null;
        String selectionQuery = "active >'0'";
        Log.i("SESSION_PID", "getProject " + selectionQuery);
        Cursor cursor = context.getContentResolver().query(
                ContentUris.withAppendedId(Provider_Project.CONTENT_URI, projectID),
                null,
                selectionQuery,
                null, null
        );
        if (cursor != null) {
            cursor.moveToFirst();
            project = getProjectFromCursor(cursor);
            cursor.close();
        }
        return project;
    }

    public static Project getProjectForId(Context context, int id) {
        Project project = null;
        // The id is quoted as a string literal and compared with _id, and the active condition is
        // added after it.
        String selectionQuery = "_id='" + id + "'";
        selectionQuery += " AND active >'0'";

        Log.i("SESSION_PID", "getProjectForId " + selectionQuery);
        Cursor cursor = context.getContentResolver().query(
                Provider_Project.CONTENT_URI,
                null,
                selectionQuery,
                null, null
        );
        if (cursor != null) {
            cursor.moveToFirst();
            project = getProjectFromCursor(cursor);
            cursor.close();
        }
        return project;
    }

    /**
     * The name is quote-escaped before being embedded. If several active projects share the name,
     * only the first row in the provider's order is returned.
     */
    public static Project getProjectbyName(Context context, String name) {
        Project project = null;
        String selectionQuery = "name='" + escapeQuotes(name) + "'";
        selectionQuery += " AND active >'0'";

        Log.i("SESSION_PID", "getProjectbyName " + selectionQuery);
        Cursor cursor = context.getContentResolver().query(
                Provider_Project.CONTENT_URI,
                null,
                selectionQuery,
                null, null
        );
        if (cursor != null) {
            cursor.moveToFirst();
            project = getProjectFromCursor(cursor);
            cursor.close();
        }
        return project;
    }

    /**
     * Unlike the array-returning queries, this returns an empty list, never null, when nothing
     * matches or the cursor is null. Rows with an empty name are left out.
     */
    public static ArrayList<Project> getAllProjectsForCompany(Context context) {
        ArrayList<Project> pProjectList = new ArrayList<>();
        Project pProject = null;
        String selectionQuery = "name!=''";
        selectionQuery += " AND active >'0'";

        Log.i("SESSION_PID", "getAllProjectsForCompany " + selectionQuery);
        Cursor cursor = context.getContentResolver().query(
                Provider_Project.CONTENT_URI,
                null,
                selectionQuery,
                null,
                getProjectOrder(context));
        if (cursor != null && cursor.moveToFirst()) {
            if (cursor != null) {
                do {
                    pProject = getProjectFromCursor(cursor);
                    pProjectList.add(pProject);
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return pProjectList;
    }

    /**
     * Looks up by exact reference, with quote escaping. Only the first matching active row is
     * returned.
     */
    public static Project getProjectbyReference(Context context, String ref) {
        Project project = null;
        String selectionQuery = "reference='" + escapeQuotes(ref) + "'";
        selectionQuery += " AND active >'0'";

        Log.i("SESSION_PID", "getProjectbyReference " + selectionQuery);
        Cursor cursor = context.getContentResolver().query(
                Provider_Project.CONTENT_URI,
                null,
                selectionQuery,
                null, null
        );
        if (cursor != null) {
            cursor.moveToFirst();
            project = getProjectFromCursor(cursor);
            cursor.close();
        }
        return project;
    }

    /**
     * Returns null only when the cursor is null, and an empty array when no row matches. The array
     * is sized from getCount before the loop fills it in order.
     */
    public static Project[] getAllProjects(Context context) {
        String selectionQuery = "name!=''";
        selectionQuery += " AND active >'0'";
        Log.i("SESSION_PID", "getAllProjects " + selectionQuery);
        Cursor cursor = context.getContentResolver().query(
                Provider_Project.CONTENT_URI,
                null,
                selectionQuery,
                null,
                getProjectOrder(context)
        );
        if (cursor != null) {
            Project[] projectList = new Project[cursor.getCount()];
            int index = 0;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext(), index++) {
                projectList[index] = getProjectFromCursor(cursor);
            }
            cursor.close();
            return projectList;
        }
        return null;
    }

    /**
     * The filter values are joined into an unquoted IN list, so each must be a numeric id string.
     */
    public static Project[] getAllProjects_Filtered(Context context, String[] filter) {
        String selectionQuery = "name != ''  AND _id in (" + util_String.implode(", ", filter) + ")";
        selectionQuery += " AND active >'0'";
        Log.i("SESSION_PID", "getAllProjects_Filtered " + selectionQuery);
        Cursor cursor = context.getContentResolver().query(
                Provider_Project.CONTENT_URI,
                null,
                selectionQuery,
                null, getProjectOrder(context)
        );
        if (cursor != null) {
            Project[] projectList = new Project[cursor.getCount()];
            int index = 0;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext(), index++) {
                projectList[index] = getProjectFromCursor(cursor);
            }
            cursor.close();
            return projectList;
        }
        return null;
    }

    /**
     * Matches the text anywhere in the name or the reference. For example, the filter "ab" matches
     * the name Lab Site and the reference AB-12, because SQLite LIKE ignores case for ASCII
     * letters.
     */
    public static Project[] filterAllProjects(Context context, String filter) {
        String safeFilter = escapeQuotes(filter);
        String selectionQuery = "  (";
        selectionQuery += " name LIKE '%" + safeFilter + "%'";
        selectionQuery += " OR reference LIKE '%" + safeFilter + "%' ";
        selectionQuery += " )";
        selectionQuery += " AND active >'0'";
        Log.i("SESSION_PID", "filterAllProjects " + selectionQuery);
        Cursor cursor = context.getContentResolver().query(
                Provider_Project.CONTENT_URI,
                null,
                selectionQuery,
                null, getProjectOrder(context)
        );
        if (cursor != null) {
            Project[] projectList = new Project[cursor.getCount()];
            int index = 0;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext(), index++) {
                projectList[index] = getProjectFromCursor(cursor);
            }
            cursor.close();
            return projectList;
        }
        return null;
    }

    /**
     * Builds an ORDER BY clause from three FlexOption settings. It returns null, which leaves
     * ordering to the provider, when the sort field is neither projectReference nor sitename,
     * compared without regard to case.
     */
    public static String getProjectOrder(Context context) {
        String sortOrder = null;
        Boolean success = true;
        String sort = Helper_FlexOption.getID(context, "project_SortField");

        if (sort != null && sort.equalsIgnoreCase("projectReference")) {
            sort = "reference";
        } else if (sort != null && sort.equalsIgnoreCase("sitename")) {
            sort = "name";
        } else {
            success = false;
        }

        String sortDirection = Helper_FlexOption.getID(context, "project_SortDirection");
        String projectType = Helper_FlexOption.getID(context, "project_NumbericCode");
        if (success) {
            // When the numeric-code option is "1", adding 0 makes SQLite compare the values as
            // numbers. For example, (0+reference) ASC puts 9 before 10, while the text order under
            // NOCASE puts 10 before 9.
            if (projectType != null && projectType.equalsIgnoreCase("1")) {
                sortOrder = "(0+" + sort + ") " + sortDirection;
            } else {
                // The direction option is appended exactly as stored, so it must be a valid SQL
                // direction such as ASC or DESC.
                sortOrder = sort + " COLLATE NOCASE " + sortDirection;
            }
        }
        L.i("PP", "Order: " + sortOrder);
        return sortOrder;
    }

    /**
     * Limits the result to the project ids the employee holds permissions for. When the employee
     * has no permission rows, the IN clause is left out and every active project is returned.
     */
    public static Project[] getAllProjectsforEmployee(Context context, int EID) {
        String selectionQuery = "";
        String[] PIDS = Helper_ProjectPermissions.getEmployee(context, EID);
        if (PIDS.length > 0) {
            selectionQuery = "_id IN (" + util_String.implode(",", PIDS) + ")";
            selectionQuery += " AND ";
        }
        selectionQuery += "active >'0'";

        Cursor cursor = context.getContentResolver().query(
                Provider_Project.CONTENT_URI,
                null,
                selectionQuery,
                null,
                getProjectOrder(context)
        );
        if (cursor != null) {
            Project[] projectList = new Project[cursor.getCount()];
            int index = 0;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext(), index++) {
                projectList[index] = getProjectFromCursor(cursor);
            }
            cursor.close();
            return projectList;
        }
        return null;
    }

    /**
     * Same shape as the employee query, but the ids come from the subcontractor project
     * permissions. With no ids, all active projects are returned.
     */
    public static Project[] getAllProjectsforSubEmployee(Context context, int EID) {
        String selectionQuery = "";
        String[] PIDS = Helper_SubProjectPermissions.getEmployee(context, EID);
        if (PIDS.length > 0) {
            selectionQuery = "_id IN (" + util_String.implode(",", PIDS) + ")";
            selectionQuery += " AND ";
        }
        selectionQuery += "active >'0'";

        Log.i("SESSION_PID", "getAllProjectsforEmployee " + selectionQuery);
        Cursor cursor = context.getContentResolver().query(
                Provider_Project.CONTENT_URI,
                null,
                selectionQuery,
                null, getProjectOrder(context)
        );
        if (cursor != null) {
            Project[] projectList = new Project[cursor.getCount()];
            int index = 0;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext(), index++) {
                projectList[index] = getProjectFromCursor(cursor);
            }
            cursor.close();
            return projectList;
        }
        return null;
    }

    public static Project[] filterAllProjectsforEmployee(Context context, int EID, String filter) {
        String safeFilter = escapeQuotes(filter);
        String selectionQuery = "";
        // Uses the employee's project ids, as the unfiltered version does. With no ids, the name
        // filter runs over all active projects.
        String[] PIDS = Helper_ProjectPermissions.getEmployee(context, EID);
        if (PIDS.length > 0) {
            selectionQuery = "_id IN (" + util_String.implode(",", PIDS) + ")";
            selectionQuery += " AND ";
        }
        selectionQuery += "  (";
        selectionQuery += " name LIKE '%" + safeFilter + "%'";
        selectionQuery += " OR reference LIKE '%" + safeFilter + "%' ";
        selectionQuery += " )";
        selectionQuery += " AND active >'0'";

        Log.i("SESSION_PID", "filterAllProjectsforEmployee " + selectionQuery);
        Cursor cursor = context.getContentResolver().query(
                Provider_Project.CONTENT_URI,
                null,
                selectionQuery,
                null, getProjectOrder(context));
        if (cursor != null) {
            Project[] projectList = new Project[cursor.getCount()];
            int index = 0;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext(), index++) {
                projectList[index] = getProjectFromCursor(cursor);
            }
            cursor.close();
            return projectList;
        }
        return null;
    }

    /**
     * The permission ids are fetched in every case, but they only restrict the result when the
     * user group requires project selection. If the group is missing, does not require selection,
     * or the employee has no ids, every active project is returned.
     */
    public static Project[] getAllProjectsforEmployee(Context context, int EID, int GROUPID) {
        String selectionQuery = "";
        Usergroup ugroup = Helper_Usergroups.getEmployeeGroup(context, GROUPID);
        String[] PIDS = Helper_ProjectPermissions.getEmployee(context, EID);
        // Restrict to permitted projects only when the group requires project selection
        if (ugroup != null && ugroup.getSelectprojects() == 1) {
            Log.i("SESSION_PID", "ugroup.getSelectprojects() ");
            if (PIDS.length > 0) {

                selectionQuery = "_id IN (" + util_String.implode(",", PIDS) + ")";
                selectionQuery += " AND ";
            }
        }
        selectionQuery += "active >'0'";

        Log.i("SESSION_PID", "getAllProjectsforEmployee usergroup " + selectionQuery);
        Cursor cursor = context.getContentResolver().query(
                Provider_Project.CONTENT_URI,
                null,
                selectionQuery,
                null, getProjectOrder(context));
        if (cursor != null) {
            Project[] projectList = new Project[cursor.getCount()];
            int index = 0;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext(), index++) {
                projectList[index] = getProjectFromCursor(cursor);
            }
            cursor.close();
            return projectList;
        }
        return null;
    }

    /**
     * Restricts the result to the project ids linked to the given subcontractor id and orders them
     * with getProjectOrder.
     */
    public static Project[] getSubContractorProjects(Context context, int SID) {
        // Get PIDS for this subcontractor
        String[] PIDS = Helper_SubProjects.getPIDforSID(context, SID);
        String selectionQuery = "_id IN (" + util_String.implode(",", PIDS) + ")";
        selectionQuery += " AND active >'0'";

        Log.i("SESSION_PID", "getSubContractorProjects " + selectionQuery);
        Cursor cursor = context.getContentResolver().query(Provider_Project.CONTENT_URI, null, selectionQuery, null, getProjectOrder(context));
        if (cursor != null) {
            Project[] projectList = new Project[cursor.getCount()];
            int index = 0;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext(), index++) {
                projectList[index] = getProjectFromCursor(cursor);
            }
            cursor.close();
            return projectList;
        }
        return null;
    }

    public static Project[] getFiltredSubContractorProjects(Context context, int SID, String filter) {
        String safeFilter = escapeQuotes(filter);
        String selectionQuery = "";
        // Get PIDS for this subcontractor
        String[] PIDS = Helper_SubProjects.getPIDforSID(context, SID);
        // With no linked ids the IN clause is dropped, so the name or reference match runs over
        // all active projects.
        if (PIDS.length > 0) {

            selectionQuery = "_id IN (" + util_String.implode(",", PIDS) + ")";
            selectionQuery += " AND ";
        }
        selectionQuery += "  (";
        selectionQuery += " name LIKE '%" + safeFilter + "%'";
        selectionQuery += " OR reference LIKE '%" + safeFilter + "%' ";
        selectionQuery += " )";
        selectionQuery += " AND active >'0'";
        Log.i("SESSION_PID", "getFiltredSubContractorProjects " + selectionQuery);
        Cursor cursor = context.getContentResolver().query(Provider_Project.CONTENT_URI, null, selectionQuery, null, getProjectOrder(context));
        if (cursor != null) {
            Project[] projectList = new Project[cursor.getCount()];
            int index = 0;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext(), index++) {
                projectList[index] = getProjectFromCursor(cursor);
            }
            cursor.close();
            return projectList;
        }
        return null;
    }


    /**
     * The category id is compared as a quoted literal, together with the active condition.
     */
    public static Project[] getAllProjectsforCategory(Context context, int Catid) {
        String selectionQuery = "catid='" + Catid + "' AND active >'0'";
        Cursor cursor = context.getContentResolver().query(
                Provider_Project.CONTENT_URI,
                null,
                selectionQuery,
                null,
                getProjectOrder(context));
        if (cursor != null) {
            Project[] projectList = new Project[cursor.getCount()];
            int index = 0;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext(), index++) {
                projectList[index] = getProjectFromCursor(cursor);
            }
            cursor.close();
            return projectList;
        }
        return null;
    }

    public static Project[] getAllFilterProjectsforCategory(Context context, int Catid, String filter) {
        String safeFilter = escapeQuotes(filter);
        // The trailing AND joins the category and active conditions to the bracketed name or
        // reference match built below.
        String selectionQuery = "catid='" + Catid + "' AND active >'0' AND";
        selectionQuery += "  (";
        selectionQuery += " name LIKE '%" + safeFilter + "%'";
        selectionQuery += " OR reference LIKE '%" + safeFilter + "%' ";
        selectionQuery += " )";
        Cursor cursor = context.getContentResolver().query(
                Provider_Project.CONTENT_URI,
                null,
                selectionQuery,
                null,
                getProjectOrder(context));
        if (cursor != null) {
            Project[] projectList = new Project[cursor.getCount()];
            int index = 0;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext(), index++) {
                projectList[index] = getProjectFromCursor(cursor);
            }
            cursor.close();
            return projectList;
        }
        return null;
    }

}

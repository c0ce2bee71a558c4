/*
 * Keeps the local employee table behind the employee content provider in step with the server, and
 * answers employee queries against that table. doSync fetches download responses page by page and
 * stores each page through insertList and bulkInsert. On success it stamps the SyncMaster with its
 * next due time and saves it, and it stores a SyncHistory entry unless an exception escapes.
 * initalSync does the same from JSON file data, without paging or history. Whole-record writes go
 * through getContentValue and reads go through getEmployeeFromCursor, so the two column mappings
 * must change together. Most queries build their where clause as text, keep only status 1 rows,
 * and sort by surname ignoring case.
 */
package com.tormevel.flexlibrary.content.helper.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.Employee;
import com.tormevel.flexlibrary.content.model.hr.EmployeeTimeAttendanceStatus;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.Provider_EmployeeContent;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_Employee implements Helper_Base {

    public static String TAG = Helper_Employee.class.getSimpleName();

    public Helper_Employee() {

    }

    /**
     * Runs one full download of employee records. Pages are requested until the server stops
     * reporting more, and each page is inserted before the next request is sent. When _cleanSync
     * is set, every row whose id was not received is deleted afterwards. Exceptions propagate, so
     * in that case neither the sync record nor the history entry is written.
     */
    public void doSync(final Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, final Boolean _cleanSync) throws Exception {

        SyncPull.Request reqAction = new SyncPull().new Request();
        reqAction.setAction("download");
        reqAction.setType("employee");
        // The server takes seconds while lastsync is held in milliseconds. For example, 90,500 ms
        // becomes 90.
        reqAction.setUpdatedate(sync.getLastsync() / 1000L);
        reqAction.setNewSync(true);

        // A forced clean sync, or a lastsync below 1000 ms (which divides to 0), asks from 1
        // instead. For example, 800 ms gives 0, which is replaced by 1.
        if ((_cleanSync) || (reqAction.getUpdatedate() == 0)) {
            reqAction.setUpdatedate(1L);
        }

        SyncPull.SyncResponse syncReponse;
        boolean __result = false;
        boolean continueSync = true;
        int reqCount = 0;
        long timestamp;
        // Ids of every employee received across all pages, kept as text so they can be joined into
        // the NOT IN list of deleteExceptIDS.
        ArrayList<String> control = new ArrayList<String>();

        try {

            do {
                // Taken at the start of each request, so after the loop it holds the start time of
                // the last request, and that time becomes lastsync.
                timestamp = System.currentTimeMillis();
                L.i("EP", "Control Date: " + reqAction.getUpdatedate());
                // Reset on each pass, so after the loop it reflects only the final response.
                __result = false;
                syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
                // The loop ends by default; only a successful page that reports more, or the reset
                // branch, keeps it going.
                continueSync = false;
                if (syncReponse != null) {
                    switch (syncReponse.getResult()) {
                        case 1:
                            __result = true;
                            ArrayList<Employee> dataList = new ArrayList<Employee>();
                            if ((syncReponse != null) && (syncReponse.getResult() == 1)) {
                                // The server's isMore flag decides whether another page is
                                // requested.
                                continueSync = syncReponse.isMore();
                                for (SyncPull.Files file : syncReponse.getFiles()) {
                                    Employee item = new Gson().fromJson(file.getData(), Employee.class);
                                    control.add(item.getEmployeeId() + "");
                                    L.i("EP", "Processing " + item.getFirstname() + " " + item.getSurname());
                                    dataList.add(item);
                                    reqCount++;
                                }

                                if (dataList.size() > 0) {
                                    L.i("EP", "Inserting Records : " + dataList.size());
                                    // Each page is written as soon as it arrives, so rows from
                                    // earlier pages stay stored even if a later request fails or
                                    // throws.
                                    insertList(context, dataList);
                                }

                                dataList.clear();
                                // Only the first request of a run is sent with newSync true. Later
                                // pages continue from the server's own update time rather than
                                // from lastsync.
                                reqAction.setNewSync(false);
                                reqAction.setUpdatedate(syncReponse.getUpdateTime());
                                __result = true;
                            }
                            break;
                        case 99053:
                            /*
                             * Server requested a reset: clear the table
                             */
                            deleteAllRows(context);
                            // After the table is emptied, whether to request again is left to
                            // askAgainForEveryRecord on the request.
                            continueSync = reqAction.askAgainForEveryRecord();
                            break;
                        default:
                            break;
                    }
                }
            } while ((continueSync));

            // Pruning needs all three conditions: a clean sync, at least one received id, and a
            // successful final response. A failed run therefore never removes rows.
            if ((_cleanSync) && (control.size() > 0) && __result) {
                deleteExceptIDS(context, control);
            }

        } catch (Exception e) {
            throw e;
        }

        L.i("EP", "Records : " + reqCount);

        // The count covers every record received in this call, including pages that came before a
        // failure.
        history.setRecords(reqCount);
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

        // The sync is counted as done only when the last response succeeded and asked for no more
        // pages. Otherwise lastsync is left as it was, so the next run asks again from the same
        // point.
        if ((__result) && (!continueSync)) {
            history.setResult(1);
            sync.setLastsync(timestamp);
            sync.setNextsync(timestamp + sync.getFrequency());
            // Counts successful syncs. Once it passes 100 it goes back to 0 and this sync's
            // history is cleared, so starting from 0 a cleanup happens on every 101st success.
            sync.setReset(sync.getReset()+1);
            if (sync.getReset()>100){
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context,sync.getName());
            }

            Helper_Sync.saveSync(context, sync);
        }

        // Written whether or not the sync succeeded, so failed runs are recorded as well.
        Helper_SyncHistory.insert(context, history);

    }

    /**
     * Loads employees from JSON file data holding an array of SyncPull.Files instead of calling
     * the server. Each entry's data is parsed as an Employee and bulk inserted. Unlike doSync, it
     * deletes nothing, writes no SyncHistory, and does not use the control list it fills.
     */
    public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
        L.i("Import_Helper", "in helper");
        Boolean __result = false;
        int reqCount = 0;
        try {
            SyncPull.Files[] syncReponse;
            ArrayList<String> control = new ArrayList<String>();
            syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);
            // If parsing yields null, nothing is inserted and the sync record is not saved.
            if (syncReponse != null) {

                __result = true;
                ArrayList<Employee> dataList = new ArrayList<Employee>();

                for (SyncPull.Files file : syncReponse) {
                    Employee item = new Gson().fromJson(file.getData(), Employee.class);
                    control.add(item.getEmployeeId() + "");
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

        if (__result) {
            // lastsync and nextsync each read the clock separately, so they can differ by the few
            // milliseconds between the two calls.
            sync.setLastsync(System.currentTimeMillis());
            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
            // Same reset counter as in doSync: history is cleared and the counter returns to 0
            // once it passes 100.
            sync.setReset(sync.getReset()+1);
            if (sync.getReset()>100){
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context,sync.getName());
            }
            Helper_Sync.saveSync(context, sync);
        }


    }





    /**
     * Inserts one employee with its own _id through a single provider insert.
     */
    public static void insertEmployee(Context _context, Employee employee) {

        _context.getContentResolver().insert(Provider_EmployeeContent.CONTENT_URI, getContentValue(employee, true));

    }

    @Override
    public boolean insertList(Context context, ArrayList dataList) {
        insertEmployeeList(context, (Employee[]) dataList.toArray(new Employee[dataList.size()]));
        return true;
    }

    /**
     * Inserts a list of employees into the content provider.
     *
     * @param context the context to use
     * @param employeeList the list of employees to insert
     */
    public static void insertEmployeeList(Context context, Employee[] employeeList) {
        // An empty array makes no provider call at all. Otherwise all rows go to the provider in
        // one bulkInsert.
        if (employeeList.length != 0) {
            ArrayList<ContentValues> shiftValues = new ArrayList<ContentValues>();

            for (Employee employee : employeeList) {
                shiftValues.add(getContentValue(employee, true));
            }
            context.getContentResolver().bulkInsert(Provider_EmployeeContent.CONTENT_URI, shiftValues.toArray(new ContentValues[shiftValues.size()]));
        }

    }

    /**
     * Overwrites every mapped column, _id included, of the row whose _id matches the employee id.
     * It returns that id whether or not any row was updated.
     */
    public static int Save(Context context, Employee currentPlant) {
        ContentValues values = getContentValue(currentPlant,true);
        context.getContentResolver().update(Provider_EmployeeContent.CONTENT_URI, values, "_id" + "=\"" + currentPlant.getEmployeeId() + "\"", null);
        return currentPlant.getEmployeeId();
    }



    /**
     * Counts rows by loading a cursor over the whole table. It returns 0 when the provider gives
     * no cursor.
     */
    public static int getEmployeeCount(Context _Context) {
        int count = 0;
        Cursor cursor = _Context.getContentResolver().query(Provider_EmployeeContent.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    /**
     * Asks the provider for a single count(*) column and reads it from the first row, so no
     * employee rows are loaded.
     */
    public static int totalCount(Context _context) {
        int count = 0;
        Cursor countCursor = _context.getContentResolver().query(Provider_EmployeeContent.CONTENT_URI,
                new String[]{"count(*) AS count"}, null, null, null);
        countCursor.moveToFirst();
        count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    /**
     * Reads the cursor's current row, so the caller must already have moved it onto a row. It
     * returns null only when the cursor has no rows at all.
     */
    public static Employee getEmployeeFromCursor(Cursor _cursor) {

        Employee plant = null;

        if (_cursor.getCount() == 0) {
            L.i("EP", "No Details");
        } else {
            plant = new Employee();
            plant.setEmployeeId(_cursor.getInt(_cursor.getColumnIndex("_id")));
            plant.setFirstname(_cursor.getString(_cursor.getColumnIndex("firstname")));
            plant.setSurname(_cursor.getString(_cursor.getColumnIndex("surname")));
            plant.setJobtitle(_cursor.getString(_cursor.getColumnIndex("jobtitle")));
            // Appending an empty string turns a null column into the text "null" rather than a
            // null field.
            plant.setProfilepicture(_cursor.getString(_cursor.getColumnIndex("profilepicture")) + "");
            plant.setCompanyid(_cursor.getString(_cursor.getColumnIndex("companyid")));
            plant.setProjectid(_cursor.getInt(_cursor.getColumnIndex("projectid")));
            plant.setGroupid(_cursor.getInt(_cursor.getColumnIndex("groupid")));
            plant.setGroup(_cursor.getString(_cursor.getColumnIndex("groupname")));
            plant.setDepartment(_cursor.getInt(_cursor.getColumnIndex("department")));
            plant.setSupervisor(_cursor.getInt(_cursor.getColumnIndex("supervisor")));
            plant.setUnionrep(_cursor.getInt(_cursor.getColumnIndex("unionrep")));
            plant.setSafetyrep(_cursor.getInt(_cursor.getColumnIndex("safetyrep")));
            plant.setStartdate(_cursor.getLong(_cursor.getColumnIndex("startdate")));
            plant.setTelephone(_cursor.getString(_cursor.getColumnIndex("telephone")));
            plant.setLocid(_cursor.getInt(_cursor.getColumnIndex("locationid")));
            plant.setIce(_cursor.getString(_cursor.getColumnIndex("ice")));
            plant.setIcenumber(_cursor.getString(_cursor.getColumnIndex("icenumber")));
            plant.setPublicmedical(_cursor.getString(_cursor.getColumnIndex("medical")));
            plant.setShift(_cursor.getInt(_cursor.getColumnIndex("shift")));
            plant.setStatus(_cursor.getInt(_cursor.getColumnIndex("status")));
            plant.setUsername(_cursor.getString(_cursor.getColumnIndex("username")));
            plant.setPassword(_cursor.getString(_cursor.getColumnIndex("password")));
            plant.setEmail(_cursor.getString(_cursor.getColumnIndex("email")));
            plant.setUsergroup(_cursor.getInt(_cursor.getColumnIndex("usergroup")));
            plant.setUser_active(_cursor.getInt(_cursor.getColumnIndex("user_active")));
            plant.setTa_status(_cursor.getInt(_cursor.getColumnIndex("ta_status")));
            plant.setDob(_cursor.getString(_cursor.getColumnIndex("dob")));
            plant.setAddress1(_cursor.getString(_cursor.getColumnIndex("address1")));
            plant.setAddress2(_cursor.getString(_cursor.getColumnIndex("address2")));
            plant.setCity(_cursor.getString(_cursor.getColumnIndex("city")));
            plant.setPostcode(_cursor.getString(_cursor.getColumnIndex("postcode")));
            plant.setRegion(_cursor.getString(_cursor.getColumnIndex("region")));
            plant.setEtype(_cursor.getInt(_cursor.getColumnIndex("type")));
            plant.setCountry(_cursor.getString(_cursor.getColumnIndex("country")));
            plant.setPasswordage(_cursor.getLong(_cursor.getColumnIndex("passwordage")));
            // The column names here must match those written in getContentValue, including the
            // renamed ones: groupname, locationid, medical, type and __dayid.
            plant.setTa_dayid(_cursor.getInt(_cursor.getColumnIndex("__dayid")));

        }
        return plant;
    }

    /**
     * Maps an Employee to provider columns and is the inverse of getEmployeeFromCursor. The flag
     * decides whether _id is written. Every caller shown passes true, so rows keep the server's
     * employee id.
     */
    private static ContentValues getContentValue(Employee employee, boolean _id) {
        ContentValues values = new ContentValues();
        if (_id)
            values.put("_id", employee.getEmployeeId());
        values.put("firstname", employee.getFirstname());
        values.put("surname", employee.getSurname());
        values.put("jobtitle", employee.getJobtitle());
        values.put("profilepicture", employee.getProfilepicture());
        values.put("companyid", employee.getCompanyid());
        values.put("projectid", employee.getProjectid());
        values.put("groupid", employee.getGroupid());
        values.put("groupname", employee.getGroup());
        values.put("department", employee.getDepartment());
        values.put("supervisor", employee.getSupervisor());
        values.put("unionrep", employee.getUnionrep());
        values.put("safetyrep", employee.getSafetyrep());
        values.put("startdate", employee.getStartdate());
        values.put("telephone", employee.getTelephone());
        values.put("locationid", employee.getLocid());
        values.put("ice", employee.getIce());
        values.put("icenumber", employee.getIcenumber());
        values.put("medical", employee.getPublicmedical());
        values.put("shift", employee.getShift());
        values.put("status", employee.getStatus());
        values.put("username", employee.getUsername());
        values.put("password", employee.getPassword());
        values.put("email", employee.getEmail());
        values.put("usergroup", employee.getUsergroup());
        values.put("user_active", employee.getUser_active());
        values.put("ta_status", employee.getTa_status());
        values.put("dob", employee.getDob());
        values.put("address1", employee.getAddress1());
        values.put("address2", employee.getAddress2());
        values.put("city", employee.getCity());
        values.put("type", employee.getEtype());
        values.put("postcode", employee.getPostcode());
        values.put("region", employee.getRegion());
        values.put("country", employee.getCountry());
        values.put("passwordage", employee.getPasswordage());
        values.put("__dayid", employee.getTa_dayid());

        return values;
    }

    /**
     * Removes every employee row and returns the number deleted.
     */
    public static int deleteAllRows(Context _Context){
        return _Context.getContentResolver().delete(Provider_EmployeeContent.CONTENT_URI,null,null);
    }

    /**
     * Deletes every row whose _id is not in the list. For example, ids "4" and "9" give the clause
     * _id NOT IN (4, 9), which keeps only those two rows.
     */
    public static int deleteExceptIDS(Context _Context, ArrayList<String> whereArgs){
        String where = "_id NOT IN ("  + util_String.implode(", ", whereArgs.toArray(new String[whereArgs.size()])) + ")" ;
        return _Context.getContentResolver().delete(Provider_EmployeeContent.CONTENT_URI, where, null);
    }

    /**
     * Looks an employee up by appending the id to the provider URI instead of using a where
     * clause. It returns null when the provider gives no cursor or the cursor is empty.
     */
    public static Employee getEmployee(Context _Context, int id) {

        Employee currentEmployee = null;
        String where = null;
        Cursor cursor = _Context.getContentResolver().query(
            ContentUris.withAppendedId(Provider_EmployeeContent.CONTENT_URI, id),
            null, where, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            currentEmployee = getEmployeeFromCursor(cursor);
            cursor.close();
        }
        return currentEmployee;
    }

    /**
     * Finds the row by matching _id in a where clause against the plain table URI. It returns the
     * first match, or null if there is none.
     */
    public static Employee getEmployeeForUserId(Context _Context, int id) {

        Employee currentEmployee = null;
        String where = "_id=\"" + id + "\"";
        Cursor cursor = _Context.getContentResolver().query(Provider_EmployeeContent.CONTENT_URI, null, where, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            currentEmployee = getEmployeeFromCursor(cursor);
            cursor.close();
        }
        return currentEmployee;
    }

    /**
     * Returns the first row whose username matches. In SQLite, LIKE with no wildcards still
     * matches ASCII letters regardless of case. A null username is searched as the text "null".
     */
    public static Employee getEmployeebyUsername(Context _Context, String username) {

        Employee currentEmployee = null;
        // quotes are doubled so the value stays inside the SQL literal
        String where = "username LIKE '" + String.valueOf(username).replace("'", "''") + "'";
        Cursor cursor = _Context.getContentResolver().query(Provider_EmployeeContent.CONTENT_URI, null, where, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            currentEmployee = getEmployeeFromCursor(cursor);
            cursor.close();
        }
        return currentEmployee;
    }

    /**
     * Returns the first employee whose first name and surname both match exactly, or null if no
     * row matches.
     */
    public static Employee getEmployeebyName(Context _Context, String firstname, String surname) {
        Employee currentEmployee = null;
        // quotes are doubled so the values stay inside the SQL literals
        String where = "firstname=\"" + String.valueOf(firstname).replace("\"", "\"\"") + "\" AND surname=\""
                + String.valueOf(surname).replace("\"", "\"\"") + "\"";
        Cursor cursor = _Context.getContentResolver().query(Provider_EmployeeContent.CONTENT_URI, null, where, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            currentEmployee = getEmployeeFromCursor(cursor);
            cursor.close();
        }
        return currentEmployee;
    }

    public static String getNameForShift(ConnectionState cState, int shiftId) {

        return null;
    }

    /**
     * Issues one provider update per entry, copying each current status into that employee's
     * ta_status.
     */
    public static void updateEmployeeTAList(Context _Context, ArrayList<EmployeeTimeAttendanceStatus> eList){
        for( EmployeeTimeAttendanceStatus e : eList){
            setEmployeeCheckin(_Context, e.getEmployeeId(), e.getCurrentstatus());
        }
    }

    /**
     * Changes only the ta_status column of the row whose _id equals eid. It returns the number of
     * rows updated, which is 0 when no row has that id.
     */
    public static int setEmployeeCheckin(Context _Context, int eid, int flag){

        int updatedrows = 0;
        ContentValues values = new ContentValues();
        values.put("ta_status", flag);
        updatedrows = _Context.getContentResolver().update(Provider_EmployeeContent.CONTENT_URI, values, "_id" + "=" + eid, null);
        return updatedrows;
    }

    /**
     * Returns every employee whose supervisor column equals the given id, in whatever order the
     * provider returns them. The result is an empty array when none match, and null only when the
     * provider gives no cursor.
     */
    public static Employee[] getEmployeebySupervisor(Context cContext, int supervisor) {

        Employee list[] = null;
        String where = "supervisor" + "='" + supervisor + "'";
        Cursor cursor = cContext.getContentResolver().query(Provider_EmployeeContent.CONTENT_URI,
                null, where, null, null);

        if (cursor != null) {
            // The array is sized from the cursor count, so every slot is filled by the walk below.
            list = new Employee[cursor.getCount()];

            int count = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Employee plant = getEmployeeFromCursor(cursor);
                list[count] = plant;
                count++;
                cursor.moveToNext();
            }

            cursor.close();
        }
        return list;
    }

    /**
     * Returns the rows whose _id equals id and whose status is 1, as an array sized to the match
     * count.
     */
    public static Employee[] getAllEmployees(Context _context, int id) {

        Employee list[] = null;
        String where = "_id" + "='" + id + "' AND " + "status" + "='1'";
        Cursor cursor = _context.getContentResolver().query(Provider_EmployeeContent.CONTENT_URI,
                null, where, null, null);
        if (cursor != null) {
            list = new Employee[cursor.getCount()];

            int count = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Employee plant = getEmployeeFromCursor(cursor);
                list[count] = plant;
                count++;
                cursor.moveToNext();
            }

            cursor.close();
        }
        return list;
    }

    /**
     * Returns active employees sorted by surname ignoring case. An empty table gives an empty
     * list; null comes back only when the provider gives no cursor.
     */
    public static ArrayList<Employee> listEmployees(Context _context) {

        String where = "status" + "='1'";
        Cursor cursor = _context.getContentResolver().query(Provider_EmployeeContent.CONTENT_URI,
                null, where, null, "surname" + " COLLATE NOCASE ASC ");
        if (cursor != null) {
            ArrayList<Employee> list = new ArrayList<Employee>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Employee plant = getEmployeeFromCursor(cursor);
                list.add(plant);
                cursor.moveToNext();
            }

            cursor.close();
            return list;
        }
        return null;
    }

    /**
     * Matches active employees whose first name, surname, job title or company id contains the
     * filter anywhere. For example, a filter of "ann" becomes LIKE '%ann%' on each of the four
     * columns.
     */
    public static ArrayList<Employee> filterEmployees(Context _context, String filter) {

        // quotes are doubled so the filter stays inside the SQL literals
        filter = String.valueOf(filter).replace("'", "''");
        // The OR group is in parentheses so status 1 applies to all four matches, not just the
        // first.
        String where = "status" + "='1' AND ( " + "firstname" + " LIKE '%" + filter + "%' OR "
                + "surname" + " LIKE '%" + filter + "%' OR "
                + "jobtitle" + " LIKE '%" + filter + "%' OR "
                + "companyid" + " LIKE '%" + filter + "%' )";
        Cursor cursor = _context.getContentResolver().query(Provider_EmployeeContent.CONTENT_URI,
                null, where, null, "surname" + " COLLATE NOCASE ASC");
        if (cursor != null) {
            ArrayList<Employee> list = new ArrayList<Employee>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Employee plant = getEmployeeFromCursor(cursor);
                list.add(plant);
                cursor.moveToNext();
            }

            cursor.close();
            return list;
        }
        return null;
    }

    /**
     * Combines the project's own employees with the ids from Helper_ProjectSupers and
     * Helper_ProjectPermissions, then applies the same text filter as filterEmployees.
     */
    public static ArrayList<Employee> filterEmployeesForProjectId(Context _context, int pid, String filter) {

        String sArray[] = Helper_ProjectSupers.getProjectEids(_context, pid);
        String pArray[] = Helper_ProjectPermissions.getProjectIDSforEmployee(_context, pid);

        // For example, pid 7 with ids {3, 5} from the first helper and none from the second gives
        // the clause (projectid='7' OR _id IN (3, 5) ), which the code below then ANDs with the
        // status and filter conditions.
        String where = "(" + "projectid" + "='" + pid + "'";
        // An id list is added only when it is non-null and non-empty.
        if ((sArray != null) && (sArray.length > 0)) {
            where += " OR " + "_id" + " IN (" + util_String.implode(", ", sArray) + ")";
        }
        if ((pArray!=null) && (pArray.length>0)) {
            where += " OR " + "_id" + " IN (" + util_String.implode(", ", pArray) + ")";
        }

        // quotes are doubled so the filter stays inside the SQL literals
        filter = String.valueOf(filter).replace("'", "''");
        where += " ) AND " + "status" + "='1' AND ( " + "firstname" + " LIKE '%" + filter + "%' OR "
                + "surname" + " LIKE '%" + filter + "%' OR "
                + "jobtitle" + " LIKE '%" + filter + "%' OR "
                + "companyid" + " LIKE '%" + filter + "%' " + ")";

        Cursor cursor = _context.getContentResolver().query(Provider_EmployeeContent.CONTENT_URI,
                null, where, null, "surname" + " COLLATE NOCASE ASC");
        if (cursor != null) {
            ArrayList<Employee> list = new ArrayList<Employee>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Employee plant = getEmployeeFromCursor(cursor);
                list.add(plant);
                cursor.moveToNext();
            }

            cursor.close();
            return list;
        }
        return null;
    }

    /**
     * Returns only the active employees whose projectid equals pid, sorted by surname, without the
     * extra ids used by the overload below.
     */
    public static ArrayList<Employee> listEmployeesForProjectID(Context _context, int pid) {

        String where = "projectid" + "='" + pid + "' AND " + "status" + "='1'";
        Cursor cursor = _context.getContentResolver().query(Provider_EmployeeContent.CONTENT_URI,
                null, where, null, "surname" + " COLLATE NOCASE ASC");

        if (cursor != null) {
            ArrayList<Employee> list = new ArrayList<Employee>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Employee plant = getEmployeeFromCursor(cursor);
                list.add(plant);
                cursor.moveToNext();
            }

            cursor.close();
            return list;
        }
        return null;
    }

    /**
     * Returns active employees who either belong to the project or whose ids come from the two
     * project helpers, sorted by surname ignoring case.
     */
    public static ArrayList<Employee> listEmployeesForProjectID(Context _context, int pid, boolean getSupers) {

        String sArray[] = Helper_ProjectSupers.getProjectEids(_context, pid);
        String pArray[] = Helper_ProjectPermissions.getProjectIDSforEmployee(_context, pid);

        String where = "(" + "projectid" + "='" + pid + "'";
        if ((sArray != null) && (sArray.length > 0)) {
            where += " OR " + "_id" + " IN (" + util_String.implode(", ", sArray) + ")";
        }
        if ((pArray!=null) && (pArray.length >0)) {
            where += " OR " + "_id" + " IN (" + util_String.implode(", ", pArray) + ")";
        }
        where += " ) AND " + "status" + "='1'";

        Cursor cursor = _context.getContentResolver().query(Provider_EmployeeContent.CONTENT_URI,
                null, where, null, "surname" + " COLLATE NOCASE ASC");

        if (cursor != null) {
            ArrayList<Employee> list = new ArrayList<Employee>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Employee plant = getEmployeeFromCursor(cursor);
                list.add(plant);
                cursor.moveToNext();
            }

            cursor.close();
            return list;
        }
        return null;
    }

    /**
     * Loads the active employees among the given ids, sorted by surname, into an array sized to
     * the number of matches. Ids that are missing or inactive simply leave no entry.
     */
    public static Employee[] getIDS(Context _context, String[] ids) {

        Employee list[] = null;
        String where = "_id" + " IN (" + util_String.implode(", ", ids) + ") AND " + "status" + "='1'";
        Cursor cursor = _context.getContentResolver().query(Provider_EmployeeContent.CONTENT_URI,
                null, where, null, "surname" + " COLLATE NOCASE ASC");
        if (cursor != null) {
            list = new Employee[cursor.getCount()];

            int count = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Employee plant = getEmployeeFromCursor(cursor);
                if (plant != null) {
                    list[count] = plant;
                }
                count++;
                cursor.moveToNext();
            }

            cursor.close();
        }
        return list;
    }

    /**
     * Returns the names of the active employees among the given ids, each formatted as "Surname,
     * Firstname" and ordered by surname. The list is never null; it is empty when nothing matches
     * or no cursor comes back.
     */
    public static ArrayList<String> getIDS_Name(Context _context, String[] ids) {

        String where = "_id" + " IN (" + util_String.implode(", ", ids) + ") AND " + "status" + "='1'";
        Cursor cursor = _context.getContentResolver().query(Provider_EmployeeContent.CONTENT_URI,
                null, where, null, "surname" + " COLLATE NOCASE ASC");

        ArrayList<String> dataList = new ArrayList<String>();

        if (cursor != null) {
            int count = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Employee contractor = getEmployeeFromCursor(cursor);
                if (contractor != null) {
                    dataList.add(contractor.getSurname() + ", " + contractor.getFirstname());
                }
                count++;
                cursor.moveToNext();
            }

            cursor.close();
        }
        return dataList;
    }

    /**
     * Builds the same "Surname, Firstname" list, but for the active employees whose projectid
     * equals pid.
     */
    public static ArrayList<String> getProject_Name(Context _context, int pid) {

        String where = "projectid" + " ='" + pid + "' AND " + "status" + "='1'";
        Cursor cursor = _context.getContentResolver().query(Provider_EmployeeContent.CONTENT_URI,
                null, where, null, "surname" + " COLLATE NOCASE ASC");

        ArrayList<String> dataList = new ArrayList<String>();

        if (cursor != null) {
            int count = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Employee contractor = getEmployeeFromCursor(cursor);
                if (contractor != null) {
                    dataList.add(contractor.getSurname() + ", " + contractor.getFirstname());
                }
                count++;
                cursor.moveToNext();
            }

            cursor.close();
        }
        return dataList;
    }

    /**
     * Builds the "Surname, Firstname" list for every active employee, ordered by surname ignoring
     * case.
     */
    public static ArrayList<String> getAll_Name(Context _context) {

        String where = "status" + "='1'";
        Cursor cursor = _context.getContentResolver().query(Provider_EmployeeContent.CONTENT_URI,
                null, where, null, "surname" + " COLLATE NOCASE ASC");

        ArrayList<String> dataList = new ArrayList<String>();

        if (cursor != null) {
            int count = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Employee contractor = getEmployeeFromCursor(cursor);
                if (contractor != null) {
                    dataList.add(contractor.getSurname() + ", " + contractor.getFirstname());
                }
                count++;
                cursor.moveToNext();
            }

            cursor.close();
        }
        return dataList;
    }

    /**
     * Returns the active employees whose projectid equals id, sorted by surname, as an array. It
     * returns null only when the provider gives no cursor.
     */
    public static Employee[] getAllProjects(Context _context, int id) {

        Employee list[] = null;
        String where = "projectid" + "='" + id + "' AND " + "status" + "='1'";
        Cursor cursor = _context.getContentResolver().query(Provider_EmployeeContent.CONTENT_URI,
                null, where, null, "surname" + " COLLATE NOCASE ASC");
        if (cursor != null) {
            list = new Employee[cursor.getCount()];

            int count = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Employee plant = getEmployeeFromCursor(cursor);
                list[count] = plant;
                count++;
                cursor.moveToNext();
            }

            cursor.close();
        }
        return list;
    }

}

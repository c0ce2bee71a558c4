/*
 * Mirrors the server's department list in a local content-provider table and reads it back as
 * Department objects. doSync pages through server downloads of type departments, bulk-inserting
 * each batch and carrying the response's update time into the next request. initalSync loads the
 * same records from a JSON array of files already fetched. Both update the shared SyncMaster
 * record only when the load succeeds. getContentValue and getFromCursor map between Department and
 * the _id, name, parent, manager and active columns.
 */
package com.tormevel.flexlibrary.content.helper.data.hr;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.hr.Department;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.hr.Provider_Department;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_Department implements Helper_Base {
    public static String TAG = Helper_Department.class.getSimpleName();

    /**
     * Pulls changed departments until the server stops reporting more pages, then records the
     * count in history and, on success, the next sync times. No page size is set on this request,
     * and exceptions propagate without a history row being written.
     */
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
        SyncPull.Request reqAction = (new SyncPull()).new Request();
        reqAction.setAction("download");
        reqAction.setType("departments");
        // lastsync is kept in milliseconds, so it is sent in seconds; a clean sync or a value
        // below 1,000 (which divides to 0) starts at 1 instead.
        reqAction.setUpdatedate(sync.getLastsync() / 1000);

        reqAction.setNewSync(true);
        if (_cleanSync || reqAction.getUpdatedate() == 0) {
            reqAction.setUpdatedate(1L);
        }

        boolean __result = false;
        boolean continueSync = true;
        int reqCount = 0;

        Long timestamp;

		try {
			SyncPull.SyncResponse syncPull_Response = null;
            // Ids of every department received in this run, kept as strings for the NOT IN clause
            // of deleteExceptIDS.
            ArrayList<String> control = new ArrayList<>();

			do {
				// Captured before each request, so the saved lastsync is when the final request
				// was sent.
				timestamp = System.currentTimeMillis();

                // Cleared on each pass so that only the last response decides success; a 99053
                // that ends the loop leaves it false.
                __result = false;
                syncPull_Response = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());

                if (syncPull_Response != null) {
					switch (syncPull_Response.getResult()) {
                        // Empties the table and asks again for every record; after a full request it ends the loop.
                        case 99053:
                            deleteAllRows(context);
                            continueSync = reqAction.askAgainForEveryRecord();
                            break;
						case 1:
							__result = true;
							ArrayList<Department> dataList = new ArrayList<>();

                            if (syncPull_Response != null && syncPull_Response.getResult() == 1) {

                                // Another page is requested only while the server reports more.
                                continueSync = syncPull_Response.isMore();

                                for (SyncPull.Files files : syncPull_Response.getFiles()) {
									Department item = new Gson().fromJson(files.getData(), Department.class);

                                    control.add("" + item.getDepartmentsId());


                                    dataList.add(item);
									reqCount++;

                                }
                                if (dataList.size() > 0) {
                                    insertList(context, dataList);
                                }
                                dataList.clear();

                                // Marks later requests as continuations and moves the window to
                                // the update time the server returned.
                                reqAction.setNewSync(false);
                                reqAction.setUpdatedate(syncPull_Response.getUpdateTime());

								__result = true;
							}
							break;
						// Unknown result codes end the loop without success, just as a null
						// response does.
						default:
							continueSync = false;
							break;
					}
				} else {
					continueSync = false;
				}
            } while (continueSync);

            // A clean sync keeps only the rows received in this run, and only when the final page
            // succeeded and at least one id arrived.
            if (_cleanSync && control.size() > 0 && __result) {
                deleteExceptIDS(context, control);
            }
        } catch (Exception e) {
            throw e;
        }

        history.setRecords(reqCount); // number of records pulled
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

        // On success, e.g. a final request started at 10,000 with frequency 60,000 stores lastsync
        // 10,000 and nextsync 70,000.
        if (__result && !continueSync) {
            history.setResult(1); // sync was succesful

            sync.setLastsync(timestamp); // last time sync was capable to last
			// sync
            sync.setNextsync(timestamp + sync.getFrequency()); // next time

			// increment the reset count this is display the reason for this sync
			sync.setReset(sync.getReset() + 1);
			// Once the counter passes 100 it returns to 0 and this sync's history is cleared, so
			// starting from 0 the cleaning runs once every 101 successful syncs.
			if (sync.getReset() > 100) {
				sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
			}

            Helper_Sync.saveSync(context, sync);
		}
        // Written after every run that did not throw, whether or not it succeeded.
        Helper_SyncHistory.insert(context, history);
	}

    /**
     * Loads departments from a JSON array of files already fetched, using the same parsing and
     * bulk insert as doSync; if the array parses to null, nothing is written and the sync record
     * is unchanged.
     */
    public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
        Boolean __result = false;

        try {
            Gson gson = null;
            int reqCount = 0;
            ArrayList<String> control = new ArrayList<>();

            SyncPull.Files[] syncPull_Response;

            gson = new Gson();
            syncPull_Response = gson.fromJson(filedata, SyncPull.Files[].class);

            if (syncPull_Response != null) {
                __result = true;
                ArrayList<Department> dataList = new ArrayList<>();

                for (SyncPull.Files files : syncPull_Response) {

                    Department item = new Gson().fromJson(files.getData(), Department.class);

                    control.add("" + item.getDepartmentsId());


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

        // process sync status results
        sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

        if (__result) {
            // lastsync and nextsync read the clock separately, so they can differ by a few
            // milliseconds beyond the frequency.
            sync.setLastsync(System.currentTimeMillis());
            sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
            // increment the reset count this is display the reason for this sync
            sync.setReset(sync.getReset() + 1);
            if (sync.getReset() > 100) {
                sync.setReset(0);
                Helper_SyncHistory.cleanHistory(context, sync.getName());
            }
            Helper_Sync.saveSync(context, sync);
        }
	}

	/**
	 * Every element must be a Department, or copying into the typed array throws
	 * ArrayStoreException; true is returned regardless of how many rows the bulk insert writes.
	 */
	@Override
    public boolean insertList(Context context, ArrayList dataList) {

        insertEmployeeGroupList(context, (Department[]) dataList.toArray(new Department[dataList.size()]));

        return true;
    }

    /**
     * Writes the whole array in one bulkInsert, each row with its _id, and makes no provider call
     * for an empty array.
     */
    public static void insertEmployeeGroupList(Context context, Department[] groupList) {
        if (groupList.length != 0) {
            ArrayList<ContentValues> values = new ArrayList<>();
            ContentValues[] _values;

			for (Department group : groupList) {
				values.add(getContentValue(group));
			}
			_values = values.toArray(new ContentValues[values.size()]);
			context.getContentResolver().bulkInsert(Provider_Department.CONTENT_URI, _values);
		}
	}

	public static int totalCount(Context context) {
		Cursor cur;
		int count;

		cur = null;

		// Reads the single count(*) value from the first row of the result.
		cur = context.getContentResolver().query(Provider_Department.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
		cur.moveToFirst();
		count = cur.getInt(0);

		cur.close();

		return count;
	}

	/**
	 * Reads the row the cursor is positioned on and returns null only for a cursor with no rows;
	 * columns are looked up by name.
	 */
	private static Department getFromCursor(Cursor cursor) {
		if (cursor.getCount() == 0) {
			return null;
		}

		Department item = new Department();
		item.setDepartmentsId(cursor.getInt(cursor.getColumnIndex("_id")));
		item.setName(cursor.getString(cursor.getColumnIndex("name")));
		item.setManager(cursor.getInt(cursor.getColumnIndex("manager")));
        item.setParent(cursor.getInt(cursor.getColumnIndex("parent")));
		item.setActive(cursor.getInt(cursor.getColumnIndex("active")));

		return item;
	}

	/**
	 * Get all the needed columns and return in a content value
	 * 
	 * @param group
     */
	private static ContentValues getContentValue(Department group) {
		ContentValues values = new ContentValues();

		// The server's id is written as _id, so later lookups and deleteExceptIDS match on it.
		values.put("_id", group.getDepartmentsId());
        values.put("name", group.getName());
		values.put("parent", group.getParent());
		values.put("manager", group.getManager());
		values.put("active", group.getActive());
		return values;
	}

	/**
	 * delete all records from the table
	 * 
	 * @param context
     */
	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(Provider_Department.CONTENT_URI, null, null);
	}

    public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
        String _query;

        // For example, ids ["2", "5"] give the selection _id NOT IN (2, 5); doSync only calls this
        // with a non-empty list.
        _query = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";

        return context.getContentResolver().delete(Provider_Department.CONTENT_URI, _query, null);
    }

	public static Department getDeparment(Context context, int id) {
		Cursor cursor;
		Department group = null;

		// Finds one department through the id appended to the URI; no match returns null.
		cursor = context.getContentResolver().query(ContentUris.withAppendedId(Provider_Department.CONTENT_URI, id), null, null, null, null);

		if (cursor != null) {
			// Set cursor to first record
			cursor.moveToFirst();
			group = getFromCursor(cursor);
			cursor.close();
		}
		return group;
	}

	/**
	 * Returns all departments in cursor order, a zero-length array for an empty table, or null if
	 * the provider returns no cursor.
	 */
	public static Department[] getDepartments(Context context) {
		Cursor cursor;
		Department[] depts = null;

		cursor = context.getContentResolver().query(Provider_Department.CONTENT_URI, null, null, null, null);

		if (cursor != null) {
			depts = new Department[cursor.getCount()];

			int i = 0;

			// Set cursor to first record
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				depts[i] = Helper_Department.getFromCursor(cursor);
				cursor.moveToNext();
				i++;
			}
			cursor.close();
		}
		return depts;
	}

	public static Department getDepartmentForId(Context context, int _id) {
		Cursor cursor;
		Department dept = null;

		// Selects by _id in the where clause instead of the URI, returning the first match or
		// null.
		cursor = context.getContentResolver().query(Provider_Department.CONTENT_URI, null, "_id=\"" + _id + "\"", null, null);

		if (cursor != null) {
			cursor.moveToFirst();
			dept = getFromCursor(cursor);
			cursor.close();
		}
		return dept;
	}

    /**
     * Returns the first department whose name equals deptName exactly, or null if none does; a
     * null deptName becomes the text "null" through String.valueOf.
     */
    public static Department getDepartmentbyName(Context context, String deptName) {
        Cursor cursor;
        Department dept = null;

        // name is bound as an argument so quotes in it cannot alter the query
        cursor = context.getContentResolver().query(Provider_Department.CONTENT_URI, null, "name=?", new String[]{String.valueOf(deptName)}, null);

        if (cursor != null) {
            cursor.moveToFirst();
            dept = getFromCursor(cursor);
            cursor.close();
        }
        return dept;
    }
}

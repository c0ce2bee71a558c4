/*
 * Keeps a local content-provider table of SubProjects rows (subid, projectid, approval fields and
 * an active flag) in step with a server, and answers lookups on that table. doSync pages through
 * the server's "subprojects" download feed with util_Network.postSync. It bulk-inserts each page
 * through insertList, carries the server's update time into the next request, and records the
 * outcome in the SyncMaster and a SyncHistory row. initalSync loads a JSON array of files that is
 * already in hand, with no network call. getContentValue and getFromCursor are the one mapping
 * between model fields and table columns, shared by every write and read here.
 */
package com.tormevel.flexlibrary.content.helper.data.subcontractor;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.subcontractor.SubProjects;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.subcontractor.Provider_SubProjects;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_SubProjects implements Helper_Base {

	public static String TAG = Helper_SubProjects.class.getSimpleName();

	/**
	 * Pulls server changes since the last successful sync. The record count is set and the history
	 * row inserted whether or not the sync succeeds. The SyncMaster is advanced and saved only
	 * when the final response was a 1 with isMore false. An exception from the network call, Gson
	 * or the provider propagates out before any history is written.
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {

		SyncPull sPull = new SyncPull();
		SyncPull.Request sPullreq = sPull.new Request();
		sPullreq.setAction("download");
		sPullreq.setType("subprojects");
		// lastsync is kept in milliseconds while the request takes seconds: a lastsync of 5,000
		// sends 5, and any value under 1,000 divides down to 0.
		sPullreq.setUpdatedate(sync.getLastsync() / 1000);
		sPullreq.setNewSync(true);

		// The request never carries 0. A clean sync always starts from 1, and so does a lastsync
		// of 999, which divided to 0 above.
		if (_cleanSync || (sPullreq.getUpdatedate() == 0)) {
			sPullreq.setUpdatedate((long) 1);
		}

		boolean continueSync = true;
		// Reset at the top of every pass, so after the loop it describes only the last response
		// received.
		boolean __result = false;
		Long timestamp;
		int reqCount = 0;

		try {

			// Collects the _id of every record across all pages, for the clean-sync prune after
			// the loop.
			ArrayList<String> control = new ArrayList<String>();

			do {
				// Read before each request, so after the loop it holds the start time of the final
				// request; that value becomes lastsync and the base of nextsync.
				timestamp = System.currentTimeMillis();

				// A result of 1 with isMore false ends this loop, as does a null response or any
				// code other than 1 or 99053; 99053 asks again for every record.
				__result = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(sPullreq), sPullreq.getQueueid());
				if (syncReponse != null) {

					// pass result code
					switch (syncReponse.getResult()) {

					case 1:

						__result = true;
						ArrayList<SubProjects> dataList = new ArrayList<SubProjects>();

						if (syncReponse != null && syncReponse.getResult() == 1) {

							// isMore true sends another request for the next page with the updated
							// request fields.
							continueSync = syncReponse.isMore();

							// scan all files in the response
                            for (SyncPull.Files file : syncReponse.getFiles()) {
								// Each file's data is the JSON of one SubProjects; its id is
								// recorded before the page is inserted.
								SubProjects item = new Gson().fromJson(file.getData(), SubProjects.class);

								// get id recvd for cleaning datastore later
								// based on ids
								control.add(item.getSubprojectsId() + "");
								dataList.add(item);
								reqCount++;
							}

							// check for data and do stuff
							if (dataList.size() > 0) {
								insertList(context, dataList);
							}

							// clear dataset
							dataList.clear();

							// update our sync info
							sPullreq.setNewSync(false);
							// Later pages are asked for as a continuation (newSync false) from the
							// server-supplied update time, not from the local lastsync.
							sPullreq.setUpdatedate(syncReponse.getUpdateTime());
							__result = true;
						}

						break;

					// Empties the table and asks again for every record; after a full request it ends the loop.
					case 99053:
						// reset replication command
						deleteAllRows(context);
						continueSync = sPullreq.askAgainForEveryRecord();
						break;

					default:
						__result = false;
						continueSync = false;
						break;
					}
				} else {
					__result = false;
					continueSync = false;
				}
			} while (continueSync);

			// clear any files not part of replication
			if ((_cleanSync) && (control.size() > 0) && __result) {
				// Runs only for a clean sync whose final response succeeded and that received at
				// least one id. It deletes rows whose _id came in no page, so the table ends up
				// holding only what the server sent.
				deleteExceptIDS(context, control);
			}

		} catch (Exception src) {
			throw src;
		}

		// pass record count
		history.setRecords(reqCount);

		// pass next filter
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

		// update sync parent when no more data for sync
		if (__result && !continueSync) {
			// On success, nextsync is lastsync plus frequency: a timestamp of 10,000 and a
			// frequency of 60,000 give 70,000.
			history.setResult(1);
			sync.setLastsync(timestamp);
			sync.setNextsync(timestamp + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);

			// reset counts successful syncs. When the 101st pushes it past 100, it returns to 0
			// and the history rows stored under this sync's name are cleaned.
			if (sync.getReset() > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}

			// Saved only on success, so a failed run leaves the old lastsync in place and the next
			// run asks again from there.
			Helper_Sync.saveSync(context, sync);

		}

		// check for history data and records
		Helper_SyncHistory.insert(context, history);

	}

	/**
	 * Fills the table from filedata, a JSON array of SyncPull.Files, instead of calling the
	 * server. It writes no SyncHistory. It advances and saves the SyncMaster whenever the array
	 * parses to non-null, even if it is empty. An exception from Gson or the provider propagates
	 * before the SyncMaster is touched.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {

        boolean __result = false;

		try {

			int reqCount = 0;
			ArrayList<String> control = new ArrayList<String>();
			SyncPull.Files[] files;

			// conver response to object
			files = new Gson().fromJson(filedata, SyncPull.Files[].class);

			// process data
			if (files != null) {

				// A non-null parse counts as success even for an empty array, which still moves
				// lastsync forward.
				__result = true;
				ArrayList<SubProjects> dataList = new ArrayList<SubProjects>();

				for (SyncPull.Files file : files) {
                    SubProjects item = new Gson().fromJson(file.getData(), SubProjects.class);

					// get id recvd for cleaning datastore later based on ids
					control.add(item.getSubprojectsId() + "");
					dataList.add(item);
					reqCount++;
				}

				if (dataList.size() > 0) {
					insertList(context, dataList);
				}

				// clear dataset
				dataList.clear();

			}

		} catch (Exception src) {
			throw src;

		}

		// pass next filter
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

		// update sync parent
		if (__result) {
			// Both times come from the device clock at this point, not from a server update time.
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
		// The raw list must hold only SubProjects; toArray into a SubProjects[] throws
		// ArrayStoreException on any other element. The method always returns true, so failures
		// surface only as exceptions.
		insertSubProjectsList(context, (SubProjects[]) dataList.toArray(new SubProjects[dataList.size()]));
		return true;
	}

    /**
     * An empty array returns without touching the provider. Otherwise each item becomes one
     * ContentValues, and all of them go in a single bulkInsert call.
     */
    public static void insertSubProjectsList(Context context, SubProjects[] SubProjectsList) {
        if (SubProjectsList.length == 0)
            return;

        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        for (SubProjects SubProjects : SubProjectsList)
            values.add(getContentValue(SubProjects));

        context.getContentResolver().bulkInsert(Provider_SubProjects.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
    }

    /**
     * Issues only an update of the row whose _id equals the item's id, writing every mapped
     * column. It returns the item's own id, whatever number of rows the update changed.
     */
    public static int Save(Context context, SubProjects project) {
        ContentValues values = getContentValue(project);
        context.getContentResolver().update(Provider_SubProjects.CONTENT_URI, values,
                "_id=\"" + project.getSubprojectsId() + "\"", null);
        return project.getSubprojectsId();
    }

    public static int totalCount(Context context) {
        int count;
        // A count(*) projection yields a single row whose first column is the total.
        final Cursor countCursor = context.getContentResolver().query(Provider_SubProjects.CONTENT_URI, new String[] { "count(*) AS count" }, null, null, null);
        countCursor.moveToFirst();
        count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    /**
     * Reads whichever row the cursor is already on, so callers must position it first. It returns
     * null only when the cursor has no rows. The column names here must stay in step with the keys
     * in getContentValue.
     */
    private static SubProjects getFromCursor(Cursor cursor) {
        SubProjects SubProjects = null;
        if (cursor.getCount() == 0) {
            return null;
        }

        SubProjects = new SubProjects();
        SubProjects.setSubprojectsId(cursor.getInt(cursor.getColumnIndex("_id")));
        SubProjects.setSubid(cursor.getInt(cursor.getColumnIndex("subid")));
        SubProjects.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
        SubProjects.setApproved(cursor.getInt(cursor.getColumnIndex("approved")));
        SubProjects.setApprovedby(cursor.getInt(cursor.getColumnIndex("approvedby")));
        SubProjects.setApproveddate(cursor.getLong(cursor.getColumnIndex("approveddate")));
        SubProjects.setActive(cursor.getInt(cursor.getColumnIndex("active")));
        return SubProjects;
    }

    private static ContentValues getContentValue(SubProjects item) {
        ContentValues values = new ContentValues();
        // The model's subprojectsId is stored as _id, the column every id lookup, update and prune
        // in this class filters on.
        values.put("_id", item.getSubprojectsId());
        values.put("subid", item.getSubid());
        values.put("projectid", item.getProjectid());
        values.put("approved", item.getApproved());
        values.put("approvedby", item.getApprovedby());
        values.put("approveddate", item.getApproveddate());
        values.put("active", item.getActive());
        return values;
    }

    /**
     * A null selection matches every row; returns the number the provider reports deleted.
     */
    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Provider_SubProjects.CONTENT_URI, null, null);
    }

    public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
        // The ids are placed straight into the SQL list, so each must be a plain number, like the
        // ids doSync collects.
        String whereClause = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
        return context.getContentResolver().delete(Provider_SubProjects.CONTENT_URI, whereClause, null);
    }

    /**
     * Matches by appending id to the content URI and leaving the lookup to the provider. Returns
     * null when the cursor is null or has no rows.
     */
    public static SubProjects getSubProjects(Context context, int id) {
        SubProjects retval = null;
        Cursor cursor = context.getContentResolver().query(
                ContentUris.withAppendedId(Provider_SubProjects.CONTENT_URI, id), null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            retval = getFromCursor(cursor);
            cursor.close();
        }
        return retval;
    }

    /**
     * Same result as getSubProjects, but through an explicit _id selection on the base URI.
     */
    public static SubProjects getSubProjectsForId(Context context, int id) {
        SubProjects retval = null;
        Cursor cursor = context.getContentResolver().query(
                Provider_SubProjects.CONTENT_URI,
                null,
                "_id=\"" + id + "\""
                , null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            retval = getFromCursor(cursor);
            cursor.close();
        }
        return retval;
    }

    /**
     * Returns every row with an _id above 0, in the provider's order. The array is empty when
     * nothing matches, and null only when the query returns no cursor.
     */
    public static SubProjects[] getAllSubProjectss(Context context) {
        SubProjects[] retval = null;

        Cursor cursor = context.getContentResolver().query(
                Provider_SubProjects.CONTENT_URI,
                null,
                "_id > '0'",
                null,
                null);

        if (cursor != null) {
            retval = new SubProjects[cursor.getCount()];
            cursor.moveToFirst();
            int counter = 0;
            while (!cursor.isAfterLast()) {
                retval[counter] = getFromCursor(cursor);
                counter++;
                cursor.moveToNext();
            }
            cursor.close();
        }
        return retval;
    }

    /**
     * Returns, as strings, the subid of each active row for the given project id. For example,
     * active rows (subid 4, projectid 9) and (subid 6, projectid 9) give {"4","6"} for pid "9".
     */
    public static String[] getSIDforPID(Context context, String pid) {
        String[] retval = null;
        Cursor cursor = context.getContentResolver().query(
                Provider_SubProjects.CONTENT_URI,
                null,
                "projectid ='" + pid + "' AND active='1'",
                null, null);

        if (cursor != null) {
            retval = new String[cursor.getCount()];
            cursor.moveToFirst();
            int counter = 0;
            while (!cursor.isAfterLast()) {
                retval[counter++] = cursor.getInt(cursor.getColumnIndex("subid")) + "";
                cursor.moveToNext();
            }
            cursor.close();
        }
        return retval;
    }

    /**
     * The pid argument is compared with the subid column, and the projectid of each matching row
     * is returned. Unlike the other lookups here, the active flag is not checked.
     */
    public static String[] getPIDforSID(Context context, int pid) {
        String[] retval = null;
        Cursor cursor = context.getContentResolver().query(
                Provider_SubProjects.CONTENT_URI,
                null,
                "subid ='" + pid + "'",
                null, null);

        if (cursor != null) {
            retval = new String[cursor.getCount()];
            cursor.moveToFirst();
            int counter = 0;
            while (!cursor.isAfterLast()) {
                retval[counter++] = cursor.getInt(cursor.getColumnIndex("projectid")) + "";
                cursor.moveToNext();
            }
            cursor.close();
        }
        return retval;
    }

    public static String[] getPIDforSID(Context context, String[] sid) {
        String[] retval = null;
        // Logs the exact filter text under the FILTER tag before the query that uses it.
        L.i("FILTER", "subid IN (" + util_String.implode(", ", sid) + ") AND active='1'");
        // Returns the projectid of every active row whose subid appears in sid, so each entry in
        // sid must be a plain number.
        Cursor cursor = context.getContentResolver().query(
                Provider_SubProjects.CONTENT_URI,
                null,
                "subid IN (" + util_String.implode(", ", sid)
                        + ") AND active='1'",
                null,
                null);

        if (cursor != null) {
            retval = new String[cursor.getCount()];
            cursor.moveToFirst();
            int counter = 0;
            while (!cursor.isAfterLast()) {
                retval[counter++] = cursor.getInt(cursor.getColumnIndex("projectid")) + "";
                cursor.moveToNext();
            }
            cursor.close();
        }
        return retval;
    }

    /**
     * int form of the String lookup above, with the same active filter and the same result shape.
     */
    public static String[] getSIDforPID(Context context, int pid) {
        String[] retval = null;
        Cursor cursor = context.getContentResolver().query(
                Provider_SubProjects.CONTENT_URI,
                null,
                "projectid ='" + pid + "' AND active='1'",
                null, null);

        if (cursor != null) {
            retval = new String[cursor.getCount()];
            cursor.moveToFirst();
            int counter = 0;
            while (!cursor.isAfterLast()) {
                retval[counter++] = cursor.getInt(cursor.getColumnIndex("subid")) + "";
                cursor.moveToNext();
            }
            cursor.close();
        }
        return retval;
    }
}

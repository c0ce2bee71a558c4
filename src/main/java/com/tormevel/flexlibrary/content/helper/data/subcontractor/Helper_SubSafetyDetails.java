/*
 * Keeps a local content-provider table of SubSafetyDetails records in step with a server and reads
 * them back. doSync requests the "subsafety" download feed page by page, inserting each page
 * through insertList. It tracks every received id so a clean sync can drop rows the server did not
 * send. initalSync fills the same table from a JSON file array already in hand. Both advance and
 * save the SyncMaster on success, but only doSync inserts a SyncHistory row. getContentValue and
 * getFromCursor hold the single mapping between model fields and columns.
 */
package com.tormevel.flexlibrary.content.helper.data.subcontractor;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.subcontractor.SubSafetyDetails;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.subcontractor.Provider_SubSafetyDetails;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_SubSafetyDetails implements Helper_Base {

	public static String TAG = Helper_SubSafetyDetails.class.getSimpleName();

	/**
	 * The first request is flagged newSync, and later ones continue from the server's update time.
	 * The history record count is set and its row inserted whether or not the sync succeeds.
	 * lastsync, nextsync and reset change only when the final response was 1 with isMore false.
	 * Any exception propagates before history is written.
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {

		SyncPull sPull = new SyncPull();
		SyncPull.Request sPullreq = sPull.new Request();
		sPullreq.setAction("download");
		sPullreq.setType("subsafety");
		// Milliseconds become seconds: a lastsync of 12,345 sends 12. A value under 1,000 sends 0,
		// which the next check raises to 1, as it does for every clean sync.
		sPullreq.setUpdatedate(sync.getLastsync() / 1000);
		sPullreq.setNewSync(true);

		if (_cleanSync || (sPullreq.getUpdatedate() == 0)) {
			sPullreq.setUpdatedate((long) 1);
		}

		boolean continueSync = true;
		boolean __result = false;
		Long timestamp;
		int reqCount = 0;

		try {

			ArrayList<String> control = new ArrayList<String>();

			do {
				// Read before each request, so after the loop it holds the start of the final
				// request, which is what becomes lastsync.
				timestamp = System.currentTimeMillis();
				// A result of 1 with isMore false ends this loop; null responses and other codes end
				// it without success, while 99053 asks again for every record.
				__result = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(sPullreq), sPullreq.getQueueid());

				if (syncReponse != null) {

					// pass result code
					switch (syncReponse.getResult()) {
					case 1:

						__result = true;
						ArrayList<SubSafetyDetails> dataList = new ArrayList<SubSafetyDetails>();

						if (syncReponse != null && syncReponse.getResult() == 1) {

							// isMore true asks for another page; false lets the loop end after
							// this page.
							continueSync = syncReponse.isMore();

							// scan all files in the response
                            for (SyncPull.Files file : syncReponse.getFiles()) {

								// Each file's data holds one record's JSON, and its subdetailsId
								// is what the clean-sync prune keys on.
								SubSafetyDetails item = new Gson().fromJson(file.getData(), SubSafetyDetails.class);

								// get id recvd for cleaning datastore later based on ids
								control.add(item.getSubdetailsId() + "");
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
							// Continues from the server-supplied time with newSync false, not from
							// the local lastsync.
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
			if (__result && (_cleanSync) && (control.size() > 0)) {
				// Runs only after a successful final page of a clean sync with at least one id,
				// deleting every local row not received in any page.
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
			history.setResult(1);
			// nextsync adds frequency to the last request's start time: 50,000 plus 3,600,000
			// gives 3,650,000.
			sync.setLastsync(timestamp);
			sync.setNextsync(timestamp + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);

			// Once more than 100 successful syncs have been counted, the counter restarts at 0 and
			// this sync name's history rows are cleaned.
			if (sync.getReset() > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}

			Helper_Sync.saveSync(context, sync);

		}

		// check for history data and records
		Helper_SyncHistory.insert(context, history);

	}

	/**
	 * Loads filedata, a JSON array of SyncPull.Files, with no server call and no history row.
	 * Success means only that the array parsed to non-null, so even an empty array advances
	 * lastsync.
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

				__result = true;
				ArrayList<SubSafetyDetails> dataList = new ArrayList<SubSafetyDetails>();
				for (SyncPull.Files file : files) {

					SubSafetyDetails item = new Gson().fromJson(file.getData(), SubSafetyDetails.class);

					// get id recvd for cleaning datastore later based on ids
					control.add(item.getSubdetailsId() + "");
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
			// Both times come from the device clock when this runs.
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
		// Every element must be a SubSafetyDetails, or toArray throws ArrayStoreException. The
		// method returns true on every normal return.
		insertSubSafetyDetailsList(context, (SubSafetyDetails[]) dataList.toArray(new SubSafetyDetails[dataList.size()]));
		return true;

	}


    /**
     * An empty array returns without a provider call; otherwise all items are mapped and sent in
     * one bulkInsert.
     */
    public static void insertSubSafetyDetailsList(Context context, SubSafetyDetails[] SubSafetyDetailsList) {
        if (SubSafetyDetailsList.length == 0)
            return;

        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        for (SubSafetyDetails SubSafetyDetails : SubSafetyDetailsList)
            values.add(getContentValue(SubSafetyDetails));

        context.getContentResolver().bulkInsert(Provider_SubSafetyDetails.CONTENT_URI, values.toArray(new ContentValues[values.size()]));

    }

    /**
     * Issues only an update of the row whose _id matches, and returns the item's id regardless of
     * how many rows changed.
     */
    public static int Save(Context context, SubSafetyDetails project) {
		ContentValues values = getContentValue(project);
		context.getContentResolver().update(Provider_SubSafetyDetails.CONTENT_URI, values,
				"_id=\"" + project.getSubdetailsId() + "\"", null);
		return project.getSubdetailsId();

	}

    public static int totalCount(Context context) {
        int count;
        // The count(*) projection gives one row, with the total in its first column.
        final Cursor countCursor = context.getContentResolver().query(Provider_SubSafetyDetails.CONTENT_URI, new String[] { "count(*) AS count" }, null, null, null);
        countCursor.moveToFirst();
        count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    /**
     * Reads the row the cursor is positioned on, returning null only for a cursor with no rows.
     * The defaultvalue column fills defaultAnswer, so these names must match getContentValue.
     */
    private static SubSafetyDetails getFromCursor(Cursor cursor) {
        SubSafetyDetails SubSafetyDetails = null;
        if (cursor.getCount() == 0) {
            return null;
        }

        SubSafetyDetails = new SubSafetyDetails();
        SubSafetyDetails.setSubdetailsId(cursor.getInt(cursor.getColumnIndex("_id")));
        SubSafetyDetails.setSubid(cursor.getInt(cursor.getColumnIndex("subid")));
        SubSafetyDetails.setValue(cursor.getString(cursor.getColumnIndex("value")));
        SubSafetyDetails.setProcessedby(cursor.getInt(cursor.getColumnIndex("processedby")));
        SubSafetyDetails.setProcessedDate(cursor.getLong(cursor.getColumnIndex("processeddate")));
        SubSafetyDetails.setDefaultAnswer(cursor.getString(cursor.getColumnIndex("defaultvalue")));
        SubSafetyDetails.setType(cursor.getInt(cursor.getColumnIndex("type")));
        SubSafetyDetails.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        SubSafetyDetails.setActive(cursor.getInt(cursor.getColumnIndex("active")));
        SubSafetyDetails.setStatus(cursor.getString(cursor.getColumnIndex("status")));
        return SubSafetyDetails;
    }

    private static ContentValues getContentValue(SubSafetyDetails item) {
        ContentValues values = new ContentValues();
        // subdetailsId is stored as _id, which the lookups, Save and the prune all match on.
        values.put("_id", item.getSubdetailsId());
        values.put("subid", item.getSubid());
        values.put("value", item.getValue());
        values.put("processedby", item.getProcessedby());
        values.put("processeddate", item.getProcessedDate());
        values.put("defaultvalue", item.getDefaultAnswer());
        values.put("type", item.getType());
        values.put("title", item.getTitle());
        values.put("active", item.getActive());
        values.put("status", item.getStatus());
        return values;
    }

    /**
     * A null selection removes every row; returns the provider's deleted count.
     */
    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Provider_SubSafetyDetails.CONTENT_URI, null, null);
    }

    public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
        // The ids go straight into the SQL list, so each must be a plain number.
        String whereClause = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
        return context.getContentResolver().delete(Provider_SubSafetyDetails.CONTENT_URI, whereClause, null);
    }

    /**
     * Matches through the id appended to the content URI, leaving the lookup to the provider; null
     * if the cursor is null or empty.
     */
    public static SubSafetyDetails getSubSafetyDetails(Context context, int id) {
        SubSafetyDetails retval = null;
        Cursor cursor = context.getContentResolver().query(
                ContentUris.withAppendedId(Provider_SubSafetyDetails.CONTENT_URI, id), null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            retval = getFromCursor(cursor);
            cursor.close();
        }
        return retval;
    }

    /**
     * Same result as getSubSafetyDetails, using an _id selection on the base URI instead.
     */
    public static SubSafetyDetails getSubSafetyDetailsForId(Context context, int id) {
        SubSafetyDetails retval = null;
        Cursor cursor = context.getContentResolver().query(
                Provider_SubSafetyDetails.CONTENT_URI,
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
}

/*
 * Queues UP_WO_read records, holding woid, employee and company, in the Push_WO_Read content
 * provider table and uploads or exports them. doSync reads every queued row through getPush and
 * sends their toString text in one SyncPush request of type WO_Read through util_Network.pushSync.
 * It then deletes each row the response accepts and records the run on the SyncMaster and
 * SyncHistory it is given. doExport writes the same rows as lines to a WO_Read file on external
 * storage. The other static methods insert, update, delete and fetch rows by local _id.
 */
package com.tormevel.flexlibrary.content.helper.upload.wo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.wo.UP_WO_read;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.wo.Push_WO_Read;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class Helper_UP_WO_Read implements Helper_Base {
	public static String TAG = Helper_UP_WO_Read.class.getSimpleName();

	/**
	 * getPush here has no filter, so every queued row is sent, and unlike the photo helper a
	 * successful run calls no bulkSetNext. An empty queue skips the request and is logged as a
	 * success with 0 records. A null response or a result other than 1 leaves __result false, so
	 * only the history row is written.
	 */
	public void doSync(Context context, ConnectionState cState,
			SyncMaster sync, SyncHistory history, Boolean _cleanSync)
			throws Exception {

		UP_WO_read[] items = getPush(context);
		boolean _PROCESS = true;

		if (items == null || items.length == 0)
			_PROCESS = false;

		SyncPush.Request reqAction = new SyncPush().new Request();
		reqAction.setAction("upload");
		reqAction.setType("WO_Read");

		boolean __result = true;
		int reqCount = 0;

		if (_PROCESS) {
			__result = false;
			try {

				SyncPush.Files[] requests = new SyncPush.Files[items.length];

				int f = 0;
				for (UP_WO_read item : items) {
					SyncPush.Files temp_File = new SyncPush().new Files();
					temp_File.setData(item.toString());
					requests[f++] = temp_File;
				}

				if (requests.length > 0) {

					reqAction.setItems(requests);

					String jsonRequest = reqAction.toString();

					SyncPush.Response syncReponse = util_Network.pushSync(
							cState, jsonRequest);

					if (syncReponse != null
							&& syncReponse.getResult() == 1) {
						__result = true;

						// reqCount counts every returned result, but only results equal to 1
						// delete their row by _id, so rejected rows are retried on the next run.
						for (SyncPush.PushResult file : syncReponse.getFiles()) {
							if (file.getResult() == 1) {
								deleteID(context, file.getLocalid());
							}
							reqCount++;
						}

					}
				}

			} catch (Exception e) {
				// Exceptions reach the caller before any bookkeeping, so neither the schedule nor
				// the history is updated for that run.
				throw e;
			}
		}

		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context,
				sync.getDisplayname()));

		if (__result) {
			// update the syncHistory
			history.setResult(1);

			// update the syncMaster
			sync.setLastsync(System.currentTimeMillis());
			// The next run is due one frequency after now; for example, a frequency of 300000 ms
			// puts nextsync five minutes ahead.
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);

			// The successful run that raises reset above 100 sets it back to 0 and cleans this
			// sync's history, so cleanup happens once every 101 successes.
			if (sync.getReset() > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}

			Helper_Sync.saveSync(context, sync);

		}

		// Inserted for a success and for a rejected push alike; only the success path set result
		// to 1.
		Helper_SyncHistory.insert(context, history);
	}

	/**
	 * Writes one line per queued row to Flex/Export/WO_Read on external storage, replacing any
	 * older file, and leaves the rows queued. When the queue is empty or getPush returns null,
	 * nothing is written and an old file is kept.
	 */
	public void doExport(Context context, ConnectionState cState,
			SyncMaster sync) throws Exception {

		UP_WO_read[] items = getPush(context);
		boolean _PROCESS = true;
		String fileName = "WO_Read";

		if (items == null || items.length == 0)
			_PROCESS = false;

		try {

			if (_PROCESS) {

				String fullPath = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/"
						+ "/Flex" + "/Export/";

				ArrayList<String> _write = new ArrayList<String>();

				SyncPush.Files[] requests = new SyncPush.Files[items.length];

				int f = 0;
				for (UP_WO_read item : items) {
					SyncPush.Files temp_File = new SyncPush().new Files();
					temp_File.setData(item.toString());
					requests[f++] = temp_File;
					_write.add(item.toString());
				}

				if (_write.size() > 0) {

					File dirr = new File(fullPath);
					if (!dirr.exists())
						dirr.mkdirs();

					File filename = new File(fullPath, fileName);

					if (filename.exists())
						filename.delete();

					FileWriter logWriter = new FileWriter(filename);
					BufferedWriter out = new BufferedWriter(logWriter);

					try {
						for (String line : _write) {
							out.write(line);
							out.newLine();
						}
					} finally {
						// Closing in finally flushes the buffered lines and releases the file even
						// when a write throws.
						out.close();
					}

				}

			}

		} catch (Exception e) {
			throw e;
		}

	}

	// ********************************************************************************//
	// ******* insertList
	// **********************************************************************************//
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		// Returns true without writing; rows are added through Save.
		return true;
	}

	// ********************************************************************************//
	// ******* totalCount
	// **********************************************************************************//
	public static int totalCount(Context context) {

		// Counts every queued row through a count(*) projection and reads the value from column 0
		// of the first row.
		Cursor countCursor = context.getContentResolver().query(
				Push_WO_Read.CONTENT_URI,
				new String[] { "count(*) AS count" }, null, null, null);

		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();

		return count;
	}

	// ********************************************************************************//
	// ******* getPush
	// **********************************************************************************//
	public static UP_WO_read[] getPush(Context context) {

		// Reads every row with no selection. An empty table gives a zero-length array, because
		// moveToFirst leaves the cursor past the end and the loop never runs. A null cursor gives
		// null.
		UP_WO_read[] wo_reads = null;
		UP_WO_read item;
		Cursor cursor = context.getContentResolver().query(
				Push_WO_Read.CONTENT_URI, null, null, null, null);

		if (cursor != null) {
			wo_reads = new UP_WO_read[cursor.getCount()];

			int i = 0;

			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				item = getFromCursor(cursor);
				wo_reads[i] = item;
				i++;
				cursor.moveToNext();

			}

			cursor.close();
		}

		return wo_reads;

	}

	// ********************************************************************************//
	// ******* getFromCursor
	// **********************************************************************************//
	private static UP_WO_read getFromCursor(Cursor cursor) {
		// Maps only _id, woid, employee and company from the current row. It returns null when the
		// cursor has no rows, so the caller must have moved it onto a row first.
		UP_WO_read item = null;

		if (cursor.getCount() == 0) {
			return null;
		} else {
			item = new UP_WO_read();
			item.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
			item.setWoid(cursor.getInt(cursor.getColumnIndex("woid")));
			item.setEmployeeid(cursor.getInt(cursor.getColumnIndex("employee")));
			item.setCompanyid(cursor.getInt(cursor.getColumnIndex("company")));
		}

		return item;
	}

	// ********************************************************************************//
	// ******* getContentValue
	// **********************************************************************************//
	private static ContentValues getContentValue(UP_WO_read item, Boolean FULL) {
		// _id is included only for FULL. Save and Update both pass false, so the local id is never
		// written from the item.
		ContentValues values = new ContentValues();

		if (FULL) {
			values.put("_id", item.getLocalId());
		}

		values.put("woid", item.getWoid());
		values.put("company", item.getCompanyid());
		values.put("employee", item.getEmployeeid());

		return values;
	}

	// ********************************************************************************//
	// ******* deleteAllRows
	// **********************************************************************************//
	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(Push_WO_Read.CONTENT_URI,
				null, null);
	}

	// ********************************************************************************//
	// ******* deleteID
	// **********************************************************************************//
	public static int deleteID(Context context, int ID) {
		int result = 0;

		// The integer id goes into the selection unquoted. doSync calls this with each accepted
		// result's localid.
		String query = "_id=" + ID;
		result = context.getContentResolver()
				.delete(Push_WO_Read.CONTENT_URI, query, null);

		return result;

	}

	// ********************************************************************************//
	// ******* deleteIDs
	// **********************************************************************************//
	public static int deleteIDs(Context context, String ID) {
		int result = 0;

		// the id comes in as text, so it is quoted and escaped
		String query = "_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(ID));
		result = context.getContentResolver()
				.delete(Push_WO_Read.CONTENT_URI, query, null);

		return result;
	}

	// ********************************************************************************//
	// ******* Save
	// **********************************************************************************//
	public static Uri Save(Context context, UP_WO_read item) {
		Uri uri = null;
		uri = context.getContentResolver().insert(Push_WO_Read.CONTENT_URI,
				getContentValue(item, false));
		return uri;
	}

	// ********************************************************************************//
	// ******* Update
	// **********************************************************************************//
	public static int Update(Context context, UP_WO_read item) {
		int result = 0;

		// Matches the row by its local id. The written values carry no _id, so the row keeps its
		// key.
		String query = "_id='" + item.getLocalId() + "'";
		result = context.getContentResolver().update(Push_WO_Read.CONTENT_URI,
				getContentValue(item, false), query, null);
		return result;
	}

	// ********************************************************************************//
	// ******* clearIDS
	// **********************************************************************************//
	public static void clearIDS(Context context, ArrayList<Integer> ids) {
		// iterate the ID's and call delete
		for (int i : ids) {
			// One delete call per id; an id that matches no row deletes nothing.
			deleteID(context, i);
		}
	}

	// ********************************************************************************//
	// ******* getID
	// **********************************************************************************//
	public static UP_WO_read getID(Context context, int ID) {
		UP_WO_read wo_read = null;

		// Gives null when no row matches, through getFromCursor's empty check, or when the query
		// returns a null cursor.
		String query = "_id='" + ID + "'";
		Cursor cursor = context.getContentResolver().query(
				Push_WO_Read.CONTENT_URI, null, query, null, null);

		if (cursor != null) {
			cursor.moveToFirst();
			wo_read = getFromCursor(cursor);
			cursor.close();
		}
		return wo_read;
	}

}

/*
 * Uploads locally stored training records, the Push_TM_Manual rows whose submitted value is above
 * '0', by pushing them to the server or by writing them to an export file. doSync reads the
 * pending rows through getPush and sends each record's string form in one upload request. It then
 * deletes each row the server confirms and records the outcome in the sync master and sync
 * history. doExport reads the same rows and writes them to a file on external storage, one line
 * per row.
 */
package com.tormevel.flexlibrary.content.helper.upload.training;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.training.UP_TM_manual;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.training.Push_TM_Manual;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class Helper_UP_TM_Manual implements Helper_Base {

	public static String TAG = Helper_UP_TM_Manual.class.getSimpleName();

	/**
	 * Success starts as true, so a run with no pending rows still counts as a successful sync with
	 * zero records. When rows are present, success only becomes true when the server answers with
	 * result 1.
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {

		UP_TM_manual[] items = getPush(context);
		boolean _PROCESS = true;
		if (items == null || items.length == 0) {
			_PROCESS = false;
		}

		SyncPush.Request reqAction = (new SyncPush()).new Request();
		reqAction.setAction("upload");
		reqAction.setType("TM_manual");

		SyncPush.Response syncReponse;
		boolean __result = true;
		int reqCount = 0;
		if (_PROCESS) {
			__result = false;

			try {
				SyncPush.Files temp_File;
				String jsonRequest;
				SyncPush.Files[] requests = new SyncPush.Files[items.length];
				int f = 0;
				for (UP_TM_manual item : items) {
					temp_File = (new SyncPush()).new Files();
					temp_File.setData(item.toString());
					requests[f] = temp_File;
					f++;
				}

				if (requests.length > 0) {
					reqAction.setItems(requests);
					jsonRequest = reqAction.toString();
					// All pending records go in a single request. Any exception from the network
					// call propagates out of doSync before the history is written.
					syncReponse = util_Network.pushSync(cState, jsonRequest);

					if (syncReponse != null && syncReponse.getResult() == 1) {

						__result = true;

						// Only entries the server marks with result 1 are removed locally, matched
						// by the local id returned with them. Rejected rows stay pending for the
						// next run, yet every returned entry still adds to reqCount.
						for (SyncPush.PushResult file : syncReponse.getFiles()) {
							if (file.getResult() == 1) {
								deleteID(context,file.getLocalid());
							}
							reqCount++;
						}
					}
				}
			} catch (Exception e) {
				throw e;
			}
		}

		history.setRecords(reqCount);
		String p = util_Customer.replaceVariables(context, sync.getDisplayname());
		sync.setSearchname(p);
		if (__result) {
			history.setResult(1);
			sync.setLastsync(System.currentTimeMillis());
			// The next run is scheduled one frequency after now, with frequency added as
			// milliseconds; a frequency of 900000 puts the next sync fifteen minutes ahead.
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());

			// The counter grows by one per successful run. When it passes 100, going from 100 to
			// 101, it drops back to 0 and this sync's history is purged, so the purge comes once
			// every 101 successful runs.
			int _reset = sync.getReset() + 1;
			sync.setReset(_reset);
			if (_reset > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}

			Helper_Sync.saveSync(context, sync);

			if (reqCount > 0) {
				// schedule the workorder comment sync to run now
				Helper_Sync.bulkSetNext(context, new String[] {"workordercomment"}, System.currentTimeMillis());
			}
		}
		// History is inserted whether or not the run succeeded, carrying the record count set
		// above.
		Helper_SyncHistory.insert(context, history);

	}

	// export data to files for upload
	public void doExport(Context context, ConnectionState cState,
			SyncMaster sync) throws Exception {
		// Nothing is written, not even an empty file, when no rows are pending; otherwise the file
		// is rebuilt from the current pending rows.
		UP_TM_manual[] items = getPush(context);
		boolean _PROCESS = true;
		if (items == null || items.length == 0) {
			_PROCESS = false;
		}

		String fileName = "TM_manual";
		try {
			if (_PROCESS) {

				// generate all files from database
				String extractPath = Environment.getExternalStorageDirectory().getAbsolutePath();
				String fullPath = extractPath + "/" + "/Flex" + "/Export/";

				SyncPush.Files temp_File;

				ArrayList<String> _write = new ArrayList<String>();
				SyncPush.Files[] requests = new SyncPush.Files[items.length];
				int f = 0;
				for (UP_TM_manual item : items) {
					temp_File = (new SyncPush()).new Files();
					temp_File.setData(item.toString());
					requests[f] = temp_File;
					f++;
					_write.add(item.toString());
				}

				if (_write.size() > 0) {

					File dirr = new File(fullPath);
					if (!dirr.exists()) {
						dirr.mkdirs();
					}
					// The old file is deleted first, so each export replaces the previous one
					// instead of appending to it.
					File filename = new File(fullPath, fileName);
					if (filename.exists()) {
						filename.delete();
					}
					FileWriter logWriter = new FileWriter(filename);
					BufferedWriter out = new BufferedWriter(logWriter);
					try {
						for (String line : _write) {
							out.write(line);
							out.newLine();
						}
					} finally {
						out.close();
					}
				}
			}

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Stores nothing from the list and reports true.
	 */
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		return true;
	}

	/**
	 * Counts the same rows that getPush returns, reading the count(*) projection from the first
	 * row.
	 */
	public static int totalCount(Context context) {

		String[] PROJECTION = new String[] { "count(*) AS count" };
		String WHERE = "submitted >'0'";
		Cursor cursor = context.getContentResolver().query(Push_TM_Manual.CONTENT_URI,
				PROJECTION, WHERE, null, null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;

	}

	/**
	 * Returns one model per pending row, in cursor order. An empty result gives a zero-length
	 * array and a null cursor gives null; doSync and doExport treat both as nothing to send.
	 */
	public static UP_TM_manual[] getPush(Context context) {

		String WHERE = "submitted >'0'";
		Cursor cursor = context.getContentResolver().query(Push_TM_Manual.CONTENT_URI,
				null, WHERE, null, null);

		if (cursor != null) {
			int i = 0;
			UP_TM_manual[] tm_manuals = new UP_TM_manual[cursor.getCount()];
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				tm_manuals[i] = getFromCursor(cursor);
				i++;
				cursor.moveToNext();
			}
			cursor.close();
			return tm_manuals;

		} else {
			return null;
		}
	}



	/**
	 * Reads the row the cursor currently points at. An empty cursor yields null, which is how
	 * getID reports an id that does not exist.
	 */
	private static UP_TM_manual getFromCursor(Cursor cursor) {
		UP_TM_manual item;
		if (cursor.getCount() == 0)
			item = null;
		else {
			item = new UP_TM_manual();

			item.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
			item.setCourseid(cursor.getInt(cursor.getColumnIndex("courseid")));
			item.setDate(cursor.getLong(cursor.getColumnIndex("date")));
			item.setEmployeeid(cursor.getInt(cursor.getColumnIndex("employeeid")));
			item.setCert(cursor.getString(cursor.getColumnIndex("cert")));
			item.setSubmitted(cursor.getInt(cursor.getColumnIndex("submitted")));
		}
		return item;
	}

	/**
	 * FULL adds the local _id. Save and Update both pass false, so inserts let the provider assign
	 * the id and updates leave it untouched.
	 */
	private static ContentValues getContentValue(UP_TM_manual item, Boolean FULL) {
		ContentValues values = new ContentValues();
		if (FULL)
			values.put("_id", item.getLocalId());
		values.put("courseid", item.getCourseid());
		values.put("date", item.getDate());
		values.put("employeeid", item.getEmployeeid());
		values.put("cert", item.getCert());
		values.put("submitted", item.getSubmitted());
		return values;
	}

	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(Push_TM_Manual.CONTENT_URI, null, null);
	}

	/**
	 * The filter is built by concatenating the integer, so ID 12 gives _id=12; deleteIDs below
	 * binds the id as a selection argument instead.
	 */
	public static int deleteID(Context context, int ID) {
		String WHERE = "_id=" + ID;
		return context.getContentResolver().delete(Push_TM_Manual.CONTENT_URI, WHERE, null);
	}

	public static int deleteIDs(Context context, String ID) {
		String WHERE = "_id=?";
		return context.getContentResolver().delete(Push_TM_Manual.CONTENT_URI, WHERE, new String[] { ID });
	}

	public static Uri Save(Context context, UP_TM_manual item) {
		return context.getContentResolver().insert(Push_TM_Manual.CONTENT_URI,
				getContentValue(item, false));
	}

	public static int Update(Context context, UP_TM_manual item) {
		String WHERE = "_id='" + item.getLocalId() + "'";
		return context.getContentResolver().update(Push_TM_Manual.CONTENT_URI,
				getContentValue(item, false), WHERE, null);
	}

	public static void clearIDS(Context context, ArrayList<Integer> ids) {
		for (int i : ids) {
			deleteID(context, i);
		}
	}

	/**
	 * Reads only the first matching row, or returns null when no row matches or the query gives no
	 * cursor.
	 */
	public static UP_TM_manual getID(Context context, int ID) {
		String WHERE = "_id='" + ID + "'";
		Cursor cursor = context.getContentResolver().query(Push_TM_Manual.CONTENT_URI,
				null, WHERE, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			UP_TM_manual item = getFromCursor(cursor);
			cursor.close();
			return item;
		} else {
			return null;
		}
	}
}

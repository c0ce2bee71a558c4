/*
 * Queues UP_WO_photo records in the Push_WO_Photo content provider table and sends them to the
 * server or to an export file. doSync reads the queued rows through getPush and wraps each row's
 * toString text in one SyncPush request of type WO_Files. It posts that request with
 * util_Network.pushSync, deletes each row the response accepts, and records the outcome on the
 * SyncMaster and SyncHistory it is given. doExport writes the same rows as text lines to a file on
 * external storage instead. The static methods read, write and delete rows by _id, woid or lwoid,
 * and map cursors to items.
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
import com.tormevel.flexlibrary.content.model.upload.wo.UP_WO_photo;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.wo.Push_WO_Photo;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_Photo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class Helper_UP_WO_Photo implements Helper_Base {
	public static String TAG = Helper_UP_WO_Photo.class.getSimpleName();

	/**
	 * Pushes the queued rows, then updates the sync bookkeeping. With no queued rows, no request
	 * is sent and __result stays true, so the run is logged as a success with 0 records and the
	 * next sync is scheduled as usual. With rows, success needs a response whose result is 1. A
	 * null response or any other result leaves __result false, so only the history row is
	 * inserted, without setResult(1).
	 */
	public void doSync(Context context, ConnectionState cState,
			SyncMaster sync, SyncHistory history, Boolean _cleanSync)
			throws Exception {

		UP_WO_photo[] items = getPush(context);
		boolean _PROCESS = true;

		if (items == null || items.length == 0)
			_PROCESS = false;

		SyncPush.Request reqAction = new SyncPush().new Request();
		reqAction.setAction("upload");
		reqAction.setType("WO_Files");

		boolean __result = true;
		int reqCount = 0;

		if (_PROCESS) {
			__result = false;
			try {

				SyncPush.Files[] requests = new SyncPush.Files[items.length];

				int f = 0;
				for (UP_WO_photo item : items) {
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

						// reqCount counts every returned file result, accepted or not, but only
						// results equal to 1 delete their row. Rejected rows stay queued and are
						// sent again on the next run. The delete matches _id against the result's
						// localid.
						for (SyncPush.PushResult file : syncReponse.getFiles()) {
							if (file.getResult() == 1) {
								deleteID(context, file.getLocalid());
							}
							reqCount++;
						}

					}
				}

			} catch (Exception e) {
				// A failure reaches the caller before any bookkeeping, so such a run writes no
				// SyncHistory row and leaves the schedule unchanged.
				throw e;
			}
		}

		
		history.setRecords(reqCount);
		
		// The search name is set on every run, but it is persisted only by the saveSync call in
		// the success branch.
		sync.setSearchname(util_Customer.replaceVariables(context,
				sync.getDisplayname()));

		if (__result) {
			// update the syncHistory
			history.setResult(1);

			// update the syncMaster
			sync.setLastsync(System.currentTimeMillis());
			// The next run is one frequency after now. For example, a frequency of 900000 ms puts
			// nextsync 15 minutes after lastsync, give or take the gap between the two clock
			// reads.
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);

			// reset counts successful runs. The run that raises it from 100 to 101 sets it back to
			// 0 and cleans this sync's history, so cleanup happens once every 101 successes.
			if (sync.getReset() > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}

			Helper_Sync.saveSync(context, sync);

			// Runs only when the server answered with at least one file result, accepted or not;
			// an empty queue never reaches it.
			if (reqCount > 0) {
				Helper_Sync.bulkSetNext(context,
						new String[] { "wo_files" },
						System.currentTimeMillis());
			}

		}

		// Inserted after a success and after a rejected push alike; only the success path set
		// result to 1.
		Helper_SyncHistory.insert(context, history);
	}

	/**
	 * Writes each queued row's toString text as one line to WO_Files under Flex/Export on external
	 * storage, replacing any older file. Rows are neither deleted nor marked, so an export leaves
	 * the queue as it was. When the queue is empty or getPush returns null, nothing is written and
	 * an older file stays.
	 */
	public void doExport(Context context, ConnectionState cState,
			SyncMaster sync) throws Exception {

		UP_WO_photo[] items = getPush(context);
		boolean _PROCESS = true;
		String fileName = "WO_Files";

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
				for (UP_WO_photo item : items) {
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
		// Reports success without writing anything; rows enter the table one at a time through
		// Save.
		return true;
	}

	// ********************************************************************************//
	// ******* totalCount
	// **********************************************************************************//
	public static int totalCount(Context context) {

		// Counts every queued row, including those that getPush's woid filter leaves out. The
		// value comes from column 0 of the single result row.
		Cursor countCursor = context.getContentResolver().query(
				Push_WO_Photo.CONTENT_URI,
				new String[] { "count(*) AS count" }, null, null, null);

		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();

		return count;
	}

	// ********************************************************************************//
	// ******* getPush
	// **********************************************************************************//
	public static UP_WO_photo[] getPush(Context context) {

		// Returns only rows matching woid>'0', with filedata read and thumbnail unset. An empty
		// result gives a zero-length array, because moveToFirst leaves the cursor after the end
		// and the loop never runs. A null cursor gives null, which doSync and doExport both treat
		// as nothing to send.
		UP_WO_photo[] wo_photos = null;
		UP_WO_photo item;
		Cursor cursor = context.getContentResolver().query(
				Push_WO_Photo.CONTENT_URI, null, "woid>'0'", null, null);

		if (cursor != null) {
			wo_photos = new UP_WO_photo[cursor.getCount()];

			int i = 0;

			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				item = getFromCursor(cursor, true);
				wo_photos[i] = item;
				i++;
				cursor.moveToNext();

			}

			cursor.close();
		}

		return wo_photos;

	}
	
	/**
	 * Like getPush, but selects on lwoid quoted as text and has no woid filter, so it also returns
	 * rows that getPush skips.
	 */
	public static UP_WO_photo[] getLocalPush(Context context, int iid) {
		
		UP_WO_photo[] wo_photos = null;
		UP_WO_photo item;
		Cursor cursor = context.getContentResolver().query(
				Push_WO_Photo.CONTENT_URI, null, "lwoid='" + iid + "'", null, null);
		
		if (cursor != null) {
			wo_photos = new UP_WO_photo[cursor.getCount()];
			
			int i = 0;
			
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				item = getFromCursor(cursor, true);
				wo_photos[i] = item;
				i++;
				cursor.moveToNext();
				
			}
			
			cursor.close();
		}
		
		return wo_photos;
		
	}
	
	
	/**
	 * Reads every row for the lwoid with getFullFromCursor. For rows with mediaType 4, filedata is
	 * replaced by util_Photo.encodeVideo of the same-named file under Flex/PDF on external storage
	 * when that file exists; otherwise the stored filedata is kept. Every other row gets an empty
	 * thumbnail.
	 */
	public static UP_WO_photo[] getLocalPushPDF(Context context, int iid) {
		UP_WO_photo[] wo_photos = null;
		UP_WO_photo item;
		
		Cursor cursor = context.getContentResolver().query(
				Push_WO_Photo.CONTENT_URI, null, "lwoid='" + iid + "'" , null, null);
		
		
		if (cursor != null) {
			L.i("HELPER", "cursor not null");
			wo_photos = new UP_WO_photo[cursor.getCount()];

			int i = 0;

			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				item = getFullFromCursor(cursor);
				L.i("SI_HELPER", "in for loop " + item.getMediaType());
				if (item.getMediaType() == 4) {
					
					String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Flex" + "/PDF/" + item.getFilename();
					
					L.i("HELPER", "fullPath " + fullPath);
					File f = new File(fullPath);
					
					if (f.exists()) {
						
						L.i("ENCODE", "path" + f.getAbsolutePath());
						L.i("ENCODE", "name" + f.getName());
						L.i("ENCODE", "size" + f.length());
						
						String encodedFile = util_Photo.encodeVideo(f);
						L.i("ENCODE", encodedFile);
						item.setFiledata(encodedFile);
					}
					
				}
				else {
					item.setThumbnail("");
				}
				
				
				wo_photos[i] = item;
				i++;
				cursor.moveToNext();

			}

			cursor.close();
		}
		
		return wo_photos;
	}

	// ********************************************************************************//
	// ******* getFromCursor
	// **********************************************************************************//
	private static UP_WO_photo getFullFromCursor(Cursor cursor) {
		// Maps the cursor's current row with filedata and never reads the thumbnail column. It
		// returns null only when the cursor has no rows, so the caller must have moved it onto a
		// row first.
		UP_WO_photo item = null;

		if (cursor.getCount() == 0) {
			return null;
		} else {
			item = new UP_WO_photo();
			item.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
			item.setWoid(cursor.getInt(cursor.getColumnIndex("woid")));
			item.setLwoid(cursor.getInt(cursor.getColumnIndex("lwoid")));
			item.setFileid(cursor.getInt(cursor.getColumnIndex("fileid")));
			item.setFiledata(cursor.getString(cursor.getColumnIndex("filedata")));
			item.setEmployeeid(cursor.getInt(cursor.getColumnIndex("employee")));
			item.setCompanyid(cursor.getInt(cursor.getColumnIndex("company")));
			item.setDate(cursor.getLong(cursor.getColumnIndex("date")));
			item.setMediaType(cursor.getInt(cursor.getColumnIndex("mediaType")));
			item.setFilename(cursor.getString(cursor.getColumnIndex("filename")));
			item.setFiletype(cursor.getString(cursor.getColumnIndex("filetype")));
		}

		return item;
	}

	/**
	 * __FULL picks which large column is read: true reads filedata and false reads thumbnail,
	 * leaving the other field unset. getPush and getID pass true; getWO and getLWO pass false.
	 */
	private static UP_WO_photo getFromCursor(Cursor cursor, Boolean __FULL) {
		UP_WO_photo item = null;

		if (cursor.getCount() == 0) {
			return null;
		} else {
			item = new UP_WO_photo();
			item.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
			item.setWoid(cursor.getInt(cursor.getColumnIndex("woid")));
			item.setLwoid(cursor.getInt(cursor.getColumnIndex("lwoid")));
			item.setFileid(cursor.getInt(cursor.getColumnIndex("fileid")));
			
			if (__FULL) {
				item.setFiledata(cursor.getString(cursor.getColumnIndex("filedata")));
			}
			else {
				item.setThumbnail(cursor.getString(cursor.getColumnIndex("thumbnail")));
			}
			
			item.setEmployeeid(cursor.getInt(cursor.getColumnIndex("employee")));
			item.setCompanyid(cursor.getInt(cursor.getColumnIndex("company")));
			item.setDate(cursor.getLong(cursor.getColumnIndex("date")));
			item.setMediaType(cursor.getInt(cursor.getColumnIndex("mediaType")));
			item.setFilename(cursor.getString(cursor.getColumnIndex("filename")));
			item.setFiletype(cursor.getString(cursor.getColumnIndex("filetype")));
		}

		return item;
	}

	// ********************************************************************************//
	// ******* getContentValue
	// **********************************************************************************//
	private static ContentValues getContentValue(UP_WO_photo item,
			Boolean FULL) {
		// _id is added only for FULL, and Save and Update both pass false. Both filedata and
		// thumbnail are always written, so saving an item read by getFromCursor also writes the
		// field it left unset.
		ContentValues values = new ContentValues();

		if (FULL) {
			values.put("_id", item.getLocalId());
		}

		values.put("woid", item.getWoid());
		values.put("lwoid", item.getLwoid());
		values.put("fileid", item.getFileid());
		values.put("filedata", item.getFiledata());
		values.put("thumbnail", item.getThumbnail());
		values.put("company", item.getCompanyid());
		values.put("employee", item.getEmployeeid());
		values.put("date", item.getDate());
		values.put("filetype", item.getFiletype());
		values.put("mediaType", item.getMediaType());
		values.put("filename", item.getFilename());

		return values;
	}

	// ********************************************************************************//
	// ******* deleteAllRows
	// **********************************************************************************//
	public static int deleteAllRows(Context context) {
		// Empties the whole queue and returns the number of rows the resolver reports deleted.
		return context.getContentResolver().delete(Push_WO_Photo.CONTENT_URI,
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
		result = context.getContentResolver().delete(
				Push_WO_Photo.CONTENT_URI, query, null);

		return result;

	}
	
	public static int deleteLIID(Context context, int ID) {
		int result = 0;
		
		// Removes every row with this lwoid, whether or not it has a woid.
		String query = "lwoid='" + ID + "'";
		result = context.getContentResolver().delete(
				Push_WO_Photo.CONTENT_URI, query, null);
		
		return result;
		
	}

	// ********************************************************************************//
	// ******* deleteIDs
	// **********************************************************************************//
	public static int deleteIDs(Context context, String ID) {
		int result = 0;

		// the id comes in as text, so it is quoted and escaped
		String query = "_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(ID));
		result = context.getContentResolver().delete(
				Push_WO_Photo.CONTENT_URI, query, null);

		return result;
	}

	// ********************************************************************************//
	// ******* Save
	// **********************************************************************************//
	public static Uri Save(Context context, UP_WO_photo item) {
		Uri uri = null;
		// Inserts a new row; the item's local id is not among the values written.
		uri = context.getContentResolver().insert(
				Push_WO_Photo.CONTENT_URI, getContentValue(item, false));
		return uri;
	}

	// ********************************************************************************//
	// ******* Update
	// **********************************************************************************//
	public static int Update(Context context, UP_WO_photo item) {
		int result = 0;

		// Matches the row by its local id. The written values carry no _id, so the row keeps its
		// key.
		String query = "_id='" + item.getLocalId() + "'";
		result = context.getContentResolver().update(
				Push_WO_Photo.CONTENT_URI, getContentValue(item, false),
				query, null);
		return result;
	}

	// ********************************************************************************//
	// ******* clearIDS
	// **********************************************************************************//
	public static void clearIDS(Context context, ArrayList<Integer> ids) {
		// iterate the ID's and call delete
		for (int i : ids) {
			// One delete call per id, with no batching; an id that matches no row deletes nothing.
			deleteID(context, i);
		}
	}

	// ********************************************************************************//
	// ******* getID
	// **********************************************************************************//
	public static UP_WO_photo getID(Context context, int ID) {
		UP_WO_photo wo_photo = null;

		// Gives null both when no row matches, through getFromCursor's empty check, and when the
		// query returns a null cursor.
		String query = "_id='" + ID + "'";
		Cursor cursor = context.getContentResolver().query(
				Push_WO_Photo.CONTENT_URI, null, query, null, null);

		if (cursor != null) {
			cursor.moveToFirst();
			wo_photo = getFromCursor(cursor, true);
			cursor.close();
		}
		return wo_photo;
	}

	/**
	 * Selects on woid and maps rows with thumbnail, so the items carry no filedata read from the
	 * table.
	 */
	public static UP_WO_photo[] getWO(Context context, int id) {

		UP_WO_photo[] wo_photos = null;

		String query = "woid='" + id + "' ";
		Cursor cursor = context.getContentResolver().query(
				Push_WO_Photo.CONTENT_URI, null, query, null, null);

		if (cursor != null) {
			wo_photos = new UP_WO_photo[cursor.getCount()];

			int i = 0;

			cursor.moveToFirst();

			while (cursor.isAfterLast() == false) {
				wo_photos[i] = getFromCursor(cursor, false);
				i++;
				cursor.moveToNext();
			}

			cursor.close();
		}
		return wo_photos;
	}

	/**
	 * Same as getWO, but selects on lwoid.
	 */
	public static UP_WO_photo[] getLWO(Context context, int id) {

		UP_WO_photo[] wo_photos = null;

		String query = "lwoid='" + id + "' ";
		Cursor cursor = context.getContentResolver().query(
				Push_WO_Photo.CONTENT_URI, null, query, null, null);

		if (cursor != null) {
			wo_photos = new UP_WO_photo[cursor.getCount()];

			int i = 0;

			cursor.moveToFirst();

			while (cursor.isAfterLast() == false) {
				wo_photos[i] = getFromCursor(cursor, false);
				i++;
				cursor.moveToNext();
			}

			cursor.close();
		}
		return wo_photos;
	}
}

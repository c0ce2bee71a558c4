/*
 * Queues time-off requests in a local content provider table and uploads them. Rows enter through
 * insertList or insertTransferList and are read back as UP_TOF_Request objects by getPush. doSync
 * sends all of them in one "upload" push of type "TOF_New" and deletes each row the server
 * accepts. doExport writes the same queued rows to a text file instead and leaves the table
 * unchanged. getContentValue and getFromCursor are the two halves of one column mapping, so a
 * column added to one needs adding to the other.
 */
package com.tormevel.flexlibrary.content.helper.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.UP_TOF_Request;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.Push_EmployeeTOF;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class Helper_EmployeeTOF implements Helper_Base {
	public static String TAG = Helper_EmployeeTOF.class.getSimpleName();

	/**
	 * Pushes every queued row in one request, then records the outcome in history and sync. An
	 * empty or unreadable queue counts as success: __result is set true before the _PROCESS check,
	 * so lastsync, nextsync and the reset counter still advance, with zero records.
	 */
	@SuppressWarnings("unused")
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
		Boolean _PROCESS = true;
		UP_TOF_Request[] items = Helper_EmployeeTOF.getPush(context);
		Boolean __result = false;
		int reqCount = 0;
		if (items == null || items.length == 0) {_PROCESS = false;}
		SyncPush syncPush = new SyncPush();
		SyncPush.Request reqAction = syncPush.new Request();
		reqAction.setAction("upload");
		reqAction.setType("TOF_New");
		__result = true;
		if (_PROCESS) {
			__result = false;
			try {
				int f;
				// One Files entry is built per row, in cursor order, and each carries the row's
				// toString form as its data.
				SyncPush.Files[] requests = new SyncPush.Files[items.length];
				f=0;
				for (UP_TOF_Request item : items) {					
					SyncPush.Files temp_File = new SyncPush().new Files();
					temp_File.setData(item.toString()); 
					requests[f] = temp_File;
					f++;
				}
				if (requests.length > 0) {
					reqAction.setItems(requests);
					String jsonRequest = reqAction.toString();
					SyncPush.Response syncReponse;
					syncReponse=util_Network.pushSync(cState, jsonRequest);
					if (syncReponse != null) {
						// Only a top-level result of 1 counts as success. A null response or any
						// other result leaves __result false, so the schedule is not saved, but
						// history is still inserted below with zero records.
						if (syncReponse.getResult() == 1) {
							__result = true;
							// reqCount counts every file the server reports on, accepted or not.
							// Only files with result 1 are deleted locally by their local id; the
							// others stay queued and are sent again on the next sync.
							for (SyncPush.PushResult file : syncReponse.getFiles()) {
								if (file.getResult() == 1) {
									deleteID(context, file.getLocalid());
								}
								reqCount++;
							}
						}
					}
				}
			} 
			catch (Exception e) {
				// Rethrowing skips the history and sync updates below, so a failed push adds no
				// history entry.
				throw e;
			}
		}
		history.setRecords(reqCount);
		// The search name is rebuilt on every run but is stored only when saveSync runs on
		// success.
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		if (__result) {
			history.setResult(1);
			sync.setLastsync(System.currentTimeMillis());
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);
			// The reset counter counts successful syncs. When it passes 100 (for example, 100
			// becomes 101), it returns to 0 and the history for this sync name is cleared.
			if (sync.getReset() > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
		Helper_SyncHistory.insert(context, history);
	}

	/**
	 * Writes each queued row's toString on its own line to Flex/Export/TOF_New under external
	 * storage, replacing any earlier file. With no rows nothing is written, and an older file
	 * stays in place.
	 */
	@SuppressWarnings("unused")
	public void doExport(Context context, ConnectionState cState, SyncMaster sync) throws Exception {
		Boolean _PROCESS = true;
		UP_TOF_Request[] items = Helper_EmployeeTOF.getPush(context);
		if (items == null || items.length == 0) {_PROCESS = false;}
		String fileName = "TOF_New";
		try {
			if (_PROCESS) {
				String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "/Flex" + "/Export/";
				ArrayList<String> _write = new ArrayList<String>();
				int f;
				SyncPush.Files[] requests = new SyncPush.Files[items.length];
				f=0;
				for (UP_TOF_Request item : items) {					
					SyncPush.Files temp_File = new SyncPush().new Files();
					temp_File.setData(item.toString()); 
					requests[f] = temp_File;
					f++;
					_write.add(item.toString());
				}
				if (_write.size() > 0) {
					File dirr = new File(fullPath);
					if (!dirr.exists()) { dirr.mkdirs(); }
					File filename = new File(fullPath, fileName);
					if (filename.exists()) { filename.delete(); }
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
		} 
		catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Copies the untyped list into a UP_TOF_Request array; an element of another type makes
	 * toArray throw. It returns true whenever no exception is thrown.
	 */
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		Helper_EmployeeTOF.insertTransferList(context, (UP_TOF_Request[])dataList.toArray(new UP_TOF_Request[dataList.size()]));
		return true;
	}

	public static void insertTransferList(Context context, UP_TOF_Request[] transferList) {
		if (transferList.length == 0) {
			return;
		}
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for (UP_TOF_Request transfer : transferList) {
			values.add(getContentValue(transfer));
		}
		// The _id column is filled from each item's local id, so stored rows keep the ids that the
		// server reports back and that deleteID later uses.
		context.getContentResolver().bulkInsert(Push_EmployeeTOF.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
	}

	public static int totalCount(Context context){
		// The projection asks the provider for count(*), so the first column of the single result
		// row holds the number of queued rows.
		Cursor countCursor = context.getContentResolver().query(Push_EmployeeTOF.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}
	
	/**
	 * Returns null when the provider returns no cursor and an empty array for an empty table;
	 * otherwise it returns one object per row, with the array sized from getCount.
	 */
	public static UP_TOF_Request[] getPush(Context context) {
		Cursor cursor = context.getContentResolver().query(Push_EmployeeTOF.CONTENT_URI, null, null, null, null);
		if (cursor != null) {
			UP_TOF_Request[] requests = new UP_TOF_Request[cursor.getCount()];
			int i = 0;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				UP_TOF_Request theRow = getFromCursor(cursor);
				requests[i++] = theRow;
				cursor.moveToNext();
			}
			cursor.close();
			return requests;
		}
		return null;
	}

	private static UP_TOF_Request getFromCursor(Cursor cursor) {
		UP_TOF_Request history;
		// getPush never calls this on an empty cursor, so the null branch is not reached from
		// there.
		if (cursor.getCount() == 0) {
			history = null;
		} else {
			history = new UP_TOF_Request();
			history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
			history.setEmployeeid(cursor.getInt(cursor.getColumnIndex("employeeid")));
			// The stored column is named category, while the model field is categoryid.
			history.setCategoryid(cursor.getInt(cursor.getColumnIndex("category")));
			history.setComments(cursor.getString(cursor.getColumnIndex("comments")));
			history.setStartdate(cursor.getInt(cursor.getColumnIndex("startdate")));
			history.setEnddate(cursor.getInt(cursor.getColumnIndex("enddate")));
			history.setStarthalf(cursor.getInt(cursor.getColumnIndex("starthalf")));
			history.setEndhalf(cursor.getInt(cursor.getColumnIndex("endhalf")));
			// The date column is read as a long, whereas startdate and enddate are read as ints.
			history.setDate(cursor.getLong(cursor.getColumnIndex("date")));
		}
		return history;
	}

	private static ContentValues getContentValue(UP_TOF_Request item) {
		ContentValues values = new ContentValues();
		values.put("_id", item.getLocalId());
		values.put("employeeid", item.getEmployeeid());
		values.put("category", item.getCategoryid());
		values.put("startdate", item.getStartdate());
		values.put("enddate", item.getEnddate());
		values.put("starthalf", item.getStarthalf());
		values.put("endhalf", item.getEndhalf());
		values.put("comments", item.getComments());
		values.put("date", item.getDate());
		return values;
	}

	public static int deleteAllRows(Context context) {
		int count;
		// A null selection deletes every queued row; the return value is the number removed.
		count = context.getContentResolver().delete(Push_EmployeeTOF.CONTENT_URI, null, null);
		return count;
	}

	public static int deleteID(Context context, int ID) {
		int count;
		// ID is an int, so the concatenated selection is a plain numeric match. It returns the
		// number of rows deleted, which is 0 if that id is already gone.
		count = context.getContentResolver().delete(Push_EmployeeTOF.CONTENT_URI, "_id=" + ID, null);
		return count;
	}
}

/*
 * Queues employee termination records in a local content provider table and uploads them.
 * insertList and insertTransferList store UP_EP_EmployeeTermination objects, and getPush reads
 * them all back. doSync sends every row in one "upload" push of type "EmployeeTermination" and
 * removes each row the server accepts. doExport writes the rows to an export file without deleting
 * them. The columns written by getContentValue must match those read by getFromCursor: _id,
 * employeeid, reason, date and by.
 */
package com.tormevel.flexlibrary.content.helper.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.equipment.UP_EP_EmployeeTermination;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.Push_EmployeeTermination;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class Helper_EmployeeTermination implements Helper_Base {
	public static String TAG = Helper_EmployeeTermination.class.getSimpleName();

	/**
	 * Sends all queued terminations and updates the sync schedule and history. When getPush
	 * returns null or an empty array, nothing is sent, but __result stays true, so the run is
	 * saved as a success with zero records.
	 */
	@SuppressWarnings("unused")
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
		Boolean _PROCESS = true;
		UP_EP_EmployeeTermination[] items = Helper_EmployeeTermination.getPush(context);
		Boolean __result = false;
		int reqCount = 0;
		if (items == null || items.length == 0) {_PROCESS = false;}
		SyncPush syncPush = new SyncPush();
		SyncPush.Request reqAction = syncPush.new Request();
		reqAction.setAction("upload");
		reqAction.setType("EmployeeTermination");
		__result = true;
		if (_PROCESS) {
			__result = false;
			try {
				int f;
				// One Files entry per row; its data is the row's toString text, and the order
				// follows the cursor.
				SyncPush.Files[] requests = new SyncPush.Files[items.length];
				f=0;
				for (UP_EP_EmployeeTermination item : items) {					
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
						// A response whose result is not 1, or a null response, keeps __result
						// false. In that case lastsync and nextsync are not saved, while history
						// is still inserted with zero records.
						if (syncReponse.getResult() == 1) {
							__result = true;
							// Each per-file result adds to reqCount. Only files with result 1 have
							// their local row deleted by id, so rejected rows remain queued for
							// the next run.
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
				// The rethrown exception bypasses the code below, so neither history nor sync is
				// written for that run.
				throw e;
			}
		}
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		if (__result) {
			history.setResult(1);
			sync.setLastsync(System.currentTimeMillis());
			// The next sync is scheduled frequency milliseconds after now. For example, a
			// frequency of 60000 puts it one minute ahead.
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);
			// After 101 consecutive increments the counter wraps to 0 and this sync's stored
			// history is cleaned.
			if (sync.getReset() > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
		Helper_SyncHistory.insert(context, history);
	}

	/**
	 * Writes one line per queued row to Flex/Export/EmployeeTermination on external storage,
	 * deleting any older file first. If the queue is empty, no file is touched. The table is left
	 * unchanged.
	 */
	@SuppressWarnings("unused")
	public void doExport(Context context, ConnectionState cState, SyncMaster sync) throws Exception {
		Boolean _PROCESS = true;
		UP_EP_EmployeeTermination[] items = Helper_EmployeeTermination.getPush(context);
		if (items == null || items.length == 0) {_PROCESS = false;}
		String fileName = "EmployeeTermination";
		try {
			if (_PROCESS) {
				String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "/Flex" + "/Export/";
				ArrayList<String> _write = new ArrayList<String>();
				int f;
				SyncPush.Files[] requests = new SyncPush.Files[items.length];
				f=0;
				for (UP_EP_EmployeeTermination item : items) {					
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
						// The finally block closes the writer, which also flushes buffered lines,
						// whether or not writing succeeded.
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
	 * Converts the raw list to a typed array before bulk insert. Elements of another type cause
	 * toArray to throw, and otherwise the method reports true.
	 */
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		Helper_EmployeeTermination.insertTransferList(context, (UP_EP_EmployeeTermination[])dataList.toArray(new UP_EP_EmployeeTermination[dataList.size()]));
		return true;
	}

	public static void insertTransferList(Context context, UP_EP_EmployeeTermination[] transferList) {
		if (transferList.length == 0) {
			return;
		}
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for (UP_EP_EmployeeTermination transfer : transferList) {
			values.add(getContentValue(transfer));
		}
		// Each item's local id is stored as _id, which is the id later matched by deleteID when
		// the server accepts it.
		context.getContentResolver().bulkInsert(Push_EmployeeTermination.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
	}

	public static int totalCount(Context context){
		// Only count(*) is projected, so reading column 0 of the first row gives the row total.
		Cursor countCursor = context.getContentResolver().query(Push_EmployeeTermination.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}
	
	/**
	 * The array length comes from getCount, so each row fills one slot. A null cursor yields null,
	 * and an empty table yields a zero-length array.
	 */
	public static UP_EP_EmployeeTermination[] getPush(Context context) {
		Cursor cursor = context.getContentResolver().query(Push_EmployeeTermination.CONTENT_URI, null, null, null, null);
		if (cursor != null) {
			UP_EP_EmployeeTermination[] requests = new UP_EP_EmployeeTermination[cursor.getCount()];
			int i = 0;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				UP_EP_EmployeeTermination theRow = getFromCursor(cursor);
				requests[i++] = theRow;
				cursor.moveToNext();
			}
			cursor.close();
			return requests;
		}
		return null;
	}

	private static UP_EP_EmployeeTermination getFromCursor(Cursor cursor) {
		UP_EP_EmployeeTermination history;
		if (cursor.getCount() == 0) {
			history = null;
		} else {
			history = new UP_EP_EmployeeTermination();
			history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
			history.setEmployeeid(cursor.getInt(cursor.getColumnIndex("employeeid")));
			history.setReason(cursor.getString(cursor.getColumnIndex("reason")));
			history.setDate(cursor.getLong(cursor.getColumnIndex("date")));
			// The column named by holds an int and is read with getInt, matching getBy on the
			// model.
			history.setBy(cursor.getInt(cursor.getColumnIndex("by")));
		}
		return history;
	}

	private static ContentValues getContentValue(UP_EP_EmployeeTermination item) {
		ContentValues values = new ContentValues();
		values.put("_id", item.getLocalId());
		values.put("employeeid", item.getEmployeeid());
		values.put("reason", item.getReason());
		values.put("date", item.getDate());
		values.put("by", item.getBy());
		return values;
	}

	public static int deleteAllRows(Context context) {
		int count;
		// Passing no selection removes all queued terminations and returns how many were deleted.
		count = context.getContentResolver().delete(Push_EmployeeTermination.CONTENT_URI, null, null);
		return count;
	}

	public static int deleteID(Context context, int ID) {
		int count;
		// The selection is built from an int id, so only that one row can match; 0 is returned
		// when it no longer exists.
		count = context.getContentResolver().delete(Push_EmployeeTermination.CONTENT_URI, "_id=" + ID, null);
		return count;
	}
}

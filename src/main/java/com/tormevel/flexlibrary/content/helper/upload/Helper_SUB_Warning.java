/*
 * Keeps pending supplier warnings in the Push_SUB_Warning content provider and either pushes them
 * to the server or dumps them to an export file. In doSync, all queued rows from getPush become
 * one "upload" request of type "SupplierWarning". The request is posted through
 * util_Network.pushSync, and each row the reply reports with result 1 is removed by its local id.
 * The run is then written to the SyncHistory, and only a successful run advances and saves the
 * SyncMaster. Rows enter the table through insertTransferList and getContentValue and leave it
 * through getFromCursor; both use the columns _id, subid, details, date and by.
 */
package com.tormevel.flexlibrary.content.helper.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.UP_SUB_warning;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush.Files;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush.PushResult;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush.Request;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush.Response;
import com.tormevel.flexlibrary.content.provider.upload.Push_SUB_Warning;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class Helper_SUB_Warning implements Helper_Base {
	public static String TAG = Helper_SUB_Warning.class.getSimpleName();

	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
		// An empty or null queue keeps this true, so the run counts as a success with zero records
		// and no network call.
		boolean __result = true;
		UP_SUB_warning[] items = Helper_SUB_Warning.getPush(context);
		boolean _PROCESS = true;
		if (items == null || items.length == 0)
			_PROCESS = false;
		SyncPush syncPush = new SyncPush();
		Request reqAction = syncPush.new Request();
		Response syncReponse;
		reqAction.setAction("upload");
		reqAction.setType("SupplierWarning");
		int reqCount = 0;
		if (_PROCESS) {
			// Once rows exist, only a reply whose result is 1 makes the run succeed. Any other
			// outcome skips the SyncMaster update, but the history is still inserted below.
			__result = false;
			try {
				Files[] requests = new Files[items.length];
				int f = 0;
				for (UP_SUB_warning item : items) {
					Files temp_File = new SyncPush().new Files();
					temp_File.setData(item.toString());
					requests[f] = temp_File;
					f++;
				}
				if (requests.length > 0) {
					reqAction.setItems(requests);
					String jsonRequest = reqAction.toString();
					syncReponse = util_Network.pushSync(cState, jsonRequest);
					if (syncReponse != null) {
						if (syncReponse.getResult() == 1) {
							__result = true;
							// Each reply entry raises reqCount, whatever its result; only accepted
							// entries are deleted. For example, a reply listing four entries with
							// one rejected records 4, deletes 3, and keeps the rejected row for a
							// later sync.
							for (PushResult file : syncReponse.getFiles()) {
								if (file.getResult() == 1)
									Helper_SUB_Warning.deleteID(context, file.getLocalid());
								reqCount++;
							}
						}
					}
				}
			} catch (Exception e) {
				// An exception from the push or from deleteID ends the call here, so no history
				// row is inserted for that run.
				throw e;
			}
		}
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		if (__result) {
            history.setResult(1);
			sync.setLastsync(System.currentTimeMillis());
			// The next sync time is now plus frequency, read as milliseconds; a frequency of
			// 3600000 schedules it one hour later.
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			// Each success increments reset. When it passes 100, which from 0 takes 101 successes,
			// it is zeroed and the history for this sync name is cleaned.
			sync.setReset(sync.getReset() + 1);
				if (sync.getReset() > 100) {
					sync.setReset(0);
					Helper_SyncHistory.cleanHistory(context, sync.getName());
				}
				Helper_Sync.saveSync(context, sync);
		}
		Helper_SyncHistory.insert(context, history);
	}

    /**
     * Produces the file SupplierWarning in Flex/Export under external storage, one line per
     * pending row's toString, after deleting any earlier copy. The queue is left unchanged, so
     * doSync can still upload the same rows. Nothing is written when no rows are pending.
     */
    public void doExport(Context context, ConnectionState cState, SyncMaster sync) throws Exception {
        UP_SUB_warning[] items = Helper_SUB_Warning.getPush(context);
        boolean _PROCESS = true;
        if (items == null || items.length == 0)
            _PROCESS = false;
        String fullPath;
        String fileName = "SupplierWarning";
        try {
            if (_PROCESS) {
                fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "/Flex" + "/Export/";
                ArrayList<String> _write = new ArrayList<String>();
                Files[] requests = new Files[items.length];
                int f = 0;
                for (UP_SUB_warning item : items) {
                    Files temp_File = new SyncPush().new Files();
                    temp_File.setData(item.toString());
                    requests[f] = temp_File;
                    f++;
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
                    // Closing in finally runs even when a write fails; it flushes the buffer and
                    // closes the FileWriter.
                    try {
                    for(String line : _write){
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
	 * dataList is a raw list, so an element that is not a UP_SUB_warning makes toArray throw
	 * ArrayStoreException. The method returns true whatever bulkInsert does.
	 */
	public boolean insertList(Context context, ArrayList dataList) {
		Helper_SUB_Warning.insertTransferList(context, (UP_SUB_warning[]) dataList.toArray(new UP_SUB_warning[dataList.size()]));
		return true;
	}

	/**
	 * A zero-length array skips the provider. Otherwise every item becomes one ContentValues, and
	 * all are inserted in one bulkInsert call.
	 */
	public static void insertTransferList(Context context, UP_SUB_warning[] transferList) {
		if (transferList.length != 0) {
			ArrayList<ContentValues> values = new ArrayList<>();
			for (UP_SUB_warning transfer : transferList) {
				values.add(getContentValue(transfer));
			}
			context.getContentResolver().bulkInsert(Push_SUB_Warning.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
		}
	}

	/**
	 * Queries a single count(*) column and reads it from the first row of the result.
	 */
	public static int totalCount(Context context) {
		Cursor countCursor = context.getContentResolver().query(Push_SUB_Warning.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}

    // ****************************** //
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ //
    // ******* Database Core ******** //
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ //
    // ****************************** //

	/**
	 *
	 * @param context Application Context
	 * @return array of pending warning items, null if the query returned no cursor
	 */
	public static UP_SUB_warning[] getPush(Context context) {
		// The array length comes from getCount, and the loop fills one slot per row. No rows
		// yields an empty array, which doSync and doExport handle like null.
		Cursor cursor = context.getContentResolver().query(Push_SUB_Warning.CONTENT_URI, null, null, null, null);
		if (cursor != null) {
			UP_SUB_warning[] sub_warnings = new UP_SUB_warning[cursor.getCount()];
			int i = 0;
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				sub_warnings[i] = getFromCursor(cursor);
				i++;
				cursor.moveToNext();
			}
			cursor.close();
			return sub_warnings;
		}
		return null;
	}
    ///
    /// Create Data from Cursor
    ///
    private static UP_SUB_warning getFromCursor(Cursor cursor) {
        UP_SUB_warning history = null;
        // This null branch is not reached from getPush, whose loop does not run on an empty
        // cursor.
        if (cursor.getCount() == 0) {
            history = null;
        } else {
            history = new UP_SUB_warning();
			history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
			history.setSubid(cursor.getInt(cursor.getColumnIndex("subid")));
			history.setDetails(cursor.getString(cursor.getColumnIndex("details")));
            history.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            history.setBy(cursor.getInt(cursor.getColumnIndex("by")));
        }
        return history;
    }
    ///
    /// Build ContentValue for Inserting in Database
    ///
    private static ContentValues getContentValue(UP_SUB_warning item) {
        ContentValues values = new ContentValues();
		// The _id column holds the item's local id, which becomes the key that getFromCursor
		// restores and deleteID matches.
		values.put("_id", item.getLocalId());
		values.put("subid", item.getSubid());
		values.put("details", item.getDetails());
        values.put("date", item.getDate());
        values.put("by", item.getBy());
        return values;
    }

    // ***************************** //
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ //
    // ****** Database Update ****** //
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ //
    // ***************************** //

    public static int deleteAllRows(Context context) {
        // Passing no selection clears the whole queue; the count of removed rows is returned.
        return context.getContentResolver().delete(Push_SUB_Warning.CONTENT_URI, null, null);
    }

	public static int deleteID(Context context, int ID) {
		// Removes the row whose _id matches and returns how many rows were deleted, 0 when the id
		// is absent.
		return context.getContentResolver().delete(Push_SUB_Warning.CONTENT_URI, "_id=" + ID, null);
	}
}

/*
 * Queues supplier diary entries in the Push_SUB_Diary content provider and either uploads them or
 * exports them to a text file. doSync reads every pending row through getPush, packs each row's
 * toString into one "upload" request of type "SupplierDiary", sends it with util_Network.pushSync,
 * and deletes each row the reply marks as accepted. It then records the count in the SyncHistory
 * and, only on success, advances and saves the SyncMaster schedule. insertList and
 * insertTransferList fill the same table through getContentValue, and getFromCursor reads rows
 * back using the same column names.
 */
package com.tormevel.flexlibrary.content.helper.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.UP_SUB_diary;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush.Files;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush.PushResult;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush.Request;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush.Response;
import com.tormevel.flexlibrary.content.provider.upload.Push_SUB_Diary;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class Helper_SUB_Diary implements Helper_Base {
	public static String TAG = Helper_SUB_Diary.class.getSimpleName();

	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
		// Starts true, so an empty queue counts as a successful sync: no request is sent, reqCount
		// stays 0, and the schedule still moves forward.
		boolean __result = true;
		UP_SUB_diary[] items = Helper_SUB_Diary.getPush(context);
		boolean _PROCESS = true;
		if (items == null || items.length == 0)
			_PROCESS = false;
		SyncPush syncPush = new SyncPush();
		Request reqAction = syncPush.new Request();
		Response syncReponse;
		reqAction.setAction("upload");
		reqAction.setType("SupplierDiary");
		int reqCount = 0;
		if (_PROCESS) {
			// With rows pending, success now depends on the reply. A null reply or a result other
			// than 1 leaves this false, so the SyncMaster is not saved, but the history is still
			// inserted.
			__result = false;
			try {
				Files[] requests = new Files[items.length];
				int f = 0;
				for (UP_SUB_diary item : items) {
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
							// reqCount counts every entry in the reply, while only entries with
							// result 1 are deleted. For example, three entries of which two are 1
							// record 3 and remove 2 rows, and the third row stays queued for the
							// next sync.
							for (PushResult file : syncReponse.getFiles()) {
								if (file.getResult() == 1)
									Helper_SUB_Diary.deleteID(context, file.getLocalid());
								reqCount++;
							}
						}
					}
				}
			} catch (Exception e) {
				// A failure in the push or in a delete leaves the method here, before the history
				// record is inserted.
				throw e;
			}
		}
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		if (__result) {
            history.setResult(1);
			sync.setLastsync(System.currentTimeMillis());
			// Because frequency is added to currentTimeMillis, it is taken as milliseconds; a
			// frequency of 900000 puts the next sync 15 minutes ahead.
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			// reset counts successful syncs. Starting from 0, the 101st success pushes it past
			// 100, so it returns to 0 and the history for this sync name is cleaned.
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
     * Writes each pending row's toString as one line of the file SupplierDiary under Flex/Export
     * on external storage, replacing any earlier file. Rows are not deleted, so they stay queued
     * for doSync. An empty queue writes nothing and leaves an older export in place.
     */
    public void doExport(Context context, ConnectionState cState, SyncMaster sync) throws Exception {
        UP_SUB_diary[] items = Helper_SUB_Diary.getPush(context);
        boolean _PROCESS = true;
        if (items == null || items.length == 0)
            _PROCESS = false;
        String fullPath;
        String fileName = "SupplierDiary";
        try {
            if (_PROCESS) {
                fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "/Flex" + "/Export/";
                ArrayList<String> _write = new ArrayList<String>();
                Files[] requests = new Files[items.length];
                int f = 0;
                for (UP_SUB_diary item : items) {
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
                    // The finally block closes the BufferedWriter even if a write throws; closing
                    // flushes the buffered lines and closes the FileWriter.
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
	 * The raw list must hold only UP_SUB_diary objects, since toArray into a typed array throws
	 * ArrayStoreException for any other element.
	 */
	public boolean insertList(Context context, ArrayList dataList) {
		Helper_SUB_Diary.insertTransferList(context, (UP_SUB_diary[]) dataList.toArray(new UP_SUB_diary[dataList.size()]));
		return true;
	}

	/**
	 * An empty array makes no provider call. Otherwise all rows go to the provider in a single
	 * bulkInsert.
	 */
	public static void insertTransferList(Context context, UP_SUB_diary[] transferList) {
		if (transferList.length != 0) {
			ArrayList<ContentValues> values = new ArrayList<>();
			for (UP_SUB_diary transfer : transferList) {
				values.add(getContentValue(transfer));
			}
			context.getContentResolver().bulkInsert(Push_SUB_Diary.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
		}
	}

	public static int totalCount(Context context) {
		Cursor countCursor = context.getContentResolver().query(Push_SUB_Diary.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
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
	 * @return array of pending diary items, null if the query returned no cursor
	 */
	public static UP_SUB_diary[] getPush(Context context) {
		// The array is sized from getCount before the walk, so each row fills one slot. An empty
		// cursor gives a zero-length array, which callers treat the same as null.
		Cursor cursor = context.getContentResolver().query(Push_SUB_Diary.CONTENT_URI, null, null, null, null);
		if (cursor != null) {
			UP_SUB_diary[] sub_diarys = new UP_SUB_diary[cursor.getCount()];
			int i = 0;
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				sub_diarys[i] = getFromCursor(cursor);
				i++;
				cursor.moveToNext();
			}
			cursor.close();
			return sub_diarys;
		}
		return null;
	}
	///
	/// Get the details from the cursor.
	///
	private static UP_SUB_diary getFromCursor(Cursor cursor) {
		UP_SUB_diary history = null;
		// getPush never reaches the empty case, because isAfterLast is already true on an empty
		// cursor.
		if (cursor.getCount() == 0) {
			history = null;
		} else {
			history = new UP_SUB_diary();
			history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
			history.setSubid(cursor.getInt(cursor.getColumnIndex("subid")));
			history.setProjectid(cursor.getInt(cursor.getColumnIndex("pid")));
			history.setDetails(cursor.getString(cursor.getColumnIndex("details")));
			history.setDate(cursor.getLong(cursor.getColumnIndex("date")));
			history.setBy(cursor.getInt(cursor.getColumnIndex("by")));
		}
		return history;
	}
    ///
    /// Prepare the ContentValues for Inserting to Database
    ///
    private static ContentValues getContentValue(UP_SUB_diary item) {
        ContentValues values = new ContentValues();
        // Storing _id keeps the local id that getFromCursor reads back and deleteID later matches.
        values.put("_id", item.getLocalId());
        values.put("subid", item.getSubid());
        values.put("pid", item.getProjectid());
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
        // A null selection removes every queued row; the return value is the number of rows
        // deleted.
        return context.getContentResolver().delete(Push_SUB_Diary.CONTENT_URI, null, null);
    }

	public static int deleteID(Context context, int ID) {
		// Deletes the single row whose _id equals ID and returns 0 if no row has that id.
		return context.getContentResolver().delete(Push_SUB_Diary.CONTENT_URI, "_id=" + ID, null);
	}
}

/*
 * Keeps a local queue of equipment recommission rows behind the Push_EQ_Recommission content URI
 * and either uploads it or exports it to a text file. doSync loads every queued row with getPush
 * and sends one "upload" request of type "EQ_Recommission" through util_Network.pushSync, with one
 * entry per row holding its toString. Rows the server returns with result 1 are deleted by local
 * id. The SyncMaster schedule is then saved on success, and a SyncHistory row is inserted unless
 * an exception escapes. doExport writes the same rows, one per line, to a file named
 * "EQ_Recommission" without removing them. The columns are "_id", "eqid", "date" and "by".
 */
package com.tormevel.flexlibrary.content.helper.upload.equipment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.equipment.UP_EQ_Recommission;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.equipment.Push_EQ_Recommission;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class Helper_EQ_Recommission implements Helper_Base {

	public static String TAG = Helper_EQ_Recommission.class.getSimpleName();
	
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {

		// A null result (no cursor) and an empty array both skip the upload but still reach the
		// history and schedule updates.
		UP_EQ_Recommission[] items = getPush(context);
		boolean _PROCESS = true;
		if(items == null || items.length == 0){
			_PROCESS = false;
		}

		SyncPush temp = new SyncPush();
		SyncPush.Request reqAction = temp.new Request();
		reqAction.setAction("upload");
		reqAction.setType("EQ_Recommission");
		// True by default, so a sync with nothing queued is recorded as a success with zero
		// records.
		boolean __result = true;
		int reqCount = 0;
		
		if(_PROCESS){
			// Only a non-null response with result 1 sets this back to true; any other outcome
			// keeps all rows for the next attempt.
			__result = false;
			try{
				
				SyncPush.Files[] requests = new SyncPush.Files[items.length];
				int f = 0;
				for(UP_EQ_Recommission item : items){
					SyncPush.Files temp_File = new SyncPush().new Files();
					temp_File.setData(item.toString());
					requests[f] = temp_File;
					f++;
				}
				
				if(requests.length > 0){
					reqAction.setItems(requests);
					String jsonRequest = reqAction.toString();
					SyncPush.Response syncReponse = util_Network.pushSync(cState, jsonRequest);
					if(syncReponse != null ){
						if(syncReponse.getResult() == 1 ){
							__result = true;
							// remove every row the server accepted
							for(SyncPush.PushResult file : syncReponse.getFiles()){
								// The server's local id picks the row to delete; rows whose file
								// result is not 1 remain queued.
								if(file.getResult() == 1 ){
									deleteID(context, file.getLocalid());	
								}
								// Counts every returned file, whether its row was deleted or not.
								reqCount++;
							}
						}
					}
				}
				
				
			} catch (Exception e){
				// An upload failure propagates out of doSync before the history insert and
				// saveSync.
				throw e;
			}
		}
		// Records how many files the server answered for; 0 when the queue was empty or the push
		// failed.
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		if(__result){
			history.setResult(1);
			sync.setLastsync(System.currentTimeMillis());
			// Next sync time is now plus the frequency in milliseconds, so a frequency of 3600000
			// gives one hour from now.
			long next = System.currentTimeMillis() + sync.getFrequency();
			sync.setNextsync(next);
			int c = sync.getReset();
			c++;
			sync.setReset(c);
			// After the counter goes from 100 to 101 it resets to 0, and this sync's history is
			// cleaned before the new row below is added.
			if(sync.getReset() > 100){
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
		// Inserted whether the push succeeded or not.
		Helper_SyncHistory.insert(context, history);
	}
	
	
	public void doExport(Context context, ConnectionState cState, SyncMaster sync) throws Exception {
		UP_EQ_Recommission[] items = getPush(context);
		boolean _PROCESS = true;
		if(items == null || items.length == 0){
			_PROCESS = false;
		}
		String fileName = "EQ_Recommission";
		try{
			if(_PROCESS){
				File sdpath = Environment.getExternalStorageDirectory();
	            String sdpathS = sdpath.getAbsolutePath();
	            String fullPath = sdpathS + "/" + "/Flex" + "/Export/";

				ArrayList<String> _write = new ArrayList<String>();
				SyncPush.Files[] requests = new SyncPush.Files[items.length];
				int f = 0;
				for(UP_EQ_Recommission item : items){
					SyncPush.Files temp_File = new SyncPush().new Files();
					temp_File.setData(item.toString());
					requests[f] = temp_File;
					f++;
					// One line per row in cursor order, holding the item's toString.
					_write.add(item.toString());
				}
				if(_write.size() > 0){
					File dirr = new File(fullPath);
				    if (!dirr.exists()) {
				    	dirr.mkdirs();
				    }
					File filename = new File(fullPath, fileName);
					// The old file is removed first so the export replaces it rather than adding
					// to it.
					if(filename.exists()){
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
						// Closing in finally flushes the buffer and frees the file even if a write
						// fails.
						out.close();
					}
				}
			}
		} catch (Exception e){
			throw e;
		}
	}

	
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		// Every element of the raw list must be a UP_EQ_Recommission, or toArray throws
		// ArrayStoreException.
		insertTransferList(context, (UP_EQ_Recommission[]) dataList.toArray(new UP_EQ_Recommission[dataList.size()]));
		return true;
	}
	// end of base

	public static void insertTransferList(Context context, UP_EQ_Recommission[] transferList){
		// An empty array returns at once; otherwise every row is bulk-inserted with its own "_id",
		// since getContentValue is given true.
		if(transferList.length == 0) return;
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for(UP_EQ_Recommission transfer: transferList){
			values.add(getContentValue(transfer, true));
		}
		context.getContentResolver().bulkInsert(Push_EQ_Recommission.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
		return;
	}
	
	public static int totalCount(Context context){
        // One row with the count in column 0.
        Cursor countCursor = context.getContentResolver().query(Push_EQ_Recommission.CONTENT_URI, new String[] { "count(*) AS count" }, null, null, null);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
	}

	public static UP_EQ_Recommission[] getPush(Context context){
		Cursor cursor = context.getContentResolver().query(Push_EQ_Recommission.CONTENT_URI, null, null, null, null);
		if (cursor != null) {
			// One slot per cursor row; with no rows the loop never runs and an empty array is
			// returned.
			UP_EQ_Recommission[] itemList = new UP_EQ_Recommission[cursor.getCount()];
			int x = 0;
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				itemList[x] = getFromCursor(cursor);
				x++;
				cursor.moveToNext();
			}
			cursor.close();
			return itemList;
		} else {
			return null;
		}
	}
	
    /**
     * Maps the current cursor row by column name; its null branch is not hit from getPush, which
     * calls it only while rows remain.
     */
    private static UP_EQ_Recommission getFromCursor(Cursor cursor){
        UP_EQ_Recommission history = null;
        if(cursor.getCount() == 0){
            history = null;
        } else {
        	history = new UP_EQ_Recommission();
            history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
            history.setEqid(cursor.getInt(cursor.getColumnIndex("eqid")));
            history.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            history.setBy(cursor.getInt(cursor.getColumnIndex("by")));
        }
        return history;
    }

	/**
	 * With _FULL false, as Save and Update pass, "_id" is left out, so inserts get a
	 * provider-assigned id and updates leave the id as it is.
	 */
	private static ContentValues getContentValue(UP_EQ_Recommission item, Boolean _FULL) {
		ContentValues values = new ContentValues();
		if(_FULL){
			values.put("_id", item.getLocalId());
		}
		values.put("eqid", item.getEqid());
		values.put("date", item.getDate());
		values.put("by", item.getBy());
		return values;
	}
	
	public static int deleteAllRows(Context context){
		// Deletes every queued row and returns the count removed.
		return context.getContentResolver().delete(Push_EQ_Recommission.CONTENT_URI, null, null);
	}

	public static int deleteID(Context context, int ID) {
		// The id is concatenated unquoted, so 7 gives "_id=7".
		return context.getContentResolver().delete(Push_EQ_Recommission.CONTENT_URI, "_id" + "=" + ID, null);
	}
	
	public static Uri Save(Context context, UP_EQ_Recommission item){
		Uri entryURI = null;
		ContentValues values = getContentValue(item, false);
		entryURI = context.getContentResolver().insert(Push_EQ_Recommission.CONTENT_URI, values);
		return entryURI;
	}

	public static int Update(Context context, UP_EQ_Recommission item){
		ContentValues values = getContentValue(item, false);
		// The selection quotes the id, so 7 gives "_id='7'"; the result is the number of rows
		// updated.
		return context.getContentResolver().update(Push_EQ_Recommission.CONTENT_URI, values, "_id" + "='" + item.getLocalId() + "'", null);
	}

}

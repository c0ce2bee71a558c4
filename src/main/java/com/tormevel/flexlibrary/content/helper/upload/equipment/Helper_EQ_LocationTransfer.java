/*
 * Keeps a local queue of equipment location-transfer rows behind the Push_EQ_LocationTransfer
 * content URI, and can either upload that queue or write it to a text file. doSync reads every
 * queued row through getPush and turns each row's toString into one entry of an "upload" request.
 * It sends the request with util_Network.pushSync, deletes each row the server returns with result
 * 1, and then updates the SyncMaster schedule and inserts a SyncHistory row. doExport reads the
 * same rows but leaves them queued, and rewrites a single export file. getContentValue and
 * getTransferFromCursor map between the model and the column names "_id", "equipmentid",
 * "locationid", "date" and "by".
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
import com.tormevel.flexlibrary.content.model.upload.equipment.UP_EQ_LocationTransfer;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.equipment.Push_EQ_LocationTransfer;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class Helper_EQ_LocationTransfer implements Helper_Base {

	public static String TAG = Helper_EQ_LocationTransfer.class.getSimpleName();
	
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {

		// getPush returns null when the provider gives no cursor, and an empty array when the
		// queue is empty; either way nothing is sent, but the bookkeeping below still runs.
		UP_EQ_LocationTransfer[] items = getPush(context);
		boolean _PROCESS = true;
		if(items == null || items.length == 0){
			_PROCESS = false;
		}

		SyncPush temp = new SyncPush();
		SyncPush.Request reqAction = temp.new Request();
		reqAction.setAction("upload");
		reqAction.setType("EQ_LocTransfer");
		// Starts true so an empty queue counts as a successful sync: the schedule moves on and
		// history gets result 1 with zero records.
		boolean __result = true;
		int reqCount = 0;
		
		if(_PROCESS){
			// With rows to send, success now needs a non-null response whose result is 1;
			// otherwise the schedule is not advanced and every row stays queued.
			__result = false;
			try{
				
				SyncPush.Files[] requests = new SyncPush.Files[items.length];
				int f = 0;
				for(UP_EQ_LocationTransfer item : items){
					// One Files entry per queued row, in cursor order, each carrying that item's
					// toString output as its data.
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
								// Rows are matched by the local id the server echoes back; a file
								// with any other result keeps its row for the next sync.
								if(file.getResult() == 1 ){
									deleteID(context, file.getLocalid());	
								}
								// Counts every file in the response, accepted or not.
								reqCount++;
							}
						}
					}
				}
				
				
			} catch (Exception e){
				// Rethrowing leaves the method here, so neither the sync record nor a history row
				// is written when the upload throws.
				throw e;
			}
		}
		// The number of files the server answered for, not the number of rows deleted; 0 when
		// nothing was queued or the push failed.
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		if(__result){
			history.setResult(1);
			sync.setLastsync(System.currentTimeMillis());
			// Frequency is added to the current time in milliseconds, so a frequency of 900000
			// puts the next sync 15 minutes after now.
			long next = System.currentTimeMillis() + sync.getFrequency();
			sync.setNextsync(next);
			// Reset counts successful syncs: going from 100 to 101 passes the limit, so the
			// counter returns to 0 and this sync's history is cleaned before the new history row
			// is inserted.
			int c = sync.getReset();
			c++;
			sync.setReset(c);
			if(sync.getReset() > 100){
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
		// Written on failure too, as long as no exception escaped.
		Helper_SyncHistory.insert(context, history);
	}

	public void doExport(Context context, ConnectionState cState, SyncMaster sync) throws Exception {
		UP_EQ_LocationTransfer[] items = getPush(context);
		boolean _PROCESS = true;
		if(items == null || items.length == 0){
			_PROCESS = false;
		}
		String fileName = "EQ_LocTransfer";
		try{
			if(_PROCESS){
				File sdpath = Environment.getExternalStorageDirectory();
	            String sdpathS = sdpath.getAbsolutePath();
	            String fullPath = sdpathS + "/" + "/Flex" + "/Export/";
	            
				ArrayList<String> _write = new ArrayList<String>();
				SyncPush.Files[] requests = new SyncPush.Files[items.length];
				int f = 0;
				for(UP_EQ_LocationTransfer item : items){
					SyncPush.Files temp_File = new SyncPush().new Files();
					temp_File.setData(item.toString());
					requests[f] = temp_File;
					f++;
					// Each line of the file is one item's toString, in cursor order.
					_write.add(item.toString());
				}
				if(_write.size() > 0){
					File dirr = new File(fullPath);
				    // The result of mkdirs is not checked; if the folder still cannot be created,
				    // the FileWriter below throws.
				    if (!dirr.exists()) {
				    	dirr.mkdirs();
				    }
					File filename = new File(fullPath, fileName);
					// Deleting first means each export replaces the previous file of the same
					// name.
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
						// Closing in finally flushes the buffered lines and releases the file even
						// when a write throws.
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
		// The list is raw, so any element that is not a UP_EQ_LocationTransfer makes toArray throw
		// ArrayStoreException.
		insertTransferList(context, (UP_EQ_LocationTransfer[]) dataList.toArray(new UP_EQ_LocationTransfer[dataList.size()]));
		return true;
	}

	/**
	 * Passes true to getContentValue so the rows keep the local ids they carry; an empty array
	 * returns without touching the provider.
	 */
	public static void insertTransferList(Context context, UP_EQ_LocationTransfer[] transferList){
		if(transferList.length == 0) return;
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for(UP_EQ_LocationTransfer transfer: transferList){
			values.add(getContentValue(transfer, true));
		}
		context.getContentResolver().bulkInsert(Push_EQ_LocationTransfer.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
		return;
	}
	
	public static int totalCount(Context context){
        // The count(*) projection yields one row with one column, read by index 0.
        Cursor countCursor = context.getContentResolver().query(Push_EQ_LocationTransfer.CONTENT_URI, new String[] { "count(*) AS count" }, null, null, null);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
	}

	public static UP_EQ_LocationTransfer[] getPush(Context context){
		Cursor cursor = context.getContentResolver().query(Push_EQ_LocationTransfer.CONTENT_URI, null, null, null, null);
		if (cursor != null) {
			// The array is sized from getCount; on an empty cursor moveToFirst leaves it after the
			// last row, so the loop is skipped and an empty array is returned.
			UP_EQ_LocationTransfer[] itemList = new UP_EQ_LocationTransfer[cursor.getCount()];
			int x = 0;
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				itemList[x] = getTransferFromCursor(cursor);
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
     * Reads the cursor's current row by column name; the null branch is not reached from getPush,
     * which only calls this inside a non-empty loop.
     */
    private static UP_EQ_LocationTransfer getTransferFromCursor(Cursor cursor){
        UP_EQ_LocationTransfer history = null;
        if(cursor.getCount() == 0){
            history = null;
        } else {
        	history = new UP_EQ_LocationTransfer();
            history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
            history.setEquipmentid(cursor.getInt(cursor.getColumnIndex("equipmentid")));
            history.setLocid(cursor.getInt(cursor.getColumnIndex("locationid")));
            history.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            history.setBy(cursor.getInt(cursor.getColumnIndex("by")));
        }
        return history;
    }

	/**
	 * _FULL adds "_id"; Save and Update pass false, so the provider assigns the id on insert and
	 * the id is not rewritten on update.
	 */
	private static ContentValues getContentValue(UP_EQ_LocationTransfer item, boolean _FULL) {
		ContentValues values = new ContentValues();
		if(_FULL){
			values.put("_id", item.getLocalId());
		}
		values.put("equipmentid", item.getEquipmentid());
		values.put("locationid", item.getLocid());
		values.put("date", item.getDate());
		values.put("by", item.getBy());
		return values;
	}

	public static int deleteAllRows(Context context){
		// Empties the whole queue and returns how many rows were deleted.
		return context.getContentResolver().delete(Push_EQ_LocationTransfer.CONTENT_URI, null, null);
	}

	public static int deleteID(Context context, int ID) {
		// The id is built into the selection, so 42 gives "_id=42".
		return context.getContentResolver().delete(Push_EQ_LocationTransfer.CONTENT_URI, "_id" + "=" + ID, null);
	}
	
	public static Uri Save(Context context, UP_EQ_LocationTransfer item){
		Uri entryURI = null;
		ContentValues values = getContentValue(item, false);
		entryURI = context.getContentResolver().insert(Push_EQ_LocationTransfer.CONTENT_URI, values);
		return entryURI;
	}

	public static int Update(Context context, UP_EQ_LocationTransfer item){
		ContentValues values = getContentValue(item, false);
		// The id is quoted in this selection, so 42 gives "_id='42'"; returns the number of rows
		// changed.
		return context.getContentResolver().update(Push_EQ_LocationTransfer.CONTENT_URI, values, "_id" + "='" + item.getLocalId() + "'", null);
	}

}

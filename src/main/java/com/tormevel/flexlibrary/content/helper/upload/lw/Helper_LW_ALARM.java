/*
 * Queues lone-worker alarm rows in the Push_LW_ALARM provider and uploads them. doSync sends every
 * row in the table as an "upload" of type "UP_LoneWorkerAlarm". It deletes each row the server
 * confirms with result 1, so the table holds only alarms not yet accepted. The history, schedule
 * and reset bookkeeping after the push matches the lone-worker helper. The static methods map rows
 * to UP_LW_ALARM through getFromCursor and getContentValue, using the local id, record id and
 * trigger time.
 */
package com.tormevel.flexlibrary.content.helper.upload.lw;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.lw.UP_LW_ALARM;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.lw.Push_LW_ALARM;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.util.ArrayList;

public class Helper_LW_ALARM implements Helper_Base{
	
	public static String TAG = Helper_LW_ALARM.class.getSimpleName();
	
	/**
	 * An empty table leaves __result true, so the run counts as a success. A thrown exception
	 * skips both the sync save and the history insert.
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
		
		boolean _PROCESS = true;
		
		UP_LW_ALARM[] items = getPush(context);
		
		if (items == null || items.length == 0) { _PROCESS = false; }
		
		L.i("TER", "Pushing " +  (items == null ? 0 : items.length));
		
		SyncPush.Request reqAction = new SyncPush().new Request();
		
		reqAction.setAction("upload");
		reqAction.setType("UP_LoneWorkerAlarm");
		
		boolean __result = true;
		
		int reqCount = 0;
		
		if (_PROCESS) {
			
			// Cleared so that only a server result of 1 marks the run successful.
			__result = false;
			
			try {
				
				SyncPush.Files[] requests = new SyncPush.Files[items.length];
				
				int f = 0;
				
				for (UP_LW_ALARM item : items) {
					
					SyncPush.Files temp_File = new SyncPush().new Files();
					
					temp_File.setData(item.toString());
					
					requests[f] = temp_File;
					
					f++;
					
				}
				
				if (requests.length > 0) {
					
					reqAction.setItems(requests);
					
					String jsonRequest = reqAction.toString();
					
					// Push
					
					SyncPush.Response syncReponse = util_Network.pushSync(cState, jsonRequest);
					
					L.i("LW", String.valueOf(syncReponse));
					
					if (syncReponse != null && syncReponse.getResult() == 1) {
						
						__result = true;
						
						for (SyncPush.PushResult file : syncReponse.getFiles()) {
							
							if (file.getResult() == 1) {
								
								// Accepted alarms are removed rather than marked, so unconfirmed
								// ones are sent again on the next run.
								deleteID(context, file.getLocalid());
								
							}
							
							// Counts every returned file, accepted or not, for the history record
							// count.
							reqCount++;
							
						}
						
						
					}
					
				}
				
			} catch (Exception e) {
				
				throw e;
				
			}
			
		}
		
		history.setRecords(reqCount);
		
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		
		if(__result) {
			
			history.setResult(1);
			
			sync.setLastsync(System.currentTimeMillis());
			
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			
			sync.setReset(sync.getReset() + 1);
			
			// From a counter of 100 the increment gives 101, which resets it to 0 and clears this
			// sync's history.
			if (sync.getReset() > 100) {
				
				sync.setReset(0);
				
				Helper_SyncHistory.cleanHistory(context, sync.getName());
				
			}
			
			Helper_Sync.saveSync(context, sync);
			
		}
		
		Helper_SyncHistory.insert(context, history);
		
	}

	/**
	 * Stores nothing and reports success; rows are added only through Save.
	 */
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		return true;
	}
	
	/**
	 * No selection is used, because every row in this table is pending until the server confirms
	 * it.
	 */
	public static int totalCount(Context context) {
		
		final String[] coulmns = new String[] { "count(*) AS count" };
		
		Cursor countCursor = context.getContentResolver().query(Push_LW_ALARM.CONTENT_URI, coulmns, null, null, null);
		
		countCursor.moveToFirst();
		
		int count = countCursor.getInt(0);
		
		countCursor.close();
		
		return count;
		
	}
	
	/**
	 * Reads the whole table. Returns an empty array when the table is empty and null only when the
	 * provider returns no cursor.
	 */
	public static UP_LW_ALARM[] getPush(Context context) {
		
		Cursor cursor = context.getContentResolver().query(Push_LW_ALARM.CONTENT_URI, null, null, null, null);
		
		if (cursor != null) {
			
			UP_LW_ALARM[] alarms = new UP_LW_ALARM[cursor.getCount()];
			
			int i = 0;
			
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				
				alarms[i] = getFromCursor(cursor);
				
				i++;
				
			}
			
			cursor.close();
			
			return alarms;
			
		} else {
			
			return null;
			
		}
		
	}
	
	/**
	 * Returns the first alarm whose recordid matches, or null when none matches.
	 */
	public static UP_LW_ALARM getRecordId(Context context, int ID) {
		
		String query = "recordid" + "='" + ID + "'";
		
		Cursor cursor = context.getContentResolver().query(Push_LW_ALARM.CONTENT_URI, null, query, null, null);
		
		if (cursor != null) {

			cursor.moveToFirst();

			UP_LW_ALARM item = getFromCursor(cursor);

			cursor.close();

			return item;

		} else {

			return null;

		}
		
	}
	
	/**
	 * The caller must position the cursor. A cursor with no rows yields null.
	 */
	private static UP_LW_ALARM getFromCursor(Cursor cursor) {
		
		if (cursor.getCount() == 0) {
			
			return null;
			
		} else {
			
			UP_LW_ALARM item = new UP_LW_ALARM();
			
			item.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
			item.setRecordid(cursor.getInt(cursor.getColumnIndex("recordid")));
			item.setTriggertime(cursor.getLong(cursor.getColumnIndex("trigger_time")));
			
			return item;
			
		}
		
	}
	
	/**
	 * FULL adds _id for Update. Save omits it so that the provider assigns the local id.
	 */
	private static ContentValues getContentValue(UP_LW_ALARM item, Boolean FULL) {
			
		ContentValues values = new ContentValues();
		if (FULL) { values.put("_id", 		item.getLocalId());	}
		values.put("recordid", 				item.getRecordid());
		values.put("trigger_time", 			item.getTriggertime());

		return values;
		
	}
	
	public static int deleteAllRows(Context context) {
		
		return context.getContentResolver().delete(Push_LW_ALARM.CONTENT_URI, null, null);
		
	}
	
	/**
	 * The int id is written straight into the selection, while deleteIDs binds a string id as an
	 * argument instead.
	 */
	public static int deleteID(Context context, int ID) {
		
		String query = "_id" + "=" + ID;
		
		return context.getContentResolver().delete(Push_LW_ALARM.CONTENT_URI, query, null);
		
	}
	
	public static int deleteIDs(Context context, String ID) {
		
		String query = "_id" + "=?";
		
		return context.getContentResolver().delete(Push_LW_ALARM.CONTENT_URI, query, new String[] { ID });
		
	}
		
	public static Uri Save(Context context, UP_LW_ALARM item) {
		
		return context.getContentResolver().insert(Push_LW_ALARM.CONTENT_URI, getContentValue(item, false));
		
	}
	
	/**
	 * Rewrites the record id, trigger time and _id of the row that matches the item's local id.
	 */
	public static int Update(Context context, UP_LW_ALARM item) {
		
		String query = "_id" + "='" + item.getLocalId() + "'";
		
		return context.getContentResolver().update(Push_LW_ALARM.CONTENT_URI, getContentValue(item, true), query, null);
		
	}
	
}

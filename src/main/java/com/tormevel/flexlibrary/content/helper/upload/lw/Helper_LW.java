/*
 * Uploads pending lone-worker rows from the Push_LW provider and keeps the local table in step
 * with the server. doSync reads every row whose type is above 0 through getPush, wraps each row's
 * string form in an "upload" request of type "UP_LoneWorker", and sends it with
 * util_Network.pushSync. Each file the server accepts is passed to updateLocalID: types 10 and 50
 * become type 0 and store the server id, and type 100 is deleted. doExport writes the same pending
 * rows to a text file on external storage instead of sending them. The other static methods build
 * selections against the same provider and convert rows through getFromCursor and getContentValue.
 */
package com.tormevel.flexlibrary.content.helper.upload.lw;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.lw.UP_LW;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.lw.Push_LW;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Calendar;

public class Helper_LW implements Helper_Base{
	
	public static String TAG = Helper_LW.class.getSimpleName();
	
	/**
	 * An empty queue leaves __result true, so a run with nothing to send still counts as a success
	 * and moves the schedule forward. A history row is inserted on every run that does not throw.
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
		
		boolean _PROCESS = true;
		
		UP_LW[] items = getPush(context);
		
		if (items == null || items.length == 0) { _PROCESS = false; }
		
		L.i("LW", "Pushing " +  (items == null ? 0 : items.length));
		
		SyncPush.Request reqAction = new SyncPush().new Request();
		
		reqAction.setAction("upload");
		reqAction.setType("UP_LoneWorker");
		
		boolean __result = true;
		
		int reqCount = 0;
		
		if (_PROCESS) {
		
			// Cleared before pushing so that a null response, or a response result other than 1,
			// leaves the sync times and the reset counter unchanged.
			__result = false;
			
			try {
				
				SyncPush.Files[] requests = new SyncPush.Files[items.length];
				
				int f = 0;
				
				for (UP_LW item : items) {
					
					SyncPush.Files temp_File = new SyncPush().new Files();
					
					temp_File.setData(item.toString());
					
					requests[f] = temp_File;
					
					f++;
					
				}
					
				if (requests.length > 0) {
					
					reqAction.setItems(requests);
					
					String jsonRequest = reqAction.toString();
					
					L.i("LW", jsonRequest);
					
					// Push
					
					SyncPush.Response syncReponse = util_Network.pushSync(cState, jsonRequest);
					
					L.i("LW", String.valueOf(syncReponse));
					
					if (syncReponse != null && syncReponse.getResult() == 1) {
						
						__result = true;
						
						for (SyncPush.PushResult file : syncReponse.getFiles()) {
							
							// A file result other than 1 leaves its row at its current type, so
							// the row is picked up again by getPush on the next run.
							if (file.getResult() == 1) {
								
								updateLocalID(context, file.getLocalid(), file.getServerId());
								
							}
							
							// Counts every file the server returned, accepted or not, and this
							// becomes the history record count.
							reqCount++;
							
						}
						
						
					}
					
				}
				
			} catch (Exception e) {
				
				// Rethrowing skips the history insert at the end, so a failed push leaves no
				// history row for this run.
				throw e;
				
			}
			
		}
		
		history.setRecords(reqCount);
		
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		
		if(__result) {
			
			history.setResult(1);
			
			sync.setLastsync(System.currentTimeMillis());
			
			// Frequency is added to a millisecond clock: a frequency of 3600000 puts the next sync
			// one hour after this run.
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			
			sync.setReset(sync.getReset() + 1);
			
			// The counter rises by one on each successful run. From 100 it becomes 101, which
			// exceeds 100, so it returns to 0 and this sync's history is cleared.
			if (sync.getReset() > 100) {
				
				sync.setReset(0);
				
				Helper_SyncHistory.cleanHistory(context, sync.getName());
				
			}
			
			// Saved only on success, so the search name set above is not persisted on a failed
			// run.
			Helper_Sync.saveSync(context, sync);
			
		}
		
		Helper_SyncHistory.insert(context, history);
		
	}
	
	/**
	 * Writes each pending row's string form on its own line to Flex/Export/UP_LoneWorker under
	 * external storage. When nothing is pending, no directory or file is touched.
	 */
	public void doExport(Context context, ConnectionState cState, SyncMaster sync) throws Exception {
		
		boolean _PROCESS = true;
		
		UP_LW[] items = getPush(context);
		
		if (items == null || items.length == 0) { _PROCESS = false; }
		
		String fileName = "UP_LoneWorker";
		
		try {
		
			if (_PROCESS) {
			
				String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "/Flex" + "/Export/";
				
				ArrayList<String> _write = new ArrayList<String>();

				SyncPush.Files[] requests = new SyncPush.Files[items.length];

				int f = 0;

				for (UP_LW item : items) {

					SyncPush.Files temp_File = new SyncPush().new Files();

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

					File filename = new File(fullPath, fileName);

					// The old export is removed so that the file holds only the rows pending now.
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

						// Closing in finally releases the file even if a write fails, and closing
						// also flushes the buffered lines.
						out.close();

					}

				}
			
			}
		
		} catch (Exception e) {
			
			throw e;
			
		}
		
	}

	/**
	 * Stores nothing and reports success; this helper adds rows only through Save.
	 */
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		return true;
	}
	
	/**
	 * Counts pending rows with a count(*) projection and reads the single aggregate row. It uses
	 * the same type filter as getPush.
	 */
	public static int totalCount(Context context) {
		
		// Type 0 marks a row already acknowledged by the server (see updateLocalID), so only types
		// above 0 are pending.
		final String query = "type" + ">'" + 0 + "'";
		
		final String[] coulmns = new String[] { "count(*) AS count" };
		
		Cursor countCursor = context.getContentResolver().query(Push_LW.CONTENT_URI, coulmns, query, null, null);
		
		countCursor.moveToFirst();
		
		int count = countCursor.getInt(0);
		
		countCursor.close();
		
		return count;
		
	}
	
	/**
	 * The array is sized from the cursor count, so no matches give an empty array. The method
	 * returns null only when the provider returns no cursor.
	 */
	public static UP_LW[] getPush(Context context) {
		
		final String query =  "type" + ">'" + 0 + "'";
		
		Cursor cursor = context.getContentResolver().query(Push_LW.CONTENT_URI, null, query, null, null);
		
		L.i("LW", "Push : " +  query);

		if (cursor != null) {
			
			UP_LW[] lws = new UP_LW[cursor.getCount()];
			
			int i = 0;
			
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				
				lws[i] = getFromCursor(cursor);
				
				i++;
				
			}
			
			cursor.close();
			
			return lws;
			
		} else {
			
			return null;
			
		}
		
	}
	
	/**
	 * Reads whichever row the cursor is on, so the caller must position it first. A cursor with no
	 * rows yields null, and that is how getID and the lookups below report "not found".
	 */
	private static UP_LW getFromCursor(Cursor cursor) {
		
		if (cursor.getCount() == 0) {
			
			return null;
			
		} else {
			
			UP_LW item = new UP_LW();
			
			item.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
			item.setDate(cursor.getLong(cursor.getColumnIndex("date")));
			item.setEmployeeid(cursor.getInt(cursor.getColumnIndex("employeeid")));
			item.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
			item.setLat(cursor.getString(cursor.getColumnIndex("lat")));
			item.setLon(cursor.getString(cursor.getColumnIndex("lon")));
			item.setType(cursor.getInt(cursor.getColumnIndex("type")));
			item.setStart_time(cursor.getLong(cursor.getColumnIndex("starttime")));
			item.setEnd_time(cursor.getLong(cursor.getColumnIndex("endtime")));
			item.setServerid(cursor.getInt(cursor.getColumnIndex("serverid")));
			item.setActionTime(cursor.getInt(cursor.getColumnIndex("actiontime")));
			
			return item;
			
		}
		
	}
	
	/**
	 * FULL adds _id for Update. Save leaves it out so that the provider assigns a new local id.
	 */
	private static ContentValues getContentValue(UP_LW item, Boolean FULL) {
			
		ContentValues values = new ContentValues();
		if (FULL) { values.put("_id", 		item.getLocalId());	}
		values.put("date", 					item.getDate());
		values.put("employeeid", 			item.getEmployeeid());
		values.put("projectid",      		item.getProjectid());
		values.put("lat", 	    			item.getLat());
		values.put("lon",					item.getLon());
		values.put("type",	 				item.getType());
		values.put("starttime",				item.getStart_time());
		values.put("endtime",	 			item.getEnd_time());
		values.put("serverid",				item.getServerid());
		values.put("actiontime",			item.getActionTime());

		return values;
		
	}
	
	public static int deleteAllRows(Context context) {
		
		return context.getContentResolver().delete(Push_LW.CONTENT_URI, null, null);
		
	}
	
	/**
	 * Called once per accepted file with the local id the server echoes back. A missing row, or a
	 * type other than 10, 50 or 100, is left untouched.
	 */
	public static void updateLocalID(Context context, int ID, int ServerID) {
		
		UP_LW item = getID(context, ID);
		
		L.i("LW", "Updating from Server");
		
		if (item != null) {
			
			L.i("LW", "Got local " + item.getLocalId());
			
			L.i("LW", "Type " + item.getType());
	
			// Types 10 and 50 are kept with the server id, type 100 is removed once pushed
			switch (item.getType()) {
			
				case 10:
				case 50:
					
					L.i("LW", "Setting Server ID : " + ServerID);
					
					item.setType(0);
					
					item.setServerid(ServerID);
					
					Helper_LW.Update(context, item);
					
					break;
				
				case 100:
					
					deleteIDs(context, String.valueOf(ID));
					
					break;
			
			}
			
		}
		
	}
	
	/**
	 * The id is bound as a selection argument rather than placed in the selection text.
	 */
	public static int deleteIDs(Context context, String ID) {
		
		String query = "_id" + "=?";
		
		return context.getContentResolver().delete(Push_LW.CONTENT_URI, query, new String[] { ID });
		
	}
		
	public static Uri Save(Context context, UP_LW item) {
		
		return context.getContentResolver().insert(Push_LW.CONTENT_URI, getContentValue(item, false));
		
	}
	
	/**
	 * Rewrites every column, including _id, of the row whose local id matches the item.
	 */
	public static int Update(Context context, UP_LW item) {
		
		String query = "_id" + "='" + item.getLocalId() + "'";
		
		return context.getContentResolver().update(Push_LW.CONTENT_URI, getContentValue(item, true), query, null);
		
	}
	
	/**
	 * Returns null when the provider gives no cursor or when no row has this local id.
	 */
	public static UP_LW getID(Context context, int ID) {
		
		String query = "_id" + "='" + ID + "'";
		
		Cursor cursor = context.getContentResolver().query(Push_LW.CONTENT_URI, null, query, null, null);
		
		if (cursor != null) {

			cursor.moveToFirst();

			UP_LW item = getFromCursor(cursor);

			cursor.close();

			return item;

		} else {

			return null;

		}
		
	}
	
	/**
	 * Finds an open record (endtime 0) for the employee with a date strictly inside today, in
	 * local time. Milliseconds are not reset: called at 14:30:12.345, the bounds are 00:00:00.345
	 * and 23:59:59.345. It returns the first match in the provider's default order.
	 */
	public static UP_LW getRecordId(Context context, int ID) {
		
		java.util.Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		final long starttime = cal.getTimeInMillis();
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		final long endtime = cal.getTimeInMillis();
		
		String query = "employeeid" + "='" + ID + "'" + " AND " +  "endtime" + " = " + "'" + 0 + "'" + " AND " +
					   "date" + " >" + "'" + starttime + "'" + " AND " + "date" + " <" + "'" + endtime + "'";
		
		Cursor cursor = context.getContentResolver().query(Push_LW.CONTENT_URI, null, query, null, null);
		
		if (cursor != null) {

			cursor.moveToFirst();

			UP_LW item = getFromCursor(cursor);

			cursor.close();

			return item;

		} else {

			return null;

		}
		
	}
	
	/**
	 * Returns every row for the employee, whatever its type or date. Returns an empty array on no
	 * match and null on no cursor.
	 */
	public static UP_LW[] getAllEmployee(Context context, int ID) {
		
		String query = "employeeid" + "='" + ID + "'";
		
		Cursor cursor = context.getContentResolver().query(Push_LW.CONTENT_URI, null, query, null, null);
		
		if (cursor != null) {
			
			UP_LW[] lws = new UP_LW[cursor.getCount()];
			
			int i = 0;
			
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				
				lws[i] = getFromCursor(cursor);
				
				i++;
				
			}
			
			cursor.close();

			return lws;

		} else {

			return null;

		}
		
	}
	
	/**
	 * Same filter as getRecordId, but seconds are not reset either. Called at 09:15:42, the window
	 * starts at 00:00:42, so a row dated 00:00:10 is not found. Sorting by _id descending returns
	 * the most recently inserted open record.
	 */
	public static UP_LW getEmployeeToday(Context context, int ID) {
		
		java.util.Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		final long starttime = cal.getTimeInMillis();
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		final long endtime = cal.getTimeInMillis();
		
		String query = "employeeid" + "='" + ID + "'" + " AND " +  "endtime" + " = " + "'" + 0 + "'" + " AND " +
					   "date" + " >" + "'" + starttime + "'" + " AND " + "date" + " <" + "'" + endtime + "'";
		
		L.i("LW", query);
		
		Cursor cursor = context.getContentResolver().query(Push_LW.CONTENT_URI, null, query, null, "_id" + " DESC");
		
		if (cursor != null) {

			cursor.moveToFirst();

			UP_LW item = getFromCursor(cursor);

			cursor.close();

			return item;

		} else {

			return null;

		}
		
	}
	
}

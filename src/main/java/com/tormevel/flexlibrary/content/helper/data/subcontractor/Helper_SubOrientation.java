/*
 * Mirrors a server's sub-employee orientation attendance records into a local content-provider
 * table and reads them back. doSync requests pages of type suborientations via
 * util_Network.postSync and parses each file into a SubOrientationAttendance. It bulk-inserts each
 * page through insertList, insertHistoryList and getContentValue, while initalSync loads the same
 * kind of data from a JSON string. Both update and save the SyncMaster when they succeed.
 * getFromCursor turns rows back into objects using the column names getContentValue writes, and it
 * serves the lookups by company and by course id.
 */
package com.tormevel.flexlibrary.content.helper.data.subcontractor;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.subcontractor.SubEmployee;
import com.tormevel.flexlibrary.content.model.data.subcontractor.SubOrientationAttendance;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.subcontractor.Provider_SubOrientation;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_SubOrientation implements Helper_Base {

	public static String TAG = Helper_SubOrientation.class.getSimpleName();
	
	/**
	 * Pulls every changed page, inserts it, then records the outcome in sync and history. history
	 * is inserted only on normal completion, since an exception is rethrown before that step.
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean cleanSync) throws Exception {
		SyncPull.Request reqAction = (new SyncPull()).new Request();
		reqAction.setAction("download");
		reqAction.setType("suborientations");
		// The request time is in seconds: a lastsync of 1700000000123 ms is sent as 1700000000,
		// and a clean sync or a zero value is sent as 1.
		reqAction.setUpdatedate(sync.getLastsync() / 1000);
		reqAction.setNewSync(true);
		
		if (cleanSync || reqAction.getUpdatedate() == 0) { reqAction.setUpdatedate((long) 1); }
		
		int reqCount = 0;
		boolean synced = false;
		boolean continueSync = true;
		Long timestamp = 0L;
		
		try {
			// Collects the ids of all records from all pages for the clean-sync deletion after the
			// loop.
			ArrayList<String> control = new ArrayList<String>();
			do {
				// Set before the request, so a successful sync stores the start of its last
				// request as lastsync.
				timestamp = System.currentTimeMillis();
				
				// Cleared each round and set only by a result of 1, so after the loop it tells
				// whether the last response succeeded.
				synced = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
				if (syncReponse != null) {
					switch (syncReponse.getResult()) {
						case 1:
							synced = true;
							
							ArrayList<SubOrientationAttendance> dataList = new ArrayList<SubOrientationAttendance>();
							if (syncReponse != null && syncReponse.getResult() == 1) {
								continueSync = syncReponse.isMore();
								for (SyncPull.Files file : syncReponse.getFiles()) {
									SubOrientationAttendance item = new Gson().fromJson(file.getData(), SubOrientationAttendance.class);
									control.add(item.getSuborientationId() + "");
									dataList.add(item);
									reqCount++;
								}
								if (dataList.size() > 0) { insertList(context, dataList); }
								dataList.clear();
								
								// The next page carries on from the server's update time rather
								// than starting anew.
								reqAction.setNewSync(false);
								reqAction.setUpdatedate(syncReponse.getUpdateTime());
								synced = true;
							}
							
							break;
						
						// Empties the table and asks again for every record; after a full request it ends the loop.
						case 99053:
							Helper_SubOrientation.deleteAllRows(context);
							// synced stays false from the reset at the top of the round, so if the
							// loop ends here nothing is saved to sync.
							continueSync = reqAction.askAgainForEveryRecord();
							break;
						default:
							continueSync = false;
							break;
					}
				} else {
					continueSync = false;
				}
			} while (continueSync);

			// Removes local rows the server did not send. It runs only for a clean sync whose last
			// round succeeded and that received at least one id, so the NOT IN list is never
			// empty.
			if (cleanSync && control.size() > 0 && synced) { deleteExceptIDS(context, control); }
		} catch (Exception e) {
			throw e;
		}
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		// lastsync, nextsync and the reset counter change only when the last round succeeded with
		// no more pages; nextsync is lastsync plus the frequency.
		if (synced && !continueSync) {
			history.setResult(1);
			sync.setLastsync(timestamp);
			sync.setNextsync(timestamp + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);
			// Past 100 successful saves, the counter goes back to 0 and the history kept for this
			// sync name is cleaned.
			if (sync.getReset() > 100) { sync.setReset(0);  Helper_SyncHistory.cleanHistory(context, sync.getName());  }
			Helper_Sync.saveSync(context, sync);
		}
		
		// Store the history
		Helper_SyncHistory.insert(context, history);
	}

	/**
	 * Inserts records from a JSON array of SyncPull.Files passed in, with no network call. If
	 * parsing yields null, nothing is inserted and sync is left unsaved apart from its search
	 * name.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception{
			Boolean synced = false;
			try {
				int reqCount = 0;
				ArrayList<String> control = new ArrayList<String>();
				
				SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);
				if (syncReponse != null) {
					synced = true;
					
					ArrayList<SubOrientationAttendance> dataList = new ArrayList<SubOrientationAttendance>();
					for (SyncPull.Files file : syncReponse) {
						SubOrientationAttendance item = new Gson().fromJson(file.getData(), SubOrientationAttendance.class);
						control.add(item.getSuborientationId() + "");
						dataList.add(item);
						reqCount++;
					}
					if (dataList.size() > 0) { insertList(context, dataList); }
					dataList.clear();
				}
				
			} catch (Exception e) {
				throw e;
			}
			sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
			if (synced) {
				sync.setLastsync(System.currentTimeMillis());
				sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
				sync.setReset(sync.getReset() + 1);
				if (sync.getReset() > 100) { sync.setReset(0);  Helper_SyncHistory.cleanHistory(context, sync.getName());  }
				Helper_Sync.saveSync(context, sync);
			}
	}

	
	@SuppressWarnings("unchecked")
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		// Every item in dataList must be a SubOrientationAttendance, or the typed toArray throws
		// ArrayStoreException; otherwise the method returns true.
		Helper_SubOrientation.insertHistoryList(context, ((SubOrientationAttendance[]) dataList.toArray(new SubOrientationAttendance[dataList.size()])));
		return true;
	}
	
	public static void insertHistoryList(Context context, SubOrientationAttendance[] historyList) {
		// Empty input skips the provider; otherwise the whole array goes in one bulkInsert.
		if(historyList.length != 0)
		{
			ContentResolver cr = context.getContentResolver(); 
			ArrayList<ContentValues> values = new ArrayList<ContentValues>();
			
			for(SubOrientationAttendance history: historyList) {
				values.add(getContentValue(history));
			}
			
			cr.bulkInsert( Provider_SubOrientation.CONTENT_URI,  values.toArray(new ContentValues[values.size()]) );
		}
	}

	public static int totalCount(Context context) {
		ContentResolver cr = context.getContentResolver(); 
		// Reads the single count(*) value from the first row of the provider's result.
		Cursor countCursor = cr.query(Provider_SubOrientation.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}

	
	/**
	 * Builds a record from the current cursor row, or returns null when the cursor holds no rows.
	 * Column datecompleted fills the completed date.
	 */
	private static SubOrientationAttendance getFromCursor(Cursor cursor) {
		SubOrientationAttendance item = null;
		if(cursor.getCount() != 0) {
			item = new SubOrientationAttendance();
			item.setSuborientationId(cursor.getInt(cursor.getColumnIndex("_id")));
			item.setSubemployeeid(cursor.getInt(cursor.getColumnIndex("subemployeeid")));
			item.setCourseid(cursor.getInt(cursor.getColumnIndex("courseid")));
			item.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
			
			item.setCompleteddate(cursor.getLong(cursor.getColumnIndex("datecompleted")));
			item.setExpiry(cursor.getLong(cursor.getColumnIndex("expiry")));
			item.setCompleted(cursor.getInt(cursor.getColumnIndex("completed")));
		}
	    return item;
	}
	
	/**
	 * Column names here must match those getFromCursor reads; _id holds the record's own id.
	 */
	private static ContentValues getContentValue(SubOrientationAttendance item) {
		ContentValues values = new ContentValues();
		values.put("_id", item.getSuborientationId());
		values.put("subemployeeid", item.getSubemployeeid());
		values.put("courseid", item.getCourseid());
		values.put("projectid", item.getProjectid());
		
		values.put("datecompleted", item.getCompleteddate());
		values.put("expiry", item.getExpiry());
		values.put("completed", item.getCompleted());
		
	    return values;
	}

	public static int deleteAllRows(Context context) {
		ContentResolver cr = context.getContentResolver();
		return cr.delete(Provider_SubOrientation.CONTENT_URI, null, null);
	}
		
	/**
	 * Deletes all rows whose _id is missing from ids, e.g. 2 and 5 give _id NOT IN (2, 5).
	 */
	public static  int deleteExceptIDS(Context context, ArrayList<String> ids) {
		ContentResolver cr = context.getContentResolver();
		
		String query = "_id NOT IN " +
							"(" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
		
		return cr.delete(Provider_SubOrientation.CONTENT_URI, query, null);
	}
	
	
	/**
	 * Gets the company's sub-employees from Helper_SubEmployee and returns the attendance rows
	 * whose subemployeeid belongs to one of them, e.g. employees 4 and 9 give subemployeeid IN (4,
	 * 9). Returns null when the provider gives no cursor.
	 */
	public static SubOrientationAttendance[] getAllCompany(Context context, int id) {
		SubEmployee[] emps = Helper_SubEmployee.getAllCompany(context, id);
		String[] eids = new String[emps.length];
		int z = 0;
		for (SubEmployee emp : emps) { eids[z] = emp.getSubemployeeId() +""; z++; }
		String query = "subemployeeid IN (" + util_String.implode(", ", eids) + ") ";
		
		ContentResolver cr = context.getContentResolver(); 
		Cursor cursor = cr.query(Provider_SubOrientation.CONTENT_URI, null, query, null, null);
		if (cursor != null) {
			SubOrientationAttendance[] result = new SubOrientationAttendance[cursor.getCount()];
			int i = 0;
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				result[i] = getFromCursor(cursor);
				i++;
				cursor.moveToNext();
			}
			cursor.close();
			return result;
		} 
		return null;
	}
	
	
	/**
	 * Returns every attendance row for course id, one array entry per row in the order the
	 * provider gives them, or null when the provider gives no cursor.
	 */
	public static SubOrientationAttendance[] getAttendace(Context context, int id) {
		String query = "courseid='" + id + "'";
		
		ContentResolver cr = context.getContentResolver(); 
		Cursor cursor = cr.query(Provider_SubOrientation.CONTENT_URI, null, query, null, null);
		if (cursor != null) {
			SubOrientationAttendance[] result = new SubOrientationAttendance[cursor.getCount()];
			int i = 0;
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				result[i] = getFromCursor(cursor);
				i++;
				cursor.moveToNext();
			}
			cursor.close();
			return result;
		} 
		return null;
	}

}

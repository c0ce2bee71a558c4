/*
 * Keeps a local content-provider table of subcontractor employee training records in step with a
 * server, and answers queries on it. doSync pulls records page by page through
 * util_Network.postSync and turns each page's JSON into SubEmployeeTrainingRecord objects. It
 * bulk-inserts them via insertList, insertHistoryList and getContentValue, while initalSync does
 * the same from JSON the caller already holds. Both then update and save the SyncMaster.
 * getFromCursor reverses getContentValue and must read the same column names it writes; the static
 * queries read rows for a company's employees or check them against mandatory training rules.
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
import com.tormevel.flexlibrary.content.model.data.subcontractor.SubEmployeeTrainingRecord;
import com.tormevel.flexlibrary.content.model.data.training.ManditoryTraining;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.subcontractor.Provider_SubEmployeeTraining;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

public class Helper_SubEmployeeTraining implements Helper_Base {

	public static String TAG = Helper_SubEmployeeTraining.class.getSimpleName();
	
	/**
	 * Runs one download sync; the caller passes in sync and history and gets them back updated.
	 * history is stored at the end whether or not the pull succeeded, but an exception thrown
	 * during the pull is rethrown before sync is saved or history is stored.
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean cleanSync) throws Exception {
		SyncPull.Request reqAction = (new SyncPull()).new Request();
		reqAction.setAction("download");
		reqAction.setType("subemployeestraining");
		// lastsync is held in milliseconds while the request carries seconds, e.g. 1700000000123
		// becomes 1700000000.
		reqAction.setUpdatedate(sync.getLastsync() / 1000);
		reqAction.setNewSync(true);
		
		// A clean sync, or one with no earlier sync time, sends 1 instead of the stored time.
		if (cleanSync || reqAction.getUpdatedate() == 0) { reqAction.setUpdatedate((long) 1); }
		
		int reqCount = 0;
		boolean synced = false;
		boolean continueSync = true;
		Long timestamp = 0L;
		
		try {
			// Ids of every record received across all pages; used after the loop to drop local
			// rows the server did not send.
			ArrayList<String> control = new ArrayList<String>();
			do {
				// Taken before each request, so the saved lastsync is the start of the final
				// request, not its end.
				timestamp = System.currentTimeMillis();
				
				synced = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
				if (syncReponse != null) {
					switch (syncReponse.getResult()) {
						case 1:
							synced = true;
							
							ArrayList<SubEmployeeTrainingRecord> dataList = new ArrayList<SubEmployeeTrainingRecord>();
							if (syncReponse != null && syncReponse.getResult() == 1) {
								// isMore decides whether another page is requested.
								continueSync = syncReponse.isMore();
								for (SyncPull.Files file : syncReponse.getFiles()) {
									SubEmployeeTrainingRecord item = new Gson().fromJson(file.getData(), SubEmployeeTrainingRecord.class);
									control.add(item.getSubemployeetrId() + "");
									dataList.add(item);
									reqCount++;
								}
								if (dataList.size() > 0) { insertList(context, dataList); }
								dataList.clear();
								
								// Later pages carry on from the server's update time instead of
								// starting a new sync.
								reqAction.setNewSync(false);
								reqAction.setUpdatedate(syncReponse.getUpdateTime());
								synced = true;
							}
							
							break;
						
						// Empties the table and asks again for every record; after a full request it ends the loop.
						case 99053:
							Helper_SubEmployeeTraining.deleteAllRows(context);
							synced = false;
							continueSync = reqAction.askAgainForEveryRecord();
							break;
						default:
							synced = false;
							continueSync = false;
							break;
					}
				} else {
					synced = false;
					continueSync = false;
				}
			} while (continueSync);

			// Runs only for a clean sync that received records and whose last response succeeded;
			// the size check keeps the NOT IN list from being empty.
			if (cleanSync && control.size() > 0 && synced) { deleteExceptIDS(context, control); }
		} catch (Exception e) {
			throw e;
		}
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		// The schedule moves forward only when the final round succeeded and no pages remained;
		// any other ending leaves lastsync as it was, so the next sync asks again from the same
		// point.
		if (synced && !continueSync) {
			history.setResult(1);
			sync.setLastsync(timestamp);
			sync.setNextsync(timestamp + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);
			// Each successful save counts up; once the counter passes 100 it returns to 0 and the
			// stored history for this sync name is cleaned.
			if (sync.getReset() > 100) { sync.setReset(0);  Helper_SyncHistory.cleanHistory(context, sync.getName());  }
			Helper_Sync.saveSync(context, sync);
		}
		
		// Store the history
		Helper_SyncHistory.insert(context, history);
	}

	/**
	 * Loads records from a JSON array of SyncPull.Files given by the caller, with no network call.
	 * When parsing yields null, nothing is inserted and sync is not saved, though its search name
	 * is still set. Unlike doSync, the schedule uses the current time at the end.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception{
			Boolean synced = false;
			try {
				int reqCount = 0;
				ArrayList<String> control = new ArrayList<String>();
				
				SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);
				if (syncReponse != null) {
					synced = true;
					
					ArrayList<SubEmployeeTrainingRecord> dataList = new ArrayList<SubEmployeeTrainingRecord>();
					for (SyncPull.Files file : syncReponse) {
						SubEmployeeTrainingRecord item = new Gson().fromJson(file.getData(), SubEmployeeTrainingRecord.class);
						control.add(item.getSubemployeetrId() + "");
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
		// dataList must hold only SubEmployeeTrainingRecord items, or toArray into the typed array
		// throws ArrayStoreException. The method returns true whenever it returns.
		Helper_SubEmployeeTraining.insertHistoryList(context, ((SubEmployeeTrainingRecord[]) dataList.toArray(new SubEmployeeTrainingRecord[dataList.size()])));
		return true;
	}
	
	public static void insertHistoryList(Context context, SubEmployeeTrainingRecord[] historyList) {
		// An empty array makes no provider call at all.
		if(historyList.length != 0)
		{
			ContentResolver cr = context.getContentResolver(); 
			ArrayList<ContentValues> values = new ArrayList<ContentValues>();
			
			for(SubEmployeeTrainingRecord history: historyList) {
				values.add(getContentValue(history));
			}
			
			// All rows go to the provider in one bulkInsert call.
			cr.bulkInsert( Provider_SubEmployeeTraining.CONTENT_URI,  values.toArray(new ContentValues[values.size()]) );
		}
	}

	public static int totalCount(Context context) {
		ContentResolver cr = context.getContentResolver(); 
		// Asks the provider for a single count(*) column and reads it from the first row.
		Cursor countCursor = cr.query(Provider_SubEmployeeTraining.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}

	
	/**
	 * Reads the row the cursor is on into a record and returns null only when the cursor has no
	 * rows. Column certfile fills the certificate field.
	 */
	private static SubEmployeeTrainingRecord getFromCursor(Cursor cursor) {
		SubEmployeeTrainingRecord item = null;
		if(cursor.getCount() != 0) {
			item = new SubEmployeeTrainingRecord();
			item.setSubemployeetrId(cursor.getInt(cursor.getColumnIndex("_id")));
			item.setEmployeeid(cursor.getInt(cursor.getColumnIndex("employeeid")));
			item.setModuleid(cursor.getInt(cursor.getColumnIndex("moduleid")));
			item.setCoursename(cursor.getString(cursor.getColumnIndex("coursename")));
			item.setDatecompleted(cursor.getLong(cursor.getColumnIndex("datecompleted")));
			item.setExpiry(cursor.getLong(cursor.getColumnIndex("expiry")));
			item.setCertno(cursor.getString(cursor.getColumnIndex("certno")));
			item.setCertificate(cursor.getString(cursor.getColumnIndex("certfile")));
			item.setActive(cursor.getInt(cursor.getColumnIndex("active")));
		}
	    return item;
	}
	
	/**
	 * Writes the column names getFromCursor reads back; _id takes the record's own id.
	 */
	private static ContentValues getContentValue(SubEmployeeTrainingRecord item) {
		ContentValues values = new ContentValues();
		values.put("_id", item.getSubemployeetrId());
		values.put("employeeid", item.getEmployeeid());
		values.put("moduleid", item.getModuleid());
		
		values.put("coursename", item.getCoursename());
		values.put("datecompleted", item.getDatecompleted());
		values.put("expiry", item.getExpiry());
		
		values.put("certno", item.getCertno());
		values.put("certfile", item.getCertificate());
		values.put("active", item.getActive());
		
	    return values;
	}

	public static int deleteAllRows(Context context) {
		ContentResolver cr = context.getContentResolver();
		return cr.delete(Provider_SubEmployeeTraining.CONTENT_URI, null, null);
	}
		
	/**
	 * Deletes every row whose _id is not in ids, e.g. ids 3, 7 and 12 give the selection _id NOT
	 * IN (3, 7, 12).
	 */
	public static  int deleteExceptIDS(Context context, ArrayList<String> ids) {
		ContentResolver cr = context.getContentResolver();
		
		String query = "_id NOT IN " +
							"(" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
		
		return cr.delete(Provider_SubEmployeeTraining.CONTENT_URI, query, null);
	}
	
	
	/**
	 * Returns the training records of all sub-employees that Helper_SubEmployee lists for id, one
	 * array entry per matching row, or null when the provider returns no cursor.
	 */
	public static SubEmployeeTrainingRecord[] getAllCompany(Context context, int id) {
		SubEmployee[] emps = Helper_SubEmployee.getAllCompany(context, id);
		String[] eids = new String[emps.length];
		int z = 0;
		for (SubEmployee emp : emps) { eids[z] = emp.getSubemployeeId() +""; z++; }
		// E.g. employees 4 and 9 give employeeid IN (4, 9).
		String query = "employeeid IN (" + util_String.implode(", ", eids) + ") ";
		
		ContentResolver cr = context.getContentResolver(); 
		Cursor cursor = cr.query(Provider_SubEmployeeTraining.CONTENT_URI, null, query, null, null);
		if (cursor != null) {
			SubEmployeeTrainingRecord[] result = new SubEmployeeTrainingRecord[cursor.getCount()];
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
	
	public static boolean EmployeeManditoryCheck(Context context, ManditoryTraining[] rules, int eid) {
		// The result turns false when any rule finds no rows and stays false; the loop still
		// queries the remaining rules. An empty rules array gives true.
		boolean status = true;
		
		// Each rule needs at least one valid record for one of its modules
		Gson js = new Gson();
		for (ManditoryTraining rule : rules) {
			// A rule's modules field is a JSON array of module id strings, which are bound as the
			// selection arguments.
			String[] mids = js.fromJson(rule.getModules(), String[].class);

			String[] marks = new String[mids.length];
			// One ? per module id, e.g. modules ["5","8"] for employee 12 give moduleid in (?,?)
			// AND active='1' AND employeeid='12' with arguments 5 and 8.
			Arrays.fill(marks, "?");
			String query = "moduleid in (" + util_String.implode(",", marks) + ") AND active='1' AND employeeid='" + eid + "'";
			
			L.i("TA", "SUB : " + query);
			ContentResolver cr = context.getContentResolver();
			Cursor c = cr.query(Provider_SubEmployeeTraining.CONTENT_URI, null, query, mids, null);
			if (c.getCount() == 0) { status = false; }
			c.close();
		}
		return status;
	}
}

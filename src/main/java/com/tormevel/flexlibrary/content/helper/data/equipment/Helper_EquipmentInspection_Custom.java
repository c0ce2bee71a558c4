/*
 * Keeps a local table of custom answers, each tied to a question by qid, in step with the server
 * and reads it back. doSync sends download requests of up to 500 records at a time and decodes
 * each file with Gson. It hands each batch to insertList, which converts it through
 * getContentValue and bulk-inserts it into the custom-answers provider. initalSync loads from a
 * JSON string instead. The static readers rebuild objects with getFromCursor from the same column
 * names getContentValue writes.
 */
package com.tormevel.flexlibrary.content.helper.data.equipment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.equipment.Equipment_MasterInspection_Custom;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.equipment.Provider_Equipment_MasterInspection_CustomAnswers;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_EquipmentInspection_Custom implements Helper_Base {
	public static String TAG = Helper_EquipmentInspection_Custom.class.getSimpleName();
	
	/**
	 * Loops until the server reports no more pages, a non-1 result arrives or the response is
	 * null. The SyncMaster is saved only when the final pass was a successful page.
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean cleanSync)
			throws Exception 
	{
		SyncPull xPull = new SyncPull();
		SyncPull.Request reqAction = xPull.new Request();
		reqAction.setAction("download");
		reqAction.setType("eqi_masterinspectionscustom");
		reqAction.setRecordCount(500);
		// Milliseconds to seconds: a stored 5,000 becomes 5. Any value under 1,000 divides to 0
		// and is then treated as no previous sync.
		reqAction.setUpdatedate(sync.getLastsync() / 1000);
		reqAction.setNewSync(true);		
		//IF THIS A CLEAN SYNC OR THERE IS NO PREVIOUS SYNC THEN SET THE SYNC START DATE == 1
		if (cleanSync) {
			reqAction.setUpdatedate((long)1);
		} else if (reqAction.getUpdatedate() == 0) {
			reqAction.setUpdatedate((long)1);
		} 
		SyncPull.SyncResponse syncReponse;
		boolean result = false;
		boolean continueSync = true;
		int reqCount = 0;
		Long timestamp;
		try {
			// Holds the answer IDs from all pages, so a clean sync can delete local rows the
			// server no longer sent.
			ArrayList<String> control = new ArrayList<String>();
			do {
				// Read before each request, so the saved last sync is the moment the final request
				// went out.
				timestamp = System.currentTimeMillis();
				// Reset on every pass, so only the last response decides success; ending after a
				// 99053 leaves it false.
				result = false;
				syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
				if (syncReponse != null) {
					switch (syncReponse.getResult()) {
					case 1: {
						result = true;
						Equipment_MasterInspection_Custom record;
						ArrayList<Equipment_MasterInspection_Custom> dataList = new ArrayList<Equipment_MasterInspection_Custom>();
						if (syncReponse != null && syncReponse.getResult() == 1) {
							// A result of 1 takes continueSync from the server. A null response or
							// an unhandled result ends the sync without saving it.
							continueSync = syncReponse.isMore();
							for (SyncPull.Files file : syncReponse.getFiles()) {
								record = new Gson().fromJson(file.getData(), Equipment_MasterInspection_Custom.class);
								control.add(record.getEqicustomanswerId()+"");
								dataList.add(record);
								reqCount++;
							}
							
							if (dataList.size() > 0) {
								// SEND THE DATA UP FOR PROCESSING
								insertList(context, dataList);
							}
							dataList.clear();
							// Pages after the first are continuations that start from the server's
							// returned update time.
							reqAction.setNewSync(false);
							reqAction.setUpdatedate(syncReponse.getUpdateTime());
							result = true;
						}
						break;
					}
					// Empties the table and asks again for every record; after a full request it ends the loop.
					case 99053:
						deleteAllRows(context);
						continueSync = reqAction.askAgainForEveryRecord();
						break;
					default:
						result = false;
						continueSync = false;
						break;
					}
				} else {
					result = false;
					continueSync = false;
				}
			} while (continueSync);

			// Deletes only after a successful final pass that produced IDs; an empty list would
			// give "_id NOT IN ()".
			if (cleanSync == true) {
				if (control.size() > 0 && result)
					deleteExceptIDS(context, control);
			}
		} catch (Exception e) {
			// Rethrown before the history insert, so an exception leaves neither a history entry
			// nor a saved SyncMaster.
			throw e;
		}
		// Counts records from all pages, even when the run ends unsuccessfully; history is
		// inserted in both cases.
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		if (result && !continueSync) {
			history.setResult(1);
			sync.setLastsync(timestamp);
			sync.setNextsync(timestamp + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);
			// HAVE WE RESET MORE THAN 100 TIMES, CLEAR SYNC HISTORY AFTER EVERY
			// 100 SESSIONS
			if (sync.getReset() > 100) {
				// Reached when a stored 100 has just become 101; the counter returns to 0 and this
				// sync's history is cleaned.
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			// SAVE NEW SYNC TO DISK
			Helper_Sync.saveSync(context, sync);
		}
		// INSERT HISTORY LOG
		Helper_SyncHistory.insert(context, history);
	}
	
	/**
	 * Parses already-fetched JSON instead of calling the network. A null parse leaves the
	 * SyncMaster untouched, while an empty array still saves new sync times.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata)
			throws Exception {
		Boolean result = false;
		int reqCount = 0;
		try {
			Equipment_MasterInspection_Custom record;
			ArrayList<String> control = new ArrayList<String>();
			ArrayList<Equipment_MasterInspection_Custom> dataList;

			SyncPull.Files[] records = new Gson().fromJson(filedata, SyncPull.Files[].class);

			if (records != null) {
				// SET THE RESULT TO True
				result = true;
				dataList = new ArrayList<Equipment_MasterInspection_Custom>();
				for (SyncPull.Files record1 : records) {
					record = new Gson().fromJson(record1.getData(), Equipment_MasterInspection_Custom.class);
					control.add(record.getEqicustomanswerId()+"");
					dataList.add(record);
					reqCount++;
				}
				// SEND THE DATA UP FOR PROCESSING
				if (dataList.size() > 0) {
					insertList(context, dataList);
				}
				dataList.clear();
			}
		} catch (Exception e) {
			throw e;
		}
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		if (result) {
			sync.setLastsync(System.currentTimeMillis());
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);
			// HAVE WE RESET MORE THAN 100 TIMES, CLEAR SYNC HISTORY AFTER EVERY
			// 100 SESSIONS
			if (sync.getReset() > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			// SAVE NEW SYNC TO DISK
			Helper_Sync.saveSync(context, sync);
		}
	}
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		// Copies the raw list to a typed array; an element of any other type throws
		// ArrayStoreException. Always returns true.
		insertHistoryList(context, (Equipment_MasterInspection_Custom[]) dataList.toArray(new Equipment_MasterInspection_Custom[dataList.size()]));
		return true;
	}

  	 // COMPILE CONTENT AND UPDATE TO CONTENT PROVIDER
  	 public static void insertHistoryList(Context context,Equipment_MasterInspection_Custom[] historyList) 
  	 {
  		 // Skips the provider call for an empty batch.
  		 if(historyList.length != 0)
  		 {
  			 ArrayList<ContentValues> list_values = new ArrayList<ContentValues>();
  			 ContentValues values;
  			 for(Equipment_MasterInspection_Custom  history : historyList)
  			 {
  				 values = getContentValue(history);
  				 list_values.add(values); 	 
  			 }
  			 // One bulkInsert per batch, so a 500-record page is a single call.
  			 context.getContentResolver().bulkInsert(Provider_Equipment_MasterInspection_CustomAnswers.CONTENT_URI, list_values.toArray(new ContentValues[list_values.size()]));
  		 }
  	 }
	  // DETERMINE TOTAL RECORDS IN CONTENT PROVIDER
	 public static int totalCount(Context context) {  
		// count(*) comes back as a single row and column, read at index 0.
		Cursor countCursor = context.getContentResolver().query(Provider_Equipment_MasterInspection_CustomAnswers.CONTENT_URI, new String[] { "count(*) AS count" }, null, null,  null); 
		countCursor.moveToFirst();  
		int count = countCursor.getInt(0);  
		countCursor.close(); 
		return count;
	 } 
	 // CONVERT CURSOR TO OBJECT
	 private static Equipment_MasterInspection_Custom getFromCursor(Cursor cur) 
	 {
		Equipment_MasterInspection_Custom history;	
		// Null for an empty cursor; otherwise it reads the current row, which the caller must have
		// positioned.
		if (cur.getCount() == 0) 
			history = null;	
		else 
		{	
			history = new Equipment_MasterInspection_Custom();
			history.setEqicustomanswerId(cur.getInt(cur.getColumnIndex("_id")));
			history.setQid(cur.getInt(cur.getColumnIndex("qid")));	
			history.setName(cur.getString(cur.getColumnIndex("name")));	
			history.setDisplayorder(cur.getInt(cur.getColumnIndex("displayorder")));
			history.setActive(cur.getInt(cur.getColumnIndex("active")));
			history.setImage(cur.getString(cur.getColumnIndex("image")));	
		}
		return history;
	 }
	 // CONVERT OBJECT TO CONTENT VALUES OBJECT FOR PUSHING INTO CONTENT PROVIDER
	 private static ContentValues getContentValue(Equipment_MasterInspection_Custom item) 
	 {
		ContentValues values = new ContentValues();
		// The answer's ID is stored as _id, the key used by getID and deleteExceptIDS.
		values.put("_id",			item.getEqicustomanswerId());
		values.put("qid",			item.getQid());
		values.put("name",			item.getName());
		values.put("displayorder",		item.getDisplayorder());
		values.put("active",			item.getActive());
		values.put("image",			item.getImage());
		return values;
	 }
	 // CLEAR CONTENT PROVIDER OF DATA
	 public static int deleteAllRows(Context context)
	 {
		 return context.getContentResolver().delete(Provider_Equipment_MasterInspection_CustomAnswers.CONTENT_URI, null, null); 
	 }
	 // CLEAR CONTENT PROVIDER OF DATA EXCEPT THOSE IN THE IDS LIST
		public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
			// IDs "3" and "7" give "_id NOT IN (3, 7)", which removes all other rows.
			String selection = "_id NOT IN " + "("
					+ util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
			return context.getContentResolver().delete(Provider_Equipment_MasterInspection_CustomAnswers.CONTENT_URI, selection, null);
		}
	 // GET SPECIFIC CUSTOM ANSWER BY ID
	 public static Equipment_MasterInspection_Custom getID(Context context, int eqid) 
	 {
			// An id of 42 queries CONTENT_URI with "/42" appended; the result is null for a null
			// cursor or one with no row.
			Cursor cur = context.getContentResolver().query(ContentUris.withAppendedId(Provider_Equipment_MasterInspection_CustomAnswers.CONTENT_URI, eqid), null, null, null, null);
			Equipment_MasterInspection_Custom returnVal;
			if (cur != null) {
				cur.moveToFirst();
				returnVal = getFromCursor(cur);
				cur.close();
			} else {
				returnVal = null;
			}
			return returnVal;
		}
	 // GET ACTIVE CUSTOM ANSWERS OF A QUESTION IN DISPLAY ORDER
	 public static Equipment_MasterInspection_Custom[] getInspectionQuestions(Context context, int eqid) 
	 {
		// Selects by qid, not by inspection: a qid of 5 gives "qid='5' AND active='1'", sorted by
		// displayorder ascending.
		String where = "qid" +  "='" + eqid  + "' AND " 
		+ "active" + "='1'";
		Cursor cur = context.getContentResolver().query(Provider_Equipment_MasterInspection_CustomAnswers.CONTENT_URI, null, where, null, "displayorder" + " ASC");
		Equipment_MasterInspection_Custom [] returnVal = null;
		if (cur != null) 
		{
			// No matching rows gives an empty array; a null cursor gives null.
			returnVal = new Equipment_MasterInspection_Custom[cur.getCount()];
			int i = 0;
			cur.moveToFirst();
			while (cur.isAfterLast() != true) 
			{
				returnVal[i] = getFromCursor(cur);
				i++;
				cur.moveToNext();
			}
			cur.close();
		}
		return returnVal;
	 }
}

/*
 * Keeps a local table of inspection questions in step with the server and reads it back. doSync
 * sends download requests of up to 500 records at a time and decodes each returned file with Gson.
 * It passes each batch through insertList to insertHistoryList, which builds ContentValues with
 * getContentValue and bulk-inserts them into the provider. initalSync does the same from a JSON
 * string already in hand. The static readers query the same provider and rebuild objects with
 * getFromCursor, whose column names must match the ones getContentValue writes.
 */
package com.tormevel.flexlibrary.content.helper.data.equipment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.equipment.Equipment_MasterInspection_Questions;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.equipment.Provider_Equipment_MasterInspection_Questions;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_EquipmentInspectionQuestions implements Helper_Base {
	public static String TAG = Helper_EquipmentInspectionQuestions.class.getSimpleName();
	
	/**
	 * Pulls pages until the server reports no more, a non-1 result arrives or the response is
	 * null. The SyncMaster is saved only when the last pass was a successful page.
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean cleanSync)
			throws Exception 
	{
		SyncPull xPull = new SyncPull();
		SyncPull.Request reqAction = xPull.new Request();
		reqAction.setAction("download");
		reqAction.setType("eqi_masterinspectionsquestions");
		reqAction.setRecordCount(500);
		// The stored last sync is in milliseconds, from System.currentTimeMillis, while the
		// request carries seconds: 5,000 ms becomes 5. Any stored value under 1,000 also divides
		// to 0 and is then treated as no previous sync.
		reqAction.setUpdatedate(sync.getLastsync() / 1000);
		reqAction.setNewSync(true);	
		//IF THIS A CLEAN SYNC OR THERE IS NO PREVIOUS SYNC THEN SET THE SYNC START DATE == 1
		if(cleanSync) {
			reqAction.setUpdatedate((long)1);
		} else if(reqAction.getUpdatedate() == 0) {
			reqAction.setUpdatedate((long)1);
		} 
		SyncPull.SyncResponse syncReponse;
		boolean result = false;
		boolean continueSync = true;
		int reqCount = 0;
		Long timestamp;
		try
		{
			// Collects the IDs from every page of the run, so a clean sync can afterwards remove
			// local rows the server did not send.
			ArrayList<String> control = new ArrayList<String>();
			do {
				// Taken before each request, so the value saved as last sync is the time the final
				// request was sent, not the time its records were written.
				timestamp = System.currentTimeMillis();
				// Cleared on every pass, so it reflects only the last response; a loop that ends
				// after a 99053 leaves it false and the SyncMaster is not saved.
				result = false;
				syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
				if (syncReponse != null) {
					switch (syncReponse.getResult()) {
						case 1:
							{
								result=true;
								Equipment_MasterInspection_Questions record;
								ArrayList<Equipment_MasterInspection_Questions> dataList = new ArrayList<Equipment_MasterInspection_Questions>();
								if(syncReponse != null) {
									if(syncReponse.getResult()==1) {
										// A result of 1 continues while the server has more
										// pages. Any other result, or a null response, ends
										// the loop.
										continueSync = syncReponse.isMore();
										for(SyncPull.Files file : syncReponse.getFiles()) {
											record = new  Gson().fromJson(file.getData(), Equipment_MasterInspection_Questions.class);
											control.add(record.getEquipmentinspectionquestionsId()+"");
											dataList.add(record);
											reqCount++;
										}
										
										if (dataList.size()>0) {
											//SEND THE DATA UP FOR PROCESSING
											insertList(context,dataList);
										}
										dataList.clear();
										// Every later page is sent as a continuation and resumes
										// from the update time the server returned with this page.
										reqAction.setNewSync(false);
										reqAction.setUpdatedate(syncReponse.getUpdateTime());
										result=true;
									}
								}
							}
							break;
						// Empties the table and asks again for every record; after a full request it ends the loop.
						case 99053:
							deleteAllRows(context);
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

			// Runs only when the final pass succeeded and at least one ID arrived; an empty list
			// would build the clause "_id NOT IN ()".
			if (cleanSync==true) {
				if (control.size()>0 && result) deleteExceptIDS(context, control);
			}
		} catch (Exception e) {
			// Rethrown before any history is written, so a failed run leaves no history entry and
			// no SyncMaster changes.
			throw e;
		} 
		// Counts every record on every page, including runs that end without success; the history
		// entry is written either way.
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		if(result && !continueSync) {
			history.setResult(1);
			sync.setLastsync(timestamp);	
			sync.setNextsync( timestamp + sync.getFrequency());
			//HAVE WE RESET MORE THAN 100 TIMES, CLEAR SYNC HISTORY AFTER EVERY 100 SESSIONS
			sync.setReset(sync.getReset() + 1);	
			// A stored count of 100 becomes 101 here and passes the test, so it returns to 0 and
			// the history under this sync's name is cleaned.
			if (sync.getReset()>100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			//SAVE NEW SYNC TO DISK 
			Helper_Sync.saveSync(context, sync);
		}
		//INSERT HISTORY LOG
		Helper_SyncHistory.insert(context, history);
	}
	
	/**
	 * Loads records from a JSON array of SyncPull.Files instead of the network. If the parse gives
	 * null, result stays false and the SyncMaster is left unsaved, while an empty array still
	 * counts as success.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata)
			throws Exception {
		Boolean result = false;
		int reqCount = 0;
		try {
			Equipment_MasterInspection_Questions record;
			ArrayList<String> control = new ArrayList<String>();
			ArrayList<Equipment_MasterInspection_Questions> dataList;

			SyncPull.Files[] records = new Gson().fromJson(filedata, SyncPull.Files[].class);

			if (records != null) {
				// SET THE RESULT TO True
				result = true;
				dataList = new ArrayList<Equipment_MasterInspection_Questions>();
				for (SyncPull.Files record1 : records) {
					record = new Gson().fromJson(record1.getData(), Equipment_MasterInspection_Questions.class);
					control.add(record.getEquipmentinspectionquestionsId() + "");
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
		insertHistoryList(context, (Equipment_MasterInspection_Questions[]) dataList.toArray(new Equipment_MasterInspection_Questions[dataList.size()]));
		return true;
	}
  	 // COMPILE CONTENT AND UPDATE TO CONTENT PROVIDER
  	 public static void insertHistoryList(Context context,Equipment_MasterInspection_Questions[] historyList) 
  	 {
  		 // An empty array makes no provider call at all.
  		 if(historyList.length != 0)
  		 {
  			 ArrayList<ContentValues> list_values = new ArrayList<ContentValues>();
  			 ContentValues values;
  			 for(Equipment_MasterInspection_Questions  history : historyList)
  			 {
  				 values = getContentValue(history);
  				 list_values.add(values); 	 
  			 }
  			 // One bulkInsert per batch: a full 500-record page becomes a single call with 500
  			 // ContentValues.
  			 context.getContentResolver().bulkInsert(Provider_Equipment_MasterInspection_Questions.CONTENT_URI, list_values.toArray(new ContentValues[list_values.size()]));
  		 }
  	 }
	  // DETERMINE TOTAL RECORDS IN CONTENT PROVIDER
	 public static int totalCount(Context context) {  
		// The count(*) projection yields one row with one column, read by index 0.
		Cursor countCursor = context.getContentResolver().query(Provider_Equipment_MasterInspection_Questions.CONTENT_URI, new String[] { "count(*) AS count" }, null, null,  null); 
		countCursor.moveToFirst();  
		int count = countCursor.getInt(0);  
		countCursor.close(); 
		return count;
	 } 
	 // CONVERT CURSOR TO OBJECT
	 private static Equipment_MasterInspection_Questions getFromCursor(Cursor cur) 
	 {
		Equipment_MasterInspection_Questions history;	
		// Returns null for a cursor with no rows; otherwise it reads the row the cursor is on, so
		// the caller must move it to a row first.
		if (cur.getCount() == 0) 
			history = null;	
		else 
		{	
			history = new Equipment_MasterInspection_Questions();
			history.setEquipmentinspectionquestionsId(cur.getInt(cur.getColumnIndex("_id")));
			history.setEquipmentcat(cur.getInt(cur.getColumnIndex("category")));
			history.setInspectionid(cur.getInt(cur.getColumnIndex("inspectionid")));	
			history.setQuestion(cur.getString(cur.getColumnIndex("question")));	
			history.setProductid(cur.getInt(cur.getColumnIndex("productid")));
			history.setType(cur.getInt(cur.getColumnIndex("type")));	
			history.setDefaultAnswer(cur.getString(cur.getColumnIndex("defaultanswer")));			
			history.setDisplayorder(cur.getInt(cur.getColumnIndex("displayorder")));
			history.setActive(cur.getInt(cur.getColumnIndex("active")));	
		}
		return history;
	 }
	 // CONVERT OBJECT TO CONTENT VALUES OBJECT FOR PUSHING INTO CONTENT PROVIDER
	 private static ContentValues getContentValue(Equipment_MasterInspection_Questions item) 
	 {
		ContentValues values = new ContentValues();
		// The record's own ID becomes the row's _id, which getID and deleteExceptIDS match on.
		values.put("_id",			item.getEquipmentinspectionquestionsId());
		values.put("category",			item.getEquipmentcat());
		values.put("inspectionid",		item.getInspectionid());
		values.put("question",			item.getQuestion());
		values.put("productid",			item.getProductid());
		values.put("type",				item.getType());
		values.put("defaultanswer",			item.getDefaultAnswer());
		values.put("displayorder",		item.getDisplayorder());
		values.put("active",			item.getActive());
		return values;
	 }
	 // CLEAR CONTENT PROVIDER OF DATA
	 public static int deleteAllRows(Context context)
	 {
		 return context.getContentResolver().delete(Provider_Equipment_MasterInspection_Questions.CONTENT_URI, null, null); 
	 }
	 // CLEAR CONTENT PROVIDER OF DATA EXCEPT THOSE IN THE IDS LIST
	 public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
		// IDs "3" and "7" give "_id NOT IN (3, 7)", which deletes every row except those two.
		String selection = "_id NOT IN " + "("
				+ util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
		return context.getContentResolver().delete(Provider_Equipment_MasterInspection_Questions.CONTENT_URI, selection, null);
	}
	 // GET SPECIFIC QUESTION BY ID
	 public static Equipment_MasterInspection_Questions getID(Context context, int eqid) 
	 {
		// An id of 42 queries CONTENT_URI with "/42" appended. The result is null if the cursor is
		// null or has no row.
		Cursor cur = context.getContentResolver().query(ContentUris.withAppendedId(Provider_Equipment_MasterInspection_Questions.CONTENT_URI, eqid), null, null, null, null);
		Equipment_MasterInspection_Questions returnVal = null;
		if (cur != null) 
		{
			cur.moveToFirst();
			returnVal = getFromCursor(cur);
			cur.close();
		}
		return returnVal;
	 }
	 // GET ACTIVE QUESTIONS OF AN INSPECTION IN DISPLAY ORDER
	 public static Equipment_MasterInspection_Questions[] getInspectionQuestions(Context context, int eqid) 
	 {
		// An eqid of 5 gives "inspectionid='5' AND active='1'", with rows sorted by displayorder
		// ascending.
		String where = "inspectionid" +  "='" + eqid  + "' AND " 
		+ "active" + "='1'";
		Cursor cur = context.getContentResolver().query(Provider_Equipment_MasterInspection_Questions.CONTENT_URI, null, where, null, "displayorder" + " ASC");
		Equipment_MasterInspection_Questions [] returnVal = null;
		if (cur != null) 
		{
			// Sized to the row count, so no matching rows gives an empty array, while a null
			// cursor gives null.
			returnVal = new Equipment_MasterInspection_Questions[cur.getCount()];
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

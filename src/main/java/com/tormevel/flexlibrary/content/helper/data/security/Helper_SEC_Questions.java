package com.tormevel.flexlibrary.content.helper.data.security;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.security.SEC_CQuestion;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.security.Provider_SEC_CQuestions;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

// helper Class
public class Helper_SEC_Questions implements Helper_Base {

	public static String TAG = Helper_SEC_Questions.class.getSimpleName();
	
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean cleanSync) throws Exception {
	    
		SyncPull.Request reqAction = new SyncPull().new Request();
		    
		reqAction.setAction("download");
		reqAction.setType("SEC_Questions");
		reqAction.setRecordCount(500);
		// lastsync is kept in milliseconds and the request takes seconds, so 90,500 ms becomes 90.
		reqAction.setUpdatedate(sync.getLastsync()/1000);
		reqAction.setNewSync(true);
		
		// A clean sync, or a lastsync under 1000 ms that divides to 0, sends 1 as the start time
		// instead.
		if (cleanSync || reqAction.getUpdatedate() == 0) {
			reqAction.setUpdatedate((long)1);
		}

		Long timestamp  = (long) 0;
		boolean result = false;
		boolean continueSync = true;
		int reqCount = 0;
		
		try {
			ArrayList<String> control = new ArrayList<String>();

			do {
				
				// Taken before each request, so after the loop it holds the start of the last
				// page's request and becomes lastsync.
				timestamp = System.currentTimeMillis();
				
				// send valid transaction to hq
				result = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
				
				if (syncReponse != null) {
					// A result of 1 sets continueSync from the response; the clear code asks again
					// for every record, and any other result, or a null response, ends the sync as failed.
					switch (syncReponse.getResult()) {
					case 1:
						result = true;
						// prep insert into db
						ArrayList<SEC_CQuestion> dataList = new ArrayList<SEC_CQuestion>();
		
						// process SQ if Valid
						if (syncReponse != null) {
							if (syncReponse.getResult() == 1) {
								// next record or wait for sync
								continueSync = syncReponse.isMore();
			                    
								// step through the file records
								for (SyncPull.Files file : syncReponse.getFiles()) {
									// parse the record
									SEC_CQuestion item = new Gson().fromJson(file.getData(), SEC_CQuestion.class);
									// Ids from every page are gathered as strings so
									// deleteExceptIDS can run once after the last page.
									control.add(item.getCpiquestionsId() + "");
									dataList.add(item);
									reqCount = reqCount  + 1;
								}
		
								// here batch process all downlaod records.
								if (dataList.size() > 0){
									// Each page is stored before the next request, so rows from
									// earlier pages stay if a later page throws.
									this.insertList(context, (ArrayList) dataList);
								}
								dataList.clear();
								
								// set new sync = false on reponse
								reqAction.setNewSync(false);					
								
		                        // continue from the server's update time
								reqAction.setUpdatedate(syncReponse.getUpdateTime());
								result = true;
							} 
						} 
						break;
					
					// server asks to clear all local data
					case 99053:
						// Empties the table and asks again for every record; after a full request it ends the loop.
						this.deleteAllRows(context);
						continueSync = reqAction.askAgainForEveryRecord();
						break;

					// any other result ends the sync as failed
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

			// on clean sync remove rows not received from the server
			if (cleanSync && control.size() > 0 && result) {
				// With no ids received nothing is deleted, which also keeps the NOT IN list from
				// being empty.
				this.deleteExceptIDS(context, control);
			}
		} catch (Exception e) {
			// Rethrown before history or sync is saved, so a failed run records neither.
			throw e;
		}
		
		// Set whether or not every page arrived, counting records from all pages.
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

		// only mark success once all pages were received
		if (result && continueSync == false) {
			// next sync set X days/hours/min/sec from last sync successful
			history.setResult(1);
			// Stored in milliseconds; the next doSync divides it by 1000.
			sync.setLastsync(timestamp);
			sync.setNextsync(timestamp + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);
			// Every 101st successful sync resets the counter to 0 and trims the history for this
			// sync name: 100 becomes 101, which passes the check.
			if (sync.getReset() > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			// save the sync master for timestamps
			Helper_Sync.saveSync(context, sync);
		}

		// save history results
		Helper_SyncHistory.insert(context, history);
	}
	
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
		Boolean result = false;

		try {
			int reqCount = 0;
			ArrayList<String> control = new ArrayList<String>();
			// parse the initial data file
			SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);
			if (syncReponse != null) {
				// Any non-null parse counts as success, even an empty array; Gson gives null for
				// empty input, which leaves sync unchanged.
				result = true;
				// prep insert into db
				ArrayList<SEC_CQuestion> dataList = new ArrayList<SEC_CQuestion>();
				
				// step through the file records
				for (SyncPull.Files file : syncReponse) {
					// parse the record
					SEC_CQuestion item = new Gson().fromJson(file.getData(), SEC_CQuestion.class);
					control.add(item.getCpiquestionsId() + "");
					dataList.add(item);
					reqCount =  reqCount  + 1;
				}

				// here batch process all downlaod records.
				if (dataList.size() > 0){
					this.insertList(context, (ArrayList) dataList);
				}
				dataList.clear();
			}
		} catch (Exception e) {
			throw e;
		}
		
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

		if (result) {
			// next sync set X days/hours/min/sec from last sync successful
			sync.setLastsync(System.currentTimeMillis());
			// The clock is read separately from lastsync, so nextsync can be a few milliseconds
			// past lastsync plus frequency.
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);
			if (sync.getReset() > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			// save the sync master for timestamps
			Helper_Sync.saveSync(context, sync);
		}
	}	
	
	
	
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		// The raw list must hold only SEC_CQuestion items, or toArray throws ArrayStoreException.
		Helper_SEC_Questions.insertHistoryList(context, (SEC_CQuestion[]) dataList.toArray(new SEC_CQuestion[dataList.size()]));
		return true;
	}
	
	public static void insertHistoryList(Context context, SEC_CQuestion[] historyList) {
		// An empty array makes no provider call; otherwise the whole batch goes in one bulkInsert.
		if (historyList.length != 0) {
			ArrayList<ContentValues> values = new ArrayList<ContentValues>();

			for (SEC_CQuestion history : historyList) {
				values.add(getContentValue(history));
			}
			context.getContentResolver().bulkInsert(Provider_SEC_CQuestions.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
		}
	}    

	public static int totalCount(Context context) {
		int count = 0;

		// count(*) returns exactly one row, read at column 0.
		Cursor countCursor = context.getContentResolver().query(Provider_SEC_CQuestions.CONTENT_URI, new String[] { "count(*) AS count" }, null, null, null);
		countCursor.moveToFirst();
		count = countCursor.getInt(0);
		countCursor.close();

		return count;
	}
	
	// convert cursor to History Class
	private static SEC_CQuestion getFromCursor(Cursor cursor) {
		SEC_CQuestion history = null;

		// The caller must have moved the cursor onto a row; an empty cursor gives null.
		if (cursor.getCount() == 0) {
			history = null;
		} else {
			history = new SEC_CQuestion();
			history.setCpiquestionsId(cursor.getInt(cursor.getColumnIndex("_id")));
			// The column is named category while the field is Categoryid; getContentValue writes
			// the same pair.
			history.setCategoryid(cursor.getInt(cursor.getColumnIndex("category")));
			history.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
			history.setType(cursor.getInt(cursor.getColumnIndex("type")));
			history.setDefaultAnswer(cursor.getString(cursor.getColumnIndex("defaultanswer")));
			history.setDisplayorder(cursor.getInt(cursor.getColumnIndex("displayorder")));
			history.setActive(cursor.getInt(cursor.getColumnIndex("active")));
		}

		return history;
	}
	
	// get content value for save
	private static ContentValues getContentValue(SEC_CQuestion item) {
		ContentValues values = new ContentValues();

		// _id carries the server's id, which deleteExceptIDS and getID match against; column names
		// must agree with getFromCursor.
		values.put("_id", item.getCpiquestionsId());
		values.put("category", item.getCategoryid());
		values.put("question", item.getQuestion());
		values.put("type", item.getType());
		values.put("defaultanswer", item.getDefaultAnswer());
		values.put("displayorder", item.getDisplayorder());
		values.put("active", item.getActive());

		return values;
	}
	
	public static int deleteAllRows(Context context) {
		int count = 0;
		count = context.getContentResolver().delete(Provider_SEC_CQuestions.CONTENT_URI, null, null);
		return count;
	}	
	
	public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
		int count = 0;
		// Ids are placed in the SQL text as given, so each must be a bare number; an empty list
		// gives "_id NOT IN ()", which doSync avoids.
		String where = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
		count = context.getContentResolver().delete(Provider_SEC_CQuestions.CONTENT_URI, where, null);
		return count;
	}

	public static SEC_CQuestion getID(Context context, int id) {
		SEC_CQuestion history = null;
		// An id with no row gives an empty cursor, so null is returned.
		Uri uri = ContentUris.withAppendedId(Provider_SEC_CQuestions.CONTENT_URI, id);

		// get current transaction
		Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);

		if (cursor != null) {
			cursor.moveToFirst();
			history = getFromCursor(cursor);
			cursor.close();
		}
		return history;
	}

	
	public static SEC_CQuestion[] getCategoryQuestions(Context context, int id) {
		SEC_CQuestion[] patrolQuestions = null;
		
		// build query
		String where = "category='" + id + "' AND active='1'";

		// get current transaction
		Cursor cursor = context.getContentResolver().query(Provider_SEC_CQuestions.CONTENT_URI, null, where, null, "displayorder ASC");

		if (cursor != null) {
			// Sized to the row count and filled in displayorder, active rows only; no match gives
			// an empty array, a null cursor gives null.
			patrolQuestions = new SEC_CQuestion[cursor.getCount()];
			cursor.moveToFirst();
			int record = 0;
			while (!cursor.isAfterLast()){
				patrolQuestions[record] =  getFromCursor(cursor);
				record += 1;
				cursor.moveToNext();
			}		
			cursor.close();
		}
		
		return patrolQuestions;
	}	
	
	public static boolean hasAssessments(Context context, int id) {
		boolean assessments = false;
		// build query
		String where = "category='" + id + "' AND active='1'";

		// get current transaction
		Cursor cursor = context.getContentResolver().query(Provider_SEC_CQuestions.CONTENT_URI, null, where, null, "displayorder ASC");
		
		if (cursor != null) {
			// Only the row count is used: true when the category has at least one active question,
			// false also when the cursor is null.
			if (cursor.getCount() > 0 ) {
				assessments = true;
			}
			cursor.close();
		}		
		return assessments;
	}	
}

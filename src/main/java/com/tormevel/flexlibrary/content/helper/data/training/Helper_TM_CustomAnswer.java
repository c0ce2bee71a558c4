/*
 * Keeps a local table of custom answer records in step with the sync server and reads them back as
 * TM_CustomAnswer models. doSync requests pages of "TM_questioncustom" records, stores each page
 * through insertList, and then records the outcome in SyncMaster and SyncHistory. initalSync takes
 * the same records from a JSON string. getContentValue and getFromCursor convert between models
 * and provider rows in both directions and must use matching column names.
 */
package com.tormevel.flexlibrary.content.helper.data.training;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.training.TM_CustomAnswer;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.training.Provider_TM_CustomAnswers;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_TM_CustomAnswer implements Helper_Base {
	public static String TAG = Helper_TM_CustomAnswer.class.getSimpleName();
	
	/**
	 * Only a final successful response with no further pages advances lastsync and nextsync. A
	 * SyncHistory row is inserted after any run that does not throw.
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, 
			SyncHistory history, Boolean _cleanSync) throws Exception {
	
		
		SyncPull.Request reqAction = new SyncPull().new Request();
		reqAction.setAction("download");
		reqAction.setType("TM_questioncustom");
		reqAction.setRecordCount(500);
		// Converts lastsync from milliseconds to the seconds the request uses, so 42,000 ms
		// becomes 42.
		reqAction.setUpdatedate(sync.getLastsync() / 1000);
		reqAction.setNewSync(true);
		// A clean sync, or a lastsync that divides to 0 such as 500 ms, restarts the pull from 1.
		if (_cleanSync || reqAction.getUpdatedate() == 0) {
			reqAction.setUpdatedate((long)1);
		}


		boolean synced = false;
		boolean continueSync = true;
		int	 reqCount = 0;
		Long syncTime;
		
		try {
			// Holds each answer ID seen on any page; a clean sync later deletes every local row
			// outside this list.
			ArrayList<String> control = new ArrayList<String>();
			do {
				// Captured before the request goes out, so the value left after the last page
				// becomes the stored lastsync.
				syncTime = System.currentTimeMillis();
				// Cleared at the top of each pass so that only the outcome of the last response
				// counts.
				synced = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
				if (syncReponse != null) {
					switch(syncReponse.getResult()) {
					case 1:
						synced = true;
	
						ArrayList<TM_CustomAnswer> dataList = new ArrayList<TM_CustomAnswer>();
						
						if (syncReponse != null && syncReponse.getResult() == 1) {
							// The loop keeps requesting pages while the server reports more.
							continueSync = syncReponse.isMore();
							for (SyncPull.Files file : syncReponse.getFiles()) {
								TM_CustomAnswer item = new Gson().fromJson(file.getData(), TM_CustomAnswer.class);
								
								control.add(item.getTmcustomanswerId() + "");
								dataList.add(item);
								reqCount++;
							}
							
							if (dataList.size() > 0) {
								insertList(context, dataList);
							}
							
							dataList.clear();
							
							// Later pages are requested as a continuation from the server's update
							// time rather than as a new sync.
							reqAction.setNewSync(false);				
							reqAction.setUpdatedate(syncReponse.getUpdateTime());
							synced = true;
						}
						break;
						
					// Code 99053 clears the table. Whether another request follows depends on
					// askAgainForEveryRecord, and synced remains false for this pass.
					case 99053:	
						deleteAllRows(context);
						continueSync = reqAction.askAgainForEveryRecord();
						break;
					// Unknown codes and null responses both stop the loop without saving sync
					// state.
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
			
			// A clean sync drops local rows the server no longer returned
			if (synced && _cleanSync && control.size() > 0) {
				// The size check keeps the NOT IN list from being empty.
				deleteExceptIDS(context, control);
			}
	
			} catch (Exception e) {
			throw e;
		}

		// reqCount covers all parsed records, even when a later page failed.
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		
		if (synced && !continueSync) {
			history.setResult(1);
			sync.setLastsync(syncTime);
			sync.setNextsync(syncTime + sync.getFrequency());
			// After 101 successful syncs the counter wraps to 0 and old history for this sync name
			// is cleaned; for example, 100 becomes 101, which exceeds 100.
			sync.setReset(sync.getReset() + 1);

			if (sync.getReset() > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}

		Helper_SyncHistory.insert(context, history);

	}
	
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, 
			String filedata) throws Exception {
	
		Boolean			synced = false;
		try {
			
			int	 reqCount = 0;
			ArrayList<String> control = new ArrayList<String>();
	
			// Each element's data field must hold one TM_CustomAnswer encoded as JSON.
			SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);
			if (syncReponse != null) {
				synced = true;
				ArrayList<TM_CustomAnswer> dataList = new ArrayList<TM_CustomAnswer>();
				
				for (SyncPull.Files file : syncReponse) {
					TM_CustomAnswer item = new Gson().fromJson(file.getData(), TM_CustomAnswer.class);
					control.add(item.getTmcustomanswerId() + "");
					dataList.add(item);
					reqCount++;
				}
				
				if (dataList.size() > 0) {
					insertList(context, dataList);
				}
				
				dataList.clear();
			}
		} catch (Exception e) {
			throw e;
		}
		
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		
		// No history row is written on this path, and a null parse result leaves the schedule
		// untouched.
		if (synced) {
			sync.setLastsync(System.currentTimeMillis());
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);
			if (sync.getReset() > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			
			Helper_Sync.saveSync(context, sync);
		}
	}	

	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		// Throws ArrayStoreException if the raw list holds anything other than TM_CustomAnswer.
		insertHistoryList(context, (TM_CustomAnswer[])dataList.toArray(new TM_CustomAnswer[dataList.size()]));
		return true;
	}
	
	/**
	 * All rows go to the provider in one bulkInsert call, and an empty array skips it.
	 */
	public static void insertHistoryList(Context context, TM_CustomAnswer[] historyList) {
		if (historyList.length != 0) {
			ArrayList<ContentValues> values = new ArrayList<ContentValues>();
			
			for (TM_CustomAnswer history : historyList) {
				values.add(getContentValue(history));
			}
			
			context.getContentResolver().bulkInsert(Provider_TM_CustomAnswers.CONTENT_URI,
					values.toArray(new ContentValues[values.size()]));
		}
	}
	

	public static int totalCount(Context context) {
		// Reads the single row of count(*) to get the number of stored answers.
		Cursor countCursor = context.getContentResolver().query(Provider_TM_CustomAnswers.CONTENT_URI,
				new String[] { "count(*) AS count" }, null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		
		return count;
	}
	
	
	
	/**
	 * Maps the current row and returns null for an empty cursor; the caller must have moved to a
	 * row already.
	 */
	private static TM_CustomAnswer getFromCursor(Cursor cursor) {
		TM_CustomAnswer history = null;
		
		if (cursor.getCount() != 0) {
			history = new TM_CustomAnswer();
			
			history.setTmcustomanswerId(cursor.getInt(cursor.getColumnIndex("_id")));
			history.setQid(cursor.getInt(cursor.getColumnIndex("qid")));
			history.setName(cursor.getString(cursor.getColumnIndex("name")));
			history.setDisplayorder(cursor.getInt(cursor.getColumnIndex("displayorder")));
			history.setActive(cursor.getInt(cursor.getColumnIndex("active")));
			history.setImage(cursor.getString(cursor.getColumnIndex("image")));
		}
		
		return history;
	}

	private static ContentValues getContentValue(TM_CustomAnswer item) {
		ContentValues values = new ContentValues();
		
		// The answer ID becomes _id, the key used by getID and deleteExceptIDS.
		values.put("_id", item.getTmcustomanswerId());
		values.put("qid", item.getQid());
		values.put("name", item.getName());
		values.put("displayorder", item.getDisplayorder());
		values.put("active", item.getActive());
		values.put("image", item.getImage());
		
		return values;
	}
	
	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(Provider_TM_CustomAnswers.CONTENT_URI, null, null);
	}

	public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
		// For ["3", "12"] this builds "_id NOT IN (3, 12)".
		String whereClause = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
		return context.getContentResolver().delete(Provider_TM_CustomAnswers.CONTENT_URI, whereClause, null);
	}
	
	/**
	 * Looks up one answer by appending id to the URI; a null cursor or a missing row returns null.
	 */
	public static TM_CustomAnswer getID(Context context, int id) {
		TM_CustomAnswer items = null;

		Cursor cursor = context.getContentResolver().query(
				ContentUris.withAppendedId(Provider_TM_CustomAnswers.CONTENT_URI, id),
				null,
				null, 
				null, 
				null); 
		
		if (cursor != null) {
			cursor.moveToFirst();		
			items = getFromCursor(cursor);
			cursor.close();
		}

		return items;
	}
	
	/**
	 * Lists active answers with qid equal to id, sorted by displayorder; id 5 gives "qid='5' AND
	 * active='1'". A null cursor yields null, and no matches yield an empty array.
	 */
	public static TM_CustomAnswer[] getInspectionQuestions(Context context, int id) {
		String whereClause = "qid='" + id + "' AND " + 
				"active='1'";

		String orderby = "displayorder ASC";

		TM_CustomAnswer[] items = null;

		Cursor cursor = context.getContentResolver().query(
				Provider_TM_CustomAnswers.CONTENT_URI, 
				null, 
				whereClause, 
				null, 
				orderby);

		if (cursor != null) {
			// One slot per cursor row, filled in cursor order.
			items = new TM_CustomAnswer[cursor.getCount()];
			int i = 0;

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				items[i++] = getFromCursor(cursor);
				cursor.moveToNext();
			}
			cursor.close();
		}

		return items;
	}

}

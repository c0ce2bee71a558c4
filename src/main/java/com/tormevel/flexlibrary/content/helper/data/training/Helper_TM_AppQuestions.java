/*
 * Pulls question records from the sync server in pages and mirrors them into the local question
 * table through a content provider. It then updates the shared SyncMaster schedule and writes a
 * SyncHistory entry. doSync loops over postSync responses and passes each page to insertList,
 * which uses insertHistoryList and getContentValue to turn the models into ContentValues.
 * initalSync loads the same kind of records from a JSON string instead of the network. On the read
 * side, getFromCursor rebuilds models for getID and getInspectionQuestions, so the column names it
 * reads must stay in step with those getContentValue writes.
 */
package com.tormevel.flexlibrary.content.helper.data.training;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.training.TM_MasterQuestions;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.training.Provider_TM_App_Questions;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_TM_AppQuestions implements Helper_Base {
	public static String TAG = Helper_TM_AppQuestions.class.getSimpleName();
	
	/**
	 * Sync state moves forward only when the final response succeeded and the server reported no
	 * more pages. The history row is written in every other case too, but if an exception escapes,
	 * neither the history row nor the sync state is saved.
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, 
			SyncHistory history, Boolean _cleanSync) throws Exception {
	
		
		SyncPull.Request reqAction = new SyncPull().new Request();
		reqAction.setAction("download");
		reqAction.setType("TM_appquestions");
		reqAction.setRecordCount(500);
		// getLastsync is in milliseconds while the request carries seconds, so a lastsync of
		// 1,700,000 becomes 1,700.
		reqAction.setUpdatedate(sync.getLastsync() / 1000);
		reqAction.setNewSync(true);
		// A clean sync, or a lastsync under 1000 ms that divides down to 0, starts from 1. For
		// example, a lastsync of 999 gives 0, which is replaced by 1.
		if (_cleanSync || reqAction.getUpdatedate() == 0) {
			reqAction.setUpdatedate((long)1);
		}


		boolean synced = false;
		boolean continueSync = true;
		int	 reqCount = 0;
		Long syncTime;
		
		try {
			// Gathers every record ID received across all pages so that a clean sync can keep only
			// those rows afterwards.
			ArrayList<String> control = new ArrayList<String>();
			do {
				// Taken before each request, so after the last page it holds the moment that page
				// was asked for, which becomes the new lastsync.
				syncTime = System.currentTimeMillis();
				// Reset on each pass so that a failure on a later page leaves synced false even
				// though earlier pages succeeded.
				synced = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
				if (syncReponse != null) {
					switch(syncReponse.getResult()) {
					case 1:
						synced = true;
	
						ArrayList<TM_MasterQuestions> dataList = new ArrayList<TM_MasterQuestions>();
						
						if (syncReponse != null && syncReponse.getResult() == 1) {
							// isMore decides whether another page is requested, using the request
							// as updated below.
							continueSync = syncReponse.isMore();
							for (SyncPull.Files file : syncReponse.getFiles()) {
								TM_MasterQuestions item = new Gson().fromJson(file.getData(), TM_MasterQuestions.class);
								
								control.add(item.getAppquestionsId() + "");
								dataList.add(item);
								reqCount++;
							}
							
							if (dataList.size() > 0) {
								insertList(context, dataList);
							}
							
							dataList.clear();
							// After the first page the request is no longer new and resumes from
							// the server's update time, so the next page follows on from this one.
							reqAction.setNewSync(false);				
							reqAction.setUpdatedate(syncReponse.getUpdateTime());
							synced = true;
						}
						break;
						
					// Result 99053 empties the local table. The loop repeats only if
					// askAgainForEveryRecord returns true, and synced stays false for this pass.
					case 99053:	
						deleteAllRows(context);
						continueSync = reqAction.askAgainForEveryRecord();
						break;

					// Any other result code, like a null response, ends the loop as a failure, so
					// no sync state is saved.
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
			if (_cleanSync && control.size() > 0 && synced) {
				// The non-empty check matters because an empty ID list would produce the clause
				// "_id NOT IN ()".
				deleteExceptIDS(context, control);
			}
	
			} catch (Exception e) {
			throw e;
		}

		// Counts every record parsed over all pages, including pages received before a later
		// failure.
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		
		if (synced && !continueSync) {
			history.setResult(1);
			sync.setLastsync(syncTime);
			sync.setNextsync(syncTime + sync.getFrequency());
			// reset counts successful syncs. At 100 it becomes 101, passes the check, returns to 0
			// and prunes this sync's history, so pruning happens once per 101 successes.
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
	
			// filedata must be a JSON array of SyncPull.Files whose data fields each hold one
			// question object.
			SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);
			if (syncReponse != null) {
				synced = true;
				ArrayList<TM_MasterQuestions> dataList = new ArrayList<TM_MasterQuestions>();
				
				for (SyncPull.Files file : syncReponse) {
					TM_MasterQuestions item = new Gson().fromJson(file.getData(), TM_MasterQuestions.class);
					control.add(item.getAppquestionsId() + "");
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
		
		// Unlike doSync, this writes no SyncHistory row. lastsync and nextsync each read the clock
		// separately, so nextsync can exceed lastsync by slightly more than the frequency.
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
		// Copying into a typed array throws ArrayStoreException if any element is not a
		// TM_MasterQuestions.
		insertHistoryList(context, (TM_MasterQuestions[])dataList.toArray(new TM_MasterQuestions[dataList.size()]));
		return true;
	}
	
	/**
	 * Builds one ContentValues per item and sends them all in a single bulkInsert; an empty array
	 * skips the provider call entirely.
	 */
	public static void insertHistoryList(Context context, TM_MasterQuestions[] historyList) {
		if (historyList.length != 0) {
			ArrayList<ContentValues> values = new ArrayList<ContentValues>();
			
			for (TM_MasterQuestions history : historyList) {
				values.add(getContentValue(history));
			}
			
			context.getContentResolver().bulkInsert(Provider_TM_App_Questions.CONTENT_URI,
					values.toArray(new ContentValues[values.size()]));
		}
	}
	

	public static int totalCount(Context context) {
		// The count(*) projection yields one row whose first column holds the number of stored
		// questions.
		Cursor countCursor = context.getContentResolver().query(Provider_TM_App_Questions.CONTENT_URI,
				new String[] { "count(*) AS count" }, null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		
		return count;
	}
	
	
	
	/**
	 * Reads the row the cursor is already on and returns null when the cursor holds no rows, so
	 * callers must position it first.
	 */
	private static TM_MasterQuestions getFromCursor(Cursor cursor) {
		TM_MasterQuestions history = null;
		
		if (cursor.getCount() != 0) {
			history = new TM_MasterQuestions();
			
			history.setAppquestionsId(cursor.getInt(cursor.getColumnIndex("_id")));
			history.setModuleid(cursor.getInt(cursor.getColumnIndex("moduleid")));
			history.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
			history.setType(cursor.getInt(cursor.getColumnIndex("type")));
			history.setDefaultAnswer(cursor.getString(cursor.getColumnIndex("defaultanswer")));
			history.setDisplayorder(cursor.getInt(cursor.getColumnIndex("displayorder")));
			history.setActive(cursor.getInt(cursor.getColumnIndex("active")));
			history.setImage(cursor.getString(cursor.getColumnIndex("image")));
		}
		
		return history;
	}

	private static ContentValues getContentValue(TM_MasterQuestions item) {
		ContentValues values = new ContentValues();
		
		// The server's question ID is stored as _id, which is the column getID and deleteExceptIDS
		// match on.
		values.put("_id", item.getAppquestionsId());
		values.put("moduleid", item.getModuleid());
		values.put("question", item.getQuestion());
		values.put("type", item.getType());
		values.put("defaultanswer", item.getDefaultAnswer());
		values.put("displayorder", item.getDisplayorder());
		values.put("active", item.getActive());
		values.put("image", item.getImage());
		
		return values;
	}
	
	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(Provider_TM_App_Questions.CONTENT_URI, null, null);
	}

	public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
		// IDs are joined unquoted, so ["4", "9"] gives "_id NOT IN (4, 9)".
		String whereClause = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
		return context.getContentResolver().delete(Provider_TM_App_Questions.CONTENT_URI, whereClause, null);
	}
	
	/**
	 * Appends id to the provider URI and returns null when the cursor is null or has no row.
	 */
	public static TM_MasterQuestions getID(Context context, int id) {
		TM_MasterQuestions items = null;

		Cursor cursor = context.getContentResolver().query(
				ContentUris.withAppendedId(Provider_TM_App_Questions.CONTENT_URI, id),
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
	 * Returns the active rows whose moduleid equals id, ordered by displayorder; id 7 builds
	 * "moduleid='7' AND active='1'". No matches give a zero-length array, and a null cursor gives
	 * null.
	 */
	public static TM_MasterQuestions[] getInspectionQuestions(Context context, int id) {
		String whereClause = "moduleid='" + id + "' AND " + 
								"active='1'";
		
		String orderby = "displayorder ASC";
		
		TM_MasterQuestions[] items = null;
		
		Cursor cursor = context.getContentResolver().query(
				Provider_TM_App_Questions.CONTENT_URI, 
				null, 
				whereClause, 
				null, 
				orderby);
		
		if (cursor != null) {
			// Sized from the cursor count so that each row fills exactly one slot.
			items = new TM_MasterQuestions[cursor.getCount()];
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

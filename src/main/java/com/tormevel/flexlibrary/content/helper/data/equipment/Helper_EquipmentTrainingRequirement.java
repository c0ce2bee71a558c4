/*
 * Mirrors equipment training requirement records from a remote sync service into a local content
 * provider and reads them back. doSync posts a download request through util_Network one page at a
 * time. It decodes each returned file with Gson and stores the page through insertList,
 * insertHistoryList and getContentValue. After each successful page it moves the request's update
 * date to the server's update time. initalSync stores records from a JSON array supplied up front.
 * Both update the SyncMaster's times and reset counter and save it only on success, while the
 * lookups turn rows back into objects through getFromCursor, whose column names match
 * getContentValue.
 */
package com.tormevel.flexlibrary.content.helper.data.equipment;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.equipment.EquipmentTrainingRequirements;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.equipment.Provider_Equipment_Training;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_EquipmentTrainingRequirement implements Helper_Base {
	public static String TAG = Helper_EquipmentTrainingRequirement.class.getSimpleName();

	/**
	 * Pulls records changed since the last sync, and a clean sync also deletes local rows whose
	 * ids were not received. The history entry always gets the record count and is always
	 * inserted, but result 1 and the SyncMaster update happen only when the last pass succeeded
	 * with no further pages.
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {

		SyncPull syncAction = new SyncPull();

		SyncPull.Request reqAction = syncAction.new Request();
		reqAction.setAction("download");
		reqAction.setType("equipmenttraining");
		// The stored last-sync time is in milliseconds and the request takes seconds, so 5,000 ms
		// is sent as 5.
		reqAction.setUpdatedate(sync.getLastsync()/1000L);
		reqAction.setNewSync(true);


		// A clean sync, or one with no earlier time (0), asks from an update date of 1 instead.
		if(_cleanSync || (reqAction.getUpdatedate() ==0)) {
			reqAction.setUpdatedate(1L);
		}

		boolean _result = false;
		boolean _more = true;
		int _totalrecords = 0;
		ArrayList<String> other_id = new ArrayList<String>();
		SyncPull.SyncResponse syncReponse = null;
		Gson gsonData;

		long updateTime = 0;
		// Each pass requests one page. Only a result of 1 keeps the loop going, so any other result
		// or a null response ends it without marking the sync as completed.
		do {
			// Both flags are reset on each pass, so after the loop they describe only the latest
			// response.
			_result = false;
			_more = false;
			// Taken just before each request, so after the loop it holds the time the last page
			// was asked for, and that becomes the saved last-sync time.
			updateTime = System.currentTimeMillis();
			syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());

			if (syncReponse != null) {
				switch (syncReponse.getResult()) {

					case 1: { // Process Data
						_result = true;
						// Clear Lists
						ArrayList<EquipmentTrainingRequirements> dataList = new ArrayList<EquipmentTrainingRequirements>();

						// Add Data to List or Database
						if (syncReponse != null && syncReponse.getResult() == 1) {
							_more = syncReponse.isMore();
							for (SyncPull.Files file : syncReponse.getFiles()) {
								gsonData = new Gson();
								EquipmentTrainingRequirements item = gsonData.fromJson(file.getData(), EquipmentTrainingRequirements.class);
								// Ids gather as strings across all pages for the clean-sync prune
								// after the loop.
								other_id.add(item.getEquipmenttrainingId() + "");
								dataList.add(item);
								_totalrecords++;
							}
							// Insert Data List
							if (dataList.size() > 0) {
								insertList(context, dataList);
							}
							dataList.clear();
							// Later pages go out as follow-up requests, starting from the update
							// time the server sent back.
							reqAction.setNewSync(false);
							reqAction.setUpdatedate(syncReponse.getUpdateTime());
							_result = true;
						}
						break;
					}
					// The server can ask for the local table to be emptied, and
					// askAgainForEveryRecord decides whether the loop asks again. _result stays
					// false here, so if the loop ends on this case the sync is not saved as
					// complete.
					case 99053: { // Delete all rows
						deleteAllRows(context);
						_more = reqAction.askAgainForEveryRecord();
						break;
					}
					default:
						break;
				}
			}
		}while(_more);

		// Delete All Un-used ID's
		if(_cleanSync) {
			// Pruning runs only when the final pass succeeded and at least one id arrived, so an
			// empty download removes nothing here.
			if (other_id.size() > 0 && _result) {
				deleteExceptIDS(context, other_id);
			}
		}
		// Update Sync History
		history.setRecords(_totalrecords);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		// Example: updateTime 10,000 and frequency 3,600,000 give a next sync at 3,610,000.
		if(_result && !_more){
			history.setResult(1);
			sync.setLastsync(updateTime);
			sync.setNextsync(updateTime + sync.getFrequency());
			// The reset counter rises by one per successful sync, and when it reaches 101 it drops
			// to 0 and this sync's history is cleaned.
			sync.setReset(sync.getReset() + 1);
			if (sync.getReset() > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}

		Helper_SyncHistory.insert(context, history);
	}

	/**
	 * Stores records given as a JSON array of sync files instead of fetching them. If the text
	 * parses to null, nothing is stored and the SyncMaster is left unsaved, and a parse or insert
	 * error propagates before the SyncMaster is touched.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
		Gson gsonData;
		Boolean _result = false;
		int _totalrecords = 0;
		try {
			// Clear Lists
			ArrayList<EquipmentTrainingRequirements> dataList = new ArrayList<EquipmentTrainingRequirements>();
			ArrayList<String> other_id = new ArrayList<String>();
			gsonData = new Gson();
			SyncPull.Files[] data = gsonData.fromJson(filedata, SyncPull.Files[].class);

			// Add Data to List or Database
			if (data != null) {
				_result = true;
				for (SyncPull.Files file : data) {
					gsonData = new Gson();
					EquipmentTrainingRequirements item = gsonData.fromJson(file.getData(), EquipmentTrainingRequirements.class);
					other_id.add(item.getEquipmenttrainingId() + "");
					dataList.add(item);
					_totalrecords++;
				}
				// Insert Data List
				if (dataList.size() > 0) {
					insertList(context, dataList);
				}
				dataList.clear();
			}
		} catch (Exception e) {
			throw e;
		}
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		if(_result) {
			// Each call reads the clock again, so the next sync can land a few milliseconds past
			// last sync plus frequency.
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
		// The raw list is copied into a typed array, so every element must be an
		// EquipmentTrainingRequirements or toArray throws. The result is always true.
		insertHistoryList(context, (EquipmentTrainingRequirements[])dataList.toArray(new EquipmentTrainingRequirements[dataList.size()]));
		return true;
	}

	/**
	 * Bulk-inserts the given training requirements into the content provider.
	 *
	 * @param context     the context used to access the ContentResolver
	 * @param historyList the items to store in the content provider
	 */
	public static void insertHistoryList(Context context, EquipmentTrainingRequirements[] historyList) {
		// An empty array skips the provider call entirely.
		if (historyList.length != 0) {
			ArrayList<ContentValues> values = new ArrayList<ContentValues>();
			for (EquipmentTrainingRequirements history : historyList) {
				values.add(getContentValue(history));
			}
			context.getContentResolver().bulkInsert(
					Provider_Equipment_Training.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
		}
	}

	public static int totalCount(Context context) {
		ContentResolver contentResolver = context.getContentResolver();
		// Asks the provider for a single count(*) column and reads it from the first row, using
		// the cursor without a null check.
		Cursor countCursor = contentResolver.query(Provider_Equipment_Training.CONTENT_URI,
				new String[]{"count(*) AS count"},
				null,
				null,
				null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;

	}

	/**
	 * Maps the cursor's current row, so callers must position it first, and it returns null only
	 * when the cursor has no rows at all.
	 */
	private static EquipmentTrainingRequirements getFromCursor(Cursor cursor) {
		EquipmentTrainingRequirements history = null;
		if (cursor.getCount() == 0) {
			history = null;
		} else {
			history = new EquipmentTrainingRequirements();
			history.setEquipmenttrainingId(cursor.getInt(cursor.getColumnIndex("_id")));
			history.setCategoryid(cursor.getInt(cursor.getColumnIndex("category")));
			history.setEquipmentid(cursor.getInt(cursor.getColumnIndex("equipmentid")));
			history.setModuleid(cursor.getInt(cursor.getColumnIndex("moduleid")));
			history.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
			history.setType(cursor.getInt(cursor.getColumnIndex("type")));
			history.setActive(cursor.getInt(cursor.getColumnIndex("active")));
		}
		return history;
	}

	static private ContentValues getContentValue(EquipmentTrainingRequirements item) {
		ContentValues values = new ContentValues();
		// Column keys here must stay in step with getFromCursor, and the training id is stored as
		// the row's _id.
		values.put("_id", item.getEquipmenttrainingId());
		values.put("category", item.getCategoryid());
		values.put("equipmentid", item.getEquipmentid());
		values.put("moduleid", item.getModuleid());
		values.put("projectid", item.getProjectid());
		values.put("type", item.getType());
		values.put("active", item.getActive());
		return values;
	}

	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(Provider_Equipment_Training.CONTENT_URI, null, null);
	}

	public static int deleteExceptIDS(Context context, ArrayList<String> usedIDS) {
		// Ids "3" and "7" give the selection _id NOT IN (3, 7).
		String query = "_id NOT IN (" + util_String.implode(", ", usedIDS.toArray(new String[usedIDS.size()])) + ")";
		return context.getContentResolver().delete(Provider_Equipment_Training.CONTENT_URI, query, null);
	}

	public static EquipmentTrainingRequirements getID(Context context, int scid) {
		ContentResolver cr = context.getContentResolver();
		// The id is appended as the last path segment of the content URI, so 5 queries the row
		// path ending in 5.
		Uri uri = ContentUris.withAppendedId(Provider_Equipment_Training.CONTENT_URI, scid);
		Cursor cursor = cr.query(uri, null, null, null, null);
		EquipmentTrainingRequirements history = null;
		if (cursor != null) {
			// On an empty cursor moveToFirst fails and getFromCursor returns null, so an unknown
			// id yields null.
			cursor.moveToFirst();
			history = getFromCursor(cursor);
			cursor.close();
		}
		return history;
	}

	/**
	 * The filter matches the _id column, not an equipment column, so 12 becomes _id="12", and the
	 * first matching row or null is returned.
	 */
	public static EquipmentTrainingRequirements getEquipmentHistory(Context context, int equipmentid) {
		ContentResolver cr = context.getContentResolver();
		EquipmentTrainingRequirements history = null;
		String query = "_id=\""+equipmentid+"\"";
		Cursor cursor = cr.query(Provider_Equipment_Training.CONTENT_URI, null, query, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			history = getFromCursor(cursor);
			cursor.close();
		}
		return history;
	}


	public static EquipmentTrainingRequirements[] getTraining (Context context, int categoryid, int trainingtype) {
		ContentResolver cr = context.getContentResolver();
		EquipmentTrainingRequirements history = null;
		// Keeps only active rows of one category and type: category 4 and type 2 give category='4'
		// AND type='2' AND active='1'.
		String query = "category='"+categoryid+"' AND type='"+trainingtype+"' AND active='1'";
		Cursor cursor = cr.query(Provider_Equipment_Training.CONTENT_URI, null, query, null, null);
		if (cursor != null) {
			// The array is sized to the row count, so no match gives an empty array, and only a
			// null cursor gives null.
			EquipmentTrainingRequirements[] rowList = new EquipmentTrainingRequirements[cursor.getCount()];
			int list = 0;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				history = getFromCursor(cursor);
				rowList[list] = history;
				list++;
				cursor.moveToNext();
			}
			cursor.close();
			return rowList;
		}
		return null;
	}
}

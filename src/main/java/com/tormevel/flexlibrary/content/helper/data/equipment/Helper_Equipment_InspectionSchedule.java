/*
 * Pulls equipment inspection schedule records from a remote sync service into a local content
 * provider table, and offers lookups over that table. doSync requests pages of type "eqi_dates"
 * and parses each page with Gson. insertList bulk-inserts each page's items, and a clean sync then
 * deletes rows whose ids were not received. initalSync does the same from a JSON array already in
 * hand. Both update the SyncMaster timing fields and save them through Helper_Sync, and doSync
 * also stores a SyncHistory record. The query helpers turn rows back into models through
 * getFromCursor.
 */
package com.tormevel.flexlibrary.content.helper.data.equipment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.equipment.Equipment_InspectionSchedule;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.equipment.Provider_Equipment_InspectionSchedule;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_Equipment_InspectionSchedule implements Helper_Base {
	public static String TAG = Helper_Equipment_InspectionSchedule.class.getSimpleName();

	/**
	 * Downloads are paged: each page's update time becomes the next request's updatedate, and the
	 * loop repeats while the server reports more. Lastsync is kept in milliseconds but sent in
	 * seconds, so 1,700,000,000,000 becomes 1,700,000,000.
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
		SyncPull.Request reqAction = (new SyncPull()).new Request();
		reqAction.setAction("download");
		reqAction.setType("eqi_dates");
		reqAction.setRecordCount(500);
		reqAction.setUpdatedate(sync.getLastsync() / 1000);
		reqAction.setNewSync(true);

		// A clean sync, or a stored lastsync under 1000 ms that divides down to 0, sends
		// updatedate 1 instead.
		if(_cleanSync || reqAction.getUpdatedate() == 0) {
			reqAction.setUpdatedate((long) 1);
		}

		int reqCount = 0;
		boolean result = false;
		boolean continueSync = true;
		
		// Set at the start of every request, so after the loop it holds the start time of the last
		// request, which becomes lastsync.
		Long timestamp;
		try {
			// Collects the id of every record received across all pages; it is read only for the
			// clean-sync pruning below.
			ArrayList<String> control = new ArrayList<String>();
			do {
				timestamp = System.currentTimeMillis();
				result = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, (new Gson()).toJson(reqAction), reqAction.getQueueid());
				if (syncReponse != null) {
					switch (syncReponse.getResult()) {
						case(1): // SUCCESS-----------------------
							result = true;
							ArrayList<Equipment_InspectionSchedule> dataList = new ArrayList<Equipment_InspectionSchedule>();
							if (syncReponse != null && syncReponse.getResult() == 1) {
								// isMore alone decides whether another page is requested after a
								// successful one.
								continueSync = syncReponse.isMore();
								for (SyncPull.Files file : syncReponse.getFiles()) {
									Equipment_InspectionSchedule item = (new Gson()).fromJson(file.getData(), Equipment_InspectionSchedule.class);
									control.add(item.getInspectiondatesId() + "");

									// add to the list
									dataList.add(item);
									reqCount++;
								}

								if (dataList.size() > 0) {
									insertList(context, dataList);
								}
								dataList.clear();

								// Later requests drop the new-sync flag and continue from the
								// server's update time instead of the original start point.
								reqAction.setNewSync(false);
								reqAction.setUpdatedate(syncReponse.getUpdateTime());
								result = true;
							}
							break;
						// Empties the table without touching continueSync, so if more pages were
						// expected the same request is sent again; result stays false from the top
						// of the iteration.
						case (99053): // CLEAN---------------
							deleteAllRows(context);
							break;
						// Any other result code, like a null response, ends the loop with result
						// false, so the sync settings are not saved.
						default:
							result = false;
							continueSync = false;
							break;
					}
				} else {
					result = false;
					continueSync = false;
				}
			} while(continueSync);

			// delete those records that were not included in the sync
			if(_cleanSync && result && control.size() > 0) {
				deleteExceptIDS(context, control);
			}
		}catch(Exception e){
			throw e;
		}

		// create history record
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		// Success needs a SUCCESS last page with no more pages. With timestamp 1,000,000 and
		// frequency 3,600,000, nextsync becomes 4,600,000. Reset counts successes: when it passes
		// 100 it goes back to 0 and the history for this sync name is cleaned.
		if(result && continueSync == false){
			history.setResult(1);
			sync.setLastsync(timestamp);
			sync.setNextsync(timestamp + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);
			if(sync.getReset() > 100){
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}

			// update last sync
			Helper_Sync.saveSync(context, sync);
		}

		// insert record
		Helper_SyncHistory.insert(context, history);
	}

	/**
	 * Takes a JSON array of SyncPull.Files rather than a network response. Result is true whenever
	 * the array parses to non-null, even when it is empty, so an empty array still advances the
	 * sync times.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
		Boolean result = false;
		try {
			int reqCount = 0;
			ArrayList<String> control = new ArrayList<String>();
			SyncPull.Files[] syncReponse = (new Gson()).fromJson(filedata, SyncPull.Files[].class);
			if (syncReponse != null) {
				result = true;
				ArrayList<Equipment_InspectionSchedule> dataList = new ArrayList<Equipment_InspectionSchedule>();
				for (SyncPull.Files file : syncReponse) {
					Equipment_InspectionSchedule item = (new Gson()).fromJson(file.getData(), Equipment_InspectionSchedule.class);
					control.add(item.getInspectiondatesId() + "");

					// add to the list
					dataList.add(item);
					reqCount++;
				}

				if (dataList.size() > 0) {
					insertList(context, dataList);
				}
				dataList.clear();
			}
		}catch(Exception e){
			throw e;
		}

		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		if(result) {
			// Two separate clock reads, so nextsync can be a few milliseconds later than lastsync
			// plus frequency.
			sync.setLastsync(System.currentTimeMillis());
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);
			if(sync.getReset() > 100){
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
	}

	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		// Every element of the raw list must be an Equipment_InspectionSchedule, or toArray throws
		// ArrayStoreException. The method returns true no matter what the insert does.
		Equipment_InspectionSchedule[] dataArray = (Equipment_InspectionSchedule[]) (dataList.toArray(new Equipment_InspectionSchedule[dataList.size()]));
		insertHistoryList(context, dataArray);
		return true;
	}

	public static void insertHistoryList(Context context, Equipment_InspectionSchedule[] historyList) {
		// An empty array returns before the provider is called.
		if(historyList.length == 0){return;}

		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for(Equipment_InspectionSchedule history:historyList){
			values.add(getContentValue(history));
		}
		context.getContentResolver().bulkInsert(Provider_Equipment_InspectionSchedule.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
	}

	public static int totalCount(Context context) {
		// Counts rows with a count(*) projection and reads that single value from the first row.
		Cursor countCursor = context.getContentResolver().query(Provider_Equipment_InspectionSchedule.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
		countCursor.moveToFirst();

		int count = countCursor.getInt(0);
		countCursor.close();

		return count;
	}

	/**
	 * Reads whichever row the cursor is on, so callers move to the first row beforehand. It
	 * returns null when the cursor has no rows. The _id column maps to inspectiondatesId, the same
	 * pairing getContentValue writes.
	 */
	private static Equipment_InspectionSchedule getFromCursor(Cursor cursor) {
		Equipment_InspectionSchedule item = null;

		// setup the object
		if (cursor.getCount() != 0) {
			item = new Equipment_InspectionSchedule();
			item.setInspectiondatesId(cursor.getInt(cursor.getColumnIndex("_id")));
			item.setEquiptmentid(cursor.getInt(cursor.getColumnIndex("equiptmentid")));
			item.setTypeid(cursor.getInt(cursor.getColumnIndex("typeid")));
			item.setLastrun(cursor.getLong(cursor.getColumnIndex("lastrun")));
			item.setNextrun(cursor.getLong(cursor.getColumnIndex("nextrun")));
			item.setLastruninspectionid(cursor.getInt(cursor.getColumnIndex("lastruninspectionid")));
			item.setFrequency(cursor.getInt(cursor.getColumnIndex("frequency")));
			item.setProvider(cursor.getInt(cursor.getColumnIndex("provider")));
			item.setActive(cursor.getInt(cursor.getColumnIndex("active")));
		}
		return item;
	}

	private static android.content.ContentValues getContentValue(Equipment_InspectionSchedule item) {
		ContentValues values = new ContentValues();
		values.put("_id", item.getInspectiondatesId());
		values.put("equiptmentid", item.getEquiptmentid());
		values.put("typeid", item.getTypeid());
		values.put("lastrun", item.getLastrun());
		values.put("nextrun", item.getNextrun());
		values.put("lastruninspectionid", item.getLastruninspectionid());
		values.put("frequency", item.getFrequency());
		values.put("provider", item.getProvider());
		values.put("active", item.getActive());
		return values;
	}

	public static int deleteAllRows(Context context) {
		// Null selection arguments delete every row; the count returned is whatever the provider
		// reports.
		return context.getContentResolver().delete(Provider_Equipment_InspectionSchedule.CONTENT_URI, null, null);
	}

	public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
		// Builds a clause such as "_id NOT IN (3, 7, 12)" from the ids received during the sync.
		String where = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
		return context.getContentResolver().delete(Provider_Equipment_InspectionSchedule.CONTENT_URI, where, null);
	}

	/**
	 * Looks up by _id by appending the id to the content URI, returning the first row or null.
	 */
	public static Equipment_InspectionSchedule getID(Context context, int id) {
		Equipment_InspectionSchedule item;

		Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(Provider_Equipment_InspectionSchedule.CONTENT_URI, (long) id), null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();

			item = getFromCursor(cursor);

			// close the cursor
			cursor.close();
		} else {
			item = null;
		}
		return item;
	}

	/**
	 * Filters on equiptmentid, not _id, and returns the row with the lowest typeid for that
	 * equipment.
	 */
	public static Equipment_InspectionSchedule getLongID(Context context, Long id) {
		Equipment_InspectionSchedule item;
		String where = "equiptmentid=\"" + id + "\"";

		Cursor cursor = context.getContentResolver().query(Provider_Equipment_InspectionSchedule.CONTENT_URI, null, where, null, "typeid ASC");
		if (cursor != null) {
			cursor.moveToFirst();

			item = getFromCursor(cursor);

			// close the cursor
			cursor.close();
		} else {
			item = null;
		}
		return item;
	}

	/**
	 * Orders the equipment's active rows by nextrun ascending, so rows with nextrun 500 and 200
	 * yield the 200 one.
	 */
	public static Equipment_InspectionSchedule getNextInspection(Context context, int id) {
		Equipment_InspectionSchedule item;
		String where = "equiptmentid=\"" + id + "\"";
		where += " AND active ='1'";

		Cursor cursor = context.getContentResolver().query(Provider_Equipment_InspectionSchedule.CONTENT_URI, null, where, null, "nextrun ASC");
		if (cursor != null) {
			cursor.moveToFirst();

			item = getFromCursor(cursor);

			// close the cursor
			cursor.close();
		} else {
			item = null;
		}
		return item;
	}

	/**
	 * Joins the equiptmentid of every active row for a provider with commas. The array is sized to
	 * the full row count, and rows whose value is null are skipped. A null cursor gives an empty
	 * string.
	 */
	public static String getCompanyIDS(Context context, int id) {
		String where = "provider=\"" + id + "\"";
		where += " AND active ='1'";

		Cursor cursor = context.getContentResolver().query(Provider_Equipment_InspectionSchedule.CONTENT_URI, null, where, null, null);
		if (cursor != null) {
			String[] items = new String[cursor.getCount()];

			cursor.moveToFirst();
			int index= 0;
			while(!cursor.isAfterLast()) {
				String string = cursor.getString(cursor.getColumnIndex("equiptmentid"));
				if(string != null) {
					items[index] = string;
					index++;
				}
				cursor.moveToNext();
			}

			// close the cursor
			cursor.close();

			return util_String.implode(",", items);
		} else {
			return "";
		}
	}

	/**
	 * Returns the typeid strings of the equipment's active rows: an empty array when there are
	 * none, and null when the query returns no cursor.
	 */
	public static String[] getTypeIDS(Context context, int id) {
		String where = "equiptmentid=\"" + id + "\"";
		where += " AND active ='1'";

		Cursor cursor = context.getContentResolver().query(Provider_Equipment_InspectionSchedule.CONTENT_URI, null, where, null, null);
		if (cursor != null) {
			String[] items = new String[cursor.getCount()];

			cursor.moveToFirst();
			int index = 0;
			while (!cursor.isAfterLast()) {
				items[index] = cursor.getString(cursor.getColumnIndex("typeid"));
				index++;
				cursor.moveToNext();
			}

			// close the cursor
			cursor.close();

			return items;
		} else {
			return null;
		}
	}
}

/*
 * Keeps a local content-provider table of risk levels in step with a server and reads levels back
 * from it. doSync requests pages of downloads, turns each returned file into an RR_Levels row and
 * bulk-inserts the rows. On success it moves the SyncMaster schedule forward, and it logs a
 * SyncHistory entry. initalSync does the same from a JSON string the caller already holds.
 * getContentValue and getFromCursor share one column mapping, so every write and read goes through
 * the same columns.
 */
package com.tormevel.flexlibrary.content.helper.data.riskassesment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.riskassesment.RR_Levels;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.riskassesment.Provider_RiskLevels;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_RiskLevels implements Helper_Base {

	public static String TAG = Helper_RiskLevels.class.getSimpleName();
	
	/**
	 * Repeats requests while the server reports more data, and each reply's updateTime becomes the
	 * start point of the next request. Exceptions from the network, from parsing or from the
	 * provider pass through unchanged, so neither the sync record nor the history entry is saved
	 * in that case.
	 */
	@SuppressWarnings("unchecked")
	public void doSync(Context context, ConnectionState cState, SyncMaster sync,SyncHistory history,Boolean cleanSync) throws Exception {
		
		SyncPull pullData = new SyncPull();
		SyncPull.Request reqAction = pullData.new Request();
		reqAction.setAction("download");
		reqAction.setType("RR_levels");
		// lastsync is kept in milliseconds and the request takes seconds, so a lastsync of 5000
		// asks for changes from 5.
		reqAction.setUpdatedate(sync.getLastsync()/ 1000L);
		reqAction.setNewSync(true);
		// A clean sync, or a lastsync under 1000 that divides down to 0, starts the request from 1
		// instead.
		if (cleanSync || reqAction.getUpdatedate() == 0)
			reqAction.setUpdatedate(1L);
		Boolean moreData = true;
		Boolean synced = false;
		Long lastDate=(long) 0;
		int records = 0;
		try {
			// Holds the IDs of every record received on every page, as strings, for the clean-sync
			// prune after the loop.
			ArrayList<String> control = new ArrayList<String>();
			while (moreData) {
				// Taken before each request, so after the loop it holds the start time of the
				// final exchange, and that time becomes lastsync.
				lastDate = System.currentTimeMillis();
				// Reset on each pass, so synced ends true only when the last reply succeeded.
				synced = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync( cState, new Gson().toJson(reqAction),reqAction.getQueueid());
				if (syncReponse != null) {
					switch (syncReponse.getResult()) {
					case 1:
						synced = true;
						ArrayList<RR_Levels> dataList = new ArrayList<RR_Levels>();
						if (syncReponse != null && syncReponse.getResult() == 1) {
							// Only the reply's more flag decides whether another page is fetched.
							moreData = syncReponse.isMore();
							RR_Levels item;
							for (SyncPull.Files file : syncReponse.getFiles()) {
								item = new Gson().fromJson(file.getData(), RR_Levels.class);
								control.add(""+item.getRrlevelsId());
								dataList.add(item);
								records++;
							}
							if (dataList.size() > 0) {
								insertList(context, dataList);
							}
							dataList.clear();
							// Later pages continue from the server's updateTime rather than from
							// the original start point, with the new-sync flag cleared.
							reqAction.setNewSync(false);
							reqAction.setUpdatedate(syncReponse.getUpdateTime());
							synced = true;
						}
						break;
					// Empties the table and asks again for every record; after a full request it ends the loop.
					case 99053:
						deleteAllRows(context);
						moreData = reqAction.askAgainForEveryRecord();
						break;
					// Any other result code ends the loop with synced false, so the sync record is
					// not moved forward.
					default:
						synced = false;
						moreData = false;
						break;
					}
				} else {
					synced = false;
					moreData = false;
				}
			}
			// Only a clean sync prunes, and only after a successful last page that returned at
			// least one ID, which keeps the NOT IN list from being empty.
			if (cleanSync && control.size() > 0 && synced) {
				deleteExceptIDS(context,control);
			}
		} catch (Exception e) {
			throw e;
		}
		// Counts every item parsed on any page, even when the run then fails.
		history.setRecords(records);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		if (synced && !moreData){
			history.setResult(1);
			sync.setLastsync(lastDate);
			sync.setNextsync(lastDate+sync.getFrequency());
			// reset counts successful runs: starting from 0, the 101st run raises it to 101, which
			// clears this sync's history and sets the count back to 0.
			sync.setReset(sync.getReset() + 1);
			if(sync.getReset()>100){
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context,sync.getName());
			}
			Helper_Sync.saveSync(context,sync);
		}
		// A history entry is written for every run that completes; its result is set to 1 only on
		// success.
		Helper_SyncHistory.insert(context,history);
	}

	/**
	 * Takes the file array from the caller instead of from the network. A null parse means the
	 * sync record is never saved and no history is written, and on success lastsync is the time
	 * after the insert.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync,String filedata) throws Exception {
		Boolean synced = false;
		try {
			int records = 0;
			ArrayList<String> control = new ArrayList<String>();
			SyncPull.Files[] syncReponse =  new Gson().fromJson(filedata, SyncPull.Files[].class);
			if (syncReponse != null) {
				synced = true;
				ArrayList<RR_Levels> dataList = new ArrayList<RR_Levels>();
				RR_Levels item;
				for (SyncPull.Files file : syncReponse) {
					item = new Gson().fromJson(file.getData(), RR_Levels.class);
					control.add(""+item.getRrlevelsId());
					dataList.add(item);
					records++;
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
	
	@SuppressWarnings("unchecked")
	@Override
	public boolean insertList(Context context, @SuppressWarnings("rawtypes") ArrayList dataList) {
		insertHistoryList(context,(RR_Levels[])dataList.toArray(new RR_Levels[dataList.size()]));
		return true;
	}
	
	public static void insertHistoryList(Context context,RR_Levels[] historyList) {
		// Returns before calling the provider when there is nothing to insert.
		if (historyList.length == 0) return;
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for (RR_Levels history : historyList) {
			values.add(getContentValue(history));
		}
		context.getContentResolver().bulkInsert(Provider_RiskLevels.CONTENT_URI,values.toArray(new ContentValues[values.size()]));
	}
	
	public static int totalCount(Context context) {
		// Asks the provider for a single count(*) column and reads it from the first row.
		Cursor countCursor = context.getContentResolver().query(Provider_RiskLevels.CONTENT_URI,new String[] { "count(*) AS count" }, null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}
	
	private static RR_Levels getFromCursor(Cursor cursor) {
		RR_Levels item;
		// Returns null for an empty cursor; otherwise it reads the row at the current position, so
		// callers must move the cursor there first.
		if (cursor.getCount() == 0) {
			item = null;
		} else {
			item = new RR_Levels();
			item.setRrlevelsId(cursor.getInt(cursor.getColumnIndex("_id")));
			item.setType(cursor.getString(cursor.getColumnIndex("type")));
			item.setValue(cursor.getInt(cursor.getColumnIndex("value")));
			// The label lives in the name column, and getContentValue writes it to the same
			// column.
			item.setLabel(cursor.getString(cursor.getColumnIndex("name")));
			item.setDescription(cursor.getString(cursor.getColumnIndex("description")));
			item.setActive(cursor.getInt(cursor.getColumnIndex("active")));
		}
		return item;
	}

	private static ContentValues getContentValue(RR_Levels item) {
		ContentValues values = new ContentValues();
		values.put("_id",item.getRrlevelsId());
		values.put("type",item.getType());
		values.put("value",item.getValue());
		values.put("name",item.getLabel());
		values.put("description",item.getDescription());
		values.put("active",item.getActive());
		return values;
	}
	
	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(Provider_RiskLevels.CONTENT_URI, null, null);
	}
	
	public static int deleteExceptIDS(Context context,ArrayList<String> ids) {
		// For IDs 3 and 7 the selection becomes _id NOT IN (3, 7), which deletes every other row.
		String notIDList = " NOT IN ("+util_String.implode(", ", ids.toArray(new String[ids.size()]))+")";
		String selection = "_id" + notIDList;
		return context.getContentResolver().delete(Provider_RiskLevels.CONTENT_URI, selection, null);
	}
	
	/**
	 * Returns the active levels of one type in ascending order of value, led by a blank RR_Levels,
	 * so an empty result still holds one entry. It returns null only when the provider gives no
	 * cursor.
	 */
	public static RR_Levels[] getList(Context context, String type) {
		String selection = "type=? AND active ='1'";
		Cursor cursor = context.getContentResolver().query(Provider_RiskLevels.CONTENT_URI, null,selection, new String[] { type },"value ASC");
		if (cursor != null) {
			ArrayList<RR_Levels> items = new ArrayList<RR_Levels>();
			// Blank first entry ahead of the stored levels
			items.add(new RR_Levels());
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				items.add(getFromCursor(cursor));
				cursor.moveToNext();
			}
			cursor.close();
			return items.toArray(new RR_Levels[items.size()]);
		}
		return null;
	}
	
	public static RR_Levels getItem(Context context,String type,int value) {
		String selection = "type=? AND active ='1'";
		// value goes into the selection as a quoted literal, while type is a bound argument. The
		// method returns the first matching active row, or null when no row matches.
		selection += " AND value='"+value+"'";
		Cursor cursor = context.getContentResolver().query(Provider_RiskLevels.CONTENT_URI, null,selection, new String[] { type },null);
		if (cursor != null) {
			cursor.moveToFirst();
			RR_Levels item = getFromCursor(cursor);
			cursor.close();
			return item;
		}
		return null;
	}
	
	public static RR_Levels getItem(Context context,int id) {
		// Looks the row up by its ID appended to the content URI, with no type or active filter,
		// and returns null when the row is absent.
		Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(Provider_RiskLevels.CONTENT_URI, id), null, null, null,null);
		if (cursor != null) {
			cursor.moveToFirst();
			RR_Levels item = getFromCursor(cursor);
			cursor.close();
			return item;
		}
		return null;
	}
	
}

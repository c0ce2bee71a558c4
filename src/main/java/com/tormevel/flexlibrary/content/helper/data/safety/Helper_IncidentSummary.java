/*
 * Mirrors a server's incident summaries into a local content-provider table and reads them back.
 * doSync requests pages of downloads, turns each returned file into an IncidentSummary and
 * bulk-inserts it. On success it moves the SyncMaster schedule forward, and it logs a SyncHistory
 * entry for each run that completes. initalSync applies a file array the caller already holds as
 * JSON. getContentValue and getFromCursor share one column mapping, and every write and read goes
 * through it.
 */
package com.tormevel.flexlibrary.content.helper.data.safety;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.safety.IncidentSummary;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.safety.Provider_IncidentSummary;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_IncidentSummary implements Helper_Base {

	public static String TAG = Helper_IncidentSummary.class.getSimpleName();
	
	/**
	 * Requests a page, inserts it, and continues from the reply's updateTime while the server
	 * reports more. Exceptions pass through and skip both the sync save and the history insert.
	 */
	@SuppressWarnings("unchecked")
	public void doSync(Context context, ConnectionState cState, SyncMaster sync,SyncHistory history ,Boolean cleanSync) throws Exception {
		
		SyncPull pullData = new SyncPull();
		SyncPull.Request reqAction = pullData.new Request();
		reqAction.setAction("download");
		reqAction.setType("incidentsummary");
		// Converts the milliseconds in lastsync to seconds, so 12000 asks for changes from 12.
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
			ArrayList<String> control = new ArrayList<String>();
			// The label lets the default case leave the loop from inside the switch; a plain break
			// there would only leave the switch.
			syncLoop:
			while (moreData) {
				lastDate = System.currentTimeMillis();
				// Reset on each pass, so synced ends true only when the last reply succeeded.
				synced = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync( cState, new Gson().toJson(reqAction),reqAction.getQueueid());
				if (syncReponse != null) {
					switch (syncReponse.getResult()) {
					case 1:
						synced = true;
						ArrayList<IncidentSummary> dataList = new ArrayList<IncidentSummary>();
						if (syncReponse != null && syncReponse.getResult() == 1) {
							// Only the server's more flag decides whether another page is
							// requested.
							moreData = syncReponse.isMore();
							IncidentSummary item;
							for (SyncPull.Files file : syncReponse.getFiles()) {
								item = new Gson().fromJson(file.getData(), IncidentSummary.class);
								// The IDs collected here cover every page and drive the clean-sync
								// prune after the loop.
								control.add(""+item.getIncidentId());
								dataList.add(item);
								records++;
							}
							if (dataList.size() > 0) {
								insertList(context, dataList);
							}
							dataList.clear();
							reqAction.setNewSync(false);
							// Later pages continue from the server's updateTime, with the new-sync
							// flag cleared.
							reqAction.setUpdatedate(syncReponse.getUpdateTime());
							synced = true;
						}
						break;
					// Empties the table and asks again for every record; after a full request it ends the loop.
					case 99053:
						deleteAllRows(context);
						moreData = reqAction.askAgainForEveryRecord();
						break;
					default:
						// This exit leaves moreData true, but synced is already false, so the run
						// still counts as failed and lastsync does not move.
						break syncLoop;
					}
				} else {
					// A missing reply also ends the loop with synced false.
					break;
				}
			}
			// Prunes only on a clean sync, after a successful last page with at least one ID, so
			// the NOT IN list is never empty.
			if (cleanSync && control.size() > 0 && synced) {
				deleteExceptIDS(context,control);
			}
		} catch (Exception e) {
			throw e;
		}
		history.setRecords(records);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		// The schedule moves forward only when the final reply succeeded and reported no more
		// data.
		if (synced && !moreData){
			history.setResult(1);
			sync.setLastsync(lastDate);
			sync.setNextsync(lastDate+sync.getFrequency());
			// Starting from 0, the 101st successful run raises reset to 101, which clears this
			// sync's history and sets the count back to 0.
			sync.setReset(sync.getReset() + 1);
			if(sync.getReset()>100){
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context,sync.getName());
			}
			Helper_Sync.saveSync(context,sync);
		}
		Helper_SyncHistory.insert(context,history);
	}
	
	/**
	 * Applies files supplied by the caller. When Gson yields null, nothing is inserted and the
	 * sync record is not saved, and no history entry is written on either path.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync,String filedata) throws Exception {
		Boolean synced = false;
		try {
			int records = 0;
			ArrayList<String> control = new ArrayList<String>();
			SyncPull.Files[] syncReponse =  new Gson().fromJson(filedata, SyncPull.Files[].class);
			if (syncReponse != null) {
				synced = true;
				ArrayList<IncidentSummary> dataList = new ArrayList<IncidentSummary>();
				IncidentSummary item;
				for (SyncPull.Files file : syncReponse) {
					item = new Gson().fromJson(file.getData(), IncidentSummary.class);
					control.add(""+item.getIncidentId());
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
		insertEmployeeGroupList(context,(IncidentSummary[])dataList.toArray(new IncidentSummary[dataList.size()]));
		return true;
	}
	
	public static void insertEmployeeGroupList(Context context,IncidentSummary[] groupList) {
		// Returns before calling the provider when the array is empty.
		if (groupList.length == 0) return;
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for (IncidentSummary group : groupList) {
			values.add(getContentValue(group));
		}
		context.getContentResolver().bulkInsert(Provider_IncidentSummary.CONTENT_URI,values.toArray(new ContentValues[values.size()]));
	}
	
	public static int totalCount(Context context) {
		// Reads the single count(*) column from the first row of the provider's answer.
		Cursor countCursor = context.getContentResolver().query(Provider_IncidentSummary.CONTENT_URI,new String[] { "count(*) AS count" }, null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}
	
	private static IncidentSummary getFromCursor(Cursor cursor) {
		IncidentSummary item;
		// Returns null for an empty cursor; otherwise it reads the current row, which callers must
		// already have moved to.
		if (cursor.getCount() == 0) {
			item = null;
		} else {
			item = new IncidentSummary();
			item.setIncidentId(cursor.getInt(cursor.getColumnIndex("_id")));
			item.setEmployeeid(cursor.getString(cursor.getColumnIndex("employeeid")));
			// The incident date is read as a long from the date column, the column getContentValue
			// writes it to.
			item.setIncidentdate(cursor.getLong(cursor.getColumnIndex("date")));
			item.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
			item.setType(cursor.getString(cursor.getColumnIndex("type")));
			item.setDescription(cursor.getString(cursor.getColumnIndex("description")));
			item.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		}
		return item;
	}

	private static ContentValues getContentValue(IncidentSummary item) {
		ContentValues values = new ContentValues();
		values.put("_id",item.getIncidentId());
		values.put("employeeid",item.getEmployeeid());
		values.put("date",item.getIncidentdate());
		values.put("projectid",item.getProjectid());
		values.put("type",item.getType());
		values.put("description",item.getDescription());
		values.put("status",item.getStatus());
		return values;
	}
	
	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(Provider_IncidentSummary.CONTENT_URI, null, null);
	}
	
	public static int deleteExceptIDS(Context context,ArrayList<String> ids) {
		// For IDs 4 and 9 the selection becomes _id NOT IN (4, 9), which deletes every other row.
		String notIDList = " NOT IN ("+util_String.implode(", ", ids.toArray(new String[ids.size()]))+")";
		String selection = "_id" + notIDList;
		return context.getContentResolver().delete(Provider_IncidentSummary.CONTENT_URI, selection, null);
	}
	
	public static IncidentSummary getIncident(Context context,int id) {
		// Looks the row up by its ID appended to the content URI and returns null when no such row
		// exists.
		Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(Provider_IncidentSummary.CONTENT_URI, id), null, null, null,null);
		if (cursor != null) {
			cursor.moveToFirst();
			IncidentSummary item = getFromCursor(cursor);
			cursor.close();
			return item;
		}
		return null;
	}
	
	public static IncidentSummary[] getAllIncidentSummary(Context context) {
		// Returns every row in the provider's order, in an array sized to the cursor count, so an
		// empty table gives an empty array. It returns null only when the provider gives no
		// cursor.
		Cursor cursor = context.getContentResolver().query(Provider_IncidentSummary.CONTENT_URI, null, null, null,null);
		if (cursor != null) {
			IncidentSummary[] items = new IncidentSummary[cursor.getCount()];
			cursor.moveToFirst();
		    int i = 0;
			while (!cursor.isAfterLast()) {
				items[i] = getFromCursor(cursor);
				cursor.moveToNext();
				i++;
			}
			cursor.close();
			return items;
		}
		return null;
	}

	
}

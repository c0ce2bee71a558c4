/*
 * Keeps a local content-provider table of toolbox check records in step with the server and reads
 * it back for the app. doSync sends paged download requests through util_Network.postSync, turns
 * each returned file into a TTX_Check with Gson, and bulk-inserts each page through insertList and
 * insertHistoryList. It then stores progress on the SyncMaster and writes a SyncHistory row.
 * initalSync does the same from a JSON file array passed in by the caller. getContentValue and
 * getFromCursor are the shared column mappings (_id, name, ttxid, do, active) behind every write
 * and read.
 */
package com.tormevel.flexlibrary.content.helper.data.training;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.training.TTX_Check;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.training.Provider_ToolboxChecks;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_TTX_Checks
		implements Helper_Base{

	public static String TAG = Helper_TTX_Checks.class.getSimpleName();

	/**
	 * Starts from the stored lastsync converted from milliseconds to seconds, so 5000 becomes 5; a
	 * cold sync or a zero result sends 1 instead. The SyncMaster is only advanced when the final
	 * page returned result 1 with isMore false, while the history row is inserted on every path
	 * that does not throw.
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean coldSync) throws Exception{
		boolean checkSync = true, 
				gotResult = false;
		SyncPull syncLogic = new SyncPull();
		SyncPull.Request reqAction = syncLogic.new Request();
		reqAction.setAction("download");
		reqAction.setType("TTX_checks");
		reqAction.setUpdatedate(sync.getLastsync() / 1000L);
		reqAction.setNewSync(true);
		if(coldSync || reqAction.getUpdatedate() == 0){
			reqAction.setUpdatedate(1L);
		}
		Long finalSync = (long) 0;
		int reqCount = 0;
		
		try {

			SyncPull.SyncResponse syncReponse;
			// Gathers the ids from every page as strings, so the cold-sync prune below knows the
			// full set the server sent.
			ArrayList<String> control = new ArrayList<String>();
			// Pages until the server reports no more. A null response or an unexpected result
			// ends the loop without marking the sync as done.
			do {
					// Taken before each request, so the value saved as lastsync is the moment the
					// final page was requested, not when processing ended.
					finalSync = System.currentTimeMillis();
					String jsonRequest = new Gson().toJson(reqAction);
					gotResult = false;
					syncReponse = util_Network.postSync(cState, jsonRequest, reqAction.getQueueid());
					
					if(syncReponse != null){
						switch(syncReponse.getResult()){
							case 1:
								gotResult = true;
								ArrayList<TTX_Check> dataList = new ArrayList<TTX_Check>();
								if(syncReponse != null && syncReponse.getResult() == 1){
									checkSync = syncReponse.isMore();
									for(SyncPull.Files file : syncReponse.getFiles()){
										TTX_Check item = new Gson().fromJson(file.getData(), TTX_Check.class);
										control.add(""+item.getToolboxlibcheckId());
										dataList.add(item);
										reqCount++;
									}
									if(dataList.size() > 0){
										insertList(context, dataList);
									}
									dataList.clear();
									// Later requests leave with newSync false and use the server's
									// update time as their new starting point instead of the
									// original date.
									reqAction.setNewSync(false);
									reqAction.setUpdatedate(syncReponse.getUpdateTime());
									gotResult = true;
								}	
								break;
							// The server asked for a full reset. checkSync is untouched, so the
							case 99053:
								// server requested a reset of the local table
								// Empties the table and asks again for every record; after a full request it ends the loop.
								deleteAllRows(context);
								checkSync = reqAction.askAgainForEveryRecord();
								break;	
							default:
								gotResult = false;
								checkSync = false;
								break;
						}
					} else {
						gotResult = false;
						checkSync = false;
					}
			}while(checkSync);
			
			// Only on a cold sync whose last page succeeded are rows missing from every received
			// page deleted; an empty id list is never passed, which would otherwise build _id NOT
			// IN ().
			if(coldSync && control.size()>0 && gotResult){
				deleteExceptIDS(context, control);
			}
			
		} catch (Exception e) {
			// Rethrown unchanged, so a failure skips both the history insert and the sync update
			// below.
			throw e;
		}
		
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		if(gotResult && !checkSync){
			history.setResult(1);
			sync.setLastsync(finalSync);
			sync.setNextsync(finalSync + sync.getFrequency());
			// Counts successful syncs; a stored 100 becomes 101 here, wraps to 0, and triggers
			// cleaning the history kept under this sync name.
			sync.setReset(sync.getReset() + 1);
			if(sync.getReset() > 100){
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
		Helper_SyncHistory.insert(context, history);
	}
	
	/**
	 * Applies a caller-supplied JSON array of files instead of a network reply, and cState is not
	 * read. It writes no history row and deletes nothing. Any non-null parse, even an empty array,
	 * advances lastsync to the current time, while a null parse leaves the sync record unchanged.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception{
		Boolean gotResult = false;
		
		try {
			int reqCount = 0;
			SyncPull.Files[] syncReponse;
			ArrayList<String> control = new ArrayList<String>();
			
			syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);
			if(syncReponse != null){
				gotResult = true;
				ArrayList<TTX_Check> dataList = new ArrayList<TTX_Check>();
				for(SyncPull.Files file : syncReponse){
					TTX_Check item = new Gson().fromJson(file.getData(), TTX_Check.class);
					control.add(""+item.getToolboxlibcheckId());
					dataList.add(item);
					reqCount++;
				}
				if(dataList.size() > 0){
					insertList(context, dataList);
				}
				dataList.clear();
			}	
			
		} catch (Exception e) {
			throw e;
		}
		
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		if(gotResult){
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
	
	
	/**
	 * Receives a raw list from the Helper_Base contract; every element must be a TTX_Check, or
	 * toArray throws ArrayStoreException.
	 */
	@Override
	public boolean insertList(Context context, ArrayList dlist){
		TTX_Check[] items = (TTX_Check[]) dlist.toArray(new TTX_Check[dlist.size()]);
		insertHistoryList(context, items);
		return true;
	}
	
	/**
	 * Maps every item through getContentValue and hands all rows to the provider in one bulkInsert
	 * call.
	 */
	public static void insertHistoryList(Context context, final TTX_Check[] items) {
		if (items.length == 0) {
			return ;
		}

		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for (TTX_Check toolbox : items) 
			values.add(getContentValue(toolbox));
	
		context.getContentResolver().bulkInsert(
				Provider_ToolboxChecks.CONTENT_URI,
				values.toArray(new ContentValues[values.size()]));
	}
	
	/**
	 * Updates only the row whose _id matches and never inserts. It returns the item's id whether
	 * or not any row matched.
	 */
	public static int Save(Context context, TTX_Check item) {
		ContentValues value = getContentValue(item);
		context.getContentResolver().update(Provider_ToolboxChecks.CONTENT_URI, value, "_id=\"" + item.getToolboxlibcheckId() + "\"", null);
		return item.getToolboxlibcheckId();
	}
	
	/**
	 * Reads the single count(*) column from the first row of the result.
	 */
	public static int totalCount(Context context){
		Cursor countCursor = context.getContentResolver().query(Provider_ToolboxChecks.CONTENT_URI, new String[] { "count(*) AS count" }, null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}

	/**
	 * Reads whatever row the cursor is positioned on, which the caller must set. Returns null only
	 * for a cursor with no rows. The column names must match those written by getContentValue.
	 */
	private static TTX_Check getFromCursor(Cursor cursor) {
		TTX_Check toolbox = null;
		if (cursor.getCount() != 0) {
			toolbox = new TTX_Check();
			toolbox.setToolboxlibcheckId(cursor.getInt(cursor.getColumnIndex("_id")));
			toolbox.setName(cursor.getString(cursor.getColumnIndex("name")));
			toolbox.setTtxid(cursor.getInt(cursor.getColumnIndex("ttxid")));
			toolbox.setDisplayorder(cursor.getInt(cursor.getColumnIndex("do")));
			toolbox.setActive(cursor.getInt(cursor.getColumnIndex("active")));
		}
		return toolbox;
	}
	
	private static ContentValues getContentValue(TTX_Check toolbox) {
		ContentValues values = new ContentValues();
		values.put("_id", toolbox.getToolboxlibcheckId());
		values.put("name", toolbox.getName());
		values.put("ttxid", toolbox.getTtxid());
		values.put("do", toolbox.getDisplayorder());
		values.put("active", toolbox.getActive());
		return values;
	}
	
	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(Provider_ToolboxChecks.CONTENT_URI, null, null);
	}
	
	/**
	 * Joins the ids with comma and space into a clause such as _id NOT IN (3, 7) and removes every
	 * row not listed. The ids go into the SQL text as given.
	 */
	public static int deleteExceptIDS(Context context, ArrayList<String> idlist) {
		String idlist_string = "";
		idlist_string = util_String.implode(", ", idlist.toArray(new String[idlist.size()]));
		String query = "_id NOT IN (" + idlist_string + ")";
		return context.getContentResolver().delete(Provider_ToolboxChecks.CONTENT_URI, query, null);
	}

	/**
	 * Queries by id appended to the content URI; both an empty result (via getFromCursor) and a
	 * null cursor give null.
	 */
	public static TTX_Check getCourse(Context context, int id) {
		Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(Provider_ToolboxChecks.CONTENT_URI, id), null, null, null, null);
		TTX_Check item = null;
		if (cursor != null) {
			cursor.moveToFirst();
			item = Helper_TTX_Checks.getFromCursor(cursor);
			cursor.close();
		}
		return item;
	}

	/**
	 * Returns the active checks for one ttxid in ascending display order, in an array sized to the
	 * cursor's row count. Returns null when the provider supplies no cursor.
	 */
	public static TTX_Check[] getChecks(Context context, int id) {
		String query = "ttxid='"+id+"' AND active='1'";
		Cursor cursor = context.getContentResolver().query(Provider_ToolboxChecks.CONTENT_URI, null, query , null, "do ASC");
		if (cursor != null) {
			TTX_Check[] data = new TTX_Check[cursor.getCount()];
			int i=0;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				data[i] = getFromCursor(cursor);
				i++;
				cursor.moveToNext();
			}
			cursor.close();
			return data;
		} else {
			return null;
		}
	}

}

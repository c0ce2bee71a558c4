/*
 * Keeps a local table of toolbox library topics matched to the server and serves active topics to
 * the app. doSync pages TTX_Library download requests, turns each returned file into a TTX_Library
 * with Gson, and bulk-inserts each page. It then updates the SyncMaster and writes a SyncHistory
 * row. initalSync applies a caller-supplied JSON file array in one pass. Writes and reads share
 * the getContentValue and getFromCursor mappings over _id, name, description, do and active. The
 * list methods return only rows with active 1, sorted by the do column.
 */
package com.tormevel.flexlibrary.content.helper.data.training;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.training.TTX_Library;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.training.Provider_ToolboxLibrary;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_TTX_Library
		implements Helper_Base{

	public static String TAG = Helper_TTX_Library.class.getSimpleName();

	/**
	 * Sends updatedate 1 for a cold sync or an empty lastsync, otherwise lastsync in seconds, so
	 * 12000 ms becomes 12. Success requires the final page to return result 1 with isMore false. A
	 * 99053 reply as the last step leaves gotResult false, so the SyncMaster stays unchanged while
	 * a history row is still written.
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean coldSync) throws Exception{
		boolean checkSync = true, 
				gotResult = false;
		SyncPull syncLogic = new SyncPull();
		SyncPull.Request reqAction = syncLogic.new Request();
		reqAction.setAction("download");
		reqAction.setType("TTX_Library");
		reqAction.setUpdatedate(sync.getLastsync() / 1000L);
		reqAction.setNewSync(true);
		if(coldSync || reqAction.getUpdatedate() == 0){
			reqAction.setUpdatedate(1L);
		}
		Long finalSync = (long) 0;
		int reqCount = 0;
		
		try {

			SyncPull.SyncResponse syncReponse;
			// Holds the ids received across all pages for the cold-sync prune after the loop.
			ArrayList<String> control = new ArrayList<String>();
			// Requests repeat while isMore is true. Only a result-1 page updates checkSync, so a
			// null reply or an unhandled code ends the loop with checkSync still true.
			do {
					finalSync = System.currentTimeMillis();
					String jsonRequest = new Gson().toJson(reqAction);
					// Reset before every request so only the final page's outcome decides whether
					// the sync counts as complete.
					gotResult = false;
					syncReponse = util_Network.postSync(cState, jsonRequest, reqAction.getQueueid());
					
					if(syncReponse != null){
						switch(syncReponse.getResult()){
							case 1:
								gotResult = true;
								ArrayList<TTX_Library> dataList = new ArrayList<TTX_Library>();
								if(syncReponse != null && syncReponse.getResult() == 1){
									checkSync = syncReponse.isMore();
									for(SyncPull.Files file : syncReponse.getFiles()){
										TTX_Library item = new Gson().fromJson(file.getData(), TTX_Library.class);
										control.add(""+item.getToolboxlibId());
										dataList.add(item);
										reqCount++;
									}
									if(dataList.size() > 0){
										insertList(context, dataList);
									}
									dataList.clear();
									reqAction.setNewSync(false);
									// Next request continues from the server's update time with
									// newSync false, not from the original starting date.
									reqAction.setUpdatedate(syncReponse.getUpdateTime());
									gotResult = true;
								}	
								break;
							case 99053:
								// server requested a reset of the local table
								// Empties the table and asks again for every record; after a full request it ends the loop.
								deleteAllRows(context);
								checkSync = reqAction.askAgainForEveryRecord();
								break;	
							// Changes nothing; gotResult is already false from before the request,
							// and the loop condition stops on this code.
							default:
								break;
						}
					}
			}while(checkSync && syncReponse != null
					&& (syncReponse.getResult() == 1 || syncReponse.getResult() == 99053));
			
			// Deletes local rows whose ids never arrived, only on a cold sync whose last page
			// succeeded and with at least one id, which keeps the NOT IN clause non-empty.
			if(coldSync && control.size()>0 && gotResult){
				deleteExceptIDS(context, control);
			}
			
		} catch (Exception e) {
			throw e;
		}
		
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		if(gotResult && !checkSync){
			history.setResult(1);
			sync.setLastsync(finalSync);
			sync.setNextsync(finalSync + sync.getFrequency());
			// Counts successful syncs; reaching 101 wraps the counter to 0 and cleans the history
			// stored under this sync name.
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
	 * Parses the given JSON file array and bulk-inserts it without any network call; cState is
	 * unused. It writes no history and deletes nothing. A non-null parse, including an empty
	 * array, sets lastsync to now and nextsync to now plus frequency.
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
				ArrayList<TTX_Library> dataList = new ArrayList<TTX_Library>();
				for(SyncPull.Files file : syncReponse){
					TTX_Library item = new Gson().fromJson(file.getData(), TTX_Library.class);
					control.add(""+item.getToolboxlibId());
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
	 * Every element of the raw list must be a TTX_Library, or toArray throws ArrayStoreException.
	 */
	@Override
	public boolean insertList(Context context, ArrayList dlist){
		TTX_Library[] items = (TTX_Library[]) dlist.toArray(new TTX_Library[dlist.size()]);
		insertHistoryList(context, items);
		return true;
	}
	
	/**
	 * Builds one ContentValues per item and inserts them with a single bulkInsert; an empty array
	 * makes no provider call.
	 */
	public static void insertHistoryList(Context context, final TTX_Library[] items) {
		if (items.length == 0) {
			return ;
		}

		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for (TTX_Library toolbox : items) 
			values.add(getContentValue(toolbox));
	
		context.getContentResolver().bulkInsert(
				Provider_ToolboxLibrary.CONTENT_URI,
				values.toArray(new ContentValues[values.size()]));
	}
	
	/**
	 * Updates the row matching the item's _id and never inserts. The id is returned even when no
	 * row matched.
	 */
	public static int Save(Context context, TTX_Library item) {
		ContentValues value = getContentValue(item);
		context.getContentResolver().update(Provider_ToolboxLibrary.CONTENT_URI, value, "_id=\"" + item.getToolboxlibId() + "\"", null);
		return item.getToolboxlibId();
	}
	
	public static int totalCount(Context context){
		Cursor countCursor = context.getContentResolver().query(Provider_ToolboxLibrary.CONTENT_URI, new String[] { "count(*) AS count" }, null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}

	/**
	 * Maps the cursor's current row; callers must position it first. A cursor with zero rows gives
	 * null.
	 */
	private static TTX_Library getFromCursor(Cursor cursor) {
		TTX_Library toolbox = null;
		if (cursor.getCount() != 0) {
			toolbox = new TTX_Library();
			toolbox.setToolboxlibId(cursor.getInt(cursor.getColumnIndex("_id")));
			toolbox.setName(cursor.getString(cursor.getColumnIndex("name")));
			toolbox.setDescription(cursor.getString(cursor.getColumnIndex("description")));
			toolbox.setDisplayorder(cursor.getInt(cursor.getColumnIndex("do")));
			toolbox.setActive(cursor.getInt(cursor.getColumnIndex("active")));
		}
		return toolbox;
	}
	
	private static ContentValues getContentValue(TTX_Library toolbox) {
		ContentValues values = new ContentValues();
		values.put("_id", toolbox.getToolboxlibId());
		values.put("name", toolbox.getName());
		values.put("description", toolbox.getDescription());
		values.put("do", toolbox.getDisplayorder());
		values.put("active", toolbox.getActive());
		return values;
	}
	
	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(Provider_ToolboxLibrary.CONTENT_URI, null, null);
	}
	
	/**
	 * Produces a clause such as _id NOT IN (4, 9) from the joined ids and deletes every other row.
	 */
	public static int deleteExceptIDS(Context context, ArrayList<String> idlist) {
		String idlist_string = "";
		idlist_string = util_String.implode(", ", idlist.toArray(new String[idlist.size()]));
		String query = "_id NOT IN (" + idlist_string + ")";
		return context.getContentResolver().delete(Provider_ToolboxLibrary.CONTENT_URI, query, null);
	}

	/**
	 * Looks up one topic by id appended to the URI; no cursor or no matching row yields null.
	 */
	public static TTX_Library getCourse(Context context, int id) {
		Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(Provider_ToolboxLibrary.CONTENT_URI, id), null, null, null, null);
		TTX_Library item = null;
		if (cursor != null) {
			cursor.moveToFirst();
			item = Helper_TTX_Library.getFromCursor(cursor);
			cursor.close();
		}
		return item;
	}

	/**
	 * Returns active topics ordered by do with NOCASE collation. No rows gives an empty list; a
	 * missing cursor gives null.
	 */
	public static ArrayList<TTX_Library> listAllTopics(Context context) {
		String query = "active='1'";
		Cursor cursor = context.getContentResolver().query(Provider_ToolboxLibrary.CONTENT_URI, null, query , null, "do COLLATE NOCASE ASC");
		if (cursor != null) {
			ArrayList<TTX_Library> list = new ArrayList<TTX_Library>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				list.add(Helper_TTX_Library.getFromCursor(cursor));
				cursor.moveToNext();
			}
			cursor.close();
			return list;
		} else {
			return null;
		}
	}

	/**
	 * Binds filter wrapped in %, so "saf" becomes %saf% and matches anywhere in name; % or _ typed
	 * in filter still act as LIKE wildcards.
	 */
	public static ArrayList<TTX_Library> listAllTopicsFiltred(Context context, String filter) {
		String query = "active='1' AND ( name LIKE ? )";
		Cursor cursor = context.getContentResolver().query(Provider_ToolboxLibrary.CONTENT_URI, null, query , new String[] { "%" + filter + "%" }, "do COLLATE NOCASE ASC");
		if (cursor != null) {
			ArrayList<TTX_Library> list = new ArrayList<TTX_Library>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				list.add(Helper_TTX_Library.getFromCursor(cursor));
				cursor.moveToNext();
			}
			cursor.close();
			return list;
		} else {
			return null;
		}
	}

}

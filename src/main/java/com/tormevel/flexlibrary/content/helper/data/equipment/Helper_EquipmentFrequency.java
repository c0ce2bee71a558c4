/*
 * Mirrors the server's equipment frequency records into a local table through
 * Provider_Equipment_MasterFrequency. doSync pages through download requests of type eqi_frequency
 * and bulk-inserts each page. On a clean sync it then removes local rows whose ids were not
 * received. initalSync loads the same records from file data the caller supplies, and both methods
 * advance and save the shared SyncMaster only after success. The static helpers convert between
 * Equipment_MasterFrequency objects and provider rows for inserts, counts, single-row reads and
 * deletes.
 */
package com.tormevel.flexlibrary.content.helper.data.equipment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.equipment.Equipment_MasterFrequency;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.equipment.Provider_Equipment_MasterFrequency;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_EquipmentFrequency implements Helper_Base {

	public static String TAG = Helper_EquipmentFrequency.class.getSimpleName();

	/**
	 * Each pass of the loop posts the request, stores the returned page and goes on while the
	 * server reports more. updatedate starts as lastsync divided by 1000, so 90,000 ms becomes 90.
	 * The history row is inserted at the end unless an exception escapes first. It holds the count
	 * of records received, and its result is set to 1 only on success.
	 */
	public void doSync(Context _context, ConnectionState _cState, SyncMaster _sync, SyncHistory _history, Boolean _cleanSync) throws Exception {
		SyncPull syn = new SyncPull();
		SyncPull.Request reqAction = syn. new Request();
		reqAction.setAction("download");
		reqAction.setType("eqi_frequency");
		reqAction.setUpdatedate(_sync.getLastsync() / 1000);
		reqAction.setNewSync(true);
		
		// A clean sync and a computed date of 0 both send 1 instead.
		if(_cleanSync || reqAction.getUpdatedate() == 0){
			reqAction.setUpdatedate((long) 1);
		}
		
		int reqCount = 0;
		
		boolean result = false;
		boolean continueSync = true;
		Long timestamp;
		
		
		try {
			// Ids gathered over every page; after the loop a clean sync deletes local rows that
			// are not in this list.
			ArrayList<String> control = new ArrayList();
			do{
				// Captured before the request, so lastsync later records when the final page was
				// asked for.
				timestamp = System.currentTimeMillis();
				
				SyncPull.SyncResponse syncReponse = util_Network.postSync(_cState, new Gson().toJson(reqAction), reqAction.getQueueid());
				// Any reply other than a received page ends the run without moving lastsync.
				result = false;
				continueSync = false;
				
				
				if(syncReponse != null){
					switch (syncReponse.getResult()) {
					case 1:
						result = true;
						ArrayList<Equipment_MasterFrequency> dataList = new ArrayList<Equipment_MasterFrequency>();
						
						if (syncReponse != null && syncReponse.getResult() == 1) {
							
							// Another pass runs only when the server says more records remain.
							continueSync = syncReponse.isMore();
								
							for (SyncPull.Files data : syncReponse.getFiles()) {
								Equipment_MasterFrequency item = new Gson().fromJson(data.getData(), Equipment_MasterFrequency.class);
								
								// Records are identified by getEquipmentinspectiontypesId, the
								// same value stored as _id in getContentValue.
								control.add(String.valueOf(item.getEquipmentinspectiontypesId()));
								dataList.add(item);
								reqCount++;
							}
							if(dataList.size() > 0){
								insertList(_context, dataList);
							}
							dataList.clear();
							// Following passes send the update time the server returned with this
							// page instead of the starting date.
							reqAction.setNewSync(false);
							reqAction.setUpdatedate(syncReponse.getUpdateTime());
							result = true;
						}
						break;
					case 99053:
						// server asks to clear all local rows
						deleteAllRows(_context);
						// Repeating depends on askAgainForEveryRecord; result is false after this
						// case, so ending here saves no sync state.
						continueSync = reqAction.askAgainForEveryRecord();
						break;
					default:
						break;

					}
				}
			}while(continueSync);
			
			// Skipped when nothing was received or the final pass did not succeed, so such a run
			// deletes no rows here.
			if(_cleanSync){
				if(control.size() > 0 && result){
					deleteExceptIDS(_context, control);
				}
			}
			
			
		} catch (Exception e) {
			// The exception propagates as is, so neither the sync state nor the history row is
			// written.
			throw e;

		}
		
		_history.setRecords(reqCount);
		
		_sync.setSearchname(util_Customer.replaceVariables(_context, _sync.getDisplayname()));
		
		// With frequency 60,000 ms and timestamp 1,000, nextsync becomes 61,000.
		if(result && !continueSync){
			_history.setResult(1);
			_sync.setLastsync(timestamp);
			_sync.setNextsync(timestamp + _sync.getFrequency());
			// Counts successful syncs; once it passes 100 it restarts at 0 and cleanHistory runs
			// for this sync's name.
			_sync.setReset(_sync.getReset() + 1);
			if(_sync.getReset() > 100){
				_sync.setReset(0);
				Helper_SyncHistory.cleanHistory(_context, _sync.getName());
			}
			
			Helper_Sync.saveSync(_context, _sync);
		}
		
		
		Helper_SyncHistory.insert(_context, _history);
	
		
		
	}
	
	/**
	 * Reads a JSON array of files instead of calling the server and inserts them in one batch. A
	 * non-null parse, even of an empty array, counts as success, and no history row is written
	 * here.
	 */
	public void initalSync(Context _context, ConnectionState _cState, SyncMaster _sync, String _filedata) throws Exception {
		Boolean result = false;
		
		try {
			int reqCount = 0;
			
			ArrayList<String> control = new ArrayList();
			SyncPull.Files[] syncReponse = new Gson().fromJson(_filedata, SyncPull.Files[].class);
					
			if(syncReponse != null){
				
				result = true;
				ArrayList<Equipment_MasterFrequency> dataList = new ArrayList<Equipment_MasterFrequency>();
							
				for (SyncPull.Files data : syncReponse) {
					Equipment_MasterFrequency item = new Gson().fromJson(data.getData(), Equipment_MasterFrequency.class);
					
					control.add(String.valueOf(item.getEquipmentinspectiontypesId()));
					dataList.add(item);
					reqCount++;
				}
				if(dataList.size() > 0){
					insertList(_context, dataList);
				}
				dataList.clear();
			}
				
			
			
			
		} catch (Exception e) {
			throw e;

		}
		
		
		
		_sync.setSearchname(util_Customer.replaceVariables(_context, _sync.getDisplayname()));
		
		if(result){
			_sync.setLastsync(System.currentTimeMillis());
			_sync.setNextsync(System.currentTimeMillis() + _sync.getFrequency());
			_sync.setReset(_sync.getReset() + 1);
			if(_sync.getReset() > 100){
				_sync.setReset(0);
				Helper_SyncHistory.cleanHistory(_context, _sync.getName());
			}
			
			Helper_Sync.saveSync(_context, _sync);
		}
		
	}
	
	/**
	 * Every element must be an Equipment_MasterFrequency, or the typed toArray throws
	 * ArrayStoreException; the result is always true.
	 */
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		insertHistoryList(context, 
				(Equipment_MasterFrequency[]) dataList.toArray(new Equipment_MasterFrequency[dataList.size()]));
		return true;
	}
	
	/**
	 * Helper Method
	 * insert a set of history items into the database.
	 * 
	 * @param context
	 * @param historyList to insert
	 */
	public static void insertHistoryList(Context context, Equipment_MasterFrequency[] historyList) {
		// Returns early so an empty array never reaches bulkInsert.
		if (historyList.length == 0) {
			return;
		}
		ArrayList<ContentValues> historyValues = new ArrayList<ContentValues>();
		
		
		for (Equipment_MasterFrequency history : historyList) {
			historyValues.add(getContentValue(history));
		}
		
		//insert data into database
		context.getContentResolver().bulkInsert(Provider_Equipment_MasterFrequency.CONTENT_URI, 
				historyValues.toArray(new ContentValues[historyValues.size()]));
	}
	
	/**
	 * Helper Method
	 * gets the total count of rows on the database.
	 * 
	 * @param context
	 * @return total count
	 */
	public static int totalCount(Context context) {
		// The projection is count(*), so column 0 of the first row holds the total.
		Cursor cursor = context.getContentResolver().query(Provider_Equipment_MasterFrequency.CONTENT_URI,
			     new String[]{"count(*) AS count"}, null, null, null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		
		return count;
	}
	
	/**
	 * Helper Method
	 * generate a history item based on its cursors position.
	 * 
	 * @param cursor
	 * @return generated history item or null
	 */
	private static Equipment_MasterFrequency getFromCursor(Cursor cursor) {
		Equipment_MasterFrequency history;
		// Returns null for an empty cursor; otherwise reads whatever row the caller has moved to.
		if (cursor.getCount() == 0) {
			history = null;
		} else {
			history = new Equipment_MasterFrequency();
			history.setEquipmentinspectiontypesId(cursor.getInt(cursor.getColumnIndex(
					"_id")));
			
			history.setName(cursor.getString(cursor.getColumnIndex(
					"name")));
			
			history.setDescription(cursor.getString(cursor.getColumnIndex(
					"description")));
			
			history.setFrequency(cursor.getString(cursor.getColumnIndex(
					"frequency")));
			
			history.setBackground(cursor.getString(cursor.getColumnIndex(
					"background")));
			
			// The font column holds the font color, written from getFontcolor in getContentValue.
			history.setFontcolor(cursor.getString(cursor.getColumnIndex(
					"font")));
			

			history.setActive(cursor.getInt(cursor.getColumnIndex(
					"active")));
			
		}
		return history;
	}
	
	/**
	 * Helper Method
	 * generate contentvalues from a history item.
	 * 
	 * @param item to be saved as ContentValues
	 * @return generated history item ContentValues
	 */
	private static ContentValues getContentValue(Equipment_MasterFrequency item) {
		
		ContentValues values = new ContentValues();
		// These column names must match the ones read in getFromCursor, or a stored item would not
		// read back with the same fields.
		values.put("_id", item.getEquipmentinspectiontypesId());
		values.put("name", item.getName());
		values.put("description", item.getDescription());
		values.put("frequency", item.getFrequency());
		values.put("background", item.getBackground());
		values.put("font", item.getFontcolor());
		values.put("active", item.getActive());
		
		
		    
		return values;
	}
	
	/**
	 * Helper Method
	 * deletes all rows that exist on the db.
	 * 
	 * @param context
	 * @return number of rows deleted
	 */
	public static int deleteAllRows(Context context){
		// With no selection every row goes; doSync uses this for result code 99053.
		return context.getContentResolver().delete(Provider_Equipment_MasterFrequency.CONTENT_URI, null, null);
	}
	
	/**
	 * Helper Method
	 * deletes all rows that exist on the db except for pkid's passed in.
	 * 
	 * @param context
	 * @param ids to exclude from deletion
	 * @return number of rows deleted
	 */
	public static int deleteExceptIDS(Context context, ArrayList<String> ids){
		
		// Builds a NOT IN clause from the ids joined with ", ", so ids 2, 5 and 9 give _id NOT IN
		// (2, 5, 9).
		String in = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")" ;

		return context.getContentResolver().delete(Provider_Equipment_MasterFrequency.CONTENT_URI, in, null);
	}
	
	/**
	 * Helper Method
	 * get one row based on pkid
	 * 
	 * @param context
	 * @param pkid
	 * @return record if exist or null
	 */
	public static Equipment_MasterFrequency getID(Context context, int pkid) {
		Equipment_MasterFrequency p = null;
		// The id appended to the content URI picks one row; a null cursor leaves the result null.
		Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(Provider_Equipment_MasterFrequency.CONTENT_URI, pkid), null, 
				null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			p = getFromCursor(cursor);
			cursor.close();
		}
		return p;
	}
	
}

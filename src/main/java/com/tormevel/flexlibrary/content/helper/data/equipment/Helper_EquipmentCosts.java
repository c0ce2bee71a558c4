/*
 * Keeps the local equipment cost table in step with the server through Provider_Equipment_Costs.
 * doSync posts paged download requests of type eq_costs through util_Network and bulk-inserts each
 * page of JSON records. On a clean sync it then deletes local rows whose ids never arrived.
 * initalSync loads the same records from file data the caller supplies, and both methods update
 * and save the shared SyncMaster only after success. The static helpers convert between
 * Equipment_Costs and provider rows and run counts, lookups and deletes.
 */
package com.tormevel.flexlibrary.content.helper.data.equipment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.equipment.Equipment_Costs;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.equipment.Provider_Equipment_Costs;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_EquipmentCosts implements Helper_Base {

	public static String TAG = Helper_EquipmentCosts.class.getSimpleName();
	
	/**
	 * Runs one download sync. The request's updatedate is lastsync in seconds, so a lastsync of
	 * 5,000 ms sends 5. Each pass of the loop posts the request, stores one page and repeats while
	 * the server reports more, and the last pass decides whether lastsync moves. A history row
	 * with the number of records received is written at the end, but not if an exception escapes.
	 */
	public void doSync(Context _context, ConnectionState _cState, SyncMaster _sync, SyncHistory _history, Boolean _cleanSync) throws Exception {
		SyncPull syn = new SyncPull();
		SyncPull.Request reqAction = syn. new Request();
		reqAction.setAction("download");
		reqAction.setType("eq_costs");
		reqAction.setUpdatedate(_sync.getLastsync() / 1000);
		reqAction.setNewSync(true);
		
		// A clean sync, or a lastsync under 1,000 ms that divides down to 0, sends 1 in place of
		// the computed date.
		if(_cleanSync || reqAction.getUpdatedate() == 0){
			reqAction.setUpdatedate((long) 1);
		}
		
		int reqCount = 0;
		
		boolean result = false;
		boolean continueSync = true;
		Long timestamp;
		
		
		try {
			// Collects the ids of every record received across all pages; a clean sync later keeps
			// only these rows.
			ArrayList<String> control = new ArrayList();
			do{
				// Taken before each request, so the saved lastsync is the moment the final page
				// was requested, not when it finished.
				timestamp = System.currentTimeMillis();
				
				SyncPull.SyncResponse syncReponse = util_Network.postSync(_cState, new Gson().toJson(reqAction), reqAction.getQueueid());
				
				
				// Both flags are reset on every pass, so a null reply ends the loop with result
				// false.
				result = false;
				continueSync = false;
				if(syncReponse != null){
					switch (syncReponse.getResult()) {
					case 1:
						result = true;
						ArrayList<Equipment_Costs> dataList = new ArrayList<Equipment_Costs>();
						
						if (syncReponse != null && syncReponse.getResult() == 1) {
							
							// The server's more flag alone decides whether another page is
							// fetched.
							continueSync = syncReponse.isMore();
								
							for (SyncPull.Files data : syncReponse.getFiles()) {
								Equipment_Costs item = new Gson().fromJson(data.getData(), Equipment_Costs.class);
								
								control.add(String.valueOf(item.getEquipmentcostId()));
								dataList.add(item);
								reqCount++;
							}
							if(dataList.size() > 0){
								insertList(_context, dataList);
							}
							dataList.clear();
							// Later passes in this run ask from the server's reported update time
							// rather than the original lastsync, so each request follows on from
							// the page before it.
							reqAction.setNewSync(false);
							reqAction.setUpdatedate(syncReponse.getUpdateTime());
							result = true;
						}
						break;
					case 99053:
						// server asks to clear all local rows
						deleteAllRows(_context);
						// The loop goes on only if askAgainForEveryRecord returns true; result
						// stays false here, so a run that ends on this pass does not save the sync
						// state.
						continueSync = reqAction.askAgainForEveryRecord();
						break;
					// Any other result code ends the run without saving the sync state.
					default:
						break;

					}
				}
			}while(continueSync);
			
			// Runs only after the loop because it needs the ids from every page; it is skipped
			// when nothing arrived or the last pass failed, so such a run deletes nothing here.
			if(_cleanSync){
				if(control.size() > 0 && result){
					deleteExceptIDS(_context, control);
				}
			}
			
			
		} catch (Exception e) {
			// Rethrown unchanged, so when the network call, parsing or insert fails, neither the
			// sync state nor the history row is written.
			throw e;

		}
		
		_history.setRecords(reqCount);
		
		_sync.setSearchname(util_Customer.replaceVariables(_context, _sync.getDisplayname()));
		
		// Success needs the last pass to have stored a page with no more to follow. nextsync is
		// timestamp plus frequency, so 10,000 + 3,600,000 gives 3,610,000 ms.
		if(result && !continueSync){
			_history.setResult(1);
			_sync.setLastsync(timestamp);
			_sync.setNextsync(timestamp + _sync.getFrequency());
			// The reset counter rises once per successful sync; when it goes from 100 to 101 it
			// drops to 0 and cleanHistory is called for this sync's name.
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
	 * Loads records from a JSON array of files given by the caller instead of the network, all in
	 * one batch. Any non-null parse counts as success, even an empty array, and no history row is
	 * written here.
	 */
	public void initalSync(Context _context, ConnectionState _cState, SyncMaster _sync, String _filedata) throws Exception {
		Boolean result = false;
		
		try {
			int reqCount = 0;
			
			ArrayList<String> control = new ArrayList();
			SyncPull.Files[] syncReponse = new Gson().fromJson(_filedata, SyncPull.Files[].class);
					
			if(syncReponse != null){
				
				result = true;
				ArrayList<Equipment_Costs> dataList = new ArrayList<Equipment_Costs>();
							
				for (SyncPull.Files data : syncReponse) {
					Equipment_Costs item = new Gson().fromJson(data.getData(), Equipment_Costs.class);
					
					control.add(String.valueOf(item.getEquipmentcostId()));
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
	 * The raw list must hold only Equipment_Costs, or toArray into the typed array throws
	 * ArrayStoreException; the method always returns true.
	 */
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		insertHistoryList(context, 
				(Equipment_Costs[]) dataList.toArray(new Equipment_Costs[dataList.size()]));
		return true;
	}
	
	/**
	 * Helper Method
	 * insert a set of history items into the database.
	 * 
	 * @param context
	 * @param historyList to insert
	 */
	public static void insertHistoryList(Context context, Equipment_Costs[] historyList) {
		// An empty array returns before any provider call is made.
		if (historyList.length == 0) {
			return;
		}
		ArrayList<ContentValues> historyValues = new ArrayList<ContentValues>();
		
		
		for (Equipment_Costs history : historyList) {
			historyValues.add(getContentValue(history));
		}
		
		//insert data into database
		context.getContentResolver().bulkInsert(Provider_Equipment_Costs.CONTENT_URI, 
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
		// The projection is count(*) alone, so the first column of the single returned row is the
		// total.
		Cursor cursor = context.getContentResolver().query(Provider_Equipment_Costs.CONTENT_URI,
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
	private static Equipment_Costs getFromCursor(Cursor cursor) {
		Equipment_Costs item;
		// Reads whatever row the caller has moved the cursor to; an empty cursor gives null.
		if (cursor.getCount() == 0) {
			item = null;
		} else {
			item = new Equipment_Costs();
			item.setEquipmentcostId(cursor.getInt(cursor.getColumnIndex(
					"_id")));
			
			
			item.setEquipmentid(cursor.getInt(cursor.getColumnIndex(
					"equipmentid")));
			
			item.setCategoryid(cursor.getInt(cursor.getColumnIndex(
					"categoryid")));
			
			item.setCostid(cursor.getInt(cursor.getColumnIndex(
					"costid")));
			
			item.setDate(cursor.getInt(cursor.getColumnIndex(
					"date")));
			
			item.setProjectid(cursor.getInt(cursor.getColumnIndex(
					"projectid")));
			
			item.setSource(cursor.getString(cursor.getColumnIndex(
					"source")));
			
			// The sourceid column maps to setId, the counterpart of the getId value written in
			// getContentValue.
			item.setId(cursor.getInt(cursor.getColumnIndex(
					"sourceid")));
			
			item.setUnitprice(cursor.getString(cursor.getColumnIndex(
					"unitprice")));
			
			item.setQuantity(cursor.getInt(cursor.getColumnIndex(
					"quantity")));
			
			item.setCost(cursor.getString(cursor.getColumnIndex(
					"cost")));
			
			item.setActive(cursor.getInt(cursor.getColumnIndex(
					"active")));
			
		}
		return item;
	}
	
	/**
	 * Helper Method
	 * generate contentvalues from a history item.
	 * 
	 * @param item to be saved as ContentValues
	 * @return generated history item ContentValues
	 */
	private static ContentValues getContentValue(Equipment_Costs item) {
		
		ContentValues values = new ContentValues();
    	values.put("_id", item.getEquipmentcostId());
    	values.put("equipmentid", item.getEquipmentid());
    	values.put("categoryid", item.getCategoryid());
    	values.put("costid", item.getCostid());
    	// date is widened to a Long before it is stored; getFromCursor reads it back with getInt.
    	values.put("date", Long.valueOf(item.getDate()));
    	values.put("projectid", item.getProjectid());
    	values.put("source", item.getSource());
    	values.put("sourceid", item.getId());
    	values.put("unitprice", item.getUnitprice());
    	values.put("quantity", item.getQuantity());
    	values.put("cost", item.getCost());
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
		// A null selection deletes every row of the provider's table; doSync calls this on result
		// code 99053.
		return context.getContentResolver().delete(Provider_Equipment_Costs.CONTENT_URI, null, null);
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
		
		// The ids are joined with ", " into the NOT IN list, so ids 4 and 7 give _id NOT IN (4,
		// 7); no selection args are passed.
		String in = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")" ;
		
		return context.getContentResolver().delete(Provider_Equipment_Costs.CONTENT_URI, in, null);
	}
	
	/**
	 * Helper Method
	 * get one row based on pkid
	 * 
	 * @param context
	 * @param pkid
	 * @return record if exist or null
	 */
	public static Equipment_Costs getID(Context context, int pkid) {
		Equipment_Costs item = null;
		// Appending the id to the content URI selects a single row.
		Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(Provider_Equipment_Costs.CONTENT_URI, pkid), null, 
				null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			item = getFromCursor(cursor);
			cursor.close();
		}
		return item;
	}
	
	/**
	 * Helper Method
	 * get multiple items from source and source id.
	 * 
	 * @param context
	 * @param source
	 * @param sourceid
	 * @return array results
	 */
	public static Equipment_Costs[] getSourceID(Context context, String source, int sourceid){
		// Stays null only when the provider returns no cursor; when no rows match, an empty array
		// is returned.
		Equipment_Costs[] results = null;
		
		String where = "source=? AND sourceid=?";
		// Both values are bound as strings through the ? placeholders.
		String[] whereArgs = new String[]{String.valueOf(source), String.valueOf(sourceid)};
		
		Cursor cursor = context.getContentResolver().query(Provider_Equipment_Costs.CONTENT_URI, null, where, whereArgs, null);
		
		if(cursor != null){
			
			// Sized from the cursor count, so each matching row fills exactly one slot.
			results = new Equipment_Costs[cursor.getCount()];
			
			int i = 0;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				results[i] = getFromCursor(cursor);
				
				i++;
				cursor.moveToNext();
			}
			
			cursor.close();
		}
		
		return results;
	}

	


}

/*
 * Keeps a local subcontractor table, reached through a content provider, in step with a server and
 * reads it back for callers. doSync pulls records from the network page by page, parses each
 * page's JSON entries into Subcontractor objects, bulk-inserts them, and on success advances the
 * SyncMaster times and writes a SyncHistory row; initalSync does the same from a JSON string the
 * caller already holds. Writes go through getContentValue and reads through
 * getSubcontractorFromCursor, which share one set of column names, so a column added to one must
 * be added to the other. The remaining static methods build where clauses and turn query cursors
 * into single items, lists or arrays.
 */
package com.tormevel.flexlibrary.content.helper.data.subcontractor;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.subcontractor.Subcontractor;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.subcontractor.Provider_Subcontractor;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_Subcontractor  implements Helper_Base{

	public static String TAG = Helper_Subcontractor.class.getSimpleName();

	/**
	 * Pulls subcontractor changes page by page since the last sync; with cleanSync it asks from
	 * the start and then prunes local rows the server did not return. An exception from the
	 * network or parsing is rethrown before sync or history is saved, so neither is written on
	 * that path.
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean cleanSync) throws Exception{
		SyncPull	syncPull = new SyncPull();
		SyncPull.Request	reqAction = syncPull.new Request();
		reqAction.setAction("download");
		reqAction.setType("subcontractors");
		// lastsync is kept in milliseconds but the request carries seconds, e.g. 90,000 ms becomes
		// 90.
		reqAction.setUpdatedate((sync.getLastsync()/1000L));		
		reqAction.setNewSync(true);
		reqAction.setNewSync(true);
		// A clean sync, or a first sync whose lastsync is under 1000 ms and so rounds to 0, sends
		// 1 instead.
		if (cleanSync||(reqAction.getUpdatedate()==0)){
			reqAction.setUpdatedate((long)1);
		}
		
		//hold all updated ids
		ArrayList<String>	control = new ArrayList<String>();
		// Reflects only the last response handled; sync times advance only when this is true and
		// no more pages are pending.
		boolean 	result = false;
		boolean		continueSync = true;
		int 		reqCount = 0;
		Long		timestamp = 0L;
		try {
			
			// Pages are requested until the server reports no more. A null or other response ends
			// the loop without advancing the sync time.
			do {
				// Taken before each request, so the lastsync saved at the end is the start time of
				// the final page's request.
				timestamp = System.currentTimeMillis();
				SyncPull.SyncResponse	syncReponse = null;
				
				result = false;
				syncReponse = util_Network.postSync(cState,new Gson().toJson(reqAction), reqAction.getQueueid());
					
				if (syncReponse != null) {
										
					switch (syncReponse.getResult()) {

					case 1:

						ArrayList<Subcontractor>	dataList = new ArrayList<Subcontractor>();
						
						if ((syncReponse != null)&& (syncReponse.getResult() == 1)) {
							// The server's isMore flag decides whether another page is requested
							// with the updated request.
							continueSync = syncReponse.isMore();
							reqCount = reqCount + syncReponse.getFiles().length;
							for (SyncPull.Files file : syncReponse.getFiles()) {
								Subcontractor item = new Gson().fromJson(file.getData(),Subcontractor.class);
								// Ids are kept as strings because deleteExceptIDS joins them
								// straight into a NOT IN list.
								control.add(item.getSubcontractorId() + "");
								dataList.add(item);
							}
							//// insert data
							if (dataList.size() > 0) {
								insertList(context, dataList);
							}
							// Only the first page goes out with the new-sync flag; each later page
							// asks from the server's update time set just below, so paging
							// continues where the last page ended.
							reqAction.setNewSync(false);
							dataList.clear();
							// update the timestamp
							reqAction.setUpdatedate(syncReponse.getUpdateTime());
							result = true;
						}
						break;
					case 99053:
						// clears all local rows
						result = false;
						deleteAllRows(context);
						continueSync = reqAction.askAgainForEveryRecord();
						break;
					default:
						result = false;
						continueSync = false;
						break;
					}
				} else {
					result = false;
					continueSync = false;
				}
			} while (continueSync);
		
			// Pruning needs a clean sync, a successful last page and at least one id, so an empty
			// server answer leaves local rows in place.
			if (cleanSync&&(control.size()>0) && result){
				// remove rows that were not returned, to capture deletions
				deleteExceptIDS(context,control);
				
			}		
			
		} catch (Exception e) {
			throw e;
		}
		
		// The count is the total number of files across all pages and is recorded even when the
		// sync did not succeed.
		history.setRecords(reqCount);
		
		//set the current sync
		sync.setSearchname(util_Customer.replaceVariables(context,sync.getDisplayname()));
				
		// Example: timestamp 5,000 and frequency 60,000 give nextsync 65,000. The reset counter
		// climbs by one per successful save; when it reaches 101 it returns to 0 and this sync's
		// history is cleaned.
		if (result && (!continueSync )){
						
			history.setResult(1);
			sync.setLastsync(timestamp);
			sync.setNextsync( timestamp + sync.getFrequency());
			sync.setReset(sync.getReset()+1);
			if (sync.getReset() > 100){
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context,sync.getName());
			}
			Helper_Sync.saveSync(context, sync);			
		}
		// The history row is inserted on success and on failure, but its result is set to 1 only
		// on success.
		Helper_SyncHistory.insert(context,history);		

	}

	
	/**
	 * Loads subcontractors from a JSON array of files supplied by the caller rather than the
	 * network; unlike doSync it prunes nothing and writes no history row.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception{	
		Boolean 	result = false;
		
		int 		reqCount = 0;
		try {
			
		//hold all updated ids
		ArrayList<String>	control = new ArrayList<String>();
		
				SyncPull.Files[]	syncReponse = null;
				syncReponse = new Gson().fromJson(filedata,SyncPull.Files[].class);				
				// Any non-null parse, even an empty array, counts as success and advances the sync
				// times.
				if (syncReponse != null) {
						result = true;
						
						ArrayList<Subcontractor>	dataList = new ArrayList<Subcontractor>();
						
							reqCount = reqCount + syncReponse.length;
							for (SyncPull.Files file : syncReponse) {
								Subcontractor item = new Gson().fromJson(file.getData(),Subcontractor.class);
								control.add(item.getSubcontractorId() + "");
								dataList.add(item);
							}
							//// insert data
							if (dataList.size() > 0) {
								insertList(context, dataList);
							}
								
							dataList.clear();
						}
			
		} catch (Exception e) {
			throw e;
		}
		//set the current sync
		sync.setSearchname(util_Customer.replaceVariables(context,sync.getDisplayname()));
				
		if (result ){
						
			// lastsync and nextsync each read the clock separately, so their gap can differ
			// slightly from the frequency.
			sync.setLastsync(System.currentTimeMillis());
			sync.setNextsync( System.currentTimeMillis() + sync.getFrequency());
			sync.setReset(sync.getReset()+1);
			if (sync.getReset() > 100){
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context,sync.getName());
			}
			Helper_Sync.saveSync(context, sync);			
		}
		
		
	}
	
	/**
	 * Expects every element to be a Subcontractor, as the array copy fails otherwise; it returns
	 * true whenever no exception is thrown.
	 */
	@Override
	public boolean insertList(Context context, @SuppressWarnings("rawtypes") ArrayList dataList) {
		//initialise
		Subcontractor[] items = (Subcontractor[])dataList.toArray(new Subcontractor[dataList.size()]);			
		insertSubcontractorList(context,items);
		return true;
	}
					
	public static void insertSubcontractorList(Context context,Subcontractor[] items){
		// An empty array returns before the resolver is touched.
		if (items.length == 0) return ;
		ArrayList<ContentValues> cv = new ArrayList<ContentValues>();
		for (Subcontractor item:items) {
			cv.add(getContentValue(item));
		}
		context.getContentResolver().bulkInsert(Provider_Subcontractor.CONTENT_URI, 
												cv.toArray(new ContentValues[cv.size()]));
	}

	public static int totalCount(Context context){

		// Relies on the provider returning a cursor with one row holding the count in column 0.
		Cursor cursor = context.getContentResolver().query(Provider_Subcontractor.CONTENT_URI, 
				new String[] { "count(*) AS count" }, null, null, null);
		cursor.moveToFirst();
		int count =cursor.getInt(0);
		cursor.close();
		return count;
	}
	
	/**
	 * Reads the row the cursor is already on, so callers must position it first; it returns null
	 * only when the cursor has no rows at all. Column names mirror getContentValue, e.g. telephone
	 * maps to phone and notes to comments.
	 */
	private static Subcontractor getSubcontractorFromCursor(Cursor cursor) {
		if (cursor.getCount() == 0){
			return null;
		}
		Subcontractor item = new Subcontractor();
		item.setSubcontractorId(cursor.getInt(cursor
				.getColumnIndex("_id")));
		item.setCompanyname(cursor.getString(cursor
				.getColumnIndex("name")));
		item.setType(cursor.getInt(cursor
				.getColumnIndex("type")));
		item.setAddress1(cursor.getString(cursor
				.getColumnIndex("address1")));
		item.setAddress2(cursor.getString(cursor
				.getColumnIndex("address2")));
		item.setAddress3(cursor.getString(cursor
				.getColumnIndex("address3")));
		item.setPostcode(cursor.getString(cursor
				.getColumnIndex("postcode")));
		item.setRegion(cursor.getString(cursor
				.getColumnIndex("region")));
		item.setCountry(cursor.getString(cursor
				.getColumnIndex("country")));
		item.setLogo(cursor.getString(cursor
				.getColumnIndex("logo")));
		item.setPhone(cursor.getString(cursor
				.getColumnIndex("telephone")));
		item.setFax(cursor.getString(cursor
				.getColumnIndex("fax")));
		item.setEmail(cursor.getString(cursor
				.getColumnIndex("email")));
		item.setWeb(cursor.getString(cursor
				.getColumnIndex("web")));
		item.setStatus(cursor.getInt(cursor
				.getColumnIndex("status")));
		item.setActive(cursor.getInt(cursor
				.getColumnIndex("active")));
		item.setComments(cursor.getString(cursor
				.getColumnIndex("notes")));
		
		return item;
	}

	private static ContentValues getContentValue(Subcontractor item) {
		ContentValues cv = new ContentValues();
		// The server's subcontractor id is stored as the row's _id, which the single-row lookups
		// below rely on.
		cv.put("_id", item.getSubcontractorId());
		cv.put("name", item.getCompanyname());
		cv.put("type", item.getType());
		cv.put("address1", item.getAddress1());
		cv.put("address2", item.getAddress2());
		cv.put("address3", item.getAddress3());
		cv.put("postcode", item.getPostcode());
		cv.put("region", item.getRegion());
		cv.put("country", item.getCountry());
		cv.put("logo", item.getLogo());
		cv.put("telephone", item.getPhone());
		cv.put("fax", item.getFax());
		cv.put("email", item.getEmail());
		cv.put("web", item.getWeb());
		cv.put("status", item.getStatus());
		cv.put("active", item.getActive());
		cv.put("notes", item.getComments());
		return cv;
	}

	/**
	 * Returns the number of rows the provider reports as deleted.
	 */
	public static int deleteAllRows(Context context) {
		int items = 0;
		items = context.getContentResolver().delete(
				Provider_Subcontractor.CONTENT_URI, null, null);
		return items;
	}

	public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
		int items = 0;
		// Example: ids 3 and 7 give the clause _id NOT IN (3, 7), with the ids unquoted.
		String whereclause = "_id"
				+ " NOT IN ("
				+ util_String.implode(", ", ids.toArray(new String[ids.size()]))
				+ ")";
		items = context.getContentResolver().delete(
				Provider_Subcontractor.CONTENT_URI, whereclause, null);
		return items;

	}

	/**
	 * Looks up by appending the id to the provider URI; yields null when no row matches or the
	 * query returns no cursor.
	 */
	public static Subcontractor getSubcontractor(Context context,int rowID){
		Cursor cursor = context.getContentResolver().query(
				ContentUris.withAppendedId(
						Provider_Subcontractor.CONTENT_URI, rowID),
				null, null, null, null);
		Subcontractor item = null;
		if (cursor != null) {
			cursor.moveToFirst();
			item = getSubcontractorFromCursor(cursor);
			cursor.close();
		}
		return item;

	}
	
	public static ArrayList<Subcontractor> getSubcontractors(Context context) {
		ArrayList<Subcontractor> subcontractorList = new ArrayList<>();
		// Keeps rows with active above 0 and a non-empty name, ordered by name ignoring case.
		String where = "active" +">'0' AND "+"name"+"!=''";
		Cursor cursor = context.getContentResolver().query(
				Provider_Subcontractor.CONTENT_URI, null, where, null, "name" + " COLLATE NOCASE ASC "
		);


		 if((cursor != null) && (cursor.moveToFirst())){
			 if (cursor != null) {
			 do{
				Subcontractor subcontractor = getSubcontractorFromCursor(cursor);
				subcontractorList.add(subcontractor);


			 }while(cursor.moveToNext());
			}
		 }
		 if (cursor != null) {
			 cursor.close();
		 }
		 return subcontractorList;
	 }


	
	public static ArrayList<Subcontractor> filterCompany(Context context,String filter) {
		ArrayList<Subcontractor> companies = null;
		// Matches active rows whose name contains the filter anywhere, e.g. filter ab binds %ab%;
		// returns null only if the query gives no cursor, otherwise a list that may be empty.
		String where = "active"+"='1'"+" AND ( "+"name" +" LIKE ? )";
		Cursor cursor = context.getContentResolver().query(
				Provider_Subcontractor.CONTENT_URI, null, where, new String[] { "%" + filter + "%" }, "name" + " COLLATE NOCASE ASC");
				if (cursor != null) {
					companies = new ArrayList<Subcontractor>();
					cursor.moveToFirst();
					while (cursor.isAfterLast() == false) {
						companies.add(getSubcontractorFromCursor(cursor));
						cursor.moveToNext();
					}
					cursor.close();
				}
				return companies;
	}

	
	public static Subcontractor getSubcontractorForId(Context context,int id){
		Subcontractor item = null;
		// Looks up by id in a where clause instead of the URI; null results follow the same rules
		// as getSubcontractor.
		String where = "_id" +"='"+id+"'";
		Cursor cursor = context.getContentResolver().query(
				Provider_Subcontractor.CONTENT_URI, null, where, null, null);
					
				if (cursor != null) {
					cursor.moveToFirst();					
					item = getSubcontractorFromCursor(cursor);
					cursor.close();
				}
				return item;
	}
	
	public static Subcontractor getName(Context context, String name) {
		// Exact name match; rows are sorted by status descending and only the first one is
		// returned.
		String where = "name" +" =?";
		L.i("EQM", where);
		Subcontractor item = null;
		Cursor cursor = context
				.getContentResolver()
				.query(Provider_Subcontractor.CONTENT_URI, null, where, new String[] { String.valueOf(name) },"status" + " DESC");
		if (cursor != null) {
			cursor.moveToFirst();
			item = getSubcontractorFromCursor(cursor);
			cursor.close();
		}
		return item;
	}

	
	
	public static Subcontractor[] getAllSubcontractors(Context context) {
		Subcontractor[] items = null;
		// Every row with a positive id, in provider order; the array is sized from the cursor's
		// row count.
		String where = "_id" + " > '0'";

		Cursor cursor = context.getContentResolver().query(
				Provider_Subcontractor.CONTENT_URI, null, where, null, null);
		if (cursor != null) {
			items = new Subcontractor[cursor.getCount()];
			int i = 0;
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				items[i++] = getSubcontractorFromCursor(cursor);

				cursor.moveToNext();
			}
			cursor.close();
		}
		return items;
	}
	/**
	 * Return the subcontractors whose ids are in the filter, or all of them
	 * when the filter is empty
	 * 
	 * @param context
	 * @param filter subcontractor ids
	 * @return the matching subcontractors, or null when the query fails
	 */
	public static Subcontractor[] getAllSubcontractors(Context context,
			String[] filter) {
		Subcontractor[] items = null;

		String where = "_id" + " > '0'";
		// Example: ids 4 and 9 give _id > '0' AND _id in (4,  9).
		if (filter.length > 0) {
			where = where + " AND " + "_id" + " in ("
					+ util_String.implode(",  ", filter) + ")";
		}
		Cursor cursor = context.getContentResolver().query(
				Provider_Subcontractor.CONTENT_URI, null, where, null, null);
		if (cursor != null) {
			items = new Subcontractor[cursor.getCount()];
			int i = 0;
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				items[i++] = getSubcontractorFromCursor(cursor);
				cursor.moveToNext();
			}
			cursor.close();
		}
		return items;
	}

	public static ArrayList<Subcontractor> getAllSubcontractors_List(
			Context context, String[] filter) {
		// Like the filtered array version but also requires active equal to 1 and a non-empty
		// name, and returns a list in provider order.
		ArrayList<Subcontractor> items = null;

		String where = "_id" + " > '0'";
		if (filter.length > 0) {
			where = where + " AND " + "_id" + " in ("
					+ util_String.implode(",  ", filter) + ")";
		}
		where = where +" AND "+"active"+"='1'";
		where = where +" AND "+"name"+"!=''";
		Cursor cursor = context.getContentResolver().query(
				Provider_Subcontractor.CONTENT_URI, null, where, null, null);
		if (cursor != null) {
			items = new ArrayList<Subcontractor>();
			int i = 0;
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				items.add(getSubcontractorFromCursor(cursor));
				i++;
				cursor.moveToNext();
			}
			cursor.close();
		}
		return items;
	}

	/**
	 * Returns every exact name match, an empty array when none match, or null if the query gives
	 * no cursor.
	 */
	public static Subcontractor[] searchName(Context context, String name) {
		Subcontractor[] items = null;

		String where = "name" +" =?";

		Cursor cursor = context.getContentResolver().query(
				Provider_Subcontractor.CONTENT_URI, null, where, new String[] { String.valueOf(name) }, null);
		if (cursor != null) {
			items = new Subcontractor[cursor.getCount()];
			int i = 0;
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				items[i++] = getSubcontractorFromCursor(cursor);
				cursor.moveToNext();
			}
			cursor.close();
		}
		return items;
	}
	/**
	 * The id is bound as a string argument, so matching relies on how the database compares it
	 * with the stored _id.
	 */
	public static Subcontractor[] searchByID(Context context, String id) {
		Subcontractor[] items = null;

		String where = "_id" +" =?";

		Cursor cursor = context.getContentResolver().query(
				Provider_Subcontractor.CONTENT_URI, null, where, new String[] { String.valueOf(id) }, null);
		if (cursor != null) {
			items = new Subcontractor[cursor.getCount()];
			int i = 0;
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				items[i++] = getSubcontractorFromCursor(cursor);
				cursor.moveToNext();
			}
			cursor.close();
		}
		return items;
	}
}

/*
 * Keeps a local content-provider table of subcontractor employees in step with a server and
 * answers lookups against it. doSync pages through a download request, turning each returned file
 * into a SubEmployee and bulk-inserting each page through insertList. initalSync does the same
 * from a JSON array already in hand. Both then update the shared SyncMaster record.
 * getContentValue and getSubemployeeFromCursor use the same column names, so every write and read
 * goes through those two mappings.
 */
package com.tormevel.flexlibrary.content.helper.data.subcontractor;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.subcontractor.SubEmployee;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.subcontractor.Provider_Subemployee;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Implements Helper_Base so the sync code can drive it through doSync, initalSync and insertList.
 * Every other member is static and only needs a Context.
 */
public class Helper_SubEmployee implements Helper_Base {
	public static String TAG = Helper_SubEmployee.class.getSimpleName();

	/**
	 * Runs the paged download. Each page's ids are added to control and reqCount counts every file
	 * across all pages. history is always inserted, but sync is only saved after a run whose last
	 * reply had result 1.
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean cleanSync) throws Exception {
		//init sync request object		
		SyncPull.Request reqAction = new SyncPull().new Request();
		reqAction.setAction("download");
		reqAction.setType("subemployees");
		// The stored last sync is in milliseconds and the request takes seconds, so a lastsync of
		// 5000 is sent as 5.
		reqAction.setUpdatedate(sync.getLastsync() / 1000);
		reqAction.setNewSync(true);
		
		// A clean sync, or a device that has never synced, asks from 1 instead of its stored time.
		if(cleanSync || reqAction.getUpdatedate() == 0){
			reqAction.setUpdatedate(Long.valueOf(1));
		}

		boolean result = false;		
		boolean continueSync = true;
		int reqCount = 0;
		Long timestamp = 0L;
		//start sync loop
		try{
			ArrayList<String> control = new ArrayList<String>();
			do{
				// Read at the start of each request, so after the loop it holds the start time of
				// the last request, not the end of the run.
				timestamp = System.currentTimeMillis();
				result = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
				if (syncReponse != null) {

					switch (syncReponse.getResult()) {
					case 1:
						result = true;
						//#start data update
						//init arraylist for insertion to data records
						ArrayList<SubEmployee>dataList = new ArrayList<SubEmployee>();
						if (syncReponse != null && syncReponse.getResult() == 1) {       
							// isMore decides whether another page is fetched. The next request
							// carries the server's updateTime, so each page continues from where
							// the last one ended.
							continueSync = syncReponse.isMore();
							//process data and insert into database
							for (SyncPull.Files file : syncReponse.getFiles()) {  
								Gson gson = new Gson();
								SubEmployee item = gson.fromJson(file.getData(), SubEmployee.class);
								control.add(item.getSubemployeeId() + "");
								dataList.add(item);
								reqCount++;
							}
							// Each page is written as soon as it is parsed, so rows from earlier
							// pages stay in the table even if a later page fails or throws.
							if(dataList.size() > 0)insertList(context, dataList);							
							//set actions for next loop.
							dataList.clear();        
							//update request object for next get
							reqAction.setNewSync(false);
							reqAction.setUpdatedate(syncReponse.getUpdateTime());	
							result = true;
						}

						//#end data update
						break;
					// Empties the table and asks again for every record; after a full request it ends the loop.
					case 99053:
						deleteAllRows(context);
						result = false;
						continueSync = reqAction.askAgainForEveryRecord();
						break;
					// Any other result code, or a null response, stops the loop with result false.
					// The sync time is then left unchanged and the next run asks from the same
					// point.
					default:
						continueSync = false;
						result = false;
						break;
					}			
				} else {
					continueSync = false;
					result = false;
				}
			}while(continueSync);

			// Only for a clean sync whose final reply succeeded: removes every local row whose id
			// was not received on any page. The size check keeps deleteExceptIDS from running with
			// an empty list.
			if(cleanSync){
				if(control.size() > 0 && result){
					deleteExceptIDS(context, control);
				}
			}

		}catch (Exception e) {        
			throw e;
		}
		// Recorded on failure too, so history shows how many files arrived before the loop
		// stopped.
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		if(result){
			if(!continueSync){
				history.setResult(1);		
				sync.setLastsync(timestamp);
				// The next sync is due one frequency after the recorded start. For example, a
				// timestamp of 1000 with a frequency of 600 gives 1600.
				sync.setNextsync(timestamp + sync.getFrequency());	
				// The counter rises on each saved sync. When it goes from 100 to 101 it drops to 0
				// and old history for this sync name is cleared, so this happens once every 101
				// saves.
				sync.setReset(sync.getReset() + 1);
				if(sync.getReset() > 100){
					sync.setReset(0);
					//clean history
					Helper_SyncHistory.cleanHistory(context, sync.getName());
				}
				Helper_Sync.saveSync(context, sync);
			}
		}

		Helper_SyncHistory.insert(context, history);
	}

	/**
	 * Loads records from filedata, a JSON array of file entries whose data fields each hold one
	 * SubEmployee. Unlike doSync it deletes nothing and writes no history. result is true whenever
	 * the array parses, even if it is empty.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
		Boolean result = false;
		try{
			int reqCount = 0;
			ArrayList<String> control = new ArrayList<String>();
			Gson gson = new Gson();
			// A parse failure throws here and is rethrown, so sync is left unsaved.
			SyncPull.Files[] syncReponse = gson.fromJson(filedata,SyncPull.Files[].class);
			if (syncReponse != null) {
				result = true;
				//init arraylist for array objects
				ArrayList<SubEmployee>dataList = new ArrayList<SubEmployee>();
				//process data and insert into database
				for (SyncPull.Files file : syncReponse) {
					gson = new Gson();
					SubEmployee item = gson.fromJson(file.getData(), SubEmployee.class);
					control.add(item.getSubemployeeId() + "");
					dataList.add(item);
					reqCount++;
				}
				if(dataList.size() > 0)insertList(context, dataList);
				dataList.clear();
			}
		}catch (Exception e) {
			throw e;
		}

		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

		if (result) {
			// Uses the clock at the end of the load. Each of the two lines reads the clock on its
			// own.
			sync.setLastsync(System.currentTimeMillis());
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);
			if (sync.getReset() > 100) {
				sync.setReset(0);
				// clean history
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
	}

	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		insertSubemployeeList(context, (SubEmployee[]) dataList.toArray(new SubEmployee[dataList.size()]));
		return true;
	}

	/**
	 * Converts every item with getContentValue and sends them in a single bulkInsert. An empty
	 * array returns before the resolver is called.
	 */
	public static void insertSubemployeeList(Context ctx, SubEmployee[] SubemployeeList) {
		if (SubemployeeList.length == 0) {
			return;
		}
		ArrayList<ContentValues> altValues = new ArrayList<ContentValues>();
		for (SubEmployee obj : SubemployeeList) {
			altValues.add(getContentValue(obj));
		}
		ctx.getContentResolver().bulkInsert(Provider_Subemployee.CONTENT_URI, altValues.toArray(new ContentValues[altValues.size()]));
	}	
	/**
	 * Updates only the row whose _id matches the object's id. Nothing is inserted when no row
	 * matches. The id is returned whether or not a row changed.
	 */
	public static int Save(Context context, SubEmployee obj) {
		L.i("TA", "Save 1");
		ContentValues values = getContentValue(obj);
		L.i("TA", "Save 2");
		context.getContentResolver().update(Provider_Subemployee.CONTENT_URI, values, "_id=\"" + obj.getSubemployeeId() + "\"", null);
		L.i("TA", "Save 3");
		return obj.getSubemployeeId();
	}

	public static int totalCount(Context context){
		// The count(*) projection yields one row whose first column is the total number of rows.
		Cursor c = context.getContentResolver().query(Provider_Subemployee.CONTENT_URI, 
				new String[]{"count(*) AS count"}, 
				null, 
				null, 
				null);
		c.moveToFirst();
		int total = c.getInt(0);
		c.close();				
		return total;		
	}	

	/**
	 * Reads whichever row the cursor is on now, so callers must position it first. Returns null
	 * only when the cursor has no rows at all. The p_super column maps to PARENT_supervisor.
	 */
	private static SubEmployee getSubemployeeFromCursor(Cursor cursor) {
		SubEmployee item = null;
		if (cursor.getCount() == 0)	return item;
		item = new SubEmployee();
		item.setSubemployeeId(cursor.getInt(cursor.getColumnIndex("_id")));
		item.setSubid(cursor.getInt(cursor.getColumnIndex("subid")));
		item.setFirstname(cursor.getString(cursor.getColumnIndex("firstname")));
		item.setSurname(cursor.getString(cursor.getColumnIndex("surname")));
		item.setDob(cursor.getLong(cursor.getColumnIndex("dob")));
		item.setJobtitle(cursor.getString(cursor.getColumnIndex("jobtitle")));
		item.setProfilepic(cursor.getString(cursor.getColumnIndex("profilepic")));
		item.setStartdate(cursor.getLong(cursor.getColumnIndex("startdate")));
		item.setSupervisor(cursor.getInt(cursor.getColumnIndex("supervisor")));
		item.setPARENT_supervisor(cursor.getInt(cursor.getColumnIndex("p_super")));
		item.setTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
		item.setEmail(cursor.getString(cursor.getColumnIndex("email")));
		item.setIce(cursor.getString(cursor.getColumnIndex("ice")));
		item.setIcenumber(cursor.getString(cursor.getColumnIndex("icenumber")));
		item.setPublicmedical(cursor.getString(cursor.getColumnIndex("publicmedical")));
		item.setTa_status(cursor.getInt(cursor.getColumnIndex("ta_status")));
		item.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		item.setUsername(cursor.getString(cursor.getColumnIndex("username")));
		item.setPassword(cursor.getString(cursor.getColumnIndex("password")));
		item.setUsergroup(cursor.getInt(cursor.getColumnIndex("usergroup")));

		return item;
	}

	/**
	 * The server's subemployee id becomes the row's _id, so local ids always match server ids.
	 * Column names must stay in step with getSubemployeeFromCursor.
	 */
	private static ContentValues getContentValue(SubEmployee item) {
		ContentValues values = new ContentValues();
		//Insert data into a database table
		values.put("_id", item.getSubemployeeId());         
		values.put("subid", item.getSubid());
		values.put("firstname", item.getFirstname());
		values.put("surname", item.getSurname());
		values.put("dob", item.getDob());
		values.put("jobtitle", item.getJobtitle());
		values.put("profilepic", item.getProfilepic());
		values.put("startdate", item.getStartdate());
		values.put("supervisor", item.getSupervisor());
		values.put("p_super", item.getPARENT_supervisor());
		values.put("telephone", item.getTelephone());
		values.put("email", item.getEmail());
		values.put("ice", item.getIce());
		values.put("icenumber", item.getIcenumber());
		values.put("publicmedical", item.getPublicmedical());
		values.put("ta_status", item.getTa_status());
		values.put("status", item.getStatus());
		values.put("username", item.getUsername());
		values.put("password", item.getPassword());
		values.put("usergroup", item.getUsergroup());  
		return values;
	}

	// Doubles single quotes so a value can sit inside a quoted SQL literal
	private static String escape(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Called when doSync gets result 99053. Returns the number of rows removed.
	 */
	public static int deleteAllRows(Context context) {    	
		return context.getContentResolver().delete(Provider_Subemployee.CONTENT_URI,  null, null);
	}    

	/**
	 * Remove all rows except for the ids passed
	 * @param control ids to keep
	 * @return number of deleted rows
	 */
	public static int deleteExceptIDS(Context context, ArrayList<String> control) {
		// The ids are joined with ", " by implode and placed inside the NOT IN list as they are.
		String where = "_id NOT IN (" + util_String.implode(", ", control.toArray(new String[control.size()])) + ")";    	
		return context.getContentResolver().delete(Provider_Subemployee.CONTENT_URI,  where, null);
	}	
	
	public static SubEmployee getSubemployee(Context context, int id) {
		// Looks the row up by appending the id to the content URI. getSubemployeeForId does the
		// same lookup with a selection on _id instead.
		Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(Provider_Subemployee.CONTENT_URI, id), null, null, null, null);
		SubEmployee e = null;
		if (cursor != null) {
			// Only the first row is read. A query that matches nothing returns null.
			cursor.moveToFirst();
			e = getSubemployeeFromCursor(cursor);
			cursor.close();
		}
		return e;
	}
	
	public static SubEmployee getSubemployeeName(Context context, int cid, String fname, String sname) {
		// All three fields must match exactly. If several rows match, the first one the provider
		// returns is used.
		String where = "subid='" + cid + "' AND " +
				"firstname='"+ escape(fname) +"' AND " +
				"surname='" + escape(sname) +"'";   
		L.i("EQM", where);
		Cursor cursor = context.getContentResolver().query(Provider_Subemployee.CONTENT_URI, null, where, null, null);
		SubEmployee e = null;
		if (cursor != null) {
			cursor.moveToFirst();
			e = getSubemployeeFromCursor(cursor);
			cursor.close();
		}
		return e;
	}
	
	public static SubEmployee getSubemployeeUsername(Context context, String username) {
		// Only rows with status 1 are found, so a username with a different status gives null.
		String where = "username='" + escape(username) + "' AND status='1'";   
		Cursor cursor = context.getContentResolver().query(Provider_Subemployee.CONTENT_URI, null, where, null, null);
		SubEmployee e = null;
		if (cursor != null) {
			cursor.moveToFirst();
			e = getSubemployeeFromCursor(cursor);
			cursor.close();
		}
		return e;
	}	
	
	public static SubEmployee getSubemployeeForId(Context context, int subemployeeId) {
		Cursor cursor = context.getContentResolver().query(Provider_Subemployee.CONTENT_URI, null, "_id=\"" + subemployeeId + "\"", null, null);
		SubEmployee e = null;
		if (cursor != null) {
			cursor.moveToFirst();
			e = getSubemployeeFromCursor(cursor);
			cursor.close();
		}
		return e;
	}

	/**
	 * Returns rows with an _id above 0, ordered by surname without regard to case. The array is
	 * sized from getCount, and the result is null only when the resolver returns no cursor.
	 */
	public static SubEmployee[] getAllSubemployees(Context context) {
		Cursor cursor =
				context.getContentResolver().query(Provider_Subemployee.CONTENT_URI,
						null, // The columns to return for each row
						"_id > '0'", // Selection criteria
						null, // Selection arguments
						"surname COLLATE NOCASE ASC");

		if (cursor != null) {
			SubEmployee[] objArr = new SubEmployee[cursor.getCount()];
			int counter = 0;
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				objArr[counter] = getSubemployeeFromCursor(cursor);
				counter += 1;
			}
			cursor.close();
			return objArr;
		} else {
			return null;
		}
	}
	
	/**
	 * Active employees (status 1) of one subcontractor, returned as an array. listCompany runs the
	 * same query and returns a list.
	 */
	public static SubEmployee[] getAllCompany(Context context, int sub) {
		String where = "subid='" + sub + "'" + " AND status='1'";
		Cursor cursor =
				context.getContentResolver().query(Provider_Subemployee.CONTENT_URI,
						null, // The columns to return for each row		
						where,
						null, // Selection arguments
						"surname COLLATE NOCASE ASC ");

		if (cursor != null) {
			SubEmployee[] objArr = new SubEmployee[cursor.getCount()];
			int counter = 0;
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				objArr[counter] = getSubemployeeFromCursor(cursor);
				counter += 1;
			}
			cursor.close();
			return objArr;
		} else {
			return null;
		}
	}
	
	public static ArrayList<SubEmployee> listCompany(Context context, int sub) {
		String where = "subid='" + sub + "'" + " AND status='1'";
		Cursor cursor =
				context.getContentResolver().query(Provider_Subemployee.CONTENT_URI,
						null, // The columns to return for each row		
						where,
						null, // Selection arguments
						"surname COLLATE NOCASE ASC");

		if (cursor != null) {
			ArrayList<SubEmployee> objList = new ArrayList<SubEmployee>();
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				objList.add(getSubemployeeFromCursor(cursor));
			}
			cursor.close();
			return objList;
		} else {
			return null;
		}
	}
	
	public static ArrayList<SubEmployee> filterCompany(Context context, int sub, String filter) {
		// Matches the filter anywhere in either name. For example, "an" matches a first name of
		// "Dana". escape only doubles quotes, so % or _ typed into the filter still act as LIKE
		// wildcards.
		String where = "subid='" + sub + "' AND status='1' AND "+
				" ( " + 
				"firstname LIKE '%" + escape(filter) + "%' OR " +
				"surname LIKE '%" + escape(filter) + "%' " +		
				" ) ";
		Cursor cursor =
				context.getContentResolver().query(Provider_Subemployee.CONTENT_URI,
						null, // The columns to return for each row		
						where,
						null, // Selection arguments
						"surname COLLATE NOCASE ASC");

		if (cursor != null) {
			ArrayList<SubEmployee> objList = new ArrayList<SubEmployee>();
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				objList.add(getSubemployeeFromCursor(cursor));
			}
			cursor.close();
			return objList;
		} else {
			return null;
		}
	}

	/**
	 * Active rows whose _id is in ids. The strings go into the IN list as they are and should be
	 * numeric ids.
	 */
	public static SubEmployee[] getIDS(Context context, String[] ids) {
		String where = "_id IN (" + util_String.implode(", ", ids) + ") AND status='1'";
		Cursor cursor =
				context.getContentResolver().query(Provider_Subemployee.CONTENT_URI,
						null, // The columns to return for each row
						where,
						null, // Selection arguments
						"surname COLLATE NOCASE ASC ");

		if (cursor != null) {
			SubEmployee[] objArr = new SubEmployee[cursor.getCount()];
			int counter = 0;
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				objArr[counter] = getSubemployeeFromCursor(cursor);
				counter += 1;
			}
			cursor.close();
			return objArr;
		} else {
			return null;
		}
	}
	
	public static SubEmployee[] getIDSS(Context context, int projectId) {
		// Finds the subcontractor ids linked to the project, then returns their active employees
		// in no set order.
		String[] sids = Helper_SubProjects.getSIDforPID(context, projectId);
		String where = "";
		// When the project has no subcontractor ids, where stays empty. No subid or status filter
		// is then added to the query.
		if(sids != null && sids.length> 0)where = "subid IN (" + util_String.implode(", ", sids) + ") AND status='1'";
		Cursor cursor =
				context.getContentResolver().query(Provider_Subemployee.CONTENT_URI,
						null, // The columns to return for each row
						where,
						null, // Selection arguments
						null );

		if (cursor != null) {
			SubEmployee[] objArr = new SubEmployee[cursor.getCount()];
			int counter = 0;
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				objArr[counter] = getSubemployeeFromCursor(cursor);
				counter += 1;
			}
			cursor.close();
			return objArr;
		} else {
			return null;
		}
	}
}

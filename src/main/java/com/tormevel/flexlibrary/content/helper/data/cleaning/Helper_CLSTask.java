/*
 * Keeps a local content-provider table of cleaning tasks in step with a server and runs queries
 * over it. doSync posts download requests through util_Network.postSync page by page, parses each
 * returned file into a CLS_Task and stores each page through insertList. initalSync does the same
 * from a JSON array the caller supplies. Both then advance the SyncMaster timing and reset counter
 * and save it. The static query methods build selection strings and turn each cursor row back into
 * a task with getFromCursor, which reads the same columns that getContentValue writes.
 */
package com.tormevel.flexlibrary.content.helper.data.cleaning;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.cleaning.CLS_Task;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.Session;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.cleaning.Provider_CLSTask;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_Persist;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Helper_CLSTask implements Helper_Base {
	
	public static String TAG = Helper_CLSTask.class.getSimpleName();
	
	/**
	 * Pages through the server until a response says there is no more. A clean sync asks from the
	 * start, omits the session pid and, at the end, deletes local tasks the server did not send.
	 * The SyncMaster is saved only on success, but the history row is always written.
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
		
		L.i("CLS", "doSync");
		
		SyncPull.Request reqAction = new SyncPull().new Request();

		reqAction.setAction("download");
		reqAction.setType("CLS_Tasks");
		// lastsync is kept in milliseconds and sent in seconds, so 1,700,000,000,000 ms becomes
		// 1,700,000,000.
		reqAction.setUpdatedate(sync.getLastsync() / 1000);	
		reqAction.setNewSync(true);
		reqAction.setRecordCount(2500);
		
		Session sess = util_Persist.retrieveSession(context);
		// A pid is sent only when the stored session has a positive one and this is not a clean
		// sync.
		if(sess.getSession_pid() > 0 && _cleanSync == false){
			reqAction.setPid(sess.getSession_pid());
		}
		
		// if sync time is set to 0 or this is a clean sync,
		// request all records from the start
		if(_cleanSync || reqAction.getUpdatedate() == 0 ){
			reqAction.setUpdatedate((long) 1);	
		}

		Boolean __result = false;
		Boolean continueSync = true;
		int reqCount = 0;
		// The time is taken before each request is sent, so the saved lastsync comes before the
		// last exchange rather than after it.
		Long timestamp = 0L;	
		
		try{
			// Collects the id of every task received across all pages, for the delete after the
			// loop.
			ArrayList<String> control = new ArrayList<>();
			do
			{
				timestamp = System.currentTimeMillis();
				continueSync = false;
				__result = false;
				// reqAction is serialised again on each pass, so the updatedate and newSync
				// changes made after a page apply to the next request.
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
				if(syncReponse != null){
					switch(syncReponse.getResult()){
					
					case 1:
						
						__result = true;
						ArrayList<CLS_Task> dataList = new ArrayList<>();

						if(syncReponse != null){
							if(syncReponse.getResult() == 1){

								// The loop flag is set again only on result 1 and 99053. A null
								// response or any other result leaves it cleared, so the loop ends.
								continueSync = syncReponse.isMore();
								
								for(SyncPull.Files file: syncReponse.getFiles()){

									// Each file's data holds the JSON of one task.
									CLS_Task item = new Gson().fromJson(file .getData(), CLS_Task.class);
									L.i("CLS_NEW", item.getCleantaskId() + "");
									control.add(item.getCleantaskId() + "");
									dataList.add(item);							
									reqCount++;

								}
								
								if (dataList.size() > 0) {
						   			// Each page is stored before the next request, so a later
						   			// failure keeps the pages already received.
						   			insertList(context, dataList);		
								}
						   		dataList.clear();
								
		
								// Later pages continue from the server's reported update time
								// instead of starting a new sync.
								reqAction.setNewSync(false);
								reqAction.setUpdatedate(syncReponse.getUpdateTime());
								__result = true;	
								
							}
						}
						break;
					
					case 99053: // clear table
						
						// Empties the whole local table. __result stays false on this pass, so if
						// the loop ends here the run is not recorded as a success.
						deleteAllRows(context);
						continueSync = reqAction.askAgainForEveryRecord();
						break;
						
					}
				}
			} while (continueSync);
			
			// Removes local tasks missing from a full server listing. Without the size check an
			// empty list would build "_id NOT IN ()".
			if(_cleanSync && control.size() > 0 && __result)deleteExceptIDS(context, control);
			
		}catch(Exception e){throw e;	}
		
		/*
		 * Save sync result and history
		 */
		
		history.setRecords(reqCount);
		
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		
		// Success needs the last pass to return result 1 with no more pages pending.
		if(__result && continueSync == false){
			
			history.setResult(1);
			sync.setLastsync(timestamp);
			sync.setNextsync(timestamp + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);
			
			// The counter is reset and old history is cleaned on the 101st success after a reset.
			if(sync.getReset() > 100){
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}

		// Written on every run, failed or not, with the record count set above.
		Helper_SyncHistory.insert(context, history);
	
	}
	
	/**
	 * Single-pass sync from a JSON array of files already in hand, with no network paging. On
	 * success it also drops tasks due more than two days ago.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
		
		L.i("CLS", "initalSync");

		Boolean __result = false;
		int reqCount = 0;		
		try{
			ArrayList<String> control = new ArrayList<>();
			// Gson returns null for empty or null input, in which case nothing is stored and the
			// sync is not advanced.
			SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);
			if(syncReponse != null){
				
				__result = true;
				ArrayList<CLS_Task> dataList = new ArrayList<>();

				for(SyncPull.Files file : syncReponse){
				
					CLS_Task item = new Gson().fromJson(file .getData(), CLS_Task.class);
					control.add(item.getCleantaskId() + "");
					dataList.add(item);							
					reqCount++;
					
				}
				
				if (dataList.size() > 0) {
		   			insertList(context, dataList);		
				}		
		   		dataList.clear();	
				
				
			}
			
		}catch(Exception e){throw e;	}
		
		/*
		 * Save sync result
		 */
		
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		
		if(__result){
			
			sync.setLastsync(System.currentTimeMillis());
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);
			
			if(sync.getReset() > 100){
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			
			Helper_Sync.saveSync(context, sync);
			deleteHistory(context);

		}
	
	}
	
	
	/**
	 * *** Basic CRUD options for item ***
	 */	

	// remove tasks that started more than 72 hours ago
	public static void doCleanup(Context context){
				
		// 72 hours is 259,200,000 ms. Stored start times are in seconds, hence the division by
		// 1000.
		long time = System.currentTimeMillis() - (72 * 60*60*1000);		
		String query = "start < '"+ (time/1000) +"'";
		context.getContentResolver().delete(Provider_CLSTask.CONTENT_URI, query, null);
			
	}	
	
	public static Uri Save(Context context, CLS_Task item){
		return context.getContentResolver().insert(Provider_CLSTask.CONTENT_URI, getContentValue(item));		
	}
	
	public static int Update(Context context, CLS_Task item){
		// Matches on _id, which holds the task id, so the task must already exist locally for a
		// row to change.
		return context.getContentResolver().update(Provider_CLSTask.CONTENT_URI, getContentValue(item), "_id='"+item.getCleantaskId()+"'", null);
	}
	
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		insertEmployeeGroupList(context, (CLS_Task[]) dataList.toArray(new CLS_Task[dataList.size()]));
		return true;
	}
	
	public static void insertEmployeeGroupList(Context context, CLS_Task[] groupList){
		
		if(groupList.length==0) return;
		
	    // only insert tasks that are new or have no local changes
		
	    ArrayList<ContentValues> values = new ArrayList<>();
		for(int i=0;i<groupList.length;i++){
			
			// One provider query per incoming task, so a 2500-record page costs 2500 lookups
			// before the bulk insert.
			CLS_Task _ex = getId(context, groupList[i].getCleantaskId());	
			if(_ex == null || _ex.getLocalStatus() == 0){
				values.add(getContentValue(groupList[i]));
			}
		}

    	// Runs even when every task was skipped, passing an empty array.
    	context.getContentResolver().bulkInsert(Provider_CLSTask.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
	}

	public static int totalCount(Context context){
		
		int count =0;
		// Asks only for a count(*) column and reads it from the first row.
		Cursor countCursor = context.getContentResolver().query(Provider_CLSTask.CONTENT_URI, new String [] { "count(*) AS count" }, null, null, null);
		countCursor.moveToFirst();		
		count = countCursor.getInt(0);		
		countCursor.close();
		
		return count;
	}
	
	public static CLS_Task getFromCursor(Cursor cursor){
		
		CLS_Task item = null;
		// Returns null when the cursor has no rows, otherwise maps the row the cursor is on, so
		// callers must position it first.
		if(cursor.getCount() != 0){
			item = new CLS_Task();
			item.setCleantaskId(cursor.getInt(cursor.getColumnIndex("_id")));
			item.setDayid(cursor.getInt(cursor.getColumnIndex("dayid")));
			item.setMasterid(cursor.getInt(cursor.getColumnIndex("masterid")));
			item.setManualtask(cursor.getString(cursor.getColumnIndex("manualtask")));
			item.setLocid(cursor.getInt(cursor.getColumnIndex("locid")));
			item.setType(cursor.getInt(cursor.getColumnIndex("type")));
			item.setAssigned(cursor.getInt(cursor.getColumnIndex("assigned")));
			item.setOwner(cursor.getInt(cursor.getColumnIndex("owner")));
			item.setStart(cursor.getInt(cursor.getColumnIndex("start")));
			item.setDue(cursor.getInt(cursor.getColumnIndex("due")));
			item.setEnd(cursor.getInt(cursor.getColumnIndex("end")));
			item.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			item.setSignature(cursor.getString(cursor.getColumnIndex("signature")));
			item.setLat(cursor.getString(cursor.getColumnIndex("lat")));
			item.setLon(cursor.getString(cursor.getColumnIndex("lon")));
			item.setComments(cursor.getString(cursor.getColumnIndex("comments")));
			item.setLocalStatus(cursor.getInt(cursor.getColumnIndex("localstatus")));
			item.set__taskname(cursor.getString(cursor.getColumnIndex("taskname")));
			item.set__frequency(cursor.getInt(cursor.getColumnIndex("frequency")));
			item.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
		}
		return item;
	}
	
	public static ContentValues getContentValue(CLS_Task item){
		
		ContentValues values = new ContentValues();
		// The server task id becomes the row id, which getId, Update and deleteExceptIDS rely on.
		values.put("_id", 	item.getCleantaskId());
		values.put("dayid", 	item.getDayid());
		values.put("masterid", 	item.getMasterid());
		values.put("manualtask", 	item.getManualtask());
		values.put("locid", 	item.getLocid());
		values.put("type", 	item.getType());
		values.put("assigned", 	item.getAssigned());
		values.put("owner", 	item.getOwner());		
		values.put("start", 	item.getStart());
		values.put("due", 	item.getDue());
		values.put("end", 	item.getEnd());
		values.put("status", 	item.getStatus());
		values.put("signature", 	item.getSignature());
		values.put("lat", 	item.getLat());
		values.put("lon", 	item.getLon());	
		values.put("comments", 	item.getComments());
		values.put("localstatus", 	item.getLocalStatus());	
		values.put("taskname", item.get__taskname());
		values.put("frequency", item.get__frequency());
		values.put("projectid", item.getProjectid());										    
		return values;
	}
	
	
	public static int deleteAllRows(Context context){
		return context.getContentResolver().delete(Provider_CLSTask.CONTENT_URI, null, null);		
	}
	
	public static int deleteExceptIDS(Context context, ArrayList<String> ids){
		// Ids are joined with ", ", so ["12","15"] gives "_id NOT IN (12, 15)".
		String query = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
		return context.getContentResolver().delete(Provider_CLSTask.CONTENT_URI, query, null);		
	}
	
	public static int deleteHistory(Context context){
		
		Calendar cal = Calendar.getInstance(); 
		// Two days before the current moment, in local time.
		cal.add(Calendar.DAY_OF_YEAR, -2);
		
		// Due times are stored in seconds, so the cutoff is converted from milliseconds.
		String query = "due < '"+ (cal.getTimeInMillis() / 1000) +"'";
		return context.getContentResolver().delete(Provider_CLSTask.CONTENT_URI, query, null);
	}
	
	/*
	 * Get all open tasks
	 */
	
	public static CLS_Task[] getAll(Context context){
		
		// Open tasks only, earliest due first. The array is sized from the row count, so every
		// slot is filled.
		String query = "status ='1'";
		Cursor cursor = context.getContentResolver().query(Provider_CLSTask.CONTENT_URI, null, query,  null, "due ASC");
		if(cursor != null){
			
			CLS_Task items[] = new CLS_Task[cursor.getCount()];
			
			int i = 0;
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				
				items[i] = getFromCursor(cursor);						
				i++;
				cursor.moveToNext();
			} 
			
			cursor.close();
			return items;
			 
		}else return null;
	}
	
	
	public static CLS_Task[] getLocation(Context context, int parentid){
		
		// Every task at the location, in any status, earliest due first.
		String query = "locid='"+ parentid + "'";
		Cursor cursor = context.getContentResolver().query(Provider_CLSTask.CONTENT_URI, null, query,  null, "due ASC");
		if(cursor != null){
			
			CLS_Task items[] = new CLS_Task[cursor.getCount()];
			int i = 0;
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				
				items[i] = getFromCursor(cursor);						
				i++;
				cursor.moveToNext();
			} 
			
			cursor.close();
			return items;
			 
		}else return null;

			
	}
	
	/*
	 * Get today's open or rescheduled tasks of a project for the location
	 */
	
	public static ArrayList<CLS_Task> getLocationTaskForEmployee(Context context, int parentid, int eid, int pid){
		
		// Today's bounds run from local midnight to 23:59:59 in seconds, with strict comparisons
		// on due, so a task due at exactly either bound is left out. Only tasks with status 1 or 3
		// are matched.
		int TASK_OPEN = 1;
		int TASK_RESCHEDULED = 3;
		
		long _dayStart;
		long _dayFinish;
		
		Calendar cal = Calendar.getInstance();
		
		cal.set(Calendar.HOUR_OF_DAY,00);
		cal.set(Calendar.MINUTE,00);
		cal.set(Calendar.SECOND,00);
		// Milliseconds are not cleared from the calendar, but dividing by 1000 drops them.
		_dayStart = (int) (cal.getTimeInMillis()/1000);
		
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE,59);
		cal.set(Calendar.SECOND,59);
		_dayFinish = (int) (cal.getTimeInMillis()/1000);
		
		String query = "projectid='"+ pid + "' AND due>'"+ _dayStart + "' AND due<'"+ _dayFinish +"' AND status IN ("+ TASK_OPEN +", "+ TASK_RESCHEDULED +") AND locid='"+ parentid + "'";
		Cursor cursor = context.getContentResolver().query(Provider_CLSTask.CONTENT_URI, null, query,  null, "due ASC");
		if(cursor != null){
			
			ArrayList<CLS_Task> items  = new ArrayList<>();
			
			int i = 0;
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				
				items.add( getFromCursor(cursor));						
				i++;
				cursor.moveToNext();
			} 
			
			cursor.close();
			return items;
			 
		}else return null;
	}
	
	/**
	 * Runs a selection string supplied by the caller unchanged and returns null only if the
	 * provider returns no cursor.
	 */
	public static ArrayList<CLS_Task> _execute(Context context, String query, String order){
		
		L.i("TASK", query);
		Cursor cursor = context.getContentResolver().query(Provider_CLSTask.CONTENT_URI, null, query,  null, order);
		if(cursor != null){
			
			ArrayList<CLS_Task> items  = new ArrayList<>();
			
			int i = 0;
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				
				items.add( getFromCursor(cursor));						
				i++;
				cursor.moveToNext();
			} 
			
			cursor.close();
			return items;
			 
		}else return null;
	}
	
	/**
	 * Same as _execute but typed as a List.
	 */
	public static List<CLS_Task> __execute(Context context, String query, String order){
		
		L.i("TASK", query);
		Cursor cursor = context.getContentResolver().query(Provider_CLSTask.CONTENT_URI, null, query,  null, order);
		if(cursor != null){
			
			List<CLS_Task> items  = new ArrayList<>();
			
			int i = 0;
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				
				items.add( getFromCursor(cursor));						
				i++;
				cursor.moveToNext();
			} 
			
			cursor.close();
			return items;
			 
		}else return null;
	}
	
	public static List<CLS_Task> __execute(Context context, String query, String order, int limit){
		
		L.i("TASK", query);
		// The limit is appended to the sort order, so an order of "due ASC" with limit 10 sends
		// "due ASC LIMIT 10".
		Cursor cursor = context.getContentResolver().query(Provider_CLSTask.CONTENT_URI, null, query,  null, order+" LIMIT "+limit);
		if(cursor != null){
			
			List<CLS_Task> items  = new ArrayList<>();
			
			int i = 0;
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				
				items.add( getFromCursor(cursor));						
				i++;
				cursor.moveToNext();
			} 
			
			cursor.close();
			return items;
			 
		}else return null;
	}
	/*
	 * Get Single CLS_Task 
	 */
	
	public static CLS_Task getId(Context context, int id){
		
		// Returns null either when the provider gives no cursor or, through getFromCursor, when no
		// row has this id.
		String query = "_id=\""+ id +"\"";
		Cursor cursor = context.getContentResolver().query(Provider_CLSTask.CONTENT_URI, null, query,  null, null);
		if(cursor != null){
		
			cursor.moveToFirst();
			CLS_Task item = getFromCursor(cursor);		
			cursor.close();
				
			return item;
			 
		}else return null;
	}	
}

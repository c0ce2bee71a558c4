/*
 * Mirrors the server's sub-project permission records into a local provider table and reads them
 * back as employee/project pairs. doSync pages through util_Network.postSync, but it always runs
 * as a clean sync. Each run therefore starts from updatedate 1 and afterwards deletes rows whose
 * _id the server did not send. Records go through getContentValue on write and
 * getpermissionFromCursor on read; the model's subusersId is the row _id and its contactid is
 * stored in the employeeid column. The lookups filter by _id, employeeid or projectid and return
 * single items or string arrays of ids.
 */
package com.tormevel.flexlibrary.content.helper.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.SUBProjectPermissions;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.Provider_SUBProjectPermissions;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_SubProjectPermissions implements Helper_Base {
	public static String TAG = Helper_SubProjectPermissions.class.getSimpleName();

	/**
	 * Pulls in pages of 500 records, logs each response and record through L.i, and updates and
	 * saves sync and history.
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
		SyncPull syncDetails = new SyncPull();
		SyncPull.Request reqAction = syncDetails.new Request();
		reqAction.setAction("download");
		reqAction.setType("sub_projectpermissions");
		reqAction.setRecordCount(500);
		reqAction.setUpdatedate(sync.getLastsync()/1000);
		reqAction.setNewSync(true);
		// Overrides the caller's flag, so the request always begins at updatedate 1 and a
		// successful run ends with pruning.
		_cleanSync = true;
		if(_cleanSync||reqAction.getUpdatedate()==0) {
			reqAction.setUpdatedate((long)1);
		}

		boolean result = false;
		boolean continueSync = true;
		int reqCount = 0;
		Long timestamp = new Long(0);
		try {
			ArrayList<String> control= new ArrayList<String>();
			do{
				timestamp = System.currentTimeMillis();
				result = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState,new Gson().toJson(reqAction),reqAction.getQueueid());
				L.i("SUBP", syncReponse.toString());
				if(syncReponse!=null) {
					switch (syncReponse.getResult()) {
					case 1:
						result = true;
						L.i("SUBP", "Parent Clean");
						ArrayList<SUBProjectPermissions> dataList  = new ArrayList<SUBProjectPermissions>();
						if(syncReponse!=null && syncReponse.getResult()==1) {
							continueSync = syncReponse.isMore();
							for(SyncPull.Files file : syncReponse.getFiles()) {
								L.i("SUBP", file.getData());
								SUBProjectPermissions item = new Gson().fromJson(file.getData(), SUBProjectPermissions.class);
								// Row ids are kept across all pages, so the pruning after the loop
								// keeps exactly the rows received in this run.
								control.add(String.valueOf(item.getSubusersId()));
								dataList.add(item);
								reqCount++;
							}
							if(dataList.size()>0) {;insertList(context, dataList);}
							dataList.clear();
							reqAction.setNewSync(false);
							// Later pages continue from the response's updateTime with newSync
							// cleared.
							reqAction.setUpdatedate(syncReponse.getUpdateTime());
							result = true;
						}
						break;
					// Empties the table and asks again for every record; after a full request it ends the loop.
					case 99053:
						deleteAllRows(context);
						continueSync = reqAction.askAgainForEveryRecord();
						break;
					default:
						// Unknown result codes stop paging with result false, so timing is not
						// advanced, but history is still written.
						continueSync = false;
						break;
					}
				}
			}while(continueSync);
			// Because _cleanSync is always true here, this prunes whenever the last round
			// succeeded and any id arrived; if ids 4 and 9 arrived, every other row is deleted.
			if((_cleanSync)&&(control.size()>0) && result)deleteExceptIDS(context, control);
		}
		catch (Exception e) {
			throw e;
		}
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context,sync.getDisplayname()));
		// Timing advances only after a successful final round with no pages left, and lastsync
		// takes the start time of that round.
		if(result&&(!continueSync)) {
			history.setResult(1);
			sync.setLastsync(timestamp);
			sync.setNextsync(timestamp+sync.getFrequency());
			sync.setReset(sync.getReset()+1);
			// Every 101st successful run resets the counter to 0 and trims this sync's history.
			if(sync.getReset()>100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
		Helper_SyncHistory.insert(context, history);
	}

	/**
	 * Loads permissions from a JSON array of file entries. A non-null parse marks success and
	 * updates timing even for an empty array, and nothing is pruned.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
		Boolean result = false;
		try {
			int reqCount = 0;
			ArrayList<String> control= new ArrayList<String>();
			SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);
			if(syncReponse!=null) {
				result = true;
				ArrayList<SUBProjectPermissions> dataList  = new ArrayList<SUBProjectPermissions>();
				for(SyncPull.Files file : syncReponse) {
					SUBProjectPermissions item = new Gson().fromJson(file.getData(), SUBProjectPermissions.class);
					control.add(String.valueOf(item.getSubusersId()));
					dataList.add(item);
					reqCount++;
				}
				if(dataList.size()>0) {;insertList(context, dataList);}
				dataList.clear();
			}
		}
		catch (Exception e) {
			throw e;
		}
		sync.setSearchname(util_Customer.replaceVariables(context,sync.getDisplayname()));
		if(result) {
			sync.setLastsync(System.currentTimeMillis());
			sync.setNextsync(System.currentTimeMillis()+sync.getFrequency());
			sync.setReset(sync.getReset()+1);
			if(sync.getReset()>100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
	}

	@Override
	public boolean insertList(Context context, @SuppressWarnings("rawtypes") ArrayList dataList) {
		// The elements must all be SUBProjectPermissions, otherwise toArray throws
		// ArrayStoreException.
		insertpermissionList(context, (SUBProjectPermissions[]) dataList.toArray(new SUBProjectPermissions[dataList.size()]));
		return true;
	}

	public static void insertpermissionList(Context context, SUBProjectPermissions[] permissionList) {
		// Empty input makes no provider call.
		if(permissionList.length==0)return;
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for (SUBProjectPermissions permission : permissionList) {
			values.add(getContentValue(permission));
		}
		context.getContentResolver().bulkInsert(Provider_SUBProjectPermissions.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
	}

	public static int totalCount(Context context) {
		// Reads the single count(*) value from the first row.
		Cursor countCursor = context.getContentResolver().query(Provider_SUBProjectPermissions.CONTENT_URI, new String[] { "count(*) AS count" }, null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}


	/**
	 * Looks the row up by appending id to the content URI, whereas getGroupForId uses an _id
	 * selection; both give null when no row matches.
	 */
	public static SUBProjectPermissions getEmployeeGroup(Context context, int id){
		Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(Provider_SUBProjectPermissions.CONTENT_URI,id), null,null,null,null);
    	SUBProjectPermissions permission = null;
    	if (cursor != null) {
    	   cursor.moveToFirst();
    	   permission = getpermissionFromCursor(cursor);
    	   cursor.close();
    	}    
      return permission;
    }

	/**
	 * Returns the projectid of every row for this employee as strings; unlike the project-supers
	 * lookups, there is no active filter here.
	 */
	public static String[] getEmployee(Context context, int id){
		Cursor cursor = context.getContentResolver().query(Provider_SUBProjectPermissions.CONTENT_URI,null,"employeeid=\""+id+"\"",null,null);
    	if (cursor != null) {
			String[] permissions  = new String[cursor.getCount()];
			int i = 0;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				SUBProjectPermissions permission= getpermissionFromCursor(cursor);
				permissions[i] = String.valueOf(permission.getProjectid());
				i++;
				cursor.moveToNext();
			}
			cursor.close();
	         return permissions;
    	}    
      return null;
    }

    public static SUBProjectPermissions getGroupForId(Context context, int id){
		Cursor cursor = context.getContentResolver().query(Provider_SUBProjectPermissions.CONTENT_URI,null,"_id=\""+id+"\"",null,null);
    	SUBProjectPermissions permission = null;
    	if (cursor != null) {
    	   cursor.moveToFirst();
    	   permission = getpermissionFromCursor(cursor);
    	   cursor.close();
    	}    
      return permission;
    }


	private static SUBProjectPermissions getpermissionFromCursor(Cursor cursor) {
		// Returns null for an empty cursor, otherwise reads the current row, so callers must
		// position the cursor first.
		SUBProjectPermissions item = (cursor.getCount() == 0) ? null : new SUBProjectPermissions();
		if (item != null) {
			item.setSubusersId(cursor.getInt(cursor.getColumnIndex("_id")));
			item.setContactid(cursor.getInt(cursor.getColumnIndex("employeeid")));
			item.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
		}
		return item;
	}

	/**
	 * Gives 0 for an empty cursor instead of reading a column.
	 */
	private static int getPIDFromCursor(Cursor cursor) {
		return (cursor.getCount() == 0) ? 0 : cursor.getInt(cursor.getColumnIndex("projectid"));
	}

	/**
	 * These column names must match getpermissionFromCursor so that a row round-trips; contactid
	 * is stored as employeeid.
	 */
	private static ContentValues getContentValue(SUBProjectPermissions item) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("_id", item.getSubusersId());
		contentValues.put("employeeid", item.getContactid());
		contentValues.put("projectid", item.getProjectid());
		return contentValues;
	}

	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(Provider_SUBProjectPermissions.CONTENT_URI, null, null);
	}

	public static int deleteExceptIDS(Context context,ArrayList<String> ids) {
		// For ids 4 and 9 this becomes _id NOT IN (4, 9), which removes every row not sent in this
		// run.
		String query = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
		return context.getContentResolver().delete(Provider_SUBProjectPermissions.CONTENT_URI, query, null);
	}

	/**
	 * Filters on projectid equal to id and returns the employeeid of each matching row, one string
	 * per row, or null when there is no cursor.
	 */
	public static String[] getProjectIDSforEmployee(Context context, int id) {
		String query = "projectid=\"" + id + "\"";
		Cursor cursor = context.getContentResolver().query(Provider_SUBProjectPermissions.CONTENT_URI, null, query, null, null);
		if (cursor != null) {
			String[] pids = new String[cursor.getCount()];
			int i = 0;
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				pids[i] = cursor.getString(cursor.getColumnIndex("employeeid"));
				i++;
				cursor.moveToNext();
			}
			cursor.close();
			return pids;
		}
		return null;
	}

}

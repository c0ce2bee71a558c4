/*
 * Keeps a local content-provider table of project-to-employee rows in step with a server and
 * answers lookups on it. doSync posts paged download requests through util_Network.postSync,
 * parses each returned record's JSON into a ProjectSupers and bulk-inserts each page. It then
 * moves the request's updatedate forward until the server reports no more pages; initalSync loads
 * the same kind of records from a JSON string instead of the network. After either path the
 * SyncMaster timing fields are advanced and saved via Helper_Sync. The static readers filter on
 * _id, projectid or employeeid and map rows through getFromCursor, while getContentValue does the
 * reverse for writes.
 */
package com.tormevel.flexlibrary.content.helper.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.ProjectSupers;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.Provider_ProjectSupers;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_ProjectSupers implements Helper_Base {
	public static String TAG = Helper_ProjectSupers.class.getSimpleName();

	/**
	 * Runs one pull in pages of up to 500 records and mutates and saves both sync and history. If
	 * the network call or Gson throws, the rethrow skips all bookkeeping below, so nothing is
	 * saved for that run.
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
		SyncPull syncDetails = new SyncPull();
		SyncPull.Request reqAction = syncDetails.new Request();
		reqAction.setAction("download");
		reqAction.setType("projectSupers");
		reqAction.setRecordCount(500);
		// lastsync is kept in milliseconds and the request takes seconds, so 5,000 becomes 5.
		reqAction.setUpdatedate(sync.getLastsync()/1000);
		reqAction.setNewSync(true);
		// A clean sync, or a first sync where lastsync is 0, asks from updatedate 1 so the whole
		// record set comes back.
		if(_cleanSync||reqAction.getUpdatedate()==0) {
			reqAction.setUpdatedate((long)1);
		}

		boolean result = false;
		boolean continueSync = true;
		int reqCount = 0;
		Long timestamp = new Long(0);
		try {
			// Collects the id of every record received across all pages, for the pruning step
			// after the loop.
			ArrayList<String> control= new ArrayList<String>();
			do{
				// Taken before each request, so after the loop it holds the start time of the
				// final round, which becomes lastsync.
				timestamp = System.currentTimeMillis();
				// Cleared every round, so after the loop result reflects only whether the last
				// response succeeded.
				result = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState,new Gson().toJson(reqAction),reqAction.getQueueid());
				if(syncReponse!=null) {
					switch (syncReponse.getResult()) {
					case 1:
						result = true;
						ArrayList<ProjectSupers> dataList  = new ArrayList<ProjectSupers>();
						if(syncReponse!=null && syncReponse.getResult()==1) {
							// isMore from the server decides whether another page is requested.
							continueSync = syncReponse.isMore();
							for(SyncPull.Files file : syncReponse.getFiles()) {
								ProjectSupers item = new Gson().fromJson(file.getData(), ProjectSupers.class);
								control.add(String.valueOf(item.getProjectsupersId()));
								dataList.add(item);
								reqCount++;
							}
							if(dataList.size()>0) {;insertList(context, dataList);}
							dataList.clear();
							// Later pages continue from the response's updateTime rather than the
							// original updatedate, with newSync cleared.
							reqAction.setNewSync(false);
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
						// Any other result code stops paging with result false, so timing is not
						// advanced.
						continueSync = false;
						break;
					}
				} else {
					// A null response ends paging at once with result still false.
					break;
				}
			}while(continueSync);
			// Rows the server did not send are removed only on a clean sync whose last round
			// succeeded and returned ids; an empty list prunes nothing.
			if((_cleanSync)&&(control.size()>0) && result)deleteExceptIDS(context, control);
		}
		catch (Exception e) {
			throw e;
		}
		// The record count is stored whether or not the sync succeeded.
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context,sync.getDisplayname()));
		// Timing is advanced only when the final round succeeded and no pages remain; with a
		// frequency of 60,000 the next sync is due one minute after timestamp.
		if(result&&(!continueSync)) {
			history.setResult(1);
			sync.setLastsync(timestamp);
			sync.setNextsync(timestamp+sync.getFrequency());
			sync.setReset(sync.getReset()+1);
			// Once the counter passes 100 it goes back to 0 and this sync's history is trimmed, so
			// every 101st successful sync trims history.
			if(sync.getReset()>100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
		// History is written for every run that did not throw, success or not.
		Helper_SyncHistory.insert(context, history);
	}

	/**
	 * Seeds the table from a JSON array of file entries rather than the network. A non-null parse
	 * counts as success even for an empty array, and no rows are pruned.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
		Boolean result = false;
		try {
			int reqCount = 0;
			ArrayList<String> control= new ArrayList<String>();
			SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);
			if(syncReponse!=null) {
				result = true;
				ArrayList<ProjectSupers> dataList  = new ArrayList<ProjectSupers>();
				for(SyncPull.Files file : syncReponse) {
					ProjectSupers item = new Gson().fromJson(file.getData(), ProjectSupers.class);
					control.add(String.valueOf(item.getProjectsupersId()));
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
			// Unlike doSync, the time is read after inserting, not before the request.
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
		// The raw list must hold only ProjectSupers, otherwise toArray throws ArrayStoreException.
		insertEmployeeGroupList(context, (ProjectSupers[]) dataList.toArray(new ProjectSupers[dataList.size()]));
		return true;
	}

	public static void insertEmployeeGroupList(Context context, ProjectSupers[] groupList) {
		// An empty array makes no provider call.
		if(groupList.length==0)return;
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for (ProjectSupers group : groupList) {
			values.add(getContentValue(group));
		}
		context.getContentResolver().bulkInsert(Provider_ProjectSupers.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
	}

	public static int totalCount(Context context) {
		// Asks the provider for a single count(*) column and reads it from the first row.
		Cursor countCursor = context.getContentResolver().query(Provider_ProjectSupers.CONTENT_URI, new String[] { "count(*) AS count" }, null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}

	private static ProjectSupers getFromCursor(Cursor cursor) {
		// Returns null for an empty cursor; otherwise it reads whichever row the cursor is on, so
		// callers must position it first.
		ProjectSupers item = (cursor.getCount() == 0) ? null : new ProjectSupers();
		if (item != null) {
			item.setProjectsupersId(cursor.getInt(cursor.getColumnIndex("_id")));
			item.setName(cursor.getString(cursor.getColumnIndex("name")));
			item.setEmployeeid(cursor.getInt(cursor.getColumnIndex("employeeid")));
			item.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
			item.setActive(cursor.getInt(cursor.getColumnIndex("active")));

		}
		return item;
	}

	/**
	 * These column names must match the ones read in getFromCursor so that a written row reads
	 * back the same.
	 */
	private static ContentValues getContentValue(ProjectSupers item) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("_id", item.getProjectsupersId());
		contentValues.put("name", item.getName());
		contentValues.put("employeeid", item.getEmployeeid());
		contentValues.put("projectid", item.getProjectid());
		contentValues.put("active", item.getActive());

		return contentValues;
	}

	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(Provider_ProjectSupers.CONTENT_URI, null, null);
	}

	public static int deleteExceptIDS(Context context,ArrayList<String> ids) {
		// Builds a selection such as _id NOT IN (3, 7, 9) from the ids kept during doSync; the ids
		// are numbers, so they need no quotes.
		String query = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
		return context.getContentResolver().delete(Provider_ProjectSupers.CONTENT_URI, query, null);
	}

	public static ProjectSupers getItem(Context context, int id) {
		// The id is compared as a quoted literal; when no row matches, getFromCursor yields null.
		String query = "_id='"+id+"'";
		Cursor cursor = context.getContentResolver().query(Provider_ProjectSupers.CONTENT_URI,null, query, null, null);
		ProjectSupers item = null;
		if (cursor != null) {
			cursor.moveToFirst();
			item = getFromCursor(cursor);
			cursor.close();
		}
		return item;
	}

	public static ProjectSupers[] getProject(Context context,int pid) {
		// Only rows with active 1 are returned, in cursor order. The array length equals the row
		// count, so an unmatched project gives an empty array and null comes back only when there
		// is no cursor.
		String query = "projectid='"+pid+"' AND active='1'";
		Cursor cursor = context.getContentResolver().query(Provider_ProjectSupers.CONTENT_URI,null, query, null, null);
		if (cursor != null) {
			ProjectSupers[] projects = new ProjectSupers[cursor.getCount()];
			int i = 0;
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				projects[i] = getFromCursor(cursor);
				i++;
				cursor.moveToNext();
			}
			cursor.close();
			return projects;
		} 
		return null;
	}

	/**
	 * Uses the same filter as getProject but returns just the employeeid column as strings.
	 */
	public static String[] getProjectEids(Context context,int pid) {
		String query = "projectid='"+pid+"' AND active='1'";
		Cursor cursor = context.getContentResolver().query(Provider_ProjectSupers.CONTENT_URI,null, query, null, null);
		if (cursor != null) {
			String[] projects = new String[cursor.getCount()];
			int i = 0;
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				projects[i] = cursor.getString(cursor.getColumnIndex("employeeid"));
				i++;
				cursor.moveToNext();
			}
			cursor.close();
			return projects;
		} 
		return null;
	}

	/**
	 * Returns the active rows for one employee, or null only when the provider returns no cursor.
	 */
	public static ProjectSupers[] getEmployee(Context context,int eid) {
		String query = "employeeid='"+eid+"' AND active='1'";
		Cursor cursor = context.getContentResolver().query(Provider_ProjectSupers.CONTENT_URI,null, query, null, null);
		if (cursor != null) {
			ProjectSupers[] supers = new ProjectSupers[cursor.getCount()];
			int i = 0;
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				supers[i] = getFromCursor(cursor);
				i++;
				cursor.moveToNext();
			}
			cursor.close();
			return supers;
		} 
		return null;
	}
}

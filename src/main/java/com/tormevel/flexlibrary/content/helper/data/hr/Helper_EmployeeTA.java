/*
 * Keeps each employee's time-attendance status in the local employee content provider in step with
 * the server. doSync first resets the status of employees tied to the session's project through
 * clearTA. It then pages through "employeetastatus" downloads, writing each page through
 * processList. Whenever the download finishes, it records the run in SyncMaster and SyncHistory.
 * initalSync applies an already fetched JSON array through the same processList path. processList
 * only updates the ta_status and __dayid columns of existing employee rows and never inserts rows.
 */
package com.tormevel.flexlibrary.content.helper.data.hr;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.helper.data.Helper_ProjectPermissions;
import com.tormevel.flexlibrary.content.helper.data.Helper_ProjectSupers;
import com.tormevel.flexlibrary.content.model.hr.EmployeeTimeAttendanceStatus;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.Session;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.Provider_EmployeeContent;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_Persist;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_EmployeeTA  implements Helper_Base {
	
		 public static String TAG = Helper_EmployeeTA.class.getSimpleName();
		
		 /**
		  * Runs a paged download in which each response's update time becomes the next request's
		  * starting point, until the server reports no more pages or a page fails.
		  */
		 public void doSync(Context context, ConnectionState cState,
					SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {

				SyncPull.Request reqAction = new SyncPull().new Request();
				reqAction.setAction("download");
				reqAction.setType("employeetastatus");
				reqAction.setRecordCount(3000);
				// The stored last sync is in milliseconds, but the request carries seconds. For
				// example, a lastsync of 5000 is sent as 5.
				reqAction.setUpdatedate(sync.getLastsync()/1000);
		
				reqAction.setNewSync(true);

				Session sess = util_Persist.retrieveSession(context);
		    	if (sess != null)
		    		reqAction.setPid(sess.getSession_pid());
		    	
				// A lastsync under 1000 ms divides to 0, so like a clean sync it is sent as 1.
				if (_cleanSync || reqAction.getUpdatedate() == 0) {
					reqAction.setUpdatedate(1L);
		    	}

				reqAction.setNewSync(true);		
				boolean result = false;
				boolean continueSync = true;
				int reqCount = 0;
				Long timestamp = null;
				
		    	// reset the time-attendance status of the project's employees before downloading
		    	if (sess != null)
		    		clearTA(context, sess.getSession_pid());

		    	try{
		    	do
		    	{

				// The timestamp is taken before each request, so the value saved later is the
				// start time of the last page's request.
				timestamp = System.currentTimeMillis();
				result = false;
				// The request is serialized again on each pass so the updated newSync flag and
				// update date go to the server.
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());

	    		if (syncReponse != null )
	    		{
	    			switch(syncReponse.getResult())
					{
	    			case 1:
	    				result = true;
	    				ArrayList<EmployeeTimeAttendanceStatus> dataList = new ArrayList<EmployeeTimeAttendanceStatus>();
	    				if (syncReponse != null) {
		    				if (syncReponse.getResult() == 1) {
		    					// The server's "more" flag alone decides whether another page is
		    					// requested.
		    					continueSync = syncReponse.isMore();

		    					for (SyncPull.Files file : syncReponse.getFiles()) {
		    						EmployeeTimeAttendanceStatus item = new Gson().fromJson(file.getData(), EmployeeTimeAttendanceStatus.class);
		    						dataList.add(item);
		    						reqCount++;
		    					}
		    					if (dataList.size() > 0) {
		    						processList(context, dataList.toArray(new EmployeeTimeAttendanceStatus[dataList.size()]));
		    					}
	
		    					dataList.clear();
		    					// Requests after the first send newSync false and use the server's
		    					// update time as the cursor.
		    					reqAction.setNewSync(false);
		    					reqAction.setUpdatedate(Long.valueOf(syncReponse.getUpdateTime()));
					    		reqAction.setNewSync(false);
		    					reqAction.setUpdatedate(Long.valueOf(syncReponse.getUpdateTime()));
		    					result = true;
		    				}
	    				}
	    		
						break;
	    			default:
	    				// Any result code other than 1 ends the loop with result false, so the
	    				// sync record is not advanced.
	    				result = false;
	    				continueSync = false;
					}


	    		}
	    		else {
	    			result = false;
	    			continueSync = false;
	    		}
		    	}while  (continueSync);
	  
		    	}
		    	catch (Exception e) {
					throw e;
		    	}
				// This counts the records of every page that was received, including when a later
				// page failed.
				history.setRecords(reqCount);

				sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
				// Times are saved only when the last page succeeded and the server reported no
				// more pages. After a failure the old lastsync stays, so the next run asks again
				// from the same point.
				if (result && !continueSync) {
					history.setResult(1);
					sync.setLastsync(timestamp);
					sync.setNextsync(timestamp + sync.getFrequency());
					// Starting from 0, the counter reaches 101 on the 101st successful save, which
					// clears the history for this sync name and starts the count again.
					sync.setReset(sync.getReset() + 1);
					if (sync.getReset() > 100) {
						sync.setReset(0);
						Helper_SyncHistory.cleanHistory(context, sync.getName());
					}

					Helper_Sync.saveSync(context, sync);
				}

				// History is written on success or failure, but an exception thrown in the loop
				// skips this step.
				Helper_SyncHistory.insert(context, history);

			}
		
		 /**
		  * Applies a JSON array of sync files without a network request. The sync record is
		  * updated but no history entry is written.
		  */
		 public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception{

				 Boolean result = false;
				 try {
					    int reqCount = 0;
		    			ArrayList<String> control = new ArrayList<String>();
		    			
		    			SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);
		    			// If the parse yields null, result stays false and the sync record is left
		    			// untouched. An empty array still counts as success.
		    			if (syncReponse != null)
		    			{
		    				result = true;
		    				ArrayList<EmployeeTimeAttendanceStatus> dataList = new ArrayList<EmployeeTimeAttendanceStatus>();
		    				for (SyncPull.Files file : syncReponse) {
		    					EmployeeTimeAttendanceStatus item = new Gson().fromJson(file.getData(), EmployeeTimeAttendanceStatus.class);
		    					dataList.add(item);
		    					reqCount++;
		    				}
		    				if (dataList.size() > 0) {
		    					processList(context, dataList.toArray(new EmployeeTimeAttendanceStatus[dataList.size()]));
		    				}
	
		    				dataList.clear();
		    			}
				}catch(Exception e)
				{
					throw e;
				}
				sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
				if (result) {
		    		// The two clock reads are separate calls, so nextsync can be a few
		    		// milliseconds more than lastsync plus frequency.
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
		    
		 /**
		  * Sets ta_status and __dayid to 0 for every active employee of the project, of the
		  * project's sites, or among its supervisors.
		  */
		 public static void clearTA(Context context, int id){
			
		    	String[] supers = Helper_ProjectSupers.getProjectEids(context, id);
				String [] sites = Helper_ProjectPermissions.getProjectIDSforEmployee(context, id);
				

				// The ORs are wrapped in parentheses so that status='1' applies to all of them.
				// For example, project 7 with sites 3 and 4 and no supervisors gives
				// "(projectid='7' OR _id IN (3,4)) AND status='1'".
				String where = "(projectid='" + id + "'";
				if (sites.length > 0)
					where += " OR _id IN (" + util_String.implode(",", sites) + ")";
				if (supers.length > 0)
					where += " OR _id IN (" + util_String.implode(",", supers) + ")";
				where += ") AND status='1'";


		    	Cursor cursor = context.getContentResolver().query(Provider_EmployeeContent.CONTENT_URI, null, where, null, null);
		        if (cursor != null) {
		            ArrayList<EmployeeTimeAttendanceStatus> up = new ArrayList<EmployeeTimeAttendanceStatus>();
		            cursor.moveToFirst();
		            while (!cursor.isAfterLast()) {
		            	EmployeeTimeAttendanceStatus item = new EmployeeTimeAttendanceStatus();
		            	
		            	item.setCurrentstatus(0);
		            	item.setEmployeeId(cursor.getInt(cursor.getColumnIndex("_id")));
		            	item.setDayid(0);
		            	up.add(item);
		            	cursor.moveToNext();
		            }
		            cursor.close();
		            // Writes all the resets in one batch through the same path that downloaded
		            // statuses use.
		            processList(context, up.toArray(new EmployeeTimeAttendanceStatus[up.size()]));
		        }	    
		    }
		    
		    /**
		     * Builds one update per status, matched on the row's _id, and applies them in one
		     * batch. Ids with no local row match nothing.
		     */
		    public static void processList(Context context, EmployeeTimeAttendanceStatus[] employeeList)
		    {
		    	if (employeeList.length == 0)
		            return;
		        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		        for (EmployeeTimeAttendanceStatus employee : employeeList) {
		            ops.add(ContentProviderOperation.newUpdate(Provider_EmployeeContent.CONTENT_URI)
		            		.withSelection("_id" + "=" + "'" + employee.getEmployeeId()+ "'", null)
		            		.withValue("ta_status", employee.getCurrentstatus())
		            		.withValue("__dayid", employee.getDayid())
		            		.build());
		        }

		        try {
		        	// Batch failures are only printed, so callers cannot tell that the update
		        	// failed.
		        	context.getContentResolver().applyBatch("com.tormevel.flexconnector.employee", ops);
		        } catch (RemoteException e) {
		            e.printStackTrace();
		        } catch (OperationApplicationException e) {
		            e.printStackTrace();
		        }

		    }
		    
		    /**
		     * Maps a status to the two columns processList updates, with the employee id under
		     * _id.
		     */
		    private static ContentValues getContentTAValue(EmployeeTimeAttendanceStatus employee) {
		        ContentValues values = new ContentValues();
		        values.put("_id", employee.getEmployeeId());

		        values.put("ta_status", employee.getCurrentstatus());
		        values.put("__dayid", employee.getDayid());
		        return values;
		    }

		    private static EmployeeTimeAttendanceStatus getFromCursor(Cursor cursor) {
		        // The caller must have positioned the cursor already. An empty cursor gives null
		        // instead of a read failure.
		        if (cursor.getCount() == 0)
					return null;

		    	EmployeeTimeAttendanceStatus group = new EmployeeTimeAttendanceStatus();
		    	group.setEmployeeId(cursor.getInt(cursor.getColumnIndex("_id")));
		    	group.setCurrentstatus(cursor.getInt(cursor.getColumnIndex("ta_status")));
		    	group.setDayid(cursor.getInt(cursor.getColumnIndex("__dayid")));
		    	
		        L.i("TA_Status", "group"+group.toString());
		        return group;
		    }

			public static int totalCount(Context context) {
		    	// This counts every row of the employee table, not only rows with a status set.
		    	Cursor countCursor = context.getContentResolver().query(Provider_EmployeeContent.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
		    	countCursor.moveToFirst();

		    	int count = countCursor.getInt(0);

		    	countCursor.close();

		    	return count;
		    }

		@Override
		public boolean insertList(Context context, ArrayList dataList) {
			// Downloads for this helper write through processList, and this method always reports
			// false.
			return false;
		}
		public static EmployeeTimeAttendanceStatus getStatusForEmployeeId(Context context,int id){
			String where="_id"+"= "+"'"+id+"'";
			 Cursor cursor = context.getContentResolver().query(Provider_EmployeeContent.CONTENT_URI, null, where, null, null);
			 EmployeeTimeAttendanceStatus group = null;
				if(cursor!=null){
					cursor.moveToFirst();
					 // Returns null both when no row matches and when the query returns no cursor.
					 group = getFromCursor(cursor);
					cursor.close();
				}
			return group;
		}
		
	}

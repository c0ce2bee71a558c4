/*
 * Keeps a local table of work orders, reached through a content provider, in step with a server
 * and answers queries on it. doSync loops over download requests of up to 500 records, each
 * sending the update time the previous page returned, and writes each page with one bulkInsert
 * through insertList. On a clean sync it then deletes rows whose ids never arrived; initalSync
 * writes a caller-supplied JSON array instead. The readers build where clauses from their
 * arguments, and every row read or written goes through getFromCursor and getContentValue, which
 * share one set of column names.
 */
package com.tormevel.flexlibrary.content.helper.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.WorkOrder;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.Provider_WorkOrder;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_WorkOrder implements Helper_Base {

	public static String		TAG				= Helper_WorkOrder.class
														.getSimpleName();

	/**
	 * Any exception is rethrown as it is, so the run saves neither sync nor history, while pages
	 * already inserted remain.
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
		SyncPull.Request reqAction = new SyncPull().new Request();

		reqAction.setAction("download");
		reqAction.setType("workorders");
		reqAction.setRecordCount(500);
		// Milliseconds to seconds by integer division: 5000 ms gives 5, and anything under 1000 ms
		// gives 0, which the check below replaces with 1.
		reqAction.setUpdatedate(sync.getLastsync() / 1000);
		reqAction.setNewSync(true);

		if( _cleanSync || reqAction.getUpdatedate() == 0 ){
			reqAction.setUpdatedate(1l);
		}
		
		Long timestamp = 0l;
		Boolean __result = false;
		int reqCount = 0;
		// Do the switch on json
		try {
			boolean continueSync = true;
			ArrayList<String> control = new ArrayList<String>();
			// A null response or an unknown result ends the loop. A reset result asks again for
			// every record.
			while( continueSync ){
				// Taken before each request, so the value left after the loop is the start of the
				// last request and becomes lastsync.
				timestamp = System.currentTimeMillis();
				
				// Generate the json request
				String json = new Gson().toJson(reqAction);

				// send request --- syncReponse;
				__result = false;
				// A null response falls to the else branch below and ends the loop, leaving
				// __result false for this pass.
				SyncPull.SyncResponse syncReponse = util_Network.postSync( cState,  json,  reqAction.getQueueid());

				if( syncReponse != null ){
					switch( syncReponse.getResult() ){
					case 1:{
						__result = true;
						ArrayList<WorkOrder> dataList = new ArrayList<WorkOrder>();
						if (syncReponse != null && syncReponse.getResult() == 1 ) {
							// Only the last successful page's isMore decides whether another
							// request is sent.
							continueSync = syncReponse.isMore();

							for (SyncPull.Files file : syncReponse.getFiles()) {
								// Get Object From : file.getData();
								WorkOrder item = new Gson().fromJson(file.getData(), WorkOrder.class);

								control.add(item.getWorkorderId()+"");
								dataList.add(item);

								reqCount++;
							}

							if( dataList.size()>0 ){
								insertList(context, dataList);
							}
							dataList.clear();

							// The next request carries newSync false and the update time from this
							// response, so pages follow each other in order.
							reqAction.setNewSync(false);
							reqAction.setUpdatedate(syncReponse.getUpdateTime());

							__result = true;
						} 
						break;
					}
					case 99053:
						// Empties the table and asks again for every record; after a full request it ends the loop.
						deleteAllRows(context);
						// __result stays false for this pass, so if the loop stops here the table
						// is empty and the sync times are not saved.
						continueSync = reqAction.askAgainForEveryRecord();
						break;
					default:
						continueSync = false;
						break;
					}
				} else {
					continueSync = false;
				}
			} 
			
			// Runs only for a clean sync that got at least one order and whose last response was
			// result 1; ids 12 and 30 give _id NOT IN (12, 30), deleting every other order.
			if( _cleanSync && control.size()>0  && __result){
				deleteExceptIDS(context, control);
			}
		} catch (Exception e) {
			throw e;
		}

		history.setRecords(reqCount);

		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		if (__result ) {
			history.setResult(1);
			sync.setLastsync(timestamp);
			sync.setNextsync(timestamp + sync.getFrequency());

			// Adjust sync so not larger then sync history!
			sync.setReset(sync.getReset() + 1);
			// From 0, the 101st success raises reset to 101, puts it back to 0 and cleans this
			// sync name's stored history.
			if (sync.getReset() > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
		    
			Helper_Sync.saveSync(context, sync);
		}

		Helper_SyncHistory.insert(context, history);
	}

	/**
	 * Writes orders from a JSON array of files given by the caller, with no network call; no
	 * history is written and no rows are deleted.
	 */
	public void initalSync(Context context, ConnectionState cState,	SyncMaster sync, String data) throws Exception {
		Boolean __result = false;

		try {
			int reqCount = 0;
			ArrayList<String> control = new ArrayList<String>();
			
			// Parse the bundled files
			SyncPull.Files[] syncReponse = new Gson().fromJson(data, SyncPull.Files[].class);

			if( syncReponse != null ){
				__result = true;
				ArrayList<WorkOrder> dataList = new ArrayList<WorkOrder>();
				
				for (SyncPull.Files file : syncReponse) {
					// Get Object From : file.getData();
					WorkOrder item = new Gson().fromJson(file.getData(), WorkOrder.class);
					
					control.add(item.getWorkorderId()+"");

					dataList.add(item);
					reqCount++;
				}
				
				if( dataList.size()>0 ){
					insertList(context, dataList);
				}
				dataList.clear();
			}
		} catch (Exception e) {
			throw e;
		}

		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		
		if ( __result ) {
			sync.setLastsync(System.currentTimeMillis());
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());

			// Adjust sync so not larger then sync history!
			sync.setReset(sync.getReset() + 1);
			if (sync.getReset() > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}

			Helper_Sync.saveSync(context, sync);
		}

	}
	
	//This will remove all completed workorders before 6 months.
	public static void doCleanup(Context context ){
		// Current epoch seconds minus 15552000 seconds, which is 180 days; at 20000000 seconds
		// this gives 4448000, so completedate is compared as seconds.
		long maxdate = System.currentTimeMillis()/1000l-15552000l;
		
		// Only status 2 rows with a completedate before maxdate are deleted; the where is logged
		// first.
		String where = "completedate < '"+maxdate+"' AND status='2'";
		L.i("WO_CLEANUP", "do cleanup"+where);
		context.getContentResolver().delete(Provider_WorkOrder.CONTENT_URI,where, null);
	}
	

	/**
	 * The raw list is copied into WorkOrder[], which throws ArrayStoreException for any other
	 * element type; true is always returned.
	 */
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		insertHistoryList(context, (WorkOrder[]) dataList.toArray(new WorkOrder[dataList.size()]) );
		return true;
	}


	public static void insertHistoryList(Context context, WorkOrder[] historyList) {
		if (historyList.length == 0) {

		} else {
			ArrayList<ContentValues> values = new ArrayList<ContentValues>();

			for (WorkOrder history : historyList) {
				values.add(getContentValue(history));
			}

			context.getContentResolver().bulkInsert(Provider_WorkOrder.CONTENT_URI,
					values.toArray(new ContentValues[values.size()]));
		}
	}

	/**
	 * Use a cursor to get the total for a provider
	 * 
	 * @param context
	 * @return 0 or positive int
	 */
	public static int totalCount(Context context) {
		Cursor countCursor = context.getContentResolver().query(
				Provider_WorkOrder.CONTENT_URI, 
				new String[] { "count(*) AS count" }, 
				null, null, null);

		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}

	// ************************************************************************************
	// Generic Helper data Method
	// ************************************************************************************

	public static WorkOrder getEmployeeGroup(Context context, int groupId) {
		// Finds one work order by appending groupId to the content URI as an id instead of using a
		// where clause; null if the query gives no cursor or no row.
		Cursor cursor = context.getContentResolver().query(
				ContentUris.withAppendedId(Provider_WorkOrder.CONTENT_URI, groupId), null, null, null, null);

		WorkOrder group = null;
		if (cursor != null) {
			cursor.moveToFirst();
			group = getFromCursor(cursor);
			cursor.close();
		}

		return group;
	}

	/**
	 * Finds one work order by a where on _id; null if there is no cursor or the cursor is empty.
	 */
	public static WorkOrder getGroupForId(Context context, int id) {
		Cursor cursor = context.getContentResolver().query(Provider_WorkOrder.CONTENT_URI, null,
				"_id=\"" + id + "\"", null, null);

		WorkOrder data = null;
		if (cursor != null) {
			cursor.moveToFirst();
			data = getFromCursor(cursor);
			cursor.close();
		}

		return data;
	}

	private static WorkOrder getFromCursor(Cursor cursor) {
		// Maps the cursor's current row, so callers position it first; an empty cursor gives null.
		// sourceid is read as a string here, unlike the int read in the work item helper.
		WorkOrder history = null;

		if (cursor.getCount() == 0) {
			history = null;
		} else {
			history = new WorkOrder();

			history.setWorkorderId(cursor.getInt(cursor.getColumnIndex("_id")));
			history.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
			history.setLocid(cursor.getInt(cursor.getColumnIndex("locid")));
			history.setCategory(cursor.getInt(cursor.getColumnIndex("category")));
			history.setSource(cursor.getString(cursor.getColumnIndex("source")));
			history.setEqcat(cursor.getInt(cursor.getColumnIndex("eqcat")));
			history.setSourceid(cursor.getString(cursor.getColumnIndex("sourceid")));
			history.setSubsourceid(cursor.getInt(cursor.getColumnIndex("subsourceid")));
			history.setNumber(cursor.getString(cursor.getColumnIndex("number")));
			history.setName(cursor.getString(cursor.getColumnIndex("name")));
			history.setDescription(cursor.getString(cursor.getColumnIndex("description")));
			history.setStartdate(cursor.getLong(cursor.getColumnIndex("startdate")));
			history.setDuedate(cursor.getLong(cursor.getColumnIndex("duedate")));
			history.setCompletedate(cursor.getLong(cursor.getColumnIndex("completedate")));

			history.setCreator(cursor.getInt(cursor.getColumnIndex("creator")));
			history.setCompanyid(cursor.getInt(cursor.getColumnIndex("companyid")));
			history.setOwner(cursor.getInt(cursor.getColumnIndex("owner")));
			
			history.setPriority(cursor.getInt(cursor.getColumnIndex("priority")));
			history.setStatus(cursor.getInt(cursor.getColumnIndex("status")));

			//SPECIAL
			history.setRead_assigned(cursor.getInt(cursor.getColumnIndex("read_assigned")));
			history.setRead_workfor(cursor.getInt(cursor.getColumnIndex("read_workfor")));
			// The column names sig_owner and sig_for differ from the model's property names and
			// must stay in step with getContentValue.
			history.setSignature_owner(cursor.getString(cursor.getColumnIndex("sig_owner")));
			history.setSignature_requestor(cursor.getString(cursor.getColumnIndex("sig_for")));
			history.setConfidential(cursor.getInt(cursor.getColumnIndex("confidential")));
		}

		return history;
	}

	private static ContentValues getContentValue(WorkOrder item) {
		ContentValues values = new ContentValues();

		// _id takes the server's work order id, so Update, getOrder and deleteExceptIDS all match
		// on it.
		values.put("_id", item.getWorkorderId());
		values.put("projectid", item.getProjectid());
		values.put("locid", item.getLocid());
		values.put("category", item.getCategory());
		values.put("source", item.getSource());
		values.put("eqcat", item.getEqcat());
		values.put("sourceid", item.getSourceid());
		values.put("subsourceid", item.getSubsourceid());
		values.put("number", item.getNumber());
		values.put("name", item.getName());
		values.put("description", item.getDescription());
		values.put("startdate", item.getStartdate());
		values.put("duedate", item.getDuedate());
		values.put("completedate", item.getCompletedate());
		values.put("creator", item.getCreator());
		values.put("owner", item.getOwner());
		values.put("companyid", item.getCompanyid());
		
		values.put("priority", item.getPriority());
		values.put("status", item.getStatus());

		//SPECIAL
		values.put("read_assigned", item.getRead_assigned());
		values.put("read_workfor", item.getRead_workfor());
		values.put("sig_for", item.getSignature_requestor());
		values.put("sig_owner", item.getSignature_owner());
		values.put("confidential", item.getConfidential());
		
		return values;
	}

	/**
	 * Rewrites every mapped column of the row whose _id equals the order id; returns the number of
	 * rows changed, 0 if none.
	 */
	public static int Update(Context context, WorkOrder item) {

		return context.getContentResolver().update(
				Provider_WorkOrder.CONTENT_URI,
				getContentValue(item), "_id='"+ item.getWorkorderId() + "'", null);
	}

	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(
				Provider_WorkOrder.CONTENT_URI,
				null, null);
	}
	
	public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
		// Ids are joined unquoted with ", "; the list must not be empty, since NOT IN () would
		// then be sent, which doSync avoids with its size check.
		String where = "_id NOT IN ("+util_String.implode(", ", ids.toArray(new String[ids.size()]))+")";
		return context.getContentResolver().delete(
				Provider_WorkOrder.CONTENT_URI,
				where, null);
	}

	/**
	 * Returns orders whose startdate is before now and that either have status 1, company cid,
	 * owner eid and read_assigned 0, or have status 1 and an id from
	 * Helper_WOCC.getWOIDsForCC_Unread; ordered by duedate ascending.
	 */
	public static ArrayList<WorkOrder> getMyUnread(Context context, int cid, int eid) {
		String[] woccs = Helper_WOCC.getWOIDsForCC_Unread(context, cid, eid);

		// For cid 3, eid 12 and woccs {5, 9} the where becomes startdate<'now' AND (( status='1'
		// AND companyid='3' AND owner='12' AND read_assigned='0' )  OR (_id IN (5,9) AND
		// status='1') ), with now in epoch seconds.
		String where = "startdate<'"+System.currentTimeMillis()/1000l+"' AND (( status='1' AND companyid='"+cid+"' AND owner='"+eid+"' AND read_assigned='0' ) ";
		// The OR branch is added only when there are ids, so IN () is never built; the closing
		// parenthesis is added in both cases.
		if( woccs.length>0 ){
			where += " OR (_id IN ("+util_String.implode(",", woccs)+") AND status='1')";
		}
		where +=" )"; 

		L.i("TASK", where);
		Cursor cursor = context.getContentResolver().query(Provider_WorkOrder.CONTENT_URI, null,
				where, null, "duedate ASC");

		if (cursor != null) {
			// An ArrayList, so no row gives an empty list; null only when the query gives no
			// cursor.
			ArrayList<WorkOrder> _array = new ArrayList<WorkOrder>();

			int i = 0;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				_array.add( getFromCursor(cursor));
				i++;
				cursor.moveToNext();
			}
			cursor.close();

			return _array;
		}

		return null;
	}

	/**
	 * Runs a where and order by built by the caller, passed through unchanged and logged; rows
	 * come back as a list, empty when none match, null without a cursor.
	 */
	public static ArrayList<WorkOrder> _execute(Context context, String where, String orderby) {
		L.i("TASK", where);
		Cursor cursor = context.getContentResolver().query(Provider_WorkOrder.CONTENT_URI, null,
				where, null, orderby);

		if (cursor != null) {
			ArrayList<WorkOrder> _array = new ArrayList<WorkOrder>();
			int i = 0;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				_array.add( getFromCursor(cursor));
				i++;
				cursor.moveToNext();
			}
			cursor.close();

			return _array;
		}

		return null;
	}
	
	/**
	 * Matches orders by source, project id and sourceid; the array is sized by the row count, so
	 * no match gives an empty array.
	 */
	public static WorkOrder[] getOrdersForSource(Context context, String source, int pid, int rid) {
		// The source text is bound as an argument rather than concatenated into the query
		String where = "source=? AND projectid='"+pid+"' AND sourceid='"+rid+"' ";
		Cursor cursor = context.getContentResolver().query(Provider_WorkOrder.CONTENT_URI, null,
				where, new String[] { String.valueOf(source) }, null);

		if (cursor != null) {
			WorkOrder[] _array = new WorkOrder[cursor.getCount()];

			int i = 0;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				_array[i] = getFromCursor(cursor);
				i++;
				cursor.moveToNext();
			}
			cursor.close();

			return _array;
		}

		return null;
	}

	/**
	 * Same lookup as getGroupForId but with the id in single quotes; null when there is no cursor
	 * or no row.
	 */
	public static WorkOrder getOrder(Context context, int ID) {
		String where = "_id='"+ID+"'";
		Cursor cursor = context.getContentResolver().query(Provider_WorkOrder.CONTENT_URI, null,
				where, null, null);

		WorkOrder _data = null;
		if (cursor != null) {
			cursor.moveToFirst();
			_data = getFromCursor(cursor);
			cursor.close();
		}

		return _data;
	}

}

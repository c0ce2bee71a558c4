/*
 * Keeps a local content-provider table of equipment inspection records in step with a server, and
 * answers queries on it. doSync pages through download responses of type eqi_inspectionhistory,
 * bulk-inserting each page through insertList, insertHistoryList and getContentValue, and moves
 * the request's update date forward to the server's update time after each page. initalSync does
 * the same insert from a JSON array of files the caller already holds. On a clean sync, the IDs
 * collected across all pages drive deleteExceptIDS so rows the server did not send are removed.
 * The static readers build selection strings from status, company and inspector filters and turn
 * rows back into Equipment_Inspections through getFromCursor.
 */
package com.tormevel.flexlibrary.content.helper.data.equipment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.equipment.Equipment_Inspections;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.equipment.Provider_Equipment_Inspections;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Date;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_Equipment_Inspections implements Helper_Base {
	public static String TAG = Helper_Equipment_Inspections.class.getSimpleName();

	/**
	 * Loops over requests until the server stops reporting more pages or returns something other
	 * than 1. Whether sync state is saved depends on result and continueSync from the final pass.
	 * The history record is inserted whenever no exception escapes, even after a failed run.
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
		SyncPull pull = new SyncPull();
		SyncPull.Request reqAction = pull.new Request();
		reqAction.setAction("download");
		reqAction.setType("eqi_inspectionhistory");
		// lastsync is kept in milliseconds (it is set from currentTimeMillis below), so dividing
		// by 1000 sends whole seconds; for example, 5000 ms becomes 5.
		reqAction.setUpdatedate(sync.getLastsync()/1000L);		
		reqAction.setNewSync(true);
		Long timestamp = 0l;
		// An update date of 0 is replaced by 1, so a first sync or a clean sync requests from the
		// earliest non-zero time.
		if(_cleanSync || reqAction.getUpdatedate().longValue()==0L)
			reqAction.setUpdatedate(1l);
		boolean result = false;
		boolean continueSync = true;
		int reqCount=0;

		try {
			ArrayList<String> control = new ArrayList<String>();
			do {
				// The clock is read before each request, so the lastsync saved at the end is no
				// later than the start of the final request.
				timestamp = System.currentTimeMillis();
				result = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
				if (syncReponse != null){
					// A result of 99053 asks again for every record. A null response or any other
					// unknown result ends the sync without saving its state.
					switch (syncReponse.getResult()) {
					case 1:
						result = true;
						ArrayList<Equipment_Inspections> dataList = new ArrayList<Equipment_Inspections>();
						if (syncReponse != null && syncReponse.getResult() == 1) {
							// While isMore is true the loop repeats. The next request carries
							// newSync false and the update time this page returned.
							continueSync = syncReponse.isMore();
							Equipment_Inspections item;
							for (SyncPull.Files file : syncReponse.getFiles()) {
								item = new Gson().fromJson(file.getData(), Equipment_Inspections.class);	
								// control gathers the ID of every record received, across all
								// pages, as strings for deleteExceptIDS.
								control.add(item.getEquipmentinspectionId()+"");
								dataList.add(item);								
								reqCount++;
							}
							if (dataList.size() > 0)
								insertList(context, dataList);
							
							dataList.clear();							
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
						result = false;
						continueSync = false;
						break;
					}
				} else {
					result = false;
					continueSync = false;
				}
			} while (continueSync);
			// Deletion runs only on a clean sync, only when the last pass succeeded, and only if
			// at least one record arrived. This keeps an empty ID list from becoming a NOT IN
			// clause that would match every row.
			if(_cleanSync){
				if(control.size()>0 && result)
					deleteExceptIDS(context, control);
			}
		} catch (Exception e) {			
			throw e;
		}
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		// This holds only when the final page returned result 1 with no more pages. For example,
		// with timestamp 10000 and frequency 3600000, nextsync becomes 3610000.
		if(result && !continueSync){
			history.setResult(1);
			sync.setLastsync(timestamp);
			sync.setNextsync(timestamp+sync.getFrequency());
			// reset counts successful syncs. When it would reach 101 it goes back to 0 and the
			// stored history for this sync name is cleaned.
			sync.setReset(sync.getReset()+1);
			if(sync.getReset()>100){
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}				
			Helper_Sync.saveSync(context, sync);
		}
		Helper_SyncHistory.insert(context, history);
	}

	/**
	 * Parses caller-supplied file data with no network request. A null parse result leaves the
	 * sync state unsaved, and unlike doSync no history record is written.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
		Boolean result = false;
		try {			
			ArrayList<String> control = new ArrayList<String>();
			SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);
			if (syncReponse != null){
				result = true;
				ArrayList<Equipment_Inspections> dataList = new ArrayList<Equipment_Inspections>();			
				Equipment_Inspections item;
				int reqCount=0;
				for (SyncPull.Files file : syncReponse) {
					item = new Gson().fromJson(file.getData(), Equipment_Inspections.class);	
					control.add(item.getEquipmentinspectionId()+"");
					dataList.add(item);								
					reqCount++;
				}
				if (dataList.size() > 0)
					insertList(context, dataList);
				
				dataList.clear();							
			} 
		} catch (Exception e) {			
			throw e;
		}
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		if(result){
			// The clock is read separately for lastsync and nextsync, so nextsync can be a few
			// milliseconds past lastsync plus the frequency.
			sync.setLastsync(System.currentTimeMillis());
			sync.setNextsync(System.currentTimeMillis()+sync.getFrequency());
			sync.setReset(sync.getReset()+1);
			if(sync.getReset()>100){
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}				
			Helper_Sync.saveSync(context, sync);

		}
	}
	@Override
	@SuppressWarnings("unchecked")	
	public boolean insertList(Context context, ArrayList dataList) {
		// The raw list is copied into a typed array, so any element that is not an
		// Equipment_Inspections makes toArray throw ArrayStoreException.
		insertHistoryList(context, (Equipment_Inspections[]) dataList.toArray(new Equipment_Inspections[dataList.size()]));		
		return true;
	}

	/**
	 * An empty array returns without touching the resolver. Each item is written with _id
	 * included, so the server's inspection ID becomes the local row ID.
	 */
	public static void insertHistoryList(Context context, Equipment_Inspections[] historyList) {
		if (historyList.length == 0)
			return;
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for (Equipment_Inspections item : historyList) 			
			values.add(getContentValue(item, true));			
		context.getContentResolver().bulkInsert(Provider_Equipment_Inspections.CONTENT_URI, values.toArray(new ContentValues[values.size()]));		
	}
	public static int totalCount(Context context){
		// The count(*) projection yields one row with a single column, read at index 0.
		Cursor countCursor = context.getContentResolver().query(Provider_Equipment_Inspections.CONTENT_URI, new String[] { "count(*) AS count" }, null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}
	/**
	 * Reads the row at the cursor's current position, so callers must move the cursor first.
	 * Returns null only when the cursor holds no rows.
	 */
	private static Equipment_Inspections getFromCursor(Cursor cursor) {
		Equipment_Inspections item = null;		
		if(cursor.getCount()==0)
			return item;

		item = new Equipment_Inspections();

		item.setEquipmentinspectionId(cursor.getInt(cursor.getColumnIndex("_id"))); 
		item.setTypeid(cursor.getInt(cursor.getColumnIndex("typeid"))); 
		item.setInspection_number(cursor.getString(cursor.getColumnIndex("inspection_number"))); 
		item.setEquipmentid(cursor.getInt(cursor.getColumnIndex("equipmentid"))); 
		item.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid"))); 
		item.setOwner(cursor.getInt(cursor.getColumnIndex("owner"))); 
		item.setInspector(cursor.getInt(cursor.getColumnIndex("inspector"))); 
		item.setCompanyid(cursor.getInt(cursor.getColumnIndex("companyid"))); 
		item.setExternalinspector(cursor.getString(cursor.getColumnIndex("externalinspector"))); 
		item.setDuedate(cursor.getLong(cursor.getColumnIndex("duedate")));
		item.setDate(cursor.getLong(cursor.getColumnIndex("date")));
		item.setComments(cursor.getString(cursor.getColumnIndex("comments"))); 
		item.setPdf(cursor.getString(cursor.getColumnIndex("pdf"))); 
		item.setResult(cursor.getInt(cursor.getColumnIndex("result"))); 
		item.setStatus(cursor.getInt(cursor.getColumnIndex("status"))); 
		item.setRead(cursor.getLong(cursor.getColumnIndex("read"))); 
		item.setOdo(cursor.getString(cursor.getColumnIndex("odo")));
		
		return item;
	}	

	/**
	 * _FULL adds the _id column. Update passes false so the ID stays in the where clause instead
	 * of being written.
	 */
	private static ContentValues getContentValue(Equipment_Inspections item, boolean _FULL) {
		ContentValues values = new ContentValues();
		if(_FULL)
			values.put("_id", item.getEquipmentinspectionId());

		values.put("typeid", item.getTypeid());
		values.put("inspection_number", item.getInspection_number());
		values.put("equipmentid", item.getEquipmentid());
		values.put("projectid", item.getProjectid());
		values.put("owner", item.getOwner());
		values.put("inspector", item.getInspector());
		values.put("companyid", item.getCompanyid());
		values.put("externalinspector", item.getExternalinspector());
		values.put("duedate", item.getDuedate());
		values.put("date", item.getDate());
		values.put("comments", item.getComments());
		values.put("pdf", item.getPdf());
		values.put("result", item.getResult());
		values.put("status", item.getStatus());
		values.put("read", item.getRead());
		values.put("odo", item.getOdo());

		return values;
	}	
	public static int deleteAllRows(Context context){
		return context.getContentResolver().delete(Provider_Equipment_Inspections.CONTENT_URI, null, null);
	}
	public static int deleteExceptIDS(Context context, ArrayList<String> ids){
		// The IDs are joined with ", " inside NOT IN; for example, ["4","9"] gives "_id NOT IN (4,
		// 9)".
		String query = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
		return context.getContentResolver().delete(Provider_Equipment_Inspections.CONTENT_URI, query, null);
	}
	public static Equipment_Inspections getID(Context context, int id){
		// Appending the ID to the content URI selects the single row with that _id.
		Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(Provider_Equipment_Inspections.CONTENT_URI, id), null, null, null, null);
		Equipment_Inspections item = null;
		if (cursor != null) {
			cursor.moveToFirst();
			// When no row matches, getFromCursor returns null and so does this method.
			item = getFromCursor(cursor);
			cursor.close();
		}
		return item;
	}
	public static Equipment_Inspections getInspectionForEquipment(Context context, int eqid){
		// Returns the first row with status below 3 for this equipment. With several matches,
		// which one comes first depends on the provider's default order.
		String query = "status<'3' AND equipmentid='"+eqid+"'";
		Cursor cursor = context.getContentResolver().query(Provider_Equipment_Inspections.CONTENT_URI, null, query, null, null);
		Equipment_Inspections item = null;
		if (cursor != null) {
			cursor.moveToFirst();
			item = getFromCursor(cursor);
			cursor.close();
		}
		return item;
	}
	public static Equipment_Inspections getEquipmentType(Context context, int eqid, int tid){
		// Adds a type filter to the equipment filter in getInspectionForEquipment, and also
		// returns only the first match.
		String query = "status<'3' AND equipmentid='"+eqid+"'" +" AND typeid='"+tid+"'";
		Cursor cursor = context.getContentResolver().query(Provider_Equipment_Inspections.CONTENT_URI, null, query, null, null);
		Equipment_Inspections item = null;
		if (cursor != null) {
			cursor.moveToFirst();
			item = getFromCursor(cursor);
			cursor.close();
		}
		return item;
	}

	public static ArrayList<Equipment_Inspections> getMyOutstanding(Context context, int cid, int eid, int gid){
		// 259200000 ms is 3 × 24 × 60 × 60 × 1000. Rows read after this cutoff are left out.
		Long control = System.currentTimeMillis()- 259200000L; //-3 DAYS
		L.i("EQI_NOTE", "CONTROL : "+util_Date.getDate(control, "", Boolean.valueOf(true)));
		
		String query = "";
		// When cid is 0 the rows must also belong to inspector eid; for any other company ID,
		// every row of that company qualifies.
		if(cid==0)
			query += "(companyid='"+cid+"' AND inspector='"+eid+"'"+" ) AND ";
		else
			query += "(companyid='"+cid+"' ) AND ";
		// Only status 1 or 2 with read older than the cutoff count as outstanding.
		query += "read<'"+control+"' AND status>'0' AND status<'3' ";

		Cursor cursor = context.getContentResolver().query(Provider_Equipment_Inspections.CONTENT_URI, null, query, null, null);
		L.i("EQI_NOTE", query);
		ArrayList<Equipment_Inspections> list = null;
		if (cursor != null) {
			list = new ArrayList<Equipment_Inspections>();
			// moveToFirst before the loop lets getFromCursor read each row in turn; an empty
			// cursor is already after last, so the list stays empty, not null.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()){
				list.add(getFromCursor(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		}

		return list;
	}



	/**
	 * Stamps read with the current time on this inspector's outstanding inspections (status 1–2,
	 * unread for three days). This keeps them out of getMyOutstanding for three days.
	 */
	public static void updateMyOutstanding(Context context, int cid, int eid){

		// Unlike getMyOutstanding, there is no cid of 0 branch: company and inspector are always
		// both filtered.
		String query = "status>'0' AND status<'3' AND companyid='"+cid+"' AND inspector='"+eid+"'";
		query += "AND read< '"+(System.currentTimeMillis()- 259200000L)+"'";
		
		ContentValues values = new ContentValues();
		// The clock is read again here, separately from the cutoff above and the log line below.
		values.put("read", System.currentTimeMillis());
		L.i("EQI_NOTE", "Set Time: "+System.currentTimeMillis());
		int mRowsUpdated = context.getContentResolver().update(Provider_Equipment_Inspections.CONTENT_URI, values, query, null);
		L.i("EQI_NOTE", "UPDATED: "+mRowsUpdated);
		
	}
	/**
	 * The array is sized to the row count, and in_array skips repeated inspector IDs, so slots
	 * past the last distinct ID stay null. Returns null only when the query returns no cursor.
	 */
	public static String[] getInspectors(Context context, int pid){
		String query = "status<'3' AND companyid>'0' AND projectid='"+pid+"' AND projectid>'0'";
		Cursor cursor = context.getContentResolver().query(Provider_Equipment_Inspections.CONTENT_URI, null, query, null, null);
		if (cursor != null) {
			String[] list = new String[cursor.getCount()];
			int i = 0;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()){
				String eid = cursor.getString(cursor.getColumnIndex("inspector"));
				if(!util_String.in_array(list, eid)){
					list[i] = eid;
					i++;
				}
					
				cursor.moveToNext();
			}
			
			cursor.close();
			return list;
		}
		return null;
	}

	
	/**
	 * Matches on _id and writes every other column. Returns the number of rows changed, which is 0
	 * when no row has that ID.
	 */
	public static int Update(Context context, Equipment_Inspections item){
		String Predicate = "_id='"+item.getEquipmentinspectionId()+"'";
		return context.getContentResolver().update(Provider_Equipment_Inspections.CONTENT_URI, getContentValue(item, false), Predicate, null);
	}
	/**
	 * Uses the same company and inspector filter as getMyOutstanding, without the read cutoff, and
	 * sorts by due date with the earliest first.
	 */
	public static ArrayList<Equipment_Inspections> getMyInspections(Context context, int cid, int eid, int gid){
		String query = "";
		if(cid==0)
			query += "(companyid='"+cid+"' AND inspector='"+eid+"'"+" ) AND ";
		else
			query += "(companyid='"+cid+"' ) AND ";


		
		query += "status>'0' AND status<'3' ";
			
		Cursor cursor = context.getContentResolver().query(Provider_Equipment_Inspections.CONTENT_URI, null, query, null, "duedate ASC");
		L.i("EQI_NOTE", query);
		ArrayList<Equipment_Inspections> list = null;
		if (cursor != null) {
			list = new ArrayList<Equipment_Inspections>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()){
				list.add(getFromCursor(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		}

		return list;
	}

}

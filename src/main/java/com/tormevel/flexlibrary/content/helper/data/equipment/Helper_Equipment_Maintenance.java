/*
 * Keeps a local content-provider table of equipment maintenance records in step with a server and
 * answers queries on it. doSync pages through server downloads of type "eqm_maintenancehistory",
 * and initalSync loads one preloaded batch of file entries; both parse each entry's data with Gson
 * and bulk-insert the records through insertList, then stamp the passed SyncMaster with the last
 * and next sync times and save it. A reset counter on that SyncMaster is shared by both paths and
 * triggers history cleanup. The remaining static methods read, count, update and delete rows
 * through the same provider URI, mapping columns by hand in getFromCursor and getContentValue.
 */
package com.tormevel.flexlibrary.content.helper.data.equipment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.equipment.Equipment_Maintenance;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.equipment.Provider_Equipment_MaintenanceHistory;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Date;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_Equipment_Maintenance implements Helper_Base{
	public static String TAG = Helper_Equipment_Maintenance.class.getSimpleName();

	public void doSync(Context context,ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean cleanSync) throws Exception
	{
		// Request is an inner class of SyncPull, so it needs an outer SyncPull instance to be
		// created.
		SyncPull.Request reqAction = new SyncPull().new Request();
		
		reqAction.setAction("download");
		reqAction.setType("eqm_maintenancehistory");
		reqAction.setRecordCount(250);
		// The stored last sync is in milliseconds and the request takes seconds, so 5,000 ms
		// becomes 5.
		reqAction.setUpdatedate(sync.getLastsync() / 1000);
		reqAction.setNewSync(true);
		// A value of 0 means no sync has happened yet; 1 is sent instead so the server returns
		// everything from the start, as it does for a clean sync.
		if(cleanSync || reqAction.getUpdatedate() == 0)
			reqAction.setUpdatedate(1L);
		
		boolean result=false;
		boolean continueSync = true;
		// Taken again before each request, so after the loop it holds the start time of the last
		// request, which becomes the new last sync time.
		Long timestamp = 0L;
		int reqCount =0;
		try
		{
			 // Collects the server ids of every record received across all pages; a clean sync
			 // later keeps only these rows.
			 ArrayList<String> control = new ArrayList<String>(); 
			 do
			 {
				timestamp = System.currentTimeMillis();
				result = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
				// A missing response ends the loop with continueSync still true, so the sync is
				// not marked complete.
				if(syncReponse == null)
					break;
				
				switch (syncReponse.getResult())
				{
					case 1:
						
						result = true;
						ArrayList<Equipment_Maintenance> dataList = new ArrayList<Equipment_Maintenance>();
						if(syncReponse!=null && syncReponse.getResult() == 1)
						{

							// The server's "more" flag alone decides whether another page is
							// requested.
							continueSync = syncReponse.isMore();
				    		for (SyncPull.Files file : syncReponse.getFiles()) 
							{
								Equipment_Maintenance item = new Gson().fromJson(file.getData(), Equipment_Maintenance.class);
								control.add(""+item.getEquipmentmaintenancerecordId());
								dataList.add(item);
				    			reqCount++;
							}

				    		// Each page is inserted as it arrives, so records from earlier pages
				    		// stay stored even if a later request fails.
				    		if(dataList.size()>0)
				    			insertList(context,dataList);
						
				    		dataList.clear();
				    		
				    		// Later pages are continuation requests that start from the update
				    		// time the server returned, not from the original date.
				    		reqAction.setNewSync(false);
				   		 	reqAction.setUpdatedate(syncReponse.getUpdateTime());
				   		 	result = true;
						}
						break;
					
					// Empties the table and asks again for every record; after a full request it ends the loop.
					case 99053:
			    		Helper_Equipment_Maintenance.deleteAllRows(context);
			    		continueSync = reqAction.askAgainForEveryRecord();
						break;
					default:
						result = false;
						continueSync = false;
						break;
				}
			}while(continueSync);
			 
			 // Rows the server no longer sent are removed only on a clean sync whose last response
			 // succeeded, and only when at least one id arrived, which keeps the NOT IN list from
			 // being empty.
			 if(cleanSync && control.size() > 0 && result)
			 {
				 Helper_Equipment_Maintenance.deleteExceptIDS(context, control);
			 }
			
		} 
		catch (Exception e) 
		{
			throw e;
		}
		
		// The record count and search name are set even when the sync did not finish.
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context,sync.getDisplayname()));
		
		// The schedule is advanced only when the last response succeeded and the server reported
		// no more pages.
		if(result && !continueSync)
		{
			history.setResult(1);
			sync.setLastsync(timestamp);
			sync.setNextsync(timestamp + sync.getFrequency());
			// The counter goes up on each completed sync; at 100 it becomes 101, passes the check,
			// drops back to 0 and the sync's history is cleaned, so cleanup runs once every 101
			// completed syncs.
			sync.setReset(sync.getReset()+1);

			if(sync.getReset() > 100)
			{
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context,sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
		// A history entry is written whether or not the sync completed, as long as no exception
		// was thrown.
		Helper_SyncHistory.insert(context, history);
	}

	/**
	 * Unlike doSync, this reads records from a JSON array of file entries passed in, makes no
	 * network call, deletes nothing and writes no history entry.
	 */
	public void initalSync(Context context,ConnectionState cState, SyncMaster sync, String filedata) throws Exception
	{
		Boolean result=false;
		try
		{
			 int reqCount =0;
			 ArrayList<String> control = new ArrayList<String>(); 
			 SyncPull.Files[]  syncReponse = new Gson().fromJson(filedata,SyncPull.Files[].class);
				
				// Any array that parses counts as success, even an empty one, so the schedule
				// still advances.
				if(syncReponse != null)
				{
					result = true;
					ArrayList<Equipment_Maintenance> dataList = new ArrayList<Equipment_Maintenance>();
							
			    		for (SyncPull.Files file : syncReponse) 
						{
							Equipment_Maintenance item = new Gson().fromJson(file.getData(), Equipment_Maintenance.class);
							control.add(""+item.getEquipmentmaintenancerecordId());
			    			dataList.add(item);
			    			reqCount++;
						}

			    		if(dataList.size()>0)
			    			insertList(context,dataList);
					
			    		dataList.clear();
				}
		} 
		catch (Exception e) 
		{
			throw e;
		}
		
		sync.setSearchname(util_Customer.replaceVariables(context,sync.getDisplayname()));
		
		if(result)
		{
			sync.setLastsync(System.currentTimeMillis());
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			sync.setReset(sync.getReset()+1);

			if(sync.getReset() > 100)
			{
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context,sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
	}

	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		// The raw list is assumed to hold only Equipment_Maintenance items; it is turned into an
		// array for the bulk insert.
		insertHistoryList(context,(Equipment_Maintenance[]) dataList.toArray(new Equipment_Maintenance[dataList.size()]));
		return true;
	}
	
	public static void insertHistoryList(Context context,Equipment_Maintenance[] historyList) {
	
		if(historyList.length == 0) 
		{
			return;
		}
	
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		
		for (Equipment_Maintenance current : historyList) 
		{
			// The full form includes _id, so each row keeps the server's record id as its key.
			values.add(getContentValue(current, true));
		}
	
		context.getContentResolver().bulkInsert(Provider_Equipment_MaintenanceHistory.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
	}
	
	public static int totalCount(Context context)
	{
		// The projection asks the provider for a single count column, read back by index 0.
		Cursor countCursor = context.getContentResolver().query(Provider_Equipment_MaintenanceHistory.CONTENT_URI, new String[] { "count(*) AS count" }, null, null, null);
		
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}

	private static Equipment_Maintenance getFromCursor(Cursor cursor)
	{
		Equipment_Maintenance item = null;
		// An empty cursor yields null; otherwise the row at the current position is read, so
		// callers must position the cursor first.
		if(cursor.getCount() == 0) {
			return item;
		}
	
		item = new Equipment_Maintenance();
		
		item.setEquipmentmaintenancerecordId(cursor.getInt(cursor.getColumnIndex("_id"))); 
		item.setEquipmentid(cursor.getInt(cursor.getColumnIndex("equipmentid")));
		item.setMaintenanceid(cursor.getInt(cursor.getColumnIndex("maintenanceid")));
		item.setOperation_number(cursor.getString(cursor.getColumnIndex("operation_number"))); 
		item.setTypeid(cursor.getInt(cursor.getColumnIndex("typeid"))); 
		item.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
		item.setInspectionid(cursor.getInt(cursor.getColumnIndex("inspectionid"))); 
		item.setCompanyid(cursor.getInt(cursor.getColumnIndex("companyid"))); 
		item.setOperator(cursor.getInt(cursor.getColumnIndex("operator"))); 
		item.setExternal(cursor.getString(cursor.getColumnIndex("external"))); 
		item.setStartdate(cursor.getLong(cursor.getColumnIndex("startdate"))); 
		item.setEnddate(cursor.getLong(cursor.getColumnIndex("enddate")));
		item.setDetails(cursor.getString(cursor.getColumnIndex("details"))); 
		item.setPdf(cursor.getString(cursor.getColumnIndex("pdf"))); 
		item.setStatus(cursor.getInt(cursor.getColumnIndex("status"))); 
		item.setComplete(cursor.getInt(cursor.getColumnIndex("complete")));
		item.setRead(cursor.getLong(cursor.getColumnIndex("read"))); 
		item.setOdo(cursor.getString(cursor.getColumnIndex("odo"))); 
		return item;
	}

	/**
	 * With full false the _id column is left out, as Update does, because the id is used in its
	 * selection instead.
	 */
	private static ContentValues getContentValue(Equipment_Maintenance item, boolean full)
	{
		ContentValues values = new ContentValues();
		
		if(full)
			values.put("_id",item.getEquipmentmaintenancerecordId());
		
		values.put("equipmentid",item.getEquipmentid());
		values.put("maintenanceid",item.getMaintenanceid());
		values.put("typeid",item.getTypeid());
		values.put("operation_number",item.getOperation_number());
		values.put("projectid",item.getProjectid());
		values.put("inspectionid",item.getInspectionid());
		values.put("companyid",item.getCompanyid());
		values.put("operator",item.getOperator());
		values.put("external",item.getExternal());
		values.put("startdate",item.getStartdate());
		values.put("enddate",item.getEnddate());
		values.put("details",item.getDetails());
		values.put("pdf",item.getPdf());
		values.put("complete",item.getComplete());
		values.put("status",item.getStatus());
		values.put("read",item.getRead());
		values.put("odo",item.getOdo());

	
		return values;
	}


	public static int deleteAllRows(final Context context) 
	{
		return context.getContentResolver().delete(Provider_Equipment_MaintenanceHistory.CONTENT_URI, null, null);
	}
	
	public static int deleteExceptIDS(final Context context,ArrayList<String> ids) {
		// The ids are joined into a plain list, so ids "4" and "9" give the selection "_id NOT IN
		// (4, 9)".
		String idList = util_String.implode(", ", ids.toArray(new String[ids.size()]));
		
		String selection = "_id NOT IN ("+idList+")";
		return context.getContentResolver().delete(Provider_Equipment_MaintenanceHistory.CONTENT_URI, selection, null);
	}
	
	public static Equipment_Maintenance getID(Context context,int id) 
	{
		Equipment_Maintenance item = null;
	
		// The id is appended to the content URI, so the provider selects the single row by path.
		Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(Provider_Equipment_MaintenanceHistory.CONTENT_URI, id), null, null, null, null);
		if(cursor != null)
		{
			cursor.moveToFirst();
			item = getFromCursor(cursor);
			cursor.close();
		}
		return item;
	}
	
	public static Equipment_Maintenance getEquipmentType(Context context,int eqid,int tid,int status) 
	{
		Equipment_Maintenance item = null;
		
		// Both "status<'3'" and an exact status are required, so a status of 3 or more never
		// matches.
		String selection = "status<'3' AND equipmentid='"+eqid+"' AND status='"+status+"' AND typeid='"+tid+"' ";
		
		Cursor cursor = context.getContentResolver().query(Provider_Equipment_MaintenanceHistory.CONTENT_URI, null, selection, null, null);
		if(cursor != null)
		{
			cursor.moveToFirst();
			item = getFromCursor(cursor);
			cursor.close();
		}
		return item;
	}
	
	public static ArrayList<Equipment_Maintenance> getMyOutstanding(Context context,int cid,int eid,int gid)
	{
		ArrayList<Equipment_Maintenance> items = null;
		
		// three days before now
		Long control = System.currentTimeMillis() - 259200000L;
		
		String selection = "";
		
		// Company 0 narrows the match to the given operator; any other company matches all of its
		// rows regardless of operator.
		if(cid == 0)
			selection += "(companyid='"+cid+"' AND operator='"+eid+"'"+" ) AND ";
		else
		{
			selection += "(companyid='"+cid+"'"+" ) AND ";
			L.i("ANNA", "Company <0");
		}
		
		// Only records with status 1 or 2 whose read stamp is older than three days are returned.
		selection += "read < '"+control+"' AND status>'0' AND status<'3' ";
		
		L.i("EQM_NOTE", "CONTROL : "+util_Date.getDate(control, "", true));
		Cursor cursor = context.getContentResolver().query(Provider_Equipment_MaintenanceHistory.CONTENT_URI, null, selection, null, null); L.i("EQM_NOTE", selection);
		if(cursor != null)
		{
			// A list is returned whenever the cursor exists, empty if nothing matches; null comes
			// back only when the query gives no cursor.
			items = new ArrayList<Equipment_Maintenance>();
			cursor.moveToFirst();
			while(!cursor.isAfterLast())
			{
				items.add(getFromCursor(cursor));
				cursor.moveToNext();
			}			
			cursor.close();
		}
		return items;
	}
	
	public static ArrayList<Equipment_Maintenance> getMyMaintenance(Context context,int cid,int eid,int gid)
	{
		ArrayList<Equipment_Maintenance> items = null;
		
		String selection = "";
		
		if(cid == 0)
			selection += "(companyid='"+cid+"' AND operator='"+eid+"'"+" ) AND ";
		else
		{
			selection += "(companyid='"+cid+"'"+" ) AND ";
			L.i("ANNA", "Company <0");
		}
		
		
		// Same company and operator rule as getMyOutstanding but without the read-age limit,
		// sorted so the earliest start date comes first.
		selection += "status>'0' AND status<'3' ";
		
		Cursor cursor = context.getContentResolver().query(Provider_Equipment_MaintenanceHistory.CONTENT_URI, null, selection, null, "startdate ASC");
		if(cursor != null)
		{
			items = new ArrayList<Equipment_Maintenance>();
			cursor.moveToFirst();
			while(!cursor.isAfterLast())
			{
				items.add(getFromCursor(cursor));
				cursor.moveToNext();
			}			
			cursor.close();
		}
		return items;
	}
	
	/**
	 * Writes the current time into read for matching rows, so they stop matching getMyOutstanding
	 * for the next three days. Unlike the query methods, this always filters on both company and
	 * operator.
	 */
	public static void updateMyOutstanding(Context context,int cid,int eid)
	{

		//status between 0 and 3, for company and operator, read before the limit
		String selection = "status>'0' AND status<'3' AND "
						 + "companyid='"+cid+"' AND operator='"+eid+"' AND read< '"+(System.currentTimeMillis() - 259200000L) +"'";
		
		ContentValues values = new ContentValues();
		values.put("read", System.currentTimeMillis());
		
		L.i("EQM_NOTE", "Set Time: "+System.currentTimeMillis());
		
		int mRowsUpdated = context.getContentResolver().update(Provider_Equipment_MaintenanceHistory.CONTENT_URI, values, selection, null);
		
		L.i("EQM_NOTE", "UPDATED: "+mRowsUpdated);
	}
	
	public static String[] getOwners(Context context,int pid)
	{
		String[] items = null;
		// Rows need a status below 3, a positive company and a project equal to pid that is also
		// positive, so a pid of 0 or less returns no owners.
		String selection = "status<'3' AND "
		 				 + "companyid>'0' AND "
		 				 + "projectid='"+pid+"' AND "
		 				 + "projectid>'0'";
		
		Cursor cursor = context.getContentResolver().query(Provider_Equipment_MaintenanceHistory.CONTENT_URI, null, selection, null, null);
		if(cursor != null)
		{	
			// The array is sized for every row but filled only with distinct operator values, so
			// slots after the last distinct owner stay null.
			items = new String[cursor.getCount()];
			int founded = 0;
			cursor.moveToFirst();
			while(!cursor.isAfterLast())
			{
				String owner = cursor.getString(cursor.getColumnIndex("operator"));
				if(!util_String.in_array(items, owner))
				{
					
					items[founded] = owner;
					founded++;
				}
				cursor.moveToNext();
			}			
			cursor.close();
		}

		return items;
	}
	
	
	public static Equipment_Maintenance getMaintenanceForEquipment(Context context,int eqid) 
	{
		Equipment_Maintenance item = null;
		
		// Returns the first row of the equipment with status below 3, or null when none exists.
		String selection = "status<'3' AND equipmentid='"+eqid+"'";
		
		Cursor cursor = context.getContentResolver().query(Provider_Equipment_MaintenanceHistory.CONTENT_URI, null, selection, null, null);
		if(cursor != null)
		{
			cursor.moveToFirst();
			item = getFromCursor(cursor);
			cursor.close();
		}
		return item;
	}
	
	public static int Update(Context context, Equipment_Maintenance item)
	{
		// Writes every column except _id to the row whose id matches the item and returns how many
		// rows changed.
		return context.getContentResolver().update(Provider_Equipment_MaintenanceHistory.CONTENT_URI, getContentValue(item,false), "_id='"+item.getEquipmentmaintenancerecordId()+"'", null);
	}
	
}

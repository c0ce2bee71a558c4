/*
 * Keeps a local equipment table, reached through Provider_EquipmentList, in step with a server,
 * and answers lookups against that table. doSync pulls pages of JSON records from the server and
 * turns each one into an EquipmentList, which it bulk-inserts through insertList. It then records
 * the outcome on the SyncMaster and in a SyncHistory row. initalSync does the same from a JSON
 * array the caller supplies, and registeritem pushes one new item and stores it locally under the
 * id the server returns. The other static methods build SQL selection strings, query the provider,
 * and map rows to and from EquipmentList objects through getFromCursor and getContentValue, which
 * share one column mapping.
 */
package com.tormevel.flexlibrary.content.helper.data.equipment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.helper.data.Helper_PermissionExtra;
import com.tormevel.flexlibrary.content.helper.data.Helper_SubProjectPermissions;
import com.tormevel.flexlibrary.content.helper.data.Helper_Usergroups;
import com.tormevel.flexlibrary.content.model.data.Usergroup;
import com.tormevel.flexlibrary.content.model.data.equipment.EquipmentList;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.ServerRegisterRequest;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.data.equipment.Provider_EquipmentList;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Holds no instance state; insertList is the Helper_Base hook that the sync methods use to store
 * parsed records.
 */
public class Helper_EquipmentList implements Helper_Base{
	public static String TAG = Helper_EquipmentList.class.getSimpleName();
		
	/**
	 * Asks for records changed since the last sync, or for every record when _cleanSync is set.
	 * After a clean sync, local rows absent from the reply are deleted. The record count is
	 * written to history, and the sync schedule is advanced only when the final page succeeded
	 * with nothing more to fetch. Exceptions from the network or from parsing propagate unchanged.
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
		
		SyncPull                 syncPull      = new SyncPull();
		SyncPull.Request         reqAction     = syncPull.new Request();
		SyncPull.SyncResponse    syncReponse   = null;
		boolean                  __result      = false;
		boolean                  continueSync  = true;
		int                      reqCount      	   = 0;

		
		reqAction.setAction("download");
		reqAction.setType("equipmentlist");
		reqAction.setRecordCount(250);
		// The last sync time is kept in milliseconds, but the request carries seconds: a lastsync
		// of 90500 is sent as 90.
		reqAction.setUpdatedate(sync.getLastsync() / 1000);	
		reqAction.setNewSync(true);
	
		// A clean sync asks from time 1. So does a master whose lastsync is below 1000 ms, because
		// dividing it by 1000 gives 0.
		if (_cleanSync) {reqAction.setUpdatedate((long)1);}
		if (reqAction.getUpdatedate() == 0){ reqAction.setUpdatedate((long)1);}
		
		
		// Set at the start of each page, so after the loop it holds the time just before the final
		// request was sent. That time, not the end of the sync, becomes the new lastsync.
		Long timestamp;
		try {
			// Ids of every record received across all pages, as strings, kept for the clean-sync
			// delete below.
			ArrayList<String> control = new ArrayList<String>();
			// Pages of up to 250 records are pulled until the server reports no more. continueSync
			// changes only on a result of 1; any other result leaves it as it was and ends the loop.
			do {
				timestamp = System.currentTimeMillis();
				// Reset on each page, so after the loop it reflects only the last response.
				__result = false;
				syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction),reqAction.getQueueid());
				if (syncReponse != null){
					switch (syncReponse.getResult()){
					case 1:
						__result = true;
						ArrayList<EquipmentList> dataList =new ArrayList<EquipmentList>();
						if (syncReponse != null && syncReponse.getResult() == 1) {
							// The server's "more" flag alone decides whether another page is
							// requested after a successful page.
							continueSync = syncReponse.isMore();
							for(SyncPull.Files file : syncReponse.getFiles()) {
								L.i("EQ", file.getData());
								EquipmentList temp =  new Gson().fromJson(file.getData(), EquipmentList.class);
								control.add(temp.getEquipmentlistId() + "");
								dataList.add(temp);
								reqCount++;
							}
							if(dataList.size()>0){
								this.insertList(context, dataList);
							}
							dataList.clear();
							// Later pages are continuation requests from the server's own update
							// time for this page, so the next page starts where this one ended
							// rather than at the original lastsync.
							reqAction.setNewSync(false);
							reqAction.setUpdatedate(syncReponse.getUpdateTime());
							__result = true;
						}				
						break;
					// Empties the table and asks again for every record; after a full request it ends the loop.
					case 99053:
						deleteAllRows(context);
						continueSync = reqAction.askAgainForEveryRecord();
						break;
					default:
						break;
					}
				}

			}while (continueSync && syncReponse != null
					&& (syncReponse.getResult() == 1 || syncReponse.getResult() == 99053));

			// Deleting only when at least one id arrived and the last page succeeded means an
			// empty or failed clean sync leaves the table untouched. Otherwise every row whose id
			// was not received is removed.
			if(_cleanSync && control.size() > 0 && __result){
				deleteExceptIDS(context, control);
			}
				
		} catch (Exception e) {
			// Rethrowing skips the bookkeeping below, so a sync that throws writes no history row
			// and keeps its old schedule.
			throw e;
		}
			
		// Total records across all pages, including pages pulled before a 99053 reset.
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

		// If the last response was 99053 or an error, __result is false here. lastsync is then not
		// advanced, and the next sync asks again from the old time.
		if (__result && !continueSync) {
			history.setResult(1);
			sync.setLastsync(timestamp);
			sync.setNextsync(timestamp + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);

			// The counter rises by one per successful sync. When it reaches 101 it goes back to 0
			// and this master's history is trimmed, so the trim happens once every 101 successes.
			if (sync.getReset() > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);

		}
		// A history row is written for every sync that did not throw, successful or not.
		Helper_SyncHistory.insert(context, history);

	}
	
	/**
	 * Loads records from a JSON array of SyncPull.Files supplied by the caller instead of the
	 * network, inserts them, and advances the schedule. Unlike doSync, it writes no history row
	 * and deletes no local rows. An empty array still counts as success and moves lastsync to now.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
		
		SyncPull.Files[]         syncReponse   = null;
		Boolean                  __result      = false;
	
		
		try {
				int                      reqCount      = 0;
				ArrayList<String> control = new ArrayList<String>();
				syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);
						
				if (syncReponse != null){
						__result = true;
						ArrayList<EquipmentList> dataList =new ArrayList<EquipmentList>();
						for(SyncPull.Files file : syncReponse) {
							EquipmentList temp =  new Gson().fromJson(file.getData(), EquipmentList.class);
							control.add(temp.getEquipmentlistId() + "");
							dataList.add(temp);
							reqCount++;
						}
						if(dataList.size()>0){
							this.insertList(context, dataList);
						}
						dataList.clear();	
					}
		} catch (Exception e) {
			throw e;
		}
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

		if (__result) {
			// lastsync and nextsync read the clock separately, so nextsync can be a few
			// milliseconds later than lastsync plus the frequency.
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
	 * Sends the one item as an appRegister request of type EQ_NEW. For each per-item result of 1,
	 * the item takes the returned server id and is inserted locally under it. The same object is
	 * returned either way. If the response is null or not 1, nothing is stored and the item keeps
	 * its old id.
	 */
	public static EquipmentList registeritem(Context context, ConnectionState cState, EquipmentList item  ) throws Exception {

		SyncPush				syncPush     = new SyncPush();
		SyncPush.PushResult[] 	files;
		SyncPush.Response    	syncReponse  = null;

		ServerRegisterRequest   reqAction    = new ServerRegisterRequest();
		String json_request;
		reqAction.setAction("appRegister");
		reqAction.setType("EQ_NEW");
		
		try {		
			SyncPush.Files[] requests = new SyncPush.Files[1];
			SyncPush.Files temp_File = syncPush.new Files();
			temp_File.setData(item.toString());
			requests[0] = temp_File;
			L.i("EQ_NEW", item.toString());

				
			// The request carries a single-element array holding the item's string form.
			reqAction.setItems(requests);		
			json_request = reqAction.toString();
			syncReponse  = util_Network.pushRegister(cState, json_request);
			L.i("REG", String.valueOf(syncReponse));
			
			if (syncReponse != null && syncReponse.getResult() == 1) {
							
				//MULTIPLES ITEMS
				files = syncReponse.getFiles();
									
				for (SyncPush.PushResult file : files) {
					if( file.getResult()==1){
						item.setEquipmentlistId(file.getServerId());
						Insert(context, item);
					}
					
				}
				
								
			}		
			
		} catch (Exception e) {
			throw e;
		}
		
        return item;
	}

	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		insertHistoryList(context, (EquipmentList[]) dataList.toArray(new EquipmentList[dataList.size()]));
		return true;
	}
	
	/**
	 * One bulkInsert writes all rows with _id included, so local ids match the ids in the records.
	 * An empty array returns before the resolver is touched.
	 */
	public static void insertHistoryList(Context context, final EquipmentList[] historyList) {
	

		if (historyList.length == 0) return;

			ArrayList<ContentValues> values = new ArrayList<ContentValues>();

			for (EquipmentList history : historyList){		
				values.add(getContentValue(history, true));
			}
			context.getContentResolver().bulkInsert(Provider_EquipmentList.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
	}

	/**
	 * Rewrites the row whose _id equals the item's id, _id included. It returns that id, not the
	 * number of rows changed, so a missing row goes unreported.
	 */
	public static int Save(Context context, EquipmentList item) {
		ContentValues value = getContentValue( item, true);
		context.getContentResolver().update(Provider_EquipmentList.CONTENT_URI, value, "_id=\"" + item.getEquipmentlistId() + "\"", null);
		return item.getEquipmentlistId();
	}
	
	/**
	 * Inserts the row under the item's own id and returns that id, not the inserted row's URI.
	 */
	public static int Insert(Context context, EquipmentList item) {
		ContentValues value = getContentValue( item, true);
		context.getContentResolver().insert(Provider_EquipmentList.CONTENT_URI, value);
		return item.getEquipmentlistId();
	}

	/**
	 * Projects count(*) and reads the first column of the single result row. The cursor is used
	 * without a null check.
	 */
	public static int totalCount(Context context){

		Cursor countCursor = context.getContentResolver().query(Provider_EquipmentList.CONTENT_URI,new String[] {"count(*) AS count"},null,null,null);
		countCursor.moveToFirst();
		int rowCount = countCursor.getInt(0);
		countCursor.close();

		return rowCount;
	}

	// Doubles single quotes so a value can sit inside a quoted SQL literal
	private static String escapeQuotes(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Reads the row the cursor is already on, so callers must move it first. The result is null
	 * only when the cursor has no rows at all. Each column maps back to the field that
	 * getContentValue wrote it from.
	 */
	private static EquipmentList getFromCursor(Cursor cursor) {

        EquipmentList item = null;
        if (cursor.getCount()!=0) {
	        item = new EquipmentList();
	        item.setEquipmentlistId(cursor.getInt(cursor.getColumnIndex("_id")));
	        item.setName(cursor.getString(cursor.getColumnIndex("name")));
	        item.setCategory(cursor.getInt(cursor.getColumnIndex("category")));
	        item.setSerialno(cursor.getString(cursor.getColumnIndex("serialno")));
	        item.setDescription(cursor.getString(cursor.getColumnIndex("description")));
	        item.setLocation(cursor.getInt(cursor.getColumnIndex("location")));
	        item.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
	        item.setAssignedto(cursor.getInt(cursor.getColumnIndex("assignedto")));
	        item.setOwner(cursor.getInt(cursor.getColumnIndex("owner")));
	        item.setActualowner(cursor.getInt(cursor.getColumnIndex("actualowner")));
	        item.setCommissiondate(cursor.getLong(cursor.getColumnIndex("commissiondate")));
	        item.setDecommissiondate(cursor.getLong(cursor.getColumnIndex("decommissiondate")));
	        item.setTagid(cursor.getString(cursor.getColumnIndex("tagid")));
	        item.setPicture(cursor.getString(cursor.getColumnIndex("picture")));
	        item.setOperatormanual(cursor.getString(cursor.getColumnIndex("operatormanual")));
	        item.setSladoc(cursor.getString(cursor.getColumnIndex("sladoc")));
	        item.setLastupdated(cursor.getLong(cursor.getColumnIndex("lastupdated")));
	        item.setEndoflife(cursor.getLong(cursor.getColumnIndex("endoflife")));
	        item.setMake(cursor.getString(cursor.getColumnIndex("make")));
	        item.setModel(cursor.getString(cursor.getColumnIndex("model")));
	        item.setOdo(cursor.getString(cursor.getColumnIndex("odo")));
	        item.setNotes(cursor.getString(cursor.getColumnIndex("notes")));
	        item.setActive(cursor.getInt(cursor.getColumnIndex("active")));        
        	item.setAssetno(cursor.getString(cursor.getColumnIndex("assetno")));
			item.setLat(cursor.getDouble(cursor.getColumnIndex("lat")));
			item.setLon(cursor.getDouble(cursor.getColumnIndex("lon")));
	        // The "parent" column holds the collection value; the parent's id is in "parentid".
	        item.setCollection(cursor.getInt(cursor.getColumnIndex("parent")));
			item.setChild(cursor.getInt(cursor.getColumnIndex("child")));
			item.setParentid(cursor.getInt(cursor.getColumnIndex("parentid")));	
			item.setManufacturedate(cursor.getLong(cursor.getColumnIndex("manufacturedate")));
			item.setVendor(cursor.getInt(cursor.getColumnIndex("vendor")));
			item.setBarcode(cursor.getString(cursor.getColumnIndex("barcode")));
        }
        return item;
    }

	/**
	 * _FULL controls only whether _id is written. Update passes false so the row keeps its id,
	 * while UpdateID and the insert paths pass true. Every other column is always written, so
	 * adding a field means changing both this method and getFromCursor.
	 */
	private static ContentValues getContentValue(EquipmentList eqlist, Boolean _FULL) {
	
		ContentValues values = new ContentValues();
		if (_FULL) values.put("_id", eqlist.getEquipmentlistId());
		values.put("name", eqlist.getName());
		values.put("category", eqlist.getCategory());
		values.put("serialno", eqlist.getSerialno());
		values.put("description", eqlist.getDescription());
		values.put("location", eqlist.getLocation());
		values.put("projectid", eqlist.getProjectid());
		values.put("assignedto", eqlist.getAssignedto());
		values.put("owner", eqlist.getOwner());
		values.put("actualowner", eqlist.getActualowner());
		values.put("commissiondate", eqlist.getCommissiondate());
		values.put("decommissiondate", eqlist.getDecommissiondate());
		values.put("tagid", eqlist.getTagid());
		values.put("picture", eqlist.getPicture());
		values.put("operatormanual", eqlist.getOperatormanual());
		values.put("sladoc", eqlist.getSladoc());
		values.put("lastupdated", eqlist.getLastupdated());
		values.put("endoflife", eqlist.getEndoflife());
		values.put("make", eqlist.getMake());
		values.put("model", eqlist.getModel());
		values.put("odo", eqlist.getOdo());
		values.put("notes", eqlist.getNotes());
		values.put("active",eqlist.getActive());
		values.put("assetno", eqlist.getAssetno());
		values.put("lat", eqlist.getLat());
		values.put("lon", eqlist.getLon());
		values.put("parent", eqlist.getCollection());
		values.put("child", eqlist.getChild());
		values.put("parentid", eqlist.getParentid());
		values.put("manufacturedate", eqlist.getManufacturedate());
		values.put("vendor", eqlist.getVendor());
		values.put("barcode", eqlist.getBarcode());


		
		return values;
	}

	/**
	 * Changes every column except _id on the row with the item's id, and returns the number of
	 * rows changed.
	 */
	public static int Update(Context context, EquipmentList item) {
		return context.getContentResolver().update(Provider_EquipmentList.CONTENT_URI, getContentValue(item, false), "_id='" + item.getEquipmentlistId() + "'", null);
	}

    /**
     * Finds the row by the old id and writes all values, including the item's id, into it. For
     * example, a row stored under 7 is rewritten as row 42 when the item now carries id 42.
     */
    public static int UpdateID(Context context, EquipmentList item, int old) {
        return context.getContentResolver().update(Provider_EquipmentList.CONTENT_URI, getContentValue(item, true), "_id='" + old + "'", null);
    }

	/**
	 * A null selection deletes every row; the return value is the count deleted.
	 */
	public static int deleteAllRows(Context context) {
		int rtn = context.getContentResolver().delete(Provider_EquipmentList.CONTENT_URI, null, null);
		return rtn;
	}
	
	/**
	 * The ids are joined unquoted into a NOT IN list, so they must be numeric strings. doSync
	 * calls this only with a non-empty list, since an empty one would leave "NOT IN ()".
	 */
	public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
		String where = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
		int rtn = context.getContentResolver().delete(Provider_EquipmentList.CONTENT_URI, where, null);
		return rtn;
	}

	/**
	 * Looks up by appending the id to the content URI, leaving selection to the provider. getId
	 * below uses an explicit _id selection instead. Both return the first row, or null when none
	 * matches or the cursor is null.
	 */
	public static EquipmentList getEquipment(Context context, int id) {
		EquipmentList item = null;
		Uri equipment = ContentUris.withAppendedId(Provider_EquipmentList.CONTENT_URI, id);        
		Cursor c  = context.getContentResolver().query(equipment, null, null, null, null);
		if (c!=null){
			if(c.moveToFirst()){	       
	            item = getFromCursor(c);
			}
			c.close();
		}
		return item;
	}
	
	public static EquipmentList getId(Context context, int id) {
		EquipmentList item = null;
		Cursor c  = context.getContentResolver().query(Provider_EquipmentList.CONTENT_URI, null, "_id=\"" + id + "\"" , null, null);
		if (c!=null){
			if(c.moveToFirst()){	       
	            item = getFromCursor(c);
			}
			c.close();
		}
		return item;
	}
	
	/**
	 * Returns the first row whose assetno equals the value exactly. Single quotes are doubled
	 * first, so a value such as O'Neil stays inside the literal. A null value becomes the text
	 * null in the selection.
	 */
	public static EquipmentList getAssetNo(Context context, String assetno) {
		EquipmentList item = null;
		String where = "assetno ='" + escapeQuotes(assetno) + "'";
		Cursor c  = context.getContentResolver().query(Provider_EquipmentList.CONTENT_URI, null, where , null, null);
		if (c!=null){
			if(c.moveToFirst()){	       
	            item = getFromCursor(c);
			}
			c.close();
		}
		return item;
	}

	/**
	 * Returns every row with an id above 0. The result is an empty array when there are no rows
	 * and null only if the provider returns no cursor.
	 */
	public static EquipmentList [] getAllEquipment(Context context) {
		EquipmentList[] itemList = null;
		String selectionID = "_id > '0' ";
		Cursor c  = context.getContentResolver().query(Provider_EquipmentList.CONTENT_URI, null, selectionID , null, null);
		if (c!=null){
			itemList = new EquipmentList[c.getCount()];
			int tempcount=0;
			for(c.moveToFirst();!c.isAfterLast();c.moveToNext()){
				itemList[tempcount] = getFromCursor(c);
	            tempcount++;
			}
			c.close();
		}
		return itemList;
	}

	/**
	 * With active true, only rows whose status is above 0 are kept; with false, every status is
	 * returned.
	 */
	public static EquipmentList [] getProject(Context context, int pid, Boolean active ) {
		EquipmentList[] itemList = null;
		String selectionID = "_id > '0' AND projectid='" + pid + "'";

		if(active){
			selectionID += " AND active >'0' ";
		}

		Cursor c  = context.getContentResolver().query(Provider_EquipmentList.CONTENT_URI, null, selectionID , null, null);
		if (c!=null){
			itemList = new EquipmentList[c.getCount()];
			int tempcount=0;
			for(c.moveToFirst();!c.isAfterLast();c.moveToNext()){
				itemList[tempcount] = getFromCursor(c);
				tempcount++;
			}
			c.close();
		}
		return itemList;
	}

	/**
	 * With active true, status must be strictly between 0 and 10. That drops deleted rows (0),
	 * decommissioned rows (10) and anything higher. With false, no status filter applies, as in
	 * getProject.
	 */
	public static EquipmentList [] getProjectNoDecomnmissioned(Context context, int pid, Boolean active ) {
		final int EQ_STATUS_delete         = 0;
		final int EQ_STATUS_decommissioned = 10;

		EquipmentList[] itemList = null;
		String selectionID = "_id > '0' AND projectid='" + pid + "'";

		if(active){
			selectionID += " AND ";
			selectionID += "(";
			selectionID += "active>'" + EQ_STATUS_delete + "'" + " AND ";
			selectionID += "active<'" + EQ_STATUS_decommissioned +"'";
			selectionID += ")";

		}

		Cursor c  = context.getContentResolver().query(Provider_EquipmentList.CONTENT_URI, null, selectionID , null, null);
		if (c!=null){
			itemList = new EquipmentList[c.getCount()];
			int tempcount=0;
			for(c.moveToFirst();!c.isAfterLast();c.moveToNext()){
				itemList[tempcount] = getFromCursor(c);
				tempcount++;
			}
			c.close();
		}
		return itemList;
	}
		
	/**
	 * Rows in one project with one category, optionally limited to active values above 0.
	 */
	public static EquipmentList [] getProjectCategory(Context context, int pid, int catgeory, Boolean active ) {
		EquipmentList[] itemList = null;
		String selectionID = "_id > '0' "
								+ " AND projectid='" + pid + "' "
								+ " AND category='" + catgeory+ "' ";
		if(active){selectionID += " AND active >'0' ";}
		
		Cursor c  = context.getContentResolver().query(Provider_EquipmentList.CONTENT_URI, null, selectionID , null, null);
		if (c!=null){
			itemList = new EquipmentList[c.getCount()];
			int tempcount=0;
			for(c.moveToFirst();!c.isAfterLast();c.moveToNext()){
				itemList[tempcount] = getFromCursor(c);
	            tempcount++;
			}
			c.close();
		}
		return itemList;
	}
	
	/**
	 * Rows in one project with one owner, optionally limited to active values above 0.
	 */
	public static EquipmentList [] getProjectOwner(Context context, int pid, int owner, Boolean active ) {
		EquipmentList[] itemList = null;
		String selectionID = "_id > '0' "
								+ " AND projectid='" + pid + "' "
								+ " AND owner='" + owner+ "' ";
		if(active){selectionID += " AND active >'0' ";}
		
		Cursor c  = context.getContentResolver().query(Provider_EquipmentList.CONTENT_URI, null, selectionID , null, null);
		if (c!=null){
			itemList = new EquipmentList[c.getCount()];
			int tempcount=0;
			for(c.moveToFirst();!c.isAfterLast();c.moveToNext()){
				itemList[tempcount] = getFromCursor(c);
	            tempcount++;
			}
			c.close();
		}
		return itemList;
	}
	
	/**
	 * Returns the owner of each active row in the project, one entry per row, so an owner with
	 * three items appears three times.
	 */
	public static ArrayList<String> getOwners_forProject(Context context, int pid ) {
		
		ArrayList<String> itemList = null;
		
		String selectionID = "_id > '0' "
				+ " AND projectid='" + pid + "' ";
		selectionID += " AND active >'0' ";
		
		Cursor c  = context.getContentResolver().query(Provider_EquipmentList.CONTENT_URI, null, selectionID , null, null);
		if (c!=null){
			itemList = new ArrayList<String>();
			int tempcount=0;
			for(c.moveToFirst();!c.isAfterLast();c.moveToNext()){
				itemList.add(c.getString(c.getColumnIndex("owner")));
	            tempcount++;
			}
			c.close();
		}
		return itemList;
	}
	
	/**
	 * Matches the filter as a substring of assetno, serialno, name, notes or description within
	 * one project's active rows. Quotes are doubled, but % and _ in the filter still act as LIKE
	 * wildcards.
	 */
	public static EquipmentList [] filterQuery(Context context, int pid, String filter ) {
		EquipmentList[] itemList = null;
		filter = escapeQuotes(filter);
		String selectionID = "_id > '0' "
								+ " AND projectid='" + pid + "' "
								+ " AND active >'0' "
								+ " AND ( "
								+ "assetno"      + " LIKE '%" + filter + "%' OR "
								+ "serialno"     + " LIKE '%" + filter + "%' OR "
								+ "name"         + " LIKE '%" + filter + "%' OR "
								+ "notes"        + " LIKE '%" + filter + "%' OR "
								+ "description"  + " LIKE '%" + filter + "%' "
								+ " ) ";
		
		Cursor c  = context.getContentResolver().query(Provider_EquipmentList.CONTENT_URI, null, selectionID , null, null);
		if (c!=null){
			itemList = new EquipmentList[c.getCount()];
			int tempcount=0;
			for(c.moveToFirst();!c.isAfterLast();c.moveToNext()){
				itemList[tempcount] = getFromCursor(c);
	            tempcount++;
			}
			c.close();
		}
		return itemList;
	}

	/**
	 * Like filterQuery, but it also searches make and model, and it keeps only statuses strictly
	 * between 0 and 10.
	 */
	public static EquipmentList [] filterQueryNoDecomnmissioned(Context context, int pid, String filter ) {
		final int EQ_STATUS_delete         = 0;
		final int EQ_STATUS_decommissioned = 10;

		EquipmentList[] itemList = null;
		filter = escapeQuotes(filter);
		String selectionID = "_id > '0' "
								+ " AND projectid='" + pid + "' "
								+ " AND (" 
									+ "active>'" + EQ_STATUS_delete         + "'"+
									" AND " 
									+ "active<'" + EQ_STATUS_decommissioned + "'"
								+ ") "
				
								+ " AND ( "
								+ "assetno"      + " LIKE '%" + filter + "%' OR "
								+ "make"         + " LIKE '%" + filter + "%' OR "
								+ "model"        + " LIKE '%" + filter + "%' OR "
								+ "serialno"     + " LIKE '%" + filter + "%' OR "
								+ "name"         + " LIKE '%" + filter + "%' OR "
								+ "notes"        + " LIKE '%" + filter + "%' OR "
								+ "description"  + " LIKE '%" + filter + "%' "
								+ " ) ";
		
		Cursor c  = context.getContentResolver().query(Provider_EquipmentList.CONTENT_URI, null, selectionID , null, null);
		if (c!=null){
			itemList = new EquipmentList[c.getCount()];
			int tempcount=0;
			for(c.moveToFirst();!c.isAfterLast();c.moveToNext()){
				itemList[tempcount] = getFromCursor(c);
	            tempcount++;
			}
			c.close();
		}
		return itemList;
	}
	
	
	/**
	 * Returns ids, as strings, of rows in the category whose status is strictly between 0 and 10.
	 * The selection is logged before the query.
	 */
	public static String [] getAllCategroy_ID(Context context, int cat ) {
		String[] itemList = null;
		String selectionID = "_id > '0' AND category='" + cat + "' AND active >'0' AND active<'10'" ;
		L.i("EQ 2", selectionID);
		Cursor c  = context.getContentResolver().query(Provider_EquipmentList.CONTENT_URI, null, selectionID , null, null);
		
		if (c!=null){
			itemList = new String[c.getCount()];
			int tempcount=0;
			for(c.moveToFirst();!c.isAfterLast();c.moveToNext()){
				String ID = c.getString(c.getColumnIndex("_id"));

				itemList[tempcount] = ID;

	           
	            tempcount++;
			}
			c.close();
		}
		return itemList;
	}

	/**
	 * The text-category overload. It applies the same status range but drops the _id above 0
	 * condition, and it doubles quotes in the category.
	 */
	public static String [] getAllCategroy_ID(Context context, String cat ) {
		String[] itemList = null;
		String selectionID = "category='" + escapeQuotes(cat) + "' AND active>'0' AND active<'10'";
		L.i("EQ 1", selectionID);
		Cursor c  = context.getContentResolver().query(Provider_EquipmentList.CONTENT_URI, null, selectionID , null, null);
		
		if (c!=null){
			itemList = new String[c.getCount()];
			int tempcount=0;
			for(c.moveToFirst();!c.isAfterLast();c.moveToNext()){
				String ID = c.getString(c.getColumnIndex("_id"));
				L.i("EQ ID ", ID);
				itemList[tempcount] = ID;
	            tempcount++;
			}
			c.close();
		}
		return itemList;
	}
		
	/**
	 * Categories are joined unquoted into an IN list, and any active value above 0 passes. Unlike
	 * the overloads above, this includes status 10 and higher.
	 */
	public static String [] getAllCategroy_IDS(Context context, String [] cat_s ) {
		String[] itemList = null;
		String selectionID = "category IN (" +util_String.implode(", ", cat_s) + ") AND ";
			selectionID += "active > '0'";
	
		Cursor c  = context.getContentResolver().query(Provider_EquipmentList.CONTENT_URI, null, selectionID , null, null);
		
		if (c!=null){
			itemList = new String[c.getCount()];
			int tempcount=0;
			for(c.moveToFirst();!c.isAfterLast();c.moveToNext()){
				String ID = c.getString(c.getColumnIndex("_id"));

				itemList[tempcount] = ID;

	           
	            tempcount++;
			}
			c.close();
		}
		return itemList;
	}
	
	/**
	 * Returns one category per matching row in provider order. Ids with no row are simply absent,
	 * so the list can be shorter than the ids given.
	 */
	public static ArrayList<String> getCats_forIds(Context context, String[] ids ) {
		ArrayList<String> itemList = null;
		String selectionID = "_id IN (" +util_String.implode(", ", ids) + ") ";
		Cursor c  = context.getContentResolver().query(Provider_EquipmentList.CONTENT_URI, null, selectionID , null, null);
		if (c!=null){
			itemList = new ArrayList<String>();
			int tempcount=0;
			for(c.moveToFirst();!c.isAfterLast();c.moveToNext()){
				itemList.add(c.getString(c.getColumnIndex("category")));
	           
	            tempcount++;
			}
			c.close();
		}
		return itemList;
	}
	
	/**
	 * One category per row with an active value above 0 in the project, duplicates kept.
	 */
	public static ArrayList<String> getCats_forProject(Context context, int pid ) {
		ArrayList<String> itemList = null;
		String selectionID = "projectid =\'" + pid +"\'"+ " AND ";
		selectionID += "active > '0'";
		
		
		Cursor c  = context.getContentResolver().query(Provider_EquipmentList.CONTENT_URI, null, selectionID , null, null);
		if (c!=null){
			itemList = new ArrayList<String>();
			int tempcount=0;
			for(c.moveToFirst();!c.isAfterLast();c.moveToNext()){
				itemList.add(c.getString(c.getColumnIndex("category")));
	           
	            tempcount++;
			}
			c.close();
		}
		return itemList;
	}	

	 /**
	  * First row whose serialno equals the value exactly, or null.
	  */
	 public static EquipmentList getSerialNo(Context context, String serial) {
		EquipmentList item = null;
		String where = "serialno='" + escapeQuotes(serial) + "'";			
		Cursor c = context.getContentResolver().query(Provider_EquipmentList.CONTENT_URI, null, where, null, null);
	        	if (c!=null){
				if(c.moveToFirst()){
		            item = getFromCursor(c);
				}
				c.close();
	        }
			return item;
	 }

	/**
	 * First row whose barcode equals the value exactly, or null.
	 */
	public static EquipmentList getBarcodeNo(Context context, String barcode) {
		EquipmentList item = null;
		String where = "barcode ='" + escapeQuotes(barcode) +"'";
		Cursor c = context.getContentResolver().query(Provider_EquipmentList.CONTENT_URI, null, where, null, null);
		if (c!=null){
			if(c.moveToFirst()){
				item = getFromCursor(c);
			}
			c.close();
		}
		return item;
	}

	/**
	 * Rows whose parentid is the given equipment id, optionally limited to active values above 0.
	 */
	public static EquipmentList [] getChilderns(Context context, int eqid, Boolean active ) {
		EquipmentList[] itemList = null;
		String selectionID = "_id > '0' "
								+ " AND parentid='" + eqid + "' ";
		if(active){selectionID += " AND active >'0' ";}

		Cursor c  = context.getContentResolver().query(Provider_EquipmentList.CONTENT_URI, null, selectionID , null, null);
		if (c!=null){
			itemList = new EquipmentList[c.getCount()];
			int tempcount=0;
			for(c.moveToFirst();!c.isAfterLast();c.moveToNext()){
				itemList[tempcount] = getFromCursor(c);
				tempcount++;
			}
			c.close();
		}
		return itemList;
	}

	/**
	 * Returns items assigned to the employee with status strictly between 0 and 10. When the group
	 * exists with eqall 0 and has EQ extras, only those categories are allowed. An unknown group,
	 * a nonzero eqall, or no extras means no category limit.
	 */
	public static ArrayList<EquipmentList> getAssetsAssigned(Context context, int gid, int eid ) {
		ArrayList<EquipmentList> itemList = null;

		final int EQ_STATUS_delete         = 0;
		final int EQ_STATUS_decommissioned = 10;

		String extra = "";
		Usergroup ugroup = Helper_Usergroups.getGroupForId(context, gid);
		if (ugroup != null)
		{
			if (ugroup.getEqall() == 0)
			{
				String [] limiter = Helper_PermissionExtra.getExtrasForGroup(context, gid, "EQ");
				if(limiter.length>0){
					extra = " AND category in ( " + util_String.implode(", ",limiter) + ")";
				}
			}
		}

		String selectionID 	  = "active>'" + EQ_STATUS_delete + "'"+
								" AND " +
								"active<'" + EQ_STATUS_decommissioned +"'"+
								
								" AND " +
								"assignedto='" + eid 	+ "' " + extra ;
		
		Cursor c   = context.getContentResolver().query(Provider_EquipmentList.CONTENT_URI, null, selectionID, null, null);

		if (c != null) {
			itemList = new ArrayList<EquipmentList>();
				
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
				itemList.add(getFromCursor(c));
			c.close();
		}
		return itemList;
	}
	
	/**
	 * Same rules as getAssetsAssigned, but the employee is matched against owner instead of
	 * assignedto.
	 */
	public static ArrayList<EquipmentList> getAssetsResponsibleFor(Context context, int gid, int eid ) {
		ArrayList<EquipmentList> itemList = null;
		Usergroup ugroup = Helper_Usergroups.getGroupForId(context, gid);
		String extra = "";
		final int EQ_STATUS_delete         = 0;
		final int EQ_STATUS_decommissioned = 10;

		if (ugroup != null)
		{
			if (ugroup.getEqall() == 0)
			{
				String [] limiter = Helper_PermissionExtra.getExtrasForGroup(context, gid, "EQ");
				if(limiter.length>0){
					extra = " AND category in ( " + util_String.implode(", ",limiter) + ")";
				}
			}
		}

		String selectionID 	  =	"active>'" + EQ_STATUS_delete + "'"+
								" AND " +
								"active<'" + EQ_STATUS_decommissioned +"'"+
				
								
								" AND " +
								"owner='" + eid 	+ "' " + extra ;
		
		Cursor c   = context.getContentResolver().query(Provider_EquipmentList.CONTENT_URI, null, selectionID, null, null);
		
		if (c != null) {
			itemList = new ArrayList<EquipmentList>();
				
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) 
				itemList.add(getFromCursor(c));
			c.close();
		}
		
		return itemList;
	}

	/**
	 * Returns items with status strictly between 0 and 10 in any project the employee's
	 * sub-project permissions list, with the project ids joined unquoted into an IN list.
	 */
	public static ArrayList<EquipmentList> getAssetsResponsibleForSupplier(Context context, int eid ) {
		ArrayList<EquipmentList> itemList = null;
		String[] pids = Helper_SubProjectPermissions.getEmployee(context, eid);

		final int EQ_STATUS_delete         = 0;
		final int EQ_STATUS_decommissioned = 10;

		String selectionID 	  =	"active>'" + EQ_STATUS_delete + "'"+
								" AND " +
								"active<'" + EQ_STATUS_decommissioned +"'";

		selectionID += " AND projectid in (" + util_String.implode(", ",pids) + ")";

		Cursor c   = context.getContentResolver().query(Provider_EquipmentList.CONTENT_URI, null, selectionID, null, null);
		
		if (c != null) {
			itemList = new ArrayList<EquipmentList>();
				
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) 
				itemList.add(getFromCursor(c));
			c.close();
		}
		return itemList;
	}
}

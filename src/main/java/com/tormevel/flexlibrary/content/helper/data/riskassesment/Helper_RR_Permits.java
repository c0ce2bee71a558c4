/*
 * Syncs the local permits table behind Provider_RR_Permits with the server and reads it back as
 * RR_Permits objects. Each object links a master entry to a risk assessment through masterid and
 * rrid. doSync fetches download pages through util_Network.postSync and bulk inserts each page
 * through insertList, then updates the supplied SyncMaster and SyncHistory. initalSync loads a
 * JSON array the caller already holds. The query methods filter on rrid, masterid and the active
 * flag, and all of them build objects through getFromCursor.
 */
package com.tormevel.flexlibrary.content.helper.data.riskassesment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.riskassesment.RR_Permits;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.riskassesment.Provider_RR_Permits;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_RR_Permits implements Helper_Base {
	public static String TAG = Helper_RR_Permits.class.getSimpleName();
	
	
	/**
	 * Downloads changes page by page and marks the sync done only if the last page succeeded with
	 * nothing more to fetch. The starting updatedate is lastsync divided by 1000: 5,000 ms gives
	 * 5. A clean sync, or a result of 0, sends 1 instead.
	 */
	public void doSync(Context context,ConnectionState cState,SyncMaster sync, SyncHistory history,final Boolean _cleanSync) throws Exception {
		Gson gson = new Gson();
		boolean result=false;
		int reqCount=0;
		Long timestamp;
		boolean more = false;
		SyncPull syncPull = new SyncPull();
		SyncPull.Request reqAction = syncPull.new Request();
		reqAction.setAction("download");
		reqAction.setType("RR_Permits");
		reqAction.setUpdatedate(sync.getLastsync()/1000);
		reqAction.setNewSync(true);
		
		if(_cleanSync || reqAction.getUpdatedate() == 0){
			reqAction.setUpdatedate((long) 1);
		}
		try{
			result=false;
			reqCount=0;
			more = true;
			// Holds the rrpermitsselectedId of every row received on any page, as strings, for the
			// clean-sync delete.
			ArrayList<String> control = new ArrayList<String>();
			
			do{
				// Recorded before each request; the value from the final pass becomes the stored
				// last sync.
				timestamp = System.currentTimeMillis();
				result = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, gson.toJson(reqAction), reqAction.getQueueid());
				if(syncReponse!= null){
					ArrayList<RR_Permits> dataList = new ArrayList<RR_Permits>();
					// On success the page's rows are inserted at once, and the next request
					// carries the server's update time with newSync off.
					if(syncReponse != null && syncReponse.getResult() == 1){
						result = true;
						 more = syncReponse.isMore();
						 for(SyncPull.Files file : syncReponse.getFiles()){
							 RR_Permits item = gson.fromJson(file.getData(),RR_Permits.class);
							 control.add(item.getRrpermitsselectedId()+"");
							 dataList.add(item);
			     			reqCount++;
		     			 }
						
						if(dataList.size()>0) insertList(context,dataList);
						dataList.clear();
						reqAction.setNewSync(false);
						reqAction.setUpdatedate(syncReponse.getUpdateTime());
					}
					
					
					// 99103 ends the sync, 99053 clears all local rows
					switch(syncReponse.getResult()){
						case 99103:
							result = true;
							more = false;
							break;	
						// After the table is emptied, askAgainForEveryRecord decides whether to
						// keep asking. Result stays false here, so ending on this code does not
						// advance the sync.
						case 99053:
							deleteAllRows(context);
							more = reqAction.askAgainForEveryRecord();
							break;	
						default:
							// A result of 1 comes through here and keeps the server's more flag.
							// The continue goes to the loop test, and any unlisted code stops the
							// loop with result false.
							if(syncReponse.getResult() != 1){
								result = false;
								more = false;
							}
							continue;
					}
				}else{
					// A missing response ends the loop as a failure; the counted records are still
					// written to history.
					result = false;
					more = false;
				}
				
				
			}while(more);
			
			// Deletes every local row whose id was not received, only on a clean sync with at
			// least one row and a successful last page.
			if(_cleanSync && control.size()>0 && result){
				deleteExceptIDS(context,control);
			}
		}
		catch(Exception e){
			throw e;
		}
		
		
		
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		// On success, nextsync is timestamp plus frequency. The reset counter wraps to 0 on its
		// 101st increment, and the history for this sync name is cleared at that point.
		if(result && !more){
			history.setResult(1);
			sync.setLastsync(timestamp);
			sync.setNextsync(timestamp + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);
			if(sync.getReset() > 100){
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
		// Inserted whether the run succeeded or not, as long as nothing threw.
		Helper_SyncHistory.insert(context, history);
		
	}
	

	/**
	 * Inserts rows parsed from a JSON array of files given by the caller, without contacting the
	 * server or writing history.
	 */
	public void initalSync(Context context,ConnectionState cState,SyncMaster sync, String filedata) throws Exception {
		Gson gson = new Gson();
		Boolean result=false;
		int reqCount=0;
		
		try{

			reqCount=0;
			ArrayList<String> control = new ArrayList<String>();
			SyncPull.Files[] syncReponse = gson.fromJson(filedata,SyncPull.Files[].class);
			
			// A non-null array, even an empty one, counts as success and advances lastsync and
			// nextsync.
			if(syncReponse != null){
				result = true;
				ArrayList<RR_Permits> dataList = new ArrayList<RR_Permits>();
				 for(SyncPull.Files file : syncReponse){
					 RR_Permits item = gson.fromJson(file.getData(),RR_Permits.class);
					 control.add(item.getRrpermitsselectedId()+"");
					 dataList.add(item);
	     			 reqCount++;
     			 }
				 
				if(dataList.size()>0) insertList(context,dataList);
				dataList.clear();
			}
			
		}
		catch(Exception e){
			throw e;
		}
		
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		if(result){
			sync.setLastsync(System.currentTimeMillis());
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);
			if(sync.getReset() > 100){
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
		
	}
	
	@Override
	public boolean insertList(Context context,ArrayList listdata) {
		// Copies the untyped list into an RR_Permits array; any element of another type makes
		// toArray throw ArrayStoreException.
		insertGroupList(context,(RR_Permits[]) listdata.toArray(new RR_Permits[listdata.size()]));
		return true;
	}
	public static void insertGroupList(Context context,RR_Permits[] groupList){
		// Returns before calling the content resolver when there is nothing to insert.
		if(groupList.length == 0) return;
		ArrayList<ContentValues> values=new ArrayList<ContentValues>();
		for(RR_Permits group : groupList){
			values.add(getContentValue(group));
		}
		context.getContentResolver().bulkInsert(Provider_RR_Permits.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
								
	}
	
	/**
	 * Reads the single count(*) value from column 0 of the first row.
	 */
	public static int totalCount(Context context){
		int Count = 0;
		Cursor cursor = context.getContentResolver().query(
				Provider_RR_Permits.CONTENT_URI, new String[] {"count(*) AS count"}, null, null, null);
		cursor.moveToFirst();
		Count = cursor.getInt(0);
		cursor.close();
		
		return Count;
	}
	
	/**
	 * Builds an object from the cursor's current row, which the caller must already have
	 * positioned; an empty cursor yields null.
	 */
	private static RR_Permits getFromCursor(Cursor cursor) {
		RR_Permits data = null;
		if (cursor.getCount() == 0) return data;
		data=new RR_Permits();
			
		data.setRrpermitsselectedId(cursor.getInt(cursor.getColumnIndex("_id")));
		
		data.setRrid(cursor.getInt(cursor.getColumnIndex("rrid")));
		data.setMasterid(cursor.getInt(cursor.getColumnIndex("masterid")));
		data.setActive(cursor.getInt(cursor.getColumnIndex("active")));
		
		
		return data;
	}
	
	private static ContentValues getContentValue(RR_Permits result) {
		ContentValues values=new ContentValues();
		values.put("_id", result.getRrpermitsselectedId());
		
		values.put("rrid", result.getRrid());
		values.put("masterid",  result.getMasterid());
		values.put("active",  result.getActive());
		
		
		return values;
	}
	
	/**
	 * Overwrites every mapped column of the row whose _id equals the item's rrpermitsselectedId,
	 * and returns the number of rows changed.
	 */
	public static int  Update( Context context,RR_Permits getitem ) {
		int update=0;
		update= context.getContentResolver().update(Provider_RR_Permits.CONTENT_URI, 
				getContentValue(getitem), "_id='"+getitem.getRrpermitsselectedId()+"'", null);
		return update;
	}
	
	public static int deleteAllRows(Context context){
		int result=context.getContentResolver().delete(Provider_RR_Permits.CONTENT_URI, null, null);
		return result;
	}
	

	/**
	 * Builds a NOT IN list from the ids, so "4" and "9" become _id NOT IN (4, 9).
	 */
	public static int deleteExceptIDS(Context context,ArrayList<String> exceptIDS){
		int  result;
		
		String cWhere="_id NOT IN ("+util_String.implode(", ", exceptIDS.toArray(new String[exceptIDS.size()]))+")" ;
		result=context.getContentResolver().delete(Provider_RR_Permits.CONTENT_URI, cWhere, null);
		return result;
	}
	
	/**
	 * Returns null if no row has this id.
	 */
	public static RR_Permits getItem(Context context, int ID) {
		RR_Permits result = null;
		Cursor cursor = context.getContentResolver().query(
				ContentUris.withAppendedId(Provider_RR_Permits.CONTENT_URI, ID),
				null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			result = getFromCursor(cursor);
			cursor.close();
		}

		return result;
	}
	
	
	/**
	 * The array is sized from the cursor's row count, so each slot is filled by the loop.
	 */
	public static RR_Permits[] getAllItems(Context context) {
		RR_Permits[] result = null;
		Cursor cursor = context.getContentResolver().query(
				Provider_RR_Permits.CONTENT_URI,
				null, null, null, null);
		if (cursor != null) {
			int rcount = cursor.getCount();
			result = new RR_Permits[rcount];
			int rIndex = 0;
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
		        result[rIndex] = getFromCursor(cursor);
		        rIndex++;
		    }
	        cursor.close();
			return result;
	        
		}

		return null;
	}
	
	
	/**
	 * Returns the active rows for one risk assessment id; no matches give an empty array, not
	 * null.
	 */
	public static RR_Permits[] getAllForRiskID(Context context,int rid) {
		RR_Permits[] result = null;
		String Where="rrid='"+rid+"'"+
				" AND active >'0'";
		
		Cursor cursor = context.getContentResolver().query(
				Provider_RR_Permits.CONTENT_URI,
				null, Where, null, null);
		if (cursor != null) {
			int rcount = cursor.getCount();
			result = new RR_Permits[rcount];
			int rIndex = 0;
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
		        result[rIndex] = getFromCursor(cursor);
		        rIndex++;
		    }
	        cursor.close();
			return result;
			
		}

		return null;
	}
	
	/**
	 * Returns the first active row that matches both the master id and the risk id, or null if
	 * none matches.
	 */
	public static RR_Permits getForMasterid(Context context, int ID, int rid) {
		RR_Permits result = null;
		String Where="masterid='"+ID+"'"+
				"AND rrid='"+rid+"'"+
				" AND active>'0' ";
	
		Cursor cursor = context.getContentResolver().query(
				Provider_RR_Permits.CONTENT_URI,
				null, Where, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			result = getFromCursor(cursor);
			cursor.close();
		}

		return result;
	}
}

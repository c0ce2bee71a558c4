/*
 * Keeps the local PPE master table behind Provider_RR_PPE_Master in step with the server, and
 * reads that table back as RR_PPE_Master objects. doSync fetches download responses page by page
 * through util_Network.postSync. It turns each file's JSON into an object and bulk inserts every
 * page through insertList, then records the run on the SyncMaster and SyncHistory it was given.
 * initalSync does the same from a JSON array that is already in hand. getContentValue and
 * getFromCursor map objects to columns and back, so their column names must stay the same.
 */
package com.tormevel.flexlibrary.content.helper.data.riskassesment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.riskassesment.RR_PPE_Master;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.riskassesment.Provider_RR_PPE_Master;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_RR_PPE_Master implements Helper_Base {
	public static String TAG = Helper_RR_PPE_Master.class.getSimpleName();
	
	
	/**
	 * Requests changed rows until the server stops asking for more, then updates the sync record.
	 * The first updatedate is the last sync in seconds: a lastsync of 5,000 ms gives 5. A clean
	 * sync, or a lastsync under 1,000 ms that divides down to 0, sends 1 instead.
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
		reqAction.setType("RR_PPE_Master");
		reqAction.setUpdatedate(sync.getLastsync()/1000);
		reqAction.setNewSync(true);
		
		if(_cleanSync || reqAction.getUpdatedate() == 0){
			reqAction.setUpdatedate((long) 1);
		}
		try{
			result=false;
			reqCount=0;
			more = true;
			// Gathers the ppeconfigId of every row received across all pages, for the clean-sync
			// delete after the loop.
			ArrayList<String> control = new ArrayList<String>();
			
			do{
				// Taken before each request, so the saved last sync is the start of the final
				// page's request rather than the end of the run.
				timestamp = System.currentTimeMillis();
				// Reset on every page, so result reflects only the last response.
				result = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, gson.toJson(reqAction), reqAction.getQueueid());
				// A null response leaves the loop with result false, so the sync times stay
				// unchanged, but history is still inserted.
				if(syncReponse == null) break;
				if(syncReponse!= null){
					ArrayList<RR_PPE_Master> dataList = new ArrayList<RR_PPE_Master>();
					if(syncReponse != null && syncReponse.getResult() == 1){
						result = true;
						 more = syncReponse.isMore();
						 for(SyncPull.Files file : syncReponse.getFiles()){
							 RR_PPE_Master item = gson.fromJson(file.getData(),RR_PPE_Master.class);
							 control.add(item.getPpeconfigId()+"");
							 dataList.add(item);
			     			reqCount++;
		     			 }
						
						// Each page is written before the next request, so rows from earlier pages
						// stay in the table even if a later page fails.
						if(dataList.size()>0) insertList(context,dataList);
						dataList.clear();
						// Later pages ask only for changes since the server's update time, not
						// since the stored last sync.
						reqAction.setNewSync(false);
						reqAction.setUpdatedate(syncReponse.getUpdateTime());
					}
					
					
					// 99103 ends the sync, 99053 clears all local rows
					switch(syncReponse.getResult()){
						case 99103:
							result = true;
							more = false;
							break;	
						// After the table is emptied, askAgainForEveryRecord decides whether the
						// loop goes on. Result stays false in this branch, so a run that ends here
						// does not advance the sync times.
						case 99053:
							deleteAllRows(context);
							more = reqAction.askAgainForEveryRecord();
							break;	
						default:
							// A result of 1 also lands here and keeps the more flag set above. The
							// continue jumps straight to the while test, and any unlisted code
							// ends the loop as a failure.
							if(syncReponse.getResult() != 1){
								result = false;
								more = false;
							}
							continue;
					}
				}
				
				
			}while(more);
			
			// Removes local rows whose id never arrived during a clean sync, but only if at least
			// one row came back and the last response succeeded.
			if(_cleanSync && control.size()>0 && result){
				deleteExceptIDS(context,control);
			}
		}
		catch(Exception e){
			throw e;
		}
		
		
		
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		// Only a finished, successful run moves lastsync to timestamp and sets nextsync to
		// timestamp plus the sync frequency.
		if(result && !more){
			history.setResult(1);
			sync.setLastsync(timestamp);
			sync.setNextsync(timestamp + sync.getFrequency());
			// The reset counter rises once per finished sync. When it reaches 101 it goes back to
			// 0 and the history for this sync name is cleared.
			sync.setReset(sync.getReset() + 1);
			if(sync.getReset() > 100){
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
		// Written on every run that does not throw; its result is set to 1 only on success.
		Helper_SyncHistory.insert(context, history);
		
	}
	

	/**
	 * Loads rows from a JSON array of files supplied by the caller instead of the network, and
	 * writes no history entry.
	 */
	public void initalSync(Context context,ConnectionState cState,SyncMaster sync, String filedata) throws Exception {
		Gson gson = new Gson();
		Boolean result=false;
		int reqCount=0;
		
		try{

			reqCount=0;
			ArrayList<String> control = new ArrayList<String>();
			SyncPull.Files[] syncReponse = gson.fromJson(filedata,SyncPull.Files[].class);
			
			// Any non-null array counts as success, even an empty one, so the sync times still
			// advance.
			if(syncReponse != null){
				result = true;
				ArrayList<RR_PPE_Master> dataList = new ArrayList<RR_PPE_Master>();
				 for(SyncPull.Files file : syncReponse){
					 RR_PPE_Master item = gson.fromJson(file.getData(),RR_PPE_Master.class);
					 control.add(item.getPpeconfigId()+"");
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
		// The raw list is copied into a typed array; an element of another type makes toArray
		// throw ArrayStoreException.
		insertGroupList(context,(RR_PPE_Master[]) listdata.toArray(new RR_PPE_Master[listdata.size()]));
		return true;
	}
	public static void insertGroupList(Context context,RR_PPE_Master[] groupList){
		// An empty array returns before any content resolver call.
		if(groupList.length == 0) return;
		ArrayList<ContentValues> values=new ArrayList<ContentValues>();
		for(RR_PPE_Master group : groupList){
			values.add(getContentValue(group));
		}
		context.getContentResolver().bulkInsert(Provider_RR_PPE_Master.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
								
	}
	
	/**
	 * Asks the provider for a single count(*) column and reads it by index 0 from the first row.
	 */
	public static int totalCount(Context context){
		int Count = 0;
		Cursor cursor = context.getContentResolver().query(
				Provider_RR_PPE_Master.CONTENT_URI, new String[] {"count(*) AS count"}, null, null, null);
		cursor.moveToFirst();
		Count = cursor.getInt(0);
		cursor.close();
		
		return Count;
	}
	
	/**
	 * Reads the row the cursor is already on, so the caller must position it first; a cursor with
	 * no rows gives null.
	 */
	private static RR_PPE_Master getFromCursor(Cursor cursor) {
		RR_PPE_Master data = null;
		if (cursor.getCount() == 0) return data;
		data=new RR_PPE_Master();
			
		data.setPpeconfigId(cursor.getInt(cursor.getColumnIndex("_id")));
		
		data.setFilename(cursor.getString(cursor.getColumnIndex("filename")));
		data.setName(cursor.getString(cursor.getColumnIndex("name")));
		data.setDisplayorder(cursor.getInt(cursor.getColumnIndex("displayorder")));
		data.setExtra(cursor.getString(cursor.getColumnIndex("extra")));
		data.setActive(cursor.getInt(cursor.getColumnIndex("active")));
		data.setFiledata(cursor.getString(cursor.getColumnIndex("filedata")));
		
		return data;
	}
	
	private static ContentValues getContentValue(RR_PPE_Master result) {
		ContentValues values=new ContentValues();
		values.put("_id", result.getPpeconfigId());
		
		values.put("filename", result.getFilename());
		values.put("name",  result.getName());
		values.put("displayorder",  result.getDisplayorder());
		values.put("extra",  result.getExtra());
		values.put("active",  result.getActive());
		values.put("filedata",  result.getFiledata());
		
		return values;
	}
	
	
	public static int deleteAllRows(Context context){
		int result=context.getContentResolver().delete(Provider_RR_PPE_Master.CONTENT_URI, null, null);
		return result;
	}
	

	public static int deleteExceptIDS(Context context,ArrayList<String> exceptIDS){
		int  result;
		
		// For ids "3" and "7" this builds _id NOT IN (3, 7).
		String cWhere="_id NOT IN ("+util_String.implode(", ", exceptIDS.toArray(new String[exceptIDS.size()]))+")" ;
		result=context.getContentResolver().delete(Provider_RR_PPE_Master.CONTENT_URI, cWhere, null);
		return result;
	}
	
	/**
	 * Looks up one row through the provider's id-appended URI; returns null when no row matches.
	 */
	public static RR_PPE_Master getItem(Context context, int ID) {
		RR_PPE_Master result = null;
		Cursor cursor = context.getContentResolver().query(
				ContentUris.withAppendedId(Provider_RR_PPE_Master.CONTENT_URI, ID),
				null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			result = getFromCursor(cursor);
			cursor.close();
		}

		return result;
	}
	

	/**
	 * Returns an empty list when no row is active, and null only when the query gives no cursor.
	 */
	public static ArrayList<RR_PPE_Master> getAllActive(Context context){
		
		RR_PPE_Master result = null;

		String Where = "active >'0'" ;
		
		Cursor cursor = context.getContentResolver().query(
				Provider_RR_PPE_Master.CONTENT_URI,
				null,Where, 
				 null, null);
		
		if (cursor != null) {
			
			ArrayList<RR_PPE_Master> data = new ArrayList<RR_PPE_Master>();
			int rIndex = 0;
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
		        result = getFromCursor(cursor);
		        data.add(result);
		        rIndex++;
		    }
	        cursor.close();
			return data;
	        
		}

		return null;
	}

}

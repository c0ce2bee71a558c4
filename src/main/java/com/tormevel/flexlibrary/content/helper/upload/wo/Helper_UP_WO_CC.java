package com.tormevel.flexlibrary.content.helper.upload.wo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.wo.UP_WO_cc;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.wo.Push_WO_CC;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

/**
 * Helper for the pending Work Order CC push table: uploads rows to the server, exports them to a
 * file, and reads and deletes rows.
 */
public class Helper_UP_WO_CC implements Helper_Base{
	public static String TAG = Helper_UP_WO_CC.class.getSimpleName();	
	

	/**
	 * Upload the pending Work Order CC records (using push files)
	 * @param context
	 * @param cState
	 * @param sync
	 * @param history
	 * @param _cleanSync
	 * @throws Exception 
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception
	{		
		UP_WO_cc[] push = getPush(context);
		boolean _PROCESS = true;
		// A null or empty push array skips the upload, but the run still counts as successful and
		// the sync schedule is advanced.
		if (push == null || push.length == 0)
			_PROCESS = false;
		SyncPush syncPush = new SyncPush();
		SyncPush.Request reqAction = syncPush.new Request();
		reqAction.setAction("upload");
		reqAction.setType("WO_CC");	
		
		/*
		 * Start with the general sync set to true, if any element process set to
		 * false, then overall sync must be false and not updated
		 */
		boolean __result = true;
		int reqCount = 0;
		
		/**
		 * Process the push array and place json string strings in an array	
		 */
		if (_PROCESS)
		{
			// Once there are rows to send, success depends on the server. A missing response or a
			// result other than 1 leaves __result false, and the schedule is not saved.
			__result = false;
			try 
			{			
				/*
				 *  Create a processing array list for String Json requests
				 */
				SyncPush.Files[] requests = new SyncPush.Files[push.length];
				int f = 0;
				for (UP_WO_cc syncItem : push)
				{
					SyncPush.Files temp_File = syncPush.new Files();
					// Each record's toString() is sent as one file entry of the upload request.
					temp_File.setData(syncItem.toString());
					requests[f] = temp_File;
					f++;
				}
			
				/*
				 * If at least one request, then issue the reqquest to the server
				 * and process all returned files before saving the sync history and updating
				 * the sync status
				 */
				if (requests.length > 0)
				{							
					reqAction.setItems(requests);	
					String jsonRequest = reqAction.toString();					
					SyncPush.Response syncReponse = util_Network.pushSync(cState, jsonRequest);
					
					if (syncReponse != null && syncReponse.getResult() == 1)
					{
						__result = true;
						for (SyncPush.PushResult file : syncReponse.getFiles())
						{
							// Only files the server marks with result 1 are deleted locally by
							// their localid; the others stay for the next run. reqCount counts
							// every returned file, whether accepted or not.
							if (file.getResult() == 1)
							{								
								deleteID(context, file.getLocalid());
							}							
							reqCount++;
						}						
					}				
				}			
				
			}
			catch(Exception e)
			{
				throw e;
			}
		}	
		
		// The history records the number of files the server returned, or 0 when nothing was sent.
		history.setRecords(reqCount);	
		
		/**
		 * Replace the sync name variables
		 */
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		
		/*
		 * Save the Sync Status to recorder when updated (and successful)
		 */		
		if(__result)
		{	
			history.setResult(1);
			// Next sync is now plus the frequency in milliseconds, e.g. a frequency of 60000
			// schedules the next run one minute later.
			sync.setLastsync(System.currentTimeMillis());
			sync.setNextsync(System.currentTimeMillis()+ sync.getFrequency());	
			// Reset counts successful runs. When it passes 100 it returns to 0 and the history for
			// this sync name is cleaned, which happens once every 101 successes.
			sync.setReset(sync.getReset() + 1);
			if(sync.getReset() > 100){
				sync.setReset(0);				
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
			// When any file came back, the wo_cc sync is scheduled to run next at the current
			// time.
			if (reqCount > 0)
			{
				/*
				 * Schedule the wo_cc sync to run next
				 */
				String[] syncPage = {"wo_cc"};
				Helper_Sync.bulkSetNext(context, syncPage, System.currentTimeMillis());				
			}
		}
		// History is inserted after every run that did not throw. Its result is set to 1 only on
		// success.
		Helper_SyncHistory.insert(context, history);
	}
	
	
	
	/**
	 * Export the pending Work Order CC records to an export file
	 * 
	 * @param context
	 * @param cState
	 * @param sync
	 * @throws Exception
	 */
	public void doExport(Context context, ConnectionState cState, SyncMaster sync) throws Exception
	{		
		// Writes one line per pending record to Flex/Export/WO_CC on external storage. Nothing is
		// written when no rows are pending.
		UP_WO_cc[] push = getPush(context);
		boolean _PROCESS = true;
		if (push == null || push.length == 0)
			_PROCESS = false;
		
		String fileName = "WO_CC";			
		String fullPath;
		try 
		{	
			if (_PROCESS)
			{				
				fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "/Flex" + "/Export/";							
				
				ArrayList<String> _write = new ArrayList<String>();							
				
				/**
				 * Process the push array saving file back to the Export folder	
				 */
				SyncPush syncPush = new SyncPush();
				SyncPush.Files[] requests = new SyncPush.Files[push.length];
				int f = 0;
				for (UP_WO_cc syncItem : push)
				{
					SyncPush.Files temp_File = syncPush.new Files();
					temp_File.setData(syncItem.toString());
					requests[f] = temp_File;
					f++;
					_write.add(syncItem.toString());
				}
										
				if (_write.size() > 0)
				{		
					File dirr = new File(fullPath);  
					if(!dirr.exists())
					{
						dirr.mkdirs();
					}
					File filename = new File(fullPath, fileName);	
					// Any earlier export is removed, so the file holds only this run's records.
					if (filename.exists())
					{
						filename.delete();
					}
					FileWriter logWriter = new FileWriter(filename);	
					BufferedWriter out = new BufferedWriter(logWriter);
					try
					{
						for (String line : _write)
						{
							out.write(line);
							out.newLine();
						}					
					}
					finally
					{
						// Closing flushes the buffered lines to the file.
						out.close();
					}
				}
			}
		}
		catch(Exception e)
		{
			throw e;
		}
	}
	
	/**
	 * Insert list is not used for this table
	 */
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		// Always returns true without inserting anything.
		return true;
	}
	
	public static int totalCount(Context context)
	{
		// The count(*) projection yields a single row whose first column is the total number of
		// rows.
		Cursor countCursor = context.getContentResolver().query(Push_WO_CC.CONTENT_URI, new String[] { "count(*) AS count", }, null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;		
	}
	
	/**
	 * Retrieve the array of push records for upload (records with a
	 * work order id above zero)
	 * 
	 * @param context
	 * @return
	 */
	public static UP_WO_cc[] getPush(Context context) {
		// Only rows with a server work order id above zero are uploaded; rows known only by their
		// local lwoid wait until woid is set.
		Cursor createdDb = context.getContentResolver().query(Push_WO_CC.CONTENT_URI, null, "woid>'0'", null, null);
		if(createdDb != null){
			UP_WO_cc[] createdList = new UP_WO_cc[createdDb.getCount()]; 
			int f = 0;
			createdDb.moveToFirst(); 
			while(!createdDb.isAfterLast()){
				createdList[f] = getFromCursor(createdDb);
				f++;
				createdDb.moveToNext();
			}
			createdDb.close();
			return createdList;
		} else {
			return null;
		}
	}
	
	/**
	 * Get the list of push files returned using a local item id
	 * 
	 * @param context
	 * @return
	 */
	public static UP_WO_cc[] getLocalPush(Context context, int id) {
		// Selects by local work order id, quoted, e.g. 5 gives lwoid='5'.
		Cursor createdDb = context.getContentResolver().query(Push_WO_CC.CONTENT_URI, null, "lwoid='" + id + "'", null, null);
		if(createdDb != null){
			UP_WO_cc[] createdList = new UP_WO_cc[createdDb.getCount()]; 
			int f = 0;
			createdDb.moveToFirst(); 
			while(!createdDb.isAfterLast()){
				createdList[f] = getFromCursor(createdDb);
				f++;
				createdDb.moveToNext();
			}
			createdDb.close();
			return createdList;
		} else {
			return null;
		}
	}
	
	
	/**
	 * Populate the UP_WO_cc - Push transfer model from the 
	 * database cursor
	 * 
	 * @param cursor
	 * @return
	 */
	private static UP_WO_cc getFromCursor(Cursor cursor) {
		// Returns null for an empty cursor; otherwise reads the current row, storing eid as the
		// employee id.
		UP_WO_cc push = null;
		if (cursor.getCount() == 0) {			
			return null;
		} else {
			push = new UP_WO_cc();
			push.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
			push.setWoid(cursor.getInt(cursor.getColumnIndex("woid")));
			push.setLwoid(cursor.getInt(cursor.getColumnIndex("lwoid")));
			push.setCompany(cursor.getString(cursor.getColumnIndex("company")));
			push.setEmployeeid(cursor.getInt(cursor.getColumnIndex("eid")));
			return push;
		}		
	}
	
	/**
	 * Build a ContentValue object from the UP_WO_cc - PUsh transfer model
	 * 
	 * @param item
	 * @param FULL
	 * @return
	 */
	private static ContentValues getContentValue(UP_WO_cc item, Boolean FULL){
		ContentValues values = new ContentValues();
		// Only FULL adds _id. Save and Update pass false, so the provider assigns the id on insert
		// and the row keeps its id on update.
		if (FULL) { values.put("_id", item.getLocalId()); }
		values.put("woid", item.getWoid());
		values.put("lwoid", item.getLwoid());
		values.put("company", item.getCompany());
		values.put("eid", item.getEmployeeid());
		return values;
	}
	
	/**
	 * Delete all rows from the table
	 * @param context
	 * @return
	 */
	public static int deleteAllRows(Context context) {
	    return context.getContentResolver().delete(Push_WO_CC.CONTENT_URI,null,null);
	}
	
	/**
	 * Delete all files by local item id
	 * @param context
	 * @param ID
	 * @return
	 */
	public static int deleteLIID(Context context, int ID){
		String sqlWhere = "lwoid=" + ID;
		return  context.getContentResolver().delete(Push_WO_CC.CONTENT_URI, sqlWhere, null);  
	}
	
	/**
	 * Delete row using push id
	 * @param context
	 * @param ID
	 * @return
	 */
	public static int deleteID(Context context, int ID){
		String sqlWhere = "_id=" + ID;
		return  context.getContentResolver().delete(Push_WO_CC.CONTENT_URI, sqlWhere, null);  
	}
	
	/**
	 * Delete row using push id
	 * @param context
	 * @param ID
	 * @return
	 */
	public static int deleteIDs(Context context, String ID){
		// The id is bound as a selection argument rather than joined into the clause.
		String sqlWhere = "_id=?";
		return  context.getContentResolver().delete(Push_WO_CC.CONTENT_URI, sqlWhere, new String[] { String.valueOf((Object) ID) });  
	}
	
	/**
	 * Save a UP_WO_cc object to the push table
	 * 
	 * @param context
	 * @param item
	 * @return
	 */
	public static Uri Save(Context context, UP_WO_cc item){
		return context.getContentResolver().insert(Push_WO_CC.CONTENT_URI, getContentValue(item, false));
	}
	
	/**
	 * Update a UP_WO_cc object in the push table
	 * 
	 * @param context
	 * @param item
	 * @return
	 */
	public static int Update(Context context, UP_WO_cc item){
		String sqlWhere = "_id='" + item.getLocalId() + "'";
		return context.getContentResolver().update(Push_WO_CC.CONTENT_URI, getContentValue(item, false), sqlWhere,  null);
	}
	
	



	/**
	 * Clear processed push records from the table for a given id
	 * @param context
	 * @param ids
	 */
	public static void clearIDS(Context context, ArrayList<Integer> ids)
	{
		// Each id is removed with a separate delete call.
		for (int ID : ids)
		{
			deleteID(context, ID);
		}
	}

	/**
	 * When no row matches, getFromCursor sees a zero count and null is returned.
	 */
	public static UP_WO_cc getID(Context context, int ID) {
		UP_WO_cc TransferMaster = null;
		String sqlWhere = "_id='" + ID + "'";
		Cursor cursor = context.getContentResolver().query(Push_WO_CC.CONTENT_URI, null, sqlWhere, null, null);
		if(cursor != null) {
			cursor.moveToFirst();			
			TransferMaster = getFromCursor(cursor);
			cursor.close();
		}
		return TransferMaster;
	}

	public static UP_WO_cc[] getWO(Context context, int id) {
		String sqlWhere = "woid='" + id + "'";
		L.i("WO files",sqlWhere);
		Cursor createdDb = context.getContentResolver().query(Push_WO_CC.CONTENT_URI, null, sqlWhere, null, null);
		if(createdDb != null){
			UP_WO_cc[] createdList = new UP_WO_cc[createdDb.getCount()]; 
			int f = 0;
			createdDb.moveToFirst(); 
			while(!createdDb.isAfterLast()){
				createdList[f] = getFromCursor(createdDb);
				f++;
				createdDb.moveToNext();
			}
			createdDb.close();
			return createdList;
		} else {
			return null;
		}
	}
	
	public static UP_WO_cc[] getLWO(Context context, int id) {
		String sqlWhere = "lwoid='" + id + "'";
		L.i("WO files",sqlWhere);
		Cursor createdDb = context.getContentResolver().query(Push_WO_CC.CONTENT_URI, null, sqlWhere, null, null);
		if(createdDb != null){
			UP_WO_cc[] createdList = new UP_WO_cc[createdDb.getCount()]; 
			int f = 0;
			createdDb.moveToFirst(); 
			while(!createdDb.isAfterLast()){
				createdList[f] = getFromCursor(createdDb);
				f++;
				createdDb.moveToNext();
			}
			createdDb.close();
			return createdList;
		} else {
			return null;
		}
	}

}

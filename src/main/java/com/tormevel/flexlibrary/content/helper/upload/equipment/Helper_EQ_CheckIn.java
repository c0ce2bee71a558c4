/*
 * Manages queued equipment check-in rows in the Push_EQ_CheckIn provider and sends them out.
 * doSync reads rows whose submitted column is 1 and puts each row's toString text into an "upload"
 * request of type EquipmentCheckIn. It sends the request through util_Network.pushSync and deletes
 * each row the response marks as successful. It then saves a SyncHistory entry and, on success,
 * reschedules the SyncMaster. doExport writes the same submitted rows, one per line, to a file on
 * external storage instead of sending them; the remaining static methods map, insert, update,
 * query and delete rows for both flows.
 */
package com.tormevel.flexlibrary.content.helper.upload.equipment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.equipment.UP_EQA_CheckIn;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.equipment.Push_EQ_CheckIn;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public class Helper_EQ_CheckIn implements Helper_Base {

	public static  String TAG = Helper_EQ_CheckIn.class.getSimpleName();
	
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
		UP_EQA_CheckIn[] items = getPush(context);		
		boolean _PROCESS = true;
		// An empty or missing queue leaves __result true, so a run with nothing to send still
		// counts as a success and is rescheduled.
		if((items == null) || (items.length == 0)) {
			_PROCESS = false;
		}				
		SyncPush pushSync = new SyncPush();
    	SyncPush.Request reqAction = pushSync.new Request();
    	reqAction.setAction("upload"); 
    	reqAction.setType("EquipmentCheckIn");
    	boolean __result = true;
		int reqCount = 0;
		if(_PROCESS) {
			__result = false; //Only set to true on completion
			try {
		    	//Assign the Files to the File Request Array
		    	SyncPush.Files[] requests = new SyncPush.Files[items.length];
		    	int f = 0;
		    	for(UP_EQA_CheckIn item : items) {   
		    		SyncPush.Files temp_File = Objects.requireNonNull(new SyncPush()).new Files();
		    		temp_File.setData(item.toString());
		    		requests[f] = temp_File;
		    		f++;
		    	}	    		    	
		    	if(requests.length > 0) {
		    		//Set the actions		    		
		    		reqAction.setItems(requests);//Update the request Files
		    		String jsonRequest = reqAction.toString();					
			    	//Action Sync here		    	
		    		SyncPush.Response syncReponse = util_Network.pushSync(cState, jsonRequest);		    		
					//Cleanup files
		    		if(syncReponse != null) {
		    			// Any result other than 1, or a null response, leaves __result false, so
		    			// nothing is deleted and the rows are sent again on the next run.
		    			if (syncReponse.getResult() == 1) { //Success		  
		    				__result = true; //Marks the sync as successful
	    					SyncPush.PushResult[] results = syncReponse.getFiles();	
	    					//SQL Cleanup of the rows that were pushed successfully
	    					for(SyncPush.PushResult file : results) { 
	    						if(file.getResult() == 1) { //Successful
	    							// Only rows the server reports with result 1 are deleted by
	    							// their local id; failed rows stay with submitted 1 and are
	    							// picked up again by getPush.
	    							deleteID(context,  file.getLocalid());
	    						}	
	    						// reqCount counts every file in the response, failed ones
	    						// included, so the history records how many results came back
	    						// rather than how many rows were removed.
	    						reqCount++;
	    					}	    					
		    			}
	    			}	    	
		    	}	    			    	
			}
			catch (Exception e) {
				// Rethrowing leaves the method before the history insert below, so a failed send
				// leaves no history entry for that run.
				throw e;
			}
		}		
		//History saved regardless
		history.setRecords(reqCount); 
		// The search name is set on every run that gets this far, but it is persisted only when
		// saveSync runs on success.
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname())); //Set the services's name
		if(__result) {
			history.setResult(1); //Success
			//Reset
			sync.setLastsync(System.currentTimeMillis()); //Tells the user when it was last synced
			// The next run is scheduled from now; for example a frequency of 900000 adds 15
			// minutes to the current time in milliseconds.
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency()); //Scheduling
			sync.setReset(sync.getReset() + 1);
			// The counter rises once per successful run; starting from 0, the 101st success pushes
			// it past 100, resets it and clears this service's old history.
			if(sync.getReset() > 100) { //Cleanup
				sync.setReset(0); //Reset back
				Helper_SyncHistory.cleanHistory(context, sync.getName());				
			}	
			//Save the Sync linker back into the local db
			Helper_Sync.saveSync(context, sync);
		}	
		//Save the synchistory && return
		Helper_SyncHistory.insert(context, history);
	}
	public void doExport(Context context, ConnectionState cState, SyncMaster sync) throws Exception {
		UP_EQA_CheckIn[] items = getPush(context);		
		boolean _PROCESS = true;
		if((items == null) || (items.length == 0)) {
			_PROCESS = false;
		}				
		//Set the filename
		String fileName = "EquipmentCheckIn";
		try {			
			if(_PROCESS) {
				// Files go to a Flex/Export folder under the external storage root, and each
				// export replaces the file named EquipmentCheckIn.
				String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "/Flex" + "/Export/";
				ArrayList<String> _write = new ArrayList<String>();
		    	SyncPush pushSync = new SyncPush();    	
		    	SyncPush.Files[] requests = new SyncPush.Files[items.length];
		    	int f = 0;
		    	for(UP_EQA_CheckIn item : items) {  		    		
		    		SyncPush.Files temp_File = Objects.requireNonNull(pushSync).new Files();
		    		temp_File.setData(item.toString());
		    		requests[f] = temp_File;
		    		f++;
		    		// Each line of the file is one row's toString text, the same text doSync sends
		    		// as file data.
		    		_write.add(item.toString());
		    	}
		    	if(_write.size() > 0) {
		    		File dirr = new File(fullPath);
					if(!dirr.exists())
						dirr.mkdirs();
					File filename = new File(fullPath, fileName);            		
		            if(filename.exists()) {
		        		filename.delete();
					}		    		
					FileWriter logWriter = new FileWriter(filename);
		            BufferedWriter out = new BufferedWriter(logWriter);
		            try {
		            	for(String line : _write) {
		            		out.write(line);
		            		out.newLine();
		            	}
		            } finally {
		            	// The writer is closed in finally so the file handle is released even when
		            	// a write fails partway.
		            	out.close();
		            }
		    	}			
			}	
		}
		catch (Exception e) {throw e;}
	}
	public boolean insertList(Context context, ArrayList list) {
    	// As in the photo helper, every element must be a UP_EQA_CheckIn or toArray throws
    	// ArrayStoreException.
    	UP_EQA_CheckIn[] transferList = (UP_EQA_CheckIn[]) list.toArray(new UP_EQA_CheckIn[list.size()]);
    	insertTransferList(context, transferList);
    	return true;
    }
    /**
     * Support function of insertList to save remote content, use this function to insert items into local DB
     * @param context
     * @param transferList items to insert
     */
    public static void insertTransferList(Context context, UP_EQA_CheckIn[] transferList) {    
      //Only insert when there is something to insert
		if(transferList.length != 0) {
			//Create the bulkInsert array
			ArrayList<ContentValues> values = new ArrayList<ContentValues>();
			//Loop though the transferList to add the items into the array
			for(UP_EQA_CheckIn transfer: transferList) { 			
				// getContentValue includes _id, so bulk-inserted rows keep their incoming local
				// ids, unlike Save.
				values.add(getContentValue(transfer));
			} 					
			//Insert the values
			context.getContentResolver().bulkInsert(Push_EQ_CheckIn.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
		}		
	}  
    public static int totalCount(Context context) {
		// The count(*) projection returns a single row whose first column holds the number of rows
		// in the table, counted whatever the submitted value.
		Cursor countCursor = context.getContentResolver().query(Push_EQ_CheckIn.CONTENT_URI, new String[] { "count(*) AS count" }, null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();    		
		return count;
	}	   
	
	public static UP_EQA_CheckIn[] getPush(Context context) {
		// Rows with submitted 1 are the ones ready to push; getIDS and getIDS_Cursor select the
		// unsubmitted rows with submitted 0.
		String query = "submitted='1'";
		
		Cursor cursor = context.getContentResolver().query(Push_EQ_CheckIn.CONTENT_URI, null, query, null, null);
		if(cursor != null) {
			// An empty match gives an empty array; null is returned only when the resolver gives
			// no cursor, and doSync treats both as nothing to send.
			UP_EQA_CheckIn[] ins = new UP_EQA_CheckIn[cursor.getCount()];
			int i =0;
			for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()){
				ins[i] = getFromCursor(cursor);
		  		i++;
		    }	
			cursor.close();
			return ins;
		}
		else {
			return null;
		}
	}
	private static UP_EQA_CheckIn getFromCursor(Cursor cursor) {		
		UP_EQA_CheckIn history;
		// An empty cursor gives null; otherwise the row at the cursor's current position is read.
		if (cursor.getCount() == 0) {
			history = null;
		} else {
			history = new UP_EQA_CheckIn();
			history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id"))); //local
			history.setEqid(cursor.getInt(cursor.getColumnIndex("equipmentid")));
			history.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
			history.setDate(cursor.getLong(cursor.getColumnIndex("date")));
			history.setBy(cursor.getInt(cursor.getColumnIndex("by")));
			history.setSubmitted(cursor.getInt(cursor.getColumnIndex("submitted")));
		}
		return history;
	}
	private static ContentValues getContentValue(UP_EQA_CheckIn item) { 
		ContentValues values = new ContentValues();
			values.put("_id", item.getLocalId());
			values.put("equipmentid", item.getEqid());
			values.put("projectid", item.getProjectid());
			values.put("date", item.getDate());
			values.put("by", item.getBy());
			values.put("submitted", item.getSubmitted());
			
		return values;
	}
	/**
	 * Leaving out _id lets the provider assign it on insert and keeps Update from rewriting the
	 * row's id.
	 */
	private static ContentValues getInsertContentValue(UP_EQA_CheckIn item) {
		ContentValues values = new ContentValues();		
		values.put("equipmentid", item.getEqid());
		values.put("projectid", item.getProjectid());
		values.put("date", item.getDate());
		values.put("by", item.getBy());
		values.put("submitted", item.getSubmitted());
		return values;
	}
	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(Push_EQ_CheckIn.CONTENT_URI, null, null);
	}
	public static int deleteExceptIDS(Context context, ArrayList<String> ids) {	
		//One placeholder per id, the ids are passed as selection arguments
		String[] placeholders = new String[ids.size()];
		// Each id gets its own placeholder and is bound as a selection argument; for ids ["3",
		// "7"] the clause is "_id NOT IN (?, ?)", deleting every row except those two.
		Arrays.fill(placeholders, "?");
		String query = "_id NOT IN (" + util_String.implode(", ", placeholders) + ")";
		return context.getContentResolver().delete(Push_EQ_CheckIn.CONTENT_URI, query, ids.toArray(new String[ids.size()]));
	}
	public static int deleteID(Context context, int ID) {	
		return context.getContentResolver().delete(Push_EQ_CheckIn.CONTENT_URI, "_id=" +ID, null);
	}
	public static int deleteIDs(Context context, String ID) {
		return context.getContentResolver().delete(Push_EQ_CheckIn.CONTENT_URI, "_id=?", new String[] { ID });
	}
	//Deletes each row by id
	public static void clearIDS(Context context, ArrayList<Integer> ids) {		
		for (final int i : ids) {
			deleteID(context, i);
		}
	}	
	
	public static ArrayList<UP_EQA_CheckIn> getIDS(Context context, ArrayList<Integer> ids) {
		ArrayList<UP_EQA_CheckIn> list = new ArrayList<UP_EQA_CheckIn>();		
		UP_EQA_CheckIn item = null;	
		String[] inControl = new String[ids.size()];
		int x = 0;
		for (final int i : ids) {
			// The ids are put into the clause as decimal text; for ids [4, 9] the query becomes
			// "_id IN (4, 9) AND submitted='0'".
			inControl[x] = String.valueOf(i);
			x++;
		}
		String query = "_id IN (" + util_String.implode(", ", inControl) + ") AND submitted='0'";
		// Rows come back ordered by date, oldest first, and only the unsubmitted ones among the
		// given ids are returned.
		Cursor c = context.getContentResolver().query(Push_EQ_CheckIn.CONTENT_URI, null, query, null, "date ASC");
		// When the cursor is empty, moveToFirst is false and the method returns an empty list
		// rather than null.
		if(c != null && c.moveToFirst()) {			
			do {
				item = getFromCursor(c);
				list.add(item);
			} while (c.moveToNext());
		}
		if(c != null) {
			c.close();
		}
		return list;
	}
	
	//The caller is responsible for closing the returned cursor
	public static Cursor getIDS_Cursor(Context context, ArrayList<Integer> ids) {					
		String[] inControl = new String[ids.size()];
		int x = 0;
		for (final int i : ids) {
			inControl[x] = String.valueOf(i);
			x++;
		}		
		String query = "_id IN (" + util_String.implode(", ", inControl) + ") AND submitted='0'";				
		// Uses the same selection and date order as getIDS but leaves the cursor open for the
		// caller.
		Cursor c = context.getContentResolver().query(Push_EQ_CheckIn.CONTENT_URI, null, query, null, "date ASC");
		return c;
	}
	
	public static Uri Save(Context context, UP_EQA_CheckIn item) {
		return context.getContentResolver().insert(Push_EQ_CheckIn.CONTENT_URI, getInsertContentValue(item));
	}
	public static int Update(Context context, UP_EQA_CheckIn item) {		
		// The row is found by its local id, and every field except _id is overwritten from the
		// object.
		return context.getContentResolver().update(Push_EQ_CheckIn.CONTENT_URI, getInsertContentValue(item), "_id='" + item.getLocalId() + "'", null);
	} 
	public static UP_EQA_CheckIn[] getListEquipment(Context context, String id) {
		String query = "_id=?";
		
		// The string argument is matched against the _id column as a bound selection argument, not
		// against equipmentid.
		Cursor cursor = context.getContentResolver().query(Push_EQ_CheckIn.CONTENT_URI, null, query, new String[] { id }, null);
		if(cursor != null) {
			UP_EQA_CheckIn[] ins = new UP_EQA_CheckIn[cursor.getCount()];
			int i =0;
			for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()){
				ins[i] = getFromCursor(cursor);
		  		i++;
		    }	
			cursor.close();
			return ins;
		}
		else {
			return null;
		}
		
	}
}

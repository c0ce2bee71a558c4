/*
 * Queues employee-to-project transfer records in a local content provider table and later uploads
 * them as one batch request, removing each row the server reports as accepted. doSync reads the
 * queue with getPush, wraps each record's string form in a request, sends it with
 * util_Network.pushSync, deletes accepted rows with deleteID and then records the outcome in the
 * SyncMaster and SyncHistory. doExport writes the same queued records, one per line, to a file on
 * external storage. insertList and insertTransferList fill the queue, and getTransferFromCursor
 * and getContentValue map between rows and model objects.
 */
package com.tormevel.flexlibrary.content.helper.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.equipment.UP_EP_EmployeeTransfer;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.Push_EmployeeProjectTransfer;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class Helper_EmployeeTransfer implements Helper_Base { 
	public static String TAG = Helper_EmployeeTransfer.class.getSimpleName();
	

	//Generic Interface Implementation Start//
	/**
	 * Method to perform sync transaction
	 * @param context
	 * @param cState
	 * @param sync
	 * @param history
	 * @param _cleanSync
	 * @throws Exception
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
		// Starts true so that a run with nothing queued still counts as successful and moves the
		// sync schedule forward; it is set false once there is something to send.
		boolean __result = true;
		UP_EP_EmployeeTransfer[] items = Helper_EmployeeTransfer.getPush(context);
		//Determine if PUSH has records
		boolean _PROCESS = true;
					
		// getPush returns null when the resolver gives no cursor and an empty array when the table
		// is empty; both skip the network call.
		if(items == null || items.length == 0){
			_PROCESS = false;
		}
			
		SyncPush requestSync = new SyncPush();
		SyncPush.Request reqAction = requestSync.new Request();
		reqAction.setAction("upload");
		reqAction.setType("EmployeeTransfer");
		String jsonRequest;
				
		int reqCount = 0;
			
		if(_PROCESS){
			__result = false;
			try {
				//Build the upload request items
				SyncPush.Files[] requests = new SyncPush.Files[items.length];
				SyncPush.Files temp_File;
				int f = 0;
				
				for (UP_EP_EmployeeTransfer item : items) {
						
					temp_File = requestSync.new Files();
					// Each queued record's toString output becomes the payload of one request
					// entry, so the request holds one entry per row.
					temp_File.setData(item.toString());
					
					requests[f] = temp_File;
	
					f++;
				}
						
				if(requests.length > 0){				
					reqAction.setItems(requests);
					jsonRequest = reqAction.toString();
						
					// If this throws, the catch below rethrows it, and neither the SyncMaster nor
					// the SyncHistory row is written for this run.
					SyncPush.Response syncReponse = util_Network.pushSync(cState, jsonRequest);
						
					// Only an overall result of 1 counts as success; within it, each file with
					// result 1 has its row deleted by the local id echoed back, while rejected
					// rows stay queued for the next run. reqCount counts every file in the
					// response, accepted or not.
					if(syncReponse != null && syncReponse.getResult() == 1){
						__result = true;
						for(SyncPush.PushResult file : syncReponse.getFiles()){
							if(file.getResult() == 1){
								Helper_EmployeeTransfer.deleteID(context, file.getLocalid());
							}
							reqCount++;
						}
					}
				}
			}catch (Exception ex){
				throw ex;
			}
		}
			
		//Persist SyncHistory
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(
					context, sync.getDisplayname()));
			
		if(__result){
			history.setResult(1);
			sync.setLastsync(System.currentTimeMillis());
			// The next run is scheduled one frequency after now; for example, with a frequency of
			// 60000 the next sync is due 60000 ms after this moment.
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
				
			// The reset counter goes up once per successful run; when it passes 100 (100 becomes
			// 101), it returns to 0 and this sync's history is cleared, so the cleanup happens
			// once every 101 successful runs counted from 0.
			sync.setReset(sync.getReset() + 1);
					
			if(sync.getReset() > 100){
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
				
			Helper_Sync.saveSync(context, sync);
		}
		// The history row is inserted whether or not the run succeeded; its result is set to 1
		// only on the success path above.
		Helper_SyncHistory.insert(context, history);
	}
	 /**
     * Exports the local transaction records in the table to a static file
     * @param context
     * @param cState
     * @param sync
     * @throws Exception 
     */
    public void doExport(Context context, ConnectionState cState, SyncMaster sync) throws Exception{
   	 	// Reads the same queue as doSync but writes it to a file and sends nothing, so the rows
   	 	// stay in the table afterwards.
   	 	UP_EP_EmployeeTransfer[] items = Helper_EmployeeTransfer.getPush(context);
	   				
   	 	//Determine if PUSH has records
   	 	boolean _PROCESS = true;
   	 					
   	 	if(items == null || items.length == 0){
   	 		_PROCESS = false;
   	 				}
	   		
   	 	String fileName = "EmployeeTransfer";
   	 	try{			
   	 		if(_PROCESS){
   	 			//Build the export directory path
   	 			String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath()
   	 					+ "/" + "/Flex" + "/Export/";
   	 							
   	 			// Holds one line per queued record, the same toString text that doSync would
   	 			// upload.
   	 			ArrayList<String> _write = new ArrayList<String>();
   	 							
   	 			SyncPush requestSync = new SyncPush();
   	 			
   	 			//Build the request items alongside the lines to write
   	 			SyncPush.Files[] requests = new SyncPush.Files[items.length];
   	 			SyncPush.Files temp_File;
   	 			
   	 			int f = 0;
   	 			for (UP_EP_EmployeeTransfer item : items) {
   	 				
   	 				temp_File = requestSync.new Files();
   	 				temp_File.setData(item.toString());
   	 			
   	 				requests[f] = temp_File;
   	 				
   	 				f++;
   	 				_write.add(item.toString());
   	 						}
   	 							
   	 						 if(_write.size() > 0){
   	 							//Replace any previous export file
		   	 					File dirr = new File(fullPath);
		   	   						if(!dirr.exists())
		   	 						dirr.mkdirs();
	
				    	 		// An existing export file of the same name is deleted, so each
				    	 		// export replaces the previous contents instead of adding to them.
				    	 		File filename = new File(fullPath, fileName);
				    	 		if(filename.exists())
				    	 			filename.delete();
				    	 		
		   	 					FileWriter logWriter = new FileWriter(filename);
		    	 		  		BufferedWriter out = new BufferedWriter(logWriter);
		    	 		   		 
		    	 		   		 		try {
		    	 		   		 		for(String line : _write){
		    	 		   		 			out.write(line);
		    	 		   		 			out.newLine();
		    	 		   		 				}
		    	 		   		 		} finally {
		    	 		   		 				// Closing the BufferedWriter in finally also closes
		    	 		   		 				// the FileWriter beneath it, even if a write fails
		    	 		   		 				// partway through.
		    	 		   		 				out.close();
		    	 		   		 		}
										       }
								   }
						   } catch (Exception ex) {
							throw ex;
									}
   	 	
   	}
    
	/**
	 * Inserts the employee transfer records to the database
	 * @param context
	 * @param import_data
	 * @return
	 */
	@Override
	public boolean insertList(Context context, ArrayList import_data) {
		// Every element of import_data must be a UP_EP_EmployeeTransfer, or toArray fails with an
		// ArrayStoreException; the method reports true whenever it returns normally.
		Helper_EmployeeTransfer.insertTransferList(context, ((UP_EP_EmployeeTransfer[])import_data.toArray(new UP_EP_EmployeeTransfer[import_data.size()])));  
		return true;
	}
	//Generic Interface Implementation End//
	
	public static void insertTransferList(Context context, UP_EP_EmployeeTransfer[] transferList) {
		// An empty array returns before the provider is called.
		if(transferList.length == 0) return;
		
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for(UP_EP_EmployeeTransfer transfer : transferList) {
			values.add(getContentValue(transfer));
		}
		
		// All rows go in one bulkInsert call; each carries the record's own local id in _id.
		context.getContentResolver().bulkInsert(Push_EmployeeProjectTransfer.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
	}
	
	public static int totalCount(Context context) {
		// The projection asks the provider for a single count(*) column, so the first column of
		// the first row is the row count.
		Cursor countCursor = context.getContentResolver().query(Push_EmployeeProjectTransfer.CONTENT_URI, new String[]{ "count(*) AS count" }, null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		
		return count;
	}	
	
	public static UP_EP_EmployeeTransfer[] getPush(Context context) {
		Cursor pushCursor = context.getContentResolver().query(Push_EmployeeProjectTransfer.CONTENT_URI, null, null, null, null);

		if(pushCursor != null) {
			int count = pushCursor.getCount();
			// The array is sized to the cursor's row count and filled in cursor order, so an empty
			// table gives a zero-length array rather than null.
			UP_EP_EmployeeTransfer[] history = new UP_EP_EmployeeTransfer[count];
			pushCursor.moveToFirst();
			int incrementor = 0;
			while(!pushCursor.isAfterLast()) {
				history[incrementor] = getTransferFromCursor(pushCursor);
				++incrementor;
			    pushCursor.moveToNext();
			}
			pushCursor.close();

			return history;
		}
		return null;
	}
	
	private static UP_EP_EmployeeTransfer getTransferFromCursor(Cursor cursor) {
		UP_EP_EmployeeTransfer history = null;
		// Returns null when the cursor has no rows; otherwise it reads the row at the cursor's
		// current position.
		if(cursor.getCount() != 0) {
			history = new UP_EP_EmployeeTransfer();
			history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
			history.setEmployeeid(cursor.getInt(cursor.getColumnIndex("employeeid")));
			history.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
			history.setDate(cursor.getLong(cursor.getColumnIndex("date")));
			history.setBy(cursor.getInt(cursor.getColumnIndex("by")));
		}
		
		return history;
	}

	private static ContentValues getContentValue(UP_EP_EmployeeTransfer item) {
		ContentValues itemValues = new ContentValues();
		itemValues.put("_id", item.getLocalId());
		
		itemValues.put("employeeid", item.getEmployeeid());
		itemValues.put("projectid", item.getProjectid());
		itemValues.put("date", item.getDate());
		itemValues.put("by", item.getBy());
		
		return itemValues;
	}

	public static int deleteAllRows(Context context){
		return context.getContentResolver().delete(Push_EmployeeProjectTransfer.CONTENT_URI, null, null);
	}
	public static int deleteID(Context context, int ID){
		// The id is concatenated into the selection; it is an int, so the clause is always a plain
		// number comparison such as _id=42.
		return context.getContentResolver().delete(Push_EmployeeProjectTransfer.CONTENT_URI, "_id=" + ID, null);
	}
}

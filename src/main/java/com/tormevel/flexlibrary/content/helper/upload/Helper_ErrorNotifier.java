/*
 * Queues error reports in a local content provider table and uploads them in one batch request,
 * removing each row the server reports as accepted. doSync reads the queue with getPush, wraps
 * each report's string form in a request, posts it through util_Network.postControl, parses the
 * reply with Gson, deletes accepted rows with deleteID and then records the outcome in the
 * SyncMaster and SyncHistory. doExport writes the queued reports to a file on external storage.
 * Save adds a single report, insertList and insertTransferList add batches, and getLast looks for
 * a report from a given package logged in the last few seconds.
 */
package com.tormevel.flexlibrary.content.helper.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.UP_ErrorNotifier;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.Push_ErrorNotifier;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class Helper_ErrorNotifier implements Helper_Base {
	public static String TAG = Helper_ErrorNotifier.class.getSimpleName();
	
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
		// Starts true so that an empty queue still counts as a successful run and moves the
		// schedule forward; it is set false once there are reports to send.
		boolean __result = true;
		UP_ErrorNotifier[] items = Helper_ErrorNotifier.getPush(context);
		//Determine if PUSH has records
		boolean _PROCESS = true;
					
		// A null result means the resolver returned no cursor; an empty array means no reports are
		// queued. In both cases nothing is posted.
		if(items == null || items.length == 0){
			_PROCESS = false;
		}
			
		SyncPush requestSync = new SyncPush();
		SyncPush.Request reqAction = requestSync.new Request();
		// The action here is "appError" rather than "upload", with type "ErrorNotifier"; the reply
		// is expected in the same SyncPush.Response shape as the other upload helpers.
		reqAction.setAction("appError");
		reqAction.setType("ErrorNotifier");
		String jsonRequest;
				
		int reqCount = 0;
			
		if(_PROCESS){
			__result = false;
			try {
				L.i("ERR", "Pushing " + items.length + " reports");
				//Build the upload request items
				SyncPush.Files[] requests = new SyncPush.Files[items.length];
				SyncPush.Files temp_File;
				int f = 0;
				
				for (UP_ErrorNotifier item : items) {
						
					temp_File = requestSync.new Files();
					// Each report's toString output becomes the payload of one request entry, so
					// the request holds one entry per queued row.
					temp_File.setData(item.toString());
					
					requests[f] = temp_File;
	
					f++;
				}
						
				if(requests.length > 0){				
					reqAction.setItems(requests);
					jsonRequest = reqAction.toString();
						
					// postControl returns the raw reply text, which Gson parses into
					// SyncPush.Response below; this helper does not use pushSync.
					String _syncReponse = util_Network.postControl(cState, jsonRequest, true);
					L.i("ERR", _syncReponse);
					Gson gson = new Gson(); 
					// Gson returns null for an empty reply string, and the null check below then
					// leaves the run marked as failed.
					SyncPush.Response syncReponse = gson.fromJson(_syncReponse, SyncPush.Response.class);
						
					// Only an overall result of 1 counts as success; each file with result 1 has
					// its row deleted by the echoed local id, and rejected rows stay queued.
					// reqCount counts every file in the response, accepted or not.
					if(syncReponse != null && syncReponse.getResult() == 1){
						__result = true;
						for(SyncPush.PushResult file : syncReponse.getFiles()){
							if(file.getResult() == 1){
								Helper_ErrorNotifier.deleteID(context, file.getLocalid());
							}
							reqCount++;
						}
					}
				}
			}catch (Exception ex){
				// Rethrowing skips everything below, so neither the SyncMaster nor the SyncHistory
				// row is saved for a run that threw.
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
			// The next run is due one frequency after now; for example, a frequency of 300000 puts
			// it 300000 ms after this moment.
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
				
			// The counter rises once per successful run; on passing 100 it resets to 0 and this
			// sync's history is cleared, so cleanup happens once every 101 successful runs counted
			// from 0.
			sync.setReset(sync.getReset() + 1);
					
			if(sync.getReset() > 100){
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
				
			Helper_Sync.saveSync(context, sync);
		}
		// The history row is written on both success and failure; only the success path sets its
		// result to 1.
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
   	 	// Reads the same queue as doSync but only writes it to a file, so the rows stay in the
   	 	// table afterwards.
   	 	UP_ErrorNotifier[] items = Helper_ErrorNotifier.getPush(context);

   	 	//Determine if PUSH has records
   	 	boolean _PROCESS = true;

   	 	if(items == null || items.length == 0){
   	 		_PROCESS = false;
   	 	}

   	 	String fileName = "ErrorNotifier";
   	 	try{			
   	 		if(_PROCESS){
   	 			L.i("ERR", "Pushing " + items.length + " reports");
   	 			//Build the export directory path
   	 			String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath()
   	 					+ "/" + "/Flex" + "/Export/";

   	 			// Holds one line per queued report, the same toString text that doSync would send.
   	 			ArrayList<String> _write = new ArrayList<String>();

   	 			SyncPush requestSync = new SyncPush();

   	 			//Build the request items alongside the lines to write
   	 			SyncPush.Files[] requests = new SyncPush.Files[items.length];
   	 			SyncPush.Files temp_File;

   	 			int f = 0;
   	 			for (UP_ErrorNotifier item : items) {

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

   	 				// Deleting an existing file of this name first means each export replaces the
   	 				// previous one.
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
   	 					// Closing the BufferedWriter also closes the underlying FileWriter, and
   	 					// the finally block makes that happen even if a write throws.
   	 					out.close();
   	 				}
   	 			}
   	 		}
   	 	} catch (Exception ex) {
   	 		throw ex;
   	 	}
   	 	
   }
	/**
	 * Inserts the error report records to the database
	 * @param context
	 * @param import_data
	 * @return
	 */
	@Override
	public boolean insertList(Context context, ArrayList import_data) {
		// All elements of import_data must be UP_ErrorNotifier, or toArray throws
		// ArrayStoreException; the method returns true whenever it completes.
		Helper_ErrorNotifier.insertTransferList(context, ((UP_ErrorNotifier[])import_data.toArray(new UP_ErrorNotifier[import_data.size()])));  
		return true;
	}
	//Generic Interface Implementation End//
	
	public static void insertTransferList(Context context, UP_ErrorNotifier[] transferList) {
		if(transferList.length == 0) return;
		
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for(UP_ErrorNotifier transfer : transferList) {
			// Passing true keeps each report's local id in _id, so bulk-imported rows keep their
			// ids.
			values.add(getContentValue(transfer, true));
		}
		
			context.getContentResolver().bulkInsert(Push_ErrorNotifier.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
	}
	
	public static int totalCount(Context context) {
		// The single count(*) column means the first column of the first row holds the number of
		// queued reports.
		Cursor countCursor = context.getContentResolver().query(Push_ErrorNotifier.CONTENT_URI, new String[]{ "count(*) AS count" }, null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		
		return count;
	}	
	
	public static UP_ErrorNotifier[] getPush(Context context) {		
		Cursor pushCursor = context.getContentResolver().query(Push_ErrorNotifier.CONTENT_URI, null, null, null, null);

		if(pushCursor != null) {
			int count = pushCursor.getCount();
			// The array is sized to the cursor's row count, so an empty table gives a zero-length
			// array and only a missing cursor gives null.
			UP_ErrorNotifier[] history = new UP_ErrorNotifier[count];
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
	
	private static UP_ErrorNotifier getTransferFromCursor(Cursor cursor) {
		UP_ErrorNotifier history = null;
		// Returns null for a cursor with no rows, which is how getLast reports that no report
		// matched.
		if(cursor.getCount() != 0) {
			history = new UP_ErrorNotifier();
			history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
			history.setCustomerCode(cursor.getString(cursor.getColumnIndex("customerCode")));
			history.setLoggedinUser(cursor.getString(cursor.getColumnIndex("activeUser")));
			history.setActiveProject(cursor.getString(cursor.getColumnIndex("activeProject")));
			history.setVersionName(cursor.getString(cursor.getColumnIndex("versionName")));
			history.setPackageName(cursor.getString(cursor.getColumnIndex("packageName")));
			history.setPhoneModel(cursor.getString(cursor.getColumnIndex("phoneModel")));
			history.setAndroidVersion(cursor.getString(cursor.getColumnIndex("androidVersion")));
			history.setProductName(cursor.getString(cursor.getColumnIndex("productName")));
			history.setStacktrace(cursor.getString(cursor.getColumnIndex("stacktrace")));
			history.setConnectVersion(cursor.getString(cursor.getColumnIndex("connectVersion")));
			history.setTime(cursor.getLong(cursor.getColumnIndex("time")));
		}
		
		return history;
	}
	private static ContentValues getContentValue(UP_ErrorNotifier item, Boolean full) {
		ContentValues itemValues = new ContentValues();
			
		// Despite the indentation, only the _id put depends on full; every other column is always
		// written.
		if(full)
			itemValues.put("_id", item.getLocalId());		
			itemValues.put("customerCode", item.getCustomerCode());
			itemValues.put("activeUser", item.getLoggedinUser());
			itemValues.put("activeProject", item.getActiveProject());
			itemValues.put("versionName", item.getVersionName());
			itemValues.put("packageName", item.getPackageName());
			itemValues.put("phoneModel", item.getPhoneModel());
			itemValues.put("androidVersion", item.getAndroidVersion());
			itemValues.put("productName", item.getProductName());
			itemValues.put("stacktrace", item.getStacktrace());
			itemValues.put("connectVersion", item.getConnectVersion());
			itemValues.put("time", item.getTime());
			
		return itemValues;
	}

	public static int deleteAllRows(Context context){
		return context.getContentResolver().delete(Push_ErrorNotifier.CONTENT_URI, null, null);
	}
	public static int deleteID(Context context, int ID){
		return context.getContentResolver().delete(Push_ErrorNotifier.CONTENT_URI, "_id=" + ID, null);
	}

	public static Uri Save(Context context, UP_ErrorNotifier item) {
		// full is false, so _id is left out of the values and the provider chooses the row's id.
		return context.getContentResolver().insert(Push_ErrorNotifier.CONTENT_URI, getContentValue(item, false));
	}
	
	public static UP_ErrorNotifier getLast(Context context, String PackageName){
		String whereClause = "packageName =? AND time > ?";
		// Matches rows for the package whose time is greater than the current time in seconds
		// minus 3. For example, if now is 1000000 seconds, only rows with time above 999997 match;
		// the value is compared against the stored time column as it is.
		String[] whereArgs = new String[]{ String.valueOf(PackageName), String.valueOf(System.currentTimeMillis() / 1000 - 3) };
		
		Cursor cursor = context.getContentResolver().query(Push_ErrorNotifier.CONTENT_URI, null, whereClause, whereArgs, null);
		
    	if(cursor != null){
    		// If no row matched, moveToFirst fails and getTransferFromCursor sees a zero count and
    		// returns null; if several matched, only the first row is returned.
    		cursor.moveToFirst();
    		
    		UP_ErrorNotifier temp = getTransferFromCursor(cursor);
    		
    		cursor.close();
    		
    		return temp;
    	}
		return null;
	}
}

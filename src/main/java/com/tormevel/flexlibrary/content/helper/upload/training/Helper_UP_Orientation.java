/*
 * Reads orientation rows from the Push_TOR_Orientation content provider and either uploads them or
 * writes them to a file. doSync takes the rows with status 1 from getPush and attaches each row's
 * attendance records through Helper_UP_OrientationAttendance.getCoursePush, keyed by master id
 * when it is above zero and by local id otherwise. It sends them all in one upload request, and
 * each orientation the server accepts is deleted together with its attendance rows. doExport
 * builds the same per-orientation strings and writes them one per line to a file on external
 * storage. The remaining static methods convert between cursor rows, UP_TOR_Orientation objects
 * and ContentValues, and wrap queries, inserts, updates and deletes on the same provider URI.
 */
package com.tormevel.flexlibrary.content.helper.upload.training;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.UP_TOR_Orientation;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.Push_TOR_Orientation;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Objects;

public class Helper_UP_Orientation implements Helper_Base {
	//LOGGING
	public static String TAG = Helper_UP_Orientation.class.getSimpleName();

	/**
	 * Uploads pending orientations and records the outcome. The sync record is saved only when
	 * __result ends true, while a history row is inserted whenever control reaches the end. An
	 * exception from the upload is rethrown before the bookkeeping, so a throwing call writes
	 * neither the sync record nor history.
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history,Boolean _cleanSync) throws Exception {
		UP_TOR_Orientation[] items = getPush(context);
		boolean _PROCESS = true;
		// A null or empty result skips the upload but leaves __result true, so an empty queue
		// still counts as a successful sync with zero records.
		if(items==null || items.length==0)_PROCESS=false;
		
		//Create the request object
		SyncPush.Request reqAction = new SyncPush().new Request();
		reqAction.setAction("upload");
		reqAction.setType("Orientation");
		
		boolean __result = true;
		int reqCount =0;
		try {
			if(_PROCESS){
				// Once there is something to send, success requires the server to answer with
				// result 1. A null response or any other result leaves this false, and the sync
				// schedule is not saved.
				__result = false;
				//New Push Result object
				SyncPush.Files[] requests = new SyncPush.Files[items.length];
				//loop through the orientations
				int f = 0;
				for(UP_TOR_Orientation item : items){
					//get the attendance objects
					// if the orientation has a master id then we must get the current attendees for it 
					if(item.getMasterid() > 0){
						item.setAttendees( Helper_UP_OrientationAttendance.getCoursePush(context, item.getMasterid()));
					}else{
						// Without a master id, attendance rows are keyed by the orientation's
						// local _id, so that value is passed to getCoursePush instead.
						item.setAttendees( Helper_UP_OrientationAttendance.getCoursePush(context, item.getLocalId()));
					}
					
					//Create Request Files
					SyncPush.Files temp_File = Objects.requireNonNull(new SyncPush()).new Files();
					// Each orientation, with its attendees attached, is serialized by its toString
					// and becomes the data of one request file.
					temp_File.setData(item.toString());
					L.i("UP_ORIENTATION", "set"+ item.toString());
					requests[f] = temp_File;
					f++;
				}
				if(requests.length>0){
					reqAction.setItems(requests);
					// The whole batch goes in a single request, and reqAction's toString gives the
					// body handed to pushSync.
					String jsonRequest = reqAction.toString();
					//do the sync
					SyncPush.Response syncReponse = util_Network.pushSync(cState, jsonRequest);
					if(syncReponse!=null && syncReponse.getResult()==1){
						__result = true;
						//loop the returned results
						for(SyncPush.PushResult file : syncReponse.getFiles()){
							// Only files with result 1 are removed locally. The rest keep status 1
							// and are picked up by getPush on the next sync.
							if(file.getResult()==1){
								//get course by Local ID.  
								//if the course has a master id, the attendees sent to the server
								//were those stored for that master id, so delete those;
								//otherwise delete the attendees stored for the local id
								UP_TOR_Orientation item = getOrientation(context, file.getLocalid());
								if(item.getMasterid() > 0){
									Helper_UP_OrientationAttendance.deleteCourse(context, item.getMasterid());
								}else{
									Helper_UP_OrientationAttendance.deleteCourse(context, item.getLocalId());
								}
								// Deleting the row takes it out of the status 1 query, so an
								// accepted orientation is not sent twice.
								deleteID(context, file.getLocalid());
							}
							// reqCount counts every returned file, accepted or not, and becomes
							// the history's record count.
							reqCount++;
						}	
					}	
				}
			}
		} catch (Exception e) {
			throw e;
		}
		
		//do bookkeeping
		history.setRecords(reqCount);
		// The search name is rebuilt on every run but is only persisted through saveSync when the
		// upload succeeds.
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		// save
		if(__result){
			history.setResult(1);
			sync.setLastsync(System.currentTimeMillis());
			// The next run is frequency milliseconds after now; for example, a frequency of
			// 3600000 schedules it one hour later.
			sync.setNextsync(System.currentTimeMillis()+sync.getFrequency());
			sync.setReset(sync.getReset()+1);
			// reset counts successful syncs. Going from 100 to 101 passes the limit, so it
			// restarts at 0 and this sync name's stored history is cleared.
			if(sync.getReset() > 100){
				sync.setReset(0);
				//clear the history
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
		
		// History is inserted even after a failed upload, in which case its result has not been
		// set to 1 here.
		Helper_SyncHistory.insert(context, history);
		
	}


	/**
	 * Writes the pending orientations to a file instead of uploading them. Nothing is deleted or
	 * changed in the provider, so the same rows stay queued for doSync.
	 */
	public void doExport(Context context, ConnectionState cState, SyncMaster sync) throws Exception {
		UP_TOR_Orientation[] items = getPush(context);
		boolean _PROCESS = true;
		if(items==null || items.length==0)_PROCESS=false;
		String fileName = "Orientation";
		try {
			if(_PROCESS){
				String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "/Flex" + "/Export/";
				//lines to write to the export file
				ArrayList<String> _write = new ArrayList<>();
				//New Push Result object
				SyncPush.Files[] requests = new SyncPush.Files[items.length];
				
				//loop through the orientations
				int f = 0;
				for(UP_TOR_Orientation item : items){
					//get the current attendees of the orientation
					if(item.getMasterid()>0){
						item.setAttendees( Helper_UP_OrientationAttendance.getCoursePush(context, item.getMasterid()));
					}else{
						item.setAttendees( Helper_UP_OrientationAttendance.getCoursePush(context, item.getLocalId()));
					}
					
					//Create Request Files
					SyncPush.Files temp_File = Objects.requireNonNull(new SyncPush()).new Files();
					temp_File.setData(item.toString());
					requests[f] = temp_File;
					f++;
					// Each orientation string, attendees included, becomes one line of the export
					// file.
					_write.add(item.toString());
				}
				if(_write.size()>0){
					File dirr = new File(fullPath);
					if(!dirr.exists())dirr.mkdirs();
					File filename =new File(fullPath,fileName);
					// Any earlier export is removed first, so the file holds only the current
					// batch.
					if(filename.exists())filename.delete();
					FileWriter logWriter = new FileWriter(filename);
					BufferedWriter out = new BufferedWriter(logWriter);
					try {
						for(String line : _write){
							out.write(line);
							out.newLine();
						}
					} finally {
						// Closing in finally flushes the buffered lines and releases the file even
						// if a write throws.
						out.close();
					}
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}



	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		
		return true;
	}

	
	
	//total count
	public static int totalCount(Context context){
		// Only count(*) is requested, so column 0 of the single result row is the number of
		// orientation rows of any status.
		Cursor countCursor = context
				.getContentResolver()
				.query(Push_TOR_Orientation.CONTENT_URI,
						new String[] { "count(*) AS count" }, null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}

	//orientations waiting to be pushed
	public static UP_TOR_Orientation[] getPush(Context context){
		String query = "status" + "=" + "'" + 1 +"'";
		Cursor cursor = context
				.getContentResolver()
				.query(Push_TOR_Orientation.CONTENT_URI, null, query, null,
						null);
		// An empty result gives an empty array, not null. Null comes back only when the provider
		// returns no cursor, and doSync and doExport treat both cases as nothing to send.
		if (cursor != null) {
			//MOVE TO THE FIRST RECORD
			UP_TOR_Orientation[] items = new UP_TOR_Orientation[cursor.getCount()];
			cursor.moveToFirst();
			int t = 0;
			while (!cursor.isAfterLast()) {
				items[t] = Helper_UP_Orientation.getFromCursor(cursor);
				t++;
				cursor.moveToNext();
			}
			cursor.close();
			return items;
		} else {
			return null;
		}
	}

	/**
	 * Reads whatever row the cursor currently points at, so the caller must position it first. A
	 * cursor with no rows yields null, which is how getOrientation and getOrientationServer report
	 * no match.
	 */
	private static UP_TOR_Orientation getFromCursor(Cursor cursor){
	     UP_TOR_Orientation item = null;
	     if(cursor.getCount()!=0){
	    	 item = new UP_TOR_Orientation();
	   	     item.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
			 item.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
			 item.setDate(cursor.getLong(cursor.getColumnIndex("date")));
			 item.setPresenter(cursor.getInt(cursor.getColumnIndex("presenter")));
			 item.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			 item.setOwner(cursor.getInt(cursor.getColumnIndex("owner")));
			 item.setMasterid(cursor.getInt(cursor.getColumnIndex("masterid")));
			 item.setTypeid(cursor.getInt(cursor.getColumnIndex("typeid")));
			 item.setHidden(cursor.getInt(cursor.getColumnIndex("hidden")));
			 item.setCompleted(cursor.getInt(cursor.getColumnIndex("completed")));
			 item.setPresenter_signature(cursor.getString(cursor.getColumnIndex("presenter_signature")));
	     }
	     
		 return item;
	}

	/**
	 * FULL adds the local _id. Save and Update both pass false, so inserts let the provider assign
	 * the id and updates never rewrite it.
	 */
	private static ContentValues getContentValue(UP_TOR_Orientation item,Boolean FULL){
		ContentValues values = new ContentValues();
		if(FULL)values.put("_id", item.getLocalId());
		values.put("projectid", item.getProjectid());
		values.put("date", item.getDate());
		values.put("presenter", item.getPresenter());
		values.put("status", item.getStatus());
		values.put("owner", item.getOwner());
		values.put("masterid", item.getMasterid());
		values.put("typeid", item.getTypeid());
		values.put("hidden", item.getHidden());
		values.put("completed", item.getCompleted());
		values.put("presenter_signature", item.getPresenter_signature());
		
		return values; 
	}
	
	//delete
	public static int deleteAllRows(Context context){
		return  context
				.getContentResolver()
				.delete(Push_TOR_Orientation.CONTENT_URI,null, null);		
	}
	
	public static int deleteExceptIDS(Context context, ArrayList<String> ids){
		// Deletes every orientation whose _id is not listed; for example, ids [3, 8] give the
		// clause _id NOT IN (3, 8).
		String query =  "_id" + " NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
		return  context
				.getContentResolver()
				.delete(Push_TOR_Orientation.CONTENT_URI, query, null);		
	}
	
	public static int deleteID(Context context, int ID){
		String query =  "_id" + "=" + ID;
		return  context
				.getContentResolver()
				.delete(Push_TOR_Orientation.CONTENT_URI, query, null);		
	}
	
	public static int deleteIDs(Context context, String ID){
		// Despite the plural name, this removes the single row whose _id equals ID, passed as a
		// bound selection argument.
		String query =  "_id" + "=?";
		return  context
				.getContentResolver()
				.delete(Push_TOR_Orientation.CONTENT_URI, query, new String[] { ID });		
	}
	//insert
	public static Uri Save(Context context, UP_TOR_Orientation item){
		return  context
				.getContentResolver()
				.insert(Push_TOR_Orientation.CONTENT_URI, getContentValue(item,false));		
	}
	
	//update
	public static int Update(Context context, UP_TOR_Orientation item){
		// Matches the row by its local _id and overwrites every other column with the item's
		// values.
		String query =  "_id" + "=" + "'" + item.getLocalId() + "'";
		return  context
				.getContentResolver()
				.update(Push_TOR_Orientation.CONTENT_URI, getContentValue(item,false), query, null);		
	}
	//delete by ids
	public static void clearIDS(Context context, ArrayList<Integer> ids){
		// Issues one delete per id; an empty list deletes nothing.
		for(int i : ids){
			deleteID(context,i);
		}
	}
	
	public static UP_TOR_Orientation getOrientation(Context context, int ID){
		// Returns null both when the provider gives no cursor and when no row has this _id,
		// because getFromCursor yields null for an empty cursor.
		String query = "_id" + "=" + "'" + ID + "'";
		Cursor cursor = context
				.getContentResolver()
				.query(Push_TOR_Orientation.CONTENT_URI, null, query, null,
						null);
		if (cursor != null) {
			//MOVE TO THE FIRST RECORD
			cursor.moveToFirst();
			UP_TOR_Orientation t = getFromCursor(cursor); 
			cursor.close();
			return t;
			
		} else {
			return null;
		}
	}
	
	public static ArrayList<UP_TOR_Orientation> getIDS(Context context, ArrayList<Integer> ids){
		ArrayList<UP_TOR_Orientation> list = new ArrayList<UP_TOR_Orientation>();
		String[] inControl = new String[ids.size()];
		int x = 0; 
		for(int i : ids){
			inControl[x] = String.valueOf(i);
			x++;
		}
		
		// For example, ids [4, 9] become _id IN (4, 9). Rows come back in provider order, and no
		// matches give an empty list.
		String query = "_id" + " IN " + "(" + util_String.implode(", ", inControl) + ") ";
		Cursor cursor = context
				.getContentResolver()
				.query(Push_TOR_Orientation.CONTENT_URI, null, query, null,
						null);
		if (cursor != null && cursor.moveToFirst()) {
			if(cursor!=null){
				do {
					UP_TOR_Orientation t = getFromCursor(cursor); 
					list.add(t);
				} while (cursor.moveToNext());	
			}
		}
		cursor.close();
		
		return list;
	}
	
	/**
	 * RETURN ORIENTATIONS OWNED OR PRESENTED BY THE EMPLOYEE WITH STATUS 0
	 * @param context
	 * @param eid employee id
	 * @return the matching orientations, or null if the query failed
	 */
	public static UP_TOR_Orientation[] getCurrentOwner(Context context, int eid){
		// The parentheses keep the OR together; without them AND binds tighter and rows presented
		// by the employee would match with any status. For example, eid 7 finds rows owned or
		// presented by 7 whose status is 0.
		String query = " ( " + "owner" + "=" + "'" + eid +"'" + " OR " + "presenter" + "=" + "'" + eid + "'" + " )" + " AND " +
				"status"  + "=" + "'" + 0 +"'";
		Cursor cursor = context
				.getContentResolver()
				.query(Push_TOR_Orientation.CONTENT_URI, null, query, null,
						null);
		if (cursor != null) {
			//MOVE TO THE FIRST RECORD
			UP_TOR_Orientation[] items = new UP_TOR_Orientation[cursor.getCount()];
			cursor.moveToFirst();
			int t = 0;
			while (!cursor.isAfterLast()) {
				items[t] = Helper_UP_Orientation.getFromCursor(cursor);
				t++;
				cursor.moveToNext();
			}
			cursor.close();
			return items;
		} else {
			return null;
		}
	}
	
	public static UP_TOR_Orientation getOrientationServer(Context context, int ID){
		// Looks up by the masterid column instead of _id. If several rows share it only the first
		// is returned, and none gives null.
		String query = "masterid" + "=" + "'" + ID + "'";
		Cursor cursor = context
				.getContentResolver()
				.query(Push_TOR_Orientation.CONTENT_URI, null, query, null,
						null);
		if (cursor != null) {
			//MOVE TO THE FIRST RECORD
			cursor.moveToFirst();
			UP_TOR_Orientation t = getFromCursor(cursor); 
			cursor.close();
			return t;
			
		} else {
			return null;
		}
	}
}

/*
 * Moves equipment inspection rows between a content provider and the sync server or an export
 * file. doSync reads the rows with submitted='1' through getPush and attaches each one's photos,
 * answers, work entries and time records, looked up by its local id. It sends them in one upload
 * request and, on an accepted response, deletes each accepted inspection with its dependent rows
 * before updating the SyncMaster and history records. doExport serializes the same items but
 * writes them one per line to a file. The other static methods query, insert, update and delete
 * rows, and getFromCursor and getContentValue must agree on column names.
 */
package com.tormevel.flexlibrary.content.helper.upload.equipment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.helper.upload.timemanagement.Helper_UP_TER_Time;
import com.tormevel.flexlibrary.content.model.upload.equipment.UP_EQI_Inspection;
import com.tormevel.flexlibrary.content.model.upload.timemanagement.UP_TER_TimeManagement;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.Session;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.equipment.Push_EQI_Inspection;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class Helper_EQI_Inspection implements Helper_Base{
	public static String TAG =  Helper_EQI_Inspection.class.getSimpleName();

	public Helper_EQI_Inspection(){}
	
	/**
	 * Uploads queued inspections and records the outcome. __result starts true, so an empty queue
	 * still counts as a successful sync and moves the schedule forward. It is set false once there
	 * is something to send and becomes true again only when the response result is 1. Because the
	 * catch rethrows, an exception skips everything after the try, so no history row is written
	 * for that run.
	 */
	public void doSync(Context context, ConnectionState cState,SyncMaster sync,SyncHistory history, Boolean _cleanSync) throws Exception {
		
		UP_EQI_Inspection[] items = Helper_EQI_Inspection.getPush(context);
		boolean _PROCESS = true;
		if(items == null || items.length == 0) _PROCESS = false;
		
		SyncPush.Request reqAction = new SyncPush().new Request();
		reqAction.setAction("upload");
		reqAction.setType("EQI_Inspection");
		int f = 0;
		int reqCount = 0;
		boolean __result = true;
		try {
			if( _PROCESS )
			{
				__result = false;
				SyncPush.Files[] requests = new SyncPush.Files[items.length];
				for (UP_EQI_Inspection item : items) 
				{
					// Children must be attached before toString so the serialized item carries
					// them; photos are read with thumbnail false, so the full data column is what
					// gets sent.
					item.setPhotos(Helper_EQI_Photo.getPush(context, item.getLocalId(),false)); 
					item.setAnswers(Helper_EQI_Answer.getPush(context, item.getLocalId())); 
					item.setWork(Helper_UP_EQI_wo.getPush(context, item.getLocalId())); 
					L.i("EQI_Push", item.toString());

					// Time records are keyed by the module code "EQI" plus this inspection's local
					// id; a null result is passed to the item unchanged.
					UP_TER_TimeManagement[] timePush = Helper_UP_TER_Time.getLocalPush(context, "EQI", item.getLocalId());
					if (timePush==null)
						L.i("SYNC_EQI", "time Null");
					else
						L.i("SYNC_EQI", "got Time");

					item.setTimeManagement(timePush);
					
					SyncPush.Files temp_File = new SyncPush().new Files();
					temp_File.setData(item.toString());
					requests[f] = temp_File;
					++f;
				}
		
				if( requests.length > 0 )
				{
					reqAction.setItems(requests);
					String jsonRequest = reqAction.toString();

					SyncPush.Response syncReponse = util_Network.pushSync(cState, jsonRequest);
					if (syncReponse != null) {

						// A null response or any result other than 1 leaves __result false:
						// history is still inserted with 0 records, but lastsync and nextsync stay
						// as they were.
						if(syncReponse.getResult() == 1)
						{
							__result = true;
							// Remove every accepted inspection together with its dependent rows
							for (SyncPush.PushResult file : syncReponse.getFiles())
							{
								// Only files the server marked 1 are removed. The others keep
								// submitted='1' and are sent again on the next sync, but reqCount
								// still counts them. The local id links the inspection's _id to
								// the liid column of the photo, answer and work tables and to the
								// "EQI" time records.
								if (file.getResult() == 1) {
									Helper_EQI_Inspection.deleteID(context, file.getLocalid());
									Helper_EQI_Photo.deleteLIID(context,file.getLocalid());
									Helper_EQI_Answer.deleteLIID(context,file.getLocalid());
									Helper_UP_EQI_wo.deleteLIID(context,file.getLocalid());
									Helper_UP_TER_Time.deleteIDs(context, "EQI", file.getLocalid());
								}
								reqCount++;
							}
						}
					}
				}

			}				
		}
		catch (Exception e){
			throw e;
		}
		
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		// lastsync is set to now, and nextsync is now plus the frequency in milliseconds. For
		// example, a frequency of 60000 gives a next sync one minute later. The reset counter
		// rises once per successful sync: at 100 it becomes 101, passes the check, goes back to 0,
		// and the history for this sync name is cleaned.
		if(__result){
			history.setResult(1);
			sync.setLastsync(System.currentTimeMillis());
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);
			if (sync.getReset() > 100){
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context,sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
		Helper_SyncHistory.insert(context,history);
	}
	
	/**
	 * Writes every queued inspection, with its children, to Flex/Export/EQI_Inspection under
	 * external storage, one serialized item per line. Rows are neither deleted nor changed, so an
	 * export can be repeated. With no queued rows nothing is written and any earlier file is left
	 * in place.
	 */
	public void doExport(Context context, ConnectionState cState,SyncMaster sync) throws Exception{

		UP_EQI_Inspection[] items = Helper_EQI_Inspection.getPush(context);
		boolean _PROCESS = true;
		if(items == null || items.length == 0) _PROCESS = false;
	
		String fileName = "EQI_Inspection";
		
		try {
			if( _PROCESS )
				{	
					String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath()  + "/" + "/Flex" +  "/Export/" ;
					ArrayList<String> _write = new ArrayList<String>();
					SyncPush.Files[] requests = new SyncPush.Files[items.length];
					int f = 0;
					for (UP_EQI_Inspection item : items) 
					{
						item.setPhotos(Helper_EQI_Photo.getPush(context, item.getLocalId(),false)); 
						item.setAnswers(Helper_EQI_Answer.getPush(context, item.getLocalId())); 
						item.setWork(Helper_UP_EQI_wo.getPush(context, item.getLocalId())); 
						
						UP_TER_TimeManagement[] timePush = Helper_UP_TER_Time.getLocalPush(context, "EQI", item.getLocalId());
						if (timePush==null)
							L.i("SYNC_EQI", "time Null");
						else
							L.i("SYNC_EQI", "got Time");

						item.setTimeManagement(timePush);
						
						SyncPush.Files temp_File = new SyncPush().new Files();
						temp_File.setData(item.toString());
						requests[f] = temp_File;
						++f;
						 _write.add(item.toString());
					}
					
					if( _write.size() > 0)
					{
						File dirr = new File(fullPath);
						if(!dirr.exists()) dirr.mkdirs();
						File  filename = new File(fullPath, fileName);
						// Removing the earlier export means the file holds only this run's items.
						if(filename.exists()) filename.delete();				
						
						FileWriter logWriter = new FileWriter(filename);
						BufferedWriter out = new BufferedWriter(logWriter);
						// The finally block closes the BufferedWriter, which flushes it and closes
						// the FileWriter even when a write throws.
						try {
							for( String line : _write){
								out.write(line);
								out.newLine();
							}
						} finally {
							out.close();
						}
					}
		}
		}
		catch (Exception e){
			throw e;
		}
	}

	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		insertTransferList(context, (UP_EQI_Inspection[]) dataList.toArray(new UP_EQI_Inspection[dataList.size()]));
		return true;
	}

	/**
	 * Passes true to getContentValue so each row keeps its existing _id, then writes the whole
	 * array in one bulkInsert; an empty array makes no provider call.
	 */
	public static void insertTransferList(Context context,  UP_EQI_Inspection[] transferList) {
		
			if(transferList.length != 0){
				ArrayList<ContentValues> values = new ArrayList<ContentValues>();
				for (UP_EQI_Inspection item : transferList){
					values.add(getContentValue(item,true));
				}
				context.getContentResolver().bulkInsert(Push_EQI_Inspection.CONTENT_URI,  values.toArray(new ContentValues[values.size()]));
			}	
	}
	
		/**
		 * Asks the provider for a single count(*) column over all rows and reads it from the first
		 * row.
		 */
		public static int totalCount(Context context){
		String[] projection =new String[]{"count(*) AS count"};		
		Cursor countCursor = context.getContentResolver().query(Push_EQI_Inspection.CONTENT_URI, projection,null,null,null);
		countCursor.moveToFirst();
		int count=countCursor.getInt(0);
		countCursor.close();
		return count;
	}

	/**
	 * Rows with submitted '1' form the upload queue, '0' is what getPendingInspections and the
	 * draft lookups read, and '2' is what the sign-off methods read. The array is sized from
	 * getCount and filled in cursor order. A null cursor gives null and an empty result gives an
	 * empty array.
	 */
	public static UP_EQI_Inspection[] getPush(Context context) {

		String query  = "submitted='1'";

		Cursor cursor = context.getContentResolver().query(Push_EQI_Inspection.CONTENT_URI, null,query,null,null);
		if(cursor != null){
			UP_EQI_Inspection[] templateDetails = new UP_EQI_Inspection[cursor.getCount()];
			int i = 0;
			cursor.moveToFirst();

			while( cursor.isAfterLast() == false ){
				templateDetails[i]=getFromCursor(cursor);
				i++;
				cursor.moveToNext();
			}

			cursor.close();
			return templateDetails;
		}	
		return null;
	}

	/**
	 * The caller's selection and sort order go straight to the provider; a null query reads every
	 * row.
	 */
	public static ArrayList<UP_EQI_Inspection> doExecute(Context context, String query, String order){

		Cursor cursor = context.getContentResolver().query(Push_EQI_Inspection.CONTENT_URI, null,query,null,order);
		if(cursor != null){
			UP_EQI_Inspection item;
			ArrayList<UP_EQI_Inspection> templateDetails = new ArrayList<UP_EQI_Inspection>();
			cursor.moveToFirst();

			while( cursor.isAfterLast() == false ){
				item=getFromCursor(cursor);
				templateDetails.add(item);
				cursor.moveToNext();
			}

			cursor.close();
			return templateDetails;
		}	
		return null;
	}
	
	/**
	 * Narrows the submitted='2' rows to those with sign='1' for the session's company and employee
	 * id.
	 */
	public static ArrayList<UP_EQI_Inspection> doExecute(Context context, Session sess){
		String query  = "submitted='2' AND " +
				"sign='1' AND " +
				"company='" + sess.getCompany() + "' AND " +
				"inspector='" + sess.getSession_eid() + "'"	;
		Cursor cursor = context.getContentResolver().query(Push_EQI_Inspection.CONTENT_URI, null,query,null,null);
		if(cursor != null){
			UP_EQI_Inspection item;
			ArrayList<UP_EQI_Inspection> templateDetails = new ArrayList<UP_EQI_Inspection>();
			cursor.moveToFirst();

			while( cursor.isAfterLast() == false ){
				item=getFromCursor(cursor);
				templateDetails.add(item);
				cursor.moveToNext();
			}

			cursor.close();
			return templateDetails;
		}	
		return null;	
	}
	
	/**
	 * When no row matches, getFromCursor sees an empty cursor and returns null, so a missing id
	 * also yields null.
	 */
	public static UP_EQI_Inspection getInspection(Context context, int liid) {

		String query  = "_id='" + liid + "'";

		Cursor cursor = context.getContentResolver().query(Push_EQI_Inspection.CONTENT_URI, null,query,null,null);
		if(cursor != null){
			cursor.moveToFirst();
			UP_EQI_Inspection item = getFromCursor(cursor);
			cursor.close();
			return item;
		}	
		return null;
	}
	
	
	/**
	 * If several draft rows match, only the first one in cursor order is returned.
	 */
	public static UP_EQI_Inspection getInspection_InspectionID(Context context, int liid, Session sess) {

		String query  = "iid='" + liid + "' AND " + 
						"inspector='" + sess.getSession_eid() + "' AND " +
						"company='" + sess.getCompany() + "' AND " +
						"submitted='0'";

		Cursor cursor = context.getContentResolver().query(Push_EQI_Inspection.CONTENT_URI, null,query,null,null);
		if(cursor != null){
			cursor.moveToFirst();
			UP_EQI_Inspection item = getFromCursor(cursor);
			cursor.close();
			return item;
		}	
		return null;
	}
	
	/**
	 * The liid parameter is compared with the mid column and eqid with equipmentid, limited to the
	 * session's unsubmitted rows.
	 */
	public static UP_EQI_Inspection getInspection_MasterID(Context context, int eqid, int liid, Session sess) {

		String query  = "mid='" + liid + "' AND " + 
						"equipmentid='" + eqid + "' AND " +
							"inspector='" + sess.getSession_eid() + "' AND " +
							"company='" + sess.getCompany() + "' AND " +
							"submitted='0'";

		Cursor cursor = context.getContentResolver().query(Push_EQI_Inspection.CONTENT_URI, null,query,null,null);
		if(cursor != null){
			cursor.moveToFirst();
			UP_EQI_Inspection item = getFromCursor(cursor);
			cursor.close();
			return item;
		}	
		return null;
	}	


	/**
	 * Reads the row at the cursor's current position, so callers must position the cursor first;
	 * an empty cursor yields null. The sign column maps to signsubmit.
	 */
	private static UP_EQI_Inspection getFromCursor(Cursor cursor){

		if(cursor.getCount()==0)
			return null;
		
		UP_EQI_Inspection inspection = new UP_EQI_Inspection();
		inspection.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
		inspection.setEqid(cursor.getInt(cursor.getColumnIndex("equipmentid")));
		inspection.setIid(cursor.getInt(cursor.getColumnIndex("iid")));
		inspection.setMid(cursor.getInt(cursor.getColumnIndex("mid")));
		inspection.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
		inspection.setDate( cursor.getLong(cursor.getColumnIndex("date")));
		inspection.setCompany(cursor.getInt(cursor.getColumnIndex("company")));
		inspection.setInspector(cursor.getInt(cursor.getColumnIndex("inspector")));
		inspection.setComments(cursor.getString(cursor.getColumnIndex("comments")));
		inspection.setOdo(cursor.getDouble(cursor.getColumnIndex("odo")));
		inspection.setLat(cursor.getString(cursor.getColumnIndex("lat")));
		inspection.setLon(cursor.getString(cursor.getColumnIndex("lon")));
		inspection.setSignature(cursor.getString(cursor.getColumnIndex("signature")));
		inspection.setSubmitted(cursor.getInt(cursor.getColumnIndex("submitted")));
		inspection.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		inspection.setSuper_signature(cursor.getString(cursor.getColumnIndex("super_signature")));
		inspection.setSuper_person(cursor.getString(cursor.getColumnIndex("super_person")));
		inspection.setSignsubmit(cursor.getInt(cursor.getColumnIndex("sign")));
		return inspection;
	}

	/**
	 * With _FULL true the local _id is included, which bulk transfer uses to keep ids. Save and
	 * Update pass false, so inserts get an id from the provider and updates leave _id untouched.
	 * The columns must mirror those read in getFromCursor.
	 */
	private static ContentValues getContentValue(UP_EQI_Inspection item,boolean _FULL) {

		ContentValues values = new ContentValues();
		if(_FULL)
			values.put("_id", item.getLocalId());
		values.put("equipmentid", item.getEqid());
		values.put("iid", item.getIid());
		values.put("mid", item.getMid());
		values.put("projectid", item.getProjectid());
		values.put("date", item.getDate());
		values.put("company", item.getCompany());
		values.put("inspector", item.getInspector());
		values.put("comments", item.getComments());
		values.put("odo", item.getOdo());
		values.put("lat", item.getLat());
		values.put("lon", item.getLon());
		values.put("signature", item.getSignature());
		values.put("submitted", item.getSubmitted());
		values.put("status", item.getStatus());
		values.put("super_signature", item.getSuper_signature());
		values.put("super_person", item.getSuper_person());
		values.put("sign", item.getSignsubmit());
		return values;
	}


	public static int deleteAllRows(Context context){
		ContentResolver cr = context.getContentResolver();
		return cr.delete(Push_EQI_Inspection.CONTENT_URI, null, null);
	}

	/**
	 * Deletes only the inspection row; doSync removes its photos, answers, work and time rows with
	 * separate calls.
	 */
	public static int deleteID(Context context, int ID){
		ContentResolver cr = context.getContentResolver();
		return cr.delete(Push_EQI_Inspection.CONTENT_URI, "_id=" + ID, null);		
	}

	public static Uri Save(Context context, UP_EQI_Inspection item) {
		ContentResolver cr = context.getContentResolver();
		return cr.insert(Push_EQI_Inspection.CONTENT_URI, getContentValue(item,false));
	}

	/**
	 * Every column except _id is overwritten, including with nulls held by the item; the return
	 * value is the number of rows changed.
	 */
	public static int Update(Context context, UP_EQI_Inspection item) {
		ContentResolver cr = context.getContentResolver();
		return cr.update(Push_EQI_Inspection.CONTENT_URI, getContentValue(item,false), "_id='" + item.getLocalId() + "'", null);
	}
	
	/**
	 * Returns true when the session has at least one submitted='2' row. Unlike doExecute(Context,
	 * Session), this ignores the sign column. A null cursor yields false.
	 */
	public static Boolean actionsToComplete(Context context, Session sess){
		String query  = "inspector='" + sess.getSession_eid() + "' AND " +
				"company='" + sess.getCompany() + "' AND " +
				"submitted='2'"	;

		Cursor cursor = context.getContentResolver().query(Push_EQI_Inspection.CONTENT_URI, null,query,null,null);
		if(cursor != null){
			
			if (cursor.getCount() > 0){
				cursor.close();
				return true;
			}
			else {
				cursor.close();
				return false;
			}
		}	
			return false;

	}
	
	/**
	 * Lists the session's unsubmitted inspections in provider order; a null cursor yields null.
	 */
	public static ArrayList<UP_EQI_Inspection> getPendingInspections(Context context, Session sess){
		String query  = "submitted='0' AND " +
				"company='" + sess.getCompany() + "' AND " +
				"inspector='" + sess.getSession_eid() + "'";

		Cursor cursor = context.getContentResolver().query(Push_EQI_Inspection.CONTENT_URI, null,query,null,null);
		if(cursor != null){
			UP_EQI_Inspection item;
			ArrayList<UP_EQI_Inspection> templateDetails = new ArrayList<UP_EQI_Inspection>();
			cursor.moveToFirst();

			while( cursor.isAfterLast() == false ){
				item=getFromCursor(cursor);
				templateDetails.add(item);
				cursor.moveToNext();
			}

			cursor.close();
			return templateDetails;
		}	
		return null;
	}
	
	/**
	 * Same as doExecute(Context, Session) without the sign='1' filter.
	 */
	public static ArrayList<UP_EQI_Inspection> getSignOffInspectionList(Context context, Session sess){
		String query  = "submitted='2' AND " +
				"company='" + sess.getCompany() + "' AND " +
				"inspector='" + sess.getSession_eid() + "'";

		Cursor cursor = context.getContentResolver().query(Push_EQI_Inspection.CONTENT_URI, null,query,null,null);
		if(cursor != null){
			UP_EQI_Inspection item;
			ArrayList<UP_EQI_Inspection> templateDetails = new ArrayList<UP_EQI_Inspection>();
			cursor.moveToFirst();

			while( cursor.isAfterLast() == false ){
				item=getFromCursor(cursor);
				templateDetails.add(item);
				cursor.moveToNext();
			}

			cursor.close();
			return templateDetails;
		}	
		return null;
	}
}

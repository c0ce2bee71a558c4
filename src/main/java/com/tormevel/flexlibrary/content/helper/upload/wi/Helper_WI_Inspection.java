/*
 * Moves submitted inspections from the local content provider to the server or to an export file,
 * and maps inspection rows to and from UP_WI_Inspection objects. doSync and doExport both start
 * from getPush, which reads only rows with submitted set to 1. Each inspection then gets its
 * photos, photo tags, locations and follow-up actions attached before it is serialised with
 * toString. doSync sends all of them in one push request and deletes each inspection the server
 * accepts, along with its child rows, through the sibling helpers. It then writes a sync history
 * row and, on success, reschedules the SyncMaster.
 */
package com.tormevel.flexlibrary.content.helper.upload.wi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.wi.UP_WI_Inspection;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.wi.Push_WI_Inspection;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class Helper_WI_Inspection implements Helper_Base{
	public static String TAG = Helper_WI_Inspection.class.getSimpleName();
	
	/**
	 * With nothing to send, __result stays true, so an empty run still counts as a success with
	 * zero records. Otherwise __result becomes true only when the server answers with result 1. An
	 * exception is rethrown before any history is written.
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
		
		UP_WI_Inspection[] items = getPush(context);
		
		boolean _PROCESS = true;
		
		if(items == null || items.length == 0)
			_PROCESS = false;
		
		
		SyncPush.Request reqAction = new SyncPush().new Request();
		reqAction.setAction("upload");
		reqAction.setType("WI_Inspection");
		
		
		boolean __result = true;
		int reqCount = 0;
		
		if(_PROCESS) {
			
			__result = false;
			
			try {
				
				SyncPush.Files[] requests = new SyncPush.Files[items.length];
				int f = 0;
				
				// Attach photos, photo tags, locations and follow-up actions to each inspection
				for(UP_WI_Inspection item:items){
					
					// Child records are looked up by the inspection's local id and attached before
					// toString, so the serialised payload carries them with the inspection.
					item.setPhotos(Helper_WI_Photo.getPush(context, item.getLocalId(), false));
					item.setPhototags(Helper_WI_PhotoTag.getPush(context, item.getLocalId()));
					item.setLocations(Helper_WI_Location.getPush(context, item.getLocalId()));
					item.setFallowupaction(Helper_UP_WI_Inspection_wo.getPush(context, item.getLocalId(), false));
				
					SyncPush.Files temp_File = new SyncPush().new Files();
					temp_File.setData(item.toString());
					
					requests[f] = temp_File;
					
					f++;
					
				}
				
				if(requests.length > 0){
					reqAction.setItems(requests);
					String jsonRequest = reqAction.toString();
					
					SyncPush.Response syncReponse;
	
					syncReponse = util_Network.pushSync(cState, jsonRequest);
					// A null response or any result other than 1 leaves __result false. No local
					// rows are deleted and the sync is not rescheduled, so the same inspections
					// are sent again on a later run.
					if(syncReponse != null && syncReponse.getResult() == 1){
						
						__result = true;
						
						
						// Check files to see if we need to remove files from DB
						for(SyncPush.PushResult file:syncReponse.getFiles()){
							
							// Only inspections the server marks with result 1 are removed locally,
							// together with the child rows stored under the same local id.
							// Rejected ones stay and are pushed again.
							if(file.getResult() == 1){
								deleteID(context, file.getLocalid());
								Helper_WI_Photo.deleteLIID(context, file.getLocalid());
								Helper_WI_Answer.deleteAID(context, file.getLocalid());
								Helper_UP_WI_Inspection_wo.deleteLIID(context, file.getLocalid());
								Helper_WI_Location.deleteAID(context, file.getLocalid());
								Helper_WI_PhotoTag.deleteLIID(context, file.getLocalid());
							}
							
							// Every file in the response is counted, accepted or not, and the
							// total becomes the history's record count.
							reqCount++;
							
						}
						
					}
					
				}
				
			} catch (Exception e1) {
				throw e1;
			}		
			
		}
		history.setRecords(reqCount);
		
		// Replace the vars
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		
		// The search name above is rebuilt on every run, but the SyncMaster is saved only inside
		// this branch.
		if(__result){
			
			// No Exceptions?  Set Success
			history.setResult(1);
			
			// Set Last Sync Time+
			sync.setLastsync(System.currentTimeMillis());
			// The frequency is added directly to a millisecond timestamp.
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);
			
			// reset counts successful runs, so the history cleanup happens on every 101st success:
			// a stored reset of 100 becomes 101, triggers the cleanup and is saved as 0.
			if(sync.getReset() > 100){
				sync.setReset(0);
				// Clean history from db
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			
			// Save
			Helper_Sync.saveSync(context, sync);

		}

		// The history row is also written after a failed push, holding its record count but no
		// success result.
		Helper_SyncHistory.insert(context, history);

	}

	/**
	 * Writes one toString line per submitted inspection, enriched as in doSync, to
	 * Flex/Export/WI_Inspection on external storage. No database rows are deleted. When there are
	 * no submitted rows, any earlier export file is left untouched.
	 */
	public void doExport(Context context, ConnectionState cState, SyncMaster sync) throws Exception{
		
		UP_WI_Inspection[] items = getPush(context);
		
		boolean _PROCESS = true;
		
		if(items == null || items.length == 0)
			_PROCESS = false;
				
		String fileName = "WI_Inspection";
		
		try {
			
			if(_PROCESS){
				
				String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "/Flex" + "/Export/";
				
				ArrayList<String> _write = new ArrayList<String>();
				
				SyncPush.Files[] filess;
				filess = new SyncPush.Files[items.length];
				
				for(UP_WI_Inspection item:items){
					item.setPhotos(Helper_WI_Photo.getPush(context, item.getLocalId(), false));
					item.setPhototags(Helper_WI_PhotoTag.getPush(context, item.getLocalId()));
					item.setLocations(Helper_WI_Location.getPush(context, item.getLocalId()));
					item.setFallowupaction(Helper_UP_WI_Inspection_wo.getPush(context, item.getLocalId(), false));
				
					_write.add(item.toString());
				}
				
				if(_write.size() > 0){
	
					File dirr = new File(fullPath);
			        if(!dirr.exists())
			        	dirr.mkdirs();	 
			    	
					File filename = new File(fullPath, fileName);
				    if(filename.exists()) 
				    	filename.delete();
				    FileWriter logWriter = new FileWriter(filename);
					BufferedWriter out = new BufferedWriter(logWriter);
					boolean written = false;
					
					// written becomes true only after every line is out. If a write throws,
					// finally still closes the writer and deletes the partial file before the
					// exception propagates.
					try {
						for(String line:_write){
							out.write(line);
							out.newLine();
						}
						written = true;
					} finally {
						out.close();
						if(!written)
							filename.delete();
					}
					
					
				}
				
			}
			
		} catch (Exception e1) {
			throw e1;
		}		
			
	}
	
	/**
	 * Every element must be a UP_WI_Inspection, or toArray throws ArrayStoreException. The method
	 * returns true in all other cases.
	 */
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		insertTransferList(context, (UP_WI_Inspection[])dataList.toArray(new UP_WI_Inspection[dataList.size()]));
		return true;
	}	

	/**
	 * Items are inserted with their local ids kept, because _FULL is true. An empty array returns
	 * without a provider call.
	 */
	public static void insertTransferList(Context context, UP_WI_Inspection[] transferList) {
		
		if(transferList.length == 0)
			return;
		
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		
		for (UP_WI_Inspection customField : transferList) {
			values.add(getContentValue(customField, true));
		}		

		context.getContentResolver().bulkInsert(Push_WI_Inspection.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
		
	}		
	
	/**
	 * Counts all inspection rows, submitted or not, by reading the single count(*) value from the
	 * first row.
	 */
	public static int totalCount(Context context){
		
		int count = 0;
		final Cursor countCursor = context.getContentResolver().query(Push_WI_Inspection.CONTENT_URI, new String[] { "count(*) AS count" }, null, null, null);
		countCursor.moveToFirst();
		count = countCursor.getInt(0);
		countCursor.close();
		
		return count;
		
	}	
	
	/**
	 * Returns null when the provider gives no cursor. An empty result gives an empty array,
	 * because an empty cursor is already after its last row.
	 */
	public static UP_WI_Inspection[] getPush(Context context) {
		
		String query = "submitted='1'";
		Cursor cursor = context.getContentResolver().query(Push_WI_Inspection.CONTENT_URI,
				null, query, null, null);
		
		if (cursor != null) {
			UP_WI_Inspection[] items = new UP_WI_Inspection[cursor.getCount()];
			int i = 0;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				UP_WI_Inspection ii = getFromCursor(cursor);
				items[i] = ii;
				i++;
				cursor.moveToNext();
			}
			cursor.close();
			return items;
		}
		return null;
	}
	
	/**
	 * getFromCursor yields null when no row matches; if several rows match, the first one is used.
	 */
	public static UP_WI_Inspection getInspection(Context context, int iid) {
		
		UP_WI_Inspection item;
		
		String query = "_id='" + iid + "'";
		Cursor cursor = context.getContentResolver().query(Push_WI_Inspection.CONTENT_URI, null, query,
						null, null);
		
		if (cursor != null) {
			cursor.moveToFirst();
			item = getFromCursor(cursor);
			cursor.close();
		}
		else
			item = null;
		
		return item;
	}
		
	
	/**
	 * The zero-count check lets single-row lookups return null. Otherwise the caller must already
	 * have placed the cursor on a row.
	 */
	private static UP_WI_Inspection getFromCursor(Cursor cursor) {
		
		UP_WI_Inspection history;
		
		if (cursor.getCount() == 0) {
			history = null;
		} else {
			
			history = new UP_WI_Inspection();
			
			history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
			history.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
			history.setTypeid(cursor.getInt(cursor.getColumnIndex("typeid")));
			history.setStartdate(cursor.getLong(cursor.getColumnIndex("start")));
			history.setCompletedate(cursor.getLong(cursor.getColumnIndex("end")));
			history.setCompany(cursor.getInt(cursor.getColumnIndex("company")));
			history.setAuditor(cursor.getInt(cursor.getColumnIndex("auditor")));
			history.setSaveStep(cursor.getString(cursor.getColumnIndex("savestep")));
			history.setComments(cursor.getString(cursor.getColumnIndex("comments")));
			history.setObjective(cursor.getString(cursor.getColumnIndex("objective")));
			history.setSupervisor(cursor.getString(cursor.getColumnIndex("supervisor")));
			history.setSignatureInspector(cursor.getString(cursor.getColumnIndex("signatureinspector")));
			history.setSignatureSupervisor(cursor.getString(cursor.getColumnIndex("signaturesupervisor")));
			history.setLat(cursor.getString(cursor.getColumnIndex("lat")));
			history.setLon(cursor.getString(cursor.getColumnIndex("lon")));
			history.setSubmitted(cursor.getInt(cursor.getColumnIndex("submitted")));

		}

		return history;
		
	}
	
	/**
	 * Save and Update pass _FULL as false, so insert lets the provider assign _id and update never
	 * changes it.
	 */
	private static ContentValues getContentValue(UP_WI_Inspection item, boolean _FULL) {

		ContentValues values = new ContentValues();
		
		if(_FULL)
			values.put("_id", item.getLocalId());
			
		values.put("projectid", item.getProjectid());
		values.put("typeid", item.getTypeid());
		values.put("start", item.getStartdate());
		values.put("end", item.getCompletedate());
		values.put("company", item.getCompany());
		values.put("auditor", item.getAuditor());
		values.put("savestep", item.getSaveStep());
		values.put("comments", item.getComments());
		values.put("objective", item.getObjective());
		values.put("supervisor", item.getSupervisor());
		values.put("signatureinspector", item.getSignatureInspector());
		values.put("signaturesupervisor", item.getSignatureSupervisor());
		values.put("lat", item.getLat());
		values.put("lon", item.getLon());
		values.put("submitted", item.getSubmitted());
		
		return values;
		
	}	
	
	public static int deleteAllRows(Context context) {
		int delCount = context
				.getContentResolver()
				.delete(Push_WI_Inspection.CONTENT_URI,
						null, null);
		return delCount;
	}	
	
	public static int deleteID(Context context, int ID){
		return context.getContentResolver().delete(Push_WI_Inspection.CONTENT_URI, "_id="+ID, null);
	}
	
	public static Uri Save(Context context, UP_WI_Inspection item){
		
		ContentValues values = getContentValue(item, false);

		return context.getContentResolver().insert(Push_WI_Inspection.CONTENT_URI, values);
		
	}
	
	/**
	 * Targets the row whose _id equals the item's local id and returns the number of rows changed,
	 * which is 0 when none match.
	 */
	public static int Update(Context context, UP_WI_Inspection item){
		
		ContentValues values = getContentValue(item, false);

		String where = "_id='"+item.getLocalId()+"'";
		
		return context.getContentResolver().update(Push_WI_Inspection.CONTENT_URI, values, where, null);
		
	}	

	
}

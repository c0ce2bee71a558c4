package com.tormevel.flexlibrary.content.helper.upload.audits;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.UP_IA_Audit;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.Push_IA_Audit;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

/**
 * Reads, writes and deletes rows of the Push_IA_Audit provider, and pushes submitted audits to the
 * server together with their child rows.
 */
public class Helper_IA_Audit implements Helper_Base {
	
	public static String TAG = Helper_IA_Audit.class.getSimpleName();
	 
	/**
	 * Processes entire push process for the given data. This method handles fetching the data,
	 * transforming to the appropriate format, logging the results of the push, and cleaning up the outbound data
	 * 
	 * @param context Context
	 * @param sync SYNC Request being processed
	 * @param _cleanSync Clean sync flag
	 * @throws Exception If any error occurs processing the data this will be thrown
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception  {
		
		// Only rows with submitted='1' are returned. A null result is treated the same as an empty
		// one: nothing is sent.
		UP_IA_Audit[] items = getPush(context);
		boolean _PROCESS = true;
		
		// Check if we have work to do.
		if(items == null || items.length == 0) _PROCESS = false;
		
		SyncPush.Request reqAction =  new SyncPush().new Request();
		reqAction.setAction("upload");
		reqAction.setType("IA_Audit");
		
		// With nothing to push this stays true, so the sync schedule still advances and a
		// successful history row with zero records is written.
		boolean __result = true;
		int reqCount = 0;
		
		if(_PROCESS) {
			__result = false;

			try {
					
				SyncPush.Files requests[] = new SyncPush.Files[items.length];
				int f = 0;
				for (UP_IA_Audit item : items) {
					// Child rows are attached before toString(), so each serialised file carries
					// its photos (full data, not thumbnails), tags, sections, follow-up actions
					// and signatures, all looked up by the audit's local id.
					item.setPhotos(Helper_IA_Photo.getPush(context, item.getLocalId(), false));
					item.setPhototags(Helper_IA_PhotoTag.getPush(context, item.getLocalId()));
					item.setSections(Helper_IA_Section.getPush(context, item.getLocalId()));
					item.setFallowupaction(Helper_UP_IA_Audit_wo.getPush(context, item.getLocalId(),false));
					item.setSignatures(Helper_IA_Audit_AditionalSignatures.getPush(context, item.getLocalId()));
					SyncPush.Files temp_File = new SyncPush().new Files();
					temp_File.setData(item.toString());
					requests[f] = temp_File;
					f++;
				
				}
				
				// network Request Time
				if(requests.length > 0) {
					reqAction.setItems(requests);
					String jsonRequest = reqAction.toString();
					SyncPush.Response syncReponse = util_Network.pushSync(cState, jsonRequest);
					
					// An overall result of 1 marks the push successful even if some files were
					// rejected. Only files whose own result is 1 are removed locally; the rest
					// stay for the next run.
					if(syncReponse != null && syncReponse.getResult() == 1) {
						__result = true;
						if(syncReponse.getFiles() != null) {
							for(SyncPush.PushResult file : syncReponse.getFiles()) {
								if(file.getResult() == 1) {
									// The local id echoed by the server keys the delete of the
									// audit row and of every child table that belongs to it.
									deleteID(context, file.getLocalid());
									Helper_IA_Photo.deleteLIID(context, file.getLocalid());
									Helper_IA_PhotoTag.deleteLIID(context, file.getLocalid());
									Helper_IA_Answer.deleteAID(context, file.getLocalid());
									Helper_UP_IA_Audit_wo.deleteLIID(context, file.getLocalid());
									Helper_IA_Section.deleteAID(context, file.getLocalid());
									Helper_IA_Audit_AditionalSignatures.deleteLIID(context, file.getLocalid());
								}
								
								// Counts every file the server reports, accepted or not, so the
								// history shows files reported rather than rows deleted.
								reqCount++;
							}
						}
					}
				}
			
				
			}catch (Exception e) {
				// Rethrowing skips the history insert and the sync save below, so a thrown error
				// leaves no history row from this method.
				throw e;
			}
			
			
		}
		
		history.setRecords(reqCount);
		// Set on every run, but only persisted through saveSync when the push succeeded.
		sync.setSearchname(util_Customer.replaceVariables(context,sync.getDisplayname()));
		
		if(__result) {
			history.setResult(1);
			sync.setLastsync(System.currentTimeMillis());
			// Next run is due one frequency after now. For example, now = 1,000,000 and frequency
			// = 60,000 give nextsync = 1,060,000.
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			
			// Counts successful runs. After the 101st, the counter returns to 0 and the history
			// for this sync name is cleaned.
			sync.setReset(sync.getReset()+1);
			if(sync.getReset() > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			
			// Update the sync
			Helper_Sync.saveSync(context, sync);
		}
		
		// History is inserted after a failed response as well. Its result is only set to 1 on
		// success.
		Helper_SyncHistory.insert(context, history);
		
	}
	
	/**
	 * Exports submitted audits to a file on external storage
	 * 
	 * @param context Context
	 * @param sync SYNC Request being processed
	 * @throws Exception If any error occurs processing the data this will be thrown
	 */
	public void doExport(Context context, ConnectionState cState, SyncMaster sync) throws Exception  {
		
		UP_IA_Audit[] items = getPush(context);
		boolean _PROCESS = true;
		
		// Check if we have work to do.
		if(items == null || items.length == 0) _PROCESS = false;
		
		String fileName = "IA_Audit";
		
		String fullPath = "";
		try {
		
			if(_PROCESS) {
				// Resolves to <external storage>/Flex/Export/.
				fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "/Flex" + "/Export/";
				
				ArrayList<String> _write = new ArrayList<>();
				
				SyncPush.Files requests[] = new SyncPush.Files[items.length];
				int f = 0;
				for (UP_IA_Audit item : items) {
					item.setPhotos(Helper_IA_Photo.getPush(context, item.getLocalId(), false));
					item.setPhototags(Helper_IA_PhotoTag.getPush(context, item.getLocalId()));
					item.setSections(Helper_IA_Section.getPush(context, item.getLocalId()));
					item.setFallowupaction(Helper_UP_IA_Audit_wo.getPush(context, item.getLocalId(),false));
					item.setSignatures(Helper_IA_Audit_AditionalSignatures.getPush(context, item.getLocalId()));
					SyncPush.Files temp_File = new SyncPush().new Files();
					temp_File.setData(item.toString());
					requests[f] = temp_File;
					f++;
					_write.add(item.toString());
				}
				
				if(_write.size() > 0) {
					File dirr = new File(fullPath);
					if (!dirr.exists()) { dirr.mkdirs(); }
					
					File filename = new File(fullPath,fileName);
					// Any earlier export is replaced, so the file holds only the audits currently
					// submitted, one serialised audit per line.
					if (filename.exists()) { filename.delete(); }
					
					FileWriter logWriter = new FileWriter(filename);
					BufferedWriter out = new BufferedWriter(logWriter);

					try {
						for(String item : _write) {
							out.write(item);
							out.newLine();
						}
					} finally {
						out.close();
					}
				}
			}
			
		}catch (Exception e) {
			throw e;
		}
		
	}
	  
	
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		// dataList must hold only UP_IA_Audit; any other element type makes toArray throw
		// ArrayStoreException.
		UP_IA_Audit[] transferList = (UP_IA_Audit[])dataList.toArray(new UP_IA_Audit[dataList.size()]);
		Helper_IA_Audit.insertTransferList(context,transferList);
		return true;
	}
	
	/**
	 * Inserts an array of transfer list items
	 * 
	 * @param transferList Item to insert
	 */
	public static void insertTransferList(Context context, UP_IA_Audit[] transferList) {
		if(transferList.length == 0) return;

		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		
		for (UP_IA_Audit item : transferList) {
			// true keeps each item's local id, so bulk-inserted rows keep the ids they arrived
			// with.
			values.add(getContentValue(item, true));
		}

		context.getContentResolver().bulkInsert(Push_IA_Audit.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
	}
	
	/**
	 * Gets the count of rows in this provider
	 * 
	 * @return Count of Rows
	 */
	public static int totalCount(Context context) {
		// The query must return a cursor with one row holding the count.
		Cursor countCursor = context.getContentResolver().query(Push_IA_Audit.CONTENT_URI, new String[] { "count(*) AS count" }, null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		
		return count;
	}
	
	/**
	 * Gets all submitted audits in Push
	 * 
	 * @param context application context
	 * @return Array of submitted audits in Push
	 */
	public static UP_IA_Audit[] getPush(Context context) {
		String query = "submitted='1'";
		Cursor cursor = context.getContentResolver().query(Push_IA_Audit.CONTENT_URI, null, query, null, null);

		if (cursor != null) {
			// The array is sized from the row count, so the loop fills every slot exactly once.
			UP_IA_Audit[] items = new UP_IA_Audit[cursor.getCount()];

			int i = 0;
			cursor.moveToFirst();

			while (cursor.isAfterLast() == false) {
				items[i] = getFromCursor(cursor);
				i++;
				cursor.moveToNext();
			}

			cursor.close();
			return items;
		} else {
			return null;
		}
	}
	
	/**
	 * Gets the audit by PK.
	 * 
	 * @param context application context
	 * @return UP_IA_Audit for Audit ID
	 */
	public static UP_IA_Audit getAudit(Context context,int aid) {
		String query = "_id='"+aid+"'";
		UP_IA_Audit audit;
		Cursor cursor = context.getContentResolver().query(Push_IA_Audit.CONTENT_URI, null, query, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			// When no row matches, getFromCursor returns null because the cursor count is zero.
			audit = getFromCursor(cursor);
			cursor.close();
		}else{
			audit = null;
		}
		return audit;
		
	}
	
	/**
	 * Create an audit item from a passed in database cursor
	 * 
	 * @param cursor SQL cursor to read from
	 * @return Audit object with data loaded, or null if the cursor is empty
	 */
	private static UP_IA_Audit getFromCursor(Cursor cursor) {
		UP_IA_Audit history = null;
		// Null is returned only for an empty cursor. Otherwise the caller must already have the
		// cursor on a row.
		if (cursor.getCount() == 0) {
			history = null;
			return null;
		} else {
			history = new UP_IA_Audit();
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
			history.setSignature(cursor.getString(cursor.getColumnIndex("signature")));
			history.setLat(cursor.getString(cursor.getColumnIndex("lat")));
			history.setLon(cursor.getString(cursor.getColumnIndex("lon")));
			history.setSubmitted(cursor.getInt(cursor.getColumnIndex("submitted")));
			history.setLocid(cursor.getInt(cursor.getColumnIndex("locid")));
		}

		return history;
	}
	
	/**
	 * Gets the content values for this item
	 *
	 * @param item Item to convert to content values
	 * @param _FULL Boolean value used to tell if we should also have the ID of the object
	 * @return Content values
	 */
	private static ContentValues getContentValue(UP_IA_Audit item, boolean _FULL) {
		ContentValues values = new ContentValues();
		// Without _id the provider assigns the id on insert. Update passes false too, so an
		// existing row's id is never rewritten.
		if(_FULL) values.put("_id", item.getLocalId());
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
		values.put("signature", item.getSignature());
		values.put("lat", item.getLat());
		values.put("lon", item.getLon());
		values.put("submitted", item.getSubmitted());
		values.put("locid", item.getLocid());
		return values;
	}
	
	/**
	 * Deletes all rows from this provider
	 * 
	 * @return Count of deleted rows
	 */
	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(Push_IA_Audit.CONTENT_URI, null, null);
	}

	/**
	 * Deletes a row based on the ID
	 * 
	 * @param ID Primary Key to Look for
	 * @return Count of deleted rows
	 */
	public static int deleteID(Context context, int ID) {
		return context.getContentResolver().delete(Push_IA_Audit.CONTENT_URI, "_id="+ID, null);
	}
	
	/**
	 * Insert item to table.
	 * 
	 * @param item The item to insert
	 * @return Uri of the inserted row
	 */
	public static Uri Save(Context context, UP_IA_Audit item) {
		return context.getContentResolver().insert(Push_IA_Audit.CONTENT_URI, getContentValue(item, false));
	}
	
	/**
	 * Updates item in table based on ID
	 * 
	 * @param item The item to update
	 * @return count of rows affected by the ID
	 */
	public static int Update(Context context, UP_IA_Audit item) {
		ContentValues values = getContentValue(item, false);
		return context.getContentResolver().update(Push_IA_Audit.CONTENT_URI, values, "_id='"+item.getLocalId()+"'", null);
	}
	
	/**
	 * Gets all pending audits of an auditor
	 * 
	 * @return Array list of all pending audit items
	 */
	public static ArrayList<UP_IA_Audit> getAllPending(Context context,int eid) {
		// Pending means not yet submitted, limited to one auditor.
		String query = "submitted='0'"+" AND "+"auditor='"+eid+"'";
		Cursor cursor = context.getContentResolver().query(Push_IA_Audit.CONTENT_URI, null, query, null, null);

		if (cursor != null) {
			ArrayList<UP_IA_Audit> items = new ArrayList<UP_IA_Audit>();

			int i = 0;
			cursor.moveToFirst();

			while (cursor.isAfterLast() == false) {
				items.add(getFromCursor(cursor));
				i++;
				cursor.moveToNext();
			}

			cursor.close();
			return items;
		} else {
			return null;
		}
	}
}

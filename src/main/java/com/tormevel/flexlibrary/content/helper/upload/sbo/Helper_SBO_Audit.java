/*
 * Moves submitted SBO audit records out of the local content provider, either by uploading them in
 * one batched request or by writing them as lines to an export file, and offers the basic read,
 * insert, update and delete calls on that table. doSync and doExport both start from getPush,
 * which returns only rows whose submitted column is '1'. They then attach each audit's photos,
 * photo tags, sections, follow-up actions and extra signatures from sibling helpers before
 * serialising it with toString. After an upload, each entry the server reports as accepted has its
 * audit row and all child rows removed by local id, and the sync schedule and history are updated.
 */
package com.tormevel.flexlibrary.content.helper.upload.sbo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.sbo.UP_SBO_Audit;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.sbo.Push_SBO_Audit;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class Helper_SBO_Audit implements Helper_Base 
{
	public static String TAG = Helper_SBO_Audit.class.getSimpleName();
	/**
	 * Builds one upload request holding every submitted audit, sends it through
	 * util_Network.pushSync and, when the response result is 1, deletes each accepted audit
	 * together with its child rows. With nothing to send, __result stays true, so the sync still
	 * counts as successful and the schedule moves forward with zero records. An exception from
	 * building or sending propagates before the history insert at the end, so no history row is
	 * written in that case.
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception{
		UP_SBO_Audit[] items = getPush(context);
		
		boolean _PROCESS = true;
		
		if(items == null || items.length == 0)
			_PROCESS = false;
		
		// Request and Files are inner classes, so each needs an enclosing SyncPush instance to be
		// created.
		SyncPush.Request reqAction = new SyncPush().new Request();
		reqAction.setAction("upload");
		// The same label is used as the export file name in doExport.
		reqAction.setType("SBO_Observation");
		
		boolean __result = true;
		int reqCount = 0;
		if(_PROCESS)
		{
			// From here on, success needs an explicit server result of 1; a null response or any
			// other result leaves __result false, so the schedule is not advanced.
			__result = false;
			try
			{
				int f = 0;
				SyncPush.Files[] requests = new SyncPush.Files[items.length];
				
				for (UP_SBO_Audit item:items)
				{
					// Children are looked up by the audit's local _id, and photos are read with
					// full data rather than thumbnails (false), so the payload carries the image
					// strings.
					item.setPhotos(Helper_SBO_Photo.getPush(context, item.getLocalId(), false));
					item.setPhototags(Helper_SBO_PhotoTag.getPush(context,item.getLocalId()));
					item.setSections(Helper_UP_SBO_Section.getPush(context, item.getLocalId()));
					item.setFallowupaction(Helper_UP_SBO_Audit_wo.getPush(context, item.getLocalId(), false));
					item.setSignatures(Helper_SBO_AditionalSignatures.getPush(context, item.getLocalId()));
					
					SyncPush.Files temp_File = new SyncPush().new Files();
					// Serialised only after the children are attached, so whatever toString emits
					// reflects them.
					temp_File.setData(item.toString());
					L.i("SBO_PUSH", item.toString());
					requests[f] = temp_File;
					f++;
				}
				
				if(requests.length > 0)
				{	
					reqAction.setItems(requests);
					
					String jsonRequest = reqAction.toString();
					SyncPush.Response syncReponse = util_Network.pushSync(cState, jsonRequest);
					if(syncReponse != null && syncReponse.getResult() == 1)
					{
						__result = true;
						if(syncReponse.getFiles() != null)
						{
							// Each returned entry names the local id it refers to; entries with a
							// result other than 1 stay in the table and are returned again by the
							// next getPush while still submitted.
							for(SyncPush.PushResult file : syncReponse.getFiles())
							{
								// Uploaded successfully: remove the audit and its related local records
								if(file.getResult() == 1)
								{
									// Example: an accepted entry with local id 7 deletes audit row
									// _id=7, then the child rows whose audit link is 7 in each
									// related table.
									deleteID(context, file.getLocalid());
									Helper_SBO_Photo.deleteLIID(context, file.getLocalid());
									Helper_UP_SBO_Section.deleteAID(context, file.getLocalid());
									Helper_SBO_Answer.deleteAID(context, file.getLocalid());	
									Helper_UP_SBO_Audit_wo.deleteLIID(context, file.getLocalid());
									Helper_SBO_AditionalSignatures.deleteLIID(context, file.getLocalid());
									Helper_SBO_PhotoTag.deleteLIID(context, file.getLocalid());
								}

								// Counts every returned entry, accepted or not, so history records
								// the number of server replies rather than the number of
								// deletions.
								reqCount++;
							}
						}
					}
				}
			}catch (Exception e) {
				throw e;
			}
		}
		
		// The record count and search name are set even when the upload failed.
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		if(__result)
		{
			history.setResult(1);
			sync.setLastsync(System.currentTimeMillis());
			// The frequency is added directly to a millisecond timestamp; a frequency of 3600000
			// puts the next sync one hour after now.
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);
			// reset counts successful syncs; starting from 0, the 101st success pushes it to 101,
			// which resets it to 0 and prunes the history for this sync name.
			if(sync.getReset() > 100)
			{
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			// Saved only on success, so a failed attempt keeps the previous last and next sync
			// times.
			Helper_Sync.saveSync(context, sync);
		}

		// Inserted on both success and failure; on failure the result field keeps whatever the
		// caller set.
		Helper_SyncHistory.insert(context, history);
	}
	
	/**
	 * Writes each submitted audit, with its children attached as in doSync, as one line of a text
	 * file named SBO_Observation under Flex/Export on external storage. Nothing is uploaded or
	 * deleted here, and with no submitted audits no file is touched.
	 */
	public void doExport(Context context, ConnectionState cState, SyncMaster sync) throws Exception
	{
		UP_SBO_Audit[] items = getPush(context);		
		boolean _PROCESS = true;
		
		if(items == null || items.length == 0)
			_PROCESS = false;
		
		String fullPath = "";
		String fileName = "SBO_Observation";
		
		try
		{
			if(_PROCESS)
			{				
				fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "/Flex" + "/Export/";
				
				ArrayList<String> _write = new ArrayList<String>();
				
				int f = 0;
				SyncPush.Files[] requests = new SyncPush.Files[items.length];
				for (UP_SBO_Audit item:items)
				{
					item.setPhotos(Helper_SBO_Photo.getPush(context, item.getLocalId(), false));
					item.setPhototags(Helper_SBO_PhotoTag.getPush(context,item.getLocalId()));
					item.setSections(Helper_UP_SBO_Section.getPush(context, item.getLocalId()));
					item.setFallowupaction(Helper_UP_SBO_Audit_wo.getPush(context, item.getLocalId(), false));
					item.setSignatures(Helper_SBO_AditionalSignatures.getPush(context, item.getLocalId()));
						
					SyncPush.Files temp_File = new SyncPush().new Files();
					temp_File.setData(item.toString());
					requests[f] = temp_File;
					f++;
															
					_write.add(item.toString());
				}
				if(_write.size() > 0)
				{
					File dirr = new File(fullPath);		
					if(!(dirr.exists()))
					{
						dirr.mkdirs();
					}
					File filename = new File(fullPath, fileName);
					// An existing export is removed first, so the file holds only this run's
					// audits.
					if(filename.exists())
						filename.delete();
							
					FileWriter logWriter = new FileWriter(filename);
					BufferedWriter out = new BufferedWriter(logWriter);
						
					try
					{
						for(String line:_write)
						{
							out.write(line);
							out.newLine();
						}
					}
					finally
					{
						// Closing the BufferedWriter flushes it and closes the underlying
						// FileWriter, even when a write throws.
						out.close();
					}
				}
			}
		}catch (Exception e) {
			throw e;
		}
	}

	@Override
	public boolean insertList(Context context, ArrayList dataList)
	{
		// The list must hold only UP_SBO_Audit objects, or toArray with a typed array throws
		// ArrayStoreException.
		insertTransferList(context, (UP_SBO_Audit[]) dataList.toArray(new UP_SBO_Audit[dataList.size()]));
		return true;
	}
	
	/**
	 * Inserts in full mode, so the given local ids are kept, in a single bulkInsert; an empty
	 * array does nothing.
	 */
	public static void insertTransferList(Context context, UP_SBO_Audit[] transferList)
	{
		if(transferList.length == 0)
			return;

		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for (UP_SBO_Audit item : transferList)
			values.add(getContentValue(item, true));

		context.getContentResolver().bulkInsert(Push_SBO_Audit.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
	}
	
	public static int totalCount(Context context)
	{
		// The count(*) projection yields one row whose first column is the number of audits.
		Cursor countCursor = context.getContentResolver().query(Push_SBO_Audit.CONTENT_URI, new String[] { "count(*) AS count" }, null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}
		
	public static UP_SBO_Audit[] getPush(Context context)
	{
		// Only audits marked submitted are picked up; unsubmitted ones are listed by getAllPending
		// instead.
		String query = "submitted='1'";
		Cursor cursor = context.getContentResolver().query(Push_SBO_Audit.CONTENT_URI, null,query, null, null);
		if(cursor != null)
		{
			// Sized from the row count, so no rows gives an empty array, which doSync and doExport
			// treat like null; null comes back only when the query yields no cursor.
			UP_SBO_Audit[] items = new UP_SBO_Audit[cursor.getCount()];
			cursor.moveToFirst();
			int i = 0;
			while (cursor.isAfterLast() == false)
			{
				items[i] = getFromCursor(cursor);
				i++;
				cursor.moveToNext();
			}
			cursor.close();
			return items;
		}
		return null;
	}
	
	public static UP_SBO_Audit getAudit(Context context, int aid)
	{
		UP_SBO_Audit audits = null;
		// Returns null when no row has this id, because getFromCursor checks for an empty cursor
		// before reading.
		String query = "_id='" + aid + "'";
		Cursor cursor = context.getContentResolver().query(Push_SBO_Audit.CONTENT_URI, null,query, null, null);
		if(cursor != null)
		{
			cursor.moveToFirst();
			audits = getFromCursor(cursor);
			
			cursor.close();
		}
		return audits;
	}

	/**
	 * Reads the row at the cursor's current position, so callers must position the cursor first;
	 * the column names must match the provider's table.
	 */
	private static UP_SBO_Audit getFromCursor(Cursor cursor)
	{
		UP_SBO_Audit history = null;
		if(cursor.getCount() == 0)
			return history;
		else
		{
			history = new UP_SBO_Audit();
			history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
			history.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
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
			
			history.setNumber(cursor.getInt(cursor.getColumnIndex("number")));
			history.setJobactivity(cursor.getString(cursor.getColumnIndex("jobactivity")));
			history.setObvcompany(cursor.getInt(cursor.getColumnIndex("obvcompany")));
		}
		return history;
	}

	private static ContentValues getContentValue(UP_SBO_Audit item, boolean _FULL)
	{
		ContentValues values = new ContentValues();
		// _FULL adds the local _id, which insertTransferList uses to keep ids; Save and Update
		// omit it, so update never rewrites the key.
		if(_FULL)
			values.put("_id", item.getLocalId());
		values.put("projectid", item.getProjectid());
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
		
		values.put("number", item.getNumber());
		values.put("jobactivity", item.getJobactivity());
		values.put("obvcompany", item.getObvcompany());
		
		return values;
	}	
		
	public static int deleteAllRows(Context context)
	{
		return context.getContentResolver().delete(Push_SBO_Audit.CONTENT_URI, null, null);
	}

	public static int deleteID(Context context, int ID)
	{
		// Deletes the audit row only; child rows are removed separately, as doSync does.
		return context.getContentResolver().delete(Push_SBO_Audit.CONTENT_URI, "_id=" + ID, null);
	}

	public static Uri Save(Context context, UP_SBO_Audit item)
	{
		return context.getContentResolver().insert(Push_SBO_Audit.CONTENT_URI, getContentValue(item, false));
	}

	public static int Update(Context context, UP_SBO_Audit item)
	{
		ContentValues values = getContentValue(item, false);

		// Rewrites every column except _id for the row matching the item's local id.
		return context.getContentResolver().update(Push_SBO_Audit.CONTENT_URI, values, "_id='" + item.getLocalId() + "'", null);
	}
		
	/**
	 * Lists one auditor's audits not yet marked submitted, which getPush does not return; null
	 * comes back only when the query yields no cursor.
	 */
	public static ArrayList<UP_SBO_Audit> getAllPending(Context context, int eid)
	{
		String query = "submitted='0' AND auditor='" + eid + "'";
		Cursor cursor = context.getContentResolver().query(Push_SBO_Audit.CONTENT_URI, null,query, null, null);
		
		if(cursor != null)
		{
			ArrayList<UP_SBO_Audit> list = new ArrayList<UP_SBO_Audit>();
			cursor.moveToFirst();
			int i = 0;
			while (cursor.isAfterLast() == false)
			{
				list.add(getFromCursor(cursor));
				i++;
				cursor.moveToNext();
			}
			cursor.close();
			return list;
		}
		
		return null;
	}
}

/*
 * Uploads or exports the patrol records marked submitted='1' in the Push_SEC_Patrol provider.
 * Before each patrol is serialised with toString, its photos, follow-up work orders and
 * checkpoints are fetched from sibling helpers by its local id and attached to it. doSync wraps
 * the serialised patrols in an "upload" request of type SEC_Patrol and sends it through
 * util_Network.pushSync. For each file the server accepts, it deletes the patrol and its child
 * rows, then records history and the next sync time. doExport writes the same strings to a file on
 * external storage instead, and the remaining static methods convert between UP_SEC_Patrol objects
 * and provider rows.
 */
package com.tormevel.flexlibrary.content.helper.upload.security;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.security.UP_SEC_Patrol;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.security.Push_SEC_Patrol;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class Helper_UP_SEC_Patrol implements Helper_Base
{
	public static String TAG = Helper_UP_SEC_Patrol.class.getSimpleName();
	
	/**
	 * __result starts true, so a run with nothing to send still counts as a success and schedules
	 * the next sync; once there is work, only a server response with result 1 makes it true again.
	 */
	public void doSync(Context context,ConnectionState cState, SyncMaster sync,SyncHistory history,Boolean _cleanSync) throws Exception
	{
		UP_SEC_Patrol[] items = getPush(context);
		
		boolean _PROCESS=(items==null || items.length==0)?false:true;
		
		SyncPush.Request reqAction=new SyncPush().new Request();
		reqAction.setAction("upload");
		reqAction.setType("SEC_Patrol");
		
		boolean __result=true;
		int reqCount=0;
		
		if(_PROCESS)
		{
			// From here, a null response or a result other than 1 leaves the run as failed: the
			// SyncMaster is not saved and the history is stored without result 1.
			__result=false;
			
			try
			{
				SyncPush.Files[] requests = new SyncPush.Files[items.length];
				int f = 0;
	
				for(UP_SEC_Patrol item : items)
				{
					// The children must be attached before toString so they travel inside the
					// serialised patrol; passing false for photos loads the full data column
					// rather than the thumb column.
					item.setPhotos(Helper_UP_SEC_Photo.getPush(context, item.getLocalId(), false));
					item.setFollowup(Helper_UP_SEC_wo.getPush(context, item.getLocalId(), false));
					item.setCheckpoints(Helper_UP_SEC_Checkpoint.getPush(context, item.getLocalId()));
	
					SyncPush.Files temp_File = new SyncPush().new Files();
					temp_File.setData(item.toString());
	
					requests[f++] = temp_File;
				}
				
				if(requests.length>0)
				{
					reqAction.setItems(requests);
					String jsonRequest = reqAction.toString();
					
					SyncPush.Response syncReponse = util_Network.pushSync(cState, jsonRequest);
			
					if (syncReponse != null && syncReponse.getResult() == 1)
					{
						__result = true;
						
						// reqCount counts every entry the server returns, accepted or not, and
						// becomes the history's record count.
						for (SyncPush.PushResult file : syncReponse.getFiles())
						{
							// An accepted local id removes the patrol row plus its photos,
							// checkpoints, answers and work orders; rows for rejected files stay
							// in the table with submitted='1' and are selected again on the next
							// run.
							if(file.getResult()==1)
							{
								Helper_UP_SEC_Patrol.deleteID(context, file.getLocalid());
								Helper_UP_SEC_Photo.deleteLIID(context, file.getLocalid());
								Helper_UP_SEC_Checkpoint.deleteAID(context, file.getLocalid());
								Helper_UP_SEC_Answer.deletePID(context, file.getLocalid());
								Helper_UP_SEC_wo.deleteLIID(context, file.getLocalid());
							}
						
							reqCount++;
						}
					}
				}
			}catch(Exception e)
			{
				// Rethrowing skips all bookkeeping below, so neither history nor sync times are
				// written when the push throws.
				throw e;
			}
		}
	
		//FINISH SYNC PROCESSES
		history.setRecords(reqCount);
		// searchname is changed on every run but only persists if saveSync runs below.
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
	
		if(__result)
		{
			history.setResult(1);
			
			//Update next sync time etc
			sync.setLastsync(System.currentTimeMillis());
			// The next run is now plus the frequency, both on the millisecond clock: with
			// frequency 3600000, a sync at T is next due at T+3600000.
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			sync.setReset(sync.getReset()+1);
			
			// reset counts successful syncs; the 101st increment pushes it past 100, so it goes
			// back to 0 and the stored history for this sync name is cleaned.
			if (sync.getReset() > 100)
			{
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
					
			Helper_Sync.saveSync(context, sync);
		}
		
		//Save History
		Helper_SyncHistory.insert(context, history);
	}
	
	/**
	 * Writes one serialised patrol per line to the file SEC_Patrol under the Flex/Export folder of
	 * external storage, replacing any earlier export; nothing is written when no patrols are
	 * submitted.
	 */
	public void doExport(Context context,ConnectionState cState, SyncMaster sync) throws Exception
	{
		UP_SEC_Patrol[] items = getPush(context);
		
		boolean _PROCESS=(items==null || items.length==0)?false:true;
		
		String fileName="SEC_Patrol";
		
		try
		{
			if(_PROCESS)
			{
				String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/" + "/Flex"+"/Export/";
				
				ArrayList<String>_write=new ArrayList<String>();
				
				SyncPush.Files[] requests = new SyncPush.Files[items.length];
				int f=0;

				for(UP_SEC_Patrol item : items)
				{
					item.setPhotos(Helper_UP_SEC_Photo.getPush(context, item.getLocalId(), false));
					item.setFollowup(Helper_UP_SEC_wo.getPush(context, item.getLocalId(), false));
					item.setCheckpoints(Helper_UP_SEC_Checkpoint.getPush(context, item.getLocalId()));

					SyncPush.Files temp_File=new SyncPush().new Files();
					temp_File.setData(item.toString());

					requests[f++]=temp_File;

					_write.add(item.toString());
				}

				if(_write.size()>0)
				{
					// Create the directory if it does not exist
					File dirr = new File(fullPath);
					if (!dirr.exists())
					{
						dirr.mkdirs();
					}

					File filename = new File(fullPath, fileName);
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
						// Closing in finally flushes the buffered lines and releases the file even
						// if a write throws.
						out.close();
					}
				}
			}
		}catch(Exception e)
		{
			throw e;
		}
	}

	@Override
	public boolean insertList(Context context, ArrayList dataList)
	{
		// The raw list is copied into a typed array, so an element that is not a UP_SEC_Patrol
		// raises ArrayStoreException; the method always returns true otherwise.
		insertTransferList(context,(UP_SEC_Patrol[]) dataList.toArray(new UP_SEC_Patrol[dataList.size()]));
		return true;
	}

	/**
	 * Rows are inserted with their own _id values (full mode), so local ids survive the transfer;
	 * an empty array makes no provider call.
	 */
	public static void insertTransferList(Context context,UP_SEC_Patrol[] transferList)
	{
		if(transferList.length != 0)
		{
			ArrayList<ContentValues> values = new ArrayList<ContentValues>();
	
			for(UP_SEC_Patrol patrol:transferList)
				values.add(getContentValue(patrol, true));
	
			context.getContentResolver().bulkInsert(Push_SEC_Patrol.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
		}
	}
	
	public static int totalCount(Context context)
	{
		int count=0;
		
		// count(*) covers every patrol row, submitted or not.
		Cursor countCursor=context.getContentResolver().query(Push_SEC_Patrol.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
        countCursor.moveToFirst();
        count = countCursor.getInt(0);
		countCursor.close();

		return count;
	}
	
	/**
	 * The array is sized from the cursor count, so no matches give an empty array; null is
	 * returned only when the provider returns no cursor.
	 */
	public static UP_SEC_Patrol[] getPush(Context context) 
	{
		String query="submitted='1'";
	
		Cursor cursor = context.getContentResolver().query(Push_SEC_Patrol.CONTENT_URI, null, query, null, null);
		if (cursor != null) 
		{
			int i = 0;
			UP_SEC_Patrol[] patrols = new UP_SEC_Patrol[cursor.getCount()];
	
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext(), i++)
				patrols[i] = getFromCursor(cursor);
	
			cursor.close();
			return patrols;
		}
	
		return null;
	}
	
	/**
	 * Returns null when no row has this _id, because getFromCursor checks for an empty cursor.
	 */
	public static UP_SEC_Patrol getPatrol(Context context,int pid) 
	{
		String query="_id='"+pid+"'";
	
		UP_SEC_Patrol patrol=null;
		
		Cursor cursor = context.getContentResolver().query(Push_SEC_Patrol.CONTENT_URI, null, query, null, null);
		if (cursor != null) 
		{
			cursor.moveToFirst();
	
			patrol = getFromCursor(cursor);
	
			cursor.close();
			return patrol;
		}
		
		return null;
	}
	
	/**
	 * Reads the cursor's current row; column names must match the provider's table.
	 */
	private static UP_SEC_Patrol getFromCursor(Cursor cursor)
	{
		if (cursor.getCount() == 0)
			return null;

		UP_SEC_Patrol history = new UP_SEC_Patrol();
		history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
		history.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
		history.setTypeid(cursor.getInt(cursor.getColumnIndex("typeid")));
		history.setStart(cursor.getLong(cursor.getColumnIndex("start")));
		history.setEnd(cursor.getLong(cursor.getColumnIndex("end")));
		history.setEx_start(cursor.getLong(cursor.getColumnIndex("ex_start")));
		history.setEx_end(cursor.getLong(cursor.getColumnIndex("ex_end")));
		history.setCompany(cursor.getInt(cursor.getColumnIndex("company")));
		history.setEmployeeid(cursor.getInt(cursor.getColumnIndex("employeeid")));
		history.setSaveStep(cursor.getString(cursor.getColumnIndex("savestep")));
		history.setComments(cursor.getString(cursor.getColumnIndex("comments")));
		history.setSignature(cursor.getString(cursor.getColumnIndex("signature")));
		history.setSubmitted(cursor.getInt(cursor.getColumnIndex("submitted")));

		return history;
	}
	
	/**
	 * _FULL adds the local _id: transfers pass true to keep ids, while Save and Update pass false
	 * so the provider assigns or keeps the row's id.
	 */
	private static ContentValues getContentValue(UP_SEC_Patrol item,boolean _FULL)
	{
		ContentValues values = new ContentValues();
		
		if(_FULL)
			values.put("_id", item.getLocalId());

		values.put("projectid", item.getProjectid());
		values.put("typeid", item.getTypeid());
		values.put("start", item.getStart());
		values.put("end", item.getEnd());
		values.put("ex_start", item.getEx_start());
		values.put("ex_end", item.getEx_end());
		values.put("company", item.getCompany());
		values.put("employeeid", item.getEmployeeid());
		values.put("savestep", item.getSaveStep());
		values.put("comments", item.getComments());
		values.put("signature", item.getSignature());
		values.put("submitted", item.getSubmitted());
		return values;
	}
	
	public static int deleteAllRows(Context context)
	{
		return context.getContentResolver().delete(Push_SEC_Patrol.CONTENT_URI, null, null);
	}

	public static int deleteID(Context context, int ID)
	{
		// The integer id is placed unquoted into the selection; the return value is the number of
		// rows deleted.
		return context.getContentResolver().delete(Push_SEC_Patrol.CONTENT_URI, "_id=" + ID, null);
	}
	
	public static Uri Save(Context context, UP_SEC_Patrol item)
	{
		// Returns the provider's Uri for the newly inserted row.
		return context.getContentResolver().insert(Push_SEC_Patrol.CONTENT_URI, getContentValue(item, false));
	}

	public static int Update(Context context, UP_SEC_Patrol item)
	{
		ContentValues values = getContentValue(item, false);
		// Matches _id as a quoted string and returns the number of rows updated.
		return context.getContentResolver().update(Push_SEC_Patrol.CONTENT_URI, values, "_id='" + item.getLocalId() + "'", null);
	}
}

/*
 * Keeps a provider-backed table of risk affected-party rows and pushes the submitted ones to a
 * server. doSync collects the rows that getPush selects, sends them as one upload request, deletes
 * each row the server accepts, and then records the outcome on the SyncMaster and SyncHistory
 * objects passed in. doExport writes the same rows, one per line, to a file on external storage.
 * The static helpers build selection strings, turn cursor rows into items through getFromCursor
 * and turn items into columns through getContentValue.
 */
package com.tormevel.flexlibrary.content.helper.upload.riskassesment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.riskassesment.UP_RiskAffectedParties;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.riskassesment.Push_RiskAffectedParties;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class Helper_UP_RiskAfectedParties implements Helper_Base
{
	public static String TAG = Helper_UP_RiskAfectedParties.class.getSimpleName();
	
	/**
	 * With no pending rows, __result stays true, so the sync is still saved as successful with
	 * zero records. If the server replies with anything other than result 1, the history is
	 * inserted without a success result and the SyncMaster is not saved. An exception is rethrown
	 * before the history insert, so nothing is recorded in that case.
	 */
	public void doSync(Context context,ConnectionState cState,SyncMaster sync,SyncHistory history,Boolean _cleanSync) throws Exception 
	{
		UP_RiskAffectedParties[] items = getPush(context);
		boolean _PROCESS=true;
		if (items == null || items.length == 0)
			_PROCESS = false;
		
		SyncPush.Request reqAction = new SyncPush().new Request();
		reqAction.setAction("upload");
		reqAction.setType("up_RiskAffectedParties");

		boolean __result = true;
		int reqCount = 0;
		if (_PROCESS)
		{
			// From here on, only a server reply with result 1 counts as success.
			__result = false;
			try
			{
				SyncPush.Files[] requests = new SyncPush.Files[items.length];
				int f = 0;
				for (UP_RiskAffectedParties item : items)
				{
					SyncPush.Files temp_File = new SyncPush().new Files();
					// Each row travels as its own toString text, in the order getPush returned
					// them.
					temp_File.setData(item.toString());
					requests[f] = temp_File;
					f++;
				}
				if (requests.length > 0)
				{
					reqAction.setItems(requests);
					String jsonRequest = reqAction.toString();
					SyncPush.Response syncReponse = util_Network.pushSync(cState, jsonRequest);
					if (syncReponse != null)
					{
						if (syncReponse.getResult() == 1)
						{
							__result = true;
							if (syncReponse.getFiles() != null)
							{
								for (SyncPush.PushResult file : syncReponse.getFiles())
								{
									// Only entries the server marks with result 1 lose their local
									// row, but reqCount counts every returned entry. For example,
									// three returned entries with two accepted delete two rows and
									// record 3.
									if (file.getResult() == 1)
										deleteID(context, file.getLocalid());
									reqCount++;
								}
							}
						}
					}
				}

			} 
			catch (Exception e)
			{
				throw e;
			}
		}
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context,sync.getDisplayname()));
		if (__result)
		{
			history.setResult(1);
			// The frequency is added directly to the millisecond clock, so it is read in
			// milliseconds.
			sync.setLastsync(System.currentTimeMillis());
			sync.setNextsync(System.currentTimeMillis()+sync.getFrequency());
			// The reset counter goes up once per successful sync. Starting from 0, the 101st
			// success makes it 101, which resets it to 0 and clears this sync's history.
			sync.setReset(sync.getReset()+1);
			if (sync.getReset()>100)
			{
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
			// When the server returned any entries, the "RR_AffectedParties" sync is scheduled for
			// now so it runs promptly.
			if (reqCount>0)
				Helper_Sync.bulkSetNext(context, new String[]{"RR_AffectedParties"}, System.currentTimeMillis());
		}
		Helper_SyncHistory.insert(context, history);

	}
	
	/**
	 * Uses the same row selection as doSync but only writes a file. It changes no sync state and
	 * no history.
	 */
	public void doExport(Context context,ConnectionState cState,SyncMaster sync) throws Exception 
	{
		UP_RiskAffectedParties[] items = getPush(context);
		boolean _PROCESS=true;
		if (items == null || items.length == 0)
			_PROCESS = false;
		String fileName="up_RiskAffectedParties";
		try
		{
			if (_PROCESS)
			{
				String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+"/"+"Flex"+"/Export/";
				ArrayList<String> _write = new ArrayList<String>();
				SyncPush.Files[] requests = new SyncPush.Files[items.length];
				int f = 0;
				for (UP_RiskAffectedParties item : items)
				{
					SyncPush.Files temp_File = new SyncPush().new Files();
					temp_File.setData(item.toString());
					requests[f] = temp_File;
					f++;
					_write.add(item.toString());
				}
				if (_write.size() > 0)
				{
					File dirr = new File(fullPath);
					if (!dirr.exists())
					{
						dirr.mkdirs();
					}
					File filename = new File(fullPath,fileName);
					// Any earlier export under the same name is replaced, not appended to.
					if (filename.exists())
						filename.delete();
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
						// Closing in finally releases the file even if a write throws.
						out.close();
					}
				}

			} 
			
		} 
		catch (Exception e)
		{
			throw e;
		}
		
		
	}
	

	/**
	 * Ignores the list and always reports success.
	 */
	@Override
	public boolean insertList(Context context,
			ArrayList insertList) 
	{
		return true;
	}
	public static int totalCount(Context context)
	{
        int count = 0;
		// The projection asks the provider for a single count(*) column, so the result is read
		// from column 0 of the first row.
		Cursor countCursor =  context.getContentResolver().query(Push_RiskAffectedParties.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
		countCursor.moveToFirst();
		count = countCursor.getInt(0);
		countCursor.close();
		return count;
		
	}	
	/**
	 * Selects rows with rrid above zero and submitted equal to 1. Returns null when the resolver
	 * gives no cursor, and an empty array when no rows match.
	 */
	public static UP_RiskAffectedParties[] getPush(Context context)
	{
		String query =  "rrid" + ">'0'"+
		" AND "+ "submitted" +"='1'";
		Cursor cursor =  context.getContentResolver().query(Push_RiskAffectedParties.CONTENT_URI, null, query ,null,null);
		if (cursor!=null)
		{
			// The array is sized from getCount and filled in cursor order, one item per row.
			UP_RiskAffectedParties[] partiess= new UP_RiskAffectedParties[cursor.getCount()];
			
			int i = 0;
		    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
		    { 
		    	partiess[i] = getFromCursor(cursor);
		    	i++;
		    }
		    cursor.close();
		    return partiess;
		}
	    return null;
	}
	/**
	 * Matches on lriskid alone, whatever the submitted or rrid values.
	 */
	public static UP_RiskAffectedParties[] getLocalPush(Context context,int iid)
	{
		String query =  "lriskid"+"='"+iid+"'";
		Cursor cursor =  context.getContentResolver().query(Push_RiskAffectedParties.CONTENT_URI, null, query ,null,null);
		if (cursor!=null)
		{
			UP_RiskAffectedParties[] partiess= new UP_RiskAffectedParties[cursor.getCount()];
			
			int i = 0;
		    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
		    { 
		    	partiess[i] = getFromCursor(cursor);
		    	i++;
		    }
		    cursor.close();
		    return partiess;
		}
	    return null;
	}
	/**
	 * The cursor must already be positioned on a row. The only null case is a cursor with no rows,
	 * which lets getID and the masterid lookups return null for a missing match.
	 */
	private static UP_RiskAffectedParties getFromCursor(Cursor cursor)
	{
		UP_RiskAffectedParties item = null;
		if (cursor.getCount()==0){
		}
		else
		{
			item =new UP_RiskAffectedParties();
			item.setLocalid(cursor.getInt(cursor.getColumnIndex("_id")));
			item.setRrid(cursor.getInt(cursor.getColumnIndex("rrid")));
			item.setMasterid(cursor.getInt(cursor.getColumnIndex("masterid")));
			item.setSubmitted(cursor.getInt(cursor.getColumnIndex("submitted")));
			item.setLriskid(cursor.getInt(cursor.getColumnIndex("lriskid")));
			
		}
		return item;
	}	
	
	/**
	 * FULL adds _id, as Update does for an existing row. Save passes false so the provider assigns
	 * the id.
	 */
	private static ContentValues getContentValue(UP_RiskAffectedParties item,Boolean FULL)
	{
		ContentValues values = new ContentValues();
		if (FULL)
			values.put("_id", item.getLocalid());
		
		values.put("rrid", item.getRrid());
		values.put("masterid", item.getMasterid());
		values.put("submitted", item.getSubmitted());
		values.put("lriskid", item.getLriskid());
		return values;
	}	
	
	public static int deleteAllRows(Context context)
	{
		return context.getContentResolver().delete(Push_RiskAffectedParties.CONTENT_URI, null, null);
	}
	public static int deleteLIID(Context context,int ID)
	{
		// ID is an int, so it is joined unquoted into the selection.
		String query = "lriskid" + "=" + ID;
		return context.getContentResolver().delete(Push_RiskAffectedParties.CONTENT_URI, query, null);
	}
	public static int deleteID(Context context, int ID)
	{
		String query = "_id" + "=" + ID;
		return context.getContentResolver().delete(Push_RiskAffectedParties.CONTENT_URI, query, null);
	}
	public static int deleteIDs(Context context, String ID)
	{
		// Takes the id as a string and quotes it inside the selection.
		String query = "_id" + "='" + ID + "'";
		return context.getContentResolver().delete(Push_RiskAffectedParties.CONTENT_URI, query, null);
	}
	public static Uri Save(Context context, UP_RiskAffectedParties item)
	{
		return context.getContentResolver().insert(Push_RiskAffectedParties.CONTENT_URI, getContentValue(item,false));
	}
	/**
	 * A localid above 0 updates that row and returns the number of rows changed. Otherwise the
	 * item is inserted and the new row id is returned: for example, a returned Uri ending in /17
	 * gives 17, and a null Uri gives -1.
	 */
	public static int  Update(Context context, UP_RiskAffectedParties item) 
	{
		if (item.getLocalid() > 0) 
		{
			L.i("TAG", "Update");
			return context.getContentResolver().update(Push_RiskAffectedParties.CONTENT_URI, getContentValue(item,true), "_id" + "='" + item.getLocalid() + "'", null);
		}
		else 
		{
			L.i("TAG", "Save");
			Uri i = Save(context, item);
			return (i != null) ? (int)ContentUris.parseId(i) : -1;
		}
	}
	public static void clearIDS(Context context,ArrayList<Integer> ids)
	{
		// Runs one delete per id rather than a single batched statement.
		for (int i:ids)
			deleteID(context,i);
	}
	public static UP_RiskAffectedParties getID(Context context,int ID)
	{
		String query = "_id" + "='" + ID + "'";
		Cursor cursor =  context.getContentResolver().query(Push_RiskAffectedParties.CONTENT_URI, null, query ,null,null);
		if (cursor!=null)
		{
			// When no row has this _id, getFromCursor sees a count of 0 and returns null.
			cursor.moveToFirst();
			UP_RiskAffectedParties i = getFromCursor(cursor);
			cursor.close();
			return i;		
		}
		return null;		
	}
	
	public static UP_RiskAffectedParties[] getItemsForRiskID(Context context,int id)
	{
		String query =  "rrid" + "='" + id + "' ";
		Cursor cursor =  context.getContentResolver().query(Push_RiskAffectedParties.CONTENT_URI, null, query ,null,null);
		if (cursor!=null)
		{
			UP_RiskAffectedParties[] partiess= new UP_RiskAffectedParties[cursor.getCount()];
			
			int i = 0;
		    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
		    { 
		    	partiess[i] = getFromCursor(cursor);
		    	i++;
		    }
		    cursor.close();
		    return partiess;
		}
	    return null;
		
	}
	
	public static UP_RiskAffectedParties[] getItemsForLocalRiskID(Context context,int id)
	{
		String query =  "lriskid" + "='" + id + "' ";
		Cursor cursor =  context.getContentResolver().query(Push_RiskAffectedParties.CONTENT_URI, null, query ,null,null);
		if (cursor!=null)
		{
			UP_RiskAffectedParties[] partiess= new UP_RiskAffectedParties[cursor.getCount()];
			
			int i = 0;
		    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
		    { 
		    	partiess[i] = getFromCursor(cursor);
		    	i++;
		    }
		    cursor.close();
		    return partiess;
		}
	    return null;
		
	}
	/**
	 * Returns the first row matching both masterid and rrid, or null when there is none.
	 */
	public static UP_RiskAffectedParties getForMasterid(Context context,int ID,int rid)
	{
		String query = "masterid" + "='" + ID + "'" +"AND "+ "rrid" + "='" + rid + "' ";
		Cursor cursor =  context.getContentResolver().query(Push_RiskAffectedParties.CONTENT_URI, null, query ,null,null);
		if (cursor!=null)
		{
			cursor.moveToFirst();
			UP_RiskAffectedParties i = getFromCursor(cursor);
			cursor.close();
			return i;		
		}
		return null;		
	}	
	
	
	/**
	 * Same as getForMasterid, but matches the local risk id in lriskid instead of rrid.
	 */
	public static UP_RiskAffectedParties getLocalForMasterid(Context context,int ID,int lrid)
	{
		String query = "masterid" + "='" + ID + "'" +"AND "+ "lriskid" + "='" + lrid + "' ";
		Cursor cursor =  context.getContentResolver().query(Push_RiskAffectedParties.CONTENT_URI, null, query ,null,null);
		if (cursor!=null)
		{
			cursor.moveToFirst();
			UP_RiskAffectedParties i = getFromCursor(cursor);
			cursor.close();
			return i;		
		}
		return null;		
	}		
}

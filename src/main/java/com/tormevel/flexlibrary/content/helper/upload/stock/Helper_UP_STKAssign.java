/*
 * Holds stock assignment rows in the provider at Push_STK_Assign.CONTENT_URI and moves them out of
 * the device. Rows with submitted='1' are collected by getPush and either sent to the server in
 * one upload request (doSync) or written one per line to an export file (doExport). doSync deletes
 * each row the server reports as accepted and updates the SyncMaster schedule and SyncHistory.
 * Rows with submitted='0' are looked up by employeeid, by the by column or by a list of ids. Save
 * and Update stamp the current time and omit _id, while bulk transfer inserts keep the item's _id
 * and date.
 */
package com.tormevel.flexlibrary.content.helper.upload.stock;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.stock.UP_STK_Assign;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.Push_STK_Assign;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class Helper_UP_STKAssign implements Helper_Base
{   
	public static String TAG = Helper_UP_STKAssign.class.getSimpleName();

	public Helper_UP_STKAssign() 
	{
	}
	
	public void doSync (Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception
	{
		UP_STK_Assign[] items = getPush(context);
		
		// With nothing queued, __result stays true, so an empty queue counts as a successful run
		// with zero records.
		Boolean _PROCESS = true;
		if(items == null || items.length == 0)
			_PROCESS = false;
		
		SyncPush.Request reqAction = (new SyncPush()).new Request();
		reqAction.setAction    ("upload");
		reqAction.setType      ("StockAssignment");
		
		Boolean __result = true;
		int reqCount = 0;
		if(_PROCESS)
		{
			// Success is only set once the server answers with result 1; a null response or any
			// other result leaves it false, and the schedule is then not advanced.
			__result = false;
			try 
			{
				SyncPush.Files[] requests = new SyncPush.Files[items.length];
				SyncPush.Files temp_File;
				int f = 0;
				String jsonRequest;
				
				for(UP_STK_Assign item : items)
				{
					
					Log.i("STK_PUSH", item.toString());
					
					temp_File = (new SyncPush()).new Files();
					// Each row's toString form is sent as the data of one file entry in the
					// request.
					temp_File.setData     (item.toString());
					
					requests[f] = temp_File;
					f++;
				}
				
				if(requests.length > 0)
				{
					reqAction.setItems(requests);
					jsonRequest = reqAction.toString();
					SyncPush.Response syncReponse = util_Network.pushSync(cState, jsonRequest);
					if(syncReponse != null)
					{
						if(syncReponse.getResult() == 1)
						{
							__result = true;
							// Remove every row the server confirmed
							for(SyncPush.PushResult file : syncReponse.getFiles())
							{
								// Only entries the server marks with result 1 are deleted, but
								// reqCount counts every returned entry, accepted or not.
								if(file.getResult() == 1)
									deleteID(context, file.getLocalid());
								reqCount++;
							}
						}
					}
				}
			}
			catch (Exception ex) 
			{
				// The exception is rethrown, so no history row is written for a run that fails
				// this way.
				throw ex;
			}
		}
		
		history.setRecords  (reqCount);

		// The search name is rebuilt from the display name on every run, even when the push fails.
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		
		if (__result)
		{
			history.setResult (1);
			// nextsync is the current time plus frequency; for example, a current time of
			// 1,000,000 and a frequency of 60,000 gives a nextsync of 1,060,000.
			sync.setLastsync(System.currentTimeMillis());
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			// The reset counter grows by one per successful run; once it passes 100 it goes back
			// to 0 and this sync's history is cleaned, so cleaning happens once every 101
			// successful runs from zero.
			sync.setReset(sync.getReset() + 1);
			if(sync.getReset() > 100)
			{
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			// The sync record is saved only on success, while the history row below is inserted on
			// every run that returns normally.
			Helper_Sync.saveSync(context, sync);
		}
		Helper_SyncHistory.insert(context, history);
	}
	
	public void doExport (Context context, ConnectionState cState, SyncMaster sync) throws Exception
	{
		UP_STK_Assign[] items = getPush(context);
		
		Boolean _PROCESS = true;
		if(items == null || items.length == 0)
			_PROCESS = false;
		
		String fileName = "StockAssignment";
		
		try 
		{
			if(_PROCESS)
			{
				String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" +
						  "/Flex" + "/Export/";
				
				SyncPush.Files temp_File;
				int f = 0;
				ArrayList<String> _write = new ArrayList<String>();
				SyncPush.Files[] requests = new SyncPush.Files[items.length];
				for(UP_STK_Assign item : items)
				{
					temp_File = (new SyncPush()).new Files();
					temp_File.setData(item.toString());
					requests[f] = temp_File;
					f++;
					
					_write.add(item.toString());
				}
				
				// The export file is named StockAssignment, has no extension and is deleted and
				// rewritten each time; with an empty queue the existing file is left untouched.
				if(_write.size() > 0)
				{
					  File dirr = new File(fullPath);
		              if(!dirr.exists()) 
		            	  dirr.mkdirs();
		              
					File filename = new File(fullPath, fileName);
					if(filename.exists())
						filename.delete();
					
					FileWriter logWriter = new FileWriter(filename);
				    BufferedWriter out = new BufferedWriter(logWriter); 
				    
					try
					{
						for(String line : _write)
						{
							out.write(line);
							out.newLine();
						}
					}
					finally
					{
						// Closing in finally releases the writer even if a write throws.
						out.close();
					}
				}
			}
		}
		catch (Exception ex) 
		{
			throw ex;
		}
	}

	@Override
	public boolean insertList(Context context, ArrayList _list)
	{
		insertTransferList(context, (UP_STK_Assign[])_list.toArray(new UP_STK_Assign[_list.size()]));
		return true;
	}

	
	/**
	 * Uses getContentValue, so each row keeps the _id and date its item carries instead of a new
	 * timestamp.
	 */
	public static void insertTransferList (Context context, UP_STK_Assign[] _list)
	{
		if (_list.length == 0) 
			return;
		
		ArrayList<ContentValues> _items = new ArrayList<ContentValues>();
		for(UP_STK_Assign transfer : _list)
			_items.add(getContentValue(transfer));
		
		context.getContentResolver().bulkInsert(Push_STK_Assign.CONTENT_URI, _items.toArray(new ContentValues[_items.size()]));
	}
	
	/**
	 * Counts the same submitted='1' rows that getPush returns, by reading the single count(*)
	 * column.
	 */
	public static int totalCount (Context context)
	{
		String _where = "submitted='1'";
		Cursor countCursor = context.getContentResolver().query(Push_STK_Assign.CONTENT_URI, new String[]{"count(*) AS count"}, _where, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}
	
	/**
	 * An empty result gives an empty array; null comes back only when the query returns no cursor.
	 */
	public static UP_STK_Assign[] getPush(Context context)
    {
		String _where = "submitted='1'";
		Cursor cursor = context.getContentResolver().query(Push_STK_Assign.CONTENT_URI, null, _where, null, null);
		if (cursor != null) {
			UP_STK_Assign[] elements = new UP_STK_Assign[cursor.getCount()];
			int i = 0;
			
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				elements[i] = getFromCursor(cursor);
				
				i++;
				cursor.moveToNext();
			}
			cursor.close();
			return elements;
		}
    	return null;
    }
	
	/**
	 * Returns null for an empty cursor; date is read as a long, the other numeric columns as int.
	 */
	private static UP_STK_Assign getFromCursor(Cursor cursor)
	{
		UP_STK_Assign history = null;
		if(cursor.getCount() == 0) 
			return history;
		
		history = new UP_STK_Assign();
		history.setLocalId      (cursor.getInt(cursor.getColumnIndex("_id")));
		history.setEmployeeid   (cursor.getInt(cursor.getColumnIndex("employeeid")));
		history.setItemid       (cursor.getInt(cursor.getColumnIndex("itemid")));
		history.setQuantity     (cursor.getInt(cursor.getColumnIndex("quantity")));
		history.setProjectid    (cursor.getInt(cursor.getColumnIndex("projectid")));
		
		history.setDate         (cursor.getLong(cursor.getColumnIndex("date")));
		
		history.setBy           (cursor.getInt(cursor.getColumnIndex("by")));
		history.setSubmitted    (cursor.getInt(cursor.getColumnIndex("submitted")));
		history.setSignature    (cursor.getString(cursor.getColumnIndex("signature")));
		history.setType         (cursor.getInt(cursor.getColumnIndex("type")));
		
		return history;
	}
	
	private static ContentValues getContentValue(UP_STK_Assign item)
	{
		ContentValues values = new ContentValues();
		values.put("_id", item.getLocalId());
		values.put("employeeid", item.getEmployeeid());
		values.put("itemid", item.getItemid());
		values.put("quantity", item.getQuantity());
		values.put("projectid", item.getProjectid());
		
		values.put("date", item.getDate());
		values.put("by", item.getBy());
		values.put("submitted", item.getSubmitted());
		values.put("signature", item.getSignature());
		values.put("type", item.getType());
		return values;
	}
	

	/**
	 * Leaves out _id and replaces the item's date with the current time in whole seconds; for
	 * example, 1,234,567 ms becomes 1234.
	 */
	private static ContentValues getInsertContentValue(UP_STK_Assign item)
	{
		ContentValues values = new ContentValues();
		values.put("employeeid", item.getEmployeeid());
		values.put("itemid", item.getItemid());
		values.put("quantity", item.getQuantity());
		values.put("projectid", item.getProjectid());
		
		// Date is stored in seconds
		values.put("date", System.currentTimeMillis()/1000);
		values.put("by", item.getBy());
		values.put("submitted", item.getSubmitted());
		values.put("signature", item.getSignature());
		values.put("type", item.getType());
		return values;
	}
	
	public static int deleteAllRows(Context context)
	{
		return context.getContentResolver().delete(Push_STK_Assign.CONTENT_URI, null, null);
	}
	
	/**
	 * Keeps only the listed rows; for example, ["3", "8"] gives _id NOT IN (3, 8).
	 */
	public static int deleteExceptIDS(Context context, ArrayList<String> _IDS)
	{
		String _where = "_id NOT IN " + "(" + util_String.implode(", ", _IDS.toArray(new String[_IDS.size()])) + ")";
		return context.getContentResolver().delete(Push_STK_Assign.CONTENT_URI, _where, null);
	}

	public static int deleteID(Context context, int ID)
	{
		String _where = "_id='" + ID + "'";
		return context.getContentResolver().delete(Push_STK_Assign.CONTENT_URI, _where, null);
	}
	
	public static int deleteIDs(Context context, String ID)
	{
		String _where = "_id='" + ID + "'";
		return context.getContentResolver().delete(Push_STK_Assign.CONTENT_URI, _where, null);
	}
	
	/**
	 * Issues one delete per id rather than a single IN query.
	 */
	public static void clearIDS(Context context, ArrayList<Integer> _IDS)
	{
		for(int i : _IDS )
		{
			deleteID(context, i);
		}
	}
	
	/**
	 * Returns unsubmitted rows whose employeeid matches, oldest date first; an empty list when
	 * none match or the query returns no cursor.
	 */
	public static ArrayList<UP_STK_Assign> getCurrentList (Context context, int employeeid)
	{
		ArrayList<UP_STK_Assign> list = new ArrayList<UP_STK_Assign>();
		
		String selectedArgs = "employeeid='" + employeeid + "' AND " +
							  "submitted='0'";
		
		Cursor c = context.getContentResolver().query(Push_STK_Assign.CONTENT_URI,null, selectedArgs,null,"date ASC");
		if (c != null){ 
			if (c.moveToFirst()) {
				if(c != null) {
					do {
						UP_STK_Assign item = getFromCursor(c);
						list.add(item);
					} while (c.moveToNext());
				}
			}
		}
		if (c != null) c.close();
		return list;
	}
	
	/**
	 * Same as getCurrentList, but matches the employee against the by column.
	 */
	public static ArrayList<UP_STK_Assign> getCurrentList2 (Context context, int employeeid)
	{
		ArrayList<UP_STK_Assign> list = new ArrayList<UP_STK_Assign>();
		
		String selectedArgs = "by='" + employeeid + "' AND " +
							  "submitted='0'";
		
		Cursor c = context.getContentResolver().query(Push_STK_Assign.CONTENT_URI,null, selectedArgs,null,"date ASC");
		if (c != null){ 
			if (c.moveToFirst()) {
				if(c != null) {
					do {
						UP_STK_Assign item = getFromCursor(c);
						list.add(item);
					} while (c.moveToNext());
				}
			}
		}
		if (c != null) c.close();
		return list;
	}
	
	/**
	 * For example, IDS [4, 9] gives _id IN (4, 9) AND submitted='0', with rows ordered by date.
	 */
	public static ArrayList<UP_STK_Assign> getIDS (Context context, ArrayList<Integer> IDS)
	{
		ArrayList<UP_STK_Assign> list = new ArrayList<UP_STK_Assign>();
		
		String inControl[] = new String[IDS.size()];
		int x = 0;
		for(int i : IDS )
		{
			inControl[x] = String.valueOf(i);
			x++;
		}
		String selectedArgs = "_id IN (" + util_String.implode(", ", inControl) + ") AND " +
							  "submitted='0'";
		
		Cursor c = context.getContentResolver().query(Push_STK_Assign.CONTENT_URI,null, selectedArgs,null,"date ASC");
		if (c != null){ 
			if (c.moveToFirst()) {
				if(c != null) {
					do {
						UP_STK_Assign item = getFromCursor(c);
						list.add(item);
					} while (c.moveToNext());
				}
			}
		}
		if (c != null) c.close();
		return list;
	}
	
	/**
	 * Builds the same selection as getIDS but hands back the open cursor instead of objects.
	 */
	public static Cursor getIDS_Cursor (Context context, ArrayList<Integer> IDS)
	{
		String inControl[] = new String[IDS.size()];
		int x = 0;
		for(int i : IDS )
		{
			inControl[x] = String.valueOf(i);
			x++;
		}
		String selectedArgs = "_id IN (" + util_String.implode(", ", inControl) + ") AND " +
				  "submitted='0'";

		// The caller is responsible for closing the returned cursor
		Cursor c = context.getContentResolver().query(Push_STK_Assign.CONTENT_URI,null, selectedArgs,null,"date ASC");
		return c;
	}
	
	/**
	 * Returns the first row among IDS with the given itemid, whatever its submitted value; null
	 * when none matches.
	 */
	public static UP_STK_Assign getCurrentItem (Context context, ArrayList<Integer> IDS, int itemid)
	{
		String inControl[] = new String[IDS.size()];
		UP_STK_Assign item = null;
		int x = 0;
		for(int i : IDS )
		{
			inControl[x] = String.valueOf(i);
			x++;
		}
		String selectedArgs = "_id IN (" + util_String.implode(", ", inControl) + ") AND " +
							  "itemid=" + itemid;
		Log.i("Stock", selectedArgs);
		
		Cursor c = context.getContentResolver().query(Push_STK_Assign.CONTENT_URI,null, selectedArgs,null,null);
		if (c != null){ 
			if (c.moveToFirst()) {
				if(c != null) {
					Log.i("Stock", "set current");
					item = getFromCursor(c);
				}
			}
			c.close();
		}
		return item;
	}
	
	/**
	 * Rereads the row, changes its quantity and writes it back through Update, which also resets
	 * its date to the current time; a missing id changes nothing.
	 */
	public static void setQuantity(Context context, int id, int quantity)
	{
		UP_STK_Assign item;
		String _where = "_id='" + id + "'";
		Cursor c = context.getContentResolver().query(Push_STK_Assign.CONTENT_URI,null, _where,null,null);
		if (c != null){ 
			if (c.moveToFirst()) {
				item = getFromCursor(c);
				item.setQuantity(quantity);
				Update(context, item);
			}
			c.close();
		}
		
	}
	
	/**
	 * The provider receives no _id, so the item's local id is not used for the new row.
	 */
	public static Uri Save (Context context, UP_STK_Assign item)
    {
		return context.getContentResolver().insert(Push_STK_Assign.CONTENT_URI, getInsertContentValue(item));
    }
	
    /**
     * Every column but _id is rewritten, date included, so an update also moves the row's date to
     * now.
     */
    public  static int Update  (Context context, UP_STK_Assign item)
    {
    	String _where = "_id='" + item.getLocalId() + "'";
    	return context.getContentResolver().update(Push_STK_Assign.CONTENT_URI, getInsertContentValue(item), _where, null); 
	}
}

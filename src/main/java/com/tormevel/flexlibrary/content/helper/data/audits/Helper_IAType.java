/*
 * Keeps a local table of IA type records in step with a remote sync service and reads it back for
 * the app. doSync pages through download requests with util_Network.postSync, turns each returned
 * file into an IA_Types, bulk-inserts each page through the content provider, and on a clean sync
 * prunes rows whose ids were not returned. initalSync loads the same records from a JSON string
 * that is already in hand instead of the network. Both methods update the shared SyncMaster timing
 * and reset counter, and save it only when the run succeeds. The static query methods rebuild
 * objects from cursor rows with getFromCursor, which mirrors the column mapping in
 * getContentValue.
 */
package com.tormevel.flexlibrary.content.helper.data.audits;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.audits.IA_Types;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.audits.Provider_IAType;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_IAType implements Helper_Base
{


	/**
	 * Class simple name, kept as a tag for this helper.
	 */
	public static String TAG = Helper_IAType.class.getSimpleName();


	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception
	{
		// Build request
		SyncPull.Request reqAction = (new SyncPull()).new Request();
		reqAction.setAction("download");
		reqAction.setType("IA_Types");
		// lastsync is held in milliseconds, but the request carries seconds, so 5,000 ms is sent
		// as 5.
		reqAction.setUpdatedate(sync.getLastsync() / 1000);
		reqAction.setNewSync(true);

		// A clean sync, or a zero stamp such as a lastsync under 1,000 ms, asks from stamp 1
		// instead.
		if (_cleanSync || reqAction.getUpdatedate() == 0)
		{
			reqAction.setUpdatedate((long)1);
		}

		boolean result = false;
		int records = 0;
		boolean more = true;
		// Holds the millisecond time at which the latest page was requested, and becomes lastsync
		// on success.
		Long newUpdate = (long) 0;
		String data = "";
		// Collects the ids from every page of this run as strings, for the clean-sync prune after
		// the loop.
		ArrayList<String> control = new ArrayList<String>();

		try
		{

			// Any response other than result 1 ends the loop. The start time is taken before each
			// request, so lastsync marks when the last page was asked for, and records changed
			// while it downloads are asked for again next time.
			while (more)
			{
				// Set as start of request
				newUpdate = System.currentTimeMillis();

				// Convert back to json
				data = new Gson().toJson(reqAction);

				// Send request
				result = false;
				// The queue id comes from the request object and is passed alongside its JSON
				// form.
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, data, reqAction.getQueueid());
				
				// Check response exists
				if (syncReponse != null)
				{
					switch (syncReponse.getResult())
					{
						case 1:
							result = true;
							ArrayList<IA_Types> dataList = new ArrayList<IA_Types>();
							if (syncReponse != null && syncReponse.getResult() == 1)
							{
								// Do we need to run again?
								more = syncReponse.isMore();

								// Loop payloads
								for (SyncPull.Files file : syncReponse.getFiles())
								{
									// Insert into a list
									IA_Types item = new Gson().fromJson(file.getData(),
											IA_Types.class);
									// Ids from every page are gathered here, so the prune keeps
									// rows from earlier pages as well as this one.
									control.add(item.getIatypeId() + "");
									dataList.add(item);
									records++;
								}

								// Insert data
								if (dataList.size() > 0)
								{
									insertList(context, dataList);
								}

								dataList.clear();

								// Update update date?
								reqAction.setNewSync(false);
								// Later pages are requested from the update time the server
								// returned, with newSync cleared after the first page.
								reqAction.setUpdatedate(syncReponse.getUpdateTime());
								result = true;
							}
							break;
						// This result clears the whole table, and whether the loop then continues
						// depends on askAgainForEveryRecord.
						case 99053:
							// All the data is to be deleted for this module
							// from the device
							deleteAllRows(context);
							more = reqAction.askAgainForEveryRecord();
							break;
						default:
							result = false;
							more = false;
							break;
					}
				}
				else
				{
					result = false;
					more = false;
				}
			}

			// Delete non existing records
			if (_cleanSync && control.size() > 0 && result)
			{
				// Runs only after a clean sync whose last response succeeded; the size check keeps
				// the NOT IN list from being empty, which would otherwise remove every row.
				deleteExceptIDS(context, control);
			}

		}
		catch (Exception e)
		{
			// Re-throw
			throw e;
		}

		// The record count is stored even when the run fails, so the history shows how many rows
		// arrived before it stopped.
		history.setRecords(records);

		// Resolve variables in the display name for the search name
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

		// Process result and if complete without error we add 1 to reset and
		// update sync table
		if (result && !more)
		{
			// Update results
			history.setResult(1);

			// We completed the sync now add 1 to the reset
			sync.setLastsync(newUpdate);
			// nextsync is lastsync plus the frequency in the same units; newUpdate 10,000 with
			// frequency 3,600,000 gives 3,610,000.
			sync.setNextsync(newUpdate + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);

			// Check to see if we should purge sync history
			if (sync.getReset() > 100)
			{
				// A reset of 100 becomes 101 on this run, which clears the sync history for this
				// name and starts the count again from 0.
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}

			// The sync row is saved only on success, so a failed run is retried from the old
			// lastsync.
			Helper_Sync.saveSync(context, sync);
		}

		// A history entry is written on every run that does not throw, whether it succeeded or
		// failed.
		Helper_SyncHistory.insert(context, history);
	}

	/**
	 * Parses a JSON array of files supplied by the caller, with no network call; a non-null array
	 * counts as success even when it is empty.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception
	{
		Boolean result = false;

		try
		{
			int records = 0;
			ArrayList<String> control = new ArrayList<String>();
			// Build payload
			SyncPull.Files[] files = new Gson().fromJson(filedata, SyncPull.Files[].class);
			// Getting here means we have no issues
			if (files != null)
			{
				result = true;
				ArrayList<IA_Types> dataList = new ArrayList<IA_Types>();

				// Loop payloads
				for (SyncPull.Files file : files)
				{
					// Insert into a list
					IA_Types item = new Gson().fromJson(file.getData(),
							IA_Types.class);
					control.add(item.getIatypeId() + "");
					dataList.add(item);
					records++;
				}

				// Insert data
				if (dataList.size() > 0)
				{
					insertList(context, dataList);
				}

				dataList.clear();

			}
		}
		catch (Exception e)
		{
			// Re-throw
			throw e;
		}

		// Resolve variables in the display name for the search name
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

		// Process result and if complete without error we add 1 to reset and
		// update sync table
		if (result)
		{
			// We completed the sync now add 1 to the reset
			sync.setLastsync(System.currentTimeMillis());
			// A second clock read is used here, so nextsync may be a few milliseconds past
			// lastsync plus the frequency.
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);

			// Check to see if we should purge sync history
			if (sync.getReset() > 100)
			{
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}

			Helper_Sync.saveSync(context, sync);
		}
	}

	@Override
	public boolean insertList(Context context, ArrayList dataList)
	{		
		// Each element of the raw list must be an IA_Types, otherwise toArray throws
		// ArrayStoreException.
		insertEmployeeGroupList(context, (IA_Types[]) dataList.toArray(new IA_Types[dataList.size()]));
		return true;
	}

	/**
	 * Converts every item to ContentValues and writes them all in one bulkInsert call, and an
	 * empty array returns before reaching the resolver.
	 */
	public static void insertEmployeeGroupList(Context context, IA_Types[] groupList)
	{
		if (groupList.length == 0)
		{
			return;
		}

		ArrayList<ContentValues> values = new ArrayList<ContentValues>();

		for (IA_Types group : groupList)
		{
			values.add(getContentValue(group));
		}

		context.getContentResolver().bulkInsert(Provider_IAType.CONTENT_URI,
				values.toArray(new ContentValues[values.size()]));
	}

	public static int totalCount(Context context)
	{

		// The projection is a single count(*) column, so the row count is read from index 0 of the
		// first row.
		Cursor countCursor = context.getContentResolver().query(Provider_IAType.CONTENT_URI,
				new String[] { "count(*) AS count" }, null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();

		return count;
	}

	/**
	 * Reads whatever row the cursor is on, so the caller must position it first, and returns null
	 * only when the cursor holds no rows.
	 */
	private static IA_Types getFromCursor(Cursor cursor)
	{
		IA_Types item;
		if (cursor.getCount() == 0)
		{
			item = null;
		}
		else
		{
			item = new IA_Types();
			item.setIatypeId(cursor.getInt(cursor.getColumnIndex("_id")));
			item.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
			item.setName(cursor.getString(cursor.getColumnIndex("name")));
			item.setEnableSpecial(cursor.getInt(cursor.getColumnIndex("enableSpecial")));
			item.setEnableLocation(cursor.getInt(cursor.getColumnIndex("enableLocation")));
			item.setEnableMOV(cursor.getInt(cursor.getColumnIndex("enableMOV")));
			item.setEnableRR(cursor.getInt(cursor.getColumnIndex("enableRR")));
			item.setEnableCAP(cursor.getInt(cursor.getColumnIndex("enableCAP")));
			item.setEnableMinor(cursor.getInt(cursor.getColumnIndex("enableMinor")));
			item.setEnableObservation(cursor.getInt(cursor.getColumnIndex("enableObservation")));
			item.setEnableSignature(cursor.getInt(cursor.getColumnIndex("enableSignature")));
			item.setBackground(cursor.getString(cursor.getColumnIndex("background")));
			item.setFont(cursor.getString(cursor.getColumnIndex("font")));
			// The display order is stored in the column named "do", which is also the sort key
			// used by the list queries.
			item.setDisplayorder(cursor.getInt(cursor.getColumnIndex("do")));
			item.setEnabled(cursor.getInt(cursor.getColumnIndex("enabled")));
			item.setActive(cursor.getInt(cursor.getColumnIndex("active")));
			item.setAllowUnfinished(cursor.getInt(cursor.getColumnIndex("allowUnfinished")));
			item.setEnablePre(cursor.getInt(cursor.getColumnIndex("enablePre")));
			item.setEnablePost(cursor.getInt(cursor.getColumnIndex("enablePost")));
			item.setEnableReview(cursor.getInt(cursor.getColumnIndex("enableReview")));
		}

		return item;
	}

	/**
	 * Writes the same columns that getFromCursor reads, with the type id stored as _id.
	 */
	private static ContentValues getContentValue(IA_Types item)
	{
		ContentValues values = new ContentValues();
		values.put("_id", item.getIatypeId());
		values.put("projectid", item.getProjectid());
		values.put("name", item.getName());
		values.put("enableSpecial", item.getEnableSpecial());
		values.put("enableLocation", item.getEnableLocation());
		values.put("enableMOV", item.getEnableMOV());
		values.put("enableRR", item.getEnableRR());
		values.put("enableCAP", item.getEnableCAP());
		values.put("enableMinor", item.getEnableMinor());
		values.put("enableObservation", item.getEnableObservation());
		values.put("enableSignature", item.getEnableSignature());
		values.put("background", item.getBackground());
		values.put("font", item.getFont());
		values.put("do", item.getDisplayorder());
		values.put("active", item.getActive());
		values.put("enabled", item.getEnabled());
		values.put("allowUnfinished", item.getAllowUnfinished());
		values.put("enablePre", item.getEnablePre());
		values.put("enablePost", item.getEnablePost());
		values.put("enableReview", item.getEnableReview());

		return values;
	}

	public static int deleteAllRows(Context context)
	{
		// Passing no selection deletes every row, and the return value is the number of rows
		// removed.
		return context.getContentResolver().delete(Provider_IAType.CONTENT_URI, null, null);
	}

	public static int deleteExceptIDS(Context context, ArrayList<String> ids)
	{
		// With ids "3", "7" and "12", implode with ", " gives the selection _id NOT IN (3, 7, 12).
		String query = "_id NOT IN (" 
				+ util_String.implode(", ", ids.toArray(new String[ids.size()]))
				+ ")";

		return context.getContentResolver().delete(Provider_IAType.CONTENT_URI, query, null);
	}

	public static IA_Types[] getAll(Context context)
	{
		// Returns only active rows, sorted by "do" ascending.
		String query = "active ='1' ";

		IA_Types[] types;
		Cursor cursor = context.getContentResolver().query(Provider_IAType.CONTENT_URI, null, query,
				null, "do ASC");

		if( cursor != null )
		{
			// The array is sized from the cursor count, so no rows give an empty array, while a
			// null cursor gives null.
			types = new IA_Types[cursor.getCount()];
			int counter = 0;

			cursor.moveToFirst();

			while (!cursor.isAfterLast())
			{
				types[counter] = getFromCursor(cursor);
				counter++;
				cursor.moveToNext();
			}

			cursor.close();		
		}
		else
		{
			types = null;
		}

		return types;
	}
	
	public static IA_Types[] getProjectRelevant(Context context, int pid)
	{
		// Matches rows for every project (id 0) or the given one, so pid 42 gives projectid in (0,
		// 42), and a row must also be both active and enabled.
		String query = "projectid in (0, " + pid + ") " + " AND active ='1' AND enabled ='1'";

		IA_Types[] types;
		Cursor cursor = context.getContentResolver().query(Provider_IAType.CONTENT_URI, null, query,
				null, "do ASC");

		if( cursor != null )
		{
			types = new IA_Types[cursor.getCount()];
			int counter = 0;

			cursor.moveToFirst();

			while (!cursor.isAfterLast())
			{
				types[counter] = getFromCursor(cursor);
				counter++;
				cursor.moveToNext();
			}

			cursor.close();		
		}
		else
		{
			types = null;
		}

		return types;
	}

	public static IA_Types getId(Context context, int id)
	{
		IA_Types item;
		// The id is quoted into the selection, so id 5 gives _id="5".
		String query = "_id=\"" + id + "\"";

		
		Cursor cursor = context.getContentResolver().query(Provider_IAType.CONTENT_URI, null, query,
				null, null);
		if( cursor != null )
		{
			cursor.moveToFirst();
			// When no row matches, getFromCursor sees a zero count and the result is null.
			item = getFromCursor(cursor);
			cursor.close();		
		}
		else
		{
			item = null;
		}

		return item;
	}
}

package com.tormevel.flexlibrary.content.helper.data.audits;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.audits.IA_CustomAnswer;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.audits.Provider_IA_CustomAnswer;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Keeps the IA_CustomAnswer table behind Provider_IA_CustomAnswer in step with the server, and
 * reads answers back per question.
 */
public class Helper_IA_CustomAnswer implements Helper_Base
{


	public static String TAG = Helper_IA_CustomAnswer.class.getSimpleName();


	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception
	{
		// Build request
		SyncPull.Request reqAction = (new SyncPull()).new Request();
		reqAction.setAction("download");
		reqAction.setType("IA_CustomAnswer");
		// Asks the server for 500 records per page.
		reqAction.setRecordCount(500);
		// Milliseconds to seconds: 5,999 ms becomes 5. A clean sync, or a lastsync under 1000 ms,
		// is forced to 1 below.
		reqAction.setUpdatedate(sync.getLastsync() / 1000);
		reqAction.setNewSync(true);

		if (_cleanSync || reqAction.getUpdatedate() == 0)
		{
			reqAction.setUpdatedate((long)1);
		}

		boolean result = false;
		int records = 0;
		boolean more = true;
		Long newUpdate = (long) 0;
		String data = "";
		ArrayList<String> control = new ArrayList<String>();

		try
		{

			// more is set from each result-1 response and cleared by any other outcome. The start
			// time is taken per request, so lastsync marks when the last page was asked for.
			while (more)
			{
				// Set as start of request
				newUpdate = System.currentTimeMillis();

				// Convert back to json
				data = new Gson().toJson(reqAction);

				// Send request
				result = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, data, reqAction.getQueueid());
				
				// Check response exists
				if (syncReponse != null)
				{
					switch (syncReponse.getResult())
					{
						case 1:
							result = true;
							ArrayList<IA_CustomAnswer> dataList = new ArrayList<IA_CustomAnswer>();
							if (syncReponse != null && syncReponse.getResult() == 1)
							{
								// Do we need to run again?
								more = syncReponse.isMore();

								// Loop payloads
								for (SyncPull.Files file : syncReponse.getFiles())
								{
									// Insert into a list
									IA_CustomAnswer item = new Gson().fromJson(file.getData(),
											IA_CustomAnswer.class);
									// Ids from all pages are kept so a clean sync can delete local
									// rows the server no longer sends.
									control.add(item.getIacustomanswerId() + "");
									dataList.add(item);
									records++;
								}

								// Insert data
								if (dataList.size() > 0)
									insertList(context, dataList);

								dataList.clear();

								// Update update date?
								reqAction.setNewSync(false);
								// Later pages continue from the server's updateTime, not from
								// lastsync.
								reqAction.setUpdatedate(syncReponse.getUpdateTime());
								result = true;
							}
							break;
						// Drops all local answers. result stays false unless a result-1 page also
						// arrived.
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
			if (_cleanSync && result && control.size() > 0)
			{
				// Skipped when no ids arrived, so an empty clean sync deletes nothing here.
				deleteExceptIDS(context, control);
			}

		}
		catch (Exception e)
		{
			// Re-throw
			throw e;
		}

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
			// Example: newUpdate 10,000 and frequency 3,600,000 give nextsync 3,610,000. After the
			// 101st completed sync, the history is purged and reset returns to 0.
			sync.setNextsync(newUpdate + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);

			// Check to see if we should purge sync history
			if (sync.getReset() > 100)
			{
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}

			Helper_Sync.saveSync(context, sync);
		}

		Helper_SyncHistory.insert(context, history);
	}

	/**
	 * Loads a JSON array of files instead of calling the server. Any non-null array, even an empty
	 * one, marks the sync complete.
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
				ArrayList<IA_CustomAnswer> dataList = new ArrayList<IA_CustomAnswer>();

				// Loop payloads
				for (SyncPull.Files file : files)
				{
					// Insert into a list
					IA_CustomAnswer item = new Gson().fromJson(file.getData(),
							IA_CustomAnswer.class);
					control.add(item.getIacustomanswerId() + "");
					dataList.add(item);
					records++;
				}

				// Insert data
				if (dataList.size() > 0)
					insertList(context, dataList);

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
		// Every element must be an IA_CustomAnswer, or the array conversion throws. Always returns
		// true.
		insertHistoryList(context, (IA_CustomAnswer[]) dataList.toArray(new IA_CustomAnswer[dataList.size()]));
		return true;
	}

	public static void insertHistoryList(Context context, IA_CustomAnswer[] historyList)
	{
		if (historyList.length == 0)
			return;

		ArrayList<ContentValues> values = new ArrayList<ContentValues>();

		for (IA_CustomAnswer history : historyList)
		{
			values.add(getContentValue(history));
		}

		// An empty array returns before this, so the provider is only called with rows.
		context.getContentResolver().bulkInsert(Provider_IA_CustomAnswer.CONTENT_URI,
				values.toArray(new ContentValues[values.size()]));
	}

	public static int totalCount(Context context)
	{

		Cursor countCursor = context.getContentResolver().query(Provider_IA_CustomAnswer.CONTENT_URI,
				new String[] { "count(*) AS count" }, null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();

		return count;
	}

	private static IA_CustomAnswer getFromCursor(Cursor cursor)
	{
		IA_CustomAnswer history;
		// Null only for an empty cursor. Otherwise it reads the caller's current row.
		if (cursor.getCount() == 0)
		{
			history = null;
		}
		else
		{
			history = new IA_CustomAnswer();
			history.setIacustomanswerId(cursor.getInt(cursor.getColumnIndex("_id")));
			history.setQid(cursor.getInt(cursor.getColumnIndex("qid")));
			history.setName(cursor.getString(cursor.getColumnIndex("name")));
			history.setDisplayorder(cursor.getInt(cursor.getColumnIndex("displayorder")));
			history.setActive(cursor.getInt(cursor.getColumnIndex("active")));
		}

		return history;
	}

	private static ContentValues getContentValue(IA_CustomAnswer item)
	{
		ContentValues values = new ContentValues();
		// The server id is the local _id, which getID and deleteExceptIDS rely on.
		values.put("_id", item.getIacustomanswerId());
		values.put("qid", item.getQid());
		values.put("name", item.getName());
		values.put("displayorder", item.getDisplayorder());
		values.put("active", item.getActive());

		return values;
	}

	public static int deleteAllRows(Context context)
	{
		return context.getContentResolver().delete(Provider_IA_CustomAnswer.CONTENT_URI, null, null);
	}

	public static int deleteExceptIDS(Context context, ArrayList<String> ids)
	{
		String query = "_id NOT IN (" 
				+ util_String.implode(", ", ids.toArray(new String[ids.size()]))
				+ ")";

		return context.getContentResolver().delete(Provider_IA_CustomAnswer.CONTENT_URI, query, null);
	}
	
	public static IA_CustomAnswer getID(Context context, int id)
	{
		IA_CustomAnswer item;
		// Looks the row up by id appended to the content URI. No match gives null.
		Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(Provider_IA_CustomAnswer.CONTENT_URI, id), null, null, null, null);

		if( cursor != null )
		{
			cursor.moveToFirst();
			item = getFromCursor(cursor);
			cursor.close();		
		}
		else
		{
			item = null;
		}

		return item;
	}

	public static IA_CustomAnswer[] getAuditQuestions(Context context, int id)
	{
		// Active answers for question id qid, in displayorder. Returns an empty array when none
		// match, and null when there is no cursor.
		String query = "qid='" + id + "' AND active='1'";

		IA_CustomAnswer[] types;
		Cursor cursor = context.getContentResolver().query(Provider_IA_CustomAnswer.CONTENT_URI, null, query,
				null, "displayorder ASC");

		if( cursor != null )
		{
			types = new IA_CustomAnswer[cursor.getCount()];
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
}

/*
 * Pulls IA_Audit records from the server in pages and mirrors them into the Provider_IAAudit
 * table, then reads them back as models. doSync posts a SyncPull request in a loop, and each page
 * of files goes through insertList, insertEmployeeGroupList and getContentValue into one bulk
 * insert. initalSync does the same from a JSON string the caller already holds. Both update the
 * SyncMaster's last and next sync times and its reset counter, then save it through Helper_Sync;
 * only doSync writes a SyncHistory row. The read methods query the same URI and build models
 * through getFromCursor, so its column names must match getContentValue.
 */
package com.tormevel.flexlibrary.content.helper.data.audits;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.audits.IA_Audit;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.audits.Provider_IAAudit;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_IAAudit implements Helper_Base
{
	public static String TAG = Helper_IAAudit.class.getSimpleName();

	//region Sync Functions
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception
	{
		Boolean result = false;

		//Takes date and queue id to send to the server
		SyncPull syncPull = new SyncPull();
		SyncPull.Request reqAction = syncPull.new Request();
		reqAction.setAction("download");
		reqAction.setType("IA_Audit");

		// Lastsync holds milliseconds, since it is later set from currentTimeMillis, and the
		// request takes seconds: 5,000 ms becomes 5.
		reqAction.setUpdatedate(sync.getLastsync() / 1000);
		// A clean sync, or a lastsync under 1000 ms (which divides to 0), sends an updatedate of 1
		// on the first request instead.
		reqAction.setNewSync(true);

		//Pull down all the files
		if (_cleanSync || reqAction.getUpdatedate() == 0)
			reqAction.setUpdatedate(1L);

		int reqCount = 0;
		boolean continueSync = true;
		Long timestamp = null;
		try
		{
			// Gathers the id of every record received across all pages, so a clean sync can drop
			// local rows the server no longer sent.
			ArrayList<String> control = new ArrayList<String>();
			do
			{
				//Set timestamp in case this is last sync
				timestamp = System.currentTimeMillis();
				// Both flags are cleared each round, so a null response or an unmatched result
				// code ends the loop with result false.
				continueSync = false;
				result = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());

				if (syncReponse != null)
				{
					switch (syncReponse.getResult())
					{
						case 1:
							result = true;

							//Make the data package into readables.
							ArrayList<IA_Audit> dataList = new ArrayList<IA_Audit>();

							if (null != syncReponse)
							{
								if (syncReponse.getResult() == 1)
								{
									// When more pages follow, the next request sends newSync false
									// and this response's updateTime, so paging resumes from that
									// point.
									continueSync = syncReponse.isMore();
									for (SyncPull.Files file : syncReponse.getFiles())
									{
										IA_Audit item = new Gson().fromJson(file.getData(), IA_Audit.class);
										control.add(item.getIaauditId() + "");
										dataList.add(item);
										reqCount++;
									}
									if (dataList.size() > 0)
									{
										insertList(context, dataList);
									}

									dataList.clear();
									reqAction.setNewSync(false);
									reqAction.setUpdatedate(syncReponse.getUpdateTime());
									result = true;
								}
							}
							break;

						// On this code the whole local table is emptied. The loop repeats only if
						// askAgainForEveryRecord returns true, and result stays false for this
						// round.
						case 99053:
							deleteAllRows(context);
							continueSync = reqAction.askAgainForEveryRecord();
							break;
					}
				}
			}
			while (continueSync);

			// Pruning needs a clean sync, at least one id received and a final round with result
			// 1. For ids 4 and 7 it deletes every row whose _id is not 4 or 7.
			if (_cleanSync && control.size() > 0 && result)
			{
				deleteExceptIDS(context, control);
			}
		}
		catch (Exception e)
		{
			// A rethrown failure skips the history and sync updates below, so no history row is
			// written for it.
			throw e;
		}

		// Counts every file parsed over all pages, including rounds before a later one failed.
		history.setRecords(reqCount);

		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		// Success needs the last response to be result 1 with no more pages. Lastsync takes the
		// time the last request started. The reset counter runs up to 101, then returns to 0 and
		// clears this sync's history: a stored 100 becomes 101, then 0.
		if (result && !continueSync)
		{
			history.setResult(1);
			sync.setLastsync(timestamp);
			sync.setNextsync(timestamp + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);
			if (sync.getReset() > 100)
			{
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
		// The history row is inserted whether or not the sync succeeded.
		Helper_SyncHistory.insert(context, history);
	}

	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception
	{
		Boolean result = false;
		try
		{
			int reqCount = 0;
			ArrayList<String> control = new ArrayList<String>();

			// Gson returns null for null input, and then nothing is inserted and the sync record
			// is left unsaved.
			SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);
			if (null != syncReponse)
			{
				result = true;

				//Make the data package into read-ables.
				ArrayList<IA_Audit> dataList = new ArrayList<IA_Audit>();
				for (SyncPull.Files file : syncReponse)
				{
					IA_Audit item = new Gson().fromJson(file.getData(), IA_Audit.class);
					control.add(item.getIaauditId() + "");
					dataList.add(item);
					reqCount++;
				}
				if (dataList.size() > 0)
				{
					insertList(context, dataList);
				}
				dataList.clear();
			}
		}
		catch (Exception e)
		{
			throw e;
		}

		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		// An empty array still counts as success, and no SyncHistory row is written on this path.
		if (result)
		{
			sync.setLastsync(System.currentTimeMillis());
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);
			if (sync.getReset() > 100)
			{
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
	}
	//endregion

	//region Database Read/ Write Functions
	@Override
	public boolean insertList(Context context, ArrayList dataList)
	{
		// The raw list must hold only IA_Audit objects, or toArray throws ArrayStoreException. The
		// method returns true whenever it returns.
		insertEmployeeGroupList(context, (IA_Audit[]) dataList.toArray(new IA_Audit[dataList.size()]));
		return true;
	}

	/**
	 * Inserts the list of audits into the database
	 *
	 * @param context
	 * @param groupList list of audits
	 */
	public static void insertEmployeeGroupList(Context context, IA_Audit[] groupList)
	{
		// An empty array returns before the content resolver is touched.
		if (groupList.length == 0)
			return;
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for (IA_Audit group : groupList)
		{
			values.add(getContentValue(group));
		}
		// All rows go to the provider in a single bulkInsert call.
		context.getContentResolver().bulkInsert(Provider_IAAudit.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
		return;
	}

	/**
	 * Does a row count of the db and returns it
	 *
	 * @param context
	 * @return number of rows
	 */
	public static int totalCount(Context context)
	{
		// The count(*) projection gives one row with one column, read at index 0.
		Cursor countCursor = context.getContentResolver().query(Provider_IAAudit.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}

	/**
	 * Reads from the Cursor and converts it into a model
	 *
	 * @param cursor
	 * @return item model from one cursor
	 */
	private static IA_Audit getFromCursor(Cursor cursor)
	{
		IA_Audit item = null;

		// Null is returned only for a cursor with no rows; otherwise the row at the current
		// position is read, so callers must move onto a row first.
		if (cursor.getCount() == 0)
			return null;

		item = new IA_Audit();
		item.setIaauditId(cursor.getInt(cursor.getColumnIndex("_id")));
		item.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
		item.setTypeid(cursor.getInt(cursor.getColumnIndex("typeid")));
		item.setAuditor(cursor.getInt(cursor.getColumnIndex("auditor")));
		item.setOwner(cursor.getInt(cursor.getColumnIndex("owner")));
		item.setCompletedate(cursor.getInt(cursor.getColumnIndex("completedate")));
		// The compliant and noncompliant columns feed the compliance fields; getContentValue
		// writes them under the same names.
		item.setCompliance(cursor.getInt(cursor.getColumnIndex("compliant")));
		item.setWarning(cursor.getInt(cursor.getColumnIndex("warning")));
		item.setNoncompliance(cursor.getInt(cursor.getColumnIndex("noncompliant")));
		item.setNa(cursor.getInt(cursor.getColumnIndex("na")));
		item.setTotalitems(cursor.getInt(cursor.getColumnIndex("totalitems")));
		item.setScore(cursor.getInt(cursor.getColumnIndex("score")));
		item.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		item.setLocid(cursor.getInt(cursor.getColumnIndex("locid")));

		return item;
	}

	/**
	 * Converts model into a conent value and used to input into database
	 *
	 * @param item
	 * @return content value
	 */
	private static ContentValues getContentValue(IA_Audit item)
	{
		ContentValues values = new ContentValues();

		// The model id becomes _id, the key that deleteExceptIDS and getId match on.
		values.put("_id", item.getIaauditId());
		values.put("projectid", item.getProjectid());
		values.put("typeid", item.getTypeid());
		values.put("auditor", item.getAuditor());
		values.put("owner", item.getOwner());
		values.put("completedate", item.getCompletedate());
		values.put("compliant", item.getCompliance());
		values.put("warning", item.getWarning());
		values.put("noncompliant", item.getNoncompliance());
		values.put("na", item.getNa());
		values.put("totalitems", item.getTotalitems());
		values.put("score", item.getScore());
		values.put("status", item.getStatus());
		values.put("locid", item.getLocid());

		return values;
	}

	/**
	 * Clean out table by deleting all rows.
	 *
	 * @param context
	 * @return number of rows deleted
	 */
	public static int deleteAllRows(Context context)
	{
		return context.getContentResolver().delete(Provider_IAAudit.CONTENT_URI, null, null);
	}

	public static int deleteExceptIDS(Context context, ArrayList<String> ids)
	{
		// Ids are joined with commas: ["4", "7"] gives "_id NOT IN (4, 7)".
		String selection = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
		return context.getContentResolver().delete(Provider_IAAudit.CONTENT_URI, selection, null);
	}

	/**
	 * Retrieves all audits from the database, newest completed first
	 *
	 * @param context
	 * @return array of audits
	 */
	public static IA_Audit[] getAll(Context context)
	{
		IA_Audit[] result = null;
		// Only rows with status above 0 are returned.
		String selection = "status >'0' ";
		String sortOrder = "completedate DESC";
		Cursor cursor = context.getContentResolver().query(Provider_IAAudit.CONTENT_URI, null, selection, null, sortOrder);
		if (cursor != null)
		{
			// The array is sized from getCount and filled in cursor order; no rows gives an empty
			// array, and a null cursor gives null.
			result = new IA_Audit[cursor.getCount()];
			int i = 0;

			cursor.moveToFirst();
			while (!cursor.isAfterLast())
			{
				result[i] = getFromCursor(cursor);
				i++;
				cursor.moveToNext();
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * Retrieves the audits of a project from the database, newest completed first
	 * @param context
	 * @param pid project id
	 * @return array of audits
	 */
	public static IA_Audit[] getProjectRelevant(Context context, int pid)
	{
		IA_Audit[] result = null;
		// For pid 12 the selection reads projectid ='12' AND status >'0'.
		String selection = "projectid ='"+ pid + "' "
							+" AND status >'0' ";
		String sortOrder = "completedate DESC";
		Cursor cursor = context.getContentResolver().query(Provider_IAAudit.CONTENT_URI, null, selection, null, sortOrder);
		if (cursor != null)
		{
			result = new IA_Audit[cursor.getCount()];
			int i = 0;

			cursor.moveToFirst();
			while (!cursor.isAfterLast())
			{
				result[i] = getFromCursor(cursor);
				i++;
				cursor.moveToNext();
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * Looks up a single audit by _id; for id 9 the selection is _id="9". Returns null when the
	 * cursor is null or no row matches.
	 */
	public static IA_Audit getId(Context context, int id)
	{
		IA_Audit result = null;

		String selection = "_id=\"" + id + "\"";

		Cursor cursor = context.getContentResolver().query(Provider_IAAudit.CONTENT_URI, null, selection, null, null);
		if (cursor != null)
		{
			cursor.moveToFirst();
			result = getFromCursor(cursor);
			cursor.close();

		}
		return result;
	}
	//endregion
}

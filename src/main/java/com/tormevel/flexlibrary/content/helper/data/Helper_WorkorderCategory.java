package com.tormevel.flexlibrary.content.helper.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.Usergroup;
import com.tormevel.flexlibrary.content.model.data.WorkOrderCatgeory;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.Provider_WOCategory;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Syncs work order categories from the server into the Provider_WOCategory table and reads them
 * back out as WorkOrderCatgeory models.
 */
public class Helper_WorkorderCategory implements Helper_Base
{
	public static String TAG = Helper_WorkorderCategory.class.getSimpleName();

	//region Sync Functions
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception
	{
		Boolean result = false;
		//Takes date and queueid to send to the server
		SyncPull syncPull = new SyncPull();
		SyncPull.Request reqAction = syncPull.new Request();
		reqAction.setAction("download");
		reqAction.setType("workordercategories");
		// lastsync is kept in milliseconds but the request takes seconds, so 90000 ms is sent as
		// 90.
		reqAction.setUpdatedate(sync.getLastsync() / 1000);

		//Pull down all the files
		if (_cleanSync || reqAction.getUpdatedate() == 0)
			reqAction.setUpdatedate(1L);
		// By this point a clean sync or an update date of 0 has already been replaced by 1, so the
		// server sends every record. Only the first request is flagged as a new sync.
		reqAction.setNewSync(true);

		int reqCount = 0;
		boolean continueSync = true;
		Long timestamp = null;

		try
		{
			// Holds the id of every record received across all pages. On a clean sync it decides
			// which local rows are kept.
			ArrayList<String> control = new ArrayList<String>();
			do
			{
				//Set timestamp incase this is last sync
				timestamp = System.currentTimeMillis();
				// The timestamp is taken before the request, so the start time of the last page's
				// request, not its end time, becomes lastsync.
				result = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
				continueSync = false;

				if (syncReponse != null)
				{
					switch (syncReponse.getResult())
					{
						case 1:
							result = true;

							//Make the data package into readables.
							ArrayList<WorkOrderCatgeory> dataList = new ArrayList<WorkOrderCatgeory>();
							if (null != syncReponse)
							{
								if (syncReponse.getResult() == 1)
								{
									// The server's isMore flag drives the loop. Each page's
									// updateTime becomes the next request's updatedate, and
									// newSync is cleared after the first page.
									continueSync = syncReponse.isMore();
									for (SyncPull.Files file : syncReponse.getFiles())
									{
										WorkOrderCatgeory item = new Gson().fromJson(file.getData(), WorkOrderCatgeory.class);
										// Ids are collected as strings so they can be joined
										// straight into the NOT IN list.
										control.add(item.getWocategoryId() + "");
										dataList.add(item);
										reqCount++;
									}
									if (dataList.size() > 0)
									{
										// Each page is written as soon as it arrives, so earlier
										// pages stay stored if a later request throws.
										insertList(context, dataList);
									}
									dataList.clear();
									reqAction.setNewSync(false);
									reqAction.setUpdatedate(syncReponse.getUpdateTime());
									result = true;
								}
							}
							break;
						// Result 99053 clears the whole table instead of applying a page of
						// records.
						case 99053:
							deleteAllRows(context);
							continueSync = reqAction.askAgainForEveryRecord();
							break;
					}
				}
			}
			while (continueSync);

			// Rows missing from the download are removed only on a clean sync that received at
			// least one record. An empty id list never reaches deleteExceptIDS.
			if (_cleanSync && control.size() > 0 && result)
			{
				deleteExceptIDS(context, control);
			}
		}
		catch (Exception e)
		{
			throw e;
		}

		// This is the record count over all pages. It is stored in history even when the sync is
		// not marked successful.
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

		// lastsync and nextsync advance only when at least one page succeeded and the server
		// reported no more pages. The history entry below is inserted either way.
		if (result && !continueSync)
		{
			history.setResult(1);
			sync.setLastsync(timestamp);
			sync.setNextsync(timestamp + sync.getFrequency());
			// reset counts successful syncs. When it goes from 100 to 101, the history for this
			// sync name is cleaned and the counter restarts at 0.
			sync.setReset(sync.getReset() + 1);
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
	 * Loads records from a JSON array of files passed in as a string, with no network request. A
	 * null parse result leaves the sync record unchanged.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception
	{
		Boolean result = false;
		try
		{
			int reqCount = 0;
			ArrayList<String> control = new ArrayList<String>();

			SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);

			if (null != syncReponse)
			{
				result = true;

				//Make the data package into readables.
				ArrayList<WorkOrderCatgeory> dataList = new ArrayList<WorkOrderCatgeory>();
				for (SyncPull.Files file : syncReponse)
				{
					WorkOrderCatgeory item = new Gson().fromJson(file.getData(), WorkOrderCatgeory.class);
					control.add(item.getWocategoryId() + "");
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

		if (result)
		{
			// The clock is read twice, so nextsync can be a few milliseconds later than lastsync
			// plus frequency.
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

	//region Database Read/Write Functions
	@Override
	public boolean insertList(Context context, ArrayList dataList)
	{
		// The raw list must hold only WorkOrderCatgeory items, or toArray throws
		// ArrayStoreException.
		insertCategoryList(context, (WorkOrderCatgeory[]) dataList.toArray(new WorkOrderCatgeory[dataList.size()]));
		return true;
	}

	/**
	 * Inserts the list inot the database
	 * @param context
	 * @param historyList list of items to insert
	 */
	public static void insertCategoryList(Context context, WorkOrderCatgeory[] historyList)
	{
		// An empty array returns before any bulkInsert call is made.
		if (historyList.length == 0)
			return;
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for (WorkOrderCatgeory category : historyList)
		{
			values.add(getContentValue(category));
		}
		context.getContentResolver().bulkInsert(Provider_WOCategory.CONTENT_URI, values.toArray(new ContentValues[values.size()]));

		return;
	}

	/**
	 * Does a row count of the db and returns it
	 * @param context
	 * @return number of rows
	 */
	public static int totalCount(Context context)
	{
		// The count(*) projection returns a single row. The cursor is used without a null check.
		Cursor countCursor = context.getContentResolver().query(Provider_WOCategory.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}

	/**
	 * Reads from the Cursor and converts it into a model
	 * @param cursor
	 * @return item model from one cursor
	 */
	private static WorkOrderCatgeory getFromCursor(Cursor cursor)
	{
		WorkOrderCatgeory history = null;
		// An empty cursor gives null, which is how getCategory and getCategorybyName report that
		// nothing was found. Otherwise the current row is read, so callers must position the
		// cursor first.
		if (cursor.getCount() == 0)
			return null;
		history = new WorkOrderCatgeory();
		history.setWocategoryId(cursor.getInt(cursor.getColumnIndex("_id")));
		history.setName(cursor.getString(cursor.getColumnIndex("name")));
		history.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		history.setDisplayorder(cursor.getInt(cursor.getColumnIndex("displayorder")));
		history.setBackground(cursor.getString(cursor.getColumnIndex("background")));
		history.setFont(cursor.getString(cursor.getColumnIndex("font")));

		return history;
	}

	/**
	 * Converts model into a conent value and used to input into database
	 * @param item
	 * @return content value
	 */
	private static ContentValues getContentValue(WorkOrderCatgeory item)
	{
		ContentValues values = new ContentValues();

		// The server's category id is stored as _id, so a local row's key equals the server id
		// that deleteExceptIDS and the filters match on.
		values.put("_id", item.getWocategoryId());
		values.put("name", item.getName());
		values.put("description", item.getDescription());
		values.put("displayorder", item.getDisplayorder());
		values.put("background", item.getBackground());
		values.put("font", item.getFont());

		return values;
	}

	/**
	 * Clean out table by deleting all rows.
	 * @param context
	 * @return number of rows deleted
	 */
	public static int deleteAllRows(Context context)
	{
		return context.getContentResolver().delete(Provider_WOCategory.CONTENT_URI, null, null);
	}

	/**
	 * Delete all rows except the ones with the ids provided
	 * @param context
	 * @param ids
	 * @return number of rows deleted
	 */
	public static int deleteExceptIDS(Context context, ArrayList<String> ids)
	{
		// Ids are joined into the SQL text rather than bound as arguments. For example, ["3","7"]
		// gives "_id NOT IN (3, 7)".
		String selection = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
		return context.getContentResolver().delete(Provider_WOCategory.CONTENT_URI, selection, null);
	}

	/**
	 * Returns category based on id
	 * @param context
	 * @param id category id
	 * @return workordercategory
	 */
	public static WorkOrderCatgeory getCategory(Context context, int id)
	{
		WorkOrderCatgeory result = null;

		// The id is appended to the content URI, and the provider resolves the single row from it.
		Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(Provider_WOCategory.CONTENT_URI, id), null, null, null, null);
		if (cursor != null)
		{
			cursor.moveToFirst();
			result = getFromCursor(cursor);
			cursor.close();
		}
		return result;
	}

	/**
	 * Get category based on name
	 * @param context
	 * @param name name of category
	 * @return category model
	 */
	public static WorkOrderCatgeory getCategorybyName(Context context, String name)
	{
		WorkOrderCatgeory result = null;

		String selection = "name=?";
		// The name is bound as an argument. When several rows share a name, only the first is
		// returned.
		Cursor cursor = context.getContentResolver().query(Provider_WOCategory.CONTENT_URI, null, selection, new String[]{String.valueOf(name)}, null);
		if (cursor != null)
		{
			cursor.moveToFirst();
			result = getFromCursor(cursor);
			cursor.close();
		}
		return result;
	}

	/**
	 * Retrieves all categories from the database
	 * @param context
	 * @return array of wo categories
	 */
	public static WorkOrderCatgeory[] getAll(Context context)
	{
		WorkOrderCatgeory[] result = null;

		Cursor cursor = context.getContentResolver().query(Provider_WOCategory.CONTENT_URI, null, null, null, null);
		if (cursor != null)
		{
			// The array is sized from getCount and filled in cursor order. No sort order is
			// requested.
			result = new WorkOrderCatgeory[cursor.getCount()];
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
	 * Gets the named categories whose ids are in the filter
	 * @param context
	 * @param filter category ids
	 * @return array of category models
	 */
	public static WorkOrderCatgeory[] getAll_Filtered(Context context, String[] filter)
	{
		WorkOrderCatgeory[] result = null;

		// Rows with an empty name are excluded. Only ids in the filter are returned.
		String selection = "name != ''  AND _id in (" + util_String.implode(", ", filter) + ")";
		Cursor cursor = context.getContentResolver().query(Provider_WOCategory.CONTENT_URI, null, selection, null, null);
		if (cursor != null)
		{
			result = new WorkOrderCatgeory[cursor.getCount()];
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
	 * Gets the named categories whose ids are in the filter
	 * @param context
	 * @param filter category ids
	 * @return array of category models
	 */
	public static WorkOrderCatgeory[] getAll_Filtered(Context context, ArrayList<String> filter)
	{
		WorkOrderCatgeory[] result = null;

		String selection = "name != ''  AND _id in (" + util_String.implode(", ", filter.toArray(new String[filter.size()])) + ")";
		Cursor cursor = context.getContentResolver().query(Provider_WOCategory.CONTENT_URI, null, selection, null, null);
		if (cursor != null)
		{
			result = new WorkOrderCatgeory[cursor.getCount()];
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
	 * Gets the named categories the user group may see, sorted by display order
	 * @param context
	 * @param usergroup user group id
	 * @return array of category models
	 */
	public static WorkOrderCatgeory[] getAllforEmployee(Context context, int usergroup)
	{
		// When the group's wo flag is 1 and it has WO extras, only those category ids are shown.
		// Otherwise all named categories are shown. sortOrder holds that filter clause, not a
		// sort.
		Usergroup _userGroup = Helper_Usergroups.getEmployeeGroup(context, usergroup);

		String sortOrder = "";
		if (_userGroup.getWo() == 1)
		{
			String[] catsid = Helper_PermissionExtra.getExtrasForGroup(context, usergroup, "WO");
			if (catsid.length > 0)
			{
				sortOrder = " AND _id in (" + util_String.implode(", ", catsid) + ") ";
			}
		}

		WorkOrderCatgeory[] result = null;

		String selection = "name != '' " + sortOrder;
		// The cast makes displayorder sort numerically, so 2 comes before 10. Plain text order
		// would put "10" before "2".
		String sort = "CAST (displayorder AS INTEGER)";
		Cursor cursor = context.getContentResolver().query(Provider_WOCategory.CONTENT_URI, null, selection, null, sort + " ASC ");
		if (cursor != null)
		{
			result = new WorkOrderCatgeory[cursor.getCount()];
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
	//endregion
}

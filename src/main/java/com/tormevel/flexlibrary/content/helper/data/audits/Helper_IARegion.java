/*
 * Keeps the IA_Region table, which links region values to question ids, in step with the server
 * and answers whether a question applies to a region. doSync pages download requests, bulk inserts
 * each page, and moves the update time forward until the server reports no more. On a clean sync,
 * rows it did not receive are then deleted. Sync timing is saved only on success, and a history
 * row is written after each sync that does not throw. initalSync loads the same records from a
 * JSON string. checkRegionQuestoin treats a question with no region rows as open to every region.
 */
package com.tormevel.flexlibrary.content.helper.data.audits;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.audits.IA_Region;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.audits.Provider_IARegion;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_IARegion  implements Helper_Base
{

	public static String TAG = Helper_IARegion.class.getSimpleName ();

	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean cleanSync) throws Exception
	{
		SyncPull pulldata = new SyncPull ();

		SyncPull.Request reqAction = pulldata.new Request ();
		reqAction.setAction ("download");
		reqAction.setType ("IA_Region");
		// Milliseconds become whole seconds; a clean sync or a value of 0 is replaced with 1, so
		// the server sends all records.
		reqAction.setUpdatedate (sync.getLastsync () /1000);
		reqAction.setNewSync (true);

		if (cleanSync || reqAction.getUpdatedate () == 0){
			reqAction.setUpdatedate ((long) 1);
		}

		boolean result = false;
		boolean continueSync = true;
		int reqCount = 0;

		// Set at the start of each request, so the saved last sync is the start of the final page
		// request.
		Long timestamp = 0L;

		try
		{
			// Collects ids from every page for the clean-sync prune after the loop.
			ArrayList<String> control = new ArrayList<String> ();
			do
			{
				timestamp = System.currentTimeMillis ();
				result = false;
				// Rebuilt from reqAction on each pass, since the update time and newSync flag
				// change after each page.
				SyncPull.SyncResponse syncReponse = util_Network.postSync (cState, new Gson ().toJson (reqAction), reqAction.getQueueid ());

				if (null != syncReponse){
					// Result 1 follows isMore and result 99053 asks again for every record. A null
					// response or any other result ends the loop without success.
					switch (syncReponse.getResult ())
					{
						case 1:
							result = true;
							ArrayList<IA_Region> dataList = new ArrayList<IA_Region> ();

							if (syncReponse != null && syncReponse.getResult () == 1)
							{
								// Another page is requested only while the server reports more.
								continueSync = syncReponse.isMore ();
								for (SyncPull.Files item : syncReponse.getFiles ())
								{
									IA_Region file = new Gson ().fromJson (item.getData (), IA_Region.class);
									control.add (""+file.getIaregionId ());

									dataList.add (file);
									++reqCount;
								}

								if (dataList.size () > 0)
								{
									insertList (context, dataList);
								}

								dataList.clear ();

								// Later pages continue from the server's update time instead of
								// the original last sync.
								reqAction.setNewSync (false);
								reqAction.setUpdatedate (syncReponse.getUpdateTime ());
								result = true;
							}
							break;
						// Empties the table and asks again for every record; after a full request it ends the loop.
						case 99053:
							deleteAllRows (context);
							continueSync = reqAction.askAgainForEveryRecord ();
							break;
						default:
							// Any other result code clears success, so the timing below is not
							// saved.
							result = false;
							continueSync = false;
							break;
					}
				} else {
					result = false;
					continueSync = false;
				}
			}while (continueSync);

			// Rows whose ids were not downloaded are removed only after a successful clean sync
			// that received at least one id.
			if (cleanSync && control.size () > 0 && result){
				deleteExceptIDS (context, control);
			}

		}
		catch (Exception e)
		{
			// Rethrown, so a failure skips both the timing update and the history insert.
			throw e;
		}


		history.setRecords (reqCount);
		sync.setSearchname (util_Customer.replaceVariables (context, sync.getDisplayname ()));

		// Next sync is the request start plus frequency, e.g. 2,000 + 600,000 = 602,000. After 101
		// successful syncs, the history for this name is cleaned and the counter restarts at 0.
		if (result && ! continueSync)
		{
			history.setResult (1);
			sync.setLastsync (timestamp);
			sync.setNextsync (timestamp + sync.getFrequency ());
			sync.setReset (sync.getReset () + 1);
			if (sync.getReset () > 100)
			{
				sync.setReset (0);
				Helper_SyncHistory.cleanHistory (context, sync.getName ());
			}
			Helper_Sync.saveSync (context, sync);
		}

		Helper_SyncHistory.insert (context, history);
	}

	/**
	 * Parses filedata as a JSON array of Files. Any non-null array, even an empty one, is treated
	 * as success and updates the sync timing.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception
	{
		Boolean result = false;
		try
		{
			int reqCount = 0;
			ArrayList<String> control = new ArrayList<String> ();

			SyncPull.Files[] items = new Gson ().fromJson(filedata, SyncPull.Files[].class);

			if (items != null)
			{
				result = true;
				ArrayList<IA_Region> dataList = new ArrayList<IA_Region> ();
				for (SyncPull.Files item : items)
				{
					IA_Region file = new Gson ().fromJson (item.getData (), IA_Region.class);
					control.add (""+file.getIaregionId ());

					dataList.add (file);
					++reqCount;}

				if (dataList.size () > 0) {
					insertList(context, dataList);
				}
				dataList.clear ();
			}
		}
		catch (Exception e)
		{
			throw e;
		}




		sync.setSearchname (util_Customer.replaceVariables (context, sync.getDisplayname ()));

		if (result)
		{
			sync.setLastsync (System.currentTimeMillis ());
			sync.setNextsync (System.currentTimeMillis () + sync.getFrequency ());
			sync.setReset (sync.getReset () + 1);
			if (sync.getReset () > 100)
			{
				sync.setReset (0);
				Helper_SyncHistory.cleanHistory (context, sync.getName ());
			}
			Helper_Sync.saveSync (context, sync);
		}
	}

	/**
	 * Copies the raw list into an IA_Region array; an element of another type throws
	 * ArrayStoreException.
	 */
	@Override
	public boolean insertList(Context context, ArrayList dataList)
	{
		insertEmployeeGroupList (context, (IA_Region[]) dataList.toArray (new IA_Region[dataList.size ()]));
		return true;
	}

	/**
	 * One bulkInsert per call; an empty array returns without touching the provider.
	 */
	static public void insertEmployeeGroupList(Context context, IA_Region[] groupList)
	{

		if (groupList.length == 0)
		{
			return;
		}

		ArrayList<ContentValues> values = new ArrayList<ContentValues> ();
		for (IA_Region group : groupList)
		{
			values.add (getContentValue (group));
		}
		context.getContentResolver ().bulkInsert (Provider_IARegion.CONTENT_URI, values.toArray (new ContentValues[values.size ()]));
	}

	/**
	 * Reads count(*) from column 0 of the first row.
	 */
	static public int totalCount(Context context)
	{
		int count = 0;

		Cursor countCursor = context.getContentResolver ().query (Provider_IARegion.CONTENT_URI, new String[]{
				"count(*) AS count"
		}, null, null, null);
		countCursor.moveToFirst ();
		count = countCursor.getInt (0);
		countCursor.close ();
		return count;
	}

	/**
	 * A cursor with no rows yields null; the columns region and qid map to the region and question
	 * ids.
	 */
	private static IA_Region getFromCursor(Cursor cursor)
	{
		IA_Region group = null;
		if (cursor.getCount () == 0)
		{
		}
		else
		{
			group = new IA_Region ();
			group.setIaregionId (cursor.getInt (cursor.getColumnIndex ("_id")));
			group.setRegionid (cursor.getInt (cursor.getColumnIndex ("region")));
			group.setQuestionid(cursor.getInt(cursor.getColumnIndex("qid")));
			group.setReference(cursor.getString(cursor.getColumnIndex("reference")));
		}
		return group;
	}

	private static ContentValues getContentValue(IA_Region item)
	{
		ContentValues value = new ContentValues ();
		value.put ("_id", item.getIaregionId ());
		value.put ("region", item.getRegionid ());
		value.put ("qid", item.getQuestionid ());
		value.put ("reference", item.getReference ());

		return value;
	}

	public static int deleteAllRows(Context context)
	{

		return context.getContentResolver().delete (Provider_IARegion.CONTENT_URI, null, null);

	}

	/**
	 * Keeps only rows whose _id is in the list, which is joined with ", " inside NOT IN.
	 */
	public static int deleteExceptIDS(Context context, ArrayList<String> ids)
	{
		String exception = "";
		exception = "_id NOT IN (" + util_String.implode (", ", ids.toArray (new String[ids.size ()])) + ")";

		return context.getContentResolver ().delete (Provider_IARegion.CONTENT_URI, exception, null);

	}

	/**
	 * Every row for a question, with no order requested; a null cursor gives null.
	 */
	public static IA_Region[] getType(Context context, int qid)
	{
		IA_Region[] assets = null;
		int pointer = 0;
		String select = "qid ='" + qid + "' ";
		Cursor cursor = context.getContentResolver ().query (Provider_IARegion.CONTENT_URI, null, select, null, null);
		if (cursor != null)
		{
			assets = new IA_Region[cursor.getCount ()];
			for (cursor.moveToFirst (); ! cursor.isAfterLast (); cursor.moveToNext ())
			{
				assets[pointer] = getFromCursor (cursor);
				++ pointer;
			}
			cursor.close ();
		}

		return assets;
	}

	/**
	 * Reads each linked region as text and compares it with rid as a string. E.g. with regions "2"
	 * and "4" stored for the question, rid 4 returns true and rid 3 returns false; no rows returns
	 * true, and a null cursor returns false.
	 */
	public static boolean checkRegionQuestoin(Context context, int qid, int rid)
	{
		String select = "qid='" + qid + "' ";
		Cursor cursor = context.getContentResolver ().query (Provider_IARegion.CONTENT_URI, null, select, null, null);
		if (cursor != null)
		{
			if (cursor.getCount () == 0){
				cursor.close ();
				return true;
			}else{
				ArrayList<String> rids = new ArrayList<String> ();
				for (cursor.moveToFirst (); ! cursor.isAfterLast (); cursor.moveToNext ())
				{
					rids.add (cursor.getString (cursor.getColumnIndex ("region")));
				}
				cursor.close ();
				if (rids.size () > 0){
					if (rids.indexOf (rid+"") > -1){
						return true;
					}
				}
			}

		}

		return false;
	}
}

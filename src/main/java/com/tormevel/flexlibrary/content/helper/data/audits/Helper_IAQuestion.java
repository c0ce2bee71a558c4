/*
 * Downloads IA_Question records from the server page by page, writes them to the question table
 * through the content provider, and reads active rows back in display order. doSync posts a
 * download request, parses each returned file's data as an IA_Question, bulk inserts each page,
 * and carries the server's update time into the next request until no more pages remain. Its ids
 * are gathered so that a clean sync can then delete every row it did not receive. initalSync loads
 * the same JSON file array without the network. The query methods all go through getFromCursor,
 * whose column names must match getContentValue.
 */
package com.tormevel.flexlibrary.content.helper.data.audits;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.audits.IA_Question;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.audits.Provider_IAQuestion;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_IAQuestion  implements Helper_Base
{

	public static String TAG = Helper_IAQuestion.class.getSimpleName ();

	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean cleanSync) throws Exception
	{
		SyncPull pulldata = new SyncPull ();

		SyncPull.Request reqAction = pulldata.new Request ();
		reqAction.setAction ("download");
		reqAction.setType ("IA_Question");
		// Last sync is held in milliseconds and sent as whole seconds, e.g. 5000 ms gives 5.
		reqAction.setUpdatedate (sync.getLastsync () /1000);
		reqAction.setNewSync (true);


		// A clean sync, or a last sync under 1000 ms (which divides to 0), sends 1 instead, so the
		// server is asked for everything from the start.
		if (cleanSync || reqAction.getUpdatedate () == 0){
			reqAction.setUpdatedate ((long) 1);
		}

		boolean result = false;
		boolean continueSync = true;
		int reqCount = 0;


		// Taken at the start of each request, so the saved last sync is when the final page was
		// requested, not when it finished.
		Long timestamp = 0L;

		try
		{
			// Holds every downloaded id as a string, across all pages, for deleteExceptIDS after
			// the loop.
			ArrayList<String> control = new ArrayList<String> ();
			do
			{
				timestamp = System.currentTimeMillis ();
				// Cleared on each pass so that only the last pass's outcome decides success below.
				result = false;
				// The request is serialised again on every pass, so the updated date and newSync
				// flag go out with each page.
				SyncPull.SyncResponse syncReponse = util_Network.postSync (cState, new Gson ().toJson (reqAction), reqAction.getQueueid ());

				if (null != syncReponse){
					// A null response or an unknown result ends the loop. Result 99053 empties the
					// table and asks again for every record.
					switch (syncReponse.getResult ())
					{
						case 1:
							result = true;
							ArrayList<IA_Question> dataList = new ArrayList<IA_Question> ();

							if (syncReponse != null && syncReponse.getResult () == 1)
							{
								// The server's isMore flag alone decides whether another page is
								// fetched.
								continueSync = syncReponse.isMore ();
								for (SyncPull.Files item : syncReponse.getFiles ())
								{
									IA_Question file = new Gson ().fromJson (item.getData (), IA_Question.class);
									control.add (""+file.getIaquestionId ());
									if (file.getIaquestionId () == 618){
										L.i ("QUESTION", file.getReference ());
									}
									dataList.add (file);
									++reqCount;
								}

								if (dataList.size () > 0)
								{
									insertList (context, dataList);
								}

								dataList.clear ();

								// Later pages are marked as a continuation and start from the
								// update time the server returned for this page.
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
							continueSync = false;
							break;
					}
				}
				else
				{
					continueSync = false;
				}
			}while (continueSync);

			// Pruning needs a clean sync, a successful last pass and at least one id; a clean sync
			// that returns no rows leaves the table as it was.
			if (cleanSync && control.size () > 0 && result){
				deleteExceptIDS (context, control);
			}

		}
		catch (Exception e)
		{
			// Rethrown, so on any failure neither the history row nor the sync timing below is
			// written.
			throw e;
		}


		// Total rows received over all pages, not just the last one.
		history.setRecords (reqCount);
		sync.setSearchname (util_Customer.replaceVariables (context, sync.getDisplayname ()));

		// Timing is only saved when the last pass succeeded and no page is pending; e.g. timestamp
		// 1,000,000 with frequency 3,600,000 gives next sync 4,600,000.
		if (result && ! continueSync)
		{
			history.setResult (1);
			sync.setLastsync (timestamp);
			sync.setNextsync (timestamp + sync.getFrequency ());
			// The counter grows by one per successful sync; going from 100 to 101 passes the
			// limit, so history for this sync name is cleaned and the counter returns to 0.
			sync.setReset (sync.getReset () + 1);
			if (sync.getReset () > 100)
			{
				sync.setReset (0);
				Helper_SyncHistory.cleanHistory (context, sync.getName ());
			}
			Helper_Sync.saveSync (context, sync);
		}

		// Written whether or not the sync succeeded; on failure the history result is simply not
		// set to 1.
		Helper_SyncHistory.insert (context, history);
	}

	/**
	 * filedata must be a JSON array of Files. A non-null parse counts as success even when the
	 * array is empty, and no history row is written here.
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
				ArrayList<IA_Question> dataList = new ArrayList<IA_Question> ();
				for (SyncPull.Files item : items)
				{
					IA_Question file = new Gson().fromJson(item.getData(), IA_Question.class);
					control.add (""+file.getIaquestionId ());
					if (file.getIaquestionId () == 618){
						L.i ("QUESTION", file.getReference ());
					}
					dataList.add(file);
					++ reqCount;
				}

				if (dataList.size() > 0) {
					insertList(context, dataList);
				}
				dataList.clear();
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
	 * The raw list is copied into an IA_Question array, so an element of another type makes
	 * toArray throw ArrayStoreException.
	 */
	@Override
	public boolean insertList(Context context, ArrayList dataList)
	{
		insertEmployeeGroupList (context, (IA_Question[]) dataList.toArray (new IA_Question[dataList.size ()]));
		return true;
	}

	/**
	 * Sends every row in one bulkInsert; an empty array returns early without calling the
	 * provider.
	 */
	static public void insertEmployeeGroupList(Context context, IA_Question[] groupList)
	{

		if (groupList.length == 0)
		{
			return;
		}

		ArrayList<ContentValues> values = new ArrayList<ContentValues> ();
		for (IA_Question group : groupList)
		{
			values.add (getContentValue (group));
		}
		context.getContentResolver ().bulkInsert (Provider_IAQuestion.CONTENT_URI, values.toArray (new ContentValues[values.size ()]));
	}

	/**
	 * The projection asks the provider for count(*), read from column 0 of the first row.
	 */
	static public int totalCount(Context context)
	{
		int count = 0;

		Cursor countCursor = context.getContentResolver ().query (Provider_IAQuestion.CONTENT_URI, new String[]{
				"count(*) AS count"
		}, null, null, null);
		countCursor.moveToFirst ();
		count = countCursor.getInt (0);
		countCursor.close ();
		return count;
	}

	/**
	 * Reads the cursor's current row; a cursor with no rows gives null. Column names, including
	 * "do" for display order and "defultValue", must match getContentValue.
	 */
	private static IA_Question getFromCursor(Cursor cursor)
	{
		IA_Question group = null;
		if (cursor.getCount () == 0)
		{
		}
		else
		{
			group = new IA_Question ();
			group.setIaquestionId (cursor.getInt (cursor.getColumnIndex ("_id")));
			group.setSectionid (cursor.getInt (cursor.getColumnIndex ("sectionid")));
			group.setReference (cursor.getString (cursor.getColumnIndex ("reference")));
			group.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
			group.setSpecial(cursor.getInt (cursor.getColumnIndex ("special")));
			group.setDisplayorder(cursor.getInt(cursor.getColumnIndex("do")));
			group.setActive (cursor.getInt (cursor.getColumnIndex ("active")));
			group.setParentid (cursor.getInt (cursor.getColumnIndex ("parentid")));
			group.setHasChildren (cursor.getInt (cursor.getColumnIndex ("hasChildren")));
			group.setChildTrigger (cursor.getInt (cursor.getColumnIndex ("childTrigger")));
			group.setProcess (cursor.getString (cursor.getColumnIndex ("process")));
			group.setQtype (cursor.getInt (cursor.getColumnIndex ("qtype")));
			group.setDefaultValue (cursor.getString (cursor.getColumnIndex ("defultValue")));

		}
		return group;
	}

	/**
	 * The server's question id is stored as _id, which the query methods and deleteExceptIDS match
	 * on.
	 */
	private static ContentValues getContentValue(IA_Question item)
	{
		ContentValues value = new ContentValues ();
		value.put ("_id", item.getIaquestionId ());
		value.put ("sectionid", item.getSectionid ());
		if (item.getIaquestionId () == 618){
			L.i ("QUESTION", item.getReference ());
		}
		value.put ("reference", item.getReference ());
		value.put ("question", item.getQuestion());
		value.put ("special", item.getSpecial());
		value.put ("do", item.getDisplayorder());
		value.put ("active", item.getActive ());
		value.put ("parentid", item.getParentid ());
		value.put ("hasChildren", item.getHasChildren ());
		value.put ("childTrigger", item.getChildTrigger ());
		value.put ("process", item.getProcess ());
		value.put ("qtype", item.getQtype ());
		value.put ("defultValue", item.getDefaultValue ());

		return value;
	}

	/**
	 * Clears the whole table and returns the provider's count of deleted rows.
	 */
	public static int deleteAllRows(Context context)
	{

		return context.getContentResolver().delete (Provider_IAQuestion.CONTENT_URI, null, null);

	}

	/**
	 * The ids are joined with ", " inside NOT IN, so only rows whose _id is in the list survive.
	 */
	public static int deleteExceptIDS(Context context, ArrayList<String> ids)
	{
		String exception = "";
		exception = "_id NOT IN (" + util_String.implode (", ", ids.toArray (new String[ids.size ()])) + ")";

		return context.getContentResolver ().delete (Provider_IAQuestion.CONTENT_URI, exception, null);

	}

	/**
	 * Only rows with active = 1, ordered by "do" ascending. The array is sized from the cursor
	 * count, and a null cursor returns null.
	 */
	public static IA_Question[] getAll(Context context)
	{
		IA_Question[] assets = null;
		int pointer = 0;
		String select = "active ='" + 1 + "'";
		Cursor cursor = context.getContentResolver ().query (Provider_IAQuestion.CONTENT_URI, null, select, null, "do ASC");
		if (cursor != null)
		{
			assets = new IA_Question[cursor.getCount ()];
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
	 * Active rows of one section, in display order.
	 */
	public static IA_Question[] getSection(Context context, int sid)
	{
		IA_Question[] assets = null;
		int pointer = 0;
		String select = "sectionid ='" + sid + "' AND active ='" + 1 + "'";
		Cursor cursor = context.getContentResolver ().query (Provider_IAQuestion.CONTENT_URI, null, select, null, "do ASC");
		if (cursor != null)
		{
			assets = new IA_Question[cursor.getCount ()];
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
	 * As above, narrowed further to the children of one parent id.
	 */
	public static IA_Question[] getSection(Context context, int sid, int parentid)
	{
		IA_Question[] assets = null;
		int pointer = 0;
		String select = "sectionid ='" + sid + "' AND active ='" + 1 + "' AND parentid='" + parentid + "'";
		Cursor cursor = context.getContentResolver ().query (Provider_IAQuestion.CONTENT_URI, null, select, null, "do ASC");
		if (cursor != null)
		{
			assets = new IA_Question[cursor.getCount ()];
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
	 * Active children of one parent id, taken from any section.
	 */
	public static IA_Question[] getParent(Context context, int parentid)
	{
		IA_Question[] assets = null;
		int pointer = 0;
		String select = "active ='" + 1 + "' AND parentid='" + parentid + "'";
		Cursor cursor = context.getContentResolver ().query (Provider_IAQuestion.CONTENT_URI, null, select, null, "do ASC");
		if (cursor != null)
		{
			assets = new IA_Question[cursor.getCount ()];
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
	 * Matches _id against the id in double quotes; when no row matches, getFromCursor returns
	 * null.
	 */
	public static IA_Question getId(Context context, int id)
	{
		IA_Question item = null;
		String select = "_id=\"" + id + "\"";

		Cursor cursor = context.getContentResolver ().query (Provider_IAQuestion.CONTENT_URI, null, select, null, null);
		if (cursor != null)
		{
			cursor.moveToFirst ();
			item = getFromCursor (cursor);
			cursor.close ();
		}
		return item;
	}



}

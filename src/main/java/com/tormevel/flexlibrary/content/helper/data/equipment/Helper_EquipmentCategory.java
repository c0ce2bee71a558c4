/*
 * Keeps a local equipment-category table, reached through the Provider_EquipmentCategory content
 * URI, in step with a server. doSync posts paged download requests through util_Network.postSync,
 * turns each returned file's JSON into an EquipmentCategory, and bulk-inserts each page through
 * insertList, insertHistoryList and getContentValue. initalSync does the same from a JSON string
 * the caller supplies. After a successful run both methods stamp and save the SyncMaster, and
 * doSync also records a SyncHistory. The static read methods query the same URI and rebuild
 * objects with getFromCursor, and most of them keep only rows whose active column is '1'.
 */
package com.tormevel.flexlibrary.content.helper.data.equipment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.equipment.EquipmentCategory;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.equipment.Provider_EquipmentCategory;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Holds no instance state: the two sync methods and insertList are instance methods, while all
 * storage and query helpers are static and take the Context they use.
 */
public class Helper_EquipmentCategory implements Helper_Base {

	// debug
	public static String TAG = Helper_EquipmentCategory.class.getSimpleName();

	// sync
	// download a page at a time, repeat while the server reports more data
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history,
			Boolean _cleanSync) throws Exception {

		// Reset at the start of every request, so after the loop it holds the start time of the
		// last request, and that time becomes lastsync.
		Long timestamp = 0L;

		// Creates the request class
		SyncPull.Request reqAction = new SyncPull().new Request();
		reqAction.setAction("download");
		reqAction.setType("equipmentcategory");
		// lastsync is kept in milliseconds but sent in seconds; integer division drops the
		// remainder, so 90,500 ms is sent as 90.
		reqAction.setUpdatedate(sync.getLastsync() / 1000); // convert to seconds
		// Marks only the first page; it is switched off after the first page that returns data.
		reqAction.setNewSync(true);

		// Ensure full load on clean sync
		if (_cleanSync || reqAction.getUpdatedate() == 0L)
			reqAction.setUpdatedate(1L);

		// reqCount counts records across all pages, __result reflects only the latest response,
		// and continueSync decides whether another request is posted.
		int reqCount = 0;
		boolean __result = false;
		boolean continueSync = true;

		// IDs received, used to remove stale rows on a clean sync
		ArrayList<String> control = new ArrayList<String>();

		try {
			do {
				// Taken before posting, so the stored lastsync never runs later than the start of
				// the final request.
				timestamp = System.currentTimeMillis();
				String body = new Gson().toJson(reqAction);
				__result = false;
				// A null response ends the loop as a failure, so the sync time is not advanced.
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, body, reqAction.getQueueid());

				if (syncReponse != null) {

					// Code 1 carries a page of data, 99053 wipes the local table, and any other
					// code stops the loop with __result false.
					switch (syncReponse.getResult()) {
						case 1:
							__result = true;

							ArrayList<EquipmentCategory> dataList = new ArrayList<EquipmentCategory>();

							if ((syncReponse != null) && (syncReponse.getResult() == 1)) {
								String jsonagenda = "";

								// The server's isMore flag alone decides whether a further page is
								// requested.
								continueSync = syncReponse.isMore();
								SyncPull.Files[] jsonFiles = syncReponse.getFiles();

								for (SyncPull.Files jsonData : jsonFiles) {
									jsonagenda = jsonData.getData();

									EquipmentCategory item = new Gson().fromJson(jsonagenda, EquipmentCategory.class);

									// Logs the item only when its id equals that one value; it has
									// no effect on what is stored.
									if (item.getEquipmentcategoryId() == 1305)
										L.i("EQ", item.toString());

									// load tracking control
									control.add(new StringBuilder().append(item.getEquipmentcategoryId())
											.toString());

									// Items are buffered per page and written in one bulk insert
									// below, so a failure part way through a later page leaves
									// earlier pages stored.
									dataList.add(item);

									// Counts every parsed record, including ones that later pages
									// may send again.
									reqCount++;
								}

								// Save all data
								if (dataList.size() > 0)
									insertList(context, dataList);

								// The list is local to this iteration, so clearing it only
								// releases the items early.
								dataList.clear();

								// Update for the next download
								reqAction.setNewSync(false);
								// Later pages ask for changes after the server's update time
								// rather than the local clock, so clock skew between device and
								// server does not matter.
								reqAction.setUpdatedate(syncReponse.getUpdateTime());

								__result = true;
							}
							break;

						// Empties the table and asks again for every record; after a full request it ends the loop.
						case 99053:
							// Clear all local data
							deleteAllRows(context);
							// The table is emptied before the next request is posted, so the rows
							// that follow go into an empty table; __result keeps whatever value it
							// had before this response.
							continueSync = reqAction.askAgainForEveryRecord();
							break;

						// Ending here leaves __result false, so the block that advances lastsync
						// below is skipped.
						default:
							__result = false;
							continueSync = false;
							break;
					}
				} else {
					// A missing response is treated like an unknown result code: no retry, and no
					// update to the sync times.
					__result = false;
					continueSync = false;
				}
			} while (continueSync);

			// delete categories not in the sync set
			if (_cleanSync && __result && control.size() > 0)
				deleteExceptIDS(context, control);

		} catch (Exception e) {
			// Because the exception is rethrown, neither the history record nor the SyncMaster
			// changes below happen when a request or parse fails.
			throw e;
		}

		// Errors are thrown upwards
		history.setRecords(reqCount);

		// Update the name of the sync
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

		// Advances the schedule only when the last response succeeded and the server reported no
		// more data; otherwise the next run asks again from the old lastsync.
		if (__result && !continueSync) {
			// Write the sync
			history.setResult(1);
			// Uses the start time of the last request, not the current time.
			sync.setLastsync(timestamp);
			// Schedule the next sync
			sync.setNextsync(timestamp + sync.getFrequency());
			// Counts successful syncs; on the 101st the counter drops back to 0 and the stored
			// history for this sync name is trimmed.
			sync.setReset(sync.getReset() + 1);
			if (sync.getReset() > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			// Saved only on success, while the history record below is inserted whether the run
			// succeeded or not.
			Helper_Sync.saveSync(context, sync);
		}

		// Record the sync history
		Helper_SyncHistory.insert(context, history);
	}

	/**
	 * Loads categories from a JSON array of SyncPull.Files given by the caller instead of the
	 * network; it writes no SyncHistory and deletes no rows.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {

		int reqCount = 0;
		Boolean __result = false;

		// IDs received from the initial data
		ArrayList<String> control = new ArrayList<String>();

		try {

			Gson gson = new Gson();
			// Gson returns null for a null or empty input, which leaves __result false and the
			// SyncMaster untouched apart from its search name.
			SyncPull.Files[] syncReponse = gson.fromJson(filedata, SyncPull.Files[].class);

			if (syncReponse != null) {
				__result = true;
				ArrayList<EquipmentCategory> dataList = new ArrayList<EquipmentCategory>();

				for (SyncPull.Files jsonData : syncReponse) {
					EquipmentCategory item = gson.fromJson(jsonData.getData(), EquipmentCategory.class);

					if (item.getEquipmentcategoryId() == 1305)
						L.i("EQ", item.toString());

					// load tracking control
					control.add(new StringBuilder().append(item.getEquipmentcategoryId()).toString());

					dataList.add(item);

					reqCount++;
				}
				if (dataList.size() > 0)
					insertList(context, dataList);
				dataList.clear();
			}

		} catch (Exception e) {
			throw e;
		}

		// Update the name of the sync
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

		// The two currentTimeMillis calls can differ by a few milliseconds, so nextsync may be
		// slightly more than lastsync plus the frequency.
		if (__result) {
			// Write the sync
			sync.setLastsync(System.currentTimeMillis());
			// Schedule the next sync
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);
			if (sync.getReset() > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
	}

	@Override
	public boolean insertList(Context context, @SuppressWarnings("rawtypes") ArrayList dataList) {
		// The raw list is copied into a typed array; an element that is not an EquipmentCategory
		// would raise ArrayStoreException. The method returns true whether or not anything was
		// inserted.
		insertHistoryList(context, (EquipmentCategory[]) dataList.toArray(new EquipmentCategory[dataList.size()]));

		return true;
	}

	public static void insertHistoryList(Context context, EquipmentCategory[] historyList) {
		// An empty array returns early, so the provider is never called with zero rows.
		if (historyList.length == 0)
			return;

		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for (EquipmentCategory history : historyList) {
			// Logs name and usage for every row written, so a large page produces one log line per
			// category.
			Log.i("EQCAT", new StringBuilder().append(history.getName()).append(" : ").append(history.getUsage())
					.toString());
			values.add(getContentValue(history));
		}

		// All rows of a page go to the provider in a single bulkInsert call.
		context.getContentResolver().bulkInsert(Provider_EquipmentCategory.CONTENT_URI,
				values.toArray(new ContentValues[values.size()]));
	}

	/*
	 * Returns the number of stored categories
	 */
	public static int totalCount(Context context) {
		// Aggregate projection: the provider returns one row whose first column holds the row
		// count.
		String[] projection = new String[] { "count(*) AS count" };

		Cursor cursor = context.getContentResolver().query(Provider_EquipmentCategory.CONTENT_URI, projection, null,
				null, null);
		// Reads column 0 of that single row.
		cursor.moveToFirst();
		int count = cursor.getInt(0);

		cursor.close();
		return count;
	}

	private static EquipmentCategory getFromCursor(Cursor cursor) {
		EquipmentCategory history;
		// Returns null for an empty cursor; otherwise it maps whatever row the caller has moved
		// the cursor to, so callers must position it first.
		if (cursor.getCount() == 0) {
			history = null;
		} else {
			history = new EquipmentCategory();
			// The category id is read from the _id column, matching the key written by
			// getContentValue.
			history.setEquipmentcategoryId(cursor.getInt(cursor.getColumnIndex("_id")));
			history.setName(cursor.getString(cursor.getColumnIndex("name")));
			history.setDescription(cursor.getString(cursor.getColumnIndex("description")));
			history.setWorkorder(cursor.getInt(cursor.getColumnIndex("workorder")));
			history.setManual( cursor.getString(cursor.getColumnIndex("manual")));
			history.setSladoc(cursor.getString(cursor.getColumnIndex("sladoc")));
			history.setSlaname( cursor.getString(cursor.getColumnIndex("slaname")));
			history.setSlafrequency(cursor.getInt(cursor.getColumnIndex("slafrequency")));
			history.setSlanext(cursor.getLong(cursor.getColumnIndex("slanext")));
			// The slanotes column holds the value of the slanotedays field.
			history.setSlanotedays(cursor.getInt(cursor.getColumnIndex("slanotes")));
			history.setDisplayorder(cursor.getInt(cursor.getColumnIndex("displayorder")));
			history.setUsage(cursor.getInt(cursor.getColumnIndex("usage")));
			history.setUsageunit(cursor.getString(cursor.getColumnIndex("usageunit")));
			history.setActive(cursor.getInt(cursor.getColumnIndex("active")));
			history.setSlaactive(cursor.getInt(cursor.getColumnIndex("slaactive")));
			history.setCollection(cursor.getInt(cursor.getColumnIndex("collection")));
			history.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
			history.setBackground(cursor.getString(cursor.getColumnIndex("background")));
			history.setFont(cursor.getString(cursor.getColumnIndex("font")));
		}
		return history;
	}

	/*
	 * Maps a category to the column values stored in the database
	 */
	private static ContentValues getContentValue(EquipmentCategory item) {
		ContentValues values = new ContentValues();

		// Storing the id as _id makes it the key used by deleteExceptIDS, getGroupForId and the IN
		// filters below.
		values.put("_id", item.getEquipmentcategoryId());
		values.put("name", item.getName());
		values.put("description", item.getDescription());
		values.put("workorder", item.getWorkorder());
		values.put("manual", item.getManual());
		values.put("sladoc", item.getSladoc());
		values.put("slaname", item.getSlaname());
		values.put("slafrequency", item.getSlafrequency());
		values.put("slanext", item.getSlanext());
		values.put("slanotes", item.getSlanotedays());
		values.put("displayorder", item.getDisplayorder());
		values.put("usage", item.getUsage());
		values.put("usageunit", item.getUsageunit());
		values.put("active", item.getActive());
		values.put("slaactive", item.getSlaactive());
		values.put("collection", item.getCollection());
		values.put("icon", item.getIcon());
		values.put("background", item.getBackground());
		values.put("font", item.getFont());

		return values;
	}

	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(Provider_EquipmentCategory.CONTENT_URI, null, null);
	}

	public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
		// The ids are placed directly into the SQL text, so this selection only works for values
		// the database can read as ids; doSync calls it only when the list is non-empty.
		String selection = new StringBuilder().append("_id").append(" NOT IN (")
				.append(util_String.implode(", ", ids.toArray(new String[ids.size()]))).append(")").toString();
		return context.getContentResolver().delete(Provider_EquipmentCategory.CONTENT_URI, selection, null);
	}

	public static EquipmentCategory getGroupForId(Context context, int id) {
		EquipmentCategory result;
		// Matches one _id and maps the first row found, or returns null when nothing matches.
		Cursor cursor = context.getContentResolver().query(Provider_EquipmentCategory.CONTENT_URI, null,
				"_id" + "=\"" + id + "\"", null, null);

		if (cursor != null) {
			cursor.moveToFirst();
			result = getFromCursor(cursor);
			cursor.close();
		} else
			result = null;

		return result;
	}

	public static EquipmentCategory getCategorybyName(Context context, String name) {
		EquipmentCategory result;
		String selection = new StringBuilder().append("name").append("=?").toString();
		// Sorting by active descending means that when several rows share a name, the row with the
		// higher active value is returned.
		String order = new StringBuilder().append("active").append(" DESC").toString();
		Cursor cursor = context.getContentResolver().query(Provider_EquipmentCategory.CONTENT_URI, null, selection,
				new String[] { String.valueOf(name) }, order);

		if (cursor != null) {
			cursor.moveToFirst();
			result = getFromCursor(cursor);
			cursor.close();
		} else
			result = null;

		return result;
	}

	/*
	 * Load records
	 */
	public static EquipmentCategory[] getAll(Context context) {
		// Returns only rows whose active column is '1', in the provider's default order.
		String selection = new StringBuilder().append("active").append("='1'")
				.toString();

		Cursor cursor = context.getContentResolver().query(Provider_EquipmentCategory.CONTENT_URI, null, selection,
				null, null);

		if (cursor != null) {
			// The array is sized from the cursor count, so every slot is filled by the loop that
			// follows.
			EquipmentCategory[] categorys = new EquipmentCategory[cursor.getCount()];
			int cnt = 0;

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				categorys[cnt] = getFromCursor(cursor);
				cnt++;
				cursor.moveToNext();
			}
			cursor.close();
			return categorys;
		}

		return null;
	}

	/*
	 * Load records
	 */
	public static EquipmentCategory[] filterCategory(Context context, String filter) {
		String selection = new StringBuilder().append("active").append("='1'")
				.append(" AND ( ").append("name").append(" LIKE ?")
				.append(" )").toString();

		// The filter is wrapped in % signs for a substring match, so "pump" matches "Water Pump";
		// results are sorted by displayorder, compared without regard to case.
		Cursor cursor = context.getContentResolver().query(Provider_EquipmentCategory.CONTENT_URI, null, selection,
				new String[] { "%" + filter + "%" }, new StringBuilder().append("displayorder")
						.append(" COLLATE NOCASE ASC").toString());

		if (cursor != null) {
			EquipmentCategory[] categorys = new EquipmentCategory[cursor.getCount()];
			int cnt = 0;

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				categorys[cnt] = getFromCursor(cursor);
				cnt++;
				cursor.moveToNext();
			}
			cursor.close();
			return categorys;
		}

		return null;
	}

	/**
	 * Returns only the names of active rows, in the provider's default order.
	 */
	public static ArrayList<String> getAll_Name(Context context) {
		String selection = new StringBuilder().append("active").append("='1'")
				.toString();

		Cursor cursor = context.getContentResolver().query(Provider_EquipmentCategory.CONTENT_URI, null, selection,
				null, null);

		if (cursor != null) {
			ArrayList<String> nameList = new ArrayList<String>();

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				nameList.add(cursor.getString(cursor.getColumnIndex("name")));
				cursor.moveToNext();
			}
			cursor.close();
			return nameList;
		}

		return null;
	}

	/*
	 * Load records
	 */
	public static ArrayList<String> getName_Filtered(Context context, String[] ids) {
		// Returns names of active rows whose _id is in ids, with the ids joined straight into the
		// SQL text.
		String selection = new StringBuilder().append("active").append("='1'")
				.append(" AND ").append("_id").append(" IN (")
				.append(util_String.implode(", ", ids)).append(" )").toString();

		Cursor cursor = context.getContentResolver().query(Provider_EquipmentCategory.CONTENT_URI, null, selection,
				null, null);

		if (cursor != null) {
			ArrayList<String> nameList = new ArrayList<String>();

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				nameList.add(cursor.getString(cursor.getColumnIndex("name")));
				cursor.moveToNext();
			}
			cursor.close();
			return nameList;
		}

		return null;
	}

	/*
	 * Load records
	 */
	public static EquipmentCategory[] getAllFiltered(Context context, String[] filter) {
		String selection = "active" + "='1'";
		// An empty filter adds no id clause, so every active row is returned rather than none.
		if (filter.length > 0)
			selection += " AND _id in (" + util_String.implode(", ", filter) + ") ";

		Cursor cursor = context.getContentResolver().query(Provider_EquipmentCategory.CONTENT_URI, null, selection,
				null, null);

		if (cursor != null) {
			EquipmentCategory[] categorys = new EquipmentCategory[cursor.getCount()];
			int cnt = 0;

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				categorys[cnt] = getFromCursor(cursor);
				cnt++;
				cursor.moveToNext();
			}
			cursor.close();
			return categorys;
		}

		return null;
	}

	/*
	 * Load records
	 */
	@SuppressWarnings("unused")
	public static EquipmentCategory[] getAllFiltered_ByType(Context context, String[] filter, String[] enabled) {
		String selection = "active" + "='1'";
		// Builds the same selection as getAllFiltered: active rows, narrowed to the given ids only
		// when the filter array is non-empty.
		if (filter.length > 0)
			selection += " AND _id in (" + util_String.implode(", ", filter) + ") ";

		Cursor cursor = context.getContentResolver().query(Provider_EquipmentCategory.CONTENT_URI, null, selection,
				null, null);

		if (cursor != null) {
			EquipmentCategory[] categorys = new EquipmentCategory[cursor.getCount()];
			int cnt = 0;

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				categorys[cnt] = getFromCursor(cursor);
				cnt++;
				cursor.moveToNext();
			}
			cursor.close();
			return categorys;
		}

		return null;
	}
}

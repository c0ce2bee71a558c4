/*
 * Keeps a local copy of risk-assessment categories in step with the server and offers lookups over
 * it. doSync and initalSync follow the same path: parse each received file into an RR_Category,
 * bulk-insert the batch through the provider, then advance and save the shared SyncMaster. doSync
 * also collects the received ids so a clean sync can remove rows the server did not send. The
 * other static methods build SQL where clauses as strings against the same provider URI and turn
 * cursor rows back into RR_Category objects through getFromCursor, mostly limited to rows whose
 * active column is 1.
 */
package com.tormevel.flexlibrary.content.helper.data.riskassesment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.riskassesment.RR_Category;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.riskassesment.Provider_RR_Category;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_RR_Category implements Helper_Base {

	public static String TAG = Helper_RR_Category.class.getSimpleName();

	public Helper_RR_Category() {
	}

	/**
	 * Pulls categories page by page. The SyncMaster is saved only if the final response succeeded
	 * and no more pages remain, while a history entry is added whenever no exception escapes.
	 */
	public void doSync(Context context, ConnectionState cState,
			SyncMaster sync, SyncHistory history, Boolean _cleanSync)
			throws Exception {
		SyncPull mSync = new SyncPull();
		// Build the request
		SyncPull.Request reqAction = mSync.new Request();
		reqAction.setAction("download");
		reqAction.setType("RR_Category");
		// Sent in seconds rather than milliseconds, e.g. 5000 ms becomes 5.
		reqAction.setUpdatedate(sync.getLastsync() / 1000); // Convert to Unix
															// timestamp
		reqAction.setNewSync(true);
		boolean loop = true;
		boolean result = false;
		int reqCount = 0;
		Long timestamp = 0L;
		// A clean sync, or a lastsync under 1000 ms (0 after the division), asks for everything
		// from 1.
		if (_cleanSync || reqAction.getUpdatedate() == 0) {
			reqAction.setUpdatedate(1l);
		}
		try {
			// Every received id as text, gathered across all pages for the pruning step.
			ArrayList<String> control = new ArrayList<String>();
			while (loop) {
				// Overwritten on each pass, so the start time of the last request becomes
				// lastsync.
				timestamp = System.currentTimeMillis();
				result = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync(
						cState, new Gson().toJson(reqAction),
						reqAction.getQueueid());
				if (syncReponse != null) {
					switch (syncReponse.getResult()) {
					case 1:
						result = true;
						ArrayList<RR_Category> dataList = new ArrayList<RR_Category>();
						if (syncReponse != null && syncReponse.getResult() == 1) {
							// Keeps going while the server reports more pages, and each later
							// request is a continuation from the server's updateTime.
							loop = syncReponse.isMore();
							for (SyncPull.Files syncFile : syncReponse
									.getFiles()) {
								RR_Category item = (new Gson().fromJson(
										syncFile.getData(), RR_Category.class));
								control.add(new StringBuilder().append(
										item.getRrcategoryId()).toString());
								dataList.add(item);
								L.i("RR", item.toString());
								reqCount++;
							}
							if (dataList.size() > 0) {
								insertList(context, dataList);
							}
							dataList.clear();
							reqAction.setNewSync(false);
							reqAction.setUpdatedate(Long.valueOf(syncReponse
									.getUpdateTime()));
							result = true;
						}
						break;
					case 99053:
						// Empties the table and asks again for every record; after a full request it ends the loop.
						deleteAllRows(context);
						loop = reqAction.askAgainForEveryRecord();
						break;
					// Any other code stops the loop with failure. Pages already inserted remain
					// and the SyncMaster is not saved.
					default:
						loop = false;
						result = false;
						break;
					}
				} else {
					// A null response is treated the same as a failing result code.
					loop = false;
					result = false;
				}
			}
			// Prunes only on a clean sync that completed and received rows; otherwise local rows are kept.
			if (_cleanSync && result && control.size() > 0) {
				deleteExceptIDS(context, control);
			}
		} catch (Exception e) {
			// Rethrown as is, so the history and the SyncMaster are left untouched.
			throw e;
		}
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context,
				sync.getDisplayname()));
		// Success needs both a good last response and an ended loop. A 99053 reply whose retry
		// call ends the loop leaves result false.
		if (result && loop == false) {
			history.setResult(1);
			sync.setLastsync(timestamp);
			sync.setNextsync((timestamp + sync.getFrequency()));
			sync.setReset(sync.getReset() + 1);
			// After the increment, a value of 101 wraps to 0 and the history entries for this sync
			// name are cleaned.
			if (sync.getReset() > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
		Helper_SyncHistory.insert(context, history);
	}

	/**
	 * Imports categories from a JSON array of files passed in by the caller, with no network
	 * request and no history entry. The SyncMaster is updated only when parsing produced an array.
	 */
	public void initalSync(Context context, ConnectionState cState,
			SyncMaster sync, String filedata) throws Exception {
		Boolean result = false;
		try {
			int reqCount = 0;
			ArrayList<String> control = new ArrayList<String>();
			SyncPull.Files[] syncReponse = new Gson().fromJson(filedata,
					SyncPull.Files[].class);
			if (syncReponse != null) {
				result = true;
				ArrayList<RR_Category> dataList = new ArrayList<RR_Category>();
				for (SyncPull.Files syncFile : syncReponse) {
					RR_Category item = (new Gson().fromJson(
							syncFile.getData(), RR_Category.class));
					control.add(new StringBuilder().append(
							item.getRrcategoryId()).toString());
					dataList.add(item);
					reqCount++;
				}

				if (dataList.size() > 0) {
					insertList(context, dataList);
				}
				dataList.clear();
			}
		} catch (Exception e) {
			throw e;
		}
		sync.setSearchname(util_Customer.replaceVariables(context,
				sync.getDisplayname()));
		// The times are read after the insert, whereas doSync uses the start of its last request.
		if (result) {
			sync.setLastsync(System.currentTimeMillis());
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);
			if (sync.getReset() > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
	}

	// ---------------------------------------------------------------------//
	// Insert incoming list to the db //
	// ---------------------------------------------------------------------//

	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		// The raw list must hold only RR_Category objects, otherwise toArray throws
		// ArrayStoreException.
		insertGroupList(context,
				(RR_Category[])dataList.toArray(new RR_Category[dataList.size()]));
		return true;
	}
	/**
	 * Builds one ContentValues per category and sends them all in a single bulkInsert; an empty
	 * array makes no provider call.
	 */
	public static void insertGroupList(Context context, RR_Category[] groupList) {
		if (groupList.length == 0) {
			return;
		}

		ArrayList<ContentValues> cvList = new ArrayList<ContentValues>();
		for (RR_Category group : groupList) {
			cvList.add(getContentValue(group));
		}

		context.getContentResolver().bulkInsert(
				Provider_RR_Category.CONTENT_URI,
				cvList.toArray(new ContentValues[cvList
						.size()]));
	}

	
	/**
	 * Reads the single count(*) row and returns its first column as the table's row count.
	 */
	public static int totalCount(Context context) {
		Cursor cursor = context
				.getContentResolver()
				.query(Provider_RR_Category.CONTENT_URI,
						new String[] { "count(*) AS count", }, null, null,
						null);
		cursor.moveToFirst();
		int lNumRows = cursor.getInt(0);
		cursor.close();
		return lNumRows;
	}

	/**
	 * Reads the current row, so callers move the cursor first; a cursor with no rows gives null.
	 */
	private static RR_Category getFromCursor(Cursor cursor) {
		if (cursor.getCount() == 0) {
			return null;
		}
		RR_Category region = new RR_Category();
		region.setRrcategoryId(cursor.getInt(cursor.getColumnIndex("_id")));
		region.setName(cursor.getString(cursor.getColumnIndex("name")));
		region.setDescription(cursor.getString(cursor
				.getColumnIndex("description")));
		region.setDisplayorder(cursor.getInt(cursor
				.getColumnIndex("displayorder")));
		region.setBackground(cursor.getString(cursor
				.getColumnIndex("background")));
		region.setFont(cursor.getString(cursor.getColumnIndex("font")));
		region.setActive(cursor.getInt(cursor.getColumnIndex("active")));
		return region;
	}

	/**
	 * The column names here must match those read in getFromCursor, with the category id stored as
	 * _id.
	 */
	private static ContentValues getContentValue(RR_Category rr_Category) {
		ContentValues cv = new ContentValues();
		cv.put("_id", Integer.valueOf(rr_Category.getRrcategoryId()));
		cv.put("name", rr_Category.getName());
		cv.put("description", rr_Category.getDescription());
		cv.put("displayorder", Integer.valueOf(rr_Category.getDisplayorder()));
		cv.put("background", rr_Category.getBackground());
		cv.put("font", rr_Category.getFont());
		cv.put("active", Integer.valueOf(rr_Category.getActive()));
		return cv;
	}

	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(
				Provider_RR_Category.CONTENT_URI, null, null);
	}

	/**
	 * Deletes every row whose id is not in the list, e.g. ["2","9"] gives _id NOT IN (2, 9).
	 */
	public static int deleteExceptIDS(Context context, ArrayList<String> data) {
		String inParams = util_String.implode(", ",
				data.toArray(new String[data.size()]));
		String _whereClause = "_id NOT IN (" + inParams + ")";
		return context.getContentResolver().delete(
				Provider_RR_Category.CONTENT_URI, _whereClause, null);
	}

	/**
	 * Looks up one row by _id, returning null when no cursor comes back or no row matches.
	 */
	public static RR_Category getGroupForId(Context context, int localid) {
		Cursor cursor = context.getContentResolver().query(
				Provider_RR_Category.CONTENT_URI, null,
				"_id" + "=\"" + localid + "\"", null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			RR_Category obj = getFromCursor(cursor);
			cursor.close();
			return obj;
		} else {
			return null;
		}

	}

	/**
	 * Only the first matching row is returned, and the active DESC order puts rows with a higher
	 * active value first.
	 */
	public static RR_Category getCategorybyName(Context context, String name) {
		String _whereClause = "name" + "=";
		// Escape quotes so the name stays a single SQL literal
		_whereClause = _whereClause + "'" + String.valueOf(name).replace("'", "''") + "'";
		Cursor cursor = context.getContentResolver().query(
				Provider_RR_Category.CONTENT_URI, null, _whereClause, null,
				"active DESC");
		if (cursor != null) {
			cursor.moveToFirst();
			RR_Category obj = getFromCursor(cursor);
			cursor.close();
			return obj;
		} else {
			return null;
		}

	}

	/**
	 * Returns every row with active equal to 1, or a zero-length array when none match.
	 */
	public static RR_Category[] getAll(Context context) {

		String _whereClause = "active" + "=" + "'" + "1" + "'";
		Cursor cursor = context.getContentResolver().query(
				Provider_RR_Category.CONTENT_URI, null, _whereClause, null,
				null);

		if (cursor != null) {
			int i = 0;
			// The array length is the cursor's row count, so the loop fills every slot.
			RR_Category[] rr_Category = new RR_Category[cursor.getCount()];
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				rr_Category[i] = getFromCursor(cursor);
				i++;
				cursor.moveToNext();
			}
			cursor.close();
			return rr_Category;
		} else {
			return null;
		}
	}

	/**
	 * Matches the filter as a substring of name among active rows, ordered by displayorder, e.g. a
	 * filter of a'b becomes LIKE '%a''b%'. A null filter becomes the text null through
	 * String.valueOf.
	 */
	public static RR_Category[] filterCategory(Context context, String filter) {

		String _whereClause = "active" + "=" + "'" + "1" + "'";
		// Escape quotes so the filter stays inside the LIKE literal
		_whereClause = _whereClause + " AND " + "( name" + " LIKE" + " '%"
				+ String.valueOf(filter).replace("'", "''") + "%' )";

		Cursor cursor = context.getContentResolver().query(
				Provider_RR_Category.CONTENT_URI, null, _whereClause, null,
				"displayorder" + " COLLATE NOCASE ASC");

		if (cursor != null) {
			int i = 0;
			RR_Category[] rr_affect = new RR_Category[cursor.getCount()];
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				rr_affect[i] = getFromCursor(cursor);
				i++;
				cursor.moveToNext();
			}
			cursor.close();
			return rr_affect;
		} else {
			return null;
		}
	}

	/**
	 * Returns only the name column of active rows, in provider order.
	 */
	public static ArrayList<String> getAll_Name(Context context) {

		String _whereClause = "active" + "=" + "'" + "1" + "'";
		Cursor cursor = context.getContentResolver().query(
				Provider_RR_Category.CONTENT_URI, null, _whereClause, null,
				null);

		if (cursor != null) {
			ArrayList<String> rr_Category_Name = new ArrayList<String>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String rr_Category = cursor.getString(cursor
						.getColumnIndex("name"));
				rr_Category_Name.add(rr_Category);
				cursor.moveToNext();
			}
			cursor.close();
			return rr_Category_Name;
		} else {
			return null;
		}
	}

	/**
	 * Returns the names of active categories whose ids are in categoryId. The ids are joined with
	 * commas into the IN list, e.g. ["1","4"] gives _id IN (1, 4 ).
	 */
	public static ArrayList<String> getName_Filtered(Context context,
			String categoryId[]) {

		String _whereClause = "active" + "=" + "'" + "1" + "'";
		_whereClause = _whereClause + " AND " + "_id IN (" + util_String.implode(", ", categoryId) + " )";

		Cursor cursor = context.getContentResolver().query(
				Provider_RR_Category.CONTENT_URI, null, _whereClause, null,
				null);

		if (cursor != null) {
			ArrayList<String> rr_Category_Name = new ArrayList<String>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String rr_Category = cursor.getString(cursor
						.getColumnIndex("name"));
				rr_Category_Name.add(rr_Category);
				cursor.moveToNext();
			}
			cursor.close();
			return rr_Category_Name;
		} else {
			return null;
		}
	}

	/**
	 * Returns active categories, limited to the given ids only when filterList is non-empty; an
	 * empty list returns every active row.
	 */
	public static RR_Category[] getAllFiltered(Context context,
			String filterList[]) {

		String _whereClause = "active" + "=" + "'" + "1" + "'";

		// Skipping the clause for an empty list keeps an empty IN () out of the query.
		if (filterList.length > 0) {
			_whereClause = _whereClause + " AND " + "_id" + " in ("
					+ util_String.implode(", ", filterList) + ") ";
		}

		Cursor cursor = context.getContentResolver().query(
				Provider_RR_Category.CONTENT_URI, null, _whereClause, null,
				null);

		if (cursor != null) {
			int i = 0;
			RR_Category[] rr_Category = new RR_Category[cursor.getCount()];
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				rr_Category[i] = getFromCursor(cursor);
				i++;
				cursor.moveToNext();
			}
			cursor.close();
			return rr_Category;
		} else {
			return null;
		}
	}

	/**
	 * Builds the same active and id-list clause as getAllFiltered from filterList and returns the
	 * matching rows as an array.
	 */
	public static RR_Category[] getAllFiltered_ByType(Context context,
			String filterList[], String equimentIds[]) {

		String _whereClause = "active" + "=" + "'" + "1" + "'";

		if (filterList.length > 0) {
			_whereClause = _whereClause + " AND " + "_id" + " in ("
					+ util_String.implode(", ", filterList) + ") ";
		}

		Cursor cursor = context.getContentResolver().query(
				Provider_RR_Category.CONTENT_URI, null, _whereClause, null,
				null);

		if (cursor != null) {
			int i = 0;
			RR_Category[] rr_Category = new RR_Category[cursor.getCount()];
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				rr_Category[i] = getFromCursor(cursor);
				i++;
				cursor.moveToNext();
			}
			cursor.close();
			return rr_Category;
		} else {
			return null;
		}
	}
}

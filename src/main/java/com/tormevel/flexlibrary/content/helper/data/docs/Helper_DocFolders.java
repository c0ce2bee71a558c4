/*
 * Mirrors the server's document folder records into a local content provider table and reads them
 * back as DOCFolders objects. doSync pulls records in pages of up to 500 and bulk-inserts each
 * page. After each page it moves the request's update date to the server's update time, and after
 * a clean sync it deletes local rows whose ids never arrived. initalSync loads the same records
 * from a JSON string instead of the network. Both update the SyncMaster timing and reset counter
 * and save it through Helper_Sync, and the query methods map rows through getFromCursor, whose
 * column names match the keys getContentValue writes.
 */
package com.tormevel.flexlibrary.content.helper.data.docs;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.docs.DOCFolders;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.ProviderFolders;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_DocFolders implements Helper_Base {

	public static String TAG = Helper_DocFolders.class.getSimpleName();

	/**
	 * The server date is sent in seconds, so a lastsync of 1700000000123 ms becomes 1700000000. A
	 * value of 0, or any clean sync, is replaced with 1 so the whole table is requested. Unless an
	 * exception escapes, history is inserted at the end, but result 1 and the new sync times are
	 * saved only when the loop ended on success.
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean cleanSync) throws Exception {
		SyncPull.Request reqAction = new SyncPull().new Request();
		reqAction.setAction("download");
		reqAction.setType("DOC_folders");
		reqAction.setRecordCount(500);
		reqAction.setUpdatedate(sync.getLastsync() / 1000);
		reqAction.setNewSync(true);
		// check for if a clean or if need to redownload for some other reason -- just set date back to get all
		if (cleanSync || reqAction.getUpdatedate() == 0) {
			reqAction.setUpdatedate((long) 1);
		}

		boolean process = true;
		boolean success = false;
		// Taken at the start of each request, so the saved lastsync is the start time of the last
		// request, before its records were stored.
		Long timestamp = 0L;
		int reqCount = 0;

		try {
			// Collects the id of every record received across all pages, so the clean-sync delete
			// after the loop keeps exactly those rows.
			ArrayList<String> control = new ArrayList<String>();
			do {
				// send sync request
				timestamp = System.currentTimeMillis();
				success = false;
				process = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());

				if (syncReponse != null) {
					switch (syncReponse.getResult()) {
					case 1:
						success = true;
						// success so save the data

						ArrayList<DOCFolders> dataList = new ArrayList<DOCFolders>();
						if (syncReponse != null && syncReponse.getResult() == 1) {
							// Only a result of 1 with isMore() false, or 99103, ends the loop with
							// success. 99053 asks again for every record, and a null response or
							// any other code ends it without.
							process = syncReponse.isMore();

							for (SyncPull.Files file : syncReponse.getFiles()) {
								DOCFolders item = new Gson().fromJson(file.getData(), DOCFolders.class);
								control.add("" + item.getDoclibcategoryId());
								dataList.add(item);

								reqCount += 1;

							}
							if (dataList.size() > 0)
								insertList(context, dataList);

							dataList.clear();
							// From the second request on, newSync is false and the date asked from
							// is the update time the server returned for the previous page.
							reqAction.setNewSync(false);
							reqAction.setUpdatedate(syncReponse.getUpdateTime());
							success = true;
						}
						break;
					case 99053:// run clean option

						// Empties the table and asks again for every record; after a full request it ends the loop.
						deleteAllRows(context);
						process = reqAction.askAgainForEveryRecord();
						break;
					case 99103:
						// no records
						success = true;
						process = false;
						break;
					}
				}
			} while (process);// repeat while the server reports more records

			// Runs only for a clean sync that received at least one record and whose last response
			// succeeded; if nothing arrived, no local rows are removed.
			if (cleanSync && control.size() > 0 && success) {
				deleteExceptIDS(context, control);
			}
		} catch (Exception e) {
			throw e;
		}

		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		// Reset counting example: a stored reset of 100 becomes 101, which is over 100, so it goes
		// back to 0 and the history for this sync name is cleaned, once every 101 successful syncs
		// counted from 0.
		if (success && process == false) {
			// save master settings on success
			history.setResult(1);
			sync.setLastsync(timestamp);
			sync.setNextsync(timestamp + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);
			if (sync.getReset() > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
		Helper_SyncHistory.insert(context, history);
	}

	/**
	 * filedata must be a JSON array of SyncPull.Files whose data fields each hold one DOCFolders
	 * JSON object. Any non-null parse counts as success, even an empty array, and lastsync and
	 * nextsync then use the current time. No SyncHistory row is written here.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
		Boolean success = false;
		try {
			int reqCount = 0;
			ArrayList<String> control = new ArrayList<String>();
			SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);
			if (syncReponse != null) {
				success = true;
				// success so save the data

				ArrayList<DOCFolders> dataList = new ArrayList<DOCFolders>();
				for (SyncPull.Files file : syncReponse) {
					DOCFolders item = new Gson().fromJson(file.getData(), DOCFolders.class);
					control.add("" + item.getDoclibcategoryId());
					dataList.add(item);
					reqCount += 1;

				}
				if (dataList.size() > 0)
					insertList(context, dataList);

				dataList.clear();
			}
		} catch (Exception e) {
			throw e;
		}

		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		if (success) {
			// save master settings on success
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

	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		// Every element must be a DOCFolders, because toArray into a DOCFolders[] throws
		// ArrayStoreException for any other type; the method returns true whenever it returns.
		insertFolderList(context, (DOCFolders[]) dataList.toArray(new DOCFolders[dataList.size()]));
		return true;
	}

	/**
	 * Converts each folder with getContentValue and passes them all to the provider in a single
	 * bulkInsert call; an empty array returns before the resolver is touched.
	 */
	public static void insertFolderList(Context context, DOCFolders[] groupList) {
		if (groupList.length == 0) {
			return;
		}
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for (DOCFolders group : groupList) {
			values.add(getContentValue(group));
		}
		context.getContentResolver().bulkInsert(ProviderFolders.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
	}

	// information get total count for database
	public static int totalCount(Context context) {
		// The count(*) projection yields one row with one column, read at index 0.
		Cursor countCursor = context.getContentResolver().query(ProviderFolders.CONTENT_URI, new String[] { "count(*) AS count" }, null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}

	/**
	 * Reads the row the cursor currently points at, so the caller must position the cursor first;
	 * returns null only when the cursor holds no rows.
	 */
	private static DOCFolders getFromCursor(Cursor cursor) {
		if (cursor.getCount() == 0) {
			return null;
		} else {
			DOCFolders item = new DOCFolders();
			item.setDoclibcategoryId(cursor.getInt(cursor.getColumnIndex("_id")));
			item.setName(cursor.getString(cursor.getColumnIndex("name")));
			item.setDescription(cursor.getString(cursor.getColumnIndex("description")));
			item.setParent(cursor.getInt(cursor.getColumnIndex("parent")));
			item.setRead(cursor.getString(cursor.getColumnIndex("read")));
			item.setWrite(cursor.getString(cursor.getColumnIndex("write")));
			item.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
			item.setActive(cursor.getInt(cursor.getColumnIndex("active")));
			return item;
		}
	}

	private static ContentValues getContentValue(DOCFolders item) {
		ContentValues values = new ContentValues();

		// The local _id is the server's doclibcategoryId, which is what deleteExceptIDS and
		// getFolder match against.
		values.put("_id", item.getDoclibcategoryId());
		values.put("name", item.getName());
		values.put("description", item.getDescription());
		values.put("parent", item.getParent());
		values.put("read", item.getRead());
		values.put("write", item.getWrite());
		values.put("icon", item.getIcon());
		values.put("active", item.getActive());

		return values;
	}

	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(ProviderFolders.CONTENT_URI, null, null);
	}

	public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
		// The ids are ints turned into strings, so they enter the list as bare numbers: with
		// implode joining on ", ", ids 3 and 7 give _id NOT IN (3, 7).
		String query = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
		return context.getContentResolver().delete(ProviderFolders.CONTENT_URI, query, null);
	}

	public static DOCFolders getFolder(Context context, int id) {
		// Looks up one row by the id appended to the URI; returns null when the cursor is null or
		// has no rows.
		Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(ProviderFolders.CONTENT_URI, id), null, null, null, null);
		DOCFolders item = null;
		if (cursor != null) {
			cursor.moveToFirst();
			item = getFromCursor(cursor);
			cursor.close();
		}

		return item;
	}

	public static DOCFolders[] getFolders(Context context) {
		// Only active top-level folders, those whose parent is 0; the array is sized from getCount
		// and filled in cursor order.
		String query = "active ='1' AND parent ='0'";
		Cursor cursor = context.getContentResolver().query(ProviderFolders.CONTENT_URI, null, query, null, null);
		if (cursor != null) {
			DOCFolders[] groups = new DOCFolders[cursor.getCount()];
			int count = 0;
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				groups[count] = getFromCursor(cursor);
				count++;
				cursor.moveToNext();
			}
			cursor.close();
			return groups;
		} else {
			return null;
		}
	}

	public static DOCFolders getFolderbyName(Context context, String name) {
		// sqlEscapeString quotes the name for the where clause, and String.valueOf turns a null
		// name into the text "null". When several active folders share the name, the first row
		// returned is used.
		String query = "name=" + DatabaseUtils.sqlEscapeString(String.valueOf(name)) + " AND active='1'";
		Cursor cursor = context.getContentResolver().query(ProviderFolders.CONTENT_URI, null, query, null, null);
		DOCFolders item = null;
		if (cursor != null) {
			cursor.moveToFirst();
			item = getFromCursor(cursor);
			cursor.close();
		}

		return item;
	}

	public static DOCFolders[] getProjectTree(Context context, int parent) {
		// Active direct children of the given parent id; no matches give an empty array, and a
		// null cursor gives null.
		String query = "active ='1' AND parent ='" + parent + "'";
		Cursor cursor = context.getContentResolver().query(ProviderFolders.CONTENT_URI, null, query, null, null);
		if (cursor != null) {
			ArrayList<DOCFolders> items = new ArrayList<DOCFolders>();
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				DOCFolders item = getFromCursor(cursor);
				items.add(item);
				cursor.moveToNext();
			}
			cursor.close();

			return items.toArray(new DOCFolders[items.size()]);
		} else {
			return null;
		}
	}

	public static DOCFolders[] getAllFolders_Filtered(Context context, String[] filter, int parent) {
		// The filter entries are placed inside the IN list as raw SQL text, so each must already
		// be a valid SQL value for the read column. Folders with an empty name are left out.
		String query = "name != ''  AND read in (" + util_String.implode(", ", filter) + ")";
		query += " AND active ='1' AND parent ='" + parent + "'";

		Cursor cursor = context.getContentResolver().query(ProviderFolders.CONTENT_URI, null, query, null, null);
		if (cursor != null) {
			DOCFolders[] groups = new DOCFolders[cursor.getCount()];
			int count = 0;
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				groups[count] = getFromCursor(cursor);
				count++;
				cursor.moveToNext();
			}
			cursor.close();
			return groups;
		} else {
			return null;
		}
	}

	public static DOCFolders[] getFolderTreeFiltred(Context context, int ID, String filter) {
		String query = "active ='1' AND parent ='" + ID + "' AND ( name LIKE ? )";
		// The filter is bound as a LIKE argument wrapped in %, so "plan" matches any active child
		// of ID whose name contains plan.
		Cursor cursor = context.getContentResolver().query(ProviderFolders.CONTENT_URI, null, query, new String[] { "%" + filter + "%" }, null);
		if (cursor != null) {
			ArrayList<DOCFolders> items = new ArrayList<DOCFolders>();
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				DOCFolders item = getFromCursor(cursor);
				items.add(item);
				cursor.moveToNext();
			}
			cursor.close();

			return items.toArray(new DOCFolders[items.size()]);
		} else {
			return null;
		}
	}

}

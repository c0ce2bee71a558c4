/*
 * Mirrors the server's document records into a local content provider table and reads them back as
 * Documents objects. doSync uses the same paged pull as the folder sync: it requests up to 500
 * records per page and bulk-inserts each page. It advances the request's update date until the
 * server reports no more pages, then deletes stale rows after a clean sync. initalSync loads
 * records from a JSON string, reads go through getFromCursor, whose columns match
 * getContentValue's keys, and Update writes one row back by its id.
 */
package com.tormevel.flexlibrary.content.helper.data.docs;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.docs.Documents;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.ProviderDocuments;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_Documents implements Helper_Base {
	public static String TAG = Helper_Documents.class.getSimpleName();

	/**
	 * lastsync is converted from milliseconds to seconds, and 0 or a clean sync becomes 1 so every
	 * record is requested. process is not reset at the top of each pass; instead the default case
	 * and the null-response branch set it false to stop the loop.
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean cleanSync) throws Exception {
		SyncPull.Request reqAction = new SyncPull().new Request();
		reqAction.setAction("download");
		reqAction.setType("DOC_files");
		reqAction.setRecordCount(500);
		reqAction.setUpdatedate(sync.getLastsync() / 1000);
		reqAction.setNewSync(true);

		// check for if a clean or if need to redownload for some other reason -- just set date back to get all
		if (cleanSync || reqAction.getUpdatedate() == 0) {
			reqAction.setUpdatedate((long) 1);
		}

		boolean process = true;
		boolean success = false;
		// Set at the start of each request, so the lastsync saved is when the last request began.
		Long timestamp = 0L;
		int reqCount = 0;

		try {
			// Holds the id of every document received across all pages, for the clean-sync delete
			// after the loop.
			ArrayList<String> control = new ArrayList<String>();
			do {
				// send sync request

				timestamp = System.currentTimeMillis();
				success = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());

				if (syncReponse != null) {
					switch (syncReponse.getResult()) {
					case 1:
						success = true;
						// success so save the data

						ArrayList<Documents> dataList = new ArrayList<Documents>();
						if (syncReponse != null && syncReponse.getResult() == 1) {
							// Result 1 with isMore() false, 99103, a null response or an unhandled
							// code ends the loop. 99053 asks again for every record.
							process = syncReponse.isMore();

							for (SyncPull.Files file : syncReponse.getFiles()) {
								Documents item = new Gson().fromJson(file.getData(), Documents.class);
								control.add("" + item.getDoclibdocumentId());
								dataList.add(item);

								reqCount += 1;

							}
							if (dataList.size() > 0)
								insertList(context, dataList);

							dataList.clear();

							// Later pages are requested from the update time the server returned
							// for the previous page.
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
					default:
						process = false;
						break;
					}
				} else {
					// success stays false from the top of this pass, so the master settings are
					// not saved, but the history row is still inserted.
					L.i("Documents", "null response");
					process = false;
				}
			} while (process);// repeat while the server reports more records

			// Only after a clean sync that received at least one record and ended on a successful
			// response.
			if (cleanSync && control.size() > 0 && success) {
				deleteExceptIDS(context, control);
			}
		} catch (Exception e) {
			throw e;
		}

		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		// Saves only when the last pass succeeded and no page is pending. The reset counter wraps
		// after passing 100, so 100 becomes 101, which is reset to 0 and cleans this sync's
		// history.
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
	 * filedata must be a JSON array of SyncPull.Files, each data field holding one Documents
	 * object. A non-null parse, even of an empty array, counts as success and stamps lastsync and
	 * nextsync with the current time; no history row is written.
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

				ArrayList<Documents> dataList = new ArrayList<Documents>();
				for (SyncPull.Files file : syncReponse) {
					Documents item = new Gson().fromJson(file.getData(), Documents.class);
					control.add("" + item.getDoclibdocumentId());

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
		// Each element must be a Documents, or toArray into a Documents[] throws
		// ArrayStoreException; returns true whenever it returns.
		insertEmployeeGroupList(context, (Documents[]) dataList.toArray(new Documents[dataList.size()]));
		return true;
	}

	/**
	 * Builds one ContentValues per document and inserts them all with a single bulkInsert; an
	 * empty array returns early.
	 */
	public static void insertEmployeeGroupList(Context context, Documents[] groupList) {
		if (groupList.length == 0) {
			return;
		}
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for (Documents group : groupList) {
			values.add(getContentValue(group));
		}
		context.getContentResolver().bulkInsert(ProviderDocuments.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
	}

	// information get total count for database
	public static int totalCount(Context context) {
		// One row, one column from count(*), read at index 0.
		Cursor countCursor = context.getContentResolver().query(ProviderDocuments.CONTENT_URI, new String[] { "count(*) AS count" }, null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}

	/**
	 * Maps the cursor's current row, which the caller must position first; null only when the
	 * cursor has no rows.
	 */
	private static Documents getFromCursor(Cursor cursor) {
		if (cursor.getCount() == 0) {
			return null;
		} else {
			Documents item = new Documents();
			item.setDoclibdocumentId(cursor.getInt(cursor.getColumnIndex("_id")));
			item.setCatid(cursor.getInt(cursor.getColumnIndex("catid")));
			item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			item.setDescription(cursor.getString(cursor.getColumnIndex("description")));
			item.setFilename(cursor.getString(cursor.getColumnIndex("filename")));
			item.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
			item.setEmployeeid(cursor.getInt(cursor.getColumnIndex("employeeid")));
			item.setActive(cursor.getInt(cursor.getColumnIndex("active")));
			item.setDatafile(cursor.getString(cursor.getColumnIndex("datafile")));
			// lastupdate is read as a long, unlike the int columns.
			item.setLastupdate(cursor.getLong(cursor.getColumnIndex("lastupdate")));
			return item;
		}
	}

	private static ContentValues getContentValue(Documents item) {
		ContentValues values = new ContentValues();

		// The local _id is the server's doclibdocumentId, matched by deleteExceptIDS, getDocument
		// and Update.
		values.put("_id", item.getDoclibdocumentId());
		values.put("catid", item.getCatid());
		values.put("title", item.getTitle());
		values.put("description", item.getDescription());
		values.put("filename", item.getFilename());
		values.put("version", item.getVersion());
		values.put("employeeid", item.getEmployeeid());
		values.put("active", item.getActive());
		values.put("datafile", item.getDatafile());
		values.put("lastupdate", item.getLastupdate());

		return values;
	}

	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(ProviderDocuments.CONTENT_URI, null, null);
	}

	public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
		// With implode joining on ", ", ids 12 and 40 give _id NOT IN (12, 40).
		String query = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
		return context.getContentResolver().delete(ProviderDocuments.CONTENT_URI, query, null);
	}

	public static Documents getDocument(Context context, int id) {
		// Returns null when the cursor is null or the id has no row.
		Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(ProviderDocuments.CONTENT_URI, id), null, null, null, null);
		Documents item = null;
		if (cursor != null) {
			cursor.moveToFirst();
			item = getFromCursor(cursor);
			cursor.close();
		}

		return item;
	}

	public static Documents[] getParentDocuments(Context context, int parent) {
		// Active documents whose catid equals the given value, in cursor order.
		String query = "active ='1' AND catid ='" + parent + "'";
		Cursor cursor = context.getContentResolver().query(ProviderDocuments.CONTENT_URI, null, query, null, null);
		if (cursor != null) {
			Documents[] groups = new Documents[cursor.getCount()];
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

	public static int Update(Context context, Documents item) {
		// Rewrites every column of the row whose _id matches the document's id and returns the
		// number of rows changed, 0 when no row has that id.
		return context.getContentResolver().update(ProviderDocuments.CONTENT_URI, getContentValue(item), "_id='" + item.getDoclibdocumentId() + "'", null);
	}

	public static Documents[] getALLDocuments(Context context) {
		// All active documents; the array is sized from getCount before the rows are read.
		String query = "active ='1'";
		Cursor cursor = context.getContentResolver().query(ProviderDocuments.CONTENT_URI, null, query, null, null);
		if (cursor != null) {
			Documents[] groups = new Documents[cursor.getCount()];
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

}

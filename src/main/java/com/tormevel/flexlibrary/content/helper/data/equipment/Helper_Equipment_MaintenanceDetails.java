/*
 * Syncs equipment maintenance detail records from the server into a local content provider table,
 * and offers lookups and an update on them. doSync pages through "download" responses,
 * bulk-inserting each page and carrying the server's update time into the next request until no
 * more pages are reported. initalSync loads the same JSON from a string. Successful runs update
 * the shared SyncMaster timing and reset counter, and doSync always writes a SyncHistory entry.
 * Rows pass to and from ContentValues through one pair of mappers, whose column names every query
 * in the file must match.
 */
package com.tormevel.flexlibrary.content.helper.data.equipment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.equipment.Equipment_MaintenanceDetails;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.equipment.Provider_Equipment_MaintenanceDetails;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_Equipment_MaintenanceDetails implements Helper_Base {

	public static String TAG = Helper_Equipment_MaintenanceDetails.class.getSimpleName();

	/*******************************************************************************************************************
	 * Sync Functions
	 ******************************************************************************************************************/
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean cleanSync) throws Exception {
		// Setup Request
		SyncPull pull = new SyncPull();
		SyncPull.Request reqAction = pull.new Request();
		reqAction.setAction("download");
		reqAction.setType("eqm_maintenancedetails");
		// Set once; reqAction is reused across the loop, so it goes out with every page request.
		reqAction.setRecordCount(2500);
		// lastsync is in milliseconds and the request takes seconds; a lastsync of 12,000 ms
		// becomes 12.
		reqAction.setUpdatedate(sync.getLastsync() / 1000);
		reqAction.setNewSync(true);
		// Update date 1 requests the whole table, so that deleteExceptIDS can later remove rows
		// not received.
		if (cleanSync) {
			reqAction.setUpdatedate((long) 1);
		}
		// A lastsync under 1,000 ms divides to 0, which is replaced by 1.
		if (reqAction.getUpdatedate() == 0) {
			reqAction.setUpdatedate((long) 1);
		}

		boolean result = false;
		boolean continueSync = true;
		Long timestamp = (long) 0;
		int reqCount = 0;

		try {
			// Holds every received ID across all pages for the clean-sync delete.
			ArrayList<String> control = new ArrayList<String>();
			do {
				// Start time of the current request; the last page's value becomes lastsync.
				timestamp = System.currentTimeMillis();
				// Only result is reset per page; continueSync keeps its previous value and every
				// branch below sets it, so a null response or unknown result code stops the loop.
				result = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());
				if (syncReponse != null) {
					switch (syncReponse.getResult()) {
					case 1:
						result = true;
						ArrayList<Equipment_MaintenanceDetails> dataList = new ArrayList<Equipment_MaintenanceDetails>();

						if (syncReponse != null && syncReponse.getResult() == 1) {

							// The server's isMore flag decides whether another page is requested.
							continueSync = syncReponse.isMore();
							for (SyncPull.Files file : syncReponse.getFiles()) {
								Equipment_MaintenanceDetails item = new Gson().fromJson(file.getData(), Equipment_MaintenanceDetails.class);
								control.add("" + item.getEquipmentmaintenancedetailsId());
								dataList.add(item);
								reqCount++;
							}
							// Save List
							if (dataList.size() > 0) {
								insertList(context, dataList);
							}
							dataList.clear();

							// Continuation pages start from the server's update time instead of
							// the original date.
							reqAction.setNewSync(false);
							reqAction.setUpdatedate(syncReponse.getUpdateTime());
							result = true;
						}
						break;
					// Empties the table and asks again for every record; after a full request it ends the loop.
					case 99053:
						// clear the local table
						deleteAllRows(context);
						continueSync = reqAction.askAgainForEveryRecord();
						break;
					default:
						continueSync = false;
						break;
					}
				} else {
					// With no response, result stays false, so no success time is recorded.
					continueSync = false;
				}
			} while (continueSync);
			// check data
			if (cleanSync) {
				// Rows are pruned only if at least one ID arrived and the last response succeeded.
				if (control.size() > 0 && result) {
					deleteExceptIDS(context, control);
				}
			}
		} catch (Exception e) {
			throw e;
		}

		// Counts items across all pages, recorded even when success is not.
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		// Record results
		if (result) {
			if (!continueSync) {
				history.setResult(1); // Responce Success

				// Record lastsync and nextsync
				sync.setLastsync(timestamp);
				sync.setNextsync(timestamp + sync.getFrequency());
				// The counter rises once per successful sync; at 101 it is reset to 0 and this
				// sync name's history is pruned.
				sync.setReset(sync.getReset() + 1);
				if (sync.getReset() > 100) {
					sync.setReset(0);
					Helper_SyncHistory.cleanHistory(context, sync.getName());
				}

				Helper_Sync.saveSync(context, sync);
			}
		}
		// Written whether or not the sync succeeded.
		Helper_SyncHistory.insert(context, history);
	}

	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
		Boolean result = false;
		try {
			int reqCount = 0;
			ArrayList<String> control = new ArrayList<String>();

			// A null result leaves result false, so the SyncMaster is not touched.
			SyncPull.Files[] syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);

			if (syncReponse != null) {
				result = true;
				ArrayList<Equipment_MaintenanceDetails> dataList = new ArrayList<Equipment_MaintenanceDetails>();
				for (SyncPull.Files file : syncReponse) {
					Equipment_MaintenanceDetails item = new Gson().fromJson(file.getData(), Equipment_MaintenanceDetails.class);
					control.add("" + item.getEquipmentmaintenancedetailsId());
					dataList.add(item);
					reqCount++;
				}
				// Save List
				if (dataList.size() > 0) {
					insertList(context, dataList);
				}
				dataList.clear();

			}
		} catch (Exception e) {
			throw e;
		}

		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		// Record results
		if (result) {
			// Record lastsync and nextsync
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

	/*******************************************************************************************************************
	 * Insert Functions
	 ******************************************************************************************************************/
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		// The list must hold only detail items, or the typed toArray throws ArrayStoreException;
		// true is returned regardless.
		insertHistoryList(context, (Equipment_MaintenanceDetails[]) dataList.toArray(new Equipment_MaintenanceDetails[dataList.size()]));
		return true;
	}

	public static void insertHistoryList(Context Context, Equipment_MaintenanceDetails[] historyList) {
		if (historyList.length != 0) {
			ArrayList<ContentValues> values = new ArrayList<ContentValues>();
			for (Equipment_MaintenanceDetails history : historyList) {
				// full is true, so the server's ID is written as _ID.
				values.add(getContentValue(history, true));
			}
			Context.getContentResolver().bulkInsert(Provider_Equipment_MaintenanceDetails.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
		}
	}

	/*******************************************************************************************************************
	 * GET Cursor Functions
	 ******************************************************************************************************************/

	public static int totalCount(Context con) {
		// One aggregated row comes back, with the count in column 0.
		Cursor countCursor = con.getContentResolver().query(Provider_Equipment_MaintenanceDetails.CONTENT_URI, new String[] { "count(*) AS count" }, null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();

		return count;
	}

	// --------------------------------------------------------------------
	// ---- FROM Cursor
	private static Equipment_MaintenanceDetails getFromCursor(Cursor cursor) {
		Equipment_MaintenanceDetails item = null;
		// Reads whatever row the cursor is positioned on; an empty cursor yields null.
		if (cursor.getCount() != 0) {
			item = new Equipment_MaintenanceDetails();
			item.setEquipmentmaintenancedetailsId(cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)));
			item.setEquipmentid(cursor.getInt(cursor.getColumnIndex("equipmentid")));
			item.setMaintenanceid(cursor.getInt(cursor.getColumnIndex("maintenanceid")));
			item.setActionid(cursor.getInt(cursor.getColumnIndex("actionid")));
			item.setQuestionid(cursor.getInt(cursor.getColumnIndex("questionid")));
			item.setManualid(cursor.getString(cursor.getColumnIndex("manual")));
			item.setDetails(cursor.getString(cursor.getColumnIndex("details")));
			item.setComments(cursor.getString(cursor.getColumnIndex("comments")));
			item.setCompletedate(cursor.getLong(cursor.getColumnIndex("completedate")));
			// Reads the "comeplte" column, the same name getContentValue writes, so both must
			// change together.
			item.setCompleted(cursor.getInt(cursor.getColumnIndex("comeplte")));
		}
		return item;
	}

	// --------------------------------------------------------------------
	// ---- CONTENT VALUE
	private static ContentValues getContentValue(Equipment_MaintenanceDetails item, boolean full) {
		ContentValues values = new ContentValues();
		// Update passes false, so the ID is used only in its where clause and never rewritten.
		if (full) {
			values.put(BaseColumns._ID, item.getEquipmentmaintenancedetailsId());
		}
		values.put("equipmentid", item.getEquipmentid());
		values.put("maintenanceid", item.getMaintenanceid());
		values.put("actionid", item.getActionid());
		values.put("questionid", item.getQuestionid());
		// The manualid field is stored in the "manual" column, which getMIDManual and
		// getMIDManualsBlanks filter on.
		values.put("manual", item.getManualid());
		values.put("details", item.getDetails());
		values.put("comments", item.getComments());
		values.put("completedate", item.getCompletedate());
		values.put("comeplte", item.getCompleted());
		return values;
	}

	public static int deleteAllRows(Context con) {
		return con.getContentResolver().delete(Provider_Equipment_MaintenanceDetails.CONTENT_URI, null, null);
	}

	public static int deleteExceptIDS(Context con, ArrayList<String> ids) {
		// IDs ["4", "9"] give "_id NOT IN (4, 9)"; all other rows are deleted.
		String query = BaseColumns._ID + " NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
		return con.getContentResolver().delete(Provider_Equipment_MaintenanceDetails.CONTENT_URI, query, null);
	}

	// --------------------------------------------------------------------
	// ---- UPDATE
	public static int Update(Context con, Equipment_MaintenanceDetails item) {
		// Matches one row by _ID, e.g. "_id='42'"; every other column is overwritten from item,
		// nulls included, and the count of changed rows is returned, 0 if the ID is absent.
		return con.getContentResolver().update(Provider_Equipment_MaintenanceDetails.CONTENT_URI, getContentValue(item, false), BaseColumns._ID + "='" + item.getEquipmentmaintenancedetailsId() + "'", null);
	}

	// --------------------------------------------------------------------
	// ---- CURSOR
	public static Equipment_MaintenanceDetails getID(Context con, int id) {
		// The ID is appended as the last URI path segment; the provider resolves it to a row.
		Uri uri = ContentUris.withAppendedId(Provider_Equipment_MaintenanceDetails.CONTENT_URI, id);
		Equipment_MaintenanceDetails item = null;
		Cursor cursor = con.getContentResolver().query(uri, null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			item = getFromCursor(cursor);
			cursor.close();
		}

		return item;
	}

	public static Equipment_MaintenanceDetails getMIDAction(Context con, int mid, int aid) {
		// With several matching rows only the first the provider returns is read; with none, null
		// is returned.
		String searchString = "maintenanceid='" + mid + "' AND actionid='" + aid + "'";
		Equipment_MaintenanceDetails item = null;
		Cursor cursor = con.getContentResolver().query(Provider_Equipment_MaintenanceDetails.CONTENT_URI, null, searchString, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			item = getFromCursor(cursor);
			cursor.close();
		}

		return item;
	}
	
	public static Equipment_MaintenanceDetails getMIDManual(Context con, int mid, String manual) {
		// manual is bound as a selection argument, while mid is written into the string.
		String searchString = "maintenanceid='" + mid + "' AND manual=?";
		Equipment_MaintenanceDetails item = null;
		Cursor cursor = con.getContentResolver().query(Provider_Equipment_MaintenanceDetails.CONTENT_URI, null, searchString, new String[] { String.valueOf(manual) }, null);
		if (cursor != null) {
			cursor.moveToFirst();
			item = getFromCursor(cursor);
			cursor.close();
		}

		return item;
	}
	
	public static Equipment_MaintenanceDetails[] getMIDManualsBlanks(Context con, int mid) {
		// Selects rows of maintenance mid with no action (actionid 0) that have either a manual or
		// a question ID above 0; mid 7 gives "maintenanceid='7' AND actionid='0' ...".
		String searchString = "maintenanceid='" + mid + "' AND actionid='0' AND  ( manual is not null OR questionid >'0' ) ";
		L.i("EQM", searchString);
		Cursor cursor = con.getContentResolver().query(Provider_Equipment_MaintenanceDetails.CONTENT_URI, null, searchString, null, null);
		if (cursor != null) {
			// Sized to the row count; with no rows moveToFirst leaves the cursor after the last
			// row, the loop is skipped and an empty array is returned; null comes only when the
			// provider returns no cursor.
			Equipment_MaintenanceDetails[] details = new Equipment_MaintenanceDetails[cursor.getCount()];
			int i = 0;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				details[i] = getFromCursor(cursor);
				i++;
				cursor.moveToNext();
			}
			cursor.close();
			return details;
		}
		return null;
	}
	
	public static Equipment_MaintenanceDetails[] getMaintenanceActions(Context con, int id) {
		// Every row for one maintenance ID, in the provider's default order since no sort order is
		// given.
		String searchString = "maintenanceid='" + id + "'";
		Cursor cursor = con.getContentResolver().query(Provider_Equipment_MaintenanceDetails.CONTENT_URI, null, searchString, null, null);
		if (cursor != null) {
			// Filled row by row like getMIDManualsBlanks; no rows give an empty array.
			Equipment_MaintenanceDetails[] details = new Equipment_MaintenanceDetails[cursor.getCount()];
			int i = 0;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				details[i] = getFromCursor(cursor);
				i++;
				cursor.moveToNext();
			}
			cursor.close();
			return details;
		}
		return null;
	}

}

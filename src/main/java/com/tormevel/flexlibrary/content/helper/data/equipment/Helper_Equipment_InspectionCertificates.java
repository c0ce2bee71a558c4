/*
 * Downloads inspection certificate records page by page from the sync service, mirrors them into
 * the local content provider table, and records the run in the sync master and the sync history.
 * doSync calls postSync in a loop, turns each file's JSON into a model, and bulk inserts each page
 * through insertList and insertHistoryList. It then moves the request's update stamp forward.
 * initalSync loads the same records from a JSON string, with no network paging. getContentValue
 * and getFromCursor map the same four columns in opposite directions, and the delete and lookup
 * methods all use the same provider URI.
 */
package com.tormevel.flexlibrary.content.helper.data.equipment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.equipment.Equipment_InspectionCertificates;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.equipment.Provider_Equipment_InspectionCertificates;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_Equipment_InspectionCertificates implements Helper_Base {

	public static String TAG = Helper_Equipment_InspectionCertificates.class
			.getSimpleName();

	public void doSync(Context context, ConnectionState cState,
			SyncMaster sync, SyncHistory history, Boolean _cleanSync)
			throws Exception {

		SyncPull sPull = new SyncPull();
		SyncPull.Request reqAction = sPull.new Request();
		reqAction.setAction("download");
		reqAction.setType("eqi_inspectiondocs");
		// The master stores milliseconds but the request carries seconds, so a lastsync of 5,000
		// ms sends 5.
		reqAction.setUpdatedate(sync.getLastsync() / 1000);
		reqAction.setNewSync(true);

		reqAction.setNewSync(true);
		// A clean sync, or a master that has never synced (stamp 0), sends 1 instead, so a zero
		// stamp is never sent.
		if (_cleanSync || reqAction.getUpdatedate() == 0) {
			reqAction.setUpdatedate((long) 1);
		}

		// Read again before each request, so after the loop it holds the time the last page was
		// requested; that value becomes lastsync and the base for nextsync.
		Long timestamp = System.currentTimeMillis();
		boolean result = false;
		boolean continueSync = true;
		int reqCount = 0;

		try {
			SyncPull.SyncResponse syncReponse;

			// Gathers the string IDs of every record received across all pages; on a clean sync it
			// decides which local rows are kept.
			ArrayList<String> control = new ArrayList<String>();
			do {
				timestamp = System.currentTimeMillis();

				String requestData = new Gson().toJson(reqAction);
				// Reset on each pass, so result describes only the latest page and the master is
				// saved only when the final response was a successful page.
				result = false;
				syncReponse = util_Network.postSync(cState, requestData,
						reqAction.getQueueid());

				if (syncReponse != null) {
					switch (syncReponse.getResult()) {
					case 1:
						ArrayList<Equipment_InspectionCertificates> dataList = new ArrayList<Equipment_InspectionCertificates>();
						if (syncReponse != null
								&& syncReponse.getResult() == 1) {
							// A result-1 page sets continueSync from isMore. A null response or an
							// unknown result ends the loop; 99053 asks again for every record.
							continueSync = syncReponse.isMore();
							for (SyncPull.Files file : syncReponse.getFiles()) {
								Equipment_InspectionCertificates item = new Gson()
										.fromJson(file.getData(),
												Equipment_InspectionCertificates.class);
								control.add(item
										.getEqinspectioncertificateId() + "");
								dataList.add(item);
								reqCount++;
							}

						} else {
							break;
						}

						if (dataList.size() > 0) {
							insertList(context, dataList);
						}

						dataList.clear();

						// After the first page the request leaves new-sync mode and sends the
						// server's returned update time instead of the master's stamp.
						reqAction.setNewSync(false);
						reqAction.setUpdatedate(syncReponse
								.getUpdateTime());
						result = true;

						break;
					// Empties the table and asks again for every record; after a full request it ends the loop.
					case 99053: // Do full delete.
						deleteAllRows(context);

						continueSync = reqAction.askAgainForEveryRecord();
						break;
					default:
						continueSync = false;
						break;
					}
				} else {
					continueSync = false;
				}
			} while (continueSync);

			// After a clean sync that ended on a successful page, rows whose _id was not in any
			// downloaded page are deleted. The size check keeps an empty list from reaching
			// deleteExceptIDS.
			if (_cleanSync && control.size() > 0 && result) {
				Helper_Equipment_InspectionCertificates.deleteExceptIDS(
						context, control);
			}
		} catch (Exception e) {
			// Rethrowing skips the history insert below, so a run that throws writes no history
			// row.
			throw e;
		}

		// Counts every parsed record from all pages, including pages from a run that is not saved.
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context,
				sync.getDisplayname()));

		if (result) {
			if (!continueSync) {
				history.setResult(1);
				// Update Last Sync Date Time
				sync.setLastsync(timestamp);
				// Calculate Next Sync Date Time
				sync.setNextsync(timestamp + sync.getFrequency());
				// reset counts saved runs. When it passes 100, for example 100 becoming 101, it
				// goes back to 0 and the history for this sync name is cleaned.
				sync.setReset(sync.getReset() + 1);

				if (sync.getReset() > 100) {
					sync.setReset(0);
					Helper_SyncHistory.cleanHistory(context, sync.getName());
				}

				// Save to Database
				Helper_Sync.saveSync(context, sync);
			}
		}
		// History is written for every run that returns normally, but its result is set to 1 only
		// on the saving path above.
		Helper_SyncHistory.insert(context, history);
	}

	/**
	 * Reads records from a JSON array of file entries instead of the network. Any non-null parse
	 * counts as success, so even an empty array moves lastsync and nextsync forward. No history
	 * row is written.
	 */
	public void initalSync(Context context, ConnectionState cState,
			SyncMaster sync, String filedata) throws Exception {

		Boolean result = false;
		int reqCount = 0;

		try {
			SyncPull.Files[] syncReponse;

			ArrayList<String> control = new ArrayList<String>();
			syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);

			if (syncReponse != null) {

				result = true;

				ArrayList<Equipment_InspectionCertificates> dataList = new ArrayList<Equipment_InspectionCertificates>();
				for (SyncPull.Files file : syncReponse) {
					Equipment_InspectionCertificates item = new Gson()
							.fromJson(file.getData(),
									Equipment_InspectionCertificates.class);
					control.add(item.getEqinspectioncertificateId() + "");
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

		if (result) {
			// Update Last Sync Date Time
			sync.setLastsync(System.currentTimeMillis());
			// Calculate Next Sync Date Time
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);

			if (sync.getReset() > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}

			// Save to Database
			Helper_Sync.saveSync(context, sync);
		}
	}

	/**
	 * dataList is a raw list, and its elements must be Equipment_InspectionCertificates or toArray
	 * throws ArrayStoreException. Returns true whenever no exception is thrown.
	 */
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		insertHistoryList(
				context,
				(Equipment_InspectionCertificates[]) dataList
						.toArray(new Equipment_InspectionCertificates[dataList
								.size()]));

		return true;
	}

	// add list to database
	public static void insertHistoryList(Context context,
			Equipment_InspectionCertificates[] historyList) {

		// An empty array makes no provider call; otherwise all rows reach the provider in one
		// bulkInsert.
		if (historyList.length == 0) {
			return;
		}

		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for (Equipment_InspectionCertificates history : historyList) {
			values.add(getContentValue(history));
		}

		context.getContentResolver().bulkInsert(
				Provider_Equipment_InspectionCertificates.CONTENT_URI,
				values.toArray(new ContentValues[values.size()]));
	}

	/**
	 * Asks the provider for count(*) as the only column and reads it from the first row.
	 */
	public static int totalCount(Context context) {

		int count = 0;
		Cursor countCursor = context.getContentResolver().query(
				Provider_Equipment_InspectionCertificates.CONTENT_URI,
				new String[] { "count(*) AS count" }, null, null, null);
		countCursor.moveToFirst();
		count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}

	private static Equipment_InspectionCertificates getFromCursor(Cursor cursor) {

		Equipment_InspectionCertificates item;
		// The caller positions the cursor first. An empty cursor gives null; otherwise the current
		// row's _id becomes the certificate id.
		if (cursor.getCount() == 0) {
			item = null;
		} else {
			item = new Equipment_InspectionCertificates();
			item.setEqinspectioncertificateId(cursor.getInt(cursor
					.getColumnIndex("_id")));
			item.setInspectionid(cursor.getInt(cursor
					.getColumnIndex("inspectionid")));
			item.setFilename(cursor.getString(cursor.getColumnIndex("filename")));
			item.setActive(cursor.getInt(cursor.getColumnIndex("active")));
		}
		return item;
	}

	private static ContentValues getContentValue(
			Equipment_InspectionCertificates item) {
		// Writes the same four columns that getFromCursor reads, with the certificate id stored as
		// _id.
		ContentValues values = new ContentValues();
		values.put("_id", item.getEqinspectioncertificateId());
		values.put("inspectionid", item.getInspectionid());
		values.put("filename", item.getFilename());
		values.put("active", item.getActive());
		return values;
	}

	public static int deleteAllRows(Context context) {
		// A null selection deletes every row; the return value is the number of rows removed.
		return context.getContentResolver().delete(
				Provider_Equipment_InspectionCertificates.CONTENT_URI, null,
				null);
	}

	public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
		// The IDs are joined into the clause text itself, with no selection arguments; IDs 3, 7
		// and 9 give _id NOT IN (3, 7, 9).
		String query = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
		return context.getContentResolver().delete(
				Provider_Equipment_InspectionCertificates.CONTENT_URI, query,
				null);

	}

	public static Equipment_InspectionCertificates getID(Context context, int id) {
		Equipment_InspectionCertificates item = null;

		// Appending 42 to the content URI asks for the row with id 42. With no such row
		// getFromCursor returns null, and a null cursor also leaves item null.
		Cursor cursor = context.getContentResolver().query(
				ContentUris.withAppendedId(
						Provider_Equipment_InspectionCertificates.CONTENT_URI,
						id), null, null, null, null);

		if (cursor != null) {
			cursor.moveToFirst();
			item = (getFromCursor(cursor));
			cursor.close();
		}
		return item;
	}
}

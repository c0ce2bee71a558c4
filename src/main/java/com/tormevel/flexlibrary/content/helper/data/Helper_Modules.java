/*
 * Mirrors the server's module list into the local module table and answers lookups on it. doSync
 * loops download requests of type modules, decodes each file's JSON into a Modules object, and
 * bulk-inserts each page through the module content provider. initalSync does the same from a JSON
 * array the caller supplies. Both then update the SyncMaster's search name, times and reset
 * counter. The static helpers map Modules fields to the columns _id, name, code, dislayname,
 * available and active and back, and read single modules by id or by code, including whether one
 * is active.
 */
package com.tormevel.flexlibrary.content.helper.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.Modules;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.Provider_Modules;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_Modules implements Helper_Base {

	public static String TAG = Helper_Modules.class.getSimpleName();

	public Helper_Modules() {

	}

	/**
	 * No record count is set on this request. Exceptions from any step are rethrown before the
	 * history row is written.
	 */
	public void doSync(Context context, ConnectionState cState,
			SyncMaster sync, SyncHistory history, Boolean _cleanSync)
			throws Exception {


		SyncPull syncPull = new SyncPull();

		com.tormevel.flexlibrary.content.model.utilities.SyncPull.Request reqAction = syncPull.new Request();
		reqAction.setAction("download");

		reqAction.setType("modules");

		// Milliseconds become seconds, so a last sync of 12,000 ms is sent as 12; a clean sync, or
		// a value that divides to 0, sends 1 instead.
		long update = sync.getLastsync() / 1000;
		reqAction.setUpdatedate(update);
		reqAction.setNewSync(true);

		if (_cleanSync || reqAction.getUpdatedate() == 0) {
			update = 1;
			reqAction.setUpdatedate(update);
		}

		Boolean result = false;
		Boolean continueSync = true;
		int reqCount = 0;
		Long timestamp;

		// Network

		try {

			// Collects the ID of every module received across all pages, for the clean-sync delete
			// after the loop.
			ArrayList<String> control = new ArrayList<String>();

			do {

				// Overwritten on each pass; the last value, the start of the final request,
				// becomes the new last sync time.
				timestamp = System.currentTimeMillis();
				result = false;
				// Both flags start false on each pass, so a null response or a result code with no
				// case ends the loop and leaves result false.
				continueSync = false;

				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState,
						new Gson().toJson(reqAction), reqAction.getQueueid());

				// Response

				if (syncReponse != null) {
					switch (syncReponse.getResult()) {
					case 1:
						ArrayList<Modules> dataList = new ArrayList<Modules>();

						if (syncReponse != null
								&& syncReponse.getResult() == 1) {

							result = true;
							// The server's more flag decides whether another page is requested.
							continueSync = syncReponse.isMore();

							for (SyncPull.Files file : syncReponse.getFiles()) {

								// process data

								Modules item = new Gson().fromJson(
										file.getData(), Modules.class);
								control.add(item.getModulesId() + "");

								dataList.add(item);
								reqCount++;
							}
							
							if (dataList.size() > 0)
								insertList(context, dataList);

							dataList.clear();

							// From the second request on, the sync is flagged as continuing and
							// the update date is the server's update time from this page.
							reqAction.setNewSync(false);
							reqAction.setUpdatedate(syncReponse.getUpdateTime());

							result = true;
						}

						break;
					// Empties the table and asks again for every record; after a full request it ends the loop.
					case 99053:
						deleteAllRows(context);
						continueSync = reqAction.askAgainForEveryRecord();
						break;
					}
				}

			} while (continueSync); // end loop

			// Deletes local modules missing from what was received, but only for a clean sync that
			// ended on a successful page with at least one record.
			if (_cleanSync && control.size() > 0 && result) {
				deleteExceptIDS(context, control);
			}

		} catch (

		Exception e) {
			throw e;
		}

		// Records the total across pages even when the run fails.
		history.setRecords(reqCount);

		// Update Search Name based on current values
		sync.setSearchname(util_Customer.replaceVariables(context,
				sync.getDisplayname()));

		// update sync
		if (result && !continueSync) {

			// Only a final successful page with nothing more to fetch advances the SyncMaster. The
			// reset counter wraps to 0 after passing 100, which cleans this sync's history.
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

		// The history row is inserted on success and failure alike.
		Helper_SyncHistory.insert(context, history);

	}

	/**
	 * Loads modules from a JSON array of sync files rather than from the network. Any non-null
	 * array, empty included, counts as success; the SyncMaster is saved but no history row is
	 * inserted.
	 */
	public void initalSync(Context context, ConnectionState cState,
			SyncMaster sync, String filedata) throws Exception {

		Boolean result = false;
		int reqCount = 0;

		try {

			ArrayList<String> control = new ArrayList<String>();

			SyncPull.Files[] syncReponse = new Gson().fromJson(filedata,
					SyncPull.Files[].class);

			if (syncReponse != null) {

					result = true;

					ArrayList<Modules> dataList = new ArrayList<Modules>();

					for (SyncPull.Files file : syncReponse) {

						// process data
						Modules item = new Gson().fromJson(file.getData(),
								Modules.class);
						control.add(item.getModulesId() + "");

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

		// Update Search Name based on current values
		sync.setSearchname(util_Customer.replaceVariables(context,
				sync.getDisplayname()));

		// update sync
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

	// Extras

	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		// Every element must be a Modules object, otherwise toArray throws ArrayStoreException.
		insertmoduleList(context, (Modules[]) dataList
				.toArray(new Modules[dataList.size()]));
		return true;
	}

	public static void insertmoduleList(Context context,
			Modules moduleList[]) {

		if (moduleList.length == 0)
			return;

		ArrayList<ContentValues> values = new ArrayList<ContentValues>();

		for (Modules module : moduleList) {
			values.add(getContentValue(module));
		}
		// One bulkInsert call carries the whole batch; an empty array has already returned without
		// touching the provider.
		context.getContentResolver().bulkInsert(
				Provider_Modules.CONTENT_URI,
				values.toArray(new ContentValues[values.size()]));

		return;
	}

	public static int totalCount(Context context) {
		// The count(*) projection returns one row whose first column is the table size.
		Cursor countCursor = context.getContentResolver().query(
				Provider_Modules.CONTENT_URI, new String[] { "count(*) AS count" },
				null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}

	/**
	 * Converts the row the cursor is on, so callers move it first; returns null for an empty
	 * cursor. Column names must match those written by getContentValue, including dislayname.
	 */
	private static Modules getmoduleFromCursor(Cursor cursor) {

		if (cursor.getCount() == 0)
			return null;

		Modules module = new Modules();

		module.setModulesId(cursor.getInt(cursor
				.getColumnIndex("_id")));
		module.setName(cursor.getString(cursor
				.getColumnIndex("name")));
		module.setShortcode(cursor.getString(cursor
				.getColumnIndex("code")));
		module.setDisplayname(cursor.getString(cursor
				.getColumnIndex("dislayname")));
		module.setAvailable(cursor.getInt(cursor
				.getColumnIndex("available")));
		module.setActive(cursor.getInt(cursor
				.getColumnIndex("active")));

		return module;
	}

	/**
	 * Inverse of getmoduleFromCursor: the module id is stored as _id and the short code as code.
	 */
	private static ContentValues getContentValue(Modules item) {
		ContentValues values = new ContentValues();
		values.put("_id", item.getModulesId());
		values.put("name", item.getName());
		values.put("code", item.getShortcode());
		values.put("dislayname", item.getDisplayname());
		values.put("available", item.getAvailable());
		values.put("active", item.getActive());
		return values;
	}

	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(
				Provider_Modules.CONTENT_URI, null, null);
	}

	public static int deleteExceptIDS(Context context, ArrayList<String> ids) {

		// With IDs 3 and 8 the filter reads _id NOT IN (3, 8), removing every other module.
		String query = "_id NOT IN ("
				+ util_String.implode(", ", ids.toArray(new String[ids.size()]))
				+ ")";

		return context.getContentResolver().delete(
				Provider_Modules.CONTENT_URI, query, null);
	}

	/**
	 * Queries by the id appended to the content URI rather than by a selection; returns null when
	 * no row comes back.
	 */
	public static Modules getModuleID(Context context, int uuID) {

		String query = null;

		Modules module = null;

		Cursor cursor = context.getContentResolver().query(
				ContentUris.withAppendedId(
						Provider_Modules.CONTENT_URI, uuID), null, query, null,
				null);

		if (cursor != null) {
			cursor.moveToFirst();
			module = getmoduleFromCursor(cursor);
			cursor.close();
		}

		return module;
	}

	/**
	 * Returns the first module whose code column equals the given code, or null if none does.
	 */
	public static Modules getModule(Context context, String code) {

		String query = "code=?";

		Modules module = null;

		Cursor cursor = context.getContentResolver().query(
				Provider_Modules.CONTENT_URI, null, query,
				new String[] { String.valueOf(code) }, null);

		if (cursor != null) {
			cursor.moveToFirst();
			module = getmoduleFromCursor(cursor);
			cursor.close();
		}

		return module;
	}

	/**
	 * True only when a module with this code exists and its active column is 1; a missing module
	 * or any other value gives false.
	 */
	public static Boolean checkActive(Context context, String code) {

		String query = "code=?";

		Boolean status = false;

		Cursor cursor = context.getContentResolver().query(
				Provider_Modules.CONTENT_URI, null, query,
				new String[] { String.valueOf(code) }, null);

		if (cursor != null) {
			cursor.moveToFirst();
			Modules module = getmoduleFromCursor(cursor);
			cursor.close();

			if (module != null && module.getActive() == 1)
				status = true;
		}

		return status;
	}

}

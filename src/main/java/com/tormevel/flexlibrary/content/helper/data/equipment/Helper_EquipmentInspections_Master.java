/*
 * Keeps a local content-provider table of master equipment inspections in step with a server and
 * reads it back for callers. doSync pages download requests through util_Network.postSync, turns
 * each returned file into an Equipment_MasterInspections, and bulk-inserts each page through
 * insertList, insertHistoryList and getContentValue. initalSync loads the same records from a JSON
 * array that is already in hand. Both then update the SyncMaster row, with its counter-driven
 * history clean-up. The static readers build SQL filters over active, titled rows and map every
 * cursor row back through getFromCursor, the inverse of getContentValue.
 */
package com.tormevel.flexlibrary.content.helper.data.equipment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.equipment.Equipment_MasterInspections;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.equipment.Provider_Equipment_MasterInspections;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_EquipmentInspections_Master implements Helper_Base {

	public static String TAG = Helper_EquipmentInspections_Master.class
			.getSimpleName();

	/**
	 * Runs a paged pull until the server stops reporting more pages, then records the run in
	 * history and, only after a final successful page, advances the SyncMaster schedule.
	 */
	public void doSync(Context context, ConnectionState cState,
			SyncMaster sync, SyncHistory history, Boolean _cleanSync)
			throws Exception {
		SyncPull sPull = new SyncPull();

		// Create the request
		SyncPull.Request reqAction = sPull.new Request();
		reqAction.setAction("download");
		reqAction.setType("eqi_masterinspections");
		// lastsync is stored in milliseconds (see timestamp below), so dividing by 1000 gives a
		// seconds value; for example 5000 becomes 5.
		reqAction.setUpdatedate(sync.getLastsync() / 1000);
		reqAction.setNewSync(true);

		// A clean sync or a first sync sends 1 instead of 0, so the request covers every record
		// from the start.
		if (_cleanSync || reqAction.getUpdatedate() == 0) {
			reqAction.setUpdatedate((long) 1);
		}

		// Create the response
		SyncPull.SyncResponse syncReponse = null;

		// Set some defaults onto the response
		boolean result = false;
		Long timestamp = 0L;

		boolean continueSync = true;
		int reqCount = 0;
		try {
			// Collects the id of every record received in this run; after a clean sync, rows whose
			// id is not in this list are deleted.
			ArrayList<String> control = new ArrayList<String>();

			do {
				// Fire off the request
				timestamp = System.currentTimeMillis();
				String req = new Gson().toJson(reqAction);
				// Reset on every pass, so only the outcome of the final request decides whether
				// the sync row is saved.
				result = false;
				syncReponse = util_Network.postSync(
						cState, req, reqAction.getQueueid());
				if (syncReponse != null) {
					switch (syncReponse.getResult()) {
					case 1:
						result = true;

						ArrayList<Equipment_MasterInspections> dataList = new ArrayList<Equipment_MasterInspections>();

						if (syncReponse != null
								&& syncReponse.getResult() == 1) {
							// A result-1 response continues the loop only while it reports more
							// pages. A missing response or an unknown result ends the loop.
							continueSync = syncReponse.isMore();

							for (SyncPull.Files file : syncReponse.getFiles()) {
								Equipment_MasterInspections item = new Gson()
										.fromJson(file.getData(),
												Equipment_MasterInspections.class);

								// Ids are kept as strings because deleteExceptIDS joins them into
								// an SQL id list.
								control.add(item.getEquipmentinspectionsId()
										+ "");
								L.i("EQI MAster",
										item.getWolink() + "= wolink");
								// Return as this Equipment_MasterInspections
								dataList.add(item);
								reqCount++;
							}

							// Bulk insert to the provider
							if (dataList.size() > 0) {
								insertList(context, dataList);
							}

							dataList.clear();

							// Later pages are asked from the server's own update time rather than
							// the local one, and no longer as a new sync.
							reqAction.setNewSync(false);
							reqAction
									.setUpdatedate(syncReponse.getUpdateTime());
							result = true;
						}
						break;
					case 99053:
						// Server requests a full resync
						// Empties the table and asks again for every record; after a full request it ends the loop.
						deleteAllRows(context);
						// result stays false on this path, so if the loop ends here the sync row
						// is not saved, though history is still written.
						continueSync = reqAction.askAgainForEveryRecord();
						break;
					default:
						result = false;
						continueSync = false;
						break;
					}
				} else {
					result = false;
					continueSync = false;
				}
			} while (continueSync);

			// Pruning runs only for a clean, successful run that returned at least one record, so
			// an empty reply never wipes the table.
			if (result && _cleanSync && control.size() > 0) {
				deleteExceptIDS(context, control);
			}
		} catch (Exception e) {
			// Rethrowing skips both the history insert and the schedule update below.
			throw e;

		}

		// Complete the history table
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context,
				sync.getDisplayname()));

		// Update sync table
		if (result && !continueSync) {
			// Set history to complete
			history.setResult(1);

			sync.setLastsync(timestamp);
			// The next sync is due one frequency after the last request started; for example, a
			// timestamp of 5000 with a frequency of 600000 gives 605000.
			sync.setNextsync(timestamp + sync.getFrequency());

			// Check for clean up
			sync.setReset(sync.getReset() + 1);
			// The counter rises once per successful sync. Starting from 0, the 101st success
			// pushes it past 100, resets it and trims the history for this sync name.
			if (sync.getReset() > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}

			Helper_Sync.saveSync(context, sync);
		}
		// History is written whether or not the run succeeded, as long as no exception was thrown.
		Helper_SyncHistory.insert(context, history);
	}

	/**
	 * Loads records from a JSON array of SyncPull.Files supplied by the caller rather than from
	 * the network. It deletes no rows and writes no history entry.
	 */
	public void initalSync(Context context, ConnectionState cState,
			SyncMaster sync, String filedata) throws Exception {
		boolean result = false;

		try {
			int reqCount = 0;
			ArrayList<String> control = new ArrayList<String>();
			SyncPull.Files[] syncReponse = new Gson().fromJson(filedata,
					SyncPull.Files[].class);

			if (syncReponse != null) {
				// Any array that parses counts as success, even an empty one, so the schedule
				// still advances.
				result = true;
				ArrayList<Equipment_MasterInspections> dataList = new ArrayList<Equipment_MasterInspections>();
				for (SyncPull.Files file : syncReponse) {
					Equipment_MasterInspections item = new Gson().fromJson(
							file.getData(), Equipment_MasterInspections.class);

					control.add(item.getEquipmentinspectionsId() + "");
					L.i("EQI MAster", item.getWolink() + "= wolink");

					dataList.add(item);
					reqCount++;
				}

				// Bulk insert to the provider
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

		// Update sync table
		if (result) {
			// Work out time details
			sync.setLastsync(System.currentTimeMillis());
			// System.currentTimeMillis is called again here, so nextsync can exceed lastsync plus
			// frequency by a few milliseconds.
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());

			// Check for clean up
			sync.setReset(sync.getReset() + 1);
			if (sync.getReset() > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}

			// Update the sync table
			Helper_Sync.saveSync(context, sync);
		}
	}



	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		insertHistoryList(context, (Equipment_MasterInspections[]) dataList
				.toArray(new Equipment_MasterInspections[dataList.size()]));
		return true;
	}

	public static void insertHistoryList(Context _context,
			Equipment_MasterInspections[] _list) {
		// An empty array skips the resolver call entirely.
		if (_list.length != 0) {
			ArrayList<ContentValues> dataList = new ArrayList<ContentValues>();
			for (Equipment_MasterInspections item : _list) {
				dataList.add(getContentValue(item));
			}
			_context.getContentResolver()
					.bulkInsert(
							Provider_Equipment_MasterInspections.CONTENT_URI,
							dataList.toArray(new ContentValues[dataList.size()]));
		}
	}

	/**
	 * Get the total count in the database
	 * 
	 * @param _context
	 *            - Activity Context
	 * @return number of rows
	 */
	public static int totalCount(Context _context) {
		// Asks the provider for a single count(*) column and reads it from the first row of the
		// result.
		Cursor countCursor = _context.getContentResolver().query(
				Provider_Equipment_MasterInspections.CONTENT_URI,
				new String[] { "count(*) AS count" }, 
				null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}

	/**
	 * Get the eqi Infomation details from the cursor and put into the model
	 * 
	 * @param c
	 *            - Cursor
	 * @return Equipment_MasterInspections object
	 */
	private static Equipment_MasterInspections getFromCursor(Cursor c) {
		// Reads the row the cursor is already on, so callers must position it first. An empty
		// cursor yields null rather than an empty object.
		Equipment_MasterInspections output = c.getCount() == 0 ? null
				: new Equipment_MasterInspections();

		if (output != null) {
			// The row _ID holds the equipment inspection id, matching the _ID written by
			// getContentValue.
			output.setEquipmentinspectionsId(c.getInt(c
					.getColumnIndex(BaseColumns._ID)));
			output.setTitle(c.getString(c
					.getColumnIndex("title")));
			output.setDescription(c.getString(c
					.getColumnIndex("description")));
			output.setEquipmentcat(c.getInt(c
					.getColumnIndex("category")));
			output.setNotedays(c.getInt(c
					.getColumnIndex("notedays")));
			output.setFrequency(c.getInt(c
					.getColumnIndex("frequency")));
			output.setActive(c.getInt(c
					.getColumnIndex("active")));
			output.setDeclaration(c.getString(c
					.getColumnIndex("declaration")));
			output.setWolink(c.getInt(c
					.getColumnIndex("wolink")));
			output.setSignoff(c.getInt(c
					.getColumnIndex("signoff")));
			output.setAppdefault(c.getInt(c
					.getColumnIndex("appdefault")));
			output.setFailowner(c.getInt(c
					.getColumnIndex("failowner")));
		}

		return output;
	}

	/**
	 * Maps the model to columns by the same names getFromCursor reads, so a column added in one
	 * place must be added in the other.
	 */
	private static ContentValues getContentValue(Equipment_MasterInspections item) {
		ContentValues cv = new ContentValues();
		cv.put(BaseColumns._ID, item.getEquipmentinspectionsId());
		cv.put("title", item.getTitle());
		cv.put("description", item.getDescription());
		cv.put("category", item.getEquipmentcat());
		cv.put("notedays", item.getNotedays());
		cv.put("frequency", item.getFrequency());
		cv.put("active", item.getActive());
		cv.put("declaration", item.getDeclaration());
		cv.put("wolink", item.getWolink());
		cv.put("signoff", item.getSignoff());
		cv.put("appdefault", item.getAppdefault());
		cv.put("failowner", item.getFailowner());
		return cv;
	}

	public static int deleteAllRows(Context context) {
		return context
				.getContentResolver()
				.delete(Provider_Equipment_MasterInspections.CONTENT_URI,
						null, null);
	}

	/**
	 * Delete a subset of rows
	 * 
	 * @param context
	 *            - Calling context
	 * @param _ids
	 *            - Array of ids to SPARE
	 */
	public static int deleteExceptIDS(Context context, ArrayList<String> _ids) {
		// Ids are concatenated into the SQL text, not bound as arguments; for example, ids 3 and 7
		// give "_id NOT IN (3, 7)".
		String where = BaseColumns._ID + " NOT IN ("
				+ util_String.implode(", ", _ids.toArray(new String[_ids.size()]))
				+ ")";
		return context.getContentResolver().delete(
				Provider_Equipment_MasterInspections.CONTENT_URI, where, null);
	}

	/**
	 * Get a Equipment_MasterInspections item by its id
	 * 
	 * @param _context
	 *            - Activity Context
	 * @param _id
	 *            - Equipment_MasterInspections id
	 * @return Equipment_MasterInspections
	 */
	public static Equipment_MasterInspections getID(Context _context, int _id) {
		// The id is appended to the content URI, so the provider picks the row by path rather than
		// by a where clause.
		Cursor c = _context.getContentResolver().query(
				ContentUris.withAppendedId(
						Provider_Equipment_MasterInspections.CONTENT_URI, _id),
						null, null, null,null);

		Equipment_MasterInspections output = null;
		// Only the first row is mapped; a missing id gives an empty cursor and therefore null.
		if (c != null) {
			c.moveToFirst();
			output = getFromCursor(c);
			c.close();
		}
		return output;
	}

	/**
	 * Get a Equipment_MasterInspections item by its category and title
	 * 
	 * @param _context
	 *            - Activity Context
	 * @param _category
	 *            - Equipment category ID
	 * @param _title
	 *            - Inspection title
	 * @return Equipment_MasterInspections
	 */
	public static Equipment_MasterInspections getCategoryName(Context _context,
			int _category, String _title) {
		// Category and title are bound through whereArgs, so titles containing quotes need no
		// escaping. When several rows match, the first one the provider returns wins.
		String where = "category=? AND title=?";
		String[] whereArgs = new String[] { String.valueOf(_category),
				String.valueOf(_title) };

		Cursor c = _context.getContentResolver().query(
				Provider_Equipment_MasterInspections.CONTENT_URI, null, where,
				whereArgs, null);

		Equipment_MasterInspections output = null;
		if (c != null) {
			c.moveToFirst();
			output = getFromCursor(c);
			c.close();
		}
		return output;
	}

	public static Equipment_MasterInspections[] getAll(Context _context) {
		// Only rows whose active column equals '1' and that have a title are returned.
		String where = "active" + "='1'"
				+ " AND " + "title"
				+ " IS NOT NULL";
		Cursor c = _context.getContentResolver().query(
				Provider_Equipment_MasterInspections.CONTENT_URI, null, where,
				null, null);
		Equipment_MasterInspections[] output = null;
		if (c != null) {
			// The array is sized from the cursor count, and each row fills the next slot.
			output = new Equipment_MasterInspections[c.getCount()];
			int x = 0;
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
				output[x] = getFromCursor(c);
				x++;
			}
			c.close();
		}
		return output;
	}

	/**
	 * Adds an _ID IN list to the getAll filter. Each type id is written into the SQL as given, so
	 * each must be a valid SQL literal; for example, {"3","7"} becomes "_id IN (3,  7)".
	 */
	public static Equipment_MasterInspections[] getAll_TypeFiltered(Context _context,
			String[] _typeids) {
		String where = "active" + "='1'"
				+ " AND " + "title"
				+ " IS NOT NULL" + " AND " + BaseColumns._ID + " IN ("
				+ util_String.implode(",  ", _typeids) + ")";
		
		Cursor c = _context.getContentResolver().query(
				Provider_Equipment_MasterInspections.CONTENT_URI, null, where,
				null, null);
		Equipment_MasterInspections[] output = null;
		if (c != null) {
			output = new Equipment_MasterInspections[c.getCount()];
			int x = 0;
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
				output[x] = getFromCursor(c);
				x++;
			}
			c.close();
		}
		return output;
	}
	
	/**
	 * Same as getAll, restricted to rows whose category appears in _catids, which are joined into
	 * the SQL text unbound.
	 */
	public static Equipment_MasterInspections[] getAll_Filtered(Context _context,
			String[] _catids) {
		String where = "active" + "='1'"
				+ " AND " + "title"
				+ " IS NOT NULL" + " AND " + "category" + " IN ("
				+ util_String.implode(",  ", _catids) + ")";
		
		Cursor c = _context.getContentResolver().query(
				Provider_Equipment_MasterInspections.CONTENT_URI, null, where,
				null, null);
		Equipment_MasterInspections[] output = null;
		if (c != null) {
			output = new Equipment_MasterInspections[c.getCount()];
			int x = 0;
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
				output[x] = getFromCursor(c);
				x++;
			}
			c.close();
		}
		return output;
	}

	/**
	 * Combines both filters, so a row must match both a listed category and a listed id to be
	 * returned.
	 */
	public static Equipment_MasterInspections[] getType_Filtered(Context _context,
			String[] _catids, String[] _typeids) {
				
		String where = "active" + "='1'"
				+ " AND " + "title"
				+ " IS NOT NULL" 
				+ " AND " + "category" + " IN (" + util_String.implode(",  ", _catids) + ")"
				+ " AND " + BaseColumns._ID + " IN (" + util_String.implode(",  ", _typeids) + ")";

		Cursor c = _context.getContentResolver().query(
				Provider_Equipment_MasterInspections.CONTENT_URI, null, where,
				null, null);
		Equipment_MasterInspections[] output = null;
		if (c != null) {
			output = new Equipment_MasterInspections[c.getCount()];
			int x = 0;
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
				output[x] = getFromCursor(c);
				x++;
			}
			c.close();
		}
		return output;
	}
}

/*
 * Keeps a local RR_Risk table, reached through Provider_RR_Risk.CONTENT_URI, in step with a server
 * and answers queries on it. doSync posts paged download requests through util_Network.postSync
 * and converts each returned file's JSON to an RR_Risk with Gson. It bulk-inserts every page
 * through insertList, insertGroupList and getContentValue, moving the request date to the server's
 * update time until no more pages come; initalSync does the same from a JSON string. Successful
 * runs update and save the SyncMaster's times and reset counter. getFromCursor and getContentValue
 * map the same columns in both directions for the query, update and delete helpers.
 */
package com.tormevel.flexlibrary.content.helper.data.riskassesment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.riskassesment.RR_Risk;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.riskassesment.Provider_RR_Risk;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class Helper_RR_Risk  implements Helper_Base{

	public static String TAG = Helper_RR_Risk.class.getSimpleName();

	// ///////////////////////
	// start sync methods
	// ///////////////////////
	public void doSync(Context context, ConnectionState cState,
			SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
		SyncPull syncPull = new SyncPull();
		SyncPull.Request reqAction = syncPull.new Request();
		reqAction.setAction("download");
		reqAction.setType("RR_Risk");
		// Lastsync is held in milliseconds, so this sends seconds: 1,700,000,000,500 becomes
		// 1,700,000,000; a result of 0, or a clean sync, is replaced by 1 just below.
		reqAction.setUpdatedate(sync.getLastsync() / 1000);
		reqAction.setNewSync(true);

		if (_cleanSync || reqAction.getUpdatedate().longValue() == 0)
			reqAction.setUpdatedate(1L);
		SyncPull.SyncResponse syncReponse = null;
		SyncPull.Files file;

		int reqCount = 0;
		// continueSync starts true, so the do-while sends at least one request.
		boolean continueSync = true;
		boolean __result = false;
		Long timestamp = 0L;
		RR_Risk item;
		ArrayList<RR_Risk> dataList;
		// Ids of all records received in this run, kept as strings for the NOT IN delete after the
		// loop.
		ArrayList<String> control = new ArrayList<String>();

		try {
			do {
				// Stamped before each post; the value from the final pass becomes lastsync on
				// success.
				timestamp = System.currentTimeMillis();
				__result = false;
				syncReponse = util_Network.postSync(cState,
						new Gson().toJson(reqAction),reqAction.getQueueid());

				if (syncReponse != null) {
					switch (syncReponse.getResult()) {

					case 1:
						// Data
						__result = true;
						dataList = new ArrayList<RR_Risk>();
						if (syncReponse != null
								&& syncReponse.getResult() == 1) {
							// More pages keep the loop going; each page is inserted before the
							// next request, so earlier pages stay stored if a later one fails.
							continueSync = syncReponse.isMore();
							for (Iterator<SyncPull.Files> it = Arrays.asList(syncReponse
									.getFiles()).iterator(); it.hasNext();) {
								file = it.next();

								item = new Gson().fromJson(file.getData(),
										RR_Risk.class);
								// getRiskId is the value written to _id, so it is what
								// deleteExceptIDS later compares against.
								control.add("" + item.getRiskId());
								dataList.add(item);
								reqCount++;
							}

							if (dataList.size() > 0)
								insertList(context, dataList);

							dataList.clear();

							reqAction.setNewSync(false);
							// Later requests ask from the server's update time and no longer carry
							// the new-sync flag.
							reqAction.setUpdatedate(syncReponse
									.getUpdateTime());
							__result = true;
						}
						break;

					case 99103:
						// There was no data returned by the query
						__result = true;
						continueSync = false;
						break;
					// Empties the table and asks again for every record; after a full request it ends the loop.
					case 99053:
						// Requires clear and full resync.
						deleteAllRows(context);
						continueSync = reqAction.askAgainForEveryRecord();
						break;
					// Other result codes end the loop without saving the sync times.
					default:
						continueSync = false;
						__result = false;
						break;
					}
				} else {
					continueSync = false;
					__result = false;
				}
			} while (continueSync);

			// Runs only for a clean sync that ended on a successful response and received ids,
			// removing local rows the server did not send.
			if (_cleanSync && __result && control.size() > 0)
				deleteExceptIDS(context, control);
		} catch (Exception e) {
			// The exception leaves before history is recorded.
			throw e;
		}

		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context,
				sync.getDisplayname()));
		// On success, with a frequency of 3,600,000 and timestamp T, nextsync becomes T +
		// 3,600,000; the reset counter passing 100 clears this sync's history and returns to 0.
		if (__result && !continueSync) {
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
		// A history row is added for every run that does not throw, with result set to 1 only
		// above.
		Helper_SyncHistory.insert(context, history);
	}

	/**
	 * Fills the table from a JSON array of SyncPull.Files without contacting the server; no
	 * history is written, and a null parse leaves the SyncMaster unchanged.
	 */
	public void initalSync(Context context, ConnectionState cState,
			SyncMaster sync, String filedata) throws Exception {
		SyncPull.Files[] syncReponse = null;
		SyncPull.Files file;

		int reqCount = 0;
		Boolean __result = false;
		RR_Risk item;
		ArrayList<RR_Risk> dataList;
		ArrayList<String> control = new ArrayList<String>();

		try {
			syncReponse = new Gson().fromJson(filedata, SyncPull.Files[].class);

			if (syncReponse != null) {
				__result = true;

				dataList = new ArrayList<RR_Risk>();
				for (Iterator<SyncPull.Files> it = Arrays.asList(syncReponse)
						.iterator(); it.hasNext();) {
					file = it.next();
					item = new Gson().fromJson(file.getData(),
							RR_Risk.class);

					control.add("" + item.getRiskId());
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

		sync.setSearchname(util_Customer.replaceVariables(context,
				sync.getDisplayname()));
		if (__result) {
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

	// ///////////////////////
	// End sync methods
	// ///////////////////////

	public static int Update(Context context, RR_Risk risk) {

		// Maps every column, including _id, into the update values.
		ContentValues value = getContentValue(risk);

		// With id 12 the selection reads _id="12".
		String query = "_id" + "=\"" + risk.getRiskId() + "\"";
		L.i("RR", query);

		context.getContentResolver().update(Provider_RR_Risk.CONTENT_URI,
				value, query, null);
		// Returns the risk's id, not the count of updated rows, so the caller gets the id even
		// when no row matched.
		return risk.getRiskId();
	}

	
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		// The list must contain only RR_Risk objects, or toArray throws ArrayStoreException.
		RR_Risk[] data = (RR_Risk[]) dataList.toArray(new RR_Risk[dataList
				.size()]);

		insertGroupList(context, data);
		return true;
	}

	public static void insertGroupList(Context context, RR_Risk[] groupList) {
		// Empty input returns without calling bulkInsert.
		if (groupList.length == 0)
			return;
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();

		for (RR_Risk group : groupList) {
			values.add(getContentValue(group));
		}

		context.getContentResolver().bulkInsert(Provider_RR_Risk.CONTENT_URI,
				values.toArray(new ContentValues[values.size()]));
	}

	public static int totalCount(Context context) {
		Cursor countCursor = context.getContentResolver().query(
				Provider_RR_Risk.CONTENT_URI,
				new String[] { "count(*) AS count" }, null, null, null);
		// The one count(*) value is read from column 0 of the first row.
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}

	private static RR_Risk getFromCursor(Cursor cursor) {
		RR_Risk item = null;
		// Reads whatever row the cursor is on, so callers move it first; an empty cursor yields
		// null.
		if (cursor.getCount() != 0) {
			item = new RR_Risk();

			item.setRiskId(cursor.getInt(cursor
					.getColumnIndex("_id")));
			item.setCatid(cursor.getInt(cursor
					.getColumnIndex("catid")));
			item.setVersion(cursor.getString(cursor
					.getColumnIndex("version")));
			item.setOwner(cursor.getString(cursor
					.getColumnIndex("owner")));
			item.setProjectid(cursor.getInt(cursor
					.getColumnIndex("projectid")));
			item.setNps(cursor.getString(cursor
					.getColumnIndex("nps")));
			item.setLocid(cursor.getInt(cursor
					.getColumnIndex("locid")));
			item.setName(cursor.getString(cursor
					.getColumnIndex("name")));
			item.set_reference(cursor.getString(cursor
					.getColumnIndex("_reference")));
			item.setRiskof(cursor.getString(cursor
					.getColumnIndex("riskof")));
			item.setOpen_likelihood(cursor.getString(cursor
					.getColumnIndex("open_likelihood")));
			item.setOpen_consequence(cursor.getString(cursor
					.getColumnIndex("open_consequence")));
			item.setOpen_rr(cursor.getString(cursor
					.getColumnIndex("open_rr")));
			item.setClosing_likelihood(cursor.getString(cursor
					.getColumnIndex("closing_likelihood")));
			item.setClosing_consequence(cursor.getString(cursor
					.getColumnIndex("closing_consequence")));
			item.setClosing_rr(cursor.getString(cursor
					.getColumnIndex("closing_rr")));
			item.setCurrentcontrols(cursor.getString(cursor
					.getColumnIndex("currentcontrols")));
			item.setAdditionalcontrols(cursor.getString(cursor
					.getColumnIndex("additionalcontrols")));
			item.setPersonresponsible(cursor.getString(cursor
					.getColumnIndex("personresponsible")));
			item.setStartdate(cursor.getString(cursor
					.getColumnIndex("startdate")));
			item.setNextrun(cursor.getString(cursor
					.getColumnIndex("nextrun")));
			item.setClosedate(cursor.getString(cursor
					.getColumnIndex("closedate")));
			item.setStatus(cursor.getString(cursor
					.getColumnIndex("status")));
			item.setRisknumber(cursor.getString(cursor
					.getColumnIndex("risknumber")));
			item.setDateupdated(cursor.getString(cursor
					.getColumnIndex("dateupdated")));
			// active is read as an int; the list queries compare it with '1'.
			item.setActive(cursor.getInt(cursor
					.getColumnIndex("active")));

		}

		return item;

	}

	private static ContentValues getContentValue(RR_Risk item) {

		ContentValues value = new ContentValues();
		// Column names here must stay matched with getFromCursor so rows read back into the same
		// fields.
		value.put("_id", item.getRiskId());
		value.put("catid", item.getCatid());
		value.put("version", item.getVersion());
		value.put("owner", item.getOwner());
		value.put("projectid", item.getProjectid());
		value.put("nps", item.getNps());
		value.put("locid", item.getLocid());
		value.put("name", item.getName());
		value.put("_reference", item.get_reference());
		value.put("riskof", item.getRiskof());
		value.put("open_likelihood", item.getOpen_likelihood());
		value.put("open_consequence",
				item.getOpen_consequence());
		value.put("open_rr", item.getOpen_rr());
		value.put("closing_likelihood",
				item.getClosing_likelihood());
		value.put("closing_consequence",
				item.getClosing_consequence());
		value.put("closing_rr", item.getClosing_rr());
		value.put("currentcontrols", item.getCurrentcontrols());
		value.put("additionalcontrols",
				item.getAdditionalcontrols());
		value.put("personresponsible",
				item.getPersonresponsible());
		value.put("startdate", item.getStartdate());
		value.put("nextrun", item.getNextrun());
		value.put("closedate", item.getClosedate());
		value.put("status", item.getStatus());
		value.put("risknumber", item.getRisknumber());
		value.put("dateupdated", item.getDateupdated());
		value.put("active", item.getActive());

		return value;
	}

	/**
	 * Delete all rows from RR_Risk
	 */
	public static int deleteAllRows(Context context) {
		// Returns the number of rows the provider reports deleted.
		return context.getContentResolver().delete(
				Provider_RR_Risk.CONTENT_URI, null, null);
	}

	/**
	 * Delete all rows from RR_Risk except the given ids
	 */
	public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
		// With ids 4 and 9, and implode joining with the separator, the selection is _id NOT IN
		// (4, 9).
		String where = "_id" + " NOT IN (";
		where += util_String.implode(", ",
				ids.toArray(new String[ids.size()]));
		where += ")";
		return context.getContentResolver().delete(
				Provider_RR_Risk.CONTENT_URI, where, null);
	}

	public static RR_Risk getRisk(Context context, int id) {
		// Looks the row up by a selection on _id; null comes back when the cursor is null or
		// empty.
		String query = "_id" + "='" + id + "'";
		Cursor cursor = context.getContentResolver().query(
				Provider_RR_Risk.CONTENT_URI, null, query, null, null);
		RR_Risk item = null;
		if (cursor != null) {
			cursor.moveToFirst();
			item = getFromCursor(cursor);
			cursor.close();
		}

		return item;

	}

	/**
	 * Returns every row with active equal to '1', in provider order; the array is sized from the
	 * cursor count before filling.
	 */
	public static RR_Risk[] getAllRisk(Context context) {

		String where = "active" + "= '1'";

		Cursor cursor = context.getContentResolver().query(
				Provider_RR_Risk.CONTENT_URI, null, where, null, null);
		if (cursor != null) {
			RR_Risk[] list = new RR_Risk[cursor.getCount()];

			// i advances with the cursor, so each row lands in its own slot.
			int i = 0;
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext(), i++) {
				list[i] = getFromCursor(cursor);
			}
			cursor.close();

			return list;

		}
		return null;
	}
	
	public static RR_Risk[] getAllRiskNPS(Context context) {

		// Adds nps = '0' to the active filter used by getAllRisk.
		String where = "active" + "= '1' AND " + "nps" + "= '0'";

		Cursor cursor = context.getContentResolver().query(
				Provider_RR_Risk.CONTENT_URI, null, where, null, null);
		if (cursor != null) {
			RR_Risk[] list = new RR_Risk[cursor.getCount()];

			int i = 0;
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext(), i++) {
				list[i] = getFromCursor(cursor);
			}
			cursor.close();

			return list;

		}
		return null;
	}

	public static ArrayList<RR_Risk> _execute(Context context, String where,
			String orderby) {

		// where and orderby are passed to the provider as given; a null where selects every row.
		Cursor cursor = context.getContentResolver().query(
				Provider_RR_Risk.CONTENT_URI, null, where, null, orderby);
		if (cursor != null) {
			ArrayList<RR_Risk> list = new ArrayList<RR_Risk>();
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {

				list.add(getFromCursor(cursor));
			}
			cursor.close();

			return list;
		}

		return null;
	}

	public static ArrayList<RR_Risk> getLocationTaskForProject(Context context,
			int parentid, int pid) {
		// Only statuses 1 and 3 are selected.
		int RISK_OPEN = 1;
		int RISK_CONTAINED = 3;
		// With pid 5 and parentid 8 the selection reads projectid='5' AND status IN (1, 3) AND
		// locid='8'; parentid is matched against locid.
		String where = "projectid" + "='" + pid + "'" + " "
				+ "AND" + " " + "status" + " IN (" + RISK_OPEN
				+ ", " + RISK_CONTAINED + ")" + " " + "AND" + " "
				+ "locid" + "='" + parentid + "'";
		// Results come back sorted by dateupdated ascending.
		Cursor cursor = context.getContentResolver().query(
				Provider_RR_Risk.CONTENT_URI, null, where, null,
				"dateupdated" + " " + "ASC");
		if (cursor != null) {
			ArrayList<RR_Risk> list = new ArrayList<RR_Risk>();
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				list.add(getFromCursor(cursor));
			}
			cursor.close();

			return list;
		}

		return null;
	}
}

/*
 * Keeps a local table of RR_Templates rows (columns _id, name, riskof, current, additional,
 * displayorder, active) in step with a server and reads it back. doSync posts JSON download
 * requests in a loop, stores each page through insertList and insertGroupList, and sends the
 * server's update time with the next request until no more pages remain. initalSync stores records
 * from a JSON string without a request. Both then update and save the shared SyncMaster timing and
 * reset counter. getFromCursor and getContentValue convert between rows and objects for the static
 * read, count and delete methods.
 */
package com.tormevel.flexlibrary.content.helper.data.riskassesment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.riskassesment.RR_Templates;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.riskassesment.Provider_RR_Templates;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_RR_Templates implements Helper_Base {

	public static String TAG = Helper_RR_Templates.class.getSimpleName();

	/**
	 * The stored lastsync in milliseconds is sent as seconds, e.g. 5000 ms as 5; a clean sync or a
	 * zero value sends 1 in its place.
	 */
	public void doSync(Context context, ConnectionState cState,
			SyncMaster sync, SyncHistory history, Boolean cleanSync) throws Exception {

		SyncPull oSyncPull = new SyncPull();
		SyncPull.Request reqAction = oSyncPull.new Request();
		reqAction.setAction("download");
		reqAction.setType("RR_Templates");
		reqAction.setUpdatedate(sync.getLastsync() / 1000);
		reqAction.setNewSync(true);

		if ((cleanSync) || (reqAction.getUpdatedate() == 0)) {
			reqAction.setUpdatedate((long) 1);
		}

		// reqCount adds up records across all pages and is written to the history entry.
		int reqCount = 0;
		Long timestamp;
		boolean needToSave = false;
		boolean more = true;
		try {

			ArrayList<String> controlList = new ArrayList<String>();
			do {

				// Read before each request, so after the loop it holds the start time of the last
				// request, used as lastsync.
				timestamp = System.currentTimeMillis();
				String command = new Gson().toJson(reqAction);
				SyncPull.SyncResponse oReponse = util_Network.postSync(cState,
						command, reqAction.getQueueid());
				// On a null response the loop ends without saving the sync time.
				if (oReponse == null) {
					needToSave = false;
					more = false;
				} else { // a connection was created

					switch (oReponse.getResult()) {
					// Result 1 delivers a page of records, and isMore says whether to ask again.
					case 1:
						needToSave = true;
						ArrayList<RR_Templates> dataList = new ArrayList<RR_Templates>();

						if ((oReponse != null)
								&& (oReponse.getResult() == 1)) {

							more = oReponse.isMore();
							for (SyncPull.Files f : oReponse.getFiles()) {
								RR_Templates rnTData = new Gson().fromJson(
										f.getData(), RR_Templates.class);
								// Ids are collected as strings from every page for the clean-sync
								// delete after the loop.
								controlList.add(rnTData.getRrtemplateId()+"");
								dataList.add(rnTData);
								reqCount++;
							}

							if (dataList.size() > 0) {
								this.insertList(context, dataList);
							}
							dataList.clear();
							reqAction.setNewSync(false); // this is no longer
															// a new sync

							reqAction.setUpdatedate(oReponse
									.getUpdateTime());
							needToSave = true; // triggers the final update of
												// the sync library for this
												// option

						}

						break;

					// Empties the table and asks again for every record; after a full request it ends the loop.
					case 99053:
						this.deleteAllRows(context);
						more = reqAction.askAgainForEveryRecord();
						break;

					// Ends the loop and still lets the sync time be saved.
					case 99103:
						needToSave = true;
						more = false;
						break;

					// Any other result code ends the loop without saving the sync time; the
					// history entry is still written, with its result left unset.
					default:
						needToSave = false;
						more = false;
						break;

					}

				}

			} while (more);

			// After a clean sync, rows whose ids did not arrive are removed; ids 2 and 9 give "_id
			// NOT IN (2, 9)".
			if(cleanSync && controlList.size() > 0 && needToSave){
				this.deleteExceptIDS(context, controlList);
			}

		} catch (Exception e) {
			// The rethrow skips the history insert and the SyncMaster save below.
			throw e;
		}

		history.setRecords(reqCount);

		sync.setSearchname(util_Customer.replaceVariables(context,
				sync.getDisplayname()));

		// if we make changes to data, apply those updates
		if ((needToSave) && (!more)) {
			history.setResult(1);
			// Next sync is last request start plus frequency, e.g. 1000 + 60000 = 61000 ms.
			sync.setLastsync(timestamp);
			sync.setNextsync(timestamp + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);

			// On the 101st saved sync the counter drops to 0 and old history for this sync name is
			// cleared.
			if (sync.getReset() > 100) {
				sync.setReset(0);

				// remove old history
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}

			Helper_Sync.saveSync(context, sync);
		}

		Helper_SyncHistory.insert(context, history);
	}

	/**
	 * Stores the records of a JSON array of Files given as filedata; it deletes no rows and writes
	 * no history entry.
	 */
	public void initalSync(Context context, ConnectionState cState,
			SyncMaster sync, String filedata) throws Exception {
		int reqCount = 0;
		boolean needToSave = false;

		try {

			ArrayList<String> controlList = new ArrayList<String>();

			Gson gson = new Gson();
			SyncPull.Files[] syncReponse = gson.fromJson(filedata,
					SyncPull.Files[].class);

			// A null decode leaves needToSave false, so SyncMaster is not changed or saved.
			if (syncReponse != null) {
				needToSave = true;
				ArrayList<RR_Templates> dataList = new ArrayList<RR_Templates>();
				for (SyncPull.Files f : syncReponse) {
					RR_Templates rnTData = new Gson().fromJson(f.getData(),
							RR_Templates.class);
					controlList.add(rnTData.getRrtemplateId()+"");
					dataList.add(rnTData);
					reqCount++;
				}

				if (dataList.size() > 0) {
					this.insertList(context, dataList);
				}
				dataList.clear();
			}

		} catch (Exception e) {
			throw e;
		}

		sync.setSearchname(util_Customer.replaceVariables(context,
				sync.getDisplayname()));

		if (needToSave) {
			sync.setLastsync(System.currentTimeMillis());
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			sync.setReset(sync.getReset() + 1);

			if (sync.getReset() > 100) {
				sync.setReset(0);

				// remove old history
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}

			Helper_Sync.saveSync(context, sync);
		}

	}

	/**
	 * The raw list is copied into an RR_Templates array, so an element of another type throws;
	 * otherwise it returns true.
	 */
	@Override
	public boolean insertList(Context context, @SuppressWarnings("rawtypes") ArrayList dataList) {
		insertGroupList(
				context,
				(RR_Templates[]) dataList.toArray(new RR_Templates[dataList
						.size()]));

		return true;
	}

	/**
	 * An empty array returns early; otherwise every record goes to the provider in one bulkInsert.
	 */
	public static void insertGroupList(Context context,
			RR_Templates[] groupList) {
		if (groupList.length == 0) {
			return;
		}

		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for (RR_Templates group : groupList) {
			values.add(getContentValue(group));
		}
		context.getContentResolver().bulkInsert(
				Provider_RR_Templates.CONTENT_URI,
				values.toArray(new ContentValues[values.size()]));
	}

	/**
	 * Takes count(*) from the first row of a cursor that is not checked for null.
	 */
	public static int totalCount(Context context) {
		int count = 0;
		Cursor countCursor = context.getContentResolver().query(
				Provider_RR_Templates.CONTENT_URI,
				new String[] { "count(*) AS count" }, null, null, null);
		countCursor.moveToFirst();
		count = countCursor.getInt(0);

		countCursor.close();
		return count;
	}

	/**
	 * Reads the row the cursor points at, and returns null only for a cursor with no rows.
	 */
	private static RR_Templates getFromCursor(Cursor cursor) {
		RR_Templates oTemplate;

		if (cursor.getCount() == 0) {
			oTemplate = null;
		} else {
			oTemplate = new RR_Templates();
			oTemplate.setRrtemplateId(cursor.getInt(cursor.getColumnIndex("_id")));
			
			oTemplate.setName(cursor.getString(cursor.getColumnIndex("name")));
			oTemplate.setRiskof(cursor.getString(cursor.getColumnIndex("riskof")));
			oTemplate.setCurrent(cursor.getString(cursor.getColumnIndex("current")));
			oTemplate.setAdditional(cursor.getString(cursor.getColumnIndex("additional")));
			oTemplate.setDisplayorder(cursor.getInt(cursor.getColumnIndex("displayorder")));
			oTemplate.setActive(cursor.getInt(cursor.getColumnIndex("active")));

		}
		return oTemplate;
	}

	private static ContentValues getContentValue(RR_Templates item) {
		ContentValues cv = new ContentValues();
		// The server template id is written as _id, the key used by getTemplate and
		// deleteExceptIDS.
		cv.put("_id", item.getRrtemplateId());
		cv.put("name", item.getName());
		cv.put("riskof", item.getRiskof());
		cv.put("current", item.getCurrent());
		cv.put("additional", item.getAdditional());
		cv.put("displayorder", item.getDisplayorder());
		cv.put("active", item.getActive());

		return cv;
	}

	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(
				Provider_RR_Templates.CONTENT_URI, null, null);
	}

	/**
	 * The ids are written straight into the selection text, not passed as arguments.
	 */
	public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
		String selection = "";
		selection = "_id NOT IN ("
				+ util_String.implode(", ", ids.toArray(new String[ids.size()]))
				+ ")";

		return context.getContentResolver().delete(
				Provider_RR_Templates.CONTENT_URI, selection, null);
	}

	/**
	 * The id is appended to the URI; null comes back for a null cursor or no matching row.
	 */
	public static RR_Templates getTemplate(Context context, int id) {
		Cursor cursor;
		RR_Templates template;
		cursor = context.getContentResolver()
				.query(ContentUris.withAppendedId(
						Provider_RR_Templates.CONTENT_URI, id), null, null,
						null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			template = getFromCursor(cursor);
			cursor.close();
		} else {
			template = null;
		}
		return template;
	}

	// get ALL
	public static RR_Templates[] getAllTemplates(Context context) {
		Cursor cursor;
		RR_Templates[] itemList;
		// Only rows with active above 0 are returned.
		String selection = "active >'0'";
		
		cursor = context.getContentResolver().query(
				Provider_RR_Templates.CONTENT_URI, null, selection, null, null);
		if (cursor != null) {
			itemList = new RR_Templates[cursor.getCount()];
			int i = 0;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				itemList[i] = getFromCursor(cursor);
				i++;
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			itemList = null;
		}
		return itemList;
	}
	
	/**
	 * Runs the same active-only query as getAllTemplates but returns a list, which is empty when
	 * no rows match and null only for a null cursor.
	 */
	public static ArrayList<RR_Templates> getAll(Context context) {
		Cursor cursor;
		ArrayList<RR_Templates> itemList;
		String selection = "active >'0'";
		
		cursor = context.getContentResolver().query(
				Provider_RR_Templates.CONTENT_URI, null, selection, null, null);
		if (cursor != null) {
			itemList = new ArrayList<RR_Templates>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				itemList.add(getFromCursor(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			itemList = null;
		}
		return itemList;
	}
}

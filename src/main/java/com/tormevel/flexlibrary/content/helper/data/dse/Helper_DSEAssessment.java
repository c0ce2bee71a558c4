/*
 * Pulls DSE_Assessment records from the server in pages and mirrors them into the
 * Provider_DSEAssessment content provider, then reads them back for display. doSync posts SyncPull
 * requests while the server reports more pages, and it stores each page through insertList,
 * insertEmployeeGroupList and getContentValue. It also collects every received id so that a clean
 * sync can delete local rows the server no longer sent. initalSync loads the same records from a
 * JSON string without a request, and both methods advance the SyncMaster schedule and reset
 * counter and save it through Helper_Sync. The read methods map cursor rows back with
 * getFromCursor.
 */
package com.tormevel.flexlibrary.content.helper.data.dse;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.dse.DSE_Assessment;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.dse.Provider_DSEAssessment;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_DSEAssessment implements Helper_Base {
	public static String TAG = Helper_DSEAssessment.class.getSimpleName();

	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {

		// SyncPull.Request is an inner class, so it needs an enclosing SyncPull instance.
		SyncPull.Request reqAction = (new SyncPull()). new Request();
		reqAction.setAction("download");
		reqAction.setType("DSE_Assessment");
		// lastsync is in milliseconds and the request takes seconds, so 5000 becomes 5.
		reqAction.setUpdatedate(sync.getLastsync() / 1000);
		reqAction.setNewSync(true);

		// A clean sync, or one with no earlier sync, sends 1 instead of the stored time.
		if (_cleanSync|| reqAction.getUpdatedate() == 0) reqAction.setUpdatedate((long) 0x01);

		Boolean result = false;
		boolean more = true;
		Long timestamp = 0L;
		int reqCount = 0;
		SyncPull.SyncResponse syncReponse;
		ArrayList<String> control = new ArrayList<String>();

		try {
			do {
				// The timestamp is taken before each request, so the lastsync stored later is the
				// start of the final request, not the end of the loop.
				timestamp = System.currentTimeMillis();
				// Both flags reset each pass, so the loop stops and result is false unless this
				// response succeeds and asks for more.
				more = false;
				result = false;
				syncReponse = util_Network.postSync(cState,
						(new Gson()).toJson(reqAction),
						reqAction.getQueueid());
				if (syncReponse != null) {
					switch (syncReponse.getResult()) {
					case 1: {
						result = true;
						ArrayList<DSE_Assessment> dataList = new ArrayList<DSE_Assessment>();
						if (syncReponse != null && syncReponse.getResult() == 1) {
							// The server's more flag is what keeps the do-while loop going.
							more = syncReponse.isMore(); // Check to see if there are more items

							SyncPull.Files[] files = syncReponse.getFiles();
							for (SyncPull.Files file : files) {
								DSE_Assessment item = (new Gson()).fromJson(
										file.getData(), DSE_Assessment.class);
								// Ids gather across all pages in control, which deleteExceptIDS
								// later uses as the list of rows to keep.
								control.add(String.valueOf(item.getDseassessmentId()));
								dataList.add(item);
								reqCount++;
							}
							if (dataList.size() > 0) insertList(context, dataList);
							dataList.clear();

							// Later pages continue from the server's updateTime instead of
							// repeating the first request.
							reqAction.setNewSync(false);
							reqAction.setUpdatedate(syncReponse.getUpdateTime());
							result = true;
						}
					}
						break;
					// Result code 99053 clears every local row, and the loop repeats only if
					// askAgainForEveryRecord returns true; result stays false for this pass.
					case 99053: {
						deleteAllRows(context);
					}
						more = reqAction.askAgainForEveryRecord();
						break;
					// Result 0, an unlisted code or a null response leaves more and result false,
					// which ends the loop without a success.
					case 0: {
					}
						break;
					}
				}

			} while (more);

			// remove DSE Assessments not in control
			if (_cleanSync) {
				// No delete is issued when no ids arrived or when the last pass failed.
				if (control.size() > 0 && result)
					deleteExceptIDS(context, control);
			}

		} catch (Exception e) {
			// Rethrowing skips every step below, so neither history nor sync is saved after an
			// exception.
			throw e;
		}

		// The record count is stored even when the sync did not succeed.
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		// The schedule moves only when the final response succeeded and no pages remain.
		if (result && !more) {
			history.setResult(1);
			sync.setLastsync(timestamp);
			sync.setNextsync(timestamp+sync.getFrequency());

			// reset counts successful syncs: at 99 it becomes 100, and at 100 the test 101 > 100
			// sets it to 0 and cleans the history, so starting from 0 the cleanup comes on the
			// 101st success.
			if (sync.getReset() + 1 > 100) { //clean history after 100 inserts
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			} else sync.setReset(sync.getReset()+1);
			Helper_Sync.saveSync(context, sync);
		}
		// A history entry is written on every run that ends without an exception, whether or not
		// it succeeded.
		Helper_SyncHistory.insert(context, history);
	}

	/**
	 * filedata must be a JSON array of SyncPull.Files; any non-null parse, even an empty array,
	 * counts as success, and no history entry is written.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {
		Boolean result = false;
		int reqCount = 0;
		SyncPull.Files[] syncReponse;
		ArrayList<String> control = new ArrayList<String>();

		try {
			syncReponse = (new Gson()).fromJson(filedata, SyncPull.Files[].class);

			if (syncReponse != null) {
				result = true;
				ArrayList<DSE_Assessment> dataList = new ArrayList<DSE_Assessment>();
				for (SyncPull.Files file : syncReponse) {
					DSE_Assessment item = (new Gson()).fromJson(
							file.getData(), DSE_Assessment.class);
					control.add(String.valueOf(item.getDseassessmentId()));
					dataList.add(item);
					reqCount++;
				}
				if (dataList.size() > 0) insertList(context, dataList);
				dataList.clear();
			}

		} catch (Exception e) {
			throw e;
		}

		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		if (result) {
			// The two separate clock reads can make nextsync a few milliseconds later than
			// lastsync plus frequency.
			sync.setLastsync(System.currentTimeMillis());
			sync.setNextsync(System.currentTimeMillis()+sync.getFrequency());
			if (sync.getReset() + 1 > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			} else sync.setReset(sync.getReset()+1);
			Helper_Sync.saveSync(context, sync);
		}
	}

	@Override
	public boolean insertList(Context context, ArrayList _dataList) {
		insertEmployeeGroupList(context,
				(DSE_Assessment[]) (_dataList.toArray(new DSE_Assessment[_dataList
						.size()])));
		return true;
	}

	public static void insertEmployeeGroupList(Context context,
			DSE_Assessment[] _GroupList) {
		// An empty array returns before any provider call is made.
		if (_GroupList.length == 0)
			return;

		ArrayList<ContentValues> receivedValues = new ArrayList<ContentValues>();
		for (DSE_Assessment group : _GroupList) {
			// Rows always carry the server's assessment id as _ID.
			receivedValues.add(getContentValue(group));
		}

		context.getContentResolver()
				.bulkInsert(
						Provider_DSEAssessment.CONTENT_URI,
						receivedValues
								.toArray(new ContentValues[receivedValues
										.size()]));

	}

	public static int totalCount(Context context) {
		// The count(*) projection yields one row whose column 0 holds the count.
		Cursor c = context.getContentResolver().query(
				Provider_DSEAssessment.CONTENT_URI,
				new String[] { "count(*) AS count" }, null, null, null);
		c.moveToFirst();
		int result = c.getInt(0);
		c.close();
		return result;
	}

	private static DSE_Assessment getFromCursor(Cursor _cursor) {
		// Reads the row at the cursor's current position and gives null for an empty cursor; date
		// is read as an int.
		DSE_Assessment result = null;

		if (_cursor.getCount() == 0)
			return null;

		result = new DSE_Assessment();

		result.setDseassessmentId(_cursor.getInt(_cursor.getColumnIndex(BaseColumns._ID)));
		result.setProjectid(_cursor.getInt(_cursor.getColumnIndex("projectid")));
		result.setEmployeeid(_cursor.getInt(_cursor.getColumnIndex("employeeid")));
		result.setAuditor(_cursor.getInt(_cursor.getColumnIndex("auditor")));
		result.setDate(_cursor.getInt(_cursor.getColumnIndex("date")));
		result.setScore(_cursor.getInt(_cursor.getColumnIndex("score")));
		result.setStatus(_cursor.getInt(_cursor.getColumnIndex("status")));

		return result;
	}

	private static ContentValues getContentValue(DSE_Assessment itemData) {

		ContentValues _cv = new ContentValues();
		_cv.put(BaseColumns._ID, itemData.getDseassessmentId());
		_cv.put("projectid", itemData.getProjectid());
		_cv.put("employeeid", itemData.getEmployeeid());
		_cv.put("auditor", itemData.getAuditor());
		_cv.put("date", itemData.getDate());
		_cv.put("score", itemData.getScore());
		_cv.put("status", itemData.getStatus());
		return _cv;
	}

	// CRUD
	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(
				Provider_DSEAssessment.CONTENT_URI, null, null);
	}

	public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
		// For ids ["4", "9"] this builds "_id NOT IN (4, 9)", so every other row is deleted.
		String where = BaseColumns._ID + " NOT IN ("
				+ util_String.implode(", ", ids.toArray(new String[ids.size()]))
				+ ")";
		return context.getContentResolver().delete(
				Provider_DSEAssessment.CONTENT_URI, where, null);
	}


	/**
	 * Returns only rows with status above 0, newest date first, with the array sized to the cursor
	 * count; an empty result gives a zero-length array, and a null cursor gives null.
	 */
	public static DSE_Assessment[]  getAll(Context context) {
		DSE_Assessment[] Array;
		String WHERE = "status >'0' ";
		Cursor c = context.getContentResolver().query(
				Provider_DSEAssessment.CONTENT_URI, null, WHERE, null,
				"date DESC");
		if (c != null) {
			Array = new DSE_Assessment[c.getCount()];
			int i = 0;
			c.moveToFirst();
			while (c.isAfterLast() == false) {
				Array[i] = getFromCursor(c);
				i++;
				c.moveToNext();
			}
			c.close();
		} else
			return null;
		return Array;
	}


	/**
	 * Same as getAll, but limited to rows whose projectid equals pid.
	 */
	public static DSE_Assessment[]  getProjectRelevant(Context context, int pid) {
		DSE_Assessment[] Array;
		String WHERE = "projectid ='"+pid+"'  AND status >'0' ";
		Cursor c = context.getContentResolver().query(
				Provider_DSEAssessment.CONTENT_URI, null, WHERE, null,
				"date DESC");
		if (c != null) {
			Array = new DSE_Assessment[c.getCount()];
			int i = 0;
			c.moveToFirst();
			while (c.isAfterLast() == false) {
				Array[i] = Helper_DSEAssessment.getFromCursor(c);
				i++;
				c.moveToNext();
			}
			c.close();
		} else
			return null;
		return Array;
	}
	
	/**
	 * Returns the row with this _ID, or null when there is none or the cursor is null.
	 */
	public static DSE_Assessment getId(Context context, int assessmentID) {
		DSE_Assessment result = null;
		String WHERE = BaseColumns._ID + "=\"" + assessmentID + "\"";
		Cursor c = context.getContentResolver().query(
				Provider_DSEAssessment.CONTENT_URI,
				null, WHERE, null, null);
		if (c != null) {
			c.moveToFirst();
			result = Helper_DSEAssessment.getFromCursor(c);
			c.close();
		}
		return result;
	}	

}

/*
 * Keeps a local content-provider table of maintenance pre-check answers in step with the server
 * and reads it back as model objects. doSync pages through server downloads, writing each batch
 * with one bulk insert and carrying each response's update time into the next request. initalSync
 * loads the same records from a JSON array of files already in hand. Both update the shared
 * SyncMaster record (last and next sync times, reset counter) only when the load succeeds.
 * getContentValue and getFromCursor map between the model and the table's _id, mainid, checkid and
 * answer columns for every write and read.
 */
package com.tormevel.flexlibrary.content.helper.data.equipment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.equipment.Equipment_MaintenancePreCheckAnswers;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.equipment.Provider_Equipment_MaintenancePreCheckAnswer;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_Equipment_Maintenance_PreCheckAnswer implements Helper_Base {
	public static String TAG = Helper_Equipment_Maintenance_PreCheckAnswer.class.getSimpleName();
    /**
     * Pulls changed answers from the server in pages of up to 250, then records the outcome in
     * history and, on success, in the sync record. Exceptions from the network, parsing or
     * provider propagate unchanged, and in that case no history row is written.
     */
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
		SyncPull.Request reqAction = (new SyncPull()).new Request();
		reqAction.setAction("download");
		reqAction.setType("eqm_maintenanceprecheck");
        reqAction.setRecordCount(250);
		// lastsync is stored in milliseconds (it is set from System.currentTimeMillis below), so
		// it is divided down to seconds for the request; e.g. 5,000 becomes 5.
		reqAction.setUpdatedate(sync.getLastsync() / 1000);
		
		reqAction.setNewSync(true);

		// A clean sync, or a last sync under 1,000 ms that divides to 0, starts from update date 1
		// instead.
		if (_cleanSync || reqAction.getUpdatedate() == 0) {
			reqAction.setUpdatedate(1L);
		}

		boolean __result = false;
        boolean continueSync = true;
		int reqCount = 0;

        Long timestamp;

		try {
            // Collects the _id of every record received during this run, as text, so a clean sync
            // can keep only these rows afterwards.
            ArrayList<String> control = new ArrayList<String>();

			do {
				// Taken before each request, so the saved lastsync is the moment the final request
				// was sent rather than when its reply was processed.
				timestamp = System.currentTimeMillis();

				SyncPull.SyncResponse syncPull_Response = null;

				// Reset on each pass so that only the last response decides whether the run counts
				// as successful; e.g. a final 99053 that ends the loop leaves it false, and the
				// sync record is not saved.
				__result = false;
				syncPull_Response = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());

				if (syncPull_Response != null) {
					switch (syncPull_Response.getResult()) {
                        // Empties the table and asks again for every record; after a full request it ends the loop.
                        case 99053:
                            Helper_Equipment_Maintenance_PreCheckAnswer.deleteAllRows(context);
                            continueSync = reqAction.askAgainForEveryRecord();
                            break;
                        // Ends the loop and counts the run as successful without touching the
                        // table.
                        case 99103:
                            __result = true;
                            continueSync = false;
							break;
						case 1:
							__result = true;
							ArrayList<Equipment_MaintenancePreCheckAnswers> dataList = new ArrayList<>();

							if (syncPull_Response != null && syncPull_Response.getResult() == 1) {
                                // isMore decides whether another page is requested, using the
                                // request as updated below.
                                continueSync = syncPull_Response.isMore();

								for (SyncPull.Files files : syncPull_Response.getFiles()) {
									Equipment_MaintenancePreCheckAnswers answers = new Gson().fromJson(files.getData(), Equipment_MaintenancePreCheckAnswers.class);

                                    // Stored as a string so the list can be joined straight into
                                    // the NOT IN clause of deleteExceptIDS.
                                    control.add("" + answers.getPrechecksId());

                                    L.i("EQ_ANS", answers.toString());

									dataList.add(answers);
									reqCount++;

								}
								if (dataList.size() > 0) {
									insertList(context, dataList);
								}
								dataList.clear();

								// Later pages are sent as a continuation, starting from the update
								// time this response reports.
								reqAction.setNewSync(false);
								reqAction.setUpdatedate(syncPull_Response.getUpdateTime());

								__result = true;
							}
							break;
						// Any other result code, like a null response, stops the loop with
						// __result false, so history is written but the sync record is not.
						default:
							continueSync = false;
							break;
					}
				} else {
					continueSync = false;
				}
			} while (continueSync);

            // After a clean pull, rows the server did not send in this run are removed; the size
            // check means a pull that received nothing never deletes rows through this path.
            if(_cleanSync && control.size() > 0 && __result) {
                Helper_Equipment_Maintenance_PreCheckAnswer.deleteExceptIDS(context, control);
            }
		} catch (Exception e) {
			throw e;
		}

		// process sync status results
		history.setRecords(reqCount); // number of records pulled
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

		// lastsync becomes the start time of the final request and nextsync that time plus the
		// frequency; e.g. start 10,000 with frequency 60,000 gives nextsync 70,000.
		if (__result && !continueSync) {
			history.setResult(1); // sync was succesful

			sync.setLastsync(timestamp); // last time sync was capable to last
			// sync
			sync.setNextsync(timestamp + sync.getFrequency()); // next time

			// increment the reset count this is display the reason for this sync
			sync.setReset(sync.getReset() + 1);
			// The counter is tested after the increment: a count of 100 becomes 101, is reset to
			// 0, and the stored history for this sync name is cleared.
			if (sync.getReset() > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
		// Written after every run that did not throw, whether or not it succeeded.
		Helper_SyncHistory.insert(context, history);
	}

	/**
	 * Loads answers from a JSON array of files already fetched rather than from the network, using
	 * the same per-file parsing and bulk insert as doSync; no history row is written.
	 */
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception {

		Boolean __result = false;

		try {
			Gson gson = null;
			int reqCount = 0;
            ArrayList<String> control = new ArrayList<String>();

			SyncPull.Files[] syncPull_Response = null;

			gson = new Gson();
			// If the array parses to null, nothing is inserted and the sync record is left
			// unchanged.
			syncPull_Response = gson.fromJson(filedata, SyncPull.Files[].class);

			if (syncPull_Response != null) {
				__result = true;
				ArrayList<Equipment_MaintenancePreCheckAnswers> dataList = new ArrayList<>();

				for (SyncPull.Files files : syncPull_Response) {
					Equipment_MaintenancePreCheckAnswers answers = new Gson().fromJson(files.getData(), Equipment_MaintenancePreCheckAnswers.class);

                    control.add("" + answers.getPrechecksId());
						
                    dataList.add(answers);

                    L.i("EQ_ANS", answers.toString());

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

		// process sync status results
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));

		if (__result) {
			// The clock is read again for nextsync, so it can differ from lastsync plus the
			// frequency by the milliseconds between the two calls.
			sync.setLastsync(System.currentTimeMillis());
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			// increment the reset count this is display the reason for this sync
			sync.setReset(sync.getReset() + 1);
			if (sync.getReset() > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
	}

	/**
	 * Accepts the interface's raw list; every element must be an
	 * Equipment_MaintenancePreCheckAnswers or the typed array copy throws ArrayStoreException.
	 * Returns true regardless of how many rows the bulk insert writes.
	 */
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		insertHistoryList(context, (Equipment_MaintenancePreCheckAnswers[]) dataList.toArray(new Equipment_MaintenancePreCheckAnswers[dataList.size()]));
        return true;
    }

    /**
     * Makes no provider call for an empty array; otherwise every answer is written with its _id in
     * a single bulkInsert.
     */
    public static void insertHistoryList(Context context, Equipment_MaintenancePreCheckAnswers[] historyList) {
        if (historyList.length != 0) {
            ArrayList<ContentValues> values = new ArrayList<>();
            ContentValues[] _values;

			for (Equipment_MaintenancePreCheckAnswers history : historyList) {
				L.d("EQ_Insert", history.toString());
				values.add(getContentValue(history, true));
			}
			_values = values.toArray(new ContentValues[values.size()]);
            context.getContentResolver().bulkInsert(Provider_Equipment_MaintenancePreCheckAnswer.CONTENT_URI, _values);
		}
	}

	public static int totalCount(Context context) {
		Cursor cur;
		int count;

		cur = null;

		// Asks the provider for a single count(*) column and reads it from the first row.
		cur = context.getContentResolver().query(Provider_Equipment_MaintenancePreCheckAnswer.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
		cur.moveToFirst();
		count = cur.getInt(0);

		cur.close();

		return count;
	}

    /**
     * Build an answer from the current cursor row, or null if the cursor is empty
     *
     * @param cursor Cursor
     */
    private static Equipment_MaintenancePreCheckAnswers getFromCursor(Cursor cursor) {
        // Reads the row the cursor is currently on, so callers must position it first; columns are
        // found by name, so their order in the result does not matter.
        if (cursor.getCount() == 0) {
            return null;
        }

        Equipment_MaintenancePreCheckAnswers item = new Equipment_MaintenancePreCheckAnswers();

        item.setPrechecksId(cursor.getInt(cursor.getColumnIndex("_id")));
        item.setMainid(cursor.getInt(cursor.getColumnIndex("mainid")));
        item.setCheckid(cursor.getInt(cursor.getColumnIndex("checkid")));
        item.setAnswer(cursor.getInt(cursor.getColumnIndex("answer")));

        return item;
    }

    /**
     * Get all the needed columns and return in a content value
     *
     * @param item answer
     */
    private static ContentValues getContentValue(Equipment_MaintenancePreCheckAnswers item, boolean _FULL) {
        // Update passes false so that only mainid, checkid and answer are rewritten and the key
        // stays as is; inserts pass true so the server's id is kept as _id.
        ContentValues values = new ContentValues();

        /* the ID is only included when _FULL is set */
        if(_FULL) {
            values.put("_id", item.getPrechecksId());
        }

        values.put("mainid", item.getMainid());
        values.put("checkid", item.getCheckid());
        values.put("answer", item.getAnswer());

        return values;
    }

    /**
     * delete all records from the table
     *
     * @param context
     */
    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Provider_Equipment_MaintenancePreCheckAnswer.CONTENT_URI, null, null);
    }

    public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
        String _query;

        // Joins the ids into one selection; e.g. ["3", "7"] gives _id NOT IN (3, 7).
        _query = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";

        return context.getContentResolver().delete(Provider_Equipment_MaintenancePreCheckAnswer.CONTENT_URI, _query, null);
    }

	public static Equipment_MaintenancePreCheckAnswers getID(Context context, int id) {
		Cursor cursor;
		Equipment_MaintenancePreCheckAnswers answer = null;

		// Looks up one row through the id appended to the content URI; a missing id gives an empty
		// cursor and so null.
		cursor = context.getContentResolver().query(ContentUris.withAppendedId(Provider_Equipment_MaintenancePreCheckAnswer.CONTENT_URI, id), null, null, null, null);

		if (cursor != null) {
			// Set cursor to first record
			cursor.moveToFirst();
			answer = Helper_Equipment_Maintenance_PreCheckAnswer.getFromCursor(cursor);
			cursor.close();
		}
		return answer;
	}


	public static Equipment_MaintenancePreCheckAnswers getAnswer(Context context, int id) {
		Cursor cursor;
		Equipment_MaintenancePreCheckAnswers answer = null;
		String _query;
        // Matches on checkid and returns only the first matching row, or null when none matches.
        _query =  "checkid=\"" + id + "\"";

		cursor = context.getContentResolver().query(Provider_Equipment_MaintenancePreCheckAnswer.CONTENT_URI, null, _query, null, null);

		if (cursor != null) {
			// Set cursor to first record
			cursor.moveToFirst();
			answer = Helper_Equipment_Maintenance_PreCheckAnswer.getFromCursor(cursor);
			cursor.close();
		}
		return answer;
	}

	public static int Update(Context context, Equipment_MaintenancePreCheckAnswers item) {
		// Selects the row by its _id and returns the number of rows changed, which is 0 when no
		// row has that id.
		return context.getContentResolver().update(Provider_Equipment_MaintenancePreCheckAnswer.CONTENT_URI, getContentValue(item, false), "_id='" + item.getPrechecksId() + "'", null);
	}

    /**
     * Returns every answer for one mainid in cursor order; no match gives a zero-length array, and
     * a null cursor gives null.
     */
    public static Equipment_MaintenancePreCheckAnswers[] getPreChecks(Context context, int mid) {
        Cursor cursor;
        Equipment_MaintenancePreCheckAnswers answer[] = null;
        String _query;
        _query = "mainid=\"" + mid + "\"";

        cursor = context.getContentResolver().query(Provider_Equipment_MaintenancePreCheckAnswer.CONTENT_URI, null, _query, null, null);

        if (cursor != null) {
            // Sized from the row count, so the loop below fills each slot exactly once.
            answer = new Equipment_MaintenancePreCheckAnswers[cursor.getCount()];

            int i = 0;

            // Set cursor to first record
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                answer[i] = Helper_Equipment_Maintenance_PreCheckAnswer.getFromCursor(cursor);
                cursor.moveToNext();
                i++;
            }
            cursor.close();
        }

        return answer;
    }

    /**
     * Works like getPreChecks but over every row in the table, with no selection.
     */
    public static Equipment_MaintenancePreCheckAnswers[] getPreCheck2(Context context) {
        Cursor cursor;
        Equipment_MaintenancePreCheckAnswers answer[] = null;

        cursor = context.getContentResolver().query(Provider_Equipment_MaintenancePreCheckAnswer.CONTENT_URI, null, null, null, null);

        if (cursor != null) {
            answer = new Equipment_MaintenancePreCheckAnswers[cursor.getCount()];

            int i = 0;

            // Set cursor to first record
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                answer[i] = Helper_Equipment_Maintenance_PreCheckAnswer.getFromCursor(cursor);
                cursor.moveToNext();
                i++;
            }
            cursor.close();
        }
        return answer;
    }
}

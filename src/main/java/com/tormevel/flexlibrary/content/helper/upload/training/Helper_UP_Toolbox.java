/*
 * Uploads pending toolbox talk records, the Push_TTX_Toolbox rows with status '1', together with
 * their attendees and checks, either to the server or to an export file. doSync reads the pending
 * rows and attaches attendees from Helper_UP_ToolboxAttendance and checks from
 * Helper_UP_ToolboxChecks. It sends them all in one request and removes each accepted record with
 * its attendees and checks, then updates the sync master and history. doExport builds the same
 * enriched records and writes them to a file. The other static methods query, insert, update and
 * delete rows of the same table by local id, by server id (masterid) or by owner.
 */
package com.tormevel.flexlibrary.content.helper.upload.training;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.UP_TTX_Toolbox;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.Push_TTX_Toolbox;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class Helper_UP_Toolbox implements Helper_Base {

	public static String TAG = Helper_UP_Toolbox.class.getSimpleName();

	/**
	 * A run with no pending rows keeps success true and records zero. With rows present, success
	 * needs a server result of 1.
	 */
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync)
			throws Exception {
		UP_TTX_Toolbox[] items = getPush(context);
		boolean _PROCESS = true;
		if (items == null || items.length == 0) {
			_PROCESS = false;
		}

		SyncPush.Request reqAction = (new SyncPush()).new Request();
		reqAction.setAction("upload");
		reqAction.setType("ToolboxTalks");

		SyncPush.Response syncReponse;
		boolean __result = true;
		int reqCount = 0;
		if (_PROCESS) {
			__result = false;

			try {
				SyncPush.Files temp_File;
				String jsonRequest;
				SyncPush.Files[] requests = new SyncPush.Files[items.length];
				int f = 0;
				for (UP_TTX_Toolbox item : items) {

					// A positive masterid means the record is already known to the server, so its
					// attendees are keyed by that server id. Otherwise, with masterid 0 or below,
					// they are keyed by local id. Checks are always keyed by local id.
					if (item.getMasterid()>0){
						// edited course on server
						item.setAttendees(Helper_UP_ToolboxAttendance.getCoursePush(context,item.getMasterid()));
					} else {
						// local insert only item
						item.setAttendees(Helper_UP_ToolboxAttendance.getLocalPush(context,item.getLocalId()));
					}

					item.setChecks(Helper_UP_ToolboxChecks.getLocalPush(context,item.getLocalId()));

					temp_File = (new SyncPush()).new Files();
					// The string form is taken after attendees and checks are set, so they travel
					// inside each record's data.
					temp_File.setData(item.toString());
					requests[f] = temp_File;
					f++;
				}

				if (requests.length > 0) {
					reqAction.setItems(requests);
					jsonRequest = reqAction.toString();
					// A single request carries every pending record. An exception here leaves all
					// rows in place and skips the history insert.
					syncReponse = util_Network.pushSync(cState, jsonRequest);

					if (syncReponse != null && syncReponse.getResult() == 1) {

						__result = true;

						for (SyncPush.PushResult file : syncReponse.getFiles()) {
							if (file.getResult() == 1) {
								//delete associated attendees
								UP_TTX_Toolbox item = getToolbox(context,file.getLocalid());
								if (item.getMasterid()>0){
									//delete edited course attendees
									Helper_UP_ToolboxAttendance.deleteCoursePush(context,item.getMasterid());
								} else{
									//delete local course attendees
									Helper_UP_ToolboxAttendance.deleteLocalPush(context,item.getLocalId());
								}
								// The record and its checks are removed by the local id the server
								// returned. Rejected entries keep their record, attendees and
								// checks for the next run, though every entry still counts in
								// reqCount.
								deleteID(context,file.getLocalid());
								Helper_UP_ToolboxChecks.deleteLocalPush(context,file.getLocalid());
							}
							reqCount++;
						}
					}
				}
			} catch (Exception e) {
				throw e;
			}
		}

		history.setRecords(reqCount);
		String p = util_Customer.replaceVariables(context, sync.getDisplayname());
		sync.setSearchname(p);
		if (__result) {
			history.setResult(1);
			sync.setLastsync(System.currentTimeMillis());
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			// The counter passes 100 on every 101st successful run. When 100 becomes 101, it
			// resets to 0 and this sync's history is purged.
			int _reset = sync.getReset() + 1;
			sync.setReset(_reset);
			if (_reset > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}

		Helper_SyncHistory.insert(context, history);
	}

	/**
	 * Builds records exactly as doSync does, attendees and checks included, but writes their
	 * string forms to a file named ToolboxTalks under Flex/Export on external storage, one line
	 * per record. Nothing is written when no rows are pending.
	 */
	public void doExport(Context context, ConnectionState cState, SyncMaster sync) throws Exception {
		UP_TTX_Toolbox[] items = getPush(context);
		boolean _PROCESS = true;
		if (items == null || items.length == 0) {
			_PROCESS = false;
		}

		String fileName = "ToolboxTalks";
		try {
			if (_PROCESS) {

				// generate all files from database
				String extractPath = Environment.getExternalStorageDirectory().getAbsolutePath();
				String fullPath = extractPath + "/" + "/Flex" + "/Export/";

				SyncPush.Files temp_File;

				ArrayList<String> _write = new ArrayList<String>();
				SyncPush.Files[] requests = new SyncPush.Files[items.length];
				int f = 0;
				for (UP_TTX_Toolbox item : items) {

					if (item.getMasterid()>0){
						// edited course on server
						item.setAttendees(Helper_UP_ToolboxAttendance.getCoursePush(context,item.getMasterid()));
					} else {
						// local insert only item
						item.setAttendees(Helper_UP_ToolboxAttendance.getLocalPush(context,item.getLocalId()));
					}
					item.setChecks(Helper_UP_ToolboxChecks.getLocalPush(context,item.getLocalId()));

					temp_File = (new SyncPush()).new Files();
					temp_File.setData(item.toString());
					requests[f] = temp_File;
					f++;
					_write.add(item.toString());
				}

				if (_write.size() > 0) {

					File dirr = new File(fullPath);
					if (!dirr.exists()) {
						dirr.mkdirs();
					}
					// Deleting first makes each export a full replacement rather than an append.
					File filename = new File(fullPath, fileName);
					if (filename.exists()) {
						filename.delete();
					}
					FileWriter logWriter = new FileWriter(filename);
					BufferedWriter out = new BufferedWriter(logWriter);
					try {
						for (String line : _write) {
							out.write(line);
							out.newLine();
						}
					} finally {
						out.close();
					}
				}
			}

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Stores nothing from the list and reports true.
	 */
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		return true;
	}

	/**
	 * count toolbox records awaiting submission
	 */
	public static int totalCount(Context context) {

		// Uses the same status '1' filter as getPush, so the count matches the number of records
		// the next sync would send.
		String[] PROJECTION = new String[] { "count(*) AS count" };
		String WHERE = "status='1'";
		Cursor cursor = context.getContentResolver().query(Push_TTX_Toolbox.CONTENT_URI,
				PROJECTION, WHERE, null, null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;

	}

	/**
	 * get toolbox records for submission
	 */
	public static UP_TTX_Toolbox[] getPush(Context context) {
		// An empty cursor yields a zero-length array and a null cursor yields null; the sync and
		// export methods treat both as nothing to send.
		String WHERE = "status='1'";
		Cursor cursor = context.getContentResolver().query(Push_TTX_Toolbox.CONTENT_URI,
				null, WHERE, null, null);

		if (cursor != null) {
			int i = 0;
			UP_TTX_Toolbox[] toolboxs = new UP_TTX_Toolbox[cursor.getCount()];
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				toolboxs[i] = getFromCursor(cursor);
				i++;
				cursor.moveToNext();
			}
			cursor.close();
			return toolboxs;

		} else {
			return null;
		}
	}

	/**
	 * populate model from cursor
	 */
	private static UP_TTX_Toolbox getFromCursor(Cursor cursor) {
		UP_TTX_Toolbox item;
		// Returns null on an empty cursor, so getToolbox and getToolboxServer give null for an
		// unknown id.
		if (cursor.getCount() == 0)
			item = null;
		else {
			item = new UP_TTX_Toolbox();

			item.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
			item.setTopic(cursor.getString(cursor.getColumnIndex("topic")));
			item.setMasterid(cursor.getInt(cursor.getColumnIndex("masterid")));
			item.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
			item.setDate(cursor.getLong(cursor.getColumnIndex("date")));
			item.setPresenter(cursor.getInt(cursor.getColumnIndex("presenter")));
			item.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			item.setOwner(cursor.getInt(cursor.getColumnIndex("owner")));
			item.setLibid(cursor.getInt(cursor.getColumnIndex("libid")));
			item.setPresenter_signature(cursor.getString(cursor.getColumnIndex("presenter_signature")));
			item.setComments(cursor.getString(cursor.getColumnIndex("comments")));
			item.setHidden(cursor.getInt(cursor.getColumnIndex("hidden")));
		}
		return item;
	}

	/**
	 * populate content attributes from model
	 */
	private static ContentValues getContentValue(UP_TTX_Toolbox item, Boolean FULL) {
		// _id is included only when FULL is true, and Save and Update both pass false. The status
		// column is filled from getCompleted(), while getFromCursor reads that column back through
		// setStatus.
		ContentValues values = new ContentValues();
		if (FULL)
			values.put("_id", item.getLocalId());
		values.put("topic", item.getTopic());
		values.put("masterid", item.getMasterid());
		values.put("projectid", item.getProjectid());
		values.put("date", item.getDate());
		values.put("presenter", item.getPresenter());
		values.put("status", item.getCompleted());
		values.put("owner", item.getOwner());
		values.put("libid", item.getLibid());
		values.put("presenter_signature", item.getPresenter_signature());
		values.put("comments", item.getComments());
		values.put("hidden", item.getHidden());
		return values;
	}

	/**
	 * delete all records
	 */
	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(Push_TTX_Toolbox.CONTENT_URI, null, null);
	}

	/**
	 * delete a specific record
	 */
	public static int deleteID(Context context, int ID) {
		// The integer is concatenated into the filter, so ID 5 gives _id=5; deleteIDs binds the id
		// as a selection argument instead.
		String WHERE = "_id=" + ID;
		return context.getContentResolver().delete(Push_TTX_Toolbox.CONTENT_URI, WHERE, null);
	}

	public static int deleteIDs(Context context, String ID) {
		String WHERE = "_id=?";
		return context.getContentResolver().delete(Push_TTX_Toolbox.CONTENT_URI, WHERE, new String[] { ID });
	}

	/**
	 * save new toolbox record
	 */
	public static Uri Save(Context context, UP_TTX_Toolbox item) {
		return context.getContentResolver().insert(Push_TTX_Toolbox.CONTENT_URI,
				getContentValue(item, false));
	}

	/**
	 * update toolbox record
	 */
	public static int Update(Context context, UP_TTX_Toolbox item) {
		String WHERE = "_id='" + item.getLocalId() + "'";
		return context.getContentResolver().update(Push_TTX_Toolbox.CONTENT_URI,
				getContentValue(item, false), WHERE, null);
	}

	public static void clearIDS(Context context, ArrayList<Integer> ids) {
		for (int i : ids) {
			deleteID(context, i);
		}
	}

	/**
	 * delete records by server id
	 */
	public static int deleteServerID(Context context, int ID) {
		// Removes every row carrying that server id, not just one.
		String WHERE = "masterid=" + ID;
		return context.getContentResolver().delete(Push_TTX_Toolbox.CONTENT_URI, WHERE, null);
	}

	/**
	 * Looks up a record by local id, reading only the first matching row; doSync uses it to learn
	 * masterid before deleting.
	 */
	public static UP_TTX_Toolbox getToolbox(Context context, int ID) {
		String WHERE = "_id='" + ID + "'";
		Cursor cursor = context.getContentResolver().query(Push_TTX_Toolbox.CONTENT_URI,
				null, WHERE, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			UP_TTX_Toolbox item = getFromCursor(cursor);
			cursor.close();
			return item;
		} else {
			return null;
		}
	}

	/**
	 * Looks up a record by server id; when several rows share a masterid, only the first is
	 * returned.
	 */
	public static UP_TTX_Toolbox getToolboxServer(Context context, int ID) {
		String WHERE = "masterid='" + ID + "'";
		Cursor cursor = context.getContentResolver().query(Push_TTX_Toolbox.CONTENT_URI,
				null, WHERE, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			UP_TTX_Toolbox item = getFromCursor(cursor);
			cursor.close();
			return item;
		} else {
			return null;
		}
	}

	public static ArrayList<UP_TTX_Toolbox> getIDS(Context context, ArrayList<Integer> ids) {
		ArrayList<UP_TTX_Toolbox> list = new ArrayList<UP_TTX_Toolbox>();
		// Each id becomes a string and the strings are joined, so [3, 7, 9] gives the filter _id
		// IN (3, 7, 9).
		String[] inControl = new String[ids.size()];
		int x = 0;
		for (int i : ids) {
			inControl[x] = String.valueOf(i);
			x++;
		}

		String WHERE = "_id IN (" + util_String.implode(", ", inControl)
				+ ") ";
		Cursor cursor = context.getContentResolver().query(Push_TTX_Toolbox.CONTENT_URI,
				null, WHERE, null, null);

		// Rows are collected in cursor order. A null cursor or no matches returns an empty list,
		// not null.
		if (cursor != null && cursor.moveToFirst()) {
			if (cursor != null) {
				do {
					UP_TTX_Toolbox item = getFromCursor(cursor);
					list.add(item);

				} while (cursor.moveToNext());
			}
		}
		if (cursor != null) cursor.close();
		return list;
	}

	
	public static UP_TTX_Toolbox[] getCurrentOwner(Context context, int eid) {
		// open records owned or presented by the employee
		String WHERE = " ( owner='" + eid +  "' OR "
		 + "presenter='" + eid +  "' ) AND "
				+ "status='0'";
		// For eid 42 the filter reads ( owner='42' OR presenter='42' ) AND status='0', so records
		// already queued with status '1' are excluded. No match gives a zero-length array.
		Cursor cursor = context.getContentResolver().query(Push_TTX_Toolbox.CONTENT_URI,
				null, WHERE, null, null);

		if (cursor != null) {
			int i = 0;
			UP_TTX_Toolbox[] toolboxs = new UP_TTX_Toolbox[cursor.getCount()];
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				toolboxs[i] = getFromCursor(cursor);
				i++;
				cursor.moveToNext();
			}
			cursor.close();
			return toolboxs;

		} else {
			return null;
		}
	}
}

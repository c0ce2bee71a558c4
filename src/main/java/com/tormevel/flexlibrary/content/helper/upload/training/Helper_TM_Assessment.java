/*
 * Reads assessments marked submitted from the Push_TM_Assessment provider, attaches each one's
 * answers through Helper_TM_Answer.getPush, and either uploads them or writes them to an export
 * file. doSync turns each assessment's toString into a SyncPush file, sends the whole request
 * through util_Network.pushSync, and deletes the assessment and its answers for each file the
 * server reports with result 1. It then records a SyncHistory entry and, on success, moves the
 * SyncMaster schedule forward. doExport builds the same strings and writes one per line to a file
 * on external storage. The remaining static methods map between cursor rows, UP_TM_Assessment
 * objects and ContentValues.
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
import com.tormevel.flexlibrary.content.model.upload.training.UP_TM_Assessment;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.training.Push_TM_Assessment;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class Helper_TM_Assessment implements Helper_Base {
    public static String TAG = Helper_TM_Assessment.class.getSimpleName();
    /**
     * __result starts true, so a run with nothing queued still counts as a success and advances
     * the schedule. When there is something to send, it stays false until the server answers with
     * result 1.
     */
    public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
		SyncPush.Request reqAction;
		SyncPush.Files[] requests;
		UP_TM_Assessment[] items = Helper_TM_Assessment.getPush(context);
		boolean _PROCESS = true;
		// getPush returns null when the query yields no cursor; both that case and an empty array
		// skip the upload.
		if (items == null || items.length == 0) _PROCESS = false;
		reqAction = new SyncPush().new Request();
		reqAction.setAction("upload");
		reqAction.setType("TM_Assessment");
		boolean __result = true;
		int reqCount = 0;
		if (_PROCESS) {
			__result = false;
			try {
				requests = new SyncPush.Files[items.length];
				int f = 0;
				for (UP_TM_Assessment item : items) {
					// Answers are matched by liid equal to this assessment's local id, so the
					// answers travel inside the serialized assessment.
					item.setAnswers(Helper_TM_Answer.getPush(context, item.getLocalId()));

					SyncPush.Files temp_File = new SyncPush().new Files();
					temp_File.setData(item.toString());
					requests[f] = temp_File;
					f++;
				}
				if (requests.length > 0) {
					reqAction.setItems(requests);
					String jsonRequest = reqAction.toString();
					SyncPush.Response syncReponse = util_Network.pushSync(cState, jsonRequest);
					if (syncReponse != null) {
						// Only an overall result of 1 counts as success. For any other result or a
						// null response, the schedule is left alone and history is inserted
						// without setResult(1).
						if (syncReponse.getResult() == 1) {
							__result = true;
							for (SyncPush.PushResult file : syncReponse.getFiles()) {
								// Only per-file result 1 removes the rows. Other files keep
								// submitted = 1 and are picked up again by the next getPush.
								if (file.getResult() == 1) {

										//delete the assessment
										Helper_TM_Assessment.deleteID(context, file.getLocalid());
										//delete the answers of this assessment
										Helper_TM_Answer.deleteLIID(context, file.getLocalid());

								}
								// Every file in the response is counted, whether or not it was
								// deleted.
								reqCount++;
							}
			    		}
					}
				}
			}
			catch (Exception e) {
				throw e;
			}
		}
		// Stays 0 when nothing was sent, the response was null or the overall result was not 1.
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		if (__result) {
			history.setResult(1);
			sync.setLastsync(System.currentTimeMillis());
			// Example: with lastsync at time T, the next sync is due at T plus frequency, added
			// straight to the millisecond clock.
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			// update sync
			sync.setReset(sync.getReset() + 1);
			// Counts successful syncs. When reset is 100, the increment makes it 101, which passes
			// this test, so the counter drops to 0 and the history for this sync name is cleaned.
			if (sync.getReset() > 100) {
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			// update sync instance
			Helper_Sync.saveSync(context, sync);
		}
		// Runs after both success and failure. An exception rethrown above skips it, and no
		// history row is written.
		Helper_SyncHistory.insert(context, history);
	}
    /**
     * Only reads rows. Nothing is deleted or changed in the provider, so the same assessments are
     * exported again until a sync removes them.
     */
    public void doExport(Context context, ConnectionState cState, SyncMaster sync) throws Exception {
		SyncPush.Files[] requests;
		UP_TM_Assessment[] items = Helper_TM_Assessment.getPush(context);
		boolean _PROCESS = true;
		if (items == null || items.length == 0) _PROCESS = false;
		String fileName = "TM_Assessment";
		try {
			if (_PROCESS) {
				// Files go under Flex/Export at the root of external storage, in a file named
				// TM_Assessment.
				String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "/Flex" + "/Export/";
				ArrayList<String> _write = new ArrayList<String>();

				requests = new SyncPush.Files[items.length];
				int f = 0;
				for (UP_TM_Assessment item : items) {
					item.setAnswers(Helper_TM_Answer.getPush(context, item.getLocalId()));
					SyncPush.Files temp_File = new SyncPush().new Files();
					temp_File.setData(item.toString());
					requests[f] = temp_File;
					f++;
					_write.add(item.toString());
				}
				if(_write.size() > 0) {
					File dirr = new File(fullPath);
		    		if (!dirr.exists()) dirr.mkdirs();
					File filename = new File(fullPath, fileName);
					// Deleting first means each export replaces the previous file instead of
					// adding to it.
					if (filename.exists()) filename.delete();
					FileWriter logWriter = new FileWriter(filename);
					BufferedWriter out = new BufferedWriter(logWriter);
					// The finally block closes the writer even if a write throws, and the
					// exception still reaches the caller.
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
		}
		catch (Exception e) {
			throw e;
		}
    }
    @Override
    public boolean insertList(Context context, ArrayList dataList) {
        return false;
    }
    /**
     * Returns the total row count of upload for this table
     *
     * @param context
     */
    static public int totalCount(Context context)
    {
        // define query fields
        String[] projection = {"count(*) AS count"};
        // Counts all rows in the table, not just submitted ones. The cursor is used without a null
        // check.
        String where = null;
        String[] selectionArgs = null;
        String sortOrder = null;
        // do query
        Cursor countCursor =  context.getContentResolver().query(Push_TM_Assessment.CONTENT_URI, projection, where, selectionArgs, sortOrder);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }


    /** Return the UP_TM_Assessment's to Push to server **/
	public static UP_TM_Assessment[] getPush(Context context) {
		// define your own return value
		UP_TM_Assessment[] returnValue;
		// define query fields
		String[] projection = null;
		// The submitted flag is the upload queue, and deleteID after a successful push is what
		// takes a row out of it.
		String samplecolumn = "submitted";
		String where = samplecolumn + "='"+ "1" + "'";
		String[] selectionArgs = null;
		String sortOrder = null;
		// do query
		Cursor cursor = context.getContentResolver().query(Push_TM_Assessment.CONTENT_URI, projection, where, selectionArgs, sortOrder);
		// got it? transform data to object array
		if (cursor != null) {
			// Sized from the row count, so each loop pass fills exactly one slot.
			returnValue = new UP_TM_Assessment[cursor.getCount()];
			int i = 0;
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				UP_TM_Assessment ii = getFromCursor(cursor);
				returnValue[i] = ii;
				i++;
			}
			cursor.close();
			return returnValue;
		}
		return null;
	}
	 /** Return the UP_TM_Assessment selected by ID 
     * @param _ID - UP_TM_Assessment > local ID **/
	public static UP_TM_Assessment getTraining(Context context, int _ID) {
		// define your own return value
		UP_TM_Assessment returnValue;
		// define query fields
		String[] projection = null;
		String samplecolumn = "_id";
		String where = samplecolumn + "='" + _ID + "'";
		String[] selectionArgs = null;
		String sortOrder = null;
		// do query
		Cursor cursor = context.getContentResolver().query(Push_TM_Assessment.CONTENT_URI, projection, where, selectionArgs, sortOrder);
		// got it? transform data to object array
		if (cursor != null) {
			// If no row matches, moveToFirst fails and getFromCursor returns null because the
			// cursor count is 0.
			cursor.moveToFirst();
			UP_TM_Assessment ii = getFromCursor(cursor);
			returnValue = ii;
			cursor.close();
			return returnValue;
		}
		else return null;
	}
	/** Cursor to Object **/
	private static UP_TM_Assessment getFromCursor(Cursor cursor) {
		// define your own return value
		UP_TM_Assessment returnValue;
		// check if cursor has rows
		if (cursor.getCount() == 0) returnValue = null;
		else {
			// Reads whatever row the cursor is on. The caller must have positioned it.
			returnValue = new UP_TM_Assessment();
			// set local id
			returnValue.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
			// The employeeid column is stored in the object as eid.
			returnValue.setEid(cursor.getInt(cursor.getColumnIndex("employeeid")));
			returnValue.setMid(cursor.getInt(cursor.getColumnIndex("mid")));
			returnValue.setDate(cursor.getLong(cursor.getColumnIndex("date")));
			returnValue.setCompany(cursor.getInt(cursor.getColumnIndex("company")));
			returnValue.setAssessor(cursor.getInt(cursor.getColumnIndex("assessor")));
			returnValue.setComments(cursor.getString(cursor.getColumnIndex("comments")));
			returnValue.setLat(cursor.getString(cursor.getColumnIndex("lat")));
			returnValue.setLon(cursor.getString(cursor.getColumnIndex("lon")));
			returnValue.setEmployee_signature(cursor.getString(cursor.getColumnIndex("employee_signature")));
			returnValue.setAssessor_signature(cursor.getString(cursor.getColumnIndex("assessor_signature")));
			returnValue.setSubmitted(cursor.getInt(cursor.getColumnIndex("submitted")));
			returnValue.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		}
		// return object
		return returnValue;
	}
	/** Object to ContentValue **/
	private static ContentValues getContentValue(UP_TM_Assessment item, boolean _FULL) {
		ContentValues values = new ContentValues();
		// Save and Update both pass false, so _id is never written. The provider assigns it on
		// insert, and Update finds the row through its where clause.
		if (_FULL) values.put("_id", item.getLocalId());
		values.put("employeeid", item.getEid());
		values.put("mid", item.getMid());
		values.put("date", item.getDate());
		values.put("company", item.getCompany());
		values.put("assessor", item.getAssessor());
		values.put("comments", item.getComments());
		values.put("lat", item.getLat());
		values.put("lon", item.getLon());
		values.put("employee_signature", item.getEmployee_signature());
		values.put("assessor_signature", item.getAssessor_signature());
		values.put("submitted", item.getSubmitted());
		values.put("status", item.getStatus());
		return values;
	}
	/** Delete All Rows **/
	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(Push_TM_Assessment.CONTENT_URI, null, null);
	}
	/** Delete Row By ID **/
	public static int deleteID(Context context, int ID) {
		// Deletes only the assessment row. Its answers are removed separately through
		// Helper_TM_Answer.deleteLIID, as doSync does.
		return context.getContentResolver().delete(Push_TM_Assessment.CONTENT_URI, "_id" + "=" + ID, null);
	}
	/** Save the Object **/
	public static Uri Save(Context context, UP_TM_Assessment item) {
		return context.getContentResolver().insert(Push_TM_Assessment.CONTENT_URI, getContentValue(item, false));
	}
	/** Update the Object */
	public static int Update(Context context, UP_TM_Assessment item) {
		// Returns the number of rows changed, which is 0 when no row has this local id.
		return context.getContentResolver().update(Push_TM_Assessment.CONTENT_URI, getContentValue(item, false), "_id" + "='" + item.getLocalId() + "'", null);
	}
}

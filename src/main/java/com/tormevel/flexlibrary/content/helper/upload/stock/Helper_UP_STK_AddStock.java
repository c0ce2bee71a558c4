/*
 * Moves submitted stock-add records from the local content provider either to a remote sync
 * endpoint or to an export file. doSync reads every header row with submitted='1' and attaches its
 * item lines. It sends them all as one "upload"/"STK_Add" request, then deletes each header and
 * its lines that the server accepts with result 1. It records the outcome in the sync master and
 * the sync history. The static methods below are the table access both paths use, keyed on the
 * local "_id" column.
 */
package com.tormevel.flexlibrary.content.helper.upload.stock;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.stock.UP_STK_AddItem;
import com.tormevel.flexlibrary.content.model.upload.stock.UP_STK_AddStock;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.stock.Push_STK_AddStock;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;

public class Helper_UP_STK_AddStock implements Helper_Base {
	public static String TAG = Helper_UP_STK_AddStock.class.getSimpleName();

	public Helper_UP_STK_AddStock() {}
	/**
	 * When no submitted rows exist, __result stays true, so an empty run is still logged as a
	 * success, moves lastsync and nextsync forward, and records 0 items.
	 */
	@SuppressWarnings("resource")
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception {
		UP_STK_AddStock[] items = Helper_UP_STK_AddStock.getPush(context);
 
		boolean _PROCESS = true;
		if (items == null || items.length == 0) {
			_PROCESS = false;
		}
		
		SyncPush pusher = new SyncPush();
		SyncPush.Request reqAction = pusher.new Request();
		reqAction.setAction("upload");
		reqAction.setType("STK_Add");

		boolean __result = true;
		int reqCount = 0;
		
		if (_PROCESS == true) {
			// Once there is work, success is assumed false and becomes true only when the whole
			// response reports result 1, so a null response leaves the sync master unsaved.
			__result = false;
			try {										
				SyncPush.Files[] requests = new SyncPush.Files[items.length];
				int f=0;
				for (UP_STK_AddStock item : items) {
					// Item lines are attached before toString so that each serialized header
					// carries its own lines, looked up by the header's local id.
					item.setItems(Helper_UP_STK_AddItem.getPush(context, item.getLocalId()));
					
					L.i("STK", "getPush item.getLocalId())"+item.getLocalId());
					L.i("STK_ADD", "getPush item.getLocalId())"+item.toString());
					SyncPush temp_pusher = new SyncPush();												
					SyncPush.Files temp_File = temp_pusher.new Files();
					temp_File.setData(item.toString());
					requests[f] = temp_File;	
					f++;					
				}
				if (requests.length > 0) {
					reqAction.setItems(requests);
					String jsonRequest = reqAction.toString();
			
					SyncPush.Response syncReponse = util_Network.pushSync(cState, jsonRequest);
					if (syncReponse != null) {
						if (syncReponse.getResult() == 1) {
							__result = true;
							// Each file's result is checked on its own: only files with result 1
							// are removed locally, so rejected ones stay submitted and are sent
							// again on the next run.
							for (SyncPush.PushResult file : syncReponse.getFiles()) {
								if (file.getResult() == 1) {
									// The header is deleted first, then every item line returned
									// for the same local id is deleted one at a time.
									Helper_UP_STK_AddStock.deleteID(context, file.getLocalid());
									for (UP_STK_AddItem line : Helper_UP_STK_AddItem.getCurrentList(context, file.getLocalid())) {
										Helper_UP_STK_AddItem.deleteID(context, line.getLocalId());
									}
								}	
								// reqCount counts every file in the response, accepted or not, and
								// becomes the history record count.
								reqCount++;
							}						
						}
					}
				}
				
			} catch (Exception e) {
				throw e;
			}
		}
		history.setRecords(reqCount);

		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		if (__result == true) {
			history.setResult(1);
			sync.setLastsync(System.currentTimeMillis());
			// Example: with a frequency of 3600000 and a sync at time T, nextsync becomes
			// T+3600000, so the frequency is in the same milliseconds as
			// System.currentTimeMillis().
			sync.setNextsync(System.currentTimeMillis()+sync.getFrequency());
			// The counter rises on each successful sync; when it reaches 101 it returns to 0 and
			// this sync's history is cleaned, so the cleanup runs once every 101 successes.
			sync.setReset(sync.getReset()+1);
			if (sync.getReset() > 100) {
				sync.setReset(0);
				//Reset
				Helper_SyncHistory.cleanHistory(context, sync.getName()); 
				
			}			
			Helper_Sync.saveSync(context, sync);
		}
		// History is inserted on every run that does not throw, whether it succeeded or not, and
		// after any cleanup so the new entry is kept.
		Helper_SyncHistory.insert(context, history);

	}
	/**
	 * Writes one line per submitted header, its toString, to the file STK_Add under Flex/Export in
	 * external storage, replacing any earlier file. Unlike doSync, it attaches no item lines and
	 * deletes no rows, so the exported records stay queued.
	 */
	public void doExport(Context context, ConnectionState cState, SyncMaster sync) throws Exception {
		UP_STK_AddStock[] items = Helper_UP_STK_AddStock.getPush(context);
 
		boolean _PROCESS = true;
		if (items == null || items.length == 0) {
			_PROCESS = false;
		}
		String fileName = "STK_Add";
		
		try {
			if (_PROCESS == true) {
				String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"/Flex"+"/Export/";
					ArrayList<String> _write = new ArrayList<String>();
					SyncPush.Files[] requests = new SyncPush.Files[items.length];
					int f=0;
					for (UP_STK_AddStock item : items) {
						SyncPush temp_pusher = new SyncPush();												
						SyncPush.Files temp_File = temp_pusher.new Files();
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
						
						File filename = new File(fullPath,fileName);
						if (filename.exists()) {
							filename.delete();
						}
						// Closing the BufferedWriter in finally flushes the buffered lines and
						// also closes the FileWriter beneath it.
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
	 * Every element must be a UP_STK_AddStock, or the typed toArray throws ArrayStoreException;
	 * otherwise true is returned.
	 */
	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		Helper_UP_STK_AddStock.insertTransferList(context, (UP_STK_AddStock[])dataList.toArray(new UP_STK_AddStock[dataList.size()]));
		return true;
	}

	/**
	 * Rows are written with their own _id, so the local ids are kept. An empty array returns
	 * before the resolver is used.
	 */
	public static void insertTransferList(Context context, UP_STK_AddStock[] transferList) {
		if (transferList.length == 0)
			return;

		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for (UP_STK_AddStock transfer : transferList) {
			values.add(getContentValue(transfer,true));
		}

		context.getContentResolver().bulkInsert(Push_STK_AddStock.CONTENT_URI, values.toArray(new ContentValues[values.size()]));

	}

	/**
	 * Counts only rows with submitted='1', the same set that getPush returns.
	 */
	public static int totalCount(Context context) {
		String query = "submitted='1'";
		Cursor countCursor = context.getContentResolver().query(Push_STK_AddStock.CONTENT_URI,
				new String[] { "count(*) AS count" }, query, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}
	/**
	 * Returns null only when the resolver gives no cursor. When no rows match, it returns an empty
	 * array, which doSync treats the same as null.
	 */
	public static UP_STK_AddStock[] getPush(Context context) {
		String query = "submitted='1'";

		Cursor cursor = context.getContentResolver().query(Push_STK_AddStock.CONTENT_URI, null, query, null, null);
		if (cursor != null) {
			UP_STK_AddStock[] stocks = new UP_STK_AddStock[cursor.getCount()];
			int i = 0;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				stocks[i++] = getFromCursor(cursor);
				cursor.moveToNext();
			}
			cursor.close();
			return stocks;
		}
		return null;
	}

	/**
	 * Returns null when the cursor has no rows, which is how getID reports an id it cannot find.
	 */
	private static UP_STK_AddStock getFromCursor(Cursor cursor) {

		UP_STK_AddStock history = null;

		if (cursor.getCount() != 0) {
			history = new UP_STK_AddStock();
			history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
			history.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
			history.setDate(cursor.getLong(cursor.getColumnIndex("date")));
			history.setBy(cursor.getInt(cursor.getColumnIndex("by")));
			history.setSubmitted(cursor.getInt(cursor.getColumnIndex("submitted")));
		}

		return history;
	}

	/**
	 * _Full adds _id: true for bulk inserts that keep their ids, false for Save, where the
	 * provider assigns the id, and for Update, which uses _id only in its where clause.
	 */
	private static ContentValues getContentValue(UP_STK_AddStock item, Boolean _Full) {
		ContentValues values = new ContentValues();
		if (_Full) {
			values.put("_id", item.getLocalId());
		}
		values.put("projectid", item.getProjectid());
		values.put("date", item.getDate());
		values.put("by", item.getBy());
		values.put("submitted", item.getSubmitted());		
		return values;
	}

	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(Push_STK_AddStock.CONTENT_URI, null, null);
	}
	/**
	 * Keeps only the listed rows; for ids ["3","7"] the clause becomes "_id NOT IN (?, ?)", with
	 * the two ids bound in order.
	 */
	public static int deleteExceptIDS(Context context,ArrayList<String> ids) {
		// One bound placeholder per id
		String[] placeholders = new String[ids.size()];
		Arrays.fill(placeholders, "?");
		String query = "_id NOT IN (" + util_String.implode(", ", placeholders) + ")";
		return context.getContentResolver().delete(Push_STK_AddStock.CONTENT_URI, query, ids.toArray(new String[ids.size()]));
	}
	/**
	 * deleteID puts the int id into the clause in quotes, while deleteIDs binds a string id as an
	 * argument; both delete the rows with that _id.
	 */
	public static int deleteID(Context context, int ID) {
		return context.getContentResolver().delete(Push_STK_AddStock.CONTENT_URI, "_id='" + ID + "'", null);
	}
	public static int deleteIDs(Context context, String ID) {
		return context.getContentResolver().delete(Push_STK_AddStock.CONTENT_URI, "_id=?", new String[] { ID });
	}
	/**
	 * Sends one delete per id instead of a single IN clause.
	 */
	public static void clearIDS(Context context,ArrayList<Integer> ids) {
		for (int i:ids) {
			deleteID(context,i);
		}
	}

	/**
	 * Unlike getPush, this selects rows that are still submitted='0', oldest date first. The
	 * caller must close the returned cursor.
	 */
	public static Cursor getIDS_Cursor(Context context,ArrayList<Integer> ids) {
		String[] inControl = new String[ids.size()];
		int x =0;
		for (int i:ids) {
			inControl[x] = String.valueOf(i);
			x++;
		}
		String query = "_id IN (" + util_String.implode(", ", inControl) + ") AND submitted='0'";
		Cursor c = context.getContentResolver().query(Push_STK_AddStock.CONTENT_URI, null, query, null, "date ASC");
		return c;
	}
	/**
	 * Returns the Uri that the provider gives for the new row.
	 */
	public static Uri Save(Context context, UP_STK_AddStock item) {
			return context.getContentResolver().insert(Push_STK_AddStock.CONTENT_URI,
					getContentValue(item,false));		
	}
	/**
	 * Matches the row on the item's local id and rewrites the other four columns.
	 */
	public static int Update(Context context, UP_STK_AddStock item) {
		return context.getContentResolver().update(Push_STK_AddStock.CONTENT_URI, getContentValue(item,false), "_id='"+item.getLocalId()+"'", null);	
	}

	/**
	 * Uses the same selection as getIDS_Cursor, but reads the rows into a list and closes the
	 * cursor here; no match gives an empty list.
	 */
	public static ArrayList<UP_STK_AddStock> getIDS(Context context,ArrayList<Integer> ids) {		
		ArrayList<UP_STK_AddStock> list = new ArrayList<UP_STK_AddStock>();
		
		String[] inControl = new String[ids.size()];
		int x =0;
		for (int i:ids) {
			inControl[x] = String.valueOf(i);
			x++;
		}
		String query = "_id IN (" + util_String.implode(", ", inControl) + ") AND submitted='0'";
		Cursor c = context.getContentResolver().query(Push_STK_AddStock.CONTENT_URI, null, query, null, "date ASC");
		
		if (c != null && c.moveToFirst()) {
			if (c != null) {
				do {
					UP_STK_AddStock item = getFromCursor(c);
					list.add(item);
				} while (c.moveToNext());
			}
		}
		if (c != null) c.close();
		return list;
	}
	/**
	 * Returns null when there is no cursor or no row matches, through getFromCursor's check for an
	 * empty cursor.
	 */
	public static UP_STK_AddStock getID(Context context,int id) {
		UP_STK_AddStock item;
		String query = "_id ='"+id+"' ";
		Cursor cursor = context.getContentResolver().query(Push_STK_AddStock.CONTENT_URI, null, query, null, "date ASC");
		if (cursor != null) {
			cursor.moveToFirst();
			item = getFromCursor(cursor);
			cursor.close();
		} else {
			item = null;
		}
		
		return item;
	}



}

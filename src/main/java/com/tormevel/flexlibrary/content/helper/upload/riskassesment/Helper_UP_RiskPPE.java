/*
 * Keeps a local queue of PPE rows behind the Push_Risk_PPE provider, using the same push, export
 * and row-access pattern as the risk-item helper. doSync uploads each row's toString() under type
 * up_RiskPPE, deletes the rows the server accepts, advances the SyncMaster schedule and marks
 * RR_PPE due. doExport writes the rows to Flex/Export/up_RiskPPE instead. getPush selects every
 * row with rrid above '0' and has no submitted filter. The model's riskid is stored in the rrid
 * column, and lookups exist by server risk id, local risk id and PPE id within either.
 */
package com.tormevel.flexlibrary.content.helper.upload.riskassesment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.riskassesment.UP_PPE;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.riskassesment.Push_Risk_PPE;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Objects;

public class Helper_UP_RiskPPE implements Helper_Base {

		public static String TAG = Helper_UP_RiskPPE.class.getSimpleName();
		

		/**
		 * When getPush finds nothing, __result stays true and the sync is recorded as successful
		 * with 0 records.
		 */
		public void doSync(Context context,ConnectionState cState, SyncMaster sync, SyncHistory history,Boolean _cleanSync)  throws Exception  {
		
				UP_PPE[] items = getPush(context);		
				
				boolean _PROCESS = true;
				if (items == null || items.length == 0) {
					_PROCESS = false;
				}

				// Request and Files are inner classes, so each needs an enclosing SyncPush
				// instance.
				SyncPush.Request reqAction = Objects.requireNonNull(new SyncPush()).new Request();
				reqAction.setAction("upload");
				reqAction.setType("up_RiskPPE");
				
				boolean __result = true;
				int reqCount = 0;
				if (_PROCESS) {
					// Once rows exist, success requires a server result of 1.
					__result = false;
						try {
							
							SyncPush.Files[] requests = new SyncPush.Files[items.length];
							int f = 0;
							for (UP_PPE item : items) {
								
								SyncPush.Files temp_File = Objects.requireNonNull(new SyncPush()).new Files();
								// Each row is sent as its toString() text, one Files entry per row
								// in cursor order.
								temp_File.setData(item.toString());
								requests[f] = temp_File;
								f++;
								
							}
							
							if (requests.length > 0) {
								
								reqAction.setItems(requests);
								
								String jsonRequest = reqAction.toString();
								
								SyncPush.Response syncReponse = util_Network.pushSync(cState, jsonRequest);
								
								// A null response or any result other than 1 keeps __result false,
								// so the rows stay and the schedule is not moved.
								if (syncReponse!=null && syncReponse.getResult() == 1) {
										
										__result = true;
										
										// remove the rows the server accepted
										for (SyncPush.PushResult file : syncReponse.getFiles()) {
											// Only entries marked 1 are deleted by their returned
											// localid, but reqCount counts every entry the server
											// returned.
											if (file.getResult() == 1) {
												deleteID(context, file.getLocalid());
											}
											reqCount++;
										}
								}
							}
					} catch (Exception e) {
							throw e;
					}
				}
				
				// Records reflects server entries, not rows read; it is 0 after a failed push or
				// with an empty queue.
				history.setRecords(reqCount);
				sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
				
				if (__result) {
					history.setResult(1);
					sync.setLastsync(System.currentTimeMillis());
					// Example: with frequency 600000, nextsync lands ten minutes after now,
					// because both values are in milliseconds.
					sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
					// When the counter goes from 100 to 101, it resets to 0 and this sync's
					// history is cleaned, once every 101 successful runs.
					sync.setReset(sync.getReset() + 1);				
					if (sync.getReset() > 100) {
						sync.setReset(0);
						Helper_SyncHistory.cleanHistory(context, sync.getName());
					}			
					Helper_Sync.saveSync(context, sync);
					// RR_PPE's next sync is set to now only when the server returned at least one
					// entry.
					if (reqCount > 0) {
						String[] tables = { "RR_PPE" };
						Helper_Sync.bulkSetNext(context, tables, System.currentTimeMillis());
					}
					
				}

				// The history entry is inserted after both success and failure; only an exception
				// skips it.
				Helper_SyncHistory.insert(context, history);
			
			
			
		}
		
		/**
		 * Writes each queued row as one line to Flex/Export/up_RiskPPE, replacing any earlier
		 * file. When the queue is empty, no file is touched.
		 */
		public void doExport(Context context, ConnectionState cState,
							  SyncMaster sync)  throws Exception  {

		UP_PPE[] items;
		items = getPush(context);

		boolean _PROCESS = true;
		if (items == null || items.length == 0) {
			_PROCESS = false;
		}
			
		String fileName = "up_RiskPPE";
			
		try {
			
			if (_PROCESS) {
				
				String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "/Flex" + "/Export/";
					
				ArrayList<String> _write = new ArrayList<String>();
				SyncPush.Files[] requests = new SyncPush.Files[items.length];
				int f = 0;
				for (UP_PPE item : items) {
	
					SyncPush.Files temp_File = Objects.requireNonNull(new SyncPush()).new Files();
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
  					
  					File filename = new File(fullPath, fileName);
  					// Any previous export is deleted so the file holds only the current rows.
  					if (filename.exists())  {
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
						// Closing in finally frees the writer even if a line fails to write.
						out.close();
					}
					
				}
			}	
		} catch (Exception e) {
			throw e;
		}
			
		}

	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		return true;
	}

	/**
	 * Counts all rows in the PPE table through a count(*) projection read from column 0.
	 */
	public static int totalCount(Context context){
			Cursor countCursor = context.getContentResolver().query(Push_Risk_PPE.CONTENT_URI, new String[] {"count(*) AS count"}, null, null, null);
	  		countCursor.moveToFirst();
	  		int count = countCursor.getInt(0);
			countCursor.close();
			
			return count;
			
	}

	/**
	 * Takes every row with rrid above '0', with no submitted filter, so each row linked to a
	 * server risk is pushed.
	 */
	public static UP_PPE[] getPush(Context context){

		String query = "rrid>'0' ";

		Cursor cursor = context.getContentResolver().query(Push_Risk_PPE.CONTENT_URI, null, query, null, null);	
							
		if (cursor != null) {
	  		 UP_PPE[] items = new UP_PPE[cursor.getCount()];
	  		
	  		 int i = 0;
	  		 cursor.moveToFirst();
	  		 while (!cursor.isAfterLast()) {
	  			items[i] = getFromCursor(cursor);
	  			i++;
	  			cursor.moveToNext();
	   		 }
	  		
	  		 cursor.close();
	  		 return items;
		}else{
			return null;
		}
						
	}

	/**
	 * Rows for one local risk id; an empty array when none match, or null if the provider returns
	 * no cursor.
	 */
	public static UP_PPE[] getLocalPush(Context context, int iid) {

		String query = "lriskid = " + iid;

		Cursor cursor = context.getContentResolver().query(Push_Risk_PPE.CONTENT_URI, null, query, null, null);

		if (cursor != null) {
			UP_PPE[] items = new UP_PPE[cursor.getCount()];

			int i = 0;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				items[i] = getFromCursor(cursor);
				i++;
				cursor.moveToNext();
			}

			cursor.close();
			return items;
		} else {
			return null;
		}

	}
		
	/**
	 * Returns null for an empty cursor; otherwise it maps the current row, reading rrid into the
	 * model's riskid.
	 */
	private static UP_PPE getFromCursor(Cursor cursor) {
		
		UP_PPE item = null;
  		
  		if (cursor.getCount() == 0) {
  			item = null;
  		} else {
  			item = new UP_PPE();
  			item.setLocalid(cursor.getInt(cursor.getColumnIndex("_id")));
  			item.setRiskid(cursor.getInt(cursor.getColumnIndex("rrid")));
  			item.setPpeid(cursor.getInt(cursor.getColumnIndex("ppeid")));
  			item.setName(cursor.getString(cursor.getColumnIndex("name")));
  			item.setLriskid(cursor.getInt(cursor.getColumnIndex("lriskid")));
  		}
  		return item;
	}
		
	/**
	 * FULL adds _id: Save leaves it out so the provider assigns one, and Update includes it to
	 * keep the row's key.
	 */
	private static ContentValues getContentValue(UP_PPE item, Boolean FULL) {
		ContentValues values = new ContentValues();
		if (FULL) {
			values.put("_id", item.getLocalid());
		}
  		values.put("rrid", item.getRiskid());
  		values.put("ppeid", item.getPpeid());
  		values.put("name", item.getName());
  		values.put("lriskid", item.getLriskid());
  		return values;
	}
		
	public static int deleteAllRows(Context context) {
   	 
		return context.getContentResolver().delete(Push_Risk_PPE.CONTENT_URI, null, null);
    }
		
	public static int deleteLIID(Context context, int ID) {
		String query = "lriskid=" + ID;
		
	    return context.getContentResolver().delete(Push_Risk_PPE.CONTENT_URI, query, null);
	}
		
	/**
	 * Called by doSync for each accepted entry and by clearIDS for each listed id.
	 */
	public static int deleteID(Context context, int ID) {
		
		String query = "_id=" + ID;
		
	    return context.getContentResolver().delete(Push_Risk_PPE.CONTENT_URI, query, null);
	}
		
	/**
	 * The string is bound as the one _id selection argument.
	 */
	public static int deleteIDs(Context context, String ID) {
		String query = "_id=?";
		
	    return context.getContentResolver().delete(Push_Risk_PPE.CONTENT_URI, query, new String[] { String.valueOf(ID) });
	}
		
	public static Uri Save(Context context, UP_PPE item) {
		return context.getContentResolver().insert(Push_Risk_PPE.CONTENT_URI, getContentValue(item, false));
	}

	/**
	 * A positive localid updates and returns the updated-row count. Otherwise it inserts and
	 * returns the new _id from the Uri, or -1 when the insert returns none.
	 */
	public static int Update(Context context, UP_PPE item) {
		if (item.getLocalid() > 0) {
			L.i("TAG", "Update");
			return context.getContentResolver().update(Push_Risk_PPE.CONTENT_URI, getContentValue(item, true), "_id='" + item.getLocalid() + "'", null);
		} else {
			L.i("TAG", "Save");
			Uri i = Save(context, item);
			return i != null ? (int) ContentUris.parseId(i) : -1;
		}
	}
	
	public static void clearIDS(Context context, ArrayList<Integer> ids) {
		for (int i : ids) {
			deleteID(context, i);
		}
	}

	/**
	 * With no match, getFromCursor sees a count of 0 and null is returned.
	 */
	public static UP_PPE getID(Context context, int ID) {
		
		UP_PPE item = null;
		 
		String query = "_id='" + ID + "'";
		Cursor cursor = context.getContentResolver().query(Push_Risk_PPE.CONTENT_URI, null, query, null, null);
   		if (cursor != null) {
   			cursor.moveToFirst();
   			item = getFromCursor(cursor);
   			cursor.close();
   		}
   		return item;
	}

	/**
	 * All PPE rows for one server risk id (rrid).
	 */
	public static UP_PPE[] getItemsForRiskID(Context context, int id) {

		String query = "rrid='" + id + "' ";

		Cursor cursor = context.getContentResolver().query(Push_Risk_PPE.CONTENT_URI, null, query, null, null);

		if (cursor != null) {
			UP_PPE[] ppes = new UP_PPE[cursor.getCount()];

			int i = 0;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ppes[i] = getFromCursor(cursor);
				i++;
				cursor.moveToNext();
			}

			cursor.close();
			return ppes;
		} else {
			return null;
		}

	}

	/**
	 * All PPE rows for one local risk id (lriskid).
	 */
	public static UP_PPE[] getItemsForLocalRiskID(Context context, int id) {

		String query = "lriskid='" + id + "' ";

		Cursor cursor = context.getContentResolver().query(Push_Risk_PPE.CONTENT_URI, null, query, null, null);

		if (cursor != null) {
			UP_PPE[] ppes = new UP_PPE[cursor.getCount()];

			int i = 0;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ppes[i] = getFromCursor(cursor);
				i++;
				cursor.moveToNext();
			}

			cursor.close();
			return ppes;
		} else {
			return null;
		}

	}

	/**
	 * Returns the first row for the PPE within a server risk, or null when none exists; further
	 * matches are ignored.
	 */
	public static UP_PPE getForPPEid(Context context, int ID,int rid) {
		
		UP_PPE item = null;
		 
		String query = "ppeid='" + ID + "'AND rrid='" + rid + "' " ;
		Cursor cursor = context.getContentResolver().query(Push_Risk_PPE.CONTENT_URI, null, query, null, null);
   		if (cursor != null) {
   			cursor.moveToFirst();
   			item = getFromCursor(cursor);
   			cursor.close();
   		}
   		return item;
	}

	/**
	 * Same as getForPPEid, but scoped by lriskid, so it works for risks that have no server id
	 * yet.
	 */
	public static UP_PPE getLocalForPPEid(Context context, int ID,int rid) {

		UP_PPE item = null;

		String query = "ppeid='" + ID + "'AND lriskid='" + rid + "' " ;
		Cursor cursor = context.getContentResolver().query(Push_Risk_PPE.CONTENT_URI, null, query, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			item = getFromCursor(cursor);
			cursor.close();
		}
		return item;
	}

			
}

/*
 * Keeps a local queue of risk-item rows behind the Push_RiskItem content provider, and uploads or
 * exports the submitted ones. doSync reads rows through getPush and wraps each row's toString()
 * text in a SyncPush.Files entry. It posts the batch with util_Network.pushSync, deletes the rows
 * the server accepts, updates the SyncMaster schedule and inserts a SyncHistory entry unless an
 * exception escapes. doExport writes the same rows one per line to a file instead of posting them.
 * The other static methods read, save and delete rows by local _id, riskitemid, riskid or lriskid,
 * all through getFromCursor and getContentValue.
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
import com.tormevel.flexlibrary.content.model.upload.riskassesment.UP_RiskItem;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.riskassesment.Push_RiskItem;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Objects;

public class Helper_UP_RiskItem implements Helper_Base {

		public static String TAG = Helper_UP_RiskItem.class.getSimpleName();
		

		/**
		 * When there are no rows, __result stays true, so an empty queue still counts as a
		 * successful sync. It advances the schedule with a record count of 0.
		 */
		public void doSync(Context context,ConnectionState cState, SyncMaster sync, SyncHistory history,Boolean _cleanSync)  throws Exception  {
		
				UP_RiskItem[] items = getPush(context);		
				
				boolean _PROCESS = true;
				if (items == null || items.length == 0) {
					_PROCESS = false;
				}

				// Request and Files are inner classes, so each one needs an enclosing SyncPush
				// instance; new never yields null, so requireNonNull passes it straight through.
				SyncPush.Request reqAction = Objects.requireNonNull(new SyncPush()).new Request();
				reqAction.setAction("upload");
				reqAction.setType("up_RiskItem");
				
				boolean __result = true;
				int reqCount = 0;
				if (_PROCESS) {
					// Once there is data, success must be earned: it becomes true only when the
					// server answers with result 1.
					__result = false;
						try {
							
							SyncPush.Files[] requests = new SyncPush.Files[items.length];
							int f = 0;
							for (UP_RiskItem item : items) {
								
								SyncPush.Files temp_File = Objects.requireNonNull(new SyncPush()).new Files();
								// The uploaded payload is exactly the row's toString() text, so
								// changing UP_RiskItem.toString changes what the server receives.
								temp_File.setData(item.toString());
								requests[f] = temp_File;
								f++;
								
							}
							
							if (requests.length > 0) {
								
								reqAction.setItems(requests);
								
								String jsonRequest = reqAction.toString();
								
								SyncPush.Response syncReponse = util_Network.pushSync(cState, jsonRequest);
								
								// A null response or any result other than 1 leaves __result
								// false. The schedule is then not advanced, and every row stays
								// queued for the next run.
								if (syncReponse!=null && syncReponse.getResult() == 1) {
										
										__result = true;
										
										// remove the rows the server accepted
										for (SyncPush.PushResult file : syncReponse.getFiles()) {
											// Only entries marked 1 are deleted locally, keyed by
											// the localid in the response; rejected rows stay for
											// a retry. reqCount still counts every returned entry,
											// accepted or not.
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
				
				// Records is the number of per-file entries the server returned, not the number of
				// rows read; it is 0 when there were no rows or the push failed.
				history.setRecords(reqCount);
				sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
				
				if (__result) {
					history.setResult(1);
					// Next run is frequency milliseconds after now, since it is added to
					// currentTimeMillis; for example, a frequency of 900000 puts nextsync 15
					// minutes ahead.
					sync.setLastsync(System.currentTimeMillis());
					sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
					// reset counts successful syncs. When it goes from 100 to 101 it exceeds 100,
					// wraps to 0, and this sync's history is pruned, so pruning happens once every
					// 101 successes.
					sync.setReset(sync.getReset() + 1);				
					if (sync.getReset() > 100) {
						sync.setReset(0);
						Helper_SyncHistory.cleanHistory(context, sync.getName());
					}			
					Helper_Sync.saveSync(context, sync);
					// When the server returned any entries, RR_RiskItem's next sync time is set to
					// now.
					if (reqCount > 0) {
						String[] tables = { "RR_RiskItem" };
						Helper_Sync.bulkSetNext(context, tables, System.currentTimeMillis());
					}
					
				}

				// History is written whether the push succeeded or not; only a thrown exception
				// skips it.
				Helper_SyncHistory.insert(context, history);
			
			
			
		}
		
		/**
		 * Writes the rows getPush selects to Flex/Export/up_RiskItem under external storage, one
		 * toString() line per row. With no rows, nothing is written and any existing file is left
		 * as it was.
		 */
		public void doExport(Context context, ConnectionState cState,
							  SyncMaster sync)  throws Exception  {

		UP_RiskItem[] items;
		items = getPush(context);

		boolean _PROCESS = true;
		if (items == null || items.length == 0) {
			_PROCESS = false;
		}
			
		String fileName = "up_RiskItem";
			
		try {
			
			if (_PROCESS) {
				
				String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "/Flex" + "/Export/";
					
				ArrayList<String> _write = new ArrayList<String>();
				SyncPush.Files[] requests = new SyncPush.Files[items.length];
				int f = 0;
				for (UP_RiskItem item : items) {
	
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
  					// The export holds only the current rows, so any earlier file is removed
  					// first.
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
	 * Counts every row in the provider, submitted or not, using a count(*) projection whose single
	 * value is read from column 0.
	 */
	public static int totalCount(Context context){
			Cursor countCursor = context.getContentResolver().query(Push_RiskItem.CONTENT_URI, new String[] {"count(*) AS count"}, null, null, null);
	  		countCursor.moveToFirst();
	  		int count = countCursor.getInt(0);
			countCursor.close();
			
			return count;
			
	}

	/**
	 * Selects rows with riskid above '0' that are marked submitted. It returns an empty array when
	 * none match, and null only when the provider returns no cursor.
	 */
	public static UP_RiskItem[] getPush(Context context){

		String query = "riskid>'0' AND submitted='1'";

		Cursor cursor = context.getContentResolver().query(Push_RiskItem.CONTENT_URI, null, query, null, null);	
							
		if (cursor != null) {
	  		 // The array is sized from getCount, so each cursor row fills exactly one slot in
	  		 // order.
	  		 UP_RiskItem[] items = new UP_RiskItem[cursor.getCount()];
	  		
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
	 * Maps the cursor's current row, with _id becoming localid. An empty cursor yields null, which
	 * is how getID returns null when no row matches.
	 */
	private static UP_RiskItem getFromCursor(Cursor cursor) {
		
		UP_RiskItem item = null;
  		
  		if (cursor.getCount() == 0) {
  			item = null;
  		} else {
  			item = new UP_RiskItem();
  			item.setLocalid(cursor.getInt(cursor.getColumnIndex("_id")));
  			item.setRiskitemid(cursor.getInt(cursor.getColumnIndex("riskitemid")));
  			item.setRiskid(cursor.getInt(cursor.getColumnIndex("riskid")));
  			item.setType(cursor.getInt(cursor.getColumnIndex("type")));
  			item.setDetails(cursor.getString(cursor.getColumnIndex("details")));
  			item.setSubmitted(cursor.getInt(cursor.getColumnIndex("submitted")));	
  			item.setLriskid(cursor.getInt(cursor.getColumnIndex("lriskid")));	
  		}
  		return item;
	}
		
	/**
	 * FULL adds _id. Save passes false so the provider assigns a new key, and Update passes true
	 * so the existing key is written back.
	 */
	private static ContentValues getContentValue(UP_RiskItem item, Boolean FULL) {
		ContentValues values = new ContentValues();
		if (FULL) {
			values.put("_id", item.getLocalid());
		}
  		values.put("riskitemid", item.getRiskitemid());
  		values.put("riskid", item.getRiskid());
  		values.put("type", item.getType());
  		values.put("details", item.getDetails());
  		values.put("submitted", item.getSubmitted());	
  		values.put("lriskid", item.getLriskid());	
  		return values;
	}
		
	public static int deleteAllRows(Context context) {
   	 
		return context.getContentResolver().delete(Push_RiskItem.CONTENT_URI, null, null);
    }
		
	/**
	 * Removes every row tied to the given lriskid.
	 */
	public static int deleteLIID(Context context, int ID) {
		String query = "lriskid=" + ID;
		
	    return context.getContentResolver().delete(Push_RiskItem.CONTENT_URI, query, null);
	}
		
	/**
	 * Used by doSync for each accepted entry and by clearIDS for each id in its list.
	 */
	public static int deleteID(Context context, int ID) {
		
		String query = "_id=" + ID;
		
	    return context.getContentResolver().delete(Push_RiskItem.CONTENT_URI, query, null);
	}
		
	/**
	 * Binds the given string as the single _id selection argument, removing the rows whose _id
	 * equals it.
	 */
	public static int deleteIDs(Context context, String ID) {
		String query = "_id=?";
		
	    return context.getContentResolver().delete(Push_RiskItem.CONTENT_URI, query, new String[] { String.valueOf(ID) });
	}
		
	public static Uri Save(Context context, UP_RiskItem item) {
		return context.getContentResolver().insert(Push_RiskItem.CONTENT_URI, getContentValue(item, false));
	}

	/**
	 * Acts as an upsert on localid. A positive localid updates that row and returns the
	 * updated-row count; otherwise the row is inserted and the new _id parsed from the Uri is
	 * returned, or -1 when no Uri comes back. Callers must know which branch ran to read the
	 * result.
	 */
	public static int Update(Context context, UP_RiskItem item) {
		if (item.getLocalid() > 0) {
			L.i("TAG", "Update");
			return context.getContentResolver().update(Push_RiskItem.CONTENT_URI, getContentValue(item, true), "_id='" + item.getLocalid() + "'", null);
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
	 * moveToFirst runs before mapping. With no match, getFromCursor sees a count of 0 and null is
	 * returned.
	 */
	public static UP_RiskItem getID(Context context, int ID) {
		
		UP_RiskItem item = null;
		 
		String query = "_id='" + ID + "'";
		Cursor cursor = context.getContentResolver().query(Push_RiskItem.CONTENT_URI, null, query, null, null);
   		if (cursor != null) {
   			cursor.moveToFirst();
   			item = getFromCursor(cursor);
   			cursor.close();
   		}
   		return item;
	}

	/**
	 * Submitted rows for one riskitemid.
	 */
	public static UP_RiskItem[] getItem(Context context, int id) {

		String query = "riskitemid='" + id + "' AND submitted='1'";

		Cursor cursor = context.getContentResolver().query(Push_RiskItem.CONTENT_URI, null, query, null, null);

		if (cursor != null) {
			UP_RiskItem[] items = new UP_RiskItem[cursor.getCount()];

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
	 * Submitted rows for one local risk id (lriskid).
	 */
	public static UP_RiskItem[] getLocalPush(Context context, int id) {

		String query = "lriskid='" + id + "' AND submitted='1'";

		Cursor cursor = context.getContentResolver().query(Push_RiskItem.CONTENT_URI, null, query, null, null);

		if (cursor != null) {
			UP_RiskItem[] items = new UP_RiskItem[cursor.getCount()];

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
	 * All rows for one riskid and type, whether submitted or not.
	 */
	public static UP_RiskItem[] getRiskItemsByType(Context context, int id,int type) {

		String query = "riskid='" + id + "' AND type='" + type + "'";

		Cursor cursor = context.getContentResolver().query(Push_RiskItem.CONTENT_URI, null, query, null, null);

		if (cursor != null) {
			UP_RiskItem[] items = new UP_RiskItem[cursor.getCount()];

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
	 * Same as getRiskItemsByType, but matched on lriskid instead of riskid.
	 */
	public static UP_RiskItem[] getRiskItemsByTypeLocal(Context context, int id,int type) {

		String query = "lriskid='" + id + "' AND type='" + type + "'";

		Cursor cursor = context.getContentResolver().query(Push_RiskItem.CONTENT_URI, null, query, null, null);

		if (cursor != null) {
			UP_RiskItem[] items = new UP_RiskItem[cursor.getCount()];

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
			
}

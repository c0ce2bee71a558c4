/*
 * Queues new work orders in a local content-provider table and sends them to a server or to a
 * file. doSync loads the orders flagged as submitted and attaches each one's photos, elements,
 * comments, CC entries and signatures by its local _id. It packs the resulting text of every order
 * into one "upload"/"WO_New" request and sends it through util_Network.pushSync. It then deletes
 * each order the server accepted, together with its child rows, and updates the sync schedule and
 * history. doExport gathers the orders in the same way but writes them one per line to a file,
 * while the static methods convert between table rows and UP_WO_WorkOrder objects.
 */
package com.tormevel.flexlibrary.content.helper.upload.wo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.upload.wo.UP_WO_WorkOrder;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.flexlibrary.content.provider.upload.wo.Push_WO_WorkOrder;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class Helper_UP_WO_Order implements Helper_Base {

	public static String TAG = Helper_UP_WO_Order.class.getSimpleName();
	
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception
	{
		
		// getPush returns null only when the provider gives no cursor, and an empty array when
		// nothing is submitted. Either way the upload is skipped, __result stays true, and the run
		// is recorded as a success with zero records.
		UP_WO_WorkOrder[] items = getPush(context);
		boolean _PROCESS = true;
		if(items == null || items.length == 0)
			_PROCESS = false;
		
		// Request is an inner class of SyncPush, so an outer SyncPush instance is needed to build
		// it; the action and type label the whole batch.
		SyncPush.Request reqAction = new SyncPush().new Request();
		    reqAction.setAction("upload");
		    reqAction.setType("WO_New");
		
		boolean __result = true;
		int reqCount = 0;		
		
		if(_PROCESS)
		{ __result = false;
			try { 
						SyncPush.Files[] requests = new SyncPush.Files[items.length];
							int f = 0;
							for(UP_WO_WorkOrder item : items)
							{
								// Children are looked up by the order's local _id before toString
								// is called, so the serialized text includes them.
								item.setPhotos(Helper_UP_WO_Photo.getLocalPush(context, item.getLocalId()));
								item.setElements(Helper_UP_WO_Element.getLocalPush(context, item.getLocalId()));
								item.setComments(Helper_UP_WO_Comment.getLocalPush(context, item.getLocalId()));
								item.setInterested(Helper_UP_WO_CC.getLocalPush(context, item.getLocalId()));
								item.setSignatures(Helper_UP_WO_Signature.getLocalPush(context, item.getLocalId()));
								
								SyncPush.Files temp_File  = new SyncPush().new Files();
								temp_File.setData(item.toString());
								requests[f] = temp_File; f++;
								
							}
							
							if(requests.length > 0) {							
							
								reqAction.setItems(requests);
								String jsonRequest = reqAction.toString();
								
								// The whole batch goes out as one string. A null response or a
								// result other than 1 leaves __result false and the local queue
								// untouched.
								SyncPush.Response syncReponse = util_Network.pushSync(cState, jsonRequest);
									if(syncReponse != null && syncReponse.getResult() == 1) {
										
										__result = true;
										
										// Drop each accepted order and its child rows from the local queue
										for(SyncPush.PushResult file : syncReponse.getFiles()) {
											// Only files with result 1 are removed, so rejected
											// orders stay queued for the next run. The returned
											// local id selects both the order row and its child
											// rows.
											if(file.getResult() == 1) {
												deleteID(context, file.getLocalid());
												Helper_UP_WO_Photo.deleteLIID(context, file.getLocalid());
												Helper_UP_WO_Element.deleteLIID(context, file.getLocalid());
												Helper_UP_WO_Comment.deleteLIID(context, file.getLocalid());
												Helper_UP_WO_CC.deleteLIID(context, file.getLocalid());
												Helper_UP_WO_Signature.deleteLIID(context, file.getLocalid());
											}
											// Every returned file is counted, accepted or not:
											// three files with two accepted gives reqCount 3.
											reqCount++;
										}
									}
							}
				  
				  	} catch (Exception e) {	  	
				  		throw e;
				  	}
		}
	 	
		history.setRecords(reqCount);
		// The search name is rebuilt from the display name on every run, whatever the result.
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		
		 // On failure, lastsync, nextsync and reset are left unchanged and the sync row is not
		 // saved, although history is still inserted below.
		 if(__result == true)
		 {
				history.setResult(1);	 
				sync.setLastsync(System.currentTimeMillis());													
				// Frequency is added to the current time in milliseconds; for example, 900000
				// schedules the next run 15 minutes later.
				sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
				// Reset counts successful runs. At 100 the increment makes it 101, which exceeds
				// 100, so it returns to 0 and this sync's history is cleaned.
				sync.setReset(sync.getReset() + 1);
				if(sync.getReset() > 100)
				{
					sync.setReset(0);
					Helper_SyncHistory.cleanHistory(context, sync.getName());
				}
				 Helper_Sync.saveSync(context, sync);
				 
				 if(reqCount > 0)
				 {
			    	  // Runs only when the response listed at least one file, and sets the
			    	  // next-sync time of these named syncs to now.
			    	  Helper_Sync.bulkSetNext(context, new String[] { "workorders","workorderelement","wo_cc", "workordercomment", "wo_files" }, System.currentTimeMillis());
				 } 
		 }

		 // History is stored for both outcomes; only a success sets its result to 1.
		 Helper_SyncHistory.insert(context, history);
		
	}
	
	/**
	 * Gathers orders exactly as doSync does but writes them to a file instead of sending them;
	 * nothing is deleted, and neither sync nor history is touched.
	 */
	public void doExport(Context context, ConnectionState cState, SyncMaster sync) throws Exception
	{
	
		UP_WO_WorkOrder[] items = getPush(context);
		boolean _PROCESS = true;
		if(items == null || items.length == 0)
			_PROCESS = false;
		
		String fileName = "WO_New";
		try {
					if(_PROCESS) {
								
							// The export goes to Flex/Export under the external storage root.
							String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "/Flex"+"/Export/";
							File filename = null;
							ArrayList<String> _write = new ArrayList<String>();
							
							SyncPush.Files[] requests = new SyncPush.Files[items.length];
								int f = 0;
								for(UP_WO_WorkOrder item : items)
								{
									item.setPhotos(Helper_UP_WO_Photo.getLocalPush(context, item.getLocalId()));
									item.setElements(Helper_UP_WO_Element.getLocalPush(context, item.getLocalId()));
									item.setComments(Helper_UP_WO_Comment.getLocalPush(context, item.getLocalId()));
									item.setInterested(Helper_UP_WO_CC.getLocalPush(context, item.getLocalId()));
									item.setSignatures(Helper_UP_WO_Signature.getLocalPush(context, item.getLocalId()));
								
									SyncPush.Files temp_File  = new SyncPush().new Files();
									temp_File.setData(item.toString());
									requests[f] = temp_File; f++;
									_write.add(item.toString());
								}
								
								if(_write.size() > 0) { 
									
									File dirr = new File(fullPath);
									
									if(!dirr.exists())
										dirr.mkdirs();
									
									 // The file name is fixed, and any existing file is deleted
									 // first, so each export replaces the previous one.
									 filename = new File(fullPath, fileName);
									 
								    if (filename.exists())
								    	filename.delete();
								    
								    FileWriter logWriter = new FileWriter(filename);
								    BufferedWriter out = new BufferedWriter(logWriter);
								    
								    // The finally block closes the writer even if a write throws,
								    // which also flushes any buffered lines.
								    try {
								    for(String line : _write) {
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
	 * Counts the rows whose status is '1' by reading column 0 of the single count(*) row.
	 */
	public static int totalCount(Context context) {
		String query = "status='1'";
	    Cursor countCursor = context.getContentResolver().query(Push_WO_WorkOrder.CONTENT_URI,new String[] {"count(*) AS count"},query,null,null);
	    countCursor.moveToFirst();
	    int count = countCursor.getInt(0);	    
	    countCursor.close();	    
	    return count;
	}
	
	/**
	 * Selects the rows flagged suibmitted='1' and fills an array sized by getCount in cursor
	 * order.
	 */
	public static UP_WO_WorkOrder[] getPush(Context context)
	{		
		String query = "suibmitted='1'";
	    Cursor cursor = context.getContentResolver().query(Push_WO_WorkOrder.CONTENT_URI,null, query, null, null);
	
	    if (cursor != null)	
	    {

	    	UP_WO_WorkOrder[] orders = new UP_WO_WorkOrder[cursor.getCount()];
	    	
	    	int i = 0;
	    	 // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop is
	    	 // skipped and an empty array is returned.
	    	 cursor.moveToFirst();
	    	
	    		while (!cursor.isAfterLast()) 			
	    				{  
				    		orders[i] = getFromCursor(cursor);
					    	i++;
	    					cursor.moveToNext();
	    					}

				cursor.close();
	    	
	     return orders;
	    } else {

	    return null;	    
	    }
	}
	
	   /**
	    * Reads the cursor's current row by column name; it returns null only when the cursor holds
	    * no rows.
	    */
	   private static UP_WO_WorkOrder getFromCursor(Cursor cursor) {
	    UP_WO_WorkOrder item; 
	     if (cursor.getCount() == 0) {
		      item = null;
		     } else {    
		      item = new UP_WO_WorkOrder();
		      item.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
		      item.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));	
		      item.setLocid(cursor.getInt(cursor.getColumnIndex("locid")));	
		      item.setCategory(cursor.getInt(cursor.getColumnIndex("category")));	
		      item.setSource(cursor.getString(cursor.getColumnIndex("source")));
		      item.setSourceid(cursor.getString(cursor.getColumnIndex("sourceid")));	
		      item.setName(cursor.getString(cursor.getColumnIndex("name")));
		      item.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		      item.setStartdate(cursor.getLong(cursor.getColumnIndex("startdate")));
		      item.setDuedate(cursor.getLong(cursor.getColumnIndex("duedate")));
		      item.setCreator(cursor.getInt(cursor.getColumnIndex("creator")));
		      item.setCompanyid(cursor.getInt(cursor.getColumnIndex("companyid")));
		      item.setOwner(cursor.getInt(cursor.getColumnIndex("owner")));
		      item.setPriority(cursor.getInt(cursor.getColumnIndex("priority")));
		      item.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		      item.setCompletedate(cursor.getLong(cursor.getColumnIndex("completedate")));
		      item.setSubmitted(cursor.getInt(cursor.getColumnIndex("suibmitted")));
		      item.setConfidential(cursor.getInt(cursor.getColumnIndex("confidential")));
		      
		     }
	     return item;

		   }

		   /**
		    * FULL adds _id: Update passes true so the row keeps its id, while Save passes false so
		    * the provider assigns one on insert.
		    */
		   private static ContentValues getContentValue(UP_WO_WorkOrder item, Boolean FULL) {

		    ContentValues values = new ContentValues();
		    if (FULL) {
		      values.put("_id", item.getLocalId());
		    }
		    
		    values.put("projectid", item.getProjectid());
		    values.put("locid", item.getLocid());
		    values.put("category", item.getCategory());
		    values.put("source", item.getSource());
		    values.put("sourceid", item.getSourceid());
		    values.put("name", item.getName());
		    values.put("description", item.getDescription());
		    values.put("startdate", item.getStartdate());
		    values.put("duedate", item.getDuedate());
		    values.put("creator", item.getCreator());
		    values.put("companyid", item.getCompanyid());
		    values.put("owner", item.getOwner());
		    values.put("priority", item.getPriority());
		    values.put("status", item.getStatus());
		    values.put("completedate", item.getCompletedate());
		    values.put("suibmitted", item.getSubmitted());
		    values.put("confidential", item.getConfidential());
		    
		    return values;
		   }
		   
		   /**
		    * A null selection removes every row in the order table; child rows kept by the other
		    * helpers are not touched here.
		    */
		   public static int deleteAllRows(Context context) {
			    return context.getContentResolver().delete(Push_WO_WorkOrder.CONTENT_URI, null, null);
			   }
		   

		   /**
		    * Returns the number of rows deleted, which is 0 when no row has that _id.
		    */
		   public static int deleteID(Context context, int ID) {	    
		    String query = "_id="+ID;
		    return context.getContentResolver().delete(Push_WO_WorkOrder.CONTENT_URI, query, null);
		   }

		   
		   /**
		    * Matches _id through a bound argument instead of building it into the selection text.
		    */
		   public static int deleteIDs(Context context, String ID) {	    
			    String query = "_id=?";
			    return context.getContentResolver().delete(Push_WO_WorkOrder.CONTENT_URI, query, new String[] { String.valueOf(ID) });
			   }

		   public static Uri Save(Context context, UP_WO_WorkOrder item) {
			   
		    return context.getContentResolver().insert(Push_WO_WorkOrder.CONTENT_URI, getContentValue(item, false));
		   }
		   
		 
		   
		   /**
		    * Logs the order's text, then overwrites the row whose _id equals the item's local id;
		    * returns the number of rows changed.
		    */
		   public static int Update(Context context, UP_WO_WorkOrder item) {
			   L.d("WO", item.toString());
			    String query = "_id='" + item.getLocalId() + "'";
			    return context.getContentResolver().update(Push_WO_WorkOrder.CONTENT_URI, getContentValue(item, true), query,null);
			   }

		   /**
		    * Makes one provider delete per id; a repeated id simply deletes 0 rows the second
		    * time.
		    */
		   public static void clearIDS(Context context, ArrayList<Integer> ids)
		   {
			   for(int i : ids)
				   deleteID(context, i);
		   }
		   
		   /**
		    * If no row matches, the cursor is empty and getFromCursor returns null, so callers
		    * receive null for an unknown id.
		    */
		   public static UP_WO_WorkOrder getID (Context context, int ID)
		   {
			   String query = "_id='"+ID+"'";
			    Cursor cursor = context.getContentResolver().query(Push_WO_WorkOrder.CONTENT_URI,null, query, null, null);
			
			    UP_WO_WorkOrder item = null;
			    
			    if (cursor != null) {
			      cursor.moveToFirst();
			      item = getFromCursor(cursor);
			      cursor.close();
			      		    	
			     }
			    
			    return item;
		   }
	
}

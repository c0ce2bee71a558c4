/*
 * Keeps a local question table in step with the server and reads it back for callers. doSync posts
 * paged download requests built from the SyncMaster's last sync time and turns each returned file
 * into an SBO_Question. It writes each page through insertList, insertEmployeeGroupList and
 * getContentValue into the provider, while initalSync does the same from JSON already in hand.
 * Both update and save the shared SyncMaster only on success, and doSync also inserts a
 * SyncHistory row each run. The query methods read active rows back through getFromCursor, which
 * must use the same column names that getContentValue writes.
 */
package com.tormevel.flexlibrary.content.helper.data.sbo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.sbo.SBO_Question;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.provider.data.sbo.Provider_SBO_Question;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_SBO_Question implements Helper_Base{
	public static String TAG =Helper_SBO_Question.class.getSimpleName();	
	/**
	 * Runs one pull cycle: it requests pages until the server reports no more or sends a
	 * non-success code, inserting each page as it arrives. It then prunes on a clean sync, saves
	 * the sync state and writes history. Pages are written before the outcome is known, so a run
	 * that fails midway still leaves its earlier pages in the table.
	 */
	public void doSync(Context context,ConnectionState cState,SyncMaster sync,SyncHistory history,Boolean cleanSync) throws Exception
	{
		SyncPull sPull= new SyncPull();
		SyncPull.Request reqAction = sPull .new Request();
		reqAction.setAction("download");
		reqAction.setType("SBO_Question");
		// The stored last sync time is in milliseconds and the request carries seconds, so a
		// stored 90,500 is sent as 90.
		reqAction.setUpdatedate(sync.getLastsync()/1000);
		reqAction.setNewSync(true);		
		// A clean sync, or one whose stored time rounds down to 0 (anything under 1000 ms), sends
		// 1 in place of the stored time.
		if(cleanSync==true || reqAction.getUpdatedate()==0){reqAction.setUpdatedate(1L);}
		
		
		try
    	{
			int reqCount =0;
			Boolean more=true;
			Boolean result =false;
			Long updatetime = (long) 0;
			
			// Gathers every record ID received across all pages, for the clean-sync prune after
			// the loop.
			ArrayList<String> serverIDs = new ArrayList<String>();
			
			do
			{
				// Taken before each request, so the saved last sync time is when the final request
				// started, and changes made on the server while it ran still fall inside the next
				// window.
				updatetime=System.currentTimeMillis();
				
				String jsonData =new Gson().toJson(reqAction);
				// A null response ends the loop with more still true, so the run is not saved as
				// finished.
				result = false;
				SyncPull.SyncResponse syncReponse = util_Network.postSync(cState,jsonData,reqAction.getQueueid());
		    	if(syncReponse !=null)
	    		{		
	    			switch (syncReponse.getResult()) 
	    			{
		    			case 1:
		    				
		    				result = true;
		    				ArrayList<SBO_Question> dataList= new ArrayList<SBO_Question>();
		    				if(syncReponse != null && syncReponse.getResult()==1)
		    				{
		    					// The server decides whether another page follows; true keeps the
		    					// loop going.
		    					more =syncReponse.isMore();
		    					for (SyncPull.Files file : syncReponse.getFiles()) 
								{ 
		    	                	SBO_Question item =new Gson().fromJson(file.getData(), SBO_Question.class);
		    	                	// IDs are kept as strings because deleteExceptIDS joins them
		    	                	// into its NOT IN selection.
		    	                	serverIDs.add((item.getSboquestionId()+""));
		    	                	int id =item.getSboquestionId();
		    	                	dataList.add(item);
		    	                	reqCount++;
								}
		    					
		    					// Each page is written as soon as it is parsed, so only one page
		    					// is held in memory at a time.
		    					if(dataList.size()>0){insertList(context, dataList);}
		    					  dataList.clear();
		    					
		    	                  // Later pages are sent as continuation requests that start from
		    	                  // the server's own update time rather than the local one.
		    	                  reqAction.setNewSync(false);
		    	                  reqAction.setUpdatedate(syncReponse.getUpdateTime());
		    	                  result = true;
		    				}
		    				break;
		    			// Empties the table and asks again for every record; after a full request it ends the loop.
		    			case 99053://[cleanup]
		    				deleteAllRows(context);
		    				more = reqAction.askAgainForEveryRecord();
		    				break;
		    			// Ends the run with nothing more to fetch and counts it as a success.
		    			case 99103:
		    				more =false;
		                    result = true;
		    				break;
		    			// Other codes end the loop without success, so the run is not saved.
		    			default:
		    				more =false;
		    				result =false;
		    				break;
	    			}
	    			
	    		}
		    		
		    	else{break;}
			}while(more==true);
			
			if(cleanSync==true) 
			{
				// Prunes only on a clean sync, only when at least one ID came back and the last
				// response succeeded, so an empty or failed download never empties the table
				// through this path.
				if(serverIDs.size()>0 && result){deleteExceptIDS(context,serverIDs);}
			}
			// Counts records from every page, including pages of a run that later failed.
			history.setRecords(reqCount);
			
			// Set on every run but only stored by the saveSync call below.
			sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
			// Both are needed: the last response succeeded and the server reported no further
			// page.
			if(result==true && more==false)
			{
				history.setResult(1);	
				sync.setLastsync(updatetime);
				// The next sync is due one frequency after the start of the final request;
				// frequency is added straight to that millisecond time.
				sync.setNextsync(updatetime+sync.getFrequency());
				// Counts successful runs; when 100 becomes 101 the counter goes back to 0 and this
				// sync's history is cleared.
				int reset =sync.getReset()+1;
				sync.setReset(reset);
				if(sync.getReset()>100)
				{
					sync.setReset(0);
					Helper_SyncHistory.cleanHistory(context, sync.getName());
				}
				Helper_Sync.saveSync(context, sync);
			}
			// Inserted on every run that does not throw, failed ones included; its result is set
			// to 1 only on success.
			Helper_SyncHistory.insert(context, history);
    	}
    	catch(Exception eq){throw eq;}
	}
	
	/**
	 * Loads records from an already fetched JSON array of SyncPull.Files, with no network call, no
	 * pruning and no history row. If the JSON parses to null nothing is written and the sync stays
	 * unsaved; an empty array still counts as success and moves the sync times forward.
	 */
	public void initalSync(Context context,ConnectionState cState,SyncMaster sync,String filedata) throws Exception
	{
		Boolean result =false;
		
		try
    	{
			int reqCount =0;
			
			ArrayList<String> serverIDs = new ArrayList<String>();
			
			SyncPull.Files files[] = new Gson().fromJson(filedata, SyncPull.Files[].class);
		
				if(files != null)
				{
					result = true;
					ArrayList<SBO_Question> dataList= new ArrayList<SBO_Question>();
					for (SyncPull.Files file : files) 
					{
		                	SBO_Question item =new Gson().fromJson(file.getData(), SBO_Question.class);
		                	serverIDs.add((item.getSboquestionId()+""));
		                	int id =item.getSboquestionId();
		                	dataList.add(item);
		                	reqCount++;
					}
					
					if(dataList.size()>0){insertList(context, dataList);}
					  dataList.clear();
				}

		}  
    	catch(Exception eq){throw eq;}
			
			sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
			
			if(result==true)
			{
				// Unlike doSync, the time is taken after the insert rather than before a request.
				sync.setLastsync(System.currentTimeMillis());
				sync.setNextsync(System.currentTimeMillis()+sync.getFrequency());
				int reset =sync.getReset()+1;
				sync.setReset(reset);
				if(sync.getReset()>100)
				{
					sync.setReset(0);
					Helper_SyncHistory.cleanHistory(context, sync.getName());
				}
				Helper_Sync.saveSync(context, sync);
			}
	}
	
	
	/**
	 * Insert list data into the database
	 * @param context
	 * @param itemlist
	 */
	@Override
	public boolean insertList(Context context,ArrayList itemlist)
	{
		// Every element must be an SBO_Question, or the typed toArray throws ArrayStoreException;
		// the true result does not reflect how the insert went.
		insertEmployeeGroupList(context,(SBO_Question[]) itemlist.toArray(new SBO_Question[itemlist.size()]));
		return true;
	}
	
	/**
	 * Builds one ContentValues per question and writes them all in a single bulkInsert call; an
	 * empty array returns before the resolver is touched.
	 */
	public static void insertEmployeeGroupList(Context context,SBO_Question[] groupList)
	{
		if(groupList.length==0){return;}
		
		ArrayList<ContentValues> cvaluelist = new ArrayList<ContentValues>();
		for(SBO_Question group:groupList)
         {
			ContentValues cvalue= getContentValue(group);
			cvaluelist.add(cvalue);
			L.i("QUESTION_ADD", ""+ getContentValue(group));
         }
	      
	      
	      context.getContentResolver().bulkInsert(Provider_SBO_Question.CONTENT_URI,cvaluelist.toArray(new ContentValues[cvaluelist.size()]));
		
	}
	
	/**
	 * Counts all rows, active or not, by asking for count(*) as the only column and reading it
	 * from the first row.
	 */
	public static int totalCount(Context context)
	{   
	   Cursor cursor = context.getContentResolver().query(Provider_SBO_Question.CONTENT_URI,new String[] { "count(*) AS count" }, null, null,null);
		 cursor.moveToFirst();
		 int count = cursor.getInt(0);
		 cursor.close();
		return count;
	}
	/**
	 * Build a question from its cursor
	 * @param c
	 * @return
	 */
	private static SBO_Question getFromCursor(Cursor  c)
	{
		// Reads the cursor's current row, so callers must position it first; null comes back only
		// when the cursor has no rows at all.
		if(c.getCount()==0){return null;}
		
		SBO_Question eq =  new SBO_Question();
		eq.setSboquestionId(c.getInt(c.getColumnIndex("_id")));
		eq.setSectionid(c.getInt(c.getColumnIndex("sectionid")));
		eq.setParentid(c.getInt(c.getColumnIndex("parentid")));
		eq.setHasChildren(c.getInt(c.getColumnIndex("hasChildren")));
		eq.setChildTrigger(c.getInt(c.getColumnIndex("childTrigger")));
		eq.setQtype(c.getInt(c.getColumnIndex("qtype")));
		// The column is spelled defultValue both here and in getContentValue; renaming one without
		// the other breaks the mapping.
		eq.setDefaultValue(c.getString(c.getColumnIndex("defultValue")));
		eq.setReference(c.getString(c.getColumnIndex("reference")));
		eq.setQuestion(c.getString(c.getColumnIndex("question")));
		eq.setProcess(c.getString(c.getColumnIndex("process")));
		eq.setSpecial(c.getString(c.getColumnIndex("special")));
		eq.setDisplayorder(c.getInt(c.getColumnIndex("displayorder")));
		eq.setActive(c.getInt(c.getColumnIndex("active")));
		
		return eq;
	}
	
	
	private static ContentValues getContentValue(SBO_Question group)
	{
		ContentValues cvalue =new ContentValues();
		// The server's ID is stored as _id, so local rows share keys with the server and
		// deleteExceptIDS can match them.
		cvalue.put("_id", group.getSboquestionId());
		cvalue.put("sectionid", group.getSectionid());
		cvalue.put("parentid", group.getParentid());
		cvalue.put("hasChildren", group.getHasChildren());
		cvalue.put("childTrigger", group.getChildTrigger());
		cvalue.put("qtype", group.getQtype());
		cvalue.put("defultValue", group.getDefaultValue());
		cvalue.put("reference", group.getReference());
		cvalue.put("question", group.getQuestion());
		cvalue.put("process", group.getProcess());
		cvalue.put("special", group.getSpecial());
		cvalue.put("displayorder", group.getDisplayorder());
		cvalue.put("active", group.getActive());
		
		return cvalue;
	}
	
	
	
	//delete
		/**
		 * Delete all rows.
		 * @param context
		 * @return
		 */
		public static int deleteAllRows(Context context)
		{
			
			// A null selection matches every row; the provider's count of deleted rows is
			// returned.
			return context.getContentResolver().delete(Provider_SBO_Question.CONTENT_URI,null, null);
		}
		
		public static int deleteExceptIDS(Context context,ArrayList<String> serverIDs)
		{
			// Keeps only rows whose _id is among serverIDs; doSync calls it only with a non-empty
			// list.
			String whereClause = "_id NOT IN (" + util_String.implode(", ", serverIDs.toArray(new String[serverIDs.size()])) + ")";
			return context.getContentResolver().delete(Provider_SBO_Question.CONTENT_URI,whereClause, null);
			
		}
		
	
				//query
				/**
				 * Get All Sbo question
				 * @param context
				 * @return
				 */
				public static SBO_Question[] getAll(Context context)
				{
					// Returns active questions by displayorder: null if the provider gives no
					// cursor, and an empty array when nothing matches, since isAfterLast is true
					// on an empty cursor.
					String whereClause="active ='1'";
					Cursor cursor = context.getContentResolver().query(Provider_SBO_Question.CONTENT_URI,null, whereClause,null,"displayorder ASC");
					
					SBO_Question[] carray=null;
					
					if(cursor != null)
					{
						// Sized from the row count so each loop pass fills one slot.
						carray = new SBO_Question[cursor.getCount()];
						int i=0;
						
						cursor.moveToFirst();
						// The Cursor is now set to the right position
						while (!cursor.isAfterLast()) 
						{
							carray[i]=getFromCursor(cursor);
							i++;
							cursor.moveToNext();
						}
						
						cursor.close();
					}
					
					return carray;
				}
				
				/**
				 * Get sbo question by sectionid
				 * @param context
				 * @param sid
				 * @return
				 */
				public static SBO_Question[] getSection(Context context,int sid)
				{
					// Active questions in one section; the id is placed in the selection as a
					// quoted literal.
					String whereClause="sectionid ='" + sid+"' AND active ='1'";
					Cursor cursor = context.getContentResolver().query(Provider_SBO_Question.CONTENT_URI,null, whereClause,null,"displayorder ASC");
					
					SBO_Question[] carray=null;
					
					if(cursor != null)
					{
						carray = new SBO_Question[cursor.getCount()];
						int i=0;
						
						cursor.moveToFirst();
						// The Cursor is now set to the right position
						while (!cursor.isAfterLast()) 
						{
							carray[i]=getFromCursor(cursor);
							i++;
							cursor.moveToNext();
						}
						
						cursor.close();
					}
					
					return carray;
				}
				
				/**
				 * Get sbo question by sectionid and parentid
				 * @param context
				 * @param sid
				 * @param parentid
				 * @return
				 */
				public static SBO_Question[] getSection(Context context,int sid,int parentid)
				{
					// Narrows to the direct children of one parent within a section.
					String whereClause="sectionid ='" + sid+"' AND "
					+"active ='1' AND "
					+"parentid='"
					+parentid+"'";
					
					Cursor cursor = context.getContentResolver().query(Provider_SBO_Question.CONTENT_URI,null, whereClause,null,"displayorder ASC");
					
					SBO_Question[] carray=null;
					
					if(cursor != null)
					{
						carray = new SBO_Question[cursor.getCount()];
						int i=0;
						
						cursor.moveToFirst();
						// The Cursor is now set to the right position
						while (!cursor.isAfterLast()) 
						{
							carray[i]=getFromCursor(cursor);
							i++;
							cursor.moveToNext();
						}
						
						cursor.close();
					}
					
					return carray;
				}
				
				/**
				 * Get sbo question by parent id
				 * @param context
				 * @param parentid
				 * @return
				 */
				public static SBO_Question[] getParent(Context context,int parentid)
				{
					// Active children of one parent, taken across all sections.
					String whereClause=
					"active ='1' AND "
					+"parentid='"
					+parentid+"'";
					
					Cursor cursor = context.getContentResolver().query(Provider_SBO_Question.CONTENT_URI,null, whereClause,null,"displayorder ASC");
					
					SBO_Question[] carray=null;
					
					if(cursor != null)
					{
						carray = new SBO_Question[cursor.getCount()];
						int i=0;
						
						cursor.moveToFirst();
						// The Cursor is now set to the right position
						while (!cursor.isAfterLast()) 
						{
							carray[i]=getFromCursor(cursor);
							i++;
							cursor.moveToNext();
						}
						
						cursor.close();
					}
					
					return carray;
				}
				
				/**
				 * Get sbo question by id
				 * @param context
				 * @param id
				 * @return
				 */
				public static SBO_Question getId(Context context,int id)
				{
					
					SBO_Question cus = null;
					// If several rows matched this selection, only the first would be read.
					String whereClause="_id=\"" + id+"\"";
					
					Cursor cursor = context.getContentResolver().query(Provider_SBO_Question.CONTENT_URI,null, whereClause,null,null);
					if(cursor !=null)
					{
						
				        cursor.moveToFirst();
				        // With no matching row, getFromCursor returns null and so does this
				        // method.
				        cus= getFromCursor(cursor);
						cursor.close();
					}
					
					return cus;
					
					
				}

}

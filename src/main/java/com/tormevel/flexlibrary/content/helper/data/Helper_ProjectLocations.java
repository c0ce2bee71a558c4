/*
 * Keeps a local table of project locations, reached through a content provider, in step with a
 * server, and reads it back as rows, filtered lists, indented trees and parent paths. doSync posts
 * paged download requests, and initalSync parses a JSON array of records. Both paths turn records
 * into ProjectLocations, write them through insertList, insertEmployeeGroupList and a single
 * bulkInsert, then advance the SyncMaster schedule. The read methods build selection strings, walk
 * the cursor, and map each row with getFromCursor. getChildren recurses depth-first to flatten a
 * subtree, and getProject(context, pid, full) climbs parents through getProjectLocationsForId.
 */
package com.tormevel.flexlibrary.content.helper.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.data.ProjectLocations;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull.Files;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull.Request;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull.SyncResponse;
import com.tormevel.flexlibrary.content.provider.data.Provider_ProjectLocations;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TreeSet;

public class Helper_ProjectLocations implements Helper_Base{


	public static String TAG = Helper_ProjectLocations.class.getSimpleName();


	/**
	 * Runs a paged download until the server reports no more pages or fails, then records the run
	 * in history. The schedule is only advanced after a fully successful run. An exception thrown
	 * inside the loop propagates, and the history insert at the end is then skipped.
	 */
	@SuppressWarnings("unchecked")
	public void doSync(Context context, ConnectionState cState, SyncMaster sync, SyncHistory history, Boolean _cleanSync) throws Exception{
		SyncPull __syncPull = new SyncPull();
		Request reqAction = __syncPull.new Request();
		reqAction.setAction("download");
		reqAction.setType("projectlocations");
		// Each request asks for at most 500 records per page.
		reqAction.setRecordCount(500);
		// lastsync is in milliseconds and the request takes seconds, so 5000 becomes 5.
		reqAction.setUpdatedate(sync.getLastsync() / 1000);
		reqAction.setNewSync(true);
		// A clean sync, or a first sync where the seconds value is 0 (any lastsync under 1000 ms),
		// starts from 1 instead.
		if(_cleanSync || reqAction.getUpdatedate() == 0)
			reqAction.setUpdatedate(1l);

		boolean __result = false;

		boolean continueSync =true;
		int reqCount = 0;
		// Reset before every request, so after the loop it holds the moment the last request was
		// sent; that moment becomes lastsync.
		Long timestamp = 0l;
		// Gathers the id of every record downloaded across all pages, as strings, for the
		// clean-sync delete after the loop.
		ArrayList<String> control = new ArrayList<String>();
		try{
			// A null response or any unlisted code ends the run as failed. Code 99053 empties the
			// table and asks again for every record.
			while(continueSync){
				timestamp = System.currentTimeMillis();
				// POST THE STUFF
				__result = false;
				// The whole request object is serialised again each pass, so the changes made to
				// it after the previous page are sent.
				SyncResponse syncReponse = util_Network.postSync(cState, new Gson().toJson(reqAction), reqAction.getQueueid());

				if(syncReponse !=null ){
					switch (syncReponse.getResult()) {
					case 1:
						__result = true;
						ArrayList<ProjectLocations> dataList = new ArrayList<ProjectLocations>();
						if (syncReponse != null && syncReponse.getResult() == 1) {
							// isMore alone decides whether another page is fetched after this one.
							continueSync = syncReponse.isMore();
							for (Files file : syncReponse.getFiles()) {
								ProjectLocations item = new Gson().
										fromJson(file.getData(), ProjectLocations.class);
								control.add(""+item.getProjectlocationsId());
								dataList.add(item);
								reqCount++;
							}
							if(dataList.size() > 0){
								// One bulk insert per page, so a run of three pages makes three
								// provider calls.
								insertList(context, dataList);
							}
							dataList.clear();
							// From the second request on, the since-value is the server's update
							// time from the previous response rather than the local lastsync.
							reqAction.setNewSync(false);
							reqAction.setUpdatedate(syncReponse.getUpdateTime());
							__result = true;
						}
						break;
					// Empties the table and asks again for every record; after a full request it ends the loop.
					case 99053:
						deleteAllRows(context);
						continueSync = reqAction.askAgainForEveryRecord();
						break;
					default:
						__result = false;
						continueSync = false;
						break;
					}
				} else {
					__result = false;
					continueSync = false;
				}
			}

			// On a clean sync, rows whose ids were not downloaded are removed. __result reflects
			// only the last response. The size check means deleteExceptIDS is never given an empty
			// list, so a run that downloaded nothing deletes nothing.
			if(_cleanSync){
				if(control.size() > 0 && __result)
					deleteExceptIDS(context, control);
			}	

		}catch(Exception e){
			throw e;
		}
		
		// The record count is saved even when the run failed.
		history.setRecords(reqCount);
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		// Requires the last response to be code 1 with no more pages. If the loop ended on 99053
		// or an error, __result is false and only the history row is written.
		if(__result && !continueSync){
			history.setResult(1);
			sync.setLastsync(timestamp);
			// Example: a last request sent at 10000 with a frequency of 60000 gives nextsync
			// 70000.
			sync.setNextsync(timestamp + sync.getFrequency());
			// The counter rises on each successful sync. When it goes from 100 to 101 it drops
			// back to 0 and old history for this sync name is cleaned.
			sync.setReset(sync.getReset()+1);
			if(sync.getReset() > 100){
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
		Helper_SyncHistory.insert(context, history);
	}

	/**
	 * Loads records from a JSON array of Files passed in directly, with no network call. Unlike
	 * doSync it writes no history and deletes no rows missing from the data. When the parse yields
	 * null, nothing is written and the schedule is left as it was.
	 */
	@SuppressWarnings("unchecked")
	public void initalSync(Context context, ConnectionState cState, SyncMaster sync, String filedata) throws Exception{

		Boolean __result = false;

		int reqCount = 0;
		ArrayList<String> control = new ArrayList<String>();
		try{
			Files[] syncReponse = new Gson().fromJson(filedata , Files[].class);
			if(syncReponse != null){

				__result = true;
				ArrayList<ProjectLocations> dataList = new ArrayList<ProjectLocations>();
				for (Files file : syncReponse) {
					ProjectLocations item = new Gson().
							fromJson(file.getData(), ProjectLocations.class);
					// control is filled here but not read afterwards.
					control.add(""+item.getProjectlocationsId());
					dataList.add(item);
					reqCount++;
				}
				if(dataList.size() > 0){
					insertList(context, dataList);
				}
				dataList.clear();
			}

		}catch(Exception e){
			throw e;
		}
		sync.setSearchname(util_Customer.replaceVariables(context, sync.getDisplayname()));
		if(__result){
			sync.setLastsync(System.currentTimeMillis());
			sync.setNextsync(System.currentTimeMillis() + sync.getFrequency());
			sync.setReset(sync.getReset()+1);
			if(sync.getReset() > 100){
				sync.setReset(0);
				Helper_SyncHistory.cleanHistory(context, sync.getName());
			}
			Helper_Sync.saveSync(context, sync);
		}
	}

	/**
	 * The raw list is copied into a ProjectLocations array, so any element of another type makes
	 * toArray throw ArrayStoreException. The method returns true whenever no exception is thrown.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public boolean insertList(Context context, ArrayList dataList) {
		Helper_ProjectLocations.insertEmployeeGroupList(context, 
				(ProjectLocations[]) dataList.toArray(new ProjectLocations[dataList.size()]));
		return true;
	}

	/**
	 * An empty array returns before any provider call. Otherwise every item goes to the provider
	 * in one bulkInsert, with the server id used as _id.
	 */
	public static void insertEmployeeGroupList(Context context, ProjectLocations[] groupList){
		if(groupList.length==0) return;

		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for(ProjectLocations group: groupList){
			values.add(getContentValue(group));
		}
		context.getContentResolver().bulkInsert(Provider_ProjectLocations.CONTENT_URI, 
				values.toArray(new ContentValues[values.size()]));
	}

	/**
	 * Expects the provider to return a non-null cursor with one row holding the count(*) value.
	 */
	public static int totalCount(Context context) {
		Cursor countCursor = context.getContentResolver().query(Provider_ProjectLocations.CONTENT_URI, new String[] { "count(*) AS count" }, null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}

	/**
	 * Reads whichever row the cursor is on, so callers must position it first. It returns null
	 * only when the cursor has no rows at all. The column names must match the keys written by
	 * getContentValue.
	 */
	private static ProjectLocations getFromCursor(Cursor cursor) {
		ProjectLocations item = null;
		if (cursor.getCount() != 0) {
			item =  new ProjectLocations();
			item.setProjectlocationsId(cursor.getInt(cursor.getColumnIndex("_id")));
			item.setName(cursor.getString(cursor.getColumnIndex("name")));  
			item.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
			item.setParent(cursor.getInt(cursor.getColumnIndex("parent")));
			item.setCategory(cursor.getInt(cursor.getColumnIndex("category")));
			item.setDisplayorder(cursor.getInt(cursor.getColumnIndex("displayorder")));
			item.setActive(cursor.getInt(cursor.getColumnIndex("active")));
		}
		return item;
	}

	private static ContentValues getContentValue(ProjectLocations item){
		ContentValues values = new ContentValues();
		values.put("_id" , item.getProjectlocationsId());            
		values.put("name" , item.getName());
		values.put("parent" , item.getParent());
		values.put("projectid" , item.getProjectid());
		values.put("category" , item.getCategory());
		values.put("displayorder", item.getDisplayorder());
		values.put("active", item.getActive());
		return values;
	}

	public static int deleteAllRows(Context context){
		int count = context.getContentResolver().delete(Provider_ProjectLocations.CONTENT_URI, null, null);
		return count;
	}

	/**
	 * The ids are joined with ", " by util_String.implode into a NOT IN list. The method returns
	 * the number of rows the provider reports deleted.
	 */
	public static int deleteExceptIDS(Context context, ArrayList<String> ids){
		String query =  "_id NOT IN ("+util_String.implode(", ", ids.toArray(new String[ids.size()]))+")";
		int count = context.getContentResolver().delete(Provider_ProjectLocations.CONTENT_URI, query, null);
		return count;
	}

	/**
	 * Looks the row up by appending the id to the content URI. It returns null when no row
	 * matches, because getFromCursor sees an empty cursor.
	 */
	public static ProjectLocations getDeparment(Context context, int id){
		ProjectLocations __projectLocations = null;
		Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(Provider_ProjectLocations.CONTENT_URI, id), null, null, null, null);
		if(cursor != null){
			cursor.moveToFirst();
			__projectLocations = getFromCursor(cursor);
			cursor.close();
		}
		return __projectLocations;
	}

	@SuppressWarnings("null")
	public static ProjectLocations[] getProjectLocationss(Context context){
		Cursor cursor = context.getContentResolver().query(Provider_ProjectLocations.CONTENT_URI, null, null, null, null);
		if(cursor != null){
			// The array is sized to the row count, so an empty table gives an empty array rather
			// than null.
			ProjectLocations[] __ProjectLocationNames= new ProjectLocations[(cursor.getCount())];
			int count = 0;
			cursor.moveToFirst();
			while(!cursor.isAfterLast())
			{
				__ProjectLocationNames[count] = getFromCursor(cursor);
				count++;
				cursor.moveToNext();
			}
			cursor.close();
			return __ProjectLocationNames;
		}
		return null;
	}
	/**
	 * Returns the active rows of one project in provider order. pid is an int, so concatenating it
	 * into the selection can only add digits.
	 */
	public static ProjectLocations[] getProject(Context context, int pid){
		String query = "projectid='"+pid+"' AND active ='1'";
		Cursor cursor = context.getContentResolver().query(Provider_ProjectLocations.CONTENT_URI, 
				null, 
				query, 
				null, 
				null);
		if(cursor != null){
			ProjectLocations[] __ProjectTree= new ProjectLocations[(cursor.getCount())];
			int count = 0;
			cursor.moveToFirst();
			while(!cursor.isAfterLast())
			{
				__ProjectTree[count] = getFromCursor(cursor);
				count++;
				cursor.moveToNext();
			}
			cursor.close();
			return __ProjectTree;
		}
		return null;
	}
	
	
	/**
	 * Returns one path string per active row of the project, built by climbing parents. Example:
	 * Leaf (parent 5) gives "Leaf"; row 5 Child (parent 2) makes it "Child -> Leaf"; row 2 Root
	 * (parent 0) makes it "Root -> Child -> Leaf" and stops the loop. If a parent id has no row,
	 * the loop breaks and keeps the partial path.
	 */
	public static String[] getProject(Context context, int pid, boolean full){
		String query = "projectid='"+pid+"' AND active ='1'";
		Cursor cursor = context.getContentResolver().query(Provider_ProjectLocations.CONTENT_URI, 
				null, 
				query, 
				null, 
				null);
		if(cursor != null){
			String[] __ProjectTree= new String[(cursor.getCount())];
			int count = 0;
			cursor.moveToFirst();
			while(!cursor.isAfterLast())
			{
				ProjectLocations item = getFromCursor(cursor);
				if(item != null){
					L.i("PLS", "Item "+item.getName()+" Parent : "+item.getParent());
					String entry = item.getName();
					do{
						if(item.getParent() > 0){
							L.i("PLS", "Getting Parent");
							item = getProjectLocationsForId(context, item.getParent()); //Get Parent
							if(item == null)
								break;
							if(entry != null && !entry.equalsIgnoreCase(""))
								entry = " -> " + entry;
							entry = item.getName() + entry;
							
						}
					} while(item.getParent() != 0);
					L.i("PLS", "Adding: "+entry);
					__ProjectTree[count] =entry;
					count++;
				}
				cursor.moveToNext();
			}
			cursor.close();
			return __ProjectTree;
		}
		return null;
	}

	/**
	 * Same result as getDeparment, but it matches _id through a selection instead of the id URI.
	 */
	public static ProjectLocations getProjectLocationsForId(Context context, int id)	{
		String query = "_id='"+id+"'";
		Cursor cursor = context.getContentResolver().query(Provider_ProjectLocations.CONTENT_URI, 
				null, 
				query, 
				null, 
				null);
		ProjectLocations __dept = null;
		if(cursor != null){
			cursor.moveToFirst();
			__dept = getFromCursor(cursor);
			cursor.close();
		}
		return __dept;
	}
	/**
	 * The name is bound as a selection argument, so quotes in it need no escaping. When several
	 * rows share the name, the first row the cursor returns is used.
	 */
	public static ProjectLocations getProjectLocationsbyName(Context context, String name)
	{
		Cursor cursor = context.getContentResolver().query(Provider_ProjectLocations.CONTENT_URI, 
				null, 
				"name=?", 
				new String[] { String.valueOf(name) }, 
				null);

		ProjectLocations __dept = null;
		if(cursor != null)
		{
			cursor.moveToFirst();
			__dept = getFromCursor(cursor);
			cursor.close();
		}
		return __dept;
	}

	/**
	 * Only the name is bound; pid is concatenated. The match is restricted to active rows of that
	 * project.
	 */
	public static ProjectLocations getLocationbyName(Context context, int pid, String name){
		String query = "name=? AND projectid='"+pid+"' AND active='1'";
		Cursor cursor = context.getContentResolver().query(Provider_ProjectLocations.CONTENT_URI, 
				null, query, new String[] { String.valueOf(name) }, null);
		ProjectLocations __dept = null;
		if(cursor != null){
			cursor.moveToFirst();
			__dept = getFromCursor(cursor);
			cursor.close();
		}
		return __dept;
	}

	/**
	 * Flattens a project's active tree depth-first. Index 0 holds an empty ProjectLocations. Each
	 * root, taken in displayorder, is followed by its whole subtree from getChildren. Example:
	 * root A with child B, which has child C, gives [empty, A, " -> B", " ->  -> C"].
	 */
	public static ProjectLocations[] getProjectTree(Context context, int pid){
		String query = "projectid='"+pid+"' AND "
				+ "active ='1' AND parent ='0'";
		Cursor cursor = context.getContentResolver().query(Provider_ProjectLocations.CONTENT_URI,
				null,
				query,
				null,
				"displayorder ASC");
		ArrayList<ProjectLocations> items = null;
		if(cursor != null){
			items = new ArrayList<ProjectLocations>();
			
			items.add(new ProjectLocations());
			cursor.moveToFirst();
			while(!cursor.isAfterLast())
			{
				ProjectLocations item = getFromCursor(cursor);
				items.add(item);
				items = Helper_ProjectLocations.getChildren(context, item.getProjectlocationsId(), "", items);
				cursor.moveToNext();
			}
			cursor.close();
			return items.toArray(new ProjectLocations[items.size()]);
		}
		return null;
	}
	
	/**
	 * Returns only the direct active children of one parent, in displayorder, with no recursion
	 * and no placeholder entry.
	 */
	public static ProjectLocations[] getProjectTree(Context context, int pid, int parent){
		String query = "projectid='"+pid+"' AND "
				+ "active ='1' AND parent ='"+parent+"'";
		Cursor cursor = context.getContentResolver().query(Provider_ProjectLocations.CONTENT_URI,
				null,
				query,
				null,
				"displayorder ASC");
		ArrayList<ProjectLocations> items = null;
		if(cursor != null){
			items = new ArrayList<ProjectLocations>();
			
			cursor.moveToFirst();
			while(!cursor.isAfterLast())
			{
				ProjectLocations item = getFromCursor(cursor);
				items.add(item);
				cursor.moveToNext();
			}
			cursor.close();
			return items.toArray(new ProjectLocations[items.size()]);
		}
		return null;
	}
	
	/**
	 * The first query narrows the given ids to active rows of the project. The second returns
	 * those rows plus their direct active children. The TreeSet's string order does not affect the
	 * output; only displayorder does.
	 */
	public static ProjectLocations[] getProjectTreeForActiveOrder(Context context, int pid, int parent, TreeSet<String> ids){
		String query1 = "projectid='"+pid+"' AND "
				+ "active ='1' AND (_id IN ("
				+util_String.implode(", ", ids.toArray(new String[ids.size()])) +"))";
		
		Cursor cursor = context.getContentResolver().query(Provider_ProjectLocations.CONTENT_URI,
				null, query1 , null,null);

		ArrayList<String> __ids = new ArrayList<String>();
		if(cursor != null){
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				String _id = cursor.getString(cursor.getColumnIndex("_id"));
				__ids.add(_id);
				cursor.moveToNext();
			}
			cursor.close();
		}
		String query2 = "projectid='"+pid+"' AND "
				+ "active ='1' AND (parent IN ("
				+util_String.implode(", ", __ids.toArray(new String[__ids.size()])) +") OR _id IN ("
				+util_String.implode(", ", __ids.toArray(new String[__ids.size()])) +"))";

		
		L.i("PLOC", query2);
		cursor = context.getContentResolver().query(Provider_ProjectLocations.CONTENT_URI,
				null,
				query2,
				null,
				"displayorder ASC");
		ArrayList<ProjectLocations> items= null;
		if(cursor != null){
			items = new ArrayList<ProjectLocations>();
			cursor.moveToFirst();
			while(!cursor.isAfterLast())
			{
				ProjectLocations item = getFromCursor(cursor);
				items.add(item);
				cursor.moveToNext();
			}
			cursor.close();
			return items.toArray(new ProjectLocations[items.size()]);
		}
		return null;
	}
	
	/**
	 * The first query loads the given ids with no project or active filter and records each row's
	 * non-zero parent. The second query adds those parents, one level up only.
	 */
	public static LinkedHashMap<Integer,ProjectLocations> getProjectTreeForActiveOrder_ArrayList(Context context, int parent, TreeSet<String> ids){
		// A LinkedHashMap keeps insertion order: selected rows come first in displayorder, then
		// their parents. A parent that was already selected keeps its earlier position. If the
		// second cursor is null, the whole map is discarded and null is returned.
		LinkedHashMap<Integer,ProjectLocations> items = new LinkedHashMap<Integer,ProjectLocations>();
		
		String query1 = "(_id IN ("
				+util_String.implode(", ", ids.toArray(new String[ids.size()])) +"))";
		
		Cursor cursor = context.getContentResolver().query(Provider_ProjectLocations.CONTENT_URI,
				null, query1 , null,"displayorder ASC");
		
		L.i("PLOC", " query1 "+query1);
		ArrayList<String> __ids = new ArrayList<String>();
		if(cursor != null){
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				ProjectLocations item = getFromCursor(cursor);
				L.i("PLOC", "Base: "+item.getProjectlocationsId()+", Parent"+item.getParent());
				if(item.getParent() > 0)
					__ids.add(item.getParent()+"");
				items.put(item.getProjectlocationsId(), item);
				cursor.moveToNext();
			}
			cursor.close();
		}
		String query2 = "("
				+"_id IN ("
				+util_String.implode(", ", __ids.toArray(new String[__ids.size()])) +"))";

		L.i("PLOC", "query2 "+query2 ); 
		cursor = context.getContentResolver().query(Provider_ProjectLocations.CONTENT_URI,
				null,
				query2,
				null,
				"displayorder ASC");
		if(cursor != null){
			cursor.moveToFirst();
			while(!cursor.isAfterLast())
			{
				ProjectLocations item = getFromCursor(cursor);
				items.put(item.getProjectlocationsId(), item);
				cursor.moveToNext();
			}
			cursor.close();
			return items;
		}
		return null;
	}
	
	/**
	 * Like getProjectTree(context, pid, parent), but it also requires an exact category match.
	 */
	public static ProjectLocations[] getProjectTreeFilterCategory(Context context, int pid, int parent, int cat){
		String query = "projectid='"+pid+"' AND "
				+ "active ='1' AND parent ='"+parent+"' AND category ='"+cat+"'";
		Cursor cursor = context.getContentResolver().query(Provider_ProjectLocations.CONTENT_URI,
				null,
				query,
				null,
				"displayorder ASC");
		ArrayList<ProjectLocations> items = null;
		if(cursor != null){
			items = new ArrayList<ProjectLocations>();

			cursor.moveToFirst();
			while(!cursor.isAfterLast())
			{
				ProjectLocations item = getFromCursor(cursor);
				items.add(item);

				cursor.moveToNext();
			}
			cursor.close();
			return items.toArray(new ProjectLocations[items.size()]);
		}
		return null;
	}
	
	/**
	 * The filter is bound inside %...%, so it matches names containing it anywhere. Any % or _ in
	 * the filter act as wildcards.
	 */
	public static ProjectLocations[] getProjectTreeFiltred(Context context, int pid, int parent, String filter){
		String query = "projectid='"+pid+"' AND "
				+ "active ='1' AND parent ='"+parent+"' AND ( name LIKE ?  )";
		Cursor cursor = context.getContentResolver().query(Provider_ProjectLocations.CONTENT_URI,
				null,
				query,
				new String[] { "%"+filter+"%" },
				"displayorder ASC");
		ArrayList<ProjectLocations> items = null;
		if(cursor != null){
			items = new ArrayList<ProjectLocations>();

			cursor.moveToFirst();
			while(!cursor.isAfterLast())
			{
				ProjectLocations item = getFromCursor(cursor);
				items.add(item);

				cursor.moveToNext();
			}
			cursor.close();
			return items.toArray(new ProjectLocations[items.size()]);
		}
		return null;
	}
	
	/**
	 * Appends every active descendant of pid to items, depth-first in displayorder, and returns
	 * the same list. Each level adds " -> " to the prefix, and the prefix is written into the
	 * returned objects' names, not into the table. A null cursor returns items unchanged.
	 */
	public static ArrayList<ProjectLocations> getChildren(Context context, int pid, String prefix,ArrayList<ProjectLocations> items){
		String query = "parent='"+pid+"' AND "
				+ "active ='1'";
		Cursor cursor = context.getContentResolver().query(Provider_ProjectLocations.CONTENT_URI,
				null,
				query,
				null,
				"displayorder ASC");
		if(cursor != null){
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				ProjectLocations item = getFromCursor(cursor);
				item.setName(prefix +" -> "+item.getName());
				items.add(item);
				items = Helper_ProjectLocations.getChildren(context, item.getProjectlocationsId(), prefix +" -> ",items);
				cursor.moveToNext();
			}
			cursor.close();
			return items;
		}
		return items;
	}

	/**
	 * Returns the active rows of a project as a list in provider order, or null when the provider
	 * gives no cursor.
	 */
	public static ArrayList<ProjectLocations> getProjectLocations(Context context, int pid){
		String query = "projectid='"+pid+"' AND "
				+ "active ='1'";
		Cursor cursor = context.getContentResolver().query(Provider_ProjectLocations.CONTENT_URI,
				null,
				query,
				null,
				null);
		ArrayList<ProjectLocations> items = null;
		if(cursor != null){
			items = new ArrayList<ProjectLocations>();
			int count = 0;
			cursor.moveToFirst();
			while(!cursor.isAfterLast())
			{
				items.add(getFromCursor(cursor));
				count++;
				cursor.moveToNext();
			}
			cursor.close();
			return items;
		}
		return null;
	}
	
}

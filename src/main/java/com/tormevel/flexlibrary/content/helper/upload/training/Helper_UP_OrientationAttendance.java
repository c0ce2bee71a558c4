/*
 * Reads and writes attendance rows in the Push_TOR_Attendance content provider, where the courseid
 * column links each row to an orientation. Helper_UP_Orientation calls getCoursePush to gather an
 * orientation's attendees before upload, and calls deleteCourse to drop them once the server
 * accepts it. The other methods look rows up by id, course, employee or company and convert
 * between cursor rows, UP_TOR_Attendance objects and ContentValues.
 */
package com.tormevel.flexlibrary.content.helper.upload.training;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.UP_TOR_Attendance;
import com.tormevel.flexlibrary.content.provider.upload.Push_TOR_Attendance;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_String;

import java.util.ArrayList;

public class Helper_UP_OrientationAttendance implements Helper_Base {
	//LOGGING
	public static String TAG = Helper_UP_OrientationAttendance.class.getSimpleName();

	@Override
	public boolean insertList(Context context, ArrayList dataList) {
		return false;
	}
	//total count
	public static int totalCount(Context context){
		// Only count(*) is requested, so column 0 of the single result row is the number of
		// attendance rows across all courses.
		Cursor countCursor = context
				.getContentResolver()
				.query(Push_TOR_Attendance.CONTENT_URI,
						new String[] { "count(*) AS count" }, null, null, null);
		countCursor.moveToFirst();
		int count = countCursor.getInt(0);
		countCursor.close();
		return count;
	}
	
	public static UP_TOR_Attendance[] getCoursePush(Context context, int CID){
		// CID is the orientation's master id or, when it has none, its local _id, matching how
		// Helper_UP_Orientation keys attendees. The built query is also logged under
		// UP_ORIENTATION.
		String query = "courseid" + "=" + "'" + CID +"'";
		L.i("UP_ORIENTATION", "set" +query);
		Cursor cursor = context
				.getContentResolver()
				.query(Push_TOR_Attendance.CONTENT_URI, null, query, null,
						null);
		// No matching rows gives an empty array; null comes back only when the provider returns no
		// cursor.
		if (cursor != null) {
			//MOVE TO THE FIRST RECORD
			UP_TOR_Attendance[] items = new UP_TOR_Attendance[cursor.getCount()];
			cursor.moveToFirst();
			int t = 0;
			while (!cursor.isAfterLast()) {
				items[t] = Helper_UP_OrientationAttendance.getFromCursor(cursor);
				t++;
				cursor.moveToNext();
			}
			cursor.close();
			return items;
		} else {
			return null;
		}
	}
	
	
	/**
	 * Reads the row the cursor currently points at, so the caller positions it first. An empty
	 * cursor yields null, which the single-row lookups pass on as no match.
	 */
	private static UP_TOR_Attendance getFromCursor(Cursor cursor){
	     UP_TOR_Attendance item = null;
	     if(cursor.getCount()!=0){
	    	 item = new UP_TOR_Attendance();
	   	     item.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
			 item.setcId(cursor.getInt(cursor.getColumnIndex("courseid")));
			 item.setEid(cursor.getInt(cursor.getColumnIndex("eid")));
			 item.setProjectid(cursor.getInt(cursor.getColumnIndex("projectid")));
			 item.setCompleted(cursor.getInt(cursor.getColumnIndex("completed")));
			 item.setNfc(cursor.getInt(cursor.getColumnIndex("nfc")));
			 item.setSignature(cursor.getString(cursor.getColumnIndex("signature")));
			 item.setPmi(cursor.getString(cursor.getColumnIndex("pmi")));	 
			 item.setCompany(cursor.getInt(cursor.getColumnIndex("company")));
			 item.setCompanyother(cursor.getString(cursor.getColumnIndex("companyother")));
			 item.setFirstname(cursor.getString(cursor.getColumnIndex("firstname")));
			 item.setSurname(cursor.getString(cursor.getColumnIndex("surname")));
	     }
	     
		 return item;
	}

	/**
	 * FULL adds the local _id. Save and Update both pass false, so inserts let the provider assign
	 * the id and updates leave it as it is.
	 */
	private static ContentValues getContentValue(UP_TOR_Attendance item,Boolean FULL){
		ContentValues values = new ContentValues();
		if(FULL)values.put("_id", item.getLocalId());
		values.put("courseid", item.getcId());
		values.put("eid", item.getEid());
		values.put("projectid", item.getProjectid());
		values.put("completed", item.getCompleted());
		values.put("nfc", item.getNfc());
		values.put("signature", item.getSignature());
		values.put("pmi", item.getPmi());
		values.put("company", item.getCompany());
		values.put("companyother", item.getCompanyother());
		values.put("firstname", item.getFirstname());
		values.put("surname", item.getSurname());
		
		return values; 
	}
	
	//delete
	public static int deleteAllRows(Context context){
		return  context
				.getContentResolver()
				.delete(Push_TOR_Attendance.CONTENT_URI,null, null);		
	}
	
	public static int deleteID(Context context, int ID){
		String query =  "_id" + "=" + ID;
		return  context
				.getContentResolver()
				.delete(Push_TOR_Attendance.CONTENT_URI, query, null);		
	}
	
	public static int deleteIDs(Context context, String ID){
		// Removes only the single row whose _id equals ID, supplied as a bound selection argument.
		String query =  "_id" + "=?";
		return  context
				.getContentResolver()
				.delete(Push_TOR_Attendance.CONTENT_URI, query, new String[] { ID });		
	}
	
	public static int deleteCourse(Context context, int ID){
		// Removes every attendee row of one course. Helper_UP_Orientation calls it after the
		// server accepts that orientation, using the same key it gave getCoursePush.
		String query =  "courseid" + "=" + "'" + ID + "'";
		return  context
				.getContentResolver()
				.delete(Push_TOR_Attendance.CONTENT_URI, query, null);		
	}
	
	//get by ids
	public static ArrayList<UP_TOR_Attendance> getIDS(Context context, ArrayList<Integer> ids){
		ArrayList<UP_TOR_Attendance> list = new ArrayList<>();
		String[] inControl = new String[ids.size()];
		int x = 0; 
		for(int i : ids){
			inControl[x] = String.valueOf(i);
			x++;
		}
		
		// For example, ids [2, 5] become _id IN (2, 5). No matches leave the returned list empty.
		String query = "_id" + " IN " + "(" + util_String.implode(", ", inControl) + ") ";
		Cursor c = context
				.getContentResolver()
				.query(Push_TOR_Attendance.CONTENT_URI, null, query, null,
						null);
		if(c!=null){
			if (c.moveToFirst() && c!=null) {
				do {
					UP_TOR_Attendance t = getFromCursor(c); 
					list.add(t);
				} while (c.moveToNext());
			}
		}
		c.close();
		
		
		
		return list;
	}

	
	public static UP_TOR_Attendance getEmployeeCourse(Context context, int CID, int EID){
		// Returns the first row for this course and employee; no row gives null through
		// getFromCursor.
		String query =  "courseid" + "=" + "'" + CID +"'" + " AND " + "eid" + "=" + "'" + EID +"'";
		Cursor cursor = context
			.getContentResolver()
			.query(Push_TOR_Attendance.CONTENT_URI, null, query, null,
				null);
		if (cursor != null) {
			//MOVE TO THE FIRST RECORD
			cursor.moveToFirst();
			UP_TOR_Attendance t = getFromCursor(cursor); 
			cursor.close();
			return t;
		} else {
			return null;
		}
	}
	
	
	/**
	 * The cursor is returned open, so the caller owns it and must close it.
	 */
	public static Cursor getIDS_Cursor(Context context, ArrayList<Integer> ids){
		String[] inControl = new String[ids.size()];
		int x = 0; 
		for(int i : ids){
			inControl[x] = String.valueOf(i);
			x++;
		}
		
		String query = "_id" + " IN " + "(" + util_String.implode(", ", inControl) + ")";
		Cursor c = context
				.getContentResolver()
				.query(Push_TOR_Attendance.CONTENT_URI, null, query, null,
						null);
		
		return c;
	}
	//insert
	public static Uri Save(Context context, UP_TOR_Attendance item){
		// Inserts without an _id so the provider assigns one, and returns the Uri the provider
		// reports for the new row.
		return  context
				.getContentResolver()
				.insert(Push_TOR_Attendance.CONTENT_URI, getContentValue(item,false));		
	}
	
	//update
	public static int Update(Context context, UP_TOR_Attendance item){
		// Matches the row by its local _id and overwrites every other column with the item's
		// values.
		String query =  "_id" + "=" + "'" + item.getLocalId() + "'";
		return  context
				.getContentResolver()
				.update(Push_TOR_Attendance.CONTENT_URI, getContentValue(item,false), query, null);		
	}
	
	
	public static UP_TOR_Attendance getID(Context context, int ID){
		// Returns null both when the provider gives no cursor and when no row has this _id.
		String query = "_id" + "=" + "'" + ID + "'";
		Cursor cursor = context
				.getContentResolver()
				.query(Push_TOR_Attendance.CONTENT_URI, null, query, null,
						null);
		if (cursor != null) {
			//MOVE TO THE FIRST RECORD
			cursor.moveToFirst();
			UP_TOR_Attendance t = getFromCursor(cursor); 
			cursor.close();
			return t;
			
		} else {
			return null;
		}
	}
	
	
	public static UP_TOR_Attendance getEmployeeCourse(Context context, int courseID,int companyid, int EID, boolean local){
		String query = "" ;
		if(local){
			// Course, employee and company must all match. The number of matching rows is logged
			// under TTX before the first one is read.
			query =  "courseid" + "=" + "'" + courseID +"'" + " AND " + "eid" + "=" + "'" + EID +"'" + " AND " + "company" + "=" + "'" + companyid +"'";
		}else{
			query =  "courseid" + "=" + "'" + courseID +"'" + " AND " + "eid" + "=" + "'" + EID +"'" + " AND " +  "company" + "=" + "'" + companyid +"'";
		}
		Cursor cursor = context
				.getContentResolver()
				.query(Push_TOR_Attendance.CONTENT_URI, null, query, null,
						null);
		if (cursor != null) {
			//MOVE TO THE FIRST RECORD
			L.i("TTX", cursor.getCount() + "");
			cursor.moveToFirst();
			UP_TOR_Attendance t = getFromCursor(cursor); 
			cursor.close();
			return t;
			
		} else {
			return null;
		}
	}
	
	
	public static ArrayList<String> getNewCompanies(Context context, int courseID){
		// Collects the distinct non-empty companyother names entered for one course, in the order
		// first met; for example, rows A, B, A give [A, B]. Rows whose companyother is NULL also
		// fail the != '' test and are left out.
		String query = "companyother" + " != ''" +" " + " AND " + "courseid" + "=" + "'" + courseID +"'"+ " ";
		Cursor cursor = context
				.getContentResolver()
				.query(Push_TOR_Attendance.CONTENT_URI, null, query, null,
						null);
		if (cursor != null) {
			//MOVE TO THE FIRST RECORD
			ArrayList<String> newItems = new ArrayList<String>();
			int t  = 0;

			cursor.moveToFirst();
			while (!cursor.isAfterLast()){
				String company = cursor.getString(cursor.getColumnIndex("companyother")) + "";
				// contains keeps repeated company names out of the list.
				if(!newItems.contains(company)){
					newItems.add(company);
					t++;
				}
				cursor.moveToNext();
			}
			cursor.close();
			return newItems;

	

		} else {
			return null;
		}
	}
	
	
}

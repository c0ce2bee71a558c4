/*
 * Supplies the UP_WI_Inspection_wo table name, its key strings and the content URI.
 */
package com.tormevel.flexlibrary.content.provider.upload.wi;

import android.net.Uri;

public class Push_WI_Inspection_wo 
{
	public class Constants
	{
		public static final String TABLE = "UP_WI_Inspection_wo";
		
		/**
		 * Eleven of these twelve values repeat keys in Push_WO_WorkOrder.Constants, but this set
		 * adds C_QUESTIONID and lacks keys such as C_IID and C_LOCID, so neither set can stand in
		 * for the other.
		 */
		public static final String C_CREATOR = "creator";
		public static final String C_OWNER = "owner";
		public static final String C_STARTDATE = "startdate";
		public static final String C_CAT = "category";
		public static final String C_PRIORITY = "priority";
		public static final String C_STATUS = "status";
		public static final String C_SUBMITTED = "suibmitted";
		public static final String C_SOURCEID = "sourceid";
		public static final String C_NAME = "name";
		public static final String C_DESCRIPTION = "description";
		public static final String C_COMPANYID = "companyid";
		public static final String C_QUESTIONID = "questionid";
	}
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_wi_inspection_wo";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
}

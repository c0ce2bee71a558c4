/*
 * Supplies the authority, content URI, table name and column keys for the UP_SEC_wo work order
 * upload table.
 */
package com.tormevel.flexlibrary.content.provider.upload.security;

import android.net.Uri;

public class Push_SEC_WorkOrder {

	
	public final static String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_sec_wo";
	public final static Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);	
	
	public class Constants{
        /**
         * All eleven keys here, with identical strings, also appear in Push_SIW_wo, which adds
         * only C_QUESTIONID; the two classes differ in authority and table name.
         */
        public final static String TABLE = "UP_SEC_wo";
        public final static String C_COMPANYID= "companyid";
        public final static String C_NAME = "name";
        public final static String C_OWNER= "owner";
        public final static String C_CREATOR = "creator";
        public final static String C_DESCRIPTION = "description";
        public final static String C_STATUS= "status";
        public final static String C_PRIORITY = "priority";
        public final static String C_CAT = "category";
        public final static String C_STARTDATE = "startdate";
        /**
         * Its key string differs from the "submitted" that C_SUB holds in other upload tables, so
         * refer to this constant rather than a literal.
         */
        public final static String C_SUBMITTED = "suibmitted";
        public final static String C_SOURCEID = "sourceid";
	}
}

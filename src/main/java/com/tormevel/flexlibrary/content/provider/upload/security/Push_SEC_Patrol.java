/*
 * Supplies the authority, content URI, table name and column keys for the UP_SEC_patrol upload
 * table.
 */
package com.tormevel.flexlibrary.content.provider.upload.security;

import android.net.Uri;

public class Push_SEC_Patrol {

	
	public final static String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_sec_patrol";
	public final static Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);	
	
	/**
	 * Each field is a compile-time constant that javac copies into every class using it, so a
	 * changed key reaches callers only once they are recompiled.
	 */
	public class Constants{
	        public final static String TABLE = "UP_SEC_patrol";
	        /**
	         * C_PID stores under "projectid", the same key that Push_SI_WeeklyInspection,
	         * Push_STK_Order and Push_Stock_Takes use.
	         */
	        public final static String C_PID = "projectid";
	        public final static String C_START = "start";
	        public final static String C_END = "end";
	        public final static String C_EX_START = "ex_start";
	        public final static String C_EX_END = "ex_end";
	        public final static String C_EMPLOYEEID = "employeeid";
	        public final static String C_SIGNATURE = "signature";
	        public final static String C_COMMENTS = "comments";
	        public final static String C_COMPANY = "company";
	        public final static String C_SAVE = "savestep";
	        public final static String C_TYPEID = "typeid";
	        public final static String C_SUB = "submitted";
	}
}

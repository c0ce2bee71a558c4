/*
 * Supplies the authority, content URI, table name and column keys for reaching the UP_SEC_answer
 * upload table through a content provider.
 */
package com.tormevel.flexlibrary.content.provider.upload.security;

import android.net.Uri;

public class Push_SEC_Answer {
	
	 public final static String CONTENT_AUTHORITY =
	            "com.tormevel.flexconnector.up_sec_answer";
	 /**
	  * The URI has no path, and ContentResolver sends calls on it to the provider registered under
	  * exactly this authority.
	  */
	 public static final Uri CONTENT_URI =
	            Uri.parse("content://" + CONTENT_AUTHORITY);
	 
	 public class Constants{
		 public final static String TABLE = "UP_SEC_answer";
	       
	        public final static String C_QID= "qid";
	        public final static String C_ANSWER = "answer";
	        public final static String C_DO = "do";
	        public final static String C_CHECKPOINT = "checkid";
	        public final static String C_PATRLID = "patrolid";
	        public final static String C_SERVERID = "serverid";
	 }
}

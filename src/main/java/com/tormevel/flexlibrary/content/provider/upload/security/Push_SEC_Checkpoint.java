/*
 * Supplies the authority, content URI, table name and column keys for the UP_SEC_checkpoint upload
 * table.
 */
package com.tormevel.flexlibrary.content.provider.upload.security;

import android.net.Uri;

public class Push_SEC_Checkpoint {

	
	public final static String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_sec_checkpoint";
	public final static Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
	
	/**
	 * Constants is a non-static inner class, but its fields are compile-time constants, so callers
	 * read them as Push_SEC_Checkpoint.Constants.C_TIME with no instance.
	 */
	public class Constants{
        public final static String TABLE = "UP_SEC_checkpoint";
        public final static String C_CPID = "cpid";
        public final static String C_PATROLID = "patrolid";
        public final static String C_TIME = "time";
        public final static String C_EX_TIME = "ex_time";
        public final static String C_SERVERID = "serverid";
        
        public final static String C_LAT = "lat";
        public final static String C_LON = "lon";
	}
	
}

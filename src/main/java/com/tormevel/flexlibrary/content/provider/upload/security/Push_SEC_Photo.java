/*
 * Supplies the authority, content URI, table name and column keys for the UP_SEC_photo upload
 * table.
 */
package com.tormevel.flexlibrary.content.provider.upload.security;

import android.net.Uri;

public class Push_SEC_Photo {
	
	public final static String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_sec_photo";
	public final static Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);	
	
	public class Constants{
        public final static String TABLE = "UP_SEC_photo";
        /**
         * These keys serve as ContentValues and projection names, so each must match the
         * provider's column name for this table.
         */
        public final static String C_PATROLID= "patrolid";
        public final static String C_DATA = "data";
        public final static String C_FILETYPE = "filetype";
        public final static String C_THUMB = "thumb";
	}
}

/*
 * Supplies the authority, content URI, table name and column keys for the UP_SIW_photo upload
 * table.
 */
package com.tormevel.flexlibrary.content.provider.upload.si;

import android.net.Uri;

public class Push_SIW_Photo {
	
	public final static String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_si_weekly_photo";
	public final static Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);		
	
	public class Constants{
		public final static String TABLE = "UP_SIW_photo";
	
        
        /**
         * Besides the data, filetype and thumb keys shared with the other photo tables, rows here
         * link by C_IID and add filename and mediaType.
         */
        public final static String C_IID= "iid";
        public final static String C_DATA = "data";
        public final static String C_FILETYPE = "filetype";
        public final static String C_THUMB = "thumb";
        public final static String C_FILENAME = "filename";
        public final static String C_MEDIATYPE = "mediaType";
	}
}

/*
 * Supplies the authority, content URI, MIME types, table name and column keys for the
 * up_si_weeklyanswer upload table.
 */
package com.tormevel.flexlibrary.content.provider.upload.si;

import android.content.ContentResolver;
import android.net.Uri;

public class Push_SI_WeeklyAnswer {

	
	 public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_si_weeklyanswer";
	 public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	    /**
	     *  Specifies the MIME type of a single instance.
	     */
	    public static final String SINGLE_RECORD_MIME_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.com.cga.flexconnector.up_si_weeklyanswer";

	    /**
	     * Specifies the MIME type for multiple entries.
	     */
	    public static final String MULTIPLE_RECORDS_MIME_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.com.cga.flexconnector.up_si_weeklyanswer";
	
	public class Constants{
        public final static String TABLE = "up_si_weeklyanswer";
        /**
         * C_IID stores under "inspectionid", while C_IID in Push_SIW_Photo stores under "iid", so
         * the same constant name points to different columns.
         */
        public final static String C_IID = "inspectionid";
        public final static String C_RESULT= "result";
        public final static String C_SID = "sectionid";

	}
	
}

/*
 * Supplies the authority, content URI, MIME types, table name and column keys for the
 * up_si_weeklyinspection upload table, with no logic of its own.
 */
package com.tormevel.flexlibrary.content.provider.upload.si;

import android.content.ContentResolver;
import android.net.Uri;

public class Push_SI_WeeklyInspection {


	 public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_si_weeklyinspection";
	 public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	    /**
	     *  Specifies the MIME type of a single instance.
	     */
	    public static final String SINGLE_RECORD_MIME_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.com.cga.flexconnector.up_si_weeklyinspection";

	    /**
	     * Specifies the MIME type for multiple entries.
	     */
	    public static final String MULTIPLE_RECORDS_MIME_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.com.cga.flexconnector.up_si_weeklyinspection";
	
	    public class Constants{
        public final static String TABLE = "up_si_weeklyinspection";
        public final static String C_PID = "projectid";
        public final static String C_LOCID= "locid";
        /**
         * C_D_INSPECTION and C_D_PROCESSED are separate columns, and the latter's key is
         * "dateentered", so a column cannot be found from the constant's name alone.
         */
        public final static String C_D_INSPECTION= "dateofinspection";
        public final static String C_D_PROCESSED= "dateentered";
        /**
         * C_LAT and C_LON use the same "lat" and "lon" keys as Push_SEC_Checkpoint.
         */
        public final static String C_LAT = "lat";
        public final static String C_LON= "lon";
        public final static String C_OWNER = "owner";
        public final static String C_TRADE = "trade";
        public final static String C_CREW= "crew";
        public final static String C_SUBS= "subs";
        public final static String C_COMMENTS = "comments";
        public final static String C_SUBMIT = "submit";
        public final static String C_SIGNATURE= "signature";
	}
}

package com.tormevel.flexlibrary.content.provider.data.riskassesment;

import android.content.ContentResolver;
import android.net.Uri;

public class Provider_RR_Risk 
{
	/**
	 * The name of the content provider authority for this provider
	 */
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.RR_Risk";

	/**
	 * The content:// style URL for this table
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
	
	/**
	 * The mime type of a directory of items
	 */
	public static final String MULTIPLE_RECORDS_MIME_TYPE = 
		ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd." +CONTENT_AUTHORITY;

	/**
	 * The mime type of a single item
	 */
	public static final String SINGLE_RECORD_MIME_TYPE = 
		ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd."+ CONTENT_AUTHORITY;
	
	/**
	 * The class is not static, but its members are compile-time String constants, so they are read
	 * as Provider_RR_Risk.Constants.TABLE without any instance.
	 */
	public class Constants
	{
		
		public static final String TABLE = "DATA_RR_Risk";
		public static final String C_LOCID = "locid";
		public static final String C_PROJECTID = "projectid";
		public static final String C_NAME = "name";
		public static final String C_STATUS = "status";
		public static final String C_RISKNUMBER = "risknumber";
		public static final String C_CATID = "catid";
		public static final String C_RISKOF = "riskof";
		public static final String C_ADDITIONAL_CONTROLS = "additionalcontrols";
		/**
		 * The constant name is singular, but the column string is plural, "currentcontrols";
		 * queries see only the string.
		 */
		public static final String C_CURRENT_CONTROL = "currentcontrols";
		public static final String C_OWNER = "owner";
		public static final String C_PERSON_RESPONSIBLE = "personresponsible";
		public static final String C_VERSION= "version";
		public static final String C_DATE_UPDATED = "dateupdated";
		public static final String C_START_DATE = "startdate";
		public static final String C_NEXT_RUN = "nextrun";
		public static final String C_CLOSEDATE = "closedate";
		//opening fields
		public static final String C_OPEN_RR="open_rr"; 
		public static final String C_OPEN_LIKELIHOOD="open_likelihood";
	    public static final String C_OPEN_CONSEQUENCE="open_consequence";
	    //closing fields
	    public static final String C_CLOSEING_RR="closing_rr"; 
	    public static final String C_CLOSEING_LIKELIHOOD="closing_likelihood";
	    public static final String C_CLOSEING_CONSEQUENCE="closing_consequence";
	    
	    public static final String C_NPS = "nps";
	    
	    /**
	     * The column string starts with an underscore, "_reference", which the constant name does
	     * not show.
	     */
	    public static final String C_REFERENCES = "_reference";
	    
	    // To check the record has been deleted
	    public static final String C_ACTIVE = "active";	

	}
}

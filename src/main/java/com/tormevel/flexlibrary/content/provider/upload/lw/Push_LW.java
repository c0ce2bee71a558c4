/*
 * Defines the provider authority, the content URI derived from it, and the table and column names
 * kept in Constants; the class holds only constants.
 */
package com.tormevel.flexlibrary.content.provider.upload.lw;

import android.net.Uri;

public class Push_LW {
	
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_lw";

	  public static final Uri CONTENT_URI = Uri.parse("content://"
	      + CONTENT_AUTHORITY);

	  public class Constants {
	    public static final String TABLE = "UP_LW";
	    public static final String C_SERVER_ID = "serverid";
	    public static final String C_PROJECTID = "projectid";
	    public static final String C_EMPLOYEEID = "employeeid";
	    public static final String C_START_TIME = "starttime";
	    public static final String C_END_TIME = "endtime";
	    public static final String C_ACTION_TIME = "actiontime";
	    public static final String C_LAT = "lat";
	    public static final String C_LON = "lon";
	    public static final String C_DATE = "date";
	    public static final String C_TYPE = "type";
	  }

	}

/*
 * Fixes the provider authority, root content URI, and directory and item MIME types for the
 * UP_RR_PPE table, with its four column names in Constants.
 */
package com.tormevel.flexlibrary.content.provider.upload.riskassesment;

import android.net.Uri;

public class Push_Risk_PPE 
{
	
    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_RR_PPE";

	  public static final Uri CONTENT_URI = Uri.parse("content://"
	      + CONTENT_AUTHORITY);

	  /**
	   * Yields vnd.android.cursor.dir/vnd.com.tormevel.flexconnector.up_RR_PPE; the item type
	   * below differs only in its cursor prefix.
	   */
	  public static final String MULTIPLE_RECORDS_MIME_TYPE = "vnd.android.cursor.dir/vnd." + CONTENT_AUTHORITY;
	  public static final String SINGLE_RECORD_MIME_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY;

	

	
	public class Constants 
	{
	    public static final String TABLE = "UP_RR_PPE";
	    
	    public static final String C_LRISKID = "lriskid";
	    public static final String C_RRID = "rrid";
	    public static final String C_PPEID = "ppeid";
	    public static final String C_NAME = "name";
		 
	}


	

	
	
}

/*
 * Fixes the provider authority, root content URI, and directory and item MIME types for the
 * UP_RR_EQ table, with its three column names in Constants.
 */
package com.tormevel.flexlibrary.content.provider.upload.riskassesment;

import android.net.Uri;

public class Push_Risk_EQ_Applicable 
{
	
    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_RR_EQ";

	  public static final Uri CONTENT_URI = Uri.parse("content://"
	      + CONTENT_AUTHORITY);

	  public static final String MULTIPLE_RECORDS_MIME_TYPE = "vnd.android.cursor.dir/vnd." + CONTENT_AUTHORITY;
	  public static final String SINGLE_RECORD_MIME_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY;

	
	public class Constants 
	{
	    public static final String TABLE = "UP_RR_EQ";
	    
	    public static final String C_LRISKID = "lriskid";
	    /**
	     * C_RRID stores the column as riskid, while the PPE table stores its C_RRID as rrid.
	     */
	    public static final String C_RRID = "riskid";
	    public static final String C_EQID = "eqid";
		 
	}
	
}

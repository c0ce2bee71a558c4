/*
 * Fixes the provider authority and root content URI for the UP_SBO_phototag table and lists its
 * three column names in Constants.
 */
package com.tormevel.flexlibrary.content.provider.upload.sbo;

import android.net.Uri;

public class Push_SBO_PhotoTag {
	
	 public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_sbo_phototag";

	  public static final Uri CONTENT_URI = Uri.parse("content://"
	      + CONTENT_AUTHORITY);
	
	  
	  public class Constants {
		    public static final String TABLE = "UP_SBO_phototag";
		    
		    /**
		     * C_QUESTION is stored as qid and C_PHOTO as pid.
		     */
		    public static final String C_QUESTION = "qid";
		    
		    public static final String C_PHOTO = "pid";
		    public static final String C_AID = "aid";
	
		  }
}

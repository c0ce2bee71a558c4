/*
 * Fixes the provider authority and root content URI for the UP_SBO_section table and lists its
 * four column names in Constants.
 */
package com.tormevel.flexlibrary.content.provider.upload.sbo;

import android.net.Uri;

public class Push_SBO_Section {
	
	 public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_sbo_section";

	  public static final Uri CONTENT_URI = Uri.parse("content://"
	      + CONTENT_AUTHORITY);
	
	  
	  public class Constants {
		    public static final String TABLE = "UP_SBO_section";
		     
		    public static final String C_SID = "sid";
		    public static final String C_AID = "aid";
		    
		    public static final String C_INCLUDED = "included";
		    public static final String C_DO = "do";	
		  }

}

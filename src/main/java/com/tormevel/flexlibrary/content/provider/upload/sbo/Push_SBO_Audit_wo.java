/*
 * Fixes the provider authority and root content URI for the UP_SBO_Audit_wo table and lists its
 * column names in Constants.
 */
package com.tormevel.flexlibrary.content.provider.upload.sbo;

import android.net.Uri;

public class Push_SBO_Audit_wo {
	
	 public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_sbo_audit_wo";

	  public static final Uri CONTENT_URI = Uri.parse("content://"
	      + CONTENT_AUTHORITY);
	
	  
	  public class Constants {
		    public static final String TABLE = "UP_SBO_Audit_wo";
		    
		    public static final String C_NAME = "name";
		    
		    public static final String C_OWNER = "owner";
		    public static final String C_COMPANYID = "companyid";
		    
		    public static final String C_STATUS = "status";
		    
		    /**
		     * C_CAT is stored as category, the same name that C_CATID uses in UP_RR_CA.
		     */
		    public static final String C_CAT = "category";
		    
		    public static final String C_PRIORITY = "priority";
		    
		    public static final String C_DESCRIPTION = "description";
		    
		    public static final String C_STARTDATE = "startdate";

		    /**
		     * The stored column name is suibmitted, not submitted as in other tables, so use this
		     * constant rather than a literal.
		     */
		    public static final String C_SUBMITTED = "suibmitted";
		    
		    public static final String C_CREATOR = "creator";
		    public static final String C_SOURCEID = "sourceid";
		    public static final String C_QUESTIONID = "questionid";
		    
		    
		
		  }

}

/*
 * Names the authority, the content URI built from it, and the table and column keys for
 * STD_IA_region rows, which hold region, qid and reference columns.
 */
package com.tormevel.flexlibrary.content.provider.data.audits;

import android.net.Uri;

public class Provider_IARegion {
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.ia_region";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	public class Constants {
		public static final String TABLE = "STD_IA_region";
		
		// Define model variables.
		public static final String C_RID = "region";				
		public static final String C_QID = "qid";
		public static final String C_REFERENCE = "reference";			
	}
}

package com.tormevel.flexlibrary.content.provider.upload.audit;

import android.net.Uri;

public class Push_IA_Audit_AdditionalSignatures {
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.additionalSignuratres";
	/**
	 * Built from the authority, so a provider must be registered under that same authority for
	 * this URI to resolve.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);

	public class Constants {
		/**
		 * This is the name of the table inside the FlexSync SQLiteDatabase
		 */
		public static final String TABLE = "UP_IA_additionalSignatures";
		public static final String C_AID = "auditid";
		public static final String C_PERSON = "person";
		public static final String C_SIGNATURE = "signature";
	}
}

/*
 * Fixes the provider authority and root content URI for the UP_SBO_additionalSignatures table and
 * lists its three column names in Constants.
 */
package com.tormevel.flexlibrary.content.provider.upload.sbo;

import android.net.Uri;

public class Push_SBOAdditionalSignatures {

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.additionalSignuratresSBO";

	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ CONTENT_AUTHORITY);

	public class Constants {
		public static final String TABLE = "UP_SBO_additionalSignatures";
		public static final String C_PERSON = "person";
		/**
		 * C_AID is stored as auditid here, not aid.
		 */
		public static final String C_AID = "auditid";
		public static final String C_SIGNATURE = "signature";

	}
}

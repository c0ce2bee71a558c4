/*
 * Names the authority, the content URI built from it, and the table and column keys for
 * DATA_IA_PrePopulateObservation rows.
 */
package com.tormevel.flexlibrary.content.provider.data.audits;

import android.net.Uri;

public class Provider_IA_PrePopulateObservation {
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.IA_PrePopulateObservation";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	public class Constants {
		public static final String TABLE = "DATA_IA_PrePopulateObservation";
		/**
		 * The constant is C_QID but the stored key is "questionid", so queries must use this
		 * constant rather than a literal "qid".
		 */
		public static final String C_QID = "questionid";
		public static final String C_NAME = "name";
		public static final String C_DISPLAYORDER = "displayorder";
		public static final String C_ACTIVE = "active";
	}
}

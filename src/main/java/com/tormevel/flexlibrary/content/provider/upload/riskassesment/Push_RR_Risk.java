/*
 * Gathers the strings used to address one table through a content provider: the authority, the
 * root content URI, the directory and single-row MIME types, and the table and column names in
 * Constants. All values are fixed at class initialisation and hold no state.
 */
package com.tormevel.flexlibrary.content.provider.upload.riskassesment;

import android.net.Uri;

public class Push_RR_Risk {

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_RR_Risk";

	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ CONTENT_AUTHORITY);

	/**
	 * Both MIME types follow the Android cursor type form, for example
	 * vnd.android.cursor.dir/vnd.com.tormevel.flexconnector.up_RR_Risk for a set of rows.
	 */
	public static final String MULTIPLE_RECORDS_MIME_TYPE = "vnd.android.cursor.dir/vnd."
			+ CONTENT_AUTHORITY;
	public static final String SINGLE_RECORD_MIME_TYPE = "vnd.android.cursor.item/vnd."
			+ CONTENT_AUTHORITY;

	/**
	 * Constants is a non-static inner class, but its fields are compile-time constants, so they
	 * are read as Push_RR_Risk.Constants.TABLE without any instance.
	 */
	public class Constants {
		public static final String TABLE = "UP_RR_Risk";
		public static final String C_SUBBMITED = "submitted";
		public static final String C_PROJECTID = "projectid";
		public static final String C_NAME = "name";
		public static final String C_OWNER = "owner";
		public static final String C_PERSON_RESPONSIBLE = "personresponsible";
		public static final String C_LOCID = "locid";
		public static final String C_CATID = "catid";
		public static final String C_OPEN_LIKELIHOOD = "open_likelihood";
		public static final String C_OPEN_CONSEQUENCE = "open_consequence";
		public static final String C_OPEN_RR = "open_rr";
		public static final String C_CLOSEING_LIKELIHOOD = "closing_likelihood";
		public static final String C_CLOSEING_CONSEQUENCE = "closing_consequence";
		public static final String C_CLOSEING_RR = "closing_rr";
		public static final String C_STATUS = "status";
		public static final String C_NPS = "nps";
		public static final String C_REFERENCES = "_reference";
		public static final String C_RISKID = "riskId";
		public static final String C_LRISKID = "lriskid";
		public static final String C_DATE_UPDATED = "dateupdated";
	}
}

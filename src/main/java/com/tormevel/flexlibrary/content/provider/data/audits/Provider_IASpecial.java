package com.tormevel.flexlibrary.content.provider.data.audits;

import android.net.Uri;

public class Provider_IASpecial {
	/**
	 * This has its own authority, so special rows are addressed apart from the question URI that
	 * C_QID refers to.
	 */
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.ia_special";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	public class Constants {
		public static final String TABLE = "STD_IA_special";
		
		// Define model variables.
		public static final String C_NAME = "name";				// Name of the special image(s).
		public static final String C_QID = "qid";				// ID of the question this image is for.
		public static final String C_RESULT = "result";
		public static final String C_TYPE = "type";
	}
}

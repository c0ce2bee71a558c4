/*
 * Holds the authority, root content Uri and the STD_SEC_questions table and column names for
 * reaching that table through a content provider.
 */
package com.tormevel.flexlibrary.content.provider.data.security;

import android.net.Uri;

public class Provider_SEC_CQuestions {
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.sec_master_questions";

	public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);

	public class Constants {
		public static final String TABLE = "STD_SEC_questions";

		public static final String C_TYPE = "type";
		public static final String C_CATEGORY = "category";
		public static final String C_ACTIVE = "active";
		public static final String C_QUESTION = "question";
		public static final String C_DISPLAYORDER = "displayorder";
		/**
		 * C_DEFAULT maps to the column defaultanswer, so the constant name is shorter than the
		 * column.
		 */
		public static final String C_DEFAULT = "defaultanswer";

	}

}

/*
 * Gives the authority, root content Uri and the STD_SBO_Question table with its twelve column
 * names, for callers that address this table through a content provider.
 */
package com.tormevel.flexlibrary.content.provider.data.sbo;

import android.net.Uri;

public class Provider_SBO_Question {
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.SBO_Question";

	public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);

	public class Constants {

		public static final String TABLE = "STD_SBO_Question";

		public static final String C_DISPLAYORDER = "displayorder";
		public static final String C_REFERENCE = "reference";
		public static final String C_SPECIAL = "special";
		public static final String C_QUESTION = "question";
		public static final String C_PROCESS = "process";
		public static final String C_DEFULT_VALE = "defultValue";
		/**
		 * C_TYPE maps to the column qtype, not type, so the constant name and the column name
		 * differ here.
		 */
		public static final String C_TYPE = "qtype";
		public static final String C_CHILDTRIGGER = "childTrigger";
		public static final String C_SECTIONID = "sectionid";
		public static final String C_PARENTID = "parentid";
		public static final String C_HASCHILDREN = "hasChildren";
		public static final String C_ACTIVE = "active";


	}
}

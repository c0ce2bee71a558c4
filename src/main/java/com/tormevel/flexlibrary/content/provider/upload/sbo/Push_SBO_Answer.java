/*
 * Fixes the provider authority and root content URI for the UP_SBO_answer table and lists its
 * column names in Constants, each field holding the literal column string.
 */
package com.tormevel.flexlibrary.content.provider.upload.sbo;

import android.net.Uri;

public class Push_SBO_Answer {

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_sbo_answer";

	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ CONTENT_AUTHORITY);

	public class Constants {
		public static final String TABLE = "UP_SBO_answer";

		public static final String C_SID = "sid";
		public static final String C_QID = "qid";
		public static final String C_AID = "aid";
		public static final String C_ANSWER = "answer";
		public static final String C_COMMENT = "comment";
		/**
		 * C_WO maps to correctiveaction and C_WOASSIGNED to wo_owner, so the constant name does
		 * not match the stored name.
		 */
		public static final String C_WO = "correctiveaction";
		public static final String C_RL = "rl";
		public static final String C_DO = "do";
		public static final String C_RC = "rc";
		/**
		 * C_NA is stored as _na, with a leading underscore.
		 */
		public static final String C_NA = "_na";
		public static final String C_HASCHILDREN = "hasChildren";
		public static final String C_PARENTID = "parentid";
		public static final String C_CHILDTRIGGER = "schildTrigger";
		public static final String C_RR = "rr";
		public static final String C_WOASSIGNED = "wo_owner";
		// special
		public static final String C_SPEICAL = "special";
	}
}

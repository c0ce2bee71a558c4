/*
 * Holds the authority, root URI and column keys for uploading answer rows through a content
 * provider. The Java names and the stored keys often differ, so callers should reference these
 * constants rather than retype strings. No MIME types are defined here.
 */
package com.tormevel.flexlibrary.content.provider.upload;

import android.net.Uri;

public class Push_IA_Answer {

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_ia_answer";

	// The URI Scheme used for all endpoints within this provider
	private static final String SCHEME = "content://";

	public static final Uri CONTENT_URI = Uri.parse(SCHEME + CONTENT_AUTHORITY);

	public class Constants {
		public static final String TABLE = "UP_IA_answer";

		public static final String C_AID = "aid";
		public static final String C_ANSWER = "answer";
		public static final String C_CHILDTRIGGER = "schildTrigger";
		public static final String C_COMMENT = "comment";
		public static final String C_DO = "do";
		public static final String C_HASCHILDREN = "hasChildren";
		/**
		 * The stored key starts with an underscore: "_na".
		 */
		public static final String C_NA = "_na";
		public static final String C_PARENTID = "parentid";
		public static final String C_QID = "qid";
		public static final String C_RC = "rc";
		public static final String C_RL = "rl";
		public static final String C_RR = "rr";
		public static final String C_SID = "sid";
		public static final String C_SPEICAL = "special";
		/**
		 * The key stored for C_WO is "correctiveaction", and C_WOASSIGNED maps to "wo_owner".
		 */
		public static final String C_WO = "correctiveaction";
		public static final String C_WOASSIGNED = "wo_owner";
	}
}

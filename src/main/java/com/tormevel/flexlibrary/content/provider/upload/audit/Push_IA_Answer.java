package com.tormevel.flexlibrary.content.provider.upload.audit;

import android.net.Uri;

/**
 * Column constants for uploaded inspection answers. The values match Push_DSE_Answer except for
 * the extra C_NA, so a column added to one is not in the other unless it is added there too.
 */
public class Push_IA_Answer {
	/**
	 * Caller-implemented Content Authority. A content provider must be
	 * added to the Android Manifest to associate this authority with
	 * a CGA FlexSync content provider. This is typically your package
	 * name + '.up_ia_answer'
	 */
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_ia_answer";
	public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);
	
	/**
	 * This inner class is not static and holds only compile-time constants. Column values such as
	 * C_WO ("correctiveaction") differ from their constant names, so use the constants and not
	 * literals.
	 */
	public class Constants {
		/**
		 * This is the name of the table inside the FlexSync SQLiteDatabase
		 */
		public static final String TABLE = "UP_IA_answer";
		/**
		 * Section ID
		 */
		public static final String C_SID = "sid";		
		/**
		 * Question ID
		 */
		public static final String C_QID = "qid";
		/**
		 * This will fill the field in the parent audit of type 
		 * String or VARCHAR
		 */
		public static final String C_ANSWER = "answer";
		/**
		 * The special character of the answer 
		 */
		public static final String C_SPEICAL = "special";
		/**
		 * Required Comment?
		 */
		public static final String C_RC = "rc";
		/**
		 * Required Location?
		 */
		public static final String C_RL = "rl";
		/**
		 * Required Photo?
		 */
		public static final String C_RR = "rr";
		/**
		 * Corrective Action?
		 */
		public static final String C_WO = "correctiveaction";
		/**
		 * Has Children?
		 */
		public static final String C_HASCHILDREN = "hasChildren";
		/**
		 * Has ChildTrigger?
		 */
		public static final String C_CHILDTRIGGER = "schildTrigger";
		/**
		 * What is the Parent ID?
		 */
		public static final String C_PARENTID = "parentid";
		/**
		 * Whose name is to be assigned the corrective action?
		 */
		public static final String C_WOASSIGNED = "wo_owner";
		/**
		 * Is this audit set to something?
		 */
		public static final String C_DO = "do";
		/**
		 * NA Checkbox
		 */
		public static final String C_NA = "_na";
		/**
		 * AnswerID
		 */
		public static final String C_AID = "aid";
		/**
		 * Comment Box
		 */
		public static final String C_COMMENT = "comment";
	}
}

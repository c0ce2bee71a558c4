package com.tormevel.flexlibrary.content.provider.upload.dse;

import android.net.Uri;

/**
 * Column constants for uploaded DSE answers. The values match Push_IA_Answer, which has one more
 * column, C_NA ("_na"), that this table does not have.
 */
public class Push_DSE_Answer {
	/**
	 * Caller-implemented Content Authority. A content provider must be
	 * added to the Android Manifest to associate this authority with
	 * a CGA FlexSync content provider. This is typically your package
	 * name + '.up_dse_answer'
	 */
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_dse_answer";
	public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);
	
	/**
	 * This inner class is not static and holds only compile-time constants. Values such as
	 * C_CHILDTRIGGER ("schildTrigger") and C_WOASSIGNED ("wo_owner") differ from their names, so
	 * use the constants.
	 */
	public class Constants {
		/**
		 * This is the name of the table inside the FlexSync SQLiteDatabase
		 */
		public static final String TABLE = "UP_DSE_answer";
		/**
		 * There will be no server-side-ID since there is no serverSite-Side Audit
		 */
		public static final String C_SID = "sid";		
		/**
		 * This will store the Question ID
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
		 * AnswerID
		 */
		public static final String C_AID = "aid";
		/**
		 * Comment Box
		 */
		public static final String C_COMMENT = "comment";
	}
}

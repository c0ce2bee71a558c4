/*
 * Supplies the authority, content URI, table name and column keys for the UP_ST_answer upload
 * table.
 */
package com.tormevel.flexlibrary.content.provider.upload.stock;

import android.net.Uri;

public class Push_ST_Answer {

	 
	public final static String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_st_answer";
	public final static Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);	
	
	public class Constants{
        public final static String TABLE = "UP_ST_answer";
        /**
         * C_QID, C_ANSWER and C_DO share their keys with Push_SEC_Answer, and C_DO, C_AID and
         * C_SID share theirs with Push_ST_GroupSection.
         */
        public final static String C_QID = "qid";
        public final static String C_ANSWER= "answer";
        public final static String C_DO = "do";
        public final static String C_AID= "aid";
        public final static String C_SID= "sid";
        public final static String C_COMMENT= "comment";
        public final static String C_HASCHILDREN= "hasChildren";
        public final static String C_PARENTID = "parentid";
        public final static String C_SPEICAL = "special";
        public final static String C_CHILDTRIGGER = "schildTrigger";
        /**
         * C_WOASSIGNED stores under "wo_owner", so this key does not follow the constant's name.
         */
        public final static String C_WOASSIGNED = "wo_owner";
	}
}

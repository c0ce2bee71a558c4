/*
 * Supplies the UP_WI_answer table name, eight key strings and the content URI.
 */
package com.tormevel.flexlibrary.content.provider.upload.wi;

import android.net.Uri;

public class Push_WI_Answer 
{
	public class Constants
	{
		public static final String TABLE = "UP_WI_answer";
		
		public static final String C_COMMENT = "comment";
		public static final String C_DISPLAYORDER = "displayorder";
		public static final String C_IID = "iid";
		public static final String C_QID = "qid";
		public static final String C_ANSWER = "answer";
		/**
		 * The stored key is "wo_owner", not a form of the constant name, so code must use this
		 * constant rather than a literal guessed from that name.
		 */
		public static final String C_WOASSIGNED = "wo_owner";
		public static final String C_CORRECTIVEACTION = "correctiveaction";
		public static final String C_LOCID = "locid";
	}
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_wi_answer";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
}

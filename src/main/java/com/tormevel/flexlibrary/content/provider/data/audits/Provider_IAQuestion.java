package com.tormevel.flexlibrary.content.provider.data.audits;

import android.net.Uri;

/**
 *  An audit question. A question references an element of an audit type and has content that provides the directions
 *  for the assessment.
 *
 */
public class Provider_IAQuestion {
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.ia_question";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	/**
	 * Columns up to C_ACTIVE have the same names and values as Provider_DSEQuestion; C_SPECIAL,
	 * C_TYPE and C_DEFULT_VALE exist only in this table.
	 */
	public class Constants {
		public static final String TABLE = "STD_IA_question";
		
		// Define model variables.
		public static final String C_PARENTID = "parentid";				// Reference to the parent ID (null when this is the top of the stack).
		public static final String C_SECTIONID = "sectionid";			// The section that the audit question is associated with.
		public static final String C_QUESTION = "question";				// The question to ask.
		public static final String C_REFERENCE = "reference";			// A path to a reference document.
		public static final String C_PROCESS = "process";				// The process this question spawns (if the question should live on other than 0.
		public static final String C_DISPLAYORDER = "do";				// The order of display.
		public static final String C_HASCHILDREN = "hasChildren";		// Whether the question has children.
		public static final String C_CHILDTRIGGER="childTrigger";		// What option (typically true/false) triggers children to display.
		public static final String C_ACTIVE = "active";					// Whether the question is active.
		/**
		 * Rows of Provider_IASpecial refer to a question through their own qid column.
		 */
		public static final String C_SPECIAL = "special";
		/**
		 * The column is named "qtype", unlike the "type" column of Provider_IASpecial.
		 */
		public static final String C_TYPE = "qtype";			// The question type.

		public static final String C_DEFULT_VALE = "defultValue";			// The default value.
	}
}

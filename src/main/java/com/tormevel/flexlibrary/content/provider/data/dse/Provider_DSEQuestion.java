package com.tormevel.flexlibrary.content.provider.data.dse;

import android.net.Uri;

/**
 *  An audit question. A question references an element of an audit type and has content that provides the directions
 *  for the assessment.
 *
 */
public class Provider_DSEQuestion {
	/**
	 * DSE questions have their own authority and table, apart from STD_IA_question.
	 */
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.dse_question";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	/**
	 * Column names and values match the first nine of Provider_IAQuestion, which adds C_SPECIAL,
	 * C_TYPE and C_DEFULT_VALE.
	 */
	public class Constants {
		public static final String TABLE = "STD_DSE_question";
		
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
	}
}

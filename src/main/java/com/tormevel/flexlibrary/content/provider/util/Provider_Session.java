/*
 * Names the session table, its columns and the content URI of its provider, so callers can build
 * queries and content values without literals.
 */
package com.tormevel.flexlibrary.content.provider.util;

import android.net.Uri;

public class Provider_Session {
	
	/**
	 * Only some column strings carry the "sess_" prefix, so always use these constants rather than
	 * building names from a pattern.
	 */
	public class Constants {
		public static final String TABLE = "SESS_session";
		
		public static final String C_USERNAME = "sess_username";
		public static final String C_EID = "sess_eid";
		public static final String C_PID = "sess_projectid";
		public static final String C_COMPANY = "sess_company";
		public static final String C_TIMEOUT = "sess_timeout";
		public static final String C_USERGROUP = "usergroup";
		public static final String C_PERMISSIONS = "session_permissions";
		
		public static final String C_NOTE_TASK = "note_wo";
		public static final String C_NOTE_EQI = "note_eqi";
		public static final String C_NOTE_EQM = "note_eqm";
		
		public static final String C_PAVAIL = "projectsAvailable";
	}

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.session";
	/**
	 * This URI is the scheme plus the authority, with no path.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	public Provider_Session() {
	}
}

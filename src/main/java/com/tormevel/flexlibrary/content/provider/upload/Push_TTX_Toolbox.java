package com.tormevel.flexlibrary.content.provider.upload;

import android.net.Uri;

/**
 * Column and authority constants for the toolbox talk upload table. Code should refer to these
 * constants rather than typing column names as literals.
 */
public class Push_TTX_Toolbox {
	/**
	 * Caller-implemented Content Authority. A content provider must be
	 * added to the Android Manifest to associate this authority with
	 * a CGA FlexSync content provider. This is typically your package
	 * name + '.up_toolboxtalk'
	 */
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_toolboxtalk";
	public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);
	
	/**
	 * This inner class is not static, so only compile-time constants may be added here. A static
	 * Uri or other computed field would not compile on Java before 16. Reference members as
	 * Push_TTX_Toolbox.Constants.X.
	 */
	public class Constants {
		/**
		 * This is the name of the table inside the FlexSync SQLiteDatabase
		 */
		public static final String TABLE = "UP_TTX_toolbox";
		/**
		 * Timestamp for this audit.  This value is set automatically if this
		 * record was created on this device.  It must be set if the record is
		 * downloaded from the server.
		 * String type
		 */
		public static final String C_MASTERID = "masterid";		
		/**
		 * This is the projectid that can be matched in the p_project 
		 * table to create a foreign key mapping.
		 */
		public static final String C_PID = "projectid";
		/**
		 * The libraryid is the ID associated with this 
		 * specific presentation of a toolbox series.
		 */
		public static final String C_LIBID = "libid";
		/**
		 * The topic holds the name of the 
		 * toolbox topic that was discussed in the tool box.
		 */
		public static final String C_TOPIC = "topic";
		/**
		 * The name of the presenter of the toolbox
		 */
		public static final String C_PRESENTER = "presenter";
		/**
		 * The timestamp of when the toolbox was given.  The server uses
		 * this value as the unique ID for the toolbox.  If this value is
		 * changed by the device the entity is considered a new entity.
		 */
		public static final String C_DATE = "date";
		/**
		 * The person / user that uploaded this project to the server
		 */
		public static final String C_OWNER = "owner";
		/**
		 * This value is used by the final conductor to know if the object
		 * should be considered for deletion or not.  
		 * Value is bound to an INTEGER
		 */
		public static final String C_HIDDEN = "hidden";
		/**
		 * Status of this tool box talk.  If this is the first time that a 
		 * toolbox is being uploaded this value does not need to be set.  
		 * The server will automatically assign a status of ACTIVE.
		 * New content may have the following values: ACTIVE or DONE 
		 * Server recognizes the following values as valid: ACTIVE, PENDING,
		 * REVIEW, DONE, CANCELED and RETURN.  A MASTERID must be provided
		 * with the data otherwise the server will reject the message.
		 */
		public static final String C_STATUS = "status";
		/**
		 * This is the notes / comments about the toolbox talk.
		 */
		public static final String C_COMMENTS = "comments";
		/**
		 * The signature ID of the presenter in p_signature
		 */
		public static final String C_PRESENTER_SIGNATURE = "presenter_signature";
	}
}

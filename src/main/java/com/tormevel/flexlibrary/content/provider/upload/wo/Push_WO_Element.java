/*
 * Supplies the UP_WO_element table name, six key strings and the content URI.
 */
package com.tormevel.flexlibrary.content.provider.upload.wo;

import android.net.Uri;

public class Push_WO_Element 
{
	public class Constants
	{
		public static final String TABLE = "UP_WO_element";
		
		/**
		 * The order of these declarations has no effect, since callers reference each constant by
		 * name, so adding or reordering keys here changes nothing else.
		 */
		public static final String C_WOID = "woid";
		public static final String C_LWOID = "lwoid";
		public static final String C_STATUS = "status";
		public static final String C_COMPLETEDATE = "completedate";
		public static final String C_NAME = "name";
		public static final String C_DESCRIPTION = "description";
	}
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_wo_element";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
}

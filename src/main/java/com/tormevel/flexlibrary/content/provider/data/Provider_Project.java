/*
 * Provides the authority, base URI, table and column names for a project table with reference,
 * address, contact, location and category columns.
 */
package com.tormevel.flexlibrary.content.provider.data;

import android.net.Uri;

public class Provider_Project
{

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.project";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);


	public class Constants
	{
		public static final String TABLE = "STD_PP_project";


		/**
		 * The constant name and the stored column name differ, so column lookups must use the
		 * value reference.
		 */
		public static final String C_PREF = "reference";
		public static final String C_NAME = "name";
		public static final String C_NOTES = "notes";
		public static final String C_ADDRESS1 = "address1";
		public static final String C_ADDRESS2 = "address2";
		public static final String C_ADDRESS3 = "address3";
		public static final String C_REGION = "region";
		public static final String C_POSTCODE = "postcode";
		public static final String C_COUNTRY = "country";
		public static final String C_TELEPHONE = "telephone";
		public static final String C_FAX = "fax";
		public static final String C_LOGO = "logo";
		public static final String C_ACTIVE = "active";
		public static final String C_REGIONID = "regionid";
		public static final String C_WEB = "website";
		public static final String C_LON = "lon";
		public static final String C_LAT = "lat";
		/**
		 * C_CATEGORY resolves to the column catid, the same string used for category columns in
		 * the document and project permission tables.
		 */
		public static final String C_CATEGORY = "catid";

	}

}

/*
 * Shared database file name, schema version and row id column name for the provider tables.
 */
package com.tormevel.flexlibrary.content.provider;

public abstract class BaseContentProvider
{
	public class Constants
	{
		public static final String DATABASE = "connect.db";
		public static final int VERSION = 5;
		

		public static final String C_ID = "_id";
	}
}

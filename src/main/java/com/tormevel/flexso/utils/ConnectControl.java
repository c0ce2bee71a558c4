/*
 * Holds a static array of names; the trailing comment marks each entry's index.
 */
package com.tormevel.flexso.utils;

public class ConnectControl 
{
	public static String[] CONNECT_ENABLE = { 
		"up_so_record",      //0 
	};
}

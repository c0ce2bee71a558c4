package com.tormevel.utilities;

import android.util.Log;

/**
 * Short log calls used across the library; they hand on to android.util.Log.
 */
public class L {

	public static void d(String tag, String message) {
		Log.d(tag, String.valueOf(message));
	}

	public static void i(String tag, String message) {
		Log.i(tag, String.valueOf(message));
	}

	public static void v(String tag, String message) {
		Log.v(tag, String.valueOf(message));
	}
}

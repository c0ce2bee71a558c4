/*
 * Formats epoch timestamps as strings with SimpleDateFormat, using the default locale and time
 * zone. The PHP variants take seconds and scale them to milliseconds.
 */
package com.tormevel.utilities;

import java.text.SimpleDateFormat;
import java.util.Date;

public class util_Date {
	/**
	 * A null or empty pattern falls back to dd MMM yyyy. showTime must not be null, since unboxing
	 * it would throw. When showTime is true, a time part with a trailing space is appended.
	 */
	public static String getDate(Long millisec,String dateFormat, Boolean showTime){

		if(dateFormat == null || "".equals(dateFormat)){dateFormat = "dd MMM yyyy";}
		if (showTime){dateFormat = dateFormat+ " ( HH:mm ) ";}
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		String formatedDate = sdf.format(new Date(millisec));
		return formatedDate;
	}
	public static String getTime(Long millisec){

		String dateFormat = "HH:mm";
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		String formatedDate = sdf.format(new Date(millisec));
		return formatedDate;
	}

	// PHP timestamps are in seconds
	public static String getTimePHP(Long millisec){

		String dateFormat = "HH:mm";
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		// Multiplying by 1000 turns seconds into milliseconds, so 90 becomes 90,000 ms, which is
		// 00:01:30 after epoch.
		String formatedDate = sdf.format(new Date(millisec*1000));
		return formatedDate;
	}


	/**
	 * The multiplication is done in long arithmetic, so large second counts do not overflow.
	 * Unlike getDate, the time suffix here has no trailing space.
	 */
	public static String getDatePHP(Long millisec,String dateFormat, Boolean showTime){
		if(dateFormat == null || "".equals(dateFormat)){dateFormat = "dd MMM yyyy";}
		if (showTime){dateFormat = dateFormat+ " ( HH:mm )";}
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		String formatedDate = sdf.format(new Date(millisec*1000));
		return formatedDate;
	}

}

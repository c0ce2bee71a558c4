package com.tormevel.utilities;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * String helpers shared by the data helpers and the login.
 */
public class util_String {

	/** Joins the pieces with the glue between them, as PHP's implode does. */
	public static String implode(String glue, String[] pieces) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < pieces.length; i++) {
			if (i > 0) {
				out.append(glue);
			}
			out.append(pieces[i]);
		}
		return out.toString();
	}

	public static boolean in_array(String[] haystack, String needle) {
		for (String item : haystack) {
			if (item != null && item.equals(needle)) {
				return true;
			}
		}
		return false;
	}

	/** Lower-case hex MD5 of the text, the form the stored passwords take. */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			return "";
		}
	}

	/** Drops the escaping backslashes that names keep from the server, and outer spaces. */
	public static String cleanName(String name) {
		if (name == null) {
			return "";
		}
		return name.replace("\\", "").trim();
	}
}

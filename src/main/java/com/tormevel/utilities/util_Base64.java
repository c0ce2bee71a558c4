package com.tormevel.utilities;

import java.io.IOException;
import java.util.Base64;

/**
 * Base64 encoding and decoding for requests, photos and NFC payloads. Decoding skips line
 * breaks, as server responses are read line by line.
 */
public class util_Base64 {

	public static String encodeBytes(byte[] source) {
		return Base64.getEncoder().encodeToString(source);
	}

	public static byte[] decode(byte[] source) {
		return Base64.getMimeDecoder().decode(source);
	}

	public static byte[] decode(String source) throws IOException {
		try {
			return decode(source.getBytes("US-ASCII"));
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
	}

	/** The options are accepted for the callers' sake; decoding is the same for all. */
	public static byte[] decode(String source, int options) {
		return decode(source.getBytes());
	}
}

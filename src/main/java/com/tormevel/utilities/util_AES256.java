package com.tormevel.utilities;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 in CBC mode with PKCS5 padding, for the sync requests and NFC tags.
 * The key is 32 bytes and the initialisation vector 16.
 */
public class util_AES256 {

	public static String PrivateKey = "t0rm3v3lFl3xC0nn3ct0rK3y2014AES!";
	public static String ivString = "fl3xIv1n1tV3ct0r";

	public static byte[] encrypt(byte[] iv, byte[] key, byte[] data) throws Exception {
		return cipher(Cipher.ENCRYPT_MODE, iv, key).doFinal(data);
	}

	public static byte[] decrypt(byte[] iv, byte[] key, byte[] data) throws Exception {
		return cipher(Cipher.DECRYPT_MODE, iv, key).doFinal(data);
	}

	private static Cipher cipher(int mode, byte[] iv, byte[] key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		return cipher;
	}
}

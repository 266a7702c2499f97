package com.zallevel.ppbs;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts text with AES under a key derived from a seed. The same seed and text always give the
 * same result, so the result can be compared with a stored one.
 */
public class SimpleCrypto {
	public static String encrypt(String seed, String cleartext) throws Exception {
		byte[] key = MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"));
		StringBuilder hex = new StringBuilder();
		for (byte b : cipher.doFinal(cleartext.getBytes("UTF-8"))) {
			hex.append(String.format("%02X", b & 0xff));
		}
		return hex.toString();
	}
}

/*
 * Hashes a byte array with MD5 and writes the 16-byte digest as 32 hex characters.
 */
package com.quanotia.device;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Computes the MD5 of data as a lowercase hex string.
 * 
 */
public final class Md5Hasher {

	public static String md5Hex(byte[] data) {

		MessageDigest md = null;

		try {

			md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(data);

		} catch (NoSuchAlgorithmException nsae) {
			System.out.println("NoSuchAlgorithmException caught!");
			// A missing MD5 algorithm ends the whole process rather than returning.
			System.exit(-1);
		}
		byte[] digest = md.digest();
		StringBuffer md5Buf = new StringBuffer();
		for (int i = 0; i < digest.length; i++) {

			// toHexString drops leading zeros, so byte 0x0a gives "a" and is padded to "0a".
			if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
				md5Buf.append("0").append(
						Integer.toHexString(0xFF & digest[i]));
			} else {
				md5Buf.append(Integer.toHexString(0xFF & digest[i]));
			}
		}

		return md5Buf.toString();

	}
}

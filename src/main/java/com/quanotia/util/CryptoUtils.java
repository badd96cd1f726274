/*
 * Both DES methods build their cipher through cipher(), so the same key string serves both
 * directions; the remaining methods are form-input checks.
 */
package com.quanotia.util;

import android.util.Base64;

import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding, Base64 text) under a key string, and the input checks.
 */
public final class CryptoUtils {

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// DESKeySpec takes the first 8 bytes of the key's UTF-8 form and throws when there are
		// fewer.
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		return cipher;
	}

	public static String encryptDes(String plain, String key) throws Exception {
		return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	public static String decryptDes(String cipherText, String key) throws Exception {
		// DEFAULT decoding also accepts Base64 text that contains line breaks.
		return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(cipherText, Base64.DEFAULT)), "UTF-8");
	}

	public static boolean isEmpty(String s) {
		// Blank text, such as three spaces, counts as empty.
		return s == null || s.trim().length() == 0;
	}

	/** An 11-digit mobile number starting with 1. */
	public static boolean isMobile(String s) {
		return s != null && Pattern.matches("1\\d{10}", s);
	}

	public static boolean isPhoneNumber(String s) {
		return isMobile(s);
	}

	public static boolean isEmail(String s) {
		return s != null && Pattern.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+", s);
	}
}

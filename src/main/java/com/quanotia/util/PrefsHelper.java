/*
 * Keeps string and boolean entries in one private preferences file. It also encrypts and decrypts
 * payloads with the string stored there under key, so that entry must be written before either
 * crypto call.
 */
package com.quanotia.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences ("jsjp_info") and the payload crypto under the session key kept there as
 * "key".
 */
public final class PrefsHelper {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("jsjp_info", Context.MODE_PRIVATE);
	}

	public static void putPref(Context context, String key, String value) {
		// commit writes synchronously, so a read right after sees the new value.
		prefs(context).edit().putString(key, value).commit();
	}

	public static String getPref(String key, Context context) {
		// A missing entry reads as an empty string, never null.
		return prefs(context).getString(key, "");
	}

	public static boolean getBoolPref(String key, Context context) {
		return prefs(context).getBoolean(key, false);
	}

	public static String encrypt(String plain, Context context) {
		try {
			return CryptoUtils.encryptDes(plain, getPref("key", context));
		} catch (Exception e) {
			Logger.log("encrypt failed: " + e);
			return "";
		}
	}

	public static String decrypt(String cipherText, Context context) {
		try {
			return CryptoUtils.decryptDes(cipherText, getPref("key", context));
		} catch (Exception e) {
			Logger.log("decrypt failed: " + e);
			return "";
		}
	}
}

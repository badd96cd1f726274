/*
 * Builds a 38-byte block and returns it as Base64. The block holds two fixed marker bytes, three
 * XOR-mixed ints made from the OS version, the app version and the time in seconds, 16 bytes of a
 * device id kept in preferences, and then 8 bytes cut from the MD5 of the first 30 bytes. The
 * steps must run in this order because the hash covers exactly what was written before it.
 */
package com.quanotia.device;

import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.quanotia.util.VersionUtil;

import java.nio.ByteBuffer;
import java.util.Random;

/**
 * Stitching of request a few fields
 * 
 */
public final class DeviceInfoEncoder {

	/**
	 * Builds the Base64 encoded device info block
	 */
	public static String encode(Context pCtx) {
		ByteBuffer buffer = ByteBuffer.allocate(38);

		byte[] magic = { 0x41, 0x4d };
		buffer.put(magic);

		Log.i("test-X-IMPF-getDeviceInfo():", Build.VERSION.RELEASE);
		int osVer = DeviceInfoEncoder.encodeVersion(Build.VERSION.RELEASE);
		Log.i("test-X-IMPF-getVersionName:", VersionUtil.getVersionName(pCtx)
				+ "");

		int appVer = DeviceInfoEncoder
				.encodeVersion(VersionUtil.getVersionName(pCtx) + "");
		int curTime = (int) (System.currentTimeMillis() / 1000);

		// Each field mixes two values, so they unwind in turn: curTime = field3 ^ field1, then
		// appVer = field2 ^ curTime, then osVer = field1 ^ appVer.
		int field1 = osVer ^ appVer;
		int field2 = appVer ^ curTime;
		int field3 = curTime ^ field1;

		byte[] field1Bytes = IntBytes.toBytes(field1);
		byte[] field2Bytes = IntBytes.toBytes(field2);
		byte[] field3Bytes = IntBytes.toBytes(field3);

		buffer.put(field1Bytes);
		buffer.put(field2Bytes);
		buffer.put(field3Bytes);

		/**
		 * Device UUID, created and stored in the preferences on first use
		 */

		String[] keys = "appconfig.uuid".split("\\.");
		if (keys.length != 2) {
			throw new RuntimeException("Configuration file name or an incorrect key!");
		}
		String uuidStr = pCtx.getSharedPreferences(keys[0], Context.MODE_PRIVATE).getString(keys[1], "");

		if (uuidStr.equals("")) { // Not in the configuration file yet

			uuidStr = DeviceUuid.getUuid(pCtx).replace("-", "");

			String[] saveKeys = "appconfig.uuid".split("\\.");
			if (saveKeys.length != 2) {
				throw new RuntimeException("Configuration file name or an incorrect key!");
			}
			pCtx.getSharedPreferences(saveKeys[0], Context.MODE_PRIVATE).edit().putString(saveKeys[1], uuidStr).commit();
		}

		StringBuffer revStr = new StringBuffer();

		Log.i("test-X-IMPF-uuidStr:", uuidStr + "");
		// The layout expects 32 hex characters here, giving 16 bytes at positions 14 to 29. A
		// dash-free random UUID or a zero-padded IMEI both give 32; a longer id overflows the
		// 38-byte buffer.
		byte[] uuid = DeviceInfoEncoder.hexToBytes(uuidStr);
		buffer.put(uuid);

		// MD5
		byte[] md5Body = new byte[30]; // 从0位到30位是需要计算的
		revStr.delete(0, revStr.length());
		// Capacity minus 8 is 30, so exactly the bytes written so far are hashed, read by absolute
		// index without moving the buffer position.
		for (int i = 0; i < buffer.capacity() - 8; i++) {
			md5Body[i] = buffer.get(i);

			revStr.append(md5Body[i] + ",");
		}

		String md5Str = Md5Hasher.md5Hex(md5Body);

		int len = md5Str.length();
		// Keeps the middle 16 of the 32 hex characters. Reversing them as text also swaps the
		// digits inside each byte, so middle text "1a2b" becomes "b2a1", giving bytes 0xb2, 0xa1.
		md5Str = md5Str.substring(8, len - 8);
		revStr = new StringBuffer(md5Str);
		// 取 MD5 中间的16位, 逆序后追加
		byte[] digestBytes = DeviceInfoEncoder
				.hexToBytes(revStr.reverse().toString());
		buffer.put(digestBytes);

		byte[] pack = buffer.array();
		byte[] base64Str = Base64.encode(pack, Base64.DEFAULT);
		String strXIMPF = new String(base64Str);

		return strXIMPF;

	}

	private static byte[] hexToBytes(String s) {

		int len = s.length() / 2;
		byte[] dataBytes = new byte[len];
		for (int i = 0; i < len; i++) {

			dataBytes[i] = (byte) (Integer.valueOf(s.substring(i * 2, (i + 1)
					* 2), 16).intValue());
		}
		return dataBytes;
	}

	/**
	 * Convert version number form a.b.c. To integer encoding
	 * 
	 * @param str version number
	 * @return int version encoding integer
	 */
	private static int encodeVersion(String str) {

		// Missing parts count as zero, so "9" becomes 9.0.0. Parts after the third are parsed but
		// unused, and a non-numeric part throws NumberFormatException.
		String[] array = str.split("\\.");

		if (array.length < 3) {
			String[] result = { "0", "0", "0" };
			for (int i = 0; i < array.length; i++) {
				result[i] = array[i];
			}
			array = result;
		}

		int[] data = new int[array.length];

		for (int i = 0; i < array.length; i++) {
			data[i] = Integer.parseInt(array[i]);
		}
		// rand is 0 to 254 and fills the low byte. For "4.4.2" with rand 7 the bytes are 4^7, 4^7,
		// 2^7, 7, i.e. 0x03030507; a part above 255 spills into the next byte up.
		int rand = (new Random()).nextInt(255);

		// Combine version sequence numbers and random numbers with an operation
		int part1 = (data[0] ^ rand) << 24;
		int part2 = (data[1] ^ rand) << 16;
		int part3 = (data[2] ^ rand) << 8;
		int val = 0 | part1 | part2 | part3 | rand;
		return val;
	}
}

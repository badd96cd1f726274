package com.quanotia.device;

/**
 * Converts an int to four bytes, from the highest 8 bits down to the lowest
 * 8 bits.
 * 
 */
public final class IntBytes {

	public static byte[] toBytes(int value) {
		byte[] bytes = new byte[4];
		for (int i = 0; i < bytes.length; i++) {
			// Big-endian: i=0 shifts by 24, so 0x01020304 gives {1, 2, 3, 4}.
			bytes[i] = (byte) ((value >> (8 * (4 - (i + 1)))) & 0x000000ff);
		}
		return bytes;
	}
}

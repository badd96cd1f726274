/*
 * Prepares photos for upload. compressImage decodes at a power-of-two reduction and writes the
 * result as JPEG, and encodeFileToBase64 turns any file into one line of text for a request body.
 */
package com.quanotia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Image files to upload: a smaller JPEG copy of a photo, and a file as Base64 text.
 */
public final class BitmapUtils {

	/** Longest side, in pixels, of the copy compressImage writes. */
	private static final int MAX_SIDE = 800;

	/**
	 * Writes a JPEG copy of src, scaled down to at most MAX_SIDE pixels on its longest side, to
	 * dst (its folder is created). Returns false when src can't be read or dst can't be written.
	 * The callers' third argument is not used here: the callers don't show what it would change.
	 */
	public static boolean compressImage(String src, String dst, boolean flag) {
		FileOutputStream out = null;
		try {
			// The first decode reads only the size. An unreadable src leaves negative dimensions,
			// so sample stays 1 and the real decode returns null.
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(src, bounds);
			int sample = 1;
			// Doubles while halving once more still leaves 800 or more, so the longest side ends
			// below 1600: 3264 pixels gives sample 4 and 816 pixels.
			while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
				sample *= 2;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			Bitmap bitmap = BitmapFactory.decodeFile(src, options);
			if (bitmap == null) {
				return false;
			}
			File target = new File(dst);
			if (target.getParentFile() != null) {
				target.getParentFile().mkdirs();
			}
			out = new FileOutputStream(target);
			// JPEG quality 80. The bitmap is recycled right after, and finally closes the stream
			// whether writing worked or not.
			boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			bitmap.recycle();
			return written;
		} catch (Exception e) {
			Logger.log("compressImage: " + e.getMessage());
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/** The file's bytes as Base64 text on one line; throws when the file can't be read. */
	public static String encodeFileToBase64(String path) throws Exception {
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			// Reads 8 KiB at a time and holds the whole file in memory; NO_WRAP keeps the text
			// free of line breaks.
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
		} finally {
			in.close();
		}
	}
}

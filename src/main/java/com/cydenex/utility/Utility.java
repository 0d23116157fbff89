/*
 * Stateless static helpers for reading bytes as unsigned values or bits, checking and copying
 * files, and testing whether external storage is mounted.
 */
package com.cydenex.utility;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.BitSet;

public class Utility {
	private static final String _TAG = "Utility";

	public static int toUnsigned(byte b) {
		// Masking gives 0 to 255, so (byte) 0xFE becomes 254 instead of -2.
		return b & 0xff;
	}

	/**
	 * Bit i of the result is the bit of value 1 << i, so byteToBit(0x02).get(1) is true.
	 */
	public static BitSet byteToBit(byte b) {
		BitSet bits = new BitSet(8);
		for (int i = 0; i < 8; i++) {
			// The shift sign-extends negative bytes, but only bits 0 to 7 are tested, so (byte)
			// 0x80 sets just bit 7.
			if (((b >> i) & 1) == 1) {
				bits.set(i);
			}
		}
		return bits;
	}

	public static boolean isFileExists(String path) {
		return new File(path).exists();
	}

	/**
	 * Overwrites the destination. A failure is logged and the copy may be left partial.
	 */
	public static void copyFile(String fromPath, String toPath) {
		InputStream in = null;
		OutputStream out = null;
		try {
			File to = new File(toPath);
			// Creates any missing parent directories. A bare file name has no parent and skips
			// this step.
			if (to.getParentFile() != null) {
				to.getParentFile().mkdirs();
			}
			in = new FileInputStream(fromPath);
			out = new FileOutputStream(to);
			byte[] buf = new byte[8192];
			int len;
			// read returns -1 at the end of the file, which ends the loop.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			Log.e(_TAG, "copyFile " + fromPath + " -> " + toPath + ": " + e);
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				Log.e(_TAG, e.toString());
			}
		}
	}

	public static boolean isExternalStorageAvailable() {
		// Only a read-write mount counts; a read-only or absent card gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}

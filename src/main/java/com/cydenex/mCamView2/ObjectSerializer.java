/*
 * Writes an object with Java serialization and spells each resulting byte as two letters, so the
 * text can be stored and turned back into an equal object by deserialize.
 */
package com.cydenex.mCamView2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns a Serializable into a string of letters 'a'..'p' (one per half byte) that fits in a
 * preference, and back.
 */
public class ObjectSerializer {

	public static String serialize(Serializable obj) throws IOException {
		// Null becomes the empty string, which deserialize maps back to null.
		if (obj == null) return "";
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(obj);
		out.close();
		byte[] b = bytes.toByteArray();
		StringBuilder s = new StringBuilder(b.length * 2);
		for (byte x : b) {
			// Byte 0x3C gives 'd' then 'm'; for a negative byte the shift copies the sign bit, but
			// the mask keeps only four bits, so -1 gives "pp".
			s.append((char) ('a' + ((x >> 4) & 0xf)));
			s.append((char) ('a' + (x & 0xf)));
		}
		return s.toString();
	}

	public static Object deserialize(String str) throws IOException {
		if (str == null || str.length() == 0) return null;
		byte[] b = new byte[str.length() / 2];
		for (int i = 0; i < b.length; i++) {
			// "dm" gives (3 << 4) + 12 = 60; "pp" gives 255, which the byte cast wraps to -1.
			b[i] = (byte) (((str.charAt(2 * i) - 'a') << 4) + (str.charAt(2 * i + 1) - 'a'));
		}
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(b));
		try {
			return in.readObject();
		} catch (ClassNotFoundException e) {
			// A class that cannot be found is rethrown as IOException, so callers catch one type.
			throw new IOException(e);
		} finally {
			in.close();
		}
	}
}

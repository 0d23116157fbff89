/*
 * Decodes a firmware upgrade progress reply. Parse checks only the minimum length and message type
 * 0x1A at byte 5; it does not check magic bytes or version. It then walks one-byte-type,
 * one-byte-length entries and copies four-byte values for status, percentage, response code and
 * failure reason. It returns 0 on success, -1 for a short buffer and -3 for another type. Nothing
 * resets the fields, so ones missing from a reply keep earlier values.
 */
package com.cydenex.utility;

import android.util.Log;

import java.io.Serializable;

public class OtherSettingsUpgradeDate implements Serializable {
	private static final long serialVersionUID = 1L;

	final static String _TAG = "mCamView-OtherSettingsUpgrade";

	public int percentage;
	public int status;
	public int responscode;
	public int failedReason;

	public int GetInt(byte[] buf, int offset) {
		return (buf[offset + 0] << 24) | (buf[offset + 1] << 16)
				| (buf[offset + 2] << 8) | buf[offset + 3];
	}

	public int Get6Int(byte[] buf, int offset) {
		return (buf[offset + 0] << 40) | (buf[offset + 1] << 32)
				| (buf[offset + 2] << 24) | (buf[offset + 3] << 16)
				| (buf[offset + 4] << 8) | buf[offset + 5];
	}

	public int Parse(byte[] buf) {
		int ret = 0;

		if (buf.length < 6) {
			Log.e(_TAG, String.format("message length %d too short", buf.length));
			ret = -1;
		} else if (0x1A != buf[5]) {
			Log.e(_TAG, String.format(
					"message type %d isn't GSS_MSG_UPGRADE_IPCAM_REP(%d)",
					buf[5], 0x1A));
			ret = -3; // Wrong message type
		} else {
			int datalen = ((Utility.toUnsigned(buf[2]) << 8) + Utility.toUnsigned(buf[3]));
			int tmpInt = 0;
			int parseOffset = 0;

			parseOffset = 6;
			datalen = Math.min(datalen, buf.length);
			// datalen is an absolute end offset clamped to the buffer, and each pass needs the
			// type and length bytes inside it.
			while (parseOffset + 1 < datalen) {
				tmpInt = parseOffset;
				Log.d(_TAG, String.format("Type = 0x%x, Len = %d", buf[tmpInt],
						buf[tmpInt + 1]));
				// Unknown types match no case and are skipped by the length step below.
				switch (buf[tmpInt]) {
				case (byte) 0x1E: // upgrade status
				{
					if (hasBytes(buf, tmpInt + 2, 4))
						status = GetInt(buf, tmpInt + 2);
					break;
				}
				case (byte) 0x1F: // upgrade percentage
				{
					if (hasBytes(buf, tmpInt + 2, 4))
						percentage = GetInt(buf, tmpInt + 2);
					break;
				}
				case (byte) 0x09:
					if (hasBytes(buf, tmpInt + 2, 4))
						responscode = GetInt(buf, tmpInt + 2);
					break;
				case (byte) 0x0a:
					if (hasBytes(buf, tmpInt + 2, 4))
						failedReason = GetInt(buf, tmpInt + 2);
					break;
				}

				tmpInt = parseOffset;
				// The next entry starts after the two header bytes and the unsigned value length,
				// for example 6 + 2 + 4 = 12.
				parseOffset = tmpInt + 2 + Utility.toUnsigned(buf[tmpInt + 1]);
			}

			Log.d(_TAG, "Parse done!");
		} // end of else

		return ret;
	}

	private static boolean hasBytes(byte[] buf, int offset, int count) {
		return offset >= 0 && count >= 0 && offset + count <= buf.length;
	}

	// convert the negative number into a positive
	int toUnsigned(byte b) {
		int value = 0x80 & b;
		value += ((byte) 0x7f & b);
		return value;
	}
}

/*
 * Reads a time-lapse settings reply. Parse checks a minimum length of seven, magic bytes 0xab
 * 0xcd, version 1 at byte 6 and message type 254 at byte 5. It then takes values from fixed byte
 * positions instead of walking entries. It returns -1 for a short buffer or bad magic, -2 for the
 * version and -3 for the type.
 */
package com.cydenex.utility;

import android.util.Log;

import java.io.Serializable;

public class OtherSettingsTimeLapseData implements Serializable {
	private static final long serialVersionUID = 1L;

	final static String _TAG = "mCamView-TimeLapseData";
	
	int next_value_len = 0;

	public int recordingStatus;
	/**
	 * Stays -1 when the reply is too short to hold this value.
	 */
	public int intervalTime = -1;
	public int fps = -1;
	
	public OtherSettingsTimeLapseData() {
		
	}
	
	public int GetInt(byte[] buf, int offset) {
		return (buf[offset+0] << 24) | (buf[offset+1] << 16) | (buf[offset+2] << 8) | buf[offset+3];
	}
	
	public int Get6Int(byte[] buf, int offset) {
		return (buf[offset+0] << 40) | (buf[offset+1] << 32) | (buf[offset+2] << 24) | (buf[offset+3] << 16) | (buf[offset+4] << 8) | buf[offset+5];
	}

	public int Parse(byte[] buf) {
		int parsingOffset = 0;
		int ret = 0;
		
		if (buf.length < 7) {
			Log.e(_TAG, String.format("message length %d too short", buf.length));
			ret = -1;
		}
		else if (buf[parsingOffset++] != (byte)0xab || buf[parsingOffset++] != (byte)0xcd) {
			Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", buf[0], buf[1]));
			ret = -1; // Wrong magic id
		}
		else if (1 != buf[6]) {
			Log.e(_TAG, String.format("message format version %d incorrect", buf[6]));
			ret = -2; // Unsupported format version
		}
		else if (254 != (Utility.toUnsigned(buf[5]))) {
			Log.e(_TAG, String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", buf[5], 0xfe));
			ret = -3; // Wrong message type
		}
		else {
			// Only logged; the fixed offsets below are bounded by the buffer length instead.
			int datalen = (Utility.toUnsigned(buf[2]) << 8) + Utility.toUnsigned(buf[3]);
			Log.e(_TAG, "datalen = " + datalen);
			
			if (buf.length > 33)
				recordingStatus = toUnsigned(buf[33]);
			// Bytes 39–41 form a 24-bit big-endian number; 00 01 2C gives 300.
			if (buf.length > 41)
				intervalTime = (toUnsigned(buf[39]) << 16) + (toUnsigned(buf[40]) << 8) + toUnsigned(buf[41]);
			if (buf.length > 49)
				fps = toUnsigned(buf[49]);
		}

		return ret;
	}
	//convert the negative number into a positive
	 int toUnsigned(byte b) {
		 int value=0x80 & b;
		 value+=((byte)0x7f&b);
		 return value;
	 }
		
}

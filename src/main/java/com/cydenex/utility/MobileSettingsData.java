/*
 * Decodes a 3GPP settings reply into public fields. Parse checks the six-byte header, then walks
 * type-length-value records from offset 6 and stores each known value. Fields whose record is
 * absent keep their earlier values.
 */
package com.cydenex.utility;

import android.util.Log;

import java.io.Serializable;

public class MobileSettingsData implements Serializable {
	static final String _TAG = "mCamView-MobileSettingsData";

	private static final long serialVersionUID = 1L;
	public byte channelNum;
	public int resolutionX;
	public int resolutionY;
	public int bitrateIndex;
	public byte micEnabled;
	public byte responseCode;
	public byte tgpp_disable;
	public byte frameRate;
	public byte failedReason;
	public byte specialFeature;
	public byte autoSelect;
	// Parses a GSS_MSG_GET_3GPP_SETTINGS_REP message
	public int Parse(byte[] pkt){
		// Stays 0 on success; -1 means a short packet or wrong magic bytes, -2 a wrong version and
		// -3 a message type other than 44.
		int res = 0;
		if (pkt.length < 6) {
			Log.e(_TAG, String.format("packet too short, length = %d", pkt.length));
			res = -1;
		} else if (pkt[0] != (byte) 0xAB || pkt[1] != (byte) 0xCD) {
			Log.e(_TAG,
					String.format(
							"magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",
							pkt[0], pkt[1]));
			res = -1;
		} else if (1 != pkt[4]) {
			Log.e(_TAG,
					String.format("message format version %d incorrect",
							pkt[4]));
			res = -2;
		} else if (44 != pkt[5]) {
			Log.e(_TAG,
					String.format(
							"message type %d isn't GSS_MSG_GET_3GPP_SETTINGS_REP(%d)",
							pkt[5],
							44));
			res = -3;
		} else {
			int len = Math.min((toUnsigned(pkt[2]) << 8) + toUnsigned(pkt[3]), pkt.length);
			int i = 6;
			// A record is read only if its first value byte lies inside the body; two-byte values
			// also check i + 3.
			while(i + 2 < len) {
				switch(pkt[i]) {
					case 1:
						channelNum = pkt[i+2];
						break;
					case 4:
						// Resolution is little-endian: bytes 0x80 0x02 give 0x80 + (0x02 << 8) =
						// 640.
						if (i + 3 < len)
							resolutionX = toUnsigned(pkt[i+2]) + (toUnsigned(pkt[i+3]) << 8);
						break;
					case 5:
						if (i + 3 < len)
							resolutionY = toUnsigned(pkt[i+2]) + (toUnsigned(pkt[i+3]) << 8);
						break;		
					case 6:
						// Unlike resolution, bitrateIndex is big-endian: bytes 0x00 0x05 give 5.
						if (i + 3 < len)
							bitrateIndex = toUnsigned(pkt[i+3]) + (toUnsigned(pkt[i+2]) << 8); 
						break;
					case 7:
						frameRate = pkt[i+2];
						break;
					case 18:
						micEnabled = pkt[i+2];
						break;
					case 19:
						autoSelect = pkt[i+2];
						break;
					case 9:
						responseCode = pkt[i+2];
						break;
					case 66:
						tgpp_disable = pkt[i+2];
						break;
					case 107:
						specialFeature = checkSpecial(pkt[i+2]);	
						break;					
					case 10:
						failedReason = pkt[i+2];
						break;
					default:
						// Unknown types are logged, then skipped by their length byte like any
						// other record.
						Log.e(_TAG, String.format("unknown variable 0x%x",  pkt[i]));
						break;
				}
				
				
				i += Utility.toUnsigned(pkt[i+1])+2;
			}
			Log.d(_TAG, "Parse done!");
		}
	    
		
		return res;
	}	

	// 1 when both nibbles are equal and have bits 0 and 1 set, else 0
	byte checkSpecial (byte data) {
		// Examples: 0x33 and 0x77 give 1, 0x37 gives 0 for unequal nibbles, and 0x11 gives 0
		// because bit 1 is clear.
		byte result = (byte)(data&0xF0);
		result = (byte) ((result & 0xF0) >> 4);
		
		return ((result == (data&0x0F)) && ((result&0x01) == 0x01) && ((result&0x02) == 0x02) ) ? (byte)0x01:(byte)0x00;
	}
	
	int toUnsigned (byte data) {
		return (data&0x80)+(data&0x7F);
	}
}

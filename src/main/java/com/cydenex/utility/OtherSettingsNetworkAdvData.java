/*
 * Reads a device reply holding PPPoE settings into the public fields. Parse checks the six-byte
 * header (magic 0xAB 0xCD, length in bytes 2 and 3, version 1, message type 105), then walks
 * type-length-value records from offset 6. Each record it knows sets one field, and fields whose
 * records are absent keep their previous values.
 */
package com.cydenex.utility;

import android.util.Log;

import java.io.Serializable;
import java.util.Arrays;

public class OtherSettingsNetworkAdvData implements Serializable {
	private static final long serialVersionUID = 1L;
	static final String _TAG = "mCamView-OtherSettingsNetworkAdvData";
    public String pppoe_user;
    public String pppoe_password;
    public int pppoe_enable = 0;
    

    /**
     * Combines the four bytes at startofindex with the first byte in the top position; e.g. 00 00
     * 00 01 gives 1.
     */
    public int GetInt(byte[] pkt, int startofindex) {
		return  (pkt[startofindex] << 24) | (pkt[startofindex + 1] << 16) | 
				(pkt[startofindex + 2] << 8) | (pkt[startofindex + 3]);
	}
    
	public int Get6Int(byte[] pkt, int startofindex) {
		return  (pkt[startofindex] << 40) | (pkt[startofindex + 1] << 32) | 
				(pkt[startofindex + 2] << 24) | (pkt[startofindex + 3] << 16) |
				(pkt[startofindex + 4] << 8) | (pkt[startofindex + 5]);
	}
	
	/**
	 * Returns 0 on success, -1 for a short packet or wrong magic, -2 for a wrong version and -3
	 * for another message type; no field is written until all four checks pass.
	 */
	public int Parse(byte[] pkt) {
		if (pkt.length < 6) {
			Log.e(_TAG, String.format("message too short, length = %d", pkt.length));
			return -1;
		}
		
		if ((pkt[0] != (byte)0xAB) || (pkt[1] != (byte)0xCD))
		{
			Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
			return -1;
		}
		
		if (1 != pkt[4]) {
			Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
			return -2;
		}
		
		if (105 != pkt[5]) {
			Log.e(_TAG, String.format("message type %d isn't GSS_MSG_GET_ADVANCED_NETWORK_INFO_REP(%d)", pkt[5], 105));
			return -3;
		}
		
		int length = Math.min((Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]), pkt.length);
		// zero bytes past the end of the message keep every field read inside the array
		pkt = Arrays.copyOf(pkt, pkt.length + 6);
		int i = 6;
		while (i < length) {
			Log.d(_TAG, String.format("Type = 0x%x, Len = %d", pkt[i], pkt[i + 1]));
			
			switch (pkt[i])	{			
				case (byte) 0x83:
					pppoe_enable = GetInt(pkt, i + 2);
					
					Log.d(_TAG, "pppoe_enable = " + pppoe_enable);
					break;
	
				case (byte) 0x84: {
					// zero-terminated string: advance past the terminator, not by the length byte
					int len2 = 0;
					// An empty string (terminator first) leaves pppoe_user unchanged; e.g. tag
					// 0x84, any length byte, then a, b, 0 sets "ab" (len2 = 2) and moves i by 2 +
					// 2 + 1 = 5.
					for (int j = i + 2; pkt[j] != 0; j ++, len2 ++) {
						if (0 == len2)
							try {
							pppoe_user = String.valueOf((char)pkt[j]);
							} catch (Exception ex) {
								pppoe_user= "";
							}
						else
							pppoe_user += (char)(pkt[j]);
					}
					i = i + len2 + 2 + 1;
					continue;
				}
				case (byte) 0x85: {
					// zero-terminated string: advance past the terminator, not by the length byte
					int len2 = 0;
					for (int j = i + 2; pkt[j] != 0; j ++, len2 ++) {
						if (0 == len2)
							try {
								pppoe_password = String.valueOf((char)pkt[j]);
							} catch (Exception ex) {
								pppoe_password= "";
							}
						else
							pppoe_password += (char)(pkt[j]);
					}
					i = i + len2 + 2 + 1;
					continue;
				}
	
				default:
					break;
			}
			// Fixed-size and unknown records are skipped by their length byte plus the two header
			// bytes; e.g. 83 04 00 00 00 01 at i = 6 sets pppoe_enable to 1 and moves i to 12.
			i += Utility.toUnsigned(pkt[i + 1]) + 2;
		}
		
		Log.d(_TAG, "Parse done!");
		
		return 0;
	}
	
	int toUnsigned(byte value) {
		return ((value & 0x7F) + (value & 0x80));
	}
}

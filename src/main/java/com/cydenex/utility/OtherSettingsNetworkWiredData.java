/*
 * Reads a device reply holding wired network settings into the public fields. Parse checks the
 * six-byte header (magic 0xAB 0xCD, length in bytes 2 and 3, version 1, message type 97), then
 * walks fixed-size type-length-value records from offset 6. One record sets the DHCP flag and five
 * others set dotted IP strings; absent records leave their fields unchanged.
 */
package com.cydenex.utility;

import android.util.Log;

import java.io.Serializable;
import java.util.Arrays;

public class OtherSettingsNetworkWiredData implements Serializable {
	private static final long serialVersionUID = 1L;
	static final String _TAG = "mCamView-OtherSettingsNetworkWiredData";
    public int DHCP;
    public String IPaddr;
    public String netmask;
    public String gateway;
    public String DNS1;
    public String DNS2;

    public int GetInt(byte[] pkt, int startofindex) {
		return  (pkt[startofindex] << 24) | (pkt[startofindex + 1] << 16) | 
				(pkt[startofindex + 2] << 8) | (pkt[startofindex + 3]);
	}
    
	public int Get6Int(byte[] pkt, int startofindex) {
		return  (pkt[startofindex] << 40) | (pkt[startofindex + 1] << 32) | 
				(pkt[startofindex + 2] << 24) | (pkt[startofindex + 3] << 16) |
				(pkt[startofindex + 4] << 8) | (pkt[startofindex + 5]);
	}
	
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
		
		if (97 != pkt[5]) {
			Log.e(_TAG, String.format("message type %d isn't GSS_MSG_GET_WIRED_NETWORK_INFO_REP(%d)", pkt[5], 97));
			return -3;
		}
		
		// The walk ends at the declared length from bytes 2 (high) and 3 (low), capped at the
		// received array size so a larger header value cannot run past the real data.
		int length = Math.min((Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]), pkt.length);
		// zero bytes past the end of the message keep every field read inside the array
		pkt = Arrays.copyOf(pkt, pkt.length + 6);
		// Every record, known or not, is stepped over by its length byte plus two; e.g. 75 04 00
		// 00 00 01 at i = 6 sets DHCP to 1 and moves i to 12.
		for (int i = 6; i < length; i += Utility.toUnsigned(pkt[i + 1]) + 2) {
			Log.d(_TAG, String.format("Type = 0x%x, Len = %d", pkt[i], pkt[i + 1]));
			
			switch (pkt[i])	{
				case 0x75:
					DHCP = GetInt(pkt, i + 2);
					
					Log.i(_TAG, "DHCP = " + DHCP);
					break;
	
				case 0x76:
					IPaddr = String.format(toUnsigned(pkt[i + 2]) + "." + 
							toUnsigned(pkt[i + 3]) + "." +
							toUnsigned(pkt[i + 4]) + "." +
							toUnsigned(pkt[i + 5]));

					break;
				case 0x77:
					netmask = String.format(toUnsigned(pkt[i + 2]) + "." + 
							toUnsigned(pkt[i + 3]) + "." +
							toUnsigned(pkt[i + 4]) + "." +
							toUnsigned(pkt[i + 5]));
					break;
				case 0x78:
					gateway = String.format(toUnsigned(pkt[i + 2]) + "." + 
							toUnsigned(pkt[i + 3]) + "." +
							toUnsigned(pkt[i + 4]) + "." +
							toUnsigned(pkt[i + 5]));
					break;
				case 0x79:
					DNS1 = String.format(toUnsigned(pkt[i + 2]) + "." + 
							toUnsigned(pkt[i + 3]) + "." +
							toUnsigned(pkt[i + 4]) + "." +
							toUnsigned(pkt[i + 5]));

					break;
				case 0x7A:
					DNS2 = String.format(toUnsigned(pkt[i + 2]) + "." + 
							toUnsigned(pkt[i + 3]) + "." +
							toUnsigned(pkt[i + 4]) + "." +
							toUnsigned(pkt[i + 5]));

					break;
	
				default:
					break;
			}
		}
		
		Log.d(_TAG, "Parse done!");
		
		return 0;
	}
	
	/**
	 * Maps a signed byte to 0..255 by adding the low seven bits and 128 when the top bit is set;
	 * e.g. byte -1 gives 127 + 128 = 255.
	 */
	int toUnsigned(byte value) {
		return ((value & 0x7F) + (value & 0x80));
	}
}

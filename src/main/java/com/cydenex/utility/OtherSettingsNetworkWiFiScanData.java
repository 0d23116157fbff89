/*
 * Reads a device reply describing Wi-Fi settings and nearby hotspots into the public fields. Parse
 * checks the six-byte header (magic 0xAB 0xCD, length in bytes 2 and 3, version 1, message type
 * 101), then walks type-length-value records from offset 6. Fixed-size records set flags and
 * dotted IP strings, zero-terminated records set the SSID and keys, and each 0xA1 record adds a
 * hotspot to a local list. After the walk the list size goes to count and the first entries go
 * into w1..w50 in order; fields whose records are absent keep their previous values.
 */
package com.cydenex.utility;

import android.util.Log;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class OtherSettingsNetworkWiFiScanData implements Serializable {
	private static final long serialVersionUID = 1L;
	static final String _TAG = "mCamView-OtherSettingsNetworkWiFiScanData";
    public String wifi_ssid = "";
    public String wifi_wep_key = "";
    public String wifi_wpa_key = "";
    public String wifi_ip_addr = "";
    public String wifi_netmask = "";
    public String wifi_getway = "";
    public String wifi_dns1 = "";
    public String wifi_dns2 = "";
    public String wifi_scan_info = "";
    public int wifi_enabled;
    public int wifi_dhcp;
    public int wifi_sercurity_mode;
    public int wifi_wep_encrypt;
    public int wifi_wpa_encrypt;
    /**
     * Number of hotspots collected by the last Parse; only the first 50 of them also land in
     * w1..w50.
     */
    public int count;
    public String [] wifi_list = new String[count];
    
    /**
     * One scanned hotspot; Parse builds one per 0xA1 record and keeps it only if its ssid is
     * non-empty.
     */
    public class wifi_scan implements Serializable
	{
	    public String w_ssid;
	    public int w_strength;
	    public int w_mode;
	    public int w_speed;
	}
	/**
	 * Hotspot slots in the order their 0xA1 records appear; Parse does not clear slots at or above
	 * count, so they can still hold entries from an earlier call.
	 */
	public wifi_scan w1;
	public wifi_scan w2;
	public wifi_scan w3;
	public wifi_scan w4;
	public wifi_scan w5;
	public wifi_scan w6;
	public wifi_scan w7;
	public wifi_scan w8;
	public wifi_scan w9;
	public wifi_scan w10;
	public wifi_scan w11;
	public wifi_scan w12;
	public wifi_scan w13;
	public wifi_scan w14;
	public wifi_scan w15;
	public wifi_scan w16;
	public wifi_scan w17;
	public wifi_scan w18;
	public wifi_scan w19;
	public wifi_scan w20;
	public wifi_scan w21;
	public wifi_scan w22;
	public wifi_scan w23;
	public wifi_scan w24;
	public wifi_scan w25;
	public wifi_scan w26;
	public wifi_scan w27;
	public wifi_scan w28;
	public wifi_scan w29;
	public wifi_scan w30;
	public wifi_scan w31;
	public wifi_scan w32;
	public wifi_scan w33;
	public wifi_scan w34;
	public wifi_scan w35;
	public wifi_scan w36;
	public wifi_scan w37;
	public wifi_scan w38;
	public wifi_scan w39;
	public wifi_scan w40;
	public wifi_scan w41;
	public wifi_scan w42;
	public wifi_scan w43;
	public wifi_scan w44;
	public wifi_scan w45;
	public wifi_scan w46;
	public wifi_scan w47;
	public wifi_scan w48;
	public wifi_scan w49;
	public wifi_scan w50;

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
	 * for another message type; nothing is written before these checks pass.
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
		
		if (101 != pkt[5]) {
			Log.e(_TAG, String.format("message type %d isn't GSS_MSG_GET_WIFI_NETWORK_INFO_REP(%d)", pkt[5], 101));
			return -3;
		}
		
		// Collects hotspots during the walk; they are copied into count and w1..w50 only after the
		// loop ends.
		List<wifi_scan> w = new LinkedList<wifi_scan>();
		
		// The walk ends at the declared length from bytes 2 (high) and 3 (low), capped at the
		// received array size so a larger header value cannot run past the real data.
		int length = Math.min((Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]), pkt.length);
		// zero bytes past the end of the message keep every field read inside the array
		pkt = Arrays.copyOf(pkt, pkt.length + 6);
		int i = 6;
		while (i < length) {
			Log.d(_TAG, String.format("Type = 0x%x, Len = %d", pkt[i], pkt[i + 1]));
			
			switch (pkt[i])	{
				// 0xA1 is 161, outside the signed byte range, so the label needs the (byte) cast
				// to match pkt[i]; the same holds for 0x80 to 0x82 below.
				case (byte) 0xA1: {
					// zero-terminated "ssid|strength|mode|speed" entry
					int len2 = 0;
					while (pkt[i + 2 + len2] != 0)
						len2++;
					// The entry is decoded as UTF-8, and wifi_scan_info keeps only the last entry
					// seen; e.g. "Home|80|3|54" gives ssid Home, strength 80, mode 3, speed 54.
					wifi_scan_info = new String(pkt, i + 2, len2, StandardCharsets.UTF_8);
					
					
					String get_wifi_scan_info = wifi_scan_info;

					wifi_scan w_temp= new wifi_scan();
					
					String[]array = get_wifi_scan_info.split("\\|");
					// With fewer than four fields the body never runs, so w_ssid stays null and
					// the entry is dropped below; a non-numeric field is logged and the numbers
					// parsed before it are kept.
					for(int count1=0;array.length>=4 && count1<array.length;count1++)
					{
					   
						w_temp.w_ssid = array[0];
						try {
						w_temp.w_strength = Integer.parseInt(array[1]);
				    	w_temp.w_mode = Integer.parseInt(array[2]);
				    	w_temp.w_speed = Integer.parseInt(array[3]);
						} catch (NumberFormatException ex) {
							Log.e(_TAG, "wifi_scan entry has invalid number: " + get_wifi_scan_info);
						}
				    	
				    	
				    	Log.d(_TAG, String.format("wifi_scan_ssid = %s", w_temp.w_ssid));
					}
					
					
					// An entry is kept whenever its ssid is non-empty, even if some of its numbers
					// failed to parse.
					if(w_temp.w_ssid != null && !w_temp.w_ssid.equalsIgnoreCase("")){
					  w.add(w_temp);
					}
					
				
					
					// Steps over the text and its zero, ignoring the length byte; e.g. 11 text
					// bytes at i = 6 move i to 6 + 11 + 2 + 1 = 20.
					i = i + len2 + 2 + 1;
					continue;
				}
				
				
				case 0x5A:
					wifi_enabled = GetInt(pkt, i + 2);
					break;
				case 0x5B: {
					int len2 = 0;
					while (pkt[i + 2 + len2] != 0)
						len2++;
					// An empty SSID leaves the previous wifi_ssid in place.
					if (len2 > 0) wifi_ssid = new String(pkt, i + 2, len2, StandardCharsets.UTF_8);
					Log.d(_TAG, String.format("wifi_ssid = %s", wifi_ssid));
					i = i + len2 + 2 + 1;
					continue;
				}

				case 0x5C:
					wifi_sercurity_mode = GetInt(pkt, i + 2);
					Log.i(_TAG, "wifi_sercurity_mode = " + wifi_sercurity_mode);
					break;

				case 0x5D:
					wifi_wep_encrypt = GetInt(pkt, i + 2);
					Log.i(_TAG, "wifi_wep_encrypt = " + wifi_wep_encrypt);
					break;

				case 0x5E: {
					Log.d(_TAG, String.format("i+2 = %d", i + 2));
					int len2 = 0;
					// The key is built one byte per char rather than decoded as UTF-8 like the
					// SSID and scan entries; an empty key leaves wifi_wep_key unchanged.
					for (int j = i + 2; pkt[j] != 0; j ++, len2 ++) {
						if (0 == len2)
							try {
							wifi_wep_key = String.format("%c", pkt[j]);
							} catch (Exception ex) {
								wifi_wep_key= "";
							}
						else
							wifi_wep_key += (char)(pkt[j]);

						Log.d(_TAG, String.format("wifi_wep_key = %s", wifi_wep_key));
					}
					i = i + len2 + 2 + 1;
					continue;
				}

				case 0x5F:
					wifi_wpa_encrypt = GetInt(pkt, i + 2);
					Log.i(_TAG, "wifi_wpa_encrypt = " + wifi_wpa_encrypt);
					break;

				case 0x60: {
					Log.d(_TAG, String.format("i+2 = %d", i + 2));
					int len2 = 0;
					for (int j = i + 2; pkt[j] != 0; j ++, len2 ++) {
						if (0 == len2)
							try {
							wifi_wpa_key = String.format("%c", pkt[j]);
							} catch (Exception ex) {
								wifi_wpa_key= "";
							}
						else
							wifi_wpa_key += (char)(pkt[j]);

						Log.d(_TAG, String.format("wifi_wpa_key = %s", wifi_wpa_key));
					}
					i = i + len2 + 2 + 1;
					continue;
				}

				case 0x7D:
					wifi_dhcp = GetInt(pkt, i + 2);
					break;

				case 0x7E:
					wifi_ip_addr = String.format(toUnsigned(pkt[i + 2]) + "." + 
							toUnsigned(pkt[i + 3]) + "." +
							toUnsigned(pkt[i + 4]) + "." +
							toUnsigned(pkt[i + 5]));
					break;

				case 0x7F:
					wifi_netmask = String.format(toUnsigned(pkt[i + 2]) + "." + 
							toUnsigned(pkt[i + 3]) + "." +
							toUnsigned(pkt[i + 4]) + "." +
							toUnsigned(pkt[i + 5]));
					break;

				case (byte) 0x80:
					wifi_getway = String.format(toUnsigned(pkt[i + 2]) + "." +
							toUnsigned(pkt[i + 3]) + "." +
							toUnsigned(pkt[i + 4]) + "." +
							toUnsigned(pkt[i + 5]));
					break;
					
				case (byte) 0x81:
					wifi_dns1 = String.format(toUnsigned(pkt[i + 2]) + "." + 
							toUnsigned(pkt[i + 3]) + "." +
							toUnsigned(pkt[i + 4]) + "." +
							toUnsigned(pkt[i + 5]));
					break;

				case (byte) 0x82:
					wifi_dns2 = String.format(toUnsigned(pkt[i + 2]) + "." + 
							toUnsigned(pkt[i + 3]) + "." +
							toUnsigned(pkt[i + 4]) + "." +
							toUnsigned(pkt[i + 5]));
					break;
	
				default:
					break;
			}
			// Fixed-size and unknown records are skipped by their length byte plus two; e.g. 5A 04
			// 00 00 00 01 at i = 6 sets wifi_enabled to 1 and moves i to 12.
			i += Utility.toUnsigned(pkt[i + 1]) + 2;
		}
		
		// store the scanned hotspots in w1..w50
		count = w.size();
		// Entries past the fiftieth are counted but stored in no slot, since the switch has no
		// case for them.
		for (i = 0; i < count; i ++) {
			switch (i) {
			case 0: w1 = w.get(0);
					break;
			case 1: w2 = w.get(1);
					break;
			case 2: w3 = w.get(2);
					break;
			case 3: w4 = w.get(3);
					break;
			case 4: w5 = w.get(4);
					break;
			case 5: w6 = w.get(5);
					break;
			case 6: w7 = w.get(6);
					break;
			case 7: w8 = w.get(7);
					break;
			case 8: w9 = w.get(8);
					break;
			case 9: w10 = w.get(9);
					break;
			case 10: w11 = w.get(10);
					break;
			case 11: w12 = w.get(11);
					break;
			case 12: w13 = w.get(12);
					break;
			case 13: w14 = w.get(13);
					break;
			case 14: w15 = w.get(14);
					break;
			case 15: w16 = w.get(15);
					break;
			case 16: w17 = w.get(16);
					break;
			case 17: w18 = w.get(17);
					break;
			case 18: w19 = w.get(18);
					break;
			case 19: w20 = w.get(19);
					break;
			case 20: w21 = w.get(20);
					break;
			case 21: w22 = w.get(21);
					break;
			case 22: w23 = w.get(22);
					break;
			case 23: w24 = w.get(23);
					break;
			case 24: w25 = w.get(24);
					break;
			case 25: w26 = w.get(25);
					break;
			case 26: w27 = w.get(26);
					break;
			case 27: w28 = w.get(27);
					break;
			case 28: w29 = w.get(28);
					break;
			case 29: w30 = w.get(29);
					break;
			case 30: w31 = w.get(30);
					break;
			case 31: w32 = w.get(31);
					break;
			case 32: w33 = w.get(32);
					break;
			case 33: w34 = w.get(33);
					break;
			case 34: w35 = w.get(34);
					break;
			case 35: w36 = w.get(35);
					break;
			case 36: w37 = w.get(36);
					break;
			case 37: w38 = w.get(37);
					break;
			case 38: w39 = w.get(38);
					break;
			case 39: w40 = w.get(39);
					break;
			case 40: w41 = w.get(40);
					break;
			case 41: w42 = w.get(41);
					break;
			case 42: w43 = w.get(42);
					break;
			case 43: w44 = w.get(43);
					break;
			case 44: w45 = w.get(44);
					break;
			case 45: w46 = w.get(45);
					break;
			case 46: w47 = w.get(46);
					break;
			case 47: w48 = w.get(47);
					break;
			case 48: w49 = w.get(48);
					break;
			case 49: w50 = w.get(49);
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

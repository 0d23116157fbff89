/*
 * Decodes an IR settings reply into public int fields. Parse checks the six-byte header, then
 * walks type-length-value records from offset 6. It stores and logs the first value byte of each
 * known type and skips other types by their length byte. Fields keep their previous values when
 * their record is missing.
 */
package com.cydenex.utility;

import android.util.Log;

import java.io.Serializable;

public class NightModeData implements Serializable {
	static final String _TAG = "mCamView-NightModeData";
	
	private static final long serialVersionUID = 1L;

	// Fields of a GSS_MSG_GET_IR_SETTINGS_REP message
	public int ir_mode;
	public int ir_start_hour_time;
	public int ir_start_min_time;
	public int ir_end_hour_time;
	public int ir_end_min_time;
	public int ir_manual_status;
	public int ir_current_status;
	public int ir_numbers_supported;
	public int ir_numbers;
	public int GetInt(byte[] pkt, int startIndex){
		return (pkt[startIndex]<<24) | 
			      (pkt[startIndex+1]<<16) | 
			      (pkt[startIndex+2]<<8) | 
			      (pkt[startIndex+3]); 
	}
	public int Get6Int(byte[] pkt, int startIndex){
	    return (pkt[startIndex]    <<40) | 
	    	   (pkt[startIndex+1]<<32) | 
	    	   (pkt[startIndex+2]<<24) | 
	    	   (pkt[startIndex+3]<<16) | 
	    	   (pkt[startIndex+4]<<8) | 
	    	   (pkt[startIndex+5]); 
	}
	/**
	 * Returns 0 on success, -1 for a short packet or wrong magic bytes, -2 for a wrong version and
	 * -3 when byte 5 is not 40.
	 */
	public int Parse(byte[] pkt){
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
		} else if (40 != pkt[5]) {
			Log.e(_TAG,
					String.format(
							"message type %d isn't GSS_MSG_GET_IR_SETTINGS_REP(%d)",
							pkt[5],
							40));
			res = -3;
		} else {
			// Body length is the big-endian 16-bit value in bytes 2 and 3, capped at the array
			// length; bytes 0x00 0x0C give 12.
			int len = Math.min((Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]), pkt.length);
			int i = 6;
			// The guard keeps pkt[i+2] inside the body, so a record whose value would start past
			// the end is not read.
			while(i + 2 < len) {
				switch(pkt[i]) {
					case 54:
						// Values are the raw signed byte widened to int, so a byte of 0x80 or
						// above becomes negative.
						ir_mode = pkt[i+2];
						Log.d(_TAG, String.format("ir_mode = %d", ir_mode));
						break;
					case 55:
						ir_start_hour_time = pkt[i+2];
						Log.d(_TAG, String.format("ir_start_hour_time = %d", ir_start_hour_time));
						break;
					case 56:
						ir_start_min_time = pkt[i+2];
						Log.d(_TAG, String.format("ir_start_min_time = %d", ir_start_min_time));
						break;		
					case 57:
						ir_end_hour_time = pkt[i+2]; 
						Log.d(_TAG, String.format("ir_end_hour_time = %d", ir_end_hour_time));
						break;
					case 58:
						ir_end_min_time = pkt[i+2];
						Log.d(_TAG, String.format("ir_end_min_time = %d", ir_end_min_time));	
						break;
					case 59:
						ir_manual_status = pkt[i+2];
						Log.d(_TAG, String.format("ir_manual_status = %d", ir_manual_status));
						break;
					case 60:
						ir_current_status = pkt[i+2];
						Log.d(_TAG, String.format("ir_current_status = %d", ir_current_status));
						break;
					case 84: 
						ir_numbers_supported = pkt[i+2];
						Log.d(_TAG, String.format("ir_numbers_supported = %d", ir_numbers_supported));
						break;				
					case 85:
						ir_numbers = pkt[i+2];
						Log.d(_TAG, String.format("ir_numbers = %d", ir_numbers));
						break;
					default:
						break;
				}
				
				
				// The next record starts after the type byte, the length byte and that many value
				// bytes; a length byte 0xFF advances by 257.
				i += Utility.toUnsigned(pkt[i+1])+2;
			}
			Log.d(_TAG, "Parse done!");
		}
	    
		
		return res;
	}
	
	/**
	 * Same as data & 0xFF; Parse uses Utility.toUnsigned instead.
	 */
	int toUnsigned (byte data) {
		return (data&0x80)+(data&0x7F);
	}
}

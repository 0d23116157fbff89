/*
 * Decodes an SD card status reply. Parse first checks a six-byte header: magic bytes 0xab 0xcd, a
 * big-endian length in bytes 2–3, version 1 in byte 4 and message type 0x75 in byte 5. It then
 * walks entries made of a one-byte type and a one-byte length, and copies known 4-byte big-endian
 * values into the public fields. It returns 0 on success, -1 for a short buffer or bad magic, -2
 * for a version mismatch and -3 for another message type. Parse never clears the fields, so a tag
 * missing from a reply keeps its earlier value.
 */
package com.cydenex.utility;

import java.io.Serializable;

public class OtherSettingsScheduleSdCardData implements Serializable {
	private static final long serialVersionUID = 1L;

	final static String _TAG = "OtherSettingsScheduleSdCardData";

	public int sd_recording;		
	public int sd_full_option;		
	public int sd_status;		
	public int sd_size_avaialble;
	public int sd_capacity;
	public int sd_size_capacity;
	
	
	
	public OtherSettingsScheduleSdCardData() {		
		sd_recording = 0;
		sd_full_option = 0;
		sd_status = 0;
		sd_size_avaialble = 0;
	}
	
	public int GetInt(byte[] buf, int offset) {
		// Each byte is masked to 0–255 before shifting so a set high bit is not sign-extended;
		// bytes 00 00 01 2C give 300.
		return ((buf[offset+0] & 0xff) << 24) | ((buf[offset+1] & 0xff) << 16) | ((buf[offset+2] & 0xff) << 8) | (buf[offset+3] & 0xff);
	}
	
	public int Get6Int(byte[] buf, int offset) {
		return (buf[offset+0] << 40) | (buf[offset+1] << 32) | (buf[offset+2] << 24) | (buf[offset+3] << 16) | (buf[offset+4] << 8) | buf[offset+5];
	}
	
	public int Parse(byte[] buf) {
		int parsingOffset = 0;
		int ret = 0;
		
		if (buf.length < 6) {
			ret = -1; // Too short for a message header
		}
		else if (buf[parsingOffset++] != (byte)0xab || buf[parsingOffset++] != (byte)0xcd) {
			ret = -1; // Wrong magic id
		}
		else if (1 != buf[4]) {
			ret = -2; // Unsupported format version
		}
		else if (0x75 != buf[5]) {
			ret = -3; // Wrong message type
		}
		else {		
			// The loop compares this against absolute offsets in buf, so it works as the end of
			// the whole message, header included.
			int datalen = ((toUnsigned(buf[2]) << 8) + toUnsigned(buf[3]));
			int tmpInt = 0;
			int parseOffset = 0;						
			
			parseOffset = 6;	
			datalen = Math.min(datalen, buf.length);
			// Both the type byte and the length byte of an entry must lie before the end; the
			// value starts two bytes after the type.
			while (parseOffset + 1 < datalen) {
				tmpInt = parseOffset;
				switch (buf[tmpInt]) {						
					case (byte) 0x95: //sd_recording
					    // The bound is checked against the whole buffer; an entry too short for
					    // four value bytes leaves the field unchanged.
					    if (!hasBytes(buf, tmpInt + 2, 4)) break;
					    sd_recording = GetInt(buf, tmpInt + 2);												
					    break;
					case (byte) 0x96: //sd_full_option
					    if (!hasBytes(buf, tmpInt + 2, 4)) break;
					    sd_full_option = GetInt(buf, tmpInt + 2);
					    break;
					case (byte) 0x97: //sd_status
					    if (!hasBytes(buf, tmpInt + 2, 4)) break;
						sd_status = GetInt(buf, tmpInt + 2);
					    break;
					case (byte) 0x98: //sd_capacity
					    if (!hasBytes(buf, tmpInt + 2, 4)) break;
					    sd_capacity = (toUnsigned(buf[tmpInt + 2]) << 24) | (toUnsigned(buf[tmpInt + 3]) << 16)| (toUnsigned(buf[tmpInt + 4]) << 8)| ((toUnsigned(buf[tmpInt + 5])));
					    break;
					case (byte) 0x99: //sd_size_avaialble
					    if (!hasBytes(buf, tmpInt + 2, 4)) break;
						sd_size_avaialble = (toUnsigned(buf[tmpInt + 2]) << 24) | (toUnsigned(buf[tmpInt + 3]) << 16)| (toUnsigned(buf[tmpInt + 4]) << 8)| ((toUnsigned(buf[tmpInt + 5])));
						break;
					default:
					    break;
					}
				
				tmpInt = parseOffset;
				// Steps past the type byte, the length byte and the declared value length, so an
				// entry at 6 with length 4 puts the next one at 12.
				parseOffset = tmpInt + 2 + Utility.toUnsigned(buf[tmpInt + 1]);				
			}
		} //end of else

		return ret;
	}
	
	private static boolean hasBytes(byte[] buf, int offset, int count) {
		return offset >= 0 && count >= 0 && offset + count <= buf.length;
	}
	
	//convert the negative number into a positive
		 int toUnsigned(byte b) {
			 // Rebuilds the unsigned value as the sign bit (128) plus the low seven bits;
			 // (byte)0xF0 gives 128 + 112 = 240.
			 int value=0x80 & b;
			 value+=((byte)0x7f&b);
			 return value;
		 }	
}

/*
 * Decodes a speaker alarm settings reply. Parse checks length, magic bytes and version, but not
 * the message type in byte 5. It then walks one-byte-type, one-byte-length entries. Single-byte
 * entries set the model id, failure reason and response code. The value of an 0xf9 entry goes to
 * readData, which walks nested entries with two-byte types and lengths and fills the speaker alarm
 * fields. Return codes are 0, -1 for a short buffer or bad magic, and -2 for an unsupported
 * version; fields missing from a reply keep their previous values.
 */
package com.cydenex.utility;

import android.util.Log;

import java.io.Serializable;
import java.util.Arrays;

public class OtherSettingsScheduleSpeakerAlarmData implements Serializable {
	private static final long serialVersionUID = 1L;

	final static String _TAG = "OtherSettingsScheduleEmailAlarmData";

	public int SpeakerTriggerType;
	public int SpeakerSensitivyit;
	public int SpeakerAlarmMode;

	public byte responseCode;
	public byte failedReason;
	public byte modelID;
	public int speaker_test;
	
	
	public OtherSettingsScheduleSpeakerAlarmData() {
		SpeakerTriggerType=0;        
		// Response code and failed reason start at 1, so they stay 1 when a reply has no 0x09 or
		// 0x0a entry.
		responseCode = 1; 
		failedReason = 1;
		modelID=0; 
		SpeakerSensitivyit=0;
		SpeakerAlarmMode=0;	
		speaker_test=0;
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
		
		if (buf.length < 6) {
			Log.e(_TAG, String.format("message length %d too short", buf.length));
			ret = -1;
		}
		else if (buf[parsingOffset++] != (byte)0xab || buf[parsingOffset++] != (byte)0xcd) {
			Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", buf[0], buf[1]));
			ret = -1; // Wrong magic id
		}
		else if (1 != buf[4]) {
			Log.e(_TAG, String.format("message format version %d incorrect", buf[4]));
			ret = -2; // Unsupported format version
		}
		else {		
			int datalen = ((Utility.toUnsigned(buf[2]) << 8) + Utility.toUnsigned(buf[3]));
			int tmpInt = 0;
			int parseOffset = 0;						
			
			parseOffset = 6;	
			datalen = Math.min(datalen, buf.length);
			while (parseOffset + 1 < datalen) {
				tmpInt = parseOffset;
				Log.d(_TAG, String.format("Type = 0x%x, Len = %d", buf[tmpInt], buf[tmpInt + 1]));
				// This break sits outside the switch, so it ends the whole entry loop when no
				// value byte follows an entry header.
				if (!hasBytes(buf, tmpInt + 2, 1)) break;
				switch (buf[tmpInt]) {						
					case (byte)0xf9: // nested type-length-value data
						// The slice length is the unsigned length byte; Arrays.copyOfRange pads
						// with zeros when that length runs past the buffer end.
						readData(Arrays.copyOfRange(buf, tmpInt + 2, tmpInt + 2 + (buf[tmpInt + 1]&0xFF)));
						break;						
					case (byte)0x28:
						modelID = buf[tmpInt + 2];
					    break;
					case (byte)0x0a: 
						failedReason = buf[tmpInt + 2];						
					    break;
					case (byte)0x09: 
						responseCode = buf[tmpInt + 2];
					    break;
					default:
					    break;
					}
				
				tmpInt = parseOffset;
				parseOffset = tmpInt + 2 + Utility.toUnsigned(buf[tmpInt + 1]);				
			}
			
			Log.d(_TAG, "Parse done!");
		} //end of else

		return ret;
	}
	//convert the negative number into a positive
	 int toUnsigned(byte b) {
		 int value=0x80 & b;
		 value+=((byte)0x7f&b);
		 return value;
	 }
	
	
	private static boolean hasBytes(byte[] buf, int offset, int count) {
		return offset >= 0 && count >= 0 && offset + count <= buf.length;
	}
	
	// entries: 2-byte type, 2-byte length, then the value
	private void readData(byte[] data) {
		int tmp_type = 0;
		
		// An entry needs four header bytes, two for the type and two for the length, before it is
		// read.
		for (int tmpInt = 0; tmpInt + 3 < data.length; ) {
			tmp_type = (Utility.toUnsigned(data[tmpInt]) << 8) + Utility.toUnsigned(data[tmpInt+1]);
			
			// Values are read as four bytes after the header; the entry 00 7a 00 04 00 00 00 02
			// sets SpeakerAlarmMode to 2 and moves to offset 8.
			if (0x7a == tmp_type) {	
				if (hasBytes(data, tmpInt + 4, 4))
					SpeakerAlarmMode = GetInt(data, tmpInt + 4);
				// Logs the current value even when the entry was too short to update it.
				Log.d(_TAG, "SpeakerAlarmMode = " + SpeakerAlarmMode);
			}else if (ByteArrayList.TlvGss2TlvType(181) == tmp_type) {
				if (hasBytes(data, tmpInt + 4, 4))
					SpeakerTriggerType = GetInt(data, tmpInt + 4);
				Log.d(_TAG, "motionTriggerType = " + SpeakerTriggerType);
			}
			
			else if (ByteArrayList.TlvGss2TlvType(182) == tmp_type) {
				if (hasBytes(data, tmpInt + 4, 4))
					SpeakerSensitivyit = GetInt(data, tmpInt + 4);
				Log.d(_TAG, "SpeakerSensitivyit = " + SpeakerSensitivyit);
			}
			// Skips the header plus the big-endian length, so a zero-length entry advances by
			// four.
			tmpInt += 4 + (Utility.toUnsigned(data[tmpInt+2]) << 8) + Utility.toUnsigned(data[tmpInt+3]);
		}
	}
	
}

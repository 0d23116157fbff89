/*
 * Decodes a reply with email alarm and motion settings into public fields. Parse checks the magic
 * and the format version, then walks records from byte 6, each with a one-byte type and a one-byte
 * length. Types 0x09, 0x0a and 0x28 each store their first value byte, and type 0xF9 hands its
 * value to readData. readData walks inner records with a two-byte type and a two-byte length,
 * reading big-endian ints for numeric settings and zero-terminated UTF-8 text for the email and
 * SMTP settings. A field keeps its earlier value when a packet omits it.
 */
package com.cydenex.utility;

import android.util.Log;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class OtherSettingsScheduleEmailAlarmData implements Serializable
{
	static final String _TAG = "OS-EmailAlarmData";
	private static final long serialVersionUID = 1L;
	public String email1;
	public String email2;
	public String email3;
	public int smtpPort;
	public String smtpPw;
	public String smtpServer;
	public String smtpUser;

	public int motionTriggerInterval=0;
	public int motionTriggerType=0;
	/**
	 * Both codes start at 1 and change only when a packet carries their record.
	 */
	public byte responseCode=1;
	public byte failedReason=1;
	public byte modelID=0;

	public int emailAlarm=0;
	public int motionSensitivyit=0;
	/**
	 * Stays -1 until an inner record sets it.
	 */
	public int smtpUseUser = -1;
	
	/**
	 * Gives the same big-endian result as GetInt, using toUnsigned instead of masking; bytes 00 00
	 * 00 FF give 255.
	 */
	public int GetInttoUnsigned(byte[] pkt, int startIndex) {
		return ( (toUnsigned(pkt[startIndex])<<24) | (toUnsigned(pkt[startIndex+1])<<16) | (toUnsigned(pkt[startIndex+2])<<8) | (toUnsigned(pkt[startIndex+3])) );
	}

	public int GetInt(byte[] pkt, int startIndex) {
		return ( (pkt[startIndex] & 0xFF) << 24 | (pkt[startIndex+1] & 0xFF) << 16 | (pkt[startIndex+2] & 0xFF) << 8 | (pkt[startIndex+3] & 0xFF) );
	}
	
	public int Get6Int(byte[] pkt, int startIndex) {
		return ( pkt[startIndex] << 40 | pkt[startIndex+1] << 32 | pkt[startIndex+2] << 24 | pkt[startIndex+3] << 16 | pkt[startIndex+4] << 8 | pkt[startIndex+5] );
	}

	public int Parse(byte[] pkt)
	{
		if( pkt == null || pkt.length < 6 ) {
			Log.e(_TAG, "packet too short");
			return -1;
		}
		byte magic_id_1 = (byte)0xAB;
		byte magic_id_2 = (byte)0xCD;
		if( (pkt[0] == magic_id_1) && (pkt[1] == magic_id_2) )
		{
			if( 1 != pkt[4] ) { //REMOTE_MESSAGE_FORMAT_VERSION
				Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
				return -2;
			}
			// Byte 5 is read as a sequence id and is not compared with a message type, so any type
			// passes.
			int sequence_id = Utility.toUnsigned(pkt[5]);
			// Acts as an absolute end offset: records are read while their start index is below
			// it.
			int dataLen = (Utility.toUnsigned(pkt[2])<<8) + Utility.toUnsigned(pkt[3]);
			for( int index=6 ; index<dataLen && index+1<pkt.length ; )
			{
				Log.d(_TAG, String.format("Type = 0x%x, Len = %d", pkt[index], pkt[index+1]));
				// The first test makes sure the value byte at index+2 exists for the single-byte
				// cases, even when the declared length is 0.
				if( index + 2 >= pkt.length || index + 2 + Utility.toUnsigned(pkt[index+1]) > pkt.length )
					break;
				switch (pkt[index])
				{
					case (byte)0x09: {
						responseCode = pkt[index+2];
						break;
					}
					case (byte)0x0a: {
						failedReason = pkt[index+2];
						break;
					}
					case (byte)0x28: {
						modelID = pkt[index+2];
						break;
					}
					case (byte)0xF9: {
						readData(Arrays.copyOfRange(pkt, (index+2), ((index+2)+(pkt[index+1] &0xff) )));
						break;
					}
					default:
						break;
				}
				// Unknown types are skipped the same way as known ones, by the declared length
				// plus 2.
				index += (Utility.toUnsigned(pkt[index+1]) + 2);
			}
			Log.d(_TAG, "Parse done!");
		}
		else {
			Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
			return -1;
		}

		return 0;

	}
	
	// Returns the byte as an unsigned value (0..255)
	int toUnsigned(byte data)
	{
		// For byte 0x80 (-128) this gives 128 + 0 = 128.
		int val = (data & 0x80);
		int val2 = (data & 0x7F);
		
		return (val + val2);
	}
	
	// Length of the string at start, which runs to a zero byte or the end of the data
	private static int stringLength(byte[] record_pkt, int start)
	{
		int length = 0;
		// For bytes 'a', 'b', 0 at start the result is 2; a start at or past the end gives 0.
		while (start + length < record_pkt.length && record_pkt[start + length] != 0)
			length++;
		return length;
	}
	
	// Walks the nested records: 2-byte type, 2-byte length, then the value
	private void readData(byte[] record_pkt)
	{
		int tmpInt1=0;
		// The four header bytes must be present before the type or length is read; shorter
		// trailing data ends the walk.
		while( tmpInt1 + 4 <= record_pkt.length)
		{
			// An integer setting needs four value bytes after the header; otherwise it falls
			// through to the generic skip.
			boolean hasInt = tmpInt1 + 8 <= record_pkt.length;

			int zwave_type =(Utility.toUnsigned(record_pkt[tmpInt1]) << 8) + Utility.toUnsigned(record_pkt[tmpInt1+1]);

			if( hasInt && 0x73 == zwave_type ){
				motionTriggerInterval = GetInttoUnsigned(record_pkt, tmpInt1+4);
				Log.d(_TAG, "motionTriggerInterval = " + motionTriggerInterval);
			}else if( hasInt && ByteArrayList.TlvGss2TlvType(108) == zwave_type ){
				motionTriggerType = GetInt(record_pkt, tmpInt1+4);
				Log.d(_TAG, "motionTriggerType = " + motionTriggerType);
			}
			else if( hasInt && ByteArrayList.TlvGss2TlvType(135) == zwave_type ){
				emailAlarm = GetInt(record_pkt, tmpInt1+4);
				Log.d(_TAG, "emailAlarm = " + emailAlarm);
			}
			else if( hasInt && ByteArrayList.TlvGss2TlvType(134) == zwave_type ){
				motionSensitivyit = GetInt(record_pkt, tmpInt1+4);
				Log.d(_TAG, "motionSensitivyit = " + motionSensitivyit);
			}
			else if( hasInt && ByteArrayList.TlvGss2TlvType(162) == zwave_type ){
				smtpUseUser = GetInt(record_pkt, tmpInt1+4);
				Log.d(_TAG, "smtpUseUser = " + smtpUseUser);
			}
			else if( hasInt && ByteArrayList.TlvGss2TlvType(140) == zwave_type ){
				smtpPort = GetInt(record_pkt, tmpInt1+4);
				Log.d(_TAG, "smtpPort = " + smtpPort);
			}
			else if( ByteArrayList.TlvGss2TlvType(136) == zwave_type ){
				// The text runs from the end of the header to a zero byte, and the declared length
				// is ignored.
				int offset = stringLength(record_pkt, tmpInt1 + 4);
				// The bytes up to the terminator are decoded as UTF-8.
				if (offset > 0) email1 = new String(record_pkt, tmpInt1 + 4, offset, StandardCharsets.UTF_8);
				Log.d(_TAG, String.format("network type = %s", email1));
				// Skips the header, the text and the terminator, so an 11-byte address advances
				// the index by 16; an empty string leaves email1 unchanged.
				tmpInt1 = tmpInt1 + 4 + 1 + offset;
				continue;
			}
			else if( ByteArrayList.TlvGss2TlvType(137) == zwave_type ){
				int offset = stringLength(record_pkt, tmpInt1 + 4);
				if (offset > 0) email2 = new String(record_pkt, tmpInt1 + 4, offset, StandardCharsets.UTF_8);
				Log.d(_TAG, String.format("network type = %s", email2));
				tmpInt1 = tmpInt1 + 4 + 1 + offset;
				continue;
			}
			else if( ByteArrayList.TlvGss2TlvType(138) == zwave_type ){
				int offset = stringLength(record_pkt, tmpInt1 + 4);
				if (offset > 0) email3 = new String(record_pkt, tmpInt1 + 4, offset, StandardCharsets.UTF_8);
				Log.d(_TAG, String.format("network type = %s", email3));
				tmpInt1 = tmpInt1 + 4 + 1 + offset;
				continue;
			}
			else if( ByteArrayList.TlvGss2TlvType(142) == zwave_type ){
				int offset = stringLength(record_pkt, tmpInt1 + 4);
				// Like the other text fields, smtpPw keeps its previous value when the record
				// holds an empty string.
				if (offset > 0) smtpPw = new String(record_pkt, tmpInt1 + 4, offset, StandardCharsets.UTF_8);
				Log.d(_TAG, String.format("smtpPw length = %d", offset));
				tmpInt1 = tmpInt1 + 4 + 1 + offset;
				continue;
			}
			else if( ByteArrayList.TlvGss2TlvType(139) == zwave_type ){
				int offset = stringLength(record_pkt, tmpInt1 + 4);
				if (offset > 0) smtpServer = new String(record_pkt, tmpInt1 + 4, offset, StandardCharsets.UTF_8);
				Log.d(_TAG, String.format("smtpServer = %s", smtpServer));
				tmpInt1 = tmpInt1 + 4 + 1 + offset;
				continue;
			}
			else if( ByteArrayList.TlvGss2TlvType(141) == zwave_type ){
				int offset = stringLength(record_pkt, tmpInt1 + 4);
				if (offset > 0) smtpUser = new String(record_pkt, tmpInt1 + 4, offset, StandardCharsets.UTF_8);
				Log.d(_TAG, String.format("smtpUser = %s", smtpUser));
				tmpInt1 = tmpInt1 + 4 + 1 + offset;
				continue;
			}
			// Numeric and unmatched records advance by their big-endian declared length plus 4.
			tmpInt1 += ((Utility.toUnsigned(record_pkt[tmpInt1+2])<<8)+4+Utility.toUnsigned(record_pkt[tmpInt1+3]));
		}
	}
}

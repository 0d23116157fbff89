/*
 * Decodes a reply packet with digital input and output settings into six public int fields. Parse
 * checks a two-byte magic, the format version in byte 4 and the message type in byte 5. It then
 * walks records from byte 6, each with a one-byte type and a one-byte length, and stores each
 * known type's four-byte big-endian value through GetInt. A field keeps its earlier value when the
 * packet has no record for it.
 */
package com.cydenex.utility;

import android.util.Log;

import java.io.Serializable;

public class OtherSettingsScheduleDiDoData implements Serializable
{
	static final String _TAG = "mCamView-OtherSettingsScheduleEmailAlarmData";
	private static final long serialVersionUID = 1L;
	public int di_current = 0;
	public int di_normal = 0;

	public int do_alarm_trigger = 0;
	public int do_current = 0;
	public int do_normal = 0;
	public int do_alarm_duration = 0;
    
	/**
	 * Masking each byte with 0xFF stops sign extension, so bytes 00 00 01 02 give 258.
	 */
	public int GetInt(byte[] pkt, int startIndex) {
		return ( (pkt[startIndex] & 0xFF) << 24 | (pkt[startIndex+1] & 0xFF) << 16 | (pkt[startIndex+2] & 0xFF) << 8 | (pkt[startIndex+3] & 0xFF) );
	}
	
	public int Get6Int(byte[] pkt, int startIndex) {
		return ( pkt[startIndex] << 40 | pkt[startIndex+1] << 32 | pkt[startIndex+2] << 24 | pkt[startIndex+3] << 16 | pkt[startIndex+4] << 8 | pkt[startIndex+5] );
	}

	public int Parse(byte[] pkt)
	{
		// Returns -1 for a null, short or wrongly tagged packet, -2 for a bad version, -3 for a
		// wrong type, and 0 after the walk.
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
			if( 0x71 != pkt[5] ) { //GSS_MSG_GET_DI_DO_INFO_REP
				Log.e(_TAG, String.format("message type %d isn't GSS_MSG_GET_DI_DO_INFO_REP(%d)", pkt[5], 0x71));
				return -3;
			}

			// The loop compares this big-endian count with the absolute index, so a record is read
			// only while it starts below that offset; bytes 0x00 0x12 give 18.
			int dataLen = (Utility.toUnsigned(pkt[2])<<8) + Utility.toUnsigned(pkt[3]);
			for( int index=6 ; index<dataLen && index+1<pkt.length ; )
			{
				Log.d(_TAG, String.format("Type = 0x%x, Len = %d", pkt[index], pkt[index+1]));
				// Math.max(len, 4) keeps room for a four-byte read even when a record declares
				// fewer bytes, so GetInt stays inside the array.
				if( index + 2 + Math.max(Utility.toUnsigned(pkt[index+1]), 4) > pkt.length )
					break;
				switch (pkt[index])
				{
					case (byte)0x8F: {
						di_normal = GetInt(pkt, index+2);
						break;
					}
					case (byte)0x90: {
						di_current = GetInt(pkt, index+2);
						break;
					}
					case (byte)0x91: {
						do_normal = GetInt(pkt, index+2);
						break;
					}
					case (byte)0x92: {
						do_current = GetInt(pkt, index+2);
						break;
					}
					case (byte)0x93: {
						do_alarm_trigger = GetInt(pkt, index+2);
						break;
					}
					case (byte)0x94: {
						do_alarm_duration = GetInt(pkt, index+2);
						break;
					}
					default:
						break;
				}
				// Every record, known or not, is skipped by its declared length plus its two
				// header bytes.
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
		int val = (data & 0x80);
		int val2 = (data & 0x7F);
		
		return (val + val2);
	}
	
}

/*
 * Decodes a reply with cloud recording, NAS storage and Dropbox settings into public fields. Parse
 * checks the magic and the format version, then walks records from byte 6, each with a one-byte
 * type and a one-byte length. Only a type 0xF9 record is used, and its value bytes go to readData.
 * readData walks inner records with a two-byte type and a two-byte length, and reads a four-byte
 * integer, a dotted IPv4 string or zero-terminated text depending on the type. Fields persist
 * between calls, so a value absent from a packet stays as it was.
 */
package com.cydenex.utility;

import android.util.Log;

import java.io.Serializable;
import java.util.Arrays;

public class OtherSettingsScheduleDropBoxAndNasData implements Serializable
{
	static final String _TAG = "DropBoxAndNasData";
	private static final long serialVersionUID = 1L;
	public int cloud_select = 0;
	public int cloud_recording_option = 0;
	public int cloud_keep_days = 0;
	public int cloud_left_free_space = 0;

	public int cloud_full_option = 0;
	public int cloud_status = 0;
	public boolean have_dropbox_token = false;
	public int cloudOption=0;
	public String nas_ip_addr;
	public String nas_server_name;
	public String nas_shared_folder;
	public String nas_access_account;
	public String nas_access_password;
	public String dropbox_token;
	public String dropbox_token_secret;
	public int nas_total_size = 0;
	public int nas_available_size = 0;
    
	/**
	 * Reads the four bytes at startIndex in big-endian order; the caller must make sure four bytes
	 * exist.
	 */
	public int GetInt(byte[] pkt, int startIndex) {
		return ( (Utility.toUnsigned(pkt[startIndex])<<24) | (Utility.toUnsigned(pkt[startIndex+1])<<16) | (Utility.toUnsigned(pkt[startIndex+2])<<8) | (Utility.toUnsigned(pkt[startIndex+3])) );
	}
	
	public int Get6Int(byte[] pkt, int startIndex) {
		return ( pkt[startIndex] << 40 | pkt[startIndex+1] << 32 | pkt[startIndex+2] << 24 | pkt[startIndex+3] << 16 | pkt[startIndex+4] << 8 | pkt[startIndex+5] );
	}

	public int Parse(byte[] pkt)
	{
		// Returns -1 for a null, short or wrongly tagged packet, -2 for a wrong version, and 0
		// otherwise; the message type in byte 5 is not checked here.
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

			// This big-endian count from bytes 2 and 3 is compared with the absolute index, so it
			// acts as an end offset for the record walk.
			int dataLen = (Utility.toUnsigned(pkt[2])<<8) + Utility.toUnsigned(pkt[3]);
			for( int index=6 ; index<dataLen && index+1<pkt.length ; )
			{
				Log.d(_TAG, String.format("Type = 0x%x, Len = %d", pkt[index], pkt[index+1]));
				// Stops when the declared value would run past the array, so the copy below takes
				// only real packet bytes.
				if( index + 2 + Utility.toUnsigned(pkt[index+1]) > pkt.length )
					break;
				switch (pkt[index])
				{
					case (byte)0xF9: {
						// The inner walk gets exactly the declared value bytes, so its offsets
						// start at zero.
						readData(Arrays.copyOfRange(pkt, (index+2), ((index+2)+(pkt[index+1] &0xff) )));
						break;
					}
					default:
						break;
				}
				// Each record is skipped by its declared length plus two header bytes; a zero
				// length advances the index by 2.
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
		// For byte -1 (0xFF) the two masks give 128 and 127, which add up to 255.
		int val = (data & 0x80);
		int val2 = (data & 0x7F);
		
		return (val + val2);
	}

	// Walks the nested records: 2-byte type, 2-byte length, then the value
	private void readData(byte[] record_pkt)
	{
		int tmpInt1=0;
		// Four header bytes must fit before a record is examined, and a trailing fragment shorter
		// than that ends the walk.
		while( tmpInt1 + 4 <= record_pkt.length)
		{
			int tmpInt = tmpInt1;
			// An integer-valued type is read only when four value bytes follow the header;
			// otherwise it falls through to the generic skip at the end.
			boolean hasInt = tmpInt1 + 8 <= record_pkt.length;

			// The inner type is the big-endian value of the first two bytes; it is matched against
			// literal constants or against codes from ByteArrayList.TlvGss2TlvType.
			int zwave_type =(Utility.toUnsigned(record_pkt[tmpInt1]) << 8) + Utility.toUnsigned(record_pkt[tmpInt1+1]);

			if( hasInt && 0x71 == zwave_type){
				// Value bytes 4 to 7 form a big-endian int, so 00 00 10 00 gives 4096.
				nas_total_size = toUnsigned(record_pkt[tmpInt1 + 4]) << 24 | toUnsigned(record_pkt[tmpInt1 + 5]) << 16 | toUnsigned(record_pkt[tmpInt1 + 6]) << 8 |
						 toUnsigned(record_pkt[tmpInt1 + 7]);
				Log.e(_TAG, "nas_total_size = " + nas_total_size);
			}else if( hasInt && 0x72 == zwave_type ){
				nas_available_size = toUnsigned(record_pkt[tmpInt1 + 4]) << 24 | toUnsigned(record_pkt[tmpInt1 + 5]) << 16 | toUnsigned(record_pkt[tmpInt1 + 6]) << 8 |
						 toUnsigned(record_pkt[tmpInt1 + 7]);
				Log.e(_TAG, "nas_available_size =" + nas_available_size);
			}else if( hasInt && ByteArrayList.TlvGss2TlvType(229) == zwave_type ){
				cloud_select = GetInt(record_pkt, tmpInt1+4);
				Log.d(_TAG, "cloud_select = " + cloud_select);
			}
			else if( hasInt && ByteArrayList.TlvGss2TlvType(230) == zwave_type ){
				cloud_recording_option = GetInt(record_pkt, tmpInt1+4);
				Log.d(_TAG, "cloud_recording_option = " + cloud_recording_option);
			}
			else if( hasInt && ByteArrayList.TlvGss2TlvType(231) == zwave_type ){
				cloud_keep_days = GetInt(record_pkt, tmpInt1+4);
				Log.d(_TAG, "cloud_keep_days = " + cloud_keep_days);
			}
			else if( hasInt && ByteArrayList.TlvGss2TlvType(232) == zwave_type ){
				cloud_left_free_space = GetInt(record_pkt, tmpInt1+4);
				Log.d(_TAG, "cloud_left_free_space = " + cloud_left_free_space);
			}
			else if( hasInt && ByteArrayList.TlvGss2TlvType(233) == zwave_type ){
				cloud_full_option = GetInt(record_pkt, tmpInt1+4);
				Log.d(_TAG, "cloud_full_option = " + cloud_full_option);
			}
			else if( hasInt && ByteArrayList.TlvGss2TlvType(234) == zwave_type ){
				cloud_status = GetInt(record_pkt, tmpInt1+4);
				Log.d(_TAG, "cloud_status = " + cloud_status);
			}
			else if( hasInt && ByteArrayList.TlvGss2TlvType(235) == zwave_type ){
				// Each of the four value bytes becomes an unsigned decimal number, and the numbers
				// are joined with dots.
				nas_ip_addr = String.format("" + toUnsigned(record_pkt[tmpInt1+4]) + "." + toUnsigned(record_pkt[tmpInt1 + 5]) + "." + toUnsigned(record_pkt[tmpInt1 + 6]) + "." + toUnsigned(record_pkt[tmpInt1 + 7]));
				Log.d(_TAG, String.format("nas_ip_addr = %s", nas_ip_addr));
			}
			else if( ByteArrayList.TlvGss2TlvType(236) == zwave_type ){
				// The text starts right after the header and runs to a zero byte or to the end of
				// the data; the declared length is not used.
				tmpInt = tmpInt1 + 4;
				int offset = 0;
				while (tmpInt < record_pkt.length && record_pkt[tmpInt] != 0) {
					if (offset == 0)
						try {
							// The field is replaced only when a first character exists, so an
							// empty string leaves its earlier value in place.
							nas_server_name = String.format("%c", record_pkt[tmpInt]);
						} catch (Exception e) {
							nas_server_name = "";
						}
					else
						nas_server_name += ((char) record_pkt[tmpInt]);
					offset++;
					tmpInt = (tmpInt1+4) + offset;
					Log.d(_TAG, String.format("nas_server_name = %s", nas_server_name));
				}
				// Steps over the header, the characters and one terminator byte, so a 3-character
				// name advances the index by 8.
				tmpInt1 = tmpInt1 + 4 + 1 + offset;
				continue;
			}
			else if( ByteArrayList.TlvGss2TlvType(237) == zwave_type ){
				tmpInt = tmpInt1 + 4;
				int offset = 0;
				while (tmpInt < record_pkt.length && record_pkt[tmpInt] != 0) {
					if (offset == 0)
						try {
							nas_shared_folder = String.format("%c", record_pkt[tmpInt]);
						} catch (Exception e) {
							nas_shared_folder = "";
						}
					else
						nas_shared_folder += ((char) record_pkt[tmpInt]);
					offset++;
					tmpInt = (tmpInt1+4) + offset;
					Log.d(_TAG, String.format("nas_shared_folder = %s", nas_shared_folder));
				}
				tmpInt1 = tmpInt1 + 4 + 1 + offset;
				continue;
			}
			else if( ByteArrayList.TlvGss2TlvType(238) == zwave_type ){
				tmpInt = tmpInt1 + 4;
				int offset = 0;
				while (tmpInt < record_pkt.length && record_pkt[tmpInt] != 0) {
					if (offset == 0)
						try {
							nas_access_account = String.valueOf((char) record_pkt[tmpInt]);
						} catch (Exception e) {
							nas_access_account = "";
						}
					else
						nas_access_account += ((char) record_pkt[tmpInt]);
					offset++;
					tmpInt = (tmpInt1+4) + offset;
					Log.d(_TAG, String.format("nas_access_account = %s", nas_access_account));
				}
				tmpInt1 = tmpInt1 + 4 + 1 + offset;
				continue;
			}
			else if( ByteArrayList.TlvGss2TlvType(239) == zwave_type ){
				tmpInt = tmpInt1 + 4;
				int offset = 0;
				while (tmpInt < record_pkt.length && record_pkt[tmpInt] != 0) {
					if (offset == 0)
						try {
							nas_access_password = String.valueOf((char) record_pkt[tmpInt]);
						} catch (Exception e) {
							nas_access_password = "";
						}
					else
						nas_access_password += ((char) record_pkt[tmpInt]);
					offset++;
					tmpInt = (tmpInt1+4) + offset;
					Log.d(_TAG, String.format("nas_access_password length = %d", offset));
				}
				tmpInt1 = tmpInt1 + 4 + 1 + offset;
				continue;
			}
			else if( ByteArrayList.TlvGss2TlvType(240) == zwave_type ){
				tmpInt = tmpInt1 + 4;
				int offset = 0;
				while (tmpInt < record_pkt.length && record_pkt[tmpInt] != 0) {
					if (offset == 0)
						try {
							dropbox_token = String.format("%c", record_pkt[tmpInt]);
						} catch (Exception e) {
							dropbox_token = "";
						}
					else
						dropbox_token += ((char) record_pkt[tmpInt]);
					offset++;
					tmpInt = (tmpInt1+4) + offset;
					Log.d(_TAG, String.format("dropbox_token length = %d", offset));
				}
				// The flag is set from whatever dropbox_token holds after the loop, including a
				// value kept from an earlier packet, and this code never clears it.
				if( (dropbox_token != null) && ((dropbox_token.equals("null")) == false) )
					this.have_dropbox_token = true;
				tmpInt1 = tmpInt1 + 4 + 1 + offset;
				continue;
			}
			else if( ByteArrayList.TlvGss2TlvType(241) == zwave_type ){
				tmpInt = tmpInt1 + 4;
				int offset = 0;
				while (tmpInt < record_pkt.length && record_pkt[tmpInt] != 0) {
					if (offset == 0)
						try {
							dropbox_token_secret = String.format("%c", record_pkt[tmpInt]);
						} catch (Exception e) {
							dropbox_token_secret = "";
						}
					else
						dropbox_token_secret += ((char) record_pkt[tmpInt]);
					offset++;
					tmpInt = (tmpInt1+4) + offset;
					Log.d(_TAG, String.format("dropbox_token_secret length = %d", offset));
				}
				tmpInt1 = tmpInt1 + 4 + 1 + offset;
				continue;
			}
			
			// Records not handled as text, including unmatched types and integer records too short
			// to read, are skipped by their declared big-endian length plus 4; length bytes 00 04
			// give an advance of 8.
			tmpInt1 += ((Utility.toUnsigned(record_pkt[tmpInt1+2])<<8)+4+Utility.toUnsigned(record_pkt[tmpInt1+3]));
		}
	}
	
}

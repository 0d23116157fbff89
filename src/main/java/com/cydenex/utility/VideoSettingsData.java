/*
 * Decodes a settings-reply packet into public fields. Parse first checks a 6-byte header: two
 * magic bytes, a big-endian length, a format version of 1 and a message type of 12. It then walks
 * id/length/value records and copies each known id into its field. It returns 0 on success, -1 for
 * a short packet or bad magic, -2 for a wrong version and -3 for a wrong type. Nothing is reset
 * first, so fields whose id is absent keep their earlier values.
 */
package com.cydenex.utility;

import android.util.Log;

import java.io.Serializable;

public class VideoSettingsData implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	static final String _TAG = "VideoSettingsData";
	
	public byte responseCode;
	public byte failedReason;
	
	public int resolutionX;
	public int resolutionY;
	public int bitrateIndex;
	public byte frameRate;
	public byte micEnabled;
	public byte autoSelect;
	public byte videoSystem;
	public byte timeOnVideo;
	public byte channelNum;
	public byte motionSensitivity;
	public String firmwareVersion;
	public int modelId;
	public byte imageFlipSupported;
	public byte imageFlip;
	public byte videoColor;
	
	public byte ledMode;
	public byte lightFrequency;
	public byte indoorMode;
	public byte brightness;
	public byte sharpnessSupported;
	public byte sharpness;
	public byte lowLightSensitivitySupported;
	public byte lowLightSensitivity;
	public byte preferenceSupported;
	public byte preference;
	public byte remoteMotorControllable;
	public int connected_user;
	public int nas_recording;
	public int sd_card_recording;
	public int timeLapseRecording;
	
	public int Parse( byte[] pkt )
	{
		if( pkt == null || pkt.length < 6 )
		{
			Log.e(_TAG, "packet too short");
			return -1;
		}
		
		if( pkt[0] != (byte)0xAB || pkt[1] != (byte)0xCD )
		{
			Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]) );
			return -1;
		}
		
		if( 1 != pkt[4] )
		{
			Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]) );
			return -2;
		}
		
		if( 12 != pkt[5] )
		{
			Log.e(_TAG, String.format("message type %d isn't GSS_MSG_GET_SETTINGS_REP(%d)", pkt[5], 12) );
			return -3;
		}
		
		// dataLen comes from bytes 2 and 3, high byte first. It is compared with the absolute
		// offset i, so it acts as the end offset of the records with the header included: 0x00
		// 0x20 gives 32, so records are read from offset 6 up to offset 32.
		int dataLen = (toUnsigned(pkt[2])<<8) + toUnsigned(pkt[3]);
		int i = 6;
		// each variable: id byte, length byte, then the value
		while( i < dataLen && i + 1 < pkt.length )
		{
			int fieldLen = Utility.toUnsigned(pkt[i+1]);
			// Requiring at least one value byte, even for a zero length, keeps the single-byte
			// cases, which read pkt[i+2], in bounds. An oversized record stops parsing, yet Parse
			// still returns 0.
			if( i + 2 + Math.max(fieldLen, 1) > pkt.length )
			{
				Log.e(_TAG, String.format("variable 0x%x exceeds packet length", pkt[i]) );
				break;
			}
			// Ids are compared as signed bytes, so ids above 127 need negative labels: case -36
			// matches id 0xDC. Unknown ids are logged and skipped by their length.
			switch( pkt[i] )
			{
				case 4:
					// Resolution takes two bytes, low byte first: 0x80 then 0x07 gives 0x0780 =
					// 1920. The bitrate index below reads its bytes high byte first instead.
					if( i + 3 < pkt.length )
						resolutionX = (toUnsigned(pkt[i+3])<<8) + toUnsigned(pkt[i+2]);
					break;
				case 5:
					if( i + 3 < pkt.length )
						resolutionY = (toUnsigned(pkt[i+3])<<8) + toUnsigned(pkt[i+2]);
					break;
				case 6:
					if( i + 3 < pkt.length )
						bitrateIndex = (toUnsigned(pkt[i+2])<<8) + toUnsigned(pkt[i+3]);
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
				case 38:
					videoSystem = pkt[i+2];
					break;
				case 37:
					timeOnVideo = pkt[i+2];
					break;
				case 1:
					channelNum = pkt[i+2];
					break;
				case 36:
					motionSensitivity = pkt[i+2];
					break;
				case 9:
					responseCode = pkt[i+2];
					break;
				case 10:
					failedReason = pkt[i+2];
					break;
				case 39:
				{
					// Appends up to fieldLen bytes, one char each, and stops at the first zero
					// byte. If the first byte is zero, firmwareVersion keeps its previous value.
					for( int l=0; l<fieldLen; ++l )
					{
						if( pkt[i+1+l+1] == 0 )
							break;
						if( l == 0 )
						{
							try {
								firmwareVersion = String.format("%c", pkt[i+1+l+1]);
							} catch (Exception e) {
								firmwareVersion = "";
							}
						}
						else
							firmwareVersion += (char)(pkt[i+1+l+1]);
					}
				}
				break;
				case 40:
					// Only modelId goes through toUnsigned and ranges from 0 to 255. The int
					// fields for ids 98, 99, 100 and 0xDC take the sign-extended byte, so 0x80 to
					// 0xFF read as negative.
					modelId = toUnsigned(pkt[i+2]);
					break;
				case 61:
					imageFlipSupported = pkt[i+2];
					break;
				case 62:
					imageFlip = pkt[i+2];
					break;
				case 65:
					videoColor = pkt[i+2];
					break;
				case 24: //led mode
					ledMode = pkt[i+2];
					break;
				case 23: //led frequency
					lightFrequency = pkt[i+2];
					break;
				case 22: //indoor mode
					indoorMode = pkt[i+2];
					break;
				case 25: //brightness
					brightness = pkt[i+2];
					break;
				case 86:  //sharpness supported
					sharpnessSupported = pkt[i+2];
					break;
				case 87: //sharpness
					sharpness = pkt[i+2];
					break;
				case 63:  //low light sensitivity supported
					lowLightSensitivitySupported = pkt[i+2];
					break;
				case 64:  //low light sensitivity
					lowLightSensitivity = pkt[i+2];
					break;
				case 52:  //preference supported
					preferenceSupported = pkt[i+2];
					break;
				case 53:  //preference
					preference = pkt[i+2];
					break;	
				case 43:
					remoteMotorControllable = pkt[i+2];
					break;
				case 98:
					connected_user = pkt[i+2];
					break;
				case 99:
					nas_recording = pkt[i+2];
					break;
				case 100:
					sd_card_recording = pkt[i+2];
					Log.i(_TAG, "sd_card_recording= " + sd_card_recording);
					break;
				case -36:
					timeLapseRecording = pkt[i+2];
					Log.i("ClementDebug", "Parse: GSS_VAR_SDC_TIME_LAPSE_STATUS = " + timeLapseRecording);
					break;
				default:
					Log.e(_TAG, String.format("unknown variable 0x%x", pkt[i]) );
					break;
			}
			int len = Utility.toUnsigned(pkt[i+1]);
			i += 2+len;
		}
		
		Log.d(_TAG, "Parse done!");
		
		return 0;
	}
	
	/**
	 * Widens a byte to 0..255. data & 0x80 gives 128 when the sign bit is set, and data & 0x7F
	 * gives the other bits, so 0xFF (-1) becomes 128 + 127 = 255.
	 */
	int toUnsigned( byte data )
	{
		int highBit = data & 0x80;
		int lowBit = data & 0x7F;
		
		return (highBit)+(lowBit);
	}
	
}

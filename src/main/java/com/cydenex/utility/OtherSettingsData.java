/*
 * Decodes a camera info reply (type 95) into the registration status, current IP address, network
 * type and two MAC strings. Parse validates the six-byte header, then walks type-length-value
 * fields from offset 6 up to the clamped length. Fixed-size values are guarded against reading
 * past dataLen, and a guarded case that fails, like an unknown type, is skipped by its length
 * byte. Values are only overwritten, never cleared, across calls.
 */
package com.cydenex.utility;

import android.util.Log;

import java.io.Serializable;

public class OtherSettingsData implements Serializable
{
	private static final long serialVersionUID = 1L;
	static final String _TAG = "OtherSettingsData";

	public String currentNetworkType, currentIpAddr, macAddr, wifiMacAddr;
	public byte Ipcid, channelNum, adminAccount, adminPw;
	public int registrationStatus;

    public OtherSettingsData()
    {
    	
    }
    
    /**
     * The top byte keeps its sign while the others are masked, so FF 00 00 01 gives -16777215 and
     * 00 00 01 00 gives 256.
     */
    public int GetInt(byte[] din, int off)
	{
		return din[off] << 24 | (din[off+1] & 0xFF) << 16 | (din[off+2] & 0xFF) << 8 | (din[off+3] & 0xFF);
	}
	
 	public int Get6Int(byte[] din, int off)
	{
 		return din[off] << 40 | din[off+1] << 32 | din[off+2] << 24 | din[off+3] << 16 | din[off+4] << 8 | din[off+5] << 0;
	}
	
    /**
     * Returns 0 when the header is accepted, -1 for a short array or bad marker bytes, -2 for a
     * version other than 1 and -3 for a type other than 95.
     */
    public int Parse(byte[] rawData)
    {
    	int i, dataLen;
    	int rr = 0; //return result
        
        if (rawData.length < 6)
        {
        	Log.e(_TAG, String.format("message too short, length = %d", rawData.length));
        	rr = -1;
        }
        else
        if (rawData[0] != (byte)0xAB || rawData[1] != (byte)0xCD)
        {
        	Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", rawData[0], rawData[1]));
        	rr = -1;
        }
        else
    	if (1 != rawData[4])
    	{
    		Log.e(_TAG, String.format("message format version %d incorrect", rawData[4]));
    		rr = -2;
    	}
    	else
    	{
    		if (95 != rawData[5])
    		{
    			Log.e(_TAG, String.format("message type %d isn't GSS_MSG_GET_CAM_INFO_REP(%d)", rawData[5], 95));
    			rr = -3;
    		}
    		else
    		{
    			dataLen = (Utility.toUnsigned(rawData[2])<<8) + Utility.toUnsigned(rawData[3]);
    			if (dataLen > rawData.length)
    				dataLen = rawData.length;
    			
    			i = 6;
    			while (i+1<dataLen)
    			{
    				Log.d(_TAG, String.format("Type = 0x%x, Len = %d", rawData[i], rawData[i+1]));
    				
    				switch (rawData[i])
    				{
    					case (byte)0x9B:
    						if (i+5 >= dataLen)
    							break;
    						// Four bytes at i+2..i+5 read big-endian, e.g. 00 00 00 02 gives 2.
    						registrationStatus = GetInt(rawData, i+2);
    						Log.d(_TAG, String.format("R-%d, %d, %d, %d, %d", registrationStatus, rawData[i+2], rawData[i+3], rawData[i+4], rawData[i+5]));
    						break;
    					case (byte)0x9C:
    						if (i+5 >= dataLen)
    							break;
    						currentIpAddr = String.format(toUnsigned(rawData[i+2])+"."+toUnsigned(rawData[i+3])+"."+toUnsigned(rawData[i+4])+"."+toUnsigned(rawData[i+5]));
    						break;
    					case (byte)0x9D:
    						
    						int k, tmpInt2, l;
    						l=0;
    						tmpInt2 = i+2;
    						k = tmpInt2;
    						
    						// null-terminated string; a space is put before "("
    						while (tmpInt2 < dataLen && rawData[tmpInt2] != '\0')
    						{
    							if (l==0)
								{
									try
									{
		    							// rawData[i+l+2] is the same byte as rawData[tmpInt2],
		    							// since tmpInt2 is i+2+l.
		    							currentNetworkType = String.format("%c", rawData[i+l+2]);
									}
									catch (Exception e)
									{
										currentNetworkType = "";
									}
								}
								else
								{
								
									// Only a '(' after the first character gets the extra space,
									// so "3G(HSPA)" becomes "3G (HSPA)" while a leading '(' is
									// stored without one.
									if ((String.format("%c", rawData[i+l+2]).equals("(")))
									{
										try
										{
											
											currentNetworkType = currentNetworkType + String.format(" %c", rawData[i+l+2]);
										}
										catch (Exception e)
										{
											currentNetworkType = currentNetworkType + " ";
										}
										
									}
									else
									{
										currentNetworkType = currentNetworkType + (char)rawData[i+l+2];
									}
								}
								
								l++;
								tmpInt2 = k + l;
    						}
    						// Like the other strings, this skips type, length, the l characters
    						// and the NUL, ignoring the length byte.
    						i += l+2+1;
    						
    						continue;
    					case (byte)0x9E:
    						// The MAC text is a fixed 17 bytes at i+2, so indices up to i+18 must
    						// lie inside dataLen.
    						if (i+2+17 > dataLen)
    							break;
    						
    						// The 17 bytes are decoded with the platform default charset, e.g.
    						// "00:11:22:33:44:55".
    						macAddr = new String (rawData, i+2, 17);
    						Log.d(_TAG, "macStr = "+ macAddr);
    						// Moves i by 20: the type and length bytes, 17 characters and one
    						// terminator byte.
    						i += 20;
    						
    						continue;
    					case (byte)0x9F:
    						if (i+2+17 > dataLen)
    							break;
    				
    						String wifiMacStr = new String (rawData, i+2, 17);
    						Log.d(_TAG, "wifiMacStr = "+ wifiMacStr);
    						wifiMacAddr = wifiMacStr;
    						
    						i += 20;
    						
    						continue;
    				}
    				// Reached for unknown types and failed guards, stepping by the unsigned length
    				// byte plus 2.
    				i += Utility.toUnsigned(rawData[i+1])+2;
    			}
    
    			Log.d(_TAG, "Parse done!");

    		}
    	}
		
		return rr;
    }
    
    int toUnsigned(byte c) {
        int result = c & 0x80;
        result += c & 0x7F;
        return result;
    }
}

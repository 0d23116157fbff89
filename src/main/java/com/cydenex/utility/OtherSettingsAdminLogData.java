/*
 * Decodes an admin login info reply (type 125) into three string fields: IPCPW from 0x03,
 * admin_user from 0x6D and adminPw from 0x6E. Parse validates the six-byte header, clamps the
 * declared length to the array and walks type-length-value fields from offset 6. Each string is
 * read up to its NUL, ignoring its length byte, and other types are skipped by length. Strings
 * absent from a message keep the values from earlier Parse calls.
 */
package com.cydenex.utility;

import android.util.Log;

import java.io.Serializable;

public class OtherSettingsAdminLogData implements Serializable
{
	private static final long serialVersionUID = 1L;
	static final String _TAG = "mCamView-OtherSettingsAdminLogData";

	public String admin_user, adminPw, IPCPW;
	public byte Ipcid, adminAccount, channelNum;

    public OtherSettingsAdminLogData()
    {
    }
    
    public int GetInt(byte[] din, int off)
	{
		return din[off] << 24 | din[off+1] << 16 | din[off+2] << 8 | din[off+3];
	}
	
 	public int Get6Int(byte[] din, int off)
	{
 		return din[off] << 40 | din[off+1] << 32 | din[off+2] << 24 | din[off+3] << 16 | din[off+4] << 8 | din[off+5] << 0;
	}
	
    /**
     * Returns 0 once the header passes, -1 for fewer than 6 bytes or wrong marker bytes, -2 for a
     * version other than 1 and -3 for another message type. Byte 5 is compared signed here, which
     * works because 125 is below 128.
     */
    public int Parse(byte[] rawData)
    {
    	int i, dataLen, j, ii, tmpInt1, ll, k, tmpInt2, pp, o, tmpInt3, rr;

    	rr = 0; //return result
        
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
    		if (125 != rawData[5])
    		{
    			Log.e(_TAG, String.format("message type %d isn't GSS_MSG_GET_ADMIN_LOGIN_INFO_REP(%d)", rawData[5], 125));
    			rr = -3;
    		}
    		else
    		{
    			// For example, 0x00 and 0x20 give 32, so fields are read from index 6 up to index
    			// 31 at most.
    			dataLen = (Utility.toUnsigned(rawData[2])<<8) + Utility.toUnsigned(rawData[3]);
    			if (dataLen > rawData.length)
    				dataLen = rawData.length;
    			
    			i = 6;
    			while (i+1<dataLen)
    			{
    				Log.d(_TAG, String.format("Type = 0x%x, Len = %d", rawData[i], rawData[i+1]));
    				
    				// string fields are null-terminated and skip past their terminator
    				switch (rawData[i])
    				{
    					case (byte)0x03:
    						ii=0;
    						tmpInt1 = i+2;
    						j = tmpInt1;
    						
    						// Bytes from i+2 are appended one char per byte until a NUL or
    						// dataLen. A NUL at i+2 leaves IPCPW as it was.
    						while (tmpInt1 < dataLen && rawData[tmpInt1] != '\0')
    						{
								if (ii==0)
								{
									try
									{
										// A failure converting the first byte leaves IPCPW empty
										// rather than null.
										IPCPW = String.valueOf((char)rawData[tmpInt1]);
									}
									catch (Exception e)
									{
										IPCPW = "";
									}
								}
								else
								{
									IPCPW = IPCPW + (char)rawData[tmpInt1];
								}
								
								ii++;
								tmpInt1 = j + ii;
    						}
    						// Moves past type, length, the ii characters and the terminator, e.g.
    						// a 5-character password at i=6 moves i to 14.
    						i += ii + 2 + 1;
    						
    						continue;
    					case (byte)0x6D:
    						ll=0;
    						tmpInt2 = i+2;
    						k = tmpInt2;
    						
    						while (tmpInt2 < dataLen && rawData[tmpInt2] != '\0')
    						{
								if (ll==0)
								{
									try
									{
										admin_user = String.valueOf((char)rawData[tmpInt2]);
									}
									catch (Exception e)
									{
										admin_user = "";
									}
								}
								else
								{
									admin_user = admin_user + (char)rawData[tmpInt2];
								}
								
								ll++;
								tmpInt2 = k + ll;
    						}
    						i += ll+2+1;
    						
    						continue;
    					case (byte)0x6E:
    						pp=0;
    						tmpInt3 = i+2;
    						o = tmpInt3;
    						
    						while (tmpInt3 < dataLen && rawData[tmpInt3] != '\0')
    						{
								if (pp==0)
								{
									try
									{
										adminPw = String.valueOf((char)rawData[tmpInt3]);
									}
									catch (Exception e)
									{
										adminPw = "";
									}
								}
								else
								{
									adminPw = adminPw + (char)rawData[tmpInt3];
								}
								
								pp++;
								tmpInt3 = o + pp;
    						}
    						i += pp+2+1;
    						
    						continue;
    				}
    				// Any other type is stepped over by its unsigned length byte plus 2, so the
    				// walk keeps moving even when the length is zero.
    				i += Utility.toUnsigned(rawData[i+1])+2;
    			}
    
    			Log.d(_TAG, "Parse done!");

    		}
    	}
		
		return rr;
    }
    
    /**
     * Returns the byte's value in 0..255, e.g. -128 gives 128 + 0 = 128.
     */
    int toUnsigned(byte c) {
        int result = c & 0x80;
        result += c & 0x7F;
        return result;
    }
}

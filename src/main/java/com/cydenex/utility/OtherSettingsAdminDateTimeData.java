/*
 * Decodes a date/time info reply (type 129) into public fields that callers read after Parse. The
 * header checks and field walk follow the same layout as the other settings replies. Four-byte
 * values come from GetInt or an equivalent inline expression, and dst_rung and currrent_time are
 * built byte by byte from NUL-terminated strings. Fields are only overwritten, so values absent
 * from a message survive from earlier calls.
 */
package com.cydenex.utility;

import android.util.Log;

import java.io.Serializable;

public class OtherSettingsAdminDateTimeData implements Serializable
{
	private static final long serialVersionUID = 1L;
	static final String _TAG = "mCamView-OtherSettingsAdminDateTimeData";

	public int time_zone, daylight, system_up_time;
	
	public String dst_rung, currrent_time;
	
    public OtherSettingsAdminDateTimeData()
    {
    	
    }
    
    /**
     * Builds a big-endian int from four bytes, each widened by toUnsigned, e.g. 00 00 0E 10 gives
     * 3600.
     */
    public int GetInt(byte[] din, int off)
	{
		return toUnsigned(din[off]) << 24 | toUnsigned(din[off+1]) << 16 | toUnsigned(din[off+2]) << 8 | toUnsigned(din[off+3]);
	}
	
 	public int Get6Int(byte[] din, int off)
	{
 		return din[off] << 40 | din[off+1] << 32 | din[off+2] << 24 | din[off+3] << 16 | din[off+4] << 8 | din[off+5] << 0;
	}
	
    /**
     * Returns 0 for an accepted header, -1 for a short array or wrong markers, -2 for a bad
     * version and -3 for a type other than 129. Byte 5 is read unsigned because 129 does not fit a
     * signed byte.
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
    		int iTmpProtocol = Utility.toUnsigned(rawData[5]);
    		if (129 != iTmpProtocol)
    		{
    			Log.e(_TAG, String.format("message type %d isn't GSS_MSG_GET_DATE_TIME_INFO_REP(%d)", rawData[5], 129));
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
    				
    				// string fields are null-terminated and skip past their terminator
    				switch (rawData[i])
    				{
    					case (byte)0x70:
    						// The value needs bytes i+2..i+5 below dataLen, otherwise the break
    						// falls through to the skip by length byte.
    						if (i+5 >= dataLen)
    							break;
    						time_zone = GetInt(rawData, i+2);
    						break;
    					case (byte)0x71:
    						if (i+5 >= dataLen)
    							break;
    						daylight = GetInt(rawData, i+2);
    						break;
    					case (byte)0x72:
    						int j=0, tmpInt1, ii;
    						ii=i+2;
    						tmpInt1 = ii;
    						
    						// An empty string (NUL at i+2) leaves dst_rung unchanged, and i still
    						// moves by 3.
    						while(tmpInt1 < dataLen && rawData[tmpInt1] != '\0')
    						{
    							if (j==0)
    							{
    								try
    								{
    									dst_rung = String.format("%c", rawData[tmpInt1]);
    								}
    								catch (Exception e)
    								{
    									dst_rung = "";
    								}
    							}
    							else
    							{
    								dst_rung = dst_rung + (char)rawData[tmpInt1];
    							}
    							
    							j++;
    							tmpInt1 = ii + j;
    						}
    						i += j+2+1;
    						
    						continue;
    					case (byte)0x73:
    						if (i+5 >= dataLen)
    							break;
    						// Assembles the same big-endian value GetInt would produce for i+2.
    						system_up_time = toUnsigned(rawData[i+2])<<24 | toUnsigned(rawData[i+3])<<16 | toUnsigned(rawData[i+4])<<8 | toUnsigned(rawData[i+5])<<0;
    						break;
    					case (byte)0x74:
    						int k=0, tmpInt2, m;
    						m=i+2;
    						tmpInt2 = m;
    						
    						while (tmpInt2 < dataLen && rawData[tmpInt2] != '\0')
    						{
								if (k==0)
								{
									try
									{
										currrent_time = String.format("%c", rawData[tmpInt2]);
									}
									catch (Exception e)
									{
										currrent_time = "";
									}
								}
								else
								{
									currrent_time = currrent_time + (char)rawData[tmpInt2];
								}
								
								k++;
								tmpInt2 = m + k;
							}
    						i += k+2+1;
    						continue;
    				}
    				// Unknown types and guarded cases that break are skipped by their length byte
    				// plus 2.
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

/*
 * Decodes a 3G dongle settings reply into public fields that callers read after Parse returns.
 * Parse checks a six-byte header: two marker bytes, a big-endian length in bytes 2–3, the format
 * version in byte 4 and the message type in byte 5. It then walks type-length-value fields from
 * offset 6. Numbers go through GetInt or are copied as single bytes, and NUL-terminated strings
 * are built byte by byte, with ISP names also collected in mArrayList. Parse overwrites fields but
 * never resets them, so a reused instance keeps values for fields a later message lacks.
 */
package com.cydenex.utility;

import android.util.Log;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class OtherSettings3GData implements Serializable
{
	
	private static final long serialVersionUID = 1L;
	private static final String UTF8 = "UTF-8";
	static final String _TAG = "mCamView-OtherSettings3GData";
	
	public int O3g_manual_configure = 0;
	public int O3g_isp_select = 0;
	
	/**
	 * These start null and are set from the NUL-terminated fields 0xBA (O3gApn), 0xBB (O3gATD),
	 * 0xBC (O3gPIN), 0xBD (O3gUser), 0xBE (O3gPW), 0xBF (O3gISPName) and 0xC0 (O3gInfo).
	 */
	public String O3gISPName, O3gInfo, O3gPW, O3gUser, O3gPIN, O3gApn, O3gATD;
	/**
	 * Gains one entry per 0xBF field and is never cleared here, so names accumulate across fields
	 * and across repeated Parse calls.
	 */
	public ArrayList<String> mArrayList = new ArrayList<String>(); 
	/**
	 * The one-byte fields 0x09, 0x0A and 0x28 overwrite these defaults, so a message without them
	 * leaves 1, 1 and 0.
	 */
	public byte responseCode = 1;
	public byte failedReason = 1;
	public byte modelID = 0;
 	
    public OtherSettings3GData()
    {
    }
    
    /**
     * Reads four bytes at off as a big-endian int, masking each byte so its sign does not spread.
     * For example, 00 00 01 02 gives 258 and FF FF FF FF gives -1.
     */
    public int GetInt(byte[] din, int off)
	{
		return (din[off] & 0xFF) << 24 | (din[off+1] & 0xFF) << 16 | (din[off+2] & 0xFF) << 8 | (din[off+3] & 0xFF);
	}
	
 	public int Get6Int(byte[] din, int off)
	{
 		return din[off] << 40 | din[off+1] << 32 | din[off+2] << 24 | din[off+3] << 16 | din[off+4] << 8 | din[off+5] << 0;
	}
	
    /**
     * Returns 0 once the header is accepted, even if no field is recognised. It returns -1 for an
     * array under 6 bytes or wrong marker bytes, -2 for a version other than 1 and -3 for a type
     * other than 151, and no field is touched on a negative result.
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
    		// Byte 5 is read unsigned because 151 is above the signed byte range, and a signed
    		// compare would see -105.
    		int iTmpProtocol = Utility.toUnsigned(rawData[5]);
    		if (151 != iTmpProtocol)
    		{
    			Log.e(_TAG, String.format("message type %d isn't GSS_MSG_GET_3G_DONGLE_SETTINGS_REP(%d)", rawData[5], 151));
    			rr = -3;
    		}
    		else
    		{
    			// Bytes 2 and 3 give a big-endian total length that bounds the walk from offset 6,
    			// e.g. 0x00,0x2A gives 42. Clamping it to the array length keeps a larger declared
    			// length from indexing past the end.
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
    					case (byte)0x09:
    						// The one-byte value at i+2 must lie below dataLen, otherwise the
    						// break falls through to the length-based skip after the switch.
    						if (i+2 >= dataLen)
    							break;
    						responseCode = rawData[i+2];

    						break;
    					case (byte)0x0A:
    						if (i+2 >= dataLen)
    							break;
    						failedReason = rawData[i+2];
    						
    						break;
    					case (byte)0x28:
    						if (i+2 >= dataLen)
    							break;
    						modelID = rawData[i+2]; 
    						
    						break;
    						
    					case (byte)0xB8:
    						// All four value bytes i+2..i+5 must lie below dataLen before GetInt
    						// reads them.
    						if (i+5 >= dataLen)
    							break;
    						O3g_manual_configure = GetInt(rawData, i+2);
    						Log.d(_TAG, "3g_manual_configure = " + O3g_manual_configure);
    						
    						break;
    					case (byte)0xB9:
    						if (i+5 >= dataLen)
    							break;
    						O3g_isp_select = GetInt(rawData, i+2);
    						Log.d(_TAG, "3g_isp_select = " + O3g_isp_select);
    						break;
    					case (byte)0xBA:
							int ii, tmpInt1, j=0;
							tmpInt1 = i+2;
    						ii = tmpInt1;
    						Log.d(_TAG, String.format("i+2 = %d", tmpInt1));
    						
    						// The length byte is ignored for strings, which run from i+2 to a NUL
    						// or dataLen. If the first byte is NUL the loop never runs and O3gApn
    						// keeps its earlier value.
    						while (tmpInt1 < dataLen && rawData[tmpInt1] != '\0')
    						{
    							if (j==0)
								{
    								try
    								{
    									// If formatting the first byte as a character throws, the
    									// field starts as an empty string instead.
    									O3gApn = String.format("%c", rawData[tmpInt1]);
    								}
    								catch (Exception e)
    								{
    									O3gApn = "";
    								}
								}
								else
								{
									
									O3gApn = O3gApn + (char)rawData[tmpInt1];
								}
    							
    							j++;
    							tmpInt1 = ii + j;
    							
    							Log.d(_TAG, String.format("O3gApn = %s", O3gApn));
    						}
    						// Skips the type byte, length byte, j characters and terminator, so
    						// "abc" at i=10 moves i to 16.
    						i += j+2+1;
    						 						
    						continue;
    					case (byte)0xBB:
							int k, ll, tmpInt2;
    						ll=0;
							tmpInt2 = i+2;
    						k = tmpInt2;
    						
    						while (tmpInt2 < dataLen && rawData[tmpInt2] != '\0')
    						{
								if (ll==0)
								{
									try
									{
										O3gATD = String.format("%c", rawData[tmpInt2]);
									}
									catch (Exception e)
									{
										O3gATD = "";
									}
								}
								else
								{
									O3gATD = O3gATD + (char)rawData[tmpInt2];
								}
								
								ll++;
								tmpInt2 = k + ll;
								
								Log.d(_TAG, String.format("O3gATD = %s", O3gATD));
    						}
    						i += ll+2+1;
    						
    						continue;
    					case (byte)0xBC:
							int m, nn, tmpInt3;
    						nn=0;
    						tmpInt3 = i+2;
    						m = tmpInt3;
							
							while(tmpInt3 < dataLen && rawData[tmpInt3] != '\0')
							{
								if (nn==0)
								{
									try
									{
										O3gPIN = String.format("%c", rawData[tmpInt3]);
									}
									catch (Exception e)
									{
										O3gPIN = "";
									}
								}
								else
								{
									O3gPIN = O3gPIN + (char)rawData[tmpInt3];
								}
								
								nn++;
								tmpInt3 = m + nn;
								
								// Only a fixed mask is logged, so the PIN itself never reaches the
								// log.
								Log.d(_TAG, "O3gPIN = ****");
							}
							i += nn+2+1;

    						continue;
    					case (byte)0xBD:
							int o, pp, tmpInt4;
							pp=0;							
							tmpInt4 = i+2;
							o = tmpInt4;
							
							while(tmpInt4 < dataLen && rawData[tmpInt4] != '\0')
							{
								if (pp==0)
								{
									try
									{
										O3gUser = String.valueOf((char)rawData[tmpInt4]);
									}
									catch (Exception e)
									{
										O3gUser = "";
									}
								}
								else
								{
									O3gUser = O3gUser + (char)rawData[tmpInt4];
								}
								
								pp++;
								tmpInt4 = o + pp;
								
								Log.d(_TAG, String.format("O3gUser = %s", O3gUser));
							}
							i += pp+2+1;
    						
							continue;
    					case (byte)0xBE:
							int q, qq, tmpInt5;
							qq=0;							
							tmpInt5 = i+2;
							q = tmpInt5;
							
							while(tmpInt5 < dataLen && rawData[tmpInt5] != '\0')
							{
								if (qq==0)
								{
									try
									{
										O3gPW = String.valueOf((char)rawData[tmpInt5]);
									}
									catch (Exception e)
									{
										O3gPW = "";
									}
								}
								else
								{
									O3gPW = O3gPW + (char)rawData[tmpInt5];
								}
								
								qq++;
								tmpInt5 = q + qq;
								
								Log.d(_TAG, "O3gPW = ****");
							}
							i += qq+2+1;
    						    						
							continue;
    					case (byte)0xBF:
    						int s, tmpInt6, jj;
    						jj=0;
    						tmpInt6 = i+2;
    						s = tmpInt6;
							
							// This loop only counts bytes up to the NUL. Unlike the other string
							// fields, the copied bytes are decoded as UTF-8 in one step.
							while(tmpInt6 < dataLen && rawData[tmpInt6] != '\0')
							{
								jj++;
								
								tmpInt6 = s + jj;
							}
							byte[] arr = new byte[jj];
							System.arraycopy(rawData, s, arr, 0, jj);
							
							try 
 							{
								// An empty name (jj = 0) still adds an empty string to mArrayList.
								O3gISPName = new String (arr,UTF8);
								mArrayList.add(O3gISPName);
								
							} 
 							catch (UnsupportedEncodingException e) 
							{
								e.printStackTrace();
							}
    						
    						Log.i(_TAG, "O3gISPName = "+ O3gISPName);

    						i += jj+2+1;
    						
    						Log.i(_TAG, "j = " + jj);
    						Log.i(_TAG, "tmpInt1 = " + tmpInt6);
    						
							continue;
    					case (byte)0xC0:
    						int t, tmpInt7, uu;
    						uu=0;
    						tmpInt7 = i+2;
    						t = tmpInt7;
    						
    						while (tmpInt7 < dataLen && rawData[tmpInt7] != '\0')
    						{
    							if (uu==0)
    							{
    								try
    								{
    									O3gInfo = String.format("%c", rawData[tmpInt7]);
    								}
    								catch (Exception e)
    								{
    									O3gInfo = "";
    								}
    							}
    							else
    							{
    								O3gInfo = O3gInfo + (char)rawData[tmpInt7];
    							}
    							
    							uu++;
    							tmpInt7 = t + uu;
    							
    							Log.d(_TAG, String.format("O3gInfo = %s", O3gInfo));
    						}
    						i += uu+2+1;
    						continue;
    				}
    				// Reached after a case breaks or for an unknown type. The field is skipped by
    				// its unsigned length byte plus the two header bytes, so a length of 4 moves i
    				// by 6 and a length of 0 still moves it by 2.
    				i += Utility.toUnsigned(rawData[i+1])+2;
    			}
    
    			Log.d(_TAG, "Parse done!");

    		}
    	}
		
		return rr;
    }
    
    /**
     * Widens a byte to 0..255 by adding its high bit, taken as 128, to its low seven bits. For
     * example, -1 gives 128 + 127 = 255.
     */
    int toUnsigned(byte c) {
        int result = c & 0x80;
        result += c & 0x7F;
        return result;
    }
}

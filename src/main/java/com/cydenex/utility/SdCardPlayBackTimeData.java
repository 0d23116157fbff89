/*
 * Parses a recorded-file-list reply of type 79 into sdCard_time, after the same magic, version and
 * type checks as the other packet parsers. Records of type 102, 103 and 104 each hold a
 * zero-terminated string, which is copied byte by byte. All three types write the same field, so
 * the last such record in the packet wins. Other record types are skipped by their declared
 * length. Parse returns 0, or -1, -2, -3 for the header failures.
 */
package com.cydenex.utility;

import android.util.Log;

import java.io.Serializable;

public class SdCardPlayBackTimeData implements Serializable {
    static final String _TAG = "mCamView-OtherSettingsAdminDateTimeData";
    private static final long serialVersionUID  = 1L;
    public String sdCard_time;
    
    public int GetInt(byte [] pkt, int startIndex) {
        return ((pkt[startIndex] << 24) | (pkt[startIndex+1] << 16) | (pkt[startIndex+2] << 8) | pkt[startIndex+3]);
    }

    public int Get6Int(byte [] pkt, int startIndex) {
        return pkt[startIndex]<<40 | pkt[startIndex+1]<<32 | pkt[startIndex+2]<<24 | pkt[startIndex+3]<<16 | pkt[startIndex+4]<<8 | pkt[startIndex+5];
    }

    public int Parse(byte [] pkt) {
        int i;

        if (pkt == null || pkt.length < 6) {
            Log.e (_TAG, "packet too short");
            return -1;
        }

        if ((((pkt[0] & 0xFF) != 0xAB) || ((pkt[1] & 0xFF) != 0xCD))
                ) {
            Log.e (_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
            return -1;
        }
        if (1 != pkt[4]) {
            Log.e (_TAG, String.format("message format version %d incorrect", pkt[4]));
            return -2;
        }

        int rep_op = Utility.toUnsigned(pkt[5]);

        if (rep_op != 79) {
            Log.e (_TAG, String.format("message type %d isn't GSS_MSG_RECORDED_FILE_LIST_REP(%d)",
                    pkt[5], 79));
            return -3;
        }

        // Big-endian length from bytes 2 and 3; the walk stops at the smaller of that and the
        // array length.
        int msgLen = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
        int end = Math.min(msgLen, pkt.length);

        i = 6;
        while (i + 1 < end) {

            // Logs every record's type and length, with no debug switch.
            Log.d (_TAG, String.format("Type = 0x%x, Len = %d", pkt[i], pkt[i+1]));

            switch (pkt[i]) {
                case 102:
                {                    
                    int j = 0;                    
                    int istart = 0;
                    istart = i+2;                    
                    // Ignores the length byte for this record type: the string runs to the first
                    // zero byte or to the end of the array.
                    while(istart < pkt.length && pkt[istart]!=0)
                    {
                        if(j==0){
                            try{
                                // The first byte starts a new string, replacing any earlier value,
                                // and later bytes are appended. If formatting the byte with %c
                                // throws, the string starts empty.
                                sdCard_time = String.format("%c", pkt[istart]);
                            }catch (Exception e){
                                sdCard_time = "";
                            }
                                
                        }
                        else
                        {
                            // Casts the byte to char, so a negative byte becomes a char from
                            // 0xFF80 to 0xFFFF.
                            sdCard_time = sdCard_time + (char)pkt[istart];
                        }
                        j++;
                        istart = i+2+j;   
                        Log.d (_TAG, String.format("sdCard_time = %s", sdCard_time));
                    }
                    
                    // Skips the type byte, the length byte, the j string bytes and the terminating
                    // zero. For example, a record at i=6 holding "12:30" moves i to 6+2+5+1=14.
                    i = i+2+j+1;
                    break;
                }
                case 103:
                {                    
                    int j = 0;                    
                    int istart = 0;
                    istart = i+2;                    
                    // Same string copy as type 102.
                    while(istart < pkt.length && pkt[istart]!=0)
                    {
                        if(j==0){
                            try{
                                sdCard_time = String.format("%c", pkt[istart]);
                            }catch (Exception e){
                                sdCard_time = "";
                            }

                        }
                        else
                        {
                            sdCard_time = sdCard_time + (char)pkt[istart];
                        }
                        j++;
                        istart = i+2+j;
                        Log.d (_TAG, String.format("sdCard_time = %s", sdCard_time));
                    }

                    i = i+2+j+1;
                    break;
                }
                case 104:
                {                    
                    int j = 0;                    
                    int istart = 0;
                    istart = i+2;                    
                    // Same string copy as type 102.
                    while(istart < pkt.length && pkt[istart]!=0)
                    {
                        if(j==0){
                            try{
                                sdCard_time = String.format("%c", pkt[istart]);
                            }catch (Exception e){
                                sdCard_time = "";
                            }
                        }
                        else
                        {
                            sdCard_time = sdCard_time + (char)pkt[istart];
                        }
                        j++;
                        istart = i+2+j;
                        Log.d (_TAG, String.format("sdCard_time = %s", sdCard_time));
                   }
                 
                    i = i+2+j+1;
                    break;
                }                                
                default:
                    // Other record types advance by their declared length plus the two header
                    // bytes.
                    i += 2 + toUnsigned(pkt[i+1]);
                    break;
            }
            
        }
        Log.d (_TAG, "Parse done!");
        return 0;
    }
    
    
    int toUnsigned(byte data) {
        // Rebuilds the unsigned value 0-255: 128 for the sign bit plus the low seven bits.
        int temp = (data & 0x80);
        temp += (data &0x7f);
        return temp;
    }
}

/*
 * Parses a push alarm settings reply of type 139 into public fields, after the same magic, version
 * and type checks used by the other packet parsers. Type-length-value records start at index 6.
 * Parse overwrites only the fields whose records appear in the packet. Fields that start at -1
 * keep -1 when their record is missing, and the other int fields keep 0.
 */
package com.cydenex.utility;

import android.util.Log;

import com.cydenex.mCamView2.NewHomeListPage;

import java.io.Serializable;

public class PushSettingsInfo implements Serializable {
    static final String _TAG = "mCamView-PushSettingsInfo";
    private static final long serialVersionUID  = 1L;
    public int motion_alarm;
    public int sound_alarm;
    public int di_current = -1;
    public int pir_startus = -1;
    public int current_temperature;
    public int high_temperature;
    public int low_temperature;
    public int temperature_type;
    public int temperature_alarm = -1;
    public String push_camera_name;

    public int GetInt(byte [] pkt, int startIndex) {
        // Masks each byte with 0xFF before shifting, so a byte such as 0x80 adds 128 instead of
        // sign-extending. For example, bytes 00 00 01 2C give 300.
        return (((pkt[startIndex] & 0xFF) << 24) | ((pkt[startIndex+1] & 0xFF) << 16) | ((pkt[startIndex+2] & 0xFF) << 8) | (pkt[startIndex+3] & 0xFF));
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

        if (rep_op != 139) {
            Log.e (_TAG, String.format("message type %d isn't GSS_MSG_GET_PUSH_ALARM_SETTINGS_REP(%d)",
                    pkt[5], 139));
            return -3;
        }

        // Big-endian length from bytes 2 and 3, capped by the array length for the loop bound.
        int msgLen = (toUnsigned(pkt[2]) << 8) + toUnsigned(pkt[3]);
        int end = Math.min(msgLen, pkt.length);

        i = 6;
        while (i + 1 < end) {
            // Ends the walk when a record, counted with at least four value bytes, would run past
            // the array, since every case reads four bytes from i+2. For example, with i=6 and a
            // 10-byte array, 6+2+4=12 is greater than 10, so parsing stops.
            if (i + 2 + Math.max(toUnsigned(pkt[i+1]), 4) > pkt.length)
                break;

			if(NewHomeListPage.Debug_only)
                Log.d (_TAG, String.format("Type = 0x%x, Len = %d", pkt[i], pkt[i+1]));

            // Type bytes above 0x7F compare as negative Java bytes, so case -122 matches type byte
            // 0x86.
            switch (pkt[i]) {
                case -122: // motion alarm
                    motion_alarm = GetInt(pkt, i+2);

                    if(NewHomeListPage.Debug_only)
                        Log.d (_TAG, "motion_alarm = " + motion_alarm);
                    break;

                case -88: // sound alarm
                    sound_alarm = GetInt(pkt, i+2);

                    if(NewHomeListPage.Debug_only)
                        Log.d (_TAG, "sound_alarm = " + sound_alarm);
                    break;
                case -112: // DI
                    di_current = GetInt(pkt, i+2);
                    
                    if(NewHomeListPage.Debug_only)
                        Log.d (_TAG, "di_current = " + di_current);
                    break;
                case -87: // PIR
                    pir_startus = GetInt(pkt, i+2);

                    if(NewHomeListPage.Debug_only)
                        Log.d (_TAG, "pir_startus = " + pir_startus);
                    break;
                case -86: // current temperature
                    current_temperature = GetInt(pkt, i+2);

                    if(NewHomeListPage.Debug_only)
                        Log.d (_TAG, "current_temperature = " + current_temperature);
                    break;
                case -85: // high temperature
                    // If the first value byte is negative, only the last byte is kept, as a signed
                    // value; for example, FF FF FF F6 gives -10. Otherwise the four bytes are
                    // added rather than shifted, so 00 00 00 1E gives 30.
                    if(pkt[i+2]<0) {
                        high_temperature = pkt[i+5];
                    } else {
                        high_temperature = toUnsigned(pkt[i+2])+toUnsigned(pkt[i+3])+ toUnsigned(pkt[i+4])+ toUnsigned(pkt[i+5]);
                    }

                    if(NewHomeListPage.Debug_only)
                        Log.d (_TAG, "high_temperature = " + high_temperature);
                    break;
                case -84: // low temperature
                    // Same sign rule and byte sum as the high temperature record.
                    if(pkt[i+2]<0) {
                        low_temperature = pkt[i+5];
                    } else {
                        low_temperature = toUnsigned(pkt[i+2])+toUnsigned(pkt[i+3])+ toUnsigned(pkt[i+4])+ toUnsigned(pkt[i+5]);
                    }
                    if(NewHomeListPage.Debug_only)
                        Log.d (_TAG, "low_temperature = " + low_temperature);
                    break;
                case -83: // temperature type
                    temperature_type = GetInt(pkt, i+2);
                    if(NewHomeListPage.Debug_only)
                        Log.d (_TAG, "temperature_type = " + temperature_type);
                    break;
                case -82: // temperature alarm
                    temperature_alarm = GetInt(pkt, i+2);
                    if(NewHomeListPage.Debug_only)
                        Log.d (_TAG, "temperature_alarm = " + temperature_alarm);
                    break;
                default:
                    break;
            }
            // Moves past the type byte, the length byte and the declared value length. Unknown
            // types are skipped the same way.
            i += (2 + toUnsigned(pkt[i+1]));

        }
        Log.d (_TAG, "Parse done!");
        return 0;
    }

    int toUnsigned(byte data) {
        // Adds the sign bit back as 128 and then the low seven bits, giving 0 to 255; 0xF6 gives
        // 128+118=246.
        int temp = (data & 0x80);
        temp += (data &0x7f);
        return temp;
    }
}

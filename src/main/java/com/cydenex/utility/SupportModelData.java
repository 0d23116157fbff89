/*
 * Decodes a camera's capability reply packet into public fields: feature flags, a camera ID and
 * two IPv4 address strings. Parse validates the header, then walks type-length-value entries and
 * sets fields as it meets them. Parse only ever sets flags to 1 or assigns new strings, so a
 * second packet parsed into the same instance adds to what the first set rather than clearing it.
 */
package com.cydenex.utility;

import android.util.Log;

import com.cydenex.mCamView2.NewHomeListPage;

import java.io.Serializable;

public class SupportModelData implements Serializable {
    static final String _TAG = "SupportModelData";
    private static final long serialVersionUID = 1L;

    public int support_SD = 0;
    public int support_night_mode = 0;
    public int support_speaker = 0;
    public int support_T = 0;
    public int support_DI = -1;
    public int support_DO = -1;
    public int support_WIFI = -1;
    public int support_PIR = -1;
    public int support_3G = -1;
    public int support_temperature = -1;
    public String support_camID;
    public String ip_cam_wan_ip;
    public String self_wan_ip;
    public int count;
    public boolean camera_on_lan = false;

    public int GetInt(byte[] pkt, int idxPath) {
        return ((pkt[idxPath + 0]) << 24) | (pkt[idxPath + 1] << 16)
                | (pkt[idxPath + 2] << 8) | (pkt[idxPath + 3] << 0);
    }

    public int Get6Int(byte[] pkt, int idxPath) {
        return (int) (((long) (pkt[idxPath + 0] & 0xff) << 40) | ((long) (pkt[idxPath + 1] & 0xff) << 32)
                | ((long) (pkt[idxPath + 2] & 0xff) << 24) | ((pkt[idxPath + 3] & 0xff) << 16)
                | ((pkt[idxPath + 4] & 0xff) << 8) | ((pkt[idxPath + 5] & 0xff) << 0));
    }

    /**
     * Returns 0 once the entry walk ends, even when it stops early on a truncated entry. Returns
     * -1 for a null, short or wrong-magic packet, -2 for a version byte other than 1 and -3 for a
     * type other than 89. Bytes 0-1 are magic, 2-3 a big-endian length, 4 the version and 5 the
     * type; entries start at offset 6.
     */
    public int Parse(byte[] pkt) {
        if (pkt == null || pkt.length < 6) {
            Log.e(_TAG, "message too short");
            return -1;
        }
        if (pkt[0] == (byte) 0xAB && pkt[1] == (byte) 0xCD) {
            if (1 != pkt[4]) {
                Log.e(_TAG, (String.format("message format version %d incorrect", pkt[4])));
                return -2;
            } else if (89 != pkt[5]) {
                Log.e(_TAG, (String.format("message type %d isn't GSS_MSG_GET_ALL_SUPPORTED_TYPES_REP(%d)",
                        pkt[5], 89)));
                return -3;
            }

            int idxPkt = 2;
            // Big-endian length from bytes 2 and 3, e.g. 0x01,0x2C gives 1*256+44 = 300. The walk
            // stops once the index reaches this value, so array bytes beyond it are never read.
            int len = Utility.toUnsigned(pkt[idxPkt + 0]) * 256 + Utility.toUnsigned(pkt[idxPkt + 1]);
            idxPkt += 4;

            parse:
            while (idxPkt < len) {
                // Each entry is a type byte, a length byte and that many value bytes. The per-case
                // checks below guard only the bytes each case reads, and any shortfall ends the
                // walk, keeping the fields parsed so far.
                if (idxPkt + 2 > pkt.length)
                    break;
                int tlvLen = Utility.toUnsigned(pkt[idxPkt + 1]);
                switch (pkt[idxPkt + 0]) {
                    case (byte) 0xa4:
                        if (idxPkt + 3 > pkt.length)
                            break parse;
                        // Each 0xa4 entry carries one capability code and a packet may hold many,
                        // so the resulting flags are the union of all codes seen.
                        support_T = pkt[idxPkt + 2];
                        if (support_T == 66)
                            support_PIR = 1;    //record support PIR
                        if (support_T == 50 ||
                                support_T == 51 ||
                                support_T == 52)
                            support_SD = 1; //record support SD
                        if (support_T == 74)
                            support_speaker = 1; //record support speaker
                        if (support_T == 75)
                            support_night_mode = 1; //record support night_mode
                        if (support_T == 45 ||
                                support_T == 46)
                            support_DI = 1; //record support DI
                        if (support_T == 49)
                            support_DO = 1; //record support DO
                        if (support_T == 18 ||
                                support_T == 19)
                            support_WIFI = 1; //record support WIFI
                        if (support_T == 79)
                            support_3G = 1; //record support 3G
                        if (support_T == 72)
                            support_temperature = 1; //record support temperature
                        Log.i(_TAG, "support types parse == " + support_T);
                        break;
                    case (byte) 0xc8:
                        if (idxPkt + 6 > pkt.length)
                            break parse;
                        // Converts each byte to 0..255 before joining, so 0xC0 prints as 192, not
                        // -64.
                        ip_cam_wan_ip = String.format(toUnsigned(pkt[idxPkt + 2]) + "."
                                + toUnsigned(pkt[idxPkt + 3]) + "."
                                + toUnsigned(pkt[idxPkt + 4]) + "."
                                + toUnsigned(pkt[idxPkt + 5]));
                        if (ip_cam_wan_ip.equals("0.0.0.1")) {
                            camera_on_lan = true;
                            Log.i(_TAG, "camera_on_lan true");
                        }
                        if (NewHomeListPage.Debug_only)
                            Log.i(_TAG, "ip_cam_wan_ip =" + ip_cam_wan_ip);
                        break;
                    case (byte) 0xe1:
                        if (idxPkt + 6 > pkt.length)
                            break parse;
                        self_wan_ip = String.format(toUnsigned(pkt[idxPkt + 2]) + "."
                                + toUnsigned(pkt[idxPkt + 3]) + "."
                                + toUnsigned(pkt[idxPkt + 4]) + "."
                                + toUnsigned(pkt[idxPkt + 5]));
                        if (NewHomeListPage.Debug_only)
                            Log.i(_TAG, "self_wan_ip =" + self_wan_ip);
                        break;
                    case 2:
                        // camera id: 9 characters, read regardless of the TLV length
                        if (idxPkt + 2 + 9 > pkt.length)
                            break parse;
                        int tmpi = idxPkt + 2;
                        int i = 0;
                        // The first character starts a new string, replacing any ID from an
                        // earlier Parse, and the other eight are appended.
                        while (9 != i) {
                            if (i == 0) {
                                try {
                                    support_camID = String.format("%c", pkt[tmpi]);
                                } catch (Exception e) {
                                    support_camID = "";
                                }
                            } else
                                support_camID += String.format("%c", (char) pkt[tmpi]);
                            i++;
                            tmpi = idxPkt + 2 + i;
                        }
                        Log.d(_TAG, String.format("support_camID = %s", support_camID));
                        // Skips the 2-byte header, the 9 characters and one more byte without
                        // reading the length byte, then continues so the generic advance is not
                        // applied too. For example, an entry at index 6 moves the index to 18.
                        idxPkt += i + 2 + 1;
                        continue;
                    default:
                        // not implemented
                        break;
                }
                // Generic advance used by the other types, unknown ones included: header plus
                // declared length, e.g. index 20 with length 4 moves to 26.
                idxPkt += 2 + tlvLen;
            }

            Log.d(_TAG, "Parse done!");

            return 0;
        }

        Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
        return -1;
    }

    /**
     * Maps a signed byte to 0..255, e.g. -1 (0xFF) gives 128+127 = 255.
     */
    int toUnsigned(byte data) {
        return (data & 0x80) + (data & 0x7f);
    }
}

/*
 * Validates a reply packet and walks its type-length-value records. The packet must start with the
 * magic bytes 0xAB 0xCD, have version 1 at index 4 and type 252 at index 5. Records start at index
 * 6, and the value of the re-send status record is kept in push_resent_status. Parse returns 0 on
 * success, -1 for a short packet or bad magic, -2 for a bad version and -3 for a wrong type.
 */
package com.cydenex.utility;

import android.util.Log;

public class PushDataReSendStatus {
    static final String _TAG = "mCamView-PushDataReSendStatus";
    public int push_resent_status = 0;

    public int GetInt(byte [] pkt, int startIndex) {
        // Joins four bytes from startIndex, shifting the first byte into the top eight bits.
        return ((pkt[startIndex] << 24) | (pkt[startIndex+1] << 16) | (pkt[startIndex+2] << 8) | pkt[startIndex+3]);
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
        if (252 != Utility.toUnsigned(pkt[5])) {
            Log.e (_TAG, String.format("message type 0x%x isn't expectedEnumerations.GSS_MSG_LOCATE_P2PD_REPLY", pkt[5]));
            return -3;
        }

        // The message length is big-endian in bytes 2 and 3. The walk stops at the smaller of that
        // length and the array length; for example, 0x00 0x0A with a 20-byte array stops at 10.
        int msgLen = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
        int end = Math.min(msgLen, pkt.length);

        i = 6;
        while (i + 1 < end) {
            switch (pkt[i]) {
                case -12: // push re-send status
                    // Keeps only the first value byte, as a signed byte. The check keeps that read
                    // inside the array.
                    if (i + 2 < pkt.length)
                        push_resent_status = pkt[i+2];
                    break;

                default:
                    Log.e (_TAG, String.format("unknown variable 0x%x", pkt[i]));
                    break;
            }

            // skip type byte, length byte and value
            i += Utility.toUnsigned(pkt[i+1]) + 2;
        }
        Log.d (_TAG, "Parse done!");
        return 0;
    }
}

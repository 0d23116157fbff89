/*
 * Parses camera reply packets and packs an int into bytes. Each parse method checks the magic
 * bytes 0xAB 0xCD, the format version and the message type it expects. It then walks the
 * type-length-value variables from byte 6, picking out a response code and a failed reason. The
 * result is one int: -1 for a short packet or wrong magic, -2 for a wrong version, -3 for a wrong
 * type, 0 when the reply reports success, and otherwise the failed reason from the packet, or 1
 * when the packet carries none. The methods share no state, and the loop conditions together with
 * inBounds keep each read inside the array.
 */
package com.cydenex.utility;

import android.util.Log;

public class CameraUtils {
	private static String _TAG = "CameraUtils";
    // UDP format:
    // 0:magic id msb
    // 1:magic id lsb
    // 2:dataLen msb
    // 3:dataLen lsb
    // 4:message format version
    // 5:message type
    // 6~: variables, each as type(1) + length(1) + value(length)


    public static int parseTimeLapseReply(byte[] pkt)
    {
        // Stays -1 when the packet is too short or the magic is wrong. Later steps set it to -2,
        // -3 or, once the header checks pass, to 1.
        int failedReason = -1;
        // Needs seven bytes, not six, because the version check below reads byte 6.
        if (pkt.length < 7) {
            Log.e(_TAG, String.format("packet too short, length = %d", pkt.length));
            return failedReason;
        }
        // responseCode starts at 1, so a reply with no response-code variable counts as failure
        // unless next_value_len is nonzero.
        int responseCode=1, next_value_len=0;

        int idx = 0, dataLen = 0;

        if (pkt[idx] != (byte)0xab || pkt[idx+1] != (byte)0xcd) {
            Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[idx], pkt[idx+1]));
            failedReason = -1;
            return failedReason;
        }
        // From here idx is 2, so idx+4 is byte 6 (the version compared with 1) and idx+3 is byte 5
        // (the type). The type goes through toUnsigned because 254 lies above the signed byte
        // range.
        idx += 2;

        //version
        if (1 != pkt[idx+4]) {
            Log.e(_TAG, String.format("message format version %d incorrect", pkt[idx+4]));
            failedReason = -2;
            return failedReason;
        }

        //message type
        if (254 != Utility.toUnsigned(pkt[idx+3])) {
            Log.e(_TAG, String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", pkt[idx+3], 254));
            failedReason = -3;
            return failedReason;
        }
        // idx becomes 6, the offset of the first variable.
        idx += 4;

        // From here, a reply that fails without a failed-reason variable returns 1.
        failedReason = 1;
        // Bytes 2 and 3 form a big-endian length: 0x00 0x20 gives 32. The value is capped at the
        // array length. Because idx is an absolute offset, the walk stops once idx reaches this
        // value.
        dataLen = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
        dataLen = Math.min(dataLen, pkt.length);
        // Each step needs the type byte and its length byte. The walk stops when the length byte
        // would lie past the end of the array.
        while(idx < dataLen && inBounds(pkt, idx + 1)) {
            // The switch uses the signed type byte; every case label is below 128, so it matches
            // as written.
            switch(pkt[idx]) {
                case 9: // response code
                    if (inBounds(pkt, idx + 2))
                        responseCode = pkt[idx + 2];
                    break;
                case 10: // failed reason
                    if (inBounds(pkt, idx + 2))
                        failedReason = pkt[idx + 2];
                    break;
                case 102: {
                    if (inBounds(pkt, idx + 3))
                        next_value_len = ( Utility.toUnsigned( pkt[ idx + 2 ] ) << 8 ) + Utility.toUnsigned( pkt[ idx + 3 ] );
                    Log.i(_TAG, ("next_value_len"+ next_value_len));
                }
                break;
                default:
                    break;
            }
            // Skips the type byte, the length byte and the value. For 09 01 00 at offset 6,
            // responseCode becomes 0 and idx moves to 9.
            idx += Utility.toUnsigned(pkt[idx + 1]) + 2;
        }

        // Any nonzero next_value_len turns the reply into a success, overriding the response code
        // and failed reason read above.
        if(next_value_len != 0) {
            responseCode=0;
            failedReason=0;
        }

        Log.d(_TAG, "Parse done!");
        if (responseCode == 0) {
            Log.i(_TAG, String.format("Play success! modelID = %d", 0));
            failedReason = 0;
        }
        else {
            Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
        }

        return failedReason;
    }



    /**
     * Checks for message type 95 and returns the same result codes as the other parsers. The model
     * id is read only to be logged.
     */
    public static int parseOtherSettingInformationReply(byte[] pkt) {
        int failedReason = -1;
        // Six bytes cover the header. Unlike the time-lapse parser, this one reads the version
        // from byte 4 and the type from byte 5.
        if (pkt.length < 6) {
            Log.e(_TAG, String.format("packet too short, length = %d", pkt.length));
            return failedReason;
        }
        int responseCode=1, modelID=0;
        int idx = 0, dataLen = 0;

        if (pkt[idx] != (byte)0xab || pkt[idx+1] != (byte)0xcd) {
            Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[idx], pkt[idx+1]));
            failedReason = -1;
            return failedReason;
        }
        // From here idx is 2, so idx+2 is byte 4 (the version) and idx+3 is byte 5 (the type). The
        // value 95 is below 128, so comparing it with the signed byte works directly.
        idx += 2;

        //version
        if (1 != pkt[idx+2]) {
            Log.e(_TAG, String.format("message format version %d incorrect", pkt[idx+2]));
            failedReason = -2;
            return failedReason;
        }

        //message type
        if (95 != pkt[idx+3]) {
            Log.e(_TAG, String.format("message type %d isn't GSS_MSG_GET_CAM_INFO_REP(%d)", pkt[idx+3], 95));
            failedReason = -3;
            return failedReason;
        }
        idx += 4;

        // A rejected reply without a failed-reason variable returns this 1.
        failedReason = 1;
        dataLen = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
        // Capping at the array length keeps a declared length larger than the packet from walking
        // past its end.
        dataLen = Math.min(dataLen, pkt.length);

        while(idx < dataLen && inBounds(pkt, idx + 1)) {
            switch(pkt[idx]) {
                case 40: // model id
                    if (inBounds(pkt, idx + 2))
                        modelID = pkt[idx+2];
                    break;
                case 9: // response code
                    if (inBounds(pkt, idx + 2))
                        responseCode = pkt[idx+2];
                    break;
                case 10: // failed reason
                    if (inBounds(pkt, idx + 2))
                        failedReason = pkt[idx+2];
                    break;
                default:
                    break;
            }
            // A length byte of 0 still advances idx by 2, so every pass moves forward and the loop
            // ends.
            idx += Utility.toUnsigned(pkt[idx+1]) + 2;
        }

        Log.d(_TAG, "Parse done!");
        // On success, any failed reason read from the packet is replaced by 0.
        if (responseCode == 0) {
            Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
            failedReason = 0;
        }
        else {
            Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
        }

        return failedReason;
    }



    /**
     * Same header and walk as parseOtherSettingInformationReply, but the message type must be 12.
     * Variable types it does not handle are logged rather than skipped quietly.
     */
    public static int parseOtherSettingVideoInfoReply(byte[] pkt) {
        int failedReason = -1;
        if (pkt.length < 6) {
            Log.e(_TAG, String.format("packet too short, length = %d", pkt.length));
            return failedReason;
        }
        int responseCode=1, modelID=0;
        int idx = 0, dataLen = 0;

        if (pkt[idx] != (byte)0xab || pkt[idx+1] != (byte)0xcd) {
            Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[idx], pkt[idx+1]));
            failedReason = -1;
            return failedReason;
        }
        idx += 2;

        //version
        if (1 != pkt[idx+2]) {
            Log.e(_TAG, String.format("message format version %d incorrect", pkt[idx+2]));
            failedReason = -2;
            return failedReason;
        }

        //message type
        if (12 != pkt[idx+3]) {
            Log.e(_TAG, String.format("message type %d isn't GSS_MSG_PLAY_REP(%d)", pkt[idx+3], 4));
            failedReason = -3;
            return failedReason;
        }
        idx += 4;

        // Bytes 4 and 5 were checked above; the variables start at offset 6.
        failedReason = 1;
        dataLen = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
        dataLen = Math.min(dataLen, pkt.length);

        while(idx < dataLen && inBounds(pkt, idx + 1)) {
            switch(pkt[idx]) {
                case 40: // model id
                    if (inBounds(pkt, idx + 2))
                        modelID = pkt[idx+2];
                    break;
                case 9: // response code
                    if (inBounds(pkt, idx + 2))
                        responseCode = pkt[idx+2];
                    break;
                case 10: // failed reason
                    if (inBounds(pkt, idx + 2))
                        failedReason = pkt[idx+2];
                    break;
                // Type 1 variables are accepted without being read or logged.
                case 1:
                    break;
                default:
                    // Unknown types are logged in hex, then skipped by their length byte like any
                    // other.
                    Log.e(_TAG, String.format("unknown variable 0x%x", pkt[idx]));
                    break;
            }
            idx += Utility.toUnsigned(pkt[idx+1]) + 2;
        }

        Log.d(_TAG, "Parse done!");
        // As with the other parsers, a response code of 0 outranks any failed reason read.
        if (responseCode == 0) {
            Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
            failedReason = 0;
        }
        else {
            Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
        }

        return failedReason;
    }



    /**
     * Same checks and walk as parseOtherSettingInformationReply, but the message type must be 117.
     * Unknown variable types are skipped without logging.
     */
    public static int parseGetSettingScheduleSDReply(byte[] pkt)
    {
        int failedReason = -1;
        if (pkt.length < 6) {
            Log.e(_TAG, String.format("packet too short, length = %d", pkt.length));
            return failedReason;
        }
        int responseCode=1, modelID=0;

        int idx = 0, dataLen = 0;

        if (pkt[idx] != (byte)0xab || pkt[idx+1] != (byte)0xcd) {
            Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[idx], pkt[idx+1]));
            failedReason = -1;
            return failedReason;
        }
        idx += 2;

        //version
        if (1 != pkt[idx+2]) {
            Log.e(_TAG, String.format("message format version %d incorrect", pkt[idx+2]));
            failedReason = -2;
            return failedReason;
        }

        //message type
        if (117 != pkt[idx+3]) {
            Log.e(_TAG, String.format("message type %d isn't GSS_MSG_GET_SDCARD_ALL_INFO_REP(%d)", pkt[idx+3], 117));
            failedReason = -3;
            return failedReason;
        }
        idx += 4;

        // A failed-reason variable, when present, replaces this default of 1.
        failedReason = 1;
        dataLen = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
        dataLen = Math.min(dataLen, pkt.length);

        while(idx < dataLen && inBounds(pkt, idx + 1)) {
            switch(pkt[idx]) {
                case 40: // model id
                    if (inBounds(pkt, idx + 2))
                        modelID = pkt[idx+2];
                    break;
                case 9: // response code
                    if (inBounds(pkt, idx + 2))
                        responseCode = pkt[idx+2];
                    break;
                case 10: // failed reason
                    if (inBounds(pkt, idx + 2))
                        failedReason = pkt[idx+2];
                    break;
                default:
                    break;
            }
            // Advances by the length byte plus 2; for 0A 01 03, failedReason becomes 3 and idx
            // moves 3 bytes.
            idx += Utility.toUnsigned(pkt[idx+1]) + 2;
        }

        Log.d(_TAG, "Parse done!");
        // A response code of 0 gives 0; any other code returns the stored failed reason.
        if (responseCode == 0) {
            Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
            failedReason = 0;
        }
        else {
            Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
        }

        return failedReason;
    }


    /**
     * Same as parseOtherSettingVideoInfoReply, including quiet handling of type 1 and logging of
     * unknown types, but the message type must be 119.
     */
    public static int parseSetSettingScheduleSDReply(byte[] pkt)
    {
        int failedReason = -1;
        if (pkt.length < 6) {
            Log.e(_TAG, String.format("packet too short, length = %d", pkt.length));
            return failedReason;
        }
        int responseCode=1, modelID=0;

        int idx = 0, dataLen = 0;

        if (pkt[idx] != (byte)0xab || pkt[idx+1] != (byte)0xcd) {
            Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[idx], pkt[idx+1]));
            failedReason = -1;
            return failedReason;
        }
        idx += 2;

        //version
        if (1 != pkt[idx+2]) {
            Log.e(_TAG, String.format("message format version %d incorrect", pkt[idx+2]));
            failedReason = -2;
            return failedReason;
        }

        //message type
        if (119 != pkt[idx+3]) {
            Log.e(_TAG, String.format("message type %d isn't GSS_MSG_SET_SDCARD_ALL_INFO_REP(%d)", pkt[idx+3], 119));
            failedReason = -3;
            return failedReason;
        }
        idx += 4;

        failedReason = 1;
        dataLen = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
        // The cap keeps the walk inside a truncated packet even when bytes 2 and 3 declare more.
        dataLen = Math.min(dataLen, pkt.length);

        while(idx < dataLen && inBounds(pkt, idx + 1)) {
            switch(pkt[idx]) {
                case 40: // model id
                    if (inBounds(pkt, idx + 2))
                        modelID = pkt[idx+2];
                    break;
                case 9: // response code
                    if (inBounds(pkt, idx + 2))
                        responseCode = pkt[idx+2];
                    break;
                case 10: // failed reason
                    if (inBounds(pkt, idx + 2))
                        failedReason = pkt[idx+2];
                    break;
                case 1:
                    break;
                default:
                    Log.e(_TAG, String.format("unknown variable 0x%x", pkt[idx]));
                    break;
            }
            idx += Utility.toUnsigned(pkt[idx+1]) + 2;
        }

        Log.d(_TAG, "Parse done!");
        // The model id is only logged; callers get just the status int.
        if (responseCode == 0) {
            Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
            failedReason = 0;
        }
        else {
            Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
        }

        return failedReason;
    }


    /**
     * True only when index addresses an existing element: negative values and index equal to the
     * length are rejected.
     */
    private static boolean inBounds(byte[] pkt, int index) {
        return index >= 0 && index < pkt.length;
    }

    /**
     * Packs the int big-endian, most significant byte first: 0x01020304 gives {1, 2, 3, 4}, 258
     * gives {0, 0, 1, 2}, and -1 gives four 0xFF bytes.
     */
    public static byte[] intToByteArray(int value) {
        byte[] b = new byte[4];
        b[3] = (byte) (value & 0xFF);
        b[2] = (byte) ((value >> 8) & 0xFF);
        b[1] = (byte) ((value >> 16) & 0xFF);
        b[0] = (byte) ((value >> 24) & 0xFF);
        return b;
    }

}

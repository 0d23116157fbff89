/*
 * Converts names between Java strings and the codec handled by the native NativeGSSc calls.
 * nameFormat decodes the bytes, reads the result as UTF-8 and trims surrounding whitespace.
 * encodeNamebyGSSc passes the string together with its byte length in the platform default
 * charset.
 */
package com.cydenex.utility;

import com.cydenex.GSSc.NativeGSSc;

import java.io.UnsupportedEncodingException;

public class StringUtils {
    public static String nameFormat(byte[] name){
        String formatName = "";
        byte[] convertBytes = NativeGSSc.native_decode_ourCodec_To_UTF8(name, name.length);
        try {
            formatName = new String(convertBytes, "UTF-8");
            formatName = formatName.trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return formatName;
    }


    public static byte[] encodeNamebyGSSc(String str){
        return NativeGSSc.native_encode_UTF8_To_ourCodec(str, str.getBytes().length);
    }
}

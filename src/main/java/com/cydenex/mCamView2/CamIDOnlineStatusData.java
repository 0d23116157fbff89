/*
 * Decodes one binary camera-status reply into public fields for a single camera ID. Parse clears
 * every field, then checks the header: two fixed leading bytes, a big-endian length in bytes 2–3,
 * format version 1 in byte 4 and message type 20 or 23 in byte 5. The body from offset 6 is a run
 * of type-length-value fields. Types 12 and 16 carry an ASCII text whose '-'-separated tokens fill
 * the fields in a fixed order. stringToHex turns the hex characters of token 5 into function_bits.
 */
package com.cydenex.mCamView2;

import android.text.TextUtils;
import android.util.Log;

import com.cydenex.utility.Utility;

import org.apache.http.util.EncodingUtils;

public class CamIDOnlineStatusData {
	static final String _TAG = "mCamView-CamIDOnlineStatusData";
	
    public  String  camID         = null;
    public  byte    cam_color     = 0;
    public  int     Online_modelID= 0;
    public  int     function_version = 0;
    public  int     function_usage   = 0;
    static final int FUNCTION_BITS_SIZE = 7;
    public  byte[]  function_bits    = null;
    public  int     firmware_version = 0;
    public  int     config_version   = 0;
    public  String  clientModelID    = null;

    /**
     * Returns 0 on success, -1 for a short packet or wrong leading bytes, -2 for a wrong version
     * and -3 for a wrong message type. Fields are reset first, so a rejected packet leaves them
     * null or 0.
     */
    public int Parse(byte[] pkt) {
    	int res = 0;
    	
	    int pkt_len= 0;
		camID         = null;
		cam_color     = 0;
		Online_modelID= 0;
		function_version = 0;
		function_usage   = 0;
		function_bits    = null;
		firmware_version = 0;
		config_version   = 0;
		clientModelID    = null;

	    if(pkt == null || pkt.length < 6)
	    {
		    Log.e(_TAG, "packet too short");
		    return -1;
	    }

	    if(pkt[0] == (byte) 0xAB && pkt[1] == (byte) 0xCD)
	    {
		    if(1 != pkt[4])
		    {
			    Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
			    return -2;
		    }

		    if((20 != pkt[5]) &&
			    (23 != pkt[5]))
		    {
			    Log.e(_TAG, String.format("message type 0x%x isn't expectedEnumerations.GSS_MSG_GET_CAMID_ONLINE_STATUS_REP", pkt[5]));
			    return -3;
		    }

		    // header length bytes are unsigned
		    pkt_len = ((pkt[2] & 0xFF) << 8) + (pkt[3] & 0xFF);
		    // A declared length larger than the array is cut to the array size; a declared 300
		    // with 120 bytes received parses only 120.
		    pkt_len = Math.min(pkt_len, pkt.length);
		    // Each field is a type byte, a length byte and that many value bytes, so i moves by
		    // length + 2; unknown types are logged and skipped.
		    for(int i=6; i<pkt_len;) {
			    if(i + 1 >= pkt_len) {
				    Log.e(_TAG, "variable header truncated");
				    break;
			    }
			    int field_len = pkt[i + 1] & 0xFF;
			    // A field whose value would run past the packet end stops the loop; fields already
			    // read are kept and 0 is still returned.
			    if(i + 2 + field_len > pkt_len) {
				    Log.e(_TAG, "variable length exceeds packet");
				    break;
			    }
			    switch(pkt[i]) {
				    case 12:
				    case 16:
				    {
					    int status_str_len	= pkt[i + 1] & 0xFF;
					    String status_text			= EncodingUtils.getAsciiString(pkt, i + 2, status_str_len);
					    Log.d(_TAG, "sss = "+ status_text);
					    // Token order: ID, color digit, model, function version, usage, function
					    // bits, firmware, config, client model. E.g. "ID-2-105" gives camID "ID",
					    // cam_color 2, Online_modelID 105. A non-numeric token in a numeric slot
					    // makes parseInt throw out of Parse.
					    String[] status_str = TextUtils.split(status_text, "-");
					    int token_size = status_str.length;
					    if(0 < token_size) {
						    camID     =       status_str[0];
						    if(1 < token_size && status_str[1].length() > 0) {
							    // Only the first character counts: '2' minus '0' gives 2.
							    cam_color = (byte)(status_str[1].charAt(0) - '0');
						    }

						    if(2 < token_size) {
							    Online_modelID = Integer.parseInt(status_str[2]);
						    }

						    if(3 < token_size) {
							    function_version = Integer.parseInt(status_str[3]);
						    }

						    if(4 < token_size) {
							    function_usage = Integer.parseInt(status_str[4]);
						    }

						    if(5 < token_size) {
							    // Reads pairs of hex characters into up to 7 bytes; "1f" gives
							    // 0x1F, and a shorter token leaves the remaining bytes 0.
							    function_bits = new byte[FUNCTION_BITS_SIZE];
							    byte[] tmp_function_bits = status_str[5].getBytes();
							    for(int j = 0; j < FUNCTION_BITS_SIZE && j * 2 + 1 < tmp_function_bits.length; j++) {
								    function_bits[j] = (byte)((stringToHex(tmp_function_bits[j * 2]) << 4) | stringToHex(tmp_function_bits[j * 2 + 1]));
							    }
							    if(15 == (function_bits[0] & 0xF)) {
							    }
						    }

						    if(6 < token_size) {
							    firmware_version = Integer.parseInt(status_str[6]);
							    if(NewHomeListPage.Debug_only) Log.d(_TAG, "firmware_version ==" + firmware_version);
						    }

						    if(7 < token_size) {
							    config_version = Integer.parseInt(status_str[7]);
							    if(NewHomeListPage.Debug_only) Log.d(_TAG, "config_version ==" + config_version);
						    }

						    if(8 < token_size) {
							    String first_clientID = status_str[8];
							    // A one-character token means "same as the model", so
							    // clientModelID becomes Online_modelID as text.
							    if (status_str[8].length() == 1)
							    	clientModelID = String.valueOf(Online_modelID);
								else
							    	clientModelID = first_clientID;
							    Log.d(_TAG, "clientModelID ==" + clientModelID);
						    }
					    }
				    }
				    break;

				    default:
				    {
					    Log.e(_TAG, String.format("unknown variable 0x%x", pkt[i]));
				    }
			    }

			    i += Utility.toUnsigned(pkt[i+1]) + 2;
		    }

		    Log.d(_TAG, "Parse done!");
	    }
	    else
	    {
		    Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
		    res = -1;
	    }
        
	    return res;
    }

	/**
	 * Only '0'–'9' and lowercase 'a'–'f' are read: 'c' gives 12, while 'C' or any other character
	 * gives 0.
	 */
	public int stringToHex(byte ch) {
		int result = 0;
		if((ch >= '0') && (ch <= '9')) {
			result = ch - '0';
		}
		else if((ch >= 'a') && (ch <= 'f')) {
			result = ch - 'a' + 10;
		}
		return result;
	}
}
